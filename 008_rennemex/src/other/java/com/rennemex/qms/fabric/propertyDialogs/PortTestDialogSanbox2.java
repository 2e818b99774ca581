/*
 * Runs internal, external or online loopback diagnostics on one port of a switch chassis and shows
 * their progress in a Swing dialog. Pressing Start checks the dialog fields. For internal or
 * external tests it may first move the port into admin state 3 through a short admin session. It
 * then opens a second admin session, and the grant event for that session starts the test. A
 * self-rescheduling timer polls the test status, and a final admin release closes the run. Chassis
 * events reach receiveEvent and are replayed on the event dispatch thread by ApplyResponseHandler,
 * which reads and clears the shared waiting flags, dialogState and testType. Cancel or window
 * close writes back any admin states the dialog changed before the dialog goes away.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.LoopbackPortTestResult;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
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
 * The dialog registers itself as a chassis listener just before each admin request it issues. It
 * removes itself when a run, a failed start or a restoration sequence ends, so events outside
 * those windows are not handled here.
 */
public class PortTestDialogSanbox2 extends QDialog implements ChassisEventListener
{
    /**
     * applyButton becomes the root pane's default button, so Enter starts a test. stopTestButton
     * begins disabled, and disableButtons/enableButtons switch it opposite to applyButton.
     */
    JButton applyButton         = new JButton(FabricTreeControl.getResource("LoopbackDialog.startTest"));
	JButton stopTestButton      = new JButton(FabricTreeControl.getResource("LoopbackDialog.stopTest"));
	JButton cancelButton        = new JButton(FabricTreeControl.getResource("LoopbackDialog.cancelTest"));

    JLabel chassisNameLabel     = new JLabel(FabricTreeControl.getResource("LoopbackDialog.chassisNameLabel"));
    JLabel chassisNameContent   = new JLabel();

    JLabel selectPortLabel      = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPort"));
    /**
     * Built in createTestSelectionPanel with items "0" to portCount-1, so the selected index is
     * used directly as the port number.
     */
    JComboBox portCombo;

    JLabel selectTestLabel      = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectTest"));

    JRadioButton internalButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.internal"));
    JRadioButton externalButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.external"));
    JRadioButton onlineButton   = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.online"));
    /**
     * Internal is selected at construction. applyLoopbackTest checks online first, then internal,
     * then external.
     */
    ButtonGroup  testButtonGroup= new ButtonGroup();

    JLabel testStatusLabel      = new JLabel(FabricTreeControl.getResource("LoopbackDialog.testStatus"));
    JTextField testStatusText	= new JTextField();

    JLabel testFailuresLabel	= new JLabel(FabricTreeControl.getResource("LoopbackDialog.failureCount"));
    JTextField testFailuresText = new JTextField();

    JLabel framesSentLabel      = new JLabel(FabricTreeControl.getResource("LoopbackDialog.framesSent"));
    JTextField framesSentText   = new JTextField();

    JLabel frameCountLabel      = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameCount"));
    JTextField frameCountText   = new JTextField();

    JLabel frameSizeLabel       = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
    JLabel frameSizeLabel256    = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameSize.256"));
    /**
     * Reset to "256" whenever the test type or port changes. 256 lies inside all three accepted
     * size ranges.
     */
    JTextField frameSizeText    = new JTextField();
    /**
     * Holds the hex pattern text. It is enabled only while the user-defined pattern button is
     * selected.
     */
    JTextField patternText      = new JTextField();

    JCheckBox stopOnErrorChBox  = new JCheckBox(FabricTreeControl.getResource("LoopbackDialog.stopOnError"));

    JLabel selectPatternLabel   = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPattern"));
    JRadioButton defaultPatternButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.defaultPattern"));
    JRadioButton userDefinedPatternButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.userDefinedPattern"));
    ButtonGroup  patternButtonGroup= new ButtonGroup();

    /**
     * Starts with the internal test description because the internal button is the initial
     * selection.
     */
    JTextArea    testDetailsText = new JTextArea(FabricTreeControl.getResource("LoopbackDialog.internal.details"));
    JScrollPane  scrollPane = new JScrollPane();

    /**
     * The chassis under test. Test calls are made through casts to Sanbox2, and admin-session
     * calls through casts to Sanbox2Sml.
     */
    protected SanboxChassis blade = null;
    /**
     * Constructed with this dialog and the chassis. The non-delayed cancel path sets it to null.
     */
    protected ChassisEventAdapter eventAdapter = null;
    protected JFrame frame = null;
    protected JPanel loopbackPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;
    protected JPanel testParametersPanel = null;
    protected JPanel resultsPanel = null;
    protected JPanel testSelectionPanel = null;
    protected JPanel testDetailsPanel = null;

    /**
     * dialogState values: ACTIVE while a test is requested or running; PRE_CONFIG_PORT_STATE while
     * the port is being moved to diagnostics; TERMINATED after Stop or the watchdog; COMPLETED
     * once results or the final release arrive; POST_CONFIG_PORT_STATE during restoration, which
     * sends events to processRestorePortStateEvent.
     */
    protected final int INACTIVE_STATE = 1;
    protected final int ACTIVE_STATE = 2;
    protected final int TERMINATED_STATE = 3;
    protected final int COMPLETED_STATE = 4;
    protected final int PRE_CONFIG_PORT_STATE = 5;
    protected final int POST_CONFIG_PORT_STATE = 6;

    /**
     * Each flag is set before an asynchronous request and cleared by the matching event. The
     * ...Admin1 pair marks the admin session opened by applyPortState, so its grant (238) and
     * release (239) events are not mistaken for those of the test session.
     */
    protected boolean waitingOnTestResults = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnPortConfigRequestAdmin1 = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean waitingOnPortConfigReleaseAdmin1 = false;
    protected boolean waitingOnPortStateChange = false;
    protected boolean waitingOnPortStateNotification = false;
    /**
     * Counts failed status replies. At 30 failures (TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL = 30000
     * / 1000) a popup is shown and the count restarts, so a steady failure shows one popup per 30
     * polls while active.
     */
    protected int testStatusTimeoutCount = 0;
    protected boolean waitingOnPortRestoration = false;
    /**
     * When true, cancel leaves the dialog visible until the restoration events finish, and the
     * event handlers hide it. When false, cancel hides it at once.
     */
    protected boolean delayDialogExit = false;
    /**
     * Kept in a field so processWindowEvent can run the same cancel path when the window is
     * closed.
     */
    protected CancelButtonListener cancelButtonListener;

    protected int dialogState = INACTIVE_STATE;
    /**
     * Set by applyLoopbackTest. ApplyResponseHandler uses it to choose between the loopback and
     * online event processors.
     */
    int testType;
    /**
     * A new Timer is created for every poll and for every test request, so cancel() stops only the
     * most recently scheduled poll.
     */
    Timer timer;

    // These time values are in miliseconds.
    // Time interval for checking the status of the loopback test.
    protected final int UPDATE_TIME_INTERVAL = 1000;
    // Wait time before test status is treated as time out
    protected final int TEST_TIME_LIMIT = 30000;

    // Test dialog data
    long frameCount;
    /**
     * frameCount, frameSize, pattern, useDefaultPattern and stopOnError are written by
     * getUserParameters and read by the request... methods. They are valid only after that method
     * returns 0.
     */
    int frameSize;
    long pattern;
    boolean useDefaultPattern;
    boolean stopOnError;
    int portCount;
    FCPort selectedPort;
    /**
     * Admin state of every port, captured by savePortStates, or -1 if a port had no state object.
     * portStateChanged marks the ports this dialog moved to diagnostics, and only those are
     * written back by restoreAllPortStates.
     */
    int[] originalPortState;
    boolean[] portStateChanged;
    /**
     * Ensures the snapshot is taken just once, before the first internal or external test. A later
     * run therefore cannot record the diagnostics state as the original.
     */
    boolean portStatesSaved = false;
    /**
     * True for port type 1, or type 0 configured as type 1. For the online test it narrows the
     * frame size range from 36–2148 to 36–256.
     */
    boolean fport = false;
    /**
     * Lets the unreachable-switch popup appear once per run. Each apply... method resets it.
     */
    boolean unreachableWarningDisplayed = false;

