package com.rennemex.acme;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CustomSolarisAction extends com.zerog.ia.api.pub.CustomCodeAction 
{
   /**
   * Creates an instance of the CustomCodeAction class.
   */
   public CustomSolarisAction() {}

   // ==========================================================
   // You must implement the install method. (Generated)
   // ==========================================================
   
   public void install(com.zerog.ia.api.pub.InstallerProxy ip) {
		// Acts only when os.name starts with SunOS or Solaris. For agent sets it edits three files
		// under the install directory in place, then runs one command.
		Object userInstallDir = null;
		Object userSelectedInstallSet = null;
		boolean bCustom = false;

		userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");
		userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

		if (System.getProperty("os.name").startsWith("SunOS") || System.getProperty("os.name").startsWith("Solaris"))
		{
			// $CHOSEN_INSTALL_SET$ must be set, because toString on null throws
			// NullPointerException.
			String userSelectedInstallSetString = userSelectedInstallSet.toString();

			if (userSelectedInstallSetString.indexOf("CUSTOMIZED_SET") != -1)
			{
				Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
				int iNumBundles = Integer.parseInt(numBundles.toString());

				System.out.println((iNumBundles + " selected bundles exist!"));

				// The array has count+1 slots so bundles numbered 1..count index directly, and
				// slot 0 stays null.
				String[] selectedBundles = new String[iNumBundles+1];

				// now go pull all the custom bundle variables and store their names
				Object tempObject = null;
				for (int i=1; i<=iNumBundles; i++)
				{
					tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
					if (tempObject != null)
					{
						selectedBundles[i] = tempObject.toString();
						System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
					}
				}

				for (int i=1; i<=iNumBundles; i++)
				{
					// Only "QMSJ_G" is tested. A name containing "QMSJ_G_SA" also contains it.
					if ((selectedBundles[i] != null) && (selectedBundles[i].indexOf("QMSJ_G") != -1))
					{
						bCustom = true;
						System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
					}
				}
			}

			// Agent install sets (or a custom set with an agent bundle) get their launcher and property files pointed at the bundled JRE and browser.
			if (userSelectedInstallSetString.indexOf("QMSJ_G") != -1 || userSelectedInstallSetString.indexOf("QMSJ_G_SA") != -1 || bCustom)
			{
                        // Each file is edited in its own try block, so a missing or unreadable
                        // file is only logged and the remaining edits still run.
                        try
                        {
                                System.out.println("Updating QMSJ.lax.");
                                ThruProperties p = new ThruProperties(System.getProperties());
                                // userInstallDir is joined as an Object. If it is null, the path
                                // becomes "null/QMSJ.lax", and the load fails into the catch
                                // below.
                                BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "QMSJ.lax"));
                                try { p.load(in); } finally { in.close(); }
                                // This points the launcher at the JRE inside the install
                                // directory. For example, "/opt/app" gives
                                // "/opt/app/jre/bin/java".
                                p.setProperty("lax.nl.current.vm",userInstallDir + "/jre/bin/java");
                                p.setProperty("lax.nl.valid.vm.list","JDK JRE MSJ MRJ");
                                // The store writes back to the same path it was read from,
                                // replacing the file with what p holds.
                                FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "QMSJ.lax");
                                try { p.store(out, "Properties File"); } finally { out.close(); }
                        }
                        catch (Exception ix)
                        {
                                System.out.println("Unable to modfy QMSJ.lax, Exception:  " + ix.toString() + ".");
                        }

                        try
                        {
                                System.out.println("Updating QMSJUninstaller.lax.");
                                ThruProperties p = new ThruProperties(System.getProperties());
                                BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "QMSJUninstaller.lax"));
                                try { p.load(in); } finally { in.close(); }
                                p.setProperty("lax.nl.current.vm",userInstallDir + "/jre/bin/java");
				p.setProperty("lax.nl.valid.vm.list","JDK JRE MSJ MRJ");
                                FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "QMSJUninstaller.lax");
                                try { p.store(out, "Properties File"); } finally { out.close(); }
                        }
                        catch (Exception ix)
                        {
                                System.out.println("Unable to modfy QMSJUninstaller.lax, Exception:  " + ix.toString() + ".");
                        }

                        try
                        {
                                System.out.println("Updating local.properties.");
                                ThruProperties p = new ThruProperties(System.getProperties());
                                BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/" + "local.properties"));
                                try { p.load(in); } finally { in.close(); }
                                p.setProperty("node.browser.location","/usr/dt/bin/netscape");
                                FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
                                try { p.store(out, "Properties File"); } finally { out.close(); }
								System.out.println("Updated local.properties key 'node.browser.location' to value '/usr/bin/netscape' for linux machines.");
                        }
                        catch (Exception ix)
                        {
                                System.out.println("Unable to modfy local.properties, Exception:  " + ix.toString() + ".");
                        }

						// This runs after the three edits whatever their outcome, and the exit
						// code run returns is ignored.
						run("/bin/chmod 755 /etc");
				}
        }
   }

   // ==========================================================
   // You must implement the uninstall method. (Generated)
   // ==========================================================
   
   public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up) {}

   // ==========================================================
   // You must implement the getInstallStatusMessage method. (EDITABLE)
   // ==========================================================
   
   /**
   * @return The status message that will appear in the installer progress
   * bar during the install process.
   */
   public String getInstallStatusMessage() {
      return "Setting Up QMSJ Solaris Agent.";
   }
   
   // ==========================================================
   // You must implement the getUninstallStatusMessage method. (EDITABLE)
   // ==========================================================

   /**
   * @return The status message that will appear in the installer progress 
   * bar during the uninstallation process.
   */
   public String getUninstallStatusMessage() {
      return null;
   }

	/**
	* Runs the given command line and echoes its output.
	* @param commandLineString  -  the commandLine to run
	* @return the exitCode, otherwise -1 returned.
	*/
	public static int run(String commandLineString)
	{
		// Runtime.exec(String) splits the line on whitespace with no shell, so quotes, pipes and
		// redirects are not interpreted. Standard output is echoed, standard error is read and dropped. An IOException
		// while reading leaves the result at 0, while any other exception, including one from
		// exec, returns -1.
		Runtime rt = Runtime.getRuntime();
		Process child = null;
		BufferedReader output = null;
		String content = "";
		int iExitCode = 0;

		String cmdLine = commandLineString;

		try
		{
			child = rt.exec(cmdLine);
			child.getOutputStream().close();
			final InputStream errors = child.getErrorStream();
			new Thread() { public void run() { try { while (errors.read() != -1) {} errors.close(); } catch (IOException e) {} } }.start();

			output = new BufferedReader(new InputStreamReader(child.getInputStream()));
			try
			{
				for (content = output.readLine(); content != null; content = output.readLine())
					System.out.println(content);

				iExitCode = child.waitFor();
				System.out.println("Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + ".");
			}
			catch(IOException e)
			{
				System.out.println("Got Exception:  " + e + ".");
			}
			finally
			{
				output.close();
			}
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			iExitCode = -1;
		}

		return iExitCode;
	}  
}
