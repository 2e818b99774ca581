/*
 * Builds a Swing tab that shows and edits VI adapter parameters held in the host's HostVIRegistry.
 * Each numeric parameter pairs a text field with a scroll bar, and the two keep each other in
 * step. Construction fetches the registry from the Host, registers the panel as its change
 * listener, lays out the controls and loads their values through updateInformation, which the
 * registry notification also calls. Key-release handlers parse and clamp typed text and push it
 * into the matching bar, while adjustment handlers copy the bar's value back into the text. The
 * Default button only refills the controls; the Update button re-checks every control, stores each
 * value into the registry, then writes the registry to the host.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Implements RegistryChangeListener so the registry can refresh this tab. RegistryChangeNotify is
 * the callback and simply reloads every control from hostReg.
 */
public class HostVITabPanel extends JPanel implements RegistryChangeListener {

    /**
     * Read only once, in jbInit, to fill the read-only host name field; nothing else in the panel
     * uses it.
     */
    private InetAddress m_Address = null;
    /**
     * Supplies the registry and the flag that decides whether the prototype checkbox is visible.
     * It also receives setVISupported, which both updateInformation and the Update handler call
     * with the registry's prototype setting.
     */
    private Host m_Host;

    JLabel m_HostnameLabel = new JLabel();
    JTextField m_HostnameTextField = new JTextField();

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JButton jButton1 = new JButton();
    JLabel maxSendDescQuotajLabel = new JLabel();
    /**
     * Each numeric setting uses a small BorderLayout panel with the text field in CENTER and its
     * scroll bar in EAST. The bar's range model limits the value, and the text mirrors it through
     * the adjustment listener.
     */
    JPanel maxSendDescQuotajPanel = new JPanel();
    BorderLayout maxSendDescQuotaborderLayout = new BorderLayout();
    JTextField maxSendDescQuotajTextField = new JTextField();
    JScrollBar maxSendDescQuotajScrollBar = new JScrollBar();
    JLabel maxRecvDescQuotajLabel = new JLabel();
    JPanel maxRecvDescQuotajPanel = new JPanel();
    BorderLayout maxRecvDescQuotaborderLayout = new BorderLayout();
    JTextField maxRecvDescQuotajTextField = new JTextField();
    JScrollBar maxRecvDescQuotajScrollBar = new JScrollBar();
    JLabel maxTPTjLabel = new JLabel();
    JPanel maxTPTjPanel = new JPanel();
    BorderLayout maxTPTborderLayout = new BorderLayout();
    JTextField maxTPTjTextField = new JTextField();
    JScrollBar maxTPTjScrollBar = new JScrollBar();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel maxRGjLabel = new JLabel();
    JPanel maxRGjPanel = new JPanel();
    BorderLayout maxRGborderLayout = new BorderLayout();
    JTextField maxRGjTextField = new JTextField();
    JScrollBar maxRGjScrollBar = new JScrollBar();
    /**
     * Created in jbInit and set as the border of the settings grid, jPanel2.
     */
    TitledBorder titledBorder1;


    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    BorderLayout maxVIborderLayout = new BorderLayout();
    JScrollBar maxVIjScrollBar = new JScrollBar();
    JPanel maxVIjPanel = new JPanel();
    JScrollBar maxCQjScrollBar1 = new JScrollBar();
    JPanel maxCQjPanel = new JPanel();
    BorderLayout maxCQborderLayout = new BorderLayout();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JPanel maxCQEntriesjPanel = new JPanel();
    JScrollBar maxCQEntriesjScrollBar = new JScrollBar();
    BorderLayout maxCQEntriesborderLayout = new BorderLayout();
    JTextField maxCQEntriesjTextField = new JTextField();
    JTextField maxVIjTextField = new JTextField();
    JTextField maxCQjTextField1 = new JTextField();
    JTextField maxTXjTextField = new JTextField();
    JTextField maxRDMATptjTextField = new JTextField();
    JTextField maxPTjTextField = new JTextField();
    JPanel maxTXjPanel = new JPanel();
    JScrollBar maxTXjScrollBar = new JScrollBar();
    BorderLayout maxTXborderLayout = new BorderLayout();
    JPanel maxPTjPanel = new JPanel();
    JScrollBar maxPTjScrollBar = new JScrollBar();
    BorderLayout maxPTborderLayout = new BorderLayout();
    JPanel maxRDMATptjPanel = new JPanel();
    JScrollBar maxRDMATptjScrollBar = new JScrollBar();
    BorderLayout maxRDMATptborderLayout = new BorderLayout();
    JButton jButton2 = new JButton();
    /**
     * Prototype adapter option; Update stores it as 1 when checked and 0 otherwise, and
     * updateInformation checks it for any nonzero stored value.
     */
    JCheckBox jCheckBox1 = new JCheckBox();

    JTextField m_HostFileTextField = new JTextField();
    JLabel  m_HostFileLabel = new JLabel();
    /**
     * Starts null and is filled from m_Host at the top of jbInit. Every handler reads and writes
     * settings through it, so it must be set before any listener can fire.
     */
    HostVIRegistry hostReg = null;
    JLabel largePageSizejLabel = new JLabel();
    /**
     * Holds Integer items only, which the Update handler relies on when it casts the selected
     * item.
     */
    JComboBox largePageSizejComboBox = new JComboBox();


    /**
     * Tooltip texts, each set on both the label and the input control of its setting, so hovering
     * over either shows the same help.
     */
    public static final String MAX_TPT_SLOT_TOOLTIP = "This parameter specifies " +
        "the total number of slots in the Translation " +
        "and Protection Table (TPT) per adapter.  " +
        "Each TPT slot can map in one native page of system " +
        "memory or one contiguous large page of system memory.";
    public static final String MAX_RDMA_TPT_SLOTS_TOOLTIP = "This parameter specifies " +
        "the number of slots in the Translation " +
        "and Protection Table " +
        "(TPT) that can be used for RDMA memory registrations.";
    public static final String MAX_REGISTER_REGIONS_TOOLTIP = "This parameter specifies " +
        "the maximum number of memory regions that can be " +
        "registered per adapter.";
    public static final String MAX_VIS_TOOLTIP = "This parameter specifies the maximum number of " +
        "VIs that are supported per adapter.";
    public static final String MAX_CQS_TOOLTIP = "This parameter specifies the maximum number of " +
        "completion queues that are supported per adapter.";
    public static final String MAX_CQ_ENTRIES_TOOLTIP = "This parameter specifies the maximum number of " +
        "entries per completion queue.";
    public static final String MAX_TRANSFER_SIZE_TOOLTIP = "This parameter specifies the maximum size of a message " +
        "transfered between two VI nodes.";
    public static final String MAX_PTAGS_TOOLTIP = "This parameter specifies the maximum number of " +
        "PTags that are supported per adapter.";
    public static final String MAX_SEND_DESC_TOOLTIP = "This parameter specifies the maximum number " +
        "of send descriptors per VI that are queued up on the adapter.";
    public static final String MAX_RECV_DESC_TOOLTIP = "This parameter specifies the maximum number of " +
        "receive descriptors per VI that are queued up on the adapter.";

