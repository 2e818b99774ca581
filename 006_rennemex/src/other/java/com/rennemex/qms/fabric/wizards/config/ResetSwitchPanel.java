package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Reset switch panel
 * 
 * 
 */
public class ResetSwitchPanel extends WizardPanel {

	// Components
	QMultiLineLabel resetMsg = new QMultiLineLabel(this, "", false);
	String title = FabricTreeControl.getResource("CfgWiz.reset");
	ConfigWizard cfgWiz;

	/**
	 * Creates the panel for the given wizard and switch.
	 */
	public ResetSwitchPanel(ConfigWizard wiz, Sanbox2 theSwitch) {
		super(wiz, theSwitch);
		cfgWiz = wiz;
		buildPanel();
	}

	/**
	 * Create the components and add them to the panel
	 */
	public void buildPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		// Add title
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JLabel(title), gbc);

		// Add reset message
		resetMsg.setBackground(getBackground());
		resetMsg.setLineWrap(true);
		resetMsg.setWrapStyleWord(true);
		resetMsg.setEditable(false);
		resetMsg.setBorder(BorderFactory.createEmptyBorder(16, 4, 4, 4));
		gbc.weightx = 1;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		add(resetMsg, gbc);
	}

	/**
	 * Update the reset message according to whether changes were made
	 */
	public void fillPanel() {

		// Change message text depending on config changes
		String resetMsg2;
		// The message tells the user whether the wizard has pending changes, so it is rebuilt on
		// every visit.
		if (cfgWiz.changesMade())
			resetMsg2 = FabricTreeControl.getResource("CfgWiz.resetChangedTxt");
		else
			resetMsg2 = FabricTreeControl.getResource("CfgWiz.resetUnchangedTxt");
		resetMsg.setText(resetMsg2);
	}

	/**
	 * Process the command to reset. No related values produced by this method.
	 */
	public void savePanel() {
		// Saving this page resets the switch itself. Nothing is stored in the wizard.
		cfgWiz.getTheSwitch().reset();
	}

	/**
	 * Establish initial focus and/or selection for panel.
	 */
	public void setInitialFocus() {
		// This finds the page by its title, so title must match the one this page was registered
		// under.
		cfgWiz.getPage(title).getButtonPanel().finishButton.requestFocusInWindow();
	}
}
