/*
 * Runs loopback diagnostics on one switch port and shows their progress in a Swing dialog. There
 * are internal and external tests, plus an online test when the switch's transparent mode is 2.
 * The constructor records donor flags and the firmware generation, builds four sub-panels and
 * wires the listeners. Start validates the parameters, may first move the port to temporary state
 * 3, then requests admin. Switch replies come in through receiveEvent, are replayed on the event
 * dispatch thread, and are routed by dialogState and testType to one of three handlers, which
 * clear the shared waitingOn flags and send the next request. A daemon Timer polls status every
 * second during a run, and Cancel stops the test and restores every port this dialog changed.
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
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public  class PortTestDialog extends QDialog
									implements ChassisEventListener
{
	/**
	 * Also the upper bound for a user-defined hex pattern, so both the frame count and the pattern
	 * must fit in an unsigned 32-bit range; frame counts must additionally be at least 1.
	 */
	private static final long MAX_FRAME_COUNT = 4294967295L; // 2^32 - 1
	
	// The following are command button members of the dialog.
	//
	QButton applyButton                  = new QButton(FabricTreeControl.getResource("LoopbackDialog.startTest"));
	/**
	 * Enabled only by disableButtons, which is called once the switch accepts a test request;
	 * every other button state leaves it disabled.
	 */
	QButton stopTestButton               = new QButton(FabricTreeControl.getResource("LoopbackDialog.stopTest"));
	/**
	 * The same listener instance is also driven by processWindowEvent for window closes and
	 * inactivity timeouts, so its code must cope with being called without a click.
	 */
	QButton cancelButton                 = new QButton(FabricTreeControl.getResource("LoopbackDialog.cancelTest"));

	
	
	// The following are the control fields of the chassis Information panel.
	//
	JLabel chassisNameLabel  = new JLabel(FabricTreeControl.getResource("LoopbackDialog.chassisNameLabel"));
	JLabel chassisNameContent  = new JLabel();
	
	// The following are the control fields of the Test Selection panel.
	//
	JLabel selectPortLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPort"));
	/**
	 * Built in createTestSelectionPanel; every item is a PortComboItem whose text is displayed and
	 * whose port becomes selectedPort on selection or Start.
	 */
	JComboBox portCombo;
	JLabel selectTestLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectTest"));
	/**
	 * Internal is selected by default. All three radios get TestButtonListener, but the online
	 * radio is placed on the panel and joins testButtonGroup only when the transparent mode is 2,
	 * so otherwise it can never be selected.
	 */
	JRadioButton internalButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.internal"));
	JRadioButton externalButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.external"));
	JRadioButton onlineButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.online"));
	ButtonGroup testButtonGroup = new ButtonGroup();
	
	// The following are the control fields of the Test Results panel.
	//
	JLabel testStatusLabel  = new JLabel(FabricTreeControl.getResource("LoopbackDialog.testStatus"));
	JTextField testStatusText = new JTextField();
	
	JLabel testFailuresLabel     = new JLabel(FabricTreeControl.getResource("LoopbackDialog.failureCount"));
	JTextField testFailuresText = new JTextField();
	
	JLabel framesSentLabel  = new JLabel(FabricTreeControl.getResource("LoopbackDialog.framesSent"));
	JTextField framesSentText = new JTextField();
	
	/**
	 * Frame-size bounds used when the firmware major version is below 6. The online lower bound of
	 * 36 applies to both online port kinds, the F-port online maximum is 256, and offline tests
	 * use 40 to 292.
	 */
	private int OLD_LOWER_LIMIT_FOR_ONLINE_PORTS = 36;
	private int OLD_LOWER_LIMIT_FOR_OFFLINE_PORTS = 40;
	private int OLD_UPPER_LIMIT_FOR_ONLINE_FPORTS = 256;
	private int OLD_UPPER_LIMIT_FOR_OFFLINE_PORTS = 292;
	private int OLD_UPPER_LIMIT_FOR_ONLINE_PORTS = 2148;
	
    /**
     * Bounds for firmware major version 6 and later: offline tests and online non-F ports share 40
     * to 2148, and only online F ports are capped at 256, so the default size of 256 is valid for
     * every kind.
     */
    private int NEW_LOWER_LIMIT_FOR_ONLINE_PORTS = 40;
    private int NEW_LOWER_LIMIT_FOR_OFFLINE_PORTS = 40;
    private int NEW_UPPER_LIMIT_FOR_ONLINE_FPORTS = 256;
    private int NEW_UPPER_LIMIT_FOR_OFFLINE_PORTS = 2148;
	private int NEW_UPPER_LIMIT_FOR_ONLINE_PORTS = 2148;
	
	/**
	 * Computed once in the constructor from the firmware major version being below 6; every place
	 * that shows or checks a frame-size range picks the OLD_ or NEW_ limits from it.
	 */
	private boolean preThunderFirmware=false;
	
	// The following are the control fields of the Test Parameters panel.
	//
	JLabel frameCountLabel  = new JLabel(FabricTreeControl.getResource("LoopbackDialog.frameCount"));
	JTextField frameCountText = new JTextField();

	/**
	 * Created in the constructor rather than here because its text needs preThunderFirmware, which
	 * is known only after sanbox2 is set; it must exist before createTestParametersPanel calls
	 * setText on it.
	 */
	JLabel frameSizeLabel;
	JTextField frameSizeText = new JTextField();

	/**
	 * Holds the user-defined pattern as hex text; it is editable only while the user-defined radio
	 * is selected and the parameters are enabled.
	 */
	JTextField patternText = new JTextField();
	
	JCheckBox stopOnErrorChBox  = new JCheckBox(FabricTreeControl.getResource("LoopbackDialog.stopOnError"));
	
	JLabel selectPatternLabel = new JLabel(FabricTreeControl.getResource("LoopbackDialog.selectPattern"));
	JRadioButton defaultPatternButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.defaultPattern"));
	JRadioButton userDefinedPatternButton = new JRadioButton(FabricTreeControl.getResource("LoopbackDialog.userDefinedPattern"));
	ButtonGroup patternButtonGroup = new ButtonGroup();
	
	// The following are the control fields of the Test Details panel.
	//
	JTextArea testDetailsText = new JTextArea(FabricTreeControl.getResource("LoopbackDialog.internal.details"));
	JScrollPane scrollPane = new JScrollPane();

	// The sanbox2 for our parent chassis.
	//
	protected Sanbox2 sanbox2 = null;
	
	// The frame for our parent chassis.
	//
	protected Frame frame = null;

	// The panel for holding the panels in the dialog.  This panel should be set
	// with a GridBagLayout so as to position itself properly.
	//
	protected JPanel loopbackPanel = null;

	// The panel for holding all of the command buttons for the dialog.
	//
	protected JPanel buttonPanel = null;
	protected JPanel idPanel = null;
	protected JPanel testParametersPanel = null;
	protected JPanel resultsPanel = null;
	protected JPanel testSelectionPanel = null;
	protected JPanel testDetailsPanel = null;
	
	/**
	 * ApplyResponseHandler routes events to the restore handler only in POST_CONFIG_PORT_STATE,
	 * and TestStatusUpdateTimer keeps rescheduling itself only in ACTIVE_STATE or
	 * PRE_CONFIG_PORT_STATE, so setting any other state stops the polling after one more tick.
	 */
	protected final int INACTIVE_STATE           = 1;
	protected final int ACTIVE_STATE             = 2;
	protected final int TERMINATED_STATE         = 3;
	protected final int COMPLETED_STATE          = 4;
	protected final int PRE_CONFIG_PORT_STATE    = 5;
	protected final int POST_CONFIG_PORT_STATE   = 6;
	
	// Flags for control of the application.
	//
	protected boolean waitingOnTestResults               = false;
	protected boolean waitingOnRequestAdmin              = false;
	/**
	 * The flags ending in 1 mark the admin request and release issued by applyPortState. Those
	 * replies arrive before the ones for the test's own admin request, so the 238 and 239 handlers
	 * consume these flags first.
	 */
	protected boolean waitingOnPortConfigRequestAdmin1   = false;
	protected boolean waitingOnReleaseAdmin              = false;
	protected boolean waitingOnPortConfigReleaseAdmin1   = false;
	protected boolean waitingOnPortStateChange           = false;
	protected boolean waitingOnPortStateNotification     = false;
	/**
	 * Set by stopTest; cleared by the stop reply, by a 279 event in the offline handler, by a
	 * failed admin grant, or by the first admin release seen during restoration.
	 */
	protected boolean waitingOnStopTest                  = false;
	/**
	 * Counts failed status replies since Start, without being reset on a success; reset to 0 at
	 * each Start and after each warning shown at the thirtieth failure.
	 */
	protected int testStatusTimeoutCount							   = 0;
	/**
	 * Set once Cancel has begun restoring port states; the restore handler clears it when the
	 * restore finishes or fails.
	 */
	protected boolean waitingOnPortRestoration		  		 = false;
	
	/**
	 * When true, Cancel leaves the dialog visible until the port restore finishes or fails; with
	 * nothing to restore, it hides the dialog at the end of the cancel handler.
	 */
	protected boolean delayDialogExit = false;
	
	/**
	 * Kept as a field so processWindowEvent can run the cancel logic directly with its own action
	 * commands.
	 */
	protected CancelButtonListener cancelButtonListener;

	protected int dialogState = INACTIVE_STATE;
	/**
	 * 1 internal, 2 external, 3 online; set by applyLoopbackTest and used by ApplyResponseHandler
	 * to pick the event handler. Any other value makes incoming events be ignored outside the
	 * restore phase.
	 */
	int testType;
	/**
	 * The current status-poll Timer. TestStatusUpdateTimer replaces it every second, so code that
	 * stops polling must cancel whatever this field holds at that moment.
	 */
	Timer timer;
	protected final int UPDATE_TIME_INTERVAL= 1000;
	/**
	 * Divided by UPDATE_TIME_INTERVAL it gives 30000 / 1000 = 30 failed status replies before a
	 * warning, which is about thirty seconds of one-second polls.
	 */
	protected final int TEST_TIME_LIMIT= 30000;
	
		// The state variables holding the test parameters set by the user
	long frameCount;
	int frameSize;
	long pattern;
	boolean useDefaultPattern;
	boolean stopOnError;
	
	/**
	 * Taken from the switch in the constructor; it sizes the three per-port arrays, so every
	 * mapped port index must stay below it.
	 */
	int portCount;
	FCPort selectedPort;
	
	/**
	 * Operational/admin state of each port, or -1 for a port without PortStates. savePortStates
	 * captures it in port-iteration order and restoreAllPortStates reads it in the same order.
	 */
	int[] originalPortState;
	/**
	 * True for each port this dialog moved to temporary state 3; Cancel uses it to decide whether
	 * a restore is needed and which ports to restore.
	 */
	boolean[] portStateChanged;
	/**
	 * Filled in the constructor from configured port type 6; donor entries get a " - Donor" suffix
	 * in the combo and are refused at Start.
	 */
	boolean[] donorPort;
	/**
	 * Makes sure the snapshot is taken only before the first offline test, while the ports still
	 * have their original states; later starts reuse it.
	 */
	boolean portStatesSaved = false;
	/**
	 * True when the selected port has port type 1, or port type 0 with configured type 1; it picks
	 * the F-port online frame-size range.
	 */
	boolean fport=false;
	
	/**
	 * Limits the unreachable-switch popup to one per run; each apply method resets it.
	 */
	boolean unreachableWarningDisplayed=false;
	
	
	// Error codes (in the event exception).
	//
	protected final int PORT_NOT_IN_DIAG_STATE   = 95; 
	protected final int DONOR_PORT_STATE         = 99;
	protected final int PORT_TEST_ALREADY_IN_PROGRESS	=	98;
	
	/**
	 * Set when the close comes from inactivity and cleared at Start; it suppresses the
	 * port-to-test failure popup and the post-restore refresh dialog, and stops Cancel from
	 * calling pingOnly(false).
	 */
	private boolean inactivityTimeout;
	
	/**
	 * Field initializers run in declaration order, so the three buttons above already exist here.
	 * helpContextButton is not declared in this class and is read after the superclass constructor
	 * has run.
	 */
	QButton[] buttons =
	{
			applyButton,
			stopTestButton,
			cancelButton,
			helpContextButton
	};
	
        /**
         * Delegates with delayExit false, so Cancel hides the dialog at once instead of waiting
         * for the port restore.
         */
        public PortTestDialog( Frame frame, boolean modal, Sanbox2 sanbox2, FCPort fcport) {
          this(frame, modal, sanbox2, fcport, false);
   }
	
	public PortTestDialog( Frame frame, 
						   boolean modal, 
						   Sanbox2 sanbox2, 
						   FCPort port,
                           boolean delayExit)
	{
		super(frame,modal);
		
		// Decides whether Cancel hides the dialog at once or only after the restore replies.
		this.delayDialogExit = delayExit;
			
		this.setTitle(FabricTreeControl.getResource("LoopbackDialog.title.portDiagnostics"));
			
		// Retain tha parent frame and the sanbox2 for the chassis.
		//
		this.sanbox2 = sanbox2;
		this.frame = frame;
		this.selectedPort = port;
		// All three per-port arrays are sized from this count before any port is indexed.
		portCount = this.sanbox2.getPortCount();
		originalPortState = new int[portCount];
		portStateChanged	= new boolean[portCount];
		donorPort = new boolean[portCount];
		// A major version below 6 selects the OLD_ limits; this must be known before any panel
		// builds its frame-size text.
		preThunderFirmware=sanbox2.getFirmwareVersion().getMajor() < 6;
		  // The label starts with the offline range because the internal test is selected by
		  // default.
		  if(preThunderFirmware ) {
			 frameSizeLabel = new JLabel(StringUtilities.formatString(
	                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
	                		new Object[] {Integer.toString(OLD_LOWER_LIMIT_FOR_OFFLINE_PORTS),
	                			Integer.toString(OLD_UPPER_LIMIT_FOR_OFFLINE_PORTS)}));
		  } else {
              frameSizeLabel = new JLabel(StringUtilities.formatString(
	                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
	                		new Object[] {Integer.toString(NEW_LOWER_LIMIT_FOR_OFFLINE_PORTS),
	                			Integer.toString(NEW_UPPER_LIMIT_FOR_OFFLINE_PORTS)}));
		  }
	
		// Walks every port to fill the donor flags. On a Telco switch, ports from 15 upward are
		// shifted down by 6 to get the array index, so port 20 uses index 14 while port 3 stays 3.
		for (FCPort p = this.sanbox2.getFirstPort();
			 p != null; 
			 p = this.sanbox2.getNextPort(p))
		{
      	 int portNo=p.getPortNumber();
      	
	     	 // Map the port number to its index in the per-port arrays.
			 //
      	     if((this.sanbox2 instanceof Telco)  && (portNo  >= 15))  {
	           portNo = portNo -6; 
      	     }
				
			 portStateChanged[portNo] = false;
			 
			 PortStates portStates = p.getPortStates();
			
			  // A port counts as a donor only when its PortStates exist and report configured type
			  // 6; ports without states are never donors.
			  if((portStates != null) && (portStates.getConfigPortType() == 6)) {
			    	donorPort[portNo]=true;
			  }else{
			    	donorPort[portNo] = false;
			  }   
			  
		}
		
		portStatesSaved = false;
		
		fport = false;
		// Same F-port rule as PortComboListener, applied to the port the dialog was opened for;
		// PortComboListener recomputes it whenever the selection changes.
		PortStates portStates = this.selectedPort.getPortStates();
		if((portStates != null) && 
				((portStates.getPortType() == 1)||
				  ((portStates.getPortType() == 0) &&
						  (portStates.getConfigPortType() == 1)))){
			fport = true;
		}

       dialogState = INACTIVE_STATE;
		
		// Create and initialize the GUI components.
		//
	
		loopbackPanel = createLoopbackPanel();
		
		applyButton.addActionListener(new  ApplyButtonListener(this));
		cancelButtonListener = new CancelButtonListener(this);
		cancelButton.addActionListener(cancelButtonListener);
		stopTestButton.addActionListener(new StopTestButtonListener(this));
		
		// Add the command buttons to the button panel.
		//
		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

        
        this.setContextHelpFile(QHelpUtilities.getResource("QDialog.PortTestDialogSanbox2Help"));

		// Put the panels on the main panel.  The main panel should have a 
		// GridBagLayout.
		//
		this.getContentPane().setLayout(new GridBagLayout());
		// One constraints object is reused for both cells; fields not reset for the second cell
		// keep the first cell's values.
		GridBagConstraints c = new GridBagConstraints();
		
		// Place the loopbackPanel in the upper left of the dialog.
		//
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 7;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 0, 0, 0);
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(loopbackPanel,  c);
		
		// Add the button panel to the bottom of the dialog.
		//
		c.gridy = 7;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(0, 0, 0, 0);
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.HORIZONTAL;
		this.getContentPane().add(buttonPanel, c);
		
		// Enter in the dialog triggers Start.
		this.getRootPane().setDefaultButton(applyButton);
		
		// UI has to be accurately sized before placing.
		//
		this.pack();
		this.validate();
		// Initial state: Start and Cancel enabled, Stop disabled, all parameters editable.
		this.enableButtons();
		
		// The last step is to place the dialog centered on the screen.
		//
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers on the screen; for example, a 1920 x 1080 screen and a 600 x 500 dialog give a
		// location of (660, 290).
		this.setLocation( (d.width - this.getWidth())/2, (d.height - this.getHeight())/2);
		
	}
	
	/**
	 * After this call sanbox2 no longer delivers events here and selectedPort is null. Start, the
	 * combo listener and the event handlers all dereference selectedPort, so the dialog must not
	 * be used afterwards.
	 */
	public void clearReferences() {
		  removeChassisEventListener(this);
		  this.selectedPort = null;
	   }
	
	/** Creates the chassis identification panel and returns it.
	*/
	public JPanel createIdPanel(Sanbox2 sanbox2)
	{
		// One row: the fixed label, then the chassis name, which takes all extra width because
		// only its weightx is 1; white background with an etched border.
		JPanel panel = new JPanel();
		
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Weights apply to allocation of total space between columns in a row.
		c.weightx = 0.0;
		// Weights apply to allocation of total space between rows in a column.
		c.weighty = 0.0;
		c.insets = new Insets(2, 2, 2, 2);
		
	
		panel.add(chassisNameLabel, c);
			
		chassisNameContent.setText(sanbox2.getChassisName());
		c.gridx = 1;
    	c.gridy = 0;
    	// Weights apply to allocation of total space between columns in a row.
    	c.weightx = 1.0;
    	// Weights apply to allocation of total space between rows in a column.
    	c.weighty = 0.0;
		// Keeps the label's current font size but forces a plain Dialog face in black, so the name
		// does not look like a bold caption.
		int fontSize = chassisNameContent.getFont().getSize();
		Font font = new Font("Dialog", Font.PLAIN, fontSize);
		chassisNameContent.setFont(font);
		chassisNameContent.setForeground(Color.black);
    	
		panel.add(chassisNameContent, c);
		
		panel.setBorder(BorderFactory.createEtchedBorder());
		panel.setBackground(Color.white);
		
		return panel;
	}
	
	/** Creates the loopback panel and returns it.
	*/
	protected JPanel createLoopbackPanel()
	{
		// Builds the five sub-panels, then places the ID panel across two columns on top, details
		// and results in the left column, and test selection and parameters in the right column.
		JPanel panel= new JPanel();
			
        
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		// Create the subpanels for the chassis and port ID panel.
		//
		idPanel = createIdPanel(sanbox2);

		testParametersPanel = createTestParametersPanel();

		resultsPanel = createResultsPanel();

		testDetailsPanel = createTestDetailsPanel();
		
		// createTestSelectionPanel reads donorPort and selectedPort, which the constructor sets
		// before calling this method.
		testSelectionPanel = createTestSelectionPanel();
		
		// Place subpanels in the panel.
		//
		
		// Chassis and port ID panel goes at the top.
		//
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Weights apply to allocation of total space between columns in a row.
		c.weightx = 2.0;
		// Weights apply to allocation of total space between rows in a column.
		c.weighty = 1.0;
		c.insets = new Insets(12, 12, 4, 11);
		panel.add( idPanel, c);
		
		// Test Details panel goes in upper left.
		//
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(4, 12, 4, 2);
		panel.add( testDetailsPanel, c);
		
		// Test Results panel goes in lower left.
		//
		c.gridx = 0;
		c.gridy = 2;
		c.insets = new Insets(4, 12, 0, 2);
		panel.add( resultsPanel, c);
		
		// Test Selection panel goes in upper right.
		//
		c.gridx = 1;
		c.gridy = 1;
		c.insets = new Insets(4, 2, 4, 11);
		panel.add(testSelectionPanel, c);
		
		// Test Parameters panel goes in lower right.
		//
		c.gridx = 1;
		c.gridy = 2;
		
		c.insets = new Insets(4, 2, 0, 11);
		panel.add(testParametersPanel, c);
		return panel;
	}
	
	/** Creates the test selection panel and returns it.
	*/
	protected JPanel createTestSelectionPanel()
	{
		JPanel panel = new JPanel();
		
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		// Build the list of selectable ports.
		//
		portCombo = new JComboBox();
		// SwitchBlade ports are listed in a fixed order: 0 and 15 first, then 16 to 19 on the
		// listed models, then licensed ports 1 to 14. Port 0 and numbers from 15 up are skipped in
		// the loop so none appears twice.
		if(sanbox2 instanceof SwitchBlade) {

			portCombo.addItem(new PortComboItem(this.sanbox2.getPort(0),
					this.sanbox2.getPort(0).toString()));
			portCombo.addItem(new PortComboItem(this.sanbox2.getPort(15),
					this.sanbox2.getPort(15).toString()));
			// A port count of 20 or one of the listed chassis types adds ports 16 to 19.
			if((this.sanbox2.getPortCount() ==20 ||
					this.sanbox2.getChassisType() ==46) ||
					(this.sanbox2.getChassisType() ==58) ||
					(this.sanbox2.getChassisType() ==59) ||
					(this.sanbox2.getChassisType() ==60) ||
					(this.sanbox2.getChassisType() ==61) ||
					(this.sanbox2.getChassisType() ==68) ||
					(this.sanbox2.getChassisType() ==69) ||
					(this.sanbox2.getChassisType() ==72) ||
					(this.sanbox2.getChassisType() ==70)){	
				portCombo.addItem(new PortComboItem(this.sanbox2.getPort(16),
						this.sanbox2.getPort(16).toString()));
				portCombo.addItem(new PortComboItem(this.sanbox2.getPort(17),
						this.sanbox2.getPort(17).toString()));
				portCombo.addItem(new PortComboItem(this.sanbox2.getPort(18),
						this.sanbox2.getPort(18).toString()));
				portCombo.addItem(new PortComboItem(this.sanbox2.getPort(19),
						this.sanbox2.getPort(19).toString()));
			}
			// count caps the loop at portCount iterations even if the licensed-port iterator
			// yields more.
			int count = 0;
			for (FCPort port = sanbox2.getFirstLicensedPort(); 
					((port != null) && (count < portCount)); 
					port = sanbox2.getNextLicensedPort(port))
			{
				int portNumber = port.getPortNumber();
				if (portNumber != 0 && portNumber < 15)
					portCombo.addItem(new PortComboItem(port, port.toString()));
				count++;
			}
		}else{

			String str;
			int count = 0;
			for (FCPort port = sanbox2.getFirstLicensedPort(); 
					((port != null) && (count < portCount)); 
					port = sanbox2.getNextLicensedPort(port))
			{
				str = port.toString();
				// Donor ports get a visible suffix so the user sees them before choosing;
				// ApplyLater still refuses them at Start.
				if(donorPort[count]){
					str +=" - Donor";
				}else{
					str +="";
				}
				portCombo.addItem(new PortComboItem(port, str));
				count++;
			}

		}
		// The dialog's own port is preselected before the listener is attached, so this selection
		// does not trigger PortComboListener's label reset and warnings.
		setSelectedPortComboIndex(selectedPort);
		portCombo.addActionListener(new PortComboListener(this));
		
		// Place fields on the panel.
		//
		
		// Select Port combo box name is on the first row.
		//
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		// Weights apply to allocation of total space between columns in a row.
		c.weightx = 2.0;
		// Weights apply to allocation of total space between rows in a column.
		c.weighty = 1.0;
		c.insets = new Insets(4, 20, 4, 2);
		panel.add( selectPortLabel, c);
		
		// Combo box goes on the right side.
		//
		c.gridx = 1;
		c.gridwidth = 1;
		c.insets = new Insets(4, 0, 2, 20);
		panel.add( portCombo, c);
		
		// Select Test label on the second row.
		//
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		c.insets = new Insets(4, 20, 2, 2);
		panel.add(selectTestLabel, c);
		
		// Select test button goes in the third row.
		//
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.insets = new Insets(2, 20, 2, 2);
		panel.add(internalButton, c);
		c.gridx = 1;
		c.insets = new Insets(2, 2, 2, 2);
		panel.add(externalButton, c);
		// The online radio is shown only in transparent mode 2; enableTestParametersPanel still
		// toggles it either way, which has no visible effect when it is not on the panel.
		if( this.sanbox2.getTransparentMode()==2){
	         c.gridx = 2;		
	         panel.add(onlineButton, c);
		} 
		
		internalButton.addActionListener(new TestButtonListener(this));
		externalButton.addActionListener(new TestButtonListener(this));
		onlineButton.addActionListener(new TestButtonListener(this));
		testButtonGroup.add(internalButton); 
		testButtonGroup.add(externalButton);
		if (this.sanbox2.getTransparentMode()==2) {   
			testButtonGroup.add(onlineButton);   
		} 
		// The default of internal matches the initial details text and the offline frame-size
		// label.
		internalButton.setSelected(true);
		
        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testSelection")));
        
		return panel;
		
	}
	
	/**
	 * Linear search by port number using getItemAt, which returns null past the end of the list.
	 * If no entry matches, the first entry is selected. port must not be null and the combo must
	 * not be empty, because setSelectedIndex(0) on an empty combo throws.
	 */
	protected void setSelectedPortComboIndex(FCPort port){
		int i = 0;
		PortComboItem item = (PortComboItem) portCombo.getItemAt(i);
		while(item != null){
			if(item.getPortNumber() == port.getPortNumber()){
				portCombo.setSelectedIndex(i);
				return;
			}
			item = (PortComboItem) portCombo.getItemAt(++i);
		}
		portCombo.setSelectedIndex(0);
	}
	
	/** Creates the test panel and returns it.
	 */
	protected JPanel createTestDetailsPanel() {
		// Read-only, word-wrapped description area, 5 rows by 16 columns, white text on gray in a
		// font one point smaller; TestButtonListener replaces the text when the test type changes.
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Weights apply to allocation of total space between columns.
		c.weightx = 2.0;
		// Weights apply to allocation of total space between rows.
		c.weighty = 1.0;
		c.insets = new Insets(4, 4, 4, 4);
		panel.add(scrollPane, c);
		testDetailsText.setLineWrap(true);
		testDetailsText.setWrapStyleWord(true);
		scrollPane.getViewport().add(testDetailsText, c);
		testDetailsText.setRows(5);
		testDetailsText.setColumns(16);
		testDetailsText.setEditable(false);
		testDetailsText.setBackground(Color.gray);
		testDetailsText.setForeground(Color.white);	
		Font font = testDetailsText.getFont();
		Font rsltfont = new Font("Dialog",Font.PLAIN,font.getSize()-1); 
		testDetailsText.setFont(rsltfont);
		// Keeps the scroll view at the top of the description.
		testDetailsText.setCaretPosition(0);
			
        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testDetails")));
		
		return panel;
	}
	
	/** Creates the test parameter panel and returns it.
	 */
	protected JPanel createTestParametersPanel()
	{
		// Defaults: 100 frames, size 256, default pattern chosen with the sample hex pattern
		// greyed out, stop-on-error off. All values are read only when Start calls
		// getUserParameters.
		JPanel panel = new JPanel();
		
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Weights apply to allocation of total space between columns in a row.
		c.weightx = 2.0;
		// Weights apply to allocation of total space between rows in a column.
		c.weighty = 1.0;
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
		
		c.gridwidth = 1;
	    
		  // Sets the same offline-range text as the constructor, which matches the default
		  // internal test.
		  if(preThunderFirmware ) {
			 frameSizeLabel.setText(StringUtilities.formatString(
	                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
	                		new Object[] {Integer.toString(OLD_LOWER_LIMIT_FOR_OFFLINE_PORTS),
	                			Integer.toString(OLD_UPPER_LIMIT_FOR_OFFLINE_PORTS)}));
		  } else {
		         frameSizeLabel.setText(StringUtilities.formatString(
                    FabricTreeControl.getResource("LoopbackDialog.frameSize"),
                	    new Object[] {Integer.toString(NEW_LOWER_LIMIT_FOR_OFFLINE_PORTS),
                		Integer.toString(NEW_UPPER_LIMIT_FOR_OFFLINE_PORTS)}));
		  } 
	      
		 panel.add( frameSizeLabel, c);
		 
		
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
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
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
		c.fill = GridBagConstraints.HORIZONTAL;
		patternText.setColumns(8);
		// The sample text is parsed as hex only if the user switches to a user-defined pattern.
		patternText.setText("f5f5f5f5");
		panel.add(patternText, c);
		patternText.setEnabled(false);
		
		
		defaultPatternButton.addActionListener(new PatternButtonListener(this));
		userDefinedPatternButton.addActionListener(new PatternButtonListener(this));
		patternButtonGroup.add(defaultPatternButton); 
		patternButtonGroup.add(userDefinedPatternButton);
		defaultPatternButton.setSelected(true);
		
		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth = 2;
		c.insets = new Insets(4, 20, 4, 2);
		c.fill = GridBagConstraints.NONE;
		stopOnErrorChBox.setSelected(false);
		
		// Copies a label's foreground so the checkbox text matches the other captions.
		Color c1 = selectPatternLabel.getForeground();
		stopOnErrorChBox.setForeground(c1);
		
		panel.add(stopOnErrorChBox, c);
		
        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("LoopbackDialog.testParameters")));
		
		return panel;
		
	}
	
	/** Creates the test results panel, and returns it.
	*/
	protected JPanel createResultsPanel()
	{
		// Three read-only fields: status starts as inactive, frames sent and failures start empty;
		// postTestStatus and the event handlers fill them in.
		JPanel panel = new JPanel();
		
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Weights apply to allocation of total space between columns in a row.
		c.weightx = 2.0;
		// Weights apply to allocation of total space between rows in a column.
		c.weighty = 1.0;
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
		// Weights apply to allocation of total space between columns in a row.
		c.weightx = 2.0;
		// Weights apply to allocation of total space between rows in a column.
		c.weighty = 1.0;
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
		// Weights apply to allocation of total space between columns in a row.
		c.weightx = 2.0;
		// Weights apply to allocation of total space between rows in a column.
		c.weighty = 1.0;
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
	
	/**
	 * Only delegates; the test controls' enabled states are managed separately by the enable and
	 * disable methods below.
	 */
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		
	}
	
	/** Receives chassis events and hands them to the event dispatch thread
	*  for processing.
	* @param evt the chassis event to process.
	*/
	public void receiveEvent(ChassisEvent evt) {
		
		// Chassis events may come from any thread. invokeLater replays them on the event dispatch
		// thread in arrival order, so handlers never run at the same time as button listeners, and
		// an event is handled only after the current UI task, such as a cancel, has finished.
		SwingUtilities.invokeLater( new ApplyResponseHandler(this, evt));
	}
	
	/**
	 * Inactivity closes always go to the cancel logic with the "inactivity" command, after
	 * inactivityTimeout is set so later handlers suppress popups. User closes are passed on only
	 * while Cancel is enabled; while a test runs, disableButtons has disabled Cancel and this
	 * handler does nothing with the close.
	 */
	protected void processWindowEvent( WindowEvent e ) {
		  if ( e.getID() == WindowEvent.WINDOW_CLOSING ) { 
			// Intercept notification of the windowClosing event and make sure that 
			// the dialog is removed as a chassis event listener.
		  if ( e instanceof InactivityWindowEvent ) {
			    inactivityTimeout =true;
			    cancelButtonListener.actionPerformed( 
		    			new ActionEvent(this, 0, "inactivity"));
			 } else {
		    	if ( cancelButton.isEnabled() )
		    		cancelButtonListener.actionPerformed(
					new ActionEvent(this, 0, "windowClose"));
			 }
		  }
	}
	
    /**
     * Passed to WaitForUpdateDialog after a restore; it holds the single event type 269.
     */
    protected Vector getEventList(){
    	Vector eventList = new Vector();
    	eventList.add(new Integer(269));
    	return eventList;
    }
	
	/** Disables the start and cancel buttons and the test parameters, and
	*  enables the stop button while a test is running.
	*/
	public void disableButtons()
	{
		// Running state: Stop is the only usable button and the parameters are frozen.
		applyButton.setEnabled(false);
		stopTestButton.setEnabled(true);
		cancelButton.setEnabled(false);
		enableTestParametersPanel(false);
	}
	
	/** Enables the start and cancel buttons and the test parameters, and
	* disables the stop button.
	*/
	public void enableButtons()
	{
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
		stopTestButton.setEnabled(false);
		enableTestParametersPanel(true);
		
	}
	
	/** Disables the start and stop buttons, leaving only cancel enabled.
	*/
	public void disableStartAndStopTestButtons()
	{
		// Waiting state, used while a request is pending, after a stop and after the switch
		// becomes unreachable: Cancel is the only way out, and the parameters keep their current
		// enabled state.
		applyButton.setEnabled(false);
		cancelButton.setEnabled(true);
		stopTestButton.setEnabled(false);
	}
	
	protected void enableTestParametersPanel(boolean enabled){
		selectPortLabel.setEnabled(enabled);
		portCombo.setEnabled(enabled);
		selectTestLabel.setEnabled(enabled);
		internalButton.setEnabled(enabled);
		externalButton.setEnabled(enabled);
		onlineButton.setEnabled(enabled);
		frameCountLabel.setEnabled(enabled);
		frameCountText.setEnabled(enabled);
		frameSizeLabel.setEnabled(enabled);
		frameSizeText.setEnabled(enabled);
		defaultPatternButton.setEnabled(enabled);
		selectPatternLabel.setEnabled(enabled);
		userDefinedPatternButton.setEnabled(enabled);
		// When re-enabling, the pattern field follows the user-defined radio; when disabling, it
		// is always turned off.
		if(enabled & userDefinedPatternButton.isSelected()){
			patternText.setEnabled(enabled);
		} else if(!enabled){
			patternText.setEnabled(enabled);
		}
		stopOnErrorChBox.setEnabled(enabled);
	}
	
	/**
	 * A completion notification only updates the status text; other results update the frames-sent
	 * and failure counters.
	 */
	protected void postTestStatus( LoopbackPortTestResult  theResult ){
		if(theResult.isTestCompleteNotification()){
			testStatusText.setText(theResult.getTestStatus());
		} else {
			framesSentText.setText(Long.toString(theResult.getFrameCount()));
			testFailuresText.setText(Long.toString(theResult.getFailureCount() ));
		}
	}
	
	//  Send a request to start an online test to the switch
	//
	protected void requestOnlineLoopbackTest(){
	    // Called from the 238 handler once admin is granted. It sends the online test with or
	    // without the user's pattern, releases admin straight away, and starts the first status
	    // poll one second later.
	    if( useDefaultPattern) {
		  this.sanbox2.applyOnlineLoopbackTest(
				this.selectedPort.getPortNumber(),
				this.frameCount,
				this.frameSize,
				this.stopOnError);
		}
		else {
			this.sanbox2.applyOnlineLoopbackTest(
					this.selectedPort.getPortNumber(),
					this.frameCount,
					this.frameSize,
					this.pattern,
					this.stopOnError);
		}
		this.sanbox2.releaseAdmin();
		timer = new Timer (true);
		timer.schedule( new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL );
	}
	
	//  Send a request to start an internal test to the switch
	//
	protected void requestInternalLoopbackTest(){
	    // Mode 1 is the internal test; like the online variant, it releases admin and starts
	    // polling right after sending.
	    if( useDefaultPattern) {
		  this.sanbox2.applyLoopbackTest(
				this.selectedPort.getPortNumber(),
				this.frameCount,
				this.frameSize,
				this.stopOnError, 1);
		}
		else {
			this.sanbox2.applyLoopbackTest(
					this.selectedPort.getPortNumber(),
					this.frameCount,
					this.frameSize,
					this.pattern,
					this.stopOnError, 1);
		}
		this.sanbox2.releaseAdmin();
		timer = new Timer (true);
		timer.schedule( new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL );
	}
	
	//	Send a request to start an External test to the switch
	//
	protected void requestExternalLoopbackTest(){
		// Mode 2 is the external test; otherwise the same request, release and poll sequence as
		// the internal test.
		if( useDefaultPattern) {
	      this.sanbox2.applyLoopbackTest(this.selectedPort.getPortNumber(),
										 this.frameCount, 
										 this.frameSize, 
										 this.stopOnError,
										 2);
		}
		else {
			this.sanbox2.applyLoopbackTest(this.selectedPort.getPortNumber(),
										   this.frameCount,
										   this.frameSize, 
										   this.pattern,
										   this.stopOnError, 
										   2);
		}
		this.sanbox2.releaseAdmin();
		timer = new Timer (true);
		timer.schedule( new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL );
	}
	
	//	Convenience routine to perform stop test  
	//
	protected void stopTest(){
		// The state is set before the requests so the next TestStatusUpdateTimer tick stops
		// rescheduling. The stop is wrapped in its own admin request and release, whose replies
		// reach whichever handler dialogState selects.
		dialogState = TERMINATED_STATE;
		waitingOnStopTest = true;
		disableStartAndStopTestButtons();
		this.sanbox2.requestAdmin();
		this.sanbox2.applyStopLoopbackTest(this.selectedPort.getPortNumber());
		this.sanbox2.releaseAdmin();
	}
	
	// Send a request to update the status of a test to the switch
	//
	protected void updateTestStatus(){
		// Returns silently when sanbox2 is null; called both from the timer thread and from the
		// handlers when a run ends.
		if(this.sanbox2 != null)
	        this.sanbox2.updateLoopbackTestStatus();
	}
	
	/** Helper method for retrieving the failure string corresponding to a
	 * failure code.
	 */
	public String getFailedString(ErrorType errorType) {
		return FabricTreeControl.translateErrorType(errorType);
	}
	
	/* Stores the parameters for the requested test and initiates it. 
	 */
	protected int applyLoopbackTest(){
		
		// Returns 1 when the apply method sent requests and -1 otherwise, including when no test
		// radio is selected. The previous counters and the timeout count are cleared before any
		// checks.
		selectedPort = ((PortComboItem) portCombo.getSelectedItem()).getPort();
		framesSentText.setText("");
		testFailuresText.setText("");
		testStatusTimeoutCount=0;
		
		if (onlineButton.isSelected()) {
			testType = 3;
			return applyOnlineLoopbackTest();
		}
		if (internalButton.isSelected()) {
			testType = 1;
			// Snapshot only once, before the first offline test; the online test never changes
			// port states, so it skips the snapshot.
			if (portStatesSaved == false) {
				savePortStates();
				portStatesSaved = true;
			}
			return applyInternalLoopbackTest();
		} else if (externalButton.isSelected()){
			testType = 2;
			if (portStatesSaved == false) {
				savePortStates();
				portStatesSaved = true;
			}
			return applyExternalLoopbackTest();
		}
		return -1;
	}
	
	protected void savePortStates(){
		// Index i follows getFirstPort/getNextPort order, the same order restoreAllPortStates
		// walks, so each saved state pairs with the same port there; at most portCount entries are
		// written.
		int i = 0;
		for (FCPort port = this.sanbox2.getFirstPort();
		     (port != null) && (i < portCount);
			 port = this.sanbox2.getNextPort(port))
		{
			PortStates portStates = port.getPortStates();
			if(portStates != null)
			    originalPortState[i] = portStates.getOperAdminState();
			else
			    originalPortState[i] = -1;
			i++;
		}
	}
	
	protected int applyOnlineLoopbackTest() {
		// Cleared here and set again by getUserParameters from the pattern radio before any
		// request reads it.
		useDefaultPattern = false;
		
		testFailuresText.setText("");
		testStatusText.setText("");
		framesSentText.setText("");
		
		unreachableWarningDisplayed = false;
		
		PortStates portStates = selectedPort.getPortStates();
		
		// Rejects a port whose login state is known and not 1; a port without PortStates is
		// allowed through.
		if ( portStates != null &&  portStates.getLoggedIn() != 1) { 
			PopupDialog.showDialog(this, 3,
				FabricTreeControl.getResource("LoopbackDialog.error.portNotOnline"));
			return -1;
		}
		
		if (getUserParameters() == -1)
			return -1;
		
		// From here the test is sent only from the 238 grant reply; no port-state change is
		// involved, so waitingOnPortStateChange stays false.
		enableTestParametersPanel(false);
		waitingOnRequestAdmin = true;
		waitingOnReleaseAdmin = true;
		waitingOnTestResults = true;
		waitingOnPortStateChange = false;
		dialogState = ACTIVE_STATE;
		sanbox2.addChassisEventListener(this);
		sanbox2.requestAdmin();
		
		return 1;
		
	}
	
