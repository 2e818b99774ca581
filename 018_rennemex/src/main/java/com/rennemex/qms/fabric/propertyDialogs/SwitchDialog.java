/*
 * Edits the properties of one switch chassis (name, admin state, domain id, broadcast, inband,
 * FDMI, domain id lock and syslog) and sends any changes to it as one admin session. The
 * constructor or resetDialog checks the chassis and then calls buildDialog, which lays out the
 * panels and fills them from the chassis through resetPanel. The Apply button queues ApplyLater.
 * ApplyLater calls applyChassisProperties, which validates the input, sets a waitingOn flag and
 * registers an event handler for each changed value, and then issues requestAdmin, editConfig, the
 * apply calls, saveConfig and activateConfigAndReleaseAdmin. Results come back through
 * receiveChassisEvent and are handled on the Swing event thread by ApplyResponseHandler. That
 * handler clears the flags, reports failures, and closes the dialog once nothing it checks is
 * pending. Event 264 ends the session and shows a WaitForUpdateDialog; when the domain id changed,
 * this step is delayed 30 seconds by WaitTimer.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.QValidatedTextField;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog that edits the switch (chassis) specific properties
 * and sends the changes to the switch.
 */

public class SwitchDialog extends QDialog {

    // the chassis to get/set the properties for
    protected Sanbox2 blade = null;

    // the event intercpetor for the dialog
    protected ChassisEventAdapter chassisEventAdapter = null;

    // the fabric that this blade belongs to
    protected Fabric fabric = null;

    // The Frame that is the parent of this dialog
    protected Frame frame = null;

    // Top Panel of the dialog that has the config parameters
    protected JPanel chassisPanel = null;

    // Bottom panel of the dialog that contains the dialog buttons.
    protected JPanel buttonPanel = null;

    // Some fields to track the waits for operations
    protected boolean waitingOnNameChange = false;
    /**
     * Together with waitingOnNameChange above, these flags are cleared by applyChassisProperties
     * at the start of every apply and set for each value that differs from the chassis.
     * ApplyResponseHandler clears each one when its paired event type arrives, and the dialog
     * closes when the flags that a case checks are all false.
     */
    protected boolean waitingOnSwitchConfigChange = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean waitingOnBroadcastChange = false;
    protected boolean waitingOnInbandEnableChange = false;
    protected boolean waitingOnDomainIdLockChange = false;
    protected boolean waitingOnFdmiEnableChange = false;
    protected boolean waitingOnVSANEnableChange = false;
    protected boolean waitingOnFdmiHbaEntryLimitChange = false;
    protected boolean waitingOnSyslogChange = false;

    /**
     * Set only after the user confirms leaving admin state 3. It is read when the admin session
     * ends, to offer a reset of a chassis that is not a Thunder.
     */
    protected boolean needToOfferToResetSwitch = false;

    /**
     * Domain id shifted into the top byte of a 24-bit FC address, e.g. domain 3 gives 3 << 16 =
     * 196608 (0x030000). Zero means no address is pending: it is zeroed after a failed config
     * change, after an admin failure and after wrap-up.
     */
    protected int newFcAddress;
    /**
     * True when the apply changes the configured domain id; it makes the 264 handler delay wrap-up
     * by 30 seconds through WaitTimer.
     */
    protected boolean changingDomainId = false;
    /**
     * Created anew for each delayed wrap-up as a daemon Timer, so it cannot keep the JVM alive;
     * WaitTimer cancels it after its single run.
     */
    Timer timer;

    /**
     * Set when the user accepts a warning about taking a switch other than the fabric's connection
     * switch offline, into diagnostics, or out of inband management.
     */
    protected boolean settingInbandSwitchOffline = false;
    protected boolean settingInbandSwitchTest = false;
    protected boolean settingInbandEnableInband = false;

    // Layout of the top panel.
    GridBagLayout baseLayout = new GridBagLayout();

