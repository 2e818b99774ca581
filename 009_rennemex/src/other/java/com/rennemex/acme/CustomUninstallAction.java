package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Uninstall action that stops the agent and related services, then removes agent files, runlevel
 * links and installation directories on Windows, Linux and Solaris.
 */
public class CustomUninstallAction extends CustomCodeAction
{
	/**
	 * When true, only the progress lines of the directory deletion are silenced. Error lines still
	 * print.
	 */
	public static boolean suppress = false;

	public void install(InstallerProxy ip) throws InstallException
	{}

	public void uninstall(UninstallerProxy up)  throws InstallException
	{
		String usrDir = null;
		String rennemexDir = null;
		String classPathString = System.getProperty("java.class.path");
		System.out.println("got classpath:  " + classPathString + ".");
		// Both markers must appear in the class path, otherwise substring(0, -1) throws and the
		// uninstall aborts. E.g. "/opt/app/UninstallData/uninstaller.jar" gives usrDir
		// "/opt/app/UninstallData/" and rennemexDir "/opt/app/". The relative paths below climb from
		// usrDir.
		usrDir = classPathString.substring(0, classPathString.indexOf("uninstaller.jar"));
		rennemexDir = classPathString.substring(0, classPathString.indexOf("UninstallData"));
		System.out.println("Got the install path of:  " + usrDir + ".");
		
		// Deleting the executable doubles as a test of whether it is running. A failed delete is
		// read as the program being in use.
		File file = new File(usrDir + "../../QMSJ/QMSJ.exe");
		// check to see if this exists still...
		if (file.exists() == true) 
		{
			// try to delete it.
			if (!file.delete())
			{
				// failed to delete it.
				System.out.println("Can't delete QMSJ.exe, must be running.");

				int option = JOptionPane.showConfirmDialog(null, "The application you are trying to uninstall is currenly runnning.\nMake sure to exit the application before trying to uninstall or\nall the files will not be uninstalled properly.\n\nDo you want to continue?", "Application Running During Uninstall", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if ((option == JOptionPane.CANCEL_OPTION) || (option == JOptionPane.NO_OPTION) || (option == JOptionPane.CLOSED_OPTION))
				{
					System.out.println("Exiting uninstall due to user selection.");
					// Declining ends the whole JVM with status 0, so nothing below runs.
					System.exit(0);
				}
			}
			else
			{
				// it was deleted it must NOT be running.
				System.out.println("Can delete QMSJ.exe, must NOT be running.");
			}
		}

		if (System.getProperty("os.name").startsWith("Windows"))
		{	
	        	// These relative paths resolve against the process working directory, not against
	        	// usrDir.
	        	file = new File("..\\qlremote.exe");

			// check to see if this exists still...
			if (file.exists() == true)
			{

				// shut down the agent.
				run("..\\qlremote.exe -u");

				// 20 second delay.
				try
				{
					JFrame frame = new JFrame("agent shutdown");
					frame.getContentPane().setLayout(new BorderLayout());

					JLabel label = new JLabel("waiting 30 seconds for the agent to shutdown...");
					frame.getContentPane().add(label, BorderLayout.CENTER);
					frame.pack();

					// Center the window
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					Dimension frameSize  = frame.getSize();
					if (frameSize.height > screenSize.height)
	      					frameSize.height = screenSize.height;
	    				if (frameSize.width > screenSize.width)
	      					frameSize.width = screenSize.width;
	    				frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
					frame.setVisible(true);

					// Waits 20 seconds (20000 ms) after asking the agent to stop, so its files can
					// be released before they are deleted below. Without a window, such as in a
					// headless environment, the wait is still done in the catch below.
					try
					{
						Thread.sleep(20000);
					}
					finally
					{
						frame.dispose();
					}
				}
				catch(InterruptedException ie) {}
				catch(Exception ex)
				{
					try { Thread.sleep(20000); } catch (InterruptedException ie) {}
				}
			}

			// take down the port map server...
			try
			{
				// The service is unregistered and given 5 seconds before its program files are
				// deleted below.
				run("..\\portmap -unregisterservice");

				// 5 second delay.
				Thread.sleep(5000);
			}
			catch(Exception ex){}

			// delete all other files.
			// try to delete it.
			file = new File("..\\agent.properties");

			// check to see if this exists still...
			if (file.exists() == true)
			{
				// Deletion results are not checked, so a file still in use is simply left behind.
				file.delete();
			}

                        // try to delete it.
                        file = new File("..\\qlremote.exe");

                        // check to see if this exists still...
                        if (file.exists() == true)
                        {
                                file.delete();
                        }

                        // try to delete it.
                        file = new File("..\\qlremote_old.exe");

                        // check to see if this exists still...
                        if (file.exists() == true)
                        {
                                file.delete();
                        }

			// try to delete it.
			file = new File("..\\portmap.srg");

			// check to see if this exists still...
			if (file.exists() == true)
			{
				file.delete();
			}

			// try to delete it.
			file = new File("..\\oncrpc.dll");

			// check to see if this exists still...
			if (file.exists() == true)
			{
				file.delete();
			}

			// try to delete it.
			file = new File("..\\portmap.exe");

			// check to see if this exists still...
			if (file.exists() == true)
			{
				file.delete();
			}

			// delete the hosts.txt file.
			file = new File("..\\hosts.txt");

			// check to see if this exists...
			if (file.exists() == true) 
			{
				file.delete();
			}

			// delete the alarms.txt file.
			file = new File("..\\alarms.txt");

			// check to see if this exists...
			if (file.exists() == true) 
			{
				file.delete();
			}

			// delete the events.txt file.
			file = new File("..\\events.txt");

			// check to see if this exists...
			if (file.exists() == true) 
			{
				file.delete();
			}

                        // delete the events.txt file.
                        file = new File("..\\events.txt");

                        // check to see if this exists...
                        if (file.exists() == true)
                        {
                                file.delete();
                        }

			// first delete the jre and then the uninstall files... 
			System.out.println("Trying to delete jre and UninstallData directories on Windows.");

			// Either install directory also triggers removal of the jre next to usrDir. DelDir
			// only registers directories for deletion at JVM exit, so they still exist when
			// delete() is called here.
			file = new File(usrDir + "../../IBM_FAStT_MSJ");
			if(file.exists() == true)
			{
				// delete the jre as well.
				DelDir(usrDir + "../jre");
				DelDir(usrDir + "../../IBM_FAStT_MSJ");
				file.deleteOnExit();
				file.delete();
			}

                        file = new File(usrDir + "../../QMSJ");
                        if(file.exists() == true)
                        {
                                // delete the jre as well.
                                DelDir(usrDir + "../jre");
                                DelDir(usrDir + "../../QMSJ");
                                file.deleteOnExit();
                                file.delete();
                        }

		}

		if (System.getProperty("os.name").startsWith("Linux") || System.getProperty("os.name").startsWith("SunOS") || System.getProperty("os.name").startsWith("Solaris"))
		{
			// check to see if this is realy Solaris.
			if (System.getProperty("os.name").startsWith("SunOS") || System.getProperty("os.name").startsWith("Solaris"))
                        {
				// check to see if the file exists...
				File agentFile = new File("/usr/local/bin/qlremote");

				// check the run settings...
				if (agentFile.exists() == true)
				{
					// The agent is stopped through its runlevel script only when the agent binary
					// is installed.
					run("/etc/rc3.d/S99qlremote stop");
				}
                        }

			up.getLogInput();
			System.out.println("Trying to delete jre and UninstallData directories on Linux.");

                        // remove the hotspot file.
                        File diskFile = new File(usrDir + "../jre/lib/i386/hotspot");
                        if (diskFile.exists())
                        {
                                diskFile.delete();
                                diskFile.deleteOnExit();
                        }

                        // try to delete the installation directory...
                        diskFile = new File(rennemexDir);
                        // delete() removes a directory only when it is empty. The deleteOnExit
                        // registration gives it another attempt when the JVM exits.
                        if (diskFile.exists())
                        {
				diskFile.deleteOnExit();
                                diskFile.delete();
                        }

                        // try to delete the installation directory...
                        diskFile = new File("/opt/IBM_FAStT_MSJ");
                        if (diskFile.exists())
                        {
				diskFile.deleteOnExit();
                                diskFile.delete();
                        }

                        // try to delete the installation directory...
                        diskFile = new File("/usr/FAStT_MSJ");
                        if (diskFile.exists())
                        {
				diskFile.deleteOnExit();
                                diskFile.delete();
                        }

                        // try to delete the uninstaller...
                        diskFile = new File("/usr/FAStT_MSJ_Uninstaller");
                        if (diskFile.exists())
                        {
				diskFile.deleteOnExit();
                                diskFile.delete();
                        }

			DelDir(usrDir + "../jre");
			DelDir(usrDir + "../../IBM_FAStT_MSJ");

			// try to delete the installation directory...
			diskFile = new File(usrDir + "../../IBM_FAStT_MSJ");
			if (diskFile.exists())
			{
				diskFile.deleteOnExit();
				diskFile.delete();
			}

			// Check to see if we have a good root directory.
			if (usrDir != null)
			{
				// rennemexDir is replaced by the prefix before this directory name when usrDir
				// contains it. Otherwise it keeps the value taken from the class path.
				if (usrDir.indexOf("RenneMex_Corporation") != -1)
				{
					rennemexDir = usrDir.substring(0, usrDir.indexOf("RenneMex_Corporation"));
				}

                		System.out.println("Got the root dir of:  " + rennemexDir + ".");
				DelDir(usrDir + "../jre");
				DelDir(usrDir + "../../QMSJ");
				DelDir(usrDir + "../../../RenneMex_Corporation");

				// try to delete the hosts.txt file...
				diskFile = new File(usrDir + "../hosts.txt");
				if (diskFile.exists())
				{
					diskFile.deleteOnExit();
					diskFile.delete();
				}
				else
				{
					System.out.println("The hosts.txt file does not exist:  " + diskFile + ".");
				}

				// try to delete the alarms.txt file...
				diskFile = new File(usrDir + "../alarms.txt");
				if (diskFile.exists())
				{
					diskFile.deleteOnExit();
					diskFile.delete();
				}
				else
				{
					System.out.println("The alarms.txt file does not exist:  " + diskFile + ".");
				}

				// try to delete the events.txt file...
				diskFile = new File(usrDir + "../events.txt");
				if (diskFile.exists())
				{
					diskFile.deleteOnExit();
					diskFile.delete();
				}
				else
				{
					System.out.println("The events.txt file does not exist:  " + diskFile + ".");
				}
				// try to delete the installation directory...
				diskFile = new File(usrDir + "../../QMSJ");
				if (diskFile.exists())
				{
					diskFile.deleteOnExit();
					diskFile.delete();
				}
				else
				{
					System.out.println("The QMSJ directory does not exist:  " + diskFile + ".");
				}

				// try to delete the installation directory...
				diskFile = new File(usrDir + "../../../RenneMex_Corporation");
				if (diskFile.exists())
				{
					diskFile.deleteOnExit();
					diskFile.delete();
				}
				else
				{
					System.out.println("The RenneMex_Corporation directory does not exist:  " + diskFile + ".");
				}

				// try to delete the installation directory...
				diskFile = new File(rennemexDir + "/RenneMex_Corporation/QMSJ");
				if (diskFile.exists())
				{
					diskFile.deleteOnExit();
					diskFile.delete();
				}
				else
				{
					System.out.println("The QMSJ directory does not exist:  " + diskFile + ".");
				}

				// try to delete the installation directory...
				diskFile = new File(rennemexDir + "/RenneMex_Corporation");
				if (diskFile.exists())
				{
					diskFile.deleteOnExit();
					diskFile.delete();
				}
				else
				{
					System.out.println("The RenneMex_Corporation directory does not exist:  " + diskFile + ".");
				}
			}

			// see if this is RedHat Linux or SuSE Linux.
			File rhReleaseFile = new File("/etc/redhat-release");
			// Only one release file is honoured. When both exist, the first branch runs.
			File suseReleaseFile = new File("/etc/SuSE-release");

			// if we found redhat.
			if (rhReleaseFile.exists() == true)
			{
				// check the run settings...
	                        File tempFile = new File("/usr/local/bin/qlremote");
                                if (tempFile.exists() == true)
                                {
                                        // The agent is stopped through this runlevel link before
                                        // that same link is deleted below, because the stop
                                        // command runs the link's script.
                                        run("/etc/rc.d/rc3.d/S99qlremote stop");
                                }

				File linkFile = new File("/etc/rc.d/rc3.d/S99qlremote");
				if (linkFile.exists() == true)
				{
					// A failure is only logged, and the remaining links are still tried.
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/etc/rc.d/rc5.d/S99qlremote");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/etc/rc.d/rc6.d/K00qlremote");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/QMSJ_Uninstaller");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/QMSJ");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/SANblade_Uninstaller");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/SANblade");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/SANsurferUninstaller");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/SANsurfer");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

	                }
			else if (suseReleaseFile.exists() == true)
			{
                                // check the run settings...
                                File tempFile = new File("/usr/local/bin/qlremote");
                                if (tempFile.exists() == true)
                                {
					// Stops through the link the install made under /etc/init.d, then removes the links.
					run("/etc/init.d/rc3.d/S99qlremote stop");
                                }

				File linkFile = new File("/usr/sbin/qlremote");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}
	
