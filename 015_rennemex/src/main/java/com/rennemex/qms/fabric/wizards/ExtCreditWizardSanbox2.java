/*
 * Drives a step-by-step wizard that sets extended-distance buffer credits, donor ports, port
 * speeds and port modes on one Sanbox2 switch. initSwitchData copies each port's live state into
 * per-port arrays and loads it into the credit page's combos. The save and init methods then turn
 * the user's choices into request arrays and fill each information page's lists and counts. The
 * warning flags are set when a page is filled and cleared when its input is saved again.
 * applyExtCreditChanges sends two admin/edit/save/activate sessions to the switch and registers
 * for chassis events. Each response goes through the Swing event thread to ApplyResponseHandler,
 * which logs the result and advances the progress bar until the second release response ends the
 * run.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.util.QHelpUtilities;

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

/**
 *	Extended Credit Wizard for Sanbox2
 */

public class ExtCreditWizardSanbox2
extends QWizard
implements ActionListener, ChassisEventListener
{
/**
 * Page positions: createWizardPageList adds the pages in exactly this order and passes each
 * constant as the page id, so a constant is both the page's id and its index in the returned
 * vector.
 */
public static final int INTRO_PAGE = 0;
public static final int EXT_CREDITS_PAGE = 1;
public static final int TL_PORT_CHECK_PAGE = 2;
public static final int LOOP_ENABLED_PORT_CHECK_PAGE = 3;
public static final int DONOR_PORT_AVAILABILITY_PAGE = 4;
public static final int DONOR_PORT_PAGE = 5;
public static final int ACTIVE_DONOR_PORT_CHECK_PAGE = 6;
public static final int OFFLINE_DONOR_PORT_PAGE = 7;
public static final int CONFIRMATION_PAGE = 8;
public static final int APPLY_CHANGES_PAGE = 9;
public static final int SUMMARY_PAGE = 10;

/**
 * Combo index doubles as the speed code: saveExtCreditRequest stores the selected index,
 * computeExtCredits uses the 0.6 rate only for code 1 and 1.2 otherwise, and
 * initPortSpeedChangeList labels codes 1, 2 and 3.
 */
protected String[] portSpeedOptions = { "Unknown", "1 Gb",
	"2 Gb", "Auto" };

/**
 * Index maps to kilometres through translateDistanceRequest (0 gives 10, 6 gives 100) and back
 * through translateDistanceToIndex; index 0 counts as not extended everywhere distances are
 * checked.
 */
protected String[] distanceOptions = { "10  km", "20  km",
	"30  km", "40  km", "50  km", "70  km", "100 km" };

/**
 * Its text is replaced by the pleaseWait resource in createApplyChangesPanel and resetWizard, and
 * by the success or error resource in appliedChangesComplete, so the literal text here is
 * overwritten before the apply page is filled.
 */
protected JLabel applyChangesWorkingLabel
	= new JLabel ("Applying changes ... please wait");

protected JLabel applyChangesCompleteLabel
	= new JLabel ("Changes completed successfully.");

protected JLabel[] applyChangesErrorLabels;
protected JScrollPane applyChangesOutputScrollPane;

/**
 * Running log of per-step results that addMessage appends to; resetWizard and ClearMessage empty
 * it.
 */
protected JTextArea outputText = new JTextArea ();

// save switch data
protected int[] portMode;
/**
 * Display text of each port's configured mode, indexed by port number, with "don" already replaced
 * by the localized donor word; every port description string embeds it.
 */
protected String[] portModeLabelString;
protected int[] extCredits;
/**
 * Holds each port's logged-in value from initSwitchData; 1 counts as active for donor checks, and
 * 0 marks a port as an inactive donor candidate.
 */
protected int[] portActive;
/**
 * Operational speed code read at initSwitchData; initPortSpeedChangeList compares it with
 * portSpeedRequested to decide which ports change speed.
 */
protected int[] portSpeed;
/**
 * A value of 0 puts an extended port on the loop-enabled list, whose ports then get a mode change
 * in applyExtCreditChanges.
 */
protected int[] alDisabled;
/**
 * Filled only by saveExtCreditRequest; every donor, TL and loop check reads it, so that save must
 * run before any of them.
 */
protected int[] extCreditsRequested;
/**
 * Used only to derive the starting distance selection through computeDistance.
 */
protected int[] maxCredits;
/**
 * Starts as "config type is 6" for each port and is rebuilt by saveDonorPortRequest from the
 * selected donor list; applyExtCreditChanges reads it to set or undo donor mode.
 */
protected boolean [] donorPortsRequested;
/**
 * Kilometres per port from saveExtCreditRequest; a value above 10 marks the port as extended on
 * the confirmation page.
 */
protected int[] distanceRequested;
/**
 * Port numbers built by initLoopEnabledPortList; applyExtCreditChanges loops over it, so it must
 * be built before changes are applied.
 */
protected int[] portModeChangeRequests;
/**
 * Reset to zeros by initSwitchData; saveExtCreditRequest writes only non-zero combo selections, so
 * choosing "Unknown" keeps the earlier request.
 */
protected int[] portSpeedRequested;

// GUI components
JComboBox[] distanceCombo;
/**
 * Created by createExtCreditPanel with one element per port; initSwitchData sets their selections
 * and the save and check methods read them by port index.
 */
JComboBox[] portSpeedCombo;
JLabel[] portModeLabel;
/**
 * The user's donor choice lives only in this list's strings; saveDonorPortRequest parses them back
 * to port numbers and initConfirmationPanel copies them.
 */
JList selectedDonorPortList;
JList availPortList;
JProgressBar progressBar;
JButton leftButton;
JButton rightButton;
JList loopEnabledPortList;
JList tlPortList;
JScrollPane loopEnabledScrollPane;
JScrollPane tlPortScrollPane;
JTextField currentDonorPortCountText;
JTextField requiredDonorPortCountText;
JTextField inactivePortCountText;
JTextField numPortsSelectedText;
JTextField numPortsNeededText;
JScrollPane availPortsScrollPane;
JScrollPane selectedPortsScrollPane;
/**
 * Shared buffer overwritten by initDonorPortPanel, initActiveDonorPortCheckPage and
 * saveDonorPortRequest, so it holds the result of whichever of those ran last.
 */
String[] donorPortStrings;
String[] extCreditStrings;
String[] portSpeedStrings;
/**
 * Per-port flags built in initConfirmationPanel by parsing the loop-enabled list entries back to
 * port numbers.
 */
boolean[] portModeChangeRequired;
/**
 * Built by initConfirmationPanel from the speed-change list; applyExtCreditChanges sends a speed
 * change only where this is true, so the confirmation page must be filled before applying.
 */
boolean[] portSpeedChangeRequired;
JList donorPortList;
JList portModeChangeList;
JList extCreditList;
JList portSpeedChangeList;
JScrollPane extCreditScrollPane;
JScrollPane portModeChangeScrollPane;
JScrollPane donorPortScrollPane;
JScrollPane portSpeedScrollPane;
JList activeDonorPortList;
JScrollPane activeDonorPortScrollPane;
JList offlineDonorPortList;
JScrollPane offlineDonorPortScrollPane;

// flags
boolean alreadyWarnedAboutLoopEnabled = false;
/**
 * Each flag is set true when its page is filled and cleared when the input it depends on is saved
 * again, so new choices make the warning pages show again.
 */
boolean alreadyWarnedAboutPortsAvailable = false;
boolean alreadyWarnedAboutActiveDonorPorts = false;
boolean alreadyWarnedAboutOfflineDonorPorts = false;

// apply changes

int changeCount = 0;
/**
 * Set to 1 when apply starts and post-incremented on each response, so the progress bar receives
 * the count before that response.
 */
int changesComplete = 0;
/**
 * Failures summed over both apply sessions; appliedChangesComplete picks the success text only
 * when it is zero.
 */
int applyChangesErrorCount = 0;
/**
 * Counts release responses; applyExtCreditChanges issues two activate-and-release calls, and the
 * second response ends the run.
 */
int releaseAdminCompletedCount = 0;

/* Constructor
 * @param frame - parent frame of this wizard
 * @param sbox - sanbox2 whose ports are to be configured
 */
public ExtCreditWizardSanbox2 (JFrame frame, Sanbox2 sbox)
{
	super (frame, FabricTreeControl
		.getResource ("ExtCreditWizard.title"), sbox);

	leftPanel.setFontSize (8);

	/************************/
	/* Create a navigator.  */
	/************************/
	navigator = new ExtCreditNavigatorSanbox2
		(this, rightPanel, bottomPanel, leftPanel);

	setContextHelpFile (QHelpUtilities.getResource
		("QDialog.extCreditWizardSanbox2Help"));

	// initSwitchData dereferences the combo and mode-label arrays that createExtCreditPanel
	// builds, so it runs after initWizard rather than before.
	initWizard ();
	initSwitchData ();
}

/**
 * Reads every port's live credits, mode, speed, login and loop state into fresh arrays, then sets
 * each port's speed combo, mode label and distance combo to match; resetWizard calls it again.
 */
public void initSwitchData ()
{
	// allocate data arrays
	int portCount = blade.getPortCount ();
	portMode = new int[portCount];
	portModeLabelString = new String[portCount];
	extCredits = new int[portCount];
	portActive = new int[portCount];
	portSpeed = new int[portCount];
	alDisabled = new int [portCount];
	maxCredits = new int[portCount];
	donorPortsRequested = new boolean[portCount];
	// extCreditsRequested and distanceRequested are not allocated here; they stay from the
	// previous saveExtCreditRequest until it runs again.
	portSpeedRequested = new int[portCount];

	// load data from switch
	for (int port = 0; port < portCount; port++)
	{
		FCPort sport = blade.getPort (port);
		PortStates portStates = sport.getPortStates ();

		extCredits[port] = sport.getExtCredits ();
		maxCredits [port] = sport.getMaxCredits ();
		portMode [port] = portStates.getConfigPortType ();
		portSpeed [port] = sport.getOperationalPortSpeed ();
		portActive [port] = portStates.getLoggedIn ();
		// Donor flags below are seeded from the current configuration, so ports already in donor
		// mode start on the selected side of the donor page.
		alDisabled [port] = portStates.getAlDisabled ();

		// config port type 6 is donor mode
		if (portStates.getConfigPortType () == 6)
		{
			donorPortsRequested [port] = true;
		}
		else
		{
			donorPortsRequested [port] = false;
		}
	}

	// Clearing both lists makes isLoopEnabledPortListInitialized and
	// isPortSpeedChangeListInitialized report false, so both lists are rebuilt from the new data.
	loopEnabledPortList = null;
	portSpeedChangeList = null;

	// initialize display

	for (int port = 0; port < portCount; port++)
	{
		FCPort sport = blade.getPort (port);
		// auto (4) and unknown (0) speeds show as "Unknown"
		if (portSpeed [port] == 4
		    || portSpeed [port] == 0)
		{
			portSpeedCombo [port]
				.setSelectedIndex (0);
		}
		else
		{
			// Speed codes 1 to 3 select the combo option at the same index: 1 shows "1 Gb", 2
			// shows "2 Gb" and 3 shows "Auto".
			portSpeedCombo [port].setSelectedIndex
				(portSpeed [port]);
		}

		// SbmUtilities supplies a short mode string from the port states; only the "don" form is
		// swapped for a localized word.
		String portModeString = SbmUtilities.
			getPortConfigModeString (sport.getPortStates ());
		// Get external resource for donor
		if (portModeString.equals ("don"))
			portModeString = FabricTreeControl.getResource
				("ExtCreditWizard.donor");

		portModeLabelString [port] = portModeString;
		portModeLabel [port].setText (portModeString);

		// Credits are turned back into km and bucketed. For example, maxCredits 30 at speed 2
		// gives 30 / 1.2 = 25 km, which is index 1 ("20  km"); at speed 1 it gives 50 km, which is
		// index 4.
		int portDistance = computeDistance
			(maxCredits [port], portSpeed [port]);

		distanceCombo [port].setSelectedIndex
			(translateDistanceToIndex (portDistance));
	}
}

/**
 * @return Properties list that will be used to persist this dialog.
 */
public Properties createWizardProperties ()
{
	// Persist the port numbers and the types.
	Properties props = new Properties ();

	// fixed placeholder values
	props.setProperty ("Port0", "donor");
	props.setProperty ("Port1", "11");
	props.setProperty ("port2", "0");
	props.setProperty ("Port3", "0");
	props.setProperty ("Port4", "0");
	props.setProperty ("port5", "0");
	props.setProperty ("Port6", "0");
	props.setProperty ("Port7", "0");
	props.setProperty ("port8", "0");
	props.setProperty ("Port9", "0");
	props.setProperty ("Port10", "0");
	props.setProperty ("port11", "0");
	props.setProperty ("Port12", "0");
	props.setProperty ("Port13", "0");
	props.setProperty ("port14", "0");
	props.setProperty ("Port15", "0");

	// Every key and value here is a literal, so the returned map holds the same entries whatever
	// the switch or the user's choices.
	return props;
}

/**
 * Builds all eleven pages up front: each create...Panel call makes empty widgets, and the matching
 * init method fills them later. The last Page argument runs 0 to 5, the same range as the six
 * names from createWizardStepsList.
 */
public Vector createWizardPageList ()
{
	// We'll fill in the pages here
	Vector pageVector = new Vector ();

	/**************************************************************/
	/*                   Create the intro page                    */
	/**************************************************************/

	Page p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.introPage"),
		createIntroPanel (),
		ButtonPanelFactory.createDefaultButtonPanel (),
		1, INTRO_PAGE, 0);

	// Page uses the default button panel created by the button panel
	// factory class

	// Don't allow the back button to be enabled on the first page
	p.getButtonPanel ().backButton.setEnabled (false);

	// The intro page is added first so its position matches INTRO_PAGE; every later add follows
	// the constant order.
	pageVector.add (p);

	/**************************************************************/
	/*                   Create the Ext Credits page              */
	/**************************************************************/

	// Page uses the default button panel created by the button panel
	// factory class

	p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.extCreditPage"),
		createExtCreditPanel (),
		ButtonPanelFactory.createDefaultButtonPanel (),
		3,
		EXT_CREDITS_PAGE, 1);

	pageVector.add (p);

	/**************************************************************/
	/*               Create the TL Port Check page                */
	/**************************************************************/

	// Page uses the default button panel created by the button panel
	// factory class

	p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.TLPortCheckPage"),
		createTLPortCheckPanel (),
		ButtonPanelFactory.createDefaultButtonPanel (),
		3,
		TL_PORT_CHECK_PAGE, 1);

	pageVector.add (p);

	/**************************************************************/
	/*            Create the Loop Enabled Port Check page         */
	/**************************************************************/

	// Page uses the default button panel created by the button panel
	// factory class

	p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.loopEnabledPage"),
		createLoopEnabledPortCheckPanel (),
		ButtonPanelFactory.
			createDefaultButtonPanel (),
		3,
		LOOP_ENABLED_PORT_CHECK_PAGE, 1);

	pageVector.add (p);

	/**************************************************************/
	/*            Create the Donor Port Availability page         */
	/**************************************************************/

	// Page uses the default button panel created by the button panel
	// factory class

	p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.donorPortAvailPage"),
		createDonorPortAvailabilityPanel (),
		ButtonPanelFactory.createDefaultButtonPanel (),
		3,
		DONOR_PORT_AVAILABILITY_PAGE, 1);

	pageVector.add (p);

	/**************************************************************/
	/*               Create the Donor Port page                   */
	/**************************************************************/

	// Page uses the default button panel created by the button panel
	// factory class

	p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.donorPortPage"),
		createDonorPortPanel (),
		ButtonPanelFactory.createDefaultButtonPanel (),
		3,
		DONOR_PORT_PAGE, 2);

	pageVector.add (p);

	/**************************************************************/
	/*         Create the Active Donor Port Check page            */
	/**************************************************************/

	// Page uses the default button panel created by the button panel
	// factory class

	p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.donorPortCheckPage"),
		createDonorPortCheckPanel (),
		ButtonPanelFactory.createDefaultButtonPanel (),
		3,
		ACTIVE_DONOR_PORT_CHECK_PAGE, 2);

	pageVector.add (p);

	/**************************************************************/
	/*            Create the Offline Donor Port page              */
	/**************************************************************/

	// Page uses the default button panel created by the button panel
	// factory class

	p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.offlineDonorPortPage"),
		createOfflineDonorPortPanel (),
		ButtonPanelFactory.createDefaultButtonPanel (),
		3,
		OFFLINE_DONOR_PORT_PAGE, 2);

	pageVector.add (p);

	/**************************************************************/
	/*                  Create the Confirmation page              */
	/**************************************************************/

	p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.confirmationPage"),
		createConfirmationPanel (),
		ButtonPanelFactory.createConfirmationButtonPanel (),
		4,
		CONFIRMATION_PAGE, 3);

	// The confirmation and apply pages use the confirmation button panel and the summary uses the
	// summary panel; every earlier page uses the default one.
	pageVector.add (p);

	/**************************************************************/
	/*                  Create the Apply Changes page              */
	/**************************************************************/

	p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.applyChangesPage"),
		createApplyChangesPanel (),
		ButtonPanelFactory.createConfirmationButtonPanel (),
		5,
		APPLY_CHANGES_PAGE, 4);

	pageVector.add (p);

	/**************************************************************/
	/*                  Create the Summary page                   */
	/**************************************************************/

	p = new Page (FabricTreeControl.getResource
		("ExtCreditWizard.title.summaryPage"),
		createSummaryPanel (),
		ButtonPanelFactory.createSummaryButtonPanel (),
		6,
		SUMMARY_PAGE, 5);

	pageVector.add (p);

	return pageVector;
}

