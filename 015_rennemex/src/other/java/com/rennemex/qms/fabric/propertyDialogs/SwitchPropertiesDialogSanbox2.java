/*
 * Shows and edits the settings of one switch chassis: a read-only identity panel, editable name,
 * admin state, domain ID, several enable/disable options and two timeouts. The constructor builds
 * the components with buildPanel and fills them from the chassis with resetPanel. Apply runs
 * applyChassisProperties, which validates input and asks the user to confirm risky changes. For
 * each changed setting it sets a waitingOn flag and registers an event handler, then sends the
 * changes between requestAdmin and activateConfigAndReleaseAdmin. Replies reach
 * receiveChassisEvent, which passes them to ApplyResponseHandler on the Swing thread; the handler
 * clears flags, reports failures and hides the dialog. Two document listeners keep the decimal and
 * hexadecimal domain ID fields in step.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QValidatedTextField;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog bound to one chassis in one fabric at a time. It implements ChangeListener so it can
 * react when the compliant-mode enable button changes state and update the legacy address row.
 */
public class SwitchPropertiesDialogSanbox2 extends QDialog implements ChangeListener {
    /**
     * Chassis being edited. It is cast to Sanbox2 for its specific getters and apply calls, and
     * through Object to Sanbox2Sml for the admin session commands.
     */
    protected SanboxChassis blade = null;
    /**
     * Routes chassis events to receiveChassisEvent by method name. A new adapter is created
     * whenever the dialog is bound to a different chassis, so handlers are always registered on
     * the current chassis.
     */
    protected ChassisEventAdapter chassisEventAdapter = null;
    /**
     * Fabric that holds the chassis. Apply uses it to find the connection switch, check domain ID
     * uniqueness and range, and compare timeouts with other switches.
     */
    protected Fabric fabric = null;
    /**
     * Owner window, passed to WaitForUpdateDialog when the admin release event arrives.
     */
    protected JFrame frame = null;
    protected JPanel chassisPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * Set by Apply when the typed name differs from the chassis name, and cleared by the event 254
     * reply. Together with the other waitingOn flags it decides whether a reply may close the
     * dialog or must wait for the rest.
     */
    protected boolean waitingOnNameChange = false;
    /**
     * Set when admin state, domain ID or a timeout changed and applySwitchConfig was sent. Cleared
     * by the event 231 reply, whether that reply succeeded or failed.
     */
    protected boolean waitingOnSwitchConfigChange = false;
    /**
     * Set whenever Apply opens an admin session and cleared by event 238. The Apply button
     * listener reads it to decide whether to close at once.
     */
    protected boolean waitingOnRequestAdmin = false;
    /**
     * Set together with waitingOnRequestAdmin. Apart from the reset at the start of Apply, it is
     * cleared by event 264, and that same event also closes the dialog.
     */
    protected boolean waitingOnReleaseAdmin = false;
    /**
     * Pending-reply flags for the broadcast (308), inband (349), zoning (380) and domain ID lock
     * (331) changes. Each one is set where Apply registers the matching handler and is cleared by
     * the matching case in ApplyResponseHandler.
     */
    protected boolean waitingOnBroadcastChange = false;
    protected boolean waitingOnInbandEnableChange = false;
    protected boolean waitingOnZoningConfigChange = false;
    protected boolean waitingOnDomainIdLockChange = false;
    /**
     * Fabric address built from the new domain ID shifted left 16 bits; for example, domain 5
     * gives 5 << 16 = 0x050000. A successful event 264 writes it to the chassis when it is
     * non-zero, and failures and the release reset it to 0.
     */
    protected int newFcAddress;
    /**
     * Set after the user confirms the matching warning about changing a switch other than the
     * connection switch. All three are reset at each Apply.
     */
    protected boolean settingInbandSwitchOffline = false;
    protected boolean settingInbandSwitchTest = false;
    protected boolean settingInbandEnableInband = false;
    /**
     * Provides the Apply and Cancel buttons and the panel that holds them.
     */
    protected SwitchProperties properties = new SwitchProperties();
    GridBagLayout baseLayout = new GridBagLayout();
    /**
     * Admin state names in combo order. The selected index plus one is the admin state value sent
     * to the chassis, so entry i must stand for state i + 1 (1 to 3).
     */
    String[] adminStateChoices = {
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"),
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1"),
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.2")
    };
    JPanel idPanel = new JPanel();
    GridBagLayout idLayout = new GridBagLayout();
    JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.wwNameLabel"));
    JLabel wwNameContent = new JLabel();
    JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.ipAddrLabel"));
    JLabel ipAddrContent = new JLabel();
    JLabel opStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateLabel"));
    JLabel opStateContent = new JLabel();
    JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fcAddrLabel"));
    JLabel fcAddrContent = new JLabel();
    JLabel firmwareLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.firmwareLabel"));
    JLabel firmwareContent = new JLabel();
    JLabel curChassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel curChassisNameContent = new JLabel();
    JLabel macAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.macAddrLabel"));
    JLabel macAddrContent = new JLabel();
    JPanel switchPanel = new JPanel();
    GridBagLayout chassisLayout = new GridBagLayout();
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel adminStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateLabel"));
    JLabel stageTypeLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.stageTypeLabel"));
    JLabel domainIdLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLabel"));
    JLabel domainIdHexLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdHexLabel"));
    /**
     * Holds at most 63 characters as typed. Apply separately rejects names longer than 32
     * characters after trimming.
     */
    public FixedLengthTextField chassisNameText = new FixedLengthTextField(63);
    public JComboBox adminStateCombo = new JComboBox(adminStateChoices);
    /**
     * Accepts a decimal domain ID from 1 to 239 only. For example, "239" passes, while "240", "0"
     * and "abc" fail.
     */
    public QValidatedTextField domainIdText = new QValidatedTextField() {
        public boolean validate(String text) {
            try {
                int domainId = Integer.parseInt(text);

                if ((domainId < 1) || (domainId > 239))
                    return false;

                return true;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
    };
    /**
     * Applies the same 1 to 239 range to hexadecimal input. For example, "ef" parses to 239 and
     * passes, "f0" gives 240 and fails, and "xyz" throws and fails.
     */
    public QValidatedTextField domainIdHexText = new QValidatedTextField() {
        public boolean validate(String text) {
            try {
                int domainId = 0;
                domainId = Integer.parseInt(text, 16);

                if ((domainId < 1) || (domainId > 239))
                    return false;

                return true;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
    };
    JPanel timeoutPanel = new JPanel();
    GridBagLayout timeoutLayout = new GridBagLayout();
    JLabel timeoutLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel"));
    JLabel raTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel"));
    JLabel edTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel"));
    /**
     * Timeout inputs, enabled only while the chassis admin mode is 2 (see setEnabled). Apply
     * range-checks both values and compares them with other switches before sending.
     */
    public JTextField raTovText = new JTextField();
    public JTextField edTovText = new JTextField();
    JLabel broadcastLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.broadcast"));
    JRadioButton enableBroadcastButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableBroadcastButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
    /**
     * Each ButtonGroup makes its enable/disable pair exclusive once buildPanel adds both buttons
     * to it.
     */
    ButtonGroup broadcastButtonGroup = new ButtonGroup();
    JLabel inbandEnableLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.inbandEnable"));
    JRadioButton enableInbandButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableInbandButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
    ButtonGroup inbandEnableButtonGroup = new ButtonGroup();
    JLabel sw2CompliantEnableLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.sw2CompliantEnable"));
    JRadioButton enableSw2CompliantButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableSw2CompliantButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
    ButtonGroup sw2CompliantButtonGroup = new ButtonGroup();
    JLabel legacyAddressFormatEnableLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.legacyAddressFormat"));
    JRadioButton enableLegacyAddressFormatButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableLegacyAddressFormatButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
    ButtonGroup legacyAddressFormatButtonGroup = new ButtonGroup();
    JLabel domainIdLockLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLockLabel"));
    JRadioButton enableDomainIdLockButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableDomainIdLockButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
    ButtonGroup domainIdLockButtonGroup = new ButtonGroup();
    /**
     * True when the Sanbox2 firmware version reports 2. In that case buildPanel leaves out the
     * inband row and Apply skips every inband step.
     */
    boolean firmwareVersion_1_0_3 = false;

    /**
     * Rejects a chassis that is null or has no SNMP or IP info by throwing DialogCreateException,
     * before any field is assigned. On success it builds and fills the panel, lays out the panel
     * above the buttons, and centers the dialog on screen.
     */
    public SwitchPropertiesDialogSanbox2(JFrame callerFrame, boolean modal, SanboxChassis theChassis, Fabric theFabric) throws DialogCreateException {
        super(callerFrame, modal);

        if ((theChassis == null) || (theChassis.getSnmpInfo() == null)) throw new DialogCreateException();

        if (theChassis.getIpInfo() == null) throw new DialogCreateException();

        blade = theChassis;
        fabric = theFabric;
        frame = callerFrame;
        setTitle(FabricTreeControl.getResource("SwitchPropertiesDialog.title") + " - " + VendorProperties.getFrameTitle());
        // The adapter must exist before Apply registers any handler on it.
        chassisEventAdapter = new ChassisEventAdapter(this, blade);

        // This has to happen before buildPanel, which reads the flag to decide whether to add the
        // inband row.
        if (((Sanbox2) blade).getFirmwareVersion() == 2) {
            firmwareVersion_1_0_3 = true;
        }

        // buildPanel must come first, because resetPanel fills the components it lays out.
        // setEnabled then reads the chassis admin mode to decide the timeout fields.
        chassisPanel = buildPanel();
        setEnabled(true);
        resetPanel();
        // The Apply and Cancel listeners keep a reference to this dialog. The context help button
        // from QDialog is added to the same button panel.
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));
        buttonPanel.add(helpContextButton, null);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.switchPropertiesDialogSanbox2Help"));
        getContentPane().setLayout(new GridBagLayout());

        // The chassis panel takes rows 0 to 9 of column 0 and stretches horizontally; the button
        // row goes beneath it at row 10.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 10;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(chassisPanel, gridBagConstraints);

        // The same constraints object is reused. Fill NONE keeps the buttons at their preferred
        // size instead of stretching them.
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;

        JPanel buttonOuter = new JPanel();
        buttonOuter.add(buttonPanel);
        getContentPane().add(buttonOuter, gridBagConstraints);

        // Added after resetPanel has filled both fields. From here on, typing in either field
        // copies the value into the other.
        domainIdText.getDocument().addDocumentListener(new DecimalDomainIdDocumentListener(this));
        domainIdHexText.getDocument().addDocumentListener(new HexadecimalDomainIdDocumentListener(this));

        // Pressing Enter in the dialog activates Apply.
        getRootPane().setDefaultButton(properties.applyButton);
        pack();
        validate();

        // Centers on screen. For example, a 1280x1024 screen and a 600x400 dialog give the
        // location (340, 312).
        Dimension frameScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((frameScreenSize.width - getWidth()) / 2, (frameScreenSize.height - getHeight()) / 2);

    }

    /**
     * Rebinds the dialog to another chassis and fabric through a new adapter, removes the normal
     * and admin event handlers on that adapter, then refills the panel and enables input. Unlike
     * resetDialog(SanboxChassis, Fabric), it does not check for null chassis info.
     */
    public void setSwitch(SanboxChassis theChassis, Fabric theFabric) {
        blade = theChassis;
        fabric = theFabric;
        chassisEventAdapter = new ChassisEventAdapter(this, blade);
        unregisterForEvents();
        unregisterForAdminEvents();
        resetDialog();
    }

    /**
     * Refills every field from the current chassis, which discards unapplied edits, and re-enables
     * input.
     */
    public void resetDialog() {
        resetPanel();
        setEnabled(true);
    }

    /**
     * The only ChangeEvent source registered here is the compliant-mode enable button. Every
     * change to it re-evaluates whether the legacy address option may be edited.
     */
    public void stateChanged(ChangeEvent ce) {
        if (ce.getSource() == enableSw2CompliantButton) {
            setLegacyEnable();
        }
    }

    /**
     * The legacy address row is editable only when compliant mode is not selected and the chassis
     * supports the non-Sw2 legacy setting. For example, with compliant selected the row is
     * disabled, whatever the chassis supports.
     */
    private void setLegacyEnable() {
        boolean enableLegacy = (! enableSw2CompliantButton.isSelected() && ((Sanbox2) blade).supportsNonSw2Legacy());

        legacyAddressFormatEnableLabel.setEnabled(enableLegacy);
        enableLegacyAddressFormatButton.setEnabled(enableLegacy);
        disableLegacyAddressFormatButton.setEnabled(enableLegacy);
    }

    /**
     * Runs the same null checks as the constructor, then rebinds to the new chassis and refreshes
     * the panel. Handlers are removed through the old adapter first, because the adapter is
     * replaced a few lines below.
     */
    public void resetDialog(SanboxChassis theChassis, Fabric theFabric) throws DialogCreateException {
        unregisterForEvents();

        if ((theChassis == null) || (theChassis.getSnmpInfo() == null)) throw new DialogCreateException();

        if (theChassis.getIpInfo() == null) throw new DialogCreateException();

        blade = theChassis;
        fabric = theFabric;
        chassisEventAdapter = new ChassisEventAdapter(this, blade);
        resetPanel();
        setEnabled(true);
    }

    /**
     * Used while replies are still pending. It disables Apply and the editable fields; the Cancel
     * button itself is not changed here.
     */
    public void disableButtons() {
        properties.applyButton.setEnabled(false);
        setEnabled(false);
    }

    /**
     * Re-enables Apply, Cancel and the inputs after a reply round finishes, fails or is cancelled.
     */
    public void enableButtons() {
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        setEnabled(true);
    }

    /**
     * Besides the dialog itself, this toggles the name, admin state and both domain ID fields. The
     * timeout fields and labels are enabled only when enabled is true and the chassis admin mode
     * is 2; for example, admin mode 1 keeps them disabled. Radio buttons are not changed here. The
     * chassis must be set before this is called, because its admin mode is read each time.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        chassisNameText.setEnabled(enabled);
        adminStateCombo.setEnabled(enabled);
        domainIdText.setEnabled(enabled);
        domainIdHexText.setEnabled(enabled);
        chassisNameText.setEnabled(enabled);
        adminStateCombo.setEnabled(enabled);
        raTovText.setEnabled(enabled && (blade.getAdminMode() == 2));
        edTovText.setEnabled(enabled && (blade.getAdminMode() == 2));
        timeoutLabel.setEnabled(enabled && (blade.getAdminMode() == 2));
        raTovLabel.setEnabled(enabled && (blade.getAdminMode() == 2));
        edTovLabel.setEnabled(enabled && (blade.getAdminMode() == 2));
    }

    /**
     * Copies the chassis's current values into every label and input. It runs at construction and
     * on each reset or rebind, so any edits not yet applied are lost.
     */
    public void resetPanel() {
        wwNameContent.setText(blade.getWWName().delimit());
        // The operational admin state drives both the status text and the combo selection below.
        int operAdminState = ((Sanbox2) blade).getOperAdminState();
        // Values 1 to 3 each pick a status text. Any other value leaves the previous text in
        // place.
        switch (operAdminState) {

            case 1:

                opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.0"));
                break;

            case 2:

                opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.1"));
                break;

            case 3:

                opStateContent.setText(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.2"));
                break;

            default:
                break;
        }

        fcAddrContent.setText(blade.delimitFCAddress());
        firmwareContent.setText(blade.getFlashVersionString());
        curChassisNameContent.setText(blade.getChassisName());
        macAddrContent.setText(blade.delimitMacAddress());
        // If the chassis has no IP info, the label shows "unknown".
        IPInfo ipInfo = blade.getIpInfo();
        if (ipInfo != null) {
            String hostAddr = ipInfo.getIpAddress().getHostAddress();
            ipAddrContent.setText(hostAddr);
        } else {
            ipAddrContent.setText("unknown");
        }
        chassisNameText.setText(blade.getChassisName());
        // The combo index is the state minus one; for example, state 2 selects index 1. State 0
        // gives -1, which JComboBox treats as no selection, and Apply then rejects it as an
        // invalid admin state.
        adminStateCombo.setSelectedIndex(operAdminState - 1);
        // Both domain ID fields are filled from the configured ID; for example, 100 shows as "100"
        // and "64". The document listeners copy text only while their own field has focus.
        domainIdText.setText(Integer.toString(blade.getConfiguredDomainId()));
        domainIdHexText.setText(Integer.toHexString(blade.getConfiguredDomainId()));

        if (((Sanbox2) blade).isBroadcastSupportEnabled()) {
            enableBroadcastButton.setSelected(true);
            disableBroadcastButton.setSelected(false);
        } else {
            enableBroadcastButton.setSelected(false);
            disableBroadcastButton.setSelected(true);
        }
        // An inband value of 1 shows as enabled; any other value selects disable. Apply sends 1 or
        // 2 back.
        if (((Sanbox2) blade).getInbandEnable() == 1) {
            enableInbandButton.setSelected(true);
            disableInbandButton.setSelected(false);
        } else {
            enableInbandButton.setSelected(false);
            disableInbandButton.setSelected(true);
        }

        ZoningConfig zoningConfig = blade.getZoningConfig();

        // Merge mode 0 shows as compliant mode enabled. Apply maps the selection back to 0 for
        // enabled and 1 for disabled.
        if (zoningConfig.getMergeMode() == 0) {
            enableSw2CompliantButton.setSelected(true);
            disableSw2CompliantButton.setSelected(false);
        } else {
            enableSw2CompliantButton.setSelected(false);
            disableSw2CompliantButton.setSelected(true);
        }

        if (zoningConfig.getNonSw2Legacy()) {
            enableLegacyAddressFormatButton.setSelected(true);
            disableLegacyAddressFormatButton.setSelected(false);
        } else {
            enableLegacyAddressFormatButton.setSelected(false);
            disableLegacyAddressFormatButton.setSelected(true);
        }

        // A lock value of 1 selects enable and 0 selects disable. Apply sends a lock change only
        // when a selected button differs from the chassis value.
        if (blade.getDomainIdLock() == 1) {
            enableDomainIdLockButton.setSelected(true);
            disableDomainIdLockButton.setSelected(false);
        } else if (blade.getDomainIdLock() == 0) {
            enableDomainIdLockButton.setSelected(false);
            disableDomainIdLockButton.setSelected(true);
        } else {
            enableDomainIdLockButton.setSelected(false);
            disableDomainIdLockButton.setSelected(false);
        }

        // The compliant-mode row is editable only when the chassis supports that merge mode.
        sw2CompliantEnableLabel.setEnabled(blade.supportsBrocadeMergeMode());
        enableSw2CompliantButton.setEnabled(blade.supportsBrocadeMergeMode());
        disableSw2CompliantButton.setEnabled(blade.supportsBrocadeMergeMode());

        // Must run after the compliant buttons are set, so the legacy row follows the selection
        // now shown.
        setLegacyEnable();

        raTovText.setText(Integer.toString(blade.getRaTimeout()));
        edTovText.setText(Integer.toString(blade.getEdTimeout()));
        // Lays the panel out again, since new text can change label widths.
        validate();
    }

    /**
     * Lays out three sub-panels in a grid: the identity panel across both columns on top, switch
     * settings on the lower left, and timeouts on the lower right. The components are the dialog's
     * own fields, so resetPanel, setEnabled and Apply work on the same instances placed here.
     */
    protected JPanel buildPanel() {
        JPanel basePanel = new JPanel();

        basePanel.setLayout(baseLayout);

        //	base panel
        GridBagConstraints baseConstraints = new GridBagConstraints();

        baseConstraints.gridx = 0;
        baseConstraints.gridy = 0;
        baseConstraints.gridwidth = 2;
        baseConstraints.gridheight = 2;
        baseConstraints.anchor = GridBagConstraints.CENTER;
        baseConstraints.fill = GridBagConstraints.BOTH;
        baseConstraints.insets = new Insets(2, 2, 2, 2);
        baseConstraints.weightx = 1.0;
        baseConstraints.weighty = 0.0;
        basePanel.add(idPanel, baseConstraints);

        baseConstraints.gridx = 0;
        baseConstraints.gridy = 2;
        baseConstraints.gridwidth = 1;
        baseConstraints.gridheight = 5;
        basePanel.add(switchPanel, baseConstraints);

        baseConstraints.gridx = 1;
        baseConstraints.gridy = 2;
        baseConstraints.gridwidth = 1;
        baseConstraints.gridheight = 5;
        basePanel.add(timeoutPanel, baseConstraints);

        //	id panel
        idPanel.setLayout(idLayout);

        // The identity panel places two label/value pairs per row, in columns 0-1 and 2-3. Value
        // columns get weight 1 so they take the extra width, and label columns get weight 0.
        GridBagConstraints idConstraints = new GridBagConstraints();

        idConstraints.gridx = 0;
        idConstraints.gridy = 0;
        idConstraints.gridwidth = 1;
        idConstraints.gridheight = 1;
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;
        idConstraints.fill = GridBagConstraints.HORIZONTAL;
        idConstraints.anchor = GridBagConstraints.CENTER;
        idConstraints.insets = new Insets(4, 20, 4, 2);
        idPanel.add(wwNameLabel, idConstraints);

        idConstraints.gridx = 1;
        idConstraints.insets = new Insets(4, 0, 4, 20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;
        idPanel.add(wwNameContent, idConstraints);

        idConstraints.gridx = 0;
        idConstraints.gridy = 1;
        idConstraints.insets = new Insets(4, 20, 4, 2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;
        idPanel.add(opStateLabel, idConstraints);

        idConstraints.gridx = 1;
        idConstraints.insets = new Insets(4, 0, 4, 20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;
        idPanel.add(opStateContent, idConstraints);

        idConstraints.gridx = 0;
        idConstraints.gridy = 2;
        idConstraints.insets = new Insets(4, 20, 2, 2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;
        idPanel.add(curChassisNameLabel, idConstraints);

        idConstraints.gridx = 1;
        idConstraints.insets = new Insets(4, 0, 2, 20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;
        idPanel.add(curChassisNameContent, idConstraints);

        idConstraints.gridx = 0;
        idConstraints.gridy = 3;
        idConstraints.insets = new Insets(4, 20, 2, 2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;
        idPanel.add(ipAddrLabel, idConstraints);

        idConstraints.gridx = 1;
        idConstraints.insets = new Insets(4, 0, 2, 20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;
        idPanel.add(ipAddrContent, idConstraints);

        idConstraints.gridx = 2;
        idConstraints.gridy = 0;
        idConstraints.insets = new Insets(4, 20, 4, 2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;
        idPanel.add(fcAddrLabel, idConstraints);

        idConstraints.gridx = 3;
        idConstraints.insets = new Insets(4, 0, 4, 20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;
        idPanel.add(fcAddrContent, idConstraints);

        idConstraints.gridx = 2;
        idConstraints.gridy = 1;
        idConstraints.insets = new Insets(4, 20, 4, 2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;
        idPanel.add(firmwareLabel, idConstraints);

        idConstraints.gridx = 3;
        idConstraints.insets = new Insets(4, 0, 4, 20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;
        idPanel.add(firmwareContent, idConstraints);

        idConstraints.gridx = 2;
        idConstraints.gridy = 2;
        idConstraints.insets = new Insets(4, 20, 2, 2);
        idConstraints.weightx = 0.0;
        idConstraints.weighty = 0.0;
        idPanel.add(macAddrLabel, idConstraints);

        idConstraints.gridx = 3;
        idConstraints.insets = new Insets(4, 0, 2, 20);
        idConstraints.weightx = 1.0;
        idConstraints.weighty = 0.0;
        idPanel.add(macAddrContent, idConstraints);

        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);

        // Value labels use a plain Dialog font at the labels' current size, in black on the white
        // identity panel, so they look different from the captions.
        int curFontSize = wwNameContent.getFont().getSize();
        Font contentFont = new Font("Dialog", Font.PLAIN, curFontSize);

        wwNameContent.setFont(contentFont);
        wwNameContent.setForeground(Color.black);
        opStateContent.setFont(contentFont);
        opStateContent.setForeground(Color.black);
        fcAddrContent.setFont(contentFont);
        fcAddrContent.setForeground(Color.black);
        firmwareContent.setFont(contentFont);
        firmwareContent.setForeground(Color.black);
        curChassisNameContent.setFont(contentFont);
        curChassisNameContent.setForeground(Color.black);
        macAddrContent.setFont(contentFont);
        macAddrContent.setForeground(Color.black);
        ipAddrContent.setFont(contentFont);
        ipAddrContent.setForeground(Color.black);

        //	switch panel
        switchPanel.setLayout(chassisLayout);

        // The switch panel works on an 11-column grid. The label sits in column 0, a single input
        // spans columns 1 to 10, and pairs split between column 1 and column 6. The hex domain
        // field spans columns 7 to 10.
        GridBagConstraints switchConstraints = new GridBagConstraints();

        switchConstraints.gridx = 0;
        switchConstraints.gridy = 0;
        switchConstraints.gridwidth = 1;
        switchConstraints.gridheight = 1;
        switchConstraints.weightx = 0.0;
        switchConstraints.weighty = 0.0;
        switchConstraints.fill = GridBagConstraints.HORIZONTAL;
        switchConstraints.anchor = GridBagConstraints.CENTER;
        switchConstraints.insets = new Insets(8, 20, 8, 2);
        switchPanel.add(chassisNameLabel, switchConstraints);

        switchConstraints.gridx = 1;
        switchConstraints.insets = new Insets(8, 0, 4, 20);
        switchConstraints.gridwidth = 10;
        switchConstraints.weightx = 1.0;
        switchConstraints.weighty = 0.0;
        // The column count sets only the preferred width. The 63-character limit comes from
        // FixedLengthTextField.
        chassisNameText.setColumns(10);
        switchPanel.add(chassisNameText, switchConstraints);

        switchConstraints.gridx = 0;
        switchConstraints.gridy = 1;
        switchConstraints.weightx = 0.0;
        switchConstraints.weighty = 0.0;
        switchConstraints.insets = new Insets(8, 20, 8, 2);
        switchConstraints.gridwidth = 1;
        switchPanel.add(adminStateLabel, switchConstraints);

        switchConstraints.gridx = 1;
        switchConstraints.insets = new Insets(8, 0, 4, 20);
        switchConstraints.gridwidth = 10;
        switchConstraints.weightx = 1.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(adminStateCombo, switchConstraints);

        switchConstraints.gridx = 0;
        switchConstraints.gridy = 2;
        switchConstraints.insets = new Insets(8, 20, 8, 2);
        switchConstraints.weightx = 0.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(domainIdLabel, switchConstraints);

        switchConstraints.gridx = 1;
        switchConstraints.insets = new Insets(8, 0, 4, 20);
        switchConstraints.gridwidth = 5;
        switchConstraints.weightx = 1.0;
        switchConstraints.weighty = 0.0;
        // The decimal field spans 5 columns, which leaves column 6 for the hex caption and columns
        // 7 to 10 for the hex field.
        switchPanel.add(domainIdText, switchConstraints);

        switchConstraints.gridx = 6;
        switchConstraints.insets = new Insets(8, 0, 4, 0);
        switchConstraints.gridwidth = 1;
        switchConstraints.weightx = 0.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(domainIdHexLabel, switchConstraints);

        switchConstraints.gridx = 7;
        switchConstraints.insets = new Insets(8, 0, 4, 20);
        switchConstraints.gridwidth = 4;
        switchConstraints.weightx = 1.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(domainIdHexText, switchConstraints);

        switchConstraints.gridx = 0;
        switchConstraints.gridy = 3;
        switchConstraints.insets = new Insets(8, 20, 8, 2);
        switchConstraints.gridwidth = 1;
        switchConstraints.weightx = 0.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(domainIdLockLabel, switchConstraints);

        switchConstraints.gridx = 1;
        switchConstraints.insets = new Insets(8, 0, 4, 4);
        switchConstraints.gridwidth = 5;
        switchConstraints.weightx = 1.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(enableDomainIdLockButton, switchConstraints);

        switchConstraints.gridx = 6;
        switchPanel.add(disableDomainIdLockButton, switchConstraints);

        // Grouping makes selecting one lock button deselect the other.
        domainIdLockButtonGroup.add(enableDomainIdLockButton);
        domainIdLockButtonGroup.add(disableDomainIdLockButton);

        switchConstraints.gridx = 0;
        switchConstraints.gridy = 4;
        switchConstraints.insets = new Insets(8, 20, 8, 2);
        switchConstraints.gridwidth = 1;
        switchConstraints.weightx = 0.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(broadcastLabel, switchConstraints);

        switchConstraints.gridx = 1;
        switchConstraints.insets = new Insets(8, 0, 4, 4);
        switchConstraints.gridwidth = 5;
        switchConstraints.weightx = 1.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(enableBroadcastButton, switchConstraints);

        switchConstraints.gridx = 6;
        switchPanel.add(disableBroadcastButton, switchConstraints);

        broadcastButtonGroup.add(enableBroadcastButton);
        broadcastButtonGroup.add(disableBroadcastButton);

        // The inband row is left out for the flagged firmware, so grid row 5 stays empty there.
        // Apply checks the same flag before touching inband settings.
        if (! firmwareVersion_1_0_3) {            
            switchConstraints.gridx = 0;
            switchConstraints.gridy = 5;
            switchConstraints.insets = new Insets(8, 20, 8, 2);
            switchConstraints.gridwidth = 1;
            switchConstraints.weightx = 0.0;
            switchConstraints.weighty = 0.0;
            switchPanel.add(inbandEnableLabel, switchConstraints);

            switchConstraints.gridx = 1;
            switchConstraints.insets = new Insets(8, 0, 4, 4);
            switchConstraints.gridwidth = 5;
            switchConstraints.weightx = 1.0;
            switchConstraints.weighty = 0.0;
            switchPanel.add(enableInbandButton, switchConstraints);

            switchConstraints.gridx = 6;
            switchPanel.add(disableInbandButton, switchConstraints);

            inbandEnableButtonGroup.add(enableInbandButton);
            inbandEnableButtonGroup.add(disableInbandButton);
        }

        switchConstraints.gridx = 0;
        switchConstraints.gridy = 6;
        switchConstraints.insets = new Insets(8, 20, 8, 2);
        switchConstraints.gridwidth = 1;
        switchConstraints.weightx = 0.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(sw2CompliantEnableLabel, switchConstraints);

        switchConstraints.gridx = 1;
        switchConstraints.insets = new Insets(8, 0, 4, 4);
        switchConstraints.weightx = 1.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(enableSw2CompliantButton, switchConstraints);

        switchConstraints.gridx = 6;
        switchPanel.add(disableSw2CompliantButton, switchConstraints);

        sw2CompliantButtonGroup.add(enableSw2CompliantButton);
        sw2CompliantButtonGroup.add(disableSw2CompliantButton);

        // Only the enable button is observed. Selecting disable deselects enable through the
        // group, which still fires a change event on enable.
        enableSw2CompliantButton.addChangeListener(this);

        switchConstraints.gridx = 0;
        switchConstraints.gridy = 7;
        switchConstraints.insets = new Insets(8, 20, 8, 2);
        switchConstraints.gridwidth = 1;
        switchConstraints.weightx = 0.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(legacyAddressFormatEnableLabel, switchConstraints);

        switchConstraints.gridx = 1;
        switchConstraints.insets = new Insets(8, 0, 4, 4);
        switchConstraints.weightx = 1.0;
        switchConstraints.weighty = 0.0;
        switchPanel.add(enableLegacyAddressFormatButton, switchConstraints);

        switchConstraints.gridx = 6;
        switchPanel.add(disableLegacyAddressFormatButton, switchConstraints);

        legacyAddressFormatButtonGroup.add(enableLegacyAddressFormatButton);
        legacyAddressFormatButtonGroup.add(disableLegacyAddressFormatButton);

        switchPanel.setBorder(BorderFactory.createEtchedBorder());

        // The timeout panel has a heading on row 0, RA timeout on row 1 and ED timeout on row 2,
        // with labels in column 0 and fields in column 1.
        timeoutPanel.setLayout(timeoutLayout);
        //	timeout panel
        GridBagConstraints timeoutConstraints = new GridBagConstraints();
        timeoutConstraints.gridx = 0;
        timeoutConstraints.gridy = 0;
        timeoutConstraints.gridwidth = 2;
        timeoutConstraints.gridheight = 1;
        timeoutConstraints.weightx = 0.0;
        timeoutConstraints.weighty = 0.0;
        timeoutConstraints.fill = GridBagConstraints.HORIZONTAL;
        timeoutConstraints.anchor = GridBagConstraints.CENTER;
        timeoutConstraints.insets = new Insets(8, 0, 4, 20);
        timeoutPanel.add(timeoutLabel);
        timeoutConstraints.fill = GridBagConstraints.HORIZONTAL;
        timeoutConstraints.anchor = GridBagConstraints.CENTER;
        timeoutConstraints.gridx = 0;
        timeoutConstraints.gridy = 1;
        timeoutConstraints.gridwidth = 1;
        timeoutConstraints.insets = new Insets(8, 20, 8, 2);
        timeoutConstraints.weightx = 0.0;
        timeoutConstraints.weighty = 0.0;
        timeoutPanel.add(raTovLabel, timeoutConstraints);
        timeoutConstraints.gridx = 1;
        timeoutConstraints.insets = new Insets(8, 0, 4, 20);
        // Sets a preferred width of 7 columns; the value itself is not limited here.
        raTovText.setColumns(7);
        timeoutConstraints.weightx = 1.0;
        timeoutConstraints.weighty = 0.0;
        timeoutPanel.add(raTovText, timeoutConstraints);
        timeoutConstraints.gridx = 0;
        timeoutConstraints.gridy = 2;
        timeoutConstraints.insets = new Insets(8, 20, 8, 2);
        timeoutConstraints.weightx = 0.0;
        timeoutConstraints.weighty = 0.0;
        timeoutPanel.add(edTovLabel, timeoutConstraints);
        timeoutConstraints.gridx = 1;
        timeoutConstraints.insets = new Insets(8, 0, 4, 20);
        timeoutConstraints.weightx = 1.0;
        timeoutConstraints.weighty = 0.0;
        timeoutPanel.add(edTovText, timeoutConstraints);
        timeoutPanel.setBorder(BorderFactory.createEtchedBorder());
        return basePanel;
    }

    /**
     * Event type numbers handed to WaitForUpdateDialog after the admin release, together with the
     * chassis. A new Vector is built on each call.
     */
    protected Vector getEventList() {
        Vector arrayList = new Vector();

        arrayList.add(new Integer(253));
        arrayList.add(new Integer(307));
        arrayList.add(new Integer(348));
        arrayList.add(new Integer(332));
        arrayList.add(new Integer(230));
        return arrayList;
    }

    /**
     * Registers receiveChassisEvent for event types 254 and 231, the name and switch config
     * replies.
     */
    protected void registerForEvents() {
        chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent");
    }

    /**
     * Registers the admin session event types 238, 239, 237, 235, 236 and 264. Apply calls this
     * before requestAdmin, so the handlers are in place before any reply can come back.
     */
    protected void registerForAdminEvents() {
        chassisEventAdapter.registerEventHandler(238, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(239, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(237, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(235, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(236, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(264, "receiveChassisEvent");
    }

    /**
     * On close, this removes the normal event handlers and hides the dialog rather than disposing
     * it, so the same instance can be shown again.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            unregisterForEvents();
            setVisible(false);
        }
    }

    /**
     * Removes the handlers for the name, switch config, broadcast, inband and domain ID lock
     * replies (254, 231, 308, 349, 331), as registered in Apply.
     */
    protected void unregisterForEvents() {
        chassisEventAdapter.unregisterEventHandler(254);
        chassisEventAdapter.unregisterEventHandler(231);
        chassisEventAdapter.unregisterEventHandler(308);
        chassisEventAdapter.unregisterEventHandler(349);
        chassisEventAdapter.unregisterEventHandler(331);
    }

    /**
     * Removes the admin session handlers that registerForAdminEvents added.
     */
    protected void unregisterForAdminEvents() {
        chassisEventAdapter.unregisterEventHandler(238);
        chassisEventAdapter.unregisterEventHandler(239);
        chassisEventAdapter.unregisterEventHandler(237);
        chassisEventAdapter.unregisterEventHandler(235);
        chassisEventAdapter.unregisterEventHandler(236);
        chassisEventAdapter.unregisterEventHandler(264);
    }

    /**
     * Builds the suffix added to error popups: "[Reason: " plus the translated error type plus
     * "]".
     */
    public String getFailedString(ErrorType theErrorType) {
        return "[Reason: " + FabricTreeControl.translateErrorType(theErrorType) + "]";
    }

    /**
     * Runs Apply. On success it closes at once if no name, config or admin reply is pending.
     * Otherwise it disables input and leaves closing to ApplyResponseHandler.
     */
    class ApplyButtonListener implements ActionListener {
        SwitchPropertiesDialogSanbox2 theDialog = null;

        public ApplyButtonListener(SwitchPropertiesDialogSanbox2 inDialog) {
            super();
            theDialog = inDialog;
        }

        public void actionPerformed(ActionEvent event) {

            // apply is performed here
            if (theDialog.applyChassisProperties() == 1) {
                // Only these four flags are checked. If only broadcast, inband, zoning or lock
                // changed, waitingOnRequestAdmin is still true, so the dialog waits. If nothing
                // changed, all four are false and the dialog closes right away.
                if (!waitingOnNameChange
                        && !waitingOnSwitchConfigChange
                        && !waitingOnRequestAdmin
                        && !waitingOnReleaseAdmin) {
                    enableButtons();
                    unregisterForEvents();
                    unregisterForAdminEvents();
                    theDialog.setVisible(false);
                } else {
                    // Replies are still outstanding. ApplyResponseHandler re-enables input when
                    // the session ends or fails.
                    disableButtons();
                }
            }
        }
    }

    /**
     * Validates the form and asks for confirmation where a change might cut off, take offline or
     * reset a switch. It then sends every changed setting in one admin session. It returns -1 if
     * input is rejected or the user declines a warning; nothing is sent to the chassis in that
     * case. Otherwise it returns 1, including when nothing changed.
     */
    protected int applyChassisProperties() {
        // All flags are reset first, so flags left from an earlier Apply cannot hold the dialog
        // open or trigger a close.
        waitingOnNameChange = false;
        waitingOnSwitchConfigChange = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;
        settingInbandSwitchOffline = false;
        settingInbandSwitchTest = false;
        settingInbandEnableInband = false;
        waitingOnBroadcastChange = false;
        waitingOnInbandEnableChange = false;
        waitingOnZoningConfigChange = false;
        waitingOnDomainIdLockChange = false;
        
        // verify all strings
        String nameString = chassisNameText.getText().trim();
        // Commas, semicolons and hash signs are not allowed in the name.
        if ((nameString.indexOf(',') != -1)
                || (nameString.indexOf(';') != -1)
                || (nameString.indexOf('#') != -1)) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.invalidString"));
            return -1;
        }
        // The trimmed name must be 1 to 32 characters long. For example, a name of only spaces
        // trims to empty and is rejected.
        if ((nameString.length() > 32) || (nameString.length() < 1)) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.chassisName.tooLong"));
            return -1;
        }
        // check for name change
        if (!nameString.equals(blade.getChassisName())) {
            // The handler for the name reply is registered before anything is sent. The flag tells
            // ApplyResponseHandler that a 254 reply is expected.
            chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent");
            waitingOnNameChange = true;
        }

        // A change is registered only when the selected broadcast option differs from the chassis
        // setting.
        boolean enableBroadcast = enableBroadcastButton.isSelected();
        if (enableBroadcast != ((Sanbox2) blade).isBroadcastSupportEnabled()) {
            chassisEventAdapter.registerEventHandler(308, "receiveChassisEvent");
            waitingOnBroadcastChange = true;
        }

        // Inband values are 1 for enable and 2 for disable. The value stays 1 on the flagged
        // firmware, where this whole block is skipped.
        int inbandEnableValue = 1;

        if (! firmwareVersion_1_0_3) {
            if (disableInbandButton.isSelected()) {
                inbandEnableValue = 2;
            }

            if (inbandEnableValue != ((Sanbox2) blade).getInbandEnable()) {
                chassisEventAdapter.registerEventHandler(349, "receiveChassisEvent");
                waitingOnInbandEnableChange = true;
            }

            settingInbandEnableInband = false;
            // Disabling inband on a switch other than the connection switch needs confirmation.
            // Declining returns -1 before anything is sent.
            if (waitingOnInbandEnableChange
                    && (inbandEnableValue == 2)
                    && (fabric != null) && (fabric.getConnectionSwitch() != blade)) {
                // give warning
                if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.inband.warning.1")
                        + VendorProperties.getApplicationName() + FabricTreeControl.getResource("SwitchPropertiesDialog.inband.warning.2"))) {
                    return -1;
                }
                settingInbandEnableInband = true;
            }
        }
        
        // check for zoning config change
        int mergeMode = 0;
        // These defaults are sent only if a zoning change is detected below; otherwise they are
        // not used.
        boolean nonSw2Legacy = true;

        // Any mismatch between the shown compliant or legacy selection and the chassis zoning
        // config counts as a change. For example, chassis merge mode 1 with compliant selected is
        // a change and gives mergeMode 0.
        if (((blade.getZoningConfig().getMergeMode() == 0) != enableSw2CompliantButton.isSelected()) ||
            (enableLegacyAddressFormatButton.isSelected() != blade.getZoningConfig().getNonSw2Legacy())) {
            // The reply to a zoning change arrives as event 380.
            chassisEventAdapter.registerEventHandler(380, "receiveChassisEvent");
            waitingOnZoningConfigChange = true;
            mergeMode = enableSw2CompliantButton.isSelected() ? 0 : 1;
            nonSw2Legacy = enableLegacyAddressFormatButton.isSelected();
        }

        // -1 means neither lock button is selected, and then the lock setting is not changed.
        int domainIdLockValue = -1;

        if (enableDomainIdLockButton.isSelected()) {
            domainIdLockValue = 1;
        } else if (disableDomainIdLockButton.isSelected()) {
            domainIdLockValue = 0;
        }

        if ((domainIdLockValue != -1) &&
            (domainIdLockValue != blade.getDomainIdLock())) {
            chassisEventAdapter.registerEventHandler(331, "receiveChassisEvent");
            waitingOnDomainIdLockChange = true;
        }

        // check if things on the chassis changed
        int selectedAdminState = adminStateCombo.getSelectedIndex();
        // Index -1 means no admin state is selected, for example after resetPanel got state 0.
        if (selectedAdminState < 0) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidAdminState"));
            return -1;
        }
        // Converts back to the chassis value; for example, index 2 gives state 3.
        int verifiedAdminState = selectedAdminState + 1;

        // An unparsable decimal domain ID becomes 0. That value fails the range check below unless
        // the duplicate check rejects it first.
        int verifiedDomainId;
        try {
            verifiedDomainId = Integer.parseInt(domainIdText.getText());
        } catch (Exception ex) {
            verifiedDomainId = 0;
        }
        // duplicate checking
        if (!fabric.isUniqueDomainID(blade.getDomainId(), verifiedDomainId)) {
            // The duplicate check runs before the range check and passes the chassis's current
            // domain ID along with the new one. The message spells out the valid range as 1 to 239
            // and 0x1 to 0xef.
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.duplicate")
                    + "\n\n" + FabricTreeControl.getResource("SwitchPropertiesDialog.error.rules")
                    + 1
                    + " to "
                    + 239
                    + " ( 0x" + Integer.toHexString(1)
                    + " to " + " 0x" + Integer.toHexString(239) + " ).\n\n");
            return -1;
        }
        // Rejects any ID outside 1 to 239; for example, 240 fails.
        if ((verifiedDomainId < 1) || (verifiedDomainId > 239)) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.outOfRange")
                    + "\n\n" + FabricTreeControl.getResource("SwitchPropertiesDialog.error.rules")
                    + 1
                    + " to "
                    + 239
                    + " ( 0x" + Integer.toHexString(1)
                    + " to " + " 0x" + Integer.toHexString(239) + " ).\n\n");
            return -1;

        } else if (fabric.hasSanbox() && (verifiedDomainId < fabric.minValidDomainID() || verifiedDomainId > fabric.maxValidDomainID())) {

            // When the fabric's hasSanbox is true, an ID outside the fabric's own valid range is
            // allowed only after the user confirms. For example, if that range were 1 to 31,
            // entering 100 (0x64) shows this warning.
            String mixedDomainRangeMsg;
            mixedDomainRangeMsg = FabricTreeControl
                    .getResource("SwitchPropertiesDialog.mixedFabricDomainRange.1")
                    + " "
                    + fabric.minValidDomainID()
                    + " to "
                    + fabric.maxValidDomainID()
                    + " ( 0x" + Integer.toHexString(fabric.minValidDomainID())
                    + " to " + " 0x" + Integer.toHexString(fabric.maxValidDomainID())
                    + " )"
                    + ".\n"
                    + FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.2")
                    + verifiedDomainId
                    + " ( 0x" + Integer.toHexString(verifiedDomainId) + " ) "
                    + FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.3");

            if (!PopupDialog.showDialog(this, 1,
                    mixedDomainRangeMsg + "\n\n"
                    + FabricTreeControl.getResource("SwitchPropertiesDialog.error.changeAnyway"))) {
                return -1;
            }
        }

        int verifiedRtTimeout = 0;
        int curRT_Timeout = blade.getRtTimeout();
        // A non-numeric value in either timeout field rejects the whole Apply.
        int verifiedRaTimeout;
        int verifiedEdTimeout;

        try {
            verifiedRaTimeout = Integer.parseInt(raTovText.getText());
            verifiedEdTimeout = Integer.parseInt(edTovText.getText());
        } catch (Exception ex) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTimeout"));
            return -1;
        }

        // R_A_TOV must be 100 to 100000 and E_D_TOV 10 to 20000; for example, an RA timeout of 99
        // or an ED timeout of 20001 is rejected.
        if ((verifiedRaTimeout < 100)
                || (verifiedRaTimeout > 100000)) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV"));
            return -1;
        }

        if ((verifiedEdTimeout < 10)
                || (verifiedEdTimeout > 20000)) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV"));
            return -1;
        }

        // A changed RA timeout is compared with the rest of the fabric before it is sent.
        if (verifiedRaTimeout != blade.getRaTimeout()) {
            // When editing the connection switch, the loop walks switchCount switches starting at
            // getFirstSwitch. It warns at the first other switch whose RA timeout differs.
            // Confirming leaves the loop and accepts; declining returns -1.
            if (fabric.getConnectionSwitch().equals(blade)) {
                Chassis checkChassis = fabric.getFirstSwitch();

                for (int x = 0; x < fabric.switchCount(); ++x) {
                    if ((verifiedRaTimeout != ((SanboxChassis) checkChassis).getRaTimeout())
                            && !fabric.getConnectionSwitch().equals(checkChassis)) {
                        if (PopupDialog.showDialog(this, 1,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableFabConflictingTOVWarning"))) {
                            break;
                        } else {
                            return -1;
                        }
                    }

                    checkChassis = fabric.getNextSwitch(checkChassis);
                }
            } else {
                // For any switch other than the connection switch, only the connection switch's RA
                // timeout is compared.
                if ((verifiedRaTimeout != fabric.getConnectionSwitch().getRaTimeout()) &&
                        (!PopupDialog.showDialog(this, 1,
                            FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableConflictingTOVWarning")))) {
                            return -1;
                }
            }
        }

        // The ED timeout gets the same check as the RA timeout above.
        if (verifiedEdTimeout != blade.getEdTimeout()) {
            if (fabric.getConnectionSwitch().equals(blade)) {
                Chassis checkChassis = fabric.getFirstSwitch();

                for (int x = 0; x < fabric.switchCount(); ++x) {
                    if ((verifiedEdTimeout != ((SanboxChassis) checkChassis).getEdTimeout())
                            && !fabric.getConnectionSwitch().equals(checkChassis)) {
                        if (PopupDialog.showDialog(this, 1,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableFabConflictingTOVWarning"))) {
                            break;
                        } else {
                            return -1;
                        }
                    }

                    checkChassis = fabric.getNextSwitch(checkChassis);
                }
            } else {
                if ((verifiedEdTimeout != fabric.getConnectionSwitch().getEdTimeout()) &&
                        (!PopupDialog.showDialog(this, 1,
                            FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableConflictingTOVWarning")))) {
                    return -1;
                }
            }
        }

        // Moving a switch other than the connection switch into admin state 2 needs confirmation.
        settingInbandSwitchOffline = false;
        if ((verifiedAdminState == 2) && (blade.getAdminMode() != 2)) {
            if ((fabric != null) && (fabric.getConnectionSwitch() != blade)) {
                // give warning
                if (!PopupDialog.showDialog(this, 1,
                        FabricTreeControl.getResource("SwitchPropertiesDialog.switchOfflineWarning"))) {
                    return -1;
                }

                settingInbandSwitchOffline = true;
            }
        }

        settingInbandSwitchTest = false;

        // Entering state 3 warns with one message for a switch other than the connection switch
        // and another message otherwise. Leaving state 3 warns as well. For example, admin mode 3
        // with state 1 chosen shows the third warning.
        if ((verifiedAdminState == 3) && (blade.getAdminMode() != 3)) {
            if ((fabric != null) && (fabric.getConnectionSwitch() != blade)) {
                // give warning
                if (!PopupDialog.showDialog(this, 1,
                        FabricTreeControl.getResource("SwitchPropertiesDialog.switchInbandDiagnosticWarning"))) {
                    return -1;
                }

                settingInbandSwitchTest = true;
            } else {
                if (!PopupDialog.showDialog(this, 1,
                        FabricTreeControl.getResource("SwitchPropertiesDialog.switchDiagResetWarning"))) {
                    return -1;
                }
            }
        } else if ((verifiedAdminState != 3) && (blade.getAdminMode() == 3)) {
            if (!PopupDialog.showDialog(this, 1,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.switchNonDiagResetWarning"))) {
                return -1;
            }
        }

        // A zoning change in a fabric with more than one switch needs confirmation. A
        // single-switch fabric skips the prompt.
        if (waitingOnZoningConfigChange && (FabricList.getFabric(blade).switchCount() > 1) && !PopupDialog.showDialog(this, 1,
                FabricTreeControl.getResource("SwitchPropertiesDialog.changingZoningConfigWarning"))) {
            return -1;
        }

        // If anything is different
        if (
                (verifiedAdminState != ((Sanbox2) blade).getOperAdminState())
                || (verifiedDomainId != blade.getConfiguredDomainId())
                || (verifiedRaTimeout != blade.getRaTimeout())
                || (verifiedEdTimeout != blade.getEdTimeout())) {

            // Reached when admin state, domain ID or either timeout differs from the chassis.
            // Handlers and flags are set before requestAdmin, so fast replies still find them.
            chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent");
            waitingOnSwitchConfigChange = true;
            waitingOnRequestAdmin = true;
            waitingOnReleaseAdmin = true;
            registerForAdminEvents();

            ((Sanbox2Sml) (Object) blade).requestAdmin();
            ((Sanbox2Sml) (Object) blade).editConfig();

            // Each flagged change is sent inside the session opened by requestAdmin and
            // editConfig. The zoning change uses the call that does not take admin again, since
            // the session already holds it.
            if (waitingOnNameChange) {
                ((Sanbox2) blade).applyName(nameString);
            }
            if (waitingOnBroadcastChange) {
                ((Sanbox2) blade).applyBroadcastSupport(enableBroadcast);
            }
            if (waitingOnInbandEnableChange && !firmwareVersion_1_0_3) {
                ((Sanbox2) blade).applyInbandEnable(inbandEnableValue);
            }
            if (waitingOnZoningConfigChange) {
                // Builds a new ZoningConfig from the chassis one and sets only the merge mode and
                // legacy flag on it.
                ZoningConfig zoningConfig = new ZoningConfig(blade.getZoningConfig());

                zoningConfig.setMergeMode(mergeMode);
                zoningConfig.setNonSw2Legacy(nonSw2Legacy);
                ((Sanbox2) blade).applyZoningConfigWithoutGettingAdmin(zoningConfig);
            }
            if (waitingOnDomainIdLockChange) {
                ((Sanbox2) blade).applyDomainIdLock(domainIdLockValue);
            }
            // Reads each port's admin state, MFS mode, AL disabled state and configured port type
            // into local arrays. A port whose PortStates is null keeps zeros.
            int portCount = blade.getPortCount();
            FCPort port = null;
            int[] curAdminState = new int[portCount];
            int[] curMfsMode = new int[portCount];
            int[] curAlDisabled = new int[portCount];
            int[] curPortType = new int[portCount];

            for (int x = 0; x < portCount; ++x) {
                try {
                    port = blade.getPort(x);
                } catch (Exception e) {
                }

                PortStates portStates = port.getPortStates();

                if (portStates != null) {
                    curAdminState[x] = portStates.getActiveAdminState();
                    curMfsMode[x] = portStates.getMfsMode();
                    curAlDisabled[x] = portStates.getAlDisabled();
                    curPortType[x] = portStates.getConfigPortType();
                }
            }

            ((Sanbox2) blade).applySwitchConfig(verifiedDomainId, verifiedAdminState, verifiedRaTimeout, verifiedEdTimeout);
            // Stored so that a successful event 264 can set the chassis FC address. For example,
            // domain 0x12 gives 0x120000.
            this.newFcAddress = (verifiedDomainId << 16);
            ((Sanbox2Sml) (Object) blade).saveConfig();
            ((Sanbox2Sml) (Object) blade).activateConfigAndReleaseAdmin();

            // Save and activate close the session. Results arrive later through
            // receiveChassisEvent.
            return 1;
        } else {
            // The switch config did not change, but the name, broadcast, lock, zoning or inband
            // setting did. These are sent in the same kind of admin session without
            // applySwitchConfig, so waitingOnSwitchConfigChange stays false.
            if (waitingOnNameChange
                    || waitingOnBroadcastChange || waitingOnDomainIdLockChange || waitingOnZoningConfigChange || waitingOnInbandEnableChange) {

                waitingOnRequestAdmin = true;
                waitingOnReleaseAdmin = true;
                registerForAdminEvents();
                ((Sanbox2Sml) (Object) blade).requestAdmin();
                ((Sanbox2Sml) (Object) blade).editConfig();

                if (waitingOnNameChange) {
                    ((Sanbox2) blade).applyName(nameString);
                }
                if (waitingOnBroadcastChange) {
                    ((Sanbox2) blade).applyBroadcastSupport(enableBroadcast);
                }
                if (waitingOnInbandEnableChange && !firmwareVersion_1_0_3) {
                    ((Sanbox2) blade).applyInbandEnable(inbandEnableValue);
                }
                if (waitingOnZoningConfigChange) {
                    ZoningConfig zoningConfig = new ZoningConfig(blade.getZoningConfig());

                    zoningConfig.setMergeMode(mergeMode);
                    zoningConfig.setNonSw2Legacy(nonSw2Legacy);
                    ((Sanbox2) blade).applyZoningConfigWithoutGettingAdmin(zoningConfig);
                }
                if (waitingOnDomainIdLockChange) {
                    ((Sanbox2) blade).applyDomainIdLock(domainIdLockValue);
                }
                ((Sanbox2Sml) (Object) blade).saveConfig();
                ((Sanbox2Sml) (Object) blade).activateConfigAndReleaseAdmin();
            }
        }

        // Also reached when nothing changed. In that case every flag is false and the Apply
        // listener closes the dialog.
        return 1;
    }

    /** 
     * This is the nested class which acts as an action listener for Cancel
     * button on the "Switch Properties" dialog.
     */
    class CancelButtonListener implements ActionListener {
        /**
         * Dialog to hide when Cancel is pressed.
         */
        SwitchPropertiesDialogSanbox2 theDialog = null;

        public CancelButtonListener(SwitchPropertiesDialogSanbox2 inDialog) {
            super();
            theDialog = inDialog;
        }

        /**
         * Removes all handlers and hides the dialog without sending anything to the chassis. Input
         * is re-enabled so the dialog is usable when shown again.
         */
        public void actionPerformed(ActionEvent event) {
            enableButtons();
            unregisterForEvents();
            unregisterForAdminEvents();
            theDialog.setVisible(false);
        }
    }

    /**
     * The adapter calls this by name for each registered event type. A failed event removes the
     * handlers and re-enables input right away. A successful event 264 applies the pending FC
     * address. The event is then passed to ApplyResponseHandler through
     * SwingUtilities.invokeLater, so flag updates and popups run on the Swing event thread.
     */
    public void receiveChassisEvent(ChassisEvent theEvent) {

        if (theEvent.isSuccessful() == false) {

            // in error
            unregisterForEvents();
            unregisterForAdminEvents(); // If error occured, make sure
            // all these are unregistered
            enableButtons();

        }
        if (theEvent.getEventType() == 264) {
            if (theEvent.isSuccessful() == true) {
                // Zero means no address is pending, for example after a failure reset it.
                if (newFcAddress != 0)
                    theEvent.getChassis().setFcAddress(newFcAddress);
            }
        }

        SwingUtilities.invokeLater(new ApplyResponseHandler(this, theEvent));
    }

    /**
     * Handles one chassis event on the Swing thread. It clears the flag for that reply, shows an
     * error if the reply failed, and hides the dialog when nothing else is pending or the admin
     * session ends.
     */
    class ApplyResponseHandler implements Runnable {

        ChassisEvent evt = null;
        SwitchPropertiesDialogSanbox2 dialog = null;

        public ApplyResponseHandler(SwitchPropertiesDialogSanbox2 inWindow, Object curEvent) {
            super();
            dialog = inWindow;
            evt = (ChassisEvent) curEvent;
        }

        public void run() {
            switch (evt.getEventType()) {
                // Name reply. It is ignored unless a name change is pending.
                case 254:

                    if (waitingOnNameChange) {
                        waitingOnNameChange = false;

                        if (evt.isSuccessful() == false) {
                            // in error
                            PopupDialog.showDialog(dialog, 3,
                                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.nameChangeFailed") + "\n" + getFailedString(evt.getErrorType()));

                        }
                        // Closes only if no other change and no admin release is still pending.
                        // Otherwise a later reply closes the dialog.
                        if (!waitingOnSwitchConfigChange
                                && !waitingOnReleaseAdmin && !waitingOnBroadcastChange && !waitingOnDomainIdLockChange && !waitingOnInbandEnableChange && !waitingOnZoningConfigChange) {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                        }

                    }
                    break;
                // The switch config reply is handled even if the flag was not set. A failure also
                // clears the pending FC address.
                case 231:

                    waitingOnSwitchConfigChange = false;

                    if (evt.isSuccessful() == false) {
                        // in error
                        newFcAddress = 0;
                        PopupDialog.showDialog(dialog, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed") + "\n" + getFailedString(evt.getErrorType()));

                    }
                    if (!waitingOnNameChange && !waitingOnBroadcastChange && !waitingOnDomainIdLockChange && !waitingOnInbandEnableChange
                            && !waitingOnReleaseAdmin && !waitingOnZoningConfigChange) {
                        enableButtons();
                        unregisterForEvents();
                        dialog.setVisible(false);
                    }
                    break;
                // Broadcast reply. It is ignored unless a broadcast change is pending.
                case 308:
                    if (waitingOnBroadcastChange) {
                        waitingOnBroadcastChange = false;

                        if (evt.isSuccessful() == false) {
                            PopupDialog.showDialog(dialog, 3,
                                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.broadcastChangeFailed") + "\n" + getFailedString(evt.getErrorType()));
                        }

                        if (!waitingOnSwitchConfigChange
                                && !waitingOnReleaseAdmin && !waitingOnNameChange && !waitingOnInbandEnableChange && !waitingOnDomainIdLockChange && !waitingOnZoningConfigChange) {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                        }
                    }
                    break;
                // Inband reply. It is ignored unless an inband change is pending.
                case 349:
                    if (waitingOnInbandEnableChange) {
                        waitingOnInbandEnableChange = false;

                        if (evt.isSuccessful() == false) {
                            PopupDialog.showDialog(dialog, 3,
                                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.inbandEnableFailed") + "\n" + getFailedString(evt.getErrorType()));
                        }

                        if (!waitingOnSwitchConfigChange
                                && !waitingOnReleaseAdmin && !waitingOnNameChange && !waitingOnBroadcastChange && !waitingOnDomainIdLockChange) {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                        }
                    }
                    break;
                // Zoning reply. It is ignored unless a zoning change is pending.
                case 380:
                    if (waitingOnZoningConfigChange) {
                        waitingOnZoningConfigChange = false;

                        if (evt.isSuccessful() == false) {
                            PopupDialog.showDialog(dialog, 3,
                                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.applySw2CompiantFailed") + "\n" + getFailedString(evt.getErrorType()));
                        }

                        if (!waitingOnSwitchConfigChange
                                && !waitingOnReleaseAdmin && !waitingOnNameChange && !waitingOnBroadcastChange && !waitingOnInbandEnableChange && !waitingOnZoningConfigChange) {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                        }
                    }
                    break;
                // Domain ID lock reply. It is ignored unless a lock change is pending.
                case 331:
                    if (waitingOnDomainIdLockChange) {
                        waitingOnDomainIdLockChange = false;

                        if (evt.isSuccessful() == false) {
                            PopupDialog.showDialog(dialog, 3,
                                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.domainIdLockFailed") + "\n" + getFailedString(evt.getErrorType()));
                        }

                        if (!waitingOnSwitchConfigChange
                                && !waitingOnReleaseAdmin && !waitingOnNameChange && !waitingOnBroadcastChange && !waitingOnInbandEnableChange && !waitingOnZoningConfigChange) {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                        }
                    }

                    break;
                // Admin request reply. On failure it removes all handlers, reports the error,
                // re-enables input, hides the dialog, clears the FC address and returns.
                case 238:

                    waitingOnRequestAdmin = false;

                    // in error
                    if (evt.isSuccessful() == false) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.adminFailed") + "\n" + getFailedString(evt.getErrorType()));

                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    }
                    break;
                // A failed event 237 is handled the same way as a failed admin request, but with
                // the edit config message.
                case 237:
                    // in error
                    if (evt.isSuccessful() == false) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.editConfigFailed") + "\n" + getFailedString(evt.getErrorType()));

                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    }
                    break;
                // A failed event 235 is handled the same way, with the save config message.
                case 235:
                    // in error
                    if (evt.isSuccessful() == false) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.saveConfigFailed") + "\n" + getFailedString(evt.getErrorType()));

                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    }
                    break;
                // Event 264 ends the session whether it succeeded or failed. It clears the release
                // flag, removes all handlers, hides the dialog and shows WaitForUpdateDialog for
                // the chassis with the event types from getEventList.
                case 264:
                    // release admin flag
                    waitingOnReleaseAdmin = false;
                    unregisterForAdminEvents();
                    unregisterForEvents();
                    
                    enableButtons();
                    dialog.setVisible(false);
                    newFcAddress = 0;
                    // present user with update window.
                    WaitForUpdateDialog dlg = WaitForUpdateDialog.getInstance(frame, 
                            blade, getEventList(), 
                            FabricTreeControl.getResource("SwitchPropertiesDialog.updating"));
                    dlg.setVisible(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the decimal domain ID into the hex field as the user types; for example, "100"
     * becomes "64".
     */
    class DecimalDomainIdDocumentListener implements DocumentListener {
        SwitchPropertiesDialogSanbox2 theDialog = null;

        public DecimalDomainIdDocumentListener(SwitchPropertiesDialogSanbox2 inDialog) {
            super();
            theDialog = inDialog;
        }

        public void insertUpdate(DocumentEvent event) {
            updateHexDomainID(event);
        }

        public void removeUpdate(DocumentEvent event) {
            updateHexDomainID(event);
        }

        /**
         * Attribute changes do not change the text, so nothing is copied.
         */
        public void changedUpdate(DocumentEvent event) {
        }

        public void updateHexDomainID(DocumentEvent event) {
            String decDomainID = domainIdText.getText();
            // Runs only while the decimal field has focus, so the hex listener triggered by
            // setText sees no focus on its own field and does not write back, which would loop.
            // Empty text is skipped, and unparsable text leaves the hex field as it was.
            if (decDomainID.length() > 0 && domainIdText.hasFocus()) {
                try {
                    int dec = Integer.parseInt(decDomainID);
                    domainIdHexText.setText(Integer.toHexString(dec));
                    validate();
                } catch (NumberFormatException ex) {
                }
            }
            return;
        }
    }

    /**
     * Copies the hexadecimal domain ID into the decimal field as the user types; for example, "ef"
     * becomes "239".
     */
    class HexadecimalDomainIdDocumentListener implements DocumentListener {

        SwitchPropertiesDialogSanbox2 theDialog = null;
        
        public HexadecimalDomainIdDocumentListener(SwitchPropertiesDialogSanbox2 inDialog) {
            super();
            theDialog = inDialog;
        }

        public void insertUpdate(DocumentEvent event) {
            updateDecDomainID(event);
        }

        public void removeUpdate(DocumentEvent event) {
            updateDecDomainID(event);
        }

        /**
         * Attribute changes do not change the text, so nothing is copied.
         */
        public void changedUpdate(DocumentEvent event) {
        }

        public void updateDecDomainID(DocumentEvent event) {
            String hexDomainID = domainIdHexText.getText();
            // Uses the same focus guard as the decimal listener, so the two fields do not update
            // each other endlessly. Text that is empty or not hexadecimal leaves the decimal field
            // as it was.
            if (hexDomainID.length() > 0 && domainIdHexText.hasFocus()) {
                try {
                    int hex = Integer.parseInt(hexDomainID, 16);
                    domainIdText.setText(Integer.toString(hex));
                    validate();
                } catch (NumberFormatException ex) {
                }
            }
            return ;
        }
    }
}
