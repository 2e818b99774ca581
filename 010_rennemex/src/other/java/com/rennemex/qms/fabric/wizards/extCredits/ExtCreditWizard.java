/*
 * Drives a wizard that sets extended buffer credits, donor ports, link distances and port speeds
 * on one switch, `blade`. `initSwitchData` copies each port's state into parallel arrays indexed
 * by port number and sizes the per-donor-group lists. `createWizardPageList` then builds six pages
 * per donor group, and the group checks read and change those arrays over each group's port range.
 * Applying works in two phases. `applyExtCreditChanges` sends mode, speed and donor changes and
 * activates them. When the first activation response arrives, `ApplyResponseHandler` starts a
 * thread that writes every port's credits and activates again, and the second activation response
 * ends the run.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.qms.fabric.wizards.BottomPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.qms.fabric.wizards.LeftPanel;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.RightPanel;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Registers itself with `blade` as a chassis event listener only for the apply phase, and removes
 * itself once the second activation response is handled.
 */
public class ExtCreditWizard extends QWizard implements ChassisEventListener
{
   /**
    * Switch being configured; the constructor sets it, `resetWizard` replaces it and
    * `clearReferences` nulls it, so no method may run after `clearReferences`.
    */
   Sanbox2 blade;

   /** Wizard page related variables */
   public static final int INTRO_PAGE = 0;
   /**
    * The intro page is index 0, and each donor group g then takes indices 6g+1 through 6g+6 in the
    * offset order below; for example, group 1's loop-port check page is 6*1+2 = 8.
    */
   public static final int PAGES_PER_DONOR_GROUP = 6;
   public static final int EXT_CREDITS_OFFSET = 1;
   public static final int LOOP_PORT_CHECK_OFFSET = 2;
   public static final int DONOR_PORT_AVAIL_CHECK_OFFSET = 3;
   public static final int DONOR_PORTS_OFFSET = 4;
   public static final int ACTIVE_DONOR_PORT_CHECK_OFFSET = 5;
   public static final int OFFLINE_DONOR_PORT_CHECK_OFFSET = 6;

   /**
    * Overwritten from `blade.getDonorGroupCount()` in `initSwitchData`, so the initial 1 only
    * matters before that call.
    */
   public int donorGroupCount = 1;

   /**
    * Static and recomputed by every `initSwitchData` call, so all wizard instances share the
    * values from the most recent call; with two donor groups these are 13, 14 and 15.
    */
   protected static int CONFIRMATION_PAGE;
   public static final int CONFIRMATION_PAGE_OFFSET = 1;
   static final int APPLY_CHANGES_PAGE_OFFSET = 2;
   protected static int APPLY_CHANGES_PAGE;
   public static final int SUMMARY_PAGE_OFFSET = 3;
   protected static int SUMMARY_PAGE;

   /** port type constants */
   public static final int PTYPE_1GB_SB2 = 0;
   public static final int PTYPE_2GB_SB2 = 1;
   public static final int PTYPE_1GB_AMAZON = 2;
   public static final int PTYPE_2GB_AMAZON = 3;
   public static final int PTYPE_10GB_AMAZON = 4;

   /** Switch-specific variables */
   public int typeOfPort[];
   /**
    * Combo index maps to a speed code in `SpeedComboListener`: in this list index 3 is auto, which
    * equals speed code 3, so no remapping is needed.
    */
   protected String portSpeedOptionsFor2Gb[] =
   {
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.unknown"),
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.1Gb"),
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.2Gb"),
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.auto")
   };

   /**
    * For ports that support speed code 6, index 3 (4Gb) is translated to code 6 and index 4 (auto)
    * to code 3 wherever a combo index is read.
    */
   protected String portSpeedOptionsFor4Gb[] =
   {
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.unknown"),
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.1Gb"),
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.2Gb"),
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.4Gb"),
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.auto")
   };

   /**
    * Chosen only when the port's admin speed code is 5, and `initSwitchData` then selects index 1.
    */
   protected String portSpeedOptionsFor10Gb[] =
   {
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.unknown"),
      FabricTreeControl.getResource("ExtCreditWizard.portSpeed.10Gb")
   };

   /**
    * Scratch output of `initDistanceOptions`; each call replaces both arrays, so readers must use
    * them before the next call.
    */
   protected String distanceOptionStrings[];
   protected int distanceOptions[];
   public JComboBox distanceCombo[];
   public JComboBox portSpeedCombo[];
   public JLabel portModeLabel[];
   public JLabel portNumLabel[];

   /** array variables length equals number of ports */
   public int portMode[]; // configured port mode
   public String portModeLabelString[];
   public int portActive[];
   public int portSpeed[];
   public int alDisabled[];
   /**
    * Starts equal to `originalExtCreditsRequested`; the second apply phase writes this array's
    * values to every port.
    */
   public int extCreditsRequested[];
   public int originalExtCreditsRequested[];
   public int maxCredits[];
   /**
    * Starts true for ports whose config port type is 6, and every true entry is made a donor when
    * changes are applied.
    */
   public boolean donorPortsRequested[];
   public boolean originalDonorPorts[];
   public int distanceRequested[];
   public int portModeChangeRequests[];
   public int portSpeedRequested[];
   public int creditsToDonate[];
   public int donorGroup[];
   public int validDonorGroup[];

   /** array variables length equals number of donor groups */
   public JList selectedDonorPortList[];
   public JList availPortList[];
   public JProgressBar progressBar;
   public JTextArea outputText = new JTextArea();
   public JLabel applyChangesErrorLabels[];
   public JList overallLoopEnabledPortList;
   public JLabel applyChangesWorkingLabel = new JLabel(
      FabricTreeControl.getResource("ExtCreditWizard.applyChanges"));
   public JLabel applyChangesCompleteLabel = new JLabel(
      FabricTreeControl.getResource("ExtCreditWizard.changesCompleted"));
   public JScrollPane availPortsScrollPane[];
   public JScrollPane selectedPortsScrollPane[];
   public JList overallSelectedDonorPortList;
   String extCreditStrings[];
   String portSpeedStrings[];
   public boolean portModeChangeRequired[];
   public boolean portSpeedChangeRequired[];
   public JList portSpeedChangeList;
   public JList activeDonorPortList[];
   public JScrollPane activeDonorPortScrollPane[];
   public JList offlineDonorPortList[];
   public JScrollPane offlineDonorPortScrollPane[];
   boolean alreadyWarnedAboutActiveDonorPorts[];
   boolean alreadyWarnedAboutOfflineDonorPorts[];
   boolean alreadyWarnedAboutLoopEnabled[];
   boolean alreadyWarnedAboutPortsAvailable[];

   /** class variables */
   int changeCount = 0;
   int changesComplete = 0;
   int applyChangesErrorCount = 0;
   int releaseAdminCompletedCount = 0;

   /**
    * The navigator must exist before `initWizard`, and `initSwitchData` must run before
    * `initWizard` so that donor group counts and page indices are set when pages are built.
    */
   public ExtCreditWizard(JFrame owner, Sanbox2 blade)
   {
      super(owner, FabricTreeControl.getResource("ExtCreditWizard.title"), blade);
      this.blade = blade;
      leftPanel.setFontSize(8);
      navigator = new ExtCreditNavigator(this, rightPanel, bottomPanel, leftPanel);
      setContextHelpFile(QHelpUtilities.getResource("QDialog.extCreditWizardHelp"));
      initSwitchData();
      initWizard();
   }