/**
 * @return String array with the names of the wizard steps.
 */
public String[] createWizardStepsList ()
{
	// We'll fill in our steps here
	String stepList[] = new String[6];

	// Six localized step names, indexed 0 to 5 to line up with the last argument given to each
	// Page.
	stepList[0] = FabricTreeControl.getResource
		("ExtCreditWizard.step.0");
	stepList[1] = FabricTreeControl.getResource
		("ExtCreditWizard.step.1");
	stepList[2] = FabricTreeControl.getResource
		("ExtCreditWizard.step.2");
	stepList[3] = FabricTreeControl
		.getResource("ExtCreditWizard.step.3");
	stepList[4] = FabricTreeControl.getResource
		("ExtCreditWizard.step.4");
	stepList[5] = FabricTreeControl.getResource
		("ExtCreditWizard.step.5");

	return stepList;
}

/******************************************************************/
/*                                                                */
/*                    RESPONSIBILITY: CREATE PANELS               */
/*                                                                */
/******************************************************************/

/***********************************************************************
 *
 * Intro Panel
 *
 **********************************************************************/

protected JPanel createIntroPanel ()
{
	// Shows a title above a vertical stack of localized intro lines; blank single-space labels act
	// as paragraph spacers.
	JPanel panel = new JPanel ();
	GridBagConstraints c = new GridBagConstraints ();

	panel.setLayout (new BorderLayout ());

	c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);

	panel.add(new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.title.introPage")), "North");

	JPanel texter = new JPanel ();

	texter.setLayout (new GridBagLayout ());

	// Box stacks its children top to bottom in the order added below, so the add order is the
	// reading order.
	Box box = new Box (BoxLayout.Y_AXIS);

	JLabel l0 = new JLabel (" ");
	JLabel l1 = new JLabel (" ");
	JLabel l2 = new JLabel (" ");
	JLabel l3 = new JLabel (" ");
	JLabel l4 = new JLabel (" ");
	JLabel tx1 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.1"));
	JLabel tx2 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.2"));
	JLabel tx3 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.3"));
	JLabel tx4 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.4"));
	JLabel tx5 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.5"));
	JLabel tx6 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.6"));
	JLabel tx7 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.7"));
	JLabel tx8 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.8"));
	JLabel tx9 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.9"));
	JLabel tx10 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.10"));
	JLabel tx11 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.11"));
	JLabel tx12 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.12"));
	JLabel tx13 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.13"));
	JLabel tx14 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.14"));
	JLabel tx15 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.intro.15"));

	Font labelFont = (tx10.getFont ()).deriveFont (Font.BOLD | Font.ITALIC);
	tx10.setFont (labelFont);
	tx11.setFont (labelFont);
	tx12.setFont (labelFont);

	box.add(l0);
	box.add(tx1);
	box.add(tx2);
	box.add(tx3);
	box.add(tx4);
	box.add(l1);
	box.add(tx5);
	box.add(tx6);
	box.add(l2);
	box.add(tx7);
	box.add(tx8);
	box.add(tx9);
	box.add(l3);
	box.add(tx10);
	box.add(tx11);
	box.add(tx12);
	box.add(l4);
	box.add(tx13);
	box.add(tx14);
	box.add(tx15);

	texter.setBorder (BorderFactory.createRaisedBevelBorder ());

	panel.add(box, "Center");

	return panel;
}

/***********************************************************************
 *
 * Donor Port Panel
 *
 **********************************************************************/

