/*
 * Builds the dialog that shows one switch's SNMP settings and five trap destinations, lets the
 * user edit them, and sends the result back to the switch. The constructor builds the layout once
 * from the switch's firmware version and feature set. resetPanel then copies the switch's current
 * SnmpInfo into the widgets, and setSwitch and both resetDialog methods repeat that for a switch.
 * The apply button runs applyNetworkProperties, which checks every field, builds a new SnmpInfo
 * when something differs and hands it to the switch while waitingOnSnmpChange is set. The
 * answering chassis event reaches receiveChassisEvent, moves to the Swing event thread, and
 * ApplyResponseHandler then reports a failure, or closes the dialog and opens a wait dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.FixedLengthPasswordField;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * <code>SnmpDialog</code> represents the RenneMex SANblade Manager SNMP dialog.
 */
public class SnmpDialog
    extends QDialog
{
 // Constants.
    public static final int MAX_TRAP_PORT_NUMBER = 65535;

 // Protected ivars.
    protected Sanbox2 blade = null;
    /**
     * Adapter that ties this dialog to the current switch. setSwitch and resetDialog(Sanbox2,
     * Fabric) first unregister the old adapter's handler and then build a new adapter for the new
     * switch. clearReferences sets it to null, after which unregisterForEvents does nothing.
     */
    protected ChassisEventAdapter chassisEventAdapter = null;
    protected Fabric fabric = null;
    /**
     * Owner frame, kept so that ApplyResponseHandler can give the update wait dialog the same
     * parent after a successful apply.
     */
    protected Frame frame = null;

    /**
     * Panel returned by buildPanel that holds the general SNMP group above the trap tabs.
     * disableButtons and enableButtons toggle it, but disabling a Swing JPanel does not disable
     * the components inside it. The per-widget calls that follow in those methods are what
     * actually lock the fields.
     */
    protected JPanel networkPanel = null;
    /**
     * Row of command buttons made from the buttons array by QUIUtils.createCmdBtnPanel. The
     * constructor places it in grid row 11, beneath networkPanel.
     */
    protected JPanel buttonPanel = null;
    /**
     * True from the moment applyNetworkProperties sends new settings until ApplyResponseHandler
     * handles event 214. ApplyButtonListener reads it to keep the buttons locked after a send. The
     * response handler ignores event 214 while it is false, so once resetDialog(Sanbox2, Fabric)
     * clears it, a late answer does nothing.
     */
    protected boolean waitingOnSnmpChange = false;

    // fields for use with the GUI components
    GridBagLayout baseLayout = new GridBagLayout();

    /**
     * Titled group for the switch-wide settings. buildPanel lays it out with snmpLayout as a grid
     * of four columns holding label and field pairs.
     */
    JPanel snmpPanel = new JPanel();
    GridBagLayout snmpLayout = new GridBagLayout();
    JLabel snmpLabel =
    new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpLabel"));
    /**
     * Proxy checkbox. It is placed in the panel, and its selection is read and written, only when
     * the firmware passes the ge(V1_5_1) check. resetPanel enables it only when the feature set
     * reports the SNMP proxy feature.
     */
    JCheckBox snmpProxyEnable = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpProxyEnable"));
    /**
     * SNMP on/off checkbox. Only when the firmware passes the ge(V3_0) check does it show and send
     * the switch's value. Otherwise resetPanel shows it checked and locked, and
     * applyNetworkProperties sends true.
     */
    JCheckBox snmpEnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpEnabled"));
    JLabel contactLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.contactLabel"));
    JLabel locationLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.locationLabel"));
    JLabel readCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.readCommLabel"));
    JLabel writeCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.writeCommLabel"));
    JLabel trapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
    JLabel trapAuthLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthLabel"));

    /**
     * The order of these entries matters. Index 0 (enabled) stands for a DoAuthTrap value of 1 and
     * index 1 for 0, both when resetPanel selects an entry and when applyNetworkProperties reads
     * the selection back.
     */
    String[] trapAuthChoices = {
         FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthEnabled"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthDisabled"),
    };

    /**
     * Tabs along the bottom edge, one per trap destination. createTrapPanel adds them so that the
     * first tab holds SnmpTrapConfig index 0, and each following tab holds the next index.
     */
    JTabbedPane trapTabPane = new JTabbedPane(JTabbedPane.BOTTOM);

    GridBagLayout trapLayout = new GridBagLayout();

    JLabel trap1Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"));
    JLabel trap2Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"));
    JLabel trap3Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"));
    JLabel trap4Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"));
    JLabel trap5Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"));

    /**
     * Ten severity names in the order the five severity combo boxes show them. resetPanel selects
     * by SnmpTrapConfig.getSeverityIndex and applyNetworkProperties stores through
     * setSeverityByIndex, so combo positions and SnmpTrapConfig's indexes must follow the same
     * order. translateSeverityStringToIndex searches this same array.
     */
    String[] trapSeverityChoices = {
        FabricTreeControl.getResource("NetworkPropertiesDialog.unknown"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.emergency"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.alert"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.critical"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.error"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.warning"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.notify"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.info"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.debug"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.mark")
    };

    /**
     * Combo index i stands for trap version i + 1. Version 1 shows index 0 and version 2 shows
     * index 1, and applyNetworkProperties adds 1 back when saving.
     */
    String[] trapVersionChoices =
    {
        FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion.v1"),
        FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion.v2"),
    };

    /**
     * Widgets for trap destination 1; the groups for traps 2 to 5 below repeat the same set.
     * resetPanel, createTrapPanel, enableButtons, disableButtons, applyNetworkProperties and
     * TrapEnabledListener each handle all five groups with copies of the same code. A change to
     * one group therefore needs the same change in the other four.
     */
    JPanel trap1Panel = new JPanel();
    JCheckBox trap1EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1Enabled"));
    JTextField trap1AddressText = new JTextField();
    /**
     * Free text that applyNetworkProperties parses with Integer.parseInt after trimming, so only a
     * plain decimal number in 1 to 65535 is accepted.
     */
    JTextField trap1PortText = new JTextField();
    JComboBox trap1SeverityCombo = new JComboBox(trapSeverityChoices);
    /**
     * Community for this destination, created with length 32, which matches the 32-character limit
     * applyNetworkProperties checks. It is laid out and read only when the switch supports a
     * community per trap destination.
     */
    FixedLengthPasswordField trap1TrapCommText = new FixedLengthPasswordField(32);
    JLabel trap1TrapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));

    JLabel trap1EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap1AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap1PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap1SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap1Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap1VersionLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap1VersionCombo = new JComboBox(trapVersionChoices);

    JPanel trap2Panel = new JPanel();
    JCheckBox trap2EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2Enabled"));
    JTextField trap2AddressText = new JTextField();
    JTextField trap2PortText = new JTextField();
    JComboBox trap2SeverityCombo = new JComboBox(trapSeverityChoices);
    FixedLengthPasswordField trap2TrapCommText = new FixedLengthPasswordField(32);
    JLabel trap2TrapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));

    JLabel trap2EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap2AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap2PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap2SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap2Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap2VersionLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap2VersionCombo = new JComboBox(trapVersionChoices);

    JPanel trap3Panel = new JPanel();
    JCheckBox trap3EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3Enabled"));
    JTextField trap3AddressText = new JTextField();
    JTextField trap3PortText = new JTextField();
    JComboBox trap3SeverityCombo = new JComboBox(trapSeverityChoices);
    FixedLengthPasswordField trap3TrapCommText = new FixedLengthPasswordField(32);
    JLabel trap3TrapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));

    JLabel trap3EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap3AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap3PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap3SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap3Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap3VersionLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap3VersionCombo = new JComboBox(trapVersionChoices);

    JPanel trap4Panel = new JPanel();
    JCheckBox trap4EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4Enabled"));
    JTextField trap4AddressText = new JTextField();
    JTextField trap4PortText = new JTextField();
    JComboBox trap4SeverityCombo = new JComboBox(trapSeverityChoices);
    FixedLengthPasswordField trap4TrapCommText = new FixedLengthPasswordField(32);
    JLabel trap4TrapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));

    JLabel trap4EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap4AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap4PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap4SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap4Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap4VersionLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap4VersionCombo = new JComboBox(trapVersionChoices);

    JPanel trap5Panel = new JPanel();
    JCheckBox trap5EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5Enabled"));
    JTextField trap5AddressText = new JTextField();
    JTextField trap5PortText = new JTextField();
    JComboBox trap5SeverityCombo = new JComboBox(trapSeverityChoices);
    FixedLengthPasswordField trap5TrapCommText = new FixedLengthPasswordField(32);
    JLabel trap5TrapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));

    JLabel trap5EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap5AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap5PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap5SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap5Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap5VersionLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap5VersionCombo = new JComboBox(trapVersionChoices);

    /**
     * Contact and location are created with length 64 and the community fields with length 32.
     * These are the same limits applyNetworkProperties enforces on the trimmed text.
     */
    FixedLengthTextField contactText = new FixedLengthTextField(64);
    FixedLengthTextField locationText = new FixedLengthTextField(64);
    FixedLengthPasswordField readCommText = new FixedLengthPasswordField(32);
    FixedLengthPasswordField writeCommText = new FixedLengthPasswordField(32);
    FixedLengthPasswordField trapCommText = new FixedLengthPasswordField(32);
    /**
     * Trap authentication choice. Its selected index is turned into the DoAuthTrap value as
     * described at trapAuthChoices.
     */
    protected JComboBox trapAuthCombo = new JComboBox(trapAuthChoices);
    protected FixedLengthTextField roUserText = new FixedLengthTextField(32);
    protected FixedLengthTextField rwUserText = new FixedLengthTextField(32);
    protected FixedLengthTextField roPassPhraseText = new FixedLengthTextField(32);
    protected FixedLengthTextField rwPassPhraseText = new FixedLengthTextField(32);

    /**
     * Labelled with the ok resource. The constructor makes it the root pane's default button, so
     * pressing Enter in a field starts an apply.
     */
    QButton applyButton =
        new QButton(FabricTreeControl.getResource("NetworkPropertiesDialog.ok"));
    QButton cancelButton =
        new QButton(FabricTreeControl.getResource("NetworkPropertiesDialog.cancel"));
    /**
     * Command buttons in display order, apply first; helpContextButton is inherited from QDialog.
     */
    QButton[] buttons = {applyButton, cancelButton, helpContextButton};

    /**
     * Set once in the constructor from the switch's feature set and returned by
     * dialogImplementsTrapCommPerTrap. Layout and validation ask the feature set directly instead
     * of reading this field.
     */
    protected boolean usesTrapCommPerTrap = false;


    /**
     * creates a <code>SnmpDialog</code> to show the SNMP properties of the
     * selected switch, including the SNMP trap destinations.
     */
    public SnmpDialog(Frame owner, boolean modal, Sanbox2 theSwitch, Fabric fabric)
	throws DialogCreateException
    {
	// call the parent constructor
	super(owner, modal);
	// Refuses a missing switch, or one without SNMP data, before anything is built. buildPanel and
	// resetPanel read blade.getSnmpInfo(), the firmware version and the feature set without
	// checking for null.
	if((theSwitch == null) || (theSwitch.getSnmpInfo() == null))
	    throw new DialogCreateException();
	blade = theSwitch;
	this.fabric   = fabric;
	frame         = owner;
	setTitle(FabricTreeControl.getResource("SnmpDialog.title"));
	// blade must be assigned before this adapter is made and before buildPanel runs, since both
	// use it. No handler is registered at this point; registration happens only when an apply
	// sends changes.
	chassisEventAdapter = new ChassisEventAdapter(this, blade);
        usesTrapCommPerTrap = blade.getFeatureSet().getSNMPCommPerTrapDestFeature();
	 // The layout is built first and filled afterwards: resetPanel writes into the widgets that
	 // buildPanel and createTrapPanel have already created and placed.
	 networkPanel = buildPanel();
        resetPanel();

        // The listeners are inner classes. They reach this dialog both through the passed
        // reference and directly through the enclosing instance.
        applyButton.addActionListener(new ApplyButtonListener(this));
        cancelButton.addActionListener(new CancelButtonListener(this));

        // The command buttons are wrapped in their own panel so they can sit in a single grid cell
        // beneath the settings.
        buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

	setContextHelpFile(QHelpUtilities.getResource("QDialog.SnmpDialogHelp"));

        // Create the layout manager for the contentPane.
        getContentPane().setLayout(new GridBagLayout());

        // Create the button constraints.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // Make sure the button constraints are fully initialized.
        gridBagConstraints.gridx = 0;
        // The settings panel starts in row 0 and spans 11 rows with extra width weight, filling
        // horizontally. The button panel then goes in row 11 of the same column.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 11;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 12, 0, 11);

	// Add the configuration tab panel.
        getContentPane().add(networkPanel, gridBagConstraints);

        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
	// Align the command buttons to the right.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	// EAST anchoring together with horizontal fill keeps the button panel across the full width of
	// the dialog; the placement of the buttons inside it is left to QUIUtils.
	gridBagConstraints.anchor = GridBagConstraints.EAST;
        getContentPane().add(buttonPanel, gridBagConstraints);

        getRootPane().setDefaultButton(applyButton);

        // Pack this dialog.
        pack();

        // validate this dialog.
        validate();

        // Center the dialog.
        Dimension screenDimension =
            Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the default screen once pack has fixed its size. Each difference
        // is cast to int and then halved with integer division. For a 1920 by 1080 screen and a
        // 600 by 400 dialog the location is (660, 340).
        setLocation((int)(screenDimension.getWidth() - getWidth()) / 2,
            (int)(screenDimension.getHeight() - getHeight()) / 2);
    }


    /**
     * Implements whether this Dialog implements the feature. 
     *
     * @return  <code>true</code> if this Dialog implements the 
     *          feature; <code>false</code> otherwise.
     */
    public boolean dialogImplementsTrapCommPerTrap() {
        // Value captured at construction time; it is not updated when setSwitch or resetDialog
        // points the dialog at another switch.
        return usesTrapCommPerTrap;
    }


    /**
     * Sets the switch, fabric and event adapter to null. Afterwards resetPanel and
     * applyNetworkProperties would throw NullPointerException on blade. setSwitch or
     * resetDialog(Sanbox2, Fabric) must therefore supply a switch before the dialog is refreshed
     * or applied again.
     */
    public void clearReferences()
    {
	blade = null;
	fabric = null;
	chassisEventAdapter = null;
    }

    /**
     * sets the switch shown by this dialog and updates its data.
     */
    public void setSwitch(Sanbox2 theSwitch, Fabric fabric)
    {
	// The fields are replaced first; unregisterForEvents still acts on the old adapter, because
	// the new adapter is created only afterwards. This way only the new adapter can have a handler
	// registered.
	blade = theSwitch;
	this.fabric = fabric;
	unregisterForEvents();
	chassisEventAdapter = new ChassisEventAdapter(this, blade);
	resetDialog();
    }



    /**
     * Refreshes every widget from the current switch and re-enables the general controls through
     * the overridden setEnabled. The command buttons are left in whatever state they were in, and
     * each trap group's enable state is whatever resetPanel sets.
     */
    public void resetDialog()
    {
	resetPanel();
	setEnabled(true);
	QUIUtils.twiddle(this);
    }



    /** Reevaluates the blade object and resets the dialog */
    public void resetDialog(Sanbox2 theBlade, Fabric theFabric)
	throws DialogCreateException
    {
	// The handler is unregistered and the pending flag cleared before the null check. Even when
	// this method throws DialogCreateException, the dialog stops waiting on the previous switch,
	// but it keeps the previous switch in its fields.
	unregisterForEvents();
	waitingOnSnmpChange =  false;
	if((theBlade == null) || (theBlade.getSnmpInfo() == null))
	    throw new DialogCreateException();
	blade = theBlade;
	fabric = theFabric;
	chassisEventAdapter = new ChassisEventAdapter(this, blade);
	resetDialog();
    }

    /**
     * sets all of the fields enabled (TRUE) or disabled (FALSE) or all of the
     * text fields.
     */
    public void setEnabled(boolean enable)
    {
	 // Overrides the component-wide setEnabled to toggle only the switch-wide controls and the
	 // trap tab pane. The widgets inside each trap tab are handled by setEnabledTrapComponents,
	 // TrapEnabledListener and resetPanel.
	 snmpEnabledChBox.setEnabled(enable);
	 snmpProxyEnable.setEnabled(enable);
	 contactText.setEnabled(enable);
	 locationText.setEnabled(enable);
	 readCommText.setEnabled(enable);
	 writeCommText.setEnabled(enable);
	 trapCommText.setEnabled(enable);
	 trapAuthCombo.setEnabled(enable);
        roUserText.setEnabled(enable);
        rwUserText.setEnabled(enable);
        roPassPhraseText.setEnabled(enable);
        rwPassPhraseText.setEnabled(enable);
	trapTabPane.setEnabled(enable);
    }

    /**
     * Gives one trap group two separate states: tabEnabled goes to its enable checkbox, and state
     * goes to its version, severity, port, address and community fields. The matching labels are
     * not touched. disableButtons passes false twice; enableButtons passes the checkbox's own
     * selection together with true.
     */
    public void setEnabledTrapComponents(boolean state, boolean tabEnabled,
        JCheckBox cb, JComboBox ver, JComboBox sev, JTextField port, JTextField address, FixedLengthPasswordField comm)
    {
        cb.setEnabled(tabEnabled);
        ver.setEnabled(state);
        sev.setEnabled(state);
        port.setEnabled(state);
        address.setEnabled(state);
        comm.setEnabled(state);
    }

    /**
     * fills all of the fields in the panel with the data received from the
     * <code>Sanbox2</code> SANblade.
     */
    public void resetPanel()
    {
	// Fills every widget from the switch's current SnmpInfo. It relies on blade being set and
	// having SNMP data, which the constructor and resetDialog(Sanbox2, Fabric) check.
	SnmpInfo snmpInfo = blade.getSnmpInfo();

	// The proxy flag is read from the switch only when the firmware passes the ge(V1_5_1) check.
	// Otherwise the checkbox keeps the selection it already had.
	boolean fwReady = blade.getFirmwareVersion().ge(FwVersion.V1_5_1);

        if (fwReady)
        {
            snmpProxyEnable.setSelected(snmpInfo.getProxyEnabled());
        }
        if (blade.getFeatureSet().getSNMPProxyFeature() == true)
            snmpProxyEnable.setEnabled(true);
        else
            snmpProxyEnable.setEnabled(false);

        // FW 3.0 features
        if (blade.getFirmwareVersion().ge(FwVersion.V3_0))
        {
            snmpEnabledChBox.setSelected(snmpInfo.isSnmpEnabled());
            snmpEnabledChBox.setEnabled(true);
        }
        else
        {
            // When the firmware fails the ge(V3_0) check, the checkbox is shown checked but
            // locked. This matches the fixed true that applyNetworkProperties sends in that case.
            snmpEnabledChBox.setSelected(true);      // Just fake it...
            snmpEnabledChBox.setEnabled(false);
        }


	contactText.setText(snmpInfo.getContact());
	// Moves the caret back to the start so a long value shows its beginning rather than its end.
	contactText.setCaretPosition(0);
	locationText.setText(snmpInfo.getLocation());
	locationText.setCaretPosition(0);
	// The stored communities are written into the password fields. applyNetworkProperties treats
	// any non-empty read, write or single trap community as a change, so leaving these filled
	// makes every apply send settings, even when nothing else was edited.
	readCommText.setText(snmpInfo.getReadComm());
	writeCommText.setText(snmpInfo.getWriteComm());
	trapCommText.setText(snmpInfo.getTrapComm());

	// A DoAuthTrap value of 1 selects index 0 (enabled); any other value selects index 1
	// (disabled).
	trapAuthCombo.setSelectedIndex(snmpInfo.getDoAuthTrap() == 1 ? 0 : 1);

	// trap 1
	SnmpTrapConfig trap1 = snmpInfo.getSnmpTrapConfig(0);
	// Config indexes 0 to 4 feed trap groups 1 to 5. The port is shown as its decimal text, so 162
	// appears as 162.
	trap1AddressText.setText(trap1.getAddress());
        trap1PortText.setText((new Integer(trap1.getPort())).toString());
	String severity = trap1.getSeverity();
	// The combo index comes from SnmpTrapConfig.getSeverityIndex, so it matches the right name
	// only while that index follows trapSeverityChoices' order.
	trap1SeverityCombo.setSelectedIndex(trap1.getSeverityIndex(severity));
	// Shows six of the ten severities at a time and scrolls for the rest.
	trap1SeverityCombo.setMaximumRowCount(6);

        // Version 1 selects index 0 and version 2 selects index 1. A version of 0 gives -1, which
        // clears the selection, and a version of 3 or more makes setSelectedIndex throw
        // IllegalArgumentException.
        trap1VersionCombo.setSelectedIndex(trap1.getVersion() - 1);
        trap1TrapCommText.setText(trap1.getTrapComm());

        // trap enabled?
        if (trap1.isEnabled())
        {
            // The stored enabled flag sets both the checkbox and every label and field of the
            // group. These are the same states TrapEnabledListener sets when the user clicks that
            // checkbox.
            trap1EnabledChBox.setSelected(true);
	    trap1AddressLabel.setEnabled(true);
	    trap1AddressText.setEnabled(true);
	    trap1PortLabel.setEnabled(true);
	    trap1PortText.setEnabled(true);
	    trap1SeverityLabel.setEnabled(true);
            trap1SeverityCombo.setEnabled(true);
            trap1VersionLabel.setEnabled(true);
            trap1VersionCombo.setEnabled(true);
            trap1TrapCommText.setEnabled(true);
            trap1TrapCommLabel.setEnabled(true);
        }
        else
        {
            trap1EnabledChBox.setSelected(false);
	    trap1AddressLabel.setEnabled(false);
	    trap1AddressText.setEnabled(false);
	    trap1PortLabel.setEnabled(false);
	    trap1PortText.setEnabled(false);
	    trap1SeverityLabel.setEnabled(false);
            trap1SeverityCombo.setEnabled(false);
            trap1VersionLabel.setEnabled(false);
            trap1VersionCombo.setEnabled(false);
            trap1TrapCommText.setEnabled(false);
            trap1TrapCommLabel.setEnabled(false);
        }

	// trap 2
	SnmpTrapConfig trap2 = snmpInfo.getSnmpTrapConfig(1);
	// Same steps as for trap 1, using config index 1.
	trap2AddressText.setText(trap2.getAddress());
        trap2PortText.setText((new Integer(trap2.getPort())).toString());
	severity = trap2.getSeverity();
	trap2SeverityCombo.setSelectedIndex(trap2.getSeverityIndex(severity));
	trap2SeverityCombo.setMaximumRowCount(6);

        trap2VersionCombo.setSelectedIndex(trap2.getVersion() - 1);
        trap2TrapCommText.setText(trap2.getTrapComm());

        // trap enabled?
        if (trap2.isEnabled())
        {
            trap2EnabledChBox.setSelected(true);
	    trap2AddressLabel.setEnabled(true);
	    trap2AddressText.setEnabled(true);
	    trap2PortLabel.setEnabled(true);
	    trap2PortText.setEnabled(true);
	    trap2SeverityLabel.setEnabled(true);
            trap2SeverityCombo.setEnabled(true);
            trap2VersionLabel.setEnabled(true);
            trap2VersionCombo.setEnabled(true);
            trap2TrapCommText.setEnabled(true);
            trap2TrapCommLabel.setEnabled(true);
        }
        else
        {
            trap2EnabledChBox.setSelected(false);
	    trap2AddressLabel.setEnabled(false);
	    trap2AddressText.setEnabled(false);
	    trap2PortLabel.setEnabled(false);
	    trap2PortText.setEnabled(false);
	    trap2SeverityLabel.setEnabled(false);
            trap2SeverityCombo.setEnabled(false);
            trap2VersionLabel.setEnabled(false);
            trap2VersionCombo.setEnabled(false);
            trap2TrapCommText.setEnabled(false);
            trap2TrapCommLabel.setEnabled(false);
        }


	// trap 3
	SnmpTrapConfig trap3 = snmpInfo.getSnmpTrapConfig(2);
	// Same steps as for trap 1, using config index 2.
	trap3AddressText.setText(trap3.getAddress());
        trap3PortText.setText((new Integer(trap3.getPort())).toString());
	severity = trap3.getSeverity();
	trap3SeverityCombo.setSelectedIndex(trap3.getSeverityIndex(severity));
	trap3SeverityCombo.setMaximumRowCount(6);

        trap3VersionCombo.setSelectedIndex(trap3.getVersion() - 1);
        trap3TrapCommText.setText(trap3.getTrapComm());

        // trap enabled?
        if (trap3.isEnabled())
        {
            trap3EnabledChBox.setSelected(true);
	    trap3AddressLabel.setEnabled(true);
	    trap3AddressText.setEnabled(true);
	    trap3PortLabel.setEnabled(true);
	    trap3PortText.setEnabled(true);
	    trap3SeverityLabel.setEnabled(true);
            trap3SeverityCombo.setEnabled(true);
            trap3VersionLabel.setEnabled(true);
            trap3VersionCombo.setEnabled(true);
            trap3TrapCommText.setEnabled(true);
            trap3TrapCommLabel.setEnabled(true);
        }
        else
        {
            trap3EnabledChBox.setSelected(false);
	    trap3AddressLabel.setEnabled(false);
	    trap3AddressText.setEnabled(false);
	    trap3PortLabel.setEnabled(false);
	    trap3PortText.setEnabled(false);
	    trap3SeverityLabel.setEnabled(false);
            trap3SeverityCombo.setEnabled(false);
            trap3VersionLabel.setEnabled(false);
            trap3VersionCombo.setEnabled(false);
            trap3TrapCommText.setEnabled(false);
            trap3TrapCommLabel.setEnabled(false);
        }

	// trap 4
	SnmpTrapConfig trap4 = snmpInfo.getSnmpTrapConfig(3);
	// Same steps as for trap 1, using config index 3.
	trap4AddressText.setText(trap4.getAddress());
        trap4PortText.setText((new Integer(trap4.getPort())).toString());
	severity = trap4.getSeverity();
	trap4SeverityCombo.setSelectedIndex(trap4.getSeverityIndex(severity));
	trap4SeverityCombo.setMaximumRowCount(6);

        trap4VersionCombo.setSelectedIndex(trap4.getVersion() - 1);
        trap4TrapCommText.setText(trap4.getTrapComm());

        // trap enabled?
        if (trap4.isEnabled())
        {
            trap4EnabledChBox.setSelected(true);
	    trap4AddressLabel.setEnabled(true);
	    trap4AddressText.setEnabled(true);
	    trap4PortLabel.setEnabled(true);
	    trap4PortText.setEnabled(true);
	    trap4SeverityLabel.setEnabled(true);
            trap4SeverityCombo.setEnabled(true);
            trap4VersionLabel.setEnabled(true);
            trap4VersionCombo.setEnabled(true);
            trap4TrapCommText.setEnabled(true);
            trap4TrapCommLabel.setEnabled(true);
        }
        else
        {
            trap4EnabledChBox.setSelected(false);
	    trap4AddressLabel.setEnabled(false);
	    trap4AddressText.setEnabled(false);
	    trap4PortLabel.setEnabled(false);
	    trap4PortText.setEnabled(false);
	    trap4SeverityLabel.setEnabled(false);
            trap4SeverityCombo.setEnabled(false);
            trap4VersionLabel.setEnabled(false);
            trap4VersionCombo.setEnabled(false);
            trap4TrapCommText.setEnabled(false);
            trap4TrapCommLabel.setEnabled(false);
        }


	// trap 5
	SnmpTrapConfig trap5 = snmpInfo.getSnmpTrapConfig(4);
	// Same steps as for trap 1, using config index 4, the last of the five.
	trap5AddressText.setText(trap5.getAddress());
        trap5PortText.setText((new Integer(trap5.getPort())).toString());
	severity = trap5.getSeverity();
	trap5SeverityCombo.setSelectedIndex(trap5.getSeverityIndex(severity));
	trap5SeverityCombo.setMaximumRowCount(6);

        trap5VersionCombo.setSelectedIndex(trap5.getVersion() - 1);
        trap5TrapCommText.setText(trap5.getTrapComm());

        // trap enabled?
        if (trap5.isEnabled())
        {
            trap5EnabledChBox.setSelected(true);
	    trap5AddressLabel.setEnabled(true);
	    trap5AddressText.setEnabled(true);
	    trap5PortLabel.setEnabled(true);
	    trap5PortText.setEnabled(true);
	    trap5SeverityLabel.setEnabled(true);
            trap5SeverityCombo.setEnabled(true);
            trap5VersionLabel.setEnabled(true);
            trap5VersionCombo.setEnabled(true);
            trap5TrapCommText.setEnabled(true);
            trap5TrapCommLabel.setEnabled(true);
        }
        else
        {
            trap5EnabledChBox.setSelected(false);
	    trap5AddressLabel.setEnabled(false);
	    trap5AddressText.setEnabled(false);
	    trap5PortLabel.setEnabled(false);
	    trap5PortText.setEnabled(false);
	    trap5SeverityLabel.setEnabled(false);
            trap5SeverityCombo.setEnabled(false);
            trap5VersionLabel.setEnabled(false);
            trap5VersionCombo.setEnabled(false);
            trap5TrapCommText.setEnabled(false);
            trap5TrapCommLabel.setEnabled(false);
        }


	// Revalidates the layout after the text and enable changes above.
	validate();
    }

    /**
     * Case-insensitive linear search of trapSeverityChoices. It returns the index of the first
     * match, or 0 (the first entry) when nothing matches. For example, WARNING returns 5 when the
     * warning resource reads Warning, and any unknown text returns 0. A null argument throws
     * NullPointerException at toLowerCase.
     */
    public int translateSeverityStringToIndex(String severityToTest)
    {
	int theIndex = 0;
	int numberOfChoices = trapSeverityChoices.length;
	severityToTest = severityToTest.toLowerCase();

	for(int cnt = 0; cnt < numberOfChoices; cnt++)
	    if(severityToTest.equals(trapSeverityChoices[cnt].toLowerCase()))
	    {
		theIndex = cnt;
		break;
	    }

	return theIndex;
    }



    /**
     * creates the contents of the panel.
     */
    protected JPanel buildPanel()
    {
	 // Builds the outer panel: the SNMP group spans rows 0 to 4 and the trap tabs span rows 5 to
	 // 8, both filling their cells. It then fills snmpPanel and calls createTrapPanel. It reads
	 // blade, so the switch must be set before it runs.
	 JPanel thePanel = new JPanel();
	 thePanel.setLayout(baseLayout);
	 GridBagConstraints c = new GridBagConstraints();

	 // add the SNMP Panel
	 c.anchor = GridBagConstraints.CENTER;
	 c.fill = GridBagConstraints.BOTH;
	 c.weightx = 1.0;
	 c.weighty = 0.0;
         c.insets = new Insets(2, 0,2, 0);
	 c.gridx = 0;
	 c.gridy = 0;
	 c.gridwidth = 1;
	 c.gridheight = 5;
	 thePanel.add(snmpPanel, c);

	// add the SNMP Trap Panel
	 c.gridx = 0;
	 c.gridy = 5;
	 c.gridheight = 4;
         c.insets = new Insets(2, 0, 2, 0);
	 thePanel.add(trapTabPane, c);

	 // snmpPanel gets its own GridBagLayout. The constraints object c is reused for its rows,
	 // because the layout copies constraints on each add.
	 snmpPanel.setLayout(snmpLayout);

	 // add the SNMP fields
	 c.gridy = 0;
	 c.gridx = 0;
	 c.gridwidth = 2;
	 c.gridheight = 1;
	 c.weightx = 1.0;
	 c.weighty = 0.0;
         c.insets = new Insets(4, 20, 4, 20);
	 c.fill = GridBagConstraints.NONE;
         c.anchor = GridBagConstraints.WEST;
	 // Row 0 holds the SNMP on/off checkbox in columns 0 and 1. When the firmware passes the
	 // ge(V1_5_1) check, the proxy checkbox is added in columns 2 and 3.
	 snmpPanel.add(snmpEnabledChBox, c);
        boolean fwReady = blade.getFirmwareVersion().ge(FwVersion.V1_5_1);
        if (fwReady)
        {
            c.gridy = 0;
            c.gridx = 2;
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.insets = new Insets(4, 20, 4, 20);
            snmpPanel.add(snmpProxyEnable, c);

        }
        // Rows 1 to 3 hold label and field pairs. Labels get weight 0 and a 20-pixel left inset,
        // fields get weight 1, so extra width goes to the text fields.
        c.insets = new Insets(4, 20, 4, 2);
	 c.fill = GridBagConstraints.HORIZONTAL;
	 c.gridy = 1;
	 c.gridx = 0;
	 c.gridwidth = 1;
	 c.weightx = 0.0;
	 c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
	 snmpPanel.add(contactLabel, c);
	 c.gridx = 1;
	 c.insets = new Insets(4, 0, 4, 20);
	 contactText.setColumns(10);
	 c.weightx = 1.0;
	 c.weighty = 0.0;
	 contactText.setColumns(12);
	 snmpPanel.add(contactText, c);

	 // Row 1 puts location in columns 2 and 3, beside contact in columns 0 and 1.
	 c.gridx = 2;
	 c.insets = new Insets(4, 20, 4, 2);
	 c.weightx = 0.0;
	 c.weighty = 0.0;
	 snmpPanel.add(locationLabel, c);
	 c.gridx = 3;
	 c.insets = new Insets(4, 0, 4, 20);
	 locationText.setColumns(12);
	 c.weightx = 1.0;
	 c.weighty = 0.0;
	 snmpPanel.add(locationText, c);

	 c.gridy = 2;
	 c.gridx = 0;
	 c.insets = new Insets(4, 20, 4, 2);
	 c.weightx = 0.0;
	 c.weighty = 0.0;
	 snmpPanel.add(readCommLabel, c);
	 c.gridx = 1;
	 c.insets = new Insets(4, 0, 4, 20);
	 readCommText.setColumns(12);
	 c.weightx = 1.0;
	 c.weighty = 0.0;
	 snmpPanel.add(readCommText, c);
	 
        // jump to the next even column
	c.gridx = 2;
	c.insets = new Insets(4, 20, 4, 2);
	c.weightx = 0.0;
	c.weighty = 0.0;
	 // Row 2 pairs the read community in columns 0 and 1 with the trap authentication choice in
	 // columns 2 and 3.
	 snmpPanel.add(trapAuthLabel, c);
	 c.gridx = 3;
	 c.insets = new Insets(4, 0, 4, 20);
	 c.weightx = 1.0;
	 c.weighty = 0.0;
	 snmpPanel.add(trapAuthCombo, c);
         
	 c.gridy = 3;
	 c.weightx = 0.0;
	 c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        // col decides where the write community pair lands on row 3. Without a community per
        // destination, the single trap community takes columns 0 and 1, col becomes 2, and the
        // write community uses columns 2 and 3. With the feature, col stays 0 and the write
        // community uses columns 0 and 1.
        int col = 0;
        if (blade.getFeatureSet().getSNMPCommPerTrapDestFeature() == false)
        {
            col = 2;
            c.gridx = 0;
            c.insets = new Insets(4, 20, 4, 2);
            c.weightx = 0.0;
            c.weighty = 0.0;
	     snmpPanel.add(trapCommLabel, c);
	     c.gridx = 1;
	     c.insets = new Insets(4, 0, 4, 20);
	     trapCommText.setColumns(12);
	     c.weightx = 1.0;
	     c.weighty = 0.0;
	     snmpPanel.add(trapCommText, c);
		
        }

	// The post-increment puts the label at col and the field at col + 1.
	c.gridx = col++;
	c.insets = new Insets(4, 20, 4, 2);
	c.weightx = 0.0;
	c.weighty = 0.0;
	snmpPanel.add(writeCommLabel, c);
	c.gridx = col++;
	c.insets = new Insets(4, 0, 4, 20);
	writeCommText.setColumns(12);
	c.weightx = 1.0;
	c.weighty = 0.0;
	snmpPanel.add(writeCommText, c);

	// set the border for the panel
 	snmpPanel.setBorder(BorderFactory.createTitledBorder(
	    FabricTreeControl.getResource("NetworkPropertiesDialog.snmpLabel")
	    ));

	 // add the trap fields
	createTrapPanel();

	return thePanel;
    }


    /**
     * builds the tabbed panel for the traps.
     */
    protected void createTrapPanel()
    {
	// set the listeners for the enabling of the trap suite
	trap1EnabledChBox.addActionListener(new TrapEnabledListener(1));
	// Each listener carries its trap number, 1 to 5, and toggles only that group's widgets.
	trap2EnabledChBox.addActionListener(new TrapEnabledListener(2));
	trap3EnabledChBox.addActionListener(new TrapEnabledListener(3));
	trap4EnabledChBox.addActionListener(new TrapEnabledListener(4));
	trap5EnabledChBox.addActionListener(new TrapEnabledListener(5));

	// The enable checkboxes take the labels' text color so they look like the labels around them.
	Color theColor = trap1SeverityLabel.getForeground();

	trap1EnabledChBox.setForeground(theColor);
	trap2EnabledChBox.setForeground(theColor);
	trap3EnabledChBox.setForeground(theColor);
	trap4EnabledChBox.setForeground(theColor);
	trap5EnabledChBox.setForeground(theColor);

	/* Trap Panel 1 */
	trap1Panel.setLayout(new GridBagLayout());
	// One constraints object serves all five tabs. GridBagLayout copies the constraints on each
	// add, so later changes do not move components already added. Any property that is not set
	// again carries over from the previous add.
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.gridwidth = 2;
	gc.gridheight = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(4, 20, 4, 20);
	// Each trap tab is a grid with four rows: row 0 holds the enable checkbox across two columns,
	// row 1 version and severity, and row 2 address and port. Row 3 holds the community for this
	// destination when the switch supports one per destination.
	trap1Panel.add(trap1EnabledChBox, gc);
	gc.gridx = 0;
	gc.gridy = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.insets = new Insets(4, 20, 4, 20);
	trap1Panel.add(trap1VersionLabel, gc);
	gc.gridx = 1;
	gc.insets = new Insets(4, 0, 4, 20);
	trap1Panel.add(trap1VersionCombo, gc);

	// Severity sits in columns 2 and 3 of the version row, with the label's weight at 0 so the
	// combo takes the spare width.
	gc.gridx = 2;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap1Panel.add(trap1SeverityLabel, gc);
	gc.gridx = 3;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap1Panel.add(trap1SeverityCombo, gc);

	gc.gridx = 0;
	gc.gridy = 2;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap1Panel.add(trap1AddressLabel, gc);
	gc.gridx = 1;
	trap1AddressText.setColumns(10);
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap1Panel.add(trap1AddressText, gc);

	// Port shares row 2 with the address, in columns 2 and 3.
	gc.gridx = 2;
	gc.gridy = 2;
	gc.gridwidth = 1;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap1Panel.add(trap1PortLabel, gc);
	gc.gridx = 3;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);

	trap1PortText.setColumns(10);
	trap1Panel.add(trap1PortText, gc);
  	trap1Panel.setBorder(BorderFactory.createTitledBorder(
	    FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps")
	    ));

        // The community row is added only for switches with a community per trap destination.
        // Otherwise the field exists but never appears, and applyNetworkProperties does not read
        // it.
        if (blade.getFeatureSet().getSNMPCommPerTrapDestFeature())
        {
            gc.gridx = 0;
            gc.gridy = 3;
            gc.weightx = 0.0;
            gc.weighty = 0.0;
            gc.insets = new Insets(4, 20, 4, 2);
            trap1Panel.add(trap1TrapCommLabel, gc);
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.insets = new Insets(4, 0, 4, 20);
            trap1Panel.add(trap1TrapCommText, gc);
        }

	/* Trap Panel 2 */
	trap2Panel.setLayout(new GridBagLayout());
	// Tab 2 repeats tab 1's layout with trap 2's widgets.
	gc.gridx = 0;
	gc.gridy = 0;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.gridwidth = 2;
	gc.gridheight = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(4, 20, 4, 20);
	trap2Panel.add(trap2EnabledChBox, gc);
	gc.gridx = 0;
	gc.gridy = 1;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.insets = new Insets(4, 20, 4, 20);
	trap2Panel.add(trap2VersionLabel, gc);
	gc.gridx = 1;
	gc.insets = new Insets(4, 0, 4, 20);
	trap2Panel.add(trap2VersionCombo, gc);

	gc.gridx = 2;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap2Panel.add(trap2SeverityLabel, gc);
	gc.gridx = 3;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap2Panel.add(trap2SeverityCombo, gc);

	gc.gridx = 0;
	gc.gridy = 2;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap2Panel.add(trap2AddressLabel, gc);
	gc.gridx = 1;
	trap2AddressText.setColumns(10);
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap2Panel.add(trap2AddressText, gc);

	gc.gridx = 2;
	gc.gridy = 2;
	gc.gridwidth = 1;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap2Panel.add(trap2PortLabel, gc);
	gc.gridx = 3;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap2PortText.setColumns(10);
	trap2Panel.add(trap2PortText, gc);
  	trap2Panel.setBorder(BorderFactory.createTitledBorder(
	    FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps")
	    ));

        if (blade.getFeatureSet().getSNMPCommPerTrapDestFeature())
        {
            gc.gridx = 0;
            gc.gridy = 3;
            gc.weightx = 0.0;
            gc.weighty = 0.0;
            gc.insets = new Insets(4, 20, 4, 2);
            trap2Panel.add(trap2TrapCommLabel, gc);
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.insets = new Insets(4, 0, 4, 20);
            trap2Panel.add(trap2TrapCommText, gc);
        }

	/* Trap Panel 3 */
	trap3Panel.setLayout(new GridBagLayout());
	// Tab 3 repeats tab 1's layout with trap 3's widgets.
	gc.gridx = 0;
	gc.gridy = 0;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.gridwidth = 2;
	gc.gridheight = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(4, 20, 4, 20);
	trap3Panel.add(trap3EnabledChBox, gc);
	gc.gridx = 0;
	gc.gridy = 1;
	gc.gridwidth = 1;
	gc.gridheight = 1;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.insets = new Insets(4, 20, 4, 20);
	trap3Panel.add(trap3VersionLabel, gc);
	gc.gridx = 1;
	gc.insets = new Insets(4, 0, 4, 20);
	trap3Panel.add(trap3VersionCombo, gc);

	gc.gridx = 2;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap3Panel.add(trap3SeverityLabel, gc);
	gc.gridx = 3;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap3Panel.add(trap3SeverityCombo, gc);

	gc.gridx = 0;
	gc.gridy = 2;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap3Panel.add(trap3AddressLabel, gc);
	gc.gridx = 1;
	trap3AddressText.setColumns(10);
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap3Panel.add(trap3AddressText, gc);

	gc.gridx = 2;
	gc.gridwidth = 1;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap3Panel.add(trap3PortLabel, gc);
	gc.gridx = 3;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap3PortText.setColumns(10);
	trap3Panel.add(trap3PortText, gc);
  	trap3Panel.setBorder(BorderFactory.createTitledBorder(
	    FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps")
	    ));

        if (blade.getFeatureSet().getSNMPCommPerTrapDestFeature())
        {
            gc.gridx = 0;
            gc.gridy = 3;
            gc.weightx = 0.0;
            gc.weighty = 0.0;
            gc.insets = new Insets(4, 20, 4, 2);
            trap3Panel.add(trap3TrapCommLabel, gc);
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.insets = new Insets(4, 0, 4, 20);
            trap3Panel.add(trap3TrapCommText, gc);
        }

	/* Trap Panel 4 */
	trap4Panel.setLayout(new GridBagLayout());
	// Tab 4 repeats tab 1's layout with trap 4's widgets.
	gc.gridx = 0;
	gc.gridy = 0;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.gridwidth = 2;
	gc.gridheight = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(4, 20, 4, 20);
	trap4Panel.add(trap4EnabledChBox, gc);
	gc.gridx = 0;
	gc.gridy = 1;
	gc.gridwidth = 1;
	gc.gridheight = 1;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.insets = new Insets(4, 20, 4, 20);
	trap4Panel.add(trap4VersionLabel, gc);
	gc.gridx = 1;
	gc.insets = new Insets(4, 0, 4, 20);
	trap4Panel.add(trap4VersionCombo, gc);

	gc.gridx = 2;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap4Panel.add(trap4SeverityLabel, gc);
	gc.gridx = 3;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap4Panel.add(trap4SeverityCombo, gc);

	gc.gridx = 0;
	gc.gridy = 2;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap4Panel.add(trap4AddressLabel, gc);
	gc.gridx = 1;
	trap4AddressText.setColumns(10);
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap4Panel.add(trap4AddressText, gc);

	gc.gridx = 2;
	gc.gridwidth = 1;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap4Panel.add(trap4PortLabel, gc);
	gc.gridx = 3;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap4PortText.setColumns(10);
	trap4Panel.add(trap4PortText, gc);
  	trap4Panel.setBorder(BorderFactory.createTitledBorder(
	    FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps")
	    ));

        if (blade.getFeatureSet().getSNMPCommPerTrapDestFeature())
        {
            gc.gridx = 0;
            gc.gridy = 3;
            gc.weightx = 0.0;
            gc.weighty = 0.0;
            gc.insets = new Insets(4, 20, 4, 2);
            trap4Panel.add(trap4TrapCommLabel, gc);
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.insets = new Insets(4, 0, 4, 20);
            trap4Panel.add(trap4TrapCommText, gc);
        }

	/* Trap Panel 5 */
	trap5Panel.setLayout(new GridBagLayout());
	// Tab 5 repeats tab 1's layout with trap 5's widgets.
	gc.gridx = 0;
	gc.gridy = 0;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.gridwidth = 2;
	gc.gridheight = 1;
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(4, 20, 4, 20);
	trap5Panel.add(trap5EnabledChBox, gc);
	gc.gridx = 0;
	gc.gridy = 1;
	gc.gridwidth = 1;
	gc.gridheight = 1;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.insets = new Insets(4, 20, 4, 20);
	trap5Panel.add(trap5VersionLabel, gc);
	gc.gridx = 1;
	gc.insets = new Insets(4, 0, 4, 20);
	trap5Panel.add(trap5VersionCombo, gc);

	gc.gridx = 2;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap5Panel.add(trap5SeverityLabel, gc);
	gc.gridx = 3;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap5Panel.add(trap5SeverityCombo, gc);

	gc.gridx = 0;
	gc.gridy = 2;
	gc.weightx = 0.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap5Panel.add(trap5AddressLabel, gc);
	gc.gridx = 1;
	trap5AddressText.setColumns(10);
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap5Panel.add(trap5AddressText, gc);

	gc.gridx = 2;
	gc.gridwidth = 1;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 20, 4, 2);
	trap5Panel.add(trap5PortLabel, gc);
	gc.gridx = 3;
	gc.weightx = 1.0;
	gc.weighty = 0.0;
	gc.insets = new Insets(4, 0, 4, 20);
	trap5PortText.setColumns(10);
	trap5Panel.add(trap5PortText, gc);
  	trap5Panel.setBorder(BorderFactory.createTitledBorder(
	    FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps")
	    ));

        if (blade.getFeatureSet().getSNMPCommPerTrapDestFeature())
        {
            gc.gridx = 0;
            gc.gridy = 3;
            gc.weightx = 0.0;
            gc.weighty = 0.0;
            gc.insets = new Insets(4, 20, 4, 2);
            trap5Panel.add(trap5TrapCommLabel, gc);
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.insets = new Insets(4, 0, 4, 20);
            trap5Panel.add(trap5TrapCommText, gc);
        }

	// Tabs are added in config-index order. The first tab therefore shows the group that
	// resetPanel fills from config 0 and that applyNetworkProperties saves as config 0.
	trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"), trap1Panel);
	trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"), trap2Panel);
	trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"), trap3Panel);
	trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"), trap4Panel);
	trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"), trap5Panel);
    }


  /** registers the event handlers */
    protected void registerForEvents()
    {
	// set the handler for the SNMP response event
	chassisEventAdapter.registerEventHandler(214, 
	    "receiveChassisEvent");
    }


    /**
     * Handles window events itself. A close request hides the dialog and unregisters the handler
     * only while the cancel button is enabled, and disableButtons turns that button off while an
     * apply is pending. Other event types are not acted on here.
     */
    protected void processWindowEvent(WindowEvent e)
    {
	if(e.getID() == WindowEvent.WINDOW_CLOSING)
	    if(cancelButton.isEnabled() == true)
	    {
		unregisterForEvents();
		setVisible(false);
	    }
    }


    /** unregisters the event listeners */
    protected void unregisterForEvents()
    {
	// The null check lets this run after clearReferences, or before any adapter exists.
	if(chassisEventAdapter != null)
	    chassisEventAdapter.unregisterEventHandler(214);
    }



    /**
     * Builds a one-entry list holding event type 213. ApplyResponseHandler passes it to
     * WaitForUpdateDialog after a successful apply.
     */
    protected Vector getEventList()
    {
	Vector eventList = new Vector();
	eventList.add(new Integer(213));

	return eventList;
    }




    /** creates a means of changing the state of the buttons without the
     * use of the resetPanel method
     */
    public void disableButtons()
    {
	// Locks the dialog while an apply is pending: both command buttons, the switch-wide controls,
	// and every trap group including its enable checkbox.
	applyButton.setEnabled(false);
	cancelButton.setEnabled(false);
        networkPanel.setEnabled(false);
	setEnabled(false);
	setEnabledTrapComponents(false, false,
            trap1EnabledChBox,
            trap1VersionCombo,
            trap1SeverityCombo,
            trap1PortText,
            trap1AddressText,
            trap1TrapCommText);

	setEnabledTrapComponents(false, false,
            trap2EnabledChBox,
            trap2VersionCombo,
            trap2SeverityCombo,
            trap2PortText,
            trap2AddressText,
            trap2TrapCommText);
	setEnabledTrapComponents(false, false,
            trap3EnabledChBox,
            trap3VersionCombo,
            trap3SeverityCombo,
            trap3PortText,
            trap3AddressText,
            trap3TrapCommText);
	setEnabledTrapComponents(false, false,
            trap4EnabledChBox,
            trap4VersionCombo,
            trap4SeverityCombo,
            trap4PortText,
            trap4AddressText,
            trap4TrapCommText);
	setEnabledTrapComponents(false, false,
            trap5EnabledChBox,
            trap5VersionCombo,
            trap5SeverityCombo,
            trap5PortText,
            trap5AddressText,
            trap5TrapCommText);
    }

    /** enable the apply, and cancel buttons */
    public void enableButtons()
    {
	// Undoes disableButtons. Each trap group's checkbox becomes usable again, and its fields
	// follow that checkbox's selection, so a trap that is switched off stays greyed out.
	applyButton.setEnabled(true);
	cancelButton.setEnabled(true);
        networkPanel.setEnabled(true);
	setEnabled(true);
	setEnabledTrapComponents(
            (trap1EnabledChBox.isSelected() == true) ? true : false,
            true,
            trap1EnabledChBox,
            trap1VersionCombo,
            trap1SeverityCombo,
            trap1PortText,
            trap1AddressText,
            trap1TrapCommText);
	setEnabledTrapComponents(
            (trap2EnabledChBox.isSelected() == true) ? true : false,
            true,
            trap2EnabledChBox,
            trap2VersionCombo,
            trap2SeverityCombo,
            trap2PortText,
            trap2AddressText,
            trap2TrapCommText);
	setEnabledTrapComponents(
            (trap3EnabledChBox.isSelected() == true) ? true : false,
            true,
            trap3EnabledChBox,
            trap3VersionCombo,
            trap3SeverityCombo,
            trap3PortText,
            trap3AddressText,
            trap3TrapCommText);
	setEnabledTrapComponents(
            (trap4EnabledChBox.isSelected() == true) ? true : false,
            true,
            trap4EnabledChBox,
            trap4VersionCombo,
            trap4SeverityCombo,
            trap4PortText,
            trap4AddressText,
            trap4TrapCommText);
	setEnabledTrapComponents(
            (trap5EnabledChBox.isSelected() == true) ? true : false,
            true,
            trap5EnabledChBox,
            trap5VersionCombo,
            trap5SeverityCombo,
            trap5PortText,
            trap5AddressText,
            trap5TrapCommText);

    }


    /**
     * Builds a new SnmpInfo holding the source's contact, location, trap address, communities,
     * trap authentication, and the read-only and read-write users and pass phrases. It also adds
     * five new trap configs with address, port, severity and enabled flag copied from the source.
     * applyNetworkProperties then overwrites the settings it edits, including all five trap
     * configs.
     */
    public SnmpInfo copySnmpInfo(SnmpInfo si)
    {
	int i;
	SnmpInfo si2 = new SnmpInfo();
	si2.setLocation(si.getLocation());
	si2.setContact(si.getContact());
	si2.setDoAuthTrap(si.getDoAuthTrap());
	si2.setTrapAddress(si.getTrapAddress());
	si2.setReadComm(si.getReadComm());
	si2.setWriteComm(si.getWriteComm());
	si2.setTrapComm(si.getTrapComm());
	si2.setDoAuthTrap(si.getDoAuthTrap());

        si2.setReadOnlyUser(si.getReadOnlyUser());
        si2.setReadWriteUser(si.getReadWriteUser());
        si2.setReadOnlyPassPhrase(si.getReadOnlyPassPhrase());
        si2.setReadWritePassPhrase(si.getReadWritePassPhrase());


	// Exactly five destinations, matching the five trap tabs. The source must hold configs at
	// indexes 0 to 4.
	for(i = 0; i < 5; i++)
	{
	    SnmpTrapConfig stc1 = new SnmpTrapConfig();
	    SnmpTrapConfig stc2 = si.getSnmpTrapConfig(i);
	    stc1.setAddress(stc2.getAddress());
	    stc1.setPort(stc2.getPort());
	    stc1.setSeverity(stc2.getSeverity());
	    stc1.setEnabled(stc2.isEnabled());
	    si2.setSnmpTrapConfig(i, stc1);
	}

	return si2;
    }

    /**
     * Turns a chassis event's error type into display text for the failure popup in
     * ApplyResponseHandler.
     */
    public String getFailedString(ErrorType et)
    {
	return FabricTreeControl.translateErrorType(et);
    }


    /**
     * Checks the dialog's fields and, when something differs from the switch's SnmpInfo, sends a
     * new SnmpInfo to the switch. It returns 1 on success, whether or not anything was sent, and
     * -1 after showing a popup for the first bad field. waitingOnSnmpChange tells the caller which
     * success case happened.
     */
    protected int applyNetworkProperties()
    {
	// Clears any earlier pending flag and locks the dialog. Every early return below calls
	// enableButtons to undo the lock.
	waitingOnSnmpChange = false;
	disableButtons();

	boolean fwReady = blade.getFirmwareVersion().ge(FwVersion.V1_5_1);
	// Stays 1 on every path that reaches the end. Failures return -1 directly instead.
	int returnValue = 1; // successfully stored information

        boolean proxyEnabled = false;
        if (fwReady)
        {
            proxyEnabled = snmpProxyEnable.isSelected();
        }

        // When the firmware fails the ge(V3_0) check, SNMP is sent as switched on.
        boolean snmpEnabled = true;
        if (blade.getFirmwareVersion().ge(FwVersion.V3_0))
        {
            snmpEnabled = snmpEnabledChBox.isSelected();
        }


	// Contact and location are trimmed before checking, so surrounding spaces are dropped and the
	// 64-character limit applies to the trimmed text. For example, a field holding lab with spaces
	// on both sides is stored as lab.
	String contact = contactText.getText().trim();
	String location = locationText.getText().trim();
	char[] charReadComm = readCommText.getPassword();
	char[] charWriteComm = writeCommText.getPassword();
	char[] charTrapComm = trapCommText.getPassword();
    // verifyI18NName is inherited. The popup fills its message with the same three characters
    // passed to it: comma, semicolon and hash.
    if (verifyI18NName(contact, null, ",;#") == false) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(
            FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym")
            , new Object[] {", ; #"}));
        enableButtons();
        return -1;
    }

	// Checked after trimming: 64 characters pass and 65 are refused.
	if(contact.length() > 64)
	{
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("NetworkPropertiesDialog.contactOver64"));
            enableButtons();
            return -1;
        }

    if (verifyI18NName(location, null, ",;#") == false) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(
            FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym")
            , new Object[] {", ; #"}));
        enableButtons();
        return -1;
    }

        if(location.length() > 64)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.locationOver64"));
            enableButtons();
            return -1;
	}

	// The password fields return char arrays, which become trimmed strings here. An empty result
	// means the community is left as the switch has it: it is neither counted as a change nor
	// written below.
	String readComm = (new String(charReadComm)).trim();
	String writeComm = (new String(charWriteComm)).trim();
	String trapComm = (new String(charTrapComm)).trim();

    if (verifyI18NName(readComm, null, ",;#") == false) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(
            FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym")
            , new Object[] {", ; #"}));
        enableButtons();
        return -1;
    }
    // The community limit is 32 characters after trimming.
    if (readComm.length() > 32) {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
            enableButtons();
            return -1;
        }

    if (verifyI18NName(writeComm, null, ",;#") == false) {
        PopupDialog.showDialog(this, 3, StringUtilities.formatString(
            FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym")
            , new Object[] {", ; #"}));
        enableButtons();
        return -1;
    }
    if (writeComm.length() > 32) {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
            enableButtons();
            return -1;
        }

    // Without the per-destination feature, the single trap community is checked here. With it, the
    // five per-destination communities are checked further down instead.
    FeatureSet fs = blade.getFeatureSet();
    if (fs.getSNMPCommPerTrapDestFeature() == false) {
        if (verifyI18NName(trapComm, null, ",;#") == false) {
            PopupDialog.showDialog(this, 3, StringUtilities.formatString(
                FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym")
                , new Object[] {", ; #"}));
            enableButtons();
            return -1;
        }

    	if(trapComm.length() > 32)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
            enableButtons();
            return -1;
        }
    }

	// Trimming has already removed the outer spaces, so this only catches spaces inside the text.
	// Public padded with spaces passes as public, while my comm is refused.
	if(readComm.indexOf(' ') != -1)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidReadCommString"));
            enableButtons();
            return -1;
	}

	if(writeComm.indexOf(' ') != -1)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidWriteCommString"));
            enableButtons();
            return -1;
	}

    if (fs.getSNMPCommPerTrapDestFeature() == false)
    {
        if(trapComm.indexOf(' ') != -1)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
            enableButtons();
            return -1;
        }
    }

	// get the trap addresses and ports and check their validity
	String ipAddress;

	// New trap configs are filled from the widgets. Address, port, severity, enabled flag, version
	// and, when given, community are set below before the configs are compared and sent.
	SnmpTrapConfig t1 = new SnmpTrapConfig();
	SnmpTrapConfig t2 = new SnmpTrapConfig();
	SnmpTrapConfig t3 = new SnmpTrapConfig();
	SnmpTrapConfig t4 = new SnmpTrapConfig();
	SnmpTrapConfig t5 = new SnmpTrapConfig();

    // All five addresses are checked even for traps that are switched off. Each is first checked
    // for basic validity, then against the IPv4, IPv6 and DNS features the switch reports. Each
    // check has its own message, so the user learns whether the text is bad or just unsupported by
    // this switch.
    ipAddress = trap1AddressText.getText().trim();

	if(IpAddress.isValidHostAddr(ipAddress, true) == false)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Addr"));
            enableButtons();
            return -1;
	}
        else if (IpAddress.isValidHostAddr(
            ipAddress,
            true,
            blade.getFeatureSet().getIpv4Feature(),
            blade.getFeatureSet().getIpv6Feature(),
            blade.getFeatureSet().getDnsFeature()) == false) {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.warning.trap1AddrUnsupported"));
        enableButtons();
        return -1;
        }
    t1.setAddress(ipAddress);

    // Trap 2 goes through the same two address checks.
    ipAddress = trap2AddressText.getText().trim();
	if(IpAddress.isValidHostAddr(ipAddress, true) == false)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Addr"));
            enableButtons();
            return -1;
	}
        else if (IpAddress.isValidHostAddr(
            ipAddress,
            true,
            blade.getFeatureSet().getIpv4Feature(),
            blade.getFeatureSet().getIpv6Feature(),
            blade.getFeatureSet().getDnsFeature()) == false) {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.warning.trap2AddrUnsupported"));
        enableButtons();
        return -1;
        }
    t2.setAddress(ipAddress);

    // Trap 3 goes through the same two address checks.
    ipAddress = trap3AddressText.getText().trim();
	if(IpAddress.isValidHostAddr(ipAddress, true) == false)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Addr"));
            enableButtons();
            return -1;
	}
        else if (IpAddress.isValidHostAddr(
            ipAddress,
            true,
            blade.getFeatureSet().getIpv4Feature(),
            blade.getFeatureSet().getIpv6Feature(),
            blade.getFeatureSet().getDnsFeature()) == false) {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.warning.trap3AddrUnsupported"));
        enableButtons();
        return -1;
        }
    t3.setAddress(ipAddress);

    // Trap 4 goes through the same two address checks.
    ipAddress = trap4AddressText.getText().trim();
	if(IpAddress.isValidHostAddr(ipAddress, true) == false)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Addr"));
            enableButtons();
            return -1;
	}
        else if (IpAddress.isValidHostAddr(
            ipAddress,
            true,
            blade.getFeatureSet().getIpv4Feature(),
            blade.getFeatureSet().getIpv6Feature(),
            blade.getFeatureSet().getDnsFeature()) == false) {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.warning.trap4AddrUnsupported"));
        enableButtons();
        return -1;
        }
    t4.setAddress(ipAddress);

    // Trap 5 goes through the same two address checks, after which all five configs have
    // addresses.
    ipAddress = trap5AddressText.getText().trim();
	if(IpAddress.isValidHostAddr(ipAddress, true) == false)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Addr"));
            enableButtons();
            return -1;
	}
        else if (IpAddress.isValidHostAddr(
            ipAddress,
            true,
            blade.getFeatureSet().getIpv4Feature(),
            blade.getFeatureSet().getIpv6Feature(),
            blade.getFeatureSet().getDnsFeature()) == false) {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.warning.trap5AddrUnsupported"));
        enableButtons();
        return -1;
        }
    t5.setAddress(ipAddress);


    // Ports must parse as decimal integers from 1 to 65535. 162 passes; 0 and 70000 fail the range
    // test; abc or an empty field fails parsing and gets the same message. Like the addresses, all
    // five ports are checked whether or not the trap is switched on.
    int port;
    try
    {
        port = Integer.parseInt(trap1PortText.getText().trim());
    }
    catch(Exception e)
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Port"));
        enableButtons();
        return -1;
    }

    if ((port <= 0) || (port > MAX_TRAP_PORT_NUMBER))
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Port"));
        enableButtons();
        return -1;
    }
    t1.setPort(port);


    try
    {
        port = Integer.parseInt(trap2PortText.getText().trim());
    }
    catch(Exception e)
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Port"));
        enableButtons();
        return -1;
    }

    if ((port <= 0) || (port > MAX_TRAP_PORT_NUMBER))
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Port"));
        enableButtons();
        return -1;
    }
    t2.setPort(port);

    try
    {
        port = Integer.parseInt(trap3PortText.getText().trim());
    }
    catch(Exception e)
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Port"));
        enableButtons();
        return -1;
    }

    if ((port <= 0) || (port > MAX_TRAP_PORT_NUMBER))
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Port"));
        enableButtons();
        return -1;
    }
    t3.setPort(port);

    try
    {
        port = Integer.parseInt(trap4PortText.getText().trim());
    }
    catch(Exception e)
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Port"));
        enableButtons();
        return -1;
    }

    if ((port <= 0) || (port > MAX_TRAP_PORT_NUMBER))
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Port"));
        enableButtons();
        return -1;
    }
    t4.setPort(port);

    try
    {
        port = Integer.parseInt(trap5PortText.getText().trim());
    }
    catch(Exception e)
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Port"));
        enableButtons();
        return -1;
    }

    if ((port <= 0) || (port > MAX_TRAP_PORT_NUMBER))
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Port"));
        enableButtons();
        return -1;
    }
    t5.setPort(port);

    // Runs only after every address and port is set, since the check compares exactly those two
    // values across the five configs.
    SnmpTrapConfig [] trapConfigs = {t1, t2, t3, t4, t5};
    if (isTrapAddressAndTrapPortComboUnique(trapConfigs) == false)
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("NetworkPropertiesDialog.trapConfig.notUnique"));
        enableButtons();
        return -1;
    }

    // parse the severity
    t1.setSeverityByIndex(trap1SeverityCombo.getSelectedIndex());
    t2.setSeverityByIndex(trap2SeverityCombo.getSelectedIndex());
    t3.setSeverityByIndex(trap3SeverityCombo.getSelectedIndex());
    t4.setSeverityByIndex(trap4SeverityCombo.getSelectedIndex());
    t5.setSeverityByIndex(trap5SeverityCombo.getSelectedIndex());

    // enabled or disabled ?
    t1.setEnabled(trap1EnabledChBox.isSelected());
    t2.setEnabled(trap2EnabledChBox.isSelected());
    t3.setEnabled(trap3EnabledChBox.isSelected());
    t4.setEnabled(trap4EnabledChBox.isSelected());
    t5.setEnabled(trap5EnabledChBox.isSelected());

    // Set versions for traps
    t1.setVersion(trap1VersionCombo.getSelectedIndex() + 1);
    // Combo index 0 becomes version 1 and index 1 becomes version 2, the reverse of resetPanel's
    // conversion.
    t2.setVersion(trap2VersionCombo.getSelectedIndex() + 1);
    t3.setVersion(trap3VersionCombo.getSelectedIndex() + 1);
    t4.setVersion(trap4VersionCombo.getSelectedIndex() + 1);
    t5.setVersion(trap5VersionCombo.getSelectedIndex() + 1);

    // Implement trap community assignment per trap
    String t1TrapComm = "";
    String t2TrapComm = "";
    String t3TrapComm = "";
    String t4TrapComm = "";
    String t5TrapComm = "";

    // trap communities, only for chassis supporting a community per trap destination
    if (fs.getSNMPCommPerTrapDestFeature())
    {
        // inStr is the text put into the invalid-symbol popup. It lists the characters passed to
        // verifyI18NName.
        final String inStr = ", ; #";

        // Each destination community goes through the same checks as the switch-wide ones. Symbols
        // and the 32-character limit are checked one trap at a time; the check for inner spaces
        // runs only after all five have passed those two.
        char[] c = trap1TrapCommText.getPassword();
        t1TrapComm = (new String(c)).trim();

        if (verifyI18NName(t1TrapComm, null, ",;#") == false) {
            Object [] objs = new Object[] { inStr };
            PopupDialog.showDialog(this, 3, StringUtilities.formatString(
                FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym")
                , objs));

            enableButtons();
            return -1;
        }

        if (t1TrapComm.length() > 32) {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
            enableButtons();
            return -1;
        }

        c = trap2TrapCommText.getPassword();
        t2TrapComm = (new String(c)).trim();

        if (verifyI18NName(t2TrapComm, null, ",;#") == false) {
            Object [] objs = new Object[] { inStr };
            PopupDialog.showDialog(this, 3, StringUtilities.formatString(
                FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym")
                , objs));

            enableButtons();
            return -1;
        }

        if (t2TrapComm.length() > 32) {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
            enableButtons();
            return -1;
        }

        c = trap3TrapCommText.getPassword();
        t3TrapComm = (new String(c)).trim();

        if (verifyI18NName(t3TrapComm, null, ",;#") == false) {
            Object [] objs = new Object[] { inStr };
            PopupDialog.showDialog(this, 3, StringUtilities.formatString(
                FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym")
                , objs));

            enableButtons();
            return -1;
        }

        if (t3TrapComm.length() > 32) {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
            enableButtons();
            return -1;
        }

        c = trap4TrapCommText.getPassword();
        t4TrapComm = (new String(c)).trim();

        if (verifyI18NName(t4TrapComm, null, ",;#") == false) {
            Object [] objs = new Object[] { inStr };
            PopupDialog.showDialog(this, 3, StringUtilities.formatString(
                FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym")
                , objs));

            enableButtons();
            return -1;
        }

        if (t4TrapComm.length() > 32) {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
            enableButtons();
            return -1;
        }


        c = trap5TrapCommText.getPassword();
        t5TrapComm = (new String(c)).trim();

        if (verifyI18NName(t5TrapComm, null, ",;#") == false) {
            Object [] objs = new Object[] { inStr };
            PopupDialog.showDialog(this, 3, StringUtilities.formatString(
                FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym")
                , objs));

            enableButtons();
            return -1;
        }

        if (t5TrapComm.length() > 32)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));


            enableButtons();
            return -1;

        }

        // Inner spaces are refused for each destination community, in trap order.
        if (t1TrapComm.indexOf(' ') != -1) {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
            enableButtons();
            return -1;
        }
        if (t2TrapComm.indexOf(' ') != -1) {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
            enableButtons();
            return -1;
        }
        if (t3TrapComm.indexOf(' ') != -1) {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
            enableButtons();
            return -1;
        }
        if (t4TrapComm.indexOf(' ') != -1) {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
            enableButtons();
            return -1;
        }
        if (t5TrapComm.indexOf(' ') != -1) {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
            enableButtons();
            return -1;
        }

        // Now, only set them if they are not blanks...
        if (t1TrapComm.length() != 0)
            t1.setTrapComm(t1TrapComm);
        // A blank community is not set, so the new config keeps whatever community
        // SnmpTrapConfig's constructor gave it.
        if (t2TrapComm.length() != 0)
            t2.setTrapComm(t2TrapComm);
        if (t3TrapComm.length() != 0)
            t3.setTrapComm(t3TrapComm);
        if (t4TrapComm.length() != 0)
            t4.setTrapComm(t4TrapComm);
        if (t5TrapComm.length() != 0)
            t5.setTrapComm(t5TrapComm);
    }

    // getSelectedIndex returns -1 only when nothing is selected, and that case is refused.
    int trapAuthChoice = trapAuthCombo.getSelectedIndex();

    if (trapAuthChoice < 0)
    {
        PopupDialog.showDialog(this, 3,
            FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapAuthentication"));
        enableButtons();
        return -1;
    }

    // if they've enabled the trap authentication, set it to 1.
    int trapAuth = trapAuthChoice == 0 ? 1 : 0;

	// The switch's current settings serve both for the change test and as the base that
	// copySnmpInfo duplicates. The test sends when any switch-wide value or any trap config
	// differs. It also sends whenever the read, write or single trap community is non-empty, so
	// any entered community always triggers a send.
	SnmpInfo si = blade.getSnmpInfo();

    // Apply the changes if any have been made.
    if ((proxyEnabled != si.getProxyEnabled()) ||
        (snmpEnabled != si.isSnmpEnabled()) ||
        contact.equals(si.getContact()) == false ||
        location.equals(si.getLocation()) == false ||
		readComm.length() > 0 ||
		writeComm.length() > 0 ||
        (fs.getSNMPCommPerTrapDestFeature() == false && trapComm.length() > 0) ||
		trapAuth != (int)si.getDoAuthTrap() ||
		!t1.equals(si.getSnmpTrapConfig(0)) ||
		!t2.equals(si.getSnmpTrapConfig(1)) ||
		!t3.equals(si.getSnmpTrapConfig(2)) ||
		!t4.equals(si.getSnmpTrapConfig(3)) ||
		!t5.equals(si.getSnmpTrapConfig(4)))
    {

    	// make the calls to the blade to create the SNMP changes
    	chassisEventAdapter.registerEventHandler(214,
    	    "receiveChassisEvent");
	    // The handler is registered and the flag set before applySnmpInfo is called. This way the
	    // answering event 214 reaches receiveChassisEvent, and ApplyResponseHandler accepts it.
	    waitingOnSnmpChange = true;

	    // Set the data to the SANblade blade.
	    SnmpInfo newInfo = copySnmpInfo(si);


        // The proxy flag is written only when the firmware passes the ge(V1_5_1) check. SNMP
        // on/off, contact, location and trap authentication are always written.
        if (fwReady)
        {
            newInfo.setProxyEnabled(proxyEnabled);
        }
        newInfo.setSnmpEnabled(snmpEnabled);
	    newInfo.setContact(contact);
	    newInfo.setLocation(location);
        newInfo.setDoAuthTrap(trapAuth);

		// A blank community keeps the value copySnmpInfo took from the switch.
		if(readComm.length() > 0)
		    newInfo.setReadComm(readComm);

		if(writeComm.length() > 0)
		    newInfo.setWriteComm(writeComm);

        // With a single trap community, a non-empty entry replaces the switch-wide value. With one
        // community per destination, trap 1's community is also written as the switch-wide trap
        // community.
        if (fs.getSNMPCommPerTrapDestFeature() == false)
        {
        	if(trapComm.length() > 0)
            {
		        newInfo.setTrapComm(trapComm);
	        }
        }
        else
        {
            // Deliver same community...
            if (t1TrapComm.length() > 0)
            {
	            t1.setTrapComm(t1TrapComm);
	            newInfo.setTrapComm(t1TrapComm);
            }
        }


        // The five configs built from the widgets replace the copied ones, so the copied trap data
        // never reaches the switch.
        newInfo.setSnmpTrapConfig(0, t1);
	    newInfo.setSnmpTrapConfig(1, t2);
	    newInfo.setSnmpTrapConfig(2, t3);
	    newInfo.setSnmpTrapConfig(3, t4);
	    newInfo.setSnmpTrapConfig(4, t5);

	    // Sends the new settings. The answer comes back later as event 214 through
	    // receiveChassisEvent. The method itself returns 1 at once, and ApplyButtonListener keeps
	    // the buttons locked until then.
	    blade.applySnmpInfo(newInfo);
	}
	return returnValue;
    }

    /**
     * given an array of <code>SnmpTrapConfig</code> values, each defined
     * address and port combination must be unique.
     */
    private boolean isTrapAddressAndTrapPortComboUnique(
        SnmpTrapConfig [] trapConfigs)
    {

        for (int i = 0; i < trapConfigs.length; i++)
        {
            SnmpTrapConfig a =  trapConfigs[i];

            if (IpAddress.isUndefinedAddress(a.getAddress()))
            {
                continue;
            }

            for (int j = i + 1; j < trapConfigs.length; j++)
            {
                SnmpTrapConfig b =  trapConfigs[j];

                if ((a.getAddress()).equals(b.getAddress()) &&
                     a.getPort() == b.getPort())
                {
                    return false;
                }
            }
        }
        // Reached only when no pair with a defined address repeats both address and port.
        return true;
    }



  /** handles the event returned from a SANblade */
    public void receiveChassisEvent(ChassisEvent cevt)
    {
	// A failed response unregisters the handler at once. A successful one keeps it until
	// ApplyResponseHandler closes the dialog.
	if(cevt.isSuccessful() == false)
	    unregisterForEvents();

	// invokeLater moves handling to the Swing event dispatch thread, so the popups and widget
	// changes in ApplyResponseHandler run there.
	SwingUtilities.invokeLater(
		new ApplyResponseHandler(this, cevt));
    }


