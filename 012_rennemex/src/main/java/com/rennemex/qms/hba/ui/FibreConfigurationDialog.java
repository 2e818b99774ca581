/*
 * Presents one host's fibre channel targets in an editable table and turns the user's edits into
 * save or apply requests for that host. Columns 0 to 2 hold identity strings for a target (node
 * name, port name and port ID by the code's own labels). Each later column holds the Device, or
 * null, seen through the adapter at index column minus 3 of m_AdapterList, and the rows of one
 * target can be row-spanned in column 0. The constructors call jbInit, which sets the failover
 * flags, sizes and spans the table, builds menus and popups, then checks the loaded configuration
 * and may repair it before the dialog is shown. Mouse handlers and menu actions write the shared
 * selection fields, change pending multipath, bind, target id, failover and LUN settings on Device
 * objects, and refresh the table model; applyPressed and savePressed post a Com request whose
 * result response() commits or rolls back, while cancelPressed rolls back, unregisters every
 * listener and disposes the dialog.
 */
package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.tools.BlockingPane;
import com.rennemex.util.AppProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionListener;
import javax.swing.ActionMap;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import com.rennemex.qms.hba.LUN;
import javax.swing.SwingUtilities;
import com.rennemex.QConstants;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Options;
import com.rennemex.util.QMSJHelp;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.rennemex.ui.tools.TableTabAction;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import javax.swing.JTextField;