protected JPanel createDonorPortPanel ()
{
	// Lays out the available and selected donor lists side by side with the arrow buttons between
	// them. Both scroll panes stay empty until initDonorPortPanel sets their views.
	JPanel panel = new JPanel ();
	panel.setLayout (new GridBagLayout ());
	GridBagConstraints c = new GridBagConstraints ();

	c.gridx = 0; c.gridy = 0; c.gridwidth = 3; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.title.donorPortPage")), c);

	JLabel availLabel = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.availPorts"));
	JLabel selectedLabel = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.selectedPorts"));
	JLabel neededLabel = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.neededPorts"));
	JLabel designatedLabel = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.designatedPorts"));
	JLabel cautionLabel = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.donorPortCaution"));

	numPortsNeededText = new JTextField ();
	numPortsSelectedText = new JTextField ();

	numPortsNeededText.setEditable (false);
	numPortsSelectedText.setEditable (false);

	availPortsScrollPane = new JScrollPane ();
	availPortsScrollPane.setPreferredSize (new Dimension (150, 120));

	selectedPortsScrollPane = new JScrollPane ();
	selectedPortsScrollPane.setPreferredSize (new Dimension (150, 120));

	rightButton = new JButton (FabricTreeControl.getResource
		("ExtCreditWizard.rightArrow"));
	leftButton = new JButton (FabricTreeControl.getResource
		("ExtCreditWizard.leftArrow"));

	rightButton.setPreferredSize (new Dimension (30, 20));
	leftButton.setPreferredSize (new Dimension (30, 20));

	// Both arrows report to actionPerformed, which tells them apart by the event source.
	rightButton.addActionListener (this);
	leftButton.addActionListener (this);

	c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (18, 2, 2, 2);
	panel.add(availLabel, c);

	c.gridx = 2; c.gridy = 1;
	panel.add(selectedLabel, c);

	// Both lists span rows 2 to 5 so the buttons in column 1, rows 3 and 4, sit vertically between
	// them.
	c.gridx = 0; c.gridy = 2; c.gridheight = 4;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(availPortsScrollPane, c);

	c.gridx = 2; c.gridy = 2;
	panel.add(selectedPortsScrollPane, c);

	c.gridx = 1; c.gridy = 3; c.gridheight = 1;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(rightButton, c);

	c.gridx = 1; c.gridy = 4;
	panel.add(leftButton, c);

	// The counts subpanel reuses the same constraint object, so each add sets every field it
	// depends on again.
	JPanel donorPortCountPanel = new JPanel ();
	donorPortCountPanel.setLayout (new GridBagLayout ());

	c.gridx = 0; c.gridy = 0; c.gridwidth = 1;
	c.insets = new Insets (2, 2, 2, 2);
	donorPortCountPanel.add(neededLabel, c);

	c.gridx = 0; c.gridy = 1;
	c.insets = new Insets (2, 2, 2, 2);
	donorPortCountPanel.add(designatedLabel, c);

	c.gridx = 1; c.gridy = 0; c.gridwidth = 1;
	c.insets = new Insets (2, 2, 2, 100);
	donorPortCountPanel.add(numPortsNeededText, c);

	c.gridx = 1; c.gridy = 1;
	c.insets = new Insets (2, 2, 2, 100);
	donorPortCountPanel.add(numPortsSelectedText, c);

	c.gridx = 0; c.gridy = 2; c.gridwidth = 2;
	c.insets = new Insets (20, 2, 2, 2);
	donorPortCountPanel.add(cautionLabel, c);

	c.gridx = 0; c.gridy = 6; c.gridwidth = 3;
	c.insets = new Insets (10, 2, 80, 2);
	panel.add(donorPortCountPanel, c);

	return panel;
}

/**
 * Splits ports into selected donors and donor candidates, builds a description string for each,
 * installs both lists, and shows how many donor ports the requested credits need against how many
 * are chosen.
 */
protected void initDonorPortPanel ()
{
	Vector availPorts = new Vector ();
	Vector selectedPorts = new Vector ();

	int portCount = blade.getPortCount ();
	for (int index = 0; index < portCount; index++)
	{
		FCPort port = blade.getPort (index);
		// A requested donor goes to the selected side even if it also has credits; a candidate
		// must be neither a donor nor an extended port, so extended ports are never offered as
		// donors.
		if (donorPortsRequested [index])
		{
			selectedPorts.add (port);
		}
		else if (extCreditsRequested [index] == 0)
		{
			availPorts.add (port);
		}
	}

	String name = FabricTreeControl.getResource
		("ExtCreditWizard.port");
	String active = FabricTreeControl.getResource
		("ExtCreditWizard.active");
	String inactive = FabricTreeControl.getResource
		("ExtCreditWizard.inactive");

	String[] portStrings = new String[availPorts.size ()];

	int count = availPorts.size ();
	for (int index = 0; index < count; index++)
	{
		FCPort port = (FCPort) availPorts.elementAt (index);

		String portNumber = "";

		// SwitchBlade ports use their own toString label; other switches use the localized port
		// word, a space and the number, which stringToPortNumber later parses.
		if (blade instanceof SwitchBlade)
		{
			portNumber = (
				(SwitchBladePort) (Object) port).toString ();
		}
		else
		{
			portNumber = name + " " + Integer
				.toString (port.getPortNumber ());
		}
		// Example result: "<port word> 3 - <mode> - <active or inactive>, <admin state text>".
		portStrings[index] = portNumber + " - "
			+ portModeLabelString [port.getPortNumber ()];

		if (port.getPortStates ().getLoggedIn () == 1)
		{
			portStrings[index] = portStrings[index] +
				" - " + active;
		}
		else
		{
			portStrings[index] = portStrings[index] +
				" - " + inactive;
		}
		PortStates portStates = port.getPortStates ();
		// The admin state text stays "unknown" when the port has no state object.
		String adminState = "unknown";
		if (portStates != null)
		{
			adminState = SbmUtilities
				.getPortStateString (portStates
					.getOperAdminState ());
		}

		portStrings[index] = portStrings[index] + ", "
			+ adminState;
	}

	// Replacing the JList discards any earlier selection and any moves made with the arrow
	// buttons.
	availPortList = new JList (portStrings);

	donorPortStrings = new String[selectedPorts.size ()];

	count = selectedPorts.size ();
	for (int index = 0; index < count; index++)
	{
		FCPort port = (FCPort) selectedPorts.elementAt (index);

		String portNumber = "";

		if (blade instanceof SwitchBlade)
		{
			portNumber = (
				(SwitchBladePort) (Object) port).toString ();
		}
		else
		{
			portNumber = name + " " + Integer
				.toString (port.getPortNumber ());
		}
		donorPortStrings[index] = portNumber + " - " +
			portModeLabelString [port.getPortNumber ()];

		if (port.getPortStates ().getLoggedIn () == 1)
		{
			donorPortStrings[index] = donorPortStrings[index]
				+ " - " + active;
		}
		else
		{
			donorPortStrings[index] = donorPortStrings[index]
				+ " - " + inactive;
		}
		PortStates portStates = port.getPortStates ();
		String adminState = "unknown";
		if (portStates != null)
		{
			adminState = SbmUtilities
				.getPortStateString (portStates
					.getOperAdminState ());
		}

		donorPortStrings[index] = donorPortStrings[index]
			+ ", " + adminState;
	}

	selectedDonorPortList = new JList (donorPortStrings);

	availPortsScrollPane.setViewportView (availPortList);

	selectedPortsScrollPane.setViewportView (selectedDonorPortList);

	// compute number of donor ports needed

	int donorCredits = 0;
	portCount = blade.getPortCount ();
	for (int index = 0; index < portCount; index++)
	{
		// Requested credits from saveExtCreditRequest, summed over all ports.
		donorCredits += extCreditsRequested [index];
	}

	// Each donor port counts as 11 credits. Integer division floors, so 132 credits need 12 ports
	// and 130 would need 11.
	int donorCreditsPerPort = 11;

	// find number of donor ports needed

	int portsNeeded = donorCredits / donorCreditsPerPort;

	// update Gui

	numPortsNeededText.setText (Integer.toString (portsNeeded));

	// Shows the donor count as loaded; actionPerformed updates it after each move.
	numPortsSelectedText.setText (Integer.toString (selectedPorts
		.size ()));

	// force warning
	alreadyWarnedAboutOfflineDonorPorts = false;
}

/***********************************************************************
 *
 * Ext Credit Panel
 *
 **********************************************************************/

protected JPanel createExtCreditPanel ()
{
	// Builds one row per port (label, speed combo, mode label, distance combo) inside a scroll
	// pane. The arrays created here are what initSwitchData fills and saveExtCreditRequest reads,
	// indexed by port number.
	JPanel panel = new JPanel ();
	panel.setLayout (new GridBagLayout ());
	GridBagConstraints c = new GridBagConstraints ();

	c.gridx = 0; c.gridy = 0; c.gridwidth = 4; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.title.extCreditPage")), c);

	JLabel portLabel = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.port"));

	JLabel portSpeedLabel = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.portSpeed"));

	JLabel portModeHeaderLabel = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.portMode"));

	JLabel distanceLabel = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.distance"));

	c.gridx = 0; c.gridy = 1; c.gridwidth = 1;
	c.insets = new Insets (10, 2, 2, 20);
	panel.add(portLabel, c);

	c.gridx = 1;
	panel.add(portSpeedLabel, c);

	c.gridx = 2;
	panel.add(portModeHeaderLabel, c);

	c.gridx = 3;
	panel.add(distanceLabel, c);

	JPanel portPanel = new JPanel ();

	portPanel.setLayout (new GridBagLayout ());

	// get port information from switch

	int portCount = blade.getPortCount ();
	JLabel[] portLabels = new JLabel [portCount];
	// Both combo arrays and the mode labels are sized from the port count at the time the page is
	// built.
	portModeLabel = new JLabel [portCount];

	distanceCombo = new JComboBox [portCount];
	portSpeedCombo = new JComboBox [portCount];

	c.gridx = 0; c.gridy = 0;

	// initialize combo boxes for each port

	for (int port = 0; port < portCount; port++)
	{
		// get port

		FCPort fcPort = blade.getPort (port);

		// set label text

		if (blade instanceof SwitchBlade)
		{
			// SwitchBlade ports are labelled by toString; other switches show the bare port
			// number.
			portLabels [port] = new JLabel ((
				(SwitchBladePort) (Object) fcPort).toString ());
		}
		else
		{
			portLabels [port] = new JLabel (Integer
				.toString (port));
		}

		// Left blank here; initSwitchData writes the mode text.
		portModeLabel [port] = new JLabel ("");

		// set combo data

		distanceCombo [port] = new JComboBox (
			distanceOptions);

		portSpeedCombo [port] = new JComboBox (
			portSpeedOptions);

		// Row number equals port number, so rows appear in port order.
		c.gridy = port;
		c.gridx = 0;
		c.insets = new Insets (10, 10, 2, 20);
		portPanel.add(portLabels[port], c);

		c.gridx = 1;
		c.insets = new Insets (10, 2, 2, 20);
		portPanel.add(portSpeedCombo [port], c);

		c.gridx = 2;
		c.insets = new Insets (10, 2, 2, 20);
		portPanel.add(portModeLabel [port], c);

		c.gridx = 3;
		c.insets = new Insets (10, 2, 2, 10);
		portPanel.add(distanceCombo [port], c);

	}

	JScrollPane scrollPane = new JScrollPane (portPanel);
	scrollPane.setPreferredSize (new Dimension (300, 280));

	c.gridx = 0; c.gridy = 2; c.gridwidth = 5; c.gridheight = 10;
	c.insets = new Insets (0, 2, 20, 20);
	panel.add(scrollPane, c);

	return panel;
}

/**
 * Arranges four scroll panes in a two-by-two grid: distance changes beside donor ports, and mode
 * changes beside speed changes. initConfirmationPanel sets their contents.
 */