				linkFile = new File("/etc/init.d/rc2.d/S99qlremote");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/etc/init.d/rc2.d/K00qlremote");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/etc/init.d/rc3.d/S99qlremote");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/etc/init.d/rc3.d/K00qlremote");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/etc/init.d/rc5.d/S99qlremote");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/etc/init.d/rc5.d/K00qlremote");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/QMSJ_Uninstaller");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/QMSJ");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/SANblade_Uninstaller");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/SANblade");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/SANmanagerUninstaller");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

				linkFile = new File("/usr/local/bin/SANmanager");
				if (linkFile.exists() == true)
				{
					if (!linkFile.delete()) System.out.println("Unable to delete file:  " + linkFile + ".");
				}

			}
		}
	}

	// delete the directory in a brute force manner
	public static void deleteDirectory(File f)
	{
		// Registers f and everything under it for deletion at JVM exit, and nothing is removed
		// immediately. The parent is registered before its children, since exit-time deletion runs
		// in reverse order of registration. A SecurityException stops the
		// remaining entries of the current directory, but the directory itself is still
		// registered. Any other exception skips only that entry.
		File f2[] = null;
		// mark it for deletion on exit
		f.deleteOnExit();
		// if this is a directory, handle its contents first
		if (f.isDirectory())
		{
			f2 = f.listFiles();
			for(int i = 0; i < f2.length; i++)
			{
				// if f2[i] is a directory then we need to resolve into it too
				if (f2[i].isDirectory())
				{
					if (!suppress) System.out.println(f2[i].getPath());
					deleteDirectory(f2[i]);
				}
				else
				{
					// if f2[i] is not a directory then we can directly mark it for deletion on exit
					try
					{
						f2[i].deleteOnExit();
						if (!suppress) System.out.println("deleting..." + f2[i].getName());
					}
					catch(SecurityException se)
					{
						System.out.println("Cannot delete " + f2[i].getAbsolutePath());
						System.out.println("Check file permissions");
						break;
					}
					catch(Exception e)
					{
						System.out.println("Exception Encountered..");
						System.out.println("Skipping " + f2[i].getAbsolutePath());
					}
				}
			}
		}
		if (!suppress) System.out.println("deleting..." + f.getName());
	}

	// delete the directory
	public void DelDir(String dirLoc)
	{
		// Relative segments such as "../jre" are passed to File as they are, without resolving.
		File testfile = new File(dirLoc);
		if (!suppress) System.out.println(testfile.getPath());
		deleteDirectory(testfile);
	}

	public String getInstallStatusMessage()
	{
		return "adding custom uninstaller of the Service Agent...";
	}

	public String getUninstallStatusMessage()
	{
		return "removing the Service Agent...";
	}

	/**
	 * Runs a command line and echoes its standard output until end of stream. Standard error is
	 * not read, and nothing is returned, so failures show only in the log.
	 */
	public static void run(String commandLineString)
	{
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;

		try
		{
			// execute the command in the process.
			process = rt.exec(commandLineString);

			// get the outputs...
			InputStream  iProcMsgs = process.getInputStream();
			BufferedReader pOut = new BufferedReader(new InputStreamReader(iProcMsgs));
			
			String s = null;
			try
			{
				s = pOut.readLine();
				while (s != null)
				{
					System.out.println(s);
					s = pOut.readLine();
				}

				// wait for the process to complete.
				iExitCode = process.waitFor();

				// log that we wrote these outputs.
				System.out.println("Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + ".");
			}
			catch (IOException e)
			{
				// got the exception...
				System.out.println("Got Exception:  " + e + ".");
			}
			finally
			{
				pOut.close();
				process.getOutputStream().close();
				process.getErrorStream().close();
				process.destroy();
			}
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}
}
