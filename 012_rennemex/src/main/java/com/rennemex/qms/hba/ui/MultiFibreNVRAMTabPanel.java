/*
 * Edits the NVRAM settings of a group of fibre adapters on one host in a single Swing panel, and
 * writes screen values back to each adapter in the group that differs. The constructor builds the
 * layout in jbInit, which fills the controls from the first adapter's NVRAM through
 * updateInformation and, for a live host, registers the panel with that adapter. Choosing an
 * adapter in the selector posts a read whose asynchronous reply reaches response and then
 * update_display, which refreshes the controls on the Swing event thread. Save compares the screen
 * with each adapter's cached NVRAM and posts one set request per differing adapter; response
 * counts good replies in m_iSavedCount against m_iPostedCount before re-enabling the panel. While
 * a request is pending, enablePanel(false) greys the controls and the tab pane's other tabs.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * 
 * The Multiple Adapter NVRAM Panel
 * 
 */
public class MultiFibreNVRAMTabPanel extends JPanel implements ComResponse, UpdateFibreNVRAM, ComponentUpdated {
  /**
   * Values stored in ext.iTimerOperationMode for the two operation-mode entries.
   * updateInformation, update_display, isChanged and Save translate between them and combo
   * positions: a stored 5 selects index 1, a stored 6 selects index 2, and any other stored value
   * selects index 0, which Save writes back as 0.
   */
  private static final int RIO_MODE_5 = 5;
  private static final int RIO_MODE_6 = 6;
  /**
   * Positions in rioOperationjComboBox of the entries for modes 5 and 6; updateInformation fills
   * the list with the no-mode entry first, so those two entries land at 1 and 2.
   */
  private static final int RIO_MODE_5_INDEX = 1;
  private static final int RIO_MODE_6_INDEX = 2;
  /**
   * Keeps the low 8 bits when a char timer is turned into an int for display. For example a stored
   * char 300 shows as 300 & 0xFF = 44, which lies inside the 0..255 range of the timer scroll
   * bars.
   */
  private static final int CHAR_TO_INT_MASK = 0x00FF;

  private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
  private BorderLayout m_UpLayout = new BorderLayout(0, 15);
  /**
   * Adapter whose details the header, read requests, data-rate mapping and typhoon checks use. It
   * starts as element 0 of m_Adapters and is replaced by m_AdapterSectionComboBox_itemStateChanged
   * when a name match is found.
   */
  private Adapter m_Adapter;
  /**
   * Adapters edited together. The constructor and several layout checks read the first element, so
   * the Vector must hold at least one adapter; Save loops over all of them and may post one set
   * request per adapter.
   */
  private Vector m_Adapters;
  /**
   * Holds adapter names in m_Adapters order. Lookups match names case-insensitively and stop at
   * the first hit, so two adapters whose names differ only in case resolve to the earlier one.
   */
  private JComboBox m_AdapterSectionComboBox = new JComboBox();
  private JLabel m_AdapterSelectionLabel = new JLabel();
  private Host m_Host;
  private JPanel m_ContainerPanel = null;
  private JPanel m_FlowPanel = new JPanel();
  private AdapterInfoTopPanel m_HeaderPanel = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel infojPanel = new JPanel();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JPanel hostjPanel = new JPanel();
  JPanel riscjPanel = new JPanel();
  GridBagLayout riscgridBagLayout = new GridBagLayout();
  JPanel hardLoopjPanel = new JPanel();
  JLabel hardLoopjLabel = new JLabel();
  BorderLayout hardLoopborderLayout = new BorderLayout();
  JTextField hardLoopjTextField = new JTextField();
  JScrollBar hardLoopjScrollBar = new JScrollBar();
  JLabel frameSizejLabel = new JLabel();
  JComboBox frameSizejComboBox = new JComboBox();
  JLabel loopResetjLabel = new JLabel();
  JPanel loopResetjPanel = new JPanel();
  BorderLayout loopResetborderLayout = new BorderLayout();
  JTextField loopResetjTextField = new JTextField();
  JScrollBar loopResetjScrollBar = new JScrollBar();
  JLabel linkDownjLabel = new JLabel();
  JPanel linkDownjPanel = new JPanel();
  BorderLayout linkDownborderLayout = new BorderLayout();
  JTextField linkDownjTextField = new JTextField();
  JScrollBar linkDownjScrollBar = new JScrollBar();
  JCheckBox enableHardLoopjCheckBox = new JCheckBox();
  JCheckBox enableAdapterBIOSjCheckBox = new JCheckBox();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel throttlejLabel = new JLabel();
  JPanel throttlejPanel = new JPanel();
  BorderLayout throttleborderLayout = new BorderLayout();
  JTextField throttlejTextField = new JTextField();
  JScrollBar throttlejScrollBar = new JScrollBar();
  JLabel loginjLabel = new JLabel();
  JPanel loginjPanel = new JPanel();
  BorderLayout loginborderLayout = new BorderLayout();
  JTextField loginjTextField = new JTextField();
  JScrollBar loginjScrollBar = new JScrollBar();
  JLabel iocbjLabel5 = new JLabel();
  JPanel iocbjPanel = new JPanel();
  BorderLayout iocbborderLayout = new BorderLayout();
  JTextField iocbjTextField = new JTextField();
  JScrollBar iocbjScrollBar = new JScrollBar();
  JLabel lunjLabel = new JLabel();
  JLabel portjLabel = new JLabel();
  JPanel portjPanel = new JPanel();
  BorderLayout portborderLayout = new BorderLayout();
  JTextField portjTextField = new JTextField();
  JScrollBar portjScrollBar = new JScrollBar();
  JCheckBox addressingjCheckBox = new JCheckBox();
  JCheckBox extendedjCheckBox = new JCheckBox();
  JCheckBox databasejCheckBox = new JCheckBox();
  JCheckBox databaseLoadjCheckBox = new JCheckBox();
  JCheckBox fastjCheckBox = new JCheckBox();
  JCheckBox lipFulljCheckBox = new JCheckBox();
  JCheckBox lipjCheckBox = new JCheckBox();
  JCheckBox driversjCheckBox = new JCheckBox();
  JCheckBox targetjCheckBox = new JCheckBox();
  BorderLayout borderLayout2 = new BorderLayout();
  JComboBox lunjComboBox = new JComboBox();
  JPanel buttonjPanel = new JPanel();
  JButton savejButton = new JButton();
  JButton initialjButton = new JButton();
  JButton currentjButton = new JButton();
  /**
   * NVRAM shown by the last refresh. update_display assigns it on the calling thread and the
   * queued display runnable reads it later, so if two read replies arrive before the runnable
   * runs, both runnables show the later data.
   */
  FibreNVRAM m_NVRAM = null;
  /**
   * One NVRAM per adapter, snapshotted in updateInformation in m_Adapters order. A read reply
   * overwrites slot 0 whichever adapter was read, and the initial operation-mode selection reads
   * slot 0.
   */
  FibreNVRAM[] m_NVRAMs = null;
  JPanel selectionjPanel = new JPanel();
  JComboBox selectjComboBox = new JComboBox();
  JLabel selectjLabel = new JLabel();
  JPanel extendedjPanel = new JPanel();
  GridBagLayout extendedGridBagLayout = new GridBagLayout();
  JComboBox rioOperationjComboBox = new JComboBox();
  JLabel rioOperationjLabel = new JLabel();
  JLabel connectionOptionsjLabel = new JLabel();
  JComboBox connectionOptionsjComboBox = new JComboBox();
  JLabel responseTimerjLabel = new JLabel();
  JScrollBar responseTimerjScrollBar = new JScrollBar();
  BorderLayout responseTimerBorderLayout = new BorderLayout();
  JTextField responseTimerjTextField = new JTextField();
  JPanel responseTimerjPanel = new JPanel();
  JLabel interruptDelayjLabel = new JLabel();
  JPanel interruptTimerhardLoopjPanel = new JPanel();
  BorderLayout interruptDelayBorderLayout = new BorderLayout();
  JScrollBar interruptDealyjScrollBar = new JScrollBar();
  JTextField interruptDelayjTextField = new JTextField();
  JLabel dataRatejLabel = new JLabel();
  JComboBox dataRatejComboBox = new JComboBox();
  JCheckBox extendedControljCheckBox = new JCheckBox();
  JCheckBox tapeSupportjCheckBox = new JCheckBox();
  JCheckBox nonParticipatingjCheckBox = new JCheckBox();
  JCheckBox confirmjCheckBox = new JCheckBox();
  JCheckBox class2ServicejCheckBox = new JCheckBox();
  JCheckBox commandReferencejCheckBox = new JCheckBox();
  JCheckBox ack0jCheckBox = new JCheckBox();
  JCheckBox readTransferjCheckBox = new JCheckBox();
  /**
   * Tab pane that holds this panel; enablePanel sets the enabled state of all its other tabs
   * together with this panel's controls.
   */
  private JTabbedPane m_TabPane = null;

  /**
   * Set during Save when a setting other than the execution throttle differs for the adapter being
   * checked. It is cleared at the start of each adapter's pass, so response sees the value left by
   * the last adapter in m_Adapters and picks the completion message from it.
   */
  private boolean bOther = false;
  /**
   * False when the host is a ProtoHost. Then the panel does not register with the adapter, the
   * Save/Current/Initial button row is not added, and enablePanelControls(false) makes the text
   * fields read-only.
   */
  boolean isLiveHost = false;
  /**
   * Number of good set responses since the last reset. It is compared with m_iPostedCount.
   */
  int m_iSavedCount = 0;
  /** Number of set requests the last Save posted. */
  int m_iPostedCount = 0;
  /**
   * Decided once from the first adapter's subsystem IDs. When true, several rows are hidden in
   * jbInit and many controls are kept disabled by enablePanel, the frame size display is forced to
   * the 2048 entry, and updateInformation forces the connection option to position 2 when the
   * stored value is within range.
   */
  boolean m_bFibreLite = false;
  /**
   * Guards the adapter selector: set when a read is posted from it and cleared when a read reply
   * is shown by update_display or reported as failed in response, so selector changes in between
   * post nothing.
   */
  boolean m_bOutstanding = false;

  /**
   * Shared lookup of adapter subsystem IDs used by isFibreLiteAdapter and isTyphoonAdapter. As a
   * field initializer it is ready before the constructor body calls isFibreLiteAdapter.
   */
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