protected JPanel createConfirmationPanel ()
{
	JPanel panel = new JPanel ();
	GridBagConstraints c = new GridBagConstraints ();
	panel.setLayout (new GridBagLayout ());

	c.gridx = 0; c.gridy = 0; c.gridwidth = 3; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 10, 2);
	panel.add(new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.title.confirmationPage")), c);

	JLabel extendedDistanceLabel = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.extendedDistance"));

	JLabel portModeChangesLabel = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.portModeChanges"));

	JLabel portSpeedChangesLabel = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.portSpeedChanges"));

	JLabel donorPortsLabel = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.selectedDonor"));

	extCreditScrollPane = new JScrollPane ();
	extCreditScrollPane.setPreferredSize (new Dimension (150, 180));

	portModeChangeScrollPane = new JScrollPane ();
	portModeChangeScrollPane.setPreferredSize (new Dimension (150,
		180));

	portSpeedScrollPane = new JScrollPane ();
	portSpeedScrollPane.setPreferredSize (new Dimension (150, 180));

	donorPortScrollPane = new JScrollPane ();
	donorPortScrollPane.setPreferredSize (new Dimension (150, 180));

	JLabel verify1 = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.verify.1"));

	JLabel verify2 = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.verify.2"));

	JPanel listsPanel = new JPanel ();
	listsPanel.setLayout (new GridBagLayout ());
	c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 0.0d; c.anchor =
		GridBagConstraints.WEST;
	c.insets = new Insets (0, 10, 0, 5);
	listsPanel.add(extendedDistanceLabel, c);

	c.gridx = 1;
	c.insets = new Insets (0, 5, 0, 10);
	listsPanel.add(donorPortsLabel, c);

	c.gridx = 0; c.gridy = 1; c.gridheight = 6; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.BOTH;
	c.weightx = 1.0d; c.weighty = 2.0d;
	c.insets = new Insets (0, 10, 0, 5);
	listsPanel.add(extCreditScrollPane, c);

	c.gridx = 1;
	c.insets = new Insets (0, 5, 0, 10);
	listsPanel.add(donorPortScrollPane, c);

	c.gridx = 0; c.gridy = 7; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 0.0d;
	c.insets = new Insets (10, 10, 0, 5);
	listsPanel.add(portModeChangesLabel, c);

	c.gridx = 1;
	c.insets = new Insets (10, 5, 0, 10);
	listsPanel.add(portSpeedChangesLabel, c);

	c.gridx = 0; c.gridy = 8; c.gridheight = 6; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.BOTH;
	c.weightx = 1.0d; c.weighty = 2.0d;
	c.insets = new Insets (0, 10, 0, 5);
	listsPanel.add(portModeChangeScrollPane, c);

	c.gridx = 1;
	c.insets = new Insets (0, 5, 0, 10);
	listsPanel.add(portSpeedScrollPane, c);

	// The lists block spans 14 rows with weighty 4 so the lists take most of the height, and the
	// verify text sits below it at row 15.
	c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 14;
	c.insets = new Insets (2, 2, 2, 2); c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.BOTH;
	c.weightx = 1.0d; c.weighty = 4.0d;
	panel.add(listsPanel, c);

	JPanel verifyPanel = new JPanel ();
	verifyPanel.setLayout (new GridBagLayout ());

	c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 2.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);
	verifyPanel.add(verify1, c);

	c.gridy = 1;
	c.insets = new Insets (2, 2, 2, 2);
	verifyPanel.add(verify2, c);

	c.gridx = 0; c.gridy = 15; c.gridwidth = 3; c.gridheight = 2;
	c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (10, 2, 20, 2);
	panel.add(verifyPanel, c);

	return panel;
}

/**
 * Fills the confirmation lists and derives the per-port mode-change and speed-change flags. It
 * needs the selected donor list, the request arrays, the loop-enabled list and the speed-change
 * list to exist already.
 */
protected void initConfirmationPanel ()
{
	new JList ();

	// The selected donor strings are copied into a new JList so the confirmation shows a snapshot
	// of the donor page's current list.
	ListModel donorModel = selectedDonorPortList.getModel ();
	int count = donorModel.getSize ();
	String[] selectedStrings = new String[count];
	for (int index = 0; index < count; index++)
	{
		selectedStrings [index] = (String) donorModel
			.getElementAt (index);
	}

	JList selectedDonorPorts = new JList (selectedStrings);

	donorPortScrollPane.setViewportView (selectedDonorPorts);

	// save list of ports with ext credit changes

	int count2 = extCreditsRequested.length;
	// This local count only sizes extCreditStrings; the apply counter field with the same name is
	// untouched.
	int changeCount = 0;
	Vector changePorts = new Vector ();

	for (int index = 0; index < count2; index++)
	{
		// Over 10 km means a distance index above 0; for example, a port set to "30  km" is listed
		// as "<port> - 30 <km word>".
		if (distanceRequested [index] > 10)
		{
			changePorts.add (new Integer (index));
			changeCount++;
		}
	}

	// load list of ext credit changes

	String name = FabricTreeControl.getResource
		("ExtCreditWizard.port");

	extCreditStrings = new String[changeCount];

	count = changePorts.size ();
	for (int index = 0; index < count; index++)
	{
		int portNumber = ((Integer) changePorts.elementAt (index))
			.intValue ();

		FCPort fcPort = blade.getPort (portNumber);
		String portString = name + " " + portNumber;

		if (blade instanceof SwitchBlade)
		{
			portString = ((SwitchBladePort) (Object) fcPort).toString ();
		}

		if (distanceRequested [portNumber] > 10)
		{
			extCreditStrings[index] = portString + " - "
				+ distanceRequested[portNumber]
				+ " " + FabricTreeControl.getResource
				("ExtCreditWizard.km");
		}
	}

	extCreditList = new JList (extCreditStrings);

	extCreditScrollPane.setViewportView (extCreditList);

	// Swing gives a component only one parent, so showing loopEnabledPortList here moves it out of
	// the loop-enabled page's scroll pane.
	portModeChangeScrollPane.setViewportView (loopEnabledPortList);

	ListModel peListModel = loopEnabledPortList.getModel ();
	int portCount = peListModel.getSize ();

	int totalCount = blade.getPortCount ();

	portModeChangeRequired = new boolean [totalCount];

	// A port is flagged when any list entry parses back to its number; entries that parse to -1
	// match no port.
	for (int index = 0; index < totalCount; index++)
	{
		portModeChangeRequired [index] = false;
		for (int port = 0; port < portCount; port++)
		{
			if (index == stringToPortNumber (
				(String) peListModel.getElementAt (port))
				)
			{
				portModeChangeRequired [index] = true;
			}
		}
	}

	// portSpeedChangeList carries descriptions only for codes 1 to 3, so only those ports can be
	// flagged for a speed change below.
	portSpeedScrollPane.setViewportView (portSpeedChangeList);

	ListModel psListModel = portSpeedChangeList.getModel ();
	portCount = psListModel.getSize ();

	totalCount = blade.getPortCount ();

	portSpeedChangeRequired = new boolean[totalCount];

	for (int index = 0; index < totalCount; index++)
	{
		portSpeedChangeRequired [index] = false;

		for (int port = 0; port < portCount; port++)
		{
			if (index == stringToPortNumber ((String)
				psListModel.getElementAt (port)))
			{
				portSpeedChangeRequired [index] = true;
			}
		}
	}
}

protected JPanel createSummaryPanel ()
{
	// Static summary text: an applied message, then three caution lines in bold italic; the large
	// bottom inset keeps them near the top.
	JPanel panel = new JPanel ();
	GridBagConstraints c = new GridBagConstraints ();
	panel.setLayout (new GridBagLayout ());

	c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.title.summaryPage")), c);

	JLabel summaryLabel1 = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.hasBeenApplied"));

	c.gridx = 0; c.gridy = 1;
	c.insets = new Insets (20, 2, 80, 2);
	panel.add(summaryLabel1, c);

	Font oldFont = summaryLabel1.getFont ();
	Font newFont = oldFont.deriveFont (Font.BOLD | Font.ITALIC);

	JLabel summaryLabel2 = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.summary.caution.1"));
	c.gridy = 2;
	c.insets = new Insets (2, 2, 0, 2);
	summaryLabel2.setFont (newFont);
	panel.add(summaryLabel2, c);

	JLabel summaryLabel3 = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.summary.caution.2"));
	c.gridy = 3;
	c.insets = new Insets (0, 2, 0, 2);
	summaryLabel3.setFont (newFont);
	panel.add(summaryLabel3, c);

	JLabel summaryLabel4 = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.summary.caution.3"));
	c.gridy = 4;
	c.insets = new Insets (0, 2, 140, 2);
	summaryLabel4.setFont (newFont);
	panel.add(summaryLabel4, c);

	return panel;
}

/*********************************************************************
 *
 * Loop Enabled page
 *
 *********************************************************************/

protected JPanel createLoopEnabledPortCheckPanel ()
{
	// Wraps the loop-enabled port list in explanatory text; the scroll pane's view is set by
	// initLoopEnabledPortList.
	JPanel panel = new JPanel ();
	GridBagConstraints c = new GridBagConstraints ();
	panel.setLayout (new GridBagLayout ());

	c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 20, 2);
	panel.add(new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.title.loopEnabledPage")), c);

	JLabel loopEnabledLabel1 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.loopEnabled.1"));

	JLabel loopEnabledLabel2 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.loopEnabled.2"));

	JLabel loopEnabledLabel3 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.loopEnabled.3"));

	JLabel loopEnabledLabel4 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.loopEnabled.4"));

	JLabel loopEnabledLabel5 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.loopEnabled.5"));

	JLabel loopEnabledLabel6 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.loopEnabled.6"));

	JLabel loopEnabledLabel7 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.loopEnabled.7"));

	JLabel loopEnabledLabel8 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.loopEnabled.8"));

	loopEnabledScrollPane = new JScrollPane ();

	loopEnabledScrollPane.setPreferredSize (new Dimension (80, 60));

	c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(loopEnabledLabel1, c);

	c.gridy = 2;
	panel.add(loopEnabledLabel2, c);

	c.gridy = 3;
	c.insets = new Insets (10, 2, 2, 2);
	panel.add(loopEnabledLabel3, c);

	c.gridy = 4;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(loopEnabledLabel4, c);

	c.gridy = 5; c.gridheight = 4;
	c.insets = new Insets (2, 80, 10, 160);
	panel.add(loopEnabledScrollPane, c);

	c.gridy = 9; c.insets = new Insets (2, 2, 2, 2); c.gridheight = 1;
	panel.add(loopEnabledLabel5, c);

	c.gridy = 10;
	panel.add(loopEnabledLabel6, c);

	c.gridy = 11;
	panel.add(loopEnabledLabel7, c);

	c.gridy = 12;
	c.insets = new Insets (2, 2, 80, 2);
	panel.add(loopEnabledLabel8, c);

	return panel;
}

/*********************************************************************
 *
 * TL port check page
 *
 *********************************************************************/

