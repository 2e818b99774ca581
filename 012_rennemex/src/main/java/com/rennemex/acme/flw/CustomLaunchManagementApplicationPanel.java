/*
 * Wizard panel that lets the user choose, by radio button, whether to launch a management GUI, and
 * launches it on a background thread. The choice is kept in the static m_appToLaunch by
 * launchSWButtonSelected and exposed through getAppToLaunch to code outside an instance. setupUI
 * must run before panelIsDisplayed, which preselects a radio and syncs the launch button and Next
 * button. The text pane is built when the object is constructed, before setupUI runs.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.MsiVdsGuiFeature;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class CustomLaunchManagementApplicationPanel extends CustomCodePanel implements ActionListener
{
	public final static int DO_NOT_LAUNCH_GUI	= 0;
	public final static int LAUNCH_VDS_GUI		= 1;
	/**
	 * Static, so the last choice is shared by every instance; it stays 0 (DO_NOT_LAUNCH_GUI) until
	 * launchSWButtonSelected runs.
	 */
	private static int m_appToLaunch;
	
    JButton launchButton = null;
    JButton rebootNowButton = new JButton(FLWConstants.getString("reboot_now")); //NOTRANS
    JButton cancelRebootJButton = new JButton(FLWConstants.getString("cancel_reboot")); //NOTRANS
	CustomCodePanelProxy m_ip;
    GUIAccess gui = null;

	JRadioButton m_LaunchVdsGuiJRadioButton = null;
	JRadioButton m_DoNotLaunchMgmtAppJRadioButton = null;
	JRadioButton m_NoSelectionJRadioButton = null;
    /**
     * Built by the field initializer, so its text is fixed once per instance; setupUI only sets
     * its border and editability.
     */
    JTextPane textPane = createTextPane();
    QLFeature m_FeatureToLaunch = null;
    
	static public int getAppToLaunch()
	{
		return m_appToLaunch;
	}

    public boolean setupUI(CustomCodePanelProxy ip)
    {
    	m_ip = ip;
        // Resolves and caches the GUIAccess class in the static field on the first call only.
        gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
    	removeAll(); 
    	// The launch button and radios are created anew on each call, so their listener lists
    	// start empty.
    	launchButton = new JButton(SMBWConstants.getString("launch_sansurfer_express"));
    	m_LaunchVdsGuiJRadioButton = new JRadioButton(SMBWConstants.getString("i_want_to_lanch_vds"));
    	m_DoNotLaunchMgmtAppJRadioButton = new JRadioButton(SMBWConstants.getString("i_will_manage_my_luns_later"));
    	m_NoSelectionJRadioButton = new JRadioButton();
    	// The group makes the three radios exclusive; the unlabeled no-selection radio is never
    	// added to the panel and lets the panel show nothing chosen.
    	ButtonGroup bg = new ButtonGroup();
    	bg.add(m_DoNotLaunchMgmtAppJRadioButton);
    	bg.add(m_LaunchVdsGuiJRadioButton);
    	bg.add(m_NoSelectionJRadioButton);

		textPane.setEditable(false);
		textPane.setBorder(BorderFactory.createLoweredBevelBorder());
		
	    setLayout(new GridBagLayout()); // NOTRANS
	    add(textPane, 
	        new GridBagConstraints(
	            0,0,1,1,1,1,
	            GridBagConstraints.NORTH,
	            GridBagConstraints.BOTH,
	            new Insets(0,0,0,0),
	            0,0));

	    // set buttons/radios
        final Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createGlue());
	    buttonBox.add(Box.createGlue());

    	buttonBox.add(launchButton);
	    
	    add(buttonBox, new GridBagConstraints(
		    0,3,1,1,1,1,
		    GridBagConstraints.SOUTH,
		    GridBagConstraints.HORIZONTAL,
		    new Insets(0,0,0,0),
		    0,0));
	    launchButton.setEnabled(true);
	    rebootNowButton.setEnabled(false);
	    cancelRebootJButton.setEnabled(false);	    
	    launchButton.addActionListener(this);
	    rebootNowButton.addActionListener(this);
	    cancelRebootJButton.addActionListener(this);
	    
	    // A single listener serves all three radios, so any selection change re-derives
	    // m_appToLaunch and the launch button's state.
	    ActionListener al = new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
			launchSWButtonSelected();
		}
	    };
	    m_DoNotLaunchMgmtAppJRadioButton.addActionListener(al);
	    m_LaunchVdsGuiJRadioButton.addActionListener(al);
	    
	    m_LaunchVdsGuiJRadioButton.setEnabled(true);
	    // Overrides the previous line: the VDS option is available only when isW2K3 reports true.
	    m_LaunchVdsGuiJRadioButton.setEnabled(OSServer.getInstance().isW2K3());
	    
	    m_NoSelectionJRadioButton.addActionListener(al);
        return true;
    }

    public void panelIsDisplayed()	
    {
        String rm = CustomMode3OptionsPanel.getRunMode(m_ip);
        OSServer.getInstance().traceMessage(425,"Run Mode: "+rm+"\n"); //NOTRANS
        // Previous is disabled unless the run mode is "3"; a null run mode leaves it as it was.
        if(rm != null && !rm.trim().equals("3")) gui.setPreviousButtonEnabled(false);
        // setSelected fires no action event, so launchSWButtonSelected is called explicitly below
        // to bring m_appToLaunch and the launch button in line with this preselection.
        if(m_LaunchVdsGuiJRadioButton.isEnabled()) m_LaunchVdsGuiJRadioButton.setSelected(true);
        else m_NoSelectionJRadioButton.setSelected(true);
	    launchButton.setEnabled(true);
	    launchSWButtonSelected();
	    rebootNowButton.setEnabled(false);
    }


	public void actionPerformed(ActionEvent evt)
 	{		
		// The else-if chain handles at most one source per event.
		if(evt.getSource() == launchButton){
			m_FeatureToLaunch = getFeatureToLaunch();
			new Thread() {
				public void run() {
					launchGui();
				}
			}.start();
		} else 	if(evt.getSource() == rebootNowButton)	{
			OSServer.getInstance().logMessage(425,"Reboot Now pressed ");
			cancelRebootJButton.setEnabled(false);
			rebootNowButton.setEnabled(false);
			
			// Let this computer go down now
			OSServer.getInstance().startReboot(0, FLWConstants.getString("system_going_down_for_reboot")); // 0 secs
		}
 	}

    /**
     * LAUNCH_VDS_GUI yields an MsiVdsGuiFeature; DO_NOT_LAUNCH_GUI falls through to null.
     */
    QLFeature getFeatureToLaunch(){
    	switch (getAppToLaunch()){
    		case LAUNCH_VDS_GUI:
    			return (new MsiVdsGuiFeature()); 
    	}
    	return (null);
    }

	/**
	 * Stops when the feature launches with result 0 or when nothing was chosen; otherwise enables
	 * Next. For example, with VDS chosen but canLaunch false, Next becomes enabled.
	 */
	void launchGui(){
		String featureName = "";
		if(m_FeatureToLaunch != null) featureName =  m_FeatureToLaunch.getFeatureDescription();

				if(m_FeatureToLaunch != null && m_FeatureToLaunch.canLaunch()){
					if(m_FeatureToLaunch.launch(false) == 0)
						return;
				}
				if(getAppToLaunch() == DO_NOT_LAUNCH_GUI){
					return;
				}

		//advance to next panel
		gui.setNextButtonEnabled(true);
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
     * Runs during field initialization, before setupUI, so it relies only on static lookups. In
     * simulated-hardware mode the body is replaced by the demo text, and the launch prompt always
     * follows after a blank line in the same style.
     */
    private  JTextPane createTextPane()
    {
    	String[] initString =
    	{
    			SMBWConstants.getString("launch_vds_gui"),
    	};

    	if(OSServer.simulateHw()){
    		initString = new String[] {SMBWConstants.getString("select_lun_management_tool_body_demo")};
    	}
    	
    	String[] initStyles =
    	{
    		"RegularStyle", //NOTRANS
    	};

        JTextPane textPane = FLWUtilities.createTextPane(); 
		FLWUtilities.addTextToDocument(textPane.getStyledDocument(),
											initString,
											initStyles);
        FLWUtilities.addTextToDocument(textPane.getStyledDocument(),new String[] {"\n\n"+SMBWConstants.getString("please_press_launch_to_launch_Sansurfer_Express")}, initStyles); //NOTRANS
        
        return textPane;
    }
    
    /**
     * VDS selected enables launch and stores 1; any other selection disables launch and stores 0.
     * Next is enabled in both cases, and b is only printed.
     */
    void launchSWButtonSelected()
    {
	    if(m_LaunchVdsGuiJRadioButton.isSelected())
	    {
		    launchButton.setEnabled(true);
		    m_appToLaunch = LAUNCH_VDS_GUI;
	    }
	    else
	    {
	    	launchButton.setEnabled(false);
	    	m_appToLaunch = DO_NOT_LAUNCH_GUI;
	    }
	    boolean b = !m_NoSelectionJRadioButton.isSelected();

	    System.out.print("launchSWButtonSelected()- enable next: "+b+"\n");
	    gui.setNextButtonEnabled(true);
    }
    
    static Class guiAccessClass;

    /**
     * Same wrapper as in the completion panel, so a missing GUIAccess class surfaces as
     * NoClassDefFoundError.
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