   /**
    * Drops the switch reference after the superclass clears its own; afterwards any method that
    * touches `blade` fails.
    */
   public void clearReferences()
   {
      qwizClearReferences();

      blade = null;
   }

   /**
    * Fills `distanceOptions` with the distance reached by each step of donated credits. For speed
    * code 2 with 11 donor credits on a non-Amazon switch, the credit counts 12, 23, 34 give 10, 19
    * and 28 km, and eight entries are built in all.
    */
   private void initDistanceOptions(int portType, int donorCredits)
   {
      // use portType as per SBM
      // 6 = 4Gb
      // 5 = 10Gb
      // 2 = 2Gb
      // 1 = 1Gb
      int length = 8;

      // if 10 gig port
      if (portType == 5)
      {
         // Tables for speed code 5 hold four entries instead of eight.
         length = 4;
      }
      distanceOptions = new int[length];
      distanceOptionStrings = new String[length];
      int ptype = portType;
      // Unknown and auto speeds are treated as if they are 2Gb ports.
      if (ptype == 0 ||
         ptype == 3 ||
         ptype == 4)
      {
         ptype = 2;
      }

      // The first entry uses donorCredits+1 credits, and each later entry adds another donor's
      // worth.
      for (int i = 0, num = donorCredits + 1; i < length; i++)
      {
         int dist = computeDistance(num, ptype);
         distanceOptions[i] = dist;
         distanceOptionStrings[i] = Integer.toString(dist) + "  km";

         // On Amazon switches the first step adds one credit fewer; with 11 donor credits the
         // counts run 12, 22, 33.
         if (i == 0 && blade instanceof Amazon)
         {
            num += donorCredits - 1;
         }
         else
         {
            num += donorCredits;
         }
      }
   }

   /**
    * Rebuilds the wizard for `someSwitch`. Panels and the navigator are recreated and the content
    * pane is re-laid out before `initSwitchData` and `initWizard` run again, so every per-port and
    * per-group array is sized for the new switch.
    */
   public void resetWizard(Sanbox2 someSwitch)
   {
      // clear out items that need resetting
      applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.pleaseWait"));
      // These references are cleared here and then recreated by `initSwitchData` further down this
      // method.
      selectedDonorPortList = null;
      availPortList = null;
      progressBar = null;
      applyChangesErrorLabels = null;
      overallLoopEnabledPortList = null;
      overallSelectedDonorPortList = null;
      availPortsScrollPane = null;
      selectedPortsScrollPane = null;
      portModeChangeRequired = null;
      portSpeedChangeRequired = null;
      portSpeedChangeList = null;
      activeDonorPortList = null;
      activeDonorPortScrollPane = null;
      offlineDonorPortList = null;
      offlineDonorPortScrollPane = null;
      alreadyWarnedAboutActiveDonorPorts = null;
      alreadyWarnedAboutOfflineDonorPorts = null;
      alreadyWarnedAboutLoopEnabled = null;
      alreadyWarnedAboutPortsAvailable = null;

      // reset the class variables
      outputText = new JTextArea();
      changeCount = 0;
      changesComplete = 0;
      applyChangesErrorCount = 0;
      releaseAdminCompletedCount = 0;
      outputText.setText("");

      // reset remaining variables
      blade = someSwitch;
      leftPanel = new LeftPanel();
      leftPanel.setFontSize(8);
      bottomPanel = new BottomPanel();
      rightPanel = new RightPanel();
      navigator = new ExtCreditNavigator(this, rightPanel, bottomPanel, leftPanel);
      getContentPane().removeAll();
      layoutWizard();
      initSwitchData();
      initWizard();
   }

   /**
    * No-op overload; only the overload taking a switch resets anything.
    */
   public void resetWizard()
   {
   }

