/*
 * Shows a wizard panel that warns about the current STORPORT.SYS version, with a bold message
 * above a quit button aligned to the right. setupUI gets the GUIAccess service from the proxy and
 * builds the layout. panelIsDisplayed refills the message each time the panel appears.
 * actionPerformed aborts the installation when quit is clicked and sets the static flag in
 * CustomJumpToCleanupRule. setupUI must run before panelIsDisplayed, because it assigns gui and
 * m_TextPane.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;

public class CustomSysVersionWarningPanel
	extends CustomCodePanel
	implements ActionListener {

	CustomCodePanelProxy m_ip;

	GUIAccess gui = null;

	JTextPane m_TextPane = null;
	JTree m_tree = null;
	JButton quitButton = new JButton(FLWConstants.getString("quit"));
	JScrollPane m_sp = null;

	public CustomSysVersionWarningPanel() {
		super();
	}

	public boolean setupUI(CustomCodePanelProxy ip) {
		m_ip = ip;
		// The GUIAccess Class object is cached in a static field and loaded through class$ only
		// the first time it is needed.
		gui =
			(GUIAccess) ip.getService(
				(class$com$zerog$ia$api$pub$GUIAccess != null
					? class$com$zerog$ia$api$pub$GUIAccess
					: (class$com$zerog$ia$api$pub$GUIAccess =
						class$("com.zerog.ia.api.pub.GUIAccess"))));

		// Clearing existing children lets setupUI run again without adding a second text pane and
		// button box.
		removeAll();

		m_TextPane = FLWUtilities.createTextPane();
		// The width of 20 is nominal; fill BOTH with weight 1.0 stretches the pane to the panel
		// width, while the height of 160 reserves room for the message.
		m_TextPane.setPreferredSize(new Dimension(20, 160));
		setLayout(new GridBagLayout());
		add(
			m_TextPane,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTH,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));

		// The glue in front takes up the spare width, which pushes the quit button to the right
		// edge of the box.
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createGlue());
		buttonBox.add(Box.createGlue());
		buttonBox.add(Box.createGlue());
		buttonBox.add(Box.createGlue());
		buttonBox.add(quitButton);
		add(
			buttonBox,
			new GridBagConstraints(
				0,
				3,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.SOUTH,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
		quitButton.setEnabled(true);
		// Removing before adding leaves exactly one registration of this listener even when
		// setupUI is called again, so one click causes one abort.
		quitButton.removeActionListener(this);
		quitButton.addActionListener(this);
		return true;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#panelIsDisplayed()
	 */
	public void panelIsDisplayed() {
		// Clearing first keeps a repeated display from appending the message a second time.
		m_TextPane.setText("");
		// The message is two localized parts with the current STORPORT.SYS version in parentheses
		// between them.
		FLWUtilities.addTextToDocument(
			m_TextPane.getStyledDocument(),
			new String[] {
				FLWConstants.getString("warning_storport_sys_version_update_1")
					+ "(STORPORT.SYS version "
					+ OSServer.Storport_sys_current
					+ ") "
					+ FLWConstants.getString(
						"warning_storport_sys_version_update_2"),
				},
			new String[] { "BoldStyle", "BoldStyle", "BoldStyle" });
		gui.setNextButtonEnabled(true);
		gui.setPreviousButtonEnabled(false);
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#getTitle()
	 */
	public String getTitle() {
		return FLWConstants.getString("quit_wizard");
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == quitButton) {
			System.out.println("Quit Wizard Pressed...");
			// The abort is requested first, and then the cleanup flag is set for the
			// CustomJumpToCleanupRule check.
			m_ip.abortInstallation(0);
			CustomJumpToCleanupRule.setJumpToCleanup(true);
		}

	}

	static Class class$com$zerog$ia$api$pub$GUIAccess;

	// Returns the Class object associated with the class or interface with the given string name.
	static Class class$(String s) {

		// A missing class becomes NoClassDefFoundError, an unchecked error, so the field
		// initializer in setupUI needs no try block.
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
} // class CustomSysVersionWarningPanel
