/*
 * Runs a six-step Swing wizard for Fibre adapter NVRAM settings. The user picks connected hosts,
 * then adapter ports on them, then edits the settings on a basic and an advanced tab. A
 * confirmation step lists the edits and can save them to a text file, and a status step sends one
 * write request per port and reports each reply. The nested panels share state through the
 * enclosing dialog: the host and port selection vectors, the name-to-adapter table, the form
 * widgets, the per-setting changed flags, b_Changed and the count of requests still waiting for a
 * reply. Every selection edit sets b_Changed, which decides whether each later step rebuilds
 * itself when shown.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * SANNVRAMWizardDialog - Dialog which presents the Fibre NVRAM parameters and their
 *                     updates. 
 */
public class SANNVRAMWizardDialog extends JDialog implements ConnectionListener {

    /**
     * Step keys. SanNVRAMWizard registers each panel under one of these keys, chains the steps in
     * this order with setNext and keys its help-topic table by them. A renamed key must change in
     * all three places.
     */
    public final String WIZARD_HOST_SELECTION_PANEL   = "NVRAM_Wizard_Host_Selection_Step";
    public final String WIZARD_PORT_SELECTION_PANEL   = "NVRAM_Wizard_Port_Selection_Step";
    public final String WIZARD_NVRAM_SETTING_SELECTION_PANEL  = "NVRAM_Wizard_NVRAM_Settings_Step";
    public final String WIZARD_CONFIRM_PANEL  = "NVRAM_Wizard_Confirm__Step";
    public final String WIZARD_STATUS_PANEL = "NVRAM_Wizard_Status_Step";
    public final String WIZARD_FINISH_PANEL = "NVRAM_Wizard_Finish_Step";
    /**
     * Empty key given as the step after the finish panel, which ends the setNext chain.
     */
    public final String WIZARD_NULL_PANEL = new String("");

    /**
     * The settings step sets both flags from the HBA types of the selected ports. has8G picks
     * which DataRateMapper table converts between a data-rate combo index and the stored NVRAM
     * value, in both directions. It must therefore not change between filling the form and
     * comparing or writing it.
     */
    boolean isAll8G = true;
    boolean has8G = false;

    private ConnectionManager m_Connections = ConnectionManager.instance();

    /**
     * Stored NVRAM timer operation modes and the operation combo indexes they map to. The fill
     * code maps mode 5 to index 1, mode 6 to index 2 and any other mode to index 0. The write code
     * in issueRequest maps the indexes back the same way.
     */
    private static final int RIO_MODE_5 = 5;    // RIO Mode 5
    private static final int RIO_MODE_6 = 6;    // RIO Mode 6
    private static final int RIO_MODE_5_INDEX = 1;
    private static final int RIO_MODE_6_INDEX = 2;

    // NVRAM settings and the host/port selections
    FibreNVRAM settingNVRAM;
    FibreNVRAM curNVRAM;
    /**
     * Hosts matched from the names in the host step's right-hand list. Each add or remove rebuilds
     * this vector from scratch, and each status-step reply writes it to the wizard model as
     * selected.host.list.
     */
    Vector m_SelectedHostListVector;
    /**
     * Maps an adapter name string to its FibreAdapter. The port step fills it for each port it
     * lists, and its add and remove handlers use it to turn list names back into adapters.
     * Hashtable.put keeps only the last adapter stored under a repeated name.
     */
    Hashtable m_AdapterList;
    /**
     * Adapters chosen on the port step, in the order the handlers add them. The handlers only
     * clear and refill this vector and never reassign the field, so the object given to the wizard
     * model at construction stays the one the later steps read.
     */
    Vector m_SelectedPortListVector;
    /**
     * One host name is appended for each port added to the port step's available list, in the same
     * order as those additions.
     */
    Vector m_AdapterHostList;
    private JPanel panel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    // Instance of the NVRAM wizard
    private SanNVRAMWizard m_SanNVRAMWizard = null;
    /**
     * Shared lookup from a subsystem device ID and vendor ID to an AdapterSubSystemID entry. Every
     * adapter classification check below consults it, and a null result counts as an unknown
     * adapter.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    // advanced options
    JComboBox operationjComboBox = new JComboBox();
    /**
     * The input widgets are fields of the dialog rather than of the settings panel. This lets the
     * confirmation and status panels read the user's choices directly, without going through the
     * wizard model.
     */
    JTextField interruptDelayjTextField = new JTextField();
    JCheckBox extendedjCheckBox = new JCheckBox();
    JCheckBox lipjCheckBox = new JCheckBox();
    JCheckBox lipFulljCheckBox = new JCheckBox();
    JCheckBox targetjCheckBox = new JCheckBox();
    JTextField throttlejTextField = new JTextField();
    JTextField loginjTextField = new JTextField();
    JTextField portjTextField = new JTextField();
    JTextField linkDownjTextField = new JTextField();
    JComboBox lunjComboBox = new JComboBox();
    JCheckBox databasejCheckBox = new JCheckBox();
    JCheckBox databaseLoadjCheckBox = new JCheckBox();
    JCheckBox outOfOrderFramejCheckBox = new JCheckBox();
    // basic options
    JComboBox connectionOptionsjComboBox = new JComboBox();
    JComboBox dataRatejComboBox = new JComboBox();
    JComboBox frameSizejComboBox = new JComboBox();
    JTextField hardLoopjTextField = new JTextField();
    JScrollBar hardLoopjScrollBar = new JScrollBar();
    JTextField loopResetjTextField = new JTextField();
    JScrollBar loopResetjScrollBar = new JScrollBar();
    JCheckBox enableAdapterBIOSjCheckBox = new JCheckBox();
    JCheckBox enableHardLoopjCheckBox = new JCheckBox();
    JCheckBox tapeSupportjCheckBox = new JCheckBox();

    Security m_security = null;
    /**
     * One flag per setting, indexed by the BASIC_* fields (8 entries) and the ADV_* fields (14
     * entries). isMovingForwardable sets them. buildConfirmText reads them to decide which
     * settings to list, and issueRequest reads them to choose the form value over the cached NVRAM
     * value.
     */
    boolean[] basicChanged = {false, false, false, false, false, false, false, false};
    boolean[] advanceChanged = {
        false, false, false, false, false, false,
        false, false, false, false, false, false, false, false};

    // basic settings without operation
    int BASIC_CONNECTION      = 0;    // Fibre adapter connection options
    int BASIC_DATAREATE       = 1;    // Fibre adapter data rate
    int BASIC_FRAMESIZE       = 2;    // Fibre adapter frame size
    int BASIC_HARDLOOPID      = 3;    // Fibre adapter hard loop id
    int BASIC_LOOPRESET       = 4;    // Fibre adapter loop reset delay
    int BASIC_ENABLEHARDLOOP  = 5;    // Enable Fibre adapter hardloop id.  
    int BASIC_ENABLEBIOS      = 6;    // Enable adapter BIOS
    int BASIC_ENABLEFCTAPE    = 7;    // Enable FC Tape Support for FC Adapters

    // advance settings
    int ADV_OPERATION         = 0;    // Fibre adapter operation mode
    int ADV_INTDELAY          = 1;    // Fibre adapter interrupt delay
    int ADV_THROTTLE          = 2;    // Fibre adapter execution throttle
    int ADV_EXTLOGGING        = 3;    // Enable Fibre adapter extended logging
    int ADV_LOGINRETRY        = 4;    // Fibre adapter login retry
    int ADV_LIPRESET          = 5;    // Enable Fibre adapter LIP reset
    int ADV_PORTDOWNRETRY     = 6;    // Fibre adapter port down retry
    int ADV_LIPFULLLOGIN      = 7;    // Enable Fibre adapter LIP full login
    int ADV_LINKDOWN          = 8;    // Fibre adapter link down timeout
    int ADV_TARGETRESET       = 9;    // Enable Fibre adapter target reset
    int ADV_LUNS              = 10;   // Fibre adapter max luns
    int ADV_FASTERROR         = 11;   // Enable Fibre adapter fast error report
    int ADV_LINKDOWNERROR     = 12;   // Fibre adapter link down error
    int ADV_OUTOFORDERFRAMERECEIVE = 13;   // Out of order frame receive

    /**
     * Set to true once the user approves a file in the save chooser. It lets savePressed tell an
     * approved but unusable file, which gets an error message, from a cancelled chooser, which
     * stays silent.
     */
    private boolean m_bFileSelected = false;

    /**
     * Write requests posted by the status step that have not yet been answered. It restarts at
     * zero on each show of that step, rises by one per posted request and falls by one per reply.
     * Forward movement is re-enabled when it reaches zero.
     */
    int m_iRequests = 0;
    /**
     * The label is created by the NVRAMSettingPanel constructor, not here, because the basic tab
     * sets its text and places it while the wizard is being built.
     */
    JLabel hardLoopjLabel;

