package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Context:
 *
 * Install Actions:  NONE.
 *
 * Uninstall:
 *
 * 1) Stop the qlremote service agent on Linux and Solaris.
 * 2) On Linux, remove the qlremote links and startup scripts.
 *
 */

public class CustomUninstallServiceAction extends CustomCodeAction {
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
      
      // If the class path lacks either marker, substring throws before the service is stopped.
      usrDir = classPathString.substring(0, classPathString.indexOf("uninstaller.jar"));
      rootDir = classPathString.substring(0, classPathString.indexOf("UninstallData"));
      
      System.out.println("Got the install path of:  " + usrDir + ".");

      File temp;

      // Any other platform, such as Windows, does nothing in this action.
      if ((System.getProperty("os.name").startsWith("Linux")) ||
               (System.getProperty("os.name").startsWith("SunOS") ||
                System.getProperty("os.name").startsWith("Solaris"))) {

          // On Linux stop qlremote and remove its links; on Solaris only stop it.
          if (!System.getProperty("os.name").startsWith("SunOS") &&
	          !(System.getProperty("os.name").startsWith("Solaris"))) {
	          // Stops the service before its links go, because on the /etc/redhat-release path
	          // this very script is deleted below. SuSE keeps it under the init.d rc directories. If it is
	          // missing, exec fails, run prints the error, and the uninstall continues.
	          if (new File("/etc/redhat-release").exists()) {
	              run("/etc/rc.d/rc3.d/S99qlremote stop");
	          } else {
	              run("/etc/init.d/rc3.d/S99qlremote stop");
	          }

              // Removed on every Linux, before the distribution check.
              temp = new File("/usr/local/bin/qlremote");
              if (temp.exists()) {
                 if (!temp.delete()) {
                    System.out.println("Unable to delete file:  " + temp + ".");
                 }
              }

              temp = new File("/usr/local/bin/RELEASE");
              if (temp.exists()) {
                 if (!temp.delete()) {
                    System.out.println("Unable to delete file:  " + temp + ".");
                 }
              }

              File SuSE = new File("/etc/SuSE-release");
              File RedHat = new File("/etc/redhat-release");

              System.out.println("Checking for Linux Uninstall.");

              // delete the symlink to the qlremote stuff
              if (RedHat.exists()) {
                 System.out.println("Performing RedHat uninstall.");

                 temp = new File("/etc/rc.d/rc3.d/S99qlremote");
                 if (temp.exists()) {
                     if (!temp.delete()) {
                         System.out.println("Unable to delete file:  " + temp + ".");
                     }
                 }

                 temp = new File("/etc/rc.d/rc5.d/S99qlremote");
                 if (temp.exists()) {
                     if (!temp.delete()) {
                         System.out.println("Unable to delete file:  " + temp + ".");
                     }
                 }

                 temp = new File("/etc/rc.d/rc6.d/K00qlremote");
                 if (temp.exists()) {
                     if (!temp.delete()) {
                         System.out.println("Unable to delete file:  " + temp + ".");
                     }
                 }

                 temp = new File("/etc/init.d/qlremote");
                 if (temp.exists()) {
                    if (!temp.delete()) {
                       System.out.println("Unable to delete file:  " + temp + ".");
                    }
                 }

              } else {
                 System.out.println("Performing SuSE uninstall.");

                 // delete the symlink to the qlremote stuff
                 temp = new File("/usr/sbin/qlremote");
                 if (temp.exists()) {
                    if (!temp.delete()) {
                       System.out.println("Unable to delete file:  " + temp + ".");
                    }
                 }

                 temp = new File("/etc/init.d/rc2.d/S99qlremote");
                 if (temp.exists()) {
                    if (!temp.delete()) {
                       System.out.println("Unable to delete file:  " + temp + ".");
                    }
                 }

                 temp = new File("/etc/init.d/rc2.d/K00qlremote");
                 if (temp.exists()) {
                    if (!temp.delete()) {
                       System.out.println("Unable to delete file:  " + temp + ".");
                    }
                 }

                 temp = new File("/etc/init.d/rc3.d/S99qlremote");
                 if (temp.exists()) {
                    if (!temp.delete()) {
                       System.out.println("Unable to delete file:  " + temp + ".");
                    }
                 }

                 temp = new File("/etc/init.d/rc3.d/K00qlremote");
                 if (temp.exists()) {
                     if (!temp.delete()) {
                         System.out.println("Unable to delete file:  " + temp + ".");
                     }
                 }

                 temp = new File("/etc/init.d/rc5.d/S99qlremote");
                 if (temp.exists()) {
                     if (!temp.delete()) {
                         System.out.println("Unable to delete file:  " + temp + ".");
                     }
                 }

                 temp = new File("/etc/init.d/rc5.d/K00qlremote");
                 if (temp.exists()) {
                    if (!temp.delete()) {
                       System.out.println("Unable to delete file:  " + temp + ".");
                    }
                 }
              }
         }
         else {
	         // On Solaris only the stop command runs, and no startup script or link is removed.
	         run("/etc/rc3.d/S99qlremote stop");
         }
     }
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
       finally {
           if (process != null) {
               process.destroy();
           }
       }
   }
}
