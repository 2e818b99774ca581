package com.rennemex.qms.bridge;

import com.rennemex.Application;
import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.rpc.QAPI_BEACON_CONTROL;
import com.rennemex.qms.bridge.rpc.QAPI_FC_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_FC_PRESENTED_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_FC_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_PRESENTED_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_TARGETS;
import com.rennemex.qms.bridge.rpc.QAPI_LUN_MASK;
import com.rennemex.qms.bridge.rpc.pqapiBridgeStatus_t;
import com.rennemex.qms.bridge.rpc.pqapiLunMask_t;
import com.rennemex.qms.bridge.rpc.pqapiPresentedTargetList_t;
import com.rennemex.qms.bridge.ui.AddInitiatorDialog;
import com.rennemex.qms.bridge.ui.BridgeBroadcastIntervalDialog;
import com.rennemex.qms.bridge.ui.BridgeConnectionDialog;
import com.rennemex.qms.bridge.ui.BridgeInitiatorTabs;
import com.rennemex.qms.bridge.ui.BridgeLUNTabs;
import com.rennemex.qms.bridge.ui.BridgeTabs;
import com.rennemex.qms.bridge.ui.BridgeTreeCellRenderer;
import com.rennemex.qms.bridge.ui.BridgeTreeNode;
import com.rennemex.qms.bridge.ui.BridgeWorldInfoTabPanel;
import com.rennemex.qms.bridge.ui.ConfigWizardDialogs;
import com.rennemex.qms.bridge.ui.ConfirmWizardDialog;
import com.rennemex.qms.bridge.ui.DiscoverTargetTabPanel;
import com.rennemex.qms.bridge.ui.FCPortTabs;
import com.rennemex.qms.bridge.ui.FCTargetTabs;
import com.rennemex.qms.bridge.ui.FWUpdateWizardDialogs;
import com.rennemex.qms.bridge.ui.IscsiPortTabs;
import com.rennemex.qms.bridge.ui.IscsiTargetTabs;
import com.rennemex.qms.bridge.ui.PresentationWizardDialog;
import com.rennemex.qms.bridge.ui.RebootBridgeAction;
import com.rennemex.qms.bridge.ui.UpdatedOperationMode;
import com.rennemex.qms.bridge.ui.UpdatedPresentationChanges;
import com.rennemex.qms.bridge.ui.actions.LogAction;
import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.qms.bridge.util.BridgeLogFilter;
import com.rennemex.qms.bridge.util.LogFilter;
import com.rennemex.qms.bridge.util.LogFilterSource;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Broadcast;
import com.rennemex.qms.hba.CommandLine;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.ui.BrowserLocationDialog;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.WorldTabs;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.qms.iscsi.ui.ConnectAction;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;
import com.rennemex.ui.tools.TreeControl;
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree control for managing bridges.  This class creates and wires together
 * the tree, menu bar, tool bar, status bar and the tab panels shown for the
 * selected node.
 */
