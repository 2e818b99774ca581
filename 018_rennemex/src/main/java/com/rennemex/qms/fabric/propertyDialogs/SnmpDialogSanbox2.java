/*
 * Shows the identity of a Sanbox2 switch and lets the user edit its SNMP agent settings and five
 * trap destinations, then sends the result to the switch. The constructor builds the widgets with
 * buildPanel and createTrapPanel and fills them from the switch's SnmpInfo with resetPanel. Apply
 * runs applyNetworkProperties, which validates every field in a fixed order and builds five
 * SnmpTrapConfig objects. If anything differs from the switch, it registers for chassis event 214
 * and calls applySnmpInfo. The reply comes back through receiveChassisEvent and
 * ApplyResponseHandler on the Swing thread, and the shared waitingOnSnmpChange flag ties the apply
 * to that reply. Firmware version decides whether the proxy checkbox (1.5.1 and later) and the
 * SNMP-enable checkbox (3.0 and later) take part.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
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
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QDottedQuadField;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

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
 * All widgets are created as field initializers so they exist before the constructor runs
 * buildPanel. The five parallel sets of trap widgets numbered 1 to 5 map to SnmpInfo trap configs
 * 0 to 4 throughout resetPanel, applyNetworkProperties and TrapEnabledListener.
 */
