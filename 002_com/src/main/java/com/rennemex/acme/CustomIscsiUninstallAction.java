/*
 * Performs uninstall-time cleanup as an installer custom action: install does nothing, and
 * uninstall removes files the application left behind. uninstall derives the install location from
 * the java.class.path property and warns through a dialog if QMSJ.exe cannot be deleted. It then
 * deletes data files, driver folders and directory trees, choosing paths by the os.name property
 * and, on Linux, by whether /etc/redhat-release exists. Directory trees go through DelDir, which
 * hands them to the recursive deleteDirectory; that only registers paths for deletion at JVM exit,
 * so they disappear after the uninstaller ends. The static suppress flag silences their progress
 * output, and run is a separate helper that executes a command and echoes its output.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

/**
 * Each cleanup step checks exists before deleting and at most prints a failed delete, so a missing
 * or undeletable file does not stop the rest of the sequence.
 */
public class CustomIscsiUninstallAction extends CustomCodeAction
{
	/**
	 * When true, deleteDirectory and DelDir skip their per-path progress lines, while the error
	 * messages in deleteDirectory still print. Being static, it applies to every instance.
	 */
	public static boolean suppress = false;
	/**
	 * No work is done at install time; this action has an effect only in uninstall.
	 */
	public void install(InstallerProxy ip) throws com.zerog.ia.api.pub.InstallException {
	}

