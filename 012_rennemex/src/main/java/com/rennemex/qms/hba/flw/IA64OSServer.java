/*
 * Chooses which IA64 Windows driver package to offer, SCSI port or STOR port, from three inputs:
 * the host OS string, the port type of the installed driver and the user's choice flags. Three
 * methods follow the same steps. Each reads the current driver version, which is nulled in demo
 * mode when no driver is installed, maps it to a port name and then branches on the OS.
 * getCDDriverPath and getOSDriverPrefix make the same choice for the same inputs, one as a
 * property-based file path and one as a folder prefix (w2k3_ia64 pairs with STOR, w2k_ia64 with
 * SCSI), so a change to one decision tree needs the matching change in the other.
 * getminiDriverPath adds a version check for drivers of the same port type.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsDriverVersionComparator;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;

/**
 * Windows OS server for IA64 hosts. Chooses between the SCSI port and STOR
 * port drivers depending on the OS and the currently installed driver.
 * 
 */
class IA64OSServer extends WindowsOSServer {

	static final String MS_WIN_NT = "Microsoft Windows NT";

	static final String MS_WIN_2K = "Microsoft Windows 2000";

	static final String MS_WIN_XP = "Microsoft Windows XP";

	static final String MS_WIN_2K3 = "Microsoft Windows Server 2003";

	static final String INF_FILE_NAME = "oemsetup.inf";

	static final int INPUT_FILE_PADDING = 100;

	static final String DriverVer = "DriverVer";

	static final int TOKENS_IN_VERSION_NUMBER = 4;

	/**
	 * Also overwrites the RenneMexFibreLiteInstall entry under the machine-wide Run key, using an
	 * element holding 0 and null.
	 */
	IA64OSServer(HostInfo host, qlremote_jni _qlremote_jni) {
		super(host, _qlremote_jni);
		// The shared library field gets a WindowsFLWLibrary for "flw" after the superclass
		// constructor has run.
		m_FibreLiteLibrary = new WindowsFLWLibrary("flw");

		WindowsRegistryElement wre = new WindowsRegistryElement();
		wre.setValue(0, null);
		setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\" + "Windows\\CurrentVersion\\Run",
				"RenneMexFibreLiteInstall", wre);

