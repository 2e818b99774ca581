/*
 * Installs and removes a vendor VDS hardware provider on Windows, treating it as present when its
 * Uninstall registry key holds a REG_SZ DisplayVersion. install removes a detected copy first,
 * then runs a setup exe silently with setup.iss, both found in the folder of the packaged path
 * from OSServer. installmsi instead installs that packaged path as an MSI package. uninstall
 * removes the product by its MSI product code, retries through msiexec on failure, and sets the
 * status from a second registry read. The codes used are 1 installed, -1 install failed, 2 removed
 * and -2 still present.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

public class EMCVdsHwProviderFeature extends SimpleQLFeature {

    private String EXECUTABLE_PATH = null;

    /**
     * Filled from getPackagedEMCProviderPath by install and installmsi; its folder also locates
     * the setup exe and the response file.
     */
    private String m_PackagedProductPath = null;

    /**
     * Key read for detection and read again after uninstall to choose between status 2 and -2.
     */
    public static final String WinRegUninstallKey = "HKEY_LOCAL_MACHINE"+
        "\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{58020A47-178B-4F69-99BC-60646BC2D135}";
	public static final String WinRegUninstall = "HKEY_LOCAL_MACHINE"+
       "\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";
    /**
     * MSI product code used by uninstall; it equals the braced suffix of WinRegUninstallKey.
     */
    public static final String m_PackagedProductId = "{58020A47-178B-4F69-99BC-60646BC2D135}";
    public static final String VersionValueName = "DisplayVersion";
    public static final String SetupExeName = "VDSKIT-SE630.exe";

    public String getFeatureDescription() {
        return SMBWConstants.getString("emc_vds_provider_feature_name");
    }
 
    /**
     * True whenever a REG_SZ DisplayVersion exists, whatever version it holds.
     */
    public boolean isFeatureInstalled() {
        String ver = getCurrentInstalledVersion();
        if (ver==null) {
            return false;
        } 
        return true;
    }
    /**
     * Removes a detected copy, then installs the packaged MSI through installMsiPackage; zero
     * gives 1 and anything else is logged and gives -1. There is no reboot flag or exception
     * handling here.
     */
    public int installmsi(Object installInfo) {
		System.out.println("Inside EMC Hardware Provider Installer");
		if (isFeatureInstalled ()) {
            System.out.println("Before calling the uninstall of EMC Provider");
            uninstall(null);
            System.out.println("After calling the uninstall of EMC Provider");
        }
        m_PackagedProductPath = 
            OSServer.getInstance().getPackagedEMCProviderPath();
        // Everything before the last separator; a path with none makes lastIndexOf -1, and
        // substring throws.
        String workingFolder = m_PackagedProductPath.substring(0, m_PackagedProductPath.lastIndexOf(File.separatorChar));
        System.out.println("Working Folder = "+workingFolder);				
            // install the right version:
        int installStatus = 
            OSServer.getInstance().installMsiPackage(m_PackagedProductPath,
                    true);
        if (installStatus != 0) {
            OSServer.getInstance().logMessage(425,
                    "Failed to install Msi package: "+m_PackagedProductPath);
            setInstallStatus(-1);
            return getInstallStatus();
        }	
        setInstallStatus(1);
        return getInstallStatus();
	  }

    /**
     * Only exit code 0 counts as success and flags a reboot; any other code, including 3010, or
     * any caught exception ends in -1.
     */
    public int install(Object installInfo) {
        String newPath = null;
        try {
            // The result of uninstall is not checked; setInstallStatus below replaces it.
            if (isFeatureInstalled()) {
                System.out.println("Before calling the uninstall of EMC Provider");
                uninstall(null);
                System.out.println("After calling the uninstall of EMC Provider");
            }
            m_PackagedProductPath = 
                OSServer.getInstance().getPackagedEMCProviderPath();
            String workingFolder = m_PackagedProductPath.substring(0, m_PackagedProductPath.lastIndexOf(File.separatorChar));
            newPath = workingFolder +File.separator+
                SetupExeName;
            String issPath = workingFolder + File.separator +"setup.iss"; 
            // Resulting shape: "<folder>\<SetupExeName>" /s /f1"<folder>\setup.iss". The quotes keep
            // the exe path and the response-file path each as one argument when they contain spaces.
            String cmdLine = 
                new StringBuffer().append("\"").append(newPath).append("\" /s /f1\"").append(issPath).append("\"").toString(); 
            System.out.println("EMC Hardware Provider Before getting status back..");
            int ret = Utilities.run(cmdLine, true);
            System.out.println("EMC Hardware Provider After getting status back..");
            OSServer.getInstance().traceMessage(425,"ret:"+ret);
            if (ret == 0) {
                OSServer.getInstance().setRebootRequired(true);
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

    /**
     * A missing value, or one that is not REG_SZ, returns null and so counts as not installed.
     */
    public String getCurrentInstalledVersion() {
    	WindowsRegistryElement wre = 
    		OSServer.getInstance().getWindowsRegistryValue (WinRegUninstallKey, VersionValueName);
    	if (wre == null || wre.getType() != WindowsRegistryElement.REG_SZ)
    		return null;
    	else {
    		return wre.getValue().toString().trim();
    	}
    }

    public String getNewVersion() {
        return Utilities.getProperty("packaged.emc.provider.version");
    }

    public boolean getFeatureInstallationRequired() {
        return true;
    }

    /**
     * The argument is unused. MSI removal runs only when a REG_SZ DisplayVersion exists and
     * getMsiProductInstalled returns 1; otherwise the final registry read alone sets the status.
     */
    public int uninstall(Object uninstallInfo) {
		System.out.println("Inside Hitachi uninstall");
        System.out.print("Uninstalling "+getFeatureDescription()+"\n");
        WindowsRegistryElement wre = null;
	String tmpString = null;
        wre = OSServer.getInstance().getWindowsRegistryValue(
                WinRegUninstallKey,
		VersionValueName);
 
	if (wre != null && wre.getType() == WindowsRegistryElement.REG_SZ) {
		System.out.println("Inside if");				
		tmpString = m_PackagedProductId;			
		System.out.println("tmpString= "+tmpString);	
	}
	else {
		System.out.println("Inside else");	
	    tmpString = null;			
	}
	if (tmpString != null &&
			OSServer.getInstance().getMsiProductInstalled(tmpString) == 1) {
		System.out.println("Provider is installed, trying to uninstall");	
		int status =
		    OSServer.getInstance().uninstallMsiProduct(tmpString,
				    true);
		OSServer.getInstance().traceMessage(425, "Silently Uninstalling "+
				getFeatureDescription() + "return: " + status+ "\n");
		if (status !=0) {
			// fall back to running msiexec directly
			System.out.println("tmpstring = "+tmpString);
			String cmd = "msiexec /x \""+tmpString+"\" /qn"; 
			System.out.print("cmd ="+cmd);
			Utilities.run(cmd, true);
			// Detection is repeated after the first msiexec run, and the command runs a second
			// time if the value is still present; exit codes are ignored.
			if (isFeatureInstalled()) {
				cmd = "msiexec /x \""+tmpString+"\" /qn"; 
				System.out.print(cmd);
				Utilities.run(cmd, true);
			}	
		}	
	}	
        WindowsRegistryElement wreUninstall = null;		
	wreUninstall = OSServer.getInstance().getWindowsRegistryValue(WinRegUninstallKey,
			VersionValueName);
	// Only null counts as removed here, so a leftover value of any type gives -2.
	if (wreUninstall != null) 
            setInstallStatus(-2);
        else 
            setInstallStatus(2);

        return getInstallStatus();
    }
}
