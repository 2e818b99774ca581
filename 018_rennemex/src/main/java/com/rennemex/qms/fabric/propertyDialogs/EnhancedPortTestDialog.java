/*
 * Runs a diagnostic test on one switch port and shows its progress: the user picks a port, a test
 * kind, a frame size, a loop count, a pattern and stop-on-error, and the dialog shows the test
 * status, frames sent and failure count. The Start button queues ApplyLater on the event thread.
 * ApplyLater validates the inputs through getTestParameters, then one of the request methods
 * registers the dialog as a chassis listener, asks for admin rights and blocks in waitForEvent
 * until receiveEvent hands over the matching reply. The request method may then set a temporary
 * port state, starts the test on the switch, and starts a timer that asks for status every second.
 * receiveEvent also queues every event to ApplyResponseHandler, which updates the labels,
 * dialogState, the waiting flags and the buttons. Cancel stops the test, and either resets every
 * port whose state was changed or releases admin and hides the dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TestResult;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.InactivityWindowEvent;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Implements ChassisEventListener so the switch can deliver replies through receiveEvent. The
 * dialog adds and removes itself as a listener many times during one session, so the listener is
 * only present while a request or test is in progress.
 */
public class EnhancedPortTestDialog extends QDialog implements ChassisEventListener
{
  /**
   * getTestParameters maps the combo index to these codes and applyPortTest switches on them. In
   * online-only mode the combo has a single entry, so the test is always ONLINE_TEST. Otherwise
   * index 0 maps to INTERNAL_TEST and index 1 to EXTERNAL_TEST, which means the combo index is not
   * the code itself.
   */
  protected static final int ONLINE_TEST = 0;
  protected static final int INTERNAL_TEST = 1;
  protected static final int EXTERNAL_TEST = 2;

  // Largest accepted loop count.
  protected static final long MAX_LOOP_COUNT = 0xffffffffL;

  /**
   * Values for adminPrivStatus. HOLDING is set only by a successful 238 event, and admin is
   * released only while the status is HOLDING.
   */
  protected static int ADMIN_PRIV_NOT_YET_OBTAINED = 0;
  protected static int ADMIN_PRIV_HOLDING = 1;
  protected static int ADMIN_PRIV_DENIED = 2;

  /**
   * Reset to NOT_YET_OBTAINED by initDialogSettings and again by applyPortTest before each new
   * request.
   */
  protected int adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
  /**
   * Resolved once through FabricTreeControl.getResource, when the class is first initialized, and
   * shared by every dialog instance.
   */
  protected static String STATUS_COMPLETED = FabricTreeControl.getResource("PortTest.completed");
  protected static String STATUS_RUNNING = FabricTreeControl.getResource("PortTest.running");
  protected static String STATUS_INACTIVE = FabricTreeControl.getResource("PortTest.inactive");
  protected static String STATUS_NEVER_RUN = FabricTreeControl.getResource("PortTest.neverRun");
  protected static String STATUS_TERMINATED = FabricTreeControl.getResource("PortTest.terminated");

  /**
   * Tags passed to LoopCountButtonListener and TestPatternButtonListener, which compare them to
   * decide whether to enable the matching text field.
   */
  protected int LOOP_FOREVER = 1;
  protected int LOOP_COUNT = 2;
  protected int DEFAULT_PATTERN = 1;
  protected int USER_DEFINED_PATTERN = 2;

  /**
   * Set by the constructor and resetDialog, and nulled by clearReferences. That is why
   * updateTestStatus and the 259 handler check it for null.
   */
  protected Sanbox2 theSwitch = null;
  protected Frame frame = null;

  protected JPanel testParametersPanel = null;
  protected JPanel testResultsPanel = null;
  protected JPanel buttonPanel = null;

  // Options
  protected QButton startTestButton = new QButton(FabricTreeControl.getResource("PortTest.startTest"));
  /**
   * The Stop button starts out disabled and is enabled only by disableButtons, once a 471 event
   * reports that the test is running.
   */
  protected QButton stopTestButton = new QButton(FabricTreeControl.getResource("PortTest.stopTest"));
  protected QButton cancelButton = new QButton(FabricTreeControl.getResource("PortTest.close"));
  /**
   * The array order sets the order of the buttons in the command panel built by
   * QUIUtils.createCmdBtnPanel. helpContextButton is inherited from QDialog.
   */
  protected QButton[] buttons = {startTestButton, stopTestButton, cancelButton, helpContextButton};

  // Test parameters elements
  String[] testTypeStrings = {FabricTreeControl.getResource("PortTest.online"),
                              FabricTreeControl.getResource("PortTest.internal"),
                              FabricTreeControl.getResource("PortTest.external")};

  /**
   * Filled only in the constructor, with one entry for online-only dialogs or two entries
   * otherwise. resetDialog does not refill it, because onlineTestsOnly cannot change.
   */
  JComboBox testTypeCombo = new JComboBox();
  JLabel testTypeLabel = new JLabel(FabricTreeControl.getResource("PortTest.selectTest"));

  JLabel selectLoopCountLabel = new JLabel(FabricTreeControl.getResource("PortTest.loopCount"));

  JRadioButton loopForeverButton = new JRadioButton(FabricTreeControl.getResource("PortTest.loopForever"));
  JRadioButton loopCountButton = new JRadioButton(FabricTreeControl.getResource("PortTest.loopCount"));
  JTextField loopCountText = new JTextField();
  ButtonGroup loopCountButtonGroup = new ButtonGroup();

  JLabel selectTestPatternLabel = new JLabel(FabricTreeControl.getResource("PortTest.testPattern"));

  JRadioButton defaultTestPatternButton = new JRadioButton(FabricTreeControl.getResource("PortTest.defaultPattern"));
  JRadioButton userDefinedTestPatternButton = new JRadioButton(FabricTreeControl.getResource("PortTest.userDefinedPattern"));
  JTextField testPatternText = new JTextField();
  ButtonGroup testPatternButtonGroup = new ButtonGroup();

  JLabel frameSizeLabel; // initialized in constructor.
  JTextField frameSizeText = new JTextField();

  JCheckBox stopOnErrorChBox = new JCheckBox(FabricTreeControl.getResource("PortTest.stopOnError"));

  // Test status elements
  JLabel testStatusLabel = new JLabel(FabricTreeControl.getResource("PortTest.testStatus"));
  JLabel testStatusContentLabel = new JLabel();
  JLabel framesSentLabel = new JLabel(FabricTreeControl.getResource("PortTest.framesSent"));
  JLabel framesSentContentLabel = new JLabel();
  JLabel failureCountLabel = new JLabel(FabricTreeControl.getResource("PortTest.failureCount"));
  JLabel failureCountContentLabel = new JLabel();
  String naString = FabricTreeControl.getResource("PortTest.na");

  /**
   * trPortTagStr is appended to the combo label of each port whose config port type is 13. For
   * example, a port whose toString is "5" is shown as "5" followed by this tag.
   */
  String donorTagStr = " - " + FabricTreeControl.getResource("PortTest.donor");
  String trPortTagStr = " - " + FabricTreeControl.getResource("PortTest.trPort");

  /**
   * testType is filled by getTestParameters. framesSent and failureCount are shown by
   * enableStatusFields, and both start at zero.
   */
  protected int testType;
  protected int framesSent = 0;
  protected int failureCount = 0; 

  protected String testStatusString = STATUS_INACTIVE; // initially INACTIVE.

  /**
   * Filled by getTestParameters and read by the request methods when they call applyPortTest. When
   * loopForever is set, loopCount is forced to 1. pattern is read only when useDefaultPattern is
   * false.
   */
  protected long loopCount;
  protected boolean loopForever;
  protected int frameSize;
  protected long pattern;
  protected boolean useDefaultPattern;
  protected boolean stopOnError;
  protected int savedSwitchState = 1;

  /**
   * Values for dialogState. ACTIVE is set when a test is requested, TERMINATED by stopTest,
   * COMPLETED by the result handlers, POST_CONFIG_SWITCH_STATE by Cancel when ports must be reset,
   * and INACTIVE when a start fails.
   */
  protected final int INACTIVE_STATE = 1;
  protected final int ACTIVE_STATE = 2;
  protected final int TERMINATED_STATE = 3;
  protected final int COMPLETED_STATE = 4;
  protected final int PRE_CONFIG_SWITCH_STATE = 5;
  protected final int POST_CONFIG_SWITCH_STATE = 6;

  /**
   * The 470 handler reads this. In ACTIVE it shows an unknown status when the switch becomes
   * unreachable. In COMPLETED it turns every failed status reply into an immediate popup.
   */
  protected int dialogState = INACTIVE_STATE;

  /**
   * The request methods set these flags and the event handlers clear them. ApplyLater reads three
   * of them after a start to decide whether to grey out the Start and Stop buttons while it waits.
   */
  protected boolean waitingOnTestResults = false;
  protected boolean waitingOnRequestAdmin = false;
  protected boolean waitingOnSwitchConfigRequestAdmin = false;
  protected boolean waitingOnReleaseAdmin = false;
  protected boolean waitingOnSwitchConfigReleaseAdmin = false;

  protected boolean waitingOnPortStateChange = false;
  protected boolean waitingOnPortStateNotification = false;

  /**
   * Set by stopTest and cleared by the 472 handler or by a failed 238 event.
   */
  protected boolean waitingOnStopTest = false;

  protected boolean waitingOnPortStateRestoration = false;

  // Used to identify when a valid test status response has never been received.
  protected int testStatusTimeoutCount = 0;

