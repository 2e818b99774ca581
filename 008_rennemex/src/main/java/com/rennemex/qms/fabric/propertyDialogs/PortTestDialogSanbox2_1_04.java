package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Port diagnostics dialog that runs internal, external and on-line
 * loopback tests on a port of a chassis.
 */
public class PortTestDialogSanbox2_1_04 extends QDialog implements ChassisEventListener {

  JButton applyButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.startTest"));
  JButton stopTestButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.stopTest"));
  JButton cancelButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.cancelTest"));

  JLabel chassisNameLabel = new
      JLabel(FabricTreeControl.getResource("LoopbackDialog.chassisNameLabel"));
  JLabel chassisNameContent = new JLabel();

  JLabel selectPortLabel = new
      JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPort"));
  JComboBox portCombo;

  JLabel selectTestLabel = new
      JLabel(FabricTreeControl.getResource("LoopbackDialog.selectTest"));
  JRadioButton internalButton = new
      JRadioButton(FabricTreeControl.getResource("LoopbackDialog.internal"));

  JRadioButton externalButton = new
      JRadioButton(FabricTreeControl.getResource("LoopbackDialog.external"));

  JRadioButton onlineButton = new
      JRadioButton(FabricTreeControl.getResource("LoopbackDialog.online"));

  ButtonGroup testButtonGroup = new ButtonGroup();

  JLabel testStatusLabel = new
      JLabel(FabricTreeControl.getResource("LoopbackDialog.testStatus"));
  JTextField testStatusText = new JTextField();
  JLabel testFailuresLabel = new
      JLabel(FabricTreeControl.getResource("LoopbackDialog.failureCount"));
  JTextField testFailuresText = new JTextField();

  JLabel framesSentLabel = new
      JLabel(FabricTreeControl.getResource("LoopbackDialog.framesSent"));
  JTextField framesSentText = new JTextField();

  JLabel frameCountLabel = new
      JLabel(FabricTreeControl.getResource("LoopbackDialog.frameCount"));
  JTextField frameCountText = new JTextField();

  JLabel frameSizeLabel = new
      JLabel(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
  JTextField frameSizeText = new JTextField();

  JTextField patternText = new JTextField();

  JCheckBox stopOnErrorChBox = new
      JCheckBox(FabricTreeControl.getResource("LoopbackDialog.stopOnError"));
  JLabel selectPatternLabel = new
      JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPattern"));
  JRadioButton defaultPatternButton = new
      JRadioButton(FabricTreeControl.getResource(
      "LoopbackDialog.defaultPattern"));
  JRadioButton userDefinedPatternButton = new
      JRadioButton(FabricTreeControl.getResource(
      "LoopbackDialog.userDefinedPattern"));
  ButtonGroup patternButtonGroup = new ButtonGroup();

  JTextArea testDetailsText = new
      JTextArea(FabricTreeControl.getResource(
      "LoopbackDialog.internal.details"));
  JScrollPane scrollPane = new JScrollPane();

  protected Sanbox2 blade = null;
  protected ChassisEventAdapter eventAdapter = null;

  protected JFrame frame = null;

  protected JPanel loopbackPanel = null;
  protected JPanel buttonPanel = null;
  protected JPanel idPanel = null;
  protected JPanel testParametersPanel = null;
  protected JPanel resultsPanel = null;
  protected JPanel testSelectionPanel = null;
  protected JPanel testDetailsPanel = null;

  // different states of the dialog
  protected final int INACTIVE_STATE = 1;
  protected final int ACTIVE_STATE = 2;
  protected final int TERMINATED_STATE = 3;
  protected final int COMPLETED_STATE = 4;
  protected final int PRE_CONFIG_PORT_STATE = 5;
  protected final int POST_CONFIG_PORT_STATE = 6;

  // management of dialog states
  protected boolean waitingOnTestResults = false;
  protected boolean waitingOnRequestAdmin = false;
  protected boolean waitingOnPortConfigRequestAdmin1 = false;
  protected boolean waitingOnReleaseAdmin = false;
  protected boolean waitingOnPortConfigReleaseAdmin1 = false;
  protected boolean waitingOnPortStateChange = false;
  protected boolean waitingOnPortStateNotification = false;
  protected int testStatusTimeoutCount = 0;
  protected boolean waitingOnPortRestoration = false;
  protected boolean delayDialogExit = false;
  protected CancelButtonListener cancelButtonListener;

  /**
   * TestStatusUpdateTimer reads this on its own thread to decide whether to keep polling.
   */
  protected int dialogState = INACTIVE_STATE;

  int testType;
  Timer timer;
  /**
   * Together these give the number of failed status polls before a popup: 30000 / 1000 = 30.
   */
  protected final int UPDATE_TIME_INTERVAL = 1000;
  protected final int TEST_TIME_LIMIT = 30000;
  long frameCount;
  int frameSize;
  long pattern;
  boolean useDefaultPattern;
  boolean stopOnError;

  // port bookkeeping for the dialog
  int portCount;
  FCPort selectedPort;
  int[] originalPortState;
  boolean[] portStateChanged;
  boolean portStatesSaved = false;
  boolean fport = false;
  boolean unreachableWarningDisplayed = false;

  /**
   * These are compared with LoopbackPortTestResult.getErrorCode() when an apply fails.
   * DONOR_PORT_STATE is also compared with the port's GBIC type.
   */
  protected final int PORT_NOT_IN_DIAG_STATE = 95;
  protected final int DONOR_PORT_STATE = 99;
  protected final int PORT_TEST_ALREADY_IN_PROGRESS = 98;

  /**
   * Constructor
   */
  public PortTestDialogSanbox2_1_04(JFrame containerFrame,
      boolean modal,
      Sanbox2 blade, FCPort selectedPort) {
    // By default the dialog hides as soon as Cancel is pressed.
    this(containerFrame, modal, blade, selectedPort, false);
  }

  /**
   * Constructor
   */
  public PortTestDialogSanbox2_1_04(JFrame containerFrame,
      boolean modal,
      Sanbox2 blade, FCPort selectedPort, boolean delayDialogExit) {

    super(containerFrame, modal);

    // When true, Cancel keeps the dialog visible until port restoration has finished and skips the
    // restoring popup. When false, the dialog hides at once.
    this.delayDialogExit = delayDialogExit;

    setTitle(FabricTreeControl.getResource("LoopbackDialog.title.portDiagnostics") +
        " - " +
        VendorProperties.getFrameTitle());

    this.blade = blade;
    this.frame = containerFrame;
    this.selectedPort = selectedPort;
    // Port numbers index originalPortState and portStateChanged, so they must lie in
    // 0..portCount-1.
    this.portCount = this.blade.getPortCount();

    // init structures
    originalPortState = new int[portCount];
    portStateChanged = new boolean[portCount];
    for (int i = 0; i < portCount; i++) {
      portStateChanged[i] = false;
    }
    portStatesSaved = false;

    // register this
    this.eventAdapter = new ChassisEventAdapter(this, this.blade);

    // make note if the selected port is an F-port
    fport = false;
    // An F-port (port type 1) gets a tighter on-line frame size limit. When the reported type is 0
    // (unknown), the configured type decides.
    PortStates portStates = this.selectedPort.getPortStates();

    // the configured port type is used when the port type is unknown (0)
    if (portStates != null &&
        (portStates.getPortType() == 1 ||
        (portStates.getPortType() == 0 &&
        portStates.getConfigPortType() == 1))) {
      fport = true;
    }

    // initialize the dialog state
    dialogState = INACTIVE_STATE;

    this.loopbackPanel = createLoopbackPanel();

    // grab a handle to the CancelButtonListener so we can call it
    // in certain circumstances (e.g. when the window is closed)
    cancelButtonListener = new CancelButtonListener(this);

    this.buttonPanel = createButtonPanel(new ApplyButtonListener(this),
        cancelButtonListener,
        new StopTestButtonListener(this));

    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 7;
    c.weightx = 2;
    c.weighty = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 2, 2, 2);
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(this.loopbackPanel, c);

    c.gridy = 7;
    c.gridwidth = 1;
    c.gridheight = 1;
    getContentPane().add(this.buttonPanel, c);

    // Enter starts a test.
    getRootPane().setDefaultButton(this.applyButton);
    pack();
    validate();

    // center the window on the screen
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // pack() must run first, or the width and height would still be 0. For example, a 1280x1024
    // screen and a 600x400 dialog place the window at (340, 312).
    int centeredX = (d.width - this.getWidth()) / 2;
    int centeredY = (d.height - this.getHeight()) / 2;
    setLocation(centeredX, centeredY);
  }

