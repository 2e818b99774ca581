/*
 * Shows and edits one switch's settings in a dialog: read-only identity details from the blade,
 * plus an editable name, admin state, domain ID, domain ID lock and three timeouts. The
 * constructor or a reset method binds a blade and fabric, buildPanel lays the controls out once,
 * and resetPanel fills them from the blade. On Apply, applyChassisProperties checks the fields,
 * registers for the chassis event codes it expects, and sends a name change, a switch
 * configuration with save and reconfig, or both. Replies arrive in receiveChassisEvent and go to
 * the Swing event thread as ApplyResponseHandler tasks, which clear the waitingOn flags and hide
 * the dialog when the reply leaves nothing pending.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.SanboxUtil;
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

public class SwitchPropertiesDialogSanbox extends QDialog 
{

	/**
	 * Switch being edited. setEnabled and resetPanel both read it, so it must be assigned before
	 * either one runs.
	 */
	protected SanboxChassis blade = null;
	/**
	 * Connects chassis events for the blade to this dialog. It is rebuilt each time a new blade is
	 * bound, after the old one's handlers are unregistered.
	 */
	protected ChassisEventAdapter chassisEventAdapter = null;
	protected Fabric fabric = null;
	protected JFrame frame = null;

	protected JPanel chassisPanel = null;
	protected JPanel buttonPanel = null;

	/**
	 * One flag per outstanding reply. Apply sets them and ApplyResponseHandler clears them, and
	 * the dialog only closes once the reply it is handling leaves none of the flags that case
	 * checks still set.
	 */
	protected boolean waitingOnNameChange = false;
	protected boolean waitingOnSwitchConfigChange = false;
	protected boolean waitingOnChassisTypeChange = false;
	protected boolean waitingOnSavePending = false;
	protected boolean waitingOnReconfig = false;
	/**
	 * Result of the configuration reply (code 231). receiveChassisEvent sets it off the event
	 * thread so it is already known when the reconfig reply (code 268) is checked.
	 */
	protected boolean switchConfigCompletedOk = false;
	/**
	 * Domain ID shifted left 16 bits, held until the reconfig reply so the chassis FC address can
	 * be forced to it; 0 means no address is applied.
	 */
	protected int newFcAddress;

	/**
	 * Supplies the Apply and Cancel buttons, the panel holding them, and the SNMP info copy used
	 * for a name change.
	 */
	protected SwitchProperties properties = new SwitchProperties();

	//top-level panel
	GridBagLayout baseLayout = new GridBagLayout();

	//admin state choices
	String[] adminStateChoicesNoTest =
	{    
	    FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"),
			FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1")
	};		

	/**
	 * Same first two entries as the two-choice array plus a third one. resetPanel selects index
	 * mode minus one, so a blade in mode 3 needs this third entry present.
	 */
	String[] adminStateChoicesWithTest =
	{FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"),
			FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1"),
			FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.2")
	};

	//ID panel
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

	// Switch panel
	GridBagLayout chassisLayout = new GridBagLayout();
	JPanel switchPanel = new JPanel();
	JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel"));
	JLabel adminStateLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateLabel"));
	JLabel domainIdLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLabel"));
	/**
	 * Editable switch name; Apply sends it only when it differs from the blade's current chassis
	 * name.
	 */
	public FixedLengthTextField chassisNameText = new FixedLengthTextField(63);
	/**
	 * Created in buildPanel with two or three choices and null before that, which is why
	 * buildPanel must run before setEnabled or resetPanel.
	 */
	public JComboBox adminStateCombo;
	/**
	 * Parsed as a decimal integer on Apply; text that is not a number is treated as 0.
	 */
	public JTextField domainIdText = new JTextField();

	JLabel domainIdLockLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLockLabel"));
	JRadioButton enableDomainIdLockButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton"));
	JRadioButton disableDomainIdLockButton = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton"));
	/**
	 * Groups the enable and disable lock buttons so at most one of them can be selected by the
	 * user.
	 */
	ButtonGroup domainIdLockButtonGroup = new ButtonGroup();

	// Timeout panel
	JPanel timeoutPanel = new JPanel();
	GridBagLayout timeoutLayout = new GridBagLayout();
	JLabel timeoutLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel"));
	JLabel raTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel"));
	JLabel rtTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.rtTovLabel"));
	JLabel edTovLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel"));

	/**
	 * Timeout fields, enabled only while the blade's current admin mode is 2; Apply parses all
	 * three together.
	 */
	public JTextField raTovText = new JTextField();
	public JTextField rtTovText = new JTextField();
	public JTextField edTovText = new JTextField();

	/*******************************/
	/* Public methods              */    
	/*******************************/
	public SwitchPropertiesDialogSanbox(JFrame inFrame, boolean inModal,
			SanboxChassis inBlade, Fabric inFabric) throws DialogCreateException
			{
		// Construction fails with DialogCreateException unless the blade exists and has both SNMP
		// and IP info, since resetPanel and Apply read them.
		super(inFrame, inModal);

		//can't open dialog if blade hasn't been discovered
		if ((inBlade == null) || (inBlade.getSnmpInfo() == null))
			throw new DialogCreateException();

		if (inBlade.getIpInfo() == null)
			throw new DialogCreateException();

		blade = inBlade;
		fabric = inFabric;
		frame = inFrame;

		setTitle(FabricTreeControl.getResource("SwitchPropertiesDialog.title")+" - "
				+VendorProperties.getFrameTitle());
		// Event handlers are only registered later, on Apply; here the adapter is just bound to
		// this dialog and blade.
		chassisEventAdapter = new ChassisEventAdapter(this, blade);

		// buildPanel must come first because it creates adminStateCombo, which setEnabled and
		// resetPanel dereference.
		chassisPanel = buildPanel();
		setEnabled(true);
		resetPanel();
		// The button panel is built after the chassis panel, and the Apply button from it becomes
		// the default button below.
		buttonPanel = properties.createButtonPanel(
				new ApplyButtonListener(this), new CancelButtonListener(this));

		//assemble panels
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		// The chassis panel takes grid rows 0 to 9 and the button panel sits alone in row 10
		// beneath it.
		c.gridheight = 10;

		c.weightx = 2.0;
		c.weighty = 1.0;

		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(chassisPanel, c);

		c.gridy = 10;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		getContentPane().add(buttonPanel, c);

		// Pressing Enter in the dialog triggers Apply.
		getRootPane().setDefaultButton(properties.applyButton);
		pack();
		validate();
		Dimension dlgSize = getSize();
		Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Centres the dialog on the screen; for example, a 1920x1080 screen and a 600x400 dialog
		// give a location of (660, 340).
		setLocation((frmSize.width - dlgSize.width) / 2, 
				(frmSize.height - dlgSize.height) / 2);
			}

	/**
	 * Rebinds to another switch without the null or SNMP checks the constructor and
	 * resetDialog(SanboxChassis, Fabric) perform. The old adapter's handlers are dropped before
	 * the adapter is replaced.
	 */
	public void setSwitch(SanboxChassis inBlade, Fabric inFabric)
	{
		blade = inBlade;
		fabric = inFabric;
		unregisterForEvents();
		chassisEventAdapter = new ChassisEventAdapter(this, blade);
		resetDialog();
	}

	/**
	 * Reloads the controls from the current blade and re-enables them, for example after a failed
	 * apply left them disabled.
	 */
	public void resetDialog()
	{
		resetPanel();
		setEnabled(true);
	}

	public void resetDialog(SanboxChassis inBlade, Fabric inFabric)
	throws DialogCreateException
	{
		// Handlers are dropped before validation, so if this throws, the old blade stays bound but
		// no longer receives events.
		unregisterForEvents();

		if ((inBlade == null) || (inBlade.getSnmpInfo() == null))
			throw new DialogCreateException();

		if (inBlade.getIpInfo() == null)
			throw new DialogCreateException();

		blade = inBlade;
		fabric = inFabric;
		chassisEventAdapter = new ChassisEventAdapter(this, blade);
		resetPanel();
		setEnabled(true);
	}

	//disable apply button
	public void disableButtons()
	{
		// Only Apply is disabled here; Cancel stays available while replies are awaited, but the
		// other controls are disabled through setEnabled(false).
		properties.applyButton.setEnabled(false);
		setEnabled(false);
	}

	//enable apply and cancel buttons
	public void enableButtons()
	{
		properties.applyButton.setEnabled(true);
		properties.cancelButton.setEnabled(true);
		setEnabled(true);
	}


	//enables all controls on dialog
	public void setEnabled(boolean flag)
	{
		// Besides the dialog itself, this toggles the editable controls. The timeout fields and
		// their labels follow the blade's current admin mode, not the combo selection, so choosing
		// mode 2 in the combo does not enable them until the blade reports mode 2.
		super.setEnabled(flag);
		chassisNameText.setEnabled(flag);
		adminStateCombo.setEnabled(flag);
		domainIdText.setEnabled(flag);
		//timeout fields - only if admin mode is 2
		raTovText.setEnabled(flag?(blade.getAdminMode() == 2):false);
		rtTovText.setEnabled(flag?(blade.getAdminMode() == 2):false);
		edTovText.setEnabled(flag?(blade.getAdminMode() == 2):false);
		timeoutLabel.setEnabled(flag?(blade.getAdminMode() == 2):false);
		raTovLabel.setEnabled(flag?(blade.getAdminMode() == 2):false);
		rtTovLabel.setEnabled(flag?(blade.getAdminMode() == 2):false);
		edTovLabel.setEnabled(flag?(blade.getAdminMode() == 2):false);
	}

	//reset panel to match data in blade.
	public void resetPanel()
	{
		int mode;

		// Copies every read-only value from the blade. Admin modes 1 to 3 map to state texts .0 to
		// .2, and any other mode leaves the previous state text unchanged.
		wwNameContent.setText(blade.getWWName().delimit());
		mode = blade.getAdminMode();
		switch(mode)
		{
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

		IPInfo ipInfo = blade.getIpInfo();
		// IP info is checked at construction, but the label falls back to "unknown" if the blade
		// no longer has it.
		if (ipInfo != null)
			ipAddrContent.setText(ipInfo.getIpAddress().getHostAddress());
		else
			ipAddrContent.setText("unknown");

		chassisNameText.setText(blade.getChassisName());

		//operation state combo
		if ((mode == 3) && (adminStateCombo.getItemCount() < 3))
			adminStateCombo.addItem(adminStateChoicesWithTest[2]);
		adminStateCombo.setSelectedIndex(mode - 1);
		// Domain ID is shown in decimal, for example 5 as "5".
		domainIdText.setText(Integer.toString(blade.getDomainId()));

		// Lock value 1 selects Enable and 0 selects Disable; any other value sets neither button
		// selected, and Apply then keeps the blade's own lock value unless the user picks one.
		if (blade.getDomainIdLock() == 1)
		{
			enableDomainIdLockButton.setSelected(true);
			disableDomainIdLockButton.setSelected(false);
		}
		else if (blade.getDomainIdLock() == 0)
		{
			enableDomainIdLockButton.setSelected(false);
			disableDomainIdLockButton.setSelected(true);
		}
		else
		{
			enableDomainIdLockButton.setSelected(false);
			disableDomainIdLockButton.setSelected(false);
		}

		raTovText.setText(Integer.toString(blade.getRaTimeout()));
		rtTovText.setText(Integer.toString(blade.getRtTimeout()));
		edTovText.setText(Integer.toString(blade.getEdTimeout()));

		// Re-lays out the dialog, because label text lengths may have changed.
		validate();
	}

	/**
	 * Builds the three sub-panels and their GridBag layouts. The identity panel spans both columns
	 * on top, and the switch and timeout panels sit side by side below it. Called once per dialog,
	 * since it adds the field components to their panels.
	 */
	protected JPanel buildPanel()
	{
		JPanel result = new JPanel();
		result.setLayout(baseLayout);

		//building example: id on top, switch on left bottom, timeout on
		//right bottom
		GridBagConstraints c = new GridBagConstraints();

		//identification in full on top
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.gridheight = 2;

		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 2, 2);
		c.weightx = 1.0;
		c.weighty = 0.0;
		result.add(idPanel, c);

		//switch on left - 
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 5;
		result.add(switchPanel, c);

		//timeout on right 
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 5;
		result.add(timeoutPanel, c);

		//Ident Panel
		idPanel.setLayout(idLayout);

		// The identity panel uses four columns: label and value for WWN, state, name and IP on the
		// left, and FC address, firmware and MAC on the right. Only the value columns get
		// horizontal weight.
		GridBagConstraints idPanelConstraints = new GridBagConstraints();
		idPanelConstraints.gridx = 0;
		idPanelConstraints.gridy = 0;
		idPanelConstraints.gridwidth = 1;
		idPanelConstraints.gridheight = 1;
		idPanelConstraints.weightx = 0.0;
		idPanelConstraints.weighty = 0.0;
		idPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		idPanelConstraints.anchor = GridBagConstraints.CENTER;
		idPanelConstraints.insets = new Insets(4, 20, 4, 2);
		idPanel.add(wwNameLabel, idPanelConstraints);

		idPanelConstraints.gridx = 1;
		idPanelConstraints.gridy = 0;
		idPanelConstraints.insets = new Insets(4, 0, 4, 20);
		idPanelConstraints.weightx = 1.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(wwNameContent, idPanelConstraints);

		idPanelConstraints.gridx = 0;
		idPanelConstraints.gridy = 1;
		idPanelConstraints.insets = new Insets(4, 20, 4, 2);
		idPanelConstraints.weightx = 0.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(opStateLabel, idPanelConstraints);

		idPanelConstraints.gridx = 1;
		idPanelConstraints.gridy = 1;
		idPanelConstraints.insets = new Insets(4, 0, 4, 20);
		idPanelConstraints.weightx = 1.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(opStateContent, idPanelConstraints);

		idPanelConstraints.gridx = 0;
		idPanelConstraints.gridy = 2;
		idPanelConstraints.insets = new Insets(4, 20, 2, 2);
		idPanelConstraints.weightx = 0.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(curChassisNameLabel, idPanelConstraints);

		idPanelConstraints.gridx = 1;
		idPanelConstraints.gridy = 2;
		idPanelConstraints.insets = new Insets(4, 0, 2, 20);
		idPanelConstraints.weightx = 1.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(curChassisNameContent, idPanelConstraints);

		idPanelConstraints.gridx = 0;
		idPanelConstraints.gridy = 3;
		idPanelConstraints.insets = new Insets(4, 20, 2, 2);
		idPanelConstraints.weightx = 0.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(ipAddrLabel, idPanelConstraints);

		idPanelConstraints.gridx = 1;
		idPanelConstraints.gridy = 3;
		idPanelConstraints.insets = new Insets(4, 0, 2, 20);
		idPanelConstraints.weightx = 1.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(ipAddrContent, idPanelConstraints);

		idPanelConstraints.gridx = 2;
		idPanelConstraints.gridy = 0;
		idPanelConstraints.insets = new Insets(4, 20, 4, 2);
		idPanelConstraints.weightx = 0.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(fcAddrLabel, idPanelConstraints);

		idPanelConstraints.gridx = 3;
		idPanelConstraints.gridy = 0;
		idPanelConstraints.insets = new Insets(4, 0, 4, 20);
		idPanelConstraints.weightx = 1.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(fcAddrContent, idPanelConstraints);

		idPanelConstraints.gridx = 2;
		idPanelConstraints.gridy = 1;
		idPanelConstraints.insets = new Insets(4, 20, 4, 2);
		idPanelConstraints.weightx = 0.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(firmwareLabel, idPanelConstraints);

		idPanelConstraints.gridx = 3;
		idPanelConstraints.gridy = 1;
		idPanelConstraints.insets = new Insets(4, 0, 4, 20);
		idPanelConstraints.weightx = 1.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(firmwareContent, idPanelConstraints);

		idPanelConstraints.gridx = 2;
		idPanelConstraints.gridy = 2;
		idPanelConstraints.insets = new Insets(4, 20, 2, 2);
		idPanelConstraints.weightx = 0.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(macAddrLabel, idPanelConstraints);

		idPanelConstraints.gridx = 3;
		idPanelConstraints.gridy = 2;
		idPanelConstraints.insets = new Insets(4, 0, 2, 20);
		idPanelConstraints.weightx = 1.0;
		idPanelConstraints.weighty = 0.0;
		idPanel.add(macAddrContent, idPanelConstraints);

		idPanel.setBorder(
				BorderFactory.createEtchedBorder());
		idPanel.setBackground(Color.white);
		// Value labels get a plain Dialog font at their default size in black on the white panel,
		// to set them apart from the field labels.
		int fontsize = wwNameContent.getFont().getSize();
		Font font = new Font("Dialog", Font.PLAIN, fontsize);

		wwNameContent.setFont(font);
		wwNameContent.setForeground(Color.black);
		opStateContent.setFont(font);
		opStateContent.setForeground(Color.black);
		fcAddrContent.setFont(font);
		fcAddrContent.setForeground(Color.black);
		firmwareContent.setFont(font);
		firmwareContent.setForeground(Color.black);
		curChassisNameContent.setFont(font);
		curChassisNameContent.setForeground(Color.black);
		macAddrContent.setFont(font);
		macAddrContent.setForeground(Color.black);
		ipAddrContent.setFont(font);
		ipAddrContent.setForeground(Color.black);
		// The number of choices depends on the blade's mode when the panel is built; resetPanel
		// can still add the third choice later.
		if (blade.getAdminMode() == 3)
			adminStateCombo = new JComboBox(adminStateChoicesWithTest);
		else
			adminStateCombo = new JComboBox(adminStateChoicesNoTest);

		switchPanel.setLayout(chassisLayout);
		GridBagConstraints switchPanelConstraints = new GridBagConstraints();

		switchPanelConstraints.gridx = 0;
		switchPanelConstraints.gridy = 0;
		switchPanelConstraints.gridwidth = 1;
		switchPanelConstraints.gridheight = 1;
		switchPanelConstraints.weightx = 0.0;
		switchPanelConstraints.weighty = 0.0;
		switchPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		switchPanelConstraints.anchor = GridBagConstraints.CENTER;
		switchPanelConstraints.insets = new Insets(8, 20, 8, 2);
		switchPanel.add(chassisNameLabel, switchPanelConstraints);

		switchPanelConstraints.gridx = 1;
		switchPanelConstraints.gridy = 0;
		switchPanelConstraints.insets = new Insets(8, 0, 4, 20);
		switchPanelConstraints.weightx = 1.0;
		switchPanelConstraints.weighty = 0.0;
		// The name field and the combo span columns 1 and 2, matching the two radio buttons on the
		// lock row below.
		chassisNameText.setColumns(10);
		switchPanelConstraints.gridwidth = 2;
		switchPanel.add(chassisNameText, switchPanelConstraints);

		switchPanelConstraints.gridx = 0;
		switchPanelConstraints.gridy = 1;
		switchPanelConstraints.weightx = 0.0;
		switchPanelConstraints.weighty = 0.0;
		switchPanelConstraints.insets = new Insets(8, 20, 8, 2);
		switchPanelConstraints.gridwidth = 1;
		switchPanel.add(adminStateLabel, switchPanelConstraints);

		switchPanelConstraints.gridx = 1;
		switchPanelConstraints.gridy = 1;
		switchPanelConstraints.insets = new Insets(8, 0, 4, 20);
		switchPanelConstraints.weightx = 1.0;
		switchPanelConstraints.weighty = 0.0;
		switchPanelConstraints.gridwidth = 2;
		switchPanel.add(adminStateCombo, switchPanelConstraints);

		switchPanelConstraints.gridx = 0;
		switchPanelConstraints.gridy = 2;
		switchPanelConstraints.insets = new Insets(8, 20, 8, 2);
		switchPanelConstraints.weightx = 0.0;
		switchPanelConstraints.weighty = 0.0;
		switchPanelConstraints.gridwidth = 1;
		switchPanel.add(domainIdLabel, switchPanelConstraints);

		switchPanelConstraints.gridx = 1;
		switchPanelConstraints.gridy = 2;
		switchPanelConstraints.insets = new Insets(8, 0, 4, 20);
		switchPanelConstraints.weightx = 1.0;
		switchPanelConstraints.weighty = 0.0;
		switchPanelConstraints.gridwidth = 2;
		switchPanel.add(domainIdText, switchPanelConstraints);

		switchPanelConstraints.gridx = 0;
		switchPanelConstraints.gridy = 3;
		switchPanelConstraints.insets = new Insets(8, 20, 8, 2);
		switchPanelConstraints.weightx = 0.0;
		switchPanelConstraints.weighty = 0.0;
		switchPanelConstraints.gridwidth = 1;
		switchPanel.add(domainIdLockLabel, switchPanelConstraints);

		switchPanelConstraints.gridx = 1;
		switchPanelConstraints.gridy = 3;
		switchPanelConstraints.insets = new Insets(8, 0, 4, 4);
		switchPanelConstraints.weightx = 1.0;
		switchPanelConstraints.weighty = 0.0;
		switchPanel.add(enableDomainIdLockButton, switchPanelConstraints);

		switchPanelConstraints.gridx = 2;
		switchPanel.add(disableDomainIdLockButton, switchPanelConstraints);

		// Adding both radio buttons to one group makes selecting one deselect the other.
		domainIdLockButtonGroup.add(enableDomainIdLockButton);
		domainIdLockButtonGroup.add(disableDomainIdLockButton);

		switchPanel.setBorder(BorderFactory.createEtchedBorder());

		timeoutPanel.setLayout(timeoutLayout);
		GridBagConstraints timeoutPanelConstraints = new GridBagConstraints();

		timeoutPanelConstraints.gridx = 0;
		timeoutPanelConstraints.gridy = 0;
		timeoutPanelConstraints.gridwidth = 2;
		timeoutPanelConstraints.gridheight = 1;
		timeoutPanelConstraints.weightx = 0.0;
		timeoutPanelConstraints.weighty = 0.0;
		timeoutPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		timeoutPanelConstraints.anchor = GridBagConstraints.CENTER;
		// The heading spans both columns of the timeout panel; each timeout then has a label in
		// column 0 and its field in column 1.
		timeoutPanelConstraints.insets = new Insets(8, 0, 4, 20);
		timeoutPanel.add(timeoutLabel, timeoutPanelConstraints);

		timeoutPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		timeoutPanelConstraints.anchor = GridBagConstraints.CENTER;
		timeoutPanelConstraints.gridx = 0;
		timeoutPanelConstraints.gridy = 1;
		timeoutPanelConstraints.gridwidth = 1;
		timeoutPanelConstraints.insets = new Insets(8, 20, 8, 2);
		timeoutPanelConstraints.weightx = 0.0;
		timeoutPanelConstraints.weighty = 0.0;
		timeoutPanel.add(raTovLabel, timeoutPanelConstraints);

		timeoutPanelConstraints.gridx = 1;
		timeoutPanelConstraints.insets = new Insets(8, 0, 4, 20);
		raTovText.setColumns(7);
		timeoutPanelConstraints.weightx = 1.0;
		timeoutPanelConstraints.weighty = 0.0;
		timeoutPanel.add(raTovText, timeoutPanelConstraints);

		timeoutPanelConstraints.gridx = 0;
		timeoutPanelConstraints.gridy = 2;
		timeoutPanelConstraints.insets = new Insets(8, 20, 8, 2);
		timeoutPanelConstraints.weightx = 0.0;
		timeoutPanelConstraints.weighty = 0.0;
		timeoutPanel.add(rtTovLabel, timeoutPanelConstraints);

		timeoutPanelConstraints.gridx = 1;
		timeoutPanelConstraints.insets = new Insets(8, 0, 4, 20);
		timeoutPanelConstraints.weightx = 1.0;
		timeoutPanelConstraints.weighty = 0.0;
		timeoutPanel.add(rtTovText, timeoutPanelConstraints);

		timeoutPanelConstraints.gridx = 0;
		timeoutPanelConstraints.gridy = 3;
		timeoutPanelConstraints.insets = new Insets(8, 20, 8, 2);
		timeoutPanelConstraints.weightx = 0.0;
		timeoutPanelConstraints.weighty = 0.0;
		timeoutPanel.add(edTovLabel, timeoutPanelConstraints);

		timeoutPanelConstraints.gridx = 1;
		timeoutPanelConstraints.insets = new Insets(8, 0, 4, 20);
		timeoutPanelConstraints.weightx = 1.0;
		timeoutPanelConstraints.weighty = 0.0;
		timeoutPanel.add(edTovText, timeoutPanelConstraints);

		timeoutPanel.setBorder(
				BorderFactory.createEtchedBorder());

		return result;
	}

	public String getFailedString(ErrorType type)
	{
		// Wraps the translated error type in a bracketed reason line that is appended to failure
		// popups.
		String result = "[Reason: " +  FabricTreeControl.translateErrorType(type)+ "]";
		return result;
	}

	/**
	 * Event codes handed to the wait dialog after the reconfig reply.
	 */
	protected Vector getEventList()
	{
		Vector eventList;

		eventList = new Vector();
		eventList.add(new Integer(213));
		eventList.add(new Integer(230));

		return eventList;
	}

	/**
	 * Event codes handed to the wait dialog after a name change that needed no switch
	 * configuration.
	 */
	protected Vector getNameChangeEventList()
	{
		Vector eventList;

		eventList = new Vector();
		eventList.add(new Integer(213));

		return eventList;
	}

	/**
	 * Validates the dialog and, if everything passes, sends the change requests. It returns 1 when
	 * validation passes (whether or not a request was sent) and -1 on any invalid field or a
	 * declined confirmation. Nothing is sent to the switch until every check below and the
	 * per-port read have succeeded.
	 */
	protected int applyChassisProperties()
	{
		// Clears all flags so state left over from an earlier apply cannot keep the dialog open or
		// close it early.
		waitingOnNameChange = false;
		waitingOnSwitchConfigChange = false;
		waitingOnChassisTypeChange = false;
		waitingOnSavePending = false;
		waitingOnReconfig = false;
		switchConfigCompletedOk = false;

		int domainId;
		int adminMode = 1;
		int domainIdLock;

		SnmpInfo snmpInfo = blade.getSnmpInfo();
		SnmpInfo newSnmpInfo = properties.copySnmpInfo(snmpInfo);

		String chassisName = chassisNameText.getText();
		if (!chassisName.equals(blade.getChassisName()))
		{
			newSnmpInfo.setName(chassisName);
			// The handler is named by a string that must match the receiveChassisEvent method
			// below; keep the two in step when renaming.
			chassisEventAdapter.registerEventHandler(214, "receiveChassisEvent");
			waitingOnNameChange = true;
		}

		int selIndex = adminStateCombo.getSelectedIndex();
		if (selIndex >= 0)
		{
			// Combo index maps to admin mode by adding one: index 0 gives 1, 1 gives 2 and 2 gives
			// 3.
			adminMode = selIndex + 1;
		}
		else
		{
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidAdminState"));
			return (-1);
		}

		// Starts from the blade's value so that, when neither lock button is selected, the lock is
		// left unchanged.
		domainIdLock = blade.getDomainIdLock();
		if (enableDomainIdLockButton.isSelected())
		{
			domainIdLock = 1;
		}
		else if (disableDomainIdLockButton.isSelected())
		{
			domainIdLock = 0;
		}

		try
		{
			domainId = Integer.parseInt(domainIdText.getText());
		}
		catch (Exception e)
		{
			// Empty or non-numeric input becomes 0. If the uniqueness check below passes, the 1 to
			// 239 range check then rejects it.
			domainId = 0;
		}

		// The fabric is given both the blade's current ID and the requested one, so keeping the
		// switch's own ID is not reported as a duplicate.
		if( !fabric.isUniqueDomainID( blade.getDomainId(), domainId ) )
		{
			String errorMessage =
				FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.duplicate")
				+ "\n\n"
				+   	FabricTreeControl.getResource("SwitchPropertiesDialog.error.rules")
				+   		1 + " to " + 239
				+ " ( 0x" + Integer.toHexString(1) + " to "
				+   	" 0x" + Integer.toHexString(239) + " ).\n\n";
			PopupDialog.showDialog(this, 3, errorMessage);
			return (-1);
		}

		// General domain ID range, 1 to 239 (0x1 to 0xef), as the message also states.
		if (( domainId < 1 )	|| ( domainId > 239) )
		{
			String errorMessage = FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.outOfRange")+
			"\n\n"+
			FabricTreeControl.getResource("SwitchPropertiesDialog.error.rules")
			+   1 + " to " + 239
			+ " ( 0x" + Integer.toHexString(1) + " to "
			+   " 0x" + Integer.toHexString(239) + " ).\n\n";
			PopupDialog.showDialog(this, 3, errorMessage);
			return (-1);
		}

		// When the fabric contains a Sanbox, a narrower range from the fabric also applies. Unlike
		// the checks above, the user may confirm and keep an ID outside it; declining returns -1.
		if  (fabric.hasSanbox() && 
			 (( domainId < fabric.minValidDomainID() )	|| 
			  ( domainId > fabric.maxValidDomainID() )))
		{
			String mixedMessage =  FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.1") + " " +
			fabric.minValidDomainID()+
			" to " + fabric.maxValidDomainID () +
			" ( 0x" + Integer.toHexString( fabric.minValidDomainID()) + " to "
			+   " 0x" +
			Integer.toHexString( fabric.maxValidDomainID()) + " ).\n" +
			 FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.2")  +
			domainId + " ( 0x" + Integer.toHexString( domainId) +" ) "+
			 FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.3")  ; 

			if( !PopupDialog.showDialog(
					this,
					1,
					mixedMessage +
					"\n\n" +
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.changeAnyway")) 
			)
				return (-1);
		}

		
		int raTov=0, rtTov=0, edTov=0;
		try
		{
			// All three are parsed in one block, so any one non-numeric field rejects the apply
			// with a single message.
			raTov = Integer.parseInt(raTovText.getText());
			rtTov = Integer.parseInt(rtTovText.getText());
			edTov = Integer.parseInt(edTovText.getText());
		}
		catch (Exception e)
		{
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTimeout"));
			return (-1);
		}
		
		
		// Allowed ranges are 100 to 100000 for R_A_TOV, 10 to 20000 for E_D_TOV and 1 to 1000 for
		// R_T_TOV. For example, an E_D_TOV of 5 is rejected here.
		if (raTov < 100 || raTov > 100000)
		{
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV"));
			return (-1);
		}
		if (edTov < 10 || edTov > 20000)
		{
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV"));
			return (-1);
		}
		if (rtTov < 1 || rtTov > 1000)
		{
			PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_R_T_TOV"));
			return (-1);
		}

		//confirm before taking switch offline
		if ((adminMode == 2) &&
				(blade.getAdminMode() != 2) &&
				(fabric != null) && (fabric.getConnectionSwitch() != blade))
		{
			if (!PopupDialog.showDialog(this, 1,
					FabricTreeControl.getResource("SwitchPropertiesDialog.switchOfflineWarning")))
				return (-1);
		}

		int portCount = blade.getPortCount();
		FCPort port = null;
		// Per-port arrays carry each port's current settings unchanged into applySwitchConfig, so
		// only switch-level values change.
		int[] adminState = new int[portCount];
		int[] mfsMode = new int[portCount];
		int[] alDisabled = new int[portCount];
		int[] portType = new int[portCount];

		// A configuration change is sent only when at least one switch-level value differs from
		// the blade; a name-only change skips all of this.
		if ((adminMode != blade.getAdminMode()) ||
				(domainId != blade.getDomainId()) ||
				(raTov != blade.getRaTimeout()) ||
				(rtTov != blade.getRtTimeout()) ||
				(edTov != blade.getEdTimeout()) ||
				(domainIdLock != blade.getDomainIdLock()))
		{
			// Handlers and flags are set before any request is sent, so replies that arrive
			// quickly are not missed.
			chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent");
			chassisEventAdapter.registerEventHandler(266, "receiveChassisEvent");
			chassisEventAdapter.registerEventHandler(268, "receiveChassisEvent");
			waitingOnSwitchConfigChange = true;
			waitingOnSavePending = true;
			waitingOnReconfig = true;
			for(int i = 0;i < portCount;i ++)
			{
				try
				{
					port = blade.getPort(i);
				}
				catch (Exception e)
				{
					// A failed port read aborts before anything is sent, and the handlers just
					// registered, including any for the name change, are dropped.
					unregisterForEvents();
					PopupDialog.showDialog(this, 3,
							FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed"));
					return (-1);
				}
 
				adminState[i] = port.getAdminState();
 				mfsMode[i] = port.getMfsMode();
 				alDisabled[i] = port.getAlDisabled();
 				portType[i] = port.getPortStates().getPortType();
 			}
		}

		// The name goes out on its own SNMP request, independent of the switch configuration
		// below.
		if (waitingOnNameChange)
			blade.applySnmpInfo(newSnmpInfo);

		if (waitingOnSwitchConfigChange)
		{
			((Sanbox)blade).applySwitchConfig(domainId,
					 domainIdLock,
					 blade.getStageType(), 
					 adminMode,
					 blade.getMfsTimeout(),
					 adminState,
					 mfsMode,
					 alDisabled,
					 portType,
					 rtTov,
					 raTov,
					 edTov);
			// The new FC address is the domain ID in the top byte of the 24-bit address; for
			// example, domain ID 5 gives 0x050000.
			newFcAddress = domainId << 16;
			((SanboxUtil)blade).applySavePendingSwitchConfig();
			((SanboxUtil)blade).applySwitchReconfig();
		}
		
		return(1);
	}


	/*****************
	 * Event Handlers
	 */

	//receiveChassisEvent method
	public void receiveChassisEvent(ChassisEvent event)
	{
		// Runs on whatever thread delivers chassis events. The configuration result is stored here
		// at once so that a later reconfig reply can test it.
		if (event.getEventType() == 231)
			switchConfigCompletedOk = event.isSuccessful();
		//force chassis fc address to new value
		if ((event.getEventType() == 268)
				&& event.isSuccessful() && (newFcAddress != 0) && switchConfigCompletedOk)
		{
			event.getChassis().setFcAddress(newFcAddress);
		}
		// UI updates and popups are done on the Swing event thread by ApplyResponseHandler.
		SwingUtilities.invokeLater(new ApplyResponseHandler(
			this, event));
	}

	protected void processWindowEvent(WindowEvent e)
	{
		// Closing the window hides the dialog without applying, dropping handlers the same way
		// Cancel does. Other window events are not acted on here.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			unregisterForEvents();
			setVisible(false);
		}
	}

	protected void unregisterForEvents()
	{
		// Drops every code Apply may have registered, plus 217; it is called on close, cancel,
		// completion and rebinding, so a hidden dialog keeps no handlers.
		chassisEventAdapter.unregisterEventHandler(214);
		chassisEventAdapter.unregisterEventHandler(231);
     	chassisEventAdapter.unregisterEventHandler(217);
		chassisEventAdapter.unregisterEventHandler(266);
		chassisEventAdapter.unregisterEventHandler(268);
	}

	class ApplyButtonListener implements ActionListener
	{
		SwitchPropertiesDialogSanbox theDialog = null;

		public ApplyButtonListener(SwitchPropertiesDialogSanbox inDialog)
		{
			theDialog = inDialog;
		}

		public void actionPerformed(ActionEvent e)
		{
			// If Apply succeeded and requests are outstanding, the dialog stays open with controls
			// disabled until replies close it. If nothing changed, it closes at once and asks the
			// blade to refresh.
			if (theDialog.applyChassisProperties() == 1)
			{
				if (waitingOnNameChange || waitingOnSwitchConfigChange)
				{
					disableButtons();
				}
				else
				{
					//no response necessary from event
					unregisterForEvents();
					theDialog.setVisible(false);
					blade.updateAll();
				}
			}
		}
	}

	class CancelButtonListener implements ActionListener
	{
		SwitchPropertiesDialogSanbox theDialog = null;

		public CancelButtonListener(SwitchPropertiesDialogSanbox inDialog)
		{
			theDialog = inDialog;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Buttons are re-enabled before hiding so a dialog shown again is usable, even if
			// Cancel was pressed while replies were outstanding.
			enableButtons();
			unregisterForEvents();
			theDialog.setVisible(false);
		}
	}

	/**
	 * Runs one event reply on the Swing thread. It clears the matching waitingOn flag, reports
	 * failures, and closes the dialog when nothing that case checks is still pending.
	 */
	class ApplyResponseHandler implements Runnable
	{
		ChassisEvent evt = null;
		SwitchPropertiesDialogSanbox dialog = null;

		public ApplyResponseHandler(SwitchPropertiesDialogSanbox inDialog, Object theEvent)
		{
			dialog = inDialog;
			evt = ((ChassisEvent)theEvent);
		}

		public void run()
		{
			switch(evt.getEventType())
			{
			// Name reply: ignored unless a name change is outstanding. Failure is only reported,
			// and the wait dialog opens only when no configuration reply is pending.
			case 214:
				if (waitingOnNameChange)
				{
					waitingOnNameChange = false;
					if (!evt.isSuccessful())
					{
						PopupDialog.showDialog(dialog, 3,
								FabricTreeControl.getResource("SwitchPropertiesDialog.error.nameChangeFailed") + 
								"\n" + getFailedString(evt.getErrorType()));
					}

					if (waitingOnSwitchConfigChange || waitingOnSavePending || waitingOnReconfig)
					{
						//other event pending
					}
					else
					{
						enableButtons();
						unregisterForEvents();
						dialog.setVisible(false);
					    WaitForUpdateDialog
					    .getInstance(frame, blade, getNameChangeEventList(), FabricTreeControl.getResource("SwitchPropertiesDialog.updating")).setVisible(true);
					}
				}
				break;
			// Configuration reply: records success or failure again here, then closes only if the
			// name, save and reconfig replies are all done.
			case 231:
				waitingOnSwitchConfigChange = false;
				if (!evt.isSuccessful())
				{
					switchConfigCompletedOk = false;
					PopupDialog.showDialog(dialog, 3,
							FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed") +
							"\n" + getFailedString(evt.getErrorType()));  
				}
				else
				{
					switchConfigCompletedOk = true;
				}
				
				if (waitingOnNameChange || waitingOnSavePending || waitingOnReconfig)
				{
					//other event pending
				}
				else
				{
					enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			// Save reply: closes only when the reconfig reply has already arrived.
			case 266:
				waitingOnSavePending = false;
				if (waitingOnReconfig)
				{
					//other event pending.
				}
				else
				{
					enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
				}
				break;
			// Reconfig reply: closes the dialog without checking the other flags and opens the
			// wait dialog for the event codes from getEventList.
			case 268:
				waitingOnReconfig = false;
				enableButtons();
				unregisterForEvents();
				dialog.setVisible(false);
					WaitForUpdateDialog
					.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("SwitchPropertiesDialog.updating")).setVisible(true);
				break;
			default:
				break;
			}
		}
	}
}
