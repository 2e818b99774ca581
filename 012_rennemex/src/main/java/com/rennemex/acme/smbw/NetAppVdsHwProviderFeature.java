/*
 * Manages one MSI-packaged hardware provider as an installer feature: it detects an installed copy
 * through a version value under a fixed Windows uninstall registry key, installs the packaged MSI
 * (or runs setup.exe silently instead), and removes the provider through its MSI product code.
 * Install first uninstalls any detected copy, so a reinstall starts from a removed state. Results
 * are stored through setInstallStatus as 1 for installed, -1 for install failure, 2 for
 * uninstalled and -2 for uninstall failure. Every registry read and package call goes through the
 * OSServer singleton.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

public class NetAppVdsHwProviderFeature extends SimpleQLFeature
{
	/* Executable location */
	private String EXECUTABLE_PATH = null;
	/**
	 * Set from OSServer at the start of install and installexe; it stays null until one of them
	 * runs.
	 */
	private String m_PackagedProductPath = null;

	/* Product ID of NetApp VDS Hardware Provider */

	public static final String WinRegUninstallKey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{12DA9B6A8444B2645A3AA6452AEE206F}";
	public static final String WinRegUninstall = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";

	public static final String m_PackagedProductId = "{12DA9B6A8444B2645A3AA6452AEE206F}";
	
        /* Registry value holding the installed version */
	public static final String VersionValueName = "DisplayVersion";
	
	public static final String SetupExeName = "setup.exe";

    public String getFeatureDescription() {
		return SMBWConstants.getString("netapp_vds_provider_feature_name");
    }


    /**
     * Returns true whenever getCurrentInstalledVersion finds a string version value, even one that
     * is empty after trimming; a missing key or a non-string value gives false.
     */
    public boolean isFeatureInstalled() {

	String ver = getCurrentInstalledVersion();

	
	if (ver == null ) { 
		return false;
	}
	return true;
    }
  
    /**
     * Replaces any detected copy by calling uninstall first, then hands the packaged MSI to
     * OSServer; a result of 0 from installMsiPackage is success, and any other value becomes -1.
     */
    public int install(Object installInfo) {

        System.out.println("#####################Testing#############################");
        System.out.println("Inside Install for NetApp MSI");

        if (isFeatureInstalled()) {
            System.out.println("Before calling the uninstall of NetApp Provider");
            uninstall(null);
            System.out.println("After calling the uninstall of NetApp Provider");
        }

        m_PackagedProductPath = OSServer.getInstance().getPackagedNetAppProviderPath();
        // The packaged path must contain a separator, or lastIndexOf returns -1 and substring
        // throws, which this method does not catch.
        String workingFolder = m_PackagedProductPath.substring(0, m_PackagedProductPath.lastIndexOf(File.separatorChar));
        System.out.println("Working Folder = " + workingFolder);


        int installStatus = OSServer.getInstance().installMsiPackage(m_PackagedProductPath, true);
        
        if (installStatus != 0) 
        {
            OSServer.getInstance().logMessage(425, "Failed to install Msi package: " + m_PackagedProductPath);
            
            setInstallStatus(- 1); // install failed

            return(getInstallStatus());
        }

        setInstallStatus(1);

        return(getInstallStatus());
    }

    /**
     * Runs setup.exe silently with the setup.iss response file, both taken from the folder of the
     * packaged provider path, as an alternative to install. Only an exit code of 0 gives 1; a
     * nonzero code or any exception, such as a path without a separator, falls through to -1.
     */
    public int installexe(Object installInfo) {
        try 
        {
            if (isFeatureInstalled()) {
                    System.out.println("Before calling the uninstall of NetApp Provider");
                    uninstall(null);
                    System.out.println("After calling the uninstall of NetApp Provider");
            }
            
            m_PackagedProductPath = OSServer.getInstance().getPackagedNetAppProviderPath();
            
            String workingFolder = m_PackagedProductPath.substring(0, m_PackagedProductPath.lastIndexOf(File.separatorChar));
            String newPath = workingFolder + File.separator + "setup.exe";
            String issPath = workingFolder + File.separator + "setup.iss";
            // For folder C:\pkg this builds "C:\pkg\setup.exe" /s /f1"C:\pkg\setup.iss".
            String cmdLine = "\"" + newPath + "\"" + " /s /f1" + "\"" + issPath + "\"";

            System.out.println("NetApp Hardware Provider Before getting status back..");
    
            int ret = Utilities.run(cmdLine, true);
    
            System.out.println("NetApp Hardware Provider After getting status back..");
            OSServer.getInstance().traceMessage(425, "ret:" + ret);
	
            if (ret == 0) 
            {
                setInstallStatus(1);
                return(1);
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
    	}

        setInstallStatus(- 1);

        return(- 1);
    }

    public String getInstallLocation() {

        return("");
    }

    /**
     * Returns the trimmed DisplayVersion string, or null when the value is absent or not REG_SZ;
     * isFeatureInstalled treats null as not installed.
     */
    public String getCurrentInstalledVersion() {
		
	WindowsRegistryElement wre = 
	    OSServer.getInstance().getWindowsRegistryValue(
		WinRegUninstallKey, 
		VersionValueName);

        if ((wre != null) && (wre.getType() == WindowsRegistryElement.REG_SZ)) {
            
	    String retval = wre.getValue().toString().trim();
            return(retval);
        }

        return(null);
    }

    public String getNewVersion() {
	return(Utilities.getProperty("packaged.netapp.provider.version"));
    }

    public boolean getFeatureInstallationRequired() {
        return (true);
    }

    /**
     * Removes the provider only when the registry version value exists and OSServer reports the
     * MSI product as installed (1). If the silent MSI uninstall returns nonzero, msiexec /x with
     * /qn is run, and it is run once more if the feature still looks installed. The result comes
     * from rereading the registry, not from any exit code.
     */
    public int uninstall(Object uninstallInfo) {
        
        System.out.println("Inside NetApp uninstall");

        System.out.print("Uninstalling " + this.getFeatureDescription() + "\n");

        WindowsRegistryElement wre = null;
        String tmpString = null;

        wre = OSServer.getInstance().getWindowsRegistryValue(WinRegUninstallKey, VersionValueName);

        if (wre != null && wre.getType() == WindowsRegistryElement.REG_SZ)
        {
            tmpString = m_PackagedProductId;
        }
        else
        {
            tmpString = null;
        }
    
        if (tmpString != null && OSServer.getInstance().getMsiProductInstalled(tmpString) == 1) 
        {
            int status = OSServer.getInstance().uninstallMsiProduct(tmpString, true);

            OSServer.getInstance().traceMessage(425, "Silently Uninstalling " + this.getFeatureDescription() + "return: " + status + "\n");

            if (status != 0) 
            {
                System.out.println("tmpstring = " + tmpString);
                String cmd = "msiexec /x " + "\"" + tmpString + "\"" + " /qn";
                System.out.print("cmd =" + cmd);
                Utilities.run(cmd, true);
    		
                if(isFeatureInstalled())
                {
                    cmd = "msiexec /x " + "\"" + tmpString + "\"" + " /qn";
                    System.out.print(cmd);
                    Utilities.run(cmd, true);
                }			
            }
        }


        WindowsRegistryElement wreUninstall = null;
        // If the version value can still be read after removal, the status is -2; a missing value
        // gives 2, including when nothing was installed to begin with.
        wreUninstall = OSServer.getInstance().getWindowsRegistryValue(WinRegUninstallKey, VersionValueName);

        if ( wreUninstall != null )
        {        	
            setInstallStatus(- 2); //uninstall failed     
        }
        else
        {
            setInstallStatus(2);
        }

        return(getInstallStatus());

    }
}
