/*
 * Runs a multi-page Swing wizard that sets extended credits, port speeds and donor ports on a
 * Jupiter chassis. initSwitchData reads each port's credits, mode, speed, login and loop state
 * into per-port arrays. The user then picks a distance and speed per port and donor ports per
 * blade, and a chain of check pages warns about loop-enabled, unknown, active or offline ports.
 * The create*Panel methods build each page once, and the init* methods refill them from the
 * requested arrays, so saveExtCreditRequest must run before any of them. applyExtCreditChanges
 * sends the changes in two admin sessions; chassis results come back through receiveEvent, run on
 * the Swing thread, advance the progress bar, and the second activate-and-release event ends the
 * run.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

// This file contains all logic for the extended credit wizard for Jupiter. 
// It includes basic navigational logic that was inherited from QWizard so there
// is not a strict seperation between view and controller. However this file
// does contain the creation of all views for the wizard.
public class ExtCreditWizardJupiter extends QWizard implements ChassisEventListener {
	
	/**
	 * Number of blades that the per-blade arrays and donor port pages are sized for;
	 * getLowPortNumber and getHighPortNumber give each blade eight consecutive port numbers, so
	 * blade indexes run from 0 to 7.
	 */
	public static final int BLADE_COUNT = 8;
	
	// Main wizard steps.
	public static final int INTRO_PAGE = 0;
	/**
	 * Page indexes run on from INTRO_PAGE = 0, so the blade donor pages span
	 * BLADE_0_DONOR_PORT_PAGE = 5 to BLADE_7_DONOR_PORT_PAGE = 12, and blade i's page is
	 * BLADE_0_DONOR_PORT_PAGE + i. createWizardPageList adds the pages in this same order, so
	 * inserting a page means shifting every later constant.
	 */
	public static final int EXT_CREDITS_PAGE = INTRO_PAGE+1;
	public static final int UNKNOWN_PORT_CHECK_PAGE = EXT_CREDITS_PAGE+1;
	public static final int LOOP_ENABLED_PORT_CHECK_PAGE = UNKNOWN_PORT_CHECK_PAGE+1;
	public static final int DONOR_PORT_AVAILABILITY_PAGE = LOOP_ENABLED_PORT_CHECK_PAGE+1;
	public static final int BLADE_0_DONOR_PORT_PAGE = DONOR_PORT_AVAILABILITY_PAGE+1;
	public static final int BLADE_1_DONOR_PORT_PAGE = BLADE_0_DONOR_PORT_PAGE+1;
	public static final int BLADE_2_DONOR_PORT_PAGE = BLADE_1_DONOR_PORT_PAGE+1;
	public static final int BLADE_3_DONOR_PORT_PAGE = BLADE_2_DONOR_PORT_PAGE+1;
	public static final int BLADE_4_DONOR_PORT_PAGE = BLADE_3_DONOR_PORT_PAGE+1;
	public static final int BLADE_5_DONOR_PORT_PAGE = BLADE_4_DONOR_PORT_PAGE+1;
	public static final int BLADE_6_DONOR_PORT_PAGE = BLADE_5_DONOR_PORT_PAGE+1;
	public static final int BLADE_7_DONOR_PORT_PAGE = BLADE_6_DONOR_PORT_PAGE+1;
	public static final int ACTIVE_DONOR_PORT_CHECK_PAGE = BLADE_7_DONOR_PORT_PAGE+1;
	public static final int OFFLINE_DONOR_PORT_PAGE = ACTIVE_DONOR_PORT_CHECK_PAGE+1;
	public static final int CONFIRMATION_PAGE  = OFFLINE_DONOR_PORT_PAGE+1;
	public static final int APPLY_CHANGES_PAGE = CONFIRMATION_PAGE+1;
	public static final int SUMMARY_PAGE = APPLY_CHANGES_PAGE+1;
	
	// Port speed and distance selections.
	protected String [] portSpeedOptions = { 
			FabricTreeControl.getResource("ExtCreditWizardJupiter.unknown"),
			FabricTreeControl.getResource("ExtCreditWizardJupiter.1Gb"), 
			FabricTreeControl.getResource("ExtCreditWizardJupiter.2Gb"),
			FabricTreeControl.getResource("ExtCreditWizardJupiter.auto")
	};
	
	/**
	 * Combo indexes matter: translateDistanceRequest maps index 0-6 to 10, 20, 30, 40, 50, 70 and
	 * 100 km, and translateDistanceToIndex maps back, so this list and those two methods must
	 * change together. In portSpeedOptions above, indexes 1 and 2 are stored as the speed value
	 * itself, index 0 is the unknown entry and index 3 is auto.
	 */
	protected String [] distanceOptions = {
		    FabricTreeControl.getResource("ExtCreditWizardJupiter.10km"), 
		    FabricTreeControl.getResource("ExtCreditWizardJupiter.20km"), 
		    FabricTreeControl.getResource("ExtCreditWizardJupiter.30km"), 
		    FabricTreeControl.getResource("ExtCreditWizardJupiter.40km"), 
		    FabricTreeControl.getResource("ExtCreditWizardJupiter.50km"), 
		    FabricTreeControl.getResource("ExtCreditWizardJupiter.70km"), 
		    FabricTreeControl.getResource("ExtCreditWizardJupiter.100km")
	};
	
	/**
	 * Status line on the apply page; createApplyChangesPanel and resetWizard set it to the
	 * please-wait text, and appliedChangesComplete replaces it with the success or error text.
	 */
	protected JLabel applyChangesWorkingLabel = new JLabel( FabricTreeControl.getResource("ExtCreditWizardJupiter.applyChanges"));
	protected JLabel applyChangesCompleteLabel = new JLabel( FabricTreeControl.getResource("ExtCreditWizardJupiter.changesCompleted"));
	protected JLabel [] applyChangesErrorLabels;
	protected JScrollPane applyChangesOutputScrollPane;
	/**
	 * Log of per-event results written by addMessage; createApplyChangesPanel makes it read-only
	 * and wraps it in a scroll pane.
	 */
	protected JTextArea outputText = new JTextArea();
	
	// Local variable that displays the current switch configuration to the 
	// user.
	protected int [] portMode;
	/**
	 * These arrays, through alDisabled, are indexed by port number and sized by initSwitchData
	 * from the chassis port count. portActive holds the logged-in value (1 counts as active) and
	 * alDisabled 0 marks a loop-enabled port. Both are captured once and are not refreshed until
	 * initSwitchData runs again.
	 */
	protected String[] portModeLabelString;
	protected int [] extCredits;
	protected int [] portActive;
	protected int [] portSpeed;
	protected int [] alDisabled;
	
	// These variables represent the users requested configuration including 
	// all enhanced distance and donor port requests. originalExtCreditsRequested 
	// stores the original values.
	// 
	// donorPortsRequested indicates the ports the user wants to be donor ports.
	// maxCredits indicates the maximum credits the port supports. It is read
	// only.
	protected int [] extCreditsRequested;
	/**
	 * Credits the port had when initSwitchData ran; initConfirmationPanel compares them with
	 * extCreditsRequested, so a port going back to zero credits still shows in the summary.
	 */
	public int [] originalExtCreditsRequested;
	/**
	 * Per-port maxima read from the ports; initSwitchData uses them only to preselect each port's
	 * distance combo.
	 */
	protected int [] maxCredits;
	/**
	 * Set from config type 6 by initSwitchData and changed by the donor page saves and by
	 * initConfirmationPanel; applyExtCreditChanges turns each true entry into donor mode plus a
	 * port state change.
	 */
	protected boolean [] donorPortsRequested;
	/**
	 * Snapshot of the donor flags at read time, so initConfirmationPanel can list ports that were
	 * donors and are no longer requested.
	 */
	protected boolean [] originalDonorPortsRequested;
	/**
	 * Kilometre value per port from translateDistanceRequest, shown next to each port on the
	 * confirmation page.
	 */
	protected int [] distanceRequested;
	
	/**
	 * Holds port numbers, not per-port flags: the loop-enabled ports receiving credits, in port
	 * order, filled by initLoopEnabledPortList; applyExtCreditChanges sends one mode change for
	 * each.
	 */
	protected int [] portModeChangeRequests;
	/**
	 * Seeded from each port's admin speed and overwritten by saveExtCreditRequest only when the
	 * speed combo index is nonzero.
	 */
	protected int [] portSpeedRequested;
	
	// User interface GUI components. These are all defined in the creation
	// methods.
	JComboBox [] distanceCombo;
	JComboBox [] portSpeedCombo;
	JLabel [] portModeLabel;
	/**
	 * createDonorPortPanel builds the buttons and scroll panes, but the JLists themselves are
	 * created by initDonorPortPanel, so selectedDonorPortList[i] stays null until blade i's page
	 * has been initialised; initConfirmationPanel reads all eight.
	 */
	JList [] selectedDonorPortList = new JList[BLADE_COUNT];
	JList [] availPortList = new JList[BLADE_COUNT];
	/**
	 * Created by createApplyChangesPanel; startProgressBar and updateProgressBar use it.
	 */
	JProgressBar progressBar ;
	JButton [] leftButton = new JButton[BLADE_COUNT];
	JButton [] rightButton = new JButton[BLADE_COUNT];
	
	/**
	 * initSwitchData sets this and portSpeedChangeList to null; isLoopEnabledPortListInitialized
	 * and isPortSpeedChangeListInitialized test for exactly that.
	 */
	JList loopEnabledPortList;
	JList unknownPortList;
	JScrollPane loopEnabledScrollPane;
	JScrollPane unknownPortScrollPane;
	
	JTextField currentDonorPortCountText;
	JTextField requiredDonorPortCountText;
	JTextField inactivePortCountText;

	/**
	 * Read-only per-blade count fields; areEnoughDonorPortsDesignated parses their text instead of
	 * recounting the lists.
	 */
	JTextField [] numPortsSelectedText = new JTextField[BLADE_COUNT];
	JTextField [] numPortsNeededText = new JTextField[BLADE_COUNT];
	JScrollPane [] availPortsScrollPane = new JScrollPane[BLADE_COUNT];
	JScrollPane [] selectedPortsScrollPane = new JScrollPane[BLADE_COUNT];
	JList overallSelectedDonorPortList;
	/**
	 * Shared array that initDonorPortPanel, initConfirmationPanel, initActiveDonorPortCheckPage
	 * and saveDonorPortRequest each overwrite, so it holds whatever the last of them built.
	 */
	String [] donorPortStrings;
	String [] extCreditStrings;
	String [] portSpeedStrings;
	/**
	 * Per-port flags built by initConfirmationPanel from the loop-enabled list entries.
	 */
	boolean [] portModeChangeRequired;
	/**
	 * Built by initConfirmationPanel; applyExtCreditChanges sends a speed only where this is true,
	 * so the confirmation page must be initialised before applying.
	 */
	boolean [] portSpeedChangeRequired;
	
	JList donorPortList;
	JList portModeChangeList;
	JList extCreditList;
	JList portSpeedChangeList;
	
	JScrollPane extCreditScrollPane;
	JScrollPane portModeChangeScrollPane;
	JScrollPane donorPortScrollPane;
	JScrollPane portSpeedScrollPane;
	JList activeDonorPortList ;
	JScrollPane activeDonorPortScrollPane;
	JList offlineDonorPortList ;
	JScrollPane offlineDonorPortScrollPane;
	
	/// These variables track whether or not we have already warned the user
	/// about certain conditions. For example if the user has already been
	/// warned about loop enabled ports then we do not need to warn them again.
	boolean alreadyWarnedAboutLoopEnabled = false;
	/**
	 * Each flag is set true by the matching init method when it fills its warning page and set
	 * false by saveExtCreditRequest or saveDonorPortRequest when the request changes; the offline
	 * flag is also cleared by initDonorPortPanel.
	 */
	boolean alreadyWarnedAboutPortsAvailable = false;
	boolean alreadyWarnedAboutActiveDonorPorts = false;
	boolean alreadyWarnedAboutOfflineDonorPorts = false;
	/**
	 * Becomes the progress bar maximum: applyExtCreditChanges adds one per queued chassis
	 * operation.
	 */
	int changeCount = 0;                   // #switch events
	/**
	 * applyExtCreditChanges sets this to 1, and each handled event passes its current value to the
	 * bar before incrementing it.
	 */
	int changesComplete = 0;               // # of changes completed.
	/**
	 * Failed events counted by ApplyResponseHandler; appliedChangesComplete picks the success or
	 * error label from it.
	 */
	int applyChangesErrorCount = 0;
	/**
	 * Counts activate-and-release events (type 264); the second one ends the run, matching the two
	 * activateConfigAndReleaseAdmin calls in applyExtCreditChanges.
	 */
	int releaseAdminCompletedCount = 0;
	
	/**
	 * Constructor 
	 * 
	 * @param frame the parent frame
	 * @param jupiter The chassis this wizard represents.
	 */
	public ExtCreditWizardJupiter (JFrame frame, Jupiter jupiter)
	{
		// Later methods reach the chassis through the blade field and cast it to Jupiter or
		// Sanbox2 as they need.
		super (frame, FabricTreeControl.getResource ("ExtCreditWizard.title"), (Sanbox2) jupiter);
		leftPanel.setFontSize(8);
		this.navigator = new ExtCreditNavigatorJupiter (this, rightPanel, bottomPanel, leftPanel);
		
		this.setContextHelpFile (QHelpUtilities.getResource("QDialog.extCreditWizardJupiterHelp"));
		
		// initSwitchData writes into portSpeedCombo, portModeLabel and distanceCombo, which stay
		// null until createExtCreditPanel has run, so it has to follow whatever builds the pages.
		this.initWizard();
		this.initSwitchData();
	}

	/**
	 * Clear references in this object to other objects so it can be deleted.
	 */
	public void clearReferences() {
		// Afterwards blade is null, and every method that reads the port count or ports would
		// fail, so call this only when the wizard is finished with.
		this.qwizClearReferences();
		this.blade = null;
	}
	
	/**
	 * Initialize the fabric data. This method will get the credit information
	 * from the fabric and also set up the port panel.
	 */
	public void initSwitchData ()
	{
		// iterate through the ports and set up variables for current config. 
		// of the fabric.
		int pcount = this.blade.getPortCount();
		// Arrays are reallocated on every call, so resetWizard drops any earlier request;
		// extCreditsRequested and distanceRequested are not among them and are rebuilt by
		// saveExtCreditRequest.
		portMode = new int [pcount];
		portModeLabelString = new String [pcount];
		extCredits = new int [pcount];
		portActive = new int [pcount];
		portSpeed = new int [pcount];
		alDisabled = new int [pcount];
		maxCredits = new int [pcount];
		donorPortsRequested = new boolean [pcount];
		originalDonorPortsRequested = new boolean [pcount];
		portSpeedRequested = new int [pcount];
		originalExtCreditsRequested = new int [pcount];
		
		for (int i=0; i<pcount; i++){
			// Each port is used both as an S16Port for credits and speeds and as an FCPort for its
			// port states.
			S16Port port = (S16Port) blade.getPort(i);
			PortStates ps = ( (FCPort) port).getPortStates();
			extCredits[i] = port.getExtCredits ();
			originalExtCreditsRequested[i] = port.getExtCredits ();
			maxCredits[i] = port.getMaxCredits ();
			portMode[i] = ps.getConfigPortType ();
			portSpeed[i] = port.getOperationalPortSpeed ();
			// The requested speed starts at the admin setting rather than the operational one, so
			// a port whose combo stays on the unknown entry keeps its admin speed when
			// saveExtCreditRequest runs.
			portSpeedRequested[i] = port.getAdminPortSpeed();
			portActive[i] = ps.getLoggedIn ();
			alDisabled[i] = ps.getAlDisabled();
			// Config port type 6 is donor mode.
			if ( ps.getConfigPortType()==6 ){
				donorPortsRequested[i] = true;
				originalDonorPortsRequested[i] = true;
			}
			else {
				donorPortsRequested[i] = false;
				originalDonorPortsRequested[i] = false;
			}
		}
		// Clearing both lists makes the two is...Initialized checks return false, so the
		// loop-enabled and speed-change lists are rebuilt after a reset.
		this.loopEnabledPortList = null;
		this.portSpeedChangeList = null;
		
		// initialize the portPanels
		for (int i=0; i<pcount; i++){
			S16Port port = (S16Port) blade.getPort(i);
			// Operational speeds 1 and 2 select the combo entry of the same index; 0 and 4 fall
			// back to index 0, the unknown entry, and any other value is used as the index
			// directly.
			if( portSpeed[i] != 4 && portSpeed[i] != 0 ){
				portSpeedCombo[i].setSelectedIndex( portSpeed[i] );
			}
			else 
				portSpeedCombo[i].setSelectedIndex( 0 );
			String s = SbmUtilities.getPortConfigModeString (port.getPortStates () );
			// SbmUtilities gives "don" for donor mode; the localized donor word is stored instead,
			// so list entries show it, while the donor checks elsewhere call
			// getPortConfigModeString again and compare with "don".
			if (s.equals("don")) s = FabricTreeControl.getResource("ExtCreditWizard.donor");
			portModeLabelString[i] = s;
			portModeLabel[i].setText( s );
			// Preselects distance from the port's maximum credits: for example 36 credits at speed
			// 2 gives (int)(36 / 1.2) = 30 km, which translateDistanceToIndex turns into index 2,
			// the 30km entry.
			int dist = computeDistance( maxCredits[i], portSpeed[i] );
			distanceCombo[i].setSelectedIndex( this.translateDistanceToIndex(dist) );
		}
	}

	/**
	 * Provide method to create the properties for the wizard. 
	 */
	public Properties createWizardProperties()
	{
		// Returns a fixed set of entries made from literals and one resource string; nothing is
		// read from the chassis.
		Properties properties = new Properties();
		
		properties.setProperty("Port0", FabricTreeControl.getResource("ExtCreditWizardJupiter.donor"));
		properties.setProperty("Port1", "11");
		
		properties.setProperty("port2", "0");
		properties.setProperty("Port3", "0");
		properties.setProperty("Port4", "0");
		properties.setProperty("port5", "0");
		properties.setProperty("Port6", "0");
		properties.setProperty("Port7", "0");
		properties.setProperty("port8", "0");
		properties.setProperty("Port9", "0");
		properties.setProperty("Port10", "0");
		properties.setProperty("port11", "0");
		properties.setProperty("Port12", "0");
		properties.setProperty("Port13", "0");
		properties.setProperty("port14", "0");
		properties.setProperty("Port15", "0");

		return properties;
	}

	/**
	 * Create the wizard page list: one page per wizard panel, including a
	 * donor port page for each blade. The last page argument is the index of
	 * the wizard step the page belongs to.
	 */
	public Vector createWizardPageList ()
	{
		// Builds all eighteen pages; each create*Panel call here runs once, and the init* methods
		// later refill the components those calls keep in fields.
		Vector pageList = new Vector ();
	
		// The blades are fetched only so their names can go into the donor page titles.
		JupiterBlade blade0 = ((Jupiter)blade).getBlade(0);
		JupiterBlade blade1 = ((Jupiter)blade).getBlade(1);
		JupiterBlade blade2 = ((Jupiter)blade).getBlade(2);
		JupiterBlade blade3 = ((Jupiter)blade).getBlade(3);
		JupiterBlade blade4 = ((Jupiter)blade).getBlade(4);
		JupiterBlade blade5 = ((Jupiter)blade).getBlade(5);
		JupiterBlade blade6 = ((Jupiter)blade).getBlade(6);
		JupiterBlade blade7 = ((Jupiter)blade).getBlade(7);
		
		// Main wizard Steps.
		Page introPage = new Page (
				FabricTreeControl.getResource("ExtCreditWizard.jupiter.title.introPage"),
				this.createIntroPanel(),
				ButtonPanelFactory.createDefaultButtonPanel(),
				1, INTRO_PAGE, 0 );
		// Disable back button for intro page.
		introPage.getButtonPanel().backButton.setEnabled(false);
		// Only the intro page has its back button disabled; every later page keeps the default
		// buttons.
		pageList.add( introPage );
		
		// Pages from EXT_CREDITS_PAGE to DONOR_PORT_AVAILABILITY_PAGE belong to step 1, the blade,
		// active and offline donor pages to step 2, and the last three pages to steps 3, 4 and 5,
		// matching the six names in createWizardStepsList.
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.extCreditPage"),
				this.createExtCreditPanel(),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, EXT_CREDITS_PAGE, 1 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.unknownPortCheckPage"),
				this.createUnknownPortCheckPanel(),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, UNKNOWN_PORT_CHECK_PAGE, 1 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.loopEnabledPage"),
				this.createLoopEnabledPortCheckPanel(),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, LOOP_ENABLED_PORT_CHECK_PAGE, 1 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortAvailPage"),
				this.createDonorPortAvailabilityPanel(),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, DONOR_PORT_AVAILABILITY_PAGE, 1 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage")+blade0.toString(), 
				this.createDonorPortPanel(0),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, BLADE_0_DONOR_PORT_PAGE, 2 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage")+blade1.toString(), 
				this.createDonorPortPanel(1),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, BLADE_1_DONOR_PORT_PAGE, 2 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage")+blade2.toString(), 
				this.createDonorPortPanel(2),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, BLADE_2_DONOR_PORT_PAGE, 2 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage")+blade3.toString(), 
				this.createDonorPortPanel(3),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, BLADE_3_DONOR_PORT_PAGE, 2 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage")+blade4.toString(), 
				this.createDonorPortPanel(4),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, BLADE_4_DONOR_PORT_PAGE, 2 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage")+blade5.toString(), 
				this.createDonorPortPanel(5),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, BLADE_5_DONOR_PORT_PAGE, 2 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage")+blade6.toString(), 
				this.createDonorPortPanel(6),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, BLADE_6_DONOR_PORT_PAGE, 2 ));
		
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage")+blade7.toString(), 
				this.createDonorPortPanel(7),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, BLADE_7_DONOR_PORT_PAGE, 2 ));


		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortCheckPage"),
				this.createDonorPortCheckPanel(),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, ACTIVE_DONOR_PORT_CHECK_PAGE, 2 ));

		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.offlineDonorPortPage"),
				this.createOfflineDonorPortPanel(),
				ButtonPanelFactory.createDefaultButtonPanel(),
				3, OFFLINE_DONOR_PORT_PAGE, 2 ));

		
		// The confirmation and apply pages share the confirmation button panel; the summary page
		// gets its own.
		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.confirmationPage"),
				this.createConfirmationPanel(),
				ButtonPanelFactory.createConfirmationButtonPanel(),
				4, CONFIRMATION_PAGE, 3 ));

		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.applyChangesPage"),
				this.createApplyChangesPanel(),
				ButtonPanelFactory.createConfirmationButtonPanel(),
				5, APPLY_CHANGES_PAGE, 4));

		pageList.add(new Page( 
				FabricTreeControl.getResource("ExtCreditWizard.title.summaryPage"),
				this.createSummaryPanel(),
				ButtonPanelFactory.createSummaryButtonPanel(),
				6, SUMMARY_PAGE, 5  ));
		
		return pageList;
	}

	/**
	 * Create the step list.         **must correspond to Main steps above**
	 */
	public String [] createWizardStepsList()
	{
		// Six names indexed by the step number given as the last Page argument; a new step needs
		// both a name here and pages pointing at it.
		String ret[] = new String[6];
		ret[0] = FabricTreeControl.getResource("ExtCreditWizard.jupiter.step.0");
		ret[1] = FabricTreeControl.getResource("ExtCreditWizard.step.1");
		ret[2] = FabricTreeControl.getResource("ExtCreditWizard.step.2");
		ret[3] = FabricTreeControl.getResource("ExtCreditWizard.step.3");
		ret[4] = FabricTreeControl.getResource("ExtCreditWizard.step.4");
		ret[5] = FabricTreeControl.getResource("ExtCreditWizard.step.5");
		
		return ret;
	}
	
	/**
	 * Create Introduction page 
	 */
	protected JPanel createIntroPanel ()
	{
		JPanel panel = new JPanel ();
		GridBagConstraints gbc = new GridBagConstraints ();
		// The panel uses BorderLayout, with the title placed North and the vertical text box
		// Center.
		panel.setLayout(new BorderLayout());
		
		// Title.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 2, 2);
		panel.add (new JLabel (FabricTreeControl.getResource("ExtCreditWizard.jupiter.title.introPage")),"North");

		JPanel textPanel = new JPanel();
		textPanel.setLayout(new GridBagLayout());
		Box verticalBox = new Box (BoxLayout.Y_AXIS);		

		QMultiLineLabel intro_1 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.intro1"));
		QMultiLineLabel intro_2 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.intro2"));
		QMultiLineLabel intro_3 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.intro3"));
		QMultiLineLabel intro_4 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.intro4"));
		QMultiLineLabel intro_5 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.intro5"));
		JLabel intro_blank = new JLabel (" ");
		
		Font  f = intro_1.getFont ();
		// The fourth intro line is shown in a bold italic version of the label's own font.
		Font fi = f.deriveFont( Font.BOLD | Font.ITALIC );
		intro_4.setFont (fi);
		
		// A blank label goes first to leave space above the text.
		verticalBox.add(intro_blank);
		verticalBox.add(intro_1);
		verticalBox.add(intro_2);
		verticalBox.add(intro_3);
		verticalBox.add(intro_4);
		verticalBox.add(intro_5);
		
		textPanel.setBorder (BorderFactory.createRaisedBevelBorder ());
		panel.add(verticalBox,"Center");
		
		return panel;
	}

	/**
	 * Dynamically create a donor port page for blade index.
	 * 
	 * @param i the blade index
	 */
	protected JPanel createDonorPortPanel(int i) 
	{
		// Lays out blade i's page only: the scroll panes start empty, and initDonorPortPanel later
		// creates the two JLists and puts them in availPortsScrollPane[i] and
		// selectedPortsScrollPane[i]. Components go into per-blade arrays so the listeners and
		// save methods find them by blade index.
		JPanel panel = new JPanel();
		panel.setLayout( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints ();
		// This local blade hides the chassis field and is used only for the page title.
		JupiterBlade blade = ((Jupiter)this.blade).getBlade(i);
		
		//  Title
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 2, 2);

		String title = StringUtilities.formatString( 
				FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage.blade"), 
				new Object[] {blade.toString()} );
		panel.add (new JLabel ( title ), gbc);

		// Labels 
		QMultiLineLabel availPorts = new QMultiLineLabel(
				this, FabricTreeControl.getResource("ExtCreditWizard.availPorts") );
		QMultiLineLabel selectedPorts = new QMultiLineLabel(
				this, FabricTreeControl.getResource("ExtCreditWizard.selectedPorts") );
		JLabel neededPorts = new JLabel ( FabricTreeControl.getResource("ExtCreditWizard.neededPorts") );
		JLabel designatedPorts = new JLabel ( FabricTreeControl.getResource("ExtCreditWizard.designatedPorts") );
		JLabel caution = new JLabel ( FabricTreeControl.getResource("ExtCreditWizard.donorPortCaution") );
		
		// Text fields.
		numPortsNeededText[i] = new JTextField();
		numPortsSelectedText[i] = new JTextField();
		numPortsNeededText[i].setEditable(false);
		numPortsSelectedText[i].setEditable(false);

		// Lists.
		availPortsScrollPane[i] = new JScrollPane();
		availPortsScrollPane[i].setPreferredSize( new Dimension( 150, 120) );
		selectedPortsScrollPane[i] = new JScrollPane();
		selectedPortsScrollPane[i].setPreferredSize( new Dimension( 150, 120) );

		rightButton[i] = new JButton( FabricTreeControl.getResource("ExtCreditWizard.rightArrow") );
		leftButton[i] = new JButton( FabricTreeControl.getResource("ExtCreditWizard.leftArrow") );

		rightButton[i].setPreferredSize( new Dimension( 50, 20) );
		leftButton[i].setPreferredSize( new Dimension( 50, 20) );
		
		// Each listener keeps the blade index, so page i's arrows only move entries between
		// availPortList[i] and selectedDonorPortList[i].
		rightButton[i].addActionListener( new RightButtonListener(this,i) );
		leftButton[i].addActionListener( new LeftButtonListener(this,i) );

		// Available and selected port list headings.
		gbc.gridx = 0;
		// Three-column grid: available list in column 0, arrow buttons in column 1 at rows 3 and
		// 4, selected list in column 2, and the count panel across all three columns at row 6.
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (18,2,2,2);
		panel.add ( availPorts, gbc );
		gbc.gridx = 2;
		gbc.gridy = 1;
		panel.add ( selectedPorts, gbc );

		// Available and selected port list panels.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridheight = 4;
		gbc.insets = new Insets (2,2,2,2);
		panel.add ( availPortsScrollPane[i], gbc );
		gbc.gridx = 2;
		gbc.gridy = 2;
		panel.add ( selectedPortsScrollPane[i], gbc );
		
		// Left and right arrow buttons.
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridheight = 1;
		gbc.insets = new Insets (2,2,2,2);
		panel.add ( rightButton[i], gbc );
		gbc.gridx = 1;
		gbc.gridy = 4;
		panel.add ( leftButton[i], gbc );
		
		// Port selection labels and text. 
		JPanel textPanel = new JPanel();
		textPanel.setLayout( new GridBagLayout() );
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets (2,2,2,2);
		textPanel.add ( neededPorts, gbc );
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets (2,2,2,2);
		textPanel.add ( designatedPorts, gbc );
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets (2,2,2,100);
		textPanel.add ( numPortsNeededText[i], gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new Insets (2,2,2,100);
		textPanel.add ( numPortsSelectedText[i], gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.insets = new Insets (20,2,2,2);
		textPanel.add ( caution, gbc);

		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 3;
		gbc.insets = new Insets (10,2,80,2);
		panel.add ( textPanel, gbc );

		return panel;
	}

	/**
	 * First port number on blade index, 8 × index for 0-7, so index 3 gives 24; any other index
	 * gives 0. It pairs with getHighPortNumber, which is exclusive, in loops of the form low <= j
	 * < high.
	 */
	protected int getLowPortNumber( int index ){
		// Blade 0 ports 0-7
		if( index == 0 )
			return 0;
		// Blade 1 ports 8-15
		else if( index == 1 )
			return 8;
		// Blade 2 ports 16-23
		else if( index == 2 )
			return 16;
		// Blade 3 ports 24-31
		else if( index == 3 )
			return 24;
		// Blade 4 ports 32-39
		else if( index == 4 )
			return 32;
		// Blade 5 ports 40-47
		else if( index == 5 )
			return 40;
		// Blade 6 ports 48-55
		else if( index == 6 )
			return 48;
		// Blade 7 ports 56-63
		else if( index == 7 )
			return 56;
		
		// Reached only for an index outside 0-7.
		return 0;
	}
	
	/**
	 * Exclusive upper bound, 8 × (index + 1), so index 3 covers ports 24 to 31; any other index
	 * gives 64, which with getLowPortNumber's 0 covers ports 0 to 63.
	 */
	protected int getHighPortNumber( int index ){
		// Blade 0 ports 0-7
		if( index == 0 )
			return 8;
		// Blade 1 ports 8-15
		else if( index == 1 )
			return 16;
		// Blade 2 ports 16-23
		else if( index == 2 )
			return 24;
		// Blade 3 ports 24-31
		else if( index == 3 )
			return 32;
		// Blade 4 ports 32-39
		else if( index == 4 )
			return 40;
		// Blade 5 ports 40-47
		else if( index == 5 )
			return 48;
		// Blade 6 ports 48-55
		else if( index == 6 )
			return 56;
		// Blade 7 ports 56-63
		else if( index == 7 )
			return 64;

		return 64;
	}
	
	/**
	 * Fills blade i's donor page from the current request, so saveExtCreditRequest must already
	 * have created extCreditsRequested. Both lists are rebuilt from donorPortsRequested, so arrow
	 * moves not yet stored by saveDonorPortRequest are lost when the page is initialised again.
	 */
	protected void initDonorPortPanel ( int i )
	{
		((Jupiter)this.blade).getBlade(i);
		
		// Initialize data. 
		Vector avail = new Vector();	    // available ports
		Vector donor = new Vector();  		// donor ports
		int j = 0;

		// A requested donor goes to the selected list and a port with no requested credits goes to
		// the available list; a port receiving credits lands in neither and cannot be picked as a
		// donor.
		for( j=this.getLowPortNumber(i); j < this.getHighPortNumber(i); j++){
			S16Port p = (S16Port) blade.getPort(j);
			if( donorPortsRequested[j] == true) 
				 donor.add( p );
			else if( extCreditsRequested[j] == 0 )
				avail.add( p );
		}
		
		String active = FabricTreeControl.getResource("ExtCreditWizard.active");
		String inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");
		
		String availListData[] = new String[avail.size()];
		String portName = null;
		int k=0;

		// stringToPortNumber later reads the port number back out of this text at the offset of
		// the placeholder in the port format resource, so changing either resource can break that
		// parsing.
		for( k=0; k<avail.size(); k++){
			S16Port p = (S16Port) avail.elementAt(k);
			// For a SwitchBlade chassis the port's own toString is the name; otherwise the port
			// format resource is filled with the port number.
			if( blade instanceof SwitchBlade )
				portName = ( (SwitchBladePort)(Object)p ).toString();
			else {
				portName = StringUtilities.formatString( FabricTreeControl.getResource(
						"ExtCreditWizard.portFormat"), new Object[] { Integer.toString( p.getPortNumber() ) } );
			}
			availListData[k] = portName + " - " + portModeLabelString[p.getPortNumber()];		
			
			String weblade = null;
			if( p.getPortStates().getLoggedIn() == 1)
				weblade = active;
			else
				weblade = inactive;
			
			PortStates portstates = p.getPortStates();
			String operState = FabricTreeControl.getResource("ExtCreditWizardJupiter.unknown"); 
			if( portstates != null )
				operState = SbmUtilities.getPortStateString( portstates.getOperAdminState() );
			availListData[k] = StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.donorPorts"), new Object[] {portName, portModeLabelString[p.getPortNumber()], weblade, operState } );
		}
		
		// Add the available ports to the available port list
		this.availPortList[i] = new JList( availListData );
		
		// We use one instance of selectedDonorPortList to keep track of
		// all the selected donor ports for all blades. 
		if( this.overallSelectedDonorPortList == null )
			this.overallSelectedDonorPortList = new JList();
		
		// Add the selected donor ports to the lists for both pages
		donorPortStrings = new String[donor.size()];
		// Donor entries use the same text format as available ones, so the arrow buttons can move
		// entries between the lists without reformatting them.
		for( k=0; k<donor.size(); k++){
			S16Port p = (S16Port) donor.elementAt(k);
			if( blade instanceof SwitchBlade )
				portName = ( (SwitchBladePort)(Object)p ).toString();
			else {
				portName = StringUtilities.formatString( FabricTreeControl.getResource(
						"ExtCreditWizard.portFormat"), new Object[] { Integer.toString( p.getPortNumber() ) } );
			}
			
			donorPortStrings[k] = portName + " - " + portModeLabelString[p.getPortNumber()];
			
			String weblade = null;
			if( p.getPortStates().getLoggedIn() == 1)
				weblade = active;
			else
				weblade = inactive;
			
			PortStates portstates = p.getPortStates();
			String operState = FabricTreeControl.getResource("ExtCreditWizardJupiter.unknown");
			if( portstates != null )
				operState = SbmUtilities.getPortStateString( portstates.getOperAdminState() );
			donorPortStrings[k] = StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.donorPorts"), new Object[] {portName, portModeLabelString[p.getPortNumber()], weblade, operState } );
		}
		// A new JList replaces the previous one on each call; the arrow listeners look the list up
		// through the array every time, so they act on this new instance.
		this.selectedDonorPortList[i] = new JList( donorPortStrings );
		// Add the lists to scroll pane
		this.availPortsScrollPane[i].setViewportView( this.availPortList[i] );
		this.selectedPortsScrollPane[i].setViewportView( this.selectedDonorPortList[i] );
		
		// Calculate the number of ports needed and add to textfield
		int extreq = 0;
		for( j=this.getLowPortNumber(i); j < this.getHighPortNumber(i); j++){
			extreq += this.extCreditsRequested[j];
		}
		// Needed donors are the blade's total requested credits divided by 11 with integer
		// division: credits of 22 and 11 on two ports give 33 / 11 = 3.
		int nports = extreq/11;
		this.numPortsNeededText[i].setText( Integer.toString(nports) );
		// The selected count starts from the requested donors found above and is then kept current
		// by the arrow listeners.
		this.numPortsSelectedText[i].setText( Integer.toString( donor.size() ) );
		
		// reinit alreadyWarnedAboutOfflineDonorPorts
		this.alreadyWarnedAboutOfflineDonorPorts = false;
	}
	
	/**
	 * Create intermediate page for switches where extended distance features 
	 * can be enabled.
	 */
	protected JPanel createExtCreditPanel() 
	{
		// Builds one row per chassis port: number, speed combo, mode label and distance combo. The
		// component arrays are allocated here from the port count, and initSwitchData then sets
		// their starting values.
		JPanel panel = new JPanel ();
		panel.setLayout (new GridBagLayout ());
		GridBagConstraints gbc = new GridBagConstraints ();
		
		//  Title
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 2, 2);
		panel.add (new JLabel (FabricTreeControl.getResource("ExtCreditWizard.title.extCreditPage")), gbc);
		
		JLabel portNumber = new JLabel( FabricTreeControl.getResource("ExtCreditWizard.port"));
		// These local labels named portSpeed and portMode hide the int array fields of the same
		// names, but only inside this method.
		JLabel portSpeed = new JLabel( FabricTreeControl.getResource("ExtCreditWizard.portSpeed"));
		JLabel portMode = new JLabel( FabricTreeControl.getResource("ExtCreditWizard.portMode"));
		JLabel distance = new JLabel( FabricTreeControl.getResource("ExtCreditWizard.distance"));
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets( 10,2,2,20 );
		panel.add (portNumber, gbc );
		gbc.gridx = 1;
		panel.add (portSpeed, gbc );
		gbc.gridx = 2;
		panel.add (portMode, gbc );
		gbc.gridx = 3;
		panel.add (distance, gbc );
		
		int pcount = this.blade.getPortCount();
		
		JPanel portPanel = new JPanel(); 
		portPanel.setLayout ( new GridBagLayout() );
		JLabel [] portModePortNumber = new JLabel[pcount];
		portModeLabel = new JLabel[pcount];
		this.distanceCombo = new JComboBox[pcount];
		this.portSpeedCombo = new JComboBox[pcount];

		gbc.gridx = 0;
		gbc.gridy = 0;
		for( int i=0; i<pcount; i++){
			this.blade.getPort(i);
			portModePortNumber[i] = new JLabel( Integer.toString(i) );
			portModeLabel[i] = new JLabel( "" );
			distanceCombo[i] = new JComboBox( this.distanceOptions );
			portSpeedCombo[i] = new JComboBox( portSpeedOptions );
			
			// gridy equals the port number, so the rows in the scrolling portPanel follow port
			// order.
			gbc.gridy = i;
			gbc.gridx = 0;
			gbc.insets = new Insets( 10,10,2,20 );
			portPanel.add( portModePortNumber[i], gbc );
			gbc.gridx = 1;
			gbc.insets = new Insets ( 10,2,2,20 );
			portPanel.add( portSpeedCombo[i], gbc );
			gbc.gridx = 2;
			gbc.insets = new Insets( 10,2,2,20 );
			portPanel.add( portModeLabel[i], gbc );
			gbc.gridx = 3;
			gbc.insets = new Insets (10,2,2,10);
			portPanel.add( distanceCombo[i], gbc );
		}

		// Only the port rows scroll; the header labels above stay fixed.
		JScrollPane scrollPortPanel = new JScrollPane( portPanel );
		scrollPortPanel.setPreferredSize( new Dimension(300,280) );
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 5;
		gbc.gridheight = 10;
		gbc.insets = new Insets( 0,2,20,20 );
		panel.add( scrollPortPanel, gbc );
		
		return panel;
	}
	
	/**
	 * Payload for the confirmation page for the wizard. 
	 */
	protected JPanel createConfirmationPanel() 
	{
		// Lays out four empty scroll panes two by two, extended credits and donor ports on top,
		// mode and speed changes below, with the verify text underneath; initConfirmationPanel
		// supplies their views.
		JPanel panel = new JPanel ();
		GridBagConstraints gbc = new GridBagConstraints ();
		panel.setLayout (new GridBagLayout ());
		//  Title
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 10, 2);
		panel.add (new JLabel (FabricTreeControl.getResource("ExtCreditWizard.title.confirmationPage")), gbc);
		
		QMultiLineLabel extCreditsLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.extendedDistance"));
		QMultiLineLabel portModeChangesLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.portModeChanges"));
		QMultiLineLabel portSpeedChangesLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.portSpeedChanges"));
		QMultiLineLabel donorPortLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.selectedDonor"));
		
		// The scroll panes are kept in fields because initConfirmationPanel and
		// initPortSpeedChangeList set their views later.
		extCreditScrollPane = new JScrollPane();
		extCreditScrollPane.setPreferredSize( new Dimension(150,180) );
		portModeChangeScrollPane = new JScrollPane();
		portModeChangeScrollPane.setPreferredSize( new Dimension(150,180) );
		portSpeedScrollPane = new JScrollPane();
		portSpeedScrollPane.setPreferredSize( new Dimension(150,180) );
		donorPortScrollPane = new JScrollPane();
		donorPortScrollPane.setPreferredSize( new Dimension(150,180) );

		QMultiLineLabel verify1 =  new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.verify.1"));
		
		// Main panel for lists.
		JPanel listPanel = new JPanel();
		listPanel.setLayout( new GridBagLayout() );
		gbc.gridx  = 0;
		gbc.gridy  = 0;
		gbc.gridwidth  = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets( 0,10,0,5 );
		listPanel.add( extCreditsLabel, gbc );
		gbc.gridx  = 1;
		gbc.gridy  = 0;
		gbc.gridwidth  = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets( 0,5,0,10 );
		listPanel.add( donorPortLabel, gbc );
		
		gbc.gridx  = 0;
		gbc.gridy  = 1;
		gbc.gridheight = 6;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.insets = new Insets( 0,10,0,5 );
		listPanel.add( extCreditScrollPane, gbc );
		gbc.gridx  = 1;
		gbc.gridy  = 1;
		gbc.gridwidth  = 1;
		gbc.gridheight = 6;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.insets = new Insets( 0,5,0,10 );
		listPanel.add( donorPortScrollPane, gbc );
		
		gbc.gridx  = 0;
		gbc.gridy  = 7;
		gbc.gridwidth  = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets( 10,10,0,5 );
		listPanel.add( portModeChangesLabel, gbc );
		gbc.gridx  = 1;
		gbc.gridy  = 7;
		gbc.gridwidth  = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets( 10,5,0,10 );
		listPanel.add( portSpeedChangesLabel, gbc );
		
		
		gbc.gridx  = 0;
		gbc.gridy  = 8;
		gbc.gridwidth  = 1;
		gbc.gridheight = 6;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.insets = new Insets( 0,10,0,5 );
		listPanel.add( portModeChangeScrollPane, gbc );
		gbc.gridx  = 1;
		gbc.gridy  = 8;
		gbc.gridwidth  = 1;
		gbc.gridheight = 6;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.insets = new Insets( 0,5,0,10 );
		listPanel.add( portSpeedScrollPane, gbc );

		gbc.gridx  = 0;
		gbc.gridy  = 1;
		gbc.gridwidth  = 1;
		gbc.gridheight = 14;
		gbc.insets = new Insets( 2,2,2,2 );
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 4.0;
		
		panel.add( listPanel, gbc );
		
		// Panel for apply and verify
		JPanel verifyPanel = new JPanel();
		verifyPanel.setLayout( new GridBagLayout() );
		
		gbc.gridx  = 0;
		gbc.gridy  = 0;
		gbc.gridwidth  = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 2,2,2,2 );
		verifyPanel.add( verify1, gbc );
		
		gbc.gridx  = 0;
		gbc.gridy  = 15;
		gbc.gridwidth  = 3;
		gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 10,2,20,2 );
		panel.add( verifyPanel, gbc );
		
		return panel;
	}
	
	/**
	 * Rebuilds the four confirmation lists from the current request and derives the per-port flags
	 * that applyExtCreditChanges acts on. It reads selectedDonorPortList for all eight blades,
	 * loopEnabledPortList and portSpeedChangeList, so every blade page and both list init methods
	 * must have run first.
	 */
	protected void initConfirmationPanel(){
		this.overallSelectedDonorPortList = new JList();
		Vector selectedDPs = new Vector();
		
		// Entries are gathered blade by blade in list order, so the donor summary is grouped by
		// blade.
		for( int i = 0; i < BLADE_COUNT; i++ ){
			ListModel lm = this.selectedDonorPortList[i].getModel();
			for( int j = 0; j < lm.getSize(); j++ ){
				selectedDPs.add( lm.getElementAt(j) );
			}
		}
		
		int portCount = this.blade.getPortCount();
		// A port that was a donor when data was read but is no longer requested gets a line from
		// the setToGL resource in the same list.
		for( int i = 0; i < portCount; i++ ){
			if( this.originalDonorPortsRequested[i] == true && this.donorPortsRequested[i] == false ){
				selectedDPs.add( StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.setToGL"), new Object[] { Integer.toString(i) } ) );
			}
		}
		
		this.overallSelectedDonorPortList.setListData( selectedDPs );
		
		ListModel lm = this.overallSelectedDonorPortList.getModel();
		this.donorPortStrings = new String[lm.getSize() ];
		
		// Each entry is parsed back to a port number and marked as a requested donor; an entry
		// whose number cannot be read gives -1 and is skipped.
		for( int i=0; i<lm.getSize(); i++){
			String s = (String) lm.getElementAt(i);
			donorPortStrings[i] = s;
			int port = this.stringToPortNumber(s);
			if( port >=0 && port <= portCount ){
				this.donorPortsRequested[port] = true;
			}
		}
		
		this.donorPortScrollPane.setViewportView( this.overallSelectedDonorPortList );
		
		// extCreditStrings
		int numEport = 0;
		Vector vE = new Vector();
		for( int i=0; i<portCount; i++){
			// A port is listed when it will have credits or its credits differ from the original,
			// so a port going from 22 back to 0 appears with the no-extended-distance text.
			if( (extCreditsRequested[i] > 0)  || (extCreditsRequested[i] != this.originalExtCreditsRequested[i]) ){
				vE.add( new Integer(i) );
				numEport++;
			}
		}
		
		extCreditStrings = new String[numEport];
		for( int i=0; i<numEport; i++){
			int j = ( (Integer) vE.elementAt(i) ).intValue();
			FCPort port = (FCPort) blade.getPort(j);
			String portName = null;
			if( blade instanceof SwitchBlade )
				portName = ( (SwitchBladePort)(Object)port ).toString();
			else {
				portName = StringUtilities.formatString( FabricTreeControl.getResource(
						"ExtCreditWizard.portFormat"), new Object[] { Integer.toString( j ) } );
			}
		
			if( extCreditsRequested[j] > 0 )
				extCreditStrings[i] = StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.km"), new Object[] { portName, Integer.toString( this.distanceRequested[j] ) } );
			else
				extCreditStrings[i] = StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.noExtDistance"), new Object[] { portName } );
		}
		
		this.extCreditList = new JList( extCreditStrings );
		this.extCreditScrollPane.setViewportView( this.extCreditList );
		
		// A Swing component has only one parent, so making the loop-enabled list this pane's view
		// takes it out of the loop-enabled page's scroll pane.
		this.portModeChangeScrollPane.setViewportView( this.loopEnabledPortList );
		// portModeChangesList
		lm = this.loopEnabledPortList.getModel();
		int numLD = lm.getSize();
		int ports = blade.getPortCount();
		this.portModeChangeRequired = new boolean[ports];

		// portModeChangeRequired[i] becomes true when any loop-enabled entry parses to port i;
		// every port is compared with every entry.
		for( int i=0; i<ports; i++){
			this.portModeChangeRequired[i] = false;
			for( int j=0; j<numLD; j++){
				if( i == this.stringToPortNumber( (String) lm.getElementAt(j) ) ){
					this.portModeChangeRequired[i] = true;
				}
			}
		}
		
		// The speed-change list was already placed in this same pane by initPortSpeedChangeList;
		// its entries are parsed the same way as the loop-enabled ones.
		this.portSpeedScrollPane.setViewportView( this.portSpeedChangeList );
		// portSpeedChangesNeeded
		lm = this.portSpeedChangeList.getModel();
		numLD = lm.getSize();
		ports = blade.getPortCount();
		this.portSpeedChangeRequired = new boolean[ports];

		// This uses the same string matching as above. Only ports with a 1Gb, 2Gb or Auto entry in
		// the speed change list become true.
		for( int i=0; i<ports; i++){
			this.portSpeedChangeRequired[i] = false;
			for( int j=0; j<numLD; j++){
				if( i == this.stringToPortNumber( (String) lm.getElementAt(j) ) ){
					this.portSpeedChangeRequired[i] = true;
				}
			}
		}
		
	}

	/**
	 * Summary panel
	 */
	protected JPanel createSummaryPanel() 
	{
		// Static text only: the applied message plus a caution line in bold italic; nothing here
		// changes after the apply run.
		JPanel panel = new JPanel ();
		GridBagConstraints gbc = new GridBagConstraints ();
		panel.setLayout (new GridBagLayout ());
		//  Title
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 2, 2);
		panel.add (new JLabel (FabricTreeControl.getResource("ExtCreditWizard.title.summaryPage")), gbc);
		
		QMultiLineLabel has_been_applied = new QMultiLineLabel ( this, FabricTreeControl.getResource("ExtCreditWizard.hasBeenApplied") );
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets (20, 2, 80, 2);
		panel.add( has_been_applied, gbc);
		Font f = has_been_applied.getFont ();
		Font fi = f.deriveFont( Font.BOLD | Font.ITALIC );
		
		QMultiLineLabel caution = new QMultiLineLabel ( this, FabricTreeControl.getResource("ExtCreditWizard.summary.caution") );
		gbc.gridy = gbc.gridy+1;
		gbc.insets = new Insets (2, 2, 0, 2);
		caution.setFont (fi);
		panel.add( caution, gbc);

		return panel;
	}
	
	/**
	 * createLoopEnabledPortCheckPanel
	 */
	protected JPanel createLoopEnabledPortCheckPanel() 
	{
		// The scroll pane is filled by initLoopEnabledPortList; the panel itself holds no port
		// data.
		JPanel panel = new JPanel ();
		GridBagConstraints gbc = new GridBagConstraints ();
		panel.setLayout (new GridBagLayout ());
		//  Title
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 20, 2);
		panel.add (new JLabel (FabricTreeControl.getResource("ExtCreditWizard.title.loopEnabledPage")), gbc);
		
		QMultiLineLabel preQuestionLabel = new QMultiLineLabel( this, FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.1") );
		QMultiLineLabel questionLabel = new QMultiLineLabel( this, FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.2") );
		QMultiLineLabel postQuestionLabel = new QMultiLineLabel( this, FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.3") );
		this.loopEnabledScrollPane = new JScrollPane();
		this.loopEnabledScrollPane.setPreferredSize( new Dimension( 80,60) );
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 2, 2);
		panel.add( preQuestionLabel, gbc );
		
		gbc.gridy = 2;
		gbc.insets = new Insets(10,2,2,2);
		panel.add( questionLabel, gbc );

		gbc.gridy = 3;
		gbc.gridheight = 4;
		gbc.insets = new Insets(2,80,10,160);
		panel.add( this.loopEnabledScrollPane, gbc );
		
		gbc.gridy = 7;
		gbc.insets = new Insets(2,2,80,2);
		gbc.gridheight = 1;
		panel.add( postQuestionLabel, gbc );
		
		return panel;		
	}
	
	/**
	 * This panel will ask the user if they want to continue with the changes
	 * that involve ports that are "unknown".
	 */
	protected JPanel createUnknownPortCheckPanel() 
	{
		// The scroll pane is filled by initUnknownPortList; a minimum size is set besides the
		// preferred one so GridBagLayout keeps the list at 80 by 60 when space runs short.
		JPanel panel = new JPanel ();
		GridBagConstraints gbc = new GridBagConstraints ();
		panel.setLayout (new GridBagLayout ());
		//  Title
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 20, 2);
		panel.add (new JLabel (FabricTreeControl.getResource("ExtCreditWizard.title.unknownPortCheckPage")), gbc);
		
		QMultiLineLabel preQuestionLabel = new QMultiLineLabel( this, FabricTreeControl.getResource("ExtCreditWizard.unknownPort.1") );
		QMultiLineLabel postQuestionLabel = new QMultiLineLabel( this, FabricTreeControl.getResource("ExtCreditWizard.unknownPort.2") );
		QMultiLineLabel questionLabel = new QMultiLineLabel( this, FabricTreeControl.getResource("ExtCreditWizard.unknownPort.3") );
		this.unknownPortScrollPane = new JScrollPane();
		this.unknownPortScrollPane.setPreferredSize( new Dimension( 80,60) );
		this.unknownPortScrollPane.setMinimumSize( new Dimension( 80,60) );
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 2, 2);
		panel.add( preQuestionLabel, gbc );
		
		gbc.gridy = 2;
		gbc.gridheight = 4;
		gbc.insets = new Insets(10,40,40,160);
		panel.add( this.unknownPortScrollPane, gbc );
	
		gbc.gridy = 6;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10,2,20,2);
		panel.add( postQuestionLabel, gbc );
		
		gbc.gridy = 7;
		gbc.insets = new Insets(2,2,100,2);
		panel.add( questionLabel, gbc );
		
		return panel;		
	}
	
	/**
	 * This will ask the user if they designated enough donors ports for
	 * creation of the links that are needed. 
	 */
	protected JPanel createDonorPortAvailabilityPanel() 
	{
		// The three read-only fields are filled by initAvailDonorPortPage with the current donor
		// count, the required donor count and the inactive port count.
		JPanel panel = new JPanel ();
		GridBagConstraints gbc = new GridBagConstraints ();
		panel.setLayout (new GridBagLayout ());
		
		//  Title
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 20, 2);
		panel.add ( new JLabel ( FabricTreeControl.getResource("ExtCreditWizard.title.donorPortAvailPage") ), gbc);
		
		QMultiLineLabel preQuestionLabel1 = new QMultiLineLabel( this, FabricTreeControl.getResource("ExtCreditWizard.avail.1") );
		QMultiLineLabel preQuestionLabel2 = new QMultiLineLabel( this, FabricTreeControl.getResource("ExtCreditWizard.avail.2") );
		QMultiLineLabel questionLabel = new QMultiLineLabel( this, FabricTreeControl.getResource("ExtCreditWizard.avail.3") );
		QMultiLineLabel postQuestionLabel = new QMultiLineLabel( this, FabricTreeControl.getResource("ExtCreditWizard.avail.4") );
		JLabel currentCount = new JLabel( FabricTreeControl.getResource("ExtCreditWizard.curCount") );
		JLabel requiredCount = new JLabel( FabricTreeControl.getResource("ExtCreditWizard.reqCount") );
		JLabel inactiveCount = new JLabel( FabricTreeControl.getResource("ExtCreditWizard.inactiveCount") );
		
		this.currentDonorPortCountText = new JTextField();
		this.requiredDonorPortCountText = new JTextField();
		this.inactivePortCountText = new JTextField();
		
		this.currentDonorPortCountText.setEditable(false);
		this.requiredDonorPortCountText.setEditable(false);
		this.inactivePortCountText.setEditable(false);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 20, 2);
		panel.add( preQuestionLabel1, gbc );
		
		gbc.gridy = 2;
		gbc.insets = new Insets(2,2,2,2);
		panel.add( preQuestionLabel2, gbc );
		
		// The labels in column 0 get weightx 0, so the fields in column 1 take any spare width.
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(20,2,2,2);
		gbc.weightx = 0.0;
 		gbc.weighty = 1.0;
		panel.add( currentCount, gbc );
		
		gbc.gridy = 4;
		gbc.insets = new Insets(2,2,2,2);
		panel.add( requiredCount, gbc );
		
		gbc.gridy = 5;
		gbc.insets = new Insets(2,2,20,2);
		panel.add( inactiveCount, gbc );

		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.insets = new Insets(20,2,2,80);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		panel.add( this.currentDonorPortCountText, gbc );
		
		gbc.gridy = 4;
		gbc.insets = new Insets(2,2,2,80);
		panel.add( this.requiredDonorPortCountText, gbc );

		gbc.gridy = 5;
		gbc.insets = new Insets(2,2,20,80);
		panel.add( this.inactivePortCountText, gbc );

		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
	 	gbc.weighty = 1.0;
		gbc.insets = new Insets(2,2,2,2);
		panel.add( questionLabel, gbc );
		
		gbc.gridy = 7;
		panel.add( postQuestionLabel, gbc );
		
		gbc.gridy = 4;
		
		return panel;		
	}
	
	/**
	 * Panel listing requested donor ports that are currently active and asking
	 * the user whether to proceed.
	 */
	protected JPanel createDonorPortCheckPanel() 
	{
		// The scroll pane is filled by initActiveDonorPortCheckPage.
		JPanel panel = new JPanel ();
		panel.setLayout (new GridBagLayout ());
		GridBagConstraints gbc = new GridBagConstraints ();
		
		//  Title
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 2, 2);
		panel.add ( new JLabel ( FabricTreeControl.getResource("ExtCreditWizard.title.donorPortCheckPage") ), gbc);
		
		QMultiLineLabel preQuestionLabel = new QMultiLineLabel ( this, FabricTreeControl.getResource("ExtCreditWizard.portCheck.1") );
		QMultiLineLabel questionLabel = new QMultiLineLabel ( this, FabricTreeControl.getResource("ExtCreditWizard.portCheck.2") );
		QMultiLineLabel postQuestionLabel = new QMultiLineLabel ( this, FabricTreeControl.getResource("ExtCreditWizard.portCheck.3") );
		this.activeDonorPortScrollPane = new JScrollPane();
		this.activeDonorPortScrollPane.setPreferredSize( new Dimension( 150,120 ) );
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (18,2,2,2);
		panel.add( preQuestionLabel, gbc );
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new Insets(10,80,2,160);
		panel.add( this.activeDonorPortScrollPane, gbc );

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.insets = new Insets(10,2,2,2);
		panel.add( questionLabel, gbc );
		
		gbc.gridy = 4;
		gbc.insets = new Insets(2,2,80,2);
		panel.add( postQuestionLabel, gbc );
		
		return panel;		
	}

	/**
	 * Panel listing requested donor ports that are not online and asking the
	 * user whether to proceed.
	 */
	protected JPanel createOfflineDonorPortPanel() 
	{
		// The scroll pane is filled by initOfflineDonorPortPage.
		JPanel panel = new JPanel ();
		panel.setLayout (new GridBagLayout ());
		GridBagConstraints gbc = new GridBagConstraints ();
		
		//  Title
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 2, 2);
		panel.add ( new JLabel ( FabricTreeControl.getResource("ExtCreditWizard.title.offlineDonorPortPage") ), gbc);
		
		QMultiLineLabel preQuestionLabel = new QMultiLineLabel ( this, FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.1") );
		QMultiLineLabel questionLabel = new QMultiLineLabel ( this, FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.2") );
		QMultiLineLabel postQuestionLabel = new QMultiLineLabel ( this, FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.3") );
		this.offlineDonorPortScrollPane = new JScrollPane();
		this.offlineDonorPortScrollPane.setPreferredSize( new Dimension( 150,120 ) );
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (18,2,2,2);
		panel.add( preQuestionLabel, gbc );
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridheight = 4;
		gbc.insets = new Insets(10,80,2,160);
		panel.add( this.offlineDonorPortScrollPane, gbc );

		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10,2,2,2);
		panel.add( questionLabel, gbc );
		
		gbc.gridy = 7;
		gbc.insets = new Insets(2,2,2,2);
		panel.add( postQuestionLabel, gbc );
		
		return panel;		
	}

	/**
	 * Progress panel which will work as fabric is configured.
	 */
	protected JPanel createApplyChangesPanel() 
	{
		// Creates progressBar, which startProgressBar and updateProgressBar use, so this page must
		// be built before applyExtCreditChanges runs.
		JPanel panel = new JPanel();
		panel.setLayout ( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints ();
		
		// Title 
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (2, 2, 2, 2);
		panel.add (new JLabel (FabricTreeControl.getResource("ExtCreditWizard.title.applyChangesPage")), gbc);

		// Progress Label and progress bar
		JLabel progressLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.progress"));
		progressBar = new JProgressBar();

		applyChangesWorkingLabel.setText ( FabricTreeControl.getResource("ExtCreditWizard.pleaseWait") );
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(2,2,2,2);
		panel.add( progressLabel, gbc );
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new Insets(2,2,2,120);
		panel.add( progressBar, gbc );

		// Output text label and scroll pane.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(2,2,10,2);
		panel.add( applyChangesWorkingLabel, gbc );
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,2,20,2);
		// outputText already exists as a field and is only wrapped here, so messages added before
		// the page is shown still appear.
		applyChangesOutputScrollPane = new JScrollPane( this.outputText );
		this.outputText.setEditable(false);
		applyChangesOutputScrollPane.setPreferredSize( new Dimension( 400,200 ) );
		panel.add( applyChangesOutputScrollPane, gbc );

		return panel;
	}
	
	/**
	 * Reset wizard and reinitialize all variables. 
	 */
	public void resetWizard(){
		// Rereads the chassis and clears the counters and the log; releaseAdminCompletedCount is
		// left alone because applyExtCreditChanges clears it when it starts.
		this.initSwitchData();
		this.applyChangesWorkingLabel.setText( FabricTreeControl.getResource("ExtCreditWizard.pleaseWait") );
		this.changeCount = 0;
		this.changesComplete = 0;
		this.applyChangesErrorCount = 0;
		outputText.setText("");
	}
	
	public void resetWizard( Jupiter jupiter ){
		// Replaces the chassis the wizard works on, then rereads all port data from it.
		this.blade = (Sanbox2) jupiter;
		this.resetWizard();
	}

	/**
	 * Call this method to add a message to the application changes output
	 * area.
	 * 
	 * @param s The text to print, null to clear
	 */
	public void addMessage( String s ){ 
		// Appends one line per call; null clears the whole log instead.
		if( s != null ) outputText.append(s+"\n");
		else outputText.setText("");
		this.repaint(); 
	}
	
	/**
	 * Runnable around addMessage, in the form SwingUtilities.invokeLater accepts, so text can be
	 * added on the Swing event thread.
	 */
	public class AddMessage implements Runnable{
		String message;
		
		public AddMessage( String s ){
			this.message = s;
		}
		public void run(){
			ExtCreditWizardJupiter.this.addMessage( this.message );
		}
	}
	
	/**
	 * Runnable that clears the log directly, without the repaint addMessage does.
	 */
	public class ClearMessage implements Runnable{
		public ClearMessage(){}
		public void run(){
			ExtCreditWizardJupiter.this.outputText.setText( "" );
		}
	}

	/**
	 * Make sure that all ports have a port speed indicated if the requested 
	 * EX distance is greater than 0.
	 */
	public boolean arePortSpeedsIndicated(){
		//Check to see that port speed was entered for all ports with appropriate
		//distance.
		int portCount = this.blade.getPortCount();
		// Reads the combos, not the saved arrays, so it can run before saveExtCreditRequest.
		// Returns false at the first port whose distance index is above 0 (more than 10 km) while
		// its speed index is 0 or 3, the unknown and auto entries: 30 km with auto fails and 30 km
		// at 2Gb passes. A distance index of 0 is never rejected.
		for( int i=0; i<portCount; i++){
			int myDistance = this.distanceCombo[i].getSelectedIndex();
			int myPortSpeed = portSpeedCombo[i].getSelectedIndex();
			// Distance configured but no fixed port speed selected.
			if( myDistance>0 && ( myPortSpeed==0 || myPortSpeed==3 || myPortSpeed==4) )
				return false;
		}
		return true;
	}
	
	/**
	 * Save the requested External Credit vales into a class data member.
	 */
	public void saveExtCreditRequest(){
		// Creates extCreditsRequested and distanceRequested from the current combos; every later
		// check and init method reads these arrays, so this must run before any of them.
		int portCount = this.blade.getPortCount();
		this.extCreditsRequested = new int[portCount];
		this.distanceRequested = new int[portCount];

		for( int i=0; i<portCount; i++){
			int distIndex = distanceCombo[i].getSelectedIndex();
			this.distanceRequested[i] = this.translateDistanceRequest( distIndex );
			
			int index = portSpeedCombo[i].getSelectedIndex();
			// Index 0, the unknown entry, keeps the seeded admin speed; indexes 1 to 3 are stored
			// as the speed value itself.
			if( index != 0 ) this.portSpeedRequested[i] = this.portSpeedCombo[i].getSelectedIndex();
			// Example: distance index 2 is 30 km, which computeExtCredits turns into 11 credits at
			// speed 1 and 33 at speed 2.
			extCreditsRequested[i] = this.computeExtCredits(this.distanceRequested[i],this.portSpeedRequested[i]);
		}
		
		// We are setting to false so as to force the user to make a selection even 
		// if it is the same as what we wrote.
		this.alreadyWarnedAboutLoopEnabled = false;
		this.alreadyWarnedAboutPortsAvailable = false;
	}
	
	/**
	 * Credits are distance × 0.6 at speed 1, or distance × 1.2 at any other speed including auto,
	 * minus 12, truncated and rounded up to a multiple of 11. For example 100 km at speed 2 gives
	 * 120 - 12 = 108, which rounds up to 110, and 20 km at speed 2 gives 12, rounded up to 22.
	 */
	protected int computeExtCredits( int distance, int portspeed ){
		int ncredit = 0;
		int credits = 12; 
		int nports = 0;
		
		//calculation 1Gb
		if( portspeed == 1 ){
			ncredit = (int) (distance*0.6 - 12);
			// Here a negative remainder also counts as exact, so the -6 from 10 km gives (-6 / 11)
			// × 11 = 0; at speed 2 10 km gives 12 - 12 = 0, so the first distance entry means no
			// extended credits at either speed.
			if( ncredit%11 <= 0 )
				return (ncredit/11)*11;
			else return ((ncredit/11) + 1) *11;
		}
		// calculation 2Gb
		else {
			ncredit = (int) (distance*1.2 - 12);
			if( ncredit%11 == 0 )
				return (ncredit/11)*11;
			else return ((ncredit/11) + 1) *11;
		}
	}
	
	/**
	 * Reverse of the credit formula without the 12 offset or rounding: credits / 0.6 at speed 1
	 * and credits / 1.2 otherwise, truncated; initSwitchData uses it to preselect the distance
	 * combo.
	 */
	protected int computeDistance( int credits, int portspeed ){
		// calculation 1Gb
		if( portspeed == 1 )
			return (int) (credits/0.6);
		// calculation 2Gb
		else 
			return (int) (credits/1.2);
	}

	/**
	 * Maps kilometres to the highest distanceOptions entry not above them: 45 gives index 3
	 * (40km), anything under 20, including 0, gives index 0, and 100 or more gives 6.
	 */
	protected int translateDistanceToIndex (int index)
	{
		if (index < 20)
			return 0;
		if (index < 30)
			return 1;
		if (index < 40)
			return 2;
		if (index < 50)
			return 3;
		if (index < 70)
			return 4;
		if (index < 100)
			return 5;
		return 6;
	}

	/**
	 * We translate the distance combobox index to a distance in km. Keep in 
	 * mind that index 0 is actually not even a distance but the equivalent of
	 * zero ports designated for extended credits. which means no credit are
	 * given.
	 */
	protected int translateDistanceRequest( int index ){
		// Any index outside 0-6, including the -1 a JComboBox reports with no selection, falls
		// back to 10 km.
		if(index == 0) return 10;
		if(index == 1) return 20;
		if(index == 2) return 30;
		if(index == 3) return 40;
		if(index == 4) return 50;
		if(index == 5) return 70;
		if(index == 6) return 100;
		return 10;
	}

	/**
	 * Check to see if the user is enabling external credits for loop enabled 
	 * ports (ports that are not AL disabled).
	 */
	public boolean areExtCreditPortsLoopEnabled(){
		// Same test as initLoopEnabledPortList, credits requested and alDisabled 0, so true here
		// means that list will not be empty.
		boolean retValue = false;
		int j = this.blade.getPortCount();
		for( int i=0; i<j; i++){
			if( extCreditsRequested[i] > 0 && alDisabled[i] == 0 ){
				retValue = true;
			}
		}
		return retValue;
	}
	
	/**
	 * Check to see if the user is enabling external credits for ports whose
	 * configured port type is unknown.
	 */
	public boolean areUnknownPortsExtended(){
		// Config port type 5 is the unknown type tested here and in initUnknownPortList; the type
		// is read from the live port states, not from the cached arrays.
		boolean retValue = false;
		int j = this.blade.getPortCount();
		for( int i=0; i<j; i++){
			S16Port port = (S16Port) blade.getPort(i);
			PortStates ps = port.getPortStates();
			if( extCreditsRequested[i] > 0 && ps.getConfigPortType() == 5 ){
				retValue = true;
			}
		}
		return retValue;
	}
	
	public boolean alreadyWarnedAboutLoopEnabled(){
		return this.alreadyWarnedAboutLoopEnabled;
	}
	
	public boolean alreadyWarnedAboutPortsAvailable(){
		return this.alreadyWarnedAboutPortsAvailable;
	}
	
	/**
	 * True once initLoopEnabledPortList has run since the last initSwitchData.
	 */
	public boolean isLoopEnabledPortListInitialized(){
		if( this.loopEnabledPortList == null )
			return false;
		else return true;
	}

	public boolean isPortSpeedChangeListInitialized(){
		if( this.portSpeedChangeList == null )
			return false;
		else return true;
	}
	
	/**
	 * Lists the loop-enabled ports that will get credits and records their numbers in
	 * portModeChangeRequests for applyExtCreditChanges; it also marks the loop-enabled warning as
	 * shown.
	 */
	public void initLoopEnabledPortList(){
		Vector vLP = new Vector();
		Vector vPorts = new Vector();
		int j = this.blade.getPortCount();
		
		String active = FabricTreeControl.getResource("ExtCreditWizard.active");
		String inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");
		
		for( int i=0; i<j; i++){
			if( extCreditsRequested[i] > 0 && alDisabled[i] == 0 ){
				S16Port port = (S16Port) blade.getPort(i);
				String portName = null;
				if( this.blade instanceof SwitchBlade )
					portName = ((SwitchBladePort)(Object)port).toString();
				else {
					portName = StringUtilities.formatString( FabricTreeControl.getResource(
							"ExtCreditWizard.portFormat"), new Object[] { Integer.toString( i ) } );
				}
				
				String weblade = null;
				if( port.getPortStates().getLoggedIn() == 1)
					weblade = active;
				else
					weblade = inactive;
							
				// Each entry carries the port name, the stored mode label and the current
				// logged-in word.
				vLP.add( StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.loopPort"), new Object[] {portName, portModeLabelString[i], weblade} ) );
				vPorts.add(new Integer(i));
			}
		}
		
		this.loopEnabledPortList = new JList( vLP );
		
		// set the data
		this.portModeChangeRequests = new int[vPorts.size()];
		for( int i=0; i<vPorts.size(); i++){
			this.portModeChangeRequests[i] = ( (Integer) vPorts.elementAt(i) ).intValue();
		}

		this.loopEnabledScrollPane.setViewportView( this.loopEnabledPortList );
		this.alreadyWarnedAboutLoopEnabled = true;
	}
	
	/**
	 * Needs the portSpeedScrollPane built by createConfirmationPanel; initConfirmationPanel later
	 * parses this list to set portSpeedChangeRequired.
	 */
	public void initPortSpeedChangeList(){
		Vector vData = new Vector();
		Vector vPorts = new Vector();
		int j = this.blade.getPortCount();
	
		for( int i=0; i<j; i++){
			// The requested admin speed is compared with the operational speed. Only requests for
			// 1, 2 and 3 (Auto) get an entry, and initConfirmationPanel builds
			// portSpeedChangeRequired from these entries, so no other speed value is ever applied.
			if( portSpeedRequested[i] != portSpeed[i] ){
				S16Port port = (S16Port) blade.getPort(i);
				String portName = null;
				if( this.blade instanceof SwitchBlade )
					portName = ((SwitchBladePort)(Object)port).toString();
				else{
					portName = StringUtilities.formatString( FabricTreeControl.getResource(
							"ExtCreditWizard.portFormat"), new Object[] { Integer.toString( i ) } );
				}
							
				if( this.portSpeedRequested[i] == 1)
					vData.add( StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.portFormat1Gb"), new Object[] {portName} ) );
				else if( this.portSpeedRequested[i] == 2)
					vData.add( StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.portFormat2Gb"), new Object[] {portName}) );
				else if( this.portSpeedRequested[i] == 3)
					vData.add( StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.portFormatAuto"), new Object[] {portName}) );
				
				vPorts.add(new Integer(i));
			}
		}
		
		this.portSpeedChangeList = new JList( vData );

		this.portSpeedScrollPane.setViewportView( this.portSpeedChangeList );
	}

	
	/**
	 * Lists ports of config type 5 that will get credits, by bare port number rather than port
	 * name, with mode label and logged-in word.
	 */
	public void initUnknownPortList(){
		Vector vLP = new Vector();
		Vector vPorts = new Vector();
		int j = this.blade.getPortCount();
		
		String active = FabricTreeControl.getResource("ExtCreditWizard.active");
		String inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");
		
		for( int i=0; i<j; i++){
			S16Port port = (S16Port) blade.getPort(i);
			PortStates ps = port.getPortStates();
			if( extCreditsRequested[i] > 0 && ps.getConfigPortType() == 5 ){
				String weblade = null;
				if( port.getPortStates().getLoggedIn() == 1)
					weblade = active;
				else
					weblade = inactive;
							
				vLP.add( StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.portInfo3"), new Object[] {Integer.toString(i), portModeLabelString[i], weblade} ) );
				vPorts.add(new Integer(i));
			}
		}
		
		this.unknownPortList = new JList( vLP );

		this.unknownPortScrollPane.setViewportView( this.unknownPortList );
	}
	
	/**
	 * Returns true at the first requested donor whose admin state is not 1; a port without port
	 * states is passed over.
	 */
	public boolean areDonorPortsOffline(){
		int j = this.blade.getPortCount();
		for( int i=0; i<j; i++){
			if( this.donorPortsRequested[i] ){
				S16Port port = (S16Port) blade.getPort(i);
				PortStates ps = port.getPortStates();
				// Admin state 1 is online.
				if( ps != null && ps.getOperAdminState() != 1 )
					return true;
			}
		}
		return false;
	}
	

	
	/**
	 * Compares the blade page's needed and selected fields. A page never built (null fields) or
	 * text that does not parse counts as enough, so only a readable need above the selection
	 * returns false: need 3 with 2 selected fails, need 2 with 2 selected passes.
	 */
	public boolean areEnoughDonorPortsDesignated( int index ){
		if( numPortsNeededText[index] == null || numPortsSelectedText[index] == null )
			return true;
		// get data from text fields
		String needS = numPortsNeededText[index].getText();
		String selS  = numPortsSelectedText[index].getText();

		int need= 0;
		int sel = 0;
		
		try {
			need = Integer.parseInt( needS );
			sel = Integer.parseInt( selS );
		} catch (Exception e ) {
			return true;
		}
		
		if( need > sel )
			return false;
		else 
			return true;
	}

	
	/**
	 * Counts usable donors across the whole chassis. Each port lands in at most one bucket, in
	 * this order: requested credits (not usable), already in donor mode, or not logged in. Needed
	 * ports are total requested credits / 11, so credits of 22 and 44 need 6, and 2 donors plus 3
	 * inactive ports (5) return false.
	 */
	public boolean areEnoughDonorPortsAvailable(){

		int j = this.blade.getPortCount();
		int donorPortStates = 0;
		int donorPortNotLoggedIn = 0;
		int portsRequested = 0;
		int extcredits = 0;
		
		for( int i=0; i<j; i++){
			S16Port port = (S16Port) blade.getPort(i);
			portsRequested += this.extCreditsRequested[i];
			if( extCreditsRequested[i] > 0 ){
				// if the port is already set up to have ex credits we cant change it
				extcredits++;
			}
			else if( SbmUtilities.getPortConfigModeString( port.getPortStates()).equals("don") ){
				// if the port is already a donor port then it is usable
				donorPortStates++;
			}
			else if( portActive[i] == 0 ){
				// if the port is inactive then it is usable
				donorPortNotLoggedIn++;
			}
		}
		int portsneeded = portsRequested/11;
		
		if ((donorPortStates + donorPortNotLoggedIn) >= portsneeded)
			return true;
		else 
			return false;
	}
	
	
	public boolean alreadyWarnedAboutOfflineDonorPorts(){
		return this.alreadyWarnedAboutOfflineDonorPorts;
	}
	
	public void setAlreadyWarnedAboutOfflineDonorPorts( boolean b ){
		this.alreadyWarnedAboutOfflineDonorPorts = b;
	}
	
	public boolean alreadyWarnedAboutActiveDonorPorts(){
		return this.alreadyWarnedAboutActiveDonorPorts;
	}

	/**
	 * Repeats the counting of areEnoughDonorPortsAvailable, so the numbers shown on the
	 * availability page match that check, and marks the page as shown.
	 */
	public void initAvailDonorPortPage()
	{
		int j = this.blade.getPortCount();
		int donorPortStates = 0;
		int donorPortNotLoggedIn = 0;
		int portsRequested = 0;
		int extcredits = 0;
		
		for( int i=0; i<j; i++){
			S16Port port = (S16Port) blade.getPort(i);
			portsRequested += this.extCreditsRequested[i];
			if( extCreditsRequested[i] > 0 ){
				extcredits++;
			}
			else if( SbmUtilities.getPortConfigModeString( port.getPortStates()).equals("don") )
				donorPortStates++;
			else if( portActive[i] == 0 ){
				donorPortNotLoggedIn++;
			}
		}
		int portsneeded = portsRequested/11;
		
		// set data.
		this.currentDonorPortCountText.setText( Integer.toString(donorPortStates) );
		this.requiredDonorPortCountText.setText( Integer.toString(portsneeded) );
		this.inactivePortCountText.setText( Integer.toString(donorPortNotLoggedIn) );
 
		this.alreadyWarnedAboutPortsAvailable = true;
	}
	
	/**
	 * Find out if any donor ports are active (logged in) and are not in donor mode.
	 */
	public boolean areDonorPortsActive(){
		// A requested donor counts here only if it was logged in when data was read (portActive 1)
		// and is not already in donor mode; the mode is read live from the port.
		int j = this.blade.getPortCount();
		for( int i=0; i<j; i++){
			PortStates ps = ( (S16Port) blade.getPort(i) ).getPortStates();
			boolean isDonor = SbmUtilities.getPortConfigModeString( ps ).equals("don");
			if( this.donorPortsRequested[i] && portActive[i] == 1 && !isDonor )
				return true;
		} 
		return false;
	}
	
	/**
	 * Initialize the Donor Port Check Page with a list of all ports that are active and
	 * are not in donor mode.
	 */
	public void initActiveDonorPortCheckPage(){
		// Uses the same filter as areDonorPortsActive. The active or inactive word in each entry
		// comes from the live logged-in state, while the filter uses the cached portActive value.
		int j = this.blade.getPortCount();
		Vector vData = new Vector();
		
		for( int i=0; i<j; i++){
			S16Port port = (S16Port) blade.getPort(i);
			String ac = FabricTreeControl.getResource("ExtCreditWizard.active");
			String inac = FabricTreeControl.getResource("ExtCreditWizard.inactive");
			String weblade = null;
			if( port.getPortStates().getLoggedIn() == 1)
				weblade = ac;
			else
				weblade = inac;
			
			PortStates ps = port.getPortStates();
			boolean isDonor = SbmUtilities.getPortConfigModeString( ps ).equals("don");
			if( this.donorPortsRequested[i] && portActive[i] == 1 && !isDonor ){
				vData.add( StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.portInfo3"), new Object[] {Integer.toString(i), portModeLabelString[i], weblade} ) );
			}
		}
		
		int d = vData.size();
		donorPortStrings = new String[d];
		for( int i=0; i<d; i++){
			donorPortStrings[i] = (String) vData.elementAt(i);
		}
		
		this.activeDonorPortList = new JList( donorPortStrings );
		this.activeDonorPortScrollPane.setViewportView( this.activeDonorPortList );
	
		this.alreadyWarnedAboutActiveDonorPorts = true;
	}

	
	/**
	 * Initialize the Offline Donor Port Page with a list of all ports that are offline and
	 * are to be in donor mode.
	 */
	public void initOfflineDonorPortPage(){
		// Lists requested donors whose admin state is not 1, with that state as text; operState
		// keeps the unknownState resource only when the port states are missing.
		int j = this.blade.getPortCount();
		Vector vData = new Vector();
		
		for( int i=0; i<j; i++){
			S16Port port = (S16Port) blade.getPort(i);
			
			String ac = FabricTreeControl.getResource("ExtCreditWizard.active");
			String inac = FabricTreeControl.getResource("ExtCreditWizard.inactive");

			String weblade = null;
			if( port.getPortStates().getLoggedIn() == 1)
				weblade = ac;
			else
				weblade = inac;
			
			PortStates ps = port.getPortStates();
			boolean isDonor = SbmUtilities.getPortConfigModeString( ps ).equals("don");
			
			String operState = FabricTreeControl.getResource("ExtCreditWizard.unknownState");
			if( ps != null && ps.getOperAdminState() != 1)
				operState = SbmUtilities.getPortStateString( ps.getOperAdminState() );
				
			if( this.donorPortsRequested[i] && ps.getOperAdminState() != 1 ){
				vData.add( StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.portInfo4"), new Object[] {Integer.toString(i), portModeLabelString[i], weblade, operState} ) );
			}
		}
		
		int d = vData.size();
		String[] sData = new String[d];
		for( int i=0; i<d; i++){
			sData[i] = (String) vData.elementAt(i);
		}
		
		this.offlineDonorPortList = new JList( sData );
		this.offlineDonorPortScrollPane.setViewportView( this.offlineDonorPortList );
	
		this.alreadyWarnedAboutOfflineDonorPorts = true;
	}
	
	
	
	
	/**
	 * Utility to save the requested donor port information. If a port is in 
	 * the donor list we set it true in the donor port requested array.
	 * 
	 * @param index ( the blade designator 0-7 )
	 */
	public void saveDonorPortRequest( int index ){
		// Stores blade index's choice: it first clears donorPortsRequested for that blade's eight
		// ports, then sets it for each selected entry whose text parses to a port number, so ports
		// moved back to the available list stop being donors. Other blades' flags are untouched.
		int portCount = this.blade.getPortCount();
		// Set donorPortRequest False.
		for( int i=getLowPortNumber(index); i<getHighPortNumber(index); i++)
			this.donorPortsRequested[i] = false;
		
		// Set donorPortRequest True for those selected.
		ListModel lm = this.selectedDonorPortList[index].getModel();
		int lSize = lm.getSize();
		// donorPortStrings now holds only this blade's selected entries.
		this.donorPortStrings = new String[lSize];
		
		for( int i=0; i<lSize; i++){
			String s = (String) lm.getElementAt(i);
			donorPortStrings[i] = s;
			int port = this.stringToPortNumber(s);
			if( port >=0 && port <= portCount ){
				this.donorPortsRequested[port] = true;
			}
		}
		// reinit alreadyWarnedAboutOfflineDonorPorts
		this.alreadyWarnedAboutActiveDonorPorts = false;
		this.alreadyWarnedAboutOfflineDonorPorts = false;
	}
	
	/**
	 * This is a utility method to find the port number in a string. The
	 * position of the number is taken from the port format resource, or from
	 * the text after ":" for switch blade port names. This returns -1 in the
	 * event of an error.
	 */
	protected int stringToPortNumber( String s ){
		// Reads two characters at a fixed offset and trims them, so a one-digit number next to
		// whitespace and a two-digit number both parse. The offset is the first '{' in the chosen
		// format resource, which assumes the number sits at that same offset in s; SwitchBlade
		// names containing ':' are read from the two characters after the colon. Any parse or
		// range failure gives -1.
		if( blade instanceof SwitchBlade ){
			if( s.indexOf(":") > -1 ){
				try {
					int lind = s.indexOf(":");
					String chunk = s.substring( lind+1, lind+3 );
					int i =  new Integer(chunk.trim()).intValue();
					return i;
				}
				catch (Exception e){
					return -1;
				}
			}

			else {
				try {
					String formatString = FabricTreeControl.getResource("Switchblade.bay");
					int lind = formatString.indexOf("{");
					String chunk = s.substring( lind, lind+2 );
					int i =  new Integer(chunk.trim()).intValue();
					return i;
				}
				catch (Exception e){
					return -1;
				}
			}
		}
		else {
			try {
				String formatString = FabricTreeControl.getResource("ExtCreditWizard.portFormat");
				int lind = formatString.indexOf("{");
				String chunk = s.substring( lind, lind+2 );
				int i =  new Integer(chunk.trim()).intValue();
				return i;
			}
			catch (Exception e){
				return -1;
			}
		}
	}
	
	/**
	 * Bound to one blade index: moves the selected entries of availPortList[index] to the end of
	 * selectedDonorPortList[index] and updates the selected-count field. The change reaches
	 * donorPortsRequested only when saveDonorPortRequest runs.
	 */
	class RightButtonListener implements ActionListener {
		ExtCreditWizardJupiter theWizard = null;
		int index;
		
		public RightButtonListener( ExtCreditWizardJupiter wizard, int index ){
			this.theWizard = wizard;
			this.index = index;
		}
		
		// Moves the selected available ports to the selected donor port list.
		public void actionPerformed (ActionEvent e) {
			Object source = e.getSource();
			// The selected values are taken before setListData replaces the model, which clears
			// the selection.
			Object objs[] = ExtCreditWizardJupiter.this.availPortList[index].getSelectedValues();
			
			// Keep the items that are not selected.
			ListModel lm = ExtCreditWizardJupiter.this.availPortList[index].getModel();
			Vector availPorts = new Vector();
			for( int i=0; i< lm.getSize(); i++ )
				if(!ExtCreditWizardJupiter.this.availPortList[index].isSelectedIndex(i)){
					availPorts.add(lm.getElementAt(i));
				}
			
			ExtCreditWizardJupiter.this.availPortList[index].setListData( availPorts );
			
			// add the items to the new collection
			lm = ExtCreditWizardJupiter.this.selectedDonorPortList[index].getModel();
			Vector selectedDPs = new Vector();
			for( int i=0; i< lm.getSize(); i++ )
				selectedDPs.add(lm.getElementAt(i));
			for( int i=0; i< objs.length; i++ )
				selectedDPs.add( objs[i] );
				
			ExtCreditWizardJupiter.this.selectedDonorPortList[index].setListData( selectedDPs );
			
			ExtCreditWizardJupiter.this.numPortsSelectedText[index].setText( Integer.toString( ExtCreditWizardJupiter.this.selectedDonorPortList[index].getModel().getSize() ) );
			
		}
	}
	
	/**
	 * Reverse of RightButtonListener: moves selected donor entries to the end of the available
	 * list for the same blade and updates the count.
	 */
	class LeftButtonListener implements ActionListener {
		ExtCreditWizardJupiter theWizard = null;
		int index;
		
		public LeftButtonListener( ExtCreditWizardJupiter wizard, int index ){
			this.theWizard = wizard;
			this.index = index;
		}
		
		// Moves the selected donor ports back to the available port list.
		public void actionPerformed (ActionEvent e) {
			Object source = e.getSource();
			// Captured first because rebuilding the list below clears its selection.
			Object objs[] = ExtCreditWizardJupiter.this.selectedDonorPortList[index].getSelectedValues();
			
			// Keep the items that are not selected.
			ListModel lm = ExtCreditWizardJupiter.this.selectedDonorPortList[index].getModel();
			Vector selectedDPs = new Vector();
			for( int i=0; i< lm.getSize(); i++ )
				if(!ExtCreditWizardJupiter.this.selectedDonorPortList[index].isSelectedIndex(i))
					selectedDPs.add(lm.getElementAt(i));
			ExtCreditWizardJupiter.this.selectedDonorPortList[index].setListData( selectedDPs );
			
			// add the items to the new collection
			lm = ExtCreditWizardJupiter.this.availPortList[index].getModel();
			Vector availPorts = new Vector();
			for( int i=0; i< lm.getSize(); i++ )
				availPorts.add(lm.getElementAt(i));
			for( int i=0; i< objs.length; i++ )
				availPorts.add( objs[i] );
				
			ExtCreditWizardJupiter.this.availPortList[index].setListData( availPorts );
			ExtCreditWizardJupiter.this.numPortsSelectedText[index].setText( Integer.toString( ExtCreditWizardJupiter.this.selectedDonorPortList[index].getModel().getSize() ) );
			
		}
	}

	/**
	 * The handler is queued with invokeLater, so the counters, log and progress bar are updated on
	 * the Swing event dispatch thread whatever thread delivers the event.
	 */
	public void receiveEvent(ChassisEvent evt) {
		SwingUtilities.invokeLater( new ApplyResponseHandler(this, evt) );	    
	}
	
	/**
	 * Calculate the number of total changes and start the Progress bar so the user knows 
	 * that something is happening.
	 */
	public void applyExtCreditChanges(){
		// Sends the change set as two admin sessions: the first carries port mode, port speed and
		// donor changes, the second writes extended credits for every port, and each ends with
		// save and activate-and-release. Registering the listener first lets the results reach
		// receiveEvent. It needs portModeChangeRequests, portSpeedChangeRequired,
		// donorPortsRequested and extCreditsRequested from the earlier init and save methods.
		releaseAdminCompletedCount = 0;
		this.blade.addChassisEventListener(this);
		
		// Request Admin
		((Sanbox2) this.blade).requestAdmin();
		
		// Edit config
		((Sanbox2) this.blade).editConfig();
		
		// Counting starts at 2 for the request-admin and edit-config calls above.
		this.changeCount = 2;
		
		// Set PortMode, Apply Port Speeds ,Apply Port State
		byte fabricportMode = 0;
		int index = 0;
		int modeChanges = this.portModeChangeRequests.length;
		for( int i=0; i<modeChanges; i++){
			index = this.portModeChangeRequests[i];
			fabricportMode = blade.getPort(index).getPortStates().getConfigPortType();
	
			byte portControlMode = fabricportMode;
			// Mode value 2 is sent as 1 and values 5 and 9 as 8; any other type is sent unchanged.
			if( fabricportMode == 2 )
				portControlMode = 1;
			if( fabricportMode == 5 )
				portControlMode = 8;
			if( fabricportMode == 9 )
				portControlMode = 8;
			
			((Sanbox2) this.blade).applyPortMode( index, portControlMode );
			this.changeCount++;
		}


		int portCount = blade.getPortCount();

		// Apply port Speeds.
		for( int i=0; i<portCount; i++){
			// Only ports flagged by initConfirmationPanel get a speed change, one count each.
			if( this.portSpeedChangeRequired[i] ){
				((Sanbox2)this.blade).applyPortSpeed( i, this.portSpeedRequested[i] );
				this.changeCount++;
			}
		}
		
		portCount = blade.getPortCount();

		// Apply Donor Port Changes.
		for( int i=0; i<portCount; i++){
			PortStates ps = blade.getPort(i).getPortStates();
			// A requested donor adds two counts, donor mode and state 1, even if it is already a
			// donor; a type 6 port no longer requested adds one count for mode 9.
			if( this.donorPortsRequested[i] ){
				// Set donor mode (6) and bring the port online (1).
				this.changeCount++;
				((Sanbox2)this.blade).applyPortMode( i, 6 );
				this.changeCount++;
				((Sanbox2)this.blade).applyPortState( i, 1 );
			}
			else{
				// The port is currently a donor port but is no longer requested as one.
				if( ps.getConfigPortType() == 6 ){
					this.changeCount++;
					((Sanbox2)this.blade).applyPortMode( i, 9 );
				}
					
			}
		}
		
		// Save Config
		((Sanbox2)this.blade).saveConfig();

		//Activate Config
		((Sanbox2) this.blade).activateConfigAndReleaseAdmin(20000,3000);
		// Save and activate add two counts; the second session's request and edit add two more
		// below.
		changeCount = changeCount + 2;
		
		// Request Admin
		((Sanbox2) this.blade).requestAdmin();
		
		// Edit config
		((Sanbox2) this.blade).editConfig();
		this.changeCount = this.changeCount + 2;
		
		// Apply Ext Credits.
		for( int i=0; i<portCount; i++){
			((Sanbox2) this.blade).applyExtCredit( i, extCreditsRequested[i] );
			// Credits are written for every port, zeros included, one count each.
			this.changeCount++;
		}

		// Save Config
		((Sanbox2)this.blade).saveConfig();

		//Activate Config
		((Sanbox2) this.blade).activateConfigAndReleaseAdmin( 20000, 3000 );
		changeCount = changeCount + 2;
	
		
		// Worked count for a 64-port chassis with one loop-enabled mode change, no speed changes,
		// two requested donors and no donors dropped: 2 + 1 + 4 + 2 + 2 + 64 + 2 = 77 as the bar
		// maximum.
		this.startProgressBar( this.changeCount );
		// The first event handled after this shows 1 on the bar.
		this.changesComplete = 1;
	}
	
	public void startProgressBar( int max ){
		this.progressBar.setMinimum(0);
		this.progressBar.setMaximum(max);
		this.progressBar.setValue(0);
	}
	
	public void updateProgressBar( int val ){
		this.progressBar.setValue( val );
		this.repaint();
	}
	
	/**
	 * Event types handed to WaitForUpdateDialog once the apply run ends.
	 */
	protected Vector getEventList(){
		Vector v = new Vector();
		v.add( new Integer(269) );
		v.add( new Integer(225) );
		v.add( new Integer(288) );
		return v;
	}
	
	/**
	 * Any failed event counted in applyChangesErrorCount switches the final label to the error
	 * text.
	 */
	public void appliedChangesComplete(){
		if( this.applyChangesErrorCount == 0 )
			this.applyChangesWorkingLabel.setText( FabricTreeControl.getResource("ExtCreditWizard.changeSuccessful") );
		else 
			this.applyChangesWorkingLabel.setText( FabricTreeControl.getResource("ExtCreditWizard.changeErrors") );
		this.repaint();
	}
	
	/**
	 * Handles one chassis event on the Swing thread: each listed type logs an ok or not-ok
	 * message, counts a failure and advances the bar, and unlisted types match no case and change
	 * nothing.
	 */
	class ApplyResponseHandler implements Runnable 
	{
		ChassisEvent evt = null;
		ExtCreditWizardJupiter dialog = null;

		public ApplyResponseHandler( ExtCreditWizardJupiter dialog,  ChassisEvent evt)
		{
			this.dialog =  dialog;
			this.evt = evt;
		}

		public void run(){
			switch(evt.getEventType()){

			case 287: // extended credits
				if( evt.isSuccessful() )
					ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.extCredits.ok") );
				else{
					ExtCreditWizardJupiter.this.applyChangesErrorCount++;
					ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.extCredits.notOk") );
				}
				// changesComplete++ passes the current count and then increments it, so the bar
				// value trails the counter by one.
				ExtCreditWizardJupiter.this.updateProgressBar( ExtCreditWizardJupiter.this.changesComplete++ );
			break;

			case 273: // port mode
				if( evt.isSuccessful() )
					ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.portModeChange.ok") );
				else{
						ExtCreditWizardJupiter.this.applyChangesErrorCount++;
						ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.portModeChange.notOk") );
					}
				ExtCreditWizardJupiter.this.updateProgressBar( ExtCreditWizardJupiter.this.changesComplete++ );
			break;

			case 227: // port speed
				if( evt.isSuccessful() )
					ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.portSpeedChange.ok") );
				else{
						ExtCreditWizardJupiter.this.applyChangesErrorCount++;
						ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.portSpeedChange.notOk") );
					}
				ExtCreditWizardJupiter.this.updateProgressBar( ExtCreditWizardJupiter.this.changesComplete++ );
			break;

			case 317: // port state
				if( evt.isSuccessful() )
					ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.portStateChange.ok") );
				else{
						ExtCreditWizardJupiter.this.applyChangesErrorCount++;
						ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.portStateChange.notOk") );
					}
				ExtCreditWizardJupiter.this.updateProgressBar( ExtCreditWizardJupiter.this.changesComplete++ );
			break;

			case 264: // activate config and release admin
				// Counted before success is checked, so a failed activate still counts toward the
				// two that end the run.
				ExtCreditWizardJupiter.this.releaseAdminCompletedCount++;
				
				if( evt.isSuccessful() )
					ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.activateConfigRelAdmin.ok") );
				else{
						ExtCreditWizardJupiter.this.applyChangesErrorCount++;
						ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.activateConfigRelAdmin.notOk") );
					}
				
				ExtCreditWizardJupiter.this.updateProgressBar( ExtCreditWizardJupiter.this.changesComplete++ );
			
				// Two activateConfigAndReleaseAdmin calls were made, so the second event finishes:
				// the result label is set, the listener removed so later events are not handled,
				// and the update dialog shown.
				if( ExtCreditWizardJupiter.this.releaseAdminCompletedCount == 2 ){
					ExtCreditWizardJupiter.this.appliedChangesComplete();
					ExtCreditWizardJupiter.this.blade.removeChassisEventListener( dialog );
					WaitForUpdateDialog wfud = WaitForUpdateDialog.getInstance(
							ExtCreditWizardJupiter.this.frame, 
							ExtCreditWizardJupiter.this.blade, 
							ExtCreditWizardJupiter.this.getEventList(), 
							FabricTreeControl.getResource("ExtCreditWizard.updating") );
					wfud.setVisible( true );
				}
			break;

			case 235: // save config
				if( evt.isSuccessful() )
					ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.saveConfig.ok") );
				else{
						ExtCreditWizardJupiter.this.applyChangesErrorCount++;
						ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.saveConfig.notOk") );
					}
				ExtCreditWizardJupiter.this.updateProgressBar( ExtCreditWizardJupiter.this.changesComplete++ );
			break;

			case 237: // edit config
				if( evt.isSuccessful() )
					ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.editConfig.ok") );
				else{
						ExtCreditWizardJupiter.this.applyChangesErrorCount++;
						ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.editConfig.notOk") );
					}
				ExtCreditWizardJupiter.this.updateProgressBar( ExtCreditWizardJupiter.this.changesComplete++ );
			break;
			
			case 238: // request admin
				if( evt.isSuccessful() )
					ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.reqAdmin.ok") );
				else{
						ExtCreditWizardJupiter.this.applyChangesErrorCount++;
						ExtCreditWizardJupiter.this.addMessage( FabricTreeControl.getResource("ExtCreditWizard.reqAdmin.notOk") );
					}
				ExtCreditWizardJupiter.this.updateProgressBar( ExtCreditWizardJupiter.this.changesComplete++  );
			break;
			
			}
		}

	}

	
	
	
}