  // Timer for test status updates
  Timer timer;
  // Interval in which test status update is performed.
  protected final int UPDATE_TIME_INTERVAL = 1000; // 1 second

  // Amount of time for which the dialog will request test status before 
  // the test is aborted.
  protected final int TEST_TIME_LIMIT = 30000; // 30 seconds

  // Used to display the "switch unreachable" message only once
  boolean unreachableWarningDisplayed = false;

  // If timeout due to inactivity, do not display the last message
  private boolean  inactivityTimeout = false;

  // Save a reference to the cancel button listener to trigger
  // it when inactivity event received/error.
  CancelButtonListener cancelButtonListener = null;

  // Port combo.
  protected FCPort selectedPort;
  /**
   * The port combo holds only PortComboItem objects, because every reader casts getSelectedItem or
   * getItemAt to PortComboItem.
   */
  protected JLabel portComboLabel = new JLabel(FabricTreeControl.getResource("PortTest.selectPort"));
  protected JComboBox portCombo = new JComboBox();

  // Port state restoration variables.
  // This flag is used to record which ports' state has been changed and
  // test started on them but the test is not finished properly. 
  // If true, this port's state should be restored to previous value.
  protected boolean[] portNeedsToBeRestored;

  /**
   * Fixed at construction. It decides the test types offered, whether the switch or blade must be
   * online, and whether F ports get the lower frame size limit.
   */
  protected boolean onlineTestsOnly;

  // When modifying the port combobox, don't process its selection events.
  protected boolean initializingPortComboBox = false;

  /**
   * These two fields form the handshake between receiveEvent, which runs on the thread that
   * delivers chassis events, and waitForEvent. Both are guarded by this object's monitor, and -1
   * means no caller is waiting.
   */
  protected ChassisEvent eventReceived = null;
  protected int eventWaitingFor = -1;
  /**
   * Frame size range. Online-only tests on an F port allow 40 to 256; every other case allows 40
   * to 2148. For example, 300 is rejected for an online F-port test but accepted for an internal
   * test.
   */
  private int LOWER_LIMIT = 40;
  private int UPPER_LIMIT = 2148;
  private int UPPER_LIMIT_FOR_FPORTS = 256;
  
