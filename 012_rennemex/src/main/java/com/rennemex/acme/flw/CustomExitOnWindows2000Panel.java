/*
 * Shows a dead-end wizard page with bold text keyed "wizard_only_support_2003_32bit" and
 * "press_finish_to_exit", and a Finish button. setupUI lays out the text pane and button and
 * stores the proxy and GUI service. Each time the page appears, panelIsDisplayed rewrites the text
 * and disables Next and Previous, leaving Finish as the only way on. Finish aborts the
 * installation with code 0 and sets the static cleanup flag on CustomJumpToCleanupRule.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;

public class CustomExitOnWindows2000Panel extends CustomCodePanel
	implements ActionListener {

	/**
	 * Kept from setupUI so actionPerformed can abort the installation.
	 */
	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
	/**
	 * Built in setupUI; panelIsDisplayed uses it and so must run after setupUI.
	 */
	javax.swing.JTextPane m_TextPane = null;
	
	
	JButton finishButton = new JButton(
			FLWConstants.getString("finish"));

	public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {
		m_ip = customCodePanelProxy;
		// Looks up the GUIAccess Class by name on the first call only, then reuses the cached
		// static value.
		gui = (GUIAccess) (customCodePanelProxy.getService(class$com$zerog$ia$api$pub$GUIAccess == null ? (class$com$zerog$ia$api$pub$GUIAccess = class$("com.zerog.ia.api.pub.GUIAccess")) : class$com$zerog$ia$api$pub$GUIAccess));
		// Clears components from an earlier setupUI call so the layout is not duplicated.
		removeAll();

		// create text area
		m_TextPane = FLWUtilities.createTextPane();
		// Fill BOTH with weight 1.0 lets the pane grow past this preferred size.
		m_TextPane.setPreferredSize( new Dimension( 20, 160) );

		// add it to the panel
		this.setLayout(new GridBagLayout());
		this.add(m_TextPane,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTH, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createGlue());
		
		// The glue before the button pushes Finish to the box's right end.
		buttonBox.add(Box.createGlue());
		buttonBox.add( finishButton );
		
		// Grid rows 1 and 2 are empty, so the box lands right under the text pane.
		this.add(buttonBox,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
						GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

		// Now let's set up some listeners and actions
		finishButton.setEnabled(true);
		finishButton.addActionListener(this);
		return true;
	}

	public void panelIsDisplayed() {
		// update the text from our strings file
		m_TextPane.setText( "" );
		FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(),
			new String[]
			{
				SMBWConstants.getString("wizard_only_support_2003_32bit") + "\n\n",
				SMBWConstants.getString("press_finish_to_exit")
			},
			new String[]
			{
				"BoldStyle",
				"BoldStyle"
			} );
		
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);

	}

	public String getTitle() {
		return SMBWConstants.getString("finish");
	}

	public void actionPerformed(java.awt.event.ActionEvent evt) {
		if (evt.getSource() == finishButton) {
			System.out.println("Quit Wizard Pressed...");
			m_ip.abortInstallation(0);
			CustomJumpToCleanupRule.setJumpToCleanup(true);
		}

	}

	
	/**
	 * Returns a <code>Class</code> object that represents the class with the specified name.
	*/
	static Class class$(String className) {
		Class returnClass;

		try {
			// ClassNotFoundException becomes the unchecked NoClassDefFoundError, so callers need
			// no try block.
			returnClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return returnClass;
	}
	
	/**
	 * Stays null until setupUI in this class first resolves it.
	 */
	static Class class$com$zerog$ia$api$pub$GUIAccess;	
}
