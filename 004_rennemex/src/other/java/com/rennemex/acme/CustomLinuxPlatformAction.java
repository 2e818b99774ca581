/*
 * Sets installer variables that describe a Linux host before agent setup. It stops two agent
 * services if their binaries exist, then works out the CPU architecture and the distribution and
 * writes the results into $CUSTOM_PLATFORM_VALUE$, $CUSTOM_PLATFORM_WARNING_VALUE$ and
 * $CUSTOM_REDHAT_VALUE$. install holds all the behaviour and uninstall does nothing. Detection
 * goes through runOutput, which returns a command's output lines in a fixed array, while run only
 * echoes output; both pass the finished process to release. When os.name does not start with
 * Linux, install returns without setting any variable.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class CustomLinuxPlatformAction extends com.zerog.ia.api.pub.CustomCodeAction {

    public CustomLinuxPlatformAction(){
    }

    /**
     * Each variable gets its default before its probe runs, so a missing file, empty command
     * output or failed command leaves the values at ix86, FALSE and FALSE.
     */
    public void install( com.zerog.ia.api.pub.InstallerProxy propertySource ) {

        if (System.getProperty("os.name").startsWith("Linux")) {
          // First stop the agents, if they are installed

          File file = new File("/usr/local/bin/qlremote");
          // The stop script is called only when the binary exists, but the pause below runs in
          // either case.
          if (file.exists()) {
            run("/etc/rc.d/rc3.d/S99qlremote stop");
          }

          try{
            System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");
            Thread.sleep(5000);
          }
          catch(Exception e){
            System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
          }

          file = new File("/usr/local/bin/iqlremote");
          if (file.exists()) {
            run("/etc/rc.d/rc3.d/S99iqlremote stop");
          }

          try{
            System.out.println("Sleeping 10 seconds, waiting for iqlremote to stop");
            Thread.sleep(5000);
          }
          catch(Exception e){
            System.out.println("Sleep Interrupted (waiting for iqlremote to stop)");
          }

          boolean bFound = false;
              String[] output;

          propertySource.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ix86"));
          propertySource.setVariable("$CUSTOM_PLATFORM_WARNING_VALUE$", new String("FALSE"));

          // Every branch below ends with break, so only the first non-null line of uname -m
          // decides the result. Any value other than ia64, ppc or x86_64, such as i686, falls to
          // the final else and keeps ix86.
          output = runOutput("uname -m");
          if (output != null) {
            for (int i=0; i<output.length; i++) {
              if (output[i] == null) {
                  continue;
              }

              if (output[i].indexOf("ia64") != -1) {
                propertySource.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ia64"));
                bFound = true;
                break;
              } else if (output[i].indexOf("ppc") != -1) {
                propertySource.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ppc"));
                bFound = true;
                break;
              } else if (output[i].indexOf("x86_64") != -1) {
                // A 64-bit x86 machine is still reported as ix86. From here bFound is reused to
                // mean that a cpuinfo line containing AMD was seen.
                bFound = false;
                propertySource.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ix86"));
                System.out.println("The OS Arch is:  " + System.getProperty("os.arch") + ".");
                // The cpuinfo check runs only when the JVM reports amd64, so no warning is raised
                // otherwise. Example: uname gives x86_64, os.arch is amd64, and no cpuinfo line
                // contains AMD, so the warning becomes TRUE.
                if (System.getProperty("os.arch").startsWith("amd64")) {
                    String[] outputcpu = runOutput("cat /proc/cpuinfo");
                    for (int j=0; outputcpu != null && j<outputcpu.length; j++)
                    {
                  System.out.println("The CPU output is:  " + outputcpu[j] + ".");
                  if (   ( outputcpu[j] != null)
                      && (outputcpu[j].indexOf("AMD") != -1)) {
                bFound = true;
                break;
                    }
                    }
                    System.out.println("The Value of found is:  " + bFound + ".");
                    if (! bFound) {
                        propertySource.setVariable("$CUSTOM_PLATFORM_WARNING_VALUE$", new String("TRUE"));
                    }
                }
                break;
              } else {
                propertySource.setVariable("$CUSTOM_PLATFORM_VALUE$", new String("ix86"));
                bFound = true;
                break;
              }
            }
          }

          //
          // Detect RedHat
          //
          propertySource.setVariable("$CUSTOM_REDHAT_VALUE$", new String("FALSE"));
          file = new File("/etc/redhat-release");
          // $CUSTOM_REDHAT_VALUE$ becomes TRUE only when the release file exists, cat returns some
          // output, and no line contains 2.1AS. An empty read keeps FALSE.
          if (file.exists()) {
            output = runOutput("cat /etc/redhat-release");
            boolean bAS21 = false;
                if (output != null) {
            for (int i=0; i<output.length; i++) {
              if (output[i] == null) {
                  continue;
              }

              if (output[i].indexOf("2.1AS") != -1) {
                System.out.println("Found AS 2.1 machine");
                bAS21 = true;
                break;
              }
            }

            System.out.println("The value for bAS21 is:  " + bAS21 + ".");
            if (! bAS21) {
                propertySource.setVariable("$CUSTOM_REDHAT_VALUE$", new String("TRUE"));
            }
                }
          }

          System.out.println("The value for CUSTOM_REDHAT_VALUE is:  " + propertySource.getVariable("$CUSTOM_REDHAT_VALUE$") + ".");

          //
          // Detect SuSE9
          //
          file = new File("/etc/SuSE-release");
          // A SUSE LINUX Enterprise Server 9 line also sets $CUSTOM_REDHAT_VALUE$ to TRUE. This
          // step runs after the print above, so that log line shows the value from before it.
          if (file.exists()) {
            output = runOutput("cat /etc/SuSE-release");
            boolean bSuSE9 = false;
                if (output != null) {
            for (int i=0; i<output.length; i++) {
              if (output[i] == null) {
                  continue;
              }

              if (output[i].indexOf("SUSE LINUX Enterprise Server 9") != -1) {
                System.out.println("SUSE LINUX Enterprise Server 9 machine");
                bSuSE9 = true;
                break;
              }
            }

            System.out.println("The value for bSuSE9 is:  " + bSuSE9 + ".");
            if (bSuSE9) {
                propertySource.setVariable("$CUSTOM_REDHAT_VALUE$", new String("TRUE"));
            }
                }
          }
        }
    }


    public String getInstallStatusMessage() {
        return "Setting Up Linux Agent Platform.";
    }

    public String getUninstallStatusMessage() {
        return null;
    }


    public void uninstall(com.zerog.ia.api.pub.UninstallerProxy uninstallerProxy) {
    }


    /**
     * Returns -1 only when exec or stream setup throws. Otherwise it returns 0 whatever status the
     * command exited with, because the process exit value is never read.
     */
    static public int run(String commandLineString) {
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        int iExitCode = 0;

        System.out.println( "Executing command line:  " + commandLineString + "." );

        try {
            // Runtime.exec splits the string on whitespace and starts the program without a shell,
            // so only plain argument lists such as cat with a path work here.
            process = rt.exec( commandLineString );

            // Echo the command's output
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String s = null;
            try {
              // Only standard output is read. The loop ends at end of stream, which comes once the
              // command closes its output.
              s = pOut.readLine();
              while (s != null) {
        System.out.println(s);
                s = pOut.readLine();
              }

            } catch (IOException e) {
        System.out.println( "Got Exception:  " + e + "." );
            }

        } catch ( Exception e ) {
            System.out.println( e.toString() );
            iExitCode = -1;
        } finally {
            release(process);
        }

        return iExitCode;
    }

    /**
     * Returns the first 512 output lines in a 512-slot array. Slots after the last line are null, which is
     * why callers skip null entries. Returns null when there is no output or on any exception.
     */
    static public String[] runOutput(String commandLineString) {
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        int iExitCode = 0;
        // Slots fill in line order. Example: a three-line output sets slots 0 to 2 and leaves the
        // other 509 null.
        String[] output = new String[512];

        System.out.println( "Executing command line:  " + commandLineString + "." );

        try {
            process = rt.exec( commandLineString );

            // Collect and echo the command's output; null if there was none
            BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
        int i = 0;
      String s = null;
            try {
              s = pOut.readLine();
              while (s != null) {
        // Lines past the 512th are still counted and echoed, but they are not stored.
        if (i < output.length) {
            output[i] = s;
        }
                i++;
        System.out.println(s);
                s = pOut.readLine();
              }

        if (i == 0) {
            output = null;
        }

            } catch (IOException e) {
        System.out.println( "Got Exception:  " + e + "." );
        output = null;
            }

        } catch ( Exception e ) {
            System.out.println( e.toString() );
            iExitCode = -1;
        output = null;
        } finally {
            release(process);
        }

    return output;
    }

    /**
     * Closes all three streams before destroy. If one close throws, the later closes are skipped,
     * but destroy still runs after the catch.
     */
    private static void release(Process process) {
        if (process == null) {
            return;
        }
        try {
            process.getInputStream().close();
            process.getErrorStream().close();
            process.getOutputStream().close();
        } catch (IOException e) {
            System.out.println( "Got Exception:  " + e + "." );
        }
        process.destroy();
    }

}
