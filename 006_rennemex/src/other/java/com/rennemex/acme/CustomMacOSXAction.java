/*
 * Post-install step for Mac OS X. It reads the chosen install set and, for custom installs, each
 * chosen bundle, and turns their names into feature flags. It publishes installer variables from
 * those flags. Depending on the flags, it rewrites local.properties and the performance viewer's
 * .lax file in the install directory, and reads an autostart key back from local.properties. For
 * the agent, it patches the qlremote startup script through a temp file, then stops and restarts
 * that script. copyFile and the run helpers serve that last step, and failures are printed to
 * standard output rather than thrown.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * The class keeps no fields, so every flag is a local of install and each call starts with all
 * flags false.
 */
public class CustomMacOSXAction extends CustomCodeAction {

	public CustomMacOSXAction() {
		super();
		return;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getInstallStatusMessage()
	 */
	public String getInstallStatusMessage() {
		return "Setting Up Mac OS X Agent.";
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getUninstallStatusMessage()
	 */
	public String getUninstallStatusMessage() {
		// uninstall does no work, so there is no status text to show for it.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
	 */
	public void install(InstallerProxy ip) {
		// These flags start false and are only ever set to true below. bCustom, bSANbox and biX
		// come only from custom bundles, while bAgent and bGUI can also be raised later from the
		// install set name.
		Object chosenInstallSet = null;
		Object userInstallDir = null;
		boolean bCustom = false;
		boolean bSANbox = false;
		boolean biX = false;
		boolean bAgent = false;
		boolean bGUI = false;
		boolean bIBM = false;

		chosenInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
		userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

		// The install directory goes to the installer log as a UTF string; any failure here is
		// only printed and install carries on.
		DataOutput myDataOutput = ip.getLogOutput();
		try {
			System.out.println("Writing out:  " + userInstallDir.toString() + ".");
			myDataOutput.writeUTF(userInstallDir.toString());
		}
		catch (Exception e) {
			System.out.println("Error:  Unable to write out install directory.");
			System.out.println("Exception:  " + e.toString() + ".");
		}

		// On any other OS install stops after logging the directory.
		if (System.getProperty("os.name").startsWith("Mac OS X")) {
			String szInstallSet = chosenInstallSet.toString();

			//Handle User selected custom installation bundles.
			if (szInstallSet.indexOf("Custom") != -1) {
				Object oNumBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
				int iNumBundles = Integer.parseInt(oNumBundles.toString());
				System.out.println(iNumBundles + " selected bundles exist!");
				// The array has count+1 slots so that bundle i sits at index i; slot 0 is never
				// filled.
				String [] szList = new String[iNumBundles + 1];

				Object tempObject = null;
				for (int i = 1; i <= iNumBundles; i++) {
					// Bundle variables are numbered from 1; a missing one leaves its slot null,
					// and the second loop skips it.
					tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
					if (tempObject != null) {
						szList[i] = tempObject.toString();
						System.out.println("Found custom bundle:  " + szList[i] + ".");
					}
				}
				// For loop to check for desired list items.
				for (int i = 1; i <= iNumBundles; i++) {
					// Names are matched by substring, so one name can raise several flags. For
					// example "QMSJ_G_M" contains "QMSJ_G" and sets bCustom and bGUI, and it also
					// sets bAgent through the next test.
					if (szList[i] != null) {
						if (szList[i].indexOf("QMSJ_G") != -1 || szList[i].indexOf("QMSJ_G_M") != -1) {
							bCustom = true;
							bGUI = true;
							System.out.println("Found desired custom bundle:  " + szList[i] + ".");
						}
						if (szList[i].indexOf("QMSJ_MA") != -1 || szList[i].indexOf("QMSJ_G_M") != -1) {
							bAgent = true;
						}
						// "SBM" and "SB_iX" bundles raise bGUI but not bCustom, so a custom set
						// holding only these can still reach the "only" variables below.
						if (szList[i].indexOf("SBM") != -1) {
							bSANbox = true;
							bGUI = true;
						}
						if (szList[i].indexOf("SB_iX") != -1) {
							biX = true;
							bGUI = true;
						}
					}
				}
			}

			System.out.println("QMSJ_G ?:  " + ((szInstallSet.indexOf("QMSJ_G") != -1)) + ".");
			System.out.println("SB_IX ?:  " + ((szInstallSet.indexOf("SB_IX") != -1)) + ".");
			System.out.println("SBM ?:  " + ((szInstallSet.indexOf("SBM") != -1)) + ".");
			System.out.println("bCustom ?:  " + bCustom + ".");
			System.out.println("biX ?:  " + biX + ".");
			System.out.println("bSANbox ?:  " + bSANbox + ".");

			// All three tests need no "QMSJ_G" in the set name and no bCustom, and they split on
			// the SANbox and iX flags, so at most one of the three variables is set. For example,
			// set "SBM" with no custom bundles gives only SANBOX_ONLY, while "SBM" plus an "SB_iX"
			// bundle gives only SANBOX_IX_ONLY.
			if ((szInstallSet.indexOf("QMSJ_G") == -1) && (!bCustom) && (szInstallSet.indexOf("SB_iX") == -1) && (!biX) && ((szInstallSet.indexOf("SBM") != -1) || bSANbox)) {
				System.out.println("Setting SANBOX ONLY INSTALL.\n");
				ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
			}
			if ((szInstallSet.indexOf("QMSJ_G") == -1) && (!bCustom) && ((szInstallSet.indexOf("SB_iX") != -1) || biX) && (szInstallSet.indexOf("SBM") == -1) && (!bSANbox)) {
				System.out.println("Setting IX ONLY INSTALL.\n");
				ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", "TRUE");
			}
			if ((szInstallSet.indexOf("QMSJ_G") == -1) && (!bCustom) && ((szInstallSet.indexOf("SB_iX") != -1) || biX) && ((szInstallSet.indexOf("SBM") != -1) || bSANbox)) {
				System.out.println("Setting SANbox and IX ONLY INSTALL.\n");
				ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", "TRUE");
			}

			// This local.properties rewrite runs for the listed set names or any custom, SANbox or
			// iX flag; bAgent on its own does not trigger it.
			if ((szInstallSet.indexOf("QMSJ_G") != -1) || (szInstallSet.indexOf("QMSJ_G_M") != -1) || (szInstallSet.indexOf("SBM") != -1) || (szInstallSet.indexOf("ROUTER") != -1) || (szInstallSet.indexOf("MPX") != -1) ||
					(bCustom) || (bSANbox) || (biX)) {
				try {
					//Modify local.properties.
					System.out.println("Updating local.properties.");
					// The properties are loaded, changed and stored back over the same path. Any
					// failure in opening, loading or storing is caught below and only printed.
					ThruProperties tp = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
					try { tp.load(in); } finally { in.close(); }

					// Do we have Safari in the default location?
					File parentDir = new File("/Applications/Safari.app/Contents/MacOS/Safari");
					if (parentDir.exists() && !parentDir.isDirectory()) {
		                tp.setProperty("node.browser.location", "/Applications/Safari.app/Contents/MacOS/Safari");
					}
					else {
						tp.setProperty("node.browser.location", "/Applications/Safari.app/Contents/MacOS/Safari");
					}

					// Set the perfmon properties
					tp.setProperty("perfmon.executable", "SANsurfer_Performance_Viewer");

					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
					try { tp.store(out, "Properties File"); } finally { out.close(); }
					System.out.println("Updated local.properties key 'node.browser.location' for linux machines.");
				}
				catch (Exception e) {
					System.out.println("Unable to modfy Netscape location in local.properties, Exception:  " + e.toString() + ".");
				}
			}

			System.out.println("Got Value for user selected install set:  " + szInstallSet + ".");
			System.out.println("Got Value for custom:  " + bCustom + ".");
			System.out.println("Got Value for SANbox:  " + bSANbox + ".");
			System.out.println("Got Value for iX:  " + biX + ".");

			// This block does not test bCustom, but it can run right after the one above. For a
			// set such as "QMSJ_G" both run, and this one reloads the stored file and overwrites
			// perfmon.executable with the path inside the .app bundle.
			if ((szInstallSet.indexOf("QMSJ_G") != -1) || (szInstallSet.indexOf("QMSJ_G_M") != -1) || (szInstallSet.indexOf("SBM") != -1) || (szInstallSet.indexOf("ROUTER") != -1) || (szInstallSet.indexOf("MPX") != -1) ||
				(szInstallSet.indexOf("QMSJ_G_N") != -1) || (szInstallSet.indexOf("QMSJ_G_L") != -1) || (szInstallSet.indexOf("QMSJ_G_S") != -1) || (bSANbox) || (biX)) {
				//Have to update the local.properties for Fabric View, since SANbox manager install version will be installing Fabric view, then we have to update the path for
				//Fabric view installed directory.
				try {
					//Modify local.properties.
					System.out.println("Updating local.properties setting the path for SANbox Manager Fabric View.");
					// One try covers both files, so a failure on local.properties also skips the
					// .lax update.
					ThruProperties tp = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
					try { tp.load(in); } finally { in.close(); }

					// Set the perfmon properties
					tp.setProperty("perfmon.executable", "SANsurfer_Performance_Viewer.app/Contents/MacOS/SANsurfer_Performance_Viewer");
					// perfmon.installDir is set to the install directory itself.
					tp.setProperty("perfmon.installDir", userInstallDir.toString());

					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
					try { tp.store(out, "Properties File"); } finally { out.close(); }
					System.out.println("Updated local.properties key 'perfmon.installDir' to value '" + userInstallDir + "'");

					//Add ComQDevice.jar:qmsCommon.jar:sansurfer2.jar to the class path for Fabric View.
					System.out.println("Updating SANbox Manager Fabric View classpath");
					// A new instance is used for the .lax file, so keys loaded from
					// local.properties are not written into it.
					tp = new ThruProperties(System.getProperties());
					in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANsurfer_Performance_Viewer.lax"));
					try { tp.load(in); } finally { in.close(); }

					//Set the classpath in the Fabric View lax.
					tp.setProperty("lax.class.path", "ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.");

					out = new FileOutputStream(userInstallDir + "/" + "SANsurfer_Performance_Viewer.lax");
					try { tp.store(out, "Properties File"); } finally { out.close(); }
					System.out.println("Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.'");


				}
				catch (Exception e) {
					System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + e.toString() + ".");
				}
			}

			// The set name can also raise bAgent and bGUI, so both flags combine bundle choices
			// with the chosen set.
			if ((szInstallSet.indexOf("QMSJ_MA") != -1) || (szInstallSet.indexOf("QMSJ_G_M") != -1)) {
				bAgent = true;
			}
			if ((szInstallSet.indexOf("QMSJ_G") != -1) || (szInstallSet.indexOf("SBM") != -1) || (szInstallSet.indexOf("SB_iX") != -1) || (szInstallSet.indexOf("QMSJ_G_M") != -1)) {
				bGUI = true;
			}

			//Read key node.install.enable.linux.autostart to determine IBM agent status.
			try {
				String szProperty = null;
				//Read local.properties.
				ThruProperties tp = new ThruProperties(System.getProperties());
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
				try { tp.load(in); } finally { in.close(); }
				szProperty = tp.getProperty("node.install.enable.linux.autostart");
				if ((szProperty != null) && (szProperty.equalsIgnoreCase("false"))) {
					bIBM = true;
				}
			}
			catch (Exception prop) {
				System.out.println("Unable to read key:  node.install.enable.linux.autostart.");
			}

			System.out.println("The value for Agent is:  " + bAgent + ".");
			System.out.println("The value for GUI is:  " + bGUI + ".");
			System.out.println("The value for IBM is:  " + bIBM + ".");
			System.out.println("The user selected install set is:  " + szInstallSet + ".");

			// The GUI variable is always written, as TRUE or FALSE, so any earlier value is
			// replaced.
			if (bGUI) {
				ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", "TRUE");
			}
			else {
				ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", "FALSE");
			}

			if (bAgent == true) {
				String qlremoteLoc = userInstallDir + "/qlremote";
				// For an install directory of /opt/app, the replacement line is
				// QLREMOTE_FILE="/opt/app/qlremote" followed by a newline.
				String qlremoteVar = "QLREMOTE_FILE=\"" + qlremoteLoc + "\"\n";
				String startup = "/System/Library/StartupItems/qlremote/qlremote";

				// Modify qlremote start.
				File f = new File(startup);
				RandomAccessFile randomTempFile = null;
				RandomAccessFile raf = null;
				try {
					// The temp file is made inside the install directory; deleteOnExit removes it
					// when the JVM exits, after its contents have been copied over the script.
					File tempFile = File.createTempFile("mac", "startup", new File(userInstallDir.toString()));
					tempFile.deleteOnExit();
					randomTempFile = new RandomAccessFile(tempFile, "rw");
					System.out.println("Trying to update file " + tempFile + ".");
					raf = new RandomAccessFile(f, "r");
					String line = raf.readLine();
					while (line != null) {
						System.out.println("Read line '" + line + "'.");
						// Every line starting with QLREMOTE_FILE= is replaced; all other lines are
						// copied with a "\n" appended.
						if (line.startsWith("QLREMOTE_FILE=")) {
							randomTempFile.write(qlremoteVar.getBytes());
						}
						else {
							randomTempFile.write((line + "\n").getBytes());
						}
						line = raf.readLine();
					}
					// Both files are closed before the copy so the temp file is complete on disk;
					// the finally block closes them again, which closeQuietly tolerates.
					raf.close();
					randomTempFile.close();
					// A failed copy is only printed; the agent is still stopped and restarted
					// below.
					if (!copyFile(tempFile, f)) {
						System.out.println("Unable to copy file:  " + randomTempFile + " to file:  " + f + ".");
					}
				}
				catch (Exception e) {
					System.out.println("Unable to modify " + startup + ", Exception:  " + e.toString() + ".");
				}
				finally {
					closeQuietly(raf);
					closeQuietly(randomTempFile);
				}
				File agentFile;

				// Start/Stop qlremote.
				agentFile = new File("/System/Library/StartupItems/qlremote/qlremote");
				if (agentFile.exists() == true) {
					// Stop goes through run, which echoes the command's output and waits for it to
					// exit; start uses runNoOutput, which returns as soon as the process is
					// launched.
					run("/System/Library/StartupItems/qlremote/qlremote stop");
				}
				try {
					System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");
					// A fixed 10-second pause sits between stop and start; an interrupt only cuts
					// it short, and the start still follows.
					Thread.sleep(10 * 1000);
				}
				catch (Exception g) {
					System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
				}
				if (agentFile.exists() == true) {
					runNoOutput("/System/Library/StartupItems/qlremote/qlremote start");
				}
			}
		}
		return;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
	 */
	public void uninstall(UninstallerProxy uninstallerProxy) {
		return;
	}

	/**
	 * Accepts null and discards IOException, so the finally block above can call it on files that
	 * were never opened or are already closed.
	 */
	private static void closeQuietly(RandomAccessFile file) {
		if (file != null) {
			try {
				file.close();
			}
			catch (IOException e) {
			}
		}
	}
	
	/**
	 * Copy method for files.
	 */
	public boolean copyFile(File src, File dst) {
		// False for a missing, unreadable or directory source, a read-only destination or an exception.
		boolean bStatus = true;
		System.out.println("Trying to copy src file:  " + src.toString() + ", to dest file:  " + dst.toString() + ".");
		if (!src.exists() || !src.canRead() || src.isDirectory()) {
			System.out.println("The source des not exist, or we can't read the source, or the source is a directory.");
			bStatus = false;
		}
		else {
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				System.out.println("Copying new file no matter what.");
				// createNewFile creates the destination if it is absent and returns false without
				// error if it exists, so existing files go on to the writable check.
				dst.createNewFile();

				if (dst.canWrite() == true) {
					fis = new FileInputStream(src);
					fos = new FileOutputStream(dst);

					BufferedInputStream bis = new BufferedInputStream(fis);
					BufferedOutputStream bos = new BufferedOutputStream(fos);

					//Write out each buffer
					final int BUFFER_SIZE = 512;
					final int maxBufferSize = 512;
					byte [] buff = new byte[BUFFER_SIZE];
					int iSize = 0;
					int iActReadSize = 0;
					int iLocation = 0;
					// The copy runs in chunks of at most 512 bytes, sized by available(). For a
					// plain 1300-byte file, where available() gives the bytes left, it reads 512,
					// 512 and then 276 bytes before available() reports 0.
					while (bis.available() > 0) {
						iSize = bis.available();
						if (iSize > maxBufferSize) {
							iSize = maxBufferSize;
						}
						System.out.println("The read and write buffer size is:  " + iSize + ".");
						System.out.println("The file location is:  " + iLocation + ".");
						iActReadSize = bis.read(buff, 0, iSize);
						bos.write(buff, 0, iActReadSize);
						iLocation += iActReadSize;
					}

					// Closing the buffered output stream flushes it before the underlying streams
					// are closed.
					bis.close();
					bos.close();
					fos.close();
					fis.close();

					//Restore the source files modified date.
					if (!dst.setLastModified(src.lastModified()))
					{ System.out.println("Unable to modify last modified date on file:  " + dst + "."); }
				}
				else {
					// When the destination is not writable, the code runs chmod u+w and checks
					// again, returning false if that did not help. Otherwise it copies as in the
					// branch above, except that a failed date restore is not printed.
					System.out.println("trying to make file:  " + dst + " writable.");
					run("chmod u+w " + dst.getAbsoluteFile());
					if (dst.canWrite() == false) {
						System.out.println("The destination file:  " + dst + " is not writable.");
						return false;
					}

					fis = new FileInputStream(src);
					fos = new FileOutputStream(dst);

					BufferedInputStream bis = new BufferedInputStream(fis);
					BufferedOutputStream bos = new BufferedOutputStream(fos);

					//Write out each buffer
					final int BUFFER_SIZE = 512;
					final int maxBufferSize = 512;
					byte [] buff = new byte[BUFFER_SIZE];
					int iSize = 0;
					int iActReadSize = 0;
					int iLocation = 0;
					while (bis.available() > 0) {
						iSize = bis.available();
						if (iSize > maxBufferSize) {
							iSize = maxBufferSize;
						}
						System.out.println("The read and write buffer size is:  " + iSize + ".");
						System.out.println("The file location is:  " + iLocation + ".");
						iActReadSize = bis.read(buff, 0, iSize);
						bos.write(buff, 0, iActReadSize);
						iLocation += iActReadSize;
					}

					bis.close();
					bos.close();
					fos.close();
					fis.close();
					//Restore the source files modified date.
					dst.setLastModified(src.lastModified());
				}
			}
			catch (Exception e) {
				// Any exception closes the raw streams and returns false; bStatus is cleared only
				// by the source check above.
				System.out.println("Unable to copy file:  " + dst + ", Exception:  " + e.toString() + ".");
				try { if (fis != null) fis.close(); } catch (IOException x) { }
				try { if (fos != null) fos.close(); } catch (IOException x) { }
				return false;
			}
		}
		System.out.println("Returning status:  " + bStatus + " from CopyFile.");
		return bStatus;
	}

	/**
	 * helper method to run an external command
	 * 
	 * @param commandLineString
	 * @return exit value of the command, or -1 on failure
	 */
	public static int run(String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
		System.out.println("Executing command line:  " + commandLineString + ".");
		// execute command line
		// get output messages
		try {
			// exec(String) splits the command on whitespace with no shell quoting. For example
			// "chmod u+w /a b" passes "/a" and "b" as two arguments.
			process = rt.exec(commandLineString);
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String s = pOut.readLine();

				while (s != null) {
					System.out.println(s);
					s = pOut.readLine();
				}
			}
			catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".");
			}

			// Read after standard output reaches end of stream. Standard error is not read.
			iExitCode = process.waitFor();
		}
		catch (Exception e) {
			System.out.println(e.toString());
			iExitCode = -1;
		}
		return iExitCode;
	}

	/**
	 * helper method to run an external command - no Output
	 * 
	 * @param commandLineString
	 * @return 0 if the command was started, -1 on failure
	 */
	public static int runNoOutput(String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
		System.out.println("Executing command line:  " + commandLineString + ".");
		// execute command line
		try {
			// The child's output is never read and no wait is made, so a return of 0 only means
			// the process started.
			process = rt.exec(commandLineString);
			iExitCode = 0;
		}
		catch (Exception e) {
			System.out.println(e.toString());
			iExitCode = -1;
		}
		return iExitCode;
	}
	
	/**
	 * helper method to run an external command and collect the output
	 * 
	 * @param commandLineString
	 * @return output lines, or null if there was no output or an error
	 */
	public static String[] runOutput(String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
		// Lines fill the fixed 512-slot array from index 0 and unused slots stay null; three lines
		// occupy 0–2. A 513th line throws out of the inner try to the outer catch, so the result
		// becomes null.
		String[] output = new String[512];
		System.out.println("Executing command line:  " + commandLineString + ".");
		// execute command line
		// get output messages
		try {
			process = rt.exec(commandLineString);
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String s = pOut.readLine();
				int i = 0;

				while (s != null) {
					output[i] = s;
					i++;
					System.out.println(s);
					s = pOut.readLine();
				}
				// A command with no output yields null rather than an empty array, the same as an
				// error.
				if (i == 0) {
					output = null;
				}
			}
			catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".");
				output = null;
			}

			iExitCode = 0;
		}
		catch (Exception e) {
			System.out.println(e.toString());
			iExitCode = -1;
			output = null;
		}
		return output;
	}
}
