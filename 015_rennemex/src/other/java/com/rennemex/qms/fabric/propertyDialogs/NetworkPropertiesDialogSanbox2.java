package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;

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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Defines the form for the Sanbox2 Network property page.
 */
public class NetworkPropertiesDialogSanbox2 extends QDialog
{
    // Attributes
    public static final int MAX_TRAP_PORT_NUMBER = 65535;

    /**
     * The device being edited. It is set in the constructor and replaced by setSwitch or
     * resetDialog. Several methods cast it to Sanbox2, so any other SanboxChassis subtype makes
     * those casts throw ClassCastException.
     */
    protected SanboxChassis blade = null;
    /**
     * Routes device responses to the method named "receiveChassisEvent". It is created for one
     * blade, so each blade change unregisters on the old adapter before a new one is built.
     */
    protected ChassisEventAdapter chassisEventAdapter = null;
    /**
     * May be null. It is read only when a successful IP change response arrives, to update the
     * address cached by the fabric's communication agent.
     */
    protected Fabric fabric = null;
    /**
     * Parent frame, kept so the wait-for-update dialog can be opened over it after this dialog
     * hides.
     */
    protected JFrame frame = null;
    /**
     * The panel returned by buildPanel. It is disabled and enabled together with the Apply button
     * while responses are pending.
     */
    protected JPanel networkPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * Set when applyNetworkProperties sends new IP settings, and cleared by the handler for event
     * type 202. While any of the three flags is true, ApplyButtonListener keeps the dialog
     * disabled, and the wait dialog opens only after every flag is false.
     */
    protected boolean waitingOnIpChange = false;
    /**
     * Set when SNMP settings are sent, and cleared by the first event of type 214. The handler for
     * 214 ignores the event when the flag is already false, so a duplicate response has no effect.
     */
    protected boolean waitingOnSnmpChange = false;
    /**
     * Set when the syslog state or address is sent, and cleared by the event of type 315.
     */
    protected boolean waitingOnSyslogChange = false;

    /**
     * Helper that creates the Apply and Cancel button panel and owns those buttons. It also
     * converts masks between int and text form, through intToIpString and inetToInt.
     */
    protected SwitchProperties properties = new SwitchProperties();

    // Identification panel (top section)
    GridBagLayout baseLayout = new GridBagLayout();

    /**
     * The combo index equals the device's IP boot process value 0 to 3, both when loading in
     * resetPanel and when applying. Index 0 enables address, mask and gateway, index 2 enables
     * only mask and gateway, and the other indexes disable all three.
     */
    String[] bootMethodChoices = { FabricTreeControl.getResource
                                   ("NetworkPropertiesDialog.bootMethodChoice.0"),
                                   FabricTreeControl.getResource
                                   ("NetworkPropertiesDialog.bootMethodChoice.1"),
                                   FabricTreeControl.getResource
                                   ("NetworkPropertiesDialog.bootMethodChoice.2"),
                                   FabricTreeControl.getResource
                                   ("NetworkPropertiesDialog.bootMethodChoice.3")};

    /**
     * Read-only identity section. Its value labels get their text from resetPanel and are never
     * edited by the user.
     */
    JPanel idPanel = new JPanel();
    GridBagLayout idLayout = new GridBagLayout();
    JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.wwNameLabel"));
    /**
     * The six value labels next to the identity captions start empty. resetPanel sets their text
     * and forces a plain font in black.
     */
    JLabel wwNameContent = new JLabel();
    JLabel opStateLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateLabel"));
    JLabel opStateContent = new JLabel();
    JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.fcAddrLabel"));
    JLabel fcAddrContent = new JLabel();
    JLabel firmwareLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.firmwareLabel"));
    JLabel firmwareContent = new JLabel();
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.chassisNameLabel"));
    JLabel chassisNameContent = new JLabel();
    JLabel macAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.macAddrLabel"));
    JLabel macAddrContent = new JLabel();

    // IP
    JPanel ipPanel = new JPanel();
    /**
     * Layout for the IP section: a title row, then boot method and address on one row, then mask
     * and gateway on the next.
     */
    GridBagLayout ipLayout = new GridBagLayout();
    JLabel ipLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipLabel"));
    JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipAddrLabel"));
    JLabel subnetMaskLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.subnetMaskLabel"));
    JLabel gatewayLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.gatewayLabel"));
    JLabel bootMethodLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodLabel"));
    /**
     * Its text is validated and resolved on every apply, even when the boot method has disabled
     * it, so it must always hold the device's current address or a valid replacement.
     */
    JTextField ipAddrText = new JTextField();
    JTextField subnetMaskText = new JTextField();
    JTextField gatewayText = new JTextField();
    /**
     * Its action listener is attached in the constructor after buildPanel. Selection changes made
     * there or by the user re-run the enable rules in BootMethodComboListener.
     */
    JComboBox bootMethodCombo = new JComboBox(bootMethodChoices);

    // Syslog
    JPanel syslogPanel = new JPanel();
    GridBagLayout syslogLayout = new GridBagLayout();
    /**
     * Its listener, attached in createTrapPanel, enables or disables the syslog address label and
     * field to match the checkbox.
     */
    JCheckBox syslogEnable = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.syslogEnable"));
    JLabel syslogAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.syslogAddr"));
    /**
     * Used only when syslog is enabled. When syslog is off, apply ignores the field and keeps the
     * device's current syslog address.
     */
    JTextField syslogAddr = new JTextField();

