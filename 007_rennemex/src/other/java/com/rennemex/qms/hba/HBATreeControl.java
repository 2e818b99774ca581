/*
 * Builds the HBA management window's menu bar, tool bar, host tree and status bar, and swaps the
 * right side of the split pane to a tab set that matches the selected tree node. Connection
 * callbacks build and tear down host, adapter, device and LUN subtrees while keeping three
 * hashtables in step: node to object, object to node, and node to tab set. Selection changes set
 * the enabled state of shared action objects, which live in nested classes and reach back into
 * this control through a stored reference. Two Swing timers run alongside: one flips a blink flag
 * on host and adapter nodes, the other posts a request to every live host at the broadcast
 * interval. setTarget must be called before any selection or host insertion reaches setTabPanel,
 * because that method reads the split pane.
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
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.WWNList;
import com.rennemex.qms.hba.ui.AdapterPersistAction;
import com.rennemex.qms.hba.ui.AdapterTabs;
import com.rennemex.qms.hba.ui.BroadcastIntervalDialog;
import com.rennemex.qms.hba.ui.BrowserLocationDialog;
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
import com.rennemex.qms.hba.ui.PersistentConfigurationEditorDialog;
import com.rennemex.qms.hba.ui.PollingDialog;
import com.rennemex.qms.hba.ui.QMSTreeCellRenderer;
import com.rennemex.qms.hba.ui.QMSTreeNode;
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
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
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
import java.util.Arrays;
import java.util.Comparator;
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
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * <p>Title: HBATreeControl Class</p>
 * <p/>
 * <p>Description: This class creates the main menu bar, tool bar,
 * tree and status bar, and sets the tab panels shown in the split pane
 * for the selected tree node.  The majority of menu items are setup as actions
 * and are located in this class.</p>
 */
