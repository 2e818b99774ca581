/*
 * Runs at install time on Windows and removes a registry file from the install directory's
 * UninstallData folder. It first reads SANsurferUninstaller.lax as a Properties file. If
 * lax.version is 7.0, or if the LAX file does not exist, it deletes .com.zerog.registry.xml when
 * that file is present and sets $PREVIOUS_IA7_UNINSTALLER_DETECTED$ to TRUE. Otherwise the
 * variable stays FALSE. Uninstall does nothing, and the static run and runOutput helpers start a
 * command and echo its standard output to the console.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class CustomIA7UninstallFixAction extends CustomCodeAction {
	
	public void install(InstallerProxy ip) {
		Object userInstallDir = null;
		userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");
		
		// The variable is reset to FALSE first, so non-Windows systems, paths where no registry
		// file is found, and early exceptions all leave a defined value.
		ip.setVariable("$PREVIOUS_IA7_UNINSTALLER_DETECTED$","FALSE");

	    if (System.getProperty("os.name").startsWith("Windows")) {
	        try {
	        	System.out.println("Checking for previous IA7 Uninstaller in SANsurferUninstaller.lax.");
	            // System properties act as defaults, so a LAX file without lax.version makes
	            // getProperty fall back to a system property of that name.
	            Properties properties = new Properties(System.getProperties());
	            File laxFile = new File(userInstallDir + System.getProperty("file.separator") + 
            		"UninstallData" + System.getProperty("file.separator") + 
            		"SANsurferUninstaller.lax");
	            
	            if (laxFile.exists()) {
	            	System.out.println("The previous version Uninstaller LAX file exists");
		            BufferedInputStream laxIn = new BufferedInputStream(new
		            		FileInputStream(userInstallDir + 
		            		System.getProperty("file.separator") + 
		            		"UninstallData" + 
		            		System.getProperty("file.separator") +
		            		"SANsurferUninstaller.lax"));
		            try {
		            	// The finally block closes the stream even when load fails; that failure
		            	// then reaches the outer catch.
		            	properties.load(laxIn);
		            } finally {
		            	laxIn.close();
		            }
		            
		            String prevVersion = properties.getProperty("lax.version");
		            System.out.println("Got the previous LAX file version:  " + prevVersion + ".");
		            
		            // Only an exact 7.0, ignoring case, leads to deletion; any other version
		            // leaves the registry file in place.
		            if (prevVersion.equalsIgnoreCase("7.0")) {
		                File registryFile = new File(userInstallDir + 
		            		System.getProperty("file.separator") + 
		            		"UninstallData" + System.getProperty("file.separator") + 
		            		".com.zerog.registry.xml");
		            	            	
		                if (registryFile.exists()) {
		                	System.out.println("should be deleting file:  .com.zerog.registry.xml.");
		                	ip.setVariable("$PREVIOUS_IA7_UNINSTALLER_DETECTED$",new String("TRUE"));
		                	registryFile.delete();
		                }
		            }
	            }
	            else {
	                File registryFile = new File(userInstallDir + 
	            		System.getProperty("file.separator") + 
	            		"UninstallData" + System.getProperty("file.separator") + 
	            		".com.zerog.registry.xml");

	                if (registryFile.exists()) {
	                	System.out.println("should be deleting file:  .com.zerog.registry.xml.");
	                	ip.setVariable("$PREVIOUS_IA7_UNINSTALLER_DETECTED$","TRUE");
	                	registryFile.delete();
	                }	            	
	            }
        	} catch (Exception ex) {
              	// Any exception here, such as an I/O error reading the LAX file, is logged and
              	// install carries on; the flag keeps whatever value it had before the failure.
              	System.out.println("Unable to handle uninstaller patch IA7 to IA8, Exception:  " + ex.toString() + ".");
            }
        }
	}
	
	public String getInstallStatusMessage() {
		return "Fixing InstallAnywhere Registry if installing IA 8 on top of existing IA 7.";
	}
    
	public String getUninstallStatusMessage() {
		return null;
	}
	  
	public void uninstall(UninstallerProxy up) {
	}
	
	/**
	 * Starts the command, drains stderr on a background thread, and echoes each stdout line until
	 * end of stream. Returns -1 if starting the command or setting up its streams throws,
	 * otherwise 0; the child's exit status is never collected, so 0 does not mean the command
	 * succeeded.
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
				// Stderr is drained concurrently so the child cannot stall on a full error pipe
				// while stdout is being read here.
				drain(process.getErrorStream());
				String s = pOut.readLine();
				
				while (s != null) {
					System.out.println(s);
					s = pOut.readLine();
				}
			} catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".");
			} finally {
				closeQuietly(pOut);
				closeQuietly(process.getOutputStream());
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
		// Lines are gathered into a 512-slot buffer, and after reading only the filled prefix is
		// copied out. For example, 3 lines give an array of length 3 with no null slots.
		String[] output = new String[512];
		
		System.out.println("Executing command line:  " + commandLineString + ".");
		
		try {
			process = rt.exec(commandLineString);
			
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			try {
				String s = pOut.readLine();
				int i = 0;
				
				while (s != null) {
					output[i] = s;
					i++;
					System.out.println(s);
					s = pOut.readLine();
				}
				if (i == 0) {
					output = null;
				} else {
					String[] lines = new String[i];
					System.arraycopy(output, 0, lines, 0, i);
					output = lines;
				}
			} catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".");
				output = null;
			} finally {
				closeQuietly(pOut);
				closeQuietly(process.getOutputStream());
				// Unlike run, stderr is not drained here; it is only closed after stdout reaches
				// end of stream.
				closeQuietly(process.getErrorStream());
			}
		} catch (Exception e) {
			System.out.println(e.toString());
			iExitCode = -1;
			output = null;
		}
		return output;
	}

	/**
	 * Reads and discards the stream in 1024-byte chunks until end of stream or an I/O error, then
	 * closes it. The thread is a daemon, so it never keeps the JVM alive.
	 */
	private static void drain(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				byte[] buf = new byte[1024];
				try {
					while (in.read(buf) != -1) {
					}
				} catch (IOException e) {
				} finally {
					closeQuietly(in);
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Closes the resource and swallows any IOException, so cleanup in finally blocks never
	 * replaces an earlier result or exception.
	 */
	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
