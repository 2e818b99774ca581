/*
 * A Swing panel that reads and edits Menlo FCoE engine parameters for one or more adapter ports,
 * exchanging raw byte buffers with the host through Com requests. The constructors store the
 * adapters and call jbInit, which builds the controls, registers the panel with the Host, posts a
 * read request (request 3003) for the first adapter and disables the controls. Replies arrive in
 * response(), which copies the data bytes and, on good status, queues UpdatePanelElements on the
 * Swing thread to decode fields at fixed byte offsets into the controls; the controls are
 * re-enabled after every reply, good or bad. Save packs the control values into the config_param
 * words, obtains a security context and posts a write through the same request number. Each
 * numeric text field is kept in step with its scroll bar, and both are clamped to the field's
 * range.
 */
package com.rennemex.qms.hba.ui.menlo;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.P_REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_ACCESS_PARAMETERS;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_CONFIG;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_INFO;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MANAGE_INFO;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * This panel allows the user to set Menlo configuration parameters.
 */

public class MenloParametersTabPanel extends JPanel implements ComResponse, UpdateMenlo {
    int iOffsets[][] = {{0, 16},     // Port type
            {0, 7},      // Pause type
            {0, 5},      // FCoE COS
            {0, 156},    // Retry count
            {0, 152},    // FW upd. timeout
            {0, 148},    // Timeout
            {1, 12},      // Port type
            {1, 6},      // Pause type
            {1, 4},      // FCoE COS
            {1, 156},    // Retry count
            {1, 152},    // FW upd, timeout
            {1, 148}    // Timeout
    };
    /**
     * Offsets read when a port index other than 0 is selected; the FCoE config pair 0xA0-0xA2 is
     * the same as the port-0 set, and no FC MAP offsets exist for this set.
     */
    public static final int OFFSET_PORT_NEXT_TYPE = 16;
    public static final int OFFSET_PAUSE_NEXT_TYPE = 7;
    public static final int OFFSET_PAUSE_PRIORITY_NEXT_TYPE = 9;
    public static final int OFFSET_FCOE_NEXT_COS = 5;
    public static final int OFFSET_RETRY_NEXT_COUNT = 156;
    public static final int OFFSET_TIMEOUT_NEXT_FW_UPDATE = 152;
    public static final int OFFSET_TIMEOUT_NEXT = 148;
    public static final int OFFSET_FCOE_CONFIG_NEXT = 0xA0;
    public static final int OFFSET_FCOE_CONFIG_MAX_NEXT = 0xA1;
    public static final int OFFSET_FCOE_CONFIG_MIN_NEXT = 0xA2;
    /**
     * Offsets read when port index 0 is selected; multi-byte fields are read high byte first, from
     * offset + byte count - 1 down to the offset itself.
     */
    public static final int OFFSET_PORT_TYPE = 0xc;
    public static final int OFFSET_PAUSE_TYPE = 0x6;
    public static final int OFFSET_PAUSE_PRIORITY_TYPE = 0x8;
    public static final int OFFSET_FCOE_COS = 0x4;
    public static final int OFFSET_RETRY_COUNT = 0x9c;
    public static final int OFFSET_TIMEOUT_FW_UPDATE = 0x98;
    public static final int OFFSET_TIMEOUT = 0x94;
    /**
     * Three FC MAP bytes, read in reverse so that mac[0] comes from 0x9f, mac[1] from 0x9e and
     * mac[2] from 0x9d.
     */
    public static final int OFFSET_MAC_BYTE_3 = 0x9d;  // FC MAP byte[3]
    public static final int OFFSET_MAC_BYTE_2 = 0x9e;  // FC MAP byte[2]
    public static final int OFFSET_MAC_BYTE_1 = 0x9f;  // FC MAP byte[1]
    public static final int OFFSET_FCOE_CONFIG = 0xa0; // FCoE configuration offset
    public static final int OFFSET_FCOE_CONFIG_MAX = 0xa1; // FCoE configuration max value
    public static final int OFFSET_FCOE_CONFIG_MIN = 0xa2; // FCoE configuration min value
    /**
     * Number of bytes each field spans in the reply buffer; these drive the decoding loops in
     * UpdatePanelElements.
     */
    public static final int BYTECOUNT_PORT_TYPE = 1;
    public static final int BYTECOUNT_PAUSE_TYPE = 1;
    public static final int BYTECOUNT_FCOE_COS = 1;
    public static final int BYTECOUNT_RETRY_COUNT = 1;
    public static final int BYTECOUNT_MAC_COUNT = 3;
    public static final int BYTECOUNT_TIMEOUT_FW_UPDATE = 2;
    public static final int BYTECOUNT_TIMEOUT = 2;

    /**
     * Starts with an empty mask; it is overwritten from the reply and is enabled only while
     * Priority Flow Control (combo index 1) is selected.
     */
    PauseTypeMaskPanel m_PauseTypeMaskPanel = new PauseTypeMaskPanel((byte) 0);

    /**
     * Always the first adapter in the list; it is used for the header, the initial read, Reset and
     * getAdapterNumber, while Save and port changes use the adapter at the selected port index.
     */
    private Adapter m_Adapter; // The adapter for configuring
    private Host m_Host; // Host of the adapter for configuring - for updating panel
    boolean m_bCreate = true;

    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    MenloInfoTopPanel m_HeaderPanel = null;

    //panel for the save and reset buttons on the panel
    private JPanel m_ButtonjPanel = new JPanel();
    private JButton m_SavejButton = new JButton("Save");
    private JButton m_ResetjButton = new JButton("Reset");

    boolean m_RequestPending = true;

    JPanel infojPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel menloParamsjPanel = new JPanel();
    GridBagLayout menlogridBagLayout = new GridBagLayout();
    JLabel portTypejLabel = new JLabel();
    JComboBox portTypejComboBox = new JComboBox();
    JComboBox portjComboBox = new JComboBox();
    JLabel pauseTypejLabel = new JLabel();
    JComboBox pauseTypejComboBox = new JComboBox();
    JLabel fCoEConfigjLabel = new JLabel();
    JComboBox fCoEConfigjComboBox = new JComboBox();

    JPanel fcoeCOSjPanel = new JPanel();
    JLabel fcoeCOSjLabel = new JLabel("FCoE COS");
    BorderLayout fcoeCOSborderLayout = new BorderLayout();
    JTextField fcoeCOSjTextField = new JTextField();
    JScrollBar fcoeCOSjScrollBar = new JScrollBar();

    JLabel retryCountjLabel = new JLabel("Retry Count");
    JPanel retryCountjPanel = new JPanel();
    BorderLayout retryCountborderLayout = new BorderLayout();
    JTextField retryCountjTextField = new JTextField();
    JScrollBar retryCountjScrollBar = new JScrollBar();

    JPanel fwUpdateTimeoutjPanel = new JPanel();
    JLabel fwUpdateTimeoutjLabel = new JLabel("Firmware Update Timeout (100 ms)");
    BorderLayout fwUpdateTimeoutborderLayout = new BorderLayout();
    JTextField fwUpdateTimeoutjTextField = new JTextField();
    JScrollBar fwUpdateTimeoutjScrollBar = new JScrollBar();

    JPanel menloTimeoutjPanel = new JPanel();
    JLabel menloTimeoutjLabel = new JLabel("FCoE Engine Timeout (100 ms)");
    JLabel menloMACjLabel = new JLabel("FC MAP  ");
    BorderLayout menloTimeoutborderLayout = new BorderLayout();
    JTextField menloTimeoutjTextField = new JTextField();
    JScrollBar menloTimeoutjScrollBar = new JScrollBar();