protected JPanel createTLPortCheckPanel ()
{
	// Explanatory text around a scroll pane whose view initTLPortList sets.
	JPanel panel = new JPanel ();
	GridBagConstraints c = new GridBagConstraints ();
	panel.setLayout (new GridBagLayout ());

	c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 20, 2);
	panel.add(new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.title.TLPortCheckPage")), c);

	JLabel tlPortLabel1 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.tlPort.1"));

	JLabel tlPortLabel2 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.tlPort.2"));

	JLabel tlPortLabel3 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.tlPort.3"));

	JLabel tlPortLabel4 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.tlPort.4"));

	JLabel tlPortLabel5 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.tlPort.5"));

	tlPortScrollPane = new JScrollPane ();
	tlPortScrollPane.setPreferredSize (new Dimension (80, 60));
	tlPortScrollPane.setMinimumSize (new Dimension (80, 60));

	c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(tlPortLabel1, c);

	c.gridy = 2; c.gridheight = 4;
	c.insets = new Insets (10, 40, 40, 160);
	panel.add(tlPortScrollPane, c);

	c.gridy = 6; c.gridheight = 1; c.insets = new Insets (10, 2, 2, 2);
	panel.add(tlPortLabel2, c);

	c.gridy = 7;
	c.insets = new Insets (2, 2, 20, 2);
	panel.add(tlPortLabel3, c);

	c.gridy = 8;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(tlPortLabel4, c);

	c.gridy = 9;
	c.insets = new Insets (2, 2, 100, 2);
	panel.add(tlPortLabel5, c);

	return panel;
}

/*********************************************************************
 *
 * Donor port available page
 *
 *********************************************************************/

protected JPanel createDonorPortAvailabilityPanel ()
{
	// Explanatory text plus three read-only count fields (current donors, required donors,
	// inactive ports) that initAvailDonorPortPage fills.
	JPanel panel = new JPanel ();
	GridBagConstraints c = new GridBagConstraints ();
	panel.setLayout (new GridBagLayout ());

	c.gridx = 0; c.gridy = 0; c.gridwidth = 2; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 20, 2);
	panel.add(new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.title.donorPortAvailPage")), c);

	JLabel availLabel1 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.avail.1"));

	JLabel availLabel2 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.avail.2"));

	JLabel availLabel3 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.avail.3"));

	JLabel availLabel4 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.avail.4"));

	JLabel availLabel5 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.avail.5"));

	JLabel availLabel6 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.avail.6"));

	JLabel portCountLabel = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.curCount"));

	JLabel requiredPortCountLabel = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.reqCount"));

	JLabel inactivePortCountLabel = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.inactiveCount"));

	currentDonorPortCountText = new JTextField ();

	requiredDonorPortCountText = new JTextField ();

	inactivePortCountText = new JTextField ();

	currentDonorPortCountText.setEditable (false);

	requiredDonorPortCountText.setEditable (false);

	inactivePortCountText.setEditable (false);

	JLabel availLabel7 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.avail.7"));

	JLabel availLabel8 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.avail.8"));

	JLabel availLabel9 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.avail.9"));

	c.gridx = 0; c.gridy = 1; c.gridwidth = 2; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(availLabel1, c);

	c.gridy = 2;
	panel.add(availLabel2, c);

	c.gridy = 3;
	c.insets = new Insets (2, 2, 20, 2);
	panel.add(availLabel3, c);

	c.gridy = 4;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(availLabel4, c);

	c.gridy = 5;
	panel.add(availLabel5, c);

	c.gridy = 6;
	panel.add(availLabel6, c);

	c.gridy = 7; c.gridwidth = 1;
	c.insets = new Insets (20, 2, 2, 2); c.weightx = 0.0d;
	c.weighty = 1.0d;
	panel.add(portCountLabel, c);

	c.gridy = 8;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(requiredPortCountLabel, c);

	c.gridy = 9;
	c.insets = new Insets (2, 2, 20, 2);
	panel.add(inactivePortCountLabel, c);

	c.gridx = 1; c.gridy = 7;
	c.insets = new Insets (20, 2, 2, 80); c.weightx = 1.0d;
	c.weighty = 1.0d;
	panel.add(currentDonorPortCountText, c);

	c.gridy = 8;
	c.insets = new Insets (2, 2, 2, 80);
	panel.add(requiredDonorPortCountText, c);

	c.gridy = 9;
	c.insets = new Insets (2, 2, 20, 80);
	panel.add(inactivePortCountText, c);

	c.gridx = 0; c.gridy = 10; c.gridwidth = 2; c.weightx = 1.0d;
	c.weighty = 1.0d; c.insets = new Insets (2, 2, 2, 2);
	panel.add(availLabel7, c);

	c.gridy = 11;
	panel.add(availLabel8, c);

	c.gridy = 12;
	c.insets = new Insets (2, 2, 50, 2);
	panel.add(availLabel9, c);

	return panel;
}

/*********************************************************************
 *
 * Donor port check page
 *
 *********************************************************************/

protected JPanel createDonorPortCheckPanel ()
{
	// Explanatory text around a scroll pane that initActiveDonorPortCheckPage fills.
	JPanel panel = new JPanel ();
	panel.setLayout (new GridBagLayout ());
	GridBagConstraints c = new GridBagConstraints ();

	c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.title.donorPortCheckPage")), c);

	JLabel portCheckLabel1 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.portCheck.1"));

	JLabel portCheckLabel2 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.portCheck.2"));

	JLabel portCheckLabel3 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.portCheck.3"));

	JLabel portCheckLabel4 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.portCheck.4"));

	JLabel portCheckLabel5 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.portCheck.5"));

	activeDonorPortScrollPane = new JScrollPane ();
	activeDonorPortScrollPane.setPreferredSize (new Dimension (150,
		120));

	c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (18, 2, 2, 2);
	panel.add(portCheckLabel1, c);

	c.gridx = 0; c.gridy = 2;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(portCheckLabel2, c);

	c.gridx = 0; c.gridy = 3;
	panel.add(portCheckLabel3, c);

	c.gridx = 0; c.gridy = 4;
	c.insets = new Insets (10, 80, 2, 160);
	panel.add(activeDonorPortScrollPane, c);

	c.gridx = 0; c.gridy = 5;
	c.insets = new Insets (10, 2, 2, 2);
	panel.add(portCheckLabel4, c);

	c.gridy = 6;
	c.insets = new Insets (2, 2, 80, 2);
	panel.add(portCheckLabel5, c);

	return panel;
}

/*********************************************************************
 *
 * Offline donor port page
 *
 *********************************************************************/

protected JPanel createOfflineDonorPortPanel ()
{
	// Explanatory text around a scroll pane that initOfflineDonorPortPage fills.
	JPanel panel = new JPanel ();
	panel.setLayout (new GridBagLayout ());
	GridBagConstraints c = new GridBagConstraints ();

	c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.title.offlineDonorPortPage")), c);

	JLabel portCheckLabel1 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.offlineDonorPorts.1"));

	JLabel portCheckLabel2 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.offlineDonorPorts.2"));

	JLabel portCheckLabel3 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.offlineDonorPorts.3"));

	JLabel portCheckLabel4 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.offlineDonorPorts.4"));

	JLabel portCheckLabel5 = new JLabel (FabricTreeControl
		.getResource ("ExtCreditWizard.offlineDonorPorts.5"));

	offlineDonorPortScrollPane = new JScrollPane ();
	offlineDonorPortScrollPane.setPreferredSize (new Dimension (150,
		120));

	c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (18, 2, 2, 2);
	panel.add(portCheckLabel1, c);

	c.gridx = 0; c.gridy = 2;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(portCheckLabel2, c);

	c.gridx = 0; c.gridy = 3;
	panel.add(portCheckLabel3, c);

	c.gridx = 0; c.gridy = 4;
	c.insets = new Insets (10, 80, 2, 160);
	panel.add(offlineDonorPortScrollPane, c);

	c.gridx = 0; c.gridy = 5;
	c.insets = new Insets (10, 2, 2, 2);
	panel.add(portCheckLabel4, c);

	c.gridy = 6;
	c.insets = new Insets (2, 2, 80, 2);
	panel.add(portCheckLabel5, c);

	return panel;
}

