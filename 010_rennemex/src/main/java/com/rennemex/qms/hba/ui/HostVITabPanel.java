/*
 * Builds a Swing tab that shows and edits one host's VI registry settings, held in a
 * HostVIRegistry taken from the Host. Each numeric setting is a text field paired with a scroll
 * bar; key releases parse the text, clamp it and move the bar, and bar moves write the number back
 * into the text. updateInformation copies registry values into the controls, both at the end of
 * construction and whenever the registry fires RegistryChangeNotify. The Update button pushes
 * every control's value into the registry through its setters, then asks the registry to write to
 * the host. The Default button only refills the controls, and Update must still be pressed
 * afterwards.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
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
 * Tab panel that shows and edits the VI registry settings of a host
 * and refreshes itself when the registry changes.
 */
public class HostVITabPanel extends JPanel implements RegistryChangeListener {
    /**
     * Used only to show the host name in the read-only field at the top. The constructor must get
     * a non-null value, because jbInit calls getHostName on it.
     */
    private InetAddress m_Address = null;
    /**
     * Source of the registry object. It also decides whether the prototype check box is visible,
     * and it receives the VI-supported flag each time the panel reads or writes the prototype
     * setting.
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
    JCheckBox jCheckBox1 = new JCheckBox();
    JTextField m_HostFileTextField = new JTextField();
    JLabel m_HostFileLabel = new JLabel();
    /**
     * The registry this panel reads and writes. jbInit sets it from m_Host only while it is still
     * null. Every handler that touches the registry assumes it is non-null after construction.
     */
    HostVIRegistry hostReg = null;

    /**
     * The combo box holds Integer items, and both updateInformation and the Update button rely on
     * that. updateInformation selects by value, and Update casts the selected item back to
     * Integer.
     */
    JLabel largePageSizejLabel = new JLabel();
    JComboBox largePageSizejComboBox = new JComboBox();

    /**
     * Tooltip texts are built once, when the class loads, by joining localized resource strings in
     * order. Each text is given to both the label and the input control of its setting. Some share
     * a second fragment: MAX_VIS and MAX_PTAGS both end with "are_supported_per", and the send and
     * receive quotas both end with "descriptors_per_VI".
     */
    public static final String MAX_TPT_SLOT_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter"))
        .append(HBAConstants.getString("the_Translation_and"))
        .append(HBAConstants.getString("Each_TPT_slot_can_map"))
        .append(HBAConstants.getString("memory_or_one"))
        .toString();

    public static final String MAX_RDMA_TPT_SLOTS_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter1"))
        .append(HBAConstants.getString("Translation_and"))
        .append(HBAConstants.getString("used_for_RDMA_memory"))
        .toString();
        
    public static final String MAX_REGISTER_REGIONS_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter2"))
        .append(HBAConstants.getString("regions_that_can_be"))
        .toString();
        
    public static final String MAX_VIS_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter3"))
        .append(HBAConstants.getString("are_supported_per"))
        .toString();

    public static final String MAX_CQS_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter4"))
        .append(HBAConstants.getString("queues_that_are"))
        .toString();

    public static final String MAX_CQ_ENTRIES_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter5"))
        .append(HBAConstants.getString("per_completion_queue_"))
        .toString();
        
    public static final String MAX_TRANSFER_SIZE_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter6"))
        .append(HBAConstants.getString("transfered_between"))
        .toString();

    public static final String MAX_PTAGS_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter7"))
        .append(HBAConstants.getString("are_supported_per"))
        .toString();

    public static final String MAX_SEND_DESC_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter8"))
        .append(HBAConstants.getString("descriptors_per_VI"))
        .toString();

    public static final String MAX_RECV_DESC_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter9"))
        .append(HBAConstants.getString("descriptors_per_VI"))
        .toString();

    public static final String MAX_PROTOTYPE_CARDS_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter10"))
        .append(HBAConstants.getString("VI_adapters_"))
        .toString();

    public static final String LARGE_PAGE_SUPPORT_TOOLTIP = new StringBuffer()
        .append(HBAConstants.getString("This_parameter11"))
        .append(HBAConstants.getString("registering_large"))
        .toString();

