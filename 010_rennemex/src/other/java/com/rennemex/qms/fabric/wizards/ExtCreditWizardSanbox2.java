/*
 * Runs a Swing wizard that sets extended credits on the ports of a Sanbox2 switch from a distance
 * and speed chosen per port, and has the user designate donor ports to cover them, one per 11
 * credits. It then sends the resulting configuration to the switch. initSwitchData snapshots each
 * port into parallel arrays, and the save methods turn page input into request arrays. The init
 * and check methods build the warning, donor and confirmation pages from those arrays, and
 * applyExtCreditChanges sends every command in one pass. Command answers arrive as chassis events
 * queued onto the Swing thread; they advance the progress bar and message area until the second
 * activate-and-release answer ends the run.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.device.fcfabric.FCPort;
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

/**
 * Per-port state lives in parallel arrays indexed by port number and sized from
 * blade.getPortCount(); the widget arrays distanceCombo, portSpeedCombo and portModeLabel use the
 * same indexing. The save methods replace the request arrays, while the original... arrays keep
 * what was read from the switch so the confirmation page can show what changes. As ActionListener
 * it serves the two donor-list arrow buttons, and as ChassisEventListener it receives command
 * answers while changes are applied.
 */
public class ExtCreditWizardSanbox2 extends QWizard implements ActionListener, ChassisEventListener {

    // Pages
    public static final int INTRO_PAGE = 0;
    /**
     * The page identifiers run from 0 to 10 in the same order createWizardPageList adds the pages,
     * so each value is also that page's position in the returned vector.
     */
    public static final int EXT_CREDITS_PAGE = 1;
    public static final int UNKNOWN_PORT_CHECK_PAGE = 2;
    public static final int LOOP_ENABLED_PORT_CHECK_PAGE = 3;
    public static final int DONOR_PORT_AVAILABILITY_PAGE = 4;
    public static final int DONOR_PORT_PAGE = 5;
    public static final int ACTIVE_DONOR_PORT_CHECK_PAGE = 6;
    public static final int OFFLINE_DONOR_PORT_PAGE = 7;
    public static final int CONFIRMATION_PAGE = 8;
    public static final int APPLY_CHANGES_PAGE = 9;
    public static final int SUMMARY_PAGE = 10;

