/*
 * Runs port diagnostics on one chassis. The user picks a port, an internal, external or online
 * loopback test, and the frame parameters, and the dialog drives the test through an asynchronous
 * admin protocol on the Sanbox2 object. Starting a test registers the dialog as a chassis event
 * listener and requests admin. Each chassis event is moved onto the Swing event thread and routed
 * by dialogState and testType to the online, loopback or port-restore handler, which issues the
 * test, posts progress and re-enables the controls. A chain of one-second timer tasks polls test
 * status while a test runs. Ports put into a temporary state for internal or external tests are
 * recorded and set back when the dialog is cancelled or closed.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.Telco;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.InactivityWindowEvent;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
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
 * Implements ChassisEventListener so the blade can deliver replies through receiveEvent. The
 * listener is added when a test, port change or restore starts, and the handlers remove it once
 * nothing more is awaited. Most of the boolean flags below exist to decide exactly when that
 * removal happens.
 */
public class PortTestDialogSanbox2 extends QDialog implements ChassisEventListener {

  /**
   * Start button. The constructor also makes it the root pane default button, so pressing Enter
   * starts a test.
   */
  QButton             applyButton                        = new QButton(FabricTreeControl.getResource("LoopbackDialog.startTest"));
  QButton             stopTestButton                     = new QButton(FabricTreeControl.getResource("LoopbackDialog.stopTest"));
  QButton             cancelButton                       = new QButton(FabricTreeControl.getResource("LoopbackDialog.cancelTest"));
  JLabel              chassisNameLabel                   = new JLabel(FabricTreeControl.getResource("LoopbackDialog.chassisNameLabel"));
  JLabel              chassisNameContent                 = new JLabel();
  JLabel              selectPortLabel                    = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPort"));
  /**
   * Built in createTestSelectionPanel. Its entry order depends on the chassis type, so a combo
   * index maps to a port number only through the tables in applyLoopbackTest and
   * PortComboListener.
   */
  JComboBox           portCombo;
  JLabel              selectTestLabel                    = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectTest"));
  JRadioButton        internalButton                     = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.internal"));
  JRadioButton        externalButton                     = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.external"));
  JRadioButton        onlineButton                       = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.online"));
  ButtonGroup         testButtonGroup                    = new ButtonGroup();
  JLabel              testStatusLabel                    = new JLabel(FabricTreeControl.getResource("LoopbackDialog.testStatus"));
  JTextField          testStatusText                     = new JTextField();
  JLabel              testFailuresLabel                  = new JLabel(FabricTreeControl.getResource("LoopbackDialog.failureCount"));
  JTextField          testFailuresText                   = new JTextField();
  JLabel              framesSentLabel                    = new JLabel(FabricTreeControl.getResource("LoopbackDialog.framesSent"));
  JTextField          framesSentText                     = new JTextField();
  JLabel              frameCountLabel                    = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameCount"));
  JTextField          frameCountText                     = new JTextField();
  JLabel              frameSizeLabel                     = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
  JTextField          frameSizeText                      = new JTextField();
  JTextField          patternText                        = new JTextField();
  JCheckBox           stopOnErrorChBox                   = new JCheckBox(FabricTreeControl.getResource("LoopbackDialog.stopOnError"));
  JLabel              selectPatternLabel                 = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPattern"));
  JRadioButton        defaultPatternButton               = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.defaultPattern"));
  JRadioButton        userDefinedPatternButton           = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.userDefinedPattern"));
  ButtonGroup         patternButtonGroup                 = new ButtonGroup();
  /**
   * Starts with the internal-test text because internalButton is the initial selection.
   * TestButtonListener replaces this text when the test type changes.
   */
  JTextArea           testDetailsText                    = new JTextArea(FabricTreeControl.getResource("LoopbackDialog.internal.details"));
  JScrollPane         scrollPane                         = new JScrollPane();
  /**
   * Chassis under test. Every admin request, test command and listener registration goes through
   * it. clearReferences sets it to null.
   */
  protected Sanbox2   blade                              = null;
  protected JFrame          frame                              = null;
  protected JPanel          loopbackPanel                      = null;
  protected JPanel          buttonPanel                        = null;
  protected JPanel          idPanel                            = null;
  protected JPanel          testParametersPanel                = null;
  protected JPanel          resultsPanel                       = null;
  protected JPanel          testSelectionPanel                 = null;
  protected JPanel          testDetailsPanel                   = null;
  /**
   * Values for dialogState. TestStatusUpdateTimer keeps polling only in ACTIVE_STATE or
   * PRE_CONFIG_PORT_STATE. POST_CONFIG_PORT_STATE sends every chassis event to the restore
   * handler, whatever the test type.
   */
  protected final int       INACTIVE_STATE                     = 1;
  protected final int       ACTIVE_STATE                       = 2;
  protected final int       TERMINATED_STATE                   = 3;
  protected final int       COMPLETED_STATE                    = 4;
  protected final int       PRE_CONFIG_PORT_STATE              = 5;
  protected final int       POST_CONFIG_PORT_STATE             = 6;
  /**
   * Set when a test is started. Cleared when a status update reports the test done, when the apply
   * fails, or when the chassis stops answering. The loopback release-admin handler finishes the
   * run only after this flag is false.
   */
  protected boolean         waitingOnTestResults               = false;
  /**
   * Marks the request-admin reply that should trigger the actual test request. Replies that arrive
   * while it is false are treated as belonging to a stop request.
   */
  protected boolean         waitingOnRequestAdmin              = false;
  /**
   * These two flags claim the first request-admin reply and the first release-admin reply that
   * follow a temporary port change, so those replies are not taken for the test's own admin cycle.
   */
  protected boolean         waitingOnPortConfigRequestAdmin1   = false;
  protected boolean         waitingOnReleaseAdmin              = false;
  protected boolean         waitingOnPortConfigReleaseAdmin1   = false;
  /**
   * Set together with a temporary port change and cleared only by a failed 334 event. ApplyLater
   * reads it, along with the other waiting flags, to decide whether to keep Start and Stop
   * disabled.
   */
  protected boolean         waitingOnPortStateChange           = false;
  /**
   * While true, the loopback test is not issued until a 336 event names the selected port.
   */
  protected boolean         waitingOnPortStateNotification     = false;
  /**
   * Set by stopTest. The online handler clears it on a 283 event or a failed request admin. The
   * loopback handler clears it on a 279 event or a failed request admin. The restore handler uses
   * it to pass over the stop's release reply.
   */
  protected boolean         waitingOnStopTest                  = false;
  /**
   * Counts failed status polls. The loopback and online handlers show a popup each time it reaches
   * TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL, which is 30000 / 1000 = 30, and then reset it.
   */
  protected int             testStatusTimeoutCount             = 0;
  protected boolean         waitingOnPortRestoration           = false;
  /**
   * When true, cancel keeps the dialog visible until the port restore finishes or fails. When
   * false, the dialog hides at once and the restore runs in the background.
   */
  protected boolean         delayDialogExit                    = false;
  /**
   * Kept as a field so processWindowEvent can run the same cancel logic on a window close.
   */
  protected CancelButtonListener cancelButtonListener;

  protected int             dialogState                        = INACTIVE_STATE;
  /**
   * Set by applyLoopbackTest before the test starts. ApplyResponseHandler uses it to choose
   * between the loopback and online handlers.
   */
  int                       testType;
  /**
   * Each status tick creates a fresh daemon Timer and stores it here, so cancelling this field
   * stops whichever timer holds the next pending tick.
   */
  java.util.Timer           timer;
  protected final int       UPDATE_TIME_INTERVAL               = 1000;                           // 1 sec
  protected final int       TEST_TIME_LIMIT                    = 30000;                          // 30 sec
  /**
   * These test parameters are filled by getUserParameters and read by the request*LoopbackTest
   * methods once admin is granted.
   */
  long                      frameCount;
  int                       frameSize;
  long                      pattern;
  boolean                   useDefaultPattern;
  boolean                   stopOnError;
  int                       portCount;
  FCPort                    selectedPort;
  /**
   * Operational admin state of each port, stored by savePortStates in port iteration order, or -1
   * for a port without states. restoreAllPortStates writes these values back.
   */
  int                       originalPortState[];
  /**
   * True for each port whose state this dialog changed temporarily. restoreAllPortStates clears
   * each entry after sending that port's original state.
   */
  boolean                   portStateChanged[];
  /**
   * Ensures originals are captured only once per dialog, so a later test does not record an
   * already-changed temporary state as the original.
   */
  boolean                   portStatesSaved                    = false;
  /**
   * Filled in the constructor from each port's configured port type. Donor ports get a " - Donor"
   * suffix in the combo, and ApplyLater refuses to test them.
   */
  boolean donorPort[];
  /**
   * Recomputed whenever the selected port changes. For online tests it selects the narrower 36 to
   * 256 frame size range and its label.
   */
  boolean fport = false;
  /**
   * Reset at each test start, so the switch-unreachable popup appears at most once per run even
   * though status polls keep failing.
   */
  boolean unreachableWarningDisplayed = false;
  /**
   * These codes are compared with LoopbackPortTestResult.getErrorCode() when an apply-test reply
   * (280) fails, to pick a specific message.
   */
  protected final int PORT_NOT_IN_DIAG_STATE = 95;
  protected final int DONOR_PORT_STATE = 99;
  protected final int PORT_TEST_ALREADY_IN_PROGRESS = 98;