    /**
     * The host and address are stored before jbInit runs, because jbInit reads both. If jbInit
     * throws, the exception is only printed, and the panel may be left partly built with no
     * registry listener or values.
     */
    public HostVITabPanel(Host host, InetAddress address) {
        m_Host = host;
        m_Address = address;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Configures every control, wires each listener to its handler and lays the panel out. As its
     * last step it calls updateInformation, so the controls start with the registry's current
     * values.
     */
    private void jbInit() throws Exception {
        // hostReg is taken from the host only when it has no value yet. Every later step in this
        // method uses it.
        if (hostReg == null) {
            hostReg = m_Host.getHostReg();
        }
        // This panel is registered as a registry listener before any control is set up. From then
        // on a registry change calls RegistryChangeNotify, which refreshes every control.
        hostReg.addRegistryChangeListener(this);
        m_HostnameTextField.setEditable(false);
        m_HostnameTextField.setBorder(null);
        titledBorder1 = new TitledBorder(HBAConstants.getString("Host_VI_Settings"));
        this.setLayout(borderLayout1);
        m_HostnameLabel.setText(HBAConstants.getString("Host_"));
        jButton1.setText(HBAConstants.getString("Update"));
        jButton1.addActionListener(new ActionListener()
                                   {
                                       public void actionPerformed(ActionEvent e)
                                       {
                                           jButton1_actionPerformed(e);
                                       }
                                   });
        jPanel2.setLayout(gridBagLayout1);
        jPanel2.setBorder(titledBorder1);
        jLabel1.setText(HBAConstants.getString("Max_VIs_"));
        jLabel2.setText(HBAConstants.getString("Max_CQs_"));
        maxTPTjPanel.setLayout(maxTPTborderLayout);
        maxTPTjLabel.setText(HBAConstants.getString("Max_TPT_Slots_"));
        maxTPTjTextField.setToolTipText(MAX_TPT_SLOT_TOOLTIP);
        maxTPTjLabel.setToolTipText(MAX_TPT_SLOT_TOOLTIP);
        // Preferred width is 80 pixels. Height is the label's preferred height plus 10, so the
        // field and its bar sit a little taller than the text. Most rows base this on
        // maxTPTjLabel; the registered-regions, VI and CQ rows use maxRGjLabel.
        maxTPTjPanel.setPreferredSize(new Dimension(80, (int)maxTPTjLabel.getPreferredSize().getHeight()+10));
        maxTPTjTextField.setColumns(6);
        // With a visible amount of 1, the highest value a JScrollBar can hold is maximum minus 1.
        // Setting the maximum to 16777217 therefore caps the bar at 16777216. The same pattern
        // gives caps of 1024 for the descriptor quotas, 2048 for VIs, 4096 for CQs, 65536 for CQ
        // entries, 262144 for transfer size, 131072 for RDMA TPT slots and 16383 for PTags.
        maxTPTjScrollBar.setVisibleAmount(1);
        maxTPTjScrollBar.setUnitIncrement( -1);
        maxTPTjScrollBar.setMaximum(16777217);
        maxTPTjScrollBar.setMinimum(0);
        maxTPTjScrollBar.setBlockIncrement(1);
        // Key release, not key press, is used so that the field's text already includes the typed
        // character when the handler parses it.
        maxTPTjTextField.addKeyListener(new KeyAdapter()
                                        {
                                            public void keyReleased(KeyEvent e)
                                            {
                                                maxTPTjTextField_keyReleased(e);
                                            }
                                        });
        // Any change to the bar's value, from the user or from setValue in code, runs this
        // handler. The handler clamps the value and rewrites the text field.
        maxTPTjScrollBar.addAdjustmentListener(new AdjustmentListener()
                                               {
                                                   public void adjustmentValueChanged(AdjustmentEvent e)
                                                   {
                                                       maxTPTjScrollBar_adjustmentValueChanged(e);
                                                   }
                                               });
        maxSendDescQuotajPanel.setLayout(maxSendDescQuotaborderLayout);
        maxSendDescQuotajLabel.setText(HBAConstants.getString("Send_Descriptor_Quota"));
        maxSendDescQuotajTextField.setToolTipText(MAX_SEND_DESC_TOOLTIP);
        maxSendDescQuotajLabel.setToolTipText(MAX_SEND_DESC_TOOLTIP);
        maxSendDescQuotajPanel.setPreferredSize(new Dimension(80, (int)maxTPTjLabel.getPreferredSize().getHeight()+10));
        maxSendDescQuotajTextField.setColumns(6);
        maxSendDescQuotajScrollBar.setVisibleAmount(1);
        maxSendDescQuotajScrollBar.setUnitIncrement( -1);
        maxSendDescQuotajScrollBar.setMaximum(1025);
        maxSendDescQuotajScrollBar.setMinimum(0);
        maxSendDescQuotajScrollBar.setBlockIncrement(1);
        maxSendDescQuotajTextField.addKeyListener(new KeyAdapter()
                                        {
                                            public void keyReleased(KeyEvent e)
                                            {
                                                maxSendDescQuotajTextField_keyReleased(e);
                                            }
                                        });
        maxSendDescQuotajScrollBar.addAdjustmentListener(new AdjustmentListener()
                                               {
                                                   public void adjustmentValueChanged(AdjustmentEvent e)
                                                   {
                                                       maxSendDescQuotajScrollBar_adjustmentValueChanged(e);
                                                   }
                                               });
        maxRecvDescQuotajPanel.setLayout(maxRecvDescQuotaborderLayout);
        maxRecvDescQuotajLabel.setText(HBAConstants.getString("Recv_Descriptor_Quota"));
        maxRecvDescQuotajTextField.setToolTipText(MAX_RECV_DESC_TOOLTIP);
        maxRecvDescQuotajLabel.setToolTipText(MAX_RECV_DESC_TOOLTIP);
        maxRecvDescQuotajPanel.setPreferredSize(new Dimension(80, (int)maxTPTjLabel.getPreferredSize().getHeight()+10));
        maxRecvDescQuotajTextField.setColumns(6);
        maxRecvDescQuotajScrollBar.setVisibleAmount(1);
        maxRecvDescQuotajScrollBar.setUnitIncrement( -1);
        maxRecvDescQuotajScrollBar.setMaximum(1025);
        maxRecvDescQuotajScrollBar.setMinimum(0);
        maxRecvDescQuotajScrollBar.setBlockIncrement(1);
        maxRecvDescQuotajTextField.addKeyListener(new KeyAdapter()
                                        {
                                            public void keyReleased(KeyEvent e)
                                            {
                                                maxRecvDescQuotajTextField_keyReleased(e);
                                            }
                                        });
        maxRecvDescQuotajScrollBar.addAdjustmentListener(new AdjustmentListener()
                                               {
                                                   public void adjustmentValueChanged(AdjustmentEvent e)
                                                   {
                                                       maxRecvDescQuotajScrollBar_adjustmentValueChanged(e);
                                                   }
                                               });
        maxRGjPanel.setLayout(maxRGborderLayout);
        maxRGjLabel.setText(HBAConstants.getString("Max_Registered"));
        maxRGjTextField.setToolTipText(MAX_REGISTER_REGIONS_TOOLTIP);
        maxRGjLabel.setToolTipText(MAX_REGISTER_REGIONS_TOOLTIP);
        maxRGjPanel.setPreferredSize(new Dimension(80, (int)maxRGjLabel.getPreferredSize().getHeight()+10));
        maxRGjTextField.setColumns(6);
        maxRGjScrollBar.setVisibleAmount(1);
        maxRGjScrollBar.setUnitIncrement( -1);
        maxRGjScrollBar.setMaximum(16777217);
        maxRGjScrollBar.setMinimum(0);
        maxRGjScrollBar.setBlockIncrement(1);
        maxRGjTextField.addKeyListener(new KeyAdapter()
                                       {
                                           public void keyReleased(KeyEvent e)
                                           {
                                               maxRGjTextField_keyReleased(e);
                                           }
                                       });
        maxRGjScrollBar.addAdjustmentListener(new AdjustmentListener()
                                              {
                                                  public void adjustmentValueChanged(AdjustmentEvent e)
                                                  {
                                                      maxRGjScrollBar_adjustmentValueChanged(e);
                                                  }
                                              });
        // VI bar range is 0 to 2048 once the visible amount of 1 is applied. This matches the 2048
        // cap enforced when typing in the VI field.
        maxVIjScrollBar.setBlockIncrement(1);
        maxVIjScrollBar.setMaximum(2049);
        maxVIjScrollBar.setUnitIncrement( -1);
        maxVIjScrollBar.setVisibleAmount(1);
        maxVIjScrollBar.setMinimum(0);
        maxVIjScrollBar.addAdjustmentListener(new AdjustmentListener()
                                              {
                                                  public void adjustmentValueChanged(AdjustmentEvent e)
                                                  {
                                                      maxVIjScrollBar_adjustmentValueChanged(e);
                                                  }
                                              });
        maxVIjTextField.setToolTipText(MAX_VIS_TOOLTIP);
        jLabel1.setToolTipText(MAX_VIS_TOOLTIP);
        maxVIjPanel.setPreferredSize(new Dimension(80, (int)maxRGjLabel.getPreferredSize().getHeight()+10));
        maxVIjPanel.setLayout(maxVIborderLayout);
        maxVIjTextField.setColumns(6);
        maxVIjTextField.addKeyListener(new KeyAdapter()
                                       {
                                           public void keyReleased(KeyEvent e)
                                           {
                                               maxVIjTextField_keyReleased(e);
                                           }
                                       });
        maxCQjScrollBar1.setBlockIncrement(1);
        maxCQjScrollBar1.setMaximum(4097);
        maxCQjScrollBar1.setUnitIncrement( -1);
        maxCQjScrollBar1.setVisibleAmount(1);
        maxCQjScrollBar1.setMinimum(0);
        maxCQjPanel.setLayout(maxCQborderLayout);
        maxCQjTextField1.setToolTipText(MAX_CQS_TOOLTIP);
        jLabel2.setToolTipText(MAX_CQS_TOOLTIP);
        maxCQjPanel.setPreferredSize(new Dimension(80, (int)maxRGjLabel.getPreferredSize().getHeight()+10));
        // The CQ count field is routed to maxCQm_HostFileTextField_keyReleased, which validates
        // the CQ value despite its name.
        maxCQjTextField1.addKeyListener(new KeyAdapter()
                                        {
                                            public void keyReleased(KeyEvent e)
                                            {
                                                maxCQm_HostFileTextField_keyReleased(e);
                                            }
                                        });
        maxCQjTextField1.setColumns(6);
        maxCQjScrollBar1.addAdjustmentListener(new AdjustmentListener()
                                               {
                                                   public void adjustmentValueChanged(AdjustmentEvent e)
                                                   {
                                                       maxCQjScrollBar1_adjustmentValueChanged(e);
                                                   }
                                               });
        jLabel3.setText(HBAConstants.getString("Max_CQ_Entries_"));
        jLabel4.setText(HBAConstants.getString("Max_Transfer_Size_"));
        jLabel5.setText(HBAConstants.getString("Max_PTags_"));
        jLabel6.setText(HBAConstants.getString("Max_RDMA_TPT_Slots_"));
        maxCQEntriesjTextField.setToolTipText(MAX_CQ_ENTRIES_TOOLTIP);
        jLabel3.setToolTipText(MAX_CQ_ENTRIES_TOOLTIP);
        maxCQEntriesjPanel.setPreferredSize(new Dimension(80, (int)maxTPTjLabel.getPreferredSize().getHeight()+10));
        maxCQEntriesjPanel.setLayout(maxCQEntriesborderLayout);
        maxCQEntriesjScrollBar.setVisibleAmount(1);
        maxCQEntriesjScrollBar.setUnitIncrement( -1);
        maxCQEntriesjScrollBar.setMaximum(65537);
        maxCQEntriesjScrollBar.setMinimum(0);
        maxCQEntriesjScrollBar.setBlockIncrement(1);
        maxCQEntriesjScrollBar.addAdjustmentListener(new AdjustmentListener()
                                                     {
                                                         public void adjustmentValueChanged(AdjustmentEvent e)
                                                         {
                                                             maxCQEntriesjScrollBar_adjustmentValueChanged(e);
                                                         }
                                                     });
        maxCQEntriesjTextField.setColumns(6);
        maxCQEntriesjTextField.addKeyListener(new KeyAdapter()
                                              {
                                                  public void keyReleased(KeyEvent e)
                                                  {
                                                      maxCQEntriesjTextField_keyReleased(e);
                                                  }
                                              });
        maxTXjTextField.setToolTipText(MAX_TRANSFER_SIZE_TOOLTIP);
        jLabel4.setToolTipText(MAX_TRANSFER_SIZE_TOOLTIP);
        maxTXjPanel.setPreferredSize(new Dimension(80, (int)maxTPTjLabel.getPreferredSize().getHeight()+10));
        maxTXjPanel.setLayout(maxTXborderLayout);
        maxTXjScrollBar.setVisibleAmount(1);
        maxTXjScrollBar.setUnitIncrement( -1);
        maxTXjScrollBar.setMaximum(262145);
        maxTXjScrollBar.setMinimum(0);
        maxTXjScrollBar.setBlockIncrement(1);
        maxTXjScrollBar.addAdjustmentListener(new AdjustmentListener()
                                              {
                                                  public void adjustmentValueChanged(AdjustmentEvent e)
                                                  {
                                                      maxTXjScrollBar_adjustmentValueChanged(e);
                                                  }
                                              });
        maxTXjTextField.setColumns(6);
        maxTXjTextField.addKeyListener(new KeyAdapter()
                                       {
                                           public void keyReleased(KeyEvent e)
                                           {
                                               maxTXjTextField_keyReleased(e);
                                           }
                                       });
        maxPTjTextField.setToolTipText(MAX_PTAGS_TOOLTIP);
        jLabel5.setToolTipText(MAX_PTAGS_TOOLTIP);
        maxPTjPanel.setPreferredSize(new Dimension(80, (int)maxTPTjLabel.getPreferredSize().getHeight()+10));
        maxPTjPanel.setLayout(maxPTborderLayout);
        maxPTjScrollBar.setVisibleAmount(1);
        maxPTjScrollBar.setUnitIncrement( -1);
        // Maximum 16384 with visible amount 1 lets the PTag bar reach 16383, the same upper limit
        // maxPTjTextField_keyReleased clamps typed values to.
        maxPTjScrollBar.setMaximum(16384);
        maxPTjScrollBar.setMinimum(0);
        maxPTjScrollBar.setBlockIncrement(1);
        maxPTjScrollBar.addAdjustmentListener(new AdjustmentListener()
                                              {
                                                  public void adjustmentValueChanged(AdjustmentEvent e)
                                                  {
                                                      maxPTjScrollBar_adjustmentValueChanged(e);
                                                  }
                                              });
        maxPTjTextField.setColumns(6);
        maxPTjTextField.addKeyListener(new KeyAdapter()
                                       {
                                           public void keyReleased(KeyEvent e)
                                           {
                                               maxPTjTextField_keyReleased(e);
                                           }
                                       });
        maxRDMATptjTextField.setToolTipText(MAX_RDMA_TPT_SLOTS_TOOLTIP);
        jLabel6.setToolTipText(MAX_RDMA_TPT_SLOTS_TOOLTIP);
        maxRDMATptjPanel.setPreferredSize(new Dimension(80, (int)maxTPTjLabel.getPreferredSize().getHeight()+10));
        maxRDMATptjPanel.setLayout(maxRDMATptborderLayout);
        maxRDMATptjScrollBar.setVisibleAmount(1);
        maxRDMATptjScrollBar.setUnitIncrement( -1);
        maxRDMATptjScrollBar.setMaximum(131073);
        maxRDMATptjScrollBar.setMinimum(0);
        maxRDMATptjScrollBar.setBlockIncrement(1);
        maxRDMATptjScrollBar.addAdjustmentListener(new AdjustmentListener()
                                                   {
                                                       public void adjustmentValueChanged(AdjustmentEvent e)
                                                       {
                                                           maxRDMATptjScrollBar_adjustmentValueChanged(e);
                                                       }
                                                   });
        maxRDMATptjTextField.setColumns(6);
        maxRDMATptjTextField.addKeyListener(new KeyAdapter()
                                            {
                                                public void keyReleased(KeyEvent e)
                                                {
                                                    maxRDMATptjTextField_keyReleased(e);
                                                }
                                            });
        jButton2.setText(HBAConstants.getString("Default"));
        jButton2.addActionListener(new ActionListener()
                                   {
                                       public void actionPerformed(ActionEvent e)
                                       {
                                           jButton2_actionPerformed(e);
                                       }
                                   });
        // The prototype check box is shown only when the host says so. Its checked state is still
        // read and written by Update and updateInformation even when it is hidden.
        jCheckBox1.setToolTipText(MAX_PROTOTYPE_CARDS_TOOLTIP);
        jCheckBox1.setVisible(m_Host.getDisplayVIProto());
        jCheckBox1.setText(HBAConstants.getString("Enable_Prototype_HBA"));
        m_HostFileTextField.setColumns(15);
        m_HostFileLabel.setText(HBAConstants.getString("Host_File_"));
        largePageSizejLabel.setText(HBAConstants.getString("Large_Page_Size_KB_"));
        largePageSizejLabel.setToolTipText(LARGE_PAGE_SUPPORT_TOOLTIP);
        largePageSizejComboBox.setToolTipText(LARGE_PAGE_SUPPORT_TOOLTIP);
        largePageSizejComboBox.setPreferredSize(new Dimension(80, (int)maxTPTjLabel.getPreferredSize().getHeight()+10));
        // Choices: 0, then powers of two from 4 up to 2097152
        largePageSizejComboBox.addItem(new Integer(0));
        // The loop doubles from 4 while i is at most 2097152, adding 20 powers of two (4 through
        // 2097152). With the leading 0 the list holds 21 entries. The loop stops when i reaches
        // 4194304, well within int range.
        for (int i=4; i<=2097152; i*=2)
            largePageSizejComboBox.addItem(new Integer(i));
        // Layout: the host name sits in the north strip, the Update and Default buttons in the
        // south strip, and the titled grid of settings in the center.
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(m_HostnameLabel, null);
        jPanel1.add(m_HostnameTextField, null);
        this.add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jButton1, null);
        jPanel3.add(jButton2, null);
        this.add(jPanel2, BorderLayout.CENTER);
        // Grid columns 1 and 2 hold a label and its control; columns 3 and 4 hold a second pair.
        // Row 1 is large page size and the prototype check box. Row 2 is TPT slots and registered
        // regions. Row 3 is RDMA TPT slots and transfer size. Row 4 is CQs and CQ entries. Row 5
        // is VIs and PTags. Row 6 is the send and receive quotas. Rows 7–8 are the host file.
        jPanel2.add(maxTPTjLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.25
                                                         , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                         new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxTPTjPanel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                                                         , GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                         new Insets(0, 0, 0, 10), 0, 0));
        maxTPTjPanel.add(maxTPTjTextField,  BorderLayout.CENTER);
        maxTPTjPanel.add(maxTPTjScrollBar, BorderLayout.EAST);
        jPanel2.add(maxRGjLabel,
                    new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxRGjPanel,
                    new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        maxRGjPanel.add(maxRGjTextField,  BorderLayout.CENTER);
        maxRGjPanel.add(maxRGjScrollBar,  BorderLayout.EAST);
        // Weight y of 0.25 on the column-1 labels shares spare vertical space among the rows that
        // have it, so the rows spread out when the panel is taller than needed.
        jPanel2.add(jLabel1,
                    new GridBagConstraints(1, 5, 1, 1, 0.0, 0.25
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel2,
                    new GridBagConstraints(1, 4, 1, 1, 0.0, 0.25
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxVIjPanel,
                    new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.EAST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 10), 0, 0));
        maxVIjPanel.add(maxVIjTextField,  BorderLayout.CENTER);
        maxVIjPanel.add(maxVIjScrollBar,  BorderLayout.EAST);
        jPanel2.add(maxCQjPanel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
                                                        , GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                        new Insets(0, 0, 0, 10), 0, 0));
        maxCQjPanel.add(maxCQjTextField1,  BorderLayout.CENTER);
        maxCQjPanel.add(maxCQjScrollBar1,  BorderLayout.EAST);
        jPanel2.add(jLabel3,
                    new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel4,
                    new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel5,
                    new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jLabel6,
                    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.25
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxCQEntriesjPanel,
                    new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        maxCQEntriesjPanel.add(maxCQEntriesjTextField,  BorderLayout.CENTER);
        maxCQEntriesjPanel.add(maxCQEntriesjScrollBar,  BorderLayout.EAST);
        jPanel2.add(maxTXjPanel,
                    new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        maxTXjPanel.add(maxTXjTextField,  BorderLayout.CENTER);
        maxTXjPanel.add(maxTXjScrollBar,  BorderLayout.EAST);
        jPanel2.add(maxPTjPanel,
                    new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));
        maxPTjPanel.add(maxPTjTextField,  BorderLayout.CENTER);
        maxPTjPanel.add(maxPTjScrollBar,  BorderLayout.EAST);
        jPanel2.add(maxRDMATptjPanel,
                    new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.EAST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 10), 0, 0));
        maxRDMATptjPanel.add(maxRDMATptjTextField,  BorderLayout.CENTER);
        maxRDMATptjPanel.add(maxRDMATptjScrollBar,  BorderLayout.EAST);
        // The check box shares row 1 with the large page size combo box, taking the right-hand
        // label column.
        jPanel2.add(jCheckBox1,
                    new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxSendDescQuotajLabel,
                    new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxSendDescQuotajPanel,
                    new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.EAST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 10), 0, 0));
        maxSendDescQuotajPanel.add(maxSendDescQuotajTextField,  BorderLayout.CENTER);
        maxSendDescQuotajPanel.add(maxSendDescQuotajScrollBar,  BorderLayout.EAST);
        jPanel2.add(maxRecvDescQuotajLabel,
                    new GridBagConstraints(3, 6, 1, 2, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(maxRecvDescQuotajPanel,
                    new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));

        // Replacing the field's document routes every edit of the host file name through
        // HostFileNameCheck. Text set later by updateInformation or the Default button also goes
        // through it.
        m_HostFileTextField.setDocument(new HostFileNameCheck());
        m_HostFileTextField.setPreferredSize(new Dimension(80, (int)maxTPTjLabel.getPreferredSize().getHeight()+10));
        maxRecvDescQuotajPanel.add(maxRecvDescQuotajTextField,  BorderLayout.CENTER);
        maxRecvDescQuotajPanel.add(maxRecvDescQuotajScrollBar,  BorderLayout.EAST);

        // The host file field spans grid columns 2–4 and rows 7–8 and fills horizontally, so it
        // grows wider than the 80-pixel preferred width given above.
        jPanel2.add(m_HostFileTextField, new GridBagConstraints(2, 7, 3, 2, 0.0, 0.0
                                                         , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                         new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(m_HostFileLabel,
                    new GridBagConstraints(1, 8, 1, 1, 0.0, 0.25
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 0), 0, 0));

        jPanel2.add(largePageSizejLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                                                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(largePageSizejComboBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                                                , GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                                new Insets(0, 0, 0, 10), 0, 0));

        // getHostName may do a reverse lookup on the address when the panel is built. The result
        // is shown read-only.
        m_HostnameTextField.setText(m_Address.getHostName());
        maxCQEntriesjTextField.setAlignmentX(3);
        maxVIjTextField.setAlignmentX(3);
        maxCQjTextField1.setAlignmentX(3);
        maxTXjTextField.setAlignmentX(3);
        maxRDMATptjTextField.setAlignmentX(3);
        maxPTjTextField.setAlignmentX(3);
        maxSendDescQuotajTextField.setAlignmentX(3);
        maxRecvDescQuotajTextField.setAlignmentX(3);
        // Fills the controls from the registry. It must come after all listeners are attached,
        // because scroll bar values set here fire the adjustment handlers that write the matching
        // text fields.
        updateInformation();
    }
    /**
     * Runs on every key release in the send quota field. Valid text moves the bar. Values above
     * 1024 are capped at 1024 and negatives become 1, each after a dialog. Text that does not
     * parse resets both controls to zero.
     */
    public void maxSendDescQuotajTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try {
            // An empty field or non-digit text makes parseInt throw NumberFormatException, which
            // the catch below handles. For example, deleting the last digit puts the zero value
            // back immediately.
            iValue = Integer.parseInt(maxSendDescQuotajTextField.getText());
            Trace.warn("Got value:  " + iValue + ".");
            // Example: typing 2000 shows the dialog, sets the local value to 1024 and writes
            // "1024" into the field. The setValue below then moves the bar to 1024.
            if (iValue > 1024)
            {
                // JOptionPane.OK_OPTION is 0, which as a message type equals ERROR_MESSAGE, so
                // these range dialogs show the error icon.
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Send_Descriptor_Quota1"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 1024;
                maxSendDescQuotajTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Send_Descriptor_Quota1"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 1;
                maxSendDescQuotajTextField.setText(Integer.toString(iValue));
            }
            // Moving the bar fires maxSendDescQuotajScrollBar_adjustmentValueChanged when the
            // value actually changes, which writes the same number back into the field.
            maxSendDescQuotajScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
            Trace.warn("Got Exception ex:  " + ex + ".");
            // The text comes from the localized resource keyed "0", while the bar is set to the
            // number 0 directly.
            maxSendDescQuotajTextField.setText(HBAConstants.getString("0"));
            maxSendDescQuotajScrollBar.setValue(0);
        }

    }

    /**
     * Copies the bar's value into the text field. No range check is needed, because the bar itself
     * limits values to 0–1024.
     */
    public void maxSendDescQuotajScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        Trace.warn("Got value:  " + maxSendDescQuotajScrollBar.getValue() + ".");
        maxSendDescQuotajTextField.setText(Integer.toString(maxSendDescQuotajScrollBar.getValue()));
    }

    /**
     * Same pattern as the send quota handler, with the same 0–1024 range. Here a negative value is
     * reset to 0 instead of 1, after the dialog.
     */
    public void maxRecvDescQuotajTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(maxRecvDescQuotajTextField.getText());
            Trace.warn("Got value:  " + iValue + ".");
            if (iValue > 1024)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Recv_Descriptor_Quota1"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 1024;
                maxRecvDescQuotajTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Recv_Descriptor_Quota1"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 0;
                maxRecvDescQuotajTextField.setText(Integer.toString(iValue));
            }
            maxRecvDescQuotajScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
            Trace.warn("Got Exception ex:  " + ex + ".");
            maxRecvDescQuotajTextField.setText(HBAConstants.getString("0"));
            maxRecvDescQuotajScrollBar.setValue(0);
        }

    }

    /**
     * Mirrors the receive quota bar into its text field. The bar limits values to 0–1024.
     */
    public void maxRecvDescQuotajScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        Trace.warn("Got value:  " + maxRecvDescQuotajScrollBar.getValue() + ".");
        maxRecvDescQuotajTextField.setText(Integer.toString(maxRecvDescQuotajScrollBar.getValue()));
    }

    /**
     * TPT slot input is not clamped while typing. The bar moves only when the parsed value is
     * between 4096 and 16777216 inclusive; otherwise the typed text is left as is until Update
     * clamps it. Text that does not parse resets both controls to 4096.
     */
    public void maxTPTjTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(maxTPTjTextField.getText());
            Trace.warn("Got value:  " + iValue + ".");
            // Example: while someone types 8192, the partial values 8, 81 and 819 leave the bar
            // untouched, and only 8192 moves it.
            if ((iValue <= 16777216) && (iValue >= 4096))
            {
                maxTPTjScrollBar.setValue(iValue);
            }
        }
        catch (Exception ex)
        {
            Trace.warn("Got Exception ex:  " + ex + ".");
            maxTPTjTextField.setText(Integer.toString(4096));
            maxTPTjScrollBar.setValue(4096);
        }

    }

    /**
     * Unlike the other bar handlers, this one enforces the TPT range of 4096–16777216 by pushing
     * the bar back into range before writing the text.
     */
    public void maxTPTjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        int iValue = maxTPTjScrollBar.getValue();
        Trace.warn("Got value:  " + iValue + ".");
        if (iValue > 16777216)
        {
            iValue = 16777216;
            maxTPTjScrollBar.setValue(16777216);
        }
        else if (iValue < 4096)
        {
            // Example: dragging the bar to 100 sets it to 4096. That setValue re-enters this
            // handler with 4096, and both passes write "4096" into the field.
            iValue = 4096;
            maxTPTjScrollBar.setValue(4096);
        }
        maxTPTjTextField.setText(Integer.toString(iValue));
    }

    /**
     * Registered-regions input is capped at 65536 while typing. Negatives become 16, each after a
     * dialog, and unparsable text resets the field to the zero resource string and the bar to 0.
     * The bar itself can go up to 16777216.
     */
    public void maxRGjTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(maxRGjTextField.getText());
            Trace.warn("Got value:  " + iValue + ".");
            if (iValue > 65536)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_Reg_Regions_value"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 65536;
                maxRGjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_Reg_Regions_value"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                // The reset value for a negative entry is 16, which is also the lower bound Update
                // applies to this setting.
                iValue = 16;
                maxRGjTextField.setText(Integer.toString(iValue));
            }
            maxRGjScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
            Trace.warn("Got Exception ex:  " + ex + ".");
            maxRGjTextField.setText(HBAConstants.getString("0"));
            maxRGjScrollBar.setValue(0);
        }
    }

    /**
     * Writes the bar's value into the field with no clamping. Values above 65536 can therefore
     * reach the field by dragging, and Update applies only a lower bound of 16 to this setting.
     */
    public void maxRGjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxRGjTextField.setText(Integer.toString(maxRGjScrollBar.getValue()));
    }
    /**
     * Mirrors the VI bar, limited to 0–2048, into its text field.
     */
    void maxVIjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxVIjTextField.setText(Integer.toString(maxVIjScrollBar.getValue()));
    }

    /**
     * VI count input is capped at 2048, matching the bar. Negatives become 16 after a dialog, and
     * unparsable text resets both controls to zero.
     */
    void maxVIjTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(maxVIjTextField.getText());
            Trace.warn("Got value:  " + iValue + ".");
            if (iValue > 2048)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_VIs_value_must_be"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 2048;
                maxVIjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_VIs_value_must_be"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 16;
                maxVIjTextField.setText(Integer.toString(iValue));
            }
            maxVIjScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
            Trace.warn("Got Exception ex:  " + ex + ".");
            maxVIjTextField.setText(HBAConstants.getString("0"));
            maxVIjScrollBar.setValue(0);
        }

    }

    /**
     * Validates the CQ count field. The cap is 4096, matching the bar's reach; negatives become
     * 16, and unparsable text resets both controls to zero.
     */
    void maxCQm_HostFileTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(maxCQjTextField1.getText());
            Trace.warn("Got value:  " + iValue + ".");
            if (iValue > 4096)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_CQs_value_must_be"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 4096;
                maxCQjTextField1.setText(Integer.toString(iValue));
            }
            else if (iValue < 0)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_CQs_value_must_be"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 16;
                maxCQjTextField1.setText(Integer.toString(iValue));
            }
            maxCQjScrollBar1.setValue(iValue);
        }
        catch (Exception ex)
        {
            Trace.warn("Got Exception ex:  " + ex + ".");
            maxCQjTextField1.setText(HBAConstants.getString("0"));
            maxCQjScrollBar1.setValue(0);
        }
    }

    /**
     * Mirrors the CQ bar, limited to 0–4096, into its field.
     */
    void maxCQjScrollBar1_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxCQjTextField1.setText(Integer.toString(maxCQjScrollBar1.getValue()));
    }

    /**
     * Mirrors the CQ entries bar, limited to 0–65536, into its field.
     */
    void maxCQEntriesjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxCQEntriesjTextField.setText(Integer.toString(maxCQEntriesjScrollBar.getValue()));
    }

    /**
     * CQ entries input is capped at 65536, the bar's top. Negatives become 16 after a dialog.
     */
    void maxCQEntriesjTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(maxCQEntriesjTextField.getText());
            Trace.warn("Got value:  " + iValue + ".");
            if (iValue > 65536)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_CQs_Entries_value"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 65536;
                maxCQEntriesjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_CQs_Entries_value"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 16;
                maxCQEntriesjTextField.setText(Integer.toString(iValue));
            }
            maxCQEntriesjScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
            Trace.warn("Got Exception ex:  " + ex + ".");
            maxCQEntriesjTextField.setText(HBAConstants.getString("0"));
            maxCQEntriesjScrollBar.setValue(0);
        }
    }

    /**
     * Mirrors the transfer size bar, limited to 0–262144, into its field.
     */
    void maxTXjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxTXjTextField.setText(Integer.toString(maxTXjScrollBar.getValue()));
    }

    /**
     * Transfer size input is capped at 262144, matching the bar. Negatives are reset to 1024, the
     * same floor Update applies before writing.
     */
    void maxTXjTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(maxTXjTextField.getText());
            Trace.warn("Got value:  " + iValue + ".");
            if (iValue > 262144)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_Transfer_Size"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 262144;
                maxTXjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_Transfer_Size"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 1024;
                maxTXjTextField.setText(Integer.toString(iValue));
            }
            maxTXjScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
            Trace.warn("Got Exception ex:  " + ex + ".");
            maxTXjTextField.setText(HBAConstants.getString("0"));
            maxTXjScrollBar.setValue(0);
        }
    }

    /**
     * Mirrors the PTag bar, limited to 0–16383, into its field.
     */
    void maxPTjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxPTjTextField.setText(Integer.toString(maxPTjScrollBar.getValue()));
    }

    /**
     * PTag input is capped at 16383, the highest value the bar can hold with maximum 16384 and
     * visible amount 1. Negatives become 16.
     */
    void maxPTjTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(maxPTjTextField.getText());
            Trace.warn("Got value:  " + iValue + ".");
            if (iValue > 16383)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_Tags_value_must"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 16383;
                maxPTjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_Tags_value_must"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 16;
                maxPTjTextField.setText(Integer.toString(iValue));
            }
            maxPTjScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
            Trace.warn("Got Exception ex:  " + ex + ".");
            maxPTjTextField.setText(HBAConstants.getString("0"));
            maxPTjScrollBar.setValue(0);
        }

    }

    void maxRDMATptjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        maxRDMATptjTextField.setText(Integer.toString(maxRDMATptjScrollBar.getValue()));
    }

    /**
     * RDMA TPT slot input is capped at 131072, the bar's top, and negatives are reset to 0. Update
     * applies the same 0–131072 range again before writing.
     */
    void maxRDMATptjTextField_keyReleased(KeyEvent e)
    {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(maxRDMATptjTextField.getText());
            Trace.warn("Got value:  " + iValue + ".");
            if (iValue > 131072)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_RDMA_TPT_Slots"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 131072;
                maxRDMATptjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0)
            {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Max_RDMA_TPT_Slots"),
                    HBAConstants.getString("VI_Host_Settings"),
                    JOptionPane.OK_OPTION);
                iValue = 0;
                maxRDMATptjTextField.setText(Integer.toString(iValue));
            }
            maxRDMATptjScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
            Trace.warn("Got Exception ex:  " + ex + ".");
            maxRDMATptjTextField.setText(HBAConstants.getString("0"));
            maxRDMATptjScrollBar.setValue(0);
        }
    }

    /**
     * Update handler. When the registry allows writing to the host, each control's value is
     * checked against its lower bound (and for TPT and RDMA TPT its upper bound) and passed to the
     * matching registry setter. The registry is then asked to write its values to the host, and a
     * confirmation is shown. Each setting has its own try block, so a parse failure or false
     * return on one is only logged and the rest are still set.
     */
    void jButton1_actionPerformed(ActionEvent e)
    {

        // When writing is not permitted, an error dialog is shown over the main frame and nothing
        // is set or written. The return also skips validate, the VI-supported update and
        // writeRegistryValuesToHost below.
        if (hostReg.writeToHostPermitted() == false)
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                HBAConstants.getString("synchronizing"),
                HBAConstants.getString("Configure_Error"), JOptionPane.OK_OPTION);
            return;
        }
        else
        {
            try
            {
                // The combo box holds only Integer items, so the cast succeeds when something is
                // selected. With no selection the null unboxing throws, and the catch below only
                // logs it.
                int iValue = ((Integer)(largePageSizejComboBox.getSelectedItem())).intValue();
                if (iValue < 0)
                {
                    iValue = 0;
                    largePageSizejComboBox.setSelectedIndex(0);
                }
                if (hostReg.setLargePageSupport(iValue) == false)
                {
                    Trace.warn("Unable to set Large Page Support.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Large Page Support, Got Exception ex:  " + ex + ".");
            }

            // The prototype flag is written as 1 or 0 from the check box, whether or not the check
            // box is visible.
            if (jCheckBox1.isSelected())
            {
                hostReg.setProto(1);
            }
            else
            {
                hostReg.setProto(0);
            }
            try
            {
                int iValue = Integer.parseInt(maxSendDescQuotajTextField.getText());
                // Send quota is floored at 1 here, while the typing handler allows 0. For example,
                // a field showing 0 is rewritten to 1 and sent as 1.
                if (iValue < 1)
                {
                    iValue = 1;
                    maxSendDescQuotajTextField.setText(new Integer(iValue).toString());
                    maxSendDescQuotajScrollBar.setValue(iValue);
                }
                if (hostReg.setSendDescQuota(iValue) == false)
                {
                    Trace.warn("Unable to set Send Desc Quota.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Send Desc Quota, Got Exception ex:  " + ex + ".");
            }
            try
            {
                int iValue = Integer.parseInt(maxRecvDescQuotajTextField.getText());
                if (iValue < 0)
                {
                    iValue = 0;
                    maxRecvDescQuotajTextField.setText(new Integer(iValue).toString());
                    maxRecvDescQuotajScrollBar.setValue(iValue);
                }
                if (hostReg.setRecvDescQuota(iValue) == false)
                {
                    Trace.warn("Unable to set Recv Desc Quota.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Recv Desc Quota, Got Exception ex:  " + ex + ".");
            }
            // TPT slots are clamped to 4096–16777216 here, because the typing handler lets
            // out-of-range text stay in the field. Example: a typed 100 becomes 4096 in the field,
            // the bar and the registry.
            try
            {
                int iValue = Integer.parseInt(maxTPTjTextField.getText());
                if (iValue < 4096)
                {
                    iValue = 4096;
                    maxTPTjTextField.setText(new Integer(iValue).toString());
                    maxTPTjScrollBar.setValue(iValue);
                }

                if (iValue > 16777216)
                {
                    iValue = 16777216;
                    maxTPTjTextField.setText(new Integer(iValue).toString());
                    maxTPTjScrollBar.setValue(iValue);
                }
                if (hostReg.setTpt(iValue) == false)
                {
                    Trace.warn("Unable to set Max MB.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Max MB, Got Exception ex:  " + ex + ".");
            }

            // CQs, PTags, registered regions, CQ entries and VIs are floored at 16 before being
            // set. Each fix is also written back into its field and bar, so the screen shows what
            // was sent.
            try
            {
                int iValue = Integer.parseInt(maxCQjTextField1.getText());
                if (iValue < 16)
                {
                    iValue = 16;
                    maxCQjTextField1.setText(new Integer(iValue).toString());
                    maxCQjScrollBar1.setValue(iValue);
                }
                if (hostReg.setCQs(iValue) == false)
                {
                    Trace.warn("Unable to set Max CQs.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Max CQs, Got Exception ex:  " + ex + ".");
            }
            try
            {
                int iValue = Integer.parseInt(maxPTjTextField.getText());
                if (iValue < 16)
                {
                    iValue = 16;
                    maxPTjTextField.setText(new Integer(iValue).toString());
                    maxPTjScrollBar.setValue(iValue);
                }
                if (hostReg.setPT(iValue) == false)
                {
                    Trace.warn("Unable to set Max PT.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Max PT, Got Exception ex:  " + ex + ".");
            }
            try
            {
                int iValue = Integer.parseInt(maxRGjTextField.getText());
                if (iValue < 16)
                {
                    iValue = 16;
                    maxRGjTextField.setText(new Integer(iValue).toString());
                    maxRGjScrollBar.setValue(iValue);
                }
                if (hostReg.setRG(iValue) == false)
                {
                    Trace.warn("Unable to set Max RG.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Max RG, Got Exception ex:  " + ex + ".");
            }
            try
            {
                int iValue = Integer.parseInt(maxCQEntriesjTextField.getText());
                if (iValue < 16)
                {
                    iValue = 16;
                    maxCQEntriesjTextField.setText(new Integer(iValue).toString());
                    maxCQEntriesjScrollBar.setValue(iValue);
                }
                if (hostReg.setCQEntries(iValue) == false)
                {
                    Trace.warn("Unable to set Max CQ Entries.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Max CQ Entries, Got Exception ex:  " + ex + ".");
            }
            // RDMA TPT slots are the only setting besides TPT that gets both bounds here, 0 to
            // 131072.
            try
            {
                int iValue = Integer.parseInt(maxRDMATptjTextField.getText());
                if (iValue < 0)
                {
                    iValue = 0;
                    maxRDMATptjTextField.setText(new Integer(iValue).toString());
                    maxRDMATptjScrollBar.setValue(iValue);
                }

                if (iValue > 131072)
                {
                    iValue = 131072;
                    maxRDMATptjTextField.setText(new Integer(iValue).toString());
                    maxRDMATptjScrollBar.setValue(iValue);
                }
                if (hostReg.setRDMATpt(iValue) == false)
                {
                    Trace.warn("Unable to set Max RDMA MB.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Max RDMA MB, Got Exception ex:  " + ex + ".");
            }
            // Transfer size is floored at 1024.
            try
            {
                int iValue = Integer.parseInt(maxTXjTextField.getText());
                if (iValue < 1024)
                {
                    iValue = 1024;
                    maxTXjTextField.setText(new Integer(iValue).toString());
                    maxTXjScrollBar.setValue(iValue);
                }
                if (hostReg.setTransferSize(iValue) == false)
                {
                    Trace.warn("Unable to set Max Transfer Size.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Max Transfer Size, Got Exception ex:  " + ex + ".");
            }
            try
            {
                int iValue = Integer.parseInt(maxVIjTextField.getText());
                if (iValue < 16)
                {
                    iValue = 16;
                    maxVIjTextField.setText(new Integer(iValue).toString());
                    maxVIjScrollBar.setValue(iValue);
                }
                if (hostReg.setVIs(iValue) == false)
                {
                    Trace.warn("Unable to set Max VIs.");
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to set Max VIs, Got Exception ex:  " + ex + ".");
            }
            // The host file text is stored as typed, after any filtering by its document, with no
            // further checks.
            hostReg.setHostFileLoc(m_HostFileTextField.getText());
        }
        // Revalidates the layout after fields may have been rewritten above.
        validate();

        // The host's VI-supported flag is read back from the registry, not from the check box.
        m_Host.setVISupported(hostReg.getProto() != 0);

        // The writing to the host happens only here, after all setters have run. Values that
        // failed to parse keep whatever the registry already held.
        hostReg.writeRegistryValuesToHost();

        // Shown after every permitted update, even when some settings only logged a failure.
        JOptionPane.showMessageDialog(this, HBAConstants.getString("The_parameters_that"),
            HBAConstants.getString("VI_Settings"),
            JOptionPane.INFORMATION_MESSAGE);

    }

    /**
     * Default handler. Fills each control with a fixed default, but writes nothing to the registry
     * or host; the dialog tells the user to press Update.
     */
    void jButton2_actionPerformed(ActionEvent e)
    {
        // Integer compares by value, so this selects the existing 4096 entry in the list of powers
        // of two.
        largePageSizejComboBox.setSelectedItem(new Integer(4096));
        // Each default sets the text and then the bar. The bar's handler rewrites the same number
        // into the field, so field and bar stay matched.
        maxSendDescQuotajTextField.setText(new Integer(8).toString());
        maxSendDescQuotajScrollBar.setValue(8);
        maxRecvDescQuotajTextField.setText(new Integer(8).toString());
        maxRecvDescQuotajScrollBar.setValue(8);
        // 131072 is within the TPT range of 4096–16777216, so the TPT bar handler leaves it
        // unchanged.
        maxTPTjTextField.setText(new Integer(131072).toString());
        maxTPTjScrollBar.setValue(131072);
        maxCQjTextField1.setText(new Integer(1024).toString());
        maxCQjScrollBar1.setValue(1024);
        maxPTjTextField.setText(new Integer(2048).toString());
        maxPTjScrollBar.setValue(2048);
        maxRGjTextField.setText(new Integer(8192).toString());
        maxRGjScrollBar.setValue(8192);
        maxCQEntriesjTextField.setText(new Integer(8192).toString());
        maxCQEntriesjScrollBar.setValue(8192);
        maxRDMATptjTextField.setText(new Integer(131072).toString());
        maxRDMATptjScrollBar.setValue(131072);
        maxTXjTextField.setText(new Integer(65536).toString());
        maxTXjScrollBar.setValue(65536);
        maxVIjTextField.setText(new Integer(1024).toString());
        maxVIjScrollBar.setValue(1024);
        // The default host file location comes from the registry and passes through the field's
        // HostFileNameCheck document.
        m_HostFileTextField.setText(hostReg.getDefaultHostFileLoc());
        JOptionPane.showMessageDialog(this, HBAConstants.getString("You_still_need_to"),
            HBAConstants.getString("VI_Settings"),
            JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Changes the contents of the UI according to the new value
     * of the Registry Parameters
     */
    @Override
    public void RegistryChangeNotify()
    {
        // Called by the registry after its values change. It reloads every control, discarding any
        // unsaved edits in this panel.
        updateInformation();
    }

    /**
     * Updates HostVITabPanel's information according to new value
     * in registry key.
     */
    public void updateInformation()
    {
        // The check box and the host's VI-supported flag both follow the registry's prototype
        // value: nonzero means checked and supported.
        boolean bProto = (hostReg.getProto() != 0);
        jCheckBox1.setSelected(bProto);
        m_Host.setVISupported(bProto);
        // JScrollBar clamps values into its range. For example, a registry value of 2000 for the
        // send quota leaves that bar at 1024. The adjustment handler then rewrites the field with
        // the clamped number whenever the bar's value changes.
        maxTPTjTextField.setText(new Integer(hostReg.getTpt()).toString());
        maxTPTjScrollBar.setValue(hostReg.getTpt());
        // Only the bar is set for the send quota. The field gets its text from
        // maxSendDescQuotajScrollBar_adjustmentValueChanged when this changes the bar's value.
        maxSendDescQuotajScrollBar.setValue(hostReg.getSendDescQuota());
        maxRecvDescQuotajTextField.setText(new Integer(hostReg.getRecvDescQuota()).toString());
        maxRecvDescQuotajScrollBar.setValue(hostReg.getRecvDescQuota());
        maxRGjTextField.setText(new Integer(hostReg.getRG()).toString());
        maxRGjScrollBar.setValue(hostReg.getRG());
        maxVIjTextField.setText(new Integer(hostReg.getVIs()).toString());
        maxVIjScrollBar.setValue(hostReg.getVIs());
        maxCQjTextField1.setText(new Integer(hostReg.getCQs()).toString());
        maxCQjScrollBar1.setValue(hostReg.getCQs());
        maxCQEntriesjTextField.setText(new Integer(hostReg.getCQEntries()).toString());
        maxCQEntriesjScrollBar.setValue(hostReg.getCQEntries());
        maxTXjTextField.setText(new Integer(hostReg.getTransferSize()).toString());
        maxTXjScrollBar.setValue(hostReg.getTransferSize());
        // For PTags the bar is set before the text. The text then overwrites whatever the bar
        // handler wrote, so the field shows the registry's exact value even if the bar clamped it.
        maxPTjScrollBar.setValue(hostReg.getPT());
        maxPTjTextField.setText(new Integer(hostReg.getPT()).toString());
        maxRDMATptjScrollBar.setValue(hostReg.getRDMATpt());
        maxRDMATptjTextField.setText(new Integer(hostReg.getRDMATpt()).toString());
        m_HostFileTextField.setText(hostReg.getHostFileLoc());
        // The registry value is matched by value against the combo box items. A value that is not
        // 0 or a power of two from 4 to 2097152 matches no item and leaves the previous selection
        // in place.
        largePageSizejComboBox.setSelectedItem(new Integer(hostReg.getLargePageSupport()));
    }
}
