/*
 * Installer panel that builds no UI and never holds back navigation, with its title taken from
 * FLWConstants, plus a static helper that runs an external command and returns its exit code.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CustomNoActionPanel extends CustomCodePanel
{

	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy)
	{
		return true;
	}

	public boolean okToContinue()
	{
		return true;
	}

	/**
	 * Runs the command and echoes its stdout. Returns the exit code, or -1 if exec or waitFor
	 * throws. Stderr is not read.
	 */
	public static int run(String commandLineString)
	{
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;

		try
		{
			// The single-string form of exec splits the command on whitespace, so arguments
			// containing spaces are broken apart.
			process = rt.exec(commandLineString);

			BufferedReader pOut = new BufferedReader(
							new InputStreamReader(process.getInputStream()));
			String s = null;

			try
			{

				while((s = pOut.readLine()) != null)
				{
					System.out.println(s);
				}
			}
			catch(IOException e)
			{

				System.out.println("Got Exception:  " + e + ".");
			}

			// A read failure above is only printed, so waitFor still runs and its exit code is
			// returned.
			iExitCode = process.waitFor();
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			iExitCode = -1;
		}
		return iExitCode;
	}


	public String getTitle()
	{
		return FLWConstants.getString("no_action_panel");
	}
}