// inner classes

    /** applies the dialog settings to the SANblade
      */
    class ApplyButtonListener
      implements ActionListener
    {
	/**
	 * The dialog to act on. Because this is an inner class, it also reads the enclosing dialog's
	 * waitingOnSnmpChange, blade and button methods directly.
	 */
	SnmpDialog theDialog = null;

	public ApplyButtonListener(SnmpDialog source)
	{
	    theDialog = source;
	}

	public void actionPerformed(ActionEvent evt)
	{
	    int returnCode = -1;
	    // applyNetworkProperties leaves the buttons locked on success and unlocked on failure. The
	    // branches below set the final state from its result and the pending flag.
	    returnCode = theDialog.applyNetworkProperties();

	    if(returnCode == 1)
	    {
		// if we are waiting on a change in the chassis then we
		// keep the buttons disabled until the response arrives

		if(waitingOnSnmpChange == true)
		    disableButtons();
		else
		{
		    // enable the buttons and unregister the event listeners
		    enableButtons();
		    // Nothing was sent, so the dialog unregisters, closes at once and then calls
		    // blade.updateAll.
		    unregisterForEvents();
		    // hide the dialog
		    theDialog.setVisible(false);

		    // update the tree
    		    blade.updateAll();
		}
	    }
	    else
		enableButtons();
	} // end method actionPerformed
    } // end internal class ApplyButtonListener




  /** closes the dialog without applying any changes
    */
    class CancelButtonListener
      implements ActionListener
    {
	/**
	 * The dialog that this listener hides.
	 */
	SnmpDialog theDialog = null;

	public CancelButtonListener(SnmpDialog source)
	{
	    theDialog = source;
	}

	/**
	 * Unlocks the controls before hiding, so the dialog is not locked the next time it is shown,
	 * and unregisters the event handler.
	 */
	public void actionPerformed(ActionEvent evt)
	{
	    // unregister the event listener and hide the dialog
	    enableButtons();
	    unregisterForEvents();
	    theDialog.setVisible(false);
	}
    }

    class TrapEnabledListener
      implements ActionListener
    {
	/**
	 * Trap number from 1 to 5, set in createTrapPanel. Any other value matches no case, and the
	 * listener then does nothing.
	 */
	int trapNum;

	public TrapEnabledListener(int trap)
	{
	    trapNum = trap;
	}

	/**
	 * Reads the checkbox state after the click and applies it to every label and field of that
	 * trap group. This is the same set of widgets resetPanel toggles.
	 */
	public void actionPerformed(ActionEvent evt)
	{
	    boolean enabledState;
	    switch(trapNum)
	    {
		case 1:
		    enabledState = trap1EnabledChBox.isSelected();
		    trap1AddressLabel.setEnabled(enabledState);
		    trap1AddressText.setEnabled(enabledState);
		    trap1PortLabel.setEnabled(enabledState);
		    trap1PortText.setEnabled(enabledState);
		    trap1SeverityLabel.setEnabled(enabledState);
		    trap1SeverityCombo.setEnabled(enabledState);
                    trap1VersionLabel.setEnabled(enabledState);
                    trap1VersionCombo.setEnabled(enabledState);
                    trap1TrapCommText.setEnabled(enabledState);
                    trap1TrapCommLabel.setEnabled(enabledState);
		    break;
		case 2:
		    enabledState = trap2EnabledChBox.isSelected();
		    trap2AddressLabel.setEnabled(enabledState);
		    trap2AddressText.setEnabled(enabledState);
		    trap2PortLabel.setEnabled(enabledState);
		    trap2PortText.setEnabled(enabledState);
		    trap2SeverityLabel.setEnabled(enabledState);
		    trap2SeverityCombo.setEnabled(enabledState);
                    trap2VersionLabel.setEnabled(enabledState);
                    trap2VersionCombo.setEnabled(enabledState);
                    trap2TrapCommText.setEnabled(enabledState);
                    trap2TrapCommLabel.setEnabled(enabledState);
		    break;
		case 3:
		    enabledState = trap3EnabledChBox.isSelected();
		    trap3AddressLabel.setEnabled(enabledState);
		    trap3AddressText.setEnabled(enabledState);
		    trap3PortLabel.setEnabled(enabledState);
		    trap3PortText.setEnabled(enabledState);
		    trap3SeverityLabel.setEnabled(enabledState);
		    trap3SeverityCombo.setEnabled(enabledState);
                    trap3VersionLabel.setEnabled(enabledState);
                    trap3VersionCombo.setEnabled(enabledState);
                    trap3TrapCommText.setEnabled(enabledState);
                    trap3TrapCommLabel.setEnabled(enabledState);
		    break;
		case 4:
		    enabledState = trap4EnabledChBox.isSelected();
		    trap4AddressLabel.setEnabled(enabledState);
		    trap4AddressText.setEnabled(enabledState);
		    trap4PortLabel.setEnabled(enabledState);
		    trap4PortText.setEnabled(enabledState);
		    trap4SeverityLabel.setEnabled(enabledState);
		    trap4SeverityCombo.setEnabled(enabledState);
                    trap4VersionLabel.setEnabled(enabledState);
                    trap4VersionCombo.setEnabled(enabledState);
                    trap4TrapCommText.setEnabled(enabledState);
                    trap4TrapCommLabel.setEnabled(enabledState);
		    break;
		case 5:
		    enabledState = trap5EnabledChBox.isSelected();
		    trap5AddressLabel.setEnabled(enabledState);
		    trap5AddressText.setEnabled(enabledState);
		    trap5PortLabel.setEnabled(enabledState);
		    trap5PortText.setEnabled(enabledState);
		    trap5SeverityLabel.setEnabled(enabledState);
		    trap5SeverityCombo.setEnabled(enabledState);
                    trap5VersionLabel.setEnabled(enabledState);
                    trap5VersionCombo.setEnabled(enabledState);
                    trap5TrapCommText.setEnabled(enabledState);
                    trap5TrapCommLabel.setEnabled(enabledState);
		}
	    }
    } // end internal class TrapEnabledListener



    /** handles the feedback information returned asynchronously after the
    * changes to the SANblade's that have been selected by the user
    */
    class ApplyResponseHandler
        implements Runnable
    {
	ChassisEvent evt = null;
	SnmpDialog dialog = null;

	/**
	 * receiveChassisEvent always passes a ChassisEvent, so the cast holds for that caller.
	 */
	public ApplyResponseHandler(SnmpDialog theDialog, Object cEvt)
	{
            dialog = theDialog;
            evt = (ChassisEvent)cEvt;
	}

	/**
	 * Acts only on event type 214, and only while an apply is pending. It clears the flag so that
	 * a repeated event is ignored. On failure it shows a popup with the translated error and
	 * closes the dialog. On success it closes the dialog and opens WaitForUpdateDialog with the
	 * owner frame, the switch and getEventList.
	 */
	public void run()
	{
            switch(evt.getEventType())
            {
                case 214:
                    if(waitingOnSnmpChange == true)
                    {
                        waitingOnSnmpChange = false;
                        if(evt.isSuccessful() == false)
                        {
                            PopupDialog.showDialog(dialog,
                                3,
                                StringUtilities.formatString(
                                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.snmpChangeFailed"),
                                    new Object[]{getFailedString(evt.getErrorType())}));
			    // closeItDown is a separate method, so it always acts on the field named dialog.
			    // The local variable named dialog further down in the success branch does not
			    // affect it.
			    closeItDown();
			}
			else
			{
			    // all is well, everything has been set
 			    closeItDown();

 			    // and now update the tree
 			    WaitForUpdateDialog dialog = WaitForUpdateDialog.getInstance(frame,
 				blade, getEventList(), 
				FabricTreeControl.getResource("SnmpDialog.updating"));
   			    // The wait dialog is shown after this dialog has already been hidden.
   			    dialog.setVisible(true);
			}
		    }
		    break;
	    } // end switch
	} // end method run

	/**
	 * The same closing steps the cancel button takes: unlock the controls, unregister the handler,
	 * then hide the dialog.
	 */
	private void closeItDown()
	{
		    // enable the buttons and unregister the event listeners
		    enableButtons();
		    unregisterForEvents();
		    dialog.setVisible(false);
	}


    } // end inner class ApplyResponseHandler
} // end class SnmpDialog