    // The admin state choices
    String[] adminStateChoices = {
	FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"),
	FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1"),
	FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.2")};

    /**
     * Title for the domain id panel border; resetPanel puts it back on every refresh.
     */
    String switchScopeTitleStr = FabricTreeControl.getResource("SwitchPropertiesDialog.switchScope");
    String vsanScopeTitleStr = FabricTreeControl.getResource("SwitchPropertiesDialog.vsanScope");
    
    // The panel and its TitledBorder
    JPanel domainIdPanel;
    /**
     * Kept as a field so that resetPanel can retitle the same border that buildDomainIdPanel
     * installs.
     */
    TitledBorder domainIdPanelBorder = BorderFactory.createTitledBorder(switchScopeTitleStr);
    
    JPanel switchPanel;
    GridBagLayout chassisLayout = new GridBagLayout();

    // Labels for the property edit fields
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
    JLabel adminStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateLabel"));
    JLabel stageTypeLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.stageTypeLabel"));
    JLabel domainIdLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLabel"));
    JLabel domainIdHexLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdHexLabel"));

    /**
     * Limits typing to 32 characters; applyChassisProperties checks 1 to 32 again after trimming.
     */
    public FixedLengthTextField chassisNameText = new FixedLengthTextField(32);
    /**
     * Combo index i stands for admin state i + 1, so the order of the three choices must match the
     * switch's states 1, 2 and 3.
     */
    public JComboBox adminStateCombo = new JComboBox(adminStateChoices);
    /**
     * Accepts any text that parses as a decimal int, including negatives such as "-4". Range and
     * uniqueness are checked later, in applyChassisProperties.
     */
    public QValidatedTextField domainIdText = new QValidatedTextField(3) {
	public boolean isValid(String value) {
	    try {
		Integer.parseInt(value);
		//No exception:
		return true;
	    } catch (NumberFormatException nfe) {
		return false;
	    }
	}
    };
    /**
     * Accepts any text that parses as base 16, e.g. "ef" is 239; a leading "0x" fails the parse.
     */
    public QValidatedTextField domainIdHexText = new QValidatedTextField(2) {
	public boolean isValid(String value) {
	    try {
		Integer.parseInt(value, 16);
		//No exception:
		return true;
	    } catch (NumberFormatException nfe) {
		return false;
	    }
	}
    };
    
    /**
     * The syslog address label and field are enabled only while syslogChBox is checked.
     * setEnabled, resetPanel, buildSyslogPanel and SyslogChBoxListener each keep this rule.
     */
    JPanel syslogPanel;
    JCheckBox syslogChBox = new JCheckBox(FabricTreeControl.getResource("SwitchPropertiesDialog.syslogEnable"));
    JLabel syslogAddrLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.syslogAddress"));
    JTextField syslogAddrText = new JTextField();
    
    JPanel enablePanel;
    GridBagLayout enablePanelLayout = new GridBagLayout();
    JCheckBox broadcastChBox = new JCheckBox(FabricTreeControl.getResource("SwitchPropertiesDialog.broadcast"));
    JCheckBox inbandEnableChBox = new JCheckBox(FabricTreeControl.getResource("SwitchPropertiesDialog.inbandEnable"));
    JCheckBox fdmiEnableChBox = new JCheckBox(FabricTreeControl.getResource("SwitchPropertiesDialog.fdmiEnableLabel"));
    JCheckBox vsanEnableChBox = new JCheckBox(FabricTreeControl.getResource("SwitchPropertiesDialog.vsanEnable"));
    JLabel fdmiHbaEntryLimitLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fdmiHbaEntryLimitLabel"));
    /**
     * Text of the FDMI HBA entry limit; applyChassisProperties requires an integer from 0 to 1000.
     */
    public JTextField fdmiHbaEntryLimitText = new JTextField();

    /**
     * Placed in the domain id panel, which buildPanel shows only when the transparent mode is 2.
     */
    JCheckBox domainIdLockChBox = new JCheckBox(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLockLabel"));

    /**
     * At most one of these is true. The 1_0_3 flag stops inband enable from being read from the
     * checkbox or sent.
     */
    boolean firmwareVersion_1_0_3 = false;
    boolean firmwareVersion_3_0 = false;

    // The dialog buttons
    QButton applyButton = new QButton(FabricTreeControl.getResource("SwitchPropertiesDialog.applyButton"));
    QButton cancelButton = new QButton(FabricTreeControl.getResource("SwitchPropertiesDialog.cancelButton"));
    /**
     * Order of the buttons as QUIUtils.createCmdBtnPanel lays them out.
     */
    QButton[] buttons = {applyButton, cancelButton, helpContextButton};


    //-----------------------------------------------------------------
    // Construction...
    //-----------------------------------------------------------------

    //-----------------------------------------------------------------

    /*
     * Constructs an instance of SwitchDialog.
     *
     * @param frame the frame this dialog will be a child of
     * @param modal true for creating a modal dialog
     */
    public SwitchDialog(Frame frame, boolean modal, Sanbox2 blade,
			Fabric fabric) throws DialogCreateException {
	// Runs before the checks below, so a rejected chassis still leaves a constructed, though
	// unused, dialog.
	super(frame, modal);

	// Rejects a chassis that lacks SNMP info, a syslog address or IP info before any field is
	// stored. resetPanel and applyChassisProperties read the syslog address without null checks.
	if ((blade == null)
	    || (blade.getSnmpInfo() == null)
	    || (blade.getSyslogAddr() == null)) {
	    throw new DialogCreateException();
	}

	if (blade.getIpInfo() == null) {
	    throw new DialogCreateException();
	}

	this.blade = blade;
	this.fabric = fabric;
	this.frame = frame;

	setTitle(FabricTreeControl.getResource("SwitchPropertiesDialog.title"));

	// The adapter ties this dialog to the chassis; handlers are registered on it only when an
	// apply needs them.
	chassisEventAdapter = new ChassisEventAdapter(this, this.blade);

	// V1_3 is tested first, so a chassis matching it never sets the 3_0 flag.
	if (this.blade.getFirmwareVersion().equals(FwVersion.V1_3))
	    firmwareVersion_1_0_3 = true;
	else if (this.blade.getFirmwareVersion().equals(FwVersion.V3_0))
	    firmwareVersion_3_0 = true;

	// Listeners are attached once here. buildDialog rebuilds the panels around the same component
	// fields, so the listeners survive resetDialog.
	applyButton.addActionListener(new ApplyButtonListener(this));
	cancelButton.addActionListener(new CancelButtonListener(this));
	domainIdText.getDocument().addDocumentListener(new DecimalDomainIdDocumentListener(this));
	domainIdHexText.getDocument().addDocumentListener(new HexadecimalDomainIdDocumentListener(this));
	syslogChBox.addActionListener(new SyslogChBoxListener(this));

	// Built once and re-added by every buildDialog after removeAll.
	buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
	// Set up the help system.
	setContextHelpFile(QHelpUtilities.getResource("QDialog.SwitchDialogHelp"));

	// Must run after blade is set, because buildPanel and resetPanel read the chassis.
	buildDialog();
    }

    //-----------------------------------------------------------------

    /**
     * Clear references to oject so they can be releasedd for garbage collection
     */
    public void clearReferences() {
	// After this, resetPanel, buildPanel and applyChassisProperties would dereference a null
	// blade, so resetDialog must run before the dialog is shown again.
	blade = null;
	fabric = null;
	chassisEventAdapter = null;
    }
    
    //-----------------------------------------------------------------

    /**
     * Resets the dialog.
     *
     * @param chassis the chassis to set
     * @param fab the Fabric object
     */
    public void resetDialog(Sanbox2 chassis, Fabric fab) 
	throws DialogCreateException {
	
	// Drops the handlers of the previous chassis from its adapter before that adapter is replaced.
	// If the checks below then throw, the old chassis stays in blade with its handlers already
	// removed.
	if (blade != null) {
	    unregisterForEvents();
	    unregisterForAdminEvents();
	}
	// Same acceptance rules as the constructor.
	if ((chassis == null) || (chassis.getSnmpInfo() == null) || (chassis.getSyslogAddr() == null))
	    throw new DialogCreateException();

	if (chassis.getIpInfo() == null) {
	    throw new DialogCreateException();
	}

	blade = chassis;
	fabric = fab;
	// Both flags are recomputed, so values left from the previous chassis cannot carry over; 3_0
	// is true only when 1_3 is false.
	firmwareVersion_1_0_3 = blade.getFirmwareVersion().equals(FwVersion.V1_3);
	firmwareVersion_3_0 = !firmwareVersion_1_0_3 && blade.getFirmwareVersion().equals(FwVersion.V3_0);

	// A fresh adapter bound to the new chassis; the old one is no longer referenced.
	chassisEventAdapter = new ChassisEventAdapter(this, this.blade);

	buildDialog();
    }

    //-----------------------------------------------------------------

    protected void buildDialog() {

	// Builds the panels before resetPanel fills them, and rebuilds the layout each time, because
	// the layout depends on the chassis's transparent mode and FDMI feature.
	chassisPanel = buildPanel();

	// Re-enables the fields in case an earlier apply left them disabled by disableButtons.
	setEnabled(true);
	resetPanel();

	// Clears the old content, so that resetDialog does not stack a second set of panels.
	getContentPane().removeAll();
	getContentPane().setLayout(new GridBagLayout());

	GridBagConstraints cons = new GridBagConstraints();

	// Add the panels to this dialog
	cons.gridx = 0;
	cons.gridy = 0;
	cons.gridwidth = 1;
	// The settings panel takes rows 0 to 9 so that the button panel at row 10 sits below it.
	cons.gridheight = 10;
	cons.weightx = 2.0;
	cons.weighty = 1.0;
	cons.anchor = GridBagConstraints.NORTH;
	cons.fill = GridBagConstraints.HORIZONTAL;
	cons.insets = new Insets(2, 12, 0, 11);
	getContentPane().add(chassisPanel, cons);


	// And the exit button panel below that
	cons.gridy = 10;
	cons.gridheight = 1;
	cons.gridwidth = 1;
	cons.anchor = GridBagConstraints.EAST;
	cons.fill = GridBagConstraints.HORIZONTAL;
	getContentPane().add(buttonPanel, cons);
	
	// The callback listeners are added once, in the constructor
	
	getRootPane().setDefaultButton(applyButton);
	

	// Sizes the dialog to its contents before centring it. For example, a 600 x 400 dialog on a
	// 1920 x 1080 screen is placed at (660, 340).
	pack();
	validate();

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	setLocation((screenSize.width - getWidth()) / 2,
		    (screenSize.height - getHeight()) / 2);

    }

    //-----------------------------------------------------------------

    public void disableButtons() {
	// Locks the buttons and every field while commands are outstanding. processWindowEvent treats
	// the disabled Cancel button as the sign to ignore a window close.
	applyButton.setEnabled(false);
	cancelButton.setEnabled(false);
	setEnabled(false);
    }

    //-----------------------------------------------------------------

    public void enableButtons() {
	applyButton.setEnabled(true);
	cancelButton.setEnabled(true);
	setEnabled(true);
    }

    //-----------------------------------------------------------------

    /*
     * @param b for enabled or disabled
     */
    public void setEnabled(boolean b) {
	chassisNameText.setEnabled(b);
	chassisNameLabel.setEnabled(b);
	adminStateLabel.setEnabled(b);
	adminStateCombo.setEnabled(b);
	domainIdLabel.setEnabled(b);
	domainIdText.setEnabled(b);
	domainIdHexLabel.setEnabled(b);
	domainIdHexText.setEnabled(b);
	fdmiHbaEntryLimitLabel.setEnabled(b);
	fdmiHbaEntryLimitText.setEnabled(b);
	vsanEnableChBox.setEnabled(b);
	inbandEnableChBox.setEnabled(b);
	fdmiEnableChBox.setEnabled(b);
	domainIdLockChBox.setEnabled(b);
	broadcastChBox.setEnabled(b);
	syslogChBox.setEnabled(b);
	
	// When the fields are enabled, the syslog address follows the checkbox; when they are
	// disabled, it is disabled regardless.
	syslogAddrText.setEnabled(b? syslogChBox.isSelected() : false);
	syslogAddrLabel.setEnabled(b? syslogChBox.isSelected() : false);

    }


    //---------------------------------------------------------------------

    public void resetPanel() {

	// Refills every field from the chassis's current values, discarding unsaved edits.
	int operAdminState = blade.getOperAdminState();
	
	// Set the fields for the config values
	chassisNameText.setText(blade.getChassisName());
	// Maps admin state to a combo index, e.g. state 2 selects index 1. JComboBox throws
	// IllegalArgumentException for an index below -1 or past the last choice, so states outside 1
	// to 3, other than 0, would throw.
	adminStateCombo.setSelectedIndex(operAdminState - 1);
	// Both fields get the same configured domain id, e.g. 100 gives "100" and "64". The document
	// listeners act only on the focused field, so these programmatic sets do not echo back.
	domainIdText.setText(Integer.toString(blade.getConfiguredDomainId()));
	domainIdHexText.setText(Integer.toHexString(blade.getConfiguredDomainId()));

	// Only the value 1 checks the box; any other value clears it.
	if (blade.isBroadcastSupportEnabled() == 1) {
	    broadcastChBox.setSelected(true);
	} else {
	    broadcastChBox.setSelected(false);
	}

	if (blade.getInbandEnable() == 1) {
	    inbandEnableChBox.setSelected(true);
	} else {
	    inbandEnableChBox.setSelected(false);
	}

	// Without the FDMI feature these fields are left as they were, and buildSwitchPanel does not
	// show them.
	if (blade.getFeatureSet().getFDMIFeature()) {
	    if (blade.getFdmiEnable() == 1) {
		fdmiEnableChBox.setSelected(true);
	    } else {
		fdmiEnableChBox.setSelected(false);
	    }

	    int fdmiHbaEntryLimit = blade.getFdmiHbaEntryLimit();
	    fdmiHbaEntryLimitText.setText(Integer.toString(fdmiHbaEntryLimit));
	}

	
	// Only 1 and 0 change the checkbox; any other value leaves its previous state.
	if (blade.getDomainIdLock() == 1) {
	    domainIdLockChBox.setSelected(true);
	} else if (blade.getDomainIdLock() == 0 ) {
		domainIdLockChBox.setSelected(false);
	}

	domainIdPanelBorder.setTitle(switchScopeTitleStr);
	// The address field is enabled only while syslog is enabled, as in setEnabled.
	syslogChBox.setSelected(blade.isSyslogEnabled());
	syslogAddrText.setText(blade.getSyslogAddr());
	syslogAddrText.setEnabled(syslogChBox.isSelected());
	syslogAddrLabel.setEnabled(syslogChBox.isSelected());

	// Revalidates the layout after the text changes.
	validate();
    }

    //-----------------------------------------------------------------

    protected JPanel buildPanel() {
	
	// Layout depends on the transparent mode. When it is 2, the domain id panel is at the top
	// left, syslog is below it, and the switch panel spans the right. Otherwise syslog is on the
	// left and the switch panel on the right.
	JPanel panel = new JPanel();
	panel.setLayout(baseLayout);

	GridBagConstraints cons = new GridBagConstraints();
	// All three sub-panels are built in both layouts. The domain id panel is built even when it is
	// not added, so domainIdPanel never keeps a panel from an earlier chassis.
	domainIdPanel = buildDomainIdPanel();
	switchPanel = buildSwitchPanel();
	syslogPanel = buildSyslogPanel();
	
	if (blade.getTransparentMode() == 2) {
	    // The domain id panel
	    cons.gridx = 0;
	    cons.gridy = 0;
	    cons.anchor = GridBagConstraints.CENTER;
	    cons.fill = GridBagConstraints.BOTH;
	    cons.insets = new Insets(2, 0, 2, 2);
	    cons.weightx = 1.0;
	    cons.weighty = 1.0;
	    cons.gridwidth = 1;
	    cons.gridheight = 2;
	    panel.add(domainIdPanel, cons);
	    
	    // The syslog panel
	    cons.gridx = 0;
	    cons.gridy = 2;
	    cons.gridwidth = 1;
	    cons.gridheight = 2;
	    cons.insets = new Insets(2, 0, 0, 2);
	    panel.add(syslogPanel, cons);
	    
	    // The switch panel
	    cons.gridx = 1;
	    cons.gridy = 0;
	    cons.gridwidth = 1;
	    // Spans seven rows so that the switch panel's extra mode-2 rows line up against the domain
	    // id and syslog panels.
	    cons.gridheight = 7; 
	    cons.insets = new Insets(2, 2, 0, 0);
	    panel.add(switchPanel, cons);	    
	} else {
	    // The syslog panel
	    cons.gridx = 0;
	    cons.gridy = 0;
	    cons.anchor = GridBagConstraints.CENTER;
	    cons.fill = GridBagConstraints.BOTH;
	    cons.insets = new Insets(2, 0, 2, 2);
	    cons.weightx = 1.0;
	    cons.weighty = 1.0;
	    cons.gridwidth = 1;
	    cons.gridheight = 2;
	    panel.add(syslogPanel, cons);
	    
	    // The switch panel
	    cons.gridx = 1;
	    cons.gridy = 0;
	    cons.gridwidth = 1;
	    cons.gridheight = 2; 
	    cons.insets = new Insets(2, 2, 0, 0);
	    panel.add(switchPanel, cons);	    
	}
	return panel;
    }
    
    //-----------------------------------------------------------------

    protected JPanel buildDomainIdPanel() {
	// A local panel that shadows the field; buildPanel stores the returned panel into the field.
	JPanel domainIdPanel = new JPanel();
	
	domainIdPanel.setLayout(new GridBagLayout());
	GridBagConstraints cons = new GridBagConstraints();
	cons.gridx = 0;
	cons.gridy = 0;
	cons.fill = GridBagConstraints.HORIZONTAL;
	cons.anchor = GridBagConstraints.WEST;
	cons.insets = new Insets(8, 20, 8, 2);
	cons.weightx = 0.0;
	cons.weighty = 0.0;
	// Row 0 holds the decimal label and field and then the hex label and field; row 1 holds the
	// lock checkbox.
	domainIdPanel.add(domainIdLabel, cons);
	
	cons.gridx = 1;
	cons.insets = new Insets(8, 5, 4, 20);
	cons.gridwidth = 5;
	cons.weightx = 1.0;
	cons.weighty = 0.0;
	domainIdPanel.add(domainIdText, cons);
	
	cons.gridx = 6;
	cons.insets = new Insets(8, 20, 4, 0);
	cons.gridwidth = 1;
	cons.weightx = 0.0;
	cons.weighty = 0.0;
	domainIdPanel.add(domainIdHexLabel, cons);
	
	cons.gridx = 7;
	cons.insets = new Insets(8, 0, 4, 20);
	cons.gridwidth = 4;
	cons.weightx = 1.0;
	cons.weighty = 0.0;
	domainIdPanel.add(domainIdHexText, cons);     
	
	cons.gridx = 0;
	cons.gridy = 1;
	cons.insets = new Insets(8, 20, 8, 2);
	cons.gridwidth = 4;
	cons.weightx = 0.0;
	cons.weighty = 0.0;
	domainIdPanel.add(domainIdLockChBox, cons);

	// Uses the shared border field, so resetPanel's setTitle affects this panel.
	domainIdPanel.setBorder(domainIdPanelBorder);
	
	return domainIdPanel;
    }

    //-----------------------------------------------------------------
    
    protected JPanel buildSwitchPanel() {
	// Name and admin state rows are always present. The broadcast and inband rows, and the FDMI
	// rows when the chassis has the FDMI feature, are added only when the transparent mode is 2.
	JPanel panel = new JPanel();

	panel.setLayout(new GridBagLayout());
	GridBagConstraints cons = new GridBagConstraints();

	// Add the stuff
	cons.gridx = 0;
	cons.gridy = 0;
	cons.gridwidth = 1;
	cons.gridheight = 1;
	cons.weightx = 0.0;
	cons.weighty = 0.0;
	cons.fill = GridBagConstraints.HORIZONTAL;
	cons.anchor = GridBagConstraints.CENTER;
	cons.insets = new Insets(8, 20, 8, 2);
	panel.add(chassisNameLabel, cons);

	cons.gridx = 1;
	cons.insets = new Insets(8, 5, 4, 20);
	cons.gridwidth = 10;
	cons.weightx = 1.0;
	cons.weighty = 0.0;
	chassisNameText.setColumns(10);
	panel.add(chassisNameText, cons);

	cons.gridx = 0;
	cons.gridy = 1;
	cons.weightx = 0.0;
	cons.weighty = 0.0;
	cons.insets = new Insets(8, 20, 8, 2);
	cons.gridwidth = 1;
	panel.add(adminStateLabel, cons);

	cons.gridx = 1;
	cons.insets = new Insets(8, 5, 4, 20);
	cons.gridwidth = 10;
	cons.weightx = 1.0;
	cons.weighty = 0.0;
	panel.add(adminStateCombo, cons);
	
	if (blade.getTransparentMode() == 2) {

	    cons.gridx = 0;
	    cons.gridy = 2;
	    cons.insets = new Insets(8, 20, 8, 2);
	    cons.gridwidth = 2;
	    cons.weightx = 0.0;
	    cons.weighty = 0.0;
	    cons.fill = GridBagConstraints.HORIZONTAL;
	    panel.add(broadcastChBox, cons);

	    cons.gridx = 0;
	    cons.gridy = 3;
	    cons.insets = new Insets(8, 20, 8, 2);
	    cons.gridwidth = 2;
	    cons.weightx = 0.0;
	    cons.weighty = 0.0;
	    cons.fill = GridBagConstraints.HORIZONTAL;
	    panel.add(inbandEnableChBox, cons);

	    // Next free row after inband. The two FDMI rows take rows 4 and 5.
	    int j = 4;

	    if (blade.getFeatureSet().getFDMIFeature()) {
		cons.gridx = 0;
		cons.gridy = j++;
		cons.insets = new Insets(8, 20, 8, 2);
		cons.gridwidth = 2;
		cons.weightx = 0.0;
		cons.weighty = 0.0;
		cons.fill = GridBagConstraints.HORIZONTAL;
		panel.add(fdmiEnableChBox, cons);

		cons.gridx = 0;
		cons.gridy = j++;
		cons.gridwidth = 1;
		cons.gridheight = 1;
		cons.weightx = 0.0;
		cons.weighty = 0.0;
		cons.insets = new Insets(8, 20, 8, 2);
		panel.add(fdmiHbaEntryLimitLabel, cons);

		cons.gridx = 1;
		cons.insets = new Insets(8, 5, 4, 20);
		cons.gridwidth = 10;
		cons.weightx = 1.0;
		cons.weighty = 0.0;
		fdmiHbaEntryLimitText.setColumns(7);
		panel.add(fdmiHbaEntryLimitText, cons);
	    }
	}

	panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("SwitchPropertiesDialog.settingsTitle")));
	
	return panel;
    }

