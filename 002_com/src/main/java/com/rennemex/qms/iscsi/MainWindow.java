/*
 * Builds and drives the main panel of an iSCSI adapter manager: the menus, the toolbar, the status
 * bar, and a tree of hosts holding adapter cards (SuperHBA), their ports (HBA), targets and LUNs,
 * with a tabbed panel in the split pane for the selected node. Three hashtables link tree nodes to
 * model objects and to tab panels; updateHost and updateHostNode rebuild a host's subtree and fill
 * them, and clearHostNode empties them. A selection change goes from valueChanged to
 * updateDisplayTarget, which first copies edits from the previous selection's tabs into the model,
 * then shows tabs through setTabPanel and createTabPanel and enables the actions. Saves to
 * firmware pass through confirmSaveChangesToHBA, then the password check in setSecurityPrompting,
 * then IscsiTreeControl. Tree and tab work belongs on the Swing event thread, and updateHost and
 * setTabPanel check for it.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostBroadcast;
import com.rennemex.qms.iscsi.host.IscsiConnectionDialog;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.ui.BroadcastConfigDialog;
import com.rennemex.qms.iscsi.ui.ConnectAction;
import com.rennemex.qms.iscsi.ui.HBATabs;
import com.rennemex.qms.iscsi.ui.HostPollingDialog;
import com.rennemex.qms.iscsi.ui.IscsiManagerApplicationUpdate;
import com.rennemex.qms.iscsi.ui.PortTabs;
import com.rennemex.qms.iscsi.ui.iHostTabs;
import com.rennemex.qms.iscsi.ui.iLUNTabs;
import com.rennemex.qms.iscsi.ui.iPollingDialog;
import com.rennemex.qms.iscsi.ui.iTargetTabs;
import com.rennemex.qms.iscsi.ui.iWorldTabs;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import com.rennemex.qms.iscsi.host.Broadcast;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.ui.BrowserLocationDialog;
import com.rennemex.ui.ChooseApplicationUpdateDialog;
import java.awt.Color;
import java.util.Enumeration;
import javax.swing.JTabbedPane;
import com.rennemex.qms.iscsi.host.HostID;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.ui.IscsiTreeCellRenderer;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeSelectionModel;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.qms.iscsi.ui.iLocalPasswordDialog;
import com.rennemex.qms.iscsi.ui.iPasswordDialog;
import javax.swing.event.ChangeEvent;
import com.rennemex.util.Encryption;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;
import java.util.Vector;
import javax.swing.event.TreeSelectionEvent;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.RolloverListener;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;
import java.util.StringTokenizer;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.qms.iscsi.util.iSCSIHelp;
import com.rennemex.ui.WebUpdateSelectionFrame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.net.URL;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;
import com.rennemex.qms.iscsi.host.iHostFactory;
import com.rennemex.qms.iscsi.ui.ConfigWizardDialogs;
import com.rennemex.qms.iscsi.ui.ConfirmWizardDialog;
import com.rennemex.ui.tools.QAction;
import java.io.RandomAccessFile;
import javax.swing.AbstractButton;
import javax.swing.SwingConstants;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.ui.ImportWizardDialogs;
/**
 * The class is its own listener in four roles: windowClosing starts exitApp, actionPerformed
 * serves the Exit menu item, valueChanged receives tree selection changes, and stateChanged
 * receives tab switches from the shared HBATabs and PortTabs panels and from the port panel's
 * target sub-tabs.
 */
