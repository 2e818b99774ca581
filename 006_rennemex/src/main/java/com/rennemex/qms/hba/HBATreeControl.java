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
import com.rennemex.ui.actions.ConnectAction;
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

/**
 * Drives the host tree view: it listens for tree selection, connection, status and action events,
 * and holds the menus, toolbar, popup and actions that act on the tree.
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
        
        public SANOptionROMUpdateWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_optionrom_update_wizard"));
            owner = control;
            // SHORT_DESCRIPTION is the tooltip Swing shows for buttons built from this action; the
            // string passed to super becomes the menu and button label.
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("SAN_OptionROM_Update_Wizard"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // A new dialog is built on every click, so no wizard state carries over from an
            // earlier run.
            final SANOptionROMWizardDialog dlg =
                new SANOptionROMWizardDialog(MainFrame.instance(),
                                             HBAConstants.getString(
                                                 "SAN_OptionROM_Update_Wizard_Title"),
                                              true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            // Repaints the main frame once show() returns, so areas the dialog covered are
            // redrawn.
            MainFrame.instance().repaint();

        }
    }

    private static class SANDriverUpdateWizardAction extends AbstractAction
    {
        private final HBATreeControl owner;
        
        public SANDriverUpdateWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_driver_update_wizard"));
            owner = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("SAN_Driver_Update_Wizard"));
        }
        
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
        
        public SANAgentUpdateWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_agent_update_wizard"));
            owner = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("SAN_Agent_Update_Wizard"));
        }
        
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
        
        public SANNVRAMWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_nvram_update_wizard"));
            owner = control;
            // Unlike the Option ROM, driver and agent wizards, the label and tooltip here come
            // from the same key.
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("san_nvram_update_wizard"));
        }
        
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
        
        public SANNVRAMFileWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_nvram_file_update_wizard"));
            owner = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("san_nvram_file_update_wizard"));
        }
        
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
        
        public SANiiDMAWizardAction(HBATreeControl control)
        {
            super(HBAConstants.getString("san_iidma_update_wizard"));
            owner = control;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("san_iidma_update_wizard"));
        }
        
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
    /**
     * Bits per pixel; 8 bits allow 2^8 = 256 colors.
     */
    private static final int MIN_COLOR_DEPTH = 8;        // Minimum number of bits
    
    ///////////////////////////////////////////////////
    //
    // Member variables
    //
    ///////////////////////////////////////////////////
    private JMenuBar m_MenuBar = null;
    private JToolBar m_ToolBar = null;
    private JTree m_HostTree = null;
    private JPanel m_StatusPanel = null;
    private JLabel m_StatusBar = null;
    private JSplitPane m_SplitPane = null;
    private QMSTreeNode m_Root = null;
    private QMSTreeNode m_MultiAdapter = null;
    private DefaultTreeModel m_HostTreeModel = null;
    /**
     * Static and shared by every instance: 450 wide by 300 high.
     */
    public static Dimension DEFAULT_SIZE = new Dimension(450, 300);
    /**
     * Hashtable rejects null keys and values, so neither a tree node nor its object can be null
     * when stored in these maps.
     */
    private Hashtable m_NodeToObjectHash = null;
    private Hashtable m_ObjectToNodeHash = null;
    private Hashtable m_NodeToTabHash = null;
    private Hashtable m_RefreshObjectToPathHash = null;
    private Hashtable m_RefreshObjectToTabHash = null;
    private Hashtable m_RefreshObjectToRowHash = null;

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
     * Field initializers like this one run before the constructor body, so HBAConstants must
     * already resolve its strings when an HBATreeControl is created.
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

    private JMenuItem TreeMenuItem      = new JMenuItem(HBAConstants.getString("AdapterPersistent"));
    private JMenuItem EnableMenuItem    = new JMenuItem(HBAConstants.getString("Enable_All_Devices"));
    private JMenuItem DisableMenuItem   = new JMenuItem(HBAConstants.getString("Disable_All_Devices"));

    private JCheckBoxMenuItem m_FlashingJCheckBoxMenuItem = new JCheckBoxMenuItem(HBAConstants.getString("Start_Flashing"));

    private JMenuItem EmailSettingsMenuItem = new JMenuItem(HBAConstants.getString("Email_Settings_Menuitem"));

    private JPopupMenu m_TreePopup = new JPopupMenu();
    /**
     * Created with each instance but idle until start() is called; it fires every DELAY
     * milliseconds, so 2000 gives one NodeAnimator tick every two seconds.
     */
    private Timer m_BlinkTimer = new Timer(DELAY, new NodeAnimator());
    /**
     * Static, so a single ping timer is shared by every HBATreeControl; it starts out null.
     */
    public static Timer m_PingTimer = null;

    /**
     * Built while fields are still being initialized and handed this, so fields declared below,
     * such as m_Connections and m_Host, are still null while the PollingAction constructor runs.
     */
    private PollingAction m_PollingAction = new PollingAction(this);

    AlarmServer m_Server = null;

    private ConnectionManager m_Connections = ConnectionManager.instance();

    private boolean m_bShowAccelerator = false;
    private boolean m_bCommandlineSpecified = false;
    private boolean m_bDisplayedOnce = false;
    
    /**
     * Static, so one reference is shared across the program; it starts out null.
     */
    private static HBATreeControl m_instance = null;
    
    ConfigWizardUtilities utilities;
    
    JButton m_ConnectButton = null;
    JMenuItem m_ConnectMenuItem = null;
    
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
    private Host m_Host = null;
    private Vector m_AdapterList = null;
    
    HBAConnectionDialog hbaConnect = null;
    
    FCManagerApplicationUpdate m_Update = FCManagerApplicationUpdate.getInstance();
    
    JCheckBoxMenuItem m_ViewToolBar = new JCheckBoxMenuItem();
    
    JButton diagButton     = null;
    JButton statsButton    = null;
    JButton collectButton  = null;
    
    Event_HBAPanel m_EventPanel = null;
    ExpandingPanels m_ExpandPanel = null;
    
    FilterSource m_FilterSource = new FilterSource();
}