    // Local Variables
    protected String[] portSpeedOptions = {FabricTreeControl.getResource("ExtCreditWizardSanbox2.portSpeed.unknown"),
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.portSpeed.1Gb"),
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.portSpeed.2Gb"),
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.portSpeed.auto")};
    /**
     * Index i of this list is the distance translateDistanceRequest returns for i (10, 20, 30, 40,
     * 50, 70, 100 km), and translateDistanceToIndex maps a distance back to an index here, so both
     * methods and this array must keep seven entries in the same order. The speed list above is
     * indexed by speed code: 0 unknown, 1 and 2 the two fixed speeds, 3 auto.
     */
    protected String[] distanceOptions = {FabricTreeControl.getResource("ExtCreditWizardSanbox2.distance.10km"),
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.distance.20km"),
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.distance.30km"),
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.distance.40km"),
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.distance.50km"),
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.distance.70km"),
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.distance.100km")};

    // Labels for apply changes
    protected JLabel applyChangesWorkingLabel = new JLabel(
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.applyChanges"));
    protected JLabel applyChangesCompleteLabel = new JLabel(
            FabricTreeControl.getResource("ExtCreditWizardSanbox2.changesCompleted"));
    protected JLabel[] applyChangesErrorLabels;
    protected JScrollPane applyChangesOutputScrollPane;
    /**
     * Message area of the apply page; addMessage appends one line per call and a null message
     * clears it.
     */
    protected JTextArea outputText = new JTextArea();

    // ports
    protected int portMode[];
    /**
     * Mode text shown on the distance page, with the "don" code replaced by the localized donor
     * word, and reused in every port list built later. The arrays around it are snapshots taken by
     * initSwitchData; later checks read these snapshots except where a method reads PortStates
     * directly.
     */
    protected String portModeLabelString[];
    protected int extCredits[];
    protected int portActive[];
    /**
     * Operational speed code per port. Codes 0 and 4 show as the unknown entry of the speed combo,
     * and codes 1 to 3 select the entry with the same index.
     */
    protected int portSpeed[];
    /**
     * A value of 0 marks a port as loop enabled. A port with a credit request and alDisabled 0 is
     * listed by initLoopEnabledPortList and gets a mode command when changes are applied.
     */
    protected int alDisabled[];
    /**
     * Replaced by each saveExtCreditRequest. Every value comes from computeExtCredits and is a
     * multiple of 11, so the sum divided by 11 gives the donor count exactly. It stays null until
     * the first save, so every check and init method that reads it needs that save first.
     */
    protected int extCreditsRequested[];
    /**
     * Credits read from the switch. initConfirmationPanel compares requests with these to list
     * ports whose credits change, including ports going back to zero.
     */
    public int originalExtCreditsRequested[];
    protected int maxCredits[];
    /**
     * Starts as the ports whose config type is 6 and is rebuilt by saveDonorPortRequest from the
     * strings in the selected donor list. The original copy lets initConfirmationPanel list donors
     * that are being released.
     */
    protected boolean donorPortsRequested[];
    protected boolean originalDonorPortsRequested[];
    /**
     * Distance in km per port from translateDistanceRequest. The confirmation page shows it for
     * each port with a credit request.
     */
    protected int distanceRequested[];
    /**
     * Port numbers, not per-port flags, of loop-enabled ports that have requests, filled by
     * initLoopEnabledPortList. applyExtCreditChanges walks this array, so that method must have
     * run before changes are applied.
     */
    protected int portModeChangeRequests[];
    /**
     * Set by saveExtCreditRequest only when a port's speed combo is not on the unknown entry;
     * otherwise it keeps its earlier value, which is 0 after initSwitchData.
     */
    protected int portSpeedRequested[];

    // Swing
    JComboBox distanceCombo[], portSpeedCombo[];
    JLabel portModeLabel[];
    /**
     * Holds the display strings of the chosen donor ports. saveDonorPortRequest and
     * initConfirmationPanel get port numbers back from these strings through stringToPortNumber,
     * so the text format must keep the number where that parser reads it.
     */
    JList selectedDonorPortList;
    JList availPortList;
    /**
     * Its maximum is the command count worked out in applyExtCreditChanges; each command answer
     * moves it one step.
     */
    JProgressBar progressBar;
    JButton leftButton, rightButton;
    /**
     * Null until initLoopEnabledPortList builds it. initSwitchData sets it back to null, and
     * isLoopEnabledPortListInitialized reports which state it is in.
     */
    JList loopEnabledPortList;
    JList unknownPortList;
    JScrollPane loopEnabledScrollPane;
    JScrollPane unknownPortScrollPane;
    JTextField currentDonorPortCountText;
    JTextField requiredDonorPortCountText;
    JTextField inactivePortCountText;
    JTextField numPortsSelectedText;
    JTextField numPortsNeededText;
    JScrollPane availPortsScrollPane;
    JScrollPane selectedPortsScrollPane;
    /**
     * Shared by initDonorPortPanel, initActiveDonorPortCheckPage and saveDonorPortRequest. Each
     * overwrites it, so it holds whatever the most recent of them wrote.
     */
    String donorPortStrings[];
    String extCreditStrings[];
    String portSpeedStrings[];
    /**
     * Per-port flags set by initConfirmationPanel by parsing port numbers back out of the
     * loop-enabled and speed-change list entries. applyExtCreditChanges sends a speed command only
     * for ports flagged in portSpeedChangeRequired.
     */
    boolean portModeChangeRequired[];
    boolean portSpeedChangeRequired[];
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

    // Step management
    boolean alreadyWarnedAboutLoopEnabled = false;
    /**
     * Each flag turns true when the matching init method fills its page and false again when the
     * input it depends on is saved again. saveExtCreditRequest clears the loop and availability
     * flags, saveDonorPortRequest clears the active and offline flags, and initDonorPortPanel
     * clears the offline flag.
     */
    boolean alreadyWarnedAboutPortsAvailable = false;
    boolean alreadyWarnedAboutActiveDonorPorts = false;
    boolean alreadyWarnedAboutOfflineDonorPorts = false;

    // progress bar info
    int changeCount = 0;
    /**
     * changeCount is the number of commands sent by applyExtCreditChanges and becomes the progress
     * maximum. changesComplete is the next progress value: it is set to 1 once all commands are
     * sent, and each answer passes its current value to the bar before incrementing it.
     */
    int changesComplete = 0;
    int applyChangesErrorCount = 0;
    /**
     * Counts answers to the two activate-and-release commands. applyExtCreditChanges resets it,
     * and the answer that brings it to 2 ends the run.
     */
    int releaseAdminCompletedCount = 0;

    /**
     * public ExtCreditWizardSanbox2 - constructor
     */
    public ExtCreditWizardSanbox2(JFrame frame, Sanbox2 s) {
        super(frame, FabricTreeControl.getResource("ExtCreditWizard.title"), s);

        leftPanel.setFontSize(8);
        navigator = new ExtCreditNavigatorSanbox2(this, rightPanel, bottomPanel, leftPanel);

        setContextHelpFile(QHelpUtilities.getResource("QDialog.extCreditWizardSanbox2Help"));

        initWizard();
        // initSwitchData writes into portSpeedCombo, distanceCombo and portModeLabel, which only
        // createExtCreditPanel creates, so the page panels must be built before this call.
        initSwitchData();
    }

    /**
     * After this, blade is null, so every method here that reads the port count fails until
     * resetWizard(Sanbox2) supplies a switch.
     */
    public void clearReferences() {
        qwizClearReferences();
        blade = null;
    }

    /**
     * public void initSwitchData - 
     */
    public void initSwitchData() {
        // Reads every port into fresh arrays, so request state from an earlier pass, such as
        // portSpeedRequested and donor choices, is dropped. Every port must be an S16Port, or the
        // cast throws ClassCastException.
        int totalPorts = blade.getPortCount();

        portMode = new int[totalPorts];
        portModeLabelString = new String[totalPorts];
        extCredits = new int[totalPorts];
        portActive = new int[totalPorts];
        portSpeed = new int[totalPorts];
        alDisabled = new int[totalPorts];
        maxCredits = new int[totalPorts];
        donorPortsRequested = new boolean[totalPorts];
        portSpeedRequested = new int[totalPorts];
        originalDonorPortsRequested = new boolean[totalPorts];
        originalExtCreditsRequested = new int[totalPorts];

        for (int i = 0; i < totalPorts; i++) {
            S16Port port = (S16Port) blade.getPort(i);
            PortStates ps = port.getPortStates();

            extCredits[i] = port.getExtCredits();
            originalExtCreditsRequested[i] = port.getExtCredits();
            maxCredits[i] = port.getMaxCredits();
            portMode[i] = ps.getConfigPortType();
            portSpeed[i] = port.getOperationalPortSpeed();
            portActive[i] = ps.getLoggedIn();
            alDisabled[i] = ps.getAlDisabled();

            // config port type 6 is a donor port
            if (ps.getConfigPortType() == 6) {
                donorPortsRequested[i] = true;
                originalDonorPortsRequested[i] = true;
            } else {
                donorPortsRequested[i] = false;
                originalDonorPortsRequested[i] = false;
            }
        }

        // Nulling both lists marks the loop-enabled and speed-change lists as not built. The
        // is...Initialized checks report that until initLoopEnabledPortList and
        // initPortSpeedChangeList run again.
        loopEnabledPortList = null;
        portSpeedChangeList = null;

        for (int i = 0; i < totalPorts; i++) {
            S16Port port = (S16Port) blade.getPort(i);

            // Codes 0 and 4 have no entry of their own, so both select the unknown entry at index
            // 0. Codes 1 to 3 select the entry at the same index, for example auto for 3.
            if (portSpeed[i] == 4 || portSpeed[i] == 0)
                portSpeedCombo[i].setSelectedIndex(0);
            else
                portSpeedCombo[i].setSelectedIndex(portSpeed[i]);

            // getPortConfigModeString returns a short code. Only "don" is swapped for the
            // localized donor word; every other code is shown as returned.
            String modeString = SbmUtilities.getPortConfigModeString(port.getPortStates());
            if (modeString.equals("don"))
                modeString = FabricTreeControl.getResource("ExtCreditWizard.donor");

            portModeLabelString[i] = modeString;
            portModeLabel[i].setText(modeString);

            // The distance combo starts at the distance the port's maximum credits can reach. For
            // example, maxCredits 36 at speed 2 gives 36 / 1.2 = 30 km, which is index 2; at speed
            // 1 it gives 36 / 0.6 = 60 km, which is index 4.
            int distance = computeDistance(maxCredits[i], portSpeed[i]);
            int distanceIndex = translateDistanceToIndex(distance);

            distanceCombo[i].setSelectedIndex(distanceIndex);
        }
    }

    /**
     * public Properties createWizardProperties - 
     */
    public Properties createWizardProperties() {
        // Returns a fixed table that depends neither on blade nor on user input: one entry holds
        // the localized donor text, one holds 11 and the rest hold 0.
        Properties results = new Properties();
        results.setProperty("Port0", FabricTreeControl.getResource("ExtCreditWizardSanbox2.donor"));
        results.setProperty("Port1", "11");
        results.setProperty("port2", "0");
        results.setProperty("Port3", "0");
        results.setProperty("Port4", "0");
        results.setProperty("port5", "0");
        results.setProperty("Port6", "0");
        results.setProperty("Port7", "0");
        results.setProperty("port8", "0");
        results.setProperty("Port9", "0");
        results.setProperty("Port10", "0");
        results.setProperty("port11", "0");
        results.setProperty("Port12", "0");
        results.setProperty("Port13", "0");
        results.setProperty("port14", "0");
        results.setProperty("Port15", "0");
        return results;
    }

    /**
     * public Vector createWizardPageList
     */
    public Vector createWizardPageList() {
        // Pages are added in the same order as the page constants, starting with INTRO_PAGE, so
        // each constant equals its index in the vector. Each create...Panel call runs once here;
        // the init methods later put new lists into the scroll panes these calls create.
        Vector results = new Vector();

        // create intro page
        Page intro = new Page(FabricTreeControl.getResource("ExtCreditWizard.title.introPage"), createIntroPanel(),
                ButtonPanelFactory.createDefaultButtonPanel(), 1, INTRO_PAGE, 0);
        // The intro page has no earlier page to go back to, so its Back button is disabled.
        intro.getButtonPanel().backButton.setEnabled(false);
        results.add(intro);

        // create the ext credit page
        results.add(new Page(FabricTreeControl.getResource("ExtCreditWizard.title.extCreditPage"),
                createExtCreditPanel(), ButtonPanelFactory.createDefaultButtonPanel(), 3,
                EXT_CREDITS_PAGE, 1));

        // create the unknown port check page
        results.add(new Page(FabricTreeControl.getResource("ExtCreditWizard.title.unknownPortCheckPage"),
                createUnknownPortCheckPanel(), ButtonPanelFactory.createDefaultButtonPanel(), 3,
                UNKNOWN_PORT_CHECK_PAGE, 1));

        // create the loop enabled port check page
        results.add(new Page(FabricTreeControl.getResource("ExtCreditWizard.title.loopEnabledPage"),
                createLoopEnabledPortCheckPanel(), ButtonPanelFactory.createDefaultButtonPanel(), 3,
                LOOP_ENABLED_PORT_CHECK_PAGE, 1));

        // create the find available donor port page
        results.add(new Page(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortAvailPage"),
                createDonorPortAvailabilityPanel(), ButtonPanelFactory.createDefaultButtonPanel(), 3,
                DONOR_PORT_AVAILABILITY_PAGE, 1));

        // create the select donor port page
        results.add(new Page(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage"),
                createDonorPortPanel(), ButtonPanelFactory.createDefaultButtonPanel(), 3,
                DONOR_PORT_PAGE, 2));

        // create the active donor port page
        results.add(new Page(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortCheckPage"),
                createDonorPortCheckPanel(), ButtonPanelFactory.createDefaultButtonPanel(), 3,
                ACTIVE_DONOR_PORT_CHECK_PAGE, 2));

        // create the offline donor port page
        results.add(new Page(FabricTreeControl.getResource("ExtCreditWizard.title.offlineDonorPortPage"),
                createOfflineDonorPortPanel(), ButtonPanelFactory.createDefaultButtonPanel(), 3,
                OFFLINE_DONOR_PORT_PAGE, 2));

        // create the confirmation page
        results.add(new Page(FabricTreeControl.getResource("ExtCreditWizard.title.confirmationPage"),
                createConfirmationPanel(), ButtonPanelFactory.createConfirmationButtonPanel(), 4,
                CONFIRMATION_PAGE, 3));

        // create the apply changes page
        results.add(new Page(FabricTreeControl.getResource("ExtCreditWizard.title.applyChangesPage"),
                createApplyChangesPanel(), ButtonPanelFactory.createConfirmationButtonPanel(), 5,
                APPLY_CHANGES_PAGE, 4));

        // create the summary page
        results.add(new Page(FabricTreeControl.getResource("ExtCreditWizard.title.summaryPage"), createSummaryPanel(),
                ButtonPanelFactory.createSummaryButtonPanel(), 6, SUMMARY_PAGE, 5));

        // The vector holds eleven pages. Their last constructor argument runs from 0 to 5, the
        // same range as the six step names from createWizardStepsList. The confirmation and apply
        // pages use the confirmation button panel, and the summary page uses the summary panel.
        return results;
    }

    /**
     * public String[] createWizardStepsList - 
     */
    public String[] createWizardStepsList() {
        // Six step names, one for each distinct value of the last Page argument in
        // createWizardPageList.
        String[] result = new String[6];
        result[0] = FabricTreeControl.getResource("ExtCreditWizard.step.0");
        result[1] = FabricTreeControl.getResource("ExtCreditWizard.step.1");
        result[2] = FabricTreeControl.getResource("ExtCreditWizard.step.2");
        result[3] = FabricTreeControl.getResource("ExtCreditWizard.step.3");
        result[4] = FabricTreeControl.getResource("ExtCreditWizard.step.4");
        result[5] = FabricTreeControl.getResource("ExtCreditWizard.step.5");

        return result;
    }

    /*------------------------------------------------
            Intro page methods
    -------------------------------------------------*/
    /**
     * protected JPanel createIntroPanel - 
     */
    protected JPanel createIntroPanel() {
        JPanel introPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        introPanel.setLayout(new BorderLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        introPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.introPage")),
                BorderLayout.NORTH);

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new GridBagLayout());

        Box labelBox = new Box(BoxLayout.Y_AXIS);

        QMultiLineLabel introText1 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.intro1"));
        QMultiLineLabel introText2 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.intro2"));
        QMultiLineLabel introText3 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.intro3"));
        QMultiLineLabel introText4 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.intro4"));
        QMultiLineLabel introText5 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.intro5"));
        JLabel blankLabel = new JLabel(" ");

        // The fourth intro text takes the first label's font in bold italic so it stands out from
        // the other lines.
        introText4.setFont(introText1.getFont().deriveFont(Font.BOLD | Font.ITALIC));

        labelBox.add(blankLabel);
        labelBox.add(introText1);
        labelBox.add(introText2);
        labelBox.add(introText3);
        labelBox.add(introText4);
        labelBox.add(introText5);

        labelPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        introPanel.add(labelBox, BorderLayout.CENTER);

        return introPanel;
    }

    /*------------------------------------------------
            Designate Donor Port Page methods
    -------------------------------------------------*/
    /**
     * protected JPanel createDonorPortPanel - create designate donor port panel
     */
    protected JPanel createDonorPortPanel() {
        // Builds an empty two-list layout: available ports on the left, chosen donors on the
        // right, arrow buttons between them and read-only counts below. initDonorPortPanel fills
        // it later by setting new JLists into the two scroll panes created here.
        JPanel donorPortPanel = new JPanel();
        donorPortPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        // page header
        donorPortPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage")), gbc);

        // headers
        QMultiLineLabel availPortsLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.availPorts"));
        QMultiLineLabel selectedPortsLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.selectedPorts"));
        JLabel portsNeededLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.neededPorts"));
        JLabel portsSelectedLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.designatedPorts"));
        JLabel cautionLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.donorPortCaution"));

        numPortsNeededText = new JTextField();
        numPortsSelectedText = new JTextField();
        // The counts are for display only. areEnoughDonorPortsDesignated parses them back, so they
        // must hold plain integers.
        numPortsNeededText.setEditable(false);
        numPortsSelectedText.setEditable(false);

        availPortsScrollPane = new JScrollPane();
        availPortsScrollPane.setPreferredSize(new Dimension(150, 120));

        selectedPortsScrollPane = new JScrollPane();
        selectedPortsScrollPane.setPreferredSize(new Dimension(150, 120));

        // select/deselect buttons
        rightButton = new JButton(FabricTreeControl.getResource("ExtCreditWizard.rightArrow"));
        leftButton = new JButton(FabricTreeControl.getResource("ExtCreditWizard.leftArrow"));

        rightButton.setPreferredSize(new Dimension(50, 20));
        leftButton.setPreferredSize(new Dimension(50, 20));

        // Both arrow buttons report to actionPerformed, which tells them apart by comparing the
        // event source with leftButton and rightButton.
        rightButton.addActionListener(this);
        leftButton.addActionListener(this);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(18, 2, 2, 2);
        donorPortPanel.add(availPortsLabel, gbc);
        gbc.gridx = 2;
        gbc.gridy = 1;
        donorPortPanel.add(selectedPortsLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridheight = 4;
        gbc.insets = new Insets(2, 2, 2, 2);
        donorPortPanel.add(availPortsScrollPane, gbc);
        gbc.gridx = 2;
        gbc.gridy = 2;
        donorPortPanel.add(selectedPortsScrollPane, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.insets = new Insets(2, 2, 2, 2);
        donorPortPanel.add(rightButton, gbc);
        gbc.gridx = 1;
        gbc.gridy = 4;
        donorPortPanel.add(leftButton, gbc);

        // port required number panel
        JPanel numbersPanel = new JPanel();
        numbersPanel.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 2, 2, 2);
        numbersPanel.add(portsNeededLabel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(2, 2, 2, 2);
        numbersPanel.add(portsSelectedLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 2, 2, 100);
        numbersPanel.add(numPortsNeededText, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.insets = new Insets(2, 2, 2, 100);
        numbersPanel.add(numPortsSelectedText, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(20, 2, 2, 2);
        numbersPanel.add(cautionLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(10, 2, 80, 2);
        donorPortPanel.add(numbersPanel, gbc);

        return donorPortPanel;
    }

    /**
     * protected initDonorPortPanel - initialize the donor port panel
     */
    protected void initDonorPortPanel() {
        // at this point the extended credit list is established, so ports
        // that are requested to be donors go into the selected port list,
        // and ports without extended credit requests go into the available
        // port list

        Vector availPorts = new Vector();
        Vector selectedPortList = new Vector();

        int totalPorts = blade.getPortCount();
        // A port requested as a donor goes to the right-hand list even if it also has a credit
        // request. A non-donor port with a credit request appears in neither list, so it can't be
        // picked as a donor. Every other port goes to the left-hand list.
        for (int i = 0; i < totalPorts; i++) {
            S16Port port = (S16Port) blade.getPort(i);
            if (donorPortsRequested[i])
                selectedPortList.add(port);
            else if (extCreditsRequested[i] == 0) availPorts.add(port);
        }

        // display available ports
        String active = FabricTreeControl.getResource("ExtCreditWizard.active");
        String inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");

        String[] data = new String[availPorts.size()];
        for (int i = 0, n = availPorts.size(); i < n; i++) {
            S16Port port = (S16Port) availPorts.elementAt(i);
            String portNumberText;

            // On a SwitchBlade the port text is the port's own toString; on other switches the
            // portFormat resource is filled with the port number. stringToPortNumber parses these
            // texts back using the same two cases.
            if (blade instanceof SwitchBlade)
                portNumberText = ((SwitchBladePort) port).toString();
            else
                portNumberText = StringUtilities.formatString(FabricTreeControl.getResource(
                        "ExtCreditWizard.portFormat"), new Object[]{Integer.toString(port.getPortNumber())});

            data[i] = portNumberText + " - " + portModeLabelString[port.getPortNumber()];

            String activeText;
            if (port.getPortStates().getLoggedIn() == 1)
                activeText = active;
            else
                activeText = inactive;

            // The state text stays at the unknown resource when the port has no PortStates.
            PortStates ps = port.getPortStates();
            String portState = FabricTreeControl.getResource("ExtCreditWizardSanbox2.unknown");
            if (ps != null) portState = SbmUtilities.getPortStateString(ps.getOperAdminState());

            data[i] = StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.donorPorts"),
                    new Object[]{portNumberText, portModeLabelString[port.getPortNumber()], activeText, portState});
        }

        availPortList = new JList(data);

        // display selected ports
        donorPortStrings = new String[selectedPortList.size()];
        for (int i = 0, n = selectedPortList.size(); i < n; i++) {
            S16Port port = (S16Port) selectedPortList.elementAt(i);

            String portNumberText;
            if (blade instanceof SwitchBlade)
                portNumberText = ((SwitchBladePort) port).toString();
            else
                portNumberText = StringUtilities.formatString(FabricTreeControl.getResource(
                        "ExtCreditWizard.portFormat"), new Object[]{Integer.toString(port.getPortNumber())});

            donorPortStrings[i] = portNumberText + " - " + portModeLabelString[port.getPortNumber()];

            String activeText;
            if (port.getPortStates().getLoggedIn() == 1)
                activeText = active;
            else
                activeText = inactive;

            PortStates ps = port.getPortStates();
            String portState = FabricTreeControl.getResource("ExtCreditWizardSanbox2.unknown");
            if (ps != null) portState = SbmUtilities.getPortStateString(ps.getOperAdminState());

            donorPortStrings[i] = StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.donorPorts"),
                    new Object[]{portNumberText, portModeLabelString[port.getPortNumber()], activeText, portState});
        }

        // Both lists are new JLists on every call, so selections and arrow-button moves made
        // before this call are lost.
        selectedDonorPortList = new JList(donorPortStrings);
        availPortsScrollPane.setViewportView(availPortList);
        selectedPortsScrollPane.setViewportView(selectedDonorPortList);

        // display the number of ports necessary
        int extCreditPortsSum = 0;
        for (int i = 0, n = blade.getPortCount(); i < n; i++)
            extCreditPortsSum += extCreditsRequested[i];
        // Each request is a multiple of 11, and each donor is counted as covering 11 credits. For
        // example, requests of 55 and 22 give 77 / 11 = 7 ports needed.
        int portsNeeded = extCreditPortsSum / 11;
        numPortsNeededText.setText(Integer.toString(portsNeeded)); // this is how many are needed

        // the port selected is what is currently selected
        numPortsSelectedText.setText(Integer.toString(selectedPortList.size()));

        // The donor lists have just been rebuilt, so the offline check is marked as not shown yet.
        alreadyWarnedAboutOfflineDonorPorts = false;
    }

    /*------------------------------------------------
            Extended Credit Distance Page methods
    -------------------------------------------------*/
    /**
     * protected JPanel createExtCreditPanel - create distance input section
     */
    protected JPanel createExtCreditPanel() {
        // Builds one row per port with a label, speed combo, mode label and distance combo, and
        // stores each row's widgets in arrays indexed by port number. initSwitchData and
        // saveExtCreditRequest reach them by that index. The combos stay at index 0 until
        // initSwitchData sets them.
        JPanel extCreditPanel = new JPanel();
        extCreditPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        // page header
        extCreditPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.extCreditPage")), gbc);

        // headers
        JLabel portLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.port"));
        JLabel speedLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portSpeed"));
        JLabel modeLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portMode"));
        JLabel distanceLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.distance"));

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10, 2, 2, 20);
        extCreditPanel.add(portLabel, gbc);
        gbc.gridx = 1;
        extCreditPanel.add(speedLabel, gbc);
        gbc.gridx = 2;
        extCreditPanel.add(modeLabel, gbc);
        gbc.gridx = 3;
        extCreditPanel.add(distanceLabel, gbc);

        // add the list of valid ports
        JPanel portsPanel = new JPanel();
        portsPanel.setLayout(new GridBagLayout());

        int totalPorts = blade.getPortCount();
        JLabel[] portLabels = new JLabel[totalPorts];
        portModeLabel = new JLabel[totalPorts];
        distanceCombo = new JComboBox[totalPorts];
        portSpeedCombo = new JComboBox[totalPorts];

        gbc.gridx = 0;
        gbc.gridy = 0;

        for (int i = 0; i < totalPorts; i++) {
            FCPort p = blade.getPort(i);
            // SwitchBlade ports are labelled by their own toString; ports of other switches show
            // the bare index.
            if (blade instanceof SwitchBlade)
                portLabels[i] = new JLabel(((SwitchBladePort) p).toString());
            else
                portLabels[i] = new JLabel(Integer.toString(i));
            portModeLabel[i] = new JLabel("");
            distanceCombo[i] = new JComboBox(distanceOptions);
            portSpeedCombo[i] = new JComboBox(portSpeedOptions);

            // Row i of the inner grid holds port i, so the rows follow port numbers.
            gbc.gridy = i;

            gbc.gridx = 0;
            gbc.insets = new Insets(10, 10, 2, 20);
            portsPanel.add(portLabels[i], gbc);
            gbc.gridx = 1;
            gbc.insets = new Insets(10, 2, 2, 20);
            portsPanel.add(portSpeedCombo[i], gbc);
            gbc.gridx = 2;
            gbc.insets = new Insets(10, 2, 2, 20);
            portsPanel.add(portModeLabel[i], gbc);
            gbc.gridx = 3;
            gbc.insets = new Insets(10, 2, 2, 10);
            portsPanel.add(distanceCombo[i], gbc);
        }

        JScrollPane portsScrollPane = new JScrollPane(portsPanel);
        portsScrollPane.setPreferredSize(new Dimension(300, 280));

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 5;
        gbc.gridheight = 10;
        gbc.insets = new Insets(0, 2, 20, 20);
        extCreditPanel.add(portsScrollPane, gbc);

        return extCreditPanel;
    }

    /*------------------------------------------------
            Confirmation page methods
    -------------------------------------------------*/
    /**
     * protected JPanel createConfirmationPanel - 
     */
    protected JPanel createConfirmationPanel() {
        // Lays out four empty scroll panes in a two-by-two grid, with credit changes and donor
        // changes on top and mode changes and speed changes below. initConfirmationPanel fills
        // them.
        JPanel confirmationPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        confirmationPanel.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 10, 2);

        // page header
        confirmationPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.confirmationPage")), gbc);

        // add the multi-line lines
        QMultiLineLabel extCreditPortLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.extendedDistance"));
        QMultiLineLabel portModeChangesLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.portModeChanges"));
        QMultiLineLabel portSpeedChangesLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.portSpeedChanges"));
        QMultiLineLabel donorPortLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.selectedDonor"));

        // add the scroll pane lines
        extCreditScrollPane = new JScrollPane();
        extCreditScrollPane.setPreferredSize(new Dimension(150, 180));

        portModeChangeScrollPane = new JScrollPane();
        portModeChangeScrollPane.setPreferredSize(new Dimension(150, 180));

        portSpeedScrollPane = new JScrollPane();
        portSpeedScrollPane.setPreferredSize(new Dimension(150, 180));

        donorPortScrollPane = new JScrollPane();
        donorPortScrollPane.setPreferredSize(new Dimension(150, 180));

        QMultiLineLabel verifyText = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.verify.1"));

        JPanel scrollPanes = new JPanel();
        scrollPanes.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(0, 10, 0, 5);
        scrollPanes.add(extCreditPortLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 5, 0, 10);
        scrollPanes.add(donorPortLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 6;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;
        gbc.insets = new Insets(0, 10, 0, 5);
        scrollPanes.add(extCreditScrollPane, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 5, 0, 10);
        scrollPanes.add(donorPortScrollPane, gbc);

        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(10, 10, 0, 5);
        scrollPanes.add(portModeChangesLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(10, 5, 0, 10);
        scrollPanes.add(portSpeedChangesLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.gridheight = 6;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;
        gbc.insets = new Insets(0, 10, 0, 5);
        scrollPanes.add(portModeChangeScrollPane, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 5, 0, 10);
        scrollPanes.add(portSpeedScrollPane, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 14;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 4.0;
        confirmationPanel.add(scrollPanes, gbc);

        // add the verify text
        JPanel verifyPanel = new JPanel();
        verifyPanel.setLayout(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        verifyPanel.add(verifyText, gbc);

        gbc.gridx = 0;
        gbc.gridy = 15;
        gbc.gridwidth = 3;
        gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 2, 20, 2);
        confirmationPanel.add(verifyPanel, gbc);

        return confirmationPanel;
    }

    /**
     * protected void initConfirmationPanel - 
     */
    protected void initConfirmationPanel() {
        // Needs selectedDonorPortList, loopEnabledPortList and portSpeedChangeList to exist, and
        // extCreditsRequested and distanceRequested to be saved, since it reads all of them
        // without null checks.
        JList donorPortList = new JList();
        ListModel lm = selectedDonorPortList.getModel();
        int len = lm.getSize();

        // create a vector to hold the selected donor ports and the ports
        // that are going to be released as donor ports
        Vector releasePorts = new Vector();
        for (int i = 0; i < len; i++) {
            releasePorts.add(lm.getElementAt(i));
        }

        // A port that was a donor when read from the switch but is no longer requested gets a
        // release line. Newly chosen donors are already in the list copied above.
        int totalPorts = blade.getPortCount();
        for (int i = 0; i < totalPorts; i++) {
            if (originalDonorPortsRequested[i] && !donorPortsRequested[i]) {
                releasePorts.add(StringUtilities.formatString(FabricTreeControl
                        .getResource("ExtCreditWizard.setToGL"), new Object[]{Integer.toString(i)}));
            }
        }

        donorPortList.setListData(releasePorts);

        donorPortScrollPane.setViewportView(donorPortList);

        int reqExtCred[] = extCreditsRequested;
        int len3 = reqExtCred.length;

        Vector list = new Vector();
        int j = 0;
        for (int i = 0; i < len3; i++) {
            // A port is listed when it has a request or when its request differs from what the
            // switch had. A port going from 22 credits to 0 is listed with the
            // no-extended-distance text, while a port at 0 before and after is left out.
            if (reqExtCred[i] > 0 || reqExtCred[i] != originalExtCreditsRequested[i]) {
                list.add(new Integer(i));
                j++;
            }
        }

        extCreditStrings = new String[j];
        String extCreditInstruction = null;
        for (int i = 0; i < j; i++) {
            int tempNumber = ((Integer) list.elementAt(i)).intValue();

            FCPort fc_port = blade.getPort(tempNumber);
            String tempStr;
            if (blade instanceof SwitchBlade)
                tempStr = ((SwitchBladePort) fc_port).toString();
            else
                tempStr = StringUtilities.formatString(FabricTreeControl
                        .getResource("ExtCreditWizard.portFormat"), new Object[]{Integer.toString(tempNumber)});

            // A port with credits shows the distance chosen for it.
            if (reqExtCred[tempNumber] > 0) {
                extCreditInstruction = StringUtilities.formatString(FabricTreeControl
                        .getResource("ExtCreditWizard.km"), new Object[]{tempStr,
                        Integer.toString(distanceRequested[tempNumber])});
            } else {
                extCreditInstruction = StringUtilities.formatString(FabricTreeControl
                        .getResource("ExtCreditWizard.noExtDistance"), new Object[]{tempStr});
            }
            extCreditStrings[i] = extCreditInstruction;
        }

        extCreditList = new JList(extCreditStrings);
        extCreditScrollPane.setViewportView(extCreditList);

        // A Swing component has only one parent, so making the loop-enabled list this viewport's
        // view removes it from the loop-enabled page's scroll pane.
        portModeChangeScrollPane.setViewportView(loopEnabledPortList);

        ListModel pmclm = loopEnabledPortList.getModel();
        int pmclmLen = pmclm.getSize();

        portModeChangeRequired = new boolean[totalPorts];

        // Each list entry is parsed back to a port number. An entry that fails to parse gives -1,
        // which matches no port, so a port is flagged only when its number can be read from its
        // text.
        for (int i = 0; i < totalPorts; i++) {
            portModeChangeRequired[i] = false;
            for (int x = 0; x < pmclmLen; x++) {
                if (i == stringToPortNumber((String) pmclm.getElementAt(x)))
                    portModeChangeRequired[i] = true;
            }
        }

        // A port flagged here gets applyPortSpeed when changes are applied.
        // initPortSpeedChangeList only writes text for requested speeds 1, 2 and 3 (Auto), so a
        // differing request of any other speed is never flagged.
        portSpeedScrollPane.setViewportView(portSpeedChangeList);

        ListModel pscLM = portSpeedChangeList.getModel();
        int pscLMLen = pscLM.getSize();

        totalPorts = blade.getPortCount();
        portSpeedChangeRequired = new boolean[totalPorts];

        // Same matching for the speed-change entries. The flags set here decide which ports get
        // speed commands.
        for (int i = 0; i < totalPorts; i++) {
            portSpeedChangeRequired[i] = false;
            for (int x = 0; x < pscLMLen; x++) {
                if (i == stringToPortNumber((String) pscLM.getElementAt(x)))
                    portSpeedChangeRequired[i] = true;
            }
        }
    }

    /*------------------------------------------------
            Summary page methods
    -------------------------------------------------*/
    /**
     * protected JPanel createSummaryPanel - 
     */
    protected JPanel createSummaryPanel() {
        JPanel summaryPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        summaryPanel.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        // page header
        summaryPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.summaryPage")), gbc);

        // add the text line
        QMultiLineLabel summaryText = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.hasBeenApplied"));

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(20, 2, 80, 2);
        summaryPanel.add(summaryText, gbc);

        Font f = summaryText.getFont();
        Font italicFont = f.deriveFont(Font.BOLD | Font.ITALIC);

        QMultiLineLabel caution = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.summary.caution"));

        gbc.gridy = 2;
        gbc.insets = new Insets(2, 2, 0, 2);
        // The caution line is set in bold italic to stand out from the summary text.
        caution.setFont(italicFont);
        summaryPanel.add(caution, gbc);

        return summaryPanel;
    }

    /*------------------------------------------------
            Loop enabled port check page methods
                1.  Check for any extended ports
                2.  Check to see if any ports are loop enabled
                3.  Give instructions
    -------------------------------------------------*/
    /**
     * protected JPanel createLoopEnabledPortCheckPanel - 
     */
    protected JPanel createLoopEnabledPortCheckPanel() {
        JPanel loopEnabledPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        loopEnabledPanel.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 20, 2);

        // page header
        loopEnabledPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.loopEnabledPage")), gbc);

        // add the text
        QMultiLineLabel instructions = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.loopEnabled.1"));
        QMultiLineLabel instructions2 = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.loopEnabled.2"));
        QMultiLineLabel instructions3 = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.loopEnabled.3"));

        // the scroll pane
        loopEnabledScrollPane = new JScrollPane();
        // The scroll pane stays empty until initLoopEnabledPortList puts its list in it.
        loopEnabledScrollPane.setPreferredSize(new Dimension(80, 60));

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        loopEnabledPanel.add(instructions, gbc);
        gbc.gridy = 2;
        gbc.insets = new Insets(10, 2, 2, 2);
        loopEnabledPanel.add(instructions2, gbc);
        gbc.gridy = 3;
        gbc.gridheight = 4;
        gbc.insets = new Insets(2, 80, 10, 160);
        loopEnabledPanel.add(loopEnabledScrollPane, gbc);
        gbc.gridy = 7;
        gbc.insets = new Insets(2, 2, 80, 2);
        gbc.gridheight = 1;
        loopEnabledPanel.add(instructions3, gbc);

        return loopEnabledPanel;
    }

    /*------------------------------------------------
            Unknown port check page methods
                1.  Check for any extended ports
                2.  Check to see if any ports are unknown
                3.  Give instructions
    -------------------------------------------------*/
    /**
     * protected JPanel createUnknownPortCheckPanel - 
     */
    protected JPanel createUnknownPortCheckPanel() {
        JPanel unknownPortPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        unknownPortPanel.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 20, 2);

        // page header
        unknownPortPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.unknownPortCheckPage")),
                gbc);

        // add the text
        QMultiLineLabel instructions = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.unknownPort.1"));
        QMultiLineLabel instructions2 = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.unknownPort.2"));
        QMultiLineLabel instructions3 = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.unknownPort.3"));

        // the scroll pane
        unknownPortScrollPane = new JScrollPane();
        // The scroll pane stays empty until initUnknownPortList puts its list in it.
        unknownPortScrollPane.setPreferredSize(new Dimension(80, 60));
        unknownPortScrollPane.setMinimumSize(new Dimension(80, 60));

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        unknownPortPanel.add(instructions, gbc);
        gbc.gridy = 2;
        gbc.gridheight = 4;
        gbc.insets = new Insets(10, 40, 40, 160);
        unknownPortPanel.add(unknownPortScrollPane, gbc);
        gbc.gridy = 6;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10, 2, 20, 2);
        unknownPortPanel.add(instructions2, gbc);
        gbc.gridy = 7;
        gbc.insets = new Insets(2, 2, 100, 2);
        unknownPortPanel.add(instructions3, gbc);

        return unknownPortPanel;
    }

    /*------------------------------------------------
            Donor port availability page methods
    -------------------------------------------------*/
    /**
     * protected JPanel createDonorPortAvailabilityPanel - 
     */
    protected JPanel createDonorPortAvailabilityPanel() {
        JPanel donorPortAvailPanel = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        donorPortAvailPanel.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 20, 2);

        // page header
        donorPortAvailPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortAvailPage")),
                gbc);

        // add the text
        QMultiLineLabel instructions1 = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.avail.1"));
        QMultiLineLabel instructions2 = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.avail.2"));
        QMultiLineLabel instructions3 = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.avail.3"));
        QMultiLineLabel instructions4 = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.avail.4"));
        JLabel currentDonorPortsLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.curCount"));
        JLabel requiredDonorPortsLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.reqCount"));
        JLabel inactivePortsLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.inactiveCount"));
        // These three fields are written only by initAvailDonorPortPage.
        currentDonorPortCountText = new JTextField();
        requiredDonorPortCountText = new JTextField();
        inactivePortCountText = new JTextField();

        currentDonorPortCountText.setEditable(false);
        requiredDonorPortCountText.setEditable(false);
        inactivePortCountText.setEditable(false);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 20, 2);
        donorPortAvailPanel.add(instructions1, gbc);
        gbc.gridy = 2;
        gbc.insets = new Insets(2, 2, 2, 2);

        donorPortAvailPanel.add(instructions2, gbc);
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(20, 2, 2, 2);
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        donorPortAvailPanel.add(currentDonorPortsLabel, gbc);
        gbc.gridy = 4;
        gbc.insets = new Insets(2, 2, 2, 2);
        donorPortAvailPanel.add(requiredDonorPortsLabel, gbc);
        gbc.gridy = 5;
        gbc.insets = new Insets(2, 2, 20, 2);
        donorPortAvailPanel.add(inactivePortsLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.insets = new Insets(20, 2, 2, 80);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        donorPortAvailPanel.add(currentDonorPortCountText, gbc);
        gbc.gridy = 4;
        gbc.insets = new Insets(2, 2, 2, 80);
        donorPortAvailPanel.add(requiredDonorPortCountText, gbc);
        gbc.gridy = 5;
        gbc.insets = new Insets(2, 2, 20, 80);
        donorPortAvailPanel.add(inactivePortCountText, gbc);
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(2, 2, 2, 2);
        donorPortAvailPanel.add(instructions3, gbc);
        gbc.gridy = 7;
        donorPortAvailPanel.add(instructions4, gbc);

        return donorPortAvailPanel;
    }

    /*------------------------------------------------
            Active donor port check page methods
    -------------------------------------------------*/
    /**
     * protected JPanel createDonorPortCheckPanel - 
     */
    protected JPanel createDonorPortCheckPanel() {
        JPanel donorCheckPanel = new JPanel();
        donorCheckPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        // page header
        donorCheckPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortCheckPage")), gbc);

        // add text labels
        QMultiLineLabel portsWarning = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.portCheck.1"));

        QMultiLineLabel instructions = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.portCheck.2"));

        QMultiLineLabel instructions2 = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.portCheck.3"));

        // add the scroll pane
        activeDonorPortScrollPane = new JScrollPane();
        // The scroll pane stays empty until initActiveDonorPortCheckPage puts its list in it.
        activeDonorPortScrollPane.setPreferredSize(new Dimension(150, 120));

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(18, 2, 2, 2);
        donorCheckPanel.add(portsWarning, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(10, 80, 2, 160);
        donorCheckPanel.add(activeDonorPortScrollPane, gbc);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets = new Insets(10, 2, 2, 2);
        donorCheckPanel.add(instructions, gbc);
        gbc.gridy = 4;
        gbc.insets = new Insets(2, 2, 80, 2);
        donorCheckPanel.add(instructions2, gbc);

        return donorCheckPanel;
    }

    /*------------------------------------------------
            Offline donor port page methods
    -------------------------------------------------*/
    /**
     * protected JPanel createOfflineDonorPortPanel - 
     */
    protected JPanel createOfflineDonorPortPanel() {
        JPanel offlineDonorPanel = new JPanel();
        offlineDonorPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        // page header
        offlineDonorPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.offlineDonorPortPage")),
                gbc);

        // add text labels
        QMultiLineLabel portsWarning = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.offlineDonorPorts.1"));

        QMultiLineLabel instructions = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.offlineDonorPorts.2"));

        QMultiLineLabel instructions2 = new QMultiLineLabel(this, FabricTreeControl
                .getResource("ExtCreditWizard.offlineDonorPorts.3"));

        // add the scroll pane
        offlineDonorPortScrollPane = new JScrollPane();
        // The scroll pane stays empty until initOfflineDonorPortPage puts its list in it.
        offlineDonorPortScrollPane.setPreferredSize(new Dimension(150, 120));

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(18, 2, 2, 2);
        offlineDonorPanel.add(portsWarning, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridheight = 4;
        gbc.insets = new Insets(10, 80, 2, 160);
        offlineDonorPanel.add(offlineDonorPortScrollPane, gbc);
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10, 2, 2, 2);
        offlineDonorPanel.add(instructions, gbc);
        gbc.gridy = 7;
        gbc.insets = new Insets(2, 2, 2, 2);
        offlineDonorPanel.add(instructions2, gbc);

        return offlineDonorPanel;
    }

    /*------------------------------------------------
            ApplyChanges page methods
    -------------------------------------------------*/
    /**
     * protected JPanel createApplyChangesPanel - 
     */
    protected JPanel createApplyChangesPanel() {
        JPanel applyChangesPanel = new JPanel();
        applyChangesPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        // page header
        applyChangesPanel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.applyChangesPage")), gbc);

        JLabel changesLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.progress"));
        // Left without a maximum here; applyExtCreditChanges sets the range through
        // startProgressBar once it knows the command count.
        progressBar = new JProgressBar();

        // add the label
        applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.pleaseWait"));

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 2, 2, 2);
        applyChangesPanel.add(changesLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.insets = new Insets(2, 2, 2, 120);
        applyChangesPanel.add(progressBar, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(2, 2, 10, 2);
        applyChangesPanel.add(applyChangesWorkingLabel, gbc);

        // add the text output window
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 2, 20, 2);
        // The output area is created with the field and only wrapped here; addMessage writes to
        // it.
        applyChangesOutputScrollPane = new JScrollPane(outputText);
        outputText.setEditable(false);
        applyChangesOutputScrollPane.setPreferredSize(new Dimension(400, 200));

        applyChangesPanel.add(applyChangesOutputScrollPane, gbc);

        return applyChangesPanel;
    }

    /**
     * Re-reads the switch and clears the apply page's label, counters and output for another run.
     * The alreadyWarned flags and releaseAdminCompletedCount are left as they are;
     * applyExtCreditChanges resets the latter.
     */
    public void resetWizard() {
        initSwitchData();
        applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.pleaseWait"));
        changeCount = 0;
        changesComplete = 0;
        applyChangesErrorCount = 0;
        outputText.setText("");
    }

    public void resetWizard(Sanbox2 s) {
        // The new switch is stored first so initSwitchData reads its ports and sizes the arrays
        // from its port count.
        blade = s;
        resetWizard();
    }

    /**
     * A null message clears the area instead of appending; any other message gets its own line.
     */
    public void addMessage(String message) {
        if (message != null) {
            outputText.append(message + "\n");
        } else {
            outputText.setText("");
        }

        repaint();
    }

    /**
     * Captures a message when built and passes it to addMessage when run, so the append can be
     * queued with SwingUtilities.invokeLater.
     */
    public class AddMessage implements Runnable {
        String message;

        public AddMessage(String s) {
            message = s;
        }

        public void run() {
            addMessage(message);
        }
    }

    /**
     * Clears the output area when run, like addMessage(null) but without the repaint.
     */
    public class ClearMessage implements Runnable {
        public void run() {
            outputText.setText("");
        }
    }

    /**
     * public boolean arePortSpeedsIndicated - 
     */
    public boolean arePortSpeedsIndicated() {
        // Returns false as soon as a port whose distance is above the first entry has speed entry
        // 0 (unknown) or 3 (auto); only entries 1 and 2 pass. For example, 20 km with auto returns
        // false, while 10 km with auto isn't checked. It reads the combos directly, so it works
        // before saveExtCreditRequest.
        int totalPorts = blade.getPortCount();
        for (int i = 0; i < totalPorts; i++) {
            int distanceIndex = distanceCombo[i].getSelectedIndex();
            int speedIndex = portSpeedCombo[i].getSelectedIndex();

            if (distanceIndex > 0){
                switch(speedIndex) {
                    case 0:
                    case 3:
                    case 4:
                        return false;
                    case 1:
                    case 2:
                }
            }
        }

        return true;
    }

    /**
     * public void saveExtCreditRequest - save the data specified by the user on
     *                  the extcredit page.  It must not be applied yet, but just be
     *                  stored in memory.  The data is valid for all ports, regardless
     *                  of whether or not they are displayed on-screen.
     */
    public void saveExtCreditRequest() {
        int totalPorts = blade.getPortCount();
        // Fresh request arrays on every save, so nothing from an earlier visit to the distance
        // page survives.
        extCreditsRequested = new int[totalPorts];
        distanceRequested = new int[totalPorts];
        for (int i = 0; i < totalPorts; i++) {
            int distanceIndex = distanceCombo[i].getSelectedIndex();
            distanceRequested[i] = translateDistanceRequest(distanceIndex);

            // is the port speed specified?
            if (portSpeedCombo[i].getSelectedIndex() != 0) 
                portSpeedRequested[i] = portSpeedCombo[i].getSelectedIndex();

            // When the speed is left unknown, portSpeedRequested keeps its earlier value, 0 after
            // initSwitchData, and computeExtCredits uses the 1.2 factor for every speed other than
            // 1. For example, 50 km at speed 2 gives 55 credits.
            extCreditsRequested[i] = computeExtCredits(distanceRequested[i], portSpeedRequested[i]);
        }

        // Both checks that depend on credit requests are marked not shown, so they are evaluated
        // again for the new request.
        alreadyWarnedAboutLoopEnabled = false;
        alreadyWarnedAboutPortsAvailable = false;
    }

    /**
     * protected int computeExtCredits - given a distance and card speed, compute the 
     *             number of extended credits.
     */
    protected int computeExtCredits(int distance, int portSpeed) {
        // Multiplies the distance by 0.6 at speed 1 or by 1.2 otherwise, subtracts 12 and rounds
        // up to a multiple of 11. For example, 50 km at speed 2 gives 60 - 12 = 48; 48 % 11 = 4,
        // so 48 / 11 + 1 = 5, and 5 × 11 = 55. 30 km at speed 1 gives 18 - 12 = 6, which rounds up
        // to 11.
        int results = 0;
        int calc1;
        int extCreditsNeeded = 12;

        // port speed 1 is 1Gb
        if (portSpeed == 1) {
            // At 10 km and speed 1, calc1 is -6. In Java -6 % 11 is -6, which is not above 0, and
            // -6 / 11 truncates to 0, so the result is 0 rather than negative. 20 km gives exactly
            // 0 too.
            calc1 = (int) (((double) distance * 0.6) - extCreditsNeeded);
            if (calc1 % 11 > 0)
                results = calc1 / 11 + 1;
            else
                results = calc1 / 11;
            results *= 11;
        } else {
            // The smallest listed distance, 10 km, gives 12 - 12 = 0 here, so this branch stays
            // non-negative for every listed distance. 100 km gives 108, which rounds up to 110.
            // The remainder test is written the other way round from the speed-1 branch but also
            // rounds up.
            calc1 = (int) (((double) distance * 1.2) - extCreditsNeeded);
            if (calc1 % 11 == 0)
                results = calc1 / 11;
            else
                results = calc1 / 11 + 1;
            results *= 11;
        }

        return results;
    }

    /**
     * protected int computeDistance - compute max distance
     */
    protected int computeDistance(int maxCredits, int portSpeed) {
        // Reverses the credit factors without the 12 offset or rounding: credits / 0.6 at speed 1,
        // credits / 1.2 otherwise, truncated. For example, 66 credits at speed 2 gives 55 km,
        // which translateDistanceToIndex maps to the 50 km entry.
        int distance;

        if (portSpeed == 1)
            distance = (int) (maxCredits / 0.6);
        else
            distance = (int) (maxCredits / 1.2);

        return distance;
    }

    /**
     * protected int translateDistanceToIndex - given a distance, find the 
     *             corresponding index into the distanceOptions array for
     *             the Switch GUI
     */
    protected int translateDistanceToIndex(int distance) {
        // Rounds down to the nearest listed distance. For example, 55 km gives index 4 (50 km),
        // anything under 20 gives 0 (10 km), and 100 or more gives 6.
        if (distance < 20) return 0;
        if (distance < 30) return 1;
        if (distance < 40) return 2;
        if (distance < 50) return 3;
        if (distance < 70) return 4;
        if (distance < 100) return 5;
        return 6;
    }

    /**
     * protected int translateDistanceRequest - 
     */
    protected int translateDistanceRequest(int index) {
        // Any index outside 0 to 6, including -1 from a combo with no selection, falls back to 10
        // km, the same as index 0.
        switch (index) {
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
        }

        return 10;
    }

    /**
     * public areExtCreditPortsLoopEnabled - checks the saved requested and 
     *                   the switch unit data. if any ports are loop enabled
     *                   and will be sent an extended credit request, then
     *                   return true
     */
    public boolean areExtCreditPortsLoopEnabled() {
        // Uses the alDisabled snapshot from initSwitchData rather than a fresh read, with the same
        // test as initLoopEnabledPortList, so this check and that list agree.
        int totalPorts = blade.getPortCount();
        for (int i = 0; i < totalPorts; i++) {
            if (extCreditsRequested[i] > 0 && alDisabled[i] == 0)
                return true;
        }

        return false;
    }

    /**
     * public areUnknownPortsExtended - 
     */
    public boolean areUnknownPortsExtended() {
        // Unlike the loop check, reads each port's config type from its current PortStates. The
        // test matches initUnknownPortList's.
        int totalPorts = blade.getPortCount();

        // config port type 5 is an unknown port
        for (int i = 0; i < totalPorts; i++) {
            PortStates ps = ((S16Port) blade.getPort(i)).getPortStates();
            if (extCreditsRequested[i] > 0 && ps.getConfigPortType() == 5)
                return true;
        }

        return false;
    }

    /**
     * public boolean alreadyWarnedAboutOfflineDonorPorts -
     */
    public boolean alreadyWarnedAboutOfflineDonorPorts() {
        return alreadyWarnedAboutOfflineDonorPorts;
    }

    /**
     * Sets the flag that initOfflineDonorPortPage, initDonorPortPanel and saveDonorPortRequest
     * otherwise change.
     */
    public void setAlreadyWarnedAboutOfflineDonorPorts(boolean state) {
        alreadyWarnedAboutOfflineDonorPorts = state;
    }

    /**
     * public boolean alreadyWarnedAboutLoopEnabled - 
     */
    public boolean alreadyWarnedAboutLoopEnabled() {
        return alreadyWarnedAboutLoopEnabled;
    }

    /**
     * public boolean alreadyWarnedAboutPortsAvailable - 
     */
    public boolean alreadyWarnedAboutPortsAvailable() {
        return alreadyWarnedAboutPortsAvailable;
    }

    /**
     * public boolean isLoopEnabledPortListInitialized() - 
     */
    public boolean isLoopEnabledPortListInitialized() {
        // True once initLoopEnabledPortList has built the list since the last initSwitchData.
        if (loopEnabledPortList == null)
            return false;
        else
            return true;
    }

    /**
     * public boolean isPortSpeedChangeListInitialized -
     */
    public boolean isPortSpeedChangeListInitialized() {
        // True once initPortSpeedChangeList has built the list since the last initSwitchData.
        if (portSpeedChangeList == null)
            return false;
        else
            return true;
    }

    /**
     * public void initLoopEnabledPortList
     */
    public void initLoopEnabledPortList() {
        // Lists ports that have a credit request and alDisabled 0, records their numbers in
        // portModeChangeRequests in ascending order, and shows the list on the loop-enabled page.
        // portModeChangeRequests is replaced on each call, so it follows the latest saved request.
        Vector data = new Vector();
        Vector list = new Vector();
        int totalPorts = blade.getPortCount();

        String active = FabricTreeControl.getResource("ExtCreditWizard.active");
        String inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");

        for (int i = 0; i < totalPorts; i++) {
            if (extCreditsRequested[i] > 0 && alDisabled[i] == 0) {
                S16Port p = (S16Port) blade.getPort(i);

                String portNumberText;
                if (blade instanceof SwitchBlade)
                    portNumberText = ((SwitchBladePort) p).toString();
                else
                    portNumberText = StringUtilities.formatString(FabricTreeControl
                            .getResource("ExtCreditWizard.portFormat"), new Object[]{Integer
                            .toString(i)});

                String activeText;
                if (p.getPortStates().getLoggedIn() == 1)
                    activeText = active;
                else
                    activeText = inactive;

                data.add(StringUtilities.formatString(FabricTreeControl
                        .getResource("ExtCreditWizard.loopPort"), new Object[]{portNumberText,
                            portModeLabelString[i], activeText}));
                list.add(new Integer(i));
            }
        }

        loopEnabledPortList = new JList(data);

        portModeChangeRequests = new int[list.size()];

        for (int i = 0, n = list.size(); i < n; i++) {
            portModeChangeRequests[i] = ((Integer) list.elementAt(i)).intValue();
        }

        // update the gui list with the new ports
        loopEnabledScrollPane.setViewportView(loopEnabledPortList);

        // Marks the loop check as shown; saveExtCreditRequest clears the mark.
        alreadyWarnedAboutLoopEnabled = true;
    }

    /**
     * public void initPortSpeedChangeList
     */
    public void initPortSpeedChangeList() {
        // Compares each requested speed with the operational speed from initSwitchData; a port
        // whose combo was left unknown keeps requested 0 and is compared as 0. Must run before
        // initConfirmationPanel, which reads this list's model.
        Vector data = new Vector();
        Vector list = new Vector();
        int totalPorts = blade.getPortCount();

        for (int i = 0; i < totalPorts; i++) {
            if (portSpeedRequested[i] != portSpeed[i]) {
                S16Port p = (S16Port) blade.getPort(i);

                String portNumberText;
                if (blade instanceof SwitchBlade)
                    portNumberText = ((SwitchBladePort) p).toString();
                else
                    portNumberText = StringUtilities.formatString(FabricTreeControl
                            .getResource("ExtCreditWizard.portFormat"), new Object[]{Integer
                            .toString(i)});

                if (portSpeedRequested[i] == 1)
                    data.add(StringUtilities.formatString(FabricTreeControl
                            .getResource("ExtCreditWizard.portFormat1Gb"), new Object[]{portNumberText}));
                else if (portSpeedRequested[i] == 2)
                    data.add(StringUtilities.formatString(FabricTreeControl
                            .getResource("ExtCreditWizard.portFormat2Gb"), new Object[]{portNumberText}));
                else if (portSpeedRequested[i] == 3)
                    data.add(StringUtilities.formatString(FabricTreeControl
                            .getResource("ExtCreditWizard.portFormatAuto"), new Object[]{portNumberText}));

                list.add(new Integer(i));
            }
        }

        // The new list replaces the previous one in the confirmation page's speed pane.
        portSpeedChangeList = new JList(data);

        // update the gui list with the new ports
        portSpeedScrollPane.setViewportView(portSpeedChangeList);
    }

    /**
     * public void initUnknownPortList
     */
    public void initUnknownPortList() {
        // Lists ports that have a credit request and config type 5, showing the raw port index
        // rather than the SwitchBlade port text.
        Vector data = new Vector();
        Vector list = new Vector();
        int totalPorts = blade.getPortCount();

        String active = FabricTreeControl.getResource("ExtCreditWizard.active");
        String inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");

        for (int i = 0; i < totalPorts; i++) {
            S16Port p = (S16Port) blade.getPort(i);
            PortStates ps = p.getPortStates();

            if (extCreditsRequested[i] > 0 && ps.getConfigPortType() == 5) {
                String activeText;
                if (p.getPortStates().getLoggedIn() == 1)
                    activeText = active;
                else
                    activeText = inactive;

                data.add(StringUtilities.formatString(FabricTreeControl
                        .getResource("ExtCreditWizard.portInfo3"), new Object[]{Integer.toString(i),
                            portModeLabelString[i], activeText}));
                list.add(new Integer(i));
            }
        }

        unknownPortList = new JList(data);

        // update the gui list with the new ports
        unknownPortScrollPane.setViewportView(unknownPortList);
    }

    /**
     * public boolean areDonorPortsOffline
     */
    public boolean areDonorPortsOffline() {
        // Reads each port's admin state at call time. Ports with null PortStates are skipped, so
        // they never count as offline; any requested donor whose state is not 1 makes the result
        // true.
        int totalPorts = blade.getPortCount();
        for (int i = 0; i < totalPorts; i++) {
            if (donorPortsRequested[i]) {
                PortStates ps = ((S16Port) blade.getPort(i)).getPortStates();
                if (ps == null) continue;
                if (ps.getOperAdminState() != 1)
                    return true;
            }
        }
        return false;
    }

    /**
     * public boolean areEnoughDonorPortsDesignated
     */
    public boolean areEnoughDonorPortsDesignated() {
        // Works from the text fields that initDonorPortPanel and actionPerformed fill. If the
        // panel hasn't been built or either field doesn't parse, it returns true. It returns false
        // only when needed exceeds selected, for example 7 needed with 6 selected.
        if (numPortsNeededText == null) return true;
        if (numPortsSelectedText == null) return true;

        int numPortsNeeded = 0;
        int numPortsSelected = 0;
        String needed = numPortsNeededText.getText();
        String selected = numPortsSelectedText.getText();

        try {
            numPortsNeeded = Integer.parseInt(needed);
            numPortsSelected = Integer.parseInt(selected);
        } catch (Exception ex) {
            return true;
        }

        if (numPortsNeeded > numPortsSelected) return false;
        return true;
    }

    /**
     * public boolean areEnoughDonorPortsAvailable - 
     */
    public boolean areEnoughDonorPortsAvailable() {
        // A port counts toward supply only if it has no credit request and is either already in
        // donor mode or not logged in according to the snapshot. For example, requests of 55 and
        // 22 need 7, while 2 donors and 4 inactive ports give 6, so the result is false.
        int totalPorts = blade.getPortCount();
        int donorsAvailable = 0;
        int portsAvailable = 0;
        int totalPortsRequested = 0;
        int numberOfExtCreditPorts = 0;

        for (int i = 0; i < totalPorts; i++) {
            S16Port p = (S16Port) blade.getPort(i);
            totalPortsRequested += extCreditsRequested[i];

            if (extCreditsRequested[i] > 0)
                numberOfExtCreditPorts++;
            else if (SbmUtilities.getPortConfigModeString(p.getPortStates()).equals("don"))
                donorsAvailable++;
            else if (portActive[i] == 0)
                portsAvailable++;
        }

        // Uses the same integer division as initDonorPortPanel; since requests are multiples of
        // 11, it is exact.
        if ((int) totalPortsRequested / 11 > donorsAvailable + portsAvailable)
            return false;

        return true;
    }

    /**
     * public boolean alreadyWarnedAboutActiveDonorPorts - 
     */
    public boolean alreadyWarnedAboutActiveDonorPorts() {
        return alreadyWarnedAboutActiveDonorPorts;
    }

    /**
     * public void initAvailDonorPortPage - 
     */
    public void initAvailDonorPortPage() {
        // Repeats the counting of areEnoughDonorPortsAvailable to show existing donors, required
        // donors and inactive ports. The two must stay in step for this page to agree with that
        // check.
        int totalPorts = blade.getPortCount();
        int donorsAvailable = 0;
        int portsAvailable = 0;
        int totalPortsRequested = 0;
        int numberOfExtCreditPorts = 0;

        for (int i = 0; i < totalPorts; i++) {
            S16Port p = (S16Port) blade.getPort(i);
            totalPortsRequested += extCreditsRequested[i];

            if (extCreditsRequested[i] > 0)
                numberOfExtCreditPorts++;
            else if (SbmUtilities.getPortConfigModeString(p.getPortStates()).equals("don"))
                donorsAvailable++;
            else if (portActive[i] == 0)
                portsAvailable++;
        }

        int divisor = (int) totalPortsRequested / 11;

        currentDonorPortCountText.setText(Integer.toString(donorsAvailable));
        requiredDonorPortCountText.setText(Integer.toString(divisor));
        inactivePortCountText.setText(Integer.toString(portsAvailable));

        alreadyWarnedAboutPortsAvailable = true;
    }

    /**
     * public boolean areDonorPortsActive - 
     */
    public boolean areDonorPortsActive() {
        // True for a port that is requested as a donor, was logged in at the snapshot and is not
        // already in donor mode. Existing donors are ignored even when logged in.
        int totalPorts = blade.getPortCount();
        boolean donor;

        for (int i = 0; i < totalPorts; i++) {
            int port =i;
            S16Port p = (S16Port) blade.getPort(port);
            donor = false;
            if (SbmUtilities.getPortConfigModeString(p.getPortStates()).equals("don"))
                donor = true;
            // requested as donor, logged in, and not already a donor port
            if (donorPortsRequested[port] && portActive[port] == 1 && !donor)
                return true;
        }
        return false;
    }

    /**
     * public void initActiveDonorPortCheckPage - 
     */
    public void initActiveDonorPortCheckPage() {
        // Lists the ports that pass the same test as areDonorPortsActive, and overwrites
        // donorPortStrings with them.
        int totalPorts = blade.getPortCount();
        boolean donor;
        Vector list = new Vector();

        for (int i = 0; i < totalPorts; i++) {
            S16Port p = (S16Port) blade.getPort(i);
            String active = FabricTreeControl.getResource("ExtCreditWizard.active");
            String inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");

            String activeText;
            if (p.getPortStates().getLoggedIn() == 1)
                activeText = active;
            else
                activeText = inactive;

            donor = false;
            if (SbmUtilities.getPortConfigModeString(p.getPortStates()).equals("don"))
                donor = true;
            if (donorPortsRequested[i] && portActive[i] == 1 && !donor)
                list.add(StringUtilities.formatString(FabricTreeControl
                        .getResource("ExtCreditWizard.portInfo3"), new Object[]{Integer.toString(i),
                            portModeLabelString[i], activeText}));
        }

        donorPortStrings = new String[list.size()];
        for (int i = 0, n = list.size(); i < n; i++) {
            donorPortStrings[i] = (String) list.elementAt(i);
        }
        activeDonorPortList = new JList(donorPortStrings);

        activeDonorPortScrollPane.setViewportView(activeDonorPortList);

        alreadyWarnedAboutActiveDonorPorts = true;
    }

    /**
     * public void initOfflineDonorPortPage - display a list of all ports which were
     *      selected on the designate donor page, but whose active admin state is
     *      not online.
     */
    public void initOfflineDonorPortPage() {
        // Lists requested donors whose admin state is not 1, the same selection as
        // areDonorPortsOffline, with each port's login and state text.
        int totalPorts = blade.getPortCount();
        boolean donor;
        Vector data = new Vector();

        for (int i = 0; i < totalPorts; i++) {
            S16Port p = (S16Port) blade.getPort(i);
            String active = FabricTreeControl.getResource("ExtCreditWizard.active");
            String inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");

            String activeText;
            if (p.getPortStates().getLoggedIn() == 1)
                activeText = active;
            else
                activeText = inactive;

            donor = false;
            if (SbmUtilities.getPortConfigModeString(p.getPortStates()).equals("don"))
                donor = true;

            PortStates ps = p.getPortStates();
            String portState = FabricTreeControl.getResource("ExtCreditWizard.unknownState");
            // The state text becomes the port's own state string only for states other than 1;
            // otherwise it stays at the unknownState resource.
            if (ps != null)
                if (ps.getOperAdminState() != 1)
                    portState = SbmUtilities.getPortStateString(ps.getOperAdminState());

            if (donorPortsRequested[i] && ps.getOperAdminState() != 1)
                data.add(StringUtilities.formatString(FabricTreeControl
                        .getResource("ExtCreditWizard.portInfo4"), new Object[]{Integer.toString(i),
                            portModeLabelString[i], activeText, portState}));
        }

        String dataStrings[] = new String[data.size()];
        for (int i = 0, n = data.size(); i < n; i++) {
            dataStrings[i] = (String) data.elementAt(i);
        }
        offlineDonorPortList = new JList(dataStrings);

        offlineDonorPortScrollPane.setViewportView(offlineDonorPortList);

        alreadyWarnedAboutOfflineDonorPorts = true;
    }

    /**
     * public void saveDonorPortRequest
     */
    public void saveDonorPortRequest() {
        // create a boolean array to hold donor port requests
        int totalPorts = blade.getPortCount();
        // Rebuilds the donor flags only from the strings now in the selected donor list, so moves
        // made with the arrow buttons take effect here. A string whose number can't be parsed (-1)
        // is skipped, and that port stays unrequested.
        donorPortsRequested = new boolean[totalPorts];

        // initialize the array
        for (int i = 0; i < totalPorts; i++) {
            donorPortsRequested[i] = false;
        }

        // get a list of selected donor ports

        ListModel lm = selectedDonorPortList.getModel();
        int tempVar = lm.getSize();
        donorPortStrings = new String[tempVar];

        // save donor port requests
        for (int i = 0; i < tempVar; i++) {
            String str = (String) lm.getElementAt(i);
            donorPortStrings[i] = str;
            int portNumber = stringToPortNumber(str);
            if (portNumber < 0 || portNumber > totalPorts) continue;
            donorPortsRequested[portNumber] = true;
        }

        // Both donor checks depend on the chosen donors, so they are marked not shown.
        alreadyWarnedAboutActiveDonorPorts = false;
        alreadyWarnedAboutOfflineDonorPorts = false;
    }

    /**
     * protected int stringToPortNumber - 
     */
    protected int stringToPortNumber(String str) {
        // Gets a port number back from a list entry by reading two characters at a fixed offset
        // and trimming them. For a SwitchBlade entry with a colon, it reads the two characters
        // after the first colon. Otherwise the offset is where the brace sits in the
        // Switchblade.bay or portFormat resource, which assumes the entry starts with that
        // resource's fixed prefix. For example, with the brace at offset 5, "12" gives 12 and "7 "
        // gives 7. Short or non-numeric text returns -1.
        String num;
        int location;
        int portNumber;

        if (blade instanceof SwitchBlade) {
            if (str.indexOf(":") > -1) {
                try {
                    location = str.indexOf(":");
                    portNumber = Integer.parseInt(str.substring(location + 1, location + 3).trim());
                } catch (Exception ex) {
                    return -1;
                }
            } else {
                try {
                    location = FabricTreeControl.getResource("Switchblade.bay").indexOf("{");
                    portNumber = Integer.parseInt(str.substring(location, location + 2).trim());
                } catch (Exception ex) {
                    return -1;
                }
            }
        } else {
            try {
                location = FabricTreeControl.getResource("ExtCreditWizard.portFormat").indexOf("{");
                portNumber = Integer.parseInt(str.substring(location, location + 2).trim());
            } catch (Exception ex) {
                return -1;
            }
        }

        return portNumber;
    }

    /**
     * public void receiveEvent(ChassisEvent evt)
     */
    public void receiveEvent(ChassisEvent evt) {
        // Chassis events are handed to the Swing event thread through invokeLater, so the handler
        // updates the progress bar, label and output area on that thread.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * Holds the wizard so it can be removed as a listener from blade when the run ends; every
     * other member it uses is reached through the enclosing instance.
     */
    class ApplyResponseHandler implements Runnable {
        ChassisEvent evt = null;
        ExtCreditWizardSanbox2 dialog = null;

        public ApplyResponseHandler(ExtCreditWizardSanbox2 dialog, ChassisEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run() {
            // Each command answer adds an ok or error message, counts errors and moves the
            // progress bar one step. Event types not listed here are ignored.
            switch (evt.getEventType()) {
                // activate config and release admin
                case 264:

                    // Counts answers to the two activate-and-release commands sent by
                    // applyExtCreditChanges.
                    releaseAdminCompletedCount++;

                    if (evt.isSuccessful())
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.activateConfigRelAdmin.ok"));
                    else {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.activateConfigRelAdmin.notOk"));
                    }

                    // updateProgressBar gets the value before the increment, so the first answer
                    // of a run shows 1, since applyExtCreditChanges leaves changesComplete at 1.
                    updateProgressBar(changesComplete++);

                    // On the second answer the status label is set from the error count, the
                    // wizard stops listening and a WaitForUpdateDialog waits for the event types
                    // from getEventList. The port state, speed and credit refreshes below run
                    // after every answer of this type, the first one included.
                    if (releaseAdminCompletedCount == 2) {
                        // received response from both commands, proceed
                        appliedChangesComplete();
                        blade.removeChassisEventListener(dialog);
                        WaitForUpdateDialog wait = WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                                FabricTreeControl.getResource("ExtCreditWizard.updating"));
                        wait.setVisible(true);
                    }
                    ((Sanbox2)blade).updatePortStates();
                    ((Sanbox2)blade).updatePortSpeeds();
                    ((Sanbox2)blade).updateExtCreditInfo();

                    break;

                // save config
                case 235:

                    // Every remaining case follows the same pattern: an ok message on success,
                    // otherwise an error count and a not-ok message, then one progress step.
                    if (evt.isSuccessful())
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.saveConfig.ok"));
                    else {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.saveConfig.notOk"));
                    }

                    updateProgressBar(changesComplete++);
                    break;

                // port state change
                case 317:

                    if (evt.isSuccessful())
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portStateChange.ok"));
                    else {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portStateChange.notOk"));
                    }

                    updateProgressBar(changesComplete++);
                    break;

                // port mode change
                case 273:

                    if (evt.isSuccessful())
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portModeChange.ok"));
                    else {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portModeChange.notOk"));
                    }

                    updateProgressBar(changesComplete++);
                    break;

                // port speed change
                case 227:

                    if (evt.isSuccessful())
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portSpeedChange.ok"));
                    else {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portSpeedChange.notOk"));
                    }

                    updateProgressBar(changesComplete++);
                    break;

                // request admin
                case 238:

                    if (evt.isSuccessful())
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.reqAdmin.ok"));
                    else {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.reqAdmin.notOk"));
                    }

                    updateProgressBar(changesComplete++);
                    break;

                // edit config
                case 237:

                    if (evt.isSuccessful())
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.editConfig.ok"));
                    else {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.editConfig.notOk"));
                    }

                    updateProgressBar(changesComplete++);
                    break;

                // set extended credits
                case 287:

                    if (evt.isSuccessful())
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.extCredits.ok"));
                    else {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.extCredits.notOk"));
                    }

                    updateProgressBar(changesComplete++);
                    break;
            }
        }
    }

    /**
     * public void applyExtCreditChanges
     *         1.  Put switch into config edit mode
     *         2.  Change the mode of loop enabled ports
     *         3.  Change port speeds and donor port modes
     *         4.  Save configuration
     *         5.  Put switch into config edit mode
     *         6.  Change distances
     */
    public void applyExtCreditChanges() {
        // Sends every command in one pass without waiting for answers and counts them in
        // changeCount, which becomes the progress maximum; results arrive later through
        // receiveEvent. Needs portModeChangeRequests, portSpeedChangeRequired, donorPortsRequested
        // and extCreditsRequested from the earlier pages. The release counter is reset so this run
        // ends on its own second activate answer.
        releaseAdminCompletedCount = 0;
        // The wizard starts listening before the first command, so the answer to that command
        // reaches the handler; the handler removes the listener again.
        blade.addChassisEventListener(this);

        // request admin
        ((Sanbox2) blade).requestAdmin();

        // put into edit mode
        ((Sanbox2) blade).editConfig();

        // Two commands so far: request admin and edit config.
        changeCount = 2;

        int castPort;

        // update any loop ports
        for (int i = 0, n = portModeChangeRequests.length; i < n; i++) {
            int element = portModeChangeRequests[i];
            PortStates port = blade.getPort(element).getPortStates();

            // Mode 2 is sent as 1, modes 5 and 9 are sent as 8, and any other mode is sent
            // unchanged. Either way every listed port gets one counted command.
            byte configMode = port.getConfigPortType();
            switch (configMode) {
                case 2:
                    configMode = 1;
                    break;

                case 5:
                case 9:
                    configMode = 8;
                    break;

                default: // anything else keeps its mode
            }
            castPort = element;
            ((Sanbox2) blade).applyPortMode(castPort, configMode);
            changeCount++;
        }

        int totalPorts = blade.getPortCount();

        // change the port speed of the designated donor ports and extended
        // credit ports
        for (int i = 0; i < totalPorts; i++) {
            // The flags come from initConfirmationPanel, so only ports whose entries were parsed
            // back from the speed-change list get a speed command.
            if (portSpeedChangeRequired[i]) {
                castPort = i;
                ((Sanbox2) blade).applyPortSpeed(castPort, portSpeedRequested[i]);
                changeCount++;
            }
        }

        totalPorts = blade.getPortCount();

        // set the ports requested as donor ports to donor mode and turn them on

        for (int i = 0; i < totalPorts; i++) {
            PortStates ps = blade.getPort(i).getPortStates();

            // A requested donor costs two commands, mode 6 and state 1, even if it is already a
            // donor.
            if (donorPortsRequested[i]) {
                changeCount++;
                ((Sanbox2) blade).applyPortMode(i, (byte) 6);
                changeCount++;
                ((Sanbox2) blade).applyPortState(i, 1);

            } else {
                // this port is NOT requested to be a donor port;  if the current
                // port is actually a donor port, change its port mode and
                // keep the port state as is
                if (ps.getConfigPortType() == 6) {
                    // A current donor (type 6) that is no longer requested is set to mode 9, and
                    // its port state is left as it is.
                    changeCount++;
                    ((Sanbox2) blade).applyPortMode(i, (byte) 9);
                }
            }
        }

        // save and activate the configuration
        ((Sanbox2) blade).saveConfig();
        ((Sanbox2) blade).activateConfigAndReleaseAdmin(20000, 3000);
        // The save and the activate-and-release command count as two.
        changeCount += 2;

        // request admin
        ((Sanbox2) blade).requestAdmin();

        // put into edit mode
        ((Sanbox2) blade).editConfig();
        // A second admin session is opened for the credit values, so they are sent only after the
        // mode changes above are saved and activated in the first session.
        changeCount += 2;

        // update the number of extended credits
        for (int i = 0; i < totalPorts; i++) {
            ((Sanbox2) blade).applyExtCredit(i, extCreditsRequested[i]);
            // Every port gets a credit command, including ports whose request is 0. For example,
            // with 16 ports, one loop-enabled port, no speed changes, one new donor and none
            // released, the count is 2 + 1 + 0 + 2 + 2 + 2 + 16 + 2 = 27.
            changeCount++;
        }

        // save and activate the configuration
        ((Sanbox2) blade).saveConfig();
        ((Sanbox2) blade).activateConfigAndReleaseAdmin(20000, 3000);
        changeCount += 2;

        // start progress bar
        startProgressBar(changeCount);

        // Set after every command is sent; answers handled later move the bar starting from 1.
        changesComplete = 1;
    }

    /**
     * Sets the bar's range from 0 to the number of commands sent and starts it at 0.
     */
    public void startProgressBar(int maxCount) {
        progressBar.setMinimum(0);
        progressBar.setMaximum(maxCount);
        progressBar.setValue(0);
    }

    public void updateProgressBar(int currentCount) {
        progressBar.setValue(currentCount);
        repaint();
    }

    /**
     * Three event type codes passed to WaitForUpdateDialog when the run ends.
     */
    protected Vector getEventList() {
        Vector v = new Vector();
        v.add(new Integer(269));
        v.add(new Integer(225));
        v.add(new Integer(288));

        return v;
    }

    /**
     * Picks the final label from applyChangesErrorCount: any failed command answer shows the error
     * text.
     */
    public void appliedChangesComplete() {
        if (applyChangesErrorCount == 0)
            applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.changeSuccessful"));
        else
            applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.changeErrors"));

        repaint();
    }

    /**
     * public void actionPerformed - 
     */
    public void actionPerformed(ActionEvent event) {
        // Moves the highlighted entries between the two donor lists by rebuilding both list
        // models. Entries keep their order on the source side and are appended at the end of the
        // target side. Only the display strings move; donorPortsRequested changes when
        // saveDonorPortRequest parses them.
        Object obj = event.getSource();

        if (obj == leftButton) {
            Object data[] = selectedDonorPortList.getSelectedValues();

            ListModel lm1 = selectedDonorPortList.getModel();
            Vector v1 = new Vector();

            for (int i = 0; i < lm1.getSize(); i++) {
                if (!selectedDonorPortList.isSelectedIndex(i))
                    v1.add(lm1.getElementAt(i));
            }

            selectedDonorPortList.setListData(v1);

            ListModel lm2 = availPortList.getModel();
            Vector v2 = new Vector();

            for (int i = 0; i < lm2.getSize(); i++) {
                v2.add(lm2.getElementAt(i));
            }

            for (int i = 0; i < data.length; i++) {
                v2.add(data[i]);
            }

            availPortList.setListData(v2);
        } else if (obj == rightButton) {
            Object data[] = availPortList.getSelectedValues();

            ListModel lm1 = availPortList.getModel();
            Vector v1 = new Vector();

            for (int i = 0; i < lm1.getSize(); i++) {
                if (!availPortList.isSelectedIndex(i))
                    v1.add(lm1.getElementAt(i));
            }

            availPortList.setListData(v1);

            ListModel lm2 = selectedDonorPortList.getModel();
            Vector v2 = new Vector();

            for (int i = 0; i < lm2.getSize(); i++) {
                v2.add(lm2.getElementAt(i));
            }

            for (int i = 0; i < data.length; i++) {
                v2.add(data[i]);
            }

            selectedDonorPortList.setListData(v2);
        }

        // Runs after either button and refreshes the selected count that
        // areEnoughDonorPortsDesignated reads.
        numPortsSelectedText.setText(Integer.toString(selectedDonorPortList.getModel().getSize()));
    }
}
