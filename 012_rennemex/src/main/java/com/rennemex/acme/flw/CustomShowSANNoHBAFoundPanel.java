/*
 * Shows a dead-end panel for when no adapter is detected. On display it prints a notice, enables
 * its own Finish button and disables the wizard's Next and Back, which leaves Finish as the only
 * way on. Pressing Finish aborts the installation and then sets the cleanup-jump flag.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class CustomShowSANNoHBAFoundPanel extends CustomCodePanel implements ActionListener {
	
	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
	JTextPane m_TextPane  = null;
        /**
         * Created when the panel is constructed; its label is localized through FLWConstants.
         */
        JButton finishButton = new JButton(FLWConstants.getString("finish"));
	
	public boolean setupUI(CustomCodePanelProxy ip) {
		System.out.println("**********Inside CustomNoHBAFoundPanel ********");
		m_ip = ip;
		gui =(GUIAccess) ip.getService(GUIAccess.class);
		
		removeAll(); // Make sure there are no other components already.

		// Add the text pane
		m_TextPane  = FLWUtilities.createTextPane();
		// Read-only, so the user cannot edit the notice.
		m_TextPane.setEditable(false);
		m_TextPane.setPreferredSize(new Dimension(20, 160));
		m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());
		JScrollPane sp = new JScrollPane(m_TextPane);

		// Add the panel
		setLayout(new GridBagLayout());
		// The message pane fills row 0, and the button box sits below it in row 3.
		add(sp, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, 
                                               new Insets(0,0,0,0), 0, 0));

		// Add the button

		Box buttonBox = Box.createHorizontalBox();
		// The glue takes up the spare width, which pushes Finish to the right edge.
		buttonBox.add(Box.createGlue()); // left glue
		buttonBox.add(finishButton);
		add(buttonBox, new GridBagConstraints(0, 3, 1, 1, 1, 1,
										  GridBagConstraints.SOUTH,
										  GridBagConstraints.BOTH, 
										  new Insets(0,0,0,0), 0, 0));

		// Init the button
		finishButton.setEnabled(false);
        // The button starts disabled, and panelIsDisplayed enables it once the message is written.
        finishButton.addActionListener(this);
		

		return true;
	}

	public void panelIsDisplayed() {
		// Reset the text pane
		m_TextPane.setText("");
		
		FLWUtilities.addTextToDocument(
				m_TextPane.getStyledDocument(),
				new String[] { 
					FLWConstants.getString("no_rennemex_hba_detected"),
					"\n\n",
					FLWConstants.getString("press_finish_to_exit")
				},
				new String[] { "BoldStyle","RegularStyle","BoldStyle"});

		
		// Enable the finish button
                finishButton.setEnabled( true );
		// Disable the next and previous buttons
		gui.setNextButtonEnabled(false);
		// With Next and Back disabled, Finish is the only control that moves the user on.
		gui.setPreviousButtonEnabled(false);

	}
	
	public void actionPerformed(ActionEvent evt) {
        // Get the source of the event
        if (evt.getSource() == finishButton) {
           //Cancel or Quit Installer
           System.out.println("Quit Wizard Pressed...");
           // Aborts with code 0 first, then flags the cleanup rule so the installer jumps to its
           // cleanup step.
           m_ip.abortInstallation(0);
           CustomJumpToCleanupRule.setJumpToCleanup(true);
        }
    }

}
