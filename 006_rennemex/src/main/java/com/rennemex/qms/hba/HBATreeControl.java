/*
 * Builds and runs the host tree view of the management GUI. One instance, made by instance(),
 * creates the menu bar, tool bar, status panel and a JTree whose nodes mirror each connected host
 * with its adapters, ports, devices and LUNs. hostConnected builds a host's subtree and hands its
 * insertion to the event thread, and hostDisconnected removes it again and clears the lookup
 * tables. Two Hashtables map nodes to model objects and back, and a third caches one tab pane per
 * node, which valueChanged and setTabPanel use to fill the split pane's right side and to enable
 * actions. Nested action classes find the host, adapter or device by climbing from the selected
 * node, then open a dialog or post a Com request.
 */
package com.rennemex.qms.hba;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.ui.CollectAction;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.DiagAction;
import com.rennemex.qms.hba.ui.FCManagerApplicationUpdate;
import com.rennemex.qms.hba.ui.HBAConnectionDialog;
import com.rennemex.qms.hba.ui.LoadHostFileAction;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.SANAgentUpdateWizardDialog;
import com.rennemex.qms.hba.ui.SANDriverUpdateWizardDialog;
import com.rennemex.qms.hba.ui.SANNVRAMFileWizardDialog;
import com.rennemex.qms.hba.ui.SANNVRAMWizardDialog;
import com.rennemex.qms.hba.ui.SANOptionROMWizardDialog;
import com.rennemex.qms.hba.ui.SANiiDMAWizardDialog;
import com.rennemex.qms.hba.ui.StatsAction;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.ui.Event_HBAPanel;
import com.rennemex.ui.ExpandingPanels;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.actions.Collapse_AllAction;
import com.rennemex.qms.iscsi.ui.ConnectAction;
import com.rennemex.ui.actions.EventAction;
import com.rennemex.ui.actions.Event_HBAAction;
import com.rennemex.ui.actions.Expand_AllAction;
import com.rennemex.ui.actions.OptionsAction;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import com.rennemex.Application;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ui.WorldTabs;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Event_HBAFilter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.BorderLayout;
import java.awt.Toolkit;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.ui.EmailSettingsDialog;
import com.rennemex.qms.hba.ui.LicenseDialog;
import com.rennemex.ui.ChooseApplicationUpdateDialog;
import java.util.Enumeration;
import javax.swing.KeyStroke;
import com.rennemex.QConstants;
import com.rennemex.qms.hba.ui.QMSTreeCellRenderer;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.tree.TreeSelectionModel;
import com.rennemex.qms.hba.ui.DriverVersionCheckSchedulableItem;
import com.rennemex.qms.hba.ui.FibreConfigurationDialog;
import com.rennemex.qms.hba.ui.LinuxDriverVersionCheckSchedulableItem;
import com.rennemex.qms.hba.ui.SolarisDriverVersionCheckSchedulableItem;
import com.rennemex.qms.hba.ui.TreeNodeSort;
import java.util.Arrays;
import com.rennemex.qms.hba.ui.AdapterTabs;
import com.rennemex.qms.hba.ui.DeviceTabs;
import com.rennemex.qms.hba.ui.HostTabs;
import com.rennemex.qms.hba.ui.LUNTabs;
import com.rennemex.qms.hba.ui.MultiAdapterTabs;
import com.rennemex.qms.hba.ui.PortTabs;
import com.rennemex.qms.hba.ui.menlo.MenloTabs;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeSelectionEvent;
import com.rennemex.util.Options;
import com.rennemex.qms.hba.ui.ApplicationCheckSchedulableItem;
import com.rennemex.qms.hba.ui.V1FibreConfigurationDialog;
import com.rennemex.ui.tools.WebUpdatesPatchInfo;
import com.rennemex.util.Event_HBAFilterSource;
import java.awt.Component;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.ui.ConfigWizardDialog;
import com.rennemex.qms.hba.ui.DeviceReplacementDialog;
import com.rennemex.qms.hba.ui.LUNMaskingWizardDialog;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.qms.hba.ui.SchedulableDialog;
import com.rennemex.qms.hba.report.ReportableDialog;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.ui.FOWizardDialog;
import javax.swing.tree.TreeNode;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.TargetBeaconRequest;
import com.rennemex.ui.ExtensionFilter;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import com.rennemex.qms.hba.ui.BroadcastIntervalDialog;
import com.rennemex.qms.hba.ui.BrowserLocationDialog;
import com.rennemex.qms.hba.ui.WorldInfoTabPanel;
import com.rennemex.ui.WebUpdateSelectionFrame;
import com.rennemex.util.QMSJHelp;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.net.URL;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.border.LineBorder;
import com.rennemex.qms.hba.ui.AdapterPersistAction;
import com.rennemex.qms.hba.ui.CompareHostDialog;
import com.rennemex.qms.hba.ui.ConfirmWizardDialog;
import com.rennemex.qms.hba.ui.DevicePersistAction;
import com.rennemex.qms.hba.ui.FibreOptionsConfigurationDialog;
import com.rennemex.qms.hba.ui.PollingDialog;
import com.rennemex.qms.hba.ui.failover.FailoverDialog;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node type codes drive nearly every branch: 0 root, 1 host, 2 adapter, 3 port, 4 to 7 device
 * kinds, 8 LUN and 9 Menlo. A proto (offline) host adds 9 to the host to LUN codes, so 10 is an
 * offline host, 12 an offline port and 17 an offline LUN, and an offline Menlo node becomes 18.
 * Type 20 marks the dummy node used for a multi-adapter selection.
 */