  public JPanel createButtonPanel(ActionListener applyListener,
      ActionListener cancelListener,
      ActionListener stopListener) {
    JPanel panel = new JPanel();

    // Create and register the ActionListeners
    applyButton.addActionListener(applyListener);
    cancelButton.addActionListener(cancelListener);
    stopTestButton.addActionListener(stopListener);

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 2;
    c.weighty = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 2, 2, 2);
    panel.add(applyButton, c);

    c.gridx = 1;
    // Stop stays disabled until disableButtons() runs after a test has been applied.
    stopTestButton.setEnabled(false);
    panel.add(stopTestButton);

    c.gridx = 2;
    panel.add(cancelButton);

    return panel;
  }

  public JPanel createIdPanel(Sanbox2 blade) {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets(2, 2, 2, 2);
    panel.add(chassisNameLabel, c);

    chassisNameContent.setText(blade.getChassisName());
    c.gridx = 1;
    c.gridy = 0;
    c.weightx = 1;
    c.weighty = 0;
    int fontSize = chassisNameContent.getFont().getSize();
    Font font = new Font("Dialog", Font.PLAIN, fontSize);
    chassisNameContent.setFont(font);
    chassisNameContent.setForeground(Color.black);
    panel.add(chassisNameContent, c);

    panel.setBorder(BorderFactory.createEtchedBorder());
    panel.setBackground(Color.white);

    return panel;
  }

  protected JPanel createLoopbackPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    this.idPanel = createIdPanel(this.blade);
    this.testParametersPanel = createTestParametersPanel();
    this.resultsPanel = createResultsPanel();
    this.testDetailsPanel = createTestDetailsPanel();
    this.testSelectionPanel = createTestSelectionPanel();

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2;
    c.weighty = 1;
    c.insets = new Insets(2, 2, 2, 2);
    panel.add(this.idPanel, c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.BOTH;
    panel.add(this.testDetailsPanel, c);

    c.gridx = 0;
    c.gridy = 2;
    panel.add(this.resultsPanel, c);

    c.gridx = 1;
    c.gridy = 1;
    panel.add(this.testSelectionPanel, c);

    c.gridx = 1;
    c.gridy = 2;
    panel.add(this.testParametersPanel, c);

    return panel;
  }

  protected JPanel createTestSelectionPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    portCombo = new JComboBox();

    // chassis type 33 lists ports 0 and 15 first, then the rest
    if (blade.getChassisType() == 33) {
      // With 16 ports the list reads 0, 15, 1, 2, ..., 14: combo index 0 is port 0, index 1 is
      // port 15, and index k >= 2 is port k - 1. PortComboListener and applyLoopbackTest use the
      // same mapping and must stay in step with this order.
      portCombo.addItem(blade.getPort(0).toString());
      portCombo.addItem(blade.getPort(15).toString());
      for (int j = 1; j < portCount - 1; j++) {
        portCombo.addItem(blade.getPort(j).toString());
      }

      int selectedPortNumber = selectedPort.getPortNumber();
      if (selectedPortNumber == 0) {
        portCombo.setSelectedIndex(0);
      }
      else if (selectedPortNumber == 15) {
        portCombo.setSelectedIndex(1);
      }
      else {
        // Port p in 1..14 sits at index p + 1, for example port 3 at index 4.
        portCombo.setSelectedIndex(selectedPortNumber + 1);
      }
    }
    else {

      for (int j = 0; j < portCount; j++) {
        portCombo.addItem(blade.getPort(j).toString());
      }
      // Here the combo index equals the port number.
      portCombo.setSelectedIndex(selectedPort.getPortNumber());
    }

    portCombo.addActionListener(new PortComboListener(this));

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2;
    c.weighty = 1;
    c.insets = new Insets(4, 20, 4, 2);
    panel.add(selectPortLabel, c);

    c.gridx = 1;
    c.gridwidth = 1;
    c.insets = new Insets(4, 0, 2, 20);
    panel.add(portCombo, c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 2;
    c.insets = new Insets(4, 20, 2, 2);
    panel.add(selectTestLabel, c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.insets = new Insets(2, 20, 2, 2);
    panel.add(internalButton, c);

    c.gridx = 1;
    c.insets = new Insets(2, 2, 2, 2);
    panel.add(externalButton, c);

    c.gridx = 2;
    panel.add(onlineButton, c);

    // add radio button listeners
    internalButton.addActionListener(new TestButtonListener(this));
    externalButton.addActionListener(new TestButtonListener(this));
    onlineButton.addActionListener(new TestButtonListener(this));

    // add radio buttons to ButtonGroup
    testButtonGroup.add(internalButton);
    testButtonGroup.add(externalButton);
    testButtonGroup.add(onlineButton);

    internalButton.setSelected(true);

    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testSelection")));

    return panel;
  }

  protected JPanel createTestDetailsPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2;
    c.weighty = 1;
    c.insets = new Insets(4, 4, 4, 4);
    panel.add(scrollPane, c);

    scrollPane.getViewport().add(testDetailsText, c);

    testDetailsText.setRows(5);
    testDetailsText.setColumns(16);
    testDetailsText.setEditable(false);
    testDetailsText.setBackground(Color.gray);
    testDetailsText.setForeground(Color.white);

    Font font = testDetailsText.getFont();
    Font smallerFont = new Font("Dialog", Font.PLAIN, font.getSize() - 1);
    testDetailsText.setFont(smallerFont);
    // Shows the details text from its first line.
    testDetailsText.setCaretPosition(0);

    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testDetails")));

    return panel;
  }

  protected JPanel createTestParametersPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2;
    c.weighty = 1;
    c.insets = new Insets(4, 20, 4, 2);
    panel.add(frameCountLabel, c);

    c.gridx = 1;
    c.gridwidth = 2;
    c.insets = new Insets(4, 0, 2, 20);
    frameCountText.setColumns(8);
    frameCountText.setText("100");
    panel.add(frameCountText, c);

    c.gridx = 0;
    c.gridy = 1;
    c.insets = new Insets(4, 20, 4, 2);
    c.gridwidth = 1;

    // this label text changes later depending on the
    // selected port and test type
    c.gridwidth = 1;
    frameSizeLabel.setText(FabricTreeControl.getResource(
        "LoopbackDialog.frameSize.40_292"));
    panel.add(frameSizeLabel, c);

    c.gridx = 1;
    c.gridwidth = 2;
    c.insets = new Insets(4, 0, 2, 20);
    frameSizeText.setColumns(8);
    frameSizeText.setText("256");
    panel.add(frameSizeText, c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.insets = new Insets(4, 20, 0, 2);
    panel.add(selectPatternLabel, c);

    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 1;
    c.insets = new Insets(0, 28, 0, 2);
    panel.add(defaultPatternButton, c);

    c.gridx = 0;
    c.gridy = 4;
    c.gridwidth = 2;
    c.insets = new Insets(0, 28, 4, 0);
    panel.add(userDefinedPatternButton, c);

    c.gridx = 2;
    c.gridy = 4;
    c.gridwidth = 1;
    c.insets = new Insets(0, 0, 4, 2);
    patternText.setColumns(8);
    patternText.setText("f5f5f5f5");
    panel.add(patternText, c);
    patternText.setEnabled(false);

    // add radio button listeners
    defaultPatternButton.addActionListener(new PatternButtonListener(this));
    userDefinedPatternButton.addActionListener(new PatternButtonListener(this));

    // add radio buttons to ButtonGroup
    patternButtonGroup.add(defaultPatternButton);
    patternButtonGroup.add(userDefinedPatternButton);

    defaultPatternButton.setSelected(true);

    c.gridx = 0;
    c.gridy = 5;
    c.gridwidth = 3;
    c.insets = new Insets(4, 20, 4, 2);
    stopOnErrorChBox.setSelected(false);
    Color textColor = selectPatternLabel.getForeground();
    stopOnErrorChBox.setForeground(textColor);

    panel.add(stopOnErrorChBox, c);

    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testParameters")));

    return panel;
  }

  protected JPanel createResultsPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2;
    c.weighty = 1;
    c.insets = new Insets(2, 20, 4, 2);
    panel.add(testStatusLabel, c);

    c.gridx = 1;
    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
    c.insets = new Insets(4, 0, 2, 20);
    testStatusText.setColumns(8);
    testStatusText.setEditable(false);
    panel.add(testStatusText, c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2;
    c.weighty = 1;
    c.insets = new Insets(4, 20, 4, 2);
    panel.add(framesSentLabel, c);

    c.gridx = 1;
    c.insets = new Insets(4, 0, 2, 20);
    framesSentText.setColumns(8);
    framesSentText.setEditable(false);
    panel.add(framesSentText, c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2;
    c.weighty = 1;
    c.insets = new Insets(4, 20, 4, 2);
    panel.add(testFailuresLabel, c);

    c.gridx = 1;
    c.insets = new Insets(4, 0, 2, 20);
    testFailuresText.setColumns(8);
    testFailuresText.setEditable(false);
    panel.add(testFailuresText, c);

    testStatusText.setEditable(false);
    framesSentText.setEditable(false);
    testFailuresText.setEditable(false);

    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testResults")));

    return panel;
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
  }

  /**
   * Receives chassis events and handles them on the event dispatch thread.
   */
  public void receiveEvent(ChassisEvent evt) {
    // Chassis events can arrive on another thread. The handler runs later on the event dispatch
    // thread and reads dialogState and testType as they are at that moment, not as they were when
    // the event arrived.
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }

  ////////////////////////////////////
  //         Window Event Handler
  ////////////////////////////////////

  protected void processWindowEvent(WindowEvent e) {

    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // Closing the window runs the same path as Cancel, including port restoration. Window events
      // are not passed to the superclass here, so the cancel listener alone decides when the
      // dialog hides.
      cancelButtonListener.actionPerformed(null);
    }
  }

  /**
   * disables the apply button and enables the stop test button
   * once apply has been selected
   */
  public void disableButtons() {
    applyButton.setEnabled(false);
    stopTestButton.setEnabled(true);
  }

  /**
   * re-enables the apply and cancel buttons and disables the
   * stop test button
   */
  public void enableButtons() {
    applyButton.setEnabled(true);
    cancelButton.setEnabled(true);
    stopTestButton.setEnabled(false);
  }

  protected void enableTestParametersPanel(boolean enabled) {
    frameCountLabel.setEnabled(enabled);
    frameCountText.setEnabled(enabled);
    frameSizeLabel.setEnabled(enabled);
    frameSizeText.setEnabled(enabled);
    defaultPatternButton.setEnabled(enabled);
    selectPatternLabel.setEnabled(enabled);
    userDefinedPatternButton.setEnabled(enabled);
    // When enabling, the pattern field comes back only if a user-defined pattern is selected. With
    // the default pattern it is left as it was.
    if (enabled & userDefinedPatternButton.isSelected() == true) {
      patternText.setEnabled(enabled);
    }
    else if (enabled == false) {
      patternText.setEnabled(enabled);
    }
    stopOnErrorChBox.setEnabled(enabled);
  }

  protected void postTestStatus(LoopbackPortTestResult testStatus) {

    // A finished result updates only the pass or fail text. Frame and failure counts are taken
    // from in-progress results.
    if (testStatus.isTestDone()) {
      testStatusText.setText(testStatus.isTestSuccessful() ? "Passed" : "Failed");
    }
    else {
      framesSentText.setText(Long.toString(testStatus.getFrameCount()));
      testFailuresText.setText(Long.toString(testStatus.getFailureCount()));
    }
  }

  ////////////////////////////////////////
  //         methods which interact with chassis
  ////////////////////////////////////////

  // request on-line loopback test
  protected void requestOnlineLoopbackTest() {
    // Only the pattern argument differs between the two calls. The first status poll runs one
    // interval (1000 ms) after the request.
    if (useDefaultPattern) {
      this.blade.applyOnlineLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, stopOnError);
    }
    else {
      this.blade.applyOnlineLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, pattern, stopOnError);

    }
    // A new daemon Timer is made for each request, so it never keeps the application alive. Later
    // polls are scheduled on this same Timer.
    timer = new java.util.Timer(true);
    timer.schedule(new TestStatusUpdateTimer(this), UPDATE_TIME_INTERVAL);
  }

  // request internal loopback test (loopback type 1)
  protected void requestInternalLoopbackTest() {
    // Only the pattern argument differs between the two calls. The first status poll runs one
    // interval (1000 ms) after the request.
    if (useDefaultPattern) {
      this.blade.applyLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, stopOnError, 1);
    }
    else {
      this.blade.applyLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, pattern, stopOnError, 1);

    }
    timer = new java.util.Timer(true);
    timer.schedule(new TestStatusUpdateTimer(this), UPDATE_TIME_INTERVAL);
  }

  // request external loopback test (loopback type 2)
  protected void requestExternalLoopbackTest() {
    if (useDefaultPattern) {
      this.blade.applyLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, stopOnError, 2);
    }
    else {
      this.blade.applyLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, pattern, stopOnError, 2);

    }
    timer = new java.util.Timer(true);
    timer.schedule(new TestStatusUpdateTimer(this), UPDATE_TIME_INTERVAL);
  }

  // stop diags currently running test
  protected void stopTest() {
    // Leaving ACTIVE_STATE before the stop request stops the status poll from rescheduling itself.
    this.dialogState = TERMINATED_STATE;
    this.blade.applyStopLoopbackTest(selectedPort.getPortNumber());
  }

  // ask the chassis for new test status
  protected void updateTestStatus() {
    this.blade.updateLoopbackTestStatus();
  }

  // this method generates a specific error string based on the error type
  // argument which is passed it
  public String getFailedString(ErrorType errorType) {
    return ( "[Reason: " +
        FabricTreeControl.translateErrorType(errorType) +
        "]");
  }

  ////////////////////////////////////
  //         ActionListeners
  ////////////////////////////////////

  class CancelButtonListener implements ActionListener {
    PortTestDialogSanbox2_1_04 theDialog = null;

    public CancelButtonListener(PortTestDialogSanbox2_1_04 dialog) {
      this.theDialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {

      // hide the dialog right away unless its exit is delayed
      if (delayDialogExit == false) {
        // Without a delayed exit the dialog disappears at once, even while ports are still being
        // restored.
        theDialog.setVisible(false);
      }

      // check to see if any port states were changed, if so,
      // restore them
      boolean portPropertiesChanged = false;
      for (int i = 0; i < portCount; i++) {
        if (portStateChanged[i]) {
          portPropertiesChanged = true;
        }
      }

      // When this dialog changed any port, closing first restores the ports.
      // POST_CONFIG_PORT_STATE routes the resulting events to processRestorePortStateEvent, which
      // removes the listener and, when the exit is delayed, hides the dialog once restoration
      // ends.
      if (portPropertiesChanged) {

        // cancel the timer
        if (timer != null) {
          timer.cancel();
        }

        // restore all the port states
        dialogState = POST_CONFIG_PORT_STATE;
        restoreAllPortStates();

        waitingOnPortRestoration = true;

        // generate pop-up dialog to indicate that the port states are being restored,
        // but only if the dialog exit is not delayed
        if (delayDialogExit == false) {
          PopupDialog.showDialog(theDialog,
              2,
              FabricTreeControl.getResource(
              "LoopbackDialog.restoringPortStates"));
        }
      }
      // otherwise, just exit the dialog
      else {

        // a test that is still active holds admin; an online test is stopped and admin released
        if (dialogState == ACTIVE_STATE) {
          if (testType == 3) {
            stopTest();
          }
          ( (Sanbox2) (Object) blade).releaseAdmin();
        }

        // remove the listener from chassis events
        blade.removeChassisEventListener(theDialog);

        // re-enable apply and cancel, disable stop test
        enableButtons();

        // cancel the timer
        if (timer != null) {
          timer.cancel();
        }
        eventAdapter = null;

        // hide the dialog now if its exit was delayed
        if (delayDialogExit == true) {
          theDialog.setVisible(false);
        }
      }
    }
  }

  /**
   * Keeps selectedPort, fport and the frame size label in step with the combo. The frame size goes
   * back to 256, which every range accepts.
   */
  class PortComboListener implements ActionListener {
    PortTestDialogSanbox2_1_04 theDialog = null;

    public PortComboListener(PortTestDialogSanbox2_1_04 theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(ActionEvent e) {
      int sel = portCombo.getSelectedIndex();

      // chassis type 33 lists ports 0 and 15 first, then the rest
      if (blade.getChassisType() == 33) {
        if (sel == 0) {
          // This is the inverse of the list order built in createTestSelectionPanel, for example
          // index 4 gives port 3.
          selectedPort = blade.getPort(0);
        }
        else if (sel == 1) {
          selectedPort = blade.getPort(15);
        }
        else {
          selectedPort = blade.getPort(sel - 1);
        }
      }
      else {
        selectedPort = blade.getPort(sel);
      }

      // Recomputed on every port change, because the frame size label and the on-line frame size
      // limit depend on it.
      fport = false;
      PortStates portStates = selectedPort.getPortStates();
      if (portStates != null &&
          (portStates.getPortType() == 1 ||
          (portStates.getPortType() == 0 &&
          portStates.getConfigPortType() == 1))) {
        // make note that this is an F-port
        fport = true;
      }

      // adjust the frame size label accordingly
      if (internalButton.isSelected() || externalButton.isSelected()) {
        frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.40_292"));
      }
      else {
        if (fport) {
          frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.256"));
        }
        else {
          frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
        }
      }

      // reset the default value for frame size
      frameSizeText.setText("256");
    }
  }

  class PatternButtonListener implements ActionListener {
    PortTestDialogSanbox2_1_04 theDialog = null;

    public PatternButtonListener(PortTestDialogSanbox2_1_04 theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(ActionEvent e) {

      // disable the pattern editing box if the default pattern is chosen
      if (defaultPatternButton.isSelected()) {
        patternText.setEnabled(false);
      }
      // enable the pattern editing box if the user wants a custom pattern
      else {
        patternText.setEnabled(true);
      }
    }
  }

  /**
   * Handles one chassis event on the event dispatch thread. The event types are 238 requestAdmin,
   * 239 releaseAdmin, 282 end of test, 283 apply test, 286 stop test, 288 status request, 338 set
   * port state and 340 port state notification.
   */
  class ApplyResponseHandler implements Runnable {

    ChassisEvent evt = null;
    PortTestDialogSanbox2_1_04 dialog = null;

    public ApplyResponseHandler(PortTestDialogSanbox2_1_04 dialog,
        ChassisEvent evt) {
      this.dialog = dialog;
      this.evt = evt;
    }

    public void run() {

      // handle restoration of port state events here
      if (dialogState == POST_CONFIG_PORT_STATE) {
        // Once Cancel has started restoring port states, every event goes to the restore handler,
        // whatever test was run. Events arriving while testType is neither 1, 2 nor 3 are ignored.
        processRestorePortStateEvent(this.evt);
      }
      // handle internal (1) and external (2) loopback test events here
      else if (testType == 1 ||
          testType == 2) {
        processLoopbackTestEvent(this.evt);
      }
      // handle on-line (3) loopback test events here
      else if (testType == 3) {
        processOnlineTestEvent(this.evt);
      }
    }

    public void processOnlineTestEvent(ChassisEvent evt) {

      LoopbackPortTestResult testStatus;

      switch (evt.getEventType()) {

        //////////////////////////////////////////
        //requestAdmin event processing
        // Possible cases are
        //      success => requestOnlineLoopbackTest()
        //      failure => generate pop-up dialog
        //////////////////////////////////////////
        case 238:
          // The on-line test asks for admin only once and never configures the port, so any
          // successful grant starts the test.
          waitingOnRequestAdmin = false;

          // handle the case where the requestAdmin fails
          if (evt.isSuccessful() == false) {

            // return to Ready state
            testStatusText.setText(FabricTreeControl.getResource(
                "LoopbackDialog.testInactive"));
            blade.removeChassisEventListener(dialog);

            // generate pop up error message dialog describing
            // what happened
            PopupDialog.showDialog(dialog,
                3,
                new StringBuffer().
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.adminReqFailed")).
                append("\n").
                append(getFailedString(evt.getErrorType())).
                toString());
            enableButtons();
            return;
          }
          else {
            // request on-line loopback test
            requestOnlineLoopbackTest();
          }
          break;

          //////////////////////////////////////////
          //releaseAdmin event processing
          // Possible cases are
          //      success => stop listening, mark the test completed
          //      failure => generate pop-up dialog, then the same
          //////////////////////////////////////////
        case 239:
          if (evt.isSuccessful() == false) {
            PopupDialog.showDialog(dialog,
                3,
                new StringBuffer().
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.adminRelFailed")).
                append("\n").
                append(getFailedString(evt.getErrorType())).
                toString());
          }

          // remove the listener from chassis events
          blade.removeChassisEventListener(dialog);

          waitingOnTestResults = false;
          dialogState = COMPLETED_STATE;

          // enable the apply and cancel buttons
          enableButtons();
          break;

          //////////////////////////////////////////
          //end of test processing: stop polling, post the
          //result and release admin
          //////////////////////////////////////////
        case 282:

          // stop the timer
          if (timer != null) {
            timer.cancel();
          }

          // The state is set before asking for status again, so a poll already in flight does not
          // schedule another one.
          dialogState = COMPLETED_STATE;

          // update the test status and post the information to the dialog
          updateTestStatus();
          testStatus = (LoopbackPortTestResult) evt.getValue();

          postTestStatus(testStatus);

          // release admin on the chassis
          ( (Sanbox2) (Object) blade).releaseAdmin();

          break;

          //////////////////////////////////////////
          //apply online loopback test event processing
          //possible cases:
          //               failure => generate pop-up dialog
          //////////////////////////////////////////
        case 283:

          // On a refused apply, admin is released and the dialog returns to INACTIVE_STATE. The
          // release completion (239) that follows stops listening and marks the dialog
          // COMPLETED_STATE.
          if (evt.isSuccessful() == false) {

            testStatus = (LoopbackPortTestResult) evt.getValue();
            if (testStatus != null && testStatus.getErrorCode() == PORT_NOT_IN_DIAG_STATE) {
              PopupDialog.showDialog(dialog,
                  3,
                  new StringBuffer().
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.testNotPerformed")).
                  append(" ").
                  append(Integer.toString(testStatus.getPortNumber())).
                  append("\n").
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.notInDiagState")).
                  append("\n").
                  append(getFailedString(evt.getErrorType())).
                  toString());
            }
            else if (testStatus != null && testStatus.getErrorCode() == DONOR_PORT_STATE) {
              PopupDialog.showDialog(dialog,
                  3,
                  new StringBuffer().
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.testNotPerformed")).
                  append(" ").
                  append(Integer.toString(testStatus.getPortNumber())).
                  append("\n").
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.portIsDonor")).
                  append("\n").
                  append(getFailedString(evt.getErrorType())).
                  toString());
            }
            else if (testStatus != null && testStatus.getErrorCode() == PORT_TEST_ALREADY_IN_PROGRESS) {
              PopupDialog.showDialog(dialog,
                  3,
                  new StringBuffer().
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.testNotPerformed")).
                  append(" ").
                  append(Integer.toString(testStatus.getPortNumber())).
                  append("\n").
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.testInProgress")).
                  append("\n").
                  append(getFailedString(evt.getErrorType())).
                  toString());
            }
            else {
              PopupDialog.showDialog(dialog,
                  3,
                  new StringBuffer().
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.testNotPerformed")).
                  append(" ").
                  append(Integer.toString(testStatus != null ? testStatus.getPortNumber() : selectedPort.getPortNumber())).
                  append("\n").
                  append(getFailedString(evt.getErrorType())).
                  toString());
            }

            // release admin on the chassis
            ( (Sanbox2) (Object) blade).releaseAdmin();

            // the test never ran at all
            testStatusText.setText(FabricTreeControl.getResource(
                "LoopbackDialog.neverRun"));

            dialogState = INACTIVE_STATE;

            return;
          }
          break;

          //////////////////////////////////////////
          //stop online loopback test event processing
          // possible cases are
          //      success => mark the test stopped
          //      failure => generate pop-up dialog
          //////////////////////////////////////////
        case 286:

          // stop the timer
          if (timer != null) {
            // Polling ends whether or not the stop succeeded.
            timer.cancel();
          }

          // handle the case where the stopping the test fails
          if (evt.isSuccessful() == false) {

            // generate pop up error message dialog describing
            // what happened.
            PopupDialog.showDialog(dialog,
                3,
                new StringBuffer().
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.testStopFailed")).
                append("\n").
                append(getFailedString(evt.getErrorType())).
                toString());
          }
          // handle the case where the test successfully stops
          else {
            // update the test status to indicate the stopping of the test
            testStatusText.setText("Stopped");

            // reset the state of the dialog
            dialogState = COMPLETED_STATE;

            // update the test status and post the information to the dialog
            updateTestStatus();

            // enable the apply and cancel buttons
            enableButtons();
          }
          break;

          //////////////////////////////////////////
          //requestLoopbackTestStatus event processing
          // Possible cases are
          //      success => postTestStatus()
          //      failure => generate pop-up dialog
          //////////////////////////////////////////
        case 288:
          // handle the case where updating the test status is successful
          if (evt.isSuccessful()) {

            // post the information to the dialog
            testStatus = (LoopbackPortTestResult) evt.getValue();
            postTestStatus(testStatus);
          }
          // handle the case where the test status fails
          else {

            // overall status 3: the switch cannot be reached
            if (blade.getOverallStatus() == 3) {

              // Overall status 3 ends the test as unreachable: polling stops, the listener is
              // removed and the dialog is marked complete. The popup appears once per apply,
              // because unreachableWarningDisplayed is cleared only when a test is applied.
              if (dialogState == ACTIVE_STATE) {
                testStatusText.setText("Unknown");
              }

              // stop the timer
              if (timer != null) {
                timer.cancel();
              }

              // remove the listener from chassis events
              blade.removeChassisEventListener(dialog);

              if (unreachableWarningDisplayed == false) {
                unreachableWarningDisplayed = true;

                // generate pop up error message dialog describing
                // what happened.
                PopupDialog.showDialog(dialog,
                    3,
                    new StringBuffer().
                    append(FabricTreeControl.getResource(
                    "LoopbackDialog.error.switchUnreachable")).
                    append("\n").
                    append(getFailedString(evt.getErrorType())).
                    toString());
              }
              waitingOnTestResults = false;
              dialogState = COMPLETED_STATE;

              // enable the apply and cancel buttons
              enableButtons();
            }
            else {
              // increment timeout count
              testStatusTimeoutCount++;

              // generate pop up error message dialog describing what happened
              if (dialogState == COMPLETED_STATE) {
                PopupDialog.showDialog(dialog,
                    3,
                    new StringBuffer().
                    append(FabricTreeControl.getResource(
                    "LoopbackDialog.error.testStatusFailed")).
                    append("\n").
                    append(getFailedString(evt.getErrorType())).
                    toString());
              }
              else if (testStatusTimeoutCount >= (TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL)) {
                // TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL is 30000 / 1000 = 30 failed polls, about
                // 30 seconds at one poll per second. The counter is reset after the popup, so the
                // popup repeats every 30 failures. Successful polls do not reset it; only a new
                // apply does.
                PopupDialog.showDialog(dialog,
                    3,
                    new StringBuffer().
                    append(FabricTreeControl.getResource(
                    "LoopbackDialog.error.testStatusFailed")).
                    append("\n").
                    append(getFailedString(evt.getErrorType())).
                    toString());
                testStatusTimeoutCount = 0;
              }
            }
          }
          break;
      }
    }

    public void processLoopbackTestEvent(ChassisEvent evt) {

      LoopbackPortTestResult testStatus;

      switch (evt.getEventType()) {

        //////////////////////////////////////////
        //requestAdmin event processing
        // Possible cases are
        //      success => request the loopback test
        //      failure => generate pop-up dialog
        //////////////////////////////////////////
        case 238:

          // determine which request admin completion is being returned
          if (waitingOnPortConfigRequestAdmin1) {
            // The configuration flag is checked first, so while both requests are pending, the
            // first admin grant seen is counted against the port configuration from
            // applyPortState. Only a grant that arrives with that flag already cleared can start
            // the test.
            waitingOnPortConfigRequestAdmin1 = false;
          }
          else if (waitingOnRequestAdmin) {
            waitingOnRequestAdmin = false;

            // apply the appropriate loopback test if the user's
            // selection was successful and a port configuration
            // is not expected
            if (waitingOnPortStateNotification == false) {
              // The test starts here only if the port state notification has already arrived.
              // Otherwise case 340 starts it once the notification clears the flag, so the test
              // begins after both the admin grant and the notification, whichever comes last.
              if (evt.isSuccessful()) {
                if (testType == 1) {
                  requestInternalLoopbackTest();
                }
                else if (testType == 2) {
                  requestExternalLoopbackTest();
                }
              }
            }
          }

          // handle the case where the requestAdmin fails
          if (evt.isSuccessful() == false) {

            // return to Ready state
            testStatusText.setText(FabricTreeControl.getResource(
                "LoopbackDialog.testInactive"));
            blade.removeChassisEventListener(dialog);

            // generate pop up error message dialog describing
            // what happened
            PopupDialog.showDialog(dialog,
                3,
                new StringBuffer().
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.adminReqFailed")).
                append("\n").
                append(getFailedString(evt.getErrorType())).
                toString());
            enableButtons();
            return;
          }

          break;

          //////////////////////////////////////////
          //releaseAdmin event processing
          // Possible cases are
          //      success => stop listening, mark the test completed
          //      failure => generate pop-up dialog
          //////////////////////////////////////////
        case 239:

          // determine which release admin completion is being returned
          if (waitingOnPortConfigReleaseAdmin1) {
            // applyPortState releases admin right after setting the port state, so the first
            // release completion belongs to that configuration and leaves the test running. A
            // later release completion ends the test.
            waitingOnPortConfigReleaseAdmin1 = false;
          }
          else {

            // remove the listener from chassis events
            blade.removeChassisEventListener(dialog);

            waitingOnTestResults = false;
            dialogState = COMPLETED_STATE;

            // enable the apply and cancel buttons
            enableButtons();
          }

          // handle the case where releasing admin fails
          if (evt.isSuccessful() == false) {

            // generate pop up error message dialog describing what happened
            PopupDialog.showDialog(dialog,
                3,
                new StringBuffer().
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.adminRelFailed")).
                append("\n").
                append(getFailedString(evt.getErrorType())).
                toString());
          }
          break;

          //////////////////////////////////////////
          //end of test processing: stop polling, post the
          //result and release admin
          //////////////////////////////////////////
        case 282:

          // stop the timer
          if (timer != null) {
            timer.cancel();
          }

          // The state is set before asking for status again, so a poll already in flight does not
          // schedule another one.
          dialogState = COMPLETED_STATE;

          // update the test status and post the information to the dialog
          updateTestStatus();
          testStatus = (LoopbackPortTestResult) evt.getValue();

          postTestStatus(testStatus);

          // release admin on the chassis
          ( (Sanbox2) (Object) blade).releaseAdmin();

          break;

          //////////////////////////////////////////
          //apply loopback test event processing
          //////////////////////////////////////////
        case 283:

          // handle the case where the apply loopback test fails
          if (evt.isSuccessful() == false) {

            // Unlike the on-line handler, dialogState is left unchanged here. Only admin is
            // released and the status text is changed.
            testStatus = (LoopbackPortTestResult) evt.getValue();
            if (testStatus != null && testStatus.getErrorCode() == PORT_NOT_IN_DIAG_STATE) {
              PopupDialog.showDialog(dialog,
                  3,
                  new StringBuffer().
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.testNotPerformed")).
                  append(" ").
                  append(Integer.toString(testStatus.getPortNumber())).
                  append("\n").
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.notInDiagState")).
                  append("\n").
                  append(getFailedString(evt.getErrorType())).
                  toString());
            }
            else if (testStatus != null && testStatus.getErrorCode() == DONOR_PORT_STATE) {
              PopupDialog.showDialog(dialog,
                  3,
                  new StringBuffer().
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.testNotPerformed")).
                  append(" ").
                  append(Integer.toString(testStatus.getPortNumber())).
                  append("\n").
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.portIsDonor")).
                  append("\n").
                  append(getFailedString(evt.getErrorType())).
                  toString());
            }
            else {
              PopupDialog.showDialog(dialog,
                  3,
                  new StringBuffer().
                  append(FabricTreeControl.getResource(
                  "LoopbackDialog.error.testNotPerformed")).
                  append(" ").
                  append(Integer.toString(testStatus != null ? testStatus.getPortNumber() : selectedPort.getPortNumber())).
                  append("\n").
                  append(getFailedString(evt.getErrorType())).
                  toString());
            }

            // release admin on the chassis
            ( (Sanbox2) (Object) blade).releaseAdmin();

            // the test never ran at all
            testStatusText.setText(FabricTreeControl.getResource(
                "LoopbackDialog.neverRun"));

          }
          break;

          //////////////////////////////////////////
          //stop loopback test event processing
          // possible cases are
          //      success => mark the test stopped
          //      failure => generate pop-up dialog
          //////////////////////////////////////////
        case 286:

          // stop the timer
          if (timer != null) {
            // Polling ends whether or not the stop succeeded.
            timer.cancel();
          }

          // handle the case where the stopping the test fails
          if (evt.isSuccessful() == false) {

            // generate pop up error message dialog describing
            // what happened.
            PopupDialog.showDialog(dialog,
                3,
                new StringBuffer().
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.testStopFailed")).
                append("\n").
                append(getFailedString(evt.getErrorType())).
                toString());
          }
          // handle the case where the test successfully stops
          else {

            // update the test status to indicate the stopping of the test
            testStatusText.setText("Stopped");

            // reset the state of the dialog
            dialogState = COMPLETED_STATE;

            // update the test status and post the information to the dialog
            updateTestStatus();

            // enable the apply and cancel buttons
            enableButtons();
          }
          break;

          //////////////////////////////////////////
          //requestLoopbackTestStatus event processing
          // Possible cases are
          //      success => postTestStatus()
          //      failure => generate pop-up dialog
          //////////////////////////////////////////
        case 288:
          // handle the case where updating the test status is successful
          if (evt.isSuccessful()) {

            // post the information to the dialog
            testStatus = (LoopbackPortTestResult) evt.getValue();
            postTestStatus(testStatus);
          }
          // handle the case where the test status fails
          else {

            // overall status 3: the switch cannot be reached
            if (blade.getOverallStatus() == 3) {

              // Polling stops, the listener is removed and the dialog is marked complete. The
              // popup appears once per apply, because the flag below is cleared only when a test
              // is applied.
              if (dialogState == ACTIVE_STATE) {
                testStatusText.setText("Unknown");
              }

              // stop the timer
              if (timer != null) {
                timer.cancel();
              }

              // remove the listener from chassis events
              blade.removeChassisEventListener(dialog);

              // display an UNREACHABLE message if this is the first
              // indication
              if (unreachableWarningDisplayed == false) {
                unreachableWarningDisplayed = true;

                // generate pop up error message dialog describing
                // what happened.
                PopupDialog.showDialog(dialog,
                    3,
                    new StringBuffer().
                    append(FabricTreeControl.getResource(
                    "LoopbackDialog.error.switchUnreachable")).
                    append("\n").
                    append(getFailedString(evt.getErrorType())).
                    toString());
              }
              waitingOnTestResults = false;
              dialogState = COMPLETED_STATE;

              // enable the apply and cancel buttons
              enableButtons();
            }
            else {
              // increment timeout count
              testStatusTimeoutCount++;

              // generate pop up error message dialog describing what happened
              if (dialogState == COMPLETED_STATE) {
                PopupDialog.showDialog(dialog,
                    3,
                    new StringBuffer().
                    append(FabricTreeControl.getResource(
                    "LoopbackDialog.error.testStatusFailed")).
                    append("\n").
                    append(getFailedString(evt.getErrorType())).
                    toString());
              }
              else if (testStatusTimeoutCount >= (TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL)) {
                // TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL is 30000 / 1000 = 30 failed polls. The
                // counter is reset after the popup, so the popup repeats every 30 failures, and
                // successful polls do not reset it.
                PopupDialog.showDialog(dialog,
                    3,
                    new StringBuffer().
                    append(FabricTreeControl.getResource(
                    "LoopbackDialog.error.testStatusFailed")).
                    append("\n").
                    append(getFailedString(evt.getErrorType())).
                    toString());
                testStatusTimeoutCount = 0;
              }
            }
          }
          break;

          //////////////////////////////////////////
          //set port state event processing
          //////////////////////////////////////////
        case 338:

          // handle the case where an error occurs while updating the port state
          if (evt.isSuccessful() == false) {

            // print out error message
            PopupDialog.showDialog(dialog,
                3,
                new StringBuffer().
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.portToTestFailed")).
                append("\n").
                append(getFailedString(evt.getErrorType())).
                toString());

            // do necessary chassis maintenance stuff
            blade.removeChassisEventListener(dialog);
            // A failed port state change ends the attempt: the listener is removed, so the test
            // that was waiting on the notification is never requested.
            waitingOnTestResults = false;

            // stop waiting on the port state change
            waitingOnPortStateChange = false;

            dialogState = COMPLETED_STATE;

            // enable the apply and cancel buttons
            enableButtons();
          }
          break;

          //////////////////////////////////////////
          //port state notification event processing
          //////////////////////////////////////////
        case 340:
          // only react to the port state notification event
          // if we've requested a port state change associated
          // with a loopback test request
          boolean portNotificationCleared = false;
          if ( ( (waitingOnPortStateNotification) &&
              ( ( (Integer) (evt.getValue())).intValue() ==
              selectedPort.getPortNumber())) ||
              (waitingOnPortStateNotification == false)) {
            // While a notification is awaited, only one whose value is the selected port number
            // clears the flag. The event value is taken as an Integer port number.
            portNotificationCleared = waitingOnPortStateNotification;
            waitingOnPortStateNotification = false;
          }
          // The test is requested only when this event cleared the awaited port notification and
          // no admin grant is still outstanding. If the grant is still pending, case 238 starts the
          // test instead.
          if (portNotificationCleared &&
              waitingOnPortStateNotification == false &&
              waitingOnRequestAdmin == false) {

            // apply the appropriate loopback test
            if (testType == 1) {
              requestInternalLoopbackTest();
            }
            else if (testType == 2) {
              requestExternalLoopbackTest();
            }
          }
          break;
      }
    }

    // **************processRestorePortStateEvent*****************
    // This is the handler method that is called when we have
    // requested the port state to be restored during the
    // post-configuration state, i.e. when we are restoring
    // the port state to the state we found it in prior to
    // the test being invoked
    // ***********************************************************
    public void processRestorePortStateEvent(ChassisEvent evt) {
      switch (evt.getEventType()) {

        //////////////////////////////////////////
        //requestAdmin event processing
        //////////////////////////////////////////
        case 238:

          // handle the case where the requestAdmin fails
          if (evt.isSuccessful() == false) {

            // generate pop up error message dialog describing
            // what happened
            blade.removeChassisEventListener(dialog);
            // Here the ports stay in their changed state. restoreAllPortStates has already cleared
            // portStateChanged, so a later Cancel closes without trying again.
            PopupDialog.showDialog(dialog,
                3,
                new StringBuffer().
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.adminReqFailed")).
                append("\n").
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.restoringPortStates")).
                append("\n").
                append(getFailedString(evt.getErrorType())).
                toString());

            // remove the listener from chassis events
            blade.removeChassisEventListener(dialog);

            // enable the apply and cancel buttons
            enableButtons();
            waitingOnPortRestoration = false;

            // hide the dialog now if its exit was delayed
            if (delayDialogExit == true) {
              setVisible(false);
            }
            return;
          }
          break;

          //////////////////////////////////////////
          //releaseAdmin event processing
          //////////////////////////////////////////
        case 239:

          // handle the case where releasing admin fails
          if (evt.isSuccessful() == false) {

            // generate pop up error message dialog describing what happened
            PopupDialog.showDialog(dialog,
                3,
                new StringBuffer().
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.restoringPortStates")).
                append("\n").
                append(getFailedString(evt.getErrorType())).
                toString());
          }

          // remove the listener from chassis events
          blade.removeChassisEventListener(dialog);

          // enable the apply and cancel buttons
          enableButtons();
          // The release completion ends restoration whether it succeeded or not, so the dialog is
          // finished with and hidden here when its exit was delayed.
          waitingOnPortRestoration = false;

          // hide the dialog now if its exit was delayed
          if (delayDialogExit == true) {
            setVisible(false);
          }

          break;

          //////////////////////////////////////////
          //set port state event processing
          //////////////////////////////////////////
        case 338:

          // handle the case where an error occurs while updating the port state
          if (evt.isSuccessful() == false) {

            // generate pop up error message stating that the port state
            // could not be restored
            PopupDialog.showDialog(dialog,
                3,
                new StringBuffer().
                append(FabricTreeControl.getResource(
                "LoopbackDialog.error.restoringPortStates")).
                append("\n").
                append(getFailedString(evt.getErrorType())).
                toString());

            // remove the listener from chassis events
            blade.removeChassisEventListener(dialog);

            // enable the apply and cancel buttons
            enableButtons();
            waitingOnPortRestoration = false;

            // hide the dialog now if its exit was delayed
            if (delayDialogExit == true) {
              setVisible(false);
            }
          }
          break;
      }
    }
  } // end class ApplyResponseHandler

  class ApplyButtonListener implements ActionListener {
    PortTestDialogSanbox2_1_04 theDialog = null;

    public ApplyButtonListener(PortTestDialogSanbox2_1_04 theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(ActionEvent e) {
      // applyLoopbackTest returns 1 once a request has gone to the chassis, and -1 when
      // validation, a user refusal or a missing test selection stopped it.
      if (theDialog.applyLoopbackTest() == 1) {
        // The buttons are locked only while some completion is still awaited.
        if (waitingOnTestResults || waitingOnRequestAdmin || waitingOnPortStateChange) {
          disableButtons();
        }
      }
      else {
        // A refused or invalid attempt returns the dialog to INACTIVE_STATE and stops listening,
        // so no further events are handled for it.
        dialogState = INACTIVE_STATE;
        blade.removeChassisEventListener(theDialog);
        enableButtons();
      }
    }
  }

  class StopTestButtonListener implements ActionListener {
    PortTestDialogSanbox2_1_04 theDialog = null;

    public StopTestButtonListener(PortTestDialogSanbox2_1_04 theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(ActionEvent e) {
      // The buttons come back at once. The stop result arrives later as event 286, which enables
      // them again on success or shows a popup on failure.
      stopTest();
      updateTestStatus();
      enableButtons();
    }
  }

  /**
   * The details text and the frame size label follow the chosen test type, and the frame size goes
   * back to 256, which every range accepts.
   */
  class TestButtonListener implements ActionListener {
    PortTestDialogSanbox2_1_04 theDialog = null;

    public TestButtonListener(PortTestDialogSanbox2_1_04 theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(ActionEvent e) {

      Object source = e.getSource();
      if (source == internalButton) {
        testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.internal.details"));
        frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.40_292"));
      }
      else if (source == externalButton) {
        testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.external.details"));
        frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.40_292"));
      }
      else if (source == onlineButton) {
        testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.online.details"));
        // F-ports get the 256-byte on-line label. The limit itself is enforced in
        // getUserParameters.
        if (fport) {
          frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.256"));
        }
        else {
          frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
        }
      }

      // reset the default value for frame size
      frameSizeText.setText("256");

      // Shows the new details text from its first line.
      testDetailsText.setCaretPosition(0);
    }
  } //end class TestButtonListener

  /**
   * Polls the chassis for loopback test status every UPDATE_TIME_INTERVAL (1000 ms) on the timer's
   * own thread, rescheduling itself as long as the dialog state allows.
   */
  static class TestStatusUpdateTimer extends TimerTask {

    private final PortTestDialogSanbox2_1_04 owner;

    public TestStatusUpdateTimer(PortTestDialogSanbox2_1_04 owner) {
      this.owner = owner;
    }

    /**
     * Each poll is a one-shot task on owner.timer, and the next one is scheduled only while the dialog is
     * in ACTIVE_STATE or PRE_CONFIG_PORT_STATE. Moving to any other state stops polling after at
     * most one more status request. owner.timer always points at the newest Timer, which is the
     * one the event handlers cancel.
     */
    public void run() {
      owner.updateTestStatus();
      // keep polling while the test is running or the port is being configured
      if (owner.dialogState == owner.ACTIVE_STATE || owner.dialogState == owner.PRE_CONFIG_PORT_STATE) {
        try {
          owner.timer.schedule(new TestStatusUpdateTimer(owner), owner.UPDATE_TIME_INTERVAL);
        }
        catch (IllegalStateException e) {
          // the timer was cancelled in the meantime, so polling ends
        }
      }
    }
  }

  class TestTerminatedNotifier implements Runnable {

    PortTestDialogSanbox2_1_04 dialog;

    public TestTerminatedNotifier(PortTestDialogSanbox2_1_04 dialog) {
      this.dialog = dialog;
    }

    public void run() {
      String accusatoryMessage = FabricTreeControl.getResource(
          "LoopbackDialog.error.runOnTest");
      PopupDialog.showDialog(dialog,
          3,
          accusatoryMessage);
    }
  }

  /**
   * Ends a test that has run on too long: it reports this, stops listening, releases admin and
   * re-enables the buttons.
   */
  static class TestWatchDog extends TimerTask {

    PortTestDialogSanbox2_1_04 dialog;
    private final PortTestDialogSanbox2_1_04 owner;

    public TestWatchDog(PortTestDialogSanbox2_1_04 owner, PortTestDialogSanbox2_1_04 dialog) {

      this.owner = owner;
      this.dialog = dialog;
    }

    public void run() {
      // A TimerTask runs off the event dispatch thread, so the popup and the rest of the work
      // are posted to it with invokeLater. TERMINATED_STATE is set before admin is released, so
      // status polling stops rescheduling.
      SwingUtilities.invokeLater(owner.new TestTerminatedNotifier(dialog));
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // mark the test as having run on too long
          owner.testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.runOnTest"));

          owner.blade.removeChassisEventListener(dialog);

          // reset the state of the dialog
          owner.waitingOnTestResults = false;
          owner.dialogState = owner.TERMINATED_STATE;

          // release admin on the chassis
          ( (Sanbox2) (Object) (owner.blade)).releaseAdmin();

          // re-enable the apply and cancel buttons
          owner.enableButtons();
        }
      });
    }
  }

  // *********************start here: applyLoopbackTest***************************
  // This is the main method for profiling data from the GUI, and then
  // delegating that data to the tests themselves
  // *****************************************************************************
  protected int applyLoopbackTest() {

    // get the selected port
    int sel = portCombo.getSelectedIndex();

    // chassis type 33 lists ports 0 and 15 first, then the rest
    if (blade.getChassisType() == 33) {
      // This is the inverse of the list order built in createTestSelectionPanel, for example index
      // 4 gives port 3.
      if (sel == 0) {
        selectedPort = blade.getPort(0);
      }
      else if (sel == 1) {
        selectedPort = blade.getPort(15);
      }
      else {
        selectedPort = blade.getPort(sel - 1);
      }
    }
    else {
      selectedPort = blade.getPort(sel);
    }

    // Results and the poll failure counter are cleared on every attempt, including one that then
    // fails validation.
    framesSentText.setText("");
    testFailuresText.setText("");
    testStatusTimeoutCount = 0;

    // determine the type of loopback test - internal (1), external (2), or
    // on-line (3) - and other test parameters - frame count, frame size, etc. - to be applied
    if (onlineButton.isSelected()) {
      testType = 3;

      // On-line tests never change port states, so no snapshot is taken for them.
      return applyOnlineLoopbackTest();
    }
    else if (internalButton.isSelected()) {
      testType = 1;

      // The snapshot is taken only once per dialog, before the first internal or external test.
      // Restoration therefore returns ports to their state before this dialog changed any of them,
      // not to the diagnostics state set by an earlier test.
      if (portStatesSaved == false) {
        savePortStates();
        portStatesSaved = true;
      }

      return applyInternalLoopbackTest();
    }
    else if (externalButton.isSelected()) {
      testType = 2;

      if (portStatesSaved == false) {
        savePortStates();
        portStatesSaved = true;
      }

      return applyExternalLoopbackTest();
    }
    else {
      // Reached only if no test radio button is selected.
      return -1;
    }
  }

  // *******************savePortStates*******************************************
  // This is a housekeeping method used ONLY for internal and external loopback
  // tests.  It saves off a snapshot of the admin states of all ports so that
  // they can be restored once the dialog is closed.
  // *****************************************************************************
  protected void savePortStates() {

    // -1 marks a port whose PortStates was null when the snapshot was taken.
    PortStates portStates;
    for (int i = 0; i < portCount; i++) {
      portStates = blade.getPort(i).getPortStates();
      if (portStates != null) {
        originalPortState[i] = portStates.getOperAdminState();
      }
      else {
        // no port states available
        originalPortState[i] = -1;
      }
    }
  }

  // *******************applyOnlineLoopbackTest*********************************
  // This method takes GUI information about an on-line loopback test to be
  // performed and applies that information to the chassis
  // *****************************************************************************
  protected int applyOnlineLoopbackTest() {

    // set the useDefaultPattern flag to false, this flag
    // controls how an ApplyLoopbackTest method is called
    useDefaultPattern = false;

    // clear old results and reset the test status text
    testFailuresText.setText("");
    testStatusText.setText("");
    framesSentText.setText("");
    unreachableWarningDisplayed = false;

    // handle the case of a selected port not logged in
    PortStates portStates = selectedPort.getPortStates();
    if (portStates != null) {
      // Only a logged-in port (value 1) can run the on-line test. When PortStates is null the
      // check is skipped.
      if (portStates.getLoggedIn() != 1) {

        PopupDialog.showDialog(this,
            3,
            FabricTreeControl.getResource("LoopbackDialog.error.portNotOnline"));
        return -1;
      }
    }

    // get parameters for test invocation
    if (getUserParameters() == -1) {
      return -1;
    }

    // update the status indicator to "Running"
    testStatusText.setText(FabricTreeControl.getResource(
        "LoopbackDialog.running"));

    // set the appropriate booleans so we can invoke requestAdmin
    // and whatnot
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;
    waitingOnTestResults = true;
    // The on-line test never reconfigures the port, so no port state change is awaited.
    waitingOnPortStateChange = false;

    // change the state of the dialog to active
    dialogState = ACTIVE_STATE;

    // The listener is added before requestAdmin so its completion (238) reaches this dialog.
    blade.addChassisEventListener(this);

    ( (Sanbox2) (Object) this.blade).requestAdmin();

    return 1;
  }

  protected int getUserParameters() {

    try {
      frameCount = Long.parseLong(frameCountText.getText());
      // The value is parsed as a long so counts beyond int range are caught. 1 to 2147483647
      // frames are accepted, while 0, negatives and, for example, 3000000000 are rejected.
      if (frameCount < 1 || frameCount > Integer.MAX_VALUE) {
        PopupDialog.showDialog(this,
            3,
            FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
        return -1;
      }
    }
    catch (Exception e) {
      PopupDialog.showDialog(this,
          3,
          FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
      return -1;
    }

    try {
      frameSize = Integer.parseInt(frameSizeText.getText());

      if (internalButton.isSelected() || externalButton.isSelected()) {
        // Internal and external tests accept 40 to 292 bytes. On-line tests accept 36 to 256 on an
        // F-port and 36 to 2148 otherwise. The default of 256 fits all three ranges.
        if (frameSize < 40 || frameSize > 292) {
          PopupDialog.showDialog(frame,
              3,
              FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.40_292"));
          return -1;
        }
      }
      else if (fport == true) {
        if (frameSize < 36 || frameSize > 256) {
          PopupDialog.showDialog(frame,
              3,
              FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.256"));
          return -1;
        }
      }
      else {
        if (frameSize < 36 || frameSize > 2148) {
          PopupDialog.showDialog(frame,
              3,
              FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"));
          return -1;
        }
      }
    }
    catch (Exception e) {
      PopupDialog.showDialog(frame,
          3,
          FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.general"));
      return -1;
    }

    try {
      if (defaultPatternButton.isSelected()) {
        // With the default pattern the pattern field is not read, and the pattern value from an
        // earlier attempt is left as it was.
        useDefaultPattern = true;
      }
      else {
        useDefaultPattern = false;
        // The pattern is read as hex with an optional 0x prefix, case ignored. The default
        // f5f5f5f5 parses to 4126537205. A bare "0x" is kept as it is and fails to parse.
        String patternString = patternText.getText().trim().toLowerCase();
        if (patternString.startsWith("0x")) {
          if (patternString.length() > 2) {
            patternString = patternString.substring(2);
          }
        }
        pattern = Long.parseLong(patternString, 16);
        // The pattern is limited to 32 bits, 0 to 0xFFFFFFFF (4294967295). Long.parseLong accepts
        // a leading minus sign, so negatives are caught here, and 100000000 (4294967296) is one
        // too many.
        if (pattern < 0 || pattern > 4294967295L) {
          PopupDialog.showDialog(this,
              3,
              FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
          return -1;
        }
      }
    }
    catch (Exception e) {
      PopupDialog.showDialog(this,
          3,
          FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
      return -1;
    }

    stopOnError = stopOnErrorChBox.isSelected();

    // 0 means every parameter is valid. Each failure above has already shown its own popup and
    // returns -1.
    return 0;
  }

  // *******************applyInternalLoopbackTest*******************************
  // This method takes GUI information about an internal loopback test to be
  // performed and applies that information to the chassis
  // *****************************************************************************
  protected int applyInternalLoopbackTest() {

    // set the useDefaultPattern flag to false, this flag
    // controls how an ApplyLoopbackTest method is called
    useDefaultPattern = false;

    // clear old results and reset the test status text
    testFailuresText.setText("");
    testStatusText.setText("");
    framesSentText.setText("");
    unreachableWarningDisplayed = false;

    // get parameters for test invocation
    if (getUserParameters() == -1) {
      return -1;
    }

    // put the dialog into the active state
    dialogState = ACTIVE_STATE;

    // check to see if the selected port is in diagnostics mode (admin state 3)
    // if not, ask user if it's okay for diagnostics to change
    // the port state
    waitingOnPortStateNotification = false;
    // dialogState is already ACTIVE_STATE here. If the user declines below, the -1 return makes
    // ApplyButtonListener set it back to INACTIVE_STATE.
    PortStates portStates = selectedPort.getPortStates();
    if (portStates != null) {
      // Admin state 3 is diagnostics mode. When PortStates is null this check is skipped and the
      // test is requested directly.
      if (portStates.getOperationalState() != 3) {
        if (PopupDialog.showDialog(this,
            1,
            FabricTreeControl.getResource("LoopbackDialog.ask.portToTest")) ==
            true) {

          // stipulate that we want to set the port state for this dialog
          portStateChanged[selectedPort.getPortNumber()] = true;

          // special request admin mode for change
          waitingOnPortConfigRequestAdmin1 = true;
          // The port is marked changed before the change is requested, so Cancel restores it even
          // if the change fails. The configuration issues its own requestAdmin and releaseAdmin,
          // and the two Admin1 flags let cases 238 and 239 tell those completions from the test's
          // own. The dialog stays in PRE_CONFIG_PORT_STATE through the test, which
          // TestStatusUpdateTimer polls like ACTIVE_STATE.
          waitingOnPortConfigReleaseAdmin1 = true;
          waitingOnPortStateChange = true;
          dialogState = PRE_CONFIG_PORT_STATE;
          waitingOnPortStateNotification = true;

          // change the port state appropriately
          applyPortState(selectedPort.getPortNumber(), 3);
        }
        else {
          PopupDialog.showDialog(this,
              3,
              FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
          return -1;
        }
      }
    }

    // update the status indicator to "Running"
    testStatusText.setText(FabricTreeControl.getResource(
        "LoopbackDialog.running"));

    // set the appropriate booleans so we can invoke requestAdmin
    // and whatnot
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;

    blade.addChassisEventListener(this);
    ((Sanbox2) (Object) (this.blade)).requestAdmin();

    return 1;
  }

  // *******************applyExternalLoopbackTest*******************************
  // This method takes GUI information about an external loopback test to be
  // performed and applies that information to the chassis
  // *****************************************************************************
  protected int applyExternalLoopbackTest() {

    // set the useDefaultPattern flag to false, this flag
    // controls how an ApplyLoopbackTest method is called
    useDefaultPattern = false;

    // clear old results and reset the test status text
    testFailuresText.setText("");
    testStatusText.setText("");
    framesSentText.setText("");
    unreachableWarningDisplayed = false;

    // get parameters for test invocation
    if (getUserParameters() == -1) {
      return -1;
    }

    // put the dialog into the active state
    dialogState = ACTIVE_STATE;

    // first ask the user if they really want to invoke
    // running an external loopback test -
    // if the user cancels, just exit the method and return
    // to the main dialog
    waitingOnPortStateNotification = false;
    // A type 1 popup returns the user's answer. On false nothing has been sent to the chassis and
    // no listener has been added.
    if (PopupDialog.showDialog(this,
        1,
        FabricTreeControl.getResource("LoopbackDialog.ask.loopbackPluggedIn")) == false) {
      return -1;
    }

    //Check for an empty port before continuing.
    if (selectedPort.getGbicType() == DONOR_PORT_STATE) {
      // A GBIC type equal to DONOR_PORT_STATE (99) is treated as an empty port. This check runs
      // only after the user has confirmed the loopback plug.
      PopupDialog.showDialog(this,
          3,
          FabricTreeControl.getResource("LoopbackDialog.error.emptyPort"));
      return -1;
    }

    // check to see if the selected port is in diagnostics mode (admin state 3)
    // if not, ask user if it's okay for diagnostics to change
    // the port state
    PortStates portStates = selectedPort.getPortStates();
    if (portStates != null) {
      if (portStates.getOperationalState() != 3) {
        if (PopupDialog.showDialog(this,
            1,
            FabricTreeControl.getResource("LoopbackDialog.ask.portToTest")) ==
            true) {

          // stipulate that we want to set the port state for this dialog
          portStateChanged[selectedPort.getPortNumber()] = true;

          // special request admin mode for change
          waitingOnPortConfigRequestAdmin1 = true;
          // Same sequence as the internal test: the port is marked for restoration first, and the
          // Admin1 flags separate the configuration's admin completions from the test's own.
          waitingOnPortConfigReleaseAdmin1 = true;
          waitingOnPortStateChange = true;
          waitingOnPortStateNotification = true;
          dialogState = PRE_CONFIG_PORT_STATE;

          // change the port state appropriately
          applyPortState(selectedPort.getPortNumber(), 3);
        }
        else {
          PopupDialog.showDialog(this,
              3,
              FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
          return -1;
        }
      }
    }

    // update the status indicator to "Running"
    testStatusText.setText(FabricTreeControl.getResource(
        "LoopbackDialog.running"));

    // set the appropriate booleans so we can invoke requestAdmin
    // and whatnot
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;

    blade.addChassisEventListener(this);
    ((Sanbox2) (Object) (this.blade)).requestAdmin();

    return 1;
  }

  // *****************************applyPortState********************************
  // Sets a temporary port state on one port, wrapped in requestAdmin and
  // releaseAdmin.
  // ****************************************************************************
  protected void applyPortState(int portNumber, int state) {
    // The listener is added before requestAdmin so the admin, port state (338) and release
    // completions are all received. Casting through Object compiles whatever the static type is,
    // and throws ClassCastException at run time if blade is not a Sanbox2.
    blade.addChassisEventListener(this);
    ( (Sanbox2) (Object) blade).requestAdmin();
    ( (Sanbox2) (Object) blade).applyTempPortState(portNumber, state);
    ( (Sanbox2) (Object) blade).releaseAdmin();
  }

  // *****************************restoreAllPortStates**************************
  // Restores every port state changed by this dialog to the state saved
  // before any loopback test was run.
  // ***************************************************************************
  protected void restoreAllPortStates() {
    // All restorations share one requestAdmin and releaseAdmin pair. The release completion (239)
    // is what ends restoration in processRestorePortStateEvent.
    blade.addChassisEventListener(this);
    ( (Sanbox2) (Object) (this.blade)).requestAdmin();

    for (int i = 0; i < portCount; i++) {
      if (portStateChanged[i] == true) {
        ( (Sanbox2) (Object) blade).applyTempPortState(i, originalPortState[i]);
        // Each flag is cleared as its port is restored, so a second Cancel finds no changes and
        // closes without restoring again.
        portStateChanged[i] = false;
      }
    }
    ( (Sanbox2) (Object) blade).releaseAdmin();
  }
}
