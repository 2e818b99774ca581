/*
 * Runs port loopback diagnostics on a Sanbox2 chassis from a Swing dialog: the user picks a port,
 * chooses an internal, external or online test, sets online frame parameters, and reads pass, fail
 * and frame counters. Pressing Start validates the input, records the test in testType, registers
 * the dialog as a chassis listener and requests admin rights. After that, each ChassisEvent is
 * passed to the event dispatch thread, where ApplyResponseHandler moves the test forward step by
 * step. Internal and external tests may first put the port into operational state 3 and mark it in
 * portStateChanged, and Cancel writes back the states savePortStates captured. The waitingOn
 * flags, dialogState and the timer are shared by button handlers, timer tasks and event handling,
 * and they fix which event may trigger the next step.
 */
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
 * The dialog is its own ChassisEventListener. It adds itself to the blade just before each admin
 * request and removes itself when a sequence finishes, fails or is cancelled, so it handles
 * chassis events only while a request sequence is in flight.
 */
public class PortTestDialogSanbox2_1_03 extends QDialog implements ChassisEventListener 
{
    // Action buttons
    JButton applyButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.startTest"));
    /**
     * Starts disabled in createButtonPanel. disableButtons enables it only while an online test
     * (testType 3) runs, because that is the only test StopTestButtonListener acts on.
     */
    JButton	stopTestButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.stopTest"));
    JButton cancelButton = new JButton(FabricTreeControl.getResource("LoopbackDialog.cancelTest"));

    // Chassis Identification
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.chassisNameLabel"));
    /**
     * Filled once by createIdPanel with the chassis name read at construction and never refreshed
     * afterwards.
     */
    JLabel chassisNameContent = new JLabel();

    // Port Selection
    JLabel selectPortLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPort"));
    /**
     * Holds the strings "0" to portCount-1 in order, so the selected index equals the port number
     * passed to blade.getPort.
     */
    JComboBox portCombo; // set during initialization

    // Test Selection
    JLabel selectTestLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectTest"));
    /**
     * testButtonGroup keeps exactly one of the three selected. applyLoopbackTest checks online,
     * then internal, then external, and maps them to testType 3, 1 and 2.
     */
    JRadioButton internalButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.internal"));
    JRadioButton externalButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.external"));
    JRadioButton onlineButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.online"));
    ButtonGroup testButtonGroup = new ButtonGroup();

    // Test Results
    JLabel testStatusLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.testStatus"));
    /**
     * Read-only status line, written by the apply methods, postTestStatus, the watchdog and the
     * event handlers.
     */
    JTextField testStatusText = new JTextField();
    JLabel testFailuresLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.failureCount"));
    JTextField testFailuresText = new JTextField();
    JLabel framesSentLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.framesSent"));
    JTextField framesSentText = new JTextField();

    // Test Parameters
    JLabel frameCountLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameCount"));
    /**
     * Default text "100". applyOnlineLoopbackTest accepts only whole numbers from 1 to
     * Integer.MAX_VALUE.
     */
    JTextField frameCountText = new JTextField();
    JLabel frameSizeLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
    /**
     * Default text "256". It must parse to 36..256 when fport is set and to 36..2148 otherwise.
     */
    JTextField frameSizeText = new JTextField();
    /**
     * Hexadecimal pattern with an optional "0x" prefix, limited to 32 bits. It is editable only
     * when the panel is enabled and the user-defined pattern button is selected.
     */
    JTextField patternText = new JTextField();
    JCheckBox stopOnErrorChBox = new JCheckBox(FabricTreeControl.getResource("LoopbackDialog.stopOnError"));
    JLabel selectPatternLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPattern"));
    JRadioButton defaultPatternButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.defaultPattern"));
    JRadioButton userDefinedPatternButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.userDefinedPattern"));
    ButtonGroup patternButtonGroup = new ButtonGroup();

    // Test Details Panel
    JTextArea testDetailsText =
        new JTextArea(FabricTreeControl.getResource("LoopbackDialog.internal.details"));
    /**
     * Its viewport shows testDetailsText, which TestButtonListener rewrites for each test type.
     */
    JScrollPane scrollPane = new JScrollPane(); // Details text is in here

    // Program Variables
    protected Sanbox2 blade = null;
    /**
     * Built in the constructor with this dialog and the blade, and set to null on Cancel's normal
     * path. Nothing else in this class reads it.
     */
    protected ChassisEventAdapter eventAdapter = null;
    protected JFrame frame = null;

    // Panels
    protected JPanel loopbackPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;
    protected JPanel testParametersPanel = null;
    protected JPanel resultsPanel = null;
    protected JPanel testSelectionPanel = null;
    protected JPanel testDetailsPanel = null;

    // States
    protected final int	INACTIVE_STATE = 1;
    protected final int	ACTIVE_STATE = 2;
    protected final int	TERMINATED_STATE = 3;
    protected final int	COMPLETED_STATE = 4;
    protected final int	PRE_CONFIG_PORT_STATE = 5;
    protected final int	POST_CONFIG_PORT_STATE = 6;

    // Possible Actions
    protected boolean	waitingOnTestResults = false;
    /**
     * Set just before the test's own requestAdmin and cleared by the first event 238 that does not
     * belong to a port state change. In the loopback flow it also holds back the test start until
     * admin is granted.
     */
    protected boolean	waitingOnRequestAdmin = false;
    /**
     * Marks that the next event 238 answers the admin request made by applyPortState, not the
     * test's own request. processLoopbackTestEvent consumes that event and starts nothing.
     */
    protected boolean	waitingOnPortConfigRequestAdmin1 = false;
    protected boolean	waitingOnReleaseAdmin = false;
    /**
     * Same role for the admin release made by applyPortState. Consuming that event 239 keeps it
     * from being taken as the end of the test.
     */
    protected boolean	waitingOnPortConfigReleaseAdmin1 = false;
    /**
     * Set when the selected port must change state before testing, and cleared when that change
     * fails.
     */
    protected boolean	waitingOnPortStateChange = false;
    /**
     * While true, a loopback test may not start. Event 340 for the selected port clears it,
     * because the port has to finish moving to state 3 first.
     */
    protected boolean	waitingOnPortStateNotification = false;
    /**
     * True from a Cancel that restores ports until the restore sequence reports its release or a
     * failure.
     */
    protected boolean	waitingOnPortRestoration = false;
    /**
     * When true, Cancel leaves the dialog visible until port restoration or the rest of the cancel
     * work is done, instead of hiding it at once.
     */
    protected boolean delayDialogExit = false;

    protected CancelButtonListener cancelButtonListener;

    /**
     * Starts INACTIVE. ApplyButtonListener resets it to INACTIVE whenever an apply method returns
     * anything but 1.
     */
    protected int dialogState = INACTIVE_STATE;
    /**
     * It also picks which ApplyResponseHandler method handles loopback events and whether Stop
     * does anything.
     */
    int	testType; // set in applyLoopbackTest(): 1 = internal, 2 = external, 3 = online

    // Test parameters
    Timer timer;
    /**
     * Delay before each single-shot status poll. Every poll schedules the next one, about once a
     * second, for as long as the test stays ACTIVE.
     */
    protected final int UPDATE_TIME_INTERVAL = 1000; // 1 second, in milliseconds
    /**
     * Delay in milliseconds (30 s) before TestWatchDog gives up on an internal or external test
     * after the switch accepted the start.
     */
    protected final int TEST_TIME_LIMIT = 30000;
    /**
     * Online test parameters, parsed and checked by applyOnlineLoopbackTest and sent by
     * requestOnlineLoopbackTest.
     */
    long frameCount;
    int frameSize;
    long pattern;
    boolean useDefaultPattern;
    boolean stopOnError;

    /**
     * Taken from the blade once. It sizes the two port arrays and the port combo, so ports added
     * later are not offered.
     */
    int portCount;
    FCPort selectedPort;
    /**
     * originalPortState[i] holds port i's getOperAdminState as read by savePortStates, or -1 when
     * the port had no PortStates. restoreAllPortStates sends it back for each changed port.
     */
    int[] originalPortState;
    /**
     * portStateChanged[i] is set when the dialog asks to move port i to state 3. Cancel restores
     * ports only when at least one entry is true.
     */
    boolean[] portStateChanged;
    /**
     * Makes the original states be captured once, before the first internal or external test. A
     * later test would otherwise record the temporary state 3 as the original.
     */
    boolean portStatesSaved = false;
    /**
     * Selects the 256-byte frame size limit and label. It is recomputed in the constructor and
     * whenever the port combo changes.
     */
    boolean	fport = false;
    /**
     * Limits the "switch unreachable" popup to one per online run. applyOnlineLoopbackTest resets
     * it.
     */
    boolean	unreachableWarningDisplayed = false;

