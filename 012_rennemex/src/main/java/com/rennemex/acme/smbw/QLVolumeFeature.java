/*
 * Treats a packaged volume component as an MSI feature whose installed state and version are found
 * through a Windows service entry rather than through the MSI itself. The ImagePath of the
 * QLPartitionAgent service must point to an existing file, and that executable is then run with -v
 * and its output scanned for the version line. getNewVersionIsNewer compares that version with the
 * packaged one, and uninstall stops the service before handing removal to the MSI base class.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.MsiQLFeature;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.VersionComparator;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class QLVolumeFeature extends MsiQLFeature {
	
	public static final String WinRegKey = 
		"HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\QLPartitionAgent";
		
	public static final String PathValueName = "ImagePath";		
		
	public static final String QLVolumeExecName = "setup.exe";
	
	private static final int max_output_file_size = 1024;
	
	/**
	 * Passes the packaged installer path, a registry key, the value name QLVolumeProductId and the
	 * packaged version string to MsiQLFeature.
	 */
	public QLVolumeFeature() {
        super(OSServer.getInstance().getPackagedQLVolumeInstaller(),
                "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
                "QLVolumeProductId",
                SMBWConstants.getString("version_number"));	
	}

    	public String getFeatureDescription() {
        	return SMBWConstants.getString("qlvolume_feature_name");
    	}

	public boolean isFeatureInstalled() {

	    if (getExePath() != null) {
	        return true;
	    }

	    return false;
	}
		
	/**
	 * Returns 1 when nothing is installed (current version null), before any comparison, and then
	 * -1 when no new version is known. Otherwise it returns the result of
	 * VersionComparator.compareVersions(newVer, curVer) when that is -2, 1, -1 or 0, and -2 for
	 * any other value. For example, a null current version with new version 1.5 gives 1.
	 */
	public int getNewVersionIsNewer() {
		String curVer = getCurrentInstalledVersion();
		String newVer = getNewVersion();


		System.out.println("curVer ="+ curVer);
		System.out.println("newVer ="+ newVer);  
		
		if (curVer == null) {
	    		return 1;
		}

		if (newVer == null) {
	    		return -1;
		}

		if (-2 == VersionComparator.compareVersions(newVer, curVer)) {
	    		System.out.println("Unable to compare versions");
	    		return -2;
		}

		if (1 == VersionComparator.compareVersions(newVer, curVer)) {
	    		System.out.println("Version to install = " + newVer + " is newer than Current Version = "+ curVer);
	    		return 1;
		}

		if (-1 == VersionComparator.compareVersions(newVer, curVer)) {
	    		System.out.println("Current version = " + curVer + " is newer than Version to install = "+ newVer );
	    		return -1;
		}

		if (0 == VersionComparator.compareVersions(newVer, curVer)) {
	    		System.out.println("Current version = " + curVer + " is equal to Version to install = "+ newVer );
	    		return 0;
		}

		System.out.println("Cannot compare versions");

		return -2;
	}
	
	public String getInstallLocation() {
		return getInstallLocationFromExePath();
	}
	
	/**
	 * Returns null when the executable is missing or on any exception; output beyond 1024
	 * characters is ignored.
	 */
	public String getCurrentInstalledVersion() {
		try {
	    		Runtime rt = Runtime.getRuntime();
	    		String path = getExePath();
            
            		if (path == null) {
                		System.out.println("path = null");
                		return null;
            		}
            
            		System.out.println("path = " + path);
            
            		/*
             		*  Throw quotes around the executable as it might contain spaces.
             		*/
            		if (path.indexOf("\"") == -1) {
                		path = "\"" + path + "\"";
            		} // if

            		String cmdLine = path + " -v";
            		Process p = rt.exec(cmdLine);
            		char[] charStream = new char[max_output_file_size];
            		try {

            		// The process gets a wait of 1000 from waitForProcess and one read of standard
            		// output, and is destroyed in finally with both streams closed, so only what
            		// that single read returns is parsed.
            		SimpleQLFeature.waitForProcess(p, 1000);

            		InputStreamReader reader = new InputStreamReader(p.getInputStream());

            		reader.read(charStream, 0, charStream.length);
            		reader.close();
            		} finally {
            			p.destroy();
            			p.getInputStream().close();
            			p.getErrorStream().close();
            		}

            		String exeOut = new String(charStream).trim();
            
            		StringTokenizer tokenizer = new StringTokenizer(exeOut, "\n");
            		String tok = null;

            		boolean bIsAgt = false;
            		String lookFor = "Version:";             
            
            		// Lines are split on newline only, and the first one starting with "1." is
            		// returned trimmed; for output "Tool\nVersion:\n1.2.3\r" the result is
            		// "1.2.3", and output without such a line gives null.
            		while (tokenizer.hasMoreTokens()) {
                		tok = tokenizer.nextToken();      
                		if (tok.startsWith("1.")) {
                    			return tok.trim();
                		} // if
            		} // while
		} catch (Exception e) {
	    		e.printStackTrace();
		} // try
        
        return(null);
    }
      
    /**
     * Accepts only REG_SZ or REG_EXPAND_SZ ImagePath values and returns the trimmed path only if a
     * file exists there, so a leftover service entry without its file counts as not installed.
     */
    String getExePath() {
        //Get executable location from Reg entry 
        System.out.println("Debug : Inside getExePath()");
        
        WindowsRegistryElement wre = OSServer.getInstance().getWindowsRegistryValue(WinRegKey, PathValueName);
        
        if (wre != null && (wre.getType() == WindowsRegistryElement.REG_SZ ||
                            wre.getType() == WindowsRegistryElement.REG_EXPAND_SZ)) {
            String path = wre.getValue().toString().trim();
            
            if (path == null) {
		System.out.println("Path=null");         
                System.out.println("Path not found...returning null");
                return null;
            }
            
            try {
                 //If reg entry exists, check to see if file is present
                File QLVolumeFile = new File(path);
                
                if (QLVolumeFile.exists()) {
                    System.out.println("Path exists & Path = " + path);
                    return (path);
                }
                else {
                    System.out.println("Path exists but path file doesn't exists!");
                    return null;
                }
                
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Debug : End : Path not found...returning null");
                return null;
            } // try            
        } else {
            System.out.println("Wre=null");
            return null;	  
        }
    } // getExePath
        
	public boolean getFeatureInstallationRequired() {
		return true;
	}

    /**
     * Stops the service before the MSI removal starts, and returns the base class result
     * unchanged.
     */
    public int uninstall(Object uninstallInfo) {
        /* Stop RenneMex Partition agent service if it is running */
        OSServer.getInstance().setServiceRunning(QLPartitionAgent, false);
        
        /* Actual uninstall */
        int ret = super.uninstall(uninstallInfo);
        
        return ret;
    }
    
    public static final String QLPartitionAgent = "QLPartitionAgent";
    
}
