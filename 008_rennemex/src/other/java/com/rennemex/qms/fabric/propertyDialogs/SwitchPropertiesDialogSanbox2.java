/*
 * Shows the settings of one chassis in a Swing dialog, lets the user edit them, and sends any
 * changes to the device as a chain of asynchronous requests. The constructor builds the panels,
 * fills them from the chassis through resetPanel and centers the window. Apply runs
 * applyChassisProperties, which checks the fields and registers an event handler for each setting
 * that differs. It then calls requestAdmin, editConfig, the per-setting apply methods, saveConfig
 * and activateConfigAndReleaseAdmin, in that order. Device replies reach receiveChassisEvent off
 * the Swing thread and are handed to ApplyResponseHandler on the event thread, which clears the
 * matching waitingOn flag, reports failures and hides the dialog. The waitingOn flags and
 * newFcAddress are the state that the apply step and the event handling share.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;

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

/*
* Properties dialog for a Sanbox2 chassis.
*/
public class SwitchPropertiesDialogSanbox2 extends QDialog {
    /**
     * Chassis being shown and edited. Many calls cast it to Sanbox2, so any other SanboxChassis
     * makes the constructor throw ClassCastException at the firmware check.
     */
    protected SanboxChassis blade = null;
    /**
     * Created for each blade and replaced whenever the blade changes; every register and
     * unregister call for device replies goes through it.
     */
    protected ChassisEventAdapter chassisEventAdapter = null;
    /**
     * Used for the domain id uniqueness and range checks and to compare against the fabric's
     * connection switch. applyChassisProperties calls isUniqueDomainID on it without a null test,
     * so Apply needs a non-null fabric.
     */
    protected Fabric fabric = null;
    /**
     * Owner window passed to WaitForUpdateDialog once the release event has been handled.
     */
    protected JFrame frame = null;
    protected JPanel chassisPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * The waitingOn flags record which replies are still due after Apply. applyChassisProperties
     * sets one true for each request it sends, and ApplyResponseHandler clears it when the
     * matching event type arrives. The dialog is hidden only when none of the checked flags remain
     * set.
     */
    protected boolean waitingOnNameChange = false;
    protected boolean waitingOnSwitchConfigChange = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean waitingOnBroadcastChange = false;
    protected boolean waitingOnInbandEnableChange = false;
    protected boolean waitingOnDomainIdLockChange = false;
    /**
     * Fibre Channel address expected after a domain id change: the domain id shifted left 16 bits.
     * It is applied to the chassis when event 264 succeeds and reset to 0 on each failure path and
     * after 264 is handled.
     */
    protected int newFcAddress;
    /**
     * These flags are set only after the user confirms a warning about changing a chassis that is
     * not the fabric's connection switch. Each is cleared again at the start of the matching check
     * in applyChassisProperties.
     */
    protected boolean settingInbandSwitchOffline = false;
    protected boolean settingInbandSwitchTest = false;
    protected boolean settingInbandEnableInband = false;
    /**
     * Supplies the apply and cancel buttons and the panel that holds them.
     */
    protected SwitchProperties properties = new SwitchProperties();

