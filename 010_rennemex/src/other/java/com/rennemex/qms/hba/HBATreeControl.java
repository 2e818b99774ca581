/*
 * Builds and drives the host tree of the management window. A single instance owns a Swing tree of
 * world, host, adapter, device and LUN nodes, plus the menu bar, toolbar, status bar and popup
 * menu whose actions work on the selected node. Connection callbacks add or remove host subtrees
 * and keep two hashtables in step, one from node to model object and one back. Selection changes
 * set which actions are enabled and swap a cached tab panel into the split pane. Timers blink
 * nodes and ping hosts, and the nested actions climb from the selection to a host, adapter or
 * device before opening dialogs or posting Com requests.
 */
package com.rennemex.qms.hba;

import JRPC.RPCError;

import com.rennemex.Application;
import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.ui.AdapterPersistAction;
import com.rennemex.qms.hba.ui.AdapterTabs;
import com.rennemex.qms.hba.ui.BroadcastIntervalDialog;
import com.rennemex.qms.hba.ui.BrowserLocationDialog;
import com.rennemex.qms.hba.ui.CompareHostDialog;
import com.rennemex.qms.hba.ui.ConfigWizardDialog;
import com.rennemex.qms.hba.ui.DevicePersistAction;
import com.rennemex.qms.hba.ui.DeviceTabs;
import com.rennemex.qms.hba.ui.ExtensionFilter;
import com.rennemex.qms.hba.ui.FibreConfigurationDialog;
import com.rennemex.qms.hba.ui.FibreOptionsConfigurationDialog;
import com.rennemex.qms.hba.ui.HBAConnectionDialog;
import com.rennemex.qms.hba.ui.HostTabs;
import com.rennemex.qms.hba.ui.LUNTabs;
import com.rennemex.qms.hba.ui.LicenseDialog;
import com.rennemex.qms.hba.ui.LoadHostFileAction;
import com.rennemex.qms.hba.ui.MultiAdapterTabs;
import com.rennemex.qms.hba.ui.PollingDialog;
import com.rennemex.qms.hba.ui.QMSTreeCellRenderer;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.V1FibreConfigurationDialog;
import com.rennemex.qms.hba.ui.WorldInfoTabPanel;
import com.rennemex.qms.hba.ui.WorldTabs;
import com.rennemex.qms.hba.ui.failover.FailoverDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.actions.AlarmAction;
import com.rennemex.ui.actions.ConnectAction;
import com.rennemex.ui.actions.EventAction;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.actions.OptionsAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmFilterSource;
import com.rennemex.util.AppProperties;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Implements several listener and provider interfaces, so one instance receives connection events,
 * adapter status events, tree selection, the File Exit item and command-line input. Only one
 * instance exists; instance() creates it lazily through the private constructor, which builds the
 * whole UI.
 */