   /**
    * Snapshots every port of `blade` into the per-port arrays and builds each port's speed and
    * distance combos. It then allocates empty per-group lists and computes the static indices of
    * the last three pages. Every port must be an `S16Port`, or the cast throws.
    */
   public void initSwitchData()
   {
      /** initialize wizard specific switch component data */
      int portCount = blade.getPortCount();
      overallSelectedDonorPortList = new JList();
      donorGroupCount = blade.getDonorGroupCount();
      portMode = new int[portCount];
      portModeLabel = new JLabel[portCount];
      portNumLabel = new JLabel[portCount];
      portModeLabelString = new String[portCount];
      portActive = new int[portCount];
      portSpeed = new int[portCount];
      alDisabled = new int[portCount];
      maxCredits = new int[portCount];
      donorPortsRequested = new boolean[portCount];
      originalDonorPorts = new boolean[portCount];
      portSpeedRequested = new int[portCount];
      creditsToDonate = new int[portCount];
      donorGroup = new int[portCount];
      validDonorGroup = new int[portCount];
      typeOfPort = new int[portCount];

      extCreditsRequested = new int[portCount];
      originalExtCreditsRequested = new int[portCount];

      distanceRequested = new int[portCount];

      portSpeedChangeRequired = new boolean[portCount];
      portModeChangeRequired = new boolean[portCount];
      portSpeedCombo = new JComboBox[portCount];
      distanceCombo = new JComboBox[portCount];

      // initialize the arrays of ports
      for (int i = 0; i < portCount; i++)
      {
         // The first loop creates the combos; a second loop follows because selection indices are
         // set only after every combo exists.
         S16Port port = (S16Port) blade.getPort( i );
         PortStates ps = ((FCPort) port).getPortStates();

         extCreditsRequested[i] = port.getExtCredits();
         originalExtCreditsRequested[i] = port.getExtCredits();
         maxCredits[i] = port.getMaxCredits();
         creditsToDonate[i] = port.getCreditsToDonate();

         donorGroup[i] = port.getCreditsToDonate();
         // Only the first element of a non-null vector is kept, and a null vector leaves the entry
         // at 0.
         Vector vec = port.getValidDonorGroups();
         if (vec != null)
         {
            validDonorGroup[i] = ((Integer) vec.elementAt(0)).intValue();
         }
         portMode[i] = ps.getConfigPortType();
         portSpeed[i] = port.getAdminPortSpeed();
         portSpeedRequested[i] = port.getAdminPortSpeed();
         portActive[i] = ps.getLoggedIn();
         alDisabled[i] = ps.getAlDisabled();

         // if donor, we use donorPortsRequested now to track active donor ports also.
         if (ps.getConfigPortType() == 6)
         {
            donorPortsRequested[i] = true;
            originalDonorPorts[i] = true;
         }
         else
         {
            donorPortsRequested[i] = false;
            originalDonorPorts[i] = false;
         }

         // A port with admin speed code 5 gets the two-entry list. Otherwise a port that supports
         // speed code 6 gets the five-entry list, and any other port gets the four-entry list.
         if (port.getAdminPortSpeed() == 5)
         {
            portSpeedCombo[i] = new JComboBox( portSpeedOptionsFor10Gb );
         }
         else if (port.isPortSpeedSupported(6))
         {
            portSpeedCombo[i] = new JComboBox( portSpeedOptionsFor4Gb );
         }
         else
         {
            portSpeedCombo[i] = new JComboBox( portSpeedOptionsFor2Gb );
         }
         // Builds this port's distance choices from its admin speed and its credits to donate, and
         // snapshots the strings into the combo right away, because the next port's call replaces
         // the shared arrays.
         initDistanceOptions(port.getAdminPortSpeed(), creditsToDonate[i]);
         distanceCombo[i] = new JComboBox( distanceOptionStrings );
         // Each listener carries its port index so that a speed change rebuilds only this port's
         // distance combo.
         portSpeedCombo[i].addActionListener(new SpeedComboListener(this, i));
         portModeLabel[i] = new JLabel("");
         // SwitchBlade ports are labelled with the port's own string form; other switches use the
         // plain index.
         if (blade instanceof SwitchBlade)
         {
            portNumLabel[i] = new JLabel(((SwitchBladePort) (Object) port).toString());
         }
         else
         {
            portNumLabel[i] = new JLabel("" + i);
         }
      }

      overallLoopEnabledPortList = null;
      portSpeedChangeList = null;

      // set port speed and port distance combo indices based on current state
      for (int i = 0; i < portCount; i++)
      {
         S16Port port = (S16Port) blade.getPort( i );

         // set the combo box for port speed to correctly indicate the port's speed
         if (portSpeed[i] == 4 ||
            portSpeed[i] == 0)
         {
            portSpeedCombo[i].setSelectedIndex(0);
         }
         else if (portSpeed[i] == 5)
         {
            portSpeedCombo[i].setSelectedIndex(1);
         }
         else if (portSpeed[i] == 6)
         {
            portSpeedCombo[i].setSelectedIndex(3);
         }
         else if (portSpeed[i] == 3)
         {
            if (port.isPortSpeedSupported(6))
            {
               portSpeedCombo[i].setSelectedIndex(4);
            }
            else
            {
               portSpeedCombo[i].setSelectedIndex(3);
            }
         }
         else
         {
            portSpeedCombo[i].setSelectedIndex(portSpeed[i]);
         }

         String str = SbmUtilities.getPortConfigModeString(port.getPortStates());

         // The short mode string "don" is swapped for the localized donor label before it is
         // stored for lists and labels.
         if (str.equals("don"))
         {
            str = FabricTreeControl.getResource("ExtCreditWizard.donor");
         }
         portModeLabelString[i] = str;
         portModeLabel[i].setText(str);

         // Turns the port's maximum credits into a distance at its current speed code; 12 credits
         // at code 2 give 10 km. If no entry in `distanceOptions` equals that distance, index 0
         // stays selected.
         int distance = computeDistance( maxCredits[i], portSpeed[i] );
         int index = 0;

         // locate the index of the distance option which matches
         // computed distance
         for (int j = 0; j < distanceOptions.length; j++)
         {
            if (distanceOptions[j] == distance)
            {
               index = j;
               break;
            }
         }
         distanceCombo[i].setSelectedIndex( index );
      }

      /** initialize data needed for each donor group */
      donorGroupCount = blade.getDonorGroupCount();
      overallLoopEnabledPortList = new JList();

      /** array variables length equals number of donor groups */
      selectedDonorPortList = new JList[donorGroupCount];
      availPortList = new JList[donorGroupCount];
      activeDonorPortList = new JList[donorGroupCount];
      offlineDonorPortList = new JList[donorGroupCount];
      availPortsScrollPane = new JScrollPane[donorGroupCount];
      selectedPortsScrollPane = new JScrollPane[donorGroupCount];
      activeDonorPortScrollPane = new JScrollPane[donorGroupCount];
      offlineDonorPortScrollPane = new JScrollPane[donorGroupCount];
      alreadyWarnedAboutActiveDonorPorts = new boolean[donorGroupCount];
      alreadyWarnedAboutOfflineDonorPorts = new boolean[donorGroupCount];
      alreadyWarnedAboutLoopEnabled = new boolean[donorGroupCount];
      alreadyWarnedAboutPortsAvailable = new boolean[donorGroupCount];

      for (int i = 0; i < donorGroupCount; i++)
      {
         alreadyWarnedAboutActiveDonorPorts[i] = false;
         alreadyWarnedAboutOfflineDonorPorts[i] = false;
         alreadyWarnedAboutLoopEnabled[i] = false;
         alreadyWarnedAboutPortsAvailable[i] = false;

         selectedDonorPortList[i] = new JList();
         availPortList[i] = new JList();
         activeDonorPortList[i] = new JList();
         offlineDonorPortList[i] = new JList();
         availPortsScrollPane[i] = new JScrollPane();
         selectedPortsScrollPane[i] = new JScrollPane();
         activeDonorPortScrollPane[i] = new JScrollPane();
         offlineDonorPortScrollPane[i] = new JScrollPane();
      }

      // With one donor group these are 7, 8 and 9, the positions the last three pages take in
      // `createWizardPageList`.
      CONFIRMATION_PAGE = (donorGroupCount * PAGES_PER_DONOR_GROUP) + CONFIRMATION_PAGE_OFFSET;
      APPLY_CHANGES_PAGE = (donorGroupCount * PAGES_PER_DONOR_GROUP) + APPLY_CHANGES_PAGE_OFFSET;
      SUMMARY_PAGE= (donorGroupCount * PAGES_PER_DONOR_GROUP) + SUMMARY_PAGE_OFFSET;
   }

   /*
    *	This function returns a properties list with all of the attributes
    *	needed by the wizard's left-hand panel
    */
   public Properties createWizardProperties()
   {
      Properties prop = new Properties();
      prop.setProperty( "Port0", FabricTreeControl.getResource("ExtCreditWizard.donorLC"));
      prop.setProperty( "Port1", "11" );
      prop.setProperty( "port2", "0" );
      prop.setProperty( "Port3", "0" );
      prop.setProperty( "Port4", "0" );
      prop.setProperty( "port5", "0" );
      prop.setProperty( "Port6", "0" );
      prop.setProperty( "Port7", "0" );
      prop.setProperty( "port8", "0" );
      prop.setProperty( "Port9", "0" );
      prop.setProperty( "Port10", "0" );
      prop.setProperty( "port11", "0" );
      prop.setProperty( "Port12", "0" );
      prop.setProperty( "Port13", "0" );
      prop.setProperty( "port14", "0" );
      prop.setProperty( "Port15", "0" );

      return prop;
   }

   /*
    *	This function returns a vector of Page objects
    */
   public Vector createWizardPageList()
   {
      Vector pages = new Vector();
      Page page = new Page(
         FabricTreeControl.getResource("ExtCreditWizard.title.introPage"),
         new IntroPanel( this, blade ),
         ButtonPanelFactory.createDefaultButtonPanel(), 1, INTRO_PAGE, 0 );
      // Disabled because the intro is the first page and there is nothing to go back to.
      page.getButtonPanel().backButton.setEnabled( false );
      pages.add( page );

      for (int i = 0; i < donorGroupCount; i++)
      {
         // Base index for this group's pages; group 2 starts at 12, so its first page is index 13.
         int offset = (i * PAGES_PER_DONOR_GROUP);

         // Set extended credits for this donor group
         pages.add(new Page(StringUtilities.formatString(FabricTreeControl.getResource(
            "ExtCreditWizard.title.extCreditPageDG"), new Object[]{ Integer.toString(i)}),
            new ExtCreditsPanel(this, blade, i),
            ButtonPanelFactory.createDefaultButtonPanel(), 3,
            (offset + EXT_CREDITS_OFFSET), 1));

         // Check for loop enabled ports
         pages.add(new Page(StringUtilities.formatString(
            FabricTreeControl.getResource("ExtCreditWizard.title.loopEnabledPageDG"),
            new Object[]{Integer.toString(i)}), new LoopPortCheckPanel(
            this, blade, i), ButtonPanelFactory.createDefaultButtonPanel(), 3,
            (offset + LOOP_PORT_CHECK_OFFSET), 1));

         // Check for availability of donor ports
         pages.add(new Page(StringUtilities.formatString(
            FabricTreeControl.getResource("ExtCreditWizard.title.donorPortAvailPageDG"),
            new Object[]{Integer.toString(i)}),
            new DonorPortAvailabilityCheckPanel(this, blade, i),
            ButtonPanelFactory.createDefaultButtonPanel(), 3,
            (offset + DONOR_PORT_AVAIL_CHECK_OFFSET), 1));

         // choose donor ports
         pages.add(new Page(StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPageDG"),
            new Object[]{Integer.toString(i)}), new DonorPortsPanel(this, blade, i),
            ButtonPanelFactory.createDefaultButtonPanel(), 3,
            (offset + DONOR_PORTS_OFFSET), 2));

         // Show active selected donor ports
         pages.add(new Page(StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortCheckPageDG"),
            new Object[]{Integer.toString( i )}), new ActiveDonorPortCheckPanel(this, blade, i),
            ButtonPanelFactory.createDefaultButtonPanel(), 3, (offset + ACTIVE_DONOR_PORT_CHECK_OFFSET), 2));