	/**
	 * Runs the cleanup in a fixed order. The running-application check comes first, so that
	 * choosing No exits before anything is removed. Then come the Windows branch,
	 * config.properties removal on every platform, the Linux/Solaris branch, and finally a
	 * 30-second wait on every platform.
	 */
	public void uninstall(UninstallerProxy up) throws com.zerog.ia.api.pub.InstallException
	{
		String usrDir=null;
		String rootDir = null;

		String classPathString = System.getProperty("java.class.path");
		System.out.println("got classpath:  "+  classPathString+  ".");


		// usrDir is everything before uninstaller.jar in the class path. With a class path of
		// /opt/App/UninstallData/uninstaller.jar, usrDir is /opt/App/UninstallData/ and rootDir,
		// cut before UninstallData, is /opt/App/. Later paths hang off usrDir with relative steps,
		// so usrDir+"../jre" names /opt/App/jre and usrDir+"../../QMSJ" names /opt/QMSJ.
		usrDir = classPathString.substring(0, classPathString.indexOf("uninstaller.jar"));
		rootDir = classPathString.substring(0, classPathString.indexOf("UninstallData"));

		System.out.println("Got the install path of:  "+ usrDir+  ".");

  		// A failed delete of an existing QMSJ.exe is taken as a sign that the application is
  		// running, since a file in use cannot be deleted on Windows. If the delete succeeds, the
  		// executable is simply gone and no dialog appears.
  		File file=new File(usrDir+"../../QMSJ/QMSJ.exe");

		if(file.exists() == true)
		{
			if(file.delete() == false)
			{
			 	System.out.println("Can't delete QMSJ.exe, must be running.");
			 	// With a null parent the dialog is not tied to any window, and the call blocks
			 	// until the user answers or closes it.
			 	int option = JOptionPane.showConfirmDialog(null,  "The application you are trying to uninstall is currenly runnning.\n" +
																	 "Make sure to exit the application before trying to uninstall or\n" +
																	 "all the files will not be uninstalled properly.\n\nDo you want to continue?",
															"Application Running During Uninstall", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			 	// Only Yes goes on; No or closing the dialog stops the uninstall.
			 	if(option == JOptionPane.CANCEL_OPTION ||
			      option == JOptionPane.CLOSED_OPTION ||
			      option == JOptionPane.NO_OPTION)
			 	{
				 	System.out.println("Exiting uninstall due to user selection.");
			      // System.exit ends the whole JVM, not only this action, so the uninstaller stops
			      // here with status 0 before any cleanup has run.
			      System.exit(0);
				}
			}
			else
			{
				System.out.println("Can delete QMSJ.exe, must NOT be running.");
			}
		}

		if(System.getProperty("os.name").indexOf("Windows") != -1)
		{
 			// These names start with ..\ and no usrDir, so they are resolved against the process's
 			// current working directory rather than the install location.
 			file=new File("..\\hosts.txt");
 			if(file.exists() ==  true)
	 		{
  				file.delete();
		  	}

 			file=new File("..\\alarms.txt");
 			if(file.exists() ==  true)
	 		{
   			file.delete();
 		  	}

 			file=new File("..\\events.txt");
 			if(file.exists() ==  true)
	 		{
   			file.delete();
 		  	}

  			file=new File("..\\events.txt");

  			if(file.exists() ==  true)
   			{
    			file.delete();
   			}

   			file=new File("..\\driver.zip");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			// DelDir only marks the driver folder's contents for deletion at JVM exit. The
   			// immediate delete after it therefore normally returns false, because File.delete
   			// removes a directory only when it is empty; the deleteOnExit registration is what
   			// removes the folder.
   			file=new File(usrDir+"..\\driver");
   			if(file.exists() ==  true)
    		{
				DelDir(usrDir+"..\\driver");
				file.deleteOnExit();
    			file.delete();
    		}


   			file=new File("..\\trace_output.txt");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			file=new File("..\\trace_archive.txt");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			file=new File("..\\iscsi_hosts.txt");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			file=new File("..\\iscsi_alarms.txt");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			file=new File("..\\iscsi_events.txt");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			file=new File("..\\event_hba.txt");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			file=new File("..\\bridges.txt");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			file=new File("..\\discov_tgts.dat");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			file=new File("..\\send_tgt_config.dat");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}


   			file=new File("..\\SDMiSCSId.lib");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			file=new File("..\\iscsi_driver.zip");
   			if(file.exists() ==  true)
    		{
    			file.delete();
    		}

   			// Same pattern as the driver folder: the contents and the folder itself are registered
   			// for deletion at exit.
   			file=new File(usrDir+"..\\iscsi_driver");
   			if(file.exists() ==  true)
    		{
				DelDir(usrDir+"..\\iscsi_driver");
				file.deleteOnExit();
    			file.delete();
    		}



			System.out.println("Trying to delete jre and UninstallData directories on Windows.");

   			// The jre tree is passed to DelDir under either application-directory check, so when
   			// both directories exist it is registered twice.
   			file=new File(usrDir+"../../IBM_FAStT_MSJ");
   			if(file.exists() ==  true)
			{
				DelDir(usrDir+"../jre");
				DelDir(usrDir+"../../IBM_FAStT_MSJ");
				file.deleteOnExit();
				file.delete();
			}

   			file=new File(usrDir+"../../QMSJ");
   			if(file.exists() ==  true)
			{
				DelDir(usrDir+"../jre");
				DelDir(usrDir+"../../QMSJ");
				file.deleteOnExit();
				file.delete();
			}

		}

  		// Uses File.separator, so this relative path works on every platform; it sits outside both
  		// OS branches and runs everywhere.
  		file=new File(".." + File.separator + "config.properties");
  		if(file.exists() ==  true)
   		{
    		file.delete();
   		}



		String OS_NAME = System.getProperty("os.name");
		// The Linux test matches three spellings anywhere in os.name and also admits SunOS and
		// Solaris. Everything from here through the Red Hat check below runs only on these
		// systems.
		if(OS_NAME.indexOf("Linux") != -1 || OS_NAME.indexOf("LINUX") != -1 || OS_NAME.indexOf("linux") != -1 || OS_NAME.indexOf("SunOS") != -1 || OS_NAME.indexOf("Solaris") != -1)
		{
			// The value returned by getLogInput is not kept.
			up.getLogInput();

			System.out.println("Trying to delete jre and UninstallData directories on Linux.");

   			// Here the immediate delete comes first. If it fails, for example because the
   			// directory is not empty, the deleteOnExit registration makes another attempt when the
   			// JVM exits.
   			file=new File(usrDir+"../jre/lib/i386/hotspot");
   			if(file.exists() ==  true)
			{
				file.delete();
				file.deleteOnExit();
			}


 			// rootDir is the install location up to UninstallData. Only the directory itself is
 			// registered here, so it is removed at exit only if its contents are gone by then.
 			file=new File(rootDir);
 			if(file.exists() ==  true)
	 		{
 				file.deleteOnExit();
				file.delete();
			}


 			file=new File("/opt/IBM_FAStT_MSJ");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
				file.delete();
 			}

 			file=new File("/usr/FAStT_MSJ");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
				file.delete();
 			}