public class MainWindow extends JPanel implements WindowListener,
		ActionListener, TreeSelectionListener, ChangeListener {


	/**
	 * Shift+F5 action that replaces the selected host's refresh timer. It cancels the current
	 * timer and creates a new one with the value 10, so the next refresh comes from the new timer
	 * and not the old schedule.
	 */
	private class CancelRefreshAction extends AbstractAction {
		/**
		 * The host acted on by the last press; it is volatile because it is written under this
		 * action's lock but can be read from other threads.
		 */
		private volatile FullHost m_Rhost = null;

		public CancelRefreshAction() {
			super(iSCSIConstants
					.getExtString("iscsi.main.menu.action.cancelrefresh"));

			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					KeyEvent.VK_F5, ActionEvent.SHIFT_MASK));

		}

		/**
		 * Synchronized so two quick presses on the same action cannot interleave their cancel and
		 * create calls. Any exception is logged and swallowed, so a failure leaves the timer in
		 * whatever state cancelRefreshTimer left it.
		 */
		public synchronized void actionPerformed(ActionEvent e) {
			try {
				// create short lasting refresh timer
				m_Rhost = getSelectedFullHost(); // get parent host
				// With no host in the selection path, nothing happens and no message is shown.
				if (m_Rhost != null) {
					m_Rhost.cancelRefreshTimer();
					m_Rhost.createRefreshTimer(10L);
				}

			} catch (Exception e1) {
				Trace.warn("Error in CancelRefreshAction - " + e1.getMessage());
			}

		}
	}

	/**
	 * Settings-menu action that opens the modal broadcast configuration dialog bound to the shared
	 * m_Broadcast object, the same one the connection dialog receives in the constructor.
	 */
	private class BroadcastConfigAction extends AbstractAction {

		public BroadcastConfigAction() {
			super(
					iSCSIConstants
							.getExtString("iscsi.main.menu.action.broadcast"));
		}

		/**
		 * The dialog is modal, so this call returns only after the user closes it.
		 */
		public void actionPerformed(ActionEvent e) {

			BroadcastConfigDialog dlg = new BroadcastConfigDialog(
					MainFrame.instance(),
					iSCSIConstants
							.getExtString("iscsi.broadcastconfig.dialog.title"),
					true, m_Broadcast);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);

		}
	}

	/**
	 * Menu action that disconnects every host node found in m_NodeToObjectHash through
	 * disconnectFromAllHosts.
	 */
	private class DisconnectAllAction extends AbstractAction {

		public DisconnectAllAction() {
			super(
					iSCSIConstants
					.getExtString("iscsi.main.menu.action.disconnectall"));
		}

		public void actionPerformed(ActionEvent e) {
			disconnectFromAllHosts();
		}
	}

	/**
	 * Opens the adapter polling dialog for the host that holds the current selection.
	 */
	private class PollingAdapterAction extends AbstractAction {
        public PollingAdapterAction(){
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.adapterpolling"));
        }

        public void actionPerformed(ActionEvent e){
            FullHost host;
            // With no host in the selection path the action does nothing and shows no message.
            if ((host = getSelectedFullHost() ) != null){
                iPollingDialog pollD = new iPollingDialog(MainFrame.instance(),host);
                pollD.setLocationRelativeTo(MainFrame.instance());
                pollD.setVisible(true);
            }
        }
    }

    /**
     * Opens the host polling dialog for the host that holds the current selection; like the
     * adapter variant, it does nothing when no host is in the path.
     */
    private class PollingHostAction extends AbstractAction {
        public PollingHostAction(){
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.hostpolling"));
        }

        public void actionPerformed(ActionEvent e){
            FullHost host;
            if ((host = getSelectedFullHost() ) != null){
                HostPollingDialog pollD = new HostPollingDialog(MainFrame.instance(),host);
                pollD.setLocationRelativeTo(MainFrame.instance());
                pollD.setVisible(true);
            }
        }
    }

	/**
	 * Mnemonic key codes boxed as Integer because Action.putValue stores objects under
	 * MNEMONIC_KEY.
	 */
	protected static final Integer ActionKey_R = new Integer(KeyEvent.VK_R);

	protected static final Integer ActionKey_SR = new Integer(132);

	protected static final Integer ActionKey_T = new Integer(KeyEvent.VK_T);

	protected static final Integer ActionKey_E = new Integer(KeyEvent.VK_E);

	protected static final Integer ActionKey_S = new Integer(KeyEvent.VK_S);

	protected static final Integer ActionKey_A = new Integer(KeyEvent.VK_A);

	protected static final Integer ActionKey_N = new Integer(KeyEvent.VK_N);
	protected static final Integer ActionKey_P = new Integer(KeyEvent.VK_P);

	// tree strings
	private static final String ISCSI_HOST_TREE_PREFIX = iSCSIConstants
	.getExtString("iscsi.tree.prefix.host");

	/**
	 * Tree label parts read from the resource strings; the second argument to getExtString is the
	 * text used when the key is missing.
	 */
	private static final String ISCSI_HBA_TREE_PREFIX = iSCSIConstants
	.getExtString("iscsi.tree.prefix.hba", "HBA(");
	private static final String ISCSI_HBA_TREE_INST_SEP = iSCSIConstants
	.getExtString("iscsi.tree.prefix.hba.inst.sep", "):");
	private static final String ISCSI_HBA_TREE_MODEL_SEP = iSCSIConstants
	.getExtString("iscsi.tree.prefix.hba.model.sep", ":");

	private static final String ISCSI_PORT_TREE_PREFIX = iSCSIConstants
	.getExtString("iscsi.tree.prefix.port", "Port  ");
	private static final String ISCSI_SENDTARGET_PREFIX = iSCSIConstants
	.getExtString("iscsi.tree.prefix.sendtarget");
	private static final String ISCSI_TARGET_PREFIX = iSCSIConstants
	.getExtString("iscsi.tree.prefix.target", "Device (");
	private static final String ISCSI_LUN_PREFIX = iSCSIConstants
	.getExtString("iscsi.tree.prefix.lun", "LUN (");

	// tree preference action constants

	private static final String PREFERENCE_TREE_NAMING_NAME_OPTION = iSCSIConstants
	.getExtString("iscsi.preference.tree_naming.nameopt");
	private static final String PREFERENCE_TREE_NAMING_ALIAS_OPTION = iSCSIConstants
	.getExtString("iscsi.preference.tree_naming.aliasopt");
	/**
	 * Prefix put before the option name in the toggle button and menu item labels.
	 */
	private static final String PREFERENCE_TREE_NAMING_ACTION_PREFIX = iSCSIConstants
	.getExtString("iscsi.preference.action.prefix");

	// refresh & cancel Buttons
	private static final String ISCSI_REFRESH_ENABLE_LOCAL_PROP_KEY = "iscsi.refresh.button.enable";
	// save buttons
	private static final String HBA_SAVE_BUTTON_TITLE = iSCSIConstants
	.getExtString("iscsi.main.menu.action.savehba");
	private static final String HBA_RESET_BUTTON_TITLE = iSCSIConstants
	.getExtString("iscsi.main.menu.action.resethba");
	private static final String PORT_SAVE_BUTTON_TITLE = iSCSIConstants
	.getExtString("iscsi.main.menu.action.savehbaport");
	private static final String NETWORK_SAVE_BUTTON_TITLE = iSCSIConstants
	.getExtString("iscsi.main.menu.action.savenetwork");
	private static final String TARGET_SAVE_BUTTON_TITLE = iSCSIConstants
	.getExtString("iscsi.main.menu.action.savetarget");

	public static final int TREE_PANE_HEIGHT = 170;
	public static final int TREE_PANE_WIDTH = 160;

	/**
	 * Values matching what confirmSaveChangesToHBA returns: 2 after a save, 1 after a discard or
	 * when nothing needed saving, 0 when the user cancelled.
	 */
	public static final int USER_SAVE = 2;
	public static final int USER_NOSAVE = 1;
	public static final int USER_CANCEL = 0;

	// for security prompting
	// flag read from properties
	private static final String SECURITY_PROMPTING_EVERY_KEY = "iscsi.set.security.prompting.every";
	/**
	 * Set once by the static block. True unless the property holds something other than "true"
	 * ignoring case; for example "yes" gives false, while a missing property or an exception gives
	 * true.
	 */
	private static final boolean PROMPT_EVERY_TIME;

	static {
		/*
		 * get the property for security prompting: users are prompted for
		 * every connection, or just for the first time
		 */
		boolean prompt_every = true;
		// The default "true" passed to getProperty means a missing key keeps prompting on every
		// connection.
		try {
			prompt_every = Utilities.getProperty(SECURITY_PROMPTING_EVERY_KEY,
			"true").equalsIgnoreCase("true");
		} catch (Exception e) {
			// we default to true
		} // try/catch

		PROMPT_EVERY_TIME = prompt_every;

	}; // static

	// for generating the names in the tree
	private static final String TREE_NAME_SEPARATE_CLOSE = iSCSIConstants
	.getExtString("iscsi.treename.separate.close", ")");
	/**
	 * Same resource key as the naming name option; updateHostNode compares the preference to it to
	 * choose iSCSI-name labels over aliases.
	 */
	private static final String TREE_ISCSI_NAME_OPT = iSCSIConstants
	.getExtString("iscsi.preference.tree_naming.nameopt");

	/**
	 * The tree also serves as the lock for structural changes: clearHostNode, updateHostNode,
	 * updateHost and selectClosestNode all synchronize on it.
	 */
	private JTree m_HostTree;
	private JPanel m_BlankPanel;
	private JLabel m_StatusBar;
	private JLabel m_LinkStatus;

	/**
	 * Tab sets for each level of the tree. HBATabs and PortTabs are single shared instances,
	 * created on first need in createTabPanel and then updated in place, while host, target and
	 * LUN tab sets are rebuilt for each selection.
	 */
	private iWorldTabs m_WorldTabs;
	private iHostTabs m_HostTabs;
	private HBATabs m_HBATabs;
	private PortTabs m_PortTabs;
	private iTargetTabs m_TargetTabs;
	private iLUNTabs m_LUNTabs;

	/**
	 * Right-click menu for the tree, shown by TreePopupListener and filled in the constructor.
	 */
	private JPopupMenu m_TreePopup = new JPopupMenu();

	JButton refreshButton = null;
	/**
	 * Shared connection registry; disconnects remove hosts from its connected list and the group
	 * actions read and write it.
	 */
	private iConnectionManager m_Connections = iConnectionManager.instance();

	private DisconnectAction m_DisconnectAction = null;
	private DisconnectAllAction m_DisconnectAllAction = null;

	/**
	 * Synthetic tree node built in updateDisplayTarget and handed to setTabPanel so several
	 * selected ports can share one PortTabs view.
	 */
	private iSCSITreeNode m_MultiAdapter = null;
	/**
	 * Root of the tree model; its label is the world tab name.
	 */
	private iSCSITreeNode m_Root = null;
	private DefaultTreeModel m_HostTreeModel = null;

	private Component m_CurrentTabSet = null;
	/**
	 * The tab components selected at the last save. stateChanged compares against them to tell a
	 * real tab switch from a change event fired by a content update.
	 */
	private Component m_SelectedHBATab = null;
	private Component m_SelectedPortTab = null;
	private Component m_SelectedTargetTab = null;
	/**
	 * Tab indexes used by the update*TabSelection methods to restore the user's tab after a panel
	 * is rebuilt; -1 means none remembered.
	 */
	private int m_SelectedHBATabIndex = -1;
	private int m_SelectedPortTabIndex = -1;
	private int m_SelectedTargetTabIndex = -1;
	/**
	 * Node shown before the current selection; updateDisplayTarget and checkAllHBASaved read its
	 * type to decide which edits to copy into the model.
	 */
	private iSCSITreeNode m_LastNode = null;
	/**
	 * First-display flags: m_bDisplayedOnceUpdates lets the update check run once per session, and
	 * m_bDisplayedOnce holds off the automatic connect dialog until the update check has finished.
	 */
	private boolean m_bDisplayedOnce = false;
	private boolean m_bDisplayedOnceUpdates = false;
	IscsiConnectionDialog m_hbaConnect = null;
	// used to control when hosts updated on model
	private volatile ArrayList m_ignoreModelSaveHost = new ArrayList();

	private HostInformationPanel m_HostInfoTab;
	private HBAInformationPanel m_HBAInfoTab;
	private HBAOptionsPanel m_HBAOptionsTab;
	private HBATargetInformationPanel m_HBATargetInfoTab;
	private HBATargetSettingsPanel m_HBATargetSettingsTab;
	/**
	 * enableStatisticsTab finds this component in both tab sets by identity rather than by index.
	 */
	private HBAStatisticsPanel m_HBAStatisticsTab;
	private HBADiagnosticsPanel m_HBADiagInfoTab;
	private TargetInformationPanel m_TargetInfoTab;
	private TargetLUNListPanel m_TargetLUNListTab;
	private LUNInformationPanel m_LUNInfoTab;
	private JPanel m_CardPanel;

	/**
	 * Turned on in createMenuBar from a resource setting; setAccelerator does nothing while it is
	 * false.
	 */
	private boolean m_bShowAccelerator = false;

	private ConfigureWizardAction m_ConfigureWizardAction = null;

	private SaveTargetSettingsAction m_SaveTargetSettingsAction;
	private SaveHBAPortOptionsAction m_SaveHBAPortOptionsAction;
	private SavePortNetworkAction m_SavePortNetworkAction;

	private SaveHBAOptionsAction m_SaveHBAOptionsAction;
	private RefreshAction m_RefreshAction;
	/**
	 * The View menu uses its own Refresh and Cancel Refresh instances, so updateDisplayTarget
	 * enables them separately from m_RefreshAction.
	 */
	private RefreshAction m_RefreshMenuItem;
	private CancelRefreshAction m_CancelRefreshAction;
	private CancelRefreshAction m_CancelRefreshMenuItem;
	
	private BroadcastConfigAction m_BroadcastConfigMenuItem;

	private ResetHBAOptionsAction m_ResetAction;
	private boolean m_Exit = false;

	private OpenGroupAction m_OpenGroupAction = null;
	private SaveGroupAction m_SaveGroupAction = null;
	private PollingAdapterAction m_PollingAdapterAction = null;
	private PollingHostAction m_PollingHostAction = null;
	private ToggleNameAliasAction m_TreeNamingToggleAction = null;

	private CompareHostAction m_CompareHostAction = null;

	// update host driver
	private UpdateDriverAction m_UdateHostDriverAction = null;

	private ImportHBAAction m_ImportHBAAction = null;
	private JMenu m_DisconnectMenu = null;
	private JMenu m_SaveMenu = null;
	private SaveSerializedHostAction m_SaveSerializedHostAction;

	private SaveTextFileHostAction m_SaveTextFileHostAction;
	private LoadHostFromFileAction m_LoadHostFromFileAction;
	private ConnectAction m_ConnectAction = null;

	private JMenuBar m_MenuBar;
	private JToolBar m_ToolBar;
	private JSplitPane m_splitPane;

	/**
	 * m_MultiCardsSelected is true while several ports of one host are shown together;
	 * getSelectedHBA then asks PortTabs and saveChangesToFW copies one port's settings to all.
	 * m_MultiHBASave is true during that copy so stateChanged ignores the card tab events it
	 * causes.
	 */
	private boolean m_MultiCardsSelected;
	private boolean m_MultiHBASave;

	/**
	 * Broadcast thread shared with the connection dialog and the broadcast settings dialog;
	 * createMenuBar starts it when broadcasting is enabled.
	 */
	private HostBroadcast m_Broadcast = null;

	// tree node / model / tab mappings
	private Hashtable m_NodeToObjectHash = null;
	/**
	 * Node-to-object, object-to-node and node-to-tab maps. Every node updateHostNode creates is
	 * put in the first two in both directions; host nodes are placed by code outside this class
	 * through the public accessors, and clearHostNode removes only the entries below a host.
	 */
	private Hashtable m_ObjectToNodeHash = null;
	private Hashtable m_NodeToTabHash = null;

	// prior selection state
	private SuperHBA m_PriorSelectedSuperHBA = null;
	/**
	 * Selection snapshot taken at the end of updateDisplayTarget; the next call uses it to copy
	 * the previous card or port edits into the model before the tabs change.
	 */
	private HBA m_PriorSelectedHBA = null;
	private iSCSITreeNode m_PriorSelectedHostNode = null;

	/**
	 * Last non-empty text and severity, kept so the overloads without a severity reuse the current
	 * one.
	 */
	private volatile String m_StatusBarText = "";

	private volatile int m_StatusBarSeverity = 0;

	/**
	 * Volatile counter read and written only through its accessors here.
	 */
	private volatile int m_ContinuousRefreshCount = 0;

	/**
	 * Set while updateHost changes the selection itself, so valueChanged does not run
	 * updateDisplayTarget for that change.
	 */
	private volatile boolean m_ignoreInternalAdjustmentEvent = false;

	/**
	 * Path of the last selection event; valueChanged ignores an event whose path equals it.
	 */
	private volatile TreePath m_LastValueChangedTreePath = null;

	private IscsiTreeControl m_TreeControlInstance;

	// application update singleton
	IscsiManagerApplicationUpdate m_Update = IscsiManagerApplicationUpdate
	.getInstance();

	private static final long THRESHOLD = 1500;

	/**
	 * Order matters in the constructor: the actions must exist before createMenuBar, createToolBar
	 * and the popup add them, and m_Broadcast must exist before the connection dialog and
	 * ConnectAction take it. The tree is built last, after the popup it shows.
	 */
	public MainWindow(IscsiTreeControl treeControlInstance) {

		m_TreeControlInstance = treeControlInstance;
		

		m_NodeToObjectHash = new Hashtable();
		m_ObjectToNodeHash = new Hashtable();
		m_NodeToTabHash = new Hashtable();

		// Marked as a daemon so the broadcast thread does not keep the JVM alive; Thread.setDaemon
		// must be called before start, which happens later in createMenuBar.
		m_Broadcast = new HostBroadcast();
		m_Broadcast.setDaemon(true);
		m_Broadcast.setName("iSCSI_HostBroadCast");



		// One connection dialog is reused by ConnectAction, by the automatic connect at first
		// display and by ConnectRunnable.
		m_hbaConnect = new IscsiConnectionDialog(MainFrame.instance(),
				m_Broadcast);
		m_MultiCardsSelected = false;
		m_MultiHBASave = false;

		m_RefreshAction = new RefreshAction();
		m_CancelRefreshAction = new CancelRefreshAction();
		m_ResetAction = new ResetHBAOptionsAction();
		m_SaveHBAOptionsAction = new SaveHBAOptionsAction();
		m_SaveHBAPortOptionsAction = new SaveHBAPortOptionsAction();

		m_SavePortNetworkAction = new SavePortNetworkAction();

		m_SaveTargetSettingsAction = new SaveTargetSettingsAction();

		// for tree : name or alias option
		m_TreeNamingToggleAction = new ToggleNameAliasAction(
				toggledTreePreferenceValue(Preferences.getTreeNamingPref()));

		m_PollingAdapterAction = new PollingAdapterAction();
		m_PollingHostAction = new PollingHostAction();

		m_ConnectAction = new ConnectAction(m_hbaConnect);

		// The popup gets its own Disconnect and Save submenus because a Swing component can sit in
		// only one container; createMenuBar builds separate ones for the Host menu.
		m_DisconnectMenu = new JMenu(iSCSIConstants
				.getExtString("iscsi.main.menu.action.disconnect"));
		m_DisconnectAction = new DisconnectAction();
		m_DisconnectAllAction = new DisconnectAllAction();
		// Configure Wizard
		m_ConfigureWizardAction = new ConfigureWizardAction();

		m_OpenGroupAction = new OpenGroupAction();
		m_SaveGroupAction = new SaveGroupAction();

		// save host submenu
		m_SaveMenu = new JMenu(iSCSIConstants
				.getExtString("iscsi.main.menu.action.savehost"));

		// Host Manage Actions
		m_SaveSerializedHostAction = new SaveSerializedHostAction();

		m_SaveTextFileHostAction = new SaveTextFileHostAction();

		// m_bShowAccelerator is still false here, because createMenuBar sets it later in the
		// constructor, so setAccelerator leaves these save and disconnect items without a key.
		JMenuItem menuItem = m_SaveMenu.add(m_SaveSerializedHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("save_host_bin_accel"));
		menuItem = m_SaveMenu.add(m_SaveTextFileHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("save_host_text_accel"));

		menuItem = m_DisconnectMenu.add(m_DisconnectAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("disconnect_accel"));
		
		menuItem = m_DisconnectMenu.add(m_DisconnectAllAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("disconnect_all_accel"));
		
		// comparing 2 hosts
		m_CompareHostAction = new CompareHostAction();
		// updating drivers
		m_UdateHostDriverAction = new UpdateDriverAction();


		m_LoadHostFromFileAction = new LoadHostFromFileAction();

		m_ImportHBAAction = new ImportHBAAction();

		// createMenuBar also reads the shortcut setting and may start the broadcast thread, so it
		// runs once, from this constructor.
		m_MenuBar = createMenuBar();
		m_ToolBar = createToolBar();
		m_StatusBar = createStatusBar();

		// The popup shares m_RefreshAction with the tab panels, so enabling or disabling it in
		// updateDisplayTarget affects both.
		m_TreePopup.add(m_RefreshAction);
		m_TreePopup.addSeparator();

		// The configuration wizard item appears only when the property is "true" ignoring case,
		// with "true" as the default when it is missing.
		if (Utilities.getProperty("iscsi.config.wizard.enabled", "true")
				.equalsIgnoreCase("true")) {
			menuItem = m_TreePopup.add(m_ConfigureWizardAction);
			setAccelerator(menuItem, (KeyStroke) iSCSIConstants
					.getObject("wizard_general_mnemonic"));
		} // wizard enabled

		m_TreePopup.addSeparator();

		menuItem = m_TreePopup.add(m_OpenGroupAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("open_group_mnemonic"));
		menuItem = m_TreePopup.add(m_SaveGroupAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("save_group_mnemonic"));

		m_TreePopup.addSeparator();

		// Host Save/Load action
		m_TreePopup.add(m_SaveMenu); // add Menu
		menuItem = m_TreePopup.add(m_LoadHostFromFileAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("load_host_accel"));

		menuItem = m_TreePopup.add(m_CompareHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("compare_host_accel"));

		m_TreePopup.add(m_DisconnectMenu); // add Menu

		// import wizard
		menuItem = m_TreePopup.add(m_ImportHBAAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("import_wizard_general_mnemonic"));
		// end import

		menuItem = m_TreePopup.add(m_SaveHBAPortOptionsAction);

		menuItem = m_TreePopup.add(m_SavePortNetworkAction);

		m_TreePopup.addSeparator();

		menuItem = m_TreePopup.add(m_PollingAdapterAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("hba_poll_accel"));

		menuItem = m_TreePopup.add(m_PollingHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants
				.getObject("host_poll_accel"));

		m_TreePopup.addSeparator();

		// The toggle's label names the option it would switch to; updateTreeNaming relabels this
		// item through getMenuItem.
		menuItem = m_TreePopup.add(m_TreeNamingToggleAction.createMenuItem());

		// Built after the popup because the tree's mouse listener shows m_TreePopup.
		m_HostTree = createTree();
		m_BlankPanel = new JPanel();
		m_WorldTabs = new iWorldTabs();
		m_CurrentTabSet = m_BlankPanel;
		m_CurrentTabSet = m_WorldTabs;

		m_HostTree.addTreeSelectionListener(this);

		// Turns on the property updateDisplayTarget reads before offering the configuration wizard
		// for hosts with unconfigured adapters.
		Utilities.setProperty(iSCSIConstants
				.getExtString("iscsi.config.wizard.property.check"),
				iSCSIConstants.getExtString("iscsi.stringconstant.true"));

	}

	/**
	 * A single space keeps the label one text line high while it shows no message.
	 */
	private JLabel createStatusBar() {
		JLabel statusBar = new JLabel(" ");
		statusBar.setBorder(new EtchedBorder());
		return statusBar;
	}

	/**
	 * Applies the key stroke only when shortcuts were enabled in createMenuBar; otherwise the item
	 * keeps no accelerator.
	 */
	private void setAccelerator(JMenuItem menuItem, KeyStroke thisKeyStroke) {
		if (m_bShowAccelerator) {
			menuItem.setAccelerator(thisKeyStroke);
		}

	}

	/**
	 * Help-menu action that opens the about box through IscsiTreeControl, with A as its mnemonic.
	 */
	private class AboutAction extends AbstractAction {
		public AboutAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.about"));
			putValue(javax.swing.Action.MNEMONIC_KEY, ActionKey_A);
		}

		public void actionPerformed(ActionEvent e) {
			IscsiTreeControl.instance().about(true);
		}
	}

	/**
	 * Opens the modal BrowserLocationDialog centred on the main window.
	 */
	private class BrowseListener implements ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			BrowserLocationDialog dlg = new BrowserLocationDialog(IscsiTreeControl.instance().getMainWindow(),
					iSCSIConstants.getExtString("iscsi.browserlocation.dialog.label.browse_loc"), true);
			dlg.setLocationRelativeTo(IscsiTreeControl.instance().getMainWindow());
			dlg.setVisible(true);
		}
	}

	/**
	 * Opens the application update dialog for the running version; the stored control is not used
	 * by the dialog call, which takes the singleton.
	 */
	private class AppUpdatesListener implements ActionListener {
		IscsiTreeControl m_Control = null;

		public AppUpdatesListener(IscsiTreeControl control) {
			m_Control = control;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			ChooseApplicationUpdateDialog dlg = new ChooseApplicationUpdateDialog(IscsiTreeControl.instance(),
					IscsiTreeControl.getiSCSIApplicationVersion());
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}

	/**
	 * Builds a fresh preference window on each use and centres it on the main window.
	 */
	private class PreferenceAction extends AbstractAction {
		public PreferenceAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.preferences"));
		}

		public void actionPerformed(ActionEvent e) {
			IscsiTreeControl app = IscsiTreeControl.instance();
			PreferenceWindow pref = new PreferenceWindow(app.getMainWindow());
			pref.setLocationRelativeTo(app.getMainWindow());
			pref.showPreferences();
		}
	}

	/**
	 * Same pattern as PreferenceAction for the diagnostic options; it is added to the Settings
	 * menu only when its property allows.
	 */
	private class DiagnosticsAction extends AbstractAction {
		public DiagnosticsAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.diag_options"));
		}

		public void actionPerformed(ActionEvent e) {
			IscsiTreeControl app = IscsiTreeControl.instance();
			DiagPreferenceWindow pref = new DiagPreferenceWindow(app.getMainWindow());
			pref.setLocationRelativeTo(app.getMainWindow());
			pref.showPreferences();
		}
	}

	/**
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar createMenuBar() {
		// Builds the File, Host, View, Settings, Wizard and Help menus. The Host menu gets its own
		// Save and Disconnect submenus, separate from those in the popup, because a menu can live
		// in only one container.
		JMenuItem menuItem;
		// Shortcuts are off unless the resource setting is "true"; every setAccelerator call after
		// this point depends on it.
		if (iSCSIConstants.getExtString("iscsi.connect_disconnect.shortcut.enable", "false")
				.equalsIgnoreCase("true"))
			m_bShowAccelerator = true;
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.file"));
		fileMenu.setMnemonic('F');
		// Host-menu items share the action objects with the popup, so enabling an action changes
		// both menus at once.
		JMenu hostMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.host"));
		hostMenu.setMnemonic('T');
		JMenu savemenu, disconnectmenu;

		// menu items for 'Host' menu
		menuItem = m_ConnectAction.createMenuItem();
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("connect_accel"));
		hostMenu.add(menuItem);

		hostMenu.addSeparator();
		menuItem = hostMenu.add(m_LoadHostFromFileAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("load_host_accel"));
		savemenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menu.action.savehost"));
		menuItem = savemenu.add(m_SaveSerializedHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("save_host_bin_accel"));

		menuItem = savemenu.add(m_SaveTextFileHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("save_host_text_accel"));
		hostMenu.add(savemenu);

		menuItem = hostMenu.add(m_CompareHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("compare_host_accel"));

		menuItem = hostMenu.add(m_UdateHostDriverAction);
		// Second Disconnect submenu for the Host menu, holding the same two actions as the
		// popup's.
		disconnectmenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menu.action.disconnect"));
		menuItem = disconnectmenu.add(m_DisconnectAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("disconnect_accel"));

		menuItem = disconnectmenu.add(m_DisconnectAllAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("disconnect_all_accel"));
		hostMenu.add(disconnectmenu);

		hostMenu.addSeparator();

		menuItem = hostMenu.add(m_OpenGroupAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("open_group_mnemonic"));
		menuItem = hostMenu.add(m_SaveGroupAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("save_group_mnemonic"));
		hostMenu.addSeparator();

		menuItem = hostMenu.add(m_PollingAdapterAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("hba_poll_accel"));
		menuItem = hostMenu.add(m_PollingHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("host_poll_accel"));

		// The Exit item is served by this class's actionPerformed, which shuts down and calls
		// System.exit.
		JMenuItem exitMenuItem = new JMenuItem(iSCSIConstants.getExtString("iscsi.main.menuname.file.exit"));
		exitMenuItem.setMnemonic('X');
		menuItem = fileMenu.add(exitMenuItem);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("exit_accel_mnemonic"));

		exitMenuItem.addActionListener(this);

		// menu items for 'View' menu
		JMenu viewMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.view"));
		viewMenu.setMnemonic('V');
		// View-menu Refresh uses a separate RefreshAction; it still refreshes the host in the
		// current selection, since refreshHost reads the tree.
		m_RefreshMenuItem = new RefreshAction();
		viewMenu.add(m_RefreshMenuItem);
		m_CancelRefreshMenuItem = new CancelRefreshAction();
		viewMenu.add(m_CancelRefreshMenuItem);
		// menu items for 'Settings' menu
		JMenu settingsMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.settings"));
		settingsMenu.setMnemonic('S');
		// Kept in a field so the broadcast settings action is built once with the menu.
		m_BroadcastConfigMenuItem = new BroadcastConfigAction();
		menuItem = settingsMenu.add(m_BroadcastConfigMenuItem);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("view_broadcast_mnemonic"));

		// start the broadcast thread if it is enabled
		boolean broadcast = Utilities.getProperty(Broadcast.BROADCAST_ENABLE_KEY, "false").equalsIgnoreCase(
				iSCSIConstants.getExtString("iscsi.stringconstant.true"));
		// Starts the shared broadcast thread once at menu build time when the broadcast property
		// equals the configured true string; a Thread can be started only once, so no other shown
		// code starts it.
		if (broadcast)
			m_Broadcast.start();

		settingsMenu.addSeparator();
		menuItem = settingsMenu.add(new PreferenceAction());
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("set_options_mnemonic"));

		// The Diagnostics item appears only when its property is "true", the default when missing.
		boolean diagEnabled = (Utilities.getProperty("iscsi.diag.options.enabled", "true"))
				.equalsIgnoreCase("true");

		if (diagEnabled) {
			menuItem = settingsMenu.add(new DiagnosticsAction());
			setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("set_diag_options_mnemonic"));
		}

		JMenu wizardMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.wizard"));
		wizardMenu.setMnemonic('W');

		// Same property check as the popup's wizard item, so both menus agree on whether the
		// wizard is offered.
		boolean isWizardEnabled = (Utilities.getProperty("iscsi.config.wizard.enabled", "true"))
				.equalsIgnoreCase("true");
		if (isWizardEnabled) {
			menuItem = wizardMenu.add(m_ConfigureWizardAction);
			setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("wizard_general_mnemonic"));
		}

		menuItem = wizardMenu.add(m_ImportHBAAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("import_wizard_general_mnemonic"));

		JMenu helpMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.help"));
		helpMenu.setMnemonic('H');

		JMenuItem webUpdateMenuItem = new JMenuItem(iSCSIConstants.getExtString("iscsi.webupdate.menu.name"));
		// The property name itself comes from resources, with a built-in key as fallback; web
		// updates default to off.
		boolean webUpdatesEnabled = (Utilities.getProperty(iSCSIConstants.getExtString(
				"iscsi.option.web.updates.enabled.propertystring", "iscsi.web.updates.enabled"), "false"))
				.equalsIgnoreCase("true");
		if (webUpdatesEnabled) {
			menuItem = helpMenu.add(webUpdateMenuItem);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) iSCSIConstants.getObject("help_check_updates_mnemonic"));
			if (m_bShowAccelerator) {

			}
		}
		// Help items: browser location, help contents and About, wired to their listeners at the
		// end of this method.
		JMenuItem browserMenuItem = new JMenuItem(iSCSIConstants.getExtString("iscsi.main.menu.action.set_browser"));
		JMenuItem contentsMenuItem = new JMenuItem(iSCSIConstants.getExtString("iscsi.main.menu.action.help_contents"));

		menuItem = helpMenu.add(browserMenuItem);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("help_browse_exe_mnemonic"));

		menuItem = helpMenu.add(contentsMenuItem);

		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("help_browse_contents_mnemonic"));

		helpMenu.add(new AboutAction());

		// now put them all together in the menu bar
		menuBar.add(fileMenu);
		// Menu bar order follows these add calls: File, Host, View, Settings, Wizard, Help.
		menuBar.add(hostMenu);
		menuBar.add(viewMenu);
		menuBar.add(settingsMenu);
		menuBar.add(wizardMenu);
		menuBar.add(helpMenu);

		// Attaches the listeners for the plain menu items created above; the actions carry their
		// own handlers.
		exitMenuItem.addActionListener(this);
		contentsMenuItem.addActionListener(new ContentsListener());
		browserMenuItem.addActionListener(new BrowseListener());
		webUpdateMenuItem.addActionListener(new AppUpdatesListener(m_TreeControlInstance));
		return menuBar;
	}

	/**
	 * Returns the last non-empty text set; clearing the bar with empty text does not change it.
	 */
	public String getStatusBarText() {
		return m_StatusBarText;
	}

	/**
	 * This method sets the Application status bar text with current severity
	 * 
	 */
	public void setStatusBarText(String text) {
		// Keeps the current severity and passes an empty operation.
		setStatusBarText(text, m_StatusBarSeverity, "");
	}

	/**
	 * This method sets the Application status bar text and severity
	 * 
	 */
	public void setStatusBarText(String text, int severity) {
		// Sets text and severity with an empty operation, so the colour follows the severity
		// alone.
		setStatusBarText(text, severity, "");
	}

	/**
	 * This method sets the Application status bar text, and operation to append with a default Blue color message (severity default)
	 * 
	 */
	public void setStatusBarText(String text, String operation) {
		// Keeps the current severity; a non-empty operation makes the text blue.
		setStatusBarText(text, m_StatusBarSeverity, operation);
	}

	/**
	 * This method sets the Application status bar text, severity and operation.
	 * 
	 */
	public void setStatusBarText(String text, int severity, String operation) {
		// Picks the colour and writes the bar. A non-empty operation forces the colour to blue (as
		// severity 3) but the stored severity stays the one passed in; for example ("Saving", 0, "
		// host") shows "Saving host" in blue and stores severity 0.
		int tmpSeverity = severity;
		if (operation != null && !operation.equals(""))
			tmpSeverity = 3;

		// Severities 1 to 3 show in blue; 0 and any other value show in black.
		Color fore = Color.black;
		switch (tmpSeverity) {
		case 1:
		case 2:
		case 3:
			fore = Color.blue;
			break;
		}
		// Empty or null text shows a blank bar but leaves the stored text and severity unchanged.
		// The operation is appended as is, so callers pass "" rather than null.
		if (text == null || text.length() < 1)
			m_StatusBar.setText(" ");
		else {
			m_StatusBarText = text;
			m_StatusBarSeverity = severity;
			m_StatusBar.setForeground(fore);
			m_StatusBar.setText(text + operation);
		}
	}

	/**
	 * This method clears the object to node and node to object hashes for all non-host nodes. 
	 *
	 */
	public void clearHostNode(Host host, iSCSITreeNode hostNode, boolean fullDisconnectClean) {
		// Removes the map entries for every node below the host node, clears their objects, and
		// detaches them. The host node keeps its own node-object entries, so updateHost can still
		// find it through m_ObjectToNodeHash.
		Enumeration currentNodes;
		iSCSITreeNode tempNode = null;
		Object tempObject = null;
		JTabbedPane panelSet;
		Object tempTab = null;

		Trace.traceAt(Trace.LEVEL_TRACE, "O2N: " + m_ObjectToNodeHash.size() + ", N2O " + m_NodeToObjectHash.size());
		// Holds the tree lock, as updateHostNode and selectClosestNode do, so the subtree is not
		// read while it is being emptied.
		synchronized (m_HostTree) {
			// A depth-first enumeration visits children before their parents, so every descendant
			// is handled before the host node is reached, and the host node is skipped by the type
			// test.
			currentNodes = hostNode.depthFirstEnumeration();
			while (currentNodes.hasMoreElements()) {
				tempNode = (iSCSITreeNode) currentNodes.nextElement();
				Trace.traceAt(Trace.LEVEL_TRACE, "ISCSI Node,Type: " + tempNode.getName() + ", " + tempNode.getType());
				// type 1 is the host node itself
				if (tempNode.getType() != iSCSITreeNode.HOST_NODE) {
					// Each node's object is removed from both maps and its cached tab set is
					// dropped, so nothing in the maps still points at the discarded SuperHBA, HBA,
					// target or LUN objects.
					tempObject = tempNode.getObject();
					m_ObjectToNodeHash.remove(tempObject);
					m_NodeToObjectHash.remove(tempNode);
					tempTab = m_NodeToTabHash.remove(tempNode);
					tempNode.setObject(null);
					tempObject = null;
					tempNode = null;
					tempTab = null;
				}
			}
			// The children are removed after the walk, not during it, so the enumeration does not
			// run over a changing list.
			hostNode.removeAllChildren();
			Trace.traceAt(Trace.LEVEL_TRACE, "N2T: " + m_NodeToTabHash.size());
			
			// Dropping the host's cached tab set makes the next setTabPanel on this host build a
			// new one.
			panelSet = (JTabbedPane) m_NodeToTabHash.remove(hostNode);
			if (panelSet != null)
				panelSet.removeAll();
			Trace.traceAt(Trace.LEVEL_TRACE, "N2T: " + m_NodeToTabHash.size());
		}
		Trace.traceAt(Trace.LEVEL_TRACE, "O2N: " + m_ObjectToNodeHash.size() + ", N2O " + m_NodeToObjectHash.size());
		
	}
	/**
	 * This method updates the HBA and port tabs if the selected adapter
	 * belongs to the given host.
	 *
	 */
	public void updateHBATabsIfCurrentHost(FullHost rhost) {
		// Refreshes the card tabs, and the port tabs with their target lists when a port is in the
		// path, but only when the selected path's card belongs to the given host, compared by
		// HostID. Other hosts' updates leave the visible tabs alone.
		HBA currentHBA;
		SuperHBA currentSuperHBA = getSelectedSuperHBAinPath();
		if (currentSuperHBA != null && currentSuperHBA.getPrimaryHBA() != null && m_HBATabs != null && rhost.getHostID().equals(currentSuperHBA.getHost().getFullHost().getHostID())) {
			updateHBATabs(currentSuperHBA, m_HBATabs);
			currentHBA = getSelectedHBAPortInPath();
			if (currentHBA != null && m_PortTabs != null) {
				updatePortTabs(currentHBA,m_PortTabs, true);
			}
		}
	}

     
    public void
    updateHostNode(Host host, iSCSITreeNode hostNode, boolean newHost)
    {
        // Groups the host's ports into cards and rebuilds the subtree under hostNode as card,
        // port, target, LUN nodes, registering each node and object in both maps. For an existing
        // host the old subtree is cleared first.
        SuperHBA[]          superHBAs = null;
        boolean             is_iSCSINaming = false;
        int                 superCount = 0;
        // With the iSCSI-name option set, port and target labels use iSCSI names; with the alias
        // option they use aliases.
        is_iSCSINaming = (Preferences.getTreeNamingPref ().equalsIgnoreCase (TREE_ISCSI_NAME_OPT));
        // An existing host is emptied first, so the new SuperHBA objects built below do not pile
        // up beside stale map entries.
        if (newHost == false) {
            clearHostNode( host, hostNode, false );
        }
        
        // Iterate through each of the ports for the selected adapter;
        StringBuffer        portTag;
        portTag = new StringBuffer ();
        // The port list is read before the host lock is taken; the grouping below then runs under
        // the host lock.
        HBA[]   allHBAPorts = host.getHBAList();

        // Locks are taken host first, then tree; other code that needs both should keep this
        // order.
        synchronized (host)
        {
            boolean         is_ProtoHost = false;
            boolean         IS_PORT = true;
    
            // A proto host (loaded from a file rather than connected) skips the model check below
            // and marks its nodes as proto nodes.
            FullHost        fhost = host.getFullHost ();
            if (fhost instanceof iProtoHost)
                is_ProtoHost = true;
        
            // superHBAInstance numbers the cards in creation order; portInstanceID numbers ports
            // within a card.
            int     superHBAInstance = 0;
            int     portInstanceID = 0;

            // clear this list. It will then be added to later...
            host.clearSuperHBAList();

            // A port is shown when the host is a proto host, its board model is supported, or it
            // is a software initiator; a software initiator is still dropped when the preference
            // turns that support off.
            for (int i = 0; i < allHBAPorts.length ; i++)
            {
                // need to check this HBA is a supported model 
                if (is_ProtoHost || iSCSIConstants.isHBAModelSupported (allHBAPorts[i].getBoardModelID()) || allHBAPorts[i].is_SW_INITIATOR())
                {
                    if (allHBAPorts[i].is_SW_INITIATOR() && !IscsiTreeControl.instance().getPreferences().getSWInitiatorSupportEnable())
                        continue;
                    
                    // The first accepted port creates the first card. The array is sized to the
                    // number of ports because each port makes at most one new card, and superCount
                    // counts the filled slots.
                    if (superHBAs == null) {
                        portInstanceID = 0;
                        superHBAs = new SuperHBA [allHBAPorts.length];
                        superHBAs[superCount] = new SuperHBA(host, allHBAPorts[i], superHBAInstance++);
                        allHBAPorts[i].setSuperHBA(superHBAs[superCount]);
                        allHBAPorts[i].setPortInstance(portInstanceID++);
                        superCount ++;
                        continue;
                    }
                    
                    /* check if this hba exists in superHBA list */
                    boolean multiPort = false;
                    // A port joins an existing card when its serial number matches that card's,
                    // searching from the newest card back.
                    for (int j = superCount - 1; j >=0 ; j--) {
                        if (allHBAPorts[i].getSerialNumberStr().equals(superHBAs[j].getSerialNumberStr()) ) {
                                superHBAs[j].addHBA(allHBAPorts[i]);
                                allHBAPorts[i].setPortInstance(portInstanceID++);
                                multiPort = true;
                                break;
                            }
                        }
                    // No match starts a new card and restarts port numbering at 0. For ports A1
                    // and A2 with one serial and then B1 with another, A1 and A2 become ports 0
                    // and 1 of card 0 and B1 port 0 of card 1.
                    if (!multiPort) {
                        portInstanceID = 0;
                        superHBAs[superCount] = new SuperHBA(host, allHBAPorts[i], superHBAInstance++);
                        allHBAPorts[i].setSuperHBA(superHBAs[superCount]);
                        allHBAPorts[i].setPortInstance(portInstanceID++);
                        superCount ++;
                    }
                } /* hba supported model */
            } /* for */
            
            // The subtree is built under the tree lock so no other thread walks it half built.
            synchronized( m_HostTree )
            {
                // Ports are sorted within each card before their nodes are made, so the tree shows
                // the sorted order rather than the discovery order.
                for (int l = 0; l < superCount; l++) {
                    superHBAs[l].sortHBAPorts();
                    /*
                    Subtree for this adapter 
                    */
                    HBA[] hbas = superHBAs[l].getHBAList();
                    String superHBANodeName = superHBAs[l].getHBATreeName();
                    iSCSITreeNode   superHBANode = new iSCSITreeNode (superHBANodeName, superHBAs[l], is_ProtoHost);
                    // Each port node gets its targets, and each target its LUNs, before it is
                    // attached, so the whole card subtree is complete when added.
                    for (int i = 0; i < hbas.length; i++) {
                        String portTreeName = hbas[i].getPortTreeName(is_iSCSINaming);
                        iSCSITreeNode hbaNode = new iSCSITreeNode (portTreeName, hbas[i], is_ProtoHost);
                        Target[] targets = hbas[i].getTargetList ();
                        /*
                        * Iterate through Targets list and add each target to the HBA
                        */
                        for (int j = 0; j < targets.length; j++)
                        {
                            String                  targetTreeName = targets[j].getTargetTreeName(is_iSCSINaming);
                            iSCSITreeNode           targetNode = new iSCSITreeNode (targetTreeName, targets[j], is_ProtoHost);
                            LUN[]                   luns;
                            luns = targets[j].getLUNList ();
                            
                            /*
                            * Iterate through each LUN
                            */
                            for (int k = 0; k < luns.length; k++)
                            {
                                String                  lunTreeName;
                                lunTreeName = luns[k].getTreeName();
                                iSCSITreeNode           lunNode = new iSCSITreeNode (lunTreeName, luns[k], is_ProtoHost);
                                targetNode.add (lunNode);
                                // Every node and object pair goes into both maps; getSelected* and
                                // createTabPanel look objects up by node, and updateHost and the
                                // save actions look nodes up by object.
                                m_NodeToObjectHash.put(lunNode, luns[k]);
                                m_ObjectToNodeHash.put(luns[k], lunNode);
                            } // END 'for loop' of LUNs
                            
                            hbaNode.add (targetNode);
                            m_NodeToObjectHash.put(targetNode, targets[j]);
                            m_ObjectToNodeHash.put(targets[j], targetNode);
                        } // end for loop of Targets

                        superHBANode.add (hbaNode);
                        m_NodeToObjectHash.put(hbaNode, hbas[i]);
                        m_ObjectToNodeHash.put(hbas[i], hbaNode);
                    }
                    hostNode.add (superHBANode);
                    m_NodeToObjectHash.put(superHBANode, superHBAs[l]);
                    m_ObjectToNodeHash.put(superHBAs[l], superHBANode);
                } /* for */
                
                // Set the tree name for the host node
                String hostTreeName = host.getTreeName();
                hostNode.setName(hostTreeName);
                
                // Children were replaced directly on the nodes, bypassing DefaultTreeModel's
                // insert events, so an existing host's subtree is announced with nodeChanged and
                // reload. A new host gets no reload here.
                if (!newHost) {
                    DefaultTreeModel modelrm = (DefaultTreeModel)m_HostTree.getModel();
                    modelrm.nodeChanged(hostNode);
                    modelrm.reload(hostNode);
                }
            } // end synchronized( tree )
        }
    }
 // end updateHostNode()
 
    
    /**
    * This method refreshes the display for the list of adapter cards displayed in the tree.
    *
    * @param host- the host to update
    */
    public void
    updateHost(Host host, boolean newHost)
    {
        // Rebuilds one host's subtree and puts the selection back on the same relative position.
        // It records the selected node as child indexes below its host node, rebuilds, then lets
        // selectClosestNode follow those indexes in the new subtree.
        iSCSITreeNode   hostNode = null;
        iSCSITreeNode   selectedNode = null;
        int[]           indices = null;

        // Off the event thread the method logs a warning with a stack trace and then carries on;
        // it does not move itself to the event thread as setTabPanel does.
        if (!SwingUtilities.isEventDispatchThread ())
        {
            String message = "MainWindow.updateHost() has not been called from the Swing EventDispatchThread()";
            Trace.warn ("*** " + message + "??");

            try { throw new Exception (message); } catch (Exception excep) { excep.printStackTrace(); }
        }

        /*
        Tree will get updated so we need to find the selected node so that we can return to the 
        first viable found after navigating from the selected node until it's gone, to it's parent until 
        it's gone, to its parent until its gone, etc.
         */
        selectedNode = getSelectedNode();

        /*
        When a Host is added or removed from the tree the tree will probably get refreshed and
        the highlighted selection will be lost.  If an existing host is updated, the highlight 
        may not be lost.
         */
        iSCSITreeNode   selectedHostNode = selectedNode;
        // With no selection, no path is recorded, and the first-host branch at the end chooses the
        // selection.
        if (selectedNode != null)
        {
            /*
            Create an array of indices for all of the nodes in the current path
            Tree must be lockedbefore we retrieve other sub-nodes
            */
            synchronized (m_HostTree)
            {
                int                             level = 0;
                iSCSITreeNode   parent = selectedNode;

                // Counts the levels from the selected node up to its host or the root. The root is
                // not counted, so selecting the host itself gives zero indexes.
                while (parent != null && parent.getType() != iSCSITreeNode.HOST_NODE && parent.getType() != iSCSITreeNode.ROOT_NODE)
                {
                    parent = (iSCSITreeNode) parent.getParent();
                    level++;
                }

                // This array don't count the root node (even if it's visible)
                indices = new int[level];
                iSCSITreeNode                 child = selectedNode;
                selectedHostNode = parent;

                // Fills the indexes from the deepest level up. For a LUN under host, card 1, port
                // 0, target 2, LUN 0 the array is [1, 0, 2, 0], the card index first.
                for (int i = indices.length; i > 0; i--)
                {
                    parent = (iSCSITreeNode) child.getParent();
                    indices[i-1] = parent.getIndex(child);
                    child = parent;
                }
            }
        } // end if (selectedNode != null)

        /*
        Update hostNode
         */
        FullHost rhost = host.getFullHost ();

        // The host node is found by the FullHost object; a host not yet in the tree is not
        // rebuilt, but the selection is still restored.
        if (rhost != null)
            hostNode = (iSCSITreeNode) m_ObjectToNodeHash.get(rhost);
        
        // The host's ID is kept in m_ignoreModelSaveHost during the rebuild and reselect, so
        // selection events then do not copy tab data into the new model objects.
        Integer thisHostHashID = new Integer (host.getHostHashCodeID());

        if (hostNode != null)
        {
            m_ignoreModelSaveHost.add(thisHostHashID);
            updateHostNode(host, hostNode, newHost);
        }
            
        /*
        Select an appropriate node in the tree. The same path taken for the selected node
        will be used to navigate to the new node. We start with the Host Node and apply
        the same steps (going from child to grandchild) used to get to the originally 
        selected node until we can no longer proceed.
         */
        selectClosestNode(indices, selectedHostNode);
        
        // Removed by value; Integer equality compares values, so this matches the entry added
        // above.
        m_ignoreModelSaveHost.remove(thisHostHashID);
        
        /*
        This ensures the corresponding Tab gets updated for a selected host node.
         */
        if (selectedNode != null && selectedNode.getType() == iSCSITreeNode.HOST_NODE)
            setTabPanel (selectedNode, false);
        else if (selectedNode == null && hostNode != null)
        {
            // If this is the first host in the tree we need to update selection and tab
            TreePath        path = new TreePath (hostNode.getPath ());

            // Selecting the first host for the user would otherwise fire valueChanged and run
            // updateDisplayTarget; the flag makes it ignore this change, and setTabPanel below
            // shows a freshly built host tab set instead.
            m_ignoreInternalAdjustmentEvent = true;
            m_HostTree.removeSelectionPaths (m_HostTree.getSelectionPaths ());
            m_HostTree.setSelectionPath (path);
            m_HostTree.scrollPathToVisible (path);
            m_HostTree.makeVisible (path);
            m_ignoreInternalAdjustmentEvent = false;

            setTabPanel (hostNode, true);
        }
    }
 // end updateHost()
    
        
    /**
    * DESCRIPTION:
    * <p>This method attempts to select a node in the tree by navigating from
    * the passed in node through each of it's ancestors until one of them still
    * exists, the one used to find the starting point, or at least it's
    * root has to exist.  It is and enhancement to setSelectionPaths().</p>
    *
    * INPUT:  The first parameter is the array of indices starting after the 
    * root of the tree.  The second parameter is the node the path will
    * be starting at.  If the node does not exist to start with we return.
    *
    * @param indices- child indices leading from the starting node
    * @param node- the node the path starts at
    */
    public void
    selectClosestNode(int[] indices, iSCSITreeNode node)
    {
        // Walks from the starting node down the recorded child indexes as far as the children
        // still exist, selects the node reached, and refreshes the card or port tabs for it. Null
        // indexes or node leave the selection untouched.
        iSCSITreeNode       nextChild;
        TreePath            path = null;
        
        try
        {
            if (indices != null && node != null)
            {
                synchronized( m_HostTree )
                {
                    for (int i = 0; i < indices.length; i++)
                    {
                        // An index past the child count ends the walk; an index equal to it throws
                        // inside getChildAt and the catch ends it too. If the old target 2 is gone
                        // and the port now has two targets, the walk stops at the port and selects
                        // it.
                        if (indices[i] <= node.getChildCount())
                        {
                            try
                            {                                 
                                nextChild = (iSCSITreeNode) node.getChildAt (indices[i]);
                                node = nextChild;
                            }
                            catch (Exception e) { break; }
                            continue;
                        }

                        break;
                    }

                    
                    /*
                    Now we attempt to select the final node we reached.
                    */
                    path = new TreePath (node.getPath ());
                    // Clearing the old paths first keeps a discontiguous multi-selection from
                    // surviving the rebuild.
                    m_HostTree.removeSelectionPaths (m_HostTree.getSelectionPaths ());
                    
                    m_HostTree.setSelectionPath (path);                    
                    // Lastly, go refresh the tab panel for this selected node
                    if (node.getType() == iSCSITreeNode.HBA_NODE)
                    {
                        // A card selection updates the shared HBATabs in full (not only state
                        // fields) so the tabs show the rebuilt SuperHBA.
                        SuperHBA hba = (SuperHBA)node.getObject();
                        if (hba != null)
                        {
                            Trace.traceAt (500, "HBA Alias Selected: " + hba.getHbaAlias() + "\n\n");
                            boolean     stateStatusDisplayUpdateOnly = false;
                            m_HBATabs.update(hba, stateStatusDisplayUpdateOnly);
                        }
                    }

                    // Selected HBA, need to update the HBAPORT tabs
                    if (node.getType() == iSCSITreeNode.PORT_NODE)
                    {
                        HBA dpHBA = (HBA)node.getObject();
                        if (dpHBA != null)
                        {
                            Trace.traceAt (500, "HBA Alias Selected: " + dpHBA.getNodeInfo().getAlias() + "\n\n");
                            boolean     stateStatusDisplayUpdateOnly = false;
                            m_PortTabs.update(dpHBA, true, stateStatusDisplayUpdateOnly);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Trace.warn ("Error in MainWindow.selectClosestNode() - " + ex.getMessage());
        }
    }
 // end selectClosestNode


    /**
    * This method determines if the Statistics tab is selected.
    * @return true if Statistics tab is selected otherwise false
    */
    public boolean
    isStatsTabSelected ()
    {
        // True only when a port is selected (or several ports) and the port tabs report the
        // Statistics tab as the current one.
        boolean statsSelected = false;

        // Get the selected HBA
        HBA selectedPort = getSelectedHBA (); 
        
        if (selectedPort != null)
        {
            statsSelected = m_PortTabs.isStatisticsTabSelected ();
        }
        
        return statsSelected;
    }
 
    
    /**
     * Returns the HBA of a single selected port node or, in multi-port mode, the adapter PortTabs
     * currently shows. A selected card, target or LUN gives null; getSelectedHBAPortInPath covers
     * those.
     */
    public HBA
    getSelectedHBA()
    {
        SuperHBA    superHBA = null;
        HBA         hba = null;
        iSCSITreeNode node = getSelectedNode();
        if (node != null && node.getType() == iSCSITreeNode.PORT_NODE && m_MultiCardsSelected == false)
            hba = (HBA)m_NodeToObjectHash.get(node);
        else if ( m_PortTabs != null && m_MultiCardsSelected == true)
            hba = m_PortTabs.getCurrentAdapter ();
        
        return hba;
    }
    
    /**
     * Returns the card only when a card node is the selected node; deeper selections give null
     * here, see getSelectedSuperHBAinPath.
     */
    public SuperHBA
    getSelectedSuperHBA()
    {
        SuperHBA    superHBA = null;
        iSCSITreeNode node = getSelectedNode();
        if (node != null && node.getType() == iSCSITreeNode.HBA_NODE) {
            superHBA = (SuperHBA)m_NodeToObjectHash.get(node);
        }
        
        return superHBA;
    }

    // check if currently selected HBA is in current path
    // This method uses  current focus
    public HBA
    getSelectedHBAPortInPath()
    {
        // Finds the port in the path of the selected node: a port itself, the parent of a target
        // or device, or the grandparent of a LUN. A selected card gives null, and multi-port mode
        // returns PortTabs' current adapter.
        HBA             hba = null;
        iSCSITreeNode   adapterNode = null;
        iSCSITreeNode   node = getSelectedNode();
        
        if (node != null)
        {
            if ( m_PortTabs != null && m_MultiCardsSelected == true)
                hba = m_PortTabs.getCurrentAdapter ();
            else {
                // The depths here follow updateHostNode's layout of host, card, port, target, LUN.
                switch (node.getType()) {
                    case iSCSITreeNode.HBA_NODE:
                        hba = null;
                        break;
                    case iSCSITreeNode.PORT_NODE:
                        hba = (HBA)m_NodeToObjectHash.get(node);
                        break;
                    case iSCSITreeNode.TARGET_NODE:
                    case iSCSITreeNode.SAFTE_DEVICE:
                    case iSCSITreeNode.DRIVE_DEVICE:
                    case iSCSITreeNode.TAPE_DEVICE:
                    case iSCSITreeNode.CDROM_DEVICE:
                        adapterNode = (iSCSITreeNode)node.getParent();
                        hba = (HBA)m_NodeToObjectHash.get(adapterNode);
                        break;
                    case iSCSITreeNode.LUN_NODE:
                        adapterNode = (iSCSITreeNode)node.getParent().getParent();
                        hba = (HBA)m_NodeToObjectHash.get(adapterNode);
                        break;
                    default:
                        break;
                } /* switch */
            }
        }
        
        return hba;
    }

    // check if superHBA belongs to currently selected path
    // This method uses current focus
    public SuperHBA
    getSelectedSuperHBAinPath()
    {
        // Finds the card in the path of the selected node: the node itself, the parent of a port,
        // the grandparent of a target or device, or three levels up from a LUN. Other node types
        // give null.
        HBA             hba = null;
        SuperHBA        superHBA = null;
        iSCSITreeNode   adapterNode = null;
        iSCSITreeNode   node = getSelectedNode();
        
        if (node != null) {
            switch (node.getType()) {
                case iSCSITreeNode.HBA_NODE:
                    superHBA = (SuperHBA)m_NodeToObjectHash.get(node);
                    break;
                case iSCSITreeNode.PORT_NODE:
                    adapterNode = (iSCSITreeNode) node.getParent();
                    superHBA = (SuperHBA)m_NodeToObjectHash.get(adapterNode);
                    break;
                case iSCSITreeNode.TARGET_NODE:
                case iSCSITreeNode.SAFTE_DEVICE:
                case iSCSITreeNode.DRIVE_DEVICE:
                case iSCSITreeNode.TAPE_DEVICE:
                case iSCSITreeNode.CDROM_DEVICE:
                    adapterNode = (iSCSITreeNode)node.getParent().getParent();
                    superHBA = (SuperHBA)m_NodeToObjectHash.get(adapterNode);
                    break;
                case iSCSITreeNode.LUN_NODE:
                    adapterNode = (iSCSITreeNode)node.getParent().getParent().getParent();
                    superHBA = (SuperHBA)m_NodeToObjectHash.get(adapterNode);
                    break;
                default:
                    break;
            } /* switch */
        }
        return superHBA;
    }

 
    public HostID
    getSelectedHostID ()
    {
        // Builds a HostID from the selected host's name, with 0 as the second argument; null when
        // no host is in the selection path.
        Host        host = null;
        FullHost    rhost = null;
        HostID      hostID = null;

        rhost = getSelectedFullHost();
        if (rhost != null)
            host = rhost.getHost ();
        
        if (host != null)
        {
            hostID = new HostID (host.getHostName(), 0);
        }

        return hostID;
    }


    public FullHost
    getSelectedFullHost ()
    {
        // Walks from the selected node to its host node and returns the FullHost mapped to it.
        // Reaching the root, or a null selection, gives null; a node of type PROTO_HOST does not
        // stop the walk.
        FullHost                rhost = null;
        iSCSITreeNode   node = getSelectedNode();

        // The ancestor loop stops at HOST_NODE or ROOT_NODE, so it cannot run past the top of the
        // tree.
        while (node != null && node.getType() != iSCSITreeNode.HOST_NODE && node.getType() != iSCSITreeNode.ROOT_NODE)
        {
            node = (iSCSITreeNode) node.getParent();
        }

        if (node != null && node.getType() == iSCSITreeNode.HOST_NODE)
        {
            rhost = (FullHost)m_NodeToObjectHash.get(node);
        }

        return rhost;
    }


    private JTree
    createTree() 
    { 
        // Builds the tree over a fresh root and model. When the skin's tree image exists, the tree
        // paints it tiled behind its rows; tool tips come from the node under the mouse.
        File        treeImageFile = new File (SkinConstants.TREE_IMAGE_PATH);
        ImageIcon   image;
        if (treeImageFile.exists())
            image = new ImageIcon (SkinConstants.TREE_IMAGE_PATH);
        else
            image = null;

        Trace.traceAt (500, "*** MainWindow.createTree () ***");
        m_Root = new iSCSITreeNode (iSCSIConstants.getExtString("iscsi.world.tabname"), null, 0, false);
        m_HostTreeModel = new DefaultTreeModel (m_Root);
        
        // The anonymous subclass reads the image and file chosen above, so the background choice
        // is fixed when the tree is built.
        JTree tree =  new JTree(m_HostTreeModel) 
        {
            public void
            paint(Graphics g)
            {
                // Turning opacity off lets the tiled image drawn first show through the rows that
                // super.paint draws on top.
                if (treeImageFile.exists())
                {
                    setOpaque(false);
                    Dimension        d = getSize();
                    
                    for(int x = 0; x < d.width ; x += image.getIconWidth())
                    for(int y = 0; y < d.height; y += image.getIconHeight())
                    g.drawImage(image.getImage(), x, y, null, null);
                }

                super.paint(g);
            } // end paint()

            public
            String getToolTipText(MouseEvent evt)
             {
                // Returns null away from any row so no tip shows over empty space; otherwise the
                // node under the mouse supplies the text.
                if (getRowForLocation(evt.getX(), evt.getY()) == -1)
                    return null;

                TreePath            curPath = getPathForLocation(evt.getX(), evt.getY());
                iSCSITreeNode   node = (iSCSITreeNode)curPath.getLastPathComponent(); 
                return (node.getToolTipText());
            }
        };

        // A non-null tool tip registers the tree with the ToolTipManager, which is what makes
        // getToolTipText get called.
        tree.setToolTipText("");
             
        // Get rid of undesired keyboad shortcuts 
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_UP, 0));
        // Page Up and Page Down bindings, plain and with Shift or Ctrl, are removed from the tree.
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_DOWN_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_DOWN_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_DOWN, 0));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_DOWN_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_DOWN_MASK));

        // Discontiguous selection lets the user pick several ports at once, which
        // updateDisplayTarget turns into the multi-port view.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_SHIFT, KeyEvent.CTRL_DOWN_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_SHIFT, KeyEvent.SHIFT_DOWN_MASK));
                        
        // The root shows only when the skin asks for it; setTabPanel uses the same skin flag to
        // choose between the world tabs and a blank panel.
        if (SkinConstants.getBoolean ("show.root.tree.node", false))
            tree.setRootVisible(true);
        else
            tree.setRootVisible(false);
        
        tree.setCellRenderer(new IscsiTreeCellRenderer ());

        tree.putClientProperty("JTree.lineStyle", "Angled");
        // Row 0 is selected before this window is added as a listener, so the initial selection
        // does not trigger updateDisplayTarget.
        tree.setSelectionRow(0);
        tree.addTreeSelectionListener(this);
        tree.addMouseListener(new TreePopupListener());
    
        return tree;
    }
 /* createTree() */

  
    private void
    updateHostTabs(FullHost rhost)
    {
        // Pushes the host's current state into the host tabs.
        m_HostTabs.update(rhost);
    }


    private void
    updateHBATabs(SuperHBA hba, HBATabs hbaTabs)
    {
        // Full update of the card tabs (not the state-only variant), then the shared actions are
        // bound to the tab buttons again so their enabled state follows updateDisplayTarget.
        boolean     configStatusUpdateOnly = false;

        if (hba != null && hbaTabs != null)
        {
            hbaTabs.update(hba, configStatusUpdateOnly);
        }

        // The action binding runs even with a null card, as long as the tab set exists.
        if (hbaTabs != null)
        {
            hbaTabs.setHBAOptionsTabActions(m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
            hbaTabs.setHBAInfoTabActions(m_RefreshAction, m_SaveHBAOptionsAction);
        }
    }
 // end updateHBATabs

     
    private void
    updatePortTabs(HBA hba, PortTabs portTabs, boolean updateTargets)
    {
        // Updates the port tabs and reloads target lists when updateTargets is true, then binds
        // the shared actions to all port sub-tabs again.
        if (hba != null && portTabs != null)
        {
            boolean     stateStatusDisplayUpdateOnly = false;
            portTabs.update(hba, updateTargets, stateStatusDisplayUpdateOnly);
        }

        // Port tabs get the Save Network action as well, which is why SavePortNetworkAction is
        // enabled with the port save.
        if (portTabs != null)
        {
            portTabs.setHBAPortOptionsTabActions(m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
            portTabs.setHBAInfoTabActions(m_RefreshAction);
            portTabs.setHBATargetInfoTabActions(m_RefreshAction);
            portTabs.setHBATargetSettingsTabActions(m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
        }
    }
    

    private void
    updateTargetTabs(HBA adapter, Target target)
    {
        boolean     configStatusUpdateOnly = false;

        // A full update of the target tabs; does nothing before a target has ever been shown.
        if (m_TargetTabs != null)
            m_TargetTabs.update(adapter, target, configStatusUpdateOnly);
    }

 
    private void
    updateLUNTabs(HBA adapter, Target target, LUN lun)
    {
        boolean     configStatusChangeOnly = false;

        if (m_LUNTabs != null)
            m_LUNTabs.update(adapter, target, lun, configStatusChangeOnly);
    }

       
    public iSCSITreeNode
	getSelectedNode()
    {
        // Returns the last node of the first selected path, or null when nothing is selected; in a
        // multi-selection the other paths are ignored here.
        iSCSITreeNode   node = null;
        TreePath        path = m_HostTree.getSelectionPath();

        if (path != null)
        {
            node = (iSCSITreeNode)path.getLastPathComponent();
        }

        return node;
    }
  


    /**
    * DESCRIPTION:
    * <p>This method enables or disables the Statistics tab depending on the parameter passed in</p>
    *
    * INPUT:
    * <ul>
    * <li><b>enable:</b> if true we enable the tab
    * </ul>
    * @param enable true to enable the statistics tab; false otherwise
    */
    public void
    enableStatisticsTab(boolean enable)
    {
        // There may be one hidden tab at runtime so we must find the index of the tab component
        int         index = -1;

        // The statistics panel is looked up by component identity because a hidden tab shifts the
        // indexes at runtime; a component not in the set gives -1 and nothing changes.
        if (m_HBATabs != null)
        {
            index = m_HBATabs.indexOfComponent (m_HBAStatisticsTab);

            if ((index >= 0) & (index < m_HBATabs.getTabCount ()))
                m_HBATabs.setEnabledAt (index, enable);
        }


        if (m_PortTabs != null)
        {
            // There may be one hidden tab at runtime so we must find the index of the tab component
            index = m_PortTabs.indexOfComponent (m_HBAStatisticsTab);

            if ((index >= 0) & (index < m_PortTabs.getTabCount ()))
                m_PortTabs.setEnabledAt (index, enable);
        }
    }
 // end enableStatisticsTab ()


    /**
    * This method pops-up a "Confirm Changes" dialog and asks if we should save the options
    * changed on the user forms.
    *
    * @return integer value corresponding to the use's choice (i.e. JOptionPane.YES_OPTION)
    */
    public int
    confirmSaveOptionChanges()
    {
        // Modal Yes/No/Cancel question; returns the JOptionPane option the user picked.
        return (JOptionPane.showConfirmDialog(this, "Do you want to continue saving changes?", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.YES_NO_CANCEL_OPTION));
    }
 // end confirmSaveOptionChanges ()


    /**
    * This method pops-up a "Confirm Changes" dialog and asks if we should save the settings
    * changed on the user forms.
    *
    * @return integer value corresponding to the use's choice (i.e. JOptionPane.YES_OPTION)
    */
    public int
    confirmSaveTargetChanges()
    {
        // Same as confirmSaveOptionChanges but worded for changed targets.
        return (JOptionPane.showConfirmDialog (this, "Targets have changed.  Do you want to save this configuration?", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.YES_NO_CANCEL_OPTION));
    }

    /**
     * Saves edits to the model when the user switches tabs. A switch on the card tabs saves card
     * edits, and a switch on the port tabs or their target sub-tabs saves port edits; events whose
     * selected tab equals the remembered one are ignored.
     */
    public void stateChanged(ChangeEvent e) {
        iSCSITreeNode node = null;

        // Card tab events are skipped during a multi-port firmware save, since saveChangesToFW
        // changes several adapters' tabs then.
        if (!m_MultiHBASave && (m_HBATabs != null) && (e.getSource() == m_HBATabs)) {
            FullHost rhost = getSelectedFullHost();
            iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(rhost);
            Component newSelectedTab = m_HBATabs.getSelectedComponent();

            // A change event with the same selected tab comes from a content update, not a tab
            // switch, so nothing is saved.
            if (newSelectedTab == m_SelectedHBATab) {
                return;
            }


            SuperHBA superHBA = getSelectedSuperHBA();
            saveHBAChanges(superHBA, hostNode);
            // saveSuperHBAChangesToModel has already remembered the new tab; the index kept here
            // lets updateHBATabSelection restore it later.
            m_SelectedHBATabIndex = m_HBATabs.getSelectedIndex();
        }
        //
        // A port or target tab was switched: save the port changes.
        //
        else if ((m_PortTabs != null) &&
                    ((e.getSource() == m_PortTabs) ||
                        (e.getSource() == m_PortTabs.getTargetsTabs()))) {
            FullHost rhost = getSelectedFullHost();
            iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(rhost);
            Component newSelectedTab = m_PortTabs.getSelectedComponent();
            Component newSelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();

            // Only a switch on either the port tabs or the target sub-tabs counts; if both are
            // unchanged the event is ignored.
            if ((newSelectedTab == m_SelectedPortTab) &&
                    (newSelectedTargetTab == m_SelectedTargetTab)) {
                return;
            }

            HBA hba = getSelectedHBA();
            savePortChanges(hba, hostNode, true);
            // The component and index pairs feed updatePortTabSelection and
            // updatePortTargetTabSelection when the port panel is rebuilt.
            m_SelectedPortTab = m_PortTabs.getSelectedComponent();
            m_SelectedPortTabIndex = m_PortTabs.getSelectedIndex();
            m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();
            m_SelectedTargetTabIndex = m_PortTabs.getTargetsTabs().getSelectedIndex();
        }
    }

    public void HBAStateChanged(HBA hba) {

        // Same tab-switch save as stateChanged, but driven for a given HBA: a selected port saves
        // port edits, a selected card saves its card edits. Both tab sets must exist; exceptions
        // are logged and swallowed.
        try {

            FullHost rhost = getSelectedFullHost();
            iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(rhost);
            Component newSelectedTab = m_HBATabs.getSelectedComponent();
            Component newSelectedPortTab = m_PortTabs.getSelectedComponent();
            Component newSelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();
            iSCSITreeNode selectedNode = getSelectedNode();

            // node type 3: port
            if (selectedNode != null && selectedNode.getType() == iSCSITreeNode.PORT_NODE) {
                // No tab switch on the port view means nothing to save, and the remembered tabs
                // stay as they are.
                if ((newSelectedPortTab == m_SelectedPortTab) &&
                    (newSelectedTargetTab == m_SelectedTargetTab)) {
                    return;
                }
                savePortChanges(hba, hostNode, true);
            }
            // node type 2: card
            if (selectedNode != null && selectedNode.getType() == iSCSITreeNode.HBA_NODE) {
                // No tab switch on the card view means nothing to save.
                if ((newSelectedTab == m_SelectedHBATab)) {
                    return;
                }
                if (hba != null){
                    SuperHBA superHBA = hba.getSuperHBA();
                    saveHBAChanges(superHBA, hostNode);
                }
            }
            // Remembers the visible tabs so the next event can tell whether the user switched.
            m_SelectedHBATab = m_HBATabs.getSelectedComponent();
            m_SelectedPortTab = m_PortTabs.getSelectedComponent();
            m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();

        } catch (Exception e) {
            Trace.warn("Error in MainWindows.stateChanged() - " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Copies card edits into the model without forcing; does nothing for a null card.
     */
    public void saveHBAChanges(SuperHBA superHBA, iSCSITreeNode hostNode) {
        if (superHBA != null) {
            boolean forceHBASave = false;
            HBA hba = superHBA.getPrimaryHBA();
            saveSuperHBAChangesToModel(superHBA, hostNode, forceHBASave);
        }
    }

    // Saves the port changes; depending on firmware support, either to the model
    // only or through the save confirmation.
    public int savePortChanges(HBA hba, iSCSITreeNode hostNode, boolean refreshFlag) {
        // Saves port edits. When the firmware supports a reduced reset
        // (iSCSIUtil.supportsReducedReset) the edits go to the model only and 1 is returned;
        // otherwise the confirmation path decides, returning 2, 1 or 0 as confirmSaveChangesToHBA
        // does.
        int result = 1;
        boolean waitForSave = false;

        // In the model-only case nothing reaches the firmware here; the user saves later with an
        // explicit save action.
        if (iSCSIUtil.supportsReducedReset()) {
            boolean forceTargetSave = false;
            boolean forceHBASave = false;
            boolean reIndexTargets = false;
            saveChangesToModel(hba, hostNode, forceHBASave, forceTargetSave, reIndexTargets);
            
        } else {
            boolean hbaForceSave = false;
            boolean targetForceSave = false;
            boolean targetOnly = false;
            boolean saveACB = false;
            HBA[] hbaList = new HBA[1];

            hbaList[0] = hba;

            result = confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag,
                                             hbaForceSave, targetForceSave,
                                             waitForSave, targetOnly, saveACB);
        }
        return result;
    }

    public int confirmSaveChangesToHBA(HBA[] hbaList, iSCSITreeNode hostNode,
                                       boolean refreshFlag,
                                       boolean forceHBASaveFlag, boolean forceTargetSaveFlag,
                                       boolean waitForSave, boolean targetsOnlySave,
                                       boolean saveACB) {
        // Copies GUI edits into the model for the displayed adapter, asks whether to save, and
        // then writes either the full adapter settings or only the targets to the firmware.
        // Returns 2 after a save, 1 after a discard or when nothing changed, and 0 on cancel.
        int result = 0;
        int returnResult = 1;
        boolean saveFullHBA = false;
        boolean saveTargets = false;
        boolean saveWithReset = true;
        boolean reIndexTargets = true;

        // A null or empty list returns 1 without a dialog.
        if (hbaList == null || hbaList.length == 0) {
            return returnResult;
        }
        for (int ii=0; ii<hbaList.length; ii++) {
                // The displayed adapter is the selected port or, for a card selection, the card's
                // primary port.
                HBA hbaSelected = getSelectedHBA();

                if (hbaSelected == null) {
                    SuperHBA superHBA = getSelectedSuperHBA();
                    if (superHBA != null) {
                        hbaSelected = superHBA.getPrimaryHBA();
                    }
                }
                //If the hba is selected in the model
                if (hbaSelected != null && hbaSelected.equalsSimple(hbaList[ii])) {
                    // Tabs show one adapter at a time, so GUI edits are copied into the model only
                    // for the list entry that equals the displayed adapter.
                    saveChangesToModel(hbaList[ii], hostNode, forceHBASaveFlag,
                                       forceTargetSaveFlag, reIndexTargets);
                }
                // See if we need to save.
                saveFullHBA = (hbaList[ii].getGuiSettingsChanged() || forceHBASaveFlag)
                                 && !targetsOnlySave;
                // Each pass overwrites saveFullHBA and saveTargets, so after the loop they hold
                // the values computed for the last HBA in the list. A targets-only save never sets
                // saveFullHBA.
                saveTargets = (hbaList[ii].getTargetSettingsChanged() || forceTargetSaveFlag);
        }

        // Example: SaveTargetSettingsAction forces targets and sets targets-only, so saveFullHBA
        // is false, saveTargets true, and a confirmed save writes only the device database
        // entries.
        if (saveFullHBA || saveTargets) {

            boolean forceMessage = false;

            // 0: save now, 1: discard the changes, anything else: cancel
            result = IscsiTreeControl.instance().showSaveWarning(hbaList[0],
                                                          (FullHost)hostNode.getObject(),
                                                          (!saveFullHBA || saveACB), forceMessage);

            // The full-settings write covers the targets too, so the separate target write runs
            // only when the adapter settings are not being saved.
            if (result == 0) {

                if (saveFullHBA) {
                    saveChangesToFW(hbaList, (FullHost)hostNode.getObject(), waitForSave, saveACB);
                }
                // Targets are written per HBA, with the caller's refresh flag and no exit
                // afterwards.
                if (saveTargets && !saveFullHBA){
                    for (int ii=0; ii<hbaList.length; ii++) {
                        boolean exitAfter = false;
                        saveDDBsToFW(hbaList[ii], waitForSave, refreshFlag, exitAfter);
                    }
                }
                returnResult = 2;
            } else if (result == 1) {
                // A discard reloads the host's configuration when refreshFlag is set, then clears
                // the change flags; a targets-only discard keeps the adapter's GUI flag. Without
                // refreshFlag the flags stay set.
                if (refreshFlag) {
                    // refresh from firmware, any settings changes which
                    // were not saved are discarded.
                    RefreshFromHost();
                    for (int ii = 0; ii < hbaList.length; ii++) {
                        if (!targetsOnlySave) {
                            hbaList[ii].setGuiSettingsChanged(false);
                        }
                        hbaList[ii].setTargetSettingsChanged(false);
                    }
                    returnResult = 1;
                }
            } else {
                // Cancel returns 0 at once and leaves the remembered tabs unchanged, so the next
                // stateChanged still sees the switch.
                return 0;
            }
        }
        // Remembering the visible tabs makes the tab events caused by this save look like no
        // switch.
        if (m_HBATabs != null) {
            m_SelectedHBATab = m_HBATabs.getSelectedComponent();
        }
        if (m_PortTabs != null) {
            m_SelectedPortTab = m_PortTabs.getSelectedComponent();
            m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();
        }
        return returnResult;
    }

    public void saveSuperHBAChangesToModel(SuperHBA superHBA, iSCSITreeNode hostNode, boolean forceHBASaveFlag) {

        // Copies card-tab edits into the SuperHBA under the host lock and stores the FullHost in
        // the repository when anything changed or saving was forced. Needs a host node whose
        // FullHost has a Host; otherwise it logs and returns.
        try {

            boolean updateHBAModel = false;
            // The host object is the lock, so a null at any level makes the call a logged no-op.
            if (hostNode == null ||
                hostNode.getObject() == null ||
                ((FullHost)hostNode.getObject()).getHost() == null) {
                Trace.warn("Null hostNode passed to MainWindows.saveSuperHBAChangesToModel(), ignoring call");
                return;
            }
            // The same Host lock is taken by saveChangesToModel and by RefreshAction when it marks
            // a refresh, so tab data and refresh flags are not changed at once.
            synchronized (((FullHost)hostNode.getObject()).getHost()) {
                // Phase 1: check if any changes were made to HBA tab settings ,and save them to the model
                // if necessary.
                if (forceHBASaveFlag) {
                    updateHBAModel = true;
                }
                if (m_HBATabs != null) {
                    // stopEditing commits an open cell edit first, so haveSettingsChanged sees the
                    // value still being typed.
                    m_HBATabs.stopEditing();
                    if((superHBA != null) && m_HBATabs.haveSettingsChanged(superHBA)) {
                        updateHBAModel = true;
                    }
                }
                // Phase 2: update model, and save model data to Host if modified.
                if (updateHBAModel) {
                    if ((m_HBATabs != null) && (superHBA != null) &&
                        (updateHBAModel || m_HBATabs.hasValidHBAData())) {
                        // Copies the tab values into the card, then reloads the tabs from it so
                        // they show the stored values.
                        m_HBATabs.getHBAData(superHBA);
                        updateHBATabs(superHBA, m_HBATabs);
                    }
                    // The FullHost is put back in the repository after the model changes.
                    FullHostRepository.getInstance().addFullHost((FullHost)hostNode.getObject());

                }
            }

            // Save the selected tab regardless of whether any settings were actually changed.
            if (m_HBATabs != null) {
                // Selected tabs are remembered even when nothing changed, so the next tab event is
                // compared against the current view.
                m_SelectedHBATab = m_HBATabs.getSelectedComponent();
            }
            if (m_PortTabs != null) {
                m_SelectedPortTab = m_PortTabs.getSelectedComponent();
                m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();
            }
        } catch (Exception ex) {
            Trace.warn("Error in MainWindow.saveSuperHBAChangesToModel() - " + ex.getMessage());
            ex.printStackTrace();
        }

    }


    /**
     *
     * This function will save any changes made in the GUI for the selected HBA.
     * It will only save to the model.
     *
     * @param hba instance of an HBA object.
     *
     * @param hostNode The host node where this HBA is.
     *
     *  @param forceHBASaveFlag
     *
     *  @param forceTargetSaveFlag
     *
     *  @param reIndexTargets
     */
    public void saveChangesToModel(HBA hba, iSCSITreeNode hostNode,
                                   boolean forceHBASaveFlag, boolean forceTargetSaveFlag,
                                   boolean reIndexTargets) {
        // The model updates are done while holding the lock on the host.
        try {
            // Copies card, port and target tab edits for one port into the model in five phases
            // under the host lock, then stores the FullHost in the repository. Same host-node
            // precondition as saveSuperHBAChangesToModel.
            boolean updateTargetModel = false;
            boolean updateHBAModel = false;
            boolean updateDiscoverTargets = false;

            // A missing host node, FullHost or Host makes this a logged no-op.
            if (hostNode == null ||
                hostNode.getObject() == null ||
                ((FullHost)hostNode.getObject()).getHost() == null) {
                Trace.warn("Null hostNode passed to MainWindows.saveChangesToModel(), ignoring call");
                return;
            }

            synchronized (((FullHost)hostNode.getObject()).getHost()) {
                // Phase 1: check if any changes were made to the HBA/Card settings, and save them
                // to the model if necessary.
                if (forceHBASaveFlag) {
                    updateHBAModel = true;
                }
                if (m_HBATabs != null) {
                    // Open cell edits are committed before each tab set is checked for changes.
                    m_HBATabs.stopEditing();
                    if ((hba != null) && m_HBATabs.haveSettingsChanged(hba.getSuperHBA())) {
                        updateHBAModel = true;
                    }
                }

                // Phase 2: check if any changes were made to HBA Port settings, and save them to the
                // model if necessary.
                if (m_PortTabs != null) {
                    m_PortTabs.stopEditing();
                    if (m_PortTabs.haveSettingsChanged(hba)) {
                        updateHBAModel = true;
                    }
                    // Whenever port tabs exist, discovery data counts as needing an update, so
                    // with a port view open the method writes at least the target discovery data
                    // and re-adds the host to the repository.
                    updateDiscoverTargets = true;
                }

                // Phase 3: check if any changes were made to Target settings, and save them to the model
                // if necessary.
                if (forceTargetSaveFlag) {
                    updateTargetModel = true;
                }
                // Target edits are taken from the tabs only when they hold valid target data;
                // reIndexTargets is passed through to renumber the targets as the tabs copy them.
                if (m_PortTabs != null && (m_PortTabs.haveTargetSettingsChanged(hba) || updateTargetModel)) {
                    updateTargetModel = true;
                    // The following will update the targets portion of the HBA data with the
                    // data saved in the new Targets Panel.
                    if (m_PortTabs.hasValidTargetData()) {
                        m_PortTabs.getTargetData(hba, reIndexTargets);
                    }
                }

                // Phase 4: See which panes can be updated.
                if (updateHBAModel || updateTargetModel || updateDiscoverTargets) {
                    // Phase 5: update model, and save model data to Host if modified.
                    if (updateHBAModel || updateTargetModel) {
                        // Card and port values are copied into the model and the tabs reloaded
                        // from it; the port reload includes target lists only when targets
                        // changed.
                        if ((m_HBATabs != null) && (hba.getSuperHBA() != null) &&
                            (updateHBAModel || m_HBATabs.hasValidHBAData())) {
                            m_HBATabs.getHBAData(hba.getSuperHBA());
                            updateHBATabs(hba.getSuperHBA(), m_HBATabs);
                        }
                        if ((m_PortTabs != null) && m_PortTabs.hasValidHBAData()) {
                            m_PortTabs.getHBAData(hba);
                            updatePortTabs(hba, m_PortTabs,updateTargetModel);
                        }
                    } else {
                        //
                        // Only the target discovery data needs updating.
                        //
                        m_PortTabs.getTargetDiscoverData(hba);
                        // With no card, port or target edits, only the discovery settings are
                        // copied and the discovery view refreshed.
                        boolean updateStatusOnly = false;
                        m_PortTabs.updateTargetDiscovery(hba, updateStatusOnly);
                    }
                    // Storing the FullHost after any change keeps the repository's copy current.
                    FullHostRepository.getInstance().addFullHost((FullHost)hostNode.getObject());
                } // end if (updateHBAModel || updateTargetModel || updateDiscoverTargets)


            }

            // Save the selected tab regardless of whether any settings were actually changed.
            if (m_HBATabs != null) {
                m_SelectedHBATab = m_HBATabs.getSelectedComponent();
            }
            if (m_PortTabs != null) {
                m_SelectedPortTab = m_PortTabs.getSelectedComponent();
                m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getSelectedComponent();
            }
        } catch (Exception ex) {
            Trace.warn("Error in MainWindow.saveChangesToModel() - " + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     *
     * This function will save the single HBA object passed to it to the firmware.
     *
     * @param  hba instance of an HBA object.
     *
     * @param  rhost the rhost associated with this HBA.
     *
     * @param  waitForSave
     *
     * @param  saveACB
     */
    public void saveChangesToFW(HBA hba, FullHost rhost, boolean waitForSave, boolean saveACB) {
        // Wraps one HBA in an array for the list variant.
        HBA[] hbaList = new HBA[1];
        hbaList[0] = hba;
        saveChangesToFW(hbaList, rhost, waitForSave, saveACB);
    }

    public void saveChangesToFW(HBA[] hbaListInput, FullHost rhost, boolean waitForSave, boolean saveACB) {
        
        // The password check comes first; true means the prompt was cancelled or the local check
        // failed, and then only the message is shown.
        boolean passwordCancel = setSecurityPrompting(rhost);
        if (!passwordCancel) {
            // In multi-port mode the first HBA's settings are copied onto every adapter PortTabs
            // shows and all are saved together; otherwise the given list is saved as it is.
            if (m_MultiCardsSelected) {
                Trace.warn("MultiCardSelected = " + m_MultiCardsSelected +
                    " initFW: " +
                    hbaListInput[0].getInitFW().toString());

                // With several cards selected, copy the settings of the first HBA
                // onto every adapter.
                m_MultiHBASave = true;
                HBA[] hbaList = new HBA[m_PortTabs.getNumberOfAdapters()];
                HBA tHBA;
                // The loop copies from a separate snapshot of the first HBA, so the values stay
                // fixed even when that HBA is itself one of the adapters being overwritten.
                HBA tempRefHBA = new HBA(0,hbaListInput[0].getHost());

                tempRefHBA.copy(hbaListInput[0]);

                for (int i=0; i<m_PortTabs.getNumberOfAdapters(); i++) {
                    tHBA = m_PortTabs.getAdapter(i);
                    // copyMultiData takes the multi-copy subset; DHCP is then switched off per
                    // adapter so adapters do not take each other's DHCP setting.
                    tHBA.copyMultiData(tempRefHBA);
                    hbaList[i] = tHBA;
                    // DHCP is not copied on multi-card saves.
                    hbaList[i].setMultiCopyDhcp(false);
                    Trace.warn("saveHBAAll for adapter[" + i + "] " + tHBA.getNodeInfo().getAlias());

                }
                boolean overrideSameQueueLimit = false;
                IscsiTreeControl.instance().saveHBAAll(hbaList, rhost, waitForSave,
                                                       overrideSameQueueLimit, saveACB);
                // Cleared after the save call returns, ending the window in which stateChanged
                // ignores card tab events.
                m_MultiHBASave = false;
            } else {
                boolean overrideSameQueueLimit = false;
                IscsiTreeControl.instance().saveHBAAll(hbaListInput, rhost, waitForSave,
                                                       overrideSameQueueLimit, saveACB);
            }
        } else {
            //If cancel is selected
            IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
        }
    }

    /**
     *
     * This function saves the device database entries (targets)
     * for the selected HBA, to the Firmware. It is assumed that
     * the targets have already been saved into the model, because
     * we are saving from the model to the Firmware. Then it will
     * refresh from the firmware.
     *
     * @param hba instance of an HBA object.
     *
     * @param waitForSave boolean, passed on to the target save.
     */
    public void saveDDBsToFW(HBA hba, boolean waitForSave) {
        // Writes targets with a refresh afterwards and without exiting.
        boolean doRefreshAfter = true;
        boolean exitAfter = false;
        saveDDBsToFW(hba, waitForSave, doRefreshAfter, exitAfter);
    }

    public void saveDDBsToFW(HBA hba, boolean waitForSave, boolean doRefreshAfter, boolean exitAfter) {
        // The password check uses the host that owns the HBA; on cancel or failure nothing is
        // written and the message method decides whether to tell the user.
        boolean passwordCancel = setSecurityPrompting(hba.getHost().getFullHost());
        if (!passwordCancel) {
            IscsiTreeControl.instance().saveTargetSettings(hba, waitForSave, doRefreshAfter, exitAfter);
        } else {
            //If cancel is selected...
            IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(hba.getHost().getFullHost());
        }

    }

    /**
     *
     * This function prompts for the password if needed. Returns true if the prompt
     * was cancelled or the password check failed.
     */
    public boolean setSecurityPrompting(FullHost rhost) {
        // Config-password check (type 0) that shows the local failure message.
        boolean displayMessageIfLocal = true;
        return setSecurityPrompting(rhost, displayMessageIfLocal);
    }

    public boolean setSecurityPrompting(FullHost rhost, boolean displayMessageIfLocal) {
        // Type 0 with a caller-chosen message setting.
        int type = 0;
        return setSecurityPrompting(rhost, type, displayMessageIfLocal);
    }

    public boolean setSecurityPrompting(FullHost rhost, int type) {
        boolean displayMessageIfLocal = true;
        return setSecurityPrompting(rhost, type, displayMessageIfLocal);
    }

    /**
     * Routes to the remote prompt for interface 1 and to the local check otherwise. Returns true
     * when the user cancelled or the local password did not match, false when the caller may go
     * ahead.
     */
    public boolean setSecurityPrompting(FullHost rhost, int type, boolean displayMessageIfLocal) {
        boolean wasCancelledOrBad = false;
        // interface 1: remote
        if (rhost.getActiveInterface() == 1) {
            // The remote method already reports cancel; the local method reports success, so its
            // result is inverted below.
            wasCancelledOrBad = setRemoteSecurityPrompting(rhost, type);
        } else {
            boolean passedSecurityCheck = setLocalSecurityPrompting(rhost, type, displayMessageIfLocal);
            if (!passedSecurityCheck) {
                wasCancelledOrBad = true;
            }

        }
        return wasCancelledOrBad;
    }

    public boolean setRemoteSecurityPrompting(FullHost rhost, int type) {
        // Prompts for a remote password when none is cached for the type, or on every call when
        // PROMPT_EVERY_TIME is set, and stores the entry on the host. With PROMPT_EVERY_TIME
        // false, type 2 never prompts here.
        iPasswordDialog dlg = null;
        Security request;
        boolean wasCancelled = false;


        // password types: 0 config, 1 ROM config, 2 diagnostics, 3 saved host config
        if (((type == 0 || type == 3) && rhost.getSecurity() == null) ||
            (type == 1 && rhost.getROMSecurity() == null) ||
            PROMPT_EVERY_TIME) {
            // A fresh Security request is filled in by the modal dialog.
            request = new Security();

            dlg = new iPasswordDialog(MainFrame.instance(),
                    iSCSIConstants.getExtString("iscsi.password.secure_check_title") + rhost.getHost().getHostName().trim() + "  ",
                    true, request, type);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            // The type is set on the request after the dialog, and the request is stored whether
            // or not the dialog was cancelled; callers see a cancel through the return value.
            request.iType = type;

            // Each type has its own slot on the host: 1 the ROM security, 2 the diagnostic
            // security, 3 both the saved-host string and the config security, anything else the
            // config security.
            if (type == 1) {
                rhost.setROMSecurity(request);
            } else if (type == 2){
                rhost.setDiagSecurity(request);
            }
            else if (type == 3) {
                // Also keep the entered password as the saved host security string.
                String passwordString = new String(request.acPassword);
                rhost.setSavedHostSecurityString(passwordString);
                rhost.setSecurity(request);
            } else {
                rhost.setSecurity(request);
            }

        }
        // With no dialog shown the cached credentials are reused and false is returned.
        if (dlg != null) {
            wasCancelled = dlg.isPasswordCancelled();
        }
        return wasCancelled;
    }

    public void displayPasswordCancelOrLocalBadMessage(FullHost rhost) {
        // Only print the message we were cancelled if in remote mode
        if (rhost.getActiveInterface() == 1) {
            // Only remote hosts get this message; the local check already shows its own failure
            // message when allowed to.
            String errorString =
                iSCSIConstants.getMsgString("iscsi.password.cancel_password.message");
            String errorBoxTitle =
                iSCSIConstants.getMsgString("iscsi.password.cancel_password.title");

            JOptionPane.showMessageDialog(IscsiTreeControl.instance().getMainWindow(),
                                          errorString, errorBoxTitle,
                                          JOptionPane.WARNING_MESSAGE);
        }
    }

    public boolean setLocalSecurityPrompting(FullHost rhost, int type) {
        // Local check that shows the failure message.
        boolean displayMessage = true;
        return setLocalSecurityPrompting(rhost, type, displayMessage);
    }

    public boolean setLocalSecurityPrompting(FullHost rhost, int type, boolean displayMessage) {
        // Compares a password the user types with the one saved for the type. No prompt is shown
        // when the host's cached password already equals the saved one and PROMPT_EVERY_TIME is
        // off. Returns true when the check passes.
        boolean passedCheck = false;
        String currentSecurity = null;
        String currentSavedSecurity = null;

        // Type 0 compares against the agent or local configuration password, type 1 against the
        // ROM password, and type 3 against the saved-host string on interface 2 or the
        // configuration password otherwise.
        if (type == 0) {
            currentSecurity = rhost.getSecurityString();
            currentSavedSecurity = getLocalModeCurrentSavedPassword();
        } else if (type == 1) {
            currentSecurity = rhost.getROMSecurityString();
            currentSavedSecurity = getLocalModeCurrentSavedROMPassword();
        } else if (type == 3) {
            // interface 2: the password saved with the host is used
            if (rhost.getActiveInterface() == 2) {
                currentSecurity = rhost.getSecurityString();
                currentSavedSecurity = rhost.getSavedHostSecurityString();
            } else {
                currentSecurity = rhost.getSecurityString();
                currentSavedSecurity = getLocalModeCurrentSavedPassword();
            }
        } else {
            // Other types, such as 2, set no saved password, so the check below is skipped and the
            // method returns false without a message.
            currentSecurity = rhost.getSecurityString();
        }
        // A null or blank saved password fails the check without a prompt;
        // getLocalModeCurrentSavedPassword has already shown its own message in that case.
        if (currentSavedSecurity != null && currentSavedSecurity.trim().length() > 0) {
            // Prompt unless the current password matches the saved one
            if (currentSecurity == null || PROMPT_EVERY_TIME || (!currentSavedSecurity.equals(currentSecurity))) {
                // The dialog is modal; the entered text is read after it closes.
                iLocalPasswordDialog dlg = new iLocalPasswordDialog(MainFrame.instance(),
                                                                        iSCSIConstants.getExtString("iscsi.password.secure_check_title")  + rhost.getHost().getHostName().trim() + "  ",
                                                                        true, type);
                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
                // The entry is trimmed before comparing, so leading or trailing spaces do not
                // cause a mismatch.
                String enteredPassword = dlg.getEnteredPassword().trim();
                // The entered password is stored on the host only after it matches, so a failed
                // attempt leaves the cached values as they were; type 3 stores the encrypted form.
                if (enteredPassword.equals(currentSavedSecurity)) {
                    passedCheck = true;
                    // Only remember the password after the check has passed.
                    if (type == 0) {
                        rhost.setSecurityString(enteredPassword);
                    } else if (type == 1) {
                        rhost.setROMSecurityString(enteredPassword);
                    } else if (type == 3) {
                        rhost.setSavedHostSecurityString(dlg.getEncryptedEnteredPassword());
                    }
                }
            } else {
                // The cached password already matches and prompting every time is off, so the
                // check passes without a dialog.
                passedCheck = true;
            }
            // A failed or cancelled entry shows the error only when the caller allowed messages.
            if (!passedCheck && displayMessage) {
                JOptionPane.showMessageDialog(this, iSCSIConstants.getMsgString("iscsi.password.local_bad_or_cancel_password.message"),
                                              iSCSIConstants.getExtString("iscsi.securitytab.app_access.config_password_error_title"),
                                              JOptionPane.ERROR_MESSAGE);
                Trace.warn("Configuration Password is not set must configure");
            }
        } // end if (currentSavedSecurity.trim().length() > 0)

        return (passedCheck);
    }

  
  /**
   * Get current saved Local ROM password
   * 
   * @return String - current saved ROM password
   */
  private String getLocalModeCurrentSavedROMPassword(){
    String password = "<ROM_PASSWORD>";
    
    return password;
  }
 
  /**
   * Get current saved Local agent password
   * 
   * @return String - current saved password
   */
  private String getLocalModeCurrentSavedPassword(){
    
    // Reads the saved configuration password: from the agent properties file when it exists,
    // otherwise from the local application property, and decrypts it. Every failure path returns
    // "", which setLocalSecurityPrompting treats as no saved password.
    Encryption qmsjEncryption = new Encryption();
    String passwordEncrypted = null;
    String password = "";
    boolean agentPropFile = false;
    Properties agentProperties = null;
    String passwordLocalEncrypted = null;
    String passwordLocal = null;
    // get encrypted passwords from config files
    String agentPropertyFilename = iSCSIConstants.AGENT_PROPERTY_FILENAME;
    // On Windows the bare file name is used, relative to the working directory; elsewhere it is
    // prefixed with the agent's configured directory.
    if (!iSCSIConstants.isLocalWindows()) {
        // Unix agent use configured directory
        agentPropertyFilename = iSCSIConstants.AGENT_PROPERTY_UX_DIR + iSCSIConstants.AGENT_PROPERTY_FILENAME;
    }
    // The stream is closed in the finally block even when load fails.
    try {
      agentProperties = new Properties();
      BufferedInputStream bis = new BufferedInputStream(
          new FileInputStream(agentPropertyFilename));
      try {
        agentProperties.load(bis);
      } finally {
        bis.close();
      }
      passwordEncrypted = agentProperties.getProperty("node.agent.security.password", "");
      agentPropFile = true;
    } catch (FileNotFoundException e) {
	// A missing agent file falls back to the local property as the reference password; any other
	// read error does the same.
	Trace.warn("No agent properties file, saving password to local.properties only");
        agentPropFile = false;
    } catch (Exception ex) {
	Trace.warn("Unknown error with agent properties file\nError - " + ex.getMessage());
        ex.printStackTrace();
        agentPropFile = false;
    }
	// With the agent file present, its password is the reference and the local property is read
	// only to compare against it.
	if (agentPropFile == false) {
		passwordEncrypted = Utilities.getProperty("iscsi.application_configure.password", "");
	} else {
		passwordLocalEncrypted = Utilities.getProperty("iscsi.application_configure.password", "");
	}
    // An empty or missing reference password means none was configured; the else branch tells the
    // user to set one.
    if (passwordEncrypted != null && passwordEncrypted.length() > 0) {
        if (qmsjEncryption.isReady())
        {
          // decrypt runs only when the encryption object reports ready; otherwise an error dialog
          // is shown and the password stays "".
          password = qmsjEncryption.decrypt(passwordEncrypted).trim();
          // do local passwords match check only if passwordLocalEncrypted is present
          if (passwordLocalEncrypted != null && passwordLocalEncrypted.length() > 0) {
	    passwordLocal = qmsjEncryption.decrypt(passwordLocalEncrypted).trim();
	    // When the agent and local passwords differ, the user is asked whether to copy the agent's
	    // encrypted value into the local property; the agent password is returned either way.
	    if ( !passwordLocal.equals(password) ) {
	      // local passwords don't match
	      // Popup warning and save agent password to local properties
	      int response = IscsiTreeControl.instance ().showConfirmDialogWithSyncWait(
			  		  	IscsiTreeControl.instance().getMainWindow (), 
					  	iSCSIConstants.getMsgString ("iscsi.hba.local.agent.passwords_inconsistent"), 
					  	iSCSIConstants.getMsgString ("iscsi.hba.local.agent.passwords_inconsistent.title"), 
					  	JOptionPane.YES_NO_OPTION);
	      if (response == JOptionPane.YES_OPTION) {
		Utilities.setProperty("iscsi.application_configure.password", passwordEncrypted);
	      }
	    }
	  }
        }
        else
        {
          JOptionPane.showMessageDialog(this, 
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.encrypt_not_ready"), 
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"), 
                                        JOptionPane.ERROR_MESSAGE);
          Trace.warn (": encryption object not ready to perform encryption (JCE not loaded)");
        }
        // A null from decrypt is turned into "" with an error dialog.
        if (password == null)
        {
          password = "";
          JOptionPane.showMessageDialog(this, 
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.encrypt_not_ready"), 
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"), 
                                        JOptionPane.ERROR_MESSAGE);
          Trace.warn (": encryption object error, null returned");
        }
      } else {
          // No configured password: error dialog, and "" is returned.
          JOptionPane.showMessageDialog(this, 
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.must_set_configure_password"),                     
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.config_password_error_title"), 
                                        JOptionPane.ERROR_MESSAGE);
         Trace.warn("Configuration Password is not set must configure");
     }
    return password;
  }
 
  /**
   * Popup security failure message if rhost is not null
   * 
   * @param rhost the Host that processed the operation
   */
  public void SecurityFailureMessage(FullHost rhost)
  {
    // Does nothing for a null host; otherwise shows the failure message with the host name through
    // IscsiTreeControl.
    if (rhost != null) 
    {
      IscsiTreeControl.instance ().showMessageDialogWithSyncLater(
    		  IscsiTreeControl.instance ().getMainWindow (), 
    		  iSCSIConstants.getMsgString ("iscsi.Password_Failure_Message") + rhost.getHost().getHostName(),
    		  iSCSIConstants.getMsgString ("iscsi.Password_Error"), 
    		  JOptionPane.ERROR_MESSAGE);
    }
  }

  
  /**
   * Setup the desired tree and tab panels according to selected node
   *
   * @param node that was selected
   *
   * @return tab panel set for the node
   */
  private JTabbedPane createTabPanel(iSCSITreeNode node)
  {
    // Builds or refreshes the tab set for a node's type and returns it. Card and port tab sets are
    // the shared instances, created once with change listeners and action bindings and then
    // updated in place; host, target and LUN tab sets are new objects; the config listeners are
    // moved from the prior adapter to this one at the end.
    iSCSITreeNode treeNode = node;

    treeNode.getUserObject();
    JTabbedPane panelSet = null;
    FullHost host = null;
    SuperHBA superHBA = null;
    HBA         adapter = null;
    // debug option
    boolean alwaysCreate = true;

    // Target lists are reloaded on every card, port or device selection, and the updates are full
    // rather than state-only.
    boolean updateTarget = true;
    boolean configStatusChangeOnly = false;
    
    switch (treeNode.getType())
    {

      // The root gets a fresh world tab set each time.
      case iSCSITreeNode.ROOT_NODE:
        panelSet = new iWorldTabs();
        break;

      case iSCSITreeNode.HOST_NODE:
        // With alwaysCreate set, a new iHostTabs is built on every call and any cached one is
        // dropped.
        panelSet = (iHostTabs)m_NodeToTabHash.get(treeNode);

        // create new tabs unless existing ones are not for a live host and alwaysCreate is off
        if (panelSet == null || !((iHostTabs)panelSet).isLiveHost() || alwaysCreate) 
        {
          panelSet = new iHostTabs((FullHost)m_NodeToObjectHash.get(treeNode));
        }
        m_HostTabs = (iHostTabs)panelSet;
        break;
      
     // Card node: the host is its parent. The shared card tabs are created on first use with this
     // window as change listener; on a proto host the action buttons are left unbound.
     case iSCSITreeNode.HBA_NODE:
     case iSCSITreeNode.PROTO_ADAPTER:
        // by default, update target tab
        host = (FullHost)m_NodeToObjectHash.get(treeNode.getParent());
        // Listeners are added only when the shared tab set is created, so each tab switch reaches
        // stateChanged once.
        if (m_HBATabs == null) {
          superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode);
          m_HBATabs = new HBATabs(host, superHBA);
          // Add Config Changed Events Listener
          m_HBATabs.addChangeListener(this);
          if (!(host instanceof iProtoHost)) { 
              m_HBATabs.setHBAOptionsTabActions (m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
              m_HBATabs.setHBAInfoTabActions (m_RefreshAction, m_SaveHBAOptionsAction);
          }
        } else {
          superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode);
          // Updates Only Parameters that may change on this display
          m_HBATabs.update (superHBA, configStatusChangeOnly);
        }
        // The port tabs are prepared from the card's primary port so they exist for later port
        // selections.
        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, superHBA.getPrimaryHBA(), updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          if (!(host instanceof iProtoHost)) { 
              m_PortTabs.setHBAPortOptionsTabActions(m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
              m_PortTabs.setHBAInfoTabActions(m_RefreshAction);
              m_PortTabs.setHBATargetInfoTabActions(m_RefreshAction);
              m_PortTabs.setHBATargetSettingsTabActions(m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
          }
        }
        
        panelSet = m_HBATabs;
        break;
      
     // Port node: the card is the parent and the host the grandparent; both shared tab sets are
     // brought up to date and the port tabs return to single-port mode for this adapter.
     case iSCSITreeNode.PORT_NODE:
        
        host = (FullHost)m_NodeToObjectHash.get(treeNode.getParent().getParent());
        
        superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode.getParent());
        
        adapter = (HBA)m_NodeToObjectHash.get(treeNode);

        if (m_HBATabs == null) {
          m_HBATabs = new HBATabs(host, superHBA);
          // Add Config Changed Events Listener
          m_HBATabs.addChangeListener(this);
          m_HBATabs.setHBAOptionsTabActions (m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
          m_HBATabs.setHBAInfoTabActions (m_RefreshAction, m_SaveHBAOptionsAction);
        } else {
          m_HBATabs.update (superHBA, configStatusChangeOnly);
        }
        
        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, (HBA)m_NodeToObjectHash.get(treeNode), updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          if (!(host instanceof iProtoHost)) { 
              m_PortTabs.setHBAPortOptionsTabActions(m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
              m_PortTabs.setHBAInfoTabActions(m_RefreshAction);
              m_PortTabs.setHBATargetInfoTabActions(m_RefreshAction);
              m_PortTabs.setHBATargetSettingsTabActions(m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
          }
        } else {
          boolean stateStatusDisplayUpdateOnly = false;
          m_PortTabs.update((HBA)m_NodeToObjectHash.get(treeNode), updateTarget, stateStatusDisplayUpdateOnly);
        }

        // set single HBA mode
        m_PortTabs.setSingleHBAMode(adapter);
        // setSingleHBAMode undoes any earlier multi-port mode before the port tabs are shown.
        panelSet = m_PortTabs;
        break;
  
      // Target and drive nodes sit three levels below the host; card and port tabs are updated and
      // a new target tab set is built and returned.
      case iSCSITreeNode.TARGET_NODE:
      case iSCSITreeNode.DRIVE_DEVICE:
      case iSCSITreeNode.PROTO_DRIVE_DEVICE:
        
        host = (FullHost)m_NodeToObjectHash.get(treeNode.getParent().getParent().getParent());
        
        superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode.getParent().getParent());
        
        adapter = (HBA)m_NodeToObjectHash.get(treeNode.getParent());
        
        // A new host tab set is built here too and kept in m_HostTabs.
        m_HostTabs = new iHostTabs(host);

        if (m_HBATabs == null) {
          m_HBATabs = new HBATabs(host, superHBA);
          // Add Config Changed Events Listener
          m_HBATabs.addChangeListener(this);
          m_HBATabs.setHBAOptionsTabActions (m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
          m_HBATabs.setHBAInfoTabActions (m_RefreshAction, m_SaveHBAOptionsAction);
        } else {
          m_HBATabs.update (superHBA, configStatusChangeOnly);
        }

        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, adapter, updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          m_PortTabs.setHBAPortOptionsTabActions (m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
          m_PortTabs.setHBAInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetSettingsTabActions (m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
        } else {
          boolean stateStatusDisplayUpdateOnly = false;
          // Updates Only Parameters that may change on this display
          m_PortTabs.update (adapter, updateTarget, stateStatusDisplayUpdateOnly);
        }
        
        // Target tabs are built new for each selection; updateDisplayTarget caches them in
        // m_NodeToTabHash afterwards.
        panelSet = new iTargetTabs(host, adapter, (Target)m_NodeToObjectHash.get(treeNode));
        m_TargetTabs = (iTargetTabs)panelSet;
        break;
        
      // Enclosure devices follow the same layout as targets; the target tab set is built before
      // the card and port tabs are updated.
      case iSCSITreeNode.SAFTE_DEVICE:
      case iSCSITreeNode.PROTO_SAFTE_DEVICE:
        
        host = (FullHost)m_NodeToObjectHash.get(treeNode.getParent().getParent().getParent());
        
        superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode.getParent().getParent());
        adapter = (HBA)m_NodeToObjectHash.get(treeNode.getParent());
        panelSet = new iTargetTabs(host, adapter, (Target)m_NodeToObjectHash.get(treeNode));
        
        if (m_HBATabs == null) {
          m_HBATabs = new HBATabs(host, superHBA);
          // Add Config Changed Events Listener
          m_HBATabs.addChangeListener(this);
          m_HBATabs.setHBAOptionsTabActions (m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
          m_HBATabs.setHBAInfoTabActions (m_RefreshAction, m_SaveHBAOptionsAction);
        } else {
          m_HBATabs.update (superHBA, configStatusChangeOnly);
        }

        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, adapter, updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          m_PortTabs.setHBAPortOptionsTabActions (m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
          m_PortTabs.setHBAInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetSettingsTabActions (m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
        } else {
          boolean stateStatusDisplayUpdateOnly = false;
          // Updates Only Parameters that may change on this display
          m_PortTabs.update (adapter, updateTarget, stateStatusDisplayUpdateOnly);
        }
        
        m_TargetTabs = (iTargetTabs)panelSet;
        break;
 
      // LUN nodes sit four levels below the host; the target tabs are taken from the cache for the
      // parent target node, so they are null if that target's tabs were never cached.
      case iSCSITreeNode.LUN_NODE:
      case iSCSITreeNode.PROTO_LUN:
        
        host = (FullHost)m_NodeToObjectHash.get(treeNode.getParent().getParent().getParent().getParent());
        
        superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode.getParent().getParent().getParent());
        
        adapter = (HBA)m_NodeToObjectHash.get(treeNode.getParent().getParent());

        if (m_HBATabs == null) {
          m_HBATabs = new HBATabs(host, superHBA);
          // Add Config Changed Events Listener
          m_HBATabs.addChangeListener(this);
          m_HBATabs.setHBAOptionsTabActions (m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
          m_HBATabs.setHBAInfoTabActions (m_RefreshAction, m_SaveHBAOptionsAction);
        } else {
          m_HBATabs.update (superHBA, configStatusChangeOnly);
        }

        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, adapter, updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          m_PortTabs.setHBAPortOptionsTabActions (m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
          m_PortTabs.setHBAInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetSettingsTabActions (m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
        } else {
          boolean stateStatusDisplayUpdateOnly = false;
          // Updates Only Parameters that may change on this display
          m_PortTabs.update (adapter, updateTarget, stateStatusDisplayUpdateOnly);
        }

        Target device = (Target)m_NodeToObjectHash.get(treeNode.getParent());
        // m_TargetTabs may become null here, which the listener update below allows for.
        m_TargetTabs= (iTargetTabs)m_NodeToTabHash.get(treeNode.getParent());
        panelSet = new iLUNTabs(host, adapter, device , (LUN)m_NodeToObjectHash.get(treeNode));
        m_LUNTabs = (iLUNTabs)panelSet;
        break;
        
      // Same as the host case with the live-host test inverted; alwaysCreate still makes it build
      // new tabs on every call.
      case iSCSITreeNode.PROTO_HOST:
        panelSet = (iHostTabs)m_NodeToTabHash.get(treeNode);
        // create new tabs if none exist, the existing ones are for a live host, or alwaysCreate is on
        if (panelSet == null || ((iHostTabs)panelSet).isLiveHost() || alwaysCreate) 
        {
          panelSet = new iHostTabs((FullHost)m_NodeToObjectHash.get(treeNode));
        }

        m_HostTabs = (iHostTabs)panelSet;
        break;
      
      // Multi-port view: collects the distinct adapters of every selected port, with a selected
      // card standing for all its ports, and shows them together in the shared port tabs.
      case iSCSITreeNode.MULTI_ADAPTER:        
        host = null;
        Vector adapters = new Vector();
        
        TreePath[] paths = m_HostTree.getSelectionPaths();
        TreePath pathcheck = null;
        iSCSITreeNode tempnode = null;
        iSCSITreeNode hostnode = null;
        // The selection paths are read again here because the synthetic node passed in has no path
        // of its own.
        if(paths != null)
        {
          for( int i=0; i<paths.length; i++)
          {
            pathcheck = paths[i];
            if(pathcheck != null)
            {
              tempnode = (iSCSITreeNode)pathcheck.getLastPathComponent();
              if(tempnode.getType() == iSCSITreeNode.PORT_NODE || tempnode.getType() == iSCSITreeNode.HBA_NODE )
              {
                iSCSITreeNode [] nodes = null;
                // if we have an adapter card node go down a level
                if(tempnode.getType() == iSCSITreeNode.HBA_NODE )
                {
                  // A card node is turned into the array of its port children so cards and ports
                  // are handled by one loop.
                  nodes = new iSCSITreeNode[tempnode.getChildCount()];
                  for(int j=0; j < tempnode.getChildCount(); j++)
                  {
                    nodes[j] = (iSCSITreeNode)tempnode.getChildAt(j);
                  }
                } // make an array for simplicity
                else{
                  nodes = new iSCSITreeNode[1];
                  nodes[0] = tempnode;
                }
                for( int j=0; j < nodes.length; j++)
                {
                  tempnode = nodes[j];
                  
                  // contains prevents the same adapter being added twice when both a card and one
                  // of its ports are selected.
                  if(!adapters.contains(tempnode.getObject()))
                  {
                    adapters.add(tempnode.getObject());
                  }
                  // The host is taken from the first port: its parent when that holds a FullHost,
                  // else its grandparent.
                  if(host == null)
                  {
                    hostnode = (iSCSITreeNode)tempnode.getParent();
                    if( hostnode.getObject() instanceof FullHost){
                      host = (FullHost)hostnode.getObject();
                    } // host is the parent of the parent
                    else{
                      hostnode = (iSCSITreeNode)tempnode.getParent().getParent();
                      host = (FullHost)hostnode.getObject();
                    }
                  }
                }
              }
            }
          }
        }
        
        // Only created here when no port tabs exist yet; otherwise the shared instance is reused
        // and switched to multi mode.
        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, (HBA)adapters.get(0), updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          m_PortTabs.setHBAPortOptionsTabActions (m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
          m_PortTabs.setHBAInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetSettingsTabActions (m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
        }
        // set multi HBA mode with the collected adapters
        m_PortTabs.setMultiHBAMode(adapters); 
        panelSet = m_PortTabs;
        break;
    }
    
    // Config listeners move from the previously selected card or port to the current adapter;
    // adapter is null for root, host and multi-port selections.
    if (m_HBATabs != null) {
      m_HBATabs.updateConfigListeners(m_PriorSelectedSuperHBA, adapter);
    }
    if (m_PortTabs != null) {
      m_PortTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }
    if (m_TargetTabs != null) {
      m_TargetTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }
    if (m_LUNTabs != null) {
      m_LUNTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }
    return panelSet;
  }

  /**
   * Check for action to be performed when new tuple has been selected.
   * If the selected path differs from the last one and the event is not
   * an internal adjustment, update the display for the new selection.
   *
   * @param e the tree selection event
   */
  public void valueChanged(TreeSelectionEvent e)
  {
    // Runs updateDisplayTarget for a new selection path, skipping events raised while updateHost
    // selects nodes itself and events that repeat the previous path. Exceptions are logged rather
    // than passed to Swing.
    try {
      TreePath currentTreePath = e.getPath();

      // Example: two events for path P in a row run updateDisplayTarget once; the second finds P
      // equal to the remembered path.
      if( this.m_ignoreInternalAdjustmentEvent == false && (m_LastValueChangedTreePath == null || m_LastValueChangedTreePath.equals(currentTreePath) == false ) ) {
        Trace.traceAt(Trace.LEVEL_TRACE, "MainWindow.valueChanged - event: " + e.toString() + "\nCalling Class: " + e.getSource().getClass().getName() + "\nSource toString: " + e.getSource().toString());
        updateDisplayTarget(true);
      } else {
        Trace.traceAt(Trace.LEVEL_TRACE, "IGNORING THIS EVENT: MainWindow.valueChanged - event: " + e.toString() + "\nCalling Class: " + e.getSource().getClass().getName() + "\nSource toString: " + e.getSource().toString());
      }

      // regardless of how we got here, that was the last time we were here with this treepath... regardless of IGNORE
      m_LastValueChangedTreePath = currentTreePath;

    }
    catch (Exception ex) {
      Trace.warn("Error in MainWindow.valueChanged() = " + ex.getMessage());
      ex.printStackTrace();
    }
  }

  /**
   * Locate the selected nodes, save pending tab changes to the model, update the
   * tab panels and enable the appropriate actions.
   */
  public void updateDisplayTarget(boolean saveTabsToModel)
  {
    // Runs after every selection change. It sorts out whether several ports are selected, copies
    // the previous card or port edits into the model, updates the tabs for the new node, enables
    // the actions, and on first display starts the update check, the automatic connect and the
    // configuration wizard offer.
    TreePath path = m_HostTree.getSelectionPath();
    iSCSITreeNode node = null;
    boolean isRoot = false;
    boolean isAdapter = false;
    boolean isPort = false;
    boolean isDevice = false;
    boolean isHost = false;
    boolean isLiveHost = false;
    boolean hasQLDirect = false;
    boolean lastMultiCardsSelected = false;
    String hostType = null;

    iSCSITreeNode hostNode = null;
    iSCSITreeNode superHBANode = null;
    iSCSITreeNode adapterNode = null;
    iSCSITreeNode deviceNode = null;

    // Starts with the host of the first selected path; the multi-selection scan may fill it in
    // from a port when this is null.
    FullHost host = getSelectedFullHost();
    SuperHBA superHBA = null;
    HBA adapter = null;
    Target device = null;
    LUN lun = null;
    boolean isLocalMode = false;

    // Set the Multiadapter selected flag if other nodes besides Adapter
    // are selected in the tree at the same time
    TreePath[] paths = m_HostTree.getSelectionPaths();
    // Multi-selection scan. Only ports of one host can form a multi-port view; any other node
    // type, or a port whose host name differs, sets bClear, and bClear on the last path cuts the
    // selection back to that one path.
    TreePath pathcheck = null;
    Vector adapterSelectedVector = new Vector();
    boolean bClear = false;
    boolean bMultiAdapter = false;
    // Card nodes are expanded to their ports only when more than one path is selected, so a single
    // card selection stays a card view.
    if(paths!=null)
    {
      String selectedChipType = null;
   for(int i=0; i < paths.length; i++)
   {
     pathcheck = paths[i];
     if (pathcheck != null)
     {
      // With several paths selected, a SuperHBA node stands for all of its children
       iSCSITreeNode[] nodes = null;
       node = (iSCSITreeNode)pathcheck.getLastPathComponent();
       if(node.getType() == iSCSITreeNode.HBA_NODE && paths.length > 1)
       {
        nodes = new iSCSITreeNode[node.getChildCount()];
          for (int j = 0; j < node.getChildCount(); j++)
          {
         nodes[j] = (iSCSITreeNode)node.getChildAt(j);
         }
         Trace.traceAt(Trace.LEVEL_TRACE,"getLastPathComponent node is hba "+node.getObject().toString());
       }
       else
       {
        nodes = new iSCSITreeNode[1];
        nodes[0] = node;
       }
       for(int j=0; j < nodes.length; j++)
       {
        node = nodes[j];
       // Any selected node that is not a port rules out the multi-port view.
       if(!(node.getObject() instanceof HBA))
       {
          bClear = true;
          // dont care about any other node but adapter
          bMultiAdapter = false;
       }
          else
          {
           // Check to see that all network interfaces in the same host or not
           if(host == null)
           {
          // The host is found from the port's parent or, failing that, its grandparent.
          hostNode = (iSCSITreeNode)node.getParent();
          if (hostNode.getObject() instanceof Host)
        {
          host = (FullHost)hostNode.getObject();
        }
             else
             {
                hostNode = (iSCSITreeNode)(node.getParent().getParent());
          host = (FullHost)hostNode.getObject();
          }
           }
           else
           {
            // Later ports are compared with the first host by host name, ignoring case.
            FullHost compareHost = null;
            hostNode = (iSCSITreeNode)node.getParent();
            if (hostNode.getObject() instanceof FullHost)
            {
              compareHost = (FullHost)hostNode.getObject();
        }
        else
        {
          hostNode = (iSCSITreeNode)(node.getParent().getParent());
          compareHost = (FullHost)hostNode.getObject();
        }
        if(compareHost == null)
        {
          bMultiAdapter = false;
        }
        else
        {
           // Ports from two different hosts cannot be shown together.
           if (! host.getHost().getHostName().equalsIgnoreCase(compareHost.getHost().getHostName()))
           {
                bClear = true;
              bMultiAdapter = false;
           }
           else
           {
            bMultiAdapter = true;
           }
        }
           }

          // adapterSelectedVector collects distinct adapters; a single adapter is not treated as a
          // multi-port view.
          adapter = (HBA)node.getObject();
        Trace.traceAt(Trace.LEVEL_TRACE,"Selected adapter = "+adapter.getIPAddress().toString());
        if (!adapterSelectedVector.contains(adapter))
        {
          adapterSelectedVector.add(adapter);
        }

          // selectedChipType records the chip model of the first port found in the scan.
          if(selectedChipType == null)
          {
            selectedChipType = adapter.getChipModel();
          }
             else
            {
               bClear = true;
         bMultiAdapter = false;
            }
             // case - only one node selected which is of type adapter
             if(adapterSelectedVector.size() <= 1)
            {
              bMultiAdapter = false;
            }
        }
       }
     }

       // The cut-back happens only at the last path of a multi-selection; clearSelection then
       // setSelectionPath keeps just that path.
       if(paths.length > 1)
       {
        if ((i == paths.length - 1))
        {
          if(bClear == true)
          {
            // This re-selection fires valueChanged again with the new path, which runs this method
            // for the single node.
            m_HostTree.clearSelection();
            m_HostTree.setSelectionPath(pathcheck);
            path = pathcheck;
            bMultiAdapter = false;
            adapterSelectedVector = new Vector();
          }
        }
       }
   }
    }
    // Interface 0 means local mode, used below to disable adapter polling on local hosts.
    if(host != null)
    {
   if(host.getActiveInterface() == 0)
   {
     isLocalMode = true;
   }
    }


    // Issue a Save Changes to Model when selection changes.
    if(((m_ignoreModelSaveHost.size() !=0) && (m_PriorSelectedHBA == null || m_ignoreModelSaveHost.contains(new Integer(m_PriorSelectedHBA.getHost().getHostHashCodeID())))))
    {
   // Reached while a host rebuild is in progress and the prior adapter is null or belongs to a
   // host being rebuilt; the previous tab edits are not copied into the model then.
   if(m_PriorSelectedHBA != null)
   {
        Trace.traceAt(Trace.LEVEL_TRACE, "Skipping update to model, host tree update - "+m_PriorSelectedHBA.getHost().getHostName());
   }
   else
   {
        Trace.traceAt(Trace.LEVEL_TRACE, "Skipping update to model, host tree update");
   }
    }
    else if(m_MultiCardsSelected==false && saveTabsToModel == true && m_PriorSelectedSuperHBA != null && m_PriorSelectedHostNode != null && m_LastNode != null && m_LastNode.getType() == iSCSITreeNode.HBA_NODE)
    {
   // Leaving a card node copies the card tab edits into the model, unless a multi-port view was
   // shown or the caller passed saveTabsToModel false.
   boolean forceSuperHBASave = false;
   saveSuperHBAChangesToModel(m_PriorSelectedSuperHBA, m_PriorSelectedHostNode, forceSuperHBASave);
    }

    // The same rebuild guard is checked again before the port save.
    if(((m_ignoreModelSaveHost.size() !=0) && (m_PriorSelectedHBA == null || m_ignoreModelSaveHost.contains(new Integer(m_PriorSelectedHBA.getHost().getHostHashCodeID())))))
    {
   if(m_PriorSelectedHBA != null)
   {
        Trace.traceAt(Trace.LEVEL_TRACE, "Skipping update to model, host tree update - "+m_PriorSelectedHBA.getHost().getHostName());
   }
   else
   {
        Trace.traceAt(Trace.LEVEL_TRACE, "Skipping update to model, host tree update");
   }
    }
    else if(m_MultiCardsSelected==false && saveTabsToModel == true && m_PriorSelectedHBA != null && m_PriorSelectedHostNode != null && m_LastNode != null && m_LastNode.getType() == iSCSITreeNode.PORT_NODE)
    {
   // Leaving a port node copies the card edits of the port's card first, then the port and target
   // edits, both without forcing.
   boolean forceSuperHBASave = false;
   // Save SuperHBA Changes, Before...
   SuperHBA thisSuperHBA = m_PriorSelectedHBA.getSuperHBA();
   saveSuperHBAChangesToModel(thisSuperHBA, m_PriorSelectedHostNode, forceSuperHBASave);

   boolean forceHBASave = false;
   boolean forceTargetSave = false;
   boolean reIndexTargets = false;
   saveChangesToModel(m_PriorSelectedHBA, m_PriorSelectedHostNode, forceHBASave, forceTargetSave, reIndexTargets);
    }


    // Save this for use when we go to refresh the TAB panel only if necessary.
    lastMultiCardsSelected = m_MultiCardsSelected;

    // The new multi-port state replaces the old one after the saves, which used the old state; the
    // old value is kept to decide on a tab rebuild.
    if(bMultiAdapter==false)
  {
    m_MultiCardsSelected = false;
  }
  else
  {
    m_MultiCardsSelected = true;
  }

    // A null path (nothing selected) clears the status bar and leaves the node type flags false.
    if (path != null)
    {

      node = (iSCSITreeNode)path.getLastPathComponent();
      if(node.getToolTipText()!=null)
      {
        // The status bar shows the node label plus its tool tip, in black.
        setStatusBarText(node.toString()+" "+node.getToolTipText(), 0);
      } else
      {
        setStatusBarText(node.toString(),0);
      }
      // Each node type sets the flags that drive action enabling below and finds its host, card,
      // port, target and LUN by walking up the fixed tree depth.
      switch (node.getType())
      {
      // The root sets only isRoot; with no host, liveHost is later computed as true and the
      // host-only actions are disabled.
      case iSCSITreeNode.ROOT_NODE:
        //Root node type...
        isRoot = true;
        break;
      case iSCSITreeNode.HOST_NODE:
        //Host Node type...
        hostNode = node;
        // A host node records its OS type and counts as a live host.
        if(node != null && node.getObject() != null)
        {
          if (((FullHost)node.getObject()).getHost() != null)
          {
         hostType = ((FullHost)node.getObject()).getHost().getOSType();
          }
        }
        isLiveHost = true;
        isHost = true;
        break;
      case iSCSITreeNode.HBA_NODE:
        //SuperHBA Node type...
        isHost = true;
        isLiveHost = true;
        isAdapter = true;
        isDevice = true;

        // A card node counts as host, adapter and device, so card, port and target saves are all
        // enabled for it; its primary port stands in as the adapter.
        hostNode = (iSCSITreeNode)node.getParent();
        host = (FullHost)hostNode.getObject();
        hostType = host.getHost().getOSType();

        superHBANode = node;
        superHBA = (SuperHBA)m_NodeToObjectHash.get(node);
        HBA tempHBA = null;
        if (superHBA != null)
        {
       tempHBA = superHBA.getPrimaryHBA();
        }
        adapter = tempHBA;

        // The shared card tabs are created here if needed and then updated; caching them for the
        // node lets the later setTabPanel(node, false) reuse them.
        if(m_HBATabs == null)
        {
          m_HBATabs = (HBATabs)createTabPanel(node);
          if (m_HBATabs != null)
          {
            m_NodeToTabHash.put(node, m_HBATabs);
          }
        }
        // Only the card tabs and the primary port's port tabs are updated for a card.
        updateTabs(superHBA,adapter,null,null);

        if (m_HBATabs != null)
        {
          // Caching the shared panel lets setTabPanel find it without building another.
          m_NodeToTabHash.put(node, m_HBATabs);
        }

        break;

      case iSCSITreeNode.PORT_NODE:
        //Adapter Node type...
        isHost = true;
        isLiveHost = true;
        isAdapter = true;
        isPort = true;
        isDevice = true;

        // Port node: host is two levels up, card one level up; the port's HBA comes from the
        // node's own object.
        hostNode = (iSCSITreeNode)(node.getParent().getParent());
        host = (FullHost)hostNode.getObject();
        hostType = host.getHost().getOSType();

        superHBANode = (iSCSITreeNode)node.getParent();
        superHBA = (SuperHBA)m_NodeToObjectHash.get(superHBANode);

        adapterNode = node;
        adapter = (HBA)adapterNode.getObject();

        // As with cards, the shared port tabs are cached for the node after they are updated.
        if(m_PortTabs == null)
        {
          m_PortTabs = (PortTabs)createTabPanel(node);
          if (m_PortTabs != null)
          {
            m_NodeToTabHash.put(node, m_PortTabs);
          }
        }
        updateTabs(null,adapter,null,null);

        if (m_PortTabs != null)
        {
          m_NodeToTabHash.put(node, m_PortTabs);
        }
        break;
      case iSCSITreeNode.TARGET_NODE:
      case iSCSITreeNode.SAFTE_DEVICE:
      case iSCSITreeNode.DRIVE_DEVICE:
      case iSCSITreeNode.TAPE_DEVICE:
      case iSCSITreeNode.CDROM_DEVICE:
        //Device Node type...
        isHost = true;
        isLiveHost = true;
        isAdapter = true;
        isPort = true;
        isDevice = true;

        // Device nodes: host three levels up, card two, port one; fresh target tabs are built by
        // setTabPanel before all tab sets are updated.
        hostNode = (iSCSITreeNode)(node.getParent().getParent().getParent());
        hostType = ((FullHost)hostNode.getObject()).getHost().getOSType();

        superHBANode = (iSCSITreeNode)(node.getParent().getParent());
        superHBA = (SuperHBA)m_NodeToObjectHash.get(superHBANode);

        adapterNode = (iSCSITreeNode)node.getParent();
        adapter = (HBA)m_NodeToObjectHash.get(adapterNode);

        deviceNode = node;
        device = (Target)node.getObject();

        // setTabPanel with reset builds new target tabs, replacing m_TargetTabs, before updateTabs
        // fills them.
        setTabPanel(node, true);
        updateTabs(null,adapter,device,null);

        if (m_TargetTabs != null)
        {
          m_NodeToTabHash.put(node, m_TargetTabs);
        }
        break;
      case iSCSITreeNode.LUN_NODE:
        //LUN Node type...

        isHost = true;
        isLiveHost = true;
        isAdapter = true;
        isPort = true;
        isDevice = true;

        // LUN nodes: host four levels up; setTabPanel builds fresh LUN tabs and updateTabs fills
        // card, port, target and LUN tabs.
        hostNode = (iSCSITreeNode)(node.getParent().getParent().getParent().getParent());
        hostType = ((FullHost)hostNode.getObject()).getHost().getOSType();

        superHBANode = (iSCSITreeNode)(node.getParent().getParent().getParent());
        superHBA = (SuperHBA)m_NodeToObjectHash.get(superHBANode);

        adapterNode = (iSCSITreeNode)(node.getParent().getParent());
        adapter = (HBA)m_NodeToObjectHash.get(adapterNode);

        deviceNode = (iSCSITreeNode)node.getParent();
        device = (Target)m_NodeToObjectHash.get(deviceNode);

        lun = (LUN)node.getObject();

        // As for targets, the LUN tab set is rebuilt and then updated, and cached below for the
        // node.
        setTabPanel(node, true);
        updateTabs(null,adapter,device,lun);

        if (m_LUNTabs != null)
        {
         m_NodeToTabHash.put(node, m_LUNTabs);
        }
        break;
      // A proto host only enables host-level actions; liveHost is false for it, so most save
      // actions are disabled below.
      case iSCSITreeNode.PROTO_HOST:
        isHost = true;
        break;

      // Proto nodes below a proto host set the adapter, port and device flags without building any
      // tabs here.
      case iSCSITreeNode.PROTO_ADAPTER:
      case iSCSITreeNode.PROTO_SAFTE_DEVICE:
      case iSCSITreeNode.PROTO_DRIVE_DEVICE:
      case iSCSITreeNode.PROTO_TAPE_DEVICE:
      case iSCSITreeNode.PROTO_CDROM_DEVICE:
      case iSCSITreeNode.PROTO_LUN:
        isHost = true;
        isAdapter = true;
        isPort = true;
        isDevice = true;
        break;
      default:
        break;
      }
    }
    else
    {
      setStatusBarText("", 0);
    }

    // Multi-selection paths can leave hostNode null; the host object is then used to find it.
    if (hostNode == null && host!=null)
    {
      hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(host);
    }

    // Update Listeners if necessary
    if(m_HBATabs!=null)
    {
      // Config listeners move from the previous card or port to the current adapter, as
      // createTabPanel also does.
      m_HBATabs.updateConfigListeners(m_PriorSelectedSuperHBA, adapter);
    }

    if(m_PortTabs!=null)
    {
      m_PortTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }

    if(m_TargetTabs!=null)
    {
      m_TargetTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }

    if(m_LUNTabs!=null)
    {
      m_LUNTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }

    // The snapshot of this selection; the next call copies its edits into the model before
    // changing the view.
    m_PriorSelectedSuperHBA = superHBA;
    m_PriorSelectedHBA = adapter;
    m_PriorSelectedHostNode = hostNode;
    m_LastNode = node;

    if ((isAdapter) && isLiveHost)
    {
      boolean bAllEnable = true;
      boolean bAllDisabled = true;
      Target[] devices = adapter.getTargetList();
      for (int i = 0; i < devices.length; ++i)
      {
        if (!devices[i].isSelected())
        {
          bAllEnable = false;
        }else{
       bAllDisabled = false;
       }
      }
    }

    // Refresh needs a host or adapter on a live host.
    m_RefreshAction.setEnabled((isHost ||isAdapter) && !(host instanceof iProtoHost));
    // With no host in the selection, host instanceof iProtoHost is false, so liveHost is true.
    boolean liveHost = ! ( host instanceof iProtoHost);

    m_ConfigureWizardAction.setEnabled(liveHost);

    // Enable or disable actions based on the node selection
    if (liveHost == false)
    {
      // A proto host gets every save, refresh, polling, compare and import action disabled, but
      // both disconnect actions enabled.
      m_ResetAction.setEnabled(liveHost);
      m_SaveHBAOptionsAction.setEnabled(liveHost);
      m_SaveHBAPortOptionsAction.setEnabled(liveHost);
      m_SavePortNetworkAction.setEnabled(liveHost);
      m_SaveTargetSettingsAction.setEnabled(liveHost);
      m_RefreshMenuItem.setEnabled(liveHost);
      m_CancelRefreshMenuItem.setEnabled(liveHost);
      m_PollingAdapterAction.setEnabled(liveHost);
      m_PollingHostAction.setEnabled(liveHost);
      m_SaveSerializedHostAction.setEnabled(liveHost);
      m_SaveTextFileHostAction.setEnabled(liveHost);
      m_CompareHostAction.setEnabled(liveHost);
      m_ImportHBAAction.setEnabled(liveHost);
      m_DisconnectAction.setEnabled(true);
      m_DisconnectAllAction.setEnabled(true);
    }
    else
   {
        // If a Host node or a Sub Node is selected then both RefreshMenuItem,
        // CancelRefreshMenuItem, m_DisconnectAction and m_DisconnectAllAction be clickable
     if (isHost == true)
     {
        // On a live host with a host or deeper node selected, the host-level actions are enabled;
        // adapter polling is disabled in local mode and enabled otherwise.
        m_RefreshMenuItem.setEnabled(liveHost);
        m_CancelRefreshMenuItem.setEnabled(liveHost);
     m_PollingHostAction.setEnabled(liveHost);

     m_SaveSerializedHostAction.setEnabled(liveHost);
     m_SaveTextFileHostAction.setEnabled(liveHost);
        m_DisconnectAction.setEnabled(liveHost);
     m_DisconnectAllAction.setEnabled(liveHost);
        m_CompareHostAction.setEnabled(liveHost);
        m_ImportHBAAction.setEnabled(liveHost);

        if(isLocalMode)
        {
          m_PollingAdapterAction.setEnabled(!liveHost);
        }
        else
        {
          m_PollingAdapterAction.setEnabled(liveHost);
        }
     }
     else
     {
        // No host selected on a live tree (for example the root): refresh items, single
        // disconnect, host polling, saves, adapter polling and compare are disabled, while
        // Disconnect All stays enabled.
        m_RefreshMenuItem.setEnabled(!liveHost);
        m_CancelRefreshMenuItem.setEnabled(!liveHost);
        m_DisconnectAction.setEnabled(false);
     m_DisconnectAllAction.setEnabled(liveHost);

        m_PollingHostAction.setEnabled(!liveHost);
        m_SaveSerializedHostAction.setEnabled(!liveHost);
        m_SaveTextFileHostAction.setEnabled(!liveHost);

        m_PollingAdapterAction.setEnabled(!liveHost);
        m_CompareHostAction.setEnabled(!liveHost);
     }

     // Card reset and card save need a card, port or device node.
     if (isAdapter)
     {
          m_ResetAction.setEnabled(true);
          m_SaveHBAOptionsAction.setEnabled(true);
     }
     else
     {
          m_ResetAction.setEnabled(false);
          m_SaveHBAOptionsAction.setEnabled(false);
     }

     // Port saves and import are enabled for a port or deeper node, or for a multi-port view.
     if ((isPort) || (bMultiAdapter == true))
     {
          m_SaveHBAPortOptionsAction.setEnabled(true);
          m_SavePortNetworkAction.setEnabled(true);
          m_ImportHBAAction.setEnabled(true);
     }
     else
     {
          m_SaveHBAPortOptionsAction.setEnabled(false);
          m_SavePortNetworkAction.setEnabled(false);
     }

     // The target save follows the device flag, which card nodes also set.
     if (isDevice)
     {
          m_SaveTargetSettingsAction.setEnabled(true);
     }
     else
     {
          m_SaveTargetSettingsAction.setEnabled(false);
     }
   }

    // The first display with the property on schedules the update check once per session. It also
    // sets m_bDisplayedOnce so the automatic connect waits until the check calls this method
    // again.
    if(!m_bDisplayedOnceUpdates &&  Utilities.getProperty("iscsi.atopen.check.updates", "true").equalsIgnoreCase("true"))
    {
      m_bDisplayedOnceUpdates = true;
      m_bDisplayedOnce = true;


      final String VERSION = IscsiTreeControl.instance().getiSCSIApplicationVersion();

      // The check runs later on the event thread; when there is no update or the user declines, it
      // clears m_bDisplayedOnce and calls this method with saveTabsToModel false, which then opens
      // the connect dialog.
      SwingUtilities.invokeLater(new CheckForUpdatesAvailableFirstTime(VERSION));
    } // end if-else we've already displayed once or not is enabled...


    final String STR_TRUE = iSCSIConstants.getExtString("iscsi.stringconstant.true");

    // Broadcast auto-connect takes over connecting, so the connect dialog is not opened when it is
    // on.
    final boolean BROADCAST_NODE_AUTO_CONNECT = (Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).
                                                 equalsIgnoreCase(STR_TRUE));

    // The connect dialog opens at most once per m_bDisplayedOnce cycle, only when auto-connect is
    // on and the platform is not ppc64.
    if(!m_bDisplayedOnce && !BROADCAST_NODE_AUTO_CONNECT
       && Utilities.getProperty("iscsi.atopen.auto.connect", "true").equalsIgnoreCase("true")
   // Bypassed on PowerPC-64 systems.
   && (!(iSCSIConstants.getProperty("os.arch", "")).equalsIgnoreCase("ppc64")) )
    {
      m_bDisplayedOnce = true;
      // Posted non-modal through ConnectRunnable, which waits until the main frame is visible and
      // the splash window gone.
      SwingUtilities.invokeLater(new ConnectRunnable(m_hbaConnect, false));
    } // end if we've already displayed once or not is enabled...


    // A port node, or leaving a multi-port view, rebuilds the tab panel; other nodes reuse their
    // cached tab set.
    if(bMultiAdapter==false)
    {
      // Refresh the TAB panel only when necessary
      if(node != null && (lastMultiCardsSelected || node.getType() == iSCSITreeNode.PORT_NODE))
      {
      setTabPanel(node, true);
      }
      else   // Otherwise, switch the TAB components only
      {
      setTabPanel(node, false);
      }
    }
    else
    {
      // The synthetic multi-adapter node is made once and reused; its tab set is always rebuilt so
      // createTabPanel gathers the current selection.
      if (m_MultiAdapter == null)
      {
        m_MultiAdapter = new iSCSITreeNode(null, 19, null, false);
      }
      setTabPanel(m_MultiAdapter, true);
    }

    // Offer to configure the host if it has unconfigured HBAs
  if (host != null && hostNode != null && host.getHost() != null)
    {
      // The wizard offer runs once per host: the host's check flag is cleared before the dialog is
      // shown.
      if (host.getHost().isUnconfigCheckNeeded())
      {
        if (host.getHost().hasUnconfiguredHbas())
        {
      final String PROPERTY_NAME = iSCSIConstants.getExtString("iscsi.config.wizard.property.check");
          // The wizard check property is set to true by the constructor; the offer is skipped
          // while it is anything else.
          if ("true".equalsIgnoreCase(Utilities.getProperty(PROPERTY_NAME, "false")))
          {
            host.getHost().setUnconfigCheckNeeded(false);

            Runnable confirmConfig = new AddConfigureConfirm(hostNode);

            // On the event thread the confirmation runs at once; elsewhere it is posted to run
            // later.
            if (SwingUtilities.isEventDispatchThread())
            {
              confirmConfig.run();
            }
            else
            {
              try
              {
                SwingUtilities.invokeLater(confirmConfig);
              }
              catch (Exception ex)
              {
                Trace.warn("Skipped Confirm Config for Host:  " + host.getHost().getHostName() + ".  Exception:  " + ex.toString() + ".");
              }
            }
          }
        } // end has unconfigured hbas...
      }
    } // end if we have a fullHost and a host node....

  }

	/**
	 * Carries a setTabPanel call onto the event thread when setTabPanel is entered from another
	 * thread.
	 */
	private class SetTabPanelRunnable implements Runnable
	{
		iSCSITreeNode m_Node;
		boolean m_ResetPanel;

		public SetTabPanelRunnable(iSCSITreeNode node, boolean resetPanel)
		{
			m_Node = node;
			m_ResetPanel = resetPanel;
		}

		public void run()
		{
			try
			{
				MainWindow.this.setTabPanel(m_Node, m_ResetPanel);
			}
			catch(Exception ex)
			{
				Trace.warn("Exception in SetTabRunnable; "+ex.getMessage());
				ex.printStackTrace();
			}
		}
	}

	/************************************************
	 * updateTabs
	 ************************************************/
	private void updateTabs(SuperHBA superHBA, HBA adapter, Target target, LUN lun) {

		// Updates each tab set the arguments allow: card tabs from the given card or the adapter's
		// card, port tabs with targets when an adapter is given, and target and LUN tabs when
		// those are given too.
		if (m_HBATabs != null && (superHBA != null || adapter != null && adapter.getSuperHBA() != null)) {

			SuperHBA thisSuperHBA = superHBA;
			if (thisSuperHBA == null) {
				thisSuperHBA = adapter.getSuperHBA();
			}

			updateHBATabs(thisSuperHBA,m_HBATabs);
		}

		// Port tabs always reload target data on this path.
		if (m_PortTabs != null && adapter != null) {
			boolean updateTargetData = true;
			updatePortTabs(adapter, m_PortTabs,updateTargetData);
		}

		// Target tabs need both the adapter and the target.
		if (adapter!=null && target!=null) {
			updateTargetTabs(adapter, target);
		}
		
		if (adapter!=null && target!=null && lun!=null) {
			updateLUNTabs(adapter, target, lun);
		}
	}

	/****************************************
	 * Restore the selected Port Tab
	 *****************************************/
	public void updatePortTabSelection(iSCSITreeNode node) {
		// Re-selects the remembered port tab by index after the panel is rebuilt; the bounds test
		// guards against a panel with fewer tabs, and a non-port node leaves the tabs alone.
		if (node != null && node.getType() == iSCSITreeNode.PORT_NODE  && m_PortTabs != null && m_SelectedPortTabIndex >= 0 && m_SelectedPortTabIndex < m_PortTabs.getTabCount()) {
   			 m_SelectedPortTab = m_PortTabs.getComponentAt(m_SelectedPortTabIndex);
   			 if (m_SelectedPortTab != null) {
   			 	 m_PortTabs.setSelectedComponent(m_SelectedPortTab);
   			 }
   		 }
		
		// The target sub-tab is restored after the port tab.
		updatePortTargetTabSelection(node);
	}

	/****************************************
	 * Restore the selected Target Tab
	 *****************************************/
	public void updatePortTargetTabSelection(iSCSITreeNode node) {
		// Same index restore for the target sub-tabs of the port panel.
		if (node != null && node.getType() == iSCSITreeNode.PORT_NODE  && m_PortTabs != null && m_SelectedTargetTabIndex >= 0 && m_SelectedTargetTabIndex < m_PortTabs.getTargetsTabs().getTabCount()) {
   			 m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getComponentAt(m_SelectedTargetTabIndex);
   			 if (m_SelectedPortTab != null) {
   			 	 m_PortTabs.getTargetsTabs().setSelectedComponent(m_SelectedTargetTab);
   			 }
   		 }
	}

	/****************************************
	 * Restore the selected HBA Tab
	 *****************************************/
	public void updateHBATabSelection(iSCSITreeNode node) {
		 // Re-selects the remembered card tab by index when a card node is shown, within the
		 // current tab count.
		 if (node != null && node.getType() == iSCSITreeNode.HBA_NODE  && m_HBATabs != null && m_SelectedHBATabIndex >= 0 && m_SelectedHBATabIndex < m_HBATabs.getTabCount()) {
   			 m_SelectedHBATab = m_HBATabs.getComponentAt(m_SelectedHBATabIndex);
   			 if (m_SelectedHBATab != null) {
   			 	 m_HBATabs.setSelectedComponent(m_SelectedHBATab);
   			 }
   		 }
	}

	/************************************************
	 * exitApp
	 ************************************************/
	public void exitApp() {
		// Shutdown sequence: marks the application as not ready to shut down, makes saves wait and
		// turns on the save warnings, disconnects every host, then marks it ready. It does not end
		// the JVM.
		int result = 1;

		// m_Exit is set before the disconnects start.
		m_Exit = true;
		IscsiTreeControl.instance().setShutdownReady(false);
		IscsiTreeControl.instance().set_waitForSave(true);
		IscsiTreeControl.instance().setDisableHBASaveWarnings(false);

		// disconnect from all hosts
		disconnectFromAllHosts();

		// Set after every hostDisconnected call has returned.
		IscsiTreeControl.instance().setShutdownReady(true);
	}

	/************************************************
	 * disconnectFromAllHosts
	 ************************************************/
	public void disconnectFromAllHosts() {
		//traverse the JTree nodes in search of hosts
		iSCSITreeNode tempNode = null;
		// Goes through every node key in the node-to-object map and disconnects each host node's
		// FullHost through IscsiTreeControl.
		Enumeration currentNodes = m_NodeToObjectHash.keys();
		while (currentNodes.hasMoreElements()) {
			tempNode = (iSCSITreeNode)currentNodes.nextElement();
			if (tempNode != null) {
				Trace.traceAt(Trace.LEVEL_MEM, "ISCSI Node,Type: "+tempNode.getName()+", "+tempNode.getType());
				if (tempNode.getType() == iSCSITreeNode.HOST_NODE) {

					// The FullHost comes from the node itself, not from the map value.
					IscsiTreeControl.instance().hostDisconnected((FullHost)tempNode.getObject());

	            }
			}
		}
	}

	/************************************************
	 * RefreshFromHost
	 ************************************************/
	public void RefreshFromHost() {
		// Refreshes the host of the current selection through a throwaway RefreshAction, without
		// that action's synchronized handler.
		RefreshAction rAction = new RefreshAction();
		rAction.refreshHost();
	}

	/************************************************
	 * checkAllHBASaved
	 ************************************************/
	public void checkAllHBASaved(iSCSITreeNode hostNode, boolean waitForSave) {

		// For a live host before shutdown: copies the last shown adapter's tab edits into the
		// model, exports the send targets and discovered targets, and then asks per changed
		// adapter whether to write it to firmware.
		FullHost fhost = (FullHost) hostNode.getObject();

		// Proto hosts hold nothing unsaved, so they are skipped.
		if (fhost instanceof iProtoHost) {
			// nothing to do, as only deal with host in this routine to check for
			// unsaved changes
		} else {
		
		// call saveChangesToModel to ensure that any data on the gui/display tabs for the last adapter selected was saved before
		// checking for adapters with changes
		try {
			 // A card selection has no port in m_PriorSelectedHBA, so the card's primary port
			 // stands in.
			 if (m_PriorSelectedHBA == null && m_PriorSelectedSuperHBA != null) {
				  m_PriorSelectedHBA = m_PriorSelectedSuperHBA.getPrimaryHBA();
			 }
			 
			 // The tab edits are copied only when the last node was a card or port; targets are
			 // re-indexed on this path.
			 if (m_PriorSelectedHBA != null && m_PriorSelectedHostNode != null && m_LastNode != null && (m_LastNode.getType() == iSCSITreeNode.PORT_NODE || m_LastNode.getType() == iSCSITreeNode.HBA_NODE)) {
				  // save the items on the gui to the model
				  boolean forceHBASave = false;
				  boolean forceTargetSave = false;
				  boolean reIndexTargets = true;
				  saveChangesToModel(m_PriorSelectedHBA, m_PriorSelectedHostNode, forceHBASave, forceTargetSave, reIndexTargets);
			 }
			 
	 	} catch (Exception e1) {
	 		Trace.warn("Error saving info to model on exit - "+e1.getMessage());
	 		e1.printStackTrace();
	 	}

 		// ensure send targets are exported to system
		 	fhost.exportSendTargets();
		 	// The exports run before the per-adapter questions, whether or not anything changed.
		 	fhost.exporttDiscoveredTargets();

		    int result = 0;

	        if ((hostNode != null) && (hostNode.getType() == iSCSITreeNode.HOST_NODE) && (fhost != null)) {
	          	// Adapters are checked only for a local host (interface 0) or a remote host with
	          	// an active RPC connection.
	          	if ((fhost.getActiveInterface() == 0) || (fhost.getRpcHost().isRpcConnectionActive()) ) {
	           		HBA hbalist[] = fhost.getHost().getHBAList();

	           		if( (hbalist != null) && (hostNode != null) ) {

	           			boolean savedHBAinfo = false;
	           			// Each adapter is handled in its own try, so one failing save does not
	           			// stop the others.
	           			for( int ii=0; ii<hbalist.length; ii++ ) {
	           				try {
	           					boolean hbaOptionChanged = hbalist[ii].getGuiSettingsChanged();
	           					boolean targetsChanged = hbalist[ii].getTargetSettingsChanged();

	           					// force the message to show all of the time if at least one change
		           				boolean forceMessage = true;
		           				boolean saveACB = false;
		           				// forceMessage makes the warning appear for every changed adapter.
		           				if (hbaOptionChanged || targetsChanged) { // changes were made to the hba or the targets
		           					result = IscsiTreeControl.instance().showSaveWarning(hbalist[ii],fhost,!hbaOptionChanged,forceMessage);

		           					// A confirmed save writes the full adapter settings when
		           					// options changed, else only the targets; any other answer
		           					// leaves that adapter unsaved.
		           					if(result == 0) {
		           						if (hbaOptionChanged) {
		           							setStatusBarText("Saving HBA & Target Data to host - "+fhost.getHost().getHostName()+", HBA - "+hbalist[ii].getNodeInfo().getiSCSIName(),2);
		           							saveChangesToFW(hbalist[ii], fhost, waitForSave, saveACB);
		           						} else { // targets changed, but not hba options
		           							saveDDBsToFW(hbalist[ii], waitForSave);
		           							setStatusBarText("Saving Target Data to host - "+fhost.getHost().getHostName()+", HBA - "+hbalist[ii].getNodeInfo().getiSCSIName(),2);
		           						}
		           					}
		           				}
	           				} catch (Exception e2) {
	           					Trace.warn("Error saving hba data on exit - "+e2.getMessage());
	           					e2.printStackTrace();
	           				}
	           			}
	           		}
	           	}
	        }

		}

	}

	/************************************************
	 * actionPerformed - ActionListener Event Handler
	 ************************************************/
	public void actionPerformed(ActionEvent e) {
		// Serves the Exit menu item: shuts IscsiTreeControl down, then ends the JVM with status 0.
		IscsiTreeControl.instance().shutdown();
		System.exit(0);
	}

	/************************************************
	 * windowClosing
	 ************************************************/
	public void windowClosing(WindowEvent e) {
		// Closing the window runs the disconnect sequence of exitApp.
		exitApp();
	}

	public void windowClosed(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
	public void windowActivated(WindowEvent e) {
	}

	public JTree getTree() {
		return m_HostTree;
	}

	public JToolBar getToolBar() {
		return m_ToolBar;
	}

	public JMenuBar getAppMenuBar() {
		return m_MenuBar;
	}

	public JLabel getStatusBar() {
		return m_StatusBar;
	}

	/**
	 * The application name used as the window title.
	 */
	public String getAppTitle() {
		return iSCSIConstants.ISCSI_APP_NAME;
	}

	/************************************************
	 * createToolBar
	 ************************************************/
	private JToolBar createToolBar() {

		// Toolbar with the Connect button, an optional Refresh button, glue, and the vendor logo
		// on the right.
		JToolBar toolBar = new JToolBar();

		// Quickconnect button
		JButton connectButton = null;
		// Create QuickConnect button from the connect action.
		connectButton = m_ConnectAction.createButton();
		toolBar.add(connectButton);
		// Replacing the border with an empty one of the same insets keeps the button's size but
		// draws no border.
		EmptyBorder ConnectBorder = new EmptyBorder(connectButton.getBorder().getBorderInsets(connectButton));
		connectButton.setBorder(ConnectBorder);

		JButton refreshButton = null;

		// The Refresh button is added only when its property is "true" ignoring case; it uses the
		// shared m_RefreshAction so it follows the same enabling.
		if (Utilities.getProperty("iscsi.refresh.button.enable").equalsIgnoreCase("true")) {
			refreshButton = toolBar.add(m_RefreshAction);
			refreshButton.setRequestFocusEnabled(false);
	 		refreshButton.setMargin(new Insets(2, 2, 2, 2));
			// The disabled image is the normal icon and the full image appears on rollover.
			refreshButton.setIcon(SkinConstants.REFRESH_DISABLE_IMAGE);
			refreshButton.setRolloverIcon(SkinConstants.REFRESH_IMAGE);
			RolloverListener refreshRoll = new RolloverListener(refreshButton);
			refreshButton.addMouseListener(refreshRoll);
			refreshButton.setAlignmentY(0.5f);
			refreshButton.setText(iSCSIConstants.getExtString("iscsi.main.refresh.button"));
		}

 		// The connect button's preferred size is fixed and then given to the refresh button, so
 		// both have the same size.
 		Dimension dim = null;
 		dim = connectButton.getPreferredSize();
 		connectButton.setPreferredSize(dim);


		if (refreshButton != null && dim == null) {
			dim = refreshButton.getPreferredSize();
		}

		if (refreshButton != null) {
			refreshButton.setPreferredSize(dim);
		}
		// Glue takes the spare width so the logo sits at the right end.
		toolBar.add(Box.createGlue());

		// Vendor logo
		RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
		// The logo opens the vendor home page configured in the skin, with a built-in fallback.
		logo.addActionListener(new LogoAction(SkinConstants.getString("iscsi.main.application.about.vendorhome",
				"http://www.vendor.example")));
		logo.setAlignmentY(0.5f);
		toolBar.add(logo);
		
		return toolBar;
	}

	/****************************************
	 * Set Split Pane
	 *****************************************/
	public void setTarget(JSplitPane jsp) {
		// Must be set before setTabPanel runs, because setTabPanel reads the split pane's left and
		// right components.
		m_splitPane = jsp;

	}

	/****************************************
	 * Set Target Tab Panel
	 *****************************************/
	public void setTabPanel(iSCSITreeNode node, boolean resetPanel) {
		// Performing Swing operations outside of the Swing Thread can produce
		// intermittent errors (NullPointer Exceptions on Windows)
		//
		// The exceptions occur beneath setVisible(true) where a KeyboardManager
		// is attempting to be applied to the container, which is being setVisible,
		// and the Win scenario subsequently fails. FYI, KeyboardManager is *not* Swing
		// thread-safe.
		//
		if (!SwingUtilities.isEventDispatchThread()) {
			String message = "MainWindow.setTabPanel() has not been called from the Swing EventDispatchThread()";
			Trace.warn("*** " + message + "??");
			Trace.warn("*** Placing setTabPanel() on the Swing Thread.");
			try {
				throw (new Exception(message)); // for stack trace
			} catch (Exception excep) {
				excep.printStackTrace();
			}

			// Re-run this routine in the Swing Event Dispatch Thread...
			try {
				// invokeAndWait blocks the caller until the event thread has shown the panel, so
				// callers still find the panel in place when this returns.
				SwingUtilities.invokeAndWait(new SetTabPanelRunnable(node, resetPanel));
			} catch (Exception excep) {
				excep.printStackTrace();
			}
			// And return since the newly Swing Thread call will proceed
			// past all the setVisible() components.
			//
			return;
		}

		// Finds the tab set for the node (cached, or built by createTabPanel), restores the card
		// tab, and puts the set in the right side of the split pane when the tree tab is the one
		// showing.
		JComponent panelSet = new JPanel();

		if (node != null) {
			// resetPanel drops the cached set so createTabPanel builds a new one; otherwise the
			// cached set is reused and built only when missing.
			if (resetPanel) {
				panelSet = null;
				m_NodeToTabHash.remove(node);
			} else {
				panelSet = (JTabbedPane)m_NodeToTabHash.get(node);
			}
			// A newly built set is cached for the node, so a later call with resetPanel false
			// reuses it.
			if (panelSet == null) {
				panelSet = createTabPanel(node);
				if (panelSet != null) {
					m_NodeToTabHash.put(node, panelSet);
				}
			}
		} else {

			// A null node shows the world tabs when the root is visible, else a blank panel.
			if(SkinConstants.getBoolean("show.root.tree.node", false)) {
				panelSet = m_WorldTabs;
			} else {
				panelSet = m_BlankPanel;
				Trace.warn("*** null iSCSI Node, Setting Blank Panel In Result Tab Panel");
			}
		}

		Trace.traceAt(Trace.LEVEL_TRACE, " Node2Tab Hash Size:" + m_NodeToTabHash.size());

		// Restore the previously selected HBA tab
 		updateHBATabSelection(node);

 		// Allow exceptions to bubble up

 		JTabbedPane tabs = (JTabbedPane)m_splitPane.getLeftComponent();

 		// The right side is changed only when the left tab pane's selected title equals the tree's
 		// name, that is, while the tree tab is showing.
 		if( (tabs != null) && 
 				(tabs.getTitleAt(tabs.getSelectedIndex()).equalsIgnoreCase(IscsiTreeControl.instance().getTreeName())) ) {

			// Nothing is swapped when the panel is already shown; updateDisplayTarget can call
			// this twice for one target node, and the second call finds the same panel.
			if (m_splitPane != null && panelSet != null && m_splitPane.getRightComponent() != panelSet)
			{
			    // Only place panel into container if it is a different panel than what is
			    // currently there...
			    //
			    int iDivLocation = m_splitPane.getDividerLocation();
			    // A divider at 0 or less means the pane has not been laid out yet, so 160 pixels
			    // is used.
			    if (iDivLocation <= 0)
			    {
				iDivLocation = 160;
			    }

			    // Setting the right component can move the divider, so the old position is
			    // restored afterwards.
			    m_splitPane.setRightComponent(panelSet);
			    m_splitPane.setDividerLocation(iDivLocation);
			    iDivLocation = m_splitPane.getDividerLocation();

			    // Revalidate the frame so the whole screen is updated
			    //
			    MainFrame.instance().validate();
			}

 		}
	}

	/****************************************
	 * HashMap functions - Used for Node<->Obj Hash set and remove operations
	 *****************************************/
	public void put_NodeToObjectHash(Object key, Object value) {
		// Accessors for the three maps. Entries added through them must be removed through them
		// too, because clearHostNode removes only the nodes below a host.
		m_NodeToObjectHash.put(key, value);
	}

	public Object get_NodeToObjectHash(Object obj) {
		return m_NodeToObjectHash.get(obj);
	}

	public Object remove_NodeToObjectHash(Object obj) {
		return m_NodeToObjectHash.remove(obj);
	}

	public void put_ObjectToNodeHash(Object key, Object value) {
		m_ObjectToNodeHash.put(key, value);
	}

	public Object get_ObjectToNodeHash(Object obj) {
		return m_ObjectToNodeHash.get(obj);
	}

	public Object remove_ObjectToNodeHash(Object obj) {
		return m_ObjectToNodeHash.remove(obj);
	}

	/****************************************
	 * HashMap functions - Used for Node2Tab Panel operations
	 *****************************************/
	public void put_NodeToTabHash(Object key, Object value) {
		m_NodeToTabHash.put(key, value);
	}

	public Object get_NodeToTabHash(Object obj) {
		return m_NodeToTabHash.get(obj);
	}

	public Object remove_NodeToTabHash(Object obj) {
		return m_NodeToTabHash.remove(obj);
	}

	/**
	 * toggledTreePreferenceValue, returns the tree naming option other than the specified one.
	 *
	 * @param  specifiedValue the current tree naming option
	 *
	 * @return the other tree naming option
	 */
	public synchronized String toggledTreePreferenceValue(String specifiedValue) {
 
		// Returns the naming option other than the one given; any value that is not the name
		// option maps to the name option. For example the alias option gives the name option, and
		// an unknown string also gives the name option.
		String otherValue = null;

		if (specifiedValue.equalsIgnoreCase(PREFERENCE_TREE_NAMING_NAME_OPTION)) {
			otherValue = PREFERENCE_TREE_NAMING_ALIAS_OPTION;
		} else {
			otherValue = PREFERENCE_TREE_NAMING_NAME_OPTION;
		}

		return otherValue;
	}

	/**
	 * updateTreeNaming, Update the tree for preference changes.
	 * @param newValue the new tree naming option
	 */
	public synchronized void updateTreeNaming(String newValue) {

		// Stores the new naming preference, relabels the toggle menu item and button with the
		// option it would switch to next, and rebuilds every host so the tree labels use the new
		// naming.
		JMenuItem menuItem = m_TreeNamingToggleAction.getMenuItem();
		JButton buttonItem = m_TreeNamingToggleAction.getButtonItem();

		// The preference is stored before the hosts are rebuilt because updateHostNode reads it.
		Preferences.setTreeNamingPref(newValue);

		// The label names the opposite option, since pressing the toggle again would switch to it.
		String updateText = PREFERENCE_TREE_NAMING_ACTION_PREFIX + toggledTreePreferenceValue(newValue);

		Trace.traceAt(Trace.LEVEL_TRACE, "Tree Pop-up Text: " + updateText);

		if (menuItem != null) {
			menuItem.setText(updateText);
			menuItem.setToolTipText(updateText);
		}
		
		if (buttonItem != null) {
			buttonItem.setText(updateText);
			buttonItem.setToolTipText(updateText);
		}

		// Runs updateHost for each host, so it belongs on the event thread like updateHost.
		updateAllHosts();

	}
	
	/************************************************
	 * getFullHostList, parse the tree for all of the hosts and return a list of 
	 * the full host entries that exist
	 ************************************************/
	public ArrayList getFullHostList() {
		
		// Collects the FullHost of every host node whose Host is present. The order follows the
		// hashtable's keys, which has no defined order.
		ArrayList fullHostList = new ArrayList();
		FullHost thisRHost = null;
		
		iSCSITreeNode tempNode = null;
		Enumeration currentNodes = m_NodeToObjectHash.keys();
		while (currentNodes.hasMoreElements()) {
			tempNode = (iSCSITreeNode)currentNodes.nextElement();
			if (tempNode != null && tempNode.getType() == iSCSITreeNode.HOST_NODE) {
				thisRHost = (FullHost) tempNode.getObject();
				if (thisRHost != null && thisRHost.getHost() != null) {
					// add full host to list
					fullHostList.add(thisRHost);
				}
			}
		}		
		
		return fullHostList;
	}
	
	/************************************************
	 * getFullHBAList, parse the fullHostList and add each HBA to a HBA array that is 
	 * returned to the caller
	 ************************************************/
	public HBA[] getFullHBAList(ArrayList hostList) {
		
		// Flattens the ports of every live host in the list into one array, skipping proto hosts.
		// A null or empty list gives an empty array.
		HBA[] hbaList = null;
		
		int numFullHosts = 0;
		if (hostList != null && hostList.size() > 0) {
		   numFullHosts = hostList.size();
		}
		if (numFullHosts > 0) {
			FullHost thisFullHost = null;
			Host thisHost = null;
			int numTotalHBAs = 0;
			
			// figure out how much space is needed for HBA array
			for (int ifHost = 0; ifHost < numFullHosts; ifHost++) {
				thisFullHost = (FullHost) hostList.get(ifHost);
				if (thisFullHost != null && thisFullHost.getHost() != null) {
					// only process live hosts, not proto hosts
					boolean liveHost = !(thisFullHost instanceof iProtoHost);
					if (liveHost) {
						// First pass sizes the array from each live host's HBA count; for hosts
						// with 2 and 3 ports the array holds 5.
						numTotalHBAs = numTotalHBAs + thisFullHost.getHost().getHBACount();
					}
				}
			}
			
			// Second pass copies from the port lists, capped at the counted size so a list longer
			// than its count cannot overflow; a shorter list leaves the trailing slots null.
			hbaList = new HBA[numTotalHBAs];
			
			// add all hbas from the full hosts to the list
			int currentHBAIndex = 0;
			for (int ifHost = 0; ifHost < numFullHosts; ifHost++) {
				thisFullHost = (FullHost) hostList.get(ifHost);
				if (thisFullHost != null && thisFullHost.getHost() != null) {
					// only process live hosts, not proto hosts
					boolean liveHost = !(thisFullHost instanceof iProtoHost);
					if (liveHost) {
						thisHost = thisFullHost.getHost();
						HBA[] hostHBAs = thisHost.getHBAList();
						if (hostHBAs != null && hostHBAs.length > 0) {
						 	for (int ii=0;ii<hostHBAs.length;ii++) {
						 		if (currentHBAIndex < numTotalHBAs) {
						 			hbaList[currentHBAIndex++] = hostHBAs[ii];
						 		}
						 	}
						}
					}
				}
			}
		} else {
			// Empty array rather than null, so callers can loop without a null test.
			hbaList = new HBA[0]; // blank list
		}
		
		return hbaList;
	}

	/**
	 * updateAllHosts, Refresh the display of every host in the tree.
	 */
	public synchronized void updateAllHosts() {
		// Rebuilds every host in the tree through updateHost with newHost false, which keeps the
		// selection on the same relative position.
		FullHost thisRHost = null;
		iSCSITreeNode tempNode = null;
		Enumeration currentNodes = m_NodeToObjectHash.keys();
		while (currentNodes.hasMoreElements()) {
			tempNode = (iSCSITreeNode)currentNodes.nextElement();
			if (tempNode != null && tempNode.getType() == iSCSITreeNode.HOST_NODE) {
				Trace.traceAt(Trace.LEVEL_MEM, "ISCSI Node,Type: "+tempNode.getName()+", "+tempNode.getType());
	            thisRHost = (FullHost) tempNode.getObject();
	            if (thisRHost != null && thisRHost.getHost() != null) {
	            	// Hosts whose FullHost or Host is missing are skipped.
	            	updateHost(thisRHost.getHost(),false);
	            }
			}
		}
	}
	
    /***********************************************************************************************************
    ** Public Methods
    ***********************************************************************************************************/  
	/************************************************************************
	* Method Name:	hostDisconnectOnEventThread( FullHost )
	*
	* @param	FullHost - full host object associated to the host
	*
	* @return	void
	*
	* Description:	Disconnects the host directly when in the event thread, otherwise
	* 				posts the disconnect to the event thread
	*
	************************************************************************/
	public void hostDisconnectOnEventThread( FullHost fhost ) {
		// Disconnects at once when called on the event thread; from any other thread it posts the
		// disconnect and returns without waiting.
		try {
			String threadName = Thread.currentThread().getName();
			Trace.warn("\n\nhostDisconnectOnEventThread\nThread=\"" + threadName + "\"\n\n");

			if(SwingUtilities.isEventDispatchThread()) {
				Trace.traceAt(Trace.LEVEL_COM, "Start Disconnect Host ON EVENT THREAD");
				hostDisconnectRequireEventThread(fhost);
				Trace.traceAt(Trace.LEVEL_COM, "Finished Disconnect Host ON EVENT THREAD");
			} else {
				// The runnable performs the same disconnect later on the event thread.
				SwingUtilities.invokeLater(new disconnectHostRunnable(fhost));
			}	
		} catch( Exception e ) {
			Trace.warn("Error in IscsiTreeControl.showMessageDialogWithSyncLater - " + e.getMessage());
		}
	}
	
	/************************************************************************
	* Class Name:	disconnectHostRunnable
	*
	* Description:	Disconnects a host on the event thread
	************************************************************************/
	private class disconnectHostRunnable implements Runnable {
		/*********************************************************************
		* Global Variables
		*********************************************************************/
		private FullHost m_Fhost 					= null;

		/*********************************************************************
		* Constructor
		*********************************************************************/
		public disconnectHostRunnable( FullHost fhost ) {
			m_Fhost = fhost;
		}
		
		/*********************************************************************
		* Method:				run
		*
		* Description:		disconnects the host 
		*********************************************************************/
		public void run( ) {
			Trace.traceAt(Trace.LEVEL_COM, "Start Disconnect Host with Thread Sync");
			// Runs the disconnect on the event thread with the host captured when posted.
			hostDisconnectRequireEventThread(m_Fhost);
			Trace.traceAt(Trace.LEVEL_COM, "Finished with  Disconnect Host e with Thread Sync");
		}
	}
  
	/**
	 * Marks the host as disconnecting, stops its poll thread, starts a thread to stop the host,
	 * and moves it from the connected list to the deleted list. A null host shows an error dialog.
	 */
	public void hostDisconnectRequireEventThread( FullHost fhost ) {
		try {
			// The disconnecting flag is set first so other code sees the host as going away before
			// its threads stop.
			if( fhost != null ) {
				//Signals that host is being explicitly disconnected
				fhost.setHostDisconnecting(true);
				fhost.stopPollThread();
				Trace.traceAt(Trace.LEVEL_COM, "Stopping Host Thread.");
				// Stopping the host runs on its own thread, so this event-thread call does not
				// wait for it.
				iStopHostThread istop = new iStopHostThread(fhost);
				istop.start();
				//Remove from the connected list	
				Trace.traceAt(Trace.LEVEL_COM, "Removing Connection.");
				// The connection registry is updated right after the stop thread starts, before
				// the host has finished stopping.
				m_Connections.removeConnected(fhost);
				Trace.traceAt(Trace.LEVEL_COM, "Added To The Deleted Host.");
				m_Connections.addDeleted(fhost);
			} else {
				// A null host means the node had no FullHost mapped; the user gets the
				// invalid-node message.
				JOptionPane.showMessageDialog( MainFrame.instance(),
							iSCSIConstants.getMsgString("iscsi.mainwindow.invalid_host_node"),
							iSCSIConstants.getMsgString("iscsi.mainwindow.disconnect_error"),
							JOptionPane.ERROR_MESSAGE);
			}
		} catch( Exception ex ) {
			Trace.warn("Error in MainWinodow.hostDisconnectOnEventThread() - " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	  
	//Access to the global variable that trigger continous refresh
	public void setContinuousRefreshCount( int continuousRefreshCount ) {
		// Volatile so a value set on one thread is seen by other threads reading it.
		m_ContinuousRefreshCount = continuousRefreshCount;
	}

	public int getContinuousRefreshCount() {
		return m_ContinuousRefreshCount;
	}

    /***********************
    * Update Functionality
    ***********************/
    public String[] checkForUpdates( String currentVersionString ) {
	    // Queries the default update location (null path) and returns the patch versions found;
	    // the current version argument is not used.
	    m_Update.queryApplicationUpdateWebInformation(null);
	    return m_Update.getPatchVersions();
	}

    public String[] checkForUpdates( String pathToLookup, String currentVersionString ) {
	    // Same as the other overload but looks up the given path, which BrowseUpdatesListener
	    // passes as a file URL.
	    m_Update.queryApplicationUpdateWebInformation(pathToLookup);
	    return m_Update.getPatchVersions();
	}

	public int compareVersion( String currentVersionString, String latestVersionString ) {
	    // Compares two versions field by field (major, middle, minor, build) and returns +1 when
	    // the latest is newer, -1 when older, 0 when equal or when the latest is null.
	    int iCompare = 0;
	    String junkString = null;
	    String currentMajorString = null;
	    String currentMidString = null;
	    String currentMinorString = null;
	    String currentBuildString = null;
	    int iCurrentMajor = 0;
	    int iCurrentMid = 0;
	    int iCurrentMinor = 0;
	    int iCurrentBuild = 0;
	    String latestMajorString = null;
	    String latestMidString = null;
	    String latestMinorString = null;
	    String latestBuildString = null;
	    int iLatestMajor = 0;
	    int iLatestMid = 0;
	    int iLatestMinor = 0;
	    int iLatestBuild = 0;
	  
	    // StringTokenizer treats each character of the delimiter string as a delimiter, so '.',
	    // ',', ' ', 'b', 'v' and the letters of "Build" all split. "v4.1.2 Build 15" gives 4, 1,
	    // 2, 15.
	    StringTokenizer cst = new StringTokenizer(currentVersionString, ".,b,Build,v, ");
	    if (cst.hasMoreTokens()) 
	        currentMajorString = cst.nextToken();
	    if (cst.hasMoreTokens()) 
	        currentMidString = cst.nextToken();
	    if (cst.hasMoreTokens()) 
	        currentMinorString = cst.nextToken();
	    if (cst.hasMoreTokens()) 
	        currentBuildString = cst.nextToken();
	    
	    // A null latest version skips the comparison and returns 0.
	    if (latestVersionString != null) {
		    StringTokenizer lst = new StringTokenizer(latestVersionString, ".,b,Build, ");
		    if (lst.hasMoreTokens()) 
		        latestMajorString = lst.nextToken();
		    if (lst.hasMoreTokens()) 
		        latestMidString = lst.nextToken();
		    if (lst.hasMoreTokens()) 
		        latestMinorString = lst.nextToken();
		    if (lst.hasMoreTokens()) 
		        latestBuildString = lst.nextToken();
      
		    // A parse failure keeps the fields parsed before it and leaves the rest at 0. "4.1"
		    // parses major 4 and middle 1, then fails on the missing minor field, so minor and
		    // build stay 0 and the comparison still runs.
		    try {
		        iCurrentMajor = Integer.parseInt(currentMajorString);
		        iCurrentMid = Integer.parseInt(currentMidString);
		        iCurrentMinor = Integer.parseInt(currentMinorString);
		        iCurrentBuild = Integer.parseInt(currentBuildString);
		    } catch (Exception ex) {
		  	  	Trace.warn("Could not parse current version.");
		        iCompare = 0;
		    }
      
		    try {
		        iLatestMajor = Integer.parseInt(latestMajorString);
		        iLatestMid = Integer.parseInt(latestMidString);
		        iLatestMinor = Integer.parseInt(latestMinorString);
		        iLatestBuild = Integer.parseInt(latestBuildString);
		    } catch (Exception ex) {
		  	  	Trace.warn("Could not parse latest version.");
		        iCompare = 0;
		    }
      
		    // The first field that differs decides; later fields are compared only when all
		    // earlier ones are equal.
		    if (iLatestMajor > iCurrentMajor) 
		        iCompare = +1;
		    else if (iLatestMajor < iCurrentMajor) 
		        iCompare = -1;
		    else if (iLatestMid > iCurrentMid) 
		        iCompare = +1;
		    else if (iLatestMid < iCurrentMid) 
		        iCompare = -1;
		    else if (iLatestMinor > iCurrentMinor) 
		        iCompare = +1;
		    else if (iLatestMinor < iCurrentMinor) 
		        iCompare = -1;
		    else if (iLatestBuild > iCurrentBuild) 
		        iCompare = +1;
		    else if (iLatestBuild < iCurrentBuild) 
		        iCompare = -1;
		    else 
		        iCompare = 0;
	    }

	    // Callers treat only +1 as an available update.
	    return iCompare;
	}
  
  	public WebUpdatesPatchInfo getPatchInfo( String versionString ) {
  		// Delegates to the application update singleton.
  		return m_Update.getPatchInfo(versionString);
	}

	public String downloadPatch( String VersionString ) {
		return m_Update.downloadPatch(VersionString);
	}
  
	public boolean update( String absolutePatchPathString ) {
		return m_Update.updatePatch(absolutePatchPathString);
	}

	
	/*******************************************
	 * Private Class: ConnectRunnable
	 ******************************************/
	private class ConnectRunnable implements Runnable {
		
		/**
		 * Modal by default; the automatic connect at first display creates it non-modal.
		 */
		IscsiConnectionDialog m_HbaConnect = null;
		boolean m_bModal = true;
		public ConnectRunnable(IscsiConnectionDialog hbaConnect) {
			m_HbaConnect = hbaConnect;
		}
		
		public ConnectRunnable(IscsiConnectionDialog hbaConnect, boolean modal) {
			m_HbaConnect = hbaConnect;
			m_bModal = modal;
		}

		/**
		 * Shows the connection dialog once the main frame is visible and the splash window gone;
		 * until then it sleeps 100 ms and posts itself to run again.
		 */
		public void run() {
			m_HbaConnect.setLocationRelativeTo(MainFrame.instance());
			// Checking both windows keeps the dialog from opening behind the splash window or over
			// a frame not yet shown.
			if ( MainFrame.instance().isVisible() && !SplashWindow.instance().isVisible() ) {	
				m_HbaConnect.setLocationRelativeTo(MainFrame.instance());
				m_HbaConnect.setModal(m_bModal);
				m_HbaConnect.setVisible(true);
				m_HbaConnect.toFront();
			} else {
				// The sleep runs on the event thread, so the UI pauses for 100 ms on each retry
				// before the dialog is posted again.
				try {
					Thread.sleep(100);
				} catch (Exception ex) {}
				SwingUtilities.invokeLater(new ConnectRunnable(m_HbaConnect, m_bModal));
			}
		}
	}
	
	
	/****************************
    * Abstract Action: Download
    ****************************/
    private class DownloadAction extends AbstractAction {
        /**
         * Opens the firmware download through IscsiTreeControl, with D as mnemonic.
         */
        public DownloadAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.downloadfw"));
            putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
        }

        public void actionPerformed(ActionEvent e) {
            IscsiTreeControl.instance().showDownload();
        }
    }


    /****************************
    * Abstract Action: Refresh
    ****************************/
    private class RefreshAction extends AbstractAction {

        /**
         * The host being refreshed and a hook runnable, both volatile because the refresh work
         * runs on a separate thread.
         */
        private volatile FullHost m_Rhost = null; 
        protected volatile Runnable m_refreshWithGUISynch = null;

        /**
         * F5 triggers this action; the same class backs the popup, toolbar, tabs and View menu
         * entries.
         */
        public RefreshAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.refresh"));
            putValue(MNEMONIC_KEY, ActionKey_R);
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        }

        /**
         * Synchronized so two F5 presses on one action instance start their refreshes one after
         * the other.
         */
        public synchronized void actionPerformed(ActionEvent e) {
            refreshHost();
        }

        /**
         * Starts a background refresh of the selected host unless one is already in progress for
         * it.
         */
        public void refreshHost() {
            try{
                m_Rhost = getSelectedFullHost();
                if (m_Rhost != null) {
                    // A host already refreshing is skipped without a message.
                    if (!m_Rhost.getHostRefreshInProgress()) {   
                        // The progress flags are set under the host lock, the lock the model saves
                        // also use, and the host is stored in the repository with them.
                        synchronized(m_Rhost.getHost()) {
                            m_Rhost.setHostRefreshInProgress(true);
                            m_Rhost.setRefreshIgnorePrompt(true);
                            FullHostRepository.getInstance().addFullHost(m_Rhost);
                        }
                        // The refresh runs on a daemon thread named after the host, so this
                        // event-thread call returns at once.
                        try {
                            RefreshHostThread refreshHost = new RefreshHostThread(m_Rhost);
                            refreshHost.setDaemon(true);
                            refreshHost.setName("RefreshHostThread_" + m_Rhost.getHost().getHostName());
                            refreshHost.start();
                        } catch (Exception e) {
                            // If the thread cannot be started, the flags are reset so later
                            // refreshes are not blocked.
                            if (m_Rhost != null) {
                                synchronized(m_Rhost.getHost()) {
                                    m_Rhost.setHostRefreshInProgress(false);
                                    m_Rhost.setRefreshIgnorePrompt(false);
                                    FullHostRepository.getInstance().addFullHost(m_Rhost);
                                }
                            }
                            Trace.warn("Error in RefreshAction - " + e.getMessage());
                        }
                    }
                } 
                else {
                    if (m_Rhost == null)
                        Trace.warn("No Host Selected to Refresh. ");
                    else
                        Trace.warn("Refresh Operation Already in Progress for Host - " + m_Rhost.getHost().getHostName());
                }
            } catch(Exception e1) {
                Trace.warn("Error refreshinging " + e1.getMessage());
                e1.printStackTrace();
            }
        } 

        /**
         * Worker for one refresh: sends the refresh command to a remote host, then asks the host
         * to poll.
         */
        class RefreshHostThread extends Thread {
            private FullHost m_FullHost = null;
            public RefreshHostThread(FullHost fhost) {
                m_FullHost = fhost;
            }
   
            /**
             * Runs on its own thread; the dialogs below are shown from that thread.
             */
            public synchronized void run() {
                boolean errorStatus = false;
                try{
                    if (m_FullHost != null) {
                        // Only a remote host (interface 1) gets the RPC refresh command; a true
                        // result means an error.
                        if (m_FullHost.getActiveInterface() == 1) {
                            Trace.traceAt(Trace.LEVEL_COM, "Posted RPC_RefreshConfigCmd()");
                            errorStatus = m_FullHost.getRpcHost().RPC_RefreshConfigCmd();
                            Trace.traceAt(Trace.LEVEL_COM, "Response RPC_RefreshConfigCmd()");
                        }
                        // After a successful command (or for a local host) it waits 700 ms and
                        // then triggers the poll, which updates the tree.
                        if (!errorStatus) {
                            Thread.sleep(700);
                            m_FullHost.triggerHostPoll(true);	
                        }
                    }
    
                    // Errors are reported in a dialog: no host, or the RPC refresh failed.
                    if (m_FullHost == null) {
                        JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants.getMsgString("iscsi.Refresh_Must_have_Host1"), iSCSIConstants.getMsgString("iscsi.Refresh_Error"),                                                    
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                    else if( errorStatus ) {
                        JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants.getMsgString("iscsi.Refresh_Host_Error")+ " - " + m_FullHost.getHost().getHostName(),
                                                      iSCSIConstants.getMsgString("iscsi.Refresh_Error"),                                                    
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                } catch( Exception exc ) {
                    Trace.warn("Error - " + exc.getMessage());
                    exc.printStackTrace();
                }
                // The host reference is dropped when the thread ends.
                m_FullHost = null;
            }                          
        } 
    }


    /**********************************
    * Abstract Action: Reset HBA Option
    **********************************/
    private class ResetHBAOptionsAction extends AbstractAction {
    
        /**
         * Resets the selected card's adapter options on the firmware after a warning and a
         * password check, with a refresh afterwards. The second constructor lets a caller choose
         * the label.
         */
        public ResetHBAOptionsAction() {
            super(HBA_RESET_BUTTON_TITLE);
	        putValue(MNEMONIC_KEY, ActionKey_E);
        }
        public ResetHBAOptionsAction( String name ) {
            super(name);
	        putValue(MNEMONIC_KEY, ActionKey_E);
        }
	    
        public void actionPerformed(ActionEvent e) {
	        // Needs a card node as the selection; other selections only log a warning.
	        SuperHBA superHBA = getSelectedSuperHBA();
	        if( superHBA != null ) {
                FullHost rhost = getSelectedFullHost();	            
	            HBA primeHBA = superHBA.getPrimaryHBA();
	            iSCSITreeNode node = (iSCSITreeNode)m_ObjectToNodeHash.get(superHBA);
	            iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(rhost);
	            	            
	            boolean forceMessage = false;
	            boolean saveFullHBA = true;
	            // A result of 0 from the reset warning means proceed.
	            int result = IscsiTreeControl.instance().showResetWarning(primeHBA, (FullHost)hostNode.getObject(), forceMessage);	            
	            if (result == 0) {
                    // A cancelled or failed password check stops the reset and shows the password
                    // message.
                    boolean passwordCancel = setSecurityPrompting(rhost);
                    if (!passwordCancel) {
                        boolean refreshFlag = true; 
                        boolean exitAfter = false;
                        boolean message = true;
                        
		                // The reset goes through the card's primary port, with refresh and message
		                // on and no exit afterwards.
		                IscsiTreeControl.instance().resetHBA(rhost, primeHBA, refreshFlag, exitAfter,
		                                                      message);
	
		                //Repopulate with updated information
		                m_NodeToObjectHash.put(node, superHBA);
		                // The node and card entries are put back into both maps after the reset.
		                m_ObjectToNodeHash.put(superHBA, node);
		            
                    } else {
    	                IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
                    }
	            }
	        } else {
	            Trace.warn("An HBA Adapter Must be Selected To Reset");
	        }
	    }
	}


    /**********************************
    * Abstract Action: Save HBA Option
    **********************************/
    private class SaveHBAOptionsAction extends AbstractAction {
      /**
       * Saves the selected card's options for all its ports, forcing both adapter and target
       * saves, so the save question is always asked.
       */
      public SaveHBAOptionsAction() {
          super(HBA_SAVE_BUTTON_TITLE);
	      putValue(MNEMONIC_KEY, ActionKey_A);
      }
      public SaveHBAOptionsAction( String name) {
          super(name);
	      putValue(MNEMONIC_KEY, ActionKey_A);
	    }
          
      public void actionPerformed(ActionEvent e) {
	      // Needs a card node as the selection; others only log a warning.
	      SuperHBA superHBA = getSelectedSuperHBA();
	      if( superHBA != null ) {
              FullHost rhost = getSelectedFullHost();

	          iSCSITreeNode node = (iSCSITreeNode)m_ObjectToNodeHash.get(superHBA);
	          iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(rhost);

	          // Forcing the adapter save makes saveFullHBA true in confirmSaveChangesToHBA, so the
	          // full settings are written if the user agrees.
	          boolean hbaForceSave = true;
	          boolean targetForceSave = true;
	          boolean refreshFlag = true;
	          boolean waitForSave = false;		//For HBA Option change don't wait for change to happen and refresh
	          boolean targetOnly = false;		//HBA Option change is being performed
	          boolean saveACB = false;		    //Save actual ACB if on sP
	          
	          // All ports of the card are passed, so every port's changes are considered in one
	          // confirmation.
	          HBA[] hbaList = superHBA.getHBAList();
                  
                  //Request for saving the HBA options
	          confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag, hbaForceSave, targetForceSave, 
	                                 waitForSave, targetOnly, saveACB);

              //Re-populate with updated information on Save operation
              m_NodeToObjectHash.put(node, superHBA);
              // The node and card entries are put back into both maps whatever the user chose.
              m_ObjectToNodeHash.put(superHBA, node);
	      } else {
	        Trace.warn("An HBA Adapter Must be Selected To Save");
	      }
      }
    }
    
    /**********************************
     * Abstract Action: Save HBA Port Option
     **********************************/
     private class SaveHBAPortOptionsAction extends AbstractAction {
       /**
        * Saves one port's options, forced, after warning when the card's other port has unsaved
        * changes.
        */
       public SaveHBAPortOptionsAction() {
           super(PORT_SAVE_BUTTON_TITLE);
     	  putValue(MNEMONIC_KEY, ActionKey_A);
       }
       public SaveHBAPortOptionsAction( String name) {
           super(name);
     	  putValue(MNEMONIC_KEY, ActionKey_A);
     	}
           
       public void actionPerformed(ActionEvent e) {
     	  // The port may be the selected node or an ancestor of the selected target or LUN.
     	  HBA hba = getSelectedHBAPortInPath();
     	  if( hba != null ) {
             FullHost fhost = getSelectedFullHost();

             iSCSITreeNode node = (iSCSITreeNode)m_ObjectToNodeHash.get(hba);
             iSCSITreeNode hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(fhost);
             
             //Check if other port has changes that are not committed.  If it does the user
             //is warned before the save is done
         	boolean unSavedChanges = hba.getSuperHBA().isOtherPortUnsavedChanges(hba);
         	// Without unsaved changes on the other port, the save goes ahead at once; with them,
         	// only a result of 0 lets it go ahead.
         	int result = 0;
         	if(unSavedChanges) {
         		result = IscsiTreeControl.instance().showOtherPortUnsavedWarning(hba, fhost);
         	}

         	// A declined warning skips the save but still refreshes the map entries below.
         	if(!unSavedChanges || (result == 0)) {
         		boolean hbaForceSave = true;
                boolean targetForceSave = true;
                boolean refreshFlag = true;
                boolean waitForSave = false;		//For HBA Option change don't wait for change to happen and refresh
                boolean targetOnly = false;		//HBA Option change is being performed
                boolean saveACB = false;		//Save actual ACB if on sP
	          
         		HBA[] hbaList = new HBA[1];
         		hbaList[0] = hba;

         		confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag, hbaForceSave, targetForceSave, 
         				waitForSave, targetOnly, saveACB);
         	}

             //Re-populate with updated information on Save operation
             m_NodeToObjectHash.put(node, hba);
             m_ObjectToNodeHash.put(hba, node);
     	  } else {
     	    Trace.warn("An HBA Port Must be Selected To Save");
     	  }
       }
     }

    private class SavePortNetworkAction
        extends AbstractAction {
        /**
         * Like the port save but with saveACB set, so the network settings are written as well.
         */
        public SavePortNetworkAction() {
            super(NETWORK_SAVE_BUTTON_TITLE);
            this.putValue(AbstractAction.MNEMONIC_KEY, ActionKey_N);
        }

        public SavePortNetworkAction(String name) {
            super(name);
            this.putValue(AbstractAction.MNEMONIC_KEY, ActionKey_N);
        }

        /**
         * Same flow as SaveHBAPortOptionsAction; JOptionPane.YES_OPTION is 0, the same value that
         * action tests.
         */
        public void actionPerformed(ActionEvent e) {
            HBA hba = MainWindow.this.getSelectedHBAPortInPath();
            if (hba != null) {
                int result = JOptionPane.YES_OPTION;
                FullHost fhost = MainWindow.this.getSelectedFullHost();
                iSCSITreeNode node = (iSCSITreeNode) MainWindow.this.m_ObjectToNodeHash.get(hba);
                iSCSITreeNode hostNode = (iSCSITreeNode) MainWindow.this.m_ObjectToNodeHash.get(fhost);

                // Verify if the other port has any unsaved changes
                boolean unSavedChanges = hba.getSuperHBA().isOtherPortUnsavedChanges(hba);
                {
                    if (unSavedChanges) {
                        result = IscsiTreeControl.instance().showOtherPortUnsavedWarning(hba, fhost);
                    }
                }

                if ((!unSavedChanges) || (result == JOptionPane.YES_OPTION)) {
                    boolean hbaForceSave = true;
                    boolean targetForceSave = true;
                    boolean refreshFlag = true;
                    boolean waitForSave = false;
                    boolean targetOnly = false;
                    // saveACB is passed through to the firmware save and to the save warning.
                    boolean saveACB = true;
                    HBA[] hbaList = new HBA[1];
                    hbaList[0] = hba;
                    MainWindow.this.confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag, hbaForceSave,
                        targetForceSave, waitForSave, targetOnly, saveACB);
                }
                MainWindow.this.m_NodeToObjectHash.put(node, hba);
                MainWindow.this.m_ObjectToNodeHash.put(hba, node);
            } else {
                Trace.warn("An HBA Port Must be Selected To Save");
            }
        }
    }

    private class SaveTargetSettingsAction
        extends AbstractAction {
        /**
         * Saves only the targets of the selected port, forcing the target save and never the full
         * adapter settings.
         */
        public SaveTargetSettingsAction() {
            super(TARGET_SAVE_BUTTON_TITLE);
            this.putValue(AbstractAction.MNEMONIC_KEY, ActionKey_A);
        }

        public void actionPerformed(ActionEvent e) {
            // Uses getSelectedHBA, which is null unless a port (or a multi-port view) is selected;
            // a null entry then goes into confirmSaveChangesToHBA.
            HBA hba = MainWindow.this.getSelectedHBA();

            FullHost rhost = MainWindow.this.getSelectedFullHost();
            iSCSITreeNode hostNode = (iSCSITreeNode) MainWindow.this.m_ObjectToNodeHash.get(rhost);
            boolean hbaForceSave = false;
            boolean targetForceSave = true;
            boolean refreshFlag = true;
            boolean waitForSave = false;
            // targetOnly keeps saveFullHBA false, so a confirmed save writes only the device
            // database entries.
            boolean targetOnly = true;
            boolean saveACB = false;
            HBA[] hbaList = new HBA[1];
            hbaList[0] = hba;
            MainWindow.this.confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag, hbaForceSave, targetForceSave,
                waitForSave, targetOnly, saveACB);
        }
    }

    private class ContentsListener
        implements ActionListener {

        /**
         * Shows the help root topic, or an error dialog when the help system is not ready or the
         * topic cannot be shown.
         */
        public void actionPerformed(ActionEvent e) {
            iSCSIHelp help = new iSCSIHelp();
            if (help.isReady()) {
                if (!help.displayTopic(iSCSIConstants.getExtString("iscsi.help.html.root.file"))) {
                    Trace.warn("Unable to display topic:  "
                        + iSCSIConstants.getExtString("iscsi.help.html.root.file") + ".");
                    JOptionPane.showMessageDialog(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants
                        .getMsgString("iscsi.help.Topic_Not_Displayed"), iSCSIConstants
                        .getMsgString("iscsi.help.Online_Help_Topic"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                Trace.warn("Unable to display topic:  "
                    + iSCSIConstants.getExtString("iscsi.help.html.root.file") + ".");
                JOptionPane.showMessageDialog(IscsiTreeControl.instance().getMainWindow(), iSCSIConstants
                    .getMsgString("iscsi.help.File_Not_Found"), iSCSIConstants
                    .getMsgString("iscsi.help.Online_Help_Topic"), JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    private class CheckForUpdatesAvailableFirstTime
        implements Runnable {

        /**
         * Version to compare; passed in at first display so this runs with the value read then.
         */
        String m_CurrentVersion;

        public CheckForUpdatesAvailableFirstTime(String currentVersionString) {
            m_CurrentVersion = currentVersionString;
        }

        /**
         * Runs once on the event thread after the first display. When a newer version exists and
         * the user agrees, the update window opens; otherwise it clears m_bDisplayedOnce and runs
         * updateDisplayTarget(false), which goes on to the automatic connect.
         */
        public void run() {
            try {
                String absolutePathString = null;
                MainWindow thisWindow = IscsiTreeControl.instance().getIscsiWindow();
                String latestVersionString = "";
                String[] versions = thisWindow.checkForUpdates(m_CurrentVersion);
                // The first entry of the returned list is taken as the latest version.
                if (versions != null && versions.length > 0) latestVersionString = versions[0];

                // Only +1 from compareVersion counts as an update available.
                if ((versions != null) && (versions.length > 0)
                    && (thisWindow.compareVersion(m_CurrentVersion, latestVersionString) == 1)) {
                    // Waits for the user's answer before going on.
                    int response = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(
                        IscsiTreeControl.instance().getMainWindow(),
                        "Updates to SANsurfer iSCSI HBA Manager are available.\n\n"
                        + "Do you wish to get and install these updates?\n", "Application Update",
                        JOptionPane.YES_NO_OPTION);
                    if (response == JOptionPane.YES_OPTION) {
                        Utilities.getProperty("iscsi.web.supported.application.file.url");
                        JFrame frame =
                            new WebUpdateSelectionFrame("Update", IscsiTreeControl.instance(), m_CurrentVersion, null);
                        frame.setSize(new Dimension(650, 475));
                        frame.setResizable(false);
                        frame.setLocationRelativeTo(MainFrame.instance());
                        frame.setVisible(true);
                    } else {
                        // Clearing m_bDisplayedOnce re-arms the automatic connect, and passing
                        // false keeps the tab edits out of the model on this second pass.
                        m_bDisplayedOnce = false;
                        MainWindow.this.updateDisplayTarget(false);
                    }
                } else {
                    m_bDisplayedOnce = false;
                    MainWindow.this.updateDisplayTarget(false);
                }

            } catch (Exception e) {
                Trace.warn("Error checking for updates: " + e.getMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * Checks the default location for updates while a non-modal "checking" box is shown, then
     * opens the update window or reports none.
     */
    private class WebUpdatesListener
        implements ActionListener {

        IscsiTreeControl m_Control = null;

        public WebUpdatesListener(IscsiTreeControl control) {
            m_Control = control;
        }

        public void actionPerformed(ActionEvent e) {
            // The option button is hidden, so the box has nothing to click and cannot be closed by
            // the user while the check runs.
            JButton button = new JButton("");
            Object option[] = { button };
            button.setVisible(false);
            JOptionPane messageBox =
                new JOptionPane("Checking for updates...", JOptionPane.INFORMATION_MESSAGE, -1, null, option,
                    option[0]);
            JDialog dialogBox = messageBox.createDialog(MainFrame.instance(), "Update");
            dialogBox.setModal(false);
            dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialogBox.setLocationRelativeTo(MainFrame.instance());
            dialogBox.setVisible(true);

            String currentVersionString = iSCSIConstants.getExtString("version_number");
            String absolutePathString = null;
            String[] versions = MainWindow.this.checkForUpdates(currentVersionString);
            // The first entry is taken as the latest version.
            String latestVersionString = versions[0];
            // Only +1 opens the update window; any other result hides the box and reports that no
            // updates are available.
            if (MainWindow.this.compareVersion(currentVersionString, latestVersionString) == 1) {
                dialogBox.setVisible(false);
                File file = new File("temp.txt");
                JFrame frame = new WebUpdateSelectionFrame("Update", m_Control, currentVersionString, file);
                frame.setSize(new Dimension(650, 475));
                frame.setResizable(false);
                frame.setLocationRelativeTo(MainFrame.instance());
                frame.setVisible(true);
            } else {
                dialogBox.setVisible(false);
                JOptionPane.showMessageDialog(MainFrame.instance(), "No updates are available at this time",
                    "Update Complete", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Lets the user pick a lookup file and checks it for updates, using the same checking box and
     * version comparison as WebUpdatesListener.
     */
    private class BrowseUpdatesListener
        implements ActionListener {

        IscsiTreeControl m_Control = null;

        public BrowseUpdatesListener(IscsiTreeControl control) {
            m_Control = control;
        }

        public void actionPerformed(ActionEvent e) {
            // The starting folder is the system property named by a resource string.
            JFileChooser chooser = new JFileChooser(System.getProperty(iSCSIConstants.getExtString("user_home")));
            {
                String[] exts = {
                    iSCSIConstants.getExtString("_txt"), iSCSIConstants.getExtString("upper_txt")
                };

                FileFilter[] fileFilters = {
                new ExtensionFilter(iSCSIConstants.getExtString("rennemex_update_lookup_file"), exts) };

                // Only the update lookup file filter is offered, and it is preselected.
                chooser.resetChoosableFileFilters();
                for (int i = 0; i < fileFilters.length; i++) {
                    chooser.addChoosableFileFilter(fileFilters[i]);
                }
                chooser.setFileFilter(fileFilters[0]);
                chooser.setMultiSelectionEnabled(false);
                int result = chooser.showOpenDialog(MainFrame.instance());
                if (result == JFileChooser.APPROVE_OPTION) {
                    File file = chooser.getSelectedFile();
                    Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);
                    try {
                        Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
                        // A file that does not exist, is not a regular file or cannot be read gets
                        // the "no updates" message.
                        if (file.exists() && file.isFile() && file.canRead()) {
                            JButton button = new JButton("");
                            Object option[] = { button };
                            button.setVisible(false);
                            JOptionPane messageBox =
                                new JOptionPane("Checking for updates...", JOptionPane.INFORMATION_MESSAGE, -1, null,
                                    option, option[0]);
                            JDialog dialogBox = messageBox.createDialog(MainFrame.instance(), "Update");
                            dialogBox.setModal(false);
                            dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                            dialogBox.setLocationRelativeTo(MainFrame.instance());
                            dialogBox.setVisible(true);

                            String currentVersionString = iSCSIConstants.getExtString("version_number");
                            String absolutePathString = null;
                            // The file is passed as a URL string so the update lookup can read it
                            // like a remote location.
                            URL fileURL = file.toURI().toURL();
                            String[] versions = MainWindow.this.checkForUpdates(fileURL.toString(), currentVersionString);
                            String latestVersionString = versions[0];
                            if (MainWindow.this.compareVersion(currentVersionString, latestVersionString) == 1) {
                                dialogBox.setVisible(false);
                                JFrame frame = new WebUpdateSelectionFrame("Update", m_Control, currentVersionString, file);
                                frame.setSize(new Dimension(650, 475));
                                frame.setResizable(false);
                                frame.setLocationRelativeTo(MainFrame.instance());
                                frame.setVisible(true);
                            } else {
                                dialogBox.setVisible(false);
                                JOptionPane.showMessageDialog(MainFrame.instance(), "No updates are available at this time",
                                    "Update Complete", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } else {
                            Trace.warn(" Error: Invalid file " + file.getName());
                            JOptionPane.showMessageDialog(MainFrame.instance(), "No updates are available at this time",
                                "Update Complete", JOptionPane.INFORMATION_MESSAGE);
                        }
                    } catch (Exception ex) {
                        Trace.warn(" Error: Invalid file " + file.getName() + " Exception:  " + ex + ".");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            "Invalid file selected, check the file and try again.", "Update Complete",
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        }
    }

    /**
     * A tree that asks to save the last card or port's changes before the selection moves.
     */
    private class CheckedTree
        extends JTree {
        public CheckedTree(iSCSITreeNode root) {
            super(root);
        }

        /**
         * The new path is applied only when the result is 1 (nothing to save, or changes
         * discarded); a save (2) or cancel (0) leaves the selection where it was.
         */
        public void setSelectionPath(TreePath path) {
            int result = 1;
            // Leaving an HBA or port node: ask whether to save its changes first
            if ((path != null) && (m_LastNode != null)
                && ((m_LastNode.getType() == iSCSITreeNode.HBA_NODE) || (m_LastNode.getType() == iSCSITreeNode.PORT_NODE))) {
                Object data = m_LastNode.getUserObject();
                FullHost rhost = MainWindow.this.getSelectedFullHost();
                iSCSITreeNode hostNode = (iSCSITreeNode) m_ObjectToNodeHash.get(rhost);
                boolean hbaForceSave = false;
                boolean targetForceSave = false;
                boolean refreshFlag = true;
                boolean waitForSave = false;
                boolean targetOnly = false;
                boolean saveACB = false;
                HBA[] hbaList = new HBA[1];
                // The last node's user object is cast to HBA, which throws a ClassCastException
                // for any other object type.
                hbaList[0] = (HBA) data;
                result =
                    MainWindow.this.confirmSaveChangesToHBA(hbaList, hostNode, refreshFlag, hbaForceSave,
                        targetForceSave, waitForSave, targetOnly, saveACB);
            }
            if (result == 1) {
                super.setSelectionPath(path);
            }
        }
    }

    /**
     * Right-click handler for the tree: selects the row nearest the click and shows the popup
     * there, moved left or up when it would run past the screen edge.
     */
    private class TreePopupListener
        extends MouseAdapter {

        public void mouseReleased(MouseEvent e) {
            // Modifiers must equal BUTTON3_MASK exactly, so a right-click with Shift or Ctrl held
            // shows no popup.
            if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                // getClosestPathForLocation picks the nearest row even when the click falls
                // between or below rows.
                TreePath path = m_HostTree.getClosestPathForLocation(e.getX(), e.getY());
                m_HostTree.setSelectionPath(path);
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension popupSize = m_TreePopup.getSize();
                int X = e.getX();
                int Y = e.getY();
                // The 50-pixel margin makes the popup flip a little before it would touch the
                // edge. With a 1280-pixel screen, the tree at x 1000, a click at x 150 and a
                // 200-pixel popup, 150 + 1000 + 200 + 50 = 1400 > 1280, so X becomes -50.
                int iFudge = 50; //pixels
                Point treePoint = m_HostTree.getLocationOnScreen();
                //Ensure PopUp does not get cut off.
                if (X + (int) treePoint.getX() + popupSize.getWidth() + iFudge > screenSize.getWidth())
                    X -= (int) popupSize.getWidth();
                if (Y + (int) treePoint.getY() + popupSize.getHeight() + iFudge > screenSize.getHeight())
                    Y -= (int) popupSize.getHeight();
                // The popup is shown in tree coordinates, so the shifted X and Y are relative to
                // the tree.
                m_TreePopup.show(m_HostTree, X, Y);
            }
        }
    }

    /**
     * Disconnects the host that holds the selected node.
     */
    private class DisconnectAction
        extends AbstractAction {
        public DisconnectAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.disconnectone"));
        }

        /**
         * Walks up to a host or proto host node, stopping at the root; anything else gets an error
         * dialog.
         */
        public void actionPerformed(ActionEvent e) {
            iSCSITreeNode node = MainWindow.this.getSelectedNode();
            FullHost host = null;
            if (node != null) {
                // Walk up to the host node that holds the selection
                while ((node.getType() != iSCSITreeNode.HOST_NODE) && (node.getType() != iSCSITreeNode.PROTO_HOST)
                    && (node.getType() != iSCSITreeNode.ROOT_NODE)) {
                    node = (iSCSITreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                // The host object comes from the map and is disconnected on the event thread.
                if ((node != null) && ((node.getType() == iSCSITreeNode.HOST_NODE) || (node.getType() == iSCSITreeNode.PROTO_HOST))) {
                    host = (FullHost) m_NodeToObjectHash.get(node);
                    MainWindow.this.hostDisconnectOnEventThread(host);
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants
                        .getMsgString("iscsi.mainwindow.must_have_host"), iSCSIConstants
                        .getMsgString("iscsi.mainwindow.disconnect_error"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants
                    .getMsgString("iscsi.mainwindow.invalid_selection_node"), iSCSIConstants
                    .getMsgString("iscsi.mainwindow.disconnect_error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

   // This class handles the General Configuration Wizard
   private class ConfigureWizardAction extends AbstractAction {
      /**
       * Opens the configuration wizard for every adapter of the selected host, then clears the
       * host's wizard flags and stores it.
       */
      public ConfigureWizardAction() {
         super(iSCSIConstants.getExtString("iscsi.main.menu.action.gencfgwizard"));
      }


      public void actionPerformed(ActionEvent e) {
         HBA[]        adapterList = null;
         HBA[]        adapters = null;
         Host         host = null;
         boolean      bFibreAdapter = false;
         TreePath     path = m_HostTree.getSelectionPath();
         iSCSITreeNode node = null;
         int          nodeType = 0;
         boolean      nodeIsHost = false;

         if (path != null) {
            node = (iSCSITreeNode) path.getLastPathComponent();
         }

         if (node != null) {
            nodeType = node.getType();

            // A node type of 0 is treated as no host selected.
            if (nodeType != 0) {
               // getSelectedFullHost is null when no host node is in the path, so the getHost call
               // here expects a live host in the selection.
               host = getSelectedFullHost().getHost();

               if (host != null) {
                  adapterList = host.getHBAList();

                  ArrayList newAdapterList = null;
                  HBA       newAdapter = null;

                  // The wizard gets a copy of the host's adapter array as a list; a host with no
                  // adapters gets an error dialog instead.
                  if ((adapterList != null) && (adapterList.length > 0)) {
                     newAdapterList = new ArrayList();

                     for (int i = 0; i < adapterList.length; i++) {
                        newAdapterList.add(adapterList[i]);
                     }
                  }

                  if ((newAdapterList != null) && (newAdapterList.size() > 0)) {
                     ConfigWizardDialogs dlg = new ConfigWizardDialogs(
                                                                       MainFrame
                                                                          .instance(),
                                                                       iSCSIConstants
                                                                          .getExtString(
                                                                                     "iscsi.config.wizard.confirm.dialog.title"),
                                                                       true, host,
                                                                       newAdapterList
                                                                      );

                     dlg.setLocationRelativeTo(MainFrame.instance());
                     dlg.setVisible(true);
                     MainFrame.instance().repaint();

                     // The dialog is modal, so the wizard has finished by now; the flags are
                     // cleared under the host lock and the host is stored again in the repository.
                     synchronized (host) {
                        FullHost fHost = host.getFullHost();

                        fHost.setWizardModeActive(false);
                        fHost.setWizardModeBlockRefresh(false);
                        FullHostRepository.getInstance().addFullHost(fHost);
                     }
                  }

                  else {
                     JOptionPane
                        .showMessageDialog(MainFrame
                                              .instance(), iSCSIConstants
                                           .getExtString(
                                                         "iscsi.config.wizard.config_error.must_have_hbas"),
                                           iSCSIConstants
                                              .getExtString(
                                                         "iscsi.config.wizard.config_error.title"),
                                           JOptionPane.ERROR_MESSAGE);
                  }

               }

               else {
                  JOptionPane
                     .showMessageDialog(MainFrame
                                           .instance(), iSCSIConstants
                                        .getExtString(
                                                      "iscsi.config.wizard.config_error.must_have_host"),
                                        iSCSIConstants
                                           .getExtString(
                                                           "iscsi.config.wizard.config_error.title"),
                                           JOptionPane.ERROR_MESSAGE);
               }

            }

            else {
               JOptionPane
                  .showMessageDialog(MainFrame
                                        .instance(), iSCSIConstants
                                     .getExtString(
                                                   "iscsi.config.wizard.config_error.must_have_host"),
                                     iSCSIConstants
                                        .getExtString(
                                                      "iscsi.config.wizard.config_error.title"),
                                     JOptionPane.ERROR_MESSAGE);
            }

         }

         else {
            JOptionPane
               .showMessageDialog(MainFrame.instance(),
                                     iSCSIConstants
                       .getExtString("iscsi.config.wizard.config_error.must_have_host"),
                                  iSCSIConstants
                     .getExtString("iscsi.config.wizard.config_error.title"),
                                        JOptionPane.ERROR_MESSAGE);
         }
      }
   }


   /**
    * Offers the configuration wizard for a host with unconfigured adapters; when the user accepts,
    * it runs the wizard on the adapters whose isConfigured is false.
    */
   private class AddConfigureConfirm implements Runnable {
      private iSCSITreeNode m_HostNode = null;

      public AddConfigureConfirm(iSCSITreeNode hostNode) {
         m_HostNode = hostNode;
      }

      public void run() {
         Trace.traceAt(Trace.LEVEL_TRACE, "in AddConfigureConfirm.run");

         if (m_HostNode != null) {
            FullHost            fhost = (FullHost) m_HostNode.getObject();
            Host                host = null;

            if (fhost != null) {
               host = fhost.getHost();
            }

            if (host != null) {
               ConfirmWizardDialog dlg = new ConfirmWizardDialog(
                                                                 MainFrame
                                                                 .instance(),
                                                                 iSCSIConstants
                                                                 .getExtString(
                                                                               "iscsi.config.wizard.confirm.dialog.title"),
                                                                 true, host
                                                                );

               dlg.setLocationRelativeTo(MainFrame.instance());
               dlg.setVisible(true);

               // startWizard reports whether the user accepted the offer; the confirm dialog is
               // disposed before the wizard opens.
               if (dlg.startWizard()) {
                  dlg.dispose();

// Get next HBA needing configuration

                  HBA[]     hbaList = host.getHBAList();
                  ArrayList newHBAList = null;
                  ArrayList newHBA = null;

                  // Only adapters still unconfigured are passed on.
                  if ((hbaList != null) && (hbaList.length > 0)) {
                     newHBAList = new ArrayList();

                     for (int i = 0; i < hbaList.length; i++) {
                        if (hbaList[i].isConfigured() == false) {
                           newHBAList.add(hbaList[i]);
                        }
                     }

                  }

                  // No adapters left means an error dialog saying so instead of the wizard.
                  if ((newHBAList != null) && (newHBAList.size() > 0)) {
                     ConfigWizardDialogs wdlg = new ConfigWizardDialogs(
                                                                        MainFrame
                                                                           .instance(),
                                                                             "General_Configuration_Wizard_Title",
                                                                        true,
                                                                        host,
                                                                        newHBAList
                                                                       );

                     wdlg.setLocationRelativeTo(MainFrame.instance());
                     wdlg.setVisible(true);
                     MainFrame.instance().repaint();
                  }

                  else {
                     JOptionPane
                        .showMessageDialog(MainFrame
                                              .instance(), iSCSIConstants
                                           .getMsgString(
                                                         "iscsi.wizard.no.more.hbas.message",
                                                         "No More HBAs Left To Configure"), iSCSIConstants.getMsgString("iscsi.wizard.no.more.hbas.title"), JOptionPane.ERROR_MESSAGE);
                  }

                  MainFrame.instance().repaint();
               }

            }
         }

         else {
            Trace.warn("Trying to add an Invalid Host Tree Node!");
         }

         Trace.traceAt(Trace.LEVEL_TRACE, "out AddConfigureConfirm.run");
      }
   }

   /**
    * Toggle that switches the tree between name and alias labels; it keeps the last button and
    * menu item it created so updateTreeNaming can relabel them.
    */
   private class ToggleNameAliasAction implements QAction {
      private String m_NameOption = null;
      private JButton        m_button = null;
      private JMenuItem m_menu = null;

      public ToggleNameAliasAction(String initialOption) {
         m_NameOption = initialOption;
      }

      /**
       * Label and tool tip are the prefix plus the option this toggle switches to.
       */
      public JButton createButton() {
         m_button = new JButton(new StringBuffer()
         .append(PREFERENCE_TREE_NAMING_ACTION_PREFIX)
         .append(m_NameOption).toString());
         m_button.setRolloverIcon(SkinConstants.ARROW_IMAGE);
         m_button.setIcon(SkinConstants.ARROW_IMAGE);

         m_button.setVerticalTextPosition(AbstractButton.BOTTOM);
         m_button.setHorizontalAlignment(SwingConstants.CENTER);
         m_button.setHorizontalTextPosition(SwingConstants.CENTER);
         m_button.setMargin(new Insets(2, 2, 2, 2));
         m_button.setAlignmentY(JButton.CENTER_ALIGNMENT);
         m_button.setRequestFocusEnabled(false);
         m_button.setToolTipText(new StringBuffer()
                                 .append(PREFERENCE_TREE_NAMING_ACTION_PREFIX)
                                 .append(m_NameOption).toString());

         m_button.addActionListener(this);

         // roll over listener
         RolloverListener roll = new RolloverListener(m_button);

         m_button.addMouseListener(roll);

         return m_button;
      }

      /**
       * Each call replaces the stored item, so only the latest menu item is relabelled by
       * updateTreeNaming.
       */
      public JMenuItem createMenuItem() {
         m_menu = new JMenuItem(new StringBuffer()
         .append(PREFERENCE_TREE_NAMING_ACTION_PREFIX)
         .append(m_NameOption).toString());
         m_menu.addActionListener(this);
         return m_menu;
      }

      public JMenuItem getMenuItem() {
         return m_menu;

      }

      public JButton getButtonItem() {
         return m_button;
      }

      /* (non-Javadoc)
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed(ActionEvent e) {
         // Switches to the option opposite the current preference.
         updateTreeNaming(toggledTreePreferenceValue(Preferences.getTreeNamingPref()));
      }

   }


   /**
    * Reads a host group file and starts a connection to each listed host that is not connected
    * yet.
    */
   private class OpenGroupAction extends AbstractAction {
      public OpenGroupAction() {
         super(iSCSIConstants.getExtString("iscsi.main.menu.action.opengroup"));
      }


      public void actionPerformed(ActionEvent e) {
         // Create a file chooser
         JFileChooser chooser = new JFileChooser(System.getProperty(
                                                                   "user.home"));

         // Create a File Filter

         String[]     exts = new String[2];

         // Both host file extensions come from resources and are shown as one filter.
         exts[0] = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_ext1");
         exts[1] = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_ext2");

         String descFilter = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_file");
         FileFilter   fileFilters[] = new FileFilter[1];

         fileFilters[0] = new ExtensionFilter(descFilter, exts);

         chooser.resetChoosableFileFilters();

         for (int i = 0; i < fileFilters.length; i++) {
            chooser.addChoosableFileFilter(fileFilters[i]);
         }

         chooser.setFileFilter(fileFilters[0]);
         chooser.setMultiSelectionEnabled(false);
         chooser.setDialogTitle(iSCSIConstants
            .getExtString("iscsi.main.menu.action.opengroup.title"));

         int result = chooser.showOpenDialog(MainFrame.instance());

         if (result == JFileChooser.APPROVE_OPTION) {
            File file;

            file = chooser.getSelectedFile();
            Trace.traceAt(Trace.LEVEL_LOW, new StringBuffer()
            .append("getSelectedFile returns ")
            .append(file)
            .toString());

            try {
               Trace.traceAt(Trace.LEVEL_TRACE, new StringBuffer()
               .append("The File Name is: ")
               .append(file.getName())
               .toString());

               if (file.exists() && file.isFile() && file.canRead()) {
                  try {
                     // Opened read-only and read from the start.
                     RandomAccessFile randFile = new RandomAccessFile(file, "r");

                     randFile.seek(0l);

                     // RandomAccessFile.readLine turns each byte into one char, so names are read
                     // as single-byte text; each line is trimmed.
                     String        data = randFile.readLine();
                     StringBuffer  buffer = null;

                     if (data != null) {
                        buffer = new StringBuffer(data.trim());
                     }
                     else {
                        buffer = new StringBuffer("");
                     }

                     // One host per line; an empty line ends the list
                     while (buffer.length() != 0) {
                        // Hosts already connected are skipped, so opening the same group twice
                        // does not duplicate connections.
                        boolean bFound = m_Connections
                                            .existsConnected(buffer.toString());

                        if (bFound == false) {
                           CreateHostThread createHostThread =
                              new CreateHostThread(buffer.toString());

                           createHostThread.start();

                           try {
                              // Waits 3 seconds after each started connection; the wait runs on
                              // the event thread.
                              Thread.sleep(3000);
                           } catch (Exception e2) {
                           }
                        }

                        data = randFile.readLine();

                        if (data != null) {
                           buffer = new StringBuffer(data.trim());
                        }
                        else {
                           buffer = new StringBuffer("");
                        }
                     }

                     // The file is closed after the loop ends at an empty line or end of file.
                     randFile.close();
                  }

                  catch (Exception ex) {
                     Trace.warn(new StringBuffer()
                                   .append("File I/O exception:  ")
                                   .append(ex.toString())
                                   .append(".")
                                   .toString());

                     JOptionPane
                        .showMessageDialog(MainFrame
                                              .instance(), iSCSIConstants
                                           .getMsgString(
                                                         "iscsi.mainwindow.open_group.file_io_error"), iSCSIConstants.getMsgString("iscsi.mainwindow.open_group.save"), JOptionPane.ERROR_MESSAGE);
                  }
               }

               else {
                  Trace.warn(new StringBuffer()
                                .append(" Error: Invalid file ")
                                .append(file.getName())
                                .toString());
               }
            }

            catch (Exception ex) {
               Trace.warn(new StringBuffer()
                             .append("Unable to open selected file '")
                             .append(chooser.getSelectedFile())
                             .append("'.")
                             .toString());
            }
         }
      }
   }

   /**
    * Writes the names of the connected hosts to a group file chosen by the user.
    */
   private class SaveGroupAction extends AbstractAction {
      public SaveGroupAction() {
         super(iSCSIConstants.getExtString("iscsi.main.menu.action.savegroup"));
      }


      public void actionPerformed(ActionEvent e) {
         // With no connected hosts the save is refused with an error dialog.
         if (m_Connections.sizeConnected() == 0) {
            JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.no_connected_hosts"), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.save"), JOptionPane.ERROR_MESSAGE);

            return;
         }

         // Create a file chooser
         JFileChooser chooser = new JFileChooser(System.getProperty(
                                                                   "user.home"));

         // Create a File Filter

         String[]     exts = new String[2];

         exts[0] = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_ext1");
         exts[1] = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_ext2");

         String descFilter = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_file");
         FileFilter   fileFilters[] = new FileFilter[1];

         fileFilters[0] = new ExtensionFilter(descFilter, exts);

         chooser.resetChoosableFileFilters();

         for (int i = 0; i < fileFilters.length; i++) {
            chooser.addChoosableFileFilter(fileFilters[i]);
         }

         chooser.setFileFilter(fileFilters[0]);
         chooser.setMultiSelectionEnabled(false);
         chooser.setDialogTitle(iSCSIConstants
            .getExtString("iscsi.main.menu.action.savegroup.title"));

         int result = chooser.showSaveDialog(MainFrame.instance());

         if (result == JFileChooser.APPROVE_OPTION) {
            File file;

            file = chooser.getSelectedFile();

            // A name without a dot gets the default host group extension.
            if (file.getName().indexOf(".") < 0) {
               StringBuffer fileBuffer = new StringBuffer(file.getAbsolutePath());

               fileBuffer
                  .append(iSCSIConstants
                                .getExtString("iscsi.mainwindow.open_group.host_file_ext"));
               file = new File(fileBuffer.toString());
            }

            Trace.traceAt(Trace.LEVEL_LOW, new StringBuffer()
            .append("getSelectedFile returns ")
            .append(file)
            .toString());

            try {
               Trace.traceAt(Trace.LEVEL_TRACE, new StringBuffer()
               .append("The File Name is: ")
               .append(file.getName())
               .toString());

               // An existing writable file is replaced only after the user answers Yes; No or
               // Cancel returns without writing.
               if (file.exists() && file.isFile() && file.canWrite()) {
// Ask user if they want to replace file

                  int option = JOptionPane
                                  .showConfirmDialog(
                                                     MainFrame.instance(),
                                                     iSCSIConstants
                                                        .getMsgString(
                                                                   "iscsi.mainwindow.save_group.replace_host_group_file_msg"), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.replace_host_group_file_title"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

                  // NO and CANCEL both stop here.
                  if ((option == JOptionPane.CANCEL_OPTION)
                      || (option == JOptionPane.NO_OPTION)) {
                     return;
                  }

                  else if (option == JOptionPane.YES_OPTION) {
                     try {
                        m_Connections.saveConnected(file);
                     }

                     catch (Exception ex) {
                        Trace.warn(new StringBuffer()
                                      .append("File I/O exception:  ")
                                      .append(ex.toString())
                                      .append(".")
                                      .toString());

                        JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.file_io_error"), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.save"), JOptionPane.ERROR_MESSAGE);
                     }
                  }

               }

               else {
                  // A file that does not exist yet is written without asking.
                  try {
                     m_Connections.saveConnected(file);
                  }

                  catch (Exception ex) {
                     Trace.warn(new StringBuffer()
                                   .append("File I/O exception:  ")
                                   .append(ex.toString())
                                   .append(".")
                                   .toString());

                     JOptionPane
                        .showMessageDialog(MainFrame
                                              .instance(), iSCSIConstants
                                           .getMsgString(
                                                         "iscsi.mainwindow.save_group.file_io_error.file_io_error"), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.file_io_error.save"), JOptionPane.ERROR_MESSAGE);
                  }
               }
            }

            catch (Exception ex) {
               Trace.warn(new StringBuffer()
                             .append("Unable to write selected file '")
                             .append(chooser.getSelectedFile())
                             .append("'.")
                             .toString());
            }
         }
      }
   }

   /**
    * Action to load Host from File
    */

   private class LoadHostFromFileAction extends AbstractAction {
      /**
       * Loads a saved host configuration file as a proto host and tells the user when it was
       * created.
       */
      public LoadHostFromFileAction() {
         super(iSCSIConstants.getExtString("iscsi.main.menu.action.loadhost"));
      }


      /**
       * The starting folder is the system property named by a resource string, as in
       * CompareHostAction.
       */
      public void actionPerformed(ActionEvent e) {
         // Create a file chooser
         JFileChooser chooser = new JFileChooser(System
                                                       .getProperty(iSCSIConstants
                                                                       .getExtString(
                                                   "iscsi.hba.comparehost.filefilter.user_home")));

         chooser.setDialogTitle("Open");

         // Create a File Filter

         FileFilter   fileFilters[] = new FileFilter[1];

         fileFilters[0] = new ExtensionFilter(
                                              iSCSIConstants
                                                 .getExtString(
                                                  "iscsi.hba.comparehost.filefilter.Host_Configuration_File_Type"), new String[] {
         iSCSIConstants
            .getExtString(
                       "iscsi.hba.comparehost.filefilter.host_config_file_ext_lower"),
         iSCSIConstants
            .getExtString(
                       "iscsi.hba.comparehost.filefilter.host_config_file_ext_upper") });

         chooser.resetChoosableFileFilters();

         for (int i = 0; i < fileFilters.length; i++) {
            chooser.addChoosableFileFilter(fileFilters[i]);
         }

         chooser.setFileFilter(fileFilters[0]);
         chooser.setMultiSelectionEnabled(false);

         int result = chooser.showOpenDialog(MainFrame.instance());

         if (result == JFileChooser.APPROVE_OPTION) {
            File file;

            file = chooser.getSelectedFile();
            Trace.traceAt(Trace.LEVEL_LOW, new StringBuffer()
            .append("getSelectedFile returns ")
            .append(file)
            .toString());

            try {
               Trace.traceAt(Trace.LEVEL_TRACE, new StringBuffer()
               .append("The File Name is: ")
               .append(file.getName())
               .toString());

// Does file exist and can we read it.

               if (file.exists() && file.isFile() && file.canRead()) {
// Load host data from file

                  iProtoHost fileHost = iHostFactory
                                           .createProtoHost(file, true);

                  // A null proto host means the load did not produce a host; it returns without a
                  // message.
                  if (fileHost == null) {
                     return;
                  }

                  // The completion message is posted to show later and names the host and the
                  // file.
                  IscsiTreeControl.instance()
                     .showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), new StringBuffer()
                           .append(iSCSIConstants
                                          .getMsgString(
                                                         "iscsi.hba.comparehost.loadfile.Load_From_File_Complete"))
                           .append(fileHost.getHost().getHostName())
                           .append(iSCSIConstants
                                          .getMsgString(
                                                         "iscsi.hba.comparehost.loadfile.Load_From_File_Re_Create"))
                           .append(file.getName())
                           .append(".")
                           .toString(), iSCSIConstants.getMsgString("iscsi.hba.comparehost.loadfile.Load_From_File_Complete_Title"), JOptionPane.INFORMATION_MESSAGE );
               }
               else {
                  Trace.warn(new StringBuffer()
                             .append(" Error: Invalid file ")
                             .append(file.getName())
                             .toString());
                  IscsiTreeControl.instance()
                          .showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),new StringBuffer()
                             .append(iSCSIConstants
                                          .getMsgString(
                                                      "iscsi.hba.comparehost.loadfile.Load_From_File_Invalid_File"))
                             .append(file.getName())
                             .append(iSCSIConstants
                                                     .getMsgString(
                                                      "iscsi.hba.comparehost.loadfile.Load_From_File_Does_Not_Exist_Read_Access"))
                             .toString(),
                                 iSCSIConstants
                                      .getMsgString(
                                                     "iscsi.hba.comparehost.loadfile.Load_From_File_Invalid_File_Title"),
                                 JOptionPane.ERROR_MESSAGE);
                  return;
               }
            }

            catch (Exception ex) {
               Trace.warn(new StringBuffer()
                           .append("General file error in file ")
                           .append(chooser.getSelectedFile())
                           .append(".")
                           .toString());
               return;
            }
         }


      }

   }

    /**
     * This action will save the host config to a 
     * serialized file.
     */
    private class SaveSerializedHostAction extends AbstractAction {

        /**
         * Saves the selected host's configuration to a file after a type 3 password check,
         * verifying the password with the host for remote hosts.
         */
        public SaveSerializedHostAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.savehost.serial"));
        }

		public void actionPerformed(ActionEvent e) {

            // The selection must lead to a host or proto host node with a FullHost mapped; each
            // failure shows its own error.
            iSCSITreeNode node = getSelectedNode();
            FullHost rhost = null;

            if (node == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Selection_Node"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
            }

			// Walk up to the enclosing host (type 1) or redundant host (type 10) node.
			while ((node.getType() != iSCSITreeNode.HOST_NODE) && (node.getType() != iSCSITreeNode.PROTO_HOST)) {
				node = (iSCSITreeNode)node.getParent();
				if (node == null) {
					break;
				}
			}
			if ((node == null) || (node.getType() != iSCSITreeNode.HOST_NODE && node.getType() != iSCSITreeNode.PROTO_HOST)) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_msg"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The FullHost comes from the map for the host node found.
			rhost = (FullHost)m_NodeToObjectHash.get(node);

            if (rhost == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Host_Node"), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
                return;
            }

            try {
                boolean validPassword = true;
                // A cancelled prompt or a failed local check stops the save, as in the other saves.
                boolean passwordCancel = setSecurityPrompting(rhost, 3);
                // A cancelled prompt or failed local check shows the password message and stops.
                if (passwordCancel) {
                    displayPasswordCancelOrLocalBadMessage(rhost);
                    return;
                }

                // Only verify the password for hosts reached over interface 1.
                if (rhost.getActiveInterface() == 1) {
                    validPassword = 
                        HostInfoAPI.getInstance().verifyPassword(rhost);
                }

                // Prompt user for cancel save operation (choose change password or cancel).
                if (validPassword == false) {
                    int returnVal = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(
														IscsiTreeControl.instance().getMainWindow(), 
														iSCSIConstants.getMsgString("iscsi.hba.savehost.bad_password"),
														iSCSIConstants.getMsgString("iscsi.hba.savehost.bad_password.title"));
                    // A result of 1 cancels the save; any other answer clears the saved host
                    // security string and goes on.
                    if (returnVal == 1) {
                        return;
                    } else {
                        rhost.setSavedHostSecurityString(null);
                    }
                }
			
				// saveToFile returns the file name, or null, in which case no message is shown.
				String fileNameString = rhost.saveToFile();
				if (fileNameString != null) {
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_part1")).append(fileNameString).append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_part2")).toString(), 
						new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_title")).append(rhost.getHost().getHostName()).toString(),
						JOptionPane.INFORMATION_MESSAGE);
				}
 			}
			catch (Exception ex) {
			    Trace.warn("Unable to write to file.\n");
			    System.out.println(ex);
				ex.printStackTrace();
				return;
			}
		}
    }

    

    /**
     * This action will save the host config to a 
     * text file.
     */
    private class SaveTextFileHostAction extends AbstractAction {

        /**
         * Saves the selected host's configuration as text. Unlike the serialized save, it accepts
         * only a live host node and asks for no password.
         */
        public SaveTextFileHostAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.savehost.text"));
        }

		public void actionPerformed(ActionEvent e) {

            iSCSITreeNode node = getSelectedNode();
            FullHost rhost = null;

            if (node == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Selection_Node"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
            }

			// Only HOST_NODE ends this walk, so a proto host selection reaches the root and gets
			// the no-host error.
			while (node.getType() != iSCSITreeNode.HOST_NODE) {
				node = (iSCSITreeNode)node.getParent();
				if (node == null) {
					break;
				}
			}
			if ((node == null) || (node.getType() != iSCSITreeNode.HOST_NODE)) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_msg"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			rhost = (FullHost)m_NodeToObjectHash.get(node);

            if (rhost == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Invalid_Host_Node"), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
                return;
            }

            try {
			
				// saveToTextFile returns the file name, or null for no message.
				String fileNameString = rhost.saveToTextFile();
				if (fileNameString != null) {
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_part1")).append(fileNameString).append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_part2")).toString(), 
						new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_title")).append(rhost.getHost().getHostName()).toString(),
						JOptionPane.INFORMATION_MESSAGE);
				}
            
 			}
			catch (Exception ex) {
			    Trace.warn("Unable to write to file.\n");
			    System.out.println(ex);
				ex.printStackTrace();
				return;
			}
		}
    }

    
    /**
     * This action will load the stored host config 
     * and compare with currently selected host if logged in.
     * Then show in a dialog.
     */
    private class CompareHostAction extends AbstractAction {
	/**
	 * Compares a saved host configuration file with the host in the current selection and shows
	 * both in a modal dialog.
	 */
	private CompareHostDialog m_CompareHostDialog = null;

        public CompareHostAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.comparehost"));
        }
		
                
		/**
		 * The selection must lead to a host or proto host node with a FullHost, as for the
		 * serialized save.
		 */
		public void actionPerformed(ActionEvent e) {
		
			String File1Name = null;
			String File2Name = null;
            iSCSITreeNode node = getSelectedNode();
            FullHost rhost = null;

            if (node == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Selection_Node"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
            }

			while ((node.getType() != iSCSITreeNode.HOST_NODE) && (node.getType() != iSCSITreeNode.PROTO_HOST)) {
				node = (iSCSITreeNode)node.getParent();
				if (node == null) {
					break;
				}
			}
			if ((node == null) || (node.getType() != iSCSITreeNode.HOST_NODE && node.getType() != iSCSITreeNode.PROTO_HOST)) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_msg"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			rhost = (FullHost)m_NodeToObjectHash.get(node);
            if (rhost == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Host_Node"), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
                return;
            }

			// Start in the directory given by the configured system property.
			JFileChooser fc = new JFileChooser(System.getProperty(iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.user_home")));
			// Only host configuration files are offered, and one file at a time.
			fc.setDialogTitle("Open");

			//Create a file filter and add it to the fc object
			FileFilter currentFilters[] = new FileFilter[1];	
			currentFilters[0] = new ExtensionFilter(iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Type"), new String[] {iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.host_config_file_ext_lower"), iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.host_config_file_ext_upper")}); 

			fc.resetChoosableFileFilters();
			for (int i=0;i<currentFilters.length;i++) {
				fc.addChoosableFileFilter(currentFilters[i]);
			}
		
			fc.setFileFilter(currentFilters[0]);
				
			fc.setMultiSelectionEnabled(false);
			int ret = fc.showOpenDialog(IscsiTreeControl.instance().getMainWindow());
			if (ret != JFileChooser.APPROVE_OPTION) {
				return;
			}
			else { 
				File file = fc.getSelectedFile();
				Trace.traceAt(Trace.LEVEL_LOW, new StringBuffer().append("getSelectedFile returns ").append(file).toString());
				try {
					//Check if the filename is valid, not a directory and readable.
					Trace.traceAt(Trace.LEVEL_TRACE, new StringBuffer().append("The File Name is: ").append(file.getName()).toString());
					// A missing, non-regular or unreadable file gets an error naming it.
					if (!file.exists() || !file.isFile() || !file.canRead()) {
						Trace.warn(new StringBuffer().append(" Error: Invalid file ").append(file.getName()).toString());
						IscsiTreeControl.instance().showMessageDialogWithSyncLater(
							IscsiTreeControl.instance().getMainWindow(), 
							new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Error_1")).append(file.getName()).append(iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Error_2")).toString(),
							iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Title"),
							JOptionPane.ERROR_MESSAGE);
						return;
					}
					else {  
						//Try to read host from serialized file.
						iProtoHost host = iHostFactory.createProtoHost(file, false);
						// A null proto host ends the action without a message.
						if (host == null) {
							return;
						}
						else {
							File1Name = host.getHost().getHostName();
							File2Name = rhost.getHost().getHostName();
						
							// The dialog title names the file host first and the selected host
							// second.
							m_CompareHostDialog = new CompareHostDialog(IscsiTreeControl.instance().getMainWindow(), 
							new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Compare_Hosts_Title_1")).append(File1Name).append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Compare_Hosts_Title_2")).append(File2Name).toString(), true, rhost, host);	
																					
							m_CompareHostDialog.setLocationRelativeTo(MainFrame.instance());
							m_CompareHostDialog.setVisible(true);	
							return;
						
						}
					}
				}
				catch (Exception ex)	{
					Trace.warn(new StringBuffer().append("General file error in file ").append(fc.getSelectedFile()).append(".").toString());
					return;
				}

			}
			
 		}
	}
        
        
    /**
     * This action starts the iSCSI driver update
     * for the selected host.
     */
    private class UpdateDriverAction extends AbstractAction {

        /**
         * Starts the driver update once the selection leads to a host node with a FullHost; the
         * host found only decides whether the update starts.
         */
        public UpdateDriverAction() {
			super("Update iSCSI Driver");
        }
		
                
		public void actionPerformed(ActionEvent e) {
	
			String File1Name = null;
			String File2Name = null;
            iSCSITreeNode node = getSelectedNode();
            FullHost rhost = null;

            if (node == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Selection_Node"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
            }

			while ((node.getType() != iSCSITreeNode.HOST_NODE) && (node.getType() != iSCSITreeNode.PROTO_HOST)) {
				node = (iSCSITreeNode)node.getParent();
				if (node == null) {
					break;
				}
			}
			if ((node == null) || (node.getType() != iSCSITreeNode.HOST_NODE && node.getType() != iSCSITreeNode.PROTO_HOST)) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_msg"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			rhost = (FullHost)m_NodeToObjectHash.get(node);
            if (rhost == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Host_Node"), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
                return;
            }

            try {
		// Exceptions from the update process are printed and the action ends.
		UpdateDriver ud = new UpdateDriver();
		ud.startDriverUpdateProcess();

                return ;
	    } catch (Exception e1) {
		e1.printStackTrace();
	    }

             
		}
	}
        

    /**
     * This is the import HBA wizard.
     */
    private class ImportHBAAction extends AbstractAction {

	/**
	 * Opens the import wizard for the selected host, then clears its wizard flags and stores it.
	 */
	private ImportWizardDialogs m_ImportWizardDialogs = null;

        public ImportHBAAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.importhba"));
        }

		public void actionPerformed(ActionEvent e) {
		    // Without a host in the selection the wizard is not opened and an error message is
		    // posted.
		    if (getSelectedFullHost() == null) {
			IscsiTreeControl.instance().showMessageDialogWithSyncLater(
			    IscsiTreeControl.instance().getMainWindow(), 
			    iSCSIConstants.getExtString("iscsi.import.wizard.config_error.must_have_host"),
			    iSCSIConstants.getExtString("iscsi.import.wizard.config_error.must_have_host.title"),
			    JOptionPane.ERROR_MESSAGE);
			return;
		    }
		    // Pop up dialog for wizard.
		    Host host = getSelectedFullHost().getHost();
		    // The wizard is modal; the code after it runs once the user closes it.
		    m_ImportWizardDialogs = new ImportWizardDialogs(MainFrame.instance(), iSCSIConstants.getExtString("iscsi.import.wizard.dialog.title"), true, host);

	m_ImportWizardDialogs.setLocationRelativeTo(MainFrame.instance());
	m_ImportWizardDialogs.setVisible(true);
	MainFrame.instance().repaint();

	// Leave wizard mode.
	synchronized (host) {
		// The wizard flags are cleared under the host lock, and the host is stored again in the
		// repository.
		FullHost fHost = host.getFullHost();
	    
		fHost.setWizardModeActive(false);
		fHost.setWizardModeBlockRefresh(false);
		
		FullHostRepository.getInstance().addFullHost(fHost);
	}

	return;
	}
    }

}