    /**
     * Error codes compared with result.getErrorCode() when event 283 reports a refused start, to
     * choose a specific message.
     */
    protected final int PORT_NOT_IN_DIAG_STATE = 95;
    protected final int DONOR_PORT_STATE = 99;
    protected final int PORT_TEST_ALREADY_IN_PROGRESS = 98;

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  PortTestDialogSanbox2_1_03()
    //
    //  Constructs the GUI for the port diagnostics dialog.
    //
    ///////////////////////////////////////////////////////////////////////////////////
    public PortTestDialogSanbox2_1_03(JFrame parentFrame,
					    boolean	modal,
					   Sanbox2	mySanbox2,
					    FCPort selectedPort)
    {
	// Delegates with delayDialogExit false, so Cancel hides the dialog before any restore work
	// starts.
	this(parentFrame, modal, mySanbox2, selectedPort, false);
    }

    public PortTestDialogSanbox2_1_03(JFrame parentFrame,
					    boolean	modal,
					   Sanbox2	mySanbox2,
					    FCPort selectedPort,
					    boolean delayDialogExit)
    {
	// Runs the QDialog constructor with the parent frame and modality before any field is used.
	super(parentFrame, modal);

	// Stored first because CancelButtonListener and processRestorePortStateEvent read it to decide
	// when to hide the dialog.
	this.delayDialogExit = delayDialogExit;

	// Set the title
	String title = FabricTreeControl.getResource("LoopbackDialog.title.portDiagnostics") +
		" - " + VendorProperties.getFrameTitle();
	// The title combines the localized dialog name with the vendor frame title, separated by " -
	// ".
	setTitle(title);

	// Initialize values
	this.blade = mySanbox2;
	this.frame = parentFrame;
	this.selectedPort = selectedPort;

	// Must run before createLoopbackPanel: createTestSelectionPanel fills the combo from portCount
	// and the arrays must exist before any test is applied.
	portCount = blade.getPortCount(); // set port count
	originalPortState = new int[portCount];
	portStateChanged = new boolean[portCount];
	// Every port starts unchanged, so Cancel before any test skips the restore path.
	for (int i = 0; i < portCount; i++) portStateChanged[i] = false;
	portStatesSaved = false;

	// add event listener
	eventAdapter = new ChassisEventAdapter(this, blade);

	// Determine whether the selected port is an F_Port (port type 1, or type 0 configured as 1)
	fport = false;
	// Checked before the panels are built because createTestParametersPanel reads fport. For
	// example, port type 0 with configured type 1 sets fport, which gives the "256" label and a
	// 36..256 size range.
	PortStates ps = this.selectedPort.getPortStates();
	if (ps != null && (ps.getPortType() == 1 ||
                           (ps.getPortType() == 0 &&
			    ps.getConfigPortType() == 1))) {
	    fport = true;
	}

	// A fresh dialog is idle, so processWindowEvent and Cancel take the plain close path.
	dialogState = INACTIVE_STATE;

	// Fill in the loopback panel
	loopbackPanel = createLoopbackPanel();

	// Create the action listeners for the buttons
	cancelButtonListener = new CancelButtonListener(this);

	// Create the button panel to hang them on
	buttonPanel = createButtonPanel(new ApplyButtonListener(this), cancelButtonListener, new StopTestButtonListener(this));

	// Layout the dialog
	getContentPane().setLayout(new GridBagLayout());

	// loopbackPanel fills grid rows 0–6 and the button panel sits below it in row 7. Both stretch
	// horizontally.
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 7;
	constraints.weightx = 2.0;
	constraints.weighty = 1.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.insets = new Insets(2,2,2,2);

	getContentPane().setLayout(new GridBagLayout());
	getContentPane().add(loopbackPanel,constraints);

	// The same constraints object is reused; only the row and height change for the buttons.
	constraints.gridy = 7;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	getContentPane().add(buttonPanel,constraints);

	// make the apply button the default button
	getRootPane().setDefaultButton(applyButton);

	// set size and location of dialog
	pack();
	// After pack sets the size, the dialog is centered on screen. For example, a 1920x1080 screen
	// and a 600x400 dialog give location (660, 340).
	validate();
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	setLocation((screenSize.width - getWidth())/2, (screenSize.height - getHeight())/2);
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  createButtonPanel()
    //
    //  Creates the panel used for the action buttons in the loopback dialog.
    //
    ///////////////////////////////////////////////////////////////////////////////////
    public JPanel createButtonPanel(ActionListener applyButtonListener,
	ActionListener cancelButtonListener, ActionListener stopTestButtonListener)
    {
	// buttonPanel2 keeps JPanel's default flow layout, so the buttons appear in add order: Start,
	// Stop, Cancel.
	JPanel buttonPanel2 = new JPanel();

	// Each listener is attached here once. Calling this method again would attach a second
	// listener to each button and run each action twice.
	this.applyButton.addActionListener(applyButtonListener);
	this.cancelButton.addActionListener(cancelButtonListener);
	this.stopTestButton.addActionListener(stopTestButtonListener);

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weightx = 2.0;
	constraints.weighty = 1.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.insets = new Insets(2,2,2,2);

	buttonPanel2.add(this.applyButton, constraints);

	constraints.gridx = 1;
	// Disabled until disableButtons sees an online test. enableButtons disables it again.
	this.stopTestButton.setEnabled(false);
	buttonPanel2.add(this.stopTestButton);

	constraints.gridx = 2;
	buttonPanel2.add(this.cancelButton);

	return buttonPanel2;
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  createIdPanel()
    //
    //  Creates the panel showing the chassis name.
    //
    ///////////////////////////////////////////////////////////////////////////////////
    public JPanel createIdPanel(Sanbox2 chassis)
    {
	// Create the panel for the blade identification information
	JPanel idPanel2 = new JPanel();
	// Two-column grid: the fixed label on the left, and the name on the right taking all extra
	// width (weightx 1.0).
	idPanel2.setLayout( new GridBagLayout() );

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 0.0;
	constraints.weighty = 0.0;
	constraints.insets = new Insets(2,2,2,2);

	idPanel2.add(this.chassisNameLabel, constraints);

	// The chassis argument must not be null. Its name is copied once here.
	chassisNameContent.setText(chassis.getChassisName());

	constraints.gridx = 1;
	constraints.gridy = 0;
	constraints.weightx = 1.0;
	constraints.weighty = 0.0;
	int fontSize = chassisNameContent.getFont().getSize();
	// Keeps the label's current font size but switches to the plain Dialog face.
	Font newFont = new Font("Dialog", Font.PLAIN, fontSize);
	chassisNameContent.setFont(newFont);
	chassisNameContent.setForeground(Color.black);
	idPanel2.add(chassisNameContent, constraints);

	idPanel2.setBorder(BorderFactory.createEtchedBorder());
	idPanel2.setBackground(Color.white);

	return idPanel2;
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  createLoopbackPanel()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected JPanel createLoopbackPanel()
    {
	JPanel loopbackPanel2 = new JPanel();

	loopbackPanel2.setLayout(new GridBagLayout());

	// The panels are built in this order, and each one reads state the constructor already set:
	// fport for the parameter panel, portCount and selectedPort for the selection panel.
	idPanel = createIdPanel(blade);
	testParametersPanel = createTestParametersPanel();
	resultsPanel = createResultsPanel();
	testDetailsPanel = createTestDetailsPanel();
	testSelectionPanel = createTestSelectionPanel();

	// These panels are greyed out initially
	enableTestParametersPanel(false);

	// Layout: the id panel spans both columns of row 0. Details and results fill the left column,
	// and test selection and parameters fill the right column.
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 2;
	constraints.gridheight = 1;
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 2.0;
	constraints.weighty = 1.0;
	constraints.insets = new Insets(2,2,2,2);
	loopbackPanel2.add(idPanel, constraints);

	constraints.gridx = 0;
	constraints.gridy = 1;
	constraints.gridwidth = 1;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.BOTH;
	loopbackPanel2.add(testDetailsPanel, constraints);

	constraints.gridx = 0;
	constraints.gridy = 2;
	loopbackPanel2.add(resultsPanel, constraints);

	constraints.gridx = 1;
	constraints.gridy = 1;
	loopbackPanel2.add(testSelectionPanel, constraints);

	constraints.gridx = 1;
	constraints.gridy = 2;
	loopbackPanel2.add(testParametersPanel, constraints);

	return loopbackPanel2;
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  createTestSelectionPanel()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected JPanel createTestSelectionPanel()
    {
	JPanel testSelectionPanel2 = new JPanel();

	testSelectionPanel2.setLayout(new GridBagLayout());

	// A new combo is built on each call, so portCombo always refers to the one placed in the
	// panel.
	portCombo = new JComboBox();

	for (int i = 0; i < portCount; i++) {
	    portCombo.addItem(Integer.toString(i));
	}

	// The port number must lie in 0..portCount-1, or JComboBox throws IllegalArgumentException.
	// The index is set before the listener is added, so PortComboListener does not fire during
	// construction.
	portCombo.setSelectedIndex(selectedPort.getPortNumber());
	portCombo.addActionListener(new PortComboListener(this));

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 2.0;
	constraints.weighty = 1.0;
	constraints.insets = new Insets(4,20,4,2);
	testSelectionPanel2.add(selectPortLabel, constraints);

	constraints.gridx = 1;
	constraints.gridwidth = 1;
	constraints.insets = new Insets(4,0,2,20);
	testSelectionPanel2.add(portCombo, constraints);

	constraints.gridx = 0;
	constraints.gridy = 1;
	constraints.gridwidth = 2;
	constraints.insets = new Insets(4,20,2,2);
	testSelectionPanel2.add(selectTestLabel, constraints);

	constraints.gridx = 0;
	constraints.gridy = 2;
	constraints.gridwidth = 1;
	constraints.insets = new Insets(2,20,2,2);
	testSelectionPanel2.add(internalButton, constraints);

	constraints.gridx = 1;
	constraints.insets = new Insets(2,2,2,2);
	testSelectionPanel2.add(externalButton, constraints);

	constraints.gridx = 2;
	testSelectionPanel2.add(onlineButton, constraints);

	// All three buttons share the same handler logic, which tells them apart by comparing the
	// event source.
	internalButton.addActionListener(new TestButtonListener(this));
	externalButton.addActionListener(new TestButtonListener(this));
	onlineButton.addActionListener(new TestButtonListener(this));
	testButtonGroup.add(internalButton);
	testButtonGroup.add(externalButton);
	testButtonGroup.add(onlineButton);
	// Internal is the starting choice, matching the initial details text and the disabled
	// parameter panel. setSelected fires no ActionEvent, so TestButtonListener does not run here.
	internalButton.setSelected(true);

	testSelectionPanel2.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testSelection")));

	return testSelectionPanel2;
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  createTestDetailsPanel()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected JPanel createTestDetailsPanel()
    {
	JPanel testDetailsPanel2 = new JPanel();

	testDetailsPanel2.setLayout(new GridBagLayout());

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 2.0;
	constraints.weighty = 1.0;
	constraints.insets = new Insets(4,4,4,4);

	testDetailsPanel2.add(scrollPane, constraints);

	// Makes testDetailsText the scroll pane's view. The five rows and sixteen columns set below
	// give its preferred size.
	scrollPane.getViewport().add(testDetailsText, constraints);
	testDetailsText.setRows(5);
	testDetailsText.setColumns(16);
	testDetailsText.setEditable(false);
	// Gray background with white text marks the details area as read-only.
	testDetailsText.setBackground(Color.gray);
	testDetailsText.setForeground(Color.white);
	Font textFont = testDetailsText.getFont();
	// One point smaller than the text area's default font.
	Font newFont = new Font("Dialog", Font.PLAIN, textFont.getSize() - 1);
	testDetailsText.setFont(newFont);
	// Moves the caret to the start so the scroll pane shows the top of the text.
	testDetailsText.setCaretPosition(0);

	testDetailsPanel2.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testDetails")));

	return testDetailsPanel2;
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  createTestParametersPanel()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected JPanel createTestParametersPanel()
    {
	JPanel testParametersPanel2 = new JPanel();

	testParametersPanel2.setLayout(new GridBagLayout());

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 2.0;
	constraints.weighty = 1.0;
	constraints.insets = new Insets(4,20,4,2);

	testParametersPanel2.add(frameCountLabel, constraints);

	constraints.gridx = 1;
	constraints.gridwidth = 2;
	constraints.insets = new Insets(4,0,2,20);
	frameCountText.setColumns(8);
	// Default frame count for the online test. It is checked only when Start is pressed.
	frameCountText.setText("100");
	testParametersPanel2.add(frameCountText, constraints);

	constraints.gridx = 0;
	constraints.gridy = 1;
	constraints.insets = new Insets(4,20,4,2);
	constraints.gridwidth = 1;
	constraints.gridwidth = 1;

	// Only the label depends on fport here. The size limits are enforced in
	// applyOnlineLoopbackTest.
	if (fport) {
	    frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.256"));
	}
	else {
	    frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
	}
	testParametersPanel2.add(frameSizeLabel, constraints);

	constraints.gridx = 1;
	constraints.gridwidth = 2;
	constraints.insets = new Insets(4,0,2,20);
	frameSizeText.setColumns(8);

	constraints.gridwidth = 1;
	// "256" is valid for both kinds of port: it is the upper bound when fport is set and lies
	// inside 36..2148 otherwise.
	frameSizeText.setText("256");
	testParametersPanel2.add(frameSizeText, constraints);

	constraints.gridx = 0;
	constraints.gridy = 2;
	constraints.gridwidth = 1;
	constraints.insets = new Insets(4,20,0,2);
	testParametersPanel2.add(selectPatternLabel, constraints);

	constraints.gridx = 0;
	constraints.gridy = 3;
	constraints.gridwidth = 1;
	constraints.insets = new Insets(0,28,0,2);
	testParametersPanel2.add(defaultPatternButton, constraints);

	constraints.gridx = 0;
	constraints.gridy = 4;
	constraints.gridwidth = 2;
	constraints.insets = new Insets(0,28,4,0);
	testParametersPanel2.add(userDefinedPatternButton, constraints);

	constraints.gridx = 2;
	constraints.gridy = 4;
	constraints.gridwidth = 1;
	constraints.insets = new Insets(0,0,4,2);
	patternText.setColumns(8);
	patternText.setText("f5f5f5f5");
	testParametersPanel2.add(patternText, constraints);

	// Stays disabled until the user picks the user-defined pattern while the panel is enabled.
	patternText.setEnabled(false);

	defaultPatternButton.addActionListener(new PatternButtonListener(this));
	userDefinedPatternButton.addActionListener(new PatternButtonListener(this));
	patternButtonGroup.add(defaultPatternButton);
	patternButtonGroup.add(userDefinedPatternButton);
	// setSelected fires no ActionEvent, so patternText stays disabled as set above.
	defaultPatternButton.setSelected(true);

	constraints.gridx = 0;
	constraints.gridy = 5;
	constraints.gridwidth = 3;
	constraints.insets = new Insets(4,20,4,2);

	stopOnErrorChBox.setSelected(false);
	// Gives the check box the same text color as the pattern label.
	Color color = selectPatternLabel.getForeground();
	stopOnErrorChBox.setForeground(color);

	testParametersPanel2.add(stopOnErrorChBox, constraints);

	testParametersPanel2.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testParameters")));

	return testParametersPanel2;
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  createResultsPanel()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected JPanel createResultsPanel()
    {
	JPanel resultsPanel2 = new JPanel();

	resultsPanel2.setLayout(new GridBagLayout());

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 2.0;
	constraints.weighty = 1.0;
	constraints.insets = new Insets(2,20,4,2);
	resultsPanel2.add(testStatusLabel, constraints);

	constraints.gridx = 1;
	// Shows the inactive status until the first test is applied.
	testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
	constraints.insets = new Insets(4,0,2,20);
	testStatusText.setColumns(8);
	testStatusText.setEditable(false);
	resultsPanel2.add(testStatusText, constraints);

	constraints.gridx = 0;
	constraints.gridy = 1;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 2.0;
	constraints.weighty = 1.0;
	constraints.insets = new Insets(4,20,4,2);
	resultsPanel2.add(framesSentLabel, constraints);

	constraints.gridx = 1;
	constraints.insets = new Insets(4,0,2,20);
	framesSentText.setColumns(8);
	framesSentText.setEditable(false);
	resultsPanel2.add(framesSentText, constraints);

	constraints.gridx = 0;
	constraints.gridy = 2;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 2.0;
	constraints.weighty = 1.0;
	constraints.insets = new Insets(4,20,4,2);
	resultsPanel2.add(testFailuresLabel, constraints);

	constraints.gridx = 1;
	constraints.insets = new Insets(4,0,2,20);
	testFailuresText.setColumns(8);
	testFailuresText.setEditable(false);
	resultsPanel2.add(testFailuresText, constraints);

	// The counters apply only to the online test, so they start disabled to match the default
	// internal selection.
	framesSentLabel.setEnabled(false);
	framesSentText.setEnabled(false);
	testFailuresLabel.setEnabled(false);
	testFailuresText.setEnabled(false);
	testStatusText.setEditable(false);
	framesSentText.setEditable(false);
	testFailuresText.setEditable(false);

	resultsPanel2.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testResults")));

	return resultsPanel2;
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  setEnabled()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    public void setEnabled(boolean enableFlag)
    {
	// Only delegates. Enabling the dialog does not change any individual button state.
	super.setEnabled(enableFlag);
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  receiveEvent()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    public void receiveEvent(ChassisEvent event)
    {
	// Every chassis event is moved onto the Swing event thread. Handler code that touches
	// components and the shared flags runs there, one event at a time, in the order the events
	// were posted.
	SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  processWindowEvent()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected void processWindowEvent(WindowEvent windowEvent)
    {
	// super.processWindowEvent is not called, so other window events go to no listener. Closing
	// the window runs the same code as Cancel, with a null event that the listener never reads.
	if (windowEvent.getID() == WindowEvent.WINDOW_CLOSING)
	    cancelButtonListener.actionPerformed(null);
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  disableButtons()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    public void disableButtons()
    {
	// Cancel stays enabled so a running sequence can always be abandoned.
	applyButton.setEnabled(false);

	// only the online test can be stopped
	if (testType == 3) {
	    // testType must already be set, which applyLoopbackTest does before ApplyButtonListener
	    // calls this.
	    stopTestButton.setEnabled(true);
	}
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  enableButtons()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    public void enableButtons()
    {
	// Puts the buttons back to idle: Start and Cancel on, Stop off.
	applyButton.setEnabled(true);
	cancelButton.setEnabled(true);
	stopTestButton.setEnabled(false);
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  enableTestParametersPanel()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected void enableTestParametersPanel(boolean enableFlag)
    {
	frameCountLabel.setEnabled(enableFlag);
	frameCountText.setEnabled(enableFlag);
	frameSizeLabel.setEnabled(enableFlag);
	frameSizeText.setEnabled(enableFlag);
	defaultPatternButton.setEnabled(enableFlag);
	selectPatternLabel.setEnabled(enableFlag);
	userDefinedPatternButton.setEnabled(enableFlag);

	// Turning the panel on enables the pattern field only when the user-defined button is
	// selected. Turning it off always disables the field. With the default pattern selected,
	// enabling leaves the field as it was.
	if (enableFlag & userDefinedPatternButton.isSelected()) {
	    patternText.setEnabled(enableFlag);
	}
	else if (!enableFlag) {
	    patternText.setEnabled(enableFlag);
	}

	stopOnErrorChBox.setEnabled(enableFlag);
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  postTestStatus()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected void postTestStatus(LoopbackPortTestResult result)
    {
	// For Internal and External Loopback tests...
	if (testType == 1 || testType == 2) {
	    // Internal and external tests report only pass or fail, and the counters show "N/A".
	    if (result.isTestSuccessful()) {
		testStatusText.setText("Passed");
	    }
	    else {
		testStatusText.setText("Failed");
	    }

	    framesSentText.setText("N/A");
	    testFailuresText.setText("N/A");
	}
	// For Online Loopback...
	else {
	    // For the online test, a finished result sets pass or fail and leaves the counters from
	    // the last poll. An unfinished result only refreshes the frame and failure counts.
	    if (result.isTestDone()) {
		if (result.isTestSuccessful()) {
		    testStatusText.setText("Passed");
		}
		else {
		    testStatusText.setText("Failed");
		}
	    }
	    else {
		// result must not be null. Each poll answer (event 288) passes through here.
		framesSentText.setText(Long.toString(result.getFrameCount()));
		testFailuresText.setText(Long.toString(result.getFailureCount()));
	    }
	}
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  requestOnlineLoopbackTest()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected void requestOnlineLoopbackTest()
    {
	// The pattern is sent only for a user-defined pattern. The default form lets the chassis
	// choose its own pattern.
	if (useDefaultPattern) {
	    blade.applyOnlineLoopbackTest(selectedPort.getPortNumber(),
		 frameCount, frameSize, stopOnError);
        } else {
	    blade.applyOnlineLoopbackTest(selectedPort.getPortNumber(),
					   frameCount, frameSize, pattern, stopOnError);
	}
	// Starts the one-second polling chain on a new daemon timer, so a forgotten timer does not
	// keep the JVM alive.
	timer = new Timer(true);
	timer.schedule(new TestStatusUpdateTimer(this), UPDATE_TIME_INTERVAL);
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  requestInternalLoopbackTest()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected void requestInternalLoopbackTest()
    {
	// The second argument is the same code used for testType, 1 for internal.
	blade.applyLoopbackTest(selectedPort.getPortNumber(), 1);
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  requestExternalLoopbackTest()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected void requestExternalLoopbackTest()
    {
	// Code 2 selects the external test, matching testType 2.
	blade.applyLoopbackTest(selectedPort.getPortNumber(), 2);
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  stopTest()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected void stopTest()
    {
	// Set before the request so TestStatusUpdateTimer stops re-arming. The chassis answers with
	// event 286.
	dialogState = TERMINATED_STATE;
	blade.applyStopLoopbackTest(selectedPort.getPortNumber());
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  updateTestStatus()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected void updateTestStatus()
    {
	// Sends a status query only. The answer arrives later as event 288 and reaches postTestStatus.
	blade.updateLoopbackTestStatus();
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  getFailedString()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    public String getFailedString(ErrorType errorType)
    {
	// For example, a translated error "Timeout" gives "[Reason: Timeout]".
	return "[Reason: " + FabricTreeControl.translateErrorType(errorType) + "]";
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  applyLoopbackTest()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected int applyLoopbackTest()
    {
	// Stays -1 when no test radio button is selected, which ApplyButtonListener treats as a failed
	// start.
	int status = -1;

	// get the port selection
	int portIndex = portCombo.getSelectedIndex();
	// Re-reads the port from the combo, so the test runs on the current selection even if it
	// differs from the constructor's port.
	selectedPort = blade.getPort(portIndex);

	// clear the test results
	framesSentText.setText("");
	testFailuresText.setText("");

	// See which test button is selected
	if (onlineButton.isSelected()) {
	    testType = 3;
	    status = applyOnlineLoopbackTest();
	}
	else if (internalButton.isSelected()) {
	    testType = 1;

	    // The states are captured before the first internal or external test can change any port.
	    // The online test never changes port states and does not save them.
	    if (!portStatesSaved) {
		savePortStates();
		portStatesSaved = true;
	    }

	    status = applyInternalLoopbackTest();
	}
	else if (externalButton.isSelected()) {
	    testType = 2;

	    if (!portStatesSaved) {
		savePortStates();
		portStatesSaved = true;
	    }

	    status = applyExternalLoopbackTest();
	}

	return status;
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  savePortStates()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected void savePortStates()
    {
	// Reads every port, not only the selected one, because later tests may pick and change other
	// ports.
	for (int i = 0; i < portCount; i++) {
	    PortStates ps = blade.getPort(i).getPortStates();
	    if (ps != null)
		originalPortState[i] = ps.getOperAdminState();
	    else
		originalPortState[i] = -1;
	}
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  applyOnlineLoopbackTest()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected int applyOnlineLoopbackTest()
    {
	// Set everything to "default" initially
	useDefaultPattern = false;
	// Clears the previous run's results before validation, so a rejected input leaves empty
	// fields.
	testFailuresText.setText("");
	testStatusText.setText("");
	framesSentText.setText("");
	// Resets the once-per-run unreachable warning.
	unreachableWarningDisplayed = false;

	// check the port state, you can only run an online test if the port is online.
	PortStates ps = selectedPort.getPortStates();
	// A port without PortStates skips this check and goes on to validation.
	if (ps != null && ps.getLoggedIn() != 1) {
	    PopupDialog.showDialog(this, 3,
		FabricTreeControl.getResource("LoopbackDialog.error.portNotOnline"));
	    return -1;
	}

	// check the frame count
	try {
	    // Parsed as long so that a count above the int range is caught by the range check rather
	    // than by an exception. "3000000000" parses but is rejected; "abc" or an empty field
	    // throws and gives the same message.
	    frameCount = Long.parseLong(frameCountText.getText());

	    if (frameCount < 1 || frameCount > Integer.MAX_VALUE) {
		PopupDialog.showDialog(this, 3,
		    FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
		return -1;
	    }
	}
	catch (Exception intFormatException) {
	    PopupDialog.showDialog(this, 3,
		FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));

	    return -1;
	}

	// Check the frame size
	try {
	    frameSize = Integer.parseInt(frameSizeText.getText());

	    // For example, 512 passes for a non-F_Port (36..2148) but is rejected when fport is set
	    // (36..256).
	    if (fport) {
		if (frameSize < 36 || frameSize > 256) {
		    // These size errors are shown over the parent frame, while the other validation errors
		    // in this method are shown over the dialog.
		    PopupDialog.showDialog(frame, 3,
			FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.256"));
		    return -1;
		}
	    }
	    else {
		if (frameSize < 36 || frameSize > 2148) {
		    PopupDialog.showDialog(frame, 3,
			FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"));
		    return -1;
		}
	    }
	}
	catch (Exception intFormatException) {
	    if (fport) {
		PopupDialog.showDialog(frame, 3,
	 	    FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.256"));
	    } else {
		PopupDialog.showDialog(frame, 3,
		    FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"));
	    }
	    return -1;
	}

	// Check the pattern
	try {
	    if (defaultPatternButton.isSelected()) {
		useDefaultPattern = true;
	    }
	    else {
		useDefaultPattern = false;
		// Trims and lowercases the text, then strips a leading "0x" only when more characters
		// follow. For example, " 0xFF " becomes "ff", which is 255. "0x" alone is kept and fails
		// to parse.
		String patternTextTrim = patternText.getText().trim().toLowerCase();

		char[] characters = {'0','x'};
		String patternTextTrimLowercase;

		if (patternTextTrim.startsWith(new String(characters)) &&
		    patternTextTrim.length() > 2) {
		    patternTextTrimLowercase = patternTextTrim.substring(2);
		}
		else {
		  patternTextTrimLowercase = patternTextTrim;
		}

		pattern = Long.parseLong(patternTextTrimLowercase, 16);

		// Allows 0 up to 4294967295 (eight hex digits, "ffffffff"). "-1" parses but is rejected
		// here, and "100000000" exceeds the limit.
		if (pattern < 0 || pattern > 4294967295L) {
		   PopupDialog.showDialog(this, 3,
		       FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
		   return -1;
		}
	    }
	}
	catch (Exception intFormatException) {
	    PopupDialog.showDialog(this, 3,
		FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
	    return -1;
	}

	// check stopOnError button
	stopOnError = stopOnErrorChBox.isSelected();

	// update the test status window
	testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));

	// An online test expects its own admin grant, test results and a final admin release, with no
	// port state change.
	waitingOnRequestAdmin = true;
	waitingOnReleaseAdmin = true;
	waitingOnTestResults = true;
	waitingOnPortStateChange = false;
	dialogState = ACTIVE_STATE;
	// The dialog is registered before requestAdmin, so the event 238 answer cannot arrive while no
	// listener is attached.
	blade.addChassisEventListener(this);
	((Sanbox2)(Object)blade).requestAdmin();

	// 1 means the request sequence was started, not that the test passed.
	return 1;
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  applyInternalLoopbackTest()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected int applyInternalLoopbackTest()
    {
	// Set everything to "default" initially
	dialogState = ACTIVE_STATE;
	// Cleared first so an earlier run's flag cannot block the test start in
	// processLoopbackTestEvent.
	waitingOnPortStateNotification = false;

	// A port without PortStates is tested without any state change.
	PortStates ps = selectedPort.getPortStates();

	// the port must be in the diagnostics admin state (3) before testing
	if (ps != null && ps.getOperationalState() != 3) {
	    // A false return from the question popup is taken as the user declining. The method then
	    // returns -1 and ApplyButtonListener resets the dialog.
	    if (!PopupDialog.showDialog(this, 1,
		FabricTreeControl.getResource("LoopbackDialog.ask.portToTest"))) {
		PopupDialog.showDialog(this, 3,
		    FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
		return -1;
	    }
	    else {
		// Marks the port for restore on Cancel and expects the port-config admin grant and
		// release, which come before the test's own admin events.
		portStateChanged[selectedPort.getPortNumber()] = true;
		waitingOnPortConfigRequestAdmin1 = true;
		waitingOnPortConfigReleaseAdmin1 = true;
		waitingOnPortStateChange = true;
		dialogState = PRE_CONFIG_PORT_STATE;
		waitingOnPortStateNotification = true;

		// Requests admin, sets the temporary state and releases admin as one batch. The test's own
		// admin request follows below.
		applyPortState(selectedPort.getPortNumber(), 3);

	    }
	}

	// update the test status window
	testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));

	// The test's own admin request. Its grant starts the test unless the port transition (event
	// 340) is still pending.
	waitingOnRequestAdmin = true;
	waitingOnReleaseAdmin = true;

	// Added again after applyPortState already added it; the test flow relies on the dialog being
	// registered by this point.
	blade.addChassisEventListener(this);
	((Sanbox2)(Object)blade).requestAdmin();

	return 1;
    }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  applyExternalLoopbackTest()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected int applyExternalLoopbackTest()
    {
	// Set everything to "default" initially
	dialogState = ACTIVE_STATE;
	waitingOnPortStateNotification = false;

	// warn the user
	if (!(PopupDialog.showDialog(this, 1,
	    FabricTreeControl.getResource("LoopbackDialog.ask.loopbackPluggedIn")))) {
	    // Declining returns before any port or flag changes, apart from the state reset above.
	    return -1;
	}

	int gbicType = selectedPort.getGbicType();

	// GBIC type 99 means the port is empty
	if (gbicType == 99) {
	    // An empty port cannot hold a loopback plug, so the test is refused.
	    PopupDialog.showDialog(this, 3,
				FabricTreeControl.getResource("LoopbackDialog.error.emptyPort"));
	    return -1;
	}

	PortStates ps = selectedPort.getPortStates();

	// the port must be in the diagnostics admin state (3) before testing
	if (ps != null && ps.getOperationalState() != 3) {
	    if (!(PopupDialog.showDialog(this, 1,
		FabricTreeControl.getResource("LoopbackDialog.ask.portToTest")))) {
		PopupDialog.showDialog(this, 3,
		    FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
		return -1;
	    }
	    else {
		// Same preparation as the internal test: mark the port for restore, expect the port-config
		// admin events, and wait for the transition notice.
		portStateChanged[selectedPort.getPortNumber()] = true;
		waitingOnPortConfigRequestAdmin1 = true;
		waitingOnPortConfigReleaseAdmin1 = true;
		waitingOnPortStateChange = true;
		waitingOnPortStateNotification = true;
		dialogState = PRE_CONFIG_PORT_STATE;

		applyPortState(selectedPort.getPortNumber(), 3);

	    }
	}

	// update the test status window
	testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));

	// Same admin handshake as the internal test. The start happens in processLoopbackTestEvent.
	waitingOnRequestAdmin = true;
	waitingOnReleaseAdmin = true;
	blade.addChassisEventListener(this);
	((Sanbox2)(Object)blade).requestAdmin();

	return 1;
    }



     ///////////////////////////////////////////////////////////////////////////////////
     //
     // applyPortState() - applies a temporary state to the specified port index.
     //
     ///////////////////////////////////////////////////////////////////////////////////
     protected void applyPortState(int pi, int portState)
     {
	// add event listener and request administration
	blade.addChassisEventListener(this);
	((Sanbox2)(Object)blade).requestAdmin();
	((Sanbox2)(Object)blade).applyTempPortState(pi, portState);
	((Sanbox2)(Object)blade).releaseAdmin();
     }



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //  restoreAllPortStates()
    //
    ///////////////////////////////////////////////////////////////////////////////////
    protected void restoreAllPortStates()
    {
	// add event listener and request administration
	blade.addChassisEventListener(this);
	((Sanbox2)(Object)blade).requestAdmin();

	// Writes back only the ports this dialog changed. For example, if port 4 was moved to state 3
	// and its saved state was 2, only applyTempPortState(4, 2) is sent inside the admin batch.
	for (int i = 0; i < portCount; i++) {
	    if (portStateChanged[i]) {
		((Sanbox2)(Object)blade).applyTempPortState(i, originalPortState[i]);
		// Cleared as each request is sent, so a second Cancel does not restore the same port
		// again.
		portStateChanged[i] = false;
	    }
	}

	((Sanbox2)(Object)blade).releaseAdmin();
    }



    //
    //  INNER CLASSES
    //

    //  TestButtonListener
    //
    class TestButtonListener implements ActionListener
    {
	PortTestDialogSanbox2_1_03 theDialog = null;

	public TestButtonListener(PortTestDialogSanbox2_1_03 myDialog)
	{
	    theDialog = myDialog;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
	    Object testButton = actionEvent.getSource();

	    // Internal and external tests take no parameters, so the parameter panel and the counters
	    // are greyed out.
	    if (testButton == internalButton) {
		testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.internal.details"));
		enableTestParametersPanel(false);

		framesSentLabel.setEnabled(false);
		framesSentText.setEnabled(false);
		testFailuresLabel.setEnabled(false);
		testFailuresText.setEnabled(false);
	    }
	    else if (testButton == externalButton) {
		testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.external.details"));
		enableTestParametersPanel(false);

		framesSentLabel.setEnabled(false);
		framesSentText.setEnabled(false);
		testFailuresLabel.setEnabled(false);
		testFailuresText.setEnabled(false);
	    }
	    else if (testButton == onlineButton) {
		testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.online.details"));
		// Only the online test uses frame count, size, pattern and stop-on-error, and only it
		// fills the counters.
		enableTestParametersPanel(true);

		framesSentLabel.setEnabled(true);
		framesSentText.setEnabled(true);
		testFailuresLabel.setEnabled(true);
		testFailuresText.setEnabled(true);
	    }

	    // Scrolls the new description back to its first line.
	    testDetailsText.setCaretPosition(0);
	}
    }



    //  ApplyButtonListener
    //
    class ApplyButtonListener implements ActionListener
    {
	PortTestDialogSanbox2_1_03 theDialog = null;

	public ApplyButtonListener(PortTestDialogSanbox2_1_03 myDialog)
	{
	    theDialog = myDialog;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
	    // Returning 1 means requests were sent. Any other value leaves nothing outstanding.
	    if (theDialog.applyLoopbackTest() == 1) {
		// All flows that return 1 set waitingOnRequestAdmin, so Start is greyed out until the
		// sequence ends.
		if (waitingOnTestResults || waitingOnRequestAdmin || waitingOnPortStateChange) {
		    disableButtons();
		}
	    }
	    else {
		// Needed because the internal and external paths set ACTIVE before a user refusal can
		// return -1. The listener removal covers the same paths.
		dialogState = INACTIVE_STATE;
		blade.removeChassisEventListener(theDialog);
		enableButtons();
	    }
	}
    }



    //  CancelButtonListener
    //
    class CancelButtonListener implements ActionListener
    {
	PortTestDialogSanbox2_1_03 theDialog = null;

	public CancelButtonListener(PortTestDialogSanbox2_1_03 myDialog)
	{
	    theDialog = myDialog;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
	    // Without delayed exit, the dialog hides at once and the rest of the work continues while
	    // hidden.
	    if(!delayDialogExit)
		theDialog.setVisible(false);

	    // Any changed port sends Cancel down the restore path instead of the plain close.
	    boolean portStateChange = false;
	    for (int i = 0; i < portCount; i++)
		if (portStateChanged[i])
		    portStateChange = true;

	    // Cancelling the timer stops status polling and the watchdog. POST_CONFIG then sends every
	    // later event to processRestorePortStateEvent, which ends the restore.
	    if (portStateChange) {
		//First stop any pending timer/pending delayed tasks
		if(timer!=null)
		    timer.cancel();
		dialogState = POST_CONFIG_PORT_STATE;
		//Restore all ports before closing dialog.
		restoreAllPortStates();
		// Stays true until the restore's admin release or a failure event arrives.
		waitingOnPortRestoration = true;
		// With delayed exit the dialog is still showing, so no restore notice is needed; it hides
		// when the restore finishes.
		if(!delayDialogExit)
		    PopupDialog.showDialog(theDialog, 2, FabricTreeControl.getResource("LoopbackDialog.restoringPortStates"));
	    } else {
		// A test that is still active holds admin; an online test is stopped and admin released.
		if (dialogState == ACTIVE_STATE) {
		    if (testType == 3)
			stopTest();
		    ((Sanbox2)(Object)blade).releaseAdmin();
		}
		// The plain close path: nothing is restored, so the dialog stops listening right away and
		// becomes idle.
		blade.removeChassisEventListener(theDialog);
		enableButtons();
		//Stop Timer after enabling buttons
		if(timer!=null)
		    timer.cancel();
		// Drops the adapter reference created in the constructor.
		eventAdapter = null;
		// Delayed-exit dialogs hide only after the stop and release requests above have been sent.
		if(delayDialogExit)
		    theDialog.setVisible(false);
	    }
	}
    }



    //  PortComboListener
    //
    class PortComboListener implements ActionListener
    {
	PortTestDialogSanbox2_1_03 theDialog = null;

	public PortComboListener(PortTestDialogSanbox2_1_03 myDialog)
	{
	    theDialog = myDialog;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
	    // Recomputes fport for the new port with the same rule as the constructor.
	    int portIndex = portCombo.getSelectedIndex();
	    selectedPort = blade.getPort(portIndex);

	    fport = false;
	    PortStates ps = selectedPort.getPortStates();

	    if (ps != null && (ps.getPortType() == 1 ||
			       (ps.getPortType() == 0 &&
				ps.getConfigPortType() == 1))) {
		fport = true;
	    }

	    if (fport) {
		frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.256"));
		// Switching to an F_Port resets the size to 256, the largest size it allows, so a larger
		// value typed earlier is not carried over. For other ports the user's text is kept.
		frameSizeText.setText("256");
	    } else {
		frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
	    }
	}
    }



    //  PatternButtonListener
    //
    class PatternButtonListener implements ActionListener
    {
	PortTestDialogSanbox2_1_03 theDialog = null;

	public PatternButtonListener(PortTestDialogSanbox2_1_03 myDialog)
	{
	    theDialog = myDialog;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
	    // Runs after the group has changed the selection, so isSelected shows the new choice.
	    if (defaultPatternButton.isSelected()) {
		patternText.setEnabled(false);
	    }
	    else {
		patternText.setEnabled(true);
	    }
	}
    }



     //
     // Class used by TestWatchDog to inform the user that the loopback test is
     // taking too long.
     //
     class TestTerminatedNotifier implements Runnable {
	/**
	 * The dialog over which the timeout popup is shown.
	 */
	PortTestDialogSanbox2_1_03 dialog;

	public TestTerminatedNotifier (PortTestDialogSanbox2_1_03 dialog) {
	    this.dialog = dialog;
	}

	/**
	 * Queued by TestWatchDog and run on the event thread.
	 */
	public void run() {
	    PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.runOnTest"));
	}
    }



     //
     // Class used to time the loopback test to ensure it will terminate in a
     // reasonable amount of time.
     //
     static class TestWatchDog extends TimerTask {
	 /**
	  * The dialog used as popup parent and listener to remove. The one place that builds this task
	  * passes the enclosing dialog for both arguments.
	  */
	 PortTestDialogSanbox2_1_03 dialog;
	 /**
	  * A static nested class has no enclosing instance, so the dialog whose fields it resets is
	  * passed in explicitly.
	  */
	 private final PortTestDialogSanbox2_1_03 outer;

	 public TestWatchDog (PortTestDialogSanbox2_1_03 outer, PortTestDialogSanbox2_1_03 dialog) {
	     this.outer = outer;
	     this.dialog = dialog;
	 }

	 /**
	  * Fires once, TEST_TIME_LIMIT (30 000 ms, i.e. 30 s) after the switch accepted the test
	  * start, unless a result, a failure or Cancel cancels the timer first. It gives up on the
	  * test: it drops the event listener, marks the test terminated, releases admin and re-enables
	  * the buttons. The popup and the rest of the work are queued onto the event dispatch thread.
	  */
	 public void run() {
	     // The popup runnable is queued before the state reset, so it reaches the event thread
	     // first.
	     SwingUtilities.invokeLater(outer.new TestTerminatedNotifier(dialog));

	     SwingUtilities.invokeLater(new Runnable() {
		 public void run() {
		     // Replaces the running status with the timeout text, so the last status no longer
		     // shows.
		     outer.testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.runOnTest"));

		     // Stops listening before releasing admin, so the release answer (event 239) is no
		     // longer handled for this test.
		     outer.blade.removeChassisEventListener(dialog);
		     outer.waitingOnTestResults = false;
		     outer.dialogState = outer.TERMINATED_STATE;
		     ((Sanbox2)(Object)outer.blade).releaseAdmin();
		     // Start is available again even though the chassis never reported a result.
		     outer.enableButtons();
		 }
	     });
	 }
     }



    //  TestStatusUpdateTimer
    //
     static class TestStatusUpdateTimer extends TimerTask {
	/**
	 * Single-shot task. Each run may schedule its successor on a new timer.
	 */
	private final PortTestDialogSanbox2_1_03 outer;
	public TestStatusUpdateTimer(PortTestDialogSanbox2_1_03 outer) {
            this.outer = outer;
        }
	public void run()
	{
	    // Runs on the timer thread and only sends the query. The answer arrives as event 288.
	    outer.updateTestStatus();

	    // keep polling while the test is active
	    if (outer.dialogState == outer.ACTIVE_STATE) {
		// A new timer is stored in outer.timer each time, so Cancel and the event handlers always
		// cancel the latest link of the chain. Stop, a result or the watchdog change dialogState,
		// and the chain then ends.
		outer.timer = new Timer(true);
		outer.timer.schedule(new TestStatusUpdateTimer(outer), outer.UPDATE_TIME_INTERVAL);
	    }
	}
    }




    //  StopTestButtonListener
    //
    class StopTestButtonListener implements ActionListener
    {
	PortTestDialogSanbox2_1_03 theDialog = null;

	public StopTestButtonListener(PortTestDialogSanbox2_1_03 myDialog)
	{
	    theDialog = myDialog;
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
	    // Ignored for internal and external tests, which cannot be stopped from here.
	    if (testType == 3) {
		// Marks the test terminated and sends the stop request. The answer is event 286.
		stopTest();
		// One last status query so the final counters reach the screen through event 288.
		updateTestStatus();
		enableButtons();
	    }
	}
    }



    //  ApplyResponseHandler
    //
    class ApplyResponseHandler implements Runnable
    {
	/**
	 * The event this runnable handles on the event thread.
	 */
	ChassisEvent evt = null;
	PortTestDialogSanbox2_1_03 dialog = null;


	public ApplyResponseHandler(PortTestDialogSanbox2_1_03 myDialog, ChassisEvent event)
	{
	    dialog = myDialog;
	    evt = event;
	}


	public void run()
	{
	    // Restoration takes priority over testType, so events from the restore batch are not
	    // mistaken for test events.
	    if (dialogState == POST_CONFIG_PORT_STATE) {
		processRestorePortStateEvent(evt);
	    }
	    else if (testType == 1 || testType == 2) {
		processLoopbackTestEvent(evt);
	    }
	    else if (testType == 3) {
		processOnlineTestEvent(evt);
	    }
	}


	/**
	 * Online flow: admin grant (238) starts the test and the polling; polls (288) update counters;
	 * the result (282) triggers the admin release; the release (239) ends the run.
	 */
	public void processOnlineTestEvent(ChassisEvent evt)
	{
	    switch(evt.getEventType()) {
		// Both results clear the flag. Only a grant goes on to start the test.
		case 238: // admin request response
		{
		    // Cleared whether or not the request succeeded.
		    waitingOnRequestAdmin = false;

		    // A refused admin request ends the run here. No test or timer has been started yet.
		    if (! evt.isSuccessful()) {
			testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));

			blade.removeChassisEventListener(dialog);
			PopupDialog.showDialog(dialog, 3,
			    FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed")
			    + "\n" + getFailedString(evt.getErrorType()));

			enableButtons();
		    }
		    else {
			// Sends the test start and schedules the first one-second poll.
			requestOnlineLoopbackTest();
		    }
		    break;
		} case 239: { // admin release response
		    // A failed release is reported, but the run still ends below.
		    if (! evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3,
			    FabricTreeControl.getResource("LoopbackDialog.error.adminRelFailed")
			    + "\n" + getFailedString(evt.getErrorType()));
		    }

		    // End of an online run: stop listening, mark it complete and bring back Start.
		    blade.removeChassisEventListener(dialog);
		    waitingOnTestResults = false;
		    dialogState = COMPLETED_STATE;
		    enableButtons();

		    break;
		} case 282: { // test result
		    // Polling ends before the result is posted. The status query below still goes out, and
		    // its answer updates the final counters.
		    if (timer != null) {
			timer.cancel();
		    }

		    dialogState = COMPLETED_STATE;
		    updateTestStatus();

		    // A finished result switches postTestStatus to pass or fail.
		    LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();
		    postTestStatus(result);

		    // release administration
		    ((Sanbox2)(Object)blade).releaseAdmin();

		    break;
		} case 283: { // test start response
		    // A refused start is reported with the reason chosen by error code. Releasing admin
		    // leads to event 239, which ends the run. An accepted start needs no action here
		    // because polling is already running.
		    if (! evt.isSuccessful()) {
			LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();

			// Only a non-null result carries an error code; a null result goes to the generic
			// message.
			if (result != null && result.getErrorCode() == PORT_NOT_IN_DIAG_STATE) {
			   PopupDialog.showDialog(dialog, 3,
			       FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") +
			       " " + Integer.toString(result.getPortNumber()) + "\n" +
			       FabricTreeControl.getResource("LoopbackDialog.error.notInDiagState") + "\n" +
			       getFailedString(evt.getErrorType()));
			}
		   	 else if (result != null && result.getErrorCode() == DONOR_PORT_STATE) {
			   PopupDialog.showDialog(dialog, 3,
			       FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") +
			       " " + Integer.toString(result.getPortNumber()) + "\n" +
			       FabricTreeControl.getResource("LoopbackDialog.error.portIsDonor") + "\n" +
			       getFailedString(evt.getErrorType()));
			}
			else if (result != null && result.getErrorCode() == PORT_TEST_ALREADY_IN_PROGRESS) {
			   PopupDialog.showDialog(dialog, 3,
			       FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") +
			       " " + Integer.toString(result.getPortNumber()) + "\n" +
			       FabricTreeControl.getResource("LoopbackDialog.error.testInProgress") + "\n" +
			       getFailedString(evt.getErrorType()));
			}
			else {
			   // Falls back to the selected port when the event carries no result.
			   PopupDialog.showDialog(dialog, 3,
			       FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") +
			       " " + Integer.toString(result != null ? result.getPortNumber() : selectedPort.getPortNumber()) + "\n" + getFailedString(evt.getErrorType()));
			}

			((Sanbox2)(Object)blade).releaseAdmin();
			// Shows the never-run status. The release answer will bring back Start.
			testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.neverRun"));
			dialogState = INACTIVE_STATE;
		    }

		    break;
		} case 286: { // stop test response
		    // Polling stops even when the stop request failed.
		    if (timer != null) {
			timer.cancel();
		    }
		    if (! evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3,
			    FabricTreeControl.getResource("LoopbackDialog.error.testStopFailed")
				+ "\n" + getFailedString(evt.getErrorType()));
		    }
		    else {
			// After a successful stop, one more status query refreshes the counters and the
			// buttons return to idle.
			testStatusText.setText("Stopped");
			dialogState = COMPLETED_STATE;
			updateTestStatus();
			enableButtons();
		    }
		    break;
		} case 288: { // test status update response
		    // Each successful poll passes through postTestStatus. A finished result in a poll also
		    // sets pass or fail.
		    if (evt.isSuccessful()) {
			LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();
			postTestStatus(result);
		    }
		    else {
			// overall status 3: the switch can no longer be reached
			if (blade.getOverallStatus() == 3) {

			    // "Unknown" replaces the status only while the test was still running, not after a
			    // result.
			    if (dialogState == ACTIVE_STATE) {
				testStatusText.setText("Unknown");
			    }

			    // Polling stops once the switch is unreachable, because each further query would
			    // fail the same way.
			    if (timer != null) {
				timer.cancel();
			    }

			    blade.removeChassisEventListener(dialog);

			    // The flag keeps the popup from repeating if more failed poll answers arrive.
			    if (! unreachableWarningDisplayed) {
				unreachableWarningDisplayed = true;

				PopupDialog.showDialog(dialog, 3,
				    FabricTreeControl.getResource("LoopbackDialog.error.switchUnreachable")
					+ "\n" + getFailedString(evt.getErrorType()));
			     }

			    // The run ends locally without an admin release, since the switch cannot be
			    // reached.
			    waitingOnTestResults = false;
			    dialogState = COMPLETED_STATE;
			    enableButtons();
			}
			else {
			    // A failed poll on a reachable switch is only reported. Polling goes on while the
			    // test stays ACTIVE.
			    PopupDialog.showDialog(dialog, 3,
				FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed")
				    + "\n" + getFailedString(evt.getErrorType()));
			}
		    }
		    break;
		}
	    }
	}


	/**
	 * Internal and external flow. With a state change and replies in request order: 238 and 239
	 * from applyPortState are consumed by the config flags, 338 confirms the change, the test's
	 * own 238 clears waitingOnRequestAdmin, and 340 for the port starts the test. Event 283 arms
	 * the watchdog, and 282 releases admin, ending in 239.
	 */
	public void processLoopbackTestEvent(ChassisEvent evt)
	{
	    switch(evt.getEventType()) {
		case 238: { // admin request response
		    // The first grant after a state change belongs to applyPortState, so it is consumed
		    // without starting anything.
		    if (waitingOnPortConfigRequestAdmin1) {
			waitingOnPortConfigRequestAdmin1 = false;
		    }
		    else if (waitingOnRequestAdmin) {
			waitingOnRequestAdmin = false;
			// Without a pending transition the grant starts the test at once. With one pending,
			// event 340 starts it later.
			if (! waitingOnPortStateNotification && evt.isSuccessful()) {
			    if (testType == 1) {
				requestInternalLoopbackTest();
			    }
			    else if (testType == 2) {
				requestExternalLoopbackTest();
			    }
			}
		    }

		    // check for failure
		    if (! evt.isSuccessful()) {
			// Any refused grant ends the run, whether it came from the port-config request or from
			// the test's own request.
			testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));

			blade.removeChassisEventListener(dialog);
			PopupDialog.showDialog(dialog, 3,
						    FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed")
						    + "\n" + getFailedString(evt.getErrorType()));

			if (timer != null) {
			    timer.cancel();
			}

			enableButtons();
		    }

		    break;
		} case 239: { // admin release response
		    // The release that follows the port state change only clears its flag; the test keeps
		    // running.
		    if (waitingOnPortConfigReleaseAdmin1) {
			waitingOnPortConfigReleaseAdmin1 = false;
		    }
		    else {
			// Any other release ends the run: stop listening, stop the watchdog and bring back
			// Start.
			blade.removeChassisEventListener(dialog);
			waitingOnTestResults = false;
			dialogState = COMPLETED_STATE;

			if (timer != null) {
			    timer.cancel();
			}

			enableButtons();
		    }

		    // A failed release is reported on either path.
		    if (! evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3,
			    FabricTreeControl.getResource("LoopbackDialog.error.adminRelFailed")
				+ "\n" + getFailedString(evt.getErrorType()));
		    }

		    break;
		} case 282: { // test result
		    // The test result: post pass or fail, then release admin so that event 239 ends the
		    // run.
		    LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();
		    postTestStatus(result);

		    // release administration
		    ((Sanbox2)(Object)blade).releaseAdmin();

		    // The watchdog is cancelled so no timeout fires after a real result.
		    dialogState = COMPLETED_STATE;

		    if (timer != null) {
			timer.cancel();
		    }

		    break;
		} case 283: { // test start response
		    // A refused start is reported by error code, and admin is released so that event 239
		    // ends the run.
		    if (! evt.isSuccessful()) {
			LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();

			if (result != null && result.getErrorCode() == PORT_NOT_IN_DIAG_STATE) {
			   PopupDialog.showDialog(dialog, 3,
			       FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") +
				   " " + Integer.toString(result.getPortNumber()) + "\n" +
				   FabricTreeControl.getResource("LoopbackDialog.error.notInDiagState") + "\n" +
				   getFailedString(evt.getErrorType()));
			}
			else if (result != null && result.getErrorCode() == DONOR_PORT_STATE) {
			   PopupDialog.showDialog(dialog, 3,
			       FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") +
				   " " + Integer.toString(result.getPortNumber()) + "\n" +
				   FabricTreeControl.getResource("LoopbackDialog.error.portIsDonor") + "\n" +
				   getFailedString(evt.getErrorType()));
			}
			else {
			   PopupDialog.showDialog(dialog, 3,
			       FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") +
				   " " + Integer.toString(result != null ? result.getPortNumber() : selectedPort.getPortNumber()));
			}

			((Sanbox2)(Object)blade).releaseAdmin();
			testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.neverRun"));
		    }
		    else {
			// An accepted start arms the single-shot watchdog, which gives up after
			// TEST_TIME_LIMIT unless a result or failure cancels it first.
			timer = new Timer(true);
			timer.schedule(new TestWatchDog(PortTestDialogSanbox2_1_03.this, dialog), TEST_TIME_LIMIT);
		    }

		    break;
		} case 338: { // port state change response
		    // A refused port state change ends the run before any test request is sent.
		    if (! evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3,
			    FabricTreeControl.getResource("LoopbackDialog.error.portToTestFailed")
				+ "\n" + getFailedString(evt.getErrorType()));

			blade.removeChassisEventListener(dialog);
			waitingOnTestResults = false;
			waitingOnPortStateChange = false;
			dialogState = COMPLETED_STATE;

			if (timer != null) {
			    timer.cancel();
			}

			enableButtons();
		    }

		    break;
		} case 340: { // port state transition notification
		    // Starts the test only for the notice about the selected port while one is awaited.
		    // Notices for other ports, or later ones, only fall through.
		    boolean notified = false;
		    if (waitingOnPortStateNotification) {
			// The event value must be an Integer port number; any other type makes this cast
			// throw.
			Integer pNum = (Integer) evt.getValue();
			if (pNum.intValue() == selectedPort.getPortNumber()) {
			    waitingOnPortStateNotification = false;
			    notified = true;
			}
		    }

		    // Wait until the selected port's transition has been reported and the test's admin
		    // grant has arrived. Whichever of this event and the admin response comes last starts
		    // the test; later notifications start nothing.
		    if (!notified || waitingOnRequestAdmin) {
			break;
		    }

		    // Transition done and admin granted, so the test request goes out.
		    if (testType == 1) {
			requestInternalLoopbackTest();
		    }
		    else if (testType == 2) {
			requestExternalLoopbackTest();
		    }

		    break;
		}
	    }
	}


	/**
	 * Handles events from restoreAllPortStates. Each path that ends the restore stops listening,
	 * brings back the buttons, clears waitingOnPortRestoration and, with delayed exit, hides the
	 * dialog.
	 */
	public void processRestorePortStateEvent(ChassisEvent evt)
	{
	    switch(evt.getEventType()){
		case 238: { // admin request response
		    // A refused admin grant means no port was restored. The user is told and the dialog
		    // closes its restore state.
		    if (! evt.isSuccessful()) {
			blade.removeChassisEventListener(dialog);
			PopupDialog.showDialog(dialog, 3,
			    FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed")
				+ "\n" + FabricTreeControl.getResource("LoopbackDialog.error.restoringPortStates")
				+ "\n" + getFailedString(evt.getErrorType()));

			// Removes the listener a second time; the dialog was already removed just above.
			blade.removeChassisEventListener(dialog);
			enableButtons();
			waitingOnPortRestoration = false;
			if(delayDialogExit)
			    setVisible(false);
		    }

		    break;
		} case 239: { // admin release response
		    // The release marks the end of the restore batch whether or not it succeeded. A
		    // failure is reported first.
		    if (! evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3,
			    FabricTreeControl.getResource("LoopbackDialog.error.restoringPortStates")
			    + "\n" + getFailedString(evt.getErrorType()));
		    }

		    blade.removeChassisEventListener(dialog);
		    enableButtons();
		    waitingOnPortRestoration = false;
		    if(delayDialogExit)
			setVisible(false);
		    break;
		} case 338: { // port state change response
		    // A failed port state change ends the restore at once, without waiting for the
		    // release.
		    if (! evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3,
			    FabricTreeControl.getResource("LoopbackDialog.error.restoringPortStates")
			    + "\n" + getFailedString(evt.getErrorType()));

			blade.removeChassisEventListener(dialog);
			enableButtons();
			waitingOnPortRestoration = false;
			if(delayDialogExit)
			    setVisible(false);
		    }

		    break;
		}
	    }
	}


    }  // End Inner Class ApplyResponseHandler

}