public class FibreConfigurationDialog
    extends JDialog
    implements ComResponse, ConfigurationListener, ConnectionListener,
               UpdatedFeatures
{
    /**
     * Row limit for the scrollable viewport; jbInit applies the same limit of 13 rows as a
     * literal, so changing this constant alone does not change the viewport height.
     */
    public static final int MAX_ROWS_DISPLAYED = 13;
    /**
     * Number of adapter columns the initial viewport width allows for; jbInit caps the counted
     * columns at its three identity columns plus 2 using literals rather than this constant.
     */
    public static final int MAX_COLUMNS_DISPLAYED = 2;

    /**
     * Root panel of the content pane: the image strip goes North, the table's scroll pane Center
     * and the button row South.
     */
    JPanel mainjPanel = new JPanel(new BorderLayout());
    JPanel buttonjPanel = new JPanel();
    JScrollPane jScrollPane1 = null;
    /**
     * The configuration table, created in jbInit from tableModel; it stays null until then, so
     * nothing that touches it may run before jbInit.
     */
    CustomMultiSpanCellTable jTable1 = null;
    JButton canceljButton = new JButton();
    JButton applyjButton = new JButton();
    JButton savejButton = new JButton();
    JButton browsejButton = new JButton();

    /**
     * Adapters of the host in table column order: the adapter for table column c is element c - 3,
     * which is why header reordering is switched off in jbInit. Elements are cast to Adapter
     * wherever they are read.
     */
    Vector m_AdapterList = null;
    /**
     * Host being configured; a ProtoHost marks a configuration restored from file and makes the
     * dialog read-only through m_HostIsLive.
     */
    Host m_Host = null;

    JPanel imagejPanel = new JPanel();
    JLabel imagejLabel = new JLabel();

    /**
     * Row and column of the last mouse release on the table or header; toggleSeparateDevice,
     * infoPressed and the popup actions read them, and autoConfigNonSpiffi overwrites iSelectedRow
     * before it splits a device.
     */
    int iSelectedRow = 0;
    int iSelectedColumn = 0;

    /**
     * Device the current action works on. updateDeviceSelection, the mouse handlers and bulk loops
     * such as configAllPressed and unConfigAllPressed assign it before calling per-device methods
     * like visiblePressed, so after a bulk action it points at the last device processed.
     */
    Device selectedDevice = null;
    /**
     * Adapter of the last right-clicked adapter column or header; getNextPathTarget uses it to
     * place a device whose getBus() returns -1.
     */
    Adapter selectedAdapter = null;

    /**
     * Parent frame handed to the LUN configuration dialog.
     */
    Frame m_Frame = null;

    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jFileMenu = new JMenu();
    JMenuItem jSaveConfigjMenuItem = new JMenuItem();
    JMenuItem jPrintjMenuItem = new JMenuItem();
    JMenuItem jExitMenuItem = new JMenuItem();
    JMenu jAdapterMenu = new JMenu();
    JMenuItem jAdapterPersistenceMenuItem = new JMenuItem();
    JMenu jDeviceMenu = new JMenu();
    JMenuItem jDevicePersistenceMenuItem = new JMenuItem();
    JMenuItem jAutoConfigMenuItem = new JMenuItem();

    /**
     * Combine and separate actions need the table, so jbInit creates them after jTable1; the
     * Device menu and the device popup share the same instances, so enabling or disabling one
     * updates both places.
     */
    private CombineDeviceAction m_CombineDeviceAction = null;
    private SeparateDeviceAction m_SeparateDeviceAction = null;
    private ConfigureMaskAction m_ConfigMaskAction =
        new ConfigureMaskAction(this);

    JMenuItem jEnableForceDeviceMenuItem = new JMenuItem();

    JMenu jEnableBindSubMenu = new JMenu();
    JMenuItem jBindAllSubMenuItem = new JMenuItem();
    JMenuItem jUNBindAllSubMenuItem = new JMenuItem();
    JMenuItem jInvertBindStateSubMenuItem = new JMenuItem();

    JMenu jEnableFOSubMenu = new JMenu();
    JMenuItem jFOEnableAllSubMenuItem = new JMenuItem();
    JMenuItem jFODisableAllSubMenuItem = new JMenuItem();
    JMenuItem jFOInvertStateSubMenuItem = new JMenuItem();

    JMenu jConfigSubMenu = new JMenu();
    JMenuItem jConfigAllSubMenuItem = new JMenuItem();
    JMenuItem jUNConfigAllSubMenuItem = new JMenuItem();
    JMenuItem jInvertConfigStateSubMenuItem = new JMenuItem();

    JMenu jLunsMenu = new JMenu();
    JMenu jEnableLunsSubMenu = new JMenu();
    JMenuItem jEnableAllSubMenuItem = new JMenuItem();
    JMenuItem jDisableAllSubMenuItem = new JMenuItem();
    JMenuItem jInvertStateSubMenuItem = new JMenuItem();

    JMenu jLoadBalanceSubMenu = new JMenu();
    JMenuItem jEnabledLunsSubMenuItem = new JMenuItem();
    JMenuItem jAllLunsSubMenuItem = new JMenuItem();

    JMenu jHelpMenu = new JMenu();
    JMenuItem jDisplayPopups = new JMenuItem();
    JMenuItem jBrowseMenuItem = new JMenuItem();

    boolean m_HA = false;

    /**
     * Model behind jTable1; its hasSeparateTarget(row) is consulted during row spanning and device
     * selection.
     */
    private FibreConfigurationTableModel tableModel = null;
    private boolean lunsExist = true;
    /**
     * True while isConfigurationInvalid found a path problem at start-up; fixInvalidConfig and
     * fixInvalidDeviceConfig clear it, and isConfigValid repairs the paths before sending only
     * while it is set.
     */
    private boolean devIsInvalid = false;
    /**
     * Last LUN validity result; lunConfigInvalid and checkLUNConfiguration refresh it together
     * with m_LoadBalancedListAll.
     */
    private boolean lunIsInvalid = false;
    /**
     * LUN list the LUN menu items act on. Several methods replace it with a new
     * LoadBalancedList(m_AdapterList, null, true, true), so enableAllPressed, disableAllPressed
     * and invertStatePressed work on whichever instance was stored last.
     */
    private LoadBalancedList m_LoadBalancedListAll = null;
    /**
     * False for a host restored from file: apply, save, save-to-file and the HBA, Device and LUNs
     * menus are disabled, and the adapter popup is never shown.
     */
    private boolean m_HostIsLive = true;
    /**
     * Persistence actions placed on the HBA and Device menus; their actionPerformed notifies the
     * host's configuration listeners after editing.
     */
    AdapterPersistAction adapterPersistAction = null;
    DevicePersistAction devicePersistAction = null;

    /**
     * Glass pane that applyPressed and savePressed switch on just before posting a request;
     * response() and configurationChanged switch it off.
     */
    private BlockingPane m_Blocker = null;
    /**
     * Single reusable dialog listing which hosts share devices or LUNs; displayHostsSharingDevices
     * and displayHostsSharingLuns clear and refill it each time.
     */
    private SharedObjectsDialog m_SharesDialog = null;

    /**
     * Popup actions are created at field initialisation because they only hold a reference to this
     * dialog; each forwards to one of its private methods.
     */
    private DeviceInfoAction m_DeviceInfoAction = new DeviceInfoAction(this);
    private SetUnconfiguredAction m_SetUnconfiguredAction =
        new SetUnconfiguredAction(this);
    private SetPrimaryAction m_SetPrimaryAction = new SetPrimaryAction(this);
    private SetHiddenAction m_SetHiddenAction = new SetHiddenAction(this);

    /**
     * m_DevicePopup is rebuilt on every right click in the identity columns, m_AdapterPopup serves
     * adapter cells and m_HeaderPopup the column header.
     */
    private JPopupMenu m_DevicePopup = new JPopupMenu();
    private JPopupMenu m_AdapterPopup = new JPopupMenu();
    private JPopupMenu m_HeaderPopup = new JPopupMenu();
    /**
     * True until the first successful save or apply, which relabels the Cancel button once with
     * the close_text resource.
     */
    private boolean m_FirstUpdate = true;
    /**
     * Stays true for a file-restored host; for a live host it is the negation of
     * isQLDirectPresent(). It disables the load balance submenu, is passed to every
     * LoadBalancedList check and default, and triggers the missing-tunnel warning in applyPressed
     * and savePressed.
     */
    private boolean m_NoQLDirect = true;
    private AppProperties appProperties = new AppProperties();
    /**
     * Whether combine and separate may be enabled; jbInit sets it true and
     * toggleSeparateActionPressed flips it after the user confirms.
     */
    private boolean m_SeparationEnabled = false;
    /**
     * Read by ApplyCompleteRunnable: true shows a plain success message, false shows a saved-only
     * message or, on Windows, offers a reboot. checkApplyMessage sets it only in single-button
     * mode; in two-button mode it disables Apply instead.
     */
    private boolean m_bApplyWithoutReboot = true;
    private ConnectionManager m_Connections = ConnectionManager.instance();
    /**
     * Viewport height computed in jbInit: (row height + row margin) times the rows shown, at most
     * 13 rows.
     */
    private int  iRowViewportHeight = 0;
    /**
     * Set in jbInit when the table has more than 13 rows, so the scroll pane gets an explicit
     * preferred size instead of growing with every row.
     */
    private boolean bResize = false;
    /**
     * Open target-id popup, or null. processTargetUI treats a non-null value as an open popup: the
     * next click on the target combo hides it and clears the field instead of opening a new one.
     */
    private JPopupMenu persistPopup = null;
    /**
     * Whether failover configuration is active. jbInit derives it from platform properties and the
     * checkbox state saved last, and EnableFailoverConfigListener changes it; menus, validity
     * checks, auto configuration and path repair all branch on it.
     */
    boolean m_bFailoverConfigEnabled = true;
    /**
     * Initial state of the auto-split checkbox, read from the node_config_auto_split_non_spiffi
     * property in jbInit.
     */
    private boolean m_bAutoSepEnabled = true;
	/**
	 * Host-wide failover checkbox in the File menu; its listener rebuilds the Device menu for the
	 * new state.
	 */
	private JCheckBoxMenuItem m_FailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
    /**
     * Per-device failover checkbox placed in the device popup; updateDeviceEnableFailoverConfig
     * sets its check state from the paths of the device examined last.
     */
    private JCheckBoxMenuItem m_DeviceFailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem m_AutoSplitNonSpiffiCheckBoxMenuItem = new JCheckBoxMenuItem();
    /**
     * Menu component of the set-hidden action, index 1 of m_AdapterPopup; TableMouseHandler
     * removes it while failover is off and inserts it back at index 1 when failover is on.
     */
    private Component m_HiddenComponent = null;
    /**
     * Makes updatedFeature show its message and close the dialog only once, even when several
     * adapters report feature updates.
     */
    private boolean m_bDisplayedFeatureUpdate = false;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs =
    	AdapterSubSystemIDs.instance();


    /**
     * Builds the dialog with jbInit(true); apart from that argument it matches the five-argument
     * constructor, and both leave the dialog registered as a configuration listener of the host.
     */
    public FibreConfigurationDialog(Frame frame, boolean modal, Host host,
                                    Vector adapterList)
    {
        super(frame, modal);

        m_Frame = frame;
        m_Host = host;
        m_AdapterList = adapterList;
        // Title is the Fibre_Channel_ resource plus the host name; a ProtoHost gets the
        // restored-from-file suffix below.
        String title = HBAConstants.getString("Fibre_Channel_") +
            m_Host.getHostName();
        // The blocker must be the glass pane before any request can be posted, because
        // applyPressed and savePressed show it and response() hides it.
        m_Blocker = new BlockingPane(this);
        setGlassPane(m_Blocker);

        // A ProtoHost keeps m_NoQLDirect at true because only a live host is asked
        // isQLDirectPresent().
        if (m_Host instanceof ProtoHost) {
            title += HBAConstants.getString("_restored_from_file");
            m_HostIsLive = false;
        }
        else {
             m_NoQLDirect = !m_Host.isQLDirectPresent();
        }

        setTitle(title);
        try {
            // jbInit runs before pack() so the preferred sizes it sets for the viewport and scroll
            // pane decide the packed size; an exception from it is only printed and construction
            // continues with whatever was built.
            jbInit(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        pack();
        // With the default close disabled, the window-closing event clicks Cancel, so pending
        // device edits are rolled back and every listener the dialog registered is removed before
        // dispose.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // closing the window is routed through the cancel button
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                canceljButton.doClick();
            }
        });

        // Created after jbInit and reused for every More button that shouldConfigure shows.
        m_SharesDialog = new SharedObjectsDialog(this);

        // Registered last; configurationChanged then closes the dialog, and cancelPressed removes
        // the registration.
        m_Host.addConfigurationListener(this);

    }

    /**
     * Same as the four-argument constructor, but passes bSkipConfigCheck on to jbInit.
     */
    public FibreConfigurationDialog(Frame frame, boolean modal, Host host,
                                    Vector adapterList, boolean bSkipConfigCheck)
    {
        super(frame, modal);

        m_Frame = frame;
        m_Host = host;
        m_AdapterList = adapterList;
        String title = HBAConstants.getString("Fibre_Channel_") +
            m_Host.getHostName();
        m_Blocker = new BlockingPane(this);
        setGlassPane(m_Blocker);

        if (m_Host instanceof ProtoHost) {
            title += HBAConstants.getString("_restored_from_file");
            m_HostIsLive = false;
        }
        else {
             m_NoQLDirect = !m_Host.isQLDirectPresent();
        }

        setTitle(title);
        try {
            jbInit(bSkipConfigCheck);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        pack();
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // closing the window is routed through the cancel button
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                canceljButton.doClick();
            }
        });

        m_SharesDialog = new SharedObjectsDialog(this);

        m_Host.addConfigurationListener(this);

    }

    /**
     * Popup action showing the device information dialog for selectedDevice. The action classes
     * are static and keep an explicit owner reference to reach the dialog's private methods.
     */
    private static class DeviceInfoAction
        extends AbstractAction
    {
        private final FibreConfigurationDialog owner;
		public DeviceInfoAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("Device_Information_"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.deviceInfoPressed();
		}}

    /**
     * Adapter popup action calling visiblePressed on selectedDevice, which the table mouse handler
     * sets before showing the popup.
     */
    private static class SetPrimaryAction
        extends AbstractAction
    {
        private final FibreConfigurationDialog owner;
		public SetPrimaryAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("set_visible"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.visiblePressed();
		}}

    /**
     * Adapter popup action calling hiddenPressed; its menu component is the one kept in
     * m_HiddenComponent.
     */
    private static class SetHiddenAction
        extends AbstractAction
    {
        private final FibreConfigurationDialog owner;
		public SetHiddenAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("set_hidden"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.hiddenPressed();
		}}

    /**
     * Adapter popup action calling unconfigurePressed on selectedDevice.
     */
    private static class SetUnconfiguredAction
        extends AbstractAction
    {
        private final FibreConfigurationDialog owner;
		public SetUnconfiguredAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("set_Unconfigured"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.unconfigurePressed();
		}}

    /**
     * Action opening LUN masking for selectedDevice; it stays disabled until updateDeviceSelection
     * finds a device whose LUNs may be configured.
     */
    private static class ConfigureMaskAction
        extends AbstractAction
    {
        private final FibreConfigurationDialog owner;
		public ConfigureMaskAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("config_lun_mask"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.configureMaskPressed();
		}}

    /**
     * Action that combines a separated device. bDisplay starts true, so the first use always asks
     * for confirmation; later uses ask only when Options.isDisplayWarningsEnabled() is true.
     */
    private static class CombineDeviceAction
        extends AbstractAction
    {
        private CustomMultiSpanCellTable jTable1 = null;
        private boolean bDisplay = true;
        private final FibreConfigurationDialog owner;
		public CombineDeviceAction(final FibreConfigurationDialog owner, final CustomMultiSpanCellTable table) {
			super(HBAConstants.getString("Fibre_Configuration_Combine_Separated_Devices"));
			this.owner = owner;
			jTable1 = table;
		}
		/**
		 * The flag is cleared whatever the user answered, so the one forced confirmation is spent
		 * on the first attempt.
		 */
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.combineDeviceAction(bDisplay, jTable1);
			bDisplay = false;
		}}

    /**
     * Action that separates a device, with the same one-time forced confirmation as
     * CombineDeviceAction; both end in toggleSeparateDevice, which flips whatever state the device
     * currently has.
     */
    private static class SeparateDeviceAction
        extends AbstractAction
    {
        private CustomMultiSpanCellTable jTable1 = null;
        private boolean bDisplay = true;
        private final FibreConfigurationDialog owner;
		public SeparateDeviceAction(final FibreConfigurationDialog owner, final CustomMultiSpanCellTable table) {
			super(HBAConstants.getString("Fibre_Configuration_Force_Separated_Devices"));
			this.owner = owner;
			jTable1 = table;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.separateDeviceAction(bDisplay, jTable1);
			bDisplay = false;
		}}
    /**
     * Cached Class objects for the JLabel, JTextField and Object renderer keys, filled on first
     * use through class$.
     */
    static Class class$javax$swing$JLabel;
    static Class class$javax$swing$JTextField;
    static Class class$java$lang$Object;


    /**
     * Builds the dialog in a fixed order: failover flags first because the menus depend on them,
     * then the table with fixed column widths and row spans, the viewport size, menus, buttons and
     * popups, and last the configuration checks, which may prompt and auto-configure before the
     * dialog is shown. It also registers for connection and feature updates that cancelPressed
     * later removes.
     */
    private void jbInit(boolean bSkipConfigCheck) throws Exception
    {                
           
        // Enable or disable failover configuration based on os type
        m_bFailoverConfigEnabled = ( SupportedPlatforms.checkPlatform( (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable"))), m_Host.getOSType()) && !m_Host.isBindByPortIDInHost() && !m_Host.isWindowsHost());


		// Set the auto separation option to false if the desired property is
		//	set to false
		if ( Utilities.getProperty( HBAConstants.getString("node_config_auto_split_non_spiffi")).equalsIgnoreCase(  HBAConstants.getString("false")))
		{
			// Only a case-insensitive match with the false resource disables auto separation; any
			// other property value leaves it enabled.
			m_bAutoSepEnabled = false;
		}
		else
		{
			m_bAutoSepEnabled = true;
		}


        // Honor the current failover setting.
        if ( m_bFailoverConfigEnabled && ((Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current"))).equalsIgnoreCase( HBAConstants.getString("false"))))
        {
            // Only novell on non-windows hosts keeps failover enabled here.
            if ( !(m_Host.getOSType().indexOf( HBAConstants.getString("Novell_Name")) != -1) || (m_Host.isWindowsHost()))
            {            
                // node_config_failover_config_enable_current holds the checkbox state
                // EnableFailoverConfigListener saved last, so a user's earlier choice to turn
                // failover off is kept on the next open, within the OS exception tested here.
                m_bFailoverConfigEnabled = false;
            }
            else
            {
                m_bFailoverConfigEnabled = true;
            }
        }
       
        // Set the menu item text
        m_FailoverConfigCheckBoxMenuItem.setText( HBAConstants.getString( "failover_config_enable_title"));        
        m_DeviceFailoverConfigCheckBoxMenuItem.setText( HBAConstants.getString( "failover_config_enable_device_title"));        
		m_AutoSplitNonSpiffiCheckBoxMenuItem.setText( HBAConstants.getString( "auto_sep_enable_title" ));
        
		// Set the autoseparation check box item if the property is set
		if ( m_bAutoSepEnabled )
		{
			m_AutoSplitNonSpiffiCheckBoxMenuItem.setSelected( true );
		}
		else
		{
			m_AutoSplitNonSpiffiCheckBoxMenuItem.setSelected( false );
		}

        // Figure out what the host type is and set the auto split menu item
        if ( m_bFailoverConfigEnabled && (m_Host.isWindowsHost() || m_Host.isLinuxHost()))
        {
            // The auto-split item is shown only with failover on, on a Windows or Linux host, and
            // when the spiffi check property is true; otherwise it sits in the File menu hidden.
            if ( Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
            {
                m_AutoSplitNonSpiffiCheckBoxMenuItem.setVisible( true );
            }
            else
            {
                m_AutoSplitNonSpiffiCheckBoxMenuItem.setVisible( false );
            }
        }
        else
        {
            m_AutoSplitNonSpiffiCheckBoxMenuItem.setVisible( false );
        }


        // Set the check box item if the failover capabilities are enabled
        if ( m_bFailoverConfigEnabled )
        {
            m_FailoverConfigCheckBoxMenuItem.setSelected( true );
        }
        else
        {
            m_FailoverConfigCheckBoxMenuItem.setSelected( false );
        }
        
        // Make the menu item visible if the failover is enabled or disabled via the config.
        m_FailoverConfigCheckBoxMenuItem.setVisible(  SupportedPlatforms.checkPlatform( (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_menuitem_visible"))), m_Host.getOSType()) && !m_Host.isBindByPortIDInHost() && !m_Host.isWindowsHost());        
        // Unlike the host-wide item, the per-device item is not hidden for Windows hosts or
        // port-ID binding; it needs the platform list to match and selective target failover set
        // to true.
        m_DeviceFailoverConfigCheckBoxMenuItem.setVisible( SupportedPlatforms.checkPlatform( (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_menuitem_visible"))), m_Host.getOSType()) && 
            ( Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")));
        
        // Add listeners for the failover checkbox items
        m_FailoverConfigCheckBoxMenuItem.addActionListener( new EnableFailoverConfigListener());    
        m_DeviceFailoverConfigCheckBoxMenuItem.addActionListener( new DeviceEnableFailoverConfigListener());
		m_AutoSplitNonSpiffiCheckBoxMenuItem.addActionListener( new EnableAutoSepListener());
        

        // An edition that is neither high availability nor standard gets an InvalidType built with
        // this dialog as parent, before the table exists.
        m_HA = appProperties.isHighAvailability();                
        if (!m_HA && !appProperties.isStandardEdition())
        {
            new InvalidType(100, MainFrame.instance(), this);
        }            
        
        // The model is built from the same host and adapter list as the renderers, so column c - 3
        // resolves to the same adapter in model, renderers and handlers.
        tableModel = new FibreConfigurationTableModel(m_Host, m_AdapterList);
        jTable1 = new CustomMultiSpanCellTable(tableModel);

        // Renderers are chosen by cell class: JLabel cells use FibreConfigurationCellRenderer,
        // JTextField cells the WWUN renderer, and every other class the AttributiveCellRenderer
        // registered below.
        jTable1.setDefaultRenderer( (class$javax$swing$JLabel == null ? (class$javax$swing$JLabel = FibreConfigurationDialog.class$("javax.swing.JLabel")) : class$javax$swing$JLabel), new FibreConfigurationCellRenderer(m_Host, m_AdapterList));
        jTable1.setDefaultRenderer( (class$javax$swing$JTextField == null ? (class$javax$swing$JTextField = FibreConfigurationDialog.class$("javax.swing.JTextField")) : class$javax$swing$JTextField), new FibreConfigurationWWUNCellRenderer(true));
        
        // Auto resize is off so the fixed column widths set below hold and the scroll pane scrolls
        // sideways once adapter columns exceed the viewport.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);        
        // Cell attributes of the model; jbInit and toggleSeparateDevice cast them to CellSpan to
        // combine or split rows in column 0.
        CellAttribute cellAtt = ((FibreConfigurationTableModel) jTable1.getModel()).getCellAttribute();

        // Alter selection mode. 
        jTable1.setCellSelectionEnabled( true );
        // Single-interval cell selection lets one cell be picked; the mouse handlers derive
        // selectedDevice from that cell.
        jTable1.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

        jTable1.setDefaultRenderer( (class$java$lang$Object == null ? (class$java$lang$Object = FibreConfigurationDialog.class$("java.lang.Object")) : class$java$lang$Object), new AttributiveCellRenderer());
        JTableHeader header = jTable1.getTableHeader();

        // Columns must not be reordered: every handler maps a column index to m_AdapterList by
        // subtracting 3, so a moved column would address the wrong adapter.
        header.setReorderingAllowed( false );
        header.addMouseListener( new HeaderMouseHandler( this ));
        
        // Identity column widths come from the dialog font's width of sample strings, plus 15
        // pixels for columns 0 and 1 and 10 for column 2; min, max and preferred widths are set
        // equal so they cannot change.
        FontMetrics metrics = getFontMetrics( getFont( ));
        int iWWNColumnWidth = metrics.stringWidth( HBAConstants.getString( "config_wwn_metric_string" ));
        int iPortIDColumnWidth = metrics.stringWidth( HBAConstants.getString( "config_port_id_metric_string" ));
        // The loop assumes the model has at least three columns; i < 2 separates the two name
        // columns from the port ID column.
        for ( int i = 0; i < 3; i++ )
        {
            if ( i <  2 )
            {
                jTable1.getColumnModel( ).getColumn( i ).setWidth( iWWNColumnWidth +15);    
                jTable1.getColumnModel( ).getColumn( i ).setMinWidth( iWWNColumnWidth+15 );
                jTable1.getColumnModel( ).getColumn( i ).setMaxWidth( iWWNColumnWidth+15 );                                
                jTable1.getColumnModel( ).getColumn( i ).setPreferredWidth( iWWNColumnWidth+15 );
            }
            else
            {
                jTable1.getColumnModel( ).getColumn( i ).setWidth( iPortIDColumnWidth+10 );   
                jTable1.getColumnModel( ).getColumn( i ).setMinWidth( iPortIDColumnWidth + 10);
                jTable1.getColumnModel( ).getColumn( i ).setMaxWidth( iPortIDColumnWidth + 10);                                
                jTable1.getColumnModel( ).getColumn( i ).setPreferredWidth( iPortIDColumnWidth + 10);                
            }                
            jTable1.getColumnModel( ).getColumn( i ).setResizable( false );                
        }

        int iNumberColumns  = jTable1.getColumnModel( ).getColumnCount( );
        
        
        // Take care of spacing.
        jTable1.setIntercellSpacing( new Dimension( 1, 1 ) );
        
        // Adapter columns from 3 on get 220 pixels as minimum and preferred width but no maximum.
        for ( int i = 3; i < iNumberColumns; i++ )
        {   
            // Column size.
            jTable1.getColumnModel( ).getColumn( i ).setWidth( 220 );                          
            jTable1.getColumnModel( ).getColumn( i ).setMinWidth( 220 );                                
            jTable1.getColumnModel( ).getColumn( i ).setPreferredWidth( 220 );                     
        }
        
        int iNumberRows = jTable1.getRowCount( );
        
		// iCombineCount is the step of the outer loop, so a run of spanned rows is visited once
		// and the next pass starts at the first row after it. Example: a run in rows 0 to 2 makes
		// the next i equal 3.
		int iCombineCount = 1;
        for ( int i = 0; i < iNumberRows; i+=iCombineCount )
        {
            iCombineCount = 1;
            
            // If we are the last row break because we cannot cell combine.
            if ( ( i + 1 ) >= iNumberRows )
            {
                // The last row has no successor it could be spanned with.
                break;
            }
            
            // A run starts only when the next row has the same node name and either the same port
            // name and port ID, or a different port name and a different port ID; when just one of
            // those two differs the row is skipped with a step of 1.
            if ( !(
               ( ((String) jTable1.getValueAt( i, 0 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 0 )) &&     // WWNN   
                 ((String) jTable1.getValueAt( i, 1 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 1 )) &&     // WWPN
                 ((String) jTable1.getValueAt( i, 2 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 2 )) ) ||   // Port ID
               ( ((String) jTable1.getValueAt( i, 0 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 0 )) &&     // WWNN
                 !((String) jTable1.getValueAt( i, 1 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 1 )) &&    // WWPN
                 !((String) jTable1.getValueAt( i, 2 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 2 )) )     // Port ID
            ) )
            {
                continue;
            }

            // The inner loop grows the run while each following row matches row i by the same two
            // tests or by a looser third one: same node name and different port name whatever the
            // port ID. Example: rows (N,P1,A), (N,P2,B), (N,P3,A) give a count of 3, the last row
            // joining only through the third test.
            boolean doCellCombine = false;
            iCombineCount = 1;
            for ( int m = 1; ( i + m ) < iNumberRows && (
               ( ((String) jTable1.getValueAt( i, 0 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 0 )) &&    // WWNN   
                 ((String) jTable1.getValueAt( i, 1 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 1 )) &&    // WWPN
                 ((String) jTable1.getValueAt( i, 2 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 2 )) ) ||  // Port ID
               ( ((String) jTable1.getValueAt( i, 0 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 0 )) &&    // WWNN
                 !((String) jTable1.getValueAt( i, 1 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 1 )) &&   // WWPN
                 !((String) jTable1.getValueAt( i, 2 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 2 )) ) || // Port ID
               ( ((String) jTable1.getValueAt( i, 0 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 0 )) &&    // WWNN   
                 !((String) jTable1.getValueAt( i, 1 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 1 )) ) ); m++ ) // WWPN
            {
                iCombineCount++;
            }

            // Two main points:
            //    1) No devices in the combine set should be 'separate'
            //    2) The cell values should be similar for these rows and columns.
            //       The only exception to this is the portname column which should be different.
            //       In which case, it creates the portname set.
            
            for ( int p = 0; p < iCombineCount; p++ )            
            {
                // The 'separate' bit was set, therefore, don't cell combine.
                if ( tableModel.hasSeparateTarget( i + p ) )
                {
                    doCellCombine = false;
                    break;
                }

                // If the separate bit was not set, combine the rows.
                doCellCombine = true;
            }                                      

            // The check loop leaves doCellCombine true only when no row of the run has
            // hasSeparateTarget; one separated row keeps the whole run unspanned, and the outer
            // loop then moves past the run.
            if ( !doCellCombine )
            {
                 continue;
            }

            Trace.warn( "We have:  " + iCombineCount + " rows to combine starting at row:  " + i + "." );
            
            // Only column 0 is spanned; rows lists the consecutive indexes i to i + count - 1 that
            // CellSpan.combine joins.
            int[] columns = new int[] { 0 };
            int[] rows = new int[ iCombineCount ];            
            for ( int n = 0; n < rows.length; n++ )
            {
                rows[n] = i + n;
            }
            
            int k = jTable1.getColumnCount( );
            Device[]  devices = new Device[iCombineCount];
			boolean bValid = false;

            // For each row of the run, devices[n] ends as the first non-null Device across the
            // adapter columns, that is the path of the lowest-index adapter that has one.
            for ( int j = 3; j < k; j++ )
            {
                for ( int n = 0; n < iCombineCount; n++ )
                {
                    if ( devices[n] == null )
                    {
                        devices[n] = (Device) jTable1.getValueAt( i + n, j );
                    }
                }
            }
            
            // Make sure everything is okay w/ our proposed JOINED cells.
            bValid = true;
            // A row without any Device leaves bValid false; the port name linking below is then
            // skipped, while the rows are still combined after it.
            for ( int n = 0; n < iCombineCount; n++ )
            {
                Device device = devices[n];                                
                if ( device == null )
                {
                    Trace.warn( "FibreConfigurationDialog Error: Joining cells w/ dissimilar info." );
                    bValid = false;
                    break;
                }
            }
            
            if ( bValid )
            {
                // Every device of the run records the raw port names of the other run members
                // whose port name differs, at indexes starting at 2, and is marked separable.
                // Example: port names P1, P2, P3 give the P1 device P2 at index 2 and P3 at index
                // 3.
                for ( int n = 0; n < iCombineCount; n++ )
                {
                    Device device = devices[n];
                    int p = 2;                    
                    for ( int o = 0; o < iCombineCount; o++ )
                    {
                        Device tempDevice = devices[o];
                        if ( !(tempDevice.getPortName().equalsIgnoreCase( device.getPortName() )) )
                        {
                            // We have a separate device!
                            device.setPortName( p, 
                                 tempDevice.getRawPortName() );
                            Trace.warn( "Setting Portname " + device.getPortName() + " index " + p + " to " + tempDevice.getPortName() + "." );                            
                            p++;
                        }                    
                    }
                    device.setSeparable( true );
                }
            }
            
            // Okay, we actually need to combine here.
            ((CellSpan) cellAtt).combine( rows, columns );
            // Revalidate and repaint after each combine so the spanned cell is laid out before the
            // next run is handled.
            jTable1.revalidate( );
            jTable1.repaint();                     
        }           
        
        // Rows are made 3 pixels taller than row 0's current height.
        jTable1.setRowHeight( jTable1.getRowHeight( 0 ) + 3 );
        
		// Size the preferred scrollable viewport.
		int iStaticColumns = 3;
		int iTotalColumnWidth = jTable1.getColumnModel( ).getColumn( iStaticColumns ).getWidth( );
		iTotalColumnWidth *= iNumberColumns;
    
		// Only resize the viewport if we are greater than 3+2
		if ( iNumberColumns > ( iStaticColumns + 2 ) )
		{
			// At most two adapter columns count toward the initial viewport width. Example: 6
			// adapters give 9 columns, capped to 5, so the width is 2 times column 3's width (220
			// unless changed) plus the three identity widths.
			iNumberColumns = iStaticColumns + 2;
		}                       
       
		int iRows = jTable1.getRowCount( );
       
		// Take the vertical intercell spacing and multiply it by # of columns.
		int iRowHeight = jTable1.getRowHeight( );
		int iRowMargin = jTable1.getRowMargin( );
		int iColumnMargin = jTable1.getColumnModel( ).getColumnMargin( );
		int iColumnWidth = jTable1.getColumnModel( ).getColumn( iStaticColumns ).getWidth( );
		// i is reused first as the number of adapter columns counted in the view, then as the loop
		// index over the identity columns and later over the adapters.
		int i = ( iNumberColumns - iStaticColumns );           
		iColumnWidth *= i;
      
		for ( i = 0; i < iStaticColumns; i++ )
		{
			iColumnWidth += jTable1.getColumnModel( ).getColumn( i ).getWidth( );
			iTotalColumnWidth += jTable1.getColumnModel( ).getColumn( i ).getWidth( );
		}
       
		iRowHeight +=  iRowMargin;
		iColumnMargin *= iNumberColumns;
        
		// Viewport height is (row height + row margin) times the rows shown, capped at 13 rows.
		// Example: height 19 and margin 1 with 20 rows give 20 × 13 = 260 pixels and set bResize.
		iRowViewportHeight = iRowHeight;
		if ( iRows > 13 )
		{    
			iRowViewportHeight *= 13;
			iRowHeight *= iRows;
			
			bResize = true;
		}
		else
		{
			iRowViewportHeight *= iRows;
			iRowHeight *= iRows;        
		}
        
      
        
		Trace.warn( "***Setting the viewport width to:  " + iColumnWidth + "." );
		Trace.warn( "***Setting the viewport height to:  " + iRowViewportHeight + "." );        
		Trace.warn( "***Resize is set to:  " + bResize + "." );
		jTable1.setPreferredScrollableViewportSize( new Dimension(iColumnWidth, iRowViewportHeight ) );
		
         jScrollPane1 = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
       
		// The table is added to the viewport directly rather than through the JScrollPane
		// constructor; the viewport still makes it the scrolled view.
		jScrollPane1.getViewport( ).add( jTable1 );

        // Only tall tables get a fixed preferred size; otherwise the scroll pane follows the
        // table's preferred viewport size set above.
        if ( bResize )
        {
    		Trace.warn( "***Setting the preferred width to:  " + iColumnWidth + "." );
    		Trace.warn( "***Setting the preferred height to:  " + iRowViewportHeight + "." );                     
            jScrollPane1.setPreferredSize( new Dimension( iColumnWidth, iRowViewportHeight ) );
        }

        // Left clicks handle bind checkboxes, target id combos and double-click LUN masking; right
        // clicks open the device or adapter popup.
        jTable1.addMouseListener( new TableMouseHandler( this, m_Host ) );
       
        // Set the mnemonic
        KeyStroke mnemonic = (KeyStroke) HBAConstants.getObject("config_file_mnemonic");
        // Each mnemonic resource must be a KeyStroke; its key character becomes the menu mnemonic.
        jFileMenu.setMnemonic(mnemonic.getKeyChar());
        jFileMenu.setText(HBAConstants.getString("File"));       
        
        jSaveConfigjMenuItem.setText( HBAConstants.getString("save_config_to_file"));
        // Save-to-file is enabled only for a live host.
        jSaveConfigjMenuItem.setEnabled(m_HostIsLive);
        jSaveConfigjMenuItem.addActionListener( new ActionListener( )
        {
            public void actionPerformed( ActionEvent e )
            {
                saveConfigPressed();
            }        
        });
        jSaveConfigjMenuItem.setEnabled(m_HostIsLive);
        
        jPrintjMenuItem.setText( HBAConstants.getString( "print_" ));
        jPrintjMenuItem.addActionListener( new ActionListener( )
        {
            public void actionPerformed( ActionEvent e )
            {
                printMenuItemPressed();
            }        
        });
        
        jExitMenuItem.setText( HBAConstants.getString( "Exit"));
        jExitMenuItem.addActionListener( new ActionListener( ) 
        {
            public void actionPerformed (ActionEvent e )
            {
                // Exit behaves like Cancel, rolling back pending edits before closing.
                cancelPressed( m_bFailoverConfigEnabled );
            }
        });

        // File menu order: host failover checkbox, auto-split checkbox, print, exit.
        jFileMenu.add(m_FailoverConfigCheckBoxMenuItem);
		jFileMenu.add(m_AutoSplitNonSpiffiCheckBoxMenuItem);
        jFileMenu.add(jPrintjMenuItem);
        jFileMenu.add(jExitMenuItem);        
        
        // This menu is not tied to a data type
        //   Thus, it needs to react with the corresponding device node upon an action (like persistent changes.)
        mnemonic = (KeyStroke) HBAConstants.getObject("config_adapter_mnemonic");
        jAdapterMenu.setMnemonic(mnemonic.getKeyChar());
        jAdapterMenu.setText(HBAConstants.getString("HBA"));
        // The HBA menu is disabled for a file-restored host, like the Device and LUNs menus.
        jAdapterMenu.setEnabled(m_HostIsLive);
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_edit_persistent_mnemonic");        
        // The persistence actions call fireConfigurationChange on the host after editing; if that
        // notification reaches configurationChanged, this dialog closes.
        adapterPersistAction = new AdapterMenuPersistAction(m_Host, this);
        jAdapterPersistenceMenuItem.setMnemonic(mnemonic.getKeyChar());
        jAdapterPersistenceMenuItem.setAction(adapterPersistAction);


        // Both actions keep jTable1, so they are created after the table; the Device menu and
        // device popup below add the same instances.
        m_CombineDeviceAction = new CombineDeviceAction(this, jTable1);
        m_SeparateDeviceAction = new SeparateDeviceAction(this, jTable1);
        
        // These must be added after the action creation
		jAdapterMenu.add(jAdapterPersistenceMenuItem);
        
        // This menu is focused around the FibreDevice object.
        mnemonic = (KeyStroke) HBAConstants.getObject("config_device_mnemonic");
        jDeviceMenu.setMnemonic(mnemonic.getKeyChar());
        jDeviceMenu.setText(HBAConstants.getString("Device"));
        // The Device menu is disabled for a file-restored host.
        jDeviceMenu.setEnabled(m_HostIsLive);
       
        // Do the enable/disable stuff
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_bind_mnemonic");
        jEnableBindSubMenu.setMnemonic(mnemonic.getKeyChar());
        jEnableBindSubMenu.setText(HBAConstants.getString("bind_targets"));
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_all_mnemonic");
        jBindAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jBindAllSubMenuItem.setText(HBAConstants.getString("bind_all"));
        jBindAllSubMenuItem.addActionListener( new ActionListener()
        {
         public void actionPerformed( ActionEvent e )
         {
            bindAllPressed();
         }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_disable_all_mnemonic");
        jUNBindAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jUNBindAllSubMenuItem.setText(HBAConstants.getString("unbind_all"));
        jUNBindAllSubMenuItem.addActionListener( new ActionListener()
        {
        public void actionPerformed( ActionEvent e )
        {               
            unbindAllPressed();
        }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_inverse_mnemonic");
        jInvertBindStateSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jInvertBindStateSubMenuItem.setText(HBAConstants.getString("inverse_state"));
        jInvertBindStateSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                invertBindStatePressed();
            }
        });

        // Do the failover configuration stuff
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_fo_mnemonic");
        jEnableFOSubMenu.setMnemonic(mnemonic.getKeyChar());
        jEnableFOSubMenu.setText(HBAConstants.getString("fo_targets"));
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_fo_enable_all_mnemonic");
        jFOEnableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jFOEnableAllSubMenuItem.setText(HBAConstants.getString("fo_enable_all"));
        jFOEnableAllSubMenuItem.addActionListener( new ActionListener()
        {
         public void actionPerformed( ActionEvent e )
         {                     
            foEnableAllPressed();
         }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_fo_disable_all_mnemonic");
        jFODisableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jFODisableAllSubMenuItem.setText(HBAConstants.getString("fo_disable_all"));
        jFODisableAllSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                foDisableAllPressed();
            }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_fo_inverse_mnemonic");
        jFOInvertStateSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jFOInvertStateSubMenuItem.setText( HBAConstants.getString( "config_fo_inverse_state" ));
        jFOInvertStateSubMenuItem.addActionListener( new ActionListener()
        {
         public void actionPerformed( ActionEvent e )
         {      
            foInvertStatePressed();
         }
        });

        mnemonic = (KeyStroke) HBAConstants.getObject("config_mnemonic");
        jConfigSubMenu.setMnemonic(mnemonic.getKeyChar());
        jConfigSubMenu.setText(HBAConstants.getString("Device_Config"));
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_config_mnemonic");
        jConfigAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jConfigAllSubMenuItem.setText(HBAConstants.getString("config_all"));
        jConfigAllSubMenuItem.addActionListener( new ActionListener()
        {
         public void actionPerformed( ActionEvent e )
         {                     
               configAllPressed( true );
            }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_unconfig_mnemonic");
        jUNConfigAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jUNConfigAllSubMenuItem.setText(HBAConstants.getString("unconfig_all"));
        jUNConfigAllSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                unConfigAllPressed( true );
            }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_inverse_mnemonic");
        jInvertConfigStateSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jInvertConfigStateSubMenuItem.setText(HBAConstants.getString("config_inverse_state"));
        jInvertConfigStateSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                invertConfigStatePressed( true );
            }
        });
                     
        jEnableBindSubMenu.add(jBindAllSubMenuItem);
        jEnableBindSubMenu.add(jUNBindAllSubMenuItem);
        jEnableBindSubMenu.add(jInvertBindStateSubMenuItem);

        jEnableFOSubMenu.add(jFOEnableAllSubMenuItem);
        jEnableFOSubMenu.add(jFODisableAllSubMenuItem);

        jConfigSubMenu.add(jConfigAllSubMenuItem);
        
        // Only add universal unconfigure item if the property is set to true.
        if ((Utilities.getProperty( HBAConstants.getString( "node_config_supported_unconfig" ), HBAConstants.getString( "true" ))).equalsIgnoreCase(HBAConstants.getString("true")))
        {        
           jConfigSubMenu.add(jUNConfigAllSubMenuItem); 
            jConfigSubMenu.add(jInvertConfigStateSubMenuItem);
        }                

        // On Mac OS X the submenu's items are copied straight into the Device menu with prefixed
        // names by expandMenu; elsewhere the submenu itself is added.
        if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString( "MAC_OS_X_Name")) )
        {
            jDeviceMenu.add(jConfigSubMenu);
        }
        else
        {
            expandMenu( jDeviceMenu, jConfigSubMenu, true );
        }
        
        // Add the failover config if the OS's property is set to true
        if ( m_bFailoverConfigEnabled )
        {
            // The failover target submenu needs the platform list to match, no StorPort adapter
            // with devices, no FibreLite attachment, an OS type without the Novell_Name resource,
            // and a non-Windows host.
            if ( SupportedPlatforms.checkPlatform( (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_menuitem_visible"))), m_Host.getOSType()) && !isAttachedToStorPortDevice() && !isAttachedToFibreLiteDevice() &&         
                (!(m_Host.getOSType().indexOf( HBAConstants.getString("Novell_Name")) != -1)) && (!m_Host.isWindowsHost()))
            {
                if ( !System.getProperty( HBAConstants.getString( "os_name" )).startsWith( HBAConstants.getString( "MAC_OS_X_Name" )))
                {
                    jDeviceMenu.add( jEnableFOSubMenu );
                } 
                else
                {               
                    expandMenu( jDeviceMenu, jEnableFOSubMenu, false );
                }   
            }
        }
        else
        {
            // Do not allow binding for novell.
            if ( !(m_Host.getOSType().indexOf( HBAConstants.getString("Novell_Name")) != -1))
            {
                if ( !System.getProperty( HBAConstants.getString( "os_name" )).startsWith( HBAConstants.getString( "MAC_OS_X_Name" )))
                {
                    jDeviceMenu.add( jEnableBindSubMenu );       
                }
                else
                {      
                    expandMenu( jDeviceMenu, jEnableBindSubMenu, false );
                }
            }
        }           
        jDeviceMenu.addSeparator();
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_auto_config_mnemonic");
        jAutoConfigMenuItem.setMnemonic(mnemonic.getKeyChar());        
        jAutoConfigMenuItem.setText(HBAConstants.getString("auto_config"));
        jAutoConfigMenuItem.addActionListener( new ActionListener()
        {
          public void actionPerformed( ActionEvent e )
          {              
             autoConfigPressed( true );
          }
        });
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_separate_mnemonic");
        jEnableForceDeviceMenuItem.setMnemonic(mnemonic.getKeyChar());        
        jEnableForceDeviceMenuItem.setText(HBAConstants.getString("enable_separation"));
        jEnableForceDeviceMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                toggleSeparateActionPressed( jTable1 );
            }
        });
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_edit_persistent_mnemonic");        
        // Device persistence action; like the adapter one it notifies the host's configuration
        // listeners after editing.
        devicePersistAction = new DeviceMenuPersistAction(m_Host, this);
        jDevicePersistenceMenuItem.setMnemonic(mnemonic.getKeyChar());
        jDevicePersistenceMenuItem.setAction(devicePersistAction);
		
        jDeviceMenu.add(jDevicePersistenceMenuItem);
        jDeviceMenu.addSeparator();

        // Auto configuration is offered only while failover is on; EnableFailoverConfigListener
        // rebuilds this menu when that changes.
        if ( m_bFailoverConfigEnabled )
        {
            jDeviceMenu.add(jAutoConfigMenuItem);
        }
        
        // NB - Flag for Separate Enabled.
        m_SeparationEnabled = true;        
        jDeviceMenu.add(m_ConfigMaskAction);
        
        // Windows is a dynamic target binding OS.
        //    Thus, we can forcibly say that the user has the option of Combining Devices.     
        if ( (m_Host.isWindowsHost() || m_Host.isLinuxHost()) && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
        {
            // Combine and separate appear only on Windows or Linux hosts with the spiffi check
            // property true; the device popup applies the same test.
            jDeviceMenu.addSeparator( );
            jDeviceMenu.add( m_CombineDeviceAction );
            jDeviceMenu.add( m_SeparateDeviceAction );
        }
    
        
        // This menu is focused around the Lun object. 
        mnemonic = (KeyStroke) HBAConstants.getObject("config_luns_mnemonic");
        jLunsMenu.setMnemonic(mnemonic.getKeyChar());
        jLunsMenu.setText(HBAConstants.getString("luns"));        
        jLunsMenu.setEnabled(m_HostIsLive);
        // The LUNs menu is hidden when the host binds by port ID, where every LUN is kept enabled.
        jLunsMenu.setVisible(!m_Host.isBindByPortIDInHost());
               
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_luns_mnemonic");
        jEnableLunsSubMenu.setMnemonic(mnemonic.getKeyChar());
        jEnableLunsSubMenu.setText(HBAConstants.getString("enable_luns"));
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_all_mnemonic");
        jEnableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jEnableAllSubMenuItem.setText(HBAConstants.getString("enable_all"));        
        jEnableAllSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                   enableAllPressed();
            }
        });
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_disable_all_mnemonic");
        jDisableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jDisableAllSubMenuItem.setText(HBAConstants.getString("disable_all"));
        jDisableAllSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                   disableAllPressed();
            }
        });
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_inverse_mnemonic");
        jInvertStateSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jInvertStateSubMenuItem.setText(HBAConstants.getString("inverse_state"));        
        jInvertStateSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                   invertStatePressed();
            }
        });        
        
        
        jEnableLunsSubMenu.add(jEnableAllSubMenuItem);
        jEnableLunsSubMenu.add(jDisableAllSubMenuItem);
        jEnableLunsSubMenu.add(jInvertStateSubMenuItem);
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_load_balance_mnemonic");
        jLoadBalanceSubMenu.setMnemonic(mnemonic.getKeyChar());
        jLoadBalanceSubMenu.setText(HBAConstants.getString("load_balance"));
        // Load balancing needs high availability and m_NoQLDirect false; it is hidden entirely
        // while failover is off.
        jLoadBalanceSubMenu.setEnabled(m_HA && !m_NoQLDirect);
        
        // Hide multipath if using non-failover config.
        if ( !m_bFailoverConfigEnabled )
        {
            jLoadBalanceSubMenu.setVisible( false );
        }

        mnemonic = (KeyStroke) HBAConstants.getObject("config_enabled_luns_mnemonic");
        jEnabledLunsSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jEnabledLunsSubMenuItem.setText(HBAConstants.getString("enabled_luns_only")); 
        jEnabledLunsSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
               enabledLunsPressed();
            }
        });

        mnemonic = (KeyStroke) HBAConstants.getObject("config_all_luns_mnemonic");
        jAllLunsSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jAllLunsSubMenuItem.setText(HBAConstants.getString("all_luns")); 
        jAllLunsSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
               allLunsPressed();
            }
        });
        
        // With isHAsansLunMasking only the all-LUNs balancing item remains; the enabled-LUNs item
        // and the enable submenu are left out.
        if (!appProperties.isHAsansLunMasking())
        {
             jLoadBalanceSubMenu.add(jEnabledLunsSubMenuItem);
        }
        jLoadBalanceSubMenu.add(jAllLunsSubMenuItem);        
        
       if (!appProperties.isHAsansLunMasking())
        {
            if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString( "MAC_OS_X_Name")) )
            {
                jLunsMenu.add(jEnableLunsSubMenu);
            }
            else
            {
                expandMenu( jLunsMenu, jEnableLunsSubMenu, true );
            }
        }
        
        if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString( "MAC_OS_X_Name")) )
        {
            jLunsMenu.add(jLoadBalanceSubMenu);        
        }
        else
        {
            expandMenu( jLunsMenu, jLoadBalanceSubMenu, false );
            // On Mac OS X there is no load balance submenu to hide, so showMenu hides or shows the
            // copied items instead.
            showMenu( jLunsMenu, jLoadBalanceSubMenu, m_bFailoverConfigEnabled );            
        }
        
        // Add some help to the config dialog menu.
        mnemonic = (KeyStroke) HBAConstants.getObject("config_help_mnemonic");    
        jHelpMenu.setMnemonic(mnemonic.getKeyChar());
        jHelpMenu.setText(HBAConstants.getString("Help"));
        
        jBrowseMenuItem.setText(HBAConstants.getString("Contents_"));
        jBrowseMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                uiRequestHelp( );
            }
        });      
        // The Help button and the Contents item both open the port configuration help topic
        // through uiRequestHelp.
        browsejButton.setText( HBAConstants.getString( "Help" ));
        browsejButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                uiRequestHelp( );
            }
        });           
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_display_pops_mnemonic"); 
        jDisplayPopups.setMnemonic(mnemonic.getKeyChar());
        jDisplayPopups.setText(HBAConstants.getString("display_popups"));        
        jDisplayPopups.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                displayPopups( );
            }
        });  
        
        jHelpMenu.add( jBrowseMenuItem);
        
        // Do the final addition of menus to the menubar.
        jMenuBar1.add(jFileMenu);
        jMenuBar1.add(jAdapterMenu);
        jMenuBar1.add(jDeviceMenu);
        jMenuBar1.add(jLunsMenu);
        
        
        // Button config
        applyjButton.setToolTipText(HBAConstants.getString("Apply_Save"));
        applyjButton.setText(HBAConstants.getString("Apply"));
        applyjButton.addActionListener( new ActionListener()
        {
         public void actionPerformed( ActionEvent e )
         {                  
            applyPressed();
         }
        });
        // Apply and Save are disabled for a file-restored host, so no request can be posted for
        // it.
        applyjButton.setEnabled(m_HostIsLive);
        
        savejButton.setToolTipText(HBAConstants.getString("Save_Only"));
        savejButton.setText(HBAConstants.getString("Save"));
        savejButton.addActionListener( new ActionListener()
        {
         public void actionPerformed(ActionEvent e )
         {                 
            savePressed();
         }
        });
        savejButton.setEnabled(m_HostIsLive);
        
        canceljButton.setText(HBAConstants.getString("Cancel"));        
        canceljButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                cancelPressed( m_bFailoverConfigEnabled );
            }
        });
        
        
        // In single-button mode only Apply is added, renamed Apply_Save, and checkApplyMessage
        // then records whether a reboot is needed instead of disabling the button.
        if (Utilities.getProperty(HBAConstants.getString("node_config_single_button")).equalsIgnoreCase("true"))
        {
            applyjButton.setText(HBAConstants.getString("Apply_Save"));       
            buttonjPanel.add(applyjButton, null);
        }
        else
        {
            buttonjPanel.add( applyjButton, null );
            buttonjPanel.add( savejButton, null );
        }
        buttonjPanel.add(canceljButton, null);
        buttonjPanel.add(browsejButton, null);
        
        mainjPanel.add(buttonjPanel, "South");
        
        imagejLabel.setIcon(SkinConstants.FIBRE_CONFIG_IMAGE);
        imagejPanel.add(imagejLabel, null);
        imagejPanel.setBackground( Color.white );
        mainjPanel.add(imagejPanel, "North");
        
        mainjPanel.add(jScrollPane1, "Center");
        
        getContentPane().add(mainjPanel, "Center");        
        this.setJMenuBar(jMenuBar1);   
        
        
        // Build the device, adapter and header popups.
        m_DevicePopup.add( m_DeviceInfoAction );
        // The first device popup is built here, but TableMouseHandler removes everything and
        // rebuilds it on each right click.
        if ( ( m_Host.isWindowsHost( ) || m_Host.isLinuxHost( ) ) && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
        {
            m_DevicePopup.add( m_CombineDeviceAction );
            m_DevicePopup.add( m_SeparateDeviceAction );
        }
        m_DevicePopup.add( m_ConfigMaskAction );
        
        m_AdapterPopup.add( m_SetPrimaryAction );
        m_AdapterPopup.add( m_SetHiddenAction );
        m_AdapterPopup.add( m_SetUnconfiguredAction ); 
        m_HeaderPopup.add( new AdapterInfoAction( this ));
        // Index 1 is the set-hidden item because the three adapter actions were added in the order
        // primary, hidden, unconfigured.
        m_HiddenComponent = m_AdapterPopup.getComponent( 1 );
        
        // Handle all of the mask and enabled by default light up lights.
        if ( m_bFailoverConfigEnabled && Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase(HBAConstants.getString("true")))
        {
                // Under selective target failover each device's failover flag starts from its
                // paths: off when all its paths are visible, on otherwise, except for FibreLite
                // attachments.
                updateDeviceEnableFailoverConfig(this.jTable1, false, false );
        }
        
        // Unsupported products are auto-configured and their pending values applied before the
        // validity checks below run.
        handleUnsupportedTargets();        

        // Handle changes if needed for non-spiffi changes.
		String strKey = "invalid_";
        // strKey collects resource key parts: it starts as invalid_, may gain nonspiffi_ or
        // nonspiffi_no_seperation_, then device_ and lun_, and ends with config. Example: a device
        // problem plus a LUN problem give invalid_device_lun_config, the key of the message shown.
        if((Utilities.getProperty( HBAConstants.getString("node_option_config_spiffi_check_enable"))).equalsIgnoreCase(HBAConstants.getString("true")) && m_bFailoverConfigEnabled )
        {
            
            // Handle the case where we have virtual or other devices with the same wwnn:wwpn pair.            
            if ( autoConfigNonSpiffi( jTable1 ))
            {
                // Only auto-separate if the auto-separate property is set
				if ((Utilities.getProperty( HBAConstants.getString("node_config_auto_split_non_spiffi"))).equalsIgnoreCase( HBAConstants.getString("true")) &&
                (m_Host.isWindowsHost( ) || m_Host.isLinuxHost( )))
				{
					strKey = strKey + "nonspiffi_";
				}
				else
				{
					strKey = strKey + "nonspiffi_no_seperation_";
				}
				
            }
            
        }
            
        // The device check walks the table's row groups, so it runs after the row spanning and any
        // non-spiffi separation above.
        devIsInvalid = isConfigurationInvalid( jTable1, m_bFailoverConfigEnabled );
                
        m_LoadBalancedListAll = new LoadBalancedList( m_AdapterList, null, true, true);
        // A port-ID binding host has every LUN enabled right after the check, so the stored result
        // reflects the state before that change.
        lunIsInvalid = m_LoadBalancedListAll.isInvalid(m_NoQLDirect, m_bFailoverConfigEnabled );
        if (m_Host.isBindByPortIDInHost())
        {
            m_LoadBalancedListAll.enableAllLuns();
        }
        
		// Check for statically configured
		if ( devIsInvalid )
		{
			strKey = strKey + "device_";
		}

		if ( lunIsInvalid )
		{
			strKey = strKey + "lun_";
		}

		strKey = strKey + "config";

        // Only an unchanged key equals invalid_config; any inserted part, even nonspiffi_ alone,
        // means a problem was found. Example: invalid_nonspiffi_config does not contain
        // invalid_config, so it leads to the prompt or the automatic run.
        if ( strKey.indexOf( "invalid_config" ) == -1 )
        {
            // With auto-confirm the user is asked; Yes runs the full auto configuration with its
            // own prompts, or the quiet variant when the key names a LUN problem. Without
            // auto-confirm the quiet variant runs and the user is only informed.
            if ( Utilities.getProperty(HBAConstants.getString("node_config_auto_confirm")).equalsIgnoreCase(HBAConstants.getString("true")))
            {
                 int iStatus = javax.swing.JOptionPane.showConfirmDialog( MainFrame.instance(),    
                 new StringBuffer( ).append( HBAConstants.getString( strKey )).append( HBAConstants.getString( "Configure_Run_Auto_Config" )).toString( ),
                 new StringBuffer( ).append( HBAConstants.getString( "invalid_config_title" )).append( m_Host.getHostName( )).toString( ),
                 javax.swing.JOptionPane.YES_NO_OPTION,
                  javax.swing.JOptionPane.ERROR_MESSAGE );      
                  
                if ( iStatus == javax.swing.JOptionPane.YES_OPTION )
                {                
					// Only auto-configure all if no LUN problem was found
					if ( strKey.indexOf( "lun_" ) != -1 )
					{
						autoConfigPressed( false );
					}
					else
					{
						autoConfigPressed( true );
					}
			
                }
            }
            else
            {
                autoConfigPressed( false );                
                javax.swing.JOptionPane.showMessageDialog( MainFrame.instance(), 
                    new StringBuffer( ).append( HBAConstants.getString( strKey )).append( HBAConstants.getString( "Config_Run_Automatically" )).toString( ),
                    new StringBuffer( ).append( HBAConstants.getString( "invalid_config_title" )).append( m_Host.getHostName( )).toString( ),
                    javax.swing.JOptionPane.ERROR_MESSAGE ); 
          
            }
        }
        else if (!m_HA && appProperties.isStandardEdition())
        {
            // A standard edition host without high availability and without problems is still
            // auto-configured quietly.
            autoConfigPressed(false);
        }
        
            
        // Set the up and down keys for the table
        ActionMap map = this.jTable1.getActionMap();
        // The tab actions are replaced by versions that also refresh the selection-dependent
        // actions after moving.
        map.put(HBAConstants.getString("Select_Next_Column_Cell"), new FibreTableTabAction(this, true));
        map.put(HBAConstants.getString("Select_Previous_Column_Cell"), new FibreTableTabAction(this, false));

        // Pre-select the first cell and disable the selection-dependent actions.
        this.jTable1.changeSelection(0, 0, false, false);
        // Selecting cell (0,0) and then clearing the rows leaves no device selected, so the three
        // selection-dependent actions start disabled until the user picks a cell.
        this.m_ConfigMaskAction.setEnabled(false);
        this.m_CombineDeviceAction.setEnabled(false);
        this.m_SeparateDeviceAction.setEnabled(false);
        
        // Clear the row selection again.
        this.jTable1.getSelectionModel().removeSelectionInterval(0, this.jTable1.getRowCount());
        
        // Adjust whether or not to light up the apply button
        this.checkApplyMessage();
        
        // hostDisconnected closes the dialog when this host's connection goes away; cancelPressed
        // removes the registration.
        m_Connections.addConnectionListener( this );
        
        // Apply stays visible only for the vendor edition reported by appProperties or a host with
        // a virtual agent.
        if ((!appProperties.isDellVersion()) && (!SupportedAgentVersions.isVirtualAgent( m_Host ) ))
		{
			applyjButton.setVisible( false );
		}
        
        // If storport is discovered, do some verification here after initial load.
        validateStorPortConfiguration();
        // The StorPort and FibreLite checks turn failover off on their devices first;
        // validateBindConfiguration then sets bind state and target ids on the result.
        validateFibreLiteConfiguration();
        validateBindConfiguration();

        Vector adapterVector = m_Host.getRealAdapterList();
        
        // Feature updates are requested from each FibreAdapter of the host's real adapter list;
        // cancelPressed deregisters the same adapters.
        for (i = 0; i < adapterVector.size(); i++)
        {
            Adapter adapter = (Adapter) adapterVector.elementAt(i);
            if (adapter instanceof FibreAdapter)
            {
                ((FibreAdapter)adapter).registerForFeatureUpdates(this);
            }
        }   


    }

	/*
	 * Dell Only We should only show the QLdirect warning if a
	 * Dell PV 530F or Dell PV 660F device is present in the host.
	 */
	public boolean dellShouldDisplayQLdirectWarning() {
		// Returns true on any other edition. On the vendor edition it returns true only when some
		// device has the vendor id resource as vendor and a product id containing one of four
		// resource strings, stopping at the first match.
		boolean bShow = false;

		if (appProperties.isDellVersion()) {
			Adapter adapter = null;
			for (int i = 0; i < m_AdapterList.size(); i++) {
				adapter = (Adapter) m_AdapterList.elementAt(i);
				Vector deviceList = adapter.getRealDeviceList();
				Device device = null;
				for (int j = 0; j < deviceList.size(); j++) {
					device = (Device) deviceList.elementAt(j);
					if ((device.getVendorId().equalsIgnoreCase(HBAConstants.getString("dell")))
							&& (device.getProductId().indexOf(HBAConstants.getString("pv660f")) != -1 || device
									.getProductId().indexOf(HBAConstants.getString("pv530f")) != -1 || device
									.getProductId().indexOf(HBAConstants.getString("PV660F")) != -1 || device
									.getProductId().indexOf(HBAConstants.getString("PV530F")) != -1)) {
						bShow = true;
						break;

					}
				}
				if (bShow) {
					break;
				}
			}
		}
		else {
			bShow = true;
		}

		return (bShow);
	}

	/**
	 * Works on jLunsMenu and jLoadBalanceSubMenu: every LUNs menu item whose text contains the
	 * text of a load balance item is shown or hidden. This finds the copies expandMenu placed
	 * there, because expandMenu prefixes both the original and the copy with the submenu title.
	 */
	private void showMenu(JMenu destMenu, JMenu subMenu, boolean bShow) {

		for (int i = 0; i < jLunsMenu.getMenuComponentCount(); i++) {
			Component newCom = jLunsMenu.getMenuComponent(i);

			if (newCom instanceof JMenuItem) {
				JMenuItem newMenuItem = (JMenuItem) newCom;
				for (int j = 0; j < jLoadBalanceSubMenu.getMenuComponentCount(); j++) {
					Component com1 = jLoadBalanceSubMenu.getMenuComponent(j);

					if (com1 instanceof JMenuItem) {
						JMenuItem menuItem = (JMenuItem) com1;
						if (newMenuItem.getText().indexOf(menuItem.getText()) != -1) {
							newMenuItem.setVisible(bShow);
						}
					}
				}
			}
		}
	}

	/**
	 * Flattens subMenu into destMenu: each item's text gets the submenu title in front, once, and
	 * a new item with the same text and action listeners is added. Example: submenu X with item Y
	 * adds X Y. Only listeners are copied, so every submenu passed here builds its items with
	 * addActionListener. bSep adds a trailing separator.
	 */
	private void expandMenu(JMenu destMenu, JMenu subMenu, boolean bSep) {
		for (int i = 0; i < subMenu.getMenuComponentCount(); i++) {
			Component comp = subMenu.getMenuComponent(i);

			if (comp instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem) comp;
				String nameString = menuItem.getText();
				// The indexOf guard keeps a second expansion of the same submenu from prefixing
				// the title twice.
				if (nameString.indexOf(subMenu.getText()) == -1) {
					nameString = subMenu.getText() + " " + nameString;
					menuItem.setText(nameString);
				}

				JMenuItem newMenu = new JMenuItem();
				ActionListener[] actions = menuItem.getActionListeners();
				for (int j = 0; j < actions.length; j++) {
					newMenu.addActionListener(actions[j]);
				}

				newMenu.setText(menuItem.getText());
				destMenu.add(newMenu);
			}
		}

		if (bSep)
			destMenu.addSeparator();
	}

	public void hostConnected(Host host) {
	}

	/**
	 * Host names are compared case-insensitively; a match closes the dialog through cancelPressed,
	 * which first rolls back all pending edits.
	 */
	public void hostDisconnected(Host host) {
		if (host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
			this.cancelPressed(false);
		}
	}

	/**
	 * Walks the table's row groups, curNode being the first row of the current group as
	 * isSameDeviceInRows decides. Each later row of a group is compared with the group's first row
	 * through their first non-null Devices; when both are configured and their LUNs differ, the
	 * method returns true. With auto-split enabled on Windows or Linux it also separates the
	 * group's first device, overwriting selectedDevice and iSelectedRow.
	 */
	private boolean autoConfigNonSpiffi(CustomMultiSpanCellTable table) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int iColFirst = 3;
		int curNode = 0;
		boolean bBitSet = false;

		// Starts at row 1 because row 0 is the first curNode; a row that is not the same device as
		// curNode starts a new group.
		for (int i = 1; i < iRowSize; i++) {
			if (!table.isSameDeviceInRows(curNode, i)) {
				curNode = i;
			}
			else {
				if (i != curNode) {
					Device dev1 = null;
					Device dev2 = null;
					for (int j = iColFirst; j < iColSize; j++) {
						if (dev1 == null) {
							dev1 = (Device) table.getValueAt(curNode, j);
						}
						if (dev2 == null) {
							dev2 = (Device) table.getValueAt(i, j);
						}
					}
					if (dev1 != null && dev2 != null) {
						// Unconfigured paths are never compared, so they never set the flag.
						boolean bDoConfig = false;

						// compare the LUN data of both paths to see whether they really
						// lead to the same node
						if (dev1.isUnconfigured() == false && dev2.isUnconfigured() == false) {
							// Different LUN counts are enough; with equal counts each LUN of the
							// first path must find the same LUN number on the second with equal
							// size, RAID level, product id, WWULN and revision. Example: LUN
							// numbers 0,1 against 0,2 leave LUN 1 unmatched, so l reaches the
							// length and the flag is set.
							if (dev1.getNumberLUN() == dev2.getNumberLUN()) {
								Object[] luns1 = dev1.getLUNList();
								Object[] luns2 = dev2.getLUNList();

								for (int k = 0; k < luns1.length; k++) {
									LUN lun1 = (LUN) luns1[k];

									int l = 0;
									for (; l < luns1.length; l++) {
										LUN lun2 = (LUN) luns2[l];
										if (lun1.getLun() != lun2.getLun()) {
											continue;
										}
										else { // found same lun id
											if (lun1.getSize() != lun2.getSize()) {
												bDoConfig = true;
											}
											else if (lun1.getRaidLevel() != lun2.getRaidLevel()) {
												bDoConfig = true;
											}
											else if (!lun1.getProductId()
													.equalsIgnoreCase(lun2.getProductId())) {
												bDoConfig = true;
											}
											else if (!lun1.getWorldWideUniqueLUNName().equalsIgnoreCase(
													lun2.getWorldWideUniqueLUNName())) {
												bDoConfig = true;
											}
											else if (!lun1.getProductRevision().equalsIgnoreCase(
													lun2.getProductRevision())) {
												bDoConfig = true;
											}
										}
										// The break runs only after a LUN with the same number was
										// found and compared; unequal numbers continue the search.
										break;
									}

									if (l == luns1.length)
										bDoConfig = true;

									if (bDoConfig)
										break;
								}
							}
							else { // number luns
								bDoConfig = true;
							}
						}
						// The mismatch is reported even when splitting is not allowed, so jbInit
						// can choose the message key.
						if (bDoConfig) {
							// split if non-Spiffi
							if ((Utilities.getProperty(
									HBAConstants.getString("node_config_auto_split_non_spiffi"))
									.equalsIgnoreCase("true"))
									&& (m_Host.isWindowsHost() || m_Host.isLinuxHost())) {
								// toggleSeparateDevice reads selectedDevice and iSelectedRow, so
								// both are set to the group's first device and row before the
								// call; it flips the current separation state.
								selectedDevice = dev1;
								iSelectedRow = curNode;
								toggleSeparateDevice(table);
							}
							bBitSet = true;
						}
					}
				}
			}
		}

		return bBitSet;
	}

	/**
	 * Closes the dialog once when a feature update for this host arrives while the dialog is
	 * visible and the host now binds by port ID. Host names are compared case-insensitively; the
	 * message and close are queued with invokeLater so they run on the event dispatch thread.
	 */
	public void updatedFeature(Host host, Adapter adapter) {
		// if we specified bind by port ID after initial open of properties dialog,
		// display message and close properties dialog
		if (m_Host.getHostName().equalsIgnoreCase(host.getHostName()) && isVisible() && m_Host.isBindByPortIDInHost()
				&& !m_bDisplayedFeatureUpdate) {
			// Set before queuing so updates arriving before the message appears do not queue it
			// again.
			m_bDisplayedFeatureUpdate = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("fo_lun_masking_bind_by_pid"),
							HBAConstants.getString("Driver_Settings"), JOptionPane.ERROR_MESSAGE);

					FibreConfigurationDialog.this.cancelPressed(false);

				}
			});
		}
	}

	/**
	 * Repairs the device paths, sets LUN defaults on a fresh list, then calls on every device the
	 * same four apply methods that response() calls after a successful save, all without sending
	 * anything to the host.
	 */
	public void autoConfigExt() {
		fixInvalidConfig(jTable1, m_bFailoverConfigEnabled);

		LoadBalancedList loadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
		loadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);

		Adapter adapter = null;
		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);
			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;
			for (int j = 0; j < deviceList.size(); j++) {
				device = (Device) deviceList.elementAt(j);
				device.applyNewMultiPathControl();
				device.applyLUNMask();
				device.applyBind();
				device.applyNewTargetID();
			}
		}
	}

	/**
	 * Runs the same device and LUN checks as jbInit but keeps the results in locals, so
	 * devIsInvalid, lunIsInvalid and m_LoadBalancedListAll are left alone.
	 */
	public boolean isInvalidConfigExt() {
		boolean devIsInvalid = false;
		boolean lunIsInvalid = false;
		devIsInvalid = isConfigurationInvalid(jTable1, m_bFailoverConfigEnabled);

		LoadBalancedList loadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
		lunIsInvalid = loadBalancedListAll.isInvalid(m_NoQLDirect, m_bFailoverConfigEnabled);

		return (devIsInvalid || lunIsInvalid);
	}

	/**
	 * Scans the table group by group, a group being the rows isSameDeviceInRows reports as the
	 * same device as row curNode. With failover on, a group is invalid when more than one path
	 * counts as visible or some are hidden and none visible; with failover off, any hidden path
	 * makes it invalid. Example: one target visible through adapters 0 and 1 gives cntVis 2 and
	 * returns true.
	 */
	private boolean isConfigurationInvalid(CustomMultiSpanCellTable table, boolean bFailoverConfigEnabled) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int curNode = 0;
		int cntVis = 0;
		int cntHid = 0;

		if (bFailoverConfigEnabled) {
			for (int i = 0; i < iRowSize; i++) {
				if (table.isSameDeviceInRows(curNode, i)) {
					for (int j = 3; j < iColSize; j++) {
						Device device = (Device) table.getValueAt(i, j);
						if (device != null) {
							if (device.isEnableFailoverConfig()) {
								if (device.isVisible()) {
									cntVis++;
								}
								else if (device.isHidden()) {
									cntHid++;
								}
							}
							else {
								// A path without failover counts as the one visible path; a later
								// failover-enabled visible path in the same group raises the count
								// to 2.
								cntVis = 1;
							}
						}
					}
				}
				else {

					if (cntVis > 1 || (cntVis == 0 && cntHid > 0)) {
						Device device = (Device) table.getValueAt(i, 3);
						if (device != null) {
							Trace.warn("The Target Device WWNN:  " + device.getNodeName() + ", WWPN:  "
									+ device.getPortName() + ".");
						}

						Trace
								.warn("Invalid Port Configuration due to more than one visible path or a hidden paths with no visible path");
						Trace.warn("The current visible path count is:  " + cntVis + ".");
						Trace.warn("The current hidden path count is:  " + cntHid + ".");

						return true;
					}
					else {
						// On a group change the counters restart at row i, and i-- makes the loop
						// count row i again as the first row of the new group.
						curNode = i;
						cntVis = 0;
						cntHid = 0;
						i--;
					}
				}
			}
			// The last group has no following row to trigger the check, so it is checked after the
			// loop.
			if (cntVis > 1 || (cntVis == 0 && cntHid > 0)) {
				Trace
						.warn("Invalid Port Configuration due to more than one visible path or a hidden paths with no visible path");
				Trace.warn("The current visible path count is:  " + cntVis + ".");
				Trace.warn("The current hidden path count is:  " + cntHid + ".");
				return true;
			}
			return false;
		}
		else {
			// non-failover configuration
			for (int i = 0; i < iRowSize; i++) {
				if (table.isSameDeviceInRows(curNode, i)) {
					for (int j = 3; j < iColSize; j++) {
						Device device = (Device) table.getValueAt(i, j);
						if (device != null) {
							if (device.isHidden()) {
								cntHid++;
							}
						}
					}
				}
				else {

					if (cntHid > 0) {
						Device device = (Device) table.getValueAt(i, 3);
						if (device != null) {
							Trace.warn("The Target Device WWNN:  " + device.getNodeName() + ", WWPN:  "
									+ device.getPortName() + ".");
						}
						Trace
								.warn("Invalid Port Configuration due to more than one hidden path in a non failover configuration");
						Trace.warn("The current hidden path count is:  " + cntHid + ".");
						return true;
					}
					else {
						curNode = i;
						cntHid = 0;
						i--;
					}

				}
			}
			if (cntHid > 0) {
				Trace
						.warn("Invalid Port Configuration due to more than one hidden path in a non failover configuration");
				Trace.warn("The current hidden path count is:  " + cntHid + ".");
				return true;
			}
			return false;
		}
	}

	// sets the HBA failover bit (0x10) in the new multipath control of every device
	private void defaultDeviceToHBAFO() {
		Adapter adapter = null;
		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);
			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;
			for (int j = 0; j < deviceList.size(); j++) {
				device = (Device) deviceList.elementAt(j);
				char pathControl = (char) (device.getRawNewMultiPathControl() | 0x10);
				device.setNewMultiPathControl(pathControl);
			}
		}
	}

	/**
	 * Two paths are the same device when node names match case-insensitively; if d1 is separated,
	 * port name and port ID must match too. Only d1's separation is consulted, so swapping the
	 * arguments can change the result. A null argument gives false.
	 */
	private boolean isSameDevice(Device d1, Device d2) {
		if (d1 == null || d2 == null) {
			return false;
		}

		if (!d1.getNodeName().equalsIgnoreCase(d2.getNodeName())) {
			return false;
		}

		// if separated node, also compare port name and port ID
		if (d1.isSeparated()
				&& (!d1.getPortName().equalsIgnoreCase(d2.getPortName()) || !d1.getPortID().equalsIgnoreCase(
						d2.getPortID()))) {
			return false;
		}

		return true;
	}

	/**
	 * Rebuilds m_LoadBalancedListAll and stores the new validity in lunIsInvalid, so later LUN
	 * menu actions work on this new list.
	 */
	private boolean lunConfigInvalid() {
		m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
		lunIsInvalid = m_LoadBalancedListAll.isInvalid(m_NoQLDirect, m_bFailoverConfigEnabled);
		return lunIsInvalid;
	}

	/**
	 * Recomputes the failover flag of every path isSameDevice matches with checkDevice. When all
	 * such paths are visible, including when there are none (0 == 0), the flags are cleared, or
	 * copied from checkDevice with bUseSelected, and the device checkbox is unchecked; otherwise
	 * they are set, or copied, and it is checked. Example: two visible paths clear the flag, one
	 * visible and one hidden path set it.
	 */
	private void updateDeviceEnableFailoverConfig(CustomMultiSpanCellTable table, Device checkDevice,
			boolean bUseSelected) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int col = 0;
		int curNode = 0;
		int cntVis = 0;
		int pathCount = 0;

		// first loop through and see if all the paths to the selected device are visible
		for (int i = 0; i < m_AdapterList.size(); i++) {
			Device[] devices = ((Adapter) m_AdapterList.elementAt(i)).getDeviceList();
			Device device = null;
			for (int j = 0; j < devices.length; j++) {
				device = devices[j];
				if (device != null && isSameDevice(checkDevice, device)) {
					if (device.isVisible()) {
						cntVis++;
					}
					pathCount++;
				}
			}
		}

		// check to see if all the paths to the selected device are visible
		// if so deselect enable failover option
		if (cntVis == pathCount) {
			// loop through and deselect all devices
			for (int i = 0; i < m_AdapterList.size(); i++) {
				Device[] devices = ((Adapter) m_AdapterList.elementAt(i)).getDeviceList();
				Device device = null;
				for (int j = 0; j < devices.length; j++) {
					device = devices[j];
					if (device != null && isSameDevice(checkDevice, device)) {
						// With bUseSelected every matched path takes checkDevice's own flag, which
						// spreads one device's choice to all its paths.
						if (bUseSelected) {
							device.setEnableFailoverConfig(checkDevice.isEnableFailoverConfig());
						}
						else {
							device.setEnableFailoverConfig(false);
						}
					}
				}
			}

			m_DeviceFailoverConfigCheckBoxMenuItem.setSelected(false);
		}
		else {
			// loop through all the devices and select enable fail over config
			// specally for FibreLite HBAs
			for (int i = 0; i < m_AdapterList.size(); i++) {
				Device[] devices = ((Adapter) m_AdapterList.elementAt(i)).getDeviceList();
				Device device = null;
				for (int j = 0; j < devices.length; j++) {
					device = devices[j];
					if (device != null && isSameDevice(checkDevice, device)) {
						if (bUseSelected) {
							// A true flag is copied only when checkDevice is not attached to
							// FibreLite; a false flag is always copied.
							if (checkDevice.isEnableFailoverConfig()) {
								if (!isDeviceAttachedToFibreLite(checkDevice)) {
									device.setEnableFailoverConfig(checkDevice.isEnableFailoverConfig());
								}
							}
							else {
								device.setEnableFailoverConfig(checkDevice.isEnableFailoverConfig());
							}
						}
						else if (!isDeviceAttachedToFibreLite(device)) {
							// Without bUseSelected the default is on, except for paths attached to
							// FibreLite, which are set off.
							device.setEnableFailoverConfig(true);
						}
						else {
							device.setEnableFailoverConfig(false);
						}
					}
				}
			}

			m_DeviceFailoverConfigCheckBoxMenuItem.setSelected(true);
		}
	}

	/**
	 * Runs the per-device overload for every device of every adapter. With bUseSelected each
	 * device is first set to bValue and, under selective target failover, its flag is spread to
	 * all its paths; without bUseSelected, under selective target failover, each device's default
	 * is recomputed from its paths. Every list entry must be non-null here.
	 */
	private void updateDeviceEnableFailoverConfig(CustomMultiSpanCellTable table, boolean bUseSelected, boolean bValue) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int col = 0;
		int curNode = 0;
		int cntVis = 0;
		int pathCount = 0;

		for (int i = 0; i < m_AdapterList.size(); i++) {
			Device[] devices = ((Adapter) m_AdapterList.elementAt(i)).getDeviceList();
			Device checkDevice = null;
			Device device = null;
			for (int j = 0; j < devices.length; j++) {
				device = devices[j];
				if (bUseSelected) {
					device.setEnableFailoverConfig(bValue);
					if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover"))
							.equalsIgnoreCase(HBAConstants.getString("true"))) {
						updateDeviceEnableFailoverConfig(table, device, true);
					}
				}
				else {
					if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover"))
							.equalsIgnoreCase(HBAConstants.getString("true"))) {
						updateDeviceEnableFailoverConfig(table, device, false);
					}
				}
			}
		}
	}

	/**
	 * Gives each failover-enabled target exactly one visible path. For the first configured
	 * failover-enabled path of a row group, findFOFirstPath picks the path with the lowest adapter
	 * number, which gets '\0', and every other failover-enabled path of the group gets
	 * nonVisibleMask; other configured paths get '\0'. Example: paths on adapters numbered 2 and 0
	 * leave the adapter 0 path visible and mask the other. devIsInvalid is cleared.
	 */
	private void fixInvalidConfig(CustomMultiSpanCellTable table, boolean bFailoverConfigEnabled) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int col = 0;
		int curNode = 0;
		int cntVis = 0;
		char nonVisibleMask = '@';
		if (m_HA) {
			nonVisibleMask = '\u0080';
		}
		Device visibleDevice = null;

		for (int i = 0; i < iRowSize; i++) {
			// curNode == i accepts the first row of each group directly; a different device starts
			// a new group at i, and i-- processes that row again with cleared state.
			if (curNode == i || table.isSameDeviceInRows(curNode, i)) {
				for (int j = 3; j < iColSize; j++) {
					Device device = (Device) table.getValueAt(i, j);
					if (device != null && !device.isUnconfigured()) {
						if (bFailoverConfigEnabled) {
							if (device.isEnableFailoverConfig()) {
								if (cntVis > 0) {
									// A path counts as a different one when it is not basicEquals
									// the chosen path or sits on another adapter number.
									if (!device.basicEquals(visibleDevice)
											|| device.getAdapter().getAdapterNumber() != visibleDevice.getAdapter()
													.getAdapterNumber()) {
										device.setNewMultiPathControl(nonVisibleMask);
									}
								}
								else {
									cntVis++;
									// findFOFirstPath searches the configured paths of the same
									// device, which include this one, so it finds a path as long
									// as adapter numbers stay below 9999.
									visibleDevice = findFOFirstPath(device);
									// set new MultiPathControl to visible path
									visibleDevice.setNewMultiPathControl('\0');

									if (!device.basicEquals(visibleDevice)
											|| device.getAdapter().getAdapterNumber() != visibleDevice.getAdapter()
													.getAdapterNumber()) {
										device.setNewMultiPathControl(nonVisibleMask);
									}
								}
							}
							else {
								device.setNewMultiPathControl('\0');
							}
						}
						else {
							device.setNewMultiPathControl('\0');
						}
					}
				}
			}
			else {
				curNode = i;
				i--;
				cntVis = 0;
				visibleDevice = null;
			}
		}

		// no more invalid config
		devIsInvalid = false;
	}

	/**
	 * Same repair as fixInvalidConfig, limited to paths whose node name equals the given device's
	 * node name, compared case-insensitively; the parameter hides the selectedDevice field. It
	 * clears devIsInvalid like fixInvalidConfig.
	 */
	private void fixInvalidDeviceConfig(CustomMultiSpanCellTable table, Device selectedDevice, boolean bFailoverEnabled) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int col = 0;
		int curNode = 0;
		int cntVis = 0;
		char nonVisibleMask = '@';
		if (m_HA) {
			nonVisibleMask = '\u0080';
		}
		Device visibleDevice = null;

		for (int i = 0; i < iRowSize; i++) {
			if (curNode == i || table.isSameDeviceInRows(curNode, i)) {
				for (int j = 3; j < iColSize; j++) {
					Device device = (Device) table.getValueAt(i, j);
					if (device != null && device.getNodeName().equalsIgnoreCase(selectedDevice.getNodeName())
							&& !device.isUnconfigured()) {
						if (bFailoverEnabled) {
							if (device.isEnableFailoverConfig()) {
								if (cntVis > 0) {
									if (!device.basicEquals(visibleDevice)
											|| device.getAdapter().getAdapterNumber() != visibleDevice.getAdapter()
													.getAdapterNumber()) {
										device.setNewMultiPathControl(nonVisibleMask);
									}
								}
								else {
									cntVis++;
									visibleDevice = findFOFirstPath(device);
									// set new MultiPathControl to visible path
									visibleDevice.setNewMultiPathControl('\0');

									if (!device.basicEquals(visibleDevice)
											|| device.getAdapter().getAdapterNumber() != visibleDevice.getAdapter()
													.getAdapterNumber()) {
										device.setNewMultiPathControl(nonVisibleMask);
									}
								}
							}
							else {
								cntVis++;
								device.setNewMultiPathControl('\0');
							}
						}
						else {
							cntVis++;
							device.setNewMultiPathControl('\0');
						}
					}

				}
			}
			else {
				curNode = i;
				i--;
				cntVis = 0;
				visibleDevice = null;
			}
		}

		// no more invalid config
		devIsInvalid = false;
	}

	/**
	 * Rolls back every real device: pending configuration, target id (reset to getTarget()), LUN
	 * mask and bind, then recomputes the device's failover flag from its paths.
	 */
	private void cancel(boolean checkManaged) {
		Adapter adapter = null;
		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);
			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;
			for (int j = 0; j < deviceList.size(); j++) {
				device = (Device) deviceList.elementAt(j);
				device.cancelDeviceConfiguration();
				device.setTargetID(device.getTarget());
				device.cancelLUNMask();
				device.cancelBind();
				updateDeviceEnableFailoverConfig(jTable1, device, false);
			}
		}
	}

	/**
	 * Cancel the configuration action going on!
	 */
	final void cancelPressed(boolean checkManaged) {
		cancel(checkManaged);
		m_Host.removeConfigurationListener(this);
		m_Connections.removeConnectionListener(this);
		Vector adapterList = m_Host.getRealAdapterList();
		Adapter adapter = null;
		for (int i = 0; i < adapterList.size(); i++) {
			adapter = (Adapter) adapterList.elementAt(i);
			if (adapter instanceof FibreAdapter) {
				((FibreAdapter) adapter).deregisterForFeatureUpdates(this);
			}
		}
		this.dispose();
	}

	/**
	 * Show the information dialog for the selected adapter port.
	 */
	private void infoPressed() {
		// The adapter comes from iSelectedColumn - 3, which HeaderMouseHandler sets before showing
		// the header popup; the column must be 3 or more.
		AdapterInformationDialog dlg =
			new AdapterInformationDialog(MainFrame.instance(), HBAConstants
			.getString("Adapter_Port_Information"), true, m_Host,
									 (Adapter) m_AdapterList
									 .elementAt(iSelectedColumn - 3));

		// Set the Location relative to this frame
		dlg.setLocationRelativeTo(this);
		repaint();

		/**
		 * Display the Dialog
		 */
		dlg.setVisible(true);


	}

	/**
	 * Show the information dialog for the selected device.
	 */
	private void deviceInfoPressed() {
		// Shows a modal information dialog for selectedDevice, which the right click that opened
		// the popup set through updateDeviceSelection.
		DeviceInformationDialog dlg = new DeviceInformationDialog(
				MainFrame.instance(), HBAConstants
				.getString("Device_Information"), true,
				selectedDevice);

		// Set the Location relative to this frame
		dlg.setLocationRelativeTo(this);
		repaint();

		/**
		 * Display the Dialog
		 */
		dlg.setVisible(true);

	}

	/**
	 * Visible button pressed
	 */
	private void visiblePressed() {

		// Makes selectedDevice the visible path. A device without a bus (-1) is first placed on a
		// free bus and target of selectedAdapter; with failover on and enabled for the device,
		// every other visible path to it is masked. On Windows it then takes the lowest free
		// target id of its adapter, and bind ids are revalidated before the table and Apply state
		// refresh.
		char nonVisibleMask = '@';
		if (m_HA) {
			nonVisibleMask = '\u0080';
		}
		if (selectedDevice.getBus() == -1) {
			// We need to set the devices bus and target to the next path!
			if (!getNextPathTarget(selectedAdapter, selectedDevice)) {
				// unable to determine the Path and to
				// where to place this device!
				Trace.warn("Unable to find the next Target Path.");
			}
		}

		// The loop also reaches selectedDevice when it is already visible and masks it; the '\0'
		// written right after restores it, so these two steps must stay in this order.
		if (m_bFailoverConfigEnabled == true && selectedDevice.isEnableFailoverConfig() == true) {
                // Mark all other visible paths to this device as non-visible
                Adapter tempAdapter = null;
                for (int l = 0; l < m_AdapterList.size(); l++) {
                    tempAdapter = (Adapter) m_AdapterList.elementAt(l);
                    Device[] deviceList = tempAdapter.getDeviceList();
                    Device tempDevice = null;
                    for (int i = 0; i < deviceList.length; i++) {
                        tempDevice = deviceList[i];
                        if (tempDevice != null &&
                            tempDevice.isVisible() == true &&
                            isSameDevice(selectedDevice, tempDevice) == true) {
                            tempDevice.setNewMultiPathControl(nonVisibleMask);
                        }
                    }
                }
            }
		
		Adapter adapter = selectedDevice.getAdapter();
		selectedDevice.setNewMultiPathControl('\0');

		if (m_Host.isWindowsHost()) {
			// We have windows host need to choose the next available target id.
			Adapter tempAdapter = selectedDevice.getAdapter();

			Device[] deviceList = tempAdapter.getDeviceList();
			// Passing false would keep a Linux unsupported product's own id; on this Windows
			// branch that test never applies, so the result is the lowest id not held by a visible
			// bound device of the adapter.
			int iAvailID = getNextAvailID(deviceList,
					selectedDevice, false);

			Trace.warn("Visible:  Using avail target id:  "
					+ iAvailID + ".");
			selectedDevice.setTargetID(iAvailID);
			Trace.warn("Visible:  Setting the selected device target ID " +
					"to (set visible):  " + iAvailID +
					".");

		}

		validateAdapterBindConfiguration(adapter);

		((FibreConfigurationTableModel) jTable1.getModel())
				.fireTableDataChanged();
		checkApplyMessage();
	}

	/**
	 * The Hidden Button was Pressed!
	 * Hides the selected device and makes another configured path to the
	 * same device visible.
	 */
	private void hiddenPressed() {
		char nonVisibleMask = '@';
		if (m_HA) {
			nonVisibleMask = '\u0080';
		}

		if (selectedDevice.getBus() == -1) {
			// We need to set the devices bus and target
			// to the next path!
			if (!this.getNextPathTarget(selectedAdapter,
										selectedDevice)) {
				// unable to determine the Path and to
				// where to place this device!
				Trace.warn("Unable to find the next Target Path.");
			}
		}
		selectedDevice.setNewMultiPathControl('\u0080');

		Device visibleDevice = null;
		Adapter adapter = null;

		for (int l = 0; l < m_AdapterList.size(); l++) {
			adapter = (Adapter) m_AdapterList.elementAt(l);
			Device[] deviceList = adapter.getDeviceList();
			Device tempDevice = null;
			for (int i = 0; i < deviceList.length; i++) {
				tempDevice = deviceList[i];
				if (tempDevice != null &&
						!tempDevice.isUnconfigured() &&
						//	Do not hide device to be hidden
						tempDevice != selectedDevice &&
						isSameDevice(selectedDevice, tempDevice)) {
					if (visibleDevice == null) {
						visibleDevice = tempDevice;
					} else {
						// keep a single visible path, hide any further visible ones
						if (tempDevice.isVisible()) {
							// A visible path replaces a non-visible first choice; once a visible
							// path is chosen, any further visible path is masked.
							if (!visibleDevice.isVisible()) {
								visibleDevice = tempDevice;
							} else {
								tempDevice.setNewMultiPathControl(nonVisibleMask);
							}
						}
					}
				}
			}
		}

		int iAvailID = 0;

		adapter = visibleDevice.getAdapter();
		Device[] deviceList = adapter.getDeviceList();
		// The target id is looked up before the visibility test but used only when the chosen path
		// is made visible on a Windows host.
		iAvailID = getNextAvailID(deviceList,
				visibleDevice, false);
		if (!visibleDevice.isVisible()) {
			// No other path is visible yet, make the chosen one visible
			visibleDevice.setNewMultiPathControl('\0');
			if (m_Host.isWindowsHost()) {
				Trace.warn("Hidden:  Using avail target id:  " +
						iAvailID + ".");

				visibleDevice.setTargetID(iAvailID);
				Trace.warn("Hidden:  Setting the selected device target ID to (set visible):  " +
						iAvailID +
						".");

			}

			validateAdapterBindConfiguration(adapter);
		}

		// Update the list now.
		((FibreConfigurationTableModel) jTable1.getModel())
				.fireTableDataChanged();
		validate();
		checkApplyMessage();
	}

	/**
	 * findFOFirstPath
	 * Find the device with the lowest HBA number.
	 * @param searchDevice
	 * @return Device - null if all devices are unconfigured
	 */
	Device findFOFirstPath(Device searchDevice) {
		// Strict less-than keeps the first path found among equal adapter numbers, and the start
		// value 9999 means an adapter numbered 9999 or more is never chosen. Unconfigured paths
		// are skipped.
		Adapter adapter = null;
		Device visibleDevice = null;
		int iLowestHBA = 9999;

		for (int l = 0; l < m_AdapterList.size(); l++) {
			adapter = (Adapter) m_AdapterList.elementAt(l);
			Device[] deviceList = adapter.getDeviceList();
			Device tempDevice = null;
			for (int i = 0; i < deviceList.length; i++) {
				tempDevice = deviceList[i];
				if (tempDevice != null && !tempDevice.isUnconfigured() &&
						isSameDevice(searchDevice, tempDevice)) {
					if (tempDevice.getAdapter().getAdapterNumber() <
							iLowestHBA) {
						iLowestHBA = tempDevice.getAdapter().getAdapterNumber();
						visibleDevice = tempDevice;
					}
				}
			}
		}
		return visibleDevice;
	}

	/**
	 * Places selectedDevice on the first bus and target of selectedAdapter that no device of that
	 * adapter uses, scanning bus by bus, target by target. Example: with the limits for the 50
	 * resource, 2 buses and 128 targets, if bus 0 targets 0 to 3 are used the device gets bus 0,
	 * target 4. Returns false for a null argument or when every pair is taken; every list entry
	 * must be non-null.
	 */
	private boolean getNextPathTarget(Adapter selectedAdapter,
									  Device selectedDevice) {
		int iMaxPath = 0;
		int iMaxTarget = 0;
		Device device = null;
		boolean bFound = false;
		if (selectedAdapter == null || selectedDevice == null) {
			return false;
		}
		Device[] deviceList = selectedAdapter.getDeviceList();
		// The limits depend on whether the host's OS version string matches the 40 or the 50
		// resource; any other version allows one bus with 256 targets.
		if (m_Host.getOSVersion().equalsIgnoreCase(HBAConstants.getString("40"))) {
			iMaxPath = 8;
			iMaxTarget = 32;
		} else if (m_Host.getOSVersion().equalsIgnoreCase(HBAConstants.getString("50"))) {
			iMaxPath = 2;
			iMaxTarget = 128;
		} else {
			iMaxPath = 1;
			iMaxTarget = 256;
		}

		// The search order is bus first, then target, so a free low target on bus 0 always wins
		// over a lower bus 1 slot.
		for (int i = 0; i < iMaxPath; i++) {
			for (int j = 0; j < iMaxTarget; j++) {
				for (int k = 0; k < deviceList.length; k++) {
					device = deviceList[k];
					if (device.getBus() == i && device.getTarget() == j) {
						bFound = true;
						break;
					}
				}

				if (!bFound) {
					// This bus/target pair is free, place the device there.
					selectedDevice.setBus(i);
					selectedDevice.setTarget(j);
					selectedDevice.setProductId("");
					selectedDevice.setVendorId("");
					selectedDevice.setProductRevision("");
					return true;
				} else {
					bFound = false;
				}
			}
		}

		return false;
	}

	/**
	 * Unconfigure the selected device.
	 * If the selected device is visible, one hidden path to the same device
	 * is made visible.
	 */
	private void unconfigurePressed() {
		// Unconfigures selectedDevice. If it is visible, the first hidden path to the same device,
		// in adapter then device order, becomes visible with a Windows target id and revalidated
		// bind ids on its adapter. The device is then unbound, Windows ids on its adapter are
		// renumbered, and it is marked '@', the value checkApplyMessage looks for.
		if (selectedDevice.getBus() == -1) {
			// We need to set the devices bus and target
			// to the next path!
			if (!this.getNextPathTarget(selectedAdapter,
										selectedDevice)) {
				// unable to determine the Path and to
				// where to place this device!
				Trace.warn("Unable to find the next Target Path.");
			}
		}

		boolean bFoundVisible = false;
		int iAvailID = 0;
		// Find the first hidden path to the same device.

		for (int i = 0; i < m_AdapterList.size(); i++) {
			Device[] deviceList = ((Adapter) m_AdapterList
								   .elementAt(i)).getDeviceList();
			Device device = null;
			for (int j = 0; j < deviceList.length; j++) {
				device = deviceList[j];
				if (device != null) {
					// bFoundVisible limits the promotion to one hidden path even when several
					// adapters hold hidden paths to this device.
					if (selectedDevice.isVisible() &&
							device.isHidden() &&
							!bFoundVisible) {
						// Need to make a change!
						if (isSameDevice(selectedDevice, device)) {
							Adapter adapter = device.getAdapter();
							device.setNewMultiPathControl('\0');
							bFoundVisible = true;

							if (m_Host.isWindowsHost()) {
								Device[] devList = adapter.
												   getDeviceList();
								iAvailID =
										getNextAvailID(devList,
												device, false);

								device.setTargetID(iAvailID);
								Trace.warn(
										"Unconfigured:  Setting the selected device target ID to (set visible):  " +
										iAvailID + ".");

							}
							validateAdapterBindConfiguration(adapter);
						}

					}
				}
			}
		}
		// The device is unbound before setDefaultUnBindID so it is no longer counted as bound when
		// the ids are renumbered.
		selectedDevice.setBound(false);
		setDefaultUnBindID(selectedDevice.getAdapter(), selectedDevice);
		selectedDevice.setNewMultiPathControl('@');

		((FibreConfigurationTableModel) jTable1.getModel())
				.fireTableDataChanged();
		validate();
		checkApplyMessage();

	}

	/**
	 * Method findDeviceWithLuns
	 * checks for a device with luns on it; if this device has none but is an
	 * alternate path to a device that has luns, then find that device and
	 * return it in order to mask the luns on all paths to the device
	 *
	 * @param currentDevice Device
	 * @return Device
	 */
	private Device findDeviceWithLuns(Device currentDevice) {
		// Returns a path to the same target that has LUNs: the argument itself when it has any,
		// otherwise the first device with the same node name and LUNs that either has another port
		// name and is not separated, or has the same port name. With none found the LUN-less
		// argument comes back and the caller reports that no LUNs exist. Every list entry must be
		// non-null.
		Device deviceWithLuns = currentDevice;

		if (deviceWithLuns.getNumberLUN() > 0) {
			return deviceWithLuns; // This device has luns on it
		} else {
			// this device does not have any luns on it. Does it form a
			// multiPath with another device? If it does try to find that other
			// device (and check that it has luns on it).
			Object[] adapters = this.m_AdapterList.toArray();
			for (int i = 0; i < adapters.length; i++) {
				Adapter tempAdapter = (Adapter) adapters[i];
				Device[] devices = tempAdapter.getDeviceList();
				for (int j = 0; j < devices.length; j++) {
					Device tempDevice = devices[j];
					// && binds tighter than ||, so the test is two alternatives: a non-separated
					// path with another port name, or a path with the same port name.
					if (tempDevice.getNodeName().equalsIgnoreCase(
							deviceWithLuns.getNodeName())
								&& !tempDevice.getPortName().equalsIgnoreCase(
								deviceWithLuns.getPortName())
								&& tempDevice.getNumberLUN() > 0
								&& !tempDevice.isSeparated()
							|| (tempDevice.getNodeName().equalsIgnoreCase(
							deviceWithLuns.getNodeName())
							&&	tempDevice.getPortName().equalsIgnoreCase(
							deviceWithLuns.getPortName())
								&& tempDevice.getNumberLUN() > 0)) {
						// then we have found another path which has luns on it
						deviceWithLuns = tempDevice;
						return deviceWithLuns;
					}

				}
			}
		}
		return deviceWithLuns;
	}

	/**
	 * Configure the LUN Masking Information.
	 */
	void configureMaskPressed() {
		// Opens LUN masking for the selected target. It needs a bound or failover path to that
		// target, replaces selectedDevice with a path that has LUNs, and with the unsupported-LUN
		// property true refuses unsupported products. The dialog is modal unless the
		// multiple-LUN-dialogs property is true.
		boolean bModal = true;
		boolean bBound = false;
		if (Utilities.getProperty(HBAConstants.getString("node_config_allow_multiple_lun_dialogs")).equalsIgnoreCase("true")) {
			bModal = false;
		}

		bBound = hasBoundDevice(true);
		if (bBound) {
			// selectedDevice is replaced here, so later actions work on the LUN-bearing path
			// rather than the clicked one.
			selectedDevice = findDeviceWithLuns(selectedDevice);
			if (selectedDevice.getNumberLUN() > 0) {
				boolean bShowLunDialog = false;
				if (Utilities.getProperty(HBAConstants.getString("node_config_unsupported_lun_config")).equalsIgnoreCase(HBAConstants.getString("true"))) {
					if (SupportedPlatforms.checkUnsupportedProduct(selectedDevice.getProductId())) {

						JOptionPane.showMessageDialog(this, QConstants
													  .getVendorString("world.app.name")
													  +
													  HBAConstants.
													  getString(
								"LUN_Configuration_Unsupported_Target")
													  , HBAConstants.
													  getString("config_lun_mask"),
													  JOptionPane.ERROR_MESSAGE);
					} else {
						bShowLunDialog = true;
					}
				}
				else
				{
					bShowLunDialog = true;
				}
				if (bShowLunDialog)
				{
					FibreLUNConfigurationDialog dlg =
						new FibreLUNConfigurationDialog(m_Frame,
								bModal, m_Host, m_AdapterList, selectedDevice,
								appProperties, m_HostIsLive, m_bFailoverConfigEnabled);
						dlg.setLocationRelativeTo(this);
						(dlg).show();
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame
					.instance(), HBAConstants
					.getString("Cannot_find_any_luns_mask"),
											  this.getTitle(),
											  JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this, HBAConstants.
										  getString("action_must_bind"),
										  HBAConstants.getString("config_lun_mask"),
										  JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Does this Adapter have any devices that are bound, or are multipathed and
	 * failover.
	 *
	 * @param bSelected if true then the node names and port names must be the
	 * same as the selected device
	 * @return boolean
	 */
	private boolean hasBoundDevice(boolean bSelected) {
		// Looks through the host's real adapter list, not m_AdapterList. A device qualifies when
		// it is visible and bound, or isFailOver(); with bSelected it must also match
		// selectedDevice by node, port name and port ID, or by node name with both port name and
		// port ID different. Returns at the first qualifying device. Example: only an unbound
		// visible path gives false, and the LUN actions show the must-bind error.
		Vector adapterVector = this.m_Host.getRealAdapterList();
		Adapter adapter = null;
		Device device = null;
		boolean bBound = false;
		for (int i = 0; i < adapterVector.size(); i++) {
			adapter = (Adapter) adapterVector.elementAt(i);
			for (int k = 0; k <
				 adapter.getRealDeviceList().size(); k++) {
				device =
						(Device) adapter.getRealDeviceList().
						elementAt(k);
				if (device != null) {
					if (bSelected) {
						if ((device.getNodeName().equalsIgnoreCase(
								selectedDevice.getNodeName()) &&
								device.getPortName().equalsIgnoreCase(
								selectedDevice.getPortName()) &&
								device.getPortID().equalsIgnoreCase(
								selectedDevice.getPortID()))
								||
								(device.getNodeName()
								.equalsIgnoreCase(selectedDevice.getNodeName())
								&& !device.getPortName()
								.equalsIgnoreCase(selectedDevice.getPortName()) &&
								!device.getPortID()
								.equalsIgnoreCase(selectedDevice.getPortID()))) {
							if ((device.isVisible() && device.isBound()) ||
								(device.isFailOver())) {
								bBound = true;
								break;
							}
						}
					} else {
						if ((device.isVisible() && device.isBound()) ||
							(device.isFailOver())) {
							bBound = true;
							break;
						}
					}
				}
			}
			if (bBound) // exit out of the adapter loop if true
			{
				return bBound;
			}
		}
		return bBound;
	}

	/**
	 * Checks the connected hosts for devices or luns that will be
	 * shared after the selected changes are applied.
	 * @param shouldSave boolean
	 * @return boolean - if true, will continue configuring host
	 */
	private boolean shouldConfigure(boolean shouldSave) {
		// Applies the shared device policy and then the shared LUN policy and returns whether the
		// configuration may be sent. Three share maps are built with the flag pairs (true,true),
		// (true,false) and (false,true); shared items come from totalMap or liveMap and stale
		// items from loadedMap. If the user agrees to disable shared items,
		// disableSharedConfigurations changes the other hosts before this host's request is
		// posted; otherwise the table is only repainted.
		boolean config = true;
		boolean disableSharedLuns = false;
		boolean disableSharedDevices = false;

		// create shares maps for our connected hosts
		ShareMap totalMap = ConnectionManager.instance().
							createConnectedShareMap(m_Host, true, true);
		ShareMap liveMap = ConnectionManager.instance().
						   createConnectedShareMap(m_Host, true, false);
		ShareMap loadedMap = ConnectionManager.instance().
							 createConnectedShareMap(m_Host, false, true);

		Device[] sharedDevices = null;
		LUN[] sharedLuns = null;

		// see if we should check for shared devices
		if (ConfigPolicy.instance().isCheckingSharedDevices() && config) {
			// Case 1 refuses outright when loadedMap yields stale devices, before asking about
			// live shared ones; cases 0 and 2 look at totalMap, while 1 and the default split live
			// and stale.
			switch (ConfigPolicy.instance().getDeviceCheckType()) {
			// 0 = Don't configure
			// 1 = Unconfigure set as shared
			// 2 = Warn and allow configure
			// otherwise = Ask every time
			case 0: // Don't configure
				sharedDevices = getSharedDevices(totalMap);
				if (sharedDevices.length > 0) {
					config = false;
					JButton button = createDeviceInfoButton(sharedDevices,
							totalMap);
					Object[] options = {HBAConstants.getString("OK"),
									   button};
					// Case 0 shows the dialog only to inform; its result is not read because
					// config is already false.
					JOptionPane.showOptionDialog(this,
							HBAConstants.getString("shared_device_no_config_msg"),
												 HBAConstants.getString("Warning"),
												 JOptionPane.YES_NO_OPTION,
												 JOptionPane.WARNING_MESSAGE, null,
												 options, options[0]);
				}
				break;
			case 1: // Unconfigure set as shared
				Device[] staleDevices = getSharedDevices(loadedMap);
				sharedDevices = getSharedDevices(liveMap);
				if (staleDevices.length > 0) {
					JOptionPane.showMessageDialog(this,
												  HBAConstants.
												  getString("stale_device_msg"),
												  HBAConstants.getString("Error"),
												  JOptionPane.ERROR_MESSAGE);
					config = false;
				} else if (sharedDevices.length > 0) {
					JButton button = createDeviceInfoButton(sharedDevices,
							liveMap);
					Object[] options = {
									   HBAConstants.getString("OK"),
									   HBAConstants.getString("Cancel"),
									   button};
					int result = JOptionPane.showOptionDialog(this,
							HBAConstants.
							getString("shared_device_unconfig_msg"),
							HBAConstants.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options, options[0]);
					// showOptionDialog returns the index of the chosen option, so the OK string at
					// index 0 equals OK_OPTION; Cancel or closing the dialog refuses.
					if (result == JOptionPane.OK_OPTION) {
						disableSharedDevices = true;
					} else {
						config = false;
					}
				}
				break;
			case 2: // Warn and allow configure
				sharedDevices = getSharedDevices(totalMap);
				if (sharedDevices.length > 0) {
					JButton button = createDeviceInfoButton(sharedDevices,
							totalMap);
					Object[] options = {HBAConstants.getString("OK"),
									   HBAConstants.getString("Cancel"),
									   button};
					int result = JOptionPane.showOptionDialog(this,
							HBAConstants.
							getString("shared_device_config_warn_msg"),
							HBAConstants.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null, options, options[0]);
					if (result != JOptionPane.OK_OPTION) {
						config = false;
					}
				}
				break;
			default: // Ask every time
				sharedDevices = getSharedDevices(liveMap);
				Device[] staleDeviceList = getSharedDevices(loadedMap);
				if (sharedDevices.length > 0 || staleDeviceList.length > 0) {
					// PolicyQuestionDialog results: 0 refuses, 1 disables the shared devices on
					// the other hosts, 10 continues unchanged, and any other result refuses.
					int result = PolicyQuestionDialog.showPolicyQuestionDialog(
							this,1,
							liveMap,sharedDevices,staleDeviceList.length > 0);
					if (result == 0) {
						config = false;
					} else if (result == 1) {
						disableSharedDevices = true;
					} else if (result != 10) {
						config = false;
					}
				}
				break;
			}
		}

		// see if we should check for shared luns
		if (ConfigPolicy.instance().isCheckingSharedLuns() && config) {
			// The LUN check only runs when the device check left config true, using the same map
			// per case as the device check.
			switch (ConfigPolicy.instance().getLunCheckType()) {
			// 0 = Don't configure
			// 1 = Disable lun configuration
			// 2 = Warn and allow configure
			// otherwise = Ask every time
			case 0: // Don't configure
				sharedLuns = getSharedLuns(totalMap);
				if (sharedLuns.length > 0) {
					config = false;
					JButton button = createLunInfoButton(sharedLuns, totalMap);
					Object[] options = {HBAConstants.getString("OK"),
									   button};
					JOptionPane.showOptionDialog(this,
							HBAConstants.getString("shared_lun_no_config_msg"),
												 HBAConstants.getString("Warning"),
												 JOptionPane.YES_NO_OPTION,
												 JOptionPane.WARNING_MESSAGE, null,
												 options, options[0]);
				}
				break;
			case 1: // Disable lun configuration
				LUN[] staleLuns = getSharedLuns(loadedMap);
				sharedLuns = getSharedLuns(liveMap);
				if (staleLuns.length > 0) {
					JOptionPane.showMessageDialog(this,
												  HBAConstants.
												  getString("stale_lun_msg"),
												  HBAConstants.getString("Error"),
												  JOptionPane.ERROR_MESSAGE);
					config = false;
				} else if (sharedLuns.length > 0) {
					JButton button = createLunInfoButton(sharedLuns, liveMap);
					Object[] options = {
									   HBAConstants.getString("OK"),
									   HBAConstants.getString("Cancel"),
									   button};
					int result = JOptionPane.showOptionDialog(this,
							HBAConstants.
							getString("shared_lun_unconfig_msg"),
							HBAConstants.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options, options[0]);
					if (result == JOptionPane.OK_OPTION) {
						disableSharedLuns = true;
					} else {
						config = false;
					}
				}
				break;
			case 2: // Warn and allow configure
				sharedLuns = getSharedLuns(totalMap);
				if (sharedLuns.length > 0) {
					JButton button = createLunInfoButton(sharedLuns, totalMap);
					Object[] options = {HBAConstants.getString("OK"),
									   HBAConstants.getString("Cancel"),
									   button};
					int result = JOptionPane.showOptionDialog(this,
							HBAConstants.
							getString("shared_lun_config_warn_msg"),
							HBAConstants.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null, options, options[0]);
					if (result != JOptionPane.OK_OPTION) {
						config = false;
					}
				}
				break;
			default: // Ask every time
				sharedLuns = getSharedLuns(liveMap);
				LUN[] staleLunList = getSharedLuns(loadedMap);
				if (sharedLuns.length > 0 || staleLunList.length > 0) {
					int result = PolicyQuestionDialog.showPolicyQuestionDialog(
							this,0,
							liveMap,sharedLuns,staleLunList.length > 0);
					// Refusing here also cancels the pending configuration of each shared LUN.
					if (result == 0) {
						for (int i=0; i<sharedLuns.length; i++) {
							sharedLuns[i].cancelLunConfiguration();
						}
						config = false;
					} else if (result == 1) {
						disableSharedLuns = true;
					} else if (result != 10) {
						config = false;
					}
				}
				break;
			}
		}

		// apply flags to appropriate devices and recreate maps
		if (config && (disableSharedDevices || disableSharedLuns)) {
			// sharedDevices is null only when the device check did not run, and then
			// disableSharedDevices is false, so the null array is never read.
			disableSharedConfigurations(sharedDevices, sharedLuns,
					disableSharedDevices, disableSharedLuns,
					liveMap, shouldSave);
		}else{
		  jTable1.repaint();
		}
		return config;
	}

	/**
	 * Share type codes handed to MoreInfoListener and SharedObjectsDialog; MoreInfoListener tests
	 * for the device code 1 directly.
	 */
	final static int lunShareType = 0;
	final static int deviceShareType = 1;
	/**
	 * Listener of a More button that shows which hosts share the given objects; the array is cast
	 * to Device[] for the device type and to LUN[] otherwise, so it must match the type.
	 */
	private class MoreInfoListener implements ActionListener
	{
		private int m_ShareType	  = 0;
		private Object[] m_SharedObjects = null;
		private ShareMap m_Map = null;

		public MoreInfoListener(final Object[] sharedObjects, final int type, final ShareMap map) {
			m_SharedObjects = sharedObjects;
			m_ShareType = type;
			m_Map = map;
		}

		public void actionPerformed(final ActionEvent e) {
			if (m_ShareType == 1) {
				displayHostsSharingDevices((Device[]) m_SharedObjects, m_Map);
			} else {
				displayHostsSharingLuns((LUN[]) m_SharedObjects, m_Map);
			}
		}}

	/**
	 * This method creates a "More" button that lists the hosts sharing
	 * the given devices when pressed.
	 * @param devices The array of shared devices that we want this button to list all sharing hosts for.
	 * @param map Map of which host has which device.
	 * @return JButton The properly configured JButton.
	 */
	private JButton createDeviceInfoButton(Device[] devices, ShareMap map)
	{
		JButton button = new JButton(HBAConstants.getString("More_"));

		// The listener keeps the shared devices together with the map that found them, so the list
		// matches the question being asked.
		MoreInfoListener listener = new MoreInfoListener(devices, deviceShareType, map);
		button.addActionListener(listener);
		return button;
	}

	private JButton createLunInfoButton(LUN[] luns, ShareMap map)
	{
		JButton button = new JButton(HBAConstants.getString("More_"));
		MoreInfoListener listener = new MoreInfoListener(luns, lunShareType, map);
		button.addActionListener(listener);

		return button;
	}
	/**
	 * This method creates an array of the configured devices of this host
	 * that are shared with other hosts.
	 * @return Device[] An array of shared devices.
	 */
	private Device[] getSharedDevices(ShareMap map)
	{
		// Collects configured devices of m_AdapterList that the map reports as shared; returns an
		// empty array, not null, when there are none.
		Adapter adapter = null;
		Device[] devices = null;
		Device device = null;
		Vector shared = new Vector();

		// Loop through local host list
		for(int i=0; i<m_AdapterList.size(); i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);
			devices = adapter.getDeviceList();
			for(int j=0; j<devices.length; j++)
			{
				device = devices[j];
				if(!device.isUnconfigured() && map.isDeviceShared(device))
				{
					shared.addElement(device);	
				}
			}
		}

		Device[] sharedDevices = new Device[shared.size()];	   
		shared.copyInto(sharedDevices);

		return sharedDevices;
	}
	/**
	 * This method creates an array of the enabled LUNs of this host that are
	 * shared with other hosts.
	 * @return LUN[] An array of shared LUNs.
	 */
	private LUN[] getSharedLuns(ShareMap map)
	{
		// Collects enabled LUNs of every device of m_AdapterList that the map reports as shared;
		// an empty array means none.
		Vector vecSharedLuns = new Vector();
		Adapter adapter = null;
		Device[] devices = null;
		Object[] luns = null;

		// Loop through local host list
		for(int i=0; i<m_AdapterList.size(); i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);
			devices = adapter.getDeviceList();
			for(int j=0; j<devices.length; j++)
			{
				luns = devices[j].getLUNList();
				for(int k=0; k<luns.length; k++)
				{
					LUN lun = (LUN)luns[k];
					if(lun.isEnabled() && map.isLunShared(lun))
						vecSharedLuns.addElement(lun);	
				}
			}
		}

		LUN[] sharedLuns = new LUN[vecSharedLuns.size()];	   
		vecSharedLuns.copyInto(sharedLuns);

		return sharedLuns;
	}

	/**
	 * This method disables the given shared devices and/or LUNs on the other
	 * hosts involved in the share, then sends their configuration to them.
	 * @param devices The shared devices, may be zero in length.
	 * @param luns The shared LUNs, may be zero in length.
	 * @param disableDevices Disable the shared devices
	 * @param disableLuns Disable the shared LUNS
	 * @param map Map of which host has which device or lun.
	 * @param shouldSave Save the configuration instead of only applying it.
	 */
	private void disableSharedConfigurations(Device[] devices, LUN[] luns, boolean disableDevices, boolean disableLuns, ShareMap map, boolean shouldSave)
	{
		// Changes the other hosts of a share, then posts a request to each. For shared devices,
		// every device on those hosts with a matching node name is unconfigured, on every adapter.
		// For shared LUNs, on each remote device whose node and port name match the device of a
		// shared LUN, LUNs with a number equal to any shared LUN's number are disabled. Each host
		// then gets save (9) or apply (10) with credentials asked when missing.
		Vector otherHosts = new Vector();
		Host[] hosts = null;
		Device device = null;

		//
		// Disable Devices & Lun
		//
		if(disableDevices)
		{
			//
			// Add the hosts that are part of this share to the array to disable
			//
			for(int i=0; i<devices.length; i++)
			{
				device = devices[i];
				hosts = map.getHostsForDevice(device);
				for(int j=0; j<hosts.length; j++)
				{
					// contains keeps each host once even when it shares several items.
					if(!otherHosts.contains(hosts[j]))
						otherHosts.addElement(hosts[j]);
				}
			}

			//
			// Disable the shared devices
			//
			for(int j=0; j<otherHosts.size(); j++)
			{
				Host host = (Host)otherHosts.elementAt(j);
				Vector adaptersVector = host.getRealAdapterList();
				for(int k=0; k<adaptersVector.size(); k++)
				{
					Adapter adapter = (Adapter)adaptersVector.elementAt(k);
					Device deviceList[] = adapter.getDeviceList();
					for(int i=0; i<deviceList.length; i++)
					{
						device = deviceList[i];
						for(int l=0; l<devices.length; l++)
						{
							Device deviceDisable = devices[l];
							if(deviceDisable.getNodeName().equalsIgnoreCase(device.getNodeName())){
								device.setUnconfigured();
							}
						}
					}
				}
			}
		}

		if(disableLuns)
		{
			//
			// Add the hosts that are part of this share to the array to disable
			//
			for(int i=0; i<luns.length; i++)
			{
				hosts = map.getHostsForLun(luns[i]);
				for(int j=0; j<hosts.length; j++)
				{
					if(!otherHosts.contains(hosts[j]))
						otherHosts.addElement(hosts[j]);
				}
			}

			//
			// Disable the shared LUNs
			//
			for(int j=0; j<otherHosts.size(); j++)
			{
				Host host = (Host)otherHosts.elementAt(j);
				Vector adaptersVector = host.getRealAdapterList();
				for(int k=0; k<adaptersVector.size(); k++)
				{
					Adapter adapter = (Adapter)adaptersVector.elementAt(k);
					Device deviceList[] = adapter.getDeviceList();
					for(int i=0; i<deviceList.length; i++)
					{
						boolean bFoundDevice = false;
						device = deviceList[i];
						Device checkDevice = null;
						// A LUN is changed only under a remote device whose node name and port
						// name both match the device of one of the shared LUNs.
						for(int f=0; f<luns.length; f++)
						{
							Device compareDevice = luns[f].getDevice();
							if(compareDevice.getNodeName().equalsIgnoreCase(device.getNodeName())
								&& compareDevice.getPortName().equalsIgnoreCase(device.getPortName()))
								{
								bFoundDevice = true;
								break;
								}
						}
						if(bFoundDevice){
							Object[] LunList = device.getLUNList();
							for(int l=0; l<LunList.length; l++)
							{
								// LUN numbers are compared against every shared LUN, not only
								// those of the matched device. Example: shared LUN 3 on device A
								// and LUN 5 on device B disable both 3 and 5 on a remote path
								// matching A.
								LUN lun = (LUN)LunList[l];			
								for(int m=0; m<luns.length;m++)
								if(lun.getLun() == luns[m].getLun())
									lun.setEnabled(false);
							}
						}
					}
				}
			}
		}
		Host host = null;
		Vector tempVec = null;
		Adapter[] adapters = null;
		for(int i=0; i<otherHosts.size(); i++)
		{
			host = (Host)otherHosts.elementAt(i);
			adapters = host.getAdapterList();
			tempVec = new Vector();
			for(int j=0; j<adapters.length; j++)
				tempVec.addElement(adapters[j]);
			AdapterList remoteAdapters = Adapter.convertAdapterList(tempVec);
			// The callback given to each Com here is a ComTracker for the remote host, not this
			// dialog.
			Com com =	null;
			// We'll have to config the remote ones...
			if(shouldSave)
				com = new Com(new ComTracker(host), 9, 1, remoteAdapters);
			else
				com = new Com(new ComTracker(host), 10, 1, remoteAdapters);

			//Now we need to do something different here.  We must check to see if the
			//remote host has a null security context.  If so, we must prompt
			//the user for the credentials.

			if (host.getSecurityContext() == null)
			{
				// Without a stored security context PasswordDialog is shown with the request's
				// security field; with one, the host's context is copied into the request.
				PasswordDialog dlg = new PasswordDialog(host, this,
														(new StringBuffer().append(HBAConstants.getString("secure_check_title_"))).append(host.getHostName()).toString(),
														true, remoteAdapters.value.security);
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
			}
			else
				remoteAdapters.value.security = host.getSecurityContext();


			// Check if qldirect tunnel in host
			if(!host.isQLDirectPresent())
			{
				// The tunnel and version checks only warn; the request is posted for the host in
				// every case.
				if(Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") &&
					dellShouldDisplayQLdirectWarning())
				{
					JOptionPane.showMessageDialog(this,
												  new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1")).append(host.getHostName()).append(HBAConstants.getString("qldirect_not_run_part2")).toString(),
												  HBAConstants.getString("Apply_Changes"),
												  JOptionPane.WARNING_MESSAGE);
				}
			}
			else
			if(!SupportedVersions.checkQLdirectVersion(host))
			{
				JOptionPane.showMessageDialog(this,
											  new StringBuffer().append(HBAConstants.getString("qldirect_not_supported_part1")).append(host.getHostName())
											  .append(HBAConstants.getString("qldirect_not_supported_part2"))
											  .toString(),
											  HBAConstants.getString("Apply_Changes"),
											  JOptionPane.WARNING_MESSAGE);
			}
			else if(SupportedVersions.isMixedMiniportQlDirectVersions(host))
			{
				JOptionPane.showMessageDialog(this,
											  new StringBuffer().append(HBAConstants.getString("qldirect_mixed_part1")).append(host.getHostName())
											  .append(HBAConstants.getString("qldirect_mixed_part2"))
											  .toString(),
											  HBAConstants.getString("Apply_Changes"),
											  JOptionPane.WARNING_MESSAGE);
			}


			host.getCOM().postRequest(com);
		}
	}

	/**
	 * This method will display a dialog listing the names of the
	 * hosts that share each of the given devices.
	 * @param sharedDevices The devices that are shared.
	 * @param map Map of which host has which device.
	 */
	private void displayHostsSharingDevices(Device[] sharedDevices, ShareMap map)
	{
		Host[] hosts = null;
		String[] hostNames = null;

		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(deviceShareType);

		String separator = HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");
		for(int i=0; i<sharedDevices.length; i++)
		{
			// Collect the names of the hosts sharing this device
			hosts = map.getHostsForDevice(sharedDevices[i]);
			hostNames = new String[hosts.length];
			for(int j=0; j<hosts.length; j++)
				hostNames[j] = hosts[j].getHostName();

			Device device = sharedDevices[i];
			StringBuffer buff = new StringBuffer(HBAConstants.getString("device_"));
			buff.append(device.getNodeName());
			buff.append(separator);
			buff.append(device.getBus());
			buff.append(slash);
			buff.append(device.getTarget());
			buff.append(slash);
			buff.append(device.getLoopId());
			m_SharesDialog.addShare(buff.toString(), hostNames);
		}

		// Display the dialog
		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}
	/**
	 * This method will display a dialog listing the names of the
	 * hosts that share each of the given LUNs.
	 * @param sharedLuns The LUNs that are shared.
	 * @param map Map of which host has which lun.
	 */
	private void displayHostsSharingLuns(LUN[] sharedLuns, ShareMap map)
	{
		Host[] hosts = null;
		String[] hostNames = null;
		LUN lun = null;

		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(lunShareType);

		String separator = HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");
		for(int i=0; i<sharedLuns.length; i++)
		{
			// Collect the names of the hosts sharing this LUN
			lun = sharedLuns[i];
			hosts = map.getHostsForLun(lun);
			hostNames = new String[hosts.length];
			for(int j=0; j<hosts.length; j++)
				hostNames[j] = hosts[j].getHostName();

			StringBuffer buff = new StringBuffer(HBAConstants.getString("lun_"));
			buff.append(lun.getLun());
			buff.append(HBAConstants.getString("_device"));
			buff.append(lun.getDevice().getNodeName());
			buff.append(separator);
			buff.append(lun.getDevice().getBus());
			buff.append(slash);
			buff.append(lun.getDevice().getTarget());
			buff.append(slash);
			buff.append(lun.getDevice().getLoopId());
			m_SharesDialog.addShare(buff.toString(), hostNames);
		}

		// Display the dialog
		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}

	//
	// UI METHODS
	//

	/**
	 * This method is called to check internal state of the configuration.
	 *
	 * @return boolean false if the user declined to fix an invalid configuration, true otherwise.
	 */
	private boolean isConfigValid()
	{
		if (devIsInvalid)
		{
			// Fix here
			this.fixInvalidConfig(this.jTable1, this.m_bFailoverConfigEnabled);
			((FibreConfigurationTableModel)this.jTable1.getModel()).fireTableDataChanged();
			this.validate();
		}
		if(this.lunConfigInvalid()==true)
		{
			int result = JOptionPane.showConfirmDialog(this, HBAConstants.getString("invalid_config_auto_fix") , HBAConstants.getString("invalid_config_auto_fix_title") + m_Host.getHostName(), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
			if (result == JOptionPane.NO_OPTION)
				return false;
			m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
			m_LoadBalancedListAll.defaultInvalids(m_NoQLDirect,m_bFailoverConfigEnabled);
			if(this.m_Host.isBindByPortIDInHost())
				m_LoadBalancedListAll.enableAllLuns();
			tableModel.fireTableDataChanged();
			this.validate();
			JOptionPane.showMessageDialog(this,HBAConstants.getString("invalid_config_to_default") , HBAConstants.getString("invalid_config_title") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
		}
		return true;
	}
	/**
	 * This method is called to check if the data changed in the
	 * table and must be sent to the server.
	 */
	private boolean hasChanged()
	{
		Adapter adapter = null;
		Vector deviceList = null;
		Device device = null;
		boolean hasChanged = false;

		for(int i=0; i<m_AdapterList.size() && !hasChanged; i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);
			deviceList = adapter.getRealDeviceList();
			for(int j=0; j<deviceList.size() && !hasChanged; j++)
			{
				device = (Device)deviceList.elementAt(j);
				if(device.isLUNMaskChanged())
					hasChanged = true;
				if(device.isMultiPathChanged())
					hasChanged = true;
				if(device.isTargetIDChanged())
					hasChanged = true;
			}
		}

		return hasChanged;
	}

	/**
	 * This method iterates through adapter and device config tree to see
	 * if there is a visible or hidden device that is not bound.
	 * @return boolean true if there is an unbound visible or hidden device
	 * 				   false otherwise
	 */
	private boolean isUnboundConfiguredFound()
	{
		Adapter adapter = null;
		Device[] devices = null;
		Device device = null;

		for(int i=0; i<m_AdapterList.size(); i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);

			devices = adapter.getDeviceList();
			for(int j=0; j<devices.length; j++)
			{
				device = devices[j];
				if((device.isVisible() || device.isHidden()) && !device.isBound())
					return true;
			}
		}
		return false;
	}

	/**
	 * This method is called to apply the settings to the server.
	 */
	private void applyPressed()
	{
		// Check if internal state of the config is correct.
		if(this.isConfigValid()==false)
			return;
		this.validateBindConfiguration();

		if(hasChanged())
		{
			if(this.shouldConfigure(false)==false)
				return;
			AdapterList remoteAdapterList = Adapter.convertAdapterList(m_AdapterList);
			Com com;
			com = new Com(this, 10, 1, remoteAdapterList);
			//Now we need to do something different here.  We must check to see if
			//	the remote host has a null security context.  If so, we must prompt
			//	the user for the credentials.
			if (m_Host.getSecurityContext() == null)
			{
				PasswordDialog dlg = new PasswordDialog(m_Host, this,
														(new StringBuffer().append(HBAConstants.getString("secure_check_title_"))).append(m_Host.getHostName()).toString(),
														true,
														remoteAdapterList.value.security);
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
			}
			else
				remoteAdapterList.value.security = m_Host.getSecurityContext();

			// Check if qldirect tunnel in host
			if(this.m_NoQLDirect)
			{
				if(Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") && dellShouldDisplayQLdirectWarning())
					JOptionPane.showMessageDialog(this, new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1")).append(m_Host.getHostName()).append(HBAConstants.getString("qldirect_not_run_part2")).toString(),
													  HBAConstants.getString("Apply_Changes"),
													  JOptionPane.WARNING_MESSAGE);
			}
			else
			if(!SupportedVersions.checkQLdirectVersion(m_Host))
			{
				JOptionPane.showMessageDialog(this,
											  new StringBuffer().append(HBAConstants.getString("qldirect_not_supported_part1")).append(m_Host.getHostName())
											  .append(HBAConstants.getString("qldirect_not_supported_part2"))
											  .toString(),
											  HBAConstants.getString("Apply_Changes"),
											  JOptionPane.WARNING_MESSAGE);
			}
			else if(SupportedVersions.isMixedMiniportQlDirectVersions(m_Host))
			{
				JOptionPane.showMessageDialog(this,
											  new StringBuffer().append(HBAConstants.getString("qldirect_mixed_part1")).append(m_Host.getHostName())
											  .append(HBAConstants.getString("qldirect_mixed_part2"))
											  .toString(),
											  HBAConstants.getString("Apply_Changes"),
											  JOptionPane.WARNING_MESSAGE);
			}

			m_Blocker.updateDisplay(true);
			m_Host.getCOM().postRequest(com);
		}
		else
		{
			JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Changes_Apply"), HBAConstants.getString("Apply_Changes"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * This method is called to send the settings to the server and commit them
	 * at the server level.
	 */
	void savePressed()
	{
		// Check if internal state of the config is correct.
		if(this.isConfigValid()==false)
			return;
		if(this.shouldConfigure(true)==false)
			return;
		
		// Validate bind configuration
		this.validateBindConfiguration();

		if(this.m_bFailoverConfigEnabled && m_NoQLDirect && Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") && this.dellShouldDisplayQLdirectWarning())
			JOptionPane.showMessageDialog(this, new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1")).append(m_Host.getHostName()).append(HBAConstants.getString("qldirect_not_run_part_save")).toString(), HBAConstants.getString("Save_Changes"), JOptionPane.WARNING_MESSAGE);


		// Re-number unconfigured because they are the only target ID that are
		// not pre-populated
		if (m_Host.isSolarisHost())
		{
			for ( int h=0; h<m_AdapterList.size(); h++ )
			{
				Adapter adapter = (Adapter)m_AdapterList.elementAt(h);
				Vector devices =  adapter.getRealDeviceList();

				Device device = null;
				Device availDevice = null;
				Device availTempDevice = null;
				boolean bFound = false;
				int j, k, iAvailID = 2047;
				for( int i=0; i<devices.size(); i++ )
				{
					device = (Device)devices.elementAt( i );
					if ( device.isUnconfigured() )
					{
						for ( j=0; j<2048; j++ )
						{
							bFound = false;
							for ( k=0; k<devices.size(); k++ )
							{
								availDevice = (Device)devices.elementAt( k );
								if((availDevice.isVisible() || availDevice.isUnconfigured()) &&
								   availDevice.getTargetID() == j)
								{
									bFound = true;
									Trace.warn("Visible/Unconfigured:  Found used target id:  "+j+".");
									break;
								}
							}
							if(!bFound)
							{
								iAvailID = j;
								break;
							}
						}

						Trace.warn("Unconfigured:  Using avail target id:  "+iAvailID+".");
						device.setTargetID( iAvailID );
						Trace.warn("Unconfigured:  Setting the Device target ID to (set Unconfigured):  "+iAvailID+".");
					}
				}
			}
		}

		// Then do the rest of the config...
		AdapterList remoteAdapterList = Adapter.convertAdapterList(m_AdapterList);
		Com com = new Com(this, 9, 1, remoteAdapterList);
		// Check if remote host has valid security context or not.
		if (m_Host.getSecurityContext() == null)
		{
			PasswordDialog dlg = new PasswordDialog(m_Host,
													this, (new StringBuffer().append(HBAConstants.getString("secure_check_title_")))
													.append(m_Host.getHostName()).toString(),
													true,
													remoteAdapterList.value.security);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
		}
		else
		{
			remoteAdapterList.value.security = m_Host.getSecurityContext();
		}
		m_Blocker.updateDisplay(true);
		m_Host.getCOM().postRequest(com);
	}

	/**
	 * This method should be called, when the user is finished working with
	 * the configuration to force a back out of all changes.
	 */
	public void CancelConfiguration()
	{
		for(int i=0; i<this.m_AdapterList.size(); i++)
		{
			Adapter adapter = (Adapter)m_AdapterList.elementAt(i);
			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;

			for(int j=0; j<deviceList.size(); j++)
			{
				device = (Device)deviceList.elementAt(j);
				//
				// At this point, any changes that have been made to a device,
				// we will restore the object to what it was originally.
				//
				device.cancelDeviceConfiguration();
				device.cancelBind();
				device.cancelLUNMask();
				device.setTargetID(device.getTarget());
			}
		}
	}
	
    /** Callback to return response of Commands to the Dialog after they are executed */
    public void response(Com com)
    {
    	
		m_Blocker.updateDisplay(false);
    	
        if(com.getErrorCode() != 0 || com.getOutputObject() == null)
        {
        	SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	                JOptionPane.showMessageDialog(MainFrame.instance(), 
	                    HBAConstants.getString("Configuration_Error"),
	                    HBAConstants.getString("Configure_Change"), JOptionPane.ERROR_MESSAGE);
   				}});
            if(com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if(com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned." );
            }
            return;
        }
        
        switch(com.getRequest())
        {
            case 9: // save configuration
                PStatus pSaveConfigResponse = (PStatus)com.getOutputObject();
                if(pSaveConfigResponse.value != null)
                {
                	
                    if(ComUtil.isGoodStatus(pSaveConfigResponse.value))
                    {
                    	if (m_Host.getOSType().indexOf("Linux") != -1)
                       	{
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), 
                                HBAConstants.getString("saved_config_msg_linux"),
                                HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
                           }});
                        setVisible(false);    
                        }
                        else if(m_Host.isSolarisHost() && ComUtil.isReservedGoodStatus(pSaveConfigResponse.value))
                        {
                        	SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                                        HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic"),
                                        HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
                               }});
                            setVisible(false);
                        }
                        else
                        {
                        	SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                        	    JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("saved_config_msg"),
                                    HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
                               }});
                            setVisible(false);
                        }

                        Adapter adapter = null;
                        for(int i = 0; i < m_AdapterList.size(); i++)
                        {
                        	
                        	adapter = (Adapter)m_AdapterList.elementAt(i);
                        	
                        	Vector deviceList = adapter.getRealDeviceList();
                        	Device device = null;
                        	for(int j = 0; j < deviceList.size(); j++)
                        	{
                        		device = (Device)deviceList.elementAt(j);
                                device.applyNewMultiPathControl();
                                device.applyLUNMask();
                                device.applyBind();
                                device.applyNewTargetID();
                        	}
                        }
                        // Notify listeners of the configuration change
                        if (m_FirstUpdate) {
                             m_FirstUpdate = false;
                             canceljButton.setText(HBAConstants.getString("close_text"));
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() { m_Host.fireConfigurationChange(); }});

                    }
                    else if(pSaveConfigResponse.value.iStatus ==  -3) // Security Violation
                    {
                    	m_Host.setSecurityContext(null);
                    	SwingUtilities.invokeLater(new Runnable() {
                      	public void run() {
                        	JOptionPane.showMessageDialog(MainFrame.instance(), 
                        	HBAConstants.getString("save_failed_bad_pwd"),
                        	HBAConstants.getString("save_config_cancelled"), JOptionPane.ERROR_MESSAGE);
                       }});
                       Trace.warn("Com request " + com.getRequest() + " Failed.");
       
                    }
                	else
                	{
                		// Any other bad status cancels the pending changes and closes the dialog.
                		CancelConfiguration();
        				SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("save_config_failed_msg"),
                                    HBAConstants.getString("save_config_failed_title"), JOptionPane.ERROR_MESSAGE);
                       }});
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                        cancelPressed(false);
                	}                        
                }
                else
                {
                	CancelConfiguration();
            		Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                	cancelPressed(false);
                }
                
               ((FibreConfigurationTableModel)jTable1.getModel()).fireTableDataChanged();
               validate();
                
            break;
            case 10: // apply configuration
                PStatus pApplyConfigResponse = (PStatus)com.getOutputObject();
                if(pApplyConfigResponse.value != null)
                {
                    if(ComUtil.isGoodStatus(pApplyConfigResponse.value))
                    {  
                    	
                    	Adapter adapter = null;
                        for(int i = 0; i < m_AdapterList.size(); i++)
                        {
                        	
                        	adapter = (Adapter)m_AdapterList.elementAt(i);
                        	
                        	Vector deviceList = adapter.getRealDeviceList();
                        	Device device = null;
                        	for(int j = 0; j < deviceList.size(); j++)
                        	{
                        		device = (Device)deviceList.elementAt(j);
                                device.applyNewMultiPathControl();
                                device.applyLUNMask();
                                device.applyBind();
                                device.applyNewTargetID();
                        	}
                        }
     
                    	// Notify listeners of the configuration change
                    	SwingUtilities.invokeLater(new ApplyCompleteRunnable(this, pApplyConfigResponse));
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() { m_Host.fireConfigurationChange(); }});
                    }
                    else if(pApplyConfigResponse.value.iStatus== -3) //security violation
                    {
                    	m_Host.setSecurityContext(null);
                    	CancelConfiguration();
   			        	SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								JOptionPane.showMessageDialog(MainFrame.instance(), 
								HBAConstants.getString("applied_config_failed_bad_pwd_msg"),
								HBAConstants.getString("applied_config_failed_bad_pwd_title"), JOptionPane.ERROR_MESSAGE);
						   }});
						Trace.warn("Com request " + com.getRequest() + " Failed.");
       
                    }
                    else
                    {
                    	CancelConfiguration();
   			        	SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), 
                                	HBAConstants.getString("applied_config_failed_msg"),
                                	HBAConstants.getString("applied_config_failed_title"), JOptionPane.ERROR_MESSAGE);
                            }});
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                }
                else
                {
                	CancelConfiguration();
                	Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
            
            break;
            case 25: // reboot host
                PStatus pRebootHostResponse = (PStatus)com.getOutputObject();
                if(pRebootHostResponse.value != null)
                {
                    if(ComUtil.isGoodStatus(pRebootHostResponse.value))
                    {
                        Trace.traceAt(Trace.LEVEL_COM, "Reboot Complete" );
                    }
                    else
                    {
                        SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    (HBAConstants.getString("Reboot_Failed_Message") + m_Host.getHostName()),
                                    HBAConstants.getString("Reboot_Title"), JOptionPane.ERROR_MESSAGE);
                              }});
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                        
                    }
                }
                else
                {
                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
                break;
            default:
                Trace.warn("Unhandled Com Response!");
                break;
        }
    }
    
    /**
	 * uiRequestHelp.
	 *
	 * Displays the QMSJHelp for the tree name under the node bound to this UI,
     * and the port device configuration topic
	 */ 
	protected void uiRequestHelp() {
	    QMSJHelp help = new QMSJHelp();
		boolean okToRun = help.isReady();
		if (okToRun) {

			String topic;
			if ((topic = Utilities.getProperty(HBAConstants.getString("node_config_help_port_config"))) == null) {
		        topic = HBAConstants.getString("QMSJ_HELP_PORT_DEVICE_CONFIGURATION");
			}
				
			if(!help.displayTopic(HBATreeControl.instance().getTreeName(), topic)) {
				Trace.warn("Unable to display topic:  " + topic + ".");
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Topic_Not_Displayed"), 
                					HBAConstants.getString("Online_Help_Topic"), JOptionPane.ERROR_MESSAGE);
			}
		} 
		
	}
    
    private void printMenuItemPressed()
    {
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat pf = pj.defaultPage();
        
        // Set margins
        Paper paper = new Paper();
        double margin = 16.0; // 16pt margin around areas
        paper.setImageableArea(margin,margin,paper.getWidth()-margin*2,paper.getHeight()-margin*2);
        pf.setPaper(paper);
        
        Printable printPanel = new FibreConfigurationPrintable(m_Host, m_AdapterList);
        pj.setPrintable(printPanel, pf);
        if(pj.printDialog()) 
        {
            try 
            {
                pj.print();
            } 
            catch(PrinterException ex) 
            {
                System.out.println(ex);
                JOptionPane.showMessageDialog(this, ex.toString(),
                    HBAConstants.getString("Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    
    private void saveConfigPressed()
    {
        // Check for invalid config.
        if (!isConfigValid()) {
            return;
        }

        try
        {	
        	String fileNameString = m_Host.saveToFile(true);
        	if(fileNameString != null)
        	{
	            JOptionPane.showMessageDialog( this, 
	                HBAConstants.getString("host_config_saved_file_part1") + fileNameString + HBAConstants.getString("host_config_saved_file_part2"),
	                HBAConstants.getString("host_config_saved_file_title") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
        	}
        }
        catch(Exception ex)
        {
            Trace.warn("Unable to write to file.\n");
            System.out.println(ex);
            ex.printStackTrace();
        }
    }
    
    private void combineDeviceAction(boolean bDisplay, CustomMultiSpanCellTable table)
    {
        int iDialogButton;
        String strConfirmString = HBAConstants.getString("device_combining_confirm");
        if(Options.isDisplayWarningsEnabled() || bDisplay) {
                iDialogButton = JOptionPane.showConfirmDialog(this, strConfirmString, HBAConstants.getString("device_combining_title") + m_Host.getHostName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(iDialogButton == 0)
            {
                toggleSeparateDevice(table);
            }
        }
        else {
            // Warnings are disabled, toggle without asking
            toggleSeparateDevice(table);        
        }
    }
    
    private void separateDeviceAction(boolean bDisplay, CustomMultiSpanCellTable table)
    {
        int iDialogButton;
        String strConfirmString = HBAConstants.getString("device_separation_confirm");
      
        if(Options.isDisplayWarningsEnabled() || bDisplay) {
                iDialogButton = JOptionPane.showConfirmDialog(this, strConfirmString, HBAConstants.getString("device_separation_title") + m_Host.getHostName(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(iDialogButton == 0)
            {
                toggleSeparateDevice(table);
                    
            }
        }
        else {
            // Warnings are disabled, toggle without asking
            toggleSeparateDevice(table);
        }
    }

    private void handleUnsupportedTargets() {

        if (
            Utilities.getProperty(
                HBAConstants.getString("node_config_unsupported_lun_config")
            ).equalsIgnoreCase(HBAConstants.getString("true"))
        ) {

            int deviceIndex;
            int adapterIndex;

            for (adapterIndex = 0; adapterIndex < m_AdapterList.size(); adapterIndex++) {

                Adapter adapter = (Adapter)m_AdapterList.elementAt(adapterIndex);
                Vector devices = adapter.getRealDeviceList();
                Device device = null;

                for (deviceIndex = 0; deviceIndex < devices.size(); deviceIndex++) {

                    device = (Device) devices.elementAt(deviceIndex);

                    if (
                        SupportedPlatforms.checkUnsupportedProduct(device.getProductId())
                    ) {

                        autoConfigDevice(device, device.isEnableFailoverConfig());

                        device.applyBind();
                        device.applyLUNMask();
                        device.applyNewMultiPathControl();
                        device.applyNewTargetID();
                    }
                }
            }
        }
    }
    
    private void toggleSeparateDevice(CustomMultiSpanCellTable table)
    {
        int iRowSize = table.getRowCount();
        int iColSize = table.getColumnCount();
        int iFirstCol = 3;
        String name = selectedDevice.getNodeName();
        String portName = selectedDevice.getPortName();
        String portId = selectedDevice.getPortID();
        
        // The column that is being spanned.
        int cols[] = new int[1];
        // The rows that are being spanned.
        // They are sorted into sequential order before being passed to CellSpan.combine.
        int rows[] = null;
        
        boolean flag = !selectedDevice.isSeparated();
        
        CellAttribute cellAtt = ((FibreConfigurationTableModel)(table.getModel())).getCellAttribute();
        
        selectedDevice.setSeparateTargetBit(flag);
        
        cols[0] = 0;
        
        // Find the number of rows to combine
        int iSameCount = 1;
        for(int i = 0; i < iRowSize; i++)
        {
            int j = 0;
                // This column, check the node name, port name, and port id
                String deviceString = (String)table.getValueAt(i, j);
                j = 1;
                String portNameString = (String)table.getValueAt(i, j);
                j = 2;
                String portIdString = (String)table.getValueAt(i, j);
                if(deviceString != null && portIdString != null)
                {    
                    // We have device information, does it match the one we are searching for
                    if ((name.equalsIgnoreCase(deviceString) && portName.equalsIgnoreCase(portNameString) && portId.equalsIgnoreCase(portIdString)) ||
                        (name.equalsIgnoreCase(deviceString) && !portName.equalsIgnoreCase(portNameString) && !portId.equalsIgnoreCase(portIdString))) {

                        if (i != iSelectedRow) {
                            iSameCount++;
                        }
                    }
                }
        }
        
        // Get the rows to combine
        rows = new int[iSameCount];

        // The current row is always the first combining row.
        rows[0] = iSelectedRow;
        int iCurrentIndex = 1;
        
        for(int i = 0; i < iRowSize; i++)
        {
            for(int j = iFirstCol; j < iColSize; j++)
            {
                Device d = (Device)table.getValueAt(i, j);
                if(d != null)
                {
                    String deviceString = d.getNodeName();
                    String portNameString = d.getPortName();
                    String portIdString = d.getPortID();
                    // If the devices are the same node add them to the list
                    if ((name.equalsIgnoreCase(deviceString) && portName.equalsIgnoreCase(portNameString) && portId.equalsIgnoreCase(portIdString)) ||
                        (name.equalsIgnoreCase(deviceString) && !portName.equalsIgnoreCase(portNameString) && !portId.equalsIgnoreCase(portIdString))) {

                        d.setSeparateTargetBit(flag);

                        if(flag)
                        {
                           ((CellSpan)cellAtt).split(iSelectedRow, 0);
                        }
                        else
                        {
                            if(i != iSelectedRow)
                            {
                                // See if we need to add it (no duplicates)
                                boolean bFound = false;
                                for (int k = 0; k < iCurrentIndex; k++) {
                                    if (rows[k] == i) {
                                        bFound = true; // Found this row already
                                        break;
                                    }
                                }
                                if (!bFound) {
                                    rows[iCurrentIndex] = i;
                                    iCurrentIndex++;
                                }
                            }
                        }
                    }
                }
            }
        }

        // If we're separating then skip the following.
        if (!flag) {

            Trace.warn("Combining Rows:  " + (iSameCount) + "!");
            sortRows(rows);
            for (int i = 0; i < iSameCount; i++) {

                Trace.warn("Row Index [" + i + "]:  row" + rows[i] + ".");
            }
            ((CellSpan)cellAtt).combine(rows, cols);
        } else {

            Trace.warn("Not Combining Rows!");
        }
        
        m_ConfigMaskAction.setEnabled(this.shouldEnableLunConfig());
        if (m_HA) {

            m_CombineDeviceAction.setEnabled(flag && !SupportedPlatforms.checkUnsupportedProduct(selectedDevice.getProductId()));
            m_SeparateDeviceAction.setEnabled(!flag && !SupportedPlatforms.checkUnsupportedProduct(selectedDevice.getProductId()));
        }
        autoConfigDevice(selectedDevice, selectedDevice.isEnableFailoverConfig());
        
        table.changeSelection(iSelectedRow, iSelectedColumn, false, false);
        repaint();        
    }

    private boolean shouldEnableLunConfig() {
    
        boolean bShowDisabledLUNS = true; // default to true

        Object[] luns;
        LUN lun;
        boolean bEnabled;
        int i;

        if(Utilities.getProperty(HBAConstants.getString("node_config_show_disabled_luns")).equalsIgnoreCase("false"))
        {
            bShowDisabledLUNS = false;
        }
        
        if(!bShowDisabledLUNS) // If this is false, only enable when at least one lun is enabled
        {  
      
            bEnabled = false;
            luns = selectedDevice.getLUNList();
            for(i = 0; i < luns.length; i++)
            {
                lun = (LUN)luns[i];
                if(lun.isEnabled())
                {
                    bEnabled = true;
                    break;   
                }
        
            }   
            return(bEnabled); 
        }
        else
        {
            return(true);

        }



    }

    private void sortRows(int[] rows) {
    
        boolean bSwapped = true;
        int i;
        int iTemp;

        while (bSwapped) {

            bSwapped = false;

            for (i = 0; i < rows.length; i++) {

                if(i + 1 < rows.length && rows[i + 1] < rows[i]) {

                    iTemp = rows[i];
                    rows[i] = rows[i + 1];
                    rows[i + 1] = iTemp;

                    bSwapped = true;
                }
            }
        }
    }

   private void allLunsPressed()
   {
        boolean bBound = this.hasBoundDevice(false);
        if(bBound) {

            m_LoadBalancedListAll =  new LoadBalancedList(m_AdapterList, null,true,true);
            m_LoadBalancedListAll.balanceList(this.m_NoQLDirect, this.m_bFailoverConfigEnabled);

	        JOptionPane.showMessageDialog(this, HBAConstants.getString("auto_static_load_bal_all"), 
     		HBAConstants.getString("invalid_config_title") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
        
	        ((FibreConfigurationTableModel)jTable1.getModel()).fireTableDataChanged();
	        validate();
        }
        else {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("action_must_bind"), HBAConstants.getString("config_lun_mask"), JOptionPane.ERROR_MESSAGE);         
        }
   }
   
   private void enabledLunsPressed()
   {        
        boolean bBound = this.hasBoundDevice(false);
        if(bBound) {

            LoadBalancedList m_LoadBalancedList=  new LoadBalancedList(m_AdapterList, null,false, true);
            m_LoadBalancedList.balanceList(this.m_NoQLDirect, this.m_bFailoverConfigEnabled);

            JOptionPane.showMessageDialog(this, HBAConstants.getString("auto_static_load_bal_enabled"), 
            HBAConstants.getString("invalid_config_title") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
        
            ((FibreConfigurationTableModel)jTable1.getModel()).fireTableDataChanged();
            validate();
        }
        else {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("action_must_bind"), HBAConstants.getString("config_lun_mask"), JOptionPane.ERROR_MESSAGE);         
        }   
   }

    private void toggleSeparateActionPressed(CustomMultiSpanCellTable table) {
        String msg = null;
        String title = null;

        int optionType, msgType;
        KeyStroke mnemonic;
        String menuText = null;
        if (m_SeparationEnabled) {
            msg = HBAConstants.getString("disable_separation_confirm");
            title = HBAConstants.getString("separation_confirm_title") + m_Host.getHostName();
            optionType = JOptionPane.DEFAULT_OPTION;
            msgType = JOptionPane.INFORMATION_MESSAGE;
            mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_separate_mnemonic");
            menuText = HBAConstants.getString("enable_separation");
        } else {
            msg = HBAConstants.getString("enable_separation_confirm");
            title = HBAConstants.getString("separation_confirm_title") + m_Host.getHostName();
            optionType = JOptionPane.YES_NO_OPTION;
            msgType = JOptionPane.WARNING_MESSAGE;
            mnemonic = (KeyStroke) HBAConstants.getObject("config_disable_separate_mnemonic");
            menuText = HBAConstants.getString("disable_separation");
        }
        int response =
            JOptionPane.showConfirmDialog(this, msg, title, optionType,
                                          msgType);
        if (response == JOptionPane.YES_OPTION) {
            // Toggle existing behavior
            m_SeparationEnabled = !m_SeparationEnabled;
            jEnableForceDeviceMenuItem.setMnemonic(mnemonic.getKeyChar());
            jEnableForceDeviceMenuItem.setText(menuText);

            // Refresh the mask config action for the selected device.
            if (selectedDevice != null) {
                m_ConfigMaskAction.setEnabled(shouldEnableLunConfig());

                // Now combine ok, and separation stuff.
                if (m_HA && m_SeparationEnabled &&
                    selectedDevice.isSeparable()) {
                    boolean bIsSeparated = selectedDevice.isSeparated();
                    m_CombineDeviceAction.setEnabled(bIsSeparated &&
                                                     !SupportedPlatforms.
                                                     checkUnsupportedProduct(selectedDevice.
                        getProductId()));
                    m_SeparateDeviceAction.setEnabled(!bIsSeparated &&
                        !SupportedPlatforms.checkUnsupportedProduct(selectedDevice.
                        getProductId()));
                }
                table.changeSelection(iSelectedRow, iSelectedColumn, false,
                                      false);

                Trace.warn("Selecting row:  " + iSelectedRow + ", column:  " +
                           iSelectedColumn + ".");
            }
        }
    }

    private void autoConfigPressed(boolean bDispayLUNconfirm) {
        fixInvalidConfig(jTable1,m_bFailoverConfigEnabled);
        ((FibreConfigurationTableModel) jTable1.getModel()).
            fireTableDataChanged();
        this.validate();

        if (bDispayLUNconfirm && hasUNConfig()) {
            int response =
                JOptionPane.showConfirmDialog(this,
                                              HBAConstants.getString(
                                                  "default_unconfig_confirm"),
                                              HBAConstants.
                                              getString(
                                                  "default_luns_confirm_title") +
                                              m_Host.getHostName(),
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.INFORMATION_MESSAGE);
            if (response == JOptionPane.YES_OPTION) {
                configAllPressed(false);
            }
        }

        if (bDispayLUNconfirm && hasUNBind()) {
            int response =
                JOptionPane.showConfirmDialog(this,
                                              HBAConstants.getString(
                                                  "default_bind_confirm"),
                                              HBAConstants.
                                              getString(
                                                  "default_luns_confirm_title") +
                                              m_Host.getHostName(),
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.INFORMATION_MESSAGE);
            if (response == JOptionPane.YES_OPTION) {
                bindAllPressed();
            }
        }

        fixInvalidConfig(jTable1,m_bFailoverConfigEnabled);
        ( (FibreConfigurationTableModel) jTable1.getModel()).
            fireTableDataChanged();
        this.validate();

        int iLUNs = 0;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            Adapter adapter = (Adapter) m_AdapterList.elementAt(i);
            Device[] devices = adapter.getDeviceList();

            for (int j = 0; j < devices.length; j++) {
                Device device = devices[j];
                iLUNs += device.getNumberLUN();
            }
        }

        if (!m_HA) {
            m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null,
                true, true);
            m_LoadBalancedListAll.setDefault(m_NoQLDirect,
                                             m_bFailoverConfigEnabled);

            // Static load balancing scheme
            if (m_Host.isBindByPortIDInHost()) {
                m_LoadBalancedListAll.enableAllLuns();
            }
        } else if (iLUNs > 0) {

            if (!bDispayLUNconfirm ||
                (JOptionPane.showConfirmDialog(this,
                                               HBAConstants.getString(
                                                   "default_luns_confirm"),
                                               HBAConstants.getString(
                                                   "default_luns_confirm_title") +
                                               m_Host.getHostName(),
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.INFORMATION_MESSAGE) ==
                 JOptionPane.YES_OPTION)) {
                m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList,
                    null, true, true);

                m_LoadBalancedListAll.setDefault(m_NoQLDirect,
                    m_bFailoverConfigEnabled);

                // Static load balancing scheme
                if (m_Host.isBindByPortIDInHost()) {
                    m_LoadBalancedListAll.enableAllLuns();
                }
            }
        }
    }

    private void autoConfigDevice(Device selectedDevice,boolean bEnableDeviceFailoverConfig) {
        fixInvalidDeviceConfig(jTable1, selectedDevice,bEnableDeviceFailoverConfig);
        ((FibreConfigurationTableModel) jTable1.getModel()).
            fireTableDataChanged();
        this.validate();

        int iLUNs = 0;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            Adapter adapter = (Adapter) m_AdapterList.elementAt(i);
            Device[] devices = adapter.getDeviceList();

            for (int j = 0; j < devices.length; j++) {
                Device device = devices[j];
                if (device.getNodeName().
                    equalsIgnoreCase(selectedDevice.getNodeName())) {
                    iLUNs += device.getNumberLUN();
                }
            }
        }

        if (!m_HA) {
            m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null,
                true, true);

            m_LoadBalancedListAll.setDefault(m_NoQLDirect,
                                             m_bFailoverConfigEnabled);
            // Static load balancing scheme
            if (m_Host.isBindByPortIDInHost()) {
                m_LoadBalancedListAll.enableAllLuns();
            }
        } else if (iLUNs > 0) {
            m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null,
                true, true);
            m_LoadBalancedListAll.defaultInvalids(m_NoQLDirect,
                m_bFailoverConfigEnabled);

            // Static load balancing scheme
            if (m_Host.isBindByPortIDInHost()) {
                m_LoadBalancedListAll.enableAllLuns();
            }
        }
    }

    public void checkApplyMessage() {
        int iAdapterSize = m_AdapterList.size();
        boolean bFound = false;
        for (int i = 0; i < iAdapterSize; i++) {
            Adapter adapter = (Adapter) m_AdapterList.elementAt(i);
            Device[] devices = adapter.getDeviceList();
            int iDeviceSize = devices.length;
            for (int j = 0; j < iDeviceSize; j++) {
                Device device = devices[j];
                if (device.isMultiPathChanged()) {
                    if (device.getRawMultiPathControl() == '@' ||
                        device.getRawNewMultiPathControl() == '@') {
                        bFound = true;
                        break;
                    }
                }
            }
        }
        if (bFound) {
            if (Utilities.getProperty(HBAConstants.getString("node_config_single_button")).equalsIgnoreCase("false"))
                applyjButton.setEnabled(false);
            else
                this.m_bApplyWithoutReboot = false;
        } else {
            if (Utilities.getProperty(HBAConstants.getString("node_config_single_button")).equalsIgnoreCase("false"))
                applyjButton.setEnabled(true);
            else
                this.m_bApplyWithoutReboot = true;
        }
    }

    // Shows each of the dialog's message popups in turn.
    private void displayPopups() {
        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "standard_ed_app"),
                                      HBAConstants.getString(
                                          "standard_ed_app_title"),
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "invalid_lun_config"),
                                      HBAConstants.getString(
                                          "invalid_config_title") +
                                      " <hostname>",
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "invalid_device_lun_config"),
                                      HBAConstants.getString(
                                          "invalid_config_title") +
                                      " <hostname>",
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString("invalid_config"),
                                      HBAConstants.getString(
                                          "invalid_config_title") +
                                      " <hostname>",
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "action_invalid_config"),
                                      HBAConstants.getString(
                                          "modified_config") + " <hostname>",
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showConfirmDialog(this,
                                      HBAConstants.getString(
                                          "invalid_config_auto_fix"),
                                      HBAConstants.getString(
                                          "invalid_config_auto_fix_title") +
                                      " <hostname>", JOptionPane.YES_NO_OPTION,
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "invalid_config_to_default"),
                                      HBAConstants.getString(
                                          "invalid_config_title") +
                                      " <hostname>",
                                      JOptionPane.INFORMATION_MESSAGE);
        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "qldirect_not_run_part1") +
                                      " <hostname>" +
                                      HBAConstants.getString(
                                          "qldirect_not_run_part1"),
                                      HBAConstants.getString("Apply_Changes") +
                                      " without QLdirect",
                                      JOptionPane.WARNING_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "No_Changes_Apply"),
                                      HBAConstants.getString("Apply_Changes") +
                                      " without any changes",
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString("No_Changes_Save"),
                                      HBAConstants.getString("Save_Changes"),
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "Saved_Configuration"),
                                      HBAConstants.getString(
                                          "saved_config_title"),
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "save_failed_bad_pwd"),
                                      HBAConstants.getString(
                                          "save_config_cancelled"),
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "save_config_failed_msg"),
                                      HBAConstants.getString(
                                          "save_config_failed_title"),
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "Applied_Configuration"),
                                      HBAConstants.getString(
                                          "config_applied_title"),
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "applied_config_failed_bad_pwd_msg"),
                                      HBAConstants.getString(
                                          "applied_config_failed_bad_pwd_title"),
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "applied_config_failed_msg"),
                                      HBAConstants.getString(
                                          "applied_config_failed_title"),
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "Configuration_Error"),
                                      HBAConstants.getString(
                                          "Configure_Change"),
                                      JOptionPane.ERROR_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "No_Persistent_Adapter"),
                                      HBAConstants.getString(
                                          "No_Configuration"),
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "host_config_saved_file_part1") +
                                      "<filename>" +
                                      HBAConstants.getString(
                                          "host_config_saved_file_part2"),
                                      HBAConstants.getString(
                                          "host_config_saved_file_title") +
                                      " <hostname>",
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "auto_static_load_bal_all"),
                                      HBAConstants.getString(
                                          "invalid_config_title") + "<hostname>",
                                      JOptionPane.INFORMATION_MESSAGE);

        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString(
                                          "auto_static_load_bal_enabled"),
                                      HBAConstants.getString(
                                          "invalid_config_title") + "<hostname>",
                                      JOptionPane.INFORMATION_MESSAGE);
        int response =
            JOptionPane.showConfirmDialog(this,
                                          HBAConstants.getString(
                                              "default_luns_confirm"),
                                          HBAConstants.getString(
                                              "default_luns_confirm_title") +
                                          "<hostname>",
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.INFORMATION_MESSAGE);
        if (response == JOptionPane.YES_OPTION) {

        }
    }

    private boolean hasUNBind() {
        Adapter adapter = null;
        Device device = null;
        boolean bHadUnBind = false;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);

                if (!device.isBound()) {
                    bHadUnBind = true;

                    break;
                }
            }

            if (bHadUnBind) {
                break;
            }
        }

        return bHadUnBind;
    }

    private void bindAllPressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);

                if (device.isVisible()) {
                    device.setBound(true);
                    setDefaultBindID(device.getAdapter(), device);
                    ( (FibreConfigurationTableModel) jTable1.getModel()).
                        fireTableDataChanged();
                }
            }
        }
    }

    private void unbindAllPressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);

                if (device.isVisible()) {
                    device.setBound(false);
                    setDefaultUnBindID(device.getAdapter(), device);
                    ( (FibreConfigurationTableModel) jTable1.getModel()).
                        fireTableDataChanged();
                }
            }
        }
    }

    private void invertBindStatePressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);

                if (device.isVisible()) {
                    if (device.isBound()) {
                        device.setBound(false);
                        setDefaultUnBindID(device.getAdapter(), device);
                        ( (FibreConfigurationTableModel) jTable1.getModel()).
                            fireTableDataChanged();
                    } else {
                        device.setBound(true);
                        setDefaultBindID(device.getAdapter(), device);
                        ( (FibreConfigurationTableModel) jTable1.getModel()).
                            fireTableDataChanged();
                    }
                }
            }
        }
    }

    private void foEnableAllPressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);
                // FC devices attached to Fibre_Lite are excluded.
                if (!isDeviceAttachedToFibreLite(device))
                {
                	device.setEnableFailoverConfig(true);
                	if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
                	   updateDeviceEnableFailoverConfig(jTable1,device,true);
                	autoConfigDevice(device,true);
                }
                else
                {
                	device.setEnableFailoverConfig(false);
      	          	if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
      	                updateDeviceEnableFailoverConfig(jTable1,device,true);
                	autoConfigDevice(device,false);
                }
            }
        }
        validateBindConfiguration();
        jTable1.repaint();
    }

    private void foDisableAllPressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);
                device.setEnableFailoverConfig(false);
    	          if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
    	              updateDeviceEnableFailoverConfig(jTable1,device,true);
                autoConfigDevice(device, false);
            }
        }

        validateBindConfiguration();
        jTable1.repaint();
    }

    private void foInvertStatePressed() {
        Adapter adapter = null;
        Device device = null;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);
                if (device.isEnableFailoverConfig())
                {
                    device.setEnableFailoverConfig(false);
        	          if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
        	              updateDeviceEnableFailoverConfig(jTable1,device,true);
                    autoConfigDevice(device, false);
                }
                else
                {
                    // Same logic as above: FC devices attached to
                    // Fibre_Lite stay disabled.
                    if (!isDeviceAttachedToFibreLite(device))
                    {
                    	device.setEnableFailoverConfig(true);
        	              if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
        	                  updateDeviceEnableFailoverConfig(jTable1,device,true);	
                    	autoConfigDevice(device,true);
                    }
                    else
                    {
                    	device.setEnableFailoverConfig(false);
        	              if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) 
        	                  updateDeviceEnableFailoverConfig(jTable1,device,true);	                    	
                    	autoConfigDevice(device,false);                   	
                    }
                }
            }
        }

        validateBindConfiguration();
        jTable1.repaint();
    }

    private boolean hasUNConfig() {
        Adapter adapter = null;
        Device device = null;
        boolean bHadUNConfig = false;

        for (int i = 0; i < m_AdapterList.size(); i++) {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            device = null;

            for (int j = 0; j < adapter.getRealDeviceList().size(); j++) {
                device = (Device) adapter.getRealDeviceList().elementAt(j);

                if (device.isUnconfigured()) {
                    bHadUNConfig = true;

                    break;
                }
            }

            if (bHadUNConfig) {
                break;
            }
        }

        return bHadUNConfig;
    }

	/**
   	* The method checks if the LUNs are valid, and if they are not then
   	* it will default the luns (if the host is not in a High Availability config)
   	* or, if the HA flag is set, it will ask the user if it should default the luns.
   	*/
 	private void checkLUNConfiguration(){

		// See if there would be any LUNs to default
		int iLUNs = 0;
		for (int i = 0; i < m_AdapterList.size(); i++) 
		{
		      	Adapter adapter = (Adapter)m_AdapterList.elementAt(i);
		      	Device[] devices = adapter.getDeviceList();

		      	for (int j = 0; j < devices.length; j++) 
			{
		        	Device device  = devices[j]; 
		        	iLUNs += device.getNumberLUN();
		      	}
		}

		m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList,null,true, true);	

		lunIsInvalid = m_LoadBalancedListAll.isInvalid(m_NoQLDirect, m_bFailoverConfigEnabled);
		if (m_Host.isBindByPortIDInHost())
		{
				// always all LUN enabled in case of binding by portID inside host
				m_LoadBalancedListAll.enableAllLuns();
		}

		// default the luns if the configuration is not high availability
		if (lunIsInvalid) 
		{	
			if(!m_HA)
			{
				m_LoadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);
				if (m_Host.isBindByPortIDInHost())
				{
						// always all LUN enabled in case of binding by portID inside host
						m_LoadBalancedListAll.enableAllLuns();
				}
			}
			// prompt the user if the luns should be defaulted
			else if (iLUNs > 0 && JOptionPane.showConfirmDialog(this,HBAConstants.getString("default_luns_confirm"), HBAConstants.getString("default_luns_confirm_title")+m_Host.getHostName(),JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE)==0) 
			{
					m_LoadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);
					if (m_Host.isBindByPortIDInHost())
					{
							// always all LUN enabled in case of binding by portID inside host
							m_LoadBalancedListAll.enableAllLuns();
					}
			}                                                                                                                                                    
		}
  	}

	/** 
	  * This method basically selects each device and then calls the visiblePressed()
	  * method.  The reason for doing this is to use the same functionality that is 
	  * used when the "visible" button is pushed.
	  */
         private void configAllPressed(boolean bCheck){
			Adapter adapter = null; 
			for(int i=m_AdapterList.size()-1; i >= 0; i--){
				   adapter = (Adapter)m_AdapterList.elementAt(i); 
				   Device device = null;
				   for(int j=0; j < adapter.getRealDeviceList().size(); j++){
					   device = (Device)adapter.getRealDeviceList().elementAt(j);
					   if (device.isUnconfigured()){
						   selectedDevice = device;
						   visiblePressed();

						   jTable1.clearSelection();
						   FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
						   model.fireTableDataChanged();
					   }
				   }
			}
			if (bCheck){
				checkLUNConfiguration();
			}
         }


	/** 
	  * This method basically selects each device and then calls the unconfigurePressed()
	  * method.  The reason for doing this is to use the same functionality that is 
	  * used when the "un-configure" button is pushed.
	  */
         private void unConfigAllPressed(boolean bCheck){
			Adapter adapter = null; 
			for(int i=0; i < m_AdapterList.size(); i++){
				   adapter = (Adapter)m_AdapterList.elementAt(i); 
				   Device device = null;
				   for(int j=0; j < adapter.getRealDeviceList().size(); j++){
					   device = (Device)adapter.getRealDeviceList().elementAt(j);
					   if (!device.isUnconfigured()){
						   selectedDevice = device;
						   unconfigurePressed();

						   jTable1.clearSelection();
						   FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
						   model.fireTableDataChanged();
					   }
				   }
			}
			if (bCheck){
				checkLUNConfiguration();
			}
         }

	/** 
	  * This method is called to set the configuration (un-configure/configure)
	  * for all devices to the opposite configuration state of when this button is
	  * pressed (un-configure/configure).
	  */
	private void invertConfigStatePressed(boolean bCheck)
	{
		Adapter adapter = null;
		for(int i=m_AdapterList.size()-1; i >= 0; i--)
		{
			   adapter = (Adapter)m_AdapterList.elementAt(i);
			   Device device = null;
		       for(int j=0; j < adapter.getRealDeviceList().size(); j++)
		       {
				   device = (Device)adapter.getRealDeviceList().elementAt(j);
				   if (device.isUnconfigured())
				   {
				       selectedDevice = device;
					     visiblePressed();

						   jTable1.clearSelection();
						   FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
						   model.fireTableDataChanged();
				   }
				   else
				   {
				       selectedDevice = device;
					     unconfigurePressed();

						   jTable1.clearSelection();
						   FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
						   model.fireTableDataChanged();
				   }
		       }
		}
		if (bCheck)
		{
			checkLUNConfiguration();
		}
	}

	/** 
	  * This method is called to set the federated LUN mask
	  * to all active LUN's.
	  */
	private void enableAllPressed() {

      	boolean bBound = hasBoundDevice(false);
      	if(bBound) {              	
        	m_LoadBalancedListAll.enableAllLuns();
      	} else {
        	JOptionPane.showMessageDialog(this, HBAConstants.getString("action_must_bind"),
  		HBAConstants.getString("config_lun_mask"),JOptionPane.ERROR_MESSAGE);
      	}
	}

	/** 
	  * This method is called to clear the federated LUN mask
	  * for all LUN's.
	  */
	private void disableAllPressed(){
      	boolean bBound = hasBoundDevice(false);
      	if(bBound) {              	
        	m_LoadBalancedListAll.disableAllLuns();
      	} else {
        	JOptionPane.showMessageDialog(this, HBAConstants.getString("action_must_bind"),
  		HBAConstants.getString("config_lun_mask"),JOptionPane.ERROR_MESSAGE);
      	}
	}

	/** 
	  * This method is called to set the federated LUN mask
	  * to all LUN's, inverting the LUN configuration.
	  */
	private void invertStatePressed(){

      	boolean bBound = hasBoundDevice(false);
      	if(bBound) {              	
        	m_LoadBalancedListAll.invertLunsState();
      	} else {
        	JOptionPane.showMessageDialog(this, HBAConstants.getString("action_must_bind"),
  		HBAConstants.getString("config_lun_mask"),JOptionPane.ERROR_MESSAGE);
      	}
	}

	/** 
	  * implementation of ConfigurationListener method
	  */
	public void configurationChanged() 
	{
		// configuration has changed
		m_Blocker.updateDisplay(false);
		cancelPressed(false);
	}

	/**
	  * This method is called to ensure that the devices are set to their
	  * correct ID's after devices were selected or unselected for binding.
	  */
        private void validateBindConfiguration(){
               Adapter adapter = null;
               Adapter compare = null;

               for(int i=0; i < m_AdapterList.size(); i++){
                       adapter = (Adapter)m_AdapterList.elementAt(i);
                       Vector devices = adapter.getRealDeviceList();
                       Device device = null;
               	       for(int j=0; j < devices.size(); j++){
                       		device = (Device)devices.elementAt(j);
                       		if (device.isVisible()){
                               		Device checkDevice = null;
                                       	for(int k=0; k < m_AdapterList.size(); k++){
                                               	compare = (Adapter)m_AdapterList.elementAt(k);
                                               	Vector compare_devices = compare.getRealDeviceList();
                                               	for(int l=0; l < compare_devices.size(); l++){
                                                       	checkDevice = (Device)compare_devices.elementAt(l);
                                                       	if (device.getNodeName().equals(checkDevice.getNodeName())){
                                                               	if (checkDevice.isHidden()){
                                                                       	if (!device.isBound()){
                                                                               	device.setBound(true);
                                                                               	setDefaultBindID(device.getAdapter(), device);

										FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
										model.fireTableDataChanged();
                                                                       	}
                                                                       	if (!checkDevice.isBound()){
                                                                               	checkDevice.setBound(true);
                                                                               	setDefaultBindID(checkDevice.getAdapter(), checkDevice);

										FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
										model.fireTableDataChanged();
                                                                       	}
                                                               	}
                                                       	}
                                               	}
                                       	}
                       		}

               	       }
		       validateAdapterBindConfiguration(adapter);
               }
	}

	private void validateAdapterBindConfiguration(Adapter checkAdapter)
	{
		Adapter adapter = null;

		if (m_Host.isSolarisHost())
		{
			for(int r=0; r < m_AdapterList.size(); r++)
			{
				adapter = (Adapter)m_AdapterList.elementAt(r);
				Vector devices = adapter.getRealDeviceList();
				Device device = null;
				Device availDevice = null;
				Device availTempDevice = null;
				int iAvailID = 2047;
				for(int v=0; v < devices.size(); v++)
				{
					device = (Device)devices.elementAt(v);
					if (device.isUnconfigured() || device.getTargetID() >= 2048 || device.getTarget() >= 2048){
						// look for the lowest target id not used by a visible or unconfigured device
						for (int i=0; i<2048; i++)
						{
							boolean bFound = false;
							for(int y=0; y<devices.size(); y++)
							{
								availDevice = (Device)devices.elementAt(y);
								if ((availDevice.isVisible() || availDevice.isUnconfigured()) && availDevice.getTargetID() == i)
								{
									Trace.warn("Visible/Unconfigured:  Found used target id:  "+i+".");
									bFound = true;
									break;
								}
							}
							if (!bFound){
								iAvailID = i;
								break;
							}
						}

						Trace.warn("Unconfigured:  Using avail target id:  "+iAvailID+".");
						device.setTargetID(iAvailID);
						device.setTarget(iAvailID);
						Trace.warn("Unconfigured:  Setting the Device target ID to (set Unconfigured):  "+iAvailID+".");
					}
				}
			}
		}

		Device devices[] = checkAdapter.getDeviceList();
		Device device = null;
		Device compareDevice = null;
		int iVisibleCount = 0;
		for(int v=0; v < devices.length; v++)
		{
				device = devices[v];
				if (device != null){
					if (device.isVisible() && device.isBound()){
						iVisibleCount++;
					}
				}
		}
		Trace.warn("****The visible count is:  "+iVisibleCount+".");

		// give bound visible devices that share a target id a new one
		for(int v=0; v < devices.length; v++)
		{
				device = devices[v];
				for(int c_start=0; c_start < devices.length; c_start++){
					compareDevice = devices[c_start];
					if (device != null && compareDevice != null && device.isBound() &&
					    compareDevice.isBound() && device.isVisible() && compareDevice.isVisible()){
						   if (!device.basicEquals(compareDevice)){
								if (device.getTargetID() != -1 && compareDevice.getTargetID() != -1){
							   		if (device.getTargetID() == compareDevice.getTargetID()){
											int iAvailID = getNextAvailID(devices,compareDevice, true);
											Trace.warn("Fix Dupe Device ID from:  "+compareDevice.getTargetID()+" to:  "+iAvailID+".");
											Trace.warn("For Dupe Device WWNN:  "+compareDevice.getNodeName());
											Trace.warn("For Dupe Device WWPN:  "+compareDevice.getPortName());
											Trace.warn("For Dupe Device Port ID:  "+compareDevice.getPortID());
											Trace.warn("For Ori Device WWNN:  "+device.getNodeName());
											Trace.warn("For Ori Device WWPN:  "+device.getPortName());
											Trace.warn("For Ori Device Port ID:  "+device.getPortID());
									   		compareDevice.setTargetID(iAvailID);
								   		}
							   }
						   }
					   }
				}
		}

		if (m_Host.isWindowsHost())
		{
				// fill gaps in the target id sequence of the bound visible devices
				compareDevice = null;
				for(int v=0; v < iVisibleCount; v++)
				{
						boolean bFound = false;
						for(int x=0; x < devices.length; x++){
							device = devices[x];
							if ((device != null) && (device.isVisible()) && (device.isBound())){
								if ((device.getTargetID() != -1) && (device.getTargetID() == v)){
									bFound = true;
									break;
								}
								if ((device != null) && (device.isVisible()) && (device.isBound())){
							    		if ((compareDevice == null) || (compareDevice.getTargetID() < device.getTargetID()) || (device.getTargetID() == -1)){
										compareDevice = device;
							    		}
								}
					    		}
						}
						if (!bFound && (compareDevice != null)){
							Trace.warn("****Fix Order Device ID from:  "+compareDevice.getTargetID()+" to:  "+v+".");
							Trace.warn("****For Order Device:  "+compareDevice.getPortName());
							compareDevice.setTargetID(v);
							compareDevice.setTarget(v);
						} else if (!bFound) {
							Trace.warn("*NO NEXT device.");
						}
				}
		}


		if (m_Host.isLinuxHost() || m_Host.isSolarisHost())
		{
			// give the non-visible paths of a visible device the same target id
			Device[] adapterDevices = checkAdapter.getDeviceList();
			device = null;
			for(int i=0; i<adapterDevices.length; i++)
			{
				device = adapterDevices[i];
				if (device.isVisible())
				{
					int iPreviousTarget = device.getTargetID();

					String nodeName = device.getNodeName();

					Vector adapters = m_Host.getRealAdapterList();
					for(int v=0; v < adapters.size(); v++)
					{
						adapter = (Adapter)adapters.elementAt(v);
						Device[] compareDevices = adapter.getDeviceList();
						compareDevice = null;
						for(int u=0; u<compareDevices.length; u++)
						{
							compareDevice = compareDevices[u];
	
							if ((compareDevice.getNodeName().equalsIgnoreCase(nodeName)) && (!compareDevice.isVisible()))
							{
								int iOldTarget = compareDevice.getTargetID();
	
								if      ((compareDevice.isSeparated()) &&
									 (device.getPortName().equalsIgnoreCase(compareDevice.getPortName())))
								{
									compareDevice.setTargetID(iPreviousTarget);
	
									if (iOldTarget != iPreviousTarget)
									{
										System.out.println("Set Device Node:  "+compareDevice.getNodeName()+" Port:  "+compareDevice.getPortName()+"to target id:  "+compareDevice.getTargetID()+".");
	
									}
								}
								else if (!compareDevice.isSeparated())
								{

									compareDevice.setTargetID(iPreviousTarget);
	
									if (iOldTarget != iPreviousTarget)
									{
										System.out.println("Set Device Node:  "+compareDevice.getNodeName()+" Port:  "+compareDevice.getPortName()+"to target id:  "+compareDevice.getTargetID()+".");
	
									}
								}
							}
						}
					}
				}
			}
		}

		FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
		model.fireTableDataChanged();
	}

 	int getNextAvailID(Device devices[], Device device, boolean bIgnoreUnsupported)
 	{
				Device visibleDevice = null;
				int iAvailID = 0;
                		if (!bIgnoreUnsupported && m_Host.isLinuxHost() && (device != null) && (SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))){
                        		return device.getTargetID();
                		}
				// set the range of possible ID's
				int iPossibleID = 255;
				if(m_Host.isSolarisHost()) {
					iPossibleID = 2048;
				}
				for (int i=0; i<iPossibleID; i++)
				{
					boolean bFound = false;
					for(int y=0; y<devices.length; y++)
					{
						visibleDevice = devices[y];
		 				if ((visibleDevice != null) && (visibleDevice.isVisible()) && (visibleDevice.isBound())){
							if ((visibleDevice.getTargetID() != -1 && (visibleDevice.getTargetID() == i))){
								bFound = true;
								break;
							}
						}
					}
					int iTargetID = -1;	
		 			if (m_Host.isLinuxHost()){
						for(int z=0; z<devices.length; z++)
						{
							visibleDevice = devices[z];
        		    			if (SupportedPlatforms.checkUnsupportedProduct(visibleDevice.getProductId()) && visibleDevice.getTargetID() == i){
		        	        			iTargetID = i;
        	    					}
						}
	    				}
					if (!bFound && iTargetID == -1)
					{
						iAvailID = i;
						break;
					}
				}

				Trace.warn("Got next Available ID:  "+iAvailID+".");

	            		return iAvailID;
	 }

  	private void setDefaultUnBindID(Adapter adapter, Device currentDevice){
		int iAvailID = 0;
		int iBoundCount = 0;
		if (m_Host.isWindowsHost())
		{
			iAvailID = currentDevice.getTargetID();
			Trace.warn("We are unbinding id "+iAvailID+".");
			Vector devices = adapter.getRealDeviceList();
			Device device = null;
			for(int r=0; r<devices.size(); r++){
				boolean bFound = false;
				device = (Device)devices.elementAt(r);
				if (device.isBound())
					iBoundCount++;

				if ((device.isVisible()) && (device.isBound()) && (device.getTargetID() > iAvailID)){
					int iSwap = device.getTargetID() - 1;
					Device swap = null;
					for(int x=0; x<devices.size(); x++)
					{
						swap = (Device)devices.elementAt(x);
						if ((swap.isBound()) && (swap.getTargetID() == iSwap))
						{
							bFound = true;
							break;
						}
							
					}
					if ((bFound) && (!swap.basicEquals(device))){
						Trace.warn("Bind:  setDefaultUnBindID:  swap target id:  "+device.getTargetID()+".");
						swap.setTargetID(device.getTargetID());
					}

					Trace.warn("Bind:  setDefaultUnBindID:  target id:  "+(device.getTargetID()-1)+", was "+device.getTargetID()+".");
					device.setTargetID(device.getTargetID()-1);
				}
			}

			// unbound devices get the ids after the bound ones
			for(int r=0; r<devices.size(); r++){
				boolean bFound = false;
				device = (Device)devices.elementAt(r);
				if (!device.isBound())
				     device.setTargetID(++iBoundCount);
			}
			for(int r=0; r<devices.size(); r++){
				device = (Device)devices.elementAt(r);
				Trace.warn("IDS:  setDefaultUnBindID:  device:  "+device.getPortName()+", Target ID:  "+device.getTargetID()+".");
			}
			validateAdapterBindConfiguration(adapter);
			FibreConfigurationTableModel model = (FibreConfigurationTableModel) jTable1.getModel();
			model.fireTableDataChanged();
		}
	}
   
   private void setDefaultBindID(Adapter adapter, Device currentDevice) 
   {
      int iAvailID = 0;
      boolean bFound = false;
      boolean bCantUse = false;
      
      if (m_Host.isWindowsHost()) 
      {
         Vector devs = adapter.getRealDeviceList();
         
         Device d2 = null;
         // Look for the lowest target id that is free or already held by the current device
         for (int i = 0; i < devs.size(); i++) 
         {
            bFound = false;
            for (int j = 0; j < devs.size(); j++) 
            {
                d2 = (Device)devs.elementAt(j);
                
                Trace.warn("Bind:  setDefaultBindID:  checking device WWPN:  " + d2.getPortName(0) + " with id:  " + d2.getTargetID() + " against:  " + i + ".");

                if ( d2.isVisible() && d2.getTargetID() == i && !d2.isBound() || currentDevice.getTargetID() == i)
                {
                    if ( currentDevice.getTargetID() == i )
                    {
                        Trace.warn("Bind:  setDefaultBindID:  Special Case where the current ID equals LCV.");
                    }
                    
                    Trace.warn("Bind:  setDefaultBindID:  Found unused target id:  " + i + ".");
                    
                    bFound = true;
                    break;
                } 
                else if ( d2.isVisible() && d2.getTargetID() == i && d2.isBound() )
                {
                    bCantUse = true;
                }
            }
            
            if (bFound) 
            {
                iAvailID = i;
                break;
            } 
            else if ( !bFound && !bCantUse )
            {
                iAvailID = i;
                break;
            } 
            else 
                bCantUse = false;
        }
        
        Trace.warn("Bind:  setDefaultBindID:  Using avail target id:  " + iAvailID + ".");
        
        // Swap ids with the unbound device that held the chosen id
        if ( bFound && !currentDevice.basicEquals(d2) && currentDevice.getTargetID() != iAvailID )
        {
            Trace.warn("Bind:  setDefaultBindID:  setting other device target id:  " + currentDevice.getTargetID() + ".");
            d2.setTargetID(currentDevice.getTargetID());
        }
        
        for (int i = 0; i < devs.size(); i++)
        {
            d2 = (Device)devs.elementAt(i);
            
            Trace.warn("IDS:  setDefaultBindID:  Device:  " + d2.getPortName() + ", Target ID:  " + d2.getTargetID() + ".");
        }
        
        currentDevice.setTargetID(iAvailID);
        
      }
      
      validateAdapterBindConfiguration(adapter);
      Device d2 = null;
      // Bind the hidden devices that share the node name of the current device
      for (int i = 0; i < m_AdapterList.size(); i++) 
      {
          adapter = (Adapter)m_AdapterList.elementAt(i);
          d2 = null;
          
          Vector devs = adapter.getRealDeviceList();
          
          for (int j = 0; j < devs.size(); j++) 
          {
              d2 = (Device)devs.elementAt(j);
              
              if (d2.isHidden() && currentDevice.getNodeName().equals( d2.getNodeName() ) &&  !d2.isBound()) 
              {
                  d2.setBound(true);
                  setDefaultBindID(d2.getAdapter(), d2);
                  ( (FibreConfigurationTableModel) jTable1.getModel() ).fireTableDataChanged();
              }
          }
      }
   }


    private void processBind(Device device, MouseEvent e, int row, int column) 
    {
       JCheckBox bindCheckBox = null;
       CustomMultiSpanCellTable ct = null;
       Component c = e.getComponent();
       Point oriPoint = e.getPoint();

       bindCheckBox = device.getBindUI();
       if (bindCheckBox != null) 
       {
          Component parent = bindCheckBox.getParent();
          if (c instanceof CustomMultiSpanCellTable) 
          {
             ct = (CustomMultiSpanCellTable)c;

             Rectangle cellRect = ct.getCellRect(row, column, true);
             Rectangle parentRect = parent.getBounds();
             Rectangle bindRect = bindCheckBox.getBounds();

             Point newPoint = new Point( ( cellRect.x + parentRect.x + bindRect.x), ( cellRect.y + parentRect.y + bindRect.y));

             Rectangle locRect = new Rectangle(newPoint.x, newPoint.y, (int) bindRect.getWidth(), (int) bindRect.getHeight());
             if (locRect.contains(oriPoint)) 
             {
                if ( m_bFailoverConfigEnabled && device.isEnableFailoverConfig() )
                {
                    Trace.warn("Device Failover enabled...");
                }
                else if (device.isBound()) 
                {
                   device.setBound(false);
                   setDefaultUnBindID(device.getAdapter(), device);

                   ( (FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
                } 
                else 
                {
                   device.setBound(true);
                   setDefaultBindID(device.getAdapter(), device);

                   ( (FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
                }
             } 
             else
                Trace.warn("Does not contain the point");
          } 
          else
             Trace.warn("Not an instance of CustomMultiSpanCellTable");
       } 
       else
          Trace.warn("Could not find the checkbox");
    }
    
    
    void jl_valueChanged(ListSelectionEvent e) 
    {
       JList jl = (JList) e.getSource();
       Integer item = (Integer) jl.getSelectedValue();

       Trace.warn("Got selected item:  \'" + item + "\'.");
       if (persistPopup != null) 
       {
          int iPreviousTarget = selectedDevice.getTargetID();
          Trace.warn("setting new Target ID on device :  \'" + selectedDevice.getPortName() + "\' to Target ID:  " + item.intValue() + ".");
          
          selectedDevice.setTargetID(item);
          
          if ( m_Host.isLinuxHost() || m_Host.isSolarisHost() )
          {
             String selectedDeviceNodeName = selectedDevice.getNodeName();
             Vector adapters = m_Host.getRealAdapterList();
             Adapter tempAdapter = null;
             
             for ( int j = 0; j < adapters.size(); j++ )
             {
                tempAdapter = (Adapter)adapters.elementAt(j);
                Device[] compareDevices = tempAdapter.getDeviceList();
                Device compareDevice = null;
                
                for ( int k = 0; k < compareDevices.length; k++ )
                {
                   compareDevice = compareDevices[k];
                   
                   if ( compareDevice.getNodeName().equalsIgnoreCase(selectedDeviceNodeName) )
                   {
                      if ( !compareDevice.isVisible() ) 
                      {
                         if ( compareDevice.isSeparated() && selectedDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName()) )
                         {
                            compareDevice.setTargetID(item);
                         } 
                         else if ( !compareDevice.isSeparated() )
                         {
                            compareDevice.setTargetID(item);
                         } 
                      }
                   }
                }
             }
          }
          
          Adapter adapter = selectedDevice.getAdapter();
          Device[] devices = adapter.getDeviceList();
          Device tempDevice = null;
          
          // Give the previous target id to the device that already used the new one
          for ( int i = 0; i < devices.length; i++ )
          {
             tempDevice = devices[i];
             
             if ( !tempDevice.basicEquals(selectedDevice) && selectedDevice.isVisible() && tempDevice.isVisible() && tempDevice.getTargetID() == item.intValue() )
             {
                tempDevice.setTargetID(iPreviousTarget);
                
                // Hidden devices sharing the swapped device's node name take the old id by the
                // same rules.
                if ( m_Host.isLinuxHost() || m_Host.isSolarisHost() )
                {
                   String tempDeviceNodeName = tempDevice.getNodeName();
                   Vector adapters = m_Host.getRealAdapterList();
                   Adapter tempAdapter = null;
                   
                   for ( int j = 0; j < adapters.size(); j++ )
                   {
                      tempAdapter = (Adapter)adapters.elementAt(j);
                      Device[] compareDevices = tempAdapter.getDeviceList();
                      Device compareDevice = null;
                      
                      for ( int k = 0; k < compareDevices.length; k++ )
                      {
                         compareDevice = compareDevices[k];
          
                         if ( compareDevice.getNodeName().equalsIgnoreCase(tempDeviceNodeName) )
                         {
                            if ( !compareDevice.isVisible() )
                            {
                               if ( compareDevice.isSeparated() && tempDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName()) )
                               {
                                  compareDevice.setTargetID(iPreviousTarget);
                               }
                               else if ( !compareDevice.isSeparated() )
                               {
                                  compareDevice.setTargetID(iPreviousTarget);
                               }
                            }
                         }
                      }
                   }
                }
             }
          }
          
          persistPopup.setVisible(false);
          
          if (iPreviousTarget != selectedDevice.getTargetID()) {
              persistPopup = null;
          }
       } 
       else 
          Trace.warn("The popup is null.");
       
       ( (FibreConfigurationTableModel) jTable1.getModel()).fireTableDataChanged();
    }


   private boolean isValidTargetID(JComboBox persistComboBox, Vector v) 
   {
      boolean bValid = true;
      boolean bFound = false;
      Integer tempID = null;
      String ID = (String)persistComboBox.getSelectedItem();

      for (int i = 0; i < v.size(); i++) 
      {
         tempID = (Integer)v.elementAt(i);
         if (ID.equalsIgnoreCase(tempID.toString())) 
         {
            bFound = true;
            break;
         }
      }
      if (!bFound) 
         bValid = false;
      return bValid;
   }


    private void processTargetUI(Device device, MouseEvent e, int row, int column) 
    {
       JComboBox persistComboBox = null;
       CustomMultiSpanCellTable ct = null;
       Component c = e.getComponent();
       Point oriPoint = e.getPoint();

       int iAdapter = column -3;
       Adapter useAdapter = (Adapter)m_AdapterList.elementAt(iAdapter);
       persistComboBox = device.getTargetOrderUI(useAdapter.getAdapterNumber() + ":" + device.getPortName());
       if (persistComboBox != null) 
       {
          Component parent = persistComboBox.getParent();
          if (c instanceof CustomMultiSpanCellTable) 
          {
             ct = (CustomMultiSpanCellTable)c;

             Rectangle cellRect = ct.getCellRect(row, column, true);
             Rectangle parentRect = parent.getBounds();
             Rectangle targetRect = persistComboBox.getBounds();

             Point newPoint = new Point( ( cellRect.x + parentRect.x + targetRect.x), ( cellRect.y + parentRect.y + targetRect.y));
             Rectangle locRect = new Rectangle(newPoint.x, newPoint.y, (int) targetRect.getWidth(), (int) targetRect.getHeight());
             if (locRect.contains(oriPoint)) 
             {
                Adapter adapter = device.getAdapter();
                Device visibleDevice = null;
                Device[] devices = adapter.getDeviceList();
                int iVisibleCount = 0;

                if (m_Host.isWindowsHost()) 
                {
                   for (int i = 0; i < devices.length; i++) 
                   {
                      visibleDevice = devices[i];
                      if (visibleDevice != null && visibleDevice.isVisible() && visibleDevice.isBound()) 
                         iVisibleCount++;
                   }
                } 
                else if (m_Host.isLinuxHost()) 
                   iVisibleCount = 255;
                else if ( m_Host.isSolarisHost() ) 
                   iVisibleCount = 2048;
                else 
                   iVisibleCount = 255;
                
                if ( persistPopup != null ) 
                {
                   persistPopup.setVisible(false);
                   persistPopup = null;
                   return;
                }
                else
                   persistPopup = new JPopupMenu();
                
                JScrollPane jsp = new JScrollPane();
                JList jl = new JList();
                jl.addListSelectionListener(new ListSelectionListener() 
                    {
                       public void valueChanged(ListSelectionEvent e) 
                       {
                          jl_valueChanged(e);
                       }
                    });
                jsp.getViewport().add(jl, null);

                Integer selectedItem = null;
                Vector v = null;
                if (iVisibleCount < 10) 
                   v = new Vector(10);
                else
                   v = new Vector(iVisibleCount);
                
                for (int i = 0; i < iVisibleCount; i++) 
                {
                    int iTargetID = -1;

                    Integer item = new Integer(i);
                    if ( i == device.getTargetID() )
                    {
                       selectedItem = item;
                    }
                    
                    if ( m_Host.isSolarisHost() )
                    {
                       if ( device.isBootDevice() && device.getBootDeviceTargetID() != device.getTargetID() )
                       {
                          device.setTargetID(device.getBootDeviceTargetID());
                       }
                       
                       iTargetID = device.getBootDeviceTargetID();
                    }
                    
                    if ( m_Host.isLinuxHost() )
                    {
                       for (int l = 0; l < devices.length; l++) 
                       {
                          visibleDevice = devices[l];

                          if ( SupportedPlatforms.checkUnsupportedProduct(visibleDevice.getProductId()) )
                          {
                             if ( visibleDevice.getTargetID() == i )
                             {
                                iTargetID = i;
                             }
                          }
                       }
                    }
                    
                    if (iTargetID == -1 || i != iTargetID)
                       v.addElement(item);
                }

                jl.setListData(v);
                persistPopup.add(jsp);
                jl.setSelectedValue(selectedItem, true);
                Dimension d = jsp.getViewport().getPreferredSize();

                if (iVisibleCount >= 10) 
                {
                   d.width = 
                       persistComboBox.getPreferredSize().width - 
                       jsp.getVerticalScrollBar().getPreferredSize().width - 5;
                } 
                else 
                   d.width = persistComboBox.getPreferredSize().width - 5;

                jsp.getViewport().setPreferredSize(d);
                
                if ( persistPopup != null && selectedDevice.isBound() )
                {
                   persistPopup.validate();
                   persistPopup.show(c, newPoint.x, newPoint.y + ((int) targetRect.getHeight()));
                }
                return;
             } 
          } 
       } 
    }


    private void updateDeviceSelection(int row, int column) 
    {
       if ( column >= 3 )
       {
          m_ConfigMaskAction.setEnabled(false);
          m_CombineDeviceAction.setEnabled(false);
          m_SeparateDeviceAction.setEnabled(false);
          return;
       }
       
       Adapter adapter = null;
       String WWNN = (String)jTable1.getValueAt(row, 0);
       String WWPN = (String)jTable1.getValueAt(row, 1);
       String PortID = (String)jTable1.getValueAt(row, 2);
       Device compareDevice = null;
       
       boolean bSeparateTarget = tableModel.hasSeparateTarget(row);

       selectedDevice = null;
       for (int i = 0; i < m_AdapterList.size(); i++) 
       {
          adapter = (Adapter)m_AdapterList.elementAt(i);
          
          Device[] devices = adapter.getDeviceList();
          for (int j = 0; j < devices.length; j++) 
          {
             compareDevice = devices[j];

             // Column 1 matches on port name and port id; the first match is kept.
             if ( column == 1 ) 
             {
                if ( selectedDevice == null && WWPN.equalsIgnoreCase(compareDevice.getPortName()) && PortID.equalsIgnoreCase(compareDevice.getPortID()) )
                {
                   selectedDevice = compareDevice;
                   break;
                }
             }
             else
             {
                if ( WWNN.equalsIgnoreCase(compareDevice.getNodeName()) && PortID.equalsIgnoreCase(compareDevice.getPortID()) )
                {
                    boolean found = false;
                    
                    if ( !bSeparateTarget )
                    {
                       found = true;
                    }
                    else
                    {
                       if ( WWPN.equalsIgnoreCase(compareDevice.getPortName()) && PortID.equalsIgnoreCase(compareDevice.getPortID()) )
                       {
                          found = true;
                       }
                    }
                    
                    // Prefer the matching device with the most LUNs
                    if ( found )
                    {
                       if ( selectedDevice == null )
                       {
                          selectedDevice = compareDevice;
                       }
                       else if ( compareDevice.getNumberLUN() > selectedDevice.getNumberLUN() )
                       {
                          selectedDevice = compareDevice;
                       }
                    }
                }
             }
          }
       }

       
       if ( this.selectedDevice != null )
       {
          m_ConfigMaskAction.setEnabled(shouldEnableLunConfig());
          
          boolean bIsSeparated = selectedDevice.isSeparated();
          m_CombineDeviceAction.setEnabled(m_HA && bIsSeparated && m_SeparationEnabled && selectedDevice.isSeparable() && !SupportedPlatforms.checkUnsupportedProduct(selectedDevice.getProductId()));
          m_SeparateDeviceAction.setEnabled(m_HA && !bIsSeparated && m_SeparationEnabled && selectedDevice.isSeparable() && !SupportedPlatforms.checkUnsupportedProduct(selectedDevice.getProductId()));
       } 
       else 
       {
          m_ConfigMaskAction.setEnabled(false);
          m_CombineDeviceAction.setEnabled(false);
          m_SeparateDeviceAction.setEnabled(false);
       }
    }
    
    private void validateStorPortConfiguration()
    {
       if ( m_bFailoverConfigEnabled )
       {
           Adapter adapter = null;
           for (int i = 0; i < m_AdapterList.size(); i++)
           {
               adapter = (Adapter)m_AdapterList.elementAt(i);
               
               if ( SupportedVersions.isStorPortDriverVersion(m_Host, adapter) )
               {
                   Device device = null;
               
                   for (int j = 0; j < adapter.getRealDeviceList().size(); j++)
                   {
                       device = (Device)adapter.getRealDeviceList().elementAt(j);
               
                       device.setEnableFailoverConfig(false);
                       
                       if ( Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover") ).equalsIgnoreCase("true"))
                       {
                           updateDeviceEnableFailoverConfig(jTable1, selectedDevice, false);
                       }
                       autoConfigDevice(device, false);
                   }
               }
           }
       }
    }
    
    private void validateFibreLiteConfiguration()
    {
        if ( m_bFailoverConfigEnabled )
        {
            Adapter adapter = null;
            for (int i = 0; i < m_AdapterList.size(); i++)
            {
                adapter = (Adapter)m_AdapterList.elementAt(i);
                
                if ( isFibreLiteAdapter( adapter ) )
                {
                    Device device = null;
                    for (int j = 0; j < adapter.getRealDeviceList().size(); j++)
                    {
                        device = (Device)adapter.getRealDeviceList().elementAt(j);
                        
                        device.setEnableFailoverConfig(false);
                        
                        if ( Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover") ).equalsIgnoreCase("true"))
                        {
                            updateDeviceEnableFailoverConfig(jTable1, selectedDevice, false);
                        }
                        autoConfigDevice(device, false);
                    }
                }
            }
        }
    }
    
    private boolean isDeviceAttachedToStorPort( Device checkDevice )
    {
        boolean bAttached = false;
        
        if ( m_bFailoverConfigEnabled )
        {
            Adapter adapter = null;
            for (int i = 0; i < m_AdapterList.size(); i++)
            {
                adapter = (Adapter)m_AdapterList.elementAt(i);
                
                if ( SupportedVersions.isStorPortDriverVersion(m_Host, adapter) )
                {
                    Device device = null;                
                    for (int j = 0; j < adapter.getRealDeviceList().size(); j++)
                    {
                        device = (Device)adapter.getRealDeviceList().elementAt(j);
                        
                        if ( device.basicEquals(checkDevice) ) 
                        {
                            bAttached = true;
                        }
                    }
                }
            }
            return bAttached;
        }
        
        return bAttached;
    }
    
    private boolean isDeviceAttachedToFibreLite( Device checkDevice )
    {
        boolean bAttached = false;
        
        return bAttached;
    }
    
    private boolean isAttachedToStorPortDevice()
    {
        boolean bAttached = false;
        
        if ( m_bFailoverConfigEnabled )
        {
            Adapter adapter = null;
            for (int i = 0; i < m_AdapterList.size(); i++)
            {
                adapter = (Adapter)m_AdapterList.elementAt(i);
                if ( SupportedVersions.isStorPortDriverVersion(m_Host, adapter) )
                {
                    Device device = null;
                    for (int j = 0; j < adapter.getRealDeviceList().size(); j++)
                    {
                        device = (Device)adapter.getRealDeviceList().elementAt(j);
                        
                        if ( device != null )
                        {
                            bAttached = true;
                            break;
                        }
                    }
                }
            }
            
            return bAttached;
        }
        
        return bAttached;
    }
    
    private boolean isAttachedToFibreLiteDevice()
    {
        boolean bAttached = false;
        
        return bAttached;
    }

    public boolean isFibreLiteAdapter( Adapter adapter )
    {
        boolean bFibreLite = false;
        
        return bFibreLite;
    }
   
   static Class class$(String name)	{
      try	{
         return Class.forName(name);
      } 
      catch (ClassNotFoundException e) 
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

	private static class FibreTableTabAction extends TableTabAction {
		private final FibreConfigurationDialog owner;
		public FibreTableTabAction(final FibreConfigurationDialog owner, final boolean moveRight) {
			super(moveRight);
			this.owner = owner;
		}
		protected void doRight(final int anchorRow, final int anchorCol, final JTable table) {
			super.doRight(anchorRow, anchorCol, table);
			owner.updateDeviceSelection(table.getSelectedRow(), table.getSelectedColumn());
		}
		 protected void doLeft(final int anchorRow, final int anchorCol, final JTable table) {
			 super.doLeft(anchorRow, anchorCol, table);
			owner.updateDeviceSelection(table.getSelectedRow(), table.getSelectedColumn());
 		}
	};

	private static class AdapterInfoAction extends AbstractAction {
		private final FibreConfigurationDialog owner;
		public AdapterInfoAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("Adapter_Port_Information"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.infoPressed();
		}
	}


	/**
	 * Action listener of the Device Failover Enable checkbox menu item.
	 * Handles auto configure cases (update target failover, auto configure
	 * device) for the selected device.
	 */
	private class DeviceEnableFailoverConfigListener implements ActionListener {
		@SuppressWarnings("unqualified-field-access")
		public void actionPerformed(final ActionEvent e) {
			int iRow = jTable1.getSelectedRow();
			int iColumn = jTable1.getSelectedColumn();

			if (m_DeviceFailoverConfigCheckBoxMenuItem.isSelected()) {
				if (!isDeviceAttachedToFibreLite(selectedDevice)) {
					m_DeviceFailoverConfigCheckBoxMenuItem.setSelected(true);
					selectedDevice.setEnableFailoverConfig(true);
					if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) {
						updateDeviceEnableFailoverConfig(jTable1, selectedDevice, true);
					}
					autoConfigDevice(selectedDevice, true);
				} else { // failover cannot be enabled for devices attached to a FibreLite adapter
					m_DeviceFailoverConfigCheckBoxMenuItem.setSelected(false);
					selectedDevice.setEnableFailoverConfig(false);
					if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) {
						updateDeviceEnableFailoverConfig(jTable1, selectedDevice, true);
					}
					autoConfigDevice(selectedDevice, false);
				}
				validateBindConfiguration();
			} else {
				m_DeviceFailoverConfigCheckBoxMenuItem.setSelected(false);
				selectedDevice.setEnableFailoverConfig(false);
				if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) {
					updateDeviceEnableFailoverConfig(jTable1, selectedDevice, true);
				}
				autoConfigDevice(selectedDevice, false);
				validateBindConfiguration();
			}

			updateDeviceSelection(iRow, iColumn);
			jTable1.changeSelection(iRow, iColumn, false, false);
			jTable1.repaint();
		}
	}


	/**
	 * Action listener of the 'Enable Failover' checkbox menu item.
	 */
	private class EnableFailoverConfigListener implements ActionListener {

		/**
		 * Turns the menu items for failover configuration on or off
		 * and rebuilds the device menu accordingly.
		 */
		@SuppressWarnings("unqualified-field-access")
		public void actionPerformed(final ActionEvent e) {

			if (m_FailoverConfigCheckBoxMenuItem.isSelected()) { // User checked 'Enable Failover'

				m_FailoverConfigCheckBoxMenuItem.setSelected(true);
				m_bFailoverConfigEnabled = true;

				m_AutoSplitNonSpiffiCheckBoxMenuItem.setVisible(m_bFailoverConfigEnabled && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")));

				if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) {
					jLoadBalanceSubMenu.setVisible(true);
				} else {
					showMenu(jLunsMenu, jLoadBalanceSubMenu, m_bFailoverConfigEnabled);
				}
				jEnableForceDeviceMenuItem.setVisible(true);

				jDeviceMenu.removeAll();

				if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) { // only add the sub menu itself for non-OS X platforms (instead of the sub menu items)
					jDeviceMenu.add(jConfigSubMenu);
				} else {
					expandMenu(jDeviceMenu, jConfigSubMenu, true);
				}

				if (SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_menuitem_visible")), m_Host.getOSType()) && !isAttachedToStorPortDevice() && !isAttachedToFibreLiteDevice() && !m_Host.isWindowsHost()) {
					if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) { // only add the sub menu itself (instead of the sub menu items)
						jDeviceMenu.add(jEnableFOSubMenu);
					} else {
						expandMenu(jDeviceMenu, jEnableFOSubMenu, false);
					}
				}

				jDeviceMenu.addSeparator();
				jDeviceMenu.add(jDevicePersistenceMenuItem);
				jDeviceMenu.addSeparator();
				jDeviceMenu.add(jAutoConfigMenuItem);
				jDeviceMenu.add(m_ConfigMaskAction);
				jDeviceMenu.addSeparator();

				if ((m_Host.isWindowsHost() || m_Host.isLinuxHost()) && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true"))) {
					jDeviceMenu.add(m_CombineDeviceAction);
					jDeviceMenu.add(m_SeparateDeviceAction);
				}

				if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) {
					updateDeviceEnableFailoverConfig(jTable1, true, true);
				}
				autoConfigPressed(false);

				Utilities.setProperty(HBAConstants.getString("node_config_failover_config_enable_current"), HBAConstants.getString("true")); // remember the current state of the checkbox

				validateStorPortConfiguration();
				validateFibreLiteConfiguration();
				validateBindConfiguration();
			} else { // User unchecked 'Enable FailOver'

				m_FailoverConfigCheckBoxMenuItem.setSelected(false);
				m_bFailoverConfigEnabled = false;

				m_AutoSplitNonSpiffiCheckBoxMenuItem.setVisible(m_bFailoverConfigEnabled && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")));

				if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) {
					jLoadBalanceSubMenu.setVisible(false);
				} else {
					showMenu(jLunsMenu, jLoadBalanceSubMenu, m_bFailoverConfigEnabled);
				}

				jDeviceMenu.removeAll();

				if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) { // only add the sub menu itself (instead of the sub menu items)
					jDeviceMenu.add(jConfigSubMenu);
				} else {
					expandMenu(jDeviceMenu, jConfigSubMenu, true);
				}

				if (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) == -1) { // hide 'Enable BIND' menu for Novell
					if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) { // only add the sub menu itself (instead of the sub menu items)
						jDeviceMenu.add(jEnableBindSubMenu);
					} else {
						expandMenu(jDeviceMenu, jEnableBindSubMenu, false);
					}
				}
				jDeviceMenu.addSeparator();
				jDeviceMenu.add(jDevicePersistenceMenuItem);
				jDeviceMenu.addSeparator();
				jDeviceMenu.add(m_ConfigMaskAction);
				jDeviceMenu.addSeparator();

				if ((m_Host.isWindowsHost() || m_Host.isLinuxHost()) && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true"))) {
					jDeviceMenu.add(m_CombineDeviceAction);
					jDeviceMenu.add(m_SeparateDeviceAction);
				}

				jEnableForceDeviceMenuItem.setVisible(false);

				if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) {
					updateDeviceEnableFailoverConfig(jTable1, true, false);
				}
				autoConfigPressed(false);

				Utilities.setProperty(HBAConstants.getString("node_config_failover_config_enable_current"), HBAConstants.getString("false")); // remember the current state of the checkbox

				validateBindConfiguration();
			}
		}
	}


	private class EnableAutoSepListener implements ActionListener {
		@SuppressWarnings("unqualified-field-access")
		public void actionPerformed(final ActionEvent e) {
			if (m_AutoSplitNonSpiffiCheckBoxMenuItem.isSelected()) {
				Utilities.setProperty(HBAConstants.getString("node_config_auto_split_non_spiffi"), HBAConstants.getString("true"));
			} else {
				Utilities.setProperty(HBAConstants.getString("node_config_auto_split_non_spiffi"), HBAConstants.getString("false"));
			}
		}
	}


	private static class HeaderMouseHandler extends MouseAdapter {
		private final FibreConfigurationDialog owner;
		private HeaderMouseHandler(final FibreConfigurationDialog owner) {
			this.owner = owner;
		}
		public void mouseReleased(final MouseEvent e) {
			int iColumn = owner.jTable1.columnAtPoint(e.getPoint());
			owner.iSelectedColumn = iColumn;

			int iRow = owner.jTable1.rowAtPoint(e.getPoint());
			owner.iSelectedRow = iRow;

			// the first three columns do not belong to an adapter
			if (iColumn >= 3) {
				int iModifier = InputEvent.BUTTON3_MASK;
				if (System.getProperty("os.name").startsWith("Mac OS X")) {
					iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
				}
				if ((e.getModifiers() == iModifier) || (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
					owner.selectedAdapter = (Adapter) owner.m_AdapterList.elementAt(owner.iSelectedColumn - 3);
					owner.jTable1.clearSelection();
					owner.m_HeaderPopup.show(e.getComponent(), (int) owner.jTable1.getCellRect(iRow, iColumn, true).getX() + 20, (int) owner.jTable1.getCellRect(iRow, iColumn, true).getCenterY());
				}
			}
		}
	}

	/**
	 * Handles mouse event for the table.
	 */
	private static class TableMouseHandler extends MouseAdapter
	{	
		private Host m_HostRef = null;
        
        private final FibreConfigurationDialog dialog;
		
		public TableMouseHandler(FibreConfigurationDialog dialog,
				Host host)
		{
			this.dialog = dialog;
			m_HostRef = host;
		}
			
		public void mouseReleased( MouseEvent e )
		{		
			int iColumn = dialog.jTable1.columnAtPoint( e.getPoint() );
			int iRow = dialog.jTable1.rowAtPoint( e.getPoint() );
			
			dialog.iSelectedRow = iRow;
			dialog.iSelectedColumn = iColumn;
			
			Trace.warn("Got Mouse Released Event.");
			
			int iModifier = InputEvent.BUTTON3_MASK;
			
			// are we on mac?
			if ( System.getProperty("os.name").startsWith("Mac OS X") )
			{
				iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
			}
			
			if (e.getModifiers() == InputEvent.BUTTON1_MASK)
			{
				// update the selected cells.
				dialog.updateDeviceSelection( iRow, iColumn );
				
				// columns from 3 on hold the adapter paths
				if (iColumn >= 3)
				{
					JTextField persistTextField = null;
					JComboBox persistComboBox = null;

					Device device = 
						(Device) dialog.jTable1.getValueAt( iRow, iColumn );
					
					dialog.selectedDevice = device;
					
					if (dialog.selectedDevice != null)
					{
						System.out.println("Got Selected Device WWNN:  " + dialog.selectedDevice.getNodeName() + ".");
						System.out.println("Got Selected Device WWPN:  " + dialog.selectedDevice.getPortName() + ".");
						System.out.println("Got Selected Device Port ID:  " + dialog.selectedDevice.getPortID() + ".");
					}
					
					if (device != null)
					{
						if (device.isVisible())
						{
							dialog.processBind(device, e, iRow, iColumn);
							dialog.processTargetUI(device, e, iRow, iColumn);
						}
					}
				}
				
				if ((e.getClickCount() > 1) && (iColumn < 3))
				{
					// check whether LUN configuration is allowed first
					if(dialog.shouldEnableLunConfig())
					{
						dialog.configureMaskPressed();					
					}
				}
				
			}
			else if ( e.getModifiers() == iModifier || e.getModifiers() == InputEvent.BUTTON3_MASK ) // right click
			{
			
				// update the selected cells.
				dialog.updateDeviceSelection(iRow, iColumn);
				
				// we are on one of the device name columns
				if (iColumn < 3)
				{
					// check if there is any device configured.
					Device device = null;
					boolean bExistsConfiguredDevice = false;
					
					for (int i=3; i<dialog.jTable1.getColumnCount(); i++)
					{
						device = (Device) dialog.jTable1.getValueAt(dialog.iSelectedRow, i);
						
						if (device != null)
						{							
							if (device.isUnconfigured() == false)
							{
								bExistsConfiguredDevice=true;
								break;
							}
						}
					}
					
					dialog.jTable1.changeSelection(dialog.iSelectedRow, dialog.iSelectedColumn, e.isControlDown(), e.isShiftDown());
					Trace.warn("Selecting row:  " + dialog.iSelectedRow + ", column:  " + dialog.iSelectedColumn + ".");
					
					dialog.m_DevicePopup.removeAll();
					
					dialog.m_DevicePopup.add(dialog.m_DeviceInfoAction);
					
					if(dialog.m_bFailoverConfigEnabled && 
								!dialog.isDeviceAttachedToStorPort(dialog.selectedDevice) &&
								!dialog.isDeviceAttachedToFibreLite(dialog.selectedDevice))
					{
						// update the failover config check box for the selected device
                        if(Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true") &&
                                !SupportedPlatforms.checkUnsupportedProduct(dialog.selectedDevice.getProductId()))
                        {
                        	dialog.updateDeviceEnableFailoverConfig(dialog.jTable1, dialog.selectedDevice, false);
                        }
                        if(!SupportedPlatforms.checkUnsupportedProduct(dialog.selectedDevice.getProductId()))
                        {
                        	dialog.m_DevicePopup.add(dialog.m_DeviceFailoverConfigCheckBoxMenuItem);
                        }
					}

					if  (
							(dialog.m_Host.isWindowsHost() || dialog.m_Host.isLinuxHost())  &&
							Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true"))
						)
					{
						
						dialog.m_DevicePopup.add(dialog.m_CombineDeviceAction);
						dialog.m_DevicePopup.add(dialog.m_SeparateDeviceAction);
					}
					
					dialog.m_DevicePopup.add(dialog.m_ConfigMaskAction);						
					
					dialog.m_DevicePopup.show(e.getComponent(),
												(int) dialog.jTable1.getCellRect(iRow, iColumn, true).getX() + 20,
												(int) dialog.jTable1.getCellRect(iRow, iColumn, true).getCenterY());
					
				}
				else // host connection column
				{					
					if (dialog.m_HostIsLive )
					{
						Adapter adapter = null;
						boolean bHasVisible = false;
						boolean bHasHidden = false;
	
						Device device = 
							(Device) dialog.jTable1.getValueAt( iRow, iColumn );
						
						dialog.selectedDevice = device;
						dialog.selectedAdapter = (Adapter) dialog.m_AdapterList.elementAt(dialog.iSelectedColumn-3);
						
						if (device != null)
						{
						
							// count the paths to this device over all adapters
							int iPathCount = 0;
							
							for (int i=0;i < dialog.m_AdapterList.size(); i++)
							{
								adapter = (Adapter) dialog.m_AdapterList.elementAt(i);
								
								Device compareDevice = null;	
								Device[] devices = adapter.getDeviceList();	
								String WWUN = (String) dialog.jTable1.getValueAt(iRow, 0);
								String WWPN = (String) dialog.jTable1.getValueAt(iRow, 1);
								
								for (int j=0; j<devices.length; j++)
								{
									compareDevice = devices[j];
													
									if (compareDevice.getNodeName().equalsIgnoreCase(WWUN) )
									{
										boolean bFound = false;
										
										if (compareDevice.isSeparated() == false)
										{
											bFound = true;
										}
										else
										{
											if (compareDevice.getPortName().equalsIgnoreCase(WWPN) )
											{
												bFound = true;
											}
										}
										
										if (bFound)
										{
											if (compareDevice.isVisible())
											{
												bHasVisible = true;
											}
											else if (compareDevice.isHidden())
											{
												bHasHidden = true;
											}
										}
										
										iPathCount++;
									}
								}
								
							}
							
							dialog.m_SetPrimaryAction.setEnabled(!device.isVisible() && dialog.m_HostIsLive && !SupportedPlatforms.checkUnsupportedProduct(device.getProductId()));
							dialog.m_SetUnconfiguredAction.setEnabled(!device.isUnconfigured() && dialog.m_HostIsLive && !SupportedPlatforms.checkUnsupportedProduct(device.getProductId()));
							
							if (device.isUnconfigured())
							{
								dialog.m_SetHiddenAction.setEnabled((dialog.m_HA && bHasVisible && dialog.m_HostIsLive && dialog.m_bFailoverConfigEnabled && dialog.selectedDevice.isEnableFailoverConfig() && !SupportedPlatforms.checkUnsupportedProduct(device.getProductId())));
							}
							else if (device.isVisible())
							{
								dialog.m_SetHiddenAction.setEnabled((dialog.m_HA && bHasHidden && dialog.m_HostIsLive && dialog.m_bFailoverConfigEnabled && dialog.selectedDevice.isEnableFailoverConfig() && !SupportedPlatforms.checkUnsupportedProduct(device.getProductId())));
							}
							else
							{
								dialog.m_SetHiddenAction.setEnabled(false);
							}
							
							if (dialog.m_bFailoverConfigEnabled==false && dialog.m_AdapterPopup.getComponentIndex(dialog.m_HiddenComponent) >= 0)
							{
								dialog.m_AdapterPopup.remove(dialog.m_HiddenComponent);
							}
							else if  (dialog.m_bFailoverConfigEnabled==true && dialog.m_AdapterPopup.getComponentIndex(dialog.m_HiddenComponent) < 0)
							{
								dialog.m_AdapterPopup.add(dialog.m_HiddenComponent, 1);
							}
								
							
							dialog.jTable1.changeSelection(dialog.iSelectedRow, dialog.iSelectedColumn, e.isControlDown(), e.isShiftDown());
							Trace.warn("Selecting row:  " + dialog.iSelectedRow + ", column:  " + dialog.iSelectedColumn + ".");
							
							if (dialog.m_Host.isLinuxHost() == false)
							{
								dialog.m_AdapterPopup.show(e.getComponent(),
															(int) dialog.jTable1.getCellRect(iRow, iColumn, true).getX() + 20,
															(int) dialog.jTable1.getCellRect(iRow, iColumn, true).getCenterY());
							}
							
						}
						
					}					
				}
				
			}
			
		}
		
	}
	
	private class ApplyCompleteRunnable implements Runnable
	{
		private JDialog m_Dialog = null;
		private PStatus m_pStatus = null;
		
		public ApplyCompleteRunnable(JDialog d, PStatus status)
		{
			m_Dialog = d;
			m_pStatus = status;
		}
		
		public void run()
		{
			if (m_bApplyWithoutReboot)
			{
				
				if (m_Host.isSolarisHost() && ComUtil.isReservedGoodStatus(m_pStatus.value) )
				{
					JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic"), HBAConstants.getString("config_applied_title"), JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
				
					JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("config_applied_msg"), HBAConstants.getString("config_applied_title"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
			else
			{
				if (m_Host.isWindowsHost())
				{					
					int iReturn = JOptionPane.showConfirmDialog(MainFrame.instance(),  HBAConstants.getString("config_applied_save_only_msg_reboot"), HBAConstants.getString("saved_config_title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					
					if (0 == iReturn)
					{
						// reboot the host computer
						String rebootString = HBAConstants.getString("Refresh_Reboot_String");
						
						RefreshConfigurationParams params = new RefreshConfigurationParams();
				
						System.arraycopy(rebootString.toCharArray(), 0, params.acReserved, 0, rebootString.length());
													
						Com rebootCom = new Com((FibreConfigurationDialog) m_Dialog, 25, 2, params);
						
						// find the connected host with the same name
						Host[] hosts = m_Connections.getHostList();
						boolean bFound = false;
						Host host = null;
						
						for(int i=0; i<hosts.length; i++)
						{
						    host = hosts[i];
						    
						    if (host.getHostName().equalsIgnoreCase(m_Host.getHostName() ))
						    {
						        bFound = true;
						        break;
						    }
						}					
						
						if (bFound)
						{
							host.getCOM().postRequest(rebootCom);
						}
					}
				}
				else
				{
					if (m_Host.isSolarisHost() && ComUtil.isReservedGoodStatus(m_pStatus.value) )
					{
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic"), HBAConstants.getString("config_applied_title"), JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
					
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("config_applied_save_only_msg"), HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
					}				
				}
			}
			
			if (m_FirstUpdate)
			{
				m_FirstUpdate = false;
				
				canceljButton.setText(HBAConstants.getString("close_text"));
			}
			
			// apply the new multipath control and LUN mask on all devices
			Adapter adapter = null;
			
			for (int i=0;i < m_AdapterList.size(); i++)
			{
				adapter = (Adapter) m_AdapterList.elementAt(i);
				
				Device device = null;
				Vector deviceList = adapter.getRealDeviceList();
				
				for (int j=0; j < deviceList.size(); j++)
				{
					device = (Device) deviceList.elementAt(j);
				
				    device.applyNewMultiPathControl();
				    device.applyLUNMask();
				}
			}		
		}
		
	}

    /** Menu action: edit the persistent adapter configuration of the dialog's host. */
    private static class AdapterMenuPersistAction extends AdapterPersistAction {
        private final Host host;

        public AdapterMenuPersistAction(Host host, java.awt.Component comp) {
            super(comp);
            this.host = host;
        }

        public void actionPerformed(ActionEvent e) {
            performAction(host);
            host.fireConfigurationChange();
        }
    }

    /** Menu action: edit the persistent device configuration of the dialog's host. */
    private static class DeviceMenuPersistAction extends DevicePersistAction {
        private final Host host;

        public DeviceMenuPersistAction(Host host, java.awt.Component comp) {
            super(comp);
            this.host = host;
        }

        public void actionPerformed(ActionEvent e) {
            performAction(host);
            host.fireConfigurationChange();
        }
    }
}