public class HBATreeControl implements TreeControl, TreeSelectionListener, 
                                       ConnectionListener, StatusListener, 
                                       ActionListener, CommandInterpreter, UpdateBeacon,
                                       UpdatedFeatures, WebUpdatable
{
    ///////////////////////////////////////////////////
    //
    // SAN Update Wizard Actions
    //
    ///////////////////////////////////////////////////
    private static class SANOptionROMUpdateWizardAction extends AbstractAction
    {
        private final HBATreeControl owner;
        
        /**
         * The action's name and tool tip come from two HBAConstants keys that differ only in case.
         * The constructor leaves the action enabled, and valueChanged keeps it enabled for any
         * selection.
         */
        public SANOptionROMUpdateWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_optionrom_update_wizard"));
            owner = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("SAN_OptionROM_Update_Wizard"));
        }
        
        /**
         * Needs no tree selection. It opens the option ROM wizard centred on the main frame and
         * repaints the frame once show() returns.
         */
        public void actionPerformed(ActionEvent e)
        {
            final SANOptionROMWizardDialog dlg =
                new SANOptionROMWizardDialog(MainFrame.instance(),
                                             HBAConstants.getString(
                                                 "SAN_OptionROM_Update_Wizard_Title"),
                                              true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();

        }
    }

    private static class SANDriverUpdateWizardAction extends AbstractAction
    {
        private final HBATreeControl owner;
        
        /**
         * Label and tool tip come from resource keys, so the menu text follows the loaded resource
         * bundle.
         */
        public SANDriverUpdateWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_driver_update_wizard"));
            owner = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("SAN_Driver_Update_Wizard"));
        }
        
        /**
         * Opens the driver update wizard with a resource title, centred on the main frame, and
         * repaints the frame when show() returns.
         */
        public void actionPerformed(ActionEvent e)
        {
            final SANDriverUpdateWizardDialog dlg =
                new SANDriverUpdateWizardDialog(MainFrame.instance(),
                                             HBAConstants.getString(
                                                 "SAN_Driver_Update_Wizard_Title"),
                                              true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();

        }
    }

    private static class SANAgentUpdateWizardAction extends AbstractAction
    {
        private final HBATreeControl owner;
        
        /**
         * Same pattern as the other SAN update actions: the resource label is the menu text and
         * the second key is the tool tip.
         */
        public SANAgentUpdateWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_agent_update_wizard"));
            owner = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("SAN_Agent_Update_Wizard"));
        }
        
        /**
         * Opens the agent update wizard centred on the main frame and needs no selection. The
         * repaint redraws the frame once the dialog has closed.
         */
        public void actionPerformed(ActionEvent e)
        {
            final SANAgentUpdateWizardDialog dlg =
                new SANAgentUpdateWizardDialog(MainFrame.instance(),
                                             HBAConstants.getString(
                                                 "SAN_Agent_Update_Wizard_Title"),
                                              true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();

        }
    }

    private static class SANNVRAMWizardAction extends AbstractAction
    {
        private final HBATreeControl owner;
        
        /**
         * One resource key serves as both the menu text and the tool tip.
         */
        public SANNVRAMWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_nvram_update_wizard"));
            owner = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("san_nvram_update_wizard"));
        }
        
        /**
         * Unlike the update wizards, the title comes from the NVRAM_Settings_Wizard key rather
         * than a "_Title" key.
         */
        public void actionPerformed(ActionEvent e)
        {
            final SANNVRAMWizardDialog dlg =
                new SANNVRAMWizardDialog(MainFrame.instance(),
                                             HBAConstants.getString("NVRAM_Settings_Wizard"),
                                              true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();
        }
    }

    private static class SANNVRAMFileWizardAction extends AbstractAction
    {
        private final HBATreeControl owner;
        
        /**
         * Label and tool tip share one key, as for the NVRAM settings action.
         */
        public SANNVRAMFileWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_nvram_file_update_wizard"));
            owner = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("san_nvram_file_update_wizard"));
        }
        
        /**
         * Opens the NVRAM file wizard with the NVRAM_Settings_File_Wizard title, centred on the
         * main frame.
         */
        public void actionPerformed(ActionEvent e)
        {
            final SANNVRAMFileWizardDialog dlg =
                new SANNVRAMFileWizardDialog(MainFrame.instance(),
                                             HBAConstants.getString("NVRAM_Settings_File_Wizard"),
                                              true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();
        }
    }

    private static class SANiiDMAWizardAction extends AbstractAction
    {
        private final HBATreeControl owner;
        
        /**
         * The tool tip and the label use the same iiDMA resource key.
         */
        public SANiiDMAWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_iidma_update_wizard"));
            owner = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("san_iidma_update_wizard"));
        }
        
        /**
         * The dialog title here is a fixed English string rather than a resource lookup, so it is
         * not localized.
         */
        public void actionPerformed(ActionEvent e)
        {
            final SANiiDMAWizardDialog dlg =
                new SANiiDMAWizardDialog(MainFrame.instance(),
                                             "iiDMA Settings Wizard",
                                              true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();
        }
    }

    ///////////////////////////////////////////////////
    //
    // Constants
    //
    ///////////////////////////////////////////////////
    private static final int DELAY = 2000;				 // animation delay.
    private static final int MIN_SCREEN_WIDTH = 800;     // Minimum screen area width
    private static final int MIN_SCREEN_HEIGHT = 600;    // Minimum screen area height
    private static final int MIN_COLOR_DEPTH = 8;        // Minimum number of bits
    
    ///////////////////////////////////////////////////
    //
    // Member variables
    //
    ///////////////////////////////////////////////////
    private JMenuBar m_MenuBar = null;
    private JToolBar m_ToolBar = null;
    /**
     * Shown in the split pane's left tab set. Every selection change on it arrives in
     * valueChanged, which enables actions and swaps the right-hand panel.
     */
    private JTree m_HostTree = null;
    private JPanel m_StatusPanel = null;
    private JLabel m_StatusBar = null;
    private JSplitPane m_SplitPane = null;
    /**
     * The type 0 root, labelled with the SAN resource, whose object is null. Host nodes are its
     * direct children and are kept in sort order by AddHostRunnable and the sort actions.
     */
    private QMSTreeNode m_Root = null;
    /**
     * Created lazily by valueChanged as a type 20 node with no label or object. setTabPanel
     * rebuilds its pane every time because the pane's content depends on the current
     * multi-selection.
     */
    private QMSTreeNode m_MultiAdapter = null;
    /**
     * Every insertion and removal goes through this model so the tree is notified; the sort and
     * disconnect code call insertNodeInto and removeNodeFromParent on it.
     */
    private DefaultTreeModel m_HostTreeModel = null;
    public static Dimension DEFAULT_SIZE = new Dimension(450, 300);
    /**
     * Maps every tree node to its Host, Adapter, Device or LUN. Adapter, port and Menlo nodes can
     * all map to Adapter objects, so one Adapter may be the value of several keys.
     */
    private Hashtable m_NodeToObjectHash = null;
    /**
     * Reverse lookup from model object to node. Only the first adapter of each serial-number group
     * is mapped, to its adapter node; port and Menlo nodes are never put here.
     */
    private Hashtable m_ObjectToNodeHash = null;
    /**
     * Caches the tab pane built for each node, so reselecting a node shows the same pane with its
     * tab choice intact. hostDisconnected removes only the host node's own entry.
     */
    private Hashtable m_NodeToTabHash = null;
    /**
     * Filled by preserveSelectedPath just before a host is removed and read by restoreSelectedPath
     * when a host of the same name is added again; it holds the selected TreePath keyed by the old
     * Host object.
     */
    private Hashtable m_RefreshObjectToPathHash = null;
    /**
     * The tab pane that was showing for the saved path; restoreSelectedPath copies its selected
     * tab indices into the newly built pane.
     */
    private Hashtable m_RefreshObjectToTabHash = null;
    /**
     * The row of the saved path, stored as an Integer; restoreSelectedPath removes it along with
     * the other two entries.
     */
    private Hashtable m_RefreshObjectToRowHash = null;

    /**
     * Created in the constructor and passed to the connection dialog. createMenuBar starts it when
     * broadcasting is enabled, and its sleep time sets the ping timer delay.
     */
    private HostBroadcast m_Broadcast = null;

    private CollectAction m_CollectAction = null;
    private Event_HBAAction m_EventHBAAction = null;
    private Expand_AllAction m_ExpandAllAction = null;
    private Collapse_AllAction m_CollapseAllAction = null;
    private DiagAction m_DiagAction = null;
    private StatsAction m_StatsAction = null;
    private ConnectAction m_ConnectAction = null;
    private CompareHostAction m_CompareHostAction = null;
    private EventAction m_EventAction = null;
    private ConfigureAction m_ConfigureAction = null;
    private ConfigureWizardAction m_ConfigureWizardAction = null;
    private LUNMaskingWizardAction m_LUNMaskingWizardAction = null;
    private FOWizardAction m_FOWizardAction = null;
    private SANOptionROMUpdateWizardAction m_SANOptionROMWizardAction = null;
    private SANDriverUpdateWizardAction m_SANDriverUpdateWizardAction = null;
    private SANAgentUpdateWizardAction m_SANAgentUpdateWizardAction = null;
    private DeviceReplacementWizardAction m_DevRepWizardAction = null;
    private SANNVRAMWizardAction m_SanNVRAMWizardAction = null;
    private SANNVRAMFileWizardAction m_SanNVRAMFileWizardAction = null;
    private SANiiDMAWizardAction m_SaniiDMAWizardAction = null;
    private ScheduleAction m_ScheduleAction = null;
    private ReportAction m_ReportAction = null;
    private RefreshAction m_RefreshAction = null;
    private DisconnectAction m_DisconnectAction = null;

    /**
     * Holds the enable and disable items. valueChanged rebinds them to the all-devices actions for
     * a port or to the single-device actions for a device, and disables the submenu otherwise.
     */
    private JMenu m_DiagnosticsMenu = new JMenu(HBAConstants.getString("device_diagnostics"));

    private DisconnectAllAction m_DisconnectAllAction = null;
    private DisableAllAction m_DisableAllAction = null;
    private EnableAllAction m_EnableAllAction = null;
    private DisableAction m_DisableAction = null;
    private EnableAction m_EnableAction = null;
    private FlashingAction m_FlashingAction = null;

    private OpenGroupAction m_OpenGroupAction = null;
    private JMenu m_SaveMenu = null;
    private JMenu m_SortMenu = null;
    private SaveGroupAction m_SaveGroupAction = null;

    private LoadHostFileAction m_LoadHostFileAction = null;

    private OptionsAction m_OptionsAction = null;
    private PathMenuAction m_PathMenuAction = null;

    private SaveHostToFileAction m_SaveHostMenuAction = null;
    private SaveHostToTextFileAction m_SaveTextHostMenuAction = null;
    private HostSortNameAction m_HostSortNameMenuAction = null;
    private HostSortTypeAction m_HostSortTypeMenuAction = null;
    private AdapterTreePersistAction m_AdapterTreePersistAction = null;
    private DeviceTreePersistAction m_DeviceTreePersistAction = null;

    private JMenu m_DisconnectMenu = null;

    /**
     * Popup item whose action valueChanged switches between the adapter persistence action and the
     * device persistence action, relabelling it each time.
     */
    private JMenuItem TreeMenuItem      = new JMenuItem(HBAConstants.getString("AdapterPersistent"));
    /**
     * Shared item: valueChanged points it at m_EnableAllAction for a port or at m_EnableAction for
     * a device, changing its text to match.
     */
    private JMenuItem EnableMenuItem    = new JMenuItem(HBAConstants.getString("Enable_All_Devices"));
    private JMenuItem DisableMenuItem   = new JMenuItem(HBAConstants.getString("Disable_All_Devices"));

    /**
     * FlashingAction reads its selected state to send control 1 or 0. valueChanged sets the state
     * from the selected adapter's or device's isBeaconFlashing.
     */
    private JCheckBoxMenuItem m_FlashingJCheckBoxMenuItem = new JCheckBoxMenuItem(HBAConstants.getString("Start_Flashing"));

    /**
     * Opens EmailSettingsDialog through EmailMailSettingsListener, which createMenuBar attaches.
     */
    private JMenuItem EmailSettingsMenuItem = new JMenuItem(HBAConstants.getString("Email_Settings_Menuitem"));

    /**
     * Tree context menu, assembled in the constructor and shown by TreePopupListener at the
     * clicked point.
     */
    private JPopupMenu m_TreePopup = new JPopupMenu();
    /**
     * Fires every DELAY milliseconds (2000) on the Swing thread. NodeAnimator flips the toggle of
     * nodes with alarms or beacons, so they blink. It is started at the end of the constructor and
     * stopped in shutdown.
     */
    private Timer m_BlinkTimer = new Timer(DELAY, new NodeAnimator());
    /**
     * Static so nested static actions can pause it while a configuration dialog is open. It stays
     * null until createMenuBar runs during construction and is never started when broadcasting is
     * disabled.
     */
    public static Timer m_PingTimer = null;

    /**
     * Built during field initialization with this; the action only stores the reference, so it is
     * safe before the constructor body runs.
     */
    private PollingAction m_PollingAction = new PollingAction(this);

    /**
     * Set by startAlarmServer. actionPerformed checks it for null before removing this control as
     * a status listener.
     */
    AlarmServer m_Server = null;

    /**
     * Singleton shared with the group and command-line code. The constructor registers this
     * control with it so hostConnected and hostDisconnected are called.
     */
    private ConnectionManager m_Connections = ConnectionManager.instance();

    /**
     * Set from the shortcut property in createMenuBar; every setAccelerator call there depends on
     * it, while mnemonics are always set.
     */
    private boolean m_bShowAccelerator = false;
    /**
     * Set when the command line names a group file or a host; updateTarget then does not open the
     * connect dialog on its own.
     */
    private boolean m_bCommandlineSpecified = false;
    /**
     * Makes updateTarget open the connect dialog at most once per run.
     */
    private boolean m_bDisplayedOnce = false;
    
    /**
     * Created on the first call to instance() and returned by every later call.
     */
    private static HBATreeControl m_instance = null;
    
    ConfigWizardUtilities utilities;
    
    /**
     * Set by createToolBar. createTree binds the Home key to this button's action, so the tool bar
     * must be built before the tree.
     */
    JButton m_ConnectButton = null;
    JMenuItem m_ConnectMenuItem = null;
    
    /**
     * Lookup from subsystem device and vendor IDs to adapter descriptions, used for tool tips,
     * FCoE and Fibre Lite checks, and multi-selection rules.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
    /**
     * Last host whose adapters needed a configuration check in hostConnected. The deferred
     * FibreConfigurationDialog reads it, and so do setTabPanel and the device replacement action.
     */
    private Host m_Host = null;
    /**
     * Adapter list paired with m_Host; the validate-configuration runnable reads the field when it
     * runs, not a copy.
     */
    private Vector m_AdapterList = null;
    
    /**
     * Connection dialog built once in the constructor and used by the connect action and by
     * ConnectRunnable; shutdown hides it.
     */
    HBAConnectionDialog hbaConnect = null;
    
    /**
     * Update helper that checkForUpdates, getPatchInfo, downloadPatch and update(String) forward
     * to.
     */
    FCManagerApplicationUpdate m_Update = FCManagerApplicationUpdate.getInstance();
    
    /**
     * View-menu checkbox whose state m_ViewToolBar_actionPerformed writes to the display-toolbar
     * property.
     */
    JCheckBoxMenuItem m_ViewToolBar = new JCheckBoxMenuItem();
    
    /**
     * Kept as fields so valueChanged can enable them for a host or adapter selection. diagButton
     * stays null when diagnostics are disabled, and each later use checks the same diagnostics
     * property first.
     */
    JButton diagButton     = null;
    JButton statsButton    = null;
    JButton collectButton  = null;
    
    /**
     * Both panels exist only when the event panel property is true; valueChanged updates the
     * panel's pre-filter only when it is non-null.
     */
    Event_HBAPanel m_EventPanel = null;
    ExpandingPanels m_ExpandPanel = null;
    
    /**
     * Builds an event filter from the current selection. It is shared by the alarm action and the
     * event panel, and reading it acknowledges alarms on the selected adapters.
     */
    FilterSource m_FilterSource = new FilterSource();
  
	/**
	 * Builds everything in a fixed order. The actions come first because the tool bar, menu bar
	 * and popup reuse them, then the tool bar, menu bar, tree and status bar. It ends the process
	 * when the screen is below 800x600 or the colour depth below 8 bits, and finishes by applying
	 * the startup command line.
	 */
	private HBATreeControl() {
		// Registered first so that hosts created from the command line at the end of the
		// constructor reach hostConnected.
		m_Connections.addConnectionListener(this);

		Toolkit toolkit      = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
    // Bits per pixel of the default colour model, for example 8 for a 256-colour display or 24 and
    // 32 for true colour.
    int iColors = toolkit.getColorModel().getPixelSize();
    
    // refuse to run below 800x600 or with fewer than 8 bits of color
    if(screenSize.width < 800 || screenSize.height < 600)
    {
      // The error dialog is shown before exit so the user sees why; exit status 1 means the screen
      // is too small.
      JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("invalid_screen_res"), 
                                    HBAConstants.getString("system_reqs"), 
                                    JOptionPane.ERROR_MESSAGE);
      // Ends the whole JVM during construction, so instance() never returns for an unsupported
      // display.
      System.exit(1);
    }
    
    // Exit status 2 distinguishes a too-low colour depth from a too-small screen.
    if(iColors < 8)
    {
      JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("invalid_color_depth"), 
                                    HBAConstants.getString("system_reqs"), 
                                    JOptionPane.ERROR_MESSAGE);
      System.exit(2);
    }
    
	  try
	  {
	    // Set before any Swing component of this control is built, so all of them use the
	    // cross-platform look. A failure is only logged and startup goes on.
	    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	  }
	  catch(Exception e){ Trace.warn("Unable to setup look and feel manager, exiting!");}

		// Created before the connection dialog, which receives it, and before createMenuBar, which
		// may start it.
		m_Broadcast				   = new HostBroadcast();

		// The tables are created before createTree and before any host can connect, because both
		// write to them.
		m_NodeToObjectHash         = new Hashtable<Object,Object>();
		m_ObjectToNodeHash         = new Hashtable<Object,Object>();
		m_NodeToTabHash            = new Hashtable<Object,Object>();
		m_RefreshObjectToPathHash  = new Hashtable<Object,Object>();
		m_RefreshObjectToTabHash   = new Hashtable<Object,Object>();
		m_RefreshObjectToRowHash   = new Hashtable<Object,Object>();

		EtchedBorder	EtchBorder  = new EtchedBorder();
		EmptyBorder	DefeatBorder  = new EmptyBorder(1,1,1,1);

    // The alarm action receives m_FilterSource, which field initialization has already built, and
    // reads the current selection's filter from it.
    m_EventHBAAction = new Event_HBAAction(m_FilterSource);
		m_DiagAction              = new DiagAction();
		m_StatsAction             = new StatsAction();
		// One dialog instance serves the connect action, the Home key binding and the auto-open in
		// updateTarget.
		hbaConnect                = new HBAConnectionDialog(MainFrame.instance(), m_Broadcast);
		// The connect action opens the dialog built on the line before; createToolBar and
		// createMenuBar create its button and menu item.
		m_ConnectAction           = new ConnectAction(hbaConnect);
		m_CompareHostAction       = new CompareHostAction(this);
		m_EventAction             = new EventAction();
		m_CollectAction           = new CollectAction();
		// Actions that need the selection get this control and read m_HostTree and
		// m_NodeToObjectHash directly.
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
		
		// Schedule, report and refresh work on the host above the selection; refresh also posts a
		// request to it.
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
		m_SaveGroupAction         = new SaveGroupAction();
		m_LoadHostFileAction      = new LoadHostFileAction();
		// The options action gets the refresh action, so options changes can drive a refresh
		// through it.
		m_OptionsAction           = new OptionsAction(m_RefreshAction);
		m_PathMenuAction     	  = new PathMenuAction(this);
		m_SaveHostMenuAction      = new SaveHostToFileAction(this);
		m_SaveTextHostMenuAction  = new SaveHostToTextFileAction(this);
		m_HostSortNameMenuAction  = new HostSortNameAction(this);
		m_HostSortTypeMenuAction  = new HostSortTypeAction(this);
		m_AdapterTreePersistAction            = new AdapterTreePersistAction(this);
		m_DeviceTreePersistAction      		  = new DeviceTreePersistAction(this);
		// createToolBar must come before createTree, which reads m_ConnectButton.
		m_ToolBar                 = createToolBar();
		// Besides the menus, createMenuBar creates m_PingTimer and may start the broadcast and the
		// timer.
		m_MenuBar                 = createMenuBar();
		// createTree also sets m_Root and m_HostTreeModel, which the code that follows uses.
		m_HostTree		              = createTree();
		// The status bar label is placed in the status panel's south edge near the end of the
		// constructor.
		m_StatusBar               = createStatusBar();
		// The expand and collapse actions need the finished tree, so they are built after
		// createTree.
		m_ExpandAllAction      	  = new Expand_AllAction(m_HostTree);
		m_CollapseAllAction       = new Collapse_AllAction(m_HostTree);
		// A single space rather than empty text keeps the label's height when nothing is selected.
		m_StatusBar.setText(" ");
    
		// The status panel holds the optional expanding event panel in its centre and the status
		// label in its south edge.
		m_StatusPanel = new JPanel();
		m_StatusPanel.setLayout( new BorderLayout());
    
		// Pre-builds the root's tab pane so selecting the root reuses it. LicenseListener replaces
		// this entry after the license dialog closes.
		WorldTabs worldTabs = new WorldTabs(m_Root);
		m_NodeToTabHash.put(m_Root,worldTabs);
    
		m_ViewToolBar.setText(HBAConstants.getString("view_toolbar"));
		m_ViewToolBar.setBorderPainted(false);
		m_ViewToolBar.updateUI();
    
		// The toolbar is shown when the display-toolbar property equals "true" or is unset,
		// because the default passed is the true resource.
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

		// Forwards the checkbox to m_ViewToolBar_actionPerformed, which saves the choice and shows
		// or hides the toolbar.
		m_ViewToolBar.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				m_ViewToolBar_actionPerformed(e); } });

		// Starts with the adapter persistence action; valueChanged swaps in the device one when a
		// device is selected.
		TreeMenuItem.setAction(m_AdapterTreePersistAction);
		
		
		// The popup is built in order: expand and collapse, alarms, collect logs, an optional path
		// item, then the host actions.
		JMenuItem expandAll = m_ExpandAllAction.createMenuItem();
		m_TreePopup.add(expandAll);
		JMenuItem collapseAll = m_CollapseAllAction.createMenuItem();
		m_TreePopup.add(collapseAll);

    // The small alarm icon is set on the item because the action's own icon suits the tool bar.
    JMenuItem eventHBAItem = m_EventHBAAction.createMenuItem();
    eventHBAItem.setIcon(SkinConstants.ALARM_SMALL_IMAGE);
		m_TreePopup.add( eventHBAItem );


		JMenuItem collectHBAItem = m_CollectAction.createMenuItem();
		collectHBAItem.setIcon(SkinConstants.COLLECT_LOG_SMALL_IMAGE);
		m_TreePopup.add(collectHBAItem );
		
		// Each optional popup item is added only when its property reads true, case-insensitively.
		if(Utilities.getProperty(HBAConstants.getString("node_config_current_path_enable"))
		   .equalsIgnoreCase("true"))
		{
			m_TreePopup.add(m_PathMenuAction);
		}
		m_TreePopup.addSeparator();

    // Connect appears in the popup for every selection, including the root.
    JMenuItem connectItem = m_ConnectAction.createMenuItem();
    connectItem.setIcon(SkinConstants.CONNECT_SMALL_IMAGE);
		m_TreePopup.add( connectItem);
        
    // The configure and refresh items are built as new JMenuItems so an icon can be set on each.
    if(Utilities.getProperty(HBAConstants.getString("node_config_button_enable"))
       .equalsIgnoreCase("true"))
    {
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
	// The wizard items below follow the same properties as the Wizard menu in createMenuBar, so
	// the popup and menu bar offer the same wizards.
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
	  
	// The second if is the body of the first, so the iiDMA wizard item needs both the iiDMA
	// feature property and the iiDMA wizard property to be true.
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
	
	// Sort type 0 means hosts are sorted by name, so the by-name item is disabled and by-type
	// offered. Any other value, including an unset property, enables by-name instead.
	if (Utilities.getProperty(HBAConstants.getString("node_option_host_sort_type")).equalsIgnoreCase("0")){
		m_HostSortNameMenuAction.setEnabled(false);
		m_HostSortTypeMenuAction.setEnabled(true);
	}else{
		m_HostSortNameMenuAction.setEnabled(true);
		m_HostSortTypeMenuAction.setEnabled(false);
	}
	// The polling item stays disabled until valueChanged sees a live host.
	m_TreePopup.add(m_PollingAction);
	m_TreePopup.add(TreeMenuItem);
	m_TreePopup.addSeparator();
	m_TreePopup.add(m_OpenGroupAction);
	m_TreePopup.add(m_SaveGroupAction);
    m_TreePopup.add(m_LoadHostFileAction);
    // A Swing component can have only one parent, so the popup gets its own Save, Sort and
    // Disconnect submenus. These fields now refer to the popup copies, replacing the ones
    // createMenuBar built for the menu bar.
    m_SaveMenu = new JMenu(HBAConstants.getString("Save..."));
	m_SaveMenu.add(m_SaveHostMenuAction);
	m_SaveMenu.add(m_SaveTextHostMenuAction);
	m_SortMenu = new JMenu(HBAConstants.getString("Host_Sort"));
	m_SortMenu.add(m_HostSortNameMenuAction);
	m_SortMenu.add(m_HostSortTypeMenuAction);

	// Disconnect stops the host of the selection; Disconnect All stops every host under the root.
	m_DisconnectMenu = new JMenu(HBAConstants.getString("Disconnect"));
	m_DisconnectMenu.add(m_DisconnectAction);
	m_DisconnectMenu.add(m_DisconnectAllAction);
	m_TreePopup.add(m_SaveMenu);
	m_TreePopup.add(m_SortMenu);
	// The compare item uses CompareHostAction.createMenuItem, which supplies the label the action
	// itself lacks.
	if(Utilities.getProperty(HBAConstants.getString("node_option_compare_enable"))
	   .equalsIgnoreCase("true"))
	{
		m_TreePopup.add(m_CompareHostAction.createMenuItem());
	}
	m_TreePopup.add(m_DisconnectMenu);
	
	m_TreePopup.addSeparator();
	// Options sits last, after a separator, so it is available even with no host selected.
	m_TreePopup.add(m_OptionsAction);
	
	
	// Host-dependent actions start disabled until valueChanged sees a suitable selection.
	m_ConfigureAction.setEnabled(false);
	m_ConfigureWizardAction.setEnabled(false);
	m_LUNMaskingWizardAction.setEnabled(false);
	m_FOWizardAction.setEnabled(false);
	m_DevRepWizardAction.setEnabled(false);
	
	// The SAN-wide wizards, schedule and report start enabled because they work without a selected
	// host.
	m_SANOptionROMWizardAction.setEnabled(true);
	m_SANDriverUpdateWizardAction.setEnabled(true);
	m_SANAgentUpdateWizardAction.setEnabled(true);
  m_SanNVRAMWizardAction.setEnabled(true);
  m_SanNVRAMFileWizardAction.setEnabled(true);
	m_SaniiDMAWizardAction.setEnabled(true);
	m_ScheduleAction.setEnabled(true);
	m_ReportAction.setEnabled(true);
	// Refresh, polling, persistence, disconnect, path and compare all wait for a host selection.
	m_RefreshAction.setEnabled(false);
	m_PollingAction.setEnabled(false);
	m_AdapterTreePersistAction.setEnabled(false);
	m_DeviceTreePersistAction.setEnabled(false);
  	m_DisconnectAction.setEnabled(false);
	m_PathMenuAction.setEnabled(false);
	m_CompareHostAction.setEnabled(false);
  	// The diagnostics submenu and beacon checkbox are added only when the AppProperties edition
  	// check returns false; otherwise neither appears in the popup.
  	if( !(new AppProperties()).isDellVersion() )
 	{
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

	// Started here, once the tree exists; NodeAnimator reads m_HostTree on every tick.
	m_BlinkTimer.start();
    // Reading the filter here acknowledges alarms on whatever is selected, which is nothing this
    // early.
    Event_HBAFilter filter = null;
    if(m_FilterSource !=null)
    {
      filter=m_FilterSource.getCurrentFilter();
    }
    // The event panel is optional. When it is off, m_ExpandPanel and m_EventPanel stay null and
    // the status panel holds only the status label.
    if(Utilities.getProperty(HBAConstants.getString("node_config_hba_event_panel_enable"))
       .equalsIgnoreCase("true"))
    {
      m_ExpandPanel = new ExpandingPanels(filter);
      // The component at index 0 is cast to Event_HBAPanel and kept so valueChanged can update its
      // pre-filter.
      m_EventPanel=(Event_HBAPanel)m_ExpandPanel.getComponentAtIndex(0);
        
      m_StatusPanel.add(m_ExpandPanel.getComponent(), BorderLayout.CENTER);
    }
	// The status label goes south so it sits below the event panel when both are shown.
	m_StatusPanel.add(m_StatusBar ,BorderLayout.SOUTH);
	
	// Applied last so hosts named on the command line are created after the tables, tree and
	// listener exist.
	setCommandLine(new CommandLine(Application.getCommandLine()));

	}

  /**
   * Returns the single control, building it on the first call. That first call may end the process
   * on an unsupported display.
   */
  public static HBATreeControl instance()
  {
    // The check and the assignment are not synchronized; the only callers shown call this from
    // Swing code.
    if (m_instance == null) {
	  m_instance = new HBATreeControl();
    }

    return m_instance;
  }
	/**
	 * Gets the alarm server singleton and warns when it could not register, yet goes on either
	 * way. Then it refreshes the view for the current selection and subscribes to status changes.
	 */
	public void startAlarmServer()
	{
		// start the server for HBAInfo to communicate with
		m_Server = AlarmServer.instance();
		// A failed registration only produces the warning and the error box; status listening is
		// still set up below.
		if(!m_Server.isRegistered())
		{
			Trace.warn("Unable to register Alarm Server, check to make sure the portmapper is running!");

		  	JOptionPane.showMessageDialog(MainFrame.instance(),
			HBAConstants.getString("init_alarm_server_failed"), HBAConstants.getString("init_failed")
			,JOptionPane.ERROR_MESSAGE);
		}
		// updateTarget selects a host and may open the connect dialog, so the tree reacts as soon
		// as the server starts.
		updateTarget();
		MainFrame.instance().validate();
		// Subscribed last, so status changes start arriving only after the tree view is refreshed.
		m_Server.addStatusListener(this);
	} // Failover wizard

	// ---------------------------------------------------------------------------------
	// UpdatedFeatures Interface
	// ---------------------------------------------------------------------------------
	/**
	 * Updated Feature Method.
	 * @param host the host object triggering the update.
	 * @param adapter the adapter object triggering the update.
	 */
	public void updatedFeature(Host host, Adapter adapter) {
		// Called when an adapter's features change. It finds the host above the current selection
		// and, when that host has the same name as the one reporting, recomputes whether the
		// failover and LUN masking wizards are enabled.
		javax.swing.tree.TreePath treePath = m_HostTree.getSelectionPath();

		QMSTreeNode node = null;
		int nodeType = 0;

		boolean found = false;

		// With no selection, node stays null and nothing changes.
		if (treePath != null) {
			node = (QMSTreeNode) treePath.getLastPathComponent();
		}

		// Nothing is done for a null node or the root, because only nodes under a host can match.
		if (node != null) {
			nodeType = node.getType();

			// Types 1 and 10 stop the climb at once; any deeper node climbs parent by parent until
			// it reaches a host node.
			if (nodeType != 0) {
				// Node types 1 and 10 are host and proto host nodes
				found = nodeType == 1
						|| nodeType == 10;

				// The loop reads each parent's type, so the climb stops at the first online or
				// offline host node above the selection.
				while (node != null && !found) {

					node = (QMSTreeNode) node.getParent();
					nodeType = node.getType();
					found = nodeType == 1
							|| nodeType == 10;
				}

				// found is reused: first it means a host node was reached, then that its name
				// matches the reporting host.
				if (found) {
					Host selHost = (Host) node.getObject();
					// Hosts are compared by name, ignoring case, not by object identity.
					found = selHost.getHostName().equalsIgnoreCase(
							host.getHostName());

					if (found) {

						// Determine whether or not the host is alive
						// (avoid enabling the wizards for proto hosts).

						final boolean isLiveHost = !(host instanceof com.rennemex.qms.hba.ProtoHost);

						// The enablement change is queued to the event thread, where Swing action
						// state is updated.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// The failover wizard needs all of: a supported wizard platform,
								// the failover property true, a live (non-proto) host, no
								// bind-by-port-ID, and isMacOSXHost and isWindowsHost both false.
								m_FOWizardAction
										.setEnabled(SupportedPlatforms
												.checkWizardPlatform(host
														.getOSType())
												&& Utilities
														.getProperty(
																HBAConstants
																		.getString("node_option_failover_wizard_enabled"))
														.equalsIgnoreCase("true")
												&& isLiveHost
												&& !host
														.isBindByPortIDInHost()
												&& !host.isMacOSXHost()
												&& !host.isWindowsHost());

								// The LUN masking wizard needs the same conditions as failover
								// except the two OS checks, with the LUN wizard property instead.
								m_LUNMaskingWizardAction
										.setEnabled(SupportedPlatforms
												.checkWizardPlatform(host
														.getOSType())
												&& Utilities
														.getProperty(
																HBAConstants
																		.getString("node_option_lun_wizard_enabled"))
														.equalsIgnoreCase("true")
												&& isLiveHost
												&& !host
														.isBindByPortIDInHost());

							}
						});
					}
				}
			}
		}
	}
    
	// Periodically posts a status request to every host in the tree.
	private class HostPing implements ActionListener
	{
		/**
		 * Fired by m_PingTimer on the Swing thread. It walks every node depth first and posts a
		 * request with code 0 to each online host (type 1) through that host's communication
		 * object. Offline hosts, type 10, are skipped.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// The model is checked for null before its root is read.
			if (HBATreeControl.this.m_HostTree.getModel() != null)
			{
				QMSTreeNode root = (QMSTreeNode)HBATreeControl.this.m_HostTree.getModel().getRoot();
				Enumeration enumer = null;
				QMSTreeNode node = null;
				if (root != null)
				{
					// depthFirstEnumeration visits children before parents, so every host under
					// the root is reached.
					enumer = root.depthFirstEnumeration();
					while(enumer.hasMoreElements())
					{
						node = (QMSTreeNode)enumer.nextElement();
						// Only type 1 nodes are pinged; proto hosts of type 10 have no live agent
						// to ask.
						if (node.getType() == 1)
						{
							Host host = (Host) node.getObject();
							Com com = new Com(host, 0, 1, null);
							// A host without a communication object is only logged, and the loop
							// goes on to the next node.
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

	private class EmailMailSettingsListener implements ActionListener
	{
		/**
		 * Opens the email settings dialog centred on the main frame; this listener makes no other
		 * change.
		 */
		public void actionPerformed(ActionEvent e)
		{
			EmailSettingsDialog dlg = new EmailSettingsDialog(MainFrame.instance());
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}
    
	private class LicenseListener implements ActionListener
	{
		/**
		 * After the license dialog closes, builds a new root tab pane and caches it in place of
		 * the old one, selects row 0 and shows the new pane.
		 */
		public void actionPerformed(ActionEvent e)
		{
			LicenseDialog dlg = new LicenseDialog(
					MainFrame.instance(), HBAConstants.getString("license_title"), true);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);

			// Replacing the cache entry is required: setTabPanel would otherwise reuse the pane
			// built before the dialog ran.
			m_NodeToTabHash.put(
					HBATreeControl.this.m_Root,
					HBATreeControl.this.createTabPanel(
                            HBATreeControl.this.m_Root));
            // Selecting row 0 fires valueChanged, and the explicit setTabPanel call after it shows
            // the root pane even if row 0 is a host.
            HBATreeControl.this.m_HostTree.setSelectionPath(
                    HBATreeControl.this.m_HostTree.getPathForRow(0));
			// false means a single node, not the multi-adapter dummy.
			HBATreeControl.this.setTabPanel(
					HBATreeControl.this.m_Root, false);
		}
	} // class LicenseListener
	
	private class AppUpdatesListener implements ActionListener
	{
		HBATreeControl m_Control = null;
		public AppUpdatesListener(HBATreeControl control)
		{
			m_Control = control;
		}
		
		/**
		 * Opens the update chooser with this control as its WebUpdatable and the version_number
		 * resource as the current version.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// HBATreeControl.instance() returns the same object as m_Control, so either could be
			// passed.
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
        // Builds the File, Host, View, Settings, optional Wizard and Help menus. Besides the menus
        // it creates m_PingTimer and may start the broadcast and the timer, so it must run exactly
        // once, during construction.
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
		// Accelerators are shown only when the shortcut property matches the true resource; the
		// property defaults to the false resource.
		if (strShortcutEnabled.equalsIgnoreCase(HBAConstants.getString("true")))
			m_bShowAccelerator = true;
		
		if (m_bShowAccelerator)
			menuFileExit.setAccelerator((KeyStroke) HBAConstants.getObject("exit_accel"));  

		// Each mnemonic resource is stored as a KeyStroke, and only its key character is used as
		// the menu mnemonic.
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

        // The email item is a field so the listener can be attached here while the item is built
        // at field initialization.
        EmailSettingsMenuItem.addActionListener(new EmailMailSettingsListener());

        // The ping interval equals the broadcast sleep time. IntervalListener and BrowseListener
        // set the delay again after their dialogs close.
        m_PingTimer = new Timer(m_Broadcast.getBroadcastSleep(), new HostPing() );
        // Broadcasting defaults to enabled. When it is disabled neither the broadcast nor the
        // timer starts, but the timer object still exists for the isRunning checks elsewhere.
        boolean broadcast = Utilities.getProperty(Broadcast.BROADCAST_ENABLE_KEY, HBAConstants.getString("true")).equalsIgnoreCase(HBAConstants.getString("true") );
        if (broadcast)
        {
			m_Broadcast.start();
            m_PingTimer.start(); 
        } // if

		// File holds only Exit, which goes to this object's actionPerformed.
		menuFile.add(menuFileExit);
        menuItem = menuHelp.add(browserMenuItem);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("help_browse_exe_mnemonic")); 
        menuItem = menuHelp.add(contentsMenuItem);
        if (m_bShowAccelerator)
        	menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("help_browse_contents_mnemonic")); 
        // The update option is shown only when web updates are enabled.
        String updateEnable = Utilities.getProperty(HBAConstants.getString("node_option_web_updates_enabled"),"node.option.web.updates.enabled" );
        
        // The Help menu offers the update item only when the web updates property matches the true
        // resource.
        if (updateEnable.equalsIgnoreCase(HBAConstants.getString("true")) )
        {
        	menuItem = menuHelp.add(applicationUpdateMenuItem);
        	if (m_bShowAccelerator)
        		menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("help_check_updates_mnemonic")); 
        } // if
		// The license item appears only when its property is true, defaulting to false.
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
		// The connect menu item is kept in a field next to the connect button.
		m_ConnectMenuItem = menuItem;
		menuItem.setIcon(SkinConstants.CONNECT_SMALL_IMAGE);
		if (m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("connect_accel"));
		hostMenu.add(menuItem);

		// Configure is added only when its property is true, defaulting to false here although the
		// tool bar defaults it to true.
		String strConfig = Utilities.getProperty(HBAConstants.getString("node_config_button_enable"),
				 								 HBAConstants.getString("false"));
		if (strConfig.equalsIgnoreCase(HBAConstants.getString("true")))
		{
			// Configure starts disabled; valueChanged enables it for a host or adapter on a
			// supported platform.
			m_ConfigureAction.setEnabled(false);
			menuItem = hostMenu.add(m_ConfigureAction);
			menuItem.setIcon(SkinConstants.CONFIG_SMALL_IMAGE);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("host_config_mnemonic"));
		} // if
		// The collect item is built by the action so its icon and accelerator can be set here.
		menuItem = m_CollectAction.createMenuItem();
		menuItem.setIcon(SkinConstants.COLLECT_LOG_SMALL_IMAGE);
		if (m_bShowAccelerator)
			menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("collect_accel"));
		hostMenu.add(menuItem);
		// Refresh defaults to shown when its property is unset.
		if (Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable"),
  				   				  HBAConstants.getString("true") ).equalsIgnoreCase("true"))
		{
			menuItem = hostMenu.add(m_RefreshAction);
			menuItem.setIcon(SkinConstants.REFRESH_SMALL_IMAGE);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("host_refresh_mnemonic"));
		} // if
		
		// The Wizard menu's mnemonic is set whether or not the menu ends up on the bar.
		mnemonic = (KeyStroke) HBAConstants.getObject("wizards_mnemonic");
		wizardMenu.setMnemonic(mnemonic.getKeyChar());
		
		// Each wizard item has its own property. The general wizard defaults to shown, and the
		// SAN, LUN and failover wizards default to hidden.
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
		// The iiDMA wizard item needs both the iiDMA feature property and the iiDMA wizard
		// property, the same as in the popup.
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
		// The LUN masking item appears only when its property matches the true resource.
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
		
		// The separator divides the device actions from the file and group items.
		hostMenu.addSeparator();

        // Load host file and the Save submenu follow the separator, as in the popup.
        menuItem = hostMenu.add(m_LoadHostFileAction); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("load_accel")); 
		// These Save, Sort and Disconnect submenus go on the menu bar. The constructor later
		// builds separate ones for the popup and stores those in the same fields.
		m_SaveMenu = new JMenu(HBAConstants.getString("Save..."));
        menuItem = m_SaveMenu.add(m_SaveHostMenuAction); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("save_accel")); 
        menuItem = m_SaveMenu.add(m_SaveTextHostMenuAction);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("save_text_accel")); 
		hostMenu.add (m_SaveMenu);
		
		// The sort items' enabled states were set in the constructor from the sort-type property.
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
		
		// The Disconnect submenu has a single-host item and an all-hosts item, each with its own
		// accelerator.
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
			// The current-path item is added only when its property is true, matching the popup.
			menuItem = hostMenu.add(m_PathMenuAction);
	        if (m_bShowAccelerator)
		        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("host_current_path_mnemonic")); 
		} // if

		// Group open and save are grouped after a separator.
		hostMenu.addSeparator();
        menuItem = hostMenu.add(m_OpenGroupAction); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("host_open_group_mnemonic")); 
        menuItem = hostMenu.add(m_SaveGroupAction); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("host_save_group_mnemonic")); 
		hostMenu.addSeparator();
		// Polling is enabled only for a live host selection.
		hostMenu.add(m_PollingAction);
		
		// View holds the event log, alarms, schedule, report and the toolbar checkbox.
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
		// Schedule and report are enabled from the start, since they can run without a host.
		menuItem = viewMenu.add(m_ScheduleAction);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_schedule_mnemonic")); 
        menuItem = viewMenu.add(m_ReportAction);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_report_mnemonic")); 
        // The toolbar checkbox's state was already set from the saved property in the constructor.
        viewMenu.add(m_ViewToolBar);
                
		// Settings holds options, email, the broadcast interval and, optionally, policies.
		menuItem = settingsMenu.add(m_OptionsAction);
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_options_mnemonic")); 
		menuItem = settingsMenu.add(EmailSettingsMenuItem); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_email_settings_mnemonic")); 
		// The interval item is added here and again on the next line; one JMenuItem can sit in one
		// menu only, so the menu keeps a single entry.
		menuItem = settingsMenu.add(intervalMenuItem); 
        if (m_bShowAccelerator)
	        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_broadcast_mnemonic")); 
		settingsMenu.add(intervalMenuItem);

		// The policies item is shown only when its property is true, defaulting to false.
		if (Utilities.getProperty(HBAConstants.getString("node_policies_enable"),
				  				  HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")))
		{
			settingsMenu.addSeparator();
			menuItem = settingsMenu.add(policyMenuItem);
	        if (m_bShowAccelerator)
		        menuItem.setAccelerator((KeyStroke) HBAConstants.getObject("view_policies_mnemonic")); 
			settingsMenu.add(policyMenuItem);
		} // if
        
		// Menu bar order: File, Host, View, Settings, then Wizard when shown, then Help last.
		menuBar.add(menuFile);
		menuBar.add(hostMenu);
        menuBar.add(viewMenu);
		menuBar.add(settingsMenu);
		
		// The Wizard menu appears when the general, LUN or failover wizard property is true, or
		// the device replacement property is; the SAN update wizards alone do not make it appear.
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
        // Help is added after the optional Wizard menu, so it is always the last menu.
        menuBar.add(menuHelp);
        // Listeners are attached once every item exists.
        contentsMenuItem.addActionListener(new ContentsListener());
        applicationUpdateMenuItem.addActionListener(new AppUpdatesListener(this));
        browserMenuItem.addActionListener(new BrowseListener());
        licenseMenuItem.addActionListener(new LicenseListener());
		intervalMenuItem.addActionListener(new IntervalListener());
		// Exit goes to this object's actionPerformed, which unregisters listeners before asking
		// the frame to shut down.
		menuFileExit.addActionListener(this);
        menuHelpAbout.addActionListener(new HelpAboutListener());
        policyMenuItem.addActionListener(new PolicyListener());

        return(menuBar);
    }
   /**
    * Shows the connection dialog once the main frame is visible and the splash window is gone;
    * until then it waits and queues itself again.
    */
   private class ConnectRunnable
      implements Runnable
   {
   HBAConnectionDialog m_HbaConnect = null;
   /**
    * Defaults to modal; updateTarget passes false so the dialog does not block the frame.
    */
   boolean m_bModal = true;
   public ConnectRunnable(HBAConnectionDialog hbaConnect)
   {
      m_HbaConnect = hbaConnect;
   }
   public ConnectRunnable(HBAConnectionDialog hbaConnect, boolean bModal)
   {
      m_HbaConnect = hbaConnect;
      m_bModal = bModal;
   }
   /**
    * Runs on the event thread, queued through invokeLater by updateTarget and by its own retries.
    */
   public void run()
   {
      // The dialog is shown only when the frame is visible and the splash is hidden; otherwise the
      // check is retried.
      if(!MainFrame.instance().isVisible() ||  // If the MainFrame is not visible, then wait to show connect.
                                                     SplashWindow.instance().isVisible())
        {
            try
            {
                // A 50 ms pause between retries keeps the queue from spinning at full speed while
                // startup finishes.
                Thread.sleep(50);
            } catch (Exception ex){}
            // Queues a fresh runnable instead of looping, so pending events, including the splash
            // closing, can run between checks.
            SwingUtilities.invokeLater(new ConnectRunnable(m_HbaConnect, m_bModal));
            return;
        }
      // The dialog is centred on the frame each time it is shown.
      m_HbaConnect.setLocationRelativeTo(MainFrame.instance());
      // setModal is applied before setVisible, because modality takes effect when the dialog is
      // shown.
      m_HbaConnect.setModal(m_bModal);
      m_HbaConnect.setVisible(true);
      m_HbaConnect.toFront();
   }
   }

        /** Create the application tool bar */
    private JToolBar createToolBar()
    {
        // Builds the connect, optional configure, event, alarm, collect, statistics, optional
        // diagnostics and optional refresh buttons, then a glue and the logo at the right end.
        // Collect, statistics and diagnostics start disabled until a host is selected.
        JToolBar toolBar = new JToolBar();

    // The connect button is built by the action itself, so it carries that action's icon and text.
    JButton connectButton = m_ConnectAction.createButton();
    // Stored so createTree can bind the Home key to the same action.
    m_ConnectButton = connectButton;
    toolBar.add( connectButton );
    // An empty border with the old border's insets keeps the button's size while hiding the drawn
    // border.
    EmptyBorder ConnectBorder = new EmptyBorder( connectButton.getBorder().getBorderInsets(connectButton));
    connectButton.setBorder(ConnectBorder);

    JButton configButton = null;
    // The configure button defaults to shown when its property is unset, unlike the configure menu
    // item.
    if (Utilities.getProperty(HBAConstants.getString("node_config_button_enable" ), HBAConstants.getString("true")).equalsIgnoreCase(HBAConstants.getString("true") ) )
       {
       configButton = toolBar.add(m_ConfigureAction);
       configButton.setRequestFocusEnabled(false);
       configButton.setMargin(new Insets(2, 2, 2, 2));
       // The disabled-looking icon is shown at rest and the normal icon on rollover.
       configButton.setIcon(SkinConstants.CONFIG_DISABLE_IMAGE);
       configButton.setRolloverIcon(SkinConstants.CONFIG_IMAGE);

       // Register Select and Rollover listeners
       RolloverListener configRoll = new RolloverListener(configButton);

       SelectListener   configSelect = new SelectListener(configButton);

       // The rollover listener is added for the mouse and the select listener for the keyboard.
       configButton.addMouseListener(configRoll);
       configButton.addKeyListener(configSelect);
       configButton.setAlignmentY(0.5F);
                configButton.setText(HBAConstants.getString("config"));
        }

    // Add the Event Action
    //
    JButton eventButton = m_EventAction.createButton();
    // Event and alarm buttons are always present and enabled.
    toolBar.add( eventButton );
    EmptyBorder EventBorder = new EmptyBorder( eventButton.getBorder().getBorderInsets(eventButton));
    eventButton.setBorder(EventBorder);

    // Add the Event Alarm Action
    //
    JButton alarmButton = m_EventHBAAction.createButton();
    toolBar.add( alarmButton );
    EmptyBorder AlarmBorder = new EmptyBorder( alarmButton.getBorder().getBorderInsets(alarmButton));
    alarmButton.setBorder(AlarmBorder);

    // Add the Collect Diagnostic Action
    //
    collectButton = m_CollectAction.createButton();
    // Collect starts disabled; AddHostRunnable enables it once a host is connected.
    collectButton.setEnabled(false);
    toolBar.add(collectButton);
    EmptyBorder collectBorder = new EmptyBorder(collectButton.getBorder().getBorderInsets(collectButton));
    collectButton.setBorder(collectBorder);

    // Add the Statistics Action
    //
    statsButton = m_StatsAction.createButton();
    // Statistics starts disabled; valueChanged enables it for a live host or adapter selection.
    statsButton.setEnabled(false);
    toolBar.add(statsButton);
    EmptyBorder StatsBorder = new EmptyBorder( alarmButton.getBorder().getBorderInsets(alarmButton));
    statsButton.setBorder(StatsBorder);

    // Add the Diag Action
    //
    String strNodeDiagEnable = Utilities.getProperty( HBAConstants.getString("node_diag_enable"), HBAConstants.getString("true"));
    // diagButton is created only here. When the property is not true it stays null, and every
    // later use tests the same property first.
    if (strNodeDiagEnable.equalsIgnoreCase("true"))
        {
        diagButton = m_DiagAction.createButton();
        toolBar.add(diagButton);
        // Diagnostics starts disabled until valueChanged sees a live host with an adapter.
        diagButton.setEnabled(false);
        EmptyBorder DiagBorder = new EmptyBorder( alarmButton.getBorder().getBorderInsets(alarmButton));
        diagButton.setBorder(DiagBorder);
        }

    JButton refreshButton = null;
    // The refresh button defaults to shown, matching the configure button's default.
    if (Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable" ), HBAConstants.getString("true")).equalsIgnoreCase(HBAConstants.getString("true") ) )
       {
       refreshButton = toolBar.add(m_RefreshAction);
       refreshButton.setRequestFocusEnabled(false);
       refreshButton.setMargin(new Insets(2, 2, 2, 2));
       refreshButton.setIcon(SkinConstants.REFRESH_DISABLE_IMAGE);
       refreshButton.setRolloverIcon(SkinConstants.REFRESH_IMAGE);

       // Register Select and Rollover listeners
       RolloverListener refreshRoll = new RolloverListener(refreshButton);

       SelectListener   refreshSelect = new SelectListener(refreshButton);

       refreshButton.addMouseListener(refreshRoll);
       refreshButton.addKeyListener(refreshSelect);
       refreshButton.setAlignmentY(0.5F);
                refreshButton.setText(HBAConstants.getString("refresh"));
                }

    // Make the buttons be the same size when one of the labels changes.
            // Use the default connect button as the reference size.
    Dimension dim = connectButton.getPreferredSize();
    // The shared size is the maximum width and height over connect, configure, alarm and event.
    // For example 80x30, 95x28 and 70x32 give 95x32, and that size is then set on every button.
    if (configButton != null)
       {
       dim.width = Math.max(dim.width, configButton.getPreferredSize().width);
       dim.height = Math.max(dim.height, configButton.getPreferredSize().height);
               }
    dim.width = Math.max(dim.width, alarmButton.getPreferredSize().width);
    dim.height = Math.max(dim.height, alarmButton.getPreferredSize().height);
    dim.width = Math.max(dim.width, eventButton.getPreferredSize().width);
    dim.height = Math.max(dim.height, eventButton.getPreferredSize().height);

    // Each button gets the same Dimension so their sizes match when one label is longer.
    connectButton.setPreferredSize(dim);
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
    statsButton.setPreferredSize(dim);
    // diagButton is sized only when the diagnostics property was true, which is when it was
    // created.
    if (strNodeDiagEnable.equalsIgnoreCase("true"))
       {
               diagButton.setPreferredSize(dim);
        }
      collectButton.setPreferredSize(dim);

    // Add a glue object to enable right justification of the logo.
    toolBar.add(Box.createGlue());

    // The glue added before the logo pushes it to the far right; clicking it opens the vendor home
    // resource.
    RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
    logo.addActionListener(new LogoAction(QConstants.getVendorString("vendor_home")));
        logo.setAlignmentY(0.5F);
        toolBar.add(logo);

    return toolBar;
    }

        /** Create the status bar */
    private JLabel createStatusBar()
    {
        // An etched border separates the status label from the panels above it.
        JLabel statusBar = new JLabel("");
        statusBar.setBorder(new EtchedBorder());
        return statusBar;
    }

    private JTree createTree()
    {
        // Creates the root, the model and the tree. The anonymous JTree subclass asks each node
        // for its own tool tip.
        m_Root     = new QMSTreeNode(HBAConstants.getString("SAN"), 0, null);

        // DefaultTreeModel fires the events that keep the tree in step with inserts and removals
        // made through it.
        m_HostTreeModel = new DefaultTreeModel(m_Root);
        // The subclass overrides getToolTipText so each node's tool tip appears under the mouse.
        JTree tree = new JTree(m_HostTreeModel)
        {
            // Finds the node under the mouse; null over empty space means no tool tip.
            public String getToolTipText(MouseEvent e)
            {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                QMSTreeNode node = (path == null ? null : (QMSTreeNode)path.getLastPathComponent());

                if(node != null)
                    return node.getToolTipText();
                else
                    return null;
            }
        };

        // Any non-null tool tip text registers the tree with Swing's ToolTipManager, which then
        // calls getToolTipText(MouseEvent).
        tree.setToolTipText("");  // Turn on TooltipMode;
        // Binding a key to "none" removes the tree's default page and edit shortcuts.
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_MASK), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_MASK), "none");
        // Ctrl+V is disabled too, so paste does nothing in the tree.
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
        String connectString = "Connect";
        // Home is rebound to the connect action instead of jumping to the first row. This needs
        // m_ConnectButton, which createToolBar sets.
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), connectString);
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), "none");

        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_MASK), "none");
        tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK), "none");
        // The action comes from m_ConnectButton, so a null button here would break the binding.
        tree.getActionMap().put(connectString, m_ConnectButton.getAction());

        // Discontiguous selection lets the user pick several adapters; valueChanged then decides
        // whether the set can be treated as one multi-adapter view.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        // Removes the Ctrl+Shift and Shift bindings for the Shift key.
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, KeyEvent.CTRL_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SHIFT, KeyEvent.SHIFT_MASK));
        // setup whether root node is visible or hidden.
        if (Utilities.getProperty(HBAConstants.getString("show_root_tree_node"),"false").equalsIgnoreCase(HBAConstants.getString("true")))
            {
            // The root is shown only when show_root_tree_node matches the true resource; by
            // default it is hidden and hosts appear at the top level.
            tree.setRootVisible(true);
            }
        else
            tree.setRootVisible(false);

        // QMSTreeCellRenderer draws the node icons and also gives statusChanged its port status
        // text.
        tree.setCellRenderer(new QMSTreeCellRenderer());
        tree.putClientProperty( HBAConstants.getString("JTree_lineStyle"), HBAConstants.getString("Angled") );

        // The row is selected before this control becomes a selection listener, so this selection
        // does not reach valueChanged.
        tree.setSelectionRow(0);
        // From here on every selection change, including programmatic ones, calls valueChanged.
        tree.addTreeSelectionListener(this);
        // The popup listener shows the tree popup on the right mouse button.
        tree.addMouseListener(new TreePopupListener());

        return tree;
    }

    /*************************************************************************
     * TreeControl
     ************************************************************************/

     /** Return the JTree to be inserted into a scroll pane in the main frame. */
    public JTree getTree() {
           return m_HostTree;
    }

    /** Return root of this tree. */
    public QMSTreeNode getTreeRoot() {
           return m_Root;
    }

    /** Return model of this tree. */
    public DefaultTreeModel getTreeModel() {
           return m_HostTreeModel;
    }

    /**
     * The tree's name must equal the title of its tab in the split pane's left tab set, because
     * setTabPanel compares the two.
     */
    public String getTreeName() {
        return HBAConstants.getString("HBATreeName");
    }

    /**
     * Read from the vendor strings rather than from HBAConstants.
     */
    public String getApplicationTitle() {
        return QConstants.getVendorString("HBAAppName");
    }

    /** Return the ToolBar to be added to the toolbar container in the main frame.*/
    public JToolBar getToolBar() {
           return m_ToolBar;
    }

    /** Return the MenuBar to be added to the menubar container in the main frame.*/
    public JMenuBar getMenuBar() {
           return m_MenuBar;
    }

    /** Return the status bar object to be added to the bottom of the main frame. Do not put a scroll pane around it.*/
    public JComponent getStatusBar() {
           // Returns the status panel, which holds the optional event panel above the status
           // label.
           return m_StatusPanel;
    }

    /** Set target. The target is the top container to which the menu and tool bars
     *  should be applied.
     */
    public void setTarget(JSplitPane jsp) {
           // Must be called before any selection change, because setTabPanel reads the split pane.
           m_SplitPane = jsp;
    }

    /** This is called when the tree has become the active control. */
    public void updateTarget()
           {
           // Runs when the tree becomes the active control. It keeps a single selected node,
           // falling back to the first host, may open the connect dialog once, and shows that
           // node's tab panel.
           TreePath path = m_HostTree.getSelectionPath();

           // Force single selection when they enter the host tree
        //
        if ( m_HostTree.getSelectionCount() > 1 )
            path = null;

        // Stays null when there is no usable selection and no host to fall back to.
        QMSTreeNode node = null;


        // With several nodes selected, path was set to null above, so the first host is used
        // instead.
        if (path != null)
            {
            node = (QMSTreeNode) path.getLastPathComponent();
            }
        else
            {
            // Falls back to the root's first child. With no hosts, getChildAt throws, node stays
            // null, and setTabPanel then shows an empty panel.
            try
                {
                node = (QMSTreeNode) m_Root.getChildAt(0);
                m_HostTree.setSelectionPath(new TreePath(node.getPath()));
                } catch (Exception ex) { };
                }

        // Read with no default. When auto-connect is on, the connect dialog is not opened here.
        boolean autoconnect = (Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase( HBAConstants.getString("true") ) );

        // Opens the connect dialog only if: not done before, auto-connect off, the auto-open
        // property true, and no host or group given on the command line.
        if (!m_bDisplayedOnce && !autoconnect &&
                (Utilities.getProperty(HBAConstants.getString("node_connect_auto_open")).equalsIgnoreCase(HBAConstants.getString("true"))) &&
                !m_bCommandlineSpecified )// Only set one time.
            {
            // The connect dialog is not opened automatically on ppc64.
            String Arch = System.getProperty(QConstants.getString("os_arch"));
            // Skipped when the os_arch system property equals the ppc64 resource.
            if (!Arch.equalsIgnoreCase(QConstants.getString("ppc64")))
                {
                m_bDisplayedOnce = true;
                // Queued rather than shown now, and ConnectRunnable waits until the frame is
                // visible. false makes it non-modal.
                SwingUtilities.invokeLater(new ConnectRunnable(hbaConnect, false));
                }
           }

        // Add in a display for the panel that we're currently on.
        setTabPanel(node, false);
    }

    /** Called when the application is about to exit. */
    public void shutdown()
    {
       // Always hide forcefully first
       if (hbaConnect != null) hbaConnect.setVisible(false);
       // Stopping the blink timer ends NodeAnimator's walks of the tree while the application
       // shuts down.
       if (m_BlinkTimer != null) m_BlinkTimer.stop();
       // The connection manager is shut down last, after the dialog is hidden and the blinking has
       // stopped.
       if(m_Connections != null) m_Connections.shutdown();
    }

    public boolean isShutdownReady()
    {
        // Always true; no pending work is tracked before exit.
        return true;
    }
       /** Return the object that handles command line parameters. The
     *  responsibility of this object is to parse parameters for a single
     *  application name. Please be space delimited. */
    public CommandInterpreter getCommandInterpreter() {
           // This control is its own command interpreter, handled by processCommand.
           return this;
    }

    /**
     * Splits the command on the Space resource and applies the pieces as if they came from the
     * startup command line; always returns true.
     */
    public boolean processCommand(String command) {
           // With returnDelims false, runs of separators give no empty tokens, so "a  b" yields
           // "a" and "b".
           StringTokenizer st = new StringTokenizer(command, HBAConstants.getString("Space"), false);
           String[] args = new String[st.countTokens()];
           int index = 0;
           while(st.hasMoreTokens())
           {
               args[index++] = st.nextToken();
           }
           // Parsing and handling go through the same path as the startup arguments.
           setCommandLine(new CommandLine(args));
           return true;
    }

    /**
     * Handles three cases in priority order: a group file, a single host, or the local host. The
     * first two set m_bCommandlineSpecified so the connect dialog is not opened automatically.
     */
    public void setCommandLine(CommandLine cmd)
    {
        // A group file takes priority over a host or localhost flag in the same CommandLine.
        if (cmd.isGroupSpecified())
            {
            m_bCommandlineSpecified = true;
            // The group file path comes from the CommandLine parameter.
            File file = new File(cmd.getParam());
            try
                {
                Trace.traceAt(Trace.LEVEL_TRACE, new StringBuffer().append("The File Name is: ").append(file.getName()).toString());

                // Reading needs an existing, regular, readable file; anything else only logs a
                // warning.
                if ((file.exists()) && (file.isFile()) && (file.canRead()))
                    {
                    // The file is closed however reading ends.
                    try (RandomAccessFile randFile = new RandomAccessFile(file, "r"))
                        {
                        // The file is read from its start, one host name per line.
                        randFile.seek(0);
                        String data = randFile.readLine();
                        StringBuffer buffer;
                        if (data != null)
                            buffer = new StringBuffer(data.trim());
                        else
                            buffer = new StringBuffer("");
                        // Reading stops at the first blank or missing line. For example, lines
                        // "a", "b", "", "c" create a and b and never reach c.
                        while (buffer.length() != 0)
                            {
                            // Hosts already connected by that name are skipped, so a group file
                            // cannot open a second connection to the same host.
                            boolean bFound = m_Connections.existsConnected(buffer.toString());
                            if (!bFound) HostFactory.createHost(buffer.toString());
                            data = randFile.readLine();

                            if (data != null)
                                buffer = new StringBuffer(data.trim());
                            else
                                buffer = new StringBuffer("");
                            }
                               // Brings the frame to the front after the hosts are queued for
                               // connection.
                               MainFrame.instance().toFront();
                        } catch (Exception ex)
                               {
                               // A read failure is logged and reported; hosts created before the
                               // failure stay connected.
                               Trace.warn(new StringBuffer().append("File I/O exception:  ").append(ex.toString()).append(".").toString());
                               JOptionPane.showMessageDialog(MainFrame.instance(),
                                                             HBAConstants.getString("file_io_error"),
                                                             HBAConstants.getString("Save"),
                                                             JOptionPane.ERROR_MESSAGE);
                               }
                    }
                else
                    Trace.warn(new StringBuffer().append(" Error: Invalid file ").append(file.getName()).toString());
                } catch (Exception ex) { Trace.warn(new StringBuffer().append("Unable to open selected file '").append(file.getName()).append("'.").toString()); };
            }
        else
        if (cmd.isHostSpecified())
            {
               // A single host named on the command line also suppresses the automatic connect
               // dialog.
               m_bCommandlineSpecified = true;
               // An already connected host is not created again, but the frame is still raised.
               boolean bFound = m_Connections.existsConnected(cmd.getParam());
               if (!bFound) HostFactory.createHost(cmd.getParam());
               // An iconified frame is restored before being brought to the front.
               if ( MainFrame.instance().getState() == Frame.ICONIFIED )
                  MainFrame.instance().setState( Frame.NORMAL );
                   MainFrame.instance().toFront();
            }
        else
        if (cmd.isLocalHostSpecified())
            {
            Trace.warn("Should be creating localhost...");
            // The localhost case leaves m_bCommandlineSpecified false, so the connect dialog may
            // still open on its own.
            HostFactory.createLocalHost();
            }
        else
            Trace.traceAt(Trace.LEVEL_LOW, "No command line parameters specified.");
    } //setCommandLine()

    /**
     * Returns the live table, not a copy, so callers see and share every later change.
     */
    public Hashtable getObjectToNodeHash()
    {
        return m_ObjectToNodeHash;
    }

    /**
     * Returns the live node-to-object table used by every lookup in this class.
     */
    public Hashtable getNodeToObjectHash()
    {
        return m_NodeToObjectHash;
    }

    /** Relabel the port node of the adapter with its current status. */
    public void statusChanged(Adapter adapter)
    {
        // Called by a registered adapter when its status changes. It finds the online port node
        // (type 3) whose object equals the adapter and relabels it with the port or virtual-port
        // text, the adapter number and the renderer's status text. Offline ports, type 12, never
        // match.
        QMSTreeNode node = null;
        Enumeration nodeKeys = m_NodeToObjectHash.keys();
        while (nodeKeys.hasMoreElements())
            {
            QMSTreeNode candidate = (QMSTreeNode) nodeKeys.nextElement();
            // A linear search over every node in the table; the first match ends it.
            if (candidate.getType() == 3 && adapter.equals(m_NodeToObjectHash.get(candidate)))
                {
                node = candidate;
                break;
                }
            }
        // The renderer is cast to QMSTreeCellRenderer, which createTree installed.
        QMSTreeCellRenderer renderer = (QMSTreeCellRenderer) m_HostTree.getCellRenderer();
        // An adapter with no online port node, such as one on a proto host, leaves the tree
        // unchanged.
        if (node == null)
            return;

        if (node.getType() == 3)
            {
            String portString = null;
            // The adapter is cast to FibreAdapter to decide between the port and virtual-port
            // labels.
            if (((FibreAdapter) adapter).isVirtualAdapter())
                portString = HBAConstants.getString("VirtualPort");
            else
                portString = HBAConstants.getString("Port");
            // valueForPathChanged sets the node's user object to the new label and fires a change
            // so the tree redraws it. Example label: the Port text, 2, the colon separator, then
            // the status text.
            m_HostTree.getModel().valueForPathChanged(new TreePath(node.getPath()),
                    new String(new StringBuffer().append(portString).append(adapter.getAdapterNumber())
                            .append(HBAConstants.getString("genericcolon_sep")).append(renderer.renderPortStatusText(node)).toString()));
            }
    }

    /**
     * This is a worker task that checks for the possibility of the configuration of an unconfigured
     * fibre channel HBA.
     * @param adapterList The list of adapters to check.
     * @return boolean stating if there is a configuration needed or not.
     */
    public boolean hasUnconfigHBA(Vector adapterList)
    {

      // Returns true at the first adapter that is not virtual, has no bound device, and whose
      // stored configured flag is missing or false. On a host whose OS type contains one
      // particular OS-name resource, bindings are ignored, and the 200 and 210 hardware types are
      // left out.
      int iIndex = 0;
      boolean bFound = false;
      FibreAdapter fAdapter;
      Device          realDev;
      Vector rDevs;

      Adapter adapter = null;
      Host host = null;
      for (int i = 0; i < adapterList.size(); i++)
        {

          adapter = (Adapter)adapterList.elementAt(i);
          boolean bBoundFound = false;

             //Loop through the devices on a fibre adapter to see if anything is set for diskbind or tapebind
             //If not, see if we should even consider this one eligible for configuration
          realDev = null;
          // An adapter is taken as already configured when any of its real devices is bound.
          rDevs = adapter.getRealDeviceList();
          for (int j=0; j < rDevs.size(); j++)
            {
              realDev = (Device) rDevs.elementAt(j);
              // Stops at the first bound device; one bound device is enough.
              if (realDev.isBound())
                {
                  bBoundFound = true;
                  break;
                }
            }
             // Novell does not have bindings, so override bBoundFound.
             //
          if (adapter instanceof FibreAdapter)
            {
              // host is set only for FibreAdapters and keeps its value from earlier loop passes
              // otherwise.
              host = ((FibreAdapter) adapter).getHost();
            }
          // On that OS type the bind check is cleared, so every adapter there goes on to the
          // stored-flag lookup.
          if ( host != null &&
               host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))!=-1 )
            {
              bBoundFound = false;
            }

             //If we have checked the proper attributes, see if this adapter had been previously configured
          if ( bBoundFound == false &&
               (host == null ||
                host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))==-1 ||
                (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200"))==-1 &&
                 adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210"))==-1)) )
            {
                      //See if this adapter is a virtual adapter. If it is, then skip it from being dealt with.
              if (adapter instanceof FibreAdapter)
                     {
                        // Virtual adapters are never counted as needing configuration.
                        fAdapter = (FibreAdapter)adapter;
                        if (fAdapter.isVirtualAdapter() == true)
                           continue;
                     }
                  String searchString = null;
              String valueString = null;
              if (adapter instanceof FibreAdapter)
                {
                  fAdapter = (FibreAdapter) adapter;
                  // The key joins: the prefix key, port name, Period_Key, serial number,
                  // Period_Key, adapter number, then the suffix key.
                  searchString = HBAConstants.getString("Adapter_Configured_Adapter_Key") + fAdapter.getPortName() + HBAConstants.getString("Period_Key") + fAdapter.getSerialNumber() + HBAConstants.getString("Period_Key")  + fAdapter.getAdapterNumber() + HBAConstants.getString("Adapter_Configured_Key");

                  // The lookup goes through the configuration wizard utilities.
                  valueString = utilities.getProperty(searchString);
                  //If we got nothing back, try this name...
                  if (valueString == null)
                    {
                      if (adapter instanceof FibreAdapter)
                        {
                          fAdapter = (FibreAdapter) adapter;
                          // The fallback key drops the adapter number and its separator: prefix,
                          // port name, Period_Key, serial number, suffix.
                          searchString = HBAConstants.getString("Adapter_Configured_Adapter_Key") + fAdapter.getPortName() + HBAConstants.getString("Period_Key") + fAdapter.getSerialNumber() + HBAConstants.getString("Adapter_Configured_Key");
                          valueString = utilities.getProperty(searchString);
                        }
                    }
                  // Logs the value found, null included, for each adapter checked.
                  Trace.warn(new StringBuffer().append("Got the value of:  ").append(valueString).append(".").toString());
                  //If the value is set to false, then we know that it was either not set or configured before, thus it needs to be reviewed.
                  if (valueString == null || valueString.equalsIgnoreCase(HBAConstants.getString("false")))
                    {
                               //OK, we found one, return true now.
                      bFound = true;
                        // The index of the first adapter found is recorded; the loop then ends.
                        iIndex = i;
                               break;
                        } else //We had an adapter of interest, just not showing a configuration need. Continue on.
                           continue;
                     }
             }
        } //For loop
      // false means every eligible adapter had a stored flag other than false, or none was
      // eligible.
      return bFound;
    }


  /**
   * Shown on the event thread when a host's agent fails both version checks. It tells the user,
   * then removes the host from the connection manager.
   */
  private class InvalidAgentVersionRunnable implements Runnable {
    private Host m_Host = null;
    ConnectionManager m_Connect = ConnectionManager.instance();

    public InvalidAgentVersionRunnable(Host host) {
      m_Host = host;
    }

    /**
     * The message is built from two resource parts around the host name.
     */
    public void run() {
      JOptionPane.showMessageDialog(
            MainFrame.instance(),
            HBAConstants.getString("agent_version_error_message_part1")
            + m_Host.getHostName()
            + HBAConstants.getString("agent_version_error_message_part2"),
            HBAConstants.getString("agent_version_error_title"),
            JOptionPane.ERROR_MESSAGE);
      // Removing the connection runs after the dialog is closed, because showMessageDialog blocks
      // until then.
      m_Connect.removeConnected(m_Host);
    }
  }


  /**
   * Builds the subtree for a newly connected host or a proto (offline) host, then has it inserted
   * on the event thread. Proto hosts get type codes raised by 9 and Offline label prefixes. Live
   * hosts must pass an agent version check and have every adapter ready, and they also get driver
   * checks, a configuration prompt and status and feature registration.
   */
  public void hostConnected(Host host) {
    Trace.traceAt(Trace.LEVEL_LOW, "In MainFrame.hostConnected");
    Trace.warn("New Host connected:  " + host.getHostName() + ".");

    // 0 for live hosts and 9 for proto hosts; it is added to every node type below, turning host 1
    // into 10 and LUN 8 into 17.
    int qmsTreeNodeTypeOffset = 0;
    // A proto host skips the agent version check.
    if (host instanceof ProtoHost) {
      // This is a proto host, so its nodes are shown as offline.
      qmsTreeNodeTypeOffset = 9;
    }
    else if (SupportedAgentVersions.checkVersion(host) ||
             SupportedAgentVersions.checkSMISVersion(host)) {
      // Either the agent version or the SMIS version being supported is enough.
      qmsTreeNodeTypeOffset = 0;
    }
    else {
      // Show the user the error
      Runnable invalidAgentVersionRunnable = new InvalidAgentVersionRunnable(host);
      try {
        // The error is queued to the event thread, and no node is built for a host whose agent
        // version is rejected.
        SwingUtilities.invokeLater(invalidAgentVersionRunnable);
      }
      catch (Exception ex) {
        Trace.warn("Skipped Invalid Agent Version Display:  " + host.getHostName() + ".  " + "Exception:  " + ex.toString() + ".");
      }
      // We can get out now.
      return;
    }


    // Create New Host Node
    QMSTreeNode m_HostNode = null;

    // The label is the Host1 resource plus the host name; proto hosts also get the Offline prefix.
    if (qmsTreeNodeTypeOffset == 0) {
      m_HostNode = new QMSTreeNode(
          HBAConstants.getString("Host1") + host.getHostName(),
          1 + qmsTreeNodeTypeOffset,
          host);
    }
    else {
      m_HostNode = new QMSTreeNode(
          HBAConstants.getString("Offline") + HBAConstants.getString("Host1") + host.getHostName(),
          1 + qmsTreeNodeTypeOffset,
          host);
    }
    // Add Adapters To Host Node
    Adapter[] adapters = host.getAdapterList();

    // The host is mapped both ways before its children are built.
    m_NodeToObjectHash.put(m_HostNode, host);
    m_ObjectToNodeHash.put(host, m_HostNode);

    QMSTreeNode adapterNode = null;
    Adapter adapter = null;
    Adapter previousAdapter = null;
    Device device = null;
    Device[] devices = null;
    Object[] LUNs = null;
    int iRetry = 0;
    // One comparator instance sorts the device list of every adapter.
    DeviceComparator deviceComparator = new DeviceComparator();

    // As kind of a preprocess, let's see if all the adapters
    // are "ready".  If one isn't, a separate thread waits for
    // the adapters to come ready.
    for(int i = 0; i < adapters.length; i++) {
      // Scans every adapter before any node is built, so a host is added fully or not at all.
      adapter = adapters[i];
      // If any adapter is not ready, a new thread refreshes that adapter's NVRAM and calls this
      // method again once. The method returns now, so no half-built host appears.
      if(!adapter.isReady()) {
        // Spawn a new thread to wait for all adapters to come ready
        // at which time, a call to this method will be made again.
        RetryAddHostRunnable retryRunnable = new RetryAddHostRunnable(host, adapter);
        Trace.warn("Spawning a thread to wait for Host:  " + host.getHostName() +
                   ", Adapter:  " + adapter.getAdapterNameString() + " to come ready");
        // A plain thread, not the event thread, so the retry can wait on the adapter without
        // freezing the GUI.
        new Thread(retryRunnable).start();
        // Get out of this method now...a call to this method will be made again
        // from the spawned thread.
        return;
      }
    }
    // While walking this chain of adapters, there can be a single
    // multi-port adapter...multiple adapter objects...from the
    // same serial number.  So that the port display can be presented
    // correctly, the thusly-related adapters will be grouped
    // together.

    // This will flag a value to control drawing a single
    // Menlo node per adapter instead of per port.
    boolean bFCOEDrawn = false;

    // AdapterComparator puts the ports of one physical adapter next to each other, which the
    // serial-number grouping below relies on.
    Arrays.sort(adapters, new AdapterComparator());
    for(int i = 0; i < adapters.length; i++) {
      adapter = adapters[i];
      // A new adapter node starts whenever the serial number differs from the previous adapter's,
      // ignoring case. For example, serials A, A, B give node A with two ports and node B with
      // one.
      if(previousAdapter == null  ||  
	 !adapter.getSerialNumber().equalsIgnoreCase(previousAdapter.getSerialNumber())) {
        // Reset for each physical adapter so each one may get its own Menlo node.
        bFCOEDrawn = false;
        // The previous adapter was a different serial number, so start a new adapter node.
        if(qmsTreeNodeTypeOffset == 0) {
          // The adapter node's label is the Adapter text plus the hardware type; its object is the
          // first adapter of the group.
          adapterNode = new QMSTreeNode(
              HBAConstants.getString("Adapter")
              + adapter.getHardwareType(),
              2 + qmsTreeNodeTypeOffset ,
              adapter);
        }
        else {
          adapterNode = new QMSTreeNode(
              HBAConstants.getString("Offline")
              + HBAConstants.getString("Adapter")
              + adapter.getHardwareType(),
              2 + qmsTreeNodeTypeOffset ,
              adapter);
        }

        // Get the tool tip text.
        AdapterSubSystemID adapterSubSystemID = null;
        // The subsystem device and vendor IDs select a description for the tool tip; an unknown
        // pair leaves no tool tip.
        adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
            adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
        Trace.traceAt(Trace.LEVEL_LOW, "Got adapterSubSystemID:  " + adapterSubSystemID + ".");
        // Without a known subsystem ID the node keeps a null tool tip, and the status bar then
        // shows the node label.
        if (adapterSubSystemID != null) {
          Trace.traceAt(Trace.LEVEL_LOW, "Got the display Name:  " +
                        adapterSubSystemID.getDisplayName() + ".");

          adapterNode.setToolTipText(adapterSubSystemID.getDescription());
        }

        // Adapter nodes are children of the host node.
        m_HostNode.add(adapterNode);
        m_NodeToObjectHash.put(adapterNode, adapter);
        // Only the first adapter of each group is mapped to the adapter node; later ports of the
        // same serial are reached through their port nodes.
        m_ObjectToNodeHash.put(adapter, adapterNode);
      }

      // Remembered so the next adapter can be compared by serial number.
      previousAdapter = adapter;
      // Only live hosts register this control for adapter callbacks such as statusChanged; proto
      // hosts never do.
      if(!(host instanceof ProtoHost)) {
        adapter.register(this);
      }

      QMSTreeNode portNode = null;
      String portString = null;
      // Every adapter is cast to FibreAdapter to test whether it is virtual.
      if (((FibreAdapter)adapter).isVirtualAdapter()) {
        portString = HBAConstants.getString("VirtualPort");
      }
      else {
        portString = HBAConstants.getString("Port");
      }


      // The port label uses the adapter's current real port number; the sort below may renumber
      // it.
      if(qmsTreeNodeTypeOffset == 0) {
        portNode = new QMSTreeNode(
	    portString +
            adapter.getRealPortNumber(),
            3 + qmsTreeNodeTypeOffset,
            adapter);
      }
      else {
        portNode = new QMSTreeNode(
            HBAConstants.getString("Offline")
	    + portString +
            adapter.getRealPortNumber(),
            3 + qmsTreeNodeTypeOffset,
            adapter);
      }

      // Get the tool tip text.
      AdapterSubSystemID adapterSubSystemID = null;
      // The port gets the same subsystem description as its adapter node.
      adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
          adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
      Trace.traceAt(Trace.LEVEL_LOW, "Got adapterSubSystemID:  " + adapterSubSystemID + ".");
      if (adapterSubSystemID != null) {
        Trace.traceAt(Trace.LEVEL_LOW, "Got the display Name:  " +
                      adapterSubSystemID.getDisplayName() + ".");

        portNode.setToolTipText(adapterSubSystemID.getDescription());
      }

      // Each adapter object in the group becomes one port child of the shared adapter node.
      adapterNode.add(portNode);


      // Now, sort the child port list...
      int iChildCount = adapterNode.getChildCount();

      // With more than one child, the ports are renumbered. Physical ports get 1, 2, 3 in sorted
      // order, virtual ports take their virtual adapter ID, and a Menlo node keeps its label.
      if(iChildCount > 1) {
        adapterNode.children();
        // A snapshot of the children, because re-adding them below changes the child order.
        QMSTreeNode[] nodes = new QMSTreeNode[iChildCount];
        for (int m = 0; m < iChildCount; m++) {
          nodes[m] = (QMSTreeNode)adapterNode.getChildAt(m);
        }
        // TreeNodeSort may leave null slots for duplicates it removed; those are skipped below.
        nodes = TreeNodeSort.sort(nodes);
        // Now re-add them in the correct order.
        int j = 0;  // we use this to track non-NPIV ports separately.
        for (int m = 0; m < iChildCount; m++) {
          // A null slot means TreeNodeSort dropped a duplicate, so that node is not re-added.
          if(nodes[m] == null) {
            // Must've been a duplicate removed...
            continue;
          }
          // Each port node's object is its own Adapter, so renumbering changes that adapter's real
          // port number.
          Adapter portAdapter = (Adapter)nodes[m].getObject();
          boolean bFCOELabel = false;
          // A Menlo node carries "Menlo" as its tool tip text.
          if((nodes[m].getToolTipText() != null) && (nodes[m].getToolTipText().equalsIgnoreCase(
            HBAConstants.getString("Menlo"))))
          	bFCOELabel = true;
          else
            bFCOELabel = false;

          // Virtual ports, Menlo nodes and physical ports each get their own label text.
          if (((FibreAdapter)portAdapter).isVirtualAdapter()) {
            portString = HBAConstants.getString("VirtualPort");
          } else if (bFCOELabel) {
            portString = HBAConstants.getString("Menlo");
          }
          else {
            portString = HBAConstants.getString("Port");
          }

          // Only physical ports take the running count j.
          if(!((FibreAdapter)portAdapter).isVirtualAdapter() && !bFCOELabel) {
            // For example physical, virtual with ID 5, physical become Port 1, VirtualPort 5 and
            // Port 2.
            portAdapter.setRealPortNumber(j + 1);
          } else if (!bFCOELabel) {
            portAdapter.setRealPortNumber(((FibreAdapter)portAdapter).getVirtualAdapterID());
          }

          // The node's current label decides whether the Offline prefix is kept.
          String currentLabel = (String)nodes[m].getUserObject();
          // Offline labels are rebuilt with the Offline prefix, port text and number.
          if(currentLabel.indexOf(HBAConstants.getString("Offline") ) != -1) {
            // Just replace the whole string with this.
            String newLabel = HBAConstants.getString("Offline") +
		portString +
                portAdapter.getRealPortNumber();
            nodes[m].setUserObject(newLabel);
          }
          else {
            String newLabel;
            // A Menlo node's label is just the Menlo text, with no number.
            if(bFCOELabel) {
              newLabel = portString;
            } else {
              newLabel = portString +
              portAdapter.getRealPortNumber();
            }
            nodes[m].setUserObject(newLabel);
          }

          // Now add it to the tree.
          adapterNode.add(nodes[m]);
          // Only physical ports advance j, so virtual and Menlo nodes do not take physical
          // numbers.
          if (!((FibreAdapter)portAdapter).isVirtualAdapter() && !bFCOELabel){
            j++;
          }
        }
      }

      // Port nodes map to the adapter in the forward table only; the reverse table keeps pointing
      // at the adapter node.
      m_NodeToObjectHash.put(portNode, adapter);

      // Determine if this adapter is an FCOE HBA
      boolean bFCOE = false;
      // The subsystem lookup is repeated to find out whether this adapter is an FCoE HBA.
      adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
          adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
      if ((adapterSubSystemID != null) && (adapterSubSystemID.isFcOEHBA())) {
        bFCOE = true;
      }

      // only insert a Menlo node if it's FCOE and none was drawn for this adapter yet
      if ((!bFCOEDrawn)  && (bFCOE)  && (Utilities.getProperty(HBAConstants.getString("node_menlo")).equalsIgnoreCase(HBAConstants.getString("true")))) {
        // At most one Menlo node per physical adapter, added when the subsystem ID marks an FCoE
        // HBA and the node_menlo property is true.
        bFCOEDrawn = true;
        QMSTreeNode menloNode = null;
        String menloString = HBAConstants.getString("Menlo");

        if (qmsTreeNodeTypeOffset == 0) {
          menloNode = new QMSTreeNode(
            menloString,
            9 + qmsTreeNodeTypeOffset,
            adapter);
        }
        else {
          menloNode = new QMSTreeNode(
            HBAConstants.getString("Offline") + menloString,
            9 + qmsTreeNodeTypeOffset,
            adapter);
        }

        // The Menlo text in the tool tip is how the renumbering and valueChanged recognise this
        // node.
        menloNode.setToolTipText(menloString);
        // The Menlo node sits beside the port nodes under the adapter node.
        adapterNode.add(menloNode);

        // Mapped forward only, like the port nodes.
        m_NodeToObjectHash.put(menloNode, adapter);
      }


      // Each port lists the devices of its own adapter object.
      devices = adapter.getDeviceList();

      // Devices are ordered by DeviceComparator before their nodes are added.
      Arrays.sort(devices, deviceComparator);
      QMSTreeNode deviceNode;
      for(int j = 0; j < devices.length; j++) {
        device = devices[j];
        adapter.isFibreAdapter();

        // Devices of live hosts register this control for callbacks, as their adapters do.
        if (!(host instanceof ProtoHost)) {
          device.register(this);
        }

        // Device type sets label and node type: 13 (SAF-TE) and 8 (tape robot) give node 4, 1
        // (tape) gives 6, 5 (CD-ROM) and 7 or 4 (optical) give 7, and 0 or 12 (disk) and any other
        // (generic device) give 5. Proto hosts add 9.
        if(device.getType() == 13) {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("SAF_TE_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                4 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("SAF_TE_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                4 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        else if(device.getType() == 8) {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Tape_Robot_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                4 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("Tape_Robot_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                4 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        else if(device.getType() == 1) {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Tape_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                6 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("Tape_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                6 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        else if(device.getType() == 5) {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("CD_ROM_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                7 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("CD_ROM_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                7 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        else if(
            (device.getType() == 7) ||
            (device.getType() == 4))
        {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Optical_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                7 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("Optical_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                7 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        else if(device.getType() == 0  ||  
                device.getType() == 12) {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Disk_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                5 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("Disk_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                5 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        // Any other device type is shown as a generic device.
        else {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Device_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                5 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("Device_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                5 + qmsTreeNodeTypeOffset,
                device);
          }
        }

        // Device nodes hang under the port node, giving host, adapter, port, device and LUN depths
        // that createTabPanel's getParent chains count on.
        portNode.add(deviceNode);
        // Each device is mapped both ways.
        m_NodeToObjectHash.put(deviceNode, device);
        m_ObjectToNodeHash.put(device, deviceNode);

        // LUNs are the children of the device node.
        LUNs = device.getLUNList();

        for(int k = 0; k < LUNs.length; k++) {
          LUN lun = (LUN)LUNs[k];
          // Only LUNs that are enabled and configured get nodes.
          if(lun.isEnabled() && !lun.isUnConfigured()) {
            QMSTreeNode lunNode;

            if(qmsTreeNodeTypeOffset == 0) {
              lunNode = new QMSTreeNode(new String(
                  HBAConstants.getString("LUN_Name") + lun.getLun() +
                  HBAConstants.getString("KEY_)")),
                  8 + qmsTreeNodeTypeOffset,
                  lun);
            }
            else {
              lunNode = new QMSTreeNode(
                  HBAConstants.getString("Offline") +
                  new String(HBAConstants.getString("LUN_Name") + lun.getLun() +
                             HBAConstants.getString("KEY_)")),
                             8 + qmsTreeNodeTypeOffset,
                             lun);
            }

            deviceNode.add(lunNode);
            m_NodeToObjectHash.put(lunNode, lun);
            m_ObjectToNodeHash.put(lun, lunNode);
          }
        }
      }
    }

    // The checks and prompts that follow run only for live hosts.
    if (!(host instanceof ProtoHost)) {

      // Now, check the device driver version (if this is a Windows, Solaris or Linux machine)
      if(host.isWindowsHost()) {
        // Each driver version check runs only when its schedulable item is enabled.
        DriverVersionCheckSchedulableItem driverVersionCheck = new DriverVersionCheckSchedulableItem();
        if(driverVersionCheck.isEnabled()) {
          // The context takes the host; the adapter argument is left null.
          driverVersionCheck.setContext(host, null);  // context should be set, adapter ignored.
          driverVersionCheck.action();
        }
      }
      if(host.isSolarisHost()) {
        SolarisDriverVersionCheckSchedulableItem driverVersionCheck = new SolarisDriverVersionCheckSchedulableItem();
        if(driverVersionCheck.isEnabled()) {
          driverVersionCheck.setContext(host, null);  // context should be set, adapter ignored.
          driverVersionCheck.action();
        }
      }
      
      if(host.isLinuxHost()) { 
        // Skip the driver version check for VMware drivers.
        Adapter[] l_adapters = host.getAdapterList();
        // The first adapter's driver version decides; a version containing the
        // vmware_driver_substring resource skips the check.
        if( l_adapters[0].getDeviceDriverVersion().indexOf(HBAConstants.getString("vmware_driver_substring")) == -1){

          LinuxDriverVersionCheckSchedulableItem driverVersionCheck = new LinuxDriverVersionCheckSchedulableItem();
          if(driverVersionCheck.isEnabled()) {
            driverVersionCheck.setContext(host,null);
            driverVersionCheck.action();
          }
        }  
      }

      // Show the config dialog.
      Vector newAdapterList = new Vector();
      Adapter newAdapter = null;
      // Keeps fibre adapters that are not on QLC or Linux IOCTL module drivers, the same filter
      // ConfigureAction uses.
      Vector adapterList = host.getRealAdapterList();
      adapter = null;

      // The real adapter list is used here, not the array sorted above.
      for(int i = 0; i < adapterList.size(); i++) {
        adapter = (Adapter)adapterList.elementAt(i);
        if(adapter.isFibreAdapter()
           && !SupportedVersions.isQLCDriverVersion(host, adapter)
           && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host, adapter)) {
          newAdapterList.add(adapter);
        }
      }




      // The configuration dialog is shown only when at least one adapter passed the filter.
      if(newAdapterList.size() > 0) {
        // The runnable reads these fields, not locals, when it runs.
        m_Host = host;
        m_AdapterList = newAdapterList;

        // Need to wrap this in a Runnable to show the dialog.
        Runnable validateConfigRunnable = new Runnable() {
          // The last argument asks the dialog to validate the configuration; a failure is only
          // logged.
          public void run() {
            try {
              new FibreConfigurationDialog(MainFrame.instance(), true,
                                           m_Host, m_AdapterList, true);
            }
            catch(Exception ex) {
              Trace.warn("Unable to validate configuration!");
            }
          }
        };

        // Run directly when already on the event thread, queued otherwise, so the dialog is always
        // built on the event thread.
        if(SwingUtilities.isEventDispatchThread()) {
          validateConfigRunnable.run();
        }
        else {
          try {
            SwingUtilities.invokeLater(validateConfigRunnable);
          }
          catch (Exception ex) {
            Trace.warn("Skipped Validate Config for Host:  " + host.getHostName() + ".  " + "Exception:  " + ex.toString() + ".");
          }
        }
      }
    }


    // Add the new Host Node to the Root Node
    // Nudge the tree control so that it is aware of the new node
    Runnable addHost = new AddHostRunnable(m_HostNode);
    // Insertion uses the same thread check. When both are queued, invokeLater keeps their order,
    // so the configuration dialog runs first.
    if(SwingUtilities.isEventDispatchThread()) {
      addHost.run();
    }
    else {
      try {
        SwingUtilities.invokeLater(addHost);
      }
      catch (Exception ex) {
        Trace.warn("Skipped Host Add for Host:  " + host.getHostName() + ".  " + "Exception:  " + ex.toString() + ".");
      }
    }

    // The configuration prompt appears only for live hosts, when auto-connect is false, the
    // general wizard and its check property are enabled, and hasUnconfigHBA finds an adapter
    // needing review.
    if(!(host instanceof ProtoHost)) {
      // This is all bypassed for Proto Host...
      if((Utilities.getProperty(HBAConstants.getString("node_auto_connect")).equalsIgnoreCase(HBAConstants.getString("false")))
         && (Utilities.getProperty(HBAConstants.getString("node_option_config_wizard_enabled")).equalsIgnoreCase(HBAConstants.getString("true")))
         && (Utilities.getProperty(HBAConstants.getString("node_option_config_wizard_check")).equalsIgnoreCase(HBAConstants.getString("true")))
         && (hasUnconfigHBA(host.getRealAdapterList()))) {
        // AddConfigureConfirm asks the user before opening the general wizard.
        Runnable confirmConfig = new AddConfigureConfirm(m_HostNode);

        // Queued after the node insertion, so the host is already in the tree when the prompt
        // shows.
        if(SwingUtilities.isEventDispatchThread()) {
          confirmConfig.run();
        }
        else {
          try {
            SwingUtilities.invokeLater(confirmConfig);
          }
          catch (Exception ex) {
            Trace.warn("Skipped Confirm Config for Host:  " + host.getHostName() + ".  " + "Exception:  " + ex.toString() + ".");
          }
        }
      }
    }


    // Register for feature updates on each fibre adapter.
    Vector adapterList = host.getRealAdapterList();
    adapter = null;

    // Each fibre adapter of the host, proto hosts included, registers this control for feature
    // updates, which reach updatedFeature.
    for(int i = 0; i < adapterList.size(); i++) {
      adapter = (Adapter)adapterList.elementAt(i);
      if (host != null && adapter instanceof FibreAdapter) {
        ((FibreAdapter)adapter).registerForFeatureUpdates(this);
      }
    }
    host = null;

    Trace.traceAt(Trace.LEVEL_LOW, "Out MainFrame.hostConnected");
  }

   /**
    * Searches the subtree breadth first for a node whose path prints the same text, ignoring case,
    * as the saved path. This matches a rebuilt tree whose nodes are new objects with equal labels.
    * Returns null when nothing matches.
    */
   private TreePath findPath(QMSTreeNode node, TreePath path) {
      // Breadth first reaches the shallow host-level paths before deeper ones.
      Enumeration breadth = node.breadthFirstEnumeration();
      boolean bFound = false;
      TreePath childPath = null;
      while(breadth.hasMoreElements()) {
         QMSTreeNode childNode = (QMSTreeNode) breadth.nextElement();

         childPath = new TreePath(childNode.getPath());

         // Compared as text, because the saved path holds the old node objects.
         if (childPath.toString().equalsIgnoreCase(path.toString())) {
            bFound = true;
            break;
         }
      }
      // With no match the result is null, and setSelectionPath(null) then clears the selection.
      if (bFound) {
         return childPath;
      } else {
         return (null);
      }
   }

   /**
    * Called after a host node is inserted. It finds a saved entry whose Host has the same name,
    * reselects the matching path, and copies the saved tab choices level by level into the new
    * panel before dropping the saved entries.
    */
   public void restoreSelectedPath(Host host) {
      Host realHost = null;

      // A null host skips the restore and keeps any saved entries.
      if (host != null) {

         // The keys are old Host objects, so the match is by host name.
         Enumeration enumerator = m_RefreshObjectToPathHash.keys();
         boolean bFound = false;
         while(enumerator.hasMoreElements()) {
            realHost = (Host) enumerator.nextElement();
            if (realHost.getHostName().
                             equalsIgnoreCase(host.getHostName())) {
               bFound = true;
               break;
            }
         }

         // Only hosts saved by preserveSelectedPath can be restored.
         if (bFound) {
            TreePath path = (TreePath)m_RefreshObjectToPathHash.get(realHost);
            if (path != null) {

               Trace.warn("Restoring saved path:  " + path.toString() + ".");

               // The saved path holds the removed nodes, so the equal path is looked up in the
               // current tree.
               TreePath foundPath = findPath(m_Root, path);
               // Setting the selection fires valueChanged, which installs the new node's tab pane
               // as the split pane's right component read below.
               m_HostTree.setSelectionPath(foundPath);
               TreePath newTreePath = m_HostTree.getSelectionPath();
               QMSTreeNode selectedNode =
                              (QMSTreeNode)path.getLastPathComponent();

               // The restored node is expanded and scrolled into view.
               m_HostTree.expandPath(newTreePath);
               m_HostTree.scrollPathToVisible(newTreePath);


               // The old tab pane, which still holds the tab selections in effect before the
               // disconnect.
               JTabbedPane panel =
                                 (JTabbedPane)m_RefreshObjectToTabHash.get(realHost);

               JTabbedPane comp;
               JTabbedPane newComp;

               // -1 means no tab was selected, so the first tab is used.
               int iSelectedIndex = panel.getSelectedIndex();
               if (iSelectedIndex == -1) {
                  iSelectedIndex = 0;
               }

               // Holds the selected index at each nested level while the panes are walked.
               int iSubSelectedIndex = 0;

               ((JTabbedPane)(m_SplitPane.getRightComponent())).setSelectedIndex(iSelectedIndex);
               comp = panel;
               // The new pane is the one valueChanged just placed on the right of the split pane.
               newComp = (JTabbedPane)(m_SplitPane.getRightComponent());

               // Walk down the nested tab panes, copying each saved selection.
               while(
                  comp.getSelectedComponent() instanceof JTabbedPane &&
                                      newComp.getSelectedComponent() instanceof JTabbedPane
               ) {
                  // At each level where both old and new selected tabs are themselves tab panes,
                  // the old inner index is copied to the new pane. The walk stops at the first
                  // level where either is not a JTabbedPane.
                  iSubSelectedIndex =
                        ((JTabbedPane)(comp.getSelectedComponent())).getSelectedIndex();

                  ((JTabbedPane)(newComp.getSelectedComponent())).setSelectedIndex(iSubSelectedIndex);

                  comp = (JTabbedPane) (comp.getSelectedComponent());

                  newComp = (JTabbedPane) (newComp.getSelectedComponent());
               }

               // Relays out the frame after the tab changes.
               MainFrame.instance().validate();

               // All three entries are dropped so the restore runs only once per disconnect.
               m_RefreshObjectToRowHash.remove(realHost);
               m_RefreshObjectToPathHash.remove(realHost);
               m_RefreshObjectToTabHash.remove(realHost);
            }
         }
      }
   }

   /**
    * Saves the selection if it lies inside this host's subtree, so a reconnect can return to it.
    */
   public void preserveSelectedPath(Host host) {
      // The host node comes from the reverse table; a host without a node saves nothing.
      QMSTreeNode node = (QMSTreeNode)m_ObjectToNodeHash.get(host);

      TreePath path = m_HostTree.getSelectionPath();

      QMSTreeNode selectedNode = null;

      boolean bSave = false;

      // Needs both a selection and a node for the host.
      if (path != null && node != null) {
         selectedNode = (QMSTreeNode)path.getLastPathComponent();
         String selectedPathString = path.toString();
         String hostPathString = new TreePath(node.getPath()).toString();
         // Drops the closing bracket of the host path's text so it works as a prefix. For example
         // "[SAN, Host h1]" becomes "[SAN, Host h1", which appears inside "[SAN, Host h1, Adapter
         // x]".
         hostPathString = hostPathString.substring(0, (hostPathString.length()-1));

         // The selection is saved when the host path text appears anywhere in the selected path
         // text.
         if (selectedPathString.indexOf(hostPathString) != -1) {
            Trace.warn("Saving path is:  " + selectedPathString + " to restore.");

            bSave = true;
         }
      }

      if (bSave) {
         // Only saved when a tab pane was cached for the selected node; without one there is
         // nothing to restore.
         JComponent panelSet =
            (JTabbedPane)m_NodeToTabHash.get(selectedNode);
         if (panelSet != null) {
            // The table key is the Host object passed in; restoreSelectedPath matches it later by
            // name.
            m_RefreshObjectToPathHash.put(host, path);
            m_RefreshObjectToTabHash.put(host, panelSet);

            // The row is stored alongside the path and pane and removed with them.
            int iRow = m_HostTree.getRowForPath(path);
            m_RefreshObjectToRowHash.put(host, new Integer(iRow));
         }
      }

   }

   /**
    * Saves the selection, removes the host node from the model, discards its cached tab pane, and
    * clears both node tables for the host and each adapter, device and LUN while deregistering
    * this control. Then it deregisters feature updates and requests garbage collection.
    */
   public void hostDisconnected(Host host) {
      int i, j, k;
      // Copied first because the host's real adapter list is emptied below, while the feature
      // deregistration at the end still needs it.
      Vector featureAdapters = new Vector(host.getRealAdapterList());

      Trace.warn("Trying to disconnect Host:  " + host + ".");

      // Must run while the host node is still in the tree, because it reads the current selection
      // path.
      preserveSelectedPath(host);

   	// A host that never got a node, such as one rejected by the version check, skips the tree
   	// cleanup.
   	QMSTreeNode node = (QMSTreeNode)m_ObjectToNodeHash.get(host);

      Trace.warn("Found Host Node:  " + node + " to disconnect.");

      if (node != null) {
         try {

            // Throws IllegalArgumentException when the node has no parent, as for a host removed
            // before AddHostRunnable inserted it; that case is only logged.
            m_HostTreeModel.removeNodeFromParent(node);

         } catch (IllegalArgumentException ex) {
            Trace.warn("The node must not have been added to the tree.  Exception:  " +
                  ex.toString() + ".");
         }

         // Scrolls back to the root after the host's rows disappear.
         m_HostTree.scrollPathToVisible(
            new TreePath(
               ((QMSTreeNode)m_HostTreeModel.getRoot()).getPath()));
         // updateUI makes the tree rebuild its look and row cache after the removal.
         m_HostTree.updateUI();

         // removeAll detaches the panels from the discarded pane.
         JTabbedPane panelSet =
            (JTabbedPane)m_NodeToTabHash.remove(node);
         if (panelSet != null) {
            panelSet.removeAll();
         }

      	// The host node's mapping is removed before its children are cleared.
      	m_NodeToObjectHash.remove(node);

         // Free up the references.
         node.removeAllChildren();
         // Clearing the node's object and children drops its references to the model objects.
         node.setObject(null);

      	// The host's reverse entry goes too, so a reconnect starts from a clean state.
      	m_ObjectToNodeHash.remove(host);
         node = null;
         Adapter adapter = null;
         Adapter[] adapters = host.getAdapterList();
         // Emptying this list is why featureAdapters was copied up front.
         host.getRealAdapterList().removeAllElements();

      	for (i = 0; i < adapters.length; i++) {
         	adapter = adapters[i];

            // Each adapter stops calling this control before its node entries are removed.
            adapter.deregister(this);
         	// Only adapters found in the reverse table have nodes cleared here.
         	node = (QMSTreeNode)m_ObjectToNodeHash.remove(adapter);
            if (node != null) {
               // Free up the references.
               node.removeAllChildren();
               node.setObject(null);

            	m_NodeToObjectHash.remove(node);
               node = null;
            }
            Device device = null;
         	Device[] devices = adapter.getDeviceList();
            // The real device list is emptied after the array of devices is taken.
            adapter.getRealDeviceList().removeAllElements();

         	for (j = 0; j < devices.length; j++) {
            	device = devices[j];
   	         // Devices deregister the same way as adapters.
   	         device.deregister(this);
               node =
                  (QMSTreeNode)m_ObjectToNodeHash.remove(device);
               if (node != null) {
                  // Free up the references.
                  node.removeAllChildren();
                  node.setObject(null);

                  m_NodeToObjectHash.remove(node);
                  node = null;
               }
               LUN lun = null;
         		// LUN nodes are removed from both tables; LUN objects have no registration.
         		Object[] luns = device.getLUNList();
         		for (k = 0; k < luns.length; k++) {
            		lun = (LUN)luns[k];
                  node =
                     (QMSTreeNode)m_ObjectToNodeHash.remove(lun);
                  if (node != null) {
                     // Free up the references.
                     node.removeAllChildren();
                     node.setObject(null);

                     m_NodeToObjectHash.remove(node);
                     node = null;
                  }
         		}
      		}
    	  }
      }

      // The copy taken before the adapter list was emptied.
      Vector adapterList = featureAdapters;

      Adapter adapter = null;
      for (i = 0; i < adapterList.size(); i++) {
         adapter = (Adapter)adapterList.elementAt(i);

         if (host != null &&
             adapter instanceof FibreAdapter) {
            ((FibreAdapter)adapter).deregisterForFeatureUpdates(this);
         }
      }

      host = null;
      node = null;

      // Asks the JVM to collect the freed subtree; the JVM may ignore the request.
      java.lang.System.gc();
   }

   public QMSTreeNode getSelectedNode() {
      // Returns the lead path's last node, or null when nothing is selected. With several paths
      // selected, only the first path counts.
      TreePath selection = m_HostTree.getSelectionPath();
      QMSTreeNode currentNode = null;

      // No selection returns null; callers show their own error.
      if (selection != null) {
         currentNode = (QMSTreeNode) selection.getLastPathComponent();
      }

      return (currentNode);
   }

   public QMSTreeNode getHostForComponent(QMSTreeNode node) {
      // Climbs until a type 1 host node. Offline hosts, type 10, are never matched, so for a proto
      // host this climbs past the root and returns null.
      QMSTreeNode treeNode = node;
      // Climb until a host node (type 1) is reached.
      while(treeNode != null) {
         // The root's parent is null, which ends the climb.
         if(treeNode.getType() != 1) {
            treeNode = (QMSTreeNode) treeNode.getParent();
         }
         else {
            break;
         }
      }
      return(treeNode);
   }

   void m_ViewToolBar_actionPerformed(ActionEvent e) {
      // Saves the choice in the display-toolbar property so the next start uses it, then shows or
      // hides the toolbar.
      boolean bViewToolBar = m_ViewToolBar.isSelected();
      if (bViewToolBar) {
         Utilities.setProperty(HBAConstants.getString( "node_option_display_toolbar"),
                                HBAConstants.getString( "true"));
         m_ToolBar.setVisible(true);
      } else {
         Utilities.setProperty(HBAConstants.getString( "node_option_display_toolbar"),
                                HBAConstants.getString( "false"));
         m_ToolBar.setVisible(false);
      }
   }

   public void actionPerformed(ActionEvent e) {
      // Exit handler: unsubscribes from connection and status events first, so no callbacks reach
      // the tree during shutdown.
      m_Connections.removeConnectionListener(this);
      if (m_Server != null) {
         m_Server.removeStatusListener(this);
      }

      // The frame decides how shutdown proceeds, including calling shutdown() on this control.
      MainFrame.instance().requestShutdown();
   }

   private JTabbedPane createTabPanel(QMSTreeNode node) {
      // Builds a new tab pane for a node by its type. Host, adapter and device are found by
      // climbing a fixed number of parents: two from a port to its host, three from a device, four
      // from a LUN. Types with no case return null.
      JTabbedPane panelSet = null;

      Object nodeObject = node.getUserObject();
      Host host;
      Adapter adapter;

      // Node type codes as set on QMSTreeNode.
      switch(node.getType()) {
         // The root gets the world tabs.
         case 0:
            panelSet = new WorldTabs(m_Root);
            break;
         // true for a live host and false for an offline one, type 10.
         case 1:
            panelSet = new HostTabs((Host)m_NodeToObjectHash.get(node), true);
            break;
         // Adapter nodes, online 2 or offline 11, sit directly under their host.
         case 2:
         case 11:
            host =
               (Host)m_NodeToObjectHash.get(node.getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node);
            panelSet = new AdapterTabs(host, (Adapter) m_NodeToObjectHash.get(node));
            break;
         // Port nodes climb two levels, through the adapter node, to reach the host.
         case 3:
         case 12:
            host =
               (Host)m_NodeToObjectHash.get(node.getParent().getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node);
            panelSet =
               new PortTabs(host, (Adapter) m_NodeToObjectHash.get(node));
            break;
         // The device's parent is a port node, which maps to its Adapter.
         case 4:
         case 13:
            host =
               (Host)m_NodeToObjectHash.get(node.getParent().getParent().getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node.getParent());

            panelSet = new DeviceTabs(host, adapter,
                  (Device)m_NodeToObjectHash.get(node));
            break;
         // Disk and generic device nodes use the same device tabs as types 4 and 6.
         case 5:
         case 14:
            host =
               (Host)m_NodeToObjectHash.get(node.getParent().getParent().getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node.getParent());
            panelSet = new DeviceTabs(host, adapter,
               (Device)m_NodeToObjectHash.get(node));
            break;
         case 6:
         case 15:
            Device device;

            host =
               (Host)m_NodeToObjectHash.get(node.getParent().getParent().getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node.getParent());

            panelSet = new DeviceTabs(host, adapter,
               (Device)m_NodeToObjectHash.get(node));
            break;
         // LUN nodes climb through device, port and adapter to the host, and take the adapter from
         // the port two levels up.
         case 8:
         case 17:
            host =
               (Host) m_NodeToObjectHash.get(node.getParent().getParent().getParent().getParent());
            adapter = (Adapter) m_NodeToObjectHash.get(node.getParent().getParent());
            device = (Device) m_NodeToObjectHash.get(node.getParent());

            panelSet =
               new LUNTabs(host, adapter, device, (LUN) m_NodeToObjectHash.get(node));
            break;
         // Menlo nodes sit directly under the adapter node, so the host is two levels up.
         case 9:
            host =
               (Host)m_NodeToObjectHash.get(node.getParent().getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node);
            panelSet = new MenloTabs(host, (Adapter) m_NodeToObjectHash.get(node));
            break;
         // Offline hosts get host tabs built with false.
         case 10:
            panelSet = new HostTabs((Host)m_NodeToObjectHash.get(node), false);
            break;
         // Gathers adapters from every selected path. An adapter node contributes each of its port
         // children and a port contributes itself. Duplicates are skipped, and the host comes from
         // the first one, one or two levels up.
         case 20:
            host = null;
            Vector adapters = new Vector();
            TreePath[] paths = m_HostTree.getSelectionPaths();
            TreePath pathcheck = null;
            QMSTreeNode tempnode = null;
            QMSTreeNode hostnode = null;
            if(paths != null) {
               for(int i=0; i<paths.length; i++) {
                  pathcheck = paths[i];
                  if(pathcheck != null) {
                     tempnode = (QMSTreeNode) pathcheck.getLastPathComponent();
                     // Only selections whose object is a FibreAdapter contribute; others are
                     // ignored.
                     if(tempnode.getObject() instanceof FibreAdapter ) {
                        QMSTreeNode [] nodes = null;
                        // An adapter node is expanded into its children, so its ports are listed
                        // and not the adapter node itself.
                        if(tempnode.getType() == 2) {
                           nodes = new QMSTreeNode[tempnode.getChildCount()];
                           for(int j=0;j<tempnode.getChildCount(); j++) {
                              nodes[j] = (QMSTreeNode) tempnode.getChildAt(j);
                           }
                        }
                        else {
                           nodes = new QMSTreeNode[1];
                           nodes[0] = tempnode;
                        }
                        for(int j=0; j<nodes.length;j++) {
                           tempnode = nodes[j];
                           // contains uses equals, so an Adapter reached twice is listed once.
                           if(!adapters.contains(tempnode.getObject())) {
                              adapters.add(tempnode.getObject());
                           }
                           // The host is fixed by the first adapter; valueChanged has already made
                           // sure the others share that host.
                           if(host == null) {
                              hostnode = (QMSTreeNode) tempnode.getParent();
                              if(hostnode.getObject() instanceof Host) {
                                 host = (Host)hostnode.getObject();
                              }
                              else {
                                 hostnode = (QMSTreeNode) tempnode.getParent().getParent();
                                 host = (Host)hostnode.getObject();
                              }
                           }
                        }
                     }
                  }
               }
            }
            // The dummy node's pane is rebuilt on every call, since setTabPanel does not reuse
            // type 20 entries.
            panelSet = new MultiAdapterTabs(host, adapters);
            break;
      }

      // Types without a case, for example 7, return null, and setTabPanel then leaves the right
      // side as it was.
      return(panelSet);
   }

   public void update(int iBeacon) {

      // Beacon update: replays a selection event for the current path so the menus and the
      // flashing checkbox are recomputed. valueChanged reads the tree itself, not the event.
      this.valueChanged(new TreeSelectionEvent(this, m_HostTree.getSelectionPath(), true, null, null));

   }

   public boolean isFibreLiteAdapter(Adapter adapter) {
      // True only when the subsystem IDs are known and marked Fibre Lite.
      boolean bFibreLite = false;

      AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.
              findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

      // Unknown subsystem IDs count as not Fibre Lite.
      if (adapterSubSystemID != null) {
         if (adapterSubSystemID.isFibreLiteAdapter()) {
            bFibreLite = true;
         }
      }

      return (bFibreLite);
   }

    /**
     * Handles tree selection changes: works out what kind of node is selected,
     * whether several compatible adapters of one host are selected together,
     * updates the status bar and enables the menu items, buttons and actions.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        // The node local is reused: the first pass leaves it at the last node it examined, and it
        // is reassigned below when a path has an object.
        QMSTreeNode node = null;
        TreePath path = m_HostTree.getSelectionPath();
        boolean
                isRoot = false;
        boolean 
                isAdapter = false;
        boolean
                isPort = false;
        boolean
                isDevice = false;
        boolean 
                isHost = false;
        boolean isLiveHost = false;
        boolean hasQLDirect = false;
        String hostType = null;
        QMSTreeNode hostNode = null;
        QMSTreeNode adapterNode = null;
        QMSTreeNode deviceNode = null;
        Adapter adapter = null;
        Device device = null;
        LUN lun = null;
        Host host = null;

        // First pass over every selected path decides whether the selection is a valid
        // multi-adapter set. bClear marks an incompatible mix and bMultiAdapter a valid one.
        TreePath[] path2 = m_HostTree.getSelectionPaths();
        TreePath path3 = null;
        // Distinct Adapter objects seen; multi-adapter mode needs at least two.
        Vector adapterSelected = new Vector();
        // Set by any rule below; when set, the selection is cut back to its last path.
        boolean bClear = false;
        boolean b21xx = false;
        boolean b22xx = false;
        boolean b23xx = false;
        boolean b24xx = false;
        boolean b25xx = false;    
        boolean b2322 = false;
        boolean bFibreLite = false;
        boolean bFibreLite1MB = false;
        // Turned on when a second adapter from the same host is seen, and turned off by any rule
        // that sets bClear.
        boolean bMultiAdapter = false;
        boolean bqla = false;
        boolean bqle = false;        
        boolean bVirtual = false;
        boolean bQLC = false;
        // No selection skips the first pass; path is then null as well.
        if ( path2 != null ) {
            QMSTreeNode [] multiNodes;
            for( int h=0; h<path2.length; h++){
                path3 = path2[h];
                if ( path3 != null ) { 
                    node = (QMSTreeNode)path3.getLastPathComponent();
    
                    // with several paths selected, an adapter node stands for all of its children
                    if(node.getType() == 2 && path2.length > 1)
                    {
                        // With several paths selected, an adapter node is expanded into its port
                        // children so each port is checked.
                        multiNodes = new QMSTreeNode[node.getChildCount()];

                        for( int j=0; j<node.getChildCount(); j++){
                            multiNodes[j] = (QMSTreeNode)node.getChildAt(j);
                        }
                    }
                    else{
                        // A single selection, or any node other than an adapter node, is checked
                        // on its own.
                        multiNodes = new QMSTreeNode[1];
                        multiNodes[0] = node;
                    }
                    
    
                            for (int q=0; q<multiNodes.length; q++) {
                                node = multiNodes[q];                      
                                // Any non-adapter node, such as a host or device, makes
                                // multi-selection invalid.
                                if (!(node.getObject() instanceof FibreAdapter)) {
                                        bClear = true;
                                        bMultiAdapter = false;
                                } 
                                else {
                                    // The first adapter fixes the host: its host node is one level
                                    // up for an adapter node and two for a port.
                                    if (host == null) {
                                        hostNode = (QMSTreeNode)node.getParent();
                                        if (hostNode.getObject() instanceof Host) {
                                            host = (Host)((QMSTreeNode)node.getParent()).getObject();
                                        } else {
                                            hostNode = (QMSTreeNode)node.getParent().getParent();
                                            host = (Host)((QMSTreeNode)node.getParent().getParent()).getObject();
                                        }
                                    } 
                                    else {
                                        // Later adapters find their own host by the same
                                        // one-or-two-level climb.
                                        hostNode = (QMSTreeNode)node.getParent();
                                        Host lhost = null;
                                        if (hostNode.getObject() instanceof Host)
                                            lhost = (Host)((QMSTreeNode)node.getParent()).getObject();
                                        else {
                                            hostNode = (QMSTreeNode)node.getParent().getParent();
                                            lhost = (Host)((QMSTreeNode)node.getParent().getParent()).getObject();
                                        }
                                        // An adapter on a host with a different name invalidates
                                        // the set.
                                        if (!host.getHostName().equalsIgnoreCase(lhost.getHostName())) {
                                            bClear = true;
                                            bMultiAdapter = false;
                                        } else {
                                            // Same host: multi-adapter mode is on unless a later
                                            // rule clears it.
                                            bMultiAdapter = true;  //multimode is turned on
                                        }
                                    }
                                    // The node's object may be the adapter behind an adapter, port
                                    // or Menlo node.
                                    adapter = (Adapter)node.getObject();                                                                           
                                    // A Menlo node, recognised by its Menlo tool tip, always
                                    // clears multi-selection.
                                    if ((node.getToolTipText() != null) && node.getToolTipText().equalsIgnoreCase(HBAConstants.getString("Menlo"))) {
                                        /** 
                                        * Show Menlo adapter as a single adapter to get instance enable links etc.
                                        * So turning bMultiAdapter feature as false
                                        */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                    // Ports of different adapter objects add separate entries.
                                    if (!adapterSelected.contains(adapter))
                                        adapterSelected.add(adapter);
                                    // The subsystem ID settles whether the adapter is supported,
                                    // enabled and which family it belongs to.
                                    AdapterSubSystemID adaptersubsystemid = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
                                    // An unknown subsystem ID means unsupported, so a mix of
                                    // supported and unsupported adapters is not multi-selected.
                                    if (null == adaptersubsystemid) {
                                        /**
                                         * If the host selected have both supported and unsupported adapters,
                                         * It should not go into MultiAdapter mode
                                         */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                    // A known but disabled subsystem ID also clears
                                    // multi-selection.
                                    if (null != adaptersubsystemid && !adaptersubsystemid.isEnabled()) {
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                    // Adapters flagged isSchultzFcOEHBA never join a
                                    // multi-selection.
                                    if ((null != adaptersubsystemid) && adaptersubsystemid.isSchultzFcOEHBA()) {
                                        /**
                                         * Don't allow multiselection for this adapter 
                                         */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }      
        
                                /**
                                 * For Windows Server 2008 host, 
                                 * the Inbox driver adapters are not multi-selectable
                                 */
                                    if(null != adaptersubsystemid && host != null && adapter != null)
                                    { 
                                        // Adapters using the inbox driver that this
                                        // SupportedVersions check detects are not
                                        // multi-selectable.
                                        if(SupportedVersions.isWindowsServer2008InboxDriverVersion(host.isWindowsHost(), adapter.getDeviceDriverVersion(),adaptersubsystemid))
                                        {
                                            bClear = true;
                                            bMultiAdapter = false;
                                        }
                                    }
        
                                    /* VMware inbox driver adapters are not multi-selectable. */
                                    if(null != adaptersubsystemid && host != null && adapter != null)
                                    {
                                        // A second inbox-driver check, built from the
                                        // isLinuxVMWareDriverVersion result, also clears
                                        // multi-selection.
                                        if(SupportedVersions.isVMwareU2InboxDriverVersion(SupportedVersions.isLinuxVMWareDriverVersion(host.isLinuxHost(), adapter.getDeviceDriverVersion()), adapter.getDeviceDriverVersion(), adaptersubsystemid))
                                        {    
                                                bClear = true;
                                                bMultiAdapter = false;
                                        }
                                    }
        
                                    // bqle and bqla mark two adapter families that may not be
                                    // mixed; the test comes further below.
                                    if(adaptersubsystemid!=null && (adaptersubsystemid.is4GHBA() && adaptersubsystemid.is4PCIeGHBA()))
                                        bqle = true;
                                    if(adaptersubsystemid!=null && (adaptersubsystemid.is4GHBA() && adaptersubsystemid.is4PCIxGHBA()))
                                        bqla = true;
                                    if(adaptersubsystemid!=null && (adaptersubsystemid.is8GHBA() && adaptersubsystemid.is8PCIeGHBA()))
                                        bqle = true;
                                    
                                    // Adapters on a QLC driver clear multi-selection unless the
                                    // subsystem ID reports SUN 4G support.
                                    if(adaptersubsystemid!=null && (SupportedVersions.isQLCDriverVersion(host,adapter) && !adaptersubsystemid.isSUN4GSupported()))
                                        bQLC = true;
                                    
                                    // Any virtual adapter in the set forbids multi-selection, as
                                    // the chain below checks.
                                    if(((FibreAdapter)adapter).isVirtualAdapter())
                                        bVirtual = true;
                                    // Puts the adapter in one family, the first matching test
                                    // winning. An adapter that matches none sets 21xx, 22xx and
                                    // 23xx together, which the mix test that follows treats as
                                    // incompatible.
                                    if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_236x")) != -1) {
                                         b2322 = true;
                                    } 
                                    else if ((null != adaptersubsystemid) && adaptersubsystemid.isFibreLiteAdapter() && !adaptersubsystemid.is1MBFibreLiteAdapter()) {
                                         bFibreLite = true;
                                    }
                                    else if ((null != adaptersubsystemid) && adaptersubsystemid.isFibreLiteAdapter() && adaptersubsystemid.is1MBFibreLiteAdapter()) {
                                         bFibreLite1MB = true;
                                    }
                                    else if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1) {
                                        b23xx = true; 
                                    } 
                                    else if ((null != adaptersubsystemid) && adaptersubsystemid.is4GHBA()) {
                                        b24xx = true;
                                    }
                                    else if ((null != adaptersubsystemid) && adaptersubsystemid.is8GHBA()) {
                                        b25xx = true;
                                    }
                                    else if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) {
                                        b21xx = true;
                                    } 
                                    else if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) {
                                        b22xx = true;
                                    } 
                                    else { 
                                        b21xx = true;
                                        b22xx = true;
                                        b23xx = true;
                                    }
                                    // The flags build up over the loop, so the mix tests compare
                                    // every adapter seen so far. For example a 22xx adapter then a
                                    // 23xx adapter sets both flags and clears the multi-selection.
                                    if((b22xx && b23xx) || (b21xx && b23xx) || (b21xx && b22xx)){
                                        /** in case of supported adapters BUT with different families of adapters
                                         * example: 21xx - 22xx
                                         * 21xx - 23xx
                                         * 22xx - 23xx
                                         */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }   
                                    else if((bFibreLite && b23xx)|| (bFibreLite && b21xx) || (bFibreLite && b22xx) 
                                            || (b24xx && bFibreLite) || (b2322 && bFibreLite)
                                            || (bFibreLite1MB && b23xx) || (bFibreLite1MB && b21xx) || (bFibreLite1MB && b22xx) 
                                            || (b24xx && bFibreLite1MB) || (b2322 && bFibreLite1MB) ||(bFibreLite1MB && bFibreLite)) {
                                        /** in case of supported adapters BUT with different families of adapters
                                        * example: FibreLite - 23xx
                                        * FibreLite - 21xx
                                        * FibreLite - 22xx
                                        */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                    else if((b2322 && b21xx) || (b2322 && b22xx) || (b2322 && b23xx)
                                            || (b24xx && b2322) || (b24xx && b21xx) || (b24xx && b22xx) 
                                            || (b24xx && b23xx) ) {
                                        bClear = true;
                                        bMultiAdapter = false;
                                    } 
                                    else if(((b25xx && b2322) || (b25xx && b21xx) || (b25xx && b22xx) 
                                            || (b25xx && b23xx) || (b25xx && b24xx) || (b25xx && bFibreLite) 
                                            || (b25xx && bFibreLite1MB) ||(b25xx && host.getOSType().indexOf("Novell") != -1) || (b24xx && host.getOSType().indexOf("Novell") != -1)) ) {
                                         /**
                                      * 25xx is not multiselectable with 24xx & 23xx & 22xx & 21xx & FibreLite,
                                      * nor are 24xx/25xx on Novell hosts
                                      */
                                             bClear = true;
                                             bMultiAdapter = false;
                                    }
                                    else if (bqla && bqle) {
                                        /** Not more than one adapter from same family*/
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }    
                                    else if(bVirtual){ /* Don't allow multiselection for Virtual Adapter */
                                        // Virtual adapters and, below, QLC-driver adapters also
                                        // end multi-selection.
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                     else if(bQLC){ 
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                    // Fewer than two distinct Adapter objects is not a
                                    // multi-adapter selection.
                                    if (adapterSelected.size() <= 1)
                                        bMultiAdapter = false;
                                }
                            }
                    } 
                // incompatible multi-selection: keep only the last selected path
                if ((h > 0) && (h == path2.length - 1) && (bClear)) {
                    // Runs after the last path when the set proved incompatible: the selection
                    // shrinks to that last path. Both calls fire valueChanged again, which then
                    // sees at most one path.
                    m_HostTree.clearSelection();
                    m_HostTree.setSelectionPath(path3);
                    // The rest of this call uses the surviving path.
                    path = path3;
                    bMultiAdapter = false;
                    adapterSelected = new Vector();
                }
            }
        }

        // isRoot is set true for every selection, so the SAN-wide wizards stay enabled whatever
        // node is chosen.
        isRoot = true;

        // With no path at all, only the status bar is cleared and every flag stays false.
        if ( path != null ) {
            // The root and the multi-adapter dummy have no object, so the status bar is blanked.
            // Otherwise it shows the tool tip or the label.
            if ( ((QMSTreeNode)path.getLastPathComponent()).getObject() == null ) {
                m_StatusBar.setText(" ");
            } else {
                node = (QMSTreeNode)path.getLastPathComponent();
                // The subsystem description in the tool tip is preferred to the label.
                if ( node.getToolTipText() != null ) {
                    m_StatusBar.setText( node.getToolTipText() );
                } else { 
                    m_StatusBar.setText( node.toString() );
                }
                // The switch fills host, adapter, device and LUN by climbing from the node to its
                // host. Offline codes set at most isHost and isDevice, so isLiveHost stays false
                // and the live-only actions stay off.
                switch ( node.getType() ) {
                    case 0:{
                        isRoot = true;
                    }
                    break;

                    // host
                    case 1:{
                        hostNode = node;
                        hasQLDirect = ((Host)node.getObject()).isQLDirectPresent();
                        hostType = ((Host)node.getObject()).getOSType();
                        host = (Host)hostNode.getObject();
                        // A host with no adapter nodes makes getChildAt throw, and adapter stays
                        // null.
                        try {
                            adapterNode = (QMSTreeNode) node.getChildAt(0);
                            adapter = (Adapter) adapterNode.getObject();
                        } catch (Exception ex) {
                            // no adapter available, adapter stays null
                        }
                        // Only the online codes 1 to 9 set isLiveHost.
                        isLiveHost = true;
                        isHost = true;
                    }
                    break;

                    // adapter
                    case 2:{
                        // An adapter node also counts as a device selection, so the device
                        // persistence rules see it.
                        isHost = true;
                        isLiveHost = true;
                        isAdapter = true;
                        isDevice = true;
                        hostNode = (QMSTreeNode)node.getParent();
                        hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
                        hostType = ((Host)hostNode.getObject()).getOSType();
                        adapterNode = node;
                        adapter = (Adapter)node.getObject();
                        host = (Host)hostNode.getObject();
                    }
                    break;

                    // port
                    case 3:
                    // Menlo nodes, type 9, are treated like ports.
                    case 9:{
                        isHost = true;
                        isLiveHost = true;
                        isAdapter = true;
                        isPort = true;
                        isDevice = true;
                        hostNode = (QMSTreeNode)node.getParent().getParent();
                        hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
                        hostType = ((Host)hostNode.getObject()).getOSType();
                        adapterNode = node;
                        adapter = (Adapter)node.getObject();
                        host = (Host)hostNode.getObject();
                    }
                    break;

                    // device
                    case 4:
                    case 5:
                    case 6:
                    case 7:{
                        isHost = true;
                        isLiveHost = true;
                        isDevice = true;
                        hostNode = (QMSTreeNode)node.getParent().getParent().getParent();
                        deviceNode = node;
                        hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
                        hostType = ((Host)hostNode.getObject()).getOSType();
                        device = (Device)node.getObject();
                        // For devices the adapter comes from the Device object, not from the tree.
                        adapter = device.getAdapter();
                        host = (Host)hostNode.getObject();
                    }
                    break;

                    // LUN
                    case 8:{
                        isHost = true;
                        isLiveHost = true;
                        isDevice = true;
                        hostNode = (QMSTreeNode)node.getParent().getParent().getParent().getParent();
                        hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
                        hostType = ((Host)hostNode.getObject()).getOSType();
                        lun = (LUN)node.getObject();
                        // For a LUN the adapter comes through its Device.
                        adapter = lun.getDevice().getAdapter();
                        host = (Host)hostNode.getObject();
                    }
                    break;

                    // An offline host sets only isHost; disconnect stays available for it.
                    case 10:{
                        isHost = true;
                    }
                    break;

                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    // Offline adapter, device and LUN nodes allow only the non-live actions. Type
                    // 12, an offline port, falls to default and sets nothing.
                    case 17:{
                        isHost = true;
                        isDevice = true;
                    }
                    break;

                    default:
                    break;
                }
            }
        } else {
            m_StatusBar.setText(" ");
        }

        // From here the computed flags drive enablement. Wizards, polling, persistence and
        // diagnostics depend on isLiveHost, which only online nodes set.
        m_PollingAction.setEnabled(isLiveHost);
        m_ConfigureWizardAction.setEnabled(isLiveHost);
        // Since isRoot is always true, these SAN-wide wizards are always enabled.
        m_SANOptionROMWizardAction.setEnabled(isRoot || isLiveHost);
        m_SANDriverUpdateWizardAction.setEnabled(isRoot || isLiveHost);
        m_SANAgentUpdateWizardAction.setEnabled(isRoot || isLiveHost);
        m_SanNVRAMWizardAction.setEnabled(isRoot || isLiveHost);
        m_SanNVRAMFileWizardAction.setEnabled(isRoot || isLiveHost);
        m_SaniiDMAWizardAction.setEnabled(isRoot || isLiveHost);
        // *Views menu* specific
        if(isDevice && !isAdapter) {
            TreeMenuItem.setAction(m_DeviceTreePersistAction);
            TreeMenuItem.setText(HBAConstants.getString("DevicePersistent"));
        }
        else if(isAdapter || isHost || isRoot){
            TreeMenuItem.setAction(m_AdapterTreePersistAction);
            TreeMenuItem.setText(HBAConstants.getString("AdapterPersistent"));
        }
        Trace.warn("isAdapter is:  " + isAdapter + ".");
        Trace.warn("isLiveHost is:  " + isLiveHost + ".");
        // For a port, Enable All is offered when any device is not selected and Disable All when
        // any device is selected. For example devices selected, not selected, selected leave both
        // flags false, so both items are enabled.
        if(isPort && isLiveHost ){
            boolean enableFlag = true;
            boolean disableFlag = true;
            // The diagnostics submenu follows the node_diag_enable property, read with no default.
            m_DiagnosticsMenu.setEnabled(Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true"));
            // adapter is non-null for any port selection, set in the switch above.
            Device dl[] = adapter.getDeviceList();
            for(int i=0; i< dl.length; i++){
                if(!dl[i].isSelected()){
                    enableFlag = false;
                }
                else{
                    disableFlag = false;
                }
            }
            EnableMenuItem.setVisible(true);
            DisableMenuItem.setVisible(true);
            EnableMenuItem.setAction(m_EnableAllAction);
            EnableMenuItem.setText(HBAConstants.getString("Enable_All_Devices"));
            DisableMenuItem.setAction(m_DisableAllAction);
            DisableMenuItem.setText(HBAConstants.getString("Disable_All_Devices"));

            // enableFlag stays true only when every device is already selected.
            if(!enableFlag){
                m_EnableAllAction.setEnabled(true);
            }
            else{
                m_EnableAllAction.setEnabled(false);
            }
            if(!disableFlag){
                m_DisableAllAction.setEnabled(true);
            }
            else{
                m_DisableAllAction.setEnabled(false);
            }
        }
        else if(isDevice && isLiveHost && deviceNode != null){
            // For a single device, the same two items are rebound to the per-device actions.
            m_DiagnosticsMenu.setEnabled(Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true"));
            EnableMenuItem.setAction(m_EnableAction);
            EnableMenuItem.setText(HBAConstants.getString("Enable_Device"));
            DisableMenuItem.setAction(m_DisableAction);
            DisableMenuItem.setText(HBAConstants.getString("Disable_Device"));
            EnableMenuItem.setVisible(true);
            DisableMenuItem.setVisible(true);

            // Exactly one of Enable and Disable is enabled, depending on the device's selected
            // flag.
            if(!device.isSelected()){
                m_EnableAction.setEnabled(true);
            }
            else{
                m_EnableAction.setEnabled(false);
            }
            if(device.isSelected()){
                m_DisableAction.setEnabled(true);
            }
            else{
                m_DisableAction.setEnabled(false);
            }
        }
        else{
            // Any other selection hides both items and disables all four actions and the submenu.
            EnableMenuItem.setVisible(false);
            DisableMenuItem.setVisible(false);
            m_EnableAllAction.setEnabled(false);
            m_DisableAllAction.setEnabled(false);
            m_EnableAction.setEnabled(false);
            m_DisableAction.setEnabled(false);
            m_DiagnosticsMenu.setEnabled(false);
        }
        // Adapter persistence needs any live selection; device persistence also needs a
        // device-level one.
        m_AdapterTreePersistAction.setEnabled(isLiveHost);
        m_DeviceTreePersistAction.setEnabled(isLiveHost && isDevice);

        bFibreLite = false;
        if (null != adapter) {
            bFibreLite = isFibreLiteAdapter(adapter);
        }
        
        // Beacon checkbox: enabled for a live port whose adapter supports beacons and is a
        // FibreAdapter, or for a live device on a host where isNovellHost is false. FCoE adapters
        // disable it again below.
        m_FlashingJCheckBoxMenuItem.setEnabled((isLiveHost && isAdapter && isPort && (adapter != null) && adapter.isBeaconSupported() && (adapter instanceof FibreAdapter)) || 
                (isLiveHost && isDevice && (device != null) && (!host.isNovellHost())));
        // The checkbox shows the current flashing state of the selected adapter or device.
        if (((adapter != null) && (isAdapter||isPort)&& adapter.isBeaconFlashing()) ) {
            m_FlashingJCheckBoxMenuItem.setSelected(true);
        } else if ((device != null) && isDevice &&device.isBeaconFlashing()) {
            m_FlashingJCheckBoxMenuItem.setSelected(true);
        } else {
            m_FlashingJCheckBoxMenuItem.setSelected(false);
        }

        // Configure is enabled only when a host was found.
        if(host != null){
            // Configure needs a host or adapter selection, a supported platform, and a first real
            // adapter that is not on the Linux IOCTL module driver.
            m_ConfigureAction.setEnabled( (isHost || isAdapter) && SupportedPlatforms.checkPlatform(hostType) && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host, (Adapter)host.getRealAdapterList().elementAt(0)));
        }
        // Failover uses the same rules as updatedFeature: supported wizard platform, property
        // true, not isMacOSXHost, a live host, no bind-by-port-ID, and not isWindowsHost.
        m_FOWizardAction.setEnabled(SupportedPlatforms.checkWizardPlatform(hostType) && Utilities.getProperty(HBAConstants.getString("node_option_failover_wizard_enabled")).equalsIgnoreCase("true") && !host.isMacOSXHost() && isLiveHost && (!host.isBindByPortIDInHost()) && (!host.isWindowsHost()));
        m_LUNMaskingWizardAction.setEnabled(SupportedPlatforms.checkWizardPlatform(hostType) && Utilities.getProperty(HBAConstants.getString("node_option_lun_wizard_enabled")).equalsIgnoreCase("true") && isLiveHost &&  (!host.isBindByPortIDInHost()));
        // Statistics needs a live host and adapter with no device or LUN selected, and a first
        // real adapter not on the Linux sysfs driver.
        statsButton.setEnabled( (host != null) && (adapter != null) && (device == null) && (lun == null) && isLiveHost && (!SupportedVersions.isLinuxSysfsDriverVersion(host, (Adapter)host.getRealAdapterList().elementAt(0))));

        // The diagnostics button and its FCoE rule apply only when diagnostics are enabled, the
        // case in which diagButton exists.
        if (Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true")) {
            boolean isFCoEAdapter = false;
            if ((null != host) && (null != adapter)) {
                AdapterSubSystemID adaptersubsystemid = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
                if ((null != adaptersubsystemid) && adaptersubsystemid.isFcOEHBA()) {
                    isFCoEAdapter = true;
                }
            }

            // FCoE adapters never offer the beacon checkbox, whatever was computed above.
            if (isFCoEAdapter) {
                m_FlashingJCheckBoxMenuItem.setEnabled(false);
            }
            // Diagnostics needs a live host and an adapter.
            diagButton.setEnabled( (host != null) && (adapter != null) && isLiveHost);
        }
        
        // The actions receive a new context only while enabled, and keep the last one otherwise.
        if(statsButton.isEnabled()) m_StatsAction.setContext( host, adapter, isPort);
        if (Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true") && diagButton.isEnabled() ) m_DiagAction.setContext( host, adapter); 
        // The path item needs a live host that reports QLDirect present.
        m_PathMenuAction.setEnabled( isLiveHost && hasQLDirect);
        // Refresh is also disabled when Options reports configuration change operation 2.
        m_RefreshAction.setEnabled(( isHost || isAdapter ) && (Options.getConfigurationChangeOperation() != 2));

        // Disconnect works for online and offline host-level selections.
        m_DisconnectAction.setEnabled(isHost || isLiveHost);

        m_SaveHostMenuAction.setEnabled( isLiveHost);
        m_SaveTextHostMenuAction.setEnabled( isLiveHost);
        m_CompareHostAction.setEnabled(isLiveHost);

        // A single selection shows that node's pane; a multi-adapter selection shows the type 20
        // dummy's pane.
        if(!bMultiAdapter){
            setTabPanel( node, false );
        }
        else{
            // The dummy node is created once and reused; its pane is rebuilt each time.
            if(m_MultiAdapter == null){
                m_MultiAdapter = new QMSTreeNode( null, 20, null );   //instantiate the dummy object
            }
            setTabPanel( m_MultiAdapter, true);
        }
        // Reading the filter acknowledges alarms on the selected adapters, so selecting a node
        // clears its alarm blinking.
        if(m_EventPanel != null){
            Event_HBAFilter filter = null;
            if(m_FilterSource != null){
                filter = m_FilterSource.getCurrentFilter();
            }
            m_EventPanel.setPreFilter(filter);
        }
     }	
	
	private void setTabPanel(QMSTreeNode Node, boolean bMultipleAdapter)
	{
		// Shows the node's cached tab pane on the split pane's right side, creating and caching it
		// on first use; type 20 is rebuilt every time. The swap happens only while this tree's tab
		// is selected in the left pane. Before leaving certain tabs it asks the old pane to show a
		// warning when m_Host has a save context.
		JComponent panelSet = new JPanel(); ;
		
		if(Node!=null)
		{
			// A null node keeps the empty JPanel created above.
			panelSet = (JTabbedPane)m_NodeToTabHash.get(Node);
			// Type 20 is always rebuilt because its content depends on the current
			// multi-selection.
			if(panelSet==null || Node.getType() == 20)
			{
			    panelSet = createTabPanel( Node ) ;
			    // A null pane, from an unhandled type, is not cached, so the next selection tries
			    // to build it again.
			    if(panelSet != null)
			    {
				    	m_NodeToTabHash.put( Node, panelSet ) ;
			    	
			    }
			}
		}
		
		// The left side holds the tab set that contains this tree; its selected title is compared
		// with getTreeName.
		JTabbedPane tabs = (JTabbedPane) m_SplitPane.getLeftComponent() ;
		if( m_SplitPane!=null )
		{
			if( tabs != null )
			{
				// Panels change only while this tree's own tab is the active one.
				if( tabs.getTitleAt( tabs.getSelectedIndex() ).equalsIgnoreCase( getTreeName() ) )
				{
					// Nothing is done when the pane is already shown, as when the same node is
					// reselected.
					if(m_SplitPane.getRightComponent() != panelSet)
					{						
						if(panelSet!=null)
						{
							// A divider at 0 or below, as before the first layout, is replaced by
							// 175 pixels. The location is set again after the swap to keep the
							// left pane's width.
							int iDivLocation = m_SplitPane.getDividerLocation() ;
							if(iDivLocation <=0) //fall back to a default divider position
							{
								iDivLocation = 175 ;
							}
							
							// The pane about to be replaced decides which warning, if any, is
							// shown.
							Component previousPanel = m_SplitPane.getRightComponent() ;
							
							if(previousPanel != null)
							{
								// Only three pane kinds warn: PortTabs on the HBA parameters or
								// target binding tab, MultiAdapterTabs on HBA parameters, and
								// LUNTabs on persistent names.
								if(previousPanel instanceof PortTabs)
								{
									Trace.warn("PREVIOUS JTabbedPane is instance of PortTabs");
									
									JTabbedPane m_PreviousTabbedPane = (PortTabs) previousPanel;
									
									if( m_PreviousTabbedPane!=null)
									{												
										// The warning depends on which tab was showing when the
										// user left the pane.
										if((m_PreviousTabbedPane).getSelectedIndex() == PortTabs.HBA_PARAMETERS_SELECTED_INDEX)
										{
											Trace.warn("HBA Parameters TAB was selected last...");
											
											// m_Host is the host last stored by hostConnected.
											if((m_Host!=null) &&(m_Host.getSaveContext()))
											{												
												((PortTabs) m_PreviousTabbedPane).showWarningHBAParameters();
											}
										}
										else if((m_PreviousTabbedPane).getSelectedIndex() == PortTabs.TARGET_PB_SELECTED_INDEX)
										{
											Trace.warn("Target Persistent Binding TAB was selected last...");
											
											if((m_Host!=null) &&(m_Host.getSaveContext()))
											{	
												((PortTabs) m_PreviousTabbedPane).showWarningTargetPersistentBinding();							
											}
										}
									}
								}
								else if(previousPanel instanceof MultiAdapterTabs)
								{
									// For multiple adapters only the HBA parameters tab warns.
									Trace.warn("Previous pane is instance of MultiAdapterTabs...");
									JTabbedPane m_PreviousTabbedPane = (MultiAdapterTabs) previousPanel;
									
									if((m_PreviousTabbedPane)!=null)
									{
										if((m_PreviousTabbedPane).getSelectedIndex() == MultiAdapterTabs.HBA_PARAMETERS_SELECTED_INDEX)
										{
											Trace.warn("HBA Parameters TAB was selected last...");
											
											if((m_Host!=null) &&(m_Host.getSaveContext()))
											{
												((MultiAdapterTabs) m_PreviousTabbedPane).showWarningHBAParameters();
											}
										}
									}
								}
								else if(previousPanel instanceof LUNTabs)
								{
									// For LUN panes only the persistent names tab warns.
									Trace.warn("Previous pane is instance of LUNTabs...");
									JTabbedPane m_PreviousTabbedPane = (LUNTabs) previousPanel;
									
									if((m_PreviousTabbedPane)!=null)
									{
										if((m_PreviousTabbedPane).getSelectedIndex() == LUNTabs.LUN_PARAMETERS_SELECTED_INDEX)
										{
											Trace.warn("LUN Persistent Names TAB was selected last...");
											
											if((m_Host!=null) &&(m_Host.getSaveContext()))
											{
												((LUNTabs) m_PreviousTabbedPane).showWarningPersistentNames();
											}
										}
									}
								}
							}
							
							// The new pane replaces the old one; the old pane stays cached in
							// m_NodeToTabHash.
							m_SplitPane.setRightComponent( panelSet ) ;
							// Applied after the swap, because replacing the component can move the
							// divider.
							m_SplitPane.setDividerLocation( iDivLocation ) ;
							m_SplitPane.validate() ;
							// Validating the whole frame lays out the new pane at once.
							MainFrame.instance().validate() ;
						}
					}
				}
			}
		}
	}

    public void startup()
    {
		// Starts a thread given this control and the alarm server field, which is null unless
		// startAlarmServer ran first.
		AlaramServerThread stopper = new AlaramServerThread(this,m_Server); 
		stopper.start() ;
		
		// The application version check runs only when its schedulable item is enabled.
		ApplicationCheckSchedulableItem appVersionCheck = new ApplicationCheckSchedulableItem() ;
		if(appVersionCheck.isEnabled())
		{
			appVersionCheck.action();
		}
    }

	public String [] checkForUpdates(String currentVersionString)
	{
		// Passes null as the lookup path; the other overload passes a file URL given by the user.
		m_Update.queryApplicationUpdateWebInformation(null) ;
 
		return m_Update.getPatchVersions() ;
	}

	public String [] checkForUpdates(String PathToLookup , String currentVersionString)
	{
		// The lookup path is handed to the update helper unchanged; the current version is not
		// used here.
		m_Update.queryApplicationUpdateWebInformation(PathToLookup) ;
		return m_Update.getPatchVersions() ;
	}
	
	public int compareVersion(String currentVersionString , String latestVersionString)
	{
		// Returns 1 when the latest version is newer, -1 when older, and 0 when equal or when
		// latest is null. Each string is split into major, mid, minor and build and compared in
		// that order.
		int iCompare = 0 ;

		String junkString = null ;
		String currentMajorString = null ;
		String currentMidString = null ;
		String currentMinorString = null ;
		String currentBuildString = null ;
		int iCurrentMajor = 0 ;
		int iCurrentMid = 0 ;
		int iCurrentMinor = 0 ;
		int iCurrentBuild = 0 ;
		String latestMajorString = null ;
		String latestMidString = null ;
		String latestMinorString = null ;
		String latestBuildString = null ;
		int iLatestMajor = 0 ;
		int iLatestMid = 0 ;
		int iLatestMinor = 0 ;
		int iLatestBuild = 0 ;
		
		// StringTokenizer treats every character of the delimiter string as a separator: '.', ',',
		// 'b', the letters of "Build", 'v' and space. So "3.0.15 Build 20" yields 3, 0, 15 and 20.
		StringTokenizer cst = new StringTokenizer(currentVersionString, ".,b,Build,v, ");
		if(cst.hasMoreTokens())
		{
			currentMajorString = cst.nextToken() ;
		}
		
		if(cst.hasMoreTokens())
		{
			currentMidString = cst.nextToken() ;
		}
		
		if(cst.hasMoreTokens())
		{
			currentMinorString = cst.nextToken() ;
		}
		
		if(cst.hasMoreTokens())
		{
			currentBuildString = cst.nextToken() ;
		}
		
		// A null latest version skips every comparison, so the result stays 0.
		if(latestVersionString!=null)
		{
			// Same separators as for the current version, except that 'v' is not one here.
			StringTokenizer lst = new StringTokenizer(latestVersionString, ".,b,Build, ");

			if(lst.hasMoreTokens())
			{
				latestMajorString = lst.nextToken() ;
			}
		
			if(lst.hasMoreTokens())
			{
				latestMidString = lst.nextToken() ;
			}
		
			if(lst.hasMoreTokens())
			{
				latestMinorString = lst.nextToken() ;
			}
		
			if(lst.hasMoreTokens())
			{
				latestBuildString = lst.nextToken() ;
			}
		
			// A parse failure stops at the failing field: fields parsed before it keep their
			// values and the rest stay 0. For example "3.0" parses major 3 and mid 0, then the
			// null minor throws, leaving minor and build at 0.
			try
			{
				iCurrentMajor = Integer.parseInt(currentMajorString) ;
				iCurrentMid = Integer.parseInt(currentMidString) ;
				iCurrentMinor = Integer.parseInt(currentMinorString) ;
				iCurrentBuild = Integer.parseInt(currentBuildString) ;
			}
		
			catch(Exception ex)
			{
				Trace.warn("Could not parse current version.") ;
				iCompare = 0 ;
			}

			// The latest version's fields are parsed separately, so a bad current string does not
			// stop them.
			try
			{
				iLatestMajor = Integer.parseInt(latestMajorString) ;
				iLatestMid = Integer.parseInt(latestMidString) ;
				iLatestMinor = Integer.parseInt(latestMinorString) ;
				iLatestBuild = Integer.parseInt(latestBuildString) ;
			}
		
			catch(Exception ex)
			{
				Trace.warn("Could not parse latest version.") ;
				iCompare = 0 ;
			}
			
			if(iLatestMajor > iCurrentMajor )
			{
				iCompare = 1 ;
			}
			else if(iLatestMajor < iCurrentMajor)
			{
				iCompare = -1 ;
			}
			else if(iLatestMid > iCurrentMid )
			{
				iCompare = 1 ;
			}
			else if(iLatestMid < iCurrentMid)
			{
				iCompare = -1 ;
			}
			else if(iLatestMinor > iCurrentMinor )
			{
				iCompare = 1 ;
			}
			else if(iLatestMinor < iCurrentMinor)
			{
				iCompare = -1 ;
			}
			else if(iLatestBuild > iCurrentBuild )
			{
				iCompare = 1 ;
			}
			else if(iLatestBuild < iCurrentBuild)
			{
				iCompare = -1 ;
			}
			else 
			{
				iCompare = 0 ;
			}
		}
		
		// Only WebUpdatesListener and BrowseUpdatesListener act on a result of 1.
		return iCompare ;
	}

	public WebUpdatesPatchInfo getPatchInfo(String versionString)
	{
		
		// Forwards to the update helper, which holds the patch list from the last query.
		return m_Update.getPatchInfo(versionString) ;
	}

	public String downloadPatch(String VersionString)
	{
		// Returns whatever the helper gives back for the downloaded patch.
		return m_Update.downloadPatch(VersionString) ;
	}

	public boolean update(String absolePatchPathString)
	{
		// Installs the patch at the given path through the helper and returns its success flag.
		return m_Update.updatePatch(absolePatchPathString) ;
	}

	private class FilterSource implements Event_HBAFilterSource
	{
		/**
		 * Builds an event filter from the selected node. A host gives only its name; an adapter
		 * gives the names of all its port adapters; a port, device or LUN gives one adapter name.
		 * Every adapter named also has its alarms acknowledged.
		 */
		public Event_HBAFilter getCurrentFilter()
		{
			Event_HBAFilter filter = null ;
		
			// The first selected path only.
			QMSTreeNode node = getSelectedNode() ;
		
			int iType ;
			int iCount ;
			QMSTreeNode hostNode = null ;
			String hostName = null ;
			QMSTreeNode adapNode = null ;
			String [] adapterNames = null ;
			Adapter adapter = null ;
		
			// No selection, and any unhandled type, leave both filter values null.
			if( node!= null )
			{
				iType = node.getType() ;
			
				
					switch( iType )
					{
						// A host alone filters by host name, with every adapter allowed.
						case  1:
							hostName = ((Host) node.getObject()).getHostName() ;
							adapterNames = null ;
							break ;
					
						// An adapter node lists each port child's adapter name and acknowledges
						// each one's alarms.
						case  2:
							iCount = node.getChildCount() ;
							adapterNames = new String[iCount] ;
							for(int i=0 ;i<iCount ; i++)
							{
								QMSTreeNode tempNode = (QMSTreeNode) node.getChildAt(i) ;
								adapter = (Adapter) tempNode.getObject() ;
								adapterNames[i] = adapter.getAdapterNameString() ;
								// Acknowledging here means reading the filter clears the alarm
								// state that NodeAnimator blinks on.
								adapter.acknowledgeAlarms() ;
							}
					
							hostNode = (QMSTreeNode) node.getParent() ;
							hostName = ((Host) hostNode.getObject()).getHostName() ;
							break ;
					
						// A port's own adapter is used, with its host two levels up.
						case  3:
							adapter = (Adapter) node.getObject() ;
							adapter.acknowledgeAlarms() ;
							adapterNames = new String[1] ;
							adapterNames[0] = adapter.getAdapterNameString() ;
					
							hostNode = (QMSTreeNode) node.getParent().getParent() ;
							hostName = ((Host) hostNode.getObject()).getHostName() ;
							break ;
					
						// Devices of types 4 to 7; offline nodes and Menlo nodes are not handled.
						case  4:
						case  5:
						case  6:
						case  7:
							// The device's parent is the port node, whose object is the port's
							// adapter.
							adapNode = (QMSTreeNode) node.getParent() ;
							// From the port, the host is two levels up.
							hostNode = (QMSTreeNode) adapNode.getParent().getParent() ;
						
							adapter = (Adapter) adapNode.getObject() ;
							adapter.acknowledgeAlarms() ;
							adapterNames = new String[1] ;
							adapterNames[0] = adapter.getAdapterNameString() ;
						
							hostName = ((Host) hostNode.getObject()).getHostName() ;
							break ;
					
						// For a LUN: device, port, adapter node, then host.
						case  8:
							// adapNode here is the adapter node, two levels above the device, and
							// its object is the group's first adapter.
							QMSTreeNode devNode = (QMSTreeNode) node.getParent() ;
							adapNode = (QMSTreeNode) devNode.getParent().getParent() ;
							hostNode = (QMSTreeNode) adapNode.getParent() ;

							adapter = (Adapter) adapNode.getObject() ;
							adapter.acknowledgeAlarms() ;
							adapterNames = new String[1] ;
							adapterNames[0] = adapter.getAdapterNameString() ;

							hostName = ((Host) hostNode.getObject()).getHostName() ;
							break ;
					} 
				}
		
			// With no node or an unhandled type, both arguments are null.
			filter = new HBAEvent_HBAFilter( hostName , adapterNames ) ;	
			return filter ;
		}
	}

	/**
	 * Opens the host configuration dialog, pausing the ping timer while the dialog is up.
	 */
	private static class ConfigureAction extends AbstractAction
	{
		private final HBATreeControl owner ;		

		/**
		 * The constructor name and tool tip come from resource keys; the tool tip uses the
		 * "ShortDescription" literal, the value of SHORT_DESCRIPTION.
		 */
		public ConfigureAction(HBATreeControl owner)
		{
			super(HBAConstants.getString("config"));
			this.owner = owner ;
			putValue("ShortDescription",  
				 HBAConstants.getString("Configure_Device_and"));
		}

		/**
		 * Finds the host above the selection and keeps its fibre adapters not on QLC or Linux
		 * IOCTL module drivers, requiring at least one device among them. It opens
		 * V1FibreConfigurationDialog for a host with an old miniport version, or
		 * FibreConfigurationDialog for a view-by-port-name host. An unsupported driver on the
		 * first adapter shows a warning, then continues with a stricter adapter filter.
		 */
		public void actionPerformed(ActionEvent e)
		{						
			Vector adapterList = new Vector() ;
			Adapter[] adapters = null ;
			Host host = null ;
			boolean bFibreAdapter = false ;
			Adapter adapter ;
			QMSTreeNode node = null ;
			int iTotalDevice ;
			int nodeType = 0 ;
			boolean nodeIsHost = false ;
			
			// The action works on the lead selection only.
			TreePath path = owner.m_HostTree.getSelectionPath() ;

			if( path != null )
			{
				node = (QMSTreeNode) path.getLastPathComponent() ;
			}

			if( node != null )
			{
				nodeType = node.getType() ;

				// The root has no host, so it goes straight to the must-have-host error.
				if( nodeType != 0 )
				{
					
					// Online and offline host nodes both count.
					nodeIsHost = ( (nodeType == 1) || (nodeType == 10) )
						   ? true
						   : false ;
					
					// A host node maps straight to its Host.
					if( nodeIsHost )
					{
						host = (Host) owner.m_NodeToObjectHash.get(node) ;
					}
					else
					{
						// walk up the tree until the owning host node is reached
						while( ( node != null ) && !nodeIsHost )
						{
							// Climbs one parent per pass until an online or offline host node is
							// reached.
							node = (QMSTreeNode) node.getParent() ;
							nodeType = node.getType() ;
							nodeIsHost = ( (nodeType == 1) || (nodeType == 10) )
									   ? true
									   : false ;
						}

						if( node != null )
						{
							host = (Host) owner.m_NodeToObjectHash.get(node) ;
						}
					}

					// A missing host shows the must-have-host error.
					if( host != null )
					{
						// The host's full adapter array is filtered here, not its real adapter
						// list.
						adapters = host.getAdapterList() ;
				
						for( int i = 0 ; i < adapters.length; i++)
						{
							adapter = adapters[i] ;
							// The same driver filter hostConnected uses before its configuration
							// check.
							if( adapter.isFibreAdapter() && !SupportedVersions.isQLCDriverVersion(host,adapter) && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host,adapter))
							{
								adapterList.add(adapter) ;
								bFibreAdapter = true ;
							}
						}
					
						// With no fibre adapter kept, the Must_have_Fibre1 error is shown.
						if( bFibreAdapter )
						{
							// Sums device counts over the kept adapters; for example 0 and 3
							// devices give 3, enough to go on.
							iTotalDevice = 0 ;
							for( int j = 0 ; j < adapterList.size(); j++)
							{
								adapter  = (Adapter) adapterList.elementAt(j) ;
								iTotalDevice += adapter.getDeviceCount() ;
							}
					
							// With no devices on any kept adapter, the Must_have_Fibre error is
							// shown.
							if( iTotalDevice > 0 )
							{
								adapter  = (Adapter) adapterList.elementAt(0) ;
								// Only the first kept adapter's driver version is checked.
								if( SupportedVersions.checkDriverVersion(adapter.getDeviceDriverVersion())) //driver version of the first adapter
								{
									// Mixed miniport versions on one host end with the
									// driver_mix_error message.
									if( !SupportedVersions.isMixedMiniportVersions(host) ) //check host for mixed miniport versions
									{
										// An old miniport version selects the V1 dialog.
										if( host.hasOldMiniportVersion() )//in this case its v1 host
										{
											boolean bStopped = false ;
											// The list is copied unchanged here; the stricter
											// filter appears only in the unsupported-driver
											// branch.
											Vector newAdapterList = new Vector() ;
											Adapter newAdapter = null ;
							
											for( int j = 0 ; j < adapterList.size(); j++)
											{
												newAdapter  = (Adapter) adapterList.elementAt(j) ;												
												newAdapterList.add(newAdapter) ;
											}

											// The copy always has at least one adapter here, since
											// bFibreAdapter was true.
											if ( newAdapterList.size() > 0 )
											{
												// The timer is stopped only if it was running and
												// restarted only in that case, so a disabled
												// broadcast stays off.
												if( HBATreeControl.m_PingTimer.isRunning() )
												{
													HBATreeControl.m_PingTimer.stop() ;
													bStopped=true ;
												}

												// The V1 dialog also receives whether the host views
												// by port name.
												V1FibreConfigurationDialog dlg = new V1FibreConfigurationDialog( MainFrame.instance(), true, host, newAdapterList, host.isViewByPortName() ) ;
												dlg.setLocationRelativeTo( MainFrame.instance() ) ;
												dlg.show() ;

												// Restarted after show() returns, when the dialog
												// has closed.
												if( bStopped )
												{
													HBATreeControl.m_PingTimer.start() ;
												}
											}
											else
											{
												JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
											}
										}

										else if( host.isViewByPortName() )//v2 host
										{
											// View-by-port-name hosts get the newer dialog.
											boolean bStopped = false ;
											Vector newAdapterList = new Vector() ;
											Adapter newAdapter = null ;

											for( int j = 0 ; j < adapterList.size(); j++)
											{
												newAdapter  = (Adapter) adapterList.elementAt(j) ;
												boolean bFibreLite = false ;
												newAdapterList.add(newAdapter) ;
											}			

											if ( newAdapterList.size() > 0 )
											{
												if( HBATreeControl.m_PingTimer.isRunning() )
												{
													HBATreeControl.m_PingTimer.stop() ;
													bStopped=true ;
												}
												// The newer dialog takes the host and the adapter
												// copy.
												FibreConfigurationDialog dlg = new FibreConfigurationDialog( MainFrame.instance(), true, host, newAdapterList ) ;
												dlg.setLocationRelativeTo( MainFrame.instance() ) ;
												dlg.show() ;

												if( bStopped )
												{
													HBATreeControl.m_PingTimer.start() ;
												}
											}
											else
											{
												JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
											}
										}
										else
										{
											// A host that is neither old-miniport nor
											// view-by-port-name gets the device driver error.
											JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("device_driver_error"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
										}
										// Repaints after the dialog, or the error, is gone.
										MainFrame.instance().repaint() ;
									}
									else
									{
										// The action ends here without repainting.
										JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("driver_mix_error"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
										return ;
									}
								}
								else
								{
									// An unsupported driver is a warning, not a stop: the user
									// goes on after dismissing it.
									JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("driver_version_error"),HBAConstants.getString("Configure_Warning"), JOptionPane.WARNING_MESSAGE );
									
									// In this branch adapters on StorPort drivers are also left
									// out.
									if( host.hasOldMiniportVersion() )
									{
										boolean bStopped = false ;
										Vector newAdapterList = new Vector() ;
										Adapter newAdapter = null ;
						
										for( int j = 0 ; j < adapterList.size(); j++)
										{
											newAdapter  = (Adapter) adapterList.elementAt(j) ;
						
											// The stricter filter adds the StorPort exclusion to
											// the QLC and IOCTL module exclusions.
											if( ( !SupportedVersions.isStorPortDriverVersion(host,newAdapter)) && !SupportedVersions.isQLCDriverVersion(host,newAdapter) && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host,newAdapter))
											{
												newAdapterList.add(newAdapter) ;
											}
										}
						
										if ( newAdapterList.size() > 0 )
										{
											if( HBATreeControl.m_PingTimer.isRunning() )
											{
												HBATreeControl.m_PingTimer.stop() ;
												bStopped=true ;
											}

											V1FibreConfigurationDialog dlg = new V1FibreConfigurationDialog( MainFrame.instance(), true, host, newAdapterList, host.isViewByPortName() ) ;
											dlg.setLocationRelativeTo( MainFrame.instance() ) ;
											dlg.show() ;
			
											if( bStopped )
											{
												HBATreeControl.m_PingTimer.start() ;
											}
										}
										else
										{
											JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre_Supported_Driver"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
										}
									}	
									else if( host.isViewByPortName() )
									{
										boolean bStopped = false ;
										Vector newAdapterList = new Vector() ;
										Adapter newAdapter = null ;
						
										for( int j = 0 ; j < adapterList.size(); j++)
										{
											newAdapter  = (Adapter) adapterList.elementAt(j) ;
										
											// Same stricter filter for the newer dialog.
											if( (!SupportedVersions.isStorPortDriverVersion(host,newAdapter)) 
											   && !SupportedVersions.isQLCDriverVersion(host,newAdapter)
											   && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host,newAdapter) )
											{		
												newAdapterList.add(newAdapter) ;
											}
										}
										
										if ( newAdapterList.size() > 0 )
										{
											if( HBATreeControl.m_PingTimer.isRunning() )
											{
												HBATreeControl.m_PingTimer.stop() ;
												bStopped=true ;
											}
											
											FibreConfigurationDialog dlg = new FibreConfigurationDialog( MainFrame.instance(), true, host, newAdapterList ) ;
											dlg.setLocationRelativeTo( MainFrame.instance() ) ;
											dlg.show() ;
											
											if( bStopped )
											{
												HBATreeControl.m_PingTimer.start() ;
											}											
										}
										else
										{
											JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre_Supported_Driver"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
										}
									}
									else
									{										
										JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("device_driver_error"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
									}
									// Repaints after whichever dialog or error closed.
									MainFrame.instance().repaint() ;
								}
							}
							else
							{
								// Reached when the kept adapters have no devices.
								JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
								return ;
							}
						}
						else
						{
							// Reached when the host has no fibre adapter left after filtering.
							JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Fibre1"),HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE );
							return ;
						}
					}
					else
					{
						// The same must-have-host message covers no host found, the root selected
						// and no selection.
						JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Host1"), HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE ) ;
					}
				}
				else
				{
					JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Host1"), HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE ) ;
				}
			}
			else
			{
				JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("Must_have_Host1"), HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE ) ;
			}			
		}
	}

    /**
     * Opens the general configuration wizard for the host above the selection.
     */
    private static class ConfigureWizardAction extends AbstractAction {
        private final HBATreeControl control;

        public ConfigureWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("config_wizard"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("General_Configuration_Wizard"));
        }

        /**
         * Finds the host above the selection, online or offline, and opens the general wizard with
         * its real adapters. On a host whose OS type contains one particular OS-name resource, 200
         * and 210 hardware is left out; elsewhere virtual adapters are left out.
         */
        public void actionPerformed(ActionEvent e) {
            Vector adapterList = null;
            Adapter[] adapters = null;
            Host host = null;
            boolean bFibreAdapter = false;

            TreePath path = control.m_HostTree.getSelectionPath();
            QMSTreeNode node = null;
            int nodeType = 0;
            boolean nodeIsHost = false;

            if (path != null) {
                node = (QMSTreeNode)path.getLastPathComponent();
            }
            if (node != null) {
                nodeType = node.getType();
                // The root has no host, so it shows the must-have-host error.
                if (nodeType != 0) {
                    nodeIsHost = (nodeType == 1) || (nodeType == 10);
                    if (nodeIsHost) {
                        host = (Host) control.m_NodeToObjectHash.get(node);
                    } else {
                        // Climbing past the root leaves node null, so host stays null and the
                        // error is shown.
                        while ((node != null) && (!nodeIsHost)) {
                            node = (QMSTreeNode)node.getParent();
                            if (node != null) {
                                nodeType = node.getType();
                                nodeIsHost = (nodeType == 1) || (nodeType == 10);
                            }
                        }
                        // The node reached is a host node when it is not null.
                        if (node != null) {
                            host = (Host) control.m_NodeToObjectHash.get(node);
                        }
                    }

                    // Every no-host case shows the same Must_have_Host1 error.
                    if (host != null) {
                        // Uses the real adapter list, unlike ConfigureAction, which uses the
                        // adapter array.
                        adapterList = host.getRealAdapterList();

                        Vector newAdapterList = null;
                        Adapter newAdapter = null;
                        // *****
                        // On NetWare the 200/210 adapters are left out; elsewhere the virtual adapters are.
                        // *****
                        if (host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1) {
                            // On that OS type only the 200 and 210 hardware types are filtered
                            // out; virtual adapters stay.
                            newAdapterList = new Vector();
                            for (int i = 0; i < adapterList.size(); i++) {
                                newAdapter = (Adapter)adapterList.elementAt(i);
                                if ((newAdapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200"))
                                            == -1)
                                    && (newAdapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) == -1)) {
                                    newAdapterList.add(newAdapter);
                                }
                            }
                        } else {
                            // Elsewhere every adapter is cast to FibreAdapter and virtual ones are
                            // dropped.
                            newAdapterList = new Vector();
                            for (int i = 0; i < adapterList.size(); i++) {
                                newAdapter = (Adapter)adapterList.elementAt(i);
                                // The cast assumes every real adapter is a FibreAdapter.
                                if (!((FibreAdapter)newAdapter).isVirtualAdapter()) {
                                    newAdapterList.add(newAdapter);
                                }
                            }
                        }
                        // An empty filtered list shows the Must_have_Fibre_Non_Fibre_Lite_General
                        // error.
                        if (newAdapterList.size() > 0) {
                            // The wizard gets the host and the filtered list; show() returns when
                            // it closes.
                            ConfigWizardDialog dlg = new ConfigWizardDialog(MainFrame.instance(),
                                HBAConstants.getString("General_Configuration_Wizard_Title"), true, host, newAdapterList);

                            dlg.setLocationRelativeTo(MainFrame.instance());
                            dlg.show();
                            MainFrame.instance().repaint();
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite_General"),
                                HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                            HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                        HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                    HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Shows the device replacement dialog for the port above the selection and, when the user
     * finishes, posts request 19 with the old and new device entries. This object is the response
     * target, so replies come back to response().
     */
    static class DeviceReplacementWizardAction extends AbstractAction implements ComResponse {
        private final HBATreeControl control;

        public DeviceReplacementWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("dev_replace_wiz_menuitem_title"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("dev_replace_wiz_menuitem_title"));
        }

        /**
         * Port nodes are types 3 and 12; the action climbs from the selection to the nearest one.
         */
        public void actionPerformed(ActionEvent e) {
            Adapter adapter = null;
            boolean bFibreAdapter = false;

            TreePath path = control.m_HostTree.getSelectionPath();
            QMSTreeNode node = null;
            int nodeType = 0;
            boolean nodeIsPort = false;

            if (path != null) {
                node = (QMSTreeNode)path.getLastPathComponent();
            }
            if (node != null) {
                nodeType = node.getType();
                if (nodeType != 0) {
                    // A port node maps straight to its Adapter.
                    nodeIsPort = (nodeType == 3) || (nodeType == 12);
                    if (nodeIsPort) {
                        adapter = (Adapter) control.m_NodeToObjectHash.get(node);
                    } else {
                        // The climb checks for null after each step, so passing the root ends with
                        // node null.
                        while ((node != null) && (!nodeIsPort)) {
                            node = (QMSTreeNode)node.getParent();
                            if (node != null) {
                                nodeType = node.getType();
                                nodeIsPort = (nodeType == 3) || (nodeType == 12);
                            }
                        }
                        if (node != null) {
                            adapter = (Adapter) control.m_NodeToObjectHash.get(node);
                        }
                    }

                    // A missing adapter shows the Must_have_Adapter1 error.
                    if (adapter != null) {
                        // Now that we have adapter, we can initialize and show the dlg.  Will initialize dlg with
                        // needed data and logic can be handled internal to it.
                        DeviceReplacementDialog deviceReplacementDlg = new DeviceReplacementDialog(MainFrame.instance(),
                                HBAConstants.getString("dev_replace_wiz_title"), true, adapter);
                        // The dialog is fixed in size and centred on the frame.
                        deviceReplacementDlg.setResizable(false);
                        deviceReplacementDlg.setLocationRelativeTo(MainFrame.instance());
                        // show() returns when the dialog closes, after which isFinished tells
                        // whether the user completed it.
                        deviceReplacementDlg.show();

                        // Fire off request if they hit the finish button
                        if (deviceReplacementDlg.isFinished()) {
                            deviceReplacementDlg.getOldDeviceNodeName();
                            deviceReplacementDlg.getOldDevicePortName();
                            deviceReplacementDlg.getNewDeviceNodeName();
                            deviceReplacementDlg.getNewDevicePortName();

                            // The old and new devices come from the dialog; their entries are
                            // converted for the request.
                            Device oldDevice = deviceReplacementDlg.getOldDevice();
                            Device newDevice = deviceReplacementDlg.getNewDevice();
                            // convertToDeviceEntry builds the structure the request expects.
                            DeviceEntry oldDeviceEntry = oldDevice.convertToDeviceEntry();
                            DeviceEntry newDeviceEntry = newDevice.convertToDeviceEntry();

                            // Replace the device
                            DeviceReplacementRequest request = new DeviceReplacementRequest();
                            // The adapter number tells the agent which adapter's device to
                            // replace.
                            request.iAdapterNumber = adapter.getAdapterNumber();
                            request.oldDevice = oldDeviceEntry;
                            request.newDevice = newDeviceEntry;

                            Trace.warn("doDeviceReplacementButton_actionPerformed - request.iAdapterNumber: " + request.iAdapterNumber);

                            // This action is the response target of request code 19.
                            Com com = new Com(this, 19, 2, request);

                            // Without a stored security context, a password dialog fills
                            // request.security; otherwise the host's stored context is reused.
                            if (control.m_Host.getSecurityContext() == null) {
                                PasswordDialog dlg = new PasswordDialog(control.m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true,
                                        request.security);
                                dlg.setLocationRelativeTo(MainFrame.instance());
                                dlg.setVisible(true);
                            } else {
                                // A stored context is copied into the request so the user is not
                                // asked again.
                                request.security = control.m_Host.getSecurityContext();
                            }

                            // The request goes through m_Host's communication object, the host
                            // last stored by hostConnected.
                            control.m_Host.getCOM().postRequest(com);

                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Adapter1"),
                               HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Adapter1"),
                           HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                 }
            } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Adapter1"),
                            HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
             }
        }

        /**
         * Handles the reply to request 19. It first sets a 60-second client timeout (1000*60 ms)
         * on the host, then shows success and rescans, or shows an authorization or failure
         * message, each on the event thread.
         */
        public void response(Com com) {
            Trace.warn("Setting the timeout to:  60 seconds ." );
            // The timeout is set on every reply, successful or not.
            control.m_Host.getCOM().setClientTimeout(1000*60);
            // Needs both error code 0 and an output object; anything else goes to the reset branch
            // below.
            if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
                switch(com.getRequest()) {
                    case 19:
                        PStatus status = (PStatus)com.getOutputObject();
                        if(status.value != null){
                            // On a good status, success is shown and the host rescanned on the
                            // event thread.
                            if (ComUtil.isGoodStatus(status.value) == true){
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {

                                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                      (HBAConstants.getString("success")),
                                                                      HBAConstants.getString("Device_Replacement_Wizard"),
                                                                      JOptionPane.INFORMATION_MESSAGE);
                                        // refresh tree
                                        control.m_Host.rescan();
                                    }
                                });
                                Trace.traceAt(Trace.LEVEL_LOW,"replaceDevice - success: ");
                            }else{
                                // Status -3 clears the stored security context so the next request
                                // asks for a password again.
                                if(status.value.iStatus == -3){
                                    // Cleared before the message is queued, so a retry started
                                    // from the dialog already prompts.
                                    control.m_Host.setSecurityContext(null);
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            Trace.warn("NOT AUTHORIZED");
                                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                              HBAConstants.getString("not_auth"),
                                              "Device Replacement Wizard",
                                              JOptionPane.ERROR_MESSAGE);
                                        };
                                    });
                                } else {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                                    (HBAConstants.getString("failed")),
                                                    "Device Replacement Wizard",
                                                    JOptionPane.ERROR_MESSAGE);
                                        };
                                    });
                                    Trace.traceAt(Trace.LEVEL_LOW,"replaceDevice - failure");
                                }
                            }
                        } else {
                            Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
                        }
                        break;
                    default:
                        Trace.warn("Unhandled Com Response!");
                        break;
                }
            } else {
                // Some Kind of Problem
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Resetting the communication object is queued to the event thread.
                        control.m_Host.resetCOM();
                    }
                });
                // Logs the error code and the missing output separately when both apply.
                if (com.getErrorCode() != 0) {
                    Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode() + ".");
                }
                if (com.getOutputObject() == null) {
                    Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
                }
            }
        }
    }

    /**
     * Opens the LUN masking wizard for the host above the selection.
     */
    private static class LUNMaskingWizardAction extends AbstractAction {
        private final HBATreeControl control;

        public LUNMaskingWizardAction(HBATreeControl control) {
            super(HBAConstants.getString("lun_masking_wizard"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("LUN_Masking_Wizard"));
        }

        /**
         * Keeps adapters not on QLC or Linux IOCTL module drivers and needs at least one device
         * among them before opening the wizard; otherwise it shows which condition failed.
         */
        public void actionPerformed(ActionEvent e) {
            Vector adapterList = new Vector();
            Adapter[] adapters = null;
            Host host = null;
            boolean bFibreAdapter = false;

            TreePath path = control.m_HostTree.getSelectionPath();
            QMSTreeNode node = null;
            int nodeType = 0;
            boolean nodeIsHost = false;

            if (path != null) {
                node = (QMSTreeNode)path.getLastPathComponent();
            }
            if (node != null) {
                nodeType = node.getType();
                if (nodeType != 0) {
                    nodeIsHost = (nodeType == 1) || (nodeType == 10);
                    if (nodeIsHost) {
                        host = (Host) control.m_NodeToObjectHash.get(node);
                    } else {
                        while ((node != null) && (!nodeIsHost)) {
                            node = (QMSTreeNode)node.getParent();
                            if (node != null) {
                                nodeType = node.getType();
                                nodeIsHost = (nodeType == 1) || (nodeType == 10);
                            }
                        }
                        if (node != null) {
                            host = (Host) control.m_NodeToObjectHash.get(node);
                        }
                    }

                    // The same Must_have_Host1 error covers no host, the root and no selection.
                    if (host != null) {
                        // The real adapter list is filtered; this adapter filter does not test for
                        // FibreAdapter.
                        adapterList = host.getRealAdapterList();

                        Vector newAdapterList = new Vector();

                        // Get just the ones that support LUN Masking
                        Adapter newAdapter = null;
                        // Counts devices on the kept adapters; for example adapters with 0 and 2
                        // devices give 2, so the wizard opens.
                        int iTargetCount = 0;
                        for (int i = 0; i < adapterList.size(); i++) {
                            newAdapter = (Adapter)adapterList.elementAt(i);
                            boolean bFibreLite = false;
                            // The same driver exclusions as the configuration filters, without the
                            // StorPort rule.
                            if (!SupportedVersions.isQLCDriverVersion(host, newAdapter)
                                    && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host, newAdapter)) {
                                // Add adapter.
                                newAdapterList.add(newAdapter);
                                iTargetCount += newAdapter.getDeviceCount();
                            }
                        }
                        // No adapter kept means every adapter was on an excluded driver.
                        if (newAdapterList.size() > 0) {
                            // Adapters kept but no devices among them show the target error
                            // instead.
                            if (iTargetCount > 0) {
                                LUNMaskingWizardDialog dlg
                                    = new LUNMaskingWizardDialog(MainFrame.instance(), HBAConstants.getString("LUN_Masking_Wizard_Title"),
                                                                 true, host, newAdapterList);
                                dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                                dlg.show();
                                MainFrame.instance().repaint();
                            } else {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("Must_have_Fibre_Target_LUN_Masking"),
                                    HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("Must_have_Fibre_Supported_Driver"),
                                HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                            HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                        HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Must_have_Host1"),
                    HBAConstants.getString("Configure_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Opens the schedule dialog, with the host above the selection when there is one.
     */
    private static class ScheduleAction extends AbstractAction {
        private final HBATreeControl control;

        public ScheduleAction(HBATreeControl control) {
            super(HBAConstants.getString("schedule"));
            this.control = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("schedule"));
        }

        /**
         * Opens the schedule dialog for the host above the selection with its first adapter, or
         * with no host when nothing, the root, or no host is found.
         */
        public void actionPerformed(ActionEvent e) {
            Host host = null;

            TreePath path = control.m_HostTree.getSelectionPath();
            QMSTreeNode node = null;
            int nodeType = 0;
            boolean nodeIsHost = false;

            if (path != null) {
                node = (QMSTreeNode)path.getLastPathComponent();
            }
            // With no selection the dialog still opens, without a host.
            if (node != null) {
                nodeType = node.getType();
                // The root opens the dialog without a host.
                if (nodeType != 0) {
                    nodeIsHost = (nodeType == 1) || (nodeType == 10);
                    if (nodeIsHost) {
                        host = (Host) control.m_NodeToObjectHash.get(node);
                    } else {
                        while ((node != null) && (!nodeIsHost)) {
                            node = (QMSTreeNode)node.getParent();
                            if (node != null) {
                                nodeType = node.getType();
                                nodeIsHost = (nodeType == 1) || (nodeType == 10);
                            }
                        }
                        if (node != null) {
                            host = (Host) control.m_NodeToObjectHash.get(node);
                        }
                    }

                    // A found host is passed with its first adapter.
                    if (host != null) {
                        SchedulableDialog dlg
                            = new SchedulableDialog(MainFrame.instance(), "Schedule Tasks", true, host, host.getAdapterList()[0]);
                        dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                        dlg.show();
                        MainFrame.instance().repaint();
                    } else {
                        // The dialog opens without a host when the climb finds none.
                        SchedulableDialog dlg = new SchedulableDialog(MainFrame.instance(), "Schedule Tasks", true, null, null);
                        dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                        dlg.show();

                        MainFrame.instance().repaint();
                    }
                } else {
                    SchedulableDialog dlg = new SchedulableDialog(MainFrame.instance(), "Schedule Tasks", true, null, null);
                    dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                    dlg.show();

                    MainFrame.instance().repaint();
                }
            } else {
                SchedulableDialog dlg = new SchedulableDialog(MainFrame.instance(), "Schedule Tasks", true, null, null);
                dlg.setLocationRelativeTo(MainFrame.instance());    // center it
                dlg.show();

                MainFrame.instance().repaint();
            }
        }
    }

    /**
     * Opens the report dialog, with the host above the selection when there is one.
     */
    private static class ReportAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public ReportAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "report" ) );
            this.treeControl = treeControl;
            putValue( SHORT_DESCRIPTION, HBAConstants.getString( "report" ) );
        }//end constructor

        /**
         * Like ScheduleAction, but the report dialog is opened with the false flag, and the root
         * opens it without a host before any climb.
         */
        public void actionPerformed ( ActionEvent e ) {
            Host host = null;
            TreePath path = treeControl.m_HostTree.getSelectionPath( );
            QMSTreeNode node = null;
            int type = 0;
            boolean isHost = false;

            // get the current node, if any, as a starting place to search for host nodes
            if ( path != null )
                node = ( QMSTreeNode ) path.getLastPathComponent( );

            // if a node is selected search for the host node associated with that node
            if ( node != null ) {
                // The root returns early with a dialog that has no host.
                type = node.getType( );
                
                // node type 0: don't search for a host, open the dialog without one
                if ( type == 0 ) {
                	// The report dialog is given false where the schedule dialog is given true.
                	ReportableDialog dlg = new ReportableDialog( MainFrame.instance( ), "Generate Reports", false, null, null );
                    dlg.setLocationRelativeTo( MainFrame.instance( ) );
                    dlg.show( );
                    MainFrame.instance( ).repaint( );
                    
                    return;
                }//end if

                // search for host
                isHost = ( type == 1 || type == 10 );
                // An online or offline host node maps straight to its Host.
                if ( isHost ) {
                    host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                } else {
                    // Climbs until an online or offline host node is reached.
                    while ( node != null && !isHost ) {
                        node = ( QMSTreeNode ) node.getParent( );
                        type = node.getType( );
                        isHost = ( type == 1 || type == 10 );
                    }//end while
                    if ( node != null )
                        host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                }//end else

                // if a host was found out of the selected node, open the report dialog for it, otherwise without one
                if ( host != null ) {
                	// The host and its first adapter are passed, so the host must have at least
                	// one adapter.
                	ReportableDialog dlg = new ReportableDialog( MainFrame.instance( ), "Generate Reports", false, host, host.getAdapterList( )[ 0 ] );
                	dlg.setLocationRelativeTo( MainFrame.instance( ) );
                    dlg.show( );
                    MainFrame.instance( ).repaint( );
                }//end if
                else {
                	// No host above the selection still opens the dialog.
                	ReportableDialog dlg = new ReportableDialog( MainFrame.instance( ), "Generate Reports", false, null, null );
                	dlg.setLocationRelativeTo( MainFrame.instance( ) );
                    dlg.show( );
                    MainFrame.instance( ).repaint( );
                }//end else
            }//end if
            else {
            	ReportableDialog dlg = new ReportableDialog( MainFrame.instance( ), "Generate Reports", false, null, null );
            	dlg.setLocationRelativeTo( MainFrame.instance( ) );
                dlg.show( );
                MainFrame.instance( ).repaint( );
            }//end else
        }//end actionPerformed
    }//end class ReportAction

    /**
     * Opens the failover wizard for the host above the selection.
     */
    private static class FOWizardAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public FOWizardAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "failover_wizard" ) );
            this.treeControl = treeControl;
            putValue( SHORT_DESCRIPTION, HBAConstants.getString( "FO_Masking_Wizard" ) );
        }//end constructor

        /**
         * Keeps adapters not on StorPort, QLC or Linux IOCTL module drivers and needs at least one
         * device among them. When none are kept, the error message depends on whether any adapter
         * was dropped for its driver.
         */
        public void actionPerformed ( ActionEvent e ) {
            FOWizardDialog dlg = null;
            Vector adapterList = new Vector( );
            Adapter[] adapters = null;
            Host host = null;

            boolean bFibreAdapter = false;

            TreePath path = treeControl.m_HostTree.getSelectionPath( );
            QMSTreeNode node = null;
            int type = 0;
            boolean isHost = false;

            // get the current node, if any, as a starting place to search for host nodes
            if ( path != null )
                node = ( QMSTreeNode ) path.getLastPathComponent( );

            // if a node is selected search for the host node associated with that node
            if ( node != null ) {
                // Unlike the report action, the root is an error here.
                type = node.getType( );
                
                // node type 0: don't search for a host, report the error
                if ( type == 0 ) {
                    JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                   HBAConstants.getString( "Must_have_Host1" ),
                                                   HBAConstants.getString( "Configure_Error" ),
                                                   JOptionPane.ERROR_MESSAGE );
                    return;
                }//end if

                // search for host
                isHost = ( type == 1 || type == 10 );
                // Online and offline host nodes both count.
                if ( isHost ) {
                    host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                } else {
                    while ( node != null && !isHost ) {
                        node = ( QMSTreeNode ) node.getParent( );
                        type = node.getType( );
                        isHost = ( type == 1 || type == 10 );
                    }//end while
                    if ( node != null )
                        host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                }//end else

                // if a host was found out of the selected node, open the failover wizard, otherwise report the error
                if ( host != null ) {
                	// Filters the real adapter list by driver.
                	adapterList = host.getRealAdapterList( );
                	Vector newAdapterList = new Vector( );
                	Adapter adapter = null;
                	// Device count over the kept adapters; the wizard needs at least one.
                	int targetCount = 0;
                	int iStorportAdapters = 0;
                	int iNonFibreLiteAdapters = 0;
                	
                	// adapter list excludes adapters with StorPort, QLC or Linux IOCTL module drivers
                	for ( int i = 0; i < adapterList.size( ); i++ ) {
                	    adapter = ( Adapter ) adapterList.elementAt( i );
                	    
                	    // count adapters whose driver is not supported by the wizard
                	    if ( SupportedVersions.isStorPortDriverVersion( host, adapter ) ||
                	         SupportedVersions.isQLCDriverVersion( host, adapter ) ||
                	         SupportedVersions.isLinuxIOCTLModuleDriverVersion( host, adapter ) == true ) {
                	        // Counts adapters dropped for their driver. For example two StorPort
                	        // adapters give 2 and the supported-driver message; a host with no
                	        // real adapters gives 0 and the other message.
                	        iStorportAdapters++;
                	    }//end if
                	    else {
                	        // Kept adapters also add their device counts.
                	        newAdapterList.add( adapter );
                	        targetCount += adapter.getDeviceCount( );
                	    }//end else
                	}//end for
                	
                	// At least one adapter must survive the driver filter.
                	if ( newAdapterList.size( ) > 0 ) {
                	    // the wizard needs at least one target on the remaining adapters
                	    if ( targetCount > 0 ) {
                	        dlg = new FOWizardDialog( MainFrame.instance( ), HBAConstants.getString( "Failover_Wizard_Title" ), true, host, newAdapterList );
                            dlg.setLocationRelativeTo( MainFrame.instance( ) );
                            dlg.show( );
                            MainFrame.instance( ).repaint( );
                	    }//end if
                	    else {
                	        JOptionPane.showMessageDialog( MainFrame.instance( ),
				                                           HBAConstants.getString( "Must_have_Fibre_Target_Failover" ),
				                                           HBAConstants.getString( "Configure_Error" ),
				                                           JOptionPane.ERROR_MESSAGE );
                	        return;
                	    }//end else
                	}//end if
                	else {
                	    // 0 dropped means the host had no real adapters to filter.
                	    if ( iStorportAdapters == 0 ) {
                	        JOptionPane.showMessageDialog( MainFrame.instance( ),
				                                           HBAConstants.getString( "Must_have_Fibre_Non_Fibre_Lite_Failover" ),
				                                           HBAConstants.getString( "Configure_Error" ),
				                                           JOptionPane.ERROR_MESSAGE );
				            return;
                	    }//end if
                	    else {
                	        JOptionPane.showMessageDialog( MainFrame.instance( ),
				                                           HBAConstants.getString( "Must_have_Fibre_Supported_Driver" ),
				                                           HBAConstants.getString( "Configure_Error" ),
				                                           JOptionPane.ERROR_MESSAGE );
				            return;
                	    }//end else
                	}//end else
                }//end if
                else {
                    JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                   HBAConstants.getString( "Must_have_Host1" ),
                                                   HBAConstants.getString( "Configure_Error" ),
                                                   JOptionPane.ERROR_MESSAGE );
                }//end else
            }//end if
            else {
                JOptionPane.showMessageDialog( MainFrame.instance( ),
                                               HBAConstants.getString( "Must_have_Host1" ),
                                               HBAConstants.getString( "Configure_Error" ),
                                               JOptionPane.ERROR_MESSAGE );
            }//end else
        }//end actionPerformed
    }//end class FOWizardAction

    /**
     * Posts a configuration refresh to the host above the selection and handles the reply.
     */
    private static class RefreshAction extends AbstractAction implements ComResponse {
        private final HBATreeControl treeControl;

        public RefreshAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "refresh" ) );
            this.treeControl = treeControl;
            putValue( SHORT_DESCRIPTION, HBAConstants.getString( "refresh" ) );
        }//end constructor

        /**
         * Posts request 25 with empty refresh parameters to the host above the selection. Only
         * online host nodes qualify, because getHostForComponent stops only at type 1.
         */
        public void actionPerformed ( ActionEvent e ) {
            // Offline hosts and the root give null and the refresh error.
            QMSTreeNode hostNode = treeControl.getHostForComponent( treeControl.getSelectedNode( ) );
            if ( hostNode != null ) {
                Host host = ( Host ) hostNode.getObject( );
                // New, unset parameters are sent with the request.
                RefreshConfigurationParams params = new RefreshConfigurationParams( );
                // This action is the response target of request code 25.
                Com com = new Com( this, 25, 2, params );
                host.getCOM( ).postRequest( com );
            }//end if
            else {
                JOptionPane.showMessageDialog( MainFrame.instance( ),
                                               HBAConstants.getString( "Refresh_Must_have_Host1" ),
                                               HBAConstants.getString( "Refresh_Error" ),
                                               JOptionPane.ERROR_MESSAGE );
            }//end else
        }//end actionPerformed

        /**
         * Failed or empty replies are only logged. A reply with a bad status shows an error box,
         * and a good one is only traced.
         */
        public void response ( Com com ) {
            PStatus pstatus = null;

            // Either an error code or missing output ends handling here.
            if ( com.getErrorCode( ) != 0 || com.getOutputObject( ) == null ) { // request failed or returned no data
                if ( com.getErrorCode( ) != 0 )
                    Trace.warn( "Com request " + com.getRequest( ) + " Failed with error code:  " +
                                com.getErrorCode( ) + "." );
                if ( com.getOutputObject( ) == null )
                    Trace.warn( "Com request " + com.getRequest( ) + " Failed with no data returned." );
                return;
            }//end if

            // Only request 25 is expected; anything else is logged as unhandled.
            switch ( com.getRequest( ) ) {
                case 25:
                    pstatus = ( PStatus ) com.getOutputObject( );
                    if ( pstatus.value != null ) {
                        // A good status is traced at the COM level; nothing else changes.
                        if ( ComUtil.isGoodStatus( pstatus.value ) )
                            Trace.traceAt( Trace.LEVEL_COM, "Refresh Configuration Complete" );
                        else {
                        	// The error box uses the refresh title resource.
                        	JOptionPane.showMessageDialog( MainFrame.instance( ), HBAConstants.getString( "Unable_To_Refresh_Message" ), HBAConstants.getString( "refresh" ), JOptionPane.ERROR_MESSAGE );
                            Trace.warn( "Com request " + com.getRequest( ) + " Failed." );
                        }//end else
                    }//end if
                    else
                        Trace.warn( "Com request " + com.getRequest( ) + " Failed with no data returned." );
                    break;
                default:
                    Trace.warn( "Unhandled Com Response!" );
                    break;
            }//end switch
        }//end response

        /**
         * A standalone item that forwards clicks to this action; the menus in this class add the
         * action directly instead.
         */
        public JMenuItem createMenuItem ( ) {
            JMenuItem mi = new JMenuItem( HBAConstants.getString( "refresh" ) );
            mi.addActionListener( this );
            return mi;
        }//end createMenuItem
    }//end class RefreshAction

    /**
     * Disconnects the host above the selection.
     */
    private static class DisconnectAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public DisconnectAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "Disconnect_Host" ) );
            this.treeControl = treeControl;
        }//end constructor

        /**
         * Climbs to the host node (1 or 10) and stops that host on a new StopHostThread instead of
         * on the event thread.
         */
        public void actionPerformed ( ActionEvent e ) {
            StopHostThread thread = null;
            QMSTreeNode node = treeControl.getSelectedNode( );
            Host host = null;

            if ( node != null ) {
                // Climbs until an online or offline host node; passing the root makes node null
                // and ends the loop.
                while ( node.getType( ) != 1 && node.getType( ) != 10 ) {
                    node = ( QMSTreeNode ) node.getParent( );
                    if ( node == null )
                        break;
                }//end while

                // The node is checked again, since the loop also ends on null.
                if ( node != null && ( node.getType( ) == 1 || node.getType( ) == 10 ) ) {
                    host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                    if ( host != null ) {
                        Trace.warn( "Stopping Host Thread." );
                        // The host's connection is stopped on a separate thread.
                        thread = new StopHostThread( host );
                        thread.start( );
                    }//end if
                    else
                        JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                       HBAConstants.getString( "Invalid_Host_Node" ),
                                                       HBAConstants.getString( "Disconnect_Error" ),
                                                       JOptionPane.ERROR_MESSAGE );
                }//end if
                else
                    JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                   HBAConstants.getString( "Must_have_Host" ),
                                                   HBAConstants.getString( "Disconnect_Error" ),
                                                   JOptionPane.ERROR_MESSAGE );
            }//end if
            else
                JOptionPane.showMessageDialog( MainFrame.instance( ),
                                               HBAConstants.getString( "Invalid_Selection_Node" ),
                                               HBAConstants.getString( "Disconnect_Error" ),
                                               JOptionPane.ERROR_MESSAGE );
        }//end actionPerformed
    }//end class DisconnectAction

    /**
     * Re-sorts the host nodes by name and stores that choice.
     */
    private static class HostSortNameAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public HostSortNameAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "Host_Sort_Name" ) );
            this.treeControl = treeControl;
        }//end constructor

        /**
         * Saves sort type 0 (by name), swaps which sort item is enabled, removes every host node
         * and reinserts each in order. Each host is inserted before the first existing child whose
         * label is greater or equal. For example reinserting c, a, b gives [c], then [a, c], then
         * [a, b, c].
         */
        public void actionPerformed ( ActionEvent e ) {
            // The property is written first, because the loop below reads it to pick the
            // comparison.
            Utilities.setProperty( HBAConstants.getString( "node_option_host_sort_type" ), "0" );

            // Only the other sort order stays available.
            treeControl.m_HostSortNameMenuAction.setEnabled( false );
            treeControl.m_HostSortTypeMenuAction.setEnabled( true );

            // The host nodes are copied out before removal, because removing them changes the
            // child list.
            int iChildCount = treeControl.m_Root.getChildCount( );
            QMSTreeNode[] hosts = new QMSTreeNode[ iChildCount ];
            QMSTreeNode host = null;

            // The array keeps the original order, which becomes the reinsertion order.
            for ( int i = 0; i < iChildCount; i++ )
                hosts[ i ] = ( QMSTreeNode ) treeControl.m_Root.getChildAt( i );

            // Each removal goes through the model so the tree is notified.
            for ( int i = 0; i < iChildCount; i++ )
                treeControl.m_HostTreeModel.removeNodeFromParent( hosts[ i ] );

            // Make sure we show the root.
            treeControl.m_HostTree.scrollPathToVisible( new TreePath( ( ( QMSTreeNode )
                                                                       treeControl.m_HostTreeModel.getRoot( ) ).getPath( ) ) );

            // updateUI makes the tree rebuild its look and row cache while it is empty.
            treeControl.m_HostTree.updateUI( );
            // Reinserting one host at a time keeps the children sorted after each step.
            for ( int i = 0; i < iChildCount; i++ ) {
                host = hosts[ i ];

                // See where this node should go
                int iIndex = 0;
                QMSTreeNode node = null;
                Host insertHost = null;
                Host insertionPointHost = null;

                // Scans the already reinserted hosts for the insertion point.
                for ( int j = 0; j < treeControl.m_Root.getChildCount( ); j++ ) {
                    node = ( QMSTreeNode ) treeControl.m_Root.getChildAt( j );
                    String nodeName = node.toString( );

                    // Get the host for this node.
                    insertionPointHost = ( Host ) node.getObject( );

                    // Node labels include the Host1 prefix, and offline hosts also carry the
                    // Offline prefix, so offline hosts sort as a group by that prefix.
                    String sNewHostName = host.toString( );
                    insertHost = ( Host ) host.getObject( );

                    // Compare by OS type or by host name, depending on the sort type.
                    if ( Utilities.getProperty( HBAConstants.getString( "node_option_host_sort_type" ) ).equalsIgnoreCase( "1" ) ) {
	                    // Just written as "0", so the name comparison below is the one used here.
	                    if ( insertHost.getOSType( ).compareTo( insertionPointHost.getOSType( ) ) <= 0 ) {
	                        // Found the place to drop the host
	                        iIndex = j;
	                        break;
	                    }//end if
                    }//end if
                    else {
                        // Uses String.compareTo, which orders by case, so uppercase letters come
                        // before lowercase.
                        if ( sNewHostName.compareTo( nodeName ) <= 0 ) {
                            // Found the place to drop the host
                            iIndex = j;
                            break;
                        }//end if
                    }//end else
                    // Passing a child moves the insertion point one step later; if no child
                    // qualifies, the host goes last.
                    iIndex++;
                }//end for

                // Drop the node in the hierarchy.
                treeControl.m_HostTreeModel.insertNodeInto( host, treeControl.m_Root, iIndex );

                // Expand the path to the host node.
                TreePath path = new TreePath( host.getPath( ) );
                // The host and each of its adapter nodes are expanded after reinsertion.
                treeControl.m_HostTree.expandPath( path );

                // Adapter nodes are expanded one by one, so their ports show.
                int iAdapters = host.getChildCount( );
                for ( int k = 0; k < iAdapters; k++ ) {
                    TreeNode newChild = host.getChildAt( k );
                    treeControl.m_HostTree.expandPath( new TreePath( ( ( QMSTreeNode ) newChild ).getPath( ) ) );
                }//end for

                // The tab panel and selection follow each reinserted host only when the frame
                // title contains one of three suite-name resources; the last host reinserted ends
                // up selected.
                if ( ( MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "RenneMex_Management_Suite_Name" ) ) != -1 ||
                       MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "IBM_FAStT_Name" ) ) != -1 ||
                       MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "SAN_Name" ) ) != -1 ) ) { // update the tab panel
                    treeControl.setTabPanel( host, false );
                    treeControl.m_HostTree.setSelectionPath( path );
                    treeControl.m_HostTree.scrollPathToVisible( path );
                }//end if
            }//end for

            // A final updateUI refreshes the tree's look after all insertions.
            treeControl.m_HostTree.updateUI( );
        }//end actionPerformed
    }//end class HostSortNameAction

    /**
     * Re-sorts the host nodes by OS type and stores that choice.
     */
    private static class HostSortTypeAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public HostSortTypeAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "Host_Sort_Type" ) );
            this.treeControl = treeControl;
        }//end constructor

        /**
         * Same procedure as sorting by name, but it saves sort type 1 and compares OS type
         * strings.
         */
        public void actionPerformed ( ActionEvent e ) {
            // The written "1" makes the OS-type comparison below the one used.
            Utilities.setProperty( HBAConstants.getString( "node_option_host_sort_type" ), "1" );

            treeControl.m_HostSortNameMenuAction.setEnabled( true );
            treeControl.m_HostSortTypeMenuAction.setEnabled( false );

            int iChildCount = treeControl.m_Root.getChildCount( );
            QMSTreeNode[] hosts = new QMSTreeNode[ iChildCount ];
            QMSTreeNode host = null;

            for ( int i = 0; i < iChildCount; i++ )
                hosts[ i ] = ( QMSTreeNode ) treeControl.m_Root.getChildAt( i );

            for ( int i = 0; i < iChildCount; i++ )
                treeControl.m_HostTreeModel.removeNodeFromParent( hosts[ i ] );

            // Make sure we show the root.
            treeControl.m_HostTree.scrollPathToVisible( new TreePath( ( ( QMSTreeNode )
                                                                       treeControl.m_HostTreeModel.getRoot( ) ).getPath( ) ) );

            treeControl.m_HostTree.updateUI( );

            for ( int i = 0; i < iChildCount; i++ ) {
                host = hosts[ i ];

                // See where this node should go
                int iIndex = 0;
                QMSTreeNode node = null;
                Host insertHost = null;
                Host insertionPointHost = null;

                // Each host goes before the first child whose OS type is greater or equal.
                for ( int j = 0; j < treeControl.m_Root.getChildCount( ); j++ ) {
                    node = ( QMSTreeNode ) treeControl.m_Root.getChildAt( j );
                    String nodeName = node.toString( );

                    // Get the host for this node.
                    insertionPointHost = ( Host ) node.getObject( );

                    String sNewHostName = host.toString( );
                    insertHost = ( Host ) host.getObject( );

                    // Compare by OS type or by host name, depending on the sort type.
                    if ( Utilities.getProperty( HBAConstants.getString( "node_option_host_sort_type" ) ).equalsIgnoreCase( "1" ) ) {
                        // Because a host goes before an equal one, hosts with the same OS type end
                        // up in reverse of their previous order: h1 and h2 of one OS type come
                        // back as h2, h1.
                        if ( insertHost.getOSType( ).compareTo( insertionPointHost.getOSType( ) ) <= 0 ) {
                            // Found the place to drop the host
                            iIndex = j;
                            break;
                        }//end if
                    }//end if
                    else {
                        // The name comparison is not taken here, since "1" was just written.
                        if ( sNewHostName.compareTo( nodeName ) <= 0 ) {
                            // Found the place to drop the host
                            iIndex = j;
                            break;
                        }//end if
                    }//end else

                    iIndex++;
                }//end for

                // Drop the node in the hierarchy.
                treeControl.m_HostTreeModel.insertNodeInto( host, treeControl.m_Root, iIndex );

                // Expand the path to the host node.
                TreePath path = new TreePath( host.getPath( ) );
                treeControl.m_HostTree.expandPath( path );

                int iAdapters = host.getChildCount( );
                for ( int k = 0; k < iAdapters; k++ ) {
                    TreeNode newChild = host.getChildAt( k );
                    treeControl.m_HostTree.expandPath( new TreePath( ( ( QMSTreeNode ) newChild ).getPath( ) ) );
                }//end for

                // The title rule and final selection are the same as in the name sort.
                if ( ( MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "RenneMex_Management_Suite_Name" ) ) != -1 ||
                       MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "IBM_FAStT_Name" ) ) != -1 ||
                       MainFrame.instance( ).getTitle( ).indexOf( HBAConstants.getString( "SAN_Name" ) ) != -1 ) ) { // update the tab panel
                    treeControl.setTabPanel( host, false );
                    treeControl.m_HostTree.setSelectionPath( path );
                    treeControl.m_HostTree.scrollPathToVisible( path );
                }//end if
            }//end for

            treeControl.m_HostTree.updateUI( );
        }//end actionPerformed
    }//end class HostSortTypeAction

    /**
     * Disconnects every host under the root.
     */
    private static class DisconnectAllAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public DisconnectAllAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "Disconnect_All" ) );
            this.treeControl = treeControl;
        }//end constructor

        /**
         * Copies the root's children first, since disconnecting changes them, then starts a
         * StopHostThread for each host node that maps to a Host.
         */
        public void actionPerformed ( ActionEvent e ) {
            StopHostThread thread = null;
            QMSTreeNode node = null;
            QMSTreeNode[] nodes = null;
            Host host = null;
            // Counted once, before any thread changes the tree.
            int iCount = treeControl.m_Root.getChildCount( );

            nodes = new QMSTreeNode[ iCount ];
            // The array holds a snapshot of the host nodes.
            for ( int i = 0; i < iCount; i++ )
                nodes[ i ] = ( QMSTreeNode ) treeControl.m_Root.getChildAt( i );

            // Each host's stop runs on its own thread, so the loop does not wait for any of them.
            for ( int i = 0; i < iCount; i++ ) {
                node = nodes[ i ];

                // Nodes without a Host in the table are skipped.
                if ( node != null && node.getType( ) == 1 || node.getType( ) == 10 ) {
                    host = ( Host ) treeControl.m_NodeToObjectHash.get( node );
                    if ( host != null ) {
                        Trace.warn( "Stopping Host Thread." );
                        // One StopHostThread per host.
                        thread = new StopHostThread( host );
                        thread.start( );
                    }//end if
                }//end if
            }//end for
        }//end actionPerformed
    }//end class DisconnectAllAction

    /**
     * Deselects every device on the port above the selection.
     */
    private static class DisableAllAction extends AbstractAction {
        private final HBATreeControl treeControl;

        public DisableAllAction ( HBATreeControl treeControl ) {
            super( HBAConstants.getString( "Disable_All_Devices" ) );
            this.treeControl = treeControl;
        }//end constructor

        /**
         * Climbs to the port node (type 3) and deselects every device of its adapter. It then
         * selects the port again so valueChanged recomputes the enable and disable items.
         */
        public void actionPerformed ( ActionEvent e ) {
            QMSTreeNode node = treeControl.getSelectedNode( );
            Adapter adapter = null;

            if ( node != null ) {
                // Only online ports match; passing the root makes node null.
                while ( node.getType( ) != 3 ) {
                    node = ( QMSTreeNode ) node.getParent( );
                    if ( node == null )
                        break;
                }//end while

                if ( node != null && node.getType( ) == 3 ) {
                    adapter = ( Adapter ) treeControl.m_NodeToObjectHash.get( node );
                    if ( adapter != null ) {
                        // The device list of the port's own adapter.
                        Device[] dl = adapter.getDeviceList( );
                        for ( int i = 0; i < dl.length; i++ )
                            dl[ i ].setSelected( false );

                        // updateUI redraws nodes whose selected state changed.
                        treeControl.m_HostTree.updateUI( );
                        // Clearing and then selecting the port always fires valueChanged, even
                        // when the port was already selected.
                        treeControl.m_HostTree.clearSelection( );
                        treeControl.m_HostTree.setSelectionPath( new TreePath( node.getPath( ) ) );
                    }//end if
                    else
                        JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                       HBAConstants.getString( "Invalid_Adapter_Node" ),
                                                       HBAConstants.getString( "Disable_All_Error" ),
                                                       JOptionPane.ERROR_MESSAGE );
                }//end if
                else
                    JOptionPane.showMessageDialog( MainFrame.instance( ),
                                                   HBAConstants.getString( "Disable_Must_have_Adapter" ),
                                                   HBAConstants.getString( "Disable_All_Error" ),
                                                   JOptionPane.ERROR_MESSAGE );
            }//end if
            else
                JOptionPane.showMessageDialog( MainFrame.instance( ),
                                               HBAConstants.getString( "Invalid_Selection_Node" ),
                                               HBAConstants.getString( "Disable_All_Error" ),
                                               JOptionPane.ERROR_MESSAGE );
        }//end actionPerformed
    }
    /** Inner class for all enablement of all of the devices. */
    private static class EnableAllAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;
        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public EnableAllAction(final HBATreeControl outer) {
            // Label from the Enable_All_Devices resource, the same key as the popup item built in
            // the field.
            super(HBAConstants.getString("Enable_All_Devices"));
            this.outer = outer;
        }
        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            // Mirror of DisableAllAction: climbs to the online port node and marks every device of
            // its adapter selected.
            QMSTreeNode node = outer.getSelectedNode();
            Adapter adapter = null;
            if (node != null) {
                // Walk up the tree to the adapter node.
                while (node.getType() != 3) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                if (node != null
                    && node.getType() == 3) {
                    // The port node maps to its own Adapter.
                    adapter = (Adapter) outer.m_NodeToObjectHash.get(node);
                    if (adapter != null) {
                        // We now have the selected adapter, get the device list
                        Device[] devices = adapter.getDeviceList();
                        // Enable each of them.
                        for (int i = 0; i < devices.length; i++) {
                            // setSelected(true) is the same flag the tree renders and valueChanged
                            // reads.
                            devices[i].setSelected(true);
                        }
                        // Need to update our UI here.
                        outer.m_HostTree.updateUI();
                        // Reselecting the port fires valueChanged, which then disables Enable All
                        // because every device is now selected.
                        outer.m_HostTree.clearSelection();
                        outer.m_HostTree
                            .setSelectionPath(new TreePath(node.getPath()));
                    } else {
                        JOptionPane
                            .showMessageDialog(MainFrame.instance(),
                                HBAConstants
                                    .getString("Invalid_Adapter_Node"),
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
    /** Inner class for all disablement for the given device. */
    private static class DisableAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;
        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public DisableAction(final HBATreeControl outer) {
            // Label from the Disable_Device resource; valueChanged turns it on only for a selected
            // device.
            super(HBAConstants.getString("Disable_Device"));
            this.outer = outer;
        }
        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            // Climbs to a device node of type 4, 5 or 6 and deselects that device. A CD-ROM or
            // optical node, type 7, does not match; the climb passes the root and ends in the
            // must-have-device error.
            QMSTreeNode node = outer.getSelectedNode();
            Device device = null;
            if (node != null) {
                // Walk up the tree to a device node.
                while ((node.getType() != 5)
                    && (node.getType() != 6)
                    && (node.getType() != 4)) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                // node is non-null only if the loop stopped at a device node.
                if (node != null && ((node.getType() == 5)
                    || (node.getType() == 6)
                    || (node.getType() == 4))) {
                    device = (Device) outer.m_NodeToObjectHash.get(node);
                    if (device != null) {
                        // Only this device's flag changes.
                        device.setSelected(false);
                        // Need to update our UI here.
                        outer.m_HostTree.updateUI();
                        // Reselecting the device node makes valueChanged swap the enable and
                        // disable states.
                        outer.m_HostTree.clearSelection();
                        outer.m_HostTree
                            .setSelectionPath(new TreePath(node.getPath()));
                    } else {
                        JOptionPane
                            .showMessageDialog(MainFrame.instance(),
                                HBAConstants
                                    .getString("Invalid_Device_Node"),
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
    /** Inner class for all enablement for the given device. */
    private static class EnableAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;
        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public EnableAction(final HBATreeControl outer) {
            super(HBAConstants.getString("Enable_Device"));
            this.outer = outer;
        }
        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            // Same climb as DisableAction, but it marks the device selected.
            QMSTreeNode node = outer.getSelectedNode();
            Device device = null;
            if (node != null) {
                // Walk up the tree to a device node.
                while ((node.getType() != 5)
                    && (node.getType() != 6)
                    && (node.getType() != 4)) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                if (node != null && ((node.getType() == 5)
                    || (node.getType() == 6)
                    || (node.getType() == 4))) {
                    device = (Device) outer.m_NodeToObjectHash.get(node);
                    if (device != null) {
                        // After this, valueChanged disables Enable and enables Disable for the
                        // node.
                        device.setSelected(true);
                        // Need to update our UI here.
                        outer.m_HostTree.updateUI();
                        outer.m_HostTree.clearSelection();
                        outer.m_HostTree
                            .setSelectionPath(new TreePath(node.getPath()));
                    } else {
                        JOptionPane
                            .showMessageDialog(MainFrame.instance(),
                                HBAConstants
                                    .getString("Invalid_Device_Node"),
                                HBAConstants.getString("Enable_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("Enable_Must_have_Device"),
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

    /** Inner class for Flashing. */
    private static class FlashingAction extends AbstractAction {
        /** Control value set by check box. */
        int m_iControl;
        /** Specific surrounding class. */
        private final HBATreeControl outer;
        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public FlashingAction(final HBATreeControl outer) {
            // Label from the Flash_Beacon resource; the popup checkbox uses this action.
            super(HBAConstants.getString("Flash_Beacon"));
            this.outer = outer;
            // Recomputed from the checkbox on every action, so this start value is never sent.
            m_iControl = 0;
        }
        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            // Reads the checkbox to choose control 1 or 0. A port node gets request 35 with a
            // BeaconRequest, and a device node of type 4 to 7 gets request 48 with a
            // TargetBeaconRequest carrying the device's 8-byte node and port names.
            QMSTreeNode node = outer.getSelectedNode();
            Host host = null;
            Adapter adapter = null;
            Device device = null;
            // The checkbox has already toggled when the action runs, so its new state is what gets
            // sent.
            if (outer.m_FlashingJCheckBoxMenuItem.isSelected()) {
                m_iControl = 1;
            } else {
                m_iControl = 0;
            }
            if (node != null) {
                // Only online ports (type 3) flash an adapter beacon.
                if (node != null && node.getType() == 3) {
                    // The port node maps to its Adapter.
                    adapter = (Adapter) outer.m_NodeToObjectHash.get(node);
                    if (adapter != null) {
                        // Walk up the tree to the host node.
                        while (node.getType() != 1) {
                            node = (QMSTreeNode) node.getParent();
                            if (node == null) {
                                break;
                            }
                        }
                        // The climb reaches an online host node (type 1); the host is looked up in
                        // the node table.
                        host = (Host) outer.m_NodeToObjectHash.get(node);
                        if (host != null) {
                            // Only FibreAdapters can receive the beacon request.
                            if (adapter instanceof FibreAdapter) {
                                // The request carries the adapter number and the on/off control.
                                BeaconRequest bRequest = new BeaconRequest();
                                bRequest.iAdapterNumber = adapter.getAdapterNumber();
                                bRequest.iControl = m_iControl;
                                // The adapter is the response target of request 35.
                                Com com = new Com((FibreAdapter) adapter, 35,
                                    1, bRequest, 3);
                                host.getCOM().postRequest(com);
                            } else {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("Invalid_Adapter_Type"),
                                    HBAConstants.getString("Flash_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("Invalid_Host_Node"),
                                HBAConstants.getString("Flash_Error"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("Invalid_Adapter_Node"),
                            HBAConstants.getString("Flash_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                } else if (node != null
                    && (node.getType() == 6
                    || node.getType() == 5
                    || node.getType() == 4
                    || node.getType() == 7)) {
                    // Device nodes of types 4 to 7 flash the target's beacon.
                    device = (Device) outer.m_NodeToObjectHash.get(node);
                    if (device != null) {
                        // Walk up the tree to the host node.
                        while (node.getType() != 1) {
                            node = (QMSTreeNode) node.getParent();
                            if (node == null) {
                                break;
                            }
                        }
                        // The host is found by the same climb to type 1.
                        host = (Host) outer.m_NodeToObjectHash.get(node);
                        if (host != null) {
                            // The request names the target by adapter number and its raw node and
                            // port names.
                            TargetBeaconRequest bTargetRequest = new TargetBeaconRequest();
                            bTargetRequest.iAdapter =
                                device.getAdapter().getAdapterNumber();
                            // Copies exactly 8 bytes of each raw name into the request's fixed
                            // arrays.
                            System.arraycopy(device.getRawNodeName(), 0,
                                bTargetRequest.acNodeName, 0, 8);
                            System.arraycopy(device.getRawPortName(), 0,
                                bTargetRequest.acPortName, 0, 8);
                            bTargetRequest.iControl = m_iControl;
                            // Prints the control value to standard output, not to the trace.
                            System.out.println("Sending Control Value of:  "
                                + bTargetRequest.iControl + ".");
                            // The device is the response target of request 48.
                            Com com = new Com(device, 48,
                                1, bTargetRequest,
                                3);
                            host.getCOM().postRequest(com);
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("Invalid_Host_Node"),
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

    /** Inner class for Stop Flashing. */
    private static class StopFlashingAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;
        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public StopFlashingAction(final HBATreeControl outer) {
            // Label from the Stop_Flashing resource.
            super(HBAConstants.getString("Stop_Flashing"));
            this.outer = outer;
        }
        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            // Like FlashingAction, but it climbs to the adapter node (type 2) and always sends
            // control 0 with request 35.
            QMSTreeNode node = outer.getSelectedNode();
            Host host = null;
            Adapter adapter = null;
            if (node != null) {
                // Climbs until an online adapter node; passing the root makes node null.
                while (node.getType() != 2) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                if (node != null
                    && node.getType() == 2) {
                    adapter = (Adapter) outer.m_NodeToObjectHash.get(node);
                    if (adapter != null) {
                        // Walk up the tree to the host node.
                        while (node.getType() != 1) {
                            node = (QMSTreeNode) node.getParent();
                            if (node == null) {
                                break;
                            }
                        }
                        host = (Host) outer.m_NodeToObjectHash.get(node);
                        if (host != null) {
                            if (adapter instanceof FibreAdapter) {
                                BeaconRequest bRequest = new BeaconRequest();
                                bRequest.iAdapterNumber = adapter.getAdapterNumber();
                                // Control 0 is what FlashingAction sends when the checkbox is
                                // cleared.
                                bRequest.iControl = 0;
                                Com com = new Com((FibreAdapter) adapter, 35,
                                    1, bRequest, 3);
                                host.getCOM().postRequest(com);
                            } else {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("Invalid_Adapter_Type"),
                                    HBAConstants.getString("Flash_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("Invalid_Host_Node"),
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
     * Inner class for know how to save the host's host manager tree nodes
     * to a file.
     */
    public static class SaveHostToFileAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;

        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public SaveHostToFileAction(final HBATreeControl outer) {
            // Label from the save_to_file_ resource; it sits in the Save submenu.
            super(HBAConstants.getString("save_to_file_"));
            this.outer = outer;
        }

        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            // Saves the configuration of the host above the selection with host.saveToFile(true)
            // and reports the file name. A null name shows nothing.
            QMSTreeNode node = outer.getSelectedNode();
            Host host = null;
            if (node != null) {
                // Walk up the tree to a local or remote host node.
                while ((node.getType() != 1)
                    && (node.getType() != 10)) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                // Online and offline hosts can both be saved.
                if (((node != null) && (node.getType() == 1))
                    || ((node != null) && (node.getType() == 10))) {
                    host = (Host) outer.m_NodeToObjectHash.get(node);
                    if (host != null) {
                        try {
                            /* Try to save the host configuration to a file.
                             */
                            String fileNameString = host.saveToFile(true);
                            // A null name ends quietly, with no message.
                            if (fileNameString != null) {
                                JOptionPane
                                    .showMessageDialog(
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
                            }
                        } catch (Exception ex) {
                            // Failures go to the trace, standard output and a stack trace; the
                            // user sees no error box.
                            Trace.warn("Unable to write to file.\n");
                            System.out.println(ex);
                            ex.printStackTrace();
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("Invalid_Host_Node"),
                            HBAConstants.getString("host_config_save_no_host_title"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
                        .getString("host_config_save_no_host_msg"), HBAConstants
                        .getString("host_config_save_no_host_title"),
                        JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
                    .getString("Invalid_Selection_Node"), HBAConstants
                    .getString("host_config_save_no_host_title"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Inner class for know how to save the host's host manager tree nodes
     * to a text file.
     */
    public static class SaveHostToTextFileAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;

        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public SaveHostToTextFileAction(final HBATreeControl outer) {
            // Label from the save_to_text_file_ resource, next to the plain save item.
            super(HBAConstants.getString("save_to_text_file_"));
            this.outer = outer;
        }

        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            // Same flow as SaveHostToFileAction, but it calls host.saveToTextFile().
            QMSTreeNode node = outer.getSelectedNode();
            Host host = null;
            if (node != null) {
                // Walk up the tree to a local or remote host node.
                while ((node.getType() != 1)
                    && (node.getType() != 10)) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                if (((node != null) && (node.getType() == 1))
                    || ((node != null) && (node.getType() == 10))) {
                    host = (Host) outer.m_NodeToObjectHash.get(node);
                    if (host != null) {
                        try {
                            /* Try to save the host configuration to a text file.
                             */
                            String fileNameString = host.saveToTextFile();
                            // A null name ends quietly.
                            if (fileNameString != null) {
                                JOptionPane
                                    .showMessageDialog(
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
                            }
                        } catch (Exception ex) {
                            Trace.warn("Unable to write to file.\n");
                            System.out.println(ex);
                            ex.printStackTrace();
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("Invalid_Host_Node"),
                            HBAConstants.getString("host_config_save_no_host_title"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
                        .getString("host_config_save_no_host_msg"), HBAConstants
                        .getString("host_config_save_no_host_title"),
                        JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
                    .getString("Invalid_Selection_Node"), HBAConstants
                    .getString("host_config_save_no_host_title"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Opens a host group file and connects to each host listed in it
     *  that is not already connected. */
    private static class OpenGroupAction extends AbstractAction {
   
      /**
       * The control whose connection manager decides which hosts are already connected.
       */
      private final HBATreeControl outer;
      
      /**
       * Label from the open_group_ resource.
       */
      public OpenGroupAction(final HBATreeControl outer) {
          super(HBAConstants.getString("open_group_"));
          this.outer = outer;
      }
       
       /**
        * Lets the user pick a host group file, then reads it like the command-line group file.
        * Each host not already connected is created on its own CreateHostThread instead of inline.
        */
       public void actionPerformed(ActionEvent e) {
           // Init the dialog 
           JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
           // Create the filters 
           String[] exts = {
               HBAConstants.getString("rennemex_host_ext1"),
               HBAConstants.getString("rennemex_host_ext2")
           };
           // One filter with the two host-file extensions; it is also set as the active filter.
           FileFilter[] fileFilters = {
               new ExtensionFilter(HBAConstants.getString("rennemex_host_file"), exts)
           };
           // Add the filters to the dialog 
           chooser.resetChoosableFileFilters();
           for (int i = 0; i < fileFilters.length; i++) {
               chooser.addChoosableFileFilter(fileFilters[i]);
           } 
           // The host-file filter is active when the dialog opens.
           chooser.setFileFilter(fileFilters[0]);
           chooser.setMultiSelectionEnabled(false);
           // Starts in the user's home directory, given by the user_home resource's system
           // property.
           int result = chooser.showOpenDialog(MainFrame.instance());
           // Cancelling the chooser does nothing.
           if (result == JFileChooser.APPROVE_OPTION) {
               File file = chooser.getSelectedFile();
               Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);
               try {
                   // Read the file in and notify user on bad I/O.
                   Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
                   // Proceed only if the file exists, is a regular file and is readable.
                   if ((file.exists()) &&
                       (file.isFile()) &&
                       (file.canRead())) {
                       // Create hosts that were in this file if we are not already connected.
                       // The file is closed however reading ends.
                       try (RandomAccessFile randFile = new RandomAccessFile(file, "r")) {
                           // Reset pointer to the top
                           randFile.seek(0);
                           // Get line from file.
                           String data = randFile.readLine();
                           StringBuffer buffer = null;
                           if (data != null) {
                               buffer = new StringBuffer(data.trim());
                           } else {
                               buffer = new StringBuffer("");
                           }
                           // Loop until empty line.
                           while (buffer.length() != 0) {
                               // Hosts already connected by that name are skipped.
                               boolean bFound = outer.m_Connections.existsConnected(buffer.toString());
                               if (!bFound) {
                                   // Create a Thread to do this operation.
                                   CreateHostThread createHostThread = new CreateHostThread(buffer.toString());
                                   // Each host is created on its own thread, so the GUI does not
                                   // wait on the connections.
                                   createHostThread.start();
                               }
                               // Reading stops at the first blank or missing line, as in
                               // setCommandLine.
                               data = randFile.readLine();
                               if (data != null) {
                                   buffer = new StringBuffer(data.trim());
                               } else {
                                   buffer = new StringBuffer("");
                               }
                           }
                       } catch (Exception ex) {
                           // A read failure is reported with the Save title, the same one
                           // SaveGroupAction uses.
                           Trace.warn("File I/O exception:  " + ex.toString() + ".");
                           JOptionPane.showMessageDialog(
                           MainFrame.instance(),
                           HBAConstants.getString("file_io_error"),
                           HBAConstants.getString("Save"),
                           JOptionPane.ERROR_MESSAGE
                           );
                       }              
                   } else {
                       Trace.warn(" Error: Invalid file " + file.getName());
                   }           
               } catch (Exception ex) {
                   Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
               }
           }           
       }       
    }

	/**
	 * Closes the dialog it was built with; HelpAboutListener uses it for its OK button.
	 */
	public static class CloseAction extends AbstractAction
	{
		private JDialog m_Dialog;
		public CloseAction(JDialog dialog)
		{
			m_Dialog = dialog;
		}
		
		/**
		 * Hides, then disposes, which releases the dialog's native window resources.
		 */
		public void actionPerformed(ActionEvent e)
		{
			m_Dialog.setVisible(false);
			// A dialog disposed this way can be shown again, but is rebuilt from scratch by its
			// listener.
			m_Dialog.dispose();
		}
	}
 
	/**
	 * Saves the names of all connected hosts to a group file.
	 */
	private class SaveGroupAction extends AbstractAction
	{
		public SaveGroupAction()
		{
			super(HBAConstants.getString("save_group_"));
		}
		
		/**
		 * Refuses when no host is connected. Otherwise it picks a file, appends host_file_ext when
		 * the name has no Period resource character, asks before replacing an existing writable
		 * file, and writes the connected hosts through the connection manager.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Check for connected hosts.
			if (m_Connections.sizeConnected() == 0)
			{
				JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("no_connected_hosts"), HBAConstants.getString("Save"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Starts in the home directory with the same host-file filter as OpenGroupAction.
			JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
			String[] exts = new String[] { HBAConstants.getString("rennemex_host_ext1"), HBAConstants.getString("rennemex_host_ext2") };
			FileFilter[] fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants.getString("rennemex_host_file"), exts) };
			chooser.resetChoosableFileFilters();
			for (int i = 0; i < fileFilters.length; i++)
			{
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			
			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);
			
			// Cancelling the save dialog ends the action.
			int result = chooser.showSaveDialog(MainFrame.instance());
			if (result == JFileChooser.APPROVE_OPTION) // user hit OK button
			{			
				// The path may be changed below if it lacks an extension.
				File file = chooser.getSelectedFile();

				// if no extension exists on the file name
				if(file.getName().indexOf(HBAConstants.getString("Period")) < 0)
				{
					// tack on the config file extension
					StringBuffer fileBuffer = new StringBuffer(file.getAbsolutePath());
					// For example "mygroup" gets host_file_ext appended, while "my.group" keeps
					// its name.
					fileBuffer.append(HBAConstants.getString("host_file_ext"));
					// The new File replaces the chosen one for the rest of the action.
					file = new File(fileBuffer.toString());
				}				
												
				
				Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);
				try
				{
					Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
					
					// Only an existing, regular, writable file leads to the replace question.
					if ( file.exists() && file.isFile() && file.canWrite() )
					{
						// YES_NO_OPTION, with an information icon.
						int option = JOptionPane.showConfirmDialog(MainFrame.instance(),
							HBAConstants.getString("replace_host_group_file_msg"),
							HBAConstants.getString("replace_host_group_file_title"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE
						);
	
						// Only an explicit Yes goes on; No, Cancel or closing the box returns
						// without writing.
						if ((option == JOptionPane.CANCEL_OPTION) || (option == JOptionPane.NO_OPTION))
						{
							return;
						}
						else if (!(option == JOptionPane.YES_OPTION))
						{
							return;
						}
					}
					
					
					// write file
					try
					{
						// The connection manager writes the connected hosts; a failure is logged
						// and reported.
						m_Connections.saveConnected(file);
					}
					catch (Exception ex)
					{
						Trace.warn("File I/O exception:  " + ex.toString() + ".");

						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("file_io_error"), HBAConstants.getString("Save"), JOptionPane.ERROR_MESSAGE);
					}
					
				}
				catch (Exception ex)
				{
					Trace.warn("Unable to write selected file '" + chooser.getSelectedFile() + "'.");
				}
			}
		}
	}
 
	/**
	 * Blink driver for m_BlinkTimer: flips the toggle state of nodes that need attention on each
	 * tick.
	 */
	private class NodeAnimator implements ActionListener
	{
		/**
		 * Alternates each tick, so a qualifying node's toggle flips every 2 seconds.
		 */
		private boolean m_Toggle = false;
		int iCount = 0;
		/**
		 * Each tick walks the tree depth first. Adapter and port nodes blink while new alarms
		 * exist or their beacon flashes; device nodes 4 to 7 blink while their beacon flashes;
		 * online host nodes always take the current toggle. Nodes that stop qualifying go back to
		 * false, and the toggle flips after the walk.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Walk the tree and flip the flash state of every node that has
			// new alarms or a flashing beacon.
			QMSTreeNode root = (QMSTreeNode)m_HostTree.getModel().getRoot();
			// The root always exists, since createTree builds it first.
			if (root != null)
			{
				Enumeration enumer = root.depthFirstEnumeration();
				while (enumer.hasMoreElements())
				{
					QMSTreeNode node = (QMSTreeNode)enumer.nextElement();
					// Offline nodes, codes 10 and up, are never toggled.
					if (node.getType() == 2)
					{
						Adapter adap = (Adapter)node.getObject();
				
						if (adap.newAlarmsExist() || adap.isBeaconFlashing())
						{
							node.setToggle(m_Toggle);
						}
						else 
						{
							// Only nodes still toggled are reset, so idle nodes are left
							// untouched.
							if (node.isToggle()) node.setToggle(false);
						}
					}
					if (node.getType() == 3)
					{
						Adapter adap = (Adapter)node.getObject();
				
						if (adap.newAlarmsExist() || adap.isBeaconFlashing())
						{
							node.setToggle(m_Toggle);
						}
						else 
						{
							if (node.isToggle()) node.setToggle(false);
						}
					}
					// Device kinds 4 to 7 react only to their beacon, not to alarms.
					if ((node.getType() == 7) || (node.getType() == 5) ||
					    (node.getType() == 6) || (node.getType() == 4) )
					{
						Device device = (Device)node.getObject();
						if (device.isBeaconFlashing())
						{
							node.setToggle(m_Toggle);
						}
						else
						{
						  if (node.isToggle()) node.setToggle(false);
						}
						
					}
					// Online hosts always follow the toggle, alarms or not.
					if (node.getType() == 1)
					{
						node.setToggle(m_Toggle);
					}
				}
				// A single repaint after the walk redraws every changed node.
				m_HostTree.repaint();
				// Flipped after the walk, so every node set in one tick gets the same value.
				m_Toggle = !m_Toggle;
			}
		}
	}
 	
	/**
	 * Shows the tree popup on a right click, selecting the row under the mouse.
	 */
	private class TreePopupListener extends MouseAdapter
	{

		private TreePopupListener() { }
		/**
		 * Shows the popup when the modifiers are exactly 4, InputEvent.BUTTON3_MASK (a right
		 * click). Where os.name starts with the tested prefix, 16 + 2 (BUTTON1_MASK plus
		 * CTRL_MASK, a Ctrl-click) is also accepted.
		 */
		public void mouseReleased(MouseEvent e)
		{
			// A right-click mask that is set again below on the one platform.
			int iModifier = 4;
			// The platform check reads the os.name system property on every release.
			if (System.getProperty("os.name").startsWith("Mac OS X"))
			{
				iModifier = 16 + 2;
			}
			// An exact match, so a right click with another modifier key held shows no popup.
			if ((e.getModifiers() == iModifier) || (e.getModifiers() == 4) )
			{
				// Selecting the nearest row makes the popup's actions work on the clicked node,
				// and fires valueChanged to enable them first.
				TreePath path = m_HostTree.getClosestPathForLocation(e.getX(), e.getY());
				m_HostTree.setSelectionPath(path);
				
				// Screen size is used to keep the popup on screen.
				Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
				// The popup's current size, which is its size from the last time it was shown.
				Dimension popupSize = m_TreePopup.getSize();
				int X = e.getX();
				int Y = e.getY();
								
				// Adjust position
				int iFudge = 50;
				Point treePoint = m_HostTree.getLocationOnScreen();
				// Shifts the popup left so it plus a 50 px margin fits, clamped at 0. For example,
				// a 1024 px screen, tree at x 800, click at 150 and a 200 px popup give 1200, 176
				// over, so X becomes 0.
				if ( X + (int)treePoint.getX() + popupSize.getWidth() + iFudge > screenSize.getWidth() )
				{
					int iSize = (int)(X + treePoint.getX() + popupSize.getWidth() + iFudge - screenSize.getWidth());
					X = X - iSize;
					if (X < 0) X = 0;
				}
				// The same shift vertically, clamped at the top.
				if ( Y + (int)treePoint.getY() + popupSize.getHeight() + iFudge > screenSize.getHeight() )
				{
					int iSize = (int)(Y + treePoint.getY() + popupSize.getHeight() + iFudge - screenSize.getHeight());
					Y = Y - iSize;
					if (Y < 0) Y = 0;
				}
				// Shown at tree coordinates; the adjustments above used screen coordinates only
				// for the overflow.
				m_TreePopup.show(m_HostTree, X, Y );
			}
		}
	}

	// private class used for event handeling
	private class HelpAboutListener implements ActionListener
	{
		/**
		 * Builds a modal about dialog with the world info panel and an OK button that closes it.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// display the about dialog
			JDialog dialog = new JDialog(MainFrame.instance(), QConstants.getVendorString("about_box_title"), true);
			// Closing the window disposes the dialog, matching what CloseAction does.
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			// A one-pixel black border outlines the info panel.
			WorldInfoTabPanel worldPanel = new WorldInfoTabPanel();
            LineBorder border = new LineBorder(Color.black, 1); 
            worldPanel.setBorder(border);	
			dialog.getContentPane().setLayout(new BorderLayout());
			dialog.getContentPane().add(worldPanel, BorderLayout.CENTER);
			
			// setAction first and setText after, because setAction replaces the button's text.
			JButton okButton = new JButton();
			okButton.setAction(new CloseAction(dialog));
			okButton.setText(HBAConstants.getString("OK"));

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(okButton);
			dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

			// pack sizes the dialog to its content before it is fixed in size and centred.
			dialog.pack();
			dialog.setResizable(false);
			dialog.setLocationRelativeTo(MainFrame.instance());
			dialog.show();
		}
	}

	/*
	 * Implements the action for clicking the online help button
	 */
	private class ContentsListener implements ActionListener
	{
		/**
		 * Opens the online help at the configured root file, falling back to the skin's default
		 * root, under this tree's name; a failure shows an error.
		 */
		public void actionPerformed(ActionEvent e)
		{
			QMSJHelp help = new QMSJHelp();
			// Nothing happens when the help system is not ready.
			if (help.isReady())
			{
				String root = null;
				// A null property means no configured root, so the skin resource is used.
				if ( (root = Utilities.getProperty(HBAConstants.getString("node_config_html_root_file"))) == null )
				{
					root = SkinConstants.getString(HBAConstants.getString("html_root_file"));
				}
				
				// The topic set is chosen by the tree name; a false return reports that the topic
				// was not shown.
				if (help.displayTopic(HBATreeControl.instance().getTreeName(), root) != true)
				{
					Trace.warn("Unable to display topic:  " + root + ".");

					JOptionPane.showMessageDialog(
						MainFrame.instance(), HBAConstants.getString("Topic_Not_Displayed"),
						HBAConstants.getString("Online_Help_Topic"),
						JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	/**
	 * Queries the update service and offers newer versions to the user.
	 */
	private class WebUpdatesListener implements ActionListener
	{
		HBATreeControl m_Control = null;

		public WebUpdatesListener(HBATreeControl control)
		{
			m_Control = control;
		}

		/**
		 * Shows a non-modal "Checking" box, queries for updates on the event thread, and compares
		 * the first returned version with version_number. A newer version opens the selection
		 * frame; otherwise the user is told there are no updates or that the query failed.
		 */
		public void actionPerformed(ActionEvent e)
		{		  
		// A hidden button is the only option, so the message box shows no visible buttons.
		JButton button = new JButton("");

		Object[] option = { button };


		// Hidden before the message box is built.
		button.setVisible(false);

		JOptionPane messageBox = new JOptionPane("Checking for updates...",
				  JOptionPane.INFORMATION_MESSAGE,
				  JOptionPane.DEFAULT_OPTION,
				  null,
				  option,
				  option[0]);
		  
		  // A separate dialog so it can be non-modal and hidden when the query ends.
		  JDialog dialogBox = messageBox.createDialog(MainFrame.instance(), "Update");
		  // Non-modal, so setVisible returns and the query below runs at once.
		  dialogBox.setModal(false);
		  // 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so the user cannot close the progress box.
		  dialogBox.setDefaultCloseOperation(0);
		  dialogBox.setLocationRelativeTo(MainFrame.instance());
		  dialogBox.setVisible(true);
		  
		  // check version
		  String currentVersionString = HBAConstants.getString("version_number");
		  String absolutePathString = null;
		  // The query runs on the event thread, so the GUI does not repaint until it returns.
		  String [] versions = checkForUpdates(currentVersionString);
		  // A null or empty result means the server could not be queried.
		  if (versions != null && versions.length > 0)
		  {
			  String latestVersionString = versions[0];
			  // Only a result of 1, latest newer, offers an update; equal or older versions report
			  // none available.
			  if (compareVersion(currentVersionString, latestVersionString) == 1)
			  {
				  dialogBox.setVisible(false);
				  // The frame gets this control as its update source and no lookup file.
				  JFrame frame = new WebUpdateSelectionFrame("Update", m_Control, currentVersionString,null);
				  frame.setSize(new Dimension(650,475));
				  frame.setResizable(false);
				  frame.setLocationRelativeTo(MainFrame.instance());
				  frame.setVisible(true);
			  }
			  else
			  {
				  dialogBox.setVisible(false);
				  JOptionPane.showMessageDialog(MainFrame.instance(), "No updates are available at this time", "Update Complete", JOptionPane.INFORMATION_MESSAGE);
			  }
		  }
		  else
		  {
			  dialogBox.setVisible(false);
			  JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to query server for updates.", "Update Error", JOptionPane.ERROR_MESSAGE);
		  }
		}
	}
	
	/**
	 * Checks for updates using a lookup file the user picks instead of the default location.
	 */
	private class BrowseUpdatesListener implements ActionListener
	{
		HBATreeControl m_Control = null;

		public BrowseUpdatesListener(HBATreeControl control)
		{
			m_Control = control;
		}

		/**
		 * Same check as WebUpdatesListener, but the version list comes from a user-chosen lookup
		 * file passed as a file URL.
		 */
		public void actionPerformed(ActionEvent e)
		{		  

			JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
			// Filters on the two text-file extensions from the resources.
			String[] exts = new String[] { HBAConstants.getString("_txt"), HBAConstants.getString("upper_txt") };
			FileFilter[] fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants.getString("rennemex_update_lookup_file"), exts) };
			chooser.resetChoosableFileFilters();
			for (int i = 0; i < fileFilters.length; i++)
			{
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			
			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);
			
			int result = chooser.showOpenDialog(MainFrame.instance());
			if (result == JFileChooser.APPROVE_OPTION) // user hit OK button
			{			
				File file = chooser.getSelectedFile();

				Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);
				JDialog dialogBox = null;
				try
				{
					Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
					
					// Only an existing, regular, readable file is queried.
					if ( file.exists() && file.isFile() && file.canRead() )
					{
            JButton button = new JButton("");
																
            Object[] option = { button };

            button.setVisible(false);

            JOptionPane messageBox = new JOptionPane("Checking for updates...",
            						  JOptionPane.INFORMATION_MESSAGE,
            						  JOptionPane.DEFAULT_OPTION,
            						  null,
            						  option,
            						  option[0]);
				
					// The same non-modal, button-less progress box as WebUpdatesListener.
					dialogBox = messageBox.createDialog(MainFrame.instance(), "Update");
					dialogBox.setModal(false);
					dialogBox.setDefaultCloseOperation(0);
					dialogBox.setLocationRelativeTo(MainFrame.instance());
					dialogBox.setVisible(true);
		
					// check version
					String currentVersionString = HBAConstants.getString("version_number");
					String absolutePathString = null;
					// The file is turned into a URL string for the helper.
					URL fileURL = file.toURI().toURL();
					// The lookup path overload reads the versions from that file.
					String [] versions = checkForUpdates(fileURL.toString(),currentVersionString);
					String latestVersionString = versions[0];
					// Only a newer version opens the selection frame, which also gets the file.
					if (compareVersion(currentVersionString, latestVersionString) == 1)
					{
						dialogBox.setVisible(false);
						JFrame frame = new WebUpdateSelectionFrame("Update", m_Control, currentVersionString, file);
						frame.setSize(new Dimension(650,475));
						frame.setResizable(false);
						frame.setLocationRelativeTo(MainFrame.instance());
						frame.setVisible(true);
					}
					else
					{
					  dialogBox.setVisible(false);
					  // A version that is not newer gets the query-failed message here, unlike the
					  // web check.
					  JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to query server for updates.", "Update Error", JOptionPane.ERROR_MESSAGE);
					}
					}
					else
					{
						Trace.warn(" Error: Invalid file " + file.getName());
						JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to query updates from selected file.", "Update Complete", JOptionPane.INFORMATION_MESSAGE);
					}
				}
				catch (Exception ex)
				{
					// Any exception hides the progress box, if shown, and reports an invalid file.
					Trace.warn(" Error: Invalid file " + file.getName() + " Exception:  " + ex + ".");
					if(dialogBox != null)
						dialogBox.setVisible(false);
					JOptionPane.showMessageDialog(MainFrame.instance(), "Invalid file selected, check the file and try again.", "Update Complete", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}
 
	private class IntervalListener implements ActionListener
	{
		/**
		 * Applies the broadcast sleep as the ping timer delay after the interval dialog closes.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// show the interval dialog
			BroadcastIntervalDialog dlg = new BroadcastIntervalDialog(MainFrame.instance(),
				HBAConstants.getString("Broadcast_Interval_Title"), true, m_Broadcast, m_PingTimer);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
			// The dialog may have changed the broadcast sleep; the timer adopts the new value.
			m_PingTimer.setDelay(m_Broadcast.getBroadcastSleep());
		}
	}
 
	private class BrowseListener implements ActionListener
	{
		/**
		 * Opens the browser location dialog, then sets the ping delay from the broadcast sleep
		 * again.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// show the browser location dialog
			BrowserLocationDialog dlg = new BrowserLocationDialog(MainFrame.instance(),
				HBAConstants.getString("browser_location"), true);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
			
			// set the timer delay after the dialog is complete
			m_PingTimer.setDelay(m_Broadcast.getBroadcastSleep());
		}
	}

    /**
     * Asks whether to configure a new host and, on yes, runs the general wizard.
     */
    private class AddConfigureConfirm implements Runnable {

        private QMSTreeNode m_HostNode = null;

        public AddConfigureConfirm(QMSTreeNode hostNode) {
            m_HostNode = hostNode;
        }

        /**
         * Asks whether to run the general configuration wizard for a newly connected host. On yes,
         * it opens the wizard with the host's real adapters, leaving out 200 and 210 hardware on a
         * host whose OS type contains one particular OS-name resource.
         */
        public void run() {

            Trace.traceAt(Trace.LEVEL_TRACE,"in AddConfigureConfirm.run");

            if (m_HostNode!=null) {

                // The host is read from the node, so a node whose object was cleared is skipped.
                Host host = (Host)m_HostNode.getObject();
                if(host!=null) {

                    // The confirm dialog blocks until answered, because show() returns only when
                    // it closes.
                    ConfirmWizardDialog dlg = new ConfirmWizardDialog(MainFrame.instance(), HBAConstants.getString("General_Configuration_Wizard_Confirm_Title"), true, host);
                    dlg.setLocationRelativeTo(MainFrame.instance());
                    dlg.show();

                    //check to see if they want to configure
                    if(dlg.startWizard()) {

                        // Disposed before the wizard is built, so only one dialog is on screen.
                        dlg.dispose();

                        // The real adapter list is passed through unchanged on other OS types.
                        Vector adapterList = host.getRealAdapterList();
                        Vector newAdapterList = null;
                        Adapter newAdapter = null;
                        // On that OS type only the 200 and 210 hardware types are removed.
                        if (host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1)
                          {
                            newAdapterList = new Vector();
                            for(int i = 0; i < adapterList.size(); i++)
                              {
                                newAdapter = (Adapter) adapterList.elementAt(i);

                                if (newAdapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) == -1
                                    && newAdapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) == -1)
                                    newAdapterList.add(newAdapter);
                              }
                          }
                        else
                          {
                            // Elsewhere the host's own list is passed, virtual adapters included.
                            newAdapterList = adapterList;
                          }

                        //Make sure they have atleast ONE card that can be Configured.
                        if (newAdapterList.size() > 0)
                          {
                            // The wizard needs at least one adapter; otherwise an error is shown.
                            ConfigWizardDialog wdlg = new ConfigWizardDialog(MainFrame.instance(), HBAConstants.getString("General_Configuration_Wizard_Title"), true, host,newAdapterList );
                            wdlg.setLocationRelativeTo(MainFrame.instance());
                            wdlg.show();
                            MainFrame.instance().repaint();
                          }
                        else //otherwise display message.
                          JOptionPane.showMessageDialog(MainFrame.instance(),HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite_General"),HBAConstants.getString("Configure_Error"),JOptionPane.ERROR_MESSAGE);

                        MainFrame.instance().repaint();

                    }

                }

            } else {
                // A null node is only logged.
                Trace.warn("Trying to add an Invalid Host Tree Node!");
            }

            Trace.traceAt(Trace.LEVEL_TRACE,"out AddConfigureConfirm.run");


        }
    }



    /**
     * Inserts a built host node into the tree on the event thread.
     */
    private class AddHostRunnable implements Runnable {

        private QMSTreeNode m_HostNode = null;

        public AddHostRunnable(QMSTreeNode hostNode) {
            m_HostNode = hostNode;
        }

        /**
         * Inserts a host node under the root in sort order, expands it and its adapters, and
         * selects it if nothing is selected. It then restores a path saved at the last disconnect
         * and enables the collect button when any host is connected.
         */
        public void run() {

			Host existingHost = null;
			Host insertHost = null;

			Trace.traceAt(Trace.LEVEL_TRACE,"in AddHostRunnable.run");

			if (m_HostNode!=null) {

				//this will add the host node into the tree.  and does a gui repaint.
				DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_HostTreeModel.getRoot();
				// Defaults to the end of the list when no existing host sorts after the new one.
				int iIndex=0;

				QMSTreeNode hostNode=null;

				// The same insertion rule as the sort actions: before the first child that is
				// greater or equal.
				for (int i=0;i<root.getChildCount();++i) {
					hostNode = (QMSTreeNode)(root.getChildAt(i));

					//get platform types for comparison...
					String hostName = hostNode.toString();
					// Each existing host node's object is read for the OS-type comparison.
					existingHost = (Host)hostNode.getObject();
					String newHostName = m_HostNode.toString();
					insertHost = (Host)m_HostNode.getObject();

					//if sorting by OS Type
					if ((Utilities.getProperty(HBAConstants.getString("node_option_host_sort_type"))).equalsIgnoreCase("1")) {
						// Sort type "1" compares OS types; any other value compares labels.
						if (insertHost.getOSType().compareTo(existingHost.getOSType()) <= 0) {
							iIndex = i;
							break;
						}
					//otherwise sort by host name.
					} else {
						// Labels include the Host1 and Offline prefixes, so offline hosts group
						// together.
						if (newHostName.compareTo(hostName)<=0) {
							iIndex = i;
							break;
						}
					}
				   // Passing a child moves the insertion point one step later.
				   ++iIndex;
				}

				// A host added while pinging is active is flagged to be pinged.
				if(m_PingTimer.isRunning()) {
				   ((Host)m_HostNode.getObject()).setPing(true);
				}

				//place it in.
				m_HostTreeModel.insertNodeInto(m_HostNode, root, iIndex);
				// The path is built after insertion, so it runs from the root.
				TreePath path = new TreePath(m_HostNode.getPath());

				//expand the node.
				m_HostTree.expandPath(path);

				// Each adapter node is expanded so its ports show at once.
				int iAdapters = m_HostNode.getChildCount();

				for(int i=0;i<iAdapters;++i){
					TreeNode adapterNode = m_HostNode.getChildAt(i);
					m_HostTree.expandPath(new TreePath(((QMSTreeNode)adapterNode).getPath()));
				}

				//select the current node.

				if(MainFrame.instance().getTitle().indexOf(HBAConstants.getString("RenneMex_Management_Suite_Name")) != -1
				   || MainFrame.instance().getTitle().indexOf(HBAConstants.getString("IBM_FAStT_Name")) != -1
				   || MainFrame.instance().getTitle().indexOf(HBAConstants.getString("SAN_Name")) != -1) {

					// The root path is built here but not used below.
					TreePath selPath = new TreePath(m_Root.getPath());
					TreePath currentPath = m_HostTree.getSelectionPath();
					// Only selects the new host when nothing is selected, so an existing selection
					// is kept.
					if (m_HostTree.getSelectionCount() == 0 || currentPath == null) {
					  // The pane is set first, then the selection, which also fires valueChanged.
					  setTabPanel( m_HostNode, false );
					  m_HostTree.setSelectionPath(path);
					  m_HostTree.scrollPathToVisible(path);
					}
				}

				// Runs after insertion so findPath can find the saved path in the new subtree.
				restoreSelectedPath((Host)m_HostNode.getObject());


				if( !(insertHost instanceof ProtoHost) ) {
				  collectButton.setEnabled(m_Connections.getConnectedHostNames().length > 0);
				}

			} else {
				// A null node is only logged.
				Trace.warn("Trying to add an Invalid Host Tree Node!");
			}

			Trace.traceAt(Trace.LEVEL_TRACE,"out AddHostRunnable.run");


        }
    }



    /**
     * Waits for an adapter that was not ready and then adds the host, or drops it.
     */
    private class RetryAddHostRunnable implements Runnable {

        private Host m_Host = null;
        private Adapter m_Adapter = null;

        public RetryAddHostRunnable(Host host, Adapter adapter) {
            m_Host = host;
            m_Adapter = adapter;
        }

        /**
         * Runs on its own thread. It refreshes the NVRAM of the adapter that was not ready, then
         * either calls hostConnected again or, if still not ready, reports the agent busy and
         * drops the host. Off the event thread, hostConnected queues its Swing work.
         */
        public void run() {

            Trace.traceAt(Trace.LEVEL_TRACE,"in RetryAddHostRunnable.run");

            //Refresh the NVRAM if we can
            if(m_Adapter instanceof FibreAdapter)
              ((FibreAdapter)m_Adapter).getNVRAM();

            //Are we ready yet....
            if(!m_Adapter.isReady()) {

                // One refresh is the only retry; a second failure ends the connection.
                Trace.warn("We are going to have to disconnect the host since it is to busy at this point.");

                // The busy message and removal are handled together by one runnable.
                Runnable busyAgentRunnable = new BusyAgentRunnable(m_Host);
                // This thread is never the event thread, so the runnable is always queued.
                if(SwingUtilities.isEventDispatchThread()) {
                    busyAgentRunnable.run();
                } else {
                    try {
                        SwingUtilities.invokeLater(busyAgentRunnable);
                    } catch( Exception ex ) {
                        Trace.warn("Skipped Host Busy Display:  "+m_Host.getHostName()+".  Exception:  "+ex.toString()+".");
                    }
                }

                // No node is ever built for the host in this case.
                return;
            }
            //add the host.. continue....
            hostConnected(m_Host);

            Trace.traceAt(Trace.LEVEL_TRACE,"out RetryAddHostRunnable.run");
        }
    }


    /**
     * Tells the user the agent is busy and drops the host's connection.
     */
    private class BusyAgentRunnable implements Runnable {

        private Host m_Host = null;
        ConnectionManager m_Connect = ConnectionManager.instance();
        public BusyAgentRunnable(Host host) {
            m_Host = host;
        }

        /**
         * The message is built from two resource parts around the host name.
         */
        public void run() {
            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("agent_busy_error_message_part1")+ m_Host.getHostName() + HBAConstants.getString("agent_busy_error_message_part2"), HBAConstants.getString("agent_busy_error_title"),JOptionPane.ERROR_MESSAGE);
            // Removal happens after the message box is dismissed.
            m_Connect.removeConnected(m_Host);
        }
    }



    private class PolicyListener implements ActionListener {

        /**
         * Opens the fibre options (policy) dialog, enabled by the policies property in
         * createMenuBar.
         */
        public void actionPerformed(ActionEvent e) {
            FibreOptionsConfigurationDialog focd = new FibreOptionsConfigurationDialog(MainFrame.instance(), HBAConstants.getString("Policy_Set"), true);
            focd.setLocationRelativeTo(MainFrame.instance());
            focd.show();

        }
    }




    /**
     * Opens the polling dialog for the host above the selection.
     */
    private static class PollingAction extends AbstractAction {

        private final HBATreeControl control;

        public PollingAction(HBATreeControl control) {
            super(HBAConstants.getString("Polling_"));
            this.control                = control;
        }

        /**
         * Only online hosts, type 1, are found by getHostForComponent; for anything else nothing
         * happens.
         */
        public void actionPerformed(ActionEvent e) {
            QMSTreeNode node = control.getHostForComponent(control.getSelectedNode());
            // No host means no dialog and no message.
            if(node!=null) {
                Host host = (Host)node.getObject();
                PollingDialog pollD = new PollingDialog(MainFrame.instance(), host);
                pollD.setLocationRelativeTo(MainFrame.instance());
                pollD.show();
            }
        }
    }


    /**
     * Compares a connected host with a host configuration read from a file.
     */
    private static class CompareHostAction extends AbstractAction {

        /**
         * Kept after each comparison until the next one replaces it.
         */
        private CompareHostDialog m_CompareHostDialog;
        private final HBATreeControl control;

        /**
         * Built without a name; the item from createMenuItem supplies the label.
         */
        public CompareHostAction(HBATreeControl control) {
            this.control                = control;
            m_CompareHostDialog             = null;
        }


        /**
         * The item forwards its clicks to this action.
         */
        public JMenuItem createMenuItem() {
            JMenuItem item = new JMenuItem(HBAConstants.getString("Compare_"));
            item.addActionListener(this);
            return item;
        }


        /**
         * Compares the host above the selection with a proto host loaded from a chosen
         * configuration file. A null proto host ends the action without a message.
         */
        public void actionPerformed(ActionEvent e) {
            String offlineHostName = null;
            String onlineHostName = null;
            //Figure out which node is selected
            QMSTreeNode node = control.getSelectedNode();
            Host host = null;

            // No selection is reported at once.
            if (node == null) {
                //Error: no node selected.
                JOptionPane.showMessageDialog (  MainFrame.instance(),
                                                 HBAConstants.getString("Invalid_Selection_Node"),
                                                 HBAConstants.getString("host_config_save_no_host_title"),
                                                 JOptionPane.ERROR_MESSAGE);
                return;
            }

            //Find our refered to host node (node types 1 and 10; may be selected_node, may be a real child),
            while ( (node.getType() != 1) && (node.getType() != 10) ){
                // Climbs to an online or offline host node; passing the root makes node null.
                node = (QMSTreeNode)node.getParent();
                //check for root.
                if(node==null) {
                  break;
                }
            }


            //Ensure only have a Host Node
            if (node == null || ( (node.getType() != 1) && (node.getType() != 10) ) ){
                //Error: no host node above the selection.
                JOptionPane.showMessageDialog (  MainFrame.instance(),
                                                 HBAConstants.getString("host_config_save_no_host_msg"),
                                                 HBAConstants.getString("host_config_save_no_host_title"),
                                                 JOptionPane.ERROR_MESSAGE);
                return;
            }

            //Get the actual Host of our Compare Host
            host = (Host)control.m_NodeToObjectHash.get(node);
            // A host node missing from the table is reported as invalid.
            if (host == null) {
                //Error: Can't compare a null host.
                JOptionPane.showMessageDialog (  MainFrame.instance(),
                                                 HBAConstants.getString("Invalid_Host_Node"),
                                                 HBAConstants.getString("host_config_save_no_host_title"),
                                                 JOptionPane.ERROR_MESSAGE);
                        return;
            }

            // The chooser starts in the home directory, with the Open title.
            JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            chooser.setDialogTitle(HBAConstants.getString("Open"));

            // Filters on the host configuration file extensions in both cases.
            FileFilter[] fileFilters = {
            new ExtensionFilter(
                HBAConstants.getString("Host_Configuration_File_Type"),
                new String[] {
                HBAConstants.getString("host_config_file_ext_lower"),
                HBAConstants.getString("host_config_file_ext_upper")
                })
            };
            chooser.resetChoosableFileFilters();
            for(int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);

            // Only allow single-selection
            chooser.setMultiSelectionEnabled(false);

            // Cancelling does nothing.
            int result = chooser.showOpenDialog(MainFrame.instance());
            // decide what to do based on the value of result
            if (result == JFileChooser.APPROVE_OPTION) {
                // The file must exist, be a regular file and be readable before it is loaded.
                File file = chooser.getSelectedFile();
                Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns "+file);
                try {
                    Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
                    //All of the following are reasons not to read a file.
                    if( !file.exists() || !file.isFile() || !file.canRead() ) {
                        Trace.warn(" Error: Invalid file " + file.getName());
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                                      HBAConstants.getString("Host_Configuration_File_Error_1")
                                                      + file.getName()
                                                      + HBAConstants.getString("Host_Configuration_File_Error_2"),
                                                      HBAConstants.getString("Host_Configuration_File_Title"),
                                                      JOptionPane.ERROR_MESSAGE);
                    } else {
                        // false is passed to HostFactory.createProtoHost along with the file.
                        ProtoHost fileHost = HostFactory.createProtoHost(file, false);
                        // A file that does not load ends the action quietly.
                        if(fileHost == null) {
                          return;
                        }
                        offlineHostName = fileHost.getHostName();
                        onlineHostName = host.getHostName();
                        // The title names the offline host first, then the online one.
                        m_CompareHostDialog = new CompareHostDialog(MainFrame.instance(), HBAConstants.getString("Compare_Hosts_Title_1")+ offlineHostName + HBAConstants.getString("Compare_Hosts_Title_2") + onlineHostName, true, host, fileHost);
                        m_CompareHostDialog.setLocationRelativeTo(MainFrame.instance());
                        m_CompareHostDialog.setVisible(true);
                    }
                } catch(Exception ex) {
                    Trace.warn("General file error in file " + chooser.getSelectedFile() + ".");

                }
            }
        }
    }

    /**
     * Opens the failover path dialog for the host above the selection.
     */
    private static class PathMenuAction extends AbstractAction {

        private final HBATreeControl control;

        public PathMenuAction(HBATreeControl control) {
            super(HBAConstants.getString("current_path_"));
            this.control                = control;
        }

        /**
         * Centres the failover dialog on the screen, clamped to the top-left when it is larger;
         * for example a 900x700 dialog on an 800x600 screen goes to 0,0.
         */
        public void actionPerformed(ActionEvent e) {
            QMSTreeNode node = control.getHostForComponent(control.getSelectedNode());
            Host host = null;

            // getHostForComponent returns only online hosts, so the type 10 test never matches
            // here.
            if(node!=null && (node.getType() == 1 || node.getType() == 10))
            {
                host = (Host)node.getObject();
                // The dialog's size is known right after construction and is used to centre it.
                FailoverDialog failDialog = new FailoverDialog(host);
                Dimension frame = failDialog.getSize();
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                // Integer division centres it: (1024 - 600) / 2 = 212.
                int x = (screen.width - frame.width) / 2;
                int y = (screen.height - frame.height) / 2;
                if(x < 0)
                    x = 0;
                if(y < 0)
                    y = 0;
                failDialog.setLocation(x, y);
                MainFrame.instance().repaint();
                failDialog.show();
            }
        }
    }


    /**
     * Asks the main frame to shut down without unregistering listeners first, unlike this
     * control's own actionPerformed.
     */
    private class ExitListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            MainFrame.instance().requestShutdown();
        }
    }


    /**
     * Runs the inherited adapter persistence action on the host above the selection.
     */
    private static class AdapterTreePersistAction extends AdapterPersistAction {
        Vector m_AdapterList;
        private final HBATreeControl control;

        public AdapterTreePersistAction(HBATreeControl control) {
            super(MainFrame.instance());
            this.control = control;
            m_AdapterList = null;
        }

        /**
         * Runs the inherited persistence action for the host above the selection, then notifies
         * the host's configuration listeners.
         */
        public void actionPerformed(ActionEvent e) {
            QMSTreeNode node = control.getHostForComponent( control.getSelectedNode() );
            Host host = null;

            if( node != null && ( node.getType() == 1 || node.getType() == 10) ) {
                host = (Host)node.getObject();

                // The real adapter list is stored in the field before the inherited action runs.
                m_AdapterList = host.getRealAdapterList();

                // performAction is inherited from AdapterPersistAction.
                performAction( host );
                // Fired after the action so views of the host refresh.
                host.fireConfigurationChange();
            }
        }
    }

    /**
     * Runs the inherited device persistence action on the host above the selection.
     */
    private static class DeviceTreePersistAction extends DevicePersistAction {
        Vector m_AdapterList;
        private final HBATreeControl control;

        public DeviceTreePersistAction(HBATreeControl control) {
            super(MainFrame.instance());
            this.control = control;
            m_AdapterList = null;
        }

        /**
         * Same flow as AdapterTreePersistAction, using the inherited device persistence action.
         */
        public void actionPerformed(ActionEvent e) {
            QMSTreeNode node = control.getHostForComponent( control.getSelectedNode() );
            Host host = null;

            if( node != null && ( node.getType() == 1 || node.getType() == 10) ) {
                host = (Host)node.getObject();

                m_AdapterList = host.getRealAdapterList();

                performAction( host );
                host.fireConfigurationChange();
            }
        }
    }
}
