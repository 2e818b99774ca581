/*
 * Runs a dialog where a user picks an installed I/O blade of a Thunder switch, chooses a test
 * type, frame size, loop count and data pattern, then starts, stops and watches a blade test.
 * Starting runs on the Swing thread: parameters are validated, the dialog registers as a chassis
 * event listener, requests admin privilege and blocks in waitForEvent until receiveEvent stores
 * the matching event and notifies. Offline and connectivity tests may first change the blade's
 * state and flag it for a later reset. A daemon timer then polls status each second, and
 * ApplyResponseHandler applies every event on the Swing thread.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.PortStates;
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
 * Implements ChassisEventListener so the switch can deliver chassis events through receiveEvent;
 * the dialog adds itself as a listener when a test or blade reset starts and removes itself again
 * in many of the paths that end a test or close the dialog.
 */
public class EnhancedBladeTestDialog extends QDialog implements ChassisEventListener {
    /**
     * Internal test type codes chosen in getTestParameters and switched on in applyBladeTest; they
     * are not combo box indexes, because the combo holds either only the online item or only the
     * offline and connectivity items.
     */
    protected static final int ONLINE_TEST = 0;

    protected static final int OFFLINE_TEST = 1;

    protected static final int CONNECTIVITY_TEST = 2;

    /**
     * Upper bound for a typed loop count: 0xFFFFFFFF is 4294967295, the largest unsigned 32-bit
     * value, so getTestParameters accepts 1 through 4294967295.
     */
    protected static long MAX_LOOP_COUNT = 0xFFFFFFFFL;

    /**
     * Values held in adminPrivStatus; only ADMIN_PRIV_HOLDING makes the close and blade reset
     * paths call releaseAdmin.
     */
    protected static int ADMIN_PRIV_NOT_YET_OBTAINED = 0;

    protected static int ADMIN_PRIV_HOLDING = 1;

    protected static int ADMIN_PRIV_DENIED = 2;

    /**
     * Reset to not-yet-obtained before each test request, then set to holding or denied when the
     * admin request reply is handled on the Swing thread.
     */
    protected int adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;

    /**
     * These status texts are resolved once, when the class is initialized; STATUS_INACTIVE is what
     * the status label shows before a test and after a declined warning.
     */
    protected static String STATUS_COMPLETED = FabricTreeControl.getResource("BladeTest.completed");

    protected static String STATUS_RUNNING = FabricTreeControl.getResource("BladeTest.running");

    protected static String STATUS_INACTIVE = FabricTreeControl.getResource("BladeTest.inactive");

    protected static String STATUS_NEVER_RUN = FabricTreeControl.getResource("BladeTest.neverRun");

    protected static String STATUS_TERMINATED = FabricTreeControl.getResource("BladeTest.terminated");

    /**
     * Option codes handed to LoopCountButtonListener and TestPatternButtonListener so each
     * listener knows which radio button it serves; the two pairs reuse the values 1 and 2.
     */
    protected int LOOP_FOREVER = 1;

    protected int LOOP_COUNT = 2;

    protected int DEFAULT_PATTERN = 1;

    protected int USER_DEFINED_PATTERN = 2;

    protected Thunder theSwitch = null;

    protected Frame frame = null;

    protected JPanel testParametersPanel = null;

    protected JPanel testResultsPanel = null;

    protected JPanel buttonPanel = null;

    protected QButton startTestButton = new QButton(FabricTreeControl.getResource("BladeTest.startTest"));

    protected QButton stopTestButton = new QButton(FabricTreeControl.getResource("BladeTest.stopTest"));

    protected QButton cancelButton = new QButton(FabricTreeControl.getResource("BladeTest.close"));

    /**
     * Field initializers run in declaration order, so the three buttons declared above already
     * exist when this array is built; helpContextButton comes from QDialog.
     */
    protected QButton[] buttons = { startTestButton, stopTestButton, cancelButton, helpContextButton };

    String[] testTypeStrings = {
	    FabricTreeControl.getResource("BladeTest.online"),
	    FabricTreeControl.getResource("BladeTest.offline"),
	    FabricTreeControl.getResource("BladeTest.connectivity")
    };

    JComboBox testTypeCombo = new JComboBox();

    JLabel testTypeLabel = new JLabel(FabricTreeControl.getResource("BladeTest.selectTest"));

    JLabel selectLoopCountLabel = new JLabel(FabricTreeControl.getResource("BladeTest.loopCount"));

    JRadioButton loopForeverButton = new JRadioButton(FabricTreeControl.getResource("BladeTest.loopForever"));

    JRadioButton loopCountButton = new JRadioButton(FabricTreeControl.getResource("BladeTest.loopCount"));

    JTextField loopCountText = new JTextField();

    ButtonGroup loopCountButtonGroup = new ButtonGroup();

    JLabel selectTestPatternLabel = new JLabel(FabricTreeControl.getResource("BladeTest.testPattern"));

    JRadioButton defaultTestPatternButton = new JRadioButton(FabricTreeControl.getResource("BladeTest.defaultPattern"));

    JRadioButton userDefinedTestPatternButton = new JRadioButton(FabricTreeControl
	    .getResource("BladeTest.userDefinedPattern"));

    JTextField testPatternText = new JTextField();

    ButtonGroup testPatternButtonGroup = new ButtonGroup();

    /**
     * Created in the constructor rather than here because its text embeds the frame size range,
     * which depends on onlineTestsOnly and on the selected blade's ports.
     */
    JLabel frameSizeLabel;

    JTextField frameSizeText = new JTextField();

    JCheckBox stopOnErrorChBox = new JCheckBox(FabricTreeControl.getResource("BladeTest.stopOnError"));

    JLabel testStatusLabel = new JLabel(FabricTreeControl.getResource("BladeTest.testStatus"));

    JLabel testStatusContentLabel = new JLabel();

    JLabel framesSentLabel = new JLabel(FabricTreeControl.getResource("BladeTest.framesSent"));

    JLabel framesSentContentLabel = new JLabel();

    JLabel failureCountLabel = new JLabel(FabricTreeControl.getResource("BladeTest.failureCount"));

    JLabel failureCountContentLabel = new JLabel();

    String naString = FabricTreeControl.getResource("BladeTest.na");

    /**
     * The fields from testType to stopOnError hold the parameters last validated by
     * getTestParameters and are read when the test request is sent to the switch.
     */
    protected int testType;

    protected int framesSent = 0;

    protected int failureCount = 0;

    protected String testStatusString = STATUS_INACTIVE;

    protected long loopCount;

    protected boolean loopForever;

    protected int frameSize;

    protected long pattern;

    protected boolean useDefaultPattern;

    protected boolean stopOnError;

    protected int savedSwitchState = 1;

    protected final int INACTIVE_STATE = 1;

    protected final int ACTIVE_STATE = 2;

    protected final int TERMINATED_STATE = 3;

    protected final int COMPLETED_STATE = 4;

    protected final int PRE_CONFIG_SWITCH_STATE = 5;

    protected final int POST_CONFIG_SWITCH_STATE = 6;

    /**
     * Holds one of the state constants above; ApplyResponseHandler checks it for ACTIVE_STATE and
     * COMPLETED_STATE when deciding how to report status failures.
     */
    protected int dialogState = INACTIVE_STATE;

    /**
     * Flags for outstanding replies; ApplyLater reads waitingOnTestResults, waitingOnRequestAdmin
     * and waitingOnBladeStateChange to decide whether to lock the test buttons, and the event
     * handler clears them as replies arrive.
     */
    protected boolean waitingOnTestResults = false;

    protected boolean waitingOnRequestAdmin = false;

    protected boolean waitingOnSwitchConfigRequestAdmin = false;

    protected boolean waitingOnReleaseAdmin = false;

    protected boolean waitingOnSwitchConfigReleaseAdmin = false;

    protected boolean waitingOnBladeStateChange = false;

    protected boolean waitingOnBladeStateNotification = false;

    protected boolean waitingOnStopTest = false;

    protected boolean waitingOnBladeStateRestoration = false;

    /**
     * Counts failed status replies; reset at each test start and after a timeout popup, so with
     * one poll per second the popup appears after 30000 / 1000 = 30 failures.
     */
    protected int testStatusTimeoutCount = 0;