    // Error codes reported in the result of a failed loopback test start.
    // If we get any of these error codes, we will display the appropriate warning.
    protected final int PORT_NOT_IN_DIAG_STATE = 0x5F;
    /**
     * The online handler checks all three codes. The internal/external handler checks only
     * PORT_NOT_IN_DIAG_STATE and DONOR_PORT_STATE; any other code gets the generic message.
     */
    protected final int DONOR_PORT_STATE = 0x63;
    protected final int PORT_TEST_ALREADY_IN_PROGRESS = 0x62;
        
    /**
     * Passes delayCloseDialog as false, so cancel hides the dialog immediately.
     */
    public PortTestDialogSanbox2(JFrame parent, boolean modal, SanboxChassis blade, FCPort port)
    {
        this(parent, modal, blade, port, false);
    }

    /**
     * The port arrays must be sized before the panels are built, because createTestSelectionPanel
     * reads portCount and selectedPort. The dialog does not listen to chassis events until a test
     * is started.
     */
    public PortTestDialogSanbox2(JFrame parent, boolean modal, SanboxChassis blade, FCPort port, boolean delayCloseDialog)
    {
        super(parent, modal);
        delayDialogExit = delayCloseDialog;
        setTitle(FabricTreeControl.getResource("LoopbackDialog.title.portDiagnostics") + " - " + VendorProperties.getFrameTitle());
        this.blade = blade;
        this.frame = parent;
        selectedPort = port;
        
        // Array indexes are port numbers, matching the combo box indexes.
        portCount = blade.getPortCount();
        originalPortState = new int[portCount];
        portStateChanged = new boolean[portCount];
        
        for(int i = 0; i < portCount; i++)
            portStateChanged[i] = false;
        
        portStatesSaved = false;
        
        // Set the application
        eventAdapter = new ChassisEventAdapter(this, blade);

        PortStates ps = null;
        fport = false;
        ps = selectedPort.getPortStates();
        // Port type 1, or port type 0 configured as type 1
        if(ps != null){
            // Example: a port reporting type 0 with configured type 1 gets fport true, so the
            // online size label shows the 256 limit.
            if( (ps.getPortType() == 1) ||
                ((ps.getPortType() == 0) && 
                 (ps.getConfigPortType() == 1))
            )
                fport = true;
        }
            
        dialogState = INACTIVE_STATE;
        loopbackPanel = createLoopbackPanel();
        // Created before the button panel so that both the Cancel button and window closing share
        // this one instance.
        cancelButtonListener = new CancelButtonListener(this);
        buttonPanel = createButtonPanel(new ApplyButtonListener(this),
                                        cancelButtonListener,
                                        new StopTestButtonListener(this));
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx=0;
        c.gridy=0;
        c.gridwidth=1;
        // A height of 7 rows for the loopback panel puts the button panel, added at gridy 7,
        // directly underneath it.
        c.gridheight=7;
        c.weightx=2;
        c.weighty=1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill= GridBagConstraints.HORIZONTAL;
        c.insets=new Insets(2,2,2,2);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(loopbackPanel,c);

        c.gridy=7;
        c.gridwidth=1;
        c.gridheight=1;
        getContentPane().add(buttonPanel,c);
        getRootPane().setDefaultButton(applyButton);
        pack();
        validate();

        // Center the Dialog on the screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920x1080 screen, a 600x400 dialog is placed at (660, 340).
        setLocation((dim.width - getWidth())/2, (dim.height - getHeight())/2);
    }

    /**
     * Each listener is attached once here. The panel keeps JPanel's default FlowLayout, so the
     * buttons line up in add order (Start, Stop, Cancel) and the GridBagConstraints do not
     * position them.
     */
    public JPanel createButtonPanel(ActionListener applyButtonListener,
                                    ActionListener cancelButtonListener,
                                    ActionListener stopTestButtonListener)
    {
        JPanel panel = new JPanel();

        applyButton.addActionListener(applyButtonListener);
        cancelButton.addActionListener(cancelButtonListener);
        stopTestButton.addActionListener(stopTestButtonListener);
        GridBagConstraints c = new GridBagConstraints();

        c.gridx=0;
        c.gridy=0;
        c.gridwidth=1;
        c.gridheight=1;
        c.weightx=2;
        c.weighty=1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill= GridBagConstraints.HORIZONTAL;
        c.insets=new Insets(2,2,2,2);
        panel.add(applyButton, c);
        c.gridx=1;
        // Stop has nothing to act on until a test request succeeds.
        stopTestButton.setEnabled(false);
        panel.add(stopTestButton);
        c.gridx=2;
        panel.add(cancelButton);

        return panel;
    }

    /**
     * Displays the chassis name on a white etched strip. The label font is replaced with a plain
     * Dialog font of the same size.
     */
    public JPanel createIdPanel(SanboxChassis blade)
    {
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx=0;
        c.gridy=0;
        c.gridwidth=1;
        c.gridheight=1;
        c.anchor = GridBagConstraints.WEST;
        c.fill= GridBagConstraints.HORIZONTAL;
        c.weightx=0;
        c.weighty=0;
        c.insets=new Insets(2,2,2,2);
        panel.add(chassisNameLabel,c);
        chassisNameContent.setText(blade.getChassisName());
        c.gridx=1;
        c.gridy=0;
        c.weightx=1;
        c.weighty=0;

        int size = chassisNameContent.getFont().getSize();
        Font newFont = new Font("Dialog", Font.PLAIN, size);

        chassisNameContent.setFont(newFont);
        chassisNameContent.setForeground(Color.black);
        panel.add(chassisNameContent,c);
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.setBackground(Color.white);

        return panel;
    }

    /**
     * Layout: the id strip spans both columns in row 0; test details (column 0) and test selection
     * (column 1) fill row 1; results (column 0) and parameters (column 1) fill row 2.
     */
    protected JPanel createLoopbackPanel()
    {
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());
        idPanel = createIdPanel(blade);
        testParametersPanel = createTestParametersPanel();
        resultsPanel = createResultsPanel();
        testDetailsPanel = createTestDetailsPanel();
        testSelectionPanel = createTestSelectionPanel();
        GridBagConstraints c = new GridBagConstraints();

        c.gridx=0;
        c.gridy=0;
        c.gridwidth=2;
        c.gridheight=1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill= GridBagConstraints.HORIZONTAL;
        c.weightx=2.0;
        c.weighty=1.0;
        c.insets=new Insets(2,2,2,2);
        panel.add(idPanel, c);

        c.gridx=0;
        c.gridy=1;
        c.gridwidth=1;
        c.anchor = GridBagConstraints.WEST;
        c.fill= GridBagConstraints.BOTH;
        panel.add(testDetailsPanel, c);

        c.gridx=0;
        c.gridy=2;
        panel.add(resultsPanel, c);

        c.gridx=1;
        c.gridy=1;
        panel.add(testSelectionPanel, c);

        c.gridx=1;
        c.gridy=2;
        panel.add(testParametersPanel, c);