    public static final String MAX_PROTOTYPE_CARDS_TOOLTIP = "This parameter enables support " +
        "for older prototype VI adapters.";

    public static final String LARGE_PAGE_SUPPORT_TOOLTIP = "This parameter specifies " +
        "the large page size used for registering large contiguous regions of memory";


    /**
     * Any exception from jbInit is printed and swallowed, so the constructor always returns a
     * panel, possibly only partly built. For example, a null address fails at getHostName, after
     * the layout is done but before the values are loaded.
     */
    public HostVITabPanel(Host host, InetAddress address)
    {
        m_Host = host;
        m_Address = address;
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        // The field is declared null and jbInit is only called from the constructor, so the
        // registry always comes from the host here. The panel registers as listener before any
        // control is built.
        if (hostReg == null) {
            hostReg = m_Host.getHostReg();
        }
        hostReg.addRegistryChangeListener(this);

        // Non-editable and borderless, so the host name reads like plain text next to its label.
        m_HostnameTextField.setEditable(false);
        m_HostnameTextField.setBorder(null);
        titledBorder1 = new TitledBorder("Host VI Settings");
        this.setLayout(borderLayout1);
        m_HostnameLabel.setText("Host:  ");
        jButton1.setText("Update");
        // Every listener in this method is an anonymous adapter that only forwards the event to a
        // named handler method of this class.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jPanel2.setLayout(gridBagLayout1);
        jPanel2.setBorder(titledBorder1);
        jLabel1.setText("Max VIs:");
        jLabel2.setText("Max CQs:");
        maxTPTjPanel.setLayout(maxTPTborderLayout);
        maxTPTjLabel.setText("Max TPT Slots:  ");
        maxTPTjTextField.setToolTipText(MAX_TPT_SLOT_TOOLTIP);
        maxTPTjLabel.setToolTipText(MAX_TPT_SLOT_TOOLTIP);
        // Width is fixed at 80 pixels and height is the label's preferred height plus 10, so a
        // 16-pixel label gives an 80x26 box. The other setting panels reuse this formula with the
        // TPT or registered-regions label.
        maxTPTjPanel.setPreferredSize(new Dimension(80, (int)(maxTPTjLabel.getPreferredSize().getHeight()+10)));
        maxTPTjTextField.setColumns(6);
        // Extent 1 with maximum 0x1000001 makes the highest reachable value 0x1000000 (16777216),
        // because a Swing range model keeps value plus extent at or below the maximum. The
        // negative unit increment makes the upper arrow of the default vertical bar count up, and
        // block increment 1 makes track clicks move by one too.
        maxTPTjScrollBar.setVisibleAmount(1);
        maxTPTjScrollBar.setUnitIncrement(-1);
        maxTPTjScrollBar.setMaximum(0x1000001);
        maxTPTjScrollBar.setMinimum(0);
        maxTPTjScrollBar.setBlockIncrement(1);
        maxTPTjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                maxTPTjTextField_keyReleased(e);
            }
        });
        maxTPTjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                maxTPTjScrollBar_adjustmentValueChanged(e);
            }
        });
        maxSendDescQuotajPanel.setLayout(maxSendDescQuotaborderLayout);
        maxSendDescQuotajLabel.setText("Send Descriptor Quota:  ");
        maxSendDescQuotajTextField.setToolTipText(MAX_SEND_DESC_TOOLTIP);
        maxSendDescQuotajLabel.setToolTipText(MAX_SEND_DESC_TOOLTIP);
        maxSendDescQuotajPanel.setPreferredSize(new Dimension(80, (int)(maxTPTjLabel.getPreferredSize().getHeight()+10)));
        maxSendDescQuotajTextField.setColumns(6);
        maxSendDescQuotajScrollBar.setVisibleAmount(1);
        maxSendDescQuotajScrollBar.setUnitIncrement(-1);
        // Maximum 1025 with extent 1 caps the bar at 1024, the same ceiling the key handler
        // applies.
        maxSendDescQuotajScrollBar.setMaximum(1025);
        maxSendDescQuotajScrollBar.setMinimum(0);
        maxSendDescQuotajScrollBar.setBlockIncrement(1);
        maxSendDescQuotajTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                maxSendDescQuotajTextField_keyReleased(e);
            }
        });
        maxSendDescQuotajScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                maxSendDescQuotajScrollBar_adjustmentValueChanged(e);
            }
        });
        maxRecvDescQuotajPanel.setLayout(maxRecvDescQuotaborderLayout);
        maxRecvDescQuotajLabel.setText("Recv Descriptor Quota:  ");
        maxRecvDescQuotajTextField.setToolTipText(MAX_RECV_DESC_TOOLTIP);
        maxRecvDescQuotajLabel.setToolTipText(MAX_RECV_DESC_TOOLTIP);
        maxRecvDescQuotajPanel.setPreferredSize(new Dimension(80, (int)(maxTPTjLabel.getPreferredSize().getHeight()+10)));
        maxRecvDescQuotajTextField.setColumns(6);
        maxRecvDescQuotajScrollBar.setVisibleAmount(1);
        maxRecvDescQuotajScrollBar.setUnitIncrement(-1);
        maxRecvDescQuotajScrollBar.setMaximum(1025);
        maxRecvDescQuotajScrollBar.setMinimum(0);
        maxRecvDescQuotajScrollBar.setBlockIncrement(1);
        maxRecvDescQuotajTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                maxRecvDescQuotajTextField_keyReleased(e);
            }
        });
        maxRecvDescQuotajScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                maxRecvDescQuotajScrollBar_adjustmentValueChanged(e);
            }
        });
        maxRGjPanel.setLayout(maxRGborderLayout);
        maxRGjLabel.setText("Max Registered Regions:  ");
        maxRGjTextField.setToolTipText(MAX_REGISTER_REGIONS_TOOLTIP);
        maxRGjLabel.setToolTipText(MAX_REGISTER_REGIONS_TOOLTIP);
        maxRGjPanel.setPreferredSize(new Dimension(80, (int)(maxRGjLabel.getPreferredSize().getHeight()+10)));
        maxRGjTextField.setColumns(6);
        maxRGjScrollBar.setVisibleAmount(1);
        maxRGjScrollBar.setUnitIncrement(-1);
        // Same bar range as TPT, highest value 0x1000000. The typed-entry handler applies its own
        // ceiling of 65536.
        maxRGjScrollBar.setMaximum(0x1000001);
        maxRGjScrollBar.setMinimum(0);
        maxRGjScrollBar.setBlockIncrement(1);
        maxRGjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                maxRGjTextField_keyReleased(e);
            }
        });
        maxRGjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                maxRGjScrollBar_adjustmentValueChanged(e);
            }
        });
        maxVIjScrollBar.setBlockIncrement(1);
        // Highest reachable value is 2049 minus extent 1, that is 2048, matching the typed
        // ceiling.
        maxVIjScrollBar.setMaximum(2049);
        maxVIjScrollBar.setUnitIncrement(-1);
        maxVIjScrollBar.setVisibleAmount(1);
        maxVIjScrollBar.setMinimum(0);
        maxVIjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                maxVIjScrollBar_adjustmentValueChanged(e);
            }
        });
        maxVIjTextField.setToolTipText(MAX_VIS_TOOLTIP);
        jLabel1.setToolTipText(MAX_VIS_TOOLTIP);
        maxVIjPanel.setPreferredSize(new Dimension(80, (int)(maxRGjLabel.getPreferredSize().getHeight()+10)));
        maxVIjPanel.setLayout(maxVIborderLayout);
        maxVIjTextField.setColumns(6);
        maxVIjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                maxVIjTextField_keyReleased(e);
            }
        });
        maxCQjScrollBar1.setBlockIncrement(1);
        // Highest reachable value is 4096, matching the typed ceiling for CQs.
        maxCQjScrollBar1.setMaximum(4097);
        maxCQjScrollBar1.setUnitIncrement(-1);
        maxCQjScrollBar1.setVisibleAmount(1);
        maxCQjScrollBar1.setMinimum(0);
        maxCQjPanel.setLayout(maxCQborderLayout);
        maxCQjTextField1.setToolTipText(MAX_CQS_TOOLTIP);
        jLabel2.setToolTipText(MAX_CQS_TOOLTIP);
        maxCQjPanel.setPreferredSize(new Dimension(80, (int)(maxRGjLabel.getPreferredSize().getHeight()+10)));
        // This field's key listener routes to maxCQm_HostFileTextField_keyReleased, which reads
        // and clamps maxCQjTextField1, not the host file field.
        maxCQjTextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                maxCQm_HostFileTextField_keyReleased(e);
            }
        });
        maxCQjTextField1.setColumns(6);
        maxCQjScrollBar1.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                maxCQjScrollBar1_adjustmentValueChanged(e);
            }
        });
        jLabel3.setText("Max CQ Entries:");
        jLabel4.setText("Max Transfer Size:");
        jLabel5.setText("Max PTags:");
        jLabel6.setText("Max RDMA TPT Slots:  ");
        maxCQEntriesjTextField.setToolTipText(MAX_CQ_ENTRIES_TOOLTIP);
        jLabel3.setToolTipText(MAX_CQ_ENTRIES_TOOLTIP);
        maxCQEntriesjPanel.setPreferredSize(new Dimension(80, (int)(maxTPTjLabel.getPreferredSize().getHeight()+10)));
        maxCQEntriesjPanel.setLayout(maxCQEntriesborderLayout);
        maxCQEntriesjScrollBar.setVisibleAmount(1);
        maxCQEntriesjScrollBar.setUnitIncrement(-1);
        // Highest reachable value is 65536, matching the typed ceiling for CQ entries.
        maxCQEntriesjScrollBar.setMaximum(65537);
        maxCQEntriesjScrollBar.setMinimum(0);
        maxCQEntriesjScrollBar.setBlockIncrement(1);
        maxCQEntriesjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                maxCQEntriesjScrollBar_adjustmentValueChanged(e);
            }
        });
        maxCQEntriesjTextField.setColumns(6);
        maxCQEntriesjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                maxCQEntriesjTextField_keyReleased(e);
            }
        });
        maxTXjTextField.setToolTipText(MAX_TRANSFER_SIZE_TOOLTIP);
        jLabel4.setToolTipText(MAX_TRANSFER_SIZE_TOOLTIP);
        maxTXjPanel.setPreferredSize(new Dimension(80, (int)(maxTPTjLabel.getPreferredSize().getHeight()+10)));
        maxTXjPanel.setLayout(maxTXborderLayout);
        maxTXjScrollBar.setVisibleAmount(1);
        maxTXjScrollBar.setUnitIncrement(-1);
        // Highest reachable value is 262144, matching the typed ceiling for transfer size.
        maxTXjScrollBar.setMaximum(262145);
        maxTXjScrollBar.setMinimum(0);
        maxTXjScrollBar.setBlockIncrement(1);
        maxTXjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                maxTXjScrollBar_adjustmentValueChanged(e);
            }
        });
        maxTXjTextField.setColumns(6);
        maxTXjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                maxTXjTextField_keyReleased(e);
            }
        });
        maxPTjTextField.setToolTipText(MAX_PTAGS_TOOLTIP);
        jLabel5.setToolTipText(MAX_PTAGS_TOOLTIP);
        maxPTjPanel.setPreferredSize(new Dimension(80, (int)(maxTPTjLabel.getPreferredSize().getHeight()+10)));
        maxPTjPanel.setLayout(maxPTborderLayout);
        maxPTjScrollBar.setVisibleAmount(1);
        maxPTjScrollBar.setUnitIncrement(-1);
        // Maximum 16384 minus extent 1 gives 16383, the same ceiling the PTags key handler
        // enforces.
        maxPTjScrollBar.setMaximum(16384);
        maxPTjScrollBar.setMinimum(0);
        maxPTjScrollBar.setBlockIncrement(1);
        maxPTjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                maxPTjScrollBar_adjustmentValueChanged(e);
            }
        });
        maxPTjTextField.setColumns(6);
        maxPTjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                maxPTjTextField_keyReleased(e);
            }
        });
        maxRDMATptjTextField.setToolTipText(MAX_RDMA_TPT_SLOTS_TOOLTIP);
        jLabel6.setToolTipText(MAX_RDMA_TPT_SLOTS_TOOLTIP);
        maxRDMATptjPanel.setPreferredSize(new Dimension(80, (int)(maxTPTjLabel.getPreferredSize().getHeight()+10)));
        maxRDMATptjPanel.setLayout(maxRDMATptborderLayout);
        maxRDMATptjScrollBar.setVisibleAmount(1);
        maxRDMATptjScrollBar.setUnitIncrement(-1);
        // Highest reachable value is 131072, which is also the Default button's value for this
        // setting.
        maxRDMATptjScrollBar.setMaximum(131073);
        maxRDMATptjScrollBar.setMinimum(0);
        maxRDMATptjScrollBar.setBlockIncrement(1);
        maxRDMATptjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                maxRDMATptjScrollBar_adjustmentValueChanged(e);
            }
        });
        maxRDMATptjTextField.setColumns(6);
        maxRDMATptjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                maxRDMATptjTextField_keyReleased(e);
            }
        });
        jButton2.setText("Default");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jCheckBox1.setToolTipText(MAX_PROTOTYPE_CARDS_TOOLTIP);
        // the host determines if the VI Proto checkbox should be displayed
        jCheckBox1.setVisible(m_Host.getDisplayVIProto());
        jCheckBox1.setText("Enable Prototype HBA Support");
        m_HostFileTextField.setColumns(15);
        m_HostFileLabel.setText("Host File:");
        largePageSizejLabel.setText("Large Page Size (KB):  ");
        largePageSizejLabel.setToolTipText(LARGE_PAGE_SUPPORT_TOOLTIP);
        largePageSizejComboBox.setToolTipText(LARGE_PAGE_SUPPORT_TOOLTIP);
        largePageSizejComboBox.setPreferredSize(new Dimension(80, (int) (maxTPTjLabel.getPreferredSize().getHeight() + 10)));
        // The list is 0 followed by powers of two from 4 to 2097152 (4, 8, 16, ... 2097152), 21
        // Integer entries in all. The Default button's 4096 is one of them.
        largePageSizejComboBox.addItem(new Integer(0));
        for (int i = 4; i <= 2097152; i *= 2) {
            largePageSizejComboBox.addItem(new Integer(i));
        }

        // The host name row goes NORTH, the Update and Default buttons SOUTH, and the settings
        // grid CENTER.
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(m_HostnameLabel, null);
        jPanel1.add(m_HostnameTextField, null);
        this.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jButton1, null);
        jPanel3.add(jButton2, null);
        this.add(jPanel2,  BorderLayout.CENTER);
        // The grid uses columns 1 to 4, with a label and control pair in columns 1 and 2 and a
        // second pair in 3 and 4. From the top: large page and prototype checkbox, TPT and
        // registered regions, RDMA TPT and transfer size, CQs and CQ entries, VIs and PTags, the
        // two descriptor quotas, then the host file. The column-1 labels with weighty 0.25 share
        // leftover vertical space among their rows.
        jPanel2.add(maxTPTjLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.25
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxTPTjPanel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        maxTPTjPanel.add(maxTPTjTextField,  BorderLayout.CENTER);
        maxTPTjPanel.add(maxTPTjScrollBar,  BorderLayout.EAST);
        jPanel2.add(maxRGjLabel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxRGjPanel, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        maxRGjPanel.add(maxRGjTextField, java.awt.BorderLayout.CENTER);
        maxRGjPanel.add(maxRGjScrollBar, java.awt.BorderLayout.EAST);


        jPanel2.add(jLabel1, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.25
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel2, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.25
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        jPanel2.add(maxVIjPanel, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        maxVIjPanel.add(maxVIjTextField, BorderLayout.CENTER);
        maxVIjPanel.add(maxVIjScrollBar, BorderLayout.EAST);
        jPanel2.add(maxCQjPanel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        maxCQjPanel.add(maxCQjTextField1, BorderLayout.CENTER);
        maxCQjPanel.add(maxCQjScrollBar1, BorderLayout.EAST);
        jPanel2.add(jLabel3, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel4, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        jPanel2.add(jLabel5, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel6, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.25
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));



        jPanel2.add(maxCQEntriesjPanel, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        maxCQEntriesjPanel.add(maxCQEntriesjTextField, BorderLayout.CENTER);
        maxCQEntriesjPanel.add(maxCQEntriesjScrollBar, BorderLayout.EAST);
        jPanel2.add(maxTXjPanel, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        maxTXjPanel.add(maxTXjTextField, BorderLayout.CENTER);
        maxTXjPanel.add(maxTXjScrollBar, BorderLayout.EAST);
        jPanel2.add(maxPTjPanel, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        maxPTjPanel.add(maxPTjTextField, BorderLayout.CENTER);
        maxPTjPanel.add(maxPTjScrollBar, BorderLayout.EAST);
        jPanel2.add(maxRDMATptjPanel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        maxRDMATptjPanel.add(maxRDMATptjTextField, BorderLayout.CENTER);
        maxRDMATptjPanel.add(maxRDMATptjScrollBar, BorderLayout.EAST);
        jPanel2.add(jCheckBox1, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        jPanel2.add(maxSendDescQuotajLabel, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxSendDescQuotajPanel, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        maxSendDescQuotajPanel.add(maxSendDescQuotajTextField, BorderLayout.CENTER);
        maxSendDescQuotajPanel.add(maxSendDescQuotajScrollBar, BorderLayout.EAST);
        jPanel2.add(maxRecvDescQuotajLabel, new GridBagConstraints(3, 6, 1, 2, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxRecvDescQuotajPanel, new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Replacing the document hands every edit of the host file field to HostFileNameCheck, so
        // input rules for this field come from that class. It is installed before
        // updateInformation puts the stored path into the field.
        m_HostFileTextField.setDocument(new HostFileNameCheck());
        m_HostFileTextField.setPreferredSize(new Dimension(80,(int)(maxTPTjLabel.getPreferredSize().getHeight()+10)));
        maxRecvDescQuotajPanel.add(maxRecvDescQuotajTextField, BorderLayout.CENTER);
        maxRecvDescQuotajPanel.add(maxRecvDescQuotajScrollBar, BorderLayout.EAST);
        // The host file field starts in column 2 and spans three columns and two rows, beside its
        // label in the lower of those rows.
        jPanel2.add(m_HostFileTextField, new GridBagConstraints(2, 7, 3, 2, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(m_HostFileLabel, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.25
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jPanel2.add(largePageSizejLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        jPanel2.add(largePageSizejComboBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));



        // InetAddress.getHostName may perform a reverse name lookup, so building the panel can
        // wait on the network here.
        m_HostnameTextField.setText(m_Address.getHostName());
        maxCQEntriesjTextField.setAlignmentX((float) 3.0);
        maxVIjTextField.setAlignmentX((float) 3.0);
        maxCQjTextField1.setAlignmentX((float) 3.0);
        maxTXjTextField.setAlignmentX((float) 3.0);
        maxRDMATptjTextField.setAlignmentX((float) 3.0);
        maxPTjTextField.setAlignmentX((float) 3.0);
        maxSendDescQuotajTextField.setAlignmentX((float) 3.0);
        maxRecvDescQuotajTextField.setAlignmentX((float) 3.0);

        // Runs last, once every listener is attached; setting each bar then fires its adjustment
        // handler whenever the value changes.
        updateInformation();
    }

    /**
     * Runs after every key release, so it sees partial input. Values above 1024 are cut to 1024
     * and negatives become 1, each with an error dialog, and the result goes into the bar, whose
     * listener rewrites the text if the bar moved. Text that does not parse, such as an empty
     * field or a lone minus sign, resets both to 0. Typing 2000 shows the dialog and leaves 1024;
     * typing 0 passes untouched until Update raises it to 1.
     */
    public void maxSendDescQuotajTextField_keyReleased(KeyEvent e)
    {
        int iValue=0;
        try {
            iValue = Integer.parseInt(maxSendDescQuotajTextField.getText());
            System.out.println("Got value:  "+iValue+".");
            if (iValue > 1024) {
                JOptionPane.showMessageDialog(this,"Send Descriptor Quota value must be 1-1024." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 1024;
                maxSendDescQuotajTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                JOptionPane.showMessageDialog(this,"Send Descriptor Quota value must be 1-1024." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 1;
                maxSendDescQuotajTextField.setText(Integer.toString(iValue));
            }
            maxSendDescQuotajScrollBar.setValue(iValue);
        }
        catch (Exception ex) {
            System.out.println("Got Exception ex:  "+ex+".");
            maxSendDescQuotajTextField.setText("0");
            maxSendDescQuotajScrollBar.setValue(0);
        }
    }

    /**
     * Copies the bar value into the text field. It fires for user scrolling and for setValue calls
     * in this class, but only when the value actually changes.
     */
    public void maxSendDescQuotajScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        System.out.println("Got value:  "+maxSendDescQuotajScrollBar.getValue()+".");
        maxSendDescQuotajTextField.setText(Integer.toString(maxSendDescQuotajScrollBar.getValue()));
    }

    /**
     * Same flow as the send quota handler, except that negatives become 0 rather than 1. Typing -3
     * shows the dialog and leaves 0; unparsable text also resets to 0.
     */
    public void maxRecvDescQuotajTextField_keyReleased(KeyEvent e)
    {
        int iValue=0;
        try {
            iValue = Integer.parseInt(maxRecvDescQuotajTextField.getText());
            System.out.println("Got value:  "+iValue+".");
            if (iValue > 1024) {
                JOptionPane.showMessageDialog(this,"Recv Descriptor Quota value must be 1-1024." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 1024;
                maxRecvDescQuotajTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                JOptionPane.showMessageDialog(this,"Recv Descriptor Quota value must be 1-1024." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                maxRecvDescQuotajTextField.setText(Integer.toString(iValue));
            }
            maxRecvDescQuotajScrollBar.setValue(iValue);
        }
        catch (Exception ex) {
            System.out.println("Got Exception ex:  "+ex+".");
            maxRecvDescQuotajTextField.setText("0");
            maxRecvDescQuotajScrollBar.setValue(0);
        }
    }

    public void maxRecvDescQuotajScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        System.out.println("Got value:  "+maxRecvDescQuotajScrollBar.getValue()+".");
        maxRecvDescQuotajTextField.setText(Integer.toString(maxRecvDescQuotajScrollBar.getValue()));
    }

    /**
     * Unlike the other fields, there is no dialog or clamping here. Text between 4096 and
     * 0x1000000 goes to the bar; any other number stays in the field as typed while the bar keeps
     * its old value, so typing 500 leaves "500" shown. Unparsable text resets both to 4096, and
     * Update applies the same bounds when storing.
     */
    public void maxTPTjTextField_keyReleased(KeyEvent e)
    {
        int iValue=0;
        try {
            iValue = Integer.parseInt(maxTPTjTextField.getText());
            System.out.println("Got value:  "+iValue+".");
            if (iValue <= 0x1000000 && iValue >= 4096) {
                maxTPTjScrollBar.setValue(iValue);
            }
        }
        catch (Exception ex) {
            System.out.println("Got Exception ex:  "+ex+".");
            maxTPTjTextField.setText(Integer.toString(4096));
            maxTPTjScrollBar.setValue(4096);
        }
    }

    /**
     * Forces the bar into 4096 to 0x1000000. Calling setValue inside its own listener fires this
     * method again with the clamped value. Dragging to 100 therefore makes the nested call write
     * 4096, and the outer call then writes 4096 as well.
     */
    public void maxTPTjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        int iValue = maxTPTjScrollBar.getValue();
        System.out.println("Got value:  "+iValue+".");
        if (iValue > 0x1000000) {
            iValue = 0x1000000;
            maxTPTjScrollBar.setValue(0x1000000);
        }
        else if (iValue < 4096) {
            iValue = 4096;
            maxTPTjScrollBar.setValue(4096);
        }
        maxTPTjTextField.setText(Integer.toString(iValue));
    }

    /**
     * Values above 65536 become 65536 and negatives become 16, each with a dialog; 0 to 15 pass
     * through until Update raises them to 16. Unparsable text resets both to 0.
     */
    public void maxRGjTextField_keyReleased(KeyEvent e)
    {
        int iValue=0;
        try {
            iValue = Integer.parseInt(maxRGjTextField.getText());
            System.out.println("Got value:  "+iValue+".");
            if (iValue > 65536) {
                JOptionPane.showMessageDialog(this,"Max Reg Regions value must be 16-65536." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 65536;
                maxRGjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                JOptionPane.showMessageDialog(this,"Max Reg Regions value must be 16-65536." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 16;
                maxRGjTextField.setText(Integer.toString(iValue));
            }
            maxRGjScrollBar.setValue(iValue);
        }
        catch (Exception ex) {
            System.out.println("Got Exception ex:  "+ex+".");
            maxRGjTextField.setText("0");
            maxRGjScrollBar.setValue(0);
        }
    }

    /**
     * Mirrors the bar into the text. Because the bar's range reaches 0x1000000, scrolling can show
     * values above the typed ceiling of 65536.
     */
    public void maxRGjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxRGjTextField.setText(Integer.toString(maxRGjScrollBar.getValue()));
    }

    /**
     * Mirrors the bar, whose highest value is 2048, into the text.
     */
    void maxVIjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxVIjTextField.setText(Integer.toString(maxVIjScrollBar.getValue()));
    }

    /**
     * Values above 2048 become 2048 and negatives become 16, each with a dialog, so typing 5000
     * leaves 2048. Values 0 to 15 pass until Update raises them to 16, and unparsable text resets
     * both to 0.
     */
    void maxVIjTextField_keyReleased(KeyEvent e)
    {
        int iValue=0;
        try {
            iValue = Integer.parseInt(maxVIjTextField.getText());
            System.out.println("Got value:  "+iValue+".");
            if (iValue > 2048) {
                JOptionPane.showMessageDialog(this,"Max VIs value must be 16-2048." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 2048;
                maxVIjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                JOptionPane.showMessageDialog(this,"Max VIs value must be 16-2048." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 16;
                maxVIjTextField.setText(Integer.toString(iValue));
            }
            maxVIjScrollBar.setValue(iValue);
        }
        catch (Exception ex) {
            System.out.println("Got Exception ex:  "+ex+".");
            maxVIjTextField.setText("0");
            maxVIjScrollBar.setValue(0);
        }
    }

    /**
     * Validates the CQ count field: above 4096 becomes 4096 and negatives become 16, each with a
     * dialog. Values 0 to 15 pass through, and unparsable text resets both to 0.
     */
    void maxCQm_HostFileTextField_keyReleased(KeyEvent e)
    {

        int iValue=0;
        try {
            iValue = Integer.parseInt(maxCQjTextField1.getText());
            System.out.println("Got value:  "+iValue+".");
            if (iValue > 4096) {
                JOptionPane.showMessageDialog(this,"Max CQs value must be 16-4096." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 4096;
                maxCQjTextField1.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                JOptionPane.showMessageDialog(this,"Max CQs value must be 16-4096." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 16;
                maxCQjTextField1.setText(Integer.toString(iValue));
            }
            maxCQjScrollBar1.setValue(iValue);
        }
        catch (Exception ex) {
            System.out.println("Got Exception ex:  "+ex+".");
            maxCQjTextField1.setText("0");
            maxCQjScrollBar1.setValue(0);
        }

    }

    /**
     * Mirrors the CQ bar, highest value 4096, into its text field.
     */
    void maxCQjScrollBar1_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxCQjTextField1.setText(Integer.toString(maxCQjScrollBar1.getValue()));
    }

    /**
     * Mirrors the CQ entries bar, highest value 65536, into its text field.
     */
    void maxCQEntriesjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxCQEntriesjTextField.setText(Integer.toString(maxCQEntriesjScrollBar.getValue()));
    }

    /**
     * Above 65536 becomes 65536 and negatives become 16, each with a dialog. Values 0 to 15 pass
     * until Update raises them to 16, and unparsable text resets both to 0.
     */
    void maxCQEntriesjTextField_keyReleased(KeyEvent e)
    {

        int iValue=0;
        try {
            iValue = Integer.parseInt(maxCQEntriesjTextField.getText());
            System.out.println("Got value:  "+iValue+".");
            if (iValue > 65536) {
                JOptionPane.showMessageDialog(this,"Max CQs Entries value must be 16-65536." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 65536;
                maxCQEntriesjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                JOptionPane.showMessageDialog(this,"Max CQs Entries value must be 16-65536." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 16;
                maxCQEntriesjTextField.setText(Integer.toString(iValue));
            }
            maxCQEntriesjScrollBar.setValue(iValue);
        }
        catch (Exception ex) {
            System.out.println("Got Exception ex:  "+ex+".");
            maxCQEntriesjTextField.setText("0");
            maxCQEntriesjScrollBar.setValue(0);

        }
    }

    /**
     * Mirrors the transfer size bar, highest value 262144, into its text field.
     */
    void maxTXjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxTXjTextField.setText(Integer.toString(maxTXjScrollBar.getValue()));
    }

    /**
     * Above 262144 becomes 262144 and negatives become 1024, each with a dialog. Values 0 to 1023
     * pass here and are raised to 1024 only by Update; unparsable text resets both to 0.
     */
    void maxTXjTextField_keyReleased(KeyEvent e)
    {
        int iValue=0;
        try {
            iValue = Integer.parseInt(maxTXjTextField.getText());
            System.out.println("Got value:  "+iValue+".");
            if (iValue > 262144) {
                JOptionPane.showMessageDialog(this,"Max Transfer Size value must be 1024-262144." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 262144;
                maxTXjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                JOptionPane.showMessageDialog(this,"Max Transfer Size value must be 1024-262144." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 1024;
                maxTXjTextField.setText(Integer.toString(iValue));
            }
            maxTXjScrollBar.setValue(iValue);
        }
        catch (Exception ex) {
            System.out.println("Got Exception ex:  "+ex+".");
            maxTXjTextField.setText("0");
            maxTXjScrollBar.setValue(0);
        }
    }

    /**
     * Mirrors the PTags bar, highest value 16383, into its text field.
     */
    void maxPTjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxPTjTextField.setText(Integer.toString(maxPTjScrollBar.getValue()));
    }

    /**
     * The ceiling of 16383 equals the bar's highest value, so a clamped entry and the bar agree.
     * Negatives become 16, and 0 to 15 pass until Update raises them to 16.
     */
    void maxPTjTextField_keyReleased(KeyEvent e)
    {
        int iValue=0;
        try {
            iValue = Integer.parseInt(maxPTjTextField.getText());
            System.out.println("Got value:  "+iValue+".");
            if (iValue > 16383) {
                JOptionPane.showMessageDialog(this,"Max Tags value must be 16-16383." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 16383;
                maxPTjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                JOptionPane.showMessageDialog(this,"Max Tags value must be 16-16383." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 16;
                maxPTjTextField.setText(Integer.toString(iValue));
            }
            maxPTjScrollBar.setValue(iValue);
        }
        catch (Exception ex) {
            System.out.println("Got Exception ex:  "+ex+".");
            maxPTjTextField.setText("0");
            maxPTjScrollBar.setValue(0);
        }
    }

    /**
     * Mirrors the RDMA TPT bar, range 0 to 131072, into its text field.
     */
    void maxRDMATptjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxRDMATptjTextField.setText(Integer.toString(maxRDMATptjScrollBar.getValue()));
    }

    /**
     * Range 0 to 131072, the only setting whose lower clamp here matches its bound in Update.
     * Typing 200000 shows the dialog and leaves 131072.
     */
    void maxRDMATptjTextField_keyReleased(KeyEvent e)
    {
        int iValue=0;
        try {
            iValue = Integer.parseInt(maxRDMATptjTextField.getText());
            System.out.println("Got value:  "+iValue+".");
            if (iValue > 131072) {
                JOptionPane.showMessageDialog(this,"Max RDMA TPT Slots value must be 0-131072." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 131072;
                maxRDMATptjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                JOptionPane.showMessageDialog(this,"Max RDMA TPT Slots value must be 0-131072." ,"VI Host Settings",JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                maxRDMATptjTextField.setText(Integer.toString(iValue));
            }
            maxRDMATptjScrollBar.setValue(iValue);
        }
        catch (Exception ex) {
            System.out.println("Got Exception ex:  "+ex+".");
            maxRDMATptjTextField.setText("0");
            maxRDMATptjScrollBar.setValue(0);
        }
    }

    /**
     * Each setting is parsed, clamped and stored in its own try block, so a field that fails to
     * parse only prints a message and is skipped while the rest are still stored. Clamped values
     * are written back to both text and bar, so the screen shows the value that was stored. All
     * values go to hostReg one setter at a time, and writeRegistryValuesToHost is called once
     * after all of them.
     */
    void jButton1_actionPerformed(ActionEvent e)
    {
        // writing is refused while the host is synchronizing
        if (!hostReg.writeToHostPermitted()) {
            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("synchronizing"), HBAConstants.getString(
                "Configure_Error"), JOptionPane.ERROR_MESSAGE);
        } else {    // update the settings
            try {

                // The cast holds because every combo item is an Integer. With no selection, the
                // null makes intValue throw, and the catch below reports it.
                int iValue = ((Integer)largePageSizejComboBox.getSelectedItem()).intValue();
                if(iValue < 0) {
                    iValue = 0;
                    largePageSizejComboBox.setSelectedIndex(0);
                }
                if (!hostReg.setLargePageSupport(iValue)) {
                    System.out.println("Unable to set Large Page Support.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Large Page Support, Got Exception ex:  "+ex+".");
            }

            // setProto runs before the later setVISupported call, which reads the flag back
            // through getProto, so the host sees the checkbox choice just stored.
            if(jCheckBox1.isSelected())
                hostReg.setProto(1);
            else
                hostReg.setProto(0);

            try{
                // The send quota must be at least 1 here. A field showing 0, which the key handler
                // allows, is raised to 1 on screen and in the registry.
                int iValue = Integer.parseInt(maxSendDescQuotajTextField.getText());
                if(iValue < 1) {
                    iValue = 1;
                    maxSendDescQuotajTextField.setText(new Integer(iValue).toString());
                    maxSendDescQuotajScrollBar.setValue(iValue);
                }
                if (!hostReg.setSendDescQuota(iValue)) {
                    System.out.println("Unable to set Send Desc Quota.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Send Desc Quota, Got Exception ex:  "+ex+".");
            }

            try{
                // The receive quota's lower bound is 0, so the 0 that the key handler allows is
                // stored as is.
                int iValue = Integer.parseInt(maxRecvDescQuotajTextField.getText());
                if(iValue < 0) {
                    iValue = 0;
                    maxRecvDescQuotajTextField.setText(new Integer(iValue).toString());
                    maxRecvDescQuotajScrollBar.setValue(iValue);
                }
                if (!hostReg.setRecvDescQuota(iValue)) {
                    System.out.println("Unable to set Recv Desc Quota.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Recv Desc Quota, Got Exception ex:  "+ex+".");
            }

            try{
                // TPT is clamped at both ends. A "500" left in the field by the key handler is
                // stored as 4096, and anything above 0x1000000 is stored as 0x1000000.
                int iValue = Integer.parseInt(maxTPTjTextField.getText());
                if(iValue < 4096) {
                    iValue = 4096;
                    maxTPTjTextField.setText(new Integer(iValue).toString());
                            maxTPTjScrollBar.setValue(iValue);
                }
                if(iValue > 0x1000000) {
                    iValue = 0x1000000;
                    maxTPTjTextField.setText(new Integer(iValue).toString());
                            maxTPTjScrollBar.setValue(iValue);
                }
                if (!hostReg.setTpt(iValue)) {
                    System.out.println("Unable to set Max MB.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Max MB, Got Exception ex:  "+ex+".");
            }

            try{
                // CQs below 16 are raised to 16, so a field showing 5 stores 16; the upper bound
                // comes from the key handler and the bar.
                int iValue = Integer.parseInt(maxCQjTextField1.getText());
                if(iValue < 16) {
                    iValue = 16;
                    maxCQjTextField1.setText(new Integer(iValue).toString());
                            maxCQjScrollBar1.setValue(iValue);
                }
                if (!hostReg.setCQs(iValue)) {
                    System.out.println("Unable to set Max CQs.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Max CQs, Got Exception ex:  "+ex+".");
            }

            try{
                // PTags below 16 are raised to 16; the bar and key handler already keep the value
                // at or below 16383.
                int iValue = Integer.parseInt(maxPTjTextField.getText());
                if(iValue < 16) {
                    iValue = 16;
                    maxPTjTextField.setText(new Integer(iValue).toString());
                            maxPTjScrollBar.setValue(iValue);
                }
                if (!hostReg.setPT(iValue)) {
                    System.out.println("Unable to set Max PT.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Max PT, Got Exception ex:  "+ex+".");
            }

            try{
                // Registered regions below 16 are raised to 16. No upper check is applied here, so
                // a value scrolled up to 0x1000000 is stored as shown.
                int iValue = Integer.parseInt(maxRGjTextField.getText());
                if(iValue < 16) {
                    iValue = 16;
                    maxRGjTextField.setText(new Integer(iValue).toString());
                            maxRGjScrollBar.setValue(iValue);
                }
                if (!hostReg.setRG(iValue)) {
                    System.out.println("Unable to set Max RG.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Max RG, Got Exception ex:  "+ex+".");
            }

            try{
                // CQ entries below 16 are raised to 16 before storing.
                int iValue = Integer.parseInt(maxCQEntriesjTextField.getText());
                if(iValue < 16) {
                    iValue = 16;
                    maxCQEntriesjTextField.setText(new Integer(iValue).toString());
                            maxCQEntriesjScrollBar.setValue(iValue);

                }
                if (!hostReg.setCQEntries(iValue)) {
                    System.out.println("Unable to set Max CQ Entries.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Max CQ Entries, Got Exception ex:  "+ex+".");
            }

            try{
                // RDMA TPT is clamped to 0 to 131072 on both ends before storing.
                int iValue = Integer.parseInt(maxRDMATptjTextField.getText());
                if(iValue < 0) {
                    iValue = 0;
                    maxRDMATptjTextField.setText(new Integer(iValue).toString());
                    maxRDMATptjScrollBar.setValue(iValue);
                }
                if(iValue>131072) {
                    iValue = 131072;
                    maxRDMATptjTextField.setText(new Integer(iValue).toString());
                            maxRDMATptjScrollBar.setValue(iValue);
                }
                if (!hostReg.setRDMATpt(iValue)) {
                    System.out.println("Unable to set Max RDMA MB.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Max RDMA MB, Got Exception ex:  "+ex+".");
            }

            try{
                // Transfer size below 1024 is raised to 1024, so a "0" left by a failed parse is
                // stored as 1024.
                int iValue = Integer.parseInt(maxTXjTextField.getText());
                if(iValue < 1024) {
                    iValue = 1024;
                    maxTXjTextField.setText(new Integer(iValue).toString());
                            maxTXjScrollBar.setValue(iValue);
                }
                if (!hostReg.setTransferSize(iValue)) {
                    System.out.println("Unable to set Max Transfer Size.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Max Transfer Size, Got Exception ex:  "+ex+".");
            }

            try{
                // VIs below 16 are raised to 16 before storing.
                int iValue = Integer.parseInt(maxVIjTextField.getText());
                if(iValue < 16) {
                    iValue = 16;
                    maxVIjTextField.setText(new Integer(iValue).toString());
                            maxVIjScrollBar.setValue(iValue);
                }
                if (!hostReg.setVIs(iValue)) {
                    System.out.println("Unable to set Max VIs.");
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set Max VIs, Got Exception ex:  "+ex+".");
            }

            // The host file path is stored as typed, without parsing or range checks.
            hostReg.setHostFileLoc(m_HostFileTextField.getText());
            // Re-runs the layout after the clamps above may have changed field texts.
            this.validate();

            m_Host.setVISupported(hostReg.getProto()!=0);

            // Called once after every setter, even if some setters returned false or threw, since
            // those failures only print a message.
            hostReg.writeRegistryValuesToHost();
            JOptionPane.showMessageDialog(this, "The parameters that were changed will not go\ninto effect until the system is rebooted.", "VI Settings", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Fills every control with fixed defaults but leaves the prototype checkbox untouched and
     * stores nothing in the registry. Each text is set before its bar, so the bar listener, which
     * fires only on a change, rewrites the same number. Every default lies inside its bar's range,
     * so no clamping occurs; for example, 128*1024 = 131072 is inside the TPT range, and the RDMA
     * default 131072 is exactly that bar's highest value.
     */
    void jButton2_actionPerformed(ActionEvent e)
    {
        // The combo matches items by equals, so a new Integer 4096 selects the listed 4096 entry.
        largePageSizejComboBox.setSelectedItem(new Integer(4096));
        maxSendDescQuotajTextField.setText((new Integer(8)).toString()); // default for max desc
        maxSendDescQuotajScrollBar.setValue(8); // default for max desc
        maxRecvDescQuotajTextField.setText((new Integer(8)).toString()); // default for max desc
        maxRecvDescQuotajScrollBar.setValue(8); // default for max desc
        maxTPTjTextField.setText((new Integer(128*1024)).toString());  // maxMB default
        maxTPTjScrollBar.setValue(128*1024);  // maxMB default
        maxCQjTextField1.setText((new Integer(1024)).toString()); // default for max CQs
        maxCQjScrollBar1.setValue(1024); // default for max CQs
        maxPTjTextField.setText((new Integer(2048)).toString());  // maxPT default
        maxPTjScrollBar.setValue(2048);  // maxPT default
        maxRGjTextField.setText((new Integer(8192)).toString()); // default for max RG
        maxRGjScrollBar.setValue(8192); // default for max RG
        maxCQEntriesjTextField.setText((new Integer(8192)).toString()); // default for max CQ
        maxCQEntriesjScrollBar.setValue(8192); // default for max CQ
        maxRDMATptjTextField.setText((new Integer(131072)).toString());  // maxRDMAMB default
        maxRDMATptjScrollBar.setValue(131072);  // maxRDMAMB default
        maxTXjTextField.setText((new Integer(65536)).toString());  // maxTxSize default
        maxTXjScrollBar.setValue(65536);  // maxTxSize default
        maxVIjTextField.setText((new Integer(1024)).toString());
        maxVIjScrollBar.setValue(1024);
        // The path comes from the registry's default location, not from a constant here.
        m_HostFileTextField.setText(hostReg.getDefaultHostFileLoc());
        JOptionPane.showMessageDialog(this,"You still need to press the \"Update\" Button if \nyou want to write your changes to the host." ,"VI Settings",JOptionPane.INFORMATION_MESSAGE);

    }

    /**
     * Registry notification entry point; it reloads the whole tab, including any edits not yet
     * saved with Update.
     */
    public void RegistryChangeNotify() {
        updateInformation();
    }


    /**
     * Reloads every control from hostReg and also reports the prototype flag to the host. For most
     * settings the text is set first, then the bar; if the bar's value changes, its listener
     * rewrites the text from the bar, limited to the bar's range. A stored TPT of 1000 therefore
     * shows as 4096 because the TPT listener raises the bar, while the registry keeps 1000 until
     * the next Update.
     */
    public void updateInformation()
    {
        boolean bProto = hostReg.getProto()!=0;
        jCheckBox1.setSelected(bProto);

        m_Host.setVISupported(bProto);

        maxTPTjTextField.setText((new Integer(hostReg.getTpt())).toString());
        maxTPTjScrollBar.setValue(hostReg.getTpt());

        // The send quota text is set first. The scroll bar's listener rewrites it only when the
        // stored quota differs from the bar's current value.
        maxSendDescQuotajTextField.setText((new Integer(hostReg.getSendDescQuota())).toString());
        maxSendDescQuotajScrollBar.setValue(hostReg.getSendDescQuota());

        maxRecvDescQuotajTextField.setText((new Integer(hostReg.getRecvDescQuota())).toString());
        maxRecvDescQuotajScrollBar.setValue(hostReg.getRecvDescQuota());

        maxRGjTextField.setText((new Integer(hostReg.getRG())).toString());
        maxRGjScrollBar.setValue(hostReg.getRG());

        maxVIjTextField.setText((new Integer(hostReg.getVIs())).toString());
        maxVIjScrollBar.setValue(hostReg.getVIs());

        maxCQjTextField1.setText((new Integer(hostReg.getCQs())).toString());
        maxCQjScrollBar1.setValue(hostReg.getCQs());

        maxCQEntriesjTextField.setText((new Integer(hostReg.getCQEntries()).toString()));
        maxCQEntriesjScrollBar.setValue(hostReg.getCQEntries());

        maxTXjTextField.setText(new Integer(hostReg.getTransferSize()).toString());
        maxTXjScrollBar.setValue(hostReg.getTransferSize());

        // PTags and RDMA TPT set the bar before the text, so the text ends up showing the stored
        // value even when the bar caps it. A stored PTags value of 20000 puts the bar at 16383,
        // its listener writes 16383, and the following line puts 20000 back into the field.
        maxPTjScrollBar.setValue(hostReg.getPT());

        maxPTjTextField.setText((new Integer(hostReg.getPT())).toString());

        maxRDMATptjScrollBar.setValue(hostReg.getRDMATpt());

        maxRDMATptjTextField.setText(new Integer(hostReg.getRDMATpt()).toString());

        // Loaded after the host file document was installed in jbInit, so the stored path passes
        // through HostFileNameCheck.
        m_HostFileTextField.setText(hostReg.getHostFileLoc());

        // The selection changes only when the stored size equals one of the 21 listed values. For
        // a non-editable combo box, any other value leaves the previous selection in place.
        largePageSizejComboBox.setSelectedItem(new Integer(hostReg.getLargePageSupport()));

    }
}