    /**
     * A new daemon Timer is created for each test start, since a java.util.Timer cannot schedule
     * tasks again once cancelled; it is cancelled when the test ends, stops or the dialog closes.
     */
    Timer timer;

    protected final int UPDATE_TIME_INTERVAL = 1000; // 1 second

    protected final int TEST_TIME_LIMIT = 30000; // 30 seconds

    /**
     * Set to true once warning about switch not communicating is shown to avoid showing the same continuously
     */
    boolean unreachableWarningDisplayed = false;

    /**
     * Set when the window closes for inactivity; it keeps the blade state failure popup from
     * appearing after that close.
     */
    private boolean inactivityTimeout = false;

    CancelButtonListener cancelButtonListener = null;

    protected ThunderBlade blade;

    protected JLabel bladeComboLabel = new JLabel(FabricTreeControl.getResource("BladeTest.selectBlade"));;

    protected JComboBox bladeCombo = new JComboBox();;

    /**
     * Per-blade operational state captured when the dialog is built or reset, indexed by blade
     * position 0 to getNumberOfIOBlades() - 1.
     */
    protected int[] origBladeState;

    /**
     * Set true by the offline and connectivity paths, indexed by the blade's slot number, when
     * they change a blade's state; restoreBladeStates and anyBladesNeedToBeRestored scan it by
     * blade position, so slot numbers must be valid indexes into this array.
     */
    protected boolean[] bladeNeedsToBeRestored;

    protected boolean onlineTestsOnly;

    /**
     * True while resetDialog empties and refills the blade combo, so the selection changes this
     * causes are ignored by BladeComboListener.
     */
    protected boolean initializingBladeComboBox = false;

    protected static final int PAUSE_FOR_FIRMWARE_TO_UPDATE = 500;

    /**
     * Hand-off between receiveEvent and waitForEvent, guarded by this object's monitor:
     * eventWaitingFor is the event type a blocked caller wants, or -1 for none, and eventReceived
     * holds the matching event once it arrives.
     */
    protected ChassisEvent eventReceived = null;

    protected int eventWaitingFor = -1;

    /**
     * Frame size must lie in LOWER_LIMIT through UPPER_LIMIT, 40 to 2148; for online-only tests on
     * a blade with an active port the top becomes UPPER_LIMIT_FOR_FPORTS, giving 40 to 256.
     */
    private int LOWER_LIMIT = 0x28;// 40
    private int UPPER_LIMIT = 0x864;// 2148
    private int UPPER_LIMIT_FOR_FPORTS = 0x100;// 256

