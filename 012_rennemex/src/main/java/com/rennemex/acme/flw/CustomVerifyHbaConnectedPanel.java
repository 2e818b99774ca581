/*
 * Installer panel that shows one read-only, bevel-bordered paragraph asking the user to connect an
 * adapter, titled from the attach_storage string. createTextPane builds the pane through
 * FLWUtilities, which registers the named styles before the text is inserted.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

public class CustomVerifyHbaConnectedPanel extends CustomCodePanel
{	
	public boolean setupUI(CustomCodePanelProxy ip) {
		// Clears earlier components, so repeated setupUI calls rebuild the pane rather than
		// duplicate it.
		removeAll();

		JTextPane textPane = createTextPane();
		textPane.setEditable(false);
		textPane.setBorder(BorderFactory.createLoweredBevelBorder());
		
		// - customize this panel here -
	    this.setLayout( new GridBagLayout());
	   	// Weights of 1.0 with BOTH fill let the single pane take all the space the panel gets.
	   	this.add(textPane, new GridBagConstraints( 0,0, 1, 1, 1.0, 1.0,
								   GridBagConstraints.NORTH, 
								   GridBagConstraints.BOTH,
								   new Insets(0, 0, 0, 0), 
								   0, 0 ));
						
		return true;
	}
	public String getTitle() 
	{
		return FLWConstants.getString("attach_storage");
	}
	private JTextPane createTextPane() 
	{
		OSServer.getInstance().logMessage(425, "CustomVerifyHbaConnectedPanel: inside createTextPane...");

		String[] initString = {FLWConstants.getString("connect_adapter_for_diagnostics")};
							   
		String[] initStyles = new String[] {FLWUtilities.REGULAR_STYLE};
	    
		JTextPane textPane = FLWUtilities.createTextPane();
		
		FLWUtilities.addTextToDocument(textPane.getStyledDocument(), initString, initStyles);

		OSServer.getInstance().logMessage(425, "CustomVerifyHbaConnectedPanel: Returning from createTextPane...");

		return textPane;
	}
}
