/*
 * Runs post-install setup on Solaris only, driven by the chosen install set and, for a Custom set,
 * by the bundles picked. install reads installer variables and derives four flags from substring
 * matches. It then patches the agent's rc scripts and appends an hba.conf entry, rewrites launcher
 * .lax and local.properties files, fixes permissions and /usr/bin symlinks, and restarts the agent
 * services. Last, it sets installer variables that mark which install flavour was chosen.
 * copyFile, run, runCommand, fileInsert and closeQuietly are helpers called only from install or
 * from each other, and uninstall does no work.
 */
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
import java.io.RandomAccessFile;

/**
 * The installer calls install with a proxy used to read and write installer variables; all state
 * lives in locals of install, and the class has no fields.
 */
public class CustomSolarisAction extends CustomCodeAction
{
	public void install(InstallerProxy ip)
        {
		Object userSelectedInstallSet = null;
                Object userInstallDir = null;
		// The four flags start false and are set only while scanning custom bundles; each later
		// branch tests a flag together with the matching substring of the install-set name, so a
		// named set and a Custom set holding the same bundle reach the same steps.
		boolean bCustom = false;
		boolean bAgent = false;
                boolean bSANbox = false;
                boolean biX = false;
	
                // Both values come back as Objects and are used through toString or string
                // concatenation, so the install dir is used as a plain path string, e.g. "/opt/x".
                userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
                userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
                // On any other os.name the whole method is skipped, leaving files and installer
                // variables untouched.
                if ((System.getProperty("os.name")).startsWith("SunOS") || (System.getProperty("os.name")).startsWith("Solaris"))
                {
                        String userSelectedInstallSetString = userSelectedInstallSet.toString();
		// The bundle scan runs only when the set name contains "Custom"; named sets rely on the
		// substring tests of the set name further down.
		if (userSelectedInstallSetString.indexOf("Custom") != -1)
		{
			Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
			// A count that is not a decimal integer throws NumberFormatException, which is not
			// caught here and leaves install.
			int iNumBundles = Integer.parseInt(numBundles.toString());
			System.out.println(iNumBundles+" selected bundles exist!");
			// Sized n+1 so slots 1..n match the 1-based variable names; slot 0 stays unused, and a
			// variable that comes back null leaves its slot null, which the second loop skips.
			String[] selectedBundles = new String[iNumBundles+1];
			Object tempObject = null;

			for (int i=1; i<=iNumBundles; i++)
			{
				tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_"+i+"$");
				if (tempObject != null)
				{
					selectedBundles[i] = tempObject.toString();
					System.out.println("Found custom bundle:  "+selectedBundles[i]+".");
				}
			}
			for (int i=1; i<=iNumBundles; i++)
			{
				if (selectedBundles[i] != null)
				{
					// Matching is by substring, so one bundle can set several flags: a name
					// containing "QMSJ_G_S" sets both bCustom and bAgent, and one containing
					// "SB_iX_SL" sets both bAgent and biX.
					if (selectedBundles[i].indexOf("QMSJ_G") != -1)
					{
						bCustom = true;	
						System.out.println("Found desired custom bundle:  "+selectedBundles[i]+".");
					}
					if ((selectedBundles[i].indexOf("QMSJ_G_S") != -1) || (selectedBundles[i].indexOf("QMSJ_SA") != -1) || (selectedBundles[i].indexOf("SB_iX_SL") != -1))
					{
						bAgent = true;	
						System.out.println("Found desired agent custom bundle:  "+selectedBundles[i]+".");
					}
					if (selectedBundles[i].indexOf("SBM") != -1)
					{
						bSANbox = true;	
						System.out.println("Found desired custom bundle:  "+selectedBundles[i]+".");
					}
					if (selectedBundles[i].indexOf("SB_iX") != -1)
					{
						biX = true;	
						System.out.println("Found desired custom bundle:  "+selectedBundles[i]+".");
					}
				}
			} // for (int i=1; i<=iNumBundles; i++)
		}
 	   	System.out.println("The selected install set is:  "+userSelectedInstallSetString+"."); 
           	// The agent branch runs when the set name carries an agent token or any custom bundle
           	// set bAgent; it appends the hba.conf entry and then rewrites six rc scripts, three
           	// pointing at qlremote and three at iqlremote.
           	if ((userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_SA") != -1) || (userSelectedInstallSetString.indexOf("SB_iX_SL") != -1) || (bAgent == true))
            	{
			// Generate /etc/hba.conf
			fileInsert("/etc/hba.conf");
			// Process /etc/rc3.d/S99qlremote file and /etc/rc5.d/S99qlremote and /etc/rc6.d/K00qlremote
			String qlremoteLoc = new String(userInstallDir+"/qlremote");
			// Built once and written in place of every QLREMOTE_FILE= line in the three qlremote
			// scripts below.
			String qlremoteVar = new String("QLREMOTE_FILE=\""+qlremoteLoc+"\"\n");
			String startupRC3 = new String("/etc/rc3.d/S99qlremote");
			String startupRC5 = new String("/etc/rc5.d/S99qlremote");
			String shutdownRC6  = new String("/etc/rc6.d/K00qlremote");
			File startupRC3File = new File(startupRC3);
			File startupRC5File = new File(startupRC5);
			File shutdownRC6File = new File(shutdownRC6);  
			// Declared outside the try blocks so each catch can close them; raf is reused by all
			// six blocks, so a catch may close a handle an earlier block already closed, and
			// closing a closed RandomAccessFile does nothing.
			RandomAccessFile startupRC3RandomTempFile = null;
			RandomAccessFile startupRC5RandomTempFile = null;
			RandomAccessFile shutdownRC6RandomTempFile = null;
			RandomAccessFile raf = null;
			try
			{
	    			// The temp file is made inside the install dir, and deleteOnExit removes it
	    			// only when the JVM exits, not right after the copy.
	    			File startupRC3TempFile = File.createTempFile("rc3", "startup", new File(userInstallDir.toString()));
	    			// Delete temporary file
	    			startupRC3TempFile.deleteOnExit();
	    			startupRC3RandomTempFile = new RandomAccessFile(startupRC3TempFile, "rw");
	    			System.out.println("Trying to update file "+startupRC3File+".");
				// Opening a script that does not exist throws here; the catch logs it and moves
				// on, so a missing rc script is never created by this code.
				raf = new RandomAccessFile(startupRC3File, "r");
				String line = raf.readLine();
				while (line != null)
				{
					System.out.println("Read line '"+line+"'.");
					// Only lines that start with QLREMOTE_FILE= are replaced. Every other line is
					// copied as-is with "\n" added, because readLine strips line endings. With an
					// install dir of /opt/x, the replacement is QLREMOTE_FILE="/opt/x/qlremote" and a newline.
					if (line.startsWith("QLREMOTE_FILE="))
					{
						startupRC3RandomTempFile.write(qlremoteVar.getBytes());
					}
					else
					{
						startupRC3RandomTempFile.write(new String(line + "\n").getBytes());
					}
					line = raf.readLine();
				}
				// Both handles are closed before copyFile reads the temp file and overwrites the
				// real script with it.
				raf.close();
				startupRC3RandomTempFile.close();
				// A failed copy is only logged; install carries on with the next script.
				if (!copyFile(startupRC3TempFile, startupRC3File))
				{
					System.out.println("Unable to copy file:  "+startupRC3TempFile+" to file:  "+startupRC3File+".");
				}
			}
			catch (Exception ex)
			{
				System.out.println("Unable to modify "+startupRC3File+", Exception:  "+ex.toString()+".");
				closeQuietly(raf);
				closeQuietly(startupRC3RandomTempFile);
			}

			// Same rewrite for the run-level 5 start script; if it is missing, only the log line
			// in the catch results.
			try
			{
	    			File startupRC5TempFile = File.createTempFile("rc5", "startup", new File(userInstallDir.toString()));
	    			// Delete temporary file
	    			startupRC5TempFile.deleteOnExit();
	    			startupRC5RandomTempFile = new RandomAccessFile(startupRC5TempFile, "rw");
	    			System.out.println("Trying to update file "+startupRC5File+".");
				raf = new RandomAccessFile(startupRC5File, "r");
				String line = raf.readLine();
				while (line != null)
				{
					System.out.println("Read line '"+line+"'.");
					if (line.startsWith("QLREMOTE_FILE="))
					{
						startupRC5RandomTempFile.write(qlremoteVar.getBytes());
					}
					else
					{
						startupRC5RandomTempFile.write(new String(line + "\n").getBytes());
					}
					line = raf.readLine();
				}
				raf.close();
				startupRC5RandomTempFile.close();
				if (!copyFile(startupRC5TempFile, startupRC5File))
				{
					System.out.println("Unable to copy file:  "+startupRC5TempFile+" to file:  "+startupRC5File+".");
				}
			}
			catch (Exception ex)
			{
				System.out.println("Unable to modify "+startupRC5File+", Exception:  "+ex.toString()+".");
				closeQuietly(raf);
				closeQuietly(startupRC5RandomTempFile);
			}

			// Same rewrite for the run-level 6 kill script, with the same QLREMOTE_FILE
			// replacement.
			try
			{
	    			File shutdownRC6TempFile = File.createTempFile("rc6", "shutdown", new File(userInstallDir.toString()));
	    			// Delete temporary file
	    			shutdownRC6TempFile.deleteOnExit();
	    			shutdownRC6RandomTempFile = new RandomAccessFile(shutdownRC6TempFile, "rw");
	    			System.out.println("Trying to update file "+shutdownRC6File+".");
				raf = new RandomAccessFile(shutdownRC6File, "r");
				String line = raf.readLine();
				while (line != null)
				{
					System.out.println("Read line '"+line+"'.");
					if (line.startsWith("QLREMOTE_FILE="))
					{
						shutdownRC6RandomTempFile.write(qlremoteVar.getBytes());
					}
					else
					{
						shutdownRC6RandomTempFile.write(new String(line + "\n").getBytes());
					}
					line = raf.readLine();
				}
				raf.close();
				shutdownRC6RandomTempFile.close();
				if (!copyFile(shutdownRC6TempFile, shutdownRC6File))
				{
					System.out.println("Unable to copy file:  "+shutdownRC6TempFile+" to file:  "+shutdownRC6File+".");
				}
			}
			catch (Exception ex)
			{
				System.out.println("Unable to modify "+shutdownRC6File+", Exception:  "+ex.toString()+".");
				closeQuietly(raf);
				closeQuietly(shutdownRC6RandomTempFile);
			}

		// Process /etc/rc3.d/S99iqlremote file and /etc/rc5.d/S99iqlremote and /etc/rc6.d/K00iqlremote
		qlremoteLoc = new String(userInstallDir+"/iqlremote");
		// The second pass reuses the same variables for iqlremote; with an install dir of /opt/x
		// the replacement becomes QLREMOTE_FILE="/opt/x/iqlremote" and a newline.
		qlremoteVar = new String("QLREMOTE_FILE=\""+qlremoteLoc+"\"\n");
		startupRC3 = new String("/etc/rc3.d/S99iqlremote");
		startupRC5 = new String("/etc/rc5.d/S99iqlremote");
		shutdownRC6  = new String("/etc/rc6.d/K00iqlremote");
		startupRC3File = new File(startupRC3);
		startupRC5File = new File(startupRC5);
		shutdownRC6File = new File(shutdownRC6);  
		// From here the three blocks repeat the read, replace and copy steps for the iqlremote
		// scripts, each in its own try so one failure does not stop the others.
		try
		{
    			File startupRC3TempFile = File.createTempFile("rc3", "startup", new File(userInstallDir.toString()));
    			// Delete temporary file
    			startupRC3TempFile.deleteOnExit();
    			startupRC3RandomTempFile = new RandomAccessFile(startupRC3TempFile, "rw");
    			System.out.println("Trying to update file "+startupRC3File+".");
			raf = new RandomAccessFile(startupRC3File, "r");
			String line = raf.readLine();
			while (line != null)
			{
				System.out.println("Read line '"+line+"'.");
				if (line.startsWith("QLREMOTE_FILE="))
				{
					startupRC3RandomTempFile.write(qlremoteVar.getBytes());
				}
				else
				{
					startupRC3RandomTempFile.write(new String(line + "\n").getBytes());
				}
				line = raf.readLine();
			}
			raf.close();
			startupRC3RandomTempFile.close();
			if (!copyFile(startupRC3TempFile, startupRC3File))
			{
				System.out.println("Unable to copy file:  "+startupRC3TempFile+" to file:  "+startupRC3File+".");
			}
		}
		catch (Exception ex)
		{
			System.out.println("Unable to modify "+startupRC3File+", Exception:  "+ex.toString()+".");
			closeQuietly(raf);
			closeQuietly(startupRC3RandomTempFile);
		}

		try
		{
    			File startupRC5TempFile = File.createTempFile("rc5", "startup", new File(userInstallDir.toString()));
    			// Delete temporary file
    			startupRC5TempFile.deleteOnExit();
    			startupRC5RandomTempFile = new RandomAccessFile(startupRC5TempFile, "rw");
    			System.out.println("Trying to update file "+startupRC5File+".");
			raf = new RandomAccessFile(startupRC5File, "r");
			String line = raf.readLine();
			while (line != null)
			{
				System.out.println("Read line '"+line+"'.");
				if (line.startsWith("QLREMOTE_FILE="))
				{
					startupRC5RandomTempFile.write(qlremoteVar.getBytes());
				}
				else
				{
					startupRC5RandomTempFile.write(new String(line + "\n").getBytes());
				}
				line = raf.readLine();
			}
			raf.close();
			startupRC5RandomTempFile.close();
			if (!copyFile(startupRC5TempFile, startupRC5File))
			{
				System.out.println("Unable to copy file:  "+startupRC5TempFile+" to file:  "+startupRC5File+".");
			}
		}
		catch (Exception ex)
		{
			System.out.println("Unable to modify "+startupRC5File+", Exception:  "+ex.toString()+".");
			closeQuietly(raf);
			closeQuietly(startupRC5RandomTempFile);
		}

		try
		{
    			File shutdownRC6TempFile = File.createTempFile("rc6", "shutdown", new File(userInstallDir.toString()));
    			// Delete temporary file
    			shutdownRC6TempFile.deleteOnExit();
    			shutdownRC6RandomTempFile = new RandomAccessFile(shutdownRC6TempFile, "rw");
    			System.out.println("Trying to update file "+shutdownRC6File+".");
			raf = new RandomAccessFile(shutdownRC6File, "r");
			String line = raf.readLine();
			while (line != null)
			{
				System.out.println("Read line '"+line+"'.");
				if (line.startsWith("QLREMOTE_FILE="))
				{
					shutdownRC6RandomTempFile.write(qlremoteVar.getBytes());
				}
				else
				{
					shutdownRC6RandomTempFile.write(new String(line + "\n").getBytes());
				}
				line = raf.readLine();
			}
			raf.close();
			shutdownRC6RandomTempFile.close();
			if (!copyFile(shutdownRC6TempFile, shutdownRC6File))
			{
				System.out.println("Unable to copy file:  "+shutdownRC6TempFile+" to file:  "+shutdownRC6File+".");
			}
		}
		catch (Exception ex)
		{
			System.out.println("Unable to modify "+shutdownRC6File+", Exception:  "+ex.toString()+".");
			closeQuietly(raf);
			closeQuietly(shutdownRC6RandomTempFile);
		}
	    	} // if ((userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_SA") != -1) || (userSelectedInstallSetString.indexOf("SB_iX_SL") != -1) || (bAgent == true))

		// Because "QMSJ_G" also matches inside "QMSJ_G_S", an agent set with that token reaches
		// this branch as well; it edits the launcher files, sets permissions and links, and
		// restarts both services.
		if ((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_SA") != -1) || (userSelectedInstallSetString.indexOf("SBM") != -1) || (userSelectedInstallSetString.indexOf("SB_iX") != -1) || (bCustom == true) || (bSANbox == true) || (biX == true))
		{
			// Each launcher file has its own try, so a missing .lax file logs an error and the
			// remaining files are still processed; the input and output streams close in finally
			// blocks.
			try
			{
		    		// Modify QMSJ.lax file
				{
					System.out.println("Updating QMSJ.lax.");
					ThruProperties properties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir+"/"+"QMSJ.lax"));
					try { properties.load(in); } finally { in.close(); }
					// Points the launcher at the JRE bundled under the install dir, e.g.
					// /opt/x/jre/bin/java for an install dir of /opt/x.
					properties.setProperty("lax.nl.current.vm", userInstallDir+"/jre/bin/java");
					properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
					FileOutputStream out = new FileOutputStream(userInstallDir+"/"+"QMSJ.lax");
					try { properties.store(out, "Properties File"); } finally { out.close(); }
				}
			}
			catch (Exception ex)
			{
					System.out.println("Unable to modfy QMSJ.lax, Exception:  "+ex.toString()+".");
			}

			try
			{
		    		// Modify QMSJUninstaller.lax file
				{
					System.out.println("Updating QMSJUninstaller.lax.");
					ThruProperties properties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir+"/"+"QMSJUninstaller.lax"));
					try { properties.load(in); } finally { in.close(); }
					properties.setProperty("lax.nl.current.vm", userInstallDir+"/jre/bin/java");
					properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
					FileOutputStream out = new FileOutputStream(userInstallDir+"/"+"QMSJUninstaller.lax");
					try { properties.store(out, "Properties File"); } finally { out.close(); }
				}
			}
			catch (Exception ex)
			{
					System.out.println("Unable to modfy QMSJUninstaller.lax, Exception:  "+ex.toString()+".");
			}

			try
			{
		    		// Modify SANblade.lax file
				{
					System.out.println("Updating SANblade.lax.");
					ThruProperties properties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir+"/"+"SANblade.lax"));
					try { properties.load(in); } finally { in.close(); }
					properties.setProperty("lax.nl.current.vm", userInstallDir+"/jre/bin/java");
					properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
					FileOutputStream out = new FileOutputStream(userInstallDir+"/"+"SANblade.lax");
					try { properties.store(out, "Properties File"); } finally { out.close(); }
				}
			}
			catch (Exception ex)
			{
					System.out.println("Unable to modfy SANblade.lax, Exception:  "+ex.toString()+".");
			}

			try
			{
		    		// Modify SANbladeUninstaller.lax file
				{
					System.out.println("Updating SANbladeUninstaller.lax.");
					ThruProperties properties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir+"/"+"SANbladeUninstaller.lax"));
					try { properties.load(in); } finally { in.close(); }
					properties.setProperty("lax.nl.current.vm", userInstallDir+"/jre/bin/java");
					properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
					FileOutputStream out = new FileOutputStream(userInstallDir+"/"+"SANbladeUninstaller.lax");
					try { properties.store(out, "Properties File"); } finally { out.close(); }
				}
			}
			catch (Exception ex)
			{
					System.out.println("Unable to modfy SANbladeUninstaller.lax, Exception:  "+ex.toString()+".");
			}

			try
			{
		    		// Modify SANsurfer.lax file
				{
					System.out.println("Updating SANsurfer.lax.");
					ThruProperties properties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir+"/"+"SANsurfer.lax"));
					try { properties.load(in); } finally { in.close(); }
					properties.setProperty("lax.nl.current.vm", userInstallDir+"/jre/bin/java");
					properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
					// Only this launcher also gets lax.nl.env.local.properties, which names the
					// local.properties file rewritten in the next block.
					properties.setProperty("lax.nl.env.local.properties", "local.properties");
					FileOutputStream out = new FileOutputStream(userInstallDir+"/"+"SANsurfer.lax");
					try { properties.store(out, "Properties File"); } finally { out.close(); }
				}
			}
			catch (Exception ex)
			{
					System.out.println("Unable to modfy SANsurfer.lax, Exception:  "+ex.toString()+".");
			}

			try
			{
		    		// Modify SANsurferUninstaller.lax file
				{
					System.out.println("Updating SANsurferUninstaller.lax.");
					ThruProperties properties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir+"/"+"SANsurferUninstaller.lax"));
					try { properties.load(in); } finally { in.close(); }
					properties.setProperty("lax.nl.current.vm", userInstallDir+"/jre/bin/java");
					properties.setProperty("lax.nl.valid.vm.list", "JDK JRE MSJ MRJ");
					FileOutputStream out = new FileOutputStream(userInstallDir+"/"+"SANsurferUninstaller.lax");
					try { properties.store(out, "Properties File"); } finally { out.close(); }
				}
			}
			catch (Exception ex)
			{
					System.out.println("Unable to modfy SANsurferUninstaller.lax, Exception:  "+ex.toString()+".");
			}

			try
			{
				{
					System.out.println("Updating local.properties.");
					ThruProperties properties = new ThruProperties(System.getProperties());
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir+"/"+"local.properties"));
					try { properties.load(in); } finally { in.close(); }
					// Two fixed keys are set here; perfmon.installDir is added later by the branch
					// at the end of install, which reloads this same file so these values are
					// kept.
					properties.setProperty("node.browser.location", "/usr/dt/bin/netscape");
                    properties.setProperty("perfmon.executable", "SANsurfer_Performance_Viewer");
					FileOutputStream out = new FileOutputStream(userInstallDir+"/"+"local.properties");
					try { properties.store(out, "Properties File"); } finally { out.close(); }
					System.out.println("Updated local.properties key 'node.browser.location' to value '"+"/usr/bin/netscape"+"' for linux machines.");
				}
			}
			catch (Exception ex)
			{
					System.out.println("Unable to modfy local.properties, Exception:  "+ex.toString()+".");
			}
			
			// Update permissions.
			run("/bin/chmod 755 /etc");
			// Install-dir paths go through runCommand so a path with spaces stays one argument;
			// mode 750 gives owner rwx and group r-x, and the rc scripts get 744. Exit codes are
			// discarded, so a missing file shows only in the logged output.
			runCommand(new String[] {"/bin/chmod", "750", userInstallDir+"/qlremote"});
                	run("/bin/chmod 744 /etc/rc3.d/S99qlremote");
                	run("/bin/chmod 744 /etc/rc5.d/S99qlremote");
                	run("/bin/chmod 744 /etc/rc6.d/K00qlremote");
			runCommand(new String[] {"/bin/chmod", "750", userInstallDir+"/iqlremote"});
                	run("/bin/chmod 744 /etc/rc3.d/S99iqlremote");
                	run("/bin/chmod 744 /etc/rc5.d/S99iqlremote");
                	run("/bin/chmod 744 /etc/rc6.d/K00iqlremote");

    		// Update links.
    		File linkFile = new File(userInstallDir+"/QMSJ");
    		// Links are made only when the launcher exists in the install dir; ln -sf replaces any
    		// existing /usr/bin entry, and the uninstaller link points into UninstallData.
    		if (linkFile.exists())
    		{
        		runCommand(new String[] {"/bin/ln", "-sf", userInstallDir+"/QMSJ", "/usr/bin/QMSJ"});
        		runCommand(new String[] {"/bin/ln", "-sf", userInstallDir+"/UninstallData/QMSJUninstaller", "/usr/bin/QMSJUninstaller"});
    		}
    		linkFile = new File(userInstallDir+"/SANblade");
    		if (linkFile.exists())
    		{
        		runCommand(new String[] {"/bin/ln", "-sf", userInstallDir+"/SANblade", "/usr/bin/SANblade"});
        		runCommand(new String[] {"/bin/ln", "-sf", userInstallDir+"/UninstallData/SANbladeUninstaller", "/usr/bin/SANbladeUninstaller"});
    		}
    		linkFile = new File(userInstallDir+"/SANsurfer");
    		if (linkFile.exists())
    		{
        		runCommand(new String[] {"/bin/ln", "-sf", userInstallDir+"/SANsurfer", "/usr/bin/SANsurfer"});
        		runCommand(new String[] {"/bin/ln", "-sf", userInstallDir+"/UninstallData/SANsurferUninstaller", "/usr/bin/SANsurferUninstaller"});
    		}

			// Update the QLREMOTE and IQLREMOTE Services.
        	File agentFile = new File(userInstallDir+"/qlremote");
			// Each service is stopped, given a fixed 10-second pause and started again, so it
			// picks up the rewritten QLREMOTE_FILE path; the pause runs even when the agent file
			// is absent, so this section always takes about 20 seconds.
			if (agentFile.exists())
				run("/etc/rc3.d/S99qlremote stop");
        	try
        	{	
			System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");
        		// An InterruptedException from the sleep is caught by the generic catch, which
        		// logs it and goes straight on to the start command.
        		Thread.sleep(10000);
        	}
        	catch(Exception ex)
        	{	
			System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
        	}
			if (agentFile.exists())
				run("/etc/rc3.d/S99qlremote start");

        	// Same stop, pause and start sequence for iqlremote, using its run-level 3 script.
        	agentFile = new File(userInstallDir+"/iqlremote");
			if (agentFile.exists())
				run("/etc/rc3.d/S99iqlremote stop");
        	try
        	{	
			System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");
        		Thread.sleep(10000);
        	}
        	catch(Exception ex)
        	{	
			System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
        	}
			if (agentFile.exists())
				run("/etc/rc3.d/S99iqlremote start");

		} // if ((userSelectedInstallSetString.indexOf("QMSJ_G") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_SA") != -1) || (userSelectedInstallSetString.indexOf("SBM") != -1) || (userSelectedInstallSetString.indexOf("SB_iX") != -1) || (bCustom == true) || (bSANbox == true) || (biX == true))

		// These lines only log the substring tests and flags that decide the three installer
		// variables below.
		System.out.println("QMSJ_G ?:  "+(userSelectedInstallSetString.indexOf("QMSJ_G") != -1)+".");
		System.out.println("SB_IX ?:  "+(userSelectedInstallSetString.indexOf("SB_iX") != -1)+".");
		System.out.println("SBM ?:  "+(userSelectedInstallSetString.indexOf("SBM") != -1)+".");
		System.out.println("biX ?:  "+biX+".");
		System.out.println("bSANbox ?:  "+bSANbox+".");
		// Example: a set name containing "SBM" but neither "QMSJ_G" nor "SB_iX", with no custom iX
		// bundle, sets this variable to "TRUE". The variables are only ever set to "TRUE" here,
		// never cleared.
		if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (userSelectedInstallSetString.indexOf("SB_iX") == -1) && (biX == false)) && ((userSelectedInstallSetString.indexOf("SBM") != -1) || (bSANbox == true)))
		{
			// Just set the SANBOX ONLY INSTALL flag
			System.out.println("Setting SANBOX ONLY INSTALL.\n");
			ip.setVariable("$SANBOX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
		}
		// Since && binds tighter than ||, this reads as ((no "QMSJ_G" and "SB_iX" in the name) or
		// biX) and ("SBM" not in the name and bSANbox false); e.g. a Custom set whose only bundle
		// contains "SB_iX_SL" gives biX true and bSANbox false, so the variable is set.
		if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (userSelectedInstallSetString.indexOf("SB_iX") != -1) || (biX == true)) && ((userSelectedInstallSetString.indexOf("SBM") == -1) && (bSANbox == false)))
		{
			// Just set the IX ONLY INSTALL flag
			System.out.println("Setting IX ONLY INSTALL.\n");
			ip.setVariable("$IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
		}
		// Same left part as above, but it needs both "SBM" in the set name and bSANbox true at
		// once.
		if (((userSelectedInstallSetString.indexOf("QMSJ_G") == -1) && (userSelectedInstallSetString.indexOf("SB_iX") != -1) || (biX == true)) && ((userSelectedInstallSetString.indexOf("SBM") != -1) && (bSANbox == true)))
		{
			// Just set the SANBOX_IX ONLY INSTALL flag
			System.out.println("Setting SANbox and IX ONLY INSTALL.\n");
			ip.setVariable("$SANBOX_IX_ONLY_INSTALL_SELECTED$", new String("TRUE"));
		}

                // Runs for SBM sets, the QMSJ_G_N, QMSJ_G_L and QMSJ_G_S sets, or a custom SBM
                // bundle, and is independent of the branches above.
                if ((userSelectedInstallSetString.indexOf("SBM") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_N") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_L") != -1) || (userSelectedInstallSetString.indexOf("QMSJ_G_S") != -1) || (bSANbox == true))
                {
                        try
                        {
                                System.out.println("Updating local.properties setting the path for SANbox Manager Fabric View.");
                                ThruProperties properties = new ThruProperties(System.getProperties());
                                BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir+"/"+"local.properties"));
                                try { properties.load(in); } finally { in.close(); }
                                // The install dir is written as the perfmon.installDir value, and
                                // the file is reloaded first so keys set earlier in install are
                                // kept.
                                properties.setProperty("perfmon.installDir", userInstallDir.toString());
                                FileOutputStream out = new FileOutputStream(userInstallDir+"/"+"local.properties");
                                try { properties.store(out, "Properties File"); } finally { out.close(); }
                                System.out.println("Updated local.properties key 'perfmon.installDir' to value '"+userInstallDir+"'");

                                System.out.println("Updating SANbox Manager Fabric View classpath");
                                properties = new ThruProperties(System.getProperties());
                                in = new BufferedInputStream(new FileInputStream(userInstallDir+"/"+"SANsurfer_Performance_Viewer.lax"));
                                try { properties.load(in); } finally { in.close(); }
                                // Colon-separated, relative jar names plus "." for the launcher's
                                // current directory; this replaces whatever class path the file
                                // held.
                                properties.setProperty("lax.class.path", "ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.");
                                out = new FileOutputStream(userInstallDir+"/"+"SANsurfer_Performance_Viewer.lax");
                                try { properties.store(out, "Properties File"); } finally { out.close(); }
                                System.out.println("Updated SANsurfer_Performance_Viewer.lax key 'lax.class.path' to value 'ComQDevice.jar:qmsCommon.jar:sansurfer2.jar:jdom.jar:lax.jar:vendor.jar:.'");
                        }
                        catch (Exception ex)
                        {
                                System.out.println("Unable to modfy SANbox Manager Fabric View, Exception:  "+ex.toString()+".");
                        }
			
                }
			
		} // if ((System.getProperty("os.name")).startsWith("SunOS") || (System.getProperty("os.name")).startsWith("Solaris"))
	}
	/**
	 * Returns false only when the destination stays unwritable or an exception occurs; a source
	 * that is missing, unreadable or a directory is logged, and true is still returned.
	 */
	public boolean copyFile(File source, File dest)
	{
	boolean bStatus = true;

		System.out.println("Trying to copy src file:  "+source.toString()+", to dest file:  "+dest.toString()+".");
		if ((source.exists()) && (source.canRead()) && (source.isDirectory() != true))
		{
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try
			{
				BufferedInputStream bis = null;
				BufferedOutputStream bos = null;
				int iSize = 0;
				int iLocation = 0;
				System.out.println("Copying new file no matter what.");
				// createNewFile makes an empty destination when none exists, so canWrite can be
				// tested; an existing file is left untouched until the output stream opens it.
				dest.createNewFile();
				if (dest.canWrite() == true)
				{
					fis = new FileInputStream(source);
					// FileOutputStream truncates the destination before any bytes are written, so
					// a copy that fails partway leaves a shortened file.
					fos = new FileOutputStream(dest);
					bis = new BufferedInputStream(fis);
					bos = new BufferedOutputStream(fos);
					byte[] buffer = new byte[512];
					// Copies in chunks of at most 512 bytes; when available() reports the
					// remaining length, a 1300-byte file goes across as 512, 512 and 276 bytes.
					while(bis.available() > 0)
					{
						if ((iSize = bis.available()) > 512)
							iSize = 512;
						System.out.println("The read and write buffer size is:  "+iSize+".");
						System.out.println("The file location is:  "+iLocation+".");
						bis.read(buffer, 0, iSize);
						bos.write(buffer, 0, iSize);
						iLocation += iSize;
					}
					bis.close();
					bos.close();
					fos.close();
					fis.close();
					// The destination takes the source's modification time, which for the rc
					// scripts is the time the temp file was written.
					if (dest.setLastModified(source.lastModified()) == false)
					{
						System.out.println("Unable to modify last modified date on file:  "+dest+".");
					}
				}
				else
				{
					System.out.println("trying to make file:  "+dest+" writable.");
					// A single chmod u+w attempt through run, after which writability is checked
					// once more before copying.
					run("chmod u+w "+dest.getAbsoluteFile());
					if (dest.canWrite() == true)
					{
						fis = new FileInputStream(source);
						fos = new FileOutputStream(dest);
						bis = new BufferedInputStream(fis);
						bos = new BufferedOutputStream(fos);
						byte[] buffer = new byte[512];
						while(bis.available() > 0)
						{
							if ((iSize = bis.available()) > 512)
								iSize = 512;
							System.out.println("The read and write buffer size is:  "+iSize+".");
							System.out.println("The file location is:  "+iLocation+".");
							bis.read(buffer, 0, iSize);
							bos.write(buffer, 0, iSize);
							iLocation += iSize;
						}
						bis.close();
						bos.close();
						fos.close();
						fis.close();
						dest.setLastModified(source.lastModified());
					}
					else
					{
						System.out.println("The destination file:  "+dest+" is not writable.");
						return false;
					}
				}
			}
			catch(Exception ex)
			{
				// On any exception the raw streams are closed, ignoring close errors, and false is
				// returned.
				System.out.println("Unable to copy file:  "+dest+", Exception:  "+ex.toString()+".");
				try { if (fis != null) fis.close(); } catch (IOException e) { }
				try { if (fos != null) fos.close(); } catch (IOException e) { }
				return false;
			}
		}
		else
		{
			System.out.println("The source des not exist, or we can't read the source, or the source is a directory.");
		}
		System.out.println("Returning status:  "+bStatus+" from CopyFile.");
		return bStatus;
	}
        public java.lang.String getInstallStatusMessage()
        {
                // Text the installer can show while this action's install step runs.
                return "Setting Up Solaris Agent.";
        }
        public java.lang.String getUninstallStatusMessage()
        {
                // No uninstall message is given, matching the empty uninstall below.
                return null;
        }
        /**
         * Does nothing, so uninstalling through this action leaves the rc edits, symlinks,
         * hba.conf entry and property changes in place.
         */
        public void uninstall(UninstallerProxy up)
        {
	
        }
	/**
	 * Logs the child's stdout line by line, waits for it and returns its exit code. An exception
	 * thrown by exec or by waitFor reaches the outer catch and yields -1, and stderr is never
	 * read.
	 */
	public static int run(String commandLineString)
	{
    	Runtime rt = Runtime.getRuntime();
        int iExitCode = 0;
        Process process = null;
	
		try 
        	{
               			// exec(String) splits the command on whitespace with no quoting, so
               			// commands built from the install dir go through runCommand.
               			process = rt.exec(commandLineString);
               			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
               			try
               			{
                 			// Stdout is drained to the end before waitFor, so a child writing a
                 			// lot of output is not left waiting on a full pipe.
                 			for (String s = pOut.readLine(); s != null; s = pOut.readLine())
				{
           				System.out.println(s);
				}
				
				iExitCode = process.waitFor();
				pOut.close();
				process.getOutputStream().close();
				process.getErrorStream().close();
        			System.out.println("Spawn of process complete, commandline:  "+commandLineString+" and exit code:  "+iExitCode+".");
				return iExitCode;
               			}
                		catch(IOException e)
                		{
            			System.out.println("Got Exception:  "+e+".");
                		}
        	}
        	catch(Exception e)
        	{
        	System.out.println(e.toString());
			iExitCode=-1;
        	}
		return iExitCode;
     	}
	/**
	 * Returns false when the file cannot be created or written, or when the append fails; true
	 * means the entry was written.
	 */
	public boolean fileInsert(String abs_path)
	{
		File conf = new File(abs_path);
		RandomAccessFile rf = null;

		// A failed create is only logged here; the check below then returns false because the file
		// still does not exist.
		if (!conf.exists())
		{
			try
			{
				conf.createNewFile();
			}
			catch (Exception ex)
			{
				System.out.println("Unable to create file:  "+abs_path+".");
			}
		}
		if (!conf.exists() || !conf.canWrite())
		{
			return false;
		}
	
		try
		{
			rf = new RandomAccessFile(conf, "rw");
				// Writing starts at the end of the file, so existing entries are kept. A last
				// line without a newline gets one first.
				if (rf.length() > 0)
				{
					rf.seek(rf.length() - 1);
					if (rf.read() != '\n')
						rf.write('\n');
				}
				rf.seek(rf.length());
				// The line is a tab-separated name and library path; every call appends it again,
				// so running the install twice leaves two identical lines.
				String entry = new String("qla2x00\t/usr/lib/libqlsdm.so\n");
				rf.write(entry.getBytes());
			if (rf != null)
			{
				rf.close();
				rf = null;
			}
		}
		catch (Exception ex)
		{
			System.out.println("Unable to process file:  "+abs_path+".  Exception:  "+ex.toString()+".");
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
				System.out.println("Unable to close input streams.  Exception:  "+exc.toString()+".");
				rf = null;
			}
			return false;
		}
		return true;
	}

	// Runs a command given as separate arguments, so a path may contain spaces.
	private static int runCommand(String[] command)
	{
		int iExitCode = -1;
		try
		{
			Process process = Runtime.getRuntime().exec(command);
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
			for (String s = pOut.readLine(); s != null; s = pOut.readLine())
			{
				System.out.println(s);
			}
			pOut.close();
			iExitCode = process.waitFor();
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		return iExitCode;
	}

	/**
	 * Accepts null, so catch blocks can pass a handle that was never opened; a close error is
	 * logged, not thrown.
	 */
	private static void closeQuietly(RandomAccessFile file)
	{
		if (file == null)
		{
			return;
		}
		try
		{
			file.close();
		}
		catch (IOException ex)
		{
			System.out.println("Unable to close file, Exception:  "+ex.toString()+".");
		}
	}
}
