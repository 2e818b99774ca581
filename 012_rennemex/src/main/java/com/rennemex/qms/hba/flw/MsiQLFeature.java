/*
 * Installs and removes an MSI-packaged feature and works out which product code of it is
 * installed. The constructor reads the product code from the package file. It then calls
 * calculateInstalledProductId, which scans every subkey under the base registry key for a string
 * value holding a product code that the OS server reports as installed (result 1), and falls back
 * to the packaged code. isFeatureInstalled recalculates on every call, so install, uninstall and
 * getCurrentInstalledVersion always see fresh registry and MSI state. After a successful install,
 * install writes the packaged code under the version subkey so later scans find it.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

public abstract class MsiQLFeature
        extends SimpleQLFeature {

    /**
     * Looked for in the same folder as the msi; when present, installSetupExe runs it before the
     * msi is tried.
     */
    public static final String SetupExeName = "setup.exe";
    public static final String ProductCodePropertyName = "ProductCode";
    public static final String ProductVersionPropertyName = "ProductVersion";

    protected String m_PackagedProductPath = null; // path to packaged msi
    protected String m_PackagedProductId = null; // product code of packaged msi
    protected String m_InstalledProductId = null; // currently installed product code
    /**
     * Parent key whose subkeys each may hold a recorded product code under m_RegValueName; install
     * adds the subkey named m_InstallerVersionNumber.
     */
    protected String m_BaseRegKey = null;
    protected String m_RegValueName = null;
    protected String m_InstallerVersionNumber = null;
    /**
     * Stays null unless a subclass sets it; when set it replaces the silent switches entirely and
     * is appended right after the closing quote of the setup.exe path, so it needs its own leading
     * space.
     */
    protected String m_SetupExeCmdLineParams = null;

    /**
     *
     * @param packagedProductPath String - Path to msi installer
     * @param baseRegKey String - regkey location
     * @param regValueName String - name of registry value
     * @param installerVersionNumber String - registry subkey written after install
     */
    protected MsiQLFeature(String packagedProductPath,
                           String baseRegKey,
                           String regValueName,
                           String installerVersionNumber) {
        m_PackagedProductPath = packagedProductPath;
        m_BaseRegKey = baseRegKey;
        m_RegValueName = regValueName;
        m_InstallerVersionNumber = installerVersionNumber;

        System.out.print("Inside constructor: MsiQLFeature - " + "testing..\n");

        System.out.print("\n\n" + m_PackagedProductPath + "\n" +
                              m_BaseRegKey + "\n" +
                              m_RegValueName + "\n" +
                              m_InstallerVersionNumber + "\n");
      OSServer.getInstance().traceMessage(425, "\n\n" + m_PackagedProductPath + "\n" +
                                          m_BaseRegKey + "\n" +
                                          m_RegValueName + "\n" +
                                          m_InstallerVersionNumber + "\n");

           // The code is read from the package file itself, not the registry, so it names the
           // product this package would install.
           m_PackagedProductId = OSServer.getInstance().
                    getMsiProductPropertyFromPackage(m_PackagedProductPath,
                    ProductCodePropertyName);
        if (m_PackagedProductId != null)
            m_PackagedProductId = m_PackagedProductId.trim();
       System.out.print("Inside MsiQLFeature(): " + getFeatureDescription() + " : "
                         + m_PackagedProductId);

        // calculate installed product
       calculateInstalledProductId();
    }

    /**
     * The loop does not break on a match, so the last installed code wins: with subkeys A and B
     * both holding installed codes, B's code is kept. The packaged code is used only when no
     * recorded code is installed. The method is synchronized with isFeatureInstalled because both
     * write m_InstalledProductId.
     */
    synchronized void calculateInstalledProductId() {
        m_InstalledProductId = null;
        String[] subkeys = OSServer.getInstance().
                           enumerateRegistrySubkeys(m_BaseRegKey);
        WindowsRegistryElement wre = null;
        String tmpString = null;
        for (int i = 0; subkeys != null && i < subkeys.length; i++) {
            wre = OSServer.getInstance().getWindowsRegistryValue(m_BaseRegKey +
                    "\\" + subkeys[i],
                    m_RegValueName);
            // type 1 is a string value
            if (wre != null && WindowsRegistryElement.REG_SZ ==
                    wre.getType()) {
                // Whitespace is trimmed so the code matches what the MSI query and the packaged
                // code comparison expect.
                tmpString = wre.getValue().toString().trim();
            }
            else {
                tmpString = null;
            }
            if (tmpString != null) {
                if (OSServer.getInstance().
                        getMsiProductInstalled(tmpString)
                        == 1) {
                    m_InstalledProductId = tmpString;
                }
            }
        }
        System.out.println("m_InstalledProductId = " +
                                       m_InstalledProductId);
        System.out.println("m_PackagedProductId = " +
                                       m_PackagedProductId);
        // Covers products installed from this package without a registry record, for example one
        // installed outside install().
        if (!(m_InstalledProductId != null)) {
            if (m_PackagedProductId != null) {
                if (OSServer.getInstance().
                        getMsiProductInstalled(m_PackagedProductId)
                        == 1) {
                    m_InstalledProductId = m_PackagedProductId;
                }
            }
        }
    }

    /**
     *
     * @return boolean - true if an installed product was found
     */
    public synchronized boolean isFeatureInstalled() {
        // do a recalc
       calculateInstalledProductId();
        // A different installed code still counts as installed; the mismatch is only traced, and
        // install relies on this to remove an older product before installing.
        if (m_InstalledProductId != null) {
            if (!m_InstalledProductId.equals(m_PackagedProductId)) {
                OSServer.getInstance().traceMessage(425,
                    "Installed product" + m_InstalledProductId +
                    " different than packaged " +
                    m_PackagedProductId);
            }
            return true;
        }
        else {
            // Reached only when the recalculation found nothing, and asks the OS server about the
            // packaged code again.
            if (m_PackagedProductId != null) {
                if (OSServer.getInstance().
                        getMsiProductInstalled(m_PackagedProductId) ==
                        1) {
                    return true;
                }
            }
        }
        return false;
    } // end of isfeatureInstalled


    // Install, then record the product code in the registry
    /**
     *
     * @param installInfo Object - not used
     * @return int - int representing install/uninstall state
     */
    public int install(Object installInfo) {
        System.out.println("Inside install");
        // Without a package path, nothing is removed or run and the status is -1.
        if (m_PackagedProductPath == null) {
            setInstallStatus(-1);
            return getInstallStatus();
        }
        // Any installed copy, including one with a different product code, is removed first so the
        // package installs onto a clean system.
        if (isFeatureInstalled()) { // zap it
            uninstall(null);
        }
        // check for setup.exe - if its there, run it
        installSetupExe();
        // The msi is run only if setup.exe was missing or did not leave the feature installed.
        if (!isFeatureInstalled()) {
            installMsiPackage();
        }
        // Checks the packaged code directly rather than the registry scan, because the record for
        // this install is only written in the next block.
        boolean bInstalled = (OSServer.getInstance().getMsiProductInstalled(
                                  m_PackagedProductId) ==
                              1);
        if (bInstalled) {
            // For base key K and version V the record goes to K\V, one subkey per installer
            // version.
            String key = m_BaseRegKey + "\\" + m_InstallerVersionNumber;
           OSServer.getInstance().createWindowsRegistryKey(key);
            // value
            WindowsRegistryElement el = new WindowsRegistryElement();
            // Type 1 is the type the scan accepts as a string value, so
            // calculateInstalledProductId can read this record back.
            el.setValue(1,
                        m_PackagedProductId);
            // update the reg
            OSServer.getInstance().setWindowsRegistryValue(key, m_RegValueName,
                    el);
        }
        // recalc installed product
       calculateInstalledProductId();
        // Returns whatever status installSetupExe or installMsiPackage last set; a failed
        // setup.exe followed by a successful msi gives 1.
        return getInstallStatus();
    } // end of	install

    /**
     * Runs the packaged msi.
     * @return int - install status
     */
    public int installMsiPackage() {
        // Run MSI package name
        int	installStatus = OSServer.getInstance().
                           installMsiPackage(m_PackagedProductPath, m_bSilent);
        // Any nonzero result from the OS server counts as failure and is logged, giving status -1;
        // zero gives 1.
        if (installStatus != 0) {
            OSServer.getInstance().logMessage(425,
                "Failed to install Msi package: " +m_PackagedProductPath);
            setInstallStatus(-1);
            return getInstallStatus();
        }
        setInstallStatus(1);
        return getInstallStatus();
    } // end of installMsiPackage

    /**
     * Removes every recorded code the OS server reports installed, then the packaged code. Each
     * removal first tries the OS server's silent uninstall. If that returns nonzero, it runs
     * msiexec /x with /qn, and runs it once more if isFeatureInstalled still returns true.
     */
    public int uninstall(Object uninstallInfo) {
        System.out.println("There is no uninstall.iss present so we will use msiexec command");
        // try to uninstall silently
        System.out.print("Uninstalling " + getFeatureDescription() +
                                     "\n");
        // for ( any in reg ) that are installed
        String[] subkeys = OSServer.getInstance().
                           enumerateRegistrySubkeys(m_BaseRegKey);
        WindowsRegistryElement wre = null;
        String tmpString = null;
        for (int i = 0; subkeys != null && i < subkeys.length; i++) {
            wre = OSServer.getInstance().getWindowsRegistryValue(m_BaseRegKey +
                    "\\" + subkeys[i],
                    m_RegValueName);
            if (wre != null && WindowsRegistryElement.REG_SZ ==
                    wre.getType()) {
                tmpString = wre.getValue().toString().trim();
            }
            else {
                tmpString = null;
            }
            if (tmpString != null) {
                if (OSServer.getInstance().
                        getMsiProductInstalled(tmpString) ==
                        1) {
                    // see if can uninstall silently
                    int uninstallResult = OSServer.getInstance().
                                          uninstallMsiProduct(tmpString, true);
                    OSServer.getInstance().traceMessage(425,
                        "Silently Uninstalling " + getFeatureDescription()
                        + "return: " + uninstallResult + "\n");
                    // if the silent uninstall failed
                    if (uninstallResult !=
                        0) {
                        // run and wait for an msiexec - hope the uninstall
                        // doesnt reboot
                        String cmd = "msiexec /x \"" + tmpString + "\" /qn";
                        System.out.print(cmd);
                        Utilities.run(cmd, true);
                        // isFeatureInstalled recalculates over all recorded codes and the packaged
                        // code, so the retry also happens when some other code is still installed.
                        if (isFeatureInstalled()) {
                            // just give it one more try
                            cmd = "msiexec /x \"" + tmpString + "\" /qn";
                            System.out.print(cmd);
                            Utilities.run(cmd, true);
                        }
                    }
                }
            }
        }
        // Handles a product installed from this package that has no registry record, which the
        // loop above cannot see.
        if (m_PackagedProductId != null) {
            if (OSServer.getInstance().
                    getMsiProductInstalled(m_PackagedProductId) ==
                    1) {
                int uninstallResult = OSServer.getInstance().
                                      uninstallMsiProduct(m_PackagedProductId,
                        true);
                OSServer.getInstance().traceMessage(425,
                    "Silently Uninstalling " + getFeatureDescription()
                    + "return: " + uninstallResult + "\n");
                // if the silent uninstall failed
                if (uninstallResult !=
                    0) {
                    // run and wait for an msiexec - hope the uninstall doesnt
                    // reboot
                    String cmd = "msiexec /x \"" + m_PackagedProductId +
                                 "\" /qn";
                    System.out.print(cmd);
                    Utilities.run(cmd, true);
                    if (isFeatureInstalled()) {
                        // just give it one more try
                        cmd = "msiexec /x \"" + m_PackagedProductId + "\" /qn";
                        System.out.print(cmd);
                        Utilities.run(cmd, true);
                    }
                }
            }
        }
              // The final status is -2 if any recorded or packaged code is still installed after
              // both passes, and 2 otherwise.
              calculateInstalledProductId();
        System.out.println("m_InstalledProductId = " +
                                       m_InstalledProductId);
        // status
        if (m_InstalledProductId != null) {
            setInstallStatus(-2);
        }
        else {
            setInstallStatus(2);
        }
        return getInstallStatus();
    } // end of uninstall

    /**
     *
     * @return  - ProductVersion of the installed product, or null
     */
    public String getCurrentInstalledVersion() {
        // The check recalculates m_InstalledProductId, so the version comes from the product found
        // now.
        if (!isFeatureInstalled()) {
            return null;
        }
        // It can still be null when isFeatureInstalled succeeded only through its second query of
        // the packaged code; then null is returned.
        if (m_InstalledProductId != null) {
            return (OSServer.getInstance().getInstalledMsiProductProperty(
                    m_InstalledProductId, ProductVersionPropertyName));
        }
        return null;
    } // end	of getCurrentInstalledversion

    /**
     *
     * @return String - ProductVersion of the packaged msi, or null
     */
    public String getNewVersion() {
        // Reads the version from the package file, so it reports what install would put on the
        // system.
        if (m_PackagedProductPath == null) {
            return null;
        }
        // get ProductVersion from PackagedProductPath
        String version = OSServer.getInstance().
                         getMsiProductPropertyFromPackage(m_PackagedProductPath,
                ProductVersionPropertyName);
        return version;
    } // end getNewVersion

    /**
     * Run setup.exe if it is in root
     * @return int
     *  */
    private int installSetupExe() {
        // The status is preset to -1, so a missing setup.exe or an exception returns -1 and
        // install goes on to the msi.
        try {
            setInstallStatus(-1);
            // A path without a separator makes substring throw; the catch below prints it and the
            // status stays -1.
            String workingFolder = m_PackagedProductPath.substring(0,
                           m_PackagedProductPath.lastIndexOf(File.separatorChar));
            String newPath = workingFolder + File.separator +
                             MsiQLFeature.
                             SetupExeName;
            String issPath = workingFolder + File.separator + "setup.iss";
            // The response file is passed only if it exists and only in the silent branch.
            if (!(new File(issPath)).exists()) {
                issPath = null;
            }
            OSServer.getInstance().traceMessage(425,
                "Folder:" + workingFolder + "\nFile:" + newPath + "\n");
            File file = new File(newPath);
            if (!file.exists()) {
                return getInstallStatus();
            }
            newPath = "\"" + newPath + "\"";
            // Custom parameters override silent mode, so neither /s nor the response file is added
            // then.
            if (this.m_SetupExeCmdLineParams != null) {
                newPath += m_SetupExeCmdLineParams;
            }
            else if (this.m_bSilent) {
                newPath += " /s";
                if (issPath != null) {
                    // Example for folder C:\pkg: "C:\pkg\setup.exe" /s/f1"C:\pkg\setup.iss"
                    newPath += "/f1\"" + issPath + "\"";
                }
            }
            System.out.print("Running, cmdLine: " + newPath +
                                         "\nWorkingFolder:" + workingFolder +
                                         "\n");
            // setup.exe is run with its own folder as the working folder, so relative files beside
            // it resolve.
            int nStat = Utilities.run(newPath, workingFolder, true);
            // Only exit code 0 counts as success; every other code is traced and gives -1.
            switch (nStat) {
            case 0:
                setInstallStatus(1);
                break;
            default:
                OSServer.getInstance().traceMessage(425,
                    "Run status: " + nStat);
                setInstallStatus(-1);
                break;
            }
        }
        catch (Exception e) {
            // Exceptions are printed and not rethrown, so install continues to its msi step.
            e.printStackTrace();
        }
        return getInstallStatus();
    }
}