//	fetch values from the TestParameters panel fields for loopback diagnostics
    protected int getUserParameters() {
        
    	try {
			// Fields are checked in order (count, size, pattern) and the first bad one shows a
			// popup and returns -1; 0 means all passed. Values parsed before the failing field
			// stay assigned.
			frameCount = Long.parseLong(frameCountText.getText());
			// For example "0" and "4294967296" fail this check; non-numeric text such as "abc"
			// throws and reaches the catch below with the same message.
			if (frameCount < 1 ||  frameCount > MAX_FRAME_COUNT) { 
				PopupDialog.showDialog(this, 3,
						StringUtilities.formatString( 
	            		FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"),
	            		new Object[] {Long.toString(MAX_FRAME_COUNT)}));
				return -1;
			}
		}
		catch ( Exception e) { 
			PopupDialog.showDialog(this, 3,  
                      StringUtilities.formatString( 
			    	  FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameCount"),
			    	  new Object[] {Long.toString(MAX_FRAME_COUNT)}));
			return -1;
		}

		
		try {
            frameSize = Integer.parseInt(frameSizeText.getText());
            // Offline tests use the offline range whatever the port kind. For example, with newer
            // firmware a size of 2000 passes for an internal test, but an online F port (40 to
            // 256) rejects it.
            if(externalButton.isSelected()||internalButton.isSelected()) {
            	 //always use offline internal
            	 int NEW_LOWER_LIMIT_FOR_PORTS=0,NEW_UPPER_LIMIT_FOR_PORTS=0;
            	 if(preThunderFirmware ) {
            		 NEW_LOWER_LIMIT_FOR_PORTS = OLD_LOWER_LIMIT_FOR_OFFLINE_PORTS;
                     NEW_UPPER_LIMIT_FOR_PORTS = OLD_UPPER_LIMIT_FOR_OFFLINE_PORTS;
            	 } else {
                     NEW_LOWER_LIMIT_FOR_PORTS = NEW_LOWER_LIMIT_FOR_OFFLINE_PORTS;
                 	 NEW_UPPER_LIMIT_FOR_PORTS = NEW_UPPER_LIMIT_FOR_OFFLINE_PORTS;
            	 }
            	 if (frameSize < NEW_LOWER_LIMIT_FOR_PORTS || frameSize > NEW_UPPER_LIMIT_FOR_PORTS)  {    
    		     	String errorMesg = StringUtilities.formatString(
    		     			FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"),
    		     			new Object[] {Integer.toString(NEW_LOWER_LIMIT_FOR_PORTS),
    		     			 			  Integer.toString(NEW_UPPER_LIMIT_FOR_PORTS)});

    		                  PopupDialog.showDialog(frame, 3,errorMesg);
    		                  return -1;
				}
			} 
            else 
		     if( fport) {
		    	// Online Fport
		    	 int lower_limit = 0, upper_limit = 0;
		    	 if(preThunderFirmware ) {
		    	       lower_limit = OLD_LOWER_LIMIT_FOR_ONLINE_PORTS;
		    		   upper_limit = OLD_UPPER_LIMIT_FOR_ONLINE_FPORTS;
		    	 } else {
		    		   lower_limit = NEW_LOWER_LIMIT_FOR_ONLINE_PORTS;
		    		   upper_limit = NEW_UPPER_LIMIT_FOR_ONLINE_FPORTS;
		    	 }
                 if (frameSize < lower_limit || frameSize > upper_limit)  {   
                  	String errorMesg = StringUtilities.formatString(
    	     			FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"),
    	     			new Object[] {Integer.toString(lower_limit),
    	     			 			  Integer.toString(upper_limit)});
		            
		            PopupDialog.showDialog(frame, 3, errorMesg);
		            return -1;
                }
		     }
		     else
		     {
		    	 //Online Eport
		         int lower_limit = 0, upper_limit = 0;
		         if(preThunderFirmware ) {
		    	        lower_limit = OLD_LOWER_LIMIT_FOR_ONLINE_PORTS;
		    		    upper_limit = OLD_UPPER_LIMIT_FOR_ONLINE_PORTS;
		           } else {
		    		    lower_limit = NEW_LOWER_LIMIT_FOR_ONLINE_PORTS;
		    		    upper_limit = NEW_UPPER_LIMIT_FOR_ONLINE_PORTS;
		           }
                 if (frameSize < lower_limit || frameSize > upper_limit)  {   
                    String errorMesg = StringUtilities.formatString(
    	     		FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize"),
    	     		new Object[] {Integer.toString(lower_limit),
    	     			 		  Integer.toString(upper_limit)});
		     
                  PopupDialog.showDialog(frame, 3, errorMesg);
		    
                   return -1;
                 }
		     }
		    }
		catch ( Exception e) { 
			// Reached for non-numeric size text, for example "2k".
			PopupDialog.showDialog(frame, 3,  
                      FabricTreeControl.getResource("LoopbackDialog.error.invalidFrameSize.general"));
			return -1;
		}
		try {
			if ( defaultPatternButton.isSelected() )
				useDefaultPattern = true;
			else {
				useDefaultPattern = false;
				// For example " 0xF5F5F5F5 " becomes "f5f5f5f5", which parses to 4126537205 and is
				// accepted. "0x" alone is not stripped and fails to parse, "100000000" is
				// 4294967296 and exceeds the bound, and "-1" parses as negative and is rejected.
				String patternStr = patternText.getText().trim().toLowerCase();
				if (patternStr.startsWith("0x") && (patternStr.length() > 2))
					patternStr = patternStr.substring(2);
				pattern = Long.parseLong(patternStr, 16);
				if (pattern < 0 || pattern > MAX_FRAME_COUNT)  {        
					PopupDialog.showDialog(this, 3,  
                                FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
	            return -1;
	          }
			}
		}
		catch ( Exception e) { 
			PopupDialog.showDialog(this, 3,  
                      FabricTreeControl.getResource("LoopbackDialog.error.invalidPattern"));
			return -1;
		}
		// Read last, so it is set only when every other field validated.
		stopOnError = stopOnErrorChBox.isSelected();	
		
		
		return 0;
	}
	
	protected int applyInternalLoopbackTest(){
		useDefaultPattern = false;
		
		testFailuresText.setText("");
		testStatusText.setText("");
		framesSentText.setText("");
		
		unreachableWarningDisplayed = false;
			
		if (getUserParameters() == -1)
			return -1;
		
		enableTestParametersPanel(false);
		dialogState = ACTIVE_STATE;
		waitingOnPortStateNotification = false;
		PortStates portStates = selectedPort.getPortStates();
		if (portStates != null) {
			// State 3 needs no change, state 5 is refused with the uninstalled-port message, and
			// any other state asks the user before the port is moved to state 3.
			byte state = portStates.getOperationalState();
			
			// uninstalled ports cannot run an internal test
			//
			if (state == 5) {
				PopupDialog.showDialog(this, 3,
				FabricTreeControl.getResource("LoopbackDialog.uninstalledPort"));
				enableTestParametersPanel(true);
				return -1;
			}
			else if (state != 3) {
				if (PopupDialog.showDialog(this, 1,
                                FabricTreeControl.getResource("LoopbackDialog.ask.portToTest")) == false) {
					PopupDialog.showDialog(this, 3, 
                                  FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
					enableTestParametersPanel(true);
					return -1;
				}
				
				// Index mapping for the listed chassis types. For example, port 16 on type 70 uses
				// index 14, port 20 on type 72 uses index 12, and port 15 on a -6 type uses index
				// 9; ports below 15 are unchanged.
				int portNumber = selectedPort.getPortNumber(); 
				
				// Map the port number to its index in the per-port arrays.
				//
					if( (this.sanbox2.getChassisType() == 41) ||
							(this.sanbox2.getChassisType() == 42) ||
							(this.sanbox2.getChassisType() == 46) ||
							(this.sanbox2.getChassisType() == 47) ||
							(this.sanbox2.getChassisType() == 61) ||
							(this.sanbox2.getChassisType() == 60) ||
							(this.sanbox2.getChassisType() == 69))  {
			       if( portNumber >= 15) portNumber = portNumber - 6; 
			    }else{
			    	if( (this.sanbox2.getChassisType() == 70)){
				       if( portNumber >= 15) portNumber = portNumber - 2; 
				    }else{
				    	  if( (this.sanbox2.getChassisType() == 72)){
						       if( portNumber >= 15) portNumber = portNumber - 8; 
						    }  
				    }
				}
				
				portStateChanged[portNumber] = true;
				waitingOnPortConfigRequestAdmin1 = true;
				waitingOnPortConfigReleaseAdmin1 = true;
				waitingOnPortStateChange = true;
				dialogState = PRE_CONFIG_PORT_STATE;
				waitingOnPortStateNotification = true;
				// The switch receives the real port number, not the index. The admin replies of
				// this change are consumed by the flags ending in 1, and the test is sent only
				// when both the port notification and the test's own admin grant have arrived.
				applyPortState(selectedPort.getPortNumber(), 3);
			}
		}
		// Runs on every path that gets this far. If the port was already in state 3, no
		// notification is pending and the 238 reply sends the test directly.
		waitingOnRequestAdmin = true;
		waitingOnReleaseAdmin = true;
		waitingOnTestResults = true;
		sanbox2.addChassisEventListener(this);
		sanbox2.requestAdmin();
		
		return 1;
	}

	/**
	 * Same sequence as the internal test, plus a loopback-plug confirmation and a refusal for GBIC
	 * type 99 before any port is changed.
	 */
	protected int applyExternalLoopbackTest(){
		useDefaultPattern = false;
		
		testFailuresText.setText("");
		testStatusText.setText("");
		framesSentText.setText("");
		
		unreachableWarningDisplayed = false;
			
		if (getUserParameters() == -1)
			return -1;
		
		enableTestParametersPanel(false);
		dialogState = ACTIVE_STATE;
		waitingOnPortStateNotification = false;
		
		if (PopupDialog.showDialog(this, 1,
                               FabricTreeControl.getResource("LoopbackDialog.ask.loopbackPluggedIn")) == false) {
			enableTestParametersPanel(true);
			return -1;
		}
		// If the gbic type for the port is set to empty, then do not allow the user to proceed with
		// the external test.
		//
		if ( selectedPort.getGbicType() == 99) {
			PopupDialog.showDialog(this, 3,
				FabricTreeControl.getResource("LoopbackDialog.error.emptyPort"));
			enableTestParametersPanel(true);
			return -1;
		}
		
		PortStates portStates = selectedPort.getPortStates();
		if (portStates != null) {
			byte state = portStates.getOperationalState();
			// uninstalled ports cannot run an external test
			//
			if (state == 5) {
	            PopupDialog.showDialog(this, 3,
        		FabricTreeControl.getResource("LoopbackDialog.uninstalledPort"));
	            enableTestParametersPanel(true);
	            return -1;
			} else if (state != 3) {
				if ( PopupDialog.showDialog(this, 1,
                                FabricTreeControl.getResource("LoopbackDialog.ask.portToTest")) == false) {
					PopupDialog.showDialog(this, 3,
                           FabricTreeControl.getResource("LoopbackDialog.error.testNotGoingToRun"));
					enableTestParametersPanel(true);
					return -1;
				}
				
				// Same index mapping as the internal test, so the restore later finds the flag for
				// this port.
				int portNumber = selectedPort.getPortNumber();
				
				// Map the port number to its index in the per-port arrays.
				//
				
				if( (this.sanbox2.getChassisType() == 41) ||
					(this.sanbox2.getChassisType() == 42) ||
					(this.sanbox2.getChassisType() == 46) ||
					(this.sanbox2.getChassisType() == 47) ||
					(this.sanbox2.getChassisType() == 61) ||
					(this.sanbox2.getChassisType() == 60) ||
					(this.sanbox2.getChassisType() == 69))  {
						if( portNumber >= 15) portNumber = portNumber - 6;
				}else{
				   if( (this.sanbox2.getChassisType() == 70)){
					    if( portNumber >= 15) portNumber = portNumber - 2;
				   }else{
					   if( (this.sanbox2.getChassisType() == 72)){
						    if( portNumber >= 15) portNumber = portNumber - 8;
						}  
					 }
			    }
				
				portStateChanged[portNumber] = true;
				waitingOnPortConfigRequestAdmin1 = true;
				waitingOnPortConfigReleaseAdmin1 = true;
				waitingOnPortStateChange = true;
				waitingOnPortStateNotification = true;
				
				dialogState = PRE_CONFIG_PORT_STATE;
				applyPortState(selectedPort.getPortNumber(), 3);
			}
		}
		
		waitingOnRequestAdmin = true;
		waitingOnReleaseAdmin = true;
		waitingOnTestResults = true;
		sanbox2.addChassisEventListener(this);
		sanbox2.requestAdmin();
		
		return 1;
	}
	
	/**
	 * Registers for events before the admin request so the request, change and release replies all
	 * reach this dialog.
	 */
	protected void applyPortState(int portNumber, int state){
		sanbox2.addChassisEventListener(this);
		sanbox2.requestAdmin();
		sanbox2.applyTempPortState(portNumber, state);
		sanbox2.releaseAdmin();
	}

	/**
	 * One admin session writes back the saved state of each flagged port, including -1 if that was
	 * saved, and clears the flag. Callers set POST_CONFIG_PORT_STATE first so the replies go to
	 * processRestorePortStateEvent.
	 */
	protected void restoreAllPortStates(){
		sanbox2.addChassisEventListener(this);
		sanbox2.requestAdmin();
		FCPort port = sanbox2.getFirstPort();
		int i = 0;
		while(port != null && i < portCount){
			if(portStateChanged[i] == true){
			    sanbox2.applyTempPortState(port.getPortNumber(), originalPortState[i]);
				portStateChanged[i] = false;
			}
			port = sanbox2.getNextPort(port);
			i++;
		}
		sanbox2.releaseAdmin();
	}
	
	/** Listener for when the user selects a new port type to test
	*/
	class TestButtonListener implements ActionListener
	{
		PortTestDialog theDialog = null;
		public TestButtonListener(PortTestDialog theDialog)
		{
			this.theDialog = theDialog;
		}
		public void actionPerformed(ActionEvent evt)
		{
			// Updates the description and frame-size range for the chosen test, then resets the
			// size to 256, which lies inside every range in this class because the smallest
			// maximum is 256.
			Object source = evt.getSource();
			
			if (source == internalButton){
				testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.internal.details"));
			    if(preThunderFirmware ) {
				  frameSizeLabel.setText(StringUtilities.formatString(
	                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
	                		new Object[] {Integer.toString(OLD_LOWER_LIMIT_FOR_OFFLINE_PORTS),
			                			  Integer.toString(OLD_UPPER_LIMIT_FOR_OFFLINE_PORTS)}));
			    } else {
	             frameSizeLabel.setText(StringUtilities.formatString(
                    FabricTreeControl.getResource("LoopbackDialog.frameSize"),
                	    new Object[] {Integer.toString(NEW_LOWER_LIMIT_FOR_OFFLINE_PORTS),
                			Integer.toString(NEW_UPPER_LIMIT_FOR_OFFLINE_PORTS)}));
			    }
			}
			else if (source == externalButton){
				testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.external.details"));
			    if(preThunderFirmware ) {
					  frameSizeLabel.setText(StringUtilities.formatString(
		                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
		                		new Object[] {Integer.toString(OLD_LOWER_LIMIT_FOR_OFFLINE_PORTS),
				                			 Integer.toString(OLD_UPPER_LIMIT_FOR_OFFLINE_PORTS)}));
			    } else {
	            frameSizeLabel.setText(StringUtilities.formatString(
                     FabricTreeControl.getResource("LoopbackDialog.frameSize"),
                	new Object[] {Integer.toString(NEW_LOWER_LIMIT_FOR_OFFLINE_PORTS),
                			Integer.toString(NEW_UPPER_LIMIT_FOR_OFFLINE_PORTS)}));
			     }
		 
			}
			
			else if (source == onlineButton) {
				testDetailsText.setText(FabricTreeControl.getResource("LoopbackDialog.online.details"));
				// The online range depends on fport for the currently selected port.
				if(fport){
				  //Online Fport
				    if(preThunderFirmware ) {
				    	frameSizeLabel.setText(StringUtilities.formatString(
				                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
				                		new Object[] {Integer.toString(OLD_LOWER_LIMIT_FOR_ONLINE_PORTS),
						                		Integer.toString(OLD_UPPER_LIMIT_FOR_ONLINE_FPORTS)}));
				    } else {
				    	frameSizeLabel.setText(StringUtilities.formatString(
				               FabricTreeControl.getResource("LoopbackDialog.frameSize"),
				                  new Object[] {Integer.toString(NEW_LOWER_LIMIT_FOR_ONLINE_PORTS),
								                Integer.toString(NEW_UPPER_LIMIT_FOR_ONLINE_FPORTS)}));
				    }
				}else{
				   //Online Eport	
				   if(preThunderFirmware ) {
					   frameSizeLabel.setText(StringUtilities.formatString(
			                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
                                      new Object[] {Integer.toString(OLD_LOWER_LIMIT_FOR_ONLINE_PORTS),
		                	              Integer.toString(OLD_UPPER_LIMIT_FOR_ONLINE_PORTS)}));
				   } else {
					   frameSizeLabel.setText(StringUtilities.formatString(
			                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
	                                  new Object[] {Integer.toString(NEW_LOWER_LIMIT_FOR_ONLINE_PORTS),
				                   	            Integer.toString(NEW_UPPER_LIMIT_FOR_ONLINE_PORTS)}));
				   }
				}
			}
			frameSizeText.setText("256");
			// Keeps the new description scrolled to its first line.
			testDetailsText.setCaretPosition(0);
		}
	}
	
	/** Listener for when the user clicks the Apply button. */
	class ApplyButtonListener implements ActionListener {
		PortTestDialog theDialog = null;
		
		public ApplyButtonListener(PortTestDialog theDialog)
		{
			this.theDialog = theDialog;
		}
		public void actionPerformed(ActionEvent evt) {
			// A new Start clears any earlier inactivity mark, then defers the work so this click
			// finishes before popups appear and requests go out.
			inactivityTimeout = false;
	    	 SwingUtilities.invokeLater(new ApplyLater(theDialog));
		}
	}
	
	// A wrapper class to invoke the applyLater in the eventqueue.
	private class ApplyLater implements Runnable {
		PortTestDialog theDialog;
		
		public ApplyLater (PortTestDialog theDialog ) {
			this.theDialog=theDialog;
		}
		
		public void run() {
			  // Maps the port to its array index with the same chassis rules as the apply methods,
			  // refuses donors, and switches the fabric to pingOnly(true) for the run, undoing
			  // that if the start fails.
			  int portNumber = selectedPort.getPortNumber(); 
	            int portNo = portNumber;
	         
	            // Map the port number to its index in the per-port arrays.
			    //
	            if(  (PortTestDialog.this.sanbox2.getChassisType() == 41) ||
					 (PortTestDialog.this.sanbox2.getChassisType() == 42) ||
					 (PortTestDialog.this.sanbox2.getChassisType() == 46) ||
					 (PortTestDialog.this.sanbox2.getChassisType() == 47) ||
					 (PortTestDialog.this.sanbox2.getChassisType() == 61) ||
					 (PortTestDialog.this.sanbox2.getChassisType() == 60) ||
					 (PortTestDialog.this.sanbox2.getChassisType() == 69))   {
	    	            // For example port 18 on one of these types uses index 12.
	    	            if( portNumber >= 15) portNo = portNumber - 6; 
	            } else if((PortTestDialog.this.sanbox2.getChassisType() == 70) ){
					           if( portNumber >= 15) portNo = portNumber - 2;
	            } else if((PortTestDialog.this.sanbox2.getChassisType() == 72) ){
					           if( portNumber >= 15) portNo = portNumber - 8;
	            }
	             
	            if((donorPort[portNo])) {
		           PopupDialog.showDialog(theDialog, 3,
	                                  FabricTreeControl.getResource("LoopbackDialog.badDonorPorts"));
                    return;
	            } 
	        
	            Fabric fab = FabricList.getFabric(PortTestDialog.this.sanbox2);
	        	fab.pingOnly(true);
	        	  
	        	// While any reply is pending, only Cancel stays available until a successful 280
	        	// reply calls disableButtons.
	        	if (theDialog.applyLoopbackTest() == 1)
				{
					if (waitingOnTestResults || waitingOnRequestAdmin || waitingOnPortStateChange)
						disableStartAndStopTestButtons();
				}
				else
				{
					// Failed start: the fabric leaves ping-only mode, the state returns to
					// inactive, the listener is removed and the controls are re-enabled.
					fab.pingOnly(false);
					dialogState = INACTIVE_STATE;
					removeChassisEventListener(theDialog);
					enableButtons();
				}
		}
	}
	
	/** Listener for when the user clicks the cancel button.
	*/
	class CancelButtonListener implements ActionListener
	{
		PortTestDialog theDialog = null;
		public CancelButtonListener(PortTestDialog theDialog)
		{
			this.theDialog = theDialog;
		}
		public void actionPerformed(ActionEvent event) {
			// An inactivity close leaves the fabric's ping-only mode as it is.
			if (!event.getActionCommand().equals("inactivity")) {
				Fabric fab = FabricList.getFabric(PortTestDialog.this.sanbox2);
				fab.pingOnly(false);
			}  
	        // The stop request is sent on every cancel, even with no test running. The reply goes
	        // to the 283 case, where error 125 is treated as an already-ended test. With ports to
	        // restore, the dialog listens first, so the stop's release reaches the restore handler.
	        for (int i = 0; i < portCount; i++)
	            if (portStateChanged[i])
	                sanbox2.addChassisEventListener(theDialog);
	        stopTest();
			// Close the current dialog window.
			//
			if(PortTestDialog.this.delayDialogExit)  {
			} else {
				// Hides the dialog now unless closing is delayed until the restore finishes.
				theDialog.setVisible(false);
			}
			
			// If any of the ports were changed, restore the original state.
			//
			boolean anyPortStateChanges = false;
			for (int i = 0; i < portCount; i++) {
				if (portStateChanged[i] == true){
					anyPortStateChanges = true;
				}
			}
			
			// Restore path: polling stops, later events go to the restore handler, and the
			// listener stays registered until the restore's release reply or a failure.
			if (anyPortStateChanges) {
				if (timer != null)
                    timer.cancel();
				
				dialogState = POST_CONFIG_PORT_STATE;
				restoreAllPortStates();
				waitingOnPortRestoration = true;
			} 
			else { 
				// Nothing to restore: the dialog detaches and resets now, and a delayed dialog is
				// hidden here.
				removeChassisEventListener(theDialog);
				enableButtons();
				if (timer != null)
                    timer.cancel();
				// Close the dialog now if closing was delayed.
				if(PortTestDialog.this.delayDialogExit)
				    theDialog.setVisible(false);
			}
		}
	}
	
	/** Listener for when the user selects a different port, so we can update the 
	 * dialog information.
	 */
	class PortComboListener implements ActionListener
	{
		PortTestDialog theDialog = null;
		
		public PortComboListener(PortTestDialog theDialog)
		{
			this.theDialog = theDialog;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			// Recomputes selectedPort and fport, resets the size text and range label, and warns
			// about donor or state-5 ports without blocking the selection; ApplyLater still
			// refuses donors at Start.
			PortComboItem item = (PortComboItem) portCombo.getSelectedItem();
			
			selectedPort = item.getPort();
			fport = false;
			PortStates portStates = selectedPort.getPortStates();
			if (portStates != null) {
				if( (portStates.getPortType() == 1) ||
						((portStates.getPortType() == 0) && (portStates.getConfigPortType() == 1)) ){
					fport = true;
				}
			}
			
			
			
			if (internalButton.isSelected() ||  externalButton.isSelected()){ 
	             
			    if(preThunderFirmware) {
			       frameSizeLabel.setText(StringUtilities.formatString(
	                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
	                		new Object[] {Integer.toString(OLD_LOWER_LIMIT_FOR_OFFLINE_PORTS),
			                			  Integer.toString(OLD_UPPER_LIMIT_FOR_OFFLINE_PORTS)}));
	         	} 
				else
		        {
				  frameSizeLabel.setText(StringUtilities.formatString(
	                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
	                		new Object[] {Integer.toString(NEW_LOWER_LIMIT_FOR_OFFLINE_PORTS),
			                			  Integer.toString(NEW_UPPER_LIMIT_FOR_OFFLINE_PORTS)}));
				}
			     
			}else {
	            if( fport ) {
	            	// Online F port
	            	if(preThunderFirmware ) {
		                 frameSizeLabel.setText(StringUtilities.formatString(
		                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
		                		new Object[] {Integer.toString(OLD_LOWER_LIMIT_FOR_ONLINE_PORTS),
				                	          Integer.toString(OLD_UPPER_LIMIT_FOR_ONLINE_FPORTS)}));
                    } else {
		                 frameSizeLabel.setText(StringUtilities.formatString(
			                	FabricTreeControl.getResource("LoopbackDialog.frameSize"),
			                		new Object[] { Integer.toString(NEW_LOWER_LIMIT_FOR_ONLINE_PORTS), 
                                                   Integer.toString(NEW_UPPER_LIMIT_FOR_ONLINE_FPORTS)}));
                    }
	            	
                } else {
                    // Online E port
            	     if(preThunderFirmware) {
	                    frameSizeLabel.setText(StringUtilities.formatString(
		                    FabricTreeControl.getResource("LoopbackDialog.frameSize"),
		                			new Object[] {Integer.toString(OLD_LOWER_LIMIT_FOR_ONLINE_PORTS),  
				                			      Integer.toString(OLD_UPPER_LIMIT_FOR_ONLINE_PORTS)}));
            	    } else {
	                    frameSizeLabel.setText(StringUtilities.formatString(
		                    FabricTreeControl.getResource("LoopbackDialog.frameSize"),
                			new Object[] {Integer.toString(NEW_LOWER_LIMIT_FOR_ONLINE_PORTS), 
	                			          Integer.toString(NEW_UPPER_LIMIT_FOR_ONLINE_PORTS)}));
            	    } 
               }
            }
			
			
			
			// The size is reset to 256 because the range may have changed with the port.
			frameSizeText.setText("256");
			
			int portNumber = selectedPort.getPortNumber(); 
            int portNo = portNumber;
         
            // Map the port number to its index in the per-port arrays.
		    //
            if(  (PortTestDialog.this.sanbox2.getChassisType() == 41) ||
				 (PortTestDialog.this.sanbox2.getChassisType() == 42) ||
				 (PortTestDialog.this.sanbox2.getChassisType() == 46) ||
				 (PortTestDialog.this.sanbox2.getChassisType() == 47) ||
				 (PortTestDialog.this.sanbox2.getChassisType() == 61) ||
				 (PortTestDialog.this.sanbox2.getChassisType() == 60) ||
				 (PortTestDialog.this.sanbox2.getChassisType() == 69))   {
    	        if( portNumber >= 15) portNo = portNumber - 6; 
            }
            else if((PortTestDialog.this.sanbox2.getChassisType() == 70) ){
				 if( portNumber >= 15) portNo = portNumber - 2;
            }
            else if((PortTestDialog.this.sanbox2.getChassisType() == 72) ){
				 if( portNumber >= 15) portNo = portNumber - 8;
            }
            
           
            
            if((donorPort[portNo])) {
	           PopupDialog.showDialog(theDialog, 3,
                   FabricTreeControl.getResource("LoopbackDialog.badDonorPorts"));
            } else if( portStates != null && portStates.getOperationalState()==5){
               	PopupDialog.showDialog(theDialog, 3,
                        FabricTreeControl.getResource("LoopbackDialog.uninstalledPort"));
            }
		}
		
	}


	
	/** Listener for when the pattern radio buttons change state.
	*/
	class PatternButtonListener implements ActionListener
	{
		PortTestDialog theDialog = null;
		
		public PatternButtonListener(PortTestDialog theDialog)
		{
			this.theDialog = theDialog;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// The pattern field is editable only with the user-defined pattern.
			if (defaultPatternButton.isSelected())
				patternText.setEnabled(false);
			else
				patternText.setEnabled(true);
			
		}
		
	}
	
	/** Shows the error that a test ran on too long.
	*/
	class TestTerminatedNotifier implements Runnable
	{
		PortTestDialog dialog = null;
		public TestTerminatedNotifier(PortTestDialog dialog)
		{
			this.dialog = dialog;
		}
		public void run()
		{
			// Posted to the event dispatch thread by TestWatchDog; it only shows the run-on error,
			// and the reset is posted separately.
			PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("LoopbackDialog.error.runOnTest"));
		}
	}
	
	/** Listener for when the user clicks the Stop button.
	*/
	class StopTestButtonListener implements ActionListener
	{
		PortTestDialog theDialog = null;
		public StopTestButtonListener(PortTestDialog theDialog)
		{
			this.theDialog = theDialog;
		}
		public void actionPerformed(ActionEvent evt)
		{
			// Stops the test, then requests a status update at once so the counters refresh
			// without waiting for the next poll.
			stopTest();
			updateTestStatus();
		}
	}
	
	/** Removes the dialog as a chassis event listener.
	*/
	protected void removeChassisEventListener(ChassisEventListener dialog)
	{
		// Does nothing when sanbox2 is null.
		if (sanbox2 != null)
			sanbox2.removeChassisEventListener(dialog);
	}
	
	/** A handler for the display logic for the Response listener.
	 */
	class ApplyResponseHandler implements Runnable
	{
		ChassisEvent evt = null;
		PortTestDialog dialog = null;
		public ApplyResponseHandler(PortTestDialog dialog, ChassisEvent evt)
		{
			this.dialog = dialog;
			this.evt = evt;
		}
		
		public void run() {
			// The restore phase takes priority over testType. Test types 1 and 2 share one
			// handler, and any other type ignores the event.
			if( dialogState == POST_CONFIG_PORT_STATE) {
				processRestorePortStateEvent(evt);
			}
			else
			{
				switch (testType)
				{
					case 1:
					case 2:
						processLoopbackTestEvent(evt);
						break;
					case 3:
						processOnlineTestEvent(evt);
						break;
				}
			}
		}
		
		public void processOnlineTestEvent ( ChassisEvent evt1) {
			// Switches on the handler's evt field, which is the same event passed as evt1.
			switch (evt.getEventType()) {
				case  238: // admin request reply
					// A failed grant ends the attempt without a release; the message depends on
					// whether the grant was for a stop.
					if ( evt.isSuccessful() == false) {
						testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
						// If something bad happened to the request admin, we get out of this
						// without issuing a release admin.
						//
						removeChassisEventListener(dialog);
						if(waitingOnStopTest) {
							waitingOnStopTest = false;
							PopupDialog.showDialog(dialog, 3,
								StringUtilities.formatString(
								FabricTreeControl.getResource("LoopbackDialog.error.stopTestFailedNoAdmin"),
								new Object[] {getFailedString(evt.getErrorType())}));	
						}
						else {
							PopupDialog.showDialog(dialog, 3,
								StringUtilities.formatString(
								FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed"),
								new Object[] {getFailedString(evt.getErrorType())}));	
						}
						enableButtons();
						waitingOnRequestAdmin = false;
						
						return;
					}
					else {
						// The test is sent only for the first grant after Start, so a later grant,
						// such as the one for a stop, does not start another test.
						if (waitingOnRequestAdmin)  
							requestOnlineLoopbackTest();
						
						waitingOnRequestAdmin = false;
					}
					break;	
					
				case 239: // admin release reply
					if ( evt.isSuccessful() == false) {
						PopupDialog.showDialog(dialog, 3,
						StringUtilities.formatString(
						FabricTreeControl.getResource("LoopbackDialog.error.adminRelFailed"),
						new Object[] {getFailedString(evt.getErrorType())}));
					}
					waitingOnReleaseAdmin = false;
					
					break;
				
				// Event type 279 ends the run: polling stops, a final status is requested and the
				// result is shown; buttons come back unless a stop reply is still pending.
				case 279:
					if (timer != null)
                       timer.cancel();
					dialogState = COMPLETED_STATE;
					updateTestStatus();
					LoopbackPortTestResult results1 = (LoopbackPortTestResult)evt.getValue();
					postTestStatus(results1);
					if (!waitingOnStopTest) enableButtons();
					break;
				
				case 280: // test request reply
					// A failed test request picks a message by error code, using selectedPort's
					// number when no result came back, then resets the dialog to inactive.
					if ( evt.isSuccessful() == false ) 
						{
							LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();
							
							if ((result != null) && (result.getErrorCode() == PORT_NOT_IN_DIAG_STATE)) {
								String errorMesg = StringUtilities.formatString( 
								FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed.notInDiagState"),
								new Object[] {Integer.toString(result.getPortNumber()),
								getFailedString(evt.getErrorType())});
								PopupDialog.showDialog(dialog, 3, errorMesg);
							}

		                        else if ((result != null) && (result.getErrorCode() ==DONOR_PORT_STATE)) {
							String errorMesg = StringUtilities.formatString( 
							FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed.portIsDonor"),
							new Object[] {Integer.toString(result.getPortNumber()),
							getFailedString(evt.getErrorType())});
							PopupDialog.showDialog(dialog, 3, errorMesg);
						  }
						  else if ((result != null) && (result.getErrorCode() ==PORT_TEST_ALREADY_IN_PROGRESS)) {
							String errorMesg = StringUtilities.formatString( 
							FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed.testInProgress"),
							new Object[] {Integer.toString(result.getPortNumber()),
							getFailedString(evt.getErrorType())});
							PopupDialog.showDialog(dialog, 3, errorMesg);
						  }
							else {
								String errorMesg = StringUtilities.formatString( 
								FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed"),
								new Object[] {Integer.toString(result != null ? result.getPortNumber() : selectedPort.getPortNumber()),
								getFailedString(evt.getErrorType())});
								PopupDialog.showDialog(dialog, 3, errorMesg);
							}
							
							removeChassisEventListener(dialog);
							testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.neverRun"));
							
							testFailuresText.setText("");
							framesSentText.setText("");
							dialogState = INACTIVE_STATE;
							waitingOnTestResults = false;
							enableButtons();
						}
					
					else {
						// The switch accepted the test, so only Stop stays enabled until the run
						// ends.
						testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
						disableButtons();
					}
					break;
				
				case 285: // test status reply
					if (evt.isSuccessful()) {
						LoopbackPortTestResult results2 = (LoopbackPortTestResult)evt.getValue();
						postTestStatus(results2);
						// A finished test closes the run here unless a stop reply is pending, in
						// which case the 283 case finishes.
						if (results2.isTestDone()) {
							waitingOnTestResults = false;
							if (!waitingOnStopTest) {
								removeChassisEventListener(dialog);
								dialogState = COMPLETED_STATE;
								enableButtons();
							}
						}
					} else if(sanbox2.getOverallStatus()== 4) {
				
						if(dialogState==ACTIVE_STATE) {
							testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.unknown"));
						}
						if (timer != null)  
						    timer.cancel();
						removeChassisEventListener(dialog);
						
						if(!unreachableWarningDisplayed) {
							unreachableWarningDisplayed = true;
							PopupDialog.showDialog(dialog, 3,
									StringUtilities.formatString(
									FabricTreeControl.getResource("LoopbackDialog.error.switchUnreachableReason"),
									new Object[] {getFailedString(evt.getErrorType())}));
						}
						waitingOnTestResults = false;
						dialogState = COMPLETED_STATE;
						disableStartAndStopTestButtons();
					} else {   
					 	// Warns every thirtieth failed status reply since Start, about every
					 	// thirty seconds at one poll a second; once the run is completed, every
					 	// failure warns.
					 	testStatusTimeoutCount++;
					 	if(dialogState == COMPLETED_STATE) {
					 		PopupDialog.showDialog(dialog, 3, 
					 				StringUtilities.formatString(
					 						FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed"),
											new Object[] {getFailedString(evt.getErrorType())}));
					 	
					 	}else if(testStatusTimeoutCount >= TEST_TIME_LIMIT/UPDATE_TIME_INTERVAL ) { // 30 seconds
					 		PopupDialog.showDialog(dialog, 3, 
					 			StringUtilities.formatString(
							 		FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed"),
							 		new Object[] {getFailedString(evt.getErrorType())}));    
					 		testStatusTimeoutCount = 0;
					 	}   
					 }
					break;	
					
				case 283: // stop test reply
					if (timer != null)  
					    timer.cancel();
					 
					// Any stop reply ends the wait; buttons come back here only if results are no
					// longer pending.
					waitingOnStopTest = false;
					
					if (!waitingOnTestResults) 
                      enableButtons();
					
					if (evt.isSuccessful() == false) {
						// Error 125 is treated as a test that had already ended, so it completes
						// quietly instead of showing a stop failure.
						if (evt.getErrorType().getError() == 125) {
							testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
							dialogState = COMPLETED_STATE;
							updateTestStatus();
							enableButtons();
						} else {
							PopupDialog.showDialog(dialog, 3, 
								StringUtilities.formatString(
								FabricTreeControl.getResource("LoopbackDialog.error.testStopFailed"),
								new Object[] {getFailedString(evt.getErrorType())}));
						} 
					} else {
						testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.stopped"));
						dialogState = COMPLETED_STATE;
						updateTestStatus();
					}
					break;
			}				
		}

		public void  processLoopbackTestEvent( ChassisEvent evt1) {
			switch (evt.getEventType()) {
				case  238: // admin request reply
					// When a port change was made, the first grant belongs to applyPortState and
					// only clears its flag.
					if (waitingOnPortConfigRequestAdmin1){
						waitingOnPortConfigRequestAdmin1 = false;  
					} else if (waitingOnRequestAdmin)   {
						waitingOnRequestAdmin = false;
						// If the port notification is still pending, starting the test is left to
						// the 336 case.
						if (!waitingOnPortStateNotification) {
							if (evt.isSuccessful()) {
								if (testType == 1)
									requestInternalLoopbackTest();
								else if (testType == 2)
                                    requestExternalLoopbackTest();
							}
						}
					}
					// A failed grant of either kind ends the attempt without a release.
					if ( evt.isSuccessful() == false)  {
						testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
						// If something bad happened to the request admin, we get out of this
						// without issuing a release admin.
						//
						removeChassisEventListener(dialog);
						if(waitingOnStopTest) {
							waitingOnStopTest = false;
							PopupDialog.showDialog(dialog, 3,
									StringUtilities.formatString(
									FabricTreeControl.getResource("LoopbackDialog.error.stopTestFailedNoAdmin"),
									new Object[] {getFailedString(evt.getErrorType())}));	
						}
						else {
							PopupDialog.showDialog(dialog, 3,
									StringUtilities.formatString(
									FabricTreeControl.getResource("LoopbackDialog.error.adminReqFailed"),
									new Object[] {getFailedString(evt.getErrorType())}));
						}
						enableButtons();
						return;
					}
					break;	
					
				case 239: // admin release reply
					// The first release after a port change belongs to applyPortState. A later
					// release with no results pending completes the run, for example when the test
					// finished before this release reply arrived.
					if (waitingOnPortConfigReleaseAdmin1){
						waitingOnPortConfigReleaseAdmin1 = false;
					} else {
						waitingOnReleaseAdmin = false;
						if (!waitingOnTestResults) {
							removeChassisEventListener(dialog);
							dialogState = COMPLETED_STATE;
							enableButtons();
						}
					}
					if ( evt.isSuccessful() == false) {
						PopupDialog.showDialog(dialog, 3,
								 StringUtilities.formatString(
								 FabricTreeControl.getResource("LoopbackDialog.error.adminRelFailed"),
								new Object[] {getFailedString(evt.getErrorType())}));
					}
					break;
					
				case 279:
					if (timer != null)  timer.cancel();
					dialogState = COMPLETED_STATE;
					updateTestStatus();
					
					LoopbackPortTestResult testResults = (LoopbackPortTestResult)evt.getValue();
					postTestStatus(testResults);
					// If a stop was pending, this event finishes it and re-enables the controls.
					if (waitingOnStopTest){
						waitingOnStopTest = false;
						enableButtons();
					}
					break;
					
				case 280: // test request reply
					// Same error-code handling as the online handler, except that code 98 falls
					// into the generic message.
					if ( evt.isSuccessful() == false)  {
						LoopbackPortTestResult result = (LoopbackPortTestResult)evt.getValue();
						if ( result != null &&  result.getErrorCode() == PORT_NOT_IN_DIAG_STATE) {
							 String errorMesg = StringUtilities.formatString( 
							 FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed.notInDiagState"),
							 new Object[] {Integer.toString(result.getPortNumber()),
							 getFailedString(evt.getErrorType())});
							PopupDialog.showDialog(dialog, 3, errorMesg);
	                           
		                 } 
		                 else if ((result != null) && (result.getErrorCode() ==DONOR_PORT_STATE))
		                  {
							String errorMesg = StringUtilities.formatString( 
							 FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed.portIsDonor"),
							 new Object[] {Integer.toString(result.getPortNumber()),
							 getFailedString(evt.getErrorType())});
							PopupDialog.showDialog(dialog, 3, errorMesg);
		                 } 
		                 else
		                  {
							String errorMesg = StringUtilities.formatString( 
							 FabricTreeControl.getResource("LoopbackDialog.error.testNotPerformed"),
							 new Object[] {Integer.toString(result != null ? result.getPortNumber() : selectedPort.getPortNumber()),
							 getFailedString(evt.getErrorType())});
							PopupDialog.showDialog(dialog, 3, errorMesg);
						}
							
							removeChassisEventListener(dialog);
							testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.neverRun"));
							
							testFailuresText.setText("");
							framesSentText.setText("");
							
							dialogState = INACTIVE_STATE;
							waitingOnTestResults = false;
							enableButtons();
							return;
					}
					else{
						testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.running"));
						disableButtons();
					}
					break;
					
				case 285: // test status reply
					if (evt.isSuccessful()) {
						LoopbackPortTestResult results = (LoopbackPortTestResult)evt.getValue();
						postTestStatus(results);;
						// A finished test whose release reply has not yet arrived is completed by
						// the 239 case instead.
						if (results.isTestDone()){
							waitingOnTestResults = false;
							if (!waitingOnReleaseAdmin) {
								removeChassisEventListener(dialog);
								dialogState = COMPLETED_STATE;
								enableButtons();
							}
						}
					}	
					else if(sanbox2.getOverallStatus()== 4) {
							
						// Same unreachable handling as the online handler: one warning per run and
						// only Cancel left.
						if(dialogState==ACTIVE_STATE) {
							testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.unknown"));
						} 
						if (timer != null)  timer.cancel();
						removeChassisEventListener(dialog);
						if(!unreachableWarningDisplayed) {
							unreachableWarningDisplayed = true;
							PopupDialog.showDialog(dialog, 3,
								StringUtilities.formatString(
								FabricTreeControl.getResource("LoopbackDialog.error.switchUnreachableReason"),
								new Object[] {getFailedString(evt.getErrorType())}));
						}

						waitingOnTestResults = false;
						dialogState = COMPLETED_STATE;
						disableStartAndStopTestButtons();
					} else {   
					 	// Same warning rule as the online handler: every thirtieth failure since
					 	// Start, or every failure once completed.
					 	testStatusTimeoutCount++;
					 	if(dialogState == COMPLETED_STATE) {
					 		PopupDialog.showDialog(dialog, 3, 
					 				StringUtilities.formatString(
					 						FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed"),
											new Object[] {getFailedString(evt.getErrorType())}));
					 	
		                 } else if(testStatusTimeoutCount >= TEST_TIME_LIMIT/UPDATE_TIME_INTERVAL ) { // 30 seconds
							PopupDialog.showDialog(dialog, 3, 
									StringUtilities.formatString(
									FabricTreeControl.getResource("LoopbackDialog.error.testStatusFailed"),
									new Object[] {getFailedString(evt.getErrorType())}));
							testStatusTimeoutCount = 0;
						}   
		            }
					break;	
					
				case 283: // stop test reply
					if (timer != null) 
                       timer.cancel();
					
					if (evt.isSuccessful() == false)
					  {
						// Unlike the online handler, the stop failure is always shown, and error
						// 125 then also completes the run.
						int errorType = evt.getErrorType().getError();
						PopupDialog.showDialog(dialog, 3, 
							StringUtilities.formatString(
							FabricTreeControl.getResource("LoopbackDialog.error.testStopFailed"),
							new Object[] {getFailedString(evt.getErrorType())}));
					
						if (errorType == 125) { // Stopping a test that terminated itself.
							testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.testInactive"));
							dialogState = COMPLETED_STATE;
							updateTestStatus();
							enableButtons();
						}
					}
					else {
						testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.stopped"));
						dialogState = COMPLETED_STATE;
						updateTestStatus();
					}
					break;
					
				case 336: // port state notification carrying the port number
					{
						// Any 336 refreshes the port states, but only one naming the selected port
						// clears the pending flag. For example, if the grant comes first the test
						// starts here; if this event comes first, the later 238 reply sends the
						// test.
						boolean portWasFound = false;
						if((waitingOnPortStateNotification) && 
							(((Integer)evt.getValue()).intValue() == selectedPort.getPortNumber()) ) {
						  waitingOnPortStateNotification=false;
						  portWasFound=true;
						}
					 
						sanbox2.updatePortStates();
						
						if (!waitingOnPortStateNotification && !waitingOnRequestAdmin) {
							if(portWasFound) {
								if (testType == 1)
									requestInternalLoopbackTest();
								else if (testType == 2)
		                            requestExternalLoopbackTest();
							}
						}
				 }
				 break;
	
				case 334:
					 // A failed port-state change ends the attempt before any test is sent; its
					 // popup is suppressed after an inactivity close.
					 if (!evt.isSuccessful()) {	
						 if(!inactivityTimeout) {
							 PopupDialog.showDialog(dialog, 3,
									 StringUtilities.formatString(
									 FabricTreeControl.getResource("LoopbackDialog.error.portToTestFailed"),
										new Object[] {getFailedString(evt.getErrorType())}));
						}
						 removeChassisEventListener(dialog);
						 waitingOnTestResults = false;
						 waitingOnPortStateChange = false;
						 dialogState = COMPLETED_STATE;
						 enableButtons();
					 }
					 break;
					
				}
					
					
			}
			
	public void processRestorePortStateEvent ( ChassisEvent evt1) {
		switch (evt.getEventType()) {
			case  238: // admin request reply
				// A failed restore grant leaves the ports unrestored, detaches the dialog, and
				// hides a dialog whose closing was delayed.
				if ( evt.isSuccessful() == false) {
					// If something bad happened to the request admin, we do not issue a release admin.
					//
					removeChassisEventListener(dialog);
					PopupDialog.showDialog(dialog, 3,
						StringUtilities.formatString(
						FabricTreeControl.getResource("LoopbackDialog.error.adminReqRestorePortStatesFailed"),
						new Object[] {getFailedString(evt.getErrorType())}));
					enableButtons();
					waitingOnPortRestoration = false;
					if(PortTestDialog.this.delayDialogExit)
				        PortTestDialog.this.setVisible(false);
					return;
				}
				 break;	
				
			case 239: // admin release reply
				if (waitingOnStopTest) {
					// the release that closes the stop request sent by cancel comes first
					waitingOnStopTest = false;
					break;
				}
				// This release closes the restore session started by restoreAllPortStates.
				if ( evt.isSuccessful() == false)
					PopupDialog.showDialog(dialog, 3,
						StringUtilities.formatString(
						FabricTreeControl.getResource("LoopbackDialog.error.restoringPortStates"),
						new Object[] {getFailedString(evt.getErrorType())}));
						
				// Restore finished: the dialog detaches, re-enables the controls and hides if
				// delayed; unless the close came from inactivity, WaitForUpdateDialog waits for
				// event 269 to refresh the views.
				removeChassisEventListener(dialog);
				enableButtons();
				waitingOnPortRestoration = false;
				if(PortTestDialog.this.delayDialogExit)
					PortTestDialog.this.setVisible(false);
			    if(!inactivityTimeout) {
					// Refresh the Fabric Tree and associated views.
				    //
					WaitForUpdateDialog dialog = WaitForUpdateDialog.getInstance(frame, PortTestDialog.this.sanbox2, getEventList(), FabricTreeControl.getResource("LoopbackDialog.updating"));
					dialog.setVisible(true);
	    	    }
				break;
				
			case 334:
				// A failed port-state write during the restore ends it with the restoring error
				// and releases a delayed dialog.
				if (!evt.isSuccessful()) {	
					removeChassisEventListener(dialog);
					PopupDialog.showDialog(dialog, 3,
							StringUtilities.formatString(
							FabricTreeControl.getResource("LoopbackDialog.error.restoringPortStates"),
							new Object[] {getFailedString(evt.getErrorType())}));
					enableButtons();
					waitingOnPortRestoration = false;
					if(PortTestDialog.this.delayDialogExit)
						PortTestDialog.this.setVisible(false);
				}
				break;
			}
		}
	}
	
/**
 * Runs on a Timer thread and posts two tasks to the event dispatch thread, which run in order: the
 * run-on popup, then the reset of the status text, listener, flags and buttons.
 */
class TestWatchDog extends TimerTask {
	
	PortTestDialog dialog;
	
	public TestWatchDog (PortTestDialog dialog) {
		this.dialog = dialog;
	}
	
	public void run() {
		SwingUtilities.invokeLater(new TestTerminatedNotifier(dialog));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Runs on the event dispatch thread, after the popup task posted just before it.
				testStatusText.setText(FabricTreeControl.getResource("LoopbackDialog.runOnTest"));
				
				PortTestDialog.this.removeChassisEventListener(dialog);
				
				waitingOnTestResults = false;
				dialogState = TERMINATED_STATE;
				PortTestDialog.this.enableButtons();
			}
		});
	}
	
}

/**
 * A one-shot task on the Timer thread that requests status and, while the dialog is ACTIVE or
 * PRE_CONFIG, cancels the current Timer and schedules a fresh one-shot task one second later. This
 * gives one-second polling until the state changes; Timer.cancel does not interrupt the task that
 * is running.
 */
class TestStatusUpdateTimer extends TimerTask {
 	public void run() {
 	   PortTestDialog.this.updateTestStatus();
	     if (dialogState == ACTIVE_STATE || dialogState == PRE_CONFIG_PORT_STATE ) {
		 	timer.cancel();
		 	timer =  new Timer(true);
		 	timer.schedule(new TestStatusUpdateTimer(), UPDATE_TIME_INTERVAL );
	      }
	}
	
}	
/**
 * toString supplies the combo text, which may carry the donor suffix, while getPortNumber
 * delegates to the wrapped port, so port must not be null.
 */
class PortComboItem {
	
	private FCPort port = null;
	private String text = null;
	
	public PortComboItem (FCPort port, String text) {
		this.port = port;
		this.text = text;
	}
	
	public String toString () {
	   return text;	
	}
	
	public FCPort getPort () {
		return port;
	}
	public int getPortNumber() {
		return port.getPortNumber();
	}

}

}