    GridBagLayout baseLayout = new GridBagLayout();
    /**
     * Index i of this list stands for admin state i + 1. resetPanel selects index state − 1, and
     * applyChassisProperties adds 1 back to the selected index.
     */
    String[] adminStateChoices = {FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"),
            FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1"),
            FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.2")};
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

    public FixedLengthTextField chassisNameText = new FixedLengthTextField(63);
    public JComboBox adminStateCombo = new JComboBox(adminStateChoices);
    public JTextField domainIdText = new JTextField();

    JPanel timeoutPanel = new JPanel();
    GridBagLayout timeoutLayout = new GridBagLayout();
    JLabel timeoutLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel"));
    JLabel raTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel"));
    JLabel rtTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.rtTovLabel"));
    JLabel edTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel"));

    /**
     * Timeout fields that applyChassisProperties parses as ints; setEnabled makes them editable
     * only in one admin mode.
     */
    public JTextField raTovText = new JTextField();
    public JTextField rtTovText = new JTextField();
    public JTextField edTovText = new JTextField();

    JLabel broadcastLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.broadcast"));
    JRadioButton enableBroadcastButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableBroadcastButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
    ButtonGroup broadcastButtonGroup = new ButtonGroup();

    JLabel inbandEnableLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.inbandEnable"));
    JRadioButton enableInbandButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableInbandButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
    ButtonGroup inbandEnableButtonGroup = new ButtonGroup();

    JLabel domainIdLockLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLockLabel"));
    JRadioButton enableDomainIdLockButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
    JRadioButton disableDomainIdLockButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
    ButtonGroup domainIdLockButtonGroup = new ButtonGroup();

    /**
     * True when the chassis reports firmware version 2. In that case buildPanel leaves out the
     * inband row and applyChassisProperties skips the inband setting, although resetPanel still
     * sets the hidden buttons.
     */
    boolean firmwareVersion_1_0_3 = false;

    /**
     * Rejects a chassis that is null or has no SNMP or IP info by throwing DialogCreateException
     * before any field is set. It then builds the panels, loads the current values, lays out the
     * content pane and centers the window. The firmware flag is set before buildPanel because
     * buildPanel reads it to decide whether to add the inband row. resetPanel runs before pack so
     * the labels have their final text when the size is computed.
     */
    public SwitchPropertiesDialogSanbox2(JFrame applicationRoot, boolean dialogModality, SanboxChassis blade,
                                         Fabric fabric) throws DialogCreateException {
        super(applicationRoot, dialogModality);
        if (blade == null || blade.getSnmpInfo() == null) {
            throw new DialogCreateException();
        }
        if (blade.getIpInfo() == null) {
            throw new DialogCreateException();
        }
        this.blade = blade;
        this.fabric = fabric;
        this.frame = applicationRoot;
        setTitle(FabricTreeControl.getResource("SwitchPropertiesDialog.title") + " - " +
                VendorProperties.getFrameTitle());
        // The adapter ties event handling to this dialog and this chassis; no handlers are
        // registered until Apply.
        chassisEventAdapter = new ChassisEventAdapter(this, blade);
        if (((Sanbox2) blade).getFirmwareVersion() == 2) {
            firmwareVersion_1_0_3 = true;
        }
        chassisPanel = buildPanel();
        // Also decides whether the timeout fields start editable, from the chassis admin mode.
        setEnabled(true);
        resetPanel();
        // The apply listener drives applyChassisProperties; the cancel listener unregisters
        // handlers and hides the dialog.
        buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints ct = new GridBagConstraints();
        // The chassis panel fills grid rows 0 to 9 and stretches horizontally; the button panel
        // sits alone in row 10 at its natural size.
        ct.gridx = 0;
        ct.gridy = 0;
        ct.gridwidth = 1;
        ct.gridheight = 10;
        ct.weightx = 2.0;
        ct.weighty = 1.0;
        ct.anchor = GridBagConstraints.NORTH;
        ct.fill = GridBagConstraints.HORIZONTAL;
        ct.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(chassisPanel, ct);
        ct.gridy = 10;
        ct.gridheight = 1;
        ct.gridwidth = 1;
        ct.fill = GridBagConstraints.NONE;
        getContentPane().add(buttonPanel, ct);
        // Pressing Enter in the dialog triggers Apply.
        getRootPane().setDefaultButton(properties.applyButton);
        pack();
        validate();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the packed window, for example a 600×400 dialog on a 1920×1080 screen goes to
        // (660, 340).
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        return;
    }

    /**
     * Points the dialog at another chassis and reloads the fields. Unlike resetDialog(blade,
     * fabric) it does no null checks, so a null blade fails with NullPointerException in
     * resetPanel.
     */
    public void setSwitch(SanboxChassis blade, Fabric fabric) {
        this.blade = blade;
        this.fabric = fabric;
        this.chassisEventAdapter = new ChassisEventAdapter(this, blade);
        // These unregister calls go to the adapter created on the line above for the new blade.
        unregisterForEvents();
        unregisterForAdminEvents();
        resetDialog();
        return;
    }

    /**
     * Reloads every field from the current chassis, discarding unsaved edits, and re-enables the
     * controls, which also re-evaluates the timeout fields for the current admin mode.
     */
    public void resetDialog() {
        resetPanel();
        setEnabled(true);
        return;
    }

    /**
     * Switches to another chassis with the same checks as the constructor. Handlers on the old
     * adapter are removed before the checks, so after a thrown DialogCreateException the old
     * chassis stays selected but no longer has its non-admin handlers.
     */
    public void resetDialog(SanboxChassis blade, Fabric fabric) throws DialogCreateException {
        unregisterForEvents();
        if (blade == null || blade.getSnmpInfo() == null) {
            throw new DialogCreateException();
        }
        if (blade.getIpInfo() == null) {
            throw new DialogCreateException();
        }
        this.blade = blade;
        this.fabric = fabric;
        chassisEventAdapter = new ChassisEventAdapter(this, blade);
        resetPanel();
        setEnabled(true);
        return;
    }

    /**
     * Used while replies are pending. Disabling the whole dialog also blocks the cancel button,
     * even though its own enabled state is left alone.
     */
    public void disableButtons() {
        properties.applyButton.setEnabled(false);
        setEnabled(false);
        return;
    }

    /**
     * Undoes disableButtons, re-enabling apply and cancel explicitly as well as the window and
     * fields.
     */
    public void enableButtons() {
        properties.applyButton.setEnabled(true);
        properties.cancelButton.setEnabled(true);
        setEnabled(true);
        return;
    }

    /**
     * Reads blade.getAdminMode() on each call, so blade must be set before this runs. The timeout
     * fields only follow a mode change when setEnabled is called again.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        chassisNameText.setEnabled(enabled);
        adminStateCombo.setEnabled(enabled);
        domainIdText.setEnabled(enabled);
        chassisNameText.setEnabled(enabled);
        adminStateCombo.setEnabled(enabled);
        // timeouts are editable only in admin mode 2
        raTovText.setEnabled(enabled && blade.getAdminMode() == 2);
        rtTovText.setEnabled(enabled && blade.getAdminMode() == 2);
        edTovText.setEnabled(enabled && blade.getAdminMode() == 2);
        timeoutLabel.setEnabled(enabled && blade.getAdminMode() == 2);
        raTovLabel.setEnabled(enabled && blade.getAdminMode() == 2);
        rtTovLabel.setEnabled(enabled && blade.getAdminMode() == 2);
        edTovLabel.setEnabled(enabled && blade.getAdminMode() == 2);
        return;
    }

    /**
     * Copies chassis values into the read-only labels and the editable controls, with no device
     * requests. Edits typed since the last reset are overwritten.
     */
    public void resetPanel() {
        wwNameContent.setText(blade.getWWName().delimit());
        int operAdminState = ((Sanbox2) blade).getOperAdminState();
        // Admin states 1 to 3 each map to a text resource; any other value leaves the previous
        // text in place.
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
        }
        fcAddrContent.setText(blade.delimitFCAddress());
        firmwareContent.setText(blade.getFlashVersionString());
        curChassisNameContent.setText(blade.getChassisName());
        macAddrContent.setText(blade.delimitMacAddress());
        // The constructor and resetDialog reject a null IP info, but setSwitch does not, so this
        // branch shows "unknown" in that case.
        IPInfo ipInfo = blade.getIpInfo();
        if (ipInfo != null) {
            ipAddrContent.setText(ipInfo.getIpAddress().getHostAddress());
        } else {
            ipAddrContent.setText("unknown");
        }
        chassisNameText.setText(blade.getChassisName());
        // For example state 2 selects index 1. State 0 gives index −1, which clears the selection,
        // and Apply then stops with the invalid admin state message.
        adminStateCombo.setSelectedIndex(operAdminState - 1);
        domainIdText.setText(Integer.toString(blade.getConfiguredDomainId()));
        // Exactly one button of each pair is selected, so Apply can read the state from the enable
        // button alone.
        if (((Sanbox2) blade).isBroadcastSupportEnabled()) {
            enableBroadcastButton.setSelected(true);
            disableBroadcastButton.setSelected(false);
        } else {
            enableBroadcastButton.setSelected(false);
            disableBroadcastButton.setSelected(true);
        }
        // Value 1 selects enable; any other value, including 2, selects disable.
        if (((Sanbox2) blade).getInbandEnable() == 1) {
            enableInbandButton.setSelected(true);
            disableInbandButton.setSelected(false);
        } else {
            enableInbandButton.setSelected(false);
            disableInbandButton.setSelected(true);
        }
        // Any value other than 1 or 0 takes the third branch.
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
        // Timeouts are shown as decimal integers; Apply parses them back and checks their ranges.
        raTovText.setText(Integer.toString(blade.getRaTimeout()));
        rtTovText.setText(Integer.toString(blade.getRtTimeout()));
        edTovText.setText(Integer.toString(blade.getEdTimeout()));
        validate();
        return;
    }

