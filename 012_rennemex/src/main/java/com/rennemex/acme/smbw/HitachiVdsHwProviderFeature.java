/*
 * Wraps a packaged MSI provider as a SimpleQLFeature, taking both presence and version from the
 * DisplayVersion string under the product's fixed uninstall registry key. install and installexe
 * each remove an existing copy through uninstall before installing. The first runs the MSI
 * package; the second runs setup.exe silently with a response file from the same folder. uninstall
 * tries MSI removal, falls back to msiexec, and then judges the outcome only by whether the
 * uninstall key's version value still exists. Statuses stored via setInstallStatus are 1 for
 * installed, -1 for a failed install, 2 for removed and -2 for a removal that left the entry
 * behind.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

/**
 *
 * A feature implementation class that wraps the Hitachi Vds Hardware
 * Provider.
 * 
 * 
 */
public class HitachiVdsHwProviderFeature extends SimpleQLFeature {

   private String EXECUTABLE_PATH = null;	
   /**
    * Set from OSServer on each install call; the folder of this path must also hold setup.exe and
    * setup.iss for installexe.
    */
   private String m_PackagedProductPath = null;

   // the uninstall key
   public static final String WinRegUninstallKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{58020A47-178B-4F69-99BC-60646BC2D135}";

   public static final String WinRegUninstall = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";

   // the product Id
   public static final String m_PackagedProductId="{58020A47-178B-4F69-99BC-60646BC2D135}";

   public static final String VersionValueName       = "DisplayVersion";
   public static final String SetupExeName             = "setup.exe"; 

  /**
   * Getter for the feature description for the HitachiVdsHwProvider 
   */
   public String getFeatureDescription() {
      return SMBWConstants.getString("hitachi_vds_provider_feature_name");
   }

  /**
   * Function to check for the presence of the feature onto the OS
   * 
   * @return boolean
   */ 
   public boolean isFeatureInstalled() {
      // Any string DisplayVersion counts as installed, even one that is empty after trimming; a
      // missing value, or a value of another type, counts as absent.
      String ver = getCurrentInstalledVersion();
      if (ver == null)
        return false;
      return true;
   }

  /**
   * Function to install the feature onto the underlying OS.
   * 
   * @param inputArgs Hint for the installation
   * @return Install Status Value
   */

