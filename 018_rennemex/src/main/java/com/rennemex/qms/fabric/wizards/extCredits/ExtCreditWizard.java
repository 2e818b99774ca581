/*
 * Builds and runs a page-based wizard that changes, per donor group of one Sanbox2 blade, the ext
 * credits, port speed, distance and donor-port settings, then sends those changes to the blade.
 * initSwitchData copies each port's current settings into parallel per-port arrays and combo boxes
 * and computes the page numbers. The page list then creates six check and edit panels per donor
 * group (on Thunder, only for valid IO blades) plus confirmation, apply and summary pages, and all
 * of these read and write this object's shared arrays. applyExtCreditChanges runs a first admin
 * session for port modes, speeds and donor modes, and blade events come back through receiveEvent
 * onto the Swing thread. The first completed activate starts a background thread that waits for
 * the blade and runs a second session for ext credits, and the second completion finishes the
 * progress display.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.Arrowhead;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Mustang;
import com.rennemex.device.fcfabric.MustangTelco;
import com.rennemex.device.fcfabric.PortSetting;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.qms.fabric.wizards.BottomPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.qms.fabric.wizards.LeftPanel;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.RightPanel;
import com.rennemex.ui.QList;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Implements ChassisEventListener so that blade events raised while changes are applied reach
 * receiveEvent. The wizard registers itself only during applyExtCreditChanges and removes itself
 * after the second activate completes.
 */