         // Check for offline donor ports
         pages.add(new Page(StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.title.offlineDonorPortPageDG"),
            new Object[]{Integer.toString( i )}), new OfflineDonorPortCheckPanel(this, blade, i),
            ButtonPanelFactory.createDefaultButtonPanel(), 3, (offset + OFFLINE_DONOR_PORT_CHECK_OFFSET), 2));
      }

      // CONFIRMATION PAGE
      pages.add( new Page( FabricTreeControl.getResource("ExtCreditWizard.title.confirmationPage"),
         new ConfirmationPanel( this, blade ),
         ButtonPanelFactory.createConfirmationButtonPanel(), 4, CONFIRMATION_PAGE, 3 ) );

      // APPLY CHANGES PAGE
      pages.add( new Page( FabricTreeControl.getResource("ExtCreditWizard.title.applyChangesPage"),
         new ApplyChangesPanel( this, blade ),
         ButtonPanelFactory.createConfirmationButtonPanel(), 5, APPLY_CHANGES_PAGE, 4 ) );

      // SUMMARY PAGE
      pages.add( new Page( FabricTreeControl.getResource("ExtCreditWizard.title.summaryPage"),
         new SummaryPanel( this, blade ),
         ButtonPanelFactory.createSummaryButtonPanel(), 6, SUMMARY_PAGE, 5 ) );

      return pages;
   }

   /*
    *	This function returns a list of strings
    *	for use in the wizard's left-hand panel
    */
   public String[] createWizardStepsList()
   {
      String steps[] = new String[6];
      steps[0] = FabricTreeControl.getResource("ExtCreditWizard.step.0");
      steps[1] = FabricTreeControl.getResource("ExtCreditWizard.step.1");
      steps[2] = FabricTreeControl.getResource("ExtCreditWizard.step.2");
      steps[3] = FabricTreeControl.getResource("ExtCreditWizard.step.3");
      steps[4] = FabricTreeControl.getResource("ExtCreditWizard.step.4");
      steps[5] = FabricTreeControl.getResource("ExtCreditWizard.step.5");

      return steps;
   }

   /**
    * Scans every port and returns the smallest index whose donor group matches. If no port
    * matches, the result is `portCount`, so a low-to-high loop over that group runs zero times.
    */
   public int getLowPortNumber(int group)
   {
      // access the field in the Java Object representing port
      // to locate the low port
      int portCount = blade.getPortCount();
      int low = portCount;

      for (int i = 0; i < portCount; i++)
      {
         S16Port port = (S16Port) blade.getPort( i );

         if (port.getDonorGroup() == group)
         {
            low = ((i < low) ? i : low);
         }
      }
      return low;
   }

   /**
    * Returns the highest matching index plus one, for use as an exclusive bound. With no match it
    * returns 1. Callers loop over every index from low to high-1, so any port lying between the
    * group's first and last member is included as well.
    */
   public int getHighPortNumber(int group)
   {
      // access the field in the Java Object representing port
      // to locate the high port; the result is one past it
      int high = 0;
      int portCount = blade.getPortCount();

      for (int i = 0; i < portCount; i++)
      {
         S16Port port = (S16Port) blade.getPort( i );

         if (port.getDonorGroup() == group)
         {
            high = ((i > high) ? i : high);
         }
      }
      return high + 1;
   }

   /**
    * Appends a line for a non-null message; a null argument clears the whole output instead.
    */
   public void addMessage( String str )
   {
      if (str != null)
      {
         outputText.append( str + "\n" );
      }
      else
      {
         outputText.setText("");
      }
      repaint();
   }

   /**
    * Wraps `addMessage` in a Runnable so that a message can be queued for a later run.
    */
   public class AddMessage implements Runnable
   {
      String str;

      public AddMessage( String aStr)
      {
         str = aStr;
      }

      public void run()
      {
         addMessage( str );
      }
   }

   /**
    * Clears the output directly, without the repaint that `addMessage(null)` also does.
    */
   public class ClearMessage implements Runnable
   {
      public void run()
      {
         outputText.setText("");
      }
   }

   /**
    * Counts ports in the group that could donate, meaning existing donors plus offline ports that
    * request no credits. Ports that do request credits are not counted. The credits requested
    * across the group, divided by one donor's credit amount, must not exceed that count.
    */
   public boolean areEnoughDonorPortsAvailable(int whichDonorGroup)
   {
      int offlinePorts = 0;
      int activePorts = 0;
      int requestedDongles = 0;
      int donorPorts = 0;
      int offset = 11;
      int i = 0;
      int low = getLowPortNumber(whichDonorGroup);
      int high = getHighPortNumber(whichDonorGroup);

      for (i = low; i < high; i++)
      {
         S16Port port = (S16Port) blade.getPort( i );
         // The divisor ends up as the last port's credits-to-donate value. The initial 11 survives
         // only when the range is empty, and then 0/11 = 0 makes the result true.
         offset = port.getCreditsToDonate();

         requestedDongles += extCreditsRequested[i];

         if (extCreditsRequested[i] > 0)
         {
            donorPorts++;
         }

         // ports already configured as donors can keep donating.
         else if (SbmUtilities.getPortConfigModeString(port.getPortStates()).equals("don"))
         {
            activePorts++;  // counted with the available ports
         }
         else
         {
            if (portActive[i] == 0)
            {
               offlinePorts++;
            }
         }
      } // out of for loop

      // Integer division truncates, so 22 and 23 requested credits with 11 per donor both need
      // only 2 ports. A zero divisor from the last port makes this division throw
      // `ArithmeticException`.
      if (requestedDongles / offset <= activePorts + offlinePorts)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * For each port in the group, finds the switch at the other end of its fabric link and compares
    * the requested speed with what that peer supports. It returns true on the first port whose
    * change could lose the link.
    */
   public boolean willPortSpeedsDropISL(int whichDonorGroup)
   {
      int portDistance = 0;
      int admspd = 0;
      Chassis sw = null;
      int port = 0;
      Fabric fab = FabricList.getFabric(blade);

      int low = getLowPortNumber(whichDonorGroup);
      int high = getHighPortNumber(whichDonorGroup);

      for (int i = low; i < high; i++)
      {
         portDistance = distanceCombo[i].getSelectedIndex();
         S16Port p = (S16Port) blade.getPort( i );

         // map the combo index to a port speed
         admspd = portSpeedCombo[i].getSelectedIndex();

         if (p.isPortSpeedSupported(6))
         {
            if (admspd == 3) // 4G
            {
               admspd = 6;
            }
            else if (admspd == 4) // AUTO(2G/4G)
            {
               admspd = 3; // auto
            }
         }
         FabricLink link = fab.getLinkByEnd( blade, p );
         if (link != null)
         {
            // The blade may sit at either end of the link, so the peer switch and port number are
            // taken from whichever end is not this port.
            if (link.getSwitch1().equals( blade ) &&
               link.getPortNumber1() == p.getPortNumber())
            {
               sw = link.getSwitch2();
               port = link.getPortNumber2();
            }
            else if (link.getSwitch2().equals( blade ) &&
               link.getPortNumber2() == p.getPortNumber())
            {
               sw = link.getSwitch1();
               port = link.getPortNumber1();
            }
         }

         // if the other side switch is an EC then conservative algorithm applies
         if (sw instanceof Sanbox2)
         {
            // conservative algorithm
            // another EC is connected to this switch
            int os = ((S16Port) (((Sanbox2) sw).getPort(port))).getOperationalPortSpeed();
            // With a Sanbox2 peer, any fixed speed that differs from the peer's operational speed
            // counts as a drop; auto (code 3) never does.
            if ((os != admspd) && (admspd != 3))
            {
               return true;
            }
         }
         else if (sw instanceof Sanbox)
         {
            // another SANbox is connected to this switch
            if (admspd == 2)
            {
               // 2G may not be specified to a SANbox; AUTO must be used.
               return true;
            }
         }
         // Reset so that a later port without a link is not compared against this port's peer.
         sw = null;
         port = 0;
      }

      // no port speed drops found
      return false;
   }

   /**
    * Returns false as soon as a port in the group has a nonzero distance selection while its speed
    * is unknown or auto. For example, distance index 2 with index 4 (auto) on a port that supports
    * speed code 6 maps to code 3 and fails.
    */
   public boolean arePortSpeedsIndicated(int whichDonorGroup)
   {
      int portDistance = 0;
      int portspeed = 0;

      int low = getLowPortNumber(whichDonorGroup);
      int high = getHighPortNumber(whichDonorGroup);

      for (int i = low; i < high; i++)
      {
         portDistance = distanceCombo[i].getSelectedIndex();

         S16Port p = (S16Port) blade.getPort( i );

         // map the combo index to a port speed for 4G capable ports
         portspeed = portSpeedCombo[i].getSelectedIndex();

         if (p.isPortSpeedSupported(6))
         {
            if (portspeed == 3) // 4G
            {
               portspeed = 6;
            }
            else if (portspeed == 4) // AUTO(2G/4G)
            {
               portspeed = 3; // auto
            }
         }

         // if port distance > 0 then we are going to turn on ISL, which
         // means the user must indicate a port speed.
         if ((portDistance > 0) && (portspeed == 0 || portspeed == 3 || portspeed == 4))
         {
            return false;
         }
      }

      // all port speeds must be indicated
      return true;
   }

   /**
    * Returns the credits needed for `distance` km, rounded up to a whole number of donors, so the
    * result is always a multiple of `creditsPerDonor`. Non-Amazon: 50 km at code 2 with 11 per
    * donor gives 60-12 = 48, and 48%11 = 4 rounds up to 5 donors, which is 55 credits. Unknown
    * speed codes give 0.
    */
   public int computeExtCredits(int distance, int portspeed, int creditsPerDonor)
   {
      int ncredits = 0;
      int nDonors = 0;
      int specialPortIndex = -1;

      // given the length, figure out the number
      // of extended credits required
      if (portspeed == 1)
      {
         // 0.6 credits per km...round up if needed
         if (blade instanceof Amazon)
         {
            // The cast truncates toward zero. Amazon switches subtract one donor's credits, while
            // other switches subtract one more; that amount is covered without any donor.
            specialPortIndex = (int) (((double) distance * 0.6) - creditsPerDonor);
         }
         else
         {
            specialPortIndex = (int) (((double) distance * 0.6) - (creditsPerDonor + 1));
         }
         // If the remainder is nonnegative, `creditsPerDonor` must be nonzero, or the modulo
         // throws `ArithmeticException`.
         if (specialPortIndex < 0)
         {
            // if less than 0 set ndonors = 0.
            nDonors = 0;
         }
         else if ((specialPortIndex % creditsPerDonor) <= 0)
         {
            // exact multiple, no rounding up
            nDonors = (int) (specialPortIndex / creditsPerDonor);
         }
         else
         {
            nDonors = (int) (specialPortIndex / creditsPerDonor) + 1;
         }
         ncredits = (nDonors * creditsPerDonor);
      }
      else if (portspeed == 2)
      {
         // 1.2 credits per km, round up if needed
         if (blade instanceof Amazon)
         {
            specialPortIndex = (int) (((double) distance * 1.2) - creditsPerDonor);
         }
         else
         {
            specialPortIndex = (int) (((double) distance * 1.2) - (creditsPerDonor + 1));
         }
         if (specialPortIndex < 0)
         {
            // if less than 0 set ndonors = 0.
            nDonors = 0;
         }
         else if ((specialPortIndex % creditsPerDonor) == 0)
         {
            // exact multiple, no rounding up
            nDonors = (int) (specialPortIndex / creditsPerDonor);
         }
         else
         {
            nDonors = (int) (specialPortIndex / creditsPerDonor) + 1;
         }
         ncredits = (nDonors * creditsPerDonor);
      }
      else if (portspeed == 6)
      {
         // 2.4 credits per km, round up if needed
         if (blade instanceof Amazon)
         {
            specialPortIndex = (int) (((double) distance * 2.4) - creditsPerDonor);
         }
         else
         {
            specialPortIndex = (int) (((double) distance * 2.4) - (creditsPerDonor + 1));
         }
         if (specialPortIndex < 0)
         {
            // if less than 0 set ndonors = 0.
            nDonors = 0;
         }
         else if ((specialPortIndex % creditsPerDonor) == 0)
         {
            // exact multiple, no rounding up
            nDonors = (int) (specialPortIndex / creditsPerDonor);
         }
         else
         {
            nDonors = (int) (specialPortIndex / creditsPerDonor) + 1;
         }
         ncredits = (nDonors * creditsPerDonor);
      }
      else if (portspeed == 5)
      {
         // 7.2 credits per km, round up if needed
         if (blade instanceof Amazon)
         {
            specialPortIndex = (int) (((double) distance * 7.2) - creditsPerDonor);
         }
         else
         {
            specialPortIndex = (int) (((double) distance * 7.2) - (creditsPerDonor + 1));
         }
         if (specialPortIndex < 0)
         {
            // if less than 0 set ndonors = 0.
            nDonors = 0;
         }
         else if ((specialPortIndex % creditsPerDonor) == 0)
         {
            // exact multiple, no rounding up
            nDonors = (int) (specialPortIndex / creditsPerDonor);
         }
         else
         {
            nDonors = (int) (specialPortIndex / creditsPerDonor) + 1;
         }
         ncredits = (nDonors * creditsPerDonor);
      }
      else
      {
         ncredits = 0 * creditsPerDonor;
      }

      return ncredits;
   }

   /**
    * Returns the kilometres reached by a credit count at a speed code, truncated; 12 credits at
    * code 6 give 12/2.4 = 5 km. Codes other than 1, 2, 5 and 6 give 0.
    */
   public int computeDistance( int credits, int portspeed )
   {
      int distance = 0;

      // given the number of credits, figure out the distance
      if (portspeed == 1)
      {
         // 0.6 credits per km, truncate
         distance = (int) ((double) ((double) credits / (double) 0.6));
      }
      else if (portspeed == 2)
      {
         // 1.2 credits per km, truncate
         distance = (int) ((double) ((double) credits / (double) 1.2));
      }
      else if (portspeed == 6)
      {
         // 2.4 credits per km, truncate
         distance = (int) ((double) ((double) credits / (double) 2.4));
      }
      else if (portspeed == 5)
      {
         // 7.2 credits per km, truncate
         distance = (int) ((double) ((double) credits / (double) 7.2));
      }
      return distance;
   }

   /**
    * True when a port in the group requests credits while `alDisabled` is 0 for it; the loop-port
    * check page relies on this.
    */
   public boolean areExtCreditPortsLoopEnabled(int whichDonorGroup)
   {
      int low = getLowPortNumber(whichDonorGroup);
      int high = getHighPortNumber(whichDonorGroup);

      for (int i = low; i < high; i++)
      {
         if (extCreditsRequested[i] > 0)
         {
            if (alDisabled[i] == 0)
            {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Checks the whole switch, not one donor group: true if any port requesting credits has config
    * port type 5.
    */
   public boolean areUnknownPortsExtended()
   {
      int portCount = blade.getPortCount();
      S16Port s = null;
      PortStates ps = null;

      for (int i = 0; i < portCount; i++)
      {
         s = (S16Port) blade.getPort( i );
         ps = s.getPortStates();
         if (extCreditsRequested[i] > 0)
         {
            if (ps.getConfigPortType() == 5)
            {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * These warning flag accessors need a group index below `donorGroupCount`, or the array access
    * throws.
    */
   public boolean alreadyWarnedAboutLoopEnabled(int group)
   {
      return alreadyWarnedAboutLoopEnabled[group];
   }

   public boolean alreadyWarnedAboutPortsAvailable(int group)
   {
      return alreadyWarnedAboutPortsAvailable[group];
   }

   /**
    * Asks only the first port, so the answer stands for the whole switch.
    */
   public boolean isPortSpeedSupported(int speed)
   {
      S16Port port = (S16Port) blade.getFirstPort();
      boolean bSupported = port.isPortSpeedSupported(speed);
      return bSupported;
   }

   public boolean isOverallLoopEnabledPortListInitialized()
   {
      return (overallLoopEnabledPortList != null);
   }

   public boolean isPortSpeedChangeListInitialized()
   {
      return (portSpeedChangeList != null);
   }

   /**
    * Flags each port whose requested speed differs from its current speed, unless the request is
    * code 0 or 4. It also builds the localized list of those changes. `applyExtCreditChanges`
    * relies on these flags, so this must run first.
    */
   public void initPortSpeedChangeList()
   {
      Vector strVector = new Vector();
      int portCount = blade.getPortCount();
      String whichPort = "";

      for (int i = 0; i < portCount; i++)
      {
         portSpeedChangeRequired[i] = false;
         if ((portSpeedRequested[i] != portSpeed[i]))
         {
            S16Port port = (S16Port) blade.getPort( i );
            if ((portSpeedRequested[i] != 0) &&
               (portSpeedRequested[i] != 4))
            {
               portSpeedChangeRequired[i] = true;

               if (blade instanceof SwitchBlade)
               {
                  whichPort = ((SwitchBladePort) (Object) port).toString();
               }
               else
               {
                  whichPort =
                     StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.portFormat"),
                        new Object[]{Integer.toString( i )});
               }
               int prs = portSpeedRequested[i];
               // Only codes 1, 2, 3, 5 and 6 get a line; any other flagged code is still applied
               // but not listed.
               switch (prs)
               {
                  case 1 :
                     strVector.add(StringUtilities.formatString(
                        FabricTreeControl.getResource("ExtCreditWizard.portFormat1Gb"),
                        new Object[]{whichPort}));
                     break;
                  case 2 :
                     strVector.add(StringUtilities.formatString(
                        FabricTreeControl.getResource("ExtCreditWizard.portFormat2Gb"),
                        new Object[]{whichPort}));
                     break;
                  case 6 :
                     strVector.add(StringUtilities.formatString(
                        FabricTreeControl.getResource("ExtCreditWizard.portFormat4Gb"),
                        new Object[]{whichPort}));
                     break;
                  case 5 :
                     strVector.add(StringUtilities.formatString(
                        FabricTreeControl.getResource("ExtCreditWizard.portFormat10Gb"),
                        new Object[]{whichPort}));
                     break;
                  case 3 :
                     strVector.add(StringUtilities.formatString(
                        FabricTreeControl.getResource("ExtCreditWizard.portFormatAuto"),
                        new Object[]{whichPort}));
                     break;
               }
            }
         }

      } // end of for
      portSpeedChangeList = new JList( strVector );
   }

   /**
    * Finds ports that request credits while `alDisabled` is 0 and flags them for a mode change. It
    * builds display lines showing each port's mode label and logged-in state. The port indices are
    * saved in `portModeChangeRequests`, which `applyExtCreditChanges` reads, so this must run
    * before applying.
    */
   public void initOverallLoopEnabledPortList()
   {
      Vector strVector = new Vector();
      Vector intVector = new Vector();

      int portCount = blade.getPortCount();
      // Overwritten for every listed port before use, so the initial value never reaches the list.
      String whichPort = FabricTreeControl.getResource("ExtCreditWizard.port");
      String alstring = FabricTreeControl.getResource("ExtCreditWizard.active");
      String alstring2 = FabricTreeControl.getResource("ExtCreditWizard.inactive");

      for (int i = 0; i < portCount; i++)
      {
         portModeChangeRequired[i] = false;
         if (extCreditsRequested[i] > 0)
         {
            if (alDisabled[i] == 0)
            {
               S16Port port = (S16Port) blade.getPort( i );
               portModeChangeRequired[i] = true;

               if (blade instanceof SwitchBlade)
               {
                  whichPort = ((SwitchBladePort) (Object) port).toString();
               }
               else
               {
                  whichPort =
                     StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.portFormat"),
                        new Object[]{Integer.toString( i )});
               }

               PortStates pStates = port.getPortStates();
               String stateString;
               // A logged-in value of 1 shows as active; any other value shows as inactive.
               if (pStates.getLoggedIn() == 1)
               {
                  stateString = alstring;
               }
               else
               {
                  stateString = alstring2;
               }
               strVector.add( StringUtilities.formatString(
                  FabricTreeControl.getResource("ExtCreditWizard.loopPort"),
                  new Object[]
                  {
                     whichPort, portModeLabelString[i], stateString
                  } ) );

               intVector.add(new Integer(i));
            }
         }

      } // end of for
      overallLoopEnabledPortList = new JList( strVector );

      int size = intVector.size();
      portModeChangeRequests = new int[size];

      for (int i = 0; i < size; i++)
      {
         portModeChangeRequests[i] = ((Integer) intVector.elementAt(i)).intValue();
      }
   }

   /**
    * True when a port in the group requested as a donor has an active admin state other than 1.
    * Ports with null states are skipped.
    */
   public boolean areDonorPortsOffline(int whichDonorGroup)
   {
      int low = getLowPortNumber(whichDonorGroup);
      int high = getHighPortNumber(whichDonorGroup);

      for (int i = low; i < high; i++)
      {
         if (donorPortsRequested[i] == true)
         {
            S16Port s = (S16Port) blade.getPort( i );
            PortStates ps = s.getPortStates();
            if (ps != null)
            {
               if (ps.getActiveAdminState() != 1)
               {
                  return true;
               }
            }
         }
      }
      return false;
   }

   public boolean alreadyWarnedAboutOfflineDonorPorts(int whichDonorGroup)
   {
      return alreadyWarnedAboutOfflineDonorPorts[whichDonorGroup];
   }

   public void setAlreadyWarnedAboutOfflineDonorPorts (int whichDonorGroup, boolean warnedOrNot)
   {
      alreadyWarnedAboutOfflineDonorPorts[whichDonorGroup] = warnedOrNot;
   }

   public boolean alreadyWarnedAboutActiveDonorPorts(int whichDonorGroup)
   {
      return alreadyWarnedAboutActiveDonorPorts[whichDonorGroup];
   }
   
   /**
    * True when a port in the group is requested as a donor and is logged in (`portActive` is 1)
    * but is not already a donor. Active ports that already donate are allowed.
    */
   public boolean areDonorPortsActive(int whichDonorGroup)
   {
      S16Port s = null;
      PortStates ps = null;
      boolean changingPortBackToDonor = false;

      int low = getLowPortNumber(whichDonorGroup);
      int high = getHighPortNumber(whichDonorGroup);

      for (int i = low; i < high; i++)
      {
         s = (S16Port) blade.getPort(i);
         ps = s.getPortStates();

         // The purpose of this if statement is to check if a currently active
         // donor port is already a donor. If it's a donor, then it's allowed.
         if (SbmUtilities.getPortConfigModeString(ps).equals("don"))
         {
            changingPortBackToDonor = true;
         }
         else
         {
            changingPortBackToDonor = false;
         }

         // if donorPortsRequested, then we are talking about active donor ports
         if ((donorPortsRequested[i] == true) && (portActive[i] == 1))
         {
            if (!changingPortBackToDonor)
            {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Parses a port number back out of a list string. Any parse or bounds failure returns -1, so
    * callers must check for it.
    */
   public int stringToPortNumber(String str)
   {
      int index = 0;

      if (blade instanceof SwitchBlade)
      {
         index = str.indexOf( ":" );
         if (index > -1)
         {
            try
            {
               index = str.indexOf( ":" );
               // Reads at most two characters after the first colon; "slot:12" yields 12.
               String portStr = str.substring( index + 1, index + 3 ).trim();
               return Integer.parseInt( portStr );
            }
            catch (Exception ex)
            {
               return -1;
            }
         }
         else
         {
            try
            {
               String portStrFormat = FabricTreeControl.getResource("Switchblade.bay");
               // The offset of "{" in the format resource is used as the offset of the number in
               // `str`. If the format is "Port {0}", then "Port 12" reads "12".
               index = portStrFormat.indexOf( "{" );
               String portStr = str.substring( index, index + 2 ).trim();
               return Integer.parseInt( portStr );
            }
            catch (Exception ex)
            {
               return -1;
            }
         }
      }
      else
      {
         try
         {
            String portStrFormat = FabricTreeControl.getResource("ExtCreditWizard.portFormat");
            index = portStrFormat.indexOf( "{" );
            String portStr = str.substring( index, index + 2 ).trim();
            return Integer.parseInt( portStr );
         }
         catch (Exception ex)
         {
            return -1;
         }
      }
   }

   /**
    * Hands each event to the Swing event thread so that the handler's counters, messages and
    * progress bar are all updated on that one thread.
    */
   public void receiveEvent(ChassisEvent evt)
   {
      SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
   }

   /**
    * Phase one of applying changes. It sends mode changes for the flagged ports, speed changes,
    * donor assignments and resets for former donors, then saves and activates. Before calling,
    * `initOverallLoopEnabledPortList` and `initPortSpeedChangeList` must have run and
    * `progressBar` must be set.
    */
   public void applyExtCreditChanges()
   {
      releaseAdminCompletedCount = 0;
      // The listener is registered before the first request so that no response is missed.
      blade.addChassisEventListener(this);
      blade.requestAdmin();
      blade.editConfig();
      // Counts the two responses expected from `requestAdmin` and `editConfig`.
      changeCount = 2;

      int l = portModeChangeRequests.length;
      for ( int i = 0; i < l; i++)
      {
         int index = portModeChangeRequests[i];
         byte configPortType = blade.getPort(index).getPortStates().getConfigPortType();

         // Config types 2, 5 and 9 are each replaced by another mode before being applied; every
         // other type is applied unchanged.
         switch (configPortType)
         {
            case 2:
               configPortType = 1;
               break;
            case 5:
            case 9:
               configPortType = 8;
               break;
            default :
               break;
         }
         blade.applyPortMode(index, configPortType);
         changeCount++;
      }

      int portCount = blade.getPortCount();

      // only apply port speed where necessary.
      for (int i = 0; i < portCount; i++)
      {
         if (portSpeedChangeRequired[i] == true)
         {
            // apply the new ISL speed
            blade.applyPortSpeed( i, portSpeedRequested[i] );
            changeCount++;
         }
      }

      portCount = blade.getPortCount();

      // set the requested donor ports and reconfigure the former donor ports.
      for (int i = 0; i < portCount; i++)
      {
         PortStates ps = blade.getPort(i).getPortStates();
         // A requested donor takes two commands, a mode change to 6 and a state change to 1, and
         // each adds one expected response.
         if (donorPortsRequested[i])
         {
            changeCount++;
            blade.applyPortMode( i, 6 );
            changeCount++;
            blade.applyPortState( i, 1 );
         }
         else if (ps.getConfigPortType() == 6)
         {
            changeCount++;
            if (portSpeedRequested[i] == 5
               || extCreditsRequested[i] != 0)
            {
               blade.applyPortMode( i, 8 );
            }
            else
            {
               blade.applyPortMode( i, 9 );
            }
         }
      }

      blade.saveConfig();
      blade.activateConfigAndReleaseAdmin( 20000, 10000 );
      // Counts the save and activate responses for this phase.
      changeCount += 2;

      // Also counts phase two: `requestAdmin`, `editConfig`, one credit command per port, save and
      // activate, which is 4 + `portCount`. For example, with 16 ports, one mode change, two speed
      // changes, two new donors and one former donor the total is 2+1+2+4+1+2+20 = 32.
      changeCount += (4 + portCount);
      startProgressBar( changeCount );
      changesComplete = 1;

   } // end of applyExtCreditChanges

   /**
    * Phase two runs on its own thread because it sleeps while the switch activates. It is started
    * by the handler after the first activation response, and its responses come back through
    * `receiveEvent`.
    */
   class ApplyExtCreditChanges2 extends Thread
   {
      public ApplyExtCreditChanges2()
      {
      }

      public void run()
      {
         try
         {
            // wait for the configuration change to take effect.
            Thread.sleep( 15000 );
         }
         catch (Exception ex)
         {
         }


         // wait up to about 60 seconds for the switch to be reachable.
         int count = 0;
         // Polls once a second while the switch is unreachable, up to 61 times, and then carries
         // on even if the switch is still unreachable.
         while ((!blade.isReachable()) && (count <= 60))
         {
            try
            {
               count++;
               Thread.sleep( 1000 );
            }
            catch (Exception ex)
            {
            }
         }
         int portCount = blade.getPortCount();
         

         blade.requestAdmin();
         blade.editConfig();

         // apply the requested extended credits to every port.
         for (int i = 0; i < portCount; i++)
         {
            blade.applyExtCredit(i, extCreditsRequested[i]);
         }

         blade.saveConfig();
         blade.activateConfigAndReleaseAdmin( 20000, 5000 );
      }
   }

   /**
    * A close request is acted on only while the current page's Cancel button is enabled; otherwise
    * it is ignored and is not passed to the superclass. All other window events go to the
    * superclass.
    */
   protected void processWindowEvent( WindowEvent we )
   {
      if (we.getID() == WindowEvent.WINDOW_CLOSING)
      {
         if (navigator.getCurrentPage().getButtonPanel().cancelButton.isEnabled())
         {
            close();
         }
      }
      else
      {
         super.processWindowEvent( we );
      }
   }

   /**
    * `progressBar` must have been assigned; `resetWizard` sets it to null and nothing here
    * recreates it.
    */
   public void startProgressBar(int nActions)
   {
      progressBar.setMinimum( 0 );
      progressBar.setMaximum( nActions );
      progressBar.setValue( 0 );
   }

   public void updateProgressBar(int actionDone)
   {
      progressBar.setValue( actionDone );
      repaint();
   }

   /**
    * Event type codes handed to the update dialog opened after the second activation.
    */
   protected Vector getEventList()
   {
      Vector list = new Vector();
      list.add( new Integer(269) );
      list.add( new Integer(225) );
      list.add( new Integer(288) );
      return list;
   }

   /**
    * Reports success only when no response in either phase failed.
    */
   public void appliedChangesComplete()
   {
      if (applyChangesErrorCount == 0)
      {
         applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.changeSuccessful"));
      }
      else
      {
         applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.changeErrors"));
      }
      repaint();
   }

   /**
    * Maps the chosen speed index to a speed code, then rebuilds this port's distance combo for
    * that speed and reselects the old index.
    */
   class SpeedComboListener implements ActionListener
   {
      ExtCreditWizard theWizard = null;
      int portNum = 0;

      public SpeedComboListener(ExtCreditWizard aWiz, int num)
      {
         theWizard = aWiz;
         portNum = num;
      }

      public void actionPerformed(ActionEvent evt)
      {
         S16Port port = (S16Port) blade.getPort( portNum );
         int portspeed = 0;
         // map the combo index to a port speed
         if (portSpeedRequested[portNum] == 5)
         {
            portspeed = 5;
         }
         else
         {
            portspeed = portSpeedCombo[portNum].getSelectedIndex();
            if (port.isPortSpeedSupported(6))
            {
               if (portspeed == 3)
               {
                  portspeed = 6;
               }
               else if (portspeed == 4)
               {
                  portspeed = 3;
               }
            }
         }

         portSpeedRequested[portNum] = portspeed;

         // update the remaining distance based on the new port speed
         int distComboIndex = distanceCombo[portNum].getSelectedIndex();
         // The distance table is rebuilt from the port's live credits-to-donate value, not from
         // the snapshot in `creditsToDonate`.
         initDistanceOptions(portspeed, port.getCreditsToDonate());
         for (int i = 0; i < distanceOptions.length; i++)
         {
            // Replaces entries in place by removing index i and inserting the new string at i.
            // When the new table is longer than the combo, the extra strings are appended.
            if (distanceCombo[portNum].getItemCount() > i)
            {
               distanceCombo[portNum].removeItemAt(i);
            }
            distanceCombo[portNum].insertItemAt(distanceOptionStrings[i], i);
         }
         distanceCombo[portNum].setSelectedIndex(distComboIndex);
      }
   }

   /**
    * Runs on the event thread. Each recognized response type logs an ok or notOk message, counts a
    * failure and advances the progress bar, and any other type is ignored.
    */
   class ApplyResponseHandler implements Runnable
   {
      ChassisEvent evt = null;
      ExtCreditWizard dialog = null;

      public ApplyResponseHandler(ExtCreditWizard aDialog, ChassisEvent ce)
      {
         dialog = aDialog;
         evt = ce;
      }

      public void run()
      {
         switch (evt.getEventType())
         {
            // CONFIGURATION COMMAND RESPONSE MESSAGES
            case 238:
               if (evt.isSuccessful())
               {
                  addMessage(FabricTreeControl.getResource("ExtCreditWizard.reqAdmin.ok"));
               }
               else
               {
                  applyChangesErrorCount++;
                  addMessage(FabricTreeControl.getResource("ExtCreditWizard.reqAdmin.notOk"));
               }
               // The post-increment shows the count from before this response, so the first
               // response after `changesComplete` is set to 1 displays 1.
               updateProgressBar(changesComplete++);
               break;
            case 237:
               if (evt.isSuccessful())
               {
                  addMessage(FabricTreeControl.getResource("ExtCreditWizard.editConfig.ok"));
               }
               else
               {
                  applyChangesErrorCount++;
                  addMessage(FabricTreeControl.getResource("ExtCreditWizard.editConfig.notOk"));
               }
               updateProgressBar(changesComplete++);
               break;
            case 287:
               if (evt.isSuccessful())
               {
                  addMessage(FabricTreeControl.getResource("ExtCreditWizard.extCredits.ok"));
               }
               else
               {
                  applyChangesErrorCount++;
                  addMessage(FabricTreeControl.getResource("ExtCreditWizard.extCredits.notOk"));
               }
               updateProgressBar(changesComplete++);
               break;
            case 273:
               if (evt.isSuccessful())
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
            case 227:
               if (evt.isSuccessful())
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
            case 235:
               if (evt.isSuccessful())
               {
                  addMessage(FabricTreeControl.getResource("ExtCreditWizard.saveConfig.ok"));
               }
               else
               {
                  applyChangesErrorCount++;
                  addMessage(FabricTreeControl.getResource("ExtCreditWizard.saveConfig.notOk"));
               }
               updateProgressBar(changesComplete++);
               break;
            // This response type ends a phase. The first one starts phase two and the second one
            // finishes the run, so each phase must produce exactly one.
            case 264:
               ++releaseAdminCompletedCount;
               if (evt.isSuccessful())
               {
                  addMessage(FabricTreeControl.getResource("ExtCreditWizard.activateConfigRelAdmin.ok"));
               }
               else
               {
                  applyChangesErrorCount++;
                  addMessage(FabricTreeControl.getResource("ExtCreditWizard.activateConfigRelAdmin.notOk"));
               }
               updateProgressBar(changesComplete++);
               if (releaseAdminCompletedCount == 1)
               {
                  // first activation done; now apply the extended credits
                  addMessage( FabricTreeControl.getResource("ExtCreditWizard.waitingConfigActivate") );
                  new ApplyExtCreditChanges2().start();
               }
               else if (releaseAdminCompletedCount == 2)
               {
                  appliedChangesComplete();
                  // The listener is removed before the update dialog opens, and Finish is enabled
                  // only after both phases have reported.
                  blade.removeChassisEventListener(dialog);
                  // refresh tree
                  WaitForUpdateDialog.getInstance(SbmUtilities.getFrame(dialog),
                     blade, getEventList(),
                     FabricTreeControl.getResource("ExtCreditWizard.updating")).setVisible(true);
                  navigator.getCurrentPage().getButtonPanel().finishButton.setEnabled(true);
               }
               break;
            case 317:
               if (evt.isSuccessful())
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
            default:
               break;
         }
      }
   }
}