   public int install(Object inputArgs) {
      System.out.println("##################################################");
      System.out.println("Inside Install for MSI");
      // Get the version from registry
      if (isFeatureInstalled()) {
        // Removing an existing copy first means a reinstall replaces it rather than overlaying it;
        // the status that uninstall sets is overwritten below.
        System.out.println("Before calling the uninstall of Hiatchi Provider");
         uninstall(null);
         System.out.println("After calling the uninstall of Hiatchi Provider");         
      }

      m_PackagedProductPath = OSServer.getInstance().
			               getPackagedHitachiProviderPath();

      // The working folder is everything before the last separator, so C:\pkg\provider.msi gives
      // C:\pkg. A path without a separator makes lastIndexOf return -1, and substring then throws.
      String workingFolder = 
		m_PackagedProductPath.substring(
			0 , 
			m_PackagedProductPath.lastIndexOf(File.separatorChar) );			
			System.out.println("Working Folder = " + workingFolder);

      // The true argument is passed through to installMsiPackage; every nonzero return code is
      // treated as failure and logged.
      int installStatus = OSServer.getInstance().installMsiPackage
         (m_PackagedProductPath, true);
      if (installStatus != 0) {
         OSServer.getInstance().logMessage(425,
                                           "Failed to install Msi package: "+
                                           m_PackagedProductPath);
         setInstallStatus(-1);
         return getInstallStatus();
      }	
      setInstallStatus(1);
      return getInstallStatus();
   }
   /**
    * Installs by running setup.exe instead of the MSI. Unlike install, it requests a reboot on
    * success and turns any exception into status -1.
    */
   public int installexe(Object inputArgs) {
			try {

				// Get the version from registry
				if (isFeatureInstalled())
				{
					System.out.println("Before calling the uninstall of Hiatchi Provider");
					uninstall(null);
					System.out.println("After calling the uninstall of Hiatchi Provider");
				}

				m_PackagedProductPath = OSServer.getInstance().
							getPackagedHitachiProviderPath();

				String workingFolder =
					m_PackagedProductPath.substring(
						0 ,
						m_PackagedProductPath.lastIndexOf(File.separatorChar) );

				// Both setup.exe and its setup.iss response file must sit in the same folder as
				// the packaged MSI.
				String newPath = workingFolder
			      				 + File.separator
							 + SetupExeName;

				String issPath = workingFolder
							+ File.separator
							+ "setup.iss";

				

				// For example, a folder C:\pkg gives: "C:\pkg\setup.exe" /s /f1"C:\pkg\setup.iss".
				String cmdLine =  "\"" + newPath + "\" /s /f1\""+issPath+"\"";
				
				System.out.println("Hitachi Hardware Provider Before getting status back..");
				// True is passed to Utilities.run, and only a return of 0 counts as success.
				int ret=Utilities.run(cmdLine, true);
				System.out.println("Hitachi Hardware Provider After getting status back..");
				OSServer.getInstance().traceMessage(425, "ret:"+ret);
				if (ret == 0) {
					// Success sets the reboot-required flag through OSServer before status 1 is
					// recorded.
					OSServer.getInstance().setRebootRequired(true);

					setInstallStatus (1);
					return 1;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
			}
			// Reached both on a nonzero setup exit code and on any exception.
			setInstallStatus(-1);
			return -1;
		}
  /**
   * Function to get the installation location of the HitachiVdsHwProvider 
   *
   * @return String
   */ 
   public String getInstallLocation() {
         // Always empty, because the install location is not tracked.
         return "";
   }
  /**
   * Function to get the version of the installed feature 
   *
   * @return String
   */ 
   public String getCurrentInstalledVersion() {
      // Reads DisplayVersion under the fixed uninstall key; only a string value yields a trimmed
      // version.
      WindowsRegistryElement wre = OSServer.getInstance().getWindowsRegistryValue
         (WinRegUninstallKey, VersionValueName);
      // type 1 is a string value
      if (wre != null && wre.getType() == WindowsRegistryElement.REG_SZ) {
         return wre.getValue().toString().trim();
      }
      return null;
   }
  /**
   * Function to get the version of the packaged feature 
   *
   * @return String
   */ 
   public String getNewVersion()
   {
      // The packaged version comes from a configured property, not from the MSI file, so the
      // property must be kept in step with the package.
      return Utilities.getProperty("packaged.hitachi.provider.version");
   }
  /**
   * Function to determine if the feature's installation is mandatory
   *
   * @return boolean
   */ 
   public boolean getFeatureInstallationRequired() {
         // Installation is always required, regardless of the OS.
         return true;
   }

    public int uninstall(Object inputArgs)
    {
System.out.println("Inside Hitachi uninstall");
System.out.print("Uninstalling "+getFeatureDescription()+"\n");

        WindowsRegistryElement wre = null;
            String tmpString = null;
            wre = OSServer.getInstance().getWindowsRegistryValue 
            ("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{58020A47-178B-4F69-99BC-60646BC2D135}",
                VersionValueName);
            // The registry value only gates the attempt; the id used for removal is always the
            // fixed packaged product id, whatever version was found.
            if (wre != null && wre.getType() == WindowsRegistryElement.REG_SZ) {
         System.out.println("Inside if");
         tmpString = m_PackagedProductId;
         System.out.println("tmpString= "+ tmpString); 
         }
            else{
         System.out.println("Inside else");
         tmpString = null;
      }

      // The product is removed only when MSI also reports it installed; otherwise the code goes
      // straight to the final registry check.
      if (tmpString != null && 
          OSServer.getInstance().getMsiProductInstalled(tmpString) == 1) {
           System.out.println("Provider is installed, trying to uninstall");
           
         int status = OSServer.getInstance().uninstallMsiProduct(tmpString, true);
         OSServer.getInstance().traceMessage(425, "Silently Uninstalling " + getFeatureDescription() + "return: " + status+"\n");
         // On a nonzero MSI status, msiexec /x with /qn is run, and run once more if
         // isFeatureInstalled still finds a version; the return codes of these runs are ignored.
         if (status != 0)
         {
				System.out.println("tmpstring = "+tmpString);
	                       // Trouble uninstalling
              String cmd = "msiexec /x \"" + tmpString + "\" /qn";
               System.out.print("cmd =" +cmd);
               Utilities.run(cmd,true);
             //Check again
             if (this.isFeatureInstalled())
             {
				cmd = "msiexec /x \"" + tmpString + "\" /qn";
               System.out.print(cmd);
               Utilities.run(cmd,true);
			 }
         }
      }
            //Check the status
     WindowsRegistryElement wreUninstall = null;
      wreUninstall = OSServer.getInstance().getWindowsRegistryValue
         ("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{58020A47-178B-4F69-99BC-60646BC2D135}",
                VersionValueName); 
      // Success is judged only by whether the uninstall key's DisplayVersion value is gone,
      // whatever its type: present gives -2 and absent gives 2.
      if(wreUninstall != null)
         setInstallStatus(-2);
      else
         setInstallStatus(2);
    return getInstallStatus();
    }

}
