/*
 * Runs diagnostic tests on a Sanbox2 switch from a Swing dialog and shows their progress. Start
 * hands the work to ApplyLater on the Swing queue, which narrows fabric polling, validates the
 * form, takes the administrative privilege (blocking until the answering chassis event arrives or
 * 30 s pass) and, for offline and connectivity tests, moves the switch to admin state 3 before
 * asking it to run the test. A daemon Timer then requests the test status every second. Every
 * chassis event reaches receiveEvent, which wakes a blocked waiter and queues an
 * ApplyResponseHandler that updates labels, buttons and dialogState. Stop and the cancel button
 * send a stop request, and the cancel button may offer a hard reset before hiding the dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.BladedSwitch;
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
import com.rennemex.device.fcfabric.switchAttributes.EnhancedBladeTestAttr;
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
import java.util.Iterator;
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

public class EnhancedSwitchTestDialog extends QDialog implements ChassisEventListener 
  {
    /**
     * Values of testType, chosen from the combo; the switch itself receives 1, 2 and 3 for online,
     * offline and connectivity in the applySwitchTest calls.
     */
    protected static final int ONLINE_TEST       = 0;
    protected static final int OFFLINE_TEST      = 1;
    protected static final int CONNECTIVITY_TEST = 2;

    /**
     * 4294967295, the largest unsigned 32-bit value; getTestParameters rejects any loop count
     * above it or below 1.
     */
    protected static long MAX_LOOP_COUNT = 0xFFFFFFFFL;

    // 
    // The EnhancedSwitchTestDialog always attempts to obtain administrative privilege required by
    // the switch test.  Thus, when the permission to obtain the administrative privilege is denied,
    // the dialog should not proceed with the test.  The following constants track whether
    // the dialog has the administrative privilege.
    //
    protected static int ADMIN_PRIV_NOT_YET_OBTAINED = 0;
    protected static int ADMIN_PRIV_HOLDING          = 1; // holding the admin priv.
    protected static int ADMIN_PRIV_DENIED           = 2;

    /**
     * Reset to not obtained by initDialogSettings and at each start, then set by the 238 and 239
     * cases; the cancel button releases the privilege only while this reads holding.
     */
    protected int adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED; 

    /**
     * Resolved once when the class loads, so all dialog instances share the same texts.
     */
    protected static String STATUS_COMPLETED  = FabricTreeControl.getResource("SwitchTest.completed");
    protected static String STATUS_RUNNING    = FabricTreeControl.getResource("SwitchTest.running");
    protected static String STATUS_INACTIVE   = FabricTreeControl.getResource("SwitchTest.inactive");
    protected static String STATUS_NEVER_RUN  = FabricTreeControl.getResource("SwitchTest.neverRun");
    protected static String STATUS_TERMINATED = FabricTreeControl.getResource("SwitchTest.terminated");

    /**
     * Tags handed to LoopCountButtonListener so one listener class can tell which loop radio
     * button fired.
     */
    protected int LOOP_FOREVER  = 1;
    protected int LOOP_COUNT    = 2;
    
    /**
     * Tags handed to TestPatternButtonListener in the same way for the two pattern radio buttons.
     */
    protected int DEFAULT_PATTERN     = 1;
    protected int USER_DEFINED_PATTERN= 2;

    /**
     * Replaced by resetDialog and set to null by clearReferences; only updateTestStatus and the
     * cancel listener check it for null.
     */
    protected Sanbox2 theSwitch;
    
    protected Frame frame = null;
    
    // Dialog Panels
    protected JPanel testParametersPanel = null;
    protected JPanel testResultsPanel    = null;
    protected JPanel buttonPanel         = null;

    // Dialog Buttons
    protected QButton startTestButton = 
      new QButton(FabricTreeControl.getResource("SwitchTest.startTest"));
    protected QButton stopTestButton  = 
      new QButton(FabricTreeControl.getResource("SwitchTest.stopTest"));
    protected QButton cancelButton    = 
      new QButton(FabricTreeControl.getResource("SwitchTest.close"));

    /**
     * The order of this array is the order handed to createCmdBtnPanel for the button row.
     */
    protected QButton [] buttons = {
      startTestButton,
      stopTestButton,
      cancelButton,
      helpContextButton
    };
  
    String[] testTypeStrings = 
    {
      FabricTreeControl.getResource("SwitchTest.online"),
      FabricTreeControl.getResource("SwitchTest.offline"),
      FabricTreeControl.getResource("SwitchTest.connectivity")
    };

    /**
     * Filled by the constructor only, so its entries keep the online-only choice made there;
     * getTestParameters maps the selected index to testType.
     */
    JComboBox testTypeCombo = new JComboBox();

    JLabel testTypeLabel    = 
      new JLabel(FabricTreeControl.getResource("SwitchTest.selectTest"));

    JLabel selectLoopCountLabel = 
      new JLabel(FabricTreeControl.getResource("SwitchTest.loopCount"));
    JRadioButton loopForeverButton = 
      new JRadioButton(FabricTreeControl.getResource("SwitchTest.loopForever"));
    JRadioButton loopCountButton   = 
      new JRadioButton(FabricTreeControl.getResource("SwitchTest.loopCount"));
    JTextField loopCountText       =   
      new JTextField();

    ButtonGroup loopCountButtonGroup = new ButtonGroup();

    JLabel selectTestPatternLabel = 
      new JLabel(FabricTreeControl.getResource("SwitchTest.testPattern"));
    JRadioButton defaultTestPatternButton = 
      new JRadioButton(FabricTreeControl.getResource("SwitchTest.defaultPattern"));
    JRadioButton userDefinedTestPatternButton   = 
      new JRadioButton(FabricTreeControl.getResource("SwitchTest.userDefinedPattern"));
    JTextField testPatternText       =   
      new JTextField();
    
    ButtonGroup testPatternButtonGroup = new ButtonGroup();

    JLabel frameSizeLabel    = 
      new JLabel(FabricTreeControl.getResource("SwitchTest.frameSize"));
    JTextField frameSizeText = 
      new JTextField();

    JCheckBox stopOnErrorChBox = 
      new JCheckBox(FabricTreeControl.getResource("SwitchTest.stopOnError"));
      
    JLabel testStatusLabel   = 
      new JLabel(FabricTreeControl.getResource("SwitchTest.testStatus"));
    JLabel testStatusContentLabel = 
      new JLabel();

    JLabel framesSentLabel   = 
      new JLabel(FabricTreeControl.getResource("SwitchTest.framesSent"));
    JLabel framesSentContentLabel = 
      new JLabel();

    JLabel failureCountLabel = 
      new JLabel(FabricTreeControl.getResource("SwitchTest.failureCount"));
    JLabel failureCountContentLabel = 
      new JLabel();

    JLabel passedBladesLabel = 
      new JLabel(FabricTreeControl.getResource("SwitchTest.passedTest"));
    JLabel failedBladesLabel = 
      new JLabel(FabricTreeControl.getResource("SwitchTest.failedTest"));

    JLabel passedBladesListLabel = 
      new JLabel();
    JLabel failedBladesListLabel = 
      new JLabel();

    // static string, should be translated from resources
    String naString = FabricTreeControl.getResource("SwitchTest.na");

    // for tests 
    protected int testType;
    /**
     * Shown by enableStatusFields when the dialog is reset; counts during a run come from
     * TestResult values instead.
     */
    protected int framesSent   = 0;
    protected int failureCount = 0;
    protected String testStatusString = STATUS_INACTIVE;

    /**
     * Filled by getTestParameters and passed unchanged to the switch; loopCount is 1 when looping
     * forever, and pattern matters only when useDefaultPattern is false.
     */
    protected boolean  loopForever;
    protected long     loopCount;
    protected int      frameSize;
    protected long     pattern;
    protected boolean  useDefaultPattern;
    protected boolean  stopOnError;
    
    /**
     * Set once an offline or connectivity test has asked the switch to enter admin state 3; makes
     * the cancel button offer a reset.
     */
    protected boolean  switchNeedsToBeRestored = false;
    protected int      savedSwitchState = 1;

    // Dialog States
    protected final int INACTIVE_STATE               = 1;
    /**
     * Set to active when a request starts, terminated by stopTest, completed by the finishing
     * handlers, post-config by the cancel button before its reset question, and inactive when a
     * start fails; the 459 case reads it to choose the unknown status and how often poll failures
     * are reported.
     */
    protected final int ACTIVE_STATE                 = 2;
    protected final int TERMINATED_STATE             = 3;
    protected final int COMPLETED_STATE              = 4;
    protected final int PRE_CONFIG_SWITCH_STATE      = 5;
    protected final int POST_CONFIG_SWITCH_STATE     = 6;
    protected int dialogState = INACTIVE_STATE;

    // Conditions which the dialog waits for
    protected boolean waitingOnTestResults           = false;
    /**
     * Set together by the request methods and cleared by the handlers on the Swing thread;
     * ApplyLater and the 461 case read them to choose the button arrangement.
     */
    protected boolean waitingOnRequestAdmin          = false;
    protected boolean waitingOnSwitchConfigRequestAdmin= false;
    protected boolean waitingOnReleaseAdmin          = false;
    protected boolean waitingOnSwitchConfigReleaseAdmin= false;
    protected boolean waitingOnSwitchStateChange     = false;
    protected boolean waitingOnSwitchStateNotification = false;
    protected boolean waitingOnStopTest              = false;
    protected boolean waitingOnSwitchStateRestoration= false;

    /**
     * Counts failed status polls since the last start or the last poll-failure popup; successful
     * polls leave it unchanged.
     */
    protected int testStatusTimeoutCount = 0;

    /**
     * A new timer is made on every start because a cancelled java.util.Timer cannot be restarted.
     */
    Timer timer; // Timer to poll the test status.

    /**
     * Poll period in milliseconds; TEST_TIME_LIMIT, also in milliseconds, bounds each event wait,
     * and TEST_TIME_LIMIT / UPDATE_TIME_INTERVAL = 30 is the number of failed polls before a
     * popup.
     */
    protected final int UPDATE_TIME_INTERVAL = 1000; 
    protected final int TEST_TIME_LIMIT      = 30000;
    /**
     * Set after the unreachable popup so it appears once per run; applySwitchTest clears it.
     */
    boolean unreachableWarningDisplayed      = false;
    
    /**
     * Set when the window closes for inactivity; the 431 failure case reads it to suppress its
     * popup.
     */
    private boolean inactivityTimeout        = false;

    /**
     * Kept so processWindowEvent can drive the same close path as the button.
     */
    CancelButtonListener cancelButtonListener = null;
    
    /**
     * Admin mode captured at the first start for the current switch; restoreSwitchState resets the
     * switch only when this is not 3.
     */
    protected int origSwitchState;
    protected boolean origSwitchStateSaved   = false;

    /**
     * Fixed at construction and kept by resetDialog; selects the single online test, the logged-in
     * port checks and the lower frame-size ceiling for type-1 ports.
     */
    protected boolean onlineTestsOnly;
    /**
     * Shared by offline and connectivity tests, so one accepted warning covers both for a switch;
     * cleared by resetDialog and when the warning is declined.
     */
    protected boolean alreadyWarnedAboutSwitchReset = false;

    /**
     * Shared between receiveEvent on the event-delivery thread and the thread waiting in
     * waitForEvent, and accessed only under this object's monitor; -1 means no event is expected.
     */
    protected ChassisEvent eventReceived = null;
    protected int eventWaitingFor         = -1;

    /**
     * Frame-size bounds: every test accepts 40 up to UPPER_LIMIT, except online-only tests on a
     * switch with a logged-in type-1 port, which accept at most UPPER_LIMIT_FOR_FPORTS.
     */
    private int LOWER_LIMIT              = 40;
    private int UPPER_LIMIT              = 2148;
    private int UPPER_LIMIT_FOR_FPORTS   = 256;
	
    //
    // Constructor and Initialization
    //
    public EnhancedSwitchTestDialog(Frame         frame, 
                                    Sanbox2       theSwitch, 
                                    boolean       modal, 
                                    boolean       onlineTestsOnly)
      throws DialogCreateException {

        // Both online-only checks below throw before any listener is attached or layout built, so
        // the caller receives only the DialogCreateException.
        super(frame, modal);
        this.setTitle(FabricTreeControl.getResource("SwitchTest.title"));

        this.theSwitch       = theSwitch;
        this.frame           = frame;
        this.onlineTestsOnly = onlineTestsOnly;
        
        // In online-only mode the switch's operational admin state must be 1; any other value
        // aborts construction with the switch-must-be-online message.
        if (this.onlineTestsOnly && 
            this.theSwitch.getOperAdminState() != 1) 
        {
            throw new DialogCreateException(FabricTreeControl.getResource("SwitchTest.switchMustBeOnline"));
        }

        // Online-only mode also needs a manageable logged-in port whose type is neither 13 nor 6,
        // as decided by hasValidLoggedInPort.
        if (this.onlineTestsOnly && !hasValidLoggedInPort(theSwitch)) 
        {
            throw new DialogCreateException(FabricTreeControl.getResource("SwitchTest.loggedInPortRequired"));
        }
        //
        // test type selection combo
        //
        String frameSizePanel_label;
        // Online-only mode offers one combo entry, so index 0 is the online test; otherwise index
        // 0 is offline and index 1 is connectivity, the mapping getTestParameters relies on.
        if (this.onlineTestsOnly)
        {
          testTypeCombo.addItem(FabricTreeControl.getResource("SwitchTest.online"));
          // The label shows the range getTestParameters enforces, 40 to 256 with a logged-in
          // type-1 port and 40 to 2148 otherwise; it is computed now, while getTestParameters
          // recomputes it at each start, so the two can differ after ports change.
          if (hasActiveFPort(theSwitch))
          {
            frameSizePanel_label = StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.frameSize"), 
                                                                new Object[] {Integer.toString(LOWER_LIMIT), 
                                                                              Integer.toString(UPPER_LIMIT_FOR_FPORTS)});
          }
          else
          {
            frameSizePanel_label = StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.frameSize"), 
                                                                new Object[] {Integer.toString(LOWER_LIMIT), 
                                                                              Integer.toString(UPPER_LIMIT)});
          }
        }
        else
        {
          // Offline and connectivity tests always use the full 40 to 2148 range, whatever ports
          // are logged in.
          testTypeCombo.addItem(FabricTreeControl.getResource("SwitchTest.offline"));
          testTypeCombo.addItem(FabricTreeControl.getResource("SwitchTest.connectivity"));
          frameSizePanel_label = StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.frameSize"), 
                                                                new Object[] {Integer.toString(LOWER_LIMIT), 
                                                                              Integer.toString(UPPER_LIMIT)});
        }

        // The label must be replaced before createTestParametersPanel runs, because the panel adds
        // whatever object frameSizeLabel refers to; resetDialog later changes only the text of
        // this same instance.
        frameSizeLabel = new JLabel(frameSizePanel_label);

        // createTestResultsPanel reads theSwitch, already assigned above, to decide whether to add
        // the blade result rows.
        testParametersPanel = createTestParametersPanel();
        testResultsPanel    = createTestResultsPanel();

        //
        // Initialize miscellaneouse test related members
        //
        this.origSwitchStateSaved = false;

        // Grouping makes the two loop radio buttons mutually exclusive; the listeners only toggle
        // the count field, while the selected button is read later by getTestParameters and
        // enableTestParametersPanel.
        loopCountButtonGroup.add(loopForeverButton);
        loopCountButtonGroup.add(loopCountButton);

        loopForeverButton.addActionListener(new LoopCountButtonListener(this, LOOP_FOREVER));
        loopCountButton.addActionListener(new LoopCountButtonListener(this, LOOP_COUNT));        

        // Same arrangement for the pattern choice: the user pattern field is editable only while
        // its radio button is selected.
        testPatternButtonGroup.add(defaultTestPatternButton);
        testPatternButtonGroup.add(userDefinedTestPatternButton);

        defaultTestPatternButton.addActionListener(new TestPatternButtonListener(this, DEFAULT_PATTERN));
        userDefinedTestPatternButton.addActionListener(new TestPatternButtonListener(this, USER_DEFINED_PATTERN));

        //
        // Intialize button listeners 
        //
        startTestButton.addActionListener(new StartTestButtonListener(this));
        stopTestButton.addActionListener(new StopTestButtonListener(this));

        // Stored in a field so processWindowEvent can run the same close path for window-closing
        // and inactivity events.
        cancelButtonListener =  new CancelButtonListener(this);
        cancelButton.addActionListener(cancelButtonListener);

        //
        // build button panel 
        //
        buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

        setContextHelpFile(QHelpUtilities.getResource("QDialog.testSwitchDialogHelp"));

        // buildDialog adds all three panels, so it must follow their creation and the button panel
        // assembly.
        buildDialog();

        //
        // Initialize the components display states in the dialog.
        //
        initDialogSettings();

        // reset status fields
        enableStatusFields(true); 
        // Leaves the dialog idle: Start and the cancel button enabled, Stop disabled, parameter
        // controls enabled according to the radio selections.
        enableButtons();
 
        // Pressing Enter in the dialog triggers Start.
        getRootPane().setDefaultButton(startTestButton);

        // Packing follows the adding of every component, and the size is then fixed by
        // setResizable(false).
        this.pack();
        setResizable(false);

        QUIUtils.center(this);
        QUIUtils.twiddle(this);
    }

    /**
     * reset the dialog to reflect the difference between the other switch and the
     * previous one
     */
    public void resetDialog(Sanbox2 theSwitch) throws DialogCreateException
    {
      // Lets one dialog be reused for another switch: the listener is detached from the old switch
      // first so its events stop arriving, then the constructor's online-only checks run again; if
      // one throws, theSwitch already refers to the new switch but no listener is attached to it.
      if (this.theSwitch != null)
        this.theSwitch.removeChassisEventListener(this);

      this.theSwitch       = theSwitch;
      if (onlineTestsOnly && this.theSwitch.getOperAdminState() != 1)
      {
        throw new DialogCreateException(FabricTreeControl.getResource("SwitchTest.switchMustBeOnline"));
      }

      if (onlineTestsOnly && !hasValidLoggedInPort(this.theSwitch))
      {
        throw new DialogCreateException(FabricTreeControl.getResource("SwitchTest.loggedInPortRequired"));
      }

      // Only the label text is recomputed; the combo entries and the blade rows of the results
      // panel stay as the constructor built them.
      String frameSizePanel_label;
      if (onlineTestsOnly)
      {
        if (hasActiveFPort(this.theSwitch))
        {
          frameSizePanel_label = StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.frameSize"), 
                                                              new Object[] {Integer.toString(LOWER_LIMIT), 
                                                                            Integer.toString(UPPER_LIMIT_FOR_FPORTS)});
        }
        else
        {
          frameSizePanel_label = StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.frameSize"), 
                                                              new Object[] {Integer.toString(LOWER_LIMIT), 
                                                                            Integer.toString(UPPER_LIMIT)});
        }
      }
      else
      {
        frameSizePanel_label = StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.frameSize"), 
                                                              new Object[] {Integer.toString(LOWER_LIMIT), 
                                                                            Integer.toString(UPPER_LIMIT)});
      }

      frameSizeLabel.setText(frameSizePanel_label);

      // Clearing these makes the next start capture the new switch's admin mode, show the reset
      // warning again, and keeps the cancel button from offering a reset left over from the
      // previous switch.
      this.origSwitchStateSaved = false;
      this.alreadyWarnedAboutSwitchReset = false;
      this.switchNeedsToBeRestored = false;

      // Re-enables the dialog and restores default parameters, idle result labels and the idle
      // button arrangement.
      this.setEnabled(true);
      initDialogSettings();
      enableStatusFields(true);
      enableButtons();
      this.pack();
      QUIUtils.twiddle(this);
    }

    //
    // check if there is at least one switch port is Logged In
    //
    private boolean hasValidLoggedInPort(Sanbox2 theSwitch)
    {
      // Walks the ports from getFirstPort through getNextPort until null and returns true at the
      // first manageable port whose states exist, report logged-in as 1, and whose type is neither
      // 13 nor 6; a switch with no ports, or only non-manageable ones, yields false.
      FCPort port = theSwitch.getFirstPort();
      while (port != null)
      {
        // The port must advance before continue, otherwise the loop would examine the same
        // non-manageable port forever.
        if(!port.isManageable())
        {
          port = theSwitch.getNextPort(port);
          continue;
        }
        PortStates portStates = port.getPortStates();
        if(portStates != null && (portStates.getLoggedIn() == 1))
        {
          if ((portStates.getPortType() != 13) &&
              (portStates.getPortType() != 6))
            return true;
        }

        port = theSwitch.getNextPort(port);
      }
      return false;
    }
    /**
     * Same port walk as hasValidLoggedInPort, but returns true at the first manageable logged-in
     * port of type 1; a true result selects the 256 frame-size ceiling for online-only tests.
     */
    private boolean hasActiveFPort(Sanbox2 theSwitch)
    {
      FCPort port = theSwitch.getFirstPort();
      while (port != null)
      {
        if(!port.isManageable())
        {
          port = theSwitch.getNextPort(port);
          continue;
        }
        PortStates portStates = port.getPortStates();
        if(portStates != null && (portStates.getLoggedIn() == 1))
        {
          if (portStates.getPortType() == 1)
            return true; 
        }

        port = theSwitch.getNextPort(port);
      }
      return false;
    }
    //
    // create the dialog
    //
    public void buildDialog() 
      {
        //
        // Clear any previous components
        // 
        this.getContentPane().removeAll();

        // The content pane is one column: parameters panel at grid row 0 spanning 10 rows, results
        // at row 10 spanning 4, buttons at row 14; the single constraints object can be reused
        // because GridBagLayout copies the constraints on each add, so each block only overwrites
        // the fields it changes.
        this.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 0;
        gridBagConstraints.gridwidth    = 1;
        gridBagConstraints.gridheight   = 10;
        gridBagConstraints.weightx      = 1.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets       = new Insets(10, 12, 10, 11);
        
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(testParametersPanel,gridBagConstraints);

        gridBagConstraints.gridy        = 10;
        gridBagConstraints.gridwidth    = 1;
        gridBagConstraints.gridheight   = 4;
        gridBagConstraints.weightx      = 0.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.fill         = GridBagConstraints.BOTH;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.insets       = new Insets(2, 12, 0, 11);

        getContentPane().add(testResultsPanel, gridBagConstraints);

        gridBagConstraints.gridy        = 14;
        gridBagConstraints.gridwidth    = 1;
        gridBagConstraints.gridheight   = 1;
        gridBagConstraints.weightx      = 0.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets       = new Insets(0, 0, 0, 0);

        getContentPane().add(buttonPanel, gridBagConstraints);
      
      }

    /**
     * Builds the titled parameters panel on a grid: test type at row 0, frame size at row 1,
     * stop-on-error at row 2, then two nested panels, the loop choice at row 3 and the pattern
     * choice at row 6, each spanning three columns and three rows; inside each nested panel the
     * label is on row 0, the radio buttons on rows 1 and 2, and the text field beside the second
     * button.
     */
    protected JPanel createTestParametersPanel()
      {
        JPanel panel = new JPanel();        
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        //
        // Test type selection
        //
        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 0;
        gridBagConstraints.gridwidth    = 1;
        gridBagConstraints.gridheight   = 1;
        gridBagConstraints.weightx      = 1.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.NONE;
        gridBagConstraints.insets       = new Insets(5, 10, 5, 2);
        
        panel.add(testTypeLabel, gridBagConstraints);

        // The combo spans two columns; gridwidth goes back to 1 for the next row's label, and the
        // frame-size field inherits that width.
        gridBagConstraints.gridx        = 1;
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridwidth    = 2;
        gridBagConstraints.insets       = new Insets(5, 2, 5, 70);
        panel.add(testTypeCombo, gridBagConstraints);

        //
        // Frame size selection
        //
        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 1;
        gridBagConstraints.gridwidth    = 1;
        gridBagConstraints.gridheight   = 1;
        gridBagConstraints.weightx      = 1.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.NONE;
        gridBagConstraints.insets       = new Insets(5, 10, 5, 0);
        
        panel.add(frameSizeLabel, gridBagConstraints);

        // Only gridx, fill and insets change here, so the field inherits gridy 1, gridwidth 1 and
        // weightx 1.0 from the label's constraints.
        gridBagConstraints.gridx        = 1;
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets   = new Insets(5, 0, 5, 70);
        panel.add(frameSizeText, gridBagConstraints);

        //
        // Stop on error
        //
        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 2;
        gridBagConstraints.gridwidth    = 2;
        gridBagConstraints.gridheight   = 1;
        gridBagConstraints.weightx      = 1.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.NONE;
        gridBagConstraints.insets       = new Insets(5, 10, 5, 70);
        
        panel.add(stopOnErrorChBox, gridBagConstraints);
        //
        // Loop count selection
        //
        JPanel loopCountPanel = new JPanel();
        loopCountPanel.setLayout(new GridBagLayout());

        // The coordinates restart at 0 because they now place components inside loopCountPanel,
        // not inside the outer panel.
        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 0;
        gridBagConstraints.gridwidth    = 1;
        gridBagConstraints.gridheight   = 1;
        gridBagConstraints.weightx      = 0.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.NONE;
        gridBagConstraints.insets       = new Insets(2, 0, 2, 2);

        loopCountPanel.add(selectLoopCountLabel, gridBagConstraints);

        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 1;
        gridBagConstraints.insets       = new Insets(2, 10, 2, 0);
        
        loopCountPanel.add(loopForeverButton, gridBagConstraints);

        gridBagConstraints.gridy        = 2;
        loopCountPanel.add(loopCountButton, gridBagConstraints);

        // The count field sits beside the second radio button on row 2 and takes the spare width
        // through weightx 1.0.
        gridBagConstraints.gridx        = 1;
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets       = new Insets(2, 0, 2, 20);
        gridBagConstraints.weightx      = 1.0;

        loopCountPanel.add(loopCountText, gridBagConstraints);

        // Back in the outer panel, the loop panel is placed at row 3 and covers rows 3 to 5, which
        // is why the pattern panel starts at row 6.
        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 3;

        gridBagConstraints.weightx      = 0.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.gridwidth    = 3;
        gridBagConstraints.gridheight   = 3;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets       = new Insets(5, 10, 5, 50);

        panel.add(loopCountPanel, gridBagConstraints);
		  
        //
        // Test pattern selection
        //
        JPanel testPatternPanel = new JPanel();
        testPatternPanel.setLayout(new GridBagLayout());

        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 0;
        gridBagConstraints.gridwidth    = 1;
        gridBagConstraints.gridheight   = 1;
        gridBagConstraints.weightx      = 0.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.NONE;
        gridBagConstraints.insets       = new Insets(2, 0, 2, 2);

        testPatternPanel.add(selectTestPatternLabel, gridBagConstraints);

        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 1;
        gridBagConstraints.insets       = new Insets(2, 10, 2, 0);
        
        testPatternPanel.add(defaultTestPatternButton, gridBagConstraints);

        gridBagConstraints.gridy        = 2;
        testPatternPanel.add(userDefinedTestPatternButton, gridBagConstraints);

        gridBagConstraints.gridx        = 1;
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets       = new Insets(2, 0, 2, 20);
        gridBagConstraints.weightx      = 1.0;

        testPatternPanel.add(testPatternText, gridBagConstraints);

        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 6;

        gridBagConstraints.weightx      = 0.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.gridwidth    = 3;
        gridBagConstraints.gridheight   = 3;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets       = new Insets(5, 10, 5, 50);

        panel.add(testPatternPanel, gridBagConstraints);


        panel.setBorder(BorderFactory.createTitledBorder(
                        FabricTreeControl.getResource("SwitchTest.parameters")));

        return panel;      
      }

    /**
     * Builds the titled results panel as label and value pairs: status at row 0, frames sent at
     * row 1 and failure count at row 2; the blade rows at 3 and 4 are added only when theSwitch is
     * a BladedSwitch at build time, but the labels exist either way, so code that sets their text
     * works for any switch.
     */
    protected JPanel createTestResultsPanel()
      {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        //
        // Test status row
        //
        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 0;
        gridBagConstraints.gridwidth    = 1;
        gridBagConstraints.gridheight   = 1;
        gridBagConstraints.weightx      = 0.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.NONE;
        gridBagConstraints.insets       = new Insets(2, 10, 2, 2);        
        panel.add(testStatusLabel, gridBagConstraints);

        gridBagConstraints.gridx        = 1;
        gridBagConstraints.weightx      = 1.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets       = new Insets(2, 5, 2, 10);

        panel.add(testStatusContentLabel, gridBagConstraints);

        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 1;
        gridBagConstraints.weightx      = 0.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.NONE;
        gridBagConstraints.insets       = new Insets(2, 10, 2, 2);
        panel.add(framesSentLabel, gridBagConstraints);

        gridBagConstraints.gridx        = 1;
        gridBagConstraints.weightx      = 1.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.fill             = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets           = new Insets(2, 5, 2, 10);

        panel.add(framesSentContentLabel, gridBagConstraints);

        gridBagConstraints.gridx        = 0;
        gridBagConstraints.gridy        = 2;
        gridBagConstraints.weightx      = 0.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.anchor       = GridBagConstraints.WEST;
        gridBagConstraints.fill         = GridBagConstraints.NONE;
        gridBagConstraints.insets       = new Insets(2, 10, 2, 2);
        panel.add(failureCountLabel, gridBagConstraints);

        gridBagConstraints.gridx        = 1;
        gridBagConstraints.weightx      = 1.0;
        gridBagConstraints.weighty      = 0.0;
        gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets       = new Insets(2, 5, 2, 10);
        panel.add(failureCountContentLabel, gridBagConstraints);

        if(theSwitch instanceof BladedSwitch)
        {
          gridBagConstraints.gridx        = 0;
          gridBagConstraints.gridy        = 3;
          gridBagConstraints.weightx      = 0.0;
          gridBagConstraints.weighty      = 0.0;
          gridBagConstraints.anchor       = GridBagConstraints.WEST;
          gridBagConstraints.fill         = GridBagConstraints.NONE;
          // The top inset of 15 instead of 2 sets the blade rows apart from the counters above
          // them.
          gridBagConstraints.insets       = new Insets(15, 10, 2, 2);
          panel.add(passedBladesLabel, gridBagConstraints);

          gridBagConstraints.gridx        = 1;
          gridBagConstraints.weightx      = 1.0;
          gridBagConstraints.weighty      = 0.0;
          gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
          gridBagConstraints.insets       = new Insets(15, 5, 2, 10);
          panel.add(passedBladesListLabel, gridBagConstraints);

          gridBagConstraints.gridx        = 0;
          gridBagConstraints.gridy        = 4;
          gridBagConstraints.weightx      = 0.0;
          gridBagConstraints.weighty      = 0.0;
          gridBagConstraints.anchor       = GridBagConstraints.WEST;
          gridBagConstraints.fill         = GridBagConstraints.NONE;
          gridBagConstraints.insets       = new Insets(2, 10, 2, 2);
          panel.add(failedBladesLabel, gridBagConstraints);

          gridBagConstraints.gridx        = 1;
          gridBagConstraints.weightx      = 1.0;
          gridBagConstraints.weighty      = 0.0;
          gridBagConstraints.fill         = GridBagConstraints.HORIZONTAL;
          gridBagConstraints.insets       = new Insets(2, 5, 2, 10);
          panel.add(failedBladesListLabel, gridBagConstraints);
        } 

        panel.setBorder(BorderFactory.createTitledBorder(
                        FabricTreeControl.getResource("SwitchTest.testResults")));

        return panel;
      }

    //
    // Perform initialization functions each time the dialog is brought onscreen
    // including enabling/disabling appropriate components.
    //
    public void initDialogSettings() 
      {
        // There is no admin privilege has been obtained.
        this.adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;

        // initialize test parameters and test results
        stopOnErrorChBox.setSelected(false);
        
        // Restores parameter defaults without touching the results: frame size 256, loop count 5
        // selected with its field editable, the default pattern selected with the pattern field
        // emptied and disabled, stop-on-error off, and the privilege status back to not obtained;
        // both buttons of each group are set so the group ends with the intended selection.
        this.frameSizeText.setText(Integer.toString(256)); 
        
        this.loopCountButton.setSelected(true);
        this.loopForeverButton.setSelected(false);
        this.loopCountText.setText(Integer.toString(5));
        this.loopCountText.setEnabled(true);

        this.userDefinedTestPatternButton.setSelected(false);
        this.defaultTestPatternButton.setSelected(true);
        this.testPatternText.setEnabled(false);
        this.testPatternText.setText("");
      }

    /**
     * Whatever enable is, each call shows the inactive status, the framesSent and failureCount
     * field values and, for a bladed switch, the none text in both blade lists.
     */
    public void enableStatusFields(boolean enable)
      {
        this.testStatusContentLabel.setText(STATUS_INACTIVE);
        this.framesSentContentLabel.setText(Integer.toString(framesSent));
        this.failureCountContentLabel.setText(Integer.toString(failureCount));

        if(theSwitch instanceof BladedSwitch)
        {
          passedBladesListLabel.setText(FabricTreeControl.getResource("SwitchTest.none"));
          failedBladesListLabel.setText(FabricTreeControl.getResource("SwitchTest.none"));
        } 
      }

    /**
     * Leaves only the cancel button usable; ApplyLater calls this after a start request is sent,
     * and stopTest calls it before the stop request.
     */
    public void disableStartAndStopTestButtons()
      {
        // Disable the start and stop test buttons
        startTestButton.setEnabled(false);
        stopTestButton.setEnabled(false);
        cancelButton.setEnabled(true);
      }

    /**
     * The idle arrangement, restored by the handlers that end or abandon a test: Start and the
     * cancel button on, Stop off, and the parameter controls editable.
     */
    public void enableButtons()
      {
        // Enable the apply test buttons, but disable the stop test button
        startTestButton.setEnabled(true);
        stopTestButton.setEnabled(false); 
        cancelButton.setEnabled(true);

        // enable all panels here
        enableTestParametersPanel(true);
      }

    /**
     * The running arrangement, applied by the 460 success case: only Stop is usable, so the
     * parameters cannot change, and with the cancel button disabled processWindowEvent also
     * ignores an ordinary window close.
     */
    public void disableButtons()
      {
        // Disable the apply test buttons, but enable the stop test button
        startTestButton.setEnabled(false);
        stopTestButton.setEnabled(true);
        cancelButton.setEnabled(false);

        // disable the test parameters panel
        enableTestParametersPanel(false);
      }

    //
    // restore saved switch state 
    //
    protected void restoreSwitchState()
      {
        // Does nothing when the admin mode captured at the first start was 3; otherwise it shows
        // the restoring message, re-attaches the listener, which earlier handlers may have
        // removed, and calls hardReset. The dialog is not hidden here; the 252 case hides it and
        // removes the listener when that event arrives.
        if(origSwitchState != 3)
        {
          String msglabelstr = 
            FabricTreeControl.getResource("SwitchTest.restoringSwitchState");

          PopupDialog.showDialog(this, 
                                 2, 
                                 new QMultiLineLabel(this, msglabelstr, 35),
                                 true);

          theSwitch.addChassisEventListener(this);
          theSwitch.hardReset();
        }
      }
    //
    // Wrapper for the Switch interface method
    //
    protected void updateTestStatus()
      {
        // Returns nothing itself, so the dialog learns of any status only through chassis events
        // passed to receiveEvent; the null check lets a late timer tick after clearReferences pass
        // harmlessly.
        if(theSwitch != null)
          theSwitch.updateSwitchTestStatus();
      }

    //
    // Implement ChassisEventListener interface
    public void receiveEvent(ChassisEvent evt)
      {
        // Every event is queued to the Swing thread for ApplyResponseHandler, whether or not
        // anyone is waiting. Only an event whose type matches eventWaitingFor also wakes the thread
        // blocked in waitAndCheckForCancel.
        synchronized(this)
        {
          // Runs on whichever thread delivers chassis events; the monitor makes the check and
          // update of eventWaitingFor and eventReceived atomic against expectEvent and
          // waitAndCheckForCancel, and is free while the waiter sits in wait().
          SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));

          // A match consumes the expectation by resetting eventWaitingFor to -1, so a later
          // duplicate of the same type is only queued and does not overwrite eventReceived.
          if(eventWaitingFor == evt.getEventType())
          {
            eventWaitingFor = -1;
            eventReceived = evt;
            notifyAll();
          }
        }
      }

    /**
     * Handles only WINDOW_CLOSING and does not call the superclass method, so closing is done by
     * the cancel listener; an inactivity close always runs it, tagged so fabric polling is left as
     * it is and the 431 failure popup is suppressed, while a normal close runs it only when the
     * cancel button is enabled, which excludes a running test.
     */
    protected void processWindowEvent(WindowEvent evt) 
      {
        if (evt.getID() == WindowEvent.WINDOW_CLOSING) 
        {
          if (evt instanceof InactivityWindowEvent) 
          {
            inactivityTimeout = true;
            cancelButtonListener.actionPerformed(new ActionEvent(this, 
                                                                 0, 
                                                                 "inactivity"));
          }
          else if (this.cancelButton.isEnabled()) 
          {
            cancelButtonListener.actionPerformed(new ActionEvent(this, 
                                                                 0, 
                                                                 "windowClose"));
          }       
        }
      }

    /**
     * Builds a fresh Vector holding the single event type 230 on each call.
     */
    protected Vector getEventList() 
      {
        Vector eventList = new Vector();

        eventList.add(new Integer(230));

        return eventList;
      }
 
    /**
     * Turns the error type of a failed event into the text inserted into the failure popups.
     */
    public String getFailedString(ErrorType reason)
      {
         return FabricTreeControl.translateErrorType(reason);
      }

    /**
     * Disabling turns off every parameter control; enabling turns on the labels, combo and radio
     * buttons, but each text field only when its radio choice needs it: the count field unless
     * loop forever is selected, the pattern field unless the default pattern is selected.
     */
    protected void enableTestParametersPanel(boolean enable)
      {
        this.testTypeLabel.setEnabled(enable);
        this.testTypeCombo.setEnabled(enable);

        this.frameSizeLabel.setEnabled(enable);
        this.frameSizeText.setEnabled(enable);

        this.stopOnErrorChBox.setEnabled(enable);

        this.selectLoopCountLabel.setEnabled(enable);

        this.selectTestPatternLabel.setEnabled(enable);

        //
        //Enable/disable the JRadioButtons and JTextFields according to
        //the dialog states
        //
        if (enable == false)
          {
            this.loopForeverButton.setEnabled(enable);
            this.loopCountButton.setEnabled(enable);
            this.loopCountText.setEnabled(enable);
          }
        else 
          {              
            if (this.loopForeverButton.isSelected())
              {
                this.loopForeverButton.setEnabled(true);
                this.loopCountButton.setEnabled(true);
                this.loopCountText.setEnabled(false);
              }              
            else
              {
                this.loopForeverButton.setEnabled(true);
                this.loopCountButton.setEnabled(true);
                this.loopCountText.setEnabled(true);
              }
          }

        //
        //For test pattern
        //
        if (enable == false)
          {
            this.defaultTestPatternButton.setEnabled(enable);
            this.userDefinedTestPatternButton.setEnabled(enable);
            this.testPatternText.setEnabled(enable);
          }
        else 
          {              
            if (this.defaultTestPatternButton.isSelected())
              {
                this.defaultTestPatternButton.setEnabled(true);
                this.userDefinedTestPatternButton.setEnabled(true);
                this.testPatternText.setEnabled(false);
              }              
            else
              {
                this.defaultTestPatternButton.setEnabled(true);
                this.userDefinedTestPatternButton.setEnabled(true);
                this.testPatternText.setEnabled(true);
              }
          }
      }

    /**
     * The status label changes only on a completion notification or a finished test, so interim
     * polls refresh the counters without replacing the running text; an Aborted status shows the
     * undefined text in both counters instead of the reported numbers.
     */
    protected void postTestStatus(TestResult data)
      {
        if(data.isTestCompleteNotification() || data.isTestDone())
          this.testStatusContentLabel.setText(data.getTestStatus());

        if (data.getTestStatus().equals("Aborted"))
        {
          framesSentContentLabel.setText(FabricTreeControl.getResource("SwitchTest.undefined"));
          failureCountContentLabel.setText(FabricTreeControl.getResource("SwitchTest.undefined"));
        }
        else 
        {
          framesSentContentLabel.setText(Long.toString(data.getFrameCount()));
          failureCountContentLabel.setText(Long.toString(data.getFailureCount()));
        }
      }

    /**
     * Sorts per-blade results into passed and failed lists, each shown comma-separated or as the
     * none text when empty; NeverRun and Aborted are left out, Passed and Failed go to their
     * lists, and any other status goes by failure count. Example: b1 Passed, b2 with another
     * status and 2 failures, b3 Aborted give passed b1 and failed b2.
     */
    protected void postTestStatusForBlades(Vector data)
      {
        Vector passedList = new Vector();
        Vector failedList = new Vector();

        int numOfValues = data.size();
        for (int i = 0; i < numOfValues; i++)
        {
          TestResult result = (TestResult)data.elementAt(i);
          ThunderBlade testTarget = (ThunderBlade)result.getTestTarget();
          if (!result.getTestStatus().equals("NeverRun") &&
              !result.getTestStatus().equals("Aborted")) 
          {
            if (result.getTestStatus().equals("Passed"))
              passedList.add(testTarget);
            else if (result.getTestStatus().equals("Failed"))
              failedList.add(testTarget);
            else 
            {
              if (result.getFailureCount() == 0)
                passedList.add(testTarget);
              else
                failedList.add(testTarget);
            }
          }
        }

        // sort out all the blades by passed status and failed status
        // now passedList and failedList vectors contains the b objects in 
        // each case. 

        StringBuffer sb = new StringBuffer();
        // Every element is cast to TestResult and its target to ThunderBlade in the loop above, so
        // a wrong type throws before either label is changed; the 463 case catches that.
        Iterator iter = passedList.iterator();
         
        while(iter.hasNext())
        {
          ThunderBlade b = (ThunderBlade)iter.next();
          
          //
          // Append a "," if there is already at least one string
          //             
          if( sb.length() > 0)
            sb.append(", ");

          sb.append(b.toString());
        }

        // The separator is added before every name except the first, so three passed blades read
        // as b1, b2, b3.
        if(sb.length() == 0)
          sb.append(FabricTreeControl.getResource("SwitchTest.none"));

        this.passedBladesListLabel.setText( sb.toString() );

        StringBuffer sb1 = new StringBuffer();
        Iterator iterator = failedList.iterator();
         
        while (iterator.hasNext())
        {
          ThunderBlade b = (ThunderBlade)iterator.next();
          
          //
          // Append a "," if there is already at least one string
          //             
          if( sb1.length() > 0)
            sb1.append(", ");

          sb1.append(b.toString());
        }

        if(sb1.length() == 0)
          sb1.append(FabricTreeControl.getResource("SwitchTest.none"));

        this.failedBladesListLabel.setText(sb1.toString());      
      }
    //
    // Interact with the device based on the currently selected settings
    // and the current dialog state.
    //
    protected int applySwitchTest()
      {
        // Validates the form, blanks the results, records the switch's admin mode the first time
        // only, and dispatches on testType; returns -1 on invalid input or a failed start and 1
        // otherwise, and ApplyLater treats anything but 1 as never started. The unreachable flag
        // is cleared first so one warning can appear per run.
        this.unreachableWarningDisplayed = false;

        int errorCode = getTestParameters();
        // Each validation failure has already shown its own popup, so the form and results stay
        // untouched.
        if (errorCode == -1)
          return errorCode;
         
        //
        // disable test parameter panel
        //   
        enableTestParametersPanel(false);

        // Results are blanked rather than set to zero, which marks a run being set up as distinct
        // from the idle state.
        this.testStatusContentLabel.setText("");
        this.framesSentContentLabel.setText("");
        this.failureCountContentLabel.setText("");
        passedBladesListLabel.setText(FabricTreeControl.getResource("SwitchTest.none"));
        failedBladesListLabel.setText(FabricTreeControl.getResource("SwitchTest.none"));
          
        testStatusTimeoutCount = 0;
        // Captured only once per switch, so a later start, after a test has moved the switch to
        // admin state 3, does not overwrite the value restoreSwitchState compares with 3.
        if(!this.origSwitchStateSaved)
          {
            origSwitchState = theSwitch.getAdminMode();
            origSwitchStateSaved = true;
          }

        // Checks to make sure we have the proper priviledges and everything to perform the
        // test, except the one we are unable to check, which is if someone else is performing
        // a test.  That is unfortunately outside of our scope of knowledge.
  
        // Always try to freshly get the Admin privilege. Then inquire if the priviledge 
        // has actually been obtained.
        //
        this.adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;       

        // Any timer left from an earlier run is cancelled here; each request method creates a new
        // one once the test is requested.
        if (timer != null)
          timer.cancel();

        switch (testType)
        {
          case ONLINE_TEST:
            return requestOnlineSwitchTest();
          case OFFLINE_TEST:
            return requestOfflineSwitchTest();
          case CONNECTIVITY_TEST:
            return requestConnectivitySwitchTest();
        }
        // Reached only for an unknown testType; getTestParameters always sets one of the three
        // known values.
        return 1;
      }

    //
    // Request online switch test
    //
    protected int requestOnlineSwitchTest()
    {
        // 
        // Request the administrative privilege.
        //
        this.waitingOnRequestAdmin    = true;
        // All three waiting flags are set before the privilege request, so ApplyLater, which reads
        // them after this method returns, disables Start and Stop; the response handlers clear
        // them later.
        this.waitingOnReleaseAdmin    = true;
        this.waitingOnTestResults     = true;
        dialogState = ACTIVE_STATE;

        // The listener must be registered before requestAdmin. Otherwise the admin response could
        // arrive before receiveEvent is attached, and waitForEvent(238) would only time out.
        theSwitch.addChassisEventListener(this);
        expectEvent(238);
        theSwitch.requestAdmin();

        ErrorType error = null;
        // Blocks this thread, the Swing thread when reached through ApplyLater, for up to 30
        // seconds; the ApplyResponseHandler queued for the same event therefore runs only after
        // this method returns, so adminPrivStatus still reads not obtained here.
        if ((error = this.waitForEvent(238)) != null)
        {
          enableButtons();
          return -1;
        } 

        //
        // The operation of applying switch test has been pushed down to
        // the device level in order to avoid polling the internal state
        // of other objects.
        //
        if (useDefaultPattern)
          theSwitch.applySwitchTest(loopForever, 
                                    loopCount, 
                                    frameSize, 
                                    stopOnError, 
                                    1);
        else
          theSwitch.applySwitchTest(loopForever, 
                                    loopCount, 
                                    frameSize, 
                                    pattern, 
                                    stopOnError, 
                                    1);

        // The final argument 1 requests the online kind, and the pattern overload is used only for
        // a user pattern. The daemon timer cannot keep the JVM alive and calls updateTestStatus
        // every 1000 ms, first after 1000 ms, on its own thread.
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TestStatusUpdateTimer(),UPDATE_TIME_INTERVAL,UPDATE_TIME_INTERVAL);
        // Returning 1 means the request was sent, not that the test runs; the 460 case later
        // either shows the running state or reports that the test was not performed.
        return 1;
    }
    //
    // Request offline switch test
    //
    protected int requestOfflineSwitchTest()
    {
        // The reset warning appears once per switch; declining clears the flag so the next start
        // asks again, shows the inactive status, idles the buttons and returns -1 before the
        // privilege is requested or the switch changed.
        if (!alreadyWarnedAboutSwitchReset)
          {
            alreadyWarnedAboutSwitchReset = true;
            
            String msglabelstr = 
              FabricTreeControl.getResource("SwitchTest.warningAboutSwitchReset");
            
            if (PopupDialog.showDialog(this, 2, new QMultiLineLabel(this, msglabelstr, 35)) == 
                false)
              {
                alreadyWarnedAboutSwitchReset = false;
                
                //
                // Release the administrative privilege
                //
                theSwitch.releaseAdmin();
                
                this.testStatusContentLabel.setText(STATUS_INACTIVE);
                enableButtons();
                return -1; // Ended here
              }
          }

        // 
        // Request the administrative privilege.
        //
        this.waitingOnRequestAdmin    = true;
        // Same setup as the online test: waiting flags, active state, listener, expectation, then
        // a blocking wait for the privilege answer.
        this.waitingOnReleaseAdmin    = true;
        this.waitingOnTestResults     = true;
        dialogState = ACTIVE_STATE;
 
        theSwitch.addChassisEventListener(this);
        expectEvent(238);
        theSwitch.requestAdmin();

        ErrorType error = null;
        if ((error = this.waitForEvent(238)) != null)
        {
          enableButtons();
          return -1;
        }

        //
        // Set switch admin state
        //
        if (this.theSwitch.getOperAdminState() != 3)
          {
            //
            // Wait on the admin state to be set.
            //
            expectEvent(483);
            this.theSwitch.applyTempSwitchAdminState(3);
            this.waitForEvent(483);
            // Set only after the switch was asked to change, so the cancel button offers a reset;
            // a switch already in operational state 3 leaves this false and the cancel button just
            // hides the dialog.
            switchNeedsToBeRestored = true;
          }
 
        //
        // The operation of applying switch test has been pushed down to
        // the device level in order to avoid polling the internal state
        // of other objects.
        //
         if (useDefaultPattern)
          theSwitch.applySwitchTest(loopForever, 
                                    loopCount, 
                                    frameSize, 
                                    stopOnError, 
                                    2);
        else
          theSwitch.applySwitchTest(loopForever, 
                                    loopCount, 
                                    frameSize, 
                                    pattern, 
                                    stopOnError, 
                                    2);

        // The final argument 2 requests the offline kind; the polling setup matches the online
        // test.
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TestStatusUpdateTimer(),UPDATE_TIME_INTERVAL,UPDATE_TIME_INTERVAL);
        return 1;
    }    
    //
    // Request connectivity switch test
    //
    protected int requestConnectivitySwitchTest()
    {
      // Follows the offline flow step for step, including the shared once-per-switch reset
      // warning, except that the switch receives test kind 3.
      if (!alreadyWarnedAboutSwitchReset)
      {
        alreadyWarnedAboutSwitchReset = true;
        
        String msglabelstr = 
          FabricTreeControl.getResource("SwitchTest.warningAboutSwitchReset");
        
        if (PopupDialog.showDialog(this, 2, new QMultiLineLabel(this, msglabelstr, 35)) == false)
        {
          alreadyWarnedAboutSwitchReset = false;
          
          //
          // Release the administrative privilege
          //
          theSwitch.releaseAdmin();
          
          this.testStatusContentLabel.setText(STATUS_INACTIVE);
          enableButtons();
          return -1; // Ended here
        }
      }

      // 
      // Request the administrative privilege.
      //
      this.waitingOnRequestAdmin    = true;
      this.waitingOnReleaseAdmin    = true;
      this.waitingOnTestResults     = true;
      dialogState = ACTIVE_STATE;
      
      theSwitch.addChassisEventListener(this);
      expectEvent(238);
      theSwitch.requestAdmin();

      ErrorType error = null;
      if ((error = this.waitForEvent(238)) != null)
      {
        enableButtons();
        return -1;
      }
      
      //
      // Set switch admin state
      //
      if (this.theSwitch.getOperAdminState() != 3)
      {
        //
        // Wait on the admin state to be set.
        //
        expectEvent(483);
        this.theSwitch.applyTempSwitchAdminState(3);
        this.waitForEvent(483);
        switchNeedsToBeRestored = true;
      }
      
      //
      // The operation of applying switch test has been pushed down to
      // the device level in order to avoid polling the internal state
      // of other objects.
      //      
      if (useDefaultPattern)
        theSwitch.applySwitchTest(loopForever, 
                                  loopCount, 
                                  frameSize, 
                                  stopOnError, 
                                  3);
      else
        theSwitch.applySwitchTest(loopForever, 
                                  loopCount, 
                                  frameSize, 
                                  pattern, 
                                  stopOnError, 
                                  3);

      timer = new Timer(true);
      timer.scheduleAtFixedRate(new TestStatusUpdateTimer(),UPDATE_TIME_INTERVAL,UPDATE_TIME_INTERVAL);
      return 1;
    }   

    //
    // Obtain the test parameter settings from the dialog
    //
    protected int getTestParameters()
    {
        // Reads and validates the form into the test fields, returning 0 when usable and -1 after
        // an error popup; checks run frame size, loop count, then pattern, the first failure ends
        // the method, and fields set before it keep their new values.
        int selectedIndex = testTypeCombo.getSelectedIndex();
        testType = ONLINE_TEST;
        if (!onlineTestsOnly)
        {
          // Without online-only mode the combo holds offline then connectivity, so any index other
          // than 0, including -1 for no selection, means connectivity.
          if (selectedIndex == 0)
            testType = OFFLINE_TEST;
          else
            testType = CONNECTIVITY_TEST;
        }
        
        int lowerLimit = LOWER_LIMIT;
        int upperLimit = UPPER_LIMIT;
        
        // The ceiling is evaluated from the switch's current ports at each start, so it may differ
        // from the range printed in the label.
        if (onlineTestsOnly)
        {
          if (hasActiveFPort(theSwitch))
          {
            upperLimit = UPPER_LIMIT_FOR_FPORTS;
          }
          else
          {
            upperLimit = UPPER_LIMIT;
          }
        }
        else
          upperLimit = UPPER_LIMIT;
        
        //
        // process options
        //
        try {
          // Empty, non-numeric or out-of-int text throws NumberFormatException, caught below and
          // reported with the same range message as an out-of-range value; for example 30 or 3000
          // fail against 40 to 2148, and 300 fails when the 256 ceiling applies.
          frameSize = Integer.parseInt(this.frameSizeText.getText());

          if ((frameSize < lowerLimit) || 
              (frameSize > upperLimit))
          {
            String errMsg = 
              StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.invalidFrameSize"), 
                                           new Object[] {Integer.toString(lowerLimit),
                                                         Integer.toString(upperLimit)});

            PopupDialog.showDialog(this.frame, 3, errMsg);
            return -1;
          }
         
        }  
        catch (Exception ex) {
          String errMsg = StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.invalidFrameSize"), 
                                                       new Object[] {Integer.toString(lowerLimit),
                                                                     Integer.toString(upperLimit)});
          PopupDialog.showDialog(this.frame, 3, errMsg);
          return -1;
        }

        this.stopOnError = this.stopOnErrorChBox.isSelected();

        // A count must be 1 to 4294967295, so 0, -3 or abc give the invalid loop count popup; loop
        // forever skips the text entirely and stores a count of 1.
        if (!this.loopForeverButton.isSelected()) {
          loopForever = false;
          try {
            loopCount = Long.parseLong(this.loopCountText.getText());
            if (loopCount < 1 || loopCount > MAX_LOOP_COUNT) {
              PopupDialog.showDialog(this, 
                                     3, 
                                     FabricTreeControl.getResource("SwitchTest.invalidLoopCount"));
              return -1;
            }
          }
          catch (Exception ex) {
            PopupDialog.showDialog(this, 
                                   3, 
                                   FabricTreeControl.getResource("SwitchTest.invalidLoopCount"));
            return -1;
          }
        }
        else {
          loopForever = true;
          loopCount   = 1;
        }

        try {
            
          // With the default pattern selected the pattern text is never read, so whatever it holds
          // cannot cause an error.
          if (this.defaultTestPatternButton.isSelected()) 
            {
              useDefaultPattern = true;
              return 0; // No user pattern to validate.
            }
          else 
            {
              useDefaultPattern = false;
            }
          
          String testPattern = this.testPatternText.getText();
          testPattern = testPattern.trim().toLowerCase();
          // The 0x prefix is dropped only when digits follow; a bare 0x stays, fails to parse and
          // is reported as invalid. Example: 0xA5A5 becomes a5a5 and parses as 42405.
          if (testPattern.startsWith("0x") && testPattern.length() > 2) // discard the "0x"
            testPattern = testPattern.substring(2);

          pattern = Long.parseLong(testPattern, 16);

          // Long.parseLong accepts a leading minus and values wider than 32 bits, so this check
          // rejects -1 or 100000000 while keeping 0 to ffffffff.
          if (pattern < 0x0 || pattern > 0xffffffffL)
          {
              PopupDialog.showDialog(this, 
                                     3,
                                     FabricTreeControl.getResource("SwitchTest.invalidPattern"));
              return -1;
          }

        }
        catch (Exception ex) {
          PopupDialog.showDialog(this, 
                                 3,
                                 FabricTreeControl.getResource("SwitchTest.invalidPattern"));
          return -1;
        }
        return 0;
      }

    //
    // Stop the Test
    //
    protected void stopTest()
      {
        // Marks the run terminated, flags the pending stop and leaves only the cancel button
        // usable before sending the stop request; the 461 case clears waitingOnStopTest and
        // decides which buttons return. The cancel listener calls this too, even when no test is
        // running.
        dialogState = TERMINATED_STATE;
        waitingOnStopTest = true;
        disableStartAndStopTestButtons();

        theSwitch.applyStopSwitchTest();
      }

    //
    // Listener class for the Start Test Button
    //
    class StartTestButtonListener implements ActionListener
      {
        EnhancedSwitchTestDialog theDialog = null;

        public StartTestButtonListener(EnhancedSwitchTestDialog theDialog)
          {
            this.theDialog = theDialog;
          }

        public void actionPerformed(ActionEvent event)
          {
            // The start work is posted to the Swing queue rather than run inside the click
            // handler; it still runs on the Swing thread, where the privilege wait blocks.
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
          }
      }
    
    /**
     * Runs one start attempt on the Swing thread: switches the fabric to test-only polling, starts
     * the test, and on failure undoes the polling change and the listener registration.
     */
    private class ApplyLater implements Runnable
    {
      EnhancedSwitchTestDialog theDialog;
      
      public ApplyLater (EnhancedSwitchTestDialog theDialog)
      {
        this.theDialog = theDialog;
      }
      
      public void run()
      {
        // Thunder switches use the Thunder polling flag and other switches the enhanced
        // diagnostics flag; the same choice is undone on failure and by the cancel listener.
        Fabric fabric = FabricList.getFabric(theSwitch);
        //
        // Force the fabric to poll for only Enhanced Diag info
        // so other polling won't interfere with or query test results
        //
        if(theSwitch instanceof Thunder) {
          fabric.thunderTestPollingOnly(true);
        } else {
          fabric.enhancedDiagPollingOnly(true);
        }
        //
        // Start the test, if this works then disable the buttons
        //
        if(theDialog.applySwitchTest() == 1)
        {
          // After a return of 1 the request method has just set waitingOnTestResults, and the
          // handlers that clear it are queued behind this runnable, so this branch disables Start
          // and Stop until the responses are handled.
          if(waitingOnTestResults ||
             waitingOnRequestAdmin ||
             waitingOnSwitchStateChange)
          {
            //
            // Prevent starting or stopping while the test is being set up
            //
            disableStartAndStopTestButtons();
          }
        }
        else
        {
          if(theSwitch instanceof Thunder)
          {
            fabric.thunderTestPollingOnly(false);
          }
          else
          {
            fabric.enhancedDiagPollingOnly(false);
          }
          
          //
          // something happened and we never started the test
          // 
          dialogState = INACTIVE_STATE;
          // Detaching here covers a failure after the request method already registered the
          // listener; the state goes back to inactive and the idle buttons return.
          theSwitch.removeChassisEventListener(theDialog);
          enableButtons();
        }
      }
    }
    //
    // Listener class for the Stop Test Button
    //
    class StopTestButtonListener implements ActionListener
      {
        EnhancedSwitchTestDialog theDialog = null;

        public StopTestButtonListener(EnhancedSwitchTestDialog theDialog)
          {
            this.theDialog = theDialog;
          }

        public void actionPerformed(ActionEvent event)
          {
            // After the stop request one immediate status request is sent instead of waiting for
            // the next timer tick.
            stopTest();
            updateTestStatus();
          }
      };

    //
    // Listener class for the Cancel Button
    //
    class CancelButtonListener implements ActionListener
      {
        EnhancedSwitchTestDialog theDialog = null;

        public CancelButtonListener(EnhancedSwitchTestDialog theDialog)
          {
            this.theDialog = theDialog;
          }

        public void actionPerformed(ActionEvent event)
          {
            // After clearReferences there is no switch to address, so the button only hides the
            // dialog.
            if(theSwitch == null)
            {
              theDialog.setVisible(false);
              return;
            }
          
            //
            // If this is NOT cancelled via Inactivity timer 
            // then force an update for this fabric so normal
            // polling can resume
            //
            if(!event.getActionCommand().equals("inactivity"))
            {
              // A normal close restores full fabric polling here; an inactivity close leaves the
              // polling mode unchanged.
              Fabric fabric = FabricList.getFabric(theSwitch);
              if(theSwitch instanceof Thunder)
              {
                fabric.thunderTestPollingOnly(false);
              }
              else
              {
                fabric.enhancedDiagPollingOnly(false);
              }
            }

            //
            // Call the Stop Test button to inform fabric that test is
            // done
            //
            stopTest();

            // When the test moved the switch, the timer stops and the user is asked whether to
            // reset now; yes leaves the dialog open for restoreSwitchState, while no detaches,
            // idles the buttons, releases a held privilege and hides the dialog without clearing
            // switchNeedsToBeRestored, so the question comes back on the next close.
            if(switchNeedsToBeRestored)
              {
                if(timer != null)
                  timer.cancel();
        
                dialogState = POST_CONFIG_SWITCH_STATE;

                String mesg = 
                  FabricTreeControl.getResource("SwitchTest.resetNow");

                if (PopupDialog.showDialog(frame, 1, mesg))
                  restoreSwitchState();
                else
                  {
                    theSwitch.removeChassisEventListener(theDialog);
                    enableButtons();
                    if(timer != null)
                      timer.cancel();

                    // Resetting the status after the release keeps a second close from releasing
                    // again.
                    if(adminPrivStatus == ADMIN_PRIV_HOLDING)
                      {
                        theSwitch.releaseAdmin();
                        adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
                      }
                    theDialog.setVisible(false);
                  }
              }
            else
              {
                // Without a pending reset the dialog detaches, idles its buttons, stops polling,
                // releases the privilege only if the 238 case recorded it as held, and hides.
                theSwitch.removeChassisEventListener(theDialog);
                enableButtons();

                if(timer != null)
                  timer.cancel();

                if(adminPrivStatus == ADMIN_PRIV_HOLDING)
                  theSwitch.releaseAdmin();

                theDialog.setVisible(false);
              }
          }
      };

    //
    // Listener class for the Loop Count Button
    //
    class LoopCountButtonListener implements ActionListener
      {
        /**
         * Each instance carries the option of the button it is attached to; a click enables the
         * count field for the count option and disables it for loop forever.
         */
        EnhancedSwitchTestDialog theDialog  = null;
        int                      selectedOption;

        public LoopCountButtonListener(EnhancedSwitchTestDialog theDialog, int selectedOption)
          {
            this.theDialog      = theDialog;
            this.selectedOption = selectedOption;
          }

        public void actionPerformed(ActionEvent event)
          {
            if (selectedOption == LOOP_FOREVER) 
              loopCountText.setEnabled(false);
            else if (selectedOption == LOOP_COUNT) 
              loopCountText.setEnabled(true);
          }
      };

    //
    // Listener class for the Test Pattern Button
    //
    class TestPatternButtonListener implements ActionListener
      {
        /**
         * Same scheme for the pattern buttons: the user-defined option enables the pattern field
         * and the default option disables it.
         */
        EnhancedSwitchTestDialog theDialog  = null;
        int                      selectedOption;

        public TestPatternButtonListener(EnhancedSwitchTestDialog theDialog, int selectedOption)
          {
            this.theDialog      = theDialog;
            this.selectedOption = selectedOption;
          }

        public void actionPerformed(ActionEvent event)
          {
            if (selectedOption == DEFAULT_PATTERN) 
              testPatternText.setEnabled(false);
            else if (selectedOption == USER_DEFINED_PATTERN) 
              testPatternText.setEnabled(true);
          }
      };

    //
    // Sets the event type to wait for. Called before the request that it answers is sent.
    //
    synchronized void expectEvent(int eventType)
    {
      // Clearing eventReceived first means an event left from an earlier wait cannot satisfy the
      // new one.
      eventReceived = null;
      eventWaitingFor = eventType;
    }

    //
    // Return error type for a specific error event sent from chassis event handler.
    //
    synchronized ErrorType waitForEvent(int eventType)
    {
      // Blocks the calling thread until receiveEvent records an event of eventType, or until
      // TEST_TIME_LIMIT elapses. Callers treat any non-null ErrorType as failure and abandon the
      // start. The type is normally set by expectEvent before the request is sent, so an answer
      // that came before this call is already recorded.
      if (eventWaitingFor != eventType && (eventReceived == null || eventReceived.getEventType() != eventType))
        expectEvent(eventType);
      // A wake-up or time-out without a recorded event, or an interrupt, returns GuiError(100).
      // That is how a cancel ends the wait.
      if (waitAndCheckForCancel() == false)
        return new GuiError(100);
      else
        return eventReceived.getErrorType();
    }
    
    //
    // Wait until notify() or notifyAll() is called. Check if it is due to Cancel button.
    //
    public synchronized boolean waitAndCheckForCancel()
    {
      // The wait is skipped when the event was already recorded. Otherwise it lasts at most
      // TEST_TIME_LIMIT ms, so a missing event does not block this thread indefinitely.
      try {
        // wait releases this monitor, which is what lets receiveEvent enter, record the event and
        // call notifyAll.
        if (eventReceived == null)
          wait(TEST_TIME_LIMIT);
      } catch (InterruptedException e) {
        return false;
      }
      
      // False is returned whenever nothing was recorded, however the wait ended; receiveEvent
      // records only the expected type, so a recorded event always answers this wait.
      if (eventReceived == null)
        return false;
      
      return true;
    } // wait
    
    /**
     * Detaches and drops the switch; afterwards updateTestStatus does nothing and the cancel
     * button only hides the dialog.
     */
    public void clearReferences()
    {
      if(theSwitch != null)
        theSwitch.removeChassisEventListener(this);
      theSwitch = null;
    }

   //
   // Use invokeLater to safely update swing GUI components
   //
   class ApplyResponseHandler implements Runnable
      {
        /**
         * Carries one chassis event to the Swing thread, where run updates labels, buttons and
         * state by event type; types without a case are ignored, and events arrive here whether or
         * not a start is waiting for them.
         */
        ChassisEvent evt = null;
        EnhancedSwitchTestDialog dialog = null;

        public ApplyResponseHandler(EnhancedSwitchTestDialog dialog, ChassisEvent evt) 
          {
            this.dialog = dialog;
            this.evt    = evt;
          }

        public void run()
          {
            switch(evt.getEventType())
              {
              // Answers the privilege request: a failure shows the inactive status, detaches,
              // reports the error with the same popup on either branch and idles the buttons,
              // while success records the privilege as held for the cancel button to release; this
              // runs after the blocked start method has already returned.
              case 238:
                {
                  // Assume denied until the request is confirmed
                  adminPrivStatus = ADMIN_PRIV_DENIED;
                  
                  // Check the request succeeded
                  if(!evt.isSuccessful())
                    {
                      testStatusContentLabel.setText(FabricTreeControl.getResource("SwitchTest.inactive"));

                      theSwitch.removeChassisEventListener(dialog);
                      if(waitingOnStopTest)
                        {
                          waitingOnStopTest = false;
                          PopupDialog.showDialog(dialog, 3, 
                                                 StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.adminReqFailed"),
                                                                              new Object[]{getFailedString(evt.getErrorType())}));
                        }
                      else 
                        {
                          PopupDialog.showDialog(dialog, 3, 
                                                 StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.adminReqFailed"),
                                                                              new Object[]{getFailedString(evt.getErrorType())}));
                        }
                      enableButtons();
                      waitingOnRequestAdmin = false;
                      break;
                    }
                  
                  // The requested administrative privilege has been obtained.
                  adminPrivStatus       = ADMIN_PRIV_HOLDING;
                  waitingOnRequestAdmin = false;
                  break;
                }
              // A successful release marks the privilege as not obtained; a failure keeps the
              // earlier status and reports the error.
              case 239: 
                {
                  if(!evt.isSuccessful())
                    {
                      PopupDialog.showDialog(dialog, 3, 
                                             StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.adminRelFailed"),
                                                                          new Object[]{getFailedString(evt.getErrorType())}));
                    }
                  else
                    adminPrivStatus = ADMIN_PRIV_NOT_YET_OBTAINED;
                  
                  waitingOnReleaseAdmin = false;
                  break;
                }
              // Whatever the outcome this closes out the dialog: a failure is reported, then the
              // listener and timer are removed, the buttons idled and the dialog hidden.
              case 252:
                {
                  if(!evt.isSuccessful()) 
                    PopupDialog.showDialog(dialog, 3, 
                                           StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.resetSwitchFailed"),
                                                                        new Object[]{getFailedString(evt.getErrorType())}));
                  
                  // Clean up our mess, if there may be one
                  if(theSwitch != null)
                    theSwitch.removeChassisEventListener(dialog);
                  
                  // Just in case we have an error condition and 
                  // the timer has not been cleaned up yet
                  if(timer != null)
                    timer.cancel();
                  
                  // Turn the Buttons on!
                  enableButtons();
                  
                  // Kill the GUI!
                  dialog.setVisible(false);
                  break;
                }
              // Only failures act: unless the dialog is closing for inactivity a popup reports it,
              // then the dialog detaches, clears the result and state-change waits, marks the run
              // completed and idles its buttons; success changes nothing.
              case 431:
              {
                  if (!evt.isSuccessful())
                  {
                      if (!inactivityTimeout)
                      {
                        // set switch state failed, stop the test right away
                          PopupDialog.showDialog(dialog, 3,
                                StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.switchToTestFailed"),
                                                             new Object[]
                                                             {getFailedString(evt.getErrorType())}));
                      }
                      theSwitch.removeChassisEventListener(dialog);
                      waitingOnTestResults = false;
                      waitingOnSwitchStateChange = false;
                      dialogState = COMPLETED_STATE;
                      
                      // Turn the Buttons back on!
                      enableButtons();
                      
                  }
                  break;
              }
              // A successful event carries a TestResult that refreshes the display; once the test
              // is done, the timer stops, the listener is detached and the dialog returns to idle.
              case 459:
              {
                  if (evt.isSuccessful())
                  {
                      TestResult data = (TestResult)evt.getValue();
                      postTestStatus(data);
                      
                      // stop polling when the test is done
                      if (data.isTestDone())
                      {
                          if(timer != null)
                              timer.cancel();
                          waitingOnTestResults = false;
                          theSwitch.removeChassisEventListener(dialog);
                          dialogState = COMPLETED_STATE;
                          
                          // Turn the Buttons back on!
                          enableButtons();
                          
                      }
                  }
                  else
                  {
                      // On failure, an overall switch status of 4 ends the run: timer and listener
                      // are removed, and the unreachable popup appears once per start because only
                      // applySwitchTest clears unreachableWarningDisplayed.
                      if (theSwitch.getOverallStatus() == 4)
                      {
                          if (dialogState == ACTIVE_STATE)
                              testStatusContentLabel.setText (FabricTreeControl.getResource(
                                                                  "SwitchTest.unknown"));
                          // switch is unreachable, clean up and quit
                          if(timer != null)
                              timer.cancel();
                          theSwitch.removeChassisEventListener(dialog);
                          
                          if (unreachableWarningDisplayed == false)
                          {
                              unreachableWarningDisplayed = true;
                              PopupDialog.showDialog(dialog, 3,
                                      StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.switchUnreachableReason"),
                                                                   new Object[] {getFailedString(evt.getErrorType())}));
                              
                          }
                          
                          waitingOnTestResults = false;
                          dialogState = COMPLETED_STATE;
                          // Turn the Buttons back on!
                          enableButtons();
                          
                      }
                      else
                      {
                          // Any other failure is counted; after completion each one is reported,
                          // while during a run only every 30th failure brings a popup, after which
                          // the count starts over, so 30 failures spread across a long run also
                          // trigger it.
                          testStatusTimeoutCount++;
                          if (dialogState == COMPLETED_STATE)
                          {
                              PopupDialog.showDialog(dialog, 3,
                                      StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.testStatusFailed"),
                                                                   new Object[] {getFailedString(evt.getErrorType())}));
                          }
                          else
                          {
                              // display the errmsg box after repeated
                              // failures to read the test status
                              if (testStatusTimeoutCount >= (TEST_TIME_LIMIT/UPDATE_TIME_INTERVAL))
                              {
                                  PopupDialog.showDialog(dialog, 3,
                                          StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.testStatusFailed"),
                                                                       new Object[] {getFailedString(evt.getErrorType())}));
                                  // reset time out count
                                  testStatusTimeoutCount = 0;
                              }
                          } // if test complete
                          // else -- don't panic and continue
                      } // if switch is still reachable
                      
                  } // if successful
                  
                  break;

              }
              // Answers the test request: failure shows the never-run status, returns to inactive
              // and idles the buttons; success shows the running status from the LoopbackDialog
              // resource and switches to the arrangement where only Stop is usable.
              case 460:
              {
                  if(!evt.isSuccessful())
                  {
                      String msgstr = StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.testNotPerformed"),
                              new Object[]{getFailedString(evt.getErrorType())});
                      
                      PopupDialog.showDialog(dialog, 3, msgstr);
                      testStatusContentLabel.setText(FabricTreeControl.getResource("SwitchTest.neverRun"));
                      dialogState = INACTIVE_STATE;
                      
                      waitingOnTestResults = false;

                      // Turn the buttons back on!
                      enableButtons();
                  }
                  else
                  {
                      testStatusContentLabel.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
                      //
                      // disable all buttons when test is in progress
                      //
                      disableButtons();
                  }
                  break;
              }
              // Answers the stop request: the timer always stops and the pending stop is cleared,
              // and the idle buttons return at once only when no result is still awaited.
              case 461:
                {
                  if(timer != null)
                    timer.cancel();

                  waitingOnStopTest = false;
                  if(!waitingOnTestResults) 
                    enableButtons();

                  if(!evt.isSuccessful()) 
                    {
                      if (evt.getErrorType().getError() == 125) 
                        {
                          // The test might be aborted from  another client.  
                          // Don't complain.  Just show the inactive 
                          // status.
                          //
                          testStatusContentLabel.setText(FabricTreeControl.getResource("SwitchTest.inactive"));
                          dialogState = COMPLETED_STATE;
                          updateTestStatus();
                          enableButtons();
                        }
                      else 
                        PopupDialog.showDialog(dialog, 3, 
                                               StringUtilities.formatString(FabricTreeControl.getResource("SwitchTest.testStopFailed"),
                                                                            new Object[]{getFailedString(evt.getErrorType())}));
                    }
                  else
                    {
                      // A successful stop shows the stopped status and requests the status once
                      // more, which the 459 case posts if the listener is still attached.
                      testStatusContentLabel.setText(FabricTreeControl.getResource("SwitchTest.stopped"));                         
                      dialogState = COMPLETED_STATE; 
                      updateTestStatus();
                    }
                  break;
                } 
              // Carries the final TestResult: the timer stops, the buttons idle, the last counters
              // are posted, and one more status request follows; Thunder switches also refresh an
              // EnhancedBladeTestAttr built for them.
              case 462:
                {
                  if(timer != null)
                    timer.cancel();
                  
                  // Turn the buttons back on 
                  enableButtons();
                  
                  // Flush out any left over stats 
                  TestResult data = (TestResult)evt.getValue();
                  postTestStatus(data);
                  
                  
                  dialogState = COMPLETED_STATE;
                  updateTestStatus();
                  
                  if(theSwitch instanceof Thunder)
                    {
                      new EnhancedBladeTestAttr((Thunder)theSwitch).update(); 
                    }
                  
                  break;
                }
              // A successful event may carry a Vector of TestResult entries for a bladed switch;
              // the catch covers the cast of the value and the casts inside
              // postTestStatusForBlades, so a wrong element type leaves both blade lists as they
              // were.
              case 463:
                {
                  if(evt.isSuccessful())
                    {
                      try
                        {
                          Vector data = (Vector)evt.getValue();
                          
                          if((data != null) && (theSwitch instanceof BladedSwitch))
                            {
                              postTestStatusForBlades(data); 
                            }
                        }
                      catch(ClassCastException ex)
                        { /* not sure what really happened */ }
                    }
                  break;
                }
              default:
                  break;
              }
          }
      }
   
   /**
    * Each tick only sends a status request, on the timer's thread; all display changes happen
    * later in ApplyResponseHandler on the Swing thread.
    */
   class TestStatusUpdateTimer extends TimerTask
      {
        public TestStatusUpdateTimer()
          {
            super();
          }

        public void run()
          {
            updateTestStatus();
          }
      }
}
