/*
 * Describes an MSI-packaged GUI application as a feature. The base class receives the packaged
 * installer path, a registry key and value name for the product ID, and the version string.
 * getInstallLocation finds the application folder from a separate registry Path value and accepts
 * it only if the executable is there. launch starts that executable from the folder, and canLaunch
 * allows this only when the inherited installed check passes.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.MsiQLFeature;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

public class MsiVdsGuiFeature extends MsiQLFeature {
    public MsiVdsGuiFeature() {
        super(OSServer.getInstance().getPackagedVdsGuiInstallerPath(),
                "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
                "VdsGuiProductId", SMBWConstants.getString("version_number"));
        // Sets the inherited m_bSilent flag to true, while MsiVeritasBackupFeature sets it to
        // false.
        m_bSilent = true;
    }

    public String getFeatureDescription() {
        return SMBWConstants.getString("vds_gui_feature_name");
    }

    /**
     * Reads the Path value under WinRegParentKey and accepts only type 1. It returns the folder
     * with a trailing backslash, and only if RenneMexVDSApp.exe exists there. In every other case,
     * including an exception, it returns null.
     */
    public String getInstallLocation() {
        OSServer.getInstance().traceMessage(425, "");
        WindowsRegistryElement wre =
                OSServer.getInstance().getWindowsRegistryValue(WinRegParentKey, PathValueName);

        // if we can read the key now, then the installation worked
        if (wre == null) {
            return null;
        }
        // extract the value that we are looking for
        if (wre.getType() == WindowsRegistryElement.REG_SZ) {
            try {
                String folder = wre.getValue().toString().trim();
                // A backslash is appended when missing, so "C:\App" becomes "C:\App\" before the
                // executable name is added.
                if (!folder.endsWith("\\")) {
                    folder += "\\";
                }
                File file = new File(folder + VdsGuiExecName);
                if (file.exists()) {
                    return folder;
                }
                return null;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public boolean getFeatureInstallationRequired() {
        return true;
    }

    public boolean canLaunch() {
        if (isFeatureInstalled()) {
            return true;
        }
        return false;
    }

    /**
     * Quotes the executable path so that spaces in the folder survive, and runs it with the
     * install folder as working directory, waiting if bWait is set. It returns 0 only when
     * Utilities.run returns 0, and -1 for any other result or an exception.
     */
    public int launch(boolean bWait) {
        try {

            // get the launch path
            String instLoc = getInstallLocation();
            String cmdLine = "\"" + instLoc + VdsGuiExecName + "\"";
            OSServer.getInstance().traceMessage(425,
                    "Cmd Line: " + cmdLine + "\nWorking folder: " +
                            instLoc + "\n");
            OSServer.getInstance().traceMessage(425, cmdLine);
            int ret = Utilities.run(cmdLine, instLoc, bWait);
            if (ret != 0) {
                return -1;
            }
            else {
                return 0;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * MsiVeritasBackupFeature reads the same key and value, and each class checks that folder for
     * its own executable.
     */
    public static final String WinRegParentKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SANsurfer Express";
    public static final String PathValueName = "Path";
    public static final String VdsGuiExecName = "RenneMexVDSApp.exe";

}