public class HBATreeControl
        implements TreeControl, TreeSelectionListener, ConnectionListener, StatusListener, ActionListener, CommandInterpreter
{
    /**
     * Period in milliseconds of the blink timer. NodeAnimator flips its toggle on every tick, so
     * with 2000 ms a node spends 2 s in each state and takes 4 s for a full on and off cycle.
     */
    private final static int DELAY = 2000;
    /**
     * Smallest screen the constructor accepts. A 1024 by 768 screen passes; a 640 by 480 screen
     * fails the width test and the program exits with status 1 before any component is built.
     */
    private final static int MIN_SCREEN_WIDTH = 800;
    private final static int MIN_SCREEN_HEIGHT = 600;
    /**
     * Compared against the pixel size of the default toolkit color model; a 4-bit display is below
     * this limit and ends the program with status 2.
     */
    private final static int MIN_COLOR_DEPTH = 8; // bits per pixel

    /**
     * The UI pieces below are built once by the create methods called from the constructor and are
     * handed out through the TreeControl getters.
     */
    private JMenuBar m_MenuBar = null;
    private JToolBar m_ToolBar = null;
    private JTree m_HostTree = null;
    private JLabel m_StatusBar = null;
    private JSplitPane m_SplitPane = null;
    /**
     * World node of type 0 and the root of m_HostTreeModel; hosts are inserted directly beneath it
     * in label order by AddHostRunnable.
     */
    private QMSTreeNode m_Root = null;
    /**
     * Tree model that owns m_Root; nodes are added and removed through it so the JTree receives
     * change events.
     */
    private DefaultTreeModel m_HostTreeModel = null;
    public static Dimension DEFAULT_SIZE = new Dimension(450, 300);
    /**
     * Maps each host, adapter, device and enabled LUN node to the model object it shows. It is
     * filled in hostConnected, emptied for a host in hostDisconnected, and read by createTabPanel
     * and the actions to turn a node back into its object.
     */
    private Hashtable m_NodeToObjectHash = null;
    /**
     * Reverse of m_NodeToObjectHash, keyed by the model object. statusChanged uses it to find an
     * adapter's node, and hostDisconnected uses it to reach the adapter, device and LUN nodes
     * after the host node has been detached. It is also exposed through getObjectToNodeHash.
     */
    private Hashtable m_ObjectToNodeHash = null;
    /**
     * Cache of tab sets keyed by tree node. setTabPanel fills it lazily so a node's tabs are built
     * once; hostDisconnected drops the host's entry and LicenseListener replaces the world node's
     * entry.
     */
    private Hashtable m_NodeToTabHash = null;
    /**
     * Current broadcast thread. EnableBroadcastListener replaces it with a fresh instance when
     * broadcasting is re-enabled after the old thread has ended, because a Java thread cannot be
     * started twice; the interval dialog and both ping delay updates read this field at the time
     * they run.
     */
    private HostBroadcast m_Broadcast = null;

    private AlarmAction m_AlarmAction = null;
    private ConnectAction m_ConnectAction = null;
    private EventAction m_EventAction = null;
    private ConfigureAction m_ConfigureAction = null;
    private RefreshAction m_RefreshAction = null;
    private DisconnectAction m_DisconnectAction = null;
    private OpenGroupAction m_OpenGroupAction = null;
    private SaveGroupAction m_SaveGroupAction = null;
    private LoadHostFileAction m_LoadHostFileAction = null;
    private OptionsAction m_OptionsAction = null;
    private PathMenuAction m_PathMenuAction = null;
    private SaveHostToFileAction m_SaveHostMenuAction = null;
    private AdapterTreePersistAction m_AdapterTreePersistAction = null;
    private DeviceTreePersistAction m_DeviceTreePersistAction = null;

    /**
     * Popup item whose action valueChanged swaps between the adapter and device persist actions,
     * renaming it each time so the text follows the action.
     */
    private JMenuItem TreeMenuItem = new JMenuItem(HBAConstants.getString("AdapterPersistant"));
    /**
     * Context menu for the tree, filled in the constructor from the same action objects that the
     * menu bar uses, so enabling an action updates both places.
     */
    private JPopupMenu m_TreePopup = new JPopupMenu();
    /**
     * Drives NodeAnimator; started in the constructor and stopped in shutdown.
     */
    private Timer m_BlinkTimer = new Timer(DELAY, new NodeAnimator());
    /**
     * Created in createMenuBar with the broadcast sleep as its period and started or stopped
     * together with the broadcast thread; AddHostRunnable checks whether it is running to decide
     * whether a new host should be pinged.
     */
    private Timer m_PingTimer = null;
    /**
     * The two check boxes below reflect stored properties; their listeners write the property back
     * when the user toggles them.
     */
    private JCheckBoxMenuItem m_BroadcastCheckBoxMenuItem = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem m_AutoConnectCheckBoxMenuItem = new JCheckBoxMenuItem();

    /**
     * Created during field initialization, which runs before the constructor body, so it already
     * exists when the constructor disables it and adds it to the popup.
     */
    private PollingAction m_PollingAction = new PollingAction(this);

    /**
     * Stays null until startAlarmServer succeeds; the Exit handler in actionPerformed removes this
     * control as a status listener from it, so startAlarmServer has to have run before Exit is
     * chosen.
     */
    AlarmServer m_Server = null;

    /**
     * Shared connection manager; the nested actions reach it through their control reference to
     * add, remove and query connected hosts.
     */
    private ConnectionManager m_Connections = ConnectionManager.instance();
    /**
     * Turned on in createMenuBar when the node_shortcut_enable property is "true"; every
     * accelerator assignment in createMenuBar is guarded by it.
     */
    private boolean m_bShowAccelerator = false;  // disable the menu item accelerator

    /**
     * default constructor
     */
    public HBATreeControl()
    {
        /*
         * check screen resolution before doing anything
         */
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Bits per pixel of the default color model, checked against MIN_COLOR_DEPTH after the
        // resolution test.
        int iColors = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();

        // Either dimension below its minimum fails, so an 800 by 500 screen is rejected even
        // though its width is enough.
        if ((screenSize.width < MIN_SCREEN_WIDTH) || (screenSize.height < MIN_SCREEN_HEIGHT))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          (String) HBAConstants.getString("invalid_screen_res"),
                                          (String) HBAConstants.getString("system_reqs"),
                                          JOptionPane.ERROR_MESSAGE);
            // Exits before any field below is built, so no timer or listener has been started yet.
            System.exit(1);
        }

        if (iColors < MIN_COLOR_DEPTH)
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          (String) HBAConstants.getString("invalid_color_depth"),
                                          (String) HBAConstants.getString("system_reqs"),
                                          JOptionPane.ERROR_MESSAGE);
            // A different exit status than the resolution failure lets the two cases be told apart
            // by the caller.
            System.exit(2);
        }

        // Created before the connection dialog and createMenuBar, both of which take or read this
        // instance.
        m_Broadcast = new HostBroadcast();
        // The three lookup tables start empty; hostConnected is the first code that fills the two
        // object tables.
        m_NodeToObjectHash = new Hashtable();
        m_ObjectToNodeHash = new Hashtable();
        m_NodeToTabHash = new Hashtable();
        // these components are currently not being used.
        Border etchedBorder = new EtchedBorder();
        Border eliftedBorder = new EmptyBorder(1, 1, 1, 1);

        // The alarm action receives a FilterSource, so the alarm view is filtered by whatever tree
        // node is selected when it asks.
        m_AlarmAction = new AlarmAction(new FilterSource());
        // One dialog instance is shared by ConnectAction and, when auto open is set, by
        // ConnectRunnable below.
        HBAConnectionDialog hbaConnect = new HBAConnectionDialog(MainFrame.instance(), m_Broadcast);
        m_ConnectAction = new ConnectAction(hbaConnect);
        m_EventAction = new EventAction();
        m_ConfigureAction = new ConfigureAction(this);
        m_RefreshAction = new RefreshAction(this);
        m_DisconnectAction = new DisconnectAction(this);
        m_OpenGroupAction = new OpenGroupAction(this);
        m_SaveGroupAction = new SaveGroupAction(this);
        m_LoadHostFileAction = new LoadHostFileAction();
        m_OptionsAction = new OptionsAction();
        m_PathMenuAction = new PathMenuAction(this);
        m_SaveHostMenuAction = new SaveHostToFileAction(this);
        m_AdapterTreePersistAction = new AdapterTreePersistAction(this);
        m_DeviceTreePersistAction = new DeviceTreePersistAction(this);

        // All actions must exist before these builders run, because the tool bar, menu bar and
        // popup add the same action objects; createMenuBar also creates and may start m_PingTimer.
        m_ToolBar = createToolBar();
        m_MenuBar = createMenuBar();
        m_HostTree = createTree();
        m_StatusBar = createStatusBar();

        // Starts with the adapter persist action, the same choice valueChanged makes when the
        // selection is not a device-level node.
        TreeMenuItem.setAction(m_AdapterTreePersistAction);

        m_TreePopup.add(m_AlarmAction.createMenuItem());
        m_TreePopup.add(m_DisconnectAction);
        m_TreePopup.add(m_PathMenuAction);
        m_TreePopup.addSeparator();
        // The configure and refresh entries depend on the same property keys that gate their tool
        // bar buttons in createToolBar.
        if (Utilities.getProperty(HBAConstants.getString("node_config_button_enable")).
            equalsIgnoreCase("true"))
        {
            m_TreePopup.add(m_ConfigureAction);
        }
        if (Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable")).
            equalsIgnoreCase("true"))
        {
            m_TreePopup.add(m_RefreshAction);
        }
        m_TreePopup.add(m_PollingAction);
        m_TreePopup.add(TreeMenuItem);
        m_TreePopup.addSeparator();
        m_TreePopup.add(m_OpenGroupAction);
        m_TreePopup.add(m_SaveGroupAction);
        m_TreePopup.add(m_LoadHostFileAction);
        m_TreePopup.add(m_SaveHostMenuAction);
        m_TreePopup.addSeparator();
        m_TreePopup.add(m_OptionsAction);

        // Node-dependent actions start disabled because no host subtree is selected yet;
        // valueChanged turns them on to match later selections.
        m_ConfigureAction.setEnabled(false);
        m_RefreshAction.setEnabled(false);
        m_PollingAction.setEnabled(false);
        m_AdapterTreePersistAction.setEnabled(false);
        m_DeviceTreePersistAction.setEnabled(false);
        m_DisconnectAction.setEnabled(false);
        m_PathMenuAction.setEnabled(false);

        // Blinking runs for the life of the control, whether or not any host is connected.
        m_BlinkTimer.start();

        // Registers for host connect and disconnect callbacks, which drive hostConnected and
        // hostDisconnected.
        m_Connections.addConnectionListener(this);

        // Applies the application's startup arguments, which can name a group file or a single
        // host to connect to.
        setCommandLine(new CommandLine(Application.getCommandLine()));

        // When the node_connect_auto_open property matches the "true" string, the connect dialog
        // is queued with invokeLater rather than shown here; ConnectRunnable then waits until the
        // main frame is visible and the splash window is gone.
        if (Utilities.getProperty(HBAConstants.getString("node_connect_auto_open")).
            equalsIgnoreCase(HBAConstants.getString("true")))
        {
            SwingUtilities.invokeLater(new ConnectRunnable(hbaConnect));
        }

    } // end HBATreeControl()

    /**
     * Method startAlarmServer
     */
    public void startAlarmServer()
    {
        // Creating the alarm server registers it; if that raises an RPCError the program exits
        // with status 1, so the listener line below is reached only after success.
        try
        {
            m_Server = new AlarmServer();
        }
        catch (RPCError rpc)
        {
            Trace.warn("Unable to register Alarm Server, exiting!");
            System.exit(1);
        }
        // Lets the alarm server report adapter status changes to statusChanged.
        m_Server.addStatusListener(this);
    } // end startAlarmServer

    /**
     * method to create the main menu bar
     *
     * @return JMenuBar
     */
    private JMenuBar createMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu menuFile = new JMenu(HBAConstants.getString("File"));
        JMenu menuHelp = new JMenu(HBAConstants.getString("Help"));
        JMenu hostMenu = new JMenu(HBAConstants.getString("Host"));
        JMenu viewMenu = new JMenu(HBAConstants.getString("View"));

        JMenuItem browserMenuItem = new JMenuItem((String) HBAConstants.getString("set_browser_"));
        JMenuItem contentsMenuItem = new JMenuItem((String) HBAConstants.getString("Contents_"));
        JMenuItem intervalMenuItem = new JMenuItem((String) HBAConstants.getString(
            "Set_Interval_"));
        JMenuItem menuFileExit = new JMenuItem((String) HBAConstants.getString("Exit"));
        JMenuItem menuHelpAbout = new JMenuItem((String) HBAConstants.getString("About_"));
        JMenuItem licenseMenuItem = new JMenuItem((String) HBAConstants.getString("License_"));
        JMenuItem policyMenuItem = new JMenuItem((String) HBAConstants.getString("Policies_"));

        KeyStroke mnemonic;

        // Each menu mnemonic is the key character of a KeyStroke stored under a key such as
        // file_mnemonic.
        mnemonic = (KeyStroke) HBAConstants.getObject("file_mnemonic");
        // enable/disable menu accelerator
        if (Utilities.getProperty(HBAConstants.getString("node_shortcut_enable")).
            equalsIgnoreCase(HBAConstants.getString("true")))
        {
            m_bShowAccelerator = true;
        }
        if (m_bShowAccelerator)
        {
            menuFileExit.setAccelerator((KeyStroke) HBAConstants.getObject("exit_accel"));
        }
        menuFile.setMnemonic(mnemonic.getKeyChar());
        mnemonic = (KeyStroke) HBAConstants.getObject("help_mnemonic");
        menuHelp.setMnemonic(mnemonic.getKeyChar());
        mnemonic = (KeyStroke) HBAConstants.getObject("host_mnemonic");
        hostMenu.setMnemonic(mnemonic.getKeyChar());
        mnemonic = (KeyStroke) HBAConstants.getObject("view_mnemonic");
        viewMenu.setMnemonic(mnemonic.getKeyChar());

        m_BroadcastCheckBoxMenuItem.setText((String) HBAConstants.getString("broadcast"));
        m_AutoConnectCheckBoxMenuItem.setText((String) HBAConstants.getString("auto_connect"));

        m_BroadcastCheckBoxMenuItem.addActionListener(new EnableBroadcastListener());
        // Reads whether broadcasting is enabled; when it is, building the menu bar also starts the
        // broadcast thread and the ping timer as a side effect.
        boolean broadcast = Utilities.getProperty(Broadcast.BROADCAST_ENABLE_KEY).equalsIgnoreCase(
            (String) HBAConstants.getString("true"));
        // The ping period is copied from the broadcast sleep once here; IntervalListener and
        // BrowseListener copy it again after their dialogs close.
        m_PingTimer = new Timer(m_Broadcast.getBroadcastSleep(), new HostPing());
        if (broadcast)
        {
            m_Broadcast.start();
            m_PingTimer.start();
        }
        // setSelected does not fire an ActionEvent, so EnableBroadcastListener is not run by this
        // initial setting.
        m_BroadcastCheckBoxMenuItem.setSelected(broadcast);

        m_AutoConnectCheckBoxMenuItem.addActionListener(new EnableAutoConnectListener());
        boolean autoconnect = Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY)
            .equalsIgnoreCase(HBAConstants.getString("true"));
        // Shows the stored auto-connect property without touching it; only the listener writes it
        // back.
        m_AutoConnectCheckBoxMenuItem.setSelected(autoconnect);

        menuFile.add(menuFileExit);
        menuHelp.add(browserMenuItem);
        menuHelp.add(contentsMenuItem);

        // show or hide License menu item
        if (Utilities.getProperty(HBAConstants.getString("node_enable_license_menuitem"))
            .equalsIgnoreCase(HBAConstants.getString("true")))
        {
            menuHelp.add(licenseMenuItem);
        }

        menuHelp.addSeparator();

        menuHelp.add(menuHelpAbout);

        // JMenu.add(Action) returns the item it created, which is how the accelerator is attached
        // to an action-backed entry.
        JMenuItem menuItem = hostMenu.add(m_LoadHostFileAction);
        if (m_bShowAccelerator)
        {
            menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("load_accel"));
        }
        menuItem = hostMenu.add(m_SaveHostMenuAction);
        if (m_bShowAccelerator)
        {
            menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("save_accel"));
        }
        // ConnectAction builds its own menu item, so the accelerator is set before the item is
        // added to the menu.
        menuItem = m_ConnectAction.createMenuItem();
        if (m_bShowAccelerator)
        {
            menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("connect_accel"));
        }
        hostMenu.add(menuItem);
        menuItem = hostMenu.add(m_DisconnectAction);
        if (m_bShowAccelerator)
        {
            menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("disconnect_accel"));
        }
        hostMenu.add(m_PathMenuAction);
        hostMenu.addSeparator();
        hostMenu.add(m_OpenGroupAction);
        hostMenu.add(m_SaveGroupAction);
        hostMenu.addSeparator();
        hostMenu.add(m_PollingAction);
        hostMenu.add(m_BroadcastCheckBoxMenuItem);
        hostMenu.add(intervalMenuItem);
        hostMenu.add(m_AutoConnectCheckBoxMenuItem);

        // The View menu gets its own items from the event and alarm actions, separate from the
        // ones in the popup and tool bar.
        menuItem = m_EventAction.createMenuItem();
        if (m_bShowAccelerator)
        {
            menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("event_accel"));
        }
        viewMenu.add(menuItem);
        menuItem = m_AlarmAction.createMenuItem();
        if (m_bShowAccelerator)
        {
            menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("alarm_accel"));
        }
        viewMenu.add(menuItem);
        viewMenu.addSeparator();
        viewMenu.add(m_OptionsAction);

        // should we show the policies menu item?
        if (Utilities.getProperty(HBAConstants.getString("node_policies_enable")).
            equalsIgnoreCase("true"))
        {
            viewMenu.addSeparator();
            viewMenu.add(policyMenuItem);
        }

        menuBar.add(menuFile);
        menuBar.add(hostMenu);
        menuBar.add(viewMenu);
        menuBar.add(menuHelp);

        // action listeners for the menu items that have not been setup as actions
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
     * method to create the main tool bar
     *
     * @return JToolBar
     */
    private JToolBar createToolBar()
    {
        JToolBar toolBar = new JToolBar();
        JButton button = null;

        // The connect button is always present and serves as the starting size for the equalizing
        // step below.
        button = m_ConnectAction.createButton();
        toolBar.add(button);
        JButton configButton = null;
        // The configure button is added only when the node_config_button_enable property is
        // "true"; it shows the disabled image and swaps to the normal image on rollover through
        // RolloverListener.
        if (Utilities.getProperty(HBAConstants.getString("node_config_button_enable")).
            equalsIgnoreCase("true"))
        {
            configButton = toolBar.add(m_ConfigureAction);
            configButton.setRequestFocusEnabled(false);
            configButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
            configButton.setIcon(SkinConstants.CONFIG_DISABLE_IMAGE);
            configButton.setRolloverIcon(SkinConstants.CONFIG_IMAGE);
            RolloverListener configRoll = new RolloverListener(configButton);
            configButton.addMouseListener(configRoll);
            configButton.setAlignmentY(0.5f);
            configButton.setText((String) HBAConstants.getString("config"));
        }

        JButton eventButton = null;
        eventButton = m_EventAction.createButton();
        toolBar.add(eventButton);

        JButton alarmButton = null;
        alarmButton = m_AlarmAction.createButton();
        toolBar.add(alarmButton);

        JButton refreshButton = null;
        // The refresh button is configured the same way as the configure button and is gated by
        // its own property.
        if (Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable")).
            equalsIgnoreCase("true"))
        {
            refreshButton = toolBar.add(m_RefreshAction);
            refreshButton.setRequestFocusEnabled(false);
            refreshButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
            refreshButton.setIcon(SkinConstants.REFRESH_DISABLE_IMAGE);
            refreshButton.setRolloverIcon(SkinConstants.REFRESH_IMAGE);
            RolloverListener refreshRoll = new RolloverListener(refreshButton);
            refreshButton.addMouseListener(refreshRoll);
            refreshButton.setAlignmentY(0.5f);
            refreshButton.setText((String) HBAConstants.getString("refresh"));
        }

        // Equalize the button sizes
        Dimension dim = button.getPreferredSize();
        if (configButton != null)
        {
            dim.width = Math.max(dim.width, configButton.getPreferredSize().width);
            dim.height = Math.max(dim.height, configButton.getPreferredSize().height);
        }
        dim.width = Math.max(dim.width, alarmButton.getPreferredSize().width);
        dim.height = Math.max(dim.height, alarmButton.getPreferredSize().height);
        dim.width = Math.max(dim.width, eventButton.getPreferredSize().width);
        dim.height = Math.max(dim.height, eventButton.getPreferredSize().height);
        button.setPreferredSize(dim);
        if (configButton != null)
        {
            configButton.setPreferredSize(dim);
        }
        if (refreshButton != null)
        {
            refreshButton.setPreferredSize(dim);
        }
        eventButton.setPreferredSize(dim);
        alarmButton.setPreferredSize(dim);

        // Glue absorbs the spare tool bar width, pushing the logo to the far end.
        toolBar.add(Box.createGlue());

        RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
        // Clicking the logo runs a LogoAction given the vendor_home string.
        logo.addActionListener(new LogoAction(QConstants.getVendorString("vendor_home")));
        logo.setAlignmentY(0.5f);
        toolBar.add(logo);

        return toolBar;
    }

    /**
     * method to create the main tree status bar
     *
     * @return JLabel
     */
    private JLabel createStatusBar()
    {
        // Starts with a single space, since a label with empty text has no height and the bar
        // would collapse before the first selection sets real text.
        JLabel statusBar = new JLabel(" ");
        statusBar.setBorder(new EtchedBorder());

        return statusBar;
    }

    /**
     * method to create the tree
     *
     * @return JTree
     */
    private JTree createTree()
    {
        // node type 0 is the world (root) node
        m_Root = new QMSTreeNode((String) HBAConstants.getString("World"), 0,
                                 null);
        // The model is created here and kept in a field, because hosts are inserted and removed
        // through it later.
        m_HostTreeModel = new DefaultTreeModel(m_Root);
        JTree tree = new JTree(m_HostTreeModel);

        // Asks the tree to drop its own page up and page down key bindings, plain and with shift
        // or ctrl.
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,
                                                             InputEvent.SHIFT_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,
                                                             InputEvent.CTRL_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,
                                                             InputEvent.SHIFT_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,
                                                             InputEvent.CTRL_MASK));

        tree.setRootVisible(true);
        tree.setCellRenderer(new QMSTreeCellRenderer());
        // Client property that requests angled connecting lines from look and feels that honor it.
        tree.putClientProperty("JTree.lineStyle", "Angled");

        // Row 0 is selected before this control is added as a selection listener, so the initial
        // selection does not call valueChanged, which would reach setTabPanel before setTarget has
        // supplied the split pane.
        tree.setSelectionRow(0);
        tree.addTreeSelectionListener(this);
        // Right-click handling that selects the node under the pointer and shows the context
        // popup.
        tree.addMouseListener(new TreePopupListener(this));

        return tree;
    }

    /**
     * getTree
     *
     * @return the main JTree object
     */
    public JTree getTree()
    {
        return m_HostTree;
    }

    /**
     * getTreeName
     *
     * @return The tree identifier
     */
    public String getTreeName()
    {
        return HBAConstants.getString("HBATreeName");
    }

    /**
     * getApplicationTitle
     *
     * @return the main application title
     */
    public String getApplicationTitle()
    {
        return QConstants.getVendorString("HBAAppName");
    }

    /**
     * getToolBar
     *
     * @return the main JToolBar object
     */
    public JToolBar getToolBar()
    {
        return m_ToolBar;
    }

    /**
     * getMenuBar
     *
     * @return the main application menu bar
     */
    public JMenuBar getMenuBar()
    {
        return m_MenuBar;
    }

    /**
     * getStatusBar
     *
     * @return the main JLabel object
     */
    public JComponent getStatusBar()
    {
        return m_StatusBar;
    }

    /**
     * setTarget - keep pointer to the top level splitpane
     */
    public void setTarget(JSplitPane jsp)
    {
        m_SplitPane = jsp;
    }

    /**
     * updateTarget - update the split pane view
     */
    public void updateTarget()
    {
        // Rebuilds the right-hand view for the current selection; with no selection setTabPanel
        // receives null and shows an empty panel.
        TreePath path = m_HostTree.getSelectionPath();
        QMSTreeNode node = null;

        if (path != null)
        {
            node = (QMSTreeNode) path.getLastPathComponent();
        }

        setTabPanel(node);
    }

    /**
     * shutdown
     */
    public void shutdown()
    {
        // Stops blinking and hands shutdown of the host connections to the connection manager; the
        // ping timer and broadcast thread are left as they are.
        m_BlinkTimer.stop();
        m_Connections.shutdown();
    }

    /**
     * isShutdownReady
     */
    public boolean isShutdownReady()
    {
        // No pending work is checked, so a shutdown request from the frame can proceed at once.
        return true;
    }

    /**
     * getCommandInterpreter - return this object
     */
    public CommandInterpreter getCommandInterpreter()
    {
        return this;
    }

    /**
     * processCommand - convenience method for preloading host connections
     *
     * @param command space separated command line arguments
     * @return true
     */
    public boolean processCommand(String command)
    {
        // Splits on single spaces with no quoting, so "a b" becomes two arguments and a path
        // containing a space becomes several. The result always reports true whatever the
        // arguments did.
        StringTokenizer st = new StringTokenizer(command, " ", false);
        String[] args = new String[st.countTokens()];
        int index = 0;

        while (st.hasMoreTokens())
        {
            args[index++] = st.nextToken();
        }
        setCommandLine(new CommandLine(args));

        return true;
    }

    /**
     * setCommandLine - helper method
     */
    public void setCommandLine(CommandLine cmd)
    {
        // A group file is read line by line. Each trimmed line names a host, reading stops at the
        // first blank line or at end of file, and a host that is not already connected is created
        // through HostFactory on the calling thread. For a file holding alpha, beta, a blank line
        // and gamma, only alpha and beta are created.
        if (cmd.isGroupSpecified())
        {
            File file = new File(cmd.getParam());
            try
            {
                Trace.traceAt(400, "The File Name is: " + file.getName());
                // A missing, non-regular or unreadable file only produces a trace warning; no
                // dialog is shown in that case.
                if ((file.exists()) && (file.isFile()) && (file.canRead()))
                {
                    try
                    {
                        RandomAccessFile randFile = new RandomAccessFile(file, "r");
                        randFile.seek(0);

                        String data = randFile.readLine();
                        StringBuffer buffer = null;

                        if (data != null)
                        {
                            buffer = new StringBuffer(data.trim());
                        }
                        else
                        {
                            buffer = new StringBuffer("");
                        }

                        // read host names until the first blank line or the end of the file
                        while (buffer.length() != 0)
                        {
                            // only connect if not connected
                            boolean bFound = m_Connections.existsConnected(buffer
                                .toString());
                            if (!bFound)
                            {
                                HostFactory.createHost(buffer.toString());
                            }
                            data = randFile.readLine();
                            if (data != null)
                            {
                                buffer = new StringBuffer(data.trim());
                            }
                            else
                            {
                                buffer = new StringBuffer("");
                            }
                        }
                        randFile.close();
                        // The main frame is raised only after the whole file has been read without
                        // an exception.
                        MainFrame.instance().toFront();
                    }
                    catch (Exception ex)
                    {
                        Trace.warn("File I/O exception:  " + ex.toString() + ".");
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                                      (String) HBAConstants.getString(
                                                          "file_io_error"),
                                                      HBAConstants.getString("Save"),
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    Trace.warn(" Error: Invalid file " + file.getName());
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to open selected file '" + file.getName() + "'.");
            }
        }
        else if (cmd.isHostSpecified())
        {
            // only connect if not connected
            boolean bFound = m_Connections.existsConnected(cmd.getParam());
            if (!bFound)
            {
                HostFactory.createHost(cmd.getParam());
            }

            if (MainFrame.instance().getState() == Frame.ICONIFIED)
            {
                MainFrame.instance().setState(Frame.NORMAL);
            }
            MainFrame.instance().toFront();
        }
        else
        {
            Trace.traceAt(900, "No command line parameters specified.");
        }
    }

    /**
     * getObjectToNodeHash()
     *
     * @return hashtable of associated host objects
     */
    public Hashtable getObjectToNodeHash()
    {
        return m_ObjectToNodeHash;
    }

    /**
     * statusChanged - helper method
     * @param adapter - adapter object that originated event
     */
    public void statusChanged(Adapter adapter)
    {
        // Finds the adapter's node in the reverse table and relabels it as the Adapter string plus
        // the hardware type. DefaultTreeModel.valueForPathChanged stores the new label as the
        // node's user object and fires a node change so the tree repaints it.
        QMSTreeNode node = (QMSTreeNode) m_ObjectToNodeHash.get(adapter);

        m_HostTree.getModel()
            .valueForPathChanged(new TreePath(node.getPath()), new String(
            (String) HBAConstants.getString("Adapter") + String.valueOf(
                adapter.getHardwareType())));
    }

    /**
     * hostConnected - callback for the ConnectionListener interface,
     * should this method put into swing event thread queue?
     *
     * @param host - host object that originated connect event
     */
    public void hostConnected(Host host)
    {
        // Builds the whole subtree for a newly connected host: host node, one node per adapter,
        // its devices sorted by port name, and the enabled, configured LUNs under each device.
        // Every node is entered in both lookup tables before the subtree is queued for insertion
        // through AddHostRunnable.
        QMSTreeNode m_HostNode = null;

        Trace.traceAt(900, "In MainFrame.hostConnected");
        // Synchronize to ensure that only one thread updates the tree at a time
        synchronized (m_HostTree)
        {
            // node types for hosts without the host library are offset by 7
            int qmsTreeNodeTypeOffset = 0;
            if (host instanceof ProtoHost)
            {
                qmsTreeNodeTypeOffset = 7;
            }
            m_HostNode = new QMSTreeNode(
                ((String) HBAConstants.getString("Host1")) + String.valueOf(
                    host.getHostName()), 1 + qmsTreeNodeTypeOffset, host);
            Adapter[] adapters = host.getAdapterList();

            // The host is entered in both tables before its children, matching the order in which
            // hostDisconnected looks them up.
            m_NodeToObjectHash.put(m_HostNode, host);
            m_ObjectToNodeHash.put(host, m_HostNode);

            Adapter adapter = null;
            // One comparator instance is reused for every adapter's device array in this call.
            Comparator devComparator = new DeviceComparator();

            for (int i = 0; i < adapters.length; i++)
            {
                adapter = adapters[i];

                QMSTreeNode adapterNode = new QMSTreeNode((
                    ((String) HBAConstants.getString("Adapter")) + String.valueOf(
                        adapter.getHardwareType())), 2 + qmsTreeNodeTypeOffset,
                        adapter);
                m_HostNode.add(adapterNode);
                m_NodeToObjectHash.put(adapterNode, adapter);
                m_ObjectToNodeHash.put(adapter, adapterNode);

                Device device = null,
                       devices[] = adapter.getDeviceList();

                // Sorting before the node loop makes the device children appear under each adapter
                // in port name order.
                Arrays.sort(devices, devComparator);

                for (int j = 0; j < devices.length; j++)
                {
                    device = devices[j];
                    QMSTreeNode deviceNode = null;

                    if (adapter.isFibreAdapter());
                    // Device type 3 becomes node type 3, labeled with the SAF_TE_ string, the port
                    // name and the KEY1 string. The fibre and non-fibre branches here and in the
                    // cases below build identical nodes, so the adapter kind does not change the
                    // result.
                    if (device.getType() == 3)
                    {
                        if (!adapter.isFibreAdapter())
                        {
                            deviceNode = new QMSTreeNode((
                                ((String) HBAConstants.getString("SAF_TE_")) +
                                device.getPortName() + HBAConstants.getString("KEY1")),
                                3 + qmsTreeNodeTypeOffset, device);
                        }
                        else
                        {
                            deviceNode = new QMSTreeNode((
                                ((String) HBAConstants.getString("SAF_TE_")) +
                                device.getPortName() + HBAConstants.getString("KEY1")),
                                3 + qmsTreeNodeTypeOffset, device);
                        }
                    }
                    else if (device.getType() == 17)
                    {
                        if (!adapter.isFibreAdapter())
                        {
                            deviceNode = new QMSTreeNode((
                                ((String) HBAConstants.getString("Tape_")) +
                                device.getPortName() + HBAConstants.getString("KEY1")),
                                5 + qmsTreeNodeTypeOffset, device);
                        }
                        else
                        {
                            deviceNode = new QMSTreeNode((
                                ((String) HBAConstants.getString("Tape_")) +
                                device.getPortName() + HBAConstants.getString("KEY1")),
                                5 + qmsTreeNodeTypeOffset, device);
                        }
                    }
                    else if (device.getType() == 5)
                    {
                        if (!adapter.isFibreAdapter())
                        {
                            deviceNode = new QMSTreeNode((
                                ((String) HBAConstants.getString("CD_ROM_")) +
                                device.getPortName() + HBAConstants.getString("KEY1")),
                                6 + qmsTreeNodeTypeOffset, device);
                        }
                        else
                        {
                            deviceNode = new QMSTreeNode((
                                ((String) HBAConstants.getString("CD_ROM_")) +
                                device.getPortName() + HBAConstants.getString("KEY1")),
                                6 + qmsTreeNodeTypeOffset, device);
                        }
                    }
                    else
                    { // any other device type
                        if (!adapter.isFibreAdapter())
                        {
                            deviceNode = new QMSTreeNode(
                                ((String) HBAConstants.getString("Device_")) +
                                device.getPortName() + HBAConstants.getString("KEY1"),
                                4 + qmsTreeNodeTypeOffset, device);
                        }
                        else
                        {
                            deviceNode = new QMSTreeNode(
                                ((String) HBAConstants.getString("Device_")) +
                                device.getPortName() + HBAConstants.getString("KEY1"),
                                4 + qmsTreeNodeTypeOffset, device);
                        }
                    }
                    // The device node is attached and entered in both tables even when none of its
                    // LUNs qualify for a node.
                    adapterNode.add(deviceNode);
                    m_NodeToObjectHash.put(deviceNode, device);
                    m_ObjectToNodeHash.put(device, deviceNode);

                    LUN lun = null;
                    Object[] luns = device.getLUNList();

                    // A LUN gets a node only when it is enabled and not marked unconfigured; a
                    // skipped LUN has no table entry, so hostDisconnected's removals for it find
                    // nothing and move on.
                    for (int k = 0; k < luns.length; k++)
                    {
                        lun = (LUN) luns[k];
                        if (lun.isEnabled() && !lun.isUnConfigured())
                        {
                            // The label is the LUN_Name string followed by the LUN number and a
                            // closing parenthesis.
                            QMSTreeNode lunNode = new QMSTreeNode(
                                (new String(String.valueOf(
                                (String) HBAConstants.getString("LUN_Name") +
                                lun.getLun()) +
                                ')')), 7 + qmsTreeNodeTypeOffset, lun);

                            deviceNode.add(lunNode);
                            m_NodeToObjectHash.put(lunNode, lun);
                            m_ObjectToNodeHash.put(lun, lunNode);
                        }
                    }
                } // end devices[]
            } // end adapters[]

            // must call from swing event thread
            Runnable addHost = new AddHostRunnable(m_HostNode);
            // Inserting into the model has to happen on the event dispatch thread: on that thread
            // it runs at once; otherwise it is queued, and because the build above is synchronized
            // on the tree, queued insertions follow the order in which subtrees were built.
            if (SwingUtilities.isEventDispatchThread())
            {
                addHost.run();
            }
            else
            {
                try
                {
                    SwingUtilities.invokeLater(addHost);
                }
                catch (Exception ex)
                {
                    Trace.warn("Skipped Host Add for Host:  " + host.getHostName() +
                               ".  Exception:  " + ex.toString() + ".");
                }
            }
        } // end synchronized(m_HostTree)

        // Clearing the parameter only drops this method's local reference; the caller's host
        // object is unaffected.
        host = null;
        Trace.traceAt(900, "Out MainFrame.hostConnected");
    } // end hostConnected()

    /**
     * hostDisconnected - callback for the ConnectionListener interface
     *
     * @param host host that was disconnected
     */
    public void hostDisconnected(Host host)
    {
        // A host that never received a node, for example one whose insertion never happened, skips
        // the tree cleanup but still has its threads stopped below.
        QMSTreeNode node = (QMSTreeNode) m_ObjectToNodeHash.get(host);
        JTabbedPane panelSet;

        if (node != null)
        {

            // remove the host node and the associated init tab from the tree
            m_HostTreeModel.removeNodeFromParent(node);
            // After the removal the view is scrolled back to the root and the tree UI is
            // refreshed.
            m_HostTree.scrollPathToVisible(new TreePath(((QMSTreeNode) m_HostTreeModel.getRoot()).
                                                        getPath()));
            m_HostTree.updateUI();

            //remove the tab pane for the host
            panelSet = ((JTabbedPane) m_NodeToTabHash.remove(node));
            //clear the host's tabs
            panelSet.removeAll();

            // remove the host from the node hash
            m_NodeToObjectHash.remove(node);
            // The host node is detached from its children and its object, and its node entry is
            // removed; the adapter, device and LUN nodes are still reachable by object through
            // m_ObjectToNodeHash, which the loops below use.
            node.removeAllChildren();
            node.setObject(null);
            m_ObjectToNodeHash.remove(host);
            node = null;

            // The adapter array is fetched before the host's real adapter list is emptied on the
            // next line, and the loop walks that array.
            Adapter adapter = null,
                adapters[] = host.getAdapterList();

            host.getRealAdapterList().removeAllElements();
            for (int i = 0; i < adapters.length; i++)
            {
                adapter = adapters[i];

                /* Remove the the adapter node */
                node = (QMSTreeNode) m_ObjectToNodeHash.remove(adapter);
                // At each level the object's entry is removed first, and the returned node, if
                // any, is detached, cleared and removed from the node table; a missing entry is
                // skipped.
                if (node != null)
                {
                    node.removeAllChildren();
                    node.setObject(null);
                    m_NodeToObjectHash.remove(node);
                    node = null;
                }

                Device device = null,
                    devices[] = adapter.getDeviceList();

                // The device array is taken before the adapter's real device list is cleared,
                // following the same order as the adapter level.
                adapter.getRealDeviceList().removeAllElements();
                for (int j = 0; j < devices.length; j++)
                {
                    device = devices[j];

                    /* Remove the nodes for the Devices */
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

                    // Every LUN in the list is visited, including those that never got a node;
                    // their lookups return null and are skipped.
                    for (int k = 0; k < luns.length; k++)
                    {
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

        //close down all threads and clean up data
        if (host != null)
        {
            // Host threads are stopped on a new thread so this callback does not wait for them.
            new StopHostThread(host).start();
        }
        host = null;
        node = null;
        // Asks the runtime to collect the objects just released; the JVM may ignore the request.
        System.gc();
    } // end hostDisconnected()

    /**
     * getSelectedNode.
     * @return QMSTreeNode
     */
    public QMSTreeNode getSelectedNode()
    {
        // Returns the last component of the selection path, or null when nothing is selected.
        TreePath selection = m_HostTree.getSelectionPath();
        QMSTreeNode currentNode = null;

        if (selection != null)
        {
            currentNode = (QMSTreeNode) selection.getLastPathComponent();
        }
        return currentNode;
    }

    /**
     * getHostForComponent - convenience method for looking upi the parent host for
     * a selected component.
     * @param node QMSTreeNode
     * @return QMSTreeNode
     */
    public QMSTreeNode getHostForComponent(QMSTreeNode node)
    {
        // Climbs from the node toward the root until it meets a node of type 1. For a LUN the walk
        // is LUN, device, adapter, host. Type 8 is not matched, so from inside a ProtoHost subtree
        // the walk passes the world node, whose parent is null, and returns null; the same null
        // comes back for the world node itself or a null argument.
        QMSTreeNode treeNode = node;

        while ((treeNode != null) && (treeNode.getType() != 1))
        {
            treeNode = (QMSTreeNode) treeNode.getParent();
        }

        return treeNode;
    }

    /**
     * Internal class to compare Devices.  The devices are sorted by port name.
     */
    private class DeviceComparator
        implements Comparator
    {

        /**
         * compare
         * @param obj1 Object
         * @param obj2 Object
         * @return int
         */
        public int compare(Object obj1, Object obj2)
        {

            // Null devices sort after non-null ones, and two nulls also return 1. Otherwise the
            // order is the natural compareTo order of the port names.
            Device dev1 = (Device) obj1;
            Device dev2 = (Device) obj2;

            if (dev1 == null)
            {
                return 1;
            }
            if (dev2 == null)
            {
                return -1;
            }

            return dev1.getPortName().compareTo(dev2.getPortName());
        }
    }

    /**
     * actionPerformed
     *
     * @param evt The action that is being performed
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Exit handler for the File menu. Both listener registrations are removed before shutdown
        // is requested so that no connect, disconnect or status callback reaches the tree while it
        // is being torn down.
        m_Connections.removeConnectionListener(this);
        m_Server.removeStatusListener(this);

        MainFrame.instance().requestShutdown();
    } // end actionPerformed

    /**
     * createTabPanel - instantiates a JTabbedPane set.
     *
     * @param node - node object representing the selected node in the tree
     */
    private JTabbedPane createTabPanel(QMSTreeNode node)
    {
        JTabbedPane panelSet = null;
        node.getUserObject();

        // get the correct tab panel set for the node type
        switch (node.getType())
        {
            case 0:
                panelSet = new WorldTabs();
                break;

            case 1:
                // The host object comes from the node table rather than the node itself, so a node
                // removed by hostDisconnected yields null here.
                panelSet = new HostTabs((Host) m_NodeToObjectHash.get(node), true);
                break;

            case 2:
            case 9:
                Host host = (Host) m_NodeToObjectHash.get(node.getParent());
                panelSet = new AdapterTabs(host, (Adapter) m_NodeToObjectHash.get(node));
                break;

            case 3:
            case 10:
                panelSet = new DeviceTabs((Device) m_NodeToObjectHash.get(node));
                break;

            case 4:
            case 11:
                panelSet = new DeviceTabs((Device) m_NodeToObjectHash.get(node));
                break;

            case 7:
            case 14:
                panelSet = new LUNTabs((LUN) m_NodeToObjectHash.get(node));
                break;
            case 8:
                panelSet = new HostTabs((Host) m_NodeToObjectHash.get(node), false);
                break;
        }

        return panelSet;
    } // end createTabPanel

    /**
     * valueChanged - JTree tree selection listener callback
     *
     * @param e - TreeSelectionEvent object auto instantiated
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        // The flags are computed from the tree's current selection rather than from the event,
        // then used below to enable or disable the shared actions.
        TreePath path = m_HostTree.getSelectionPath();
        QMSTreeNode node = null;

        // levels in the tree
        boolean isAdapter = false;
        boolean isDevice = false;
        boolean isHost = false;
        boolean isLiveHost = false;
        boolean hasQLDirect = false;
        String hostType = null;

        if (path != null)
        {
            node = (QMSTreeNode) (path.getLastPathComponent());
            m_StatusBar.setText(node.toString());
            switch (node.getType())
            {
                // A live host records whether QLDirect is present and the OS type, then falls into
                // case 8 to set isHost; a type 8 host sets only isHost.
                case 1:
                    hasQLDirect = ((Host) node.getObject()).isQLDirectPresent();
                    hostType = ((Host) node.getObject()).getOSType();
                    isLiveHost = true;
                    // intentional fall thru
                case 8:
                    isHost = true;
                    break;

                // An adapter sets isDevice as well as isAdapter, so selecting an adapter installs
                // the device persist action in the popup item. The host is the adapter node's
                // parent.
                case 2:
                    isDevice = true;
                    isHost = true;
                    isLiveHost = true;
                    isAdapter = true;
                    QMSTreeNode hostNode = (QMSTreeNode) node.getParent();
                    hasQLDirect = ((Host) hostNode.getObject()).isQLDirectPresent();
                    hostType = ((Host) hostNode.getObject()).getOSType();
                    break;
                // Device nodes of types 3 to 6 sit two levels below their host.
                case 3:
                case 4:
                case 5:
                case 6:
                    isHost = true;
                    isLiveHost = true;
                    isDevice = true;
                    hostNode = (QMSTreeNode) node.getParent().getParent();
                    hasQLDirect = ((Host) hostNode.getObject()).isQLDirectPresent();
                    hostType = ((Host) hostNode.getObject()).getOSType();
                    break;
                // A LUN node sits three levels below its host.
                case 7:
                    isHost = true;
                    isLiveHost = true;
                    isDevice = true;
                    hostNode = (QMSTreeNode) node.getParent().getParent().getParent();
                    hasQLDirect = ((Host) hostNode.getObject()).isQLDirectPresent();
                    hostType = ((Host) hostNode.getObject()).getOSType();
                    break;
                // Nodes inside a ProtoHost subtree count as host and device selections but not as
                // live, and leave hostType null.
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    isHost = true;
                    isDevice = true;
                    break;
            } // end switch (node.getType()...
        }
        else
        {
            // With no selection every flag stays false, so the code below disables all the
            // node-dependent actions.
            m_StatusBar.setText("");
        }

        // Polling is offered only for nodes in a live (type 1) host subtree.
        m_PollingAction.setEnabled(isLiveHost);

        // Disable persitent actions when the host is not hostlib ready.
        if (isDevice)
        {
            // For example, selecting a LUN under a live host sets isDevice and isLiveHost, so the
            // popup item becomes the enabled device persist action; selecting the host alone
            // leaves the adapter persist action in place.
            TreeMenuItem.setAction(m_DeviceTreePersistAction);
            TreeMenuItem.setText(HBAConstants.getString("DevicePersistant"));
        }
        else
        {
            TreeMenuItem.setAction(m_AdapterTreePersistAction);
            TreeMenuItem.setText(HBAConstants.getString("AdapterPersistant"));
        }
        m_AdapterTreePersistAction.setEnabled(isLiveHost);
        m_DeviceTreePersistAction.setEnabled(isLiveHost && isDevice);

        // isAdapter is set only alongside isHost, so this reduces to isHost plus the platform
        // check. Because && stops at false, the platform check runs only for host subtrees and
        // receives null for ProtoHost selections.
        m_ConfigureAction.setEnabled((isHost || isAdapter) &&
                                     SupportedPlatforms.checkPlatform(hostType));

        m_RefreshAction.setEnabled(isHost || isAdapter);
        // Disconnect is available anywhere inside a live or ProtoHost subtree.
        m_DisconnectAction.setEnabled(isHost || isLiveHost);
        m_PathMenuAction.setEnabled(isLiveHost && hasQLDirect);
        // Saving a host to file is limited to live host subtrees.
        m_SaveHostMenuAction.setEnabled(isLiveHost);

        setTabPanel(node);
    } // end valueChanged(TreeSelectionEvent e)

    /**
     * setTabPanel - helper method
     * @param node QMSTreeNode
     */
    private void setTabPanel(QMSTreeNode node)
    {
        // An empty panel is the fallback that replaces the right-hand view when no node is
        // selected.
        JComponent panelSet = new JPanel();

        if (node != null)
        {
            // A cached tab set is reused so switching back to a node keeps its existing tabs.
            panelSet = (JTabbedPane) m_NodeToTabHash.get(node);
            if (panelSet == null)
            {
                panelSet = createTabPanel(node);
                // A null result is not cached, so the lookup and creation are tried again on each
                // later selection of that node.
                if (panelSet != null)
                {
                    m_NodeToTabHash.put(node, panelSet);
                }
            }
        }

        // set the contents of the tab panel for the node
        if ((m_SplitPane.getRightComponent() != panelSet) && (panelSet != null))
        {
            // Replacing the right component can move the divider, so the position is saved and
            // restored; a position of 0 or less, as on a split pane not yet laid out, becomes 175
            // pixels.
            int iDivLocation = m_SplitPane.getDividerLocation();
            if (iDivLocation <= 0)
            {
                iDivLocation = 175;
            }
            m_SplitPane.setRightComponent(panelSet);
            m_SplitPane.setDividerLocation(iDivLocation);
            // Revalidating the frame makes the new right component lay out immediately.
            MainFrame.instance().validate();
        }
    } // end setTabPanel(node)

    /**
     * Internal class for alarm filter callback.
     * Simply sets the filter values from the current tree context.
     */
    private class FilterSource
        implements AlarmFilterSource
    {
        /**
         * Builds an alarm filter from the selection: a live host gives only the host name; an
         * adapter, device or LUN gives the host name and the adapter name. For those lower levels
         * the adapter's alarms are acknowledged before the filter is made. The world node, a
         * ProtoHost subtree or no selection leave both names null.
         */
        public AlarmFilter getCurrentFilter()
        {
            QMSTreeNode node = getSelectedNode();
            String hostName = null;
            String adapterName = null;
            Adapter adapter;
            HBAAlarmFilter filter;

            if (node != null)
            {
                switch (node.getType())
                {
                    case 1:
                        hostName = ((Host) node.getObject()).getHostName();
                        adapterName = null;
                        break;
                    case 2:
                        adapter = (Adapter) node.getObject();
                        adapter.acknowledgeAlarms();
                        adapterName = adapter.getAdapterNameString();
                        // The node variable is moved to the parent host so the host name can be
                        // read from it.
                        node = (QMSTreeNode) node.getParent();
                        hostName = ((Host) node.getObject()).getHostName();
                        break;

                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        adapterName = null;
                        // Device nodes reach their adapter as parent and their host as
                        // grandparent.
                        QMSTreeNode adapNode = (QMSTreeNode) node.getParent();

                        QMSTreeNode hostNode = (QMSTreeNode) adapNode.getParent();
                        adapter = (Adapter) adapNode.getObject();
                        adapter.acknowledgeAlarms();
                        adapterName = adapter.getAdapterNameString();
                        hostName = ((Host) hostNode.getObject()).getHostName();
                        break;
                    case 7:
                        // LUN nodes climb one more level, through the device node, before reaching
                        // the adapter and host.
                        QMSTreeNode devNode = (QMSTreeNode) node.getParent();
                        adapNode = (QMSTreeNode) devNode.getParent();
                        hostNode = (QMSTreeNode) adapNode.getParent();
                        adapter = (Adapter) adapNode.getObject();
                        adapter.acknowledgeAlarms();
                        adapterName = adapter.getAdapterNameString();
                        hostName = ((Host) hostNode.getObject()).getHostName();
                        break;
                }
            }
            filter = new HBAAlarmFilter(hostName, adapterName);
            return (AlarmFilter) filter;
        }
    }

    /**
     * ConfigureAction - launches the FibreConfigurationDialog or V1FibreConfigurationDialog.
     */
    private static class ConfigureAction
        extends AbstractAction
    {
        final HBATreeControl control;
        public ConfigureAction(HBATreeControl control)
        {
            super((String) HBAConstants.getString("config"));
            this.control = control;
            putValue(SHORT_DESCRIPTION,
                     HBAConstants.getString("Configure_Device_and"));
        }

        /**
         * Finds the host of the selection (type 1 or 8), collects its fibre adapters, and opens a
         * configuration dialog only after four checks pass: the host has a fibre adapter, those
         * adapters hold at least one device, the driver version is accepted, and miniport versions
         * are not mixed. Each failed check shows its own error message.
         */
        public void actionPerformed(ActionEvent e)
        {
            Vector adapterList = new Vector();
            Adapter[] adapters = null;
            Adapter adapter = null;
            Host host = null;
            boolean bFibreAdapter = false;

            /* get the selected tree node and find its host */
            TreePath path = control.m_HostTree.getSelectionPath();
            QMSTreeNode node = null;
            int nodeType = 0;
            boolean nodeIsHost = false;

            if (path != null)
            {
                node = (QMSTreeNode) path.getLastPathComponent();
            }

            if (node != null)
            {
                nodeType = node.getType();
                // The world node (type 0) is handled like having no host and shows
                // Must_have_Host1.
                if (nodeType != 0)
                {
                    nodeIsHost = ((nodeType == 1) ||
                                  (nodeType == 8));

                    if (nodeIsHost)
                    {
                        host = (Host) control.m_NodeToObjectHash.get(node);
                    }
                    else
                    {
                        // The climb stops at the first host-type ancestor; starting from a
                        // non-world node, that host is reached before the root's null parent.
                        while ((node != null) && !nodeIsHost)
                        {
                            node = (QMSTreeNode) node.getParent();
                            nodeType = node.getType();
                            nodeIsHost = ((nodeType == 1) ||
                                          (nodeType == 8));
                        }

                        if (node != null)
                        {
                            host = (Host) control.m_NodeToObjectHash.get(node);
                        }
                    }

                    if (host != null)
                    {
                        adapters = host.getAdapterList();
                        /* collect the fibre adapters of the host */
                        for (int i = 0; i < adapters.length; i++)
                        {
                            adapter = adapters[i];
                            if (adapter.isFibreAdapter())
                            {
                                adapterList.add(adapter);
                                bFibreAdapter = true;
                            }
                        }

                        // does this host have a fibre adapter
                        if (bFibreAdapter)
                        {
                            // Devices are counted across all fibre adapters, so adapters holding 0
                            // and 3 devices give a total of 3 and the dialog proceeds.
                            int iTotalDevice = 0;
                            // does the host have any pre-configured device
                            // if no, display message box and return
                            for (int i = 0; i < adapterList.size(); i++)
                            {
                                adapter = (Adapter) adapterList.elementAt(i);
                                iTotalDevice += adapter.getDeviceCount();
                            }
                            if (iTotalDevice > 0)
                            {
                                FibreConfigurationDialog dlg = null;

                                // Only the first fibre adapter's driver version is checked against
                                // SupportedVersions.
                                adapter = (Adapter) adapterList.elementAt(0);
                                //check driver version
                                if (SupportedVersions.checkDriverVersion(adapter.
                                    getDeviceDriverVersion()))
                                {
                                    if (!SupportedVersions.isMixedMiniportVersions(host))
                                    {
                                        // hosts with an old miniport version use the V1 dialog
                                        if (host.hasOldMiniportVersion())
                                        {
                                            V1FibreConfigurationDialog v1dlg =
                                                new V1FibreConfigurationDialog(MainFrame.instance(),
                                                true, host, adapterList, host.isViewByPortName());
                                            v1dlg.setLocationRelativeTo(MainFrame.instance());
                                            v1dlg.show();
                                        }
                                        else
                                        {
                                            // The newer dialog is used only when the host reports
                                            // view by port name; otherwise the device_driver_error
                                            // message is shown instead.
                                            if (host.isViewByPortName())
                                            {
                                                dlg = new FibreConfigurationDialog(MainFrame.instance(), true, host, adapterList);
                                                dlg.setLocationRelativeTo(MainFrame.instance());
                                                dlg.show();
                                            }
                                            else
                                            {
                                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                                    (String)HBAConstants.getString("device_driver_error"),
                                                    (String)HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                                            }
                                        }
                                        // The main frame is repainted once the modal dialog
                                        // returns, or after the error message.
                                        MainFrame.instance().repaint();
                                    }
                                    else
                                    {
                                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                      (String) HBAConstants.
                                                                      getString("driver_mix_error"),
                                                                      (String) HBAConstants.
                                                                      getString("Configure_Error"),
                                                                      JOptionPane.ERROR_MESSAGE);
                                    }
                                }
                                else
                                {
                                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                  (String) HBAConstants.getString(
                                        "driver_version_error"),
                                                                  (String) HBAConstants.getString(
                                        "Configure_Error"), JOptionPane.ERROR_MESSAGE);
                                }
                            }
                            else
                            {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                                              (String) HBAConstants.getString(
                                    "Must_have_Fibre"),
                                                              (String) HBAConstants.getString(
                                    "Configure_Error"), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                                          (String) HBAConstants.getString(
                                "Must_have_Fibre1"),
                                                          (String) HBAConstants.getString(
                                "Configure_Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                                      (String) HBAConstants.getString(
                            "Must_have_Host1"),
                                                      (String) HBAConstants.getString(
                            "Configure_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                  (String) HBAConstants.getString("Must_have_Host1"),
                                                  (String) HBAConstants.getString("Configure_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              (String) HBAConstants.getString("Must_have_Host1"),
                                              (String) HBAConstants.getString("Configure_Error"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        } // end actionPerformed(ActionEvent e)
    } // end class ConfigureAction extends AbstractAction

    /**
     * RefreshAction - refreshes host data for the selected host node.
     */
    private static class RefreshAction
        extends AbstractAction
        implements ComResponse
    {
        final HBATreeControl control;

        public RefreshAction(HBATreeControl control)
        {
            super((String) HBAConstants.getString("refresh"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("refresh"));
        }

        /**
         * Only live hosts are found, because getHostForComponent stops at type 1 nodes; a
         * selection in a ProtoHost subtree or no selection shows the Refresh_Must_have_Host1
         * error.
         */
        public void actionPerformed(ActionEvent e)
        {
            // get the host node of the selection
            QMSTreeNode node = control.getSelectedNode();

            node = control.getHostForComponent(node);

            if (node != null)
            {
                Host host = (Host) node.getObject();
                RefreshConfigurationParams inPar = new RefreshConfigurationParams();
                // request 25 refreshes the configuration
                Com com = new Com(
                    this, 25,
                    2, inPar);
                host.getCOM().postRequest(com);
            }
            else
            {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              (String) HBAConstants.getString(
                    "Refresh_Must_have_Host1"),
                                              (String) HBAConstants.getString("Refresh_Error"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        } // end actionPerformed(ActionEvent e)

        /**
         * Completion handling.
         */
        public void response(Com com)
        {
            // Error code 0 with an output object is the success path, where the PStatus value is
            // checked with ComUtil.isGoodStatus. A missing output or a non-zero code only writes
            // trace warnings, and a bad status also shows a message dialog.
            switch (com.getErrorCode())
            {
                case 0:
                    {
                        // Check for null data from the call
                        if (com.getOutputObject() != null)
                        {
                            switch (com.getRequest())
                            {
                                case 25:
                                    {
                                        PStatus ps =
                                            (PStatus) com.getOutputObject();

                                        // A PStatus whose value field is null counts as no data
                                        // returned and is logged without a dialog.
                                        if (ps.value != null)
                                        {
                                            if (!ComUtil.isGoodStatus(ps.value))
                                            {
                                                JOptionPane.showMessageDialog(
                                                    MainFrame.instance(),
                                                    "Unable to refresh configuration",
                                                    "Refresh",
                                                    JOptionPane.ERROR_MESSAGE);
                                                Trace.warn(
                                                "Com request " + com.getRequest() +
                                                " Failed.");
                                            }
                                            else
                                            {
                                                Trace.traceAt(
                                                    500,
                                                    "Refresh Configuration Complete");
                                            }
                                        }
                                        else
                                        {
                                            Trace.warn(
                                            "Com request " + com.getRequest() +
                                            " Failed with no data returned.");
                                        }
                                        break;
                                    }

                                default:
                                    {
                                        Trace.warn("Unhandled Com Response!");
                                        break;
                                    }
                            } // end switch (com.getRequest())
                        }
                        else
                        {
                            Trace.warn("Com request " + com.getRequest() +
                                       " Failed with no data returned.");
                        }
                        break;
                    } // end case 0

                // This branch is reached only for non-zero codes, so the first warning is written
                // every time and the second is added when the output object is also null.
                default:
                    {
                        // This error code indicates an RPC layer problem
                        if (com.getErrorCode() != 0)
                        {
                            Trace.warn("Com request " + com.getRequest() +
                                       " Failed with error code:  " +
                                       com.getErrorCode() + ".");
                        }

                        // A null returned object indicates host problems
                        if (com.getOutputObject() == null)
                        {
                            Trace.warn("Com request " + com.getRequest() +
                                       " Failed with no data returned.");
                        }
                        break;
                    } // end default
            } // end switch (com.getErrorCode())
        } // end response(Com)
    } // end class RefreshAction extends AbstractAction

    /**
     * DisconnectAction - disconnect from the selected host node.
     */
    private static class DisconnectAction
        extends AbstractAction
    {
        final HBATreeControl control;

        public DisconnectAction(HBATreeControl control)
        {
            super((String) HBAConstants.getString("Disconnect"));
            this.control = control;
        }

        /**
         * Climbs to the nearest host-type node (type 1 or 8), then stops that host's threads in
         * the background, removes it from the connected set and records it as deleted. The loop
         * exits early when it runs out of parents.
         */
        public void actionPerformed(ActionEvent e)
        {
            // find the host node of the selection
            QMSTreeNode node = control.getSelectedNode();
            Host host = null;

            if (node != null)
            {
                while (((node.getType() != 1) &&
                    (node.getType() != 8)))
                {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null)
                    {
                        break;
                    }
                }

                if ((node != null && node.getType() == 1) ||
                    node.getType()== 8)
                {
                    // A host node with no object in the table shows Invalid_Host_Node rather than
                    // disconnecting.
                    host = (Host) control.m_NodeToObjectHash.get(node);
                    if (host != null)
                    {
                        // call disconnect in background thread
                        new StopHostThread(host).start();
                        control.m_Connections.removeConnected(host);
                        // Deleted hosts are recorded with the connection manager;
                        // EnableAutoConnectListener clears these names when auto-connect is turned
                        // on.
                        control.m_Connections.addDeleted(host);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                                      (String) HBAConstants.getString(
                            "Invalid_Host_Node"),
                                                      (String) HBAConstants.getString(
                            "Disconnect_Error"),
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                  (String) HBAConstants.getString("Must_have_Host"),
                                                  (String) HBAConstants.getString(
                        "Disconnect_Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              (String) HBAConstants.getString(
                    "Invalid_Selection_Node"),
                                              (String) HBAConstants.getString("Disconnect_Error"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        } // end actionPerformed(ActionEvent e)
    } // end class DisconnectAction extends AbstractAction

    /**
     * class to handle storing one host to a file from a selected host node
     *
     */
    public static class SaveHostToFileAction extends AbstractAction
    {
        final HBATreeControl control;

        /**
         * constructor
         */
        public SaveHostToFileAction(HBATreeControl control)
        {
            super(( (String) HBAConstants.getString("save_to_file_")));
            this.control = control;
        }

        /**
         * method that does work when activated
         */
        public void actionPerformed(ActionEvent evt)
        {
            // find the host node of the selection
            QMSTreeNode node = control.getSelectedNode();
            Host host = null;

            if (node != null)
            {
                while (((node.getType() != 1) &&
                        (node.getType() != 8)))
                {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null)
                    {
                        break;
                    }
                }
                if ((node != null && node.getType() == 1) ||
                    node.getType() == 8)
                {
                    host = (Host)control.m_NodeToObjectHash.get(node);
                    if (host != null)
                    {
                        try
                        {
                            // saveToFile chooses the file and returns its name, which is placed
                            // between the two halves of the success message.
                            String fileNameString = host.saveToFile();
                            JOptionPane.showMessageDialog(null,
                                (String) HBAConstants.getString("host_config_save_ok_part1") +
                                fileNameString + (String) HBAConstants.getString("host_config_save_ok_part2"),
                                (String) HBAConstants.getString("host_config_save_ok_title") +
                                String.valueOf(host.getHostName()),
                                JOptionPane.INFORMATION_MESSAGE);
                        }
                        catch (Exception ex)
                        {
                            Trace.warn("Unable to write to file.\n");
                            System.out.println(ex);
                            ex.printStackTrace();
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                (String) HBAConstants.getString("file_io_error"),
                                HBAConstants.getString("Save"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                        // This call follows the try block, so a failed save still marks the host
                        // as deleted.
                        control.m_Connections.addDeleted(host);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            (String) HBAConstants.getString("Invalid_Host_Node"),
                            (String) HBAConstants.getString("host_config_save_no_host_title"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                        (String) HBAConstants.getString("host_config_save_no_host_msg"),
                        (String) HBAConstants.getString("host_config_save_no_host_title"),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
            else
            {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    (String) HBAConstants.getString("Invalid_Selection_Node"),
                    (String) HBAConstants.getString("host_config_save_no_host_title"),
                    JOptionPane.ERROR_MESSAGE);
            }
        } // end actionPerformed()
    } // end class SaveHostToFileAction extends AbstractAction


    /**
     * Class to open host group files and connect to each listed host.
     */
    private static class OpenGroupAction
        extends AbstractAction
    {
        final HBATreeControl control;

        public OpenGroupAction(HBATreeControl control)
        {
            super((String) HBAConstants.getString("open_group_"));
            this.control = control;
        }

        /**
         * method that does the work when menu item is clicked
         */
        public void actionPerformed(ActionEvent evt)
        {
            // The chooser opens in the user's home directory with a single filter that accepts
            // both host file extensions.
            JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
            String[] exts = {
                HBAConstants.getString("rennemex_host_ext1"),
                HBAConstants.getString("rennemex_host_ext2")
            };

            FileFilter[] fileFilters = {new ExtensionFilter(
                HBAConstants.getString("rennemex_host_file"), exts)};

            // remove the old filters
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++)
            {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);

            chooser.setMultiSelectionEnabled(false);

            int result = chooser.showOpenDialog(MainFrame.instance());

            if (result == JFileChooser.APPROVE_OPTION)
            {
                File file = chooser.getSelectedFile();
                Trace.traceAt(900, "getSelectedFile returns " + file);
                try
                {
                    Trace.traceAt(400, "The File Name is: " + file.getName());
                    if ((file.exists()) && (file.isFile()) && (file.canRead()))
                    {
                        try
                        {
                            RandomAccessFile randFile = new RandomAccessFile(file, "r");
                            randFile.seek(0);

                            String data = randFile.readLine();
                            StringBuffer buffer = null;

                            if (data != null)
                            {
                                buffer = new StringBuffer(data.trim());
                            }
                            else
                            {
                                buffer = new StringBuffer("");
                            }

                            // read host names until the first blank line or the end of the file
                            while (buffer.length() != 0)
                            {
                                // only connect if not connected
                                boolean bFound = control.m_Connections.existsConnected(buffer.toString());
                                if (!bFound)
                                {
                                    CreateHostThread createHostThread = new CreateHostThread(buffer.toString());
                                    createHostThread.start();
                                }
                                data = randFile.readLine();
                                if (data != null)
                                {
                                    buffer = new StringBuffer(data.trim());
                                }
                                else
                                {
                                    buffer = new StringBuffer("");
                                }
                            }
                            randFile.close();
                        }
                        catch (Exception ex)
                        {
                            Trace.warn("File I/O exception:  " + ex.toString() + ".");
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                (String) HBAConstants.getString("file_io_error"),
                                HBAConstants.getString("Save"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    else
                    {
                        Trace.warn(" Error: Invalid file " + file.getName());
                    }
                }
                catch(Exception ex)
                {
                    // Reached only if something outside the inner read fails, such as the file
                    // checks; the user sees no dialog in that case.
                    Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
                }
            } // end if (result == ...
        } // end actionPerformed()
    } // end class OpenGroupAction extends AbstractAction


    /**
     * Class to save host group files.
     */
    private static class SaveGroupAction
        extends AbstractAction
    {
        final HBATreeControl control;

        public SaveGroupAction(HBATreeControl control)
        {
            super((String) HBAConstants.getString("save_group_"));
            this.control = control;
        }

        /**
         * method that does work when activated
         */
        public void actionPerformed(ActionEvent evt)
        {
            // With no connected hosts nothing can be saved, so the user is told and no chooser is
            // shown.
            if (control.m_Connections.sizeConnected() == 0)
            {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              (String) HBAConstants.getString(
                    "no_connected_hosts"),
                                              HBAConstants.getString("Save"),
                                              JOptionPane.ERROR_MESSAGE);

                return;
            }

            JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
            String[] exts = {
                HBAConstants.getString("rennemex_host_ext1"),
                HBAConstants.getString("rennemex_host_ext2")
            };

            FileFilter[] fileFilters = {new ExtensionFilter(
                HBAConstants.getString("rennemex_host_file"), exts)};

            // remove the old filters
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++)
            {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);

            chooser.setMultiSelectionEnabled(false);

            int result = chooser.showSaveDialog(MainFrame.instance());

            if (result == JFileChooser.APPROVE_OPTION)
            {
                File file = chooser.getSelectedFile();

                // A name with no dot gets the host_file_ext string appended, so "hosts" gains the
                // extension while "my.hosts" is kept as typed.
                if (file.getName().indexOf(".") < 0)
                {
                    StringBuffer fileBuffer = new StringBuffer(file.getAbsolutePath());
                    fileBuffer.append(HBAConstants.getString("host_file_ext"));
                    file = new File(fileBuffer.toString());
                }

                Trace.traceAt(900, "getSelectedFile returns " + file);

                try
                {
                    Trace.traceAt(400, "The File Name is: " + file.getName());
                    // Only an existing, writable regular file triggers the replace prompt; a new
                    // file, or an existing one that cannot be written, goes straight to
                    // saveConnected, whose failure is reported as an I/O error.
                    if ((file.exists()) && (file.isFile()) && (file.canWrite()))
                    {
                        int option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                            (String) HBAConstants.getString("replace_host_group_file_msg"),
                            (String) HBAConstants.getString("replace_host_group_file_title"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.INFORMATION_MESSAGE);
                        // In JOptionPane YES_OPTION and OK_OPTION share the value 0, so Yes writes
                        // the file. Closing the prompt returns CLOSED_OPTION, which matches
                        // neither branch, so nothing is saved.
                        if (option == JOptionPane.CANCEL_OPTION ||
                            option == JOptionPane.NO_OPTION)
                        {
                            return;
                        }
                        else if (option == JOptionPane.OK_OPTION)
                        {
                            try
                            {
                                control.m_Connections.saveConnected(file);
                            }
                            catch (Exception ex)
                            {
                                Trace.warn("File I/O exception:  " + ex.toString() + ".");
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                    (String) HBAConstants.getString("file_io_error"),
                                    HBAConstants.getString("Save"),
                                    JOptionPane.ERROR_MESSAGE);

                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            control.m_Connections.saveConnected(file);
                        }
                        catch (Exception ex)
                        {
                            Trace.warn("File I/O exception:  " + ex.toString() + ".");
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                (String) HBAConstants.getString("file_io_error"),
                                HBAConstants.getString("Save"),
                                JOptionPane.ERROR_MESSAGE);

                        }
                    }
                } catch (Exception ex)
                {
                    Trace.warn("Unable to write selected file '" + chooser.getSelectedFile() + "'.");
                }
            } // end if (result == ...
        } // end actionPerformed()
    } // end class SaveGroupAction extends AbstractAction


    /**
     * NodeAnimator class - action listener used to blink the
     * host node icons and the adapter node icons with new alarms.
     */
    private class NodeAnimator
        implements ActionListener
    {
        private boolean m_Toggle = false;

        /**
         * Each tick walks the whole tree depth first. A live adapter node with new alarms takes
         * the current toggle, one without new alarms is switched off if it was on, and every live
         * host node takes the toggle. ProtoHost adapters of type 9 are left alone. The toggle
         * flips after the walk, so blinking nodes alternate on each DELAY period.
         */
        public void actionPerformed(ActionEvent evt)
        {
            QMSTreeNode root = (QMSTreeNode) m_HostTree.getModel().getRoot();

            if (root != null)
            {
                Enumeration enumeration = root.depthFirstEnumeration();

                while (enumeration.hasMoreElements())
                {
                    QMSTreeNode node = (QMSTreeNode) enumeration.nextElement();

                    if (node.getType() == 2)
                    {
                        Adapter adap = (Adapter) node.getObject();

                        if (adap.newAlarmsExist())
                        {
                            node.setToggle(m_Toggle);
                        }
                        else if (node.isToggle())
                        {
                            node.setToggle(false);
                        }
                    }
                    if (node.getType() == 1)
                    {
                        node.setToggle(m_Toggle);
                    }
                } // end while (enumeration.hasMoreElements())

                // One repaint after the walk shows all toggle changes together.
                m_HostTree.repaint();
                m_Toggle = !m_Toggle;
            }
        } // end actionPerformed
    } // end class NodeAnimator implements ActionListener

    /**
     * HostPing class - action listener used to ping each host when
     * the timer expires.  Timer delay set to same values as broadcast
     * time.
     */
    private class HostPing
        implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            QMSTreeNode root = (QMSTreeNode) m_HostTree.getModel().getRoot();

            if (root != null)
            {
                Enumeration enumeration = root.depthFirstEnumeration();

                while (enumeration.hasMoreElements())
                {
                    QMSTreeNode node = (QMSTreeNode) enumeration.nextElement();
                    // Only live hosts (type 1) are pinged. The period is the broadcast sleep, read
                    // when the timer was created or last reset in IntervalListener or BrowseListener.
                    if (node.getType() == 1)
                    {
                        // issue COM to facilitate ping of host
                        Host host = (Host) node.getObject();
                        // The host itself is passed as the first argument, the slot where
                        // RefreshAction passes itself to receive response(), with request code 0
                        // and no input object.
                        Com com = new Com(
                            (Host) host, 0, 2,
                            null);
                        host.getCOM().postRequest(com);
                    }
                } // end while (enumeration.hasMoreElements())
            }
        } // end actionPerformed
    } // end class HostPing implements ActionListener


    /**
     * internal class to display context menu
     */
    private static class TreePopupListener
        extends MouseAdapter
    {
        final HBATreeControl control;
        private TreePopupListener(HBATreeControl control)
        {
            this.control = control;
        }

        /**
         * Shows the context popup only when the modifiers equal the button 3 mask exactly, so a
         * right-click with shift or ctrl held does nothing.
         */
        public void mouseReleased(MouseEvent evt)
        {
            if (evt.getModifiers() == InputEvent.BUTTON3_MASK)
            {
                TreePath path = control.m_HostTree.getClosestPathForLocation(evt.getX(), evt.getY());

                // The node nearest the click is selected first, which runs valueChanged and sets
                // the popup actions' enabled state before the menu appears.
                control.m_HostTree.setSelectionPath(path);

                // protect against overlapping screen boundry
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                Dimension popupSize = control.m_TreePopup.getSize();
                int X = evt.getX();
                int Y = evt.getY();

                Point treePoint = control.m_HostTree.getLocationOnScreen();

                // When the popup would run past the right edge it is shifted left by the overflow.
                // For example, with a 1280-pixel screen, the tree at screen x 1000, a click at X
                // 200 and a 150-pixel popup, the right edge would be 1350, so X becomes 200 - 70 =
                // 130 and the edge lands at 1280.
                if (((X + (int) treePoint.getX()) + popupSize.getWidth()) > screenSize.getWidth())
                {
                    X = (int) ( (X) -
                               ( (X + (int) treePoint.getX()) +
                                 popupSize.getWidth() - screenSize.getWidth()));
                }
                // The same correction applies vertically against the screen height.
                if (((Y + (int) treePoint.getY()) + popupSize.getHeight()) >
                    screenSize.getHeight())
                {
                    Y = (int) ( (Y) -
                               ( (Y + (int) treePoint.getY()) +
                                 popupSize.getHeight() - screenSize.getHeight()));
                }

                control.m_TreePopup.show(control.m_HostTree, X, Y);
            }
        }
    } // end TreePopupListener extends MouseAdapter


    /**
     * internal class to enable broadcast ping utility
     */
    private class EnableBroadcastListener
        implements ActionListener
    {
        /**
         * Turning broadcast on starts a new broadcast thread and the ping timer only when the
         * current thread is not alive, then turns pinging on for every connected host; the
         * property is saved as true in either case. Turning it off interrupts a live thread and,
         * if the timer was running, stops it and turns pinging off for the connected hosts.
         */
        public void actionPerformed(ActionEvent evt)
        {
            Host[] hosts = m_Connections.getHostList();
            Host host = null;
            if (m_BroadcastCheckBoxMenuItem.isSelected())
            {
                if (!m_Broadcast.isAlive())
                {
                    // A fresh instance is needed because a thread that has ended cannot be started
                    // again.
                    m_Broadcast = new HostBroadcast();
                    m_Broadcast.start();
                    m_PingTimer.start();
                    // force current and future connections to ping
                    for (int i = 0; i < hosts.length; i++)
                    {
                        host = hosts[i];
                        host.setPing(true);
                    }
                }
                Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY,
                                      HBAConstants.getString("true"));
            } // end if (m_BroadcastCheckBoxMenuItem.isSelected())
            else
            {
                if (m_Broadcast.isAlive())
                {
                    m_Broadcast.interrupt();
                }
                if (m_PingTimer.isRunning())
                {
                    m_PingTimer.stop();
                    // turn pinging off for current connections
                    for (int i = 0; i < hosts.length; i++)
                    {
                        host = hosts[i];
                        host.setPing(false);
                    }
                }
                Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY,
                                      HBAConstants.getString("false"));
            } // end else
        }
    } // end class EnableBroadcastListener implements ActionListener


    /**
     * Internal class to enable automatic connection to discovered hosts.
     */
    private class EnableAutoConnectListener
        implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            // Saves the auto-connect choice; turning it on also clears the host names recorded as
            // deleted by DisconnectAction and SaveHostToFileAction.
            if (m_AutoConnectCheckBoxMenuItem.isSelected())
            {
                Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY,
                                      HBAConstants.getString("true"));
                m_Connections.clearDeletedHostNames();
            }
            else
            {
                Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY,
                                      HBAConstants.getString("false"));
            }
        } // end actionPerformed(ActionEvent)
    } // end class EnableAutoConnectListener


    /**
     * HelpAboutListener class - shows the about dialog.
     */
    private class HelpAboutListener
        implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            // The dialog is modal and disposes itself on close; the OK button closes it through
            // CloseAction.
            JDialog dialog = new JDialog(MainFrame.instance(),
                                         QConstants.getVendorString("about_box_title"),
                                         true);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.getContentPane().setLayout(new java.awt.BorderLayout());
            dialog.getContentPane().add(new WorldInfoTabPanel(), java.awt.BorderLayout.CENTER);

            javax.swing.JButton okButton = new javax.swing.JButton();
            okButton.setAction(new CloseAction(dialog));
            okButton.setText("OK");

            JPanel buttonPanel = new javax.swing.JPanel();
            buttonPanel.setLayout(new java.awt.FlowLayout());
            buttonPanel.add(okButton);
            dialog.getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

            dialog.pack();
            dialog.setResizable(false);
            dialog.setLocationRelativeTo(MainFrame.instance());
            // show on a modal dialog blocks this handler until the dialog is closed.
            dialog.show();
        } // end actionPerformed(ActionEvent)
    } // end class HelpAboutListener

    /**
     * Class LicenseListener
     */
    private class LicenseListener
        implements ActionListener
    {
        /**
         * actionPerformed
         * @param evt ActionEvent
         */
        public void actionPerformed(ActionEvent evt)
        {
            // The license dialog is modal, so the lines after it run once it closes.
            LicenseDialog dlg = new LicenseDialog(MainFrame.instance(),
                                                  HBAConstants.getString("license_title"), true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
            // rebuild the "world" tabs and show them
            m_NodeToTabHash.put(m_Root, createTabPanel(m_Root));
            m_HostTree.setSelectionPath(m_HostTree.getPathForRow(0));
            setTabPanel(m_Root);
        }
    }

    /**
     * ContentsListener action listener for contents menu item.
     */
    private class ContentsListener
        implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            // do not start the help system if unable to properly initialize
            QMSJHelp help = new QMSJHelp();
            if (help.isReady())
            {
                help.displayTopic(HBAConstants.getString("QMSJ_HELP_MAIN"));
            }
        }
    }

    /**
     * Class IntervalListener.
     */
    private class IntervalListener
        implements ActionListener
    {
        /**
         * actionPerformed
         * @param evt ActionEvent
         */
        public void actionPerformed(ActionEvent evt)
        {
            // The dialog receives the current broadcast instance and may change its sleep; the
            // ping timer is then given that sleep so pings follow the new interval from the next
            // firing.
            BroadcastIntervalDialog dlg = new BroadcastIntervalDialog(MainFrame.instance(),
                (String) HBAConstants.getString("Broadcast_Interval_Title"),
                true, m_Broadcast);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
            // update live host ping delay
            m_PingTimer.setDelay(m_Broadcast.getBroadcastSleep());
        }
    }

    /**
     * class BrowseListener
     */
    private class BrowseListener
        implements ActionListener
    {
        /**
         * actionPerformed
         *
         * @param evt ActionEvent
         */
        public void actionPerformed(ActionEvent evt)
        {
            // After the modal browser location dialog closes, the ping delay is copied from the
            // broadcast sleep again, the same resync IntervalListener performs.
            BrowserLocationDialog dlg = new BrowserLocationDialog(MainFrame.instance(),
                (String) HBAConstants.getString("browser_location"), true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
            // update live host ping delay
            m_PingTimer.setDelay(m_Broadcast.getBroadcastSleep());
        }
    }

    /**
     * Class ConnectRunnable implements Runnable.
     */
    private class ConnectRunnable
        implements Runnable
    {
        HBAConnectionDialog m_HbaConnect = null;

        /**
         * constructor
         * @param hbaConnect
         */
        public ConnectRunnable(HBAConnectionDialog hbaConnect)
        {
            m_HbaConnect = hbaConnect;
        }

        /**
         * run()
         */
        public void run()
        {
            // The constructor queues this with invokeLater, so these 500 ms sleeps run on the
            // event dispatch thread until the main frame is visible and the splash window is
            // hidden. An exception during sleep is ignored and the loop continues.
            m_HbaConnect.setLocationRelativeTo(MainFrame.instance());
            while (!MainFrame.instance().isVisible() || SplashWindow.instance().isVisible())
            {
                try
                {
                    Thread.sleep(500);
                }
                catch (Exception ex)
                {
                }
            }
            // pack/size the connection dialog a little differently
            m_HbaConnect.pack();
            m_HbaConnect.setVisible(true);
            m_HbaConnect.toFront();
        }
    }

    /**
     * AddHostRunnable class - enqueue add host to tree request.
     */
    private class AddHostRunnable
        implements Runnable
    {

        private QMSTreeNode m_HostNode = null;

        /**
         * constructor - we want to queue up add host nodes in an orderly
         * fashion to keep host nodes sorted alphabetically.
         *
         * @param hostNode host node to be added
         */
        public AddHostRunnable(QMSTreeNode hostNode)
        {
            m_HostNode = hostNode;
        }

        /**
         * run() - must be run from swing event thread.
         */
        public void run()
        {

            Trace.traceAt(400, "in AddHostRunnable.run");
            // Host nodes are kept in label order under the root. The new node goes before the
            // first child whose label is equal or greater, or after the last child if none is. For
            // example, with children "Host a" and "Host c", a new "Host b" passes "Host a", stops
            // at "Host c" and is inserted at index 1.
            if (m_HostNode != null)
            {
                DefaultMutableTreeNode root =
                    (DefaultMutableTreeNode) m_HostTreeModel.getRoot();

                int iIndex = 0;
                QMSTreeNode hostNode = null;

                for (int i = 0; i < root.getChildCount(); i++)
                {
                    hostNode = (QMSTreeNode) root.getChildAt(i);
                    String hostName = hostNode.toString();
                    String newHostName = m_HostNode.toString();

                    if (newHostName.compareTo(hostName) <= 0)
                    {
                        iIndex = i;
                        break;
                    }
                    iIndex++;
                }

                // turn live host pinging on
                if (m_PingTimer.isRunning())
                {
                    ((Host) m_HostNode.getObject()).setPing(true);
                }
                m_HostTreeModel.insertNodeInto(m_HostNode, root, iIndex);

                TreePath path = new TreePath(m_HostNode.getPath());

                // Selecting the new path runs valueChanged, which also shows the node's tabs; the
                // explicit setTabPanel below covers the case where the selection did not change.
                m_HostTree.setSelectionPath(path);
                m_HostTree.scrollPathToVisible(path);
                m_HostTree.expandPath(path);
                setTabPanel(m_HostNode);
            }
            else
            {
                Trace.warn("Trying to add an Invalid Host Tree Node!");
            }
            Trace.traceAt(400, "out AddHostRunnable.run");
        }
    } // end class AddHostRunnable implements Runnable

    /**
     * TreePersistAction - opens the persistent configuration editor for a host.
     */
    private static class TreePersistAction
        extends AbstractAction
    {
        Component m_Comp;
        Vector m_AdapterList;
        final HBATreeControl control;

        public TreePersistAction(HBATreeControl control)
        {
            super((String) HBAConstants.getString("Persistent"));
            this.control = control;
            m_Comp = null;
            m_AdapterList = null;
            m_Comp = MainFrame.instance();
        }

        /**
         * performAction - reads the adapter WWN list of the host and opens the editor.
         *
         * @param host Host
         */
        public void performAction(Host host)
        {
            // Posts request 11 and waits with a 5000L bound; a null result, a missing WWN list or
            // a list with no entries shows No_Persistent_Adapter and skips the editor. Each WWN is
            // added once, as the Adapter string, the adapter number, the KEY string and the WWN
            // text.
            WWNList wwnList = null;
            Vector wwnListVector = new Vector();
            boolean bError = false;
            Com com = new Com(null, 11, 2, null, 0);

            com = host.getCOM().postRequestAndWait(com, 5000L);
            if (com != null)
            {
                wwnList = (WWNList) com.getOutputObject();
                WWNList tempWWNList = wwnList;
                if (tempWWNList != null)
                {
                    // add each adapter WWN only once
                    for (WWNEntry tempWWNEntry = tempWWNList.value; tempWWNEntry != null;
                         tempWWNEntry = tempWWNEntry.next)
                    {
                        boolean bFound = false;
                        // A WWN counts as a duplicate when its text appears anywhere in an entry
                        // already kept, so two entries with the same WWN under different adapter
                        // numbers produce one line.
                        for (int i = 0; i < wwnListVector.size(); i++)
                        {
                            String entryString = (String) wwnListVector.elementAt(i);
                            String newEntryWWN = FibreAdapter.getWWNString(tempWWNEntry.acWWN);
                            if (entryString.indexOf(newEntryWWN) != -1)
                            {
                                bFound = true;
                                break;
                            }
                        }
                        if (!bFound)
                        {
                            wwnListVector.add((String) HBAConstants.getString("Adapter") +
                                              tempWWNEntry.iNumber +
                                              HBAConstants.getString("KEY") +
                                              FibreAdapter.getWWNString(tempWWNEntry.acWWN));
                        }
                    }
                    if (wwnListVector.size() == 0)
                    {
                        JOptionPane.showMessageDialog(m_Comp,
                            (String) HBAConstants.getString("No_Persistent_Adapter"),
                            (String) HBAConstants.getString("No_Configuration"),
                            JOptionPane.INFORMATION_MESSAGE);
                        bError = true;
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(m_Comp,
                        (String) HBAConstants.getString("No_Persistent_Adapter"),
                        (String) HBAConstants.getString("No_Configuration"),
                        JOptionPane.INFORMATION_MESSAGE);
                    bError = true;
                }
            }
            else
            {
                JOptionPane.showMessageDialog(m_Comp,
                    (String) HBAConstants.getString("No_Persistent_Adapter"),
                    (String) HBAConstants.getString("No_Configuration"),
                    JOptionPane.INFORMATION_MESSAGE);
                bError = true;
            }

            if (!bError)
            {
                // The editor opens only when at least one WWN entry was collected and is titled
                // with the host name.
                PersistentConfigurationEditorDialog dlg = new PersistentConfigurationEditorDialog(
                    MainFrame.instance(),
                    (String) HBAConstants.getString("Host_") + host.getHostName() +
                    HBAConstants.getString("_Fibre_Persistent"),
                    true, host, wwnListVector);
                dlg.setLocationRelativeTo(m_Comp);
                dlg.setVisible(true);
            }
        }

        /**
         * actionPerformed
         *
         * @param e ActionEvent
         */
        public void actionPerformed(ActionEvent e)
        {
            // Runs only for a host-type node found by getHostForComponent, which in practice means
            // a live host; otherwise the action does nothing.
            QMSTreeNode node = control.getSelectedNode();
            Host host = null;

            node = control.getHostForComponent(node);
            if (node != null &&
                (node.getType() == 1 ||
                 node.getType() == 8))
            {
                host = (Host) node.getObject();
                m_AdapterList = host.getRealAdapterList();
                performAction(host);
            }
        }
    }

    /**
     * Class AdapterTreePersistAction extends AdapterPersistAction.
     */
    private static class AdapterTreePersistAction extends AdapterPersistAction
    {
        Vector m_AdapterList;
        final HBATreeControl control;

        /**
         * Implicit constructor for AdapterTreePersistAction .
         */
        public AdapterTreePersistAction(HBATreeControl control)
        {
            super(MainFrame.instance());
            this.control = control;

            m_AdapterList = null;
        }

        /**
         * actionPerformed
         *
         * @param e ActionEvent
         */
        public void actionPerformed(ActionEvent e)
        {
            // Resolves the selection to its live host, keeps the host's real adapter list, and
            // hands the host to the performAction inherited from AdapterPersistAction. A selection
            // with no live host does nothing and shows no message.
            QMSTreeNode node = control.getSelectedNode();
            Host host = null;

            node = control.getHostForComponent(node);
            if (node != null &&
                (node.getType() == 1 ||
                 node.getType() == 8))
            {
                host = (Host) node.getObject();
                m_AdapterList = host.getRealAdapterList();
                performAction(host);
            }
        }
    }

    /**
     * Class DeviceTreePersistAction extends DevicePersistAction {
     */
    private static class DeviceTreePersistAction extends DevicePersistAction
    {
        Vector m_AdapterList;
        final HBATreeControl control;

        /**
         * Implicit constructor for DeviceTreePersistAction .
         */
        public DeviceTreePersistAction(HBATreeControl control)
        {
            super(MainFrame.instance());
            this.control = control;

            m_AdapterList = null;
        }

        /**
         * actionPerformed
         *
         * @param e ActionEvent
         */
        public void actionPerformed(ActionEvent e)
        {
            // Same host resolution as the adapter variant, then hands the host to the
            // performAction inherited from DevicePersistAction.
            QMSTreeNode node = control.getSelectedNode();
            Host host = null;

            node = control.getHostForComponent(node);

            if (node != null &&
                (node.getType() == 1 ||
                 node.getType() == 8))
            {
                host = (Host) node.getObject();
                m_AdapterList = host.getRealAdapterList();
                performAction(host);
            }
        }
    }

    /**
     * Class PolicyListener implements ActionListener
     */
    private class PolicyListener
        implements ActionListener
    {
        /**
         * actionPerformed
         *
         * @param evt ActionEvent
         */
        public void actionPerformed(ActionEvent evt)
        {
            // Opens the policy set dialog as a modal dialog centered on the main frame.
            FibreOptionsConfigurationDialog focd = new FibreOptionsConfigurationDialog(
                MainFrame.instance(),
                (String) HBAConstants.getString("Policy_Set"), true);
            focd.setLocationRelativeTo(MainFrame.instance());
            focd.show();
        }
    }


    /**
     * class PollingAction extends AbstractAction
     */
    private static class PollingAction
        extends AbstractAction
    {
        final HBATreeControl control;
        public PollingAction(HBATreeControl control)
        {
            super((String) HBAConstants.getString("Polling_"));
            this.control = control;
        }

        public void actionPerformed(ActionEvent evt)
        {
            // Resolves the selection to its live host and opens the polling dialog for it; with no
            // live host, nothing happens and no message is shown.
            QMSTreeNode node = control.getSelectedNode();
            node = control.getHostForComponent(node);
            if (node != null)
            {
                Host host = (Host) node.getObject();
                PollingDialog pollD = new PollingDialog(MainFrame.instance(), host);
                pollD.setLocationRelativeTo(MainFrame.instance());
                pollD.show();
            }

        }
    }


    /**
     * inner class implements AbstractAction
     */
    public class CloseAction
        extends AbstractAction
    {
        private JDialog m_Dialog;

        public CloseAction(JDialog dialog)
        {
            m_Dialog = dialog;
        }

        /**
         * Hides the dialog and then disposes it, which ends the modal show call in
         * HelpAboutListener.
         */
        public void actionPerformed(ActionEvent evt)
        {
            m_Dialog.setVisible(false);
            m_Dialog.dispose();
        }
    }

    /**
     * class PathMenuAction extends AbstractAction
     */
    private static class PathMenuAction
        extends AbstractAction
    {
        final HBATreeControl control;
        public PathMenuAction(HBATreeControl control)
        {
            super((String) HBAConstants.getString("current_path_"));
            this.control = control;
        }

        public void actionPerformed(ActionEvent evt)
        {
            // The failover dialog is centered on the screen and clamped to the top-left corner
            // when larger than the screen; for example a 1200-pixel dialog on a 1024-pixel screen
            // gives x = (1024 - 1200) / 2 = -88, which becomes 0.
            QMSTreeNode node = control.getSelectedNode();
            Host host = null;

            node = control.getHostForComponent(node);

            if (node != null &&
                (node.getType() == 1 ||
                 node.getType() == 8))
            {
                host = (Host) node.getObject();
                FailoverDialog failDialog = new FailoverDialog(host);
                Dimension frame = failDialog.getSize();
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                // center the dialog on the screen, but keep it on screen
                int x = (screen.width - frame.width) / 2;
                int y = (screen.height - frame.height) / 2;
                if (x < 0)
                {
                    x = 0;
                }
                if (y < 0)
                {
                    y = 0;
                }
                failDialog.setLocation(x, y);
                // The main frame is repainted before the failover dialog is shown.
                MainFrame.instance().repaint();
                failDialog.show();
            }
        }
    }

    /**
     * class ExitListener
     */
    private class ExitListener
        implements ActionListener
    {
        /**
         * actionPerformed
         * @param evt ActionEvent
         */
        public void actionPerformed(ActionEvent evt)
        {
            // Requests shutdown directly; unlike this class's own actionPerformed, it does not
            // first detach the connection and status listeners.
            MainFrame.instance().requestShutdown();
        }
    } // end class ExitListener implements ActionListener
}