  /**
   * Set when the window closes because of user inactivity and cleared by Start. While set, cancel
   * leaves ping-only mode alone, failed 334 popups are not shown, and the post-restore wait dialog
   * is skipped.
   */
  private boolean inactivityTimeout;
  /**
   * Constructor.
   * @param frame Frame from which this dialog is shown
   * @param modal Make the dialog modal
   * @param chassis - Chassis whose port is going to be tested
   * @param port - Port to be tested
   */
  public PortTestDialogSanbox2(JFrame frame, boolean modal, Sanbox2 chassis,
                                FCPort port) {
    // Delegates with delayDialogExit false, so cancel hides the dialog before any port restore
    // completes.
    this(frame, modal, chassis, port, false);
  }

  /**
   * Constructor.
   * @param frame Frame from which this dialog is shown
   * @param modal Make the dialog modal
   * @param chassis - Chassis whose port is going to be tested
   * @param port - Port to be tested
   * @param delayDialogExit if the dialog exit is delayed until all port states are re-set
   */
  public PortTestDialogSanbox2(JFrame frame, boolean modal, Sanbox2 chassis,
                                FCPort port, boolean delayDialogExit) {
    super(frame, modal);
    this.delayDialogExit = delayDialogExit;

    setTitle(FabricTreeControl.getResource("LoopbackDialog.title.portDiagnostics"));

    blade = chassis;
    this.frame = frame;
    selectedPort = port;
    // The per-port arrays are sized by port count and addressed by a port index that, on Telco
    // chassis, differs from the port number for high ports.
    portCount = blade.getPortCount();
    originalPortState = new int[portCount];
    portStateChanged = new boolean[portCount];
    donorPort = new boolean[portCount];
    FCPort tempPort = blade.getFirstPort();
    for( ; tempPort != null; tempPort = blade.getNextPort(tempPort)){
      int idx;
      int portNum = tempPort.getPortNumber();
      // On Telco chassis, ports numbered 15 and up are shifted down by 6 to get the array index.
      // For example, port 15 maps to index 9.
      if (blade instanceof Telco && portNum >= 15) {
        idx = portNum - 6;
      }
      else {
        idx = portNum; // default port index to port number
      }
      portStateChanged[idx] = false;
      PortStates ps = tempPort.getPortStates();
      // A configured port type of 6 marks a donor port.
      if (ps != null && ps.getConfigPortType() == 6) {
        donorPort[idx] = true;
      }
      else {
        donorPort[idx] = false;
      }
    }
    portStatesSaved = false;
    fport = false;
    PortStates ps = selectedPort.getPortStates();
    // The port counts as fport when its port type is 1, or when its port type is 0 and its
    // configured type is 1. This matches the test in PortComboListener.
    if (ps != null &&
        (ps.getPortType() == 1 || (ps.getPortType() == 0 && ps.getConfigPortType() == 1) ) ){
      fport = true;
    }
    dialogState = INACTIVE_STATE;
    // Panels are built only after the loop above, because createTestSelectionPanel reads donorPort
    // and selectedPort to fill and preselect the combo.
    loopbackPanel = createLoopbackPanel();

    cancelButtonListener = new CancelButtonListener(this);
    buttonPanel = createButtonPanel(new ApplyButtonListener(this), cancelButtonListener,
                                    new StopTestButtonListener(this));
    // Adds the help button inherited from QDialog as the fourth cell of the 1x4 button grid.
    buttonPanel.add(helpContextButton, null);

    setContextHelpFile(QHelpUtilities.getResource("QDialog.portTestDialogSanbox2Help"));

    this.getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 7;
    gbc.weightx = 2;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2, 2, 2, 2);
    this.getContentPane().setLayout(new GridBagLayout());
    // The loopback panel occupies rows 0 to 6 (gridheight 7) and the button row sits at gridy 7
    // beneath it.
    this.getContentPane().add(loopbackPanel, gbc);    
    gbc.gridy = 7;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    JPanel buttonAlignmentPanel = new JPanel();
    buttonAlignmentPanel.add(buttonPanel);
    this.getContentPane().add(buttonAlignmentPanel, gbc);
    this.getRootPane().setDefaultButton(applyButton);
    this.pack();
    this.validate();
    // initial position
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the packed dialog on the screen. For example, a 600-pixel-wide dialog on a
    // 1920-pixel screen gets x = (1920 - 600) / 2 = 660.
    this.setLocation((screenSize.width - this.getWidth()) / 2,
                (screenSize.height - this.getHeight()) / 2);
  }

  /**
   * Unregisters the dialog and drops the chassis and port. Call it only when no chassis events or
   * timer ticks are still expected, because the handlers use blade and selectedPort without null
   * checks.
   */
  public void clearReferences() {
    blade.removeChassisEventListener(this);
    blade = null;
    selectedPort = null;
  }

  /**
   * Wires the three listeners and lays out Start, Stop and Cancel. Stop starts disabled until
   * disableButtons runs after a test is accepted.
   */
  public JPanel createButtonPanel(ActionListener applyButtonListener, ActionListener cancelButtonListener,
                                  ActionListener stopTestButtonListener) {
    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(1, 4, 8, 0));
    applyButton.addActionListener(applyButtonListener);
    cancelButton.addActionListener(cancelButtonListener);
    stopTestButton.addActionListener(stopTestButtonListener);

    panel.add(applyButton);
    stopTestButton.setEnabled(false);
    panel.add(stopTestButton);
    panel.add(cancelButton);
    return panel;
  }

  /**
   * Shows the chassis name in a plain Dialog font of the label's current size, on a white, etched
   * panel at the top of the dialog.
   */
  public JPanel createIdPanel(Sanbox2 chassis) {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.insets = new Insets(2, 2, 2, 2);
    panel.add(chassisNameLabel, gbc);

    chassisNameContent.setText(chassis.getChassisName());
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 0;
    int fontSize = (chassisNameContent.getFont()).getSize();
    Font labelFont = new Font("Dialog", Font.PLAIN, fontSize);
    chassisNameContent.setFont(labelFont);
    chassisNameContent.setForeground(Color.black);
    panel.add(chassisNameContent, gbc);
    panel.setBorder(BorderFactory.createEtchedBorder());
    panel.setBackground(Color.white);
    return panel;
  }

  /**
   * Lays out the sub-panels in two columns. The identity panel spans both columns in row 0,
   * details and results sit on the left, and test selection and parameters sit on the right.
   */
  protected JPanel createLoopbackPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    idPanel = createIdPanel(blade);
    testParametersPanel = createTestParametersPanel();
    resultsPanel = createResultsPanel();
    testDetailsPanel = createTestDetailsPanel();
    testSelectionPanel = createTestSelectionPanel();

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 2;
    gbc.weighty = 1;
    gbc.insets = new Insets(2, 2, 2, 2);
    panel.add(idPanel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(testDetailsPanel, gbc);
    gbc.gridx = 0;
    gbc.gridy = 2;
    panel.add(resultsPanel, gbc);

    gbc.gridx = 1;
    gbc.gridy = 1;
    panel.add(testSelectionPanel, gbc);
    gbc.gridx = 1;
    gbc.gridy = 2;
    panel.add(testParametersPanel, gbc);

    return panel;
  }

  protected JPanel createTestSelectionPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    portCombo = new JComboBox();
    // On SwitchBlade chassis the combo lists port 0, then port 15, then (on 20-port blades) ports
    // 16 to 19, then the remaining ports 1 to 14 in iteration order. For example, a 20-port blade
    // lists 0, 15, 16, 17, 18, 19, 1, 2, ..., 14.
    if (blade instanceof SwitchBlade) {
      portCombo.addItem(blade.getPort(0).toString());
      portCombo.addItem(blade.getPort(15).toString());

      // Ports 16 to 19 are listed when the blade reports 20 ports or its chassis type is 46.
      if (blade.getPortCount() == 20 || blade.getChassisType() == 46) {
        // Add blade ports 16, 17, 18 and 19, in case it is a 20-port blade
        portCombo.addItem(blade.getPort(16).toString());
        portCombo.addItem(blade.getPort(17).toString());
        portCombo.addItem(blade.getPort(18).toString());
        portCombo.addItem(blade.getPort(19).toString());
      }

      FCPort tempPort = blade.getFirstPort();
      int index = 0;
      for( ; tempPort != null && index < portCount; tempPort = blade.getNextPort(tempPort), index++){
        int portNum = tempPort.getPortNumber();
        if (portNum == 0 || portNum >= 15) {
          continue; // port 0 and ports 15 and up were already added above
        }
        portCombo.addItem(tempPort.toString());
      }
    }
    else {
      String text = "";
      FCPort tempPort = blade.getFirstPort();
      int index = 0;
      for( ; tempPort != null && index < portCount; tempPort = blade.getNextPort(tempPort), index++){
        // The donor suffix is looked up by iteration position. Otherwise every port is listed in
        // iteration order.
        text = donorPort[index] ? " - Donor" : "";
        portCombo.addItem(tempPort.toString() + text);
      }
    }
    // For these chassis types the preselected index follows the SwitchBlade ordering above instead
    // of the port number.
    if (blade.getChassisType() == 33 ||
        blade.getChassisType() == 38 ||
        blade.getChassisType() == 41 ||
        blade.getChassisType() == 42 ||
        blade.getChassisType() == 44 ||
        blade.getChassisType() == 46) {
      int portNum = selectedPort.getPortNumber();
      if (portNum == 0) {
        portCombo.setSelectedIndex(0);
      }
      else if (portNum >= 15) {
        // Ports 15 and up follow port 0. For example, port 15 is at index 1 and port 17 at index
        // 3.
        portCombo.setSelectedIndex(portNum - 14);
      }
      else if (blade.getChassisType() != 46 && blade.getChassisType() != 44){
        // On 16-port layouts, ports 1 to 14 follow ports 0 and 15, so port 3 is at index 4.
        portCombo.setSelectedIndex(portNum + 1);
      }
      else {
        // For 20 port blade, the ports are displayed this way
        // internal ports are after selectedPort 16, 17, 18 and 19, 
        // so add 5 to them to get the correct index
        portCombo.setSelectedIndex(portNum + 5);
      }
    } else {
      // Other chassis list ports in iteration order, so the combo index equals the port number.
      portCombo.setSelectedIndex(selectedPort.getPortNumber());
    }
    // The listener is added only after the initial selection, so setting the selected index here
    // does not run PortComboListener and its donor or uninstalled-port popups.
    portCombo.addActionListener(new PortComboListener(this));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 2;
    gbc.weighty = 1;
    gbc.insets = new Insets(4, 20, 4, 2);
    panel.add(selectPortLabel, gbc);
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(4, 0, 2, 20);
    panel.add(portCombo, gbc);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(4, 20, 2, 2);
    panel.add(selectTestLabel, gbc);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(2, 20, 2, 2);
    panel.add(internalButton, gbc);
    gbc.gridx = 1;
    gbc.insets = new Insets(2, 2, 2, 2);
    panel.add(externalButton, gbc);
    gbc.gridx = 2;
    panel.add(onlineButton, gbc);
    // One listener instance per radio button. Each instance updates the details text and frame
    // size label for the button that fired.
    internalButton.addActionListener(new TestButtonListener(this));
    externalButton.addActionListener(new TestButtonListener(this));
    onlineButton.addActionListener(new TestButtonListener(this));

    testButtonGroup.add(internalButton);
    testButtonGroup.add(externalButton);
    testButtonGroup.add(onlineButton);

    // setSelected fires no ActionEvent, so the details text and frame size label keep their
    // initial internal-test values.
    internalButton.setSelected(true);
    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testSelection")));
    return panel;
  }

  protected JPanel createTestDetailsPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 2;
    gbc.weighty = 1;
    gbc.insets = new Insets(4, 4, 4, 4);
    panel.add(scrollPane, gbc);
    testDetailsText.setLineWrap(true);
    testDetailsText.setWrapStyleWord(true);
    // The text area goes into the scroll pane's viewport. The five rows and 16 columns set below
    // size the visible area, and word wrapping avoids horizontal scrolling.
    scrollPane.getViewport().add(testDetailsText, gbc);
    testDetailsText.setRows(5);
    testDetailsText.setColumns(16);
    testDetailsText.setEditable(false);
    testDetailsText.setBackground(Color.gray);
    testDetailsText.setForeground(Color.white);
    Font oldFont = testDetailsText.getFont();
    Font newFont = new Font("Dialog", Font.PLAIN, oldFont.getSize() - 1);
    testDetailsText.setFont(newFont);
    testDetailsText.setCaretPosition(0);
    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testDetails")));
    return panel;
  }

  /**
   * Defaults are 100 frames, 256-byte frames and the default pattern. The pattern field is
   * disabled until the user-defined pattern is chosen, and the stop-on-error box starts unchecked.
   */
  protected JPanel createTestParametersPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 2;
    gbc.weighty = 1;
    gbc.insets = new Insets(4, 20, 4, 2);
    panel.add(frameCountLabel, gbc);
    gbc.gridx = 1;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(4, 0, 2, 20);
    frameCountText.setColumns(8);
    frameCountText.setText("100");
    panel.add(frameCountText, gbc);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.insets = new Insets(4, 20, 4, 2);
    gbc.gridwidth = 1;
    gbc.gridwidth = 1;
    frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.40_292"));
    panel.add(frameSizeLabel, gbc);
    gbc.gridx = 1;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(4, 0, 2, 20);
    frameSizeText.setColumns(8);
    frameSizeText.setText("256");
    panel.add(frameSizeText, gbc);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(4, 20, 0, 2);
    panel.add(selectPatternLabel, gbc);
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(0, 28, 0, 2);
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    panel.add(defaultPatternButton, gbc);
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(0, 28, 4, 0);
    panel.add(userDefinedPatternButton, gbc);
    gbc.gridx = 2;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(0, 0, 4, 2);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    patternText.setColumns(8);
    // This text is parsed as hex by getUserParameters only when the user-defined pattern button is
    // selected.
    patternText.setText("f5f5f5f5");
    panel.add(patternText, gbc);
    patternText.setEnabled(false);
    defaultPatternButton.addActionListener(new PatternButtonListener(this));
    userDefinedPatternButton.addActionListener(new PatternButtonListener(this));

    patternButtonGroup.add(defaultPatternButton);
    patternButtonGroup.add(userDefinedPatternButton);

    defaultPatternButton.setSelected(true);
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(4, 20, 4, 2);
    gbc.fill = GridBagConstraints.NONE;
    stopOnErrorChBox.setSelected(false);
    // Gives the checkbox the same foreground colour as the pattern label.
    Color currentColor = selectPatternLabel.getForeground();
    stopOnErrorChBox.setForeground(currentColor);
    panel.add(stopOnErrorChBox, gbc);
    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testParameters")));
    return panel;
  }

  /**
   * Three read-only fields: test status, frames sent and failure count. postTestStatus fills them
   * from each test result.
   */
  protected JPanel createResultsPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 2;
    gbc.weighty = 1;
    gbc.insets = new Insets(2, 20, 4, 2);
    panel.add(testStatusLabel, gbc);
    gbc.gridx = 1;
    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
    gbc.insets = new Insets(4, 0, 2, 20);
    testStatusText.setColumns(8);
    testStatusText.setEditable(false);
    panel.add(testStatusText, gbc);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 2;
    gbc.weighty = 1;
    gbc.insets = new Insets(4, 20, 4, 2);
    panel.add(framesSentLabel, gbc);
    gbc.gridx = 1;
    gbc.insets = new Insets(4, 0, 2, 20);
    framesSentText.setColumns(8);
    framesSentText.setEditable(false);
    panel.add(framesSentText, gbc);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 2;
    gbc.weighty = 1;
    gbc.insets = new Insets(4, 20, 4, 2);
    panel.add(testFailuresLabel, gbc);
    gbc.gridx = 1;
    gbc.insets = new Insets(4, 0, 2, 20);
    testFailuresText.setColumns(8);
    testFailuresText.setEditable(false);
    panel.add(testFailuresText, gbc);
    testStatusText.setEditable(false);
    framesSentText.setEditable(false);
    testFailuresText.setEditable(false);
    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testResults")));
    return panel;
  }

  public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);
  }


  /**
   * Chassis events can arrive on any thread. Posting the handler to the Swing event thread keeps
   * every flag change and widget update on that one thread.
   */
  public void receiveEvent(ChassisEvent evt) {
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }

  /**
   * The event is not passed on to the superclass, so the window closes only through the cancel
   * logic. A user close while Cancel is disabled is ignored, whereas an inactivity close always
   * cancels.
   */
  protected void processWindowEvent(WindowEvent evt) {
    if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
      if(evt instanceof InactivityWindowEvent) {
        inactivityTimeout = true;
        cancelButtonListener.actionPerformed(new ActionEvent(this, 0, "inactivity"));
      }
      else if (cancelButton.isEnabled()) {
        cancelButtonListener.actionPerformed(new ActionEvent(this, 0, "windowClose"));
      }
    }
  }

  /**
   * Event list handed to WaitForUpdateDialog after a port restore. It holds the single event type
   * 269.
   */
  protected Vector getEventList() {
    Vector ret = new Vector();
    ret.add(new Integer(269));
    return ret;
  }


  class ApplyButtonListener implements ActionListener {
    PortTestDialogSanbox2 theDialog = null;
    public ApplyButtonListener(PortTestDialogSanbox2 theDialog) {
      this.theDialog = theDialog;
    }

    /**
     * Clears any earlier inactivity mark and queues the real start on the event thread through
     * ApplyLater.
     */
    public void actionPerformed(ActionEvent evt) {
      inactivityTimeout = false;
      SwingUtilities.invokeLater(new ApplyLater(theDialog));
    }
  }

  private class ApplyLater implements Runnable {
    PortTestDialogSanbox2 theDialog;

    public ApplyLater(PortTestDialogSanbox2 d) {
      theDialog = d;
    }

    public void run() {
      // Converts the selected port number into the donorPort index. On chassis types 41, 42, 46
      // and 47, ports 15 and up are shifted down by 6, so port 16 checks index 10.
      int portNum = selectedPort.getPortNumber();
      int idx;
      if (blade.getChassisType() == 41 ||
          blade.getChassisType() == 42 ||
          blade.getChassisType() == 46 ||
          blade.getChassisType() == 47) {
        if (portNum >= 15) {
          idx = portNum- 6;
        }
        else {
          idx = portNum; // default port index to port number
        }
      }
      else {
       idx = portNum; // default port index to port number
      }
      // Donor ports cannot be tested
      if (donorPort[idx]) {
        PopupDialog.showDialog(theDialog, 3,
          FabricTreeControl.getResource("LoopbackDialog.badDonorPorts"));
        return;
      }

      Fabric fabric = FabricList.getFabric(blade);
      // The fabric is put into ping-only mode for the test. It is switched back if the start
      // fails, and by cancel unless cancel was triggered by inactivity.
      fabric.pingOnly(true);
      if (theDialog.applyLoopbackTest() == 1) {
        // A started test keeps Start and Stop disabled but leaves Cancel enabled. Stop is enabled
        // later, once the chassis accepts the test (280).
        if (waitingOnTestResults || waitingOnRequestAdmin || waitingOnPortStateChange) {
          disableStartAndStopTestButtons();
        }
      }
      else {
        // A start returning -1 (bad parameters, declined prompt, offline or uninstalled port)
        // rolls back: listening stops and the controls come back.
        fabric.pingOnly(false);
        dialogState = INACTIVE_STATE;
        blade.removeChassisEventListener(theDialog);
        enableButtons();
      }
    }
  }


  class CancelButtonListener implements ActionListener {
    PortTestDialogSanbox2 theDialog = null;

    public CancelButtonListener(PortTestDialogSanbox2 theDialog) {
      this.theDialog = theDialog;
    }

    /**
     * Cancels a run and closes the dialog. A stop is always sent, and any temporarily changed
     * ports are put back before or after the dialog hides, depending on delayDialogExit.
     */
    public void actionPerformed(ActionEvent evt) {
      if (!evt.getActionCommand().equals("inactivity")) {
        FabricList.getFabric(blade).pingOnly(false);
      }
      // A stop request is sent every time, even when no test is running. With ports to restore,
      // the dialog listens first, so the stop's release reaches the restore handler.
      for (int i = 0; i < portCount; i++) {
        // Registering before stopTest ensures the stop's admin replies are delivered, so the
        // restore handler can match the stop's release against waitingOnStopTest.
        if (portStateChanged[i]) {
          blade.addChassisEventListener(theDialog);
        }
      }
      stopTest();
      if (!delayDialogExit) {
        theDialog.setVisible(false);
      }
      boolean portsToRestore = false;
      for (int i = 0; i < portCount; i++) {
        if (portStateChanged[i]) {
          // to restore some port settings upon exit
          portsToRestore = true;
        }
      }

      // With ports to restore, the polling timer is stopped and the dialog waits for the restore's
      // admin replies. The listener is removed later by processRestorePortStateEvent.
      if (portsToRestore) {
        if (timer != null) {
          timer.cancel();
        }
        // Set before restoreAllPortStates so every following reply, including those for the stop
        // just sent, is routed to processRestorePortStateEvent.
        dialogState = POST_CONFIG_PORT_STATE;
        restoreAllPortStates();
        waitingOnPortRestoration = true;
      }
      else {
        // Nothing to restore, so the dialog stops listening immediately, stops polling and hides
        // now if hiding was delayed.
        blade.removeChassisEventListener(theDialog);
        enableButtons();
        if (timer != null) {
          timer.cancel();
        }
        if (delayDialogExit) {
          theDialog.setVisible(false);
        }
      }
    }
  }


  /**
   * Runs on the event thread for one chassis event and routes it by dialog state and test type.
   */
  class ApplyResponseHandler implements Runnable {
    ChassisEvent evt = null;
    PortTestDialogSanbox2 dialog = null;

    public ApplyResponseHandler(PortTestDialogSanbox2 dialog, ChassisEvent evt) {
      this.dialog = dialog;
      this.evt = evt;
    }

    public void run() {
      // test types: 1 internal, 2 external, 3 online
      if (dialogState == POST_CONFIG_PORT_STATE) {
        // Restore mode takes precedence over the test type, so late test replies during a restore
        // are handled by the restore logic.
        processRestorePortStateEvent(evt);
      }
      else if (testType == 1 ||
      testType == 2) {
        processLoopbackTestEvent(evt);
      }
      else if (testType == 3) {
        processOnlineTestEvent(evt);
      }
    }

    /**
     * Handles replies for an online test. Here admin is requested once, the test is applied, and
     * admin is released. No port state is changed.
     */
    public void processOnlineTestEvent(ChassisEvent evt) {
      int eventType = evt.getEventType();
      boolean isTestDone = true;
      switch (eventType) {
        case 238: // request admin completed
           if (evt.isSuccessful()) {
            // if the wait was for a loopback test result, we just got the
            // request admin.  issue the loopback test request
            if (waitingOnRequestAdmin) {
              // Admin is held at this point, so the online test is applied and admin released
              // inside requestOnlineLoopbackTest.
              requestOnlineLoopbackTest();
            }
            // else it was a request admin issued to stop an existing test.

            waitingOnRequestAdmin = false;
          }
          else {
            // put the dialog back to its inactive/cancelled state.
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
            // A failed request admin ends the run. The message depends on whether a stop or a
            // start was waiting for admin.
            blade.removeChassisEventListener(dialog);

            if(waitingOnStopTest) {
              waitingOnStopTest = false;
              PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.stopTestFailedNoAdmin"),
                            new Object[] {getFailedString(evt.getErrorType())}));
            }
            else{
              PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed"),
                            new Object[] {getFailedString(evt.getErrorType())}));
            }

            enableButtons();
            waitingOnRequestAdmin = false;
          }
          break;
        // Only reports a failed release. It does not end the run, which finishes on a 285 or 279
        // event.
        case 239: // release admin completed
          if( !evt.isSuccessful()) {
            PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.adminRelFailed"),
                            new Object[] {getFailedString(evt.getErrorType())}));
          }
          waitingOnReleaseAdmin = false;
          break;
        // A 279 event carries a final test result. Polling stops, one last status update is
        // requested, and the controls return unless a stop is still pending.
        case 279: {
          if (timer != null) {
            timer.cancel();
          }
          dialogState = COMPLETED_STATE;
          updateTestStatus();
          LoopbackPortTestResult testResult = (LoopbackPortTestResult)evt.getValue();
          postTestStatus(testResult);
          if (!waitingOnStopTest) {
            enableButtons();
          }
          break;
        }
        // On success the chassis accepted the test, and disableButtons enables Stop. On failure
        // the error code selects the message, and the run resets to the never-run state.
        case 280: // apply test completed
          if( !evt.isSuccessful()) {
            LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();
            String errorText;
            if (result != null && result.getErrorCode() == PORT_NOT_IN_DIAG_STATE) {
              errorText = StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed.notInDiagState"),
                                 new Object[] {
                                  Integer.toString(result.getPortNumber()),
                                  getFailedString(evt.getErrorType())});
              PopupDialog.showDialog(dialog, 3, errorText);
            }
            else if (result != null && result.getErrorCode() == DONOR_PORT_STATE) {
              errorText = StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed.portIsDonor"),
                                 new Object[] {
                                  Integer.toString(result.getPortNumber()),
                                  getFailedString(evt.getErrorType())});
              PopupDialog.showDialog(dialog, 3, errorText);
            } else if (result != null && result.getErrorCode() == PORT_TEST_ALREADY_IN_PROGRESS) {
              errorText = StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed.testInProgress"),
                                 new Object[] {
                                  Integer.toString(result.getPortNumber()),
                                  getFailedString(evt.getErrorType())});
              PopupDialog.showDialog(dialog, 3, errorText);
            }

            else
            {
              // When no result is attached, the message falls back to the selected port's number.
              errorText = StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed"),
                                 new Object[] {
                                  Integer.toString(result != null ? result.getPortNumber() : selectedPort.getPortNumber()),
                                  getFailedString(evt.getErrorType())});
              PopupDialog.showDialog(dialog, 3, errorText);
            }
            enableButtons();
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.neverRun"));
            dialogState = INACTIVE_STATE;
            waitingOnTestResults = false;
          }
          else {
            disableButtons();
          }
          break;
        case 285: // test status update
          LoopbackPortTestResult result;
          if (evt.isSuccessful()) {
            result = (LoopbackPortTestResult)evt.getValue();

            postTestStatus(result);
            // A status update with isTestDone ends the run, unless a stop is still pending, in
            // which case the 283 handler finishes it.
            isTestDone = result.isTestDone();
            if (isTestDone) {
              waitingOnTestResults = false;
              if (!waitingOnStopTest) {
                blade.removeChassisEventListener(dialog);
                dialogState = COMPLETED_STATE;
                enableButtons();
              }
            }
          }
          else if (blade.getOverallStatus() == 3) {
            if (dialogState == ACTIVE_STATE) {
              testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.unknown"));
            }
            if (timer != null) {
              timer.cancel();
            }
            blade.removeChassisEventListener(dialog);
            if (!unreachableWarningDisplayed) {
              unreachableWarningDisplayed = true;
              PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.switchUnreachableReason"),
                            new Object[] {
                            getFailedString(evt.getErrorType())
                            }));
            }
            waitingOnTestResults = false;
            dialogState = COMPLETED_STATE;
            enableButtons();
          } else {
            // Other failed polls are counted. After completion each failure is reported. During a
            // run a popup appears on every 30th failure (30000 / 1000), and the count then
            // restarts.
            testStatusTimeoutCount++;

            if (dialogState == COMPLETED_STATE) {
              PopupDialog.showDialog(dialog, 3,
                              StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed"),
                              new Object[] {
                              getFailedString(evt.getErrorType())
                              }));
            } else if (testStatusTimeoutCount >= (TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL )) {
              PopupDialog.showDialog(dialog, 3,
                              StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed"),
                              new Object[] {
                              getFailedString(evt.getErrorType())
                              }));
              testStatusTimeoutCount = 0;
            }

          }
          break;
        // Stop finished. Polling stops, and the controls return unless the test's own results are
        // still awaited.
        case 283: // stop test completed
          if (timer != null) {
            timer.cancel();
          }
          waitingOnStopTest = false;

          if (!waitingOnTestResults)
            enableButtons();
          if (! evt.isSuccessful()) {
          // Error 125 on a stop is treated as the test no longer running: the status shows
          // inactive without an error popup.
          if (evt.getErrorType().getError() == 125) {
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
            dialogState = COMPLETED_STATE;
            updateTestStatus();
            enableButtons();
          } else {
            PopupDialog.showDialog(dialog, 3,
              StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testStopFailed"),
              new Object[] {
              getFailedString(evt.getErrorType())
              }));
          }

          }
          else {
            // A successful stop marks the run stopped and asks for one last status update, so the
            // final counts are shown.
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.stopped"));
            dialogState = COMPLETED_STATE;
            updateTestStatus();
          }
          break;
      }
    }

    /**
     * Handles replies for internal and external tests. These may use two admin cycles: one from
     * applyPortState that puts the port into state 3, and one that runs the test.
     */
    public void processLoopbackTestEvent(ChassisEvent evt) {
      int eventType = evt.getEventType();
      boolean isTestDone = true;
      switch (eventType) {
       case 238: // request admin completed
          // The first request-admin reply after a port change is consumed by the port-change flag.
          // Only the next one clears waitingOnRequestAdmin and may start the test.
          if (waitingOnPortConfigRequestAdmin1) {
            waitingOnPortConfigRequestAdmin1 = false;
          }
          else if (waitingOnRequestAdmin) { // if we just got back the request admin
            waitingOnRequestAdmin = false;
            // If the port state notification is still pending, the test is deferred to the 336
            // handler below. Whichever of these two events comes last issues the request.
            if (!waitingOnPortStateNotification && evt.isSuccessful()) {
                if (testType == 1) {
                  requestInternalLoopbackTest();
                }
                else if (testType == 2) {
                  requestExternalLoopbackTest();
                }
            }
          }
          // Any failed request admin, whether for the port change, the test or a stop, aborts the
          // run and returns without reaching the break.
          if (!evt.isSuccessful()) {
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
            blade.removeChassisEventListener(dialog);

            if(waitingOnStopTest) {
              waitingOnStopTest = false;
              PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.stopTestFailedNoAdmin"),
                            new Object[] { getFailedString(evt.getErrorType())}));
            }
            else{
              PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed"),
                            new Object[] { getFailedString(evt.getErrorType())}));
            }


            enableButtons();
            return;
          }
          break;
        case 239: // release admin completed
          // The port-change release is consumed first. A later release belongs to the test, and it
          // ends the run only if the results have already arrived.
          if (waitingOnPortConfigReleaseAdmin1) {
            waitingOnPortConfigReleaseAdmin1 = false;
          }
          else {
            waitingOnReleaseAdmin = false;
            if (!waitingOnTestResults) {
              blade.removeChassisEventListener(dialog);
              dialogState = COMPLETED_STATE;
              enableButtons();
            }
          }
          if( !evt.isSuccessful()) {
            PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.adminRelFailed"), new Object[] { getFailedString(evt.getErrorType())}));
          }
          break;
        // A final result stops polling and marks the run complete. The listener is removed by the
        // status or release handlers.
        case 279: {
          if (timer != null) {
            timer.cancel();
          }
          dialogState = COMPLETED_STATE;
          updateTestStatus();
          LoopbackPortTestResult testResult = (LoopbackPortTestResult)evt.getValue();
          postTestStatus(testResult);
          // if a stop test was previously issued, best to re-enable the buttons now.
          if (waitingOnStopTest) {
            waitingOnStopTest = false;
            enableButtons();
          }
          break;
        }
        case 280: // apply test completed
          // Unlike the online handler, an in-progress error code (98) falls through to the generic
          // message here.
          if( !evt.isSuccessful()) {
            LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();
            String errorText;
            if (result != null && result.getErrorCode() == PORT_NOT_IN_DIAG_STATE) {
              errorText = StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed.notInDiagState"),
                                 new Object[] {
                                  Integer.toString(result.getPortNumber()),
                                  getFailedString(evt.getErrorType())});
              PopupDialog.showDialog(dialog, 3, errorText);
            }
            else if (result != null && result.getErrorCode() == DONOR_PORT_STATE) {
              errorText = StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed.portIsDonor"),
                                 new Object[] {
                                  Integer.toString(result.getPortNumber()),
                                  getFailedString(evt.getErrorType())});
              PopupDialog.showDialog(dialog, 3, errorText);
            }
            else
            {
              errorText = StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed"),
                                 new Object[] {
                                  Integer.toString(result != null ? result.getPortNumber() : selectedPort.getPortNumber()),
                                  getFailedString(evt.getErrorType())});
              PopupDialog.showDialog(dialog, 3, errorText);
            }
            enableButtons();
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.neverRun"));
            dialogState = INACTIVE_STATE;
            waitingOnTestResults = false;
            // While the test's release is still pending, the dialog keeps listening so the 239
            // handler can finish the run.
            if (!waitingOnReleaseAdmin) {
              blade.removeChassisEventListener(dialog);
            }
          }
          else {
            disableButtons();
          }
          break;
        case 285: // test status update
          LoopbackPortTestResult result;
          if (evt.isSuccessful()) {
            result = (LoopbackPortTestResult)evt.getValue();

            postTestStatus(result);
            isTestDone = result.isTestDone();
            if (isTestDone) {
              waitingOnTestResults = false;
              // If the test's release has not arrived yet, the 239 handler removes the listener
              // and re-enables the controls instead.
              if (!waitingOnReleaseAdmin) {
                blade.removeChassisEventListener(dialog);
                dialogState = COMPLETED_STATE;
                enableButtons();
              }
            }
          }
          else if (blade.getOverallStatus() == 3) {
            if (dialogState == ACTIVE_STATE) {
              testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.unknown"));
            }
            if (timer != null) {
              timer.cancel();
            }
            blade.removeChassisEventListener(dialog);
            if (!unreachableWarningDisplayed) {
              unreachableWarningDisplayed = true;
              PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.switchUnreachableReason"),
                            new Object[] {
                            getFailedString(evt.getErrorType())
                            }));
            }
            waitingOnTestResults = false;
            dialogState = COMPLETED_STATE;
            enableButtons();
          } else {
            // Failed polls are counted and reported exactly as in the online handler.
            testStatusTimeoutCount++;

            if (dialogState == COMPLETED_STATE) {
              PopupDialog.showDialog(dialog, 3,
                              StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed"),
                              new Object[] {
                              getFailedString(evt.getErrorType())
                              }));
            } else if (testStatusTimeoutCount >= (TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL )) {
              PopupDialog.showDialog(dialog, 3,
                              StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed"),
                              new Object[] {
                              getFailedString(evt.getErrorType())
                              }));
              testStatusTimeoutCount = 0;
            }

          }
          break;
        case 283: // stop test completed
          if (timer != null) {
            timer.cancel();
          }
          // Every failed stop is reported. Error 125 additionally resets the status to inactive
          // and returns the controls. waitingOnStopTest stays set here and is cleared on a 279
          // event or a failed request admin.
          if( !evt.isSuccessful()) {
            int errorCode = evt.getErrorType().getError();
            PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.testStopFailed"),
                            new Object[] { getFailedString(evt.getErrorType())}));
            if (errorCode == 125)
            {
              testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
              dialogState = COMPLETED_STATE;
              updateTestStatus();
              enableButtons();
            }
          }
          else
          {
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.stopped"));
            dialogState = COMPLETED_STATE;
            updateTestStatus();
          }
          break;
        case 336: // port state notification
          boolean admin_config_matches = false;

          // The event value holds a port number. Only a notification for the selected port, while
          // one is awaited, counts as the port reaching its requested state.
          if (waitingOnPortStateNotification && ((Integer)evt.getValue()).intValue() == selectedPort.getPortNumber()) {
            waitingOnPortStateNotification = false;
            admin_config_matches = true;
          }

          // Every 336 event refreshes the cached port states, even one for another port.
          blade.updatePortStates();

          if (!waitingOnPortStateNotification && !waitingOnRequestAdmin && admin_config_matches) {
            // the selected port reached the requested state and admin is held:
            // issue the loopback test request
            if (testType == 1) {
              requestInternalLoopbackTest();
            }
            else if (testType == 2) {
              requestExternalLoopbackTest();
            }
        }
        break;
       // A failed 334 event ends the run and returns the controls. Its popup is not shown when the
       // window was closed for inactivity.
       case 334:
        if (!evt.isSuccessful()) {
          if(!inactivityTimeout) {
            PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.portToTestFailed"),
                            new Object[] {
                            getFailedString(evt.getErrorType())
                            }));
          }

          blade.removeChassisEventListener(dialog);
          waitingOnTestResults = false;
          waitingOnPortStateChange = false;
          dialogState = COMPLETED_STATE;
          enableButtons();
        }
        break;
      }
    }

    /**
     * Handles replies while ports are being restored after cancel. A failure at any stage stops
     * listening, returns the controls and hides a delayed dialog.
     */
    public void processRestorePortStateEvent(ChassisEvent evt) {
      int eventType = evt.getEventType();
      switch (eventType) {
        case 238: // request admin completed
          // A failed request admin means no restore ran. The dialog reports it and hides now if
          // hiding was delayed.
          if( !evt.isSuccessful()) {
            blade.removeChassisEventListener(dialog);
            PopupDialog.showDialog(dialog, 3,
                              StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.adminReqRestorePortStatesFailed"),
                              new Object[] {
                              getFailedString(evt.getErrorType())
                              }));
            blade.removeChassisEventListener(dialog);
            enableButtons();
            waitingOnPortRestoration = false;
            if (delayDialogExit) {
              PortTestDialogSanbox2.this.setVisible(false);
            }
            return;
          }
          break;

        case 239: // release admin completed
          // Breaking here keeps the listener registered for the restore's own release, which
          // follows.
          if (waitingOnStopTest) {
            // the release that closes the stop request sent by cancel comes first
            waitingOnStopTest = false;
            break;
          }
          // it was a release admin issued to restore the
          // port config after completion or pause of the loopback test.
          if( !evt.isSuccessful()) {
            PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.restoringPortStates"),
                                 new Object[] {
                                  getFailedString(evt.getErrorType())
                                 }));
          }
          // The restore's release ends the restore whether it succeeded or not.
          blade.removeChassisEventListener(dialog);
          enableButtons();
          waitingOnPortRestoration = false;
          if(delayDialogExit) {
            PortTestDialogSanbox2.this.setVisible(false);
          }
          if( !inactivityTimeout) {
            // Unless the close came from inactivity, a wait dialog is shown that waits on event
            // 269 while the chassis data refreshes.
            WaitForUpdateDialog waitDlg = WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("LoopbackDialog.updating"));
            waitDlg.setVisible(true);
          }
          return;
        // A failed 334 event during the restore is reported as a restore error and ends the
        // restore.
        case 334:
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl.getResource("LoopbackDialog.error.restoringPortStates"),
                            new Object[] {
                            getFailedString(evt.getErrorType())
                            }));
            blade.removeChassisEventListener(dialog);
            enableButtons();
            waitingOnPortRestoration = false;
            if (delayDialogExit) {
              PortTestDialogSanbox2.this.setVisible(false);
            }
          }
          break;
      }
    }
  }

  /**
   * Turns an event's error type into display text through FabricTreeControl.
   */
  public String getFailedString(ErrorType errorType) {
    return FabricTreeControl.translateErrorType(errorType);
  }

  /**
   * Stop test button listener
   */
  class StopTestButtonListener implements ActionListener {
    PortTestDialogSanbox2 theDialog = null;

    public StopTestButtonListener(PortTestDialogSanbox2 theDialog) {
      this.theDialog = theDialog;
    }

    /**
     * Sends the stop, then asks for a status update so the counts refresh after the stop.
     */
    public void actionPerformed(ActionEvent evt) {
      stopTest();
      updateTestStatus();
    }
  }

  /**
   * Queues request admin, stop and release back to back without waiting between them. The active
   * handler sorts out the replies using waitingOnStopTest and dialogState.
   */
  protected void stopTest() {
    dialogState = TERMINATED_STATE;
    waitingOnStopTest = true;
    disableStartAndStopTestButtons();
    blade.requestAdmin()  ;
    blade.applyStopLoopbackTest(selectedPort.getPortNumber());
    blade.releaseAdmin();
  }


  /**
   * Asks the chassis for fresh loopback status. The answer comes back as a 285 or 279 event.
   */
  protected void updateTestStatus() {
    blade.updateLoopbackTestStatus();
  }

  /**
   * Disables the start and cancel buttons and the test parameters, and enables the stop button
   */
  public void disableButtons() {
    applyButton.setEnabled(false);
    stopTestButton.setEnabled(true);
    cancelButton.setEnabled(false);
    enableTestParametersPanel(false);
  }

  /**
   * Enables the start and cancel buttons and the test parameters, and disables the stop button
   */
  public void enableButtons() {
    applyButton.setEnabled(true);
    cancelButton.setEnabled(true);
    stopTestButton.setEnabled(false);
    enableTestParametersPanel(true);
  }

  /**
   * This method disables only the start and stop test buttons
   */
  public void disableStartAndStopTestButtons() {
    applyButton.setEnabled(false);
    cancelButton.setEnabled(true); // to allow stopping of the test
    stopTestButton.setEnabled(false);
  }

  /**
   * Disabling always greys out the pattern field. Enabling turns it on only when the user-defined
   * pattern is selected, so the default pattern leaves it greyed.
   */
  protected void enableTestParametersPanel(boolean enable) {
    selectPortLabel.setEnabled(enable);
    portCombo.setEnabled(enable);
    selectTestLabel.setEnabled(enable);
    internalButton.setEnabled(enable);
    externalButton.setEnabled(enable);
    onlineButton.setEnabled(enable);
    frameCountLabel.setEnabled(enable);
    frameCountText.setEnabled(enable);
    frameSizeLabel.setEnabled(enable);
    frameSizeText.setEnabled(enable);
    defaultPatternButton.setEnabled(enable);
    selectPatternLabel.setEnabled(enable);
    userDefinedPatternButton.setEnabled(enable);
    if( enable & userDefinedPatternButton.isSelected()) {
        patternText.setEnabled(enable);
    }
    else if( !enable) {
      patternText.setEnabled(enable);
    }
    stopOnErrorChBox.setEnabled(enable);
  }

  /**
   * A completion notification updates only the status text. Any other result updates only the
   * frames-sent and failure counts.
   */
  protected void postTestStatus(LoopbackPortTestResult result) {
    if (result.isTestCompleteNotification()) {
      testStatusText.setText(result.getTestStatus());
    } else {
      framesSentText.setText(Long.toString(result.getFrameCount()));
      testFailuresText.setText(Long.toString(result.getFailureCount()));
    }
  }

  /**
   * Called once admin is held. Applies the online test with or without the user pattern, releases
   * admin and schedules the first status poll one second later.
   */
  protected void requestOnlineLoopbackTest() {
    if(useDefaultPattern) {
      blade.applyOnlineLoopbackTest(selectedPort.getPortNumber(), frameCount,
                                                frameSize, stopOnError);
    }
    else {
      blade.applyOnlineLoopbackTest(selectedPort.getPortNumber(), frameCount,
                                                frameSize, pattern, stopOnError);
    }
    blade.releaseAdmin();

    timer = new java.util.Timer(true);
    timer.schedule(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL);
  }

  /**
   * Same sequence as the online request, but issues applyLoopbackTest with test kind 1. External
   * tests use 2.
   */
  protected void requestInternalLoopbackTest() {
    if(useDefaultPattern) {
      blade.applyLoopbackTest(selectedPort.getPortNumber(), frameCount,
                                                frameSize, stopOnError,
                                                1);
    }
    else {
      blade.applyLoopbackTest(selectedPort.getPortNumber(), frameCount,
                                                frameSize, pattern, stopOnError,
                                                1);
    }
    blade.releaseAdmin();

    timer = new java.util.Timer(true);
    timer.schedule(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL);
  }

  protected void requestExternalLoopbackTest() {
    if(useDefaultPattern) {
      blade.applyLoopbackTest(selectedPort.getPortNumber(), frameCount,
                                                frameSize, stopOnError,
                                                2);
    }
    else {
      blade.applyLoopbackTest(selectedPort.getPortNumber(), frameCount,
                                                frameSize, pattern, stopOnError,
                                                2);
    }

    blade.releaseAdmin();

    timer = new java.util.Timer(true);
    timer.schedule(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL);
  }


  /**
   * Resolves the port selected in the combo box and starts the chosen test type.
   */
  protected int applyLoopbackTest() {
    // Converts the combo index back into a port using the inverse of the ordering from
    // createTestSelectionPanel. For example, on types 33 to 42, index 4 gives port 3.
    int indx = portCombo.getSelectedIndex();
    if (blade.getChassisType() == 33 ||
        blade.getChassisType() == 38 ||
        blade.getChassisType() == 41 ||
        blade.getChassisType() == 42) {
      if (indx == 0) {
        selectedPort = blade.getPort(0);
      }
      else if (indx == 1) {
        selectedPort = blade.getPort(15);
      }
      else {
        selectedPort = blade.getPort(indx -1);
      }
    }
    else if (blade.getChassisType() == 44 ||
        blade.getChassisType() == 46) {
      // On types 44 and 46, index 2 gives port 16 and index 5 gives port 19. Index 8 gives port 3
      // (8 - 5), because six fixed entries precede port 1.
      if (indx == 0) {
        selectedPort = blade.getPort(0);
      }
      else if (indx == 1) {
        selectedPort = blade.getPort(15);
      }
      // These apply only for 20 port blade
      else if (indx == 2) {
        selectedPort = blade.getPort(16);
      }
      else if (indx == 3) {
        selectedPort = blade.getPort(17);
      }
      else if (indx == 4) {
        selectedPort = blade.getPort(18);
      }
      else if (indx == 5) {
        selectedPort = blade.getPort(19);
      }
      else{
        // For 20 port blade, the ports are displayed this way
        // internal ports are after selectedPort 16, 17, 18 and 19,
        // so subtract 5 to them to get the correct index
        selectedPort = blade.getPort(indx - 5);
      }
    }
    else {
      // Other chassis use the combo index directly as the port number.
      selectedPort = blade.getPort(indx);
    }
    // Clears the previous run's counts and restarts the failed-poll count.
    framesSentText.setText("");
    testFailuresText.setText("");
    testStatusTimeoutCount = 0;

    // Online tests do not change port states, so no originals are saved for them.
    if (onlineButton.isSelected()) {
      testType = 3;
      return applyOnlineLoopbackTest();
    }

    if (internalButton.isSelected()) {
        testType = 1;
        // Originals are saved at the first internal or external test only. Later tests reuse them,
        // so restore always returns to the states from before the first change.
        if (!portStatesSaved) {
          savePortStates();
          portStatesSaved = true;
        }
        return applyInternalLoopbackTest();
      }
    else if (externalButton.isSelected()) {
        testType = 2;
        if (!portStatesSaved) {
          savePortStates();
          portStatesSaved = true;
        }
        return applyExternalLoopbackTest();
      }
    // Reached only if no test radio button is selected.
    return -1;
  }

  /**
   * Records each port's operational admin state by iteration position, or -1 when a port has no
   * states.
   */
  protected void savePortStates() {
     FCPort tempPort = blade.getFirstPort();
     int index = 0;
    for( ; tempPort != null && index < portCount; tempPort = blade.getNextPort(tempPort), index++){
      // cache the current port state values for later restoration
      PortStates ps = tempPort.getPortStates();

      if(ps != null) {
        originalPortState[index] = ps.getOperAdminState();
      }
      else {
        originalPortState[index] = -1;
      }
    }
  }

  /**
   * Starts an online test. It rejects a port whose logged-in value is not 1, validates parameters,
   * sets the waiting flags and requests admin. processOnlineTestEvent continues from the admin
   * reply.
   */
  protected int applyOnlineLoopbackTest() {
    useDefaultPattern = false;
    testFailuresText.setText("");
    testStatusText.setText("");
    framesSentText.setText("");
    unreachableWarningDisplayed = false;

    // Only allow tests on online ports
    PortStates ps = selectedPort.getPortStates();
    // With no port states available, the online check is skipped and the test proceeds.
    if (ps != null) {
      if(ps.getLoggedIn() != 1) {
        PopupDialog.showDialog(PortTestDialogSanbox2.this, 3,
                    FabricTreeControl.getResource("LoopbackDialog.error.portNotOnline"));
        return -1;
      }
    }

    if(getUserParameters() == -1) {
      return -1;
    }
    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));

    // waitingOnReleaseAdmin is set in advance because requestOnlineLoopbackTest releases admin
    // right after applying the test.
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;
    waitingOnTestResults = true;
    waitingOnPortStateChange = false;
    dialogState = ACTIVE_STATE;
    blade.addChassisEventListener(this);
    blade.requestAdmin();
    return 1;
  }

  /**
   * Validates and stores the frame count, frame size, pattern and stop-on-error choice. Returns 0
   * on success, or -1 after showing a popup on the first bad value.
   */
  protected int getUserParameters() {
    try {
      frameCount = Long.parseLong(frameCountText.getText());
      // The count is parsed as a long so values above Integer.MAX_VALUE can be rejected. For
      // example, "0" or "3000000000" is refused, and non-numeric text takes the catch path with
      // the same message.
      if (frameCount < 1 || frameCount > Integer.MAX_VALUE) {
        PopupDialog.showDialog(PortTestDialogSanbox2.this, 3,
                      FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
        return -1;
      }
    } catch (Exception e) {
      PopupDialog.showDialog(PortTestDialogSanbox2.this, 3,
                      FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
      return -1;
    }

    try {
      frameSize = Integer.parseInt(frameSizeText.getText());
      if (internalButton.isSelected() || externalButton.isSelected()) {
        // Loopback tests accept sizes from 40 to 292. Online tests accept 36 to 256 on an fport
        // and 36 to 2148 otherwise. These messages are shown over the owning frame.
        if (frameSize < 40 || frameSize > 292) {
          PopupDialog.showDialog(frame, 3,
                      FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.40_292"));
          return -1;
        }
      } else if (fport) {
        // frame size range for f-port online testing
        if (frameSize < 36 || frameSize > 256) {
          PopupDialog.showDialog(frame, 3,
                      FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.256"));
          return -1;
        }
      } else if (frameSize < 36 || frameSize > 2148) {
        // frame size range for online testing of other ports
        PopupDialog.showDialog(frame, 3,
                      FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"));
        return -1;
      }
    } catch (Exception e) {
      PopupDialog.showDialog(frame, 3,
                      FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.general"));
      return -1;
    }

    try {
      if (defaultPatternButton.isSelected()) {
        useDefaultPattern = true;
      } else {
        useDefaultPattern = false;
        // An optional "0x" prefix is stripped, so "0xF5F5F5F5" and "f5f5f5f5" parse the same. A
        // bare "0x" keeps its prefix and then fails to parse.
        String stringValue = patternText.getText().trim().toLowerCase();
        if (stringValue.startsWith("0x") && stringValue.length()>2) {
            stringValue = stringValue.substring(2);
        }
        pattern = Long.parseLong(stringValue, 16);
        // The value must fit in 32 unsigned bits. For example, "-1" parses as -1 and is refused,
        // and nine hex digits exceed 0xffffffff.
        if (pattern < 0 || pattern > 0xffffffffL)
        {
          PopupDialog.showDialog(PortTestDialogSanbox2.this, 3,
                FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
          return -1;
        }
      }
    } catch (Exception e) {
        PopupDialog.showDialog(PortTestDialogSanbox2.this, 3,
                    FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
        return -1;
    }

    stopOnError = stopOnErrorChBox.isSelected();
    return 0;

  }
  /**
   * Validates the test parameters, puts the port into loopback state if needed
   * and submits the request admin that starts the internal loopback test.
   */
  protected int applyInternalLoopbackTest() {
    // Starts an internal test. If the port is not in state 3, it asks the user, then temporarily
    // sets the port to 3 before requesting admin for the test itself.
    useDefaultPattern = false;
    testFailuresText.setText("");
    testStatusText.setText("");
    framesSentText.setText("");
    unreachableWarningDisplayed = false;
    if(getUserParameters() == -1) {
      return -1;
    }

    dialogState = ACTIVE_STATE;

    waitingOnPortStateNotification = false;
    // Check admin config and perform admin change if needed
    PortStates ps = selectedPort.getPortStates();
    if(ps != null) {
      // An operational state of 5 is refused with the uninstalled-port message. Any state other
      // than 3 needs the user's consent to change the port.
      byte adminState = ps.getOperationalState();
      if(adminState == 5) {
        PopupDialog.showDialog(this, 3,
                        FabricTreeControl.getResource("LoopbackDialog.uninstalledPort"));
        return -1;
      }
      if(adminState != 3) {
        boolean response = PopupDialog.showDialog(PortTestDialogSanbox2.this, 1,
                              FabricTreeControl.getResource("LoopbackDialog.ask.portToTest"));
        if(!response) {
          PopupDialog.showDialog(PortTestDialogSanbox2.this, 3,
                    FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
          return -1;
        }

        int idx;
        int portNum = selectedPort.getPortNumber();
        // Same port-index conversion as in ApplyLater, so port 17 on type 46 marks index 11 as
        // changed.
        if ((blade.getChassisType() == 41 ||
            blade.getChassisType() == 42 ||
            blade.getChassisType() == 46 ||
            blade.getChassisType() == 47) &&  portNum >= 15) {
          idx = portNum- 6;
        }
        else {
          idx = portNum; // default port index to port number
        }
        portStateChanged[idx] = true;
        waitingOnPortConfigRequestAdmin1 = true;
        waitingOnPortConfigReleaseAdmin1 = true;
        waitingOnPortStateChange = true;
        dialogState = PRE_CONFIG_PORT_STATE;
        waitingOnPortStateNotification = true;
        // Sends the port change in its own admin cycle. Its replies are claimed by the PortConfig
        // flags, and the test then waits for a 336 event for this port.
        applyPortState(selectedPort.getPortNumber(), 3);

      }
    }

    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
    // The test's admin request follows straight after the port change request. The 238 and 336
    // handlers decide which reply finally issues the test.
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;
    waitingOnTestResults = true;
    blade.addChassisEventListener(this);
    blade.requestAdmin();
    return 1;
  }

  /**
   * Starts an external test. It differs from the internal test in confirming the loopback plug and
   * refusing a port whose GBIC type is 99 before the port state check.
   */
  protected int applyExternalLoopbackTest() {

    useDefaultPattern = false;
    testFailuresText.setText("");
    testStatusText.setText("");
    framesSentText.setText("");
    unreachableWarningDisplayed = false;
    if(getUserParameters() == -1) {
      return -1;
    }

    dialogState = ACTIVE_STATE;

    waitingOnPortStateNotification = false;

    boolean response = PopupDialog.showDialog(PortTestDialogSanbox2.this, 1,
                              FabricTreeControl.getResource("LoopbackDialog.ask.loopbackPluggedIn"));
    if(!response) {
      return -1;
    }

    if(selectedPort.getGbicType() == 99) {
      PopupDialog.showDialog(PortTestDialogSanbox2.this, 3,
                      FabricTreeControl.getResource("LoopbackDialog.error.emptyPort"));
      return -1;
    }

    // Check admin config and perform admin change if needed
    PortStates ps = selectedPort.getPortStates();
    if(ps != null) {
      byte adminState = ps.getOperationalState();
      if(adminState == 5) {
        PopupDialog.showDialog(PortTestDialogSanbox2.this, 3,
                        FabricTreeControl.getResource("LoopbackDialog.uninstalledPort"));
        return -1;
      }
      if(adminState != 3) {
        response = PopupDialog.showDialog(PortTestDialogSanbox2.this, 1,
                              FabricTreeControl.getResource("LoopbackDialog.ask.portToTest"));
        if(!response) {
          PopupDialog.showDialog(PortTestDialogSanbox2.this, 3,
                        FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
          return -1;
        }
        int idx;
        int portNum = selectedPort.getPortNumber();
        if ((blade.getChassisType() == 41 ||
            blade.getChassisType() == 42 ||
            blade.getChassisType() == 46 ||
            blade.getChassisType() == 47) && portNum >= 15) {
          idx = portNum- 6;
        }
        else {
          idx = portNum; // default port index to port number
        }
        portStateChanged[idx] = true;
        waitingOnPortConfigRequestAdmin1 = true;
        waitingOnPortConfigReleaseAdmin1 = true;
        waitingOnPortStateChange = true;
        waitingOnPortStateNotification = true;
        dialogState = PRE_CONFIG_PORT_STATE;
        applyPortState(selectedPort.getPortNumber(), 3);
      }
    }

    testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;
    waitingOnTestResults = true;
    blade.addChassisEventListener(this);
    blade.requestAdmin();
    return 1;
  }

  /**
   * Requests admin, applies the temporary port state and releases admin in one go. Registering
   * first ensures the replies reach the handlers.
   */
  protected void applyPortState(int portNumber, int newUpState) {
      blade.addChassisEventListener(this);
      blade.requestAdmin();
      blade.applyTempPortState(portNumber, newUpState);
      blade.releaseAdmin();
  }

  /**
   * Sends each recorded original state back in a single admin cycle and clears the change marks,
   * so a second cancel restores nothing.
   */
  protected void restoreAllPortStates() {
      blade.addChassisEventListener(this);
      blade.requestAdmin();
      FCPort tempPort = blade.getFirstPort();
      int index = 0;
      for( ; tempPort != null && index < portCount; tempPort = blade.getNextPort(tempPort), index++){
        if(portStateChanged[index]) {
          blade.applyTempPortState(tempPort.getPortNumber(), originalPortState[index]);
          portStateChanged[index] = false;
        }
      }
      blade.releaseAdmin();
  }

  /**
   * Shows the run-on-test error popup. It is posted to the event thread by TestWatchDog.
   */
  class TestTerminatedNotifier implements Runnable {
    PortTestDialogSanbox2 dialog;

    public TestTerminatedNotifier(PortTestDialogSanbox2 dialog) {
      this.dialog = dialog;
    }

    public void run() {
      PopupDialog.showDialog(dialog, 3,
                    FabricTreeControl.getResource("LoopbackDialog.error.runOnTest"));
    }
  }

  /**
   * Test status update timer
   */
  class TestStatusUpdateTimer extends TimerTask {
    public TestStatusUpdateTimer() {
    }

    /**
     * Each tick asks for status, then schedules the next tick on a new timer while the test is
     * active or the port is being configured. Any other state ends the chain.
     */
    public void run() {
      updateTestStatus();

      if (dialogState == ACTIVE_STATE || dialogState == PRE_CONFIG_PORT_STATE) {

        timer = new java.util.Timer(true);
        timer.schedule(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL);
      }
    }
  }

  /**
   * Test watchdog timer
   */
  class TestWatchDog extends TimerTask {
    PortTestDialogSanbox2 dialog;

    public TestWatchDog(PortTestDialogSanbox2 dialog) {
      this.dialog = dialog;
    }

    /**
     * Both steps go through invokeLater because this runs on the timer thread. The second marks
     * the run terminated and returns the controls.
     */
    public void run() {
        SwingUtilities.invokeLater(new TestTerminatedNotifier(dialog));
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.runOnTest"));
            blade.removeChassisEventListener(dialog);
            waitingOnTestResults = false;
            dialogState = TERMINATED_STATE;
            enableButtons();
          }
        });
    }
  }

  /**
   * Test button listener
   */
  class TestButtonListener implements ActionListener {
    PortTestDialogSanbox2 theDialog = null;

    public TestButtonListener(PortTestDialogSanbox2 theDialog) {
      this.theDialog = theDialog;
    }

    /**
     * Updates the details text and frame size label for the chosen test. The online label depends
     * on fport.
     */
    public void actionPerformed(ActionEvent evt) {
      Object source = evt.getSource();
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
        if (fport) {
          frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.256"));
        }
        else {
          frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
        }
      }
      // Resets the frame size to 256, which lies inside all three accepted ranges (40 to 292, 36
      // to 256 and 36 to 2148).
      frameSizeText.setText("256");
      testDetailsText.setCaretPosition(0);
    }
  }

  class PatternButtonListener implements ActionListener {
    PortTestDialogSanbox2 theDialog = null;

    public PatternButtonListener(PortTestDialogSanbox2 theDialog) {
      this.theDialog = theDialog;
    }

    /**
     * The user pattern field is enabled only while the user-defined pattern button is selected.
     */
    public void actionPerformed(ActionEvent evt) {
      if (defaultPatternButton.isSelected()) {
        patternText.setEnabled(false);
      }
      else {
        patternText.setEnabled(true);
      }
    }
  }

  class PortComboListener implements ActionListener {
    PortTestDialogSanbox2 theDialog = null;

    public PortComboListener(PortTestDialogSanbox2 theDialog) {
      this.theDialog = theDialog;
    }

    /**
     * Converts the new combo index to a port, recomputes fport and the frame size label, and warns
     * about donor or uninstalled ports without blocking the selection.
     */
    public void actionPerformed(ActionEvent evt) {
      int indx = portCombo.getSelectedIndex();
      if (blade.getChassisType() == 33 ||
          blade.getChassisType() == 38 ||
          blade.getChassisType() == 41 ||
          blade.getChassisType() == 42) {
        if (indx == 0) {
          selectedPort = blade.getPort(0);
        }
        else if (indx == 1) {
          selectedPort = blade.getPort(15);
        }
        else {
          selectedPort = blade.getPort(indx -1);
        }
      }
      else if (blade.getChassisType() == 44 ||
               blade.getChassisType() == 46) {
        if (indx == 0) {
          selectedPort = blade.getPort(0);
        }
        else if (indx == 1) {
          selectedPort = blade.getPort(15);
        }
        // These apply only for 20 port blade
        else if (indx > 1 && indx < 6) {
          // On types 44 and 46, indexes 2 to 5 map to ports 16 to 19. For example, 3 + 14 gives
          // port 17.
          selectedPort = blade.getPort(indx + 14);
        }
        else {
          // For 20 port blade, the ports are displayed this way
          // internal ports are after selectedPort 16, 17, 18 and 19,
          // so subtract 5 to them to get the correct index
          selectedPort = blade.getPort(indx - 5);
        }
      }
      else {
        selectedPort = blade.getPort(indx);
      }
      fport = false;
      PortStates ps = selectedPort.getPortStates();
      if (ps != null &&
        (ps.getPortType() == 1 || (ps.getPortType() == 0 && ps.getConfigPortType() == 1) ) ){
        fport = true;
      }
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
      frameSizeText.setText("256");
      int idx;
      int portNum = selectedPort.getPortNumber();
      // Same index conversion as ApplyLater, so the warning here matches the check that blocks a
      // donor port at start.
      if ((blade.getChassisType() == 41 ||
          blade.getChassisType() == 42 ||
          blade.getChassisType() == 46 ||
          blade.getChassisType() == 47) && portNum >= 15) {
        idx = portNum- 6;
      }
      else {
        idx = portNum; // default port index to port number
      }

      // Donor ports cannot be tested. Popup warning on portCombo change.
      if (donorPort[idx]) {
        PopupDialog.showDialog(theDialog, 3,
          FabricTreeControl.getResource("LoopbackDialog.badDonorPorts"));
      }
      else if (ps != null && ps.getOperationalState() == 5) {
        PopupDialog.showDialog(theDialog, 3,
          FabricTreeControl.getResource("LoopbackDialog.uninstalledPort"));
      }
    }
  }

}
