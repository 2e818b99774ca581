package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

/**
 * Context:
 *
 * User interface per spec: Warn if the application is still running.
 *
 * Install Actions:  NONE.
 *
 * Uninstall:
 *
 * 1) Remove leftover data files, driver directories, the vendor directory and links.
 *
 */

public class CustomUninstallAction extends CustomCodeAction {
	/**
	 * Shared by every caller. When true it silences the per-entry lines of deleteDirectory and
	 * DelDir, but not the error messages.
	 */
	public static boolean suppress = false;
	
   public void install(InstallerProxy ip) throws InstallException {
   }
      
  // [Optional] Implement this method to add a custom uninstall handler.
   public void uninstall(UninstallerProxy up) throws InstallException {
      // Get the current installation directory from the class path.
   	   String usrDir = null;
   	   String rootDir = null;
   	   
      String    classPathString = System.getProperty("java.class.path");
      System.out.println("got classpath:  " + classPathString + ".");
      
      // The class path must be a single entry holding both markers. For
      // "/opt/app/UninstallData/uninstaller.jar", usrDir becomes "/opt/app/UninstallData/" and
      // rootDir becomes "/opt/app/". If either marker is missing, indexOf returns -1 and substring
      // throws StringIndexOutOfBoundsException before anything is deleted.
      usrDir = classPathString.substring(0, classPathString.indexOf("uninstaller.jar"));
      rootDir = classPathString.substring(0, classPathString.indexOf("UninstallData"));
      
      System.out.println("Got the install path of:  " + usrDir + ".");

      // Check if the application is running by trying to delete its executable.
      // If so, warn the user and let them cancel the uninstall.
      File temp = new File(usrDir + "../../QMSJ/QMSJ.exe");
      // On Windows a running executable is locked, so a failed delete is taken to mean the
      // application is running. A successful delete is itself part of the removal, and no prompt
      // follows.
      if (temp.exists()) {
          // Application (or service) is running, can't delete the exe!!!
          if (!temp.delete()) {
              System.out.println("Can't delete QMSJ.exe, must be running.");
              int option = JOptionPane.showConfirmDialog(null, "The application you are trying to uninstall is currenly runnning.\nMake sure to exit the application before trying to uninstall or\nall the files will not be uninstalled properly.\n\nDo you want to continue?", "Application Running During Uninstall", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

              // Closing the dialog returns CLOSED_OPTION, which is taken as No, so the uninstall
              // stops.
              if (option == JOptionPane.NO_OPTION || option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION)
              {
                  System.out.println("Exiting uninstall due to user selection.");
                  // Ends the whole uninstaller process with status 0, so no later step of this or
                  // any other action runs.
                  System.exit(0);
              }
          }
          else {
              System.out.println("Can delete QMSJ.exe, must NOT be running.");
          }

      }

      // Remove leftover files on Windows.
      if (System.getProperty("os.name").startsWith("Windows")) {
          // These relative paths resolve against the process working directory, not against
          // usrDir. A failed delete is not reported.
          temp = new File("..\\hosts.txt");
          if (temp.exists()) {
              temp.delete();
          }
          temp = new File("..\\alarms.txt");
          if (temp.exists()) {
              temp.delete();
          }
          temp = new File("..\\events.txt");
          if (temp.exists()) {
              temp.delete();
          }
          temp = new File("..\\events.txt");
          if (temp.exists()) {
              temp.delete();
          }
          temp = new File("..\\driver.zip");
          if (temp.exists()) {
              temp.delete();
          }
          // DelDir only marks the tree for deletion at exit, so the immediate delete succeeds only
          // if the directory is already empty.
          temp = new File(usrDir + "..\\driver");
          if (temp.exists()) {
             DelDir(usrDir + "..\\driver");
             temp.deleteOnExit();
             temp.delete();
          }
          temp = new File("..\\trace_output.txt");
          if (temp.exists()) {
              temp.delete();
          }
          temp = new File("..\\trace_archive.txt");
          if (temp.exists()) {
              temp.delete();
          }

          // Remove iSCSI specific files.
          temp = new File("..\\iscsi_hosts.txt");
          if (temp.exists()) {
             temp.delete();
          }
          temp = new File("..\\iscsi_alarms.txt");
          if (temp.exists()) {
             temp.delete();
          }
          temp = new File("..\\iscsi_events.txt");
          if (temp.exists()) {
             temp.delete();
          }
          temp = new File("..\\SDMiSCSId.lib");
          if (temp.exists()) {
             temp.delete();
          }
          temp = new File("..\\iscsi_driver.zip");
          if (temp.exists()) {
             temp.delete();
          }
          temp = new File(usrDir + "..\\iscsi_driver");
          if (temp.exists()) {
             DelDir(usrDir + "..\\iscsi_driver");
             temp.deleteOnExit();
             temp.delete();
          }
      }

      // Move up a level and remove the config.properties file too.
      temp = new File(".." + File.separator + "config.properties");
      // Runs on every platform, not only Windows, and is also relative to the working directory.
      if (temp.exists()) {
          temp.delete();
      }

      if (System.getProperty("os.name").startsWith("Linux") ||
          System.getProperty("os.name").startsWith("SunOS") ||
          System.getProperty("os.name").startsWith("Solaris")) {

          up.getLogInput();

          System.out.println("Trying to delete jre and UninstallData directories on Linux.");

          // ************************ Part I, delete the root directory. ********************
          temp = new File(rootDir);
          // delete removes a directory only when it is empty. The exit registration is the only
          // other attempt, and it also needs the directory to be empty by then.
          if (temp.exists()) {
                temp.deleteOnExit();
                temp.delete();
          }

          // ************************ Part II, delete the directory that was created for the install. ********************
          if (usrDir != null) {
              // Back up to the directory that contains the vendor directory.
              if (usrDir.indexOf("RenneMex_Corporation") != -1) {
                  // Cuts rootDir back to the parent of the vendor directory. For
                  // "/opt/V/app/UninstallData/", with V as the vendor name, this gives "/opt/".
                  // Without that name, rootDir keeps its class-path value.
                  rootDir = usrDir.substring(0, usrDir.indexOf("RenneMex_Corporation"));
              }

              System.out.println("Got the root dir of:  " + rootDir + ".");

              // Remove the log files one level up.
             temp = new File(usrDir + "../hosts.txt");
             if (temp.exists()) {
                // The immediate delete handles the usual case. The exit registration retries a
                // file that could not be removed yet.
                temp.deleteOnExit();
                 temp.delete();
             }
             else {
                 System.out.println("The hosts.txt file does not exist:  " + temp + ".");
             }
             
             temp = new File(usrDir + "../alarms.txt");
             if (temp.exists()) {
                temp.deleteOnExit();
                 temp.delete();
             }
             else {
                 System.out.println("The alarms.txt file does not exist:  " + temp + ".");
             }
             
             temp = new File(usrDir + "../events.txt");
             if (temp.exists()) {
                temp.deleteOnExit();
                 temp.delete();
             }
             else {
                 System.out.println("The events.txt file does not exist:  " + temp + ".");
             }
             
             temp = new File(usrDir + "../iscsi_hosts.txt");
             if (temp.exists()) {
                temp.deleteOnExit();
                 temp.delete();
             }
             else {
                 System.out.println("The iscsi_hosts.txt file does not exist:  " + temp + ".");
             }
             
             temp = new File(usrDir + "../iscsi_alarms.txt");
             if (temp.exists()) {
                temp.deleteOnExit();
                 temp.delete();
             }
             else {
                 System.out.println("The iscsi_alarms.txt file does not exist:  " + temp + ".");
             }
             
             temp = new File(usrDir + "../iscsi_events.txt");
             if (temp.exists()) {
                temp.deleteOnExit();
                temp.delete();
             }
             else {
                System.out.println("The iscsi_events.txt file does not exist:  " + temp + ".");
             }

             // Now we need to remove the trace_output.txt and trace_archive.txt files.
             temp = new File(usrDir + "../trace_output.txt");
             if (temp.exists()) {
                temp.deleteOnExit();
                temp.delete();
             }
             else {
                System.out.println("The trace_output.txt file does not exist:  " + temp + ".");
             }
             
             temp = new File(usrDir + "../trace_archive.txt");
             if (temp.exists()) {
                temp.deleteOnExit();
                temp.delete();
             }
             else {
                System.out.println("The trace_archive.txt file does not exist:  " + temp + ".");
             }

             // Remove the vendor directory, relative to the install path and to the root dir.
             temp = new File(usrDir + "../../../RenneMex_Corporation");
             // Three levels up from usrDir: "/opt/V/app/UninstallData/" resolves to "/opt/V". Like
             // every directory here, it is removed only if it is empty.
             if (temp.exists()) {
                temp.deleteOnExit();
                temp.delete();
             }
             else {
                System.out.println("The RenneMex_Corporation directory does not exist:  " + temp + ".");
             }

             // This is the same directory as above when usrDir contains the vendor name. Otherwise
             // it is built from the class-path root.
             temp = new File(rootDir + "/RenneMex_Corporation");
             if (temp.exists()) {
                temp.deleteOnExit();
                temp.delete();
             }
             else {
                System.out.println("The RenneMex_Corporation directory does not exist:  " + temp + ".");
             }
          }


          // Delete SANsurferUninstaller and SANsurfer links if we are on SUN.
          if (System.getProperty("os.name").startsWith("SunOS") ||
    	       (System.getProperty("os.name").startsWith("Solaris"))) {
  	          // Make sure SANsurferUninstaller is removed from '/usr/bin' on SUN.
              temp = new File("/usr/bin/SANsurferUninstaller");
              if (temp.exists()) {
                 if (!temp.delete()) {
                    System.out.println("Unable to delete file:  " + temp + ".");
                 }
              }

              // Make sure SANsurfer is removed from '/usr/bin' on SUN.
              temp = new File("/usr/bin/SANsurfer");
              if (temp.exists()) {
                 if (!temp.delete()) {
                    System.out.println("Unable to delete file:  " + temp + ".");
                 }
              }
          }
		          
          // ************************ Part III, delete the SANsurferUninstaller and SANsurfer links. ********************
          File SuSE = new File("/etc/SuSE-release");
          File RedHat = new File("/etc/redhat-release");

          System.out.println("Checking for Linux Uninstall.");
          // Solaris also reaches this check, and without the release file it takes the second
          // branch.
          if (RedHat.exists()) {
              System.out.println("Performing RedHat General uninstall.");

             // Make sure /usr/local/bin/SANsurferUninstaller is deleted.
              temp = new File("/usr/local/bin/SANsurferUninstaller");
              if (temp.exists()) {
                 if (!temp.delete()) {
                    System.out.println("Unable to delete file:  " + temp + ".");
                 }
              }

              // Delete the link in '/usr/local/bin'.
              temp = new File("/usr/local/bin/SANsurfer");
              if (temp.exists()) {
                 if (!temp.delete()) {
                    System.out.println("Unable to delete file:  " + temp + ".");
                 }
              }

          }
          else {
              System.out.println("Performing SuSE General uninstall.");

             // Make sure /usr/local/bin/SANsurferUninstaller is deleted.
              temp = new File("/usr/local/bin/SANsurferUninstaller");
              if (temp.exists()) {
                 if (!temp.delete()) {
                    System.out.println("Unable to delete file:  " + temp + ".");
                 }
              }
              
              // Delete the link in '/usr/local/bin'.
              temp = new File("/usr/local/bin/SANsurfer");
              if (temp.exists()) {
                 if (!temp.delete()) {
                    System.out.println("Unable to delete file:  " + temp + ".");
                 }
              }
          }                
      }
      
      // Give remove.exe time to finish.
      try {
          System.out.println("Delay to give remove.exe time to finish.");
          // 30000 ms is a fixed 30-second wait on every platform. An interrupt only shortens it,
          // and uninstall continues.
          Thread.sleep(30000);
      }
      catch(Exception ex) {
          System.out.println("remove.exe delay stopped early.  " + ex.toString() + ".");
      }
  }
   
/**
 * Recursively registers a tree for deletion at JVM exit, so nothing is removed while the
 * uninstaller runs. A plain file is registered on its own. listFiles returns null if the directory
 * cannot be read, and children.length then throws NullPointerException.
 */
public static void deleteDirectory(File dir) {
   // Deletion at exit runs in reverse order of registration, so the directory is registered
   // before its contents and removed after them.
   dir.deleteOnExit();
   File [] children = null;

   if(dir.isDirectory()) {
      children = dir.listFiles();
      
      for (int i = 0; i < children.length; i++) {
          if(children[i].isDirectory()) {
              if (!suppress) {
                  System.out.println(children[i].getPath());
              }
              deleteDirectory(children[i]);
          }
          else {
              try {
                  // A SecurityException stops registration of the remaining entries in this
                  // directory only. The caller's loop and this directory itself are still
                  // registered. Any other exception skips just this entry.
                  children[i].deleteOnExit();
                  if (!suppress) {
                     System.out.println("deleting..." + children[i].getName());
                  }
              }
              catch(SecurityException e) {
                 System.out.println("Cannot delete "+ children[i].getAbsolutePath());
                 System.out.println("Check file permissions");
                 // Stop here, nothing more can be deleted.
                 break;
              }
              catch(Exception e) {
                 System.out.println("Exception Encountered..");
                 // keep going and get as much as you can delete
                 System.out.println("Skipping " + children[i].getAbsolutePath());
              }
         }
       }
    }

    dir.deleteOnExit();
    if (!suppress) {
        System.out.println("deleting..." + dir.getName());
    }
}
      
   // Deletes the given directory tree on exit.
   public void DelDir(String dirPath) {
      File dir = new File(dirPath);
      if (!suppress) {
         System.out.println(dir.getPath());
      }
      deleteDirectory( dir );
  }

  // [Optional] Return a status message that will appear to the user during installation.
  // Example: "This custom action is adding a value to the environment..."
  public String getInstallStatusMessage()
  {
      return "adding custom uninstaller of the Service Agent...";
  }

  // [Optional] Return a status message that will appear to the user during uninstallation.
  // Example: "This custom action is restoring the system environment..."
  public String getUninstallStatusMessage()
  {
     return "removing the Service Agent...";
  }

  // General use routine to launch a process.
   public static void run( String commandLineString ){
       Runtime rt = Runtime.getRuntime();
       Process process = null;
       int iExitCode   = 0;

       // launch the process and redirect its output.
       try {
           process = rt.exec( commandLineString );
           process.getOutputStream().close();
           drain(process.getErrorStream());
           BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

           try {
              // Response from the process are sent to the console and exit code gathered.
              String line = pOut.readLine();
              while(line != null) {
                  System.out.println( line );
                  line = pOut.readLine();
              }
              iExitCode = process.waitFor();
              System.out.println( "Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + ".");
              return;
           }
           catch (IOException e) {
               System.out.println( "Got Exception:  " + e + "." );
           }
           finally {
               pOut.close();
           }
       }
       catch (Exception e) {
           System.out.println(e.toString());
       }
   }

   // Reads and discards a process stream in the background, then closes it.
   private static void drain(final InputStream in) {
       Thread t = new Thread() {
           public void run() {
               try {
                   byte[] buf = new byte[4096];
                   while (in.read(buf) != -1) {
                   }
                   in.close();
               }
               catch (IOException e) {
               }
           }
       };
       t.setDaemon(true);
       t.start();
   }
}
