package com.rennemex.acme;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * In silent mode, makes $SILENT_INSTALL_SET$ the chosen install set.
 */
public class CustomSilentAction extends CustomCodeAction
{
	/**
	 * Gets called to configure the installation.
	 */
	public void install(InstallerProxy ip)
	{
		Object userSelectedInstallSet = null;
		Object silentInstallSet = null;
		
	    userSelectedInstallSet =  ip.getVariable("$CHOSEN_INSTALL_SET$");
	    silentInstallSet = ip.getVariable("$SILENT_INSTALL_SET$");

	    // This throws if $INSTALLER_UI$ is absent, before the mode check.
	    System.out.println("Got Installer UI :  " + ip.getVariable("$INSTALLER_UI$").toString() + ".");
	    
	    // The comparison ignores case. Other UI modes leave the chosen set untouched.
	    if(ip.substitute("$INSTALLER_UI$").equalsIgnoreCase("SILENT"))
	    {
		    System.out.println("Got Silent Install Set:  " + silentInstallSet + ".");

		    InstallerResources ir = (InstallerResources)ip.getService(com.zerog.ia.api.pub.InstallerResources.class);
		    // The set is applied through the installer service and also copied into
		    // $CHOSEN_INSTALL_SET$, so later readers of that variable see the silent choice.
		    ir.setChosenInstallSet(ip.substitute("$SILENT_INSTALL_SET$"));
			
		    ip.setVariable("$CHOSEN_INSTALL_SET$",ip.substitute("$SILENT_INSTALL_SET$"));
		    userSelectedInstallSet =  ip.getVariable("$CHOSEN_INSTALL_SET$");
		    System.out.println("Got Value for user selected install set:  " + userSelectedInstallSet + ".");

		}
	}

	/**
	 * Gets called to inform the user of the status of the configuration.
	 * Returns a custom string value.
	 */
	public String getInstallStatusMessage()
	{
	    return "Setting Up Silent Install Selected Install Set.";
	}

	/**
	 * Gets called to inform the user of the status of the unconfiguration.
	 * Returns a custom string value.
	 */
	public String getUninstallStatusMessage()
	{
	    return null;
	}

	/**
	 * Gets called to unconfigure the installation.
	 */
	public void uninstall(UninstallerProxy up)
	{
	}

	/**
	 * The process exit code is never read. 0 means the command started and its output was read; -1
	 * means an exception other than IOException.
	 */
	public static int run(String commandLineString)
	{
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;

		System.out.println("Executing command line:  " + commandLineString + ".");

		try
		{
			process = rt.exec(commandLineString);
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

			try
			{
				String s = pOut.readLine();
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
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			iExitCode = -1;
		}

		return iExitCode;
	}

	public static String[] runOutput(String commandLineString)
	{
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;
		// Holds at most 512 lines. A 513th line throws ArrayIndexOutOfBoundsException, the outer
		// catch handles it, and null is returned. Unused slots stay null, so readers stop at the
		// first null.
		String [] output = new String[512];
		
		System.out.println("Executing command line:  " + commandLineString + ".");

		try
		{
			process = rt.exec(commandLineString);
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));

			try
			{
				String s = pOut.readLine();
				// No output lines, a read error or a launch failure all return null.
				int i = 0;
				while (s != null)
				{
				    output[i] = s;
				    i++;
					System.out.println(s);
					s = pOut.readLine();
				}
				
				// Now we need to check if any strings were loaded into output array.  If none were, then set to null.
				
				if(!(i > 0))
				    output = null;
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

		return output;
	}
}
