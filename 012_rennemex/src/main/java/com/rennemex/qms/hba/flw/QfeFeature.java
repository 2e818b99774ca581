package com.rennemex.qms.hba.flw;

import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

/**
 * Feature installed by a QFE installer. Its installed state comes only from a subkey named
 * m_QfeName under the Windows Uninstall key.
 */
public abstract class QfeFeature
        extends SimpleQLFeature {

    String m_InstallerPath = null;
    String m_QfeName = null;
    String m_QfeDescription = null;

    public static final String UNINSTALL_REG_KEY =
            "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\" +
            "Windows\\CurrentVersion\\Uninstall";
    public static final String DisplayVersion = "DisplayVersion";
    public static final String DisplayName = "DisplayName";

    boolean m_InstallRequiresReboot = false;

    protected QfeFeature(String installerPath,
                         String qfeName,
                         String qfeDescription,
                         boolean installRequiresReboot) {
        m_InstallerPath = installerPath;
        m_QfeName = qfeName;
        m_QfeDescription = qfeDescription;
        m_InstallRequiresReboot = installRequiresReboot;
    }

    /**
     *
     * @return boolean -indicates whether the QFE name is a subkey of CurrentVersion\Uninstall
     */
    public boolean isFeatureInstalled() {
        // see if QFE is installed in registry
        String[] subkeys = OSServer.getInstance().
                           enumerateRegistrySubkeys(UNINSTALL_REG_KEY);
        if (subkeys == null) {
            return false;
        }
        for (int idx = 0; idx < subkeys.length; idx++) {
            // The match is exact and case-sensitive, so m_QfeName must match the registry key
            // spelling.
            if (m_QfeName.equals(subkeys[idx])) {
                return true;
            }
        }
        return false;
    } // end of	isfeatureInstalled

    public String getFeatureDescription() {
        return m_QfeDescription;
    } // end	of getFeatureDescription

    public String getInstallLocation() {
        return null;
    } // end	of get	Install Location

    /**
     * run the installer quietly and wait for it to finish
     *
     * @return int
     *
     */
    public int install(Object installInfo) {
        setInstallStatus(-1);
        // The path is quoted so spaces survive. /norestart leaves the reboot decision to
        // setRebootRequired below.
        String cmdLine = "\"" + m_InstallerPath + "\" /quiet /norestart";
        OSServer.getInstance().traceMessage(425, cmdLine);
        int ret = com.rennemex.util.Utilities.run(cmdLine, true);
        OSServer.getInstance().traceMessage(425,
                                            "Install ret: " + ret + "\n");
        // Any non-negative return is accepted, but success also requires the Uninstall subkey to
        // exist afterwards. Otherwise the status stays -1.
        if (ret >= 0) {
            if (isFeatureInstalled()) {
                setInstallStatus(1);
                if (m_InstallRequiresReboot == true) {
                    OSServer.getInstance().setRebootRequired(true);
                }
            }
        }
        return getInstallStatus();
    } // end	of install

    /**
     *
     * @return String - DisplayVersion, or else DisplayName, of the QFE under
     *         CurrentVersion\Uninstall
     */
    public String getCurrentInstalledVersion() {
        // type 1 is a string value
        WindowsRegistryElement wre = OSServer.getInstance().
                                     getWindowsRegistryValue(UNINSTALL_REG_KEY +
                                             "\\" + m_QfeName,
                                             DisplayVersion);
        // DisplayVersion is preferred, DisplayName is the fallback, and null is returned when
        // neither is a string value.
        if (wre != null && WindowsRegistryElement.REG_SZ ==
            wre.getType()) {
            return wre.getValue().toString().trim();
        }
        wre = OSServer.getInstance().getWindowsRegistryValue(UNINSTALL_REG_KEY +
                "\\" + m_QfeName,
                DisplayName);
        if (wre != null && WindowsRegistryElement.REG_SZ ==
            wre.getType()) {
            return wre.getValue().toString().trim();
        }
        return null;
    } // end	of getcurrentinstalledversion

    public int uninstall(Object uninstallInfo) {
        throw new UnsupportedOperationException(
                "Method uninstall() not yet implemented.");
    } // end	of uninstall

    /**
     * upgrade not permitted
     *
     * @return boolean
     */
    public boolean getFeatureUpgradePermitted() {
        return false;
    }

    public String getNewVersion() {
        // The description doubles as the new version string.
        return m_QfeDescription;
    } // end	of getNewVersion
}
