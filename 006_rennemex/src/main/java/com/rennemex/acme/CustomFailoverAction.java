/*
 * Turns failover off in the install directory's local.properties when a QMSJ_G-type set or bundle
 * was chosen and the failover input result is empty. install first checks the chosen install set
 * name and, for Custom sets, each numbered chosen-bundle variable. It then reads
 * $FAILOVER_USER_INPUT_RESULTS_1$ and, if that is empty, rewrites the file. The static run helper
 * launches a command line, echoes its standard output and returns the process exit code.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class CustomFailoverAction extends CustomCodeAction {
	public void install(InstallerProxy ip) {

		Object userSelectedInstallSet = null;
		boolean bCustom = false;
		
		userSelectedInstallSet = ip.getVariable("$CHOSEN_INSTALL_SET$");

		String userSelectedInstallSetString = userSelectedInstallSet.toString();

		{
            // Same bundle scan as the desktop icon panel: bundles are numbered 1 to N in an N+1
            // array, unset ones stay null, and one bundle containing QMSJ_G sets bCustom.
            if (userSelectedInstallSetString.indexOf("Custom") != -1)
            {
               Object numBundles = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_NUM$");
            
               int iNumBundles = (Integer.parseInt(numBundles.toString()));
        
               System.out.println(iNumBundles + " selected bundles exist!");
        
               String[] selectedBundles = new String[iNumBundles+1];
               Object tempObject = null;
        	    
               for (int i = 1; i <= iNumBundles; i++)
               {
                   tempObject = ip.getVariable("$CHOSEN_INSTALL_BUNDLE_" + i + "$");
                 
                   if (tempObject != null)
                   {
                        selectedBundles[i] = tempObject.toString();
                     
                        System.out.println("Found custom bundle:  " + selectedBundles[i] + ".");
                   }
               }
        	    
               for (int i = 1; i <= iNumBundles; i++)
               {
                   if ((selectedBundles[i] != null) && ((selectedBundles[i].indexOf("QMSJ_G") != -1) || (selectedBundles[i].indexOf("QMSJ_G_L") != -1)))
                   {
                	   bCustom = true;
                	   System.out.println("Found desired custom bundle:  " + selectedBundles[i] + ".");
                   }
               }
            }             
        		
        		
			// Either the set name itself or a matching custom bundle enables the failover step;
			// otherwise install does nothing.
			if (userSelectedInstallSetString.indexOf("QMSJ_G") != -1 || bCustom) {
				Object userSelectedFailover = null;
				
				userSelectedFailover = ip.getVariable("$FAILOVER_USER_INPUT_RESULTS_1$");

				String userSelectedFailoverString = userSelectedFailover.toString();

				Object userInstallDir = null;
				userInstallDir = ip.getVariable("$USER_INSTALL_DIR$");

				System.out.println("The selected FAILOVER_USER_INPUT_RESULTS_1 value of is:  " + userSelectedFailoverString + ".");

				// equalsIgnoreCase("") is true only for an empty string, so any non-empty answer
				// leaves local.properties untouched.
				if ((userSelectedFailoverString != null) && userSelectedFailoverString.equalsIgnoreCase("")) {
					try {
						// System properties act only as defaults for lookups; store writes just
						// the entries loaded from the file plus the one set below.
						Properties properties = new Properties(System.getProperties());

						// The path is joined with a forward slash on every platform.
						BufferedInputStream in = new BufferedInputStream(new FileInputStream(userInstallDir + "/"
								+ "local.properties"));
						try {
							properties.load(in);
						} finally {
							in.close();
						}
						// Existing keys are kept and only the failover key is overwritten or
						// added, so a file holding node.config.failover.config.enable=true comes
						// out with false.
						properties.setProperty("node.config.failover.config.enable", "false");

						FileOutputStream out = new FileOutputStream(userInstallDir + "/" + "local.properties");
						try {
							properties.store(out, "Properties File");
						} finally {
							out.close();
						}

						System.out.println("Updated local.properties to include selected value for failover enabled/disabled (set to false)");
					} catch (Exception ex) {
						System.out.println("Unable to modfy local.properties file to update the value for failover enable/disable, Exception:  "
										+ ex.toString() + ".");
					}
				}
			}
		}
	}

	public String getInstallStatusMessage() {
		return "Setting Up failover enable/disable.";
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void uninstall(UninstallerProxy up) {
	}
	
	/**
	 * Standard error is left unread here, and the method blocks until the process exits.
	 */
	public static int run(String  commandLineString)
	{
	    Runtime rt = Runtime.getRuntime();
	    Process process = null;
	    int iExitCode = 0;
	    BufferedReader pOut = null;
	    
	    try
	    {
	     process = rt.exec(commandLineString);
	     pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
	     String s;

	     try
	     {
	         s = pOut.readLine();
	         while (s != null)
	         {
	             System.out.println(s);
	             s = pOut.readLine();
	         }
	     }
	     catch (IOException e)
	     {
	         System.out.println("Got Exception:  " + e + ".");
	     }

	     // Called once output reaches end of stream. Waits for the process to exit before
	     // reading its exit code.
	     iExitCode = process.waitFor();
		 System.out.println("Spawn of process complete, commandline:  " + commandLineString + " and exit code:  " + iExitCode + ".");
	    }
	    catch (Exception e)
	    {
	     System.out.println(e.toString());
	     iExitCode = -1;
	    }
	 
	    // Returns the process's own exit code, or -1 only when exec or waitFor throws, since read
	    // errors are caught and logged inside.
	    return(iExitCode);
	}	

}
