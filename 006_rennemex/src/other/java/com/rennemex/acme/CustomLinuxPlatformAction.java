/*
 * On Linux, stops the qlremote and iqlremote services when their binaries exist, then probes the
 * machine with shell commands and publishes the results as installer variables. uname -m chooses
 * $CUSTOM_PLATFORM_VALUE$, and on amd64 JVMs a /proc/cpuinfo scan sets the warning flag. uname -r
 * picks kernel 2.4 or 2.6, and the RedHat and SuSE release files set the distribution flags. Each
 * variable gets a value even when a probe command fails or prints nothing. Commands go through the
 * static runOutput, which returns the captured lines or null.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class CustomLinuxPlatformAction extends CustomCodeAction {

	public void install(InstallerProxy ip) {
		int i;
		
		if (System.getProperty("os.name").startsWith("Linux")) {
			File breakFile = new File("/usr/local/bin/qlremote");
			
			if (breakFile.exists()) {
				run("/etc/init.d/qlremote stop");
			}
			try {
				System.out.println("Sleeping 10 seconds, waiting for qlremote to stop");
				// Waits five seconds after the stop step, whether or not the service binary
				// existed.
				Thread.sleep(5000);
			} catch (Exception ex) {
				System.out.println("Sleep Interrupted (waiting for qlremote to stop)");
			}

			breakFile = new File("/usr/local/bin/iqlremote");
			
			if (breakFile.exists()) {
				run("/etc/init.d/iqlremote stop");
			}
			try {
				System.out.println("Sleeping 10 seconds, waiting for iqlremote to stop");
				Thread.sleep(5000);
			} catch (Exception ex) {
				System.out.println("Sleep Interrupted (waiting for iqlremote to stop)");
			}
			
			// These defaults remain if uname -m fails or prints nothing.
			ip.setVariable("$CUSTOM_PLATFORM_VALUE$", "ix86");
			ip.setVariable("$CUSTOM_PLATFORM_WARNING_VALUE$","FALSE");
			
			String output[] = runOutput("uname -m");
			
			if (output != null) {
				// Only the first non-null line decides, because every branch ends in break. Tokens
				// are tested in the order ia64, ppc, x86_64, and a line matching none of them
				// gives ix86. For example, x86_64 yields ix86 and ia64 yields ia64.
				for (i = 0 ; i < output.length ; i++) {
					if (output[i] == null) {
						continue;
					}
					
					if (output[i].indexOf("ia64") != -1) {
						ip.setVariable("$CUSTOM_PLATFORM_VALUE$", "ia64");
						break;
					}
					else if (output[i].indexOf("ppc") != -1) {
						ip.setVariable("$CUSTOM_PLATFORM_VALUE$", "ppc");
						break;
					}
					else if (output[i].indexOf("x86_64") != -1) {
						boolean bFound = false;
						int j;
						
						ip.setVariable("$CUSTOM_PLATFORM_VALUE$", "ix86");
						System.out.println("The OS Arch is:  " + System.getProperty("os.arch") + ".");

						// On a 64-bit JVM the code scans /proc/cpuinfo for the text AMD. If no
						// line contains it, or the command returns null, the warning flag becomes
						// TRUE.
						if (System.getProperty("os.arch").startsWith("amd64") == true) {
							String outputcpu[] = runOutput("cat /proc/cpuinfo");
							
							for (j=0;outputcpu != null && j<outputcpu.length;j++) {
								System.out.println("The CPU output is:  " + outputcpu[j] + ".");
								if (outputcpu[j] != null) {
									if (outputcpu[j].indexOf("AMD") != -1) {
										bFound = true;
										break;
									}
								}
							}
							System.out.println("The Value of found is:  " + bFound + ".");
							if (bFound == false) {
								ip.setVariable("$CUSTOM_PLATFORM_WARNING_VALUE$","TRUE");
							}
						}
						break;
					}
					ip.setVariable("$CUSTOM_PLATFORM_VALUE$", "ix86");
					break;
				}
			}

			boolean b24 = false;
			String releaseoutput[] = runOutput("uname -r");
			
			// As with the architecture check, only the first non-null line counts. A release such
			// as 2.4.21 gives 2.4; anything else, including no output, gives 2.6.
			for (i=0;releaseoutput != null && i<releaseoutput.length;i++) {
				if (releaseoutput[i] == null) {
					continue;
				}
				if (releaseoutput[i].startsWith("2.4")) {
					b24 = true;
				}
				else {
					b24 = false;
				}
				break;
			}
			System.out.println("Got the value of 2.4 Kernel " + b24 + ".");
			
			if (b24 == true) {
				ip.setVariable("$CUSTOM_PLATFORM_KERNEL_VALUE$", "2.4");
			}
			else {
				ip.setVariable("$CUSTOM_PLATFORM_KERNEL_VALUE$", "2.6");
			}

			ip.setVariable("$CUSTOM_REDHAT_VALUE$", "FALSE");
			ip.setVariable("$CUSTOM_SUSE_PROCESS_THREADS_VALUE$","FALSE");
			
            breakFile = new File("/etc/redhat-release");
			
			if (breakFile.exists()) {
				output = runOutput("cat /etc/redhat-release");
				
				// A RedHat release file marks the system as RedHat unless some line contains
				// 2.1AS. If cat yields no output, the flag stays FALSE.
				boolean bAS21=false;
				if (output != null) {
					for (i = 0 ; i < output.length ; i++) {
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
	
					if (bAS21 == false) {
						ip.setVariable("$CUSTOM_REDHAT_VALUE$", "TRUE");
					}
				}
			}
			System.out.println("The value for CUSTOM_REDHAT_VALUE is:  " + ip.getVariable("$CUSTOM_REDHAT_VALUE$") + ".");
			
            breakFile = new File("/etc/SuSE-release");
			if (breakFile.exists()) {
				output = runOutput("cat /etc/SuSE-release");
				
				boolean bSuSE9 = false;
				
				if (output != null) {
					for (i = 0 ; i < output.length ; i++) {
						if (output[i] == null) {
							continue;
						}
						
						// SLES 9 also sets the RedHat flag and enables the process-threads flag;
						// other SuSE releases leave both flags unchanged.
						if (output[i].indexOf("SUSE LINUX Enterprise Server 9") != -1) {
							System.out.println("SUSE LINUX Enterprise Server 9 machine");
							bSuSE9 = true;
							break;
						}
					}
					System.out.println("The value for bSuSE9 is:  " + bSuSE9 + ".");
					if (bSuSE9 == true) {
						ip.setVariable("$CUSTOM_REDHAT_VALUE$", "TRUE");
						ip.setVariable("$CUSTOM_SUSE_PROCESS_THREADS_VALUE$", "TRUE");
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
	  
	public void uninstall(UninstallerProxy up) {
	}
	
	/**
	 * Echoes each stdout line until end of stream. Returns -1 only when starting the command or
	 * its streams throws, otherwise 0; the child's exit status is never collected.
	 */
	public static int run(String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
		
		System.out.println("Executing command line:  " + commandLineString + ".");
		
		try {
			process = rt.exec(commandLineString);
			
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			try {
				String s = pOut.readLine();
				
				while (s != null) {
					System.out.println(s);
					s = pOut.readLine();
				}
			} catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".");
			}
		} catch (Exception e) {
			System.out.println(e.toString());
			iExitCode = -1;
		}
		return iExitCode;
	}
	
	// Returns the command's output lines, or null if it printed nothing or failed.
	public static String[] runOutput(String commandLineString) {
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
		// Starts with room for 512 lines and grows when more lines arrive.
		String[] output = new String[512];
		
		System.out.println("Executing command line:  " + commandLineString + ".");
		
		try {
			process = rt.exec(commandLineString);
			
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			try {
				String s = pOut.readLine();
				int i = 0;
				
				while (s != null) {
					if (i == output.length) {
						// Doubling keeps appends cheap: the 513th line grows the array to 1024
						// slots.
						output = Arrays.copyOf(output, output.length * 2);
					}
					output[i] = s;
					i++;
					System.out.println(s);
					s = pOut.readLine();
				}
				// When lines were read, the array keeps its allocated length, so slots after the
				// last line are null; the callers above skip null entries for this reason.
				if (i == 0) {
					output = null;
				}
			} catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".");
				output = null;
			}
		} catch (Exception e) {
			System.out.println(e.toString());
			iExitCode = -1;
			output = null;
		} finally {
			// destroy runs on every path, including a normal end of output, so the child process
			// is ended once its stdout has been consumed.
			if (process != null) {
				process.destroy();
			}
		}
		return output;
	}
}
