/*
 * Collects a new admin password for the wizard and keeps the page's Next button enabled only while
 * the entry is acceptable. Both password fields report edits to this panel as document events, and
 * each edit re-runs setNextButton, which checks length, the literal word "password" and whether
 * the two fields match. It shows the reason for any failure in a red label. The constructor lays
 * out the panel and then clears the fields, and fillPanel clears them again and re-validates each
 * time the page is shown. savePanel passes the first field's text to the wizard and wipes both
 * fields.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QPasswordField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The contents of the password panel in the Fabric Configuration wizard.
 */

public class AdminPasswordPanel extends WizardPanel implements DocumentListener
{
	/**
	 * Inclusive length bounds for the password; MAX_PW_LEN is also the width argument given to
	 * both fields.
	 */
	public static final int MIN_PW_LEN = 8;
	public static final int MAX_PW_LEN = 20;

	private String title = FabricTreeControl.getResource ("CfgWiz.adminPasswordTtl");
	private JLabel password1Lbl = new JLabel();
	private JLabel password2Lbl = new JLabel();
	private QPasswordField password1 = new QPasswordField(MAX_PW_LEN);
	private QPasswordField password2 = new QPasswordField(MAX_PW_LEN);
	private JLabel errMsg = new JLabel();
	ConfigWizard	cfgWiz;
	/**
	 * Literal text that setNextButton refuses as a password; the check is an exact, case-sensitive
	 * char comparison.
	 */
	private static final char [] PASSWORD = "password".toCharArray();

	public AdminPasswordPanel (ConfigWizard cfgWiz, Sanbox2 sanbox)
	{
		super (cfgWiz, sanbox);
		// Kept so setNextButton and savePanel can reach the wizard's pages and password store.
		this.cfgWiz = cfgWiz;
		buildPanel ();
		fillPanelData ();
	}

	public void buildPanel ()
	{
		GridBagConstraints gbc = new GridBagConstraints ();

		setLayout (new GridBagLayout ());
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add (new JLabel (title), gbc);

		String desc = FabricTreeControl.getResource ("CfgWiz.passwordDesc");
		QMultiLineLabel descLbl = new QMultiLineLabel (this, desc, false);
		descLbl.setBorder (BorderFactory.createEmptyBorder (8, 4, 4, 4));
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets (8, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(descLbl, gbc);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		String pw1Str = FabricTreeControl.getResource ("CfgWiz.passwordLbl1");
		password1Lbl.setText (pw1Str);
		gbc.insets = new Insets (8, 30, 0, 4);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.gridwidth = 2;
		add (password1Lbl, gbc);
		gbc.insets = new Insets (8, 16, 0, 30);
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		password1.setMargin (ConfigWizard.TF_MARGIN);
		password1.getDocument().addDocumentListener (this);
		// The "name" property lets handleDocEvent tell which field's document fired, since both
		// documents share this one listener.
		password1.getDocument().putProperty ("name", "password1");
		add (password1, gbc);

		String pw2Str = FabricTreeControl.getResource ("CfgWiz.passwordLbl2");
		password2Lbl.setText (pw2Str);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets (8, 30, 0, 30);
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.gridwidth = 2;
		add (password2Lbl, gbc);
		gbc.insets = new Insets (8, 16, 0, 30);
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		password2.setMargin (ConfigWizard.TF_MARGIN);
		password2.getDocument().addDocumentListener (this);
		password2.getDocument().putProperty ("name", "password2");
		add (password2, gbc);

		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets (16, 8, 8, 8);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		errMsg.setForeground (Color.RED);
		add(errMsg, gbc);

		gbc.weightx = 0.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		// Empty filler takes all leftover height (weighty 1, remaining rows), keeping the fields
		// packed at the top.
		add (new JPanel(), gbc);
	}

	public void fillPanelData ()
	{
		password1.setText ("");
		password2.setText ("");
	}

	public void fillPanel ()
	{
		// Clears both fields; the explicit re-check below makes the message and Next button match
		// the empty fields on every visit.
		fillPanelData ();
		setNextButton ();
	}

	public void savePanel ()
	{
		// Only the first field is read, which is enough because Next is enabled only when both
		// fields hold identical text.
		cfgWiz.setPassword (new String (password1.getPassword()));
		// Clearing fires removeUpdate, so setNextButton runs again and shows the no-password
		// message with Next disabled.
		password1.setText ("");
		password2.setText ("");
	}

	public void insertUpdate (DocumentEvent e)
	{
		handleDocEvent (e);
	}

	public void removeUpdate (DocumentEvent e)
	{
		handleDocEvent (e);
	}

	public void changedUpdate (DocumentEvent e)
	{
		handleDocEvent (e);
	}

	private void handleDocEvent (DocumentEvent e)
	{
		Document doc = e.getDocument ();
		// Every document this panel listens to gets a "name" in buildPanel, so getProperty is not
		// null for events arriving here.
		if (doc.getProperty ("name").equals ("password1") ||
			doc.getProperty ("name").equals ("password2"))
		{
			setNextButton ();
		}
	}

	private void setNextButton ()
	{
		// Checks run in order and the first failure sets the message. For example, "abc" in both
		// fields fails as too short before matching is checked, and a valid 12-character entry
		// with a different confirmation fails as not matching.
		boolean enabled = false;
		String errStr = null;
		char[] pw1 = password1.getPassword();
		char[] pw2 = password2.getPassword();
		// An empty first field is reported as no password, whatever the second field holds.
		if (pw1 != null && pw1.length != 0)
		{
			if (pw1.length < MIN_PW_LEN)
				errStr = FabricTreeControl.getResource ("CfgWiz.passwordTooShort");
			else if (pw1.length > MAX_PW_LEN)
				errStr = FabricTreeControl.getResource ("CfgWiz.passwordTooLong");
			else if (Arrays.equals(pw1, PASSWORD))
				errStr = FabricTreeControl.getResource ("CfgWiz.passwordPassword");
			else if (! Arrays.equals (pw1, pw2))
				errStr = FabricTreeControl.getResource ("CfgWiz.passwordsDontMatch");
			else
			{
				// An empty string clears any earlier error text in the label.
				errStr = "";
				enabled = true;
			}
		}
		else
			errStr = FabricTreeControl.getResource ("CfgWiz.noPassword");
		errMsg.setText (errStr);
		// The page is found by this panel's title, so the title must be the one the wizard
		// registered the page under.
		Page page = cfgWiz.getPage(cfgWiz.getPageIndex(title));
		page.getButtonPanel().nextButton.setEnabled (enabled);
	}

	public void setInitialFocus ()
	{
        password1.requestFocusInWindow();
	}
}
