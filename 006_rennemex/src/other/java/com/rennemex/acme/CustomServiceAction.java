package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Define the installer customAction and custom uninstallerAction.
 */
public class CustomServiceAction extends CustomCodeAction {

	/**
	 * Runs only when os.name starts with "Windows"; on any other platform it returns without
	 * setting any installer variable. On Windows, $CHOSEN_INSTALL_SET$ must be non-null, since it
	 * is turned into a string before any check.
	 */
	public void install(InstallerProxy ip) {

                // Check the install set.
                Object userInstallDir = null, userSelectedInstallSet = null;;
                boolean bCustom = false, bSANbox = false, bGUI = false, biX = false;

                // A Custom set is matched by substring, so any set name containing "Custom" takes
                // the per-bundle path below.
                userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
                userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

                if (System.getProperty("os.name").startsWith("Windows")) {

                        // Setup the custom install group bundle if selected, we blindly
                        // use the install set bundle list from the CHOSEN_INSTALL_BUNDLE_NUM 
                        // property.

                        String userSelectedInstallSetString = userSelectedInstallSet.toString();

                        // Custom sets report their bundles as $CHOSEN_INSTALL_BUNDLE_1$ through
                        // $CHOSEN_INSTALL_BUNDLE_N$, with N in $CHOSEN_INSTALL_BUNDLE_NUM$.
                        if (userSelectedInstallSetString.indexOf("Custom") != -1) {

                        	Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
                                // A missing or non-numeric count throws here outside any try,
                                // which ends the action before any variable is set.
                                int iNumBundles = Integer.parseInt(numBundles.toString());

				System.out.println((iNumBundles + " selected bundles exist!"));

				// Sized N+1 so indices 1..N match the 1-based variable names; slot 0 stays null.
				// For N=3 the array has length 4.
				String selectedBundles[] = new String [iNumBundles + 1];
				Object tempObject = null;

				for (int i = 1; i <= iNumBundles; i++) {

					tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");

					// A bundle variable that is absent leaves its slot null, and the second loop
					// skips it.
					if (tempObject != null) {

						selectedBundles[i] = tempObject.toString();
						System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
					}

				}

				for (int i = 1; i <= iNumBundles; i++) {

					if (selectedBundles[i] != null) {

						// Any name containing "QMSJ_G_N" also contains "QMSJ_G", so the first test
						// decides alone.
						if (selectedBundles[i].indexOf("QMSJ_G") != -1 ||
						    selectedBundles[i].indexOf("QMSJ_G_N") != -1 ) {

							bGUI = true;
						}

						// bCustom covers the QMSJ_G family and QMSJ_NTA. It later blocks every
						// "only" flag even when no GUI bundle was chosen.
						if (selectedBundles[i].indexOf("QMSJ_G") != -1 ||
						    selectedBundles[i].indexOf("QMSJ_G_N") != -1 ||
						    selectedBundles[i].indexOf("QMSJ_NTA") != -1 ) {

							bCustom = true;
							System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
						}

						// An SBM bundle implies a GUI install and marks SANbox.
						if (selectedBundles[i].indexOf("SBM") != -1) {

							bGUI = true;
							bSANbox = true;
						}

						// The match is case-sensitive: "SB_iX", not "SB_IX".
						if (selectedBundles[i].indexOf("SB_iX") != -1) {

							bGUI = true;
							biX = true;
						}

					}	

				}

				       
                        }

			// If this is a Windows platform, then attempt to install the NPIV mof.
			if (System.getProperty("os.name").startsWith("Windows")) {

				// This step runs for every install set, Custom or not.
				System.out.println("Installing NPIV MOF.");
				// The path is quoted for install directories with spaces. run() returns the exit
				// code, which is not checked, so a failed mofcomp does not stop the steps that
				// follow.
				run("mofcomp \"" + userInstallDir + "\\npiv.mof\"");
				System.out.println("Finished installing NPIV MOF.");

				// A missing or unreadable local.properties is logged here and the install goes on.
				try
        			{

					System.out.println("Updating local.properties.");

					// Create a properties list with the system properties as defaults.
					Properties p = new Properties(System.getProperties());

					// Load the current perperties file from the node.
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
					try { p.load(in); } finally { in.close(); }

					// Set the browser location key value.
					p.setProperty("node.browser.location", "C:?Program Files?Internet Explorer?IEXPLORE.EXE");

					// Save the properties file contents back to the file system.
					FileOutputStream out = new FileOutputStream( userInstallDir + "/" + "local.properties");
					try { p.store(out, "Properties File"); } finally { out.close(); }
					System.out.println("Updated local.properties key 'node.browser.location' to value 'C:?Program Files?Internet Explorer?IEXPLORE.EXE' for windows 2000/XP machines.");

        			}
        			catch (Exception ex)
       				{
					System.out.println("Unable to modfy IE location in local.properties, Exception:  " + ex.toString() + ".");
        			}

			}


                        // Output state of selections
                        System.out.println("QMSJ_G ?:  " + (userSelectedInstallSetString.indexOf("QMSJ_G") != -1) + ".");
                        System.out.println("SB_IX ?:  " + (userSelectedInstallSetString.indexOf("SB_iX") != -1) + ".");
                        System.out.println("SBM ?:  " + (userSelectedInstallSetString.indexOf("SBM") != -1) + ".");
			System.out.println("bCustom ?:  " + bCustom + ".");
			System.out.println("biX ?:  " + biX + ".");
                        System.out.println("bSANbox ?:  " + bSANbox + ".");             


                        // Determine if a GUI install set was selected.
                        if ((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) ||
                            (userSelectedInstallSetString.indexOf("SB_iX") != -1) ||
                            (userSelectedInstallSetString.indexOf("SBM") != -1)) {

                                // The set name can turn the GUI on even outside a Custom set, but
                                // it never turns off what the bundle loop set.
                                bGUI = true;

                        }

                        // On Windows this variable is always set to either TRUE or FALSE, so later
                        // actions can rely on it being present.
                        if (bGUI) {

                                // Set the value of the CUSTOM_SANSURFER_GUI_VALUE global property.
                                ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", "TRUE");

                        } else {

                                ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", "FALSE");

                        }

			// Determine if this is a SANBOX Only install and set the flag variable.
			if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (!bCustom)) &&
				((userSelectedInstallSetString.indexOf("SB_iX") == -1) && (!biX)) &&
				((userSelectedInstallSetString.indexOf("SBM") != -1) || bSANbox)) {

				// The three "only" flags are exclusive: SANbox only needs no iX, iX only needs iX
				// without SANbox, and both needs iX and SANbox. SBM alone gives SANbox only; SBM
				// with SB_iX gives both. Any QMSJ_G in the set name, or bCustom, blocks all three.
				// They are only ever set to TRUE here, never cleared.
				System.out.println("Setting SANBOX ONLY INSTALL.\n");
                                ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$", "TRUE");
			}