		// This flag is static, not per instance: once any IA64OSServer is built, every reader of
		// OSServer.bIA64 sees true.
		OSServer.bIA64 = true;
	}

	/**
	 * returns the OS type
	 */
	public int getHostOSType() {
		return 0;
	}

	public String getCDDriverPath() {
		mytrace();
		String keyString;

		// trim() strips leading and trailing characters at or below a space, which includes NUL
		// padding in the host type buffer, so the substring tests below see only the name.
		String OS_Type = new String(m_HostInfo.acType).trim();

		String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
		// When demo mode reports no installed driver, a real version is dropped, so the no-driver
		// branches apply.
		if (OSServer.getInstance().isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled()) {
			currVer = null; // For demo mode, ignore any actual driver version
		}

		System.out.println("----------------------------------------------------------------------");

		String currDrvPort = null;
		// Only a non-null version is mapped. Otherwise currDrvPort stays null, and the branches
		// below handle null the same way as an unrecognised port name.
		if (currVer != null)
			currDrvPort = convertDriverVersionForDriverPORT(currVer);

		System.out.println("Current Driver Version = " + currVer);
		System.out.println("Current Driver Port = " + currDrvPort);
		System.out.println("----------------------------------------------------------------------");

		// isW2K3() is tested before the XP and 2000 substrings, so it takes precedence when more
		// than one would match.
		if (isW2K3()) {

			// An explicit user choice overrides the installed port only on Windows 2003, since the
			// XP branch below ignores bSTOR and bSCSI. bSTOR is checked first, so STOR wins if
			// both flags are set.
			if (OSServer.bSTOR) // driver to install is specified to be STOR
			{
				System.out.println("User's Response = STORport");
				keyString = "windows.stor.ia64.driver.installation.file";

				String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
				System.out.print("CD driver path: " + retval + ".\n");
				return retval;
			} else if (OSServer.bSCSI) // driver to install is specified to be
			// SCSI
			{
				System.out.println("User's Response = SCSIport");
				keyString = "windows.scsi.ia64.driver.installation.file";

				String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
				System.out.print("CD driver path: " + retval + ".\n");
				return retval;
			} else {
				System.out.println("OS = Windows 2003");
				// Only an installed "SCSI Miniport" keeps SCSI. No driver, or any other port name,
				// gives STOR. Example: demo mode with no driver makes currVer and currDrvPort
				// null, so the STOR key is used.
				if (currDrvPort == null) {
					System.out.println("currDrvPort = null, Default case");
					System.out.println("Default Case : Found Nothing.....");
					System.out.println("Windows 2K3, No Driver Found, Install STOR");
					keyString = "windows.stor.ia64.driver.installation.file";
				} else if (currDrvPort.equals("SCSI Miniport")) {
					System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");
					keyString = "windows.scsi.ia64.driver.installation.file";
				} else if (currDrvPort.equals("STOR Miniport")) {
					System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
					keyString = "windows.stor.ia64.driver.installation.file";
				} else {
					System.out.println("Default Case : Found Nothing.....");
					System.out.println("Windows 2K3, No Driver Found, Install STOR");
					keyString = "windows.stor.ia64.driver.installation.file";
				}
			}
		} else if (OS_Type.indexOf(MS_WIN_XP) != -1) {

			System.out.println("OS = Windows XP");
			if (currDrvPort == null) {
				System.out.println("currDrvPort = null, Default case");
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows XP, No Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
			} else if (currDrvPort.equals("SCSI Miniport")) {
				System.out.println("Windows XP, SCSI Driver Found, Install SCSI");
				keyString = "windows.scsi.ia64.driver.installation.file";
			} else if (currDrvPort.equals("STOR Miniport")) {
				System.out.println("Windows XP, STOR Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
			} else {
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows XP, No Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
			}
		} else if (OS_Type.indexOf(MS_WIN_2K) != -1) {

			// Windows 2000 always gets the SCSI package, whatever driver is installed.
			keyString = "windows.scsi.ia64.driver.installation.file";

			String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
			System.out.print("CD driver path: " + retval + ".\n");
			return retval;
		} else {
			System.out.println("OS != W2k,W2k3,XP, platform = IA64 " + ", return SCSI");
			keyString = "windows.scsi.ia64.driver.installation.file";

			String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
			System.out.print("CD driver path: " + retval + ".\n");
			return retval;
		}

		// Reached only from the Windows 2003 port-based branches and from the XP branch, which set
		// keyString without returning. The path is the root prefix followed by the property value.
		String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
		System.out.print("CD driver path: " + retval + ".\n");
		return retval;
	}

	/**
	 * Returns the path of the driver to install, or null when the installed
	 * driver is already up to date or the OS is neither Windows 2000 nor
	 * Windows 2003.
	 */
	public String getminiDriverPath() {
		mytrace();
		String keyString;
		String OS_Type = new String(m_HostInfo.acType).trim();

		String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");

		String driverVersion = null;
		if (OSServer.getInstance().isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled()) {
			currVer = null; // For demo mode, ignore any actual driver version
		}

		System.out.println("----------------------------------------------------------------------");

		String currDrvPort = null;
		if (currVer != null)
			currDrvPort = convertDriverVersionForDriverPORT(currVer);

		System.out.println("Current Driver Version = " + currVer);
		System.out.println("Current Driver Port = " + currDrvPort);
		System.out.println("----------------------------------------------------------------------");

		// Here the 2000 substring is tested before isW2K3(), the reverse of the order in
		// getCDDriverPath.
		if (OS_Type.indexOf(MS_WIN_2K) != -1) {
			if (currDrvPort != null && currDrvPort.equals("SCSI Miniport")) // SCSI port
			{
				System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");
				keyString = "windows.scsi.ia64.driver.installation.file";
				// Reads the version of the packaged SCSI file at its absolute path, so the
				// comparison is between the packaged driver and the installed one.
				driverVersion = OSServer.getInstance().getDriverVersionFromFile(
						(new File(getRootPathPrefix() + Utilities.getProperty(keyString))).getAbsolutePath());

				System.out.println("WindowsDriverVersionComparator.compareVersions(driverVersion,currVer) = "
						+ WindowsDriverVersionComparator.compareVersions(driverVersion, currVer));
				// Only a result of exactly 1 from compareVersions(packaged, current) returns the
				// path. Any other result returns null, meaning there is nothing to install.
				if (1 == WindowsDriverVersionComparator.compareVersions(driverVersion, currVer)) {
					System.out.println("Two driver versions are different");
					System.out.println("Current Driver Version : " + currVer);
					System.out.println("Driver Version to install: " + driverVersion);

					String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
					System.out.print("CD driver path: " + retval + ".\n");
					return retval;
				} else {
					System.out
							.println("Same driver found...or the current driver is newer than the packaged driver....Nothing to update");
					return null;
				}

			} else
			// for W2K, default is SCSI if No Driver
			{
				// On 2000 with no driver, or with a port other than SCSI Miniport, SCSI is
				// returned with no version check.
				System.out.println("Windows 2K, Default Driver = SCSI");
				keyString = "windows.scsi.ia64.driver.installation.file";
				String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
				System.out.print("CD driver path: " + retval + ".\n");
				return retval;
			}

		} else if (isW2K3()) {
			System.out.println("OS = Windows 2003");
			if (currDrvPort == null) {
				System.out.println("CurrDrvPort=null,default case");
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows 2K3, No Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
				String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
				System.out.print("CD driver path: " + retval + ".\n");
				return retval;
			} else if (currDrvPort.equals("SCSI Miniport")) {
				// A SCSI driver on 2003 is replaced by STOR without comparing versions.
				System.out.println("Windows 2K3, SCSI Driver Found,Upgrade to STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
				String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
				System.out.print("CD driver path: " + retval + ".\n");
				return retval;

			} else if (currDrvPort.equals("STOR Miniport")) {
				System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
				driverVersion = OSServer.getInstance().getDriverVersionFromFile(
						(new File(getRootPathPrefix() + Utilities.getProperty(keyString))).getAbsolutePath());

				System.out.println("WindowsDriverVersionComparator.compareVersions(driverVersion,currVer) = "
						+ WindowsDriverVersionComparator.compareVersions(driverVersion, currVer));
				// Same rule as the 2000 SCSI case: only a result of exactly 1 returns the packaged
				// STOR path, and anything else returns null.
				if (1 == WindowsDriverVersionComparator.compareVersions(driverVersion, currVer)) {
					System.out.println("Two driver versions are different");
					System.out.println("Current Driver Version : " + currVer);
					System.out.println("Driver Version to install: " + driverVersion);
					String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
					System.out.print("CD driver path: " + retval + ".\n");
					return retval;
				} else {
					System.out
							.println("Same driver found...or the current driver is newer than the packaged driver.....Nothing to update");
					return null;
				}
			} else {
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows 2K3, No Driver Found, Install STOR");
				keyString = "windows.stor.ia64.driver.installation.file";
				String retval = new String(getRootPathPrefix() + Utilities.getProperty(keyString));
				System.out.print("CD driver path: " + retval + ".\n");
				return retval;
			}

		}

		// Reached for any OS string that neither contains the 2000 name nor passes isW2K3(), so no
		// path is offered.
		return null;
	}

	/**
	 * Returns the driver folder prefix through the same decision tree as getCDDriverPath. For
	 * example, Windows 2003 with no driver and neither flag set yields w2k3_ia64, and XP with an
	 * installed SCSI Miniport yields w2k_ia64.
	 */
	public String getOSDriverPrefix() {
		String OS_Type = new String(m_HostInfo.acType).trim();

		String currVer = OSServer.getInstance().getDriverVersionFromFile("CURRENT_DRIVER_VERSION");
		if (OSServer.getInstance().isDemoMode() && !OSServer.getInstance().demoIsDrvInstalled()) {
			currVer = null; // For demo mode, ignore any actual driver version
		}
		System.out.println("************************************************");

		String currDrvPort = null;
		if (currVer != null)
			currDrvPort = convertDriverVersionForDriverPORT(currVer);

		System.out.println("Current Driver Version = " + currVer);
		System.out.println("Current Driver Port = " + currDrvPort);
		System.out.println("************************************************");

		if (isW2K3()) {
			// The user flags apply only on 2003, with bSTOR checked before bSCSI, just as in
			// getCDDriverPath.
			if (OSServer.bSTOR) // driver to install is specified to be STOR
			{
				System.out.println("User's Response = STORport");
				return "w2k3_ia64";
			} else if (OSServer.bSCSI) // driver to install is specified to be
			// SCSI
			{
				System.out.println("User's Response = SCSIport");
				return "w2k_ia64";
			}
			System.out.println("OS = Windows 2003");
			if (currDrvPort == null) {
				System.out.println("currDrvPort = null, Default case");
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows 2K3, No Driver Found, Install STOR");
				return "w2k3_ia64";
			} else if (currDrvPort.equals("SCSI Miniport")) {
				System.out.println("Windows 2K3, SCSI Driver Found, Install SCSI");
				return "w2k_ia64";
			} else if (currDrvPort.equals("STOR Miniport")) {
				System.out.println("Windows 2K3, STOR Driver Found, Install STOR");
				return "w2k3_ia64";
			} else {
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows 2K3, No Driver Found, Install STOR");
				return "w2k3_ia64";
			}
		} else if (OS_Type.indexOf(MS_WIN_XP) != -1) {
			System.out.println("OS = Windows XP");
			if (currDrvPort == null) {
				System.out.println("currDrvPort = null, Default case");
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows XP, No Driver Found, Install STOR");
				return "w2k3_ia64";
			} else if (currDrvPort.equals("SCSI Miniport")) {
				System.out.println("Windows XP, SCSI Driver Found, Install SCSI");
				return "w2k_ia64";
			} else if (currDrvPort.equals("STOR Miniport")) {
				System.out.println("Windows XP, STOR Driver Found, Install STOR");
				return "w2k3_ia64";
			} else {
				System.out.println("Default Case : Found Nothing.....");
				System.out.println("Windows XP, No Driver Found, Install STOR");
				return "w2k3_ia64";
			}
		} else if (OS_Type.indexOf(MS_WIN_2K) != -1) {
			// Windows 2000, and any OS not matched above, falls to the SCSI prefix without looking
			// at the installed driver.
			return "w2k_ia64";
		} else {
			System.out.println("OS != W2k,W2k3,XP, platform = IA64 " + ", return SCSI");
			return "w2k_ia64";
		}
	}
}