    // SNMP
    JPanel snmpPanel = new JPanel();
    GridBagLayout snmpLayout = new GridBagLayout();
    JLabel snmpLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpLabel"));
    /**
     * Shown and read only when the device firmware version is 5 or higher. For older firmware the
     * checkbox is never added to the panel.
     */
    JCheckBox snmpProxyEnable = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpProxyEnable"));
    JLabel contactLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.contactLabel"));
    JLabel locationLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.locationLabel"));
    JLabel readCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.readCommLabel"));
    JLabel writeCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.writeCommLabel"));
    JLabel trapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
    JLabel trapAuthLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthLabel"));
    /**
     * Index 0 corresponds to a doAuthTrap value of 1 and index 1 to 0. resetPanel and
     * applyNetworkProperties both follow this mapping in opposite directions.
     */
    String[] trapAuthChoices = { FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthEnabled"),
                                 FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthDisabled")};
    /**
     * Holds the five trap panels as tabs placed below the content. Tab order matches slot order,
     * so slot 1 is SNMP trap config index 0.
     */
    JTabbedPane trapTabPane = new JTabbedPane(JTabbedPane.BOTTOM);
    GridBagLayout trapLayout = new GridBagLayout();
    JLabel trap1Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"));
    JLabel trap2Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"));
    JLabel trap3Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"));
    JLabel trap4Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"));
    JLabel trap5Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"));

    /**
     * Ten severity choices. A slot's severity is sent to the device as the lowercase form of the
     * chosen text. translateSeverityStringToIndex maps device text back to a position, using 0
     * when nothing matches.
     */
    String[] trapSeverityChoices = { FabricTreeControl.getResource("NetworkPropertiesDialog.unknown"),
                                     FabricTreeControl.getResource("NetworkPropertiesDialog.emergency"),
                                     FabricTreeControl.getResource("NetworkPropertiesDialog.alert"),
                                     FabricTreeControl.getResource("NetworkPropertiesDialog.critical"),
                                     FabricTreeControl.getResource("NetworkPropertiesDialog.error"),
                                     FabricTreeControl.getResource("NetworkPropertiesDialog.warning"),
                                     FabricTreeControl.getResource("NetworkPropertiesDialog.notify"),
                                     FabricTreeControl.getResource("NetworkPropertiesDialog.info"),
                                     FabricTreeControl.getResource("NetworkPropertiesDialog.debug"),
                                     FabricTreeControl.getResource("NetworkPropertiesDialog.mark")};
    /**
     * The combo index plus one is the trap version number sent to the device. For example, the
     * second entry becomes version 2.
     */
    String[] trapVersionChoices = { FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion.v1"),
                                     FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion.v2")};

    /**
     * Slot 1 widgets, stored in SNMP trap config index 0. The checkbox decides whether address,
     * port, severity and version are editable, through TrapEnabledListener(1) and resetPanel.
     */
    JPanel trap1Panel = new JPanel();
    JCheckBox trap1EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1Enabled"));
    JTextField trap1AddressText = new JTextField();
    JTextField trap1PortText = new JTextField();
    JComboBox trap1SeverityCombo = new JComboBox (trapSeverityChoices);
    JLabel trap1EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap1AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap1PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap1SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap1Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap1VersionLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap1VersionCombo = new JComboBox (trapVersionChoices);

    /**
     * Slot 2 widgets, stored in trap config index 1, with the same enable rules as slot 1.
     */
    JPanel trap2Panel = new JPanel();
    JCheckBox trap2EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2Enabled"));
    JTextField trap2AddressText = new JTextField();
    JTextField trap2PortText = new JTextField();
    JComboBox trap2SeverityCombo = new JComboBox (trapSeverityChoices);
    JLabel trap2EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap2AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap2PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap2SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap2Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap2VersionLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap2VersionCombo = new JComboBox (trapVersionChoices);

    /**
     * Slot 3 widgets, stored in trap config index 2.
     */
    JPanel trap3Panel = new JPanel();
    JCheckBox trap3EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3Enabled"));
    JTextField trap3AddressText = new JTextField();
    JTextField trap3PortText = new JTextField();
    JComboBox trap3SeverityCombo = new JComboBox (trapSeverityChoices);
    JLabel trap3EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap3AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap3PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap3SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap3Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap3VersionLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap3VersionCombo = new JComboBox (trapVersionChoices);

    /**
     * Slot 4 widgets, stored in trap config index 3.
     */
    JPanel trap4Panel = new JPanel();
    JCheckBox trap4EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4Enabled"));
    JTextField trap4AddressText = new JTextField();
    JTextField trap4PortText = new JTextField();
    JComboBox trap4SeverityCombo = new JComboBox (trapSeverityChoices);
    JLabel trap4EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap4AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap4PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap4SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap4Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap4VersionLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap4VersionCombo = new JComboBox (trapVersionChoices);

    /**
     * Slot 5 widgets, stored in trap config index 4.
     */
    JPanel trap5Panel = new JPanel();
    JCheckBox trap5EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5Enabled"));
    JTextField trap5AddressText = new JTextField();
    JTextField trap5PortText = new JTextField();
    JComboBox trap5SeverityCombo = new JComboBox (trapSeverityChoices);
    JLabel trap5EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap5AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap5PortLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap5SeverityLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap5Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap5VersionLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap5VersionCombo = new JComboBox (trapVersionChoices);

    /**
     * Each SNMP text field is built with the argument 32 passed to FixedLengthTextField.
     */
    FixedLengthTextField contactText = new FixedLengthTextField(32);
    FixedLengthTextField locationText = new FixedLengthTextField(32);
    /**
     * The community fields are cleared on each reset. On apply, an empty field keeps the device's
     * value, and any non-empty entry counts as a change.
     */
    FixedLengthTextField readCommText = new FixedLengthTextField(32);
    FixedLengthTextField writeCommText = new FixedLengthTextField(32);
    FixedLengthTextField trapCommText = new FixedLengthTextField(32);
    /**
     * Read by index: a negative index blocks apply, index 0 sends doAuthTrap 1, and any other
     * index sends 0.
     */
    protected JComboBox trapAuthCombo = new JComboBox(trapAuthChoices);
    protected FixedLengthTextField roUserText = new FixedLengthTextField(32);
    protected FixedLengthTextField rwUserText = new FixedLengthTextField(32);
    protected FixedLengthTextField roPassPhraseText = new FixedLengthTextField(32);
    protected FixedLengthTextField rwPassPhraseText = new FixedLengthTextField(32);

    /**
     * The address parsed from the IP field on the last apply. It is read only after a successful
     * IP change response, to update the fabric's cached address, and is cleared at each apply and
     * in resetDialog with a device argument.
     */
    InetAddress newIpAddress = null;
    /**
     * True only when the last apply chose boot method index 2. It selects which failure message
     * the IP response handler shows.
     */
    boolean settingRarp = false;

     /**
      * Creates a modal dialog used to display and change network properties.
      *
      * @param frame parent frame on which to show the form
      * @param modal sets whether dialog is to be modal or not
      * @param blade selected switch
      * @exception throws DialogCreateException if switch object doesn't reference SNMP or IP objects
      */
    public NetworkPropertiesDialogSanbox2 (JFrame frame, boolean modal, SanboxChassis blade, Fabric fabric) throws DialogCreateException
    {
        // The superclass constructor must run first. The device checks below then throw before any
        // field or listener is set up, so a failed construction leaves nothing registered.
        super(frame, modal);

        // make sure this is a valid device
        if ((blade == null) || (blade.getSnmpInfo() == null)) {
            // Both checks are needed because resetPanel later reads SNMP and IP info from the
            // device without null checks.
            throw new DialogCreateException();
        }

        // make sure IP object available
        if (blade.getIpInfo() == null) {
            // resetPanel calls getIpAddress and getGateway on this object, so a missing IP info
            // object must fail here rather than there.
            throw new DialogCreateException();
        }

        // define attributes
        this.blade = blade;
        // Stored unchecked. Code that uses it tests it for null first.
        this.fabric = fabric;
        this.frame = frame;
        // Title is the localized dialog name followed by the vendor frame title, separated by " -
        // ".
        setTitle(FabricTreeControl.getResource("NetworkPropertiesDialog.title") +
                              " - " + VendorProperties.getFrameTitle());

        // initialize the dialog
        chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
        // buildPanel reads the blade's chassis type and firmware version, so the blade must
        // already be assigned. It runs before resetPanel, because resetPanel expects the panels to
        // exist.
        networkPanel = this.buildPanel();

        //Add listener components.
        bootMethodCombo.addActionListener (new BootMethodComboListener(this));

        // display panel based on current state of switch
        resetPanel();

        // create buttons, add buttons to a panel, add the panel to the frame
        this.buttonPanel = this.properties.createButtonPanel(new ApplyButtonListener(this),
                                                         new CancelButtonListener(this));
        // The help button is inherited from QDialog. It sits beside Apply and Cancel in the same
        // panel.
        this.buttonPanel.add(helpContextButton, null);
        // Binds the inherited help button to this dialog's help topic.
        setContextHelpFile(QHelpUtilities.getResource("QDialog.networkPropertiesDialogSanbox2Help"));
        // The content pane uses a two-cell grid: the network panel spans rows 0 to 9, and the
        // buttons sit in row 10.
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        // A height of ten rows, together with weighty 1.0, gives the network panel the vertical
        // space, so the button row stays at its preferred height.
        c.gridheight = 10;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2,2,2,2);
        // The network panel stretches horizontally only and is anchored to the top.
        getContentPane().add(networkPanel, c);
        // The same constraints object is reused for the button row. Only the changed fields are
        // reset, and fill becomes NONE so the buttons keep their natural size.
        c.gridy = 10;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        JPanel p = new JPanel();
        // The button panel is wrapped in a plain panel so it is centered in its cell rather than
        // stretched.
        p.add(this.buttonPanel);
        getContentPane().add(p, c);
        // Pressing Enter anywhere in the dialog triggers Apply.
        getRootPane().setDefaultButton(properties.applyButton);

        // finalize panel layout
        pack();
        // pack sizes the dialog from its contents before the centering below reads getWidth and
        // getHeight.
        validate();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on screen. For example, a 1280 by 1024 screen and a 600 by 800 dialog
        // place it at 340, 112.
        setLocation((screenSize.width - getWidth())/2, (screenSize.height - getHeight())/2);
    }

     /**
      * Change the switch for which properties are displayed
      *
      * @param blade selected switch
      */
    public void setSwitch (SanboxChassis blade, Fabric fabric)
    {
        // The new blade is stored before unregistering, but unregisterForEvents still acts on the
        // old adapter, because the adapter is replaced only afterwards. This order removes
        // handlers bound to the previous device.
        this.blade = blade;
        this.fabric = fabric;
        // Without this call, the old adapter would keep delivering that device's responses to this
        // dialog.
        unregisterForEvents();
        // The new adapter has no handlers yet. applyNetworkProperties registers them when it sends
        // changes.
        this.chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
        // Unlike resetDialog with a device argument, this path does not clear the waiting flags or
        // newIpAddress.
        resetDialog();
    }

    /**
     * Re-initializes the Sanbox2 network properties dialog fields
     */
    public void resetDialog()
    {
        // Reloads every field from the current blade. The setEnabled call that follows then
        // re-applies the boot method and syslog rules to the freshly loaded values.
        resetPanel();
        // Calls this class's override, so besides enabling the window it enables or disables each
        // field according to the loaded boot method.
        this.setEnabled(true);
    }

    /**
     * Re-initializes the Sanbox2 network properties dialog
     */
    public void resetDialog (SanboxChassis blade, Fabric fabric) throws DialogCreateException
    {
        // unregister any event handlers
        unregisterForEvents();
        // All pending state is cleared before validation, so even if the checks below throw, no
        // stale flag from a previous apply survives.
        this.waitingOnIpChange = false;
        this.waitingOnSnmpChange = false;
        this.waitingOnSyslogChange = false;
        newIpAddress = null;
        // Reset so a later IP failure message cannot be picked from an earlier apply's boot method
        // choice.
        settingRarp = false;

        // make sure this is a valid device
        if ((blade == null) || (blade.getSnmpInfo() == null)) {
            // Same device checks as the constructor. On failure the previous blade and fabric stay
            // assigned, but their handlers are already unregistered.
            throw new DialogCreateException();
        }

        // make sure IP object available
        if (blade.getIpInfo() == null) {
            throw new DialogCreateException();
        }

        // define attributes
        this.blade = blade;
        // Assigned only after both checks pass.
        this.fabric = fabric;

        // initialize the dialog
        this.chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
        // Reloads the fields and re-enables the dialog for the new device.
        resetDialog();
    }

    /**
     * Overrides the window's setEnabled so one call also updates the fields. disableButtons passes
     * false while responses are pending, and enableButtons and resetDialog pass true. Fields
     * locked by the boot method or an unchecked syslog box stay disabled even when enable is true.
     */
    public void setEnabled(boolean enable)
    {
        // Disabling the window itself blocks user input to it, and the field-level calls below
        // keep each control's look consistent.
        super.setEnabled(enable);

        // toggle enabled-ness of fields as appropriate
        if (bootMethodCombo.getSelectedIndex() == 0) {
            // Boot method index 0: address, mask and gateway all follow the requested state.
            this.ipAddrText.setEnabled(enable);
            this.ipAddrLabel.setEnabled(enable);
            this.subnetMaskLabel.setEnabled(enable);
            this.subnetMaskText.setEnabled(enable);
            this.gatewayLabel.setEnabled(enable);
            this.gatewayText.setEnabled(enable);
        } else if (bootMethodCombo.getSelectedIndex() == 2) {
            // Boot method index 2: the address field stays disabled in every case, while mask and
            // gateway follow the requested state.
            this.ipAddrText.setEnabled(false);
            this.ipAddrLabel.setEnabled(false);
            this.subnetMaskLabel.setEnabled(enable);
            this.subnetMaskText.setEnabled(enable);
            this.gatewayLabel.setEnabled(enable);
            this.gatewayText.setEnabled(enable);
        } else {
            // Any other boot method index locks all three IP fields, whatever enable is.
            this.ipAddrText.setEnabled(false);
            this.ipAddrLabel.setEnabled(false);
            this.subnetMaskLabel.setEnabled(false);
            this.subnetMaskText.setEnabled(false);
            this.gatewayLabel.setEnabled(false);
            this.gatewayText.setEnabled(false);
        }
        // For chassis types 33 and 41, the boot method combo and its label are always disabled.
        // buildPanel applies the same check.
        if ((this.blade.getChassisType() == 33) ||
            (this.blade.getChassisType() == 41)) {
            bootMethodCombo.setEnabled(false);
            this.bootMethodLabel.setEnabled(false);
        } else {
            // For other chassis types, only the combo follows the requested state here.
            bootMethodCombo.setEnabled(enable);
        }

        syslogEnable.setEnabled(enable);
        // The address field is enabled only when enable is true and the syslog checkbox is
        // selected. For example, enable true with the box unchecked leaves it disabled.
        syslogAddr.setEnabled (enable ? syslogEnable.isSelected() : false);

        // The SNMP text fields and trap authentication combo follow the requested state
        // unconditionally.
        this.contactText.setEnabled(enable);
        this.locationText.setEnabled(enable);
        this.readCommText.setEnabled(enable);
        this.writeCommText.setEnabled(enable);
        this.trapCommText.setEnabled(enable);
        this.trapAuthCombo.setEnabled(enable);
        this.roUserText.setEnabled(enable);
        this.rwUserText.setEnabled(enable);
        this.roPassPhraseText.setEnabled(enable);
        this.rwPassPhraseText.setEnabled(enable);

        // Only the tab pane and the five slot checkboxes are toggled here. Each slot's address,
        // port, severity and version controls keep the state set by resetPanel or
        // TrapEnabledListener.
        this.trapTabPane.setEnabled(enable);
        this.trap1EnabledChBox.setEnabled(enable);
        this.trap2EnabledChBox.setEnabled(enable);
        this.trap3EnabledChBox.setEnabled(enable);
        this.trap4EnabledChBox.setEnabled(enable);
        this.trap5EnabledChBox.setEnabled(enable);
    }


     /**
      * Initializes the network panel on the dialog.
      */
    public void resetPanel()
    {
        // set network properties on the panel
        this.wwNameContent.setText(blade.getWWName().delimit());
        // Admin modes 1, 2 and 3 map to three localized state texts. Any other value leaves the
        // label with whatever text it already had.
        switch (blade.getAdminMode())
        {
            case 1:
                opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.0"));
            break;
            case 2:
                opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.1"));
            break;
            case 3:
                opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.2"));
            break;
        }
        // The device supplies the display forms of its FC address, firmware string, chassis name
        // and MAC address.
        this.fcAddrContent.setText(blade.delimitFCAddress());
        this.firmwareContent.setText(blade.getFlashVersionString());
        this.chassisNameContent.setText(blade.getChassisName());
        this.macAddrContent.setText(blade.delimitMacAddress());
        // make sure the id panel text field labels are displayed with a regular font
        int fontSize = wwNameContent.getFont().getSize();
        // The font is rebuilt as plain "Dialog" at the size of the current label font, and each
        // value label then gets it and black text, regardless of the label's default styling.
        Font labelFont = new Font("Dialog", Font.PLAIN, fontSize);
        wwNameContent.setFont(labelFont);
        wwNameContent.setForeground(Color.black);
        opStateContent.setFont(labelFont);
        opStateContent.setForeground(Color.black);
        fcAddrContent.setFont(labelFont);
        fcAddrContent.setForeground(Color.black);
        firmwareContent.setFont(labelFont);
        firmwareContent.setForeground(Color.black);
        chassisNameContent.setFont(labelFont);
        chassisNameContent.setForeground(Color.black);
        macAddrContent.setFont(labelFont);
        macAddrContent.setForeground(Color.black);

        // get ipInfo
        IPInfo ipInfo = blade.getIpInfo();

        this.ipAddrText.setText(ipInfo.getIpAddress().getHostAddress());
        // The device stores the mask as an int. SwitchProperties.intToIpString turns it into
        // dotted text for editing, and apply converts it back with inetToInt.
        this.subnetMaskText.setText(SwitchProperties.intToIpString(ipInfo.getNetMask()));
        this.gatewayText.setText(ipInfo.getGateway().getHostAddress());

        // Boot process values 0 to 3 select the same combo index. Any other value leaves the
        // previous selection, and the enable rules below then follow that previous selection.
        switch (ipInfo.getIpBootProcess())
        {
            case 0:
                bootMethodCombo.setSelectedIndex(0);
                break;
            case 1:
                bootMethodCombo.setSelectedIndex(1);
                break;
            case 2:
                bootMethodCombo.setSelectedIndex(2);
                break;
            case 3:
                bootMethodCombo.setSelectedIndex(3);
                break;
        }

        // The IP field states are set here directly with the same rules as
        // BootMethodComboListener, so the result does not depend on whether the selection change
        // fired the listener.
        if (bootMethodCombo.getSelectedIndex() == 0) {
            this.ipAddrText.setEnabled(true);
            this.ipAddrLabel.setEnabled(true);
            this.subnetMaskLabel.setEnabled(true);
            this.subnetMaskText.setEnabled(true);
            this.gatewayLabel.setEnabled(true);
            this.gatewayText.setEnabled(true);
        } else if (bootMethodCombo.getSelectedIndex() == 2) {
            this.ipAddrText.setEnabled(false);
            this.ipAddrLabel.setEnabled(false);
            this.subnetMaskLabel.setEnabled(true);
            this.subnetMaskText.setEnabled(true);
            this.gatewayLabel.setEnabled(true);
            this.gatewayText.setEnabled(true);
        } else {
            this.ipAddrText.setEnabled(false);
            this.ipAddrLabel.setEnabled(false);
            this.subnetMaskLabel.setEnabled(false);
            this.subnetMaskText.setEnabled(false);
            this.gatewayLabel.setEnabled(false);
            this.gatewayText.setEnabled(false);
        }

        // get snmpInfo
        SnmpInfo snmpInfo = blade.getSnmpInfo();

        // Proxy control requires firmware version 5 or higher. For older versions the checkbox is
        // not on the panel, and its state is neither loaded nor sent.
        boolean proxySupported = ((Sanbox2) this.blade).getFirmwareVersion() >= 5;
        if (proxySupported) {
            // Taken from the device's current SNMP info, so apply sees no proxy change unless the
            // user toggles the box.
            snmpProxyEnable.setSelected(snmpInfo.getProxyEnabled());
        }

        // Setting the caret to 0 shows the beginning of a long contact or location instead of its
        // end.
        this.contactText.setText(snmpInfo.getContact());
        this.contactText.setCaretPosition(0);
        this.locationText.setText(snmpInfo.getLocation());
        this.locationText.setCaretPosition(0);

        // community strings are never shown; the fields start out empty
        this.readCommText.setText("");
        this.writeCommText.setText("");
        this.trapCommText.setText("");

        // doAuthTrap 1 selects the first choice. Any other value selects the second.
        if ((snmpInfo).getDoAuthTrap() == 1) {
            this.trapAuthCombo.setSelectedIndex(0);
        } else {
            this.trapAuthCombo.setSelectedIndex(1);
        }

        // Slot 1 reads trap config index 0. The address is shown as literal text, and the port as
        // its decimal string, for example "162".
        SnmpTrapConfig trapConfig = snmpInfo.getSnmpTrapConfig(0);
        this.trap1AddressText.setText(trapConfig.getAddress().getHostAddress());
        this.trap1PortText.setText(new Integer(trapConfig.getPort()).toString());
        String severity = trapConfig.getSeverity();
        // Severity text is matched against the choices ignoring case. A device value that equals
        // the text at position 5 selects index 5, and a value matching nothing selects index 0.
        this.trap1SeverityCombo.setSelectedIndex (translateSeverityStringToIndex(severity));
        // Shows six of the ten severities before the list scrolls.
        this.trap1SeverityCombo.setMaximumRowCount(6);
        // Version 1 selects index 0 and version 2 selects index 1. Version 0 gives -1, which
        // clears the selection, and apply would then send 0.
        this.trap1VersionCombo.setSelectedIndex (trapConfig.getVersion()-1);
        // The checkbox is set from the slot's enabled flag, and the slot's caption labels and
        // editors follow it, matching what TrapEnabledListener does on a click.
        if (trapConfig.isEnabled()) {
            this.trap1EnabledChBox.setSelected(true);
            this.trap1AddressLabel.setEnabled(true);
            this.trap1AddressText.setEnabled(true);
            this.trap1PortLabel.setEnabled(true);
            this.trap1PortText.setEnabled(true);
            this.trap1SeverityLabel.setEnabled(true);
            this.trap1SeverityCombo.setEnabled(true);
            this.trap1VersionLabel.setEnabled(true);
            this.trap1VersionCombo.setEnabled(true);
        } else {
            this.trap1EnabledChBox.setSelected(false);
            this.trap1AddressLabel.setEnabled(false);
            this.trap1AddressText.setEnabled(false);
            this.trap1PortLabel.setEnabled(false);
            this.trap1PortText.setEnabled(false);
            this.trap1SeverityLabel.setEnabled(false);
            this.trap1SeverityCombo.setEnabled(false);
            this.trap1VersionLabel.setEnabled(false);
            this.trap1VersionCombo.setEnabled(false);
        }
        // Slot 2 reads trap config index 1 and repeats the slot 1 steps: address text, port text,
        // severity and version lookup, then enable state.
        trapConfig = snmpInfo.getSnmpTrapConfig(1);
        this.trap2AddressText.setText(trapConfig.getAddress().getHostAddress());
        this.trap2PortText.setText(new Integer(trapConfig.getPort()).toString());
        severity = trapConfig.getSeverity();
        this.trap2SeverityCombo.setSelectedIndex (translateSeverityStringToIndex(severity));
        this.trap2SeverityCombo.setMaximumRowCount(6);
        this.trap2VersionCombo.setSelectedIndex (trapConfig.getVersion()-1);
        if (trapConfig.isEnabled()) {
            this.trap2EnabledChBox.setSelected(true);
            this.trap2AddressLabel.setEnabled(true);
            this.trap2AddressText.setEnabled(true);
            this.trap2PortLabel.setEnabled(true);
            this.trap2PortText.setEnabled(true);
            this.trap2SeverityLabel.setEnabled(true);
            this.trap2SeverityCombo.setEnabled(true);
            this.trap2VersionLabel.setEnabled(true);
            this.trap2VersionCombo.setEnabled(true);
        } else {
            this.trap2EnabledChBox.setSelected(false);
            this.trap2AddressLabel.setEnabled(false);
            this.trap2AddressText.setEnabled(false);
            this.trap2PortLabel.setEnabled(false);
            this.trap2PortText.setEnabled(false);
            this.trap2SeverityLabel.setEnabled(false);
            this.trap2SeverityCombo.setEnabled(false);
            this.trap2VersionLabel.setEnabled(false);
            this.trap2VersionCombo.setEnabled(false);
        }
        // Slot 3 reads trap config index 2 with the same steps.
        trapConfig = snmpInfo.getSnmpTrapConfig(2);
        this.trap3AddressText.setText(trapConfig.getAddress().getHostAddress());
        this.trap3PortText.setText(new Integer(trapConfig.getPort()).toString());
        severity = trapConfig.getSeverity();
        this.trap3SeverityCombo.setSelectedIndex (translateSeverityStringToIndex(severity));
        this.trap3SeverityCombo.setMaximumRowCount(6);
        this.trap3VersionCombo.setSelectedIndex (trapConfig.getVersion()-1);
        if (trapConfig.isEnabled()) {
            this.trap3EnabledChBox.setSelected(true);
            this.trap3AddressLabel.setEnabled(true);
            this.trap3AddressText.setEnabled(true);
            this.trap3PortLabel.setEnabled(true);
            this.trap3PortText.setEnabled(true);
            this.trap3SeverityLabel.setEnabled(true);
            this.trap3SeverityCombo.setEnabled(true);
            this.trap3VersionLabel.setEnabled(true);
            this.trap3VersionCombo.setEnabled(true);
        } else {
            this.trap3EnabledChBox.setSelected(false);
            this.trap3AddressLabel.setEnabled(false);
            this.trap3AddressText.setEnabled(false);
            this.trap3PortLabel.setEnabled(false);
            this.trap3PortText.setEnabled(false);
            this.trap3SeverityLabel.setEnabled(false);
            this.trap3SeverityCombo.setEnabled(false);
            this.trap3VersionLabel.setEnabled(false);
            this.trap3VersionCombo.setEnabled(false);
        }
        // Slot 4 reads trap config index 3 with the same steps.
        trapConfig = snmpInfo.getSnmpTrapConfig(3);
        this.trap4AddressText.setText(trapConfig.getAddress().getHostAddress());
        this.trap4PortText.setText(new Integer(trapConfig.getPort()).toString());
        severity = trapConfig.getSeverity();
        this.trap4SeverityCombo.setSelectedIndex (translateSeverityStringToIndex(severity));
        this.trap4SeverityCombo.setMaximumRowCount(6);
        this.trap4VersionCombo.setSelectedIndex (trapConfig.getVersion()-1);
        if (trapConfig.isEnabled()) {
            this.trap4EnabledChBox.setSelected(true);
            this.trap4AddressLabel.setEnabled(true);
            this.trap4AddressText.setEnabled(true);
            this.trap4PortLabel.setEnabled(true);
            this.trap4PortText.setEnabled(true);
            this.trap4SeverityLabel.setEnabled(true);
            this.trap4SeverityCombo.setEnabled(true);
            this.trap4VersionLabel.setEnabled(true);
            this.trap4VersionCombo.setEnabled(true);
        } else {
            this.trap4EnabledChBox.setSelected(false);
            this.trap4AddressLabel.setEnabled(false);
            this.trap4AddressText.setEnabled(false);
            this.trap4PortLabel.setEnabled(false);
            this.trap4PortText.setEnabled(false);
            this.trap4SeverityLabel.setEnabled(false);
            this.trap4SeverityCombo.setEnabled(false);
            this.trap4VersionLabel.setEnabled(false);
            this.trap4VersionCombo.setEnabled(false);
        }
        // Slot 5 reads trap config index 4 with the same steps. SnmpInfo must therefore supply
        // five configs at indexes 0 to 4.
        trapConfig = snmpInfo.getSnmpTrapConfig(4);
        this.trap5AddressText.setText(trapConfig.getAddress().getHostAddress());
        this.trap5PortText.setText(new Integer(trapConfig.getPort()).toString());
        severity = trapConfig.getSeverity();
        this.trap5SeverityCombo.setSelectedIndex (translateSeverityStringToIndex(severity));
        this.trap5SeverityCombo.setMaximumRowCount(6);
        this.trap5VersionCombo.setSelectedIndex (trapConfig.getVersion()-1);
        if (trapConfig.isEnabled()) {
            this.trap5EnabledChBox.setSelected(true);
            this.trap5AddressLabel.setEnabled(true);
            this.trap5AddressText.setEnabled(true);
            this.trap5PortLabel.setEnabled(true);
            this.trap5PortText.setEnabled(true);
            this.trap5SeverityLabel.setEnabled(true);
            this.trap5SeverityCombo.setEnabled(true);
            this.trap5VersionLabel.setEnabled(true);
            this.trap5VersionCombo.setEnabled(true);
        } else {
            this.trap5EnabledChBox.setSelected(false);
            this.trap5AddressLabel.setEnabled(false);
            this.trap5AddressText.setEnabled(false);
            this.trap5PortLabel.setEnabled(false);
            this.trap5PortText.setEnabled(false);
            this.trap5SeverityLabel.setEnabled(false);
            this.trap5SeverityCombo.setEnabled(false);
            this.trap5VersionLabel.setEnabled(false);
            this.trap5VersionCombo.setEnabled(false);
        }

        // Syslog state and address come from the Sanbox2 view of the device, which the cast
        // requires.
        this.syslogEnable.setSelected (((Sanbox2) this.blade).isSyslogEnabled());
        this.syslogAddr.setText (((Sanbox2) this.blade).getSyslogAddr().getHostAddress());
        // The address label and field follow the loaded checkbox state, as SyslogEnableListener
        // does after a click.
        this.syslogAddr.setEnabled (syslogEnable.isSelected());
        this.syslogAddrLabel.setEnabled (syslogEnable.isSelected());

        // Re-validates the layout after label and field text changes, which may alter preferred
        // sizes.
        validate();
    }

    /**
     * Maps device severity text to a combo index by comparing lowercase forms in list order, so
     * the first match wins. Input that matches nothing yields 0, the first choice. A null argument
     * throws NullPointerException at the first line.
     */
    public int translateSeverityStringToIndex (String severity) 
    {
        // Both sides are lowercased so "Warning" and "warning" match the same choice.
        severity = severity.toLowerCase();
        int returnIndex = 0;
        int maxSev = (this.trapSeverityChoices).length;
        
        // The bound comes from the choice array, so adding a severity to the array needs no change
        // here.
        for (int i=0; i<maxSev; i++) {
            if (severity.equals(trapSeverityChoices[i].toLowerCase())) {
                returnIndex = i;
                break;
            }
        }

        // Returns 0 when nothing matched, so an unrecognized severity shows as the first choice
        // and is sent back as its lowercase text on the next apply.
        return returnIndex;
    }

    /**
      * Builds the panel.
      */
    protected JPanel buildPanel()
    {
        // create panel and panel layout
        JPanel p = new JPanel();
        // The outer panel stacks five sections in one column. The ID section uses rows 0 to 2, IP
        // uses 3 to 5, SNMP uses 6 to 9, the trap tabs use 10 to 13, and syslog uses row 14.
        p.setLayout(this.baseLayout);
        GridBagConstraints c = new GridBagConstraints();

        // create sections (add sections to panel)
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        // Row heights serve only as relative spans in the grid. weighty 0 keeps every section at
        // its preferred height.
        c.gridheight = 3;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.00;
        c.weighty = 0.00;
        c.insets = new Insets(2,2,2,2);
        // fill BOTH and weightx 1 carry over to every later section, so all five stretch to the
        // same width.
        p.add(idPanel, c);
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 3;
        p.add(ipPanel, c);
        c.gridx = 0;
        c.gridy = 6;
        c.gridwidth = 1;
        c.gridheight = 4;
        p.add(snmpPanel, c);
        c.gridx = 0;
        c.gridy = 10;
        c.gridheight = 4;
        // gridwidth 1 and gridx 0 carry over from the earlier sections.
        p.add(trapTabPane, c);
        c.gridy = 14;
        c.gridheight = 1;
        // The syslog section takes a single grid row below the trap tabs.
        p.add(syslogPanel, c);

        // fill the id panel
        this.idPanel.setLayout(idLayout);
        // The ID section is a four-column grid: captions in columns 0 and 2, values in 1 and 3,
        // three rows each. For example, WW name is row 0 on the left and FC address is row 0 on
        // the right.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.00;
        gbc.weighty = 0.00;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        // Caption cells get a 20-pixel left inset, and value cells below get a 20-pixel right
        // inset, framing the grid with equal margins.
        gbc.insets = new Insets(4,20,2,2);
        idPanel.add(this.wwNameLabel, gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(4,0,2,20);
        // Value columns carry weightx 1 and caption columns 0, so extra width goes to the values.
        gbc.weightx = 1.00;
        gbc.weighty = 0.00;
        idPanel.add(this.wwNameContent, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(4,20,2,2);
        gbc.weightx = 0.00;
        gbc.weighty = 0.00;
        idPanel.add(this.opStateLabel, gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(4,0,2,20);
        gbc.weightx = 1.00;
        gbc.weighty = 0.00;
        idPanel.add(this.opStateContent, gbc);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(4,20,2,2);
        gbc.weightx = 0.00;
        gbc.weighty = 0.00;
        idPanel.add(this.chassisNameLabel, gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(4,0,2,20);
        gbc.weightx = 1.00;
        gbc.weighty = 0.00;
        idPanel.add(this.chassisNameContent, gbc);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = new Insets(4,20,2,2);
        gbc.weightx = 0.00;
        gbc.weighty = 0.00;
        idPanel.add(this.fcAddrLabel, gbc);
        gbc.gridx = 3;
        gbc.insets = new Insets(4,0,2,20);
        gbc.weightx = 1.00;
        gbc.weighty = 0.00;
        idPanel.add(this.fcAddrContent, gbc);
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.insets = new Insets(4,20,2,2);
        gbc.weightx = 0.00;
        gbc.weighty = 0.00;
        idPanel.add(this.firmwareLabel, gbc);
        gbc.gridx = 3;
        gbc.insets = new Insets(4,0,2,20);
        gbc.weightx = 1.00;
        gbc.weighty = 0.00;
        idPanel.add(this.firmwareContent, gbc);
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.insets = new Insets(4,20,2,2);
        gbc.weightx = 0.00;
        gbc.weighty = 0.00;
        idPanel.add(this.macAddrLabel, gbc);
        gbc.gridx = 3;
        gbc.insets = new Insets(4,0,2,20);
        gbc.weightx = 1.00;
        gbc.weighty = 0.00;
        idPanel.add(this.macAddrContent, gbc);
        idPanel.setBorder(BorderFactory.createEtchedBorder());
        // The white background marks the ID section as read-only.
        idPanel.setBackground(Color.white);
        // fill the ip panel
        this.ipPanel.setLayout(ipLayout);
        // IP grid: row 0 has the title across four columns, row 1 has the boot method in columns 0
        // and 1 and the address in 2 and 3, and row 2 has the mask in 0 and 1 and the gateway in 2
        // and 3.
        GridBagConstraints ipgbc = new GridBagConstraints();
        ipgbc.gridx = 0;
        ipgbc.gridy = 0;
        // The title spans all four columns. gridwidth is set back to 1 for every later cell.
        ipgbc.gridwidth = 4;
        ipgbc.gridheight = 1;
        ipgbc.weightx = 0.00;
        ipgbc.weighty = 0.00;
        ipgbc.fill = GridBagConstraints.HORIZONTAL;
        ipgbc.anchor = GridBagConstraints.CENTER;
        ipgbc.insets = new Insets(4,20,4,2);
        ipPanel.add(this.ipLabel, ipgbc);
        ipgbc.gridx = 2;
        ipgbc.gridy = 1;
        ipgbc.gridwidth = 1;
        ipgbc.insets = new Insets(4,20,4,2);
        ipgbc.weightx = 0.00;
        ipgbc.weighty = 0.00;
        ipPanel.add(this.ipAddrLabel, ipgbc);
        ipgbc.gridx = 3;
        ipgbc.insets = new Insets(4,0,4,20);
        // Preferred widths in columns: 14 for the address and 12 for mask and gateway.
        ipAddrText.setColumns(14);
        ipgbc.weightx = 1.00;
        ipgbc.weighty = 0.00;
        ipPanel.add(this.ipAddrText, ipgbc);
        ipgbc.gridx = 0;
        ipgbc.gridy = 2;
        ipgbc.insets = new Insets(4,20,4,2);
        ipgbc.weightx = 0.00;
        ipgbc.weighty = 0.00;
        ipPanel.add(this.subnetMaskLabel, ipgbc);
        ipgbc.gridx = 1;
        ipgbc.insets = new Insets(4,0,4,20);
        subnetMaskText.setColumns(12);
        ipgbc.weightx = 1.00;
        ipgbc.weighty = 0.00;
        ipPanel.add(this.subnetMaskText, ipgbc);
        ipgbc.gridx = 2;
        ipgbc.gridy = 2;
        ipgbc.insets = new Insets(4,20,4,2);
        ipgbc.weightx = 0.00;
        ipgbc.weighty = 0.00;
        ipPanel.add(this.gatewayLabel, ipgbc);
        ipgbc.gridx = 3;
        ipgbc.gridy = 2;
        ipgbc.insets = new Insets(4,0,4,20);
        gatewayText.setColumns(12);
        ipgbc.weightx = 1.00;
        ipgbc.weighty = 0.00;
        ipPanel.add(this.gatewayText, ipgbc);
        ipgbc.gridx = 0;
        ipgbc.gridy = 1;
        ipgbc.insets = new Insets(4,20,4,2);
        ipgbc.weightx = 0.00;
        ipgbc.weighty = 0.00;
        ipPanel.add(this.bootMethodLabel, ipgbc);
        ipgbc.gridx = 1;
        ipgbc.insets = new Insets(4,0,4,20);
        ipgbc.weightx = 1.00;
        ipgbc.weighty = 0.00;
        ipPanel.add(this.bootMethodCombo, ipgbc);
        // Same chassis type test as setEnabled, so the boot method stays disabled for types 33 and
        // 41 from first display onward.
        if ((blade.getChassisType() == 33) ||
            (blade.getChassisType() == 41)) {
            this.bootMethodCombo.setEnabled(false);
            this.bootMethodLabel.setEnabled(false);
        }
        this.ipPanel.setBorder(BorderFactory.createEtchedBorder());
        //fill the syslog panel
        this.syslogPanel.setLayout (this.syslogLayout);
        // Syslog row: checkbox in column 0, caption across columns 1 and 2, address field in
        // column 3.
        GridBagConstraints syslogGbc = new GridBagConstraints();
        syslogGbc.gridy = 0;
        syslogGbc.gridx = 0;
        syslogGbc.weightx = 1.00;
        syslogGbc.weighty = 0.00;
        syslogGbc.gridwidth = 1;
        syslogGbc.gridheight = 1;
        syslogGbc.fill = GridBagConstraints.HORIZONTAL;
        syslogGbc.anchor = GridBagConstraints.CENTER;
        syslogGbc.insets = new Insets(4,20,4,20);
        this.syslogPanel.add(this.syslogEnable, syslogGbc);
        // At build time the checkbox is unselected, so label and field start disabled until
        // resetPanel loads the real state.
        this.syslogAddrLabel.setEnabled (this.syslogEnable.isSelected());
        syslogGbc.gridx = 1;
        syslogGbc.gridwidth = 2;
        syslogGbc.weightx = 0.00;
        syslogGbc.insets = new Insets(4,20,4,4);
        this.syslogPanel.add(this.syslogAddrLabel,syslogGbc);
        this.syslogAddr.setEnabled (this.syslogEnable.isSelected()); 
        syslogGbc.gridx = 3;
        syslogGbc.gridwidth = 1;
        this.syslogAddr.setColumns(10);
        syslogGbc.insets = new Insets(4,0,4,20);
        this.syslogPanel.add(this.syslogAddr,syslogGbc);
        this.syslogAddr.setEnabled (this.syslogEnable.isSelected());
        this.syslogPanel.setBorder(BorderFactory.createEtchedBorder());

        // fill the snmp panel
        this.snmpPanel.setLayout(snmpLayout);
        // SNMP grid: row 0 holds the caption and, for newer firmware, the proxy checkbox. Rows 1
        // to 3 hold contact and location, read community and trap authentication, then trap
        // community and write community.
        GridBagConstraints snmpgbc = new GridBagConstraints();
        snmpgbc.gridx = 0;
        snmpgbc.gridy = 0;
        snmpgbc.weightx = 0.00;
        snmpgbc.weighty = 0.00;
        snmpgbc.fill = GridBagConstraints.HORIZONTAL;
        snmpgbc.anchor = GridBagConstraints.CENTER;
        snmpgbc.insets = new Insets(4,20,4,2);
        snmpPanel.add(this.snmpLabel, snmpgbc);

        // Same firmware test as resetPanel and apply. The checkbox goes to column 2 and spans two
        // columns.
        boolean proxySupported = ((Sanbox2) this.blade).getFirmwareVersion() >= 5;
        if (proxySupported) {
            snmpgbc.gridx = 2;
            snmpgbc.weightx = 1.00;
            snmpgbc.weighty = 0.00;
            snmpgbc.gridwidth = 2;
            snmpgbc.gridheight = 1;
            snmpPanel.add(snmpProxyEnable, snmpgbc);
        }
        
        // gridy, gridx and gridwidth are reset here whether or not the proxy checkbox was added,
        // so later rows do not inherit its two-column span.
        snmpgbc.insets = new Insets(4,20,4,2);
        snmpgbc.gridy = 1;
        snmpgbc.gridx = 0;
        snmpgbc.gridwidth = 1;
        // Contact sits in columns 0 and 1 and location in 2 and 3, with caption weight 0 and field
        // weight 1.
        snmpPanel.add(contactLabel, snmpgbc);
        snmpgbc.gridx = 1;
        snmpgbc.insets = new Insets(4,0,4,20);
        contactText.setColumns(10);
        snmpgbc.weightx = 1.00;
        snmpgbc.weighty = 0.00;
        snmpPanel.add(contactText, snmpgbc);
        snmpgbc.gridx = 2;
        snmpgbc.insets = new Insets(4,20,4,2);
        snmpgbc.weightx = 0.00;
        snmpgbc.weighty = 0.00;
        snmpPanel.add(locationLabel, snmpgbc);
        snmpgbc.gridx = 3;
        snmpgbc.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpgbc.weightx = 1.00;
        snmpgbc.weighty = 0.00;
        snmpPanel.add(locationText, snmpgbc);
        snmpgbc.gridy = 2;
        snmpgbc.gridx = 0;
        snmpgbc.insets = new Insets(4,20,4,2);
        snmpgbc.weightx = 0.00;
        snmpgbc.weighty = 0.00;
        // Row 2 pairs the read community field with the trap authentication combo.
        snmpPanel.add(readCommLabel, snmpgbc);
        snmpgbc.gridx = 1;
        snmpgbc.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpgbc.weightx = 1.00;
        snmpgbc.weighty = 0.00;
        snmpPanel.add(this.readCommText, snmpgbc);
        snmpgbc.gridx = 2;
        snmpgbc.insets = new Insets(4,20,4,2);
        snmpgbc.weightx = 0.00;
        snmpgbc.weighty = 0.00;
        snmpPanel.add(trapAuthLabel, snmpgbc);
        snmpgbc.gridx = 3;
        snmpgbc.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpgbc.weightx = 1.00;
        snmpgbc.weighty = 0.00;
        snmpPanel.add(trapAuthCombo, snmpgbc);
        snmpgbc.gridy = 3;
        snmpgbc.gridx = 0;
        snmpgbc.insets = new Insets(4,20,4,2);
        snmpgbc.weightx = 0.00;
        snmpgbc.weighty = 0.00;
        // Row 3 pairs the trap community field with the write community field.
        snmpPanel.add(this.trapCommLabel, snmpgbc);
        snmpgbc.gridx = 1;
        snmpgbc.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpgbc.weightx = 1.00;
        snmpgbc.weighty = 0.00;
        snmpPanel.add(this.trapCommText, snmpgbc);
        snmpgbc.gridx = 2;
        snmpgbc.insets = new Insets(4,20,4,2);
        snmpgbc.weightx = 0.00;
        snmpgbc.weighty = 0.00;
        snmpPanel.add(writeCommLabel, snmpgbc);
        snmpgbc.gridx = 3;
        snmpgbc.insets = new Insets(4,0,4,20);
        locationText.setColumns(10);
        snmpgbc.weightx = 1.00;
        snmpgbc.weighty = 0.00;
        snmpPanel.add(writeCommText, snmpgbc);

        this.snmpPanel.setBorder(BorderFactory.createEtchedBorder());
        // fill the trap panel
        createTrapPanel();

        // The trap tabs are filled before return, so the caller receives a panel with all sections
        // populated.
        return p;
    }

     /**
      * Fills the trap panel.
      */
     protected void createTrapPanel()
     {
         // Each listener carries its slot number 1 to 5, which TrapEnabledListener uses to pick
         // that slot's widgets.
         this.trap1EnabledChBox.addActionListener(new TrapEnabledListener(1));
         this.trap2EnabledChBox.addActionListener(new TrapEnabledListener(2));
         this.trap3EnabledChBox.addActionListener(new TrapEnabledListener(3));
         this.trap4EnabledChBox.addActionListener(new TrapEnabledListener(4));
         this.trap5EnabledChBox.addActionListener(new TrapEnabledListener(5));
         // The syslog listener is attached here, after the syslog section was built.
         this.syslogEnable.addActionListener (new SyslogEnableListener(this));

         // The slot checkboxes take the caption label color so they match the other captions on
         // the tab.
         Color foreground = this.trap1SeverityLabel.getForeground();
         this.trap1EnabledChBox.setForeground(foreground);
         this.trap2EnabledChBox.setForeground(foreground);
         this.trap3EnabledChBox.setForeground(foreground);
         this.trap4EnabledChBox.setForeground(foreground);
         this.trap5EnabledChBox.setForeground(foreground);

        // fill the trap 1 panel
        this.trap1Panel.setLayout(new GridBagLayout());
        // One constraints object is reused for all five trap panels. Every field a cell depends on
        // is reassigned before each add, because values carry over from the previous cell and
        // panel.
        GridBagConstraints gbct1 = new GridBagConstraints();
        gbct1.gridx = 0;
        gbct1.gridy = 0;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.gridwidth = 2;
        gbct1.fill = GridBagConstraints.HORIZONTAL;
        gbct1.anchor = GridBagConstraints.CENTER;
        gbct1.insets = new Insets(4,20,4,20);
        // Row 0: slot caption across columns 0 and 1, enable checkbox across columns 2 and 3.
        this.trap1Panel.add(this.snmpTrap1Label,gbct1);
        gbct1.gridx = 2;
        gbct1.gridy = 0;

        //fill the enableTrap.

        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.gridwidth = 2;
        gbct1.gridheight = 1;
        gbct1.fill = GridBagConstraints.HORIZONTAL;
        gbct1.anchor = GridBagConstraints.CENTER;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap1Panel.add(this.trap1EnabledChBox,gbct1);
        
        gbct1.gridx = 0;
        gbct1.gridy = 1;
        gbct1.gridwidth = 1;
        gbct1.gridheight = 1;
        gbct1.insets = new Insets(4,20,4,20);
        // Row 1: version caption and combo in columns 0 and 1. gridwidth 1 applies from here on.
        this.trap1Panel.add(this.trap1VersionLabel,gbct1);
        gbct1.gridx = 1;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap1Panel.add(this.trap1VersionCombo,gbct1);

        gbct1.gridx = 2;
        gbct1.gridy = 1;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        // Severity caption and combo fill columns 2 and 3 of row 1.
        this.trap1Panel.add(this.trap1SeverityLabel,gbct1);
        gbct1.gridx = 3;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap1Panel.add(this.trap1SeverityCombo,gbct1);
        gbct1.gridx = 0;
        gbct1.gridy = 2;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        // Row 2: address in columns 0 and 1, port in columns 2 and 3.
        this.trap1Panel.add(this.trap1AddressLabel,gbct1);
        gbct1.gridx = 1;
        this.trap1AddressText.setColumns(10);
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap1Panel.add(this.trap1AddressText,gbct1);
        gbct1.gridx = 2;
        gbct1.gridy = 2;
        gbct1.gridwidth = 1;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap1Panel.add(this.trap1PortLabel,gbct1);
        gbct1.gridx = 3;
        this.trap1PortText.setColumns(10);
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap1Panel.add(this.trap1PortText,gbct1);
        // fill the trap 2 panel
        this.trap2Panel.setLayout(new GridBagLayout());
        // Slot 2 starts over at row 0, column 0 with the same four-column arrangement as slot 1.
        gbct1.gridx = 0;
        gbct1.gridy = 0;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.gridwidth = 2;
        gbct1.fill = GridBagConstraints.HORIZONTAL;
        gbct1.anchor = GridBagConstraints.CENTER;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap2Panel.add(this.snmpTrap2Label,gbct1);
        gbct1.gridx = 2;
        gbct1.gridy = 0;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.gridwidth = 2;
        gbct1.gridheight = 1;
        gbct1.fill = GridBagConstraints.HORIZONTAL;
        gbct1.anchor = GridBagConstraints.WEST;
        gbct1.insets = new Insets(4,20,4,20);
        this.trap2Panel.add(this.trap2EnabledChBox,gbct1);
        
        gbct1.gridx = 0;
        gbct1.gridy = 1;
        gbct1.gridwidth = 1;
        gbct1.gridheight = 1;
        gbct1.insets = new Insets(4,20,4,20);
        this.trap2Panel.add(this.trap2VersionLabel,gbct1);
        gbct1.gridx = 1;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap2Panel.add(this.trap2VersionCombo,gbct1);

        gbct1.gridx = 2;
        gbct1.gridy = 1;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap2Panel.add(this.trap2SeverityLabel,gbct1);
        gbct1.gridx = 3;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap2Panel.add(this.trap2SeverityCombo,gbct1);
        gbct1.gridx = 0;
        gbct1.gridy = 2;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap2Panel.add(this.trap2AddressLabel,gbct1);
        gbct1.gridx = 1;
        this.trap2AddressText.setColumns(10);
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap2Panel.add(this.trap2AddressText,gbct1);
        gbct1.gridx = 2;
        gbct1.gridy = 2;
        gbct1.gridwidth = 1;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap2Panel.add(this.trap2PortLabel,gbct1);
        gbct1.gridx = 3;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap2PortText.setColumns(10);
        this.trap2Panel.add(this.trap2PortText,gbct1);
        // fill the trap 3 panel
         this.trap3Panel.setLayout(new GridBagLayout());
        // Slot 3 repeats the arrangement, resetting position, span and anchor first.
        gbct1.gridx = 0;
        gbct1.gridy = 0;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.gridwidth = 2;
        gbct1.fill = GridBagConstraints.HORIZONTAL;
        gbct1.anchor = GridBagConstraints.CENTER;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap3Panel.add(this.snmpTrap3Label,gbct1);
        gbct1.gridx = 2;
        gbct1.gridy = 0;

        //fill the enableTrap.

        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.gridwidth = 2;
        gbct1.gridheight = 1;
        gbct1.fill = GridBagConstraints.HORIZONTAL;
        gbct1.anchor = GridBagConstraints.WEST;
        gbct1.insets = new Insets(4,20,4,20);
        this.trap3Panel.add(this.trap3EnabledChBox,gbct1);
        
        gbct1.gridx = 0;
        gbct1.gridy = 1;
        gbct1.gridwidth = 1;
        gbct1.gridheight = 1;
        gbct1.insets = new Insets(4,20,4,20);
        this.trap3Panel.add(this.trap3VersionLabel,gbct1);
        gbct1.gridx = 1;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap3Panel.add(this.trap3VersionCombo,gbct1);

        gbct1.gridx = 2;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap3Panel.add(this.trap3SeverityLabel,gbct1);
        gbct1.gridx = 3;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap3Panel.add(this.trap3SeverityCombo,gbct1);
        gbct1.gridx = 0;
        gbct1.gridy = 2;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap3Panel.add(this.trap3AddressLabel,gbct1);
        gbct1.gridx = 1;
        this.trap3AddressText.setColumns(10);
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap3Panel.add(this.trap3AddressText,gbct1);
        gbct1.gridx = 2;
        gbct1.gridwidth = 1;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap3Panel.add(this.trap3PortLabel,gbct1);
        gbct1.gridx = 3;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap3PortText.setColumns(10);
        this.trap3Panel.add(this.trap3PortText,gbct1);
        // fill the trap 4 panel
        this.trap4Panel.setLayout(new GridBagLayout());
        // Slot 4 repeats the arrangement.
        gbct1.gridx = 0;
        gbct1.gridy = 0;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.gridwidth = 2;
        gbct1.fill = GridBagConstraints.HORIZONTAL;
        gbct1.anchor = GridBagConstraints.CENTER;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap4Panel.add(this.snmpTrap4Label,gbct1);
        gbct1.gridx = 2;
        gbct1.gridy = 0;

        //fill the enableTrap.

        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.gridwidth = 2;
        gbct1.gridheight = 1;
        gbct1.fill = GridBagConstraints.HORIZONTAL;
        gbct1.anchor = GridBagConstraints.WEST;
        gbct1.insets = new Insets(4,20,4,20);
        this.trap4Panel.add(this.trap4EnabledChBox,gbct1);
        
        gbct1.gridx = 0;
        gbct1.gridy = 1;
        gbct1.gridwidth = 1;
        gbct1.gridheight = 1;
        gbct1.insets = new Insets(4,20,4,20);
        this.trap4Panel.add(this.trap4VersionLabel,gbct1);
        gbct1.gridx = 1;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap4Panel.add(this.trap4VersionCombo,gbct1);

        gbct1.gridx = 2;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap4Panel.add(this.trap4SeverityLabel,gbct1);
        gbct1.gridx = 3;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap4Panel.add(this.trap4SeverityCombo,gbct1);
        gbct1.gridx = 0;
        gbct1.gridy = 2;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap4Panel.add(this.trap4AddressLabel,gbct1);
        gbct1.gridx = 1;
        this.trap4AddressText.setColumns(10);
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap4Panel.add(this.trap4AddressText,gbct1);
        gbct1.gridx = 2;
        gbct1.gridwidth = 1;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap4Panel.add(this.trap4PortLabel,gbct1);
        gbct1.gridx = 3;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap4PortText.setColumns(10);
        this.trap4Panel.add(this.trap4PortText,gbct1);
        // fill the trap 5 panel
        this.trap5Panel.setLayout(new GridBagLayout());
        // Slot 5 repeats the arrangement.
        gbct1.gridx = 0;
        gbct1.gridy = 0;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.gridwidth = 2;
        gbct1.fill = GridBagConstraints.HORIZONTAL;
        gbct1.anchor = GridBagConstraints.CENTER;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap5Panel.add(this.snmpTrap5Label,gbct1);
        gbct1.gridx = 2;
        gbct1.gridy = 0;

        //fill the enableTrap.

        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.gridwidth = 2;
        gbct1.gridheight = 1;
        gbct1.fill = GridBagConstraints.HORIZONTAL;
        gbct1.anchor = GridBagConstraints.WEST;
        gbct1.insets = new Insets(4,20,4,20);
        this.trap5Panel.add(this.trap5EnabledChBox,gbct1);
        
        gbct1.gridx = 0;
        gbct1.gridy = 1;
        gbct1.gridwidth = 1;
        gbct1.gridheight = 1;
        gbct1.insets = new Insets(4,20,4,20);
        this.trap5Panel.add(this.trap5VersionLabel,gbct1);
        gbct1.gridx = 1;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap5Panel.add(this.trap5VersionCombo,gbct1);

        gbct1.gridx = 2;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap5Panel.add(this.trap5SeverityLabel,gbct1);
        gbct1.gridx = 3;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap5Panel.add(this.trap5SeverityCombo,gbct1);
        gbct1.gridx = 0;
        gbct1.gridy = 2;
        gbct1.weightx = 0.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap5Panel.add(this.trap5AddressLabel,gbct1);
        gbct1.gridx = 1;
        this.trap5AddressText.setColumns(10);
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap5Panel.add(this.trap5AddressText,gbct1);
        gbct1.gridx = 2;
        gbct1.gridwidth = 1;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,20,4,2);
        this.trap5Panel.add(this.trap5PortLabel,gbct1);
        gbct1.gridx = 3;
        gbct1.weightx = 1.00;
        gbct1.weighty = 0.00;
        gbct1.insets = new Insets(4,0,4,20);
        this.trap5PortText.setColumns(10);
        this.trap5Panel.add(this.trap5PortText,gbct1);
        // Tabs are added in slot order, using the same resource captions as the slot labels, so
        // the first tab edits trap config index 0.
        this.trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"),trap1Panel);
        this.trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"),trap2Panel);
        this.trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"),trap3Panel);
        this.trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"),trap4Panel);
        this.trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"),trap5Panel);

     }

    /**
     * Registers the dialog to receive events.
     */
    protected void registerForEvents()
    {
        // Registers all three response types at once with the method named "receiveChassisEvent".
        // applyNetworkProperties instead registers each type only when it sends that group.
        this.chassisEventAdapter.registerEventHandler(214, "receiveChassisEvent");
        this.chassisEventAdapter.registerEventHandler(202, "receiveChassisEvent");
        this.chassisEventAdapter.registerEventHandler(315, "receiveChassisEvent");
    }

    /**
     * Overridden to catch window events if the user clicks to close the dialog.
     *
     * @param e WindowEvent thrown on user actions (such as close)
     */
    protected void processWindowEvent(WindowEvent e)
    {
        // Closing from the title bar unregisters all handlers and hides the dialog. Other window
        // events are not acted on, and the method does not pass events to the superclass.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            unregisterForEvents();
            setVisible(false);
        }

        return;
    } // processWindowEvent(WindowEvent e)

    /**
     * Unregisters the dialog to receive events.
     */
    protected void unregisterForEvents()
    {
        // Removes types 214, 202 and 315 together. It is called on cancel, close, failure
        // responses, closeItDown and blade changes, whichever types were actually registered.
        this.chassisEventAdapter.unregisterEventHandler(214);
        this.chassisEventAdapter.unregisterEventHandler(202);
        this.chassisEventAdapter.unregisterEventHandler(315);
    }

    /**
     * Returns a list of events to monitor for this dialog.
     *
     * @return list of events this dialog will monitor
     */
    protected Vector getEventList()
    {
        // These event types are passed to WaitForUpdateDialog.getInstance after a successful
        // apply. They are not the three types handled by receiveChassisEvent.
        Vector eventList = new Vector();
        eventList.add (new Integer(201));
        eventList.add (new Integer (213));
        eventList.add (new Integer (314));
        return eventList;
    }

    /**
     * Disables the dialog buttons and components
     */
    public void disableButtons ()
    {
        // Used while responses are pending: the Apply button is disabled and setEnabled(false)
        // disables input to the dialog and its fields until closeItDown re-enables them.
        this.properties.applyButton.setEnabled(false);
        this.networkPanel.setEnabled(false);
        this.setEnabled(false);
    }

    /**
     * Enabled the dialog buttons and components
     */
    public void enableButtons ()
    {
        // Restores both buttons and the fields. setEnabled(true) re-applies the boot method and
        // syslog rules rather than enabling every field.
        this.properties.applyButton.setEnabled(true);
        this.properties.cancelButton.setEnabled(true);
        this.networkPanel.setEnabled(true);
        this.setEnabled(true);
    }

    /**
     * Makes a copy of a snmpInfo object.
     *
     * @param from SnmpInfo object containing source information
     * @return returns a copy of the source object
     */
    public SnmpInfo copySnmpInfo (SnmpInfo from)
    {
        // Builds a new SnmpInfo from the device's current values, field by field, so
        // applyNetworkProperties can overwrite only what the page changed and keep the rest, such
        // as stored community strings and users.
        SnmpInfo to = new SnmpInfo();
        to.setName(from.getName());
        to.setLocation(from.getLocation());
        to.setContact(from.getContact());
        to.setDoAuthTrap(from.getDoAuthTrap());
        // Trap address, community strings, users and pass phrases are taken over as they are, so
        // fields the page does not edit are sent back unchanged.
        to.setTrapAddress(from.getTrapAddress());
        to.setReadComm(from.getReadComm());
        to.setWriteComm(from.getWriteComm());
        to.setTrapComm(from.getTrapComm());
        to.setDoAuthTrap(from.getDoAuthTrap());
        to.setReadOnlyUser(from.getReadOnlyUser());
        to.setReadWriteUser(from.getReadWriteUser());
        to.setReadOnlyPassPhrase(from.getReadOnlyPassPhrase());
        to.setReadWritePassPhrase(from.getReadWritePassPhrase());
        // Always copies exactly five trap slots, each into a new SnmpTrapConfig, so the source
        // must provide configs at indexes 0 to 4.
        for (int i=0; i<5; i++) {
            SnmpTrapConfig t = new SnmpTrapConfig();
            SnmpTrapConfig f = from.getSnmpTrapConfig(i);
            t.setAddress(f.getAddress());
            t.setPort(f.getPort());
            t.setSeverity(f.getSeverity());
            t.setEnabled(f.isEnabled());
            to.setSnmpTrapConfig(i,t);
        }
        return to;
    }

    public String getFailedString(ErrorType type)
    {
        // Builds text such as "[Reason: <translated error>]", appended under the failure message
        // in the response handler.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[Reason: ").append(FabricTreeControl.translateErrorType(type)).append("]");
        return buffer.toString();
    }

    /**
     * Applies the network property changes to the target device.
     *
     * @return status (1 = success, -1 = failed)
     */
    protected int applyNetworkProperties()
    {
        int status = 0;
        int retVal = 0;
        Object obj = null;
        Object obj2 = null;
        // Flags and IP state from an earlier apply are cleared first, so ApplyButtonListener
        // decides only from what this call sends.
        this.waitingOnIpChange = false;
        this.waitingOnSnmpChange = false;
        this.waitingOnSyslogChange = false;
        newIpAddress = null;
        settingRarp = false;

        // get SNMP panel settings
        boolean proxySupported = ((Sanbox2) this.blade).getFirmwareVersion() >= 5;
        // Stays false for older firmware, and the proxy value is then left out of the SNMP data
        // sent.
        boolean proxyEnable = false;
        if (proxySupported) {
        	proxyEnable = snmpProxyEnable.isSelected();
        }
        
        // Trimmed text is both validated and sent, so leading and trailing spaces never reach the
        // device.
        String contact = contactText.getText().trim();
        String location = locationText.getText().trim();
        // Comma, semicolon and hash are refused in contact, location and the three community
        // strings. Each check returns -1 before anything is sent, since every device call comes
        // after validation.
        if (contact.indexOf(',') != -1 || contact.indexOf(';') != -1 || contact.indexOf('#') != -1) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("NetworkPropertiesDialog.invalidString"));
            return -1;
        }
        if (location.indexOf(',') != -1 || location.indexOf(';') != -1 || location.indexOf('#') != -1) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("NetworkPropertiesDialog.invalidString"));
            return -1;
        }
        // Community strings come from fields that resetPanel empties. An empty value later means
        // keep the device's current string.
        String readComm = readCommText.getText().trim();
        String writeComm = writeCommText.getText().trim();
        String trapComm = trapCommText.getText().trim();
        if (readComm.indexOf(',') != -1 || readComm.indexOf(';') != -1 || readComm.indexOf('#') != -1) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("NetworkPropertiesDialog.invalidString"));
            return -1;
        }
        if (writeComm.indexOf(',') != -1 || writeComm.indexOf(';') != -1 || writeComm.indexOf('#') != -1) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("NetworkPropertiesDialog.invalidString"));
            return -1;
        }
        if (trapComm.indexOf(',') != -1 || trapComm.indexOf(';') != -1 || trapComm.indexOf('#') != -1) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("NetworkPropertiesDialog.invalidString"));
            return -1;
        }

        // Validate input.
        if (readComm.indexOf(' ') != -1) {
            // Community strings must also contain no inner space, for example "pub lic" is
            // refused. Contact and location may contain spaces.
            PopupDialog.showDialog (this, 3,
                            FabricTreeControl.getResource("NetworkPropertiesDialog.invalidReadCommString"));
            return -1;
        }
        if (writeComm.indexOf(' ') != -1) {
            PopupDialog.showDialog (this, 3,
                            FabricTreeControl.getResource("NetworkPropertiesDialog.invalidWriteCommString"));
            return -1;
        }
        if (trapComm.indexOf(' ') != -1) {
            PopupDialog.showDialog (this, 3,
                            FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
            return -1;
        }
        
        // Five fresh configs collect the page values. Address and port are set during validation,
        // and severity, enabled flag and version after the uniqueness check.
        SnmpTrapConfig trapConfig1 = new SnmpTrapConfig();
        SnmpTrapConfig trapConfig2 = new SnmpTrapConfig();
        SnmpTrapConfig trapConfig3 = new SnmpTrapConfig();
        SnmpTrapConfig trapConfig4 = new SnmpTrapConfig();
        SnmpTrapConfig trapConfig5 = new SnmpTrapConfig();

        // The same variable is reused for all five slot addresses.
        String trapAddr = trap1AddressText.getText().trim();
        // An empty field is refused, and numeric input is checked by isValidTrapAddress first.
        // Anything else is treated as a host name and resolved by getByName, which may perform a
        // name lookup on the calling thread. An unresolvable name fails with the same slot message.
        if (trapAddr.length() == 0 || IpAddress.isNumeric(trapAddr)) {
            if (trapAddr.length() == 0 || !IpAddress.isValidTrapAddress(trapAddr)) {
                PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Addr"));
                return -1;
            }
        }
        try {
            // Resolution failure shows the same slot message as a format error, and the method
            // returns -1 with nothing sent.
            trapConfig1.setAddress(InetAddress.getByName(trapAddr));
        } catch (UnknownHostException uhe) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Addr"));
            return -1;
        }

        // Slot 2 uses the same rules as slot 1 with its own message.
        trapAddr = trap2AddressText.getText().trim();
        if (trapAddr.length() == 0 || IpAddress.isNumeric(trapAddr)) {
            if (trapAddr.length() == 0 || !IpAddress.isValidTrapAddress(trapAddr)) {
                PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Addr"));
                return -1;
            }
        }
        try {
            trapConfig2.setAddress(InetAddress.getByName(trapAddr));
        } catch (UnknownHostException uhe) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Addr"));
            return -1;
        }
        // Slot 3 address check.
        trapAddr = trap3AddressText.getText().trim();
        if (trapAddr.length() == 0 || IpAddress.isNumeric(trapAddr)) {
            if (trapAddr.length() == 0 || !IpAddress.isValidTrapAddress(trapAddr)) {
                PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Addr"));
                return -1;
            }
        }
        try {
            trapConfig3.setAddress(InetAddress.getByName(trapAddr));
        } catch (UnknownHostException uhe) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Addr"));
            return -1;
        }
        // Slot 4 address check.
        trapAddr = trap4AddressText.getText().trim();
        if (trapAddr.length() == 0 || IpAddress.isNumeric(trapAddr)) {
            if (trapAddr.length() == 0 || !IpAddress.isValidTrapAddress(trapAddr)) {
                PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Addr"));
                return -1;
            }
        }
        try {
            trapConfig4.setAddress(InetAddress.getByName(trapAddr));
        } catch (UnknownHostException uhe) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Addr"));
            return -1;
        }
        // Slot 5 address check. After this, all five configs hold a resolved address.
        trapAddr = trap5AddressText.getText().trim();
        if (trapAddr.length() == 0 || IpAddress.isNumeric(trapAddr)) {
            if (trapAddr.length() == 0 || !IpAddress.isValidTrapAddress(trapAddr)) {
                PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Addr"));
                return -1;
            }
        }
        try {
            trapConfig5.setAddress(InetAddress.getByName(trapAddr));
        } catch (UnknownHostException uhe) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Addr"));
            return -1;
        }
        int trapPort1;
        int trapPort2;
        int trapPort3;
        int trapPort4;
        int trapPort5;
        // All five ports are parsed before any range check, so a non-numeric entry in any slot,
        // such as "abc" or an empty field, stops apply with one fixed message that does not name
        // the slot.
        try {
            trapPort1 = Integer.parseInt(trap1PortText.getText().trim());
            trapPort2 = Integer.parseInt(trap2PortText.getText().trim());
            trapPort3 = Integer.parseInt(trap3PortText.getText().trim());
            trapPort4 = Integer.parseInt(trap4PortText.getText().trim());
            trapPort5 = Integer.parseInt(trap5PortText.getText().trim());
        } catch (Exception e) {
            PopupDialog.showDialog (this, 3,
                                    "Invalid trap port number.");
            return -1;
        }
        // Valid ports are 1 to 65535. For example, 0 and 70000 are refused with the slot-specific
        // message, and 162 is accepted.
        if ((trapPort1 <= 0) || (trapPort1 > MAX_TRAP_PORT_NUMBER)) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Port"));
            return -1;
        }
        trapConfig1.setPort(trapPort1);
        
        if ((trapPort2 <= 0) || (trapPort2 > MAX_TRAP_PORT_NUMBER)) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Port"));
            return -1;
        }
        trapConfig2.setPort(trapPort2);
        
        if ((trapPort3 <= 0) || (trapPort3 > MAX_TRAP_PORT_NUMBER)) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Port"));
            return -1;
        }
        trapConfig3.setPort(trapPort3);
        
        if ((trapPort4 <= 0) || (trapPort4 > MAX_TRAP_PORT_NUMBER)) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Port"));
            return -1;
        }
        trapConfig4.setPort(trapPort4);
        
        if ((trapPort5 <= 0) || (trapPort5 > MAX_TRAP_PORT_NUMBER)) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Port"));
            return -1;
        }
        trapConfig5.setPort(trapPort5);

        // Collected into an array so the uniqueness check can compare every pair of slots.
        SnmpTrapConfig trapConfigMass[] = new SnmpTrapConfig[5];
        trapConfigMass[0] = trapConfig1;
        trapConfigMass[1] = trapConfig2;
        trapConfigMass[2] = trapConfig3;
        trapConfigMass[3] = trapConfig4;
        trapConfigMass[4] = trapConfig5;

        // Checked before enabled flags are set, so disabled slots also count. Two slots with the
        // same non-zero address and port block apply even if one is switched off.
        if (isTrapAddressAndTrapPortComboUnique (trapConfigMass) == false) {
            PopupDialog.showDialog (this, 3,
                                    FabricTreeControl.getResource("NetworkPropertiesDialog.trapConfig.notUnique"));
            return -1;
        }

        // The displayed severity text is lowercased and sent. resetPanel reverses this with a
        // case-insensitive lookup.
        trapConfig1.setSeverity (((String)trap1SeverityCombo.getSelectedItem()).toLowerCase());
        trapConfig2.setSeverity (((String)trap2SeverityCombo.getSelectedItem()).toLowerCase());
        trapConfig3.setSeverity (((String)trap3SeverityCombo.getSelectedItem()).toLowerCase());
        trapConfig4.setSeverity (((String)trap4SeverityCombo.getSelectedItem()).toLowerCase());
        trapConfig5.setSeverity (((String)trap5SeverityCombo.getSelectedItem()).toLowerCase());

        trapConfig1.setEnabled(trap1EnabledChBox.isSelected());
        trapConfig2.setEnabled(trap2EnabledChBox.isSelected());
        trapConfig3.setEnabled(trap3EnabledChBox.isSelected());
        trapConfig4.setEnabled(trap4EnabledChBox.isSelected());
        trapConfig5.setEnabled(trap5EnabledChBox.isSelected());
        // Combo index plus one gives the version, for example index 1 sends version 2.
        trapConfig1.setVersion(trap1VersionCombo.getSelectedIndex()+1);
        trapConfig2.setVersion(trap2VersionCombo.getSelectedIndex()+1);
        trapConfig3.setVersion(trap3VersionCombo.getSelectedIndex()+1);
        trapConfig4.setVersion(trap4VersionCombo.getSelectedIndex()+1);
        trapConfig5.setVersion(trap5VersionCombo.getSelectedIndex()+1);
        
        // -1 means no selection and stops apply.
        int trapAuth = trapAuthCombo.getSelectedIndex();
        if (trapAuth < 0) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapAuthentication"));
            return -1;
        }
        // Index 0 sends 1 and any other index sends 0, the inverse of resetPanel's mapping.
        trapAuth = (trapAuth == 0) ? 1 : 0;

        boolean syslogEnabled = this.syslogEnable.isSelected();
        String syslogAddrStr = this.syslogAddr.getText().trim();
        InetAddress syslogAddrHost;
        if (syslogEnabled) {
            // With syslog on, an empty address is refused, numeric text must pass isValidNumeric,
            // and a name is resolved below.
            if ((syslogAddrStr.length() == 0)
                || ((IpAddress.isNumeric(syslogAddrStr)) &&
                    (!IpAddress.isValidNumeric(syslogAddrStr)))) {

                // invalid syslog address. Pop up dialog box explaining the error.
                PopupDialog.showDialog(this, 3,
                                  FabricTreeControl.getResource("NetworkPropertiesDialog.error.invalidSyslogAddr"));
                return -1;
            } else {
                try {
                    syslogAddrHost = InetAddress.getByName (syslogAddrStr);
                } catch (UnknownHostException uhe) {
                    // If exception thrown, syslog addr is not valid. Pop up warning dialog.
                    PopupDialog.showDialog(this, 3,
                                  FabricTreeControl.getResource("NetworkPropertiesDialog.error.invalidSyslogAddr"));
                    return -1;
                }
            }
        } else {
            // With syslog off, the device's current address is kept, so only the enable flag can
            // produce a syslog change.
            syslogAddrHost = ((Sanbox2) this.blade).getSyslogAddr();
        }

        // get ip panel settings
        String ipAddress = this.ipAddrText.getText().trim();
        // Mask and gateway may be left empty. Empty values fall back to the device's current
        // settings below.
        String mask = this.subnetMaskText.getText().trim();
        String gateway = this.gatewayText.getText().trim();
        InetAddress gatewayAddress = null;
        InetAddress ipAddressFromPage = null;
        int maskInt = 0;
        boolean nullMask = false;
        boolean nullGateway = false;
        int bootState;

        // validate ip panel parameters
        if (ipAddress.length() == 0) {
            // The IP address is always required, even when the boot method has disabled the field,
            // because it is compared with the device and sent.
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr"));
            return -1;
        } else if (IpAddress.isNumeric(ipAddress) && !IpAddress.isValidNumeric(ipAddress)) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr"));
            return -1;
        }

        try {
            // newIpAddress is recorded here, before the remaining checks. If a later check fails,
            // it keeps this value until the next apply or reset.
            ipAddressFromPage = InetAddress.getByName(ipAddress);
            newIpAddress = ipAddressFromPage;
        } catch (UnknownHostException uhe) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr"));
            return -1;
        }

        // A numeric mask must pass isValidMask. Non-numeric text is left to resolution, which may
        // succeed for a host name.
        if (IpAddress.isNumeric(mask) && !IpAddress.isValidMask(mask)) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidNetMask"));
            return -1;
        }
        try {
            // getByName of an empty string returns the loopback address rather than failing, so an
            // empty mask yields some int here, which the empty-mask branch below overwrites.
            InetAddress maskByte = InetAddress.getByName(mask);
            if (maskByte != null) {
                // SwitchProperties.inetToInt turns the resolved mask into the int form stored in
                // IPInfo.
                maskInt = this.properties.inetToInt(maskByte);
            } else {
                PopupDialog.showDialog(this, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.inetAddrFailed"));
                return -1;
            }
        } catch (Exception ex) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidNetMask"));
            return -1;
        }
        // Empty mask: the device's current mask is used, so the comparison below sees no mask
        // change.
        if (mask.length() == 0) {
            nullMask = true;
            maskInt = blade.getIpInfo().getNetMask();
        } // if

        // For chassis types 33 and 41, a numeric gateway must pass isValidSwitchbladeGateway, and
        // for others isValidNumeric.
        if ((this.blade.getChassisType() == 33) ||
            (this.blade.getChassisType() == 41)) {
            if (IpAddress.isNumeric(gateway) && !IpAddress.isValidSwitchbladeGateway(gateway)) {
                PopupDialog.showDialog(this, 3,
                                       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidGateway"));
                return -1;
            }
        } else {
            if (IpAddress.isNumeric(gateway) && !IpAddress.isValidNumeric(gateway)) {
                PopupDialog.showDialog(this, 3,
                                       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidGateway"));
                return -1;
            }
        }
        try {
            // As with the mask, an empty gateway resolves to loopback, and the branch below
            // replaces it with the device's gateway.
            gatewayAddress = InetAddress.getByName(gateway);
        } catch (UnknownHostException uhe) {
            PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidGateway"));
            return -1;
        }
        // With the device's own gateway substituted, an empty field never counts as a gateway
        // change.
        if (gateway.length() == 0) {
            gatewayAddress = blade.getIpInfo().getGateway();
            nullGateway = true;
        }

        // -1 means no selection and stops apply before any device call.
        int chosenOption = this.bootMethodCombo.getSelectedIndex();
        if (chosenOption < 0) {
            PopupDialog.showDialog (this, 3,
                            FabricTreeControl.getResource ("NetworkPropertiesDialog.invalidBootMethod"));
            return -1;
        }

        // Index 0 to 3 becomes boot state 0 to 3. Only index 2 sets settingRarp. Default is
        // reached only for an index above 3.
        switch (chosenOption) {
            case 0:
                bootState = 0;
            break;
            case 1:
                bootState = 1;
            break;
            case 2:
                bootState = 2;
				settingRarp = true;
            break;
            case 3:
                bootState = 3;
            break;
            default:
                bootState = -1;
        }
        
        // check for changes in the SNMP information
        SnmpInfo snmpInfo = this.blade.getSnmpInfo();

        // Aliases for the page configs, used both in the change test and in the data sent.
        SnmpTrapConfig fromPageT1 = trapConfig1;
        SnmpTrapConfig fromPageT2 = trapConfig2;
        SnmpTrapConfig fromPageT3 = trapConfig3;
        SnmpTrapConfig fromPageT4 = trapConfig4;
        SnmpTrapConfig fromPageT5 = trapConfig5;

        int doAuthTrapFromPage = trapAuth;
        // The SNMP group is sent if any value differs. Any non-empty community string counts as a
        // change, because the fields never show the device's values. Trap slots are compared with
        // SnmpTrapConfig.equals against the device's configs.
        if( ( proxyEnable != snmpInfo.getProxyEnabled() ) ||
            ( !contact.equals(snmpInfo.getContact()) )  ||
		          ( !location.equals(snmpInfo.getLocation()) ) || 
                ( readComm.length() > 0 ) || 
                ( writeComm.length() > 0 ) || 
                ( trapComm.length() > 0 ) ||
                ( doAuthTrapFromPage != (int) snmpInfo.getDoAuthTrap()) ||
                ( !fromPageT1.equals(snmpInfo.getSnmpTrapConfig(0)) ) ||
                ( !fromPageT2.equals(snmpInfo.getSnmpTrapConfig(1)) ) ||
                ( !fromPageT3.equals(snmpInfo.getSnmpTrapConfig(2)) ) ||
                ( !fromPageT4.equals(snmpInfo.getSnmpTrapConfig(3)) ) ||
                ( !fromPageT5.equals(snmpInfo.getSnmpTrapConfig(4)) )) {
            // The handler is registered and the flag raised before the request is sent, so a quick
            // response is not missed.
            this.chassisEventAdapter.registerEventHandler(214, "receiveChassisEvent");
            this.waitingOnSnmpChange = true;
            // The copy starts from the device's current info, so fields the page does not edit are
            // sent back unchanged.
            SnmpInfo snmpInfoToSend = this.copySnmpInfo(snmpInfo);
            snmpInfoToSend.setName(snmpInfo.getName());
            if (proxySupported) {
            	snmpInfoToSend.setProxyEnabled(proxyEnable);
            }
            snmpInfoToSend.setContact(contact);
            snmpInfoToSend.setLocation(location);
            snmpInfoToSend.setDoAuthTrap(doAuthTrapFromPage);
            
            // Page configs replace all five copied slots.
            snmpInfoToSend.setSnmpTrapConfig(0, fromPageT1);
            snmpInfoToSend.setSnmpTrapConfig(1, fromPageT2);
            snmpInfoToSend.setSnmpTrapConfig(2, fromPageT3);
            snmpInfoToSend.setSnmpTrapConfig(3, fromPageT4);
            snmpInfoToSend.setSnmpTrapConfig(4, fromPageT5);
            
            // Empty community fields leave the copied device value in place.
            if (readComm.length() > 0) {
                snmpInfoToSend.setReadComm(readComm);
            }
            if (writeComm.length() > 0) {
                snmpInfoToSend.setWriteComm(writeComm);
            }
            if (trapComm.length() > 0) {
                snmpInfoToSend.setTrapComm(trapComm);
            }
            // The result arrives later as an event of type 214 through receiveChassisEvent.
            this.blade.applySnmpInfo(snmpInfoToSend);
        }
        
        // get syslog panel settings
        if ((syslogEnabled != ((Sanbox2)this.blade).isSyslogEnabled()) ||
            (!syslogAddrHost.equals(((Sanbox2) this.blade).getSyslogAddr()))) {

            // Syslog changes are registered as type 315 and sent through the Sanbox2 view, which
            // the cast requires.
            this.chassisEventAdapter.registerEventHandler(315, "receiveChassisEvent");
            this.waitingOnSyslogChange = true;
            ((Sanbox2)this.blade).applySyslogInfo(syslogEnabled, syslogAddrHost);
        }

        // The IP group is sent if address, gateway, mask int or boot state differs from the
        // device. Empty mask and gateway already equal the device's values.
        IPInfo ipInfo = this.blade.getIpInfo();
        if ( !ipAddressFromPage.equals(ipInfo.getIpAddress()) ||
            !gatewayAddress.equals(ipInfo.getGateway()) ||
            maskInt != ipInfo.getNetMask() ||
            bootState != ipInfo.getIpBootProcess()) {
            // Registered for type 202 before sending, like the other groups.
            this.chassisEventAdapter.registerEventHandler(202, "receiveChassisEvent");
            this.waitingOnIpChange = true;
            IPInfo ipInfoToSend = new IPInfo();
            ipInfoToSend.setIpAddress(ipAddressFromPage);
            ipInfoToSend.setGateway(gatewayAddress);
            ipInfoToSend.setNetMask(maskInt);
            // The ARP timeout is not on the page, so the device's current value is carried over.
            ipInfoToSend.setArpTimeout(ipInfo.getArpTimeout());
            ipInfoToSend.setIpBootProcess(bootState);
            this.blade.applyIpInfo(ipInfoToSend);
        }
        // Success is returned even when nothing differed. ApplyButtonListener then sees no waiting
        // flag and closes the dialog directly.
        return 1;
    }
    
    // to check whether IP address is all zeroes
    // ie; there is no association of address
    private boolean isIPAddressAllZeroes (String address) {
        boolean result = true;
        String octets[] = new String[4];
        int decodedOctets[] = new int[4];

        // A null address is treated as not all zeros.
        if(address == null) {
            return false;
        }

        int len = address.length();
        int dotIdx1 = 0;
        int dotIdx2 = 0;
        int dotIdx3 = 0;

        if ((((dotIdx1 = address.indexOf("." , 0)) != -1) && (len > dotIdx1)) &&
            (((dotIdx2 = address.indexOf(".", dotIdx1+1)) != -1) && (len > dotIdx2)) &&
            ((dotIdx3 = address.indexOf(".", dotIdx2+2)) != -1)) {

            octets[0] = address.substring(0,dotIdx1);
            octets[1] = address.substring(dotIdx1+1,dotIdx2);
            octets[2] = address.substring(dotIdx2+1,dotIdx3);
            octets[3] = address.substring(dotIdx3+1);
            
            try {
                for (int i=0; i<=3; i++) {
                    decodedOctets[i] = Integer.decode(octets[i]).intValue();
                    if (!(decodedOctets[i] == 0)) {
                        result = false;
                    }
                }
            } catch (NumberFormatException nfe) {
                result = false;
            }
            
        }

        return result;
    }

    private boolean isTrapAddressAndTrapPortComboUnique (SnmpTrapConfig trapConfig[]) {

        boolean result = true;

        // compare all trap address/port combo entries to see if they are unique
        for (int i=0; i<trapConfig.length; i++) {
            SnmpTrapConfig trapEntry = trapConfig[i];
            // The literal address text is what the all-zero test parses.
            String addressAsString = trapEntry.getAddress().getHostAddress();
            if (!isIPAddressAllZeroes(addressAsString)) {
                for (int j=i+1; j<trapConfig.length; j++) {
                    // Addresses are compared with InetAddress.equals, which compares the raw
                    // address, so two names resolving to the same address count as equal.
                    if (trapEntry.getAddress().equals(trapConfig[j].getAddress())) {
                        if (trapEntry.getPort() == trapConfig[j].getPort()) {
                            // Once false, the result stays false. break leaves only the inner
                            // loop, so the outer loop continues without changing the outcome.
                            result = false;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }
    /**
     * Handles events.
     *
     * @param event ChassisEvent to process
     */
    public void receiveChassisEvent (ChassisEvent event)
    {
        // Called through the adapter by method name, possibly off the Swing thread. A failure
        // unregisters all three types at once, so responses for the other groups are no longer
        // delivered.
        if (!event.isSuccessful()) {
            this.unregisterForEvents();
        }
        // All UI handling is deferred to the Swing thread, and the handler receives this dialog
        // and the event.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
    } // done -- receiveChassisEvent

//
// Inner Classes
//

    class SyslogEnableListener implements ActionListener
    {
        NetworkPropertiesDialogSanbox2 dialog;
        public SyslogEnableListener (NetworkPropertiesDialogSanbox2 dialog)
        {
            this.dialog = dialog;
        }

        public void actionPerformed (ActionEvent evt)
        {
            // Reads the checkbox from the enclosing dialog, not through the stored dialog field.
            boolean enable = NetworkPropertiesDialogSanbox2.this.syslogEnable.isSelected();

            // Label and field follow the checkbox together, as in resetPanel.
            NetworkPropertiesDialogSanbox2.this.syslogAddrLabel.setEnabled (enable);
            NetworkPropertiesDialogSanbox2.this.syslogAddr.setEnabled (enable);
        }
    }

    /**
     * When the apply button is pressed, check to see if any values have changed and, if
     * they have, send a SNMP or IP info message to the target device to update the values.
     */
    class ApplyButtonListener implements ActionListener
    {
        /**
         * The dialog whose apply method runs when the button is pressed.
         */
        NetworkPropertiesDialogSanbox2 theDialog = null;

         /**
          * Constructor for the apply button listener.
          *
          * @param theDialog current dialog
          */
        public ApplyButtonListener(NetworkPropertiesDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

         /**
          * Applies changes to the network properties.
          */
        public void actionPerformed(ActionEvent e)
        {
            // -1 means validation failed and a message was shown, so the dialog stays open and
            // editable.
            int status = theDialog.applyNetworkProperties();
            if (status == 1) {
                // if any waiting flags are turned on make sure the buttons and components
                // are disabled until the responses come back.
               if (waitingOnIpChange || waitingOnSnmpChange || waitingOnSyslogChange) {
                    // Requests are pending, so the dialog stays disabled until
                    // ApplyResponseHandler handles the responses and calls closeItDown.
                    disableButtons ();
                } else {
                    // close dialog
                    enableButtons();
                    // Nothing was sent, so no response will arrive. The dialog unregisters, hides
                    // and asks the device to refresh its connected entities.
                    unregisterForEvents();
                    theDialog.setVisible(false);
                    // update information for all entities connected to the switch
                    blade.updateAll();
                }
            }
        } // done -- actionPerformed(ActionEvent e)
    }

     /**
      * Responsible for closing the dialog when the cancel button is hit.
      */
    class CancelButtonListener implements ActionListener
    {
        NetworkPropertiesDialogSanbox2 theDialog = null;

         /**
          * Constructor for the cancel button listener.
          *
          * @param theDialog current dialog
          */
        public CancelButtonListener(NetworkPropertiesDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

         /**
          * Responsible for closing the network properties dialog.
          */
        public void actionPerformed(ActionEvent e)
        {
            // The dialog is re-enabled before hiding, so it is usable the next time it is shown,
            // then handlers are removed.
            enableButtons();
            unregisterForEvents();
            theDialog.setVisible(false);
        }
    }

    class TrapEnabledListener implements ActionListener
    {
        /**
         * Slot number 1 to 5 from createTrapPanel. Any other value makes actionPerformed do
         * nothing.
         */
        int trapNum;

        public TrapEnabledListener (int n)
        {
            this.trapNum = n;
        }

        public void actionPerformed (ActionEvent evt)
        {
            boolean enable;
            // Each case reads that slot's checkbox and sets its eight caption labels and editors
            // to match, the same set resetPanel toggles.
            switch (this.trapNum) {
                case 1:
                    enable = NetworkPropertiesDialogSanbox2.this.trap1EnabledChBox.isSelected();
                    NetworkPropertiesDialogSanbox2.this.trap1AddressLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap1AddressText.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap1PortLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap1PortText.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap1SeverityLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap1SeverityCombo.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap1VersionLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap1VersionCombo.setEnabled (enable);
                break;

                case 2:
                    enable = NetworkPropertiesDialogSanbox2.this.trap2EnabledChBox.isSelected();
                    NetworkPropertiesDialogSanbox2.this.trap2AddressLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap2AddressText.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap2PortLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap2PortText.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap2SeverityLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap2SeverityCombo.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap2VersionLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap2VersionCombo.setEnabled (enable);
                break;

                case 3:
                    enable = NetworkPropertiesDialogSanbox2.this.trap3EnabledChBox.isSelected();
                    NetworkPropertiesDialogSanbox2.this.trap3AddressLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap3AddressText.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap3PortLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap3PortText.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap3SeverityLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap3SeverityCombo.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap3VersionLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap3VersionCombo.setEnabled (enable);
                break;

                case 4:
                    enable = NetworkPropertiesDialogSanbox2.this.trap4EnabledChBox.isSelected();
                    NetworkPropertiesDialogSanbox2.this.trap4AddressLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap4AddressText.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap4PortLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap4PortText.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap4SeverityLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap4SeverityCombo.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap4VersionLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap4VersionCombo.setEnabled (enable);
                break;

                case 5:
                    enable = NetworkPropertiesDialogSanbox2.this.trap5EnabledChBox.isSelected();
                    NetworkPropertiesDialogSanbox2.this.trap5AddressLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap5AddressText.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap5PortLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap5PortText.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap5SeverityLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap5SeverityCombo.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap5VersionLabel.setEnabled (enable);
                    NetworkPropertiesDialogSanbox2.this.trap5VersionCombo.setEnabled (enable);
                break;
            }
        }
    }

    /**
     * Disables the ability for the user to modify settings based on the boot selection.
     */
     class BootMethodComboListener implements ActionListener
     {
         NetworkPropertiesDialogSanbox2 theDialog = null;

          /**
           * Constructor for the boot method combo box listener
           */
          public BootMethodComboListener(NetworkPropertiesDialogSanbox2 theDialog)
          {
                this.theDialog = theDialog;
          }

          /**
           * Responsible for enabling and disabling selected fields on the dialog based on the boot method
           * mode selected.
           */
          public void actionPerformed(ActionEvent e)
          {
                // Same three-way rule as resetPanel and setEnabled with enable true: index 0
                // enables all IP fields, index 2 only mask and gateway, and any other index none.
                if (NetworkPropertiesDialogSanbox2.this.bootMethodCombo.getSelectedIndex() == 0) {
                    NetworkPropertiesDialogSanbox2.this.ipAddrText.setEnabled(true);
                    NetworkPropertiesDialogSanbox2.this.ipAddrLabel.setEnabled(true);
                    NetworkPropertiesDialogSanbox2.this.subnetMaskLabel.setEnabled(true);
                    NetworkPropertiesDialogSanbox2.this.subnetMaskText.setEnabled(true);
                    NetworkPropertiesDialogSanbox2.this.gatewayLabel.setEnabled(true);
                    NetworkPropertiesDialogSanbox2.this.gatewayText.setEnabled(true);
                } else if (NetworkPropertiesDialogSanbox2.this.bootMethodCombo.getSelectedIndex() == 2) {
                    NetworkPropertiesDialogSanbox2.this.ipAddrText.setEnabled(false);
                    NetworkPropertiesDialogSanbox2.this.ipAddrLabel.setEnabled(false);
                    NetworkPropertiesDialogSanbox2.this.subnetMaskLabel.setEnabled(true);
                    NetworkPropertiesDialogSanbox2.this.subnetMaskText.setEnabled(true);
                    NetworkPropertiesDialogSanbox2.this.gatewayLabel.setEnabled(true);
                    NetworkPropertiesDialogSanbox2.this.gatewayText.setEnabled(true);
                } else {
                    NetworkPropertiesDialogSanbox2.this.ipAddrText.setEnabled(false);
                    NetworkPropertiesDialogSanbox2.this.ipAddrLabel.setEnabled(false);
                    NetworkPropertiesDialogSanbox2.this.subnetMaskLabel.setEnabled(false);
                    NetworkPropertiesDialogSanbox2.this.subnetMaskText.setEnabled(false);
                    NetworkPropertiesDialogSanbox2.this.gatewayLabel.setEnabled(false);
                    NetworkPropertiesDialogSanbox2.this.gatewayText.setEnabled(false);
                }
          }
     }

    /**
     * Handles the device responses to the applied changes.
     */
    class ApplyResponseHandler implements Runnable
    {
        /**
         * The response being handled. Its type selects which waiting flag is cleared.
         */
        ChassisEvent evt = null;
        NetworkPropertiesDialogSanbox2 dialog = null;

        public ApplyResponseHandler(NetworkPropertiesDialogSanbox2 dialog, Object evt)
        {
            this.dialog = dialog;
            // The constructor accepts Object and casts, so anything other than a ChassisEvent
            // throws ClassCastException here.
            this.evt = (ChassisEvent) evt;
        } // ApplyResponseHandler.Constructor(Object evt)

         /**
          * SwingUtil entry point.
          * If the message is successful, initiate "wait for update dialog",
          * If message failed, pop up dialog stating so.
          */
        public void run()
        {
            // Types 202, 214 and 315 match what applyNetworkProperties registers for IP, SNMP and
            // syslog.
            switch (evt.getEventType()) {
                case 202:
                    // Cleared first, so the checks below and later responses see the IP group as
                    // done.
                    waitingOnIpChange = false;
                    if (evt.isSuccessful()) {
					    // if fabric is connected to same switch update IP address cached by comAgent
						if ((fabric != null ) && (fabric.getConnectionSwitch() == blade)) {
	    					fabric.getComAgent().setIpAddress(newIpAddress);
						}
                        // wait for update dialog
                        if (waitingOnSnmpChange || waitingOnSyslogChange) {
                            ;
                        } else {
                            // Last pending response: close this dialog, then show the shared wait
                            // dialog for the events in getEventList.
                            closeItDown();
                            WaitForUpdateDialog wfuDialog =
                                    WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                                                      FabricTreeControl.getResource("NetworkPropertiesDialog.updating"));
                            wfuDialog.setVisible (true);
                        }
                    } else {
                        // When boot method index 2 was chosen, a different message is used for a
                        // failed IP response.
                        if (!settingRarp) {
                            PopupDialog.showDialog (dialog, 3,
                                            FabricTreeControl.getResource ("SwitchPropertiesDialog.error.ipChangeFailed") + "\n" +
                                            getFailedString(evt.getErrorType()));
                        } else {
                            PopupDialog.showDialog (dialog, 3,
                                            FabricTreeControl.getResource ("SwitchPropertiesDialog.error.ipChangeInQuestion") + "\n" +
                                            getFailedString(evt.getErrorType()));
                        }
                        // A failure closes the dialog even if other groups are still pending.
                        closeItDown();
                    }   
                    break;
                case 214:
                    // only want to receive one message per event. Check the waitingOnSnmpChange flag
                    // before resetting. If true then process the messge, if false ignore it.
                    if (waitingOnSnmpChange) {
                        waitingOnSnmpChange = false;
                        // Example: with SNMP and syslog both sent, the SNMP success only clears
                        // its flag, and the later syslog success opens the wait dialog.
                        if (evt.isSuccessful()) {
                            // only display the "wait for update dialog" when all pending messages
                            // are returned. Otherwise the update dialog will close when the first one
                            // comes in.
                            if (waitingOnIpChange || waitingOnSyslogChange) {
                                ;
                            } else {
                                closeItDown();
                                WaitForUpdateDialog wfuDialog =
                                        WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                                                                FabricTreeControl.getResource("NetworkPropertiesDialog.updating"));
                                wfuDialog.setVisible(true);
                            }
                        } else {
                            // SNMP failure shows the localized message plus the reason text, then
                            // closes.
                            PopupDialog.showDialog (dialog, 3,
                                            FabricTreeControl.getResource ("SwitchPropertiesDialog.error.snmpChangeFailed") + "\n" +
                                            getFailedString(evt.getErrorType()));
                            closeItDown();
                        }
                    }
                    break;
                case 315:
                    // Cleared without a guard, unlike the SNMP case.
                    waitingOnSyslogChange = false;
                    if (evt.isSuccessful()) {
                        // Wait until IP and SNMP responses, if sent, have also arrived.
                        if (waitingOnIpChange || waitingOnSnmpChange) {
                            ; // do nothing
                        } else {
                            // close dialog and pop up wait for update dialog
                            closeItDown();
                            WaitForUpdateDialog wfuDialog =
                                    WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                                                          FabricTreeControl.getResource("NetworkPropertiesDialog.updating"));
                            wfuDialog.setVisible (true);
                        }
                    } else {
                        // send out a warning dialog if we could not apply the change
                        PopupDialog.showDialog(dialog, 3,
                              FabricTreeControl.getResource("NetworkPropertiesDialog.error.syslogChangeFailed") +
                              "\n" + getFailedString(evt.getErrorType()));
                        closeItDown();
                    }
                    break;
                // Other event types are ignored and leave all flags unchanged.
                default:
                    break;
            } // switch (evt.getEventType())
        } // done -- ApplyResponseHandler.run()

        /**
         * Re-enables the fields and buttons so the dialog works when shown again, removes all
         * three handlers, and hides the dialog.
         */
        private void closeItDown() {
            enableButtons();
            unregisterForEvents();
            dialog.setVisible(false);
        }
    }
}
