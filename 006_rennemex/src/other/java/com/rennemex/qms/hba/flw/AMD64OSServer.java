/*
 * Chooses which AMD64 Windows driver package to install by combining the host OS name from
 * m_HostInfo.acType with a port type derived from the currently installed driver version. Each
 * chooser method reads the installed version, treats it as absent in demo mode when no driver is
 * installed, and turns it into a port name with convertDriverVersionForDriverPORT. It then maps
 * the OS and port to a property key, whose value is appended to getRootPathPrefix().
 * getCDDriverPath and getOSDriverPrefix give an answer for every OS. getSmbwDriverPath and
 * getminiDriverPath return null outside Windows Server 2003, and they also compare the packaged
 * driver version with the installed one. The constructor sets up the flw library and writes a
 * registry value under the Run key.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsDriverVersionComparator;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

class AMD64OSServer extends WindowsOSServer
{
    static final String MS_WIN_NT = "Microsoft Windows NT";

    /**
     * MS_WIN_2K, MS_WIN_XP and MS_WIN_VISTA are matched with indexOf against the trimmed host OS
     * string, so any acType that contains the name matches, whatever text surrounds it.
     */
    static final String MS_WIN_2K = "Microsoft Windows 2000";

    static final String MS_WIN_XP = "Microsoft Windows XP";

    static final String MS_WIN_2K3 = "Microsoft Windows Server 2003";

    static final String MS_WIN_VISTA = "Microsoft Windows Vista";

    static final String INF_FILE_NAME = "oemsetup.inf";

    static final int INPUT_FILE_PADDING = 100;

    static final String DriverVer = "DriverVer";

    static final int TOKENS_IN_VERSION_NUMBER = 4;

    /**
     * Builds on the superclass state first, because the library field and the registry write below
     * rely on the host information and native library passed up to it.
     */
    AMD64OSServer(HostInfo in_HostInfo, qlremote_jni in_NativeLib)
    {
        super(in_HostInfo, in_NativeLib);
        // Runs after super() returns, so this Windows flw library is the one left in
        // m_FibreLiteLibrary for the rest of the object's life.
        m_FibreLiteLibrary = new WindowsFLWLibrary("flw");

        // write the RenneMexFibreLiteInstall entry under the Run key
        WindowsRegistryElement valueType = new WindowsRegistryElement();
        valueType.setValue(0, null);
        this.setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
                "RenneMexFibreLiteInstall", valueType);
    }

    /**
     * Always reports 0 for this server, whatever the host actually runs.
     */
    public int getHostOSType()
    {
        return 0;
    }

    /**
     * Always returns a path: the STOR AMD64 package for every host except Windows 2000, which gets
     * the SCSI package. The installed driver only changes the console output, not the result.
     */
    public String getCDDriverPath ()
    {
        mytrace();

        // String.trim strips leading and trailing characters up to U+0020, which includes NUL and
        // space padding, so the indexOf checks below see only the OS name.
        String OS_Type = new String(
                m_HostInfo.acType).trim();
        // A null result leaves currDrvPort null, and the branches below treat that as no installed
        // driver.
        String currVer = OSServer.getInstance().getDriverVersionFromFile(
    			"CURRENT_DRIVER_VERSION");
        String retVal = "";
        String currDrvPort = null;
        String keyString = null;
        // In demo mode with no simulated driver installed, the real version is discarded so that
        // the no-driver case is taken.
        if((OSServer.getInstance().isDemoMode()==true) && (OSServer.getInstance().demoIsDrvInstalled()==false))  
        {
             currVer = null;
        }
        System.out.println("----------------------------------------------------------------------");
        // convertDriverVersionForDriverPORT is only called with a non-null version, and its result
        // is compared against "SCSI Miniport" and "STOR Miniport" below.
        if(currVer!=null)
        {
    		  currDrvPort = convertDriverVersionForDriverPORT(currVer);
    	}
        System.out.println("Current Driver Version = "+currVer);
        System.out.println("Current Driver Port = "+currDrvPort);
        System.out.println("----------------------------------------------------------------------");
        // Windows Server 2003 is tested before the name checks. Inside it, the null, STOR and any
        // other port cases all choose the STOR key, so they differ only in what they print.
        if (isW2K3())
        {
        	System.out.println("OS = Windows 2003");
        	if(currDrvPort==null)
        	{
	        	System.out.println("CurrDrvPort==null, Default case");
	        	System.out.println("Default Case : Found Nothing.....");
		    	System.out.println("Windows 2K3, No Driver Found, Install STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
        	}
        	else if(currDrvPort.equals("STOR Miniport"))
        	{
		    	System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
        	}
        	else
        	{
	        	System.out.println("Default Case : Found Nothing.....");
		    	System.out.println("Windows 2K3, No Driver Found, Install STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
        	}

        }

        else if(OS_Type.indexOf(MS_WIN_2K) != -1)
        {
        	keyString = "windows.scsi.amd64.driver.installation.file";

        }
        else if(OS_Type.indexOf(MS_WIN_VISTA)!=-1)
        {
	    	System.out.println("Windows Vista, Install STOR");
        	keyString = "windows.stor.amd64.driver.installation.file";
        }
        else if (OS_Type.indexOf(MS_WIN_XP)!=-1)
        {
	    	System.out.println("Windows XP, install STOR");
        	keyString = "windows.stor.amd64.driver.installation.file";

        }
        else
        {
	    	// Any host not matched above, including an empty acType, falls back to the STOR
	    	// package.
	    	System.out.println("OS ! = W2k,W2k3,XP, returning STOR");
        	keyString = "windows.stor.amd64.driver.installation.file";
        }

        // The property value is appended directly to the root prefix, so the prefix must already
        // end with whatever separator the property value expects.
        retVal = getRootPathPrefix() + Utilities.getProperty(keyString);
        System.out.print("CD driver path: " + retVal + ".\n");

        return retVal;

    }

    /**
     * Returns a STOR package path or null. Null means either that the host is not Windows Server
     * 2003, or that the installed STOR driver is at least as new as the packaged one.
     */
    public String getSmbwDriverPath ()
    {
        mytrace();

        String OS_Type = new String(
                m_HostInfo.acType).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile(
    			"CURRENT_DRIVER_VERSION");
        String retVal = "";
        String currDrvPort = null;
        String keyString = null;
        // The demo check runs after the version is read, so in demo mode with no driver installed
        // the method behaves as if the file gave no version.
        if((OSServer.getInstance().isDemoMode()==true) && (OSServer.getInstance().demoIsDrvInstalled()==false))  
        {
             currVer = null;
        }
        String driverVersion = null;
        System.out.println("----------------------------------------------------------------------");
        if(currVer!=null)
        {
    		  currDrvPort = convertDriverVersionForDriverPORT(currVer);
    	}
        System.out.println("Current Driver Version = "+currVer);
        System.out.println("Current Driver Port = "+currDrvPort);
        System.out.println("----------------------------------------------------------------------");
        // Unlike getCDDriverPath, non-2003 hosts get no path at all; see the final else.
        if (isW2K3())
        {
        	System.out.println("OS = Windows 2003");
        	// With no installed driver, the STOR package is returned straight away without any
        	// version comparison.
        	if(currDrvPort==null)
        	{
	        	System.out.println("CurrDrvPort = null, Default case");
	        	System.out.println("Default Case : Found Nothing.....");
		    	System.out.println("Windows 2K3, No Driver Found, Install STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
            	retVal = getRootPathPrefix() + Utilities.getProperty(keyString);
                System.out.print("CD driver path: " + retVal + ".\n");
    	        return retVal;
        	}
        	else if(currDrvPort.equals("SCSI Miniport"))
        	{
		    	// An installed SCSI miniport is always replaced by the STOR package, again without
		    	// comparing versions.
		    	System.out.println("Windows 2K3, SCSI Driver Found,Upgrade to STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
            	retVal = getRootPathPrefix() + Utilities.getProperty(keyString);
                System.out.print("CD driver path: " + retVal + ".\n");
    	        return retVal;
        	}
        	else if(currDrvPort.equals("STOR Miniport"))
        	{
		    	System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
	        	// Reads the version of the packaged STOR installation file through its absolute
	        	// path, so that it can be compared with the installed version in currVer.
	        	driverVersion = OSServer.getInstance().getDriverVersionFromFile(
                    new File(getRootPathPrefix() + Utilities.getProperty(keyString))
                            .getAbsolutePath());
	        	System.out.println("WindowsDriverVersionComparator.compareVersions(currVer,driverVersion)" +
                        " = " +
	        			WindowsDriverVersionComparator.compareVersions(currVer,driverVersion));
	        	// Only a comparator result of exactly 1, with the packaged version as the first
	        	// argument, leads to an install. Any other result from compareVersions falls
	        	// through to the null return.
	        	if(1 == WindowsDriverVersionComparator.compareVersions(
                                                                     driverVersion,currVer))
	        	{
	        		System.out.println("Driver version to install is newer than current driver");
	        		System.out.println("Current Driver Version : " + currVer);
	        		System.out.println("Driver Version to install: " + driverVersion);
	            	retVal = getRootPathPrefix() + Utilities.getProperty(keyString);
	                System.out.print("CD driver path: " +retVal + ".\n");
	    	        return retVal;
	        	}
	        	// Same driver found
	        	else
	        	{
	                System.out.println(
                            "Same driver found...or current driver version greater than packaged...Nothing to update");
	                // Null here tells the caller there is nothing to install, the same signal the
	                // non-2003 branch gives.
	                return null;
	        	}
        	}
        	else
        	{
	        	// A port name that is neither SCSI nor STOR is handled like a missing driver, so
	        	// the STOR package path is returned.
	        	System.out.println("Default Case : Found Nothing.....");
		    	System.out.println("Windows 2K3, No Driver Found, Install STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
            	retVal = getRootPathPrefix() + Utilities.getProperty(keyString);
                System.out.print("CD driver path: " + retVal + ".\n");
    	        return retVal;
        	}

        }
        else
        {
        	// Every host other than Windows Server 2003 gets null from this method, whatever
        	// driver is installed.
        	return null;
        }

    }

    /**
     * Returns the STOR AMD64 package path without looking at the OS, the installed driver or demo
     * mode.
     */
    public String getIscsiDriverPath ()
    {
        return (getRootPathPrefix() +
                Utilities.getProperty(
                        "windows.stor.amd64.driver.installation.file"));
    }

    /**
     * Returns the SCSI AMD64 package path without looking at the OS, the installed driver or demo
     * mode.
     */
    public String getscsiDriverPath ()
    {
        return (getRootPathPrefix() +
                Utilities.getProperty(
                        "windows.scsi.amd64.driver.installation.file"));
    }

    /**
     * Selects the path with the same branches and the same comparison as getSmbwDriverPath,
     * differing only in the text it prints, so the two methods return the same value for the same
     * host state.
     */
    public String getminiDriverPath ()
    {
        mytrace();

        String OS_Type = new String(
                m_HostInfo.acType).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile(
    			"CURRENT_DRIVER_VERSION");
        String driverVersion = null;
        if((OSServer.getInstance().isDemoMode()==true) && (OSServer.getInstance().demoIsDrvInstalled()==false))  
        {
             currVer = null;
        }
        String retVal = "";
        String currDrvPort = null;
        String keyString = null;

        System.out.println("----------------------------------------------------------------------");
        if(currVer!=null)
        {
    		  currDrvPort = convertDriverVersionForDriverPORT(currVer);
    	}
        System.out.println("Current Driver Version = "+currVer);
        System.out.println("Current Driver Port = "+currDrvPort);
        System.out.println("----------------------------------------------------------------------");
        // Non-2003 hosts skip every check below and receive null from the final else.
        if (isW2K3())
        {
        	System.out.println("OS = Windows 2003");
        	if(currDrvPort==null)
        	{
	        	System.out.println("CurrDrvPort = null, Default case");
	        	System.out.println("Default Case : Found Nothing.....");
		    	System.out.println("Windows 2K3, No Driver Found, Install STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
            	retVal = getRootPathPrefix() + Utilities.getProperty(keyString);
                System.out.print("CD driver path: " + retVal + ".\n");
    	        return retVal;
        	}
        	else if(currDrvPort.equals("SCSI Miniport"))
        	{
		    	System.out.println("Windows 2K3, SCSI Driver Found,Upgrade to STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
            	retVal = getRootPathPrefix() + Utilities.getProperty(keyString);
                System.out.print("CD driver path: " + retVal + ".\n");
    	        return retVal;
        	}
        	else if(currDrvPort.equals("STOR Miniport"))
        	{
		    	System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
	        	driverVersion = OSServer.getInstance().getDriverVersionFromFile(
                    new File(getRootPathPrefix() + Utilities.getProperty(keyString))
                            .getAbsolutePath());
	        	System.out.println("WindowsDriverVersionComparator.compareVersions(driverVersion,currVer)" +
                        " = " +
	        			WindowsDriverVersionComparator.compareVersions(driverVersion,currVer));
	        	// The packaged version comes first, so 1 means the packaged STOR driver is newer
	        	// than the installed one and its path is returned.
	        	if(1 == WindowsDriverVersionComparator.compareVersions(
                                                                     driverVersion,currVer))
	        	{
	        		System.out.println("Two driver versions are different");
	        		System.out.println("Current Driver Version : " + currVer);
	        		System.out.println("Driver Version to install: " + driverVersion);
	            	retVal = getRootPathPrefix() + Utilities.getProperty(keyString);
	                System.out.print("CD driver path: " +retVal + ".\n");
	    	        return retVal;
	        	}
	        	// Same driver found
	        	else
	        	{
	                System.out.println(
                            "Same driver found...or the driver installed is newer....Nothing to update");
	                // A packaged version equal to or older than the installed one yields null, so
	                // the caller performs no update.
	                return null;
	        	}
        	}
        	else
        	{
	        	System.out.println("Default Case : Found Nothing.....");
		    	System.out.println("Windows 2K3, No Driver Found, Install STOR");
	        	keyString = "windows.stor.amd64.driver.installation.file";
            	retVal = getRootPathPrefix() + Utilities.getProperty(keyString);
                System.out.print("CD driver path: " + retVal + ".\n");
    	        return retVal;
        	}

        }
        else
        {
        	return null;
        }

    }

    /**
     * Returns "w2k_amd64" only when the host string contains the Windows 2000 name and the host is
     * not Windows Server 2003; every other case returns "w2k3_amd64". The installed driver version
     * is read and printed but never changes the result.
     */
    public String getOSDriverPrefix()
    {
        String OS_Type = new String(
                m_HostInfo.acType).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile(
    			"CURRENT_DRIVER_VERSION");
        String currDrvPort = null;
        String retVal = null;
        if((OSServer.getInstance().isDemoMode()==true) && (OSServer.getInstance().demoIsDrvInstalled()==false))  
        {
             currVer = null;
        }
        System.out.println("************************************************");
        if(currVer!=null)
        {
    		currDrvPort = convertDriverVersionForDriverPORT(currVer);
    	}
        System.out.println("Current Driver Version = " + currVer);
        System.out.println("Current Driver Port = " + currDrvPort);
        System.out.println("************************************************");
        // All four port cases under Windows Server 2003 return the same prefix, so only the
        // printed text tells them apart.
        if (isW2K3())
        {
        	System.out.println("OS = Windows 2003");
        	if(currDrvPort==null)
        	{
	        	System.out.println("CurrDrvPort==null, Default case");
	        	System.out.println("Default Case : Found Nothing.....");
		    	System.out.println("Windows 2K3, No Driver Found, Install STOR");
	        	retVal = "w2k3_amd64";
        	}
        	else if(currDrvPort.equals("SCSI Miniport"))
        	{
		    	System.out.println("Windows 2K3, SCSI Driver Found, Install " +
                        "STOR");
	        	retVal = "w2k3_amd64";
        	}
        	else if(currDrvPort.equals("STOR Miniport"))
        	{
		    	System.out.println("Windows 2K3, STOR Driver Found, Install " +
                        "STOR");
	        	retVal = "w2k3_amd64";
        	}
        	else
        	{
	        	System.out.println("Default Case : Found Nothing.....");
		    	System.out.println("Windows 2K3, No Driver Found, Install STOR");
	        	retVal = "w2k3_amd64";
        	}

        }
        else if(OS_Type.indexOf(MS_WIN_VISTA) != -1)
        {
	    	System.out.println("Windows Vista, Install STOR");
        	retVal = "w2k3_amd64";
        }
        else if (OS_Type.indexOf(MS_WIN_XP)!=-1)
        {
	    	System.out.println("Windows XP, install STOR");
        	retVal = "w2k3_amd64";

        }
        else if(OS_Type.indexOf(MS_WIN_2K) != -1)
        {
        	// The order of the Vista, XP and 2000 checks does not change the result, because each
        	// name only matches its own OS string.
        	retVal = "w2k_amd64";
        }
        else
        {
	    	System.out.println("OS ! = W2k,W2k3,XP, returning STOR");
        	retVal = "w2k3_amd64";
        }

        // retVal is never null here, because every branch above assigns one of the two prefixes.
        return retVal;
    }

}