public class BridgeTreeControl
        implements TreeControl, TreeSelectionListener, ActionListener, CommandInterpreter, BridgeConnectionListener,
        UpdatedOperationMode, UpdatedPresentationChanges, UpdateBeacon {
    /**
     * The delay of the animator timer (2 seconds).
     */
    private static final int DELAY = 2000;

    /**
     * The minimum screen width that is acceptable.
     */
    private static final int MIN_SCREEN_WIDTH = 800;

    /**
     * The minimum screen height that is acceptable.
     */
    private static final int MIN_SCREEN_HEIGHT = 600;

    /**
     * The minimum color depth that is acceptable.
     */
    private static final int MIN_COLOR_DEPTH = 8;

    /**
     * The connect action object.
     */
    private ConnectAction m_ConnectAction = null;

    /**
     * The log action object.
     */
    private LogAction m_LogAction = null;

    /**
     * The menu bar of the applet.
     */
    private JMenuBar m_MenuBar = null;

    /**
     * The tool bar of the applet.
     */
    private JToolBar m_ToolBar = null;

    /**
     * The tree displayed describing the bridges.
     */
    private JTree m_HostTree = null;

    /**
     * The status bar of the tree.
     */
    private JLabel m_StatusBar = null;

    /**
     * The pane handling the tree and the right panel of the applet.
     */
    private JSplitPane m_SplitPane = null;

    /**
     * The hidden root of the bridge tree.
     */
    private BridgeTreeNode m_Root = null;

    /**
     * This is the model of the tree.
     */
    private DefaultTreeModel m_BridgeTreeModel = null;

    /**
     * The default size of the tree (450 x 300).
     */
    public static Dimension DEFAULT_SIZE = new Dimension(450, 300);

    /**
     * This hashtable holds all node to object relations, such that when
     * a node is selected I can get the appropriate tabs for the right
     * panel.
     */
    private Hashtable m_NodeToObjectHash = null;

    /**
     * This hashtable holds the object to node relations, such that when
     * a key object is created, I can find the relationship to the
     * tree.
     */
    private Hashtable m_ObjectToNodeHash = null;

    /**
     * This hashtable holds the object node to tab panel (JTabbedPane references)
     * stored so that tab panels do not have to be recreated.
     */
    private Hashtable m_NodeToTabHash = null;

    /**
     * This is the broadcast thread that listens for bridge broadcasts.
     */
    private BridgeBroadcast m_Broadcast = null;

    /**
     * This is the firmware update wizard action object.
     */
    private FWUpdateWizardAction m_FWUpdateWizardAction = null;

    /**
     * This is the configuration wizard action object.
     */
    private ConfigureWizardAction m_ConfigureWizardAction = null;

    /**
     * This is the presentation wizard action object.
     */
    private PresentationWizardAction m_PresentationWizardAction = null;

    /**
     * This is the refresh action object.
     */
    private RefreshAction m_RefreshAction = null;

    /**
     * The disconnect action object.
     */
    private DisconnectAction m_DisconnectAction = null;

    /**
     * This is the disconnect all action object.
     */
    private DisconnectAllAction m_DisconnectAllAction = null;

    /**
     * This is the beacon flashing action object.
     */
    private FlashingAction m_FlashingAction = null;

    /**
     * This is the add initiator action object.
     */
    private AddInitiatorAction m_AddInitiatorAction = null;

    /**
     * This is the reboot bridge action object.
     */
    private RebootBridgeAction m_RebootBridgeAction = null;

    /**
     * The Flashing menu item for the popup menu.
     */
    private JCheckBoxMenuItem m_FlashingJCheckBoxMenuItem = new JCheckBoxMenuItem(BridgeConstants.getString("Start_Flashing"));

    /**
     * Popup shown by TreePopupListener on a right click. The constructor fills it in this order:
     * log, connect, the optional refresh and wizard items, the disconnect submenu and, when the
     * properties check allows it, the beacon check box.
     */
    private JPopupMenu m_TreePopup = new JPopupMenu();
    /**
     * Fires NodeAnimator every DELAY milliseconds, so each blink phase lasts 2 seconds. It is
     * created with the object but started only at the end of the constructor, after createTree has
     * set m_HostTree, which NodeAnimator reads; shutdown stops it.
     */
    private javax.swing.Timer m_BlinkTimer = new Timer(DELAY, new NodeAnimator());

    /**
     * The timer that pings the connected bridges.
     */
    public static javax.swing.Timer m_PingTimer = null;
    /**
     * Shared connection manager. The constructor registers this control as its listener, which is
     * what brings bridgeConnected and bridgeDisconnected calls here; the disconnect, refresh and
     * ping code remove bridges through it.
     */
    private BridgeConnectionManager m_Connections = BridgeConnectionManager.instance();

    /**
     * This is the current disconnect menu.
     */
    private JMenu m_DisconnectMenu = null;

    /**
     * This is the variable to turn on or off accelerator keys.
     */
    private boolean m_bShowAccelerator = false;

    /**
     * This is the command line flag.
     */
    private boolean m_bCommandlineSpecified = false;

    /**
     * This is the singleton variable.
     */
    private static BridgeTreeControl m_instance = null;

    /**
     * Connect button of the tool bar, kept by createToolBar after it is built from the connect
     * action.
     */
    JButton m_ConnectButton = null;
    JMenuItem m_ConnectMenuItem = null;

    // lock for showMessageDialogWithSyncLater
    private Object m_syncLaterObject = new Object();

    /**
     * Scratch reference to the iSCSI discovered-targets group of the bridge being built in
     * bridgeConnected. It is reset to null there for every bridge and then copied into
     * m_iscsiBridgeTargets, which is what every other method reads.
     */
    private BridgeTreeNode m_iscsiBridgeTargetsNode = null;

    /**
     * Scratch reference to the FC presented-targets group built in bridgeConnected. After several
     * connects it holds only the last bridge's group; per-bridge lookups go through
     * m_fcPresentedBridgeTargets instead.
     */
    private BridgeTreeNode m_fcPresentedBridgeTargetsNode = null;

    /**
     * Scratch reference to the iSCSI presented-targets group built in bridgeConnected, copied into
     * m_isPresentedTargets for each bridge.
     */
    private BridgeTreeNode m_isPresentedTargetsNode = null;

    /**
     * Set to this at the end of the constructor. The static action classes read it to register
     * this control with wizard dialogs as the listener for presentation changes.
     */
    private BridgeTreeControl control = null;

    /**
     * Bridge to its FC initiator group node. Filled once the bridge reports initiators, when it
     * connects or later.
     */
    private Hashtable m_fcBridgeInitiators = new Hashtable();

    /**
     * Bridge to its iSCSI initiator group node. bridgeConnected fills it when the bridge reports
     * initiators, or getInitiatorGroup fills it when the first one arrives later. This group is
     * attached under the bridge node in every operational mode.
     */
    private Hashtable m_iSCSIBridgeInitiators = new Hashtable();

    /**
     * Bridge to its iSCSI discovered-target group node, for bridges with iSCSI ports.
     */
    private Hashtable m_iscsiBridgeTargets = new Hashtable();

    /**
     * Bridge to its FC presented-target group node.
     */
    private Hashtable m_fcPresentedBridgeTargets = new Hashtable();

    /**
     * Bridge to its iSCSI presented-target group node.
     */
    private Hashtable m_isPresentedTargets = new Hashtable();

    /**
     * Cleared by a command line that asks for no expansion. AddBridgeRunnable expands a new bridge
     * node only while this is true, and nothing in this class sets it back.
     */
    private boolean m_bExpand = true;

    /**
     * True while the refresh question from BridgePing is on screen. A second change report handled
     * during that modal dialog sees it set and opens no second question.
     */
    private boolean m_bShown = false;


    /**
     * The constructor for the bridge tree.
     */
    private BridgeTreeControl() {
        // Screen size and color depth are checked before anything is built. A screen under 800 x
        // 600 ends the program with exit status 1, and a depth under 8 bits ends it with status 2,
        // each after an error dialog.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int iColors = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();

        if (screenSize.width < MIN_SCREEN_WIDTH || screenSize.height < MIN_SCREEN_HEIGHT) {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                    BridgeConstants.getString("invalid_screen_res"),
                    BridgeConstants.getString("system_reqs"),
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        if (iColors < MIN_COLOR_DEPTH) {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                    BridgeConstants.getString("invalid_color_depth"),
                    BridgeConstants.getString("system_reqs"),
                    JOptionPane.ERROR_MESSAGE);
            System.exit(2);
        }
        // A failure to switch to the cross-platform look and feel is only traced; construction
        // carries on with whatever look and feel is current.
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
            Trace.warn("Unable to setup look and feel manager, exiting!");
        }

        // The broadcast listener is created first because the connection dialog below and
        // createMenuBar both take it. createMenuBar starts its thread only when broadcasting is
        // enabled.
        m_Broadcast = new BridgeBroadcast();

        // The three shared tables are created before this object registers with the connection
        // manager, so they exist when the first bridgeConnected call arrives.
        m_NodeToObjectHash = new Hashtable();
        m_ObjectToNodeHash = new Hashtable();
        m_NodeToTabHash = new Hashtable();

        // One connection dialog serves both the connect action and, at startup, ConnectRunnable.
        BridgeConnectionDialog bridgeConnect = new BridgeConnectionDialog(MainFrame.instance(), m_Broadcast);
        m_ConnectAction = new ConnectAction(bridgeConnect);

        // Every action is created before the tool bar, menu bar and popup. Those places hold the
        // same action objects, so one setEnabled call on an action reaches every menu item and
        // button built from it.
        m_ConfigureWizardAction = new ConfigureWizardAction(this);
        m_FWUpdateWizardAction = new FWUpdateWizardAction(this);
        m_PresentationWizardAction = new PresentationWizardAction(this);
        m_RefreshAction = new RefreshAction(this);
        m_DisconnectAction = new DisconnectAction(this);
        m_DisconnectAllAction = new DisconnectAllAction(this);
        m_FlashingAction = new FlashingAction(this);
        // The log action gets a FilterSource, so the log filter is taken from whichever tree node
        // is selected when the filter is requested.
        m_LogAction = new LogAction(null, new FilterSource());
        m_AddInitiatorAction = new AddInitiatorAction(this);
        m_RebootBridgeAction = new RebootBridgeAction();

        // Order matters here. createMenuBar creates m_PingTimer and may start the broadcast
        // thread. createTree builds the tree whose tool tip goes through getSelectedNode, and
        // getSelectedNode returns null until this assignment to m_HostTree completes.
        m_ToolBar = createToolBar();
        m_MenuBar = createMenuBar();
        m_HostTree = createTree();
        m_StatusBar = createStatusBar();

        // setup popup menu
        JMenuItem logItem = m_LogAction.createMenuItem();
        logItem.setIcon(SkinConstants.EVENT_LOG_SMALL_IMAGE);
        m_TreePopup.add(logItem);

        m_TreePopup.addSeparator();

        JMenuItem connectItem = m_ConnectAction.createMenuItem();
        connectItem.setIcon(SkinConstants.CONNECT_SMALL_IMAGE);

        m_TreePopup.add(connectItem);

        // add refresh tree menu item
        if (Utilities.getProperty(BridgeConstants.getString("node_refresh_button_enable")).equalsIgnoreCase("true")) {
            // The popup refresh item appears only when the refresh property is "true"; the tool
            // bar refresh button checks the same property.
            JMenuItem item2 = new JMenuItem(m_RefreshAction);
            item2.setIcon(SkinConstants.REFRESH_SMALL_IMAGE);

            m_TreePopup.add(item2);
        }

        // Each wizard item is added to the popup only when its own property is "true". The items
        // are the shared action objects, so valueChanged's enabling applies to them too.
        if (Utilities.getProperty(BridgeConstants.getString("node_option_lun_wizard_enabled")).equalsIgnoreCase("true")) {
            m_TreePopup.add(m_PresentationWizardAction);
        }
        if (Utilities.getProperty(BridgeConstants.getString("node_option_fw_update_wizard_enabled")).equalsIgnoreCase("true")) {
            m_TreePopup.add(m_FWUpdateWizardAction);
        }
        if (Utilities.getProperty(BridgeConstants.getString("node_option_add_initiator_wizard_enabled")).equalsIgnoreCase("true")) {
            m_TreePopup.add(m_AddInitiatorAction);
        }
        if (Utilities.getProperty(BridgeConstants.getString("node_option_reboot_enabled")).equalsIgnoreCase("true")) {
            m_TreePopup.add(m_RebootBridgeAction);
        }

        m_TreePopup.addSeparator();

        // This replaces the disconnect submenu that createMenuBar stored in the same field.
        // Afterwards the field refers to the popup's submenu while the File menu keeps its own
        // copy; both copies hold the same two actions.
        m_DisconnectMenu = new JMenu(BridgeConstants.getString("Disconnect"));
        m_DisconnectMenu.add(m_DisconnectAction);
        m_DisconnectMenu.add(m_DisconnectAllAction);

        m_TreePopup.add(m_DisconnectMenu);

        m_TreePopup.addSeparator();
        // Every action that needs a bridge starts disabled, and valueChanged enables them once a
        // node under a bridge is selected. The disconnect-all action and the connect and log
        // actions are not disabled here.
        m_ConfigureWizardAction.setEnabled(false);
        m_PresentationWizardAction.setEnabled(false);
        m_FWUpdateWizardAction.setEnabled(false);
        m_AddInitiatorAction.setEnabled(false);
        m_RebootBridgeAction.setEnabled(false);
        m_RefreshAction.setEnabled(false);
        m_DisconnectAction.setEnabled(false);

        // The beacon check box is added, with FlashingAction as its action, only when the
        // AppProperties version check returns false; otherwise the popup has no beacon item at
        // all.
        AppProperties appProperties = new AppProperties();
        if (!appProperties.isDellVersion()) {
            m_TreePopup.add(m_FlashingJCheckBoxMenuItem);
            m_FlashingJCheckBoxMenuItem.setAction(m_FlashingAction);
        }

        // Blinking starts only now, after createTree has set m_HostTree, because NodeAnimator
        // reads the tree on every tick.
        m_BlinkTimer.start();

        // and tell the bridge connection manager to notify me if any connects or disconnects
        m_Connections.addConnectionListener(this);

        // The startup command line is processed before the auto-connect check below. A group file
        // or host argument sets m_bCommandlineSpecified, and that flag suppresses the automatic
        // connection dialog.
        setCommandLine(new CommandLine(Application.getCommandLine()));

        control = this;

        // The connection dialog opens by itself only when auto-connect is off, the auto-open
        // property is "true" and no host or group was given. It is posted with invokeLater, and
        // ConnectRunnable then waits for the main frame before showing it.
        boolean autoconnect;
        autoconnect = Utilities.getProperty(
                Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(
                BridgeConstants.getString("true"));
        if (!autoconnect &&
                (Utilities.getProperty(
                        BridgeConstants.getString("node_connect_auto_open")).
                        equalsIgnoreCase(BridgeConstants.getString("true")) &&
                        !m_bCommandlineSpecified)) {
            SwingUtilities.invokeLater(new ConnectRunnable(bridgeConnect));
        }

    }

    /**
     * This returns a singleton instance of the control panel.
     *
     * @return The instance of the bridge tree.
     */
    public static BridgeTreeControl instance() {
        // Creates the single instance on the first call; every later call returns that same
        // object. The constructor's screen checks, timers and listener registration therefore run
        // once.
        if (m_instance == null) {
            m_instance = new BridgeTreeControl();
        }

        return m_instance;
    }

    /**
     * This creates the menu bar object associated to this tree.
     *
     * @return The menu bar.
     */
    private JMenuBar createMenuBar() {
        // Builds File, View, Settings, an optional Wizard menu and Help. Items that come from
        // shared action objects follow the enabled state that valueChanged sets.
        JMenuBar menuBar = new JMenuBar();

        JMenu menuFile = new JMenu(BridgeConstants.getString("File"));
        JMenu viewMenu = new JMenu(BridgeConstants.getString("View"));

        JMenu menuHelp = new JMenu(BridgeConstants.getString("Help"));
        JMenuItem browserMenuItem = new JMenuItem(BridgeConstants.getString("set_browser_"));
        JMenuItem contentsMenuItem = new JMenuItem(BridgeConstants.getString("Contents_"));
        JMenuItem menuFileExit = new JMenuItem(BridgeConstants.getString("Exit"));
        JMenuItem menuHelpAbout = new JMenuItem(BridgeConstants.getString("About_"));

        JMenu wizardMenu = new JMenu(BridgeConstants.getString("Wizard"));

        JMenu settingsMenu = new JMenu(BridgeConstants.getString("Settings"));
        JMenuItem intervalMenuItem = new JMenuItem(BridgeConstants.getString("Set_Interval_"));

        KeyStroke mnemonic = null;

        // See if I can show accelerator keys based on the properties
        if (Utilities.getProperty(BridgeConstants.getString("node_shortcut_enable")).equalsIgnoreCase(BridgeConstants.getString("true"))) {
            m_bShowAccelerator = true;
        }
        // Accelerators are set only when the shortcut property is "true"; the flag is stored on
        // the instance and read again for each item below. Mnemonics for File, Help, View and
        // Wizard are always set.
        if (m_bShowAccelerator) {
            menuFileExit.setAccelerator((KeyStroke) BridgeConstants.getObject("exit_accel"));
        }

        // Each mnemonic is stored as a KeyStroke resource, and only its key character is handed to
        // setMnemonic.
        mnemonic = (KeyStroke) BridgeConstants.getObject("file_mnemonic");
        menuFile.setMnemonic(mnemonic.getKeyChar());
        mnemonic = (KeyStroke) BridgeConstants.getObject("help_mnemonic");
        menuHelp.setMnemonic(mnemonic.getKeyChar());
        mnemonic = (KeyStroke) BridgeConstants.getObject("view_mnemonic");
        viewMenu.setMnemonic(mnemonic.getKeyChar());

        // The ping timer is created here with the broadcast sleep as its period, so it exists even
        // when broadcasting is off. The broadcast thread and the timer start only when the
        // broadcast property is "true", and AddBridgeRunnable later asks whether the timer is
        // running to decide whether a new bridge is pinged.
        m_PingTimer = new Timer(m_Broadcast.getBroadcastSleep(), new BridgePing());
        boolean broadcast = Utilities.getProperty(Broadcast.BROADCAST_ENABLE_KEY).equalsIgnoreCase(BridgeConstants.getString("true"));
        if (broadcast) {
            m_Broadcast.start();
            m_PingTimer.start();
        }

        // File starts with Exit only; the Disconnect submenu is inserted above it further down.
        menuFile.add(menuFileExit);

        JMenuItem menuItem;
        menuItem = menuHelp.add(browserMenuItem);
        if (m_bShowAccelerator) {
            menuItem.setAccelerator((KeyStroke) BridgeConstants.getObject("help_browse_exe_mnemonic"));
        }

        menuItem = menuHelp.add(contentsMenuItem);
        if (m_bShowAccelerator) {
            menuItem.setAccelerator((KeyStroke) BridgeConstants.getObject("help_browse_contents_mnemonic"));
        }
        menuHelp.add(menuHelpAbout);

        if (Utilities.getProperty(BridgeConstants.getString("node_refresh_button_enable")).equalsIgnoreCase("true")) {
        }

        // Each wizard item is added only when its own property is "true". Two of the lookups pass
        // a second argument to getString as a default value for the property key.
        mnemonic = (KeyStroke) BridgeConstants.getObject("wizards_mnemonic");
        wizardMenu.setMnemonic(mnemonic.getKeyChar());
        if (Utilities.getProperty(BridgeConstants.getString("node_option_config_wizard_enabled", "bridge.config.wizard.enabled")).equalsIgnoreCase(BridgeConstants.getString("true"))) {
            menuItem = wizardMenu.add(m_ConfigureWizardAction);
            if (m_bShowAccelerator) {
                menuItem.setAccelerator((KeyStroke) BridgeConstants.getObject("wizard_general_mnemonic"));
            }
        }
        if (Utilities.getProperty(BridgeConstants.getString("node_option_lun_wizard_enabled")).equalsIgnoreCase(BridgeConstants.getString("true"))) {
            menuItem = wizardMenu.add(m_PresentationWizardAction);
            if (m_bShowAccelerator) {
                menuItem.setAccelerator((KeyStroke) BridgeConstants.getObject("wizard_lun_mnemonic"));
            }
        }
        if (Utilities.getProperty(BridgeConstants.getString("node_option_fw_update_wizard_enabled", "node.option.fw.update.wizard.enabled")).equalsIgnoreCase(BridgeConstants.getString("true"))) {
            menuItem = wizardMenu.add(m_FWUpdateWizardAction);
            if (m_bShowAccelerator) {
                menuItem.setAccelerator((KeyStroke) BridgeConstants.getObject("wizard_fw_update_mnemonic"));
            }
        }
        if (Utilities.getProperty(BridgeConstants.getString("node_option_add_initiator_wizard_enabled")).equalsIgnoreCase(BridgeConstants.getString("true"))) {
            menuItem = wizardMenu.add(m_AddInitiatorAction);
            if (m_bShowAccelerator) {
                menuItem.setAccelerator((KeyStroke) BridgeConstants.getObject("wizard_add_initiator_mnemonic"));
            }
        }

        // Disconnect submenu for the File menu, inserted at index 0 so it sits above Exit. The
        // constructor later overwrites this field with the popup's own submenu.
        m_DisconnectMenu = new JMenu(BridgeConstants.getString("Disconnect"));
        menuItem = m_DisconnectMenu.add(m_DisconnectAction);
        if (m_bShowAccelerator) {
            menuItem.setAccelerator((KeyStroke) BridgeConstants.getObject("disconnect_accel"));
        }
        menuItem = m_DisconnectMenu.add(m_DisconnectAllAction);
        if (m_bShowAccelerator) {
            menuItem.setAccelerator((KeyStroke) BridgeConstants.getObject("disconnect_all_accel"));
        }
        menuFile.insert(m_DisconnectMenu, 0);

        menuItem = m_LogAction.createMenuItem();
        menuItem.setIcon(SkinConstants.EVENT_LOG_SMALL_IMAGE);
        if (m_bShowAccelerator) {
            menuItem.setAccelerator((KeyStroke) BridgeConstants.getObject("log_accel"));
        }
        viewMenu.add(menuItem);

        if (m_bShowAccelerator) {
            intervalMenuItem.setAccelerator((KeyStroke) BridgeConstants.getObject("view_broadcast_mnemonic"));
        }
        settingsMenu.add(intervalMenuItem);

        // Menu order is File, View, Settings, then Wizard, then Help. The Wizard menu is added
        // only when the LUN wizard property is "true", so the configuration, firmware and
        // initiator wizards reach the menu bar only when that property is also on.
        menuBar.add(menuFile);
        menuBar.add(viewMenu);
        menuBar.add(settingsMenu);

        if (Utilities.getProperty(BridgeConstants.getString("node_option_lun_wizard_enabled")).equalsIgnoreCase(BridgeConstants.getString("true"))) {
            menuBar.add(wizardMenu);
        }
        menuBar.add(menuHelp);

        // Add the help menu action listeners
        contentsMenuItem.addActionListener(new ContentsListener());
        // Help Contents and Set Browser, the broadcast interval item and About each get their own
        // listener class; Exit uses this class's actionPerformed.
        browserMenuItem.addActionListener(new BrowseListener());

        intervalMenuItem.addActionListener(new IntervalListener());


        // Exit goes to this class's actionPerformed, which unregisters from the connection manager
        // before asking the main frame to shut down.
        menuFileExit.addActionListener(this);
        menuHelpAbout.addActionListener(new HelpAboutListener());

        return (menuBar);
    }

    /**
     * Receives target presentation changes from dialogs this control registers with. The target
     * and iLUN are passed on, but the rebuild it queues covers every presented target of the
     * bridge. The work is queued with invokeLater because the caller may not be on the event
     * thread.
     */
    public void updatedPresentationChanges(
            Bridge bridge, BridgeTarget target, int iLUN, int iChange
    ) {
        // need to do this on the event queue
        Trace.warn("Got Presentation updates:  " + iChange +
                " for Bridge:  " + bridge.getBridgeName() + ".");

        // UpdatePresentedRunnable reads the bridge's presented-target groups from the per-bridge
        // tables when it is constructed, so the bridge must already have been built by
        // bridgeConnected.
        UpdatePresentedRunnable update = new UpdatePresentedRunnable(bridge, target, iLUN);

        SwingUtilities.invokeLater(update);
        return;

    }

    /**
     * Receives an initiator added through a registered dialog and adds one initiator node on the
     * event thread. No presented-target rebuild happens on this path.
     */
    public void updatedPresentationChanges(
            Bridge bridge, BridgeInitiator initiator, int iChange) {

        // need to do this on the event queue
        Trace.warn("Got Presentation updates:  " + iChange +
                " for Bridge:  " + bridge.getBridgeName() + ".");

        // Copied into a final local so the anonymous Runnable can read it.
        final BridgeInitiator isInitiator = initiator;

        SwingUtilities.invokeLater
                (
                        new Runnable() {
                            public void run() {
                                BridgeTreeNode bridgePortNode = null;
                                boolean found = false;
                                // Adds one initiator node without rebuilding the group. A name
                                // already present, compared case-insensitively, ends the run with
                                // no change. A group that does not exist yet is created
                                // here.
                                if (isInitiator.isFibreInitiator()) {
                                    FCBridgeInitiator fcInitiator = (FCBridgeInitiator) isInitiator;
                                    BridgeTreeNode obj;
                                    // The FC group is attached to the bridge node on creation only
                                    // in operational mode 2, matching bridgeConnected and
                                    // updatedOperationMode. In any other mode it is created
                                    // detached and kept in m_fcBridgeInitiators for a later mode
                                    // change.
                                    BridgeTreeNode fcBridgeInitiatorsNode = getInitiatorGroup(bridge, m_fcBridgeInitiators,
                                            "DiscoverFCInitiators", bridge.getOperationalMode() == 2);
                                    // Scans the existing children for a label equal to the new
                                    // node WWN, ignoring case. For example, a child labelled with
                                    // the WWN in lower case blocks the same WWN arriving in upper
                                    // case.
                                    for (Enumeration e = fcBridgeInitiatorsNode.children(); e.hasMoreElements() && !found; ) {
                                        obj = (BridgeTreeNode) e.nextElement();
                                        if (((String) obj.getUserObject()).equalsIgnoreCase(fcInitiator.getNodeWWN())) {
                                            found = true;
                                        }
                                    }
                                    if (found) {
                                        return;
                                    }
                                    // Initiator nodes use type 17, which createTabPanel turns into
                                    // BridgeInitiatorTabs, and hold the initiator as their object.
                                    bridgePortNode = new BridgeTreeNode(fcInitiator.getNodeWWN(),
                                            17, isInitiator);
                                    fcBridgeInitiatorsNode.add(bridgePortNode);
                                } else if (isInitiator.isISCSIInitiator()) {
                                    IscsiInitiator iscsiInitiator = (IscsiInitiator) isInitiator;
                                    BridgeTreeNode obj;
                                    // The iSCSI initiator group is always attached when created,
                                    // the same rule bridgeConnected follows.
                                    BridgeTreeNode iSCSIBridgeInitiatorsNode = getInitiatorGroup(bridge, m_iSCSIBridgeInitiators,
                                            "DiscoveriSCSIInitiators", true);
                                    for (Enumeration e = iSCSIBridgeInitiatorsNode.children(); e.hasMoreElements() && !found; ) {
                                        obj = (BridgeTreeNode) e.nextElement();
                                        if (((String) obj.getUserObject()).equalsIgnoreCase(iscsiInitiator.getIscsiName())) {
                                            found = true;
                                        }
                                    }
                                    if (found) {
                                        return;
                                    }
                                    bridgePortNode = new BridgeTreeNode(iscsiInitiator.getIscsiName(),
                                            17, isInitiator);
                                    iSCSIBridgeInitiatorsNode.add(bridgePortNode);
                                }
                                // The new node is registered in both directions, so selection
                                // finds the initiator and later lookups from the initiator find
                                // the node.
                                m_NodeToObjectHash.put(bridgePortNode, isInitiator);
                                m_ObjectToNodeHash.put(isInitiator, bridgePortNode);
                                // The node was added straight to the model objects without a model
                                // event, so updateUI is what makes the tree view redraw.
                                m_HostTree.updateUI();
                            }
                        }
                );
        return;


    }

    /**
     * Re-applies the mode-dependent part of a bridge subtree. In mode 2 the iSCSI
     * discovered-targets, FC presented-targets and FC initiator groups are appended under the
     * bridge node if missing; in any other mode they are removed. The groups keep their children
     * and table entries in the per-bridge tables, so switching back restores them unchanged.
     */
    public void updatedOperationMode(Bridge bridge) {
        // Expects the bridge to have been added by bridgeConnected, so its node and FC initiator
        // group can be found. The initiator group exists only once the bridge has reported
        // initiators.
        BridgeTreeNode node = (BridgeTreeNode) m_ObjectToNodeHash.get(bridge);
        // These lookups give null for a group the bridge never had, for example no iSCSI
        // discovered-targets group on a bridge without iSCSI ports, or no FC initiator group
        // before any initiator was reported.
        BridgeTreeNode fcBridgeInitiatorsNode = (BridgeTreeNode) m_fcBridgeInitiators.get(bridge);
        BridgeTreeNode iscsiBridgeTargetsNode = (BridgeTreeNode) m_iscsiBridgeTargets.get(bridge);
        BridgeTreeNode fcPresentedBridgeTargetsNode = (BridgeTreeNode) m_fcPresentedBridgeTargets.get(bridge);
        if (bridge.getOperationalMode() == 2) {
            //Target Mode added
            if (iscsiBridgeTargetsNode != null && !node.isNodeChild(iscsiBridgeTargetsNode)) {
                node.add(iscsiBridgeTargetsNode);
            }
            // Reattached groups go after the existing children, so after a mode change their
            // position can differ from the order bridgeConnected built.
            if (!node.isNodeChild(fcPresentedBridgeTargetsNode)) {
                node.add(fcPresentedBridgeTargetsNode);
            }
            //Initiator mode added.
            if (fcBridgeInitiatorsNode != null && !node.isNodeChild(fcBridgeInitiatorsNode)) {
                node.add(fcBridgeInitiatorsNode);
            }
        } else {
            //Target Mode removed
            if (node.isNodeChild(iscsiBridgeTargetsNode)) {
                node.remove(iscsiBridgeTargetsNode);
            }
            if (node.isNodeChild(fcPresentedBridgeTargetsNode)) {
                node.remove(fcPresentedBridgeTargetsNode);
            }
            //Initiator mode removed.
            if (node.isNodeChild(fcBridgeInitiatorsNode)) {
                node.remove(fcBridgeInitiatorsNode);
            }
        }
        // Children were changed directly on the nodes without model events, so updateUI is what
        // makes the view redraw.
        m_HostTree.updateUI();
    }

    /**
     * Returns the bridge's initiator group from groups, creating and registering it when missing.
     */
    private BridgeTreeNode getInitiatorGroup(Bridge bridge, Hashtable groups, String key, boolean bAttach) {
        // An existing group is returned as is, so repeated calls for the same bridge and table
        // never create a second group.
        BridgeTreeNode group = (BridgeTreeNode) groups.get(bridge);
        if (group == null) {
            // A new group takes its label from the key's resource string, uses type 3 like the
            // other group nodes, and maps back to the bridge. createTabPanel relies on that
            // mapping to find the bridge of an initiator through its parent.
            group = new BridgeTreeNode(BridgeConstants.getString(key), 3, bridge);
            m_NodeToObjectHash.put(group, bridge);
            groups.put(bridge, group);
            BridgeTreeNode bridgeNode = (BridgeTreeNode) m_ObjectToNodeHash.get(bridge);
            // A group created with bAttach false, or while the bridge has no node, stays detached
            // but is still stored in groups, so updatedOperationMode can attach it later.
            if (bAttach && bridgeNode != null) {
                bridgeNode.add(group);
            }
        }
        return group;
    }

    /**
     * This creates the tool bar for the bridge tree.
     *
     * @return The tool bar.
     */
    private JToolBar createToolBar() {
        // Tool bar holding the connect button, the log button, an optional refresh button and the
        // logo, pushed to the right by glue.
        JToolBar toolBar = new JToolBar();

        JButton connectButton = m_ConnectAction.createButton();
        m_ConnectButton = connectButton;
        toolBar.add(connectButton);
        // Each button's border is replaced by an empty border with the same insets, which keeps
        // the button's size but draws no outline.
        EmptyBorder ConnectBorder = new EmptyBorder(connectButton.getBorder().getBorderInsets(connectButton));
        connectButton.setBorder(ConnectBorder);


        JButton logButton = m_LogAction.createButton();
        toolBar.add(logButton);
        EmptyBorder LogBorder = new EmptyBorder(logButton.getBorder().getBorderInsets(logButton));
        logButton.setBorder(LogBorder);


        // Add the tool tip refresh tree button
        JButton refreshButton = null;
        // The refresh button appears only when the refresh property is "true". It shows the
        // disabled image normally and the normal image on rollover, with RolloverListener and
        // SelectListener attached for mouse and key feedback.
        if (Utilities.getProperty(BridgeConstants.getString("node_refresh_button_enable")).equalsIgnoreCase(BridgeConstants.getString("true"))) {
            refreshButton = toolBar.add(m_RefreshAction);
            refreshButton.setRequestFocusEnabled(false);
            refreshButton.setMargin(new Insets(2, 2, 2, 2));
            refreshButton.setIcon(SkinConstants.REFRESH_DISABLE_IMAGE);
            refreshButton.setRolloverIcon(SkinConstants.REFRESH_IMAGE);

            // Set the focus rollover listeners on the button
            RolloverListener refreshRoll = new RolloverListener(refreshButton);
            SelectListener refreshSelect = new SelectListener(refreshButton);

            refreshButton.addMouseListener(refreshRoll);
            refreshButton.addKeyListener(refreshSelect);

            refreshButton.setAlignmentY(0.5f);
            refreshButton.setText(BridgeConstants.getString("refresh"));
        }

        // The connect, log and optional refresh buttons all get one preferred size: the larger
        // width and the larger height of the connect and log buttons. For example, 60 x 40 and 72
        // x 36 give 72 x 40 for all three.
        Dimension dim = connectButton.getPreferredSize();
        dim.width = Math.max(dim.width, logButton.getPreferredSize().width);
        dim.height = Math.max(dim.height, logButton.getPreferredSize().height);

        connectButton.setPreferredSize(dim);
        if (refreshButton != null) {
            refreshButton.setPreferredSize(dim);
        }
        logButton.setPreferredSize(dim);

        // Add the logo button to the right side of the tool bar
        toolBar.add(Box.createGlue());

        // Logo button whose LogoAction is given the vendor home string.
        RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
        logo.addActionListener(new LogoAction(QConstants.getVendorString("vendor_home")));
        logo.setAlignmentY(0.5f);
        toolBar.add(logo);

        return (toolBar);
    }

    /**
     * This creates a status bar to be displayed below the bridge tree.
     *
     * @return The status bar label.
     */
    private JLabel createStatusBar() {
        // Starts empty with an etched border; valueChanged writes the selected node's text into
        // it.
        JLabel statusBar = new JLabel("");
        statusBar.setBorder(new EtchedBorder());

        return (statusBar);
    }

    /**
     * This creates the bridge tree.  The combination of the toolbar,
     * menubar, tree and status bar constitute the left hand panel of the applet.
     *
     * @return The tree panel.
     */
    private JTree createTree() {
        // Hidden root of type 0. Each connected bridge becomes a direct child, placed in name
        // order by AddBridgeRunnable.
        m_Root = new BridgeTreeNode(BridgeConstants.getString("Bridges"), 0, null);
        m_BridgeTreeModel = new DefaultTreeModel(m_Root);

        // Anonymous JTree subclass that overrides the preferred size and the tool tip text.
        JTree tree = new JTree(m_BridgeTreeModel) {
            // Preferred size is DEFAULT_SIZE unless the minimum width is larger, in which case the
            // whole minimum size is used. For example, a minimum of 500 x 100 gives 500 x 100,
            // while 300 x 400 gives 450 x 300.
            public Dimension getPreferredSize() {
                if (getMinimumSize().width > BridgeTreeControl.DEFAULT_SIZE.width) {
                    return (getMinimumSize());
                }

                return (BridgeTreeControl.DEFAULT_SIZE);
            }

            // Gives an empty tip when the selected node lies under a bridge node and null
            // otherwise; the mouse position plays no part.
            public String getToolTipText() {
                BridgeTreeNode toolTip = getBridgeForComponent(getSelectedNode());

                if (toolTip != null) {
                    return ("");
                }

                return (null);
            }
        };

        tree.setToolTipText(""); // Do this to enable tool tip support

        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.SHIFT_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK));

        // Several nodes may be selected at once, but valueChanged and every action read only
        // getSelectionPath, which is the first selected path.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, InputEvent.CTRL_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, InputEvent.SHIFT_MASK));

        // With the root hidden, bridges appear as the top-level rows.
        tree.setRootVisible(false);
        tree.setCellRenderer(new BridgeTreeCellRenderer());
        tree.putClientProperty(BridgeConstants.getString("JTree_lineStyle"), BridgeConstants.getString("Angled"));
        // Row 0 is selected before the selection listener is attached, so this selection does not
        // reach valueChanged. With a hidden root and no bridges yet there is no row 0.
        tree.setSelectionRow(0);
        tree.addTreeSelectionListener(this);
        // Right clicks go to TreePopupListener, which first selects the row under the pointer and
        // then shows the popup.
        tree.addMouseListener(new TreePopupListener(this));

        return (tree);
    }

    /**
     * This returns the bridge tree.
     *
     * @return The tree.
     */
    public JTree getTree() {
        return (m_HostTree);
    }

    /**
     * This returns the name of the node this class manages.
     *
     * @return The tree name.
     */
    public String getTreeName() {
        return (BridgeConstants.getString("BridgeTreeName"));
    }

    public String getApplicationTitle() {
        return (QConstants.getVendorString("HBAAppName"));
    }

    /**
     * This returns the tool bar for the bridge tree.
     *
     * @return The tool bar.
     */
    public JToolBar getToolBar() {
        return (m_ToolBar);
    }

    /**
     * This returns the menu bar for the bridge tree.
     *
     * @return The menu bar.
     */
    public JMenuBar getMenuBar() {
        return (m_MenuBar);
    }

    /**
     * This returns the status bar for the bridge tree.
     *
     * @return The status bar.
     */
    public JComponent getStatusBar() {
        return (m_StatusBar);
    }

    /**
     * This receives the split pane associated to the tree JPanel.
     *
     * @param jsp The split pane.
     */
    public void setTarget(JSplitPane jsp) {
        m_SplitPane = jsp;
    }

    /**
     * This forces an update of the tree panels.
     */
    public void updateTarget() {
        // Reapplies the right-hand panel for the current selection without rebuilding cached
        // panels.
        TreePath path = m_HostTree.getSelectionPath();
        BridgeTreeNode node = null;

        if (path != null) {
            node = (BridgeTreeNode) path.getLastPathComponent();
        } else {
            // Highlight the first entry if no previous selection
            try {
                // With no selection, the first bridge is selected; that selection also runs
                // valueChanged. On an empty tree getChildAt throws, the exception is ignored and
                // node stays null, so setTabPanel gets null and builds an empty panel.
                node = (BridgeTreeNode) m_Root.getChildAt(0);

                m_HostTree.setSelectionPath(new TreePath(node.getPath()));
            } catch (Exception ex) {
            }
        }

        // Now set the panel
        setTabPanel(node, false);
    }

    /**
     * This is called when the framework is about to be closed.
     */
    public void shutdown() {
        // Stops the blink timer and leaves the closing of every bridge connection to the
        // connection manager.
        m_BlinkTimer.stop();
        m_Connections.shutdown();
    }

    /**
     * This is called when the framework is about to be closed.
     *
     * @return ready true if ready, false otherwise.
     */
    public boolean isShutdownReady() {
        return (true);
    }

    /**
     * This is called when the framework is created allow initialization of the
     * content (like a connect during startup).
     */
    public void startup() {
    }

    /**
     * This returns the command interpreter for the bridge tree.
     *
     * @return The command interpreter.
     */
    public CommandInterpreter getCommandInterpreter() {
        return (this);
    }

    /**
     * This processes a command line.
     *
     * @param command The command line.
     */
    public boolean processCommand(String command) {
        // Splits the command on the "Space" resource string with delimiters dropped; three tokens
        // give a three-element args array. The array goes to setCommandLine, and the method
        // returns true whatever the command held.
        StringTokenizer st = new StringTokenizer(command, BridgeConstants.getString("Space"), false);
        String[] args = new String[st.countTokens()];
        int i = 0;

        while (st.hasMoreTokens()) {
            args[i++] = st.nextToken();
        }

        setCommandLine(new CommandLine(args));
        return (true);
    }

    /**
     * This process a CommandLine object.
     *
     * @param cmd The command object.
     */
    public void setCommandLine(CommandLine cmd) {
        // Three command forms are handled: no expansion, a group file of bridge names, and a
        // single host. Group and host exclude each other through else if, and each sets
        // m_bCommandlineSpecified.
        if (cmd.isNoExpansionSpecified()) {
            m_bExpand = false;
        }

        if (cmd.isGroupSpecified()) {
            m_bCommandlineSpecified = true;
            // For a group, the parameter is the path of the file that lists bridge names.
            File file = new File(cmd.getParam());
            try {
                Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + (file.getName()));
                // Only an existing, readable regular file is read; any other path is traced and
                // otherwise ignored.
                if (file.exists() && file.isFile() && file.canRead()) {
                    RandomAccessFile randFile = null;
                    try {
                        randFile = new RandomAccessFile(file, "r");
                        randFile.seek(0);
                        // Reads one trimmed name per line. The loop ends at end of file or at the
                        // first blank line, so names after a blank line are never read; for
                        // example, the lines "a", "", "b" connect only "a".
                        String data = randFile.readLine();
                        boolean bFound = false;
                        StringBuffer buffer = null;
                        if (data != null) {
                            buffer = new StringBuffer(data.trim());
                        } else {
                            buffer = new StringBuffer("");
                        }
                        while (buffer.length() != 0) {
                            // Names already connected are skipped, so replaying the same group
                            // file opens no duplicate connections.
                            bFound = m_Connections.existsConnected(buffer.toString());
                            if (!bFound) {
                                BridgeFactory.createBridge(buffer.toString());
                            }
                            data = randFile.readLine();
                            if (data != null) {
                                buffer = new StringBuffer(data.trim());
                            } else {
                                buffer = new StringBuffer("");
                            }
                        }
                        randFile.close();
                        // After the whole file is processed, the main frame is brought to the
                        // front.
                        MainFrame.instance().toFront();
                    } catch (Exception ex) {
                        // An I/O or creation failure part way through shows an error dialog;
                        // bridges created before the failure stay connected.
                        Trace.warn("File I/O exception:  " + ex.toString() + ".");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("file_io_error"),
                                HBAConstants.getString("Save"),
                                JOptionPane.ERROR_MESSAGE);
                    } finally {
                        if (randFile != null) {
                            try {
                                randFile.close();
                            } catch (Exception ex) {
                            }
                        }
                    }
                } else {
                    Trace.warn(" Error: Invalid file " + (file.getName()));
                }
            } catch (Exception ex) {
                Trace.warn("Unable to open selected file '" + file.getName() + "'.");
            }

        } else if (cmd.isHostSpecified()) {
            // A host goes through the same duplicate check. The main frame is then restored if
            // minimized and brought to the front, even when the host was already connected.
            m_bCommandlineSpecified = true;
            boolean bFound = false;
            bFound = m_Connections.existsConnected(cmd.getParam());
            if (!bFound) {
                BridgeFactory.createBridge(cmd.getParam());
            }
            //if the main window is minimized, restore it.
            if (MainFrame.instance().getState() == Frame.ICONIFIED) {
                MainFrame.instance().setState(Frame.NORMAL);
            }
            MainFrame.instance().toFront();
        }
    }

    /**
     * This returns the object to node hashtable.
     *
     * @return The hashtable.
     */
    public Hashtable getObjectToNodeHash() {
        // Returns the live table, not a copy, so callers read and change the same mappings this
        // class relies on.
        return (m_ObjectToNodeHash);
    }

    /**
     * This returns the node to object.
     *
     * @param node The node.
     * @return The object.
     */
    public Object getNodeToObjectHash(BridgeTreeNode node) {
        // Gives null for an unknown node or for one already dropped by bridgeDisconnected or
        // forgetNodes.
        return (m_NodeToObjectHash.get(node));
    }

    /**
     * This is called when a new bridge is connected to by the connection manager.
     *
     * @param bridge The bridge associated to the new connection.
     */
    public void bridgeConnected(Bridge bridge) {
        // Builds the full subtree for a newly connected bridge and queues its insertion into the
        // tree. The subtree is built under a lock on m_HostTree and put into the model later on
        // the event thread by AddBridgeRunnable. Every node built here goes into
        // m_NodeToObjectHash, and every node except the group nodes also goes into
        // m_ObjectToNodeHash.
        BridgeTreeNode bridgeNode = null;
        Trace.traceAt(Trace.LEVEL_LOW, "In BridgeTreeControl.bridgeConnected");
        Trace.warn("New Bridge connected:  " + bridge.getBridgeName() + ".");

        bridge.getProductName();
        // A bridge that is not ready and reports neither FC nor iSCSI ports counts as busy:
        // BusyBridgeRunnable shows a message and drops the connection, and no node is built. A
        // bridge that is not ready but does report ports is built as usual.
        if (!(bridge.isReady()) && (bridge.getFCPortCount() == 0) &&
                (bridge.getiSCSIPortCount() == 0)) {
            // need to disconnect
            Trace.warn("We are going to have to disconnect the bridge since it is to busy at this point.");
            Runnable busyBridgeRunnable = new BusyBridgeRunnable(bridge);
            // Runs at once on the event thread and is posted to it from any other thread; the add
            // and configure runnables below follow the same pattern.
            if (SwingUtilities.isEventDispatchThread()) {
                busyBridgeRunnable.run();
            } else {
                try {
                    SwingUtilities.invokeLater(busyBridgeRunnable);
                } catch (Exception ex) {
                    Trace.warn("Skipped Bridge Busy Display:  " +
                            bridge.getBridgeName() + ".  Exception:  " + ex.toString() + ".");
                }
            }
            return;
        }
        // The lock means two bridges connecting at the same time build their subtrees one after
        // the other, so the shared scratch group fields are not overwritten mid-build.
        synchronized (m_HostTree) {
            // Bridge node of type 1, labelled with the "Bridge1" resource, the product name, a
            // colon and the bridge name. AddBridgeRunnable sorts bridges by this full label.
            bridgeNode = new BridgeTreeNode(
                    BridgeConstants.getString("Bridge1") + bridge.getProductName() + ":" +
                            bridge.getBridgeName(),
                    1, bridge);

            // These two entries let createTabPanel and the actions get the bridge from its node,
            // and let bridgeDisconnected and updatedOperationMode get the node from the bridge.
            m_NodeToObjectHash.put(bridgeNode, bridge);
            m_ObjectToNodeHash.put(bridge, bridgeNode);

            // Now add all ports

            BridgeTreeNode bridgePortNode = null;
            // Only as many FC ports are shown as both the reported count and the real port list
            // allow. For example, a count of 2 with one port in the list gives one port node.
            int minPortCount =
                    (bridge.getFCPortCount() < bridge.getRealFCPortList().size()) ?
                            bridge.getFCPortCount() : bridge.getRealFCPortList().size();

            BridgeTreeNode fcBridgeTargetsNode = null;

            // FC port nodes are type 2, labelled with the "FCPort" resource and a number starting
            // at 1.
            for (int i = 0; i < minPortCount; i++) {
                FCBridgePort fcPort = (FCBridgePort) bridge.getRealFCPortList().get(i);
                bridgePortNode = new BridgeTreeNode(BridgeConstants.getString("FCPort") + (i + 1),
                        2, fcPort);

                m_NodeToObjectHash.put(bridgePortNode, fcPort);
                m_ObjectToNodeHash.put(fcPort, bridgePortNode);

                bridgeNode.add(bridgePortNode);
                // The FC discovered-targets group exists only when there is at least one FC port.
                // It maps back to the bridge but gets no object-to-node entry, because the bridge
                // already maps to its own node.
                if (i == 0) {
                    // only create this once, with the first port
                    fcBridgeTargetsNode = new BridgeTreeNode(
                            BridgeConstants.getString("FCDiscoveredTargets"),
                            3, bridge);
                    m_NodeToObjectHash.put(fcBridgeTargetsNode, bridge);
                }

                // Now add all targets and LUN's
                BridgeTreeNode bridgeTargetNode = null;
                // Targets of every FC port go into the one discovered-targets group rather than
                // under their port, each as a type 5 node labelled with its port WWN.
                BridgeTarget[] targets = fcPort.getTargetList();
                for (int j = 0; j < targets.length; j++) {
                    FCBridgeTarget fcTarget = (FCBridgeTarget) targets[j];

                    bridgeTargetNode =
                            new BridgeTreeNode(fcTarget.getPortWWN(),
                                    5, fcTarget);

                    m_NodeToObjectHash.put(bridgeTargetNode, fcTarget);
                    m_ObjectToNodeHash.put(fcTarget, bridgeTargetNode);

                    fcBridgeTargetsNode.add(bridgeTargetNode);
                    BridgeTreeNode bridgeLUNNode = null;

                    BridgeLUN[] luns = fcTarget.getLUNList();
                    // A target with a null LUN list stays a leaf.
                    if (luns != null) {
                        for (int k = 0; k < luns.length; k++) {
                            BridgeLUN lun = luns[k];

                            // LUN nodes are type 8, labelled with the "FC_Discovered_LUN" resource
                            // and the LUN number. createTabPanel later finds the target as the
                            // parent and the bridge three levels up.
                            bridgeLUNNode = new BridgeTreeNode(
                                    BridgeConstants.getString("FC_Discovered_LUN") + lun.getLunNumber(),
                                    8, lun);

                            m_NodeToObjectHash.put(bridgeLUNNode, lun);
                            m_ObjectToNodeHash.put(lun, bridgeLUNNode);

                            bridgeTargetNode.add(bridgeLUNNode);
                        }
                    }
                }
            }

            // Same limit as for FC: the smaller of the reported iSCSI port count and the real list
            // size.
            int minIscsiPortCount = (bridge.getiSCSIPortCount() <
                    bridge.getRealiSCSIPortList().size()) ?
                    bridge.getiSCSIPortCount() : bridge.getRealiSCSIPortList().size();
            // Reset for each bridge, so a bridge without iSCSI ports carries no group over from an
            // earlier bridge, and the null checks before storing and attaching it stay correct.
            m_iscsiBridgeTargetsNode = null;
            for (int i = 0; i < minIscsiPortCount; i++) {
                IscsiPort isPort = (IscsiPort) bridge.getRealiSCSIPortList().get(i);
                bridgePortNode = new BridgeTreeNode(BridgeConstants.getString("IscsiPort") + (i + 1),
                        2, isPort);

                m_NodeToObjectHash.put(bridgePortNode, isPort);
                m_ObjectToNodeHash.put(isPort, bridgePortNode);

                bridgeNode.add(bridgePortNode);
                // The iSCSI discovered-targets group is created with the first iSCSI port. It is
                // kept per bridge because updatedOperationMode attaches and detaches it later.
                if (i == 0) {
                    // only create this once, with the first port
                    m_iscsiBridgeTargetsNode = new BridgeTreeNode(
                            BridgeConstants.getString("ISCSIDiscoveredTargets"),
                            3, bridge);
                    // Like the FC group, it maps to the bridge only from node to object.
                    m_NodeToObjectHash.put(m_iscsiBridgeTargetsNode, bridge);
                }

                // Now add all targets and LUN's
                BridgeTreeNode bridgeTargetNode = null;
                // iSCSI discovered targets are type 5 nodes labelled with their iSCSI name, and
                // their LUNs use the "ISCSI_Discovered_LUN" resource.
                BridgeTarget[] targets = isPort.getTargetList();
                for (int j = 0; j < targets.length; j++) {
                    IscsiTarget isTarget = (IscsiTarget) targets[j];

                    bridgeTargetNode =
                            new BridgeTreeNode(isTarget.getIscsiName(),
                                    5, isTarget);

                    m_NodeToObjectHash.put(bridgeTargetNode, isTarget);
                    m_ObjectToNodeHash.put(isTarget, bridgeTargetNode);

                    m_iscsiBridgeTargetsNode.add(bridgeTargetNode);
                    BridgeTreeNode bridgeLUNNode = null;

                    BridgeLUN[] luns = isTarget.getLUNList();
                    if (luns != null) {
                        for (int k = 0; k < luns.length; k++) {
                            BridgeLUN lun = luns[k];

                            bridgeLUNNode = new BridgeTreeNode(
                                    BridgeConstants.getString("ISCSI_Discovered_LUN") + lun.getLunNumber(),
                                    8, lun);

                            m_NodeToObjectHash.put(bridgeLUNNode, lun);
                            m_ObjectToNodeHash.put(lun, bridgeLUNNode);

                            bridgeTargetNode.add(bridgeLUNNode);
                        }
                    }
                }
            }

            // add discovered initiators root and sub nodes
            BridgeInitiator[] iBridgeInitiators = bridge.getInitiatorList();

            // Both initiator groups are created together as soon as the bridge reports any
            // initiator, so one of them can stay empty when all initiators are of one kind.
            BridgeTreeNode fcBridgeInitiatorsNode = null;
            BridgeTreeNode iSCSIBridgeInitiatorsNode = null;

            if (iBridgeInitiators.length > 0) {
                fcBridgeInitiatorsNode = new BridgeTreeNode(
                        BridgeConstants.getString("DiscoverFCInitiators"),
                        3, bridge);
                m_NodeToObjectHash.put(fcBridgeInitiatorsNode, bridge);
                m_fcBridgeInitiators.put(bridge, fcBridgeInitiatorsNode);

                iSCSIBridgeInitiatorsNode = new BridgeTreeNode(
                        BridgeConstants.getString("DiscoveriSCSIInitiators"),
                        3, bridge);
                m_NodeToObjectHash.put(iSCSIBridgeInitiatorsNode, bridge);
                m_iSCSIBridgeInitiators.put(bridge, iSCSIBridgeInitiatorsNode);
            }
            // Each initiator goes to the FC or the iSCSI group by kind. A name already in that
            // group, compared ignoring case, is skipped with continue before any table entry is
            // made.
            for (int i = 0; i < iBridgeInitiators.length; i++) {
                BridgeInitiator isInitiator = iBridgeInitiators[i];
                boolean found = false;
                if (isInitiator.isFibreInitiator()) {
                    FCBridgeInitiator fcInitiator = (FCBridgeInitiator) isInitiator;

                    BridgeTreeNode obj;
                    for (Enumeration e = fcBridgeInitiatorsNode.children(); e.hasMoreElements() && !found; ) {
                        obj = (BridgeTreeNode) e.nextElement();
                        if (((String) obj.getUserObject()).equalsIgnoreCase(fcInitiator.getNodeWWN())) {
                            found = true;
                        }
                    }
                    if (found) {
                        continue;
                    }
                    bridgePortNode = new BridgeTreeNode(fcInitiator.getNodeWWN(),
                            17, isInitiator);
                    fcBridgeInitiatorsNode.add(bridgePortNode);
                } else if (isInitiator.isISCSIInitiator()) {
                    IscsiInitiator iscsiInitiator = (IscsiInitiator) isInitiator;

                    BridgeTreeNode obj;
                    for (Enumeration e = iSCSIBridgeInitiatorsNode.children(); e.hasMoreElements() && !found; ) {
                        obj = (BridgeTreeNode) e.nextElement();
                        if (((String) obj.getUserObject()).equalsIgnoreCase(iscsiInitiator.getIscsiName())) {
                            found = true;
                        }
                    }
                    if (found) {
                        continue;
                    }
                    bridgePortNode = new BridgeTreeNode(iscsiInitiator.getIscsiName(),
                            17, isInitiator);
                    iSCSIBridgeInitiatorsNode.add(bridgePortNode);
                }
                m_NodeToObjectHash.put(bridgePortNode, isInitiator);
                m_ObjectToNodeHash.put(isInitiator, bridgePortNode);
            }

            // The FC initiator group is attached only in mode 2 but is stored in
            // m_fcBridgeInitiators either way, so updatedOperationMode can attach it later. The
            // iSCSI group is attached whenever it exists.
            if (fcBridgeInitiatorsNode != null &&
                    bridge.getOperationalMode() == 2) {
                bridgeNode.add(fcBridgeInitiatorsNode);
            }
            if (iSCSIBridgeInitiatorsNode != null) {
                bridgeNode.add(iSCSIBridgeInitiatorsNode);
            }

            // add iscsi presented target
            m_isPresentedTargetsNode = new BridgeTreeNode(
                    BridgeConstants.getString("ISCSIPresentedTargets"),
                    3, bridge);
            // The iSCSI presented-targets group is always created, even with no presented targets,
            // so UpdatePresentedRunnable always finds a group for the bridge.
            m_NodeToObjectHash.put(m_isPresentedTargetsNode, bridge);

            // Now add all presented iSCSI targets and LUN's
            BridgeTarget[] itargets = bridge.getIscsiPresentedTargetList();
            // Presented iSCSI targets are type 5 nodes labelled with their iSCSI name, and their
            // LUNs are type 8 nodes labelled with the "iSCSI_Mapped_LUN" resource and the number.
            BridgeTreeNode isPresentedTargetNode = null;
            if (itargets != null && itargets.length > 0) {
                for (int j = 0; j < itargets.length; j++) {
                    IscsiTarget isTarget = (IscsiTarget) itargets[j];

                    isPresentedTargetNode =
                            new BridgeTreeNode(isTarget.getIscsiName(),
                                    5, isTarget);

                    m_NodeToObjectHash.put(isPresentedTargetNode, isTarget);
                    m_ObjectToNodeHash.put(isTarget, isPresentedTargetNode);

                    m_isPresentedTargetsNode.add(isPresentedTargetNode);
                    BridgeTreeNode bridgeIscsiMappedLUNNode = null;

                    BridgeLUN[] luns = isTarget.getLUNList();
                    if (luns != null) {
                        for (int k = 0; k < luns.length; k++) {
                            BridgeLUN lun = luns[k];

                            bridgeIscsiMappedLUNNode = new BridgeTreeNode(
                                    BridgeConstants.getString("iSCSI_Mapped_LUN") + lun.getLunNumber(),
                                    8, lun);

                            m_NodeToObjectHash.put(bridgeIscsiMappedLUNNode, lun);
                            m_ObjectToNodeHash.put(lun, bridgeIscsiMappedLUNNode);

                            isPresentedTargetNode.add(bridgeIscsiMappedLUNNode);
                        }
                    }
                }
            } // end (itargets != null && itargets.length > 0)  check

            //add fc presented target
            m_fcPresentedBridgeTargetsNode = new BridgeTreeNode(
                    BridgeConstants.getString("FCPresentedTargets"),
                    3, bridge);
            // The FC presented-targets group is also always created and stored, but it is attached
            // only in mode 2 further down.
            m_NodeToObjectHash.put(m_fcPresentedBridgeTargetsNode, bridge);

            // Now add all presented FC targets and LUN's
            BridgeTreeNode bridgeTargetNode = null;
            // Presented FC targets are labelled by port WWN, and their LUNs use the
            // "FC_Mapped_LUN" resource.
            BridgeTarget[] ftargets = bridge.getFCPresentedTargetList();
            if (ftargets != null && ftargets.length > 0) {
                for (int j = 0; j < ftargets.length; j++) {
                    FCBridgeTarget fcTarget = (FCBridgeTarget) ftargets[j];

                    bridgeTargetNode =
                            new BridgeTreeNode(fcTarget.getPortWWN(),
                                    5, fcTarget);

                    m_NodeToObjectHash.put(bridgeTargetNode, fcTarget);
                    m_ObjectToNodeHash.put(fcTarget, bridgeTargetNode);

                    m_fcPresentedBridgeTargetsNode.add(bridgeTargetNode);
                    BridgeTreeNode bridgeFCMappedLUNNode = null;

                    BridgeLUN[] luns = fcTarget.getLUNList();
                    if (luns != null) {
                        for (int k = 0; k < luns.length; k++) {
                            BridgeLUN lun = luns[k];

                            bridgeFCMappedLUNNode = new BridgeTreeNode(
                                    BridgeConstants.getString("FC_Mapped_LUN") + lun.getLunNumber(),
                                    8, lun);

                            m_NodeToObjectHash.put(bridgeFCMappedLUNNode, lun);
                            m_ObjectToNodeHash.put(lun, bridgeFCMappedLUNNode);

                            bridgeTargetNode.add(bridgeFCMappedLUNNode);
                        }
                    }
                }
            } //end (ftargets != null && ftargets.length > 0) check

            // Groups are stored per bridge for updatedOperationMode, UpdatePresentedRunnable and
            // bridgeDisconnected. The iSCSI discovered-targets group is stored only when the
            // bridge had an iSCSI port.
            if (m_iscsiBridgeTargetsNode != null) {
                m_iscsiBridgeTargets.put(bridge, m_iscsiBridgeTargetsNode);
            }
            m_fcPresentedBridgeTargets.put(bridge, m_fcPresentedBridgeTargetsNode);
            m_isPresentedTargets.put(bridge, m_isPresentedTargetsNode);

            // Resulting child order under the bridge node: FC ports, iSCSI ports, FC initiators
            // (mode 2), iSCSI initiators, FC discovered targets, iSCSI presented targets, then in
            // mode 2 the iSCSI discovered targets and the FC presented targets.
            if (fcBridgeTargetsNode != null) {
                bridgeNode.add(fcBridgeTargetsNode);
            }

            if (m_isPresentedTargetsNode != null) {
                bridgeNode.add(m_isPresentedTargetsNode);
            }

            if (bridge.getOperationalMode() == 2) {
                if (m_iscsiBridgeTargetsNode != null) {
                    bridgeNode.add(m_iscsiBridgeTargetsNode);
                }
                if (m_fcPresentedBridgeTargetsNode != null) {
                    bridgeNode.add(m_fcPresentedBridgeTargetsNode);
                }
            }


            // Insertion into the model happens on the event thread; when called from another
            // thread, this method returns before the node is visible.
            Runnable addBridge = new AddBridgeRunnable(bridgeNode);
            if (SwingUtilities.isEventDispatchThread()) {
                addBridge.run();
            } else {
                try {
                    SwingUtilities.invokeLater(addBridge);
                } catch (Exception ex) {
                    Trace.warn("Skipped Bridge Add for Bridge:  " +
                            bridge.getBridgeName() + ".  Exception:  " + ex.toString() + ".");
                }
            }

            // A bridge with an unconfigured iSCSI port also gets the configuration question. It is
            // posted after AddBridgeRunnable, so on the event queue it runs after the node has
            // been inserted and selected.
            if (bridge.hasUnconfiguredIscsiPort()) {
                Runnable confirmConfig = new AddConfigureConfirm(bridgeNode);
                if (SwingUtilities.isEventDispatchThread()) {
                    confirmConfig.run();
                } else {
                    try {
                        SwingUtilities.invokeLater(confirmConfig);
                    } catch (Exception ex) {
                        Trace.warn("Skipped Confirm Config for Host:  " +
                                bridge.getBridgeName() + ".  Exception:  " + ex.toString() + ".");
                    }
                }
            }

        }
        bridge = null;
        Trace.traceAt(Trace.LEVEL_LOW, "Out BridgeTreeControl.bridgeConnected");
    }

    /**
     * This is called when a bridge is disconnected; its node and cached
     * panels are removed from the tree.
     *
     * @param bridge The bridge that was disconnected.
     */
    public void bridgeDisconnected(Bridge bridge) {
        // Removes a bridge's subtree and every table entry beneath it, then deregisters this
        // control from the bridge and stops the bridge.
        Trace.warn("Trying to disconnect Bridge:  " + bridge + ".");
        BridgeTreeNode node = (BridgeTreeNode) m_ObjectToNodeHash.get(bridge);
        Trace.warn("Found Bridge Node:  " + node + ".");

        // A bridge whose node was never built, such as a busy one, or not yet inserted by
        // AddBridgeRunnable has no parent. Then nothing is removed, and the bridge is neither
        // deregistered nor stopped here.
        if (node != null && node.getParent() != null) {
            // Removing through the model notifies the tree; the view then scrolls to the root path
            // and redraws.
            m_BridgeTreeModel.removeNodeFromParent(node);
            m_HostTree.scrollPathToVisible(new TreePath(((BridgeTreeNode) m_BridgeTreeModel.getRoot()).getPath()));
            m_HostTree.updateUI();

            // The bridge node's cached tab set is dropped from the cache and emptied of its tabs.
            JTabbedPane panelSet = (JTabbedPane) m_NodeToTabHash.remove(node);
            if (panelSet != null) {
                panelSet.removeAll();
            }

            // Each group is forgotten from its own table. Groups detached for the current mode are
            // not children of the bridge node, so a walk of the bridge subtree alone would miss
            // them; attached groups are walked twice, and the second pass finds nothing left.
            forgetNodes(m_fcBridgeInitiators.remove(bridge));
            forgetNodes(m_iSCSIBridgeInitiators.remove(bridge));
            forgetNodes(m_iscsiBridgeTargets.remove(bridge));
            forgetNodes(m_fcPresentedBridgeTargets.remove(bridge));
            forgetNodes(m_isPresentedTargets.remove(bridge));
            forgetNodes(node);
            m_NodeToObjectHash.remove(node);
            // Children and the node's object are cleared, so the removed subtree no longer refers
            // to the model objects.
            node.removeAllChildren();
            node.setObject(null);
            m_ObjectToNodeHash.remove(bridge);
            node = null;

            // Undoes the registration that createTabPanel made when the bridge's tab set was first
            // built, then stops the bridge.
            bridge.deregister(this);
            bridge.stop();
        }
        bridge = null;
        node = null;
        System.gc();
    }

    /**
     * Drops a node and all its descendants from the node, object and tab hashtables.
     */
    private void forgetNodes(Object root) {
        // Null is accepted because the per-bridge tables have no entry for a group the bridge
        // never had.
        if (root == null) {
            return;
        }
        // A depth-first enumeration covers the root node itself as well as every descendant.
        for (Enumeration e = ((BridgeTreeNode) root).depthFirstEnumeration(); e.hasMoreElements(); ) {
            Object child = e.nextElement();
            Object obj = m_NodeToObjectHash.remove(child);
            // The object-to-node entry is removed only when it still points at this node. For
            // example, if a reconnect has already mapped the same object to a new node, that newer
            // mapping survives.
            if (obj != null && m_ObjectToNodeHash.get(obj) == child) {
                m_ObjectToNodeHash.remove(obj);
            }
            m_NodeToTabHash.remove(child);
        }
    }


    /**
     * Rebuilds the presented targets and mapped LUNs of a bridge after a
     * presentation change, by re-requesting them from the bridge.
     */
    private class UpdatePresentedRunnable implements Runnable, ComResponse {
        /**
         * Bridge whose presented targets are rebuilt. Every request that run posts goes through
         * this bridge's COM, with this object as the responder.
         */
        Bridge m_Bridge = null;
        BridgeTarget m_Target = null;
        Object sync = new Object();
        int m_iLUN;

        /**
         * Presented-target groups of m_Bridge; they hide the outer fields of the same name.
         */
        BridgeTreeNode m_fcPresentedBridgeTargetsNode = null;
        /**
         * Group nodes are fetched once at construction from the per-bridge tables; bridgeConnected
         * always stores both, so they are present for any bridge it built.
         */
        BridgeTreeNode m_isPresentedTargetsNode = null;

        public UpdatePresentedRunnable(Bridge bridge, BridgeTarget target, int iLUN) {
            m_Bridge = bridge;
            m_Target = target;
            m_iLUN = iLUN;
            m_fcPresentedBridgeTargetsNode = (BridgeTreeNode) m_fcPresentedBridgeTargets.get(bridge);
            m_isPresentedTargetsNode = (BridgeTreeNode) m_isPresentedTargets.get(bridge);
        }

        /**
         * Adds nodes for presented targets and mapped LUNs that have no node yet and leaves
         * existing nodes alone. It is queued after every response, so several runs in a row only
         * add objects still missing from m_ObjectToNodeHash.
         */
        public void updatePresentedTree() {
            //update the FC and iSCSI presented target hash tables

            BridgeTarget[] itargets = m_Bridge.getIscsiPresentedTargetList();
            BridgeTreeNode isPresentedTargetNode = null;
            if (itargets != null && itargets.length > 0) {
                for (int j = 0; j < itargets.length; j++) {
                    IscsiTarget isTarget = (IscsiTarget) itargets[j];
                    // An existing node for the target is reused, and its LUNs are still checked
                    // below.
                    isPresentedTargetNode = (BridgeTreeNode) m_ObjectToNodeHash.get(isTarget);

                    // if this presented target does not yet exist add to hash
                    // table and iSCSI presented target node
                    if (isPresentedTargetNode == null) {
                        isPresentedTargetNode =
                                new BridgeTreeNode(isTarget.getIscsiName(),
                                        5, isTarget);

                        m_NodeToObjectHash.put(isPresentedTargetNode, isTarget);
                        m_ObjectToNodeHash.put(isTarget, isPresentedTargetNode);

                        m_isPresentedTargetsNode.add(isPresentedTargetNode);
                    }

                    // Iscsi Mapped LUN setup
                    BridgeTreeNode bridgeIscsiMappedLUNNode = null;

                    // Reads the live LUN vector, so mapped LUNs added by response case 32 are
                    // picked up.
                    Vector luns = isTarget.getRealLUNList();
                    if (luns != null) {
                        for (int k = 0; k < luns.size(); k++) {
                            BridgeLUN lun = (BridgeLUN) luns.elementAt(k);

                            // Only LUNs without a node get one; a LUN added by a later response is
                            // picked up by the next pass.
                            if (m_ObjectToNodeHash.get(lun) == null) {
                                bridgeIscsiMappedLUNNode = new BridgeTreeNode(
                                        BridgeConstants.getString("iSCSI_Mapped_LUN") + lun.getLunNumber(),
                                        8, lun);

                                m_NodeToObjectHash.put(bridgeIscsiMappedLUNNode, lun);
                                m_ObjectToNodeHash.put(lun, bridgeIscsiMappedLUNNode);

                                isPresentedTargetNode.add(bridgeIscsiMappedLUNNode);
                            }
                        }
                    } //end luns != null  block

                } // end for (int j=0; j < itargets.length; j++) block
            } // end (itargets != null && itargets.length > 0)  check

            BridgeTreeNode bridgeTargetNode = null;
            BridgeTarget[] ftargets = m_Bridge.getFCPresentedTargetList();
            if (ftargets != null && ftargets.length > 0) {
                for (int j = 0; j < ftargets.length; j++) {
                    FCBridgeTarget fcTarget = (FCBridgeTarget) ftargets[j];
                    // Same rule for FC presented targets: reuse an existing node, or add a type 5
                    // node under the FC presented-targets group.
                    bridgeTargetNode = (BridgeTreeNode) m_ObjectToNodeHash.get(fcTarget);

                    // if this presented target does not yet exist add to hash
                    // table and fc presented target node
                    if (bridgeTargetNode == null) {
                        bridgeTargetNode =
                                new BridgeTreeNode(fcTarget.getPortWWN(),
                                        5, fcTarget);

                        m_NodeToObjectHash.put(bridgeTargetNode, fcTarget);
                        m_ObjectToNodeHash.put(fcTarget, bridgeTargetNode);

                        m_fcPresentedBridgeTargetsNode.add(bridgeTargetNode);
                    }

                    // FC Mapped LUN setup
                    BridgeTreeNode bridgeFCMappedLUNNode = null;

                    Vector luns = fcTarget.getRealLUNList();
                    if (luns != null) {
                        for (int k = 0; k < luns.size(); k++) {
                            BridgeLUN lun = (BridgeLUN) luns.elementAt(k);

                            if (m_ObjectToNodeHash.get(lun) == null) {
                                bridgeFCMappedLUNNode = new BridgeTreeNode(
                                        BridgeConstants.getString("FC_Mapped_LUN") + lun.getLunNumber(),
                                        8, lun);

                                m_NodeToObjectHash.put(bridgeFCMappedLUNNode, lun);
                                m_ObjectToNodeHash.put(lun, bridgeFCMappedLUNNode);

                                bridgeTargetNode.add(bridgeFCMappedLUNNode);
                            }
                        }
                    } //end (luns != null) block

                } // end for (int j=0; j < ftargets.length; j++)  block

            } //end if (ftargets != null && ftargets.length > 0) block


            // Nodes were added directly to the model objects, so updateUI redraws the view.
            m_HostTree.updateUI();
        }

        /**************************************
         * Com Response from update Presented Target List
         * @param com The completed request.
         */
        public void response(Com com) {
            // Handles answers to the requests run posts: 29 for presented target lists and 32 for
            // LUN masks. An error code or empty output is only traced, and no tree update is
            // queued for that request.
            if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
                switch (com.getRequest()) {
                    case 29: {
                        // get the presented target list
                        pqapiPresentedTargetList_t pList = (pqapiPresentedTargetList_t) com.getOutputObject();
                        // The input object is the Integer that run posted: 1 for the iSCSI request
                        // and 0 for the FC one.
                        Integer type = (Integer) com.getInputObject();
                        int iType = type.intValue();
                        int i = 0;
                        // These lists are the complement to each other
                        QAPI_FC_PRESENTED_TARGET_INFO pFcTargetList =
                                pList.value.pFcTargetList;
                        // One response carries both linked lists; the FC entry and the iSCSI entry
                        // at the same position belong together.
                        QAPI_IS_PRESENTED_TARGET_INFO pIsTargetList =
                                pList.value.pIsTargetList;

                        // For type 0, each iSCSI entry describes a discovered iSCSI target, and
                        // the FC entry at the same position is the FC target presented for it.
                        if (iType == 0) {
                            Trace.warn("FC Presented Target List request completed.");

                            // The loop runs while both lists still have an entry, so it stops at
                            // the shorter one; for example, 3 FC entries and 2 iSCSI entries give
                            // 2 pairs.
                            i = 0;
                            // loop through ISCSI and FC entries together
                            while (pFcTargetList != null && pIsTargetList != null) {

                                IPAddr address = new IPAddr();

                                // The raw address chars are converted element by element with
                                // charArray2ShortArray before going into IPAddr.
                                address.setAddress(charArray2ShortArray(pIsTargetList.acIpAddr));

                                Trace.warn("From ISCSI entry:  " + i + '.');
                                Trace.warn("IP Address:  " + address.toString() + '.');
                                Trace.warn("iSCSI Name:  " + (new String(pIsTargetList.acIscsiName)).trim() + '.');
                                Trace.warn("iSCSI Alias:  " + (new String(pIsTargetList.acIscsiAlias)).trim() + '.');
                                Trace.warn("Port:  " + pIsTargetList.iPortal + '.');

                                // A lookup target built from the iSCSI entry's portal, alias,
                                // address and name is matched against the bridge's discovered
                                // targets; the result is null when none matches.
                                IscsiTarget lookupDiscoveredTarget =
                                        new IscsiTarget(0, pIsTargetList.iPortal, true);

                                lookupDiscoveredTarget.setIscsiAlias((new String(pIsTargetList.acIscsiAlias)).trim());
                                lookupDiscoveredTarget.setIpAddr(address);
                                lookupDiscoveredTarget.setIscsiName((new String(pIsTargetList.acIscsiName)).trim());

                                IscsiTarget refDiscoveredTarget = (IscsiTarget) m_Bridge.findDiscoveredTarget(lookupDiscoveredTarget);

                                Trace.warn("To FC entry:  " + i + '.');
                                Trace.warn("WWNN:  " + FormatUtils.getWorldWideName(pFcTargetList.acWwnn) + '.');
                                Trace.warn("WWPN:  " + FormatUtils.getWorldWideName(pFcTargetList.acWwpn) + '.');
                                Trace.warn("Port:  " + pFcTargetList.iPortal + '.');

                                boolean isDiscovered = false;

                                // The presented FC target is marked as not discovered and carries
                                // the bridge target id and portal from the entry.
                                FCBridgeTarget fcTarget =
                                        new FCBridgeTarget(pFcTargetList.iBridgeTargetId,
                                                pFcTargetList.iPortal, isDiscovered);

                                fcTarget.setDiscoveredTargetReference(refDiscoveredTarget);

                                fcTarget.setNodeWWN(FormatUtils.getWorldWideName(pFcTargetList.acWwnn));
                                fcTarget.setPortWWN(FormatUtils.getWorldWideName(pFcTargetList.acWwpn));
                                // Presented FC targets get a fixed literal port ID, and their
                                // status comes from the entry's reserved field.
                                fcTarget.setPortID("00-00-00");
                                fcTarget.setTargetStatus(pFcTargetList.iReserved);


                                // The target is added only if the bridge holds no equal presented
                                // target. Because run cleared the presented lists first, the first
                                // response of a rebuild adds every pair, and a repeated response
                                // adds nothing.
                                if (m_Bridge.findPresentedTarget(fcTarget) == null) {
                                    m_Bridge.addFCPresentedTargetList(fcTarget);
                                    if (refDiscoveredTarget != null) {
                                        refDiscoveredTarget.addPresentedTarget(fcTarget);

                                    }
                                }

                                pFcTargetList = pFcTargetList.pNext;
                                pIsTargetList = pIsTargetList.pNext;
                                i++;

                            } //while loop end
                        } else if (iType == 1) {
                            Trace.warn("iSCSI Presented Target List request completed.");
                            i = 0;
                            // Type 1 mirrors type 0: the FC entry identifies a discovered FC
                            // target, and the iSCSI entry at the same position is the iSCSI target
                            // presented for it.
                            while (pIsTargetList != null && pFcTargetList != null) {
                                IPAddr address = new IPAddr();
                                address.setAddress(charArray2ShortArray(pIsTargetList.acIpAddr));

                                Trace.warn("From FC entry:  " + i + '.');
                                Trace.warn("WWNN:  " + FormatUtils.getWorldWideName(pFcTargetList.acWwnn) + '.');
                                Trace.warn("WWPN:  " + FormatUtils.getWorldWideName(pFcTargetList.acWwpn) + '.');
                                Trace.warn("Port:  " + pFcTargetList.iPortal + '.');

                                // Lookup FC target built from the entry's portal, node WWN and
                                // port WWN, used only to find the discovered target.
                                FCBridgeTarget lookupDiscoveredTarget =
                                        new FCBridgeTarget(0, pFcTargetList.iPortal, true);
                                lookupDiscoveredTarget.setNodeWWN(FormatUtils.getWorldWideName(pFcTargetList.acWwnn));
                                lookupDiscoveredTarget.setPortWWN(FormatUtils.getWorldWideName(pFcTargetList.acWwpn));

                                FCBridgeTarget refDiscoveredTarget = (FCBridgeTarget) m_Bridge.findDiscoveredTarget(lookupDiscoveredTarget);


                                Trace.warn("To ISCSI entry:  " + i + '.');
                                Trace.warn("IP Address:  " + address.toString() + '.');
                                Trace.warn("iSCSI Name:  " + (new String(pIsTargetList.acIscsiName)).trim() + '.');
                                Trace.warn("iSCSI Alias:  " + (new String(pIsTargetList.acIscsiAlias)).trim() + '.');
                                Trace.warn("Port:  " + pIsTargetList.iPortal + '.');

                                boolean isDiscovered = false;

                                // The presented iSCSI target also takes its CHAP secret and CHAP
                                // flag from the entry.
                                IscsiTarget iSCSITarget = new IscsiTarget(pIsTargetList.iBridgeTargetId, pIsTargetList.iPortal, isDiscovered);
                                iSCSITarget.setIpAddr(address);
                                iSCSITarget.setIscsiName((new String(pIsTargetList.acIscsiName)).trim());
                                iSCSITarget.setIscsiAlias((new String(pIsTargetList.acIscsiAlias)).trim());
                                iSCSITarget.setChapSecret((new String(pIsTargetList.sChap.acChapSecret)).trim());
                                iSCSITarget.setChapEnabled(pIsTargetList.sChap.iChapEnable);
                                iSCSITarget.setTargetStatus(pIsTargetList.iReserved);


                                // The link to the discovered target is set only on a newly added
                                // target; in type 0 it is set before the check.
                                if (m_Bridge.findPresentedTarget(iSCSITarget) == null) {
                                    iSCSITarget.setDiscoveredTargetReference(refDiscoveredTarget);

                                    m_Bridge.addIscsiPresentedTargetList(iSCSITarget);
                                    if (refDiscoveredTarget != null) {
                                        refDiscoveredTarget.addPresentedTarget(iSCSITarget);

                                    }
                                }

                                pIsTargetList = pIsTargetList.pNext;
                                pFcTargetList = pFcTargetList.pNext;
                                i++;
                            } //while loop end
                        }

                        // The tree update is queued on the event thread, since this response can
                        // arrive on another thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                updatePresentedTree();
                            }
                        });

                        break;
                    }
                    // The input is the QAPI_LUN_MASK that run posted for one discovered LUN; the
                    // output carries the initiator information used for the mapping flags.
                    case 32: {
                        // the LUN mask request and its result
                        QAPI_LUN_MASK getMaprequest = (QAPI_LUN_MASK) com.getInputObject();
                        pqapiLunMask_t pLunMap = (pqapiLunMask_t) com.getOutputObject();
                        QAPI_LUN_MASK lunMap = null;
                        // A missing value is only traced; the tree update below is still queued.
                        if (pLunMap == null || pLunMap.value == null) {
                            Trace.warn("Null value returned from qbrpc.qapiGetLunMask");
                        } else {
                            lunMap = pLunMap.value;

                            Trace.warn("Get LUN Map request completed:  " +
                                    getMaprequest.pTargetDevice.iTargetDevDomain + '.');

                            if (getMaprequest != null && getMaprequest.pTargetDevice != null) {

                                // For an FC request, a lookup target is rebuilt from the request's
                                // port ID, node WWN, port WWN and portal to find the discovered
                                // target.
                                if (getMaprequest.pTargetDevice.pFcTarget != null) {
                                    String portID =
                                            (new String(FormatUtils.getPortID
                                                    (getMaprequest.pTargetDevice.pFcTarget.acPortId))).trim();

                                    String wwnn =
                                            (new String(FormatUtils.getWorldWideName
                                                    (getMaprequest.pTargetDevice.pFcTarget.acWwnn))).trim();

                                    String wwpn =
                                            (new String(FormatUtils.getWorldWideName
                                                    (getMaprequest.pTargetDevice.pFcTarget.acWwpn))).trim();

                                    int portNum = getMaprequest.pTargetDevice.pFcTarget.iPortal;

                                    boolean isDiscovered = false;

                                    FCBridgeTarget tempTarget =
                                            new FCBridgeTarget(0, portNum, isDiscovered);

                                    tempTarget.setPortWWN(wwpn);
                                    tempTarget.setNodeWWN(wwnn);
                                    tempTarget.setPortID(portID);

                                    BridgeTarget discoveredTarget =
                                            m_Bridge.findDiscoveredTarget(tempTarget);

                                    if (discoveredTarget != null) {
                                        // Finds the discovered LUN with the requested number, then
                                        // asks each presented target linked to that discovered
                                        // target for a mapped LUN of the same number. The search
                                        // stops at the first hit; any hit means nothing is added,
                                        // so a repeated mask response does not duplicate LUNs.
                                        BridgeLUN discoveredLun =
                                                m_Bridge.findDiscoveredLUNForMapped(discoveredTarget,
                                                        getMaprequest.iLun);

                                        BridgeLUN mappedLunAlready = null;

                                        Vector PresentedTargetList = discoveredTarget.getRealPresentedTargetList();
                                        BridgeTarget presTarget = null;
                                        for (int z = 0; discoveredLun != null && z < PresentedTargetList.size(); z++) {
                                            presTarget = (BridgeTarget) PresentedTargetList.elementAt(z);
                                            mappedLunAlready =
                                                    m_Bridge.findPresentedLUNForMapped(presTarget,
                                                            discoveredLun.getLunNumber());
                                            if (mappedLunAlready != null) //found, no reason to check for another
                                            {
                                                break;
                                            }
                                        } //end for z

                                        QAPI_IS_INITIATOR_INFO pIsInitiator = lunMap.pInitiator.pIsInitiator;
                                        QAPI_FC_INITIATOR_INFO pfcInitiator = lunMap.pInitiator.pfcInitiator;

                                        // Otherwise every presented target of the discovered
                                        // target gets a copy of the discovered LUN. Each copy is
                                        // marked not discovered and as an FC LUN, points at that
                                        // presented target, and has its mapping flags set from the
                                        // response's initiator lists; a discovered target
                                        // presented twice gives two new mapped LUNs.
                                        if (mappedLunAlready == null && discoveredLun != null && discoveredTarget.getRealPresentedTargetList().size() > 0) {
                                            for (int ii = 0; ii < discoveredTarget.getRealPresentedTargetList().size(); ii++) {
                                                BridgeTarget presentedTarget = (BridgeTarget) discoveredTarget.getRealPresentedTargetList().get(ii);
                                                BridgeLUN mappedLun = new BridgeLUN(0, 0, false, false, presentedTarget);
                                                mappedLun.copy(discoveredLun);
                                                mappedLun.setDiscovered(false);
                                                mappedLun.setIsFCLun(true);
                                                mappedLun.setTarget(presentedTarget);
                                                mappedLun.setPresentedTarget(presentedTarget);

                                                m_Bridge.setLunMappingFlags(mappedLun,
                                                        pIsInitiator,
                                                        pfcInitiator);
                                                presentedTarget.addLun(mappedLun);
                                            }
                                        } else {
                                            Trace.warn(" ** NULL LUN, unable to find mapped LUN");
                                        }
                                    } else {
                                        Trace.warn(" ** Unable to Match Presented Target ** ");
                                    }

                                } // end if getMaprequest.pfcTarget  != null

                                // The iSCSI request is handled the same way, with the address
                                // parsed from the string form of acIpAddr and the copies marked as
                                // not FC. When a request names both kinds of target, both branches
                                // run.
                                if (getMaprequest.pTargetDevice.pIsTarget != null) {
                                    IPAddr thisIP = new IPAddr();

                                    thisIP.setAddress((new String(getMaprequest.pTargetDevice.pIsTarget.acIpAddr)).trim());

                                    String alias = (new String(getMaprequest.pTargetDevice.pIsTarget.acIscsiAlias)).trim();
                                    String iscsiName = (new String(getMaprequest.pTargetDevice.pIsTarget.acIscsiName)).trim();
                                    int portNum = getMaprequest.pTargetDevice.pIsTarget.iPortal;

                                    boolean isDiscovered = false;

                                    IscsiTarget tempTarget =
                                            new IscsiTarget(0, portNum, isDiscovered);
                                    tempTarget.setIscsiName(iscsiName);
                                    tempTarget.setIpAddr(thisIP);
                                    tempTarget.setIscsiAlias(alias);


                                    BridgeTarget discoveredTarget =
                                            m_Bridge.findDiscoveredTarget(tempTarget);
                                    if (discoveredTarget != null) {
                                        BridgeLUN discoveredLun =
                                                m_Bridge.findDiscoveredLUNForMapped(discoveredTarget,
                                                        getMaprequest.iLun);

                                        BridgeLUN mappedLunAlready = null;

                                        Vector PresentedTargetList = discoveredTarget.getRealPresentedTargetList();
                                        BridgeTarget presTarget = null;
                                        for (int z = 0; discoveredLun != null && z < PresentedTargetList.size(); z++) {
                                            presTarget = (BridgeTarget) PresentedTargetList.elementAt(z);
                                            mappedLunAlready =
                                                    m_Bridge.findPresentedLUNForMapped(presTarget,
                                                            discoveredLun.getLunNumber());
                                            if (mappedLunAlready != null) //found, no reason to check for another
                                            {
                                                break;
                                            }
                                        } //end for z


                                        QAPI_IS_INITIATOR_INFO pIsInitiator = lunMap.pInitiator.pIsInitiator;
                                        QAPI_FC_INITIATOR_INFO pfcInitiator = lunMap.pInitiator.pfcInitiator;

                                        int iSize = discoveredTarget.getRealPresentedTargetList().size();
                                        if (mappedLunAlready == null && discoveredLun != null && iSize > 0) {
                                            for (int ii = 0; ii < iSize; ii++) {
                                                BridgeTarget presentedTarget = (BridgeTarget) discoveredTarget.getRealPresentedTargetList().get(ii);
                                                BridgeLUN mappedLun = new BridgeLUN(0, 0, false, false, presentedTarget);
                                                mappedLun.copy(discoveredLun);
                                                mappedLun.setDiscovered(false);
                                                mappedLun.setIsFCLun(false);
                                                mappedLun.setTarget(presentedTarget);
                                                mappedLun.setPresentedTarget(presentedTarget);

                                                m_Bridge.setLunMappingFlags(mappedLun,
                                                        pIsInitiator,
                                                        pfcInitiator);
                                                presentedTarget.addLun(mappedLun);
                                            }
                                        } else {
                                            Trace.warn(" ** NULL LUN, unable to find mapped LUN");
                                        }
                                    } else {
                                        Trace.warn(" ** Unable to Match Presented Target ** ");
                                    } //end of verifying found discoveredTarget

                                } //end if getMaprequest.pIsTarget  != null
                            } else {
                                Trace.warn(" ** NULL getMaprequest input object or pTargetDevice returned from  qbrpc.qapiGetLunMask");
                            } // end if getMaprequest and pTargetDevice != null

                        }// end of verifying it returned a value

                        // The tree update is queued even when the response held no value, so any
                        // earlier additions still reach the tree.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                updatePresentedTree();
                            }
                        });
                        break;
                    }
                    // Any other request code is only traced.
                    default: {
                        Trace.warn("Unhandled Com Response!");
                        break;
                    }
                }
            } else {
                if (com.getErrorCode() != 0) {
                    Trace.warn("Com request " + com.getRequest() +
                            " Failed with error code:  " + com.getErrorCode() + '.');
                }

                if (com.getOutputObject() == null) {
                    Trace.warn("Com request " + com.getRequest() +
                            " Failed with no data returned.");
                }
            }
        } //end of response(Com com) method

        /**
         * Converts each char with uchar2short. A null or empty input gives null rather than an
         * empty array.
         */
        public short[] charArray2ShortArray(char[] unsignedCharArray) {
            short[] returnShortArray = null;
            if ((unsignedCharArray != null) && (unsignedCharArray.length > 0)) {
                returnShortArray = new short[unsignedCharArray.length];
                for (int ii = 0; ii < unsignedCharArray.length; ii++) {
                    returnShortArray[ii] = uchar2short(unsignedCharArray[ii]);
                }
                return returnShortArray;
            } else {
                return returnShortArray;
            }
        }

        /**
         * Keeps the low eight bits of the char: bit 7 is taken apart and put back beside bits 0 to
         * 6. For example, 0xC0 gives bit 7 = 1 and low bits 0x40, so 0xC0 (192); 0x1C0 also gives
         * 0xC0, because bit 8 is dropped.
         */
        public short uchar2short(char unsignedChar) {
            short tmpShort0 = (short) unsignedChar;

            short tmpShort1 = (short) (((tmpShort0 >>> 7) & 1));

            short tmpShort2 = (short) (unsignedChar & 0x007f);
            short tmpShort3 = (short) (tmpShort2 | ((tmpShort1) << 7));

            return tmpShort3;
        }

        /**
         * Clears the bridge's presented targets from the tree, the tables and the model, then asks
         * the bridge for fresh presented-target lists and for the LUN mask of every discovered
         * LUN. The answers come back through response, and each one queues updatePresentedTree.
         */
        public void run() {

            // walk the tree and delete all the objects in the hashtables.
            // delete presented target nodes
            for (int i = 0; i < m_fcPresentedBridgeTargetsNode.getChildCount(); i++) {
                // For each presented FC target node, its LUN nodes are dropped from all three
                // tables, its children are removed, and then the target node's own entries go.
                TreeNode presentedTargetNode =
                        m_fcPresentedBridgeTargetsNode.getChildAt(i);
                for (int j = 0; j < presentedTargetNode.getChildCount(); j++) {
                    TreeNode lunNode = presentedTargetNode.getChildAt(j);
                    BridgeLUN lun = (BridgeLUN) m_NodeToObjectHash.get(
                            (BridgeTreeNode) lunNode);
                    m_NodeToObjectHash.remove((BridgeTreeNode) lunNode);
                    m_ObjectToNodeHash.remove(lun);
                    m_NodeToTabHash.remove(lunNode);
                }
                ((BridgeTreeNode) presentedTargetNode).removeAllChildren();
                BridgeTarget removeTarget = (BridgeTarget) m_NodeToObjectHash.get(
                        presentedTargetNode);
                m_NodeToObjectHash.remove(presentedTargetNode);
                m_ObjectToNodeHash.remove(removeTarget);
                m_NodeToTabHash.remove(presentedTargetNode);
            }

            // Same clearing for presented iSCSI target nodes.
            for (int i = 0; i < m_isPresentedTargetsNode.getChildCount(); i++) {
                TreeNode presentedTargetNode =
                        m_isPresentedTargetsNode.getChildAt(i);
                for (int j = 0; j < presentedTargetNode.getChildCount(); j++) {
                    TreeNode lunNode = presentedTargetNode.getChildAt(j);
                    BridgeLUN lun = (BridgeLUN) m_NodeToObjectHash.get(
                            (BridgeTreeNode) lunNode);
                    m_NodeToObjectHash.remove((BridgeTreeNode) lunNode);
                    m_ObjectToNodeHash.remove(lun);
                    m_NodeToTabHash.remove(lunNode);
                }
                ((BridgeTreeNode) presentedTargetNode).removeAllChildren();
                BridgeTarget removeTarget = (BridgeTarget) m_NodeToObjectHash.get(
                        presentedTargetNode);
                m_NodeToObjectHash.remove(presentedTargetNode);
                m_ObjectToNodeHash.remove(removeTarget);
                m_NodeToTabHash.remove(presentedTargetNode);
            }

            // Each presented iSCSI target loses its LUNs, and its discovered target loses its
            // presented list, so the responses rebuild those links from nothing.
            Vector ipTargets = m_Bridge.getRealIscsiPresentedTargetList();
            if (ipTargets != null) {
                for (int jj = 0; jj < ipTargets.size(); jj++) {
                    if (ipTargets.elementAt(jj) != null) {
                        if (((IscsiTarget) ipTargets.elementAt(jj)).getDiscoveredTargetReference() != null) {
                            ((IscsiTarget) ipTargets.elementAt(jj)).getDiscoveredTargetReference().clearPresentedTargetList();
                        }
                        ((IscsiTarget) ipTargets.elementAt(jj)).clearLUNList();
                    }
                }
            }

            // Same clearing for presented FC targets and their discovered targets.
            Vector fpTargets = m_Bridge.getRealFCPresentedTargetList();
            if (fpTargets != null) {
                for (int jj = 0; jj < fpTargets.size(); jj++) {
                    if (fpTargets.elementAt(jj) != null) {
                        if (((FCBridgeTarget) fpTargets.elementAt(jj)).getDiscoveredTargetReference() != null) {
                            ((FCBridgeTarget) fpTargets.elementAt(jj)).getDiscoveredTargetReference().clearPresentedTargetList();
                        }
                        ((FCBridgeTarget) fpTargets.elementAt(jj)).clearLUNList();
                    }
                }
            }


            //clear all presented TargetLists
            m_Bridge.clearFCPresentedTargetList();
            // Once the model lists are empty, both groups lose all their children; the group nodes
            // themselves stay where they are in the tree.
            m_Bridge.clearIscsiPresentedTargetList();

            m_fcPresentedBridgeTargetsNode.removeAllChildren();
            m_isPresentedTargetsNode.removeAllChildren();

            //get presented target lists
            Com isPresentTargetCom =
                    new Com(this, 29, 2, new Integer(1));
            // The iSCSI request (input 1) is posted before the FC request (input 0); both are
            // answered in response case 29.
            m_Bridge.getCOM().postRequest(isPresentTargetCom);

            Com fcPresentTargetCom =
                    new Com(this, 29, 2, new Integer(0));
            m_Bridge.getCOM().postRequest(fcPresentTargetCom);

            // request the LUN mask of every discovered LUN
            {
                BridgeTarget[] discoveredTargets = null;
                BridgeLUN[] discoveredLUNs = null;

                // One mask request is posted per discovered LUN on each iSCSI port; for example, 2
                // targets with 3 LUNs each post 6 requests.
                BridgePort[] iPorts = m_Bridge.getIscsiPortList();

                if (iPorts != null) {
                    for (int ii = 0; ii < iPorts.length; ii++) {
                        discoveredTargets = iPorts[ii].getTargetList();
                        if (discoveredTargets != null)  // are there targets on this port
                        {
                            for (int jj = 0; jj < discoveredTargets.length; jj++) {
                                if (discoveredTargets[jj] != null) {
                                    discoveredLUNs = discoveredTargets[jj].getLUNList();
                                    if (discoveredLUNs != null) {
                                        for (int mm = 0; mm < discoveredLUNs.length; mm++) {
                                            if (discoveredLUNs[mm] != null) {
                                                QAPI_LUN_MASK lunMapIscsi = new QAPI_LUN_MASK();
                                                // iOperation is 1 for iSCSI requests and 0 for FC
                                                // ones. Response case 32 picks its branch by which
                                                // target pointer is set, not by this value.
                                                lunMapIscsi.iOperation = 1;
                                                lunMapIscsi.iLun = discoveredLUNs[mm].getLunNumber();
                                                QAPI_LIST_OF_TARGETS targetList = new QAPI_LIST_OF_TARGETS();
                                                lunMapIscsi.pTargetDevice = targetList;
                                                QAPI_IS_TARGET_INFO iTargetList = new QAPI_IS_TARGET_INFO();
                                                targetList.pIsTarget = iTargetList;

                                                lunMapIscsi.iLun = discoveredLUNs[mm].getLunNumber();

                                                int fieldLength = 4;
                                                // The first four chars of the target's address, as
                                                // converted by FormatUtils, are copied into
                                                // acIpAddr.
                                                char[] ipCharArray =
                                                        FormatUtils.shortArray2CharArray(((IscsiTarget) discoveredTargets[jj]).getIpAddr().getAddress(null), fieldLength);

                                                System.arraycopy(ipCharArray, 0, iTargetList.acIpAddr, 0, fieldLength);

                                                // Name and alias are converted to char arrays the
                                                // length of the fields already in the structure.
                                                iTargetList.acIscsiName =
                                                        FormatUtils.string2CharArray(((IscsiTarget) discoveredTargets[jj]).getIscsiName().trim(),
                                                                iTargetList.acIscsiName.length);

                                                iTargetList.acIscsiAlias =
                                                        FormatUtils.string2CharArray(((IscsiTarget) discoveredTargets[jj]).getIscsiAlias().trim(),
                                                                iTargetList.acIscsiAlias.length);

                                                // The portal and the target's LUN count travel with
                                                // the request.
                                                iTargetList.iPortal = discoveredTargets[jj].getPortNumber();
                                                iTargetList.iLunCount = discoveredTargets[jj].getLunCount();
                                                Com lunMappingCom =
                                                        new Com(this, 32, 2, lunMapIscsi);
                                                m_Bridge.getCOM().postRequest(lunMappingCom);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                discoveredTargets = null;
                discoveredLUNs = null;

                // For FC ports, the raw node WWN and port WWN (8 chars each) and the raw port ID
                // (4 chars) are copied into the target info, and response case 32 rebuilds the
                // lookup target from them.
                FCBridgePort[] fcPorts = m_Bridge.getFCPortList();

                if (fcPorts != null) {
                    for (int ii = 0; ii < fcPorts.length; ii++) {
                        discoveredTargets = fcPorts[ii].getTargetList();
                        if (discoveredTargets != null)  // are there targets on this port
                        {
                            for (int jj = 0; jj < discoveredTargets.length; jj++) {
                                if (discoveredTargets[jj] != null) {
                                    discoveredLUNs = discoveredTargets[jj].getLUNList();
                                    if (discoveredLUNs != null) {
                                        for (int mm = 0; mm < discoveredLUNs.length; mm++) {
                                            if (discoveredLUNs[mm] != null) {
                                                QAPI_LUN_MASK lunMapFc = new QAPI_LUN_MASK();
                                                lunMapFc.iOperation = 0;
                                                lunMapFc.iLun = discoveredLUNs[mm].getLunNumber();
                                                QAPI_LIST_OF_TARGETS targetList = new QAPI_LIST_OF_TARGETS();
                                                lunMapFc.pTargetDevice = targetList;
                                                QAPI_FC_TARGET_INFO fcTargetList = new QAPI_FC_TARGET_INFO();
                                                targetList.pFcTarget = fcTargetList;

                                                System.arraycopy(((FCBridgeTarget) discoveredTargets[jj]).getRawNodeWWN(), 0, fcTargetList.acWwnn, 0, 8);
                                                System.arraycopy(((FCBridgeTarget) discoveredTargets[jj]).getRawPortWWN(), 0, fcTargetList.acWwpn, 0, 8);
                                                System.arraycopy(((FCBridgeTarget) discoveredTargets[jj]).getRawPID(), 0, fcTargetList.acPortId, 0, 4);

                                                fcTargetList.iPortal = discoveredTargets[jj].getPortNumber();

                                                Com lunMappingCom =
                                                        new Com(this, 32, 2, lunMapFc);
                                                m_Bridge.getCOM().postRequest(lunMappingCom);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * This returns the currently selected tree node.
     *
     * @return The tree node.
     */

    public BridgeTreeNode getSelectedNode() {
        // The tree asks for its tool tip while createTree builds it, before m_HostTree is set.
        if (m_HostTree == null)
            return null;
        // getSelectionPath gives only the first selected path when several nodes are selected, and
        // null when nothing is selected.
        TreePath selection = m_HostTree.getSelectionPath();
        BridgeTreeNode currentNode = null;

        if (selection != null) {
            currentNode = ((BridgeTreeNode) selection.getLastPathComponent());
        }

        return (currentNode);
    }

    /**
     * This returns the bridge node the passed node belongs to.
     *
     * @param node The current node.
     * @return The bridge node the node belongs to, or null if there is none.
     */
    public BridgeTreeNode getBridgeForComponent(BridgeTreeNode node) {
        // Walks up the parents until a type 1 node. A null input, the root, or a node inside a
        // detached group (which has no parent) gives null.
        BridgeTreeNode treeNode = node;

        while ((treeNode != null) && treeNode.getType() != 1) {
            treeNode = ((BridgeTreeNode) treeNode.getParent());
        }

        return (treeNode);
    }

    /**
     * This is the action listener attached to the exit menu item.
     *
     * @param e The event causing the listener to be called.
     */
    public void actionPerformed(ActionEvent e) {
        // The listener is removed first, so no connect or disconnect callbacks reach this control
        // while the frame shuts down.
        m_Connections.removeConnectionListener(this);

        MainFrame.instance().requestShutdown();

        return;
    }

    /**
     * This is called to create the tab panel for the right half of the tree.  The
     * panel will change based on the node type selected.
     *
     * @param node The node used to determine the right side panel contents.
     * @return The panel.
     */
    private JTabbedPane createTabPanel(BridgeTreeNode node) {
        // Builds the tab set for one node according to its type. Types 4, 6, 12 and 14, and types
        // with no case, give null, which setTabPanel treats as nothing to show. The objects come
        // from m_NodeToObjectHash, using the tree shape that bridgeConnected builds.
        JTabbedPane panelSet = null;
        Bridge bridge;
        BridgePort port;
        BridgeTarget target;

        switch (node.getType()) {
            // The hidden root gets WorldTabs.
            case 0: {
                panelSet = new WorldTabs(null);
                break;
            }
            // The bridge's tab set also registers this control for operation mode updates, and the
            // bridge registers it; bridgeDisconnected undoes the bridge registration.
            case 1: {
                panelSet = new BridgeTabs((Bridge) m_NodeToObjectHash.get(node));
                ((BridgeTabs) panelSet).getInfoPanel().registerForOperationModeUpdates(this);
                ((Bridge) m_NodeToObjectHash.get(node)).register(this);
                break;
            }
            case 2:
            case 11: {
                // A port's parent is its bridge node.
                bridge = (Bridge) m_NodeToObjectHash.get(node.getParent());
                port = (BridgePort) m_NodeToObjectHash.get(node);

                if (port instanceof FCBridgePort) {
                    panelSet = new FCPortTabs(bridge, (FCBridgePort)
                            m_NodeToObjectHash.get(node));
                } else if (port instanceof IscsiPort) {
                    // The iSCSI port's discover-target panel registers with the info panel of the
                    // bridge's cached tab set, so the bridge's tabs must already be in
                    // m_NodeToTabHash. AddBridgeRunnable caches them when it inserts the bridge.
                    panelSet = new IscsiPortTabs(bridge, (IscsiPort)
                            m_NodeToObjectHash.get(node));
                    // the discover target panel also listens for operational mode updates
                    DiscoverTargetTabPanel discoverTargetTabPanel = ((IscsiPortTabs) panelSet).getDiscoverTargetTabPanel();
                    ((BridgeTabs) m_NodeToTabHash.get(node.getParent())).getInfoPanel().registerForOperationModeUpdates(discoverTargetTabPanel);
                }
                break;
            }
            // A group node gets a single empty tab titled with the group label.
            case 3: {
                panelSet = new JTabbedPane();
                panelSet.add(node.getUserObject().toString(), new JPanel());
                break;
            }
            case 4:
            case 12: {
                bridge = (Bridge) m_NodeToObjectHash.get(
                        node.getParent().getParent().getParent());
                target = (BridgeTarget) m_NodeToObjectHash.get(node);
                if (target instanceof FCBridgeTarget) {
                    port = bridge.getFCPort(target.getPortNumber());
                } else {
                    port = bridge.getIscsiPort(target.getPortNumber());
                }
                break;
            }
            case 5:
            case 13: {
                // A target sits under a group node under the bridge, so the bridge is two levels
                // up; the port is looked up from the target's port number.
                bridge = (Bridge) m_NodeToObjectHash.get(
                        node.getParent().getParent());
                target = (BridgeTarget) m_NodeToObjectHash.get(node);
                if (target instanceof FCBridgeTarget) {
                    port = bridge.getFCPort(target.getPortNumber());
                } else {
                    port = bridge.getIscsiPort(target.getPortNumber());
                }
                if (target instanceof FCBridgeTarget) {
                    panelSet = new FCTargetTabs(bridge, (FCBridgePort) port,
                            (FCBridgeTarget) target);
                } else if (target instanceof IscsiTarget) {
                    panelSet = new IscsiTargetTabs(bridge, (IscsiPort) port, (IscsiTarget) target);
                }
                break;
            }
            case 6:
            case 14: {
                bridge = (Bridge) m_NodeToObjectHash.get(
                        node.getParent().getParent().getParent());
                target = (BridgeTarget) m_NodeToObjectHash.get(node);
                if (target instanceof FCBridgeTarget) {
                    port = bridge.getFCPort(target.getPortNumber());
                } else {
                    port = bridge.getIscsiPort(target.getPortNumber());
                }
                break;
            }
            case 8:
            case 16: {
                // A LUN sits under its target, three levels below the bridge node.
                bridge = (Bridge) m_NodeToObjectHash.get(node.getParent().getParent().getParent());
                target = (BridgeTarget) m_NodeToObjectHash.get(node.getParent());


                if (target instanceof FCBridgeTarget) {
                    port = bridge.getFCPort(target.getPortNumber());
                } else {
                    port = bridge.getIscsiPort(target.getPortNumber());
                }
                if (target instanceof FCBridgeTarget || target instanceof IscsiTarget) {
                    panelSet = new BridgeLUNTabs(bridge, port, target,
                            (BridgeLUN) m_NodeToObjectHash.get(node));
                }
                break;
            }
            case 17: {
                // An initiator's parent is its group node, which maps to the bridge in
                // m_NodeToObjectHash.
                bridge = (Bridge) m_NodeToObjectHash.get(node.getParent());
                BridgeInitiator initiator = (BridgeInitiator) m_NodeToObjectHash.get(node);
                if (initiator instanceof FCBridgeInitiator ||
                        initiator instanceof IscsiInitiator) {
                    panelSet = new BridgeInitiatorTabs(bridge, initiator);
                }
                break;
            }
            default:
                break;
        } // end switch

        return (panelSet);
    }


    /**
     * This is called on a beacon update; it refreshes the state for the
     * current selection.
     */
    public void update(int iBeacon) {
        // Build TreeSelectionEvent
        valueChanged(new TreeSelectionEvent(this, m_HostTree.getSelectionPath(), true, null, null));

    }

    /**
     * This method is called when the user selects a node and the node has the
     * focus.
     *
     * @param e The event that caused this method to be called.
     */
    public void valueChanged(TreeSelectionEvent e) {
        // The event itself is not read; the current selection path is, which lets update pass a
        // synthetic event.
        TreePath path = m_HostTree.getSelectionPath();
        BridgeTreeNode node = null;
        boolean isAdapter = false;
        boolean isPort = false;
        boolean isBridge = false;
        boolean isLiveBridge = false;
        BridgeTreeNode bridgeNode = null;
        BridgePort port = null;
        Bridge bridge = null;
        if (path != null) {
            node = ((BridgeTreeNode) path.getLastPathComponent());

            // Now set the status bar text
            if (node.getToolTipText() != null) {
                // The status bar shows the node text, followed by the "Space" resource and the
                // node's tool tip when there is one.
                m_StatusBar.setText(node.toString() + BridgeConstants.getString("Space") + node.getToolTipText());
            } else {
                m_StatusBar.setText(node.toString());
            }

            // Only types 1 to 8 set flags. Initiator nodes (17) and all other types leave every
            // flag false, so the wizards, reboot and disconnect are disabled for them.
            switch (node.getType()) {

                // For the bridge node itself only isLiveBridge is set: the wizards and disconnect
                // are enabled, but the beacon item stays off.
                case 1: {
                    bridgeNode = node;
                    bridge = (Bridge) bridgeNode.getObject();
                    isLiveBridge = true;
                    break;
                }
                case 2: {
                    isBridge = true;
                    isLiveBridge = true;
                    isAdapter = true;
                    isPort = true;
                    Trace.warn("The object is:  " + node.getObject() + '.');
                    bridgeNode = (BridgeTreeNode) node.getParent();
                    port = (BridgePort) node.getObject();
                    bridge = (Bridge) bridgeNode.getObject();
                    break;
                }
                // A group node's parent is its bridge node.
                case 3: {
                    isBridge = true;
                    isLiveBridge = true;
                    isAdapter = true;
                    isPort = true;
                    Trace.warn("The object is:  " + node.getObject() + '.');
                    bridgeNode = (BridgeTreeNode) node.getParent();
                    bridge = (Bridge) bridgeNode.getObject();
                    break;
                }
                // Target-type nodes sit two levels below their bridge node.
                case 4:
                case 5:
                case 6:
                case 7: {
                    isBridge = true;
                    isLiveBridge = true;
                    bridgeNode = (BridgeTreeNode) node.getParent().getParent();
                    bridge = (Bridge) bridgeNode.getObject();
                    break;
                }
                case 8: {
                    isBridge = true;
                    isLiveBridge = true;
                    bridgeNode = (BridgeTreeNode) node.getParent().getParent().getParent();
                    bridge = (Bridge) bridgeNode.getObject();
                    break;
                }
                default:
                    break;
            } // end switch
        } else {
            m_StatusBar.setText("");
        }
        // The log action follows the selected bridge, or gets null when the selection is not under
        // a bridge.
        m_LogAction.setBridge(bridge);
        Trace.warn("isAdapter is:  " + isAdapter + '.');
        Trace.warn("isLiveHost is:  " + isLiveBridge + '.');

        // The beacon item is enabled only on a port node (type 2) whose port supports beacons, and
        // it is checked when that port is flashing.
        m_FlashingJCheckBoxMenuItem.
                setEnabled(isLiveBridge && isAdapter && isPort && port != null && port.isBeaconSupported());
        if (port != null && (isAdapter || isPort) && port.isBeaconFlashing()) {
            m_FlashingJCheckBoxMenuItem.setSelected(true);
        } else {
            m_FlashingJCheckBoxMenuItem.setSelected(false);
        }
        m_ConfigureWizardAction.setEnabled(isLiveBridge);
        m_PresentationWizardAction.setEnabled(isLiveBridge);
        m_FWUpdateWizardAction.setEnabled(isLiveBridge);
        m_AddInitiatorAction.setEnabled(isLiveBridge);
        m_RebootBridgeAction.setEnabled(isLiveBridge);
        // Refresh stays enabled whatever is selected; RefreshAction reports an error itself when
        // no bridge is above the selection.
        m_RefreshAction.setEnabled(true);
        m_DisconnectAction.setEnabled((isBridge || isLiveBridge));

        // The right-hand panel is updated last, after every action's state is set.
        setTabPanel(node, false);
    }

    /**
     * This is called after selection of a tree node, so that the correct panels
     * can be associated to the right hand side.
     *
     * @param node The node used to determine the proper panel to use.
     */
    private void setTabPanel(BridgeTreeNode node, boolean bMultipleAdapter) {
        // Empty panel used when no node is given.
        JComponent panelSet = new JPanel();

        if (node != null) {
            // Tab sets are cached per node, so selecting a node again reuses its panels; type 19
            // nodes are rebuilt every time.
            panelSet = (JTabbedPane) m_NodeToTabHash.get(node);

            if (panelSet == null || node.getType() == 19) {
                panelSet = createTabPanel(node);

                // A null result is not cached, so the next selection of that node tries again.
                if (panelSet != null) {
                    m_NodeToTabHash.put(node, panelSet);
                }
            }
        }
        // The right side is replaced only when this tree's tab is the one selected in the left
        // tabbed pane, so calls made while another tree's tab is showing leave that tree's panel
        // alone.
        if (m_SplitPane != null) {
            JTabbedPane tabs = (JTabbedPane) m_SplitPane.getLeftComponent();
            if ((m_SplitPane != null) && (tabs != null) && ((tabs.getTitleAt(tabs.getSelectedIndex())).equalsIgnoreCase(getTreeName()))) {
                // Nothing changes when the panel is already showing or when no panel was built.
                if ((m_SplitPane.getRightComponent() != panelSet) && (panelSet != null)) {
                    // The divider position is kept across the swap; a position of 0 or less
                    // becomes 175 pixels.
                    int iDivLocation = m_SplitPane.getDividerLocation();

                    if (iDivLocation <= 0) {
                        iDivLocation = 175;
                    }

                    m_SplitPane.setRightComponent(panelSet);
                    m_SplitPane.setDividerLocation(iDivLocation);
                    // The main frame is validated so the new right component is laid out.
                    MainFrame.instance().validate();
                }
            }
        }
    }

    /**
     * This is called after entry of an invalid IP field number, so that the
     * user is made aware of the fact their IP address does not exist in the
     * IP space.
     *
     * @param value The tab value that is in error.
     */
    public void showIPEntryError(String value) {
        // The message is the value followed by the "Must_have_Valid_IP_Number" resource text.
        String message = value + BridgeConstants.getString("Must_have_Valid_IP_Number");

        showMessageDialogWithSyncLater(MainFrame.instance(), message, QConstants.getVendorString("HBAAppName"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * This is called after entry of an invalid number field, so that the
     * user is made aware of the value out of range.
     *
     * @param value The tab value that is in error.
     * @param min   The minimum value of the range.
     * @param max   The maximum value of the range.
     */
    public void showNumberEntryError(String value, int min, int max) {
        // Built as value, space, prompt, min, " and ", max. With the default texts, a value
        // "Port", min 1 and max 65535 give "Port Must have valid number between 1 and 65535".
        String message = value + BridgeConstants.getString("space", " ") +
                BridgeConstants.getString("Must_have_Valid_Number", "Must have valid number between ") +
                min + BridgeConstants.getString("space_and", " and ") + max;

        showMessageDialogWithSyncLater(MainFrame.instance(), message, QConstants.getVendorString("HBAAppName"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * This is called to display an error message when a field is truncated
     *
     * @param value     the truncated string
     * @param fieldName the name of the field
     * @param maxLength the maximum number of characters allowed in the field
     */
    public void showStringLengthError(String value, String fieldName, int maxLength) {

        // Names the field and its limit, then adds a literal "Truncated to:" line followed by the
        // shortened value.
        StringBuffer msg = new StringBuffer();
        msg.append(BridgeConstants.getString("Max_length_of", "Maximum length of \"") +
                fieldName + BridgeConstants.getString("ml_is", "\" is ") + maxLength +
                BridgeConstants.getString("ml_chars", " characters.\n"));
        msg.append("Truncated to:\n");
        msg.append(value);

        showMessageDialogWithSyncLater(MainFrame.instance(), msg.toString(), QConstants.getVendorString("HBAAppName"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Plain modal dialog; the caller is blocked until it closes.
     */
    private void showMessageDialog(
            Component windowComponent, Object messageObject,
            String title, int typeMessage) {
        JOptionPane.showMessageDialog(windowComponent, messageObject,
                title, typeMessage);
    }


    /**
     * On the event thread the dialog is shown at once and the modal call blocks until it closes.
     * From any other thread it is posted with invokeLater, and the call returns immediately. The
     * lock makes concurrent callers take turns.
     */
    public void showMessageDialogWithSyncLater(
            Component windowComponent, Object messageObject,
            String title, int typeMessage) {
        synchronized (m_syncLaterObject) {
            try {
                String threadName = Thread.currentThread().getName();
                Trace.traceAt(Trace.LEVEL_TRACE, "\n\nshowMessageDialogWithSyncLater, Message=" +
                        (String) messageObject + "\nThread=\"" + threadName + "\"\n\n");

                if (SwingUtilities.isEventDispatchThread()) {
                    Trace.traceAt(Trace.LEVEL_TRACE, "Start Show Message ON EVENT THREAD");
                    showMessageDialog(windowComponent, messageObject,
                            title, typeMessage);
                    Trace.traceAt(Trace.LEVEL_TRACE, "Finished with Show Message ON EVENT THREAD");
                } else {
                    SwingUtilities.invokeLater
                            (
                                    new ShowMessageDialogRunnable(windowComponent,
                                            messageObject, title,
                                            typeMessage)
                            );
                }
            } catch (Exception e) {
                // Failures, such as a message that is not a String reaching the trace cast above,
                // are only traced.
                Trace.warn("Error in IscsiTreeControl.showMessageDialogWithSyncLater - " + e.getMessage());
            }

        } // end synchronized block
    }

    /**
     * Carries the dialog arguments to the event thread for showMessageDialogWithSyncLater.
     */
    private class ShowMessageDialogRunnable
            implements Runnable {
        private Component m_WindowComponent = null;
        private Object m_MessageObject = null;
        private String m_Title = null;
        private int m_TypeMessage;

        public ShowMessageDialogRunnable(Component windowComponent,
                                         Object messageObject,
                                         String title, int typeMessage) {
            m_WindowComponent = windowComponent;
            m_MessageObject = messageObject;
            m_Title = title;
            m_TypeMessage = typeMessage;
        }

        public void run() {
            Trace.traceAt(Trace.LEVEL_COM, "Start Show Message with Thread Sync");
            showMessageDialog(m_WindowComponent, m_MessageObject, m_Title, m_TypeMessage);
            Trace.traceAt(Trace.LEVEL_COM, "Finished with Show Message with Thread Sync");
        }
    }

    private class FilterSource implements LogFilterSource {
        /**
         * Get node used to construct filter
         * @return a LogFilter object
         */
        public LogFilter getCurrentFilter() {
            // Picks the port behind the selected node; when there is no port, getCurrentFilter
            // returns null.
            BridgeTreeNode node = getSelectedNode();
            BridgePort port = null;
            if (node != null) {
                BridgeTreeNode bridgeNode;
                Bridge bridge;
                BridgeTarget target;
                switch (node.getType()) {
                    // A port node holds its port directly.
                    case 2: {
                        port = (BridgePort) node.getObject();
                        break;
                    }
                    // A group node gives only its bridge, so no port and a null filter.
                    case 3: {
                        bridgeNode = (BridgeTreeNode) node.getParent();
                        bridge = (Bridge) bridgeNode.getObject();
                        break;
                    }
                    case 4:
                    case 5:
                    case 6:
                    case 7: {
                        // The target's parent is a group node in trees from bridgeConnected, and
                        // the parent of that is the bridge node; the port is looked up from the
                        // target's port number.
                        BridgeTreeNode portNode = (BridgeTreeNode) node.getParent();
                        bridgeNode = (BridgeTreeNode) portNode.getParent();
                        bridge = (Bridge) bridgeNode.getObject();
                        target = (BridgeTarget) node.getObject();
                        if (target instanceof FCBridgeTarget) {
                            port = bridge.getFCPort(target.getPortNumber());
                        } else {
                            port = bridge.getIscsiPort(target.getPortNumber());
                        }
                        break;
                    }
                    case 8: {
                        // A LUN's parent is its target, and the bridge node is two levels above
                        // that.
                        BridgeTreeNode devNode = (BridgeTreeNode) node.getParent();
                        bridgeNode = (BridgeTreeNode) devNode.getParent().getParent();
                        bridge = (Bridge) bridgeNode.getObject();
                        target = (BridgeTarget) devNode.getObject();
                        if (target instanceof FCBridgeTarget) {
                            port = bridge.getFCPort(target.getPortNumber());
                        } else {
                            port = bridge.getIscsiPort(target.getPortNumber());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            // The log shown is already the selected bridge's (LogAction follows the selection).
            return (port == null) ? null : new BridgeLogFilter(port);
        }
    }

    /**
     * Opens the presentation wizard for the bridge above the selected node.
     */
    private static class PresentationWizardAction extends AbstractAction {
        private final BridgeTreeControl outer;

        public PresentationWizardAction(BridgeTreeControl outer) {
            super(BridgeConstants.getString("presentation_wizard"));
            this.outer = outer;

            putValue(SHORT_DESCRIPTION, BridgeConstants.getString("Presentation_Wizard"));
        }

        public void actionPerformed(ActionEvent e) {
            Bridge bridge = null;
            boolean bFibreAdapter = false;
            TreePath path = outer.m_HostTree.getSelectionPath();
            int nodeType = 0;
            boolean nodeIsBridge = false;
            BridgeTreeNode node = null;
            if (path != null) {
                node = (BridgeTreeNode) path.getLastPathComponent();
            }

            if (node != null) {
                nodeType = node.getType();
                // The root (type 0) counts as no bridge. For any other node, the code walks up to
                // the first type 1 or type 9 node.
                if (nodeType != 0) {
                    nodeIsBridge = ((nodeType == 1) || (nodeType == 9));
                    if (nodeIsBridge) {
                        bridge = (Bridge) outer.m_NodeToObjectHash.get(node);
                    } else {
                        while (node != null && !nodeIsBridge) {
                            node = (BridgeTreeNode) node.getParent();
                            nodeType = node.getType();
                            nodeIsBridge = ((nodeType == 1) || (nodeType == 9));
                        }
                        if (node != null) {
                            bridge = (Bridge) outer.m_NodeToObjectHash.get(node);
                        }
                    }
                    if (bridge != null) {
                        Vector newPortList = new Vector();
                        BridgePort newPort = null;
                        int iTargetCount = 0;
                        int iLUNCount = 0;
                        // Collects every FC port and then every iSCSI port, counting their targets
                        // and LUNs. For example, one FC port with 2 targets of 3 LUNs each and an
                        // iSCSI port with none give 2 targets and 6 LUNs, enough to open the
                        // wizard.
                        for (int i = 0; i < bridge.getFCPortCount(); i++) {
                            newPort = bridge.getFCPort(i);
                            newPortList.add(newPort);
                            iTargetCount += newPort.getRealTargetList().size();
                            for (int j = 0; j < newPort.getRealTargetList().size(); j++) {
                                iLUNCount += ((BridgeTarget) newPort.getRealTargetList().elementAt(j)).getLunCount();
                            }
                        }
                        for (int i = 0; i < bridge.getiSCSIPortCount(); i++) {
                            newPort = bridge.getIscsiPort(i);
                            newPortList.add(newPort);
                            iTargetCount += newPort.getRealTargetList().size();
                            for (int j = 0; j < newPort.getRealTargetList().size(); j++) {
                                iLUNCount += ((BridgeTarget) newPort.getRealTargetList().elementAt(j)).getLunCount();
                            }
                        }
                        // The wizard opens only when both counts are above zero; otherwise an
                        // error dialog explains.
                        if (iTargetCount > 0 && iLUNCount > 0) {
                            PresentationWizardDialog dlg =
                                    new PresentationWizardDialog(MainFrame.instance(),
                                            BridgeConstants.getString("Target_Presentation_Title"),
                                            true, bridge, newPortList);
                            dlg.setLocationRelativeTo(MainFrame.instance());
                            // While the modal wizard is open, its presentation changes reach this
                            // control's updatedPresentationChanges. show blocks until the dialog
                            // closes, and the registration is removed afterwards.
                            dlg.registerForPresentationChangeUpdates(outer.control);
                            dlg.show();
                            dlg.deregisterForPresentationChangeUpdates(outer.control);
                            MainFrame.instance().repaint();
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    BridgeConstants.getString("Must_have_Fibre_Target_Presentation"),
                                    BridgeConstants.getString("Configure_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("Must_have_Bridge1"),
                                BridgeConstants.getString("Configure_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            BridgeConstants.getString("Must_have_Bridge1"),
                            BridgeConstants.getString("Configure_Error"),
                            JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        BridgeConstants.getString("Must_have_Bridge1"),
                        BridgeConstants.getString("Configure_Error"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Refreshes a bridge by dropping its connection and starting CreateBridgeThread with the same
     * bridge name.
     */
    private static class RefreshAction extends AbstractAction {
        Bridge m_Bridge;
        private final BridgeTreeControl outer;

        public RefreshAction(BridgeTreeControl outer) {
            super(BridgeConstants.getString("refresh"));
            this.outer = outer;
            m_Bridge = null;

            putValue(SHORT_DESCRIPTION, BridgeConstants.getString("refresh"));
        }

        public void actionPerformed(ActionEvent e) {
            // Any node under a bridge selects that bridge; a selection with no bridge above it
            // shows an error dialog.
            BridgeTreeNode node = outer.getBridgeForComponent(outer.getSelectedNode());

            if (node != null) {
                Bridge bridge = (Bridge) node.getObject();
                m_Bridge = bridge;
                // The connection is removed before the reconnect thread starts.
                BridgeConnectionManager.instance().removeConnected(bridge);
                MainFrame.instance().validate();

                CreateBridgeThread thrd = new CreateBridgeThread(bridge.getBridgeName());
                thrd.start();
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        BridgeConstants.getString("Refresh_Must_have_Bridge1"),
                        BridgeConstants.getString("Refresh_Error"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }

        /**
         * Formats the first eight chars as hex pairs. Each char is masked to its low byte,
         * one-digit values get the "Zero" resource in front, the pairs are joined by the "Dash"
         * resource, and the result is upper-cased. An array shorter than eight throws.
         */
        public String getWorldWideName(char[] wwn) {
            String formattedString = null;
            String index0 = null;
            String index1 = null;
            String index2 = null;
            String index3 = null;
            String index4 = null;
            String index5 = null;
            String index6 = null;
            String index7 = null;

            index0 = Integer.toHexString(wwn[0] & 0xff);
            index1 = Integer.toHexString(wwn[1] & 0xff);
            index2 = Integer.toHexString(wwn[2] & 0xff);
            index3 = Integer.toHexString(wwn[3] & 0xff);
            index4 = Integer.toHexString(wwn[4] & 0xff);
            index5 = Integer.toHexString(wwn[5] & 0xff);
            index6 = Integer.toHexString(wwn[6] & 0xff);
            index7 = Integer.toHexString(wwn[7] & 0xff);

            if (index0.length() == 1) {
                index0 = BridgeConstants.getString("Zero") + index0;
            }
            if (index1.length() == 1) {
                index1 = BridgeConstants.getString("Zero") + index1;
            }
            if (index2.length() == 1) {
                index2 = BridgeConstants.getString("Zero") + index2;
            }
            if (index3.length() == 1) {
                index3 = BridgeConstants.getString("Zero") + index3;
            }
            if (index4.length() == 1) {
                index4 = BridgeConstants.getString("Zero") + index4;
            }
            if (index5.length() == 1) {
                index5 = BridgeConstants.getString("Zero") + index5;
            }
            if (index6.length() == 1) {
                index6 = BridgeConstants.getString("Zero") + index6;
            }
            if (index7.length() == 1) {
                index7 = BridgeConstants.getString("Zero") + index7;
            }

            formattedString = index0 + BridgeConstants.getString("Dash") + index1 +
                    BridgeConstants.getString("Dash") + index2 + BridgeConstants.getString("Dash") +
                    index3 + BridgeConstants.getString("Dash") + index4 +
                    BridgeConstants.getString("Dash") + index5 + BridgeConstants.getString("Dash") +
                    index6 + BridgeConstants.getString("Dash") + index7;
            formattedString = formattedString.toUpperCase();

            return formattedString;
        }

        /**
         * Same conversion as UpdatePresentedRunnable.charArray2ShortArray: null or empty input
         * gives null.
         */
        public short[] charArray2ShortArray(char[] unsignedCharArray) {
            short[] returnShortArray = null;
            if ((unsignedCharArray != null) && (unsignedCharArray.length > 0)) {
                returnShortArray = new short[unsignedCharArray.length];
                for (int ii = 0; ii < unsignedCharArray.length; ii++) {
                    returnShortArray[ii] = uchar2short(unsignedCharArray[ii]);
                }
                return returnShortArray;
            } else {
                return returnShortArray;
            }
        }

        /**
         * Same bit handling as UpdatePresentedRunnable.uchar2short: the result is the char's low
         * eight bits.
         */
        public short uchar2short(char unsignedChar) {
            short tmpShort0 = (short) unsignedChar;

            short tmpShort1 = (short) (((tmpShort0 >>> 7) & 1));

            short tmpShort2 = (short) (unsignedChar & 0x007f);
            short tmpShort3 = (short) (tmpShort2 | ((tmpShort1) << 7));

            return tmpShort3;
        }

        /**
         * Fixed-length result in which element ii is shortArray[ii] cast to char; positions past
         * the input, or all positions for a null input, become '\0'. For example, {10, 0, 0, 1}
         * with length 6 gives 10, 0, 0, 1, 0, 0.
         */
        public char[] shortArray2CharArray(short[] shortArray, int length) {
            char[] returnCharArray = new char[length];
            for (int ii = 0; ii < length; ii++) {
                if (shortArray != null && ii < shortArray.length) {
                    returnCharArray[ii] = (char) shortArray[ii];
                } else {
                    returnCharArray[ii] = '\0';
                }
            }
            return returnCharArray;
        }

        /**
         * Copies at most lengthLimit chars and fills the rest with '\0'; a null input gives all
         * '\0'. For example, "abcdef" with limit 4 gives "abcd", and "ab" gives 'a', 'b', '\0',
         * '\0'.
         */
        public char[] string2CharArray(String inputString, int lengthLimit) {
            char[] outputChars = new char[lengthLimit];
            String inputStringNonNull;
            if (inputString == null) {
                inputStringNonNull = "";
            } else {
                inputStringNonNull = inputString;
            }
            char[] tempchar = inputStringNonNull.toCharArray();
            int length = Math.min(lengthLimit, inputStringNonNull.length());
            for (int ii = 0; ii < length; ii++) {
                outputChars[ii] = tempchar[ii];
            }
            if (length < lengthLimit) {
                for (int ii = length; ii < lengthLimit; ii++) {
                    outputChars[ii] = '\0';
                }
            }
            return outputChars;
        }

        /**
         * The item only has this action as a listener and is not built through setAction, so the
         * action's enabled state and name do not carry over to it.
         */
        public JMenuItem createMenuItem() {
            JMenuItem mi = new JMenuItem(BridgeConstants.getString("refresh"));
            mi.addActionListener(this);
            return mi;
        }
    }

    // Action for the Disconnect menu item
    private static class DisconnectAction extends AbstractAction {
        private final BridgeTreeControl outer;

        public DisconnectAction(BridgeTreeControl outer) {

            super(BridgeConstants.getString("Disconnect_Bridge"));

            this.outer = outer;
        }

        /**
         * Disconnects the bridge above the selected node, or shows an error when nothing suitable
         * is selected.
         */
        public void actionPerformed(ActionEvent e) {
            BridgeTreeNode node = outer.getSelectedNode();
            Bridge bridge = null;

            if (node != null) {
                // Walks up to the first type 1 or type 9 node.
                while (node.getType() != 1 && node.getType() != 9) {
                    node = (BridgeTreeNode) node.getParent();

                    if (node == null) {
                        break;
                    }
                }

                if ((node != null && node.getType() == 1) ||
                        node.getType() == 9) {
                    bridge = (Bridge) outer.m_NodeToObjectHash.get(node);

                    if (bridge != null) {
                        // Kill all possible pending requests with a down bridge.
                        Trace.warn("Stopping Bridge Thread.");
                        (new StopBridgeThread(bridge)).start();

                        // After the stop thread starts, the connection is removed and the bridge
                        // goes onto the manager's deleted list.
                        Trace.warn("Removing Connection.");
                        outer.m_Connections.removeConnected(bridge);

                        Trace.warn("Added To The Deleted Bridge.");
                        outer.m_Connections.addDeleted(bridge);
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("Invalid_Bridge_Node"),
                                BridgeConstants.getString("Disconnect_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            BridgeConstants.getString("Must_have_Bridge"),
                            BridgeConstants.getString("Disconnect_Error"),
                            JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        BridgeConstants.getString("Invalid_Selection_Node"),
                        BridgeConstants.getString("Disconnect_Error"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // Action for the Disconnect All menu item
    private static class DisconnectAllAction extends AbstractAction {
        private final BridgeTreeControl outer;

        public DisconnectAllAction(BridgeTreeControl outer) {

            super(BridgeConstants.getString("Disconnect_All"));

            this.outer = outer;
        }

        public void actionPerformed(ActionEvent e) {
            BridgeTreeNode node = null;
            BridgeTreeNode nodes[] = null;
            Bridge bridge = null;
            // The root's children are copied into an array first, so bridges removed during the
            // loop cannot shift the indexes being walked.
            int iCount = outer.m_Root.getChildCount();
            nodes = new BridgeTreeNode[iCount];

            for (int i = 0; i < iCount; i++) {
                nodes[i] = (BridgeTreeNode) outer.m_Root.getChildAt(i);
            }

            for (int i = 0; i < iCount; i++) {
                node = nodes[i];

                // Each bridge gets the same three steps as a single disconnect: stop thread,
                // remove connection, add to deleted.
                if ((node != null && node.getType() == 1) ||
                        node.getType() == 9) {
                    bridge = (Bridge) outer.m_NodeToObjectHash.get(node);

                    if (bridge != null) {
                        // Kill all possible pending requests with a down bridge.
                        Trace.warn("Stopping Bridge Thread.");
                        (new StopBridgeThread(bridge)).start();

                        Trace.warn("Removing Connection.");
                        outer.m_Connections.removeConnected(bridge);

                        Trace.warn("Added To The Deleted Bridge.");
                        outer.m_Connections.addDeleted(bridge);
                    }
                }
            }
        }
    }

    private static class FlashingAction extends AbstractAction {
        /**
         * Beacon request value taken from the check box: 1 when it is checked, 0 when not.
         */
        int m_iControl;
        private final BridgeTreeControl outer;

        public FlashingAction(BridgeTreeControl outer) {
            super(BridgeConstants.getString("Flash_Beacon"));
            this.outer = outer;
            m_iControl = 0;
        }

        public void actionPerformed(ActionEvent e) {
            BridgeTreeNode node = outer.getSelectedNode();
            Bridge bridge = null;
            BridgePort port = null;
            Device device = null;

            // By the time the action fires, the check box has already toggled, so its new state is
            // the one wanted: checked asks for flashing, unchecked turns it off.
            if (outer.m_FlashingJCheckBoxMenuItem.isSelected()) {
                m_iControl = 1;
            } else {
                m_iControl = 0;
            }

            if (node != null) {
                // A beacon request is built only for a port node; the code walks up to its bridge
                // node.
                if (node != null && node.getType() == 2) {
                    port = (BridgePort) outer.m_NodeToObjectHash.get(node);

                    if (port != null) {
                        while (node.getType() != 1) {
                            node = (BridgeTreeNode) node.getParent();

                            if (node == null) {
                                break;
                            }
                        }

                        bridge = (Bridge) outer.m_NodeToObjectHash.get(node);

                        if (bridge != null) {
                            // Both FC and both iSCSI entries are filled with 'd' and the bridge
                            // entry is set to 100. Only the selected port's entry then gets 0 or
                            // 1, with its port number as the index into the two-entry array.
                            QAPI_BEACON_CONTROL beaconControl = new QAPI_BEACON_CONTROL();
                            for (int i = 0; i < 2; i++) {
                                beaconControl.acFcBeaconEnable[i] = 'd';
                            }
                            for (int i = 0; i < 2; i++) {
                                beaconControl.acIsBeaconEnable[i] = 'd';
                            }
                            beaconControl.iBridgeBeaconEnable = 100;

                            if (port instanceof FCBridgePort) {
                                beaconControl.acFcBeaconEnable[port.getPortNumber()] = (char) m_iControl;
                            } else if (port instanceof IscsiPort) {
                                beaconControl.acIsBeaconEnable[port.getPortNumber()] = (char) m_iControl;
                            }

                            // Request 34 goes to the bridge with the port as context object.
                            Com com = new Com(bridge, 34, 1, beaconControl, 3);
                            com.setContextObject(port);
                            bridge.getCOM().postRequest(com);
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    BridgeConstants.getString("Invalid_Bridge_Node"),
                                    BridgeConstants.getString("Flash_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("Invalid_Adapter_Node"),
                                BridgeConstants.getString("Flash_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else if (node != null
                        && (node.getType() == 6 || node.getType() == 5 || node.getType() == 4 || node.getType() == 7)) {
                    // For target-type nodes the code checks only that a device and its bridge can
                    // be found and shows errors otherwise; nothing is posted on this path.
                    device = (Device) outer.m_NodeToObjectHash.get(node);

                    if (device != null) {
                        while (node.getType() != 1) {
                            node = (BridgeTreeNode) node.getParent();

                            if (node == null) {
                                break;
                            }
                        }

                        bridge = (Bridge) outer.m_NodeToObjectHash.get(node);

                        if (bridge == null) {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    BridgeConstants.getString("Invalid_Bridge_Node"),
                                    BridgeConstants.getString("Flash_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("Invalid_Adapter_Node"),
                                BridgeConstants.getString("Flash_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            BridgeConstants.getString("Enable_Must_have_Adapter_Flash"),
                            BridgeConstants.getString("Flash_Error"),
                            JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        BridgeConstants.getString("Invalid_Selection_Node"),
                        BridgeConstants.getString("Flash_Error"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private static class StopFlashingAction extends AbstractAction {
        private final BridgeTreeControl outer;

        public StopFlashingAction(BridgeTreeControl outer) {
            super(BridgeConstants.getString("Stop_Flashing"));
            this.outer = outer;
        }

        public void actionPerformed(ActionEvent e) {
            BridgeTreeNode node = outer.getSelectedNode();
            Bridge bridge = null;
            Adapter adapter = null;

            if (node != null) {
                while (node.getType() != 2) {
                    node = (BridgeTreeNode) node.getParent();

                    if (node == null) {
                        break;
                    }
                }

                if (node != null && node.getType() == 2) {
                    adapter = (Adapter) outer.m_NodeToObjectHash.get(node);

                    if (adapter != null) {
                        while (node.getType() != 1) {
                            node = (BridgeTreeNode) node.getParent();

                            if (node == null) {
                                break;
                            }
                        }

                        bridge = (Bridge) outer.m_NodeToObjectHash.get(node);

                        if (bridge != null) {
                            if (!(adapter instanceof FibreAdapter)) {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                        BridgeConstants.getString("Invalid_Adapter_Type"),
                                        BridgeConstants.getString("Flash_Error"),
                                        JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    BridgeConstants.getString("Invalid_Bridge_Node"),
                                    BridgeConstants.getString("Flash_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("Invalid_Adapter_Node"),
                                BridgeConstants.getString("Flash_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            BridgeConstants.getString("Enable_Must_have_Adapter_Flash"),
                            BridgeConstants.getString("Flash_Error"),
                            JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        BridgeConstants.getString("Invalid_Selection_Node"),
                        BridgeConstants.getString("Flash_Error"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private class AddConfigureConfirm implements Runnable {
        private BridgeTreeNode m_BridgeNode = null;

        public AddConfigureConfirm(BridgeTreeNode bridgeNode) {
            m_BridgeNode = bridgeNode;
        }

        /**
         * Asks whether to run the general configuration wizard for a newly added bridge. The
         * wizard starts only if the user agrees and the bridge has iSCSI ports.
         */
        public void run() {
            Trace.traceAt(Trace.LEVEL_TRACE, "in AddConfigureConfirm.run");
            if (m_BridgeNode != null) {
                Bridge bridge = (Bridge) m_BridgeNode.getObject();

                if (bridge != null) {
                    // new bridges add should show general configuration wizard
                    ConfirmWizardDialog dlg1 =
                            new ConfirmWizardDialog(MainFrame.instance(),
                                    HBAConstants.getString("General_Configuration_Wizard_Confirm_Title"),
                                    true, bridge);
                    dlg1.setLocationRelativeTo(MainFrame.instance());
                    dlg1.show();
                    // The confirmation dialog is disposed before the wizard opens.
                    if (dlg1.startWizard()) {
                        dlg1.dispose();
                        ArrayList newPortList = new ArrayList();
                        BridgePort newPort = null;
                        int iPortCount = 0;
                        // The wizard gets every iSCSI port of the bridge.
                        for (int i = 0; i < bridge.getiSCSIPortCount(); i++) {
                            newPort = bridge.getIscsiPort(i);
                            newPortList.add(newPort);
                        }
                        if (bridge.getiSCSIPortCount() > 0) {
                            ConfigWizardDialogs dlg =
                                    new ConfigWizardDialogs(MainFrame.instance(),
                                            BridgeConstants.getString("gen_config_title", "General Configuration Wizard"),
                                            true, bridge, newPortList);
                            dlg.setLocationRelativeTo(MainFrame.instance());
                            dlg.show();
                            MainFrame.instance().repaint();
                        }
                    }
                } else {
                    Trace.warn("Trying to add an Invalid Bridge Tree Node!");
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            BridgeConstants.getString("Must_have_Bridge1"),
                            BridgeConstants.getString("Configure_Error"),
                            JOptionPane.ERROR_MESSAGE);
                }
                Trace.traceAt(Trace.LEVEL_TRACE, "out AddConfigureConfirm.run");
            }
        }
    }

    private static class AddInitiatorAction extends AbstractAction {
        private final BridgeTreeControl outer;

        public AddInitiatorAction(BridgeTreeControl outer) {
            super(BridgeConstants.getString("add_initiator_wizard", "Add Initiator Wizard"));
            this.outer = outer;

            putValue(SHORT_DESCRIPTION, BridgeConstants.getString("add_initiator_wizard", "Add Initiator Wizard"));
        }

        /**
         * Finds the bridge above the selected node and opens the add initiator dialog. With no
         * selection, or with the root selected, nothing happens and no message appears.
         */
        public void actionPerformed(ActionEvent e) {
            TreePath path = outer.m_HostTree.getSelectionPath();
            BridgeTreeNode node = null;
            if (path != null) {
                node = (BridgeTreeNode) path.getLastPathComponent();
            }

            if (node != null) {
                int nodeType = node.getType();
                boolean nodeIsBridge = false;
                Bridge bridge = null;

                if (nodeType != 0) {
                    nodeIsBridge = ((nodeType == 1) ||
                            (nodeType == 9));
                    if (nodeIsBridge) {
                        bridge = (Bridge) outer.m_NodeToObjectHash.get(node);
                    } else {
                        while (node != null && !nodeIsBridge) {
                            node = (BridgeTreeNode) node.getParent();
                            nodeType = node.getType();
                            nodeIsBridge = ((nodeType == 1) ||
                                    (nodeType == 9));
                        }
                        if (node != null) {
                            bridge = (Bridge) outer.m_NodeToObjectHash.get(node);
                        }
                    }
                    if (bridge != null) {
                        // add initiator dialog
                        AddInitiatorDialog dlg = new AddInitiatorDialog(MainFrame.instance(),
                                BridgeConstants.getString("add_initiator_wizard", "Add Initiator Wizard"),
                                true, bridge);
                        dlg.setLocationRelativeTo(MainFrame.instance());
                        // While the modal dialog is open, added initiators come back through
                        // updatedPresentationChanges(bridge, initiator, change), which adds their
                        // nodes.
                        dlg.registerForPresentationChangeUpdates(outer.control);
                        dlg.show();
                        dlg.deregisterForPresentationChangeUpdates(outer.control);
                        MainFrame.instance().repaint();
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("must_have_connected_bridge"),
                                BridgeConstants.getString("Configure_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
    }

    // Action for the configuration wizard
    private static class ConfigureWizardAction extends AbstractAction {
        private final BridgeTreeControl outer;

        public ConfigureWizardAction(BridgeTreeControl outer) {
            super(BridgeConstants.getString("gen_config_wizard", "Configuration Wizard"));
            this.outer = outer;

            putValue(SHORT_DESCRIPTION, BridgeConstants.getString("gen_config_wizard", "Configuration Wizard"));
        }

        /**
         * Opens the general configuration wizard for the bridge above the selection, passing all
         * its iSCSI ports.
         */
        public void actionPerformed(ActionEvent e) {
            Bridge bridge = null;
            boolean bFibreAdapter = false;
            TreePath path = outer.m_HostTree.getSelectionPath();
            BridgeTreeNode node = null;
            int nodeType = 0;
            boolean nodeIsBridge = false;
            if (path != null) {
                node = (BridgeTreeNode) path.getLastPathComponent();
            }

            if (node != null) {
                nodeType = node.getType();
                if (nodeType != 0) {
                    nodeIsBridge = ((nodeType == 1) ||
                            (nodeType == 9));
                    if (nodeIsBridge) {
                        bridge = (Bridge) outer.m_NodeToObjectHash.get(node);
                    } else {
                        while (node != null && !nodeIsBridge) {
                            node = (BridgeTreeNode) node.getParent();
                            nodeType = node.getType();
                            nodeIsBridge = ((nodeType == 1) ||
                                    (nodeType == 9));
                        }
                        if (node != null) {
                            bridge = (Bridge) outer.m_NodeToObjectHash.get(node);
                        }
                    }
                    if (bridge != null) {
                        ArrayList newPortList = new ArrayList();
                        BridgePort newPort = null;
                        int iPortCount = 0;
                        for (int i = 0; i < bridge.getiSCSIPortCount(); i++) {
                            newPort = bridge.getIscsiPort(i);
                            newPortList.add(newPort);
                        }
                        // A bridge without iSCSI ports gets an error dialog instead of the wizard.
                        if (bridge.getiSCSIPortCount() > 0) {
                            //general configuration wizard dialog
                            ConfigWizardDialogs dlg =
                                    new ConfigWizardDialogs(MainFrame.instance(),
                                            BridgeConstants.getString("gen_config_title", "General Configuration Wizard"),
                                            true, bridge, newPortList);
                            dlg.setLocationRelativeTo(MainFrame.instance());
                            dlg.show();
                            MainFrame.instance().repaint();
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                    BridgeConstants.getString("Must_have_Fibre_Target_Presentation"),
                                    BridgeConstants.getString("Configure_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                BridgeConstants.getString("Must_have_Bridge1"),
                                BridgeConstants.getString("Configure_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            BridgeConstants.getString("Must_have_Bridge1"),
                            BridgeConstants.getString("Configure_Error"),
                            JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        BridgeConstants.getString("Must_have_Bridge1"),
                        BridgeConstants.getString("Configure_Error"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // Action for the firmware update wizard
    private static class FWUpdateWizardAction extends AbstractAction {
        private final BridgeTreeControl outer;

        public FWUpdateWizardAction(BridgeTreeControl outer) {
            super(BridgeConstants.getString("fw_update_wizard", "FW Update Wizard"));
            this.outer = outer;

            putValue(SHORT_DESCRIPTION, BridgeConstants.getString("fw_update_wizard", "FW Update Wizard"));
        }

        /**
         * Ignores the selection and passes every connected bridge from the manager to the wizard;
         * with none connected, an error dialog appears.
         */
        public void actionPerformed(ActionEvent e) {
            Bridge[] bridges = null;

            bridges = outer.m_Connections.getBridgeList();
            if (bridges.length > 0) {
                // fw update dialog
                FWUpdateWizardDialogs dlg =
                        new FWUpdateWizardDialogs(MainFrame.instance(),
                                BridgeConstants.getString("fw_update_wizard", "FW Update Wizard"),
                                true, bridges);
                dlg.setLocationRelativeTo(MainFrame.instance());

                dlg.show();
                MainFrame.instance().repaint();
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                        BridgeConstants.getString("must_have_connected_bridge"),
                        BridgeConstants.getString("Configure_Error"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // Blinks the bridge nodes and the nodes of ports whose beacon is flashing
    private class NodeAnimator implements ActionListener {
        /**
         * Current blink phase, flipped after each pass.
         */
        private boolean m_Toggle = false;

        /**
         * Each tick walks the whole tree depth-first. Port nodes with a flashing beacon take the
         * current phase, port nodes no longer flashing are set back to false once, and every
         * bridge node blinks.
         */
        public void actionPerformed(ActionEvent e) {
            BridgeTreeNode root = (BridgeTreeNode) m_HostTree.getModel().getRoot();

            if (root != null) {
                Enumeration enumer = root.depthFirstEnumeration();

                while (enumer.hasMoreElements()) {
                    BridgeTreeNode node = (BridgeTreeNode) enumer.nextElement();

                    if (node.getType() == 2) {
                        BridgePort port = (BridgePort) node.getObject();

                        if (port.isBeaconFlashing()) {
                            node.setToggle(m_Toggle);
                        } else if (node.isToggle()) {
                            node.setToggle(false);
                        }
                    }

                    if (node.getType() == 7 || node.getType() == 5 || node.getType() == 6 || node.getType() == 4) {
                        BridgeTarget device = (BridgeTarget) node.getObject();
                    }

                    if (node.getType() == 1) {
                        node.setToggle(m_Toggle);
                    }
                }

                // Repainted once per tick after all toggles are set, then the phase flips for the
                // next tick.
                m_HostTree.repaint();
                m_Toggle = !m_Toggle;
            }
        }
    }

    // Pings the connected bridges and checks their sequence numbers for changes
    private class BridgePing implements ActionListener, ComResponse {
        /**
         * Each tick walks the tree and posts two requests for every bridge node: request 0 with
         * the bridge as responder, and request 39 with this object as responder, carrying the
         * bridge's stored sequence number and the bridge as context.
         */
        public void actionPerformed(ActionEvent e) {
            BridgeTreeNode root = (BridgeTreeNode) m_HostTree.getModel().getRoot();

            if (root != null) {
                Enumeration enumer = root.depthFirstEnumeration();

                while (enumer.hasMoreElements()) {
                    BridgeTreeNode node = (BridgeTreeNode) enumer.nextElement();

                    if (node.getType() == 1) {
                        Bridge bridge = (Bridge) node.getObject();
                        Com com = new Com(bridge, 0, 1, null);
                        Com comSeq = new Com(this, 39, 1, new Integer(bridge.getBridgeSeqNumber()));
                        comSeq.setContextObject(bridge);

                        // When the bridge's COM is null, nothing is posted for it and a warning is
                        // traced.
                        if (bridge.getCOM() != null) {
                            bridge.getCOM().postRequest(com);
                            bridge.getCOM().postRequest(comSeq);
                        } else {
                            Trace.warn("The Bridge communication thread is shutdown, removing bridge.");
                        }
                    }
                }
            }
        }

        public void response(Com com) {
            if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
                switch (com.getRequest()) {
                    case 39: {
                        Bridge bridge = (Bridge) com.getContextObject();
                        Trace.traceAt(Trace.LEVEL_COM, "Got Bridge status response for Bridge:  " + bridge.getBridgeName() + ".");
                        // The input is the sequence number stored when the ping was sent.
                        Integer currentSequence = (Integer) com.getInputObject();
                        pqapiBridgeStatus_t respSequence = (pqapiBridgeStatus_t) com.getOutputObject();

                        // A change is reported when the bridge's number differs from the stored
                        // one, unless the stored one is -1. For example, stored 12 and reported 13
                        // give a report, while a stored -1 never does. Each set bit of the mask
                        // then adds one line to the message.
                        if (respSequence.value.sStatus.iSequenceNumber != currentSequence.intValue()
                                && currentSequence.intValue() != -1) {
                            String message = "Bridge change has been detected for Bridge:  " + bridge.getBridgeName() + ".\n";
                            Trace.warn("*** Out of sync sequence number check code ***");
                            Trace.warn("*** The gui sequence is:  " + currentSequence.intValue() + " ***");
                            Trace.warn("*** The agent sequence is:  " + respSequence.value.sStatus.iSequenceNumber + " ***");

                            if ((respSequence.value.ulBridgeMask & 1) > 0) {
                                Trace.warn("*** The Basic Bridge Information Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Basic Bridge Information Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 2) > 0) {
                                Trace.warn("*** The Adv Bridge Information Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Adv Bridge Information Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 4) > 0) {
                                Trace.warn("*** The Bridge Password Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge Password Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 8) > 0) {
                                Trace.warn("*** The Bridge Management Settings Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge Management Settings Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x10) > 0) {
                                Trace.warn("*** The Bridge Basic iSCSI Port Settings Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge Basic iSCSI Port Settings Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x20) > 0) {
                                Trace.warn("*** The Bridge Adv iSCSI Port Settings Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge Adv iSCSI Port Settings Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x40) > 0) {
                                Trace.warn("*** The Bridge iSNS iSCSI Port Settings Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge iSNS iSCSI Port Settings Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x80) > 0) {
                                Trace.warn("*** The Bridge Basic FC Port Settings Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge Basic FC Port Settings Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x100) > 0) {
                                Trace.warn("*** The Bridge Adv FC Port Settings Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge Adv FC Port Settings Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x200) > 0) {
                                Trace.warn("*** The Bridge Log Settings Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge Log Settings Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x400) > 0) {
                                Trace.warn("*** The Bridge FW Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge FW Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x800) > 0) {
                                Trace.warn("*** The Bridge Target Map Changed (Map):  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge Target Map Changed (Map).\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x1000) > 0) {
                                Trace.warn("*** The Bridge Target Map Changed (Unmap):  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge Target Map Changed (Unmap).\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x2000) > 0) {
                                Trace.warn("*** The Bridge LUN Mask Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge LUN Mask Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x4000) > 0) {
                                Trace.warn("*** The Bridge Beacon Status Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge Beacon Status Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x8000) > 0) {
                                Trace.warn("*** The Bridge FC Target Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge FC Target Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x10000) > 0) {
                                Trace.warn("*** The Bridge iSCSI Target Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge iSCSI Target Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x20000) > 0) {
                                Trace.warn("*** The Bridge FC LUN Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge FC LUN Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x40000) > 0) {
                                Trace.warn("*** The Bridge iSCSI LUN Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge iSCSI LUN Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x80000) > 0) {
                                Trace.warn("*** The Bridge FC Initiator Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge FC Initiator Changed.\n";
                            }
                            if ((respSequence.value.ulBridgeMask & 0x100000) > 0) {
                                Trace.warn("*** The Bridge iSCSI Initiator Changed:  0x" +
                                        Integer.toHexString(respSequence.value.ulBridgeMask) + " ***");
                                message = message + "The Bridge iSCSI Initiator Changed.\n";
                            }

                            // Final copies for the Runnable below.
                            final String realMessage = message;
                            final Bridge realBridge = bridge;
                            final int iRealRequenceNumber = respSequence.value.sStatus.iSequenceNumber;

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // The new sequence number is stored before the question, so
                                    // the same change is not reported again whatever the user
                                    // answers.
                                    realBridge.setBridgeSeqNumber(iRealRequenceNumber);

                                    // only one refresh question at a time
                                    if (!m_bShown) {
                                        m_bShown = true;
                                        int result = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                realMessage + "\n Would you like to refresh?\n",
                                                "Bridge Refresh", JOptionPane.YES_NO_OPTION,
                                                JOptionPane.INFORMATION_MESSAGE);

                                        // Yes drops the connection and reconnects by name on
                                        // CreateBridgeThread, the same steps RefreshAction takes.
                                        if (result == JOptionPane.YES_OPTION) {
                                            BridgeConnectionManager.instance().removeConnected(realBridge);
                                            MainFrame.instance().validate();

                                            CreateBridgeThread thrd = new CreateBridgeThread(realBridge.getBridgeName());
                                            thrd.start();
                                        }
                                        m_bShown = false;
                                    }
                                }
                            });
                        } else {
                            Trace.warn("*** No change detected ***");
                        }
                        break;
                    }
                    default: {
                        Trace.warn("Unhandled Com Response!");
                        break;
                    }
                }
            } else {
                if (com.getErrorCode() != 0) {
                    Trace.warn("Com request " + com.getRequest() +
                            " Failed with error code:  " + com.getErrorCode() + '.');
                }

                if (com.getOutputObject() == null) {
                    Trace.warn("Com request " + com.getRequest() +
                            " Failed with no data returned.");
                }
            }
        }
    }

    // Shows the tree popup menu on a right click, kept within the screen
    private static class TreePopupListener extends MouseAdapter {
        private final BridgeTreeControl outer;

        private TreePopupListener(BridgeTreeControl outer) {
            this.outer = outer;
        }

        public void mouseReleased(MouseEvent e) {
            // Only a plain right-button release opens the popup: the modifiers must equal
            // BUTTON3_MASK exactly, so a right click with Shift or Ctrl held does nothing.
            if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
                // The closest row is used, so a click beside a row still selects it.
                TreePath path = outer.m_HostTree.getClosestPathForLocation(e.getX(), e.getY());
                outer.m_HostTree.setSelectionPath(path);

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension popupSize = outer.m_TreePopup.getSize();
                int X = e.getX();
                int Y = e.getY();
                // Extra 50-pixel margin kept between the popup and the screen edge.
                int iFudge = 50;
                Point treePoint = outer.m_HostTree.getLocationOnScreen();

                // The popup flips left or up when it would pass the screen edge. For example, with
                // a 1024-pixel screen, the tree at x 100, a click at x 800 and a popup 150 wide,
                // 800+100+150+50 = 1100 exceeds 1024, so X becomes 650.
                if (X + (int) treePoint.getX() + popupSize.getWidth() + iFudge > screenSize.getWidth()) {
                    X -= (int) popupSize.getWidth();
                }
                if (Y + (int) treePoint.getY() + popupSize.getHeight() + iFudge > screenSize.getHeight()) {
                    Y -= (int) popupSize.getHeight();
                }

                outer.m_TreePopup.show(outer.m_HostTree, X, Y);
            }
        }
    }

    private class HelpAboutListener implements ActionListener {
        /**
         * Modal About dialog showing BridgeWorldInfoTabPanel with an OK button; show blocks until
         * CloseAction closes it.
         */
        public void actionPerformed(ActionEvent e) {
            JDialog dialog = new JDialog(MainFrame.instance(), QConstants.getVendorString("about_box_title"), true);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            BridgeWorldInfoTabPanel worldPanel = new BridgeWorldInfoTabPanel();
            LineBorder border = new LineBorder(Color.black, 1);
            worldPanel.setBorder(border);

            dialog.getContentPane().setLayout(new BorderLayout());
            dialog.getContentPane().add(worldPanel, BorderLayout.CENTER);

            JButton okButton = new JButton();
            okButton.setAction(new CloseAction(BridgeTreeControl.this, dialog));
            okButton.setText(BridgeConstants.getString("OK"));

            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout());
            buttonPanel.add(okButton);
            dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

            dialog.pack();
            dialog.setResizable(false);
            dialog.setLocationRelativeTo(MainFrame.instance());
            dialog.show();
        }
    }

    private class ContentsListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Help opens only when QMSJHelp reports it is ready. When it is not, the menu item
            // does nothing and shows no message.
            QMSJHelp help = new QMSJHelp();

            if (help.isReady()) {
                String root = null;

                // When the property is missing, the skin's html root file string is used as the
                // topic root.
                if ((root = Utilities.getProperty(BridgeConstants.getString("node_config_html_root_file"))) == null) {
                    root = SkinConstants.getString(BridgeConstants.getString("html_root_file"));
                }

                if (!help.displayTopic(BridgeTreeControl.instance().getTreeName(), root)) {
                    Trace.warn("Unable to display topic:  " + root + ".");
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                            BridgeConstants.getString("Topic_Not_Displayed"),
                            BridgeConstants.getString("Online_Help_Topic"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    private class IntervalListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The dialog is given both the broadcast listener and the ping timer, so it reaches
            // both intervals.
            BridgeBroadcastIntervalDialog dlg = new BridgeBroadcastIntervalDialog(MainFrame.instance(),
                    BridgeConstants.getString("Broadcast_Interval_Title"), true, m_Broadcast,
                    BridgeTreeControl.m_PingTimer);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
        }
    }

    private class BrowseListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            BrowserLocationDialog dlg = new BrowserLocationDialog(MainFrame.instance(),
                    BridgeConstants.getString("browser_location"), true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
            // After the browser dialog closes, the ping timer's delay is reset from the broadcast
            // sleep.
            BridgeTreeControl.m_PingTimer.setDelay(m_Broadcast.getBroadcastSleep());
        }
    }

    // Opens the connection dialog once the main frame is shown and the splash window is gone
    private class ConnectRunnable implements Runnable {
        /**
         * Connection dialog shown once the main frame is ready.
         */
        BridgeConnectionDialog m_BridgeConnect = null;

        public ConnectRunnable(BridgeConnectionDialog bridgeConnect) {
            m_BridgeConnect = bridgeConnect;
        }

        public void run() {
            m_BridgeConnect.setLocationRelativeTo(MainFrame.instance());

            // Rechecks every 500 ms on a one-shot timer until the main frame is visible and the
            // splash window is gone, then shows the dialog.
            if (!MainFrame.instance().isVisible() || SplashWindow.instance().isVisible()) {
                Timer retry = new Timer(500, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        run();
                    }
                });
                retry.setRepeats(false);
                retry.start();
                return;
            }

            // Shown and brought to the front only when the frame is visible and the splash window
            // is gone.
            m_BridgeConnect.setVisible(true);
            m_BridgeConnect.toFront();
        }
    }

    // Inserts a bridge node into the tree, sorted by name, and selects it
    private class AddBridgeRunnable implements Runnable {
        private BridgeTreeNode m_BridgeNode = null;

        public AddBridgeRunnable(BridgeTreeNode bridgeNode) {
            m_BridgeNode = bridgeNode;
        }

        /**
         * Inserts the bridge node among the root's children in name order, expands it when
         * allowed, caches its tab set and selects it.
         */
        public void run() {
            Trace.traceAt(Trace.LEVEL_TRACE, "in AddBridgeRunnable.run");

            if (m_BridgeNode != null) {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_BridgeTreeModel.getRoot();
                int iIndex = 0;
                BridgeTreeNode bridgeNode = null;

                // The index is that of the first child whose label is not smaller than the new
                // label, or the child count when none is. For example, with children "B" and "D"
                // and a new "C", the index is 1.
                for (int i = 0; i < root.getChildCount(); i++) {
                    bridgeNode = (BridgeTreeNode) root.getChildAt(i);
                    String bridgeName = bridgeNode.toString();
                    String newBridgeName = m_BridgeNode.toString();

                    if (newBridgeName.compareTo(bridgeName) <= 0) {
                        iIndex = i;
                        break;
                    }
                    iIndex++;
                }

                // A new bridge is marked for pinging only while the ping timer is running.
                if (BridgeTreeControl.m_PingTimer.isRunning()) {
                    ((Bridge) m_BridgeNode.getObject()).setPing(true);
                }

                // Inserting through the model notifies the tree, unlike the direct child changes
                // elsewhere.
                m_BridgeTreeModel.insertNodeInto(m_BridgeNode, root, iIndex);
                TreePath path = new TreePath(m_BridgeNode.getPath());

                if (m_bExpand) {
                    m_HostTree.expandPath(path);
                }

                // The bridge's tab set is cached before the selection, which createTabPanel needs
                // for iSCSI port panels. The selection then runs valueChanged for the new node.
                setTabPanel(m_BridgeNode, false);
                m_HostTree.setSelectionPath(path);
                m_HostTree.scrollPathToVisible(path);
            } else {
                Trace.warn("Trying to add an Invalid Bridge Tree Node!");
            }

            Trace.traceAt(Trace.LEVEL_TRACE, "out AddHostRunnable.run");
        }
    }

    public static class CloseAction extends AbstractAction {
        private JDialog m_Dialog;
        private final BridgeTreeControl outer;

        public CloseAction(BridgeTreeControl outer, JDialog dialog) {
            this.outer = outer;
            m_Dialog = dialog;
        }

        /**
         * Hides and disposes the dialog it was given.
         */
        public void actionPerformed(ActionEvent e) {
            m_Dialog.setVisible(false);
            m_Dialog.dispose();
        }
    }

    // Tells the user the bridge is too busy and drops the connection
    private class BusyBridgeRunnable implements Runnable {
        private Bridge m_Bridge = null;
        /**
         * Connection manager used to drop the busy bridge.
         */
        BridgeConnectionManager m_Connect = BridgeConnectionManager.instance();

        public BusyBridgeRunnable(Bridge bridge) {
            m_Bridge = bridge;
        }

        /**
         * Shows the busy message naming the bridge, then removes the connection once the dialog is
         * closed.
         */
        public void run() {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                    BridgeConstants.getString("agent_busy_error_message_part1") +
                            m_Bridge.getBridgeName() +
                            BridgeConstants.getString("agent_busy_error_message_part2"),
                    BridgeConstants.getString("agent_busy_error_title"),
                    JOptionPane.ERROR_MESSAGE);
            m_Connect.removeConnected(m_Bridge);
        }
    }

    private class ExitListener implements ActionListener {
        /**
         * Asks the main frame to shut down without unregistering from the connection manager
         * first, unlike this class's own actionPerformed.
         */
        public void actionPerformed(ActionEvent e) {
            MainFrame.instance().requestShutdown();
        }
    }
}
