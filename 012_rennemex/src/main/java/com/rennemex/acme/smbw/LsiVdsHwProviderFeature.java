/*
 * Wraps a packaged hardware-provider installer as a feature. install runs the packaged executable
 * and accepts only a return of 1. uninstall runs the UninstallString from the provider's Uninstall
 * registry entry and counts success only when that entry is gone afterwards.
 * getCurrentInstalledVersion returns an empty string rather than null, so isFeatureInstalled
 * always reports true and installation is always marked as required.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

public class LsiVdsHwProviderFeature extends SimpleQLFeature {

    private String EXECUTABLE_PATH = null;

    public LsiVdsHwProviderFeature() {
        super();
    }

    public String getFeatureDescription() {
        return SMBWConstants.getString("lsi_vds_provider_feature_name");
    }

    public boolean isFeatureInstalled() {
        String version = getCurrentInstalledVersion();
        if (version == null) {
            return false;
        }
        return true;
    }

    /**
     * The command is the root prefix joined to the configured provider path, run with waiting.
     * Only a return value of 1 sets status 1. Any other value or an exception falls through to
     * status -1.
     */
    public int install(Object obj) {
        try {
           String cmdLine = OSServer.getInstance().getRootPathPrefix() +
                    Utilities.getProperty("packaged.lsi.provider.path");
            
            System.out.println("LSI Hardware Provider Before getting status back..");
            int ret = Utilities.run(cmdLine, true);
            System.out.println("LSI Hardware Provider After getting status back..");
            OSServer.getInstance().traceMessage(425, "ret:" + ret);
            if (ret == 1) {
                setInstallStatus(1);
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setInstallStatus(-1);
        return -1;
    }

    public String getInstallLocation() {
        return "";
    }

    public String getCurrentInstalledVersion() {
        // An empty string rather than null makes isFeatureInstalled return true.
        return "";
    }

    /**
     * The new version is the file version of the same packaged executable that install runs.
     */
    public String getNewVersion() {
        return OSServer.getInstance().getFileVersion(OSServer.getInstance().
                getRootPathPrefix() +
                Utilities.getProperty("packaged.lsi.provider.path"));
    }

    public boolean getFeatureInstallationRequired() {
        return true;
    }

    public int uninstall (Object reserved) {
        OSServer.getInstance().traceMessage(425, "Entering uninstall\n");
        // Status stays -2 when the entry is missing, has another type, or is still present after
        // the run.
        setInstallStatus(-2);
        WindowsRegistryElement wre =
                OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" +
                        "Hardware Provider for Microsoft VDS(Virtual Disk Services)/VSS(Volume Shadow Copy Services)",
                        "UninstallString");
        OSServer.getInstance().traceMessage(425,
                "Looking for key: HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\" +
                        "Uninstall\\Hardware Provider for Microsoft VDS(Virtual Disk Services)/VSS(Volume Shadow Copy Services)" +
                        " Value: UninstallString");
        String val = null;
        // val is built only for the trace message below.
        if (wre != null) {
            val = wre.getValue() + " : " + wre.getType() + "\n";
        }
        OSServer.getInstance().traceMessage(425,
                "Read: " + wre + ":  :" + val + "\n");
        if (wre != null) {
            // Both plain and expandable string types are passed to Utilities.run as the value's
            // text.
            if ((wre.getType() == WindowsRegistryElement.REG_SZ) ||
                    (wre.getType() == WindowsRegistryElement.REG_EXPAND_SZ)) {
                try {
                    OSServer.getInstance().traceMessage(425,
                            "Executing: " + wre.getValue() + "\n");

                    // The run's return value is ignored; the outcome is judged by
                    // re-reading the uninstall entry afterwards.
                    Utilities.run(wre.getValue().toString(), true);

                    // only report success once the uninstall entry is no longer present
                    if (OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" +
                            "Hardware Provider for Microsoft VDS(Virtual Disk Services)/VSS(Volume Shadow Copy Services)",
                            "UninstallString") == null) {
                        setInstallStatus(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return getInstallStatus();
            }
        }
        // Reached when the entry is absent or not a string type, so -2 is returned without running
        // anything.
        OSServer.getInstance().traceMessage(425,
                "Invalid uninstall line\n");
        return getInstallStatus();
    }
}