public class SnmpDialogSanbox2 extends QDialog
{
    /**
     * Upper bound used by applyNetworkProperties, whose accepted range is 1 to 65535 inclusive, so
     * both 0 and 65536 are rejected; 65535 is the largest unsigned 16-bit value.
     */
    public static final int MAX_TRAP_PORT_NUMBER = 65535;
    /**
     * The switch being edited. It is set by the constructor, setSwitch and resetDialog, and nulled
     * by clearReferences; resetPanel, buildPanel and applyNetworkProperties dereference it without
     * a null check.
     */
    protected Sanbox2 blade = null;
    /**
     * Bound to this dialog and the current blade. It is recreated whenever the blade changes and
     * is used only to register and unregister the handler for event type 214.
     */
    protected ChassisEventAdapter chassisEventAdapter = null;
    protected Fabric fabric = null;
    /**
     * Kept so ApplyResponseHandler can parent the WaitForUpdateDialog it opens after a successful
     * apply.
     */
    protected JFrame frame = null;
    /**
     * Built once in the constructor; disableButtons and enableButtons switch it together with the
     * Apply and Cancel buttons.
     */
    protected JPanel networkPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * True only from the moment applyNetworkProperties sends new settings until
     * ApplyResponseHandler handles the event 214 reply. ApplyButtonListener reads it to decide
     * between waiting with buttons disabled and closing at once; the handler ignores any event 214
     * that arrives while it is false.
     */
    protected boolean waitingOnSnmpChange = false;
    /**
     * Supplies the Apply and Cancel buttons through createButtonPanel. processWindowEvent and the
     * buttons' enabled state both go through its applyButton and cancelButton fields.
     */
    protected SwitchProperties properties = new SwitchProperties();
    GridBagLayout baseLayout = new GridBagLayout();
    JPanel idPanel = new JPanel();
    GridBagLayout idLayout = new GridBagLayout();
    /**
     * Each identity caption label is paired with a Content label that stays empty until resetPanel
     * writes the switch's values into it.
     */
    JLabel wwNameLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.wwNameLabel"));
    JLabel wwNameContent = new JLabel();
    JLabel opStateLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateLabel"));
    JLabel opStateContent = new JLabel();
    JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.fcAddrLabel"));
    JLabel fcAddrContent = new JLabel();
    JLabel firmwareLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.firmwareLabel"));
    JLabel firmwareContent = new JLabel();
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.chassisNameLabel"));
    JLabel chassisNameContent = new JLabel();
    JLabel macAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.macAddrLabel"));
    JLabel macAddrContent = new JLabel();
    JPanel snmpPanel = new JPanel();
    GridBagLayout snmpLayout = new GridBagLayout();
    JLabel snmpLabel=  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpLabel"));
    /**
     * Added to the layout, loaded and read only when the firmware is at least 1.5.1. buildPanel,
     * resetPanel and applyNetworkProperties each repeat that same test.
     */
    JCheckBox snmpProxyEnable= new JCheckBox (FabricTreeControl.getResource("NetworkPropertiesDialog.snmpProxyEnable"));
    /**
     * Editable only on firmware 3.0 and later. Below that, resetPanel forces it selected and
     * disabled, and applyNetworkProperties ignores it and always sends SNMP as enabled.
     */
    JCheckBox snmpEnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpEnabled"));
    JLabel contactLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.contactLabel"));
    JLabel locationLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.locationLabel"));
    JLabel readCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.readCommLabel"));
    JLabel writeCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.writeCommLabel"));
    JLabel trapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));
    JLabel trapAuthLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthLabel"));
    /**
     * The order carries meaning: index 0 stands for authentication traps on (doAuthTrap 1) and
     * index 1 for off (doAuthTrap 0), in both resetPanel and applyNetworkProperties.
     */
    String[] trapAuthChoices =
	{
            FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthEnabled"),
            FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthDisabled"),
	};

    /**
     * Holds one tab per trap panel, added by createTrapPanel in trap order, so tab index i shows
     * trap i+1.
     */
    JTabbedPane trapTabPane = new JTabbedPane(JTabbedPane.BOTTOM);
    GridBagLayout trapLayout = new GridBagLayout();
    JLabel trap1Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"));
    JLabel trap2Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"));
    JLabel trap3Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"));
    JLabel trap4Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"));
    JLabel trap5Label = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"));
    /**
     * Ten localized entries. The combo index is passed straight to
     * SnmpTrapConfig.setSeverityByIndex on apply and is set from getSeverityIndex on load, so
     * reordering these strings changes which label the user sees for each stored severity.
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
      FabricTreeControl.getResource("NetworkPropertiesDialog.mark"),
    };

    /**
     * Index i in these combos stands for trap version i+1: resetPanel subtracts 1 from the stored
     * version and applyNetworkProperties adds 1, so the two entries give versions 1 and 2.
     */
    String[] trapVersionChoices = {
      FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion.v1"),
      FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion.v2"),
    };

    // First Trap
    JPanel trap1Panel = new JPanel();
    /**
     * Trap 1 maps to SnmpInfo trap config 0. Its checkbox is the only control that stays live when
     * the trap is off; TrapEnabledListener(1) and resetPanel enable or disable the address, port,
     * severity and version widgets and their labels to follow it.
     */
    JCheckBox trap1EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1Enabled"));
    QDottedQuadField trap1AddressText = new QDottedQuadField();
    JTextField trap1PortText = new JTextField();
    JComboBox trap1SeverityCombo = new JComboBox(trapSeverityChoices);
    JLabel trap1EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap1AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap1PortLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap1SeverityLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap1Label=  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap1VersionLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap1VersionCombo = new JComboBox(trapVersionChoices);

    // Second Trap
    JPanel trap2Panel = new JPanel();
    /**
     * Same widget set for trap 2, mapped to trap config 1 and driven by TrapEnabledListener(2).
     */
    JCheckBox trap2EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2Enabled"));
    QDottedQuadField trap2AddressText = new QDottedQuadField();
    JTextField trap2PortText = new JTextField();
    JComboBox trap2SeverityCombo = new JComboBox(trapSeverityChoices);
    JLabel trap2EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap2AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap2PortLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap2SeverityLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap2Label=  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap2VersionLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap2VersionCombo = new JComboBox(trapVersionChoices);

    // Third Trap
    JPanel trap3Panel = new JPanel();
    /**
     * Same widget set for trap 3, mapped to trap config 2 and driven by TrapEnabledListener(3).
     */
    JCheckBox trap3EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3Enabled"));
    QDottedQuadField trap3AddressText = new QDottedQuadField();
    JTextField trap3PortText = new JTextField();
    JComboBox trap3SeverityCombo = new JComboBox(trapSeverityChoices);
    JLabel trap3EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap3AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap3PortLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap3SeverityLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap3Label=  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap3VersionLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap3VersionCombo = new JComboBox(trapVersionChoices);

    // Fourth Trap
    JPanel trap4Panel = new JPanel();
    /**
     * Same widget set for trap 4, mapped to trap config 3 and driven by TrapEnabledListener(4).
     */
    JCheckBox trap4EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4Enabled"));
    QDottedQuadField trap4AddressText = new QDottedQuadField();
    JTextField trap4PortText = new JTextField();
    JComboBox trap4SeverityCombo = new JComboBox(trapSeverityChoices);
    JLabel trap4EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap4AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap4PortLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap4SeverityLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap4Label=  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap4VersionLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap4VersionCombo = new JComboBox(trapVersionChoices);

    // Fifth Trap
    JPanel trap5Panel = new JPanel();
    /**
     * Same widget set for trap 5, mapped to trap config 4 and driven by TrapEnabledListener(5).
     */
    JCheckBox trap5EnabledChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5Enabled"));
    QDottedQuadField trap5AddressText = new QDottedQuadField();
    JTextField trap5PortText = new JTextField();
    JComboBox trap5SeverityCombo = new JComboBox(trapSeverityChoices);
    JLabel trap5EnabledLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapEnabled"));
    JLabel trap5AddressLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddress"));
    JLabel trap5PortLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapPort"));
    JLabel trap5SeverityLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapSeverity"));
    JLabel snmpTrap5Label=  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpTraps"));
    JLabel trap5VersionLabel =  new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapVersion"));
    JComboBox trap5VersionCombo = new JComboBox(trapVersionChoices);

    /**
     * The 64-character limit matches the length check that applyNetworkProperties repeats on the
     * trimmed text before sending.
     */
    FixedLengthTextField contactText = new FixedLengthTextField(64);
    FixedLengthTextField locationText = new FixedLengthTextField(64);
    /**
     * The community strings use password fields capped at 32 characters. applyNetworkProperties
     * reads them with getPassword and trims them, treats any non-blank value as a change to send,
     * and keeps the switch's existing value when a field is left blank.
     */
    FixedLengthPasswordField readCommText = new FixedLengthPasswordField(32);
    FixedLengthPasswordField writeCommText = new FixedLengthPasswordField(32);
    FixedLengthPasswordField trapCommText = new FixedLengthPasswordField(32);
    /**
     * An unselected combo gives index -1, which applyNetworkProperties rejects with its own
     * message.
     */
    protected JComboBox trapAuthCombo = new JComboBox(trapAuthChoices);
    protected FixedLengthTextField roUserText = new FixedLengthTextField(32);
    protected FixedLengthTextField rwUserText = new FixedLengthTextField(32);
    protected FixedLengthTextField roPassPhraseText = new FixedLengthTextField(32);
    protected FixedLengthTextField rwPassPhraseText = new FixedLengthTextField(32);

    /**
     * Precondition: the blade must be non-null and must have SnmpInfo, or DialogCreateException is
     * thrown before any field is stored. The order of steps matters: blade is assigned before
     * buildPanel, because buildPanel reads its firmware version, and resetPanel runs after
     * buildPanel so the widgets exist when it fills them.
     */
    public SnmpDialogSanbox2(JFrame parentFrame, boolean modal, Sanbox2 blade,
		    Fabric sanboxfabric) throws DialogCreateException
    {
        super(parentFrame, modal);
        if (blade == null || blade.getSnmpInfo() == null)
        {
            throw new DialogCreateException();
        }

        this.blade = blade;
        fabric = sanboxfabric;
        frame = parentFrame;
        setTitle(FabricTreeControl.getResource("SnmpDialog.title"));
        // The adapter is created here but not registered; registration happens only when
        // applyNetworkProperties actually sends changes.
        chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
        networkPanel = buildPanel();
        resetPanel();
        // Wires Apply to applyNetworkProperties through ApplyButtonListener and Cancel to
        // CancelButtonListener; the help button is added to the same row.
        buttonPanel = properties.createButtonPanel(
            new ApplyButtonListener(this), new CancelButtonListener(this));
        buttonPanel.add(helpContextButton, null);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.SnmpDialogSanbox2Help"));


        // The network panel spans grid rows 0 to 10 and takes the spare width. The button row sits
        // in row 11 inside a plain wrapper panel with fill NONE, so the buttons keep their
        // preferred size.
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 11;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(networkPanel, c);
        c.gridy = 11;
        c.gridheight= 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;

        JPanel buttonPanelWrapper = new JPanel();
        buttonPanelWrapper.add(buttonPanel);
        getContentPane().add(buttonPanelWrapper, c);

        // Pressing Enter anywhere in the dialog triggers Apply.
        getRootPane().setDefaultButton(properties.applyButton);
        // The dialog is packed first so getWidth and getHeight are real before centring. For
        // example, a 600 by 700 dialog on a 1280 by 1024 screen is placed at (340, 162).
        pack();
        validate();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    /**
     * Only nulls the three references; it does not unregister the event handler, and a later
     * unregisterForEvents does nothing because the adapter is null by then. After this call,
     * resetPanel and applyNetworkProperties would throw NullPointerException on blade.
     */
    public void clearReferences()
    {
        blade = null;
        fabric = null;
        chassisEventAdapter = null;
    }

    /**
     * Rebinds the dialog to another switch and reloads it through resetDialog(). The handler is
     * unregistered through the newly created adapter. Unlike resetDialog(Sanbox2, Fabric), it
     * checks neither blade nor its SnmpInfo for null and leaves waitingOnSnmpChange unchanged.
     */
    public void setSwitch(Sanbox2 blade, Fabric sanboxfabric)
    {
    	this.blade = blade;
    	fabric = sanboxfabric;
        chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
        unregisterForEvents();
        resetDialog();
    }

    /**
     * Reloads every widget from the current blade, then re-enables the editable fields, which may
     * still be disabled after a cancelled or completed apply, and finally passes the dialog to
     * QUIUtils.twiddle.
     */
    public void resetDialog()
    {
        resetPanel();
        setEnabled(true);
        QUIUtils.twiddle(this);
    }

    /**
     * Unregisters on the old adapter first and clears waitingOnSnmpChange, so a late reply to an
     * earlier apply is ignored by ApplyResponseHandler. If validation then throws, the previous
     * blade stays in place but its handler is already unregistered.
     */
    public void resetDialog(Sanbox2 blade, Fabric sanboxfabric) throws DialogCreateException
    {
        unregisterForEvents();
        waitingOnSnmpChange = false;
        if (blade == null || blade.getSnmpInfo() == null)
        {
            throw new DialogCreateException();
        }
        this.blade = blade;
        fabric = sanboxfabric;
        chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
        resetDialog();
    }

    /**
     * Also toggles the editable text fields, the combos and the five trap checkboxes. It leaves
     * the per-trap address, port, severity and version widgets alone, so re-enabling does not undo
     * what TrapEnabledListener chose, and it leaves snmpEnabledChBox alone, so the disabled state
     * forced for older firmware survives enableButtons.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        contactText.setEnabled(enabled);
        locationText.setEnabled(enabled);
        readCommText.setEnabled(enabled);
        writeCommText.setEnabled(enabled);
        trapCommText.setEnabled(enabled);
        trapAuthCombo.setEnabled(enabled);
        roUserText.setEnabled(enabled);
        rwUserText.setEnabled(enabled);
        roPassPhraseText.setEnabled(enabled);
        rwPassPhraseText.setEnabled(enabled);
        trapTabPane.setEnabled(enabled);
        trap1EnabledChBox.setEnabled(enabled);
        trap2EnabledChBox.setEnabled(enabled);
        trap3EnabledChBox.setEnabled(enabled);
        trap4EnabledChBox.setEnabled(enabled);
        trap5EnabledChBox.setEnabled(enabled);
    }

    /**
     * Copies the blade's identity and SnmpInfo into every widget; the constructor and resetDialog
     * call it. It needs getSnmpTrapConfig(0) through (4) to return configs with non-null
     * addresses, since each one is dereferenced directly.
     */
    public void resetPanel()
    {
        wwNameContent.setText(blade.getWWName().delimit());
        // Admin modes 1, 2 and 3 map to resource keys opStateContent.0, .1 and .2. Any other value
        // leaves the label as it was, which is empty on the first load.
        switch (blade.getAdminMode())
        {
            case 1:
                opStateContent.setText(
                    FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.0"));
                break;
            case 2:
                opStateContent.setText(
                    FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.1"));
                break;
            case 3:
                opStateContent.setText(
                    FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.2"));
                break;
            default:
                break;
        }
        fcAddrContent.setText(blade.delimitFCAddress());
        firmwareContent.setText(blade.getFwVersionString());
        chassisNameContent.setText(blade.getChassisName());
        macAddrContent.setText(blade.delimitMacAddress());
        // Replaces the label font with a plain Dialog font of the current size, so a 12-point font
        // stays 12-point but loses any bold, and forces black text on the white identity panel.
        int height = wwNameContent.getFont().getSize();
        Font font = new Font("Dialog", Font.PLAIN, height);
        wwNameContent.setFont(font);
        wwNameContent.setForeground(Color.black);
        opStateContent.setFont(font);
        opStateContent.setForeground(Color.black);
        fcAddrContent.setFont(font);
        fcAddrContent.setForeground(Color.black);
        firmwareContent.setFont(font);
        firmwareContent.setForeground(Color.black);
        chassisNameContent.setFont(font);
        chassisNameContent.setForeground(Color.black);
        macAddrContent.setFont(font);
        macAddrContent.setForeground(Color.black);

        SnmpInfo snmpInfo = blade.getSnmpInfo();

        // Loaded only under the same firmware test that buildPanel used to decide whether to add
        // the checkbox at all.
        boolean isSupportingProxy =
            ((Sanbox2)blade).getFirmwareVersion().ge(FwVersion.V1_5_1);
        if (isSupportingProxy)
        {
            snmpProxyEnable.setSelected(snmpInfo.getProxyEnabled());
        }

        // snmp can be turned on & off from v3.0 firmware on
        if (((Sanbox2)blade).getFirmwareVersion().ge(FwVersion.V3_0))
        {
            snmpEnabledChBox.setSelected(snmpInfo.isSnmpEnabled());
            snmpEnabledChBox.setEnabled(true);
        }
        else
        {
            // older then v3 fw should have snmp enabled
            snmpEnabledChBox.setSelected(true);
            snmpEnabledChBox.setEnabled(false);            
        }
        
        contactText.setText(snmpInfo.getContact());
        // Moving the caret to position 0 makes a long value show its start rather than its end.
        contactText.setCaretPosition(0);
        locationText.setText(snmpInfo.getLocation());
        locationText.setCaretPosition(0);
        // The stored community strings are loaded into the password fields. Whatever non-blank
        // text remains there on Apply counts as a change, so a non-empty loaded community causes
        // every Apply to send.
        readCommText.setText(snmpInfo.getReadComm());
        writeCommText.setText(snmpInfo.getWriteComm());
        trapCommText.setText(snmpInfo.getTrapComm());
        // A stored value of 1 selects index 0 (enabled); any other value selects index 1
        // (disabled).
        trapAuthCombo.setSelectedIndex(
                (snmpInfo.getDoAuthTrap() == 1 ? 0 : 1));

        // Trap config 0 fills the trap 1 widgets: the address as dotted text, the port as decimal
        // text, the severity through getSeverityIndex, and version v as combo index v-1, so
        // version 2 selects index 1. setMaximumRowCount(6) shows six of the ten severities at a
        // time and scrolls for the rest.
        SnmpTrapConfig trap = snmpInfo.getSnmpTrapConfig(0);
        trap1AddressText.setText(trap.getAddress().getHostAddress());
        trap1PortText.setText(new Integer(trap.getPort()).toString());
        String severityStr = trap.getSeverity();
        trap1SeverityCombo.setSelectedIndex(trap.getSeverityIndex(severityStr));
        trap1SeverityCombo.setMaximumRowCount(6);
        trap1VersionCombo.setSelectedIndex(trap.getVersion() - 1);
        // The dependent widgets are set here explicitly, because setSelected on a JCheckBox fires
        // no ActionEvent and so does not reach TrapEnabledListener.
        if (trap.isEnabled())
        {
	    trap1EnabledChBox.setSelected(true);
	    trap1AddressLabel.setEnabled(true);
	    trap1AddressText.setEnabled(true);
	    trap1PortLabel.setEnabled(true);
	    trap1PortText.setEnabled(true);
	    trap1SeverityLabel.setEnabled(true);
	    trap1SeverityCombo.setEnabled(true);
	    trap1VersionLabel.setEnabled(true);
	    trap1VersionCombo.setEnabled(true);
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
        }

        // Trap config 1 fills the trap 2 widgets by the same steps and enable rule as trap 1.
        SnmpTrapConfig trap2 = snmpInfo.getSnmpTrapConfig(1);
        trap2AddressText.setText(trap2.getAddress().getHostAddress());
        trap2PortText.setText(new Integer(trap2.getPort()).toString());
        String severityStr2 = trap2.getSeverity();
        trap2SeverityCombo.setSelectedIndex(trap2.getSeverityIndex(severityStr2));
        trap2SeverityCombo.setMaximumRowCount(6);
        trap2VersionCombo.setSelectedIndex(trap2.getVersion() - 1);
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
        }

        // Trap config 2 fills the trap 3 widgets by the same steps and enable rule as trap 1.
        SnmpTrapConfig trap3 = snmpInfo.getSnmpTrapConfig(2);
        trap3AddressText.setText(trap3.getAddress().getHostAddress());
        trap3PortText.setText(new Integer(trap3.getPort()).toString());
        String severityStr3 = trap3.getSeverity();
        trap3SeverityCombo.setSelectedIndex(trap3.getSeverityIndex(severityStr3));
        trap3SeverityCombo.setMaximumRowCount(6);
        trap3VersionCombo.setSelectedIndex(trap3.getVersion() - 1);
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
        }

        // Trap config 3 fills the trap 4 widgets by the same steps and enable rule as trap 1.
        SnmpTrapConfig trap4 = snmpInfo.getSnmpTrapConfig(3);
        trap4AddressText.setText(trap4.getAddress().getHostAddress());
        trap4PortText.setText(new Integer(trap4.getPort()).toString());
        String severityStr4 = trap4.getSeverity();
        trap4SeverityCombo.setSelectedIndex(trap4.getSeverityIndex(severityStr4));
        trap4SeverityCombo.setMaximumRowCount(6);
        trap4VersionCombo.setSelectedIndex(trap4.getVersion() - 1);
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
        }

        // Trap config 4 fills the trap 5 widgets by the same steps and enable rule as trap 1.
        SnmpTrapConfig trap5 = snmpInfo.getSnmpTrapConfig(4);
        trap5AddressText.setText(trap5.getAddress().getHostAddress());
        trap5PortText.setText(new Integer(trap5.getPort()).toString());
        String severityStr5 = trap5.getSeverity();
        trap5SeverityCombo.setSelectedIndex(trap5.getSeverityIndex(severityStr5));
        trap5SeverityCombo.setMaximumRowCount(6);
        trap5VersionCombo.setSelectedIndex(trap5.getVersion() - 1);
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
        }

        // Re-lays out the dialog, since the new label texts may change preferred sizes.
        validate();
    }

    /**
     * Does a case-insensitive linear search of the localized severity strings. No match returns 0,
     * the same result as a match on the first entry, and a null argument throws
     * NullPointerException at toLowerCase. For example, if the sixth resource string were
     * "Warning", both "warning" and "WARNING" would give 5.
     */
    public int translateSeverityStringToIndex (String sevStr)
    {
        int idx = 0;
	int length = trapSeverityChoices.length;

        sevStr = sevStr.toLowerCase();
	for (int i = 0; i < length; i++)
        {
            if (sevStr.equals(trapSeverityChoices[i].toLowerCase()))
            {
		idx = i;
                break;
            }
        }
        return(idx);
    }

    /**
     * Stacks three sections in one column: the identity panel in rows 0 to 2, the SNMP panel in
     * rows 3 to 7 and the trap tabs in rows 8 to 11. All three fill both directions with weightx
     * 1. The single constraints object is reused, so each add inherits every field not reset
     * before it.
     */
    protected JPanel buildPanel()
    {
        JPanel overall = new JPanel();
        overall.setLayout(baseLayout);

        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.gridwidth = 1;
        c1.gridheight = 3;
        c1.anchor = GridBagConstraints.CENTER;
        c1.fill = GridBagConstraints.BOTH;
        c1.weightx = 1.0;
        c1.weighty = 0.0;
        c1.insets = new Insets(2, 2, 2, 2);
        overall.add(idPanel, c1);
        c1.gridx = 0;
        c1.gridy = 3;
        c1.gridwidth = 1;
        c1.gridheight = 5;
        overall.add(snmpPanel, c1);
        c1.gridx = 0;
        c1.gridy = 8;
        c1.gridheight = 4;
        overall.add(trapTabPane, c1);

        // Two label and value column pairs. Labels sit in columns 0 and 2 with a 20-pixel left
        // inset and weightx 0; values sit in columns 1 and 3 with weightx 1, so they absorb any
        // extra width.
        idPanel.setLayout(idLayout);
        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx = 0;
        c2.gridy = 0;
        c2.gridwidth = 1;
        c2.gridheight = 1;
        c2.weightx = 0;
        c2.weighty = 0;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.anchor = GridBagConstraints.CENTER;
        c2.insets = new Insets(4, 20, 2, 2);
        idPanel.add(wwNameLabel, c2);
        c2.gridx = 1;
        c2.insets = new Insets(4, 0, 2, 20);
        c2.weightx = 1.0;
        c2.weighty = 0.0;
        idPanel.add(wwNameContent, c2);
        c2.gridx = 0;
        c2.gridy = 1;
        c2.insets = new Insets(4, 20, 2, 2);
        c2.weightx = 0.0;
        c2.weighty = 0.0;
        idPanel.add(opStateLabel, c2);
        c2.gridx = 1;
        c2.insets = new Insets(4, 0, 2, 20);
        c2.weightx = 1.0;
        c2.weighty = 0.0;
        idPanel.add(opStateContent, c2);
        c2.gridx = 0;
        c2.gridy = 2;
        c2.insets = new Insets(4, 20, 2, 2);
        c2.weightx = 0.0;
        c2.weighty = 0.0;
        idPanel.add(chassisNameLabel, c2);
        c2.gridx = 1;
        c2.insets = new Insets(4, 0, 2, 20);
        c2.weightx = 1.0;
        c2.weighty = 0.0;
        idPanel.add(chassisNameContent, c2);

        c2.gridx = 2;
        c2.gridy = 0;
        c2.insets = new Insets(4, 20, 2, 2);
        c2.weightx = 0.0;
        c2.weighty = 0.0;
        idPanel.add(fcAddrLabel, c2);
        c2.gridx = 3;
        c2.insets = new Insets(4, 0, 2, 20);
        c2.weightx = 1.0;
        c2.weighty = 0.0;
        idPanel.add(fcAddrContent, c2);
        c2.gridx = 2;
        c2.gridy = 1;
        c2.insets = new Insets(4, 20, 2, 2);
        c2.weightx = 0.0;
        c2.weighty = 0.0;
        idPanel.add(firmwareLabel, c2);
        c2.gridx = 3;
        c2.insets = new Insets(4, 0, 2, 20);
        c2.weightx = 1.0;
        c2.weighty = 0.0;
        idPanel.add(firmwareContent, c2);
        c2.gridx = 2;
        c2.gridy = 2;
        c2.insets = new Insets(4, 20, 2, 2);
        c2.weightx = 0.0;
        c2.weighty = 0.0;
        idPanel.add(macAddrLabel, c2);
        c2.gridx = 3;
        c2.insets = new Insets(4, 0, 2, 20);
        c2.weightx = 1.0;
        c2.weighty = 0.0;
        idPanel.add(macAddrContent, c2);

        // The white background sets the identity block apart from the editable sections below it.
        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);

        // Rows: 0 is the section caption; 1 holds the SNMP-enable checkbox and, when supported,
        // the proxy checkbox in column 2; 2 holds contact and location; 3 holds the read community
        // and trap authentication; 4 holds the trap community and write community.
        snmpPanel.setLayout(snmpLayout);
        GridBagConstraints c3 = new GridBagConstraints();
        c3.gridx = 0;
        c3.gridy = 0;
        c3.weightx = 0.0;
        c3.weighty = 0.0;
        c3.gridwidth=2;
        c3.fill = GridBagConstraints.HORIZONTAL;
        c3.anchor = GridBagConstraints.CENTER;
        c3.insets = new Insets(4, 20, 4, 2);
        snmpPanel.add(snmpLabel, c3);
        c3.gridy = 1;
        c3.gridx = 0;
        c3.gridwidth = 2;
        c3.gridheight = 1;
        c3.weightx = 1.0;
        c3.weighty = 0.0;
        c3.insets = new Insets(4, 20, 4, 20);

        c3.fill = GridBagConstraints.NONE;
        c3.anchor = GridBagConstraints.WEST;
        snmpPanel.add(snmpEnabledChBox, c3);

        // This test must agree with the ones in resetPanel and applyNetworkProperties, so that the
        // proxy checkbox appears exactly when its state is loaded and read back.
        boolean isSupportingProxy =
            ((Sanbox2)blade).getFirmwareVersion().ge(FwVersion.V1_5_1);
        if (isSupportingProxy)
        {
            c3.gridy = 1;
            c3.gridx = 2;
            c3.weightx = 1.0;
            c3.weighty = 0.0;
            c3.gridwidth = 2;
            c3.gridheight = 1;
            c3.insets = new Insets(4, 20, 4, 20);
            snmpPanel.add(snmpProxyEnable, c3);
        }

        // Restores the insets, weights, fill and anchor that the checkbox rows changed, before the
        // label and field rows are added.
        c3.insets = new Insets(4, 20, 4, 2);
        c3.gridy = 2;
        c3.gridx = 0;
        c3.gridwidth = 1;
        c3.weightx = 0.0;
        c3.weighty = 0.0;
        c3.fill = GridBagConstraints.HORIZONTAL;
        c3.anchor = GridBagConstraints.WEST;
        snmpPanel.add(contactLabel, c3);
        c3.gridx = 1;
        c3.insets = new Insets(4, 0, 4, 20);
        contactText.setColumns(10);
        c3.weightx = 1.0;
        c3.weighty = 0.0;
        snmpPanel.add(contactText, c3);
        c3.gridx = 2;
        c3.insets = new Insets(4, 20, 4, 2);
        c3.weightx = 0.0;
        c3.weighty = 0.0;
        snmpPanel.add(locationLabel, c3);
        c3.gridx = 3;
        c3.insets = new Insets(4, 0, 4, 20);
        locationText.setColumns(10);
        c3.weightx = 1.0;
        c3.weighty = 0.0;
        snmpPanel.add(locationText, c3);


        c3.gridy = 3;
        c3.gridx = 0;
        c3.insets = new Insets(4, 20, 4, 2);
        c3.weightx = 0.0;
        c3.weighty = 0.0;
        snmpPanel.add(readCommLabel, c3);
        c3.gridx = 1;
        c3.insets = new Insets(4, 0, 4, 20);
        locationText.setColumns(10);
        c3.weightx = 1.0;
        c3.weighty = 0.0;
        snmpPanel.add(readCommText, c3);

        c3.gridx = 2;
        c3.insets = new Insets(4, 20, 4, 2);
        c3.weightx = 0.0;
        c3.weighty = 0.0;
        snmpPanel.add(trapAuthLabel, c3);
        c3.gridx = 3;
        c3.insets = new Insets(4, 0, 4, 20);
        locationText.setColumns(10);
        c3.weightx = 1.0;
        c3.weighty = 0.0;
        snmpPanel.add(trapAuthCombo, c3);

        c3.gridy = 4;
        c3.gridx = 0;
        c3.insets = new Insets(4, 20, 4, 2);
        c3.weightx = 0.0;
        c3.weighty = 0.0;
        snmpPanel.add(trapCommLabel, c3);
        c3.gridx = 1;
        c3.insets = new Insets(4, 0, 4, 20);
        locationText.setColumns(10);
        c3.weightx = 1.0;
        c3.weighty = 0.0;
        snmpPanel.add(trapCommText, c3);
        c3.gridx = 2;
        c3.insets = new Insets(4, 20, 4, 2);
        c3.weightx = 0.0;
        c3.weighty = 0.0;
        snmpPanel.add(writeCommLabel, c3);
        c3.gridx = 3;
        c3.insets = new Insets(4, 0, 4, 20);
        locationText.setColumns(10);
        c3.weightx = 1.0;
        c3.weighty = 0.0;
        snmpPanel.add(writeCommText, c3);

        snmpPanel.setBorder(BorderFactory.createEtchedBorder());

        // Runs after trapTabPane has already been added to the layout; it only fills the tabs, so
        // the order of these two steps does not matter for placement.
        createTrapPanel();
        return overall;
    }

    /**
     * Attaches one TrapEnabledListener per checkbox and lays out five identical panels. Row 0
     * holds the caption and the enable checkbox, row 1 holds version and severity, and row 2 holds
     * address and port. One constraints object serves all five panels, so each block resets gridx,
     * gridy, fill, anchor and weights before adding.
     */
    protected void createTrapPanel()
    {

        trap1EnabledChBox.addActionListener(new TrapEnabledListener(1));
        trap2EnabledChBox.addActionListener(new TrapEnabledListener(2));
        trap3EnabledChBox.addActionListener(new TrapEnabledListener(3));
        trap4EnabledChBox.addActionListener(new TrapEnabledListener(4));
        trap5EnabledChBox.addActionListener(new TrapEnabledListener(5));

        // First Trap
        Color labelColor = trap1SeverityLabel.getForeground();
        // The checkbox text takes the label colour so it matches the captions around it.
        trap1EnabledChBox.setForeground(labelColor);
        trap2EnabledChBox.setForeground(labelColor);
        trap3EnabledChBox.setForeground(labelColor);
        trap4EnabledChBox.setForeground(labelColor);
        trap5EnabledChBox.setForeground(labelColor);
        trap1Panel.setLayout(new GridBagLayout());
        GridBagConstraints cp = new GridBagConstraints();
        cp.gridx = 0;
        cp.gridy = 0;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.gridwidth=2;
        cp.fill = GridBagConstraints.HORIZONTAL;
        cp.anchor = GridBagConstraints.CENTER;
        cp.insets = new Insets(4, 20, 4, 2);
        trap1Panel.add(snmpTrap1Label, cp);

        cp.gridx = 2;
        cp.gridy = 0;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.gridwidth=2;
        cp.gridheight=1;
        cp.fill = GridBagConstraints.NONE;
        cp.anchor = GridBagConstraints.WEST;
        cp.insets = new Insets(4, 20, 4, 20);
        trap1Panel.add(trap1EnabledChBox, cp);

        cp.gridx = 0;
        cp.gridy = 1;
        cp.gridwidth = 1;
        cp.fill = GridBagConstraints.HORIZONTAL;
        cp.insets = new Insets(4, 20, 4, 20);
        trap1Panel.add(trap1VersionLabel, cp);
        cp.gridx = 1;
        cp.insets = new Insets(4, 0, 4, 20);
        trap1Panel.add(trap1VersionCombo, cp);

        cp.gridx = 2;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap1Panel.add(trap1SeverityLabel, cp);
        cp.gridx = 3;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap1Panel.add(trap1SeverityCombo, cp);

        cp.gridx = 0;
        cp.gridy = 2;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap1Panel.add(trap1AddressLabel, cp);
        cp.gridx = 1;
        trap1AddressText.setColumns(10);
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap1Panel.add(trap1AddressText, cp);
        cp.gridx = 2;
        cp.gridy = 2;
        cp.gridwidth = 1;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap1Panel.add(trap1PortLabel, cp);
        cp.gridx = 3;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap1PortText.setColumns(10);
        trap1Panel.add(trap1PortText, cp);

        // Second Trap
        trap2Panel.setLayout(new GridBagLayout());

        cp.gridx = 0;
        cp.gridy = 0;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.gridwidth=2;
        cp.gridheight=1;
        cp.fill = GridBagConstraints.HORIZONTAL;
        cp.anchor = GridBagConstraints.CENTER;
        cp.insets = new Insets(4, 20, 4, 2);
        trap2Panel.add(snmpTrap2Label, cp);

        cp.gridx = 2;
        cp.gridy = 0;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.gridwidth=2;
        cp.gridheight=1;
        cp.fill = GridBagConstraints.NONE;
        cp.anchor = GridBagConstraints.WEST;
        cp.insets = new Insets(4, 20, 4, 20);
        trap2Panel.add(trap2EnabledChBox, cp);

        cp.gridx = 0;
        cp.gridy = 1;
        cp.gridwidth = 1;
        cp.fill = GridBagConstraints.HORIZONTAL;
        cp.insets = new Insets(4, 20, 4, 20);
        trap2Panel.add(trap2VersionLabel, cp);
        cp.gridx = 1;
        cp.insets = new Insets(4, 0, 4, 20);
        trap2Panel.add(trap2VersionCombo, cp);

        cp.gridx = 2;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap2Panel.add(trap2SeverityLabel, cp);
        cp.gridx = 3;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap2Panel.add(trap2SeverityCombo, cp);

        cp.gridx = 0;
        cp.gridy = 2;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap2Panel.add(trap2AddressLabel, cp);
        cp.gridx = 1;
        trap2AddressText.setColumns(10);
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap2Panel.add(trap2AddressText, cp);
        cp.gridx = 2;
        cp.gridy = 2;
        cp.gridwidth = 1;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap2Panel.add(trap2PortLabel, cp);
        cp.gridx = 3;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap2PortText.setColumns(10);
        trap2Panel.add(trap2PortText, cp);

        // Third Trap
        trap3Panel.setLayout(new GridBagLayout());

        cp.gridx = 0;
        cp.gridy = 0;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.gridwidth=2;
        cp.fill = GridBagConstraints.HORIZONTAL;
        cp.anchor = GridBagConstraints.CENTER;
        cp.insets = new Insets(4, 20, 4, 2);
        trap3Panel.add(snmpTrap3Label, cp);

        cp.gridx = 2;
        cp.gridy = 0;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.gridwidth=2;
        cp.gridheight=1;
        cp.fill = GridBagConstraints.NONE;
        cp.anchor = GridBagConstraints.WEST;
        cp.insets = new Insets(4, 20, 4, 20);
        trap3Panel.add(trap3EnabledChBox, cp);

        cp.gridx = 0;
        cp.gridy = 1;
        cp.gridwidth = 1;
        cp.gridheight = 1;
        cp.fill = GridBagConstraints.HORIZONTAL;
        cp.insets = new Insets(4, 20, 4, 20);
        trap3Panel.add(trap3VersionLabel, cp);
        cp.gridx = 1;
        cp.insets = new Insets(4, 0, 4, 20);
        trap3Panel.add(trap3VersionCombo, cp);

        cp.gridx = 2;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap3Panel.add(trap3SeverityLabel, cp);
        cp.gridx = 3;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap3Panel.add(trap3SeverityCombo, cp);

        cp.gridx = 0;
        cp.gridy = 2;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap3Panel.add(trap3AddressLabel, cp);
        cp.gridx = 1;
        trap3AddressText.setColumns(10);
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap3Panel.add(trap3AddressText, cp);
        cp.gridx = 2;
        cp.gridwidth = 1;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap3Panel.add(trap3PortLabel, cp);
        cp.gridx = 3;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap3PortText.setColumns(10);
        trap3Panel.add(trap3PortText, cp);

        // Fourth Trap
        trap4Panel.setLayout(new GridBagLayout());

        cp.gridx = 0;
        cp.gridy = 0;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.gridwidth=2;
        cp.fill = GridBagConstraints.HORIZONTAL;
        cp.anchor = GridBagConstraints.CENTER;
        cp.insets = new Insets(4, 20, 4, 2);
        trap4Panel.add(snmpTrap4Label, cp);

        cp.gridx = 2;
        cp.gridy = 0;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.gridwidth=2;
        cp.gridheight = 1;
        cp.fill = GridBagConstraints.NONE;
        cp.anchor = GridBagConstraints.WEST;
        cp.insets = new Insets(4, 20, 4, 20);
        trap4Panel.add(trap4EnabledChBox, cp);

        cp.gridx = 0;
        cp.gridy = 1;
        cp.gridwidth = 1;
        cp.gridheight = 1;
        cp.fill = GridBagConstraints.HORIZONTAL;
        cp.insets = new Insets(4, 20, 4, 20);
        trap4Panel.add(trap4VersionLabel, cp);
        cp.gridx = 1;
        cp.insets = new Insets(4, 0, 4, 20);
        trap4Panel.add(trap4VersionCombo, cp);

        cp.gridx = 2;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap4Panel.add(trap4SeverityLabel, cp);
        cp.gridx = 3;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap4Panel.add(trap4SeverityCombo, cp);

        cp.gridx = 0;
        cp.gridy = 2;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap4Panel.add(trap4AddressLabel, cp);
        cp.gridx = 1;
        trap4AddressText.setColumns(10);
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap4Panel.add(trap4AddressText, cp);
        cp.gridx = 2;
        cp.gridwidth = 1;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap4Panel.add(trap4PortLabel, cp);
        cp.gridx = 3;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap4PortText.setColumns(10);
        trap4Panel.add(trap4PortText, cp);

        // Fifth Trap
        trap5Panel.setLayout(new GridBagLayout());

        cp.gridx = 0;
        cp.gridy = 0;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.gridwidth=2;
        cp.fill = GridBagConstraints.HORIZONTAL;
        cp.anchor = GridBagConstraints.CENTER;
        cp.insets = new Insets(4, 20, 4, 2);
        trap5Panel.add(snmpTrap5Label, cp);

        cp.gridx = 2;
        cp.gridy = 0;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.gridwidth=2;
        cp.gridheight = 1;
        cp.fill = GridBagConstraints.NONE;
        cp.anchor = GridBagConstraints.WEST;
        cp.insets = new Insets(4, 20, 4, 20);
        trap5Panel.add(trap5EnabledChBox, cp);

        cp.gridx = 0;
        cp.gridy = 1;
        cp.gridwidth = 1;
        cp.gridheight = 1;
        cp.fill = GridBagConstraints.HORIZONTAL;
        cp.insets = new Insets(4, 20, 4, 20);
        trap5Panel.add(trap5VersionLabel, cp);
        cp.gridx = 1;
        cp.insets = new Insets(4, 0, 4, 20);
        trap5Panel.add(trap5VersionCombo, cp);

        cp.gridx = 2;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap5Panel.add(trap5SeverityLabel, cp);
        cp.gridx = 3;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap5Panel.add(trap5SeverityCombo, cp);

        cp.gridx = 0;
        cp.gridy = 2;
        cp.weightx = 0.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap5Panel.add(trap5AddressLabel, cp);
        cp.gridx = 1;
        trap5AddressText.setColumns(10);
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap5Panel.add(trap5AddressText, cp);
        cp.gridx = 2;
        cp.gridwidth = 1;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 20, 4, 2);
        trap5Panel.add(trap5PortLabel, cp);
        cp.gridx = 3;
        cp.weightx = 1.0;
        cp.weighty = 0.0;
        cp.insets = new Insets(4, 0, 4, 20);
        trap5PortText.setColumns(10);
        trap5Panel.add(trap5PortText, cp);

        // Tabs are added in trap order, so tab index i shows trap i+1.
        trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap1"),
	                trap1Panel);
        trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap2"),
	                trap2Panel);
        trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap3"),
	                trap3Panel);
        trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap4"),
	                trap4Panel);
        trapTabPane.add(FabricTreeControl.getResource("NetworkPropertiesDialog.trap5"),
	                trap5Panel);
    }

    /**
     * Registers for event type 214 and names receiveChassisEvent by string. That string must match
     * the method name, and applyNetworkProperties repeats the same registration.
     */
    protected void registerForEvents()
    {
        chassisEventAdapter.registerEventHandler(214,
            "receiveChassisEvent");
    }

    /**
     * A window-close request is honoured only while Cancel is enabled. During a pending apply,
     * disableButtons has turned Cancel off, so closing is ignored until ApplyResponseHandler
     * re-enables it.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            if (properties.cancelButton.isEnabled())
            {
                unregisterForEvents();
                this.setVisible(false);
            }
        }
    }

    /**
     * Tolerates a null adapter, which is the state after clearReferences, so the many callers on
     * the close and reset paths may call it more than once.
     */
    protected void unregisterForEvents()
    {
        if (chassisEventAdapter != null)
        {
            chassisEventAdapter.unregisterEventHandler(214);
        }
    }

    /**
     * Builds the list passed to WaitForUpdateDialog after a successful apply, holding the single
     * event type 213.
     */
    protected Vector getEventList()
    {
        Vector v = new Vector();
        v.add(new Integer(213));
        return v;
    }

    /**
     * Turning off Cancel also blocks window closing through processWindowEvent. setEnabled(false)
     * locks the fields, so nothing can be edited while validation runs or a reply is pending.
     */
    public void disableButtons()
    {
        properties.applyButton.setEnabled(false);
        properties.cancelButton.setEnabled(false);
        networkPanel.setEnabled(false);
        setEnabled(false);
    }

    /**
     * Exact reverse of disableButtons. Validation failures and closeItDown call it, and
     * ApplyButtonListener calls it too.
     */
    public void enableButtons()
    {
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        networkPanel.setEnabled(true);
        setEnabled(true);
    }

    /**
     * Builds a new SnmpInfo from the switch's current one, copying name, location, contact,
     * authentication-trap flag, trap address, the three communities, the users, the pass phrases,
     * and each trap's address, port, severity and enabled flag. applyNetworkProperties starts from
     * this copy, so settings the dialog does not show still reach applySnmpInfo.
     */
    public SnmpInfo copySnmpInfo(SnmpInfo snmpInfo)
    {
        SnmpInfo finalSnmpInfo = new SnmpInfo();
        finalSnmpInfo.setName(snmpInfo.getName());
        finalSnmpInfo.setLocation(snmpInfo.getLocation());
        finalSnmpInfo.setContact(snmpInfo.getContact());
        finalSnmpInfo.setDoAuthTrap(snmpInfo.getDoAuthTrap());
        finalSnmpInfo.setTrapAddress(snmpInfo.getTrapAddress());
        finalSnmpInfo.setReadComm(snmpInfo.getReadComm());
        finalSnmpInfo.setWriteComm(snmpInfo.getWriteComm());
        finalSnmpInfo.setTrapComm(snmpInfo.getTrapComm());
        finalSnmpInfo.setDoAuthTrap(snmpInfo.getDoAuthTrap());
        finalSnmpInfo.setReadOnlyUser(snmpInfo.getReadOnlyUser());
        finalSnmpInfo.setReadWriteUser(snmpInfo.getReadWriteUser());
        finalSnmpInfo.setReadOnlyPassPhrase(snmpInfo.getReadOnlyPassPhrase());
        finalSnmpInfo.setReadWritePassPhrase(snmpInfo.getReadWritePassPhrase());
        for (int i = 0; i < 5; i++)
        {
	    SnmpTrapConfig trap = new SnmpTrapConfig();
	    SnmpTrapConfig trapCopy = snmpInfo.getSnmpTrapConfig(i);
	    trap.setAddress(trapCopy.getAddress());
	    trap.setPort(trapCopy.getPort());
	    trap.setSeverity(trapCopy.getSeverity());
	    trap.setEnabled(trapCopy.isEnabled());
            finalSnmpInfo.setSnmpTrapConfig(i, trap);
        }
        return finalSnmpInfo;
    }

    /**
     * Turns the reply's ErrorType into the text placed in the failure popup.
     */
    public String getFailedString(ErrorType errorType)
    {
        return FabricTreeControl.translateErrorType(errorType);
    }

    /**
     * Returns -1 at the first failed check, after showing a popup and re-enabling the buttons.
     * Otherwise it returns 1, whether or not anything was sent; waitingOnSnmpChange tells the
     * caller which happened. The checks run in this order: contact and location, communities, the
     * five addresses, the five ports, address and port uniqueness, then the trap authentication
     * selection.
     */
    protected int applyNetworkProperties()
    {
        // Clears the flag so an earlier apply cannot leave the dialog waiting, and disables all
        // input while validation runs.
        waitingOnSnmpChange = false;
        disableButtons();
        
        boolean isSupportingProxy =
            ((Sanbox2)blade).getFirmwareVersion().ge(FwVersion.V1_5_1);
        // Stays false on firmware below 1.5.1, and is still compared against the switch's stored
        // proxy setting in the change test below.
        boolean proxyEnabled = false;
        if (isSupportingProxy)
        {
            proxyEnabled = snmpProxyEnable.isSelected();
        }

        // snmp can only be turned off from v3.0 firmware on
        boolean snmpEnabled = true;
        // Below 3.0 the checkbox is ignored and SNMP is sent as enabled.
        if (((Sanbox2)blade).getFirmwareVersion().ge(FwVersion.V3_0))
        {
           snmpEnabled = snmpEnabledChBox.isSelected();
        }
        
        // The trimmed values are the ones validated, compared with the switch and sent, so
        // surrounding spaces are dropped silently.
        String contactStr = contactText.getText().trim();
        String locationStr = locationText.getText().trim();

        // I18N validation
        if(!verifyI18NName(contactStr, null, ",;#")){
            // verifyI18NName is given null as its second argument and ",;#" as the characters the
            // popup reports as not allowed. The same check is repeated below for location and each
            // community string.
            PopupDialog.showDialog(this, 3,
            StringUtilities.formatString(
            FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), 
            new Object[] {", ; #"}));
           enableButtons();
           return -1;
        }
        // Applied after trimming, so 65 visible characters are rejected while 64 characters plus
        // trailing spaces pass.
        if (contactStr.length() > 64)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.contactOver64"));
           enableButtons();
           return -1;
        }

        // I18N validation
        if(!verifyI18NName(locationStr, null, ",;#")){
            PopupDialog.showDialog(this, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), 
                    new Object[] {", ; #"}));
            enableButtons();
            return -1;
        }
        if (locationStr.length() > 64)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.locationOver64"));
           enableButtons();
           return -1;
        }
        // The password fields hand back char arrays, which are turned into trimmed Strings for
        // validation and sending.
        char[] readCommChars = readCommText.getPassword();
        char[] writeCommChars = writeCommText.getPassword();
        char[] trapCommChars = trapCommText.getPassword();
        String readComm = new String(readCommChars).trim();
        String writeComm = new String(writeCommChars).trim();
        String trapComm = new String(trapCommChars).trim();
        
        // I18N validation
        if(!verifyI18NName(readComm, null, ",;#")){
            PopupDialog.showDialog(this, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), 
                    new Object[] {", ; #"}));
           enableButtons();
           return -1;
        }
        // Community strings may be at most 32 characters after trimming; read, write and trap
        // communities share the same message.
        if (readComm.length() > 32)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
           enableButtons();
           return -1;
        }
        // I18N validation
        if(!verifyI18NName(writeComm, null, ",;#")){
            PopupDialog.showDialog(this, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), 
                    new Object[] {", ; #"}));
           enableButtons();
           return -1;
        }
        if (writeComm.length() > 32)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
           enableButtons();
           return -1;
        }
        // I18N validation
        if(!verifyI18NName(trapComm, null, ",;#")){
            PopupDialog.showDialog(this, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("NetworkPropertiesDialog.snmp.invalidString.invalidSym"), 
                    new Object[] {", ; #"}));
           enableButtons();
           return -1;
        }
        if (trapComm.length() > 32)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.communityOver32"));
           enableButtons();
           return -1;
        }

        // Spaces are checked only after trimming, so " public " is accepted as "public" while "pub
        // lic" is rejected.
        if (readComm.indexOf(' ') != -1)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidReadCommString"));
            enableButtons();
            return -1;
        }

        if (writeComm.indexOf(' ') != -1)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidWriteCommString"));
            enableButtons();
            return -1;
        }

        if (trapComm.indexOf(' ') != -1)
        {
            PopupDialog.showDialog(this, 3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapCommString"));
            enableButtons();
            return -1;
        }

        // *************** Trap Section ****************** //

        SnmpTrapConfig t1 = new SnmpTrapConfig();
        // Five fresh configs are filled from the widgets; later they are compared with the
        // switch's configs through equals and, if anything differs, sent.
        SnmpTrapConfig t2 = new SnmpTrapConfig();
        SnmpTrapConfig t3 = new SnmpTrapConfig();
        SnmpTrapConfig t4 = new SnmpTrapConfig();
        SnmpTrapConfig t5 = new SnmpTrapConfig();

        // Every address is validated, even for traps whose checkbox is cleared. isValidHostAddr
        // screens the text, then dottedQuadToByteArray and InetAddress.getByAddress build the
        // address; getByAddress throws UnknownHostException only for a byte array of illegal
        // length.
        String addrStr = trap1AddressText.getText().trim();

        if (! IpAddress.isValidHostAddr(addrStr, true))
        {
            PopupDialog.showDialog(this, 3,
	       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Addr"));
            enableButtons();
            return -1;
        }
        else
        {
            try
            {
                InetAddress address = InetAddress.getByAddress(
                    IpAddress.dottedQuadToByteArray(addrStr));
                t1.setAddress(address);
            }
            catch (UnknownHostException e)
            {
                PopupDialog.showDialog(this, 3,
	           FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Addr"));
                enableButtons();
                return -1;
            }
        }

        // Trap 2 address, checked and converted the same way as trap 1, with its own error
        // message.
        addrStr = trap2AddressText.getText().trim();

        if (! IpAddress.isValidHostAddr(addrStr, true))
        {
            PopupDialog.showDialog(this, 3,
	       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Addr"));
            enableButtons();
            return -1;
        }
        else
        {
            try
            {
                InetAddress address = InetAddress.getByAddress(
                    IpAddress.dottedQuadToByteArray(addrStr));
                t2.setAddress(address);
            }
            catch (UnknownHostException e)
            {
                PopupDialog.showDialog(this, 3,
	           FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Addr"));
                enableButtons();
                return -1;
            }
        }

        // Trap 3 address, checked and converted the same way as trap 1, with its own error
        // message.
        addrStr = trap3AddressText.getText().trim();

        if (! IpAddress.isValidHostAddr(addrStr, true))
        {
            PopupDialog.showDialog(this, 3,
	       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Addr"));
            enableButtons();
            return -1;
        }
        else
        {
            try
            {
                InetAddress address = InetAddress.getByAddress(
                    IpAddress.dottedQuadToByteArray(addrStr));
                t3.setAddress(address);
            }
            catch (UnknownHostException e)
            {
                PopupDialog.showDialog(this, 3,
	           FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Addr"));
                enableButtons();
                return -1;
            }
        }

        // Trap 4 address, checked and converted the same way as trap 1, with its own error
        // message.
        addrStr = trap4AddressText.getText().trim();

        if (! IpAddress.isValidHostAddr(addrStr, true))
        {
            PopupDialog.showDialog(this, 3,
	       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Addr"));
            enableButtons();
            return -1;
        }
        else
        {
            try
            {
                InetAddress address = InetAddress.getByAddress(
                    IpAddress.dottedQuadToByteArray(addrStr));
                t4.setAddress(address);
            }
            catch (UnknownHostException e)
            {
                PopupDialog.showDialog(this, 3,
	           FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Addr"));
                enableButtons();
                return -1;
            }
        }

        // Trap 5 address, checked and converted the same way as trap 1, with its own error
        // message.
        addrStr = trap5AddressText.getText().trim();

        if (! IpAddress.isValidHostAddr(addrStr, true))
        {
            PopupDialog.showDialog(this, 3,
	       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Addr"));
            enableButtons();
            return -1;
        }
        else
        {
            try
            {
                InetAddress address = InetAddress.getByAddress(
                    IpAddress.dottedQuadToByteArray(addrStr));
                t5.setAddress(address);
            }
            catch (UnknownHostException e)
            {
                PopupDialog.showDialog(this, 3,
	           FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Addr"));
                enableButtons();
                return -1;
            }
        }


        // Ports are parsed for all five traps, enabled or not. Empty or non-numeric text such as
        // "abc" fails the parse, while "0" or "70000" parse but fail the 1 to 65535 range test;
        // both cases give the same message.
        int port = 0;

        try
        {
            port = Integer.parseInt(trap1PortText.getText().trim());
        }
        catch (Exception ex)
        {
            PopupDialog.showDialog(this, 3,
	       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Port"));
            enableButtons();
            return -1;
        }

        if (port > 0 && port <= MAX_TRAP_PORT_NUMBER)
        {
	     t1.setPort(port);
        }
        else
        {
            PopupDialog.showDialog(this, 3,
		FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap1Port"));
            enableButtons();
            return -1;
        }

        // Trap 2 port, parsed and range-checked the same way as trap 1.
        try
        {
            port = Integer.parseInt(trap2PortText.getText().trim());
        }
        catch (Exception ex)
        {
            PopupDialog.showDialog(this, 3,
	       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Port"));
            enableButtons();
            return -1;
        }

        if (port > 0 && port <= MAX_TRAP_PORT_NUMBER)
        {
	    t2.setPort(port);
        }
        else
        {
            PopupDialog.showDialog(this, 3,
		FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap2Port"));
            enableButtons();
            return -1;
        }

        // Trap 3 port, parsed and range-checked the same way as trap 1.
        try
        {
            port = Integer.parseInt(trap3PortText.getText().trim());
        }
        catch (Exception ex)
        {
            PopupDialog.showDialog(this, 3,
	       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Port"));
            enableButtons();
            return -1;
        }

        if (port > 0 && port <= MAX_TRAP_PORT_NUMBER)
        {
	    t3.setPort(port);
        }
        else
        {
            PopupDialog.showDialog(this, 3,
		FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap3Port"));
            enableButtons();
            return -1;
        }

        // Trap 4 port, parsed and range-checked the same way as trap 1.
        try
        {
            port = Integer.parseInt(trap4PortText.getText().trim());
        }
        catch (Exception ex)
        {
            PopupDialog.showDialog(this, 3,
	       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Port"));
            enableButtons();
            return -1;
        }

        if (port > 0 && port <= MAX_TRAP_PORT_NUMBER)
        {
	    t4.setPort(port);
        }
        else
        {
            PopupDialog.showDialog(this, 3,
		FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap4Port"));
            enableButtons();
            return -1;
        }

        // Trap 5 port, parsed and range-checked the same way as trap 1.
        try
        {
            port = Integer.parseInt(trap5PortText.getText().trim());
        }
        catch (Exception ex)
        {
            PopupDialog.showDialog(this, 3,
	       FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Port"));
            enableButtons();
            return -1;
        }

        if (port > 0 && port <= MAX_TRAP_PORT_NUMBER)
        {
	    t5.setPort(port);
        }
        else
        {
            PopupDialog.showDialog(this, 3,
		FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrap5Port"));
            enableButtons();
            return -1;
        }

        // Check the trap address and trap port combo for uniqueness
        // and only if they have a valid address.
        // If UNIQUE is false return from here with error message.
        SnmpTrapConfig[] trapList = new SnmpTrapConfig[5];
        // The array order matches trap indices 0 to 4. Only address and port are set at this
        // point, which is all the uniqueness check compares.
        trapList[0] = t1;
        trapList[1] = t2;
        trapList[2] = t3;
        trapList[3] = t4;
        trapList[4] = t5;
        boolean unique = isTrapAddressAndTrapPortComboUnique(trapList);
        if (!unique)
        {
            PopupDialog.showDialog(this, 3,
               FabricTreeControl.getResource("NetworkPropertiesDialog.trapConfig.notUnique"));
            enableButtons();
            return -1;
        }

        // Combo indices go straight to setSeverityByIndex, so they rely on trapSeverityChoices
        // being in the same order that SnmpTrapConfig uses.
        int index = trap1SeverityCombo.getSelectedIndex();
        t1.setSeverityByIndex(index);
        index = trap2SeverityCombo.getSelectedIndex();
        t2.setSeverityByIndex(index);
        index = trap3SeverityCombo.getSelectedIndex();
        t3.setSeverityByIndex(index);
        index = trap4SeverityCombo.getSelectedIndex();
        t4.setSeverityByIndex(index);
        index = trap5SeverityCombo.getSelectedIndex();
        t5.setSeverityByIndex(index);

        // Each trap's enabled flag comes from its checkbox.
        t1.setEnabled(trap1EnabledChBox.isSelected());
        t2.setEnabled(trap2EnabledChBox.isSelected());
        t3.setEnabled(trap3EnabledChBox.isSelected());
        t4.setEnabled(trap4EnabledChBox.isSelected());
        t5.setEnabled(trap5EnabledChBox.isSelected());

        // Combo index i becomes version i+1, the reverse of the mapping in resetPanel.
        t1.setVersion(trap1VersionCombo.getSelectedIndex() + 1);
        t2.setVersion(trap2VersionCombo.getSelectedIndex() + 1);
        t3.setVersion(trap3VersionCombo.getSelectedIndex() + 1);
        t4.setVersion(trap4VersionCombo.getSelectedIndex() + 1);
        t5.setVersion(trap5VersionCombo.getSelectedIndex() + 1);

        // JComboBox returns -1 when nothing is selected; that case is rejected before the flag is
        // derived.
        int nCurrentAuth = trapAuthCombo.getSelectedIndex();
        if (nCurrentAuth < 0)
        {
            PopupDialog.showDialog(this, 3,
               FabricTreeControl.getResource("NetworkPropertiesDialog" +
                                             ".invalidTrapAuthentication"));
            enableButtons();
            return (-1);
        }

        // Index 0 means authentication traps are on, which is sent as doAuthTrap 1.
        boolean checkBoxDoAuthTrap = (nCurrentAuth == 0 ? true : false);
        SnmpInfo snmpInfo = blade.getSnmpInfo();

        // Sends only when something differs: the proxy or SNMP-enable flag, contact, location, the
        // authentication flag or any trap config, compared through SnmpTrapConfig.equals. Any
        // non-blank community also counts, because stored communities are not compared. When
        // nothing differs, no request is made, waitingOnSnmpChange stays false and
        // ApplyButtonListener closes the dialog directly.
        if (   (proxyEnabled != snmpInfo.getProxyEnabled())
            || (snmpEnabled  != snmpInfo.isSnmpEnabled()) 
            || !(contactStr.equals(snmpInfo.getContact()))
            || !(locationStr.equals(snmpInfo.getLocation()))
            || (readComm.length() > 0)
            || (writeComm.length() > 0)
            || (trapComm.length() > 0)
            || ((checkBoxDoAuthTrap ? 1 : 0) != (int) snmpInfo.getDoAuthTrap())
            || !(t1.equals(snmpInfo.getSnmpTrapConfig(0)))
            || !(t2.equals(snmpInfo.getSnmpTrapConfig(1)))
            || !(t3.equals(snmpInfo.getSnmpTrapConfig(2)))
            || !(t4.equals(snmpInfo.getSnmpTrapConfig(3)))
            || !(t5.equals(snmpInfo.getSnmpTrapConfig(4))))
        {
	    // The handler is registered and the flag set before applySnmpInfo is called, so the reply
	    // has a listener and ApplyResponseHandler will act on it.
	    chassisEventAdapter.registerEventHandler(214,
	                                             "receiveChassisEvent");
	    waitingOnSnmpChange = true;
	    // Starts from a copy of the switch's current settings and then overlays only what the
	    // dialog edits.
	    SnmpInfo finalSnmpInfo = copySnmpInfo(snmpInfo);
	    finalSnmpInfo.setName(snmpInfo.getName());
        	// The proxy flag is written only when the firmware supports it; otherwise the copy's
        	// value is left as it is.
        	if (isSupportingProxy)
        	{
                    finalSnmpInfo.setProxyEnabled(proxyEnabled);
        	}
        finalSnmpInfo.setSnmpEnabled(snmpEnabled);
	    finalSnmpInfo.setContact(contactStr);
	    finalSnmpInfo.setLocation(locationStr);
	    finalSnmpInfo.setDoAuthTrap(checkBoxDoAuthTrap == true ? 1:0);

	    finalSnmpInfo.setSnmpTrapConfig(0, t1);
	    finalSnmpInfo.setSnmpTrapConfig(1, t2);
	    finalSnmpInfo.setSnmpTrapConfig(2, t3);
	    finalSnmpInfo.setSnmpTrapConfig(3, t4);
	    finalSnmpInfo.setSnmpTrapConfig(4, t5);
	    // A blank community field keeps the value copied from the switch instead of sending an
	    // empty string.
	    if (readComm.length() > 0)
	    {
		finalSnmpInfo.setReadComm(readComm);
	    }
	    if (writeComm.length() > 0)
	    {
		finalSnmpInfo.setWriteComm(writeComm);
	    }
	    if (trapComm.length() > 0)
	    {
		finalSnmpInfo.setTrapComm(trapComm);
	    }
	    
	    // The outcome is expected back as event type 214 through receiveChassisEvent, which the
	    // handler registered above receives.
	    blade.applySnmpInfo(finalSnmpInfo);
        }

        // 1 means validation passed; whether a request went out is read from waitingOnSnmpChange.
        return (1);
    }

    /* checks for address and port number combos are unique or not */
    private boolean isTrapAddressAndTrapPortComboUnique(SnmpTrapConfig[] traps)
    {
        // Compare trap addresses for uniqueness.
        // If any 2 are same, break.. we got a problem..
        //
        for (int i = 0; i < traps.length; i++)
        {
            SnmpTrapConfig trap1 = traps[i];
            // if the address for the trap is all zeros do not test further,
            // since this trap is not set to anything
            if (isIPAddressAllZeroes(trap1.getAddress().getHostAddress()))
                continue;
            for (int j = i + 1; j < traps.length; j++)
            {
                SnmpTrapConfig trapToCompare = traps[j];
                // Two traps clash only when both InetAddress and port are equal; the enabled flags
                // play no part, so a disabled trap still blocks a duplicate.
                if ((trap1.getAddress().equals(trapToCompare.getAddress()))
                    && (trap1.getPort() == trapToCompare.getPort()))
                    return false;
            }
        }
        // Reached only when no pair of traps with a non-zero address shares both address and port.
        return true;
    }

    /**
     * Determines if the IP address is all zeroes.
     * a) if all four octets of the IP are zero, return true
     * b) if one or more octet is not a zero, return false
     * c) if an octet is not a number, return false
     * d) if the four octets cannot be found, return true
     */
    private boolean isIPAddressAllZeroes(String ipAddress)
    {
        // Starts as true, so input without enough dots falls through to the early return with
        // true.
        boolean allZeroes = true;
        String octetStrings[] = new String[4];
        int octetInts[] = new int[4];

        // if null, return false.
        if (ipAddress == null)
            return false;

        // grab the four octets and put into the string
        // array octetStrings.
        int i1 = 0;
        int i2 = 0;
        int i3 = 0;
        int len = ipAddress.length();
        if (((i1 = ipAddress.indexOf(".", 0)) == -1)
            || (len <= i1)
            || ((i2 = ipAddress.indexOf(".", i1 + 1)) == -1)
            || (len <= i2)
            || ((i3 = ipAddress.indexOf(".", i2 + 2)) == -1))
        {
            return allZeroes;
        }
        octetStrings[0] = ipAddress.substring(0, i1);
        octetStrings[1] = ipAddress.substring(i1 + 1, i2);
        octetStrings[2] = ipAddress.substring(i2 + 1, i3);
        octetStrings[3] = ipAddress.substring(i3 + 1);

        // convert each octet into an integer and store into octetInts
        try
        {
            for (int i = 0; i <= 3; i++)
            {
                // Integer.decode also accepts hex with "0x" and octal with a leading 0, so "0x0"
                // counts as zero; text that is not a number, such as "a", ends the test with
                // false.
                octetInts[i] = Integer.decode(octetStrings[i]).intValue();

                if (octetInts[i] != 0)
                    allZeroes = false;
            }
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        return allZeroes;
    }

    /**
     * On a failed event the handler is unregistered at once; on success ApplyResponseHandler
     * unregisters it later through closeItDown. The work is queued with invokeLater so the widgets
     * are touched only on the Swing event thread.
     */
    public void receiveChassisEvent(ChassisEvent chassisEvent)
    {
        if (chassisEvent.isSuccessful() == false)
        {
            unregisterForEvents();
        }
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, chassisEvent));
    }

    /**
     * Handles the three outcomes of applyNetworkProperties: validation failed, sent and waiting,
     * or nothing to send.
     */
    class ApplyButtonListener implements ActionListener
    {
        SnmpDialogSanbox2 theDialog = null;

        public ApplyButtonListener(SnmpDialogSanbox2 theDialog)
        {
            super();
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            if (theDialog.applyNetworkProperties() == 1)
            {
                // While a reply is pending the dialog stays open with everything disabled;
                // ApplyResponseHandler closes it. With nothing sent, the dialog hides at once and
                // asks the blade to refresh through updateAll.
                if (waitingOnSnmpChange)
                {
                    disableButtons();
                }
                else
                {
                    enableButtons();
                    unregisterForEvents();
                    theDialog.setVisible(false);
                    blade.updateAll();
                }
            }
            else
            {
                // Validation already re-enabled the buttons before returning -1; this makes sure
                // the dialog is editable again.
                enableButtons();
            }
        }
    }

    /**
     * Hides the dialog without sending anything. The edited values stay in the widgets until the
     * next resetPanel. Cancel is disabled while a reply is pending, so this runs only when none is
     * expected.
     */
    class CancelButtonListener implements ActionListener
    {
        SnmpDialogSanbox2 theDialog = null;

        public CancelButtonListener(SnmpDialogSanbox2 theDialog)
        {
            super();
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            enableButtons();
            unregisterForEvents();
            theDialog.setVisible(false);
        }
    }

    /**
     * Runs on the Swing thread. It acts only on event type 214 and only while waitingOnSnmpChange
     * is true, and clears the flag first so a repeated reply is ignored.
     */
    class ApplyResponseHandler implements Runnable
    {
        ChassisEvent evt = null;
        SnmpDialogSanbox2 dialog = null;

        public ApplyResponseHandler(SnmpDialogSanbox2 dialog, Object eventObject)
        {
            this.dialog = dialog;
            this.evt = (ChassisEvent) eventObject;
        }

        public void run()
        {
            switch (evt.getEventType())
            {
                case 214:
                    if (waitingOnSnmpChange)
                    {
                        waitingOnSnmpChange = false;
                        if (evt.isSuccessful())
                        {
                            // On success the dialog closes first, then a WaitForUpdateDialog
                            // obtained through getInstance is shown with the event list from
                            // getEventList and the "updating" message.
                            closeItDown();
                            WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                                FabricTreeControl.getResource("SnmpDialog.updating")).setVisible(
                                true);
                        }
                        else
                        {
                            // On failure a popup shows the translated error, and then the dialog
                            // closes; the user must reopen it to try again.
                            PopupDialog.showDialog(dialog,
                                3,
                                StringUtilities.formatString(
                                    FabricTreeControl.getResource(
                                        "SwitchPropertiesDialog.error.snmpChangeFailed"),
                                    new Object[]
                                    {
                                        getFailedString(evt.getErrorType())
                                    })
                            );
                            closeItDown();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Re-enables the buttons so the dialog is usable the next time it is shown, drops the
         * event registration and hides the dialog.
         */
        private void closeItDown()
        {
            enableButtons();
            unregisterForEvents();
            dialog.setVisible(false);
        }
    }

    /**
     * The trap number is fixed when the listener is created by createTrapPanel. It mirrors the
     * checkbox state onto the eight dependent widgets of that trap, the same rule resetPanel
     * applies on load; numbers outside 1 to 5 do nothing.
     */
    class TrapEnabledListener implements ActionListener
    {
        int trapNum = 0;

        public TrapEnabledListener(int trapNum)
        {
	    super();
	    this.trapNum = trapNum;
        }

        public void actionPerformed(ActionEvent e)
        {
            boolean isEnabled = false;
            switch (trapNum)
            {
	        case 1:
	            // The checkbox state is read after the click, so the eight dependent widgets
	            // follow its new value.
	            isEnabled = trap1EnabledChBox.isSelected();
	            trap1AddressLabel.setEnabled(isEnabled);
	            trap1AddressText.setEnabled(isEnabled);
	            trap1PortLabel.setEnabled(isEnabled);
	            trap1PortText.setEnabled(isEnabled);
	            trap1SeverityLabel.setEnabled(isEnabled);
	            trap1SeverityCombo.setEnabled(isEnabled);
	            trap1VersionLabel.setEnabled(isEnabled);
	            trap1VersionCombo.setEnabled(isEnabled);
	            break;
	        case 2:
	            isEnabled = trap2EnabledChBox.isSelected();
	            trap2AddressLabel.setEnabled(isEnabled);
	            trap2AddressText.setEnabled(isEnabled);
	            trap2PortLabel.setEnabled(isEnabled);
	            trap2PortText.setEnabled(isEnabled);
	            trap2SeverityLabel.setEnabled(isEnabled);
	            trap2SeverityCombo.setEnabled(isEnabled);
	            trap2VersionLabel.setEnabled(isEnabled);
	            trap2VersionCombo.setEnabled(isEnabled);
	            break;
	        case 3:
	            isEnabled = trap3EnabledChBox.isSelected();
	            trap3AddressLabel.setEnabled(isEnabled);
	            trap3AddressText.setEnabled(isEnabled);
	            trap3PortLabel.setEnabled(isEnabled);
	            trap3PortText.setEnabled(isEnabled);
	            trap3SeverityLabel.setEnabled(isEnabled);
	            trap3SeverityCombo.setEnabled(isEnabled);
	            trap3VersionLabel.setEnabled(isEnabled);
	            trap3VersionCombo.setEnabled(isEnabled);
	            break;
	        case 4:
	            isEnabled = trap4EnabledChBox.isSelected();
	            trap4AddressLabel.setEnabled(isEnabled);
	            trap4AddressText.setEnabled(isEnabled);
	            trap4PortLabel.setEnabled(isEnabled);
	            trap4PortText.setEnabled(isEnabled);
	            trap4SeverityLabel.setEnabled(isEnabled);
	            trap4SeverityCombo.setEnabled(isEnabled);
	            trap4VersionLabel.setEnabled(isEnabled);
	            trap4VersionCombo.setEnabled(isEnabled);
	            break;
	        case 5:
	            isEnabled = trap5EnabledChBox.isSelected();
	            trap5AddressLabel.setEnabled(isEnabled);
	            trap5AddressText.setEnabled(isEnabled);
	            trap5PortLabel.setEnabled(isEnabled);
	            trap5PortText.setEnabled(isEnabled);
	            trap5SeverityLabel.setEnabled(isEnabled);
	            trap5SeverityCombo.setEnabled(isEnabled);
	            trap5VersionLabel.setEnabled(isEnabled);
	            trap5VersionCombo.setEnabled(isEnabled);
	            break;
	        default:
	            break;
            }
        }
    }
}