  /**
   * Construct a new Multiple Adapter NVRAM Panel
   * 
   * @param host
   *          the host
   * @param adapters
   *          the adapters
   * @param pane
   *          the tab pane holding this panel
   */
  public MultiFibreNVRAMTabPanel(Host host, Vector adapters, JTabbedPane pane) {
    // The fields are set before jbInit because the layout code reads the host type, the first
    // adapter, the fibre lite flag and the tab pane while it builds.
    m_Host = host;
    m_Adapters = adapters;
    // firstElement throws NoSuchElementException on an empty Vector, so an empty adapter list
    // fails here before any of the UI is built.
    m_bFibreLite = isFibreLiteAdapter((Adapter) adapters.firstElement());
    isLiveHost = !(m_Host instanceof ProtoHost);
    m_TabPane = pane;
    // Any exception from jbInit is printed and swallowed, so the constructor can return a panel
    // that is only partly built.
    try {
      jbInit();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Initialize the GUI
   * 
   * @exception Exception
   *              exception
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);

    // Container for the top area: the adapter selector row on top and the AdapterInfoTopPanel
    // header below it, placed in this panel's NORTH slot near the end of jbInit.
    m_ContainerPanel = new JPanel();

    Adapter adapter = null;
    // Names keep m_Adapters order, so list position i matches element i. The first addItem on an
    // empty JComboBox selects that item, and no item listener is attached yet, so filling the list
    // posts no request.
    for (int i = 0; i < m_Adapters.size(); i++) {
      adapter = (Adapter) m_Adapters.elementAt(i);

      m_AdapterSectionComboBox.addItem(adapter.getAdapterNameString());
    }

    // The first adapter is shown initially. The selector's listener is attached further down,
    // after this selection, so construction posts no read for the adapter that was just loaded.
    m_Adapter = (Adapter) m_Adapters.elementAt(0);
    m_AdapterSectionComboBox.setSelectedItem(m_Adapter.getAdapterNameString());
    m_AdapterSelectionLabel.setText(HBAConstants.getString("Adapter_Selection"));

    // add ourselves as a listener
    if (isLiveHost) {
      ((FibreAdapter) m_Adapter).register(this);
    }

    // get the current NVRAM
    m_NVRAM = ((FibreAdapter) m_Adapter).getNVRAM();

    // add border titles
    TitledBorder riscTitle = new TitledBorder(HBAConstants.getString("Adapter_NVRAM"));
    // A single 5-pixel EmptyBorder is shared as the inner padding of the host and extended
    // compound borders.
    EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
    CompoundBorder riscBorder = new CompoundBorder(riscTitle, spaceBorder);
    TitledBorder hostTitle = new TitledBorder(HBAConstants.getString("Adapter_Advanced"));
    CompoundBorder hostBorder = new CompoundBorder(hostTitle, spaceBorder);
    TitledBorder extendedTitle = new TitledBorder(HBAConstants.getString("fibre_nvram_border_title"));
    CompoundBorder extendedBorder = new CompoundBorder(extendedTitle, spaceBorder);

    // setup the panels
    infojPanel.setLayout(borderLayout2);

    // add choices
    selectjComboBox.addItem(HBAConstants.getString("fibre_nvram_host_settings"));
    // These two entries are the views the selector switches between;
    // selectjComboBox_itemStateChanged compares the item text against the same HBAConstants keys,
    // so keys here and there must match.
    selectjComboBox.addItem(HBAConstants.getString("fibre_nvrame_adv_settings"));

    // riscjPanel gets the title border without padding, while hostjPanel and extendedjPanel get
    // the padded compound form.
    riscjPanel.setBorder(riscTitle);

    riscjPanel.setLayout(riscgridBagLayout);
    hostjPanel.setBorder(hostBorder);
    hostjPanel.setLayout(gridBagLayout1);
    hardLoopjLabel.setText(HBAConstants.getString("Hard_Loop_ID_"));
    hardLoopjPanel.setLayout(hardLoopborderLayout);
    frameSizejLabel.setText(HBAConstants.getString("Frame_Size_"));
    loopResetjLabel.setText(HBAConstants.getString("Loop_Reset_Delay_"));
    loopResetjPanel.setLayout(loopResetborderLayout);
    linkDownjLabel.setText(HBAConstants.getString("Link_Down_Count_"));
    linkDownjPanel.setLayout(linkDownborderLayout);

    enableHardLoopjCheckBox.setText(HBAConstants.getString("Enable_Adapter_Hard"));
    enableHardLoopjCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableHardLoopjCheckBox_actionPerformed(e);
      }
    });
    enableAdapterBIOSjCheckBox.setText(HBAConstants.getString("Enable_Host_Adapter"));
    getFontMetrics(getFont());
    // Each value panel is given the frame-size combo's preferred height, so a text field with its
    // scroll bar sits at the same height as the combo boxes in the grid rows; widths are fixed at
    // 50, or 65 for the throttle.
    hardLoopjPanel.setPreferredSize(new Dimension(50, (int) frameSizejComboBox.getPreferredSize().getHeight()));
    hardLoopjTextField.setColumns(3);

    hardLoopjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        hardLoopjTextField_keyReleased(e);
      }
    });
    loopResetjPanel.setPreferredSize(new Dimension(50, (int) frameSizejComboBox.getPreferredSize().getHeight()));
    loopResetjTextField.setColumns(3);
    loopResetjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        loopResetjTextField_keyReleased(e);
      }
    });
    linkDownjPanel.setPreferredSize(new Dimension(50, (int) frameSizejComboBox.getPreferredSize().getHeight()));
    linkDownjTextField.setColumns(3);
    linkDownjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        linkDownjTextField_keyReleased(e);
      }
    });
    throttlejPanel.setPreferredSize(new Dimension(65, (int) frameSizejComboBox.getPreferredSize().getHeight()));
    loginjPanel.setPreferredSize(new Dimension(50, (int) frameSizejComboBox.getPreferredSize().getHeight()));
    iocbjPanel.setPreferredSize(new Dimension(50, (int) frameSizejComboBox.getPreferredSize().getHeight()));
    portjPanel.setPreferredSize(new Dimension(50, (int) frameSizejComboBox.getPreferredSize().getHeight()));
    throttlejLabel.setText(HBAConstants.getString("Execution_Throttle_"));
    throttlejPanel.setLayout(throttleborderLayout);
    loginjLabel.setText(HBAConstants.getString("Login_Retry_Count_"));
    loginjPanel.setLayout(loginborderLayout);
    iocbjLabel5.setText(HBAConstants.getString("IOCB_Allocation_"));
    iocbjPanel.setLayout(iocbborderLayout);
    lunjLabel.setText(HBAConstants.getString("LUNs_per_Target_"));
    portjLabel.setText(HBAConstants.getString("Port_Down_Rety_Count_"));
    portjPanel.setLayout(portborderLayout);
    addressingjCheckBox.setText(HBAConstants.getString("Enable_4GB_Addressing"));
    extendedjCheckBox.setText(HBAConstants.getString("Enable_Extended_Error"));
    databasejCheckBox.setText(HBAConstants.getString("Solaris_Fast_Error_Reporting"));
    databaseLoadjCheckBox.setText(HBAConstants.getString("Solaris_Link_Down_Error"));
    fastjCheckBox.setText(HBAConstants.getString("Enable_Fast_Command"));
    lipFulljCheckBox.setText(HBAConstants.getString("Enable_LIP_Full_Login"));
    lipjCheckBox.setText(HBAConstants.getString("Enable_LIP_Reset"));
    driversjCheckBox.setText(HBAConstants.getString("Enable_Drivers_Load"));
    targetjCheckBox.setText(HBAConstants.getString("Enable_Target_Reset"));

    // A JScrollBar can reach at most maximum minus visible amount, so with visible amount 1 each
    // maximum set below gives a range one short of it: 0..125 here, matching the clamp in
    // hardLoopjTextField_keyReleased.
    hardLoopjScrollBar.setVisibleAmount(1);
    hardLoopjScrollBar.setUnitIncrement(-1);
    hardLoopjScrollBar.setMaximum(126);
    hardLoopjScrollBar.setMinimum(0);
    hardLoopjScrollBar.setBlockIncrement(1);
    hardLoopjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        hardLoopjScrollBar_adjustmentValueChanged(e);
      }
    });

    loopResetjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        loopResetjScrollBar_adjustmentValueChanged(e);
      }
    });
    loopResetjScrollBar.setVisibleAmount(1);
    loopResetjScrollBar.setUnitIncrement(-1);
    // Maximum 256 with visible amount 1 lets the bar reach 0..255, the range
    // loopResetjTextField_keyReleased enforces.
    loopResetjScrollBar.setMaximum(256);
    loopResetjScrollBar.setBlockIncrement(1);

    linkDownjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        linkDownjScrollBar_adjustmentValueChanged(e);
      }
    });
    linkDownjScrollBar.setVisibleAmount(1);
    linkDownjScrollBar.setUnitIncrement(-1);
    // Maximum 241 gives a reachable range of 0..240, the bound enforced by
    // linkDownjTextField_keyReleased.
    linkDownjScrollBar.setMaximum(241);
    linkDownjScrollBar.setBlockIncrement(1);

    throttlejScrollBar.setVisibleAmount(1);
    throttlejScrollBar.setValue(1);
    throttlejScrollBar.setUnitIncrement(-1);
    // Maximum 65536 with minimum 1 gives 1..65535, matching throttlejTextField_keyReleased, whose
    // fallback for unparseable text is also 1 rather than 0.
    throttlejScrollBar.setMaximum(65536);
    throttlejScrollBar.setMinimum(1);
    throttlejScrollBar.setBlockIncrement(1);
    throttlejScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        throttlejScrollBar_adjustmentValueChanged(e);
      }
    });
    throttlejTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        throttlejTextField_keyReleased(e);
      }
    });

    loginjScrollBar.setVisibleAmount(1);
    loginjScrollBar.setUnitIncrement(-1);
    // Maximum 256 gives 0..255 for the login retry count, matching loginjTextField_keyReleased.
    loginjScrollBar.setMaximum(256);
    loginjScrollBar.setBlockIncrement(1);
    loginjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        loginjScrollBar_adjustmentValueChanged(e);
      }
    });

    iocbjScrollBar.setVisibleAmount(1);
    iocbjScrollBar.setUnitIncrement(-1);
    // Maximum 513 with minimum 1 gives 1..512, the range iocbjTextField_keyReleased clamps to.
    iocbjScrollBar.setMaximum(513);
    iocbjScrollBar.setMinimum(1);
    iocbjScrollBar.setBlockIncrement(1);
    iocbjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        iocbjScrollBar_adjustmentValueChanged(e);
      }
    });
    loginjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        loginjTextField_keyReleased(e);
      }
    });
    iocbjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        iocbjTextField_keyReleased(e);
      }
    });

    portjScrollBar.setVisibleAmount(1);
    portjScrollBar.setUnitIncrement(-1);
    // The port down retry count also spans 0..255 through maximum 256.
    portjScrollBar.setMaximum(256);
    portjScrollBar.setBlockIncrement(1);
    portjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        portjScrollBar_adjustmentValueChanged(e);
      }
    });
    portjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        portjTextField_keyReleased(e);
      }
    });

    savejButton.setText(HBAConstants.getString("Save"));
    savejButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        savejButton_actionPerformed(e);
      }
    });
    initialjButton.setText(HBAConstants.getString("fibre_nvram_initial"));
    initialjButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        initialjButton_actionPerformed(e);
      }
    });
    currentjButton.setText(HBAConstants.getString("Current"));
    currentjButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        currentjButton_actionPerformed(e);
      }
    });
    selectjLabel.setText(HBAConstants.getString("fibre_nvram_select_nvram"));
    selectjComboBox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        selectjComboBox_itemStateChanged(e);
      }
    });
    // The adapter selector's listener is attached only after its items and initial selection
    // exist, so from here on a selection change posts a read through
    // m_AdapterSectionComboBox_itemStateChanged.
    m_AdapterSectionComboBox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        m_AdapterSectionComboBox_itemStateChanged(e);
      }
    });
    // Extended control
    extendedjPanel.setLayout(extendedGridBagLayout);
    rioOperationjLabel.setText(HBAConstants.getString("fibre_nvram_op_mode"));
    connectionOptionsjLabel.setText(HBAConstants.getString("fibre_nvram_conn_options"));
    responseTimerjLabel.setText(HBAConstants.getString("fibre_nvrame_resp_timer"));
    responseTimerjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        responseTimerjScrollBar_adjustmentValueChanged(e);
      }
    });
    responseTimerjScrollBar.setBlockIncrement(1);
    responseTimerjScrollBar.setMinimum(0);
    // Reachable range 0..255 matches the masked value written by updateInformation and
    // update_display and the clamp in responseTimerjTextField_keyReleased.
    responseTimerjScrollBar.setMaximum(256);
    responseTimerjScrollBar.setUnitIncrement(-1);
    responseTimerjScrollBar.setVisibleAmount(1);
    responseTimerjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        responseTimerjTextField_keyReleased(e);
      }
    });
    responseTimerjTextField.setColumns(3);
    responseTimerjPanel.setPreferredSize(new Dimension(50, (int) frameSizejComboBox.getPreferredSize().getHeight()));
    responseTimerjPanel.setLayout(responseTimerBorderLayout);
    interruptDelayjLabel.setText(HBAConstants.getString("fibre_nvram_itpt_delay"));
    interruptTimerhardLoopjPanel.setLayout(interruptDelayBorderLayout);
    interruptTimerhardLoopjPanel.setPreferredSize(new Dimension(50, (int) frameSizejComboBox.getPreferredSize()
        .getHeight()));
    interruptDealyjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        interruptDealyjScrollBar_adjustmentValueChanged(e);
      }
    });
    interruptDealyjScrollBar.setBlockIncrement(1);
    interruptDealyjScrollBar.setMinimum(0);
    // Same 0..255 range as the response timer, here for the interrupt delay timer.
    interruptDealyjScrollBar.setMaximum(256);
    interruptDealyjScrollBar.setUnitIncrement(-1);
    interruptDealyjScrollBar.setVisibleAmount(1);
    interruptDelayjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        interruptDelayjTextField_keyReleased(e);
      }
    });
    interruptDelayjTextField.setColumns(3);
    dataRatejLabel.setText(HBAConstants.getString("fibre_nvram_data_rate"));
    // The tape checkbox stands for the same NVRAM field either way; only its label text changes
    // with the result of SupportedVersions.isQLCDriverVersion.
    if (!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)) {
      tapeSupportjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_tape"));
    } else {
      tapeSupportjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_tape_qlc"));
    }
    nonParticipatingjCheckBox.setText(HBAConstants.getString("fibre_nvram_enaple_nonpart"));
    confirmjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_fc_confirm"));
    class2ServicejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_class2"));
    commandReferencejCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_comm_ref"));
    ack0jCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_ack0"));
    readTransferjCheckBox.setText(HBAConstants.getString("fibre_nvram_enable_read_trans"));
    extendedjPanel.setBorder(extendedBorder);

    // Add the things together
    add(infojPanel, BorderLayout.CENTER);
    infojPanel.add(riscjPanel, BorderLayout.CENTER);
    hardLoopjPanel.add(hardLoopjTextField, BorderLayout.CENTER);
    hardLoopjPanel.add(hardLoopjScrollBar, BorderLayout.EAST);
    // This listener is attached before updateInformation fills and selects rioOperationjComboBox,
    // so that first selection already runs rioOperationjComboBox_itemStateChanged and sets the
    // interrupt delay controls to match the stored mode.
    rioOperationjComboBox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        rioOperationjComboBox_itemStateChanged(e);
      }
    });

    // GridBagLayout keeps its own copy of the constraints passed with add, so gbc can be changed
    // between calls; fields not reset, such as anchor, insets and weights, carry over to the
    // components added after them.
    GridBagConstraints gbc = new GridBagConstraints();

    // Setup the top border
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets.left = 5;

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weighty = 1;
    gbc.weightx = 1;
    // Blank JPanels in column 0 and, below, column 5 of the first row act as spacers around the
    // labelled controls.
    riscjPanel.add(new JPanel(), gbc);

    // Connection Options
    gbc.gridx = 1;
    riscjPanel.add(connectionOptionsjLabel, gbc);
    gbc.gridx = 2;
    gbc.gridwidth = 3;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    riscjPanel.add(connectionOptionsjComboBox, gbc);

    // Reset our constraints
    gbc.gridx = 5;
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.NONE;
    riscjPanel.add(new JPanel(), gbc);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    riscjPanel.add(new JPanel(), gbc);

    // Data Rates
    if (((FibreAdapter) m_Adapters.elementAt(0)).getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) >= 0
        || AdapterSubSystemIDUtils.is4GAdapter((FibreAdapter) m_Adapters.elementAt(0))
        || AdapterSubSystemIDUtils.is8GAdapter((FibreAdapter) m_Adapters.elementAt(0)) || m_bFibreLite) {
      // Reached when the first adapter's name contains the 23xx hardware-type text, when it is a
      // 4G or 8G adapter, or in fibre lite mode; otherwise the data-rate combo exists but has no
      // place in the layout.
      gbc.gridx = 1;
      riscjPanel.add(dataRatejLabel, gbc);
      gbc.gridx = 2;
      riscjPanel.add(dataRatejComboBox, gbc);
    }
    // Frame Size
    gbc.gridx = 3;
    riscjPanel.add(frameSizejLabel, gbc);
    gbc.gridx = 4;
    riscjPanel.add(frameSizejComboBox, gbc);

    // Enable Hard Loop ID
    gbc.gridy = 2;
    gbc.gridx = 1;
    riscjPanel.add(enableHardLoopjCheckBox, gbc);

    // Hard loop ID
    gbc.gridx = 1;
    gbc.gridy = 3;
    riscjPanel.add(hardLoopjLabel, gbc);
    gbc.gridx = 2;
    riscjPanel.add(hardLoopjPanel, gbc);
    gbc.gridx = 3;
    // From the loop-reset label onward weightx is 0, so components added after this take no extra
    // horizontal space in riscjPanel.
    gbc.weightx = 0;
    riscjPanel.add(loopResetjLabel, gbc);
    gbc.gridx = 4;
    riscjPanel.add(loopResetjPanel, gbc);

    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 3;
    gbc.insets.left = 0;
    gbc.anchor = GridBagConstraints.WEST;
    // The BIOS checkbox is left out of the layout when any of the four host checks is true; Save
    // still compares its selected state, which updateInformation set from iDisableBios.
    if (!m_Host.isSolarisSparcHost() && !m_Host.isMacOSXHost() && !m_Host.isLinuxPPCHost() && !m_Host.isIA64Host())
      riscjPanel.add(enableAdapterBIOSjCheckBox, gbc);

    gbc.gridy = 5;
    riscjPanel.add(tapeSupportjCheckBox, gbc);

    interruptTimerhardLoopjPanel.add(interruptDelayjTextField, BorderLayout.CENTER);
    interruptTimerhardLoopjPanel.add(interruptDealyjScrollBar, BorderLayout.EAST);

    loopResetjPanel.add(loopResetjTextField, BorderLayout.CENTER);
    loopResetjPanel.add(loopResetjScrollBar, BorderLayout.EAST);

    linkDownjPanel.add(linkDownjTextField, BorderLayout.CENTER);
    linkDownjPanel.add(linkDownjScrollBar, BorderLayout.EAST);

    portjPanel.add(portjTextField, BorderLayout.CENTER);
    portjPanel.add(portjScrollBar, BorderLayout.EAST);

    loginjPanel.add(loginjTextField, BorderLayout.CENTER);
    loginjPanel.add(loginjScrollBar, BorderLayout.EAST);

    throttlejPanel.add(throttlejTextField, BorderLayout.CENTER);
    throttlejPanel.add(throttlejScrollBar, BorderLayout.EAST);

    iocbjPanel.add(iocbjTextField, BorderLayout.CENTER);
    iocbjPanel.add(iocbjScrollBar, BorderLayout.EAST);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weighty = 1;
    gbc.weightx = 1;
    gbc.insets.left = 5;
    hostjPanel.add(new JPanel(), gbc);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;

    Trace.warn("Got name string from the first adapter, RIO:  " + ((FibreAdapter) m_Adapter).getAdapterNameString()
        + ".");

    // The operation-mode row is added when isSolarisHost and isLinuxPPCHost are both false and the
    // shown adapter is a 23xx, 4G or 8G adapter, or whenever fibre lite mode is on; in fibre lite
    // mode the row is then hidden near the end of jbInit.
    if ((!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost()
        && ((FibreAdapter) m_Adapter).getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) >= 0)
        || (!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils
            .is4GAdapter(m_Adapter))
        || (!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils
            .is8GAdapter(m_Adapter)) || m_bFibreLite) {
      // Operational Mode not supported if not rio
      hostjPanel.add(rioOperationjLabel, gbc);
      gbc.gridx = 2;
      gbc.gridwidth = 3;
      hostjPanel.add(rioOperationjComboBox, gbc);
    }

    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;

    System.out.println("Got name string from the first adapter, Data Rate:  "
        + ((FibreAdapter) m_Adapters.elementAt(0)).getAdapterNameString() + ".");

    if ((!m_Host.isSolarisHost()
        && !m_Host.isLinuxPPCHost() && ((FibreAdapter) m_Adapter).getAdapterNameString().indexOf(
        HBAConstants.getString("Adapter_Hardware_Type_23xx")) >= 0)
        || (!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils
            .is4GAdapter(m_Adapter))
        || (!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && AdapterSubSystemIDUtils
            .is8GAdapter(m_Adapter)) || m_bFibreLite) {
      // rio only
      hostjPanel.add(interruptDelayjLabel, gbc);
      gbc.gridx = 2;
      hostjPanel.add(interruptTimerhardLoopjPanel, gbc);
    }

    // With a QLC driver version the execution throttle row is not added, yet Save still compares
    // throttlejTextField, which holds the value loaded from NVRAM.
    if (!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)) {
      gbc.gridx = 3;
      hostjPanel.add(throttlejLabel, gbc);
      gbc.gridx = 4;
      hostjPanel.add(throttlejPanel, gbc);
    }

    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    // Extended logging is offered for adapters that are neither 4G nor 8G and only when
    // isWindowsHost is false.
    if (!AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)
        && !m_Host.isWindowsHost()) {
      hostjPanel.add(extendedjCheckBox, gbc);
    }
    gbc.gridx = 3;
    gbc.gridwidth = 1;
    hostjPanel.add(loginjLabel, gbc);
    gbc.gridx = 4;
    hostjPanel.add(loginjPanel, gbc);
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    if (!AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)
        && !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)) {
      hostjPanel.add(lipjCheckBox, gbc);
    }
    gbc.gridx = 3;
    gbc.gridwidth = 1;
    hostjPanel.add(portjLabel, gbc);
    gbc.gridx = 4;
    hostjPanel.add(portjPanel, gbc);

    // These four rows are laid out only without a QLC driver version; the link-down row can
    // additionally be hidden by the option check near the end of jbInit.
    if (!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)) {
      gbc.gridx = 1;
      gbc.gridy = 4;
      gbc.gridwidth = 2;
      hostjPanel.add(lipFulljCheckBox, gbc);
      gbc.gridx = 3;
      gbc.gridwidth = 1;
      hostjPanel.add(linkDownjLabel, gbc);
      gbc.gridx = 4;
      hostjPanel.add(linkDownjPanel, gbc);
      gbc.gridx = 1;
      gbc.gridy = 5;
      gbc.gridwidth = 2;
      hostjPanel.add(targetjCheckBox, gbc);
      gbc.gridx = 3;
      gbc.gridwidth = 1;
      hostjPanel.add(lunjLabel, gbc);
      gbc.gridx = 4;
      hostjPanel.add(lunjComboBox, gbc);

    }
    // The two database checkboxes are added only when isSolarisHost is true and the driver version
    // is not QLC.
    if (m_Host.isSolarisHost() && !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)) {
      gbc.gridx = 1;
      gbc.gridy = 6;
      gbc.gridwidth = 2;
      hostjPanel.add(databasejCheckBox, gbc);
      gbc.gridx = 1;
      gbc.gridy = 7;
      gbc.gridwidth = 2;
      hostjPanel.add(databaseLoadjCheckBox, gbc);
    }
    // The button row is attached to the layout only for a live host; the buttons are still
    // configured and enabled by enablePanel in either case.
    if (isLiveHost) {
      infojPanel.add(buttonjPanel, BorderLayout.SOUTH);
    }
    buttonjPanel.add(savejButton, null);
    buttonjPanel.add(currentjButton, null);
    buttonjPanel.add(initialjButton, null);

    // add the select panel
    infojPanel.add(selectionjPanel, BorderLayout.NORTH);
    selectionjPanel.add(selectjLabel, null);
    selectionjPanel.add(selectjComboBox, null);

    // The header is built from the first adapter's SCSI and virtual flags and is filled by
    // updateHeaderInformation, called from updateInformation below.
    m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, ((FibreAdapter) m_Adapter)
        .isVirtualAdapter());

    m_ContainerPanel.setLayout(new BorderLayout());
    m_FlowPanel.add(m_AdapterSelectionLabel);
    m_FlowPanel.add(m_AdapterSectionComboBox);
    m_ContainerPanel.add(m_FlowPanel, BorderLayout.NORTH);

    m_ContainerPanel.add(m_HeaderPanel, BorderLayout.CENTER);

    this.add(m_ContainerPanel, BorderLayout.NORTH);

    // Must run after the combo boxes and listeners above exist: it adds the frame size, LUN, mode,
    // connection and data-rate items, selects the stored values and thereby fires the mode
    // listener.
    updateInformation();

    // disable controls if not live
    if (!isLiveHost) {
      // For a non-live host the text fields are made read-only here. setEditable is separate from
      // setEnabled, so the enablePanel(true) call below does not undo it.
      enablePanelControls(false);
    }
    // hide the link down count when switched off by option or on Novell hosts
    if (Utilities.getProperty(HBAConstants.getString("node_option_link_down_timeout_enable")).equalsIgnoreCase(
        HBAConstants.getString("false"))
        || m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) >= 0) {
      linkDownjLabel.setVisible(false);
      linkDownjPanel.setVisible(false);
    }

    // Fibre Lite hides and disables some items
    rioOperationjComboBox.setVisible(!m_bFibreLite);
    // Fibre lite hiding covers the mode and interrupt-delay rows and the hard-loop checkbox and
    // label; the hard-loop value panel stays visible and is kept disabled by enablePanel.
    rioOperationjLabel.setVisible(!m_bFibreLite);
    interruptTimerhardLoopjPanel.setVisible(!m_bFibreLite);
    interruptDelayjLabel.setVisible(!m_bFibreLite);
    enableHardLoopjCheckBox.setVisible(!m_bFibreLite);
    hardLoopjLabel.setVisible(!m_bFibreLite);
    // Applies the first enabled state: the hard-loop value follows its checkbox, fibre lite keeps
    // its locked controls off, and the other tabs are enabled if this panel already sits inside
    // the tab pane.
    enablePanel(true);
    // Initial and Current stay wired to their handlers but are hidden, so on screen only Save
    // remains in the button row.
    initialjButton.setVisible(false);
    currentjButton.setVisible(false);
  }

  /**
   * Is the specified adapter a FibreLite adapter
   * 
   * @param in_Adapter
   *          The adapter
   * @return true if the adapter is fibre lite otherwise false
   */
  public boolean isFibreLiteAdapter(Adapter in_Adapter) {
    // Looks the adapter up by subsystem device ID and vendor ID; a pair with no entry counts as
    // not fibre lite.
    boolean bFibreLite = false;

    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(in_Adapter
        .getSubSystemDeviceID(), in_Adapter.getSubSystemVendorID());

    if ((adapterSubSystemID != null) && (adapterSubSystemID.isFibreLiteAdapter()))
      bFibreLite = true;

    return (bFibreLite);
  }

  /**
   * Is the specified adapter a typhoon adapter
   * 
   * @param in_Adapter
   *          The adapter
   * @return true if the adapter is a typhoon adapter otherwise false
   */
  public boolean isTyphoonAdapter(Adapter in_Adapter) {
    // Same lookup as isFibreLiteAdapter, and an unknown ID pair counts as not typhoon. The result
    // is not cached, so each enable pass repeats the lookup for m_Adapter.
    boolean bTyphoon = false;

    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(in_Adapter
        .getSubSystemDeviceID(), in_Adapter.getSubSystemVendorID());

    if ((adapterSubSystemID != null) && (adapterSubSystemID.isTyphoonAdapter()))
      bTyphoon = true;

    return (bTyphoon);
  }

  /**
   * Enable/Disable the panel
   * 
   * @param bEnable
   */
  void enablePanel(boolean bEnable) {
    // The hard-loop value is usable only when three things hold: the panel is being enabled, fibre
    // lite mode is off, and the hard-loop checkbox is ticked.
    hardLoopjLabel.setEnabled(bEnable && !m_bFibreLite && enableHardLoopjCheckBox.isSelected());
    hardLoopjTextField.setEnabled(bEnable && !m_bFibreLite && enableHardLoopjCheckBox.isSelected());
    hardLoopjScrollBar.setEnabled(bEnable && !m_bFibreLite && enableHardLoopjCheckBox.isSelected());
    frameSizejLabel.setEnabled(bEnable && !m_bFibreLite);
    frameSizejComboBox.setEnabled(bEnable && !m_bFibreLite);

    loopResetjLabel.setEnabled(bEnable && !m_bFibreLite);
    loopResetjTextField.setEnabled(bEnable && !m_bFibreLite);
    loopResetjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    linkDownjLabel.setEnabled(bEnable && !m_bFibreLite);
    linkDownjTextField.setEnabled(bEnable && !m_bFibreLite);
    linkDownjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    enableHardLoopjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    // The BIOS checkbox and, below, the extended-logging checkbox follow bEnable alone and so stay
    // usable in fibre lite mode.
    enableAdapterBIOSjCheckBox.setEnabled(bEnable);
    throttlejLabel.setEnabled(bEnable && !m_bFibreLite);
    throttlejTextField.setEnabled(bEnable && !m_bFibreLite);
    throttlejScrollBar.setEnabled(bEnable && !m_bFibreLite);
    loginjLabel.setEnabled(bEnable && !m_bFibreLite);
    loginjTextField.setEnabled(bEnable && !m_bFibreLite);
    loginjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    iocbjLabel5.setEnabled(bEnable && !m_bFibreLite);
    iocbjTextField.setEnabled(bEnable && !m_bFibreLite);
    iocbjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    lunjLabel.setEnabled(bEnable && !m_bFibreLite);
    portjLabel.setEnabled(bEnable && !m_bFibreLite);
    portjTextField.setEnabled(bEnable && !m_bFibreLite);
    portjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    addressingjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    extendedjCheckBox.setEnabled(bEnable);
    databasejCheckBox.setEnabled(bEnable && !m_bFibreLite);
    databaseLoadjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    fastjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    lipFulljCheckBox.setEnabled(bEnable && !m_bFibreLite);
    lipjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    driversjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    targetjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    lunjComboBox.setEnabled(bEnable && !m_bFibreLite);
    savejButton.setEnabled(bEnable);
    initialjButton.setEnabled(bEnable);
    currentjButton.setEnabled(bEnable);
    selectjComboBox.setEnabled(bEnable);
    selectjLabel.setEnabled(bEnable);
    extendedControljCheckBox.setEnabled(bEnable);
    // Extended-section controls, including the interrupt-delay dependence on the operation mode,
    // are handled in setExtendedEnabled.
    setExtendedEnabled(bEnable);

    // disabled other panels
    int iIndex = -1;
    // The tab is found through this panel's grandparent, so the panel is expected to sit two
    // container levels under the tab component. With no parent yet, or when the grandparent is not
    // a tab, no tab changes; with four tabs and this one at index 2, tabs 0, 1 and 3 are set to
    // bEnable.
    if (getParent() != null) {
      if ((iIndex = m_TabPane.indexOfComponent(getParent().getParent())) > -1) {
        int iTabCount = m_TabPane.getTabCount();
        for (int i = 0; i < iTabCount; i++) {
          if (i != iIndex) {
            m_TabPane.setEnabledAt(i, bEnable);
          }
        }
      }
    }
  }

  /**
   * Enable/Disable the panel controls
   * 
   * @param bEnable
   */
  private void enablePanelControls(boolean bEnable) {
    // Called from jbInit with false for a non-live host. Text fields use setEditable, so they stay
    // readable and selectable, while scroll bars, checkboxes and combo boxes use setEnabled.
    linkDownjTextField.setEditable(bEnable && !m_bFibreLite);
    linkDownjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    hardLoopjTextField.setEnabled(bEnable && !m_bFibreLite && enableHardLoopjCheckBox.isSelected());
    hardLoopjScrollBar.setEnabled(bEnable && !m_bFibreLite && enableHardLoopjCheckBox.isSelected());
    frameSizejComboBox.setEnabled(bEnable && !m_bFibreLite);
    loopResetjTextField.setEditable(bEnable && !m_bFibreLite);
    loopResetjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    enableHardLoopjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    enableAdapterBIOSjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    throttlejTextField.setEditable(bEnable && !m_bFibreLite);
    throttlejScrollBar.setEnabled(bEnable && !m_bFibreLite);
    loginjTextField.setEditable(bEnable && !m_bFibreLite);
    loginjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    iocbjTextField.setEditable(bEnable && !m_bFibreLite);
    iocbjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    portjTextField.setEditable(bEnable && !m_bFibreLite);
    portjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    addressingjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    extendedjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    databasejCheckBox.setEnabled(bEnable && !m_bFibreLite);
    databaseLoadjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    fastjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    lipFulljCheckBox.setEnabled(bEnable && !m_bFibreLite);
    lipjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    driversjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    targetjCheckBox.setEnabled(bEnable && !m_bFibreLite);
    lunjComboBox.setEnabled(bEnable && !m_bFibreLite);

    rioOperationjComboBox.setEnabled(bEnable && !m_bFibreLite);
    // Connection options stay off for typhoon adapters, whose list skips the two entries added
    // after the first for other adapters.
    connectionOptionsjComboBox.setEnabled((bEnable && !m_bFibreLite && !isTyphoonAdapter(m_Adapter)));
    responseTimerjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    responseTimerjTextField.setEditable(bEnable && !m_bFibreLite);
    interruptDealyjScrollBar.setEnabled(bEnable && !m_bFibreLite);
    interruptDelayjTextField.setEditable(bEnable && !m_bFibreLite);
    // Data rate stays usable in fibre lite mode when AdapterSubSystemIDUtils reports the first
    // adapter's data rate as selectable.
    dataRatejComboBox.setEnabled((bEnable && (!m_bFibreLite || AdapterSubSystemIDUtils
        .isFibreLiteSelectableDataRateAdapter((Adapter) m_Adapters.firstElement()))));
    extendedControljCheckBox.setEnabled((bEnable && !m_bFibreLite));
    tapeSupportjCheckBox.setEnabled((bEnable && !m_bFibreLite));
    nonParticipatingjCheckBox.setEnabled((bEnable && !m_bFibreLite));
    confirmjCheckBox.setEnabled((bEnable && !m_bFibreLite));
    class2ServicejCheckBox.setEnabled((bEnable && !m_bFibreLite));
    commandReferencejCheckBox.setEnabled((bEnable && !m_bFibreLite));
    ack0jCheckBox.setEnabled((bEnable && !m_bFibreLite));
    readTransferjCheckBox.setEnabled((bEnable && !m_bFibreLite));
    // This later call wins over the fibre-lite-aware line above, leaving the extended control
    // checkbox's enabled state equal to bEnable.
    extendedControljCheckBox.setEnabled(bEnable);
  }

  /**
   * Update the header information
   */
  public void updateHeaderInformation() {
    // Fills the header from m_Host and m_Adapter; it is called from updateInformation and from the
    // display runnable of update_display, so it follows adapter selection.
    m_HeaderPanel.setHostName(m_Host.getHostName());
    // SCSI adapters show host, port and adapter name only; other adapters also get port name, node
    // name and port ID from the FibreAdapter.
    if (m_Adapter.isSCSIAdapter()) {
      m_HeaderPanel.setPort((m_Adapter.getRealPortNumber()) + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
      m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
    } else {
      m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
      m_HeaderPanel.setPort((m_Adapter.getRealPortNumber()) + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
      m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
      m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
      m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
    }
  }

  /**
   * Update the connection information
   */
  public void updateInformation() {
    // update our table
    updateHeaderInformation();

    // get the nvram
    FibreNVRAM FibreNVRAM = ((FibreAdapter) m_Adapters.elementAt(0)).getNVRAM();
    // Snapshots each adapter's NVRAM into m_NVRAMs in list order, while the controls below are
    // loaded from the first adapter's NVRAM.
    m_NVRAMs = new FibreNVRAM[m_Adapters.size()];
    Adapter adapter = null;
    for (int i = 0; i < m_Adapters.size(); i++) {
      adapter = (Adapter) m_Adapters.elementAt(i);

      m_NVRAMs[i] = ((FibreAdapter) adapter).getNVRAM();
    }
    // Combo items are appended in this method, so it expects empty combo boxes; update_display
    // refreshes values by selection alone and adds no items.
    hardLoopjScrollBar.setValue(FibreNVRAM.risc.iAdapterHardLoopID);
    hardLoopjTextField.setText(Integer.toString(FibreNVRAM.risc.iAdapterHardLoopID));

    // frame size
    frameSizejComboBox.addItem(HBAConstants.getString("512"));
    frameSizejComboBox.addItem(HBAConstants.getString("1024"));
    frameSizejComboBox.addItem(HBAConstants.getString("2048"));
    // A non-editable JComboBox ignores setSelectedItem for an object not in its list, so a stored
    // frame length whose text matches no entry leaves the first added entry selected.
    frameSizejComboBox.setSelectedItem(Integer.toString(FibreNVRAM.risc.iMaxFrameLength));

    // luns
    lunjComboBox.addItem(HBAConstants.getString("0"));
    lunjComboBox.addItem(HBAConstants.getString("8"));
    lunjComboBox.addItem(HBAConstants.getString("16"));
    lunjComboBox.addItem(HBAConstants.getString("32"));
    lunjComboBox.addItem(HBAConstants.getString("64"));
    lunjComboBox.addItem(HBAConstants.getString("128"));
    lunjComboBox.addItem(HBAConstants.getString("256"));
    // Same rule as the frame size: an unmatched LUN count keeps the first entry selected.
    lunjComboBox.setSelectedItem(Integer.toString(FibreNVRAM.host.iMaxLunsPerTarget));

    // loop reset delay
    loopResetjTextField.setText(Integer.toString(FibreNVRAM.host.iResetDelay));
    loopResetjScrollBar.setValue(FibreNVRAM.host.iResetDelay);

    // enable hard loop id checkbox
    if (FibreNVRAM.risc.iEnableHardLoopID == 1) {
      enableHardLoopjCheckBox.setSelected(true);
    } else {
      enableHardLoopjCheckBox.setSelected(false);
    }
    // enable adapter bios
    if (FibreNVRAM.host.iDisableBios == 1) {
      // The checkbox shows the opposite of iDisableBios: 1 clears it and any other value ticks it.
      // The same inversion applies to driversjCheckBox and iDisableRiscCodeLoad further down.
      enableAdapterBIOSjCheckBox.setSelected(false);
    } else {
      enableAdapterBIOSjCheckBox.setSelected(true);
    }
    // execution throttle
    throttlejTextField.setText(Integer.toString(FibreNVRAM.risc.iExecutionThrottle));
    throttlejScrollBar.setValue(FibreNVRAM.risc.iExecutionThrottle);

    // login retry count
    loginjTextField.setText(Integer.toString(FibreNVRAM.risc.iRetryCount));
    loginjScrollBar.setValue(FibreNVRAM.risc.iRetryCount);

    // IOCB Allocation
    iocbjTextField.setText(Integer.toString(FibreNVRAM.risc.iMaxIocbAllocation));
    iocbjScrollBar.setValue(FibreNVRAM.risc.iMaxIocbAllocation);

    // port down retry count and link down count
    portjTextField.setText(Integer.toString(FibreNVRAM.host.iPortDownRetryCount));
    portjScrollBar.setValue(FibreNVRAM.host.iPortDownRetryCount);
    // The link-down count is kept in ext.iReserved, and Save writes the text field back to that
    // same field.
    linkDownjTextField.setText(Integer.toString(FibreNVRAM.ext.iReserved));
    linkDownjScrollBar.setValue(FibreNVRAM.ext.iReserved);

    // 64 bit addressing
    if (FibreNVRAM.host.iEnable64BitAddressing == 1) {
      addressingjCheckBox.setSelected(true);
    } else {
      addressingjCheckBox.setSelected(false);
    }
    // enabled extended logging
    if (FibreNVRAM.host.iEnableExtendedLogging == 1) {
      extendedjCheckBox.setSelected(true);
    } else {
      extendedjCheckBox.setSelected(false);
    }
    // database updates
    if (FibreNVRAM.host.iEnableDatabaseUpdates == 1) {
      databasejCheckBox.setSelected(true);
    } else {
      databasejCheckBox.setSelected(false);
    }
    // database load
    if (FibreNVRAM.host.iDisableDatabaseLoad == 0) {
      // databaseLoadjCheckBox is ticked for any non-zero iDisableDatabaseLoad, while Save writes
      // exactly 1 for a ticked box.
      databaseLoadjCheckBox.setSelected(false);
    } else {
      databaseLoadjCheckBox.setSelected(true);
    }
    // enable fast posting
    if (FibreNVRAM.risc.iEnableFastPosting == 1) {
      fastjCheckBox.setSelected(true);
    } else {
      fastjCheckBox.setSelected(false);
    }
    // lip full login
    if (FibreNVRAM.host.iEnableLipFullLogin == 1) {
      lipFulljCheckBox.setSelected(true);
    } else {
      lipFulljCheckBox.setSelected(false);
    }
    // RISC code
    if (FibreNVRAM.host.iDisableRiscCodeLoad == 1) {
      driversjCheckBox.setSelected(false);
    } else {
      driversjCheckBox.setSelected(true);
    }
    // Target Reset
    if (FibreNVRAM.host.iEnableTargetReset == 1) {
      targetjCheckBox.setSelected(true);
    } else {
      targetjCheckBox.setSelected(false);
    }
    // IP Lip
    if (FibreNVRAM.host.iEnableLipReset == 1) {
      lipjCheckBox.setSelected(true);
    } else {
      lipjCheckBox.setSelected(false);
    }
    // Entry order fixes the mapping used elsewhere: index 0 means no mode, index 1 mode 5, index 2
    // mode 6.
    rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_0_no_mul"));
    rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_5_mul"));
    rioOperationjComboBox.addItem(HBAConstants.getString("fibre_nvram_6_mul"));

    // Save writes the selected position straight into ext.iP2P and isChanged compares it the same
    // way, so item order equals stored value order. Typhoon adapters get only the first entry
    // here.
    connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
    if (!isTyphoonAdapter(m_Adapter)) {
      connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_1_point"));
      connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_2_loop"));
    }

    // DataRateMapper must agree with this item order when it converts between ext.iDataRate and
    // list positions for m_Adapter; 8G adapters skip one entry, and 4G or 8G adapters gain extra
    // entries at the end.
    dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));
    if (!AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)) {
      dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
    }
    dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));

    // 4G adapters offer the higher rate unless their data rate is not selectable
    if (AdapterSubSystemIDUtils.is4GAdapter(m_Adapter)
        && !AdapterSubSystemIDUtils.isDellQEM4GNonSelectableDataRateAdapter(m_Adapter)) {

      dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));

    }

    if (AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)) {
      dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
      dataRatejComboBox.addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));
    }

    // A stored rate above the item count selects index 0; otherwise DataRateMapper picks the
    // position. With four items, a stored 6 selects index 0, while a stored 4 goes to the mapper.
    if (FibreNVRAM.ext.iDataRate > dataRatejComboBox.getItemCount()) {
      dataRatejComboBox.setSelectedIndex(0);
    } else {
      dataRatejComboBox.setSelectedIndex(DataRateMapper.getValueLocation(m_Adapter, FibreNVRAM.ext.iDataRate));
    }

    // && binds tighter than ||, so the extra entry is appended when the first adapter is none of
    // 23xx, 4G and 8G, or when fibre lite mode is on and the shown adapter is not typhoon.
    if (((FibreAdapter) m_Adapters.elementAt(0)).getAdapterNameString().indexOf(
        HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1
        && !AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)
        || (m_bFibreLite && !isTyphoonAdapter(m_Adapter))) {
      connectionOptionsjComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
    }

    // Set Current Mode
    if (FibreNVRAM.ext.iTimerOperationMode > 6) {
      // Modes above 6 show as index 0, the no-mode entry.
      rioOperationjComboBox.setSelectedIndex(0);
    } else {
      // The initial mode selection reads m_NVRAMs[0], filled from the first adapter above, rather
      // than the local copy used by the range check.
      int iIndex = m_NVRAMs[0].ext.iTimerOperationMode;
      if (iIndex == RIO_MODE_5) {
        rioOperationjComboBox.setSelectedIndex(1);
      } else if (iIndex == RIO_MODE_6) {
        rioOperationjComboBox.setSelectedIndex(2);
      } else {
        rioOperationjComboBox.setSelectedIndex(0);
      }
    }

    // A stored connection value above the item count selects index 0. In fibre lite mode position
    // 2 is chosen whatever is stored, so Save then compares 2 with ext.iP2P.
    if (FibreNVRAM.ext.iP2P > connectionOptionsjComboBox.getItemCount()) {
      connectionOptionsjComboBox.setSelectedIndex(0);
    } else {
      if (!m_bFibreLite) {
        connectionOptionsjComboBox.setSelectedIndex(FibreNVRAM.ext.iP2P);
      } else {
        connectionOptionsjComboBox.setSelectedIndex(2);
      }
    }

    // mask to the low byte so the timers show as 0..255
    int iVal = CHAR_TO_INT_MASK & FibreNVRAM.ext.cRespAccumulationTimer;

    // The masked value goes both to the text field and to the scroll bar, whose reachable range
    // 0..255 holds it.
    responseTimerjTextField.setText(Integer.toString(iVal));
    responseTimerjScrollBar.setValue(iVal);

    iVal = CHAR_TO_INT_MASK & FibreNVRAM.ext.cIntrDelayTimer;
    interruptDelayjTextField.setText(Integer.toString(iVal));
    interruptDealyjScrollBar.setValue(iVal);

    // Extended Control block
    // extended IFWCB
    if (FibreNVRAM.risc.iExpandedIFWCB == 1) {
      extendedControljCheckBox.setSelected(true);
    } else {
      extendedControljCheckBox.setSelected(false);
    }

    // Link Down goto non participating LIH
    if (FibreNVRAM.ext.iLIHAFailGoNonPart == 1) {
      nonParticipatingjCheckBox.setSelected(true);
    } else {
      nonParticipatingjCheckBox.setSelected(false);
    }

    // Enable Class2
    if (FibreNVRAM.ext.iEnableClass2 == 1) {
      class2ServicejCheckBox.setSelected(true);
    } else {
      class2ServicejCheckBox.setSelected(false);
    }

    // Enable ACK0
    if (FibreNVRAM.ext.iEnableACK0 == 1) {
      ack0jCheckBox.setSelected(true);
    } else {
      ack0jCheckBox.setSelected(false);
    }

    // Enable FCTape
    if (FibreNVRAM.ext.iEnableFCTape == 1) {
      tapeSupportjCheckBox.setSelected(true);
    } else {
      tapeSupportjCheckBox.setSelected(false);
    }
    // Enable FCConfirm
    if (FibreNVRAM.ext.iEnableFCConfirm == 1) {
      confirmjCheckBox.setSelected(true);
    } else {
      confirmjCheckBox.setSelected(false);
    }

    // Enable enableCRN
    if (FibreNVRAM.ext.iEnableCRN == 1) {
      commandReferencejCheckBox.setSelected(true);
    } else {
      commandReferencejCheckBox.setSelected(false);
    }

    // Xfer redy
    if (FibreNVRAM.ext.iEnableReadXferRdy == 1) {
      readTransferjCheckBox.setSelected(true);
    } else {
      readTransferjCheckBox.setSelected(false);
    }

  }

  /**
   * HardLoop ID adjusted
   * 
   * @param e
   *          the event
   */
  void hardLoopjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    // Scroll bar to text. Setting the bar from the key handler below fires this listener again
    // with the same value, which rewrites identical text.
    hardLoopjTextField.setText(Integer.toString(hardLoopjScrollBar.getValue()));
  }

  /**
   * Hard Loop Id typed
   * 
   * @param e
   *          the event
   */
  void hardLoopjTextField_keyReleased(KeyEvent e) {
    // Runs on each key release. Parsing fails on empty or non-numeric input, including a lone
    // minus sign typed on the way to a negative number, and the catch then resets text and bar.
    int iValue = 0;

    try {
      iValue = Integer.parseInt(hardLoopjTextField.getText());
      // Out-of-range values are clamped after an error dialog: typing 200 shows the message, sets
      // the text to 125 and moves the bar to 125; typing -4 gives 0.
      if (iValue > 125) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Hard_Loop_ID_value"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 125;
        hardLoopjTextField.setText(Integer.toString(iValue));
      } else if (iValue < 0) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Hard_Loop_ID_value"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 0;
        hardLoopjTextField.setText(Integer.toString(iValue));
      }
      hardLoopjScrollBar.setValue(iValue);

    } catch (Exception ex) {
      hardLoopjTextField.setText(HBAConstants.getString("0"));
      hardLoopjScrollBar.setValue(0);
    }
  }

  /**
   * LoopReset adjusted
   * 
   * @param e
   *          the event
   */
  void loopResetjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    // Mirrors the loop reset bar value into its text field.
    loopResetjTextField.setText(Integer.toString(loopResetjScrollBar.getValue()));
  }

  /**
   * link down text field
   * 
   * @param e
   *          the event
   */
  void linkDownjTextField_keyReleased(KeyEvent e) {
    int iValue = 0;

    try {
      // Clamped to 0..240 after parsing: for example 300 becomes 240 after an error dialog, and
      // unparseable text falls back to the 0 entry with the bar at 0.
      iValue = Integer.parseInt(linkDownjTextField.getText());
      if (iValue > 240) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Link_Down_Count"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 240;
        linkDownjTextField.setText(Integer.toString(iValue));
      } else if (iValue < 0) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Link_Down_Count"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 0;
        linkDownjTextField.setText(Integer.toString(iValue));
      }
      linkDownjScrollBar.setValue(iValue);
    } catch (Exception ex) {
      linkDownjTextField.setText(HBAConstants.getString("0"));
      linkDownjScrollBar.setValue(0);
    }
  }

  /**
   * link down adjusted
   * 
   * @param e
   *          the event
   */
  void linkDownjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    // Mirrors the link-down bar value into its text field.
    linkDownjTextField.setText(Integer.toString(linkDownjScrollBar.getValue()));
  }

  /**
   * Loop reset text box
   * 
   * @param e
   *          the event
   */
  void loopResetjTextField_keyReleased(KeyEvent e) {
    int iValue = 0;

    try {
      // Loop reset delay accepts 0..255; 256 turns into 255 after the dialog.
      iValue = Integer.parseInt(loopResetjTextField.getText());
      if (iValue > 255) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Loop_Reset_Delay"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 255;
        loopResetjTextField.setText(Integer.toString(iValue));
      } else if (iValue < 0) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Loop_Reset_Delay"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 0;
        loopResetjTextField.setText(Integer.toString(iValue));
      }
      loopResetjScrollBar.setValue(iValue);
    } catch (Exception ex) {
      loopResetjTextField.setText(HBAConstants.getString("0"));
      loopResetjScrollBar.setValue(0);
    }
  }

  /**
   * throttle scroll bar
   * 
   * @param e
   *          the event
   */
  void throttlejScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    // Mirrors the throttle bar value into its text field.
    throttlejTextField.setText(Integer.toString(throttlejScrollBar.getValue()));
  }

  /**
   * throttle text box
   * 
   * @param e
   *          the event
   */
  void throttlejTextField_keyReleased(KeyEvent e) {
    int iValue = 0;

    try {
      // Execution throttle accepts 1..65535, so 0 is raised to 1 after the dialog, and unparseable
      // text resets text and bar to 1.
      iValue = Integer.parseInt(throttlejTextField.getText());
      if (iValue > 65535) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Execution_Throttle"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 65535;
        throttlejTextField.setText(Integer.toString(iValue));
      } else if (iValue < 1) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Execution_Throttle"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 1;
        throttlejTextField.setText(Integer.toString(iValue));
      }
      throttlejScrollBar.setValue(iValue);
    } catch (Exception ex) {
      throttlejTextField.setText(HBAConstants.getString("1"));
      throttlejScrollBar.setValue(1);
    }
  }

  /**
   * loginjScrollBar
   * 
   * @param e
   *          the event
   */
  void loginjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    // Mirrors the login retry bar value into its text field.
    loginjTextField.setText(Integer.toString(loginjScrollBar.getValue()));
  }

  /**
   * loginj text field
   * 
   * @param e
   *          the event
   */
  void loginjTextField_keyReleased(KeyEvent e) {
    int iValue = 0;

    try {
      // Login retry count is held to 0..255, the bar's reachable range.
      iValue = Integer.parseInt(loginjTextField.getText());
      if (iValue > 255) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Login_Retry_Count"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 255;
        loginjTextField.setText(Integer.toString(iValue));
      } else if (iValue < 0) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Login_Retry_Count"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 0;
        loginjTextField.setText(Integer.toString(iValue));
      }
      loginjScrollBar.setValue(iValue);
    } catch (Exception ex) {
      loginjTextField.setText(HBAConstants.getString("0"));
      loginjScrollBar.setValue(0);
    }
  }

  /**
   * iocbjScrollBar
   * 
   * @param e
   *          the event
   */
  void iocbjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    // Mirrors the IOCB bar value into its text field.
    iocbjTextField.setText(Integer.toString(iocbjScrollBar.getValue()));
  }

  /**
   * iocbj text box
   * 
   * @param e
   *          the event
   */
  void iocbjTextField_keyReleased(KeyEvent e) {
    int iValue = 0;

    try {
      // IOCB allocation is held to 1..512; 0 or a negative entry becomes 1, and 600 becomes 512.
      iValue = Integer.parseInt(iocbjTextField.getText());
      if (iValue > 512) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("IOCB_Allocation_value"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 512;
        iocbjTextField.setText(Integer.toString(iValue));
      } else if (iValue < 1) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("IOCB_Allocation_value"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 1;
        iocbjTextField.setText(Integer.toString(iValue));
      }
      iocbjScrollBar.setValue(iValue);
    } catch (Exception ex) {
      iocbjTextField.setText(HBAConstants.getString("1"));
      iocbjScrollBar.setValue(1);
    }
  }

  /**
   * portj scroll
   * 
   * @param e
   *          the event
   */
  void portjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    // Mirrors the port down retry bar value into its text field.
    portjTextField.setText(Integer.toString(portjScrollBar.getValue()));
  }

  /**
   * portj text box
   * 
   * @param e
   *          the event
   */
  void portjTextField_keyReleased(KeyEvent e) {
    int iValue = 0;

    try {
      // Port down retry count is held to 0..255 like the login retry count.
      iValue = Integer.parseInt(portjTextField.getText());
      if (iValue > 255) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Port_Down_Retry_Count"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 255;
        portjTextField.setText(Integer.toString(iValue));
      } else if (iValue < 0) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Port_Down_Retry_Count"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 0;
        portjTextField.setText(Integer.toString(iValue));
      }
      portjScrollBar.setValue(iValue);
    } catch (Exception ex) {
      portjTextField.setText(HBAConstants.getString("0"));
      portjScrollBar.setValue(0);
    }
  }

  /**
   * Return if anything has changed on the screen
   * 
   * @return true if changed
   */
  public boolean componentUpdated() {
    // Part of ComponentUpdated; reports whether the screen differs from the NVRAM of the adapter
    // chosen in the selector.
    return isChanged();
  }

  /**
   * Has anything has changed on the screen
   * 
   * @return true if changed
   */
  private boolean isChanged() {
    // Unlike Save, this compares against one adapter: the one whose name matches the selector
    // text. If no name matches, nothing is compared and false is returned.
    Adapter adapter = null;
    FibreNVRAM FibreNVRAM = null;
    boolean bFound = false;
    boolean bChanged = false;

    // The cast expects String items, which is what jbInit adds to the selector.
    String SelectedAdapterString = (String) m_AdapterSectionComboBox.getSelectedItem();

    for (int i = 0; i < m_Adapters.size(); i++) {
      adapter = (Adapter) m_Adapters.elementAt(i);

      if (SelectedAdapterString.equalsIgnoreCase(adapter.getAdapterNameString())) {
        bFound = true;
        break;
      }
    }
    // When found, all fields are checked without stopping at the first difference; text fields go
    // through Integer.parseInt, so non-numeric text throws NumberFormatException out of this
    // method.
    if (bFound) {
      FibreNVRAM = ((FibreAdapter) adapter).getNVRAM();

      // hard loop id
      if (FibreNVRAM.risc.iAdapterHardLoopID != Integer.parseInt(hardLoopjTextField.getText())) {
        bChanged = true;
      }
      // Frame Size
      if (FibreNVRAM.risc.iMaxFrameLength != Integer.parseInt((String) frameSizejComboBox.getSelectedItem())) {
        bChanged = true;
      }
      // lun count
      if (FibreNVRAM.host.iMaxLunsPerTarget != Integer.parseInt((String) lunjComboBox.getSelectedItem())) {
        bChanged = true;
      }
      // loop Reset
      if (FibreNVRAM.host.iResetDelay != Integer.parseInt(loopResetjTextField.getText())) {
        bChanged = true;
      }
      // hard Loop ID
      if (enableHardLoopjCheckBox.isSelected()) {
        if (FibreNVRAM.risc.iEnableHardLoopID != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.risc.iEnableHardLoopID != 0) {
          bChanged = true;
        }
      }
      // Bios
      if (enableAdapterBIOSjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iDisableBios != 0) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.host.iDisableBios != 1) {
          bChanged = true;
        }
      }
      // Execution Throttle
      if (FibreNVRAM.risc.iExecutionThrottle != Integer.parseInt(throttlejTextField.getText())) {
        bChanged = true;
      }
      // RetryCount
      if (FibreNVRAM.risc.iRetryCount != Integer.parseInt(loginjTextField.getText())) {
        bChanged = true;
      }
      // IOCB Allocate
      if (FibreNVRAM.risc.iMaxIocbAllocation != Integer.parseInt(iocbjTextField.getText())) {
        bChanged = true;
      }
      // PortDown Retry
      if (FibreNVRAM.host.iPortDownRetryCount != Integer.parseInt(portjTextField.getText())) {
        bChanged = true;
      }
      // 64 Bit Address
      if (addressingjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnable64BitAddressing != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.host.iEnable64BitAddressing != 0) {
          bChanged = true;
        }
      }
      // extended LOg
      if (extendedjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnableExtendedLogging != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.host.iEnableExtendedLogging != 0) {
          bChanged = true;
        }
      }
      // database error reporting

      if (databasejCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnableDatabaseUpdates != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.host.iEnableDatabaseUpdates != 0) {
          bChanged = true;
        }
      }
      // database ioctl
      if (!databaseLoadjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iDisableDatabaseLoad != 0) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.host.iDisableDatabaseLoad != 1) {
          bChanged = true;
        }
      }
      // enable fast posting
      if (fastjCheckBox.isSelected()) {
        if (FibreNVRAM.risc.iEnableFastPosting != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.risc.iEnableFastPosting != 0) {
          bChanged = true;
        }
      }
      // Lip full Login
      if (lipFulljCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnableLipFullLogin != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.host.iEnableLipFullLogin != 0) {
          bChanged = true;
        }
      }
      // load RiscCode
      if (driversjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iDisableRiscCodeLoad != 0) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.host.iDisableRiscCodeLoad != 1) {
          bChanged = true;
        }
      }
      // Target Reset
      if (targetjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnableTargetReset != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.host.iEnableTargetReset != 0) {
          bChanged = true;
        }
      }
      // Lip Reset
      if (lipjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnableLipReset != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.host.iEnableLipReset != 0) {
          bChanged = true;
        }
      }
      // Operatation Mode
      int iIndex = rioOperationjComboBox.getSelectedIndex();
      // Same index-to-mode mapping as Save: 1 gives 5, 2 gives 6, anything else 0.
      if (iIndex == 1) {
        iIndex = RIO_MODE_5;
      } else if (iIndex == 2) {
        iIndex = RIO_MODE_6;
      } else {
        iIndex = 0;
      }
      if (iIndex != FibreNVRAM.ext.iTimerOperationMode) {
        bChanged = true;
      }
      // Connection Options
      if (connectionOptionsjComboBox.getSelectedIndex() != FibreNVRAM.ext.iP2P) {
        // The connection list position itself is compared with ext.iP2P.
        bChanged = true;
      }
      // DataRate
      if (DataRateMapper.getLocationValue(m_Adapter, dataRatejComboBox.getSelectedIndex()) != FibreNVRAM.ext.iDataRate) {
        // Data rate is compared as an NVRAM value: the list position is first converted back
        // through DataRateMapper for m_Adapter.
        bChanged = true;
      }
      // Response time
      if (Integer.parseInt(responseTimerjTextField.getText()) != FibreNVRAM.ext.cRespAccumulationTimer) {
        bChanged = true;
      }
      // Intrrupt Delay
      if (Integer.parseInt(interruptDelayjTextField.getText()) != FibreNVRAM.ext.cIntrDelayTimer) {
        bChanged = true;
      }
      // Link Down Count
      if (Integer.parseInt(linkDownjTextField.getText()) != FibreNVRAM.ext.iReserved) {
        bChanged = true;
      }
      // extended IFWCB
      if (extendedControljCheckBox.isSelected()) {
        if (FibreNVRAM.risc.iExpandedIFWCB != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.risc.iExpandedIFWCB != 0) {
          bChanged = true;
        }
      }
      // Link Down goto non participating LIH
      if (nonParticipatingjCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iLIHAFailGoNonPart != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.ext.iLIHAFailGoNonPart != 0) {
          bChanged = true;
        }
      }
      // Enable Class2
      if (class2ServicejCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableClass2 != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.ext.iEnableClass2 != 0) {
          bChanged = true;
        }
      }
      // Enable ACK0
      if (ack0jCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableACK0 != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.ext.iEnableACK0 != 0) {
          bChanged = true;
        }
      }

      // Enable FCTape
      if (tapeSupportjCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableFCTape != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.ext.iEnableFCTape != 0) {
          bChanged = true;
        }
      }
      // Enable enableCRN
      if (commandReferencejCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableCRN != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.ext.iEnableCRN != 0) {
          bChanged = true;
        }
      }

      // Xfer redy
      if (readTransferjCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableReadXferRdy != 1) {
          bChanged = true;
        }
      } else {
        if (FibreNVRAM.ext.iEnableReadXferRdy != 0) {
          bChanged = true;
        }
      }
    }
    // True when at least one compared field differs.
    return bChanged;
  }

  /**
   * Save pressed - Set the current NVRAM to what is on the screen
   * 
   * @param e
   *          the event
   */
  void savejButton_actionPerformed(ActionEvent e) {
    // For each adapter, builds a fresh FibreNVRAM holding the screen value where it differs from
    // that adapter's NVRAM and the adapter's own value elsewhere, and posts it only when something
    // differs. Differences are judged per adapter, so with hard loop IDs 5 and 7 and 7 on screen,
    // only the first adapter gets a request if nothing else differs.
    FibreNVRAM FibreNVRAM = null;
    boolean bChanged = false;
    boolean bFoundChange = false;
    boolean bAsked = false;
    // Holds the password given for the first changed adapter so later adapters reuse it; its
    // length of 128 matches the copies below.
    char acPassword[] = new char[128];
    // Counts the set requests posted by this Save; response compares m_iSavedCount with it.
    // m_iSavedCount is not reset here.
    m_iPostedCount = 0;

    for (int i = 0; i < m_Adapters.size(); i++) {
      FibreNVRAM tmpNVRAM = null;

      bChanged = false;
      // Fields this loop neither copies nor sets keep whatever a new FibreNVRAM holds.
      tmpNVRAM = new FibreNVRAM();
      // The adapter's cached NVRAM is the baseline for every comparison; below it is changed only
      // by having its adapter number written when a request is sent.
      FibreNVRAM = ((FibreAdapter) m_Adapters.elementAt(i)).getNVRAM();

      bOther = false;

      // hard loop id
      if (FibreNVRAM.risc.iAdapterHardLoopID != Integer.parseInt(hardLoopjTextField.getText())) {
        bChanged = true;
        bOther = true;
        tmpNVRAM.risc.iAdapterHardLoopID = Integer.parseInt(hardLoopjTextField.getText());
      } else {
        tmpNVRAM.risc.iAdapterHardLoopID = FibreNVRAM.risc.iAdapterHardLoopID;
      }
      // Frame Size
      if (FibreNVRAM.risc.iMaxFrameLength != Integer.parseInt((String) frameSizejComboBox.getSelectedItem())) {
        bChanged = true;
        bOther = true;
        tmpNVRAM.risc.iMaxFrameLength = Integer.parseInt((String) frameSizejComboBox.getSelectedItem());
      } else {
        tmpNVRAM.risc.iMaxFrameLength = FibreNVRAM.risc.iMaxFrameLength;
      }
      // lun count
      if (FibreNVRAM.host.iMaxLunsPerTarget != Integer.parseInt((String) lunjComboBox.getSelectedItem())) {
        bChanged = true;
        bOther = true;
        tmpNVRAM.host.iMaxLunsPerTarget = Integer.parseInt((String) lunjComboBox.getSelectedItem());
      } else {
        tmpNVRAM.host.iMaxLunsPerTarget = FibreNVRAM.host.iMaxLunsPerTarget;
      }
      // Loop Reset
      if (FibreNVRAM.host.iResetDelay != Integer.parseInt(loopResetjTextField.getText())) {
        bChanged = true;
        bOther = true;
        tmpNVRAM.host.iResetDelay = Integer.parseInt(loopResetjTextField.getText());
      } else {
        tmpNVRAM.host.iResetDelay = FibreNVRAM.host.iResetDelay;
      }

      // enable hard loop ID
      tmpNVRAM.risc.iEnableHardLoopID = FibreNVRAM.risc.iEnableHardLoopID;
      // Checkbox fields start from the adapter's value and are overwritten only when the box
      // disagrees; a ticked box maps to 1 and a cleared box to 0, inverted for the BIOS and RISC
      // code load fields.
      if (enableHardLoopjCheckBox.isSelected()) {
        if (FibreNVRAM.risc.iEnableHardLoopID != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.risc.iEnableHardLoopID = 1;
        }
      } else {
        if (FibreNVRAM.risc.iEnableHardLoopID != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.risc.iEnableHardLoopID = 0;
        }
      }
      // Bios
      tmpNVRAM.host.iDisableBios = FibreNVRAM.host.iDisableBios;
      if (enableAdapterBIOSjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iDisableBios != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iDisableBios = 0;
        }
      } else {
        if (FibreNVRAM.host.iDisableBios != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iDisableBios = 1;
        }
      }
      // Execution Throttle
      if (FibreNVRAM.risc.iExecutionThrottle != Integer.parseInt(throttlejTextField.getText())) {
        // A throttle difference sets bChanged but not bOther, so a Save whose last adapter differs
        // only in throttle reaches the bOther-false branch of response and shows the dynamic-save
        // message.
        bChanged = true;
        tmpNVRAM.risc.iExecutionThrottle = Integer.parseInt(throttlejTextField.getText());
      } else {
        tmpNVRAM.risc.iExecutionThrottle = FibreNVRAM.risc.iExecutionThrottle;
      }
      // RetryCount
      if (FibreNVRAM.risc.iRetryCount != Integer.parseInt(loginjTextField.getText())) {
        bChanged = true;
        bOther = true;
        tmpNVRAM.risc.iRetryCount = Integer.parseInt(loginjTextField.getText());
      } else {
        tmpNVRAM.risc.iRetryCount = FibreNVRAM.risc.iRetryCount;
      }
      // IOCB Allocation
      if (FibreNVRAM.risc.iMaxIocbAllocation != Integer.parseInt(iocbjTextField.getText())) {
        bChanged = true;
        bOther = true;
        tmpNVRAM.risc.iMaxIocbAllocation = Integer.parseInt(iocbjTextField.getText());
      } else {
        tmpNVRAM.risc.iMaxIocbAllocation = FibreNVRAM.risc.iMaxIocbAllocation;
      }
      // PortDown Retry
      if (FibreNVRAM.host.iPortDownRetryCount != Integer.parseInt(portjTextField.getText())) {
        bChanged = true;
        bOther = true;
        tmpNVRAM.host.iPortDownRetryCount = Integer.parseInt(portjTextField.getText());
      } else {
        tmpNVRAM.host.iPortDownRetryCount = FibreNVRAM.host.iPortDownRetryCount;
      }
      // 64 Bit Address
      tmpNVRAM.host.iEnable64BitAddressing = FibreNVRAM.host.iEnable64BitAddressing;
      if (addressingjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnable64BitAddressing != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnable64BitAddressing = 1;
        }
      } else {
        if (FibreNVRAM.host.iEnable64BitAddressing != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnable64BitAddressing = 0;
        }
      }
      // extended LOg

      tmpNVRAM.host.iEnableExtendedLogging = FibreNVRAM.host.iEnableExtendedLogging;
      if (extendedjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnableExtendedLogging != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnableExtendedLogging = 1;
        }
      } else {
        if (FibreNVRAM.host.iEnableExtendedLogging != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnableExtendedLogging = 0;
        }
      }
      // database error reporting

      tmpNVRAM.host.iEnableDatabaseUpdates = FibreNVRAM.host.iEnableDatabaseUpdates;
      if (databasejCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnableDatabaseUpdates != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnableDatabaseUpdates = 1;
        }
      } else {
        if (FibreNVRAM.host.iEnableDatabaseUpdates != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnableDatabaseUpdates = 0;
        }
      }
      // database ioctl
      tmpNVRAM.host.iDisableDatabaseLoad = FibreNVRAM.host.iDisableDatabaseLoad;
      if (!databaseLoadjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iDisableDatabaseLoad != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iDisableDatabaseLoad = 0;
        }
      } else {
        if (FibreNVRAM.host.iDisableDatabaseLoad != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iDisableDatabaseLoad = 1;
        }
      }
      // enable fast posting
      tmpNVRAM.risc.iEnableFastPosting = FibreNVRAM.risc.iEnableFastPosting;
      if (fastjCheckBox.isSelected()) {
        if (FibreNVRAM.risc.iEnableFastPosting != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.risc.iEnableFastPosting = 1;
        }
      } else {
        if (FibreNVRAM.risc.iEnableFastPosting != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.risc.iEnableFastPosting = 0;
        }
      }
      // Lip full Login
      tmpNVRAM.host.iEnableLipFullLogin = FibreNVRAM.host.iEnableLipFullLogin;
      if (lipFulljCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnableLipFullLogin != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnableLipFullLogin = 1;
        }
      } else {
        if (FibreNVRAM.host.iEnableLipFullLogin != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnableLipFullLogin = 0;
        }
      }
      // load RiscCode
      tmpNVRAM.host.iDisableRiscCodeLoad = FibreNVRAM.host.iDisableRiscCodeLoad;
      if (driversjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iDisableRiscCodeLoad != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iDisableRiscCodeLoad = 0;
        }
      } else {
        if (FibreNVRAM.host.iDisableRiscCodeLoad != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iDisableRiscCodeLoad = 1;
        }
      }
      // Target Reset
      tmpNVRAM.host.iEnableTargetReset = FibreNVRAM.host.iEnableTargetReset;
      if (targetjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnableTargetReset != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnableTargetReset = 1;
        }
      } else {
        if (FibreNVRAM.host.iEnableTargetReset != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnableTargetReset = 0;
        }
      }
      // Lip Reset
      tmpNVRAM.host.iEnableLipReset = FibreNVRAM.host.iEnableLipReset;
      if (lipjCheckBox.isSelected()) {
        if (FibreNVRAM.host.iEnableLipReset != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnableLipReset = 1;
        }
      } else {
        if (FibreNVRAM.host.iEnableLipReset != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.host.iEnableLipReset = 0;
        }
      }
      // Operatation Mode
      int iIndex = rioOperationjComboBox.getSelectedIndex();
      // Combo index to stored mode: 1 becomes 5, 2 becomes 6, anything else 0.
      if (iIndex == 1) {
        iIndex = RIO_MODE_5;
      } else if (iIndex == 2) {
        iIndex = RIO_MODE_6;
      } else {
        iIndex = 0;
      }
      if (iIndex != FibreNVRAM.ext.iTimerOperationMode) {
        bChanged = true;
        bOther = true;
        tmpNVRAM.ext.iTimerOperationMode = iIndex;
      } else {
        tmpNVRAM.ext.iTimerOperationMode = FibreNVRAM.ext.iTimerOperationMode;
      }
      // Connection Options
      if (connectionOptionsjComboBox.getSelectedIndex() != FibreNVRAM.ext.iP2P) {
        // The list position itself becomes ext.iP2P.
        bChanged = true;
        bOther = true;
        tmpNVRAM.ext.iP2P = connectionOptionsjComboBox.getSelectedIndex();
      } else {
        tmpNVRAM.ext.iP2P = FibreNVRAM.ext.iP2P;
      }
      // Data Rate

      if (DataRateMapper.getLocationValue(m_Adapter, dataRatejComboBox.getSelectedIndex()) != FibreNVRAM.ext.iDataRate) {
        // The list position is mapped for m_Adapter, the adapter shown, and that value is written
        // to each changed adapter.
        bChanged = true;
        bOther = true;
        tmpNVRAM.ext.iDataRate = DataRateMapper
            .getLocationValue(m_Adapter, dataRatejComboBox.getSelectedIndex());
      } else {
        tmpNVRAM.ext.iDataRate = FibreNVRAM.ext.iDataRate;
      }
      // resp timer
      if (Integer.parseInt(responseTimerjTextField.getText()) != FibreNVRAM.ext.cRespAccumulationTimer) {
        bChanged = true;
        bOther = true;
        // The char cast keeps the low 16 bits of the parsed value; inputs held to 0..255 by the
        // key handler pass through unchanged.
        tmpNVRAM.ext.cRespAccumulationTimer = ((char) Integer.parseInt(responseTimerjTextField.getText()));
      } else {
        tmpNVRAM.ext.cRespAccumulationTimer = FibreNVRAM.ext.cRespAccumulationTimer;
      }
      // Interrupt delay timer
      if (Integer.parseInt(interruptDelayjTextField.getText()) != FibreNVRAM.ext.cIntrDelayTimer) {
        bChanged = true;
        bOther = true;
        tmpNVRAM.ext.cIntrDelayTimer = ((char) Integer.parseInt(interruptDelayjTextField.getText()));
      } else {
        tmpNVRAM.ext.cIntrDelayTimer = FibreNVRAM.ext.cIntrDelayTimer;
      }
      // Link Down Count
      if (Integer.parseInt(linkDownjTextField.getText()) != FibreNVRAM.ext.iReserved) {
        bChanged = true;
        bOther = true;
        // Same char cast for the link-down count before it is stored in ext.iReserved.
        tmpNVRAM.ext.iReserved = ((char) Integer.parseInt(linkDownjTextField.getText()));
      } else {
        tmpNVRAM.ext.iReserved = FibreNVRAM.ext.iReserved;
      }

      // extended IFWCB
      tmpNVRAM.risc.iExpandedIFWCB = FibreNVRAM.risc.iExpandedIFWCB;
      if (extendedControljCheckBox.isSelected()) {
        if (FibreNVRAM.risc.iExpandedIFWCB != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.risc.iExpandedIFWCB = 1;
        }
      } else {
        if (FibreNVRAM.risc.iExpandedIFWCB != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.risc.iExpandedIFWCB = 0;
        }
      }
      // Link Down goto non participating LIH
      tmpNVRAM.ext.iLIHAFailGoNonPart = FibreNVRAM.ext.iLIHAFailGoNonPart;
      if (nonParticipatingjCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iLIHAFailGoNonPart != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iLIHAFailGoNonPart = 1;
        }
      } else {
        if (FibreNVRAM.ext.iLIHAFailGoNonPart != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iLIHAFailGoNonPart = 0;
        }
      }
      // Enable Class2
      tmpNVRAM.ext.iEnableClass2 = FibreNVRAM.ext.iEnableClass2;
      if (class2ServicejCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableClass2 != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableClass2 = 1;
        }
      } else {
        if (FibreNVRAM.ext.iEnableClass2 != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableClass2 = 0;
        }
      }
      // Enable ACK0
      tmpNVRAM.ext.iEnableACK0 = FibreNVRAM.ext.iEnableACK0;
      if (ack0jCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableACK0 != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableACK0 = 1;
        }
      } else {
        if (FibreNVRAM.ext.iEnableACK0 != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableACK0 = 0;
        }
      }

      // Enable FCTape
      tmpNVRAM.ext.iEnableFCTape = FibreNVRAM.ext.iEnableFCTape;
      if (tapeSupportjCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableFCTape != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableFCTape = 1;
        }
      } else {
        if (FibreNVRAM.ext.iEnableFCTape != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableFCTape = 0;
        }
      }
      tmpNVRAM.ext.iEnableFCConfirm = FibreNVRAM.ext.iEnableFCTape;
      if (tapeSupportjCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableFCConfirm != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableFCConfirm = 1;
        }
      } else {
        if (FibreNVRAM.ext.iEnableFCConfirm != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableFCConfirm = 0;
        }
      }

      // Enable enableCRN
      tmpNVRAM.ext.iEnableCRN = FibreNVRAM.ext.iEnableCRN;
      if (commandReferencejCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableCRN != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableCRN = 1;
        }
      } else {
        if (FibreNVRAM.ext.iEnableCRN != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableCRN = 0;
        }
      }

      // Xfer redy
      tmpNVRAM.ext.iEnableReadXferRdy = FibreNVRAM.ext.iEnableReadXferRdy;
      if (readTransferjCheckBox.isSelected()) {
        if (FibreNVRAM.ext.iEnableReadXferRdy != 1) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableReadXferRdy = 1;
        }
      } else {
        if (FibreNVRAM.ext.iEnableReadXferRdy != 0) {
          bChanged = true;
          bOther = true;
          tmpNVRAM.ext.iEnableReadXferRdy = 0;
        }
      }

      // Posting block for an adapter that differs; adapters matching the screen get no request.
      if (bChanged) {

        bFoundChange = true;

        // The adapter number is written into the adapter's cached NVRAM too, and the request
        // carries it so response can find the adapter again.
        FibreNVRAM.iAdapterNumber = ((FibreAdapter) m_Adapters.elementAt(i)).getAdapterNumber();
        tmpNVRAM.iAdapterNumber = ((FibreAdapter) m_Adapters.elementAt(i)).getAdapterNumber();

        // The cached sequence number goes out with the request; a good reply stores the returned
        // number back into the cache, so the next Save sends the newer one.
        tmpNVRAM.iSequenceNumber = FibreNVRAM.iSequenceNumber;

        // The panel is the callback, and request code 15 is the one response treats as a set
        // reply.
        Com com = new Com(this, 15, 2, tmpNVRAM);

        // ask for the password once and reuse it for the other adapters
        if (bAsked == false) {
          bAsked = true;
          // When the host has no security context, PasswordDialog is given tmpNVRAM.security and
          // the password characters are then read from that object; otherwise the host's context
          // replaces the request's security object.
          if (m_Host.getSecurityContext() == null) {
            PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants
                .getString("secure_check_title"), true, tmpNVRAM.security);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
          } else {
            tmpNVRAM.security = m_Host.getSecurityContext();
          }

          // The first request's password characters are saved into acPassword; later changed
          // adapters copy them into their own security object, without the host context
          // replacement above.
          System.arraycopy(tmpNVRAM.security.acPassword, 0, acPassword, 0, 128);
        } else {
          System.arraycopy(acPassword, 0, tmpNVRAM.security.acPassword, 0, 128);
        }

        // Disabling also greys out every other tab. The panel comes back when m_iSavedCount
        // reaches the number of requests posted, or when a request fails.
        enablePanel(false);
        // Incremented before postRequest, so the count already includes this request when it is
        // handed to the COM layer.
        m_iPostedCount++;
        m_Host.getCOM().postRequest(com);
      }
    }

    // With no differences on any adapter nothing is posted, the panel keeps its state, and an
    // information dialog says so.
    if (!bFoundChange) {
      JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Setting_s_to"), HBAConstants
          .getString("NVRAM_Save"), JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Initial pressed
   * 
   * @param e
   *          the event
   */
  void initialjButton_actionPerformed(ActionEvent e) {
    // Reads NVRAM for the shown adapter with iMode 0 under request code 14, whose reply response
    // handles as a read. The button is hidden by jbInit.
    NVRAMRequest req = new NVRAMRequest();

    req.iAdapterNumber = ((FibreAdapter) m_Adapter).getAdapterNumber();
    req.iMode = 0;

    Com com = new Com(this, 14, 1, req);
    // The panel and other tabs stay disabled until response or update_display re-enables them.
    enablePanel(false);
    m_Host.getCOM().postRequest(com);
  }

  /**
   * Current pressed
   * 
   * @param e
   *          the event
   */
  void currentjButton_actionPerformed(ActionEvent e) {
    // Same read as initialjButton_actionPerformed but with iMode 1, the mode the adapter selector
    // also uses.
    NVRAMRequest req = new NVRAMRequest();

    req.iAdapterNumber = ((FibreAdapter) m_Adapter).getAdapterNumber();
    req.iMode = 1;

    Com com = new Com(this, 14, 1, req);
    enablePanel(false);
    m_Host.getCOM().postRequest(com);
  }

  /**
   * handle async callback
   * 
   * @param com
   *          the com dispatched
   */
  public void response(Com com) {
    // Called with a finished Com, from the COM thread per the note in update_display. A result
    // needs both error code 0 and an output object; otherwise the panel is re-enabled, an error
    // dialog is shown and each failing condition is traced.
    if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
      switch (com.getRequest()) {

      // get nvram
      case 14: {
        // Read reply: on good status the NVRAM goes into m_NVRAMs[0] and to update_display, which
        // re-enables the panel and clears m_bOutstanding on the display thread; on bad status or
        // missing data both are reset here instead.
        PFibreNVRAM fcNVRAM = (PFibreNVRAM) com.getOutputObject();
        NVRAMRequest nvramRequest = (NVRAMRequest) com.getInputObject();

        if (fcNVRAM.value != null) {
          if (ComUtil.isGoodStatus(fcNVRAM.value.status)) {
            m_NVRAMs[0] = fcNVRAM.value;
            update_display(m_NVRAMs[0]);
          } else {

            Trace.warn("Com request " + com.getRequest() + " Failed.");
            enablePanel(true);
            m_bOutstanding = false;

          }
        } else {
          Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
          enablePanel(true);
          m_bOutstanding = false;
        }
      }
        break;

      // used for set nvram
      case 15: {
        // Set reply: the adapter is found by the number stored in the request. If no number
        // matches, adapter is left at the last element of m_Adapters.
        PNVRAMSequence pNVRAMSequence = (PNVRAMSequence) com.getOutputObject();
        FibreNVRAM tmpNVRAM = (FibreNVRAM) com.getInputObject();
        int iAdapterNumber = tmpNVRAM.iAdapterNumber;
        Adapter adapter = null;

        for (int i = 0; i < m_Adapters.size(); i++) {
          adapter = (Adapter) m_Adapters.elementAt(i);
          if (adapter.getAdapterNumber() == iAdapterNumber) {
            break;
          }
        }

        // The host cleared on a security failure is the adapter's own getHost(), not m_Host.
        Host host = ((FibreAdapter) adapter).getHost();

        if (pNVRAMSequence.value != null) {
          if (ComUtil.isGoodStatus(pNVRAMSequence.value.status)) {
            FibreNVRAM FibreNVRAM = ((FibreAdapter) adapter).getNVRAM();
            FibreNVRAM.iSequenceNumber = pNVRAMSequence.value.iSequenceNumber;
            // Counts this good reply toward the Save's total.
            m_iSavedCount++;

            // Counts good set responses across adapters. The panel is re-enabled and the counter
            // reset only once it reaches the number of requests the Save posted; with three
            // adapters that differ, three good responses are needed.
            if (m_iSavedCount >= m_iPostedCount) {
              enablePanel(true);
              // Reset once the expected count is reached, so the next Save starts from zero.
              m_iSavedCount = 0;

              // Message choice: bOther false gives the dynamic-save message; bOther true gives the
              // multi-save message, except when the host OS type contains either configured OS
              // name and the status passes isReservedGoodStatus, which gives the dynamic one.
              if (bOther) {
                if (m_Host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1
                    || m_Host.getOSType().indexOf(HBAConstants.getString("Solaris_Name")) != -1) {
                  if (ComUtil.isReservedGoodStatus(pNVRAMSequence.value.status)) {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
                        .getString("fibre_nvram_multi_dynamic_save_complete"), HBAConstants
                        .getString("NVRAM_Save"), JOptionPane.INFORMATION_MESSAGE);
                  } else {
                    JOptionPane.showMessageDialog(this, HBAConstants
                        .getString("fibre_nvrame_multi_save_complete"), HBAConstants.getString("NVRAM_Save"),
                        JOptionPane.INFORMATION_MESSAGE);
                  }
                } else {
                  JOptionPane.showMessageDialog(this, HBAConstants
                      .getString("fibre_nvrame_multi_save_complete"), HBAConstants
                      .getString("NVRAM_Save"), JOptionPane.INFORMATION_MESSAGE);
                }
              } else {
                JOptionPane.showMessageDialog(this, HBAConstants
                    .getString("fibre_nvram_multi_dynamic_save_complete"), HBAConstants.getString("NVRAM_Save"),
                    JOptionPane.INFORMATION_MESSAGE);
              }
            }

          } else {
            // A bad status re-enables the panel and reports failure without touching
            // m_iSavedCount, which keeps the good replies counted so far.
            if (pNVRAMSequence.value.status.iStatus == -3) {
              // drop the security context so the password is asked for again
              host.setSecurityContext(null);
              enablePanel(true);
              JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvram_unable_to_save"),
                  HBAConstants.getString("NVRAM_Save"), JOptionPane.ERROR_MESSAGE);
              Trace.warn("Com request " + com.getRequest() + " Failed.");
            } else {
              enablePanel(true);
              JOptionPane.showMessageDialog(this, HBAConstants.getString("Unable_to_save_NVRAM_"),
                  HBAConstants.getString("NVRAM_Save"), JOptionPane.ERROR_MESSAGE);
              Trace.warn("Com request " + com.getRequest() + " Failed.");
            }
          }
        } else {
          Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
        }
      }
        break;

      // Unknown request codes just re-enable the panel and leave a trace line.
      default:

        enablePanel(true);
        Trace.warn(HBAConstants.getString("Unhandled_Com"));
        break;
      }

    } else {
      enablePanel(true);
      JOptionPane.showMessageDialog(this, HBAConstants.getString("Unable_to_complete_NVRAM"), HBAConstants
          .getString("NVRAM_Operation"), JOptionPane.ERROR_MESSAGE);
      // Both causes are traced separately, so a reply with a non-zero code and no data logs two
      // lines.
      if (com.getErrorCode() != 0) {
        Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
      }
      if (com.getOutputObject() == null) {
        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
      }
    }
  }

  /**
   * Required by UpdateFibreNVRAM; the empty body means NVRAM passed through this call changes
   * nothing on screen, while read replies reach the controls through update_display.
   */
  public void update(FibreNVRAM data) {
  }

  /**
   * handle async callback
   * 
   * @param data
   *          the data
   */
  public void update_display(FibreNVRAM data) {
    // Only selects values among the existing combo items and sets texts and bars; unlike
    // updateInformation it adds no items.
    m_NVRAM = data;
    Runnable currentRun = new Runnable() {
      public void run() {
        // this is called by COM thread. Update the table on the display thread
        updateHeaderInformation();
        hardLoopjScrollBar.setValue(m_NVRAM.risc.iAdapterHardLoopID);
        hardLoopjTextField.setText(Integer.toString(m_NVRAM.risc.iAdapterHardLoopID));

        // frame size
        if (!m_bFibreLite) {
          frameSizejComboBox.setSelectedItem(Integer.toString(m_NVRAM.risc.iMaxFrameLength));
        } else {
          // all fibre lites have a frame size of 2048
          frameSizejComboBox.setSelectedItem(HBAConstants.getString("2048"));
        }

        // luns
        lunjComboBox.setSelectedItem(Integer.toString(m_NVRAM.host.iMaxLunsPerTarget));

        // loop reset delay
        loopResetjTextField.setText(Integer.toString(m_NVRAM.host.iResetDelay));
        loopResetjScrollBar.setValue(m_NVRAM.host.iResetDelay);

        // enable hard loop id checkbox
        if (m_NVRAM.risc.iEnableHardLoopID == 1) {
          enableHardLoopjCheckBox.setSelected(true);
        } else {
          enableHardLoopjCheckBox.setSelected(false);
        }

        // enable adapter bios
        if (m_NVRAM.host.iDisableBios == 1) {
          enableAdapterBIOSjCheckBox.setSelected(false);
        } else {
          enableAdapterBIOSjCheckBox.setSelected(true);
        }

        // execution throttle
        throttlejTextField.setText(Integer.toString(m_NVRAM.risc.iExecutionThrottle));
        throttlejScrollBar.setValue(m_NVRAM.risc.iExecutionThrottle);

        // login retry count
        loginjTextField.setText(Integer.toString(m_NVRAM.risc.iRetryCount));
        loginjScrollBar.setValue(m_NVRAM.risc.iRetryCount);

        // IOCB Allocation
        iocbjTextField.setText(Integer.toString(m_NVRAM.risc.iMaxIocbAllocation));
        iocbjScrollBar.setValue(m_NVRAM.risc.iMaxIocbAllocation);

        // port down retry count and link down count
        portjTextField.setText(Integer.toString(m_NVRAM.host.iPortDownRetryCount));
        portjScrollBar.setValue(m_NVRAM.host.iPortDownRetryCount);
        linkDownjTextField.setText(Integer.toString(m_NVRAM.ext.iReserved));
        linkDownjScrollBar.setValue(m_NVRAM.ext.iReserved);

        // 64 bit addressing
        if (m_NVRAM.host.iEnable64BitAddressing == 1) {
          addressingjCheckBox.setSelected(true);
        } else {
          addressingjCheckBox.setSelected(false);
        }
        // enabled extended logging
        if (m_NVRAM.host.iEnableExtendedLogging == 1) {
          extendedjCheckBox.setSelected(true);
        } else {
          extendedjCheckBox.setSelected(false);
        }
        // database updates
        if (m_NVRAM.host.iEnableDatabaseUpdates == 1) {
          databasejCheckBox.setSelected(true);
        } else {
          databasejCheckBox.setSelected(false);
        }
        // database load
        if (m_NVRAM.host.iDisableDatabaseLoad == 0) {
          databaseLoadjCheckBox.setSelected(false);
        } else {
          databaseLoadjCheckBox.setSelected(true);
        }
        // enable fast posting
        if (m_NVRAM.risc.iEnableFastPosting == 1) {
          fastjCheckBox.setSelected(true);
        } else {
          fastjCheckBox.setSelected(false);
        }
        // lip full login
        if (m_NVRAM.host.iEnableLipFullLogin == 1) {
          lipFulljCheckBox.setSelected(true);
        } else {
          lipFulljCheckBox.setSelected(false);
        }
        // RISC code
        if (m_NVRAM.host.iDisableRiscCodeLoad == 1) {
          driversjCheckBox.setSelected(false);
        } else {
          driversjCheckBox.setSelected(true);
        }
        // Target Reset
        if (m_NVRAM.host.iEnableTargetReset == 1) {
          targetjCheckBox.setSelected(true);
        } else {
          targetjCheckBox.setSelected(false);
        }
        // IP Lip
        if (m_NVRAM.host.iEnableLipReset == 1) {
          lipjCheckBox.setSelected(true);
        } else {
          lipjCheckBox.setSelected(false);
        }

        if (m_NVRAM.ext.iTimerOperationMode > 6) {
          rioOperationjComboBox.setSelectedIndex(0);
        } else {
          int iIndex = m_NVRAM.ext.iTimerOperationMode;

          if (iIndex == RIO_MODE_5) {
            rioOperationjComboBox.setSelectedIndex(1);
          } else if (iIndex == RIO_MODE_6) {
            rioOperationjComboBox.setSelectedIndex(2);
          } else {
            rioOperationjComboBox.setSelectedIndex(0);
          }
        }

        // Unlike updateInformation there is no fibre lite override here, so a stored ext.iP2P
        // within the count is selected directly.
        if (m_NVRAM.ext.iP2P > connectionOptionsjComboBox.getItemCount()) {
          connectionOptionsjComboBox.setSelectedIndex(0);
        } else {
          connectionOptionsjComboBox.setSelectedIndex(m_NVRAM.ext.iP2P);
        }

        if (m_NVRAM.ext.iDataRate > (dataRatejComboBox.getItemCount())) {
          dataRatejComboBox.setSelectedIndex(0);
        } else {
          // Fibre lite mode without a selectable data rate forces list position 2; otherwise
          // DataRateMapper maps the stored rate for m_Adapter.
          if (m_bFibreLite
              && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter((Adapter) m_Adapters.firstElement())) {
            dataRatejComboBox.setSelectedIndex(2);
          } else {
            dataRatejComboBox.setSelectedIndex(DataRateMapper.getValueLocation(m_Adapter, m_NVRAM.ext.iDataRate));
          }
        }

        // mask to the low byte so the timers show as 0..255
        int iVal = CHAR_TO_INT_MASK & m_NVRAM.ext.cRespAccumulationTimer;
        responseTimerjTextField.setText(Integer.toString(iVal));
        responseTimerjScrollBar.setValue(iVal);

        iVal = CHAR_TO_INT_MASK & m_NVRAM.ext.cIntrDelayTimer;
        interruptDelayjTextField.setText(Integer.toString(iVal));
        interruptDealyjScrollBar.setValue(iVal);

        // Extended Control block
        // extended IFWCB
        if (m_NVRAM.risc.iExpandedIFWCB == 1) {
          extendedControljCheckBox.setSelected(true);
        } else {
          extendedControljCheckBox.setSelected(false);
        }

        // Link Down goto non participating LIH
        if (m_NVRAM.ext.iLIHAFailGoNonPart == 1) {
          nonParticipatingjCheckBox.setSelected(true);
        } else {
          nonParticipatingjCheckBox.setSelected(false);
        }

        // Enable Class2
        if (m_NVRAM.ext.iEnableClass2 == 1) {
          class2ServicejCheckBox.setSelected(true);
        } else {
          class2ServicejCheckBox.setSelected(false);
        }

        // Enable ACK0
        if (m_NVRAM.ext.iEnableACK0 == 1) {
          ack0jCheckBox.setSelected(true);
        } else {
          ack0jCheckBox.setSelected(false);
        }

        // Enable FCTape
        if (m_NVRAM.ext.iEnableFCTape == 1) {
          tapeSupportjCheckBox.setSelected(true);
        } else {
          tapeSupportjCheckBox.setSelected(false);
        }

        // Enable FCConfirm
        if (m_NVRAM.ext.iEnableFCConfirm == 1) {
          confirmjCheckBox.setSelected(true);
        } else {
          confirmjCheckBox.setSelected(false);
        }
        // Enable enableCRN
        if (m_NVRAM.ext.iEnableCRN == 1) {
          commandReferencejCheckBox.setSelected(true);
        } else {
          commandReferencejCheckBox.setSelected(false);
        }
        // Xfer redy
        if (m_NVRAM.ext.iEnableReadXferRdy == 1) {
          readTransferjCheckBox.setSelected(true);
        } else {
          readTransferjCheckBox.setSelected(false);
        }

        // enable the screen now
        enablePanel(true);
        // Clearing the guard lets the adapter selector post its next read.
        m_bOutstanding = false;
      }
    };
    // invokeLater returns at once; the refresh and re-enable happen later on the event thread.
    SwingUtilities.invokeLater(currentRun);
  }

  /**
   * finalize
   * 
   * @exception Throwable
   *              general exception
   */
  protected void finalize() throws Throwable {
    // Runs when the garbage collector finalizes the panel. The deregistration mirrors the register
    // call in jbInit, which used the same first adapter and also ran only for live hosts.
    removeAll();
    if (isLiveHost) {
      ((FibreAdapter) m_Adapters.elementAt(0)).deregister(this);
    }
    m_Adapters = null;
    m_Host = null;
    m_NVRAMs = null;
    super.finalize();
  }

  /**
   * rio operation
   * 
   * @param e
   *          the event
   */
  void rioOperationjComboBox_itemStateChanged(ItemEvent e) {
    // Index 0, the no-mode entry, disables the interrupt delay controls; other entries enable them
    // outright, and setExtendedEnabled applies fibre lite mode and the panel state on the next
    // enable pass.
    if (rioOperationjComboBox.getSelectedIndex() == 0) {
      interruptDelayjLabel.setEnabled(false);
      interruptDelayjTextField.setEnabled(false);
      interruptDealyjScrollBar.setEnabled(false);
    } else {
      interruptDelayjLabel.setEnabled(true);
      interruptDelayjTextField.setEnabled(true);
      interruptDealyjScrollBar.setEnabled(true);

    }
  }

  /**
   * selection changed
   * 
   * @param e
   *          the event
   */
  void m_AdapterSectionComboBox_itemStateChanged(ItemEvent e) {
    // JComboBox fires a DESELECTED and then a SELECTED event for one change, and both see the new
    // selection. The first posts the read and sets m_bOutstanding, so the second, and any change
    // before the reply, posts nothing.
    if (m_bOutstanding == false) {
      m_bOutstanding = true;

      Adapter adapter = null;
      boolean bFound = false;

      String SelectedAdapterString = (String) m_AdapterSectionComboBox.getSelectedItem();

      for (int i = 0; i < m_Adapters.size(); i++) {
        adapter = (Adapter) m_Adapters.elementAt(i);

        // The first case-insensitive name match becomes m_Adapter before the request is built, so
        // the header, data-rate mapping and typhoon checks follow the new adapter.
        if (SelectedAdapterString.equalsIgnoreCase(adapter.getAdapterNameString())) {
          bFound = true;
          m_Adapter = adapter;
          break;
        }
      }
      if (bFound) {
        NVRAMRequest req = new NVRAMRequest();

        req.iAdapterNumber = ((FibreAdapter) m_Adapter).getAdapterNumber();
        // iMode 1 matches the read the Current button posts.
        req.iMode = 1;

        Com com = new Com(this, 14, 1, req);
        enablePanel(false);
        m_Host.getCOM().postRequest(com);
      }
    }
  }

  /**
   * selection changed
   * 
   * @param e
   *          the event
   */
  void selectjComboBox_itemStateChanged(ItemEvent e) {
    // Both the DESELECTED and SELECTED events land here with their own item, so switching from
    // host to advanced first shows riscjPanel for the old item, then hostjPanel for the new one.
    // Removing all three panels before adding keeps a single panel in CENTER.
    if (((String) e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_host_settings"))) {
      // user wants host settings
      infojPanel.remove(riscjPanel);
      infojPanel.remove(hostjPanel);
      infojPanel.remove(extendedjPanel);
      infojPanel.add(riscjPanel, BorderLayout.CENTER);
      updateUI();
    } else if (((String) e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvrame_adv_settings"))) {
      // user wants advanced settings
      infojPanel.remove(riscjPanel);
      infojPanel.remove(hostjPanel);
      infojPanel.remove(extendedjPanel);
      infojPanel.add(hostjPanel, BorderLayout.CENTER);
      updateUI();
    } else if (((String) e.getItem()).equalsIgnoreCase(HBAConstants.getString("fibre_nvram_extd_settings"))) {
      // user wants extended settings
      infojPanel.remove(riscjPanel);
      infojPanel.remove(hostjPanel);
      infojPanel.remove(extendedjPanel);
      infojPanel.add(extendedjPanel, BorderLayout.CENTER);
      updateUI();
    }
  }

  /**
   * scroll bar value changed
   * 
   * @param e
   *          the event
   */
  void responseTimerjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    // Mirrors the response timer bar value into its text field.
    responseTimerjTextField.setText(Integer.toString(responseTimerjScrollBar.getValue()));
  }

  /**
   * text box changed
   * 
   * @param e
   *          the event
   */
  void responseTimerjTextField_keyReleased(KeyEvent e) {
    int iValue = 0;

    try {
      // Response timer text is held to 0..255; 400 becomes 255 after the dialog, and unparseable
      // text resets to the 0 entry.
      iValue = Integer.parseInt(responseTimerjTextField.getText());
      if (iValue > 255) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvrame_resp_time_msg"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 255;
        responseTimerjTextField.setText(Integer.toString(iValue));
      } else if (iValue < 0) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvrame_resp_time_msg"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 0;
        responseTimerjTextField.setText(Integer.toString(iValue));
      }
      responseTimerjScrollBar.setValue(iValue);
    } catch (Exception ex) {
      // ok empty field, so make it 0
      responseTimerjTextField.setText(HBAConstants.getString("0"));
      responseTimerjScrollBar.setValue(0);
    }
  }

  // set the extended panel state
  private void setExtendedEnabled(boolean bEnabled) {
    // Called by enablePanel. Fibre lite mode keeps these controls off, and connection options also
    // stay off for typhoon adapters.
    rioOperationjLabel.setEnabled(bEnabled && !m_bFibreLite);
    rioOperationjComboBox.setEnabled(bEnabled && !m_bFibreLite);
    connectionOptionsjLabel.setEnabled(bEnabled && !m_bFibreLite);
    connectionOptionsjComboBox.setEnabled(bEnabled && !m_bFibreLite && !isTyphoonAdapter(m_Adapter));
    responseTimerjLabel.setEnabled(bEnabled && !m_bFibreLite);
    responseTimerjTextField.setEnabled(bEnabled && !m_bFibreLite);
    responseTimerjScrollBar.setEnabled(bEnabled && !m_bFibreLite);
    // should only be enabled if field is non zero
    if (rioOperationjComboBox.getSelectedIndex() != 0) {
      // The interrupt delay follows the operation mode: with index 0 it stays off even when
      // bEnabled is true, matching rioOperationjComboBox_itemStateChanged.
      interruptDelayjLabel.setEnabled(bEnabled && !m_bFibreLite);
      interruptDelayjTextField.setEnabled(bEnabled && !m_bFibreLite);
      interruptDealyjScrollBar.setEnabled(bEnabled && !m_bFibreLite);
    } else {
      interruptDelayjLabel.setEnabled(false);
      interruptDelayjTextField.setEnabled(false);
      interruptDealyjScrollBar.setEnabled(false);
    }
    nonParticipatingjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
    class2ServicejCheckBox.setEnabled(bEnabled && !m_bFibreLite);
    ack0jCheckBox.setEnabled(bEnabled && !m_bFibreLite);
    tapeSupportjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
    confirmjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
    commandReferencejCheckBox.setEnabled(bEnabled && !m_bFibreLite);
    readTransferjCheckBox.setEnabled(bEnabled && !m_bFibreLite);
    // The data-rate label and combo test the first adapter, not m_Adapter, for a selectable fibre
    // lite data rate.
    dataRatejLabel.setEnabled(bEnabled && (!m_bFibreLite || AdapterSubSystemIDUtils
        .isFibreLiteSelectableDataRateAdapter((Adapter) m_Adapters.firstElement())));
    dataRatejComboBox.setEnabled(bEnabled && (!m_bFibreLite || AdapterSubSystemIDUtils
        .isFibreLiteSelectableDataRateAdapter((Adapter) m_Adapters.firstElement())));
  }

  /**
   * Interrupt delay changed
   * 
   * @param e
   *          the event
   */
  void interruptDealyjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    // Mirrors the interrupt delay bar value into its text field.
    interruptDelayjTextField.setText(Integer.toString(interruptDealyjScrollBar.getValue()));
  }

  /**
   * Interrupt delay text box changed
   * 
   * @param e
   *          the event
   */
  void interruptDelayjTextField_keyReleased(KeyEvent e) {
    int iValue = 0;

    try {
      // Interrupt delay text is held to 0..255; -1 becomes 0 after the dialog, and unparseable
      // text resets to the 0 entry.
      iValue = Integer.parseInt(interruptDelayjTextField.getText());
      if (iValue > 255) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvram_intpt_delay_msg"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 255;
        interruptDelayjTextField.setText(Integer.toString(iValue));
      } else if (iValue < 0) {
        JOptionPane.showMessageDialog(this, HBAConstants.getString("fibre_nvram_intpt_delay_msg"), HBAConstants
            .getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
        iValue = 0;
        interruptDelayjTextField.setText(Integer.toString(iValue));
      }
      interruptDealyjScrollBar.setValue(iValue);
    } catch (Exception ex) {
      // ok empty field, so make it 0
      interruptDelayjTextField.setText(HBAConstants.getString("0"));
      interruptDealyjScrollBar.setValue(0);
    }
  }

  /**
   * enable hard loop id changed
   * 
   * @param e
   *          the event
   */
  void enableHardLoopjCheckBox_actionPerformed(ActionEvent e) {
    // Follows the checkbox and fibre lite mode alone; the checkbox itself is disabled while the
    // panel is disabled, so it cannot be toggled then.
    hardLoopjLabel.setEnabled(!m_bFibreLite && enableHardLoopjCheckBox.isSelected());
    hardLoopjTextField.setEnabled(!m_bFibreLite && enableHardLoopjCheckBox.isSelected());
    hardLoopjScrollBar.setEnabled(!m_bFibreLite && enableHardLoopjCheckBox.isSelected());
  }
}
