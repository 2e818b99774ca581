/*
 * Chooses the driver package and driver-name prefix for AMD64 Windows hosts. getCDDriverPath,
 * getminiDriverPath and getOSDriverPrefix each read the installed driver version, treat it as
 * absent in demo mode without the demo driver, and turn it into a port type with
 * convertDriverVersionForDriverPORT. Each then branches on isW2K3 and on the OS name text in
 * m_HostInfo.acType. The two path methods pick a property key and return getRootPathPrefix()
 * followed by that property's value; getminiDriverPath also compares versions and returns null
 * when nothing needs updating. The constructor sets up the flw library and writes one Run registry
 * value.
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
     * Product names are matched as substrings of the host type text; the path and prefix methods
     * test only MS_WIN_2K and MS_WIN_XP.
     */
    static final String MS_WIN_2K = "Microsoft Windows 2000";

    static final String MS_WIN_XP = "Microsoft Windows XP";

    static final String MS_WIN_2K3 = "Microsoft Windows Server 2003";

    static final String INF_FILE_NAME = "oemsetup.inf";

    static final int INPUT_FILE_PADDING = 100;

    static final String DriverVer = "DriverVer";

    static final int TOKENS_IN_VERSION_NUMBER = 4;

    AMD64OSServer(HostInfo hostInfo,
                qlremote_jni _qlremote_jni)
    {
        super(hostInfo, _qlremote_jni);
        m_FibreLiteLibrary = new WindowsFLWLibrary("flw");
        // Writes the named Run value on every construction, using an element set to type 0 with a
        // null value; the return code of the write is ignored.
        WindowsRegistryElement wre = new WindowsRegistryElement();
        wre.setValue(0, null);
        setWindowsRegistryValue(
                "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
                "RenneMexFibreLiteInstall", wre);
    }

    /**
     * Returns the fixed OS type code 0 for every host this class serves.
     */
    public int getHostOSType()
    {
        return 0;
    }

    public String getCDDriverPath()
    {
        mytrace();
        // trim() also strips trailing NUL chars left in the char array, since it removes every
        // char up to and including space.
        String OS_Type = new String(m_HostInfo.acType).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile(
                "CURRENT_DRIVER_VERSION");

        // In demo mode the installed version counts only when demoIsDrvInstalled says so;
        // otherwise the host is treated as having no driver.
        if ((OSServer.getInstance().isDemoMode())
                && (!OSServer.getInstance().demoIsDrvInstalled()))
        {
            currVer = null;
        }
        System.out.println("----------------------------------------------------------------------");

        // Stays null when no version was found, which every branch below treats as having no
        // driver.
        String currDrvPort = null;
        if (currVer != null)
        {
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
        }
        System.out.println("Current Driver Version = " + currVer);
        System.out.println("Current Driver Port = " + currDrvPort);
        System.out.println("----------------------------------------------------------------------");

        String keyString;
        // Outside Windows Server 2003, only a host type containing MS_WIN_2K gets the SCSI key; XP
        // and every other name get the STOR key. The two names do not contain each other, so the
        // test order does not matter.
        if (!isW2K3())
        {
            if (OS_Type.indexOf(MS_WIN_2K) != -1)
            {
                keyString = "windows.scsi.amd64.driver.installation.file";
            }
            else if (OS_Type.indexOf(MS_WIN_XP) != -1)
            {
                System.out.println("Windows XP, install STOR");
                keyString = "windows.stor.amd64.driver.installation.file";
            }
            else
            {
                System.out.println("OS ! = W2k,W2k3,XP, returning STOR");
                keyString = "windows.stor.amd64.driver.installation.file";
            }
        }
        else
        {
            // For Windows Server 2003 systems, always install the STOR driver,
            // replacing either a SCSI or STOR driver (if previously installed).
            System.out.println("OS = Windows 2003");

            // All three Windows Server 2003 branches choose the STOR key, so currDrvPort only
            // changes what is printed here.
            if (null == currDrvPort)
            {
                System.out.println("CurrDrvPort==null, Default case");
                /*
                 * Found no driver, install STOR
                 */
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file";

            }
            else if (currDrvPort.equals("STOR Miniport"))
            {
                /*
                 * STOR Driver, install STOR
                 */
                System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file";
            }
            else
            {
                /*
                 * Default Case : Found Nothing.
                 */
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file";
            }
        }
        // The property value for the chosen key is appended to getRootPathPrefix() with no
        // separator added, so any separator must come from one of the two.
        String retval = getRootPathPrefix()
                + Utilities.getProperty(keyString);

        System.out.print("CD driver path: " + retval + ".\n");
        return retval;
    }// getCDDriverPath()

    public String getminiDriverPath()
    {
        mytrace();
        String OS_Type = new String(m_HostInfo.acType).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile(
                "CURRENT_DRIVER_VERSION");

        String driverVersion = null;
        String keyString = null;

        // Same demo-mode rule as in getCDDriverPath: without the demo driver, the version is taken
        // as null.
        if ((OSServer.getInstance().isDemoMode())
                && (!OSServer.getInstance().demoIsDrvInstalled()))
        {
            currVer = null;
        }
        System.out.println("----------------------------------------------------------------------");

        String currDrvPort = null;
        if (currVer != null)
        {
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
        }
        System.out.println("Current Driver Version = " + currVer);
        System.out.println("Current Driver Port = " + currDrvPort);
        System.out.println("----------------------------------------------------------------------");

        // Returns null before any key is chosen, so outside Windows Server 2003 this method offers
        // no package at all.
        if (!isW2K3())
        {
            return null;
        }

        else
        {

            /*
             * If the OS is Windows 2003, the STOR driver is chosen for
             * installation; an installed STOR driver of the same version
             * is left as it is.
             */
            System.out.println("OS = Windows 2003");

            // Only the exact port strings SCSI Miniport and STOR Miniport reach the named
            // branches; any other text falls to the last one and, like null, gets the STOR key.
            if (null == currDrvPort)
            {
                /*
                 * Found no driver, install STOR
                 */
                System.out.println("CurrDrvPort = null, Default case");
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file";

            }
            else if (currDrvPort.equals("SCSI Miniport"))
            {
                /*
                 * In the case of existing SCSI driver, upgrade to STOR Driver
                 */
                System.out.println("Windows 2K3, SCSI Driver Found,Upgrade to STOR");
                keyString = "windows.stor.amd64.driver.installation.file";
            }
            else if (currDrvPort.equals("STOR Miniport"))
            {
                /*
                 * Install STOR driver type
                 */
                System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                // The package version is read from the absolute path of the chosen STOR file, the
                // same path this method would return.
                keyString = "windows.stor.amd64.driver.installation.file";

                // compares driver in the installation package with the current one
                driverVersion =
                        OSServer.getInstance().getDriverVersionFromFile(
                                (new File(
                                        (getRootPathPrefix() + Utilities
                                                .getProperty(keyString)))).getAbsolutePath());
                // compareVersions runs twice, once for this printout and once for the decision
                // below.
                System.out
                        .println("WindowsDriverVersionComparator.compareVersions(driverVersion,currVer) = "
                                + WindowsDriverVersionComparator.compareVersions(
                                                driverVersion, currVer));
                // Only a result of 0 returns null; any other result falls through to return the
                // STOR package path.
                if (0 == WindowsDriverVersionComparator.compareVersions(driverVersion, currVer))
                {
                    System.out.println("Same driver found..Nothing to update");
                    return null;
                }
                else
                {
                    System.out.println("Two driver versions are different");
                    System.out.println("Current Driver Version : " + currVer);
                    System.out.println("Driver Version to install: " + driverVersion);
                }

            }
            else
            {
                /*
                 * Default Case : Found Nothing.
                 */
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                keyString = "windows.stor.amd64.driver.installation.file";
            }
        }
        // Every path that reaches here has set a STOR key, so keyString is not null at this point.
        String retval = getRootPathPrefix()
                + Utilities.getProperty(keyString);

        System.out.print("CD driver path: " + retval + ".\n");

        return retval;

    }// getminiDriverPath()

    public String getOSDriverPrefix()
    {
        // Reads the same demo-adjusted version and port as the path methods but only prints them;
        // the prefix depends on the OS alone.
        String OS_Type = new String(m_HostInfo.acType).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile(
                "CURRENT_DRIVER_VERSION");
        if ((OSServer.getInstance().isDemoMode())
                && (!OSServer.getInstance().demoIsDrvInstalled()))
        {
            currVer = null;
        }

        System.out.println("************************************************");
        String currDrvPort = null;
        if (null != currVer)
        {
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
        }
        System.out.println("Current Driver Version = " + currVer);
        System.out.println("Current Driver Port = " + currDrvPort);
        System.out.println("************************************************");

        // Only a non-2003 host whose type contains MS_WIN_2K gets w2k_amd64. Every other path,
        // including all four Windows Server 2003 branches, returns w2k3_amd64, matching the key
        // choice of getCDDriverPath.
        if (!isW2K3())
        {
            if (OS_Type.indexOf(MS_WIN_XP) != -1)
            {
                System.out.println("Windows XP, install STOR");
                return "w2k3_amd64";
            }
            else if (OS_Type.indexOf(MS_WIN_2K) != -1)
            {
                return "w2k_amd64";
            }
            else
            {
                System.out.println("OS ! = W2k,W2k3,XP, returning STOR");
                return "w2k3_amd64";
            }
        }
        else
        {
            // For Windows Server 2003 systems, always install the STOR driver,
            // replacing either a SCSI or STOR driver (if previously installed).
            System.out.println("OS = Windows 2003");
            if (null == currDrvPort)
            {
                System.out.println("CurrDrvPort==null, Default case");
                /*
                 * Found no driver, install STOR
                 */
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                return "w2k3_amd64";
            }
            else if (currDrvPort.equals("SCSI Miniport"))
            {
                /*
                 * In the case of existing SCSI driver, Install STOR Driver
                 */
                System.out.println("Windows 2K3, SCSI Driver Found, Install STOR");
                return "w2k3_amd64";
            }
            else if (currDrvPort.equals("STOR Miniport"))
            {
                /*
                 * STOR Driver, install STOR
                 */
                System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                return "w2k3_amd64";
            }
            else
            {
                /*
                 * Default Case : Found Nothing.
                 */
                System.out.println("Default Case : Found Nothing.....");
                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                return "w2k3_amd64";
            }
        }
    }// end getOSDriverPrefix()
} // AMD64 Server