    JPanel m_PortjPanel = new JPanel();
    BorderLayout m_PortBorderLayout = new BorderLayout();

    MACField menloMACField = new MACField();

    /**
     * Index i in this array matches entry i of portjComboBox, so the selected port index picks the
     * adapter directly.
     */
    Adapter[] m_AdapterList = null; // The list of adapters for configuring
    /**
     * Set by every decoded reply from the buffer length; Save reads it to decide whether the FCoE
     * config byte and flag go into iReserved.
     */
    boolean bDisplayFcoeConfig = false;

    /**
     * Constructor taking the adapters as an array
     */
    public MenloParametersTabPanel(Host host, Adapter[] AdapterList) {
        // AdapterList must hold at least one element, because element 0 becomes m_Adapter; an
        // empty array throws before any widget is built.
        Trace.traceAt(Trace.LEVEL_MEM, "in MenloParametersTabPanel");
        m_Host = host;
        m_Adapter = AdapterList[0];
        m_AdapterList = AdapterList;

        try {
            // Any exception from building the panel is only printed, so a partially built panel
            // can still be returned to the caller.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM, "out MenloParametersTabPanel created");
    }

    /**
     * Constructor taking the adapters as a vector
     */
    public MenloParametersTabPanel(Host host, Vector AdapterVector, boolean bCreate) {
        Trace.traceAt(Trace.LEVEL_MEM, "in MenloParametersTabPanel");
        m_Host = host;
        // Every element of the Vector must be an Adapter; toArray with an Adapter[0] template
        // yields a typed array for the port lookup.
        m_Adapter = (Adapter) AdapterVector.elementAt(0);
        m_AdapterList = (Adapter[]) AdapterVector.toArray(new Adapter[0]);
        m_bCreate = bCreate;

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM, "out MenloParametersTabPanel created");

    }

    /**
     * Enables or disables every control together, used to lock the panel while a request is
     * outstanding and to unlock it in response().
     */
    private void enablePanel(boolean enable) {
        m_SavejButton.setEnabled(enable);
        m_ResetjButton.setEnabled(enable);
        portTypejLabel.setEnabled(enable);
        portTypejComboBox.setEnabled(enable);
        // The FCoE config and FC MAP controls become usable only when the node_menlo_params
        // property equals "true", ignoring case; when it is unset the default lookup makes it
        // false.
        boolean bParams = Utilities.getProperty(HBAConstants.getString("node_menlo_params"),
                HBAConstants.getString("false")).equalsIgnoreCase(
                HBAConstants.getString("true"));
        fCoEConfigjLabel.setEnabled(enable && bParams);
        fCoEConfigjComboBox.setEnabled(enable && bParams);
        portjComboBox.setEnabled(enable);
        pauseTypejLabel.setEnabled(enable);
        pauseTypejComboBox.setEnabled(enable);
        fcoeCOSjLabel.setEnabled(enable);
        fcoeCOSjTextField.setEnabled(enable);
        fcoeCOSjScrollBar.setEnabled(enable);
        retryCountjLabel.setEnabled(enable);
        retryCountjTextField.setEnabled(enable);
        retryCountjScrollBar.setEnabled(enable);
        fwUpdateTimeoutjLabel.setEnabled(enable);
        fwUpdateTimeoutjTextField.setEnabled(enable);
        fwUpdateTimeoutjScrollBar.setEnabled(enable);
        menloTimeoutjLabel.setEnabled(enable);
        menloTimeoutjTextField.setEnabled(enable);
        menloTimeoutjScrollBar.setEnabled(enable);
        menloMACjLabel.setEnabled(enable && bParams);
        menloMACField.setEditable(enable && bParams);
        // Disable the pause type mask panel, if the pause type is standard pause
        m_PauseTypeMaskPanel.enablePanel(enable && pauseTypejComboBox.getSelectedIndex() == 1);
    }

