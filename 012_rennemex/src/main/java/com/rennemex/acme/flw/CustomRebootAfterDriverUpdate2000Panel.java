/*
 * Final wizard page after a driver update that needs a reboot. It shows a bold warning, turns off
 * the wizard's Next and Previous buttons and offers two buttons of its own. Finish aborts the
 * installation and flags a jump to cleanup. Reboot Now logs the press and asks OSServer to restart
 * the machine. The GUIAccess service is fetched on each setupUI through a lazily cached Class
 * object.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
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
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;

public class CustomRebootAfterDriverUpdate2000Panel extends CustomCodePanel
            implements ActionListener
{
    /* -------------- Panel Related Data Members --------------*/
    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;
    JTextPane m_TextPane = null;
    JButton finishButton = new JButton(FLWConstants.getString("finish"));
    JButton rebootNowButton  = new JButton(FLWConstants.getString("reboot_now"));
    JTree                        m_tree = null;
    JScrollPane                  m_sp = null;

    //--------------------------------------------------------------

    static Class guiAccessClass;

    public boolean setupUI(CustomCodePanelProxy ip)
    {
	m_ip = ip;
    // The Class object is resolved on first use and kept in the static field, so later setups skip
    // Class.forName.
    gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);


	// Clears earlier children so that rebuilding the panel does not stack a second copy of the
	// widgets.
	removeAll();
	m_TextPane = FLWUtilities.createTextPane();

	m_TextPane.setPreferredSize( new Dimension(20, 160));
	setLayout(new GridBagLayout());

	add(m_TextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	// Two glue pieces on each side of Reboot Now push Finish to the right edge and centre Reboot
	// Now in the space to its left.
	Box buttonPanel = Box.createHorizontalBox();
	buttonPanel.add(Box.createGlue());
	buttonPanel.add(Box.createGlue());
	buttonPanel.add(rebootNowButton);
	buttonPanel.add(Box.createGlue());
	buttonPanel.add(Box.createGlue());
    buttonPanel.add(finishButton);
	// Grid row 3 places the buttons below the text pane; rows 1 and 2 hold nothing.
	add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	rebootNowButton.addActionListener(this);
	finishButton.setEnabled(true);
	finishButton.addActionListener(this);
	return true;
    }


    public void panelIsDisplayed()
    {
	m_TextPane.setText("");
	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
	new String [] {
		"\n" + FLWConstants.getString("warning_reboot_required_press_reboot_now")},
		new String [] { "BoldStyle"});
	// With Next and Previous off, the panel's own buttons are the only way to leave this page.
	gui.setNextButtonEnabled(false);
	gui.setPreviousButtonEnabled(false);
    }



    public String getTitle()
    {
      return SMBWConstants.getString("installation_complete");
    }

    public void actionPerformed(ActionEvent evt)
    {
	if (evt.getSource() == finishButton) {
		System.out.println("Quit Wizard Pressed...");
		// Aborts with exit code 0, then sets the cleanup-jump flag through
		// CustomJumpToCleanupRule.
		m_ip.abortInstallation(0);
	    CustomJumpToCleanupRule.setJumpToCleanup(true);
	}

	if (evt.getSource() == rebootNowButton) {
	    OSServer.getInstance().logMessage(425, "Reboot Now pressed ");
		// Disabled at once so that a second click cannot start another reboot while the first is
		// under way.
		rebootNowButton.setEnabled(false);
	    // The auto-reboot flag is set to 3 before startReboot is called with 0 and the shutdown
	    // message.
	    OSServer.getInstance().setAutoRebootFlag(3);
	    OSServer.getInstance().startReboot(0, FLWConstants.getString("system_going_down_for_reboot"));
	}
    }

	/**
	 * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError so the lookup
	 * can sit inside a field assignment expression.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
