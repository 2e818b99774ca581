/*
 * Describes an MSI-packaged backup component as a feature, following the same pattern as
 * MsiVdsGuiFeature but with m_bSilent set to false. The product ID is kept under its own registry
 * value name. The install location comes from the same registry Path value and is accepted only if
 * the configured setup executable exists in that folder.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.MsiQLFeature;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

public class MsiVeritasBackupFeature extends MsiQLFeature {
    public MsiVeritasBackupFeature() {
        super(OSServer.getInstance().getPackagedVeritasBackupInstaller(),
                "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
                "VeritasBackupProductId", SMBWConstants.getString("version_number"));

        m_bSilent = false;
    }

    public String getFeatureDescription() {
        return FLWConstants.getString("veritas_backup_feature_name");
    }

    /**
     * Accepts only a REG_SZ Path value. It returns that folder with a trailing backslash when the
     * SetupExecName file exists there, and null when the value is missing, has another type, the
     * file is absent, or an exception occurs.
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
                if (!folder.endsWith("\\")) {
                    folder += "\\";
                }
                File file = new File(folder + SetupExecName);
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

    /**
     * This key and value name match MsiVdsGuiFeature's, so both features read the same folder and
     * differ only in which executable must exist there.
     */
    public static final String WinRegParentKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SANsurfer Express";
    public static final String PathValueName = "Path";
    public static final String SetupExecName = "Browser.exe";
}
