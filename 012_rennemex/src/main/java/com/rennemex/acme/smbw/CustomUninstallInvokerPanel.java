/*
 * Shows a bold please-wait message while an uninstall step runs in the background. setupUI builds
 * the single-pane layout and stores the GUI service. panelIsDisplayed depends on that service, so
 * setupUI must run first; it disables both navigation buttons and starts the worker thread that
 * calls runUninstaller.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTextPane;

public class CustomUninstallInvokerPanel extends CustomCodePanel
{
	CustomCodePanelProxy m_ip = null;
	GUIAccess gui = null;
	JTextPane m_JTextPane = null;
 
	public boolean setupUI(CustomCodePanelProxy ip)
	{
		m_ip = ip;
	 	gui = (GUIAccess) ip.getService(com.zerog.ia.api.pub.GUIAccess.class);
       	// Clears widgets left by an earlier setupUI call so the pane is not added twice.
       	removeAll();
		setLayout(new GridBagLayout());
		m_JTextPane = FLWUtilities.createTextPane();
       	String[] initString = new String[1];
		String[] initStyles = new String[1] ;
		initString[0] = SMBWConstants.getString("please_wait_for_uninstaller");
		initStyles[0] = "BoldStyle";
		FLWUtilities.addTextToDocument(m_JTextPane.getStyledDocument(), 
										initString, initStyles);
		// A weight of 1 with BOTH fill lets the message pane take all of the panel's space.
		add(m_JTextPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
		return true;
	}			
	
  	public void panelIsDisplayed()
	{
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		//run the uninstaller
		new CustomUninstallInvokerPanel$1(this).start();
	}

	void runUninstaller()
	{
	}
}