    /**
     * Runs only when the panel is garbage collected; it undoes the host registration made in
     * jbInit and drops the adapter and host references.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "in MenloParametersTabPanel.finalize()");
        if (m_Host != null) {
            m_Host.deregisterMenloConfigParamsFeatures(this);
        }
        m_Adapter = null;
        m_Host = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out MenloParametersTabPanel.finalize()");
    }

    private void jbInit() throws Exception {
        // Registration happens before any widgets are built; finalize undoes it through
        // deregisterMenloConfigParamsFeatures.
        m_Host.registerMenloConfigParamsFeatures(this);

        // add buttons to panel

        m_SavejButton.setEnabled(true);
        m_SavejButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                savejButton_actionPerformed(e);
            }
        });
        m_ResetjButton.setEnabled(true);
        m_ResetjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetjButton_actionPerformed(e);
            }
        });

        // Create a JComboBox for ports (one entry per adapter in the list)
        int iSize = m_AdapterList.length;
        // One entry per adapter, labelled "0", "1" and so on. The items are added before the
        // action listener is attached, so filling the list does not post any read requests.
        for (int i = 0; i < iSize; i++) {
            portjComboBox.addItem(Integer.toString(i));
        }
        // Add Port Types to JComboBox
        portTypejComboBox.addItem("Access"); // Port type 0 == Access
        // The selected index equals the port type value on the wire: 0 for Access and 1 for Trunk.
        portTypejComboBox.addItem("Trunk"); // Port type 1 == Trunk
        // Add Pause Types to JComboBox
        pauseTypejComboBox.addItem("Standard Pause"); // Pause type 1 == Standard Pause
        // The index is shifted by one on the wire: index 0 is sent and read as 1, and index 1 as
        // 2; Save and UpdatePanelElements both apply this mapping.
        pauseTypejComboBox.addItem("Priority Flow Control"); // Pause type 2 == PFC
        // Add FCoE Config to JComboBox
        fCoEConfigjComboBox.addItem("Pre-T11 Frame Format"); // FCoE config 0 == Pre-T11 Frame
        // Default entries only; UpdatePanelElements clears this list and refills it according to
        // the FCoE config maximum read from the device.
        fCoEConfigjComboBox.addItem("T11 Rev 0 Frame Format");   // FCoE config 1 == T11 Frame

        this.setLayout(new BorderLayout());
        infojPanel.setLayout(borderLayout2);

        // FCoE engine parameters panel
        TitledBorder menloTitle = new TitledBorder("FCoE Engine Parameters");
        menloParamsjPanel.setBorder(menloTitle);
        menloParamsjPanel.setLayout(menlogridBagLayout);
        GridBagConstraints gbc = new GridBagConstraints();
        // blank panel to fill in initial empty space
        gbc = new GridBagConstraints();
        // Column 0 of each row holds an empty spacer panel; with weightx and weighty set to 1 it
        // absorbs the extra space, so the labels and controls stay grouped.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets.left = 5;  // left padding to separate in panel
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 1f;  // grow extra spaces
        gbc.weightx = 1f;

        // Add listener to port port number drop-down
        portjComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                portjComboBox_actionPerformed(e);
            }
        });

        // Add listener to pause type drop-down
        pauseTypejComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pauseTypejComboBox_actionPerformed(e);
            }
        });

        // Row 0: spacer, then the Port Type label in column 1 and its combo spanning columns 2 to
        // 4.
        menloParamsjPanel.add(new JPanel(), gbc);
        gbc.gridx = 1;
        portTypejLabel.setText("Port Type");
        // This flag decides whether the FC MAP, retry count and both timeout rows are added to the
        // grid at all. The widgets still exist and are still filled from replies when they are not
        // shown.
        boolean bParams = Utilities.getProperty(HBAConstants.getString("node_menlo_params"),
                HBAConstants.getString("false")).equalsIgnoreCase(
                HBAConstants.getString("true"));
        menloParamsjPanel.add(portTypejLabel, gbc);
        gbc.gridx = 2;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.NONE;
        menloParamsjPanel.add(portTypejComboBox, gbc);

        gbc.gridx = 5;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        menloParamsjPanel.add(new JPanel(), gbc);

        // Row 1 starts with another spacer; the pause type label and combo are added to this row
        // further down, after the numeric sub-panels are built.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        menloParamsjPanel.add(new JPanel(), gbc);

        pauseTypejLabel.setText("Pause Type");

        FontMetrics metrics = this.getFontMetrics(this.getFont());
        // Add FCoE COS TextField and Scroll Bar
        fcoeCOSjPanel.setLayout(fcoeCOSborderLayout);
        // Each numeric sub-panel takes the pause combo's preferred height so the rows line up.
        fcoeCOSjPanel.setPreferredSize(new Dimension(50, (int) pauseTypejComboBox.getPreferredSize().getHeight()));
        fcoeCOSjTextField.setColumns(3);
        fcoeCOSjTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                fcoeCOSjTextField_keyReleased(e);
            }
        });
        fcoeCOSjTextField.setText(Integer.toString(0));
        // A JScrollBar value runs from its minimum to its maximum minus the visible amount, so a
        // maximum of 8 with an extent of 1 gives 0 to 7, matching the text field check.
        fcoeCOSjScrollBar.setValue(0);
        fcoeCOSjScrollBar.setVisibleAmount(1);
        fcoeCOSjScrollBar.setUnitIncrement(-1);
        fcoeCOSjScrollBar.setMaximum(8);
        fcoeCOSjScrollBar.setMinimum(0);
        fcoeCOSjScrollBar.setBlockIncrement(1);
        fcoeCOSjScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                fcoeCOSjScrollBar_adjustmentValueChanged(e);
            }
        });

        fcoeCOSjPanel.add(fcoeCOSjTextField, BorderLayout.CENTER);
        fcoeCOSjPanel.add(fcoeCOSjScrollBar, BorderLayout.EAST);
        retryCountjPanel.setLayout(retryCountborderLayout);
        retryCountjPanel.setPreferredSize(new Dimension(50, (int) pauseTypejComboBox.getPreferredSize().getHeight()));
        retryCountjTextField.setColumns(3);
        retryCountjTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                retryCountjTextField_keyReleased(e);
            }
        });
        // The retry bar keeps the default minimum of 0; the maximum set below to 256 with extent 1
        // allows values 0 to 255.
        retryCountjTextField.setText(Integer.toString(0));
        retryCountjScrollBar.setValue(0);
        retryCountjScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                retryCountjScrollBar_adjustmentValueChanged(e);
            }
        });

        retryCountjScrollBar.setVisibleAmount(1);
        retryCountjScrollBar.setUnitIncrement(-1);
        retryCountjScrollBar.setMaximum(256);
        retryCountjScrollBar.setBlockIncrement(1);
        retryCountjPanel.add(retryCountjTextField, BorderLayout.CENTER);
        retryCountjPanel.add(retryCountjScrollBar, BorderLayout.EAST);
        metrics = this.getFontMetrics(this.getFont());
        // Add Firmware Update Timeout TextField and Scroll Bar
        fwUpdateTimeoutjPanel.setLayout(fwUpdateTimeoutborderLayout);
        fwUpdateTimeoutjPanel.setPreferredSize(new Dimension(60, (int) pauseTypejComboBox.getPreferredSize().getHeight()));
        fwUpdateTimeoutjTextField.setColumns(5);
        fwUpdateTimeoutjTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                fwUpdateTimeoutjTextField_keyReleased(e);
            }
        });
        fwUpdateTimeoutjTextField.setText(Integer.toString(0));
        fwUpdateTimeoutjScrollBar.setValue(0);
        fwUpdateTimeoutjScrollBar.setVisibleAmount(1);
        fwUpdateTimeoutjScrollBar.setUnitIncrement(-1);
        // With extent 1 a maximum of 65536 allows 0 to 65535, the range of the two-byte timeout
        // field.
        fwUpdateTimeoutjScrollBar.setMaximum(65536);
        fwUpdateTimeoutjScrollBar.setMinimum(0);
        fwUpdateTimeoutjScrollBar.setBlockIncrement(1);
        fwUpdateTimeoutjScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                fwUpdateTimeoutjScrollBar_adjustmentValueChanged(e);
            }
        });

        fwUpdateTimeoutjPanel.add(fwUpdateTimeoutjTextField, BorderLayout.CENTER);
        fwUpdateTimeoutjPanel.add(fwUpdateTimeoutjScrollBar, BorderLayout.EAST);
        menloTimeoutjPanel.setLayout(menloTimeoutborderLayout);
        menloTimeoutjPanel.setPreferredSize(new Dimension(60, (int) pauseTypejComboBox.getPreferredSize().getHeight()));
        menloTimeoutjTextField.setColumns(5);
        menloTimeoutjTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                menloTimeoutjTextField_keyReleased(e);
            }
        });
        menloTimeoutjTextField.setText(Integer.toString(0));
        menloTimeoutjScrollBar.setValue(0);
        menloTimeoutjScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                menloTimeoutjScrollBar_adjustmentValueChanged(e);
            }
        });

        menloTimeoutjScrollBar.setVisibleAmount(1);
        menloTimeoutjScrollBar.setUnitIncrement(-1);
        // Same range as the firmware update bar, 0 to 65535, for the other two-byte timeout.
        menloTimeoutjScrollBar.setMaximum(65536);
        menloTimeoutjScrollBar.setBlockIncrement(1);
        menloTimeoutjPanel.add(menloTimeoutjTextField, BorderLayout.CENTER);
        menloTimeoutjPanel.add(menloTimeoutjScrollBar, BorderLayout.EAST);
        m_PortjPanel.add(new JLabel("Port Selection:  "));
        m_PortjPanel.add(portjComboBox);
        // The port selector sits above the parameter grid inside infojPanel.
        infojPanel.add(m_PortjPanel, BorderLayout.NORTH);

        gbc.gridx = 1;
        menloParamsjPanel.add(pauseTypejLabel, gbc);
        gbc.gridx = 2;
        menloParamsjPanel.add(pauseTypejComboBox, gbc);

        // add space to view the pause type mask
        gbc.gridx = 2;
        gbc.gridwidth = 2;
        // The mask panel takes row 3 under the pause type row; the rows after it (gridy 4 to 7)
        // hold FCoE config, FC MAP, COS with retry count, and the two timeouts.
        gbc.gridy = 3;
        menloParamsjPanel.add(m_PauseTypeMaskPanel, gbc);

        gbc.gridx = 1;
        gbc.gridwidth = 1;
        gbc.gridy++;
        fCoEConfigjLabel.setText("FCoE Config  ");
        menloParamsjPanel.add(fCoEConfigjLabel, gbc);
        gbc.gridx = 2;
        menloParamsjPanel.add(fCoEConfigjComboBox, gbc);
        gbc.gridx = 1;
        gbc.gridy++;
        if (bParams) menloParamsjPanel.add(menloMACjLabel, gbc);
        gbc.gridx = 2;
        if (bParams) menloParamsjPanel.add(menloMACField, gbc);
        gbc.gridx = 1;
        gbc.gridy++;
        menloParamsjPanel.add(fcoeCOSjLabel, gbc);
        gbc.gridx = 2;
        menloParamsjPanel.add(fcoeCOSjPanel, gbc);
        gbc.gridx = 3;
        // weightx is cleared from here on, so the right-hand columns do not compete for the extra
        // width.
        gbc.weightx = 0f;
        if (bParams) menloParamsjPanel.add(retryCountjLabel, gbc);
        gbc.gridx = 4;
        if (bParams) menloParamsjPanel.add(retryCountjPanel, gbc);
        gbc.gridx = 1;
        gbc.gridy++;
        if (bParams) menloParamsjPanel.add(fwUpdateTimeoutjLabel, gbc);
        gbc.gridx = 2;
        if (bParams) menloParamsjPanel.add(fwUpdateTimeoutjPanel, gbc);
        gbc.gridx = 3;
        gbc.weightx = 0f;
        if (bParams) menloParamsjPanel.add(menloTimeoutjLabel, gbc);
        gbc.gridx = 4;
        if (bParams) menloParamsjPanel.add(menloTimeoutjPanel, gbc);

        this.add(infojPanel, BorderLayout.CENTER);
        infojPanel.add(menloParamsjPanel, BorderLayout.CENTER);

        // add top logo (title) panel
        m_HeaderPanel = new MenloInfoTopPanel(m_Adapter.isSCSIAdapter(), ((FibreAdapter) m_Adapter).isVirtualAdapter());
        this.add(m_HeaderPanel, BorderLayout.NORTH);

        m_ButtonjPanel.setLayout(new FlowLayout());
        m_ButtonjPanel.add(m_SavejButton, null);
        this.add(m_ButtonjPanel, BorderLayout.SOUTH);

        // These will be set to visible during update panel
        fCoEConfigjLabel.setVisible(false);
        fCoEConfigjComboBox.setVisible(false);
        menloMACjLabel.setVisible(false);
        menloMACField.setVisible(false);

        // send request for creation of initial page
        P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
        // Builds the read request: iParam 4, Operation 3 and InfoDataType 6. response() only
        // decodes replies whose InfoDataType is 6, and Reset, port changes and
        // updateMenloConfigParams send the same request shape.
        menloMgt.value = new REMOTE_MENLO_MGT();
        menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
        menloMgt.value.iParam = 4;
        menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
        menloMgt.value.MenloManageInfo.Operation = 3;
        menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
        menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
        menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 6;

        // This panel is the ComResponse passed with request 3003, and response() parses that
        // request number.
        Com menloCom = new Com(this, 3003, 2, menloMgt.value);
        m_Host.getCOM().postRequest(menloCom);

        // The controls stay disabled until response() re-enables them for this reply.
        enablePanel(false);
        updateInformation();
    }

    /**
     * Mirrors the bar value into the text field; the same handler runs when UpdatePanelElements or
     * a key handler sets the bar, provided the value actually changes.
     */
    void fcoeCOSjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        fcoeCOSjTextField.setText(Integer.toString(fcoeCOSjScrollBar.getValue()));
    }

    void retryCountjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        retryCountjTextField.setText(Integer.toString(retryCountjScrollBar.getValue()));
    }

    void fwUpdateTimeoutjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        fwUpdateTimeoutjTextField.setText(Integer.toString(fwUpdateTimeoutjScrollBar.getValue()));
    }

    void menloTimeoutjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        menloTimeoutjTextField.setText(Integer.toString(menloTimeoutjScrollBar.getValue()));
    }

    /**
     * Parses the typed text after each key release, clamps it to 0-7 with an error dialog, and
     * moves the bar to match. Text that is not a number, including an empty field after deleting
     * the last digit, resets the bar to 0 and the field through HBAConstants.getString("0"). For
     * example, typing 9 shows the dialog, rewrites the field as 7 and sets the bar to 7.
     */
    void fcoeCOSjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(fcoeCOSjTextField.getText());
            if (iValue > 7) {
                JOptionPane.showMessageDialog(this, "COS value must be 0-7.", "Menlo Parameter Modification Error", JOptionPane.ERROR_MESSAGE);
                iValue = 7;
                fcoeCOSjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, "COS value must be 0-7.", "Menlo Parameter Modification Error", JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                fcoeCOSjTextField.setText(Integer.toString(iValue));
            }
            fcoeCOSjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            fcoeCOSjTextField.setText(HBAConstants.getString("0")); // If not a number, set it to 0
            fcoeCOSjScrollBar.setValue(0);
        }
    }

    /**
     * Same pattern as the COS field, with a 0-255 range; typing 300 leaves 255 in the field and on
     * the bar.
     */
    void retryCountjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(retryCountjTextField.getText());
            if (iValue > 255) {
                JOptionPane.showMessageDialog(this, "Retry Count value must be 0-255.", "Menlo Parameter Modification Error", JOptionPane.ERROR_MESSAGE);
                iValue = 255;
                retryCountjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, "Retry Count value must be 0-255.", "Menlo Parameter Modification Error", JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                retryCountjTextField.setText(Integer.toString(iValue));
            }
            retryCountjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            retryCountjTextField.setText(HBAConstants.getString("0")); // If not a number, set it to 0
            retryCountjScrollBar.setValue(0);
        }
    }

    /**
     * Same pattern with a 0-65535 range; the clamp keeps the value inside what the two-byte field
     * and the bar can hold.
     */
    void fwUpdateTimeoutjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(fwUpdateTimeoutjTextField.getText());
            if (iValue > 65535) {
                JOptionPane.showMessageDialog(this, "Firmware Update Timeout value must be 0-65535.", "Menlo Parameter Modification Error", JOptionPane.ERROR_MESSAGE);
                iValue = 65535;
                fwUpdateTimeoutjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, "Firmware Update Timeout value must be 0-65535.", "Menlo Parameter Modification Error", JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                fwUpdateTimeoutjTextField.setText(Integer.toString(iValue));
            }
            fwUpdateTimeoutjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            fwUpdateTimeoutjTextField.setText(HBAConstants.getString("0")); // If not a number, set it to 0
            fwUpdateTimeoutjScrollBar.setValue(0);
        }
    }

    /**
     * Same pattern as the firmware update timeout, for the engine timeout field.
     */
    void menloTimeoutjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(menloTimeoutjTextField.getText());
            if (iValue > 65535) {
                JOptionPane.showMessageDialog(this, "Menlo Timeout value must be 0-65535.", "Menlo Parameter Modification Error", JOptionPane.ERROR_MESSAGE);
                iValue = 65535;
                menloTimeoutjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, "Menlo Timeout value must be 0-65535.", "Menlo Parameter Modification Error", JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                menloTimeoutjTextField.setText(Integer.toString(iValue));
            }
            menloTimeoutjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            menloTimeoutjTextField.setText(HBAConstants.getString("0")); // If not a number, set it to 0
            menloTimeoutjScrollBar.setValue(0);
        }
    }

    /**
     * Refreshes the host and adapter names shown in the header panel.
     */
    public void updateInformation() {
        boolean bSCSI; // saved Adapter type
        // The header shows the host name and the adapter's hardware type; both branches set the
        // same value.
        bSCSI = m_Adapter.isSCSIAdapter();
        m_HeaderPanel.setHostName(m_Host.getHostName());
        if (bSCSI) {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
        } else {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
        }
    }

    /**
     * Decodes one reply buffer into the controls. iPort selects the offset set: 0 uses the plain
     * OFFSET_ constants and any other value uses the _NEXT_ constants. Each field is rebuilt as a
     * hex string from its bytes and parsed with radix 16; out-of-range port, pause and FCoE config
     * values fall back to a default selection. Widgets that are not shown are still filled.
     */
    public void UpdatePanelElements(byte Buf[], int iPort) {
        // The index in this array is the FCoE config value: 0 is the Pre-T11 format and 1 is T11
        // Rev 0.
        String oldFrameString = new String("Pre-T11 Frame Format");
        String newFrameString = new String("T11 Rev 0 Frame Format");
        String FCOEConfigItems[] = new String[2];
        FCOEConfigItems[0] = oldFrameString;
        FCOEConfigItems[1] = newFrameString;
        // A buffer of at least 168 bytes is taken to include the FCoE config bytes at 0xa0-0xa2
        // and the FC MAP bytes at 0x9d-0x9f; shorter buffers hide those controls.
        if (Buf.length >= 168) {
            bDisplayFcoeConfig = true;
        } else {
            bDisplayFcoeConfig = false;
        }
        // Cleared on every reply so repeated reads do not duplicate entries; when the FCoE fields
        // are hidden the combo stays empty and Save ignores its value.
        fCoEConfigjComboBox.removeAllItems();
        boolean bParams = Utilities.getProperty(HBAConstants.getString("node_menlo_params"),
                HBAConstants.getString("false")).equalsIgnoreCase(
                HBAConstants.getString("true"));
        if (bDisplayFcoeConfig) {
            // Show the FCoE config and FC MAP fields
            fCoEConfigjLabel.setVisible(true);
            fCoEConfigjComboBox.setVisible(true);
            menloMACjLabel.setVisible(true);
            menloMACField.setVisible(true);
            // Without the node_menlo_params property the FCoE config combo is shown but greyed
            // out; enablePanel keeps it greyed out when the panel is re-enabled.
            if (!bParams) {
                fCoEConfigjLabel.setEnabled(false);
                fCoEConfigjComboBox.setEnabled(false);
            }
        } else {
            // Hide the FCoE config and FC MAP fields
            fCoEConfigjLabel.setVisible(false);
            fCoEConfigjComboBox.setVisible(false);
            menloMACjLabel.setVisible(false);
            menloMACField.setVisible(false);
        }
        int Cnt;
        if (iPort == 0) {
            String tempStr = new String();
            int portType;
            // With a byte count of 1 the loop runs once; for example, byte 0x0c = 0x01 gives "1",
            // which parses to 1 and selects Trunk.
            for (Cnt = (BYTECOUNT_PORT_TYPE - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + Integer.toHexString(Buf[OFFSET_PORT_TYPE + Cnt] & 0x00ff);
            }
            portType = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("PortType : " + portType);
            if (portType == 0) {
                portTypejComboBox.setSelectedIndex(0); // Port type 0 == Access
            } else if (portType == 1) {
                portTypejComboBox.setSelectedIndex(1); // Port type 1 == Trunk
            } else {
                portTypejComboBox.setSelectedIndex(0); // Default to access if something invalid is read
            }
            tempStr = new String();
            int pauseType;
            // A raw value of 1 selects Standard Pause and 2 selects Priority Flow Control; for
            // example, 0x02 selects index 1.
            for (Cnt = (BYTECOUNT_PAUSE_TYPE - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + Integer.toHexString(Buf[OFFSET_PAUSE_TYPE + Cnt] & 0x00ff);
            }
            pauseType = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("Pause Type : " + pauseType);
            if (pauseType == 1) {
                pauseTypejComboBox.setSelectedIndex(0); // Pause type 1 == Standard Pause
            } else if (pauseType == 2) {
                pauseTypejComboBox.setSelectedIndex(1); // Pause type 2 == PFC
            } else {
                pauseTypejComboBox.setSelectedIndex(1); // Default to PFC if something invalid is read
            }
            // Disable the pause type pause priority selection panel if not being used
            if (pauseTypejComboBox.getSelectedIndex() == 1) m_PauseTypeMaskPanel.setAllEnabled(true);
            else m_PauseTypeMaskPanel.setAllEnabled(false);
            // The priority mask is one byte at 0x8 and is passed to the mask panel as a byte, so
            // values above 0x7f keep their bit pattern.
            tempStr = new String();
            int pausePriorityType;
            for (Cnt = (BYTECOUNT_PAUSE_TYPE - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + Integer.toHexString(Buf[OFFSET_PAUSE_PRIORITY_TYPE + Cnt] & 0x00ff);
            }
            pausePriorityType = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("Pause Priority Type : " + pausePriorityType);
            // Update the pause priority type mask
            m_PauseTypeMaskPanel.setMask((byte) pausePriorityType);

            if (bDisplayFcoeConfig) {
                int fcoeConfigMin;
                tempStr = new String();
                // The loop body runs exactly once, with Cnt equal to 0, so each FCoE config value
                // is a single byte.
                for (Cnt = 0; Cnt >= 0; Cnt--) {
                    tempStr = tempStr + Integer.toHexString(Buf[OFFSET_FCOE_CONFIG_MIN + Cnt] & 0x00ff);
                }
                fcoeConfigMin = Integer.parseInt(tempStr, 16);
                tempStr = null;
                System.out.println("FCoE Config Min: " + fcoeConfigMin);
                int fcoeConfigMax;
                tempStr = new String();
                for (Cnt = 0; Cnt >= 0; Cnt--) {
                    tempStr = tempStr + Integer.toHexString(Buf[OFFSET_FCOE_CONFIG_MAX + Cnt] & 0x00ff);
                }
                fcoeConfigMax = Integer.parseInt(tempStr, 16);
                tempStr = null;
                System.out.println("FCoE Config Max: " + fcoeConfigMax);
                // Only two formats are known, so a larger maximum is capped at 1. A maximum of 0
                // leaves only the Pre-T11 entry, and 1 or more adds both.
                if (fcoeConfigMax > 1) {
                    fcoeConfigMax = 1;
                }
                for (int i = 0; i <= fcoeConfigMax; i++) {
                    fCoEConfigjComboBox.addItem(FCOEConfigItems[i]);
                }
                int fcoeConfig;
                tempStr = new String();
                for (Cnt = 0; Cnt >= 0; Cnt--) {
                    tempStr = tempStr + Integer.toHexString(Buf[OFFSET_FCOE_CONFIG + Cnt] & 0x00ff);
                }
                fcoeConfig = Integer.parseInt(tempStr, 16);
                tempStr = null;
                System.out.println("FCoE Config : " + fcoeConfig);
                // A value of 1 selects T11 only when that entry was added; otherwise the last
                // entry is selected. For example, config 1 with maximum 0 selects index 0.
                if (fcoeConfig == 0) {
                    fCoEConfigjComboBox.setSelectedIndex(0); // FCoE config 0 == Pre-T11 Frame
                } else if (fcoeConfig == 1 && fCoEConfigjComboBox.getItemCount() > 1) {
                    fCoEConfigjComboBox.setSelectedIndex(1); // FCoE config 1 == T11 Frame
                } else {
                    // Default to the last available format if something invalid is read
                    fCoEConfigjComboBox.setSelectedIndex(fCoEConfigjComboBox.getItemCount() - 1);
                }
                // FC MAP
                char mac[] = new char[3];
                int j = 0;
                // j counts up while Cnt counts down, which reverses the three bytes from the
                // buffer into mac[0] to mac[2].
                for (Cnt = 2; Cnt >= 0; Cnt--, j++) {
                    int iOffset = OFFSET_MAC_BYTE_3 + Cnt;
                    mac[j] = (char) (Buf[iOffset] & 0xff);
                }
                System.out.println("Mac [0] : 0x" + Integer.toHexString(mac[0] & 0xff));
                System.out.println("Mac [1] : 0x" + Integer.toHexString(mac[1] & 0xff));
                System.out.println("Mac [2] : 0x" + Integer.toHexString(mac[2] & 0xff));
                // All three bytes zero are replaced by a fixed default before display; Save
                // applies the same substitution to an all-zero field.
                if (((mac[0] & 0xff) == 0) && ((mac[1] & 0xff) == 0) && ((mac[2] & 0xff) == 0)) {
                    mac[0] = (char) 0x0E;
                    mac[1] = (char) 0xFC;
                    mac[2] = (char) 0x00;
                }
                menloMACField.setMAC(mac);
            }

            int cos;
            tempStr = new String();
            // COS is one byte. If it is outside 0-7 the bar clamps it, and the field is rewritten
            // only when the bar's value changes.
            for (Cnt = (BYTECOUNT_FCOE_COS - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + Integer.toHexString(Buf[OFFSET_FCOE_COS + Cnt] & 0x00ff);
            }
            cos = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("FCOE COS : " + cos);
            fcoeCOSjTextField.setText(Integer.toString(cos));
            fcoeCOSjScrollBar.setValue(cos);
            int retryCount;
            tempStr = new String();
            // Retry count is one byte at 0x9c, in the 0-255 range of its bar.
            for (Cnt = (BYTECOUNT_RETRY_COUNT - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + Integer.toHexString(Buf[OFFSET_RETRY_COUNT + Cnt] & 0x00ff);
            }
            retryCount = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("Retry Count : " + retryCount);
            retryCountjTextField.setText(Integer.toString(retryCount));
            retryCountjScrollBar.setValue(retryCount);
            int timeoutFWUpdate;
            tempStr = new String();
            // Example: bytes 0x99 = 0x01 and 0x98 = 0x2C give "01" + "2c" = 0x012C, or 300, in units
            // of 100 ms.
            for (Cnt = (BYTECOUNT_TIMEOUT_FW_UPDATE - 1); Cnt >= 0; Cnt--) {
                // The two-digit format keeps a zero high nibble; for example, bytes 0x01 and 0x05
                // give "0105" = 261, whereas unpadded digits would give "15" = 21.
                tempStr = tempStr + String.format("%02x", Buf[OFFSET_TIMEOUT_FW_UPDATE + Cnt] & 0x00ff);
            }
            timeoutFWUpdate = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("Timeout FW Update : " + timeoutFWUpdate);
            fwUpdateTimeoutjTextField.setText(Integer.toString(timeoutFWUpdate));
            fwUpdateTimeoutjScrollBar.setValue(timeoutFWUpdate);
            int timeout;
            tempStr = new String();
            // BYTECOUNT_TIMEOUT_FW_UPDATE and BYTECOUNT_TIMEOUT are both 2, so this reads the two
            // bytes at 0x95 and 0x94, high byte first.
            for (Cnt = (BYTECOUNT_TIMEOUT_FW_UPDATE - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + String.format("%02x", Buf[OFFSET_TIMEOUT + Cnt] & 0x00ff);
            }
            timeout = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("Menlo Timeout : " + timeout);
            menloTimeoutjTextField.setText(Integer.toString(timeout));
            menloTimeoutjScrollBar.setValue(timeout);
        } else {
            // Same decoding for any other port index, using the _NEXT_ offsets. This branch reads
            // no FC MAP bytes, so the MAC field keeps whatever an earlier port-0 reply put there.
            String tempStr = new String();
            int portType;
            for (Cnt = (BYTECOUNT_PORT_TYPE - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + Integer.toHexString(Buf[OFFSET_PORT_NEXT_TYPE + Cnt] & 0x00ff);
            }
            portType = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("PortType : " + portType);
            if (portType == 0) {
                portTypejComboBox.setSelectedIndex(0); // Port type 0 == Access
            } else if (portType == 1) {
                portTypejComboBox.setSelectedIndex(1); // Port type 1 == Trunk
            } else {
                portTypejComboBox.setSelectedIndex(0); // Default to access if something invalid is read
            }
            tempStr = new String();
            int pauseType;
            for (Cnt = (BYTECOUNT_PAUSE_TYPE - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + Integer.toHexString(Buf[OFFSET_PAUSE_NEXT_TYPE + Cnt] & 0x00ff);
            }
            pauseType = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("Pause Type : " + pauseType);
            if (pauseType == 1) {
                pauseTypejComboBox.setSelectedIndex(0); // Pause type 1 == Standard Pause
            } else if (pauseType == 2) {
                pauseTypejComboBox.setSelectedIndex(1); // Pause type 2 == PFC
            } else {
                pauseTypejComboBox.setSelectedIndex(1); // Default to PFC if something invalid is read
            }
            // Disable the pause type pause priority selection panel if not being used
            if (pauseTypejComboBox.getSelectedIndex() == 1) m_PauseTypeMaskPanel.setAllEnabled(true);
            else m_PauseTypeMaskPanel.setAllEnabled(false);
            tempStr = new String();
            int pausePriorityType;
            for (Cnt = (BYTECOUNT_PAUSE_TYPE - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + Integer.toHexString(Buf[OFFSET_PAUSE_PRIORITY_NEXT_TYPE + Cnt] & 0x00ff);
            }
            pausePriorityType = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("Pause Priority Type : " + pausePriorityType);
            // Update the pause priority type mask
            m_PauseTypeMaskPanel.setMask((byte) pausePriorityType);
            // FCoE Config options
            if (bDisplayFcoeConfig) {
                int fcoeConfigMin;
                tempStr = new String();
                // Single-byte reads at 0xA2, 0xA1 and 0xA0, as in the port-0 branch.
                for (Cnt = 0; Cnt >= 0; Cnt--) {
                    tempStr = tempStr + Integer.toHexString(Buf[OFFSET_FCOE_CONFIG_MIN_NEXT + Cnt] & 0x00ff);
                }
                fcoeConfigMin = Integer.parseInt(tempStr, 16);
                tempStr = null;
                System.out.println("FCoE Config Min: " + fcoeConfigMin);
                int fcoeConfigMax;
                tempStr = new String();
                for (Cnt = 0; Cnt >= 0; Cnt--) {
                    tempStr = tempStr + Integer.toHexString(Buf[OFFSET_FCOE_CONFIG_MAX_NEXT + Cnt] & 0x00ff);
                }
                fcoeConfigMax = Integer.parseInt(tempStr, 16);
                tempStr = null;
                System.out.println("FCoE Config Max: " + fcoeConfigMax);
                if (fcoeConfigMax > 1) {
                    fcoeConfigMax = 1;
                }
                for (int i = 0; i <= fcoeConfigMax; i++) {
                    fCoEConfigjComboBox.addItem(FCOEConfigItems[i]);
                }
                int fcoeConfig;
                tempStr = new String();
                for (Cnt = 0; Cnt >= 0; Cnt--) {
                    tempStr = tempStr + Integer.toHexString(Buf[OFFSET_FCOE_CONFIG_NEXT + Cnt] & 0x00ff);
                }
                fcoeConfig = Integer.parseInt(tempStr, 16);
                tempStr = null;
                System.out.println("FCoE Config : " + fcoeConfig);
                if (fcoeConfig == 0) {
                    fCoEConfigjComboBox.setSelectedIndex(0); // FCoE config 0 == Pre-T11 Frame
                } else if (fcoeConfig == 1 && fCoEConfigjComboBox.getItemCount() > 1) {
                    fCoEConfigjComboBox.setSelectedIndex(1); // FCoE config 1 == T11 Frame
                } else {
                    // Default to the last available format if something invalid is read
                    fCoEConfigjComboBox.setSelectedIndex(fCoEConfigjComboBox.getItemCount() - 1);
                }
            }
            int cos;
            tempStr = new String();
            for (Cnt = (BYTECOUNT_FCOE_COS - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + Integer.toHexString(Buf[OFFSET_FCOE_NEXT_COS + Cnt] & 0x00ff);
            }
            cos = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("FCOE COS : " + cos);
            fcoeCOSjTextField.setText(Integer.toString(cos));
            fcoeCOSjScrollBar.setValue(cos);
            int retryCount;
            tempStr = new String();
            for (Cnt = (BYTECOUNT_RETRY_COUNT - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + Integer.toHexString(Buf[OFFSET_RETRY_NEXT_COUNT + Cnt] & 0x00ff);
            }
            retryCount = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("Retry Count : " + retryCount);
            retryCountjTextField.setText(Integer.toString(retryCount));
            retryCountjScrollBar.setValue(retryCount);
            int timeoutFWUpdate;
            tempStr = new String();
            // Two bytes at 0x99 and 0x98 (152 + 1 down to 152), padded and read high byte first as
            // for port 0.
            for (Cnt = (BYTECOUNT_TIMEOUT_FW_UPDATE - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + String.format("%02x", Buf[OFFSET_TIMEOUT_NEXT_FW_UPDATE + Cnt] & 0x00ff);
            }
            timeoutFWUpdate = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("Timeout FW Update : " + timeoutFWUpdate);
            fwUpdateTimeoutjTextField.setText(Integer.toString(timeoutFWUpdate));
            fwUpdateTimeoutjScrollBar.setValue(timeoutFWUpdate);
            int timeout;
            tempStr = new String();
            for (Cnt = (BYTECOUNT_TIMEOUT_FW_UPDATE - 1); Cnt >= 0; Cnt--) {
                tempStr = tempStr + String.format("%02x", Buf[OFFSET_TIMEOUT_NEXT + Cnt] & 0x00ff);
            }
            timeout = Integer.parseInt(tempStr, 16);
            tempStr = null;
            System.out.println("Menlo Timeout : " + timeout);
            menloTimeoutjTextField.setText(Integer.toString(timeout));
            menloTimeoutjScrollBar.setValue(timeout);
        }
    }

    /**
     * Called with each finished Com. An error code or missing output only logs a warning; a 3003
     * reply with data is copied and, on good status, decoded. The panel is re-enabled at the end
     * in every case, so a failed request does not leave it locked.
     */
    public void response(Com com) {
        if (com.getErrorCode() == 0) {
            if (com.getOutputObject() != null) {
                switch (com.getRequest()) {
                    case 3003: // Menlo management request
                        P_REMOTE_MENLO_MGT menloReply;
                        menloReply = (P_REMOTE_MENLO_MGT) com.getOutputObject();
                        int iBytes; // read bytes
                        iBytes = menloReply.value.MenloManageInfo.TotalByteCount;
                        // The byte count from the reply is bounded: a negative count or one above
                        // 32768 becomes 32768, which sets the size of the copy below.
                        if (iBytes > 32768 || iBytes < 0)
                            iBytes = 32768;
                        byte[] dataBytes = new byte[iBytes];
                        for (int i = 0; i < iBytes; i++) {
                            dataBytes[i] = (byte) (menloReply.value.MenloManageInfo.DataBytes[i] & 0x00ff);
                        }
                        // Final copies so the Runnables queued below can capture the data, the
                        // request and the status.
                        final byte[] finalDataBytes = dataBytes;
                        final Com responseCom = com;
                        final Status status = new Status();
                        // The operation status comes from the reply's iReserved field and is
                        // checked by ComUtil.isGoodStatus.
                        status.iStatus = menloReply.value.iReserved;
                        if (ComUtil.isGoodStatus(status)) {
                            if (menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType == 6) {
                                // Decoding and widget updates are queued to the Swing event thread
                                // whatever thread delivers the response.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        // The port index is read when the Runnable runs, so it
                                        // picks the offset set for the port selected at that
                                        // moment.
                                        int iPort = portjComboBox.getSelectedIndex();
                                        UpdatePanelElements(finalDataBytes, iPort);
                                    }
                                });
                            }
                        } else {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // Status -3 clears the host's cached security context, so the
                                    // next Save finds none and asks for the password again.
                                    if (status.iStatus == -3) {
                                        m_Host.setSecurityContext(null);
                                        JOptionPane.showMessageDialog(MainFrame.instance(), "Invalid password, Menlo Parameter Update failed.", "Menlo Parameter Update", JOptionPane.ERROR_MESSAGE);
                                    } else {
                                        JOptionPane.showMessageDialog(MainFrame.instance(), "Menlo Parameter Update failed.", "Menlo Parameter Update", JOptionPane.ERROR_MESSAGE);
                                    }
                                    Trace.warn("Com request " + responseCom.getRequest() + " Failed with status:  " + status.iStatus + ".");
                                }
                            });
                        }//end if/else
                        break;
                    default:
                        Trace.warn("Unhandled Com Response!");
                        break;
                }//end switch
            } else {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }//end if/else
        } else {
            // Reached only when the error code is non-zero, so this test always holds here.
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }
        // Queued after any update Runnable above, so the controls become usable only after the new
        // values have been filled in.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                enablePanel(true);
            }
        });
    }

    /**
     * Builds a write request (Operation 2) for the adapter at the selected port, packs the control
     * values into config_param, gets a security context and posts the request. The reply comes
     * back through response() under the same request number 3003.
     */
    void savejButton_actionPerformed(ActionEvent e) {
        P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
        menloMgt.value = new REMOTE_MENLO_MGT();
        int iPort = portjComboBox.getSelectedIndex();
        Adapter adapter = m_AdapterList[iPort];
        menloMgt.value.iAdapter = adapter.getAdapterNumber();
        menloMgt.value.iParam = 4;
        menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
        menloMgt.value.MenloManageInfo.Operation = 2;
        menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
        menloMgt.value.MenloManageInfo.Parameters.config_param = new REMOTE_MENLO_CONFIG();
        byte portType;
        // The inverse of the decoding in UpdatePanelElements: Access 0 or Trunk 1, Standard Pause
        // 1 or PFC 2, Pre-T11 0 or T11 1.
        if (portTypejComboBox.getSelectedIndex() == 0) // 0 = Access
            portType = 0x00;
        else
            portType = 0x01;  // 1 = Trunk
        byte pauseType;
        if (pauseTypejComboBox.getSelectedIndex() == 0) // 0 = Standard Pause
            pauseType = 0x01;
        else
            pauseType = 0x02;  // 1 = Priority Flow Control
        byte fcoeConfig;
        // When the FCoE combo is empty its selected index is -1, which gives 1 here; that value is
        // used only when bDisplayFcoeConfig is true.
        if (fCoEConfigjComboBox.getSelectedIndex() == 0) // 0 = Pre-T11 Frame
            fcoeConfig = 0x00;
        else
            fcoeConfig = 0x01;  // 1 = T11 Frame
        // The key handlers keep these fields in range. A retry count above 127 becomes a negative
        // byte, but the shift by 24 below pushes the sign-extension bits out of the int, so the
        // top byte is still correct.
        byte cos = (byte) Integer.parseInt(fcoeCOSjTextField.getText());
        byte retryCount = (byte) Integer.parseInt(retryCountjTextField.getText());
        // ConfigParamData0 packs four bytes: port type in bits 0-7, pause type in 8-15, COS in
        // 16-23 and retry count in 24-31. For example, Trunk, PFC, COS 3 and retry 10 give
        // 0x0A030201.
        menloMgt.value.MenloManageInfo.Parameters.config_param.ConfigParamData0 = portType;
        int temp = pauseType;
        temp <<= 8; // Shift to order correctly
        menloMgt.value.MenloManageInfo.Parameters.config_param.ConfigParamData0 |= temp;
        temp = cos;
        temp <<= 16;
        menloMgt.value.MenloManageInfo.Parameters.config_param.ConfigParamData0 |= temp;
        temp = retryCount;
        temp <<= 24;
        menloMgt.value.MenloManageInfo.Parameters.config_param.ConfigParamData0 |= temp;
        // The FC MAP bytes from the field are substituted with the same default used on display
        // when all three are zero, then copied index for index into the start of acReserved.
        char mac[] = menloMACField.getRawMAC();
        if (mac[0] == 0x00 && mac[1] == 0x00 && mac[2] == 0x00) {
            mac[0] = (char) 0x0E;
            mac[1] = (char) 0xFC;
            mac[2] = (char) 0x00;
        }
        for (int i = mac.length - 1; i >= 0; i--) {
            menloMgt.value.MenloManageInfo.Parameters.config_param.acReserved[i] = mac[i];
        }
        short fwUpdateTimeout = (short) Integer.parseInt(fwUpdateTimeoutjTextField.getText());
        short menloTimeout = (short) Integer.parseInt(menloTimeoutjTextField.getText());
        // Keep only the low 16 bits so the sign extension of the short does not spill into the upper half
        menloMgt.value.MenloManageInfo.Parameters.config_param.ConfigParamData1 = fwUpdateTimeout & 0xFFFF;
        // The shift by 16 drops the sign-extension bits of the short. For example, firmware update
        // timeout 300 (0x012C) and engine timeout 100 (0x64) give ConfigParamData1 = 0x0064012C.
        temp = menloTimeout;
        temp <<= 16; // Shift to order correctly
        menloMgt.value.MenloManageInfo.Parameters.config_param.ConfigParamData1 |= temp;
        // Set the pause priority flow control bitmask
        menloMgt.value.MenloManageInfo.Parameters.config_param.iReserved = m_PauseTypeMaskPanel.getMask();
        // In the long-buffer layout iReserved carries a flag of 1 in bits 24-31, the FCoE config
        // in bits 16-23 and the pause priority mask in bits 0-7; config 1 with mask 0x08 gives
        // 0x01010008. Otherwise it carries only the mask.
        if (bDisplayFcoeConfig) {
            menloMgt.value.MenloManageInfo.Parameters.config_param.iReserved = 0x01 << 24;
            menloMgt.value.MenloManageInfo.Parameters.config_param.iReserved |= (fcoeConfig & 0xFF) << 16;
            menloMgt.value.MenloManageInfo.Parameters.config_param.iReserved |= (m_PauseTypeMaskPanel.getMask() & 0xFF);
        } else
            menloMgt.value.MenloManageInfo.Parameters.config_param.iReserved = m_PauseTypeMaskPanel.getMask();

        // Get security context or prompt user if it's not set yet
        PasswordDialog dlg = null;
        // With no cached security context, a PasswordDialog is shown for this host and handed the
        // request's security field; otherwise the cached context is attached to the request
        // directly.
        if (m_Host.getSecurityContext() == null) {
            dlg = new PasswordDialog(m_Host, MainFrame.instance(),
                    HBAConstants.getString("secure_check_title"), true, menloMgt.value.security);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
        } else {
            menloMgt.value.security = m_Host.getSecurityContext();
        }
        // Save QMS IP
        try {
            // Copies the characters of the local host's address text into the start of the
            // request's acReserved; if the local host cannot be resolved, a warning is logged and
            // the request is sent without it.
            System.arraycopy(InetAddress.getLocalHost().getHostAddress().toCharArray(), 0, menloMgt.value.acReserved, 0, InetAddress.getLocalHost().getHostAddress().toCharArray().length);
        } catch (UnknownHostException ex) {
            Trace.warn("updateMenloConfigParams: Unable to get Host IP for localhost!");
        }

        Com menloCom = new Com(this, 3003, 2, menloMgt.value);
        m_Host.getCOM().postRequest(menloCom);
        // Locked until response() handles the reply to this write.
        enablePanel(false);
    }

    /**
     * Re-reads the parameters for the first adapter; the reply is decoded with the offset set of
     * whichever port is then selected.
     */
    void resetjButton_actionPerformed(ActionEvent e) {
        P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
        menloMgt.value = new REMOTE_MENLO_MGT();
        menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
        menloMgt.value.iParam = 4;
        menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
        menloMgt.value.MenloManageInfo.Operation = 3;
        menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
        menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
        menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 6;

        Com menloCom = new Com(this, 3003, 2, menloMgt.value);
        m_Host.getCOM().postRequest(menloCom);

        enablePanel(false);
    }

    /**
     * This method allows the main menu to request a Menlo chips parameter information update
     */
    public void updateMenloConfigParams(int iAdapter) {
        // Update Current Information Panel for selected adapter numbers
        P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
        menloMgt.value = new REMOTE_MENLO_MGT();
        // The adapter number comes from the caller rather than from m_AdapterList; as with the
        // other reads, response() decodes the reply using the currently selected port index.
        menloMgt.value.iAdapter = iAdapter;
        menloMgt.value.iParam = 4;
        menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
        menloMgt.value.MenloManageInfo.Operation = 3;
        menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
        menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
        menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 6;

        Com menloCom = new Com(this, 3003, 2, menloMgt.value);
        m_Host.getCOM().postRequest(menloCom);

        enablePanel(false);
    }

    /**
     * Get the adapter number for this menlo panel
     */
    public int getAdapterNumber() {
        // Returns the first adapter's number, whichever port is selected.
        return m_Adapter.getAdapterNumber();
    }

    /**
     * Runs when the user picks another port: it reads from the adapter at that index, and the
     * reply is decoded with the matching offset set because the same index is still selected.
     */
    void portjComboBox_actionPerformed(ActionEvent e) {
        P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
        menloMgt.value = new REMOTE_MENLO_MGT();
        int iPort = portjComboBox.getSelectedIndex();
        Adapter adapter = m_AdapterList[iPort];
        menloMgt.value.iAdapter = adapter.getAdapterNumber();
        menloMgt.value.iParam = 4;
        menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
        menloMgt.value.MenloManageInfo.Operation = 3;
        menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
        menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
        menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 6;

        Com menloCom = new Com(this, 3003, 2, menloMgt.value);
        m_Host.getCOM().postRequest(menloCom);

        enablePanel(false);
    }

    /**
     * Also fires when UpdatePanelElements sets the pause type, so the mask panel follows both
     * device values and user choices.
     */
    void pauseTypejComboBox_actionPerformed(ActionEvent e) {
        // Disable the pause type pause priority selection panel if not being used
        if (pauseTypejComboBox.getSelectedIndex() == 1) m_PauseTypeMaskPanel.setAllEnabled(true);
        else m_PauseTypeMaskPanel.setAllEnabled(false);
    }
}