 			file=new File("/usr/FAStT_MSJ_Uninstaller");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
				file.delete();
 			}

			// These trees are passed to DelDir, which marks their contents. The absolute
			// directories just above are deleted only if they are already empty.
			DelDir(usrDir+"../jre");
			DelDir(usrDir+"../../IBM_FAStT_MSJ");

   			file=new File(usrDir+"../../IBM_FAStT_MSJ");
   			if(file.exists() ==  true)
			{
				file.deleteOnExit();
				file.delete();
			}





	   if(usrDir != null)
	   {
		  if(usrDir.indexOf("RenneMex_Corporation") != -1)
		  {
			  // When usrDir contains RenneMex_Corporation, rootDir is cut just before it; for
			  // example, /x/RenneMex_Corporation/QMSJ/UninstallData/ gives /x/. Otherwise rootDir
			  // keeps its earlier value, ending before UninstallData.
			  rootDir = usrDir.substring(0, usrDir.indexOf("RenneMex_Corporation"));
		  }

		  System.out.println("Got the root dir of:  "+ rootDir+  ".");

   			DelDir(usrDir+"../jre");
   			DelDir(usrDir+"../../QMSJ");

			// Each data file below is first registered for deletion at exit and then deleted at
			// once. It goes now if possible, otherwise when the JVM ends, and a missing file is
			// only logged.
			file=new File(usrDir+"../hosts.txt");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
 				file.delete();
		  	}
			else
			{
				System.out.println("The hosts.txt file does not exist:  "+ file+  ".");
			}


 			file=new File(usrDir+"../alarms.txt");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The alarms.txt file does not exist:  "+ file+  ".");
			}

 			file=new File(usrDir+"../events.txt");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The events.txt file does not exist:  "+ file+  ".");
			}



 			file=new File(usrDir+"../iscsi_hosts.txt");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
 				file.delete();
		  	}
			else
			{
				System.out.println("The iscsi_hosts.txt file does not exist:  "+ file+  ".");
			}


 			file=new File(usrDir+"../iscsi_alarms.txt");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The iscsi_alarms.txt file does not exist:  "+ file+  ".");
			}

 			file=new File(usrDir+"../iscsi_events.txt");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The iscsi_events.txt file does not exist:  "+ file+  ".");
			}


 			file=new File(usrDir+"../event_hba.txt");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The event_hba.txt file does not exist:  "+ file+  ".");
			}

 			file=new File(usrDir+"../bridges.txt");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The bridges.txt file does not exist:  "+ file+  ".");
			}


 			file=new File(usrDir+"../discov_tgts.dat");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The discov_tgts.dat file does not exist:  "+ file+  ".");
			}

 			file=new File(usrDir+"../send_tgt_config.dat");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The send_tgt_config.dat file does not exist:  "+ file+  ".");
			}


 			file=new File(usrDir+"../trace_output.txt");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The trace_output.txt file does not exist:  "+ file+  ".");
			}

 			file=new File(usrDir+"../trace_archive.txt");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The trace_archive.txt file does not exist:  "+ file+  ".");
			}

 			// These directories are removed only if empty, either now or at exit, after the DelDir
 			// calls above have marked their contents.
 			file=new File(usrDir+"../../QMSJ");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The QMSJ directory does not exist:  "+ file+  ".");
			}

 			file=new File(usrDir+"../../../RenneMex_Corporation");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The RenneMex_Corporation directory does not exist:  "+ file+  ".");
			}


 			file=new File(rootDir+"/RenneMex_Corporation/QMSJ");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The QMSJ directory does not exist:  "+ file+  ".");
			}

 			file=new File(rootDir+"/RenneMex_Corporation");
 			if(file.exists() ==  true)
	 		{
				file.deleteOnExit();
   			file.delete();
 		  	}
			else
			{
				System.out.println("The RenneMex_Corporation directory does not exist:  "+ file+  ".");
			}

	   }



		// Unlike the substring test above, this uses startsWith, so it runs only when os.name
		// begins with SunOS or Solaris.
		if((System.getProperty("os.name").startsWith("SunOS")) ||
			(System.getProperty("os.name").startsWith("Solaris")))
		{
			File linkFile;

		 	linkFile = new File("/usr/bin/SANsurferUninstaller");
		  	if ( (linkFile.exists() == true))
		 	{
			 	if(linkFile.delete() == false)
		 		{
					System.out.println("Unable to delete file:  "+  linkFile +".");                                                              }
		  	}


		 	linkFile = new File("/usr/bin/SANsurfer");
		  	if ( (linkFile.exists() == true))
		 	{
			 	if(linkFile.delete() == false)
		 		{
					System.out.println("Unable to delete file:  "+  linkFile +".");                                                              }
		  	}
		}


		// The presence of /etc/redhat-release selects which layout is cleaned. If it exists, rc.d
		// run-level links and /usr/local/bin entries are removed; otherwise init.d links and
		// entries in /usr/sbin and /usr/local/bin are removed.
		File redHatFile = new File("/etc/redhat-release");
		new File("/etc/SuSE-release");

		      File linkFile;

              System.out.println("Checking for Linux Uninstall.");

              if(redHatFile.exists() == true)
              {
                 // Following the SysV naming, the S99 links start the iqlremote script on entering
                 // run levels 3 and 5, and the K00 link stops it in run level 6. Removing them
                 // keeps the script from being started at boot.
                 linkFile = new File("/etc/rc.d/rc3.d/S99iqlremote");
                 if ( (linkFile.exists() == true))
                 {
                    	if(linkFile.delete() == false)
                    	{
                       		System.out.println("Unable to delete file:  "+  linkFile +".");                                    	}
                 }


                 linkFile = new File("/etc/rc.d/rc5.d/S99iqlremote");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                               	}
                 }

				 linkFile = new File("/etc/rc.d/rc6.d/K00iqlremote");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                               	}
                 }


				 linkFile = new File("/usr/local/bin/SANsurferUninstaller");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                               	}
                 }

				 linkFile = new File("/usr/local/bin/SANsurfer");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                               	}
                 }

              }
              else
              {
                 // As in the branch above, a failed delete is only printed, and the remaining
                 // entries are still tried.
                 linkFile = new File("/usr/sbin/iqlremote");
                 if ( (linkFile.exists() == true))
                 {
                    	if(linkFile.delete() == false)
                    	{
                       		System.out.println("Unable to delete file:  "+  linkFile +".");                               	    }
                 }

                 linkFile = new File("/etc/init.d/rc2.d/S99iqlremote");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                           	}
                 }

				 linkFile = new File("/etc/init.d/rc2.d/K00iqlremote");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                           	}
                 }

                 linkFile = new File("/etc/init.d/rc3.d/S99iqlremote");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                           	}
                 }

				 linkFile = new File("/etc/init.d/rc3.d/K00iqlremote");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                           	}
                 }


                 linkFile = new File("/etc/init.d/rc5.d/S99iqlremote");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                           	}
                 }

				 linkFile = new File("/etc/init.d/rc5.d/K00iqlremote");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                           	}
                 }


                 linkFile = new File("/usr/local/bin/FAStT");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                           	}
                 }

                 linkFile = new File("/usr/local/bin/FAStTMSJUninstaller");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                           	}
                 }

                 linkFile = new File("/usr/local/bin/SANsurfer");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                           	}
                 }



                 linkFile = new File("/usr/local/bin/SANsurferUninstaller");
                 if ( (linkFile.exists() == true))
                 {
                     	if(linkFile.delete() == false)
                     	{
                        	System.out.println("Unable to delete file:  "+  linkFile +".");                           	}
                 }



              }

	}


		  // This wait runs on every OS and holds the uninstaller for 30000 ms, or 30 seconds,
		  // before uninstall returns. An interruption ends the wait early and is only printed.
		  try
		  {
             System.out.println("Delay to give remove.exe time to finish.");
			 Thread.sleep(30000);
		  }
		  catch(Exception ex)
		  {
			  System.out.println("remove.exe delay stopped early.  "+ ex.toString() + ".");
		  }


	}

	/**
	 This static method recursively marks all the files and
	 sub-directories in the directory passed in from the parent method
	 for deletion when the virtual machine exits.
	 @param f A File object representing the full path to the directory.
	 */
	public static void deleteDirectory(File f)
	{
		// Nothing is deleted immediately. Every file, and f itself, is only registered with
		// deleteOnExit.
		// f is registered before its contents, so that its contents are removed first at exit.
		f.deleteOnExit();
		File[] files = null;

		// For a plain file, isDirectory is false and only f itself is registered.
		if(f.isDirectory())
		{
			files = f.listFiles();

			// Subdirectories recurse, so every level is registered parent before child.
			for(int i=0; i< files.length; i++)
			{
				if(files[i].isDirectory())
				{

					if(!suppress)
						System.out.println(files[i].getPath());
					deleteDirectory(files[i]);
				} else
				{
					try
					{
						files[i].deleteOnExit();
						if(!suppress)
							System.out.println("deleting..." + files[i].getName());
					} catch(SecurityException e)
					{
						System.out.println("Cannot delete " + files[i].getAbsolutePath());
						System.out.println("Check file permissions");
						// A SecurityException on one file stops this loop, so the remaining
						// entries of this directory are not registered, though f was already
						// registered at the top.
						break;
					}
					catch(Exception ex)
					{
						System.out.println("Exception Encountered..");
						System.out.println("Skipping " + files[i].getAbsolutePath());
					}
				}
			}
		}

		f.deleteOnExit();
		if(!suppress)
			System.out.println("deleting..." + f.getName());
	}

	/**
	 * Turns a path string into a File and hands it to deleteDirectory, printing the path first
	 * unless suppress is set. Paths such as usrDir+"../jre" are passed without normalizing, so the
	 * file system resolves the .. steps.
	 */
	public void DelDir(String Path2Remove)
	{

		File f = new File(Path2Remove);

		if(!suppress)
			System.out.println(f.getPath());
		deleteDirectory(f);
	}


	/**
	 * Fixed status text returned to the installer framework for the install and uninstall phases.
	 */
	public String getInstallStatusMessage()
	{
		return "adding custom uninstaller of the Service Agent...";
	}

	public String getUninstallStatusMessage()
	{
		return "removing the Service Agent...";
	}





	/**
	 * Starts commandLineString as a separate process, echoes its standard output and standard
	 * error to System.out, and waits for it to end. Errors are printed rather than thrown, so the
	 * caller gets neither the exit code nor any failure signal.
	 */
	public static void run(String commandLineString)
 	{
    	Runtime rt = Runtime.getRuntime();
    	Process process = null;


		int iExitCode = 0;

    	// Exec new command.
		try
    	{
			// Runtime.exec with a single string splits it on whitespace, so an argument containing
			// spaces cannot be passed as one token.
			process = rt.exec(commandLineString);

        	BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
        	final BufferedReader pErr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        	// Standard error is read on its own thread while this thread reads standard output.
        	// This way a child that writes heavily to one stream does not stall on a full pipe
        	// while the other stream is being read.
        	Thread errDrain = new Thread()
        	{
        		public void run()
        		{
        			try
        			{
        				for(String errLine = pErr.readLine(); errLine != null; errLine = pErr.readLine())
        				{
        					System.out.println(errLine);
        				}
        			}
        			catch(IOException e)
        			{
        				System.out.println("Got Exception:  "+ e +".");
        			}
        			finally
        			{
        				try { pErr.close(); } catch(IOException e) { }
        			}
        		}
        	};
        	errDrain.start();

        	String	line;

    	    try
        	{
                // Standard output is read here, line by line until end of stream. The exit code is
                // taken once the process has ended.
                for(line= pOut.readLine(); line != null; line= pOut.readLine())
				{
                    	System.out.println(line);
        		}

 	           	// waitFor can throw InterruptedException, which is not an IOException and so is
 	           	// handled by the outer catch.
 	           	iExitCode = process.waitFor();
    	       	System.out.println("Spawn of process complete, commandline:  " + commandLineString + " and exit code:  "+ iExitCode +".");
             } catch (IOException e)
        	 {
             	System.out.println("Got Exception:  "+ e +".");
             }
             finally
             {
             	// pOut is closed whether reading ended normally or by an exception; the error
             	// thread closes pErr itself.
             	try { pOut.close(); } catch(IOException e) { }
             }
          }
          catch(Exception e)
          {
               System.out.println(e.toString());
          }

     }
}
