/*
 * Picks which AMD64 Windows driver package to offer, based on the host OS name in
 * m_HostInfo.acType and on the port type derived from the currently installed driver version. Each
 * of the three selection methods follows the same steps. It reads CURRENT_DRIVER_VERSION through
 * the OSServer singleton, nulls that version in demo mode when demoIsDrvInstalled reports no
 * driver, maps it with convertDriverVersionForDriverPORT, and then branches on isW2K3 and on
 * substrings of the OS name. getCDDriverPath and getminiDriverPath turn the chosen property key
 * into a path by prefixing getRootPathPrefix, while getOSDriverPrefix returns a short prefix
 * string instead of a path.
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
    static final String MS_WIN_2K = "Microsoft Windows 2000";
    static final String MS_WIN_XP = "Microsoft Windows XP";
    static final String MS_WIN_2K3 = "Microsoft Windows Server 2003";

    static final String INF_FILE_NAME = "oemsetup.inf";

    static final int INPUT_FILE_PADDING = 100;
    static final String DriverVer = "DriverVer";

    static final int TOKENS_IN_VERSION_NUMBER = 4;

    AMD64OSServer(HostInfo host, qlremote_jni _qlremote_jni)
    {
        super(host, _qlremote_jni);
        // Assigned after super(...) returns, so this replaces any library the superclass
        // constructor may have stored in m_FibreLiteLibrary.
        m_FibreLiteLibrary = new WindowsFLWLibrary("flw");
        // Done in the constructor, so every instance rewrites the RenneMexFibreLiteInstall entry
        // under the machine Run key with an element set to 0 and null.
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre.setValue(0, null);
        setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run", "RenneMexFibreLiteInstall", wre);
    }

    @Override
    public int getHostOSType()
    {
        // Fixed for this subclass: the result is 0 whatever acType holds.
        return 0;
    }

    public String getCDDriverPath()
    {
        mytrace();
        String installPath = null;
        // acType is a byte array decoded with the platform default charset; trim drops leading and
        // trailing characters up to space, including NUL padding, so the substring tests below see
        // only the name.
        String OS_Type = new String(m_HostInfo.acType).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");        
        if( OSServer.getInstance().isDemoMode() ) 
        {
            // A null currVer keeps currDrvPort null, which sends the W2K3 branch to its no-driver
            // case.
            if( !OSServer.getInstance().demoIsDrvInstalled() ) currVer = null;
        }
        System.out.println("----------------------------------------------------------------------");
        String currDrvPort = null;
        if( currVer != null ) currDrvPort = convertDriverVersionForDriverPORT(currVer);
        System.out.println("Current Driver Version = "+currVer);
        System.out.println("Current Driver Port = "+currDrvPort);
        System.out.println("----------------------------------------------------------------------");
        String keyString;
        // All three W2K3 branches select the same STOR key, so currDrvPort only changes the log
        // output in this method.
        if (isW2K3()) //If OS is W2K3 & x64 platform
        {
            System.out.println("OS = Windows 2003");
            if( currDrvPort == null ) 
            {
                System.out.println("CurrDrvPort==null, Default case");
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file" ;
            }
            else if( currDrvPort.equals("STOR Miniport")) 
            {
                System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file" ;    
            }
            else 
            {
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file" ;    
            }
        }
        else if (OS_Type.indexOf(MS_WIN_2K) != -1) //If OS is W2k & x64 platform
        {
            // Only a non-W2K3 name containing "Microsoft Windows 2000" selects the SCSI key; every
            // other route through this method selects the STOR key.
            keyString = "windows.scsi.amd64.driver.installation.file" ;//w2k_amd64
        }
        else //Default to STOR for XP & Vista
        {
            if (OS_Type.compareTo("microsoft windows vista") != -1)
            {
                System.out.println("Windows Vista, Install STOR") ;
                keyString = "windows.stor.amd64.driver.installation.file" ;//x64
            }
            else if (OS_Type.indexOf(MS_WIN_XP) != -1)
            {
                System.out.println("Windows XP, install STOR") ;
                keyString = "windows.stor.amd64.driver.installation.file" ;//xp_amd64
            }
            else
            {
                System.out.println("OS ! = W2k,W2k3,XP, returning STOR") ;
                keyString = "windows.stor.amd64.driver.installation.file" ;
            }
        }
        // No separator is inserted between the root prefix and the property value, so the property
        // value is appended exactly as stored.
        installPath = getRootPathPrefix() + Utilities.getProperty(keyString) ;

        System.out.print("CD driver path: " + installPath + ".\n");
        return installPath;
    }

    /**
     * Unlike getCDDriverPath, this returns null on any host where isW2K3 is false. For an
     * installed STOR driver, it returns a path only when the packaged driver compares as newer.
     */
    public String getminiDriverPath()
    {
        mytrace();
        String installPath = null;
        String OS_Type = new String(m_HostInfo.acType).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
        // Set only in the STOR branch, where it holds the version read from the packaged
        // installation file.
        String driverVersion = null;
        if( OSServer.getInstance().isDemoMode() ) 
        {
            if( !OSServer.getInstance().demoIsDrvInstalled() ) currVer = null;
        }
        System.out.println("----------------------------------------------------------------------");
        String currDrvPort = null;
        if( currVer != null ) currDrvPort = convertDriverVersionForDriverPORT(currVer);
        System.out.println("Current Driver Version = "+currVer);
        System.out.println("Current Driver Port = "+currDrvPort);
        System.out.println("----------------------------------------------------------------------");

        String keyString;
        if (isW2K3()) //If OS is W2K3 & x64 platform
        {
            System.out.println("OS = Windows 2003");
            if( currDrvPort == null ) 
            {                
                System.out.println("CurrDrvPort = null, Default case");
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file" ;
                installPath = getRootPathPrefix() + Utilities.getProperty(keyString) ;
                System.out.print("CD driver path: " + installPath + ".\n");
                return installPath;
            }
            else if( currDrvPort.equals("SCSI Miniport")) 
            {
                // An installed SCSI miniport always gets the STOR path, with no version
                // comparison.
                System.out.println("Windows 2K3, SCSI Driver Found,Upgrade to STOR");
                keyString = "windows.stor.amd64.driver.installation.file" ;    
                installPath = getRootPathPrefix() + Utilities.getProperty(keyString) ;
                System.out.print("CD driver path: " + installPath + ".\n");
                return installPath;
            }
            else if( currDrvPort.equals("STOR Miniport")) 
            {
                System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file" ;

                // Reads the version from the packaged STOR installation file, by its absolute
                // path, so it can be compared with the installed currVer.
                driverVersion = OSServer.getInstance().getDriverVersionFromFile((new File(getRootPathPrefix() + Utilities.getProperty(keyString))).getAbsolutePath())  ;
                System.out.println("WindowsDriverVersionComparator.compareVersions(driverVersion,currVer) = "+WindowsDriverVersionComparator.compareVersions(driverVersion,currVer));
                // compareVersions runs once for the log above and again here with the same
                // arguments. Only a result of exactly 1 returns a path; any other result logs the
                // message below and falls through to the final null.
                if(1 == WindowsDriverVersionComparator.compareVersions(driverVersion,currVer))
                {
                    System.out.println("Two driver versions are different");
                    System.out.println("Current Driver Version : " + currVer);
                    System.out.println("Driver Version to install: " + driverVersion);
                    installPath = getRootPathPrefix() + Utilities.getProperty(keyString);
                    System.out.print("CD driver path: " + installPath + ".\n");
                    return installPath;
                }
                System.out.println("Same driver found...or the driver installed is newer....Nothing to update");                
            }
            else 
            {
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file" ;
                installPath = getRootPathPrefix() + Utilities.getProperty(keyString) ;
                System.out.print("CD driver path: " + installPath + ".\n");
                return installPath;
            }        
        }
        // Reached on hosts where isW2K3 is false and when the installed STOR driver needs no
        // update, so callers must handle null here rather than a path.
        return null;
    }

    /**
     * Returns "w2k_amd64" only when isW2K3 is false and the name contains "Microsoft Windows 2000"
     * but neither the Vista nor the XP text; every other case returns "w2k3_amd64". For example,
     * acType "Microsoft Windows 2000 Server" with isW2K3 false fails the Vista and XP tests and
     * returns "w2k_amd64".
     */
    public String getOSDriverPrefix()
    {
        String OS_Type = new String(m_HostInfo.acType).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
         //if demo mode check if the driver is actually installed
        if( OSServer.getInstance().isDemoMode() ) 
        {
            if( !OSServer.getInstance().demoIsDrvInstalled() ) currVer = null;
        }
        System.out.println("************************************************");
        String currDrvPort = null;
        if( currVer != null ) 
        {
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
        }
        System.out.println("Current Driver Version = "+currVer);
        System.out.println("Current Driver Port = "+currDrvPort);
        System.out.println("************************************************");

        // The port found above only affects logging here; each W2K3 branch returns the same
        // prefix.
        if (isW2K3()) //If OS is W2K3 & x64 platform
        {
            System.out.println("OS = Windows 2003");
            if( currDrvPort == null ) 
            {
                System.out.println("CurrDrvPort==null, Default case");
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                return "w2k3_amd64";
            }
            else if( currDrvPort.equals("SCSI Miniport")) 
            {
                System.out.println("Windows 2K3, SCSI Driver Found, Install STOR");
                return "w2k3_amd64";
                
            }
            else if( currDrvPort.equals("STOR Miniport")) 
            {
                System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                return "w2k3_amd64";
            }
            else 
            {
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                return "w2k3_amd64";
            }               
        }
        else 
        {
            // Vista is matched case-insensitively against the lowercased name, while the XP and
            // 2000 checks that follow are case-sensitive.
            if (OS_Type.toLowerCase().indexOf("microsoft windows vista") != -1)
            {
                System.out.println("Windows Vista, Install STOR") ;
                return "w2k3_amd64";//x64
            }
            if (OS_Type.indexOf(MS_WIN_XP) != -1)
            {
                System.out.println("Windows XP, install STOR") ;
                return "w2k3_amd64";//xp_amd64
            }
            if (OS_Type.indexOf(MS_WIN_2K) != -1) //If OS is W2k & x64 platform
            {
                return "w2k_amd64";
            }
        }
        // Reached only when the name matched none of Vista, XP or 2000.
        System.out.println("OS ! = W2k,W2k3,XP, returning STOR") ;
        return "w2k3_amd64";        
    }
}