    /**
     * Constructor
     * 
     * @throws DialogCreateException
     */
    public EnhancedBladeTestDialog(Frame frame, Thunder theSwitch, ThunderBlade blade, boolean modal,
	    boolean onlineTestsOnly) throws DialogCreateException {
	super(frame, modal);
	setTitle(FabricTreeControl.getResource("BladeTest.title"));
	this.theSwitch = theSwitch;
	this.blade = blade;
	this.frame = frame;
	this.onlineTestsOnly = onlineTestsOnly;



	// Fails before any component work when online-only tests are requested and the switch's oper
	// admin state is anything other than 1.
	if (this.onlineTestsOnly && (this.theSwitch.getOperAdminState() != 1)) {
	    throw new DialogCreateException(FabricTreeControl.getResource("BladeTest.switchMustBeOnline"));
	}

	String s;

	// The combo holds only what this mode allows, one online entry or the offline then
	// connectivity entries; getTestParameters maps the selected index back to a test type.
	if (this.onlineTestsOnly) {
	    testTypeCombo.addItem(FabricTreeControl.getResource("BladeTest.online"));

	    if (hasActiveFPort(this.blade)) {
		// For example, with an active port the label is formatted with 40 and 256, and otherwise
		// with 40 and 2148.
		s = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.frameSize"), new Object[] {
			Integer.toString(LOWER_LIMIT), Integer.toString(UPPER_LIMIT_FOR_FPORTS) });
	    } else {
		s = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.frameSize"), new Object[] {
			Integer.toString(LOWER_LIMIT), Integer.toString(UPPER_LIMIT) });
	    }
	} else {
	    testTypeCombo.addItem(FabricTreeControl.getResource("BladeTest.offline"));
	    testTypeCombo.addItem(FabricTreeControl.getResource("BladeTest.connectivity"));
	    s = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.frameSize"), new Object[] {
		    Integer.toString(LOWER_LIMIT), Integer.toString(UPPER_LIMIT) });
	}

	frameSizeLabel = new JLabel(s);

	int numberOfIOBlades = this.theSwitch.getNumberOfIOBlades();

	// Both arrays are sized by the switch's blade count, and every blade starts as not needing
	// restoration.
	origBladeState = new int[numberOfIOBlades];
	bladeNeedsToBeRestored = new boolean[numberOfIOBlades];
	for (int i = 0; i < numberOfIOBlades; i++) {
	    origBladeState[i] = this.theSwitch.getBlade(i).getBladeOperState();
	    bladeNeedsToBeRestored[i] = false;
	}

	testParametersPanel = createTestParametersPanel();
	testResultsPanel = createTestResultsPanel();

	loopCountButtonGroup.add(loopForeverButton);
	loopCountButtonGroup.add(loopCountButton);
	loopForeverButton.addActionListener(new LoopCountButtonListener(this, LOOP_FOREVER));
	loopCountButton.addActionListener(new LoopCountButtonListener(this, LOOP_COUNT));

	testPatternButtonGroup.add(defaultTestPatternButton);
	testPatternButtonGroup.add(userDefinedTestPatternButton);
	defaultTestPatternButton.addActionListener(new TestPatternButtonListener(this, DEFAULT_PATTERN));
	userDefinedTestPatternButton.addActionListener(new TestPatternButtonListener(this, USER_DEFINED_PATTERN));

	startTestButton.addActionListener(new StartTestButtonListener(this));
	stopTestButton.addActionListener(new StopTestButtonListener(this));

	cancelButtonListener = new CancelButtonListener(this);

	cancelButton.addActionListener(cancelButtonListener);

	buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

	setContextHelpFile(QHelpUtilities.getResource("QDialog.testBladeDialogHelp"));

	boolean selectedBladeMissing = false;

	int bladeCount = this.theSwitch.getNumberOfIOBlades();
	// Only installed blades are offered. If the blade passed in is not installed, the first
	// installed blade is used instead, because adding the first item to an empty combo selects it.
	for (int bladeIndex = 0; bladeIndex < bladeCount; bladeIndex++) {
	    if (((ThunderBlade) this.theSwitch.getBlade(bladeIndex)).isInstalled()) {
		bladeCombo.addItem(this.theSwitch.getBlade(bladeIndex));
	    } else if (this.theSwitch.getBlade(bladeIndex).equals(this.blade)) {
		selectedBladeMissing = true;
	    }
	}

	// The listener is attached before setSelectedItem below, so that call runs it and sets the
	// frame size label for the chosen blade.
	bladeCombo.addActionListener(new BladeComboListener(this));

	// A switch with no installed blades cannot be tested, so construction fails instead of showing
	// an empty combo.
	if (bladeCombo.getItemCount() == 0) {
	    throw new DialogCreateException(FabricTreeControl.getResource("BladeTest.noBladesInstalled"));
	}

	if (selectedBladeMissing) {
	    this.blade = (ThunderBlade) bladeCombo.getSelectedItem();
	}

	bladeCombo.setSelectedItem(this.blade);

	// buildDialog needs the parameter, result and button panels created above; initial values and
	// the idle button pattern are set before pack() sizes the window.
	buildDialog();
	initDialogSettings();
	enableStatusFields(true);
	enableButtons();
	getRootPane().setDefaultButton(startTestButton);
	pack();
	setResizable(false);
	QUIUtils.center(this);
	QUIUtils.twiddle(this);
    }

    /**
     * Reuses the dialog for another switch or blade: it unregisters from the old switch, repeats
     * the constructor's checks and setup, rebuilds the blade combo and restores default
     * parameters. Returns 1 on success; throws DialogCreateException for the same two cases as the
     * constructor, after theSwitch and blade have already been replaced.
     */
    public int resetDialog(Thunder theSwitch, ThunderBlade blade) throws DialogCreateException {
	// Unregisters from the previous switch so its events stop reaching this dialog.
	if (this.theSwitch != null) {
	    this.theSwitch.removeChassisEventListener(this);
	}
	this.theSwitch = theSwitch;
	this.blade = blade;

	if (onlineTestsOnly && (this.theSwitch.getOperAdminState() != 1)) {
	    throw new DialogCreateException(FabricTreeControl.getResource("BladeTest.switchMustBeOnline"));
	}

	String s;

	if (onlineTestsOnly) {

	    if (hasActiveFPort(this.blade)) {
		s = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.frameSize"), new Object[] {
			Integer.toString(LOWER_LIMIT), Integer.toString(UPPER_LIMIT_FOR_FPORTS) });
	    } else {
		s = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.frameSize"), new Object[] {
			Integer.toString(LOWER_LIMIT), Integer.toString(UPPER_LIMIT) });
	    }

	} else {
	    s = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.frameSize"), new Object[] {
		    Integer.toString(LOWER_LIMIT), Integer.toString(UPPER_LIMIT) });
	}

	frameSizeLabel.setText(s);

	int numberOfIOBlades = this.theSwitch.getNumberOfIOBlades();

	// Captured blade states and restoration flags are rebuilt for the new switch, so flags from an
	// earlier test are dropped.
	origBladeState = new int[numberOfIOBlades];
	bladeNeedsToBeRestored = new boolean[numberOfIOBlades];
	for (int i = 0; i < numberOfIOBlades; i++) {
	    origBladeState[i] = this.theSwitch.getBlade(i).getBladeOperState();
	    bladeNeedsToBeRestored[i] = false;
	}
	setEnabled(true);

	// Keeps BladeComboListener quiet while items are cleared and refilled; the flag is cleared
	// before setSelectedItem so that call does update the frame size label.
	initializingBladeComboBox = true;
	bladeCombo.removeAllItems();
	boolean selectedBladeMissing = false;
	int bladeCount = this.theSwitch.getNumberOfIOBlades();
	for (int bladeIndex = 0; bladeIndex < bladeCount; bladeIndex++) {
	    if (((ThunderBlade) this.theSwitch.getBlade(bladeIndex)).isInstalled()) {
		bladeCombo.addItem(this.theSwitch.getBlade(bladeIndex));
	    } else if (this.theSwitch.getBlade(bladeIndex).equals(this.blade)) {
		selectedBladeMissing = true;
	    }
	}

	// Earlier BladeComboListener instances are removed before adding a fresh one, so the combo
	// never carries two of them and the label update runs once per change.
	ActionListener[] comboListeners = bladeCombo.getActionListeners();
	for (int i = 0; i < comboListeners.length; i++) {
	    if (comboListeners[i] instanceof BladeComboListener) {
		bladeCombo.removeActionListener(comboListeners[i]);
	    }
	}
	bladeCombo.addActionListener(new BladeComboListener(this));

	if (bladeCombo.getItemCount() == 0) {
	    throw new DialogCreateException(FabricTreeControl.getResource("BladeTest.noBladesInstalled"));
	}

	if (selectedBladeMissing) {
	    this.blade = (ThunderBlade) bladeCombo.getSelectedItem();
	}
	initializingBladeComboBox = false;

	bladeCombo.setSelectedItem(this.blade);

	initDialogSettings();
	enableStatusFields(true);
	enableButtons();
	pack();
	QUIUtils.twiddle(this);

	return 1;
    }

    /*
     * Check if the selected blade has any active FPorts
     */
    private boolean hasActiveFPort(ThunderBlade blade) {
	// Walks the blade's ports from getFirstFcPort through getNextFcPort until null and returns
	// true at the first port whose states exist and report both port type 1 and logged-in 1; a
	// blade with no ports, or whose ports all lack states, gives false.
	FCPort fcPort = blade.getFirstFcPort();
	while (fcPort != null) {
	    PortStates states = fcPort.getPortStates();
	    if (states != null && states.getPortType() == 1
		    && states.getLoggedIn() == 1) {
		return true;
	    }
	    fcPort = blade.getNextFcPort(fcPort);
	}
	return false;
    }

    /**
     * Builds the dialog.
     */
    public void buildDialog() {
	// Clears the content pane first so calling this again does not add the panels twice. Column 0
	// stacks parameters at rows 0 to 10, results at rows 11 to 14 and the button panel at row 15.
	getContentPane().removeAll();
	getContentPane().setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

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
	getContentPane().add(testParametersPanel, c);

	c.gridy = 11;
	c.gridwidth = 1;
	c.gridheight = 4;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.fill = GridBagConstraints.BOTH;
	c.anchor = GridBagConstraints.WEST;
	c.insets = new Insets(2, 12, 0, 11);
	getContentPane().add(testResultsPanel, c);

	c.gridy = 15;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(0, 0, 0, 0);
	getContentPane().add(buttonPanel, c);
    }

    /**
     * create the Test Parameters panel
     * 
     * @return the Test Parameters panel
     */
    protected JPanel createTestParametersPanel() {
	JPanel thePanel = new JPanel();
	thePanel.setLayout(new GridBagLayout());
	// One GridBagConstraints object is reused for every add; GridBagLayout copies the constraints
	// when a component is added, so later changes affect only later components. Rows: blade 0,
	// test type 1, frame size 2, stop on error 3, loop options from 4, pattern options from 7.
	GridBagConstraints c = new GridBagConstraints();

	// select blade
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(5, 10, 5, 2);
	thePanel.add(bladeComboLabel, c);

	c.gridx = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 2;
	c.insets = new Insets(5, 2, 5, 70);
	thePanel.add(bladeCombo, c);

	// Select test type
	c.gridx = 0;
	c.gridy = 1;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(5, 10, 5, 2);
	thePanel.add(testTypeLabel, c);

	c.gridx = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 2;
	c.insets = new Insets(5, 2, 5, 70);
	thePanel.add(testTypeCombo, c);

	// Select frame size
	c.gridx = 0;
	c.gridy = 2;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(5, 10, 5, 0);
	thePanel.add(frameSizeLabel, c);

	c.gridx = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(5, 0, 5, 70);
	thePanel.add(frameSizeText, c);

	c.gridx = 0;
	c.gridy = 3;
	c.gridwidth = 2;
	c.gridheight = 1;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(5, 10, 5, 70);
	thePanel.add(stopOnErrorChBox, c);

	// Loop options sit in their own sub-panel: the label on row 0, the two radio buttons below it
	// and the count field beside the count button, which takes all extra width through weightx
	// 1.0.
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(2, 0, 2, 2);
	panel.add(selectLoopCountLabel, c);

	c.gridx = 0;
	c.gridy = 1;
	c.insets = new Insets(2, 10, 2, 0);
	panel.add(loopForeverButton, c);

	c.gridy = 2;
	panel.add(loopCountButton, c);

	c.gridx = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(2, 0, 2, 20);
	c.weightx = 1.0;
	panel.add(loopCountText, c);

	c.gridx = 0;
	c.gridy = 4;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.gridwidth = 3;
	c.gridheight = 3;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(5, 10, 5, 50);
	thePanel.add(panel, c);

	// Pattern sub-panel mirrors the loop sub-panel, with the hex pattern field beside the
	// user-defined button.
	JPanel panel2 = new JPanel();
	panel2.setLayout(new GridBagLayout());
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(2, 0, 2, 2);
	panel2.add(selectTestPatternLabel, c);

	c.gridx = 0;
	c.gridy = 1;
	c.insets = new Insets(2, 10, 2, 0);
	panel2.add(defaultTestPatternButton, c);

	c.gridy = 2;
	panel2.add(userDefinedTestPatternButton, c);

	c.gridx = 1;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(2, 0, 2, 20);
	c.weightx = 1.0;
	panel2.add(testPatternText, c);

	c.gridx = 0;
	c.gridy = 7;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.gridwidth = 3;
	c.gridheight = 3;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(5, 10, 5, 50);
	thePanel.add(panel2, c);

	thePanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("BladeTest.parameters")));
	return thePanel;
    }

    /**
     * Create the Test Results panel
     * 
     * @return The Test Results panel
     */
    protected JPanel createTestResultsPanel() {
	JPanel thePanel = new JPanel();
	thePanel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	// Label and value rows for status, frames sent and failure count; only the value column
	// stretches.
	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(2, 10, 2, 2);
	thePanel.add(testStatusLabel, c);

	c.gridx = 1;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(2, 0, 2, 10);
	thePanel.add(testStatusContentLabel, c);

	c.gridx = 0;
	c.gridy = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(2, 10, 2, 2);
	thePanel.add(framesSentLabel, c);

	c.gridx = 1;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(2, 0, 2, 10);
	thePanel.add(framesSentContentLabel, c);

	c.gridx = 0;
	c.gridy = 2;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(2, 10, 2, 2);
	thePanel.add(failureCountLabel, c);

	c.gridx = 1;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets(2, 0, 2, 10);
	thePanel.add(failureCountContentLabel, c);

	thePanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("BladeTest.testResults")));
	return thePanel;
    }

    /**
     * initDialogSettings
     */
    public void initDialogSettings() {
	// Defaults are stop on error off, frame size 256, a count of 100 loops and the default pattern
	// with an empty, disabled pattern field; admin status also returns to not-yet-obtained.
	adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
	stopOnErrorChBox.setSelected(false);
	frameSizeText.setText(Integer.toString(0x100));
	loopCountButton.setSelected(true);
	loopForeverButton.setSelected(false);
	loopCountText.setText(Integer.toString(100));
	loopCountText.setEnabled(true);
	userDefinedTestPatternButton.setSelected(false);
	defaultTestPatternButton.setSelected(true);
	testPatternText.setEnabled(false);
	testPatternText.setText("");
    }

    /**
     * Sets the status fields to their initial values; the parameter is not used.
     */
    public void enableStatusFields(boolean onInitialLoad) {
	// Shows STATUS_INACTIVE with the current framesSent and failureCount values.
	testStatusContentLabel.setText(STATUS_INACTIVE);
	framesSentContentLabel.setText(Integer.toString(framesSent));
	failureCountContentLabel.setText(Integer.toString(failureCount));
    }

    /**
     * disable the start and stop test buttons
     */
    public void disableStartAndStopTestButtons() {
	// Used while waiting on replies: neither test button can be pressed, but close stays
	// available.
	startTestButton.setEnabled(false);
	stopTestButton.setEnabled(false);
	cancelButton.setEnabled(true);
    }

    /**
     * enable the Buttons
     */
    public void enableButtons() {
	// Idle pattern: start and close enabled, stop disabled, and the parameter controls unlocked.
	startTestButton.setEnabled(true);
	stopTestButton.setEnabled(false);
	cancelButton.setEnabled(true);
	enableTestParametersPanel(true);
    }

    /**
     * disable the Buttons
     */
    public void disableButtons() {
	// Running pattern, applied when the test start succeeds: only stop is enabled. With close
	// disabled, an ordinary window close is ignored by processWindowEvent.
	startTestButton.setEnabled(false);
	stopTestButton.setEnabled(true);
	cancelButton.setEnabled(false);
	enableTestParametersPanel(false);
    }

    /**
     * Restore blade state
     */
    protected void restoreBladeStates() {
	// Shows the restoring notice, registers as a listener again since earlier paths may have
	// removed it, and asks the switch to reset every flagged blade in one call; the blade reset
	// case of ApplyResponseHandler then cleans up and hides the dialog. With no flagged blade no
	// reset is sent.
	String s = FabricTreeControl.getResource("BladeTest.restoringBladeState");
	PopupDialog.showDialog(this, 2, new QMultiLineLabel(this, s, 35), true);
	int numberOfIOBlades = theSwitch.getNumberOfIOBlades();
	theSwitch.addChassisEventListener(this);

	Vector theBladesToBeRestored = new Vector();

	for (int i = 0; i < numberOfIOBlades; i++) {
	    if (bladeNeedsToBeRestored[i]) {
		theBladesToBeRestored.add(theSwitch.getBlade(i));
	    }
	}

	if (theBladesToBeRestored.size() > 0) {
	    theSwitch.resetBlades(theBladesToBeRestored);
	}

    }

    /**
     * Update the test status
     */
    protected void updateTestStatus() {
	// Called from both the timer thread and the Swing thread; the null check covers a dialog whose
	// references were cleared.
	if (theSwitch != null) {
	    theSwitch.updateBladeTestStatus(blade);
	}
    }

    /**
     * Receives a chassis event, hands it to the GUI thread and wakes a caller waiting for this event type.
     * 
     * @param evt
     *            The chassis event.
     */
    public void receiveEvent(ChassisEvent evt) {
	// The waiter in waitAndCheckForCancel sleeps on this object's monitor, so storing
	// eventReceived and calling notifyAll must happen under the same lock. Every event is still
	// forwarded to the GUI thread. Only the type being waited for also wakes the waiter. Resetting
	// eventWaitingFor to -1 keeps a later event of that type from replacing the stored one.
	synchronized (this) {
	    // invokeLater only queues the handler, so holding the lock here does not wait for the
	    // Swing thread, which may itself be blocked in waitForEvent.
	    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));

	    if (eventWaitingFor == evt.getEventType()) {
		eventWaitingFor = -1;
		eventReceived = evt;
		notifyAll();
	    }
	}
    }

    /**
     * processWindowEvent
     */
    protected void processWindowEvent(WindowEvent e) {
	// The superclass is not called, so closing never hides the window directly: an inactivity
	// close always goes through the cancel path and sets inactivityTimeout, while an ordinary
	// close is honored only when the close button is enabled.
	if (e.getID() == WindowEvent.WINDOW_CLOSING) {

	    if (e instanceof InactivityWindowEvent) {
                inactivityTimeout = true;
                cancelButtonListener.actionPerformed(new ActionEvent(this, 0, "inactivity"));
	    } else if (cancelButton.isEnabled()) {
		cancelButtonListener.actionPerformed(new ActionEvent(this, 0, "windowClose"));
	    }
	}
    }

    // Event handling methods
    /**
     * Returns the list of ChassisEvents the dialog should listen to.
     * 
     * @return the list of events the dialog should listen to.
     */
    protected Vector getEventList() {
	// Returns a one-element list holding event type 230.
	Vector eventList = new Vector();
	eventList.add(new Integer(230));
	return eventList;
    }

    /**
     * get the translated string for the ErrorType
     */
    public String getFailedString(ErrorType err) {
	// Turns an error type into display text for the popup messages built in ApplyResponseHandler.
	return FabricTreeControl.translateErrorType(err);
    }

    // GUI related code
    /**
     * enableTestParametersPanel
     */
    protected void enableTestParametersPanel(boolean enable) {
	// Unlocking restores the dependent text fields from the radio selections: the loop count field
	// is editable only when loop count is chosen, and the pattern field only when the user-defined
	// pattern is chosen. Locking disables all of them.
	bladeCombo.setEnabled(enable);
	bladeComboLabel.setEnabled(enable);
	testTypeLabel.setEnabled(enable);
	testTypeCombo.setEnabled(enable);
	frameSizeLabel.setEnabled(enable);
	frameSizeText.setEnabled(enable);
	stopOnErrorChBox.setEnabled(enable);
	selectLoopCountLabel.setEnabled(enable);
	selectTestPatternLabel.setEnabled(enable);

	if (!enable) {
	    loopForeverButton.setEnabled(enable);
	    loopCountButton.setEnabled(enable);
	    loopCountText.setEnabled(enable);
	} else {
	    if (loopForeverButton.isSelected()) {
		loopForeverButton.setEnabled(true);
		loopCountButton.setEnabled(true);
		loopCountText.setEnabled(false);
	    } else {
		loopForeverButton.setEnabled(true);
		loopCountButton.setEnabled(true);
		loopCountText.setEnabled(true);
	    }
	}

	if (!enable) {
	    defaultTestPatternButton.setEnabled(enable);
	    userDefinedTestPatternButton.setEnabled(enable);
	    testPatternText.setEnabled(enable);
	} else {
	    if (defaultTestPatternButton.isSelected()) {
		defaultTestPatternButton.setEnabled(true);
		userDefinedTestPatternButton.setEnabled(true);
		testPatternText.setEnabled(false);
	    } else {
		defaultTestPatternButton.setEnabled(true);
		userDefinedTestPatternButton.setEnabled(true);
		testPatternText.setEnabled(true);
	    }
	}
    }

    /**
     * Posts the test results.
     * 
     * @param theTestResult
     *            the test result
     */
    protected void postTestStatus(TestResult theTestResult) {

	// The status text changes only for a completion notification or a finished test, while the
	// counters are refreshed on every result; a result whose status is exactly Aborted shows the
	// undefined text for both counters instead of numbers.
	if (theTestResult.isTestCompleteNotification() || theTestResult.isTestDone()) {
	    testStatusContentLabel.setText(theTestResult.getTestStatus());
	}

	if (theTestResult.getTestStatus().equals("Aborted")) {
	    framesSentContentLabel.setText(FabricTreeControl.getResource("BladeTest.undefined"));
	    failureCountContentLabel.setText(FabricTreeControl.getResource("BladeTest.undefined"));
	} else {
	    framesSentContentLabel.setText(Long.toString(theTestResult.getFrameCount()));
	    failureCountContentLabel.setText(Long.toString(theTestResult.getFailureCount()));
	}

    }

    // The event handling methods
    /**
     * applies the blade test
     * 
     * @return 1 if the test was successfully requested, -1 otherwise
     */
    protected int applyBladeTest() {
	// Reset here so each run can show the unreachable switch warning once.
	unreachableWarningDisplayed = false;
	// First get test params from dialog.

	int returnCode = getTestParameters();

	// Validation failure leaves the parameter panel enabled; getTestParameters has already shown
	// the reason.
	if (returnCode == -1) {
	    return returnCode;
	}

	// Parameters are locked and the result labels blanked before any request, so values from a
	// previous run are not shown.
	enableTestParametersPanel(false);
	// Results format is blank.
	testStatusContentLabel.setText("");
	framesSentContentLabel.setText("");
	failureCountContentLabel.setText("");

	// now apply.
	testStatusTimeoutCount = 0;
	// The timeout counter and admin status start fresh for each run. testType is always one of the
	// three codes set by getTestParameters, so the default branch is not reached from it.
	adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
	switch (testType) {
	case ONLINE_TEST:
	    return requestOnlineBladeTest();
	case OFFLINE_TEST:
	    return requestOfflineBladeTest();
	case CONNECTIVITY_TEST:
	    return requestConnectivityBladeTest();
	default:
	    break;
	}

	return 1;

    }

    /**
     * requests an online blade test.
     * 
     * @return 1 if no error occurred.
     */
    protected int requestOnlineBladeTest() {
	// The waiting flags and active state are set before any request. The dialog registers as a
	// listener and calls expectEvent(238) before requestAdmin, so an admin reply arriving before
	// waitForEvent starts is still matched rather than lost.
	waitingOnRequestAdmin = true;
	waitingOnReleaseAdmin = true;
	waitingOnTestResults = true;
	dialogState = ACTIVE_STATE;
	theSwitch.addChassisEventListener(this);
	expectEvent(238);
	theSwitch.requestAdmin();
	ErrorType error = null;
	// wait for the admin request response
	if ((error = waitForEvent(238)) != null) {
	    // A non-null error type means admin was not granted or the wait ended without an event;
	    // ApplyLater then unregisters the dialog and resets its state.
	    this.enableButtons();
	    return -1;
	}

	// The pattern overload is used only for a user-defined pattern; the last argument is 1 here, 2
	// for the offline request and 3 for the connectivity request.
	if (useDefaultPattern) {
	    theSwitch.applyBladeTest(blade.getSlotNumber(), loopForever, loopCount, frameSize, stopOnError, 1);
	} else {
	    theSwitch.applyBladeTest(blade.getSlotNumber(), loopForever, loopCount, frameSize, pattern, stopOnError, 1);
	}
	// Status polling starts one second after the request and repeats every second on a daemon
	// thread, so it does not keep the application alive.
	timer = new Timer(true);
	timer.scheduleAtFixedRate(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL, UPDATE_TIME_INTERVAL);
	return 1;
    }

    /**
     * requests an offline blade test.
     * 
     * @return 1 if no error occurred.
     */
    protected int requestOfflineBladeTest() {
	/*
	 * A downed or powered-off blade is not tested.
	 */
	if (blade.getBladeOperState() == 3
		&& blade.getOperAdminBladeState() != 3) {
	    // Refuses a blade whose oper state is 3 unless its oper admin state is also 3, and a blade
	    // in oper state 4, each with its own message; the buttons go back to idle and -1 is
	    // returned.
	    PopupDialog.showDialog(this, 2, FabricTreeControl.getResource("BladeTest.bladeIsDowned"));
	    this.enableButtons();
	    return -1;
	} else if (blade.getBladeOperState() == 4) {
	    PopupDialog.showDialog(this, 2, FabricTreeControl.getResource("BladeTest.bladeIsPoweredOff"));
	    this.enableButtons();
	    return -1;
	} else {
	    String message = FabricTreeControl.getResource("BladeTest.warningAboutBladeReset");

	    /*
	     * Use a different warning when the switch is not the connection switch of its fabric.
	     */
	    Fabric tempFabric = FabricList.getFabric(theSwitch);
	    if (tempFabric != null && !theSwitch.equals(tempFabric.getConnectionSwitch())) {
		message = FabricTreeControl.getResource("BladeTest.warningAboutBladeResetOnInbandSwitch");
	    }
	    
	    // The user must confirm the reset warning; declining shows the inactive status and returns
	    // -1 before any request is sent.
	    if (!PopupDialog.showDialog(this, 2, new QMultiLineLabel(this, message, 35))) {
		testStatusContentLabel.setText(STATUS_INACTIVE);
		this.enableButtons();
		return -1;
	    }
	    // Same ordering as the online test: flags, listener and expectEvent(238) all come before
	    // requestAdmin.
	    waitingOnRequestAdmin = true;
	    waitingOnReleaseAdmin = true;
	    waitingOnTestResults = true;
	    dialogState = ACTIVE_STATE;
	    theSwitch.addChassisEventListener(this);
	    expectEvent(238);
	    theSwitch.requestAdmin();
	    ErrorType error = null;

	    if ((error = waitForEvent(238)) != null) {
		this.enableButtons();
		return -1;
	    }

	    // A blade not in oper state 2 is switched to 2 first and must answer with event 483. It is
	    // flagged for restoration even when that change fails, so the close path still offers to
	    // reset it; a failure returns -1 and ApplyLater restores the idle buttons.
	    if (blade.getBladeOperState() != 2) {
		expectEvent(483);
		theSwitch.applyTempBladeState(blade.getSlotNumber(), 2);
		error = waitForEvent(483);
		bladeNeedsToBeRestored[blade.getSlotNumber()] = true;
		if (error != null) {
		    return -1;
		}
	    }

	    if (useDefaultPattern) {
		theSwitch.applyBladeTest(blade.getSlotNumber(), loopForever, loopCount, frameSize, stopOnError, 2);
	    } else {
		theSwitch.applyBladeTest(blade.getSlotNumber(), loopForever, loopCount, frameSize, pattern, stopOnError, 2);
	    }
	    // Polling is started the same way as for the online test.
	    timer = new Timer(true);
	    timer.scheduleAtFixedRate(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL, UPDATE_TIME_INTERVAL);

	    return 1;
	}

    }

    /**
     * requests a blade connectivity test.
     * 
     * @return 1 if no error occurred.
     */
    protected int requestConnectivityBladeTest() {
	/*
	 * A downed or powered-off blade is not tested.
	 */
	if (blade.getBladeOperState() == 3
		&& blade.getOperAdminBladeState() != 3) {
	    // Same blade state checks, warning and admin sequence as requestOfflineBladeTest; the
	    // final test argument is 3 instead of 2.
	    PopupDialog.showDialog(this, 2, FabricTreeControl.getResource("BladeTest.bladeIsDowned"));
	    this.enableButtons();
	    return -1;
	} else if (blade.getBladeOperState() == 4) {
	    PopupDialog.showDialog(this, 2, FabricTreeControl.getResource("BladeTest.bladeIsPoweredOff"));
	    this.enableButtons();
	    return -1;
	} else {
	    String message = FabricTreeControl.getResource("BladeTest.warningAboutBladeReset");

	    /*
	     * Use a different warning when the switch is not the connection switch of its fabric.
	     */
	    Fabric tempFabric = FabricList.getFabric(theSwitch);
	    if (tempFabric != null && !theSwitch.equals(tempFabric.getConnectionSwitch())) {
		message = FabricTreeControl.getResource("BladeTest.warningAboutBladeResetOnInbandSwitch");
	    }
	    
	    if (!PopupDialog.showDialog(this, 2, new QMultiLineLabel(this, message, 35))) {
		testStatusContentLabel.setText(STATUS_INACTIVE);
		this.enableButtons();
		return -1;
	    }
	    waitingOnRequestAdmin = true;
	    waitingOnReleaseAdmin = true;
	    waitingOnTestResults = true;
	    dialogState = ACTIVE_STATE;
	    theSwitch.addChassisEventListener(this);
	    expectEvent(238);
	    theSwitch.requestAdmin();
	    ErrorType error = null;

	    if ((error = waitForEvent(238)) != null) {
		this.enableButtons();
		return -1;
	    }

	    // Blade state preparation follows the offline path: expect 483, request state 2, wait, and
	    // flag the blade by slot number.
	    if (blade.getBladeOperState() != 2) {
		expectEvent(483);
		theSwitch.applyTempBladeState(blade.getSlotNumber(), 2);
		theSwitch.applyTempBladeState(blade.getSlotNumber(), 2);
		error = waitForEvent(483);
		bladeNeedsToBeRestored[blade.getSlotNumber()] = true;
		if (error != null) {
		    return -1;
		}
	    }

	    if (useDefaultPattern) {
		theSwitch.applyBladeTest(blade.getSlotNumber(), loopForever, loopCount, frameSize, stopOnError, 3);
	    } else {
		theSwitch.applyBladeTest(blade.getSlotNumber(), loopForever, loopCount, frameSize, pattern, stopOnError, 3);
	    }
	    timer = new Timer(true);
	    timer.scheduleAtFixedRate(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL, UPDATE_TIME_INTERVAL);

	    return 1;
	}

    }

    /**
     * get test parameters from the dialog
     * 
     * @return 0 if successful, -1 otherwise
     */
    protected int getTestParameters() {
	// Reads the blade from the combo rather than from the blade field, so the current selection is
	// what gets tested; a blade in oper state 6 is rejected.
	blade = (ThunderBlade) bladeCombo.getSelectedItem();
	/*
	 * Test will not work if blade is in pending state.
	 */
	if (blade.getBladeOperState() == 6) {
	    PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("BladeTest.bladeStatePending"));
	    return -1;
	}

	testType = testTypeCombo.getSelectedIndex();
	int comboBoxTest = testTypeCombo.getSelectedIndex();
	testType = ONLINE_TEST;//default

	// In online-only mode every selection maps to ONLINE_TEST; otherwise index 0 means offline and
	// any other index means connectivity.
	if (!onlineTestsOnly) {
	    if (comboBoxTest == 0) {
		testType = OFFLINE_TEST;
	    } else {
		testType = CONNECTIVITY_TEST;
	    }
	}

	// The range follows the same rule as the label: 40 to 2148, except 40 to 256 for an
	// online-only test on a blade with an active port. Non-numeric text is caught and reported
	// with the same message, so 30 and abc both show 40 and 2148 for an offline test.
	int lower = LOWER_LIMIT;
	int upper = UPPER_LIMIT;

	if (onlineTestsOnly) {
	    upper = hasActiveFPort(blade) ? UPPER_LIMIT_FOR_FPORTS : UPPER_LIMIT;
	}

	try {
	    frameSize = Integer.parseInt(frameSizeText.getText());
	    if (frameSize < lower || frameSize > upper) {
		String s = StringUtilities.formatString(FabricTreeControl
			.getResource("BladeTest.invalidFrameSize"), new Object[] { Integer.toString(lower),
			Integer.toString(upper) });
		PopupDialog.showDialog(frame, 3, s);
		return -1;
	    }
	} catch (Exception exception) {
	    String s = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.invalidFrameSize"),
		    new Object[] { Integer.toString(lower), Integer.toString(upper) });
	    PopupDialog.showDialog(frame, 3, s);
	    return -1;
	}

	stopOnError = stopOnErrorChBox.isSelected();

	// A typed count must be 1 through MAX_LOOP_COUNT, so 0, a negative number or non-numeric text
	// is rejected. Looping forever ignores the text and stores 1 as the count.
	if (!loopForeverButton.isSelected()) {
	    loopForever = false;

	    try {
		loopCount = Long.parseLong(loopCountText.getText());

		if (loopCount < 1 || loopCount > MAX_LOOP_COUNT) {
		    PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("BladeTest.invalidLoopCount"));
		    return -1;
		}
	    } catch (Exception e) {
		PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("BladeTest.invalidLoopCount"));
		return -1;
	    }
	} else {
	    loopForever = true;
	    loopCount = 1;
	}

	// With the default pattern, pattern keeps its old value and is not sent. A user pattern is hex
	// with an optional 0x prefix: 0x1A2B becomes 1a2b and parses to 6699. A bare 0x is not
	// stripped and fails to parse; -1 parses but is rejected, as is 100000000, which is
	// 4294967296, one above the 32-bit limit.
	try {
	    if (defaultTestPatternButton.isSelected()) {
		useDefaultPattern = true;
		return 0;
	    }

	    useDefaultPattern = false;

	    String testPatternString = testPatternText.getText().trim().toLowerCase();

	    if (testPatternString.startsWith("0x") && testPatternString.length() > 2) {
		testPatternString = testPatternString.substring(2);
	    }

	    pattern = Long.parseLong(testPatternString, 16);

	    if (pattern < 0 || pattern > 0xFFFFFFFFL) {
		PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("BladeTest.invalidPattern"));
		return -1;
	    }
	} catch (Exception e) {
	    PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("BladeTest.invalidPattern"));
	    return -1;
	}

	return 0;
    }

    /**
     * stop the test
     */
    protected void stopTest() {
	// Marks the dialog terminated and locks both test buttons before sending the stop; the test
	// stop case of ApplyResponseHandler clears waitingOnStopTest. The close path calls this
	// whether or not a test is running.
	dialogState = TERMINATED_STATE;
	waitingOnStopTest = true;
	disableStartAndStopTestButtons();
	theSwitch.applyStopBladeTest(blade.getSlotNumber()); // stop the
							     // blade test
    }

    // Listeners for buttons on this dialog
    /**
     * This class is the listener for the start test button.
     */
    class StartTestButtonListener implements ActionListener {
	/**
	 * actionPerformed defers the start to a later Swing event through ApplyLater, so the button's
	 * own event finishes before the blocking request sequence begins.
	 */
	EnhancedBladeTestDialog theDialog = null;

	/**
	 * Constructor
	 */
	public StartTestButtonListener(EnhancedBladeTestDialog thisDialog) {
	    theDialog = thisDialog;
	}

	public void actionPerformed(ActionEvent evt) {
	    SwingUtilities.invokeLater(new ApplyLater(theDialog));
	}
    }

    /**
     * Runs the start sequence on the Swing thread. applyBladeTest blocks there in waitForEvent, so
     * the ApplyResponseHandler queued for the admin reply runs only after this run method returns.
     */
    private class ApplyLater implements Runnable {
	EnhancedBladeTestDialog theDialog;

	public ApplyLater(EnhancedBladeTestDialog thisDialog) {
	    theDialog = thisDialog;
	}

	public void run() {

	    // The fabric is switched to test-only polling before the request and switched back on
	    // failure. On success both test buttons stay locked while replies are outstanding, and a
	    // successful test start reply later enables stop.
	    Fabric tempFabric = FabricList.getFabric(theSwitch);
	    if (tempFabric != null) {
		tempFabric.thunderTestPollingOnly(true);
	    }
	    int result = theDialog.applyBladeTest();
	    if (result == 1) {
		if (waitingOnTestResults || waitingOnRequestAdmin || waitingOnBladeStateChange) {
		    disableStartAndStopTestButtons();
		}
	    } else {
		if (tempFabric != null) {
		    tempFabric.thunderTestPollingOnly(false);
		}
		// On failure the dialog returns to idle and stops listening; this also covers paths in the
		// request methods that return -1 without re-enabling the buttons themselves.
		dialogState = INACTIVE_STATE;
		theSwitch.removeChassisEventListener(theDialog);
		enableButtons();
	    }
	}

    }

    /**
     * This class is the listener for the stop test button.
     */
    class StopTestButtonListener implements ActionListener {
	EnhancedBladeTestDialog theDialog = null;

	/**
	 * Constructor
	 */
	public StopTestButtonListener(EnhancedBladeTestDialog thisDialog) {
	    theDialog = thisDialog;
	}

	public void actionPerformed(ActionEvent evt) {
	    // Asks for a fresh status right after the stop request so the result labels are refreshed.
	    stopTest();
	    updateTestStatus();

	}
    }

    /**
     * This class is the listener for the cancel button.
     */
    class CancelButtonListener implements ActionListener {
	EnhancedBladeTestDialog theDialog = null;

	/**
	 * Constructor
	 */
	public CancelButtonListener(EnhancedBladeTestDialog thisDialog) {
	    theDialog = thisDialog;
	}

	public void actionPerformed(ActionEvent evt) {
	    // After clearReferences theSwitch is null, and closing only hides the dialog.
	    if (theSwitch == null) {
		theDialog.setVisible(false);
		return;
	    }

	    // An inactivity close leaves the fabric's test-only polling as it is; any other close
	    // turns it off.
	    if (!evt.getActionCommand().equals("inactivity")) {
                //don't do this on an inactivity timeout
		Fabric tempFabric = FabricList.getFabric(theSwitch);
		if (tempFabric != null) {
		    tempFabric.thunderTestPollingOnly(false);
		}
	    }

	    // The switch is told to stop the test even when none is running.
	    stopTest();

	    // When a blade state was changed, the user chooses between resetting now, where the dialog
	    // stays open until the blade reset event hides it, and closing without a reset, which does
	    // the same cleanup as the branch below.
	    if (anyBladesNeedToBeRestored()) {

		if (timer != null) {
		    timer.cancel();
		}

		dialogState = POST_CONFIG_SWITCH_STATE;

		if (PopupDialog.showDialog(frame, 1, FabricTreeControl
			.getResource("BladeTest.resetNow"))) {
		    restoreBladeStates();
		    waitingOnBladeStateRestoration = true;
		} else {
		    theSwitch.removeChassisEventListener(theDialog);
		    enableButtons();
		    if (timer != null) {
			timer.cancel();
		    }
		    // Admin is released only if the admin request succeeded; a denied or never-made
		    // request leaves nothing to release.
		    if (adminPrivStatus == ADMIN_PRIV_HOLDING) {
			theSwitch.releaseAdmin();
			adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
		    }

		    theDialog.setVisible(false);
		}
	    } else {
              
                theSwitch.removeChassisEventListener(theDialog);
                enableButtons();
                if (timer != null) {
                    timer.cancel();
                }
                if (adminPrivStatus == ADMIN_PRIV_HOLDING) {
                    theSwitch.releaseAdmin();
                    adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
                }

                theDialog.setVisible(false);

            }
	}

    }

    protected boolean anyBladesNeedToBeRestored() {
	// Scans by blade position over the current switch's blade count and returns true at the first
	// flagged blade.
	int numberOfIOBlades = theSwitch.getNumberOfIOBlades();

	for (int i = 0; i < numberOfIOBlades; i++) {
	    if (bladeNeedsToBeRestored[i]) {
		return true;
	    }
	}
	return false;
    }

    /**
     * This class is a blade change listener.
     */
    class BladeComboListener implements ActionListener {
	EnhancedBladeTestDialog theDialog = null;

	/**
	 * BladeListener Constructor.
	 * 
	 * @param thisDialog
	 *            the Test Blade Dialog.
	 */
	public BladeComboListener(EnhancedBladeTestDialog thisDialog) {
	    theDialog = thisDialog;
	}

	public void actionPerformed(ActionEvent evt) {
	    // Ignores events while resetDialog rebuilds the items. Otherwise it takes the new
	    // selection as the blade, warns if its config state is 5, and recomputes the frame size
	    // label by the same rule the constructor uses.
	    if (initializingBladeComboBox) {
		return;
	    }

	    blade = (ThunderBlade) bladeCombo.getSelectedItem();

	    if (blade != null && blade.getBladeConfigState() == 5) {
		PopupDialog.showDialog(theDialog, 3, FabricTreeControl
			.getResource("BladeTest.bladeNotInstalled"));
	    }

	    String s;

	    if (onlineTestsOnly) {
		if (hasActiveFPort(blade)) {
		    s = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.frameSize"), new Object[] {
			    Integer.toString(LOWER_LIMIT), Integer.toString(UPPER_LIMIT_FOR_FPORTS) });
		} else {
		    s = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.frameSize"), new Object[] {
			    Integer.toString(LOWER_LIMIT), Integer.toString(UPPER_LIMIT) });
		}
	    } else {
		s = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.frameSize"), new Object[] {
			Integer.toString(LOWER_LIMIT), Integer.toString(UPPER_LIMIT) });
	    }

	    frameSizeLabel.setText(s);
	}
    }

    /**
     * This class is the listener for loop button.
     */
    class LoopCountButtonListener implements ActionListener {
	EnhancedBladeTestDialog theDialog = null;

	int selectedOption;

	/**
	 * Constructor
	 */
	public LoopCountButtonListener(EnhancedBladeTestDialog thisDialog, int option) {
	    theDialog = thisDialog;
	    selectedOption = option;
	}

	public void actionPerformed(ActionEvent evt) {
	    // Only the loop count field's enabled state changes; the button group handles the
	    // selection itself.
	    if (selectedOption == LOOP_FOREVER) {
		loopCountText.setEnabled(false);
	    } else if (selectedOption == LOOP_COUNT) {
		loopCountText.setEnabled(true);
	    }
	}
    }

    /**
     * This class is the listener for pattern button
     */
    class TestPatternButtonListener implements ActionListener {
	EnhancedBladeTestDialog theDialog = null;

	int selectedOption;

	/**
	 * Constructor
	 */
	public TestPatternButtonListener(EnhancedBladeTestDialog thisDialog, int option) {
	    theDialog = thisDialog;
	    selectedOption = option;
	}

	public void actionPerformed(ActionEvent evt) {
	    // Only the pattern field's enabled state changes; the button group handles the selection
	    // itself.
	    if (selectedOption == DEFAULT_PATTERN) {
		testPatternText.setEnabled(false);
	    } else if (selectedOption == USER_DEFINED_PATTERN) {
		testPatternText.setEnabled(true);
	    }
	}
    }

    /**
     * Waits for the given event type and returns its error type, or a cancel error if the wait was interrupted
     * or no event was received.
     */
    ErrorType waitForEvent(int event) {
	// Both fields are set before waiting, unless expectEvent set them before the request was sent,
	// so that an event arriving before or during the wait is matched. An
	// event's null error type is returned as is, and callers read null as success. GuiError(100)
	// stands for an interrupted or empty wait.
	synchronized (this) {
	    if (eventWaitingFor != event && (eventReceived == null || eventReceived.getEventType() != event)) {
		eventReceived = null;
		eventWaitingFor = event;
	    }
	    // wait releases this object's monitor, so receiveEvent, which needs the same monitor, can
	    // store the event only while this thread is inside wait or before it gets here.
	    if (!waitAndCheckForCancel()) {
		return new GuiError(100);
	    } else {
		// The stored event is cleared after reading so a later wait cannot return it again.
		ChassisEvent received = eventReceived;
		eventReceived = null;
		return received.getErrorType();
	    }
	}
    }

    /**
     * Prepares to receive the given event type before the request that causes it is sent.
     */
    private synchronized void expectEvent(int event) {
	// Called before the request is sent; clearing eventReceived drops any leftover event, so only
	// a reply arriving after this point satisfies the wait.
	eventReceived = null;
	eventWaitingFor = event;
    }

    /**
     * Waits for a notification; returns true if an event was received.
     */
    public synchronized boolean waitAndCheckForCancel() {
	try {
	    // Waits only when nothing is stored yet, so an event delivered between expectEvent and
	    // this call returns at once. A single wait is made: a wake with nothing stored, or an
	    // interrupt, returns false.
	    if (eventReceived == null) {
		wait();
	    }
	} catch (InterruptedException ex) {
	    return false;
	}
	if (eventReceived != null) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Removes the dialog from listening for events
     */
    public void clearReferences() {
	// After this the cancel path only hides the dialog and updateTestStatus does nothing.
	if (theSwitch != null) {
	    theSwitch.removeChassisEventListener(this);
	}
	theSwitch = null;
    }

    /**
     * This class will work in the GUI thread.
     */
    class ApplyResponseHandler implements Runnable {
	/**
	 * Runs on the Swing thread for each chassis event passed on by receiveEvent, so it may touch
	 * Swing components and the dialog's state fields.
	 */
	ChassisEvent evt = null;

	EnhancedBladeTestDialog dialog = null;

	public ApplyResponseHandler(EnhancedBladeTestDialog theDialog, ChassisEvent theEvent) {
	    dialog = theDialog;
	    evt = theEvent;
	}

	public void run() {
	    String errorMessage;
	    // Event types not listed reach the default branch and change nothing.
	    switch (evt.getEventType()) {
	    case 238:// admin request
		// A denied admin request returns the dialog to idle and stops listening; both branches
		// show the same failure message, and waitingOnStopTest is cleared if it was set.
		if (!evt.isSuccessful()) {
		    adminPrivStatus = ADMIN_PRIV_DENIED;
		    testStatusContentLabel.setText(FabricTreeControl.getResource("BladeTest.inactive"));
		    theSwitch.removeChassisEventListener(dialog);
		    if (waitingOnStopTest) {
			waitingOnStopTest = false;
			PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl
				.getResource("BladeTest.adminReqFailed"), new Object[] { getFailedString(evt
				.getErrorType()) }));

		    } else {
			PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl
				.getResource("BladeTest.adminReqFailed"), new Object[] { getFailedString(evt
				.getErrorType()) }));
		    }
		    enableButtons();
		    waitingOnRequestAdmin = false;
		    return;
		} else {
		    // Recording the hold lets the close and blade reset paths release admin later.
		    adminPrivStatus = ADMIN_PRIV_HOLDING;
		    waitingOnRequestAdmin = false;
		}
		break;
	    case 239:// admin release
		// A failed release keeps the holding status and shows the reason; either way the release
		// is no longer awaited.
		if (!evt.isSuccessful()) {
		    PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl
			    .getResource("BladeTest.adminRelFailed"), new Object[] { getFailedString(evt.getErrorType()) }));
		} else {
		    adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
		}
		waitingOnReleaseAdmin = false;
		break;
	    case 338:// blade reset
		// The blade reset reply ends the restoration path started by restoreBladeStates: whether
		// or not it succeeded, the dialog stops listening and polling, releases admin if held, and
		// hides.
		if (!evt.isSuccessful()) {
		    PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl
			    .getResource("BladeTest.resetBladeFailed"), new Object[] { getFailedString(evt.getErrorType()) }));
		}
		if (theSwitch != null) {
		    theSwitch.removeChassisEventListener(dialog);
		}

		if (timer != null) {
		    timer.cancel();
		}

		if (adminPrivStatus == ADMIN_PRIV_HOLDING && theSwitch != null) {
		    theSwitch.releaseAdmin();
		    adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
		}

		enableButtons();
		dialog.setVisible(false);
		break;
	    case 463:// test status
		// A successful status carries a TestResult, and a value of another type is ignored. A
		// finished test stops polling and listening and returns to idle.
		if (evt.isSuccessful()) {
		    try {
			TestResult theTestResult = (TestResult) evt.getValue();
			postTestStatus(theTestResult);
			if (theTestResult.isTestDone()) {
			    if (timer != null) {
				timer.cancel();
			    }
			    waitingOnTestResults = false;
			    theSwitch.removeChassisEventListener(dialog);
			    dialogState = COMPLETED_STATE;
			    enableButtons();
			}
		    } catch (ClassCastException e) {
		    }
		} else if (theSwitch.getOverallStatus() == 4) {
		    // try to set status to unknown if we have gone unreachable during a test
		    if (dialogState == ACTIVE_STATE) {
			// When the switch's overall status is 4, an active test's status becomes unknown and
			// polling ends; the warning appears once per run because applyBladeTest resets
			// unreachableWarningDisplayed.
			testStatusContentLabel.setText(FabricTreeControl.getResource("BladeTest.unknown"));
		    }
		    if (timer != null) {
			timer.cancel();
		    }
		    theSwitch.removeChassisEventListener(dialog);
		    if (!unreachableWarningDisplayed) {
			unreachableWarningDisplayed = true;
			PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl
				.getResource("BladeTest.switchUnreachableReason"), new Object[] { getFailedString(evt
				.getErrorType()) }));
		    }
		    waitingOnTestResults = false;
		    dialogState = COMPLETED_STATE;
		    enableButtons();
		} else {
		    // Any other failed status counts toward the limit. After the test has completed, every
		    // failure is reported; while it runs, a popup appears when the count reaches 30000 /
		    // 1000 = 30 and the count restarts at 0, so the next popup needs 30 more failures.
		    testStatusTimeoutCount++;
		    if (dialogState == COMPLETED_STATE) {
			PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl
				.getResource("BladeTest.testStatusFailed"), new Object[] { getFailedString(evt
				.getErrorType()) }));
		    } else if (testStatusTimeoutCount >= TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL) {
			PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl
				.getResource("BladeTest.testStatusFailed"), new Object[] { getFailedString(evt
				.getErrorType()) }));
			testStatusTimeoutCount = 0;
		    }
		}
		break;
	    case 464:// test start
		// A failed start shows never run and returns to idle; a successful one applies the running
		// pattern, where only stop is enabled.
		if (!evt.isSuccessful()) {
		    errorMessage = StringUtilities.formatString(FabricTreeControl.getResource("BladeTest.testNotPerformed"),
			    new Object[] { getFailedString(evt.getErrorType()) });
		    PopupDialog.showDialog(dialog, 3, errorMessage);
		    testStatusContentLabel.setText(FabricTreeControl.getResource("BladeTest.neverRun"));
		    dialogState = INACTIVE_STATE;
		    waitingOnTestResults = false;
		    enableButtons();
		} else {
		    disableButtons();
		    testStatusContentLabel.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
		}

		break;
	    case 465:// test stop
		// Polling ends for every stop reply. Error 125 is shown as inactive and treated as
		// completed, with a further status request; other errors only show a popup. A successful
		// stop shows stopped and requests status.
		if (timer != null) {
		    timer.cancel();
		}
		waitingOnStopTest = false;
		// Buttons return to idle here only when no test results are still awaited.
		if (!waitingOnTestResults) {
		    enableButtons();
		}
		if (!evt.isSuccessful()) {
		    if (evt.getErrorType().getError() == 125) {
			testStatusContentLabel.setText(FabricTreeControl.getResource("BladeTest.inactive"));
			dialogState = COMPLETED_STATE;
			updateTestStatus();
			enableButtons();
		    } else {
			PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl
				.getResource("BladeTest.testStopFailed"), new Object[] { getFailedString(evt.getErrorType()) }));
		    }
		} else {
		    testStatusContentLabel.setText(FabricTreeControl.getResource("BladeTest.stopped"));
		    dialogState = COMPLETED_STATE;
		    updateTestStatus();
		}

		break;
	    case 466:// test completed
		// Completion stops polling, returns to idle, shows the result carried by the event and
		// asks for one more status update.
		if (timer != null) {
		    timer.cancel();
		}
		enableButtons();
		TestResult theTestResult = (TestResult) evt.getValue();
		postTestStatus(theTestResult);
		dialogState = COMPLETED_STATE;
		updateTestStatus();
		break;
	    case 478:// blade state change for the test
		// Only a failed blade state change is handled: the popup is skipped after an inactivity
		// close, and the dialog stops listening and returns to idle.
		if (!evt.isSuccessful()) {
		    if (!inactivityTimeout) {
                        PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl
                                .getResource("BladeTest.bladeToTestFailed"), new Object[] { getFailedString(evt.getErrorType()) }));
                    }
		    theSwitch.removeChassisEventListener(dialog);
		    waitingOnTestResults = false;
		    waitingOnBladeStateChange = false;
		    dialogState = COMPLETED_STATE;
		    enableButtons();
		}
		break;
	    default:
		break;

	    }
	    return;
	}
    }

    /**
     * The Timer creates update timer for the test status update.
     */
    class TestStatusUpdateTimer extends TimerTask {
	/**
	 * Constructor.
	 */
	public TestStatusUpdateTimer() {
	}

	/**
	 * Runs on the timer's own thread, not the Swing thread, once per second until the timer is
	 * cancelled.
	 */
	public void run() {
	    updateTestStatus();
	}
    }

}
