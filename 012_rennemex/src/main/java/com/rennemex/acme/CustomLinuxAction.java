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
import java.util.Properties;

/**
 * Installer action that, on Linux only, picks platform variables, adds HBA library entries to
 * /etc/hba.conf, edits local.properties and the viewer .lax file, and sets up agent init scripts
 * and command links. Uninstall does nothing.
 */
public class CustomLinuxAction extends CustomCodeAction 
{
   public void install(InstallerProxy ip) {
	
	Object userInstallDir = null;
	Object userSelectedInstallSet = null;

	boolean b24 = false;

	userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
	userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

	DataOutput myDataOutput = ip.getLogOutput();

	try
	{
		System.out.println("Writing out:  " + userInstallDir.toString() + ".");

		// Records the install directory in the installer log. A null directory or a write error is
		// only printed, and the install continues.
		myDataOutput.writeUTF(userInstallDir.toString());
	}
	catch (Exception ex)
	{
		System.out.println("Error:  Unable to write out install directory.");

		System.out.println("Exception:  " + ex.toString() + ".");
	}

	String osname = System.getProperty("os.name");

	// Other operating systems get only the log write above.
	if (osname.startsWith("Linux"))
	{
		/**********************************************************************************************
		 **********************************************************************************************
		 ******************************************INSTALL*********************************************
		 **********************************************************************************************
		 **********************************************************************************************/

		String userSelectedInstallSetString = userSelectedInstallSet.toString();

		boolean bCustom = false;
		boolean bSANbox = false;
		boolean biX = false;
		boolean bAgent = false;
		boolean bGUI = false;
		boolean bIBM = false;

		/********************** This section is for setting up all the bundling for the installer **********************/

 		ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ix86"));

         	// The default ix86 set above stays in place when uname prints nothing or cannot run,
         	// since runOutput then returns null and the loop is skipped.
         	String[] output = runOutput("uname -m");

		int i = 0;

                // Only the first non-null line decides, then the loop breaks. For example "ia64"
                // gives ia64, "ppc64" gives ppc, and "x86_64" gives ix86 because it contains
                // neither marker.
                while (output != null && i < output.length)
		{
			if (output[i] == null)
			{
				//Skip empty entries.
	
				i++;

				continue;
			}
			else
			{
				if ((output[i].indexOf("ia64")) != -1)
				{
					ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ia64"));

					// The link is made through runOutput and the result is ignored. If
					// /lib/libc.so.6 already exists, ln fails and nothing changes.
					runOutput("ln -s /lib/libc.so.6.1 /lib/libc.so.6");
				}
				else if ((output[i].indexOf("ppc")) != -1)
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

 		System.out.println("Got the value of CUSTOM_PLATFORM_VALUE " + ip.getVariable("$CUSTOM_PLATFORM_VALUE$") + ".");

		//Run a system command to grab the kernel revision that is running on the machine.
         	String[] releaseoutput = runOutput("uname -r");

		int iRelease = 0;

                // Same first-line rule as for uname -m. For example "2.4.21-4.EL" sets b24 true
                // and "2.6.9-5" leaves it false. With no output b24 keeps its initial false and
                // the generic qla2xxx path runs.
                while (releaseoutput != null && iRelease < releaseoutput.length)
		{
			if (releaseoutput[iRelease] == null)
			{
				//Skip empty entries.
	
				iRelease++;

				continue;
			}
			else
			{
				//If this is a 2.4 kernel then do 2.4 stuff, otherwise do the generic setup.
				if ((releaseoutput[iRelease].startsWith("2.4")))
					b24 = true;
				else
					b24 = false;

				break;
			}
		}

		System.out.println("Got the value of 2.4 Kernel " + b24 + ".");

		if (b24)
		{
			//If this is a 2.4 kernel we need to check and see if qla2x00 conf information
			//exists in /etc/hba.conf.  If it does not, then we will insert it.
			ip.setVariable("$CUSTOM_PLATFORM_KERNEL_VALUE$", new String("2.4"));

			boolean b23xxExists = false;
			boolean b22xxExists = false;

			// The match is a plain substring search over the whole file, so the name also counts
			// when it appears inside a comment or a longer word. A missing or unreadable file
			// counts as absent.
			b23xxExists = fileGrep("/etc/hba.conf", "qla2300");

			b22xxExists = fileGrep("/etc/hba.conf", "qla2200");

			System.out.println("qla2300:  " + b23xxExists + ".");
			System.out.println("qla2200:  " + b22xxExists + ".");

			// Each missing model gets its own append call. The b23xx/b22xx pair chooses which
			// single line fileInsert writes.
			if (!b23xxExists || !b22xxExists)
			{
				if (!b23xxExists)
					fileInsert("/etc/hba.conf", b24, true, false);

				if (!b22xxExists)
					fileInsert("/etc/hba.conf", b24, false, true);
			}
		}
		else
		{
			//If this is not a 2.4 kernel, check whether the generic qla2xxx conf information
			//exists in /etc/hba.conf.  If it does not, then we will insert it.

			boolean b2xxxExists = false;

			b2xxxExists = fileGrep("/etc/hba.conf", "qla2xxx");

			System.out.println("qla2xxx:  " + b2xxxExists + ".");

			// With b24 false, fileInsert writes only the generic qla2xxx line and ignores the last
			// two flags.
			if (!b2xxxExists)
				fileInsert("/etc/hba.conf", b24, false, false);
		}

		/**********************************************************************************************/
		/**********************************************************************************************/
		/*** 
		 * This section of code is now used to determine what if any of the custom install bundles   *
		 * are being used.  The if statements within do some customization based on what custom      *
		 * bundle is being installed.                                                                 * 
		 **********************************************************************************************/
		/**********************************************************************************************/

		if (userSelectedInstallSetString.indexOf("Custom") != -1)
		{
			Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");

			// The bundle count must parse as an int. A null variable or non-numeric text throws
			// out of install, because nothing here catches it.
			int iNumBundles = Integer.parseInt(numBundles.toString());

			System.out.println(iNumBundles + " selected bundles exist!");

			// Sized n+1 so that bundles index 1..n directly, matching the variable names. Slot 0
			// is never used.
			String[] selectedBundles = new String[iNumBundles + 1];

			Object tempObject = null;

			for (int iBundle = 1; iBundle <= iNumBundles; iBundle++)
			{
				tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + iBundle + "$");

				if (tempObject != null)
				{
					//Store the bundle if it exists.
					selectedBundles[iBundle] = tempObject.toString();
					System.out.println("Found custom bundle:  " + selectedBundles[iBundle] + ".");
				}
			}

			for (int iBundle = 1; iBundle <= iNumBundles; iBundle++)
			{
				//If a particular bundle is null we don't really want to check it.
				if (selectedBundles[iBundle] == null)
				{
					continue;
				}
				else
				{
					//We need to make a decision on what type of GUI gets installed based
					//on what bundles are selected.
					if ((selectedBundles[iBundle].indexOf("QMSJ_G")) != -1 || (selectedBundles[iBundle].indexOf("QMSJ_G_L") != -1))
					{
						bCustom = true;
						bGUI = true;

						System.out.println("Found desired custom bundle:  " + selectedBundles[iBundle] + ".");
					}

					//We need to make sure if the agent is installed.
					if ((selectedBundles[iBundle].indexOf("QMSJ_LA")) != -1 || (selectedBundles[iBundle].indexOf("QMSJ_G_L") != -1) || (selectedBundles[iBundle].indexOf("SB_iX_LX")) != -1)
						bAgent = true;

					if ((selectedBundles[iBundle].indexOf("SBM")) != -1)
					{
						bSANbox = true;
						bGUI = true;
					}

					// "SB_iX" is also a substring of "SB_iX_LX", so such a bundle sets biX and
					// bGUI here as well as bAgent above.
					if ((selectedBundles[iBundle].indexOf("SB_iX")) != -1)
					{
						biX = true;
						bGUI = true;
					}
				}
			}
		}

		System.out.println("QMSJ_G ?:  " + ((userSelectedInstallSetString.indexOf("QMSJ_G")) != -1) + ".");
		System.out.println("SB_IX ?:  " + ((userSelectedInstallSetString.indexOf("SB_iX")) != -1) + ".");
		System.out.println("SBM ?:  " + ((userSelectedInstallSetString.indexOf("SBM")) != -1) + ".");
		System.out.println("bCustom ?:  " + (bCustom) + ".");
		System.out.println("biX ?:  " + (biX) + ".");
		System.out.println("bSANbox ?:  " + (bSANbox) + ".");

		/**********************************************************************************************/

		if ((userSelectedInstallSetString.indexOf("QMSJ_G")) == -1 && !bCustom && (userSelectedInstallSetString.indexOf("SB_iX")) == -1 && !biX && ((userSelectedInstallSetString.indexOf("SBM")) != -1 || bSANbox))
		{
			// These three flags are mutually exclusive: SANbox without iX, iX without SANbox, or
			// both. All three require that neither the set name nor a custom bundle chose QMSJ_G.
			System.out.println("Setting SANBOX ONLY INSTALL.\n");

			ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
		}

		if ((userSelectedInstallSetString.indexOf("QMSJ_G")) == -1 && !bCustom && ((userSelectedInstallSetString.indexOf("SB_iX")) != -1 || biX) && (userSelectedInstallSetString.indexOf("SBM")) == -1 && !bSANbox)
		{
			System.out.println("Setting IX ONLY INSTALL.\n");

			ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
		}

		if ((userSelectedInstallSetString.indexOf("QMSJ_G")) == -1 && !bCustom && ((userSelectedInstallSetString.indexOf("SB_iX")) != -1 || biX) && ((userSelectedInstallSetString.indexOf("SBM")) != -1 || bSANbox))
		{
			System.out.println("Setting SANbox and IX ONLY INSTALL.\n");

			ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
		}

		/**********************************************************************************************/

		if ((userSelectedInstallSetString.indexOf("QMSJ_G")) != -1 || (userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1) || (userSelectedInstallSetString.indexOf("HP Stor")) != -1 || (userSelectedInstallSetString.indexOf("SBM")) != -1 || bCustom || bSANbox || biX)
		{
			//Write the path of the browser into local.properties.
			try
			{
				// A missing local.properties throws, and the catch below skips the browser and
				// perfmon settings without stopping the install.
				System.out.println("Updating local.properties.");

				// System properties are only lookup defaults here. store writes just the entries
				// loaded from the file plus those set below, not the whole JVM property set.
				Properties properties = new Properties(System.getProperties());

				BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
				try { properties.load(in); } finally { in.close(); }

				//See in which location a browser may exist on a linux box.  These lines
				//are hard coded but the locations are general.
				File browserFile = new File("/usr/bin/netscape");
				File mozillaBrowserFile = new File("/usr/X11R6/bin/mozilla");
				File mozilla2BrowserFile = new File("/usr/bin/mozilla");
				File firefoxBrowserFile = new File("/usr/bin/firefox");

				// The first of these paths that is an existing regular file wins, in this order.
				// When none exists, /usr/bin/firefox is written anyway.
				if (browserFile.exists() && !browserFile.isDirectory())
				{
					//Netscape is in the main area, use it.
					properties.setProperty("node.browser.location", "/usr/bin/netscape");
				}
				else if (mozillaBrowserFile.exists() && !mozillaBrowserFile.isDirectory())
				{
					//Mozilla is in the X11R6 area, use it.
					properties.setProperty("node.browser.location", "/usr/X11R6/bin/mozilla");
				}
				else if (mozilla2BrowserFile.exists() && !mozilla2BrowserFile.isDirectory())
				{
					//Mozilla is in the main area, use it.
					properties.setProperty("node.browser.location", "/usr/bin/mozilla");
				}
				else if (firefoxBrowserFile.exists() && !firefoxBrowserFile.isDirectory())
				{
					//Firefox is in the main area, use it.
					properties.setProperty("node.browser.location", "/usr/bin/firefox");
				}
				else
				{
					//Last case, just set something with the property.
					properties.setProperty("node.browser.location", "/usr/bin/firefox");
				}

				properties.setProperty("perfmon.executable", "SANsurfer_Performance_Viewer");

				// store rewrites the whole file, so comments and key order from the original file
				// are not kept.
				FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
				try { properties.store(out, "Properties File"); } finally { out.close(); }

				System.out.println("Updated local.properties key 'node.browser.location' for linux machines.");
			}
			catch (Exception ex)
			{
				//java.util.Properties object wants a stream or some other kind of input to load the properties
				//into it memory.  It throws an IOException as well.
				
				System.out.println("Unable to modfy Netscape location in local.properties, Exception:  " + ex.toString() + ".");
			}	
		}

		/**********************************************************************************************/

		System.out.println("Got Value for user selected install set:  " + userSelectedInstallSetString + ".");
		System.out.println("Got Value for custom:  " + bCustom + ".");
		System.out.println("Got Value for SANbox:  " + bSANbox + ".");
		System.out.println("Got Value for iX:  " + biX + ".");

		/**********************************************************************************************/
		// Make sure to reinvoke the file access mechanism of the ThruProperties class only when required
		
		if ( userSelectedInstallSetString.indexOf("SBM") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1 || bSANbox || biX )
		{
			// This block reloads local.properties after the block above has stored it, so the
			// browser and perfmon.executable keys written there are kept. Loading before that
			// store and saving afterwards would drop them.
			try
		        {
		            System.out.println("Updating local.properties setting the path for SANbox Manager Fabric View.");
		
		            Properties properties = new Properties(System.getProperties());
		
		            BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
		            try { properties.load(in); } finally { in.close(); }
		
		            properties.setProperty("perfmon.installDir", userInstallDir.toString());
		
		            FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
		            try { properties.store(out, "Properties File"); } finally { out.close(); }
		
		            System.out.println("Updated local.properties key 'perfmon.installDir' to value '" + userInstallDir + "'");
		            
		            System.out.println("Updating SANbox Manager Fabric View classpath");
		            ThruProperties thruProperties = new ThruProperties( System.getProperties());
		            in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" +
		                                                                            "SANsurfer_Performance_Viewer.lax"));
		            try { thruProperties.load(in); } finally { in.close(); }
		            // Colon-separated entries. The trailing "." adds the current directory.
		            thruProperties.setProperty("lax.class.path",
		                                       "ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.");
		            
		            out = new FileOutputStream(userInstallDir + "/" +
		                                                      "SANsurfer_Performance_Viewer.lax");
		            try { thruProperties.store(out, "Properties File"); } finally { out.close(); }
		            System.out.println("Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value " +
		                               "'ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.'");
		        }
		        catch( Exception ex)
		        {
		            //java.util.Properties object wants a stream or some other kind of input to load the properties
		            //into it memory.  It throws an IOException as well.
		
		            System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  " + ex.toString() + ".");
		        }
		}
		

		
		/**********************************************************************************************/
		// This section of code decides whether the agent and the GUI were selected on linux.

		if ((userSelectedInstallSetString.indexOf("QMSJ_LA")) != -1 || (userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1) || (userSelectedInstallSetString.indexOf("SB_iX_LX")) != -1)
			bAgent = true;

		// These tests only ever set the flags, so a flag set from a custom bundle above is never
		// cleared here.
		if ((userSelectedInstallSetString.indexOf("QMSJ_G")) != -1 || (userSelectedInstallSetString.indexOf("SBM")) != -1 || (userSelectedInstallSetString.indexOf("SB_iX")) != -1)
			bGUI = true;

		if (bGUI)
			ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", new String("TRUE"));
		else
			ip.setVariable("$CUSTOM_SANSURFER_GUI_VALUE$", new String("FALSE"));

		// Only a value of "false", in any case, sets bIBM. A missing file or key, or any read
		// error, leaves it false, and init setup then goes ahead.
		try
		{
			Properties properties = new Properties(System.getProperties());

			BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
			try { properties.load(in); } finally { in.close(); }

			String value = properties.getProperty("node.install.enable.linux.autostart");

			if (value != null && value.equalsIgnoreCase("false"))
				bIBM = true;
		}
		catch (Exception ex)
		{
		}

		/**********************************************************************************************/

		System.out.println("The value for Agent is:  " + bAgent + ".");
		System.out.println("The value for GUI is:  " + bGUI + ".");
		System.out.println("The value for IBM is:  " + bIBM + ".");
		System.out.println("The user selected install set is:  " + userSelectedInstallSetString + ".");

		/**********************************************************************************************/

		if ((bAgent || bGUI) && !bIBM)
		{
			//Before we create the file link off where we are claiming things to live
			//at based on what was installed....we need to check and see if any were
			//installed first....
			File rhReleaseFile = new File("/etc/redhat-release");
			// Init setup runs only when the agent or GUI was chosen and autostart was not turned
			// off. If /etc/redhat-release exists, the /etc/rc.d/rcN.d layout is used; otherwise
			// the /etc/init.d/rcN.d layout is used.
			File susReleaseFile = new File("/etc/SuSE-release");

			System.out.println("The OS Name is:  " + System.getProperty("os.name") + ".");
			System.out.println("The OS Arch is:  " + System.getProperty("os.arch") + ".");
			System.out.println("The OS Version is:  " + System.getProperty("os.version") + ".");

			//If the system is based on redhat-release.
			if (rhReleaseFile.exists())
			{
				File linkFile = null;

				if (bAgent)
				{
					//If the agent was installed we need to add in the daemons
					//to restart the agent at a particular run level on reboot.
					linkFile = new File("/etc/rc.d/rc3.d/S99qlremote");

					// Old links are removed before registering again. A failed delete is only
					// logged, because ln -sf below replaces the link anyway.
					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/rc.d/rc5.d/S99qlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/rc.d/rc6.d/K00qlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/rc.d/rc3.d/S99iqlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/rc.d/rc5.d/S99iqlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/rc.d/rc6.d/K00iqlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");


					//Remove the old init script registration, then register it with install_initd
					//if that script exists, otherwise link it into the run levels by hand.
					run("/usr/lib/lsb/remove_initd /etc/init.d/qlremote");

					// remove_initd runs even when it is absent; run then returns -1 and the
					// install continues. install_initd, if present, replaces the hand-made
					// run-level links.
					linkFile = new File("/usr/lib/lsb/install_initd");

					if (linkFile.exists())
					{
						run("/usr/lib/lsb/install_initd /etc/init.d/qlremote");
					}
					else
					{
						run("/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc3.d/S99qlremote");
						run("/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc5.d/S99qlremote");
						run("/bin/ln -sf /etc/init.d/qlremote /etc/rc.d/rc6.d/K00qlremote");
					}

					// linkFile still points at /usr/lib/lsb/install_initd here, so the same test
					// picks how iqlremote is registered. Reassigning linkFile between the two
					// checks would break this.
					if (linkFile.exists())
					{
						run("/usr/lib/lsb/install_initd /etc/init.d/iqlremote");
					}
					else
					{
						run("/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc3.d/S99iqlremote");
						run("/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc5.d/S99iqlremote");
						run("/bin/ln -sf /etc/init.d/iqlremote /etc/rc.d/rc6.d/K00iqlremote");
					}

					//Set the permissions on the init directories.
					run("/bin/chmod 755 /etc");
					run("/bin/chmod 755 /etc/rc.d/rc3.d");
					run("/bin/chmod 755 /etc/rc.d/rc5.d");
					run("/bin/chmod 755 /etc/rc.d/rc6.d");
				}

				//Create file system links off the user install directory....if not agent only.
				linkFile = new File(userInstallDir + "/QMSJ");

				// Program links are made only for a GUI install. The uninstaller links below are
				// made for GUI or agent installs.
				if (linkFile.exists() && bGUI)
					CustomIscsiLinuxAction.runLink(userInstallDir + "/QMSJ", "/usr/local/bin/QMSJ");

				linkFile = new File(userInstallDir + "/UninstallData/QMSJUninstaller");
	
				if (linkFile.exists() && (bGUI || bAgent))
					CustomIscsiLinuxAction.runLink(userInstallDir + "/UninstallData/QMSJUninstaller", "/usr/local/bin/QMSJ_Uninstaller");

				linkFile = new File(userInstallDir + "/SANblade");

				if (linkFile.exists() && bGUI)
					CustomIscsiLinuxAction.runLink(userInstallDir + "/SANblade", "/usr/local/bin/SANblade");

				linkFile = new File(userInstallDir + "/UninstallData/SANbladeUninstaller");
	
				if (linkFile.exists() && (bGUI || bAgent))
					CustomIscsiLinuxAction.runLink(userInstallDir + "/UninstallData/SANbladeUninstaller", "/usr/local/bin/SANblade_Uninstaller");

				linkFile = new File(userInstallDir + "/SANsurfer");

				if (linkFile.exists() && bGUI)
					CustomIscsiLinuxAction.runLink(userInstallDir + "/SANsurfer", "/usr/local/bin/SANsurfer");

				linkFile = new File(userInstallDir + "/UninstallData/SANsurferUninstaller");
	
				if (linkFile.exists() && (bGUI || bAgent))
					CustomIscsiLinuxAction.runLink(userInstallDir + "/UninstallData/SANsurferUninstaller", "/usr/local/bin/SANsurferUninstaller");

				//Start the agent daemons if their executables are installed.
				File agentFile = new File("/usr/local/bin/qlremote");

				// Starts each daemon only if its executable is installed.
				if (agentFile.exists())
				{
					runNoOutput("/etc/init.d/qlremote start");
				} 

				agentFile = new File("/usr/local/bin/iqlremote");

				if (agentFile.exists())
				{
					runNoOutput("/etc/init.d/iqlremote start");
				} 
			}
			else
			{
				//Some other flavor of linux without a Red Hat release file.
				File linkFile = null;

				// This layout uses run levels 2, 3 and 5, with both an S99 and a K00 link in each,
				// plus a link in /usr/sbin.
				if (bAgent)
				{
					//If the agent was installed we need to add in the daemons
					//to restart the agent at a particular run level on reboot.
					//Remove all old links first.
					linkFile = new File("/usr/sbin/qlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc2.d/S99qlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc2.d/K00qlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc3.d/S99qlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc3.d/K00qlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc5.d/S99qlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc5.d/K00qlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/usr/sbin/qlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc2.d/S99iqlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc2.d/K00iqlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc3.d/S99iqlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc3.d/K00iqlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc5.d/S99iqlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					linkFile = new File("/etc/init.d/rc5.d/K00iqlremote");

					if (linkFile.exists() && !linkFile.delete())
						System.out.println("Unable to delete file:  " + linkFile + ".");

					// Recreates the /usr/sbin link that was deleted above, now pointing at the
					// init script.
					run("/bin/ln -sf /etc/init.d/qlremote /usr/sbin/qlremote");

					//Set the permissions on the init script.
					run("/bin/chmod 744 /etc/init.d/qlremote");

					//Remove the old init script registration, then register it with install_initd
					//if that script exists, otherwise link it into the run levels by hand.
					run("/usr/lib/lsb/remove_initd /etc/init.d/qlremote");

					linkFile = new File("/usr/lib/lsb/install_initd");

					if (linkFile.exists())
					{
						run("/usr/lib/lsb/install_initd /etc/init.d/qlremote");
					}
					else
					{
						run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc2.d/S99qlremote");
						run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc2.d/K00qlremote");
						run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc3.d/S99qlremote");
						run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc3.d/K00qlremote");
						run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc5.d/S99qlremote");
						run("/bin/ln -sf /etc/init.d/qlremote /etc/init.d/rc5.d/K00qlremote");
					}

					run("/bin/ln -sf /etc/init.d/iqlremote /usr/sbin/iqlremote");

					//Set the permissions on the init script.
					run("/bin/chmod 744 /etc/init.d/iqlremote");

					//Remove the old init script registration, then register it with install_initd
					//if that script exists, otherwise link it into the run levels by hand.
					run("/usr/lib/lsb/remove_initd /etc/init.d/iqlremote");

					linkFile = new File("/usr/lib/lsb/install_initd");

					if (linkFile.exists())
					{
						run("/usr/lib/lsb/install_initd /etc/init.d/iqlremote");
					}
					else
					{
						run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc2.d/S99iqlremote");
						run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc2.d/K00iqlremote");
						run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc3.d/S99iqlremote");
						run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc3.d/K00iqlremote");
						run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc5.d/S99iqlremote");
						run("/bin/ln -sf /etc/init.d/iqlremote /etc/init.d/rc5.d/K00iqlremote");
					}

					//Set the permissions on the init directories.
					run("/bin/chmod 755 /etc");
					// Init directories get 750 in this layout, while the rc.d layout above uses
					// 755.
					run("/bin/chmod 750 /etc/init.d");
					run("/bin/chmod 750 /etc/init.d/rc2.d");
					run("/bin/chmod 750 /etc/init.d/rc3.d");
					run("/bin/chmod 750 /etc/init.d/rc5.d");
				}

				//Create file system links off the user install directory....if not agent only.
				linkFile = new File(userInstallDir + "/QMSJ");

				if (linkFile.exists() && bGUI)
					CustomIscsiLinuxAction.runLink(userInstallDir + "/QMSJ", "/usr/local/bin/QMSJ");

				linkFile = new File(userInstallDir + "/UninstallData/QMSJUninstaller");
	
				if (linkFile.exists() && (bGUI || bAgent))
					CustomIscsiLinuxAction.runLink(userInstallDir + "/UninstallData/QMSJUninstaller", "/usr/local/bin/QMSJ_Uninstaller");

				linkFile = new File(userInstallDir + "/SANblade");

				if (linkFile.exists() && bGUI)
					CustomIscsiLinuxAction.runLink(userInstallDir + "/SANblade", "/usr/local/bin/SANblade");

				linkFile = new File(userInstallDir + "/UninstallData/SANbladeUninstaller");
	
				if (linkFile.exists() && (bGUI || bAgent))
					CustomIscsiLinuxAction.runLink(userInstallDir + "/UninstallData/SANbladeUninstaller", "/usr/local/bin/SANblade_Uninstaller");

				linkFile = new File(userInstallDir + "/SANsurfer");

				if (linkFile.exists() && bGUI)
					CustomIscsiLinuxAction.runLink(userInstallDir + "/SANsurfer", "/usr/local/bin/SANsurfer");

				linkFile = new File(userInstallDir + "/UninstallData/SANsurferUninstaller");
	
				if (linkFile.exists() && (bGUI || bAgent))
					CustomIscsiLinuxAction.runLink(userInstallDir + "/UninstallData/SANsurferUninstaller", "/usr/local/bin/SANsurferUninstaller");

				//Start the agent daemons if their executables are installed.
				File agentFile = new File("/usr/local/bin/qlremote");

				if (agentFile.exists())
				{
					runNoOutput("/etc/init.d/qlremote start");
				} 

				agentFile = new File("/usr/local/bin/iqlremote");

				if (agentFile.exists())
				{
					runNoOutput("/etc/init.d/iqlremote start");
				} 
			}
		}

		/**********************************************************************************************
		 **********************************************************************************************
		 ******************************************INSTALL*********************************************
		 **********************************************************************************************
		 **********************************************************************************************/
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
    * Returns true only when the file exists, is readable and contains look. Every other case,
    * including read errors, returns false. The bytes are decoded with the platform default
    * charset.
    */
   public boolean fileGrep(String abs_path, String look)
   {
	boolean bFound = false;

	FileInputStream fs = null;
	BufferedInputStream bfs = null;
	
	File conf = new File(abs_path);

	if (conf.exists() && conf.canRead())
	{
		try
		{
			fs = new FileInputStream(conf);
			bfs = new BufferedInputStream(fs);

			int iSize = 0;
			int iLocation = 0;

			// The buffer is sized to the file length taken before reading, and bytes are copied in
			// as the stream reports them available.
			byte[] buffer = new byte[(int)conf.length()];
			
			while((iSize = bfs.available()) > 0)
			{
				bfs.read(buffer, iLocation, iSize);

				iLocation += iSize;
			}

			if (bfs != null)
				bfs.close();

			if (fs != null)
				fs.close();

			bfs = null;
			fs = null;

			String search = new String(buffer);

			if ((search.indexOf(look)) != -1)	
				return(true);
			else
				return(false);
		}
		catch (Exception ex)
		{
			System.out.println("Unable to process file:  " + abs_path + ".  Exception:  " + ex.toString() + ".");

			try
			{
				if (bfs != null)
					bfs.close();

				if (fs != null)
					fs.close();

				bfs = null;
				fs = null;
			}
			catch (Exception exc)
			{
				System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
				bfs = null;
				fs = null;
			}

			return(false);
		}

	}

	return(false);
   }

   /**
    * Creates the file if it is missing, then appends tab-separated "name path" lines. With b24
    * set, one line is written for each true model flag; without it, one qla2xxx line is written.
    */
   public boolean fileInsert(String abs_path, boolean b24, boolean b23xx, boolean b22xx)
   {
	File conf = new File(abs_path);
 	RandomAccessFile rf = null;

	if (!conf.exists())
	{
		try
		{
			conf.createNewFile();
		}
		catch (Exception ex)
		{
			System.out.println("Unable to create file:  " + abs_path + ".");
		}
	}

	if (conf.exists() && conf.canWrite())
	{
		try
		{
			rf = new RandomAccessFile(conf, "rw");

			// Appending at the end keeps existing entries. If the file does not end with a
			// newline, one is written first, so the new entry starts on its own line.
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

			return(false);
		}
		return(false);
	}

	return(false);
   }
    
   /**
    * Runs a command, echoes its standard output line by line until end of stream, then returns the
    * exit code once the process has ended. Standard error is not read. Returns -1 when exec fails.
    */
   public static int run(String commandLineString)
   {
       Runtime rt = Runtime.getRuntime();
       Process process = null;
       int iExitCode = 0;

	System.out.println("Executing command line:  " + commandLineString + ".");

       try 
	{
	   	process = rt.exec(commandLineString);

       		BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
	       
		try 
		{
			for(String s = pOut.readLine(); s != null; s = pOut.readLine()) 
				System.out.println(s);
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

       return(iExitCode);
   }

   /**
    * Returns 0 as soon as the process starts, without waiting or reading its output, so a daemon
    * start cannot block the installer. A start that fails later still reports 0.
    */
   public static int runNoOutput(String commandLineString)
   {
       Runtime rt = Runtime.getRuntime();
       Process process = null;
       int iExitCode = 0;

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

       return(iExitCode);
   }

  /**
   * Returns the command's standard output lines in order. Returns null when there was no output,
   * reading failed, or exec failed, so callers test for null before looping.
   */
  public static String[] runOutput(String commandLineString)
   {
       Runtime rt = Runtime.getRuntime();
       Process process = null;
       int iExitCode = 0;

       // The array holds at most 512 lines. A longer output makes the store throw; the outer catch
       // handles it and the method returns null. Entries after the last line stay null.
       String[] output = new String[512];

	System.out.println("Executing command line:  " + commandLineString + ".");

       try 
	{
	   	process = rt.exec(commandLineString);

       		BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
	       
		try 
		{
			String s = pOut.readLine();
			int i = 0;

			for(; s != null; s = pOut.readLine()) 
			{
				output[i] = s;
				i++;

				System.out.println(s);
			}

			if (i == 0)
				output = null;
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

       return(output);
   }
}
