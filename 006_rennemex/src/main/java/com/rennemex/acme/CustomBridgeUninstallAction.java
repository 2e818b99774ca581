/*
 * Works out where a previously registered bridge component is installed and which uninstaller
 * executable to run for it, then publishes both as installer variables. install parses the
 * comma-separated $REG_COMPONENT_LOCATIONS$ list and strips an UninstallData suffix for the
 * location variable. It then builds platform- and product-specific uninstaller command strings
 * into $UNINSTALL_COMMAND$ and $ALTUNINSTALL_COMMAND$. The static run and runOutput helpers launch
 * a command line and echo its standard output, relying on drain to empty standard error on a
 * background thread.
 */
package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class CustomBridgeUninstallAction extends CustomCodeAction {
	public void install(InstallerProxy ip) {
		Object numberOfInstalled = null;
		Object pathOfInstalled = null;
		Object uninstallCommand = null;
		String uninstallPathComp = "UninstallData";

		numberOfInstalled = ip.getVariable("$REG_COMPONENT_COUNT$");
		pathOfInstalled = ip.getVariable("$REG_COMPONENT_LOCATIONS$");

		System.out.println("The installed component count is " + numberOfInstalled + ".");
		System.out.println("The path is " + pathOfInstalled + ".");

		int iCount = 0;

		try {
			// A null or non-numeric count is caught and leaves iCount at 0, which still passes the
			// check below, so path parsing runs even when the count is unavailable.
			iCount = Integer.parseInt(numberOfInstalled.toString());
		} catch (Exception ex) {
			System.out.println("Unable to get the component count.");
		}

		if (iCount >= 0) {
			// Find the bridge uninstaller from the registered component locations.
			String pathOfInstalledString = pathOfInstalled.toString();
			String realPathOfInstalledString = null;

			System.out.println("The original path string is:  " + pathOfInstalledString + ".");

			String delims = ",";

			String individualPath = null;
			// Tokens are split on commas; for "NULL,/opt/A/UninstallData,/opt/B/UninstallData" the
			// loop skips the NULL token and ends holding /opt/B/UninstallData.
			StringTokenizer tokenizer = new StringTokenizer(pathOfInstalledString, delims);

			boolean bFound = false;

			while (tokenizer.hasMoreTokens()) {
				individualPath = tokenizer.nextToken(delims);
				// Literal NULL entries, in any case, are placeholders and are never chosen.
				if (individualPath.equalsIgnoreCase("NULL")) {
					continue;
				}

				// Both branches store the token, so the result is the last non-NULL token in the
				// list; they differ only in the log message.
				if (tokenizer.hasMoreTokens()) {
					bFound = true;
					pathOfInstalledString = individualPath;

					System.out.println("A found parsed path string is:  " + pathOfInstalledString + ".");
					continue;
				}

				bFound = true;
				pathOfInstalledString = individualPath;

				System.out.println("Found path string is:  " + pathOfInstalledString + ".");
			}

			// With no usable token the string becomes NULL, and that value flows into the
			// uninstaller paths built below.
			if (!bFound)
				pathOfInstalledString = "NULL";

			System.out.println("The parsed path string is:  " + pathOfInstalledString + ".");

			int iIndex = 0;

			// Strip the UninstallData part from the path.
			if ((iIndex = pathOfInstalledString.indexOf(uninstallPathComp)) != -1) {
				// Cuts everything from the first UninstallData onward and keeps the trailing
				// separator: /opt/B/UninstallData becomes /opt/B/.
				realPathOfInstalledString = pathOfInstalledString.substring(0, iIndex);

				ip.setVariable("$REG_COMPONENT_LOCATIONS$", realPathOfInstalledString);
				pathOfInstalled = ip.getVariable("$REG_COMPONENT_LOCATIONS$");

				System.out.println("Got Value for the Reg Component Locations:  " + pathOfInstalled + ".");
			} else {
				realPathOfInstalledString = pathOfInstalledString;

				ip.setVariable("$REG_COMPONENT_LOCATIONS$", realPathOfInstalledString);
			}

			// The uninstaller paths below are built from pathOfInstalledString, the unstripped
			// parsed token, not from the value just stored in $REG_COMPONENT_LOCATIONS$.
			String uninstallCommandString = null;
			String altUninstallCommandString = null;
			// The product name picks the naming scheme: a name containing iSCSI/FC selects the
			// router uninstaller names, and anything else selects the mpx names.
			String productName = (String) ip.getVariable("$PRODUCT_NAME$");

			if (System.getProperty("os.name").startsWith("Windows")) {
				File browserFile = null;
				if(productName.indexOf("iSCSI/FC") != -1) {
                    browserFile = new File(pathOfInstalledString + "\\SANsurferRouter_Uninstaller.exe");

                    System.out.println("\"" + pathOfInstalledString + "\\SANsurferRouter_Uninstaller.exe\"" + " exist: " + browserFile.exists());

                    // Whichever of the two executable names exists on disk becomes the primary
                    // command and the other the alternate, each wrapped in quotes.
                    if (browserFile.exists()){
                        uninstallCommandString  = "\"" + pathOfInstalledString + "\\SANsurferRouter_Uninstaller.exe\"";
                        altUninstallCommandString  = "\"" + pathOfInstalledString + "\\SANsurferRouterUninstaller.exe\"";
                    }else{
                        uninstallCommandString  = "\"" + pathOfInstalledString + "\\SANsurferRouterUninstaller.exe\"";
                        altUninstallCommandString  = "\"" + pathOfInstalledString + "\\SANsurferRouter_Uninstaller.exe\"";
                    }	
                    System.out.println("uninstallCommandString: " + uninstallCommandString);
                } else {
                    browserFile = new File(pathOfInstalledString + "\\mpxUninstaller.exe");

                    System.out.println("\"" + pathOfInstalledString + "\\mpxUninstaller.exe\"" + " exist: " + browserFile.exists());

                    if (browserFile.exists()){
                        uninstallCommandString  = "\"" + pathOfInstalledString + "\\mpxUninstaller.exe\"";
                        altUninstallCommandString  = "\"" + pathOfInstalledString + "\\mpx100Uninstaller.exe\"";
                    }else{
                        uninstallCommandString  = "\"" + pathOfInstalledString + "\\mpx100Uninstaller.exe\"";
                        altUninstallCommandString  = "\"" + pathOfInstalledString + "\\mpxUninstaller.exe\"";
                    }

                    System.out.println("uninstallCommandString: " + uninstallCommandString);
                    // Only the mpx branch publishes $UNINSTALL_PATH$; the router branch leaves it
                    // unchanged.
                    ip.setVariable("$UNINSTALL_PATH$", pathOfInstalledString);
                }
			} else if (System.getProperty("os.name").startsWith("Mac OS X")) {
                // On Mac OS X the command points inside the uninstaller app bundle and no
                // alternate is built, so $ALTUNINSTALL_COMMAND$ is set to null.
                if(productName.indexOf("iSCSI/FC") != -1) {
				    uninstallCommandString = pathOfInstalledString + "/SANsurferUninstaller.app/Contents/MacOS/SANsurferRouterUninstaller";				
                } else {
				    uninstallCommandString = pathOfInstalledString + "/SANsurferUninstaller.app/Contents/MacOS/mpxUninstaller";	
                }		
            } else {
				File browserFile = null;
               // Other platforms test for the first name and fall back to the second without
               // checking that it exists; no alternate is set here either.
               if(productName.indexOf("iSCSI/FC") != -1) {
                   browserFile = new File(pathOfInstalledString + "/SANsurferRouterUninstaller");

                   if( browserFile.exists())
                      uninstallCommandString = pathOfInstalledString + "/SANsurferRouterUninstaller";
                   else
                      uninstallCommandString = pathOfInstalledString + "/SANsurferRouter_Uninstaller";
               } else {
                   browserFile = new File(pathOfInstalledString + "/mpxUninstaller");

                   if( browserFile.exists())
                      uninstallCommandString = pathOfInstalledString + "/mpxUninstaller";
                   else
                      uninstallCommandString = pathOfInstalledString + "/mpx100Uninstaller";	
               }
			}

			ip.setVariable("$UNINSTALL_COMMAND$", uninstallCommandString);
			ip.setVariable("$ALTUNINSTALL_COMMAND$", altUninstallCommandString);
			uninstallCommand = ip.getVariable("$UNINSTALL_COMMAND$");

			System.out.println("Got Value for the Uninstall Command:  " + uninstallCommand + ".");
		}
	}

	public String getInstallStatusMessage() {
		return "Setting Up Path to Installed Software.";
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void uninstall(UninstallerProxy up) {
	}
	
	/**
	 * Starts the command, echoes each standard output line until end of stream and returns 0. It
	 * does not wait for the process or read its exit status, and returns -1 only when an exception
	 * such as a failed exec reaches the outer catch.
	 */
	public static int run(String  commandLineString)
	{
	    Runtime rt = Runtime.getRuntime();
	    Process process = null;
	    int iExitCode = 0;
	    BufferedReader pOut = null;
	    
	    System.out.println("Executing command line:  " + commandLineString + ".");
	    
	    try
	    {
	     // Runtime.exec(String) splits the line on whitespace, so quotes in the command line do
	     // not group words into one argument.
	     process = rt.exec(commandLineString);
	     pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
	     // Standard error is consumed on a separate thread so the process cannot stall on a full
	     // error pipe while this thread reads standard output.
	     drain(process.getErrorStream());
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
	     finally
	     {
	         try { pOut.close(); process.getOutputStream().close(); } catch (IOException e) { }
	     }
	    }
	    catch (Exception e)
	    {
	     System.out.println(e.toString());
	     iExitCode = -1;
	    }

	    return(iExitCode);
	}	

   /**
    * Same launch and echo as run, but collects standard output lines in order into a fixed
    * 512-slot array. Unused slots stay null, and the result is null when there was no output, a
    * read failed or the launch threw.
    */
   public static String[] runOutput(String  commandLineString)
   {
       Runtime rt = Runtime.getRuntime();
       Process process = null;
       int iExitCode = 0;
       BufferedReader pOut = null;
       String output[] = new String[512];
        
       System.out.println("Executing command line:  " + commandLineString + ".");
        
       try
       {
        process = rt.exec(commandLineString);
        pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
        drain(process.getErrorStream());
        String s;

        try
        {
            s = pOut.readLine();
	    int i = 0;
            while (s != null)
            {
               // A 513th line throws an index exception that escapes the inner catch and is turned
               // into a null result by the outer one.
               output[i] = s;
               i++;
               System.out.println(s);
               s = pOut.readLine();
            }
	    if (i == 0)
	       output = null;
        }
        catch (IOException e)
        {
           System.out.println("Got Exception:  " + e + ".");
           output = null;
        }
        finally
        {
           try { pOut.close(); process.getOutputStream().close(); } catch (IOException e) { }
        }
       }
       catch (Exception e)
       {
        System.out.println(e.toString());
        iExitCode = -1;
        output = null;
       }
	    
	   return(output);
   }

   /**
    * Reads and discards the stream in 1024-byte chunks until end of stream or an I/O error, then
    * closes it; as a daemon the thread never keeps the JVM running on its own.
    */
   private static void drain(final InputStream in)
   {
       Thread t = new Thread()
       {
           public void run()
           {
               byte[] buf = new byte[1024];
               try
               {
                   while (in.read(buf) != -1)
                   {
                   }
               }
               catch (IOException e)
               {
               }
               finally
               {
                   try { in.close(); } catch (IOException e) { }
               }
           }
       };
       t.setDaemon(true);
       t.start();
   }

}
