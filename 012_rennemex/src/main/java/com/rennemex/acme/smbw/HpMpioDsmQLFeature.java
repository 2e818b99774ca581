/*
 * Treats a packaged multipath DSM driver as an installable feature, comparing the version in the
 * packaged INF file with the version reported for the installed "hpqcfdsm" driver. install removes
 * any installed copy first, then runs the packaged installer silently from its own folder with a
 * 20-minute wait and records the outcome through setInstallStatus. uninstall runs the command
 * named in the registry, or the packaged uninstaller if the registry has none. Status values are
 * -1 before an install attempt, 1 after install success, -2 during uninstall and 2 after
 * uninstall. Every run flags a reboot, and exceptions are printed, which leaves the status set
 * before the attempt.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.SimpleQLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;

import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class HpMpioDsmQLFeature extends SimpleQLFeature {
    /**
     * install compares the installer's exit value with this field and records status -1 when they
     * match, otherwise 1.
     */
    public int FAILURE = 0;
    /**
     * 20 * 60 * 1000 = 1,200,000 milliseconds, or 20 minutes, passed to waitForProcess for each
     * installer run.
     */
    public static final int INSTALL_T_O = 20 * 60 * 1000;

    public HpMpioDsmQLFeature() {

    }

    /**
     * Builds the INF path as the installer's folder plus the configured INF name, so an installer
     * at prefix + "dsm\setup.exe" gives "dsm\" + INF name. It returns the version read from that
     * file, or null if any step throws.
     */
    private String getRawNewVersion() {
        String versionString = null;
        try {
            String path = OSServer.getInstance().getRootPathPrefix() +
                    Utilities.getProperty("packaged.hp.mpio.dsm.installer.path");
            String installDir = new File(path).getParent();
            // File.getParent returns the folder without a trailing separator, so one is added
            // before the INF name is appended.
            if(!installDir.endsWith(File.separator)) {
                installDir += File.separator;
            }
            installDir += Utilities.getProperty("packaged.hp.mpio.dsm.inf.name");
            System.out.println("Raw version : " + OSServer.getInstance().getHPDSMVersionFromFile(installDir));
            versionString = OSServer.getInstance().getHPDSMVersionFromFile(installDir);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return versionString;
    }

    /**
     * A null raw version is passed through unchanged, so callers can tell that the packaged
     * version could not be read.
     */
    public String getNewVersion() {
        String versionString = getRawNewVersion();
        if(versionString == null) {
            return null;
        }

        // convert the version string to a nice format for display
       return OSServer.getInstance().convertDriverVersionForDisplay2(versionString);
    }

    /**
     * The driver counts as installed whenever the driver query returns any version string.
     */
    public boolean isFeatureInstalled() {
        return (getCurrentInstalledVersion() != null);
    }

    public String getFeatureDescription() {
        return SMBWConstants.getString("mpio_dsm_feature_name");
    }

    public String getInstallLocation() {
        return null;
    }

    /**
     * Runs the installer once for each pair formed by the nth INF and the nth device from two
     * comma-separated property lists. The loop stops when either list runs out, so "a.inf,b.inf"
     * with "dev1" runs only a.inf with dev1. Each command has the form "installer" -i "folder" inf
     * device.
     */
    public int install_old(Object arg) {
        setInstallStatus(-1);
		try {
	        String deviceList = Utilities.getProperty("packaged.hp.mpio.dsm.device.list");
	        String infList = Utilities.getProperty("packaged.hp.mpio.dsm.inf.list");
            String installerPath = OSServer.getInstance().getRootPathPrefix() +
                    Utilities.getProperty("packaged.hp.mpio.dsm.installer.path");
                String workingFolder = new File(installerPath).getParent();

            System.out.println("Just testing 00000000000000000000000000000000");
            OSServer.getInstance().traceMessage(425,
                    "Getting ready to install mpio dsm filesFound:\n" +
                            "Installer: " + installerPath + "\n" +
                            "Folder: " + workingFolder + "\n" +
                            "Infs: " + infList + "\n" +
                            "Devices: " + deviceList + "\n");

            StringTokenizer infTok = new StringTokenizer(infList, ",");
            StringTokenizer devTok = new StringTokenizer(deviceList, ",");
            Process p;
            while (infTok.hasMoreElements() && devTok.hasMoreElements()) {

				String curInf = infTok.nextToken();
				String curDev = devTok.nextToken();

				String cmdLine = "\"" + installerPath + "\"" + " -i " + "\"" + workingFolder + "\" " +
						curInf + " " + curDev;

                OSServer.getInstance().traceMessage(425, cmdLine + "\n");
				System.out.print("CmdLine: " + cmdLine + "\n");

				Runtime rt = Runtime.getRuntime();
				p = rt.exec(cmdLine);

                waitForProcess(p, INSTALL_T_O);             // wait for the process

				InputStreamReader reader = new
				InputStreamReader(p.getInputStream());

				// Only a single read of at most 2000 characters of installer output is taken. It
				// is trimmed and lower-cased so that "SUCCESS" also matches.
				char charStream[] = new char[2000];
				reader.read(charStream, 0, charStream.length);
				reader.close();
				String exeOut = new String(charStream).trim().toLowerCase();
				System.out.print("Output from installer:\n\n" +
					exeOut + "\n");
				// stop as soon as one installer run does not report success
				if (exeOut.indexOf("success") == -1 ||
					exeOut.indexOf("fail") != -1) {
					return getInstallStatus();
				}

				int exitVal = p.exitValue();
                   OSServer.getInstance().traceMessage(425, "Got exit status: " + exitVal);
                // A negative exit value also ends the run with status -1, before the reboot flag
                // is set.
                if(p.exitValue() < 0) {
                    return getInstallStatus();
                }
			}
            // The reboot flag and status 1 are set only after every INF/device pair has passed
            // both checks.
            OSServer.getInstance().setRebootRequired(true);
                setInstallStatus(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return getInstallStatus();
    }

    /**
     * Unlike install_old, this runs the installer once, and only the exit value decides the
     * status. The output text is just logged.
     */
    public int install(Object arg){
        // if it is already installed, you need to uninstall
        if (isFeatureInstalled()) {
            // uninstall sets status 2, but the next line resets it to -1, so the returned status
            // reflects only this install.
            uninstall(null);
        }
        setInstallStatus(-1);
        try {
            String installerPath = OSServer.getInstance().getRootPathPrefix() +
                    Utilities.getProperty("packaged.hp.mpio.dsm.installer.path");
            String installcmd = "\"" + installerPath + "\"" + " /silent /force";
            String workingFolder = new File(installerPath).getParent();

            OSServer.getInstance().traceMessage(425,
                    "Getting ready to install mpio dsm filesFound:\n" +
                            "Installer: " + installerPath + "\n" +
                            "Folder: " + workingFolder + "\n");
             OSServer.getInstance().traceMessage(425, installcmd + "\n");
             System.out.print("CmdLine: " + installcmd + "\n");
            Runtime rt = Runtime.getRuntime();
            // The working directory is the installer's own folder, so files it loads by relative
            // path are found there.
            Process p = rt.exec(installcmd, null, new File(workingFolder));

            waitForProcess(p, INSTALL_T_O);             // wait for the process
                InputStreamReader reader = new
                        InputStreamReader(p.getInputStream());
                char charStream[] = new char[2000];
                reader.read(charStream, 0, charStream.length);
                reader.close();
                String exeOut = new String(charStream).trim().toLowerCase();
                System.out.print("Output from installer:\n\n" +
                        exeOut + "\n");

                    // Process.exitValue throws IllegalThreadStateException if the process has not
                    // exited yet. The catch below then keeps status -1.
                    int exitVal = p.exitValue();
                     OSServer.getInstance().traceMessage(425, "Got exit status: " + exitVal);
                // tell the hba software that we need to reboot
                OSServer.getInstance().setRebootRequired(true);
                if (exitVal == FAILURE) {
                    setInstallStatus(-1);
                }
                else {
                    setInstallStatus(1);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getInstallStatus();

    }

    /**
     * Reads the installed "hpqcfdsm" driver version and converts it with the same display
     * conversion getNewVersion uses. It returns null when the driver is absent, and
     * isFeatureInstalled relies on that.
     */
    public String getCurrentInstalledVersion() {
        String driverStr = OSServer.getInstance().getCurrentDriverVersionString("hpqcfdsm");
        if(driverStr == null) {
            return null;
        }

       return OSServer.getInstance().convertDriverVersionForDisplay2(driverStr);
    }

    /**
     * The uninstall command comes from the UninstallString value only when that value has type
     * REG_SZ. Otherwise the packaged uninstall path is used.
     */
    public int uninstall(Object e) {
        setInstallStatus(-2);
        try {
            // under the registry key "HKEY_LOCAL_MACHINE\SOFTWARE\Microsoft\Windows\CurrentVersion\Uninstall\MSAMultipath"
            // there is a value "UninstallString" that contains uninstall command

            String uninstallString = null;
            WindowsRegistryElement wre = OSServer.getInstance().getWindowsRegistryValue
                    ("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\MSAMultipath",
                            "UninstallString");
            if (wre != null) {
                if (wre.getType() == WindowsRegistryElement.REG_SZ) {
                    uninstallString = wre.getValue().toString();
                }
            }

            if (uninstallString == null) {

                uninstallString = OSServer.getInstance().getRootPathPrefix() +
                        Utilities.getProperty("packaged.hp.mpio.dsm.uninstall.path");
            }
            // run the uninstaller
            OSServer.getInstance().traceMessage(425, "Uninstall cmd line: " + uninstallString + "\n");
            // The uninstaller's result is only traced. Status 2 is set whenever the run returns
            // without an exception.
            int res = Utilities.run(uninstallString, true);
            OSServer.getInstance().traceMessage(425, "Uninstall res: " + res + "\n");
            // tell the hba layer that we need a reboot
            OSServer.getInstance().setRebootRequired(true);
            setInstallStatus(2);
        } catch (Exception excep) {
            excep.printStackTrace();
        }
        return getInstallStatus();
    }

    /**
     * Compares the raw, unconverted version strings of the packaged INF and the installed driver
     * through the inherited static helper. It does not use the display forms.
     */
    public int getNewVersionIsNewer() {
         System.out.println("################################################################");
        System.out.println("Get Raw New Version : " + getRawNewVersion());
        System.out.println("Get Current Driver version Status : " +OSServer.getInstance().getCurrentDriverVersionString("hpqcfdsm"));
        return SimpleQLFeature.getNewDriverVersionIsNewer(getRawNewVersion(),
                OSServer.getInstance().getCurrentDriverVersionString("hpqcfdsm"));
    }
}
