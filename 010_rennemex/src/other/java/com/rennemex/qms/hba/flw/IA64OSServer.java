package com.rennemex.qms.hba.flw;

import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsDriverVersionComparator;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

/**
 * IA64 variant of the Windows server; chooses between the SCSI and STOR miniport driver files
 * based on the OS and on the port type of the driver already installed.
 */
class IA64OSServer extends WindowsOSServer {

    // Windows version constants
    static final String MS_WIN_NT = "Microsoft Windows NT";
    static final String MS_WIN_2K = "Microsoft Windows 2000";
    static final String MS_WIN_XP = "Microsoft Windows XP";

    static final String MS_WIN_2K3 = "Microsoft Windows Server 2003";

    static final String INF_FILE_NAME = "oemsetup.inf";

    static final int INPUT_FILE_PADDING = 100;
    static final String DriverVer = "DriverVer";
    static final int TOKENS_IN_VERSION_NUMBER = 4;

    /**
     * After the base constructor, selects the "flw" library, writes the RenneMexFibreLiteInstall
     * value under the Run key from an element set to (0, null), and marks the host as IA64.
     */
    IA64OSServer(HostInfo hostInfo, qlremote_jni _qlremote_jni) {
        super(hostInfo, _qlremote_jni);
        // Initialize the FibreLite library handle
        m_FibreLiteLibrary = new WindowsFLWLibrary("flw");
        WindowsRegistryElement winElement = new WindowsRegistryElement();
        winElement.setValue(0, null);
        setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run",
                "RenneMexFibreLiteInstall", winElement);
        bIA64 = true;
    }

    /**
     * Return the HOST OS type.
     */
    public int getHostOSType() {
        // Always 0 for this class, whatever acType holds.
        return 0;
    }

    /**
     * @return A String representing path location to the appropriate CD
     *         driver directory (or file).
     * 
     */
    public String getCDDriverPath() {
        mytrace();
        String keyString = null;
        String OS_Type = (new String(m_HostInfo.acType)).trim();
        // In demo mode with no driver installed, the version is forced to null so the "no driver"
        // branch is taken.
        String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
        // If in Demo mode, and the driver is not installed, set the
        // Current Driver Version to null
        if (OSServer.isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled())
            currVer = null;
        System.out.println("----------------------------------------------------------------------");
        String currDrvPort = null;
        if (currVer != null)
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
        System.out.println("Current Driver Version = " + currVer);
        System.out.println("Current Driver Port = " + currDrvPort);
        System.out.println("----------------------------------------------------------------------");
        // isW2K3() is checked before the acType substring tests, so 2003 is decided without
        // looking at acType.
        if (isW2K3()) {
            System.out.println("OS = Windows 2003");
            if (currDrvPort == null) {
                System.out.println("currDrvPort = null, Default case");
                // default case
                System.out.println("Default Case : Found Nothing.....");

                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                keyString = "windows.stor.ia64.driver.installation.file";
            } else if (currDrvPort.equals("SCSI Miniport")) {
                // return scsi driver for win2k_ia64
                System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");
                keyString = "windows.scsi.ia64.driver.installation.file";
            } else if (currDrvPort.equals("STOR Miniport")) {
                // return stor driver for win2k3_ia64
                System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                keyString = "windows.stor.ia64.driver.installation.file";
            } else {
                // default case
                System.out.println("Default Case : Found Nothing.....");

                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                keyString = "windows.stor.ia64.driver.installation.file";
            }
        } else if (OS_Type.indexOf(MS_WIN_XP) != -1) {
            System.out.println("OS = Windows XP");
            if (currDrvPort == null) {
                System.out.println("currDrvPort = null, Default case");
                // default case
                System.out.println("Default Case : Found Nothing.....");

                System.out.println("Windows XP, No Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                keyString = "windows.stor.ia64.driver.installation.file";
            } else if (currDrvPort.equals("SCSI Miniport")) {
                // return scsi driver for win2k_ia64
                System.out.println("Windows XP, SCSI Driver Found, Install SCSI");
                keyString = "windows.scsi.ia64.driver.installation.file";
            } else if (currDrvPort.equals("STOR Miniport")) {
                // return stor driver for win2k3_ia64
                System.out.println("Windows XP, STOR Driver Found, Install STOR");
                keyString = "windows.stor.ia64.driver.installation.file";
            } else {
                // default case
                System.out.println("Default Case : Found Nothing.....");

                System.out.println("Windows XP, No Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                keyString = "windows.stor.ia64.driver.installation.file";
            }
        } else if ((OS_Type.indexOf(MS_WIN_2K) != -1)) {
            // return scsi driver for win2k_ia64
            keyString = "windows.scsi.ia64.driver.installation.file";
        } else {
            // if OS not W2K,W2k3 or XP, Do not worry, just return scsi miniport
            // driver
            System.out.println("OS != W2k,W2k3,XP, platform = IA64 , return SCSI");
            keyString = "windows.scsi.ia64.driver.installation.file";
        }

        // No separator is inserted between the root prefix and the property value, so one of them
        // must supply it.
        String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
        System.out.print("CD driver path: " + retval + ".\n");
        return retval;
    }

    /**
     * @return A String representing path location to the appropriate miniport
     *         driver directory (or file).
     * 
     */
    public String getminiDriverPath() {
        mytrace();
        String keyString = null;
        new String(m_HostInfo.acType).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
        String driverVersion = null;
        // If in Demo mode, and the driver is not installed, set the
        // Current Driver Version to null
        if (OSServer.isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled())
            currVer = null;
        System.out.println("----------------------------------------------------------------------");
        String currDrvPort = null;
        if (currVer != null)
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
        System.out.println("Current Driver Version = " + currVer);
        System.out.println("Current Driver Port = " + currDrvPort);
        System.out.println("----------------------------------------------------------------------");
        if (isW2K3()) {
            System.out.println("OS = Windows 2003");
            // Default case
            if (currDrvPort == null) {
                System.out.println("CurrDrvPort=null,default case");
                // Default case
                System.out.println("Default Case : Found Nothing.....");

                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                keyString = "windows.stor.ia64.driver.installation.file";
            }
            // Found scsi driver - upgrade to stor
            else if (currDrvPort.equals("SCSI Miniport")) {
                System.out.println("Windows 2K3, SCSI Driver Found,Upgrade to STOR");
                // return stor driver for win2k3_ia64
                keyString = "windows.stor.ia64.driver.installation.file";
            }
            // Found stor driver - update stor
            else if (currDrvPort.equals("STOR Miniport")) {
                System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                keyString = "windows.stor.ia64.driver.installation.file";
                // Read the version from the driver file's absolute path
                driverVersion = OSServer.getInstance().getDriverVersionFromFile(new File(getRootPathPrefix()+Utilities.getProperty(keyString)).getAbsolutePath());
                
                System.out.println("WindowsDriverVersionComparator.compareVersions(driverVersion,currVer) = "
                        + WindowsDriverVersionComparator.compareVersions(driverVersion, currVer));
                // Only a result of 0 (equal) skips the update. Any difference, older or newer,
                // goes on to return the path.
                if (0 == WindowsDriverVersionComparator.compareVersions(driverVersion, currVer)) // Ver1 ==
                                                                                                    // Ver2
                {
                    // Same driver - nothing to update
                    System.out.println("Same driver found..Nothing to update");
                    return null;
                } else
                {
                    // driver versions differ - update the driver
                    System.out.println("Two driver versions are different");
                    System.out.println("Current Driver Version : " + currVer);
                    System.out.println("Driver Version to install: " + driverVersion);
                }
            }
            // if currver is unknown , get miniport driver for w2k3 ia64
            else {
                // default case
                System.out.println("Default Case : Found Nothing.....");

                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                keyString = "windows.stor.ia64.driver.installation.file";
            }
            // Reached by every 2003 branch except the equal-version case.
            String retval = getRootPathPrefix() + Utilities.getProperty(keyString);
            System.out.print("CD driver path: " + retval + ".\n");
            return retval;
        }
        // Currently upgrade support only for 2K3
        return null;
    }

    /**
     * Get the OS prefix to to be used to derive the OS specific keys like
     * "windows.w2k_scsi_filename"
     */
    public String getOSDriverPrefix() {
        String prefix = null;
        String OS_Type = (new String(m_HostInfo.acType)).trim();
        String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
        // If in Demo mode, and the driver is not installed, set the
        // Current Driver Version to null
        if (OSServer.isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled())
            currVer = null;
        System.out.println("************************************************");
        String currDrvPort = null;
        if (currVer != null)
            currDrvPort = convertDriverVersionForDriverPORT(currVer);
        System.out.println("Current Driver Version = " + currVer);
        System.out.println("Current Driver Port = " + currDrvPort);
        System.out.println("************************************************");
        if (isW2K3()) {
            System.out.println("OS = Windows 2003");
            if (currDrvPort == null) {
                System.out.println("currDrvPort = null, Default case");
                // default case
                System.out.println("Default Case : Found Nothing.....");

                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                prefix = "w2k3_ia64";
            } else if (currDrvPort.equals("SCSI Miniport")) {
                System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");
                // return scsi driver for win2k_ia64
                prefix = "w2k_ia64";
            } else if (currDrvPort.equals("STOR Miniport")) {
                System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                prefix = "w2k3_ia64";
            } else {
                // default case
                System.out.println("Default Case : Found Nothing.....");

                System.out.println("Windows 2K3, No Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                prefix = "w2k3_ia64";
            }
        } else if (OS_Type.indexOf(MS_WIN_XP) != -1) {
            System.out.println("OS = Windows XP");
            if (currDrvPort == null) {
                System.out.println("currDrvPort = null, Default case");
                // default case
                System.out.println("Default Case : Found Nothing.....");

                System.out.println("Windows XP, No Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                prefix = "w2k3_ia64";
            } else if (currDrvPort.equals("SCSI Miniport")) {
                System.out.println("Windows XP, SCSI Driver Found, Install SCSI");
                // return scsi driver for win2k_ia64
                prefix = "w2k_ia64";
            } else if (currDrvPort.equals("STOR Miniport")) {
                System.out.println("Windows XP, STOR Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                prefix = "w2k3_ia64";
            } else {
                // default case
                System.out.println("Default Case : Found Nothing.....");

                System.out.println("Windows XP, No Driver Found, Install STOR");
                // return stor driver for win2k3_ia64
                prefix = "w2k3_ia64";
            }
        } else if ((OS_Type.indexOf(MS_WIN_2K) != -1)) {
            // return scsi driver for win2k_ia64
            prefix = "w2k_ia64";
        } else {
            // if OS not W2K,W2k3 or XP, Do not worry, just return scsi miniport
            // driver
            System.out.println("OS != W2k,W2k3,XP, platform = IA64 , return SCSI");
            prefix = "w2k_ia64";
        }
        return prefix;
    }
}
