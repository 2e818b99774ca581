/*
 * Describes an optional feature that installs a packaged MSI provider and tracks whether it is
 * present. The constructor locates the package, reads its product code, and scans registry subkeys
 * for a recorded provider product id that MSI still reports as installed. isFeatureInstalled,
 * getCurrentInstalledVersion and getNewVersionIsNewer all build on those two ids. install runs the
 * package and, once MSI confirms the product, records the code in the registry so that a later
 * constructor scan finds it. The last install result is kept in m_CurrInstallStatus: 0 before any
 * install, 1 on success and -1 on failure.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.VersionComparator;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

public abstract class HPVdsHwProviderFeature implements QLFeature {

   public String getFeatureDescription() {
      return SMBWConstants.getString("hp_vds_provider_feature_name");
   }
 
   /**
    * Property names read either from the package file or from the installed product: the code
    * identifies the product and the version drives upgrade decisions.
    */
   public static final String ProductCodePropertyName    = "ProductCode";
   public static final String ProductVersionPropertyName = "ProductVersion";
   String m_PackagedHpProviderProduct   = null;
   File   m_PackagedHpProviderFile      = null;
   boolean m_bUserSelected = false;
   /**
    * Stays 0 until install runs; uninstall never changes it.
    */
   int m_CurrInstallStatus = 0;

   public static final String HpProviderValueName = "HpVdsProviderProductId";
   String m_InstalledHpProviderProductId = null;

   public HPVdsHwProviderFeature() {
      try {
         m_PackagedHpProviderFile = OSServer.getInstance().getPackagedHpProvider();
         // When no package is found, the other fields stay null, so install later returns -1 and
         // getNewVersion returns null.
         if (m_PackagedHpProviderFile == null) {
            OSServer.getInstance().logMessage(425,
                                              "HPVdsHwProviderFeature(): failed to find packaged Msi package.");
            return;
         }

         m_PackagedHpProviderProduct = OSServer.getInstance().getMsiProductPropertyFromPackage
            (m_PackagedHpProviderFile.getAbsolutePath(), ProductCodePropertyName);
         if (m_PackagedHpProviderProduct != null) {
            m_PackagedHpProviderProduct = m_PackagedHpProviderProduct.trim();
         }

         WindowsRegistryElement wre = null;
         String tmpString = null;
         String[] subkeys = OSServer.getInstance().enumerateRegistrySubkeys
            ("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
         // The loop does not stop at a match, so if several subkeys hold an installed id, the last
         // one enumerated wins; a null subkey array skips the scan.
         for (int i = 0; subkeys != null && i < subkeys.length; i++) {
            wre = OSServer.getInstance().getWindowsRegistryValue
               ("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW\\"+subkeys[i],
                HpProviderValueName);
            // type 1 is a string value
            if (wre != null && wre.getType() == WindowsRegistryElement.REG_SZ) {
               tmpString = wre.getValue().toString().trim();
            }
            else
               tmpString = null;
            // An id is kept only if MSI reports the product installed (1), so registry entries
            // left behind after the product was removed are ignored.
            if (tmpString != null && 
                OSServer.getInstance().getMsiProductInstalled(tmpString) == 1) {
               m_InstalledHpProviderProductId = tmpString;
            }
         }
      }
      catch (Exception e) {
         // Any failure keeps whatever fields were already set, and the object stays usable; it
         // reports not installed when no id was found.
         e.printStackTrace();
         OSServer.getInstance().logMessage(425,
                                           "HPVdsHwProviderFeature - constructor failed\n");
      }
   }

   public boolean isFeatureInstalled() {
      boolean bInstalled = false;
      // An installed id that differs from the package's code means another build of the provider;
      // it counts as installed only if MSI still confirms it.
      if (m_InstalledHpProviderProductId != null &&
          !m_InstalledHpProviderProductId.equals("") &&
          !m_InstalledHpProviderProductId.equals(m_PackagedHpProviderProduct)) {         
         OSServer.getInstance().logMessage(425,
                                           "Mismatch in product code. Installed: "+m_InstalledHpProviderProductId+
                                           " Packaged: "+m_PackagedHpProviderProduct);
         if (OSServer.getInstance().getMsiProductInstalled(m_InstalledHpProviderProductId) == 1)
            bInstalled = true;
         else {
            OSServer.getInstance().logMessage(425,
                                              "isFeatureInstalled()- Registry entry exists ("+
                                              m_InstalledHpProviderProductId+") but product not actually"+
                                              " installed");
         }
      }
      // Separately, the packaged product being installed also makes the result true, so either
      // check alone is enough.
      if (OSServer.getInstance().getMsiProductInstalled(m_PackagedHpProviderProduct) == 1)
         bInstalled = true;
      return bInstalled;
   }

   public boolean getUserSelected() {
       return m_bUserSelected;
   }

   public void setUserSelected(boolean select) {
       m_bUserSelected = select;
   }

   public int install(Object inputArgs) {
      if (m_PackagedHpProviderFile == null) {
         m_CurrInstallStatus = -1;
         return m_CurrInstallStatus;
      }

      // The false argument is passed unchanged to installMsiPackage; any nonzero return is treated
      // as failure and gives status -1.
      int installStatus = OSServer.getInstance().installMsiPackage
         (m_PackagedHpProviderFile.getAbsolutePath(), false);
      if (installStatus != 0) {
         OSServer.getInstance().logMessage(425,
                                           "Failed to install Msi package: "+
                                           m_PackagedHpProviderFile.getAbsolutePath());
         m_CurrInstallStatus = -1;
         return m_CurrInstallStatus;
      }

      m_CurrInstallStatus = 1;
      // A zero return from the package run gives status 1 even when this follow-up MSI check does
      // not confirm the product; in that case the registry and the cached id are left untouched.
      boolean bInstalled = OSServer.getInstance().getMsiProductInstalled
         (m_PackagedHpProviderProduct) == 1;
      if (bInstalled) {
         // Create the Id value in the registry
         String key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW\\"+
                      SMBWConstants.getString("version_number");
         // The id is stored under a subkey named by the current version_number string, which is
         // one of the subkeys the constructor enumerates.
         OSServer.getInstance().createWindowsRegistryKey(key);
         WindowsRegistryElement el = new WindowsRegistryElement();
         el.setValue(1, m_PackagedHpProviderProduct);
         OSServer.getInstance().setWindowsRegistryValue(key, HpProviderValueName, el);

         // Updating the cached id keeps isFeatureInstalled and getCurrentInstalledVersion
         // consistent without rebuilding the object.
         m_InstalledHpProviderProductId = m_PackagedHpProviderProduct;
      }

      return m_CurrInstallStatus;
   }

   /**
    * Uninstall is not supported: it always returns -1 and leaves the install status unchanged.
    */
   public int uninstall(Object inputArgs) {
      return -1;
   }
   public int getInstallStatus() {
      return m_CurrInstallStatus;
   }
   public QLFeature [] getInstallationPrerequisites() {
      return null;
   }
   public boolean checkReadyForInstall() {
      return true;
   }
   public boolean checkReadyForUninstall() {
      return true;
   }
   public String getInstallLocation() {
      return "";
   }
   public String getCurrentInstalledVersion() {
      // The version comes from the recorded installed id, not the packaged code, so a different
      // installed build reports its own version.
      if (isFeatureInstalled() && m_InstalledHpProviderProductId != null) {
        return OSServer.getInstance().getInstalledMsiProductProperty
           (m_InstalledHpProviderProductId, ProductVersionPropertyName);
      }
      return null;
   }
   public String getNewVersion() {
      if (m_PackagedHpProviderFile != null && m_PackagedHpProviderFile.exists())
         return OSServer.getInstance().getMsiProductPropertyFromPackage
            (m_PackagedHpProviderFile.getAbsolutePath(), ProductVersionPropertyName);
      return null;
   }

   public int getNewVersionIsNewer() {
      String newVer = getNewVersion();
      String oldVer = getCurrentInstalledVersion();
      // -2 signals that no packaged version could be read, so nothing is compared.
      if (newVer == null)
         return -2;
      // With no installed version, the package is always treated as newer and 1 is returned.
      if (oldVer == null || !isFeatureInstalled()) {
         return 1;
      } else {
         // The comparator's -1, 0 and 1 are passed through; any other result is reported as -2,
         // the same code used for a missing packaged version.
         switch (VersionComparator.compareVersions(newVer, oldVer)) {
            case -1: return -1;
            case 0: return 0;
            case 1: return 1;
            default                 : return -2;
         }
      }

   }

   public boolean getFeatureUpgradePermitted() {
      return true;
   }

   public boolean getFeatureInstallationRequired() {
      // Installation is mandatory only when OSServer.isW2K3() returns true; otherwise the feature
      // is optional.
      if (OSServer.getInstance().isW2K3()) {
         return true;
      }
      return false;
   }

   /**
    * Launching is not supported: canLaunch is false and launch always returns -1.
    */
   public boolean canLaunch(){return false;};

   public int launch(boolean waitFor){return -1;};

}
