package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * Installer action that reads the component count and location list, picks the first usable
 * location, and writes it back with an uninstall command as installer variables.
 */
public class CustomPreviousInstallAction extends CustomCodeAction
{
	public void install(InstallerProxy ip)
	{
		Object 		numberOfInstalled = null;
		Object		pathOfInstalled   = null;
		Object		uninstallCommand  = null;
		String		uninstallPathComp = "UninstallData";

		numberOfInstalled = ip.getVariable("$REG_COMPONENT_COUNT$");
		// Both values come back as Object; an unset location is taken as the text "null", so it is
		// skipped like "NULL".
		pathOfInstalled = ip.getVariable("$REG_COMPONENT_LOCATIONS$");

		// Stays 0 when the count is missing or not a number, so the path handling below still runs
		// in that case.
		int iCount = 0;
		
		try
		{
			// try to parse the count.
			iCount = Integer.parseInt(numberOfInstalled.toString());
		}
		catch(Exception ex)
		{
			// unable to get the number installed...
			System.out.println("Unable to get the component count.");
		}

		// set the values...
		if (iCount >= 0)
		{
			String pathOfInstalledString = String.valueOf(pathOfInstalled);
			String realPathOfInstalledString = null;
			System.out.println("The original path string is:  " + pathOfInstalledString + ".");

			// check the path that is here...
			String delims = ",";
			String individualPath = null;
			// Locations form a comma-separated list. StringTokenizer skips empty fields, so
			// "NULL,,/opt/app/UninstallData" yields two tokens.
			StringTokenizer tokenizer = new StringTokenizer(pathOfInstalledString, delims);

			boolean bFound = false;
			
			// iterate over the parts...
			while (tokenizer.hasMoreTokens() == true)
			{
				individualPath = tokenizer.nextToken(delims);

				// check to see if this not null...
				if (!individualPath.equalsIgnoreCase("NULL"))
				{
					// The first entry that is not the literal NULL, in any letter case, wins, and
					// later entries are ignored.
					bFound = true;
					pathOfInstalledString = individualPath;
					break;
				}
			}

			// if not found, set it to null...
			if (bFound == false)
			{
				// With no usable entry, the literal NULL is carried forward and goes into the
				// command below.
				pathOfInstalledString = "NULL";
			}

			System.out.println("The parsed path string is:  " + pathOfInstalledString + ".");

			// strip the UninstallData part from the path...
		 	int iIndex = 0;
			// Everything from the first UninstallData onward is cut and the trailing separator is
			// kept, e.g. "/opt/app/UninstallData" becomes "/opt/app/".
			if ((iIndex = pathOfInstalledString.indexOf(uninstallPathComp)) != -1)
			{
				realPathOfInstalledString = pathOfInstalledString.substring(0, iIndex);
				ip.setVariable("$REG_COMPONENT_LOCATIONS$", realPathOfInstalledString);

				pathOfInstalled = ip.getVariable("$REG_COMPONENT_LOCATIONS$");
				System.out.println("Got Value for the Reg Component Locations:  " + pathOfInstalled + ".");
			}
			else
			{
				realPathOfInstalledString = pathOfInstalledString;
				ip.setVariable("$REG_COMPONENT_LOCATIONS$", realPathOfInstalledString);
			}
			
			// setup the uninstall command...
			String uninstallCommandString = null;
	                if (System.getProperty("os.name").startsWith("Windows"))
        	        {
				// Quoted so a location containing spaces stays one argument. It is built from the
				// parsed string, which still holds any UninstallData part.
				uninstallCommandString = "\""+pathOfInstalledString+"\\SANsurferUninstaller.exe\"";
			}
			else
			{
				uninstallCommandString = pathOfInstalledString+"/SANsurferUninstaller";	
			}

			ip.setVariable("$UNINSTALL_COMMAND$", uninstallCommandString);
			uninstallCommand = ip.getVariable("$UNINSTALL_COMMAND$");
			System.out.println("Got Value for the Uninstall Command:  " + uninstallCommand + ".");
		}
	}

	public String getInstallStatusMessage()
	{
		return "Setting Up Path to Installed Software.";
	}

	public String getUninstallStatusMessage()
	{
		return null;
	}

	public void uninstall(UninstallerProxy up)
	{}

	// run method...
	public static int run(String commandLineString)
	{
                // Runs a command line and echoes its standard output until end of stream. Standard
                // error is read and discarded. Returns -1 only when starting or reading throws outside the
                // inner handler, otherwise 0 whatever the process exit code.
                Runtime rt = Runtime.getRuntime();
                Process process = null;
                int iExitCode = 0;

                System.out.println("Executing command line:  " + commandLineString + ".");

                try
                {
                        // execute the command in the process.
                        process = rt.exec(commandLineString);
                        drain(process.getErrorStream());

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
                        }
                        catch (IOException e)
                        {
                                // got the exception...
                                System.out.println("Got Exception:  " + e + ".");
                        }
                }
                catch (Exception e)
                {
                        System.out.println(e.toString());
                        iExitCode = -1;
                }
                finally
                {
                        release(process);
                }
                return iExitCode;
        }

	// runOutput method...
	public static String[] runOutput(String commandLineString)
	{
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
                // Holds the first 512 lines, and unused slots stay null. Later lines are only
                // echoed.
                String[] output = new String[512];

		System.out.println("Executing command line:  " + commandLineString + ".");

		try 
		{
			// execute the command in the process.
			process = rt.exec(commandLineString);
			drain(process.getErrorStream());
		
			// get the outputs...
			InputStream  iProcMsgs = process.getInputStream();
			BufferedReader pOut = new BufferedReader(new InputStreamReader(iProcMsgs));
			
                        String s = null;
                        try
                        {
                                int i = 0;

                                s = pOut.readLine();
                                while (s != null)
                                {
                                        if (i < output.length) output[i] = s;

                                        i++;

                                        System.out.println(s);
                                        s = pOut.readLine();
                                }

                                // No output at all is reported as null, the same as a failure,
                                // never as an empty array.
                                if (i == 0) output = null;
                        }
                        catch (IOException e)
                        {
                                System.out.println("Got Exception:  " + e + ".");
                                output = null;
                        }
		} 
		catch (Exception e) 
		{
			System.out.println(e.toString());
			iExitCode = -1;
                        output = null;
		}
		finally
		{
			release(process);
		}
		return output;
	}

	private static void drain(final InputStream in)
	{
		Thread t = new Thread()
		{
			public void run()
			{
				byte[] buf = new byte[4096];
				try
				{
					while (in.read(buf) != -1) {}
				}
				catch (IOException e) {}
				finally
				{
					try { in.close(); } catch (IOException e) {}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static void release(Process process)
	{
		if (process == null) return;
		try { process.getInputStream().close(); } catch (IOException e) {}
		try { process.getOutputStream().close(); } catch (IOException e) {}
		process.destroy();
	}

}
