/*
 * Asks the user to attach storage and offers a button that opens a storage tree dialog. setupUI
 * disables Previous and shows read-only instruction text above the button. It also wires the
 * button to showStoragePressed, which builds the dialog on the installer frame using the proxy and
 * GUI service stored by setupUI.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextPane;

public class CustomVerifyStoragePanel extends CustomCodePanel
{
	JButton m_ShowStorageJButton = null;
	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
	
	public boolean setupUI(CustomCodePanelProxy ip)
	{
		m_ip = ip;
	 	gui = (GUIAccess) ip.getService(com.zerog.ia.api.pub.GUIAccess.class);
	    // Previous is disabled here during setup, not when the panel is displayed.
	    gui.setPreviousButtonEnabled(false);	
		removeAll();
		
       	JTextPane textPane = createTextPane();
       	textPane.setEditable(false);
       	// The helper returns a plain pane; read-only mode and the lowered bevel border are added
       	// here.
       	textPane.setBorder(BorderFactory.createLoweredBevelBorder());
       	setLayout(new GridBagLayout());
       	add(textPane, 
       	  			new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
       	  							       GridBagConstraints.NORTH, 
       	  							       GridBagConstraints.BOTH, 
       	  							       new Insets(0,0,0,0), 0, 0));
        m_ShowStorageJButton = new JButton(SMBWConstants.getString("show_san"));
		m_ShowStorageJButton.addActionListener(new ActionListener()
			{ public void actionPerformed(ActionEvent e) { showStoragePressed(e); }});
		// A SOUTHEAST anchor with no fill keeps the button at its natural size in the lower right
		// of its cell.
		add(m_ShowStorageJButton, 
			new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
								   GridBagConstraints.SOUTHEAST, 
							       GridBagConstraints.NONE, 
							       new Insets(0,0,0,0), 0, 0));
		return true;
	}
	
	
	/**
	 * Prints whether m_ip is set, then builds and shows the dialog with it either way; gui must
	 * already be set by setupUI.
	 */
	void showStoragePressed(ActionEvent e)
	{
		if(m_ip == null ) System.out.print("m_ip is null\n");
		else System.out.print("m_ip is not null\n");
		JDialog dlg = new SANTreeDialog(gui.getFrame(), m_ip);
		System.out.print("Created dialog...\n");
		dlg.show();
	}
	public String getTitle()
	{
		return SMBWConstants.getString("attach_storage");
	}
 	/**
 	 * Logs on entry and exit, and fills a new pane with the localized instruction text in the
 	 * regular style.
 	 */
 	private JTextPane createTextPane()
 	{
		OSServer.getInstance().logMessage(425, 
		  "CustomVerifyStoragePanel: inside createTextPane...");

 		String[] initString = 
 				{
 				SMBWConstants.getString("attach_storage_verify")
 				};
		String[] initStyles = {"RegularStyle"};
		JTextPane textPane = FLWUtilities.createTextPane();
		FLWUtilities.addTextToDocument(textPane.getStyledDocument(), 
										initString, initStyles);
		OSServer.getInstance().logMessage(425, 
		  "CustomVerifyStoragePanel: Returning from createTextPane...");
		return textPane;
 	}
}