public class HBATreeControl implements TreeControl, TreeSelectionListener,
		ConnectionListener, StatusListener, ActionListener,
		CommandInterpreter, UpdateBeacon {

	/**
	 * Period in ms of m_BlinkTimer. Each tick flips the blinking nodes, so a full on/off cycle
	 * takes 4000 ms.
	 */
	private static final int DELAY = 2000;
	/**
	 * The constructor exits with status 1 when the screen is narrower or shorter than these
	 * bounds. Example: a 1024x576 display passes the width check but fails the height check.
	 */
	private static final int MIN_SCREEN_WIDTH = 800;
	private static final int MIN_SCREEN_HEIGHT = 600;
	/**
	 * Minimum bits per pixel reported by the default color model. Below it the constructor exits
	 * with status 2.
	 */
	private static final int MIN_COLOR_DEPTH = 8;

	private JMenuBar m_MenuBar = null;
	private JToolBar m_ToolBar = null;
	private JTree m_HostTree = null;
	private JLabel m_StatusBar = null;
	private JSplitPane m_SplitPane = null;

	/**
	 * Type 0 node built in createTree. AddHostRunnable inserts host nodes beneath it in name
	 * order, and NodeAnimator and HostPing walk the tree from it.
	 */
	private QMSTreeNode m_Root = null;
	/**
	 * Placeholder node of type 16, created on the first valid multi-adapter selection and reused
	 * after that. It only serves as the key under which setTabPanel shows the rebuilt
	 * multi-adapter panel.
	 */
	private QMSTreeNode m_MultiAdapter = null;
	private DefaultTreeModel m_HostTreeModel = null;

	public static Dimension DEFAULT_SIZE = new Dimension(450, 300);

	/**
	 * hostConnected fills this table for every host, adapter, device and shown LUN node, and
	 * hostDisconnected empties it again. It must stay in step with m_ObjectToNodeHash, or lookups
	 * by node and lookups by object disagree.
	 */
	private Hashtable m_NodeToObjectHash; // The Hashtable to map Tree Nodes to
											// Objects
	private Hashtable m_ObjectToNodeHash; // The Hashtable to map Objects to
											// Tree Nodes
	private Hashtable m_NodeToTabHash;

	/**
	 * createMenuBar starts it when the broadcast property is on. EnableBroadcastListener replaces
	 * it with a new instance each time the broadcast checkbox is switched on.
	 */
	private HostBroadcast m_Broadcast; // The broadcast thread

	private AlarmAction m_AlarmAction; // The Alarm Action
	private ConnectAction m_ConnectAction; // The Connect Action
	private CompareHostAction m_CompareHostAction; // The Compare Action
	private EventAction m_EventAction; // The Event Action

	private ConfigureAction m_ConfigureAction; // The Configure Action
	private ConfigureWizardAction m_ConfigureWizardAction; // The Configure
															// Wizard Action

	private RefreshAction m_RefreshAction;

	private DisconnectAction m_DisconnectAction; // The Disconnect Action

	/**
	 * Holds the enable and disable items, which valueChanged rebinds between the all-devices and
	 * single-device actions. It is filled and added to the popup only when the AppProperties
	 * version check in the constructor returns false.
	 */
	private JMenu m_DiagnosticsMenu; // The Diagnostics menu
	private DisableAllAction m_DisableAllAction; // The Disable All Devices
													// Action
	private EnableAllAction m_EnableAllAction;

	private DisableAction m_DisableAction; // The Disable Device Action
	private EnableAction m_EnableAction;

	private FlashingAction m_FlashingAction; // The Adapter Beacon Flashing Action

	private OpenGroupAction m_OpenGroupAction; // The Open Host Group Action
	private SaveGroupAction m_SaveGroupAction; // The Save Host Group Action

	private LoadHostFileAction m_LoadHostFileAction = null; // The Load Host
															// File Action
	private OptionsAction m_OptionsAction = null; // The Options Action

	private PathMenuAction m_PathMenuAction = null; // The Current Path Action

	private SaveHostToFileAction m_SaveHostMenuAction = null; // The Save Host
																// To File
																// Action

	private SaveHostToTextFileAction m_SaveTextHostMenuAction; // The Save Host
																// To Text File
																// Action

	private AdapterTreePersistAction m_AdapterTreePersistAction; // The Adapter
																	// Tree
																	// Persist
																	// Action

	private DeviceTreePersistAction m_DeviceTreePersistAction; // The Device
																// Tree Persist
																// Action

	private JMenuItem TreeMenuItem;

	/**
	 * These two items are reused for both the adapter-wide and the single-device actions.
	 * valueChanged replaces their action and text on every selection.
	 */
	private JMenuItem EnableMenuItem; // The Menu Item for Enable Device
	private JMenuItem DisableMenuItem; // The Menu Item for Disable Device

	/**
	 * FlashingAction reads its checked state to choose between starting and stopping the beacon.
	 * valueChanged sets that state from the adapter's current beacon state.
	 */
	private JCheckBoxMenuItem m_FlashingJCheckBoxMenuItem; // The Check Box -
															// Adapter Flashing

	private JPopupMenu m_TreePopup; // The Tree Selection Popup Menu

	/**
	 * Fires every DELAY ms on the event thread and runs NodeAnimator. The constructor starts it
	 * and shutdown stops it.
	 */
	private Timer m_BlinkTimer; // The Animator Timer
	/**
	 * Static, so the static nested actions can pause it around modal dialogs. createMenuBar
	 * creates it with the broadcast sleep as its delay, and it runs only while broadcasting is on.
	 * It is null until the menu bar has been built.
	 */
	public static Timer m_PingTimer = null; // The Timer for pinging hosts.

	private JCheckBoxMenuItem m_BroadcastCheckBoxMenuItem;

	private JCheckBoxMenuItem m_AutoConnectCheckBoxMenuItem;

	private PollingAction m_PollingAction;

	/**
	 * Set by startAlarmServer. actionPerformed dereferences it, so startup must have run before
	 * the Exit item is used.
	 */
	AlarmServer m_Server = null;

	private ConnectionManager m_Connections = ConnectionManager.instance();

	/**
	 * Set in createMenuBar from the shortcut property. While it is false, no menu accelerators are
	 * installed.
	 */
	private boolean m_bShowAccelerator;

	/**
	 * setCommandLine sets this when a group file or a host was named. A true value keeps the
	 * constructor from opening the connection dialog on its own.
	 */
	private boolean m_bCommandlineSpecified = false;

	private static HBATreeControl m_instance = null;

	/**
	 * Builds the UI in a fixed order: hardware checks, look and feel, broadcaster and tables,
	 * actions, then toolbar, menu bar, tree and status bar. The builders wrap the actions, and
	 * createMenuBar also needs m_Broadcast, so neither may come earlier. After that it fills the
	 * popup, sets the initial action states, starts the blink timer, listens for connections and
	 * applies the command line.
	 */
	private HBATreeControl() {

		m_MenuBar = null;
		m_ToolBar = null;
		m_HostTree = null;
		m_StatusBar = null;
		m_SplitPane = null;

		m_NodeToObjectHash = null;
		m_ObjectToNodeHash = null;

		m_NodeToTabHash = null;

		m_Broadcast = null;

		m_AlarmAction = null;
		m_ConnectAction = null;
		m_CompareHostAction = null;
		m_EventAction = null;

		m_ConfigureAction = null;
		m_ConfigureWizardAction = null;

		m_RefreshAction = null;

		m_DisconnectAction = null;

		// The submenu is created here but filled and attached further down, and only when the
		// version check allows it.
		m_DiagnosticsMenu = new JMenu(HBAConstants
				.getString("device_diagnostics"));
		m_DisableAllAction = null;
		m_EnableAllAction = null;

		m_DisableAction = null;
		m_EnableAction = null;

		m_FlashingAction = null;

		m_OpenGroupAction = null;
		m_SaveGroupAction = null;

		m_LoadHostFileAction = null;
		m_OptionsAction = null;

		m_PathMenuAction = null;

		m_SaveHostMenuAction = null;

		m_SaveTextHostMenuAction = null;

		m_AdapterTreePersistAction = null;

		m_DeviceTreePersistAction = null;

		TreeMenuItem = new JMenuItem(HBAConstants
				.getString("AdapterPersistent"));

		EnableMenuItem = new JMenuItem(HBAConstants
				.getString("Enable_All_Devices"));
		DisableMenuItem = new JMenuItem(HBAConstants
				.getString("Disable_All_Devices"));

		m_FlashingJCheckBoxMenuItem = new JCheckBoxMenuItem(HBAConstants
				.getString("Start_Flashing"));

		m_TreePopup = new JPopupMenu();

		// Created here but not started. It starts near the end of the constructor, after the popup
		// and the actions exist.
		m_BlinkTimer = new Timer(DELAY, new NodeAnimator());

		m_BroadcastCheckBoxMenuItem = new JCheckBoxMenuItem();

		m_AutoConnectCheckBoxMenuItem = new JCheckBoxMenuItem();

		m_PollingAction = new PollingAction(this);

		m_Server = null;

		m_bShowAccelerator = false;

		// These checks run before any other window is built. They end the process with distinct
		// exit codes: 1 for resolution and 2 for color depth.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int iColors = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();
		if (   (screenSize.width < MIN_SCREEN_WIDTH)
			|| (screenSize.height < MIN_SCREEN_HEIGHT)) {
			JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
					.getString("invalid_screen_res"), HBAConstants
					.getString("system_reqs"), JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		if (iColors < MIN_COLOR_DEPTH) {
			JOptionPane
					.showMessageDialog(MainFrame.instance(), HBAConstants
							.getString("invalid_color_depth"), HBAConstants
							.getString("system_reqs"),
							JOptionPane.ERROR_MESSAGE);

			System.exit(2);
		}

		// A failure is only logged, and startup continues with whatever look and feel is already
		// installed.
		try {
			UIManager.setLookAndFeel(UIManager
					.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			Trace.warn("Unable to setup look and feel manager, exiting!");
		}

		// Must exist before HBAConnectionDialog and createMenuBar, since both of them use it.
		m_Broadcast = new HostBroadcast();

		m_NodeToObjectHash = new Hashtable();
		m_ObjectToNodeHash = new Hashtable();

		m_NodeToTabHash = new Hashtable();

		EtchedBorder etchedBorder = new EtchedBorder();
		EmptyBorder emptyBorder = new EmptyBorder(1, 1, 1, 1);

		// The alarm action asks FilterSource for the current filter, so the alarm view follows the
		// tree selection.
		m_AlarmAction = new AlarmAction(new FilterSource());
		HBAConnectionDialog hbaConnect = new HBAConnectionDialog(MainFrame
				.instance(), m_Broadcast);
		m_ConnectAction = new ConnectAction(hbaConnect);
		m_CompareHostAction = new CompareHostAction(this);
		m_EventAction = new EventAction();
		m_ConfigureAction = new ConfigureAction(this);
		m_ConfigureWizardAction = new ConfigureWizardAction(this);
		m_RefreshAction = new RefreshAction(this);
		m_DisconnectAction = new DisconnectAction(this);
		m_DisableAllAction = new DisableAllAction(this);
		m_EnableAllAction = new EnableAllAction(this);
		m_DisableAction = new DisableAction(this);
		m_EnableAction = new EnableAction(this);
		m_FlashingAction = new FlashingAction(this);
		m_OpenGroupAction = new OpenGroupAction(this);
		m_SaveGroupAction = new SaveGroupAction(this);
		m_LoadHostFileAction = new LoadHostFileAction();
		m_OptionsAction = new OptionsAction();
		m_PathMenuAction = new PathMenuAction(this);
		m_SaveHostMenuAction = new SaveHostToFileAction(this);
		m_SaveTextHostMenuAction = new SaveHostToTextFileAction(this);
		m_AdapterTreePersistAction = new AdapterTreePersistAction(this);
		m_DeviceTreePersistAction = new DeviceTreePersistAction(this);

		// The actions above must already exist, because the toolbar and menu bar wrap them in
		// buttons and items. createMenuBar also creates m_PingTimer and may start it.
		m_ToolBar = createToolBar();
		m_MenuBar = createMenuBar();
		m_HostTree = createTree();
		m_StatusBar = createStatusBar();

		// Starts bound to the adapter-level persist action. valueChanged switches it to the
		// device-level action for device and LUN selections.
		TreeMenuItem.setAction(m_AdapterTreePersistAction);
		// Mouse popup...
		m_TreePopup.add(m_AlarmAction.createMenuItem());
		m_TreePopup.add(m_DisconnectAction);

		// Each optional popup entry is added only when its property reads true, ignoring case. The
		// same properties gate the matching menu and toolbar entries.
		if ((Utilities.getProperty(HBAConstants
				.getString("node_config_current_path_enable")))
				.equalsIgnoreCase("true"))
			m_TreePopup.add(m_PathMenuAction);
		m_TreePopup.addSeparator();
		if ((Utilities.getProperty(HBAConstants
				.getString("node_config_button_enable")))
				.equalsIgnoreCase("true"))
			m_TreePopup.add(m_ConfigureAction);

		if ((Utilities.getProperty(HBAConstants
				.getString("node_option_config_wizard_enabled")))
				.equalsIgnoreCase("true"))
			m_TreePopup.add(m_ConfigureWizardAction);
		if ((Utilities.getProperty(HBAConstants
				.getString("node_refresh_button_enable")))
				.equalsIgnoreCase("true"))
			m_TreePopup.add(m_RefreshAction);
		m_TreePopup.add(m_PollingAction);
		m_TreePopup.add(TreeMenuItem);
		m_TreePopup.addSeparator();
		m_TreePopup.add(m_OpenGroupAction);
		m_TreePopup.add(m_SaveGroupAction);
		m_TreePopup.add(m_LoadHostFileAction);
		m_TreePopup.add(m_SaveHostMenuAction);
		m_TreePopup.add(m_SaveTextHostMenuAction);
		if ((Utilities.getProperty(HBAConstants
				.getString("node_option_compare_enable")))
				.equalsIgnoreCase("true"))
			m_TreePopup.add(m_CompareHostAction.createMenuItem());
		m_TreePopup.addSeparator();
		m_TreePopup.add(m_OptionsAction);

		// States before any selection exists. Everything that needs a selected host is off. The
		// wizard stays on and shows its own error when no host is found.
		m_ConfigureAction.setEnabled(false);
		m_ConfigureWizardAction.setEnabled(true);
		m_RefreshAction.setEnabled(false);
		m_PollingAction.setEnabled(false);
		m_AdapterTreePersistAction.setEnabled(false);
		m_DeviceTreePersistAction.setEnabled(false);
		m_DisconnectAction.setEnabled(false);
		m_PathMenuAction.setEnabled(false);
		m_CompareHostAction.setEnabled(false);

		AppProperties uniConfig = new AppProperties();

		// The diagnostics submenu and the beacon checkbox are added only when this version check
		// is false. Otherwise neither appears in the popup.
		if (!uniConfig.isDellVersion()) {
			m_TreePopup.addSeparator();
			m_DisableAllAction.setEnabled(false);
			m_EnableAllAction.setEnabled(false);
			m_DisableAction.setEnabled(false);
			m_EnableAction.setEnabled(false);
			m_DiagnosticsMenu.add(EnableMenuItem);
			m_DiagnosticsMenu.add(DisableMenuItem);
			EnableMenuItem.setAction(m_EnableAllAction);
			DisableMenuItem.setAction(m_DisableAllAction);
			m_TreePopup.add(m_DiagnosticsMenu);
			m_TreePopup.addSeparator();
			m_TreePopup.add(m_FlashingJCheckBoxMenuItem);
			m_FlashingJCheckBoxMenuItem.setAction(m_FlashingAction);
		}
		// Started only once the actions it reads from the tree are in place.
		m_BlinkTimer.start();

		// We have more to do...
		m_Connections.addConnectionListener(this);

		// Applies the command line handed to the application. A named group file or host sets
		// m_bCommandlineSpecified, which the next test reads.
		CommandLine commandline = new CommandLine(Application.getCommandLine());
		setCommandLine(commandline);

		// The connection dialog opens on its own only when all three hold: auto-connect is
		// unchecked, the auto-open property is true, and no group or host came from the command
		// line. invokeLater defers the dialog past construction, and ConnectRunnable then waits
		// until the main frame is showing.
		if(	   (m_AutoConnectCheckBoxMenuItem.isSelected() == false)
	   	    && (Utilities.getProperty(HBAConstants.getString("node_connect_auto_open")).equalsIgnoreCase(HBAConstants.getString("true")) == true)
		    && (m_bCommandlineSpecified == false)){
			SwingUtilities.invokeLater(new ConnectRunnable(hbaConnect));
		}
	}

	/**
	 * Creates the single instance on the first call and returns it on later calls. The first call
	 * therefore runs the whole constructor, including its possible System.exit.
	 */
	public static HBATreeControl instance() {
		if (m_instance == null) {
			m_instance = new HBATreeControl();
		}
		return m_instance;

	}

	/**
	 * Registers the alarm RPC server and subscribes this object to adapter status changes. An
	 * RPCError ends the process with status 1. startup calls this method.
	 */
	public void startAlarmServer() {
		// Create the alarm server...
		try {
			m_Server = new AlarmServer();
		} catch (RPCError rpc) {
			Trace.warn("Unable to register Alarm Server, exiting!");
			System.exit(1);
		}

		m_Server.addStatusListener(this);

	}

	/**
	 * Builds the File, Host, View and Help menus. It also creates m_PingTimer and, when the
	 * broadcast property is true, starts the broadcaster and the ping timer. The constructor must
	 * therefore call it after m_Broadcast exists.
	 */
	private JMenuBar createMenuBar() {
		KeyStroke mnemonic;

		JMenuBar menuBar = new JMenuBar();
		JMenu menuFile = new JMenu(HBAConstants.getString("File"));
		JMenu menuHelp = new JMenu(HBAConstants.getString("Help"));
		JMenu hostMenu = new JMenu(HBAConstants.getString("Host"));
		JMenu viewMenu = new JMenu(HBAConstants.getString("View"));

		JMenuItem browserMenuItem = new JMenuItem(HBAConstants
				.getString("set_browser_"));
		JMenuItem contentsMenuItem = new JMenuItem(HBAConstants
				.getString("Contents_"));
		JMenuItem intervalMenuItem = new JMenuItem(HBAConstants
				.getString("Set_Interval_"));
		JMenuItem menuFileExit = new JMenuItem(HBAConstants.getString("Exit"));
		JMenuItem menuHelpAbout = new JMenuItem(HBAConstants
				.getString("About_"));
		JMenuItem licenseMenuItem = new JMenuItem(HBAConstants
				.getString("License_"));
		JMenuItem policyMenuItem = new JMenuItem(HBAConstants
				.getString("Policies_"));

		mnemonic = null;
		// Accelerators are stored in HBAConstants as KeyStroke objects. They are applied below
		// only when this property is true.
		if ((Utilities.getProperty(HBAConstants
				.getString("node_shortcut_enable"))).equalsIgnoreCase(HBAConstants
				.getString("true")))
			m_bShowAccelerator = true;
		if (m_bShowAccelerator) {
			menuFileExit.setAccelerator(((KeyStroke) HBAConstants
					.getObject("exit_accel")));
		}

		// Now add all menu items and attach listeners.
		mnemonic = (KeyStroke) HBAConstants.getObject("file_mnemonic");
		// Only the key character of each mnemonic KeyStroke is used.
		menuFile.setMnemonic(mnemonic.getKeyChar());
		mnemonic = (KeyStroke) HBAConstants.getObject("help_mnemonic");
		menuHelp.setMnemonic(mnemonic.getKeyChar());
		mnemonic = (KeyStroke) HBAConstants.getObject("host_mnemonic");
		hostMenu.setMnemonic(mnemonic.getKeyChar());
		mnemonic = (KeyStroke) HBAConstants.getObject("view_mnemonic");
		viewMenu.setMnemonic(mnemonic.getKeyChar());

		m_BroadcastCheckBoxMenuItem.setText(HBAConstants.getString("broadcast"));
		m_AutoConnectCheckBoxMenuItem.setText(HBAConstants
				.getString("auto_connect"));

		m_BroadcastCheckBoxMenuItem.addActionListener(new EnableBroadcastListener());
		// The checkbox starts in the saved broadcast state. EnableBroadcastListener handles later
		// toggles.
		boolean broadcast = (Utilities.getProperty(
						Broadcast.BROADCAST_ENABLE_KEY))
						.equalsIgnoreCase(HBAConstants.getString("true"));

		// The ping interval equals the broadcast sleep. IntervalListener and BrowseListener copy
		// that value back after their dialogs close, which keeps the two equal.
		m_PingTimer = new Timer(m_Broadcast.getBroadcastSleep(), new HostPing());
		if (broadcast) {
			m_Broadcast.start();
			m_PingTimer.start();
		}
		m_BroadcastCheckBoxMenuItem.setSelected(broadcast);


		m_AutoConnectCheckBoxMenuItem.addActionListener(new EnableAutoConnectListener());
		boolean autoconnect = (Utilities.getProperty(
				Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY)).equalsIgnoreCase(HBAConstants
				.getString("true"));

		m_AutoConnectCheckBoxMenuItem.setSelected(autoconnect);

		menuFile.add(menuFileExit);
		menuHelp.add(browserMenuItem);
		menuHelp.add(contentsMenuItem);
		// The license item appears only when its property is true. Its listener is attached below
		// in either case.
		if ((Utilities.getProperty(HBAConstants
				.getString("node_enable_license_menuitem")))
				.equalsIgnoreCase(HBAConstants.getString("true"))) {
			menuHelp.add(licenseMenuItem);
		}
		menuHelp.addSeparator();
		menuHelp.add(menuHelpAbout);

		// hostMenu.add(Action) returns the item it creates. The item is kept here only to attach
		// its accelerator.
		JMenuItem menuItem = hostMenu.add(m_LoadHostFileAction);
		if (m_bShowAccelerator) {
			menuItem.setAccelerator(((KeyStroke) HBAConstants
					.getObject("load_accel")));
		}
		menuItem = hostMenu.add(m_SaveHostMenuAction);
		if (m_bShowAccelerator) {
			menuItem.setAccelerator(((KeyStroke) HBAConstants
					.getObject("save_accel")));
		}
		menuItem = hostMenu.add(m_SaveTextHostMenuAction);
		if (m_bShowAccelerator) {
			menuItem.setAccelerator(((KeyStroke) HBAConstants
					.getObject("save_text_accel")));
		}
		// Compare is added only when its property is true, and it gets its own accelerator. The
		// same property gates the popup entry.
		if ((Utilities.getProperty(HBAConstants
				.getString("node_option_compare_enable")))
				.equalsIgnoreCase("true")) {
			menuItem = m_CompareHostAction.createMenuItem();
			if (m_bShowAccelerator) {
				menuItem.setAccelerator(((KeyStroke) HBAConstants
						.getObject("compare_accel")));
			}
			hostMenu.add(menuItem);
		}
		menuItem = m_ConnectAction.createMenuItem();
		if (m_bShowAccelerator) {
			menuItem.setAccelerator(((KeyStroke) HBAConstants
					.getObject("connect_accel")));
		}
		hostMenu.add(menuItem);
		menuItem = hostMenu.add(m_DisconnectAction);
		if (m_bShowAccelerator) {
			menuItem.setAccelerator(((KeyStroke) HBAConstants
					.getObject("disconnect_accel")));
		}

		if ((Utilities.getProperty(HBAConstants
				.getString("node_config_current_path_enable")))
				.equalsIgnoreCase("true"))
			hostMenu.add(m_PathMenuAction);

		hostMenu.addSeparator();
		hostMenu.add(m_OpenGroupAction);
		hostMenu.add(m_SaveGroupAction);
		hostMenu.addSeparator();
		hostMenu.add(m_PollingAction);
		hostMenu.add(m_BroadcastCheckBoxMenuItem);
		hostMenu.add(intervalMenuItem);
		hostMenu.add(m_AutoConnectCheckBoxMenuItem);

		menuItem = m_EventAction.createMenuItem();
		if (m_bShowAccelerator) {
			menuItem.setAccelerator(((KeyStroke) HBAConstants
					.getObject("event_accel")));
		}
		viewMenu.add(menuItem);

		menuItem = m_AlarmAction.createMenuItem();
		if (m_bShowAccelerator) {
			menuItem.setAccelerator(((KeyStroke) HBAConstants
					.getObject("alarm_accel")));
		}
		viewMenu.add(menuItem);

		viewMenu.addSeparator();
		viewMenu.add(m_OptionsAction);

		if ((Utilities.getProperty(HBAConstants
				.getString("node_policies_enable")))
				.equalsIgnoreCase("true")) {
			viewMenu.addSeparator();
			viewMenu.add(policyMenuItem);
		}

		menuBar.add(menuFile);
		menuBar.add(hostMenu);
		menuBar.add(viewMenu);
		menuBar.add(menuHelp);

		// The Exit item goes to this object's actionPerformed, which detaches the listeners before
		// asking the main frame to shut down.
		contentsMenuItem.addActionListener(new ContentsListener());
		browserMenuItem.addActionListener(new BrowseListener());
		licenseMenuItem.addActionListener(new LicenseListener());
		intervalMenuItem.addActionListener(new IntervalListener());
		menuFileExit.addActionListener(this);
		menuHelpAbout.addActionListener(new HelpAboutListener());
		policyMenuItem.addActionListener(new PolicyListener());

		return menuBar;
	}

	/**
	 * Builds the toolbar in this order: connect, optional configure, event, alarm, optional
	 * refresh, glue, then the logo. Properties decide the optional buttons, so their variables may
	 * stay null and are checked before use.
	 */
	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();

		JButton connectButton = m_ConnectAction.createButton();
		JButton configButton = null;
		JButton eventButton;
		JButton alarmButton;
		JButton refreshButton = null;

		toolBar.add(connectButton);

		// An empty border with the same insets hides the button frame but keeps the button's size.
		EmptyBorder ConnectBorder = new EmptyBorder(
				(connectButton.getBorder().getBorderInsets(connectButton)));

		connectButton.setBorder(ConnectBorder);

		// The disabled image serves as the normal icon and the full image appears on rollover;
		// RolloverListener switches the look under the mouse.
		if ((Utilities.getProperty(HBAConstants
				.getString("node_config_button_enable")))
				.equalsIgnoreCase("true")) {
			configButton = toolBar.add(m_ConfigureAction);
			configButton.setRequestFocusEnabled(false);
			configButton.setMargin(new Insets(2, 2, 2, 2));
			configButton.setIcon(SkinConstants.CONFIG_DISABLE_IMAGE);
			configButton.setRolloverIcon(SkinConstants.CONFIG_IMAGE);
			RolloverListener configRoll = new RolloverListener(configButton);
			configButton.addMouseListener(configRoll);
			configButton.setAlignmentY(Component.CENTER_ALIGNMENT);
			configButton.setText(HBAConstants.getString("config"));
		}

		eventButton = m_EventAction.createButton();
		toolBar.add(eventButton);
		EmptyBorder EventBorder = new EmptyBorder(
				(eventButton.getBorder().getBorderInsets(eventButton)));
		eventButton.setBorder(EventBorder);

		alarmButton = m_AlarmAction.createButton();
		toolBar.add(alarmButton);
		EmptyBorder AlarmBorder = new EmptyBorder(
				(alarmButton.getBorder().getBorderInsets(alarmButton)));
		alarmButton.setBorder(AlarmBorder);

		if ((Utilities.getProperty(HBAConstants
				.getString("node_refresh_button_enable")))
				.equalsIgnoreCase("true")) {
			refreshButton = toolBar.add(m_RefreshAction);
			refreshButton.setRequestFocusEnabled(false);
			refreshButton.setMargin(new Insets(2, 2, 2, 2));
			refreshButton.setIcon(SkinConstants.REFRESH_DISABLE_IMAGE);
			refreshButton.setRolloverIcon(SkinConstants.REFRESH_IMAGE);
			RolloverListener refreshRoll = new RolloverListener(refreshButton);
			refreshButton.addMouseListener(refreshRoll);
			refreshButton.setAlignmentY(Component.CENTER_ALIGNMENT);
			refreshButton.setText(HBAConstants.getString("refresh"));
		}

		// Example: connect 80x24, alarm 90x22 and event 70x26 give a shared size of 90x26. The
		// refresh button is not measured; it only receives the result.
		Dimension dim = connectButton.getPreferredSize();

		/*
		 * Give all buttons the same preferred size, taken from the largest
		 * of them. The button sizes are determined by label length.
		 */
		if (configButton != null) {
			dim.width = Math.max(dim.width, configButton.getPreferredSize().width);
			dim.height = Math.max(dim.height, configButton.getPreferredSize().height);
		}

		dim.width = Math.max(dim.width, alarmButton.getPreferredSize().width);
		dim.height = Math.max(dim.height, alarmButton.getPreferredSize().height);

		dim.width = Math.max(dim.width, eventButton.getPreferredSize().width);
		dim.height = Math.max(dim.height, eventButton.getPreferredSize().height);

		connectButton.setPreferredSize(dim);
		if (configButton != null) {
			configButton.setPreferredSize(dim);
		}

		if (refreshButton != null) {
			refreshButton.setPreferredSize(dim);
		}

		eventButton.setPreferredSize(dim);
		alarmButton.setPreferredSize(dim);

		// The glue pushes the logo to the far end of the toolbar.
		toolBar.add(Box.createGlue());

		RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
		// Clicking the logo runs LogoAction with the vendor_home string.
		logo.addActionListener(new LogoAction(QConstants
				.getVendorString("vendor_home")));
		logo.setAlignmentY(Component.CENTER_ALIGNMENT);
		toolBar.add(logo);

		return toolBar;
	}

	private JLabel createStatusBar() {
		// Starts with a single space so the label has text height before the first selection.
		// valueChanged writes the node text here.
		JLabel statusBar = new JLabel(" ");

		statusBar.setBorder(new EtchedBorder());

		return statusBar;
	}

	/**
	 * Creates the tree over a DefaultTreeModel rooted at a type 0 node. It then sets key bindings,
	 * selection mode, root visibility, renderer and listeners.
	 */
	private JTree createTree() {
		m_Root = new QMSTreeNode(
				HBAConstants.getString("World"),
				0, null);
		m_HostTreeModel = new DefaultTreeModel(m_Root);

		// Tree that shows the tool tip of the node under the mouse
		JTree tree = new JTree(m_HostTreeModel) {
			// Returns the tooltip of the node under the mouse. Below the last row it returns null,
			// and Swing shows no tooltip.
			public String getToolTipText(MouseEvent evt) {
				if (getRowForLocation(evt.getX(), evt.getY()) == -1) {
					return null;
				}
				TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
				return ((QMSTreeNode) curPath.getLastPathComponent())
						.getToolTipText();
			}
		};
		// A non-null tooltip text registers the tree with Swing's tooltip manager, and that is
		// what makes the override above get called.
		tree.setToolTipText("");

		// Remove / override any default tree key bindings
		tree.unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
		tree.unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_MASK));
		tree.unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_MASK));

		tree.unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
		tree.unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_MASK));
		tree.unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK));

		// Discontiguous selection lets the user pick several adapter nodes at once. valueChanged
		// decides whether that set is a valid multi-adapter selection.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, KeyEvent.CTRL_MASK));
		tree.unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, KeyEvent.SHIFT_MASK));
		// The skin property decides whether the root node is shown. It defaults to hidden.
		if (SkinConstants.getBoolean("show.root.tree.node", false))
			tree.setRootVisible(true);
		else
			tree.setRootVisible(false);

		tree.setCellRenderer(new QMSTreeCellRenderer());
		tree.putClientProperty("JTree.lineStyle", "Angled");

		// Add listeners...
		tree.setSelectionRow(0);
		// The listener is added after the initial row selection, so that first selection does not
		// run valueChanged.
		tree.addTreeSelectionListener(this);
		tree.addMouseListener(new TreePopupListener());

		return tree;
	}

	public JTree getTree() {
		return m_HostTree;
	}

	public String getTreeName() {
		return HBAConstants.getString("HBATreeName");
	}

	public String getApplicationTitle() {
		return QConstants.getVendorString("HBAAppName");
	}

	public JToolBar getToolBar() {
		return m_ToolBar;
	}

	public JMenuBar getMenuBar() {
		return m_MenuBar;
	}

	public JComponent getStatusBar() {
		return m_StatusBar;
	}

	/**
	 * setTabPanel changes nothing while the split pane is null, so this must run before any
	 * selection can show a panel.
	 */
	public void setTarget(JSplitPane jsp) {
		m_SplitPane = jsp;
	}

	/**
	 * Shows the panel for the selected node. With nothing selected it uses the first host under
	 * the root; when there are no hosts the caught exception leaves node null, and an empty panel
	 * is shown.
	 */
	public void updateTarget() {
		TreePath[] paths = m_HostTree.getSelectionPaths();
		TreePath path = m_HostTree.getSelectionPath();
		QMSTreeNode node;
		node = null;

		if (path != null) {
			node = (QMSTreeNode) path.getLastPathComponent();
		} else {
			try {
				node = (QMSTreeNode) m_Root.getChildAt(0);
			} catch (Exception ex) {
				node = null;
			}
		}
		setTabPanel(node, false);
	}

	/**
	 * Calls to this will hold up shutdown until it return true...
	 */
	public boolean isShutdownReady() {
		// Always ready, so this tree never delays shutdown.
		return true;
	}

	/**
	 * Initiate shutdown procedures.
	 */
	public void shutdown() {
		// Stops node blinking and shuts down every connection through the connection manager.
		m_BlinkTimer.stop();
		m_Connections.shutdown();
	}

	public void startup() {
		startAlarmServer();
	}

	/**
	 * Return our command interpreter...
	 */
	public CommandInterpreter getCommandInterpreter() {
		return this;
	}

	/**
	 * Process our Command Line arguments...
	 */
	public boolean processCommand(String command) {
		// Splits the command on single spaces. Runs of spaces yield no empty tokens, so "a  b"
		// becomes {"a","b"}. The method reports true whatever the content.
		StringTokenizer st = new StringTokenizer(command, " ", false);
		String[] args = new String[st.countTokens()];
		int index = 0;

		// Turn the String into a String[]...
		while (st.hasMoreTokens()) {
			args[index] = st.nextToken();
			index++;
		}

		setCommandLine(new CommandLine(args));

		return true;
	}

	/**
	 * Set the Command Line arguments...
	 */
	public void setCommandLine(CommandLine cmd) {
		// A group file takes precedence over a single host when both are flagged. In a group file
		// each line names a host, and hosts that are not yet connected are created through
		// HostFactory.
		if (cmd.isGroupSpecified()) {
			m_bCommandlineSpecified = true;
			File file = new File(cmd.getParam());
			try {
				Trace
						.traceAt(
								400,
								"The File Name is: "
										+ file
												.getName());
				// A missing or unreadable file is only logged; no dialog is shown for it.
				if (file.exists() && file.isFile() && file.canRead())
                {
					// try-with-resources closes the file even when host creation throws.
					try (RandomAccessFile randFile = new RandomAccessFile(file,
								"r")) {
						randFile.seek(0);

						String data = randFile.readLine();
						StringBuffer buffer = null;
						if (data != null) {
							buffer = new StringBuffer(data.trim());
						} else {
							buffer = new StringBuffer("");
						}

						// Reading stops at end of file or at the first line that is empty after
						// trimming, so hosts after a blank line are not read. Example: the lines
						// "alpha", "  beta ", "", "gamma" create alpha and beta only.
						while (buffer.length() != 0) {
							// A host that already has a live connection is skipped, so a name that
							// appears twice does not connect twice.
							boolean bFound = m_Connections.existsConnected(buffer
									.toString());
							if (bFound == false) {
								// Create the host...
								HostFactory.createHost(buffer.toString());
							}

							data = randFile.readLine();
							if (data != null) {
								buffer = new StringBuffer(data.trim());
							} else {
								buffer = new StringBuffer("");
							}
						}

						MainFrame.instance().toFront();
					} catch (Exception ex) {
						Trace.warn("File I/O exception:  " + ex.toString()
								+ ".");
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("file_io_error"),
								HBAConstants.getString("Save"),
								JOptionPane.ERROR_MESSAGE);
					}
				}
                else
                {
					// The filename is not valid...
					Trace.warn(" Error: Invalid file " + file.getName());
				}
            } catch (Exception ex) {
				Trace.warn("Unable to open selected file '" + file.getName()
						+ "'.");
			}
		} else if (cmd.isHostSpecified()) {
			// Now add a host to the group, but not the file...
			m_bCommandlineSpecified = true;

			// The same duplicate check applies to a single host named on the command line.
			boolean bFound = m_Connections.existsConnected(cmd.getParam());
			if (bFound == false) {
				HostFactory.createHost(cmd.getParam());
			}
			// An iconified frame is first restored to normal, then raised.
			if (MainFrame.instance().getState() == Frame.ICONIFIED) {
				MainFrame.instance().setState(Frame.NORMAL);
			}
			MainFrame.instance().toFront();
		} else {
			Trace.traceAt(900,
					"No command line parameters specified.");
		}
	}

	/**
	 * Calls to this method are used to retrieve Tree Node to Object mappings.
	 * This is needed for node animation, and automatic node creation.
	 */
	public Hashtable getObjectToNodeHash() {
		// Returns the live table, not a copy. Callers see later changes, and any change they make
		// affects this control's lookups.
		return m_ObjectToNodeHash;
	}

	/**
	 * Called for adapters that hostConnected registered. It sets the adapter node's label to the
	 * Adapter prefix plus the hardware type through the model, which repaints the tree. The
	 * adapter must have a node in m_ObjectToNodeHash.
	 */
	public void statusChanged(Adapter adapter) {
		QMSTreeNode node = (QMSTreeNode) m_ObjectToNodeHash.get(adapter);
		m_HostTree.getModel().valueForPathChanged(new TreePath(node.getPath()),
												  new String(HBAConstants.getString("Adapter")
														  	 + adapter.getHardwareType()));
	}

	/**
	 * This method is called by the Connection Manager when a Host is
	 * successfully added. The Host is then synchronized and traversed to create
	 * the corresponding Tree Nodes. Once the Host Node is generated, it is added
	 * to the Root Node to trigger the Node Expansion Event.
	 */
    public void hostConnected(Host host)
    {
		Trace.traceAt(900,  "In MainFrame.hostConnected");
		Trace.warn("New Host connected:  " + host.getHostName() + ".");

		QMSTreeNode m_HostNode = null;
		// The whole subtree is built while holding the tree's lock, so two connection callbacks do
		// not interleave their entries in the shared hashtables. Only the final insert is handed
		// to the event thread.
		synchronized (m_HostTree)
        {
			int qmsTreeNodeTypeOffset = 0;
			// Offline hosts read from a file skip the version check, and their node types are
			// shifted by 7: host 8, adapter 9, devices 10 to 13, LUN 14. Example: a tape device
			// gets type 5 live and 12 offline.
			if(host instanceof ProtoHost){
				// Offline hosts use the prototype node types
				qmsTreeNodeTypeOffset = 7;
			}
			else
            {
				// Make sure that the agent is of a supported version
				// if not throw the user a message and disconnect
				if(SupportedAgentVersions.checkVersion(host) == false){
					// The error dialog must run on the event thread. InvalidAgentVersionRunnable
					// also removes the connection, and the return below leaves the host with no
					// tree nodes and no mappings.
					Runnable InvalidAgentVersionRunnable1 = new InvalidAgentVersionRunnable(host);
					if(SwingUtilities.isEventDispatchThread()){
						InvalidAgentVersionRunnable1.run();
					}
                    else
                    {
						try{
							SwingUtilities.invokeLater(InvalidAgentVersionRunnable1);
						}
						catch(Exception ex){
							Trace.warn("Skipped Invalid Agent Verson Display:  " + host.getHostName() + ".  Exception:  " + ex.toString() + ".");
						}
					}

					return;
				}
			}

			// Add the host node to the tree...
			if (qmsTreeNodeTypeOffset == 0)
            {
				// Live nodes use the Host1 label key plus the host name. Offline nodes put the
				// Offline key in front.
				m_HostNode = new QMSTreeNode(HBAConstants.getString("Host1") + host.getHostName(), 1 + qmsTreeNodeTypeOffset, host);
			}
            else
            {
				m_HostNode = new QMSTreeNode(HBAConstants.getString("Offline") + HBAConstants.getString("Host1") + host.getHostName(), 1 + qmsTreeNodeTypeOffset, host);
			}

			Adapter[] adapters = host.getAdapterList();

			QMSTreeNode adapterNode;

			// Put the root host into our two Maps...
			//
			m_NodeToObjectHash.put(m_HostNode, host);
			// Both directions are stored. createTabPanel and the actions look up objects by node,
			// while statusChanged, hostDisconnected and callers of getObjectToNodeHash look up
			// nodes by object.
			m_ObjectToNodeHash.put(host, m_HostNode);

			// iterate through all adapters...
			Adapter adapter = null;
			DeviceComparator dc = new DeviceComparator();
			for (int i = 0; i < adapters.length; i++)
            {

				adapter = adapters[i];

				int iRetry = 0;

				adapterNode = null;
				if (qmsTreeNodeTypeOffset == 0){
					adapterNode = new QMSTreeNode(HBAConstants
							.getString("Adapter")
							+ adapter.getHardwareType(), 2 + qmsTreeNodeTypeOffset,
							adapter);
				}
				else{
					adapterNode = new QMSTreeNode(HBAConstants.getString("Offline")
							+ HBAConstants.getString("Adapter")
							+ adapter.getHardwareType(), 2 + qmsTreeNodeTypeOffset,
							adapter);
				}
				
				m_HostNode.add(adapterNode);
				
				m_NodeToObjectHash.put(adapterNode, adapter);
				m_ObjectToNodeHash.put(adapter, adapterNode);
				
				// Only live adapters register this object for status changes. hostDisconnected
				// deregisters them again.
				if(!(host instanceof ProtoHost))
					adapter.register(this);
				// Get and sort the device list...
				DeviceComparator comparator = new DeviceComparator();
				Device[] devices = adapter.getDeviceList();
				// Devices are sorted with DeviceComparator before their nodes are made, so sibling
				// order follows that comparator, not the adapter's list.
				Arrays.sort(devices, comparator);
				// loop through the devices...
				Device device = null;
				for (int j = 0; j < devices.length; j++)
                {
					device = devices[j];

					adapter.isFibreAdapter();
					QMSTreeNode deviceNode;
					// The device type chooses the label key and node type: 13 gives SAF_TE_ with
					// type 3, 1 gives Tape_ with 5, 5 gives CD_ROM_ with 6, 0 gives Disk_ with 4,
					// and any other value gives Device_ with 4.
					if(device.getType() == 13)
                    {
						if (qmsTreeNodeTypeOffset == 0){
							deviceNode = new QMSTreeNode(
								HBAConstants.getString("SAF_TE_")
										+ device.getPortName()
										+ HBAConstants.getString("KEY1"),
								3 + qmsTreeNodeTypeOffset, device);
						}
						else{
						deviceNode = new QMSTreeNode(
								HBAConstants.getString("Offline")
								+ HBAConstants.getString("SAF_TE_")
								+ device.getPortName()
								+ HBAConstants.getString("KEY1"),
								3 + qmsTreeNodeTypeOffset, device);
						}
					}
                    else if(device.getType() == 1)
                    {
						if (qmsTreeNodeTypeOffset == 0){
							deviceNode = new QMSTreeNode(HBAConstants
								.getString("Tape_")+ device.getPortName()+
								HBAConstants.getString("KEY1"),
								5 + qmsTreeNodeTypeOffset, device);
						}
						else{
							deviceNode = new QMSTreeNode(HBAConstants
								.getString("Offline")
								+ HBAConstants.getString("Tape_")+ device.getPortName()+
								HBAConstants.getString("KEY1"),
								5 + qmsTreeNodeTypeOffset, device);
						}
					}
                    else if(device.getType() == 5)
                    {
						if (qmsTreeNodeTypeOffset == 0){
							deviceNode = new QMSTreeNode(HBAConstants
								.getString("CD_ROM_") + device.getPortName()
								+ HBAConstants.getString("KEY1"),
								6 + qmsTreeNodeTypeOffset, device);
						}
						else{
							deviceNode = new QMSTreeNode(HBAConstants
								.getString("Offline") + HBAConstants.getString("CD_ROM_")
								+ device.getPortName()
								+ HBAConstants.getString("KEY1"),
								6 + qmsTreeNodeTypeOffset, device);
						}
					}
                    else if(device.getType() == 0)
                    {
						if (qmsTreeNodeTypeOffset == 0){
							deviceNode = new QMSTreeNode(HBAConstants
								.getString("Disk_") + device.getPortName()+
								HBAConstants.getString("KEY1"),
								4  + qmsTreeNodeTypeOffset, device);
						}
						else{
							deviceNode = new QMSTreeNode(HBAConstants
								.getString("Offline") + HBAConstants.getString("Disk_")
								+ device.getPortName()+
								HBAConstants.getString("KEY1"),
								4 + qmsTreeNodeTypeOffset, device);
						}
					}
                    else
                    {
						if (qmsTreeNodeTypeOffset == 0){
							// in case there are any other types, give them the Device nodes
							deviceNode = new QMSTreeNode(HBAConstants
								.getString("Device_") + device.getPortName()
								+ HBAConstants.getString("KEY1"),
								4  + qmsTreeNodeTypeOffset, device);
						}
						else{
							deviceNode = new QMSTreeNode(HBAConstants
								.getString("Offline") + HBAConstants.getString("Device_")
								+ device.getPortName()
								+ HBAConstants.getString("KEY1"),
								4 + qmsTreeNodeTypeOffset, device);
						}
					}

					// Add this node to the tree...
					adapterNode.add(deviceNode);
					m_NodeToObjectHash.put(deviceNode, device);
					m_ObjectToNodeHash.put(device, deviceNode);

					// Now add all of the LUNS...
					LUN lun;
					Object[] LUNs = device.getLUNList();
					for (int k = 0; k < LUNs.length; k++)
                    {
						lun = (LUN) LUNs[k];

						// Every LUN gets a node when the storport driver check holds for this host
						// and adapter. Otherwise only LUNs that are enabled and not unconfigured
						// appear. A LUN left out has no entry in either table.
						if (   (SupportedVersions.isStorPortDriverVersion(host, adapter) == true)
							|| (   (lun.isEnabled())
								&& (lun.isUnConfigured() == false) ) )
						{
  							QMSTreeNode lunNode;
  							if (qmsTreeNodeTypeOffset == 0){
  								lunNode = new QMSTreeNode(new String(
                                        HBAConstants.getString("LUN_Name")
                                                + lun.getLun()
                                                + ")"),
                                        7 + qmsTreeNodeTypeOffset, lun);
							}
							else{
								  lunNode = new QMSTreeNode(HBAConstants
										.getString("Offline")
										+ new String(HBAConstants.getString("LUN_Name")
                                        + lun.getLun()
                                        + ")"),
										7 + qmsTreeNodeTypeOffset, lun);
								
							}
							deviceNode.add(lunNode);
							m_NodeToObjectHash.put(lunNode, lun);
							m_ObjectToNodeHash.put(lun, lunNode);
						}
					}

				}

			}

			// The model insert happens on the event thread: directly when this code is already on
			// it, otherwise queued with invokeLater. In the queued case this method returns before
			// the host appears.
			Runnable addHost = new AddHostRunnable(m_HostNode);
			if(SwingUtilities.isEventDispatchThread()){
				addHost.run();
			}
			else{
				try{
					SwingUtilities.invokeLater(addHost);
				}
				catch(Exception ex){
					Trace.warn("Skipped Host Add for Host:  " + host.getHostName() + ".  Exception:  " + ex.toString() + ".");
				}
			}
		}
		
		host = null;
		
		Trace.traceAt(900, "Out MainFrame.hostConnected");

	}

    /**
     * Removes a host's subtree and its cached tab panel. It also clears the node-object mappings
     * of the host and of every adapter, device and LUN the host lists. A host without a node
     * produces only the console output.
     */
    public void hostDisconnected(Host host)
    {
		System.out.println("Trying to disconnect Host:  " + host + ".");

		QMSTreeNode node = (QMSTreeNode) m_ObjectToNodeHash.get(host);
		System.out.println("Found Host Node:  " + node + ".");
		if (node != null)
		{
			// removeNodeFromParent fires the model event. Scrolling to the root and calling
			// updateUI then refresh the view.
			m_HostTreeModel.removeNodeFromParent(node);
			m_HostTree.scrollPathToVisible(new TreePath(((QMSTreeNode) m_HostTreeModel.getRoot()).getPath()));
			m_HostTree.updateUI();
			// The cached tab set is emptied so it no longer holds the host's panels.
			JTabbedPane panelSet = (JTabbedPane) m_NodeToTabHash.remove(node);
			if(panelSet != null){
				panelSet.removeAll();
			}
			m_NodeToObjectHash.remove(node);
			// Detaching the children and clearing the user object cuts each removed node's links
			// to the model objects.
			node.removeAllChildren();
			node.setObject(null);
			m_ObjectToNodeHash.remove(host);
			node = null;

			Adapter adapter = null;
			// The adapter array is fetched before the real list is cleared, so the loop below
			// still visits every adapter. Devices follow the same order further down.
			Adapter[] adapters = host.getAdapterList();
			host.getRealAdapterList().removeAllElements();
			for(int i = 0; i < adapters.length; ++i){
				adapter = adapters[i];
				// Stops status callbacks for this adapter, matching the register call in
				// hostConnected.
				adapter.deregister(this);
				node = (QMSTreeNode) m_ObjectToNodeHash.remove(adapter);
				if (node != null)
				{
					node.removeAllChildren();
					node.setObject(null);
					m_NodeToObjectHash.remove(node);
					node = null;
				}


				Device device = null;
				Device[] devices = adapter.getDeviceList();
				adapter.getRealDeviceList().removeAllElements();
				for(int j = 0; j < devices.length; ++j){
					device = devices[j];
					node = (QMSTreeNode) m_ObjectToNodeHash.remove(device);
					if (node != null)
					{
						node.removeAllChildren();
						node.setObject(null);
						m_NodeToObjectHash.remove(node);
						node = null;
					}

					LUN lun = null;
					Object[] luns = device.getLUNList();
					for(int k = 0; k < luns.length; ++ k){
						lun = (LUN) luns[k];
						node = (QMSTreeNode) m_ObjectToNodeHash.remove(lun);
						if (node != null)
						{
							node.removeAllChildren();
							node.setObject(null);
							m_NodeToObjectHash.remove(node);
							node = null;
						}
					}
				}
			}
		}

		host = null;
		node = null;

        // Requests a garbage collection after the references are released; the JVM may ignore the
        // request.
        System.gc();
	}

	/**
	 * Returns the last node of the lead selection path, or null when nothing is selected.
	 */
	public QMSTreeNode getSelectedNode() {
		TreePath selection = m_HostTree.getSelectionPath();
		QMSTreeNode currentNode = null;

		if (selection != null) {
			currentNode = (QMSTreeNode) selection.getLastPathComponent();
		}
		return currentNode;
	}

	/**
	 * Used by components using this tree. It will return the host for which the
	 * selected node belongs to.
	 * 
	 * @param node
	 *            Initial tree node.
	 * @return QMSTreeNode Host node. Null if host could not be found.
	 */
	public QMSTreeNode getHostForComponent(QMSTreeNode node) {
		// Only type 1 counts as a host here. For the root, for an offline host or for anything
		// beneath one, the walk climbs past the root and returns null. Example: a LUN of a live
		// host returns after three steps up.
		QMSTreeNode treeNode = node;

		// Keep walking the tree...
		while (treeNode != null && treeNode.getType() != 1) {
			treeNode = (QMSTreeNode) treeNode.getParent();
		}

		return treeNode;
	}

	/**
	 * Handles File Exit. The listeners are removed before shutdown is requested, so no connection
	 * or status callback reaches this control during shutdown. m_Server must be non-null, which
	 * startup ensures.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// Detach the host tree as a listener, as well as us off of the server
		m_Connections.removeConnectionListener(this);
		m_Server.removeStatusListener(this);
		MainFrame.instance().requestShutdown();
	}

	/**
	 * Builds the tab set for a node from its type and fetches host, adapter and device from the
	 * parents through m_NodeToObjectHash. Offline types share the live cases, except host type 8,
	 * which passes false to HostTabs. A type with no case returns null; setTabPanel then neither
	 * caches nor shows a panel.
	 */
	private JTabbedPane createTabPanel(QMSTreeNode node) {
		JTabbedPane panelSet = null;

		Object object = node.getUserObject();
		Host host;
		Adapter adapter;
		Device device;

		switch (node.getType()) {
		case 0:
			panelSet = new WorldTabs();
			break;
		case 1:
			panelSet = new HostTabs((Host) m_NodeToObjectHash.get(node), true);
			break;
		case 2:
		case 9:
			host = (Host) m_NodeToObjectHash.get(node.getParent());
			adapter = (Adapter) m_NodeToObjectHash.get(node);
			panelSet = new AdapterTabs(host, (Adapter) m_NodeToObjectHash
					.get(node));
			break;
		case 3:
		case 10:
			host = (Host) m_NodeToObjectHash.get(node.getParent().getParent());
			adapter = (Adapter) m_NodeToObjectHash.get(node.getParent());
			panelSet = new DeviceTabs(host, adapter, (Device) m_NodeToObjectHash
					.get(node));
			break;
		case 4:
		case 11:
			host = (Host) m_NodeToObjectHash.get(node.getParent().getParent());
			adapter = (Adapter) m_NodeToObjectHash.get(node.getParent());
			panelSet = new DeviceTabs(host, adapter, (Device) m_NodeToObjectHash
					.get(node));
			break;
		case 5:
		case 12:
			host = (Host) m_NodeToObjectHash.get(node.getParent().getParent());
			adapter = (Adapter) m_NodeToObjectHash.get(node.getParent());
			panelSet = new DeviceTabs(host, adapter, (Device) m_NodeToObjectHash
					.get(node));
			break;
		case 7:
		case 14:
			host = (Host) m_NodeToObjectHash.get(node.getParent().getParent()
					.getParent());
			adapter = (Adapter) m_NodeToObjectHash.get(node.getParent().getParent());
			device = (Device) m_NodeToObjectHash.get(node.getParent());
			panelSet = new LUNTabs(host, adapter, device, (LUN) m_NodeToObjectHash
					.get(node));
			break;
		case 8:
			panelSet = new HostTabs((Host) m_NodeToObjectHash.get(node), false);
			break;
		// Built from the live selection, not from the node. Every selected FibreAdapter is
		// collected, and the host comes from the first one's parent. valueChanged has already
		// checked that all of them share one host and one family.
		case 16:
			host = null;
			Vector adapters = new Vector();
			TreePath[] paths = (TreePath[]) m_HostTree.getSelectionPaths();
			TreePath pathcheck = null;
			QMSTreeNode tempnode = null;
			QMSTreeNode hostnode = null;

			// Walk each selected node and collect the fibre adapters,
			// taking the host from the first one found
			if (paths != null) {
				for (int i = 0; i < paths.length; i++) {
					pathcheck = paths[i];
					if (pathcheck != null) {
						tempnode = (QMSTreeNode) pathcheck
								.getLastPathComponent();

						if (tempnode.getObject() instanceof FibreAdapter) {
							adapters.add(tempnode.getObject());
							if (host == null) {
								hostnode = (QMSTreeNode) tempnode.getParent();
								host = (Host) hostnode.getObject();
							}
						}
					}
				}
			}
			panelSet = new MultiAdapterTabs(host, adapters);
			break;
		default:
			break;
		}

		return panelSet;
	}

	/**
	 * This method handles Beacon updates for us by re-evaluating the current
	 * selection.
	 */
	public void update(int iBeacon) {
		// The beacon value itself is not used. A synthetic selection event re-runs valueChanged so
		// the flashing checkbox and the actions reflect the new beacon state.
		valueChanged(new TreeSelectionEvent(this, m_HostTree
				.getSelectionPath(), true, null, null));
	}

	/**
	 * Runs on every selection change and on beacon updates. It first validates a multi-selection,
	 * then derives flags from the lead node's type, then enables actions and menus from those
	 * flags, and finally swaps the tab panel.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = (TreePath) m_HostTree.getSelectionPath();
		// Status Line...
		QMSTreeNode node = null;
		QMSTreeNode tempnode = null;

		boolean isRoot = false; // Enable when the root node is selected (World
								// icon)
		boolean isAdapter = false; // Enable when an adapter is selected
		boolean isDevice = false; // Enable when a device is selected
		boolean isHost = false; // Enable if a host is selected
		boolean isLiveHost = false;
		boolean hasQLDirect = false; // Enable if node has qlDirect capabilities
		String hostType = null; // OS type for the current node
		QMSTreeNode hostNode = null;
		QMSTreeNode adapterNode = null;
		QMSTreeNode deviceNode = null;

		Adapter adapter = null;
		Device device = null;
		LUN lun = null;
		Host host = null;

		TreePath[] paths = (TreePath[]) m_HostTree.getSelectionPaths();
		TreePath pathcheck;
		pathcheck = null;
		boolean bClear = false;
		boolean b21xx = false, b22xx = false, b23xx = false;
		boolean bMultiAdapter = false;

		// A multi-selection stays valid only when every node is a FibreAdapter, all share one host
		// name (ignoring case) and all hardware types fall in one family. Any violation sets
		// bClear; after the last path the selection collapses to that last path.
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				pathcheck = (TreePath) paths[i];
				if (pathcheck != null) {
					node = (QMSTreeNode) pathcheck.getLastPathComponent();

					// Filter valid multi-select's
					if (!((node.getObject() instanceof FibreAdapter))) {
						bClear = true;
						bMultiAdapter = false;
					}

					else {
						if (host == null) {
							hostNode = (QMSTreeNode) node.getParent();
							host = (Host) hostNode.getObject();
						} else {
							hostNode = (QMSTreeNode) node.getParent();
							Host compareHost = (Host) hostNode.getObject();
							if (!host.getHostName().equalsIgnoreCase(
									compareHost.getHostName())) {
								bClear = true;
								bMultiAdapter = false;
							} else {
								bMultiAdapter = true;
							}
						}
						adapter = (Adapter) node.getObject();
						// Families are tested by substring in the order 23, 21, 22. A type
						// matching none sets all three flags, so it can never join a
						// multi-selection. Example: "2312" and "2340" are both 23 and stay
						// together, while "2312" with "2200" sets two flags and the selection
						// clears.
						if (adapter.getHardwareType().indexOf("23") != -1)
							b23xx = true;
						else if (adapter.getHardwareType().indexOf("21") != -1)
							b21xx = true;
						else if (adapter.getHardwareType().indexOf("22") != -1)
							b22xx = true;
						else {
							b21xx = true;
							b22xx = true;
							b23xx = true;
						}

						// Invalidate multiple choices across adapter types...
						if ((b21xx && b22xx) || (b21xx && b23xx)
								|| (b22xx && b23xx)) {
							bClear = true;
							bMultiAdapter = false;
						}
					}
				}
				// Checked only on the last iteration, after every path has been examined.
				// Selecting the single path fires valueChanged again with one node selected.
				if (paths.length > 1 && i == paths.length - 1 && bClear) {
					m_HostTree.clearSelection();
					m_HostTree.setSelectionPath(pathcheck);
					path = pathcheck;
					bMultiAdapter = false;
				}

			}
		}

		if (path != null) {
			node = (QMSTreeNode) path.getLastPathComponent();

			if (node.getToolTipText() != null) {
				m_StatusBar.setText(node.toString() + " "
						+ node.getToolTipText());
			} else {
				m_StatusBar.setText(node.toString());
			}

			// The lead node's type sets the flags below. Offline types 8 to 14 set only isHost,
			// plus isDevice below host level, so every action that needs isLiveHost stays off for
			// them.
			switch (node.getType()) {
			case 0:
				isRoot = true;
				break;

			case 1:
				hostNode = node;
				hasQLDirect = ((Host) node.getObject()).isQLDirectPresent();
				hostType = ((Host) node.getObject()).getOSType();
				host = (Host) hostNode.getObject();
				// A host with no adapters throws from getChildAt, and the empty catch leaves
				// adapter null.
				try{
					adapterNode = (QMSTreeNode) node.getChildAt(0);
					adapter = (Adapter) adapterNode.getObject();
				}
				catch(Exception ex){
				}
				isLiveHost = true;
				isHost = true;
				break;

			case 8:
				isHost = true;
				break;

			// An adapter selection also counts as a host and as a device.
			case 2:
				isHost = true;
				isLiveHost = true;
				isAdapter = true;
				isDevice = true;
				hostNode = (QMSTreeNode) node.getParent();
				hasQLDirect = ((Host) hostNode.getObject()).isQLDirectPresent();
				hostType = ((Host) hostNode.getObject()).getOSType();
				adapterNode = node;
				adapter = (Adapter) node.getObject();
				host = (Host) hostNode.getObject();
				break;

			case 9:
				isHost = true;
				isDevice = true;
				break;

			// Types 3 to 6 are device nodes. The host is two levels up, and the adapter comes from
			// the device itself.
			case 3:
			case 4:
			case 5:
			case 6:
				isHost = true;
				isLiveHost = true;
				isDevice = true;
				hostNode = (QMSTreeNode) node.getParent().getParent();
				deviceNode = node;
				hasQLDirect = ((Host) hostNode.getObject()).isQLDirectPresent();
				hostType = ((Host) hostNode.getObject()).getOSType();
				device = (Device) node.getObject();
				adapter = device.getAdapter();
				host = (Host) hostNode.getObject();
				break;

			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				isHost = true;
				isDevice = true;
				break;

			// A LUN node: the host is three levels up, and the adapter is reached through the
			// LUN's device.
			case 7:
				isHost = true;
				isLiveHost = true;
				isDevice = true;
				hostNode = (QMSTreeNode) node.getParent().getParent()
						.getParent();
				hasQLDirect = ((Host) hostNode.getObject()).isQLDirectPresent();
				hostType = ((Host) hostNode.getObject()).getOSType();
				lun = (LUN) node.getObject();
				adapter = lun.getDevice().getAdapter();
				host = (Host) hostNode.getObject();
				break;

			default:
				break;
			}

		}

		else {
			m_StatusBar.setText("");
		}

		m_PollingAction.setEnabled(isLiveHost);

		// Pick the persistence action that fits the selection
		if (isDevice && !isAdapter) {
			TreeMenuItem.setAction(m_DeviceTreePersistAction);
			TreeMenuItem.setText(HBAConstants.getString("DevicePersistent"));
		} else if (isAdapter || isHost || isRoot) {
			TreeMenuItem.setAction(m_AdapterTreePersistAction);
			TreeMenuItem.setText(HBAConstants.getString("AdapterPersistent"));
		}

		System.out.println("isAdapter is:  " + isAdapter + ".");
		System.out.println("isLiveHost is:  " + isLiveHost + ".");

		// Popup menu...
		if (isAdapter && isLiveHost) {
			boolean bAllEnable = true;
			boolean bAllDisabled = true;

			m_DiagnosticsMenu.setEnabled(true);

			Device[] devices = adapter.getDeviceList();
			for (int i = 0; i < devices.length; i++) {
				if (!(devices[i].isSelected())) {
					bAllEnable = false;

				} else {
					bAllDisabled = false;
				}
			}

			// Enable menu items...
			EnableMenuItem.setVisible(true);
			DisableMenuItem.setVisible(true);
			EnableMenuItem.setAction(m_EnableAllAction);
			EnableMenuItem.setText(HBAConstants.getString("Enable_All_Devices"));
			DisableMenuItem.setAction(m_DisableAllAction);
			DisableMenuItem.setText(HBAConstants
					.getString("Disable_All_Devices"));
			// Disable both when not OK...
			if (!bAllEnable) {
				m_EnableAllAction.setEnabled(true);
			} else {
				m_EnableAllAction.setEnabled(false);
			}
			if (!bAllDisabled) {
				m_DisableAllAction.setEnabled(true);
			} else {
				m_DisableAllAction.setEnabled(false);
			}
		} else if (isDevice && isLiveHost && deviceNode != null) {
			m_DiagnosticsMenu.setEnabled(true);

			// Set the menu values...
			EnableMenuItem.setAction(m_EnableAction);
			EnableMenuItem.setText(HBAConstants.getString("Enable_Device"));
			DisableMenuItem.setAction(m_DisableAction);
			DisableMenuItem.setText(HBAConstants.getString("Disable_Device"));

			// Enable menu items...
			EnableMenuItem.setVisible(true);
			DisableMenuItem.setVisible(true);

			if (!device.isSelected()) {
				m_EnableAction.setEnabled(true);
			} else {
				m_EnableAction.setEnabled(false);
			}

			if (device.isSelected()) {
				m_DisableAction.setEnabled(true);
			} else {
				m_DisableAction.setEnabled(false);
			}
		} else {
			EnableMenuItem.setVisible(false);
			DisableMenuItem.setVisible(false);
			m_EnableAllAction.setEnabled(false);
			m_DisableAllAction.setEnabled(false);
			m_EnableAction.setEnabled(false);
			m_DisableAction.setEnabled(false);
			m_DiagnosticsMenu.setEnabled(false);
		}
		m_AdapterTreePersistAction.setEnabled(isLiveHost);
		m_DeviceTreePersistAction.setEnabled(isLiveHost && isDevice);

		// Flashing is offered only for a live adapter node whose adapter supports the beacon, has
		// 23 in its hardware type, is a FibreAdapter, and whose host OS type lacks the one
		// excluded OS name.
		m_FlashingJCheckBoxMenuItem.setEnabled((isLiveHost) && (isAdapter) &&
                (adapter != null) && (adapter.isBeaconSupported()) &&
                (adapter.getHardwareType().indexOf("23") != -1) &&
                (adapter instanceof FibreAdapter) &&
                (((FibreAdapter) adapter).getHost().getOSType().indexOf("Novell") == -1));

		if ((adapter != null) && (adapter.isBeaconFlashing()))
			m_FlashingJCheckBoxMenuItem.setSelected(true);
		else
			m_FlashingJCheckBoxMenuItem.setSelected(false);

		// Configure also needs the host OS type to pass SupportedPlatforms. hostType stays null
		// for root and offline selections.
		m_ConfigureAction.setEnabled((isHost || isAdapter) && SupportedPlatforms.checkPlatform(hostType));

		// The path menu needs a live host and a true hasQLDirect.
		m_PathMenuAction.setEnabled(isLiveHost && hasQLDirect);
		m_RefreshAction.setEnabled(isHost || isAdapter);

		m_DisconnectAction.setEnabled(isHost || isLiveHost);
		m_SaveHostMenuAction.setEnabled(isLiveHost);
		m_SaveTextHostMenuAction.setEnabled(isLiveHost);

		m_CompareHostAction.setEnabled(isLiveHost);

		// Update our tabs...
		if (bMultiAdapter == false) {
			// A valid multi-selection shows the panel of the shared type 16 node. Any other
			// selection shows the lead node's panel, or an empty panel when node is null.
			setTabPanel(node, false);
		} else {
			if (m_MultiAdapter == null) {
				m_MultiAdapter = new QMSTreeNode(null,
						16, null);
			}

			setTabPanel(m_MultiAdapter, true);
		}

	}

	/**
	 * Panels are cached per node in m_NodeToTabHash and reused, except for type 16, which is
	 * rebuilt from the current selection every time. A null node shows a blank JPanel; a null
	 * panel from createTabPanel leaves the pane unchanged.
	 */
	private void setTabPanel(QMSTreeNode node, boolean bMultipleAdapter) {
		JComponent panelSet;
		panelSet = new JPanel();
		if (node != null) {
			
			panelSet = (JTabbedPane) m_NodeToTabHash.get(node);
			// The multi adapter panel is always rebuilt from the selection.
			if (panelSet == null
					|| node.getType() == 16) {
				panelSet = createTabPanel(node);
				if(panelSet != null){
					m_NodeToTabHash.put(node, panelSet);
				}
			}
		}

		// The panel is swapped only when it differs from the one shown, and the divider stays
		// where it was. A divider at 0 or less, as before the pane is laid out, is set to 175
		// pixels.
		if (m_SplitPane != null
				&& m_SplitPane.getRightComponent() != panelSet
				&& panelSet != null) {
			int iDivLocation = m_SplitPane.getDividerLocation();
			if(iDivLocation <= 0){
				iDivLocation = 175;
			}
			m_SplitPane.setRightComponent(panelSet);
			m_SplitPane.setDividerLocation(iDivLocation);
			MainFrame.instance().validate();
		}
	}

	/**
	 * Builds the alarm filter from the selection: the host name for a host node, and host plus
	 * adapter name for adapter, device and LUN nodes. The root, offline types and an empty
	 * selection give a filter with both names null. A selection at or below an adapter
	 * acknowledges that adapter's alarms each time the filter is read.
	 */
	private class FilterSource implements AlarmFilterSource {
		public AlarmFilter getCurrentFilter() {
			String adapterName = null;
			String hostName = null;
			QMSTreeNode node = getSelectedNode();

			if (node != null) {
				Adapter adapter = null;
				QMSTreeNode hostNode = null;
				QMSTreeNode adapNode = null;

				switch (node.getType()) {
				case 0:
					// No Selection, default...
					break;

				case 1:
					hostName = ((Host) node.getObject()).getHostName();
					adapterName = null;
					break;

				case 2:
					adapter = (Adapter) node.getObject();

					// Acknowledge the alarms when a new adapter is selected...
					adapter.acknowledgeAlarms();

					adapterName = adapter.getAdapterNameString();
					hostNode = (QMSTreeNode) node.getParent();
					hostName = ((Host) hostNode.getObject()).getHostName();
					break;

				case 3:
				case 5:
				case 4:
				case 6:
					adapNode = (QMSTreeNode) node.getParent();
					hostNode = (QMSTreeNode) adapNode.getParent();
					adapter = (Adapter) adapNode.getObject();

					// Acknowledge the alarms when a new adapter is selected...
					adapter.acknowledgeAlarms();

					adapterName = adapter.getAdapterNameString();
					hostName = ((Host) hostNode.getObject()).getHostName();
					break;

				case 7:
					QMSTreeNode devNode = (QMSTreeNode) node.getParent();
					adapNode = (QMSTreeNode) devNode.getParent();
					hostNode = (QMSTreeNode) adapNode.getParent();
					adapter = (Adapter) adapNode.getObject();

					// Acknowledge the alarms when a new adapter is selected...
					adapter.acknowledgeAlarms();

					adapterName = adapter.getAdapterNameString();
					hostName = ((Host) hostNode.getObject()).getHostName();
					break;

				default:
					// No Selection, default...
					break;
				}
			}

			HBAAlarmFilter filter = new HBAAlarmFilter(hostName, adapterName);

			return filter;
		}
	}

	private class TreePopupListener extends MouseAdapter {
		/**
		 * The modifiers must equal BUTTON3_MASK exactly, so a right click with Shift or Ctrl held
		 * does not open the popup.
		 */
		public void mouseReleased(MouseEvent e) {
			// Be sure that this is the right mouse button...
			if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
				// Get the path selected at this point, and set it as the
				// selected tree path.
				TreePath path = m_HostTree.getClosestPathForLocation(
						e.getX(), e.getY());
				// Selecting first makes valueChanged set the states of the popup's actions before
				// the popup appears.
				m_HostTree.setSelectionPath(path);

				// Recompute the popup menu's point.
				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();
				Dimension popupSize = m_TreePopup.getSize();
				int X = e.getX();
				int Y = e.getY();
				// The popup flips left or up when it would come within 50 pixels of the screen
				// edge. Example: screen width 1024, tree at x 100, a click at x 800 and a
				// 150-pixel popup give 1100 > 1024, so X becomes 650.
				int iFudge = 50;

				Point treePoint = m_HostTree.getLocationOnScreen();

				if (X + (int) treePoint.getX() + popupSize.getWidth() + iFudge > screenSize
						.getWidth()) {
					X -= (int) popupSize.getWidth();
				}
				if (Y + (int) treePoint.getY() + popupSize.getHeight()
						+ iFudge > screenSize.getHeight()) {
					Y -= (int) popupSize.getHeight();
				}

				// Popup the menu at the correct point.
				m_TreePopup.show(m_HostTree, X, Y);
			}
		}
	}

	/**
	 * Runs on each blink tick. Adapter nodes (type 2) with new alarms or a flashing beacon take
	 * the current toggle value, and other adapter nodes are reset to off. Host nodes (type 1)
	 * always follow the toggle, and offline types are never changed.
	 */
	private class NodeAnimator implements ActionListener {
		private boolean m_Toggle;

		public NodeAnimator() {
			m_Toggle = false;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {

			// Enumerate the entire tree until all of the adapter tree nodes
			// are found...
			QMSTreeNode node;
			QMSTreeNode root;
			Enumeration enumeration;
			root = (QMSTreeNode) m_HostTree.getModel().getRoot();
			Adapter adap;

			if (root != null) {
				// Starting with the root, enumerate each node depth first, and
				// for each one found...
				enumeration = root.depthFirstEnumeration();
				while (enumeration.hasMoreElements()) {
					node = (QMSTreeNode) enumeration.nextElement();

					// Adapters blink while they have new alarms or a flashing
					// beacon, otherwise they are reset.
					if (node.getType() == 2) {
						adap = (Adapter) node.getObject();

						if (adap.newAlarmsExist() || adap.isBeaconFlashing()) {
							node.setToggle(m_Toggle);
						} else {
							if (node.isToggle()) {
								node.setToggle(false);
							}
						}
					}

					// Hosts always follow the toggle.
					if (node.getType() == 1) {
						node.setToggle(m_Toggle);
					}
				}
				// Repaints once after every node has been updated, then flips the toggle for the
				// next tick.
				m_HostTree.repaint();

				// Toggle the display state...
				m_Toggle = !m_Toggle;
			}

		}
	}
	/**
	 * On each ping tick, posts a request to the COM of every live host node. For a host whose COM
	 * is null, only a console message is printed.
	 */
	private class HostPing implements ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e){
			// Enumerate the entire tree until all of the host tree nodes
			// are found...
			QMSTreeNode node;
			QMSTreeNode root;
			Enumeration enumeration;
			root = (QMSTreeNode) m_HostTree.getModel().getRoot();
			Host host;
			Com com;

			if (root != null) {
				// Starting with the root, enumerate each node depth first, and
				// for each one found...
				enumeration = root.depthFirstEnumeration();
				while (enumeration.hasMoreElements()) {
					node = (QMSTreeNode) enumeration.nextElement();

					// Each host should be pinged to ensure there is still a connection to it
					if(node.getType() == 1){
						host = (Host) node.getObject();
						com = new Com(host, 0, 1, null);
						if(host.getCOM() != null){
							host.getCOM().postRequest(com);
						}
						else{
							System.out.println("The Host communication thread is shutdown, removing host.");
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the fibre configuration dialog for the host above the selection. It collects the
	 * host's fibre adapters, requires at least one device among them, checks the first adapter's
	 * driver version and the host's miniport mix, then chooses the V1 dialog or the newer one.
	 * Each dialog receives only the adapters that fail the storport check.
	 */
	private static class ConfigureAction extends AbstractAction {
        private final HBATreeControl outer;

		public ConfigureAction(HBATreeControl outer) {
			super(HBAConstants.getString("config"));
            this.outer = outer;
			putValue("ShortDescription", HBAConstants
					.getString("Configure_Device_and"));
		}

		public void actionPerformed(ActionEvent e) {
			Vector adapterList = new Vector();

			Adapter[] adapters = null;
			Host host = null;
			Adapter adapter = null;

			boolean bFibreAdapter = false;

			TreePath path = (TreePath) outer.m_HostTree.getSelectionPath();
			QMSTreeNode node = null;

			int nodeType = 0;
			boolean nodeIsHost = false;

			if (path != null) {
				node = (QMSTreeNode) path.getLastPathComponent();
			}

			if (node != null) {
				nodeType = node.getType();
				// A root selection (type 0) leaves host null and ends in the Must_have_Host1
				// error. Any other node walks up to a live (type 1) or offline (type 8) host node.
				if (nodeType != 0) {
					nodeIsHost = nodeType == 1 ||
	                             nodeType == 8;

					if (nodeIsHost == true) {
						host = (Host) outer.m_NodeToObjectHash.get(node);
					} else {
						// search through the selection types until we hit the
						// host...
						while (node != null && nodeIsHost == false) {
							node = (QMSTreeNode) node.getParent();
							nodeType = node.getType();
							nodeIsHost = nodeType == 1 ||
								         nodeType == 8;
						}

						if (node != null) {
							host = (Host) outer.m_NodeToObjectHash.get(node);
						}
					}
				}
			}

			// Ensure the host is connected...
			if (host != null) {
				// Connected, get the adapter list...
				adapters = host.getAdapterList();

				// Process all of the fibre adapters we can find...
				for (int i = 0; i < adapters.length; i++) {
					adapter = adapters[i];
					if (adapter.isFibreAdapter()) {
						adapterList.add(adapter);
						bFibreAdapter = true;
					}
				}

				// We have processed the items, if something is not right, move
				// on, otherwise,
				// kick a config.
				if (bFibreAdapter) {
					// Example: two fibre adapters with 3 and 0 devices total 3, and the action
					// continues. If both have 0, the Must_have_Fibre error is shown.
					int iTotalDevice = 0;
					for (int i = 0; i < adapterList.size(); i++) {
						adapter = (Adapter) adapterList.elementAt(i);
						iTotalDevice += adapter.getDeviceCount();
					}

					if (iTotalDevice > 0) {
						// Only the first fibre adapter's driver version is checked, and its result
						// stands for all of them.
						adapter = (Adapter) adapterList.elementAt(0);

						if (SupportedVersions.checkDriverVersion(adapter
								.getDeviceDriverVersion()) == true) {
							// With a supported driver, a host with mixed miniport versions is
							// refused with driver_mix_error. Otherwise the miniport age chooses
							// the dialog.
							if (SupportedVersions.isMixedMiniportVersions(host) == false) {
								// Check our Miniport versions here
								if (host.hasOldMiniportVersion() == true) {
									// Old miniports present, use the old
									// configuration editor...
									boolean bStopped = false;
									Vector newAdapterList = new Vector();
									Adapter newAdapter = null;
									for (int i = 0; i < adapterList.size(); i++) {
										newAdapter = (Adapter) adapterList.elementAt(i);
										if (SupportedVersions
												.isStorPortDriverVersion(host,
														newAdapter) == false) {
											newAdapterList.add(newAdapter);
										}
									}

									if (newAdapterList.size() > 0) {
										// The ping timer is paused while the modal dialog is open
										// and restarted only if this code stopped it, so a timer
										// that was already off stays off.
										if (m_PingTimer.isRunning() == true) {
											m_PingTimer.stop();
											bStopped = true;
										}

										V1FibreConfigurationDialog dlg = 
											new V1FibreConfigurationDialog(MainFrame.instance(),
													  true, host, newAdapterList,
													  host.isViewByPortName());
										dlg.setLocationRelativeTo(MainFrame.
																  instance());
										dlg.show();

										if (bStopped == true) {
											m_PingTimer.start();
										}
									} else {
										JOptionPane
												.showMessageDialog(
														MainFrame.instance(),
														HBAConstants
																.getString("Must_have_Fibre_Non_Stor_Port"),
														HBAConstants
																.getString("Configure_Error"),
														JOptionPane.ERROR_MESSAGE);
									}
								} else if (host.isViewByPortName() == true) {
									// have looped through all the host adapter types,
									// and are utilizing the new view, launch the new
									// view
									// to prevent any collisions
									boolean bStopped = false;

									// Only the non storport adapters are
									// configured...
									Vector newAdapterList = new Vector();
									Adapter newAdapter = null;

									// Counts the storport adapters that are left out. If there are
									// any, a warning about the mixed set appears before the
									// dialog. Example: three fibre adapters, one of them storport,
									// configure two after the warning.
									int iStorportCount = 0;

									for (int i = 0; i < adapterList.size(); i++) {
										newAdapter = (Adapter) adapterList
												.elementAt(i);
										if (SupportedVersions
												.isStorPortDriverVersion(host,
														newAdapter) == false) {
											newAdapterList.add(newAdapter);
										} else {
											iStorportCount++;
										}
									}

									if (newAdapterList.size() > 0) {
										if (m_PingTimer.isRunning() == true) {
											m_PingTimer.stop();
											bStopped = true;
										}

										if (iStorportCount > 0) {
											JOptionPane
													.showMessageDialog(
															MainFrame.instance(),
															HBAConstants
																	.getString("Fibre_Mix_Stor_Port_Scsi_Port"),
															HBAConstants
																	.getString("Configure_Warning"),
															JOptionPane.WARNING_MESSAGE);
										}

										FibreConfigurationDialog dlg = 
											new FibreConfigurationDialog(MainFrame.instance(),
													  true, host, newAdapterList);
										dlg.setLocationRelativeTo(MainFrame.
																  instance());
										dlg.show();

										if (bStopped == true) {
											m_PingTimer.start();
										}
									} else {
										JOptionPane
												.showMessageDialog(
														MainFrame.instance(),
														HBAConstants
																.getString("Must_have_Fibre_Non_Stor_Port"),
														HBAConstants
																.getString("Configure_Error"),
														JOptionPane.ERROR_MESSAGE);
									}
								} else {
									JOptionPane
											.showMessageDialog(
													MainFrame.instance(),
													HBAConstants
															.getString("device_driver_error"),
													HBAConstants
															.getString("Configure_Error"),
													JOptionPane.ERROR_MESSAGE);
								}

								MainFrame.instance().repaint();
							} else {
								JOptionPane
										.showMessageDialog(
												MainFrame.instance(),
												HBAConstants
														.getString("driver_mix_error"),
												HBAConstants
														.getString("Configure_Error"),
												JOptionPane.ERROR_MESSAGE);
							}
						} else // The Device and Driver versions did not align
								// properly...
						{
							// When the driver check fails, a warning is shown but configuration
							// still continues, and the mixed miniport test is skipped on this
							// path.
							JOptionPane
									.showMessageDialog(
											MainFrame.instance(),
											HBAConstants
													.getString("driver_version_error"),
											HBAConstants
													.getString("Configure_Warning"),
											JOptionPane.WARNING_MESSAGE);

							// Check our Miniport versions here
							if (host.hasOldMiniportVersion() == true) {
								// Old miniports present, use the old
								// configuration editor...
								boolean bStopped = false;
								Vector newAdapterList = new Vector();
								Adapter newAdapter = null;
								for (int i = 0; i < adapterList.size(); i++) {
									newAdapter = (Adapter) adapterList.elementAt(i);
									if (SupportedVersions.
										isStorPortDriverVersion(host,
															  	newAdapter) == false) {
										newAdapterList.add(newAdapter);
									}
								}

								if(newAdapterList.size() > 0){
									if (m_PingTimer.isRunning() == true) {
										m_PingTimer.stop();
										bStopped = true;
									}
	
									V1FibreConfigurationDialog dlg =
										new V1FibreConfigurationDialog(MainFrame
																	   .instance(),
										  					true,
										  					host,
										  					newAdapterList,
										  					host.isViewByPortName());
									dlg.setLocationRelativeTo(MainFrame.instance());
									dlg.show();
	
									if (bStopped == true) {
										m_PingTimer.start();
									}
								}
								else{
	                                JOptionPane.showMessageDialog(MainFrame.instance(),
	                						HBAConstants.getString("Must_have_Fibre_Non_Stor_Port"),
	                						HBAConstants.getString("Configure_Error"),
	                						JOptionPane.ERROR_MESSAGE);
								}
							} else if (host.isViewByPortName() == true) {
								// have looped through all the host adapter types,
								// and are utilizing the new view, launch the new
								// view to prevent any collisions
								boolean bStopped = false;

								// Only the non storport adapters are
								// configured...
								Vector newAdapterList = new Vector();
								Adapter newAdapter = null;
								for (int i = 0; i < adapterList.size(); i++) {
									newAdapter = (Adapter) adapterList.elementAt(i);
									if (   SupportedVersions.isStorPortDriverVersion(host,
																		             newAdapter) == false) {
										newAdapterList.add(newAdapter);
									}
								}

								if(newAdapterList.size() > 0){
									System.out.println("***Got " + newAdapterList.size() + " adapters in the list");
									if (m_PingTimer.isRunning() == true) {
										m_PingTimer.stop();
										bStopped = true;
									}
	
									FibreConfigurationDialog dlg = 
										new FibreConfigurationDialog(MainFrame.instance(),
												  					 true, host, newAdapterList);
									dlg.setLocationRelativeTo(MainFrame.instance());
									dlg.show();
	
									if (bStopped == true) {
										m_PingTimer.start();
									}
								}
								else{
	                                JOptionPane.showMessageDialog(MainFrame.instance(),
	                						HBAConstants.getString("Must_have_Fibre_Non_Stor_Port"),
	                						HBAConstants.getString("Configure_Error"),
	                						JOptionPane.ERROR_MESSAGE);
									
								}
							} else {
								JOptionPane
										.showMessageDialog(
												MainFrame.instance(),
												HBAConstants
														.getString("device_driver_error"),
												HBAConstants
														.getString("Configure_Error"),
												JOptionPane.ERROR_MESSAGE);
							}

							MainFrame.instance().repaint();
						} // end else...

					} // end devicecount > 0
					else {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Must_have_Fibre"),
								HBAConstants.getString("Configure_Error"),
								JOptionPane.ERROR_MESSAGE);
					}

				}

				// Invalid adapter type...
				else {
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Must_have_Fibre1"),
							HBAConstants.getString("Configure_Error"),
							JOptionPane.ERROR_MESSAGE);
				}

			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Must_have_Host1"),
						HBAConstants.getString("Configure_Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Finds the host the same way ConfigureAction does and opens the modal wizard with all of the
	 * host's real adapters. It makes none of the fibre, device or driver checks.
	 */
	private static class ConfigureWizardAction extends AbstractAction {

        private final HBATreeControl outer;

		public ConfigureWizardAction(HBATreeControl outer) {
			super(HBAConstants.getString("config_wizard"));
            this.outer = outer;
			putValue("ShortDescription", HBAConstants
					.getString("Configuration_Wizard"));
		}

		public void actionPerformed(ActionEvent e) {
			Vector adapterList = new Vector();

			Adapter[] adapters = null;
			Host host = null;

			boolean bFibreAdapter = false;

			TreePath path = (TreePath) outer.m_HostTree.getSelectionPath();
			QMSTreeNode node = null;

			int nodeType = 0;
			boolean nodeIsHost = false;

			if (path != null) {
				node = (QMSTreeNode) path.getLastPathComponent();
			}

			if (node != null) {
				nodeType = node.getType();
				if (nodeType != 0) {
					nodeIsHost = nodeType == 1 ||
	                             nodeType == 8;

					if (nodeIsHost) {
						host = (Host) outer.m_NodeToObjectHash.get(node);
					} else {
						// search through the selection types until we hit the
						// host...
						while (node != null && nodeIsHost == false) {
							node = (QMSTreeNode) node.getParent();
							nodeType = node.getType();
							nodeIsHost = nodeType == 1 ||
				                         nodeType == 8;
						}

						if (node != null) {
							host = (Host) outer.m_NodeToObjectHash.get(node);
						}
					}
				}
			}

			// Ensure the host is connected...
			if (host != null) {
				ConfigWizardDialog dlg = new ConfigWizardDialog(
						MainFrame.instance(), "RenneMex Configuration Wizard",
						true, host, host.getRealAdapterList());

				dlg.setLocationRelativeTo(MainFrame.instance());
				dlg.show();

				MainFrame.instance().repaint();
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Must_have_Host1"),
						HBAConstants.getString("Configure_Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Asks the live host above the selection to refresh its configuration by posting request 25;
	 * the reply arrives in response. An offline host gives null from getHostForComponent and leads
	 * to the error dialog.
	 */
	private static class RefreshAction extends AbstractAction implements
			ComResponse {
        private final HBATreeControl outer;

		public RefreshAction(HBATreeControl outer) {
			super(HBAConstants.getString("refresh"));
            this.outer = outer;
			putValue("ShortDescription", HBAConstants.getString("refresh"));
		}

		public void actionPerformed(ActionEvent e) {
			QMSTreeNode node = outer.getHostForComponent(outer.getSelectedNode());
			Host host;
			Com com;
			RefreshConfigurationParams params;
			if (node != null) {
				host = (Host) node.getObject();
				params = new RefreshConfigurationParams();
				com = new Com(this, 25, 2, params);
				host.getCOM().postRequest(com);
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Refresh_Must_have_Host1"),
						HBAConstants.getString("Refresh_Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
		
		/**
		 * Succeeds only when the error code is 0, output is present and the PStatus value passes
		 * ComUtil.isGoodStatus. Success is only traced and a bad status shows an error dialog;
		 * other failures are only logged. A reply to any request other than 25 is logged as
		 * unhandled.
		 */
		public void response(Com com) {
			if ((com.getErrorCode() == 0)
					&& (com.getOutputObject() != null)) {
				int requestCode = com.getRequest();
				switch (requestCode) {
					case 25 :
						PStatus status = (PStatus) com.getOutputObject();
						
						if(status.value != null){
							if (ComUtil.isGoodStatus(status.value)) {
								Trace.traceAt(500,
								    		  "Refresh Configuration Complete");
							}
							else {
								JOptionPane.showMessageDialog(MainFrame.instance(),
										                      "Unable to refresh configuration", 
										                      "Refresh",
										                      JOptionPane.ERROR_MESSAGE);
								Trace.warn("Com request " + com.getRequest() + " Failed.");
							}
						}
						else{
							Trace.warn("Com request " + com.getRequest() + 
									  " Failed with no data returned.");
						}
					break;
				
					default :
						Trace.warn("Unhandled Com Response!");
						break;
				}
			}
			else {
				if (com.getErrorCode() != 0) {
					Trace.warn("Com request " + com.getRequest()
							+ " Failed with error code:  " + com.getErrorCode()
							+ ".");
				}
				if (com.getOutputObject() == null) {
					Trace.warn("Com request " + com.getRequest()
							+ " Failed with no data returned.");
				}
			}
		}
		
	}

	/**
	 * Walks up to the nearest live or offline host node. It stops the host's thread on a separate
	 * StopHostThread, drops the host from the connected set and records it as deleted.
	 */
	private static class DisconnectAction extends AbstractAction {
        private final HBATreeControl outer;

		public DisconnectAction(HBATreeControl outer) {
			super(HBAConstants.getString("Disconnect"));
            this.outer = outer;
		}

		public void actionPerformed(ActionEvent e) {
			QMSTreeNode node = outer.getSelectedNode();
			Host host = null;

			if (node != null) {
				// The climb stops at a host of either type. Reaching a node with no parent ends
				// the climb with node null.
				while (node.getType() != 1 &&
					   node.getType() != 8) {
					node = (QMSTreeNode) node.getParent();
					if (node == null) {
						break;
					}
				}

				if (node != null &&
					node.getType() == 1 ||
					node.getType() == 8) {
					host = (Host) outer.m_NodeToObjectHash.get(node);

					if (host != null) {
						System.out.println("Stopping Host Thread.");
						StopHostThread stopHostThread = new StopHostThread(host);
						stopHostThread.start();
						System.out.println("Removing Connection.");
						outer.m_Connections.removeConnected(host);
						System.out.println("Added To The Deleted Host.");
						outer.m_Connections.addDeleted(host);
					} else {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Invalid_Host_Node"),
								HBAConstants.getString("Disconnect_Error"),
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Must_have_Host"),
							HBAConstants.getString("Disconnect_Error"),
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Invalid_Selection_Node"),
						HBAConstants.getString("Disconnect_Error"),
						JOptionPane.ERROR_MESSAGE);
			}

		}
	}

	/**
	 * Marks every device of the adapter above the selection as not selected.
	 */
	private static class DisableAllAction extends AbstractAction {
        private final HBATreeControl outer;

		public DisableAllAction(HBATreeControl outer) {
			super(HBAConstants.getString("Disable_All_Devices"));
            this.outer = outer;
		}

		public void actionPerformed(ActionEvent e) {
			QMSTreeNode node = outer.getSelectedNode();
			Adapter adapter = null;

			if (node != null) {
				while (node.getType() != 2) {
					node = (QMSTreeNode) node.getParent();
					if (node == null) {
						break;
					}
				}

				if (node != null &&
					node.getType() == 2) {
					adapter = (Adapter) outer.m_NodeToObjectHash.get(node);

					if (adapter != null) {
						Device[] devices = adapter.getDeviceList();
						for (int i = 0; i < devices.length; i++) {
							devices[i].setSelected(false);
						}
						// updateUI repaints the changed device nodes. Clearing and reselecting the
						// adapter path then fires valueChanged again, even though the same adapter
						// stays selected, which recomputes the enable and disable states.
						outer.m_HostTree.updateUI();
						outer.m_HostTree.clearSelection();
						outer.m_HostTree.setSelectionPath(new TreePath(node
								.getPath()));
					} else {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Invalid_Adapter_Node"),
								HBAConstants.getString("Disable_All_Error"),
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Disable_Must_have_Adapter"),
							HBAConstants.getString("Disable_All_Error"),
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Invalid_Selection_Node"),
						HBAConstants.getString("Disable_All_Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Uses the same walk and refresh as DisableAllAction, but marks every device as selected.
	 */
	private static class EnableAllAction extends AbstractAction {
        private final HBATreeControl outer;

		public EnableAllAction(HBATreeControl outer) {
			super(HBAConstants.getString("Enable_All_Devices"));
            this.outer = outer;
		}

		public void actionPerformed(ActionEvent e) {
			QMSTreeNode node = outer.getSelectedNode();
			Adapter adapter = null;

			if (node != null) {
				while (node.getType() != 2) {
					node = (QMSTreeNode) node.getParent();
					if (node == null) {
						break;
					}
				}

				if (node != null &&
					node.getType() == 2) {
					adapter = (Adapter) outer.m_NodeToObjectHash.get(node);

					if (adapter != null) {
						Device[] devices = adapter.getDeviceList();
						for (int i = 0; i < devices.length; i++) {
							devices[i].setSelected(true);
						}
						outer.m_HostTree.updateUI();
						outer.m_HostTree.clearSelection();
						outer.m_HostTree.setSelectionPath(new TreePath(node
								.getPath()));
					} else {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Invalid_Adapter_Node"),
								HBAConstants.getString("Enable_All_Error"),
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Enable_Must_have_Adapter"),
							HBAConstants.getString("Enable_All_Error"),
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Invalid_Selection_Node"),
						HBAConstants.getString("Enable_All_Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Climbs to the nearest node of type 3, 4 or 5 and marks that device as not selected. Only
	 * those three types count as device nodes here.
	 */
	private static class DisableAction extends AbstractAction {
        private final HBATreeControl outer;

		public DisableAction(HBATreeControl outer) {
			super(HBAConstants.getString("Disable_Device"));
            this.outer = outer;
		}

		public void actionPerformed(ActionEvent e) {
			QMSTreeNode node = (QMSTreeNode) outer.getSelectedNode();
			Device device = null;

			if (node != null) {
				while (node.getType() != 4 &&
					   node.getType() != 5 &&
					   node.getType() != 3) {
					node = (QMSTreeNode) node.getParent();
					if (node == null) {
						break;
					}
				}

				if (node != null &&
					(node.getType() == 4 ||
					node.getType() == 5 ||
					node.getType() == 3)) {
					device = (Device) outer.m_NodeToObjectHash.get(node);

					if (device != null) {
						device.setSelected(false);
						outer.m_HostTree.updateUI();
						outer.m_HostTree.clearSelection();
						outer.m_HostTree.setSelectionPath(new TreePath(node
								.getPath()));
					} else {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Invalid_Device_Node"),
								HBAConstants.getString("Disable_Error"),
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Disable_Must_have_Device"),
							HBAConstants.getString("Disable_Error"),
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Invalid_Selection_Node"),
						HBAConstants.getString("Disable_Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Uses the same device walk as DisableAction, but marks the device as selected.
	 */
	private static class EnableAction extends AbstractAction {
        private final HBATreeControl outer;

		public EnableAction(HBATreeControl outer) {
			super(HBAConstants.getString("Enable_Device"));
            this.outer = outer;
		}

		public void actionPerformed(ActionEvent e) {
			QMSTreeNode node = outer.getSelectedNode();
			Device device = null;

			if (node != null) {
				while (node.getType() != 4 &&
					   node.getType() != 5 &&
					   node.getType() != 3) {
					node = (QMSTreeNode) node.getParent();
					if (node == null) {
						break;
					}
				}

				if (node != null &&
					(node.getType() == 4 ||
					node.getType() == 5 ||
					node.getType() == 3)) {
					device = (Device) outer.m_NodeToObjectHash.get(node);

					if (device != null) {
						device.setSelected(true);
						outer.m_HostTree.updateUI();
						outer.m_HostTree.clearSelection();
						outer.m_HostTree.setSelectionPath(new TreePath(node
								.getPath()));
					} else {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Invalid_Device_Node"),
								HBAConstants.getString("Enable_Error"),
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane
							.showMessageDialog(MainFrame.instance(),
									HBAConstants
											.getString("Enable_Must_have_Device"),
									HBAConstants.getString("Enable_Error"),
									JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Invalid_Selection_Node"),
						HBAConstants.getString("Enable_Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Starts or stops the beacon of the adapter above the selection, depending on the checkbox
	 * state when the action fires. The request is posted to the host's COM as a BeaconRequest
	 * carrying the adapter number. A non-fibre adapter gets an error dialog.
	 */
	private static class FlashingAction extends AbstractAction {
		/**
		 * Holds the last control value sent, 1 or 0. Each action rewrites it before use.
		 */
		int m_iControl;
        private final HBATreeControl outer;

		public FlashingAction(HBATreeControl outer) {
			super(HBAConstants.getString("Flash_Beacon"));
            this.outer = outer;
			m_iControl = 0;
		}

		public void actionPerformed(ActionEvent e) {
			QMSTreeNode node = outer.getSelectedNode();
			Host host = null;
			Adapter adapter = null;

			// 1 starts the beacon flashing, 0 stops it
			if (outer.m_FlashingJCheckBoxMenuItem.isSelected()) {
				m_iControl = 1;
			} else {
				m_iControl = 0;
			}

			if (node != null) {
				while (node.getType() != 2) {
					node = (QMSTreeNode) node.getParent();
					if (node == null) {
						break;
					}
				}

				if (node != null &&
					node.getType() == 2) {
					adapter = (Adapter) outer.m_NodeToObjectHash.get(node);

					if (adapter != null) {
						// The host is searched only as a live node of type 1.
						while (node.getType() != 1) {
							node = (QMSTreeNode) node.getParent();
							if (node == null) {
								break;
							}
						}
						host = (Host) outer.m_NodeToObjectHash.get(node);

						if (host != null) {
							if (adapter instanceof FibreAdapter) {
								Com com;
								BeaconRequest bRequest = new BeaconRequest();
								bRequest.iAdapterNumber = adapter
										.getAdapterNumber();
								bRequest.iControl = m_iControl;
								com = new Com((FibreAdapter) adapter,
										35, 1,
										bRequest, 3);
								host.getCOM().postRequest(com);
							} else {
								JOptionPane.showMessageDialog(MainFrame
										.instance(), HBAConstants
										.getString("Invalid_Adapter_Type"),
										HBAConstants.getString("Flash_Error"),
										JOptionPane.ERROR_MESSAGE);
							}
						} else {
							JOptionPane.showMessageDialog(MainFrame
									.instance(), HBAConstants
									.getString("Invalid_Host_Node"),
									HBAConstants.getString("Flash_Error"),
									JOptionPane.ERROR_MESSAGE);
						}
					} else {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Invalid_Adapter_Node"),
								HBAConstants.getString("Flash_Error"),
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants
									.getString("Enable_Must_have_Adapter_Flash"),
							HBAConstants.getString("Flash_Error"),
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Invalid_Selection_Node"),
						HBAConstants.getString("Flash_Error"),
						JOptionPane.ERROR_MESSAGE);
			}

		}
	}

	/**
	 * Same as FlashingAction, but it always sends control 0 whatever the checkbox state.
	 */
	private static class StopFlashingAction extends AbstractAction {
        private final HBATreeControl outer;

		public StopFlashingAction(HBATreeControl outer) {
			super(HBAConstants.getString("Stop_Flashing"));
            this.outer = outer;
		}

		public void actionPerformed(ActionEvent e) {
			QMSTreeNode node = outer.getSelectedNode();
			Host host = null;
			Adapter adapter = null;

			if (node != null) {
				while (node.getType() != 2) {
					node = (QMSTreeNode) node.getParent();
					if (node == null) {
						break;
					}
				}

				if (node != null &&
					node.getType() == 2) {
					adapter = (Adapter) outer.m_NodeToObjectHash.get(node);

					if (adapter != null) {
						while (node.getType() != 1) {
							node = (QMSTreeNode) node.getParent();
							if (node == null) {
								break;
							}
						}
						host = (Host) outer.m_NodeToObjectHash.get(node);

						if (host != null) {
							if (adapter instanceof FibreAdapter) {
								Com com;
								BeaconRequest bRequest = new BeaconRequest();
								bRequest.iAdapterNumber = adapter
										.getAdapterNumber();
								bRequest.iControl = 0;
								com = new Com((FibreAdapter) adapter,
										35, 1,
										bRequest, 3);
								host.getCOM().postRequest(com);
							} else {
								JOptionPane.showMessageDialog(MainFrame
										.instance(), HBAConstants
										.getString("Invalid_Adapter_Type"),
										HBAConstants.getString("Flash_Error"),
										JOptionPane.ERROR_MESSAGE);
							}
						} else {
							JOptionPane.showMessageDialog(MainFrame
									.instance(), HBAConstants
									.getString("Invalid_Host_Node"),
									HBAConstants.getString("Flash_Error"),
									JOptionPane.ERROR_MESSAGE);
						}
					} else {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Invalid_Adapter_Node"),
								HBAConstants.getString("Flash_Error"),
								JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants
									.getString("Enable_Must_have_Adapter_Flash"),
							HBAConstants.getString("Flash_Error"),
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Invalid_Selection_Node"),
						HBAConstants.getString("Flash_Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// ************* OpenGroupAction **************************************
	private static class OpenGroupAction extends AbstractAction {
        private final HBATreeControl outer;

		public OpenGroupAction(HBATreeControl outer) {
			super(HBAConstants.getString("open_group_"));
            this.outer = outer;
		}

		/**
		 * Lets the user pick a host group file starting in the home directory, then connects each
		 * host named in it, one per line. Each missing host is created on its own
		 * CreateHostThread, so this handler returns before the connections finish.
		 */
		public void actionPerformed(ActionEvent e) {
			JFileChooser chooser = new JFileChooser(System
					.getProperty("user.home"));
			String[] exts = {
					HBAConstants.getString("rennemex_host_ext1"),
					HBAConstants.getString("rennemex_host_ext2") };
			FileFilter[] fileFilters = { new ExtensionFilter(HBAConstants
					.getString("rennemex_host_file"), exts) };
			chooser.resetChoosableFileFilters();
			for (int i = 0; i < fileFilters.length; i++) {
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);

			int result = chooser.showOpenDialog(MainFrame.instance());
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				Trace.traceAt(900,
						"getSelectedFile returns " + file);
				try {
					// Open the file, and add each host in it via a thread...
					Trace
							.traceAt(
									400,
									"The File Name is: "
											+ file
													.getName());
					if (file.exists() && file.isFile() && file.canRead())
                    {
						try (RandomAccessFile randFile = new RandomAccessFile(
									file, "r")) {
							randFile.seek(0);

							String data = randFile.readLine();
							StringBuffer buffer = null;
							if (data != null) {
								buffer = new StringBuffer(data.trim());
							} else {
								buffer = new StringBuffer("");
							}

							// Uses the same stop rule as setCommandLine: end of file or the first
							// line that is empty after trimming.
							while (buffer.length() != 0) {
								// Each line names a host
								boolean bFound = outer.m_Connections
										.existsConnected(buffer.toString());
								if (bFound == false) {
									// Create the host...
									CreateHostThread createHostThread = new CreateHostThread(
											buffer.toString());
									createHostThread.start();
								}
								data = randFile.readLine();
								if (data != null) {
									buffer = new StringBuffer(data.trim());
								} else {
									buffer = new StringBuffer("");
								}
							}
						} catch (Exception ex) {
							Trace
									.warn("File I/O exception:  "
											+ ex.toString()
											+ ".");
							JOptionPane
									.showMessageDialog(
											MainFrame.instance(),
											HBAConstants
													.getString("file_io_error"),
											HBAConstants.getString("Save"),
											JOptionPane.ERROR_MESSAGE);
						}
					}
                    else
                    {
						Trace.warn(" Error: Invalid file " + file.getName());
					}
                } catch (Exception ex) {
					Trace.warn("Unable to open selected file '"
							+ chooser.getSelectedFile() + "'.");
				}
			}
		}
	}

	// ************* SaveGroupAction **************************************
	private static class SaveGroupAction extends AbstractAction {
        private final HBATreeControl outer;

		public SaveGroupAction(HBATreeControl outer) {
			super(HBAConstants.getString("save_group_"));
            this.outer = outer;
		}

		/**
		 * Saves the connected hosts to a chosen file through ConnectionManager.saveConnected. With
		 * no connected host it only shows an error.
		 */
		public void actionPerformed(ActionEvent e) {
			boolean noHost = false;
			if (outer.m_Connections.sizeConnected() == 0) {
				noHost = true;
			}

			// Is there a host currently alive?
			if (noHost == true) {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("no_connected_hosts"),
						HBAConstants.getString("Save"),
						JOptionPane.ERROR_MESSAGE);
			} else {
				JFileChooser chooser = new JFileChooser(System
						.getProperty("user.home"));
				String[] exts = {
						HBAConstants.getString("rennemex_host_ext1"),
						HBAConstants.getString("rennemex_host_ext2") };
				FileFilter[] fileFilters = { new ExtensionFilter(
						HBAConstants.getString("rennemex_host_file"), exts) };
				chooser.resetChoosableFileFilters();
				for (int i = 0; i < fileFilters.length; i++) {
					chooser.addChoosableFileFilter(fileFilters[i]);
				}
				chooser.setFileFilter(fileFilters[0]);
				chooser.setMultiSelectionEnabled(false);
				int result = chooser.showSaveDialog(MainFrame.instance());

				if (result == JFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();

					// A name with no dot gets the host_file_ext suffix. Example: "mygroup" has the
					// suffix appended, while "my.group" is kept as typed.
					if (file.getName().indexOf(".") < 0) {
						StringBuffer fileBuffer = new StringBuffer(file
								.getAbsolutePath());
						fileBuffer.append(HBAConstants.getString("host_file_ext"));
						file = new File(fileBuffer.toString());
					}
					Trace.traceAt(900,
							"getSelectedFile returns " + file);
					try {

						Trace.traceAt(400,
								"The File Name is: " + file.getName());
						// Only an existing, writable file asks before replacing. A new file, or an
						// existing one that is not writable, goes straight to saveConnected, and a
						// failure there shows file_io_error.
						if (file.exists() && file.isFile() && file.canWrite()) {

							int option = JOptionPane
									.showConfirmDialog(
											MainFrame.instance(),
											HBAConstants
													.getString("replace_host_group_file_msg"),
											HBAConstants
													.getString("replace_host_group_file_title"),
											JOptionPane.YES_NO_OPTION,
											JOptionPane.INFORMATION_MESSAGE);

							switch (option) {
							case JOptionPane.YES_OPTION:
								try {
									outer.m_Connections.saveConnected(file);
								}

								catch (Exception ex) {
									Trace
											.warn("File I/O exception:  "
													+ ex.toString()
													+ ".");
									JOptionPane
											.showMessageDialog(
													MainFrame.instance(),
													HBAConstants
															.getString("file_io_error"),
													HBAConstants
															.getString("Save"),
													JOptionPane.ERROR_MESSAGE);
								}
								break;

							// No and Cancel leave the existing file untouched.
							case JOptionPane.NO_OPTION:
							case JOptionPane.CANCEL_OPTION:
								break;
							}
						}
                        else
                        {
							try {
								outer.m_Connections.saveConnected(file);
							} catch (Exception ex) {
								Trace
										.warn("File I/O exception:  "
												+ ex.toString()
												+ ".");
								JOptionPane
										.showMessageDialog(
												MainFrame.instance(),
												HBAConstants
														.getString("file_io_error"),
												HBAConstants.getString("Save"),
												JOptionPane.ERROR_MESSAGE);
							}
						}
					} catch (Exception ex) {
						Trace.warn("Unable to write selected file '"
								+ chooser.getSelectedFile() + "'.");
					}
				}
			}
		}
	}

	/**
	 * Writes the configuration of the host above the selection with Host.saveToFile and shows the
	 * file name it returns. Both live and offline host nodes qualify.
	 */
	public static class SaveHostToFileAction extends AbstractAction {
        private final HBATreeControl outer;

		public SaveHostToFileAction(HBATreeControl outer) {
			super(HBAConstants.getString("save_to_file_"));
            this.outer = outer;
		}

		public void actionPerformed(ActionEvent e) {

			// Search for the closest host to this selection...
			// Get the selected item from the selection path...
			QMSTreeNode node = outer.getSelectedNode();
			Host host = null;

			if (node != null) {
				while (node.getType() != 1 &&
					   node.getType() != 8) {
					node = (QMSTreeNode) node.getParent();
					if (node == null) {
						break;
					}
				}

				if (node != null &&
					node.getType() == 1 ||
					node.getType() == 8) {
					host = (Host) outer.m_NodeToObjectHash.get(node);

					if (host != null) {
						try {
							// The success dialog has no parent, so Swing centers it on the screen
							// rather than on the main frame.
							String fileNameString = host.saveToFile();
							JOptionPane.showMessageDialog(
									null,
									HBAConstants
											.getString("host_config_save_ok_part1")
											+ fileNameString
											+ HBAConstants
													.getString("host_config_save_ok_part2"),
									HBAConstants
											.getString("host_config_save_ok_title")
											+ host.getHostName(),
									JOptionPane.INFORMATION_MESSAGE);
						} catch (Exception ex) {
							Trace.warn("Unable to write to file.\n");
							System.out.println(ex);
							ex.printStackTrace();
							JOptionPane.showMessageDialog(MainFrame.instance(),
									HBAConstants.getString("file_io_error"),
									HBAConstants.getString("Save"),
									JOptionPane.ERROR_MESSAGE);
						}

					} else {
						JOptionPane
								.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("Invalid_Host_Node"),
										HBAConstants
												.getString("host_config_save_no_host_title"),
										JOptionPane.ERROR_MESSAGE);
					}

				} else {
					JOptionPane
							.showMessageDialog(
									MainFrame.instance(),
									HBAConstants
											.getString("host_config_save_no_host_msg"),
									HBAConstants
											.getString("host_config_save_no_host_title"),
									JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Invalid_Selection_Node"),
						HBAConstants.getString("host_config_save_no_host_title"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Same as SaveHostToFileAction, except that it writes through Host.saveToTextFile.
	 */
	public static class SaveHostToTextFileAction extends AbstractAction {
        private final HBATreeControl outer;

		public SaveHostToTextFileAction(HBATreeControl outer) {
			super(HBAConstants.getString("save_to_text_file_"));
            this.outer = outer;
		}

		public void actionPerformed(ActionEvent e) {

			// Search for the closest host to this selection...
			// Get the selected item from the selection path...
			QMSTreeNode node = outer.getSelectedNode();
			Host host = null;

			if (node != null) {
				while (node.getType() != 1 &&
					   node.getType() != 8) {
					node = (QMSTreeNode) node.getParent();
					if (node == null) {
						break;
					}
				}

				if (node != null &&
					node.getType() == 1 ||
					node.getType() == 8) {
					host = (Host) outer.m_NodeToObjectHash.get(node);

					if (host != null) {
						try {
							String fileNameString = host.saveToTextFile();
							JOptionPane.showMessageDialog(
									null,
									HBAConstants.
									getString("host_config_save_ok_part1")
									+ fileNameString
									+ HBAConstants
											.getString("host_config_save_ok_part2"),
									HBAConstants
											.getString("host_config_save_ok_title")
											+ host.getHostName(),
										    JOptionPane.INFORMATION_MESSAGE);
						} catch (Exception ex) {
							Trace.warn("Unable to write to file.\n");
							System.out.println(ex);
							ex.printStackTrace();
							JOptionPane.showMessageDialog(MainFrame.instance(),
									HBAConstants.getString("file_io_error"),
									HBAConstants.getString("Save"),
									JOptionPane.ERROR_MESSAGE);
						}

					} else {
						JOptionPane
								.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("Invalid_Host_Node"),
										HBAConstants
												.getString("host_config_save_no_host_title"),
										JOptionPane.ERROR_MESSAGE);
					}

				} else {
					JOptionPane
							.showMessageDialog(
									MainFrame.instance(),
									HBAConstants
											.getString("host_config_save_no_host_msg"),
									HBAConstants
											.getString("host_config_save_no_host_title"),
									JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Invalid_Selection_Node"),
						HBAConstants.getString("host_config_save_no_host_title"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private class ExitListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			MainFrame.instance().requestShutdown();
		}
	}

	/**
	 * Shows a modal, fixed-size about dialog with the world info panel and an OK button. show
	 * blocks until CloseAction disposes the dialog.
	 */
	private class HelpAboutListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			JDialog dialog = new JDialog(MainFrame.instance(), QConstants
					.getVendorString("about_box_title"), true);

			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			WorldInfoTabPanel worldPanel = new WorldInfoTabPanel();

			LineBorder border = new LineBorder(Color.black, 1);
			worldPanel.setBorder(border);
			dialog.getContentPane().setLayout(new BorderLayout());
			dialog.getContentPane().add(worldPanel, BorderLayout.CENTER);

			// Add an OK button...
			JButton okButton = new JButton();
			okButton.setAction(new CloseAction(HBATreeControl.this, dialog));
			okButton.setText("OK");

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(okButton);
			dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			dialog.pack();
			dialog.setResizable(false);

			// Put the dialog in the middle...
			dialog.setLocationRelativeTo(MainFrame.instance());

			dialog.show();
		}
	}

	/**
	 * Opens the modal browser location dialog; setVisible blocks until the dialog is closed.
	 */
	private class BrowseListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Browser location
			BrowserLocationDialog dlg = new BrowserLocationDialog(
					MainFrame.instance(), HBAConstants
							.getString("browser_location"), true);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);

			// Pick up the current ping frequency
			m_PingTimer.setDelay(m_Broadcast.getBroadcastSleep());
		}
	}

	/**
	 * After the modal license dialog closes, the cached root panel is replaced by a newly built
	 * one. The first row is then selected and the root's panel is shown.
	 */
	private class LicenseListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			LicenseDialog dlg = new LicenseDialog(MainFrame.instance(),
					HBAConstants.getString("license_title"), true);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
			
			m_NodeToTabHash.put(m_Root, createTabPanel(m_Root));
			m_HostTree.setSelectionPath(m_HostTree.getPathForRow(0));
			setTabPanel(m_Root, false);
		}
	}

	/**
	 * The dialog edits m_Broadcast's sleep time. After it closes, the ping timer takes the same
	 * value, so pings follow the new interval.
	 */
	private class IntervalListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			BroadcastIntervalDialog dlg = new BroadcastIntervalDialog(
					MainFrame.instance(), HBAConstants
							.getString("Broadcast_Interval_Title"),
					true, m_Broadcast);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
			m_PingTimer.setDelay(m_Broadcast.getBroadcastSleep());
		}
	}

	private class ConnectRunnable implements Runnable {
		HBAConnectionDialog m_HbaConnect;

		public ConnectRunnable(HBAConnectionDialog hbaConnect) {
			m_HbaConnect = null;
			m_HbaConnect = hbaConnect;
		}

		public void run() {
			// Checks every 500 ms without holding the event thread. The connection dialog appears only
			// once the main frame is showing and the splash window is gone.
			if (!(MainFrame.instance().isVisible())
					|| SplashWindow.instance().isVisible()) {
				// A Swing Timer fires on the event thread, so each retry runs this method there
				// again. Every retry creates a new one-shot timer, and the chain ends once the
				// frame is visible and the splash window is hidden.
				Timer retry = new Timer(500, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ConnectRunnable.this.run();
					}
				});
				retry.setRepeats(false);
				retry.start();
				return;
			}
			m_HbaConnect.setLocationRelativeTo(MainFrame.instance());
			m_HbaConnect.setVisible(true);
			m_HbaConnect.toFront();
		}
	}

	/**
	 * Inserts a finished host subtree under the root; it is run on the event thread.
	 */
	private class AddHostRunnable implements Runnable {
		private QMSTreeNode m_HostNode = null;

		public AddHostRunnable(QMSTreeNode hostNode) {
			m_HostNode = hostNode;
		}

		public void run() {
			Trace.traceAt(400, "in AddHostRunnable.run");
			if (m_HostNode != null)
            {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_HostTreeModel.getRoot();

				int iIndex = 0;
				QMSTreeNode hostNode = null;
				String newHostName;
				String hostName;

				// Keep the host nodes sorted by name
				for (int i = 0; i < root.getChildCount(); i++) {
					// Finds the first child whose label is not less than the new one, using the
					// case-sensitive String.compareTo. Example: children "Host alpha" and "Host
					// gamma" and a new "Host beta" give index 1. A name after all of them leaves
					// iIndex at the child count, so the host is appended.
					hostNode = (QMSTreeNode) root.getChildAt(i);
					hostName = hostNode.toString();
					newHostName = m_HostNode.toString();
					if (newHostName.compareTo(hostName) <= 0) {
						iIndex = i;
						break;
					}
					iIndex++;
				}
				// A host added while pinging is on gets its ping flag set, like the hosts that
				// were present when broadcasting was switched on.
				if (m_PingTimer.isRunning() == true) {
					((Host) m_HostNode.getObject()).setPing(true);
				}
				m_HostTreeModel.insertNodeInto(m_HostNode, root, iIndex);
				TreePath path = new TreePath(m_HostNode.getPath());
				m_HostTree.expandPath(path);
				// The new host is selected and scrolled into view only when the main frame's title
				// contains one of three fixed strings. Otherwise the current selection stays as it
				// is.
				if (MainFrame.instance().getTitle().indexOf("SANblade") != -1
						|| MainFrame.instance().getTitle().indexOf(
								"RenneMex Management Suite") != -1
						|| MainFrame.instance().getTitle().indexOf("IBM FAStT") != -1) {
					setTabPanel(m_HostNode, false);
					m_HostTree.setSelectionPath(path);
					m_HostTree.scrollPathToVisible(path);
				}
			}
            else
            {
				Trace.warn("Trying to add an Invalid Host Tree Node!");
			}
			Trace.traceAt(400, "out AddHostRunnable.run");		
		}
	}

	/**
	 * Used by hostConnected when the agent version check fails; it is run on the event thread.
	 */
	private class InvalidAgentVersionRunnable implements Runnable {
		private Host m_Host = null;

		ConnectionManager m_Connect = ConnectionManager.instance();

		public InvalidAgentVersionRunnable(Host host) {
			m_Host = host;
		}

		/**
		 * Shows the agent version error with the host name, then removes the host from the
		 * connection manager's connected set.
		 */
		public void run() {
			JOptionPane.showMessageDialog(MainFrame.instance(),
					HBAConstants.getString("agent_version_error_message_part1")
							+ m_Host.getHostName()
							+ HBAConstants
									.getString("agent_version_error_message_part2"),
					HBAConstants.getString("agent_version_error_title"),
					JOptionPane.ERROR_MESSAGE);
			m_Connect.removeConnected(m_Host);
		}
	}

	private class PolicyListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			FibreOptionsConfigurationDialog focd = 
				new FibreOptionsConfigurationDialog(MainFrame.instance(),
												    HBAConstants
												    .getString("Policy_Set"),
												    true);

			focd.setLocationRelativeTo(MainFrame.instance());
			focd.show();
		}
	}

	/**
	 * Switching broadcast on creates a new broadcaster, starts it with the ping timer and sets
	 * ping on every known host. Switching it off interrupts the broadcaster, stops the timer and
	 * clears ping on the hosts. Either way the choice is saved in the broadcast property, which
	 * createMenuBar reads at the next start.
	 */
	private class EnableBroadcastListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Host[] hosts = m_Connections.getHostList();
			Host host = null;
			if (m_BroadcastCheckBoxMenuItem.isSelected()) {
				m_Broadcast = new HostBroadcast();
				if (m_Broadcast.isAlive() == false) {
					m_Broadcast.start();
					m_PingTimer.start();
					for (int i = 0; i < hosts.length; i++) {
						host = hosts[i];
						host.setPing(true);
					}
				}
				Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY,
						HBAConstants.getString("true"));
			} else {
				if (m_Broadcast.isAlive() == true) {
					m_Broadcast.interrupt();
				}
				// The host ping flags are cleared only when the timer was running.
				if (m_PingTimer.isRunning() == true) {
					m_PingTimer.stop();
					// signal each host to stop its ping thread
					for (int i = 0; i < hosts.length; i++) {
						host = hosts[i];
						host.setPing(false);
					}
				}
				Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY,
						HBAConstants.getString("false"));
			}
		}
	}
	
	/**
	 * Saves the auto-connect choice in its property. Switching it on also clears the connection
	 * manager's list of deleted host names, the list that DisconnectAction adds to.
	 */
	private class EnableAutoConnectListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
				if (m_AutoConnectCheckBoxMenuItem.isSelected()) {
					Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY,
						HBAConstants.getString("true"));
						m_Connections.clearDeletedHostNames();

				}
				else{
					Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY,
		                       HBAConstants.getString("false"));

				}
		}
	}

	/**
	 * Opens the help root topic named by the skin. When help is not ready nothing happens; a
	 * failed display is logged and reported in a dialog.
	 */
	private class ContentsListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			QMSJHelp help = new QMSJHelp();
			if (help.isReady()) {
				if (help.displayTopic(SkinConstants.getString("html.root.file")) == false) {
					Trace.warn("Unable to display topic:  "
							+ SkinConstants.getString("html.root.file") + ".");
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Online_Help_Topic"),
							HBAConstants.getString("Topic_Not_Displayed"),
							JOptionPane.ERROR_MESSAGE);
				}

			}
		}
	}

	/**
	 * Hides and then disposes the dialog it was created for.
	 */
	public static class CloseAction extends AbstractAction {
		private JDialog m_Dialog;

        private final HBATreeControl outer;

		public CloseAction(HBATreeControl outer, JDialog dialog) {
            this.outer = outer;
			m_Dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			m_Dialog.setVisible(false);
			m_Dialog.dispose();
		}
	}

	/**
	 * Runs the inherited adapter persistence for the host above the selection. The host's real
	 * adapter list is stored in m_AdapterList before performAction is called.
	 */
	private static class AdapterTreePersistAction extends AdapterPersistAction {
		Vector m_AdapterList;

        private final HBATreeControl outer;

		public AdapterTreePersistAction(HBATreeControl outer) {
			super(MainFrame.instance());
            this.outer = outer;
			m_AdapterList = null;
		}

		public void actionPerformed(ActionEvent e) {
			QMSTreeNode node = outer.getHostForComponent(outer.getSelectedNode());
			Host host = null;
			if ((node != null)
					&& ((node.getType() == 1) || (node
							.getType() == 8))) {
				host = (Host) node.getObject();
				m_AdapterList = host.getRealAdapterList();
				performAction(host);
			}
		}

	}

	/**
	 * Same as AdapterTreePersistAction, but it runs the inherited device persistence.
	 */
	private static class DeviceTreePersistAction extends DevicePersistAction {
		Vector m_AdapterList;

        private final HBATreeControl outer;

		public DeviceTreePersistAction(HBATreeControl outer) {
			super(MainFrame.instance());
            this.outer = outer;
			m_AdapterList = null;
		}

		public void actionPerformed(ActionEvent e) {
			QMSTreeNode node = outer.getHostForComponent(outer.getSelectedNode());
			Host host = null;
			if ((node != null)
					&& ((node.getType() == 1) || (node
							.getType() == 8))) {
				host = (Host) node.getObject();
				m_AdapterList = host.getRealAdapterList();
				performAction(host);
			}
		}
	}

	/**
	 * The Compare Host Action
	 * 
	 */
	private static class CompareHostAction extends AbstractAction {

		/**
		 * A new dialog is created for each comparison; the field keeps only the last one shown.
		 */
		private CompareHostDialog m_CompareHostDialog;

        private final HBATreeControl outer;

		public CompareHostAction(HBATreeControl outer) {
            this.outer = outer;
			m_CompareHostDialog = null;
		}

		public JMenuItem createMenuItem() {
			JMenuItem item = new JMenuItem(HBAConstants.getString("Compare_"));
			item.addActionListener(this);
			return item;
		}

		/**
		 * Loads a host configuration file as an offline ProtoHost and opens a modal dialog of its
		 * differences from the host above the selection. A null ProtoHost ends the action
		 * silently, and an unreadable file gets an error dialog.
		 */
		public void actionPerformed(ActionEvent e) {
			String offlineHostName = null;
			String onlineHostName = null;

			// Search for the closest host to this selection...
			// Get the selected item from the selection path...
			QMSTreeNode node = outer.getSelectedNode();
			Host host = null;

			if (node != null) {
				while (node.getType() != 1 &&
					   node.getType() != 8) {
					node = (QMSTreeNode) node.getParent();
					if (node == null) {
						break;
					}
				}

				if (node != null &&
					node.getType() == 1 ||
					node.getType() == 8) {
					host = (Host) outer.m_NodeToObjectHash.get(node);

					if (host != null) {
						ProtoHost fileHost;
						JFileChooser chooser = new JFileChooser(System
								.getProperty("user.home"));
						chooser.setDialogTitle("Open");

						// The extensions and filter label are fixed here rather than taken from
						// HBAConstants as in the group file choosers.
						String[] exts = { ".qlc", ".QLC" };
						FileFilter[] fileFilters = { new ExtensionFilter(
								"Host Configuration File (*.QLC)", exts) };
						chooser.resetChoosableFileFilters();
						for (int i = 0; i < fileFilters.length; i++) {
							chooser.addChoosableFileFilter(fileFilters[i]);
						}
						chooser.setFileFilter(fileFilters[0]);
						chooser.setMultiSelectionEnabled(false);
						int result = chooser.showOpenDialog(MainFrame.instance());

						if (result == JFileChooser.APPROVE_OPTION) {
							File file = chooser.getSelectedFile();
							Trace.traceAt(900,
									"getSelectedFile returns " + file);
							try {
								Trace.traceAt(400,
										"The File Name is: " + file.getName());
								if (file.exists() && file.isFile()
										&& file.canRead()) {
									fileHost = HostFactory.createProtoHost(file,
											false);
									if (fileHost == null) {
										// Unable to create host, check logs,
										// and return...
										return;
									}

									// Create the dialog:
									offlineHostName = fileHost.getHostName();
									onlineHostName = host.getHostName();
									m_CompareHostDialog = new CompareHostDialog(
											MainFrame.instance(),
											"Differences Between Offline Host:  "
													+ offlineHostName
													+ " and Online Host:  "

													+ onlineHostName, true,
											host, fileHost);

									// Put the dialog in the middle of the Main Frame...
									m_CompareHostDialog.setLocationRelativeTo(MainFrame
											.instance());
									m_CompareHostDialog.setVisible(true);

								} else {
									Trace.warn(" Error: Invalid file "
											+ file.getName());
									JOptionPane
											.showMessageDialog(
													MainFrame.instance(),
													"The file "
															+ file.getName()
															+ " does not exist, or does not have read access.",
													"Load Host Configuration From Invalid File",
													JOptionPane.ERROR_MESSAGE);
								}

							} catch (Exception ex) {
								Trace.warn("General file error in file "
										+ chooser.getSelectedFile() + ".");
							}
						}
					}

					else {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Invalid_Host_Node"),
								HBAConstants.getString("host_config_save_no_host_title"),
								JOptionPane.ERROR_MESSAGE);
					}

				} else {
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("host_config_save_no_host_msg"),
							HBAConstants.getString("host_config_save_no_host_title"),
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Invalid_Selection_Node"),
						HBAConstants.getString("host_config_save_no_host_title"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Opens the modal polling dialog for the live host above the selection. Nothing happens when
	 * no live host is found.
	 */
	private static class PollingAction extends AbstractAction {
        private final HBATreeControl outer;

		public PollingAction(HBATreeControl outer) {
			super(HBAConstants.getString("Polling_"));
            this.outer = outer;
		}

        public void actionPerformed(ActionEvent e) {
            QMSTreeNode node = outer.getHostForComponent(outer.getSelectedNode());
            if (node != null) {
  	        	Host host = (Host) node.getObject();
		          	// Polling configuration dialog
		          	PollingDialog pollD = new PollingDialog(MainFrame.instance(),
		          	host);
		          	pollD.setLocationRelativeTo(MainFrame.instance());
		          	pollD.show();
            }
		}
	}

	/**
	 * Opens the failover dialog for the host above the selection, placed at the center of the
	 * screen.
	 */
	private static class PathMenuAction extends AbstractAction {
        private final HBATreeControl outer;

		public PathMenuAction(HBATreeControl outer) {
			super(HBAConstants.getString("current_path_"));
            this.outer = outer;
		}

        public void actionPerformed(ActionEvent e) {
            QMSTreeNode node = outer.getHostForComponent(outer.getSelectedNode());
            Host host = null;
            if ((node != null) &&
               ((node.getType() == 1) ||
	           (node.getType() == 8))) {
	        	host = (Host) node.getObject();
	          	// Failover configuration dialog
	          	FailoverDialog failDialog = new FailoverDialog(host);
                // Center the configuration dialog...
                Dimension frame = failDialog.getSize();
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

                // Example: a 1024x768 screen and a 500x400 dialog give (262, 184). A dialog wider
                // or taller than the screen is placed at 0 on that axis.
                int x = (screen.width - frame.width) / 2;
                int y = (screen.height - frame.height) / 2;

                if(x<0) x=0;
                if(y<0) y=0;

                failDialog.setLocation(x, y);
                MainFrame.instance().repaint();
                failDialog.show();

            }
        }
	}

}
