/*
 * Treats a product as installed when its executable exists under the folder named by the
 * ProgramFiles environment variable, and reports a fixed product id and fixed versions. install
 * removes a present copy with a quiet msiexec call, then delegates to the parent install. It also
 * sets a static flag, after which getCurrentInstalledVersion reports the new version instead of
 * the old one.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.util.Utilities;

import java.io.File;

public class DemoSANsurferExpressQLFeature extends MsiVdsGuiFeature {

    /**
     * Static, so one install in the process affects every instance's version report.
     */
    static boolean already_installed_once = false;

   /**
    * The inherited id is null when nothing is installed.
    */
   void calculateInstalledProductId() {
        if (!isFeatureInstalled()) {
            m_InstalledProductId = null;
        } else {
            m_InstalledProductId = "{D003E325-2BA8-4CBB-875B-9C080C6351C1}";
        }
    }

    public int install(Object installInfo) {
        if (isFeatureInstalled()) {
            // Quiet msiexec removal by m_InstalledProductId, the value left by the last
            // calculateInstalledProductId call.
            Utilities.run("msiexec /x " + m_InstalledProductId + " /qn",
                    true);
        }
        already_installed_once = true;
        return super.install(installInfo);
   }

    /**
     * Returns the executable's folder with a trailing separator. It returns null when the variable
     * is unset, the file is missing, or any exception occurs.
     */
    public String getInstallLocation() {
        try {
            String pathToExe = OSServer.readWindowsEnvVariable("ProgramFiles");
            if (pathToExe == null) {
                return null;
            }
            pathToExe+= File.separator+"RenneMex Corporation"+
                File.separator+"SANsurfer Express"+File.separator+
                "RenneMexVDSApp.exe";
            OSServer.getInstance().traceMessage(425,"Path to exe: "+pathToExe+"\n");
            File exeFile = new File(pathToExe);
            if (!exeFile.exists()) {
                return null;
            }
            return exeFile.getParent()+File.separator;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public String getCurrentInstalledVersion() {
        if (!isFeatureInstalled()) {
            return null;
        }
        // After install has run in this process, the installed version is reported as equal to
        // getNewVersion.
        if (already_installed_once) {
            return getNewVersion();
        } else {
            return "1.0.40";
        }
    }

    public String getNewVersion() {
        return "1.0.41";
    }

    public boolean isFeatureInstalled() {
        if (getInstallLocation()==null) {
            return false;
        } 
        return true;
    }
}