    //================================================================
    /**
     * Constructor.
     *
     * @param    frame   parent frame.
     * @param    title   title for this dialog.
     * @param    bModal  dialog will be modal when <b>true</b>.
     */
    public SANNVRAMWizardDialog(Frame frame, String title, boolean bModal) {
        super(frame, title, bModal);

        m_SelectedHostListVector = new Vector();
        m_AdapterList = new Hashtable();
        m_SelectedPortListVector = new Vector();
        m_AdapterHostList = new Vector();
        // The settings panel, built inside the SanNVRAMWizard constructor below, assigns the real
        // label. This null must therefore be set before that construction, or it would overwrite
        // the label.
        hardLoopjLabel = null;
        this.setResizable(false);
        try {
            // creates sequence of steps in the wizard
            m_SanNVRAMWizard = new SanNVRAMWizard(this);
            // jbInit adds the wizard to the content pane, so it must run after the wizard exists.
            // A failure in either step is only printed; the dialog is still sized and registered
            // as a connection listener.
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Fixed bounds replace the size that pack computed: 875 by 575 pixels at (100, 100).
        this.setBounds(100, 100, 875, 575); 
        // This registration is undone in dispose. Both the finish and the cancel handlers of
        // SanNVRAMWizard close the dialog through dispose.
        m_Connections.addConnectionListener(this);
    }
    //================================================================
    /**
     * initializes the componentes of the dialog.
     *
     * @exception Exception
     */
    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);
        // The hard-loop checkbox has two listeners. This action adapter turns the hard-loop label,
        // bar and field on or off, and the item listener added on the basic tab re-runs the change
        // check.
        enableHardLoopjCheckBox.addActionListener(new SANNVRAMWizardDialog_enableHardLoopjCheckBox_actionAdapter(this));
        this.getContentPane().add(panel1);
        // The wizard fills the content pane under the layout constraint string looked up in
        // HBAConstants.
        this.getContentPane().add(HBAConstants.getString("Center"), m_SanNVRAMWizard);
    }
    
    public void hostConnected( Host h ) {
    }

    public void hostDisconnected( Host h ) {
        Host checkHost = null;

        // Look for the disconnected host in the selected list
        for (int i=0; i < m_SelectedHostListVector.size(); i++) {
            checkHost = (Host)m_SelectedHostListVector.elementAt(i);
            if (h.getHostName().equalsIgnoreCase(checkHost.getHostName())) {
            }
        }
    }

    public void dispose() {
        m_Connections.removeConnectionListener(this);
        super.dispose();
    }

    // Returns true if we want to have this HBA port skipped/unperformed on when configuring.
    boolean isFilteredHBAPort(Adapter adapter) {
        // Returns false, keeping the port, only when the subsystem ID is known and either
        // SupportedVersions reports no QLC driver version for this host and adapter or the entry
        // is a 4G or 8G HBA. An unknown ID is filtered, and so is a port with a QLC driver version
        // whose entry is neither 4G nor 8G. The cast assumes the caller passes a FibreAdapter.
        Host host = ((FibreAdapter)adapter).getHost();
        AdapterSubSystemID subSysIDObj = m_AdapterSubSystemIDs.findAdapterSubSystemID(
            adapter.getSubSystemDeviceID(),
            adapter.getSubSystemVendorID()
        );

        if (subSysIDObj != null) {
            if (!SupportedVersions.isQLCDriverVersion(host, adapter) || 
                  subSysIDObj.is4GHBA()
                      || subSysIDObj.is8GHBA()) {
                return false;
            }
        }

        return true;
    }

    // Returns true if this HBA port is not supported for configuration.
    boolean isUnsupportedHBAPort(Adapter adapter) {
        // A known subsystem ID counts as supported only when every clause holds. On an IA64 host
        // the entry must satisfy both the 4G and the 8G clause. On a Mac OS X host it must report
        // 1MB flash support. With a QLC driver version it must be 4G or 8G. A host that is neither
        // IA64 nor Mac OS X and has no QLC driver version passes every clause. An unknown ID
        // returns true.
        Host host = ((FibreAdapter)adapter).getHost();
        AdapterSubSystemID subSysIDObj = m_AdapterSubSystemIDs.findAdapterSubSystemID(
            adapter.getSubSystemDeviceID(),
            adapter.getSubSystemVendorID()
        );

        if (subSysIDObj != null) {
            if ( (!host.isIA64Host() || subSysIDObj.is4GHBA()) &&
                 (!host.isIA64Host() || subSysIDObj.is8GHBA()) &&
                 (!host.isMacOSXHost() || subSysIDObj.is1MBFlashSupported())
                 && (!SupportedVersions.isQLCDriverVersion(host, adapter) || 
                          subSysIDObj.is4GHBA() 
                          || subSysIDObj.is8GHBA())
               ){
                return false;
            }
        }

        return true;
    }

    // Returns true if we have a FibreLite adapter.
    public boolean isFibreLiteAdapter(Adapter adapter) {
        // Returns true only for a known subsystem ID whose entry reports FibreLite. An unknown ID
        // gives false, so such a port passes the port step's FibreLite exclusion.
        AdapterSubSystemID subSysIDObj = m_AdapterSubSystemIDs.findAdapterSubSystemID(
            adapter.getSubSystemDeviceID(),
            adapter.getSubSystemVendorID()
        );
    
        if (subSysIDObj != null) {
            if (subSysIDObj.isFibreLiteAdapter()) {
                return true;
            }
        }
        return false;
    }

    // Returns true if we have a typhoon adapter.
    public boolean isTyphoonAdapter(Adapter adapter) {
        // Returns true only for a known subsystem ID whose entry reports Typhoon; an unknown ID
        // gives false.
        AdapterSubSystemID subSysIDObj = m_AdapterSubSystemIDs.findAdapterSubSystemID(
            adapter.getSubSystemDeviceID(),
            adapter.getSubSystemVendorID()
        );
    
        if (subSysIDObj != null) {
            if (subSysIDObj.isTyphoonAdapter()) {
                return true;
            }
        }
        return false;
    }

    // Returns true if we have an FCoE adapter.
    public boolean isFcOEAdapter(Adapter adapter) {
        // Either FCoE flag on the entry counts, so an entry flagged as Schultz FCoE is also
        // reported as FCoE. An unknown ID gives false.
        boolean bFCoE = false;
        AdapterSubSystemID subSysIDObj = m_AdapterSubSystemIDs.findAdapterSubSystemID(
            adapter.getSubSystemDeviceID(),
            adapter.getSubSystemVendorID()
        );

        if (subSysIDObj != null &&
            (subSysIDObj.isFcOEHBA() || subSysIDObj.isSchultzFcOEHBA())) {
            bFCoE = true;
        }
        return bFCoE;
    }

    // Returns true if we have a Schultz CNA adapter.
    public boolean isSchultzCNAAdapter(Adapter adapter) {
        // Narrower than isFcOEAdapter: only the Schultz FCoE flag counts, and an unknown ID gives
        // false.
        boolean bSchultzFCoE = false;
        AdapterSubSystemID subSysIDObj = m_AdapterSubSystemIDs.findAdapterSubSystemID(
            adapter.getSubSystemDeviceID(),
            adapter.getSubSystemVendorID()
        );

        if (subSysIDObj != null &&
            subSysIDObj.isSchultzFcOEHBA()) {
            bSchultzFCoE = true;
        }
        return bSchultzFCoE;
    }

    // Returns true if this adapter does not support NVRAM related functions.
    public boolean isNVRAMNotSupport(Adapter adapter) {
        // Checks the subsystem device ID alone and ignores the vendor ID. The listed IDs 0x0106,
        // 0x0107, 0x0108, 0x010A and 0x0149, the six IDs 0x4082 through 0x4087 inclusive, and the
        // values 0x0000 and 0xFFFF all report no NVRAM support.
        int ssid = adapter.getSubSystemDeviceID();
        if (ssid == 0x0106 ||
            ssid == 0x0107 ||
            ssid == 0x0108 ||
            ssid == 0x010A ||
            ssid == 0x0149 ||
            (ssid >= 0x4082 && ssid <= 0x4087) ||
            ssid == 0xFFFF ||
            ssid == 0x0000) {
            return true;
        }
        return false;
    }


    //================================================================
    /**
     * class representing Host Selection panel
     *
     */
    static class HostSelectionPanel extends WizardPanel {

        /**
         * The left list shows connected host names not yet chosen and the right list the chosen
         * ones. m_ListModel1 backs the left list and m_ListModel2 the right. The handlers move
         * names between the two models rather than copying them.
         */
        public JList m_HostList = null;
        public JList m_HostListSelected = null;

        DefaultListModel m_ListModel1 = null;
        DefaultListModel m_ListModel2 = null;

        JPanel m_SelectionjPanel = new JPanel();

        JButton m_RemovejButton = new JButton();
        JButton m_AddjButton = new JButton();
        JButton m_RemoveAlljButton = new JButton();
        JButton m_AddAlljButton = new JButton();

        JLabel m_CurrentHostsjLabel = new JLabel();
        JLabel m_SelectedHostsjLabel = new JLabel();

		private final SANNVRAMWizardDialog dialog;

        //============================================================
        /**
         * Constructor.
         */
        public HostSelectionPanel( SANNVRAMWizardDialog dialog ) {
            super(HBAConstants.getString("ConfigWizardHostSelectionPanelHeader"),
                  HBAConstants.getString("ConfigWizardHostSelectionNVRAMPanelText"));
        	this.dialog = dialog;
            // The left list is filled once, from the host list at construction. This panel does
            // not add hosts that connect later.
            Host[] hosts = dialog.m_Connections.getHostList();
            m_ListModel1 = new DefaultListModel();
            for (int i = 0; i < hosts.length; i++) {
                    m_ListModel1.addElement(hosts[i].getHostName());
            }
            m_HostList = new JList(m_ListModel1);
            m_ListModel2 = new DefaultListModel();
            m_HostListSelected = new JList(m_ListModel2);
            m_CurrentHostsjLabel.setText("Connected Host(s):  ");
            m_SelectedHostsjLabel.setText("Selected Host(s):  ");
            m_RemovejButton.setText("< Remove");
            m_RemovejButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                            m_RemovejButton_actionPerformed(e);
                    }
            });
            m_AddjButton.setText("Add >");
            m_AddjButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                            m_AddjButton_actionPerformed(e);
                    }
            });
            m_RemoveAlljButton.setText("<< Remove All");
            m_RemoveAlljButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                            m_RemoveAlljButton_actionPerformed(e);
                    }
            });
            m_AddAlljButton.setText("Add All >>");
            m_AddAlljButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                            m_AddAlljButton_actionPerformed(e);
                    }
            });
            m_SelectionjPanel.setLayout(new GridBagLayout());
            m_SelectionjPanel.add(m_CurrentHostsjLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
            m_SelectionjPanel.add(m_SelectedHostsjLabel,  new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
            JScrollPane hostListjScrollPane = new JScrollPane();
            hostListjScrollPane.getViewport().add(m_HostList, null);
            hostListjScrollPane.setPreferredSize(new Dimension(215, 250));
            m_SelectionjPanel.add( hostListjScrollPane, new GridBagConstraints(0, 1, 4, 8, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
            m_SelectionjPanel.add(m_AddjButton,  new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
            m_SelectionjPanel.add(m_AddAlljButton,  new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
            m_SelectionjPanel.add(m_RemovejButton,  new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
            m_SelectionjPanel.add(m_RemoveAlljButton,  new GridBagConstraints(5, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
            m_RemovejButton.setEnabled(false);
            m_RemoveAlljButton.setEnabled(false);
            JScrollPane hostListSelectedjScrollPane = new JScrollPane();
            hostListSelectedjScrollPane.getViewport().add(m_HostListSelected, null);
            hostListSelectedjScrollPane.setPreferredSize(new Dimension(215, 250));
            m_SelectionjPanel.add( hostListSelectedjScrollPane, new GridBagConstraints(6, 1, 4, 8, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));

			JScrollPane scrollPane = new JScrollPane(m_SelectionjPanel);

			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());
			center.add(HBAConstants.getString("Center"), scrollPane);
			add(HBAConstants.getString("Center"), center);
            setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);
            m_RemovejButton.setEnabled(false);
            m_RemoveAlljButton.setEnabled(false);
            // Forward stays off until at least one host has been chosen.
            enableMoveForward(false);
        }
        //============================================================
        /**
         * perform action to add button
         */
        void m_AddjButton_actionPerformed(ActionEvent e) {
                // Marks the selection as edited, so the port step rebuilds its lists the next time
                // it is shown.
                dialog.b_Changed = true;

                // If one or more names are highlighted, all of them move. If none is highlighted,
                // the else branch moves only the first left-list name that is not already on the
                // right.
                Object[] o = m_HostList.getSelectedValues();
                if (o.length > 0) {
                        for (int i = 0; i < o.length; i++) {
                                if (!m_ListModel2.contains(o[i])) {
                                        m_ListModel2.addElement(o[i]);
                                }
                        }

                        // Re-adding from the last element down reverses the right list's order on
                        // every call; for example [a, b, c] becomes [c, b, a]. sA keeps the order
                        // from before the reversal and drives the host lookup.
                        Object[] oSort2 = new Object[m_ListModel2.size()];
                        String[] sA = new String[m_ListModel2.size()];

                        m_ListModel2.copyInto(oSort2);
                        m_ListModel2.removeAllElements();
                        for (int i = oSort2.length - 1; i >= 0; i--) {
                                m_ListModel2.addElement(oSort2[i]);
                                sA[i] = (String)oSort2[i] ;
                        }

                        // Every name now on the right is removed from the left, which takes out
                        // the names just moved.
                        for (int i = oSort2.length - 1; i >= 0; i--) {
                                m_ListModel1.removeElement(oSort2[i]);
                        }

                        Host h = null;

                        // Rebuilds the host vector from scratch by matching each chosen name to a
                        // ConnectionManager host by host name or by address string, ignoring case.
                        // The first matching host wins, and a name with no match adds nothing.
                        dialog.m_SelectedHostListVector.clear();
                        Host[] hsts = dialog.m_Connections.getHostList();
                        for (int i=0; i < sA.length; i++) {
                                for (int j=0; j < hsts.length; j++) {
                                        h = hsts[j];
                                        if (sA[i].equalsIgnoreCase(h.getHostName()) ||
                                                sA[i].equalsIgnoreCase(h.getAddress().toString())  ) {
                                                dialog.m_SelectedHostListVector.add(hsts[j]);
                                                Trace.warn("We got "+dialog.m_SelectedHostListVector.size()+" hosts.");
                                                break;
                                        }
                                }
                        }
                        m_RemovejButton.setEnabled(true);
                        m_RemoveAlljButton.setEnabled(true);
                }
                else {
                        // The break after the first move means one click with nothing highlighted
                        // moves exactly one host. For example, left [a, b] with an empty right
                        // list becomes left [b] and right [a].
                        for (int b = 0; b < m_ListModel1.size(); b++) {
                                String s = (String)m_ListModel1.elementAt(b);
                                 if (!m_ListModel2.contains(s)) {
                                        m_ListModel2.addElement(s);
                                        Object[] oSort3 = new Object[m_ListModel2.size()];
                                        String[] sA = new String[m_ListModel2.size()];
                                        m_ListModel2.copyInto(oSort3);
                                        m_ListModel2.removeAllElements();
                                        for (int i = oSort3.length - 1; i >= 0; i--) {
                                                m_ListModel2.addElement(oSort3[i]);
                                                sA[i] = (String)oSort3[i] ;
                                        }

                                        for (int i = oSort3.length - 1; i >= 0; i--) {
                                                m_ListModel1.removeElement(oSort3[i]);
                                        }

                                        Host h = null;

                                        dialog.m_SelectedHostListVector.clear();
                                        Host[] hsts = dialog.m_Connections.getHostList();
                                        for (int i=0; i < sA.length; i++) {
                                                for (int j=0; j < hsts.length; j++) {
                                                        h = hsts[j];
                                                        if (sA[i].equalsIgnoreCase(h.getHostName()) ||
                                                                sA[i].equalsIgnoreCase(h.getAddress().toString())  ) {
                                                                dialog.m_SelectedHostListVector.add(hsts[j]);
                                                                Trace.warn("We got "+dialog.m_SelectedHostListVector.size()+" hosts.");
                                                                break;
                                                        }
                                                }
                                        }
                                        m_RemovejButton.setEnabled(true);
                                        m_RemoveAlljButton.setEnabled(true);


                                        break;
                                }
                        }
                }
                // Afterwards an empty left list disables both add buttons; otherwise both remove
                // buttons are enabled.
                m_HostList.clearSelection();
                int iModel1Size = m_ListModel1.getSize();
                if (iModel1Size == 0) {
                        m_AddjButton.setEnabled(false);
                        m_AddAlljButton.setEnabled(false);
                }
                else {
                        m_RemovejButton.setEnabled(true);
                        m_RemoveAlljButton.setEnabled(true);
                }
                // Forward is enabled here whether or not this call moved any name.
                enableMoveForward(true);
                ((PropertyDataModel)getDataModel()).fireChangeEvent();
        }
        //============================================================
        /**
         * perform action to remove button
         */
        void m_RemovejButton_actionPerformed(ActionEvent e) {
                dialog.b_Changed = true;
                // step through the selected elements in List2 and move all to List1
                int[] i = m_HostListSelected.getSelectedIndices();
                // Selected indices arrive in ascending order, and each earlier removal shifts
                // later items left by one, so the j-th index is reduced by j. For example, a
                // selection [1, 3] removes index 1 and then index 3 - 1 = 2.
                Object o = null;
                if (i.length > 0) {
                        for (int j = 0; j < i.length; j++) {
                                if (i[j] != 0) {
                                        i[j] -= j;
                                }
                                o = m_ListModel2.elementAt(i[j]);
                                if (!m_ListModel1.contains(o)) {
                                        m_ListModel1.addElement(o);
                                }
                                if (m_ListModel2.contains(o)) {
                                        m_ListModel2.removeElement(o);
                                }
                        }
                }
                else {
                        // With nothing highlighted, the top entry of the right list moves back.
                        // This relies on Remove being disabled while the right list is empty,
                        // because remove(0) on an empty model throws.
                        o = m_ListModel2.remove(0);
                        m_ListModel1.addElement(o);
                }

                int iModel1 = m_ListModel1.getSize();
                if (iModel1 > 0) {
                        m_AddjButton.setEnabled(true);
                        m_AddAlljButton.setEnabled(true);
                }
                iModel1 = m_ListModel2.getSize();
                if (iModel1 != 0) {
                        String[] sA = new String[iModel1];
                        for (int iM = 0; iM < iModel1; iM++) {
                                sA[iM] = (String)m_ListModel2.elementAt(iM);
                        }

                        Host h = null;

                        // Rebuilt from the names left on the right, matched by host name only. Add
                        // also accepts a match on the address string.
                        dialog.m_SelectedHostListVector.clear();
                        Host[] hsts = dialog.m_Connections.getHostList();
                        for (int ii=0; ii < sA.length; ii++) {
                                for (int j=0; j < hsts.length; j++) {
                                        h = hsts[j];
                                        if (sA[ii].equalsIgnoreCase(h.getHostName())) {
                                                dialog.m_SelectedHostListVector.add(hsts[j]);
                                                break;
                                        }
                                }
                        }
                }
                else {
                        // disable remove buttons and Move Forward
                        m_RemovejButton.setEnabled(false);
                        m_RemoveAlljButton.setEnabled(false);
                        enableMoveForward(false);
                        dialog.m_SelectedHostListVector.clear();
                }
                m_HostListSelected.clearSelection();

                ((PropertyDataModel)getDataModel()).fireChangeEvent();
        }
        //============================================================
        /**
         * perform action to add all button
         */
        void m_AddAlljButton_actionPerformed(ActionEvent e) {
                dialog.b_Changed = true;
                // Moves every left name to the right, empties the left list and rebuilds the host
                // vector by host name. The same reversal as in Add applies to the right list.
                m_AddjButton.setEnabled(false);
                m_AddAlljButton.setEnabled(false);

                m_RemovejButton.setEnabled(true);
                m_RemoveAlljButton.setEnabled(true);
                for (int i = 0; i < m_ListModel1.size(); i++) {
                        if (!m_ListModel2.contains(m_ListModel1.elementAt(i))) {
                                m_ListModel2.addElement(m_ListModel1.elementAt(i));
                        }
                }
                Object[] oSort = new Object[m_ListModel2.size()];
                String[] sA = new String[m_ListModel2.size()];


                m_ListModel2.copyInto(oSort);
                m_ListModel2.removeAllElements();
                for (int i = oSort.length - 1; i >= 0; i--) {
                        m_ListModel2.addElement(oSort[i]);
                        sA[i] = (String) oSort[i];
                }
                m_ListModel1.removeAllElements();
            

                Host h = null;

                dialog.m_SelectedHostListVector.clear();
                Host[] hsts = dialog.m_Connections.getHostList();
                for (int i=0; i < sA.length; i++) {
                        for (int j=0; j < hsts.length; j++) {
                                h = hsts[j];
                                if (sA[i].equalsIgnoreCase(h.getHostName())) {
                                        dialog.m_SelectedHostListVector.add(hsts[j]);
                                        break;
                                }
                        }
                }
                m_HostList.clearSelection();
		enableMoveForward(true);		
                ((PropertyDataModel)getDataModel()).fireChangeEvent();
        }
        //============================================================
        /**
         * perform action to remove all button
         */
        void m_RemoveAlljButton_actionPerformed(ActionEvent e) {
                dialog.b_Changed = true;
                // Returns every chosen name to the left list, skipping any already there. It then
                // clears the host vector, re-enables the add buttons and turns forward off.
                m_RemovejButton.setEnabled(false);
                m_RemoveAlljButton.setEnabled(false);
                m_AddjButton.setEnabled(true);
                m_AddAlljButton.setEnabled(true);
                m_HostListSelected.clearSelection();
                dialog.m_SelectedHostListVector.clear();

                Object[] oSort = new Object[m_ListModel2.size()];
                String[] sA = new String[m_ListModel2.size()];

                m_ListModel2.copyInto(oSort);
                for (int i = oSort.length - 1; i >= 0; i--) {
                        if (!m_ListModel1.contains(oSort[i])) {
                                m_ListModel1.addElement(oSort[i]);
                                sA[i] = (String) oSort[i];
                        }
                }
                m_ListModel2.removeAllElements();

                enableMoveForward(false);
                ((PropertyDataModel)getDataModel()).fireChangeEvent();
        }

        //============================================================

    }   //  Host Selection Panel class

    //================================================================
    /**
     * class representing Port Selection panel
     *
     */
    static class PortSelectionPanel extends WizardPanel {

		/**
		 * Same two-list layout as the host step, but the entries are adapter name strings.
		 * dialog.m_AdapterList maps each name back to its adapter.
		 */
		public JList m_PortList = null;
		public JList m_PortListSelected = null;

		DefaultListModel m_ListModel1 = null;
		DefaultListModel m_ListModel2 = null;

		JPanel m_SelectionjPanel = new JPanel();

		JButton m_RemovejButton = new JButton();
		JButton m_AddjButton = new JButton();
		JButton m_RemoveAlljButton = new JButton();
		JButton m_AddAlljButton = new JButton();

		JLabel m_CurrentHostsjLabel = new JLabel();
		JLabel m_SelectedHostsjLabel = new JLabel();

        boolean b_Init = false;

		final SANNVRAMWizardDialog dialog;

		//============================================================
		/**
		 * Constructor.
		 */
		public PortSelectionPanel(SANNVRAMWizardDialog dialog) {
			super(HBAConstants.getString("ConfigWizardNVRAMHBASelectionPanel"),
				  HBAConstants.getString("ConfigWizardNVRAMHostSelectionPanelText"));

			this.dialog = dialog;

			m_ListModel1 = new DefaultListModel();

			m_PortList = new JList(m_ListModel1);

			m_ListModel2 = new DefaultListModel();

			m_PortListSelected = new JList(m_ListModel2);
			
			m_CurrentHostsjLabel.setText("Available Port(s):  ");
			m_SelectedHostsjLabel.setText("Selected Port(s):  ");

			m_RemovejButton.setText("< Remove");
			m_RemovejButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
							m_RemovejButton_actionPerformed(e);
					}
			});
			m_AddjButton.setText("Add >");
			m_AddjButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
							m_AddjButton_actionPerformed(e);
					}
			});
			m_RemoveAlljButton.setText("<< Remove All");
			m_RemoveAlljButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
							m_RemoveAlljButton_actionPerformed(e);
					}
			});
			m_AddAlljButton.setText("Add All >>");
			m_AddAlljButton.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
							m_AddAlljButton_actionPerformed(e);
					}
			});
			m_SelectionjPanel.setLayout(new GridBagLayout());
			m_SelectionjPanel.add(m_CurrentHostsjLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
			m_SelectionjPanel.add(m_SelectedHostsjLabel,  new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
			JScrollPane portListjScrollPane = new JScrollPane();
			portListjScrollPane.getViewport().add(m_PortList, null);
			portListjScrollPane.setPreferredSize(new Dimension(215, 250));

			m_SelectionjPanel.add( portListjScrollPane, new GridBagConstraints(0, 1, 4, 8, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));

			m_SelectionjPanel.add(m_AddjButton,  new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			m_SelectionjPanel.add(m_AddAlljButton,  new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			m_SelectionjPanel.add(m_RemovejButton,  new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
			m_SelectionjPanel.add(m_RemoveAlljButton,  new GridBagConstraints(5, 7, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

			m_RemovejButton.setEnabled(false);
			m_RemoveAlljButton.setEnabled(false);

			JScrollPane portSelectedListjScrollPane = new JScrollPane();
			portSelectedListjScrollPane.getViewport().add(m_PortListSelected, null);
			portSelectedListjScrollPane.setPreferredSize(new Dimension(215, 250));

			m_SelectionjPanel.add( portSelectedListjScrollPane, new GridBagConstraints(6, 1, 4, 8, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 10), 0, 0));

			JScrollPane scrollPane = new JScrollPane(m_SelectionjPanel);

			JPanel center = new JPanel(new BorderLayout());

			center.add(HBAConstants.getString("Center"), scrollPane);
			add(HBAConstants.getString("Center"), center);
			setBackground(Color.white);
			center.setBackground(Color.white);
			// Rebuilds both lists only while a host or port edit has set b_Changed, and clears the
			// flag first. Returning to this step without any edit therefore keeps the current
			// choice.
			center.addComponentListener(new ComponentAdapter() {
					public void componentShown(ComponentEvent ce) {
						if (dialog.b_Changed) {
							dialog.b_Changed = false;
							m_ListModel1.removeAllElements();
                            m_ListModel2.removeAllElements();
                            dialog.m_SelectedPortListVector.clear();

							// Hosts come from the connection manager's own selected-host vector,
							// and only connected hosts are scanned for adapters.
							Vector selectedHosts = dialog.m_Connections.getSelectedHostVector();
							Host host = null;
							FibreAdapter adapter = null;
							for (int i=0; i < selectedHosts.size(); i++) {
								host = (Host)selectedHosts.elementAt(i);
								if (host.isConnected()) {
									Adapter[] ads = host.getAdapterList();
									for (int j=0; j < ads.length; j++) {
                                        // Look for only Fibre adapters.
										if (ads[j].getSubSystemVendorID() == HBAConstants.QLOGICVENDORID &&
                                            dialog.isFibreLiteAdapter(ads[j]) == false &&
                                            dialog.isTyphoonAdapter(ads[j]) == false) {
											// The cast is made only after the vendor ID equals
											// QLOGICVENDORID and both the FibreLite and the
											// Typhoon checks have returned false.
											adapter = (FibreAdapter)ads[j];
                                            // Filtered ports are skipped silently, and unsupported
                                            // ports are skipped with a trace warning. Ports on
                                            // IA64 hosts and ports without NVRAM support are
                                            // skipped after those checks.
                                            if (dialog.isFilteredHBAPort(adapter)) {
                                                continue;
                                            }

                                            // Unsupported HBAs.
                                            if (dialog.isUnsupportedHBAPort(adapter)) {
                                                String strInfo = "Unable to load data from ";
                                                strInfo += host.getHostName();
                                                strInfo += " HBA ID:  ";
                                                strInfo += adapter.getAdapterNameString();
                                                strInfo += " due to the HBA not being supported.";
                                                Trace.warn(strInfo);
                                                continue;
                                            }

                                            // Skip IA64 hosts and adapters without NVRAM support.
											if (host.isIA64Host() ||
                                                dialog.isNVRAMNotSupport(adapter)) {
												continue;
											}
                                            // We do not care if the adapter is enabled or not at this point.
										    m_ListModel1.addElement(adapter.getAdapterNameString());
                                            // The same name string is both the list entry and the
                                            // table key, which is how the add and remove handlers
                                            // find the adapter again.
                                            dialog.m_AdapterList.put(adapter.getAdapterNameString(), adapter);
                                            dialog.m_AdapterHostList.add(host.getHostName());
										}
									}
								}
							}

                            // After a rebuild nothing is selected. Forward is therefore off, and
                            // the add buttons are on only when the available list is non-empty.
                            enableMoveForward(false);
                            m_AddjButton.setEnabled(m_ListModel1.size() > 0);
                            m_AddAlljButton.setEnabled(m_ListModel1.size() > 0);
                            m_RemovejButton.setEnabled(false);
                            m_RemoveAlljButton.setEnabled(false);
                            m_PortList.clearSelection();
                            m_PortListSelected.clearSelection();
                            ((PropertyDataModel)getDataModel()).fireChangeEvent();

						}
					}                        
				}
			);
            enableMoveForward( false );
			b_Init = true;
		}
		//============================================================
		/**
		 * perform action to add button
		 */
		void m_AddjButton_actionPerformed(ActionEvent e) {
                // Flags the change so the settings step reloads the form from the newly selected
                // ports the next time it is shown.
                dialog.b_Changed = true;
			// Highlighted names all move. With nothing highlighted, only the first available name
			// not yet on the right moves.
			Object[] o = m_PortList.getSelectedValues();
			if (o.length > 0) {
				for (int i = 0; i < o.length; i++) {
					if (!m_ListModel2.contains(o[i])) {
						m_ListModel2.addElement(o[i]);
					}
				}

				// Every name on the right is removed from the left list. The right list is then
				// re-added from the last element down, which reverses it; for example [p1, p2]
				// becomes [p2, p1]. The selected-port vector is refilled in that reversed order
				// through m_AdapterList.
				Object[] oSort2 = new Object[m_ListModel2.size()];
				String[] sA = new String[m_ListModel2.size()];

				m_ListModel2.copyInto(oSort2);
				m_ListModel2.removeAllElements();

				for (int i = oSort2.length - 1; i >= 0; i--) {
				    m_ListModel1.removeElement(oSort2[i]);
				}
				m_ListModel2.copyInto(oSort2);
				m_ListModel2.removeAllElements();
				dialog.m_SelectedPortListVector.clear();
				for (int i = oSort2.length - 1; i >= 0; i--) {
					m_ListModel2.addElement(oSort2[i]);
					sA[i] = (String)oSort2[i] ;
					dialog.m_SelectedPortListVector.add(dialog.m_AdapterList.get(sA[i]));
				}

				m_RemovejButton.setEnabled(true);
				m_RemoveAlljButton.setEnabled(true);
				enableMoveForward(true);
				((PropertyDataModel)getDataModel()).fireChangeEvent();
			} else {
				// With nothing highlighted, only the first left name not yet on the right moves.
				// Forward is enabled because at least one port is now chosen.
				for (int b = 0; b < m_ListModel1.size(); b++) {
					String s = (String)m_ListModel1.elementAt(b);
						if (!m_ListModel2.contains(s)) {
							m_ListModel2.addElement(s);
							Object[] oSort3 = new Object[m_ListModel2.size()];
							String[] sA = new String[m_ListModel2.size()];
							m_ListModel1.removeElement(s);
							m_ListModel2.copyInto(oSort3);
							m_ListModel2.removeAllElements();
							dialog.m_SelectedPortListVector.clear();
							for (int i = oSort3.length - 1; i >= 0; i--) {
								m_ListModel2.addElement(oSort3[i]);
								sA[i] = (String)oSort3[i] ;
								dialog.m_SelectedPortListVector.add(dialog.m_AdapterList.get(sA[i]));
							}
							enableMoveForward(true);
							((PropertyDataModel)getDataModel()).fireChangeEvent();
							m_RemovejButton.setEnabled(true);
							m_RemoveAlljButton.setEnabled(true);
							break;
						}
					}
			}
			m_PortList.clearSelection();
			int iModel1Size = m_ListModel1.getSize();
			if (iModel1Size == 0) {
				m_AddjButton.setEnabled(false);
				m_AddAlljButton.setEnabled(false);
			} else {
				m_RemovejButton.setEnabled(true);
				m_RemoveAlljButton.setEnabled(true);
			}
			((PropertyDataModel)getDataModel()).fireChangeEvent();
		}
		//============================================================
		/**
		 * perform action to remove button
		 */
		void m_RemovejButton_actionPerformed(ActionEvent e) {
                dialog.b_Changed = true;
				// step through the selected elements in List2 and move all to List1
				int[] i = m_PortListSelected.getSelectedIndices();
				// Same index shifting as on the host step: the j-th ascending index is reduced by
				// j to allow for the earlier removals. For example, a selection [0, 2] removes
				// index 0 and then index 1.
				Object o = null;
				if (i.length > 0) {
						for (int j = 0; j < i.length; j++) {
								if (i[j] != 0) {
										i[j] -= j;
								}
								o = m_ListModel2.elementAt(i[j]);
								if (!m_ListModel1.contains(o)) {
										m_ListModel1.addElement(o);
								}
								if (m_ListModel2.contains(o)) {
										m_ListModel2.removeElement(o);
								}
						}
				}
				else {
						o = m_ListModel2.remove(0);
						m_ListModel1.addElement(o);
				}

				int iModel1 = m_ListModel1.getSize();
				if (iModel1 > 0) {
						m_AddjButton.setEnabled(true);
						m_AddAlljButton.setEnabled(true);
				}
				iModel1 = m_ListModel2.getSize();
				if (iModel1 != 0) {
						String[] sA = new String[iModel1];
						for (int iM = 0; iM < iModel1; iM++) {
								sA[iM] = (String)m_ListModel2.elementAt(iM);
						}

						// The selected-port vector is rebuilt from the remaining right-list names
						// through m_AdapterList, in list order.
						dialog.m_SelectedPortListVector.clear();
						for (int ii=0; ii < sA.length; ii++) {
								dialog.m_SelectedPortListVector.add(dialog.m_AdapterList.get(sA[ii]));
						}

				}
				else {
						// disable remove buttons and Move Forward
						m_RemovejButton.setEnabled(false);
						m_RemoveAlljButton.setEnabled(false);
						enableMoveForward(false);
						((PropertyDataModel)getDataModel()).fireChangeEvent();
						dialog.m_SelectedPortListVector.clear();
				}

				((PropertyDataModel)getDataModel()).fireChangeEvent();
		}
		//============================================================
		/**
		 * perform action to add all button
		 */
		void m_AddAlljButton_actionPerformed(ActionEvent e) {
                dialog.b_Changed = true;
			// Moves every available port across. The vector is filled in reversed list order,
			// matching the reversal of the right list.
			m_AddjButton.setEnabled(false);
			m_AddAlljButton.setEnabled(false);

			m_RemovejButton.setEnabled(true);
			m_RemoveAlljButton.setEnabled(true);
			for (int i = 0; i < m_ListModel1.size(); i++) {
				if (!m_ListModel2.contains(m_ListModel1.elementAt(i))) {
						m_ListModel2.addElement(m_ListModel1.elementAt(i));
				}
			}
			Object[] oSort = new Object[m_ListModel2.size()];
			String[] sA = new String[m_ListModel2.size()];

			m_ListModel2.copyInto(oSort);
			m_ListModel2.removeAllElements();
			m_ListModel1.removeAllElements();
			dialog.m_SelectedPortListVector.clear();
			
			for (int i = oSort.length - 1; i >= 0; i--) {
				m_ListModel2.addElement(oSort[i]);
				sA[i] = (String) oSort[i];
				dialog.m_SelectedPortListVector.add(dialog.m_AdapterList.get(sA[i]));
			}
		    m_PortList.clearSelection();
			enableMoveForward(true);
			((PropertyDataModel)getDataModel()).fireChangeEvent();
		}
		//============================================================
		/**
		 * perform action to remove all button
		 */
		void m_RemoveAlljButton_actionPerformed(ActionEvent e) {
                dialog.b_Changed = true;
				// Returns every chosen port to the left list, re-enables the add buttons and turns
				// forward off.
				m_RemovejButton.setEnabled(false);
				m_RemoveAlljButton.setEnabled(false);
				m_AddjButton.setEnabled(true);
				m_AddAlljButton.setEnabled(true);
				m_PortListSelected.clearSelection();
				Object[] oSort = new Object[m_ListModel2.size()];
				String[] sA = new String[m_ListModel2.size()];

				m_ListModel2.copyInto(oSort);
				for (int i = oSort.length - 1; i >= 0; i--) {
						if (!m_ListModel1.contains(oSort[i])) {
								m_ListModel1.addElement(oSort[i]);
								sA[i] = (String) oSort[i];
						}
				}
				m_ListModel2.removeAllElements();

				enableMoveForward(false);
				((PropertyDataModel)getDataModel()).fireChangeEvent();
		}
		//============================================================

	}   //  Port Selection Panel class

    /**
     * Set by every add or remove on the host and port steps, and cleared by the port step when it
     * rebuilds. The settings, confirmation and status steps act on show only while it is set.
     * isMovingForwardable does nothing while it is clear.
     */
    boolean b_Changed = false;

    /**
	 * class representing NVRAM Setting panel
	 *
	 */
	public static class NVRAMSettingPanel extends WizardPanel {

        /**
         * Two tabs, built by createBasicTab and createAdvanceTab. The input widgets are dialog
         * fields, while the scroll bars beside the advanced numeric fields are fields of this
         * panel.
         */
        JTabbedPane  center = new JTabbedPane();

		JLabel operationjLabel = new JLabel();
		JLabel interruptDelayjLabel = new JLabel();
		JPanel interruptTimerhardLoopjPanel = new JPanel();
		BorderLayout interruptDelayBorderLayout = new BorderLayout();
		JScrollBar interruptDealyjScrollBar = new JScrollBar();
		JPanel throttlejPanel = new JPanel();
		JLabel throttlejLabel = new JLabel();
		BorderLayout throttleborderLayout = new BorderLayout();
		JScrollBar throttlejScrollBar = new JScrollBar();
		JLabel loginjLabel = new JLabel();
		JPanel loginjPanel = new JPanel();
		BorderLayout loginborderLayout = new BorderLayout();
		JScrollBar loginjScrollBar = new JScrollBar();
		JLabel portjLabel = new JLabel();
		JPanel portjPanel = new JPanel();
		BorderLayout portborderLayout = new BorderLayout();
		JScrollBar portjScrollBar = new JScrollBar();
		JLabel linkDownjLabel = new JLabel();
		JPanel linkDownjPanel = new JPanel();
		BorderLayout linkDownborderLayout = new BorderLayout();
		JScrollBar linkDownjScrollBar = new JScrollBar();
		JLabel lunjLabel = new JLabel();
		/**
		 * Stays false while the tabs are being built. Every item listener, and isMovingForwardable
		 * itself, ignore events until the constructor sets it at the end.
		 */
		boolean b_Init = false;
		JLabel connectionOptionsjLabel = new JLabel();
		JLabel dataRatejLabel = new JLabel();
		JLabel frameSizejLabel = new JLabel();
		private JPanel hardLoopjPanel = new JPanel(new BorderLayout());
		JLabel loopResetjLabel = new JLabel();
		private JPanel  loopResetjPanel = new JPanel(new BorderLayout());

        boolean b_Showed = false;

		final SANNVRAMWizardDialog dialog;

		//============================================================
		/**
		 * Constructor.
		 */
		public NVRAMSettingPanel(SANNVRAMWizardDialog dialog) {
			super(HBAConstants.getString("ConfigWizardNVRAMSettingsSelectionPanel"),
				  HBAConstants.getString("ConfigWizardNVRAMSettingsSelectionPanelText"));

			this.dialog = dialog;
            canMoveBackward = false;
            // Must be created before createBasicTab runs, because that method sets the label's
            // text and places it on the basic tab.
            dialog.hardLoopjLabel = new JLabel();

            center.add(HBAConstants.getString("NVRAM_Settings"),  createBasicTab()); 
            center.add(HBAConstants.getString("Advanced_Settings"), createAdvanceTab()); 

			// The shown listener fills the combo lists and the form from the selected ports first.
			center.addComponentListener(new NVRAMSettingPanelShownListener(this));
			center.addComponentListener(new ComponentAdapter() {
					public void componentShown(ComponentEvent ce) {
						if (dialog.b_Changed) {
							// Acts only while b_Changed is set and both the selected-host vector
							// and the model's selected-port list are non-empty.
							Vector selectedHosts = dialog.m_Connections.getSelectedHostVector();
							Vector selectedPorts = (Vector)getDataModel().getValue( "selected.adapter.list" );

							if (null != selectedHosts && !selectedHosts.isEmpty()
								&& selectedPorts != null && !selectedPorts.isEmpty()) {

								// The first selected host drives the driver-version and OS checks
								// below, even for ports that belong to a different host.
								Host host = ((Host[])selectedHosts.toArray( new Host[0] ))[0];
								Adapter adapter = null;

								for (Iterator iter = selectedPorts.iterator();  iter.hasNext(); ) {
									adapter = (Adapter)iter.next();
									if (adapter != null) {
                                        if (dialog.isFibreLiteAdapter(adapter) ||
                                            dialog.isTyphoonAdapter(adapter))                                            {
                                            continue;
										}
					 
										FibreNVRAM fnvram = ((FibreAdapter)adapter).getNVRAM();

										// A port's values are used only when its cached NVRAM
										// exists and carries a positive sequence number, which is
										// treated here as loaded.
										if (fnvram != null && fnvram.iSequenceNumber > 0) {
                                            boolean has4Gb = false;
                                            boolean has8Gb = false;

                                            // Determine the data rate options from the selected ports.
    	                                    Vector v_SelectedPortListVector = (Vector)getDataModel().getValue("selected.adapter.list");
												// Scans every selected port, not just the current
												// one. Any port of type HBA_2GbMap sets has4Gb, and
												// any port of the 8, 16, second 16 or 32 Gb map type
												// sets has8Gb.
												int iIndex = 0;
												if (null != v_SelectedPortListVector && !v_SelectedPortListVector.isEmpty()) {
													for (iIndex = 0; iIndex < v_SelectedPortListVector.size(); iIndex++) {
														Adapter hba = (Adapter)v_SelectedPortListVector.elementAt(iIndex);
														if (DataRateMapper.HBA_2GbMap == hba.getHBAType()) {
															has4Gb = true;
														    Trace.warn( "HBAType = " +  hba.getHBATypeString() + " (contains fixed 2Gb port)" );
														}
														if (DataRateMapper.HBA_8GbMap == hba.getHBAType() ||
                                                            DataRateMapper.HBA_16GbMap == hba.getHBAType() ||
	                                                        DataRateMapper.HBA_16GbMap2 == hba.getHBAType() ||
		                                                    DataRateMapper.HBA_32GbMap == hba.getHBAType()) {
                                                            has8Gb = true;
														        Trace.warn( "HBAType = " +  hba.getHBATypeString() + " (contains fixed 8Gb port)" );
                                                        }
													}
												}


                                            // There are three outcomes. Only 8Gb-class ports:
                                            // has8G and isAll8G become true, with list4G8GSpeed
                                            // under a QLC driver version and list8GSpeed
                                            // otherwise. A mix: has8G is true, isAll8G false, and
                                            // list4G8GSpeed is used either way. No 8Gb-class port:
                                            // both flags are false and list4GSpeed is used. The
                                            // new model is set before the stored rate is selected
                                            // below.
                                            if (has8Gb && !has4Gb) {
												dialog.has8G = true;
                                                dialog.isAll8G = true;
                                                
                                                if ( SupportedVersions.isQLCDriverVersion(host, adapter) ) {
                                                    List list = DataRateMapper.list4G8GSpeed;
                                                    dialog.dataRatejComboBox.setModel(new DefaultComboBoxModel(list.toArray()));
                                                }else{
                                                   List list = DataRateMapper.list8GSpeed;
                                                   dialog.dataRatejComboBox.setModel(new DefaultComboBoxModel(list.toArray()));
                                               }
                                            }else if (has8Gb && has4Gb) {
                                               	dialog.has8G = true;
                                                dialog.isAll8G = false;
                                               
                                                if ( SupportedVersions.isQLCDriverVersion(host, adapter) ) {
                                                    List list  = DataRateMapper.list4G8GSpeed;
                                                    dialog.dataRatejComboBox.setModel(new DefaultComboBoxModel(list.toArray()));
                                                }else {
                                                    List list = DataRateMapper.list4G8GSpeed;
                                                    dialog.dataRatejComboBox.setModel(new DefaultComboBoxModel(list.toArray()));
                                                }
                                            }else {
												dialog.has8G = false;
												dialog.isAll8G = false;
                                                
                                                List list = DataRateMapper.list4GSpeed;
                                                dialog.dataRatejComboBox.setModel(new DefaultComboBoxModel(list.toArray()));
                                            }
        
                                            // Basic
											dialog.connectionOptionsjComboBox.setSelectedIndex(fnvram.ext.iP2P);
                                            // getValueLocation turns the stored rate into an index
                                            // in the list chosen above. getLocationValue does the
                                            // reverse when comparing and writing, and both are
                                            // keyed by has8G.
                                            dialog.dataRatejComboBox.setSelectedIndex(DataRateMapper.getValueLocation(dialog.has8G, fnvram.ext.iDataRate));
											// Frame length is selected by its string. A stored
											// value other than 512, 1024 or 2048 leaves the
											// current selection in place, because a non-editable
											// JComboBox ignores an item it does not contain.
											dialog.frameSizejComboBox.setSelectedItem(String.valueOf(fnvram.risc.iMaxFrameLength));

											dialog.hardLoopjTextField.setText(Integer.toString(fnvram.risc.iAdapterHardLoopID));
											dialog.hardLoopjScrollBar.setValue(fnvram.risc.iAdapterHardLoopID);
											// The text shows the value through
											// ComUtil.bUnsignedByte. The bar gets the raw field,
											// which its model clamps to the bar's 0 to 255 range.
											dialog.loopResetjTextField.setText(Integer.toString(ComUtil.bUnsignedByte(fnvram.host.iResetDelay)));
											dialog.loopResetjScrollBar.setValue(fnvram.host.iResetDelay);

											boolean isLinux = host.isLinuxHost();
											boolean isVMWare = host.isVMWareHost();
                                            // On Linux hosts that are not VMware, the BIOS box is
                                            // checked when iDisableBios is 0. On VMware hosts only
                                            // the box's enabled state is set, from NVRAMWarning's
                                            // driver-version check. Any other host leaves the box
                                            // unchanged.
                                            if( isLinux && !isVMWare ){
												dialog.enableAdapterBIOSjCheckBox.setSelected(fnvram.host.iDisableBios == 0);
											} else if( isVMWare ){
												boolean match = NVRAMWarning.vmwareUpgradeOpRomVersionMatch(adapter.getDeviceDriverVersion());
		                                        dialog.enableAdapterBIOSjCheckBox.setEnabled(match);											
											}                                            
											dialog.enableHardLoopjCheckBox.setSelected(
												(fnvram.risc.iEnableHardLoopID == 1)
											);

											// The hard-loop controls are updated here as well as
											// in enableHardLoopjCheckBox_actionPerformed, because
											// setSelected fires no ActionEvent.
											dialog.hardLoopjLabel.setEnabled(dialog.enableHardLoopjCheckBox.isSelected());
											dialog.hardLoopjScrollBar.setEnabled(dialog.enableHardLoopjCheckBox.isSelected());
											dialog.hardLoopjTextField.setEnabled(dialog.enableHardLoopjCheckBox.isSelected());

                                            // Tape Support
                                            if( fnvram.ext.iEnableFCTape == 1 )
                                                dialog.tapeSupportjCheckBox.setSelected( true );
                                            else
                                                dialog.tapeSupportjCheckBox.setSelected( false );


                                            // Advanced
											int iOp = fnvram.ext.iTimerOperationMode;

											// For example, a stored mode 6 selects index 2, and a
											// stored 0 or any unlisted mode selects index 0.
											switch (iOp) {
												case RIO_MODE_5:
													iOp = RIO_MODE_5_INDEX;
													break;
												case RIO_MODE_6:
													iOp = RIO_MODE_6_INDEX;
													break;
												default:
													iOp = 0;
											}
											dialog.operationjComboBox.setSelectedIndex(iOp);
										    // Only the low byte is shown; for example, a stored
										    // 0x012C is shown as 44.
										    dialog.interruptDelayjTextField.setText(Integer.toString((int)fnvram.ext.cIntrDelayTimer & 0x000000FF));
										    interruptDealyjScrollBar.setValue((int)fnvram.ext.cIntrDelayTimer & 0x000000FF);

										    dialog.extendedjCheckBox.setSelected(
											    (fnvram.host.iEnableExtendedLogging == 1)
										    );
										    dialog.lipjCheckBox.setSelected(
											    (fnvram.host.iEnableLipReset == 1)
										    );
										    dialog.lipFulljCheckBox.setSelected(
											    (fnvram.host.iEnableLipFullLogin == 1)
										    );
										    dialog.targetjCheckBox.setSelected(
											    (fnvram.host.iEnableTargetReset == 1)
										    );
										    dialog.throttlejTextField.setText(Integer.toString(fnvram.risc.iExecutionThrottle));
										    dialog.loginjTextField.setText(Integer.toString(fnvram.risc.iRetryCount));
										    loginjScrollBar.setValue(fnvram.risc.iRetryCount);
										    dialog.portjTextField.setText(Integer.toString(fnvram.host.iPortDownRetryCount));
										    portjScrollBar.setValue(fnvram.host.iPortDownRetryCount);
										    // The link-down count is kept in ext.iReserved. The
										    // text shows the whole value, while the bar gets its
										    // low byte.
										    dialog.linkDownjTextField.setText(Integer.toString(fnvram.ext.iReserved));
										    linkDownjScrollBar.setValue(fnvram.ext.iReserved & 0x000000FF);
                                            // Remove in the case of illegal values are already set inside the NVRAM mapped memory.
										    dialog.lunjComboBox.removeItem("8");
										    dialog.lunjComboBox.removeItem("16");
										    dialog.lunjComboBox.removeItem("32");
										    dialog.lunjComboBox.removeItem("64");
										    dialog.lunjComboBox.removeItem("128");
										    dialog.lunjComboBox.removeItem("256");
										    // After the removals only "0" remains, and the switch
										    // re-adds just the stored value if it is 8, 16, 32,
										    // 64, 128 or 256. A stored 64, for example, leaves the
										    // choices ["0", "64"]. A stored value outside 0 and
										    // those six cannot be selected, so the selection stays
										    // where it was.
										    switch( fnvram.host.iMaxLunsPerTarget ){
											case    8:
												dialog.lunjComboBox.addItem("8");
												break;
											case    16:
												dialog.lunjComboBox.addItem("16");
												break;
											case    32:
												dialog.lunjComboBox.addItem("32");
												break;
											case    64:
												dialog.lunjComboBox.addItem("64");
												break;
											case    128:
												dialog.lunjComboBox.addItem("128");
												break;
											case    256:
												dialog.lunjComboBox.addItem("256");
												break;
										    }
										    dialog.lunjComboBox.setSelectedItem(Integer.toString(fnvram.host.iMaxLunsPerTarget));
										    // The database-load box reflects iDisableDatabaseLoad
										    // == 1, the database box iEnableDatabaseUpdates == 1,
										    // and the out-of-order frame box ext.iNoLogoOnLinkDwn
										    // == 1. issueRequest writes those same fields back.
										    dialog.databaseLoadjCheckBox.setSelected(
											    (fnvram.host.iDisableDatabaseLoad == 1)
										    );
										    dialog.databasejCheckBox.setSelected(
											    (fnvram.host.iEnableDatabaseUpdates == 1)
										    );
										    dialog.outOfOrderFramejCheckBox.setSelected(
											    (fnvram.ext.iNoLogoOnLinkDwn == 1)
										    );
										}
									}
                                    // Only do it once.
									if (dialog.b_Changed) {
										// b_Changed is still set at this point, so the loop ends
										// after the first selected port not skipped as FibreLite
										// or Typhoon, whether or not that port's NVRAM was loaded.
										// The form therefore reflects at most one port.
										break;
									}
								}
							}
						}
					}
				}
			);

            // This step uses the literal "Center" constraint, whereas the other steps look the
            // constraint up in HBAConstants.
            add("Center", center);
			b_Init = true;
		}

        private JPanel  createBasicTab() {
            // One GridBagConstraints object is shared by every add. Each add therefore uses
            // whatever gridx, gridy, gridwidth and weightx were last assigned, so reordering these
            // assignments moves components.
            JPanel                  basicTab = new JPanel( new GridBagLayout() );
            GridBagConstraints      gbc = new GridBagConstraints();

            gbc.anchor = GridBagConstraints.WEST;
		    gbc.insets.left = 5;
            gbc.weighty = 1.0;
			gbc.weightx = 1.0;
            gbc.gridheight = 1;

            /////////////////////////////////////////////////////////////////////////////////
            // BASIC TAB
            /////////////////////////////////////////////////////////////////////////////////
            // Connection Options
            connectionOptionsjLabel.setText(HBAConstants.getString("fibre_nvram_conn_options"));
            gbc.gridx = 0; gbc.gridy = 0;
            basicTab.add(connectionOptionsjLabel, gbc);
            // Like every item listener on both tabs, this one only re-runs isMovingForwardable,
            // and only after b_Init has been set.
            dialog.connectionOptionsjComboBox.addItemListener(
				new ItemListener() {
				    public void itemStateChanged(ItemEvent ie) {
					    if (b_Init) {
						    isMovingForwardable();
					    }
				    }                        
			    }
		    );
            gbc.gridx = 1;
            gbc.gridwidth = 3;
            basicTab.add(dialog.connectionOptionsjComboBox, gbc);
            // Data Rate
            gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1;
            dataRatejLabel.setText(HBAConstants.getString("fibre_nvram_data_rate"));
            basicTab.add(dataRatejLabel, gbc);
            gbc.gridx = 1; gbc.gridwidth = 2;
            dialog.dataRatejComboBox.addItemListener(
				new ItemListener() {
				    public void itemStateChanged(ItemEvent ie) {
					    if (b_Init) {
						    isMovingForwardable();
					    }
				    }                        
			    }
		    );
            basicTab.add(dialog.dataRatejComboBox, gbc);
            // Frame size
            frameSizejLabel.setText(HBAConstants.getString("Frame_Size_"));
            gbc.gridx = 3; gbc.gridwidth = 1;
            basicTab.add(frameSizejLabel, gbc);
            // The choices are strings so they can be matched against String.valueOf of the stored
            // length and parsed back with Integer.parseInt.
            dialog.frameSizejComboBox.addItem("512");
            dialog.frameSizejComboBox.addItem("1024");
            dialog.frameSizejComboBox.addItem("2048"); 
            dialog.frameSizejComboBox.addItemListener(
				new ItemListener() {
				    public void itemStateChanged(ItemEvent ie) {
					    if (b_Init) {
					        isMovingForwardable();
					    }
				    }                        
			    }
		    );
            gbc.gridx = 4; gbc.gridwidth = 2;
            basicTab.add(dialog.frameSizejComboBox, gbc);
            // Enable Adapter Hard Loop ID 
            dialog.enableHardLoopjCheckBox.setText(HBAConstants.getString("Enable_Adapter_Hard"));
            gbc.gridy = 2; gbc.gridx = 0; 
		    dialog.enableHardLoopjCheckBox.addItemListener(
				new ItemListener() {
				    public void itemStateChanged(ItemEvent ie) {
					    if (b_Init) {
						    isMovingForwardable();
					    }
				    }
			    }
		    );
            basicTab.add(dialog.enableHardLoopjCheckBox, gbc);
            // Hard Loop ID
            dialog.hardLoopjLabel.setText(HBAConstants.getString("Hard_Loop_ID_"));
            gbc.gridx = 0; gbc.gridy = 3; gbc.gridwidth = 1;
            basicTab.add(dialog.hardLoopjLabel, gbc);
            // Hard loopID textField and scrollBar
            hardLoopjPanel.add(dialog.hardLoopjTextField, "Center");
            dialog.hardLoopjTextField.setColumns(3);
            // Accepts only digits, backspace, delete and Enter, beeping at and consuming any other
            // key. Enter parses the text, caps it at 125 and pushes it to the bar; for example,
            // 200 becomes 125. Enter on empty text makes parseInt throw NumberFormatException.
            dialog.hardLoopjTextField.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyTyped(KeyEvent ke) {
						char c = ke.getKeyChar();
						if (!(Character.isDigit(c) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_ENTER))) {
							getToolkit().beep();
							ke.consume();
						}
						if (c == KeyEvent.VK_ENTER) {
                            String sText = dialog.hardLoopjTextField.getText();
							int iVal = Integer.parseInt(sText);
                            // Hard Loop ID range is 0 to 125
                            iVal = (iVal > 125)?125:iVal;
                            dialog.hardLoopjTextField.setText(Integer.toString(iVal));
							dialog.hardLoopjScrollBar.setValue(iVal);
						}
					}
				}
			);
            hardLoopjPanel.add(dialog.hardLoopjScrollBar, "East");
            // With a maximum of 126 and a visible amount of 1, the bar's value runs from 0 to 125,
            // the same as the text cap. Each bar change rewrites the text and re-runs the change
            // check.
            dialog.hardLoopjScrollBar.setVisibleAmount(1);
            dialog.hardLoopjScrollBar.setUnitIncrement(-1);
            dialog.hardLoopjScrollBar.setMaximum(126);
            dialog.hardLoopjScrollBar.setMinimum(0);
            dialog.hardLoopjScrollBar.setBlockIncrement(1);
            dialog.hardLoopjScrollBar.addAdjustmentListener(
                new java.awt.event.AdjustmentListener()  {
		            public void adjustmentValueChanged(AdjustmentEvent ae) {
			            dialog.hardLoopjTextField.setText(Integer.toString(ae.getValue()));
			            isMovingForwardable();
		            }
                }
            );
            hardLoopjPanel.setPreferredSize(
                new Dimension(50, (int )dialog.frameSizejComboBox.getPreferredSize().getHeight()));
            gbc.gridx = 2; gbc.gridwidth = 2;
		    basicTab.add(hardLoopjPanel, gbc);
            // Loop Reset Delay 
            loopResetjLabel.setText(HBAConstants.getString("Loop_Reset_Delay_"));
            gbc.gridx = 3; gbc.weightx = 0; gbc.gridwidth = 1;
            basicTab.add(loopResetjLabel, gbc); 
            // Loop Reset Delay text field and scroll bar.
            loopResetjPanel.setPreferredSize(
				new Dimension(50, (int) dialog.frameSizejComboBox.getPreferredSize().getHeight())
			);
            loopResetjPanel.add(dialog.loopResetjTextField, "Center");
            dialog.loopResetjTextField.setColumns(3);
            dialog.loopResetjTextField.addKeyListener(
                new java.awt.event.KeyAdapter() {
		            public void keyTyped(KeyEvent ke) {
			            char c = ke.getKeyChar();
			            if (!(Character.isDigit(c) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_ENTER))) { 
				            getToolkit().beep();
				            ke.consume();
			            }
			            if (c == KeyEvent.VK_ENTER) {
				            // The parsed text is masked to 16 bits and then capped at 255; for
				            // example, 300 becomes 255. The bar (maximum 256, visible amount 1)
				            // spans 0 to 255, and its listener writes back only the low byte.
				            int iValue = Integer.parseInt(dialog.loopResetjTextField.getText()) & 0xFFFF;
                            // Check within the range
                            iValue = (iValue > 255)?255:iValue;
				            dialog.loopResetjScrollBar.setValue(iValue);
                            dialog.loopResetjTextField.setText(Integer.toString(iValue));
			            }
		            }
	            }
            );
            loopResetjPanel.add(dialog.loopResetjScrollBar, "East");
            dialog.loopResetjScrollBar.setBlockIncrement(1);
            dialog.loopResetjScrollBar.setMinimum(0);
            dialog.loopResetjScrollBar.setMaximum(256);
            dialog.loopResetjScrollBar.setUnitIncrement(-1);
            dialog.loopResetjScrollBar.setVisibleAmount(1);
            dialog.loopResetjScrollBar.addAdjustmentListener(
                new java.awt.event.AdjustmentListener()  {
                    public void adjustmentValueChanged(AdjustmentEvent ae) {
			            dialog.loopResetjTextField.setText(Integer.toString(ae.getValue() & 0xFF)); 
			            isMovingForwardable();
		            }
	            }
            );
		    gbc.gridx = 4; gbc.gridwidth = 2;
            basicTab.add(loopResetjPanel, gbc);
            // Enable Adapter BIOS.
            dialog.enableAdapterBIOSjCheckBox.setText(HBAConstants.getString("Enable_Host_Adapter"));
            gbc.gridx = 0; gbc.gridy = 4; gbc.gridwidth = 3;
            gbc.insets.left = 0;
            gbc.anchor = GridBagConstraints.WEST;
		    dialog.enableAdapterBIOSjCheckBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}
				}
			);
            basicTab.add(dialog.enableAdapterBIOSjCheckBox, gbc); 

            // Enable FC Tape Support
            gbc.gridy = 5;
            basicTab.add(dialog.tapeSupportjCheckBox, gbc);
            dialog.tapeSupportjCheckBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}
				}
			);

            ///////////////////////////////////////////////////////////////////////////////////////////

            return basicTab;
        }

        private JPanel  createAdvanceTab() {
            JPanel                  advanceTab = new JPanel( new GridBagLayout() );
            GridBagConstraints      gbc = new GridBagConstraints();

            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets.left = 5;
            gbc.weighty = 1.0;
            gbc.weightx = 1.0;


            ///////////////////////////////////////////////////////////////////////////////////////////
            // ADVANCED TAB
            ///////////////////////////////////////////////////////////////////////////////////////////
            // Operation Mode 
            operationjLabel.setText(HBAConstants.getString("fibre_nvram_op_mode"));
            // The item order must match RIO_MODE_5_INDEX and RIO_MODE_6_INDEX. The second item
            // stands for mode 5, the third for mode 6 and the first for every other mode.
            dialog.operationjComboBox.addItem(HBAConstants.getString("fibre_nvram_0_no_mul"));
            dialog.operationjComboBox.addItem(HBAConstants.getString("fibre_nvram_5_mul"));
            dialog.operationjComboBox.addItem(HBAConstants.getString("fibre_nvram_6_mul"));
            gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 3;
            advanceTab.add(operationjLabel, gbc);
            gbc.gridx = 1; gbc.gridwidth = 5;
            dialog.operationjComboBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}                        
				}
			);
            advanceTab.add(dialog.operationjComboBox, gbc);

            // Interrupt Delay 
		    interruptDelayjLabel.setText(HBAConstants.getString("fibre_nvram_itpt_delay"));
		    interruptTimerhardLoopjPanel.setLayout(interruptDelayBorderLayout);
		    interruptTimerhardLoopjPanel.setPreferredSize(
				new Dimension(65, (int) dialog.lunjComboBox.getPreferredSize().getHeight()));
		    interruptTimerhardLoopjPanel.add(dialog.interruptDelayjTextField, "Center");
		    interruptTimerhardLoopjPanel.add(interruptDealyjScrollBar, "East");
		    dialog.interruptDelayjTextField.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyTyped(KeyEvent ke) {
						char c = ke.getKeyChar();
						if (!(Character.isDigit(c) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_ENTER))) {
							getToolkit().beep();
							ke.consume();
						}
						if (c == KeyEvent.VK_ENTER) {
							// Enter keeps only the low byte of the parsed number; for example, 300
							// becomes 300 & 0xFF = 44. The bar spans 0 to 255.
							int iValue = Integer.parseInt(dialog.interruptDelayjTextField.getText()) & 0xFF;
                            // Illegal value check.
                            iValue = (iValue > 255)?255:iValue;
				            interruptDealyjScrollBar.setValue(iValue);
							dialog.interruptDelayjTextField.setText(Integer.toString(iValue));
						}
					}
				}
			);
		    interruptDealyjScrollBar.setBlockIncrement(1);
		    interruptDealyjScrollBar.setMinimum(0);
		    interruptDealyjScrollBar.setMaximum(256);
		    interruptDealyjScrollBar.setUnitIncrement(-1);
		    interruptDealyjScrollBar.setVisibleAmount(1);
		    interruptDealyjScrollBar.addAdjustmentListener(
				new java.awt.event.AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent ae) {
						dialog.interruptDelayjTextField.setText(Integer.toString(ae.getValue() & 0xFF));
						isMovingForwardable();
					}
				}
			);
            // Interrupt Delay Label and TextField and ScrollBar
            gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 1;
            advanceTab.add(interruptDelayjLabel, gbc);
		    gbc.gridx = 1; gbc.gridwidth = 2;
            advanceTab.add(interruptTimerhardLoopjPanel, gbc); 

            // EXTENDED_LOGGING 
		    dialog.extendedjCheckBox.setText(HBAConstants.getString("Enable_Extended_Error"));
            gbc.gridx = 0; gbc.gridy = 2; gbc.gridwidth = 3;
		    dialog.extendedjCheckBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}
				}
			);
            advanceTab.add(dialog.extendedjCheckBox, gbc);

            // LIP Reset 
		    dialog.lipjCheckBox.setText(HBAConstants.getString("Enable_LIP_Reset"));
            gbc.gridx = 0; gbc.gridy = 3; gbc.gridwidth = 3;
		    dialog.lipjCheckBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}
				}
			);
            advanceTab.add(dialog.lipjCheckBox, gbc);

            // FULL Login 
		    dialog.lipFulljCheckBox.setText(HBAConstants.getString("Enable_LIP_Full_Login"));
            gbc.gridx = 0; gbc.gridy = 4; gbc.gridwidth = 3;
		    dialog.lipFulljCheckBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}
				}
			);
            advanceTab.add(dialog.lipFulljCheckBox, gbc);

            // Target Reset
		    dialog.targetjCheckBox.setText(HBAConstants.getString("Enable_Target_Reset"));
            gbc.gridx = 0; gbc.gridy = 5; gbc.gridwidth = 3;
		    dialog.targetjCheckBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}
				}
			);
            advanceTab.add(dialog.targetjCheckBox, gbc);

            // Enable Out of Order Frame Receive
		    dialog.outOfOrderFramejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_out_order_frame"));
            gbc.gridx = 0; gbc.gridy = 6; gbc.gridwidth = 3;
		    dialog.outOfOrderFramejCheckBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}                        
				}
			);
            advanceTab.add(dialog.outOfOrderFramejCheckBox, gbc);

            // Enable Fast Error.
		    dialog.databasejCheckBox.setText(HBAConstants.getString("Solaris_Fast_Error_Reporting"));
            gbc.gridx = 3; gbc.gridy = 6; gbc.gridwidth = 3;
		    dialog.databasejCheckBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}
				}
			);
            advanceTab.add(dialog.databasejCheckBox, gbc);

            // Disable Link Down Error
		    dialog.databaseLoadjCheckBox.setText(HBAConstants.getString("Solaris_Link_Down_Error"));
            gbc.gridx = 3; gbc.gridy = 7; gbc.gridwidth = 3;
		    dialog.databaseLoadjCheckBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}
				}
			);
            advanceTab.add(dialog.databaseLoadjCheckBox, gbc);

            // Execution Throttle
		    throttlejLabel.setText(HBAConstants.getString("Execution_Throttle_"));
		    throttlejPanel.setPreferredSize(
				new Dimension(65, (int) dialog.lunjComboBox.getPreferredSize().getHeight()));
		    throttlejPanel.setLayout(throttleborderLayout);
		    throttlejPanel.add(dialog.throttlejTextField, "Center");
		    throttlejPanel.add(throttlejScrollBar, "East");
		    dialog.throttlejTextField.addKeyListener(
				new java.awt.event.KeyAdapter() {                            
					public void keyTyped(KeyEvent ke) {
						char c = ke.getKeyChar();
						if (!(Character.isDigit(c) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_ENTER))) {
							getToolkit().beep();
							ke.consume();
						}
						if (c == KeyEvent.VK_ENTER) {
							// Enter masks the number to 16 bits without a cap. The bar (minimum 1,
							// maximum 65536, visible amount 1) spans 1 to 65535 and clamps any
							// value outside that range.
							int iValue = Integer.parseInt(dialog.throttlejTextField.getText()) & 0xFFFF;
							throttlejScrollBar.setValue(iValue);
							dialog.throttlejTextField.setText(Integer.toString(iValue));
						}
					}
				}
			);
		    throttlejScrollBar.setVisibleAmount(1);
		    // The value 1 is set before the range, so it already lies inside the minimum assigned
		    // next.
		    throttlejScrollBar.setValue(1);
		    throttlejScrollBar.setUnitIncrement(-1);
		    throttlejScrollBar.setMaximum(65536);
		    throttlejScrollBar.setMinimum(1);
		    throttlejScrollBar.setBlockIncrement(1);
		    throttlejScrollBar.addAdjustmentListener(
				new java.awt.event.AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent ae) {
						dialog.throttlejTextField.setText(Integer.toString(ae.getValue() & 0xFFFF));
						isMovingForwardable();
					}
				}
			);    
            gbc.gridx = 3; gbc.gridy = 1 ; gbc.gridwidth = 1;
            advanceTab.add(throttlejLabel, gbc);
            gbc.gridx = 4; gbc.gridwidth = 2;
            advanceTab.add(throttlejPanel, gbc);

            // Login Retry
		    loginjLabel.setText(HBAConstants.getString("Login_Retry_Count_"));
		    loginjPanel.setPreferredSize(new Dimension(65, (int) dialog.lunjComboBox.getPreferredSize().getHeight()));
		    loginjPanel.setLayout(loginborderLayout);
		    loginjPanel.add(dialog.loginjTextField, "Center");
		    loginjPanel.add(loginjScrollBar, "East");
		    dialog.loginjTextField.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyTyped(KeyEvent ke) {
						char c = ke.getKeyChar();
						if (!(Character.isDigit(c) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_ENTER))) {
							getToolkit().beep();
							ke.consume();
						}
						if (c == KeyEvent.VK_ENTER) {
							// Enter masks the number to 16 bits. The bar (maximum 256, visible
							// amount 1) spans 0 to 255, and its listener writes back only the low
							// byte.
							int iValue = Integer.parseInt(dialog.loginjTextField.getText()) & 0xFFFF;
							loginjScrollBar.setValue(iValue);
							dialog.loginjTextField.setText(Integer.toString(iValue));
						}
					}
				}
			);

		    loginjScrollBar.setVisibleAmount(1);
		    loginjScrollBar.setUnitIncrement(-1);
		    loginjScrollBar.setMaximum(256);
		    loginjScrollBar.setBlockIncrement(1);
		    loginjScrollBar.addAdjustmentListener(
				new java.awt.event.AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent ae) {
						dialog.loginjTextField.setText(Integer.toString(ae.getValue() & 0xFF));
						isMovingForwardable();
					}
				}
			);    
            gbc.gridx = 3; gbc.gridy = 2; gbc.gridwidth = 1;
            advanceTab.add(loginjLabel, gbc);
            gbc.gridx = 4; gbc.gridwidth = 2;
            advanceTab.add(loginjPanel, gbc);

            // Port Down Retry
		    portjLabel.setText(HBAConstants.getString("Port_Down_Rety_Count_"));
		    portjPanel.setPreferredSize(new Dimension(65, (int) dialog.lunjComboBox.getPreferredSize().getHeight()));
		    portjPanel.setLayout(portborderLayout);
		    portjPanel.add(dialog.portjTextField, "Center");
		    portjPanel.add(portjScrollBar, "East");
		    dialog.portjTextField.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyTyped(KeyEvent ke) {
						char c = ke.getKeyChar();
						if (!(Character.isDigit(c) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_ENTER))) {
							getToolkit().beep();
							ke.consume();
						}
						if (c == KeyEvent.VK_ENTER) {
							// Same handling as the login-retry field: a 16-bit mask on Enter, and
							// a bar spanning 0 to 255 whose listener writes back the low byte.
							int iValue = Integer.parseInt(dialog.portjTextField.getText()) & 0xFFFF;
							portjScrollBar.setValue(iValue);
							dialog.portjTextField.setText(Integer.toString(iValue));
						}
					}
				}
			);
		    portjScrollBar.setVisibleAmount(1);
		    portjScrollBar.setUnitIncrement(-1);
		    portjScrollBar.setMaximum(256);
		    portjScrollBar.setBlockIncrement(1);
		    portjScrollBar.addAdjustmentListener(
				new java.awt.event.AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent ae) {
						dialog.portjTextField.setText(Integer.toString(ae.getValue() & 0xFF));
						isMovingForwardable();
					}
				}
			); 
            gbc.gridx = 3; gbc.gridy = 3; gbc.gridwidth =  1;
            advanceTab.add(portjLabel, gbc);
            gbc.gridx = 4; gbc.gridwidth = 2;
            advanceTab.add(portjPanel, gbc);

            // Link Down
		    linkDownjLabel.setText(HBAConstants.getString("Link_Down_Count_"));
		    linkDownjPanel.setPreferredSize(new Dimension(65, (int) dialog.lunjComboBox.getPreferredSize().getHeight()));
		    linkDownjPanel.setLayout(linkDownborderLayout);
		    linkDownjPanel.add(dialog.linkDownjTextField, "Center");
		    linkDownjPanel.add(linkDownjScrollBar, "East");
		    dialog.linkDownjTextField.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyTyped(KeyEvent ke) {
						char c = ke.getKeyChar();
						if (!(Character.isDigit(c) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE) || (c == KeyEvent.VK_ENTER))) {
							getToolkit().beep();
							ke.consume();
						}
						if (c == KeyEvent.VK_ENTER) {
							// Enter keeps the low byte and caps it at 241; for example, 250
							// becomes 241.
							int iValue = Integer.parseInt(dialog.linkDownjTextField.getText()) & 0xFF;
                            iValue = (iValue > 241)?241:iValue;
							linkDownjScrollBar.setValue(iValue);
							dialog.linkDownjTextField.setText(Integer.toString(iValue));
						}
					}
				}
			);
		    linkDownjScrollBar.setVisibleAmount(1);
		    linkDownjScrollBar.setUnitIncrement(-1);
		    linkDownjScrollBar.setMaximum(241);
		    linkDownjScrollBar.setBlockIncrement(1);
		    linkDownjScrollBar.addAdjustmentListener(
				new java.awt.event.AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent ae) {
						dialog.linkDownjTextField.setText(Integer.toString(ae.getValue() & 0xFF));
						isMovingForwardable();
					}
				}
			);
            gbc.gridx = 3; gbc.gridy = 4; gbc.gridwidth = 1;
            advanceTab.add(linkDownjLabel, gbc);
            gbc.gridx = 4; gbc.gridwidth = 2;
            advanceTab.add(linkDownjPanel, gbc);

            // Luns per target
		    lunjLabel.setText(HBAConstants.getString("LUNs_per_Target_"));
            // The full LUN list is built here. Filling the form later trims it to "0" plus the
            // stored value.
            dialog.lunjComboBox.addItem("0");
		    dialog.lunjComboBox.addItem("8");
		    dialog.lunjComboBox.addItem("16");
		    dialog.lunjComboBox.addItem("32");
		    dialog.lunjComboBox.addItem("64");
		    dialog.lunjComboBox.addItem("128");
		    dialog.lunjComboBox.addItem("256");
		    dialog.lunjComboBox.setPreferredSize(
				new Dimension(65, (int) dialog.lunjComboBox.getPreferredSize().getHeight())
			);
		    gbc.gridx = 3; gbc.gridy = 5; gbc.gridwidth = 1;
		    advanceTab.add(lunjLabel, gbc);
		    gbc.gridx = 4; gbc.gridwidth = 2;
		    advanceTab.add(dialog.lunjComboBox, gbc);
		    dialog.lunjComboBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent ie) {
						if (b_Init) {
							isMovingForwardable();
						}
					}                        
				}
			);

            /////////////////////////////////////////////////////////////////////////////////////

            return advanceTab;
        }
       
		//============================================================
		/**
         * see if we can move forward or not
		 */
		final void isMovingForwardable() {
            // Ignores calls until the panel has been built and whenever no selection edit is
            // pending.
            if( ( b_Init == false ) || ( dialog.b_Changed == false ) )
                return;
			try {
				boolean isChanged = false;
				// Diagnostic traces of the basic comparisons. They parse the same fields, so
				// non-numeric text already throws at this point.
				Trace.warn("Check:  " + (dialog.settingNVRAM.ext.iP2P != dialog.connectionOptionsjComboBox.getSelectedIndex()) + ".");
				Trace.warn("Check:  " + (dialog.settingNVRAM.ext.iDataRate != DataRateMapper.getLocationValue(dialog.has8G, dialog.dataRatejComboBox.getSelectedIndex())) + ".");
				Trace.warn("Check:  " + (dialog.settingNVRAM.risc.iMaxFrameLength != Integer.parseInt((String)dialog.frameSizejComboBox.getSelectedItem())) + ".");
				Trace.warn("Check:  " + (dialog.settingNVRAM.risc.iAdapterHardLoopID != Integer.parseInt(dialog.hardLoopjTextField.getText())) + ".");
				Trace.warn("Check:  " + (dialog.settingNVRAM.host.iResetDelay != Integer.parseInt(dialog.loopResetjTextField.getText())) + ".");
				Trace.warn("Check:  " + (dialog.settingNVRAM.host.iDisableBios != (dialog.enableAdapterBIOSjCheckBox.isSelected() ? 0 : 1)) + ".");
				Trace.warn("Check:  " + (dialog.settingNVRAM.risc.iEnableHardLoopID != (dialog.enableHardLoopjCheckBox.isSelected() ? 1 : 0)) + ".");
                Trace.warn("Check:  Current Value of FC Tape Enable is" + dialog.settingNVRAM.ext.iEnableFCTape + "." ); 
                Trace.warn("Check:  Current Value of FC Tape Enable Control is" + dialog.tapeSupportjCheckBox.isSelected() + "." ); 
                Trace.warn("Check:  " + (dialog.settingNVRAM.ext.iEnableFCTape != (dialog.tapeSupportjCheckBox.isSelected()? 1 : 0)) + "." );

				// Each setting the form moves away from the loaded values is flagged as changed: the
				// confirmation and status steps list and apply the flagged settings only.
				boolean[] basic = {
					dialog.settingNVRAM.ext.iP2P != dialog.connectionOptionsjComboBox.getSelectedIndex(),
					dialog.settingNVRAM.ext.iDataRate != DataRateMapper.getLocationValue(dialog.has8G, dialog.dataRatejComboBox.getSelectedIndex()),
					dialog.settingNVRAM.risc.iMaxFrameLength != Integer.parseInt((String)dialog.frameSizejComboBox.getSelectedItem()),
					dialog.settingNVRAM.risc.iAdapterHardLoopID != Integer.parseInt(dialog.hardLoopjTextField.getText()),
					dialog.settingNVRAM.host.iResetDelay != Integer.parseInt(dialog.loopResetjTextField.getText()),
					dialog.settingNVRAM.risc.iEnableHardLoopID != (dialog.enableHardLoopjCheckBox.isSelected() ? 1 : 0),
					dialog.settingNVRAM.host.iDisableBios != (dialog.enableAdapterBIOSjCheckBox.isSelected() ? 0 : 1),
					dialog.settingNVRAM.ext.iEnableFCTape != (dialog.tapeSupportjCheckBox.isSelected() ? 1 : 0) };
				// Element order must match the ADV_* index fields, just as the basic array matches
				// BASIC_*, because buildConfirmText and issueRequest read the flags by those
				// indexes. The operation entry maps the selected index back to mode 5, 6 or 0
				// before comparing.
				boolean[] advance = {
					dialog.settingNVRAM.ext.iTimerOperationMode != (dialog.operationjComboBox.getSelectedIndex() == RIO_MODE_5_INDEX ? RIO_MODE_5
						: (dialog.operationjComboBox.getSelectedIndex() == RIO_MODE_6_INDEX ? RIO_MODE_6 : 0)),
					((int)(dialog.settingNVRAM.ext.cIntrDelayTimer) & 0xFF) != Integer.parseInt(dialog.interruptDelayjTextField.getText()),
					dialog.settingNVRAM.risc.iExecutionThrottle != Integer.parseInt(dialog.throttlejTextField.getText()),
					dialog.settingNVRAM.host.iEnableExtendedLogging != (dialog.extendedjCheckBox.isSelected() ? 1 : 0),
					dialog.settingNVRAM.risc.iRetryCount != Integer.parseInt(dialog.loginjTextField.getText()),
					dialog.settingNVRAM.host.iEnableLipReset != (dialog.lipjCheckBox.isSelected() ? 1 : 0),
					dialog.settingNVRAM.host.iPortDownRetryCount != Integer.parseInt(dialog.portjTextField.getText()),
					dialog.settingNVRAM.host.iEnableLipFullLogin != (dialog.lipFulljCheckBox.isSelected() ? 1 : 0),
					dialog.settingNVRAM.ext.iReserved != Integer.parseInt(dialog.linkDownjTextField.getText()),
					dialog.settingNVRAM.host.iEnableTargetReset != (dialog.targetjCheckBox.isSelected() ? 1 : 0),
					dialog.settingNVRAM.host.iMaxLunsPerTarget != Integer.parseInt((String)dialog.lunjComboBox.getSelectedItem()),
					dialog.settingNVRAM.host.iEnableDatabaseUpdates != (dialog.databasejCheckBox.isSelected() ? 1 : 0),
					dialog.settingNVRAM.host.iDisableDatabaseLoad != (dialog.databaseLoadjCheckBox.isSelected() ? 1 : 0),
					dialog.settingNVRAM.ext.iNoLogoOnLinkDwn != (dialog.outOfOrderFramejCheckBox.isSelected() ? 1 : 0) };
				// Both arrays are built before either is copied, so a parse failure anywhere
				// leaves all the previous flags untouched.
				for (int i = 0; i < basic.length; i++)
					dialog.basicChanged[i] = basic[i];
				for (int i = 0; i < advance.length; i++)
					dialog.advanceChanged[i] = advance[i];
				// Forward is enabled when any basic field differs from settingNVRAM. For example,
				// changing only the frame size from a stored 2048 to 1024 sets basicChanged[2] and
				// enables forward.
				if (dialog.settingNVRAM.ext.iP2P != dialog.connectionOptionsjComboBox.getSelectedIndex() ||
					dialog.settingNVRAM.ext.iDataRate != DataRateMapper.getLocationValue(dialog.has8G, dialog.dataRatejComboBox.getSelectedIndex()) ||
					dialog.settingNVRAM.risc.iMaxFrameLength != Integer.parseInt((String)dialog.frameSizejComboBox.getSelectedItem()) ||
					dialog.settingNVRAM.risc.iAdapterHardLoopID != Integer.parseInt(dialog.hardLoopjTextField.getText()) ||
					dialog.settingNVRAM.host.iResetDelay != Integer.parseInt(dialog.loopResetjTextField.getText()) ||
					dialog.settingNVRAM.host.iDisableBios != (dialog.enableAdapterBIOSjCheckBox.isSelected() ? 0 : 1) ||
			 		dialog.settingNVRAM.risc.iEnableHardLoopID != (dialog.enableHardLoopjCheckBox.isSelected() ? 1 : 0) ||
                    dialog.settingNVRAM.ext.iEnableFCTape != (dialog.tapeSupportjCheckBox.isSelected()? 1 : 0) ) { 
			 		isChanged = true;
				}
				if (dialog.settingNVRAM.ext.iTimerOperationMode != dialog.operationjComboBox.getSelectedIndex() ||
					dialog.settingNVRAM.host.iEnableExtendedLogging != (dialog.extendedjCheckBox.isSelected() ? 1 : 0) ||
					dialog.settingNVRAM.host.iEnableLipReset != (dialog.lipjCheckBox.isSelected() ? 1 : 0) ||
					dialog.settingNVRAM.host.iEnableLipFullLogin != (dialog.lipFulljCheckBox.isSelected() ? 1 : 0) ||
					dialog.settingNVRAM.host.iEnableTargetReset != (dialog.targetjCheckBox.isSelected() ? 1 : 0) ||
					dialog.settingNVRAM.risc.iExecutionThrottle != Integer.parseInt(dialog.throttlejTextField.getText()) ||
					dialog.settingNVRAM.ext.iReserved != Integer.parseInt(dialog.linkDownjTextField.getText()) ||
					dialog.settingNVRAM.host.iMaxLunsPerTarget != Integer.parseInt((String)dialog.lunjComboBox.getSelectedItem()) ||
					dialog.settingNVRAM.host.iEnableDatabaseUpdates != (dialog.databasejCheckBox.isSelected() ? 1 : 0) ||
					dialog.settingNVRAM.host.iDisableDatabaseLoad != (dialog.databaseLoadjCheckBox.isSelected() ? 1 : 0) ||
					dialog.settingNVRAM.ext.iNoLogoOnLinkDwn != (dialog.outOfOrderFramejCheckBox.isSelected() ? 1 : 0) ||
			 		((int)(dialog.settingNVRAM.ext.cIntrDelayTimer) & 0xFF) != Integer.parseInt(dialog.interruptDelayjTextField.getText()) ||
					dialog.settingNVRAM.risc.iRetryCount != Integer.parseInt(dialog.loginjTextField.getText()) ||
					dialog.settingNVRAM.host.iPortDownRetryCount != Integer.parseInt(dialog.portjTextField.getText()) )  {
						isChanged = true;
					}
				// The result is pushed to the step, and the data model is told its state changed.
				enableMoveForward(isChanged);		
				((PropertyDataModel)getDataModel()).fireChangeEvent();
			} catch (NumberFormatException e) {
				// incomplete numeric input; leave the current state unchanged
			}
		}
	}  //  NVRAM Setting Panel class

    //================================================================
    /**
     * Confirmation panel that shows summary information related to NVRAM settings to change
	 * before start the changes of HBA parameters.
     *
     */
    public static class WizardConfirmationPanel extends WizardPanel {
        private JTextArea m_Area;
        /**
         * Holds the summary built by buildConfirmText; savePressed writes exactly this area's
         * text.
         */
        private JTextArea m_ConfirmArea;
		private String m_ConfirmString;
        private JPanel m_North;

		boolean b_Init = false;

        private JButton m_SaveButton;

		private final SANNVRAMWizardDialog dialog;

        //================================================================
        /**
         * Constructor.
         */
        public WizardConfirmationPanel(SANNVRAMWizardDialog dialog) {
            super(HBAConstants.getString("ConfigWizardConfirmPanelHeader"), 
                        null);
            this.dialog = dialog;
            m_Area = null;
            m_ConfirmArea = null;
			m_ConfirmString = "";
            m_North = new JPanel();
            m_SaveButton = null;
            m_Area = new JTextArea(HBAConstants.getString("ConfigWizardNVRAMConfirmText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());
            m_Area.setRows(4);

            // message area for confirmation of the NVRAM update
            m_ConfirmArea = new JTextArea("");
            m_ConfirmArea.setEditable(false);
            m_ConfirmArea.setBorder(null);
            m_ConfirmArea.setBackground(getBackground());
            m_ConfirmArea.setFont(new Font(HBAConstants.getString("Font_Courier"),
                                                Font.PLAIN, 12));
            JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);

            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());

            JPanel combinePanel = new JPanel();
            combinePanel.setLayout(new BorderLayout());
            combinePanel.add(m_North, "North");
            combinePanel.add(m_Area, "Center");
            
            // save button components
            //
            m_SaveButton = new JButton(HBAConstants.getString("save_config_to_file"));
            m_SaveButton.addActionListener(
                new ActionListener() {
                     public void actionPerformed(ActionEvent ae) {
                          savePressed();
                     } 
                }
            );
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout());
            buttonPanel.add(m_SaveButton, "East");
            center.add(combinePanel, "North");
            center.add(scrollPane, "Center");
            center.add(buttonPanel, "South");
            add(HBAConstants.getString("Center"), center);
            
            center.addComponentListener(
				new ComponentAdapter() {
					// Rebuilds the summary on every show while b_Changed is set. The rebuild is
					// deferred with invokeLater, so it runs after the current show event has been
					// handled.
					public void componentShown(ComponentEvent ce) {
						if (dialog.b_Changed) {
							if ( b_Init ){
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
									    buildConfirmText();
                                    }
                                });
                            }
						}
					}                        
				}
			);
            // This step allows no backward move and always allows forward, so confirming is just
            // moving on.
            canMoveBackward = false;
            canMoveForward = true;
			b_Init = true;
        }
        //============================================================
        /**
         * build the NVRAM setting change confirmation text.
		 */
		final void buildConfirmText() {

			// Header
			m_ConfirmString = "HBA Parameters Updates\n";
			m_ConfirmString += "----------------------\n\n";

			// Basic info about the updates.
			m_ConfirmString += "The following settings has been changed:\n";
            // Connection option.
            if (dialog.basicChanged[dialog.BASIC_CONNECTION]) {
				// Each setting appears only when its flag is set and the form value still differs
				// from settingNVRAM. The line shows the form's value; for example, choosing 1024
				// over a stored 2048 adds "Max Frame Size= 1024".
				if (dialog.settingNVRAM.ext.iP2P != dialog.connectionOptionsjComboBox.getSelectedIndex()) {
					m_ConfirmString += "\tConnection = " + dialog.connectionOptionsjComboBox.getSelectedItem() + "\n"; 
				}
            }
            // Data Rate.
            if (dialog.basicChanged[dialog.BASIC_DATAREATE]) {
				if (dialog.settingNVRAM.ext.iDataRate != DataRateMapper.getLocationValue(dialog.has8G, dialog.dataRatejComboBox.getSelectedIndex())) {
					m_ConfirmString += "\tData Rate = " + dialog.dataRatejComboBox.getSelectedItem() + "\n";
				}
            }
            // Max Frame size.
            if (dialog.basicChanged[dialog.BASIC_FRAMESIZE]) {
				if (dialog.settingNVRAM.risc.iMaxFrameLength != Integer.parseInt((String)dialog.frameSizejComboBox.getSelectedItem())) {
					m_ConfirmString += "\tMax Frame Size= " + dialog.frameSizejComboBox.getSelectedItem() + "\n";
				}
            }
            // Hard Loop ID.
            if (dialog.basicChanged[dialog.BASIC_HARDLOOPID]) {
				if (dialog.settingNVRAM.risc.iAdapterHardLoopID != Integer.parseInt(dialog.hardLoopjTextField.getText())) {
					m_ConfirmString += "\tHard Loop ID = " + dialog.hardLoopjTextField.getText() + "\n";
				}
            }
            // Loop Reset Delay.
            if (dialog.basicChanged[dialog.BASIC_LOOPRESET]) {
				if (dialog.settingNVRAM.host.iResetDelay != Integer.parseInt(dialog.loopResetjTextField.getText())) {
					m_ConfirmString += "\tLoop Reset Delay = " + dialog.loopResetjTextField.getText() + "\n";
				}
            }
            // Enable Adapter BIOS.
            if (dialog.basicChanged[dialog.BASIC_ENABLEBIOS]) {
				if (dialog.settingNVRAM.host.iDisableBios != (dialog.enableAdapterBIOSjCheckBox.isSelected() ? 0 : 1)) {
					m_ConfirmString += "\tEnable Adapter BIOS = " + dialog.enableAdapterBIOSjCheckBox.isSelected() + "\n";
				}
            }
            // Enable Hard Loop ID.
            if (dialog.basicChanged[dialog.BASIC_ENABLEHARDLOOP]) {
				if (dialog.settingNVRAM.risc.iEnableHardLoopID != (dialog.enableHardLoopjCheckBox.isSelected() ? 1 : 0)) {
					m_ConfirmString += "\tEnable Hard Loop ID = " + dialog.enableHardLoopjCheckBox.isSelected() + "\n";
				}
            }
            // Enable FC Tape
            if (dialog.basicChanged[dialog.BASIC_ENABLEFCTAPE]) {
			    if (dialog.settingNVRAM.ext.iEnableFCTape != (dialog.tapeSupportjCheckBox.isSelected() ? 1 : 0)) {
					    m_ConfirmString += "\tEnable FC Tape = " + dialog.tapeSupportjCheckBox.isSelected() + "\n";
				}
            }

            if (dialog.advanceChanged[dialog.ADV_OPERATION]) {
				// Timer Operation Mode.
				if (dialog.settingNVRAM.ext.iTimerOperationMode != dialog.operationjComboBox.getSelectedIndex()) {
					m_ConfirmString += "\tOperation Mode = " + dialog.operationjComboBox.getSelectedItem() + "\n";
				} 
            }
            // Enable Extended Logging.
            if (dialog.advanceChanged[dialog.ADV_EXTLOGGING]) {
				if (dialog.settingNVRAM.host.iEnableExtendedLogging != (dialog.extendedjCheckBox.isSelected() ? 1 : 0)) {
					m_ConfirmString += "\tEnable Extended Logging = " + dialog.extendedjCheckBox.isSelected() + "\n";
				}
            }
            // Enable LIP Reset
            if (dialog.advanceChanged[dialog.ADV_LIPRESET]) {
                if (dialog.settingNVRAM.host.iEnableLipReset != (dialog.lipjCheckBox.isSelected() ? 1 : 0)) {
					m_ConfirmString += "\tEnable LIP Reset = " + dialog.lipjCheckBox.isSelected() + "\n";
				}
            }

            // Enable LIP Full Login.
            if (dialog.advanceChanged[dialog.ADV_LIPFULLLOGIN]) {
                if (dialog.settingNVRAM.host.iEnableLipFullLogin != (dialog.lipFulljCheckBox.isSelected() ? 1 : 0)) {
					m_ConfirmString += "\tEnable LIP Full Login = " + dialog.lipFulljCheckBox.isSelected() + "\n";
				}
            }
            // Enable Target Reset.
            if (dialog.advanceChanged[dialog.ADV_TARGETRESET]) {
				if (dialog.settingNVRAM.host.iEnableTargetReset != (dialog.targetjCheckBox.isSelected() ? 1 : 0)) {
					m_ConfirmString += "\tEnable Target Reset = " + dialog.targetjCheckBox.isSelected() + "\n";
				}
            }
            // Execution Throttle.
            if (dialog.advanceChanged[dialog.ADV_THROTTLE]) {
				if (dialog.settingNVRAM.risc.iExecutionThrottle != Integer.parseInt(dialog.throttlejTextField.getText())) {
					m_ConfirmString += "\tExecution Throttle = " + dialog.throttlejTextField.getText() + "\n";
				}
            }
            // Link Down.
            if (dialog.advanceChanged[dialog.ADV_LINKDOWN]) {
				if (dialog.settingNVRAM.ext.iReserved != Integer.parseInt(dialog.linkDownjTextField.getText())) {
					m_ConfirmString += "\tLink Down = " + dialog.linkDownjTextField.getText() + "\n";
				}
            }
            // Max LUNs per target.
            if (dialog.advanceChanged[dialog.ADV_LUNS]) {
				if (dialog.settingNVRAM.host.iMaxLunsPerTarget != Integer.parseInt((String)dialog.lunjComboBox.getSelectedItem())) {
					m_ConfirmString += "\tMax Lun = " + (String)dialog.lunjComboBox.getSelectedItem() + "\n";
				}
            }
            // Out of Order Frame Reassembly.
            if (dialog.advanceChanged[dialog.ADV_OUTOFORDERFRAMERECEIVE]) {
				if (dialog.settingNVRAM.ext.iNoLogoOnLinkDwn != (dialog.outOfOrderFramejCheckBox.isSelected() ? 1 : 0)) {
					m_ConfirmString += "\tEnable Out of Order Frame Reassembly = " + dialog.outOfOrderFramejCheckBox.isSelected() + "\n";
				}
            }
            // Solaris Only Settings
            //
            // Solaris Fast Error.
            if (dialog.advanceChanged[dialog.ADV_FASTERROR]) {
				if (dialog.settingNVRAM.host.iEnableDatabaseUpdates != (dialog.databasejCheckBox.isSelected() ? 1 : 0)) {
					m_ConfirmString += "\tEnable Database Updates = " + dialog.databasejCheckBox.isSelected() + "\n";
				}
            }
            // Solaris Link Down Error
            if (dialog.advanceChanged[dialog.ADV_LINKDOWNERROR]) {
				if (dialog.settingNVRAM.host.iDisableDatabaseLoad != (dialog.databaseLoadjCheckBox.isSelected() ? 1 : 0)) {
					m_ConfirmString += "\tDisable Database Load = " + dialog.databaseLoadjCheckBox.isSelected() + "\n";
				}
            }
            // Interrupt Delay Timer.
            if (dialog.advanceChanged[dialog.ADV_INTDELAY]) {
				if (((int)(dialog.settingNVRAM.ext.cIntrDelayTimer) & 0xFF) != Integer.parseInt(dialog.interruptDelayjTextField.getText())) {
					m_ConfirmString += "\tInterrupt Delay = " + dialog.interruptDelayjTextField.getText() + "\n";
				}
            }
            // Login Retry.
            if (dialog.advanceChanged[dialog.ADV_LOGINRETRY]) {
				if (dialog.settingNVRAM.risc.iRetryCount != Integer.parseInt(dialog.loginjTextField.getText())) {
					m_ConfirmString += "\tLogin Retry = " + dialog.loginjTextField.getText() + "\n";
				}
            }
            // Port Down Retry.
            if (dialog.advanceChanged[dialog.ADV_PORTDOWNRETRY]) {
				if (dialog.settingNVRAM.host.iPortDownRetryCount != Integer.parseInt(dialog.portjTextField.getText())) {
					m_ConfirmString += "\tPort Down Retry = " + dialog.portjTextField.getText() + "\n";
				}
            }
            /////////////////////////////////////////////////////////
			m_ConfirmString += "\nThe changes will be applied to the following HBA ports:\n";
			
            FibreAdapter adapter = null;

			Host previousHost = null;
			Host host = null;
			// Ports are listed in selected-vector order. A host header is written only when the
			// host name differs, ignoring case, from the previous port's host, so one host's ports
			// are grouped only if they are adjacent. The OS line is repeated for every port.
			for (int i=0; i < dialog.m_SelectedPortListVector.size(); i++) {
					adapter = (FibreAdapter)dialog.m_SelectedPortListVector.elementAt(i);
					host = adapter.getHost();
					if ( (previousHost == null) ||
						 (previousHost != null && !host.getHostName().equalsIgnoreCase(previousHost.getHostName()) )) {
							previousHost = host;
							m_ConfirmString += "\n" + HBAConstants.getString("Host_") + host.getHostName() + "\n";
					}
					m_ConfirmString += HBAConstants.getString("OS_") + host.getOSType() + "\n";
					m_ConfirmString += "\tHBA Port Name: " + adapter.getAdapterNameString() + "\n";
			}
			// Moving the caret to 0 scrolls the summary back to its top.
			m_ConfirmArea.setText(m_ConfirmString);
            m_ConfirmArea.setCaretPosition(0);
		}

		//============================================================
        /**
		 * during save, a file selection dialog is displayed
		 */
        final void savePressed() {
            boolean bContinue = true;
            File tFileToWrite = null;

            // A null file means either a cancelled chooser, which stays silent, or an approved but
            // unusable file, which shows an error. m_bFileSelected tells the two apart.
            tFileToWrite = getFileFromUser();
            if (tFileToWrite != null) {
                // Adds the required suffix if needed and asks before overwriting an existing file.
                // A null result means the user declined the overwrite.
                tFileToWrite = validateOutputFile(tFileToWrite, 
                                                    HBAConstants.getString("_txt"));
                if (tFileToWrite == null) {
                    //  file write was cancelled
                    bContinue = false;
                }
            }
            else {
                if (dialog.m_bFileSelected == true) {
                    JOptionPane.showMessageDialog(this,
                                                    HBAConstants.getString("config_invalid_file_selected"),
                                                    HBAConstants.getString("Config_Changes_Save"),
                                                    JOptionPane.ERROR_MESSAGE);
                }
                bContinue = false;
            }
            if( bContinue ) {
                FileOutputStream fos = null;
                try {
                    StringBuffer buffer = new StringBuffer("");
                    String txtString = m_ConfirmArea.getText();
                    // Each newline is replaced by the value of the system property whose key comes
                    // from HBAConstants; all other characters are copied unchanged.
                    String sLineSep = System.getProperty(HBAConstants.getString("line_separator"));
                    for (int i=0; i < txtString.length(); i++) {
                        char c = txtString.charAt(i);
                        if (c == '\n') {
                            buffer.append(sLineSep);
                        }
                        else {
                            buffer.append(c);
                        }
                    }
                    fos = new FileOutputStream(tFileToWrite);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    // String.getBytes encodes the text with the platform default charset.
                    bos.write(buffer.toString().getBytes());
                    bos.flush();
                    fos.flush();
                    bos.close();
                    fos.close();
                } catch (Exception ex) {
                    // error writing file
                    JOptionPane.showMessageDialog(this,
                                                        HBAConstants.getString("config_file_write_failed"),
                                                        HBAConstants.getString("Config_Changes_Save"),
                                                        JOptionPane.ERROR_MESSAGE);
                } finally {
                    // Closing again in finally covers a failure between opening the stream and the
                    // explicit closes above.
                    try { if (fos != null) fos.close(); } catch (Exception ce) { }
                }
            }
        }
        //============================================================
        /**
         * check for valid file returned from file picker.
         *
         * @param   outputFile  File object returned from file selection
         * @param   reqSuffix   required file suffix
         * @return  the file with the required suffix, or <b>null</b> if the
         *          user does not allow an existing file to be replaced
         */
        File validateOutputFile(File outputFile, String reqSuffix) {
            if (outputFile == null) {
                return null;
            }
            // The suffix test ignores case and requires the last occurrence of the suffix to sit
            // at the very end of the name. With suffix s, for example, "notes" becomes "notes"
            // followed by s, while a name already ending in s, in any letter case, is kept.
            if ((reqSuffix != null) && (reqSuffix.length() > 0)) {
                String fileSuffix = outputFile.getName();
                if ((fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) == -1) ||
                    (fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) != (fileSuffix.length() - reqSuffix.length()))) {
                    //  recreate the File object using the required suffix
                    outputFile = new File(outputFile.getPath()+reqSuffix);
                }
            }
            if (outputFile == null) {
                return null;
            }
            // Overwriting needs an explicit Yes. No, closing the prompt or an exception from the
            // prompt all return null.
            if (outputFile.exists()) {
                // file already exists
                int reply = JOptionPane.NO_OPTION;
                String messageString = new String(HBAConstants.getString("would_you_like_to_replace"));
                messageString = messageString.concat(outputFile.getName());
                messageString = messageString.concat(HBAConstants.getString("question"));
                try {
                    reply = JOptionPane.showConfirmDialog(null,
                                                            messageString,
                                                            HBAConstants.getString("file_exists"),
                                                            JOptionPane.YES_NO_OPTION);
                } catch (Exception e) {
                    // continue using default reply
                }
                if (reply != JOptionPane.YES_OPTION) {
                    // user is not allowing the overwrite
                    return null;
                }
            }
            return outputFile;
        }
        //============================================================
        /**
         * display a file selection dialog and return File object for
         * the selected file.  Return <b>null</b> if no file is selected.
         *
         * @return  File object for selected file
         */
        File getFileFromUser() {
            // Opens in the directory named by a system property whose key comes from HBAConstants,
            // with a single text-file filter that accepts two suffix spellings.
            JFileChooser chooser = new JFileChooser( System.getProperty(HBAConstants.getString("user_home")) );
            FileFilter[] fileFilters = {
                new com.rennemex.ui.ExtensionFilter(HBAConstants.getString("Text_File_Type"), 
                                                    new String[]{HBAConstants.getString("_txt"),
                                                                    HBAConstants.getString("upper_txt")})
            };
            chooser.resetChoosableFileFilters();
            for (int i=0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);
            chooser.setMultiSelectionEnabled(false);
            int result;
            File file = null;
            // Cleared before the chooser opens, so an approval from an earlier save cannot trigger
            // the error message.
            dialog.m_bFileSelected = false;
            result = chooser.showSaveDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {
                dialog.m_bFileSelected = true;
                file = chooser.getSelectedFile();
                Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns "+file);
                try {
                    Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
                    // A name that does not exist yet is accepted as is; an existing file must be a
                    // regular, writable file.
                    if (file.exists()) {
                        if (!file.isFile() || !file.canWrite()) {
                            // invalid file selected
                            Trace.warn( " Error: Invalid file " + file.getName());
                            return null;
                        }
                    }
                } catch (Exception ex) {
                    Trace.warn("Got Exception " + ex.toString() + ".");
                    Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
                    return null;
                }
                return file;
            }
            return null;
        }
        //============================================================
    }   //  Wizard Confirmation panel class

    //================================================================
    /**
     * panel used for status of parameters update
     *
     */
    public static class WizardStatusPanel extends WizardPanel implements ComResponse {

        JTextArea m_StatusArea;
		/**
		 * Set by issueRequest when a flagged setting is taken from the form, and read by response
		 * to decide whether the reboot note is added. One field serves every port.
		 */
		private boolean bOther;
		boolean b_Init = false;

		final SANNVRAMWizardDialog dialog;

        //================================================================
        /**
         * Constructor.
         */
        public WizardStatusPanel(SANNVRAMWizardDialog dialog) {
            super("HBA Parameters Update Status", null);
            this.dialog = dialog;
            m_StatusArea = null;
			bOther = false;
			b_Init = false;

            JPanel cont = new JPanel(new GridLayout(1, 1));

            JTextArea filerTextArea = new JTextArea(HBAConstants.getString("_n"));

            JPanel filer = new JPanel();
            filer.add(filerTextArea);

            JPanel center = new JPanel(new BorderLayout());

            m_StatusArea = new JTextArea("");
            m_StatusArea.setEditable(false);
            m_StatusArea.setBackground(getBackground());

            JScrollPane scrollPane = new JScrollPane(m_StatusArea);

            center.add(cont, "North");
            center.add(scrollPane, "Center");

            add(HBAConstants.getString("Center"), center);
            center.addComponentListener(
				new ComponentAdapter() {
					public void componentShown(ComponentEvent ce) {
						if (dialog.b_Changed) {
							if (dialog.b_Changed) {

								// The count restarts on each show and then grows by one per posted
								// request.
								dialog.m_iRequests = 0;

							    String logonMsg = HBAConstants.getString("LOGIN_INCORRECT");
							    Security m_security = null;
								Host host = null;
								FibreAdapter adapter = null;

								// This is the same Vector the port step filled, read back from the
								// wizard model.
								Vector selectedPorts = (Vector)getDataModel().getValue( "selected.adapter.list" );
								FibreNVRAM tmpNVRAM = null;
								for (int i=0; i < selectedPorts.size(); i++) {
									adapter = (FibreAdapter)selectedPorts.elementAt(i);
									host = adapter.getHost();

									if (null != host) {
										// One Security object is created on first use and kept as
										// a client property of the status area, so every port and
										// every later show reuse it.
										m_security = (Security)m_StatusArea.getClientProperty("security");

										if (null == m_security) {
											m_security = new Security();
											m_StatusArea.putClientProperty("security", m_security);
										}

										// A request is attempted only for a connected host whose
										// login succeeds. Otherwise a failure line is appended and
										// the loop moves on to the next port.
										if (host.isConnected() &&
											(m_security.login(host, "", "", logonMsg))) {

											// Each port gets a fresh FibreNVRAM that carries the
											// login's security object; issueRequest fills in its
											// settings.
											tmpNVRAM = new FibreNVRAM();
											tmpNVRAM.security = m_security;

											bOther = false;

											issueRequest(adapter, host, tmpNVRAM);
										}
										else {
											Trace.warn("Fail to issue driver parameters Update Info.command(s) on host " + host.getHostName() + ".");
											String strInfo = "Unable to connect to host:  ";
											strInfo += host.getHostName();
											strInfo += ".\n";
											strInfo += "Unable to issue HBA Parameter Update requests for host ";
											strInfo += host.getHostName();
											strInfo += ".\n";
											m_StatusArea.append(strInfo);
										}
									}
									else {
										Trace.warn("Unable to issue HBA Parameter Update request.  Host information was not in" +
															"the current context other selected HBA port/host information is missing." );
									}
								}

								// Forward stays off while replies are outstanding, and response
								// re-enables it once the count reaches zero. If no request was
								// posted, forward is allowed at once.
								if (dialog.m_iRequests > 0) {
									canMoveForward = false;
								}
                                else {
                                    canMoveForward = true;
                                }
							}
						}
					}
				}
			);

			b_Init = true;
			canMoveBackward = false;
        }

        //============================================================
		void issueRequest(Adapter adapter, Host h, FibreNVRAM tmpNVRAM) {
			// Builds the write image. A valued field comes from the form when its changed flag is
			// set and from the adapter's cached NVRAM otherwise, so unchanged values are written
			// back as read. The checkbox fields further down follow the same rule.
			FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
			// Without a cached NVRAM there is nothing to copy unchanged values from, so the port
			// is reported and skipped without sending a request.
			if (nvram == null) {
				m_StatusArea.append("Update Failed on Host:  " + h.getHostName()
									+ ", HBA ID:  " + adapter.getAdapterNameString() + ".\n");
				m_StatusArea.append("Skipped the NVRAM update due to the adapter NVRAM not being loaded.\n");
				return;
			}

            if (dialog.basicChanged[dialog.BASIC_CONNECTION]) {
				bOther = true;
				tmpNVRAM.ext.iP2P = dialog.connectionOptionsjComboBox.getSelectedIndex();
            }
            else {
				tmpNVRAM.ext.iP2P = nvram.ext.iP2P;
            }

            if (dialog.basicChanged[dialog.BASIC_DATAREATE]) {
				bOther = true;
                tmpNVRAM.ext.iDataRate = DataRateMapper.getLocationValue(dialog.has8G, dialog.dataRatejComboBox.getSelectedIndex());
            }
            else {
				tmpNVRAM.ext.iDataRate = nvram.ext.iDataRate;
            }

            if (dialog.basicChanged[dialog.BASIC_FRAMESIZE]) {
				bOther = true;
				tmpNVRAM.risc.iMaxFrameLength = Integer.parseInt((String)dialog.frameSizejComboBox.getSelectedItem());
            }
            else {
				tmpNVRAM.risc.iMaxFrameLength = nvram.risc.iMaxFrameLength;
			}

            if (dialog.basicChanged[dialog.BASIC_HARDLOOPID]) {
				bOther = true;
				tmpNVRAM.risc.iAdapterHardLoopID = Integer.parseInt(dialog.hardLoopjTextField.getText());
            }
            else {
				tmpNVRAM.risc.iAdapterHardLoopID = nvram.risc.iAdapterHardLoopID;
            }

            if (dialog.basicChanged[dialog.BASIC_LOOPRESET]) {
				bOther  = true;
				tmpNVRAM.host.iResetDelay = Integer.parseInt(dialog.loopResetjTextField.getText());
            }
            else {
				tmpNVRAM.host.iResetDelay = nvram.host.iResetDelay;
            }

            if (dialog.basicChanged[dialog.BASIC_ENABLEBIOS]) {
				bOther = true;
				if (dialog.enableAdapterBIOSjCheckBox.isSelected()) {
					tmpNVRAM.host.iDisableBios = 0;
				}
				else {
					tmpNVRAM.host.iDisableBios = 1;
				}
            }
            else {
				tmpNVRAM.host.iDisableBios = nvram.host.iDisableBios;
            }

            if (dialog.basicChanged[dialog.BASIC_ENABLEHARDLOOP]) {
				bOther = true;
				if (dialog.enableHardLoopjCheckBox.isSelected()) {
					tmpNVRAM.risc.iEnableHardLoopID = 1;
				}
				else {
					tmpNVRAM.risc.iEnableHardLoopID = 0;
				}
            }
            else {
				tmpNVRAM.risc.iEnableHardLoopID = nvram.risc.iEnableHardLoopID;
            }
 
  			// The FC tape flag also drives iEnableFCConfirm: both are set to 1, both to 0, or both
  			// copied from the cache.
  			if (dialog.basicChanged[dialog.BASIC_ENABLEFCTAPE]){ 
			    bOther = true;
			    if(dialog.tapeSupportjCheckBox.isSelected()){
			   	    tmpNVRAM.ext.iEnableFCTape = 1;
			        tmpNVRAM.ext.iEnableFCConfirm = 1; 
			    }else{
			        tmpNVRAM.ext.iEnableFCTape = 0;
	                tmpNVRAM.ext.iEnableFCConfirm = 0; 
			    }
			} 
			else {
			    tmpNVRAM.ext.iEnableFCTape = nvram.ext.iEnableFCTape;
			    tmpNVRAM.ext.iEnableFCConfirm = nvram.ext.iEnableFCConfirm;
			}

			// Converts the operation combo index back to a stored mode: index 1 gives 5, index 2
			// gives 6 and anything else gives 0.
			int iIndex = dialog.operationjComboBox.getSelectedIndex();
			if (iIndex == 1 /* RIO_MODE_5_INDEX */) {
					iIndex = RIO_MODE_5;
			}
			else if (iIndex == 2 /* RIO_MODE_6_INDEX */) {
					iIndex = RIO_MODE_6;
			}
			else {
					iIndex = 0;
			}

			if (dialog.advanceChanged[dialog.ADV_OPERATION]) {
				bOther = true;
				tmpNVRAM.ext.iTimerOperationMode = iIndex;
			}
			else {
				tmpNVRAM.ext.iTimerOperationMode = nvram.ext.iTimerOperationMode;
			}

            if (dialog.advanceChanged[dialog.ADV_EXTLOGGING]) {
				bOther = true;
				if (dialog.extendedjCheckBox.isSelected()) {
					tmpNVRAM.host.iEnableExtendedLogging = 1;
				}
				else {
					tmpNVRAM.host.iEnableExtendedLogging = 0;
				}
            }
            else {
				tmpNVRAM.host.iEnableExtendedLogging = nvram.host.iEnableExtendedLogging;
            }
            if (dialog.advanceChanged[dialog.ADV_LIPRESET]) {
				bOther = true;
				if (dialog.lipjCheckBox.isSelected()) {
					tmpNVRAM.host.iEnableLipReset = 1;
				}
				else {
					tmpNVRAM.host.iEnableLipReset = 0;
				}
            }
            else {
				tmpNVRAM.host.iEnableLipReset = nvram.host.iEnableLipReset;
            }
            if (dialog.advanceChanged[dialog.ADV_LIPFULLLOGIN]) {
				bOther = true;
				if (dialog.lipFulljCheckBox.isSelected()) {
					tmpNVRAM.host.iEnableLipFullLogin = 1;
				}
				else {
					tmpNVRAM.host.iEnableLipFullLogin = 0;
				}
            }
            else {
				tmpNVRAM.host.iEnableLipFullLogin = nvram.host.iEnableLipFullLogin;
            }
            if (dialog.advanceChanged[dialog.ADV_TARGETRESET]) {
				bOther = true;
				if (dialog.targetjCheckBox.isSelected()) {
					tmpNVRAM.host.iEnableTargetReset = 1;
				}
				else {
					tmpNVRAM.host.iEnableTargetReset = 0;
				}
            }
            else {
				tmpNVRAM.host.iEnableTargetReset = nvram.host.iEnableTargetReset;
            }
            if (dialog.advanceChanged[dialog.ADV_THROTTLE]) {
				tmpNVRAM.risc.iExecutionThrottle = Integer.parseInt(dialog.throttlejTextField.getText());
            }
            else {      
				tmpNVRAM.risc.iExecutionThrottle = nvram.risc.iExecutionThrottle;
			}

            if (dialog.advanceChanged[dialog.ADV_OUTOFORDERFRAMERECEIVE]) {
				bOther = true;
				if (dialog.outOfOrderFramejCheckBox.isSelected()) {
					tmpNVRAM.ext.iNoLogoOnLinkDwn = 1;
				}
				else {
					tmpNVRAM.ext.iNoLogoOnLinkDwn = 0;
				}
            }
            else {
				tmpNVRAM.ext.iNoLogoOnLinkDwn = nvram.ext.iNoLogoOnLinkDwn;
            }

            if (dialog.advanceChanged[dialog.ADV_FASTERROR]) {
				bOther = true;
				if (dialog.databasejCheckBox.isSelected()) {
					tmpNVRAM.host.iEnableDatabaseUpdates = 1;
				}
				else {
					tmpNVRAM.host.iEnableDatabaseUpdates = 0;
				}
            }
            else {
				tmpNVRAM.host.iEnableDatabaseUpdates = nvram.host.iEnableDatabaseUpdates;
            }
            if (dialog.advanceChanged[dialog.ADV_LINKDOWNERROR]) {
				bOther = true;
				if (dialog.databaseLoadjCheckBox.isSelected()) {
					tmpNVRAM.host.iDisableDatabaseLoad = 1;
				}
				else {
					tmpNVRAM.host.iDisableDatabaseLoad = 0;
				}
            }
            else {
				tmpNVRAM.host.iDisableDatabaseLoad = nvram.host.iDisableDatabaseLoad;
            }
            if (dialog.advanceChanged[dialog.ADV_LINKDOWN]) {
				bOther = true;
				// The parsed link-down value, like the interrupt delay below, is cast to char
				// before it is stored.
				tmpNVRAM.ext.iReserved = (char)Integer.parseInt(dialog.linkDownjTextField.getText());
            }
            else {
				tmpNVRAM.ext.iReserved = nvram.ext.iReserved; 
            }
            if (dialog.advanceChanged[dialog.ADV_LUNS]) {
				bOther = true;
				tmpNVRAM.host.iMaxLunsPerTarget  = Integer.parseInt((String)dialog.lunjComboBox.getSelectedItem());
            }
            else {
				tmpNVRAM.host.iMaxLunsPerTarget = nvram.host.iMaxLunsPerTarget;
			}
            if (dialog.advanceChanged[dialog.ADV_INTDELAY]) {
				bOther = true;
				tmpNVRAM.ext.cIntrDelayTimer = (char)Integer.parseInt(dialog.interruptDelayjTextField.getText());
            }
            else {
				tmpNVRAM.ext.cIntrDelayTimer = nvram.ext.cIntrDelayTimer;
			}
            if (dialog.advanceChanged[dialog.ADV_LOGINRETRY]) {
				bOther = true;
				tmpNVRAM.risc.iRetryCount = Integer.parseInt(dialog.loginjTextField.getText());
            }
            else {
				tmpNVRAM.risc.iRetryCount = nvram.risc.iRetryCount;
			}
            if (dialog.advanceChanged[dialog.ADV_PORTDOWNRETRY]) {
				bOther = true;
				tmpNVRAM.host.iPortDownRetryCount = Integer.parseInt(dialog.portjTextField.getText());
            }
            else {
				tmpNVRAM.host.iPortDownRetryCount = nvram.host.iPortDownRetryCount;
			}


			// Carry over the expanded IFWCB setting
			tmpNVRAM.risc.iExpandedIFWCB = nvram.risc.iExpandedIFWCB;

			// Both the cached image and the new image carry the adapter number taken from the
			// adapter.
			nvram.iAdapterNumber = adapter.getAdapterNumber();

			tmpNVRAM.iAdapterNumber = adapter.getAdapterNumber();
			// Post-increment: the request carries the cached sequence number and the cache moves
			// one ahead. For example, 7 is sent and the cache becomes 8. A successful reply later
			// overwrites the cache with the sequence number it returns.
			tmpNVRAM.iSequenceNumber = nvram.iSequenceNumber++;

            // Only an enabled, supported adapter gets a request. The count is raised before
            // posting so that the matching reply can lower it.
            if (isAdapterEnabled(adapter)) {
                // Request code 15 is the one response handles. The adapter travels as the context
                // object so the reply handler can name the host and port.
                Com c = new Com( this, 15, 2, tmpNVRAM );
                c.setContextObject( adapter );
                dialog.m_iRequests++;
                h.getCOM().postRequest(c); 
            }
            else {
                m_StatusArea.append("Update Failed on Host:  " + h.getHostName() 
									+ ", HBA ID:  " + adapter.getAdapterNameString() + ".\n");
                m_StatusArea.append("Skipped the NVRAM update due to the adapter not being enabled/supported.\n");
            }
        }

        public boolean isAdapterEnabled( Adapter adapter ) {
            // Returns true only for a known, enabled subsystem entry, and only when neither the
            // Windows Server 2008 inbox-driver check nor the VMware U2 inbox-driver check in
            // SupportedVersions matches this host and driver version.
            boolean bEnabled = false;
            Host _host = ((FibreAdapter)adapter).getHost();

            AdapterSubSystemID subSysIDObj = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID( 
                adapter.getSubSystemDeviceID(),
                adapter.getSubSystemVendorID() 
            );

            if (subSysIDObj != null && 
                subSysIDObj.isEnabled() && 
                !SupportedVersions.isWindowsServer2008InboxDriverVersion(_host.isWindowsHost(), adapter.getDeviceDriverVersion(), subSysIDObj) &&
                !SupportedVersions.isVMwareU2InboxDriverVersion(SupportedVersions.isLinuxVMWareDriverVersion(_host.isLinuxHost(), adapter.getDeviceDriverVersion()),
                    adapter.getDeviceDriverVersion(), subSysIDObj)) {
                bEnabled = true;
            }
            return bEnabled;
        }

        //============================================================
        /**
         * handle response to the NVRAM write request.
         *
         * @param   comObj    -   communication object with response data
         */
        public void response(Com comObj) {
            // A reply counts as failed when it has a non-zero error code or no output object. The
            // failure is appended directly to the status area, and each cause is traced.
            if( !( ( comObj.getErrorCode() == 0 ) && 
                   ( comObj.getOutputObject() != null ) ) ) {

				Adapter adapter = (Adapter)comObj.getContextObject();
				Host h = ((FibreAdapter)adapter).getHost();
                m_StatusArea.append("Update Failed on Host:  " + h.getHostName() + ", HBA ID:  " + adapter.getAdapterNameString() + ".\n");
                m_StatusArea.append( HBAConstants.getString("fibre_nvram_unable_to_save_generic") + "\n" );

                if (comObj.getErrorCode() != 0) {
                    Trace.warn("Com request " + comObj.getRequest() + " Failed with error code:  " + comObj.getErrorCode() + ".");
                }
                if (comObj.getOutputObject() == null) {
                    Trace.warn("Com request " + comObj.getRequest() + " Failed with no data returned.");
                }
            }
            else {

                // Only request 15 is expected. Any other code is traced as unhandled but still
                // lowers the outstanding count below.
                switch ( comObj.getRequest() ) {
					case 15:
                        PNVRAMSequence nvramSequence = (PNVRAMSequence)comObj.getOutputObject();

						Adapter adapter = (Adapter)comObj.getContextObject();
				        Host h = ((FibreAdapter)adapter).getHost();

						final String strDataIndicatingSuccess = "Updates applied:  HBA Port Name:  " + adapter.getAdapterNameString();

                        if ( nvramSequence.value != null ) {
                            // A good status copies the returned sequence number into the cached
                            // NVRAM, so the next write starts from it.
                            if( ComUtil.isGoodStatus( nvramSequence.value.status ) ){
                                FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
                                nvram.iSequenceNumber = nvramSequence.value.iSequenceNumber; 
                                // When bOther is set, the success line is followed by a reboot
                                // note; otherwise only the success line is appended. The SunOS and
                                // Solaris test is a substring match on the host's OS type.
                                if ( bOther ) {
								    if (h.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1 || 
									    h.getOSType().indexOf(HBAConstants.getString("Solaris_Name")) != -1) {
									    if( ComUtil.isReservedGoodStatus( nvramSequence.value.status ) ) {
	    									// Status-area updates on this path are queued onto the
	    									// event thread with invokeLater.
	    									SwingUtilities.invokeLater(new Runnable() {
				    						    public void run() {
                								    m_StatusArea.append( strDataIndicatingSuccess + "\n" );
											    }
										    });
									    }
									    else {
	                                        SwingUtilities.invokeLater(new Runnable() {
		                                        public void run() {
			                                        m_StatusArea.append( strDataIndicatingSuccess + "\n" );
				                                }
											});
										}
								    }
                                    else {
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                m_StatusArea.append( strDataIndicatingSuccess + "\n" );
                                            }
										});
									}
								    SwingUtilities.invokeLater(new Runnable() {
									    public void run() {
										    m_StatusArea.append( 
											    "Note:  Host must be rebooted before the new settings will take effect." + 
											    "\n");
									    }
								    });
                                }
                                else {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            m_StatusArea.append( strDataIndicatingSuccess + "\n" );
                                        }
									});
                                }
                            }
                            else if( nvramSequence.value.status.iStatus == -3 ) { 
                                // Status -3 clears the host's security context and reports a logon
                                // failure. Any other non-good status gets the generic failure
                                // text.
                                h.setSecurityContext( null );
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        m_StatusArea.append( "Update Failed on Host:  " + h.getHostName()  
														+ ", HBA ID:  " + adapter.getAdapterNameString() + ".\n");
                                        m_StatusArea.append( HBAConstants.getString("fibre_nvram_unable_to_save_logon") + "\n" );
                                    }
								});
                                Trace.warn("Com request " + comObj.getRequest() + " Failed.");
                            }
                            else { 
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        m_StatusArea.append("Update Failed on Host:  " + h.getHostName() + ", HBA ID:  " + adapter.getAdapterNameString() + ".\n");
                                        m_StatusArea.append( HBAConstants.getString("fibre_nvram_unable_to_save_generic") + "\n" );
                                    }
								});
                                Trace.warn("Com request " + comObj.getRequest() + " Failed.");
                            }
                        }
                        else {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    m_StatusArea.append( "Update Failed on Host:  " + h.getHostName()  
											+ ", HBA ID:  " + adapter.getAdapterNameString() + ".\n");
                                    m_StatusArea.append( HBAConstants.getString("fibre_nvram_unable_to_save_generic") 
                                                            + "\n" );
                                }
							});
                            Trace.warn("Com request " + comObj.getRequest() + " Failed.");
                        }

                        break;
     
                    default:
                        Trace.warn( HBAConstants.getString("Unhandled_Com") );
                        break;
                }
            }                                                                                                        
            // Every reply, failed or not, lowers the count, and forward is re-enabled once no
            // replies remain.
            dialog.m_iRequests--;

            if (dialog.m_iRequests <= 0) {
                canMoveForward = true;
            }
            // Publishes the dialog's selected-host vector to the wizard model after each reply.
            getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
        }
	}   // Wizard Status panel class
    //================================================================
	/**
	 * final panel when the parameters update wizard is complete
	 *
	 */
	public static class WizardFinishPanel extends WizardPanel {
		private JTextArea m_Area;

		final SANNVRAMWizardDialog dialog;

		//============================================================
		/**
		 * Constructor.
		 */
		public WizardFinishPanel(SANNVRAMWizardDialog dialog) {
			// Shows a fixed message and allows forward only, and sets hideCancel for this last
			// step.
			super(HBAConstants.getString("ConfigWizardHBAFinishPanelHeader"), "");

			this.dialog = dialog;

			m_Area = null;            
			m_Area = new JTextArea();
			m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			add(HBAConstants.getString("Center"), m_Area);
			canMoveBackward = false;
			canMoveForward = true;
			hideCancel = true;
		}
	}   //  Wizard Finish panel class
    //================================================================





    //================================================================
    /**
     * SanNVRAMWizard - provides NVRAM parameter update for HBA ports
     */
    private static class SanNVRAMWizard extends JWizard {
        /**
         * Maps each step key to its help topic. It is filled in the constructor and read by
         * uiRequestHelp.
         */
        private Hashtable m_htWizardHelp;
        public boolean m_bUserCanceledOperation;
        public boolean m_bUserFinishedOperation;

		private final SANNVRAMWizardDialog dialog;

        //============================================================
        /**
         * Constructor.
         */
        public SanNVRAMWizard( SANNVRAMWizardDialog dialog ) {

			this.dialog = dialog;

            m_htWizardHelp = null;
            m_bUserCanceledOperation = false;
            m_bUserFinishedOperation = false;

            // A wizard image occupies the West region beside the steps.
            add(HBAConstants.getString("West"), new WizardImage(SkinConstants.Config_WIZARD_IMAGE,false));

            // create individual steps for the HBA NVRAM update
            addPanel( dialog.WIZARD_HOST_SELECTION_PANEL, new HostSelectionPanel( dialog ) );
            // Each panel is built with the dialog so it can reach the shared state. The settings
            // panel's constructor also creates dialog.hardLoopjLabel.
            addPanel( dialog.WIZARD_PORT_SELECTION_PANEL, new PortSelectionPanel( dialog ) );
            addPanel( dialog.WIZARD_NVRAM_SETTING_SELECTION_PANEL, new NVRAMSettingPanel( dialog ) );
            addPanel( dialog.WIZARD_CONFIRM_PANEL, new WizardConfirmationPanel( dialog ) );
            addPanel( dialog.WIZARD_STATUS_PANEL, new WizardStatusPanel( dialog ) );
            addPanel( dialog.WIZARD_FINISH_PANEL, new WizardFinishPanel( dialog ));

            // set the first step
            setFirst();

            // The chain runs host, port, settings, confirm, status and finish, then ends at the
            // empty key.
            getManager().setNext( dialog.WIZARD_HOST_SELECTION_PANEL, dialog.WIZARD_PORT_SELECTION_PANEL );
            getManager().setNext( dialog.WIZARD_PORT_SELECTION_PANEL, dialog.WIZARD_NVRAM_SETTING_SELECTION_PANEL );
            getManager().setNext( dialog.WIZARD_NVRAM_SETTING_SELECTION_PANEL, dialog.WIZARD_CONFIRM_PANEL );
            getManager().setNext( dialog.WIZARD_CONFIRM_PANEL, dialog.WIZARD_STATUS_PANEL );
            getManager().setNext( dialog.WIZARD_STATUS_PANEL, dialog.WIZARD_FINISH_PANEL );
            getManager().setNext( dialog.WIZARD_FINISH_PANEL, dialog.WIZARD_NULL_PANEL );

            // initialize the model
            getModel().setValue( "san.optrom.update.info.CurrentHosts",
                                 dialog.m_Connections.getHostList() );
            // The port step fills this vector in place; the settings and status steps read it.
            getModel().setValue( "selected.adapter.list", dialog.m_SelectedPortListVector );

            //  Initialize the Help system--each panel of the wizard can have 
            //  it's own topic.
            m_htWizardHelp = new Hashtable();
            // Each step's topic comes from a Utilities property when that property is set, and
            // otherwise from an HBAConstants default. There is one such lookup for each of the six
            // steps.
            String nvramHostSelection = null;
            if ((nvramHostSelection = Utilities.getProperty(
											HBAConstants.getString("node_config_help_nvram_wizard_step1")
										)) == null) {

                    m_htWizardHelp.put(dialog.WIZARD_HOST_SELECTION_PANEL, 
                                        HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_WIZARD_STEP1"));
            } else {
                    m_htWizardHelp.put(dialog.WIZARD_HOST_SELECTION_PANEL, nvramHostSelection);
            }
            String nvramPortSelection = null;
            if ((nvramPortSelection = Utilities.getProperty(
											HBAConstants.getString("node_config_help_nvram_wizard_step2")
											)) == null) {

                    m_htWizardHelp.put(dialog.WIZARD_PORT_SELECTION_PANEL, 
                                        HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_WIZARD_STEP2"));
            } else {
                    m_htWizardHelp.put(dialog.WIZARD_PORT_SELECTION_PANEL, nvramPortSelection);
            }
            String nvramSettings = null;
            if ((nvramSettings = Utilities.getProperty(
											HBAConstants.getString("node_config_help_nvram_wizard_step3a")
											)
									  )== null) {

                    m_htWizardHelp.put(dialog.WIZARD_NVRAM_SETTING_SELECTION_PANEL, 
                                        HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_WIZARD_STEP3A"));
            } else {
                    m_htWizardHelp.put(dialog.WIZARD_NVRAM_SETTING_SELECTION_PANEL, nvramSettings);
            }



			String nvramConfirm = null;
            if ((nvramConfirm = Utilities.getProperty(
											HBAConstants.getString("node_config_help_nvram_wizard_step4")
											)
									  ) == null) {

                    m_htWizardHelp.put(dialog.WIZARD_CONFIRM_PANEL, 
                                        HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_WIZARD_STEP4"));
            } else {
                    m_htWizardHelp.put(dialog.WIZARD_CONFIRM_PANEL, nvramConfirm);
            }
            String nvramStatus = null;
            if ((nvramStatus = Utilities.getProperty(
											HBAConstants.getString("node_config_help_nvram_wizard_step6")
											)
									  ) == null) {

                    m_htWizardHelp.put(dialog.WIZARD_STATUS_PANEL, 
                                        HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_WIZARD_STEP6"));
            } else {
                    m_htWizardHelp.put(dialog.WIZARD_STATUS_PANEL, nvramStatus);
            }

            String nvramFinish = null;
            if ((nvramFinish = Utilities.getProperty(
											HBAConstants.getString("node_config_help_nvram_wizard_step7")
											)
									  ) == null) {

                    m_htWizardHelp.put(dialog.WIZARD_FINISH_PANEL, 
                                        HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_WIZARD_STEP7"));
            } else {
                    m_htWizardHelp.put(dialog.WIZARD_FINISH_PANEL, nvramFinish);
            }
        }
        //============================================================
        /**
         * user iniated close
         */
        protected void uiRequestFinish() {
			// Finish and cancel both only dispose the dialog, which also removes it as a
			// connection listener.
			dialog.dispose();
        }
    
        //============================================================
        /**
         * cancel button was clicked - close the dialog
         */
        protected void uiRequestCancel() {
			dialog.dispose();
        }
        //============================================================
        /**
         * initiate on-line HELP for the current wizard pane.
         * 
         */
        protected void uiRequestHelp() {
            String strCurrentPanel = null;
            QMSJHelp help = null;

            // create the help object if necessary
            help = new QMSJHelp();
            // A new help object is created on each request, and nothing is shown unless it reports
            // ready. A step with no table entry passes null as the topic, and a failed display
            // shows an error dialog.
            if (help.isReady()) {
                strCurrentPanel = getManager().getCurrent();
                // now show the topic
                if (!help.displayTopic(HBATreeControl.instance().getTreeName(),
                                       (String)m_htWizardHelp.get(strCurrentPanel))) {
                    Trace.warn( "Unable to display topic:  "
                                        + (String)m_htWizardHelp.get(strCurrentPanel) + "." );
                    JOptionPane.showMessageDialog(this,
                                                        HBAConstants.getString("Topic_Not_Displayed"),
                                                        HBAConstants.getString("Online_Help_Topic"),
                                                        JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        //============================================================
    }   //  SanNVRAMWizard class *

        /**
         * Turns the hard-loop label, bar and field on or off to match the checkbox.
         */
        void enableHardLoopjCheckBox_actionPerformed(ActionEvent e) {
            hardLoopjLabel.setEnabled(enableHardLoopjCheckBox.isSelected());
            hardLoopjScrollBar.setEnabled(enableHardLoopjCheckBox.isSelected());
            hardLoopjTextField.setEnabled(enableHardLoopjCheckBox.isSelected());
        }

}

/**
 * Package-private adapter that forwards the hard-loop checkbox's action events to the dialog's
 * handler.
 */
class SANNVRAMWizardDialog_enableHardLoopjCheckBox_actionAdapter implements java.awt.event.ActionListener {
  SANNVRAMWizardDialog adaptee;

  SANNVRAMWizardDialog_enableHardLoopjCheckBox_actionAdapter(SANNVRAMWizardDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.enableHardLoopjCheckBox_actionPerformed(e);
  }
}
