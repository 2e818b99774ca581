/*
 * Walks a user through setting extended credits on the ports of the chassis held in the blade
 * field, then sends the result to the switch. initSwitchData copies per-port state into parallel
 * arrays and presets the ext-credit page. saveExtCreditRequest turns each chosen distance and
 * speed into a credit count that is a multiple of 11. Later pages check loop-enabled and TL ports
 * and donor-port supply, and let the user pick donor ports per blade, counting one donor port per
 * 11 requested credits. initConfirmationPanel folds those choices into flag arrays, and
 * applyExtCreditChanges sends them in two admin sessions whose chassis events ApplyResponseHandler
 * replays on the event thread to drive the log and progress bar.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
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
 * Title: ExtCreditWizardSanbox8000
 * 
 * This panel creates a wizard for configuring the extended credits of a sanbox8000 chassis.
 * The panel extends QWizard and initializes pages and settings specific to this wizard.
 * This wizard also applies changes to the blade and handles the blade events from ChassisEventListener.
 *
 * @see         QWizard
 */
public class ExtCreditWizardSanbox8000 extends QWizard implements ChassisEventListener
{
    // Wizard page constants & common variables
        public static final int BLADE_COUNT = 8;
        /**
         * Page indices 0 to 17, in the same order createWizardPageList adds the pages. Blade b's
         * donor page is BLADE_0_DONOR_PORT_PAGE + b, so blade 3's page is 8.
         */
        public static final int INTRO_PAGE = 0;
        public static final int EXT_CREDITS_PAGE = 1;
        public static final int TL_PORT_CHECK_PAGE = 2;
        public static final int LOOP_ENABLED_PORT_CHECK_PAGE = 3;
        public static final int DONOR_PORT_AVAILABILITY_PAGE = 4;
        public static final int BLADE_0_DONOR_PORT_PAGE = 5;
        public static final int BLADE_1_DONOR_PORT_PAGE = 6;
        public static final int BLADE_2_DONOR_PORT_PAGE = 7;
        public static final int BLADE_3_DONOR_PORT_PAGE = 8;
        public static final int BLADE_4_DONOR_PORT_PAGE = 9;
        public static final int BLADE_5_DONOR_PORT_PAGE = 10;
        public static final int BLADE_6_DONOR_PORT_PAGE = 11;
        public static final int BLADE_7_DONOR_PORT_PAGE = 12;
        public static final int ACTIVE_DONOR_PORT_CHECK_PAGE = 13;
        public static final int OFFLINE_DONOR_PORT_PAGE = 14;
        public static final int CONFIRMATION_PAGE = 15;
        public static final int APPLY_CHANGES_PAGE = 16;
        public static final int SUMMARY_PAGE = 17;
        
        /**
         * A combo index is used directly as a speed value: index 1 is 1 Gb, 2 is 2 Gb, 3 is Auto.
         * Index 0 means no speed chosen, and saveExtCreditRequest then keeps the existing
         * requested speed.
         */
        protected String[] portSpeedOptions = {"Unknown", "1 Gb", "2 Gb", "Auto"};
        /**
         * translateDistanceRequest maps these seven indices to 10, 20, 30, 40, 50, 70 and 100 km.
         * translateDistanceToIndex maps a computed distance back to one of them.
         */
        protected String[] distanceOptions = {"10  km", "20  km", "30  km","40  km",
                                                                        "50  km","70  km","100 km"};
        
    // Apply Changes page vars
        protected JLabel applyChangesWorkingLabel = new JLabel("Applying changes ... please wait");
        protected JLabel applyChangesCompleteLabel = new JLabel("Changes completed successfully.");
        protected JLabel[] applyChangesErrorLabels;
        protected JScrollPane applyChangesOutputScrollPane;
        /**
         * Read-only log on the apply page. addMessage appends one line per chassis response, and
         * resetWizard clears it.
         */
        protected JTextArea outputText = new JTextArea();
        
    // Sanbox 8000 specific vars
        protected int[] portMode;
        /**
         * Per-port display text for the configured mode, with the "don" code replaced by the
         * localized donor word. It is built in initSwitchData and reused by every list-building
         * method.
         */
        protected String[] portModeLabelString;
        /**
         * This array and the ones below are indexed by chassis port number and are reallocated at
         * blade.getPortCount() entries each time initSwitchData runs.
         */
        protected int[] extCredits;
        /**
         * The logged-in flag from PortStates. A value of 1 counts as active in the donor checks,
         * and 0 counts as an inactive port that could donate.
         */
        protected int[] portActive;
        protected int[] portSpeed;
        /**
         * A zero here marks a port as loop enabled. areExtCreditPortsLoopEnabled and
         * initLoopEnabledPortList only consider such ports when they also have credits requested.
         */
        protected int[] alDisabled;
        /**
         * Allocated by saveExtCreditRequest rather than initSwitchData. Every page after the
         * ext-credit page reads it, so those pages need saveExtCreditRequest to have run first.
         */
        protected int[] extCreditsRequested;
        /**
         * The port's maximum credits. initSwitchData converts this value, not extCredits, into the
         * preselected distance.
         */
        protected int[] maxCredits;
        /**
         * True for ports that should end up in donor mode. It starts from config type 6, is
         * rebuilt per blade by saveDonorPortRequest, and is extended by initConfirmationPanel.
         */
        protected boolean[] donorPortsRequested;
        /**
         * Kilometres per port from translateDistanceRequest. It is 10 when nothing beyond the
         * first option is chosen, and only values above 10 appear on the confirmation list.
         */
        protected int[] distanceRequested;
        /**
         * Port numbers, not flags, collected by initLoopEnabledPortList. applyExtCreditChanges
         * walks this array to change port modes, so it must be built before changes are applied.
         */
        protected int[] portModeChangeRequests;
        /**
         * Starts at each port's admin speed and is overwritten by saveExtCreditRequest only when
         * the speed combo is not at index 0. Ports whose value differs from portSpeed are listed
         * as speed changes.
         */
        protected int[] portSpeedRequested;
        
        /**
         * One combo per port, created by createExtCreditPanel. initSwitchData,
         * arePortSpeedsIndicated and saveExtCreditRequest all index it by port number.
         */
        JComboBox[]      distanceCombo;
        /**
         * One combo per port, created by createExtCreditPanel. Its selected index is read as a
         * speed value.
         */
        JComboBox[]      portSpeedCombo;
        JLabel[]              portModeLabel;
    // Donor Port Page Vars
        JList[]  selectedDonorPortList = new JList[BLADE_COUNT];
        /**
         * Per-blade candidate list holding non-donor ports with no credits requested. It is
         * rebuilt by initDonorPortPanel and edited in place by the arrow buttons.
         */
        JList[]  availPortList = new JList[BLADE_COUNT];
        JProgressBar progressBar;
        /**
         * The arrow buttons for each blade. Their listeners capture the blade index, so each
         * button pair only moves entries between that blade's two lists.
         */
        JButton[] leftButton = new JButton[BLADE_COUNT];
        JButton[] rightButton = new JButton[BLADE_COUNT];
        JList loopEnabledPortList;
        JList tlPortList;
        JScrollPane loopEnabledScrollPane;
        JScrollPane tlPortScrollPane;
        JTextField currentDonorPortCountText;
        JTextField requiredDonorPortCountText;
        JTextField inactivePortCountText;
        /**
         * Shows the size of the blade's selected list. areEnoughDonorPortsDesignated parses this
         * text and compares it with numPortsNeededText.
         */
        JTextField[] numPortsSelectedText = new JTextField[BLADE_COUNT];
        /**
         * Holds the requested credits on the blade divided by 11, with the remainder discarded.
         * For example, 22 + 33 credits gives 5.
         */
        JTextField[] numPortsNeededText = new JTextField[BLADE_COUNT];
        JScrollPane[] availPortsScrollPane = new JScrollPane[BLADE_COUNT];
        JScrollPane[] selectedPortsScrollPane = new JScrollPane[BLADE_COUNT];

        /**
         * Union of every blade's selected donor entries. initConfirmationPanel rebuilds it and
         * parses it back into donorPortsRequested.
         */
        JList overallSelectedDonorPortList;
        /**
         * Scratch array that several methods overwrite: the donor-page builders, the confirmation
         * page, the active-donor check and saveDonorPortRequest. Its contents reflect whichever of
         * these ran last.
         */
        String[] donorPortStrings;
        
        String[] extCreditStrings;
        String[] portSpeedStrings;
        
        /**
         * One flag per port, derived on the confirmation page by matching port numbers parsed from
         * the loop-enabled list strings.
         */
        boolean[] portModeChangeRequired;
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
    
    // navigation conditionals
        boolean alreadyWarnedAboutLoopEnabled = false;
        /**
         * These flags are set to true when the matching check page is built and cleared when the
         * data that page depends on is saved again, so a changed request causes the warning to be
         * shown again.
         */
        boolean alreadyWarnedAboutPortsAvailable = false;
        boolean alreadyWarnedAboutActiveDonorPorts = false;
        boolean alreadyWarnedAboutOfflineDonorPorts = false;
        
    // send change vars
        int changeCount = 0;
        /**
         * Number of chassis responses handled so far. It starts at 1 after the requests are sent
         * and is passed to the progress bar before each increment.
         */
        int changesComplete = 0;
        /**
         * Incremented once for every unsuccessful response. appliedChangesComplete reads it to
         * choose the success or error wording.
         */
        int applyChangesErrorCount = 0;
        /**
         * Counts activate-and-release responses. The second one ends the apply run, because
         * applyExtCreditChanges opens two admin sessions.
         */
        int releaseAdminCompletedCount = 0;
    
