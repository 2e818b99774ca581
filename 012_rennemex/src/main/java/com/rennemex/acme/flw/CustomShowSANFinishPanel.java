/*
 * Shows the wizard's closing panel: a completion message, Previous left on and Next off, with a
 * Finish button and, if the OS layer reports a reboot is needed when the panel is built, a Reboot
 * Now button. Finish aborts the installation with code 0 and then sets the cleanup-jump flag.
 * Reboot Now disables itself and starts a system reboot.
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

public class CustomShowSANFinishPanel extends CustomCodePanel implements ActionListener
{
	
	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
	JTextPane m_TextPane = null;
	JButton finishButton = new JButton(FLWConstants.getString("finish"));
	JButton rebootNowButton = new JButton(FLWConstants.getString("reboot_now"));
	JTree  m_tree = null;
	JScrollPane m_sp = null;

	
	/**
	 * rebootRequired is checked only here, so whether Reboot Now appears depends on the reboot
	 * state when the panel is built, not when it is shown.
	 */
	public boolean setupUI(com.zerog.ia.api.pub.CustomCodePanelProxy ip)
	{
		m_ip = ip;
		
		gui = (GUIAccess) ip.getService(GUIAccess.class);

		removeAll();
		m_TextPane = FLWUtilities.createTextPane();
		m_TextPane.setPreferredSize(new Dimension(20, 160));
		 
		setLayout(new GridBagLayout());
		add(m_TextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.NORTH, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
		
		Box buttonBox = Box.createHorizontalBox();
		
		// Glue on both sides of the optional Reboot Now button spaces it away from Finish, which
		// ends up at the right.
		buttonBox.add(Box.createGlue());
		buttonBox.add(Box.createGlue());
				
		if(OSServer.getInstance().rebootRequired() )
		{
			buttonBox.add(rebootNowButton);
		}
		buttonBox.add(Box.createGlue());
		buttonBox.add(Box.createGlue());
		
		buttonBox.add(finishButton);
		add(buttonBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
			GridBagConstraints.SOUTH, GridBagConstraints.BOTH, 
						new Insets(0,0,0,0), 0, 0));
		
		rebootNowButton.addActionListener(this);
		finishButton.setEnabled(true);
		finishButton.addActionListener(this);
		
		return true;
		
	}
	
	public void panelIsDisplayed()
	{
		// Clears earlier text, then shows two bold messages: the completion notice and a note on
		// configuring storage.
		m_TextPane.setText("");
		
			FLWUtilities.addTextToDocument( m_TextPane.getStyledDocument(), 
                                            new String[] { 
                                            		FLWConstants.getString("congrats_install_compelete_done_to_exit") + "\n\n",
                                            		FLWConstants.getString( "vds_compliant_stoarge_configure_using_sansurfer_express" )
                          
                            								}, 
                                            	new String[] { "BoldStyle", "BoldStyle" } );
        System.out.println( "Inside Installation Complete...Disabling next & previous button" );
		gui.setNextButtonEnabled(false);
		// Previous stays enabled so the user can still step back; the only way forward is Finish.
		gui.setPreviousButtonEnabled(true);

	}
	
	
	public String getTitle()
	{
		return SMBWConstants.getString("finish");
	}



	
	public void actionPerformed( ActionEvent evt )
	{
	    if ( evt.getSource() == finishButton )
	    {		
	    	 // The cleanup flag is set after abortInstallation(0) has been called.
	    	 System.out.println("Quit Wizard Pressed...");
	        // force the installer to exit
	    	m_ip.abortInstallation( 0 );
	        
	    	CustomJumpToCleanupRule.setJumpToCleanup( true );
	    }
	    else if ( evt.getSource() == rebootNowButton )
	    {
	    	
	    	OSServer.getInstance().logMessage(425, "Reboot Now pressed " );
			
			// disable the reboot button
	    	rebootNowButton.setEnabled( false );
		    	
	    	// Unlike the install panel, no auto-reboot flag is set before the reboot starts here.
	    	OSServer.getInstance().startReboot(0,FLWConstants.getString("system_going_down_for_reboot"));

	    }
	}

	 
}
