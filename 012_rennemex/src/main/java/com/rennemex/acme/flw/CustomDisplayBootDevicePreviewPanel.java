/*
 * A custom installer panel that shows a boot-device preview text and one checkbox. When the user
 * continues, it stores "1" or "0" in "$UPDATE_HBA_BOOT_PARAMETERS$" according to the checkbox, and
 * its title depends on "$APP_RUN_MODE$". setupUI must run first, since okToContinue and getTitle
 * use the proxy and checkbox it assigns. A static helper runs a command line and returns its exit
 * status.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;

public class CustomDisplayBootDevicePreviewPanel extends CustomCodePanel
{
	CustomCodePanelProxy ip = null;

	private JTextArea textArea = null;
	private JCheckBox bootParamCheckBox = null;

	//   -------------------------- setupUI() --------------------------
	
	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy)
	{
		ip = customCodePanelProxy;

		// Clears components from any earlier call so that calling setupUI again does not stack
		// duplicate widgets.
		this.removeAll();
		textArea = new JTextArea();

		//Choose a layout manager
		setLayout(new BorderLayout());



		String textAreaString = FLWConstants.getString("welcome_boot_device_preview");
		
		textArea.setText(textAreaString);
		textArea.setEditable(false);
		// Matching the panel background makes the read-only text look like a label.
		textArea.setBackground(this.getBackground());
		textArea.setBorder(null);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord (true);
		add(textArea, BorderLayout.NORTH);

		bootParamCheckBox = new JCheckBox(FLWConstants.getString("update_hba_boot_parameters"));
		Box bh = Box.createHorizontalBox();
		bh.add(Box.createHorizontalStrut(5)); //Added a strut to give indentation + padding on JCheckBox
		bh.add(bootParamCheckBox);
		bh.add(Box.createGlue());
		add(bh, BorderLayout.CENTER);

		return true;
	} // ----------------------- END setupUI() ------------------------ 
	
	//   -------------------------- okToContinue() --------------------------
	public boolean okToContinue()
	{
		// A new JCheckBox starts unselected, so "0" is stored unless the user ticks the box.
		if ( bootParamCheckBox.isSelected() )
		{
			ip.setVariable("$UPDATE_HBA_BOOT_PARAMETERS$", new String("1"));

		}
		else
		{	ip.setVariable("$UPDATE_HBA_BOOT_PARAMETERS$", new String("0"));
		System.out.println("Set UPDATE_HBA_BOOT_PARAMETERS to 0...");
		}


		// Always lets the wizard continue; the checkbox only sets the variable.
		return true;
	}
	
	//   -------------------------- run() --------------------------
	
	public static int run(String commandLineString)
	{
		// Returns the command's exit status, or -1 if exec or waitFor throws.
		Runtime      rt  = Runtime.getRuntime();
		Process      process = null;
		int          iExitCode = 0;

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
			catch(IOException ioe)
			{
				System.out.println("Got Exception:  "+ioe+".");  
			}           

			// waitFor is called only after standard output reaches its end, so the result is the
			// process's real exit status.
			iExitCode = process.waitFor();
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			iExitCode = -1;
		}
		finally
		{
			// All three process streams are closed even after a failure; close errors are printed,
			// not thrown.
			if (process != null)
			{
				try
				{
					process.getInputStream().close();
					process.getOutputStream().close();
					process.getErrorStream().close();
				}
				catch(IOException ioe)
				{
					System.out.println("Got Exception:  "+ioe+".");
				}
			}
		}

		return(iExitCode);
	}
	
	public String getTitle()
	{
		// "$APP_RUN_MODE$" must be set, or toString throws. A value of "2" gives the
		// continue-installation title, "3" gives the boot-parameters title, and anything else
		// gives null.
		String appRunMode = ip.getVariable("$APP_RUN_MODE$").toString();

		if(appRunMode.equalsIgnoreCase("2"))
		{
			return FLWConstants.getString("continue_installation");
		}
		else if(appRunMode.equalsIgnoreCase("3"))
		{
			return FLWConstants.getString("update_hba_boot_parameters");
		}
		else
		{
			return null;
		}
	}
}