protected JPanel createApplyChangesPanel ()
{
	// Builds the progress bar, status label and read-only output log; startProgressBar sets the
	// bar's range when apply starts.
	JPanel panel = new JPanel ();
	panel.setLayout (new GridBagLayout ());
	GridBagConstraints c = new GridBagConstraints ();

	c.gridx = 0; c.gridy = 0; c.gridwidth = 2; c.gridheight = 1;
	c.weightx = 1.0d; c.weighty = 1.0d; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.HORIZONTAL;
	c.insets = new Insets (2, 2, 2, 2);
	panel.add(new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.title.applyChangesPage")), c);

	JLabel progressLabel = new JLabel (FabricTreeControl.getResource
		("ExtCreditWizard.progress"));

	progressBar = new JProgressBar ();

	applyChangesWorkingLabel.setText (FabricTreeControl
		.getResource ("ExtCreditWizard.pleaseWait"));

	c.gridx = 0; c.gridy = 1; c.weightx = 1.0d; c.weighty = 2.0d;
	c.gridwidth = 1; c.insets = new Insets (2, 2, 2, 2);
	panel.add(progressLabel, c);

	c.gridx = 1; c.gridy = 1;
	c.insets = new Insets (2, 2, 2, 120);
	panel.add(progressBar, c);

	c.gridx = 0; c.gridy = 2; c.gridwidth = 2; c.weightx = 1.0d;
	c.weighty = 1.0d; c.insets = new Insets (2, 2, 2, 2);
	panel.add(applyChangesWorkingLabel, c);

	c.gridx = 0; c.gridy = 3; c.anchor =
		GridBagConstraints.WEST; c.fill =
		GridBagConstraints.BOTH;
	c.insets = new Insets (10, 2, 20, 2);
	applyChangesOutputScrollPane = new JScrollPane (outputText);
	outputText.setEditable (false);
	applyChangesOutputScrollPane.setPreferredSize (new Dimension (400,
		200));
	panel.add(applyChangesOutputScrollPane, c);

	return panel;
}

/******************************************************************/
/*                                                                */
/*             RESPONSIBILITY: RESET WIZARD                       */
/*                                                                */
/******************************************************************/

public void resetWizard ()
{
	// Rereads the switch, which also clears both cached lists; releaseAdminCompletedCount is not
	// cleared here and is zeroed when apply starts instead.
	initSwitchData ();

	applyChangesWorkingLabel.setText (FabricTreeControl.getResource
		("ExtCreditWizard.pleaseWait"));

	// reset change counters

	changeCount = 0;
	changesComplete = 0;
	applyChangesErrorCount = 0;

	outputText.setText ("");
}

public void resetWizard (Sanbox2 blade)
{
	// Sets the new switch first so the reset reads its ports.
	this.blade = blade;

	resetWizard ();
}

public void addMessage (String message)
{
	// A null message empties the log instead of appending.
	if (message != null)
	{
		outputText.append (message + "\n");
	}
	else
	{
		outputText.setText ("");
	}

	this.repaint ();
}

/**
 * Wraps addMessage as a Runnable so the call can be queued, for example with
 * SwingUtilities.invokeLater.
 */
public class AddMessage
implements Runnable
{
	String str;

	public AddMessage (String str)
	{
		this.str = str;
	}

	public void run ()
	{
		addMessage (str);
	}
}

/**
 * Runnable form of clearing the log.
 */
public class ClearMessage
implements Runnable
{
	public void run ()
	{
		outputText.setText ("");
	}
}

/******************************************************************/
/*                                                                */
/*                    RESPONSIBILITY: INTERNAL HELPERS            */
/*                                                                */
/******************************************************************/

public boolean arePortSpeedsIndicated ()
{
	// Returns false when any port set beyond 10 km has speed index 0, 3 or 4, because credits are
	// computed from a fixed speed. For example, "50  km" with "Auto" fails, and "50  km" with "2
	// Gb" passes.
	int portCount = blade.getPortCount ();
	for (int index = 0; index < portCount; index++)
	{
		int extDistance = distanceCombo [index].getSelectedIndex ();
		int portSpeed = portSpeedCombo [index].getSelectedIndex ();

		// Distance index 0 (10 km) needs no speed, so those ports are skipped.
		if (extDistance > 0)
		{
			switch (portSpeed)
			{
				case 0:
				case 3:
				case 4:
					return false;

				default:
					break;
			}
		}
	}

	return true;
}

public void saveExtCreditRequest ()
{
	// Turns each port's combos into a km distance, a speed code and a credit count; every later
	// check reads these arrays.
	int portCount = blade.getPortCount ();
	extCreditsRequested = new int [portCount];
	distanceRequested = new int [portCount];

	for (int index = 0; index < portCount; index++)
	{
		int distance = distanceCombo [index].getSelectedIndex ();
		distanceRequested [index] = translateDistanceRequest (
			distance);

		int selectedIndex = portSpeedCombo [index]
			.getSelectedIndex ();
		// Index 0 ("Unknown") leaves the earlier request, which is 0 after initSwitchData, and 0
		// falls into the 1.2 branch of computeExtCredits.
		if (selectedIndex != 0)
		{
			portSpeedRequested [index] = portSpeedCombo [index]
				.getSelectedIndex ();
		}

		// For example, "20  km" at "2 Gb" stores distance 20 and 22 credits.
		extCreditsRequested [index] = computeExtCredits (
			distanceRequested [index],
			portSpeedRequested [index]);
	}

	// New requests make the loop and availability warnings due again.
	alreadyWarnedAboutLoopEnabled = false;
	alreadyWarnedAboutPortsAvailable = false;
}

protected int computeExtCredits (int distance, int portSpeed)
{
	// Credits are (km × rate − 12) rounded up to a multiple of 11, with rate 0.6 for code 1 and
	// 1.2 otherwise. For example, 20 km at code 2: 24 − 12 = 12, which needs 2 blocks, so 22; 100
	// km: 108, 10 blocks, 110; 10 km at code 1: −6, which gives 0.
	int total = 0;

	// round up to nearest 11

	if (portSpeed == 1)
	{
		total = (int) (distance * 0.6d - 12);

		if (total % 11 <= 0)
		{
			total = total / 11;
		}
		else
		{
			total = (total / 11) + 1;
		}

		// Results are multiples of 11, matching the 11 credits per donor port used in the donor
		// counts.
		return total * 11; // ports need an 11 multiple
	}
	else
	{
		total = (int) (distance * 1.2d - 12);

		if (total % 11 == 0)
		{
			total = total / 11;
		}
		else
		{
			total = (total / 11) + 1;
		}

		return total * 11; // ports need an 11 multiple
	}
}

protected int computeDistance (int extCredits, int portSpeed)
{
	// Inverse of the rate only, with no 12 offset and no rounding; the cast truncates. For
	// example, 30 credits at code 1 give 50 km and at code 2 give 25 km.
	int total = 0;

	if (portSpeed == 1)
	{
		total = (int) (extCredits / 0.6d);
		return total;
	}
	else
	{
		total = (int) (extCredits / 1.2d);
		return total;
	}
}

protected int translateDistanceToIndex (int distance)
{
	// Each option covers its own value up to the next one; for example, 25 gives 1, 69 gives 4 and
	// anything 100 or over gives 6.
	if (distance < 20)
	{
		return 0;
	}
	else
	if (distance < 30)
	{
		return 1;
	}
	else
	if (distance < 40)
	{
		return 2;
	}
	else
	if (distance < 50)
	{
		return 3;
	}
	else
	if (distance < 70)
	{
		return 4;
	}
	else
	if (distance < 100)
	{
		return 5;
	}
	else
	{
		return 6;
	}
}

protected int translateDistanceRequest (int selectedIndex)
{
	// Any index outside 0 to 6, including −1 for no selection, is treated as 10 km.
	switch (selectedIndex)
	{
	case 0:
		return 10;
	case 1:
		return 20;
	case 2:
		return 30;
	case 3:
		return 40;
	case 4:
		return 50;
	case 5:
		return 70;
	case 6:
		return 100;
	default:
		return 10;
	}
}

public boolean areExtCreditPortsLoopEnabled ()
{
	// True as soon as one port both requests credits and has alDisabled 0; this is the same test
	// initLoopEnabledPortList uses to build its list.
	int portCount = blade.getPortCount ();
	for (int index = 0; index < portCount; index++)
	{
		if (extCreditsRequested [index] > 0
			&& alDisabled [index] == 0)
		{
			return true;
		}
	}

	return false;
}

public boolean areTLPortsExtended ()
{
	// Reads the live port states rather than the portMode snapshot, so it reflects the switch at
	// call time.
	int portCount = blade.getPortCount ();
	for (int index = 0; index < portCount; index++)
	{
		FCPort port = blade.getPort (index);
		PortStates portStates = port.getPortStates ();

		// config port type 5 is TL
		if (extCreditsRequested [index] > 0
			&& portStates.getConfigPortType () ==
				5)
		{
			return true;
		}
	}

	return false;
}

public boolean alreadyWarnedAboutOfflineDonorPorts ()
{
	return alreadyWarnedAboutOfflineDonorPorts;
}

public void setAlreadyWarnedAboutOfflineDonorPorts (
	boolean alreadyWarnedAboutOfflineDonorPorts)
{
	this.alreadyWarnedAboutOfflineDonorPorts =
		alreadyWarnedAboutOfflineDonorPorts;
}

public boolean alreadyWarnedAboutLoopEnabled ()
{
	return alreadyWarnedAboutLoopEnabled;
}

public boolean alreadyWarnedAboutPortsAvailable ()
{
	return alreadyWarnedAboutPortsAvailable;
}

public boolean isLoopEnabledPortListInitialized ()
{
	// Null after initSwitchData until initLoopEnabledPortList runs.
	return (loopEnabledPortList != null);
}

public boolean isPortSpeedChangeListInitialized ()
{
	return (portSpeedChangeList != null);
}

public void initLoopEnabledPortList ()
{
	// Lists every extended port whose alDisabled is 0, records those port numbers as the mode
	// changes to apply, and marks the warning as shown.
	Vector descriptions = new Vector ();
	Vector port = new Vector ();

	int portCount = blade.getPortCount ();
	String name = FabricTreeControl.getResource
		("ExtCreditWizard.port");
	String active = FabricTreeControl.getResource
		("ExtCreditWizard.active");
	String inactive = FabricTreeControl.getResource
		("ExtCreditWizard.inactive");

	// load port list
	for (int index = 0; index < portCount; index++)
	{
		if (extCreditsRequested [index] > 0
			&& alDisabled [index] == 0)
		{
			FCPort fcPort = blade.getPort (index);

			String lac = "";

			String portNumber = name + " " + Integer
				.toString (index);

			if (blade instanceof SwitchBlade)
			{
				portNumber = (
					(SwitchBladePort) (Object) fcPort)
					.toString ();
			}

			if (fcPort.getPortStates ().getLoggedIn () == 1)
			{
				lac = active;
			}
			else
			{
				lac = inactive;
			}

			String desc = portNumber + " - " +
				portModeLabelString [index] + " - "
				+ lac;

			descriptions.add (desc);

			port.add (new Integer (index));
		}
	}

	// This JList is later moved into the confirmation page and parsed there to set
	// portModeChangeRequired.
	loopEnabledPortList = new JList (descriptions);

	// store list of ports going to change
	int numberOfPorts = port.size ();
	// applyExtCreditChanges iterates exactly these ports when changing modes.
	portModeChangeRequests = new int [numberOfPorts];

	for (int index = 0; index < numberOfPorts; index++)
	{
		portModeChangeRequests [index] = ((Integer) port
			.elementAt (index)).intValue ();
	}

	loopEnabledScrollPane.setViewportView (loopEnabledPortList);

	// force already warned flag on
	alreadyWarnedAboutLoopEnabled = true;
}

/**
 * A port is listed when its requested speed differs from its current speed. Only codes 1, 2 and 3
 * (Auto) get a description, but every differing port is added to the list of changed ports.
 */
public void initPortSpeedChangeList ()
{
	Vector descriptions = new Vector ();
	Vector port = new Vector ();

	int portCount = blade.getPortCount ();
	String name = FabricTreeControl.getResource
		("ExtCreditWizard.port");
	String s1Gb = FabricTreeControl.getResource
		("ExtCreditWizard.1Gb");
	String s2Gb = FabricTreeControl.getResource
		("ExtCreditWizard.2Gb");

	// load port list
	for (int index = 0; index < portCount; index++)
	{
		// Compares the requested code with the operational speed read at initSwitchData; for
		// example, operational 2 with requested 1 adds "<port> - <1Gb text>".
		if (portSpeedRequested [index] != portSpeed [index])
		{
			FCPort fcPort = blade.getPort (index);

			String portNumber = name + " " + Integer
				.toString (index);

			if (blade instanceof SwitchBlade)
			{
				portNumber = (
					(SwitchBladePort) (Object) fcPort)
					.toString ();
			}

			if (portSpeedRequested [index] ==
				1)
			{
				descriptions.add (portNumber + " - " + s1Gb);
			}
			else if (portSpeedRequested [index] == 2)
			{
				descriptions.add (portNumber + " - " + s2Gb);
			}
			else if (portSpeedRequested [index] == 3)
			{
				descriptions.add (portNumber + " - " + portSpeedOptions [3]);
			}

			port.add (new Integer (index));
		}
	}

	portSpeedChangeList = new JList (descriptions);

	// The same scroll pane is reused on the confirmation page.
	portSpeedScrollPane.setViewportView (portSpeedChangeList);
}

public void initTLPortList ()
{
	// Lists each port that requests credits while its live config type is 5; the labels always use
	// the port word and number, even on a SwitchBlade.
	Vector descriptions = new Vector ();
	Vector port = new Vector ();

	int portCount = blade.getPortCount ();
	String name = FabricTreeControl.getResource
		("ExtCreditWizard.port");
	String active = FabricTreeControl.getResource
		("ExtCreditWizard.active");
	String inactive = FabricTreeControl.getResource
		("ExtCreditWizard.inactive");

	// load port list
	for (int index = 0; index < portCount; index++)
	{
		FCPort fcPort = blade.getPort (index);
		PortStates portStates = fcPort.getPortStates ();

		if (extCreditsRequested [index] > 0 &&
			portStates.getConfigPortType () ==
			5)
		{
			String portNumber = name + " " + Integer
				.toString (index);

			String lac = "";

			if (fcPort.getPortStates ().getLoggedIn () == 1)
			{
				lac = active;
			}
			else
			{
				lac = inactive;
			}

			String desc = portNumber + " - " +
				portModeLabelString [index] + " - " + lac;

			descriptions.add (desc);

			port.add (new Integer (index));
		}
	}

	tlPortList = new JList (descriptions);

	tlPortScrollPane.setViewportView (tlPortList);
}

public boolean areDonorPortsOffline ()
{
	// True when any requested donor with a state object reports an admin state other than 1; ports
	// without states are skipped.
	int portCount = blade.getPortCount ();
	for (int index = 0; index < portCount; index++)
	{
		if (donorPortsRequested [index] == true)
		{
			FCPort fcPort = blade.getPort (index);
			PortStates portStates = fcPort.getPortStates ();
			if (portStates != null)
			{
				// admin state 1 is online
				if (portStates.getOperAdminState ()
					!= 1)
				{
					return true;
				}
			}
		}
	}

	return false;
}

public boolean areEnoughDonorPortsDesignated ()
{
	// Returns true when the fields are not built yet or their text does not parse, so only a
	// readable shortfall blocks. For example, needed 12 and selected 10 returns false.
	if (numPortsNeededText == null || numPortsSelectedText == null)
	{
		return true;
	}

	String ns = numPortsNeededText.getText ();
	String sp = numPortsSelectedText.getText ();

	int np = 0;
	int sc = 0;

	try
	{
		np = Integer.parseInt (ns);
		sc = Integer.parseInt (sp);
	}
	catch (Exception e)
	{
		return true;
	}

	if (np > sc)
	{
		return false;
	}
	else
	{
		return true;
	}
}

public boolean areEnoughDonorPortsAvailable ()
{
	// Tallies ports in priority order: extended first, then ports already in donor mode, then
	// ports that are not logged in. Enough means needed ≤ donors + inactive; for example, 132
	// credits need 12, and 4 donors plus 9 inactive give 13, so true.
	int portCount = blade.getPortCount ();
	int donorPorts = 0;
	int extendedPorts = 0;
	int inactivePorts = 0;
	int totalCredits = 0;

	for (int index = 0; index < portCount; index++)
	{
		FCPort fcPort = blade.getPort (index);
		totalCredits += extCreditsRequested [index];

		if (extCreditsRequested [index] > 0)
		{
			extendedPorts++;
		}
		else if (SbmUtilities.getPortConfigModeString (
			fcPort.getPortStates ()).equals ("don"))
		{
			donorPorts++;
		}
		else if (portActive [index] == 0)
		{
			inactivePorts++;
		}
	}

	// find number of donor ports needed

	int donorCreditsPerPort = 11;
	int portsNeeded = totalCredits / donorCreditsPerPort;

	if (portsNeeded <= donorPorts + inactivePorts)
	{
		return true;
	}
	else
	{
		return false;
	}
}

public boolean alreadyWarnedAboutActiveDonorPorts ()
{
	return alreadyWarnedAboutActiveDonorPorts;
}

public void initAvailDonorPortPage ()
{
	// Repeats the tally from areEnoughDonorPortsAvailable for display, so the two must stay in
	// step or the page and the check will disagree.
	int portCount = blade.getPortCount ();
	int donorPorts = 0;
	int extendedPorts = 0;
	int inactivePorts = 0;
	int totalCredits = 0;

	for (int index = 0; index < portCount; index++)
	{
		FCPort fcPort = blade.getPort (index);
		totalCredits += extCreditsRequested [index];

		if (extCreditsRequested [index] > 0)
		{
			extendedPorts++;
		}
		else if (SbmUtilities.getPortConfigModeString (
			fcPort.getPortStates ()).equals ("don"))
		{
			donorPorts++;
		}
		else if (portActive [index] == 0)
		{
			inactivePorts++;
		}
	}

	// find number of donor ports needed

	int donorCreditsPerPort = 11;
	int portsNeeded = totalCredits / donorCreditsPerPort;

	// update gui

	currentDonorPortCountText.setText (Integer.toString (
		donorPorts));

	requiredDonorPortCountText.setText (Integer.toString (
		portsNeeded));

	inactivePortCountText.setText (Integer.toString (inactivePorts));

	// Marks the availability warning as shown.
	alreadyWarnedAboutPortsAvailable = true;
}

public boolean areDonorPortsActive ()
{
	// True when a requested donor is logged in and is not already in donor mode, because that port
	// would be switched while in use.
	int portCount = blade.getPortCount ();
	for (int index = 0; index < portCount; index++)
	{
		FCPort fcPort = blade.getPort (index);
		boolean isDonor = SbmUtilities.getPortConfigModeString (
			fcPort.getPortStates ()).equals ("don");

		if (donorPortsRequested [index] && portActive [index] == 1 &&
			isDonor == false)
		{
			return true;
		}
	}

	return false;
}

public void initActiveDonorPortCheckPage ()
{
	/* get ports
	 */

	int portCount = blade.getPortCount ();
	// Lists the same ports areDonorPortsActive finds, labelled with the port word and number, and
	// overwrites the shared donorPortStrings.
	Vector descriptions = new Vector ();

	for (int index = 0; index < portCount; index++)
	{
		FCPort fcPort = blade.getPort (index);

		// The resource lookups are repeated on each pass but give the same strings every time.
		String name = FabricTreeControl.getResource
			("ExtCreditWizard.port");
		String active = FabricTreeControl.getResource
			("ExtCreditWizard.active");
		String inactive = FabricTreeControl.getResource
			("ExtCreditWizard.inactive");

		String lac = "";

		if (fcPort.getPortStates ().getLoggedIn () == 1)
		{
			lac = active;
		}
		else
		{
			lac = inactive;
		}

		boolean isDonor = SbmUtilities.getPortConfigModeString
			(fcPort.getPortStates ()).equals
			("don");

		if (donorPortsRequested [index] == true
			&& portActive [index] == 1
			&& isDonor == false)
		{
			String desc = (name + " " + index +
				" - " + portModeLabelString [index]
				+ " - " + lac);

			descriptions.add (desc);

		}
	}

	int portsLeft = descriptions.size ();
	donorPortStrings = new String [portsLeft];
	for (int index = 0; index < portsLeft; index++)
	{
		donorPortStrings [index] = (String) descriptions.elementAt (
			index);
	}

	activeDonorPortList = new JList (donorPortStrings);

	activeDonorPortScrollPane.setViewportView (activeDonorPortList);

	alreadyWarnedAboutActiveDonorPorts = true;
}

public void initOfflineDonorPortPage ()
{
	/* get ports */

	int portCount = blade.getPortCount ();
	// Lists requested donors whose admin state is not 1, each with its state text, and marks the
	// offline warning as shown.
	Vector descriptions = new Vector ();

	for (int index = 0; index < portCount; index++)
	{
		FCPort fcPort = blade.getPort (index);

		String name = FabricTreeControl.getResource
			("ExtCreditWizard.port");
		String active = FabricTreeControl.getResource
			("ExtCreditWizard.active");
		String inactive = FabricTreeControl.getResource
			("ExtCreditWizard.inactive");

		String lac = "";

		if (fcPort.getPortStates ().getLoggedIn () == 1)
		{
			lac = active;
		}
		else
		{
			lac = inactive;
		}

		boolean isDonor = SbmUtilities.getPortConfigModeString
			(fcPort.getPortStates ()).equals
			("don");

		PortStates portStates = fcPort.getPortStates ();
		// Replaced only when the state is not 1, which is the only case listed, so listed entries
		// carry SbmUtilities' state text.
		String adminState = "unknown state";
		if (portStates != null)
		{
			if (portStates.getOperAdminState () !=
				1)
			{
				adminState = SbmUtilities.getPortStateString (
					portStates.getOperAdminState ());
			}
		}

		if (donorPortsRequested [index] == true
			&& portStates.getOperAdminState () !=
			1)
		{

			String desc = (name + " " + index +
				" - " + portModeLabelString [index]
				+ " - " + lac + ", " + adminState);

			descriptions.add (desc);

		}
	}

	int portsLeft = descriptions.size ();
	String[] tempPortStrings = new String [portsLeft];
	for (int index = 0; index < portsLeft; index++)
	{
		tempPortStrings [index] = (String) descriptions.elementAt (
			index);
	}

	offlineDonorPortList = new JList (tempPortStrings);

	offlineDonorPortScrollPane.setViewportView (offlineDonorPortList);

	alreadyWarnedAboutOfflineDonorPorts = true;
}

public void saveDonorPortRequest ()
{
	// Rebuilds the donor flags from the selected list's strings alone; entries that parse to −1
	// are ignored.
	int portCount = blade.getPortCount ();
	donorPortsRequested = new boolean [portCount];
	for (int index = 0; index < portCount; index++)
	{
		donorPortsRequested [index] = false;
	}

	ListModel donorPortModel = selectedDonorPortList.getModel ();
	int count = donorPortModel.getSize ();
	donorPortStrings = new String [count];
	for (int index = 0; index < count; index++)
	{
		String donorPort = (String) donorPortModel.getElementAt (
			index);

		donorPortStrings [index] = donorPort;

		int portIndex = stringToPortNumber (donorPort);
		if (portIndex >= 0 && portIndex <= portCount)
		{
			donorPortsRequested [portIndex] = true;
		}
	}

	// A new donor choice makes the active and offline donor warnings due again.
	alreadyWarnedAboutActiveDonorPorts = false;
	alreadyWarnedAboutOfflineDonorPorts = false;
}

protected int stringToPortNumber (String donorPort)
{
	// Recovers the port number from a description string. "Ext1:0…" gives 0 and "Ext2:15…" gives
	// 15; otherwise, on a SwitchBlade, characters 4 to 5 are read. Elsewhere characters 5 to 6 are
	// read, which is where the number starts when the port word has four letters, as in "<word> 12
	// - …" giving 12. Failure gives −1.
	if (blade instanceof SwitchBlade)
	{
		/* check for external
		 */

		if (donorPort.length () >= 6)
		{
			String s = donorPort.substring (0, 6);
			if (s.equals ("Ext1:0"))
			{
				return 0;
			}
		}
		if (donorPort.length () >= 7)
		{
			String s = donorPort.substring (0, 7);
			if (s.equals ("Ext2:15"))
			{
				return 15;
			}
		}

		/* check for normal
		 */

		try
		{
			return Integer.parseInt (
				donorPort.substring (4, 6).trim ());
		}
		catch (Exception e)
		{
		}
	}
	else
	{
		try
		{
			return Integer.parseInt (
				donorPort.substring (5, 7).trim ());
		}
		catch (Exception e)
		{
		}
	}

	return -1;
}

/**
 * Receives a chassis event response.
 * @param evt - the response received from the chassis
 */

public void receiveEvent (ChassisEvent evt)
{
	// invokeLater defers the handling to the Swing event thread, so the counters, log and progress
	// bar are only changed there.
	SwingUtilities.invokeLater
		(new ApplyResponseHandler (this, evt));
}

/**
 * Runs on the event thread for one response: each known event type logs its ok or notOk message,
 * counts a failure and advances the progress bar. Types with no case are ignored.
 */
class ApplyResponseHandler
implements Runnable
{
	ChassisEvent evt = null;
	ExtCreditWizardSanbox2 dialog = null;

	public ApplyResponseHandler (ExtCreditWizardSanbox2 dialog,
		ChassisEvent evt)
	{
		this.dialog = dialog;
		this.evt = evt;
	}

	public void run ()
	{
		switch (evt.getEventType ())
		{
		case 238:
			if (evt.isSuccessful ()) {
				addMessage (FabricTreeControl
					.getResource
					("ExtCreditWizard.reqAdmin.ok"));
			} else {
				applyChangesErrorCount++;

				addMessage (FabricTreeControl
					.getResource
					("ExtCreditWizard.reqAdmin.notOk"));
			}
			// Post-increment passes the count before this response; the first response after apply
			// sets the bar to 1.
			updateProgressBar (changesComplete++);
				break;

		case 237:
			if (evt.isSuccessful ()) {
				addMessage (FabricTreeControl
					.getResource
					("ExtCreditWizard.editConfig.ok"));
			} else {
				applyChangesErrorCount++;

				addMessage (FabricTreeControl
					.getResource
					("ExtCreditWizard.editConfig.notOk"));
			}
			updateProgressBar (changesComplete++);
			break;

		case 235:
			if (evt.isSuccessful ())
			{
				addMessage (FabricTreeControl
					.getResource
					("ExtCreditWizard.saveConfig.ok"));
			}
			else
			{
				applyChangesErrorCount++;

				addMessage (FabricTreeControl
					.getResource
					("ExtCreditWizard.saveConfig.notOk"));
			}
			updateProgressBar (changesComplete++);
			break;

		// Release responses are counted; two are expected because apply activates and releases
		// twice.
		case 264:
			releaseAdminCompletedCount++;
			if (evt.isSuccessful ())
			{
				addMessage (FabricTreeControl
					.getResource
					("ExtCreditWizard" +
					".activateConfigRelAdmin.ok"));
			}
			else
			{
				applyChangesErrorCount++;

				addMessage (FabricTreeControl
					.getResource
					("ExtCreditWizard" +
					".activateConfigRelAdmin.notOk"));
			}
			updateProgressBar (changesComplete++);
			if (releaseAdminCompletedCount == 2)
			{
				// On the second release the status text is set, this wizard stops listening, and a
				// wait dialog watches the three events from getEventList.
				appliedChangesComplete ();
				blade.removeChassisEventListener (dialog);

				WaitForUpdateDialog dlg =
					WaitForUpdateDialog.getInstance
					(frame, blade, getEventList (),
					FabricTreeControl.getResource
					("ExtCreditWizard.updating"));
				dlg.setVisible (true);
			}
			// Port states, speeds and credit info are refreshed after every release response, the
			// first one included.
			blade.updatePortStates ();
			blade.updatePortSpeeds ();
			blade.updateExtCreditInfo ();
			break;

		case 227:
			if (evt.isSuccessful ())
			{
				addMessage (FabricTreeControl
					.getResource ("ExtCreditWizard" +
					".portSpeedChange.ok"));
			}
			else
			{
				applyChangesErrorCount++;

				addMessage (FabricTreeControl
					.getResource ("ExtCreditWizard" +
					".portSpeedChange.notOk"));
			}
			updateProgressBar (changesComplete++);
			break;

		case 273:
			if (evt.isSuccessful ())
			{
				addMessage (FabricTreeControl
					.getResource ("ExtCreditWizard" +
					".portModeChange.ok"));
			}
			else
			{
				applyChangesErrorCount++;

				addMessage (FabricTreeControl
					.getResource ("ExtCreditWizard" +
					".portModeChange.notOk"));
			}
			updateProgressBar (changesComplete++);
			break;

		case 317:
			if (evt.isSuccessful ())
			{
				addMessage (FabricTreeControl
					.getResource ("ExtCreditWizard" +
					".portStateChange.ok"));
			}
			else
			{
				applyChangesErrorCount++;

				addMessage (FabricTreeControl
					.getResource ("ExtCreditWizard" +
					".portStateChange.notOk"));
			}
			updateProgressBar (changesComplete++);
			break;

		case 287:
			if (evt.isSuccessful ())
			{
				addMessage (FabricTreeControl
					.getResource ("ExtCreditWizard" +
					".extCredits.ok"));
			}
			else
			{
				applyChangesErrorCount++;

				addMessage
				(FabricTreeControl.getResource
					("ExtCreditWizard" +
					".extCredits.notOk"));
			}
			updateProgressBar (changesComplete++);
			break;
		}
	}
}

public void applyExtCreditChanges ()
{
	// Needs portModeChangeRequests, portSpeedChangeRequired, donorPortsRequested and
	// extCreditsRequested to be built already. The requests are sent in two sessions: modes,
	// speeds and donors first, then credits. changeCount tallies every request to size the
	// progress bar.
	releaseAdminCompletedCount = 0;

	// Listening starts before any request is sent, so the first responses are not missed.
	blade.addChassisEventListener (this);

	/* put the switch into edit mode
	 */
	blade.requestAdmin ();
	blade.editConfig ();

	// Counts the admin and edit requests just sent.
	changeCount = 2;

	/* apply port mode changes
	 */

	int portCount = portModeChangeRequests.length;
	for (int index = 0;  index < portCount; index++)
	{
		int port = portModeChangeRequests [index];

		byte newMode;
		byte currentMode = blade.getPort (port).getPortStates ()
			.getConfigPortType ();

		// Current type 2 becomes 1, types 5 and 9 become 8, and any other type is sent back
		// unchanged.
		switch (currentMode)
		{
		case 2:
			newMode = 1;
			break;
		case 5:
		case 9:
			newMode = 8;
			break;
		default:
			newMode = currentMode;
			break;
		}

		blade.applyPortMode (port, newMode);

		changeCount++;
	}

	/* apply port speed changes
	 */
	portCount = blade.getPortCount ();
	// Only ports flagged on the confirmation page get a speed request.
	for (int index = 0; index < portCount; index++)
	{
		if (portSpeedChangeRequired [index] == true)
		{
			blade.applyPortSpeed (index,
				portSpeedRequested [index]);
			changeCount++;
		}
	}

	// apply donor port changes

	portCount = blade.getPortCount ();
	for (int index = 0; index < portCount; index++)
	{
		FCPort fcPort = blade.getPort (index);
		PortStates portStates = fcPort.getPortStates ();

		// A requested donor costs two requests (mode 6, state 1); a former donor costs one (mode
		// 8); other ports cost none.
		if (donorPortsRequested [index] == true)
		{
			// set donor mode (6) and bring the port online (1)
			changeCount++;
			blade.applyPortMode (index,
				6);
			changeCount++;
			blade.applyPortState (index,
				1);
		}
		else if (portStates.getConfigPortType () !=
			6)
		{
			// do nothing here
		}
		else
		{
			// former donor port goes back to mode 8
			changeCount++;
			blade.applyPortMode
				(index, 8);
		}
	}

	(blade).saveConfig ();
	(blade).activateConfigAndReleaseAdmin (20000, 3000);

	// Counts the save and the first activate-and-release.
	changeCount += 2;

	(blade).requestAdmin ();
	(blade).editConfig ();

	// Counts the second admin and edit requests; credits go in this separate session after the
	// first configuration is activated.
	changeCount += 2;

	/* apply ext credit changes
	 */
	for (int index = 0; index < portCount; index++)
	{
		(blade).applyExtCredit (index,
			extCreditsRequested [index]);

		// Every port gets a credit request, including 0 credits, so every port adds one.
		changeCount++;
	}

	(blade).saveConfig ();
	(blade).activateConfigAndReleaseAdmin (20000, 3000);

	changeCount += 2;

	// For example, with 16 ports, 1 loop-enabled port, 1 speed change and 2 donors: 2 + 1 + 1 + 4
	// + 2 + 2 + 16 + 2 = 30.
	startProgressBar (changeCount);

	// Starts at 1, so the bar values move in step with the post-increment in the response handler.
	changesComplete = 1;
}

public void startProgressBar (int total)
{
	// The range is 0 to the number of requests sent; each response moves the value up by one.
	progressBar.setMinimum (0);
	progressBar.setMaximum (total);
	progressBar.setValue (0); // minimum
}

public void updateProgressBar (int newValue)
{
	// Called from the response handler on the event thread.
	progressBar.setValue (newValue);

	repaint ();
}

protected Vector getEventList ()
{
	// Event type codes handed to WaitForUpdateDialog after the last release; they are passed
	// through as given.
	Vector v = new Vector ();
	v.add (new Integer (269));
	v.add (new Integer (225));
	v.add (new Integer (288));
	return v;
}

public void appliedChangesComplete ()
{
	// Picks the status text by whether any response in either session failed.
	if (applyChangesErrorCount == 0)
	{
		applyChangesWorkingLabel.setText (FabricTreeControl
			.getResource ("ExtCreditWizard.changeSuccessful"));
	}
	else
	{
		applyChangesWorkingLabel.setText (FabricTreeControl
			.getResource ("ExtCreditWizard.changeErrors"));
	}

	repaint ();
}

/******************************************************************/
/*                                                                */
/*                    RESPONSIBILITY: ACTION LISTENER             */
/*                                                                */
/******************************************************************/

public void actionPerformed (ActionEvent evt)
{
	// Moves the selected entries from one list to the other by rebuilding both lists' data, then
	// shows the new selected count.
	Object object = evt.getSource ();

	// move selected donor ports back to the available list

	if (object == leftButton)
	{
		// Selected values are captured before setListData, which replaces the model and drops the
		// selection.
		Object[] selection = selectedDonorPortList.getSelectedValues ();

		ListModel model = selectedDonorPortList.getModel ();
		Vector stringVector = new Vector ();
		for (int index = 0; index < model.getSize (); index++)
		{
			if (selectedDonorPortList.isSelectedIndex (index))
			{
				// do nothing
			}
			else
			{
				stringVector.add (model.getElementAt (index));
			}
		}

		selectedDonorPortList.setListData (stringVector);

		ListModel avModel = availPortList.getModel ();
		Vector avStringVector = new Vector ();
		for (int index = 0; index < avModel.getSize (); index++)
		{
			avStringVector.add (avModel.getElementAt (index));
		}

		for (int index = 0; index < selection.length; index++)
		{
			// Moved entries are appended at the end, so a port moved back does not return to its
			// earlier position.
			avStringVector.add (selection [index]);
		}

		availPortList.setListData (avStringVector);
	}

	// move selected available ports to the donor list
	else if (object == rightButton)
	{
		Object[] selection = availPortList.getSelectedValues ();

		ListModel model = availPortList.getModel ();
		Vector stringVector = new Vector ();
		for (int index = 0; index < model.getSize (); index++)
		{
			if (availPortList.isSelectedIndex (index))
			{
				// do nothing
			}
			else
			{
				stringVector.add (model.getElementAt (index));
			}
		}

		availPortList.setListData (stringVector);

		ListModel selectModel = selectedDonorPortList.getModel ();
		Vector selectStringVector = new Vector ();
		for (int index = 0; index < selectModel.getSize (); index++) {
			selectStringVector.add (selectModel.getElementAt (index));
		}

		for (int index = 0; index < selection.length; index++) {
			selectStringVector.add (selection [index]);
		}

		selectedDonorPortList.setListData (selectStringVector);
	}

	// Updated after either button; areEnoughDonorPortsDesignated compares this text with the
	// needed count.
	numPortsSelectedText.setText (Integer.toString (selectedDonorPortList
		.getModel ().getSize ()));
}
}
