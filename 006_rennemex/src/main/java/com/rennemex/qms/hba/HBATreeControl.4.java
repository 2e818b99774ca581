package com.rennemex.qms.hba;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.ui.CollectAction;
import com.rennemex.qms.hba.ui.EmailSettingsDialog;
import com.rennemex.qms.hba.ui.LicenseDialog;
import com.rennemex.qms.hba.ui.LoadHostFileAction;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.ui.ChooseApplicationUpdateDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.actions.ConnectAction;
import com.rennemex.ui.actions.EventAction;
import com.rennemex.ui.actions.Event_HBAAction;
import com.rennemex.ui.actions.OptionsAction;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionListener;

public class HBATreeControl implements TreeControl,
									   TreeSelectionListener,
									   ConnectionListener,
									   StatusListener,
									   ActionListener,
									   CommandInterpreter,
									   UpdateBeacon,
									   UpdatedFeatures,
									   WebUpdatable
{

	private HostBroadcast				m_Broadcast = null;
	private CollectAction				m_CollectAction = null;
	private Event_HBAAction      		m_EventHBAAction = null;
	private ConnectAction	 			m_ConnectAction = null;
	private CompareHostAction			m_CompareHostAction = null;
	private EventAction          		m_EventAction = null;
	private ConfigureAction				m_ConfigureAction = null;
	private ConfigureWizardAction		m_ConfigureWizardAction = null;
	private LUNMaskingWizardAction		m_LUNMaskingWizardAction = null;
	private FOWizardAction				m_FOWizardAction = null;
	private SANOptionROMUpdateWizardAction	m_SANOptionROMWizardAction = null;
	private SANDriverUpdateWizardAction	m_SANDriverUpdateWizardAction = null;
	private SANAgentUpdateWizardAction	m_SANAgentUpdateWizardAction = null;
	private SANNVRAMWizardAction		m_SanNVRAMWizardAction = null;
	private SANNVRAMFileWizardAction	m_SanNVRAMFileWizardAction = null;
	private SANiiDMAWizardAction		m_SaniiDMAWizardAction = null;
	private ScheduleAction              m_ScheduleAction = null;
	private ReportAction                m_ReportAction = null;
	private RefreshAction        		m_RefreshAction = null;
	private DisconnectAction     		m_DisconnectAction = null;
	private DisconnectAllAction  		m_DisconnectAllAction = null;
	private OpenGroupAction      		m_OpenGroupAction = null;
	private JMenu                		m_SaveMenu = null;
	private JMenu                		m_SortMenu = null;
	private SaveGroupAction      		m_SaveGroupAction = null;
	private LoadHostFileAction   		m_LoadHostFileAction = null;
	private OptionsAction                m_OptionsAction = null;
	private PathMenuAction       		m_PathMenuAction = null;
	private SaveHostToFileAction 		m_SaveHostMenuAction = null;
	private SaveHostToTextFileAction   m_SaveTextHostMenuAction = null;
	private HostSortNameAction   		m_HostSortNameMenuAction = null;
	private HostSortTypeAction   		m_HostSortTypeMenuAction = null;

	private JMenu m_DisconnectMenu       = null;

	private JMenuItem EmailSettingsMenuItem	= new JMenuItem(HBAConstants.getString("Email_Settings_Menuitem")   );
	
    /**
     * Static, so the most recent call to createMenuBar decides which timer other code reaches
     * through this field.
     */
    public static Timer  m_PingTimer = null;
	private PollingAction         m_PollingAction       = new PollingAction(this);
	
	/**
	 * Set in createMenuBar from the shortcut property and read there to decide on accelerators.
	 */
	private boolean       m_bShowAccelerator			= false;
	
    JMenuItem m_ConnectMenuItem = null;
    JCheckBoxMenuItem m_ViewToolBar = new JCheckBoxMenuItem();
    
	// Periodically posts a status request to every host in the tree.
	private class HostPing implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The tree may have no model or no root yet, and then the tick does nothing.
			if (HBATreeControl.this.m_HostTree.getModel() != null)
			{
				QMSTreeNode root = (QMSTreeNode)HBATreeControl.this.m_HostTree.getModel().getRoot();
				Enumeration enumer = null;
				QMSTreeNode node = null;
				if (root != null)
				{
					// Depth-first order visits every node below the root, children before parents,
					// so hosts at any depth are pinged. The timer fires on the event dispatch
					// thread, so this walk runs there as well.
					enumer = root.depthFirstEnumeration();
					while(enumer.hasMoreElements())
					{
						node = (QMSTreeNode)enumer.nextElement();
						// Nodes of type 1 carry a Host object, and the cast depends on that
						// pairing.
						if (node.getType() == 1)
						{
							Host host = (Host) node.getObject();
							Com com = new Com(host, 0, 1, null);
							// A host without a communication object gets no request on this tick.
							// A warning is logged on every tick for as long as that lasts.
							if (host.getCOM() != null)
								host.getCOM().postRequest(com);
							else
								Trace.warn("The Host communication thread is shutdown, removing host.");
						} // if
					} // while
				} // if
			} // if
		} // actionPerformed(ActionEvent)
	} // class HostPing

	/**
	 * Opens the email settings dialog over the main frame.
	 */
	private class EmailMailSettingsListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			EmailSettingsDialog dlg = new EmailSettingsDialog(MainFrame.instance());
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}
    
	/**
	 * Shows the license dialog, then rebuilds and reshows the root tab panel.
	 */
	private class LicenseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			LicenseDialog dlg = new LicenseDialog(
					MainFrame.instance(), HBAConstants.getString("license_title"), true);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);

			// The root's tab panel is rebuilt and cached once setVisible returns. Then the first
			// row is selected and the root panel is shown. The new panel goes into the hash before
			// setTabPanel runs.
			m_NodeToTabHash.put(
					HBATreeControl.this.m_Root,
					HBATreeControl.this.createTabPanel(
                            HBATreeControl.this.m_Root));
            // getPathForRow returns null when the tree has no visible rows, and a null path clears
            // the selection.
            HBATreeControl.this.m_HostTree.setSelectionPath(
                    HBATreeControl.this.m_HostTree.getPathForRow(0));
			HBATreeControl.this.setTabPanel(
					HBATreeControl.this.m_Root, false);
		}
	} // class LicenseListener
	
	/**
	 * Opens the update chooser with the version string. The dialog's owner is
	 * HBATreeControl.instance(), and it is placed relative to the main frame.
	 */
	private class AppUpdatesListener implements ActionListener
	{
		HBATreeControl m_Control = null;
		public AppUpdatesListener(HBATreeControl control)
		{
			m_Control = control;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			ChooseApplicationUpdateDialog dlg = new ChooseApplicationUpdateDialog(
					HBATreeControl.instance(), HBAConstants.getString("version_number"));
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	} // class AppUpdatesListener
    
    // ------------------------
    // Creates the menubar
    // ------------------------
    private JMenuBar createMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu menuFile = new JMenu(HBAConstants.getString("File") );    
        JMenu menuHelp = new JMenu(HBAConstants.getString("Help") ); 
		JMenu hostMenu = new JMenu(HBAConstants.getString("Host_Menu"));
		JMenu settingsMenu = new JMenu(HBAConstants.getString("Settings"));
		JMenu wizardMenu = new JMenu(HBAConstants.getString("Wizard"));
		JMenu viewMenu = new JMenu(HBAConstants.getString("View"));
        JMenuItem browserMenuItem = new JMenuItem(HBAConstants.getString("set_browser_") );
        JMenuItem contentsMenuItem = new JMenuItem(HBAConstants.getString("Contents_") );
        JMenuItem applicationUpdateMenuItem = new JMenuItem(HBAConstants.getString("AppUpdates_") ); 
		JMenuItem intervalMenuItem = new JMenuItem(HBAConstants.getString("Set_Interval_"));
		JMenuItem menuFileExit = new JMenuItem(HBAConstants.getString("Exit") );
		JMenuItem menuHelpAbout = new JMenuItem(HBAConstants.getString("About_") );
        JMenuItem licenseMenuItem = new JMenuItem(HBAConstants.getString("License_") );

        JMenuItem policyMenuItem = new JMenuItem(HBAConstants.getString("Policies_") );
        JMenuItem menuItem=null;

		KeyStroke mnemonic = null;

		// Create keyboard mnemonics.
		String strShortcutEnabled = Utilities.getProperty(HBAConstants.getString("node_shortcut_enable"),
														  HBAConstants.getString("false"));
		if (strShortcutEnabled.equalsIgnoreCase(HBAConstants.getString("true")))
			m_bShowAccelerator = true;
		
		if (m_bShowAccelerator)
			menuFileExit.setAccelerator((KeyStroke) HBAConstants.getObject("exit_accel"));  

		// Mnemonics are always set, whatever the accelerator flag. Each of these resources must
		// hold a KeyStroke, or the cast fails, and its key character becomes the mnemonic.
		mnemonic = (KeyStroke) HBAConstants.getObject("file_mnemonic");
		menuFile.setMnemonic(mnemonic.getKeyChar());
		mnemonic = (KeyStroke) HBAConstants.getObject("help_mnemonic");
		menuHelp.setMnemonic(mnemonic.getKeyChar());
		mnemonic = (KeyStroke) HBAConstants.getObject("host_mnemonic");
		hostMenu.setMnemonic(mnemonic.getKeyChar());
		mnemonic = (KeyStroke) HBAConstants.getObject("view_mnemonic");
		viewMenu.setMnemonic(mnemonic.getKeyChar());
		mnemonic = (KeyStroke) HBAConstants.getObject("settings_mnemonic");
		settingsMenu.setMnemonic(mnemonic.getKeyChar());

        EmailSettingsMenuItem.addActionListener(new EmailMailSettingsListener());

        // The ping interval comes from m_Broadcast, so m_Broadcast must be set before the menu bar
        // is built. The timer is always created, but it only starts when broadcasting is enabled.
        // javax.swing.Timer takes its delay in milliseconds.
        m_PingTimer = new Timer(m_Broadcast.getBroadcastSleep(), new HostPing() );
        // Broadcasting defaults to enabled when the property is missing. The broadcast and the
        // ping timer are started together, and only here.
        boolean broadcast = Utilities.getProperty(Broadcast.BROADCAST_ENABLE_KEY, HBAConstants.getString("true")).equalsIgnoreCase(HBAConstants.getString("true") );
        if (broadcast)
        {
			m_Broadcast.start();
            m_PingTimer.start(); 
        } // if

		menuFile.add(menuFileExit);
        menuItem = menuHelp.add(browserMenuItem);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("help_browse_exe_mnemonic")); 
        menuItem = menuHelp.add(contentsMenuItem);
        if (m_bShowAccelerator)
        	menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("help_browse_contents_mnemonic")); 
        // The update option is shown only when web updates are enabled.
        String updateEnable = Utilities.getProperty(HBAConstants.getString("node_option_web_updates_enabled"),"node.option.web.updates.enabled" );
        
        // The update item is added only when the web update property matches the true string,
        // ignoring case.
        if (updateEnable.equalsIgnoreCase(HBAConstants.getString("true")) )
        {
        	menuItem = menuHelp.add(applicationUpdateMenuItem);
        	if (m_bShowAccelerator)
        		menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("help_check_updates_mnemonic")); 
        } // if
		if (Utilities.getProperty(
                HBAConstants.getString("node_enable_license_menuitem"),
				HBAConstants.getString("false")).equalsIgnoreCase(
						HBAConstants.getString("true")))
		{
			menuHelp.add(licenseMenuItem);
		} // if
        menuHelp.addSeparator();
        menuHelp.add(menuHelpAbout);

		// Setup host branch of menu action object.
		menuItem = m_ConnectAction.createMenuItem();
		// Kept so the connect item can be reached after the menu bar is built.
		m_ConnectMenuItem = menuItem;
		menuItem.setIcon(SkinConstants.CONNECT_SMALL_IMAGE);
		if (m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("connect_accel"));
		hostMenu.add(menuItem);

		String strConfig = Utilities.getProperty(HBAConstants.getString("node_config_button_enable"),
				 								 HBAConstants.getString("false"));
		if (strConfig.equalsIgnoreCase(HBAConstants.getString("true")))
		{
			// The configure item starts disabled and is present only when the config button
			// property is true.
			m_ConfigureAction.setEnabled(false);
			menuItem = hostMenu.add(m_ConfigureAction);
			menuItem.setIcon(SkinConstants.CONFIG_SMALL_IMAGE);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("host_config_mnemonic"));
		} // if
		menuItem = m_CollectAction.createMenuItem();
		menuItem.setIcon(SkinConstants.COLLECT_LOG_SMALL_IMAGE);
		if (m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("collect_accel"));
		hostMenu.add(menuItem);
		// The refresh item is present unless the property says otherwise, while most other
		// optional items default to absent.
		if (Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable"),
  				   				  HBAConstants.getString("true") ).equalsIgnoreCase("true"))
		{
			menuItem = hostMenu.add(m_RefreshAction);
			menuItem.setIcon(SkinConstants.REFRESH_SMALL_IMAGE);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("host_refresh_mnemonic"));
		} // if
		
		mnemonic = (KeyStroke) HBAConstants.getObject("wizards_mnemonic");
		wizardMenu.setMnemonic(mnemonic.getKeyChar());
		
		if (Utilities.getProperty(HBAConstants.getString("node_option_config_wizard_enabled"),
					 			  HBAConstants.getString("true")).equalsIgnoreCase(
					 					  HBAConstants.getString("true")))
		{
			menuItem = wizardMenu.add(m_ConfigureWizardAction);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("wizard_general_mnemonic"));
		} // if
		if (Utilities.getProperty(HBAConstants.getString("node_config_san_optionrom_wizard_enabled"),
	 			 				  HBAConstants.getString("false")).equalsIgnoreCase("true"))
		{
			menuItem = wizardMenu.add(m_SANOptionROMWizardAction);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("wizard_san_optrom_update_mnemonic"));
		} // if
		if (Utilities.getProperty(HBAConstants.getString("node_config_san_driverupdate_wizard_enabled"),
 				  				  HBAConstants.getString("false")).equalsIgnoreCase("true"))
		{
			menuItem = wizardMenu.add(m_SANDriverUpdateWizardAction);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("wizard_san_driver_update_mnemonic"));
		} // if
		if (Utilities.getProperty(HBAConstants.getString("node_config_san_agentupdate_wizard_enabled"),
 				   				  HBAConstants.getString("false")).equalsIgnoreCase("true"))
		{
			menuItem = wizardMenu.add(m_SANAgentUpdateWizardAction);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("wizard_san_agent_update_mnemonic"));
		} // if
		if (Utilities.getProperty(HBAConstants.getString("node_config_san_nvram_wizard_enabled"),
				   				  HBAConstants.getString("false")).equalsIgnoreCase("true"))
		{
			menuItem = wizardMenu.add(m_SanNVRAMWizardAction);			
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("wizard_san_nvram_update_mnemonic"));
		} // if
		if (Utilities.getProperty(HBAConstants.getString("node_config_san_nvram_file_wizard_enabled"),
				   				  HBAConstants.getString("false")).equalsIgnoreCase("true"))
		{
			menuItem = wizardMenu.add(m_SanNVRAMFileWizardAction);			
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("wizard_san_nvram_file_update_mnemonic"));
		} // if
		// The iiDMA wizard needs both the iiDMA feature flag and its own wizard flag.
		if (Utilities.getProperty(HBAConstants.getString("node_config_iidma_enabled"),
  				  				  HBAConstants.getString("false")).equalsIgnoreCase("true"))
		{
			if (Utilities.getProperty(HBAConstants.getString("node_config_san_iidma_wizard_enabled"),
					   				  HBAConstants.getString("false")).equalsIgnoreCase("true"))
			{
				menuItem = wizardMenu.add(m_SaniiDMAWizardAction);
				if (m_bShowAccelerator)
					menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("wizard_san_iidma_update_mnemonic"));
			} // if
		} // if
		if (Utilities.getProperty(HBAConstants.getString("node_option_lun_wizard_enabled"),
								  HBAConstants.getString("false")).equalsIgnoreCase(
							 			  HBAConstants.getString("true")))
		{
			menuItem = wizardMenu.add(m_LUNMaskingWizardAction);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("wizard_lun_mnemonic"));
		} // if  
                
		if (Utilities.getProperty(HBAConstants.getString("node_option_failover_wizard_enabled"),
  				   				  HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")))
		{
			menuItem = wizardMenu.add(m_FOWizardAction);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("wizard_failover_mnemonic"));
		} // if
		
		// Separators split the host menu into per-host actions, host file, sort and disconnect
		// entries, and the group and polling entries.
		hostMenu.addSeparator();

        menuItem = hostMenu.add(m_LoadHostFileAction); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("load_accel")); 
		m_SaveMenu = new JMenu(HBAConstants.getString("Save..."));
        menuItem = m_SaveMenu.add(m_SaveHostMenuAction); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("save_accel")); 
        menuItem = m_SaveMenu.add(m_SaveTextHostMenuAction);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("save_text_accel")); 
		hostMenu.add (m_SaveMenu);
		
		m_SortMenu = new JMenu(HBAConstants.getString("Host_Sort"));
		menuItem = m_SortMenu.add(m_HostSortNameMenuAction);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("sort_name_accel")); 
		menuItem = m_SortMenu.add(m_HostSortTypeMenuAction);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("sort_text_accel")); 
		hostMenu.add (m_SortMenu);
		
		// <<<<<<<<<<<<<<<<<< Compare Host Configuration >>>>>>>>>>>>>>>>>>>>>
		if (Utilities.getProperty(HBAConstants.getString("node_option_compare_enable"),
					 			  HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")))
		{
			menuItem = m_CompareHostAction.createMenuItem();
	        if (m_bShowAccelerator)
		        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("compare_accel")); 
			hostMenu.add(menuItem);
		} // if
		
		m_DisconnectMenu = new JMenu(HBAConstants.getString("Disconnect"));
		menuItem = m_DisconnectMenu.add(m_DisconnectAction);   
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("disconnect_accel")); 
		menuItem = m_DisconnectMenu.add(m_DisconnectAllAction);  
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("disconnect_all_accel")); 
		hostMenu.add(m_DisconnectMenu);            
		
		// <<<<<<<<<<<<<<<<<< Set Path >>>>>>>>>>>>>>>>>>>>>
		// Set the current path of an HostInfo
		if (Utilities.getProperty(HBAConstants.getString("node_config_current_path_enable"),
  				   				  HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")))
		{
			menuItem = hostMenu.add(m_PathMenuAction);
	        if (m_bShowAccelerator)
		        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("host_current_path_mnemonic")); 
		} // if

		hostMenu.addSeparator();
        menuItem = hostMenu.add(m_OpenGroupAction); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("host_open_group_mnemonic")); 
        menuItem = hostMenu.add(m_SaveGroupAction); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("host_save_group_mnemonic")); 
		hostMenu.addSeparator();
		// PollingAction is built with this control when the fields are initialised, before any
		// menu exists.
		hostMenu.add(m_PollingAction);
		
		menuItem = m_EventAction.createMenuItem();
		menuItem.setIcon(SkinConstants.EVENT_LOG_SMALL_IMAGE);
		if (m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("event_accel"));
		viewMenu.add(menuItem);
		menuItem = m_EventHBAAction.createMenuItem();
		menuItem.setIcon(SkinConstants.ALARM_SMALL_IMAGE);
		if (m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("alarm_accel"));
		viewMenu.add(menuItem);
		menuItem = viewMenu.add(m_ScheduleAction);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_schedule_mnemonic")); 
        menuItem = viewMenu.add(m_ReportAction);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_report_mnemonic")); 
        viewMenu.add(m_ViewToolBar);
                
		menuItem = settingsMenu.add(m_OptionsAction);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_options_mnemonic")); 
		menuItem = settingsMenu.add(EmailSettingsMenuItem); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_email_settings_mnemonic")); 
		menuItem = settingsMenu.add(intervalMenuItem); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_broadcast_mnemonic")); 
		settingsMenu.add(intervalMenuItem);

		if (Utilities.getProperty(HBAConstants.getString("node_policies_enable"),
				  				  HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")))
		{
			settingsMenu.addSeparator();
			menuItem = settingsMenu.add(policyMenuItem);
	        if (m_bShowAccelerator)
		        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_policies_mnemonic")); 
			settingsMenu.add(policyMenuItem);
		} // if
        
		// The top-level order is File, Host, View, Settings, then the optional wizard menu, with
		// Help always last.
		menuBar.add(menuFile);
		menuBar.add(hostMenu);
        menuBar.add(viewMenu);
		menuBar.add(settingsMenu);
		
		// Only these four properties decide whether the wizard menu appears in the bar. The SAN
		// and iiDMA wizard flags alone do not add it, even when they put items into it. The device
		// replacement flag counts here although it adds no item to this menu.
		if (Utilities.getProperty(HBAConstants.getString("node_option_config_wizard_enabled"),
					 			  HBAConstants.getString("true")).equalsIgnoreCase(
					 					  HBAConstants.getString("true")) ||
			Utilities.getProperty(HBAConstants.getString("node_option_lun_wizard_enabled"),
								  HBAConstants.getString("false")).equalsIgnoreCase(
						 			      HBAConstants.getString("true")) ||
			Utilities.getProperty(HBAConstants.getString("node_option_failover_wizard_enabled"),
								  HBAConstants.getString("false")).equalsIgnoreCase(
									      HBAConstants.getString("true")) ||
			// The device replacement setting also makes the wizard menu visible.
			Utilities.getProperty(HBAConstants.getString("node_config_device_replacement_invisible"), 
								  HBAConstants.getString("false")).equalsIgnoreCase(
									  HBAConstants.getString("true")) )
			menuBar.add(wizardMenu);
        menuBar.add(menuHelp);
        // Listeners are attached after all items exist. The update, license and policy items get
        // listeners even when they were not placed in a menu.
        contentsMenuItem.addActionListener(new ContentsListener());
        applicationUpdateMenuItem.addActionListener(new AppUpdatesListener(this));
        browserMenuItem.addActionListener(new BrowseListener());
        licenseMenuItem.addActionListener(new LicenseListener());
		intervalMenuItem.addActionListener(new IntervalListener());
		// Exit is handled by this class's own actionPerformed.
		menuFileExit.addActionListener(this);
        menuHelpAbout.addActionListener(new HelpAboutListener());
        policyMenuItem.addActionListener(new PolicyListener());

        return(menuBar);
    }
} // class HBATreeControl
