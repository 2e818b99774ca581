package com.rennemex.qms.hba;

import com.rennemex.Application;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.ui.CollectAction;
import com.rennemex.qms.hba.ui.DiagAction;
import com.rennemex.qms.hba.ui.HBAConnectionDialog;
import com.rennemex.qms.hba.ui.LoadHostFileAction;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.StatsAction;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.qms.hba.ui.WorldTabs;
import com.rennemex.ui.Event_HBAPanel;
import com.rennemex.ui.ExpandingPanels;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.actions.Collapse_AllAction;
import com.rennemex.ui.actions.ConnectAction;
import com.rennemex.ui.actions.EventAction;
import com.rennemex.ui.actions.Event_HBAAction;
import com.rennemex.ui.actions.Expand_AllAction;
import com.rennemex.ui.actions.OptionsAction;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.AppProperties;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Event_HBAFilter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionListener;

/**
 * Owns the host tree, its popup menu, toolbar, menu bar and status panel, and receives connection,
 * status, tree-selection and action events.
 */
public class HBATreeControl
	implements
		TreeControl,
		TreeSelectionListener,
		ConnectionListener,
		StatusListener,
		ActionListener,
    CommandInterpreter,
    UpdateBeacon,
    UpdatedFeatures,
    WebUpdatable
{
	private			JMenuBar	m_MenuBar		= null;
	private			JToolBar	m_ToolBar		= null;
	private			JTree		m_HostTree		= null;
	private		    JPanel      m_StatusPanel   = null;
	private			JLabel		m_StatusBar 	= null;


	private			QMSTreeNode		m_Root = null;
	/**
	 * These six maps are created empty in the constructor; only m_NodeToTabHash gets an entry
	 * there (the root's WorldTabs).
	 */
	private			Hashtable 		m_NodeToObjectHash			= null;
	private			Hashtable 		m_ObjectToNodeHash			= null;
	private			Hashtable 		m_NodeToTabHash				= null;
	private			Hashtable 		m_RefreshObjectToPathHash	= null;
	private			Hashtable 		m_RefreshObjectToTabHash	= null;
	private			Hashtable 		m_RefreshObjectToRowHash	= null;

	private			HostBroadcast		m_Broadcast = null;
	private	CollectAction			m_CollectAction = null;
	private	Event_HBAAction				m_EventHBAAction	= null;
	private	Expand_AllAction			m_ExpandAllAction = null;
	private	Collapse_AllAction		m_CollapseAllAction = null;
	private	DiagAction				m_DiagAction			= null;
	private	StatsAction				m_StatsAction 			= null;
	private	ConnectAction			m_ConnectAction				= null;
	private CompareHostAction	m_CompareHostAction = null;
	private	EventAction				m_EventAction			= null;
	private	ConfigureAction			m_ConfigureAction			= null;
	private ConfigureWizardAction	m_ConfigureWizardAction		= null;
	private LUNMaskingWizardAction	m_LUNMaskingWizardAction	= null;
	private	FOWizardAction			m_FOWizardAction			= null;
	private	SANOptionROMUpdateWizardAction	m_SANOptionROMWizardAction	= null;
	private	SANDriverUpdateWizardAction		m_SANDriverUpdateWizardAction	= null;
	private	SANAgentUpdateWizardAction m_SANAgentUpdateWizardAction	= null;
	private	DeviceReplacementWizardAction m_DevRepWizardAction			= null;
	private	SANNVRAMWizardAction m_SanNVRAMWizardAction					= null;
  private SANNVRAMFileWizardAction m_SanNVRAMFileWizardAction	= null;
	private	SANiiDMAWizardAction m_SaniiDMAWizardAction					= null;
	private	ScheduleAction			m_ScheduleAction			= null;
	private	ReportAction			m_ReportAction			  = null;
	private	RefreshAction			m_RefreshAction				= null;
	private	DisconnectAction			m_DisconnectAction		= null;
	private	DisconnectAllAction			m_DisconnectAllAction	= null;
	private  JMenu            m_DiagnosticsMenu = new JMenu(HBAConstants.getString("device_diagnostics"));
	private   DisableAllAction		m_DisableAllAction = null;
	private   EnableAllAction		m_EnableAllAction = null;
	private   DisableAction		m_DisableAction = null;
	private   EnableAction		m_EnableAction = null;
  private  FlashingAction   m_FlashingAction = null;
	private  OpenGroupAction   m_OpenGroupAction = null;
	private  JMenu			  m_SaveMenu = null;
	private  JMenu  		  m_SortMenu = null;
	private  SaveGroupAction  	m_SaveGroupAction = null;
	private  LoadHostFileAction   	m_LoadHostFileAction       = null;
	private  OptionsAction    m_OptionsAction = null;
	private  PathMenuAction            m_PathMenuAction       = null;
	private  SaveHostToFileAction       m_SaveHostMenuAction       = null;
	private  SaveHostToTextFileAction       m_SaveTextHostMenuAction       = null;
	private  HostSortNameAction           m_HostSortNameMenuAction       = null;
	private  HostSortTypeAction           m_HostSortTypeMenuAction       = null;
	private			AdapterTreePersistAction		m_AdapterTreePersistAction		= null;
	private  DeviceTreePersistAction       m_DeviceTreePersistAction       = null;
	private	JMenu						m_DisconnectMenu	    = null;
	private  JMenuItem            TreeMenuItem        = new JMenuItem(HBAConstants.getString("AdapterPersistent"));
	private  JMenuItem            EnableMenuItem        = new JMenuItem(HBAConstants.getString("Enable_All_Devices"));
	private  JMenuItem            DisableMenuItem        = new JMenuItem(HBAConstants.getString("Disable_All_Devices"));
	private  JCheckBoxMenuItem  m_FlashingJCheckBoxMenuItem = new JCheckBoxMenuItem(HBAConstants.getString("Start_Flashing"));
	private			JPopupMenu          m_TreePopup = new JPopupMenu();
  /**
   * Interval is 2000 ms. The timer is started at the end of the constructor.
   */
  private Timer m_BlinkTimer    = new Timer( 2000, new NodeAnimator());
  private             PollingAction         m_PollingAction = new PollingAction(this);

  AlarmServer               m_Server               = null;
  
  private ConnectionManager m_Connections = ConnectionManager.instance();
  
	private static HBATreeControl m_instance = null;
	 HBAConnectionDialog hbaConnect =null;
	 
	 JCheckBoxMenuItem m_ViewToolBar = new JCheckBoxMenuItem();
  
  Event_HBAPanel m_EventPanel = null;
  ExpandingPanels m_ExpandPanel = null;
  
  FilterSource m_FilterSource = new FilterSource();
  
	/**
	 * Singleton: the only construction path is instance(). Builds every action, the tree popup and
	 * the status panel, and may end the JVM if the display is too small.
	 */
	private HBATreeControl() {
		// Registers this object as a connection listener before any other field is built in the
		// constructor.
		m_Connections.addConnectionListener(this);

		Toolkit toolkit      = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
    int iColors = toolkit.getColorModel().getPixelSize();
    
    // refuse to run below 800x600 or with fewer than 8 bits of color
    if(screenSize.width < 800 || screenSize.height < 600)
    {
      JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("invalid_screen_res"), 
                                    HBAConstants.getString("system_reqs"), 
                                    JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
    
    if(iColors < 8)
    {
      JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("invalid_color_depth"), 
                                    HBAConstants.getString("system_reqs"), 
                                    JOptionPane.ERROR_MESSAGE);
      System.exit(2);
    }
    
	  // A failure here is only traced; construction carries on with whatever look and feel is
	  // current.
	  try
	  {
	    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	  }
	  catch(Exception e){ Trace.warn("Unable to setup look and feel manager, exiting!");}

		m_Broadcast				   = new HostBroadcast();

		m_NodeToObjectHash         = new Hashtable<Object,Object>();
		m_ObjectToNodeHash         = new Hashtable<Object,Object>();
		m_NodeToTabHash            = new Hashtable<Object,Object>();
		m_RefreshObjectToPathHash  = new Hashtable<Object,Object>();
		m_RefreshObjectToTabHash   = new Hashtable<Object,Object>();
		m_RefreshObjectToRowHash   = new Hashtable<Object,Object>();

		EtchedBorder	EtchBorder  = new EtchedBorder();
		EmptyBorder	DefeatBorder  = new EmptyBorder(1,1,1,1);

    // m_FilterSource is set by its field initializer, which runs before this body, so it is
    // already non-null here.
    m_EventHBAAction = new Event_HBAAction(m_FilterSource);
		m_DiagAction              = new DiagAction();
		m_StatsAction             = new StatsAction();
		// Needs m_Broadcast, which is created further up for this reason.
		hbaConnect                = new HBAConnectionDialog(MainFrame.instance(), m_Broadcast);
		// Wraps the dialog built on the previous line, so these two steps must stay in this order.
		m_ConnectAction           = new ConnectAction(hbaConnect);
		m_CompareHostAction       = new CompareHostAction(this);
		m_EventAction             = new EventAction();
		m_CollectAction           = new CollectAction();
		m_ConfigureAction         = new ConfigureAction(this);
		m_ConfigureWizardAction   = new ConfigureWizardAction(this);
		m_LUNMaskingWizardAction  = new LUNMaskingWizardAction(this);
		m_FOWizardAction	        = new FOWizardAction(this);
		m_SANOptionROMWizardAction	= new SANOptionROMUpdateWizardAction(this);
		m_SANDriverUpdateWizardAction	= new SANDriverUpdateWizardAction(this);
		m_SANAgentUpdateWizardAction = new SANAgentUpdateWizardAction(this);
		m_DevRepWizardAction	    = new DeviceReplacementWizardAction(this);
		m_SanNVRAMWizardAction	= new SANNVRAMWizardAction(this);
		m_SanNVRAMFileWizardAction	= new SANNVRAMFileWizardAction(this);
		m_SaniiDMAWizardAction   = new SANiiDMAWizardAction(this);
		
		m_ScheduleAction          = new ScheduleAction(this);
		m_ReportAction            = new ReportAction(this);
		m_RefreshAction           = new RefreshAction(this);
		m_DisconnectAction        = new DisconnectAction(this);
		m_DisconnectAllAction     = new DisconnectAllAction(this);
		m_DisableAllAction        = new DisableAllAction(this);
		m_EnableAllAction         = new EnableAllAction(this);
		m_DisableAction           = new DisableAction(this);
		m_EnableAction            = new EnableAction(this);
		m_FlashingAction          = new FlashingAction(this);
		m_OpenGroupAction         = new OpenGroupAction(this);
		m_SaveGroupAction         = new SaveGroupAction(this);
		m_LoadHostFileAction      = new LoadHostFileAction();
		// Takes m_RefreshAction, so it must come after that action is created.
		m_OptionsAction           = new OptionsAction(m_RefreshAction);
		m_PathMenuAction     	  = new PathMenuAction(this);
		m_SaveHostMenuAction      = new SaveHostToFileAction(this);
		m_SaveTextHostMenuAction  = new SaveHostToTextFileAction(this);
		m_HostSortNameMenuAction  = new HostSortNameAction(this);
		m_HostSortTypeMenuAction  = new HostSortTypeAction(this);
		m_AdapterTreePersistAction            = new AdapterTreePersistAction(this);
		m_DeviceTreePersistAction      		  = new DeviceTreePersistAction(this);
		m_ToolBar                 = createToolBar();
		m_MenuBar                 = createMenuBar();
		m_HostTree		              = createTree();
		m_StatusBar               = createStatusBar();
		// Both take m_HostTree, so they must follow createTree() above; built earlier they would
		// hold null.
		m_ExpandAllAction      	  = new Expand_AllAction(m_HostTree);
		m_CollapseAllAction       = new Collapse_AllAction(m_HostTree);
		// A single space rather than "" keeps the JLabel's preferred height, so the status bar
		// does not collapse before the first message.
		m_StatusBar.setText(" ");
    
		m_StatusPanel = new JPanel();
		m_StatusPanel.setLayout( new BorderLayout());
    
		// m_Root must be non-null by now, because Hashtable.put throws NullPointerException on a
		// null key.
		WorldTabs worldTabs = new WorldTabs((QMSTreeNode)m_Root);
		m_NodeToTabHash.put(m_Root,worldTabs);
    
		m_ViewToolBar.setText(HBAConstants.getString("view_toolbar"));
		m_ViewToolBar.setBorderPainted(false);
		m_ViewToolBar.updateUI();
    
		// Defaults to "true", so the toolbar shows unless the property holds some other value. The
		// comparison ignores case.
		if(Utilities.getProperty(HBAConstants.getString("node_option_display_toolbar"),
		                        HBAConstants.getString("true")).equalsIgnoreCase("true"))
		{
			m_ViewToolBar.setSelected(true);
			m_ToolBar.setVisible(true);
		}
		else
		{
			m_ViewToolBar.setSelected(false);
			m_ToolBar.setVisible(false);
		}

		m_ViewToolBar.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				m_ViewToolBar_actionPerformed(e); } });

		TreeMenuItem.setAction(m_AdapterTreePersistAction);
		
		
		JMenuItem expandAll = m_ExpandAllAction.createMenuItem();
		m_TreePopup.add(expandAll);
		JMenuItem colapseAll = m_CollapseAllAction.createMenuItem();
		m_TreePopup.add(colapseAll);

    JMenuItem eventHBAItem = m_EventHBAAction.createMenuItem();
    eventHBAItem.setIcon(SkinConstants.ALARM_SMALL_IMAGE);
		m_TreePopup.add( eventHBAItem );


		JMenuItem collectHBAItem = m_CollectAction.createMenuItem();
		collectHBAItem.setIcon(SkinConstants.COLLECT_LOG_SMALL_IMAGE);
		m_TreePopup.add(collectHBAItem );
		
		// Each optional popup entry is added only when its property equals "true" ignoring case;
		// any other value leaves the entry out.
		if(Utilities.getProperty(HBAConstants.getString("node_config_current_path_enable"))
		   .equalsIgnoreCase("true"))
		{
			m_TreePopup.add(m_PathMenuAction);
		}
		m_TreePopup.addSeparator();

    JMenuItem connectItem = m_ConnectAction.createMenuItem();
    connectItem.setIcon(SkinConstants.CONNECT_SMALL_IMAGE);
		m_TreePopup.add( connectItem);
        
    if(Utilities.getProperty(HBAConstants.getString("node_config_button_enable"))
       .equalsIgnoreCase("true"))
    {
		  // Each block declares its own item6, so the two names do not clash.
		  JMenuItem item6 = new JMenuItem(m_ConfigureAction);
		  item6.setIcon(SkinConstants.CONFIG_SMALL_IMAGE);
			m_TreePopup.add(item6);
    }
    if(Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable"))
       .equalsIgnoreCase("true"))
    {
		  JMenuItem item6 = new JMenuItem(m_RefreshAction);
		  item6.setIcon(SkinConstants.REFRESH_SMALL_IMAGE);
			m_TreePopup.add(item6);
    }
	if(Utilities.getProperty(HBAConstants.getString("node_option_config_wizard_enabled"))
		   .equalsIgnoreCase("true"))
	{
		m_TreePopup.add(m_ConfigureWizardAction);
	}
	
	if(Utilities.getProperty(HBAConstants.getString("node_config_san_optionrom_wizard_enabled"))
		 .equalsIgnoreCase("true"))
	{
		m_TreePopup.add(m_SANOptionROMWizardAction);
	}
	
	if(Utilities.getProperty(HBAConstants.getString("node_config_san_driverupdate_wizard_enabled"))
		.equalsIgnoreCase("true"))
	{
		m_TreePopup.add(m_SANDriverUpdateWizardAction);
	}
	
	if(Utilities.getProperty(HBAConstants.getString("node_config_san_agentupdate_wizard_enabled"))
		.equalsIgnoreCase("true"))
	{
		m_TreePopup.add(m_SANAgentUpdateWizardAction);
	}
	
	if(Utilities.getProperty(HBAConstants.getString("node_config_san_nvram_wizard_enabled"))
	.equalsIgnoreCase("true"))
	{
		m_TreePopup.add(m_SanNVRAMWizardAction);
	}
   
 	if(Utilities.getProperty(HBAConstants.getString("node_config_san_nvram_file_wizard_enabled"))
	.equalsIgnoreCase("true"))
	{
		m_TreePopup.add(m_SanNVRAMFileWizardAction);
	}
	  
	// No braces on the outer if, so the iiDMA wizard is added only when both
	// node_config_iidma_enabled and node_config_san_iidma_wizard_enabled read "true".
	if(Utilities.getProperty(HBAConstants.getString("node_config_iidma_enabled"))
	.equalsIgnoreCase("true"))
	if(Utilities.getProperty(HBAConstants.getString("node_config_san_iidma_wizard_enabled"))
	.equalsIgnoreCase("true"))
	{
		m_TreePopup.add(m_SaniiDMAWizardAction);
	}
	
	if(Utilities.getProperty(HBAConstants.getString("node_option_lun_wizard_enabled"))
	  .equalsIgnoreCase("true"))
	{
		m_TreePopup.add(m_LUNMaskingWizardAction);
	}
	
	if(Utilities.getProperty(HBAConstants.getString("node_option_failover_wizard_enabled"))
	   .equalsIgnoreCase("true"))
	{
	  m_TreePopup.add(m_FOWizardAction);
	}
	
	// Exactly one sort entry is enabled. The value "0" enables only the type sort, and every other
	// value enables only the name sort.
	if (Utilities.getProperty(HBAConstants.getString("node_option_host_sort_type")).equalsIgnoreCase("0")){
		m_HostSortNameMenuAction.setEnabled(false);
		m_HostSortTypeMenuAction.setEnabled(true);
	}else{
		m_HostSortNameMenuAction.setEnabled(true);
		m_HostSortTypeMenuAction.setEnabled(false);
	}
	m_TreePopup.add(m_PollingAction);
	m_TreePopup.add(TreeMenuItem);
	m_TreePopup.addSeparator();
	m_TreePopup.add(m_OpenGroupAction);
	m_TreePopup.add(m_SaveGroupAction);
    m_TreePopup.add(m_LoadHostFileAction);
    m_SaveMenu = new JMenu(HBAConstants.getString("Save..."));
	m_SaveMenu.add(m_SaveHostMenuAction);
	m_SaveMenu.add(m_SaveTextHostMenuAction);
	m_SortMenu = new JMenu(HBAConstants.getString("Host_Sort"));
	m_SortMenu.add(m_HostSortNameMenuAction);
	m_SortMenu.add(m_HostSortTypeMenuAction);

	m_DisconnectMenu = new JMenu(HBAConstants.getString("Disconnect"));
	m_DisconnectMenu.add(m_DisconnectAction);
	m_DisconnectMenu.add(m_DisconnectAllAction);
	m_TreePopup.add(m_SaveMenu);
	m_TreePopup.add(m_SortMenu);
	if(Utilities.getProperty(HBAConstants.getString("node_option_compare_enable"))
	   .equalsIgnoreCase("true"))
	{
		m_TreePopup.add(m_CompareHostAction.createMenuItem());
	}
	m_TreePopup.add(m_DisconnectMenu);
	
	m_TreePopup.addSeparator();
	m_TreePopup.add(m_OptionsAction);
	
	
	// Initial enable states. The actions set false here are not re-enabled anywhere in this
	// constructor.
	m_ConfigureAction.setEnabled(false);
	m_ConfigureWizardAction.setEnabled(false);
	m_LUNMaskingWizardAction.setEnabled(false);
	m_FOWizardAction.setEnabled(false);
	m_DevRepWizardAction.setEnabled(false);
	
	m_SANOptionROMWizardAction.setEnabled(true);
	m_SANDriverUpdateWizardAction.setEnabled(true);
	m_SANAgentUpdateWizardAction.setEnabled(true);
  m_SanNVRAMWizardAction.setEnabled(true);
  m_SanNVRAMFileWizardAction.setEnabled(true);
	m_SaniiDMAWizardAction.setEnabled(true);
	m_ScheduleAction.setEnabled(true);
	m_ReportAction.setEnabled(true);
	m_RefreshAction.setEnabled(false);
	m_PollingAction.setEnabled(false);
	m_AdapterTreePersistAction.setEnabled(false);
	m_DeviceTreePersistAction.setEnabled(false);
  	m_DisconnectAction.setEnabled(false);
	m_PathMenuAction.setEnabled(false);
	m_CompareHostAction.setEnabled(false);
  	// The diagnostics submenu, the flashing toggle and the disabling of the four enable/disable
  	// actions happen only when isDellVersion() is false.
  	if( !(new AppProperties()).isDellVersion() )
 	{
 		m_TreePopup.addSeparator();
 		m_DisableAllAction.setEnabled(false);
 		m_EnableAllAction.setEnabled(false);
 		m_DisableAction.setEnabled(false);
 		m_EnableAction.setEnabled(false);
 		m_DiagnosticsMenu.add(EnableMenuItem);
 		m_DiagnosticsMenu.add(DisableMenuItem);
 		// setAction takes the item's text and enabled state from the action, replacing the labels
 		// given in the field initializers.
 		EnableMenuItem.setAction(m_EnableAllAction);
 		DisableMenuItem.setAction(m_DisableAllAction);
 		m_TreePopup.add(m_DiagnosticsMenu);
 		m_TreePopup.addSeparator();
	 	m_TreePopup.add(m_FlashingJCheckBoxMenuItem);
	 	m_FlashingJCheckBoxMenuItem.setAction(m_FlashingAction);
 	}

	// Fires NodeAnimator every 2000 ms and repeats until stopped (javax.swing.Timer repeats by
	// default).
	m_BlinkTimer.start();
    Event_HBAFilter filter = null;
    if(m_FilterSource !=null)
    {
      filter=m_FilterSource.getCurrentFilter();
    }
    if(Utilities.getProperty(HBAConstants.getString("node_config_hba_event_panel_enable"))
       .equalsIgnoreCase("true"))
    {
      m_ExpandPanel = new ExpandingPanels(filter);
      // Assumes the panel at index 0 of ExpandingPanels is an Event_HBAPanel; anything else fails
      // here with ClassCastException. When the property is not "true", m_ExpandPanel and
      // m_EventPanel stay null.
      m_EventPanel=(Event_HBAPanel)m_ExpandPanel.getComponentAtIndex(0);
        
      m_StatusPanel.add(m_ExpandPanel.getComponent(), BorderLayout.CENTER);
    }
	// The status bar always sits at SOUTH. The expanding event panel takes CENTER only when it was
	// created above.
	m_StatusPanel.add(m_StatusBar ,BorderLayout.SOUTH);
	
	// Runs last, after every action, menu and panel field has been assigned.
	setCommandLine(new CommandLine(Application.getCommandLine()));

	}

  /**
   * Lazy and unsynchronized. The first call runs the whole constructor, including the screen
   * checks that can exit, and later calls return the same object.
   */
  public static HBATreeControl instance()
  {
    if (m_instance == null) {
	  m_instance = new HBATreeControl();
    }

    return m_instance;
  }
	/**
	 * A failed registration only warns and shows a dialog. updateTarget(), validate() and the
	 * status-listener registration still run either way.
	 */
	public void startAlarmServer()
	{
		// start the server for HBAInfo to communicate with
		m_Server = AlarmServer.instance();
		if(!m_Server.isRegistered())
		{
			Trace.warn("Unable to register Alarm Server, check to make sure the portmapper is running!");

		  	JOptionPane.showMessageDialog(MainFrame.instance(),
			HBAConstants.getString("init_alarm_server_failed"), HBAConstants.getString("init_failed")
			,JOptionPane.ERROR_MESSAGE);
		}
		updateTarget();
		MainFrame.instance().validate();
		// Added after the frame is validated, so status callbacks reach a laid-out UI.
		m_Server.addStatusListener(this);
	}
}