    /**
     * Creates an instance of ExtCreditWizard for the given chassis.
     */
    public ExtCreditWizardSanbox8000( JFrame frame, Sanbox8000 sanbox )
    {
        // The chassis goes to QWizard's constructor, and the methods below read it through the
        // blade field.
        super( frame, FabricTreeControl.getResource( "ExtCreditWizard.title" ), sanbox );
        
        leftPanel.setFontSize(8);
        
        // The navigator gets the wizard and its three panels. The check methods and the warned
        // flags here are public, apparently for it to use when choosing the next page.
        navigator = new ExtCreditNavigatorSanbox8000( this, rightPanel, bottomPanel, leftPanel );
        
        setContextHelpFile( QHelpUtilities.getResource( "QDialog.extCreditWizardSanbox8000Help" ) );
        
        // initWizard runs before initSwitchData. initSwitchData writes into the combos and labels
        // that createExtCreditPanel allocates, so those components must already exist.
        initWizard();   
        
        // Loads live port state into the arrays and presets the ext-credit page controls.
        initSwitchData();   
        
    }
    /**     
      * initialize Sanbox 8000 blade specific data.
      * intended to be called at startup and refreshData
      * 
      */
    public void initSwitchData(){
        
        // Also called from resetWizard, so every array is reallocated at the current port count
        // rather than reused. extCreditsRequested and distanceRequested are left for
        // saveExtCreditRequest to allocate.
        int portCount = blade.getPortCount();
        portMode = new int[portCount];
        portModeLabelString = new String[portCount];
        extCredits = new int[portCount];
        portActive = new int[portCount];
        portSpeed = new int[portCount];
        alDisabled = new int[portCount];
        
        maxCredits = new int[portCount];
        
        // Only config type 6 starts as a requested donor. Existing donors therefore stay donors
        // unless the user moves them off a blade's selected list.
        donorPortsRequested = new boolean[portCount];
        
        portSpeedRequested = new int[portCount];
        
            // fill the arrays with port data
        for( int k = 0; k < portCount; k++ )
        {         
            // get the specific port list            
            S16Port portTemp = (S16Port)(blade.getPort( k ));
            // Each port is cast to S16Port and FCPort. A port of another type would raise
            // ClassCastException here.
            PortStates portStates = ((FCPort)portTemp).getPortStates();
            
            extCredits[k] = portTemp.getExtCredits();
            // maxCredits, not extCredits, feeds the distance preselection further down.
            maxCredits[k] = portTemp.getMaxCredits();
            portMode[k] = portStates.getConfigPortType();
            portSpeed[k] = portTemp.getOperationalPortSpeed(); 
            // The requested speed starts as the admin speed while portSpeed holds the operational
            // speed. initPortSpeedChangeList later lists ports where these two values differ.
            portSpeedRequested[k] = portTemp.getAdminPortSpeed(); 
            // portActive and alDisabled are read from the same PortStates snapshot and are not
            // refreshed until initSwitchData runs again.
            portActive[k] = portStates.getLoggedIn();
            alDisabled[k] = portStates.getAlDisabled();
            // config port type 6 is donor mode
            if( portStates.getConfigPortType() == 6 )   {
                donorPortsRequested[k] = true;                      
            } else {
                donorPortsRequested[k] = false;
            }
        }
        
        // Nulling these lists makes isLoopEnabledPortListInitialized and
        // isPortSpeedChangeListInitialized report false after a reset, so the lists are rebuilt
        // from fresh data.
        loopEnabledPortList = null;
        portSpeedChangeList = null;
        
        // initialize the portSpeedCombo and portModeLabel
        for( int k = 0; k < portCount; k++ )
        {
            S16Port portTemp = (S16Port)(blade.getPort( k ));
            // Operational speed 0 or 4 selects "Unknown". Values 1, 2 and 3 select the combo entry
            // with the same index.
            if( portSpeed[k] == 4 || portSpeed[k] == 0 ){
                portSpeedCombo[k].setSelectedIndex( 0 );
            } else {
                portSpeedCombo[k].setSelectedIndex(portSpeed[k] );
            }
            // determine the port mode
            String portModeString = SbmUtilities.getPortConfigModeString(portTemp.getPortStates());
            // "don" is the code SbmUtilities returns for donor mode. It is shown with the
            // localized word, while the other mode codes appear unchanged.
            if(portModeString.equals("don") )
                portModeString = FabricTreeControl.getResource("ExtCreditWizard.donor");
            
            portModeLabelString[k] = portModeString; 
            portModeLabel[k].setText(portModeString);
            
            // set the distances
            int distanceNum = computeDistance(maxCredits[k], portSpeed[k]);
            // Turns max credits into a distance and then into a combo index. For example, 55
            // credits at speed 2 gives 55 / 1.2 = 45 km, which falls in the 40 to 49 band and
            // selects "40 km".
            int distanceIndex = translateDistanceToIndex(distanceNum);
            distanceCombo[k].setSelectedIndex(distanceIndex);
        }
    }   
    /**
     *
     */
    public java.util.Properties createWizardProperties()
    {
        // Returns a fixed Properties set with Port0 set to "donor", Port1 set to "11" and the
        // other keys set to "0". Nothing in this class reads it back.
        Properties props = new Properties();
        props.setProperty("Port0", "donor");
        props.setProperty("Port1", "11");
        props.setProperty("port2", "0");
        props.setProperty("Port3", "0");
        props.setProperty("Port4", "0");
        props.setProperty("port5", "0");
        props.setProperty("Port6", "0");
        props.setProperty("Port7", "0");
        props.setProperty("port8", "0");
        props.setProperty("Port9", "0");
        props.setProperty("Port10", "0");
        props.setProperty("port11", "0");
        props.setProperty("Port12", "0");
        props.setProperty("Port13", "0");
        props.setProperty("port14", "0");
        props.setProperty("Port15", "0");     
        
        return props;
        
    }   
    /**
     *
     */
    public Vector createWizardPageList()
    {
        // Builds the eighteen pages in the order of the page constants, so each page's position in
        // the vector equals its constant. Panels are created here, and their list contents are
        // filled later by the init methods.
        Vector list = new Vector();   
        
        // The chassis is cast to Sanbox8000 to fetch blades 0 to 7. These blades are used only for
        // their toString in the donor-page titles.
        Sanbox8000Blade b0 = ((Sanbox8000)blade).getBlade(0);
        Sanbox8000Blade b1 = ((Sanbox8000)blade).getBlade(1);
        Sanbox8000Blade b2 = ((Sanbox8000)blade).getBlade(2);
        Sanbox8000Blade b3 = ((Sanbox8000)blade).getBlade(3);
        Sanbox8000Blade b4 = ((Sanbox8000)blade).getBlade(4);
        Sanbox8000Blade b5 = ((Sanbox8000)blade).getBlade(5);
        Sanbox8000Blade b6 = ((Sanbox8000)blade).getBlade(6);
        Sanbox8000Blade b7 = ((Sanbox8000)blade).getBlade(7);
                
        ////////////////
        // Intro Page //
        ////////////////
            
        Page page = new Page
        (
            FabricTreeControl.getResource( "ExtCreditWizard.jupiter.title.introPage" ),
            createIntroPanel(),
            ButtonPanelFactory.createDefaultButtonPanel(),
            1,
            INTRO_PAGE,
            0
        );
        
        // Disable 'Back' button
        page.getButtonPanel().backButton.setEnabled(false);
        
        // The sixth constructor argument runs from 0 to 5 over the pages, the same range as the
        // six step labels from createWizardStepsList.
        list.add( page );
    
        ///////////////////////
        // Extended Credit Page //
        ///////////////////////
        
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.extCreditPage" ),
                createExtCreditPanel(),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                EXT_CREDITS_PAGE,
                1
            )
        );
        
        ///////////////////////
        // TL Port Check Page //
        ///////////////////////
        
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.TLPortCheckPage" ),
                createTLPortCheckPanel(),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                TL_PORT_CHECK_PAGE,
                1
            )
        );
        ////////////////////////
        // Loop Enabled Page  //
        ////////////////////////
        
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.loopEnabledPage" ),
                createLoopEnabledPortCheckPanel(),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                LOOP_ENABLED_PORT_CHECK_PAGE,
                1
            )
        );
        ////////////////////////
        // Donor Avail Page   //
        ////////////////////////
        
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.donorPortAvailPage" ),
                createDonorPortAvailabilityPanel(),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                DONOR_PORT_AVAILABILITY_PAGE,
                1
            )
        );
        
        ////////////////////////
        // Donor Port Pages   //
        ////////////////////////
        
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.donorPortPage" ) + b0.toString(),
                createDonorPortPanel(0),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                BLADE_0_DONOR_PORT_PAGE,
                2
            )
        );
        // Each blade gets its own donor page built by createDonorPortPanel(n). The index passed
        // must match the blade whose toString is in the title.
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.donorPortPage" ) + b1.toString(),
                createDonorPortPanel(1),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                BLADE_1_DONOR_PORT_PAGE,
                2
            )
        );
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.donorPortPage" ) + b2.toString(),
                createDonorPortPanel(2),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                BLADE_2_DONOR_PORT_PAGE,
                2
            )
        );
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.donorPortPage" ) + b3.toString(),
                createDonorPortPanel(3),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                BLADE_3_DONOR_PORT_PAGE,
                2
            )
        );
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.donorPortPage" ) + b4.toString(),
                createDonorPortPanel(4),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                BLADE_4_DONOR_PORT_PAGE,
                2
            )
        );
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.donorPortPage" ) + b5.toString(),
                createDonorPortPanel(5),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                BLADE_5_DONOR_PORT_PAGE,
                2
            )
        );
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.donorPortPage" ) + b6.toString(),
                createDonorPortPanel(6),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                BLADE_6_DONOR_PORT_PAGE,
                2
            )
        );
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.donorPortPage" ) + b7.toString(),
                createDonorPortPanel(7),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                BLADE_7_DONOR_PORT_PAGE,
                2
            )
        );
        ////////////////////////
        // Active Donor Port Check Page   //
        ////////////////////////
        
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.donorPortCheckPage" ),
                createDonorPortCheckPanel(),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                ACTIVE_DONOR_PORT_CHECK_PAGE,
                2
            )
        );
        ////////////////////////
        // Offline Donor Port Page   //
        ////////////////////////
        
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.offlineDonorPortPage" ),
                createOfflineDonorPortPanel(),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                OFFLINE_DONOR_PORT_PAGE,
                2
            )
        );

        ///////////////////
        // Confirmation Page //
        ///////////////////
        
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.confirmationPage" ),
                createConfirmationPanel(),
                ButtonPanelFactory.createConfirmationButtonPanel(),
                4,
                CONFIRMATION_PAGE,
                3
            )
        );
        
        /////////////////////////
        // Apply Changes page  //
        /////////////////////////
        
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.applyChangesPage" ),
                createApplyChangesPanel(),
                ButtonPanelFactory.createConfirmationButtonPanel(),
                5,
                APPLY_CHANGES_PAGE,
                4
            )
        );
        
        //////////////////
        // Summary Page //
        //////////////////
        
        list.add
        (
            new Page
            (
                FabricTreeControl.getResource( "ExtCreditWizard.title.summaryPage" ),
                createSummaryPanel(),
                ButtonPanelFactory.createSummaryButtonPanel(),
                6,
                SUMMARY_PAGE,
                5
            )
        );              
        
        // Panels are created in list order, so createExtCreditPanel has allocated the combo arrays
        // before any later page is built.
        return list;     
    }
    
    /**
     *
     */
    public String[] createWizardStepsList()
    {
        // Six step labels. The first comes from a different resource key than the other five.
        String[] list = new String[6];
        
        list[0] = FabricTreeControl.getResource("ExtCreditWizard.jupiter.step.0");
        list[1] = FabricTreeControl.getResource("ExtCreditWizard.step.1");
        list[2] = FabricTreeControl.getResource("ExtCreditWizard.step.2");
        list[3] = FabricTreeControl.getResource("ExtCreditWizard.step.3");
        list[4] = FabricTreeControl.getResource("ExtCreditWizard.step.4");
        list[5] = FabricTreeControl.getResource("ExtCreditWizard.step.5");
        
        return list;
    }
        
    /**
     * <p>Creates the extended credit intro panel</p>
     *
     * @return initialized panel
     *
     */
    protected JPanel createIntroPanel()
    {
        // A title label goes at the top of a BorderLayout and a vertical Box of resource lines
        // goes in the centre. Blank labels separate the paragraphs.
        JPanel panel = new JPanel();
        GridBagConstraints con = new GridBagConstraints();
        
                
        panel.setLayout(new BorderLayout());
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.jupiter.title.introPage")), BorderLayout.NORTH);
        JPanel paraPanel = new JPanel();
        paraPanel.setLayout(new GridBagLayout());
        
        Box box = new Box(BoxLayout.Y_AXIS);
        
        
        JLabel blankLine1 = new JLabel(" ");
        JLabel blankLine2 = new JLabel(" ");
        JLabel blankLine3 = new JLabel(" ");
        JLabel blankLine4 = new JLabel(" ");
        JLabel blankLine5 = new JLabel(" ");
        JLabel para11 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.1"));
        JLabel para12 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.2"));
        JLabel para13 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.3"));
        JLabel para14 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.4"));
        JLabel para15 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.5"));
        JLabel para16 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.6"));
        JLabel para17 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.7"));
        JLabel para18 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.8"));
        JLabel para19 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.9"));
        JLabel para110 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.10"));
        JLabel para111 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.11"));
        JLabel para112 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.12"));
        JLabel para113 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.13"));
        JLabel para114 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.14"));
        JLabel para115 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.intro.15"));
        
        // set styles
        Font regFont = para110.getFont();
        Font italicFont = regFont.deriveFont(Font.BOLD | Font.ITALIC);
        para110.setFont(italicFont);
        para111.setFont(italicFont);
        para112.setFont(italicFont);
        
        // The order of the adds is the reading order on screen, because the Box stacks its
        // children top to bottom.
        box.add(blankLine1);
        box.add(para11);
        box.add(para12);
        box.add(para13);
        box.add(para14);
        box.add(blankLine2);
        box.add(para15);
        box.add(para16);
        box.add(blankLine3);
        box.add(para17);
        box.add(para18);
        box.add(para19);
        box.add(blankLine4);
        box.add(para110);
        box.add(para111);
        box.add(para112);
        box.add(blankLine5);
        box.add(para113);
        box.add(para114);
        box.add(para115);


        paraPanel.setBorder( BorderFactory.createRaisedBevelBorder() );
        // Only the Box goes into the centre of the panel.
        panel.add(box, BorderLayout.CENTER);
        
        return panel;
    }   
    /**
     * <p>Creates the donor port page panel</p>
     *
     * @return initialized panel
     *
     */
    protected JPanel createDonorPortPanel(int bladeNum)
    {
        // Lays out one blade's donor picker in a GridBagLayout: an available list on the left, a
        // selected list on the right, arrow buttons between them, and needed and designated counts
        // below.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        
        // The blade is looked up only to label the page title.
        Sanbox8000Blade b = ((Sanbox8000)blade).getBlade(bladeNum);
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 3;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPage") + " - " +b.toString()), con);

        JLabel availPorts = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.availPorts"));
        JLabel selectedPorts = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.selectedPorts"));
        JLabel neededPortsLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.neededPorts"));
        JLabel designatedPortsLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.designatedPorts"));
        JLabel cautionLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.donorPortCaution"));
        // The count fields are stored per blade so that initDonorPortPanel can fill them and
        // areEnoughDonorPortsDesignated can parse them later.
        numPortsNeededText[bladeNum] = new JTextField();
        numPortsSelectedText[bladeNum] = new JTextField();
        
        numPortsNeededText[bladeNum].setEditable(false);
        numPortsSelectedText[bladeNum].setEditable(false);
        
        availPortsScrollPane[bladeNum] = new JScrollPane();
        availPortsScrollPane[bladeNum].setPreferredSize(new Dimension(150, 120));
        selectedPortsScrollPane[bladeNum] = new JScrollPane();
        selectedPortsScrollPane[bladeNum].setPreferredSize(new Dimension(150, 120));
        rightButton[bladeNum] = new JButton(FabricTreeControl.getResource("ExtCreditWizard.rightArrow"));
        leftButton[bladeNum] = new JButton(FabricTreeControl.getResource("ExtCreditWizard.leftArrow"));
        rightButton[bladeNum].setPreferredSize(new Dimension(30, 20));
        leftButton[bladeNum].setPreferredSize(new Dimension(30, 20));
        // The right arrow moves entries from the available list to the selected list, and the left
        // arrow moves them back. Both listeners capture bladeNum.
        rightButton[bladeNum].addActionListener( new RightButtonListener(this, bladeNum));
        leftButton[bladeNum].addActionListener( new LeftButtonListener(this, bladeNum));
        
        // create the "Avail ports" and "Designated Ports" labels
        con.gridx = 0;
        con.gridy = 1;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(18, 2, 2, 2);
        panel.add(availPorts, con);
        con.gridx = 2;
        con.gridy = 1;

        panel.add(selectedPorts, con);
        
        // add the scroll panes and buttons for the donor ports
        con.gridx = 0;
        con.gridy = 2;
        con.gridheight = 4;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(availPortsScrollPane[bladeNum], con);

        con.gridx = 2;
        con.gridy = 2;
        panel.add(selectedPortsScrollPane[bladeNum], con);

        con.gridx = 1;
        con.gridy = 3;
        con.gridheight = 1;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(rightButton[bladeNum], con);
        
        con.gridx = 1;
        con.gridy = 4;
        panel.add(leftButton[bladeNum], con);
        
        
        // A nested panel holds the count rows so that their insets do not disturb the list columns
        // above.
        JPanel countPanel = new JPanel();
        countPanel.setLayout(new GridBagLayout());
        
        // create the labels          
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.insets = new Insets(2, 2, 2, 2);
        countPanel.add(neededPortsLabel, con);

        con.gridx = 0;
        con.gridy = 1;
        con.insets = new Insets(2, 2, 2, 2);
        countPanel.add(designatedPortsLabel, con);
        
        // add the text boxes
        con.gridx = 1;
        con.gridy = 0;
        con.gridwidth = 1;
        con.insets = new Insets(2, 2, 2, 100);
        countPanel.add(numPortsNeededText[bladeNum], con);

        con.gridx = 1;
        con.gridy = 1;
        con.insets = new Insets(2, 2, 2, 100);
        countPanel.add(numPortsSelectedText[bladeNum], con);
        
        // add the caution message
        con.gridx = 0;
        con.gridy = 2;
        con.gridwidth = 2;
        con.insets = new Insets(20, 2, 2, 2);
        countPanel.add(cautionLabel, con);
        
        // add the jpanel
        con.gridx = 0;
        // Row 6 sits below the four-row-high list area that begins at row 2.
        con.gridy = 6;
        con.gridwidth = 3;
        con.insets = new Insets(10, 2, 80, 2);
        panel.add(countPanel, con);
        
        // the lists are filled by initDonorPortPanel
        
        return panel;
   
    }
    /**
     * Each blade owns eight consecutive port numbers, from 8 × blade up to but not including 8 ×
     * blade + 8. For example, blade 3 covers ports 24 to 31.
     */
    protected int getLowPortNumber(int blade)
    {
            switch( blade )
            {
                    case 0: return 0;
                    case 1: return 8;
                    case 2: return 16;
                    case 3: return 24;
                    case 4: return 32;
                    case 5: return 40;
                    case 6: return 48;
                    case 7: return 56;
            }
            // An index outside 0 to 7 gives 0 here and 64 from getHighPortNumber, so the range
            // becomes all 64 ports.
            return 0;
    }
     /**
      * This is the exclusive upper bound and is always 8 above getLowPortNumber for blades 0 to 7.
      */
     protected int getHighPortNumber(int blade)
    {
            switch( blade )
            {
                    case 0: return 8;
                    case 1: return 16;
                    case 2: return 24;
                    case 3: return 32;
                    case 4: return 40;
                    case 5: return 48;
                    case 6: return 56;
                    case 7: return 64;
            }
            // For an unknown blade index the upper bound is 64, so loops cover every port from 0.
            return 64;
    }
    protected void initDonorPortPanel(int bladeNum)
    {
        ((Sanbox8000)blade).getBlade(bladeNum);
        
        // Both lists hold the S16Port objects and are turned into display strings below. Those
        // strings are what stringToPortNumber later parses to recover the port numbers.
        Vector portListAvail = new Vector(); // for non-donor ports which have ext credits set to 0
        Vector portListSelected = new Vector();
        
        // Only ports in this blade's eight-port slice are considered.
        int lowPort = getLowPortNumber(bladeNum);
        int highPort = getHighPortNumber(bladeNum);
            // create the port list for aval ports    
        for( int k = lowPort; k < highPort; k++ ){
            
            S16Port p = (S16Port)blade.getPort(k);
            
            // Requested donors go on the selected side. Other ports are offered only when they
            // have no credits requested, because a port that needs credits is not offered as a
            // donor.
            if( donorPortsRequested[k] ){
                portListSelected.add( p );
            } else {
                // Reads extCreditsRequested, so saveExtCreditRequest must already have run for
                // this page to build.
                if( extCreditsRequested[k] == 0 ){
                    portListAvail.add( p );
                }
            }
        }
        // get strings for port, mode, activity
        String portStr = FabricTreeControl.getResource("ExtCreditWizard.port");
        String activeStr = FabricTreeControl.getResource("ExtCreditWizard.active");
        String inactiveStr = FabricTreeControl.getResource("ExtCreditWizard.inactive");
        
        String[] vectorListAvailStrings = new String[portListAvail.size()];
        
        // fill the strings for avail ports
        int count = portListAvail.size();
        for( int k = 0; k < count; k++ ){
            S16Port p = (S16Port)portListAvail.elementAt(k);
            
            String prefixStr;
            // Switch-blade ports use their own toString. Other ports get the port word and the
            // number, which is the format stringToPortNumber's modular branch expects.
            if( blade instanceof SwitchBlade ) {
                prefixStr = ((SwitchBladePort)(Object)p).toString();
            } else {
                // handle modular blade
                prefixStr = portStr + " " + Integer.toString(p.getPortNumber());
            }
                
            // Each entry reads as prefix, mode, active or inactive, then the admin-state text.
            vectorListAvailStrings[k] = prefixStr + " - " + portModeLabelString[p.getPortNumber()];
            
            if( p.getPortStates().getLoggedIn() == 1 ){
                vectorListAvailStrings[k] += " - "+ activeStr;
            } else {
                vectorListAvailStrings[k] += " - " + inactiveStr;
            }

            PortStates ps = p.getPortStates();
            
            // "unknown" is used when the port has no PortStates. The getLoggedIn call a few lines
            // up has already used the same object.
            String adminState = "unknown";
            if( ps != null ){
                adminState = SbmUtilities.getPortStateString(ps.getOperAdminState());
            }
            vectorListAvailStrings[k] += ", " + adminState;           
        }
        
                
        // set the lists
        availPortList[bladeNum] = new JList(vectorListAvailStrings);
        // A placeholder is created only when the list is still null, so that later code has a list
        // to work with. initConfirmationPanel replaces it.
        if( overallSelectedDonorPortList == null ){
            // create dummy to afterwards initialize all fields
            overallSelectedDonorPortList = new JList();
        }
        // Overwrites the shared donorPortStrings with this blade's selected entries only.
        donorPortStrings = new String[portListSelected.size()];
        
        // fill the strings
        count = portListSelected.size();
        for( int k = 0; k < count; k++ ){
            S16Port p = (S16Port)portListSelected.elementAt(k);
            
            String prefixStr;
            if( blade instanceof SwitchBlade ) {
                prefixStr = ((SwitchBladePort)(Object)p).toString();
            } else {
                // handle modular blade
                prefixStr = portStr + " " + Integer.toString(p.getPortNumber());
            }
                
            donorPortStrings[k] = prefixStr + " - " + portModeLabelString[p.getPortNumber()];
            
            if( p.getPortStates().getLoggedIn() == 1 ){
                donorPortStrings[k] += " - "+ activeStr;
            } else {
                donorPortStrings[k] += " - " + inactiveStr;
            }

            PortStates ps = p.getPortStates();
            
            String adminState = "unknown";
            if( ps != null ){
                adminState = SbmUtilities.getPortStateString(ps.getOperAdminState());
            }
            donorPortStrings[k] += ", " + adminState;
            
        }
        selectedDonorPortList[bladeNum] = new JList(donorPortStrings);

        availPortsScrollPane[bladeNum].setViewportView( availPortList[bladeNum] );
        selectedPortsScrollPane[bladeNum].setViewportView( selectedDonorPortList[bladeNum] );
        
        // Adds up all credits requested on the blade and converts them to donor ports at 11
        // credits each, discarding any remainder. For example, 22 + 22 + 33 = 77 gives 7.
        int numPortsNeeded = 0;
        for( int k = lowPort; k < highPort; k++ ){
            numPortsNeeded += extCreditsRequested[k];
        }

        // This needed count is what areEnoughDonorPortsDesignated compares against the size of the
        // selected list.
        numPortsNeededText[bladeNum].setText( (Integer.toString((numPortsNeeded/11))));
        numPortsSelectedText[bladeNum].setText( Integer.toString(portListSelected.size()) );
        
        // Clears the offline warning flag, so the offline-donor page is checked again after the
        // selection is redrawn.
        alreadyWarnedAboutOfflineDonorPorts = false;
        
    } 
        /**
     * <p>Creates the port speeds panel</p>
     *
     * @return created panel
     *
     */
    protected JPanel createExtCreditPanel()
    {
        // Builds one row per port with a label, a speed combo, a mode label and a distance combo
        // inside a scroll pane. It also allocates the per-port component arrays that the rest of
        // the class indexes by port number.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 4;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.extCreditPage")), con);

        
        JLabel portLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.port"));
        JLabel targetSpeedLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portSpeed"));
        JLabel portModeLabelText = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portMode"));
        JLabel distanceLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.distance"));
        
        con.gridx = 0;
        con.gridy = 1;
        con.gridwidth = 1;
        con.insets = new Insets(10, 2, 2, 20);
        panel.add( portLabel, con );
        
        con.gridx = 1;
        panel.add(targetSpeedLabel, con);

        con.gridx = 2;
        panel.add(portModeLabelText, con);
        
        con.gridx = 3;
        panel.add(distanceLabel, con);
        
        // create the main panel
        JPanel cmdListPanel = new JPanel();
        cmdListPanel.setLayout(new GridBagLayout());
        
        // The arrays are sized from the port count at build time. initSwitchData later assumes the
        // count has not grown since.
        int portCount = blade.getPortCount();
        
        JLabel[] portNumLabel = new JLabel[portCount];
        // These fields are assigned here rather than at declaration, so until this method runs
        // initSwitchData and saveExtCreditRequest have no components to use.
        portModeLabel = new JLabel[portCount];
        distanceCombo   = new JComboBox[portCount];
        portSpeedCombo  = new JComboBox[portCount];
        
        con.gridx = 0;
        con.gridy = 0;

        for( int k = 0; k < portCount; k++ )
        {
            // create the components   
            FCPort portTemp = blade.getPort(k);
            
            // determine blade type for string creation
            if( blade instanceof SwitchBlade )
            {
                // handle switch blades
                portNumLabel[k] = new JLabel( ((SwitchBladePort)(Object)portTemp).toString() );              
            } else {
                // handle modular blade
                portNumLabel[k] = new JLabel( Integer.toString(k) );
            }
            // these are set in the reset method
            portModeLabel[k] = new JLabel( "" );   
            
            // The labels stay blank and the combos keep their first entry until initSwitchData
            // sets them from live port data.
            distanceCombo[k] = new JComboBox( distanceOptions );
            
            portSpeedCombo[k] = new JComboBox( portSpeedOptions );
            
            // Each port takes one grid row in cmdListPanel, and the columns follow the header
            // order: port, speed, mode, distance.
            con.gridy = k;
            
            // add the port num label
            con.gridx = 0;
            con.insets = new Insets(10, 10, 2, 20);
            cmdListPanel.add( portNumLabel[k], con );
            
            // add the port speed combo
            con.gridx = 1;
            con.insets = new Insets(10, 2, 2, 20);
            cmdListPanel.add( portSpeedCombo[k], con );
            
            // add the port mode label
            con.gridx = 2;
            con.insets = new Insets(10, 2, 2, 20);
            cmdListPanel.add( portModeLabel[k], con);
            
            // add the distance combo
            con.gridx = 3;
            con.insets = new Insets(10, 2, 2, 10);
            cmdListPanel.add( distanceCombo[k], con );
        }
        // add the command list panel to the main panel
        JScrollPane listScrollPane = new JScrollPane( cmdListPanel );
        // A fixed preferred size keeps a long port list scrolling inside the page instead of
        // stretching the wizard.
        listScrollPane.setPreferredSize( new Dimension( 300, 280 ) );
        
        con.gridx = 0;
        con.gridy = 2;
        con.gridwidth = 5;
        con.gridheight = 10;
        con.insets = new Insets( 0, 2, 20, 20 );
        
        panel.add( listScrollPane, con );
        
        return panel;
    }

    protected JPanel createConfirmationPanel()
    {
        // Arranges four empty scroll panes in a two-by-two grid (extended distance and donor
        // ports, then mode changes and speed changes) with two verify lines below.
        // initConfirmationPanel fills the panes.
        JPanel panel = new JPanel();
        GridBagConstraints con = new GridBagConstraints();

        
        panel.setLayout(new GridBagLayout());
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 3;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 10, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.confirmationPage")), con);
           
        JLabel extendedDistanceLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.extendedDistance"));
        JLabel portModeChangesLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portModeChanges"));
        JLabel portSpeedChangesLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portSpeedChanges"));
        JLabel selectedDonorLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.selectedDonor"));
        
        // initialize the scrollpanes
        extCreditScrollPane = new JScrollPane();
        // The scroll panes are kept in fields because their viewports are swapped each time
        // initConfirmationPanel rebuilds the lists.
        extCreditScrollPane.setPreferredSize(new Dimension(150, 180));
         
        portModeChangeScrollPane = new JScrollPane();
        portModeChangeScrollPane.setPreferredSize(new Dimension(150, 180));  

        portSpeedScrollPane = new JScrollPane();
        portSpeedScrollPane.setPreferredSize(new Dimension(150, 180));
         
        donorPortScrollPane = new JScrollPane();
        donorPortScrollPane.setPreferredSize(new Dimension(150, 180));         

        // initialize the prompts verifying the changes
        JLabel verify1Label = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.verify.1"));
        JLabel verify2Label = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.verify.2"));

        // The lists sit in a nested grid so that the two columns share the width evenly while the
        // heading row keeps a weight of zero.
        JPanel listsPanel = new JPanel();
        listsPanel.setLayout(new GridBagLayout());
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.insets = new Insets(0, 10, 0, 5);
        listsPanel.add( extendedDistanceLabel, con );
        
        con.gridx = 1;
        con.insets = new Insets(0, 5, 0, 10);
        listsPanel.add( selectedDonorLabel, con );

        con.gridx = 0;
        con.gridy = 1;
        con.gridheight = 6;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 1;
        con.weighty = 2;
        con.insets = new Insets(0, 10, 0, 5);
        listsPanel.add( extCreditScrollPane, con );
        
        con.gridx = 1;
        con.insets = new Insets(0, 5, 0, 10);
        listsPanel.add( donorPortScrollPane, con );
        
        // add the second row
        con.gridx = 0;
        con.gridy = 7;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 0;
        con.insets = new Insets(10, 10, 0, 5);
        listsPanel.add( portModeChangesLabel, con );
        
        con.gridx = 1;
        con.insets = new Insets(10, 5, 0, 10);
        listsPanel.add( portSpeedChangesLabel, con );
        
        con.gridx = 0;
        con.gridy = 8;
        con.gridheight = 6;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 1;
        con.weighty = 2;
        con.insets = new Insets(0, 10, 0, 5);
        listsPanel.add( portModeChangeScrollPane, con );
        
        con.gridx = 1;
        con.insets = new Insets(0, 5, 0, 10);
        listsPanel.add( portSpeedScrollPane, con );
        
        // The lists panel spans fourteen rows with weighty 4, so it takes most of the spare
        // height, and the verify panel goes below it at row 15.
        con.gridx = 0;
        con.gridy = 1;
        con.gridwidth = 1;
        con.gridheight = 14;
        con.insets = new Insets(2, 2, 2, 2);
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 1;
        con.weighty = 4;
        
        panel.add( listsPanel, con );
        
        
        // verify panel
        JPanel verifyPanel = new JPanel();
        verifyPanel.setLayout(new GridBagLayout());
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 2;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        verifyPanel.add(verify1Label, con);
        
        con.gridy = 1;
        con.insets = new Insets(2, 2, 2, 2);
        verifyPanel.add(verify2Label, con);
        
        con.gridx = 0;
        con.gridy = 15;
        con.gridwidth = 3;
        con.gridheight = 2;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(10, 2, 20, 2);
        
        panel.add( verifyPanel, con );

                
        return panel;
    }
    /**
     *
     */
    protected void initConfirmationPanel()
    {   
        // Rebuilds every confirmation list from the state left by earlier pages. It dereferences
        // all eight selectedDonorPortList entries, loopEnabledPortList and portSpeedChangeList, so
        // every donor page, the loop-enabled list and the speed-change list must already have been
        // built.
        overallSelectedDonorPortList = new JList();
        Vector entries = new Vector();
        // Concatenates the selected entries of blades 0 to 7 in blade order.
        for( int k = 0; k < BLADE_COUNT; k++ ){
            ListModel lm = selectedDonorPortList[k].getModel();
            for( int m = 0; m < lm.getSize(); m++ ){
                entries.add( lm.getElementAt(m) );
            }
        }
        overallSelectedDonorPortList.setListData(entries);
        
         // now parse the donorPortStrings list and set the donorPortsRequested vector
        ListModel lm = overallSelectedDonorPortList.getModel();
        // Parses each entry back to a port number and sets that port's donor flag. Flags that are
        // already true are not cleared here.
        int size = lm.getSize();
        donorPortStrings = new String[size];
        int portCount = blade.getPortCount();
        for( int k = 0; k < size; k++ ){
           String s = (String)lm.getElementAt(k);
           donorPortStrings[k] = s;             
           int num = stringToPortNumber(s);
           // An entry that stringToPortNumber cannot parse returns -1 and is skipped.
           if( num >=0 && num <= portCount ){
              donorPortsRequested[num] = true;
           }
                 
        }
        
        donorPortScrollPane.setViewportView(overallSelectedDonorPortList );

        // initialize the extended credit list
        int numPorts = extCreditsRequested.length;
        // First collects the port numbers with a distance above 10 km, then sizes the string array
        // to that count. A port left at "10 km" is not listed.
        int p = 0;
        Vector aVect = new Vector();
        for( int k = 0; k < numPorts; k++ ){
            // Only distanceRequested is tested, so a port shows on this list even when its speed
            // leaves extCreditsRequested at 0.
            if( distanceRequested[k] > 10 ){
                aVect.add(new Integer(k));   
                p++;
            }
        }
        String portStr = FabricTreeControl.getResource("ExtCreditWizard.port");
        extCreditStrings = new String[p];
            // fill the extCreditStrings array
        for( int k = 0; k < p; k++ ){
            int num = ((Integer)aVect.elementAt(k)).intValue();
            FCPort port = (FCPort)blade.getPort(num);
            String prefixStr;
            if( blade instanceof SwitchBlade ) {
                prefixStr = ((SwitchBladePort)(Object)port).toString();
            } else {
                // handle modular blade
                prefixStr = portStr + " " + num;
            }
            // Each line reads as prefix, distance, then the localized km word. For example, port 5
            // at 70 km shows the prefix, " - 70 " and the unit.
            if( distanceRequested[num] > 10 ){
                extCreditStrings[k] = prefixStr + " - " + distanceRequested[num] + " " + FabricTreeControl.getResource("ExtCreditWizard.km");
            }
        }

        extCreditList = new JList( extCreditStrings );
        extCreditScrollPane.setViewportView( extCreditList );

            
        // Shows the loop-enabled list as the mode-change list, so the mode changes shown are the
        // ports taken out of loop mode.
        portModeChangeScrollPane.setViewportView( loopEnabledPortList );
        ListModel lmPMC = loopEnabledPortList.getModel();
        int sizePMC = lmPMC.getSize();
        
        // create the boolean array for port mode change requests
        numPorts = blade.getPortCount();       
        portModeChangeRequired = new boolean[numPorts];
        
        // Sets a port's flag when any list line parses to its number. This is a scan of every port
        // against every line, with no map between them.
        for( int k = 0; k < numPorts; k++ )
        {
            portModeChangeRequired[k] = false;
            for( int m = 0; m < sizePMC; m++ )
            {
                if( k == stringToPortNumber( (String)lmPMC.getElementAt(m) )){
                    portModeChangeRequired[k] = true;
                }
            }
        }   
        
        // portSpeedChangeRequired comes only from lines in portSpeedChangeList, so a port listed
        // there is the only kind applyExtCreditChanges sends a speed for.
        portSpeedScrollPane.setViewportView( portSpeedChangeList );
        ListModel lmPSC = portSpeedChangeList.getModel();
        int sizePSC = lmPSC.getSize();
        
        // create the boolean array for port speed change requests
        numPorts = blade.getPortCount();       
        portSpeedChangeRequired = new boolean[numPorts];
        
        // Same port-by-line scan as above, applied to the speed-change list.
        for( int k = 0; k < numPorts; k++ )
        {
            portSpeedChangeRequired[k] = false;
            for( int m = 0; m < sizePSC; m++ )
            {
                if( k == stringToPortNumber( (String)lmPSC.getElementAt(m) )){
                    portSpeedChangeRequired[k] = true;
                }
            }
        }  
    }
    /**
     *
     */
    protected JPanel createSummaryPanel()
    {
        // Shows a static result page: the heading, a changes-applied line, and three caution lines
        // in bold italic.
        JPanel panel = new JPanel();
        GridBagConstraints con = new GridBagConstraints();
        
        panel.setLayout(new GridBagLayout());
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.summaryPage")), con);

        JLabel changesAppliedLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.hasBeenApplied"));
        JLabel cautionLabel1 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.summary.caution.1"));
        JLabel cautionLabel2 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.summary.caution.2"));
        JLabel cautionLabel3 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.summary.caution.3"));
        
        con.gridx = 0;
        con.gridy = 1;
        con.insets = new Insets(20, 2, 80, 2);
        panel.add(changesAppliedLabel, con);
        
        // The caution font is derived from the label's own font, so it follows the look-and-feel
        // size.
        Font italicFont = changesAppliedLabel.getFont();
        italicFont = italicFont.deriveFont(Font.BOLD | Font.ITALIC);
        
        cautionLabel1.setFont(italicFont);
        
        con.gridx = 0;
        con.gridy = 2;
        con.insets = new Insets(2, 2, 0, 2);
        panel.add(cautionLabel1, con);
        
        cautionLabel2.setFont(italicFont);
        con.gridx = 0;
        con.gridy = 3;
        con.insets = new Insets(0, 2, 0, 2);
        panel.add(cautionLabel2, con);
        
        cautionLabel3.setFont(italicFont);
        con.gridx = 0;
        con.gridy = 4;
        con.insets = new Insets(0, 2, 140, 2);
        panel.add(cautionLabel3, con);
      
        return panel;
    }
    protected JPanel createLoopEnabledPortCheckPanel()
    {
        // Static explanatory lines with a scroll pane in the middle. initLoopEnabledPortList later
        // places its port list in that pane.
        JPanel panel = new JPanel();
        GridBagConstraints con = new GridBagConstraints();
        
        panel.setLayout(new GridBagLayout());
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 20, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.loopEnabledPage")), con);

        JLabel l1 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.1"));
        JLabel l2 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.2"));
        JLabel l3 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.3"));
        JLabel l4 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.4"));
        JLabel l5 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.5"));
        JLabel l6 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.6"));
        JLabel l7 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.7"));
        JLabel l8 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.8"));
        // The pane is kept in a field and stays empty until initLoopEnabledPortList sets its
        // viewport.
        loopEnabledScrollPane = new JScrollPane();
        loopEnabledScrollPane.setPreferredSize(new Dimension( 80, 60 ));
        // add the components
        con.gridx = 0;
        con.gridy = 1;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(l1, con);
        
        con.gridy = 2;
        panel.add(l2, con);
        
        con.gridy = 3;
        con.insets = new Insets(10, 2, 2, 2);
        panel.add(l3, con);
        
        con.gridy = 4;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(l4, con);
        
        con.gridy = 5;
        con.gridheight = 4;
        con.insets = new Insets(2, 80, 10, 160);
        panel.add(loopEnabledScrollPane, con);
        
        con.gridy = 9;
        con.insets = new Insets(2, 2, 2, 2);
        con.gridheight = 1;
        panel.add(l5, con);
        
        con.gridy = 10;
        panel.add(l6, con);
        
        con.gridy = 11;
        panel.add(l7, con);
        
        con.gridy = 12;
        con.insets = new Insets(2, 2, 80, 2);
        panel.add(l8, con);
        
        return panel;
    }   

    /**
     *
     */
    protected JPanel createTLPortCheckPanel()
    {
        // Static page around a scroll pane that initTLPortList fills with the TL ports that have
        // credits requested.
        JPanel panel = new JPanel();
        GridBagConstraints con = new GridBagConstraints();
        
        panel.setLayout(new GridBagLayout());
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 20, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.TLPortCheckPage")), con);
        
        JLabel l1 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.tlPort.1"));
        JLabel l2 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.tlPort.2"));
        JLabel l3 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.tlPort.3"));
        JLabel l4 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.tlPort.4"));
        JLabel l5 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.tlPort.5"));
        // A minimum size as well as a preferred size keeps the list visible when GridBagLayout
        // would otherwise collapse the pane.
        tlPortScrollPane = new JScrollPane();
        tlPortScrollPane.setPreferredSize(new Dimension( 80, 60 ));
        tlPortScrollPane.setMinimumSize(new Dimension( 80, 60 ));
        // add the components
        con.gridx = 0;
        con.gridy = 1;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(l1, con);
        
        con.gridy = 2;
        con.gridheight = 4;
        con.insets = new Insets(10, 40, 40, 160);
        panel.add(tlPortScrollPane, con);
        
        con.gridy = 6;
        con.gridheight = 1;
        con.insets = new Insets(10, 2, 2, 2);
        panel.add(l2, con);
        
        con.gridy = 7;
        con.insets = new Insets(2, 2, 20, 2);
        panel.add(l3, con);
                
        con.gridy = 8;
        con.insets = new Insets(2, 2, 2, 2);
        con.gridheight = 1;
        panel.add(l4, con);
        
        con.gridy = 9;
        con.insets = new Insets(2, 2, 100, 2);
        panel.add(l5, con);

        
        return panel;
    }
    /**
     *
     */
    protected JPanel createDonorPortAvailabilityPanel()
    {
        // Explanatory text plus three read-only count fields (current donors, required donors,
        // inactive ports) that initAvailDonorPortPage fills.
        JPanel panel = new JPanel();
        GridBagConstraints con = new GridBagConstraints();
        
        panel.setLayout(new GridBagLayout());
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 2;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 20, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortAvailPage")), con);
        
        JLabel l1 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.avail.1"));
        JLabel l2 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.avail.2"));
        JLabel l3 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.avail.3"));
        JLabel l4 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.avail.4"));
        JLabel l5 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.avail.5"));
        JLabel l6 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.avail.6"));
        
        JLabel currentCountLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.curCount"));
        JLabel reqCountLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.reqCount"));
        JLabel inactiveCountLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.inactiveCount"));
        // These fields are read-only and are set only by initAvailDonorPortPage.
        currentDonorPortCountText = new JTextField();
        requiredDonorPortCountText = new JTextField();
        inactivePortCountText = new JTextField();
        
        currentDonorPortCountText.setEditable(false);
        requiredDonorPortCountText.setEditable(false);
        inactivePortCountText.setEditable(false);
        
        JLabel l7 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.avail.7"));
        JLabel l8 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.avail.8"));
        JLabel l9 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.avail.9"));
        
        // add the components
        con.gridx = 0;
        con.gridy = 1;
        con.gridwidth = 2;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(l1, con);
        
        con.gridy = 2;
        panel.add(l2, con);
        
        con.gridy = 3;
        con.insets = new Insets(2, 2, 20, 2);
        panel.add(l3, con);
        
        con.gridy = 4;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(l4, con);
        
        con.gridy = 5;
        panel.add(l5, con);
        
        con.gridy = 6;
        panel.add(l6, con);
               
        // add the count labels
        con.gridy = 7;
        con.gridwidth = 1;
        con.insets = new Insets(20, 2, 2, 2);
        con.weightx = 0;
        con.weighty = 1;
        panel.add(currentCountLabel, con);
        
        con.gridy = 8;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(reqCountLabel, con);
        
        con.gridy = 9;
        con.insets = new Insets(2, 2, 20, 2);
        panel.add(inactiveCountLabel, con);
        
        con.gridx = 1;
        con.gridy = 7;
        con.insets = new Insets(20, 2, 2, 80);
        con.weightx = 1;
        con.weighty = 1;
        panel.add(currentDonorPortCountText, con);
        
        con.gridy = 8;
        con.insets = new Insets(2, 2, 2, 80);
        panel.add(requiredDonorPortCountText, con);
        
        con.gridy = 9;
        con.insets = new Insets(2, 2, 20, 80);
        panel.add(inactivePortCountText, con);
        
        // add the rest of the lables
        con.gridx = 0;
        con.gridy = 10;
        con.gridwidth = 2;
        con.weightx = 1;
        con.weighty = 1;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(l7, con);
        
        con.gridy = 11;
        panel.add(l8, con);
        
        con.gridy = 12;
        con.insets = new Insets(2, 2, 50, 2);
        panel.add(l9, con);
        
        return panel;
    }
    /**
     *
     */
    protected JPanel createDonorPortCheckPanel()
    {
        // Static page with a scroll pane for requested donor ports that are logged in but not yet
        // in donor mode. initActiveDonorPortCheckPage fills it.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortCheckPage")), con);
        
        JLabel l1 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portCheck.1"));
        JLabel l2 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portCheck.2"));
        JLabel l3 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portCheck.3"));
        JLabel l4 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portCheck.4"));
        JLabel l5 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.portCheck.5"));
    
        activeDonorPortScrollPane = new JScrollPane();
        activeDonorPortScrollPane.setPreferredSize(new Dimension(150, 120));
        
        con.gridx = 0;
        con.gridy = 1;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(18, 2, 2, 2);
        panel.add(l1, con);
        
        con.gridx = 0;
        con.gridy = 2;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(l2, con);
        
        con.gridx = 0;
        con.gridy = 3;
        panel.add(l3, con);
        
        con.gridx = 0;
        con.gridy = 4;
        con.insets = new Insets(10, 80, 2, 160);
        panel.add(activeDonorPortScrollPane, con);
        
        con.gridx = 0;
        con.gridy = 5;
        con.insets = new Insets(10, 2, 2, 2);
        panel.add(l4, con);
        
        con.gridy = 6;
        con.insets = new Insets(2, 2, 80, 2);
        panel.add(l5, con);
        
        return panel;
    }   
    /**
     *
     */
    protected JPanel createOfflineDonorPortPanel()
    {
        // Static page with a scroll pane for requested donor ports whose admin state is not 1.
        // initOfflineDonorPortPage fills it.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.offlineDonorPortPage")), con);
        
        JLabel l1 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.1"));
        JLabel l2 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.2"));
        JLabel l3 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.3"));
        JLabel l4 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.4"));
        JLabel l5 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.5"));
    
        offlineDonorPortScrollPane = new JScrollPane();
        offlineDonorPortScrollPane.setPreferredSize(new Dimension(150, 120));
        
        con.gridx = 0;
        con.gridy = 1;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(18, 2, 2, 2);
        panel.add(l1, con);
        
        con.gridx = 0;
        con.gridy = 2;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(l2, con);
        
        con.gridx = 0;
        con.gridy = 3;
        panel.add(l3, con);
        
        con.gridx = 0;
        con.gridy = 4;
        con.insets = new Insets(10, 80, 2, 160);
        panel.add(offlineDonorPortScrollPane, con);
        
        con.gridx = 0;
        con.gridy = 5;
        con.insets = new Insets(10, 2, 2, 2);
        panel.add(l4, con);
        
        con.gridy = 6;
        con.insets = new Insets(2, 2, 80, 2);
        panel.add(l5, con);
        
        return panel;
    }   
    /**
     * Creates the apply changes panel.
     *
     * @return the apply changes panel.
     */
    protected JPanel createApplyChangesPanel()
    {
        // Builds the progress bar, the status label and the output log that applyExtCreditChanges
        // and ApplyResponseHandler update as responses arrive.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 2;
        con.gridheight = 1;
        con.weightx = 1;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.applyChangesPage")), con);
        
        JLabel progressLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.progress"));
        
        // progress bar
        progressBar = new JProgressBar();
        
        // The status label is reset to the localized please-wait text in place of the English
        // default. appliedChangesComplete later swaps it for the result text.
        applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.pleaseWait"));
        
        con.gridx = 0;
        con.gridy = 1;

        con.weightx = 1;
        con.weighty = 2;
        con.gridwidth = 1;
        con.insets = new Insets(2, 2, 2, 2);
        panel.add(progressLabel, con);
        
        con.gridx = 1;
        con.gridy = 1;
        con.insets = new Insets(2, 2, 2, 120);
        panel.add(progressBar, con);
        
        con.gridx = 0;
        con.gridy = 2;
        con.gridwidth = 2 ;
        con.weightx = 1;
        con.weighty = 1;
        con.insets = new Insets( 2, 2, 10, 2 );
        
        panel.add( applyChangesWorkingLabel, con );
        
        con.gridx = 0;
        con.gridy = 3;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.BOTH;
        con.insets = new Insets( 10, 2, 20 ,2 );
        
        // The log area is placed inside a scroll pane so long runs of messages stay reachable.
        applyChangesOutputScrollPane = new JScrollPane( outputText );
        outputText.setEditable(false);
        applyChangesOutputScrollPane.setPreferredSize( new Dimension(400, 200) );
        panel.add( applyChangesOutputScrollPane, con );
        
        return panel;
                
    }
    /**
     * Resets the switch specific wizard data.
     */  
    public void resetWizard()
    {
        // Reloads port data and clears the apply counters and log. releaseAdminCompletedCount is
        // reset by applyExtCreditChanges instead.
        initSwitchData();
        
        applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.pleaseWait"));
        changeCount = 0;
        changesComplete = 0;
        applyChangesErrorCount = 0;
                
        outputText.setText("");
    }   
    
    /**
     * Resets the wizard with a new sanbox chassis and all the switch
     * specific wizard data.
     *
     * @param sanbox new chassis for the wizard to use.
     */
    public void resetWizard(Sanbox8000 sanbox)
    {
        // Points the wizard at another chassis before reloading. The component arrays keep the
        // sizes they got from createExtCreditPanel.
        blade = sanbox;
        resetWizard();  
    }   
    
     /**
     * Adds a line to the output text
     */
    public void addMessage(String message)
    {
        // A null message clears the log instead of appending.
        if( message != null ){
            outputText.append( message + "\n" );
        } else {
            outputText.setText("");
        }
        // Repaints the wizard so each new line shows while responses keep arriving.
        repaint();
    }   
    
    /**
     * Runnable wrapper so a message can be queued with SwingUtilities.invokeLater and appended on
     * the event thread.
     */
    public class AddMessage implements Runnable
    {
        String str;

        public AddMessage( String s )
        {
            str = s;
        }
        public void run()
        {
            addMessage( str );
        }
    }   
    
    /**
     * Runnable that empties the log when run, for queuing through SwingUtilities.invokeLater.
     */
    public class ClearMessage implements Runnable
    {
        public void run()
        {
            outputText.setText("");
        }
    }   
    /**
     * Checks if the user has indicated that all 
     * active targeted port speed are in range 
     * according to current distance requests
     *
     * @return true if the user has indicated distances
     * greater that 0 and have indicated a speed for every
     * active targeted port
     *
     */
     public boolean arePortSpeedsIndicated()
     {
        // Returns false as soon as any port with a distance past the first option has no usable
        // speed.
        int portCount = blade.getPortCount();
        
        for( int k = 0; k < portCount; k++ )
        {
            // parse the distances
            int ndx = distanceCombo[k].getSelectedIndex();
            int spdNdx = portSpeedCombo[k].getSelectedIndex();
            
            // Index 0 is the 10 km default and needs no speed check.
            if( ndx > 0 )
            {     // otherwise it's the default unknown
                // Speed index 0 ("Unknown") or 3 ("Auto") fails the check. For example, a port set
                // to 30 km with Auto makes the method return false.
                switch( spdNdx )
                {
                    case 0:
                    case 3:
                    case 4: 
                        return false;
                }
            }
        }
        return true;
    }
    /**
         * Saves the ext credit request data from the comboboxes on the ext credit page.
     *
         *
         * Also sets ExtCreditsRequested
     */
    public void saveExtCreditRequest()
    {
        // Reallocates both request arrays at the current port count, so values from an earlier
        // pass are discarded.
        int portCount = blade.getPortCount();
        extCreditsRequested = new int[portCount];
        distanceRequested = new int[portCount];
        for( int k = 0; k < portCount; k++ )
        {
            // calculate the credits
            int ndx = distanceCombo[k].getSelectedIndex();
            // A combo index becomes kilometres, for example index 4 becomes 50.
            distanceRequested[k] = translateDistanceRequest(ndx);
            
            // see if the port speed was set. We currently use 0 to mean the speed is unset
            if( portSpeedCombo[k].getSelectedIndex() != 0 ){
                portSpeedRequested[k] = portSpeedCombo[k].getSelectedIndex();
            }
            // For example, 50 km at speed 2 gives 55 credits, and 50 km at speed 1 gives 22.
            extCreditsRequested[k] = computeExtCredits( distanceRequested[k], portSpeedRequested[k] );
        }
        // New requests invalidate the loop-enabled and availability checks, so both pages are
        // rebuilt and warned about again.
        alreadyWarnedAboutLoopEnabled = false;
        alreadyWarnedAboutPortsAvailable = false;
    }
    /**
     * Takes a distance in kilometers  and port speed and returns the number of ext credits to request.<br>
     * Returns a multiple  of 11.
     * 
     * @param dist distance in kilometers
     * @return number of ext credits
     * 
     */
    protected int computeExtCredits( int dist, int spd )
    {
        // Speed 1 uses 0.6 credits per km and every other speed uses 1.2. Twelve credits are
        // subtracted and the result is rounded up to the next multiple of 11.
        int r1, r2, e1, e2, ret;
        // Slow branch example: 50 km gives 30 - 12 = 18, then 18 / 11 rounds up to 2, giving 22
        // credits.
        if( spd == 1 ){  // slow
            r1 = (int)(((double)dist * 0.6) - 12.0);
            // With "<= 0", a negative remainder divides toward zero. For example, 10 km gives 6 -
            // 12 = -6, -6 / 11 = 0, so the result is 0 credits rather than a negative count.
            if( r1 % 11 <= 0){
               e1 = r1 / 11;
            } else {
               e1 = (r1 / 11) + 1;
            }
            ret = e1 * 11;           
        } else{ // fast link
            // Fast branch example: 50 km gives 60 - 12 = 48, then 48 / 11 rounds up to 5, giving
            // 55 credits. At 10 km it gives exactly 0.
            r2 = (int)(((double)dist * 1.2) - 12.0);
                // An exact multiple of 11 is not rounded up. For example, 110 km would give 132 -
                // 12 = 120, which rounds up to 121, while a result of 99 stays 99.
                if( r2 % 11 == 0 ) {
                    e2 = r2 / 11;
                } else {
                    e2 = (r2 / 11) + 1;
                }   
                ret = e2 * 11;
            
        }
        return ret;
    }
    /**
     * Computes the distance in kilometers covered by the given credits at the given port speed.
     */
    protected int computeDistance( int credits, int speed )
    {
        // Reverses the per-km rates of computeExtCredits without the 12-credit offset, truncating
        // to whole km.
        int ret;
            
        if( speed == 1 ){  // slow
            // Speed 1 example: 22 credits / 0.6 = 36.67, giving 36 km.
            double tmp = (double)((double)(credits) / (double)(0.6));
            ret = (int)tmp;
        } else{ // fast link
            // Any speed other than 1 example: 22 credits / 1.2 = 18.33, giving 18 km.
            double tmp = (double)((double)(credits) / (double)(1.2));
                ret = (int)tmp;            
        }
        return ret;
    }
    /**
     * Translates a distance given in kilometers
     * to its ComboBox index
     *
     *
     */
    protected int translateDistanceToIndex(int dist)
    {
        // Bands match the combo entries. Anything under 20 km selects "10 km", 70 to 99 selects
        // "70 km", and 100 or more selects "100 km".
        if( dist < 20 ){
            return 0;
        } else if( dist < 30) {
            return 1;
        } else if (dist < 40) {
            return 2;
        } else if( dist < 50 ){
            return 3;
        } else if( dist < 70) {
            return 4;
        } else if (dist < 100) {
            return 5;
        } else {
            return 6;
        }
    }
    /**
     * Translates a distance request in kilometers
     * from a JComboBox index.
     *
     * @return a distace request in kilometers, to the nearest multiple of 10 
     *
     */
    protected int translateDistanceRequest(int ndx)
    {
        // Index-to-km table for distanceOptions, in the same order as the combo entries.
        switch( ndx )
        {
            case 0: return 10; 
            case 1: return 20;
            case 2: return 30;
            case 3: return 40;
            case 4: return 50;
            case 5: return 70;
            case 6: return 100;
            // An out-of-range index, including -1 when nothing is selected, is treated as 10 km.
            default: return 10;
        }
    }
    /**
     * Checks if any of the requested extended credit
     * ports are loop enabled
     * 
     * @return true if any of the requested extended credit
     * ports are loop enabled
     */
     public boolean areExtCreditPortsLoopEnabled(){
     
        // A port counts when it has credits requested and its alDisabled value is 0.
        int portCount = blade.getPortCount();

        for( int k = 0; k < portCount; k++ ){

            // check the extCredit array which contains data from the GUI
            if(extCreditsRequested[k] > 0){
                if(alDisabled[k] == 0) return true;
            }
        }
        return false;
    }
    /**
     * Checks if any of the requested extended credit ports are TL
     * 
     * @return true if any of the requested extended credit
     * ports are TL
     */
    public boolean areTLPortsExtended(){
        // A port counts when it has credits requested and its live config type is 5, which the
        // code treats as TL.
        int portCount = blade.getPortCount();

        for( int k = 0; k < portCount; k++ ){

            // check the current states
            PortStates ps = ((S16Port)(blade.getPort(k))).getPortStates();

            if(extCreditsRequested[k] > 0){
                // config port type 5 is TL
                if( ps.getConfigPortType() == 5) return true;
            }
        }
        return false;           
    }
    /**
     * Checks if the user has already been warned that ites requests require loop enabled ports
     * to be disabled 
     *
     * @return true of the user has already been warned
     *
     */
    public boolean alreadyWarnedAboutLoopEnabled(){
        // Set by initLoopEnabledPortList and cleared by saveExtCreditRequest.
        return alreadyWarnedAboutLoopEnabled;
    }
    public boolean alreadyWarnedAboutPortsAvailable(){
        return alreadyWarnedAboutPortsAvailable;
    }
   /**
    *
    *
    */
    public boolean isLoopEnabledPortListInitialized(){
        
        // False after initSwitchData nulls the list and true once initLoopEnabledPortList has
        // built it.
        if( loopEnabledPortList != null ){
            return true;
        } else {
            return false;
        }
    }
   /**
    *
    *
    */
    public boolean isPortSpeedChangeListInitialized(){
        
        // False after initSwitchData nulls the list and true once initPortSpeedChangeList has
        // built it.
        if( portSpeedChangeList != null ){
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * initialize the process of loop enabled ports loop disabling
     *
     * 
     */
    public void initLoopEnabledPortList(){
        
        // Lists the ports that have credits requested and are loop enabled, and records their
        // numbers in portModeChangeRequests for applyExtCreditChanges to act on.
        Vector entries = new Vector();
        Vector portList = new Vector();
        int portCount = blade.getPortCount();
        String portStr = FabricTreeControl.getResource("ExtCreditWizard.port");
        String activeStr = FabricTreeControl.getResource("ExtCreditWizard.active");
        String inactiveStr = FabricTreeControl.getResource("ExtCreditWizard.inactive");
        for( int k = 0; k < portCount; k++ ){
            if( extCreditsRequested[k] > 0 ){
                // Same filter as areExtCreditPortsLoopEnabled, so this list is empty exactly when
                // that check returns false.
                if(alDisabled[k] == 0){
                    S16Port port = (S16Port)(blade.getPort( k ));
                    String prefixStr;
                    if( blade instanceof SwitchBlade ) {
                        prefixStr = ((SwitchBladePort)(Object)port).toString();
                    } else {
                        // handle modular blade
                        prefixStr = portStr + " " + Integer.toString(k);
                    }
                    String activityStr;
                    if( port.getPortStates().getLoggedIn() == 1 ) {
                        activityStr = activeStr;
                    } else {
                        activityStr = inactiveStr;
                    }
                    entries.add(prefixStr + " - " + portModeLabelString[k] + " - " + activityStr);
                    portList.add(new Integer(k));
                }
            }
        }
        // The display list and portModeChangeRequests are built in one pass, so the nth line and
        // the nth port number refer to the same port.
        loopEnabledPortList = new JList(entries);

        int portCount2 = portList.size();
        // Sized to the matched ports only. An empty result still produces a zero-length array,
        // which applyExtCreditChanges can loop over.
        portModeChangeRequests = new int[portCount2];
        for( int k = 0; k < portCount2; k++ ){
            portModeChangeRequests[k] = ((Integer)portList.elementAt(k)).intValue();
        }
        loopEnabledScrollPane.setViewportView(loopEnabledPortList);
        // Marks the warning as shown, so the page is skipped until saveExtCreditRequest clears the
        // flag.
        alreadyWarnedAboutLoopEnabled = true;
    }
        /**
     *
     * initialize the process of applying the port speed list
     *
     * 
     */
    public void initPortSpeedChangeList(){
        
        // Lists each port whose requested speed differs from its operational speed, labelled with
        // the requested speed.
        Vector entries = new Vector();
        Vector portList = new Vector();
        
        int portCount = blade.getPortCount();
        String portStr = FabricTreeControl.getResource("ExtCreditWizard.port");
        String oneGByteStr = FabricTreeControl.getResource("ExtCreditWizard.1Gb");
        String twoGByteStr = FabricTreeControl.getResource("ExtCreditWizard.2Gb");
        
        for( int k = 0; k < portCount; k++ ){
            // Compares the requested speed against the operational speed, not the admin speed. A
            // port whose admin speed already differs is therefore listed even if the user changed
            // nothing.
            if( portSpeedRequested[k] != portSpeed[k]){
                S16Port port = (S16Port)(blade.getPort( k ));
                
                String prefixStr;
                if( blade instanceof SwitchBlade ) {
                    prefixStr = ((SwitchBladePort)(Object)port).toString();
                } else {
                    // handle modular blade
                    prefixStr = portStr + " " + Integer.toString(k);
                }

                // Only requests for 1, 2 or Auto (3) get a line. Since portSpeedChangeRequired is
                // rebuilt from these lines, only those speeds are sent.
                if( portSpeedRequested[k] == 1 ) {
                    entries.add(prefixStr + " - " + oneGByteStr);
                } else if( portSpeedRequested[k] == 2 ){
                    entries.add(prefixStr + " - " + twoGByteStr);
                } else if( portSpeedRequested[k] == 3 ){
                    entries.add(prefixStr + " - " + portSpeedOptions[3]);
                }
                portList.add(new Integer(k));
            }
        }
        portSpeedChangeList = new JList(entries);

        portSpeedScrollPane.setViewportView(portSpeedChangeList);
    }
   /**
     *
     * initialize the list of TL ports that have extended credits requested
     *
     * 
     */
    public void initTLPortList(){
        
        // Lists the ports with credits requested whose config type is 5. It uses the same test as
        // areTLPortsExtended.
        Vector entries = new Vector();
        Vector portList = new Vector();
        
        int portCount = blade.getPortCount();
        String portStr = FabricTreeControl.getResource("ExtCreditWizard.port");
        String activeStr = FabricTreeControl.getResource("ExtCreditWizard.active");
        String inactiveStr = FabricTreeControl.getResource("ExtCreditWizard.inactive");
        for( int k = 0; k < portCount; k++ ){
            S16Port port = (S16Port)(blade.getPort( k ));
            PortStates ps = port.getPortStates();
                        
            if( extCreditsRequested[k] > 0 ){
                if( ps.getConfigPortType() == 5 ) {
                    
                    String activityStr;
                    if( port.getPortStates().getLoggedIn() == 1 ) {
                        activityStr = activeStr;
                    } else {
                        activityStr = inactiveStr;
                    }
                    // This line always uses the port word and number, even on switch blades.
                    entries.add(portStr + " " + Integer.toString(k) + " - " + portModeLabelString[k] + " - " + activityStr);
                    portList.add(new Integer(k));
                }
            }
        }
        tlPortList = new JList(entries);

        tlPortScrollPane.setViewportView(tlPortList);
    }
    /**
     * Checks if any donor ports are offline.
     *
     * @return true if any donor ports are offline
     */
    public boolean areDonorPortsOffline(){ 
        
        // A requested donor counts as offline when its oper admin state is anything other than 1.
        int portCount = blade.getPortCount();

        for( int k = 0; k < portCount; k++ ){
            
            if( donorPortsRequested[k] ){
                PortStates ps = ((S16Port)(blade.getPort(k))).getPortStates();
 
                // Ports without PortStates are skipped, so they never count as offline.
                if( ps != null ){
                    // admin state 1 is online
                    if( ps.getOperAdminState() != 1 ) return true;           
                }
            }
        }
        return false;      
    }
    /**
     * Checks to see if enough ports have been designated to meet the credit needs of the
     * extended credit ports.
     *
     * 
     * @return true if the correct number of donor ports meet the credit needs of the
     * extended credit ports
     */
     public boolean areEnoughDonorPortsDesignated(int blade){
                
        // With either count field missing the check passes, which covers blades whose donor page
        // has not been built.
        if( !(numPortsNeededText[blade] == null || numPortsSelectedText[blade] == null )){
            String needed = numPortsNeededText[blade].getText();
            String selected = numPortsSelectedText[blade].getText();
            int neededNum;
            int selectedNum;
            try{
                neededNum = Integer.parseInt(needed);
                selectedNum = Integer.parseInt(selected);
            } catch( Exception ex ){
                // Text that will not parse as an integer also lets the check pass.
                return true;
            }
            // For example, needed "5" and selected "4" returns false. Extra selections are
            // allowed.
            if( neededNum > selectedNum ) return false;
        }
        return true;
     }
    /**
     * Checks if there's enough donor ports available on the blade to 
     * meet the extended credit needs of the non-donor ports.
     *
     * 
     * @return true if the correct number of donor ports meet the credit needs of the
     * extended credit ports
     */
     public boolean areEnoughDonorPortsAvailable(){
 
        // Compares total requested credits / 11 against existing donors plus inactive ports
        // without credit requests. For example, 165 credits need 15 ports, so 4 donors and 10
        // inactive ports (14) return false.
        int pc = blade.getPortCount();
        int aPort = 0;
        int bPort = 0;
 
        int creditsFromOthers = 0;
 
        int nonDonorPortCount = 0;
 
        for( int k = 0; k < pc; k++ ){
            S16Port port = (S16Port)(blade.getPort(k));
            creditsFromOthers += extCreditsRequested[k];
            // A port with credits requested cannot also be counted as a supplier. Each port falls
            // into at most one of the three counts, in this order.
            if( extCreditsRequested[k] > 0 ){
                nonDonorPortCount += 1;
            } else if( SbmUtilities.getPortConfigModeString(port.getPortStates()).equals("don") ){
                aPort += 1;
            } else if( portActive[k] == 0 ){
                bPort += 1;
            }
        }
        // Integer division drops any remainder, so 21 total credits need only 1 port.
        int nDonorsRequested = creditsFromOthers/11;
        if( nDonorsRequested <= (aPort+bPort) ){
           return true;
        }
        return false;       
    }
     
    public boolean alreadyWarnedAboutOfflineDonorPorts(){
        return alreadyWarnedAboutOfflineDonorPorts;
    }
     /**
      * Lets the navigator reset the offline-port warning directly.
      */
     public void setAlreadyWarnedAboutOfflineDonorPorts(boolean b){
        alreadyWarnedAboutOfflineDonorPorts = b;
     }
     public boolean alreadyWarnedAboutActiveDonorPorts(){
        return alreadyWarnedAboutActiveDonorPorts;
     }
    /**
     *
     * initialize the available donor port dialog screen
     *
     * 
     */
    public void initAvailDonorPortPage()
    {
        // Counts exactly the way areEnoughDonorPortsAvailable does, so the figures shown match
        // that check. A change to one method must be made in both.
        int pc = blade.getPortCount();
        int aPort = 0;
        int bPort = 0;
        
        int creditsFromOthers = 0; // from non-donor ports
        
        int nonDonorPortCount = 0; // number of non-donor ports
        
        for( int k = 0; k < pc; k++ ){
            S16Port port = (S16Port)(blade.getPort(k));
            creditsFromOthers += extCreditsRequested[k];
            if( extCreditsRequested[k] > 0 ){
                nonDonorPortCount += 1;
            } else if( SbmUtilities.getPortConfigModeString(port.getPortStates()).equals("don") ){
                aPort += 1;
            } else if( portActive[k] == 0 ){
                bPort += 1;
            }
        }
        int nDonorsRequested = creditsFromOthers/11;
        
        // set the count variables
        currentDonorPortCountText.setText( Integer.toString(aPort));
        // Shows current donors, required donors and inactive candidate ports. Their sum is what
        // the availability check compares against.
        requiredDonorPortCountText.setText( Integer.toString(nDonorsRequested) );
        inactivePortCountText.setText( Integer.toString(bPort) );
        
        alreadyWarnedAboutPortsAvailable = true;
    }
    /**
     * Checks if any active donor ports are not designated donor.
     *
     * @return true if active donor ports are not designated donor
     */
    public boolean areDonorPortsActive(){ 
        
        // True when a port requested as a donor is logged in but not currently in donor mode.
        int portCount = blade.getPortCount();

        for( int k = 0; k < portCount; k++ ){
            boolean portIsDonor;
            if( SbmUtilities.getPortConfigModeString(((S16Port)(blade.getPort(k))).getPortStates()).equals("don") ){ 
                portIsDonor = true;
            } else {
                portIsDonor = false;
            }
            // portActive comes from initSwitchData's snapshot, while donor mode is read live, so
            // the two can come from different moments.
            if( donorPortsRequested[k] ){
                if( portActive[k] == 1 ){
                    if( portIsDonor == false ) return true;           
                }
            }
        }
        return false;
    }
    /**
     * 
     *
     */
    public void initActiveDonorPortCheckPage()
    {
    
        // Lists the ports matched by areDonorPortsActive. The resource strings are fetched again
        // on every loop pass.
        int portCount = blade.getPortCount();
        Vector entries = new Vector();
        for( int k = 0; k < portCount; k++ ){
            S16Port port = (S16Port)(blade.getPort(k));
            // find the port activity string
            String portStr = FabricTreeControl.getResource("ExtCreditWizard.port");
            String activeStr = FabricTreeControl.getResource("ExtCreditWizard.active");
            String inactiveStr = FabricTreeControl.getResource("ExtCreditWizard.inactive");
            String activityStr;
            if( port.getPortStates().getLoggedIn() == 1 ) {
                        activityStr = activeStr;
            } else {
                        activityStr = inactiveStr;
            }
            boolean portIsDonor;
            if( SbmUtilities.getPortConfigModeString(((S16Port)(blade.getPort(k))).getPortStates()).equals("don") ){ 
                portIsDonor = true;
            } else {
                portIsDonor = false;
            }
            if( donorPortsRequested[k] ){
                if( portActive[k] == 1 ){
                    if( portIsDonor == false ) {
                        entries.add(portStr + " " + k + " - " + (String)(portModeLabelString[k]) + " - " + activityStr);
                    }
                }
            }
        }
        
        int eSize = entries.size();
        // Overwrites the shared donorPortStrings with this list.
        donorPortStrings = new String[eSize];
        
        // now fill the port list with the strings in the array
        for( int k = 0; k < eSize; k++ ){
            donorPortStrings[k] = (String)(entries.elementAt(k));
        }
        activeDonorPortList = new JList( donorPortStrings );
        activeDonorPortScrollPane.setViewportView( activeDonorPortList );
        
        alreadyWarnedAboutActiveDonorPorts = true;
        
    }
    /**
     * 
     *
     */
    public void initOfflineDonorPortPage()
    {
    
        // Lists requested donors whose oper admin state is not 1, each with its state text.
        int portCount = blade.getPortCount();
        Vector entries = new Vector();
        for( int k = 0; k < portCount; k++ ){
            S16Port port = (S16Port)(blade.getPort(k));
            // find the port activity string
            String portStr = FabricTreeControl.getResource("ExtCreditWizard.port");
            String activeStr = FabricTreeControl.getResource("ExtCreditWizard.active");
            String inactiveStr = FabricTreeControl.getResource("ExtCreditWizard.inactive");
            String activityStr;
            if( port.getPortStates().getLoggedIn() == 1 ) {
                        activityStr = activeStr;
            } else {
                        activityStr = inactiveStr;
            }
            boolean portIsDonor;
            if( SbmUtilities.getPortConfigModeString(((S16Port)(blade.getPort(k))).getPortStates()).equals("don") ){ 
                portIsDonor = true;
            } else {
                portIsDonor = false;
            }
            PortStates ps = port.getPortStates();
            // The state text is looked up only for states other than 1, and those are the only
            // states that reach the list below.
            String adminState = "unknown state";
            if( ps != null ){
                if( ps.getOperAdminState() != 1 ){
                    adminState = SbmUtilities.getPortStateString(ps.getOperAdminState());
                }        
            }
            // Unlike areDonorPortsOffline, this test calls getOperAdminState without checking ps
            // for null.
            if( donorPortsRequested[k] ){
                if( ps.getOperAdminState() != 1 ){
                    entries.add(portStr + " " + k + " - " + (String)(portModeLabelString[k]) + " - " + activityStr + ", " + adminState);
                }
            }
        }
        
        int eSize = entries.size();
        String[] portStrings = new String[eSize];
        
        // now fill the port list with the strings in the array
        for( int k = 0; k < eSize; k++ ){
            portStrings[k] = (String)(entries.elementAt(k));
        }
        offlineDonorPortList = new JList( portStrings );
        offlineDonorPortScrollPane.setViewportView( offlineDonorPortList );
        
        alreadyWarnedAboutOfflineDonorPorts = true;
        
    }
    /**
     * Saves the donor port request for the specified blade
     * 
     *
     */
    public void saveDonorPortRequest(int bladeNum)
    {
        // first clear all previous requests for the specified blade
        int count = blade.getPortCount();
        // Clears the donor flags for this blade's eight ports, then sets them again from the
        // blade's selected list. Ports a user moved back to available therefore lose their flag.
        int low = getLowPortNumber(bladeNum);
        int high = getHighPortNumber(bladeNum);
        for( int k = low; k < high; k++ ){
            donorPortsRequested[k] = false;
        }
        // The list strings are parsed back to port numbers. An unparsable line returns -1 and sets
        // no flag.
        ListModel lm = selectedDonorPortList[bladeNum].getModel();
        int size = lm.getSize();
        donorPortStrings = new String[size];
        for( int k = 0; k < size; k++ ){
           String s = (String)lm.getElementAt(k);
           donorPortStrings[k] = s;            
           int num = stringToPortNumber(s);              
           if( num >=0 && num <= count ){
              donorPortsRequested[num] = true;
           }                
        }
        // A new donor selection makes the active and offline checks stale, so both warnings are
        // shown again.
        alreadyWarnedAboutActiveDonorPorts = false;
        alreadyWarnedAboutOfflineDonorPorts = false;
    }
    /**
     * Translates a port number from a string
     * 
     * @return a port number. If unknown, -1 is returned
     *
     */
    protected int stringToPortNumber( String str )
    {
        // the string should be parsed differently depending on the blade type
        if( blade instanceof SwitchBlade ) {
            // if the port number is 0, handle as a special case
            if( str.length() >= 6){
                // On switch blades two prefixes are matched whole before the generic parse. Any
                // other string takes the number from characters 4 and 5.
                if( str.substring( 0, 6 ).equals("Ext1:0")){
                    return 0;
                }
            }
            // handle the trim port
            if( str.length() >= 7){
                if( str.substring( 0, 7 ).equals("Ext2:15")){
                    return 15;
                }
            }
            try {
                // Any failure, such as a string shorter than 6 characters or text that is not a
                // number, returns -1.
                return Integer.parseInt( str.substring(4,6).trim());
            } catch( Exception ex ){
                return -1;
            }                 
        } else {
            // handle modular blade
            try {
                // Reads characters 5 and 6 and trims them. With a four-letter port word, "Port 7 -
                // ..." gives "7 ", which trims to 7, and "Port 12 - ..." gives 12.
                return Integer.parseInt( str.substring(5,7).trim());
            } catch( Exception ex ){
                return -1;
            }
        }
    }
    /////////////////////////////////////
    // Blade Notification Listeners /////
    /////////////////////////////////////
    /**
     * <p>Receives blade responses and updates accordingly</p>
     *
     * <p>This is the slotter for all events.  The EventType that is generated is
     * invoked upon</p>
     *
     * This method performs an invokeLater on all messages and processes them using the
     * ApplyResponseHandler class.
     * @param evt The ChassisEvent that has occurred
     */
    public void receiveEvent( ChassisEvent evt )
    {
        // Chassis events can arrive off the event thread, so each one is queued with invokeLater
        // and handled where Swing components can be updated.
        SwingUtilities.invokeLater( new ExtCreditWizardSanbox8000.ApplyResponseHandler( this, evt ) );
    }
    
    /**
     * Sends the requested port mode, port speed, donor port and extended credit
     * changes to the chassis in two admin sessions.
     */
    public void applyExtCreditChanges()
    {
        // Issues every request, then sets up the progress bar. The totals below count one expected
        // response per request, and ApplyResponseHandler counts the responses as they arrive.
        releaseAdminCompletedCount = 0;
        // The listener is added before the first request, so that request's response reaches
        // receiveEvent. It is removed after the second activate-and-release response.
        blade.addChassisEventListener( this );
        ((Sanbox2)blade).requestAdmin();
        ((Sanbox2)blade).editConfig();
        // Starts the count at 2 for the request-admin and edit-config responses of the first
        // session.
        changeCount = 2;
        
        // take the loop enabled ports out of their loop modes
        int count = portModeChangeRequests.length;
        // Walks the port numbers collected by initLoopEnabledPortList, so that method must have
        // run first.
        for( int k = 0; k < count; k++ ){
            int portNum = portModeChangeRequests[k];
            byte curMode = blade.getPort(portNum).getPortStates().getConfigPortType();
            byte newMode = curMode;
            // Config type 2 becomes 1, and types 5 and 9 become 8. Any other type is sent back
            // unchanged, and that still counts as a change.
            switch( curMode ){
                case 2:
                    newMode = 1;
                    break;
                case 5:
                case 9:
                    newMode = 8;
                    break;
                default:
                    break;
            }
            ((Sanbox2)blade).applyPortMode( portNum, newMode );
            changeCount++;
        }
        
        // apply the port speed changes
        int portCount = blade.getPortCount();
        // Only ports flagged on the confirmation page get a speed request, and each one adds a
        // response to wait for.
        for( int k = 0; k < portCount; k++ ){
            if( portSpeedChangeRequired[k] ){
                ((Sanbox2)blade).applyPortSpeed( k, portSpeedRequested[k] );
                changeCount++;
            }
        }
        
        // set the donor ports and release the ports no longer requested as donors
        int portCount2 = blade.getPortCount();
        // A requested donor gets two requests, mode 6 and state 1 (the admin state the offline
        // check treats as online). A current donor that was not requested gets one request moving
        // it to mode 8.
        for( int k = 0; k < portCount2; k++ ){
            PortStates ps = blade.getPort(k).getPortStates();
            // For example, 4 new donors and 1 released donor add 4 × 2 + 1 = 9 to changeCount.
            if( donorPortsRequested[k] ){
                changeCount++;
                ((Sanbox2)blade).applyPortMode( k, 6 );
                changeCount++;
                ((Sanbox2)blade).applyPortState( k, 1 );
            } else if( ps.getConfigPortType() == 6 ){
                // Uses the live config type, so only ports that are type 6 on the chassis now are
                // released.
                changeCount++;
                ((Sanbox2)blade).applyPortMode( k, 8 );
            }
        }
        ((Sanbox2)blade).saveConfig();
        ((Sanbox2)blade).activateConfigAndReleaseAdmin( 20000, 3000 );
        // Adds the save-config and activate-and-release responses that close the first session.
        changeCount += 2;
        
        // second session for the extended credits
        ((Sanbox2)blade).requestAdmin();
        ((Sanbox2)blade).editConfig();
        // The credit changes go in a separate admin session after the mode changes are activated.
        // This adds its own request-admin and edit-config responses.
        changeCount += 2;
        // A value is sent for every port, so a port with nothing requested has its credits set to
        // 0.
        for( int k = 0; k < portCount2; k++ ){
            ((Sanbox2)blade).applyExtCredit( k, extCreditsRequested[k] );
            changeCount++;
        }
        ((Sanbox2)blade).saveConfig();
        ((Sanbox2)blade).activateConfigAndReleaseAdmin( 20000, 3000 );
        // Total example for 64 ports with 1 mode change, no speed changes and 4 new donors: 2 + 1
        // + 8 + 2 + 2 + 64 + 2 = 81 responses.
        changeCount += 2;
        
        // The bar's maximum is the expected response count, and each handled response moves it
        // forward.
        startProgressBar( changeCount );
        // changesComplete is set to 1 after the requests are sent. The first handled response
        // therefore shows 1 and leaves the counter at 2.
        changesComplete = 1;
    }
    
    /**
     * Handles one queued chassis event on the event thread. It logs ok or not ok, counts failures,
     * and advances the progress bar for each event type that applyExtCreditChanges waits for.
     */
    class ApplyResponseHandler implements Runnable
    {
        ChassisEvent            evt = null;
        ExtCreditWizardSanbox8000            dialog = null;
            
            public ApplyResponseHandler( ExtCreditWizardSanbox8000 d, ChassisEvent e )
            {
                dialog = d;
                evt = e;
            }
        public void run()
        {
            // The request-admin, edit-config, save-config and activate-and-release types each
            // arrive twice, once per session. Types not listed are ignored and do not move the
            // bar.
            switch( evt.getEventType() )
        {                           
                    // Step 1a - request admin
                    case 238:
                    // Every handled type follows the same pattern: a success message, or a failure
                    // message with applyChangesErrorCount incremented.
                    if( evt.isSuccessful() )
                    {
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.reqAdmin.ok"));
                        } else {
                            applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.reqAdmin.notOk"));
                    }
                    // Passes the current count and then increments it, so the bar lags
                    // changesComplete by one after each response.
                    updateProgressBar( changesComplete++ );
                    break;
                    
                    // Step 1b - edit config
                    case 237:
                    if( evt.isSuccessful() )
                    {
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.editConfig.ok"));
                        } else {
                            applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.editConfig.notOk"));
                    }
                    updateProgressBar( changesComplete++ );
                    break;
                    
                    // port speed change
                    case 227:
                    if( evt.isSuccessful() )
                    {
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portSpeedChange.ok"));
                    }
                    else
                    {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portSpeedChange.notOk"));
                    }
                    updateProgressBar(changesComplete++);
                    break;
                    
                   // Step 1c - port mode change
                    case 273:
                    if( evt.isSuccessful() )
                    {
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portModeChange.ok"));
                    }
                    else
                    {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portModeChange.notOk"));
                    }
                    updateProgressBar(changesComplete++);
                    break;
                    // Step 1d - port state change
                    case 317:
                    if( evt.isSuccessful() )
                    {
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portStateChange.ok"));
                    }
                    else
                    {
                        applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.portStateChange.notOk"));
                    }
                    updateProgressBar(changesComplete++);
                    break;
                    
                    // Save the config
                    case 235:
                    if( evt.isSuccessful() )
                    {
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.saveConfig.ok"));
                        } else {
                            applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.saveConfig.notOk"));
                    }
                    updateProgressBar( changesComplete++ );
                    break;
                    
                    // activate config and release admin
                    case 264:
                    // This counter is incremented whether or not the response succeeded, so a
                    // failed release still counts toward ending the run.
                    releaseAdminCompletedCount += 1;
                    if( evt.isSuccessful() )
                    {
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.activateConfigRelAdmin.ok"));
                        } else {
                            applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.activateConfigRelAdmin.notOk"));
                    }
                    updateProgressBar( changesComplete++ );
                    // The second release ends the run. The result text is set, the listener is
                    // removed, and an update dialog is shown.
                    if( releaseAdminCompletedCount == 2 ){
                        appliedChangesComplete();
                        blade.removeChassisEventListener( dialog );
                        // The dialog gets the chassis and the event types from getEventList, and
                        // shows the localized updating text.
                        WaitForUpdateDialog uDialog = WaitForUpdateDialog.getInstance( frame, blade, getEventList(),FabricTreeControl.getResource("ExtCreditWizard.updating") );
                        uDialog.setVisible(true);
                    }
                    break;
                    
                    // Step 1g - apply ext credits 
                    case 287:
                    if( evt.isSuccessful() )
                    {
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.extCredits.ok"));
                        } else {
                            applyChangesErrorCount++;
                        addMessage(FabricTreeControl.getResource("ExtCreditWizard.extCredits.notOk"));
                    }
                    updateProgressBar( changesComplete++ );
                    break;
                    
                    // Unknown event types leave the counters and the log unchanged.
                    default:
                    break;
        }
        }
    }   

    /**
     * Resets the bar to 0 with its maximum at the expected response count from
     * applyExtCreditChanges.
     */
    public void startProgressBar( int totalChanges )
    {
        progressBar.setMinimum(0);
        progressBar.setMaximum(totalChanges);
        progressBar.setValue(0);
        
    }   
    
    public void updateProgressBar( int done )
    {
        // Sets the bar to an absolute value rather than adding to it, so passing the same value
        // twice does not move it.
        progressBar.setValue(done);
        repaint();
    }
    /**
     * <p>Returns a list of all blade events in this dialog.</p>
     *
     * @return the list of all blade events in this dialog
     */
    protected Vector getEventList()
    {
        // Event types passed to WaitForUpdateDialog after the apply run. The three numbers are
        // used as given.
        Vector v = new Vector();
        v.add( new Integer( 269 ));
        v.add( new Integer( 225 ));
        v.add( new Integer( 288 ));
        return v;
    }
    
    /**
     *
     */
    public void appliedChangesComplete()
    {
        // Any counted failure switches the status to the error wording, even if later steps
        // succeeded.
        if( applyChangesErrorCount == 0 ){
            applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.changeSuccessful"));
        } else {
            applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.changeErrors"));
        }
        repaint();
    }   
    
    /////////////////////
    // Inner Classes   //
    /////////////////////
        
    class LeftButtonListener implements ActionListener{
        /**
         * The index is the blade number. It selects which of the per-blade lists and count fields
         * this listener edits.
         */
        ExtCreditWizardSanbox8000 theWizard = null;
        int index;// bladeNum
        public LeftButtonListener( ExtCreditWizardSanbox8000 a, int index ){
            theWizard = a;
            this.index = index;
        }
        public void actionPerformed( ActionEvent e )
        {
            Object source = e.getSource();
            // Moves the highlighted entries from the selected list back to the end of the
            // available list, then updates the designated count.
            Object[] selectedValues = selectedDonorPortList[index].getSelectedValues();
            ListModel lm = selectedDonorPortList[index].getModel();
            Vector newList = new Vector();
            // Rebuilds the selected list without the highlighted rows. setListData replaces the
            // list model rather than editing it.
            for( int k = 0; k < lm.getSize(); k++ )
            {
                if( !(selectedDonorPortList[index].isSelectedIndex(k)) ){
                    newList.add(lm.getElementAt(k));
                }
            }
            selectedDonorPortList[index].setListData(newList);

            ListModel lm2 = availPortList[index].getModel();
            Vector newList2 = new Vector();
            // Copies the available entries and appends the moved ones. Order is not restored, so
            // returned ports go to the bottom.
            for( int k = 0; k < lm2.getSize(); k++ ){
                newList2.add(lm2.getElementAt(k));
            }
            for( int k = 0; k < selectedValues.length; k++ ){
                newList2.add(selectedValues[k]);
            }
            
            availPortList[index].setListData(newList2);
            
            // set the numport select
            numPortsSelectedText[index].setText( Integer.toString(selectedDonorPortList[index].getModel().getSize()) );
            
        }
    }

    /**
     * Moves highlighted entries from the blade's available list to the end of its selected list
     * and updates the count. donorPortsRequested is not changed until saveDonorPortRequest or
     * initConfirmationPanel reads the selected list.
     */
    class RightButtonListener implements ActionListener{
        ExtCreditWizardSanbox8000 theWizard = null;
        int index;  //bladeNum
        public RightButtonListener( ExtCreditWizardSanbox8000 a, int index ){
            theWizard = a;
            this.index = index;
        }
        public void actionPerformed( ActionEvent e )
        {
            Object source = e.getSource();
            // The selection is read before setListData replaces the model, because replacing the
            // model clears the selection.
            Object[] selectedValues = availPortList[index].getSelectedValues();
            ListModel lm = availPortList[index].getModel();
            Vector newList = new Vector();
            for( int k = 0; k < lm.getSize(); k++ )
            {
                if( !(availPortList[index].isSelectedIndex(k)) ){
                    newList.add(lm.getElementAt(k));
                }
            }
            availPortList[index].setListData(newList);

            ListModel lm2 = selectedDonorPortList[index].getModel();
            Vector newList2 = new Vector();
            for( int k = 0; k < lm2.getSize(); k++ )
            {
                newList2.add(lm2.getElementAt(k));
            }
            // Moved entries are appended after the ones already selected, and numPortsSelectedText
            // is then set from the new size.
            for( int k = 0; k < selectedValues.length; k++ ){
                newList2.add(selectedValues[k]);
            }
            selectedDonorPortList[index].setListData(newList2);
            
            // set the numport select
            numPortsSelectedText[index].setText( Integer.toString(selectedDonorPortList[index].getModel().getSize()) );
        }
    }   
}