public class ExtCreditWizard
	extends QWizard implements ChassisEventListener
{
	/**
	 * The intro page is 0, and donor group g owns pages g*6 + 1 through g*6 + 6, one per offset
	 * below. For example, group 1's loop-port check page is 6 + 2 = 8.
	 */
	public static final int INTRO_PAGE = 0;
	public static final int PAGES_PER_DONOR_GROUP = 6;
	public static final int EXT_CREDITS_OFFSET = 1;
	public static final int LOOP_PORT_CHECK_OFFSET = 2;
	public static final int DONOR_PORT_AVAIL_CHECK_OFFSET = 3;
	public static final int DONOR_PORTS_OFFSET = 4;
	public static final int ACTIVE_DONOR_PORT_CHECK_OFFSET = 5;
	public static final int OFFLINE_DONOR_PORT_CHECK_OFFSET = 6;
	/**
	 * These offsets are added to the number of donor-group pages. With two groups, that is 12, so
	 * confirmation is 13, apply changes is 14 and summary is 15.
	 */
	public static final int CONFIRMATION_PAGE_OFFSET = 1;
	static final int APPLY_CHANGES_PAGE_OFFSET = 2;
	public static final int SUMMARY_PAGE_OFFSET = 3;

	/**
	 * Credits per kilometre for each speed. computeDistance divides credits by these values and
	 * computeExtCredits multiplies distance by them. getExtCreditMultiplier decides which speed
	 * code uses which multiplier.
	 */
	public static final double EXT_CRED_MULTIPLIER_1G = 0.6;
	public static final double EXT_CRED_MULTIPLIER_2G = 1.2; 
	public static final double EXT_CRED_MULTIPLIER_4G = 2.4; 
	public static final double EXT_CRED_MULTIPLIER_8G = 4.8;
	public static final double EXT_CRED_MULTIPLIER_10G = 7.2;
	public static final double EXT_CRED_MULTIPLIER_20G = 14.4;
	
	/**
	 * Fixed speed list for unmanageable Thunder and SwitchBlade ports, used instead of the port's
	 * capabilities. initSwitchData selects entry 1 for those ports, and SpeedComboListener ignores
	 * their changes, so this list is never mapped back through getValueFromIndex.
	 */
	protected String[] defaultSpeedOptionsFor4Gb =
		{
			FabricTreeControl.getResource("ExtCreditWizard.portSpeed.1Gb"),
			FabricTreeControl.getResource("ExtCreditWizard.portSpeed.2Gb"),
			FabricTreeControl.getResource("ExtCreditWizard.portSpeed.4Gb"),
			FabricTreeControl.getResource("ExtCreditWizard.portSpeed.auto")};

	/**
	 * Re-read from the blade in initSwitchData. It sizes every per-group array and bounds every
	 * loop over donorGroupArray.
	 */
	public int donorGroupCount = 1;

	/**
	 * These page numbers are static, so all wizard instances share them and the most recent
	 * initSwitchData call wins. createWizardPageList and createWizardPageListForThunder read them,
	 * so they must be set before the page list is built.
	 */
	protected static int CONFIRMATION_PAGE;
	
	protected static int APPLY_CHANGES_PAGE;

	protected static int SUMMARY_PAGE;
	
	public int[] typeOfPort;
	
	/**
	 * Filled only for Thunder blades, one entry per IO blade. Other methods index it by donor
	 * group number, so on Thunder donor group i is treated as belonging to IO blade i.
	 */
	protected boolean[] bladeInstalled;
	
	/**
	 * Scratch output of initDistanceOptions, with eight entries. Each call overwrites it, so a
	 * caller must copy it into a combo box before the next call.
	 */
	protected String[] distanceOptionStrings;
	
	protected int[] distanceOptions;

	public JComboBox[] distanceCombo;
	
	public JComboBox[] portSpeedCombo;

	public JLabel[] portModeLabel;

	public JLabel[] portNumLabel;

	/**
	 * portMode and the per-port arrays that follow are indexed by port number and sized by the
	 * physical port count. Ports without PortStates keep 0 in portMode, portSpeed, portActive and
	 * alDisabled.
	 */
	public int[] portMode;

	public String[] portModeLabelString;
	
	public int[] portActive;

	/**
	 * Holds the admin speed read at start. portSpeedRequested starts equal to it and is changed by
	 * SpeedComboListener, and initPortSpeedChangeList reports ports where the two differ.
	 */
	public int[] portSpeed;

	public int[] alDisabled;

	public int[] extCreditsRequested;

	public int[] originalExtCreditsRequested;
	
	public int[] maxCredits;

	/**
	 * True for ports whose config type is 6 at start, the same mode applyExtCreditChanges sets on
	 * requested donor ports.
	 */
	public boolean[] donorPortsRequested;

	public boolean[] originalDonorPorts;

	/**
	 * For a donor port that is already lending, this holds the donor group of the port it donates
	 * to. Otherwise it holds -1.
	 */
	public int[] donorGroupRequestingDonorPort;
	
	public int[] distanceRequested;

	/**
	 * Port numbers built by initOverallLoopEnabledPortList. applyExtCreditChanges iterates over
	 * them, so that list must be built before changes are applied.
	 */
	public int[] portModeChangeRequests;

	public int[] portSpeedRequested;

	public int[] creditsToDonate;

	/**
	 * Each port's donor group from the blade. It is -1 for internal ports on SwitchBlade boards
	 * other than Mustang and MustangTelco, which also get a null validDonorGroups entry.
	 */
	public int[] donorGroup;

	public Vector[] validDonorGroups;

	public QList[] selectedDonorPortList;

	public QList[] availPortList;

	/**
	 * Indexed as [donor group][port] and filled by initSwitchData from each donor port's current
	 * lending target.
	 */
	public boolean[][] donorPortsRequestedPerGroup;
	
	public DonorGroup[] donorGroupArray;
	
	public JProgressBar progressBar;

	public JTextArea outputText = new JTextArea();
	
	public JLabel[] applyChangesErrorLabels;
	
	public QList overallLoopEnabledPortList;
	
	public JLabel applyChangesWorkingLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.applyChanges"));

	public JLabel applyChangesCompleteLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.changesCompleted"));
	
	public JScrollPane[] availPortsScrollPane;
	
	public JScrollPane[] selectedPortsScrollPane;
	
	public QList overallSelectedDonorPortList;
	
	String[] extCreditStrings;
	
	String[] portSpeedStrings;
	
	public boolean[] portModeChangeRequired;
	
	public boolean[] portSpeedChangeRequired;
	
	public QList portSpeedChangeList;

	public QList[] activeDonorPortList;

	public JScrollPane[] activeDonorPortScrollPane;

	public QList[] offlineDonorPortList;

	public JScrollPane[] offlineDonorPortScrollPane;

	/**
	 * These booleans tell that the user has already been warned for a donor group
	 * about a condition being true.  Don't warn again.
	 */
	boolean[] alreadyWarnedAboutActiveDonorPorts;
	boolean[] alreadyWarnedAboutOfflineDonorPorts;
	boolean[] alreadyWarnedAboutLoopEnabled;
	boolean[] alreadyWarnedAboutPortsAvailable;	

	/**
	 * Set by the speed and distance combo listeners when the user touches a port's row.
	 */
	public boolean[] extCreditsPortDirtyFlag;
	
	/** Per donor group flag telling that a setting on the ext credit panel has changed. */
	public boolean[] extCreditsPanelDirtyFlag; 

	Sanbox2 blade;

	/**
	 * Number of blade responses expected during apply. It becomes the progress bar maximum.
	 */
	int changeCount = 0;
	
	/**
	 * Next progress value. applyExtCreditChanges sets it to 1, and each handled event passes its
	 * current value and then increments it.
	 */
	int changesComplete = 0; 

	/**
	 * Counts failed events. appliedChangesComplete picks the final label from this count: zero
	 * means success.
	 */
	int applyChangesErrorCount = 0; 

	// 1 after the first activate/release admin, 2 after the second
	int releaseAdminCompletedCount = 0;
	
	/**
	 * The navigator must exist before initSwitchData and initWizard run, and initSwitchData must
	 * fill the per-port arrays and page numbers before initWizard builds the pages.
	 */
	public ExtCreditWizard(Frame parent, Sanbox2 theBlade)
	{
		super(parent, FabricTreeControl.getResource("ExtCreditWizard.title"), theBlade);
		blade = theBlade;
		leftPanel.setFontSize(8);
		navigator = new ExtCreditNavigator(this, rightPanel, bottomPanel, leftPanel);
		setContextHelpFile(QHelpUtilities.getResource("QDialog.extCreditWizardHelp"));
		initSwitchData();
		initWizard();
	}
		
	/**
	 * Drops the blade reference after the base class clears its own references. Methods that use
	 * blade must not be called after this.
	 */
	public void clearReferences() {
		qwizClearReferences();
		blade = null;
	}
	
	/**
	 * Fills distanceOptions with eight distances, where option i uses roughly credits*(i+1)+1
	 * credits converted by computeDistance. For example, with credits 12 at speed code 2
	 * (multiplier 1.2) on an Amazon, Thunder or SwitchBlade board, the credit steps are 13, 24, 36
	 * and so on, giving 10, 20 and 30 km. On other boards the steps are 13, 25, 37, giving 10, 20
	 * and 30 km as well.
	 */
	private void initDistanceOptions(FCPort port, int targetSpeed, int credits) {
		int arraySize = 8;

		distanceOptions = new int[arraySize];
		distanceOptionStrings = new String[arraySize];
		// for speeds 0, 3 and 4 the distances are computed with speed 5 if supported, else speed 2
		if (targetSpeed == 0 || targetSpeed == 3 ||
				targetSpeed == 4) {
			// Speed codes 0, 3 and 4 are replaced by code 5 when the port supports it, otherwise
			// by code 2. Code 0 and code 4 have no multiplier, and getExtCreditMultiplier would
			// throw for them.
			if (port.isPortSpeedSupported(5)) {
				targetSpeed = 5;
			} else {
				targetSpeed = 2;
			}
		}
		// The first option starts one credit above the port's donation size.
		int nextDistance = credits + 1;
		for (int i=0; i<arraySize; i++) {
			int newdistance = computeDistance(nextDistance, targetSpeed);
			distanceOptions[i] = newdistance;
			distanceOptionStrings[i] = Integer.toString(newdistance) + "  km";
			// the first option uses credits + 1; on Amazon, Thunder and SwitchBlade the
			// second step is one credit shorter
			if (i==0 && (blade instanceof Amazon || blade instanceof Thunder || blade instanceof SwitchBlade)) {
				nextDistance += credits - 1;
			} else {
				nextDistance += credits;
			}
		}
	}
	
	/**
	 * Rebuilds the wizard for a possibly different blade. It nulls the per-group lists and warning
	 * flags, resets the apply counters and output area, creates new panels and a new navigator,
	 * and then reruns initSwitchData and initWizard in the same order as the constructor.
	 */
	public void resetWizard(Sanbox2 theBlade)
	{
		applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.pleaseWait"));
		selectedDonorPortList = null;
		availPortList = null;
		progressBar = null;
		applyChangesErrorLabels = null;
		overallLoopEnabledPortList = null;
		overallSelectedDonorPortList = null;
		availPortsScrollPane = null;
		selectedPortsScrollPane  = null;
		portModeChangeRequired  = null;
		portSpeedChangeRequired  = null;
		portSpeedChangeList = null;
		activeDonorPortList = null;
		activeDonorPortScrollPane = null; 
		offlineDonorPortList = null;
		offlineDonorPortScrollPane = null;
		alreadyWarnedAboutActiveDonorPorts = null;
		alreadyWarnedAboutOfflineDonorPorts = null;
		alreadyWarnedAboutLoopEnabled = null;
		alreadyWarnedAboutPortsAvailable  = null;
		donorGroupRequestingDonorPort = null;
		donorPortsRequestedPerGroup = null;
		outputText = new JTextArea();
		changeCount = 0;
		changesComplete = 0;
		applyChangesErrorCount = 0;
		releaseAdminCompletedCount = 0;
		outputText.setText("");
		blade = theBlade;
		leftPanel = new LeftPanel();
		leftPanel.setFontSize(8);
		bottomPanel = new BottomPanel();
		rightPanel = new RightPanel();
		navigator = new ExtCreditNavigator(this, rightPanel, bottomPanel, leftPanel);
		// The old panels must be removed before layoutWizard adds the newly created ones.
		getContentPane().removeAll();
		layoutWizard();
		initSwitchData();
		initWizard();
	}

	/**
	 * Does nothing. Use the blade-taking overload to rebuild the wizard.
	 */
	public void resetWizard()
	{
		
	}

	/**
	 * Reads every physical port once to fill the per-port arrays and combos, then selects the
	 * current speed and distance in each combo. It next allocates the per-group lists and scroll
	 * panes and computes the static page numbers. Combo listeners are attached before the initial
	 * selections are made, so those selections also fire them.
	 */
	public void initSwitchData()
	{
		int portCount = blade.getPhysicalPortCount();
		overallSelectedDonorPortList = new QList();
			
		donorGroupCount = blade.getDonorGroupCount();
		if (blade instanceof Thunder) {
			// record which IO blades are installed
			Thunder t = (Thunder) blade;
			// The IO blade count sizes bladeInstalled, which later code also indexes by donor
			// group number.
			int blades = t.getNumberOfIOBlades();
			bladeInstalled = new boolean[blades];
			
			for (int i=0; i<blades; i++) {
				if ( ((ThunderBlade)t.getBlade(i)).isInstalled() ) {
					bladeInstalled[i] = true;
				} else {
					bladeInstalled[i] = false;
				}
			}
		}
			
		donorGroupArray = new DonorGroup[donorGroupCount];
		for (int i=0; i<donorGroupCount; i++) {
			donorGroupArray[i] = new DonorGroup(this, blade, i);
		}
		portMode = new int[portCount];
		portModeLabel = new JLabel[portCount];
		portNumLabel = new JLabel[portCount];
		portModeLabelString = new String[portCount];
		portActive = new int[portCount];
		portSpeed = new int[portCount];
		alDisabled = new int[portCount];
		maxCredits = new int[portCount];
		donorPortsRequested = new boolean[portCount];
		donorGroupRequestingDonorPort = new int[portCount];
		originalDonorPorts = new boolean[portCount];
		portSpeedRequested = new int[portCount];
		creditsToDonate = new int[portCount];
		donorGroup = new int[portCount];
		validDonorGroups = new Vector[portCount];
		typeOfPort = new int[portCount];
		extCreditsRequested = new int[portCount];
		originalExtCreditsRequested = new int[portCount];
		distanceRequested = new int[portCount];
		portSpeedChangeRequired = new boolean[portCount];
		portModeChangeRequired = new boolean[portCount];
		donorPortsRequestedPerGroup = new boolean[donorGroupCount][portCount];
		portSpeedCombo = new JComboBox[portCount];
		distanceCombo = new JComboBox[portCount];
		extCreditsPortDirtyFlag = new boolean[portCount];
			
		for (int i=0; i<portCount; i++) {
			FCPort p = blade.getPort(i);
			PortStates ps = p.getPortStates();
			extCreditsRequested[i] = p.getExtCredits();
			originalExtCreditsRequested[i] = p.getExtCredits();
			maxCredits[i] = p.getMaxCredits();
			creditsToDonate[i] = p.getCreditsToDonate();
			donorGroup[i] = p.getDonorGroup(); 
			validDonorGroups[i] = p.getValidDonorGroups(); 
			// Internal ports on these SwitchBlade boards are taken out of every donor group by
			// nulling their valid groups and setting the group to -1.
			if ( ((blade instanceof SwitchBlade) && !(blade instanceof Mustang) && !(blade instanceof MustangTelco)) &&
					p.isInternalPort()) {
				validDonorGroups[i] = null; 
				donorGroup[i] = -1; 
			}
			// Without PortStates, the mode, speed, login and loop fields keep their default 0.
			if (ps != null) {
				portMode[i] = ps.getConfigPortType();
				portSpeed[i] = p.getAdminPortSpeed(); 
				portSpeedRequested[i] = p.getAdminPortSpeed(); 
				portActive[i] = ps.getLoggedIn();
				alDisabled[i] = ps.getAlDisabled();
			}
			// mark for each donor group whether this donor mode port belongs to it
			for(int j=0; j<donorGroupCount; j++) {
				// Only ports in config type 6 are marked. A port that is not lending yet is marked
				// for every group j whose number is no higher than its own group, so a port in
				// group 2 is marked for groups 0, 1 and 2. A port that is lending is marked only
				// for the group of the port it donates to.
				if (((ps != null) && (ps.getConfigPortType() == 6)) ) {
					int lowP = getLowPortNumber(j); 
					int high = getHighPortNumber(j);
					int dGroup = p.getDonorGroup();

					int dgp = p.getPortDonatedTo(); 
					if (dgp == -1) {
						if (isDomainGroupPortCanDonateTo(j, p)) {
							donorPortsRequestedPerGroup[j][i] = true;
						} else {
							donorPortsRequestedPerGroup[j][i] = false;
						}
					} else {
						if (j == blade.getPort(dgp).getDonorGroup()) {
							donorPortsRequestedPerGroup[j][i] = true;
						} else {
							donorPortsRequestedPerGroup[j][i] = false;
						}
					}
				} else {
					donorPortsRequestedPerGroup[j][i] = false;
				}
			}
			
			// Ports already in type 6 start out as requested donors and keep that as their
			// original state, so later comparison can tell added donors from removed ones.
			if ((ps != null) && (ps.getConfigPortType() == 6)) {
				donorPortsRequested[i] = true;
				originalDonorPorts[i] = true;

				int destPortNum = p.getPortDonatedTo();
				if (destPortNum >= 0) {
					FCPort destPort = blade.getPort(destPortNum);
					donorGroupRequestingDonorPort[i] = destPort.getDonorGroup();
				} else {
					donorGroupRequestingDonorPort[i] = -1;
				}
			} else {
				donorPortsRequested[i] = false;
				originalDonorPorts[i] = false;
				donorGroupRequestingDonorPort[i] = -1;
			}
			
			// unmanageable Thunder and SwitchBlade ports get the default speed list,
			// all other ports get the speeds from their capabilities
			if (blade instanceof Thunder  && !p.isManageable() ||
				 (blade instanceof SwitchBlade && !p.isManageable())	) {
				portSpeedCombo[i] = new JComboBox( defaultSpeedOptionsFor4Gb );
			} else {
				// The speed combo lists the port's capability options in the set's iteration
				// order. getIndexForComboBox and getValueFromIndex convert between index and speed
				// code using the same order.
				String[] capabilityStrings = this.getStringArray( PortSetting.PORT_SPEED, p.getCapabilityOptions(PortSetting.PORT_SPEED));
				portSpeedCombo[i] = new JComboBox( capabilityStrings );
			}
			
			// Each distance combo is built from the current admin speed and the port's donation
			// size, so its entries match what SpeedComboListener would produce for that speed.
			initDistanceOptions(p, p.getAdminPortSpeed(), creditsToDonate[i]);
			distanceCombo[i] = new JComboBox( distanceOptionStrings );
			distanceCombo[i].addActionListener(new DistanceComboListener( this, i ));
			portSpeedCombo[i].addActionListener(new SpeedComboListener( this, i ));
			extCreditsPortDirtyFlag[i] = false;
			portModeLabel[i] = new JLabel("");
			if (blade instanceof SwitchBlade) {
				// SwitchBlade ports are labelled with the port's own toString. Other boards use
				// the plain port index.
				portNumLabel[i] = new JLabel(((SwitchBladePort) (Object) p).toString());
			} else {
				portNumLabel[i] = new JLabel(Integer.toString(i));
			}
		}

		overallLoopEnabledPortList = null;
		portSpeedChangeList = null;
		// initialize ports for their speed and distance
		for (int i=0; i<portCount; i++) {
			FCPort p = blade.getPort(i);
				
			int curSpeed = p.getAdminPortSpeed();
			if (blade instanceof Thunder && !p.isManageable() ||
				(blade instanceof SwitchBlade && !p.isManageable())	) {
				// Unmanageable Thunder and SwitchBlade ports show entry 1 of the default list,
				// whatever their real speed.
				portSpeedCombo[i].setSelectedIndex(1);
			} else {
				// getIndexForComboBox returns -1 when the current speed is not a capability
				// option, and JComboBox treats index -1 as no selection.
				int selectionIndex = this.getIndexForComboBox( p, PortSetting.PORT_SPEED, curSpeed); 
				portSpeedCombo[i].setSelectedIndex(selectionIndex);
			}
			
			// show the port mode label
			String deMode = SbmUtilities.getPortConfigModeString(p.getPortStates());
			// The short mode string "don" is replaced by its localized label for display. Other
			// mode strings are shown unchanged.
			if (deMode.equals("don")) {
				deMode = FabricTreeControl.getResource("ExtCreditWizard.donor");
			}
			portModeLabelString[i] = deMode;
			portModeLabel[i].setText(deMode);
				
			// show the distance
			int distance;
			if (blade instanceof Thunder && !p.isManageable() ||
					(blade instanceof SwitchBlade && !p.isManageable())	) {
				distance = 0;
			} else {
				int distSpeed = portSpeed[i];
				// speeds 0 and 4 have no multiplier, so they are remapped as in initDistanceOptions
				if (distSpeed == 0 || distSpeed == 4) {
					distSpeed = p.isPortSpeedSupported(5) ? 5 : 2;
				}
				// The current distance comes from the port's maximum credits. For example, 13
				// credits at code 2 gives (int)(13/1.2) = 10 km.
				distance = computeDistance(maxCredits[i], distSpeed);
			}
				
			// Selects the first option equal to the computed distance, or option 0 when none
			// matches, which also covers unmanageable ports with distance 0.
			int setThisIndex = 0;
			for (int j=0; j<distanceOptions.length; j++) {
				if (distanceOptions[j] == distance) {
					setThisIndex = j;
					break;
				}
			}
			distanceCombo[i].setSelectedIndex(setThisIndex);
		}
			
		// One list, scroll pane and set of warning flags is created per donor group, and all
		// warnings start cleared.
		donorGroupCount = blade.getDonorGroupCount();
		overallLoopEnabledPortList = new QList();
		selectedDonorPortList = new QList[donorGroupCount];
		availPortList = new QList[donorGroupCount];
		activeDonorPortList = new QList[donorGroupCount];
		offlineDonorPortList = new QList[donorGroupCount];
		availPortsScrollPane = new JScrollPane[donorGroupCount];
		selectedPortsScrollPane = new JScrollPane[donorGroupCount];
		activeDonorPortScrollPane = new JScrollPane[donorGroupCount];
		offlineDonorPortScrollPane = new JScrollPane[donorGroupCount];
		alreadyWarnedAboutActiveDonorPorts = new boolean[donorGroupCount];
		alreadyWarnedAboutOfflineDonorPorts = new boolean[donorGroupCount];
		alreadyWarnedAboutLoopEnabled = new boolean[donorGroupCount];
		alreadyWarnedAboutPortsAvailable = new boolean[donorGroupCount];
		for (int i=0; i<donorGroupCount; i++) {
			alreadyWarnedAboutActiveDonorPorts[i] = false;
			alreadyWarnedAboutOfflineDonorPorts[i] = false;
			alreadyWarnedAboutLoopEnabled[i] = false;
			alreadyWarnedAboutPortsAvailable[i] = false;
			selectedDonorPortList[i] = new QList();
			availPortList[i] = new QList();
			activeDonorPortList[i] = new QList();
			offlineDonorPortList[i] = new QList();
			availPortsScrollPane[i] = new JScrollPane();
			selectedPortsScrollPane[i] = new JScrollPane();
			activeDonorPortScrollPane[i] = new JScrollPane();
			offlineDonorPortScrollPane[i] = new JScrollPane();
		}
		
		// number of donor group pages before the confirmation page
		int confirmationPage;
		// On Thunder, only installed blades whose FRU type is not 10 get pages. For example, 3
		// valid blades give 18 donor-group pages, so confirmation is 19.
		if (blade instanceof Thunder) 
			confirmationPage = PAGES_PER_DONOR_GROUP * getNumberOfValidThunderDonorGroups();
		else 
			confirmationPage = PAGES_PER_DONOR_GROUP * donorGroupCount;

		
		CONFIRMATION_PAGE = confirmationPage + ExtCreditWizard.CONFIRMATION_PAGE_OFFSET;
		APPLY_CHANGES_PAGE = confirmationPage + ExtCreditWizard.APPLY_CHANGES_PAGE_OFFSET;
		SUMMARY_PAGE = confirmationPage + ExtCreditWizard.SUMMARY_PAGE_OFFSET;
	}
	
	/**
	 * Counts installed IO blades whose config FRU type is not 10. Non-Thunder blades give 0. This
	 * count matches the number of page groups created by createWizardPageListForThunder.
	 */
	public int getNumberOfValidThunderDonorGroups() {
		if (!(blade instanceof Thunder)) 
			return 0;
		
		int integer=0;
		for (int i=0; i<((Thunder)blade).getNumberOfIOBlades(); i++) {
			ThunderBlade tb = (ThunderBlade) ((Thunder)blade).getBlade(i);
			if (!bladeInstalled[i]) continue;
			
			if (tb.getConfigFruType() == 10)
				continue;
			
			integer++;
		}
		return integer;
	}
	
	/**
	 * Scans downward for the highest installed blade whose FRU type is not 10. It returns 0 both
	 * when blade 0 is that blade and when none qualifies.
	 */
	public int getHighestValidThunderBlade() {
		if (!(blade instanceof Thunder)) 
			return 0;
		
		for (int i=((Thunder)blade).getNumberOfIOBlades()-1; i >= 0; i--) {
			ThunderBlade tb = (ThunderBlade) ((Thunder)blade).getBlade(i);
			if (!bladeInstalled[i]) continue;

			if (tb.getConfigFruType() == 10)
				continue;
			
			return i;
		}
		return 0;
	}

	/**
	 * Returns how many valid blades come before blade num, which is the position of that blade's
	 * page group in the Thunder page list. For example, if blade 0 is valid, blade 1 is not
	 * installed and blade 2 is valid, then num 2 gives 1 and that group's pages start at 1*6 + 1 =
	 * 7. It gives 0 for non-Thunder blades and for out-of-range numbers.
	 */
	public int indexOfValidDonorGroup(int num) {
		if (!(blade instanceof Thunder)) 
			return 0;
		
		if (num >= ((Thunder)blade).getNumberOfIOBlades())
			return 0;
		
		int integer=0;
		for (int i=0; i<num; i++) {
			ThunderBlade tb = (ThunderBlade) ((Thunder)blade).getBlade(i);
			if (!bladeInstalled[i]) continue;
			if (tb.getConfigFruType() == 10)
				continue;
			integer++;
		}
		return integer;
	}
	
	/**
	 * Asks the port's own donor group for its request. Ports with group -1, and on Thunder ports
	 * whose blade is not installed, give 0. ApplyExtCreditChanges2 writes this value to every
	 * non-internal configurable port.
	 */
	public int getRequestedExtCredits(int portNum)
	{
		int requestedExtCredits = 0;
		int dg = blade.getPort(portNum).getDonorGroup();

		if ( dg != -1 && (!(blade instanceof Thunder) || bladeInstalled[dg])) {
			DonorGroup dG = donorGroupArray[dg];
			requestedExtCredits = dG.getRequestedExtCredits(portNum);
		}
		return requestedExtCredits;
	}

	/**
	 * True if any donor group, skipping uninstalled Thunder blades, has requested the port as a
	 * donor. applyExtCreditChanges uses this to decide which ports are set to mode 6.
	 */
	public boolean isDonorPortRequested(int portNum)
	{
		for (int i=0; i<donorGroupCount; i++) {
			if (blade instanceof Thunder) {
				if (!bladeInstalled[i])
					continue;
			}
			DonorGroup dG = donorGroupArray[i];
			if (dG.isDonorPortRequested(portNum))
				return true;
		}
		return false;
	}

	/**
	 * Unlike isDonorPortRequested, this also consults groups on uninstalled Thunder blades.
	 */
	public boolean isOriginalDonorPort(int portNum)
	{
		for (int i=0; i<donorGroupCount; i++) {
			DonorGroup dG = donorGroupArray[i];
			if (dG.isOriginalDonorPort(portNum))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns a fixed set of entries that does not depend on the blade's ports.
	 */
	public Properties createWizardProperties()
	{
		Properties p = new Properties();

		p.setProperty("Port0", FabricTreeControl.getResource("ExtCreditWizard.donorLC"));
		p.setProperty("Port1", "11"); p.setProperty("port2", "0"); p.setProperty("Port3", "0");
		p.setProperty("Port4", "0"); p.setProperty("port5", "0"); p.setProperty("Port6", "0");
		p.setProperty("Port7", "0"); p.setProperty("port8", "0"); p.setProperty("Port9", "0");
		p.setProperty("Port10", "0"); p.setProperty("port11", "0"); p.setProperty("Port12", "0");
		p.setProperty("Port13", "0"); p.setProperty("port14", "0"); p.setProperty("Port15", "0");
		return p;
	}

	/**
	 * Thunder blades use the filtered builder. Otherwise each donor group g gets six pages
	 * numbered g*6 + offset, followed by the three closing pages numbered from the static values
	 * set in initSwitchData.
	 */
	public Vector createWizardPageList()
	{
		if (blade instanceof Thunder) 
			return createWizardPageListForThunder();
		
		Vector pageList = new Vector();
		Page introPage =
			new Page(
				FabricTreeControl.getResource("ExtCreditWizard.title.introPage"),
				new IntroPanel(this, blade),
				ButtonPanelFactory.createDefaultButtonPanel(),
				1,
				ExtCreditWizard.INTRO_PAGE,
				0);
		// The intro page is the first page, so its back button is disabled.
		introPage.getButtonPanel().backButton.setEnabled(false);
		pageList.add(introPage);
			
		// The dirty flags are allocated here, so ExtCreditsPanel state cannot be tracked before
		// the page list is built.
		extCreditsPanelDirtyFlag = new boolean[donorGroupCount];
		for (int i = 0; i < donorGroupCount; i++) {
			int base = i * PAGES_PER_DONOR_GROUP;
			extCreditsPanelDirtyFlag[i] = false;
			
			pageList.add(
				new Page(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.extCreditPageDG"),
						new Object[]{Integer.toString(i)}),
					new ExtCreditsPanel(this, blade, i),
					ButtonPanelFactory.createDefaultButtonPanel(),
					3,
					base + ExtCreditWizard.EXT_CREDITS_OFFSET,
					1));
			pageList.add(
				new Page(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.loopEnabledPageDG"),
						new Object[] { Integer.toString(i) }),
					new LoopPortCheckPanel(this, blade, i),
					ButtonPanelFactory.createDefaultButtonPanel(),
					3,
					base + ExtCreditWizard.LOOP_PORT_CHECK_OFFSET,
					1));
			pageList.add(
				new Page(
						StringUtilities.formatString(
							FabricTreeControl.getResource("ExtCreditWizard.title.donorPortAvailPageDG"),
							new Object[] { Integer.toString(i) }),
							new DonorPortAvailabilityCheckPanel(this, blade, i),
							ButtonPanelFactory.createDefaultButtonPanel(),
						3,
						base + ExtCreditWizard.DONOR_PORT_AVAIL_CHECK_OFFSET,
						1));
			pageList.add(
				new Page(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPageDG"),
						new Object[] { Integer.toString(i) }),
					new DonorPortsPanel(this, blade, i),
					ButtonPanelFactory.createDefaultButtonPanel(),
					3,
					base + ExtCreditWizard.DONOR_PORTS_OFFSET,
					2));
			pageList.add(
				new Page(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.donorPortCheckPageDG"),
						new Object[] { Integer.toString(i) }),
					new ActiveDonorPortCheckPanel(this, blade, i),
					ButtonPanelFactory.createDefaultButtonPanel(),
					3,
					base + ExtCreditWizard.ACTIVE_DONOR_PORT_CHECK_OFFSET,
					2));
			pageList.add(
				new Page(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.offlineDonorPortPageDG"),
						new Object[] { Integer.toString(i) }),
						new OfflineDonorPortCheckPanel(this, blade, i),
						ButtonPanelFactory.createDefaultButtonPanel(),
					3,
					base + ExtCreditWizard.OFFLINE_DONOR_PORT_CHECK_OFFSET,
					2));
		}
		// These three page numbers must follow directly after the last donor-group page, which
		// holds because initSwitchData computed them from the same group count.
		pageList.add(
			new Page(
				FabricTreeControl.getResource("ExtCreditWizard.title.confirmationPage"),
				new ConfirmationPanel(this, blade),
				ButtonPanelFactory.createConfirmationButtonPanel(),
				4,
				ExtCreditWizard.CONFIRMATION_PAGE,
				3));
		pageList.add(
			new Page(
				FabricTreeControl.getResource("ExtCreditWizard.title.applyChangesPage"),
				new ApplyChangesPanel(this, blade),
				ButtonPanelFactory.createConfirmationButtonPanel(),
				5,
				ExtCreditWizard.APPLY_CHANGES_PAGE,
				4));
		pageList.add(
			new Page(
				FabricTreeControl.getResource("ExtCreditWizard.title.summaryPage"),
				new SummaryPanel(this, blade),
				ButtonPanelFactory.createSummaryButtonPanel(),
				6,
				ExtCreditWizard.SUMMARY_PAGE,
				5));
			
		return pageList;
	}
	
	// same as the one above, except it doesn't create pages for donor groups
	// whose blade is not installed or has config FRU type 10
	public Vector createWizardPageListForThunder() {
		
		Vector pageList = new Vector();
		Page introPage =
			new Page(
			FabricTreeControl.getResource("ExtCreditWizard.title.introPage"),
			new IntroPanel(this, blade),
			ButtonPanelFactory.createDefaultButtonPanel(),
			1,
			ExtCreditWizard.INTRO_PAGE,
			0);
		introPage.getButtonPanel().backButton.setEnabled(false);
		pageList.add(introPage);
			
		// Page numbers use the compacted index currentDonorGroup, while panel titles and panels
		// use the real group number i. Skipped blades leave no gap: with blades 0 and 2 valid,
		// group 2's pages are 7 to 12.
		int currentDonorGroup = 0;
		int i;
		extCreditsPanelDirtyFlag = new boolean[donorGroupCount];
		for (i = 0; i < donorGroupCount; i++) {
			
			if (blade instanceof Thunder) {
				ThunderBlade thb = (ThunderBlade) ((Thunder)blade).getBlade(i);
				if (!bladeInstalled[i]) continue;
				if (thb.getConfigFruType() == 10) continue;
			}
			// extCreditsPanelDirtyFlag is sized by donorGroupCount but filled by the compacted
			// index, so entries beyond the valid-group count stay false.
			int base = currentDonorGroup * PAGES_PER_DONOR_GROUP;
			extCreditsPanelDirtyFlag[currentDonorGroup] = false;
			pageList.add(
				new DonorGroupPage(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.extCreditPageDG"),
						new Object[] { Integer.toString(i)}),
					new ExtCreditsPanel(this, blade, i),
					ButtonPanelFactory.createDefaultButtonPanel(),
					base + ExtCreditWizard.EXT_CREDITS_OFFSET,
					1,
					i));
			pageList.add(
				new DonorGroupPage(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.loopEnabledPageDG"),
						new Object[] { Integer.toString(i)}),
					new LoopPortCheckPanel(this, blade, i),
					ButtonPanelFactory.createDefaultButtonPanel(),
					base + ExtCreditWizard.LOOP_PORT_CHECK_OFFSET,
					1,
					i));
			pageList.add(
				new DonorGroupPage(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.donorPortAvailPageDG"),
						new Object[] { Integer.toString(i)}),
					new DonorPortAvailabilityCheckPanel(this, blade, i),
					ButtonPanelFactory.createDefaultButtonPanel(),
					base + ExtCreditWizard.DONOR_PORT_AVAIL_CHECK_OFFSET,
					1,
					i));
			pageList.add(
				new DonorGroupPage(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPageDG"),
						new Object[] { Integer.toString(i)}),
					new DonorPortsPanel(this, blade, i),
					ButtonPanelFactory.createDefaultButtonPanel(),
					base + ExtCreditWizard.DONOR_PORTS_OFFSET,
					2,
					i));
			pageList.add(
				new DonorGroupPage(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.donorPortCheckPageDG"),
						new Object[] { Integer.toString(i)}),
					new ActiveDonorPortCheckPanel(this, blade, i),
					ButtonPanelFactory.createDefaultButtonPanel(),
					base + ExtCreditWizard.ACTIVE_DONOR_PORT_CHECK_OFFSET,
					2,
					i));
			pageList.add(
				new DonorGroupPage(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.title.offlineDonorPortPageDG"),
						new Object[] { Integer.toString(i)}),
					new OfflineDonorPortCheckPanel(this, blade, i),
					ButtonPanelFactory.createDefaultButtonPanel(),
					base + ExtCreditWizard.OFFLINE_DONOR_PORT_CHECK_OFFSET,
					2,
					i));
			currentDonorGroup ++;
		}
		pageList.add(
			new Page(
				FabricTreeControl.getResource("ExtCreditWizard.title.confirmationPage"),
				new ConfirmationPanel(this, blade),
				ButtonPanelFactory.createConfirmationButtonPanel(),
				4,
				ExtCreditWizard.CONFIRMATION_PAGE,
				3));
		pageList.add(
			new Page(
				FabricTreeControl.getResource("ExtCreditWizard.title.applyChangesPage"),
				new ApplyChangesPanel(this, blade),
				ButtonPanelFactory.createConfirmationButtonPanel(),
				5,
				ExtCreditWizard.APPLY_CHANGES_PAGE,
				4));
		pageList.add(
			new Page(
				FabricTreeControl.getResource("ExtCreditWizard.title.summaryPage"),
				new SummaryPanel(this, blade),
				ButtonPanelFactory.createSummaryButtonPanel(),  
				6,
				ExtCreditWizard.SUMMARY_PAGE,
				5));
		
		return pageList;
	}
		
	/**
	 * Six step labels, matching the values 0 through 5 passed as the last Page argument in the
	 * page lists.
	 */
	public String[] createWizardStepsList()
	{
		String[] steps = null;
			
		steps = new String[6];
		steps[0] = FabricTreeControl.getResource("ExtCreditWizard.step.0");
		steps[1] = FabricTreeControl.getResource("ExtCreditWizard.step.1");
		steps[2] = FabricTreeControl.getResource("ExtCreditWizard.step.2");
		steps[3] = FabricTreeControl.getResource("ExtCreditWizard.step.3");
		steps[4] = FabricTreeControl.getResource("ExtCreditWizard.step.4");
		steps[5] = FabricTreeControl.getResource("ExtCreditWizard.step.5");

		return steps;
	}

	/**
	 * True when the port's donor group is equal to or higher than the given group. initSwitchData
	 * uses this for donor ports that are not lending yet.
	 */
	public boolean isDomainGroupPortCanDonateTo(int donorGroup, FCPort p)
	{
		int dG = p.getDonorGroup(); 
		if (dG >= donorGroup)
			return true;
		else
			return false;
	}

	/**
	 * Returns the lowest configurable port in the group, or the physical port count when the group
	 * has none. Paired with getHighPortNumber, an empty group therefore yields an empty loop
	 * range.
	 */
	public int getLowPortNumber(int donorGroup)
	{
		FCPort p;
		int portCount = blade.getPhysicalPortCount();
		int low = portCount;

		for (int i = 0; i < portCount; i++) {
			p = blade.getPort(i);
			if (p.isConfigurable()) {
				int dG = p.getDonorGroup(); 
				if (dG == donorGroup) {
					low = (i < low) ? i : low;
				}
			}
		}
		return low;
	}

	/**
	 * Returns one past the highest configurable port in the group, to be used as an exclusive loop
	 * bound. An empty group gives 1, which is below getLowPortNumber's port count, so loops over
	 * that group do nothing.
	 */
	public int getHighPortNumber(int donorGroup)
	{
		FCPort p;
		int high = 0;
		int portCount = blade.getPhysicalPortCount();

		for (int i = 0; i < portCount; i++) {
			p = blade.getPort(i);
			if (p.isConfigurable()) {
				int dG = p.getDonorGroup(); 
				if (dG == donorGroup) {
					high = (i > high) ? i : high;
				}
			}
		}
		return high + 1;
	}
		
	
	/**
	 * Add a string to the text area already displayed on the wizard.
	 * @param str String that will be appended to the text area.
	 */
	public void addMessage(String str) {
		// A null message clears the output area instead of appending to it.
		if (str != null)
			outputText.append(str + "\n");
		else
			outputText.setText("");
		repaint();
	}
	
	/**
	 * Runnable that appends a message through addMessage, for posting to the Swing thread.
	 */
	public class AddMessage implements Runnable {
		String message;
		
		public AddMessage(String message) {
			this.message = message;
		}
		public void run() {
			ExtCreditWizard.this.addMessage(this.message);
		}
	}
	
	/**
	 * Runnable that clears the output area directly. addMessage(null) does the same but also
	 * repaints.
	 */
	public class ClearMessage implements Runnable {
		public void run() {
			ExtCreditWizard.this.outputText.setText("");
		}
	}
	
	/**
	 * Compares the number of donor ports the group needs with the ports it could draw on. Integer
	 * division rounds the need down: 30 requested credits at 12 credits per donor port need 30/12
	 * = 2 ports. A donation size of 0 makes the division throw ArithmeticException.
	 */
	public boolean areEnoughDonorPortsAvailable(int donorGroup)
	{
		FCPort p;
		DonorGroup dG = donorGroupArray[donorGroup];
		int freeLowPorts = 0;
		int totalRequestedExtCredits = dG.getRequestedExtCreditsTotal();
		int maxRequestedExtCreditsPerDonorPort = dG.getNumOfCreditsToDonatePerPort();
			
		Vector v = dG.getAvailableDonorPortVector();
		for (Enumeration en = v.elements(); en.hasMoreElements(); )
		{
			p = (FCPort)  en.nextElement();
			int donorPort = p.getPortNumber();
			PortStates ps = p.getPortStates();
			// A candidate counts as free only if it requests no ext credits itself and is not
			// logged in.
			if ( !dG.areExtCreditsRequestedForPort(donorPort) && ps.getLoggedIn() == 0)
				freeLowPorts++;
		}
			
		int potentialDonorPortCount = 0;
			
		// Once the donor-ports page has built its list, the size of that list is used; before
		// that, the group's requested donor ports are counted instead.
		if (dG.getSelectedDonorPortList() != null) {
			potentialDonorPortCount = dG.getSelectedDonorPortList().getModel().getSize();
		} else {
			potentialDonorPortCount = dG.requestedDonorPorts.size(); 
		}
			
		if (totalRequestedExtCredits / maxRequestedExtCreditsPerDonorPort <=
			(freeLowPorts + potentialDonorPortCount + dG.getFreeDonorPorts())) {
			return true;
		}
			
		return false;
	}
	
	/**
	 * Returns true when some manageable port in the group has a fabric link to another Sanbox2
	 * whose port runs at a speed different from the newly selected one. The selected speed code 3,
	 * which initPortSpeedChangeList labels Auto, is exempt.
	 */
	public boolean willPortSpeedsDropISL(int donorGroup)
	{
		FCPort p;
			
		int targetSpeedIndex = 0;
		Chassis attachedNodeTypeInstance = null;
		int attachedElementIndex = 0;
		Fabric f = FabricList.getFabric(blade);
		int minPort = this.getLowPortNumber(donorGroup);
		int maxPort = this.getHighPortNumber(donorGroup);
		for (int i = minPort; i < maxPort; i++) {
			targetSpeedIndex = portSpeedCombo[i].getSelectedIndex();
			p = blade.getPort(i);
			
			if (!p.isManageable()) continue;
			
			int speed = getValueFromIndex(p, PortSetting.PORT_SPEED, targetSpeedIndex);
			
			FabricLink fl = f.getLinkByEnd(blade, p);
			
			// The link may list this blade at either end, so the opposite end's switch and port
			// are taken.
			if (fl != null) {
				if (fl.getSwitch1().equals(blade) && fl.getPortNumber1() == p.getPortNumber()) {
					attachedNodeTypeInstance = fl.getSwitch2();
					attachedElementIndex = fl.getPortNumber2();
				} else if (fl.getSwitch2().equals(blade) && fl.getPortNumber2() == p.getPortNumber()) {
					attachedNodeTypeInstance = fl.getSwitch1();
					attachedElementIndex = fl.getPortNumber1();
				}
			} 
				
			// Only Sanbox2 neighbours are checked. Links to other kinds of chassis, or ports
			// without links, never report a drop.
			if (attachedNodeTypeInstance instanceof Sanbox2) {

				Sanbox2 o = (Sanbox2) attachedNodeTypeInstance;
				if (o.getPort(attachedElementIndex).getOperationalPortSpeed() != speed) {
					if ( speed != 3)
						return true;
				}
			}
			// The neighbour is cleared on each pass, so a port without a link cannot reuse the
			// previous port's neighbour.
			attachedNodeTypeInstance = null;
			attachedElementIndex = 0;
		}
		return false;
	}

	/**
	 * Returns false when a manageable port has an extended distance chosen (distance index above
	 * 0) while its speed combo is at index 0 or resolves to code 3. In every other case it returns
	 * true.
	 */
	public boolean arePortSpeedsIndicated(int donorGroup) {
		FCPort p;
			
		int targetSpeedIndex = 0;
		int minPort = this.getLowPortNumber(donorGroup);
		int maxPort = this.getHighPortNumber(donorGroup);
		for (int i = minPort; i < maxPort; i++) {
			targetSpeedIndex = distanceCombo[i].getSelectedIndex();
			p = blade.getPort(i);
			if (!p.isManageable()) continue;
			
			targetSpeedIndex = portSpeedCombo[i].getSelectedIndex();
			
			int speed = getValueFromIndex(p, PortSetting.PORT_SPEED, targetSpeedIndex);
				
			int distanceIndex = distanceCombo[i].getSelectedIndex();
			if (distanceIndex > 0 &&
					(targetSpeedIndex == 0 || speed == 3))
				return false;
		}
		return true;
	}

	/**
	 * True when a manageable port in config type 13 has a distance above option 0 selected.
	 */
	public boolean areTRPortsExtended(int donorGroup)
	{
		FCPort p;
		int minPort = this.getLowPortNumber(donorGroup);
		int maxPort = this.getHighPortNumber(donorGroup);
		for (int i = minPort; i < maxPort; i++) {
			int distanceIndex = distanceCombo[i].getSelectedIndex();
			p = blade.getPort(i);
			if (!p.isManageable()) continue;
	
			PortStates ps = p.getPortStates();
			if (ps != null) {
				if ((ps.getConfigPortType() == 13) && distanceIndex > 0)
					return true;
			}
		}
		return false;
	}

	/**
	 * Converts a distance into extra credits, rounded up to a whole multiple of creditsToDonate.
	 * For example, 30 km at code 2 gives 36 credits. On Amazon-like boards 36 - 12 = 24, which
	 * becomes 2 blocks of 12, so 24 credits. On other boards 36 - 13 = 23 rounds up to 2 blocks,
	 * also 24 credits. creditsToDonate must be nonzero, or the modulo throws ArithmeticException.
	 */
	public int computeExtCredits(int distance, int speed, int creditsToDonate)
	{
		int arbffToAdd = 0;
		int donCreditsToAdd = 0;

		double multiplier = getExtCreditMultiplier(speed);
		// Amazon, Thunder, SwitchBlade and Arrowhead boards subtract the donation size itself,
		// while other boards subtract one more credit, matching the step offsets in
		// initDistanceOptions.
		if (blade instanceof Amazon || blade instanceof Thunder || blade instanceof SwitchBlade ||
			blade instanceof Arrowhead) {
			arbffToAdd = (int) (distance*multiplier - creditsToDonate);  
		} else {
			arbffToAdd = (int) (distance*multiplier - (creditsToDonate + 1));
		}
		// A negative remainder means the distance fits without extra credits. For example, 10 km
		// at code 2 is 12 credits, and 12 - 13 = -1 gives 0.
		if (arbffToAdd < 0) {
			arbffToAdd = 0;
		} else {	
			if (arbffToAdd % creditsToDonate == 0) {
				arbffToAdd /= creditsToDonate;
			} else {
				arbffToAdd = arbffToAdd/creditsToDonate + 1;
			}
		}  	
		arbffToAdd = creditsToDonate * arbffToAdd;
		return arbffToAdd;
	}

	/**
	 * Truncates toward zero. For example, 25 credits at code 2 gives (int)(20.83) = 20 km.
	 */
	public int computeDistance(int credits, int speed)
	{
		int distance=0;
		distance = (int) (credits/getExtCreditMultiplier(speed));
		return distance;
	}

	/**
	 * Codes 2 and 3 share the 2G multiplier, code 5 uses 10G, code 6 uses 4G and code 8 uses 20G.
	 * Any other code, including 0 and 4, throws IllegalArgumentException, which is why callers
	 * remap those codes first.
	 */
	public double getExtCreditMultiplier(int speed) {
		double additional = 0;
			 
		switch (speed) {
			case 1: 
				additional = EXT_CRED_MULTIPLIER_1G;
				break;
			case 2: 
				additional = EXT_CRED_MULTIPLIER_2G;
				break;
			case 3: 
				additional = EXT_CRED_MULTIPLIER_2G;
				break;
			case 5: 
				additional = EXT_CRED_MULTIPLIER_10G;
				break;
			case 6: 
				additional = EXT_CRED_MULTIPLIER_4G;
				break;
			case 7: 
				additional = EXT_CRED_MULTIPLIER_8G;
				break;
			case 8: 
				additional = EXT_CRED_MULTIPLIER_20G;
				break;
			default:
				throw new IllegalArgumentException("Port speed of " + speed + " is not a valid argument");
		}
		return (additional);
	}
		
	/**
	 * True when a port in the group requests ext credits while its alDisabled state is 0. This is
	 * the same condition initOverallLoopEnabledPortList uses to schedule mode changes.
	 */
	public boolean areExtCreditPortsLoopEnabled(int donorGroup)
	{
		FCPort p;
		DonorGroup dG = donorGroupArray[donorGroup];
		Vector v = dG.getPorts();
		for (Iterator it = v.iterator(); it.hasNext(); )
		{
			p = (FCPort) it.next();
			int donorPort = p.getPortNumber();
			PortStates ps = p.getPortStates();
			if ( dG.areExtCreditsRequestedForPort(donorPort) && ps.getAlDisabled() == 0) 
				return true;
		}
		return false;
	}

	/**
	 * Scans every configurable port, not a single group, for ext credits requested on a port in
	 * config type 5.
	 */
	public boolean areUnknownPortsExtended()
	{
		FCPort p;
		int portCount = blade.getPhysicalPortCount();
		PortStates pS;
		for (int i = 0; i < portCount; i++) {
			p = blade.getPort(i);
			if (p.isConfigurable()) {
				pS = p.getPortStates();
				if (extCreditsRequested[i] > 0 && pS.getConfigPortType() == 5) {
					return true;
				}
			}
			
		}
		return false;
	}

	/**
	 * Returns the per-group warning flag, which initSwitchData resets to false.
	 */
	public boolean alreadyWarnedAboutLoopEnabled(int donorGroup)
	{
		return alreadyWarnedAboutLoopEnabled[donorGroup];
	}
	
	public boolean alreadyWarnedAboutPortsAvailable(int donorGroup)
	{
		return alreadyWarnedAboutPortsAvailable[donorGroup];
	}

	/**
	 * Checks only the blade's first configurable port, so the answer stands for the whole blade.
	 */
	public boolean isPortSpeedSupported(int speed)
	{
		FCPort p = blade.getFirstConfigurablePort();
		if (p.isPortSpeedSupported(speed))
			return true;
		return false;
	}

	/**
	 * Returns false after initSwitchData, which sets the list to null, until
	 * initOverallLoopEnabledPortList builds it.
	 */
	public boolean isOverallLoopEnabledPortListInitialized()
	{
		return (overallLoopEnabledPortList != null);
	}

	/**
	 * Returns false after initSwitchData, which sets the list to null, until
	 * initPortSpeedChangeList builds it.
	 */
	public boolean isPortSpeedChangeListInitialized() 
	{
		return (portSpeedChangeList != null);
	}
	
	/**
	 * Clears and recomputes portSpeedChangeRequired for configurable ports and lists one formatted
	 * line per port whose requested speed differs from its starting speed. Changed ports with
	 * codes outside 1, 2, 3, 5 and 6 are flagged but not listed.
	 */
	public void initPortSpeedChangeList() {
		Vector v = new Vector();
		FCPort p;
		
		int portCount = blade.getPortCount();
		String portStr; 
	
		p = blade.getFirstConfigurablePort();
		while (p != null) {
			int port = p.getPortNumber();
			portSpeedChangeRequired[port] = false;
			if (portSpeedRequested[port] != portSpeed[port]) {
				// no change is reported for the requested speeds 0 and 4
				if (portSpeedRequested[port] == 0 || portSpeedRequested[port] == 4) {
					   p = blade.getNextPort(p);
					   continue;
				}

				if (blade instanceof Thunder) {
					Thunder t = (Thunder) blade;
					ThunderBlade tb = (ThunderBlade) t.getBlade(p);
					
					// Ports on a Thunder IO blade whose oper state is 5 are skipped and stay
					// unflagged.
					if ( (tb != null) && (tb.getBladeOperState() == 5)) {
						p = blade.getNextPort(p);
						continue;
					}
				}
				
				portSpeedChangeRequired[port] = true;
				if (blade instanceof SwitchBlade)
					portStr = ((SwitchBladePort) (Object) p).toString();
				else
					portStr = StringUtilities.formatString(
									FabricTreeControl.getResource("ExtCreditWizard.portFormat"),
									new Object[] {Integer.toString(port)});

				// Codes map to display formats as follows: 1 to 1Gb, 2 to 2Gb, 6 to 4Gb, 5 to 10Gb
				// and 3 to Auto.
				if (portSpeedRequested[port] == 1) {
					v.add(
						StringUtilities.formatString(
							FabricTreeControl.getResource("ExtCreditWizard.portFormat1Gb"),
							new Object[] {portStr}));

				} else if (portSpeedRequested[port] == 2) {
					v.add(
						StringUtilities.formatString(
							FabricTreeControl.getResource("ExtCreditWizard.portFormat2Gb"),
							new Object[] {portStr}));
				} else if (portSpeedRequested[port] == 6) {
					v.add(
						StringUtilities.formatString(
							FabricTreeControl.getResource("ExtCreditWizard.portFormat4Gb"),
							new Object[] {portStr}));

				} else if (portSpeedRequested[port] == 5) {
					v.add(
						StringUtilities.formatString(
							FabricTreeControl.getResource("ExtCreditWizard.portFormat10Gb"),
							new Object[] {portStr}));

				} else if (portSpeedRequested[port] == 3) {
					v.add(
						StringUtilities.formatString(
							FabricTreeControl.getResource("ExtCreditWizard.portFormatAuto"),
							new Object[] {portStr}));
				}
				
			}
			p = blade.getNextConfigurablePort(p);
		}
		
		portSpeedChangeList = new QList(v);
	}
	
	/**
	 * Collects every configurable port that requests ext credits while its alDisabled state is 0.
	 * It marks these ports in portModeChangeRequired, lists them with their mode label and
	 * logged-in state, and stores their numbers in portModeChangeRequests for
	 * applyExtCreditChanges.
	 */
	public void initOverallLoopEnabledPortList()
	{
		Vector v = new Vector();
		Vector portNumbersForPortCheckChanges = new Vector();
		FCPort p;
		PortStates ps;
		String portStr;
		String active = FabricTreeControl.getResource("ExtCreditWizard.active");
		String inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");
			
		p = blade.getFirstConfigurablePort();
		while (p != null) {
			int port = p.getPortNumber();
			portModeChangeRequired[port] = false;
			if (extCreditsRequested[port] > 0 && alDisabled[port] == 0) {
				p = blade.getPort(port);
				portModeChangeRequired[port] = true;
					
				if (blade instanceof SwitchBlade)
					portStr = ((SwitchBladePort) (Object) p).toString();
				else
					portStr = StringUtilities.formatString(
								FabricTreeControl.getResource("ExtCreditWizard.portFormat"),
								new Object[] {Integer.toString(port)});

				String activeString = "";
				ps = p.getPortStates();
				if (ps.getLoggedIn() == 1) {
					activeString = active;
				} else {
					activeString = inactive;
				}
					
				v.add(
					StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.loopPort"),
						new Object[] {portStr, portModeLabelString[port], activeString}));
				portNumbersForPortCheckChanges.add(new Integer(port));
			}
			p = blade.getNextConfigurablePort(p);
		}

		overallLoopEnabledPortList = new QList(v);
		// This local count only sizes portModeChangeRequests and is separate from the changeCount
		// field used by the progress bar.
		int changeCount = portNumbersForPortCheckChanges.size();
		portModeChangeRequests = new int[changeCount]; 
		for (int i = 0; i < changeCount; i++) {
			int num = ((Integer)(portNumbersForPortCheckChanges.elementAt(i))).intValue();			
			portModeChangeRequests[i] = num;
		}
	}
		
	/**
	 * Checks the port ranges of every group that can lend to this one. Any requested donor port
	 * there whose oper admin state is not 1 counts as offline. Ports without PortStates are
	 * skipped.
	 */
	public boolean areDonorPortsOffline(int donorGroup)
	{
		int minPort = getLowPortNumber(donorGroup);
		int maxPort = getHighPortNumber(donorGroup);
			
		Vector v = this.getLendingDonorGroups(donorGroup);
		
		int count = v.size();
		for (int i = 0; i < count; i++) {
			Integer dG = (Integer) v.elementAt(i);
			int lowPort = getLowPortNumber(dG.intValue());
			int highPort = getHighPortNumber(dG.intValue());
			for (int j = lowPort; j < highPort; j++) {
				if (donorGroupArray[dG.intValue()].isDonorPortRequested(j)) {
					FCPort p = blade.getPort(j);
					PortStates ps = p.getPortStates();
					if (ps != null) {
						int lS = ps.getOperAdminState();
						if (lS != 1)
							return true;
					}
				}
			}
		}
		return false;
	}
	
	public boolean alreadyWarnedAboutOfflineDonorPorts(int donorGroup)
	{
		return alreadyWarnedAboutOfflineDonorPorts[donorGroup];
	}

	public void setAlreadyWarnedAboutOfflineDonorPorts(int donorGroup, boolean bool)
	{
		alreadyWarnedAboutOfflineDonorPorts[donorGroup] = bool;
	}

	public boolean alreadyWarnedAboutActiveDonorPorts(int donorGroup)
	{
		return alreadyWarnedAboutActiveDonorPorts[donorGroup];
	}

	/**
	 * Returns the valid donor groups of the group's lowest port. The result is null when that port
	 * was an internal SwitchBlade port nulled by initSwitchData, or when the group has no ports
	 * and the index equals the port count.
	 */
	public Vector getLendingDonorGroups(int donorGroup)
	{
		return validDonorGroups[getLowPortNumber(donorGroup)];
	}
	
	/**
	 * True when some port in the group both requests ext credits and is requested as a donor by
	 * any group.
	 */
	public boolean areExtCreditsReqForReqDonorPorts(int donorGroup) {
		DonorGroup dG = donorGroupArray[donorGroup];
		Vector v = dG.getPorts();
		FCPort p;
		for (Enumeration en = v.elements(); en.hasMoreElements();) {
			p = (FCPort) en.nextElement(); 
			int i = p.getPortNumber();
			if (dG.areExtCreditsRequestedForPort(i) && (isDonorPortRequested(i) ))
				return true;
		}
		return false;
	}
		
	/** 	
	 * Tests whether a requested donor port of the lending donor groups is logged in
	 * and not yet in donor mode.
	 */
	public boolean areDonorPortsActive(int donorGroup)
	{
		// Walks the port ranges of the lending groups but tests the requesting group's own donor
		// requests. A port counts when it was logged in at start and is not yet in the "don" mode.
		Vector group = getLendingDonorGroups(donorGroup);
		int count = group.size();
		for (int i = 0; i < count; i++) {
			Integer dG = (Integer) group.elementAt(i);
			int minPort = getLowPortNumber(dG.intValue());
			int maxPort = getHighPortNumber(dG.intValue());
			for (int j = minPort; j < maxPort; j++) {
				String pMode = SbmUtilities.getPortConfigModeString(blade.getPort(j).getPortStates());
				boolean notDonorPort = true;
				if (pMode.equals("don")) {
					notDonorPort = false;
					}
				if (donorGroupArray[donorGroup].isDonorPortRequested(j)) {
					if ((portActive[j] == 1) && notDonorPort)
						return true;
				}
			}
			
		}
		return false;
	}
		
	/**
	 * Recovers a port number from a displayed list line, and returns -1 whenever parsing fails,
	 * including for strings that are too short. On SwitchBlade, a line with a colon yields the two
	 * characters after it, so "...:07" gives 7. Without a colon, the position of "{" in the bay
	 * format selects two characters. On other boards, three characters at the "{" position of the
	 * port format are taken and a trailing '-' is dropped, so "7 -" gives 7.
	 */
	public int stringToPortNumber(String stuff)
	{	
		int portNumber;
		if (blade instanceof SwitchBlade) {
			int nIndx;
			if ((nIndx = stuff.indexOf(":")) > -1) {
				try {
					nIndx = stuff.indexOf(":");
					portNumber = Integer.parseInt(stuff.substring(nIndx+1,nIndx+3).trim());
				}catch(Exception e) {
					return -1;
				}
			}else {
				try {
					 nIndx = FabricTreeControl.getResource("Switchblade.bay").indexOf("{");
					portNumber = Integer.parseInt(stuff.substring(nIndx, nIndx+2).trim());
				}catch(Exception e) {
					return -1;
				}
			}
		} else {
			try {
				int nIndx = FabricTreeControl.getResource("ExtCreditWizard.portFormat").indexOf("{");
				portNumber = Integer.parseInt(stuff.substring(nIndx, nIndx+3).trim().replace('-',' ').trim());
			}catch(Exception e) {
				return -1;
			}
		}
		return portNumber;
	}

	/*
	 * @see com.rennemex.device.fcfabric.event.ChassisEventListener#receiveEvent(com.rennemex.device.fcfabric.event.ChassisEvent)
	 */
	public void receiveEvent(ChassisEvent p) {
		// Events can arrive on any thread, so handling is posted to the Swing thread, where all
		// counters and UI updates then run.
		SwingUtilities.invokeLater(new ExtCreditWizard.ApplyResponseHandler(this, p));
	}
	
	/**
	 * Issues the appropriate commands to the blade.
	 */
	public void applyExtCreditChanges() {
		// First apply phase, which requires portModeChangeRequests to have been built. It
		// registers for events, takes admin, applies port modes, speeds and donor modes, then
		// saves and activates. The ext credits themselves are applied later by
		// ApplyExtCreditChanges2, once this activation completes.
		releaseAdminCompletedCount = 0;
		blade.addChassisEventListener(this);
		blade.requestAdmin();
		blade.editConfig();

		int port;
		// The count starts at 2 for the admin request and edit-config responses and is raised for
		// every command sent below.
		changeCount = 2;
		for (int i = 0, len = this.portModeChangeRequests.length; i < len; i++) {
			port = portModeChangeRequests[i];
			byte current = blade.getPort(port).getPortStates().getConfigPortType();
			byte target = current;
			// Current type 2 becomes 1, types 5 and 9 become 8, and any other type is reapplied
			// unchanged.
			switch(current) {
				case 2 : target = 1; break;
				case 5 : 
				case 9 : target = 8; break;
			}
			blade.applyPortMode(port, target);
			changeCount++;
		}
		// Each group's requested speeds are sent only where they differ from the port's admin
		// speed. Groups on uninstalled Thunder blades are skipped.
		for (int i = 0; i < donorGroupCount; i++) {
			DonorGroup dGroup = donorGroupArray[i];
			if (blade instanceof Thunder) {
				if (!bladeInstalled[dGroup.getDonorGroupNum()])
					continue;
			}
			Vector v = dGroup.getRequestedPortSpeeds();
			if (v != null) {
				for (Iterator it = v.iterator(); it.hasNext(); ) {
					PortAssocValue pr = (PortAssocValue) it.next();
					FCPort p = pr.getPort();
					int newSpeed = ((Integer) pr.getValue()).intValue();
					if (p.getAdminPortSpeed() != newSpeed) {
						blade.applyPortSpeed(p.getPortNumber(), newSpeed);
						changeCount++;
					}
				}
			}
		}
		// i counts the configurable ports and is added to the expected event count at the end.
		FCPort p = blade.getFirstConfigurablePort();
		int i = 0;
		for (; p != null; p = blade.getNextConfigurablePort(p)) {
			i++;
			port = p.getPortNumber();
			PortStates ps = p.getPortStates();
			// A requested donor is put in mode 6 and given port state 1, which accounts for two
			// expected events.
			if (isDonorPortRequested(port)) {
				changeCount++;
				blade.applyPortMode(port, 6);
				changeCount++;
				blade.applyPortState(port, 1);
			}
			else if ( (ps != null) && (ps.getConfigPortType() == 6) ) {
				changeCount++;
				if (portSpeedRequested[port] != 5 && extCreditsRequested[port] == 0) {
					if (p.isInternalPort()) {
						blade.applyPortMode(port, 1);
					} else {
						blade.applyPortMode(port, 9);
					}
				}
				else {
					blade.applyPortMode(port, 8);
				}
			}
		}
		blade.saveConfig();
		blade.activateConfigAndReleaseAdmin(20000, 10000);
		changeCount++;
		changeCount++;
		// Adds 2 for save and activate plus 4 + i for the second phase. For example, one mode
		// change, one speed change, one new donor and 10 configurable ports give 2+1+1+2 = 6, then
		// 8, then 22.
		changeCount += 4 + i;
			
		startProgressBar(changeCount);
		// The first handled event then sets the bar to 1.
		changesComplete = 1;
	}

	/**
	 * Waits for the switch to become reachable again after the config was activated
	 * and then applies the requested extended credits.
	 */
	class ApplyExtCreditChanges2 extends Thread {
		public ApplyExtCreditChanges2() {
			super();
		}
		
		public void run() {
			// give the switch time to activate the config, then wait until it is reachable again
			try {Thread.sleep(15000);} catch (Exception e) {}
			// After a fixed 15-second pause, the thread polls reachability about once a second for
			// up to 61 tries. It then proceeds whether or not the blade came back.
			int waited = 0;
			while (!blade.isReachable() && waited <= 60) {
				try {
					waited++;
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
				
			// Opens a new admin session and writes each non-internal configurable port's requested
			// ext credits from getRequestedExtCredits, which reads the donor group state on this
			// thread.
			blade.requestAdmin();
			blade.editConfig();
			FCPort p = blade.getFirstConfigurablePort();
			for (; p != null; p = blade.getNextConfigurablePort(p)) {
				int port = p.getPortNumber();
				if (!p.isInternalPort()) {
					blade.applyExtCredit(p.getPortNumber(), getRequestedExtCredits(port));
				}
			}
			// now we save
			blade.saveConfig();
			// This second activate produces the second activate/release event that ends the apply
			// phase.
			blade.activateConfigAndReleaseAdmin(20000, 5000);
		}

	}
	
	/**
	 * @see com.rennemex.qms.fabric.wizards.QWizard#processWindowEvent(java.awt.event.WindowEvent)
	 */
	protected void processWindowEvent(WindowEvent p) {
		// A close request is honoured only when the current page has no cancel button or that
		// button is enabled; otherwise it is ignored. All other window events go to the base
		// class.
		if (p.getID() == WindowEvent.WINDOW_CLOSING) {
			ButtonPanel bp = navigator.getCurrentPage().getButtonPanel();
			if ( (bp.cancelButton == null) || (bp.cancelButton.isEnabled()) )
				close();
		} else
			super.processWindowEvent(p);
	}
	
	/**
	 * Requires progressBar to be set, since resetWizard sets it to null.
	 */
	public void startProgressBar(int numTasks) {
		progressBar.setMinimum(0);
		progressBar.setMaximum(numTasks);
		progressBar.setValue(0);
	}
	
	public void updateProgressBar(int completedTasks) {
		progressBar.setValue(completedTasks);
		repaint();
	}
		
	/**
	 * Handles one blade event on the Swing thread. Each known event type appends an ok or notOk
	 * message, counts failures, and advances the progress bar. Unknown event types are ignored.
	 */
	class ApplyResponseHandler implements Runnable {

		ChassisEvent evt = null;
		ExtCreditWizard dialog = null;

		public ApplyResponseHandler(ExtCreditWizard dia, ChassisEvent e) {
			dialog = dia;
			evt = e;
		}
		
		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run()	{
			switch (evt.getEventType())
			{
				case 317 :
					if (evt.isSuccessful()) {
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.portStateChange.ok"));
					}
					else {
						applyChangesErrorCount++;
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.portStateChange.notOk"));
					}
					// The post-increment passes the current value, so the bar shows the count of
					// events handled before this one.
					updateProgressBar(changesComplete++);
					break;
				case 227 :
					if (evt.isSuccessful()) {
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.portSpeedChange.ok"));
					}
					else {
						applyChangesErrorCount++;
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.portSpeedChange.notOk"));
					}
					updateProgressBar(changesComplete++);
					break;
				case 273 :
					if (evt.isSuccessful())	{
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.portModeChange.ok"));
					}
					else {
						applyChangesErrorCount++;
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.portModeChange.notOk"));
					}
					updateProgressBar(changesComplete++);
					break;
				case 287 :
					if (evt.isSuccessful())	{
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.extCredits.ok"));
					}
					else {
						applyChangesErrorCount++;
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.extCredits.notOk"));
					}
					updateProgressBar(changesComplete++);
					break;
				case 237 :
					if (evt.isSuccessful())	{
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.editConfig.ok"));
					}
					else {
						applyChangesErrorCount++;
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.editConfig.notOk"));
					}
					updateProgressBar(changesComplete++);
					break;
				case 235 :
					if (evt.isSuccessful())	{
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.saveConfig.ok"));
					}
					else {
						applyChangesErrorCount++;
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.saveConfig.notOk"));
					}
					updateProgressBar(changesComplete++);
					break;
				case 238 :
					if (evt.isSuccessful())	{
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.reqAdmin.ok"));
					}
					else {
						applyChangesErrorCount++;
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.reqAdmin.notOk"));
					}
					updateProgressBar(changesComplete++);
					break;
				case 264 :
					// Counted before the success check, so a failed activation still moves the
					// sequence forward.
					releaseAdminCompletedCount++;
					if (evt.isSuccessful())	{
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.activateConfigRelAdmin.ok"));
					}
					else  {
						applyChangesErrorCount++;
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.activateConfigRelAdmin.notOk"));
					}
					updateProgressBar(changesComplete++);
					// The first completion starts the ext credit phase on its own thread. The
					// second completion sets the final label, unregisters the listener, shows the
					// update wait dialog and enables Finish.
					if (releaseAdminCompletedCount == 1) {
						addMessage(FabricTreeControl.getResource("ExtCreditWizard.waitingConfigActivate"));
						(new ExtCreditWizard.ApplyExtCreditChanges2()).start();
					}
					else if (releaseAdminCompletedCount == 2) {
						appliedChangesComplete();
						blade.removeChassisEventListener(dialog);
						WaitForUpdateDialog.getInstance(
							SbmUtilities.getFrame(dialog), blade, getEventList(), 
							FabricTreeControl.getResource("ExtCreditWizard.updating")).setVisible(true);
						navigator.getCurrentPage().getButtonPanel().finishButton.setEnabled(true);
					}
			}
		}
	}
	
	/**
	 * Event types handed to WaitForUpdateDialog along with the blade.
	 */
	protected Vector getEventList() {
		Vector v = new Vector();
		v.add(new Integer(269));  
		v.add(new Integer(225));  
		v.add(new Integer(288));  
		return v;
	}
	
	/**
	 * Chooses the final label from applyChangesErrorCount: zero errors gives the success text, any
	 * error gives the error text.
	 */
	public void appliedChangesComplete() {
		if (applyChangesErrorCount == 0) {
			applyChangesWorkingLabel.setText(
				FabricTreeControl.getResource("ExtCreditWizard.changeSuccessful"));
		}
		else {
			applyChangesWorkingLabel.setText(
				FabricTreeControl.getResource("ExtCreditWizard.changeErrors"));
		}
		repaint();
	}

	/**
	 * Returns the position of targetValue in the capability set's iteration order. It gives -1
	 * when the set is null or does not contain the value.
	 */
	protected int getIndexForComboBox(FCPort port, PortSetting gS, int targetValue) {
		Set set = port.getCapabilityOptions(gS);
		int index=0;
		if (set == null)
			return -1;
		for (Iterator iter = set.iterator(); iter.hasNext(); ) {
			int val = ((Integer) iter.next()).intValue();
			if (val == targetValue) return index;
			index++;
		}
		return -1;
	}

	// relies on the capability option set keeping a stable iteration order
	protected int getValueFromIndex(FCPort port, PortSetting gS, int index) {
		// This is the inverse of getIndexForComboBox. An index of -1 or one past the end throws
		// ArrayIndexOutOfBoundsException.
		return ((Integer) (port.getCapabilityOptions(gS).toArray())[index]).intValue();
	}

	/**
	 * Maps each capability option to display text according to the setting type. The order follows
	 * the set's iteration, which keeps combo indices aligned with getIndexForComboBox and
	 * getValueFromIndex. For unrecognised setting types, only String elements are used.
	 */
	protected String[] getStringArray(PortSetting gS, Set set)
	{
		String[] str = new String[set.size()];	
		int i = 0;
		String portStr = null;

		for (Iterator iter = set.iterator(); iter.hasNext(); ) {
			if (gS.equals(PortSetting.PORT_STATE))
				portStr = SbmUtilities.getPortStateStringForDialog( ((Integer) iter.next()).intValue() );
			else if (gS.equals(PortSetting.PORT_SPEED)) 
				portStr = SbmUtilities.getPortSpeedString( ((Integer) iter.next()).intValue() );
			else if (gS.equals(PortSetting.PORT_TYPE)) 
				portStr = SbmUtilities.getPortTypeString( ((Integer) iter.next()).intValue() );
			else if (gS.equals(PortSetting.IO_STREAM_GUARD)) 
				portStr = SbmUtilities.getIOStreamGuardString( ((Integer) iter.next()).intValue() );
			else {
				Object o = iter.next();
				if (o instanceof String)
					portStr = (String) o;
			}
			if (portStr != null) str[i++] = portStr;
		}			
		return str;
	}

	/**
	 * Records the newly selected speed for the port and rebuilds that port's distance list for it,
	 * keeping the previously selected distance position.
	 */
	class SpeedComboListener implements ActionListener {
		ExtCreditWizard theWizard = null;
		int portNum = 0;

		public SpeedComboListener(ExtCreditWizard theWizard, int theRow) {
			super();
			this.theWizard = theWizard;
			this.portNum = theRow;
		}
		
		public void actionPerformed(ActionEvent e) {
			FCPort port = blade.getPort(this.portNum);
			// Unmanageable Thunder and SwitchBlade ports use the fixed default list, which
			// getValueFromIndex cannot map, so their changes are ignored.
			if (blade instanceof Thunder && !port.isManageable() ||
				(blade instanceof SwitchBlade && !port.isManageable())	) {
				return;
			}

			if (blade instanceof Thunder) {
				Thunder t = (Thunder) blade;
				ThunderBlade tb = (ThunderBlade) t.getBlade(port);
				
				// Ports on a Thunder IO blade with oper state 5 or FRU type 10 are also left
				// unchanged.
				if ( (tb != null) && (tb.getBladeOperState() == 5 || tb.getConfigFruType() == 10)) {
					return;
				}
			}
			// An index below zero means nothing is selected, for example when a speed could not be
			// matched at setup. Nothing is recorded in that case.
			if (portSpeedCombo[this.portNum].getSelectedIndex() < 0) {
				return;
			}
			theWizard.extCreditsPortDirtyFlag[portNum] = true; 
			int comboIndex = portSpeedCombo[this.portNum].getSelectedIndex();
			int speedSelected = getValueFromIndex(port, PortSetting.PORT_SPEED, comboIndex);
			portSpeedRequested[this.portNum] = speedSelected;
			int distIndex = distanceCombo[this.portNum].getSelectedIndex();
			
			// Uses the port's current donation size, so the new options follow the same steps as
			// those built in initSwitchData.
			initDistanceOptions(port, speedSelected, port.getCreditsToDonate());
			
			// Replaces each entry in place by removing item i and inserting the new text at i, so
			// the combo keeps eight entries.
			for (int i=0; i<distanceOptions.length; i++) {
				if (distanceCombo[this.portNum].getItemCount() > i)
					distanceCombo[this.portNum].removeItemAt(i);
				distanceCombo[this.portNum].insertItemAt(distanceOptionStrings[i], i);
			}
			// Restores the earlier position, so the user keeps the same option step even though
			// its kilometre value may change with the speed.
			distanceCombo[this.portNum].setSelectedIndex(distIndex);
		}
	}
	
	/**
	 * Only marks the port dirty. The chosen distance stays in the combo, where methods such as
	 * arePortSpeedsIndicated and areTRPortsExtended read its index.
	 */
	class DistanceComboListener implements ActionListener {
		ExtCreditWizard theWizard = null;
		int portNum = 0;

		public DistanceComboListener(ExtCreditWizard theWizard, int theRow) {
			super();
			this.theWizard = theWizard;
			this.portNum = theRow;
		}
		
		public void actionPerformed(ActionEvent e) {
			extCreditsPortDirtyFlag[portNum] = true; 
		}
	}
}