    //---------------------------------------------------------------------

    protected JPanel buildSyslogPanel() {
	// Checkbox on row 0 spans both columns; the address label and field share row 1.
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	GridBagConstraints cons = new GridBagConstraints();
	
        cons.gridy = 0; cons.gridx = 0;
        cons.weightx = 1.0; cons.weighty = 0.0;
        cons.gridwidth = 2; cons.gridheight = 1;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(4, 20, 4, 20);
        panel.add(syslogChBox, cons);
        
        // Enablement is set from the checkbox's current state; resetPanel updates it again after
        // loading the chassis values.
        syslogAddrLabel.setEnabled(syslogChBox.isSelected());
        cons.gridx = 0; cons.gridy = 1; cons.gridwidth = 1;
        cons.weightx = 0.0; cons.weighty = 0.0;
        cons.insets = new Insets(4, 20, 4, 4);
        cons.anchor = GridBagConstraints.WEST;
        panel.add(syslogAddrLabel, cons);
        
        syslogAddrText.setEnabled(syslogChBox.isSelected());
        cons.gridx = 1;
        cons.gridwidth = 1;
        syslogAddrText.setColumns(10);
        cons.insets = new Insets(4, 0, 4, 20);
        cons.anchor = GridBagConstraints.EAST;
        cons.weightx = 1.0; cons.weighty = 0.0;
        panel.add(syslogAddrText, cons);
        
        syslogAddrText.setEnabled(syslogChBox.isSelected());
        
        panel.setBorder(BorderFactory.createTitledBorder(
                FabricTreeControl.getResource("SwitchPropertiesDialog.syslogTitle")));
	
	return panel;
    }

