/*
 * Shows a wizard panel with a prompt and a "Show SAN" button. Clicking the button opens a
 * ShowSANTreeDialog owned by the installer frame and given the panel's proxy. Unlike the
 * no-adapter panel, this one enables both Next and Back when it is displayed. A Finish click
 * aborts the installation and sets the cleanup flag.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;

public class CustomShowSANPanel extends CustomCodePanel implements ActionListener {

	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
	JTextPane m_TextPane = null;
	/**
	 * Created and wired to this listener in setupUI; its label is localized through FLWConstants.
	 */
	JButton finishButton = new JButton(FLWConstants.getString("finish"));
	JButton showsanButton = new JButton(SMBWConstants.getString("show_san"));
	JTree m_tree = null;
	JScrollPane m_sp = null;

	public boolean setupUI(CustomCodePanelProxy ip) {
		m_ip = ip;
		gui = (GUIAccess) ip.getService(GUIAccess.class);

		removeAll();

		m_TextPane = FLWUtilities.createTextPane();
		m_TextPane.setPreferredSize(new Dimension(20, 160));

		// Add the panel
		setLayout(new GridBagLayout());
		// The prompt pane fills row 0, with the button box placed in row 3.
		add(m_TextPane, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createGlue()); // left glue
		// Two glue items soak up the free width, which keeps the button at the right.
		buttonBox.add(Box.createGlue()); // left glue
		buttonBox.add(showsanButton);
		add(buttonBox, new GridBagConstraints(0, 3, 1, 1, 1, 1,
				GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// Init the buttons
		finishButton.setEnabled(true);
		finishButton.addActionListener(this);
		// Both buttons report to actionPerformed, which checks the event source.
		showsanButton.addActionListener(this);

		return true;
	}

	public void panelIsDisplayed() {
		// Reset the text pane
		m_TextPane.setText("");

		// Only the bold prompt is shown, and it is rewritten each time the panel appears.
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
				new String[] { FLWConstants
						.getString("press_show_san_to_display_san") },
				new String[] { "BoldStyle" });

		// Enable the next button
		gui.setNextButtonEnabled(true);
		// Enable the back button
		gui.setPreviousButtonEnabled(true);

	}

	public String getTitle() {
		// Labels the tab in the sidebar.
		return SMBWConstants.getString("show_san");
	}

	public void actionPerformed(ActionEvent evt) {
		// Get the source of the event
		if (evt.getSource() == finishButton) {
			// Cancel or Quit Installer
			System.out.println("Quit Wizard Pressed...");
			m_ip.abortInstallation(0);
			// Aborts with code 0 before setting the cleanup flag, the same order as the no-adapter
			// panel.
			CustomJumpToCleanupRule.setJumpToCleanup(true);
		}

		if (evt.getSource() == showsanButton) {
			// Logs whether the proxy is set before it is handed to the dialog.
			if (m_ip == null) {
				System.out.print("m_ip is null\n");
			} else {
				System.out.print("m_ip is not null\n");
			}
			// The dialog's owner is the installer frame taken from the GUI service, and it
			// receives the proxy as well.
			JDialog dlg = new ShowSANTreeDialog(gui.getFrame(), m_ip);
			System.out.print("Created dialog...\n");
			dlg.show();
		}
	}

}
