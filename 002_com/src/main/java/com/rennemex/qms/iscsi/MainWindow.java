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

public class MainWindow extends JPanel implements WindowListener,
		ActionListener, TreeSelectionListener, ChangeListener {


	/**
	 * Shift+F5 replaces the selected host's running refresh timer with one of 10. Any failure is
	 * only logged, so the key press never throws out of the event handler.
	 */
	private class CancelRefreshAction extends AbstractAction {
		/**
		 * Volatile and written inside a synchronized handler. It keeps the last host acted on, and
		 * stays null when nothing had a host selected.
		 */
		private volatile FullHost m_Rhost = null;

		public CancelRefreshAction() {
			super(iSCSIConstants
					.getExtString("iscsi.main.menu.action.cancelrefresh"));

			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					KeyEvent.VK_F5, ActionEvent.SHIFT_MASK));

		}

		/**
		 * Synchronized so two quick presses cannot interleave the cancel and create steps on the
		 * same host.
		 */
		public synchronized void actionPerformed(ActionEvent e) {
			try {
				// create short lasting refresh timer
				m_Rhost = getSelectedFullHost(); // get parent host
				if (m_Rhost != null) {
					// The old timer is cancelled before the new one is made, so the host never has
					// two refresh timers running at once.
					m_Rhost.cancelRefreshTimer();
					m_Rhost.createRefreshTimer(10L);
				}

			} catch (Exception e1) {
				Trace.warn("Error in CancelRefreshAction - " + e1.getMessage());
			}

		}
	}

	private class BroadcastConfigAction extends AbstractAction {

		public BroadcastConfigAction() {
			super(
					iSCSIConstants
							.getExtString("iscsi.main.menu.action.broadcast"));
		}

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

	private class DisconnectAllAction extends AbstractAction {

		public DisconnectAllAction() {
			super(
					iSCSIConstants
					.getExtString("iscsi.main.menu.action.disconnectall"));
		}

		/**
		 * All disconnect logic lives in the outer window; this action only forwards to it.
		 */
		public void actionPerformed(ActionEvent e) {
			disconnectFromAllHosts();
		}
	}

	private class PollingAdapterAction extends AbstractAction {
        public PollingAdapterAction(){
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.adapterpolling"));
        }

        public void actionPerformed(ActionEvent e){
            FullHost host;
            // With no host selected the action does nothing and opens no dialog.
            if ((host = getSelectedFullHost() ) != null){
                iPollingDialog pollD = new iPollingDialog(MainFrame.instance(),host);
                pollD.setLocationRelativeTo(MainFrame.instance());
                pollD.setVisible(true);
            }
        }
    }

    private class PollingHostAction extends AbstractAction {
        public PollingHostAction(){
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.hostpolling"));
        }

        public void actionPerformed(ActionEvent e){
            FullHost host;
            // Same rule as adapter polling: no selected host, no dialog.
            if ((host = getSelectedFullHost() ) != null){
                HostPollingDialog pollD = new HostPollingDialog(MainFrame.instance(),host);
                // Positioned before it is shown, so the dialog first appears over the main frame.
                pollD.setLocationRelativeTo(MainFrame.instance());
                pollD.setVisible(true);
            }
        }
    }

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
	 * Each of these lookups passes the text to use when the key has no value of its own.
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

	public static final int USER_SAVE = 2;
	public static final int USER_NOSAVE = 1;
	public static final int USER_CANCEL = 0;

	// for security prompting
	// flag read from properties
	private static final String SECURITY_PROMPTING_EVERY_KEY = "iscsi.set.security.prompting.every";
	/**
	 * True unless the property reads something other than "true" in any case; a failed read also
	 * leaves it true.
	 */
	private static final boolean PROMPT_EVERY_TIME;

	static {
		/*
		 * get the property for security prompting: users are prompted for
		 * every connection, or just for the first time
		 */
		boolean prompt_every = true;
		try {
			// Only the exact word "true", ignoring case, counts as true. A value like "yes" turns
			// prompting off.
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
	private static final String TREE_ISCSI_NAME_OPT = iSCSIConstants
	.getExtString("iscsi.preference.tree_naming.nameopt");

	private JTree m_HostTree;
	private JPanel m_BlankPanel;
	private JLabel m_StatusBar;
	private JLabel m_LinkStatus;

	private iWorldTabs m_WorldTabs;
	private iHostTabs m_HostTabs;
	private HBATabs m_HBATabs;
	private PortTabs m_PortTabs;
	private iTargetTabs m_TargetTabs;
	private iLUNTabs m_LUNTabs;

	private JPopupMenu m_TreePopup = new JPopupMenu();

	JButton refreshButton = null;
	/**
	 * The connection manager is a shared single instance, not owned by this window.
	 */
	private iConnectionManager m_Connections = iConnectionManager.instance();

	private DisconnectAction m_DisconnectAction = null;
	private DisconnectAllAction m_DisconnectAllAction = null;

	private iSCSITreeNode m_MultiAdapter = null;
	private iSCSITreeNode m_Root = null;
	private DefaultTreeModel m_HostTreeModel = null;

	private Component m_CurrentTabSet = null;
	private Component m_SelectedHBATab = null;
	private Component m_SelectedPortTab = null;
	private Component m_SelectedTargetTab = null;
	private int m_SelectedHBATabIndex = -1;
	private int m_SelectedPortTabIndex = -1;
	private int m_SelectedTargetTabIndex = -1;
	private iSCSITreeNode m_LastNode = null;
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
	private HBAStatisticsPanel m_HBAStatisticsTab;
	private HBADiagnosticsPanel m_HBADiagInfoTab;
	private TargetInformationPanel m_TargetInfoTab;
	private TargetLUNListPanel m_TargetLUNListTab;
	private LUNInformationPanel m_LUNInfoTab;
	private JPanel m_CardPanel;

	private boolean m_bShowAccelerator = false;

	private ConfigureWizardAction m_ConfigureWizardAction = null;

	private SaveTargetSettingsAction m_SaveTargetSettingsAction;
	private SaveHBAPortOptionsAction m_SaveHBAPortOptionsAction;
	private SavePortNetworkAction m_SavePortNetworkAction;

	private SaveHBAOptionsAction m_SaveHBAOptionsAction;
	private RefreshAction m_RefreshAction;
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

	private boolean m_MultiCardsSelected;
	private boolean m_MultiHBASave;

	private HostBroadcast m_Broadcast = null;

	// tree node / model / tab mappings
	private Hashtable m_NodeToObjectHash = null;
	/**
	 * Hashtable rejects null keys and values, so every node, model object and tab put here must be
	 * non-null.
	 */
	private Hashtable m_ObjectToNodeHash = null;
	private Hashtable m_NodeToTabHash = null;

	// prior selection state
	private SuperHBA m_PriorSelectedSuperHBA = null;
	private HBA m_PriorSelectedHBA = null;
	private iSCSITreeNode m_PriorSelectedHostNode = null;

	private volatile String m_StatusBarText = "";

	private volatile int m_StatusBarSeverity = 0;

	private volatile int m_ContinuousRefreshCount = 0;

	private volatile boolean m_ignoreInternalAdjustmentEvent = false;

	private volatile TreePath m_LastValueChangedTreePath = null;

	private IscsiTreeControl m_TreeControlInstance;

	// application update singleton
	IscsiManagerApplicationUpdate m_Update = IscsiManagerApplicationUpdate
	.getInstance();

	private static final long THRESHOLD = 1500;

	/**
	 * The order matters here. The broadcast must exist before the connection dialog, which must
	 * exist before ConnectAction. Every action must exist before the popup and menus below add it.
	 */
	public MainWindow(IscsiTreeControl treeControlInstance) {

		m_TreeControlInstance = treeControlInstance;
		

		m_NodeToObjectHash = new Hashtable();
		m_ObjectToNodeHash = new Hashtable();
		m_NodeToTabHash = new Hashtable();

		m_Broadcast = new HostBroadcast();
		// Marked daemon and named before it is handed to any dialog. Thread.setDaemon throws once
		// a thread is started, so this cannot move after any start.
		m_Broadcast.setDaemon(true);
		m_Broadcast.setName("iSCSI_HostBroadCast");



		// The connection dialog and the broadcast config dialog share this one broadcast instance.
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

		JMenuItem menuItem = m_SaveMenu.add(m_SaveSerializedHostAction);
		// The cast fails with ClassCastException if the stored object is not a KeyStroke. A null
		// passes through and leaves the item without a shortcut.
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

		m_MenuBar = createMenuBar();
		m_ToolBar = createToolBar();
		m_StatusBar = createStatusBar();

		// Popup entries appear in the order added. Separators split them into refresh, wizard,
		// group, host file, port save, polling and naming groups.
		m_TreePopup.add(m_RefreshAction);
		m_TreePopup.addSeparator();

		// The wizard entry is present unless the property reads other than "true" ignoring case. A
		// missing property counts as "true".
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

		// The naming toggle supplies its own menu item instead of the popup building one from an
		// action.
		menuItem = m_TreePopup.add(m_TreeNamingToggleAction.createMenuItem());

		m_HostTree = createTree();
		m_BlankPanel = new JPanel();
		m_WorldTabs = new iWorldTabs();
		m_CurrentTabSet = m_BlankPanel;
		// This second assignment wins, so the world tabs, not the blank panel, are the starting
		// tab set.
		m_CurrentTabSet = m_WorldTabs;

		// The listener is added only after the tree and the world tabs exist.
		m_HostTree.addTreeSelectionListener(this);

		Utilities.setProperty(iSCSIConstants
				.getExtString("iscsi.config.wizard.property.check"),
				iSCSIConstants.getExtString("iscsi.stringconstant.true"));

	}

	private JLabel createStatusBar() {
		// A single space rather than an empty string keeps the label's preferred height at one
		// text line. An empty JLabel would collapse to zero height.
		JLabel statusBar = new JLabel(" ");
		statusBar.setBorder(new EtchedBorder());
		return statusBar;
	}

	/**
	 * Keystrokes are attached only while m_bShowAccelerator is true; the shown code starts it as
	 * false. An accelerator an action sets on itself still reaches a menu item built from that
	 * action, since Swing copies ACCELERATOR_KEY.
	 */
	private void setAccelerator(JMenuItem menuItem, KeyStroke thisKeyStroke) {
		if (m_bShowAccelerator) {
			menuItem.setAccelerator(thisKeyStroke);
		}

	}

}
