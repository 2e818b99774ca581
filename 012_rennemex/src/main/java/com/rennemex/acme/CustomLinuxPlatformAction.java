/*
 * On Linux, stops two agent services through their init scripts when their binaries exist, pausing
 * after each stop. It then probes the machine and stores the results in installer variables: the
 * platform from uname -m, a warning flag from /proc/cpuinfo on amd64 JVMs, the kernel line from
 * uname -r, and $CUSTOM_REDHAT_VALUE$ from the Red Hat and SuSE release files. Each probe goes
 * through runOutput, which runs a command with Runtime.exec and returns its stdout lines; run
 * works the same way but only echoes the output. Later steps overwrite earlier defaults, so the
 * order of the probes decides the final values.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class CustomLinuxPlatformAction extends CustomCodeAction {
    public void install(InstallerProxy ip){
		if (System.getProperty("os.name").startsWith("Linux")){
			File agentFile = new File ("/usr/local/bin/qlremote") ;
			if ( agentFile.exists () ) {
				// The stop script runs only when the matching binary is installed.
				run ("/etc/init.d/qlremote stop") ;
			}

			try {
				System.out.println("Sleeping 10 seconds, waiting for qlremote to stop") ;
				// The pause happens whether or not a stop script was run.
				Thread.sleep(5000) ;
			} catch( Exception ex ) {
				System.out.println("Sleep Interrupted (waiting for qlremote to stop)") ;
			}	

			agentFile = new File ("/usr/local/bin/iqlremote") ;
			if ( agentFile.exists () ) {
				run ("/etc/init.d/iqlremote stop") ;
			}

			try {
				System.out.println("Sleeping 10 seconds, waiting for iqlremote to stop") ;
				Thread.sleep(5000) ;
			} catch( Exception ex ) {
				System.out.println("Sleep Interrupted (waiting for iqlremote to stop)") ;
			}	

            // These defaults stand if uname -m yields no output, so a failed probe leaves ix86 and
            // no warning.
            ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String ("ix86") ) ;
            ip.setVariable("$CUSTOM_PLATFORM_WARNING_VALUE$", new String ("FALSE")) ;

            String [] output = runOutput ("uname -m") ;
            if (output != null) {
                // Every branch breaks, so only the first non-null output line decides the
                // platform.
                for (int i = 0; i < output.length; i++) {
                    if (output [i] != null) {
                        // The tests run in the order ia64, ppc, then x86_64. For example, "ppc64"
                        // maps to ppc, and "i686" falls to the final branch as ix86.
                        if ((output [i].indexOf("ia64")) != -1) {
                            ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String ("ia64")) ;
                            break ;
                        }
                        else if ((output [i].indexOf("ppc")) != -1) {
                            ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String ("ppc")) ;
                            break ;
                        }
                        else if ((output [i].indexOf("x86_64")) != -1) {
                            boolean bFound = false ;

                            // An x86_64 kernel still maps to ix86; the distinction is made only
                            // through the warning flag below.
                            ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String ("ix86")) ;
                            System.out.println("The OS Arch is:  " + System.getProperty("os.arch") + ".") ;

                            // On an amd64 JVM, the code scans cpuinfo for "AMD". If no line
                            // contains it, for example a "GenuineIntel" vendor line, or cpuinfo
                            // gives no output, the warning becomes TRUE.
                            if (System.getProperty("os.arch").startsWith("amd64")) {
                                String [] outputcpu = runOutput("cat /proc/cpuinfo") ;

                                for (int j = 0; outputcpu != null && j < outputcpu.length; j++) {
                                    System.out.println("The CPU output is:  " + outputcpu [j] + ".") ;
                                    if ((outputcpu[j] != null) && ((outputcpu[j].indexOf("AMD")) != -1)) {
                                        bFound = true ;
                                        break ;
                                    }
                                }

                                System.out.println("The Value of found is:  " + bFound + ".") ;

                                if (!bFound) {
                                    ip.setVariable("$CUSTOM_PLATFORM_WARNING_VALUE$", new String ("TRUE")) ;
                                }
                            }
                            break ;
                        }
                        else {
                            ip.setVariable("$CUSTOM_PLATFORM_VALUE$", new String ("ix86")) ;
                            break ;
                        }
                    }
                }
            }

            boolean b24 = false ;
            String [] releaseoutput = runOutput ("uname -r") ;

            // Only the first non-null line counts. For example, "2.4.21-4.EL" gives 2.4, while
            // "2.6.9" or any other prefix gives 2.6.
            for (int i = 0; i < releaseoutput.length; i++) {
                if (releaseoutput [i] != null) {
                    if ((releaseoutput [i].startsWith("2.4"))) {
                        b24 = true ;
                    }
                    else {
                        b24 = false ;
                    }
                    break ;
                }
            }

            System.out.println("Got the value of 2.4 Kernel " + b24 + ".") ;

            if (b24) {
                ip.setVariable("$CUSTOM_PLATFORM_KERNEL_VALUE$", new String ("2.4")) ;
            }
            else {
                ip.setVariable("$CUSTOM_PLATFORM_KERNEL_VALUE$", new String ("2.6")) ;
            }

            // FALSE is the default here. The Red Hat file sets TRUE unless it names 2.1AS, and the
            // later SuSE check can only set TRUE, never reset it.
            ip.setVariable("$CUSTOM_REDHAT_VALUE$", new String ("FALSE")) ;
            File redhatFile = new File ("/etc/redhat-release") ;

            if ( redhatFile.exists () ) {
                output = runOutput ("cat /etc/redhat-release") ;
                boolean bAS21 = false ;
                // With no output from cat, the flag stays FALSE even though the file exists.
                if (output != null) {
                    for (int i = 0; i < output.length; i++) {
                        if ((output [i] != null) && ((output [i].indexOf("2.1AS")) != -1)) {
                            System.out.println("Found AS 2.1 machine") ;
                            bAS21 = true ;
                            break ;
                        }
                    }
                    System.out.println("The value for bAS21 is:  " + bAS21 + ".") ;
                    if (!bAS21) {
                        ip.setVariable("$CUSTOM_REDHAT_VALUE$", new String ("TRUE")) ;
                    }
                }
            }
            // The value is read back from the proxy so the log shows what was actually stored.
            System.out.println("The value for CUSTOM_REDHAT_VALUE is:  " + 
                               ip.getVariable("$CUSTOM_REDHAT_VALUE$") + ".") ;

            File suseFile = new File ("/etc/SuSE-release") ;

            if (suseFile.exists ()) {
                output = runOutput ("cat /etc/SuSE-release") ;
                boolean bSuSE9 = false ;

                if (output != null) {
                    for (int i = 0; i < output.length; i++) {
                        // Only a line containing this exact text sets TRUE; other SuSE releases
                        // leave the earlier result unchanged.
                        if ((output [i] != null) && ((output [i].indexOf("SUSE LINUX Enterprise Server 9")) != -1)) {
                           System.out.println("SUSE LINUX Enterprise Server 9 machine") ;
                           bSuSE9 = true ;
                           break ;
                        }
                    }

                    System.out.println("The value for bSuSE9 is:  " + bSuSE9 + ".") ;

                    if (bSuSE9) {
                        ip.setVariable("$CUSTOM_REDHAT_VALUE$", new String ("TRUE")) ;
                    }
                }
            }
			
		}
	}


    public String getInstallStatusMessage() {
        return "Setting Up Linux Agent Platform." ;
    }

    public String getUninstallStatusMessage() {
        return null ;
    }

    public void uninstall(UninstallerProxy up) {
    }

    /**
     * Echoes the command's stdout and returns 0, or -1 if exec or stream setup throws. The exit
     * status is never read, and stderr is not consumed.
     */
    public static int run(String commandLineString)
    {
	    Runtime rt = Runtime.getRuntime();

	    Process process = null;

	    int  iExitCode = 0;

        System.out.println("Executing command line:  " + commandLineString + ".");

		try {
            // Runtime.exec(String) splits the command on whitespace, so arguments cannot contain
            // spaces.
            process = rt.exec(commandLineString);

		    BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s ;

		    try
			{
			    for (s = pOut.readLine(); s != null; s = pOut.readLine())
					{
						System.out.println(s);
                    }
			} catch (IOException e) {
                System.out.println("Got Exception:  " + e + ".");
            }
		} catch (Exception e) {
            System.out.println(e.toString() );
		    iExitCode = -1;
        } finally {
            if (process != null) {
                // destroy runs after stdout has been drained, or after a failure, so no child
                // process outlives the call.
                process.destroy() ;
            }
        }
	    return iExitCode;
    }


	/**
	 * Returns the full 512-slot array, with null entries after the last line read, which is why
	 * callers check each entry for null. It returns null when there is no output, on a read error,
	 * or when exec fails.
	 */
	public static String [] runOutput(String commandLineString)
	{
		Runtime rt = Runtime.getRuntime();

		Process process = null ;
		int i ;
		int iExitCode = 0 ;
		String output [] = new String [512] ;

        System.out.println("Executing command line:  " + commandLineString + ".") ;
		try {
		    process = rt.exec(commandLineString) ;
		    BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream())) ;
            String s ;
		    try {
                for (s = pOut.readLine(), i = 0; s != null; s = pOut.readLine()) {
					// Lines beyond 512 are still echoed but are not stored.
					if (i < output.length) {
						output [i++] = s ;
					}
				System.out.println(s) ;
				}
				if (i == 0) {
					output = null ;
                }
			} 
            catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".") ;
				output = null ;
			}
		} 
        catch (Exception e) {
			System.out.println(e.toString()) ;
		iExitCode = -1 ;
			output = null ;
        }
        finally {
            if (process != null) {
                process.destroy() ;
            }
        }
		return output ;
	}
}