    //-----------------------------------------------------------------

    /*
     * Builds the list of events to pass to the <code>WaitForUpdateDialog</code>
     * after a successful operation from this dialog.
     */
    protected Vector getEventList() {

	// Event types handed to WaitForUpdateDialog after a completed apply. The two FDMI entries are
	// added only when blade is non-null and has the FDMI feature.
	Vector eventList = new Vector();

	eventList.add(new Integer(253));
	eventList.add(new Integer(307));
	eventList.add(new Integer(348));
	eventList.add(new Integer(332));
	if (blade != null && blade.getFeatureSet().getFDMIFeature()) {
	    eventList.add(new Integer(382));
	    eventList.add(new Integer(384));
	}
	eventList.add(new Integer(230));
	eventList.add(new Integer(314));

	return eventList;
    }
   
    //-----------------------------------------------------------------

    /*
     * Register for basic events
     */
    protected void registerForEvents() {
	// The string names this dialog's receiveChassisEvent method as the handler for both event
	// types.
	chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent");
	chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent");
    }
    
    //-----------------------------------------------------------------

    /*
     * Register for admin events
     */
    protected void registerForAdminEvents() {
	// Called by applyChassisProperties just before blade.requestAdmin(), so the admin-session
	// results have a handler before the request goes out.
	if (chassisEventAdapter != null) {
	    chassisEventAdapter.registerEventHandler(238, "receiveChassisEvent");
	    chassisEventAdapter.registerEventHandler(239, "receiveChassisEvent");
	    chassisEventAdapter.registerEventHandler(237, "receiveChassisEvent");
	    chassisEventAdapter.registerEventHandler(235, "receiveChassisEvent");
	    chassisEventAdapter.registerEventHandler(236, "receiveChassisEvent");
	    chassisEventAdapter.registerEventHandler(264, "receiveChassisEvent");
	    chassisEventAdapter.registerEventHandler(315, "receiveChassisEvent");
	}
    }
    
    //---------------------------------------------------------------------