    /**
     * Puts the identity panel across the top of two columns, the editable switch panel below on
     * the left and the timeout panel on the right, then fills each sub-panel. Each component goes
     * in once, so this must run only once per dialog; the constructor is the only caller shown.
     */
    protected JPanel buildPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(baseLayout);
        GridBagConstraints ct = new GridBagConstraints();
        ct.gridx = 0;
        ct.gridy = 0;
        ct.gridwidth = 2;
        ct.gridheight = 2;
        ct.anchor = GridBagConstraints.CENTER;
        ct.fill = GridBagConstraints.BOTH;
        ct.insets = new Insets(2, 2, 2, 2);
        ct.weightx = 1.0;
        ct.weighty = 0.0;
        panel.add(idPanel, ct);
        ct.gridx = 0;
        ct.gridy = 2;
        ct.gridwidth = 1;
        ct.gridheight = 5;
        panel.add(this.switchPanel, ct);
        ct.gridx = 1;
        ct.gridy = 2;
        ct.gridwidth = 1;
        ct.gridheight = 5;
        panel.add(this.timeoutPanel, ct);
        // The identity panel holds label and value pairs in two column pairs: columns 0 and 1 for
        // world wide name, operational state, chassis name and IP address, and columns 2 and 3 for
        // FC address, firmware and MAC address. Value cells get weightx 1 so extra width goes to
        // them.
        idPanel.setLayout(this.idLayout);
        GridBagConstraints ct1 = new GridBagConstraints();
        ct1.gridx = 0;
        ct1.gridy = 0;
        ct1.gridwidth = 1;
        ct1.gridheight = 1;
        ct1.weightx = 0.0;
        ct1.weighty = 0.0;
        ct1.fill = GridBagConstraints.HORIZONTAL;
        ct1.anchor = GridBagConstraints.CENTER;
        ct1.insets = new Insets(4, 20, 4, 2);
        idPanel.add(this.wwNameLabel, ct1);
        ct1.gridx = 1;
        ct1.insets = new Insets(4, 0, 4, 20);
        ct1.weightx = 1.0;
        ct1.weighty = 0.0;
        idPanel.add(this.wwNameContent, ct1);
        ct1.gridx = 0;
        ct1.gridy = 1;
        ct1.insets = new Insets(4, 20, 4, 2);
        ct1.weightx = 0.0;
        ct1.weighty = 0.0;
        idPanel.add(this.opStateLabel, ct1);
        ct1.gridx = 1;
        ct1.insets = new Insets(4, 0, 4, 20);
        ct1.weightx = 1.0;
        ct1.weighty = 0.0;
        idPanel.add(this.opStateContent, ct1);
        ct1.gridx = 0;
        ct1.gridy = 2;
        ct1.insets = new Insets(4, 20, 2, 2);
        ct1.weightx = 0.0;
        ct1.weighty = 0.0;
        idPanel.add(this.curChassisNameLabel, ct1);
        ct1.gridx = 1;
        ct1.insets = new Insets(4, 0, 2, 20);
        ct1.weightx = 1.0;
        ct1.weighty = 0.0;
        idPanel.add(this.curChassisNameContent, ct1);
        ct1.gridx = 0;
        ct1.gridy = 3;
        ct1.insets = new Insets(4, 20, 2, 2);
        ct1.weightx = 0.0;
        ct1.weighty = 0.0;
        idPanel.add(this.ipAddrLabel, ct1);
        ct1.gridx = 1;
        ct1.insets = new Insets(4, 0, 2, 20);
        ct1.weightx = 1.0;
        ct1.weighty = 0.0;
        idPanel.add(this.ipAddrContent, ct1);
        ct1.gridx = 2;
        ct1.gridy = 0;
        ct1.insets = new Insets(4, 20, 4, 2);
        ct1.weightx = 0.0;
        ct1.weighty = 0.0;
        idPanel.add(this.fcAddrLabel, ct1);
        ct1.gridx = 3;
        ct1.insets = new Insets(4, 0, 4, 20);
        ct1.weightx = 1.0;
        ct1.weighty = 0.0;
        idPanel.add(this.fcAddrContent, ct1);
        ct1.gridx = 2;
        ct1.gridy = 1;
        ct1.insets = new Insets(4, 20, 4, 2);
        ct1.weightx = 0.0;
        ct1.weighty = 0.0;
        idPanel.add(this.firmwareLabel, ct1);
        ct1.gridx = 3;
        ct1.insets = new Insets(4, 0, 4, 20);
        ct1.weightx = 1.0;
        ct1.weighty = 0.0;
        idPanel.add(this.firmwareContent, ct1);
        ct1.gridx = 2;
        ct1.gridy = 2;
        ct1.insets = new Insets(4, 20, 2, 2);
        ct1.weightx = 0.0;
        ct1.weighty = 0.0;
        idPanel.add(this.macAddrLabel, ct1);
        ct1.gridx = 3;
        ct1.insets = new Insets(4, 0, 2, 20);
        ct1.weightx = 1.0;
        ct1.weighty = 0.0;
        idPanel.add(this.macAddrContent, ct1);
        this.idPanel.setBorder(BorderFactory.createEtchedBorder());
        this.idPanel.setBackground(Color.white);
        // The value labels get a plain Dialog font at their current size in black, on the white
        // background set above.
        int fontSize = this.wwNameContent.getFont().getSize();
        Font newFont = new Font("Dialog", Font.PLAIN, fontSize);
        this.wwNameContent.setFont(newFont);
        this.wwNameContent.setForeground(Color.black);
        this.opStateContent.setFont(newFont);
        this.opStateContent.setForeground(Color.black);
        this.fcAddrContent.setFont(newFont);
        this.fcAddrContent.setForeground(Color.black);
        this.firmwareContent.setFont(newFont);
        this.firmwareContent.setForeground(Color.black);
        this.curChassisNameContent.setFont(newFont);
        this.curChassisNameContent.setForeground(Color.black);
        this.macAddrContent.setFont(newFont);
        this.macAddrContent.setForeground(Color.black);
        this.ipAddrContent.setFont(newFont);
        this.ipAddrContent.setForeground(Color.black);
        // Editable rows: the name field, admin state combo and domain id field span columns 1 and
        // 2, and each radio button pair takes one column each. Putting each pair in a ButtonGroup
        // makes its two buttons mutually exclusive.
        this.switchPanel.setLayout(this.chassisLayout);
        GridBagConstraints ct2 = new GridBagConstraints();
        ct2.gridx = 0;
        ct2.gridy = 0;
        ct2.gridwidth = 1;
        ct2.gridheight = 1;
        ct2.weightx = 0.0;
        ct2.weighty = 0.0;
        ct2.fill = GridBagConstraints.HORIZONTAL;
        ct2.anchor = GridBagConstraints.CENTER;
        ct2.insets = new Insets(8, 20, 8, 2);
        this.switchPanel.add(this.chassisNameLabel, ct2);
        ct2.gridx = 1;
        ct2.insets = new Insets(8, 0, 4, 20);
        ct2.gridwidth = 2;
        ct2.weightx = 1.0;
        ct2.weighty = 0.0;
        this.chassisNameText.setColumns(10);
        this.switchPanel.add(this.chassisNameText, ct2);
        ct2.gridx = 0;
        ct2.gridy = 1;
        ct2.weightx = 0.0;
        ct2.weighty = 0.0;
        ct2.insets = new Insets(8, 20, 8, 2);
        ct2.gridwidth = 1;
        this.switchPanel.add(this.adminStateLabel, ct2);
        ct2.gridx = 1;
        ct2.insets = new Insets(8, 0, 4, 20);
        ct2.gridwidth = 2;
        ct2.weightx = 1.0;
        ct2.weighty = 0.0;
        this.switchPanel.add(this.adminStateCombo, ct2);
        ct2.gridx = 0;
        ct2.gridy = 2;
        ct2.insets = new Insets(8, 20, 8, 2);
        ct2.weightx = 0.0;
        ct2.weighty = 0.0;
        this.switchPanel.add(this.domainIdLabel, ct2);
        ct2.gridx = 1;
        ct2.insets = new Insets(8, 0, 4, 20);
        ct2.gridwidth = 2;
        ct2.weightx = 1.0;
        ct2.weighty = 0.0;
        this.switchPanel.add(this.domainIdText, ct2);
        ct2.gridx = 0;
        ct2.gridy = 3;
        ct2.insets = new Insets(8, 20, 8, 2);
        ct2.gridwidth = 1;
        ct2.weightx = 0.0;
        ct2.weighty = 0.0;
        this.switchPanel.add(this.domainIdLockLabel, ct2);
        ct2.gridx = 1;
        ct2.insets = new Insets(8, 0, 4, 4);
        ct2.weightx = 1.0;
        ct2.weighty = 0.0;
        this.switchPanel.add(this.enableDomainIdLockButton, ct2);
        ct2.gridx = 2;
        this.switchPanel.add(this.disableDomainIdLockButton, ct2);
        this.domainIdLockButtonGroup.add(this.enableDomainIdLockButton);
        this.domainIdLockButtonGroup.add(this.disableDomainIdLockButton);
        ct2.gridx = 0;
        ct2.gridy = 4;
        ct2.insets = new Insets(8, 20, 8, 2);
        ct2.gridwidth = 1;
        ct2.weightx = 0.0;
        ct2.weighty = 0.0;
        this.switchPanel.add(this.broadcastLabel, ct2);
        ct2.gridx = 1;
        ct2.insets = new Insets(8, 0, 4, 4);
        ct2.weightx = 1.0;
        ct2.weighty = 0.0;
        this.switchPanel.add(this.enableBroadcastButton, ct2);
        ct2.gridx = 2;
        this.switchPanel.add(this.disableBroadcastButton, ct2);
        this.broadcastButtonGroup.add(this.enableBroadcastButton);
        this.broadcastButtonGroup.add(this.disableBroadcastButton);
        // The inband row is added only when the firmware flag is false; otherwise those buttons
        // exist but are never shown.
        if (!firmwareVersion_1_0_3) {
            ct2.gridx = 0;
            ct2.gridy = 5;
            ct2.insets = new Insets(8, 20, 8, 2);
            ct2.gridwidth = 1;
            ct2.weightx = 0.0;
            ct2.weighty = 0.0;
            this.switchPanel.add(this.inbandEnableLabel, ct2);
            ct2.gridx = 1;
            ct2.insets = new Insets(8, 0, 4, 4);
            ct2.weightx = 1.0;
            ct2.weighty = 0.0;
            this.switchPanel.add(this.enableInbandButton, ct2);
            ct2.gridx = 2;
            this.switchPanel.add(this.disableInbandButton, ct2);
            this.inbandEnableButtonGroup.add(this.enableInbandButton);
            this.inbandEnableButtonGroup.add(this.disableInbandButton);
        }
        this.switchPanel.setBorder(BorderFactory.createEtchedBorder());
        // Timeout panel: a heading row, then one label and field row each for R_A, R_T and E_D.
        this.timeoutPanel.setLayout(this.timeoutLayout);
        GridBagConstraints ct3 = new GridBagConstraints();
        ct3.gridx = 0;
        ct3.gridy = 0;
        ct3.gridwidth = 2;
        ct3.gridheight = 1;
        ct3.weightx = 0.0;
        ct3.weighty = 0.0;
        ct3.fill = GridBagConstraints.HORIZONTAL;
        ct3.anchor = GridBagConstraints.CENTER;
        ct3.insets = new Insets(8, 0, 4, 20);
        this.timeoutPanel.add(this.timeoutLabel);
        ct3.fill = GridBagConstraints.HORIZONTAL;
        ct3.anchor = GridBagConstraints.CENTER;
        ct3.gridx = 0;
        ct3.gridy = 1;
        ct3.gridwidth = 1;
        ct3.insets = new Insets(8, 20, 8, 2);
        ct3.weightx = 0.0;
        ct3.weighty = 0.0;
        this.timeoutPanel.add(this.raTovLabel, ct3);
        ct3.gridx = 1;
        ct3.insets = new Insets(8, 0, 4, 20);
        this.raTovText.setColumns(7);
        ct3.weightx = 1.0;
        ct3.weighty = 0.0;
        this.timeoutPanel.add(this.raTovText, ct3);
        ct3.gridx = 0;
        ct3.gridy = 2;
        ct3.insets = new Insets(8, 20, 8, 2);
        ct3.weightx = 0.0;
        ct3.weighty = 0.0;
        this.timeoutPanel.add(this.rtTovLabel, ct3);
        ct3.gridx = 1;
        ct3.insets = new Insets(8, 0, 4, 20);
        ct3.weightx = 1.0;
        ct3.weighty = 0.0;
        this.timeoutPanel.add(this.rtTovText, ct3);
        ct3.gridx = 0;
        ct3.gridy = 3;
        ct3.insets = new Insets(8, 20, 8, 2);
        ct3.weightx = 0.0;
        ct3.weighty = 0.0;
        this.timeoutPanel.add(this.edTovLabel, ct3);
        ct3.gridx = 1;
        ct3.insets = new Insets(8, 0, 4, 20);
        ct3.weightx = 1.0;
        ct3.weighty = 0.0;
        this.timeoutPanel.add(this.edTovText, ct3);
        this.timeoutPanel.setBorder(BorderFactory.createEtchedBorder());
        return panel;
    }

    /*
    * Return all the chassis events for which we care about being notified while the Update dialog is being
    * presented
    */
    protected Vector getEventList() {
        Vector result = new Vector();
        result.add(new Integer(253));
        result.add(new Integer(310));
        result.add(new Integer(353));
        result.add(new Integer(336));
        result.add(new Integer(230));
        return result;
    }

    /**
     * Handlers are named by the string "receiveChassisEvent", which has to match the public method
     * of that name below.
     */
    protected void registerForEvents() {
        chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent");
        chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent");
    }

    /**
     * Registers the six event codes tied to the admin session: 238, 239, 237, 235, 236 and 264.
     * ApplyResponseHandler acts on 235, 237, 238 and 264. Both apply paths call this before
     * requestAdmin, so replies cannot arrive before their handler exists.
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
     * Closing the window removes the non-admin handlers and hides the dialog instead of disposing
     * it, so resetDialog or setSwitch can show it again.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            unregisterForEvents();
            setVisible(false);
        }
        return;
    }

    /**
     * Removes 254 and 231 along with 311, 354 and 335, the per-setting codes that
     * applyChassisProperties registers, so one call clears all non-admin handlers.
     */
    protected void unregisterForEvents() {
        chassisEventAdapter.unregisterEventHandler(254);
        chassisEventAdapter.unregisterEventHandler(231);
        chassisEventAdapter.unregisterEventHandler(311);
        chassisEventAdapter.unregisterEventHandler(354);
        chassisEventAdapter.unregisterEventHandler(335);
    }

    /**
     * Mirrors registerForAdminEvents code for code; the failure paths and the 264 handler call
     * both unregister methods.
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
     * Builds the bracketed reason appended to each failure popup from the event's translated error
     * type.
     */
    public String getFailedString(ErrorType errorType) {
        return "[Reason: " + FabricTreeControl.translateErrorType(errorType) + "]";
    }

    /**
     * Returns 1 when the input passed its checks, whether or not anything was sent, and −1 when a
     * check failed or the user declined a warning. Each setting that differs from the chassis gets
     * its handler registered and its flag set before the checks run. A later −1 therefore leaves
     * those handlers registered until Cancel, window close or another Apply clears the state.
     */
    protected int applyChassisProperties() {
        int rtTov;
        int edTov;
        int adminState;
        int domainId;
        int raTov;
        // Clears all flags from any earlier Apply so that only changes detected now are awaited.
        waitingOnNameChange = false;
        waitingOnSwitchConfigChange = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;
        settingInbandSwitchOffline = false;
        settingInbandSwitchTest = false;
        settingInbandEnableInband = false;
        waitingOnBroadcastChange = false;
        waitingOnInbandEnableChange = false;
        waitingOnDomainIdLockChange = false;
        String chassisName = chassisNameText.getText();
        // A changed name is only queued here; it is sent inside the admin session further down.
        if (!chassisName.equals(blade.getChassisName())) {
            chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent");
            waitingOnNameChange = true;
        }
        boolean broadCastEnabled = enableBroadcastButton.isSelected();
        if (broadCastEnabled != ((Sanbox2) blade).isBroadcastSupportEnabled()) {
            chassisEventAdapter.registerEventHandler(311, "receiveChassisEvent");
            waitingOnBroadcastChange = true;
        }
        // 1 = inband enabled, 2 = inband disabled
        int newInbandEnable = 1;
        // On version-2 firmware the inband value is neither compared nor sent.
        if (!firmwareVersion_1_0_3) {
            if (disableInbandButton.isSelected()) {
                newInbandEnable = 2;
            }
            if (newInbandEnable != ((Sanbox2) blade).getInbandEnable()) {
                chassisEventAdapter.registerEventHandler(354, "receiveChassisEvent");
                waitingOnInbandEnableChange = true;
            }
            settingInbandEnableInband = false;
            if (waitingOnInbandEnableChange) {
                if (newInbandEnable == 2) {
                    // The warning is shown only when disabling inband on a chassis other than the
                    // fabric's connection switch. Declining returns −1 with handler 354 already
                    // registered.
                    if (fabric != null && fabric.getConnectionSwitch() != blade) {
                        if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource(
                                "SwitchPropertiesDialog.inband.warning.1") + VendorProperties.getApplicationName() +
                                FabricTreeControl.getResource("SwitchPropertiesDialog.inband.warning.2"))) {
                            return -1;
                        }

                        settingInbandEnableInband = true;
                    }
                }
            }
        }
        // −1 means neither lock button is selected, which sends no lock change.
        int newDomainIdLock = -1;
        if (enableDomainIdLockButton.isSelected()) {
            newDomainIdLock = 1;
        } else if (disableDomainIdLockButton.isSelected()) {
            newDomainIdLock = 0;
        }
        if (newDomainIdLock != -1 && newDomainIdLock != blade.getDomainIdLock()) {
            chassisEventAdapter.registerEventHandler(335, "receiveChassisEvent");
            waitingOnDomainIdLockChange = true;
        }
        // Index −1 means no entry is selected, which happens after resetPanel sees an admin state
        // outside 1 to 3.
        int adminStateIndex = adminStateCombo.getSelectedIndex();
        if (adminStateIndex < 0) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidAdminState"));
            return -1;
        }
        adminState = adminStateIndex + 1;
        // Text that is not an integer becomes 0, which then fails the 1 to 239 range check unless
        // the uniqueness check reports it first.
        try {
            domainId = Integer.parseInt(domainIdText.getText());
        } catch (Exception e) {
            domainId = 0;
        }
        // Checked before the range test, with the chassis's current domain id passed so the fabric
        // can look past that chassis itself. The message prints the allowed range as 1 to 239 (0x1
        // to 0xef).
        if (!fabric.isUniqueDomainID(blade.getDomainId(), domainId)) {
            PopupDialog.showDialog(
                    this,
                    3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.duplicate") +
                            "\n\n" + FabricTreeControl.getResource("SwitchPropertiesDialog.error.rules") +
                            1 +
                            " to " +
                            239 + " ( 0x" + Integer.toHexString(1) +
                            " to " +
                            " 0x" +
                            Integer.toHexString(239) +
                            " ).\n\n");
            return -1;
        }
        // Hard limits for every fabric: domain id 5 passes, while 0 or 240 is rejected.
        if (domainId < 1 || domainId > 239) {
            PopupDialog.showDialog(
                    this,
                    3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.outOfRange") +
                            "\n\n" + FabricTreeControl.getResource("SwitchPropertiesDialog.error.rules") +
                            1 +
                            " to " +
                            239 + " ( 0x" + Integer.toHexString(1) +
                            " to " +
                            " 0x" +
                            Integer.toHexString(239) +
                            " ).\n\n");
            return -1;
        }

        // A narrower range applies only when the fabric reports hasSanbox. Unlike the checks above
        // it is a confirmable warning, so the user can keep an out-of-range id.
        if (fabric.hasSanbox() && (domainId < fabric.minValidDomainID() || domainId > fabric.maxValidDomainID())) {
            String inOrderDomainsSupported;
            inOrderDomainsSupported =
                    FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.1") +
                            " " + fabric.minValidDomainID() +
                            " to " +
                            fabric.maxValidDomainID() +
                            " ( 0x" +
                            Integer.toHexString(fabric.minValidDomainID()) +
                            " to " +
                            " 0x" +
                            Integer.toHexString(fabric.maxValidDomainID()) +
                            " ).\n" +
                            FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.2") +
                            domainId + " ( 0x" + Integer.toHexString(domainId) + " ) " +
                            FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.3");
            if (!PopupDialog.showDialog(this, 1, inOrderDomainsSupported + "\n\n" +
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.changeAnyway"))) {
                return -1;
            }
        }
        // One unparseable timeout rejects all three with a single message.
        try {
            raTov = Integer.parseInt(raTovText.getText());
            rtTov = Integer.parseInt(rtTovText.getText());
            edTov = Integer.parseInt(edTovText.getText());
        } catch (Exception e) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTimeout"));
            return -1;
        }
        // Ranges are checked in the order R_A 100 to 100000, E_D 10 to 20000, R_T 1 to 1000, and
        // the first failure stops Apply.
        if (raTov < 100 || raTov > 100000) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV"));
            return -1;
        }
        if (edTov < 10 || edTov > 20000) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV"));
            return -1;
        }
        if (rtTov < 1 || rtTov > 1000) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_R_T_TOV"));
            return -1;
        }
        settingInbandSwitchOffline = false;
        // Applies only when moving into admin state 2 from another mode on a chassis other than
        // the connection switch. Declining cancels the whole Apply.
        if (adminState == 2 && blade.getAdminMode() != 2) {
            if (fabric != null && fabric.getConnectionSwitch() != blade) {
                if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource(
                        "SwitchPropertiesDialog.switchOfflineWarning"))) {
                    return -1;
                }

                settingInbandSwitchOffline = true;
            }
        }
        settingInbandSwitchTest = false;
        // Same confirmation rule for moving into admin state 3.
        if (adminState == 3 && blade.getAdminMode() != 3) {
            if (fabric != null && fabric.getConnectionSwitch() != blade) {
                if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource(
                        "SwitchPropertiesDialog.switchDiagnosticWarning"))) {
                    return -1;
                }

                settingInbandSwitchTest = true;
            }
        }
        // Any change to admin state, domain id or a timeout takes the full path, which also
        // resends the port settings. Otherwise only the individual settings are sent in the block
        // below.
        if (adminState != ((Sanbox2) blade).getOperAdminState() ||
                domainId != blade.getConfiguredDomainId() ||
                raTov != blade.getRaTimeout() || rtTov != blade.getRtTimeout() || edTov != blade.getEdTimeout()) {
            // All three session flags are set before any request is sent, so a reply handled on
            // the event thread cannot see them as still false.
            chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent");
            waitingOnSwitchConfigChange = true;
            waitingOnRequestAdmin = true;
            waitingOnReleaseAdmin = true;
            registerForAdminEvents();
            ((Sanbox2Sml) (Object) blade).requestAdmin();
            ((Sanbox2Sml) (Object) blade).editConfig();
            if (waitingOnNameChange) {
                ((Sanbox2) blade).applyName(chassisName);
            }
            if (waitingOnBroadcastChange) {
                ((Sanbox2) blade).applyBroadcastSupport(broadCastEnabled);
            }
            if (waitingOnInbandEnableChange && !firmwareVersion_1_0_3) {
                ((Sanbox2) blade).applyInbandEnable(newInbandEnable);
            }
            if (waitingOnDomainIdLockChange) {
                ((Sanbox2) blade).applyDomainIdLock(newDomainIdLock);
            }
            // The per-port arrays copy each port's current states so that applySwitchConfig
            // resends them unchanged. A port whose states are null keeps the Java default of 0 in
            // every array.
            int chassisPortCount = blade.getPortCount();
            FCPort thePort = null;
            int[] portActiveAdminState = new int[chassisPortCount];
            int[] portMfsMode = new int[chassisPortCount];
            int[] portAutoLipLoopDisabled = new int[chassisPortCount];
            int[] portConfigPortType = new int[chassisPortCount];
            for (int i = 0; i < chassisPortCount; i++) {
                try {
                    thePort = blade.getPort(i);
                }
                catch (Exception ignored) {
                }
                PortStates ps = thePort.getPortStates();
                if (ps != null) {
                    portActiveAdminState[i] = ps.getActiveAdminState();
                    portMfsMode[i] = ps.getMfsMode();
                    portAutoLipLoopDisabled[i] = ps.getAlDisabled();
                    portConfigPortType[i] = ps.getConfigPortType();
                }
            }
            ((Sanbox2) blade).applySwitchConfig(domainId, 0, adminState, portActiveAdminState, portMfsMode,
                    portAutoLipLoopDisabled, portConfigPortType, rtTov, raTov, edTov);
            // For example domain id 5 gives 5 << 16 = 327680 (0x50000); receiveChassisEvent
            // applies it after a successful event 264.
            newFcAddress = domainId << 16;
            ((Sanbox2Sml) (Object) blade).saveConfig();
            ((Sanbox2Sml) (Object) blade).activateConfigAndReleaseAdmin();
            // Returns right after the full path so the lighter path below is not run a second
            // time.
            return 1;
        }
        // The same session order without applySwitchConfig, used when only the name, broadcast,
        // inband or lock setting changed.
        if (waitingOnNameChange || waitingOnBroadcastChange || waitingOnDomainIdLockChange ||
                waitingOnInbandEnableChange) {
            waitingOnRequestAdmin = true;
            waitingOnReleaseAdmin = true;
            registerForAdminEvents();
            ((Sanbox2Sml) (Object) blade).requestAdmin();
            ((Sanbox2Sml) (Object) blade).editConfig();
            if (waitingOnNameChange) {
                ((Sanbox2) blade).applyName(chassisName);
            }
            if (waitingOnBroadcastChange) {
                ((Sanbox2) blade).applyBroadcastSupport(broadCastEnabled);
            }
            if (waitingOnInbandEnableChange && !firmwareVersion_1_0_3) {
                ((Sanbox2) blade).applyInbandEnable(newInbandEnable);
            }
            if (waitingOnDomainIdLockChange) {
                ((Sanbox2) blade).applyDomainIdLock(newDomainIdLock);
            }
            ((Sanbox2Sml) (Object) blade).saveConfig();
            ((Sanbox2Sml) (Object) blade).activateConfigAndReleaseAdmin();
        }
        // Also reached when nothing differed; no request is sent and the apply listener then hides
        // the dialog.
        return 1;
    }

    /*
    * Called from the event notification thread; GUI work is handed to the AWT Event Thread
    * through invokeLater, where ApplyResponseHandler responds to the ChassisEvent.
    */
    public void receiveChassisEvent(ChassisEvent evt) {
        // On failure all handlers are removed and the controls re-enabled at once, on the
        // notifying thread, before the event-thread handler reports the error.
        if (!evt.isSuccessful()) {
            unregisterForEvents();
            unregisterForAdminEvents();
            enableButtons();
        }
        // The new FC address is set on the chassis here, before invokeLater, because the 264 case
        // of ApplyResponseHandler resets newFcAddress to 0.
        if (evt.getEventType() == 264) {
            if (evt.isSuccessful()) {
                if (newFcAddress != 0) {
                    evt.getChassis().setFcAddress(newFcAddress);
                }
            }
        }
        javax.swing.SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
        return;
    }

    /**
     * Runs Apply and chooses between waiting for replies and closing at once.
     */
    class ApplyButtonListener implements ActionListener {
        SwitchPropertiesDialogSanbox2 theDialog = null;

        public ApplyButtonListener(SwitchPropertiesDialogSanbox2 dialog) {
            theDialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            if (theDialog.applyChassisProperties() == 1) {
                // Every path that sends a request sets waitingOnRequestAdmin, so the else branch
                // runs only when nothing differed from the chassis. In that case the dialog closes
                // at once.
                if (waitingOnNameChange || waitingOnSwitchConfigChange || waitingOnRequestAdmin ||
                        waitingOnReleaseAdmin) {
                    disableButtons();
                } else {
                    enableButtons();
                    unregisterForEvents();
                    unregisterForAdminEvents();
                    theDialog.setVisible(false);
                }
            }
            return;
        }
    }

    /**
     * Re-enables the controls first so the dialog is usable the next time it is shown, then
     * removes all handlers and hides it.
     */
    class CancelButtonListener implements ActionListener {
        SwitchPropertiesDialogSanbox2 theDialog = null;

        public CancelButtonListener(SwitchPropertiesDialogSanbox2 dialog) {
            theDialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            enableButtons();
            unregisterForEvents();
            unregisterForAdminEvents();
            theDialog.setVisible(false);
            return;
        }
    }

    /**
     * Runs on the event thread for each reply and handles it by event type. Setting replies clear
     * their flag and show any failure. Session failures abort with a popup, and event 264 ends the
     * session and closes the dialog.
     */
    class ApplyResponseHandler implements Runnable {
        ChassisEvent evt = null;
        SwitchPropertiesDialogSanbox2 dialog = null;

        /**
         * The event is passed as Object and cast here, so anything other than a ChassisEvent
         * throws ClassCastException when the handler is built.
         */
        public ApplyResponseHandler(SwitchPropertiesDialogSanbox2 dialog, Object evt) {
            this.dialog = dialog;
            this.evt = (ChassisEvent) evt;
        }

        public void run() {
            switch (evt.getEventType()) {
                // Only acts while a name change is awaited, so a stray 254 is ignored. A failure
                // is reported but does not abort the other pending changes.
                case 254:
                    if (waitingOnNameChange) {
                        waitingOnNameChange = false;
                        if (!evt.isSuccessful()) {
                            PopupDialog.showDialog(dialog, 3,
                                    FabricTreeControl.getResource(
                                            "SwitchPropertiesDialog.error.nameChangeFailed") +
                                            "\n" + getFailedString(evt.getErrorType()));
                        }
                        // waitingOnReleaseAdmin is set on every Apply that sends a request and is
                        // cleared only by event 264, so this branch closes the dialog only if 254
                        // arrives after 264.
                        if (waitingOnSwitchConfigChange || waitingOnReleaseAdmin || waitingOnBroadcastChange ||
                                waitingOnDomainIdLockChange || waitingOnInbandEnableChange) {
                            // other changes are still pending
                        } else {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                        }
                    }
                    break;
                // A failed 235 ends the session: handlers go, the error is shown, and the dialog
                // is re-enabled and hidden. The pending FC address is dropped.
                case 235:
                    if (!evt.isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.saveConfigFailed") +
                                        "\n" + getFailedString(evt.getErrorType()));
                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    }
                    break;
                // Same abort sequence when event 237 fails.
                case 237:
                    if (!evt.isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3,
                                FabricTreeControl.getResource(
                                        "SwitchPropertiesDialog.error.editConfigFailed") +
                                        "\n" + getFailedString(evt.getErrorType()));
                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    }
                    break;
                // The admin request counts as answered whether or not it succeeded; a failure
                // aborts like 235 and 237.
                case 238:
                    waitingOnRequestAdmin = false;
                    if (!evt.isSuccessful()) {
                        unregisterForAdminEvents();
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog, 3,
                                FabricTreeControl.getResource("SwitchPropertiesDialog.error.adminFailed") +
                                        "\n" + getFailedString(evt.getErrorType()));
                        enableButtons();
                        dialog.setVisible(false);
                        newFcAddress = 0;
                        return;
                    }
                    break;
                // A failed config change drops the pending FC address and shows an error, but the
                // session keeps going until event 264.
                case 231:
                    waitingOnSwitchConfigChange = false;
                    if (!evt.isSuccessful()) {
                        newFcAddress = 0;
                        PopupDialog.showDialog(dialog, 3,
                                FabricTreeControl.getResource(
                                        "SwitchPropertiesDialog.error.chassisConfigChangeFailed") +
                                        "\n" + getFailedString(evt.getErrorType()));
                    }
                    if (waitingOnNameChange || waitingOnBroadcastChange || waitingOnDomainIdLockChange || waitingOnInbandEnableChange || waitingOnReleaseAdmin) {
                        // other changes are still pending
                    } else {
                        enableButtons();
                        unregisterForEvents();
                        dialog.setVisible(false);
                    }
                    break;
                // Handled whether or not it succeeded. It ends the session, closes the dialog and
                // opens WaitForUpdateDialog with getEventList. A failed 264 has already been
                // reported only through receiveChassisEvent's cleanup.
                case 264:
                    waitingOnReleaseAdmin = false;
                    unregisterForAdminEvents();
                    unregisterForEvents();
                    enableButtons();
                    dialog.setVisible(false);
                    newFcAddress = 0;
                    WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                            FabricTreeControl.getResource("SwitchPropertiesDialog.updating")).setVisible(true);
                    break;
                // Same pattern as 254 for the broadcast setting: ignored unless awaited, and a
                // failure is reported without aborting.
                case 311:
                    if (waitingOnBroadcastChange) {
                        waitingOnBroadcastChange = false;
                        if (!evt.isSuccessful()) {
                            PopupDialog.showDialog(dialog, 3,
                                    FabricTreeControl.getResource(
                                            "SwitchPropertiesDialog.error.broadcastChangeFailed") +
                                            "\n" + getFailedString(evt.getErrorType()));
                        }
                        if (waitingOnSwitchConfigChange || waitingOnReleaseAdmin ||
                                waitingOnNameChange ||
                                waitingOnInbandEnableChange || waitingOnDomainIdLockChange) {
                            // other changes are still pending
                        } else {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                        }
                    }
                    break;
                // Same pattern for the domain id lock reply.
                case 335:
                    if (waitingOnDomainIdLockChange) {
                        waitingOnDomainIdLockChange = false;
                        if (!evt.isSuccessful()) {
                            PopupDialog.showDialog(dialog, 3,
                                    FabricTreeControl.getResource(
                                            "SwitchPropertiesDialog.error.domainIdLockFailed") +
                                            "\n" + getFailedString(evt.getErrorType()));
                        }
                        if (waitingOnSwitchConfigChange || waitingOnReleaseAdmin ||
                                waitingOnNameChange ||
                                waitingOnBroadcastChange || waitingOnInbandEnableChange) {
                            // other changes are still pending
                        } else {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                        }
                    }
                    break;
                // Same pattern for the inband enable reply, which is only awaited when the
                // firmware flag is false.
                case 354:
                    if (waitingOnInbandEnableChange) {
                        waitingOnInbandEnableChange = false;
                        if (!evt.isSuccessful()) {
                            PopupDialog.showDialog(dialog, 3,
                                    FabricTreeControl.getResource(
                                            "SwitchPropertiesDialog.error.inbandEnableFailed") +
                                            "\n" + getFailedString(evt.getErrorType()));
                        }
                        if (waitingOnSwitchConfigChange || waitingOnReleaseAdmin ||
                                waitingOnNameChange ||
                                waitingOnBroadcastChange || waitingOnDomainIdLockChange) {
                            // other changes are still pending
                        } else {
                            enableButtons();
                            unregisterForEvents();
                            dialog.setVisible(false);
                        }
                    }
                    break;
            }
            return;
        }
    }
}
