/*
 * Runs as an installer custom action that, on Linux only, adapts the installed files and the host
 * to the chosen install set. install reads installer variables, probes the machine with uname
 * through runOutput, adds driver library entries to /etc/hba.conf through fileGrep and fileInsert,
 * and writes platform, kernel and install-mode results back as installer variables. It then
 * rewrites launcher .lax files and local.properties in the install directory. Unless
 * local.properties turns autostart off, it also creates init-script and /usr/local/bin symlinks
 * through run and runLink and starts agents through runNoOutput. Commands are launched only
 * through the static run helpers, and each of them logs the command line first.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * Has no fields, and all state lives in locals of install, so each call starts from fresh flags.
 */
public class CustomLinuxAction extends CustomCodeAction
{
	public CustomLinuxAction()
	{
	}
	
	/**
	 * Order matters here. Platform and kernel detection run before hba.conf is touched. The
	 * bCustom, bSANbox and biX flags from custom bundles are set before the mode variables and
	 * property edits that read them. local.properties is rewritten by two blocks before the
	 * autostart check reads it back.
	 */
	public void install(InstallerProxy ip)
	{
		Object userInstallDir = null;
		Object userSelectedInstallSet = null;
		Object numBundles = null;
		Object tempObject = null;
		
		String userSelectedInstallSetString;
		String selectedBundles[];
		
		File linkFile;
		
		// bCustom, bSANbox, biX, bAgent, bGUI and bIBM are only ever set to true, never cleared,
		// so any source that sets one turns that feature on for the rest of the method.
		boolean bCustom = false;
		boolean bSANbox = false;
		boolean biX = false;
		boolean bAgent = false;
		boolean bGUI = false;
		boolean bIBM = false;
		boolean b24 = false;
		boolean b23xxExists = false;
		boolean b22xxExists = false;
		boolean b2xxxExists = false;
		
		int iNumBundles = 0;
		int i;
		String[] output;
		
		// Both values come back from the installer as Objects. toString gives the chosen set name
		// and the install path, and that path is the base of every later file path.
		userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
		userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
		
		// Write out install location to the installer log.
		DataOutput myDataOutput = ip.getLogOutput();
		try
		{
			System.out.println("Writing out:  " + userInstallDir.toString() + ".");
			// writeUTF writes a two-byte length followed by the modified UTF-8 bytes of the path.
			// A failure here, including a null install directory reaching toString, is only
			// printed, and install carries on.
			myDataOutput.writeUTF(userInstallDir.toString());
		}
		catch (Exception ex)
		{
			System.out.println("Error:  Unable to write out install directory.");
			System.out.println("Exception:  " + ex.toString() + ".");
		}
		
		// Only applies to Linux.
		if (System.getProperty("os.name").startsWith("Linux"))
		{
			// Everything below runs only when os.name starts with Linux; on any other system
			// install ends after logging the directory.
			userSelectedInstallSetString = userSelectedInstallSet.toString();
			
			// Check for Platform (ia64, ppc, ix86)
			ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ix86"));
			// ix86 is set first as the default, so it stays when uname fails or prints nothing and
			// runOutput returns null. The loop skips null slots, lets the first real line decide,
			// then breaks. For example x86_64 contains neither ia64 nor ppc and yields ix86, while
			// ppc64 yields ppc.
			output = runOutput("uname -m");
			i = 0;
			while (output != null && i < output.length)
			{
				if (output[i] == null)
				{
					i++;
				}
				else
				{
					if (output[i].indexOf("ia64") != -1)
					{
						ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ia64"));
					}
					else if (output[i].indexOf("ppc") != -1)
					{
						ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ppc"));
					}
					else
					{
						ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ix86"));
					}
					break;
				}
			}
			System.out.println("Got the value of CUSTOM_PLATFORM_VALUE " +
					ip.getVariable("$CUSTOM_PLATFORM_VALUE$") +
					".");
			// End Check for Platform (ia64, ppc, ix86)
			
			// Process new HBA.CONF
			output = runOutput("uname -r");
			// The kernel release follows the same first-line rule. 2.4.21 starts with 2.4 and sets
			// b24, 2.6.9 does not, and no output at all leaves b24 false.
			i = 0;
			while (output != null && i < output.length)
			{
				if (output[i] == null)
				{
					i++;
				}
				else
				{
					if (output[i].startsWith("2.4"))
					{
						b24 = true;
					}
					else
					{
						b24 = false;
					}
					break;
				}
			}
			System.out.println("Got the value of 2.4 Kernel " + b24 + ".");
			
			// On 2.4 kernels qla2300 and qla2200 are checked and appended separately, so a file
			// already holding only qla2200 gets just the qla2300 line. On other kernels one
			// qla2xxx line is added when absent. The check is a plain substring search, so any
			// text containing the name counts as present.
			if (b24)
			{
				// Set variable for creation of softlinks.
				ip.setVariable("$CUSTOM_PLATFORM_KERNEL_VALUE$", new String("2.4"));
				b23xxExists = fileGrep("/etc/hba.conf", "qla2300");
				b22xxExists = fileGrep("/etc/hba.conf", "qla2200");
				System.out.println("qla2300:  " + b23xxExists + ".");
				System.out.println("qla2200:  " + b22xxExists + ".");
				if ((!b23xxExists) || (!b22xxExists))
				{
					if (!b23xxExists)
					{
						fileInsert("/etc/hba.conf", b24, true, false);
					}
					if (!b22xxExists)
					{
						fileInsert("/etc/hba.conf", b24, false, true);
					}
				}
			}
			else
			{
				b2xxxExists = fileGrep("/etc/hba.conf", "qla2xxx");
				System.out.println("qla2xxx:  " + b2xxxExists + ".");
				if (!b2xxxExists)
				{
					fileInsert("/etc/hba.conf", b24, false, false);
				}
			}
			// End Process new HBA.CONF
			
			// Search for specific custom bundles.
			if (userSelectedInstallSetString.indexOf("Custom") != -1)
			{

				// Get the number of selected bundles from a variable
				numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
				// The count arrives as installer text. parseInt throws NumberFormatException for a
				// non-numeric value, and nothing in this method catches it.
				iNumBundles = Integer.parseInt(numBundles.toString());
				System.out.println(iNumBundles + " selected bundles exist!");
				// Slot 0 stays unused so the indices match the 1-based $CHOSEN_INSTALL_BUNDLE_n$
				// names; with a count of 3 the array has 4 slots and bundles 1 to 3 are read. A
				// missing variable leaves its slot null.
				selectedBundles = new String[iNumBundles+1];
				tempObject = null;
				for (i = 1; i <= iNumBundles; i++)
				{
					tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
					if (tempObject != null)
					{
						selectedBundles[i] = tempObject.toString();
						System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
					}
				}
				
				// Assign Agent, GUI individual bundles.
				for (i = 1; i <= iNumBundles; i++)
				{
					// Null slots come from bundle variables that were missing in the loop above
					// and are skipped.
					if (null != selectedBundles[i])
					{
						// indexOf is a substring test, so a bundle containing QMSJ_G_L also
						// contains QMSJ_G, and SB_iX_LX also contains SB_iX. One bundle can
						// therefore set several flags; SB_iX_LX sets bAgent, biX and bGUI. Only a
						// QMSJ_G match sets bCustom.
						if ((selectedBundles[i].indexOf("QMSJ_G") != -1) || (selectedBundles[i].indexOf("QMSJ_G_L") != -1))
						{
							bCustom = true;
							bGUI = true;
							System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
						}
						if ((selectedBundles[i].indexOf("QMSJ_LA") != -1) || (selectedBundles[i].indexOf("QMSJ_G_L") != -1) || (selectedBundles[i].indexOf("SB_iX_LX") != -1))
						{
							bAgent = true;
						}
						if (selectedBundles[i].indexOf("SBM") != -1)
						{
							bSANbox = true;
							bGUI = true;
						}
						if (selectedBundles[i].indexOf("SB_iX") != -1)
						{
							biX = true;
							bGUI = true;
						}
					}					
				}
			}
			
			System.out.println("QMSJ_G ?:  " + (userSelectedInstallSetString.indexOf("QMSJ_G") != -1) + ".");
			System.out.println("SB_IX ?:  " + (userSelectedInstallSetString.indexOf("SB_iX") != -1) + ".");
			System.out.println("SBM ?:  " + (userSelectedInstallSetString.indexOf("SBM") != -1) + ".");
			System.out.println("biX ?:  " + biX + ".");
			System.out.println("bSANbox ?:  " + bSANbox + ".");
			
			// Check for SANbox Only Install
			if ((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (userSelectedInstallSetString.indexOf("SB_iX") == -1) && (!biX) && 
					((userSelectedInstallSetString.indexOf("SBM") != -1) || (bSANbox)))
			{
				// Reached when the set name contains neither QMSJ_G nor SB_iX, no bundle set biX,
				// and either SBM appears in the set name or a bundle set bSANbox.
				System.out.println("Setting SANBOX ONLY INSTALL.\n");
				ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
			}
			// Check for IX Only Install
			if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (userSelectedInstallSetString.indexOf("SB_iX") != -1) || (biX)) && 
					(userSelectedInstallSetString.indexOf("SBM") == -1) && (!bSANbox))
			{
				// && binds tighter than ||, so the first part reads as (no QMSJ_G and SB_iX
				// present in the set name) or biX. Either way, SBM must be absent from the set
				// name and bSANbox must be false.
				System.out.println("Setting IX ONLY INSTALL.\n");
				ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
			}
			// Check for IX and SANbox only Install
			if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (userSelectedInstallSetString.indexOf("SB_iX") != -1) || (biX)) && 
					((userSelectedInstallSetString.indexOf("SBM") != -1) || (bSANbox)))
			{
				// Shares the first part of the IX test but requires SBM or bSANbox instead. Taken
				// together, the three mode checks exclude one another, so at most one of the three
				// variables becomes TRUE.
				System.out.println("Setting SANbox and IX ONLY INSTALL.\n");
				ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
			}
			
			// Modify the .lax files and local.properties
			if ((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) || 
					(userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1) || 
					(userSelectedInstallSetString.indexOf("HP Stor") != -1) || 
					((userSelectedInstallSetString.indexOf("SBM") != -1)) || 
					(bCustom) || (bSANbox) || (biX))						
			{
				// Each .lax file gets its own try, so a missing or unreadable file is printed and
				// skipped without stopping the others. Loading finishes before the output stream
				// opens, because opening a FileOutputStream truncates the file, so a failed load
				// leaves the original untouched.
				try 
				{
					System.out.println("Updating QMSJ.lax.");
					ThruProperties traProperties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "QMSJ.lax"));
					try { traProperties.load(in); } finally { in.close(); }

					// The VM path is built from the install directory, e.g. /opt/app gives
					// /opt/app/jre/bin/java.
					traProperties.setProperty("lax.nl.current.vm", userInstallDir + "/jre/bin/java");
					traProperties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");

					// Write new Properties out to disk.
					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "QMSJ.lax");
					try { traProperties.store(out,"Properties File"); } finally { out.close(); }
				}		
				catch (Exception ex)
				{
					System.out.println("Unable to modfy QMSJ.lax, Exception:  " + ex.toString() + ".");
				}
				 
				try 
				{
					System.out.println("Updating QMSJUninstaller.lax.");
					ThruProperties traProperties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "QMSJUninstaller.lax"));
					try { traProperties.load(in); } finally { in.close(); }
													 
					traProperties.setProperty("lax.nl.current.vm", userInstallDir + "/jre/bin/java");
					traProperties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");

					// Write new Properties out to disk.
					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "QMSJUninstaller.lax");
					try { traProperties.store(out,"Properties File"); } finally { out.close(); }
				}		
				catch (Exception ex)
				{
					System.out.println("Unable to modfy QMSJUninstaller.lax, Exception:  " + ex.toString() + ".");
				}
				
				try 
				{
					System.out.println("Updating SANblade.lax.");
					ThruProperties traProperties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANblade.lax"));
					try { traProperties.load(in); } finally { in.close(); }

					traProperties.setProperty("lax.nl.current.vm", userInstallDir + "/jre/bin/java");
					traProperties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
					// Only SANblade.lax and SANsurfer.lax also get lax.nl.env.local.properties.
					// QMSJ.lax and the three uninstaller files receive just the two VM keys.
					traProperties.setProperty("lax.nl.env.local.properties", "local.properties");

					// Write new Properties out to disk.
					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "SANblade.lax");
					try { traProperties.store(out,"Properties File"); } finally { out.close(); }
				}		
				catch (Exception ex)
				{
					System.out.println("Unable to modfy SANblade.lax, Exception:  " + ex.toString() + ".");
				}
				
				try 
				{
					System.out.println("Updating SANbladeUninstaller.lax.");
					ThruProperties traProperties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANbladeUninstaller.lax"));
					try { traProperties.load(in); } finally { in.close(); }
													 
					traProperties.setProperty("lax.nl.current.vm", userInstallDir + "/jre/bin/java");
					traProperties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");

					// Write new Properties out to disk.
					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "SANbladeUninstaller.lax");
					try { traProperties.store(out,"Properties File"); } finally { out.close(); }
				}		
				catch (Exception ex)
				{
					System.out.println("Unable to modfy SANbladeUninstaller.lax, Exception:  " + ex.toString() + ".");
				}
				
				try 
				{
					System.out.println("Updating SANsurfer.lax.");
					ThruProperties traProperties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANsurfer.lax"));
					try { traProperties.load(in); } finally { in.close(); }

					traProperties.setProperty("lax.nl.current.vm", userInstallDir + "/jre/bin/java");
					traProperties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
					traProperties.setProperty("lax.nl.env.local.properties", "local.properties");

					// Write new Properties out to disk.
					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "SANsurfer.lax");
					try { traProperties.store(out,"Properties File"); } finally { out.close(); }
				}		
				catch (Exception ex)
				{
					System.out.println("Unable to modfy SANsurfer.lax, Exception:  " + ex.toString() + ".");
				}
												
				try 
				{
					System.out.println("Updating SANsurferUninstaller.lax.");
					ThruProperties traProperties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "SANsurferUninstaller.lax"));
					try { traProperties.load(in); } finally { in.close(); }
													 
					traProperties.setProperty("lax.nl.current.vm", userInstallDir + "/jre/bin/java");
					traProperties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");

					// Write new Properties out to disk.
					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "SANsurferUninstaller.lax");
					try { traProperties.store(out,"Properties File"); } finally { out.close(); }
				}		
				catch (Exception ex)
				{
					System.out.println("Unable to modfy SANsurferUninstaller.lax, Exception:  " + ex.toString() + ".");
				}
												
				try 
				{
					// Add the browser location (may or may not be installed) to local.properties
					System.out.println("Updating local.properties.");
					// This block writes local.properties first. The perfmon block further down
					// reloads the file from disk, so it keeps these edits only because this write
					// completes before that load.
					ThruProperties traProperties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + 
							"/" + "local.properties"));
					try { traProperties.load(in); } finally { in.close(); }

					File browserFile = new File("/usr/bin/netscape");
					File mozillaBrowserFile = new File("/usr/X11R6/bin/mozilla");
					File mozilla2BrowserFile = new File("/usr/bin/mozilla");
					File firefoxBrowserFile = new File("/usr/bin/firefox");
					
					// Candidates are tried in a fixed order, and the first one that exists and is
					// not a directory wins. When none qualifies, the firefox path is still
					// written, so node.browser.location is always set once this block has loaded
					// the file.
					if ((browserFile.exists()) && !(browserFile.isDirectory()))
					{
						traProperties.setProperty("node.browser.location", "/usr/bin/netscape");
					}
					else if ((mozillaBrowserFile.exists()) && !(mozillaBrowserFile.isDirectory()))
					{
						traProperties.setProperty("node.browser.location", "/usr/X11R6/bin/mozilla");
					}
					else if ((mozilla2BrowserFile.exists()) && !(mozilla2BrowserFile.isDirectory()))
					{
						traProperties.setProperty("node.browser.location", "/usr/bin/mozilla");
					}
					else if ((firefoxBrowserFile.exists()) && !(firefoxBrowserFile.isDirectory()))
					{
						traProperties.setProperty("node.browser.location", "/usr/bin/firefox");
					}
					else
					{
						traProperties.setProperty("node.browser.location", "/usr/bin/firefox");
					}
					
					// perfmon.executable goes into the same write, whichever browser was chosen.
					traProperties.setProperty("perfmon.executable", "SANsurfer_Performance_Viewer");

					// Write new Properties out to disk.
					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
					try { traProperties.store(out,"Properties File"); } finally { out.close(); }
					
					System.out.println("Updated local.properties key 'node.browser.location' for linux machines.");
				}		
				catch (Exception ex)
				{
					System.out.println("Unable to modfy Netscape location in local.properties, Exception:  " + ex.toString() + ".");
				}
			}
			
			System.out.println("Got Value for user selected install set:  " + userSelectedInstallSetString + ".");
			System.out.println("Got Value for custom:  " + bCustom + ".");
			System.out.println("Got Value for SANbox:  " + bSANbox + ".");
			System.out.println("Got Value for iX:  " + biX + ".");
						
			// Overlaps the test above without matching it. A set name that merely contains QMSJ_G,
			// or contains HP Stor, or a true bCustom alone, reaches the block above but not this
			// one.
			if ((userSelectedInstallSetString.indexOf("SBM") != -1) || 
					(userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1) || 
					(userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1) || 
					(userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1) || 
					(bSANbox) || (biX))
			{
				try 
				{
					// Add/Replace Perf Mon path in local.properties
					System.out.println("Updating local.properties setting the path for SANbox Manager Fabric View.");
					ThruProperties traProperties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + 
							"/" + "local.properties"));
					try { traProperties.load(in); } finally { in.close(); }
								 
					// The install path is stored as plain text, e.g. perfmon.installDir=/opt/app.
					traProperties.setProperty("perfmon.installDir", userInstallDir.toString());

					// Write new Properties out to disk.
					FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
					try { traProperties.store(out,"Properties File"); } finally { out.close(); }
					
					System.out.println("Updated local.properties key 'perfmon.installDir' to value '" + userInstallDir + "'");
					
					// Add/Replace SANbox classpath in SANsurfer_Performance_Viewer.lax
					System.out.println("Updating SANbox Manager Fabric View classpath");
					// Both files share one try, so if local.properties fails to load or write,
					// SANsurfer_Performance_Viewer.lax is left untouched as well.
					traProperties = new ThruProperties(System.getProperties());
					in = new BufferedInputStream(new FileInputStream(userInstallDir + 
							"/" + "SANsurfer_Performance_Viewer.lax"));
					try { traProperties.load(in); } finally { in.close(); }
								 
					// The key is replaced outright, not appended to, so any earlier entries in
					// lax.class.path are lost.
					traProperties.setProperty("lax.class.path", "ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.");

					// Write new Properties out to disk.
					out = new FileOutputStream(userInstallDir + "/" + "SANsurfer_Performance_Viewer.lax");
					try { traProperties.store(out,"Properties File"); } finally { out.close(); }
					
					System.out.println("Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.'");
				}		
				catch (Exception ex)
				{
					System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + ".");
				}
			}
			
			// Determine Agent and GUI selection from the install set name.
			if ((userSelectedInstallSetString.indexOf("QMSJ_LA") != -1) || 
					(userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1) ||
					(userSelectedInstallSetString.indexOf("SB_iX_LX") != -1))
			{
				// Set names only add to what custom bundles already set. A Custom set can arrive
				// here with bAgent already true from a bundle.
				bAgent = true;
			}
			if ((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) || 
					(userSelectedInstallSetString.indexOf("SBM") != -1) || 
					(userSelectedInstallSetString.indexOf("SB_iX") != -1) || 
					(userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1))
			{
				bGUI = true;
			}
			
			// Check if the user disabled autostart on IBM.
			try
			{
				// A missing or unreadable local.properties is silently ignored and leaves bIBM
				// false, so links are then created. Only the value false, in any letter case, sets
				// bIBM; true, empty or absent all keep autostart.
				ThruProperties traProperties = new ThruProperties(System.getProperties());
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + 
						"/" + "local.properties"));
				try { traProperties.load(in); } finally { in.close(); }
				String value = traProperties.getProperty("node.install.enable.linux.autostart");				
				if ((value != null) && (value.equalsIgnoreCase("false")))
				{
					bIBM = true;
				}
			}
			catch (Exception ex) {}
			
			System.out.println("The value for Agent is:  " + bAgent + ".");
			System.out.println("The value for GUI is:  " + bGUI + ".");			
			System.out.println("The value for IBM is:  " + bIBM + ".");
			System.out.println("The user selected install set is:  " + userSelectedInstallSetString+ ".");
			
			// Link and start work needs an agent or GUI selection and autostart not turned off;
			// otherwise install ends here.
			if (bAgent || bGUI)
			{				
				if (!bIBM)
				{
					linkFile = null;
					
					// Create links in various places.					
					File rhReleaseFile = new File("/etc/redhat-release");
					File susereleaseFile = new File("/etc/SuSE-release");
					
					System.out.println("The OS Name is:  " + System.getProperty("os.name") + ".");
					System.out.println("The OS Arch is:  " + System.getProperty("os.arch") + ".");
					System.out.println("The OS Version is:  " + System.getProperty("os.version") + ".");
					
					// The presence of /etc/redhat-release alone selects the rc.d layout. Any other
					// Linux, SuSE included, takes the init.d/rcN.d layout below.
					if (rhReleaseFile.exists())
					{
						// Red Hat Block Below
						if (bAgent)
						{
							// Remove existing redhat links.
							// Start Files
							linkFile = new File("/etc/rc.d/rc3.d/S99qlremote");
							// Old links are removed before relinking. A failed delete is only
							// printed, and the later ln -sf replaces that entry anyway.
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							linkFile = new File("/etc/rc.d/rc5.d/S99qlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							
							// Kill Files
							linkFile = new File("/etc/rc.d/rc6.d/K00qlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							
							// Remove existing redhat links.
							// Start Files
							linkFile = new File("/etc/rc.d/rc3.d/S99iqlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							linkFile = new File("/etc/rc.d/rc5.d/S99iqlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							
							// Kill Files
							linkFile = new File("/etc/rc.d/rc6.d/K00iqlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
		
							// Create new Start/Stop links.
							run("/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc3.d/S99qlremote");
							// S99 links go into run levels 3 and 5 and a K00 link into level 6,
							// for both qlremote and iqlremote. Exit codes from run are ignored, so
							// a failed link does not stop the steps that follow.
							run("/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc5.d/S99qlremote");
							run("/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc6.d/K00qlremote");
							
							run("/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc3.d/S99iqlremote");
							run("/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc5.d/S99iqlremote");
							run("/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc6.d/K00iqlremote");
							
							// Set permissions for /etc and the rc3.d rc5.d rc6.d directories.
							run("/bin/chmod 755 /etc");
							// These directories are forced to mode 755, readable and enterable by
							// every user.
							run("/bin/chmod 755 /etc/rc.d/rc3.d");
							run("/bin/chmod 755 /etc/rc.d/rc5.d");
							run("/bin/chmod 755 /etc/rc.d/rc6.d");
							
						}
						
						// Agent/GUI Block Below
						linkFile = new File(userInstallDir + "/QMSJ");
						// Launcher links are made only when the target exists in the install
						// directory; launchers need bGUI, uninstallers need bGUI or bAgent. The
						// link names differ in form: QMSJ_Uninstaller and SANblade_Uninstaller
						// carry an underscore, while SANsurferUninstaller does not.
						if ((linkFile.exists()) && (bGUI))
						{
							runLink(userInstallDir + "/QMSJ", "/usr/local/bin/QMSJ");
						}
						linkFile = new File(userInstallDir + "/UninstallData/QMSJUninstaller");
						if ((linkFile.exists()) && (bGUI || bAgent))
						{
							runLink(userInstallDir + "/UninstallData/QMSJUninstaller", "/usr/local/bin/QMSJ_Uninstaller");
						}	
						linkFile = new File(userInstallDir + "/SANblade");
						if ((linkFile.exists()) && (bGUI))
						{
							runLink(userInstallDir + "/SANblade", "/usr/local/bin/SANblade");
						}
						linkFile = new File(userInstallDir + "/UninstallData/SANbladeUninstaller");
						if ((linkFile.exists()) && (bGUI || bAgent))
						{
							runLink(userInstallDir + "/UninstallData/SANbladeUninstaller", "/usr/local/bin/SANblade_Uninstaller");
						}
						linkFile = new File(userInstallDir + "/SANsurfer");
						if ((linkFile.exists()) && (bGUI))
						{
							runLink(userInstallDir + "/SANsurfer", "/usr/local/bin/SANsurfer");
						}
						linkFile = new File(userInstallDir + "/UninstallData/SANsurferUninstaller");
						if ((linkFile.exists()) && (bGUI || bAgent))
						{
							runLink(userInstallDir + "/UninstallData/SANsurferUninstaller", "/usr/local/bin/SANsurferUninstaller");
						}
						
						// Start the agents if they are installed.
						File agentFile = new File("/usr/local/bin/qlremote");
						// Agents start only when their binary exists under /usr/local/bin, by
						// calling the rc3.d link with start. runNoOutput returns as soon as the
						// script is launched, so install does not wait for it to finish.
						if (agentFile.exists())
						{
							runNoOutput("/etc/rc.d/rc3.d/S99qlremote start");
						}
						agentFile = new File("/usr/local/bin/iqlremote");
						if (agentFile.exists())
						{
							runNoOutput("/etc/rc.d/rc3.d/S99iqlremote start");
						}
						// End Red Hat Block Below
					}
					else
					{
						// SuSE and Default block below
						if (bAgent)
						{
							// Remove existing rh7/default links.
							// /usr/sbin links
							linkFile = new File("/usr/sbin/qlremote");
							// This layout uses /etc/init.d/rcN.d for levels 2, 3 and 5. Each level
							// gets both an S99 and a K00 link, and each script also gets a
							// /usr/sbin entry.
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							// Start Files
							linkFile = new File("/etc/init.d/rc2.d/S99qlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							linkFile = new File("/etc/init.d/rc3.d/S99qlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							linkFile = new File("/etc/init.d/rc5.d/S99qlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							
							// Kill Files
							linkFile = new File("/etc/init.d/rc2.d/K00qlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							linkFile = new File("/etc/init.d/rc3.d/K00qlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							linkFile = new File("/etc/init.d/rc5.d/K00qlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							
							// Remove existing default links.
							// /usr/sbin links
							linkFile = new File("/usr/sbin/qlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							// Start Files
							linkFile = new File("/etc/init.d/rc2.d/S99iqlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							linkFile = new File("/etc/init.d/rc3.d/S99iqlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							linkFile = new File("/etc/init.d/rc5.d/S99iqlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							
							// Kill Files
							linkFile = new File("/etc/init.d/rc2.d/K00iqlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							linkFile = new File("/etc/init.d/rc3.d/K00iqlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							linkFile = new File("/etc/init.d/rc5.d/K00iqlremote");
							if (linkFile.exists())
							{
								if (!linkFile.delete())
								{
									System.out.println("Unable to delete file:  " + linkFile + ".");
								}
							}
							
							// Create Symbolic Links.
							// /usr/sbin link
							run("/bin/ln -sf /etc/init.d/qlremote /usr/sbin/qlremote");
							// 744 gives the owner read, write and execute and everyone else read
							// only.
							run("/bin/chmod 744 /etc/init.d/qlremote");
							
							// Start/Kill links for qlremote
							run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc2.d/S99qlremote");
							run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc2.d/K00qlremote");
							
							run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc3.d/S99qlremote");
							run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc3.d/K00qlremote");
							
							run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc5.d/S99qlremote");
							run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc5.d/K00qlremote");
									   			   
							// /usr/sbin link
							run("/bin/ln -sf /etc/init.d/iqlremote /usr/sbin/iqlremote");
							run("/bin/chmod 744 /etc/init.d/iqlremote");
												
							// Start/Kill links for iqlremote
							run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc2.d/S99iqlremote");
							run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc2.d/K00iqlremote");
							
							run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc3.d/S99iqlremote");
							run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc3.d/K00iqlremote");
							
							run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc5.d/S99iqlremote");
							run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc5.d/K00iqlremote");
							
							// Set permissions for /etc, /etc/init.d, and rc2.d rc3.d rc5.d directories.
							run("/bin/chmod 755 /etc");
							// Here /etc/init.d and its rc2.d, rc3.d and rc5.d get 750, so other
							// users lose access to them, unlike the 755 used in the Red Hat
							// branch.
							run("/bin/chmod 750 /etc/init.d");
							run("/bin/chmod 750 /etc/init.d/rc2.d");
							run("/bin/chmod 750 /etc/init.d/rc3.d");
							run("/bin/chmod 750 /etc/init.d/rc5.d");
						}
						
						// Agent/GUI Block Below						
						linkFile = new File(userInstallDir + "/QMSJ");
						if ((linkFile.exists()) && (bGUI))
						{
							runLink(userInstallDir + "/QMSJ", "/usr/local/bin/QMSJ");
						}
						linkFile = new File(userInstallDir + "/UninstallData/QMSJUninstaller");
						if ((linkFile.exists()) && (bGUI || bAgent))
						{
							runLink(userInstallDir + "/UninstallData/QMSJUninstaller", "/usr/local/bin/QMSJ_Uninstaller");
						}	
						linkFile = new File(userInstallDir + "/SANblade");
						if ((linkFile.exists()) && (bGUI))
						{
							runLink(userInstallDir + "/SANblade", "/usr/local/bin/SANblade");
						}
						linkFile = new File(userInstallDir + "/UninstallData/SANbladeUninstaller");
						if ((linkFile.exists()) && (bGUI || bAgent))
						{
							runLink(userInstallDir + "/UninstallData/SANbladeUninstaller", "/usr/local/bin/SANblade_Uninstaller");
						}
						linkFile = new File(userInstallDir + "/SANsurfer");
						if ((linkFile.exists()) && (bGUI))
						{
							runLink(userInstallDir + "/SANsurfer", "/usr/local/bin/SANsurfer");
						}
						linkFile = new File(userInstallDir + "/UninstallData/SANsurferUninstaller");
						if ((linkFile.exists()) && (bGUI || bAgent))
						{
							runLink(userInstallDir + "/UninstallData/SANsurferUninstaller", "/usr/local/bin/SANsurferUninstaller");
						}
						// Start the agents if they are installed.
						File agentFile = new File("/usr/local/bin/qlremote");
						if (agentFile.exists())
						{
							// Starts through the rc3.d link under /etc/init.d, matching this
							// layout rather than the Red Hat rc.d path.
							runNoOutput("/etc/init.d/rc3.d/S99qlremote start");
						}
						agentFile = new File("/usr/local/bin/iqlremote");
						if (agentFile.exists())
						{
							runNoOutput("/etc/init.d/rc3.d/S99iqlremote start");
						}
						// End SuSE and Default block Below
					}
				}
			}
		}			
	}
	
	public String getInstallStatusMessage()
	{
		return "Setting Up Linux Agent.";
	}
	
	public String getUninstallStatusMessage()
	{
		return null;
	}
	 
	public void uninstall(UninstallerProxy up)
	{					
	} 
	
	/**
	 * Reads the whole file into a buffer sized from File.length, decodes it with the platform
	 * default charset and reports whether look occurs anywhere as a substring. A missing or
	 * unreadable file, or any error while reading, gives false, and install treats false as absent
	 * and appends the entry.
	 */
	public boolean fileGrep(String abs_path, String look)
	{
		boolean bFound = false;
		FileInputStream fs = null;
		BufferedInputStream bfs = null;
		File conf = null;
		
		conf = new File(abs_path);
		if ((conf.exists()) && (conf.canRead()))
		{
			try
			{
				fs = new FileInputStream(conf);
				bfs = new BufferedInputStream(fs);
				int iSize = 0;
				int iLocation = 0;
				byte buffer[] = new byte[(int)conf.length()]; 
				 
				// Each pass asks for as many bytes as available reports, stores them at iLocation,
				// and advances iLocation by that count.
				while ((iSize = bfs.available()) > 0)
				{
					bfs.read(buffer, iLocation, iSize);
					iLocation += iSize;
				}
				if (bfs != null)
				{
					bfs.close();
				}
				if (fs != null)
				{
					fs.close();
				}
				bfs = null;
				fs = null;
				
				// The names searched for are plain ASCII, so they match under any ASCII-compatible
				// default charset.
				String search = new String(buffer);
				if (search.indexOf(look) != -1) { return true; } else { return false; }				
			}
			catch (Exception ex)
			{
				// Streams are closed here too, so the file handle is released on the failure path.
				System.out.println("Unable to process file:  " + abs_path + ".  Exception:  " + ex.toString() + ".");
				try
				{
					if (bfs != null)
					{
						bfs.close();
					}
					if (fs != null)
					{
						fs.close();
					}
					bfs = null;
					fs = null;
				}
				catch (Exception exc)
				{
					System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					bfs = null;
					fs = null;
				}
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Appends driver lines, creating the file first when absent. With b24 set, it writes one
	 * qla2300 line when b23xx is true and one qla2200 line when b22xx is true. Without b24 it
	 * writes one qla2xxx line whatever the other flags are. For example fileInsert(path, true,
	 * true, false) appends only qla2300, a tab and /usr/lib/libqlsdm.so. install ignores the
	 * returned boolean.
	 */
	public boolean fileInsert(String abs_path, boolean b24, boolean b23xx, boolean b22xx)
	{
		File conf = null;
		RandomAccessFile rf = null;
			
		conf = new File(abs_path);
		if (!conf.exists())
		{
			try
			{
				// A failed create is only printed. The exists and canWrite test below then skips
				// writing.
				conf.createNewFile();
			}
			catch (Exception ex)
			{
				System.out.println("Unable to create file:  " + abs_path + ".");
			}
		}
		// A file that exists but is not writable gets nothing written and no message printed.
		if ((conf.exists()) && (conf.canWrite()))
		{
			try
			{
				rf = new RandomAccessFile(conf, "rw");
				// Seeking to the current length makes every write an append, so existing lines are
				// never rewritten. A last line without a newline gets one first.
				if (rf.length() > 0)
				{
					rf.seek(rf.length() - 1);
					if (rf.read() != '\n')
						rf.write('\n');
				}
				rf.seek(rf.length());
				if (b24)
				{
					if (b23xx)
					{
						String s2300 = new String("qla2300\t/usr/lib/libqlsdm.so\n");
						rf.write(s2300.getBytes());
					}
					if (b22xx)
					{
						String s2200 = new String("qla2200\t/usr/lib/libqlsdm.so\n");
						rf.write(s2200.getBytes());
					}
				}
				else
				{
					String s2xxx = new String("qla2xxx\t/usr/lib/libqlsdm.so\n");
					rf.write(s2xxx.getBytes());
				}
				if (rf != null)
				{
					rf.close();
					rf = null;
				}
			}
			catch (Exception ex)
			{
				System.out.println("Unable to process file:  " + abs_path + ".  Exception:  " + ex.toString() + ".");
				try
				{
					if (rf != null)
					{
						rf.close();
						rf = null;
					}
				}
				catch (Exception exc)
				{
					System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					rf = null;
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Starts the command, echoes each line of its standard output, then waits and returns the exit
	 * code. Any exception while starting or waiting gives -1. Standard error is not read.
	 */
	public static int run(String commandLineString)
	{
		String s;
		Process process = null;
		Runtime rt;
		BufferedReader pOut;
		int iExitCode = 0;
		
		rt = Runtime.getRuntime();
		
		System.out.println("Executing command line:  " + commandLineString + ".");
		try 
		{
			// Runtime.exec(String) splits the line on whitespace and runs no shell, so no quoting
			// or globbing applies. Links to the install directory go through runLink instead.
			process = rt.exec(commandLineString);
			
			pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
	     	
			try 
			{
				// Output is drained to end of stream before waitFor, so the child does not stall
				// on a full output pipe while this thread waits.
				for (s = pOut.readLine(); s != null; s = pOut.readLine())
				{
					System.out.println(s);
				}
			}	
			catch (IOException e)
			{
				System.out.println("Got Exception:  " + e + ".");
			}

			iExitCode = process.waitFor();
		}	
		catch (Exception e) 
		{
			System.out.println(e.toString());
			iExitCode = -1;
		}
		return iExitCode;
	}

	/**
	 * Only starts the command and returns 0 once it has launched, without reading output or
	 * waiting for exit. -1 means exec itself threw; the started process's own exit status is never
	 * seen.
	 */
	public static int runNoOutput(String commandLineString)
	{
		Process process = null;
		Runtime rt;
		int iExitCode = 0;
		
		rt = Runtime.getRuntime();
		
		System.out.println("Executing command line:  " + commandLineString + ".");
		try 
		{
			process = rt.exec(commandLineString);
			iExitCode = 0;
		}	
		catch (Exception e) 
		{
			System.out.println(e.toString());
			iExitCode = -1;
		}
		return iExitCode;
	}
	
	/**
	 * Collects standard output lines into a 512-slot array from index 0, leaving unused slots
	 * null. It does not wait for the process to exit; end of stream on its output ends collection.
	 * For uname -r, output[0] holds the release and output[1] onward are null.
	 */
	public static String[] runOutput(String commandLineString)
	{
		String s;
		Process process = null;
		Runtime rt;
		BufferedReader pOut;
		int iExitCode = 0;
		String[] output;
		int libused;
		
		rt = Runtime.getRuntime();
		
		output = new String[512]; // This process shouldn't need to return that many lines
		
		System.out.println("Executing command line:  " + commandLineString + ".");
		try 
		{
			process = rt.exec(commandLineString);
			
			pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
	     	
			try 
			{
				libused = 0;
				for (s = pOut.readLine(); s != null; s = pOut.readLine())
				{
					output[libused] = s;
					libused++;
					System.out.println(s);
				}
				// No output comes back as null rather than an all-null array. A failed start or
				// read also gives null, so callers need only one null check.
				if (libused == 0) 
				{
					output = null;
				}
			}	
			catch (IOException e)
			{
				System.out.println("Got Exception:  " + e + ".");
				output = null;
			}
			iExitCode = 0;
		}	
		catch (Exception e) 
		{
			System.out.println(e.toString());
			iExitCode = -1;
			output = null;
		}
		return output;
	}

	/**
	 * Runs ln -sf with target and link as separate array elements, so each path reaches ln as one
	 * argument even when it contains spaces. Waits for ln and returns its exit code, or -1 if
	 * starting or waiting throws. With -f an existing entry at sLink is replaced.
	 */
	private static int runLink(String sTarget, String sLink)
	{
		String[] saCommand = {"/bin/ln", "-sf", sTarget, sLink};
		System.out.println("Executing command line:  /bin/ln -sf " + sTarget + " " + sLink + ".");
		try
		{
			return Runtime.getRuntime().exec(saCommand).waitFor();
		}
		catch (Exception ex)
		{
			System.out.println(ex.toString());
			return -1;
		}
	}
}