    /*
     * Handles the window events.
     */
    protected void processWindowEvent(WindowEvent e) {
	// Only WINDOW_CLOSING is acted on here. While the Cancel button is disabled (commands
	// outstanding), closing is ignored; otherwise the handlers are dropped and the dialog is
	// hidden.
	if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	    if (cancelButton.isEnabled()) {
		unregisterForEvents();
		unregisterForAdminEvents();
		this.setVisible(false);
	    }
	}
    }

    //---------------------------------------------------------------------

    /*
     * Unregister from basic events
     */
    protected void unregisterForEvents() {
	// Removes the basic handlers and those registered per change by applyChassisProperties. It
	// reads blade for the FDMI check, so blade must be non-null whenever the adapter is.
	if (chassisEventAdapter != null) { 
	    chassisEventAdapter.unregisterEventHandler(254);
	    chassisEventAdapter.unregisterEventHandler(231);
	    chassisEventAdapter.unregisterEventHandler(308);
	    chassisEventAdapter.unregisterEventHandler(349);
	    
	    if (blade.getFeatureSet().getFDMIFeature()) {
		chassisEventAdapter.unregisterEventHandler(383);
		chassisEventAdapter.unregisterEventHandler(385);
	    }
	    chassisEventAdapter.unregisterEventHandler(315);
	    chassisEventAdapter.unregisterEventHandler(331);
	}
    }
    
    //---------------------------------------------------------------------

    /*
     * Unregister from admin events
     */
    protected void unregisterForAdminEvents() {
	// Counterpart of registerForAdminEvents for the first six types it registers.
	if (chassisEventAdapter != null) {
	    chassisEventAdapter.unregisterEventHandler(238);
	    chassisEventAdapter.unregisterEventHandler(239);
	    chassisEventAdapter.unregisterEventHandler(237);
	    chassisEventAdapter.unregisterEventHandler(235);
	    chassisEventAdapter.unregisterEventHandler(236);
	    chassisEventAdapter.unregisterEventHandler(264);
	}
    }

    //-----------------------------------------------------------------

    /*
     * Translate the error types
     */
    public String getFailedString(ErrorType error) {

	// Turns a failed event's error type into the text placed in the failure popups.
	return FabricTreeControl.translateErrorType(error);
    }
    
    //---------------------------------------------------------------------

    /* Parses and applies the values for the switch properties.
     * If new values are detected, methods in this class set a
     * flag and send events to this dialog to notify completion.
     * The dialog is then closed when all commands have been completed.
     * 
     * @return -1 if there is an error in the input fields or the user
     * cancelled, 1 otherwise
     */
    protected int applyChassisProperties() {
	
	// Initialize waits...
	waitingOnNameChange = false;
	// Every apply starts from cleared flags, so leftovers from a cancelled or failed apply cannot
	// hold the dialog open or let a stray event close it.
	waitingOnSwitchConfigChange = false;
	waitingOnRequestAdmin = false;
	waitingOnReleaseAdmin = false;
	settingInbandSwitchOffline = false;
	settingInbandSwitchTest = false;
	settingInbandEnableInband = false;
	waitingOnBroadcastChange = false;
	waitingOnInbandEnableChange = false;
	waitingOnFdmiEnableChange = false;
	waitingOnFdmiHbaEntryLimitChange = false;
	waitingOnDomainIdLockChange = false;
	waitingOnSyslogChange = false;
	needToOfferToResetSwitch = false;
	changingDomainId = false;

	// Extract the value of the UI objects...
	String value = this.chassisNameText.getText().trim();

	// Reject names with invalid characters.
	if (!verifyI18NName(value, null, ",;#")) {
	    // Rejected before anything is registered. The message lists the same three characters
	    // passed to verifyI18NName.
	    PopupDialog.showDialog(this, 
				   3, 
				   StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisName.invalidString.invalidSym"), 
								new Object[] {", ; #"}));
	    return -1;
	}
	    
	// Length is checked after trimming, so "   " becomes "" and is rejected, and 33 characters are
	// rejected.
	if ((value.length() > 32) || (value.length() < 1)) {

	    PopupDialog.showDialog(this, 
				   3, 
				   FabricTreeControl.getResource("SwitchPropertiesDialog.chassisName.invalidLength"));			   
	    return -1;
	}

	// Check the name first, its easiest
	if (!value.equals(blade.getChassisName())) {
	    // A handler for event 254 is registered only when the trimmed name differs from the
	    // chassis name.
	    chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent");
	    waitingOnNameChange = true;
	} 
	
	// Defaults to the running domain id. Outside transparent mode 2 it is never replaced by the
	// field value.
	int newDomainId = blade.getDomainId();

	// First make sure the AdminState and DomainId are valid.
	int newAdminState;
	int selectedIndex = adminStateCombo.getSelectedIndex();

	if (selectedIndex >= 0) {
	    // A selected index of 0, 1 or 2 becomes admin state 1, 2 or 3; -1 means nothing is
	    // selected.
	    newAdminState = selectedIndex + 1;
	} else {
	    PopupDialog.showDialog(this, 
				   3, 
				   FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidAdminState"));
	    return -1;
	}

	boolean newBroadcast = broadcastChBox.isSelected();
	// Defaults used when a section below is skipped. The lock value of -1 is replaced whenever the
	// transparent mode is 2.
	int newFdmiEnable = 1;
	int fdmiHbaEntryLimit = 0;	
	int newInbandEnable = 1;
	int newDomainIdLock = -1;
	
	if (blade.getTransparentMode() == 2) {

	    // Broadcast
	    //
	    if ((newBroadcast && blade.isBroadcastSupportEnabled() != 1) 
		|| (!newBroadcast && blade.isBroadcastSupportEnabled() != 2)) {
		
		chassisEventAdapter.registerEventHandler(308, "receiveChassisEvent");
		waitingOnBroadcastChange = true;
	    }

	    // FDMI
	    //	    
	    if (blade.getFeatureSet().getFDMIFeature()) {
		// Maps the checkbox to 1 for enabled and 2 for disabled, the same encoding as
		// getFdmiEnable.
		if (fdmiEnableChBox.isSelected()) {
		    newFdmiEnable = 1;
		} else {
		    newFdmiEnable = 2;
		}
		
		// Only do a warning if they've made changes
		if (newFdmiEnable != blade.getFdmiEnable()) {
		    
		    boolean continueApply;
		    
		    // The warning matches the direction of the change. Declining returns -1 before any
		    // command is sent.
		    if (newFdmiEnable == 1) {
			continueApply = PopupDialog.showDialog(this,
							       1,
							       FabricTreeControl.getResource("SwitchPropertiesDialog.fdmiEnableWarning"));
		    } else {
			continueApply = PopupDialog.showDialog(this,
							       1,
							       FabricTreeControl.getResource("SwitchPropertiesDialog.fdmiDisableWarning"));
		    }
		    
		    if (!continueApply) {
			return -1;
		    }
		    
		    chassisEventAdapter.registerEventHandler(383, "receiveChassisEvent");
		    waitingOnFdmiEnableChange = true;
		}
		
		String fdmiHbaEntryLimitStr = fdmiHbaEntryLimitText.getText();
		try {
		    // An empty or non-numeric entry throws here and is reported as invalid.
		    fdmiHbaEntryLimit = Integer.parseInt(fdmiHbaEntryLimitStr);
		} catch (Exception e) {
		    PopupDialog.showDialog(this, 
					   3, 
					   FabricTreeControl.getResource("SwitchPropertiesDialog.error.fdmiHbaEntryLimitInvalid"));
		    return -1;
		}
		
		// Inclusive range: 0 and 1000 are accepted; -1 and 1001 are rejected.
		if (fdmiHbaEntryLimit < 0 || fdmiHbaEntryLimit > 1000) {
		    PopupDialog.showDialog(this, 
					   3, 
					   FabricTreeControl.getResource("SwitchPropertiesDialog.error.fdmiHbaEntryLimitInvalid"));
		    return -1;
		}

		// A handler for event 385 is registered only when the limit actually changes.
		if (fdmiHbaEntryLimit != blade.getFdmiHbaEntryLimit()) {
		    chassisEventAdapter.registerEventHandler(385, "receiveChassisEvent");
		    waitingOnFdmiHbaEntryLimitChange = true;
		}
	    }

	    // InbandEnable
	    //
	    // InbandEnable is not supported on older firmware.
	    //
	    if (!firmwareVersion_1_0_3) {
		// Skipped on 1.3 firmware. newInbandEnable then stays 1 and nothing is compared or sent.
		if (inbandEnableChBox.isSelected()) {
		    newInbandEnable = 1;
		} else {
		    newInbandEnable = 2;
		}
		
		if (newInbandEnable != blade.getInbandEnable()) {
		    chassisEventAdapter.registerEventHandler(349, "receiveChassisEvent");
		    waitingOnInbandEnableChange = true;
		}

		// Check for disabling inband enable on a switch which is not the connection switch.
		//
		settingInbandEnableInband = false;
		// The warning appears only when inband is being turned off on a switch other than the
		// fabric's connection switch; a null fabric skips it.
		if (waitingOnInbandEnableChange
		    && (newInbandEnable == 2)
		    && fabric != null
		    && fabric.getConnectionSwitch() != blade) {

		    if (!PopupDialog.showDialog(this, 1, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.inband.warning"), new Object[] {VendorProperties.getApplicationName()}))) {
			return -1;
		    }
		    
		    settingInbandEnableInband = true;
		}
	    }
	}
	
	// Syslog
	//
	boolean newSyslogEnabled = syslogChBox.isSelected();
	// When syslog is enabled, the address must pass two checks. It must first be a valid host
	// address, and then one that the chassis's IPv4, IPv6 and DNS features support.
	String newSyslogAddr = syslogAddrText.getText().trim();
	
	if (newSyslogEnabled) {
		if (!IpAddress.isValidHostAddr(newSyslogAddr, 
			false)) 
		{
			PopupDialog.showDialog(this,
					       3,
					       FabricTreeControl.getResource("NetworkPropertiesDialog.error.invalidSyslogAddr"));
			enableButtons();
			return -1;			
		} else if (!IpAddress.isValidHostAddr(newSyslogAddr, 
				false, 
				blade.getFeatureSet().getIpv4Feature(), 
				blade.getFeatureSet().getIpv6Feature(), 
				blade.getFeatureSet().getDnsFeature())) 
			{
				PopupDialog.showDialog(this,
						       3,
						       FabricTreeControl.getResource("NetworkPropertiesDialog.warning.addrUnsupported"));
				enableButtons();
				return -1;			
	    } 
	} else {
	    // With syslog disabled, the chassis's own address is kept, so only the enable flag can
	    // count as a change.
	    newSyslogAddr = blade.getSyslogAddr();
	}
	
	if (newSyslogEnabled != blade.isSyslogEnabled()
	    || !newSyslogAddr.equals(blade.getSyslogAddr())) {
	    // No handler is registered here; the result arrives as event 315, which
	    // registerForAdminEvents registers before any command is sent.
	    waitingOnSyslogChange = true;
	}

	if (blade.getTransparentMode() == 2) {

	    // DomainIdLock
	    //    
	    if (domainIdLockChBox.isSelected()) {
		// The lock is 1 or 0 here, so the -1 default never reaches the comparison when the
		// transparent mode is 2.
		newDomainIdLock = 1;
	    } else {
		newDomainIdLock = 0;
	    }  
	    
	    if (newDomainIdLock != -1
		&& newDomainIdLock != blade.getDomainIdLock()) {
		chassisEventAdapter.registerEventHandler(331, "receiveChassisEvent");
		waitingOnDomainIdLockChange = true;
	    }
	    // First make sure they're valid
	    //
	    try {
		// Non-numeric text is treated as domain id 0 and left to the uniqueness and range checks
		// below.
		newDomainId = Integer.parseInt(domainIdText.getText());
	    } 
	    catch (Exception e) { // treat like invalid
		newDomainId = 0;
	    }

	    blade.getZoningConfig();
	    
	    // fabric is dereferenced without a null check in this branch, so a mode-2 chassis needs a
	    // non-null fabric.
	    int maxFcDomainId = fabric.maxValidDomainID();
	    int minFcDomainId = fabric.minValidDomainID();

	    // The new domain id must not be used by another switch in the fabric.
	    if (!fabric.isUniqueDomainID(blade.getDomainId(), newDomainId)) {

		PopupDialog.showDialog(this,
				       3,
				       StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.duplicate.rules"), 
								    new Object[] {Integer.toString(minFcDomainId), 
										      Integer.toString(maxFcDomainId),
										      "0x" + Integer.toHexString(minFcDomainId),
										      "0x" + Integer.toHexString(maxFcDomainId)
								    }));

		return -1;

	    } else if (newDomainId < minFcDomainId || newDomainId > maxFcDomainId) { 

		PopupDialog.showDialog(this,
				       3,
				       StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.outOfRange.rules"), 
								    new Object[] {Integer.toString(minFcDomainId), 
										      Integer.toString(maxFcDomainId),
										      "0x" + Integer.toHexString(minFcDomainId),
										      "0x" + Integer.toHexString(maxFcDomainId)
								    }));
		return -1;
	    }
	}

	settingInbandSwitchOffline = false;
	// Warns only when moving into admin state 2 on a switch other than the connection switch; a
	// null fabric skips the warning.
	if (newAdminState == 2
	    && blade.getAdminMode() != 2) {

	    if (fabric != null && fabric.getConnectionSwitch() != blade) {
		if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.switchOfflineWarning"))) {
		    return -1;
		}
	    
		settingInbandSwitchOffline = true;
	    }
	} 

	settingInbandSwitchTest = false;
	// Entering state 3 always asks for confirmation. A switch other than the connection switch
	// gets the inband diagnostics warning; otherwise the text depends on whether the chassis is a
	// Thunder.
	if (newAdminState == 3
	    && blade.getAdminMode() != 3) {

	    if (fabric != null && fabric.getConnectionSwitch() != blade) {
		if (!PopupDialog.showDialog(this, 1, 
					    FabricTreeControl.getResource("SwitchPropertiesDialog.switchInbandDiagnosticWarning"))) {
		    return -1;
		}

		settingInbandSwitchTest = true;
	    } else {
		String warning;

		if (blade instanceof Thunder) {
		    warning = FabricTreeControl.getResource("SwitchPropertiesDialog.switchDiagWarning");
		} else {
		    warning = FabricTreeControl.getResource("SwitchPropertiesDialog.switchDiagResetWarning");
		}
		
		if (!PopupDialog.showDialog(this, 1, warning)) {
		    return -1;
		}
	    }

	} else if (newAdminState != 3
		   && blade.getAdminMode() == 3) {
	    
	    needToOfferToResetSwitch = false;

	    String warning;
	    
	    if (blade instanceof Thunder) {
		warning = FabricTreeControl.getResource("SwitchPropertiesDialog.switchNonDiagWarning");
	    } else {
		warning = FabricTreeControl.getResource("SwitchPropertiesDialog.switchNonDiagResetWarning");
	    }
	    
	    if (!PopupDialog.showDialog(this, 1, warning)) {
		return -1;
	    }
	    
	    needToOfferToResetSwitch = true;
	}

	// First case, they didn't change the config values, they must just have
	// changed the other settings.
	if (newAdminState == blade.getOperAdminState()
	    && newDomainId == blade.getConfiguredDomainId()) {

	    if (waitingOnNameChange
		|| waitingOnBroadcastChange
		|| waitingOnDomainIdLockChange
		|| waitingOnInbandEnableChange
		|| waitingOnFdmiEnableChange
		|| waitingOnFdmiHbaEntryLimitChange
		|| waitingOnSyslogChange) {

		// Both admin flags are set before anything is sent, so that no response finds them already
		// false.
		waitingOnRequestAdmin = true;
		waitingOnReleaseAdmin = true;
		registerForAdminEvents();
		
		blade.requestAdmin();

		// Syslog is applied after requestAdmin but before editConfig. The other settings follow
		// editConfig, and saveConfig and activateConfigAndReleaseAdmin end the sequence in both
		// branches.
		if (waitingOnSyslogChange) {
		    blade.applySyslogInfo(newSyslogEnabled, newSyslogAddr, false, false);
		}

		blade.editConfig();

		if (waitingOnNameChange) {
		    blade.applyName(value);
		}

		if (blade.getTransparentMode() == 2) {
		
		    if (waitingOnBroadcastChange) {
			blade.applyBroadcastSupport(newBroadcast);
		    }

		    if (waitingOnInbandEnableChange && !firmwareVersion_1_0_3) {
			blade.applyInbandEnable(newInbandEnable);
		    }

		    if (blade.getFeatureSet().getFDMIFeature()) {
			if (waitingOnFdmiEnableChange) {
			    blade.applyFdmiEnable(newFdmiEnable);
			}

			if (waitingOnFdmiHbaEntryLimitChange) {
			    blade.applyFdmiHbaEntryLimit(fdmiHbaEntryLimit);
			}
		    }
		    
		    if (waitingOnDomainIdLockChange) {
			blade.applyDomainIdLock(newDomainIdLock);
		    }
		}

		blade.saveConfig();
		blade.activateConfigAndReleaseAdmin();
	    }

	} else {
	    // Else, they want to change the config values
	    
	    chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent");
	    waitingOnSwitchConfigChange = true;

	    // Only a changed configured domain id triggers the 30-second delay; a change of admin
	    // state alone does not.
	    if (newDomainId != blade.getConfiguredDomainId()) {
		changingDomainId = true;
	    }
	    
	    waitingOnRequestAdmin = true;
	    waitingOnReleaseAdmin = true;
	    registerForAdminEvents();

	    blade.requestAdmin();

	    if (waitingOnSyslogChange) {
		blade.applySyslogInfo(newSyslogEnabled, newSyslogAddr, false, false);
	    }

	    blade.editConfig();

	    if (waitingOnNameChange) {
		blade.applyName(value);
	    }

	    if (blade.getTransparentMode() == 2) {

		if (waitingOnBroadcastChange) {
		    blade.applyBroadcastSupport(newBroadcast);
		}

		if (waitingOnInbandEnableChange && !firmwareVersion_1_0_3) {
		    blade.applyInbandEnable(newInbandEnable);
		}

		if (blade.getFeatureSet().getFDMIFeature()) {
		    if (waitingOnFdmiEnableChange) {
			blade.applyFdmiEnable(newFdmiEnable);
		    }

		    if (waitingOnFdmiHbaEntryLimitChange) {
			blade.applyFdmiHbaEntryLimit(fdmiHbaEntryLimit);
		    }
		}
		
		if (waitingOnDomainIdLockChange) {
		    blade.applyDomainIdLock(newDomainIdLock);
		}
	    }

	    // Sends the chassis's current RA and ED timeouts back unchanged, so only the domain id and
	    // admin state can differ.
	    blade.applySwitchConfig(newDomainId, newAdminState,
				    blade.getRaTimeout(),
				    blade.getEdTimeout());

	    if (blade.getTransparentMode() == 2) {
		// For example, domain 5 gives 5 << 16 = 327680 (0x050000). Outside mode 2 the field keeps
		// its earlier value, which is 0 after any completed or failed run.
		newFcAddress = newDomainId << 16;
	    }
	    blade.saveConfig();
	    blade.activateConfigAndReleaseAdmin();
	}
	
	// Returns 1 whether commands were sent or there was nothing to change; ApplyLater tells these
	// apart by the flags.
	return 1;
    }

    //-----------------------------------------------------------------

    /**
     * Handles the chassis events for this dialog.
     *
     * @param evt the ChassisEvent
     */
    public void receiveChassisEvent(ChassisEvent evt) {

	// If this event failed, unregister
	// anthing that could maybe still be outstanding...
	if (!evt.isSuccessful()) {
	    // A failure of any type drops every handler and re-enables the dialog at once. The event
	    // is still forwarded, so ApplyResponseHandler can report it, and that handler runs later
	    // on the Swing event thread.
	    unregisterForEvents();
	    unregisterForAdminEvents();
	    enableButtons();
	}

	// Set the new FC address once the configuration has been activated.
	if (evt.getEventType() == 264
	    && evt.isSuccessful()) {
	    // Runs on the thread that delivered the event, before the queued handler, so the chassis
	    // gets its new FC address as soon as activation succeeds.
	    if (newFcAddress != 0) {
		evt.getChassis().setFcAddress(newFcAddress);
	    }
	}

	// Invoke the APplyResponseHandler to process the event.
	SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));

    }

    /*
     * The handler for the Apply button action.
     */
    class ApplyButtonListener implements ActionListener {

	SwitchDialog theDialog = null;

	public ApplyButtonListener(SwitchDialog dialog) {
	    theDialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
	    // Runs the apply as a later event-thread task instead of inside the click callback.
	    SwingUtilities.invokeLater(new ApplyLater(theDialog));
	}
    }

    //--------------------------------------------------------------------

     private class ApplyLater implements Runnable {

	 SwitchDialog theDialog;

	 public ApplyLater(SwitchDialog dialog) {
	    this.theDialog = dialog;
	 }

	 public void run() {

	    // Any changed setting leaves waitingOnRequestAdmin and waitingOnReleaseAdmin set, so a
	    // result of 1 with none of these five flags set means nothing was sent and the dialog
	    // closes at once.
	    if (theDialog.applyChassisProperties() == 1) {

		//
		// Close the dialog if there is nothing to wait for
		//
		if (waitingOnNameChange
		    || waitingOnSwitchConfigChange
		    || waitingOnSyslogChange
		    || waitingOnRequestAdmin
		    || waitingOnReleaseAdmin) {
		    disableButtons();
		} else {
		    enableButtons();
		    unregisterForEvents();
		    unregisterForAdminEvents();
		    theDialog.setVisible(false);
		}
	    }
	  }
     }

    /*
     * The handler for the syslog check box, enables/disbles syslog 
     * address field When clicked
     */
    class SyslogChBoxListener implements ActionListener {

	SwitchDialog dialog;

	public SyslogChBoxListener(SwitchDialog dialog) {
	    this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {

	    // Enables the address label and field exactly when syslog is checked.
	    boolean selected = syslogChBox.isSelected();
	    syslogAddrLabel.setEnabled(selected);
	    syslogAddrText.setEnabled(selected);
	}
    }

    /*
     * The handler for the Cancel button action.
     */
    class CancelButtonListener implements ActionListener {

	SwitchDialog theDialog = null;

	public CancelButtonListener(SwitchDialog dialog) {
	    theDialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
	    // Drops every handler and hides the dialog.
	    enableButtons();
	    unregisterForEvents();
	    unregisterForAdminEvents();
	    theDialog.setVisible(false);
	}
    }

    /*
     * The hander for the chassis event post
     * events from the chassis.
     */
    class ApplyResponseHandler implements Runnable {

	ChassisEvent evt = null;
	SwitchDialog dialog = null;

	public ApplyResponseHandler(SwitchDialog dialog, Object evt) {
	    this.dialog = dialog;
	    // The cast assumes callers pass a ChassisEvent, as receiveChassisEvent does.
	    this.evt = (ChassisEvent)evt;
	}

	public void run() {

	    // waitingOnReleaseAdmin is in every closing condition below and is cleared only by case
	    // 264. A case therefore closes the dialog itself only when it arrives after the session
	    // has ended; otherwise case 264 closes it.
	    switch(evt.getEventType()) {

	    case 231:

		// Cleared whether or not the config change succeeded. On failure the pending address is
		// dropped, so a later successful 264 does not push it.
		waitingOnSwitchConfigChange = false;
		if (!evt.isSuccessful()) {
		    newFcAddress = 0;
		    PopupDialog.showDialog(dialog, 3, 
					   StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"),
									new Object[] {getFailedString(evt.getErrorType())}));
		}

		if (!waitingOnNameChange
		    && !waitingOnBroadcastChange
		    && !waitingOnDomainIdLockChange
		    && !waitingOnInbandEnableChange
		    && !waitingOnReleaseAdmin
		    && !waitingOnSyslogChange) {
		    enableButtons();
		    unregisterForEvents();
		    unregisterForAdminEvents();
		    dialog.setVisible(false);
		}

		break;

	    case 254:

		// Ignored unless a name change is outstanding, so a 254 arriving outside an apply changes
		// nothing.
		if (waitingOnNameChange) {

		    waitingOnNameChange = false;

		    if (!evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3, 
					       StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.nameChangeFailed"),
									    new Object[] {getFailedString(evt.getErrorType())}));
		    }

		    if (!waitingOnSwitchConfigChange
			&& !waitingOnReleaseAdmin
			&& !waitingOnBroadcastChange
			&& !waitingOnDomainIdLockChange
			&& !waitingOnInbandEnableChange
			&& !waitingOnSyslogChange) {
			enableButtons();
			unregisterForEvents();
			unregisterForAdminEvents();
			dialog.setVisible(false);
		    }
		}

		break;

	    case 315:
	    
		// Same pattern as the name case, for the syslog result.
		if (waitingOnSyslogChange) {
			waitingOnSyslogChange = false;
		
		    if (!evt.isSuccessful()) {
				PopupDialog.showDialog(dialog, 3, 
							   StringUtilities.formatString(FabricTreeControl.getResource("NetworkPropertiesDialog.error.syslogChangeFailed"),
											    new Object[] {getFailedString(evt.getErrorType())}));
		    }
		    if (!waitingOnSwitchConfigChange
			&& !waitingOnReleaseAdmin
			&& !waitingOnNameChange
			&& !waitingOnBroadcastChange
			&& !waitingOnInbandEnableChange
		        && !waitingOnDomainIdLockChange) {
		    enableButtons();
		    unregisterForEvents();
		    unregisterForAdminEvents();
		    dialog.setVisible(false);
		    }	    
		}

		break;

	    case 308:

		// Broadcast result; like the other per-setting cases, it reports a failure but does not
		// abort the session.
		if (waitingOnBroadcastChange) {
		    
		    waitingOnBroadcastChange = false;

		    if (!evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3, 
					       StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.broadcastChangeFailed"),
									    new Object[] {getFailedString(evt.getErrorType())}));
		    }

		    if (!waitingOnSwitchConfigChange
			&& !waitingOnReleaseAdmin
			&& !waitingOnNameChange
			&& !waitingOnInbandEnableChange
			&& !waitingOnDomainIdLockChange
			&& !waitingOnSyslogChange) {
			enableButtons();
			unregisterForEvents();
			unregisterForAdminEvents();
			dialog.setVisible(false);
		    }	    
		}

		break;

	    case 331:

		// Domain id lock result.
		if (waitingOnDomainIdLockChange) {
		    
		    waitingOnDomainIdLockChange = false;

		    if (!evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3, 
					       StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.domainIdLockFailed"),
									    new Object[] {getFailedString(evt.getErrorType())}));
		    }

		    if (!waitingOnSwitchConfigChange
			&& !waitingOnReleaseAdmin
			&& !waitingOnNameChange
			&& !waitingOnBroadcastChange
			&& !waitingOnInbandEnableChange
			&& !waitingOnSyslogChange) {
			enableButtons();
			unregisterForEvents();
			unregisterForAdminEvents();
			dialog.setVisible(false);
		    }	    
		}

		break;

	    case 383:

		// FDMI enable result.
		if (waitingOnFdmiEnableChange) {
		    
		    waitingOnFdmiEnableChange = false;

		    if (!evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3, 
					       StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.fdmiEnableFailed"),
									    new Object[] {getFailedString(evt.getErrorType())}));
		    }

		    if (!waitingOnSwitchConfigChange
			&& !waitingOnReleaseAdmin
			&& !waitingOnNameChange
			&& !waitingOnBroadcastChange
			&& !waitingOnDomainIdLockChange
			&& !waitingOnSyslogChange) {
			enableButtons();
			unregisterForEvents();
			unregisterForAdminEvents();
			dialog.setVisible(false);
		    }	    
		}

		break;

	    case 385:

		// FDMI HBA entry limit result.
		if (waitingOnFdmiHbaEntryLimitChange) {
		    
		    waitingOnFdmiHbaEntryLimitChange = false;

		    if (!evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3, 
					       StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.fdmiHbaEntryLimitFailed"),
									    new Object[] {getFailedString(evt.getErrorType())}));
		    }

		    if (!waitingOnSwitchConfigChange
			&& !waitingOnReleaseAdmin
			&& !waitingOnNameChange
			&& !waitingOnBroadcastChange
			&& !waitingOnDomainIdLockChange
			&& !waitingOnSyslogChange) {
			enableButtons();
			unregisterForEvents();
			unregisterForAdminEvents();
			dialog.setVisible(false);
		    }	    
		}

		break;

	    case 349:

		// Inband enable result.
		if (waitingOnInbandEnableChange) {
		    
		    waitingOnInbandEnableChange = false;

		    if (!evt.isSuccessful()) {
			PopupDialog.showDialog(dialog, 3, 
					       StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.inbandEnableFailed"),
									    new Object[] {getFailedString(evt.getErrorType())}));
		    }

		    if (!waitingOnSwitchConfigChange
			&& !waitingOnReleaseAdmin
			&& !waitingOnNameChange
			&& !waitingOnBroadcastChange
			&& !waitingOnDomainIdLockChange
			&& !waitingOnSyslogChange) {
			enableButtons();
			unregisterForEvents();
			unregisterForAdminEvents();
			dialog.setVisible(false);
		    }
		}

		break;

	    case 238:

		// Result of requestAdmin. A success only clears the flag. A failure aborts: handlers are
		// dropped, the dialog closes, and the pending address and domain-change marker are reset,
		// so nothing from this apply is applied later.
		waitingOnRequestAdmin = false;

		if (!evt.isSuccessful()) {

		    unregisterForAdminEvents();
		    unregisterForEvents();

		    PopupDialog.showDialog(dialog, 3, 
					   StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.adminFailed"),
									new Object[] {getFailedString(evt.getErrorType())}));
		    enableButtons();

		    dialog.setVisible(false);
		    newFcAddress = 0;
		    changingDomainId = false;
		    return;
		}

		break;

	    case 237:
	    
		// A failed editConfig aborts in the same way as a failed admin request.
		if (!evt.isSuccessful()) {

		    unregisterForAdminEvents();
		    unregisterForEvents();

		    PopupDialog.showDialog(dialog, 3, 
					   StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.editConfigFailed"),
									new Object[] {getFailedString(evt.getErrorType())}));
		    enableButtons();

		    dialog.setVisible(false);
		    newFcAddress = 0;
		    changingDomainId = false;
		    return;
		}

		break;

	    case 235:

		// A failed saveConfig aborts in the same way.
		if (!evt.isSuccessful()) {

		    unregisterForAdminEvents();
		    unregisterForEvents();

		    PopupDialog.showDialog(dialog, 3, 
					   StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.saveConfigFailed"),
									new Object[] {getFailedString(evt.getErrorType())}));
		    enableButtons();

		    dialog.setVisible(false);
		    newFcAddress = 0;
		    changingDomainId = false;
		    return;
		}

		break;

	    case 264:
		
		// End of the admin session, successful or not: the release flag clears and every handler
		// is dropped.
		waitingOnReleaseAdmin = false;

		unregisterForAdminEvents();
		unregisterForEvents();
		
		// After a domain id change, wrap-up waits 30000 ms (30 seconds) on a daemon timer, and the
		// buttons stay disabled until WaitTimer runs.
		if (changingDomainId) {
		    timer = new Timer(true);
		    timer.schedule(new WaitTimer(dialog), 30000);
		} else {
		    enableButtons();

		    newFcAddress = 0;

		    // Push up the update pending dialog...
		    WaitForUpdateDialog wait =
			WaitForUpdateDialog.getInstance(frame, blade, getEventList(), 
							FabricTreeControl.getResource("SwitchPropertiesDialog.updating"));
		    
		    // Holds the chassis in a local so the reset offer below still works after the dialog
		    // is hidden.
		    Sanbox2 chassis = blade;

		    dialog.setVisible(false);
		    wait.setVisible(true);

		    // The offer appears only after the user confirmed leaving state 3, and only for a
		    // chassis that is not a Thunder.
		    if (needToOfferToResetSwitch) {
			if ( !(chassis instanceof Thunder)) {
			    if (PopupDialog.showDialog(frame, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.resetNow")) ) 
			    {
				chassis.hardReset();
			    }
			}
		    }
		    chassis = null;
		    wait = null;
		}
		return;
	    }
	}
    }

    class WaitTimer extends TimerTask {

        SwitchDialog dialog = null;

        public WaitTimer(SwitchDialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
	    // Cancelling the timer inside its only task lets its thread end. The wrap-up is then
	    // queued to the Swing event thread because it touches components. It repeats the immediate
	    // branch of case 264, except that the reset offered calls chassis.reset().
	    timer.cancel();
	    SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
	    enableButtons();
	    
	    newFcAddress = 0;
	    
	    // Push up the update pending dialog...
	    WaitForUpdateDialog wait =
		WaitForUpdateDialog.getInstance(frame, blade, getEventList(), 
						FabricTreeControl.getResource("SwitchPropertiesDialog.updating"));
	    
	    Sanbox2 chassis = blade;
	    
	    dialog.setVisible(false);
	    wait.setVisible(true);
	    
	    if (needToOfferToResetSwitch) {
		if ( !(chassis instanceof Thunder)) {
		    if (PopupDialog.showDialog(frame, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.resetNow")) ) 
		    {
			chassis.reset();
		    }
		}
	    }
	    chassis = null;
	    wait = null;
	    }
	    });
	}		
    }

    /**
     * Mirrors decimal edits into the hex field. It acts only while the decimal field has focus, so
     * the hex field's own listener ignores the text written here and the two do not feed each
     * other.
     */
    class DecimalDomainIdDocumentListener implements DocumentListener {
        SwitchDialog theDialog = null;
        
        public DecimalDomainIdDocumentListener(SwitchDialog dialog) {
            theDialog = dialog;
        }
        
        //implements javax.swing.event.DocumentListener
        public void insertUpdate(DocumentEvent e) {
            updateHexDomainID(e);
        }
        //implements javax.swing.event.DocumentListener
        public void removeUpdate(DocumentEvent e) {
            updateHexDomainID(e);
        }
        //implements javax.swing.event.DocumentListener
        public void changedUpdate(DocumentEvent e) {
        }

        public void updateHexDomainID(DocumentEvent e) {
            String domainIDStr    = domainIdText.getText();
            int    newDomainID;
            if ( domainIDStr.length() > 0 && domainIdText.hasFocus()) {
                try {
                    // For example, "100" writes "64". A negative such as "-5" writes "fffffffb",
                    // because Integer.toHexString prints the two's-complement bits.
                    newDomainID = Integer.parseInt(domainIDStr);
                    domainIdHexText.setText(Integer.toHexString(newDomainID));
                    validate();
                } catch (NumberFormatException nfe) {
                    //do nothing;
                }
            }
            else {
                // Emptying the focused decimal field empties the hex field too; unparsable text
                // leaves the hex field as it was.
                if ( domainIDStr.length() == 0 && domainIdText.hasFocus()) {
                    domainIdHexText.setText("");
                    validate();
                }
            }
        }
    }

    class HexadecimalDomainIdDocumentListener implements DocumentListener {
        SwitchDialog theDialog = null;
        
        public HexadecimalDomainIdDocumentListener(SwitchDialog dialog) {
            theDialog = dialog;
        }
        
        //implements javax.swing.event.DocumentListener
        public void insertUpdate(DocumentEvent e) {
            updateDecDomainID(e);
        }
        //implements javax.swing.event.DocumentListener
        public void removeUpdate(DocumentEvent e) {
            updateDecDomainID(e);
        }
        //implements javax.swing.event.DocumentListener
        public void changedUpdate(DocumentEvent e) {
        }

        /**
         * Mirrors hex edits into the decimal field while the hex field has focus, e.g. "ff"
         * becomes "255". Emptying the hex field leaves the decimal field unchanged.
         */
        public void updateDecDomainID(DocumentEvent e) {
            String domainIDStr    = domainIdHexText.getText();
            int    newDomainID;
            if ( domainIDStr.length() > 0 && domainIdHexText.hasFocus()) {
                try {
                    newDomainID = Integer.parseInt(domainIDStr,16);
                    domainIdText.setText(Integer.toString(newDomainID));
                    validate();
                } catch (NumberFormatException nfe) {
                    //do nothing;
                }
            }
        }
    }
}