    return panel;
    }


    /**
     * The port combo is filled with "0" to portCount-1. The initial port number must lie in that
     * range for setSelectedIndex.
     */
    protected JPanel createTestSelectionPanel()
    {
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());
        portCombo = new JComboBox();
        for (int i=0 ; i < portCount ; i++)
        {
            portCombo.addItem(Integer.toString(i));
        }
        portCombo.setSelectedIndex(selectedPort.getPortNumber());
        // The listener is attached after the initial selection is set, so building the panel does
        // not fire PortComboListener.
        portCombo.addActionListener(new PortComboListener(this));
        GridBagConstraints c = new GridBagConstraints();

        c.gridx=0;
        c.gridy=0;
        c.gridwidth=1;
        c.gridheight=1;
        c.anchor = GridBagConstraints.WEST;
        c.fill= GridBagConstraints.HORIZONTAL;
        c.weightx=2;
        c.weighty=1.0;
        c.insets=new Insets(4,20,4,2);
        panel.add(selectPortLabel, c);
        c.gridx=1;
        c.gridwidth=1;
        c.insets=new Insets(4,0,2,20);
        panel.add(portCombo,c);

        c.gridx=0;
        c.gridy=1;
        c.gridwidth=2;
        c.insets=new Insets(4,20,2,2);
        panel.add(selectTestLabel, c);
        c.gridx=0;
        c.gridy=2;
        c.gridwidth=1;
        c.insets=new Insets(2,20,2,2);
        panel.add(internalButton, c);
        c.gridx=1;
        c.insets=new Insets(2,2,2,2);
        panel.add(externalButton, c);
        c.gridx=2;
        panel.add(onlineButton, c);
        // Each button gets its own listener instance. The listener tells the buttons apart through
        // the event source.
        internalButton.addActionListener(new TestButtonListener(this));
        externalButton.addActionListener(new TestButtonListener(this));
        onlineButton.addActionListener(new TestButtonListener(this));
        testButtonGroup.add(internalButton);
        testButtonGroup.add(externalButton);
        testButtonGroup.add(onlineButton);
        // Setting the selection in code fires no ActionEvent, so the details text comes from the
        // JTextArea constructor rather than from TestButtonListener.
        internalButton.setSelected(true);
        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testSelection")));

        return panel;
    }

    /**
     * The test description is shown in a read-only, five-row text area inside a scroll pane.
     */
    protected JPanel createTestDetailsPanel()
    {
        JPanel panel = new JPanel();

        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth =1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.insets = new Insets(4,4,4,4);
        panel.add(scrollPane, c);
        scrollPane.getViewport().add(testDetailsText, c);
        testDetailsText.setRows(5);
        testDetailsText.setColumns(16);
        testDetailsText.setEditable(false);
        testDetailsText.setBackground(Color.gray);
        testDetailsText.setForeground(Color.white);
        
        Font old       = testDetailsText.getFont();
        // Uses a font one point smaller than the area's default.
        Font newFont   = new Font("Dialog", Font.PLAIN, old.getSize() - 1);
        testDetailsText.setFont(newFont);
        // Moves the caret to the start so the scroll pane shows the top of the description.
        testDetailsText.setCaretPosition(0);
        
        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testDetails")));

        return panel;
    }

    /**
     * Sets the defaults: 100 frames, size 256, pattern f5f5f5f5 (disabled until a user-defined
     * pattern is chosen), default pattern selected, and stop-on-error off.
     */
    protected JPanel createTestParametersPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx=0;
        c.gridy=0;
        c.gridwidth=1;
        c.gridheight=1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill= GridBagConstraints.HORIZONTAL;
        c.weightx=2.0;
        c.weighty=1.0;
        c.insets=new Insets(4,20,4,2);
        panel.add(frameCountLabel,c);

        c.gridx=1;
        c.gridwidth=2;
        c.insets=new Insets(4,0,2,20);
        frameCountText.setColumns(8);
        frameCountText.setText("100");
        panel.add(frameCountText,c);

        c.gridx=0;
        c.gridy=1;
        c.insets=new Insets(4,20,4,2);
        c.gridwidth=1;
        // Uses the internal/external 40–292 label because internal is the initial test type.
        frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.40_292"));
        panel.add(frameSizeLabel,c);
        

        c.gridx=1;
        c.gridwidth=2;
        c.insets=new Insets(4,0,2,20);
        frameSizeText.setColumns(8);
        frameSizeText.setText("256");
        panel.add(frameSizeText,c);

        c.gridx=0;
        c.gridy=2;
        c.gridwidth=1;
        c.insets=new Insets(4,20,0,2);
        panel.add(this.selectPatternLabel,c);

        c.gridx=0;
        c.gridy=3;
        c.gridwidth=1;
        c.insets=new Insets(0,28,0,2);
        panel.add(this.defaultPatternButton,c);

        c.gridx=0;
        c.gridy=4;
        c.gridwidth=2;
        c.insets=new Insets(0,28,4,0);
        panel.add(userDefinedPatternButton,c);

        c.gridx=2;
        c.gridy=4;
        c.gridwidth=1;
        c.insets=new Insets(0,0,4,2);
        patternText.setColumns(8);
        patternText.setText("f5f5f5f5");
        panel.add(patternText,c);
        patternText.setEnabled(false);
        defaultPatternButton.addActionListener(new PatternButtonListener(this));
        userDefinedPatternButton.addActionListener(new PatternButtonListener(this));
        patternButtonGroup.add(defaultPatternButton);
        patternButtonGroup.add(userDefinedPatternButton);
        defaultPatternButton.setSelected(true);

       // "Stop on Error" check box
        c.gridx=0;
        c.gridy=5;
        c.gridwidth=3;
        c.insets=new Insets(4,20,4,2);
        stopOnErrorChBox.setSelected(false); // default
        // Gives the check box the same text color as the pattern label.
        Color lc = selectPatternLabel.getForeground();
        stopOnErrorChBox.setForeground (lc);
        panel.add(stopOnErrorChBox,c);
        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testParameters")));

        return panel;
    }
    /**
     * Status, frames-sent and failure fields are display-only. They are written by postTestStatus
     * and the event handlers.
     */
    protected JPanel createResultsPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx=0;
        c.gridy=0;
        c.gridwidth=1;
        c.gridheight=1;
        c.anchor = GridBagConstraints.WEST;
        c.fill= GridBagConstraints.HORIZONTAL;
        c.weightx=2;
        c.weighty=1.0;
        c.insets=new Insets(2,20,4,2);
        panel.add(testStatusLabel,c);

        c.gridx=1;
        testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
        c.insets=new Insets(4,0,2,20);
        testStatusText.setColumns(8);
        testStatusText.setEditable(false);
        panel.add(testStatusText,c);

        c.gridx=0;
        c.gridy=1;
        c.gridwidth=1;
        c.gridheight=1;
        c.anchor = GridBagConstraints.WEST;
        c.fill= GridBagConstraints.HORIZONTAL;
        c.weightx=2;
        c.weighty=1.0;
        c.insets=new Insets(4,20,4,2);
        panel.add(framesSentLabel,c);
        c.gridx=1;
        c.insets=new Insets(4,0,2,20);
        framesSentText.setColumns(8);
        framesSentText.setEditable(false);
        panel.add(framesSentText,c);

        c.gridx=0;
        c.gridy=2;
        c.gridwidth=1;
        c.gridheight=1;
        c.anchor = GridBagConstraints.WEST;
        c.fill= GridBagConstraints.HORIZONTAL;
        c.weightx=2;
        c.weighty=1.0;
        c.insets=new Insets(4,20,4,2);
        panel.add(testFailuresLabel,c);
        c.gridx=1;
        c.insets=new Insets(4,0,2,20);
        testFailuresText.setColumns(8);
        testFailuresText.setEditable(false);
        panel.add(testFailuresText,c);
        testStatusText.setEditable(false);
        framesSentText.setEditable(false);
        testFailuresText.setEditable(false);
        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testResults")));

        return panel;
    }

    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);
    }
    
    
    /**
     * Chassis events may arrive on a non-Swing thread. Queuing each event as its own Runnable
     * keeps them in arrival order, and the handlers can touch Swing components and the dialog's
     * fields without locking.
     */
    public void receiveEvent(ChassisEvent evt)
    {
        // All UI calls are made on the event dispatch thread
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * Closing the window runs the cancel logic with a null event, so restoration of changed ports
     * still happens. The listener never reads its event argument.
     */
    protected void processWindowEvent(WindowEvent evt)
    {
        if (evt.getID() == WindowEvent.WINDOW_CLOSING)
            cancelButtonListener.actionPerformed(null);
    }

    /**
     * Cancel stays enabled so the dialog can still be closed, with port restoration, while a test
     * runs.
     */
    public void disableButtons()
    {
        applyButton.setEnabled(false);
        stopTestButton.setEnabled(true);
    }
    public void enableButtons()
    {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        stopTestButton.setEnabled(false);
    }

    /**
     * patternText is enabled only when enable is true and the user-defined pattern is selected.
     * Disabling always disables it.
     */
    protected void enableTestParametersPanel(boolean enable)
    {
        frameCountLabel.setEnabled(enable);
        frameCountText.setEnabled(enable);
        frameSizeLabel.setEnabled(enable);
        frameSizeText.setEnabled(enable);
        defaultPatternButton.setEnabled(enable);
        selectPatternLabel.setEnabled(enable);
        userDefinedPatternButton.setEnabled(enable);
        if (enable & userDefinedPatternButton.isSelected())
            patternText.setEnabled(enable);
        else if (!enable)
            patternText.setEnabled(enable);
        stopOnErrorChBox.setEnabled(enable);
    }

    /**
     * A finished result sets only Passed/Failed and leaves the counters showing the last progress
     * values. An unfinished result updates the counters and leaves the status text alone. The
     * result must not be null.
     */
    protected void postTestStatus(LoopbackPortTestResult result)
    {
        if (result.isTestDone())
        {
            testStatusText.setText(result.isTestSuccessful() ? "Passed" : "Failed");
        }
        else
        {
            framesSentText.setText(Long.toString(result.getFrameCount()));
            testFailuresText.setText(Long.toString(result.getFailureCount()));
        }
    }

    /**
     * Called after the admin grant (238) for an online run. The status poll is scheduled once, one
     * second later, and TestStatusUpdateTimer keeps rescheduling it while the dialog is ACTIVE or
     * PRE_CONFIG_PORT_STATE.
     */
    protected void requestOnlineLoopbackTest()
    {
        // With the default pattern, call the method that takes no pattern argument.
        if (useDefaultPattern == true)
        {
            ((Sanbox2)blade).applyOnlineLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, stopOnError);
        }
        else
        {
            blade.applyOnlineLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, pattern, stopOnError);
        }
        // A daemon timer, so pending polls do not keep the JVM running.
        timer = new Timer(true);
        timer.schedule(new TestStatusUpdateTimer(this), UPDATE_TIME_INTERVAL);
    }

    /**
     * Called after both the admin grant and the awaited port notification have arrived, whichever
     * comes second. Starts polling the same way as the online request.
     */
    protected void requestInternalLoopbackTest()
    {
        // With the default pattern, call the method that takes no pattern argument.
        // Loopback type 1 is internal.

        if (useDefaultPattern == true)
        {
            ((Sanbox2)blade).applyLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, stopOnError, 1);
        }
        else
        {
            ((Sanbox2)blade).applyLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, pattern, stopOnError, 1);
        }
        timer = new Timer(true);
        timer.schedule(new TestStatusUpdateTimer(this), UPDATE_TIME_INTERVAL);
    }

    /**
     * Same trigger and polling as the internal request, with loopback type 2.
     */
    protected void requestExternalLoopbackTest()
    {
        // With the default pattern, call the method that takes no pattern argument.
        // Loopback type 2 is external.

        if (useDefaultPattern == true)
        {
            ((Sanbox2)blade).applyLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, stopOnError, 2);
        }
        else
        {
            ((Sanbox2)blade).applyLoopbackTest(selectedPort.getPortNumber(), frameCount, frameSize, pattern, stopOnError, 2);
        }
        timer = new Timer(true);
        timer.schedule(new TestStatusUpdateTimer(this), UPDATE_TIME_INTERVAL);
    }

    /**
     * Setting TERMINATED first means the next TestStatusUpdateTimer run does not reschedule, so
     * polling stops even before the stop event (286) arrives.
     */
    protected void stopTest()
    {
        // Change the dialog state here instead of waiting
        // for the "stopped" event.
        dialogState = TERMINATED_STATE;
        // Stop the test.  This will result in a STOPPED event.
        ((Sanbox2)blade).applyStopLoopbackTest(selectedPort.getPortNumber());
    }

    /**
     * The reply arrives later as event 288 and is handled in the active event processor.
     */
    protected void updateTestStatus()
    {
        ((Sanbox2)blade).updateLoopbackTestStatus();
    }

    /**
     * Example output: "[Reason: " followed by the translated error text and "]".
     */
    public String getFailedString(ErrorType result)
    {
        return ("[Reason: " + FabricTreeControl.translateErrorType(result) + "]");
    }

    // This routine is called when the apply() button is pushed.
    // It starts the selected test type.
    // It returns 1 if the test request was issued, or -1 if it fails.
    protected int applyLoopbackTest()
    {
        // Reads the port again from the combo box, so the port tested is the one shown at the
        // moment Start is pressed.
        int portIndex = portCombo.getSelectedIndex();
        selectedPort = blade.getPort(portIndex);
        framesSentText.setText("");
        testFailuresText.setText("");
        // Each run starts with a fresh failure count for status polls.
        testStatusTimeoutCount = 0;

        // Test types: 1 internal, 2 external, 3 online
        if (onlineButton.isSelected())
        {
            testType = 3;
            return applyOnlineLoopbackTest();
        }
        else if(internalButton.isSelected())
        {
            testType = 1;
            // Only internal and external tests may change admin states, so only they need the
            // snapshot. Online runs skip it.
            if (portStatesSaved == false)
            {
                savePortStates();
                portStatesSaved = true;
            }
            return applyInternalLoopbackTest();
        }
        else if(externalButton.isSelected())
        {
            testType = 2;
            if (portStatesSaved == false)
            {
                savePortStates();
                portStatesSaved = true;
            }
            return applyExternalLoopbackTest();
        }
        else
        {
            // Reached only when none of the three test buttons is selected. ApplyButtonListener
            // then resets the dialog.
            return -1;
        }
    }

    /**
     * Records the active admin state of every port, not just the selected one. This lets
     * restoreAllPortStates cover any port changed during the dialog's lifetime.
     */
    protected void savePortStates()
    {
        // Keep the port states for all ports.
        for (int i = 0; i < portCount; i++)
        {
            FCPort changePort = blade.getPort(i);
            PortStates portState = changePort.getPortStates();
            if(portState != null)
                originalPortState[i] = portState.getActiveAdminState();
            else
                originalPortState[i] = -1;
        }
    }


    // This routine is called to apply an "online loopback test" when the apply() button is pushed.
    // It reads the user parameters and requests an admin session.
    // It returns 1 if successful, or -1 if it fails.
    protected int applyOnlineLoopbackTest()
    {
        // Event order for an online run: 238 grants admin and starts the test; 282 reports
        // completion and triggers releaseAdmin; 239 unregisters the listener, sets COMPLETED and
        // re-enables the buttons.
        useDefaultPattern = false;
        testFailuresText.setText("");
        testStatusText.setText("");
        framesSentText.setText("");
        unreachableWarningDisplayed = false;

        // Make sure the port is logged in.
        PortStates portState = selectedPort.getPortStates();
        // The logged-in check is skipped when the port has no state object, and the test is then
        // attempted anyway.
        if (portState != null)
        {
            if (portState.getLoggedIn() != 1)
            {
                PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("LoopbackDialog.error.portNotOnline"));
                return -1;
            }
        }

        // Get the test parameters from the dialog.
        if(getUserParameters() == -1)
            return -1;

        // Show that the test is running.
        testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
        // Apply the test parameters.
        waitingOnRequestAdmin = true;
        waitingOnReleaseAdmin = true;
        waitingOnTestResults = true;
        waitingOnPortStateChange = false;
        dialogState = ACTIVE_STATE;
        // Registering before requestAdmin makes sure the grant event (238) is not missed.
        blade.addChassisEventListener(this);
        ((Sanbox2Sml)(Object)blade).requestAdmin();
        return 1;
    }


    // See if all the dialog parameters are valid and save them.
    protected int getUserParameters()
    {
        // Frame count
        try
        {
            // Accepts 1 to 2147483647. For example, "0" or "2147483648" fails the range check, and
            // text such as "abc" throws NumberFormatException, which is caught below and shows the
            // same message.
            frameCount = Long.parseLong(frameCountText.getText());
            // Allow input up to 2^31-1
            if (frameCount < 1 || frameCount > 0x7FFFFFFF)
            {
                PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
                return -1;
            }
        }
        catch(Exception e)
        {
            // Popup dialog telling the user that this is 
            // invalid.
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"));
            return -1;
        }
        
        // Frame Size
        try
        {
            // Size ranges: 40–292 for internal or external; 36–256 for an online test on an
            // F-port; 36–2148 for other online tests. Example: 300 passes for online on a
            // non-F-port but fails for internal.
            frameSize = Integer.parseInt(frameSizeText.getText());
            if(internalButton.isSelected() || externalButton.isSelected())
            {
                if (frameSize < 40 || frameSize > 292)
                {
                    PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.40_292"));
                    return -1;
                }
            }
            else
            {
                if (fport == true)
                {
                    if (frameSize < 36 || frameSize > 256)
                    {
                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.256"));
                        return -1;
                    }
                }
                else
                {
                    if (frameSize < 36 || frameSize > 2148)
                    {
                        PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"));
                        return -1;
                    }
                }
            }
        }
        catch (Exception e)
        {
            PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.general"));
            return -1;
        }

        // Loopback test pattern
        try
        {
            if(defaultPatternButton.isSelected())
            {
                useDefaultPattern = true;
            }
            else
            {
                useDefaultPattern = false;
                // Example: " 0xF5F5F5F5 " becomes "f5f5f5f5" and parses to 4126537205, which is
                // within range. A lone "0x" is kept as is and fails to parse. "-1" parses but is
                // rejected by the range check.
                String sTmp = patternText.getText().trim().toLowerCase();
                // Allow input for patternText with or without 0x prefix
                if(sTmp.startsWith("0x") == true && sTmp.length() > 2)
                    sTmp = sTmp.substring(2);
                pattern = Long.parseLong(sTmp,16);
                if (pattern < 0 || pattern > 0xffffffffL)
                {
                    PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
                    return -1;
                }
            }
        }
        catch (Exception e)
        {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
            return -1;
        }

        // Returns 0 on success. Callers only compare the result with -1.
        stopOnError = stopOnErrorChBox.isSelected();
        return 0;
    }

    // This routine is called to apply an "Internal loopback test" when the apply() button is pushed.
    // It puts the port into the diagnostics state if needed and requests an admin session.
    // It returns 1 if successful, or -1 if it fails.
    protected int applyInternalLoopbackTest()
    {
        // With a port change, events go: 238, 338 and 239 for the port session; then 238 for the
        // test session and 340 for the port, in either order, and the later one of those two
        // starts the test. The change is requested before the fields are checked, so a -1 from
        // getUserParameters still leaves portStateChanged set for cancel to restore.
        useDefaultPattern = false;
        testFailuresText.setText("");
        testStatusText.setText("");
        framesSentText.setText("");
        unreachableWarningDisplayed = false;
        // Temporarily ACTIVE. It becomes PRE_CONFIG_PORT_STATE below only when the port has to be
        // moved to diagnostics.
        dialogState = ACTIVE_STATE;
        // Only wait for a port state notification if the port state is changed below.
        waitingOnPortStateNotification = false;

        // Can we test?
        PortStates portState = selectedPort.getPortStates();
        if(portState != null)
        {
            // Set the port to the diagnostics admin state (3) if it is not there yet.
            // The Loopback test will get run on switch after port state is updated.
            if(portState.getOperationalAdminState() != 3)
            {
                // Type 1 dialogs return the user's answer. A refusal aborts the run and leaves all
                // port states untouched.
                if(PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("LoopbackDialog.ask.portToTest")))
                {
                    portStateChanged[selectedPort.getPortNumber()] = true;
                    waitingOnPortConfigRequestAdmin1 = true;
                    waitingOnPortConfigReleaseAdmin1 = true;
                    waitingOnPortStateChange = true;
                    dialogState = PRE_CONFIG_PORT_STATE;
                    waitingOnPortStateNotification = true;
                    // Sets portStateChanged and the waiting flags before issuing the change, so
                    // the events it triggers find the right flags.
                    applyPortState(selectedPort.getPortNumber(), 3);
                }
                else
                {
                    PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
                    return -1;
                }
            }
        }
        if(getUserParameters() == -1)
            return -1;
        // Show that the test is running.
        testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
        // Apply the test parameters.
        waitingOnRequestAdmin = true;
        waitingOnReleaseAdmin = true;
        blade.addChassisEventListener(this);
        ((Sanbox2Sml)(Object)blade).requestAdmin();
        return 1;
    }


    /**
     * Same flow as the internal test, but first confirms a loopback plug and rejects an empty
     * port. Both checks come before any port state change.
     */
    protected int applyExternalLoopbackTest()
    {
        useDefaultPattern = false;
        testFailuresText.setText("");
        testStatusText.setText("");
        framesSentText.setText("");
        unreachableWarningDisplayed = false;
        dialogState = ACTIVE_STATE;
        // Only wait for a port state notification if the port state is changed below.
        waitingOnPortStateNotification = false;

        // Ask the user to confirm that a loopback plug is inserted.
        if(!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("LoopbackDialog.ask.loopbackPluggedIn")))
        {
            return -1;
        }

        // GBIC type 99 means the port is empty
        if (selectedPort.getGbicType() == 99)
        {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("LoopbackDialog.error.emptyPort"));
            return -1;
        }

        // Can we test if port is not in admin state diags (3)?
        PortStates portState = selectedPort.getPortStates();
        if(portState != null)
        {
            if(portState.getOperationalAdminState() != 3)
            {
                if(PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("LoopbackDialog.ask.portToTest")))
                {
                    portStateChanged[selectedPort.getPortNumber()] = true;
                    waitingOnPortConfigRequestAdmin1 = true;
                    waitingOnPortConfigReleaseAdmin1 = true;
                    waitingOnPortStateChange = true;
                    waitingOnPortStateNotification = true;
                    dialogState = PRE_CONFIG_PORT_STATE;
                    applyPortState(selectedPort.getPortNumber(), 3);
                }
                else
                {
                    PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
                    return -1;
                }
           }
        }
        if(getUserParameters() == -1)
            return -1;
        // Show that the test is running.
        testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
        // Apply the test parameters.
        waitingOnRequestAdmin = true;
        waitingOnReleaseAdmin = true;
        blade.addChassisEventListener(this);
        ((Sanbox2Sml)(Object)blade).requestAdmin();
        return 1;
    }

    // Requests an admin session, applies the temporary port state
    // and releases the admin session.
    protected void applyPortState(int portNumber, int state)
    {
        // The three calls go out back to back. Their outcomes come back as 238, 338 and 239
        // events, and processLoopbackTestEvent uses the ...Admin1 flags to attribute them to this
        // session.
        blade.addChassisEventListener(this);
        ((Sanbox2Sml)(Object)blade).requestAdmin();
        ((Sanbox2Sml)(Object)blade).applyTempPortState(portNumber, state);
        ((Sanbox2Sml)(Object)blade).releaseAdmin();
    }

    // This routine will restore all admin states that have been changed
    protected void restoreAllPortStates()
    {
        // Runs with dialogState already set to POST_CONFIG_PORT_STATE, so its 238/338/239 events
        // go to processRestorePortStateEvent. Clearing each flag means a second cancel does not
        // write the same port again.
        blade.addChassisEventListener(this);
        ((Sanbox2Sml)(Object)blade).requestAdmin();
        for (int i = 0; i < portCount ; i++)
        {
            if (portStateChanged[i] == true)
            {
                ((Sanbox2Sml)(Object)blade).applyTempPortState(i, originalPortState[i]);
                portStateChanged[i] = false;
            }
        }
        ((Sanbox2Sml)(Object)blade).releaseAdmin();
    }
    /**
     * Updates the description and the frame size label for the chosen test type. The frame size
     * text is reset to 256, which is valid for all three types.
     */
    class TestButtonListener implements ActionListener
    {
        PortTestDialogSanbox2 theDialog = null;
        public TestButtonListener(PortTestDialogSanbox2 dialog)
        {
            theDialog = dialog;
        }
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            if(source == internalButton)
            {
                testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.internal.details"));
                frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.40_292"));
            }
            else if(source == externalButton)
            {
                testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.external.details"));
                frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.40_292"));
            }
            else if(source == onlineButton)
            {
                testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.online.details"));
                if(fport == true)
                    frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.256"));
                else
                    frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
            }
            // Whichever test is specified, set the frame size to its default.
            frameSizeText.setText("256");
            testDetailsText.setCaretPosition(0);
        }
    }

    /**
     * Every apply... path that returns 1 sets waitingOnRequestAdmin, so a successful request
     * always disables Start and enables Stop. On -1 the dialog goes back to INACTIVE and stops
     * listening.
     */
    class ApplyButtonListener implements ActionListener
    {
        PortTestDialogSanbox2 theDialog = null;
        public ApplyButtonListener(PortTestDialogSanbox2 dialog)
        {
            theDialog = dialog;
        }
        public void actionPerformed(ActionEvent e)
        {
            if(applyLoopbackTest() == 1)
            {
                if(waitingOnTestResults || waitingOnRequestAdmin || waitingOnPortStateChange)
                {
                    disableButtons();
                }
            }
            else
            {
                dialogState = INACTIVE_STATE;
                blade.removeChassisEventListener(theDialog);
                enableButtons();
            }
        }
    }

    /**
     * If any port was moved to diagnostics, it stops polling, switches to POST_CONFIG_PORT_STATE
     * and restores the ports. The restore events then finish the cleanup, and hide the dialog when
     * delayDialogExit is set. Otherwise it cleans up here directly.
     */
    class CancelButtonListener implements ActionListener
    {
        PortTestDialogSanbox2 theDialog = null;
        public CancelButtonListener(PortTestDialogSanbox2 dialog)
        {
            theDialog = dialog;
        }
        public void actionPerformed(ActionEvent e)
        {
            if (!delayDialogExit)
            {
                theDialog.setVisible(false);
            }            
            boolean portRestoration = false;
            // Scans every port because restoreAllPortStates covers all ports changed during the
            // dialog's lifetime, not just the selected one.
            for (int i = 0; i < portCount ; i++)
            {
                if(portStateChanged[i] == true)
                {
                    portRestoration = true;
                }
            }
            if(portRestoration)
            {
                if (timer != null)
                    timer.cancel();
                dialogState = POST_CONFIG_PORT_STATE;
                restoreAllPortStates();
                waitingOnPortRestoration = true;
                if (!delayDialogExit)
                {
                    // A type 2 popup is shown only in the immediate-close mode, because in that
                    // mode the dialog itself is already hidden.
                    PopupDialog.showDialog(theDialog, 2, 
                                            FabricTreeControl.getResource("LoopbackDialog.restoringPortStates"));
                }
            }
            else
            {
                blade.removeChassisEventListener(theDialog);
                enableButtons();
                if (timer != null)
                    timer.cancel();
                // Get rid of the adapter.
                eventAdapter = null;
                if (delayDialogExit)
                {
                    theDialog.setVisible(false);
                }                
            }
        }
    }

    /**
     * Recomputes fport for the newly chosen port using the same rule as the constructor. The frame
     * size label and text are then reset to match the current test type.
     */
    class PortComboListener implements ActionListener
    {
        PortTestDialogSanbox2 theDialog = null;
        public PortComboListener(PortTestDialogSanbox2 dialog)
        {
            theDialog = dialog;
        }
        public void actionPerformed(ActionEvent e)
        {
            int portIndex = portCombo.getSelectedIndex();
            selectedPort = blade.getPort(portIndex);
            fport = false;
            PortStates ps = selectedPort.getPortStates();
            if(ps != null){
                if( (ps.getPortType() == 1) ||
                    ((ps.getPortType() == 0) && 
                     (ps.getConfigPortType() == 1))
                )
                    fport = true;
            }

            // Whichever test is specified, set the frame size label and text box to default.
            if(internalButton.isSelected() || externalButton.isSelected())
            {
                frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.40_292"));
            }
            else
            {
                if(fport == true)
                    frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize.256"));
                else
                    frameSizeLabel.setText(FabricTreeControl.getResource("LoopbackDialog.frameSize"));
            }
            frameSizeText.setText("256");
        }
    }

    /**
     * Enables pattern entry only for the user-defined pattern.
     */
    class PatternButtonListener implements ActionListener
    {
        PortTestDialogSanbox2 theDialog = null;
        public PatternButtonListener(PortTestDialogSanbox2 dialog)
        {
            theDialog = dialog;
        }
        public void actionPerformed(ActionEvent e)
        {
            if(defaultPatternButton.isSelected())
            {
                patternText.setEnabled(false);
            }
            else
            {
                patternText.setEnabled(true);
            }
        }
    }
    
    /**
     * Shows the run-on-test error popup. It is queued from TestWatchDog onto the event dispatch
     * thread.
     */
    class TestTerminatedNotifier implements Runnable
    {
        PortTestDialogSanbox2 dialog;
        
        public TestTerminatedNotifier(PortTestDialogSanbox2 dialog)
        {
            this.dialog = dialog;
        }
        
        public void run()
        {   
            // Inform the user of the failure in a popup.                                                                        
            PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.runOnTest"));
        }
    }
        
    
    /**
     * A TimerTask that gives up on a run. It queues the popup first and the state reset second, so
     * both run on the event dispatch thread in that order. sanbox supplies the fields it changes;
     * dialog is the listener removed from the chassis.
     */
    static class TestWatchDog extends  java.util.TimerTask
    {
        PortTestDialogSanbox2 dialog;
        private final PortTestDialogSanbox2 sanbox;
        
        public TestWatchDog(PortTestDialogSanbox2 sanbox, PortTestDialogSanbox2 dialog)
        {
            this.sanbox=sanbox;
            this.dialog = dialog;
        }
        
        public void run()
        {
                         
            // This takes place off of the event dispatch thread.  Queue
            // the popup in the event thread.
            SwingUtilities.invokeLater(sanbox.new TestTerminatedNotifier(dialog));

            // These updates are queued onto the event dispatch thread as well.
            SwingUtilities.invokeLater(new Runnable() {
                // Releasing admin ends the session, and TERMINATED stops the status timer from
                // rescheduling.
                public void run() {
                    sanbox.testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.runOnTest"));
                    sanbox.blade.removeChassisEventListener(dialog);
                    sanbox.waitingOnTestResults = false;
                    sanbox.dialogState = sanbox.TERMINATED_STATE;
                    ((Sanbox2Sml)(Object)sanbox.blade).releaseAdmin();
                    sanbox.enableButtons();
                }
            });
        }
    }
    
    /**
     * Buttons are re-enabled at once instead of after the stop event (286). That event later sets
     * Stopped and COMPLETED if the stop succeeded.
     */
    class StopTestButtonListener implements ActionListener
    {
        PortTestDialogSanbox2 theDialog = null;
        public StopTestButtonListener(PortTestDialogSanbox2 dialog)
        {
            theDialog = dialog;
        }
        public void actionPerformed(ActionEvent e)
        {
            stopTest();
            updateTestStatus();
            enableButtons();
        }
    }

    /**
     * One instance per chassis event. While port states are being restored, all events go to the
     * restore processor regardless of testType.
     */
    class ApplyResponseHandler implements Runnable
    {
        ChassisEvent evt = null;
        PortTestDialogSanbox2 dialog = null;

        public ApplyResponseHandler(PortTestDialogSanbox2 dialog, ChassisEvent evt)
        {
            this.dialog = dialog;
            this.evt = evt;
        }
        
        public void run()
        {            
            // dialogState is only POST_CONFIG_PORT_STATE while port states
            // are being restored after the user cancelled the dialog
            if(dialogState == POST_CONFIG_PORT_STATE)
            {
                // This routine waits for any apply/requestAdmin/releaseAdmin
                // event and then posts a message telling the user what the outcome is.
                processRestorePortStateEvent(evt);
            }
            else
            {
                // testType 0 before any run means no processor is chosen, and the event is
                // ignored.
                if(testType == 1 || testType == 2)
                    processLoopbackTestEvent(evt);
                else if (testType == 3)
                    processOnlineTestEvent(evt);
            }
        }
        // A failed request admin response terminates the test.
        // Any other event failures will be reported, but the dialog and test will continue.
        public void processOnlineTestEvent(ChassisEvent evt)
        {
            // Only a failed admin grant ends an online run at once. Start failures release admin,
            // and the resulting 239 re-enables the buttons.
            switch (evt.getEventType())
            {
                // Request admin complete
                case 238:
                    waitingOnRequestAdmin = false;
                    if(evt.isSuccessful() == false)
                    {
                        testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed") + "\n" + getFailedString(evt.getErrorType()));
                        enableButtons();
                        return;
                    }
                    else
                    {
                        // Go ahead and request the loopback test.
                        requestOnlineLoopbackTest();
                    }
                    // A successful grant has already requested the test, so nothing else happens
                    // for this event.
                    break;
                // Release admin complete
                case 239:
                    // If the release admin fails, something is wrong with the session management
                    // but it doesn't affect the test.
                    if( evt.isSuccessful() == false)
                    {
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.adminRelFailed") + "\n" + getFailedString(evt.getErrorType()));
                    }
                    // Every online release ends the run here, whether it follows a finished test,
                    // a start failure or a failed release.
                    blade.removeChassisEventListener(dialog);
                    waitingOnTestResults = false;
                    dialogState = COMPLETED_STATE;
                    enableButtons();
                    break;
                // Loopback test complete
                case 282:
                    //Stop the timer since we have finished;
                    if (timer != null)
                        timer.cancel();
                    dialogState = COMPLETED_STATE;
                    // The final status reply also comes back as 288 and is handled after this
                    // event.
                    updateTestStatus(); // Make one final request for the test status.
                    LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();
                    postTestStatus(result);
                    // Set the state of the chassis to "not testing".
                    ((Sanbox2Sml)(Object)blade).releaseAdmin();
                    break;
                // Loopback test start failed
                case 283:
                    if( evt.isSuccessful() == false)
                    {
                        // A null result with an unknown code reaches the final else branch, which
                        // reads result.getPortNumber().
                        result = (LoopbackPortTestResult)evt.getValue();
                        if(result != null && result.getErrorCode() == PORT_NOT_IN_DIAG_STATE)
                            PopupDialog.showDialog(dialog, 
                                                   3, 
                                                   FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") + " " + Integer.toString(result.getPortNumber()) + "\n" +
                                                   FabricTreeControl.getResource("LoopbackDialog.error.notInDiagState") +"\n"+ 
                                                   getFailedString(evt.getErrorType()));
                        else if(result != null && result.getErrorCode() == DONOR_PORT_STATE)
                            PopupDialog.showDialog(dialog, 
                                                   3, 
                                                   FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") + " " + Integer.toString(result.getPortNumber()) + "\n" + 
                                                   FabricTreeControl.getResource("LoopbackDialog.error.portIsDonor") + "\n"+ 
                                                   getFailedString(evt.getErrorType()));
                        else if(result != null && result.getErrorCode() == PORT_TEST_ALREADY_IN_PROGRESS)
                            PopupDialog.showDialog(dialog, 
                                                   3, 
                                                   FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") + " " + Integer.toString(result.getPortNumber()) + "\n" +
                                                   FabricTreeControl.getResource("LoopbackDialog.error.testInProgress") +"\n"+ 
                                                   getFailedString(evt.getErrorType()));
                        else
                            PopupDialog.showDialog(dialog, 
                                                   3, 
                                                   FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") + " " + Integer.toString(result.getPortNumber()) + "\n"+ 
                                                   getFailedString(evt.getErrorType()));
                        // Let go of the admin control so that the test is not started.
                        // The dialog should be left active.
                        ((Sanbox2Sml)(Object)blade).releaseAdmin();
                        testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.neverRun"));
                        // INACTIVE keeps polling from rescheduling. The releaseAdmin above will
                        // still produce a 239 that re-enables the buttons.
                        dialogState = INACTIVE_STATE;
                    }
                    break;
                // Loopback test stop complete
                case 286:
                    if (timer != null)
                        timer.cancel(); // At this point, no callback will change this dialog's states.
                    if( evt.isSuccessful() == false)
                    {
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.testStopFailed") + "\n" + getFailedString(evt.getErrorType()));
                    }
                    else
                    {
                        // After a successful stop, the last status request refreshes the counters.
                        // A failed stop leaves the state and buttons as they were.
                        testStatusText.setText("Stopped");
                        dialogState = COMPLETED_STATE;
                        updateTestStatus();
                        enableButtons();
                    }
                    break;
                // This is a response to the update status request;
                case 288:
                    if(evt.isSuccessful())
                    {
                        result = (LoopbackPortTestResult)evt.getValue();
                        postTestStatus(result);
                    }
                    else
                    {
                        // Overall status 3: the switch is unreachable
                        if(blade.getOverallStatus() == 3)
                        {
                            // The status text is overwritten only while the test is still active,
                            // so a result that is already Passed or Failed stays visible.
                            if(dialogState == ACTIVE_STATE)
                                testStatusText.setText("Unknown");
                            if (timer != null)
                                timer.cancel(); // At this point, no callback will change this dialog's states.
                            blade.removeChassisEventListener(dialog);
                            if(unreachableWarningDisplayed == false)
                            {
                                unreachableWarningDisplayed = true;
                                PopupDialog.showDialog(dialog, 3, 
                                                       FabricTreeControl.getResource("LoopbackDialog.error.switchUnreachable") + "\n" +
                                                       getFailedString(evt.getErrorType()));
                            }
                            waitingOnTestResults = false;
                            dialogState = COMPLETED_STATE;
                            enableButtons();
                        }
                        else
                        {
                            // Example: with a threshold of 30, a steady failure while active shows
                            // popups at the 30th, 60th and later failures, because the count
                            // restarts after each popup.
                            testStatusTimeoutCount++;
                            // Once the test is completed, report each failed status request.
                            if(dialogState == COMPLETED_STATE)
                            {
                                PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed") + "\n" +
                                                       getFailedString(evt.getErrorType()));
                            }
                            else
                            {
                                // If we are above the time limit on update status requests, report the failure.
                                if(testStatusTimeoutCount >= (TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL))
                                {
                                    PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed") + "\n" +
                                                           getFailedString(evt.getErrorType()));
                                    testStatusTimeoutCount = 0;
                                }
                            }
                        }
                    }
                    break;
            }
        }

        public void processLoopbackTestEvent(ChassisEvent evt)
        {
            switch (evt.getEventType())
            {
                // Port state notification
                case 340:
                    // The event value is the port number that changed. Notifications for other
                    // ports do nothing.
                    boolean portNotificationCleared = false;
                    // If we are in a waiting state, clear the flag.
                    if(waitingOnPortStateNotification == true)
                    {
                        if(((Integer)evt.getValue()).intValue() == selectedPort.getPortNumber())
                        {
                            waitingOnPortStateNotification = false;
                            portNotificationCleared = true;
                        }
                    }
                    // If this event cleared the awaited notification and no admin grant is
                    // outstanding, run now; later notifications start nothing.
                    if(portNotificationCleared && !waitingOnRequestAdmin)
                    {
                        // Go ahead and request the loopback test.
                        if(testType == 1)
                            requestInternalLoopbackTest();
                        else if(testType == 2)
                            requestExternalLoopbackTest();
                    }
                    // If the admin grant for the test session is still pending, the 238 handler
                    // below starts the test once it sees this flag cleared.
                    break;
                // Apply port state complete
                case 338:
                    // Only a failure matters here. A successful state change is followed by the
                    // port notification (340).
                    if(evt.isSuccessful() == false)
                    {
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.portToTestFailed") + "\n" +
                                               getFailedString(evt.getErrorType()));
                        blade.removeChassisEventListener(dialog);
                        waitingOnTestResults = false;
                        waitingOnPortStateChange = false;
                        dialogState = COMPLETED_STATE;
                        enableButtons();
                    }
                    break;
                // Request admin complete
                case 238:
                    // The port session's grant arrives before the test session's grant because it
                    // was requested first. The first 238 after a port change is therefore consumed
                    // here and starts nothing.
                    if(waitingOnPortConfigRequestAdmin1 == true)
                    {
                        waitingOnPortConfigRequestAdmin1 = false;
                    }
                    else if(waitingOnRequestAdmin == true)
                    {
                        waitingOnRequestAdmin = false;
                        // If we are not waiting on any events and can now run..
                        if(!waitingOnPortStateNotification && (evt.isSuccessful()==true))
                        {
                            // Go ahead and request the loopback test.
                            if(testType == 1)
                                requestInternalLoopbackTest();
                            else if(testType == 2)
                                requestExternalLoopbackTest();
                        }
                    }
                    // A failed grant from either session ends the run, even after the flag for
                    // that session was cleared above.
                    if(evt.isSuccessful() == false)
                    {
                        testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed") + "\n" + getFailedString(evt.getErrorType()));
                        enableButtons();
                        return;
                    }
                    break;
                // Release admin complete
                case 239:
                    // The port session's release only clears its flag. The next 239, from the test
                    // session, ends the run and re-enables the buttons.
                    if(waitingOnPortConfigReleaseAdmin1 == true)
                    {
                        waitingOnPortConfigReleaseAdmin1 = false;
                    }
                    else
                    {
                        blade.removeChassisEventListener(dialog);
                        waitingOnTestResults = false;
                        dialogState = COMPLETED_STATE;
                        enableButtons();
                    }
                    if( evt.isSuccessful() == false)
                    {
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.adminRelFailed") + "\n" + getFailedString(evt.getErrorType()));
                    }
                    break;
                // Loopback test complete
                case 282:
                    //Stop the timer since we have finished;
                    if (timer != null)
                        timer.cancel();
                    dialogState = COMPLETED_STATE;
                    updateTestStatus(); // Make one final request for the test status.
                    // After this event, the releaseAdmin produces a 239 that completes the run.
                    LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();
                    postTestStatus(result);
                    // Set the state of the chassis to "not testing".
                    ((Sanbox2Sml)(Object)blade).releaseAdmin();
                    break;
                // Loopback test start failed
                case 283:
                    if( evt.isSuccessful() == false)
                    {
                        result = (LoopbackPortTestResult)evt.getValue();
                        if(result != null && result.getErrorCode() == PORT_NOT_IN_DIAG_STATE)
                            PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") + " " + Integer.toString(result.getPortNumber()) + "\n" +
                                                   FabricTreeControl.getResource("LoopbackDialog.error.notInDiagState") +"\n"+ getFailedString(evt.getErrorType()));
                        else if(result != null && result.getErrorCode() == DONOR_PORT_STATE)
                            PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") + " " + Integer.toString(result.getPortNumber()) + "\n" +
                                                   FabricTreeControl.getResource("LoopbackDialog.error.portIsDonor") + "\n"+ getFailedString(evt.getErrorType()));
                        else
                            PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed") + " " + Integer.toString(result.getPortNumber()) + "\n"+ getFailedString(evt.getErrorType()));
                        // Let go of the admin control so that the test is not started.
                        // The dialog should be left active.
                        ((Sanbox2Sml)(Object)blade).releaseAdmin();
                        // Unlike the online handler, dialogState is not reset here. The following
                        // 239 sets COMPLETED.
                        testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.neverRun"));
                    }
                    break;
                // Loopback test stop complete
                case 286:
                    if (timer != null)
                        timer.cancel(); // At this point, no callback will change this dialog's states.
                    if( evt.isSuccessful() == false)
                    {
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.testStopFailed") + "\n" + getFailedString(evt.getErrorType()));
                    }
                    else
                    {
                        // Same handling as the online stop event.
                        testStatusText.setText("Stopped");
                        dialogState = COMPLETED_STATE;
                        updateTestStatus();
                        enableButtons();
                    }
                    break;
                // This is a response to the update status request;
                case 288:
                    if(evt.isSuccessful())
                    {
                        result = (LoopbackPortTestResult)evt.getValue();
                        postTestStatus(result);
                    }
                    else
                    {
                        // Overall status 3: the switch is unreachable
                        if(blade.getOverallStatus() == 3)
                        {
                            // Same handling as the online status reply: an unreachable switch
                            // stops polling and shows one warning per run. Other failures are
                            // counted toward the 30-reply limit.
                            if(dialogState == ACTIVE_STATE)
                                testStatusText.setText("Unknown");
                            if (timer != null)
                                timer.cancel(); // At this point, no callback will change this dialog's states.
                            blade.removeChassisEventListener(dialog);
                            if(unreachableWarningDisplayed == false)
                            {
                                unreachableWarningDisplayed = true;
                                PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.switchUnreachable") + "\n" +
                                                       getFailedString(evt.getErrorType()));
                            }
                            waitingOnTestResults = false;
                            dialogState = COMPLETED_STATE;
                            enableButtons();
                        }
                        else
                        {
                            testStatusTimeoutCount++;
                            // Once the test is completed, report each failed status request.
                            if(dialogState == COMPLETED_STATE)
                            {
                                PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed") + "\n" + 
                                                       getFailedString(evt.getErrorType()));
                            }
                            else
                            {
                                // If we are above the time limit on update status requests, report the failure.
                                if(testStatusTimeoutCount >= (TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL))
                                {
                                    PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed") + "\n" +
                                                           getFailedString(evt.getErrorType()));
                                    testStatusTimeoutCount = 0;
                                }
                            }
                        }
                    }
                    break;
            }
        }
        // A failed request admin response ends the port state restoration.
        // Any other event failures will be reported.
        public void processRestorePortStateEvent(ChassisEvent evt)
        {
            // Runs only in POST_CONFIG_PORT_STATE. The normal finish is the 239 release event; a
            // failed state write or a failed grant ends restoration early.
            switch (evt.getEventType())
            {
                // Apply port state complete
                case 338:
                    if(evt.isSuccessful() == false)
                    {
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.restoringPortStates") + "\n" +
                                               getFailedString(evt.getErrorType()));
                        blade.removeChassisEventListener(dialog);
                        enableButtons();
                        waitingOnPortRestoration = false;

                        if (delayDialogExit)
                        {
                            // In the delayed mode, the dialog stayed visible during restoration
                            // and is hidden here.
                            setVisible(false);
                        }
                    }
                    break;
                // Request admin complete
                case 238:
                    if(evt.isSuccessful() == false)
                    {
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3, 
                                               FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed") + 
                                               "\n" + FabricTreeControl.getResource("LoopbackDialog.error.restoringPortStates") + 
                                               "\n" + getFailedString(evt.getErrorType()));
                        blade.removeChassisEventListener(dialog);
                        enableButtons();
                        waitingOnPortRestoration = false;

                        if (delayDialogExit)
                        {
                            setVisible(false);
                        }
                    }
                    break;
                // Release admin complete
                case 239:
                    if( evt.isSuccessful() == false)
                    {
                        PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.restoringPortStates") + "\n" +
                                               getFailedString(evt.getErrorType()));
                    }
                    // Every 239 ends restoration, successful or not, and hides the dialog in the
                    // delayed mode.
                    blade.removeChassisEventListener(dialog);
                    enableButtons();
                    waitingOnPortRestoration = false;
                    if (delayDialogExit)
                    {
                        setVisible(false);
                    }
                    break;
            }
        }
    }

    /**
     * A one-shot task. Each run sends a status request and schedules a fresh task on a new timer
     * one second later, but only while the dialog is ACTIVE or PRE_CONFIG_PORT_STATE. Any other
     * state, or a cancel of the current timer, ends polling.
     */
    static class TestStatusUpdateTimer extends TimerTask
    {
        private final PortTestDialogSanbox2 sanbox;
        
        public TestStatusUpdateTimer(PortTestDialogSanbox2 sanbox)
        {
            this.sanbox=sanbox;
        }
        
        public void run()
        {
            // The request goes out before the state check, so one extra status request is sent
            // after the state leaves ACTIVE.
            sanbox.updateTestStatus();
            // Keep polling while the test is active or the port is being configured.
            if(sanbox.dialogState == sanbox.ACTIVE_STATE || sanbox.dialogState == sanbox.PRE_CONFIG_PORT_STATE)
            {
                sanbox.timer = new Timer(true);
                sanbox.timer.schedule(new TestStatusUpdateTimer(sanbox), sanbox.UPDATE_TIME_INTERVAL);
            }
        }
    }
}
