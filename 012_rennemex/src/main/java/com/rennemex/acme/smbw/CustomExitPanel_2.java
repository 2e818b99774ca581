/*
 * Final wizard panel. setupUI clears the panel, shows a read-only bevelled text pane with the
 * localized farewell message, and writes a string value MGMT set to "false" under a product
 * registry key. It always returns true, so the panel is always shown.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

/**
 * Custom code panel for the last panel in the Wizard
 * Installer
 */

public class CustomExitPanel_2 extends CustomCodePanel
{
	
	/**
	 * Builds the panel and records the MGMT value in the registry.
	 */
	public boolean setupUI(CustomCodePanelProxy ip)
	{
		// Clears earlier contents so that calling setupUI again does not stack a second text pane.
		removeAll();
		JTextPane textPane = createTextPane();
		textPane.setEditable(false);
		textPane.setBorder(BorderFactory.createLoweredBevelBorder());
		setLayout(new GridBagLayout());
		// Weights of 1.0 in both directions with BOTH fill let the text pane fill the whole panel.
		add(textPane, new GridBagConstraints
						(0, 0, 1, 1, 1.0D, 1.0D,
						GridBagConstraints.NORTH,
						GridBagConstraints.BOTH, 
						new Insets(0, 0, 0, 0), 0, 0));

        // Creates the key first so that the value written below has a key to go in.
        OSServer.getInstance().createWindowsRegistryKey(
            "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");        
        
        WindowsRegistryElement wre= new WindowsRegistryElement();
        // Type code 1 is one of the two codes that AcuQLFeature's uninstall accepts as a runnable
        // string value.
        wre.setValue(1, "false");     
        OSServer.getInstance().setWindowsRegistryValue(
            "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);
		
		return true;
	}
	
	public String getTitle() { return SMBWConstants.getString("installation_complete"); }
	
	private JTextPane createTextPane()
	{
		// Parallel arrays: each text entry is styled by the entry at the same index in initStyles.
		String[] initString = {					
			SMBWConstants.getString("thank_you_and_goodbye") };
			
		String[] initStyles = { "RegularStyle" };
		JTextPane textPane = FLWUtilities.createTextPane();
		FLWUtilities.addTextToDocument(textPane.getStyledDocument(), initString, initStyles);
		return textPane;
	}
}