  /**
   * Throws DialogCreateException before any panel is built if an online-only test is asked for
   * while the switch, or the port's blade on a Thunder, is not in the required state. On a Thunder
   * it also throws when no port can be listed. frameSizeLabel has to exist before
   * createTestParametersPanel runs, because that panel adds it.
   */
  public EnhancedPortTestDialog(Frame frame, Sanbox2 theSwitch, FCPort selectedPort, boolean modal, boolean onlineTestsOnly) throws DialogCreateException
  {
    super(frame, modal);
    setTitle(FabricTreeControl.getResource("PortTest.title"));
    this.theSwitch = theSwitch;
    this.selectedPort = selectedPort;
    this.frame = frame;
    this.onlineTestsOnly = onlineTestsOnly;
    // This local String hides the JTextField field of the same name until the end of the
    // constructor.
    String frameSizeText;

    // Builds the frame size caption by passing the lower and upper limits to
    // StringUtilities.formatString. An F port in online-only mode gets 40 and 256; every other
    // case gets 40 and 2148.
    if (onlineTestsOnly) {
      testTypeCombo.addItem(FabricTreeControl.getResource("PortTest.online"));

      if (isFPort(this.selectedPort)) {
        frameSizeText = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.frameSize"), 
                        new Object[] { Integer.toString(LOWER_LIMIT),
                                       Integer.toString(UPPER_LIMIT_FOR_FPORTS) });   
      } else {
        frameSizeText = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.frameSize"), 
                        new Object[] { Integer.toString(LOWER_LIMIT),
                                       Integer.toString(UPPER_LIMIT) });
      }
    } else {
      testTypeCombo.addItem(FabricTreeControl.getResource("PortTest.internal"));
      testTypeCombo.addItem(FabricTreeControl.getResource("PortTest.external"));

      frameSizeText = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.frameSize"), 
                      new Object[] { Integer.toString(LOWER_LIMIT),
                                     Integer.toString(UPPER_LIMIT) });
    }

    frameSizeLabel = new JLabel(frameSizeText);

    // Online tests need the switch (and blade) to be online.
    if (onlineTestsOnly && theSwitch instanceof Thunder) {
      // The blade is looked up from the selected port, so this check concerns only the blade that
      // holds the port being tested.
      ThunderBlade blade = (ThunderBlade)((Thunder)theSwitch).getBlade(selectedPort);
      // The switch operating admin state must be 1 and the blade operating state must be 0. Any
      // other combination stops construction.
      if (theSwitch.getOperAdminState() != 1 ||
          blade.getBladeOperState() != 0) {
        throw new DialogCreateException(FabricTreeControl.getResource("PortTest.bladeMustBeOnline"));
      }
    } else if (onlineTestsOnly && theSwitch.getOperAdminState() != 1) {
      throw new DialogCreateException(FabricTreeControl.getResource("PortTest.switchMustBeOnline"));
    }

    // The request methods index this array by selectedPort.getPortNumber(), so each port number
    // must be below the physical port count.
    int portCount = theSwitch.getPhysicalPortCount();

    portNeedsToBeRestored = new boolean[portCount];

    for (int i = 0; i < portCount; i++) {
      portNeedsToBeRestored[i] = false;
    }

    // create panels
    testParametersPanel = createTestParametersPanel();
    // Both panels must exist before buildDialog runs, because buildDialog adds them to the content
    // pane without checking them.
    testResultsPanel = createTestResultsPanel();

    // set up the loop count buttons group
    loopCountButtonGroup.add(loopForeverButton);
    // The ButtonGroup keeps exactly one loop option selected, and the listeners added below enable
    // or disable the loop count field to match.
    loopCountButtonGroup.add(loopCountButton);

    // add the listeners to the loop count buttons
    loopForeverButton.addActionListener(new LoopCountButtonListener(this, LOOP_FOREVER));
    loopCountButton.addActionListener(new LoopCountButtonListener(this, LOOP_COUNT));
 
    // set up the test pattern buttons group
    testPatternButtonGroup.add(defaultTestPatternButton);
    // The same pairing is used for the pattern choice: one group, and one listener per button.
    testPatternButtonGroup.add(userDefinedTestPatternButton);

    // add the listeners to the test pattern buttons
    defaultTestPatternButton.addActionListener(new TestPatternButtonListener(this, DEFAULT_PATTERN));  
    userDefinedTestPatternButton.addActionListener(new TestPatternButtonListener(this, USER_DEFINED_PATTERN));

    // add the listeners to the buttons
    startTestButton.addActionListener(new StartTestButtonListener(this));
    stopTestButton.addActionListener(new StopTestButtonListener(this));
    // The Cancel listener is kept in a field so that processWindowEvent can call it directly when
    // the window is closed.
    cancelButtonListener = new CancelButtonListener(this);
    cancelButton.addActionListener(cancelButtonListener);
 
    // Built after the listeners are attached, and placed by buildDialog.
    buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

    // set a help topic
    setContextHelpFile(QHelpUtilities.getResource("QDialog.PortTestDialogHelp"));    

    // Only the Thunder path can throw here, and only that path attaches PortComboListener.
    if (theSwitch instanceof Thunder) {
      initPortComboForThunder();
    } else {
      initPortCombo();
    }

	// build the dialog
	buildDialog();

	// Sets the inputs to their defaults: frame size 256, a loop count of 100 and the default
	// pattern.
	initDialogSettings();
	enableStatusFields(true);

    // add the initial button configuration
    enableButtons();
    // Pressing Enter in the dialog triggers Start Test.
    getRootPane().setDefaultButton(startTestButton);
    pack();
    // The size is fixed after pack, so the layout stays at the size its components prefer.
    setResizable(false);

    QUIUtils.center(this); // center the dialog on the frame
    QUIUtils.twiddle(this);
  }

  // Allows this dialog to be reused.
  public int resetDialog(Sanbox2 theSwitch, FCPort selectedPort) throws DialogCreateException
  {
    // The dialog stops listening to the old switch before the switch reference is replaced, so
    // events from that switch no longer reach it.
    if (this.theSwitch != null) {
      this.theSwitch.removeChassisEventListener(this);
    }

    // The references are replaced before the online checks below run. If one of those checks
    // throws, the dialog is left pointing at the new switch.
    this.theSwitch = theSwitch;
    this.selectedPort = selectedPort;
    String frameSizeText;

    if (onlineTestsOnly) {
      if (isFPort(this.selectedPort)) {
        frameSizeText = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.frameSize"),
                        new Object[] { Integer.toString(LOWER_LIMIT),
                                       Integer.toString(UPPER_LIMIT_FOR_FPORTS) });
      } else {
        frameSizeText = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.frameSize"),
                        new Object[] { Integer.toString(LOWER_LIMIT),
                                       Integer.toString(UPPER_LIMIT) });
      }
    } else {
        frameSizeText = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.frameSize"),
                        new Object[] { Integer.toString(LOWER_LIMIT),
                                       Integer.toString(UPPER_LIMIT) });
    }

    // The existing label is updated in place because the parameters panel already contains it.
    frameSizeLabel.setText(frameSizeText);

    // Applies the same online precondition as the constructor and throws the same exceptions.
    if (onlineTestsOnly && theSwitch instanceof Thunder) {
      ThunderBlade blade = (ThunderBlade)((Thunder)theSwitch).getBlade(selectedPort);
      if (theSwitch.getOperAdminState() != 1 ||
          blade.getBladeOperState() != 0) {
        throw new DialogCreateException(FabricTreeControl.getResource("PortTest.bladeMustBeOnline"));
      }
    } else if (onlineTestsOnly && theSwitch.getOperAdminState() != 1) {
      throw new DialogCreateException(FabricTreeControl.getResource("PortTest.switchMustBeOnline"));
    }

    int portCount = theSwitch.getPhysicalPortCount();

    // A new array clears any restore flags left over from the previous switch.
    portNeedsToBeRestored = new boolean[portCount];

    for (int i = 0; i < portCount; i++) {
      portNeedsToBeRestored[i] = false;
    }

    setEnabled(true);

    // Rebuilds the port list for the new switch. The panels, the button listeners and the
    // test-type combo are kept as they are.
    if (theSwitch instanceof Thunder) {
      initPortComboForThunder();
    } else {
      initPortCombo();
    }

	// Resets the inputs and the status fields, then enables the idle buttons. Returns 1 when it
	// succeeds.
	initDialogSettings();
	enableStatusFields(true);

    // add the initial button configuration
    enableButtons();
    pack();
    QUIUtils.twiddle(this);
    return 1;
  }

  /**
   * Counts a port as an F port when its port type is 1, or when its port type is 0 and its
   * configured type is 1. A port with no PortStates is not counted.
   */
  private boolean isFPort(FCPort selectedPort) {
    PortStates portStates = selectedPort.getPortStates();

    if (portStates != null &&
        (portStates.getPortType() == 1 ||
        (portStates.getPortType() == 0 &&
         portStates.getConfigPortType() == 1))) {
        return true;
    } else {
        return false;
    }
  }

  // Populates the combobox using the list of licensed ports.
  protected void initPortCombo()
  {
    // The flag makes PortComboListener ignore the selection events that removeAllItems and addItem
    // fire while the list is rebuilt.
    initializingPortComboBox = true;

    portCombo.removeAllItems();

    // getPortCount caps the number of licensed ports listed. For example, with a count of 16 and
    // 20 licensed ports, only the first 16 are added.
    int portCount = theSwitch.getPortCount();

    int selectedPortIndex = 0;
    int i = 0;

    FCPort port = theSwitch.getFirstLicensedPort();
    boolean isDonor;
    boolean isTrPort;
    String donorTagged;
    String trPortTagged;
    PortStates portStates;

    // Walks the licensed ports in the order the switch returns them, stopping at a null port or at
    // the cap.
    for (; port != null && i < portCount; port = theSwitch.getNextLicensedPort(port), i++) {
      portStates = port.getPortStates();
      isDonor = portStates != null && portStates.getConfigPortType() == 6;
      isTrPort = portStates != null && portStates.getConfigPortType() == 13;
      donorTagged = isDonor ? donorTagStr : "";
      trPortTagged = isTrPort ? trPortTagStr : "";
      portCombo.addItem(new PortComboItem(port, port.toString() + trPortTagged));
    }

    // An unlicensed selected port cannot be in the list, so index 0 is chosen.
    // setSelectedPortComboIndex also falls back to index 0 when the port number is not found. The
    // selectedPort field is not changed here; getTestParameters reads the combo again later.
    if (selectedPort.isLicensed()) {
      setSelectedPortComboIndex(selectedPort);
    } else {
      portCombo.setSelectedIndex(0);
    }

    initializingPortComboBox = false;
  }

  // Populates the combobox using the ports of the installed blades.
  // Determines which port was selected (if the selected port is still listed, it is kept;
  // otherwise the combobox's current selection is used).
  protected void initPortComboForThunder() throws DialogCreateException
  {
    // Suppresses PortComboListener while the list is rebuilt.
    initializingPortComboBox = true;

    portCombo.removeAllItems();

    boolean noPortsInstalled = true;
    boolean selectedPortMissing = true;
    boolean isDonor;
    boolean isTrPort;
    String donorTagged;
    String trPortTagged;

    // This local variable hides the theSwitch field with a Thunder-typed reference for the rest of
    // the method.
    Thunder theSwitch = (Thunder)this.theSwitch;

    int bladeCount = theSwitch.getNumberOfIOBlades();
    ThunderBlade blade;
    FCPort port;
    PortStates portStates;

    for (int i = 0; i < bladeCount; i++) {
      blade = (ThunderBlade)theSwitch.getBlade(i);

      // When the switch cannot test auto blades, the loop skips blades that are not installed and
      // blades whose configured FRU type is 10. Otherwise it lists every installed blade.
      if (!theSwitch.supportsPortTestOnAutoBlades()) {
        if (!blade.isInstalled() || blade.getConfigFruType() == 10) {
          continue;
        }

        port = blade.getFirstFcPort();

        while (port != null) {
          portStates = port.getPortStates();
          isDonor = portStates != null && portStates.getConfigPortType() == 6;
          isTrPort = portStates != null && portStates.getConfigPortType() == 13;
          donorTagged = isDonor ? donorTagStr : "";
          trPortTagged = isTrPort ? trPortTagStr : "";
          portCombo.addItem(new PortComboItem(port, port.toString() + trPortTagged));

          // Records whether the port chosen by the caller is still listed. equals is used here,
          // whereas setSelectedPortComboIndex matches by port number.
          if (port.equals(selectedPort)) {
            selectedPortMissing = false;
          }

          port = blade.getNextFcPort(port);
        }

        noPortsInstalled = false;
      } else if (blade.isInstalled()) {

        // The ports are listed the same way as in the branch above, including the tag added for
        // config port type 13.
        port = blade.getFirstFcPort();

        while (port != null) {
          portStates = port.getPortStates();
          isDonor = portStates != null && portStates.getConfigPortType() == 6;
          isTrPort = portStates != null && portStates.getConfigPortType() == 13;
          donorTagged = isDonor ? donorTagStr : "";
          trPortTagged = isTrPort ? trPortTagStr : "";
          portCombo.addItem(new PortComboItem(port, port.toString() + trPortTagged));

          if (port.equals(selectedPort)) {
            selectedPortMissing = false;
          }

          port = blade.getNextFcPort(port);
        }
        noPortsInstalled = false; 
      }
    }

    // The method runs again on each resetDialog, so it checks for an existing PortComboListener
    // before adding one. Without this check, a duplicate listener would repeat its popups on every
    // selection.
    boolean portComboListenerPresent = false;
    for (ActionListener listener : portCombo.getActionListeners()) {
      if (listener instanceof PortComboListener) {
        portComboListenerPresent = true;
      }
    }
    if (!portComboListenerPresent) {
      portCombo.addActionListener(new PortComboListener(this));
    }

    // An empty list aborts creation. If blades are installed but were filtered out because
    // auto-blade tests are not supported, the message says so instead of reporting that no ports
    // are installed.
    if (portCombo.getItemCount() == 0) {
      // If we reach here, there are NO ports installed.
      int autoBlades = 0;

      for (int i = 0; i < bladeCount; i++) {
        blade = (ThunderBlade)theSwitch.getBlade(i);

        if (blade.isInstalled()) {
          ++autoBlades;
        }
      }

      String errorString = FabricTreeControl.getResource("PortTest.noPortsInstalled");

      if (autoBlades > 0 && !theSwitch.supportsPortTestOnAutoBlades()) {
        errorString = FabricTreeControl.getResource("PortTest.noTestOnAutoBlade");
      }

      throw new DialogCreateException(errorString);
    }

    // Determine which port we could select.  If the one from the tree
    // is still installed, use it.  Otherwise, use the first one in the combo box.
    if (selectedPortMissing) {
      // Adding the first item to an empty combo selects it, so this picks the first listed port
      // and makes it the new selectedPort.
      PortComboItem comboItem = (PortComboItem)portCombo.getSelectedItem();
      selectedPort = comboItem.getPort();
    }

    setSelectedPortComboIndex(selectedPort);

    initializingPortComboBox = false;
  }

    /**
   *  Build the dialog.
   */
  public void buildDialog()
  {
    // remove and initialize old screen contents
    getContentPane().removeAll();
    // Removing the old content first lets buildDialog be called again without duplicating the
    // panels.
    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    // The parameters panel occupies grid rows 0 to 10, the results panel rows 11 to 14, and the
    // button panel row 15, all in column 0.
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 11;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;

    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(10, 12, 10, 11);

    getContentPane().setLayout(new GridBagLayout());

    // add the parameters panel to the location
    getContentPane().add(testParametersPanel, c);

    // add the results panel to the location.
    c.gridy = 11;
    // The same constraints object is reused for each add. This works because GridBagLayout copies
    // the constraints when a component is added, so every field that should differ must be set
    // again before the next add.
    c.gridwidth = 1;
    c.gridheight = 4;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(2, 12, 0, 11);
    getContentPane().add(testResultsPanel, c);

    // add the buttons to the location
    c.gridy = 15;
    // The buttons get zero insets, unlike the two panels above them, which use 11 to 12 pixel side
    // margins.
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 0, 0, 0);
    getContentPane().add(buttonPanel, c);
  }

   /**
   *  Create the Test Parameters panel.
   */
  protected JPanel createTestParametersPanel()
  {

    // Create the panel
    JPanel panel = new JPanel();
    // Lays out the inputs in rows: the port at row 0, the test type at row 1, the frame size at
    // row 2, stop-on-error at row 3, the loop panel from row 4 and the pattern panel from row 7.
    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5, 10, 5, 2);
    // The label stays in column 0. The combo that follows spans columns 1 and 2 and fills
    // horizontally, with a 70-pixel right inset.
    panel.add(portComboLabel, c);

    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 2;
    c.insets = new Insets(5, 2, 5, 70);
    panel.add(portCombo, c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5,10,5,2);
    panel.add(testTypeLabel, c);

    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 2;
    c.insets = new Insets(5,2,5,70);
    panel.add(testTypeCombo, c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5,10,5,0);
    // Column 0 holds the label built in the constructor, whose text shows the current frame size
    // limits.
    panel.add(frameSizeLabel, c);

    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5,0,5,70);
    panel.add(frameSizeText, c);

    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 2;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(5,10,5,70);
    // The checkbox spans two columns so that its longer text is not clipped to the width of the
    // label column.
    panel.add(stopOnErrorChBox, c);

    // Internal panel for loop-count
    JPanel loopCountPanel = new JPanel();
    // The nested panel reuses c, so gridwidth, weightx and fill are reset first. Otherwise the
    // check box row's gridwidth of 2 and weightx of 1.0 would carry over.
    loopCountPanel.setLayout(new GridBagLayout());

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 0, 2, 2);
    loopCountPanel.add(selectLoopCountLabel, c);

    c.gridx = 0;
    c.gridy = 1;
    c.insets = new Insets(2, 10, 2, 0);
    loopCountPanel.add(loopForeverButton, c);

    c.gridy = 2;
    loopCountPanel.add(loopCountButton, c);

    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 0, 2, 20);
    c.weightx = 1.0;
    // The text field sits in column 1 on the same row as loopCountButton. Its weightx of 1.0 lets
    // it take the extra width.
    loopCountPanel.add(loopCountText, c);

    c.gridx = 0;
    c.gridy = 4;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.gridwidth = 3;
    c.gridheight = 3;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 10, 5, 50);
    // A gridheight of 3 makes this panel cover rows 4 to 6, which is why the pattern panel starts
    // at row 7.
    panel.add(loopCountPanel, c);

    // Internal panel for test pattern
    JPanel testPatternPanel = new JPanel();
    testPatternPanel.setLayout(new GridBagLayout());

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 0, 2, 2);
    testPatternPanel.add(selectTestPatternLabel, c);

    c.gridx = 0;
    c.gridy = 1;
    c.insets = new Insets(2, 10, 2, 0);
    testPatternPanel.add(defaultTestPatternButton, c);

    c.gridy = 2;
    testPatternPanel.add(userDefinedTestPatternButton, c);

    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 0, 2, 20);
    c.weightx = 1.0;
    testPatternPanel.add(testPatternText, c);

    c.gridx = 0;
    c.gridy = 7;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.gridwidth = 3;
    c.gridheight = 3;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(5, 10, 5, 50);
    // The pattern panel mirrors the loop panel: a label, two radio buttons, and a text field next
    // to the second button.
    panel.add(testPatternPanel, c);

    // Set titled border
    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("PortTest.parameters")));

    return panel;
  }

  /**
  *  Create the Test Results panel.
  */
  protected JPanel createTestResultsPanel()
  {
    // create the panel
    JPanel panel = new JPanel();
    // Three rows, each with a caption in column 0 and a value label in column 1. The value column
    // has weightx 1.0 so that long status text has room.
    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2,10,2,2);
    panel.add(testStatusLabel, c);

    c.gridx = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2,0,2,10);
    panel.add(testStatusContentLabel, c);

    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2,10,2,2);
    panel.add(framesSentLabel, c);

    c.gridx = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2,0,2,10);
    panel.add(framesSentContentLabel, c);


    c.gridx = 0;
    c.gridy = 2;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2,10,2,2);
    panel.add(failureCountLabel, c);

    c.gridx = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2,0,2,10);
    panel.add(failureCountContentLabel, c);

    // set the titled border
    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("PortTest.testResults")));

    return panel;
  }

  public void initDialogSettings()
  {
    // Resets only the input fields and the admin status. The port combo and the status labels are
    // left as they are.
    adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
    stopOnErrorChBox.setSelected(false);
    frameSizeText.setText(Integer.toString(256));
    loopCountButton.setSelected(true);
    loopForeverButton.setSelected(false);
    loopCountText.setText(Integer.toString(100));
    loopCountText.setEnabled(true);
    userDefinedTestPatternButton.setSelected(false);
    defaultTestPatternButton.setSelected(true);
    testPatternText.setEnabled(false);
    testPatternText.setText("");
  }

  public void enableStatusFields(boolean enable)
  {
    // Shows the inactive status and the current framesSent and failureCount values.
    testStatusContentLabel.setText(STATUS_INACTIVE);
    framesSentContentLabel.setText(Integer.toString(framesSent));
    failureCountContentLabel.setText(Integer.toString(failureCount));
  }

  public void disableStartAndStopTestButtons()
  {
    // Used while a start or stop request is pending, so that only Close stays clickable.
    startTestButton.setEnabled(false);
    stopTestButton.setEnabled(false);
    cancelButton.setEnabled(true);
  }

  /**
   *  Enable the buttons.
   */
  public void enableButtons()
  {
    // The idle layout: Start is enabled, Stop is disabled, and the inputs are editable again.
    startTestButton.setEnabled(true);
    stopTestButton.setEnabled(false);
    cancelButton.setEnabled(true);
    enableTestParametersPanel(true);
  }

  /**
   *  Disable the buttons.
   */
  public void disableButtons()
  {
    // The running layout: only Stop is enabled. processWindowEvent ignores the window's close box
    // while Cancel is disabled.
    startTestButton.setEnabled(false);
    stopTestButton.setEnabled(true);
    cancelButton.setEnabled(false);
    enableTestParametersPanel(false);
  }

  // Display dialog to put up msg warning; blocking for any button press.
  protected void restorePortStates()
  {
    // The popup is shown before the resets are sent, and its last argument of true makes it wait
    // for a button press.
    String msg = FabricTreeControl.getResource("PortTest.restoringPortState");

    QMultiLineLabel theLabel =
      new QMultiLineLabel(this, msg, 35);

    PopupDialog.showDialog(this, 2, 
        theLabel, true);

    // Get each port that needs to be restored and perform it.
    int portCount = theSwitch.getPhysicalPortCount();

    // The dialog registers again so that the reset replies reach the 259 handler, which hides the
    // dialog. The restore flags are not cleared here.
    theSwitch.addChassisEventListener(this);

    // Every flagged port is reset. The loop does not wait for the replies between resets.
    for (int i = 0; i < portCount; i++) {
      if (portNeedsToBeRestored[i]) {
        theSwitch.resetPort(i);
        // Do not wait here for the reset confirmation; it is
        // handled when the event arrives.
      }
    }
  }

  protected void updateTestStatus()
  {
    // This can run on the Timer thread after clearReferences has nulled the switch, so it returns
    // without doing anything in that case.
    if (theSwitch == null) {
      // Port test could have been quit at any time...
      return;
    }

    // Requests the status of the selected port only. Other ports that were tested in the same
    // session are not polled.
    theSwitch.updatePortTestStatus(selectedPort);
  }

  // Handles switch events
  public void receiveEvent(ChassisEvent evt)
  {
    // Every event is queued to the event thread through ApplyResponseHandler. If a waitForEvent
    // caller is blocked on this event type, the event is also stored and the waiter woken, and
    // eventWaitingFor goes back to -1 so later events of the same type do not overwrite it.
    // ApplyLater waits on the event thread, so the handler queued here runs only after that wait
    // returns, and the waiter sees the event first.
    synchronized(this) {
      SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));

      if (eventWaitingFor == evt.getEventType()) {
        eventWaitingFor = -1;
        eventReceived = evt;
        notifyAll();
      }
    }
  }

  /**
   * super.processWindowEvent is not called, so neither the default close operation nor any
   * registered WindowListener sees any window event. Closing goes only through the Cancel
   * listener.
   */
  @Override
  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // An inactivity close always runs Cancel. The flag it sets stops the 334 handler from
      // showing a failure popup, and the "inactivity" command leaves the fabric polling mode as it
      // is.
      if (e instanceof InactivityWindowEvent)
      {
        inactivityTimeout = true;
        cancelButtonListener.actionPerformed(new ActionEvent(this, 0, "inactivity"));
      }
      else if (cancelButton.isEnabled())
      {
        // A normal close runs Cancel only while the Cancel button is enabled. While a test is
        // running, disableButtons has disabled Cancel, so the close box does nothing.
        cancelButtonListener.actionPerformed(new ActionEvent(this, 0, "windowClose"));
      }
    }
  }

  protected Vector getEventList()
  {
    // Returns a new Vector holding the single event code 230.
    Vector<Integer> events = new Vector<Integer>();

    events.add(new Integer(230));
    return events;
  }

  public String getFailedString(ErrorType errType)
  {
     // Turns an event's ErrorType into the text that is filled into the failure popups.
     return FabricTreeControl.translateErrorType(errType);
  }

  protected void enableTestParametersPanel(boolean enabled)
    {
      // The port and test-type controls simply follow the enabled argument.
      portCombo.setEnabled(enabled);
      portComboLabel.setEnabled(enabled);

      testTypeLabel.setEnabled(enabled);
      testTypeCombo.setEnabled(enabled);
      frameSizeLabel.setEnabled(enabled);
      frameSizeText.setEnabled(enabled);
      stopOnErrorChBox.setEnabled(enabled);

      selectLoopCountLabel.setEnabled(enabled);

      selectTestPatternLabel.setEnabled(enabled);

      // Disabling greys out every loop control. Enabling restores both radio buttons but enables
      // the text field only when "loop count" is selected. For example, with "loop forever"
      // selected, loopCountText stays disabled.
      if (!enabled) {
        loopForeverButton.setEnabled(enabled);
        loopCountButton.setEnabled(enabled);
        loopCountText.setEnabled(enabled);
      } else if (loopForeverButton.isSelected()) {
        loopForeverButton.setEnabled(true);
        loopCountButton.setEnabled(true);
        loopCountText.setEnabled(false);
      } else {
        loopForeverButton.setEnabled(true);
        loopCountButton.setEnabled(true);
        loopCountText.setEnabled(true);
      }

      // The pattern controls follow the same rule: the pattern text is editable only while the
      // user-defined option is selected.
      if (!enabled) {
        defaultTestPatternButton.setEnabled(enabled);
        userDefinedTestPatternButton.setEnabled(enabled);
        testPatternText.setEnabled(enabled);
      } else if (defaultTestPatternButton.isSelected()) {
        defaultTestPatternButton.setEnabled(true);
        userDefinedTestPatternButton.setEnabled(true);
        testPatternText.setEnabled(false);
      } else {
        defaultTestPatternButton.setEnabled(true);
        userDefinedTestPatternButton.setEnabled(true);
        testPatternText.setEnabled(true);
      }
    }

  protected void postTestStatus(TestResult testResult)
  {
    // The status text changes only when a result is marked complete or done. Intermediate results
    // update only the two counters.
    if (testResult.isTestCompleteNotification() || testResult.isTestDone()) {
      testStatusContentLabel.setText(testResult.getTestStatus());
    }

    // The comparison with "Aborted" is exact and case-sensitive. An aborted result shows the
    // "undefined" text in place of both counts; any other result shows the frame and failure
    // counts as longs.
    if (testResult.getTestStatus().equals("Aborted")) {
      framesSentContentLabel.setText(FabricTreeControl.getResource("PortTest.undefined"));
      failureCountContentLabel.setText(FabricTreeControl.getResource("PortTest.undefined"));
    }
    else {
      framesSentContentLabel.setText(Long.toString(testResult.getFrameCount()));
      failureCountContentLabel.setText(Long.toString(testResult.getFailureCount()));
    }
  }

  /**
    *  Apply the Port Test parameters.
    */
  protected int applyPortTest()
  {
    // Resets the unreachable-warning flag so that each new run can show that warning once.
    unreachableWarningDisplayed = false;

    // getTestParameters returns 0 when the inputs are valid and -1 after it has shown a popup.
    // Only -1 stops the start here, and it leaves the labels untouched.
    int status = getTestParameters();

    if (status == -1) {
      return status;
    }

    // The inputs are locked before any request is sent. Each failure path below unlocks them again
    // through enableButtons.
    enableTestParametersPanel(false);

    testStatusContentLabel.setText("");
    framesSentContentLabel.setText("");
    failureCountContentLabel.setText("");
    // The status-failure counter and the admin status start fresh for each test.
    testStatusTimeoutCount = 0;
    adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;

    // Returns what the chosen request method returns: 1 when a test was sent to the switch, -1
    // when it stopped earlier. ApplyLater undoes its setup for any value other than 1.
    switch(testType) {
    case ONLINE_TEST:
      return requestOnlinePortTest();
    case INTERNAL_TEST:
      return requestInternalPortTest();
    case EXTERNAL_TEST:
      return requestExternalPortTest();
    default:
      return 1;
    }
  }

  protected int requestOnlinePortTest()
  {
    // Check whether or not the selected port is online.
    PortStates portStates = selectedPort.getPortStates();

    // An online test needs the port logged in, meaning getLoggedIn must return 1. When the port
    // has no PortStates, the check is skipped and the test goes ahead.
    if (portStates != null &&
        portStates.getLoggedIn() != 1) {
      PopupDialog.showDialog(this, 3,
        FabricTreeControl.getResource("LoopbackDialog.error.portNotOnline"));

      testStatusContentLabel.setText(STATUS_INACTIVE);
      enableButtons();
      return -1;
    }

    // The flags are set before the request so that ApplyLater sees them when it decides whether to
    // grey out Start and Stop.
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;
    waitingOnTestResults = true;
    dialogState = ACTIVE_STATE;
    theSwitch.addChassisEventListener(this);

    // expectEvent arms the wait before requestAdmin is sent, so a reply that arrives before
    // waitForEvent starts is stored instead of lost.
    expectEvent(238);
    theSwitch.requestAdmin();

    // This blocks the event thread, because ApplyLater runs through invokeLater. The
    // ApplyResponseHandler queued for the same event therefore runs only after this method
    // returns. A null result means the request succeeded.
    ErrorType errType = waitForEvent(238);

    if (errType != null) {
      enableButtons();
      return -1;
    }

    // With the default pattern, no pattern argument is passed. The last argument is 1 here, 2 in
    // the internal test and 3 in the external test.
    if (useDefaultPattern)
      theSwitch.applyPortTest(selectedPort.getPortNumber(), loopForever, 
          loopCount, frameSize, stopOnError, 1);
    else
      theSwitch.applyPortTest(selectedPort.getPortNumber(), loopForever, 
          loopCount, frameSize, pattern, stopOnError, 
          1);

      // The timer thread is a daemon. Its first run comes after one second and it then repeats
      // every second, until a result, stop or cancel handler cancels it. Each test creates a new
      // Timer.
      timer = new Timer(true);

      // update the test status fields every second
      timer.scheduleAtFixedRate(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL, UPDATE_TIME_INTERVAL);

      return 1;
  }

  protected int requestInternalPortTest()
  {
    // Test can possibly reset a loopback port in use to internal loopback...
    String msg = FabricTreeControl.getResource("PortTest.warningAboutPortReset");

    // When the switch is not the fabric's connection switch, the in-band variant of the reset
    // warning is shown.
    Fabric fabric  =  FabricList.getFabric(theSwitch);
    if (fabric != null) {
       if (!theSwitch.equals(fabric.getConnectionSwitch())) {
          msg =  FabricTreeControl.getResource("PortTest.warningAboutPortResetOnInbandSwitch");
      }
    }

    QMultiLineLabel theLabel =
      new QMultiLineLabel(this, msg, 35);

    // Declining the warning returns -1 before any request has been sent to the switch.
    if (!PopupDialog.showDialog(this, 2, theLabel))
    {
      testStatusContentLabel.setText(STATUS_INACTIVE);
      enableButtons();
      return -1;
    }

    // The same admin handshake as the online test: set the flags, register as a listener, arm the
    // wait, request admin, then block until the reply arrives.
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;
    waitingOnTestResults = true;
    dialogState = ACTIVE_STATE;
    theSwitch.addChassisEventListener(this);

    expectEvent(238);
    theSwitch.requestAdmin();

    ErrorType errType = waitForEvent(238);

    if (errType != null) {
      enableButtons();
      return -1;
    }

    // Now that we have admin privilege, if port state needs to be 
    // changed, change it.
    PortStates portStates = selectedPort.getPortStates();

    // The port's state is changed only when it is not already flagged and its operational state is
    // not 3. The flag is set before the change is requested, so a later Cancel resets the port
    // even if the change never completes.
    if (!portNeedsToBeRestored[selectedPort.getPortNumber()] &&
        portStates != null &&
        portStates.getOperationalState() != 3) {
      portNeedsToBeRestored[selectedPort.getPortNumber()] = true;
      expectEvent(483);

      theSwitch.applyTempPortState(selectedPort.getPortNumber(),
                                   3);

      // The result of this wait is ignored, so the test is applied even if the state change
      // failed. The port stays flagged for a reset.
      waitForEvent(483); // Do NOT block if err
    }

    // Now apply test
    if (useDefaultPattern)
      theSwitch.applyPortTest(selectedPort.getPortNumber(), loopForever, 
    	  loopCount, frameSize, stopOnError, 2);
    else
      theSwitch.applyPortTest(selectedPort.getPortNumber(), loopForever, 
    	  loopCount, frameSize, pattern, stopOnError, 
    	  2);

    timer = new Timer(true);

    // update the test status fields every second
    timer.scheduleAtFixedRate(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL, UPDATE_TIME_INTERVAL);

    return 1;
  }

  protected int requestExternalPortTest()
  {
    // The user must confirm that a loopback is in place before anything else happens.
    if (!PopupDialog.showDialog(this, 1, 
         FabricTreeControl.getResource("PortTest.portNeedsLoopback")))
    {
      testStatusContentLabel.setText(STATUS_INACTIVE);
      enableButtons();
      return -1;
    }

    // Check for an empty port
    if (selectedPort.getGbicType() == 99) {
      // A GBIC type of 99 is treated as an empty port, and the test is refused before admin is
      // requested.
      PopupDialog.showDialog(this, 3,
        FabricTreeControl.getResource("PortTest.emptyPort"));

      testStatusContentLabel.setText(STATUS_INACTIVE);
      enableButtons();
      return -1;
    }

    // From here the admin handshake matches the other two tests.
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;
    waitingOnTestResults = true;

    dialogState = ACTIVE_STATE;
    theSwitch.addChassisEventListener(this);

    expectEvent(238);
    theSwitch.requestAdmin();

    ErrorType errType = waitForEvent(238);

    if (errType != null) {
      enableButtons();
      return -1;
    }

    // NOTE:  administratively requesting a port may reset it if it
    // was in loopback.

    String msg = FabricTreeControl.getResource("PortTest.warningAboutPortReset");

    // This warning is shown only after admin has been obtained, unlike in the internal test.
    Fabric fabric  =  FabricList.getFabric(theSwitch);
    if (fabric != null) {
       if (!theSwitch.equals(fabric.getConnectionSwitch())) {
          msg =  FabricTreeControl.getResource("PortTest.warningAboutPortResetOnInbandSwitch");
      }
    }

    QMultiLineLabel theLabel =
      new QMultiLineLabel(this, msg, 35);

    if (!PopupDialog.showDialog(this, 2, theLabel))
    {
      // Admin is already held at this point, so declining releases it. adminPrivStatus stays
      // HOLDING until a successful 239 event resets it.
      theSwitch.releaseAdmin();
      testStatusContentLabel.setText(STATUS_INACTIVE);
      enableButtons();
      return -1;
    }

    // Change port state if necessary
    PortStates portStates = selectedPort.getPortStates();

    // Same restore logic as the internal test, except that this check reads getOperAdminState
    // rather than getOperationalState.
    if (!portNeedsToBeRestored[selectedPort.getPortNumber()] &&
       portStates != null &&
       portStates.getOperAdminState() != 3) {
      portNeedsToBeRestored[selectedPort.getPortNumber()] = true;
      expectEvent(483);

      theSwitch.applyTempPortState(selectedPort.getPortNumber(),
                                   3);

      waitForEvent(483); // Do NOT block if err.
    }

    // Now apply test
    if (useDefaultPattern)
      theSwitch.applyPortTest(selectedPort.getPortNumber(), loopForever, 
    	 loopCount, frameSize, stopOnError, 3);
    else
      theSwitch.applyPortTest(selectedPort.getPortNumber(), loopForever, 
          loopCount, frameSize, pattern, stopOnError, 
          3);

    timer = new Timer(true);

    // update the test status fields every second
    timer.scheduleAtFixedRate(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL, UPDATE_TIME_INTERVAL);

    return 1;
  }

  /**
    *  Get the Port Test parameters.
    */
  protected int getTestParameters()
  {
    // The combo selection, not the port passed in by the caller, decides which port is tested.
    PortComboItem item = (PortComboItem)portCombo.getSelectedItem();
    int lowerLimitForLoopCount = 0;

    selectedPort = item.getPort();

    PortStates portStates = selectedPort.getPortStates();

    // A port whose config port type is 6 is refused for every test type.
    if (portStates != null &&
        portStates.getConfigPortType() == 6) {
      PopupDialog.showDialog(frame, 3, 
        FabricTreeControl.getResource("PortTest.badDonorPorts"));
      return -1;
    }

    testType = testTypeCombo.getSelectedIndex();

    int typeIndex = testTypeCombo.getSelectedIndex();

    testType = ONLINE_TEST;

    // In online-only mode the test is ONLINE_TEST whatever the index is. Otherwise index 0 maps to
    // INTERNAL_TEST and any other index to EXTERNAL_TEST.
    if (!onlineTestsOnly) {
      if (typeIndex == 0) {
        testType = INTERNAL_TEST;
      } else {
        testType = EXTERNAL_TEST;
      }
    }

    // A port whose config port type is 13 is refused only for the online test.
    if (testType == ONLINE_TEST &&
        portStates != null &&
        portStates.getConfigPortType() == 13) {
      PopupDialog.showDialog(frame, 3, 
        FabricTreeControl.getResource("PortTest.trPortDenied"));
      return -1;
    }

    int lowerLimitForTestFrameSize = LOWER_LIMIT;
    int upperLimitForTestFrameSize = UPPER_LIMIT;

    if (onlineTestsOnly) {
      // Example: in online-only mode an F port allows 40 to 256, so "300" is rejected and "256" is
      // accepted. Internal and external tests always allow up to 2148.
      upperLimitForTestFrameSize = isFPort(selectedPort) ? UPPER_LIMIT_FOR_FPORTS : UPPER_LIMIT; 
    }

    try {
      // A frame size that is empty or not a number, such as "abc", fails to parse and gets the
      // same out-of-range message from the catch block below.
      frameSize = Integer.parseInt(frameSizeText.getText());

      if (frameSize < lowerLimitForTestFrameSize || frameSize > upperLimitForTestFrameSize){
    	  String msg = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.invalidFrameSize"), 
    			  new Object[]{Integer.toString(lowerLimitForTestFrameSize), Integer.toString(upperLimitForTestFrameSize)});
          PopupDialog.showDialog(frame, 3, msg);
          return -1;
      }
    } catch (Exception e) {
       //done as Integer.parseInt throws NumberFormatException if frameSizeText is empty 
    	 String msg = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.invalidFrameSize"), 
    			 new Object[]{Integer.toString(lowerLimitForTestFrameSize), Integer.toString(upperLimitForTestFrameSize)});
         PopupDialog.showDialog(frame, 3, msg);
         return -1;
    }

      // Stop-on-error is read before the loop count. Any later validation failure leaves it
      // updated anyway.
      stopOnError = stopOnErrorChBox.isSelected();

      // Only "loop count" mode reads the text field, and it needs at least 1 loop.
      if (!loopForeverButton.isSelected()) {
      loopForever = false;
      lowerLimitForLoopCount = 1;

      try {
        loopCount = Long.parseLong(loopCountText.getText());

        // The count is parsed as a long so that the full 32-bit range fits. "4294967295" is
        // accepted, while "0" and "4294967296" are rejected.
        if (loopCount < lowerLimitForLoopCount || loopCount > MAX_LOOP_COUNT ) {
          PopupDialog.showDialog(this, 3,
               FabricTreeControl.getResource("PortTest.invalidLoopCount"));
          return -1;
        }
      } catch (Exception e) {
      //done as Long.parseLong throws NumberFormatException if loopCountText is empty
      PopupDialog.showDialog(this, 3,
           FabricTreeControl.getResource("PortTest.invalidLoopCount"));
        return -1;
      }
    } else {
      // In forever mode the loop count field is ignored and 1 is passed to the switch alongside
      // loopForever.
      loopForever = true;
      loopCount = 1;
    }

    try{
      if (defaultTestPatternButton.isSelected()) {
        useDefaultPattern = true;
      } else {        
        useDefaultPattern = false;
        // The pattern is read as hex, with an optional 0x prefix. For example, "0xFF" becomes
        // "ff", which parses to 255. A bare "0x" keeps its prefix, fails to parse and is reported
        // as an invalid pattern.
        String patternStr = testPatternText.getText().trim().toLowerCase();
        if (patternStr.startsWith("0x") && patternStr.length() > 2) {
            patternStr = patternStr.substring(2);
        }
        pattern = Long.parseLong(patternStr, 16);
        // The upper bound limits the pattern to 32 bits. "100000000" parses to 4294967296 and is
        // rejected. "-1" parses as -1 and fails the lower bound. Input longer than a long can hold
        // throws and reaches the catch block.
        if (pattern < 0x0L || pattern > 0xffffffffL) {
          PopupDialog.showDialog(this, 3,
               FabricTreeControl.getResource("PortTest.invalidPattern"));
          return -1;
       }
      }
    } catch(Exception ex) {
      // done as Long.parseLong throws NumberFormatException if testPatternText is empty
      PopupDialog.showDialog(this, 3,
               FabricTreeControl.getResource("PortTest.invalidPattern"));
      return -1;
    }
    // 0 means every input was accepted and the fields above now hold the values the test will use.
    return 0;
  }

  protected void stopTest()
  {
    // The stop request is sent whether or not a test is running. The 472 handler clears
    // waitingOnStopTest and re-enables the buttons.
    dialogState = TERMINATED_STATE;
    waitingOnStopTest = true;
    disableStartAndStopTestButtons();  	
    theSwitch.applyStopPortTest(selectedPort.getPortNumber());
  }

  /**
   *  Set the portCombo to display the specified selectedPort,
   *  falling back to the first item if it is not listed.
   */
  protected void setSelectedPortComboIndex(FCPort selectedPort)
  {
    // Scans the items by port number until getItemAt returns null past the end. For example, with
    // ports 0, 1 and 2 listed and port 5 asked for, the scan reaches null and selects index 0.
    PortComboItem item;
    int itemIndex = 0;

    item = (PortComboItem)portCombo.getItemAt(itemIndex);

    while ( item != null) {
      if (item.getPortNumber() == selectedPort.getPortNumber())
        break;
      itemIndex++;
      item = (PortComboItem)portCombo.getItemAt(itemIndex);
    }

    if (item == null)
      portCombo.setSelectedIndex(0);
    else
      portCombo.setSelectedIndex(itemIndex);
  }

  /** *
   *  Inner class representing the items in the portCombo.
   */
  class PortComboItem
  {
    /**
     * The combo shows the label through toString, so the port itself never needs to be displayed.
     */
    private FCPort port = null;
    private String label = null;

    public PortComboItem(FCPort port, String label)
    {
      this.port = port;
      this.label = label;
    }

    public String toString()
    {
      return this.label;
    }

    public FCPort getPort()
    {
      return port;
    }

    public int getPortNumber()
    {
      return port.getPortNumber();
    }
  }

  /**
   *  Start Test button listener.
   */
  class StartTestButtonListener implements ActionListener
  {
    EnhancedPortTestDialog theDialog = null;

    public StartTestButtonListener(EnhancedPortTestDialog theDialog)
    {
      this.theDialog = theDialog;
    }

	// Handle the Start Test button.
	public void actionPerformed(ActionEvent e)
	{
      // The work is deferred with invokeLater so the click handler returns first. The deferred
      // code then blocks the event thread while it waits for the admin reply.
      SwingUtilities.invokeLater(new ApplyLater(theDialog));
	}
  }
  
  private class ApplyLater implements Runnable
  {
	  EnhancedPortTestDialog theDialog;
	  
	  public ApplyLater(EnhancedPortTestDialog theDialog)
	  {
		  this.theDialog = theDialog;
	  }

	public void run()
	{
	  // Before the test starts, the fabric is switched to test-only polling: the Thunder mode for
	  // Thunder switches and the enhanced-diagnostic mode otherwise. The same mode is switched
	  // back if the start fails.
	  Fabric fabric = FabricList.getFabric(theSwitch);
	  if (fabric != null && theSwitch instanceof Thunder)
		  fabric.thunderTestPollingOnly(true);
	  else if (fabric != null)
		  fabric.enhancedDiagPollingOnly(true);

      // If the start fails, the run goes back to idle and stops listening to the switch. If it
      // succeeds and a reply is still awaited, Start and Stop are greyed out. Handlers for the
      // replies that arrived during the start run after this method returns, so a 471 event's
      // disableButtons comes after this.
      if (theDialog.applyPortTest() != 1)  {
        if (fabric != null && theSwitch instanceof Thunder)
        	fabric.thunderTestPollingOnly(false);
        else if (fabric != null)
        	fabric.enhancedDiagPollingOnly(false);
        dialogState = INACTIVE_STATE;
        theSwitch.removeChassisEventListener(theDialog);
        enableButtons();
	    return;
	  }
	  else if (waitingOnTestResults || waitingOnRequestAdmin || waitingOnPortStateChange)
        disableStartAndStopTestButtons();
	}
  }

  /**
   * Stop Test button listener.
 */
  class StopTestButtonListener implements ActionListener
  {
    EnhancedPortTestDialog theDialog = null;

    public StopTestButtonListener(EnhancedPortTestDialog theDialog)
    {
      this.theDialog = theDialog;
    }

	public void actionPerformed(ActionEvent e)
	{
      // Stops the test, then asks for status at once instead of waiting for the next timer tick.
      stopTest();
      updateTestStatus();
	}
  }

  /**
   *  Cancel button listener.
   */
  class CancelButtonListener implements ActionListener
  {
    EnhancedPortTestDialog theDialog = null;

    public CancelButtonListener(EnhancedPortTestDialog theDialog)
    {
      this.theDialog = theDialog;
    }

	public void actionPerformed(ActionEvent e)
	{
	  // Reset the polling flag unless the dialog is closed due to inactivity
	  if (!e.getActionCommand().equals("inactivity"))
	  {
	    // Every close except an inactivity timeout turns the Thunder test polling off. This call
	    // is made for non-Thunder switches too.
	    Fabric fabric = FabricList.getFabric(theSwitch);
	    if (fabric != null)
	      fabric.thunderTestPollingOnly(false);
	  }
	  // A stop request is sent even when no test is running.
	  stopTest();

      // If any ports need to be restored, then don't exit the dialog.
      // Instead, display test results and instruct user that port
      // state will be restored...
      if (anyPortsNeedToBeRestored()) {
        // When any port state was changed, the dialog stays open. It cancels the timer, sends the
        // resets, and waits for the 259 handler to release admin and hide it.
        if (timer != null)
          timer.cancel();

        dialogState = POST_CONFIG_SWITCH_STATE;

        restorePortStates();

        waitingOnPortStateRestoration = true;

        return;
      }

	  // With nothing to restore, the dialog stops listening before releasing admin. Because no 239
	  // reply will reach it after that, the status is reset here directly.
	  theSwitch.removeChassisEventListener(theDialog);

      enableButtons();

      if (timer != null)
        timer.cancel();

      if (adminPrivStatus == ADMIN_PRIV_HOLDING){
        theSwitch.releaseAdmin();
        adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
      }
      theDialog.setVisible(false);
	}
  }

  // Returns true if any ports need their state restored...
  protected boolean anyPortsNeedToBeRestored()
  {
    // Returns true as soon as one flag is set. The flags are only cleared when resetDialog
    // allocates a new array.
    int numPorts = theSwitch.getPhysicalPortCount();

    for (int i = 0; i < numPorts; i++) {
      if (portNeedsToBeRestored[i]) {
        return true;
      }
    }

    return false;
  }


  /**
   *  Port combo listener.
   */
  class PortComboListener implements ActionListener
  {
    EnhancedPortTestDialog theDialog = null;

    public PortComboListener(EnhancedPortTestDialog theDialog)
    {
      this.theDialog = theDialog;
    }

	/**
	 * Here's where we enable whatever is required for the
	 * item selected.
	 */
	public void actionPerformed(ActionEvent e)
	{
      // Ignores the events that removeAllItems and addItem fire while the list is rebuilt.
      if (initializingPortComboBox) {
        return;
      }

	  // Changing the combo updates selectedPort straight away, which resetDialog and the status
	  // polling both use.
	  PortComboItem item = (PortComboItem)portCombo.getSelectedItem();
      PortStates portStates; 

	  selectedPort = item.getPort();

      portStates = selectedPort.getPortStates();
      // These popups only warn the user. The selection is kept, and getTestParameters refuses a
      // port with config port type 6 again when a test is started.
      if (portStates != null && 
          portStates.getConfigAdminState() == 5) {
        PopupDialog.showDialog(theDialog, 3,
             FabricTreeControl.getResource("PortTest.portNotInstalled"));
      } 

      // portStates may be null...code will NPE if not...
      if (portStates != null && 
          portStates.getConfigPortType() == 6) {
        PopupDialog.showDialog(theDialog, 3,
             FabricTreeControl.getResource("PortTest.badDonorPorts"));
      }

      String frameSizeText;

      // Refreshes the frame size caption, because in online-only mode the upper limit depends on
      // whether the new port is an F port.
      if (onlineTestsOnly) {
        if (isFPort(selectedPort)) {
          frameSizeText = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.frameSize"),
                            new Object[] { Integer.toString(LOWER_LIMIT),
                                            Integer.toString(UPPER_LIMIT_FOR_FPORTS) });
        } else {
          frameSizeText = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.frameSize"),
                            new Object[] { Integer.toString(LOWER_LIMIT),
                                           Integer.toString(UPPER_LIMIT) });
        }
      } else {
        frameSizeText = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.frameSize"),
                            new Object[] { Integer.toString(LOWER_LIMIT),
                                           Integer.toString(UPPER_LIMIT) });
      }

      frameSizeLabel.setText(frameSizeText);
	}
  }

  /**
   *  Loop count buttons listener.
   */
  class LoopCountButtonListener implements ActionListener
    {
      EnhancedPortTestDialog theDialog = null;
      int selectedOption;

      public LoopCountButtonListener(EnhancedPortTestDialog theDialog,
      int selectedOption)
    {
      this.theDialog = theDialog;
      this.selectedOption = selectedOption;
    }

          /**
            *  Here's where we take action for the items selected.
            */
          public void actionPerformed(ActionEvent e)
    {
       // Runs on every click of its radio button. It only toggles the text field and does not
       // validate the count.
       if (selectedOption == LOOP_FOREVER)
         {
           // disable the loop count input field
           loopCountText.setEnabled(false);
         }
       else if (selectedOption ==LOOP_COUNT)
         {
           // enable the loop count input field
           loopCountText.setEnabled(true);
         }
    }
  }

    /**
     *  Test Pattern buttons listener.
     */
  class TestPatternButtonListener implements ActionListener
    {
      EnhancedPortTestDialog theDialog = null;
      int selectedOption;

      public TestPatternButtonListener(EnhancedPortTestDialog theDialog,
      int selectedOption)
    {
      this.theDialog = theDialog;
      this.selectedOption = selectedOption;
    }

          /**
            *  Here's where we take action for the items selected.
            */
          public void actionPerformed(ActionEvent e)
    {
       // Runs on every click of its radio button. It only toggles the pattern field and does not
       // validate the pattern.
       if (selectedOption == DEFAULT_PATTERN)
         {
           // disable the test pattern input field
           testPatternText.setEnabled(false);
         }
       else if (selectedOption == USER_DEFINED_PATTERN)
         {
           // enable the test pattern input field
           testPatternText.setEnabled(true);
         }
    }
  }

  // Periodically requests a test status update while a test is running,
  // even when no events come in.
  class TestStatusUpdateTimer extends TimerTask
    {
      public TestStatusUpdateTimer()
        {
        }

      public void run()
        {
          // Runs on the Timer thread, not the event thread. It only sends the status request, and
          // the reply is handled through receiveEvent.
          updateTestStatus();
        }
    }

  ErrorType waitForEvent(int eventType)
  {
     // If expectEvent has already armed this type, or a reply is already stored, the state is left
     // as it is so the early reply is not lost.
     synchronized(this) {
       if (eventReceived == null && eventWaitingFor != eventType) {
         eventWaitingFor = eventType;
       }
     }

     // A failed or interrupted wait becomes GuiError(100), which callers treat like any other
     // failure.
     if (!waitAndCheckForCancel()) {
       return new  GuiError(100);
     }
     // The stored event is consumed so that the next handshake starts empty. A null error type
     // from a successful event means success to the callers.
     synchronized(this) {
       ErrorType errType = eventReceived.getErrorType();
       eventReceived = null;
       return errType;
     }
  }

  // Arms the handshake before the request is sent so an early reply is kept.
  private synchronized void expectEvent(int eventType)
  {
    // Clears any reply left over from an earlier wait before the new type is armed.
    eventReceived = null;
    eventWaitingFor = eventType;
  }

  /**
   * A single wait with no loop, skipped when the event is already stored, so any wake-up that
   * leaves eventReceived null is reported as failure.
   */
  public synchronized boolean waitAndCheckForCancel()
  {
    try {
       // wait releases the monitor, which lets receiveEvent enter its synchronized block, store
       // the event and call notifyAll.
       if (eventReceived == null)
         this.wait();
       } catch (InterruptedException e) {
       return false;
    }
    if (eventReceived == null)
    {
      return false;
    }

    return true;
  }
  
  public void clearReferences()
  {
     // Once the switch is nulled, a timer task that is still running returns early in
     // updateTestStatus.
     if (theSwitch != null)
     {
         theSwitch.removeChassisEventListener(this);
     }
     theSwitch = null;
  }

  class ApplyResponseHandler implements Runnable
  {
    ChassisEvent evt = null;
    EnhancedPortTestDialog dialog = null;

    public ApplyResponseHandler(EnhancedPortTestDialog dialog, ChassisEvent evt)
    {
      this.dialog = dialog;
      this.evt = evt;
    }

    public void run()
    {
      // Runs on the event thread, once for every event delivered while the dialog is registered.
      // Event types not listed below are ignored.
      switch(evt.getEventType()) {
        case 238: {
          // A failed 238 event also makes waitForEvent return an error, so the request method has
          // already returned -1. This branch marks admin as denied, stops listening, reports the
          // error and restores the idle buttons.
          if (!evt.isSuccessful()) {
            adminPrivStatus = ADMIN_PRIV_DENIED;
            testStatusContentLabel.setText(FabricTreeControl.getResource("PortTest.inactive"));

            theSwitch.removeChassisEventListener(dialog);

            if (waitingOnStopTest) {
              waitingOnStopTest = false;

              PopupDialog.showDialog(dialog, 3,
                StringUtilities.formatString(FabricTreeControl.getResource("PortTest.adminReqFailed"), 
                 new Object[] { getFailedString (evt.getErrorType())}));
            }
            else {
              PopupDialog.showDialog(dialog, 3,
                StringUtilities.formatString(FabricTreeControl.getResource("PortTest.adminReqFailed"),
                 new Object[] { getFailedString (evt.getErrorType())}));
            }

            enableButtons();
            waitingOnRequestAdmin = false;
            return;
          }

          // Only this success path sets HOLDING, which later allows releaseAdmin to be called.
          adminPrivStatus = ADMIN_PRIV_HOLDING;
          waitingOnRequestAdmin = false;
          break;
        }

        case 239: {
          // If the release fails, the status stays HOLDING. A successful release returns it to
          // NOT_YET_OBTAINED.
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(dialog, 3,
                StringUtilities.formatString(FabricTreeControl.getResource("PortTest.adminRelFailed"),
                 new Object[] { getFailedString (evt.getErrorType())}));
          }
          else {
            adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
          }

          waitingOnReleaseAdmin = false;

          break;

        }

        case 334: {
          // Only a failure is handled. The popup is suppressed after an inactivity close, but the
          // run is still ended and the buttons restored.
          if (!evt.isSuccessful()) {
            if (!inactivityTimeout)
              PopupDialog.showDialog(dialog, 3,
                   StringUtilities.formatString(FabricTreeControl.getResource("PortTest.portToTestFailed"),
                   new Object[] {getFailedString (evt.getErrorType())}));

            theSwitch.removeChassisEventListener(dialog);
            waitingOnTestResults = false;
            waitingOnPortStateChange = false;
            dialogState = COMPLETED_STATE;
            enableButtons();
          }
          break;
        }

        case 259: {
          // This handler finishes a port-state restore: it reports a failed reset, stops
          // listening, releases admin if held and hides the dialog. theSwitch may already be null
          // after clearReferences.
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(dialog, 3,
                StringUtilities.formatString(FabricTreeControl.getResource("PortTest.resetPortFailed"),
                   new Object[] { getFailedString (evt.getErrorType()) }));
          }

          waitingOnReleaseAdmin = false;

          // Each 259 event runs this same path, so it runs once per port that was reset.
          if (theSwitch != null)
            theSwitch.removeChassisEventListener(dialog);

          enableButtons();

          if (adminPrivStatus == ADMIN_PRIV_HOLDING &&
              theSwitch != null){
            theSwitch.releaseAdmin();
            adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
          }
          dialog.setVisible(false);
          break;
        }

        case 470: {
          if (evt.isSuccessful()) {
            // A successful event carries a TestResult. The counters are refreshed, and a finished
            // test stops the timer and returns the dialog to idle.
            TestResult testResult = (TestResult) evt.getValue();
            postTestStatus(testResult);
            if (testResult.isTestDone()) {
              if (timer != null)
                timer.cancel();
              waitingOnTestResults = false;
              theSwitch.removeChassisEventListener(dialog);
              dialogState = COMPLETED_STATE;
              enableButtons();
            }
            break;
          }

          // Check to see if the error is a result of the switch 
          // becoming unreachable
          // during a test.
          if (theSwitch.getOverallStatus() == 4) {
            // An overall switch status of 4 is treated as the switch being unreachable. The test
            // is ended and the warning is shown at most once per run.
            if (dialogState == ACTIVE_STATE) {
              testStatusContentLabel.setText(FabricTreeControl.getResource("PortTest.unknown"));
            }
            if (timer != null)
              timer.cancel();

            theSwitch.removeChassisEventListener(dialog);

            if (!unreachableWarningDisplayed) {
              unreachableWarningDisplayed = true;
              PopupDialog.showDialog(dialog, 3,
              	     StringUtilities.formatString(FabricTreeControl.getResource("PortTest.switchUnreachableReason"),
                       new Object[] { getFailedString (evt.getErrorType()) }));
            }

            waitingOnTestResults = false;
            dialogState = COMPLETED_STATE;
            enableButtons();
            break;
          }
            
          // Count failed status responses
          testStatusTimeoutCount++;
          // Once the test is COMPLETED, every failed status reply shows a popup straight away.
          if (dialogState == COMPLETED_STATE) {
            PopupDialog.showDialog(dialog, 3,
              	     StringUtilities.formatString(FabricTreeControl.getResource("PortTest.testStatusFailed"),
                       new Object[] { getFailedString (evt.getErrorType()) }));
            break;
          }

          // While a test runs, a popup appears once every 30 failed replies (30000 / 1000), and
          // the count then starts again. With the one-second timer, that is roughly one popup per
          // 30 seconds of failed polling.
          if (testStatusTimeoutCount >= (TEST_TIME_LIMIT/UPDATE_TIME_INTERVAL)) {
            PopupDialog.showDialog(dialog, 3,
              	     StringUtilities.formatString(FabricTreeControl.getResource("PortTest.testStatusFailed"),
                       new Object[] { getFailedString (evt.getErrorType()) }));

            testStatusTimeoutCount = 0;
          }
          break;
        }

        case 471: {
          // If the test could not be started, the dialog shows "never run" and returns to idle.
          if (!evt.isSuccessful()) {
            String applyMessageToDisplay = StringUtilities.formatString(FabricTreeControl.getResource("PortTest.testNotPerformed"),
                new Object[] { getFailedString (evt.getErrorType()) });

            PopupDialog.showDialog(dialog, 3, applyMessageToDisplay);

            testStatusContentLabel.setText(FabricTreeControl.getResource("PortTest.neverRun"));
            dialogState = INACTIVE_STATE;
            waitingOnTestResults = false;
            enableButtons();
          }
          else {
            // A started test switches to the running layout, where only Stop is enabled.
            testStatusContentLabel.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
            disableButtons();
          }

          break;
        }

        case 472: {
          // The timer is cancelled first whatever the outcome. The buttons stay locked while a
          // result is still awaited.
          if (timer != null)
            timer.cancel();
          waitingOnStopTest = false;

          if (!waitingOnTestResults)
            enableButtons();

          if (!evt.isSuccessful()) {
            // Error 125 is treated like a stop: the dialog marks the test completed and still
            // requests the final results.
            if (evt.getErrorType().getError() == 125) {
              // Try and get results of the test before putting the
              // dialog into completed state...
              testStatusContentLabel.setText(FabricTreeControl.getResource("PortTest.inactive"));
              dialogState = COMPLETED_STATE;
              updateTestStatus();
              enableButtons();
            }
            else {
              PopupDialog.showDialog(dialog, 3, 
                StringUtilities.formatString(FabricTreeControl.getResource("PortTest.testStopFailed"),
                new Object[] { getFailedString (evt.getErrorType()) }));
            }
          }
          else {
            // testStatusContentLabel needs to reflect state of test.
            testStatusContentLabel.setText(FabricTreeControl.getResource("PortTest.stopped"));
            dialogState = COMPLETED_STATE;
            updateTestStatus();
          }

          break;
        }

        case 473: {
          // Handles an event that carries a final TestResult. It stops polling, shows the result,
          // and sends one last status request.
          if (timer != null)
            timer.cancel();

          enableButtons();

          TestResult testResult = (TestResult) evt.getValue();
          postTestStatus(testResult);

          dialogState = COMPLETED_STATE;

          updateTestStatus();

          break;
        }

        // Other event types need no action from this dialog.
        default: {
        }
      }
    }
  }
}
