/*
 * Builds a form for HBA parameters: a two-line description, combo boxes for boot port name and
 * boot LUN ID, check boxes for BIOS and extended logging, and a Save button. All of these are
 * placed on a GridBagLayout by reusing one GridBagConstraints object. setupUI fills the port list
 * with four fixed entries and the LUN list with 0 to 255. getTitle names a fixed HBA, and
 * okToContinue always lets the wizard advance. The static run helper executes an external command,
 * echoes its standard output and returns the exit code.
 */
package com.rennemex.acme.flw;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class CustomUpdateNVRAMParamsPanel extends CustomCodePanel
{
	// Member variables -----------------------------------------
	CustomCodePanelProxy ip = null;
	
	JLabel descriptionLabel1 = new JLabel();
	JLabel descriptionLabel2 = new JLabel();
	
	JLabel bootPortLabel = new JLabel();
	JComboBox bootPortComboBox = new JComboBox();

	JLabel bootLunIDLabel = new JLabel();
	JComboBox bootLunIDComboBox = new JComboBox();
	
	JLabel enableBIOSLabel = new JLabel();
	JCheckBox enableBIOSCheckBox = new JCheckBox();
	
	JLabel enableExtendedLoggingLabel = new JLabel();
	JCheckBox enableExtendedLoggingCheckBox = new JCheckBox();

	JButton saveButton = new JButton("Save");

	// Overriden methods ----------------------------------------
	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) 
	{
		ip = customCodePanelProxy;		
		boolean result = true;

		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);

		// One constraints object is reused for every add. GridBagLayout copies the constraints at
		// each add, but any field not reset before the next add carries over. For example, fill is
		// never set for the description labels, so they keep the default NONE.
		GridBagConstraints gbc = new GridBagConstraints();
		
		descriptionLabel1.setText("The following parameters can be changed for the HBA. Please make any changes");
		descriptionLabel2.setText("necessary and click the 'Save' button to save the new parameters.");		

		gbc.gridx = 0;
		gbc.gridy = 0;
		// A width of 8 spans columns 0 to 7, so the description runs across the whole form. Rows 2
		// and 7 receive no component and stay empty.
		gbc.gridwidth = 8;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.SOUTHWEST;	
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(descriptionLabel1, gbc);

		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;	
		add(descriptionLabel2, gbc);


		// Labels take columns 2 to 3 anchored EAST and combo boxes take columns 4 to 5 anchored
		// WEST, so each label meets its field at the shared column boundary.
		bootPortLabel.setText("Boot Port Name: ");
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;	
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(bootPortLabel, gbc);

		gbc.gridx = 4;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.WEST;	
		gbc.fill = GridBagConstraints.NONE;	
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(bootPortComboBox, gbc);

		
		bootLunIDLabel.setText("Boot LUN ID: ");
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;	
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(bootLunIDLabel, gbc);

		gbc.gridx = 4;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.WEST;	
		gbc.fill = GridBagConstraints.NONE;	
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(bootLunIDComboBox, gbc);


		// Each check box sits alone in column 3, right against its label starting at column 4, so
		// the boxes line up just left of the combo boxes above.
		gbc.gridx = 3;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.EAST;	
		gbc.fill = GridBagConstraints.NONE;	
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(enableBIOSCheckBox, gbc);

		enableBIOSLabel.setText("Enable BIOS ");
		gbc.gridx = 4;
		gbc.gridy = 5;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.WEST;	
		gbc.fill = GridBagConstraints.NONE;	
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(enableBIOSLabel, gbc);
		

		gbc.gridx = 3;
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.EAST;	
		gbc.fill = GridBagConstraints.NONE;	
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(enableExtendedLoggingCheckBox, gbc);

		enableExtendedLoggingLabel.setText("Enable Extended Logging ");
		gbc.gridx = 4;
		gbc.gridy = 6;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.WEST;	
		gbc.fill = GridBagConstraints.NONE;	
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(enableExtendedLoggingLabel, gbc);
		

		// Column 7, row 8 places Save at the lower right; no anchor is set here, so it keeps WEST
		// from the logging label.
		gbc.gridx = 7;
		gbc.gridy = 8;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;	
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(saveButton, gbc);
		


		bootPortComboBox.setEditable(false);
		bootPortComboBox.addItem("21-00-00-00-AA-AA-AA-AA");
		bootPortComboBox.addItem("21-00-00-00-AA-AA-AA-BB");
		bootPortComboBox.addItem("21-00-00-00-AA-AA-AA-CC");
		bootPortComboBox.addItem("21-00-00-00-AA-AA-AA-DD");

		bootLunIDComboBox.setEditable(false);
		// The items are the decimal strings "0" to "255", 256 entries, so list index i holds LUN
		// value i.
		for(int i=0; i<256; i++)
		{
			bootLunIDComboBox.addItem(Integer.toString(i,10));
		}

		return result;
	}
	
	public String getTitle() 
	{
		String title = "Configurable Parameters for HBA 21-00-00-00-EA-01-00-10";
		return title;
	}

	public boolean okToContinue() 
	{
		return true;
	}

	/**
	 * Runs a command and echoes its standard output line by line. Returns the exit code, or -1 if
	 * the command cannot be started.
	 */
	public static int run(String commandLineString) 
	{
		Runtime rt = Runtime.getRuntime();
		Process process = null;
		int iExitCode = 0;

		try{
			process = rt.exec(commandLineString);
			CustomInstallDriverAction.drainErrorStream(process);
			BufferedReader pOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			try{
				// Standard output is read to end of stream before waitFor, so the child cannot
				// stall on a full output pipe. A read error is only printed, and the method still
				// goes on to wait for the exit code.
				for(String s = pOut.readLine(); s!=null; s = pOut.readLine())
				{
					System.out.println(s);
				}
			} catch(IOException e)
			{
				System.out.println("Got Exception:  " + e + ".");
			}
			// waitFor blocks until the process ends, and its value is returned unless an exception
			// occurs first.
			iExitCode = process.waitFor();
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			// Any exception from exec or waitFor, such as a command that cannot be found, makes
			// the result -1.
			iExitCode = -1;
		}
		finally
		{
			if (process != null)
			{
				try{
					// Running in finally, this closes the process's stdout and stdin on both the
					// success and failure paths.
					process.getInputStream().close();
					process.getOutputStream().close();
				} catch(IOException e)
				{
					System.out.println(e.toString());
				}
			}
		}
		return iExitCode;
	}
}
