/*
 * Builds the closing page of an installer wizard on the installer's custom code panel API. setupUI
 * must run first: it gets the GUIAccess service, builds the text pane, the radio buttons and the
 * button row, and enables the launch buttons only when CustomSelectHardwareProviderPanel.bvdsGui
 * is true. panelIsDisplayed then selects the launch option, which stores the choice in the static
 * m_appToLaunch, and enables the reboot buttons when a reboot is needed. actionPerformed routes
 * clicks: the launch buttons turn the stored choice into a feature and run launchGui on a worker
 * thread, quit aborts the installation, and the reboot buttons go through OSServer.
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

public class CustomLaunchManagementApplicationPhase2Panel
    extends CustomCodePanel implements ActionListener
{
    /**
     * Values stored in m_appToLaunch; getFeatureToLaunch maps 1 to a VDS GUI feature, and 0 or any
     * other value to null.
     */
    public static final int DO_NOT_LAUNCH_GUI = 0;
    public static final int LAUNCH_VDS_GUI    = 1;

    /**
     * Static, so every instance shares it; it stays 0 (DO_NOT_LAUNCH_GUI) until
     * launchSWButtonSelected runs while bvdsGui is true.
     */
    private static int m_appToLaunch;

    JButton      launchButton         = null;
    JButton      quitButton           = null;
    JButton      launch_quit_Button   = null;
    /**
     * Both reboot buttons are made once per instance, not in setupUI, so the same objects outlive
     * repeated setupUI calls.
     */
    JButton      rebootNowButton      = new JButton(FLWConstants.getString("reboot_now"));
    JButton      cancelRebootJButton  = new JButton(FLWConstants.getString("cancel_reboot"));
    /**
     * Read once, when the class is initialized, so later changes to bvdsGui are not seen here; it
     * only appears in log output.
     */
    public static boolean m_VdsInstalled = CustomSelectHardwareProviderPanel.bvdsGui ;
  
    CustomCodePanelProxy m_ip;
    GUIAccess     gui                      = null;
    JRadioButton  m_LaunchVdsGuiJRadioButton      = null;
    JRadioButton  m_DoNotLaunchMgmtAppJRadioButton = null;
    // Hidden button of the group, selected when no choice has been made
    JRadioButton  m_NoSelectionJRadioButton = null;
    JTextPane     textPane = null;
    QLFeature m_FeatureToLaunch = null;

	/**
	 * Static, so getFeatureToLaunch and launchGui read the last choice made by any instance.
	 */
	public static int getAppToLaunch() {
		return m_appToLaunch;
	} 

    /**
     * Always returns true; the GUIAccess class is looked up and cached in guiAccessClass on the
     * first call only.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
  	{
	    m_ip = ip;
	    // A missing GUIAccess class surfaces as NoClassDefFoundError thrown by classForName.
	    gui = (GUIAccess)ip.getService(
	        guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")): guiAccessClass);
	
	    // Clears any components from an earlier setupUI call so the layout is not added twice.
	    removeAll();
	
	    //Initialize all the GUI componenets that make up this panel
	    launchButton          = new JButton(SMBWConstants.getString("launch_sansurfer_express"));
	    quitButton            = new JButton(SMBWConstants.getString("quit"));
	    launch_quit_Button    = new JButton(SMBWConstants.getString("launch_sansurfer_express_&_quit" ));
	
	
	    m_LaunchVdsGuiJRadioButton      = new JRadioButton(SMBWConstants.getString("i_want_to_lanch_vds"));
	    m_DoNotLaunchMgmtAppJRadioButton      = new JRadioButton(SMBWConstants.getString("i_will_manage_my_luns_later"));
	    m_NoSelectionJRadioButton = new JRadioButton();
	
	    // The group keeps at most one of the three buttons selected; choosing the hidden button
	    // clears the two visible ones.
	    ButtonGroup bg = new ButtonGroup();
	    bg.add(m_DoNotLaunchMgmtAppJRadioButton);
	    bg.add(m_LaunchVdsGuiJRadioButton);
	    bg.add(m_NoSelectionJRadioButton);
	
	    //Create the JTextPane object in the createTextPane() method
	    //call.  
	    textPane = createTextPane();
	
	    textPane.setEditable(false);
	    textPane.setBorder(BorderFactory.createLoweredBevelBorder());
	
	
	    // The text pane sits in row 0 with weight 1.0 so it fills the space; the button box goes
	    // in row 3, anchored to the bottom.
	    setLayout(new GridBagLayout());
	
	    //Create a grid box layout for each component to be added to the
	    //panels content pane.
	    GridBagConstraints textPaneGBC = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
	                                                            GridBagConstraints.NORTH, GridBagConstraints.BOTH,
	                                                            new Insets(0,0,0,0), 0, 0);
	
	    //This section adds the components to the panels content pane.
	    add(textPane, textPaneGBC);
	
	
	    // Glue between the buttons spreads spare width evenly across the row.
	    Box buttonBox = Box.createHorizontalBox();
	    buttonBox.add(Box.createGlue() );
	    buttonBox.add( launch_quit_Button);
	    buttonBox.add(Box.createGlue() );
	    buttonBox.add(quitButton);
	    buttonBox.add(Box.createGlue() );
	    buttonBox.add(rebootNowButton);
	    buttonBox.add(Box.createGlue() );
	    buttonBox.add(cancelRebootJButton);
	
	    GridBagConstraints buttonBoxGBC = new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
	                                                             GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
	                                                             new Insets(0,0,0,0), 0, 0);
	    add(buttonBox, buttonBoxGBC);
	
	    // Launch options are usable only when the VDS GUI flag from the hardware provider panel is
	    // set.
	    if(CustomSelectHardwareProviderPanel.bvdsGui){
	    	System.out.println("Inside setupUI...VDS is installed");
	    	System.out.println("CustomSelectHardwareProviderPanel.bvdsGui = " + CustomSelectHardwareProviderPanel.bvdsGui);
	    	System.out.println("m_VdsInstalled = " + m_VdsInstalled);
			launchButton.setEnabled(true);
			launch_quit_Button.setEnabled(true);
	    }else{
	    	System.out.println("Inside setupUI...VDS is not installed");
	    	System.out.println("CustomSelectHardwareProviderPanel.bvdsGui = " + CustomSelectHardwareProviderPanel.bvdsGui);
	    	System.out.println("m_VdsInstalled = " + m_VdsInstalled);
	    	launchButton.setEnabled(false);
	    	launch_quit_Button.setEnabled(false);
	    }
	    quitButton.setEnabled(true);
	
	    // Reboot buttons stay disabled until panelIsDisplayed finds that a reboot is required.
	    rebootNowButton.setEnabled(false);
	    cancelRebootJButton.setEnabled(false);
	
	    //The following section adds the button listeners
	    launch_quit_Button.addActionListener(this);
	    launchButton.addActionListener(this);
	    quitButton.addActionListener(this);
	    // The reboot buttons survive across setupUI calls, so the listener is removed before it is
	    // added; without this each call would register it again and fire it more than once per
	    // click.
	    rebootNowButton.removeActionListener(this);
	    rebootNowButton.addActionListener(this);
	    cancelRebootJButton.removeActionListener(this);
	    cancelRebootJButton.addActionListener(this);
	    // One listener for all three radio buttons, so each selection recalculates m_appToLaunch
	    // and the button states.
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
	    m_NoSelectionJRadioButton.addActionListener(al);
	    
	  return true;
	}

    /**
     * The launch-and-quit check is a separate if, so its source never matches the chain below.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if ( evt.getSource() == launch_quit_Button )
        {
            quitButton.setEnabled(false);
          	launchButton.setEnabled(false);
          	launch_quit_Button.setEnabled(false);
            // The feature is resolved on the event thread before the worker starts; the worker
            // reads it from m_FeatureToLaunch.
            m_FeatureToLaunch = getFeatureToLaunch();
            // Launching runs off the event thread; the installation is aborted right after start
            // without waiting for the launch.
            Thread t = new Thread()
                       {
                           public void run()
                           {
                               launchGui();
                           }
                       };
            t.start();
	    System.out.println("Quit Wizard Pressed..."); 
            m_ip.abortInstallation(0);
            CustomJumpToCleanupRule.setJumpToCleanup(true);
        }
        if ( evt.getSource() == launchButton )
        {
            launch_quit_Button.setEnabled(false);
            // After a plain launch, Quit stays enabled so the user can still leave the wizard.
            quitButton.setEnabled(true);
            m_FeatureToLaunch = getFeatureToLaunch();
            Thread t = new Thread()
                       {
                           public void run()
                           {
                               launchGui();
                           }
                       };
            t.start();

        }
        else if (evt.getSource() == quitButton )
        {
        	launchButton.setEnabled(false);
          	launch_quit_Button.setEnabled(false);
	    System.out.println("Quit Wizard Pressed...");
            m_ip.abortInstallation(0);

            CustomJumpToCleanupRule.setJumpToCleanup(true);
        }
        else if ( evt.getSource() == rebootNowButton)
        {
            // Log code 425 is the same one used for the run-mode trace.
            OSServer.getInstance().logMessage( 425, "Reboot Now pressed " );

            cancelRebootJButton.setEnabled(false);
            rebootNowButton.setEnabled(false);
            OSServer.getInstance().startReboot( 0, FLWConstants.getString("system_going_down_for_reboot"));
        }
        else if ( evt.getSource() == cancelRebootJButton)
        {
            OSServer.getInstance().logMessage( 425, "Cancel reboot pressed " );

            cancelRebootJButton.setEnabled(false);
            // Cancelling sets the reboot flag to 2 and re-enables Next, which panelIsDisplayed had
            // disabled.
            OSServer.getInstance().setAutoRebootFlag( 2);
            gui.setNextButtonEnabled(true);
        }
        
    }

    /**
     * Example: m_appToLaunch 1 gives a new MsiVdsGuiFeature; 0 or any unknown value gives null,
     * and launchGui then does nothing.
     */
    QLFeature getFeatureToLaunch()
    {
              
      switch(getAppToLaunch())
      {

      case LAUNCH_VDS_GUI:
    	  return new MsiVdsGuiFeature();
      case DO_NOT_LAUNCH_GUI:
      default:
          return null;
      }
    }

    /**
     * Calls launch(false) only when a feature exists and reports canLaunch; whatever launch
     * returns, the method ends with no further action.
     */
    void launchGui()
    {
        String featureName = "";

        if (m_FeatureToLaunch != null) featureName = m_FeatureToLaunch.getFeatureDescription();

        if (m_FeatureToLaunch != null && m_FeatureToLaunch.canLaunch())
        {
            int retCode = m_FeatureToLaunch.launch(false);
            if ( retCode == 0 ) return;
        }
        if ( getAppToLaunch() == DO_NOT_LAUNCH_GUI ) return;

    }

    /**
     * Holds the GUIAccess class after the first lookup in setupUI.
     */
    static Class guiAccessClass;

  
    public void panelIsDisplayed()
    {
	    String rm = CustomMode3OptionsPanel.getRunMode(m_ip);
	    OSServer.getInstance().traceMessage( 425, "Run Mode: " +  rm + "\n");
	    // Previous is disabled unless the run mode is "3"; a null run mode leaves the Previous
	    // button as it was.
	    if (rm != null && !rm.trim().equals("3"))
	    {
	        gui.setPreviousButtonEnabled(false);
	    }
	
	    // setSelected fires no action event, so launchSWButtonSelected is called directly to
	    // update m_appToLaunch and the buttons.
	    m_LaunchVdsGuiJRadioButton.setSelected(true);
	    launchSWButtonSelected();
	
	    // The warning is shown and the reboot buttons enabled either when OSServer reports a
	    // pending reboot or when the first hardware provider flag is false.
	    if ( OSServer.getInstance().rebootRequired() || !CustomSelectHardwareProviderPanel.bHardwareProvider[0])
	    {
	        System.out.println("Reboot is required" );
	        gui.setNextButtonEnabled(false);
	        FLWUtilities.addTextToDocument(textPane.getStyledDocument(),
	                                       new String [] { "\n\n" + FLWConstants.getString("warning_reboot_required")},
	                                       new String[] { "BoldStyle" } );
	
	        rebootNowButton.setEnabled(true);
	        cancelRebootJButton.setEnabled(true);
	        
	
	    }
	    // Next ends up disabled in every case; only Cancel Reboot turns it back on.
	    gui.setNextButtonEnabled(false);
  }

    public String getTitle()
    {
        return SMBWConstants.getString("installation_complete");
    }

    /**
     * Also assigns this.textPane, and setupUI then assigns the same returned object. The strings
     * and styles arrays pair up by index: one regular string on the VDS path (the demo text when
     * hardware is simulated), two bold strings otherwise.
     */
    private JTextPane createTextPane()
    {
        String [] initString = null;
        String [] initStyles = null;
        //Initialize the formatted text pane
        this.textPane = FLWUtilities.createTextPane();
        System.out.println("Inside Create Pane");
  	    System.out.println("CustomSelectHardwareProviderPanel.bvdsGui = " + CustomSelectHardwareProviderPanel.bvdsGui);
        if(CustomSelectHardwareProviderPanel.bvdsGui){
        	String[] initstring = {SMBWConstants.getString("launch_vds_gui")};
        	initString = initstring;
        	if (OSServer.simulateHw())
            {
                String[] initstring1 = { SMBWConstants.getString("select_lun_management_tool_body_demo")};
                		
                initString = initstring1;
            }

            // One style per string, so the arrays stay the same length.
            String[] initstyle ={
                "RegularStyle"} ;
            initStyles = initstyle;
            FLWUtilities.addTextToDocument(textPane.getStyledDocument(), initString, initStyles);}
            else{
            	System.out.println("CustomSelectHardwareProviderPanel.bvdsGui = " + CustomSelectHardwareProviderPanel.bvdsGui);
		String[] initstring2 = {SMBWConstants.getString("installation_complete"),
				"\n\n" + SMBWConstants.getString("press_quit_to_exit")};
		initString = initstring2;

		String[] initstyle = {"BoldStyle", "BoldStyle"};
		initStyles = initstyle;
		FLWUtilities.addTextToDocument(textPane.getStyledDocument(), initString, initStyles);
            
            
        }
            return textPane;
        }
	 
	/**
	 * Does nothing when bvdsGui is false, which leaves m_appToLaunch at its previous value.
	 */
	void launchSWButtonSelected()
	{
		if(CustomSelectHardwareProviderPanel.bvdsGui){
			System.out.println("Inside LaunchSWButtonselected...VDS is installed");
			System.out.println("CustomSelectHardwareProviderPanel.bvdsGui = " + CustomSelectHardwareProviderPanel.bvdsGui);
			if ( m_LaunchVdsGuiJRadioButton.isSelected())
	        {
				quitButton.setEnabled(true);
				launchButton.setEnabled(true); 
				launch_quit_Button.setEnabled(true);
				m_appToLaunch = LAUNCH_VDS_GUI;
	        }
			else
	        {
				quitButton.setEnabled(true);
				launchButton.setEnabled(false); 
				launch_quit_Button.setEnabled(false);
	            m_appToLaunch = DO_NOT_LAUNCH_GUI;
	        }
	        // b is only logged; Next is disabled whatever the selection.
	        boolean b = !m_NoSelectionJRadioButton.isSelected();
	        System.out.print("launchSWButtonSelected()- enable next: " + b + "\n");
	        gui.setNextButtonEnabled( false);
		}
	}

   
 
   /**
    * Converts the checked ClassNotFoundException into an unchecked error so the lookup can sit
    * inside an expression.
    */
   static Class classForName(String className)
   {
       try { return Class.forName(className); }
       catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
   }
 
}
