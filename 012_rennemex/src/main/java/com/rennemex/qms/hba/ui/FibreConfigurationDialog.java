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

public class FibreConfigurationDialog
    extends JDialog
    implements ComResponse, ConfigurationListener, ConnectionListener,
               UpdatedFeatures
{
    public static final int MAX_ROWS_DISPLAYED = 13;
    public static final int MAX_COLUMNS_DISPLAYED = 2;

    JPanel mainjPanel = new JPanel(new BorderLayout());
    JPanel buttonjPanel = new JPanel();
    JScrollPane jScrollPane1 = null;
    CustomMultiSpanCellTable jTable1 = null;
    JButton canceljButton = new JButton();
    JButton applyjButton = new JButton();
    JButton savejButton = new JButton();
    JButton browsejButton = new JButton();

    Vector m_AdapterList = null;
    Host m_Host = null;

    JPanel imagejPanel = new JPanel();
    JLabel imagejLabel = new JLabel();

    int iSelectedRow = 0;
    int iSelectedColumn = 0;

    Device selectedDevice = null;
    Adapter selectedAdapter = null;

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

    private CombineDeviceAction m_CombineDeviceAction = null;
    private SeparateDeviceAction m_SeparateDeviceAction = null;
    /**
     * Built during field initialisation with a reference to this dialog. That works because the
     * action only stores the owner and does not call it until it is triggered.
     */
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

    private FibreConfigurationTableModel tableModel = null;
    private boolean lunsExist = true;
    private boolean devIsInvalid = false;
    private boolean lunIsInvalid = false;
    private LoadBalancedList m_LoadBalancedListAll = null;
    /**
     * Cleared only when the host is a ProtoHost restored from file.
     */
    private boolean m_HostIsLive = true;
    AdapterPersistAction adapterPersistAction = null;
    DevicePersistAction devicePersistAction = null;

    private BlockingPane m_Blocker = null;
    private SharedObjectsDialog m_SharesDialog = null;

    private DeviceInfoAction m_DeviceInfoAction = new DeviceInfoAction(this);
    private SetUnconfiguredAction m_SetUnconfiguredAction =
        new SetUnconfiguredAction(this);
    private SetPrimaryAction m_SetPrimaryAction = new SetPrimaryAction(this);
    private SetHiddenAction m_SetHiddenAction = new SetHiddenAction(this);

    private JPopupMenu m_DevicePopup = new JPopupMenu();
    private JPopupMenu m_AdapterPopup = new JPopupMenu();
    private JPopupMenu m_HeaderPopup = new JPopupMenu();
    private boolean m_FirstUpdate = true;
    /**
     * Stays true unless a live host reports QLDirect as present.
     */
    private boolean m_NoQLDirect = true;
    private AppProperties appProperties = new AppProperties();
    private boolean m_SeparationEnabled = false;
    private boolean m_bApplyWithoutReboot = true;
    private ConnectionManager m_Connections = ConnectionManager.instance();
    private int  iRowViewportHeight = 0;
    private boolean bResize = false;
    private JPopupMenu persistPopup = null;
    boolean m_bFailoverConfigEnabled = true;
    private boolean m_bAutoSepEnabled = true;
	private JCheckBoxMenuItem m_FailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem m_DeviceFailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem m_AutoSplitNonSpiffiCheckBoxMenuItem = new JCheckBoxMenuItem();
    private Component m_HiddenComponent = null;
    private boolean m_bDisplayedFeatureUpdate = false;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs =
    	AdapterSubSystemIDs.instance();


    /**
     * Builds the dialog for the given host and adapters. Same as the five-argument constructor
     * with bSkipConfigCheck set to true; the two bodies must be kept in step.
     */
    public FibreConfigurationDialog(Frame frame, boolean modal, Host host,
                                    Vector adapterList)
    {
        super(frame, modal);

        m_Frame = frame;
        m_Host = host;
        m_AdapterList = adapterList;
        String title = HBAConstants.getString("Fibre_Channel_") +
            m_Host.getHostName();
        m_Blocker = new BlockingPane(this);
        setGlassPane(m_Blocker);

        // A host restored from file is marked not live and gets a title suffix. It is never asked
        // about QLDirect, so m_NoQLDirect keeps its default of true for it.
        if (m_Host instanceof ProtoHost) {
            title += HBAConstants.getString("_restored_from_file");
            m_HostIsLive = false;
        }
        else {
             // Only a live host is queried, so m_NoQLDirect is true exactly when that host reports
             // no QLDirect.
             m_NoQLDirect = !m_Host.isQLDirectPresent();
        }

        setTitle(title);
        try {
            jbInit(true);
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
     * Same steps as the four-argument constructor, except that bSkipConfigCheck is passed through
     * to jbInit instead of a fixed true.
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
        // The blocking glass pane is installed before jbInit, so it is in place before any of the
        // controls are built.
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
        // A failure while building the controls is only printed. Construction still goes on to
        // pack, the close handler and listener registration, so the dialog can end up partly
        // built.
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

        // Registration comes last, so this listener is not attached to the host until the controls
        // and the shares dialog exist.
        m_Host.addConfigurationListener(this);

    }

    /**
     * The popup actions are static classes that hold their dialog explicitly. Each takes its label
     * from an HBAConstants key and forwards the event to one handler method on the owner.
     */
    private static class DeviceInfoAction
        extends AbstractAction
    {
        private final FibreConfigurationDialog owner;

        public DeviceInfoAction(FibreConfigurationDialog owner)
        {
            super(HBAConstants.getString("Device_Information_"));
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.deviceInfoPressed();
        }
    }

    /**
     * The label key is set_visible and the handler is visiblePressed, whatever the class name
     * suggests.
     */
    private static class SetPrimaryAction
        extends AbstractAction
    {
        private final FibreConfigurationDialog owner;

        public SetPrimaryAction(FibreConfigurationDialog owner)
        {
            super(HBAConstants.getString("set_visible"));
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.visiblePressed();
        }
    }

    private static class SetHiddenAction
        extends AbstractAction
    {
        private final FibreConfigurationDialog owner;

        public SetHiddenAction(FibreConfigurationDialog owner)
        {
            super(HBAConstants.getString("set_hidden"));
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.hiddenPressed();
        }
    }

    private static class SetUnconfiguredAction
        extends AbstractAction
    {
        private final FibreConfigurationDialog owner;

        public SetUnconfiguredAction(FibreConfigurationDialog owner)
        {
            super(HBAConstants.getString("set_Unconfigured"));
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.unconfigurePressed();
        }
    }

    private static class ConfigureMaskAction
        extends AbstractAction
    {
        private final FibreConfigurationDialog owner;

        public ConfigureMaskAction(FibreConfigurationDialog owner)
        {
            super(HBAConstants.getString("config_lun_mask"));
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.configureMaskPressed();
        }
    }

    /**
     * Keeps the table it was given at construction. If jTable1 on the dialog is replaced later,
     * this action still acts on the old table.
     */
    private static class CombineDeviceAction
        extends AbstractAction
    {
        private CustomMultiSpanCellTable jTable1 = null;
        private boolean bDisplay = true;
        private final FibreConfigurationDialog owner;

        public CombineDeviceAction(FibreConfigurationDialog owner,
                                   CustomMultiSpanCellTable table)
        {
            super(HBAConstants.
                  getString("Fibre_Configuration_Combine_Separated_Devices"));
            this.owner = owner;
            jTable1 = table;
        }

        /**
         * bDisplay is true only for the first invocation on this action instance. Every later call
         * passes false, and nothing shown resets it.
         */
        public void actionPerformed(ActionEvent e)
        {
            owner.combineDeviceAction(bDisplay, jTable1);
            bDisplay = false;
        }
    }

    /**
     * Keeps the table it was given at construction, just as CombineDeviceAction does.
     */
    private static class SeparateDeviceAction
        extends AbstractAction
    {
        private CustomMultiSpanCellTable jTable1 = null;
        private boolean bDisplay = true;
        private final FibreConfigurationDialog owner;

        public SeparateDeviceAction(FibreConfigurationDialog owner,
                                    CustomMultiSpanCellTable table)
        {
            super(HBAConstants.
                  getString("Fibre_Configuration_Force_Separated_Devices"));
            this.owner = owner;
            jTable1 = table;
        }

        /**
         * The first call on this instance passes true and all later ones pass false. The flag is
         * per instance, so building a new action starts again at true.
         */
        public void actionPerformed(ActionEvent e)
        {
            owner.separateDeviceAction(bDisplay, jTable1);
            bDisplay = false;
        }
    }

}