			// Determine if this is a IX Only install and set the flag variable.
			if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (!bCustom)) &&
				((userSelectedInstallSetString.indexOf("SB_iX") != -1) || (biX)) &&
				((userSelectedInstallSetString.indexOf("SBM") == -1) && (!bSANbox))) {

				System.out.println("Setting IX ONLY INSTALL.\n");
                                ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", "TRUE");
			}

			// Determine if this is a SANbox and IX Only install and set the flag variable.
			if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (!bCustom)) &&
				((userSelectedInstallSetString.indexOf("SB_iX") != -1) || (biX)) &&
				((userSelectedInstallSetString.indexOf("SBM") != -1) || (bSANbox))) {

				System.out.println("Setting SANbox and IX ONLY INSTALL.\n");
                                ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", "TRUE");
			}


			// Plain "QMSJ_G" does not trigger this block; only the _N, _L and _S variants, SBM, or
			// a SANbox bundle do.
			if ((userSelectedInstallSetString.indexOf("SBM") != -1) ||
				(userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1) ||
				(userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1) ||
				(userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1) ||
				(bSANbox)) {

				// Both file updates share one try, so a failure on local.properties also skips the
				// .lax update.
				try
        			{

					System.out.println("Updating local.properties setting the path for SANbox Manager Fabric View.");

					// Create a properties list with the system properties as defaults.
					Properties p = new Properties(System.getProperties());

					// Load the current perperties file from the node.
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
					try { p.load(in); } finally { in.close(); }

					// Set the Fabric View location key value.
					p.setProperty("perfmon.installDir", userInstallDir.toString());

					// Save the node properties file contents back to the file system.
					FileOutputStream out = new FileOutputStream( userInstallDir + "/" + "local.properties");
					try { p.store(out, "Properties File"); } finally { out.close(); }
					System.out.println("Updated local.properties key 'perfmon.installDir' to value '" + userInstallDir + "'");


					// The semicolons are the Windows classpath separator, which holds because this
					// block only runs under the Windows check. The trailing "." adds the
					// launcher's working directory.
					System.out.println("Updating SANbox Manager Fabric View classpath");

					// Create a properties list with the system properties as defaults.
					ThruProperties fp = new ThruProperties(System.getProperties());

					// Load the current Fabric View launcher file.
					BufferedInputStream fin = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANsurfer_Performance_Viewer.lax"));
					try { fp.load(fin); } finally { fin.close(); }

					// Set the Fabric View classpath key value.
					fp.setProperty("lax.class.path", "ComQDevice.jar;qmsCommon.jar;sansurfer2.jar;jdom.jar;lax.jar;vendor.jar;.");

					// Save the fabric view properties file contents back to the file system.
					FileOutputStream fout = new FileOutputStream( userInstallDir + "/" + "SANsurfer_Performance_Viewer.lax");
					try { fp.store(fout, "Properties File"); } finally { fout.close(); }
					System.out.println("Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'ComQDevice.jar;qmsCommon.jar;sansurfer2.jar;jdom.jar;lax.jar;vendor.jar;.'");

        			}
        			catch (Exception ex)
       				{
					System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + ".");
        			}

			}

		}

	}

	/**
	 * Shown by the installer while this action runs.
	 */
	public String getInstallStatusMessage() {
		// This is the message that will be displayed in the
		// installer to describe the action.
		return "Setting Up the NT Agent.";
	}

	/**
	 * There is nothing to uninstall so we don't use this API.
	 */
	public String getUninstallStatusMessage() {
		// Null because uninstall does nothing.
		return null;
	}

	/**
	 * There is nothing to uninstall.
	 */
	public void uninstall(UninstallerProxy up) {
	}

        /**
         * Copy one file to another returning status.
         *
         */
        public boolean copyFile(File s, File d) {
                FileInputStream fs = null;
                FileOutputStream fd = null;

                // bStatus never changes. True means the file was copied or no copy was needed;
                // false means the source was unusable, the destination was not writable, or an
                // exception occurred.
                boolean bStatus = true;

                // A missing, unreadable or directory source returns false without touching the
                // destination.
                if (s.exists() && s.canRead() && !s.isDirectory())  {

                        if (!(d.exists())) {

                                try {

                                        // Creates an empty destination first so that canWrite can
                                        // be tested on a real file.
                                        d.createNewFile();

                                        if (d.canWrite()) {

                                                // Prepare the input and output read stream
                                                fs = new FileInputStream(s);
                                                fd = new FileOutputStream(d);

                                                // Setup the buffered filters to access the
                                                // file read and write streams.
                                                BufferedInputStream bs = new BufferedInputStream(fs);
                                                BufferedOutputStream bd = new BufferedOutputStream(fd);

                                                // Create buffers for the copy and set
                                                // initial sizes
                                                byte b[] = new byte [512];
                                                // Copies in chunks of at most 512 bytes. A 1300-byte
                                                // file goes as 512, 512, 276. An empty source leaves
                                                // an empty destination.
                                                int iSize = 0, iActReadSize = 0, iLocation = 0;

                                                // Continue until the input stream is exhausted.
                                                while (bs.available() > 0) {

                                                        iSize = bs.available();

                                                        if (iSize > 512)
                                                                iSize = 512;

                                                        System.out.println("The read and write buffer size is:  " + iSize + ".");
                                                        System.out.println("The file location is:  " + iLocation + ".");

                                                        // Read a max buffers size worth of data, if there is less
                                                        // data available, then only read the a available bytes.
                                                        iActReadSize = bs.read(b, 0, iSize);
                                                        bd.write(b, 0, iActReadSize);
                                                        iLocation += iActReadSize;
                                                }

                                                // Cleanup and return status.
                                                bs.close();
                                                // The buffered stream is closed before the file
                                                // stream beneath it, so its buffered bytes reach the
                                                // file.
                                                bd.close();
                                                fd.close();
                                                fs.close();

                                                return(bStatus);

                                        } else {

                                                System.out.println("The destination file:  " + d + " is not writable.");
                                                return(false);

                                        }


                                } catch (Exception e) {

                                        System.out.println("Unable to copy file:  " + d + ", Exception:  " + e.toString() + ".");
                                        try { if (fs != null) fs.close(); } catch (IOException x) { }
                                        try { if (fd != null) fd.close(); } catch (IOException x) { }
                                        return(false);
                                }


                        } else {

                                // The copy happens only when the source is newer or the sizes
                                // differ. Same size with an older or equal source means no copy,
                                // and true is returned.
                                if ((s.lastModified() > d.lastModified()) || (s.length() != d.length())) {

                                        try {

                                                // The destination already exists here, so this
                                                // creates nothing; opening the FileOutputStream
                                                // below truncates it.
                                                d.createNewFile();

                                                if (d.canWrite()) {

                                                        // Prepare the input and output read stream
                                                        fs = new FileInputStream(s);
                                                        fd = new FileOutputStream(d);

                                                        // Setup the buffered filters to access the
                                                        // file read and write streams.
                                                        BufferedInputStream bs = new BufferedInputStream(fs);
                                                        BufferedOutputStream bd = new BufferedOutputStream(fd);

                                                        // Create buffers for the copy and set
                                                        // initial sizes
                                                        byte b[] = new byte [512];
                                                        int iSize = 0, iActReadSize = 0, iLocation = 0;

                                                        // Continue until the input stream is exhausted.
                                                        while (bs.available() > 0) {

                                                                iSize = bs.available();

                                                                if (iSize > 512)
                                                                        iSize = 512;

                                                                System.out.println("The read and write buffer size is:  " + iSize + ".");
                                                                System.out.println("The file location is:  " + iLocation + ".");

                                                                // Read a max buffers size worth of data, if there is less
                                                                // data available, then only read the a available bytes.
                                                                iActReadSize = bs.read(b, 0, iSize);
                                                                bd.write(b, 0, iActReadSize);
                                                                iLocation += iActReadSize;
                                                        }

                                                        // Cleanup and return status.
                                                        bs.close();
                                                        bd.close();
                                                        fd.close();
                                                        fs.close();

							return(bStatus);

						} else {

							System.out.println("The destination file:  " + d + " is not writable.");
                                                        return(false);

						}


					} catch (Exception e) {

						System.out.println("Unable to copy file:  " + d + ", Exception:  " + e.toString() + ".");
						try { if (fs != null) fs.close(); } catch (IOException x) { }
						try { if (fd != null) fd.close(); } catch (IOException x) { }
						return(false);

					}

				} else {

					System.out.println("The destination file:  " + d + " is newer.  No copy needed");
					return(bStatus);

				}

			}


		} else {

			System.out.println("Source file:  " + s + " not found, not readable, or a directory specified.");
			return(false);

		}

	}


        /**
         * Echoes the child's standard output line by line until it ends, then returns its exit
         * code. Returns -1 if launching or reading the exit code throws.
         */
        public static int run(String s) {

                Runtime r = Runtime.getRuntime();
                Process p = null;
                BufferedReader pOut = null;
                String s1 = null;
		int iExitCode = 0;;

                try {

                        p = r.exec(s);

                        // Setup a reader on the output stream from the command launched
                        pOut = new BufferedReader(new InputStreamReader(p.getInputStream()));

                        try {

                                s1 = pOut.readLine();

                                while (s1 != null) {

                                        System.out.println(s1);

					s1 = pOut.readLine();

                                }

                        }
                        catch (IOException e) {

                                // A read failure is only logged; the exit code is still read
                                // afterwards.
                                System.out.println("Got Exception:  " + e + ".");

                        }

			iExitCode = p.waitFor();
			pOut.close();
			p.getErrorStream().close();
			p.getOutputStream().close();
			System.out.println("Spawn of process complete, commandline:  " + s + " and exit code:  " + iExitCode + ".");


                } catch (Exception f) {

                        System.out.println(f.toString());
			iExitCode = -1;

                }

		return(iExitCode);

        }


}
