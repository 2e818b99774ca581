/*
 * Final installer wizard panel that shows a completion message and offers Finish, Reboot Now and,
 * in demo mode, a button that launches a management GUI feature. setupUI builds the layout and
 * registers this panel as the listener on every button. panelIsDisplayed rebuilds the message each
 * time the panel is shown and disables the wizard's Next and Previous buttons. actionPerformed
 * dispatches on the clicked button: launch runs launchGui on a new thread, Finish aborts the
 * installation, and Reboot Now starts an immediate reboot. getAppToLaunch is fixed to
 * LAUNCH_VDS_GUI, so getFeatureToLaunch always yields an MsiVdsGuiFeature.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.MsiVdsGuiFeature;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.WindowsRegistryElement;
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

public class CustomInstallationCompleteForOneHwProviderPanel extends CustomCodePanel implements ActionListener
{
	/**
	 * Stored by setupUI; actionPerformed needs it to abort the installation when Finish is
	 * pressed.
	 */
	CustomCodePanelProxy m_ip;
    /**
     * Fetched in setupUI and used by panelIsDisplayed and launchGui to toggle wizard navigation,
     * so setupUI must run before either of them.
     */
    GUIAccess gui = null;

    // UI elements
    JTextPane m_TextPane = null;
    
    JButton finishButton = new JButton(FLWConstants.getString("finish")); //NOTRANS
    JButton rebootNowButton = new JButton(FLWConstants.getString("reboot_now")); //NOTRANS
	JTree m_tree = null;
	JScrollPane m_sp = null;
	/**
	 * Set on the event thread just before the launch thread starts, then read by launchGui on that
	 * thread.
	 */
	QLFeature m_FeatureToLaunch = null;

	/**
	 * Codes returned by getAppToLaunch; getFeatureToLaunch maps LAUNCH_VDS_GUI to a feature and
	 * any other code to null.
	 */
	public final static int DO_NOT_LAUNCH_GUI	= 0;
	public final static int LAUNCH_VDS_GUI		= 1;

	JButton launchButton = new JButton(SMBWConstants.getString("launch_sansurfer_express")); //NOTRANS

	
	/**
	 * Returns a constant, so launchGui never takes its DO_NOT_LAUNCH_GUI early return in this
	 * class.
	 */
	static public int getAppToLaunch()
	{
		return (LAUNCH_VDS_GUI);
	}


    /**
     * Method setupUI.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
    {
    	m_ip = ip;
        // The GUIAccess class is resolved once and cached in the static guiAccessClass;
        // classForName turns a missing class into NoClassDefFoundError.
        gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
    	// Clears components left by an earlier setupUI call so the panel is not laid out twice.
    	removeAll(); 

        m_TextPane = FLWUtilities.createTextPane();
	    // The small preferred width matters little because the grid cell has weight 1 and fill
	    // BOTH, so the pane stretches; 160 sets its starting height.
	    m_TextPane.setPreferredSize(new Dimension(20,160));
	    
	    setLayout(new GridBagLayout()); // NOTRANS
	    add(m_TextPane, 
	        new GridBagConstraints(
	            0,0,1,1,1,1,
	            GridBagConstraints.NORTH,
	            GridBagConstraints.BOTH,
	            new Insets(0,0,0,0),
	            0,0));

	    // set buttons
        final Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createGlue());
	    
		// Reboot Now is added to the row only when the MGMT value exists and equals exactly
		// "true"; otherwise it is left out, though its enabled state is still set below.
		WindowsRegistryElement wreMgt = OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT");
		if(wreMgt!= null && wreMgt.getValue().equals("true")) {
	    buttonBox.add(rebootNowButton);
	    
		    buttonBox.add(Box.createGlue());
		    buttonBox.add(Box.createGlue());
		}
	    
	    if(OSServer.getInstance().rebootRequired()) 
	    {
		    rebootNowButton.setEnabled(true);
	    }
	    else
	    {
		    rebootNowButton.setEnabled(false);
	    }

	   
	    // Demo mode disables Reboot Now even when a reboot is required, and adds the launch
	    // button, which is disabled again on the agent panel.
	    if(OSServer.isDemoMode()) 
        {
	    	System.out.println("Demo is on! , adding launch button");
		    rebootNowButton.setEnabled(false);
	    	buttonBox.add(Box.createGlue());
        	buttonBox.add(launchButton);
    	    launchButton.removeActionListener(this);
    	    launchButton.addActionListener(this);
    	    if(OSServer.bAgentPanel) launchButton.setEnabled(false);
        }

        buttonBox.add(Box.createGlue());
        buttonBox.add(Box.createGlue());
	    buttonBox.add(finishButton);
	    // The button row goes in grid row 3 under the text pane in row 0; the empty rows in
	    // between take no space.
	    add(buttonBox, new GridBagConstraints(
		    0,3,1,1,1,1,
		    GridBagConstraints.SOUTH,
		    GridBagConstraints.BOTH,
		    new Insets(0,0,0,0),
		    0,0));
	    
	    finishButton.setEnabled(true);

	    // Removing before adding keeps a single registration per button even if setupUI runs
	    // again, so one click is not handled twice.
	    finishButton.removeActionListener(this);
	    finishButton.addActionListener(this);
	    rebootNowButton.removeActionListener(this);
	    rebootNowButton.addActionListener(this);

        return true;
    }

    public void panelIsDisplayed()	
    {
		// Cleared first because panelIsDisplayed can run more than once and would otherwise append
		// the messages again.
		m_TextPane.setText("");
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]{FLWConstants.getString("wizard_completed_installation")+"\n\n"}, new String[]{"BoldStyle"}); //NOTRANS

		WindowsRegistryElement wreMgt = OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT");
		// Demo mode shows only release notes, and not on the agent panel. Otherwise, for example
		// with a reboot required and MGMT "true", the text reads: reboot warning, release notes,
		// then start-after-reboot instead of press-Finish.
		if(OSServer.isDemoMode()) 
	{
		if(!OSServer.bAgentPanel) FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]{"\n"+FLWConstants.getString("release_notes_message")}, new String[]{"BoldStyle"}); //NOTRANS
			
	}
	else{
		if(OSServer.getInstance().rebootRequired())
		{
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]{"\n"+FLWConstants.getString("warning_reboot_required_press_reboot_now")}, new String[]{"BoldStyle"}); //NOTRANS
			
		}
		if(wreMgt!= null && wreMgt.getValue().equals("true")) {
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]{"\n"+FLWConstants.getString("release_notes_message")}, new String[]{"BoldStyle"}); //NOTRANS
			
		}
		
		if(OSServer.getInstance().rebootRequired())
		{
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]{"\n"+FLWConstants.getString("start_vds_gui_after_reboot")}, new String[]{"BoldStyle"}); //NOTRANS
			
		}
		else
		{
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]{"\n\n"+FLWConstants.getString("press_finish_to_quit")}, new String[]{"BoldStyle"}); //NOTRANS
		}
	}
		
		System.out.println("Inside Installation Complete...Disabling next & previous button"); //NOTRANS
		// Leaves the panel's own Finish, Reboot Now and launch buttons as the only ways forward.
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
    }


    /**
     * Method getTitle.
     * @return String
     */
    public String getTitle()
    {
        return SMBWConstants.getString("installation_complete");
    }

	/**
	 * Method actionPerformed.
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt)
 	{		
		if(evt.getSource() == launchButton)
		{
			System.out.println("Launch button pressed");
			m_FeatureToLaunch = getFeatureToLaunch();
			// Launching runs off the event thread so the window stays responsive while the feature
			// starts.
			new Thread()
			{
				public void run()
				{
					launchGui();
				}
			}.start();
		}
		if(evt.getSource() == finishButton)
		{
			System.out.println("Quit Wizard Pressed...");
			m_ip.abortInstallation(0);
			// Set after aborting so the cleanup rule sees the request.
			CustomJumpToCleanupRule.setJumpToCleanup(true);
		}
		if(evt.getSource() == rebootNowButton)
		{
			OSServer.getInstance().logMessage(425,"Reboot Now pressed ");
			rebootNowButton.setEnabled(false);
			
			// Let this computer go down now
			OSServer.getInstance().setAutoRebootFlag(3);
			// The auto-reboot flag of 3 is set first, then the reboot starts with a zero-second
			// delay.
			OSServer.getInstance().startReboot(0, FLWConstants.getString("system_going_down_for_reboot")); // 0 secs
		}
 	}

	/**
	 * Stops when the feature can launch and launch(false) returns 0; a null feature, one that
	 * cannot launch, or a nonzero result enables Next instead. This runs on the launch thread, not
	 * the event thread.
	 */
	void launchGui()
	{
		String featureName = "";
		if(m_FeatureToLaunch != null) featureName =  m_FeatureToLaunch.getFeatureDescription();

				if(m_FeatureToLaunch != null && m_FeatureToLaunch.canLaunch())
				{
					if(m_FeatureToLaunch.launch(false) == 0)
					{
						System.out.println("Ready to Launch");
						return;
					}
				}
				if(getAppToLaunch() == DO_NOT_LAUNCH_GUI)
				{
					System.out.println("Do not launch");
					return;
				}

		//advance to next panel
		gui.setNextButtonEnabled(true);
	}

    QLFeature getFeatureToLaunch()
    {
    	switch (getAppToLaunch())
    	{
    		case LAUNCH_VDS_GUI:
    			return (new MsiVdsGuiFeature());
    	}
    	return (null);
    }
	
    static Class guiAccessClass;
    
    /**
     * Converts the checked ClassNotFoundException into an Error so the field initializer
     * expression in setupUI needs no try block.
     */
    static Class classForName(String className)
     {
         try {
             return Class.forName(className);
         }
         catch(ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());
         }
     }
}
