/*
 * Builds a wizard page that collects a new login password and passes it to the owning
 * ConfigWizard. buildPanel lays out the title, description, label and field once, from the
 * constructor; fillPanel clears the field; savePanel hands the typed text to the wizard, or a
 * built-in default when the field is empty.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QPasswordField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Change login password
 * 
 */
public class LoginPanel extends WizardPanel {

	private String title = FabricTreeControl.getResource("CfgWiz.loginTtl");
	private JLabel password1Lbl = new JLabel();
	private QPasswordField password1 = new QPasswordField(20);
	/**
	 * Wizard that receives the password in savePanel; it is assigned in the constructor before
	 * buildPanel runs.
	 */
	ConfigWizard cfgWiz;

	// Default password used when nothing is entered.
	private static final char[] PASSWORD = "password".toCharArray();

	public LoginPanel(ConfigWizard wiz, Sanbox2 theSwitch) {
		super(wiz, theSwitch);
		cfgWiz = wiz;
		buildPanel();
	}

	public void buildPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		// Add title
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// REMAINDER closes the row, so the title and then the description each sit on a row of
		// their own.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add(new JLabel(title), gbc);

		// Create description
		String loginDesc = FabricTreeControl.getResource("CfgWiz.loginDesc");
		QMultiLineLabel desc = new QMultiLineLabel(this, loginDesc, false);
		desc.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));

		// Add description
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(8, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(desc, gbc);

		// Build password components
		String passwordLbl = FabricTreeControl
				.getResource("CfgWiz.passwordLbl");
		password1Lbl.setText(passwordLbl);

		// Add Password
		gbc.insets = new Insets(8, 30, 0, 4);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		// The label spans two columns and the field takes the rest of the same row.
		gbc.gridwidth = 2;
		add(password1Lbl, gbc);
		gbc.insets = new Insets(8, 0, 0, 30);
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		password1.requestFocus();
		password1.setMargin(ConfigWizard.TF_MARGIN);
		password1.getDocument().putProperty("name", "password1");
		add(password1, gbc);

		// Add filler panel.
		gbc.weightx = 0;
		// The filler takes all spare vertical space (weighty 1), keeping the rows above pinned to
		// the top.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		add(new JPanel(), gbc);
	}

	/**
	 * Fill panel with appropriate data
	 */
	public void fillPanel() {
		// Clearing on each fill means that leaving the page without typing stores the default, not
		// an earlier entry.
		password1.setText("");
	}

	/**
	 * Verify changes and store them
	 */
	public void savePanel() {

		// If nothing was entered, make password default
		if (password1.getPassword().length == 0) {
			// A blank field gives getPassword() a length of 0, so the default is stored instead of
			// an empty string.
			cfgWiz.setLoginPassword(new String(PASSWORD));
		} else
			cfgWiz.setLoginPassword(new String(password1.getPassword()));
	}

	/**
	 * Establish initial focus and/or selection for panel.
	 */
	public void setInitialFocus() {
		password1.requestFocus();
	}
}
