package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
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
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 
 * Allows the user to view and change the switch level network parameters.
 * This includes the IP address, Subnet Mask and SNMP parameters in addition
 * to vital administrative information about the switch.
 */
public class NetworkPropertiesDialogSanbox extends QDialog  {

	/**
	 * Instance of the switch whose network properties are being viewed/modified.
	 */
	protected Sanbox2 blade = null;

	/**
	 * Adapter used to receive events from the switch.
	 */
	protected ChassisEventAdapter				chassisEventAdapter = null;
	
	protected Fabric							fabric = null;
	protected JFrame							frame = null;
	protected JPanel 							networkPanel = null;
	protected JPanel							buttonPanel = null;
	/**
	 * Each waiting flag is set when its request is sent and cleared when the matching chassis
	 * response arrives.
	 */
	protected boolean							waitingOnIpChange = false;
	protected boolean							waitingOnSnmpChange = false;
	protected boolean							waitingOnSnmpCommunities = false;
	protected boolean							waitingOnReset = false;
	protected SwitchProperties 			 		properties = new SwitchProperties();
	
	/**
	 * Kept after apply so the reset response can point the communication agent at the new address.
	 */
	InetAddress	newIpAddress = null;
	/**
	 * Set only by a successful IP change response. It is read when the reset response arrives.
	 */
	boolean		ipChangeSuccessful = false;

	/**
	 * Layout manager for the dialog which contains all of the panels.
	 */
	GridBagLayout							baseLayout = new GridBagLayout();

	/**
	 * Choices for the IP boot method.
	 */
	String [] bootMethodChoices = {
		FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.0"),
		FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.1"),
		FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.2"),
		FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.3")};

	/* UI Components */

	/**
	 * Panel for ID info
	 */
	JPanel				idPanel = new JPanel();

	/**
	 * Possible layout manager for ID panel.
	 */
	GridBagLayout		idLayout = new GridBagLayout();

	/**
	 * Label for the WWN of the switch.
	 */
	JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.wwNameLabel"));
	
	/**
	 * Textual content for the WWN of the switch.
	 */
	JLabel wwNameContent = new JLabel();

	/**
	 * Label for the operational state of the switch.
	 */
	JLabel opStateLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateLabel"));
	
	/**
	 * Textual content for the operational state of the switch.
	 */
	JLabel opStateContent = new JLabel();

	/**
	 * Label for the Fibre Channel network address of the switch.
	 */
	JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.fcAddrLabel"));
	
	/**
	 * Textual content for the Fibre Channel network address of the switch.
	 */
	JLabel fcAddrContent = new JLabel();

	/**
	 * Label for the firmware info of the switch.
	 */
	JLabel firmwareLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.firmwareLabel"));
	
	/**
	 * Textual content for the firmware version of the switch.
	 */
	JLabel firmwareContent = new JLabel();

	/**
	 * Label for the chassis name of the switch.
	 */
	JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.chassisNameLabel"));
	
	/**
	 * Textual content for the chassis name of the switch.
	 */
	JLabel chassisNameContent = new JLabel();

	/**
	 * Label for the mac address of the switch.
	 */
	JLabel macAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.macAddrLabel"));
	
	/**
	 * Textual content for the mac address of the switch.
	 */
	JLabel macAddrContent = new JLabel();

	/**
	 * Panel for IP info
	 */
	JPanel				ipPanel = new JPanel();

	/**
	 * Possible layout manager for IP panel.
	 */
	GridBagLayout 		ipLayout = new GridBagLayout();

	/**
	 * Label for IP function.
	 */
	JLabel ipLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipLabel"));

	/**
	 * Label for the IP address.
	 */
	JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipAddrLabel"));

	/**
	 * Label for the subnet mask.
	 */
	JLabel subnetMaskLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.subnetMaskLabel"));

	/**
	 * Label for the IP gateway address.
	 */
	JLabel gatewayLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.gatewayLabel"));

	/**
	 * Label for the boot method.
	 */
	JLabel bootMethodLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodLabel"));

	/**
	 * IP address entry box
	 */
	QDottedQuadField 	ipAddrText = new QDottedQuadField();

	/**
	 * Subnet mask entry box
	 */
	QDottedQuadField 	subnetMaskText = new QDottedQuadField();
	
	/**
	 * IP Gateway address entry box
	 */
	QDottedQuadField 	gatewayText = new QDottedQuadField();
	
	/**
	 * IP Boot method entry box.
	 */
	JComboBox 			bootMethodCombo = new JComboBox(bootMethodChoices);


	/**
	 * Panel for SNMP info
	 */
	JPanel				snmpPanel = new JPanel();

	/**
	 * Possible layout manager for SNMP panel.
	 */
	GridBagLayout 		snmpLayout = new GridBagLayout();

	/**
	 * Label for SNMP function.
	 */
	JLabel snmpLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.snmpLabel"));

	/**
	 * Label for SNMP contact.
	 */
	JLabel contactLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.contactLabel"));

	/**
	 * Label for SNMP location.
	 */
	JLabel locationLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.locationLabel"));

	/**
	 * Label for SNMP trap address.
	 */
	JLabel trapAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAddrLabel"));

	/**
	 * Label for SNMP read community string.
	 */
	JLabel readCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.readCommLabel"));

	/**
	 * Label for SNMP write community string.
	 */
	JLabel writeCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.writeCommLabel"));

	/**
	 * Label for SNMP trap community string.
	 */
	JLabel trapCommLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapCommLabel"));

	/**
	 * Label for SNMP trap authentication enablement.
	 */
	JLabel trapAuthLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthLabel"));

	/**
	 * Choices for trap authentication.
	 */
	String [] trapAuthChoices = {
		FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthEnabled"),
		FabricTreeControl.getResource("NetworkPropertiesDialog.trapAuthDisabled")};

	/**
	 * Text box for SNMP contact.
	 */
	public FixedLengthTextField	contactText = new FixedLengthTextField(32);

	/**
	 * Text box for SNMP location.
	 */
	public FixedLengthTextField	locationText = new FixedLengthTextField(32);

	/**
	 * Text box for SNMP trap address.
	 */
	public FixedLengthTextField	trapAddrText = new FixedLengthTextField(32);

	/**
	 * Text box for SNMP read community string.
	 */
	public FixedLengthTextField	readCommText = new FixedLengthTextField(32);
	

	/**
	 * Text box for SNMP write community string.
	 */
	public FixedLengthTextField	writeCommText = new FixedLengthTextField(32);

	/**
	 * Text box for SNMP trap community string.
	 */
	public FixedLengthTextField	trapCommText = new FixedLengthTextField(32);

	/**
	 * Combo box for SNMP authentication trap enablement.
	 */
	public JComboBox				trapAuthCombo = new JComboBox(trapAuthChoices);

	
	
	/**
	 * Constructor, puts up a dialog for the given blade.
	 * 
	 * @param parent the parent JFrame of this dialog.
	 * @param blade the blade whose network parameters are to be
	 * 		modified/viewed.
	 * @throws DialogCreateException if the blade reference given is null, or if
	 * 		the required SnmpInfo or IPInfo object is not instantiated within the given
	 * 		switch.
	 */
	public NetworkPropertiesDialogSanbox(JFrame parent, boolean debugState, Sanbox2 blade, Fabric fabric) throws DialogCreateException {
		super(parent, debugState);

		// Checked before anything is assigned, because resetPanel dereferences both objects.
		if (blade == null || blade.getSnmpInfo() == null) {
			// IN CASE WE MISTAKENLY HAVE NO SnmpInfo object!!!
			throw new DialogCreateException();
		} 
		
		if (blade.getIpInfo() == null) {
			throw new DialogCreateException();
		}
		
		this.blade = blade;
		this.fabric = fabric;
		
		this.frame = parent;
		
		this.setTitle(FabricTreeControl.getResource("NetworkPropertiesDialog.title") + " - " + VendorProperties.getFrameTitle());

		// CREATE THE CHASSIS ADAPTER FOR INTERCEPTING CHASSIS EVENTS
		chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
		
		// CREATE THE UI COMPONENTS
		networkPanel = buildPanel();		
		// Added after buildPanel. Because it is added before resetPanel, the selection made there
		// also reaches this listener.
		bootMethodCombo.addActionListener(new BootMethodComboListener(this));

		// RESET ALL THE PANEL CONTENTS
		resetPanel();

		// ADD THE BUTTON PANEL TO THE DIALOG
		buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));
		buttonPanel.add(helpContextButton, null);

		// Set the help file name
		setContextHelpFile(QHelpUtilities.getResource("QDialog.networkPropertiesDialogSanboxHelp"));

		// A ROOT PANEL TO CONTAIN THESE PANELS!!!
		getContentPane().setLayout(new GridBagLayout());
		// The network panel spans rows 0 to 9 and the buttons sit alone in row 10.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 10;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(networkPanel, c);

		c.gridy = 10;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		JPanel buttonHolder1 = new JPanel();
		buttonHolder1.add(buttonPanel);
		getContentPane().add(buttonHolder1, c);
		
		// MAKE THE APPLY BUTTON THE DEFAULT BUTTON
		getRootPane().setDefaultButton(properties.applyButton);
		
		// pack() runs before centering so getWidth and getHeight reflect the packed size.
		pack();
		validate();

		// CENTER THE DIALOG ON THE SCREEN
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1280x1024 screen and a 600x400 dialog give a location of (340, 312).
		setLocation((d.width-getWidth())/2, (d.height-getHeight())/2);
	}

	/**
	 * The new switch must be non-null with SnmpInfo and IPInfo objects, because resetPanel
	 * dereferences both without checking.
	 */
	public void setSwitch(Sanbox2 switchValue, Fabric fabric) {
		blade = switchValue;
		this.fabric = fabric;
		unregisterForEvents();
		this.chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
		resetDialog();
	}

	/**
	 * Updates this dialog using the attached switch reference to vend
	 * the switch level network parameter info.
	 */
	public void resetDialog() {
		resetPanel();
		setEnabled(true);
		QUIUtils.twiddle(this);
	}

	/**
	 * Resets this dialog for a new switch...the new switch
	 * must have the required SnmpInfo and IPInfo objects.
	 * 
	 * @param switchValue the new switch whose parameters are to be updated.
	 * 
	 * @throws DialogCreateException if the switch is null or does not have a required
	 * 		SnmpInfo or IPInfo object instantiated.
	 */
	public void resetDialog(Sanbox2 switchValue, Fabric fabric) throws DialogCreateException {
		// Old handlers are detached and the pending state is cleared before validation, so they
		// are gone even when this throws.
		unregisterForEvents();
		waitingOnIpChange = false;
		waitingOnSnmpChange = false;
		waitingOnSnmpCommunities = false;
		waitingOnReset = false;
		newIpAddress = null;
		ipChangeSuccessful = false;
				
		if (switchValue == null || switchValue.getSnmpInfo() == null) {
			// IN CASE WE MISTAKENLY HAVE NO SnmpInfo object!!!
			throw new DialogCreateException();
		} 
		
		if (switchValue.getIpInfo() == null) {
			throw new DialogCreateException();
		}
		
		blade = switchValue;
		this.fabric = fabric;
		// A new adapter is needed because the adapter is bound to the blade it was created with.
		chassisEventAdapter = new ChassisEventAdapter(this, this.blade);

		resetDialog();
	}

	/**
	 * Sets whether the dialog fields should be enabled.
	 *
	 * @param flag	Whether to enable or disable the dialog fields.
	 */
	public void setEnabled(boolean flag) {
		// Control enabled state of dialog fields
		super.setEnabled(flag);

		// The IP address field stays disabled while boot method choice 2
		// is selected
		if (bootMethodCombo.getSelectedIndex() == 2) {
			ipAddrText.setEnabled(false);
			ipAddrLabel.setEnabled(false);
		} else {
			ipAddrText.setEnabled(flag);
			ipAddrLabel.setEnabled(flag);
		}

		subnetMaskText.setEnabled(flag);
		gatewayText.setEnabled(flag);
		bootMethodCombo.setEnabled(flag);
		contactText.setEnabled(flag);
		locationText.setEnabled(flag);
		trapAddrText.setEnabled(flag);
		readCommText.setEnabled(flag);
		writeCommText.setEnabled(flag);
		trapCommText.setEnabled(flag);
		trapAuthCombo.setEnabled(flag);
	}
	
	/**
	 * Resets the entirity of the panel.
	 */
	public void resetPanel() {
		// SETUP THE ID PANEL DATA
		wwNameContent.setText(blade.getWWName().delimit());
		// Modes other than 1..3 leave the previous state text untouched.
		switch (blade.getAdminMode()) {
			case 1:	opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.0"));
					break;
			case 2: opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.1"));
					break;
			case 3: opStateContent.setText(FabricTreeControl.getResource("NetworkPropertiesDialog.opStateContent.2"));
					break;
		}
		fcAddrContent.setText(blade.delimitFCAddress());
		firmwareContent.setText(blade.getFwVersionString());
		chassisNameContent.setText(blade.getChassisName());
		macAddrContent.setText(blade.delimitMacAddress());

		// SET THE FONT FOR ALL DATA COMPONENTS OF THIS PANEL, KEEPING THE
		// CURRENT SIZE...
		int dataFontSize = wwNameContent.getFont().getSize();

		// "Dialog" is a Java logical font. The size is kept from the current font of
		// wwNameContent.
		Font dataFont = new Font("Dialog", Font.PLAIN, dataFontSize);
		wwNameContent.setFont(dataFont);
		wwNameContent.setForeground(Color.black);
		opStateContent.setFont(dataFont);
		opStateContent.setForeground(Color.black);
		fcAddrContent.setFont(dataFont);
		fcAddrContent.setForeground(Color.black);
		firmwareContent.setFont(dataFont);
		firmwareContent.setForeground(Color.black);
		chassisNameContent.setFont(dataFont);
		chassisNameContent.setForeground(Color.black);
		macAddrContent.setFont(dataFont);
		macAddrContent.setForeground(Color.black);

		// SETUP THE IP PANEL DATA
		IPInfo iiInfo = blade.getIpInfo();
		ipAddrText.setText(iiInfo.getIpAddress().getHostAddress());
		subnetMaskText.setText(IpAddress.intToDottedQuad(iiInfo.getNetMask()));
		gatewayText.setText(iiInfo.getGateway().getHostAddress());
		// Boot process codes map one-to-one onto combo indexes 0..3. A code outside that range
		// leaves the previous selection in place. Code 2 keeps the IP address field disabled.
		switch (iiInfo.getIpBootProcess()) {
			case 0:	bootMethodCombo.setSelectedIndex(0);
					break;
			case 1:	bootMethodCombo.setSelectedIndex(1);
					break;
			case 2:	bootMethodCombo.setSelectedIndex(2);
					ipAddrText.setEnabled(false);
					ipAddrLabel.setEnabled(false);
					break;
			case 3:	bootMethodCombo.setSelectedIndex(3);
					break;
		}

		// Reset the SNMP info
		SnmpInfo snmpInfo = blade.getSnmpInfo();
		contactText.setText(snmpInfo.getContact());
		contactText.setCaretPosition(0);
		locationText.setText(snmpInfo.getLocation());
		locationText.setCaretPosition(0);
		// With no trap address set on the switch, the field keeps whatever text it already held.
		if (snmpInfo.getTrapAddress() != null) {
			trapAddrText.setText(snmpInfo.getTrapAddress().getHostAddress());
		}
		// Community strings are never shown and are always cleared. On apply, empty fields are
		// compared against the switch's current strings.
		readCommText.setText("");
		writeCommText.setText("");
		trapCommText.setText("");
		// Switch value 1 selects choice 0 (enabled), any other value selects choice 1. The mapping
		// is reversed at apply.
		trapAuthCombo.setSelectedIndex((snmpInfo.getDoAuthTrap() == 1) ? 0 : 1);

		// REFRESH...
		validate();
	}
	
	/**
	 * Performs the grunt-work of setting up the entire primary panel
	 * of this dialog.
	 * 
	 * @return the instantiated panel, setup and ready for insertion into this
	 * 		dialog.
	 */
	protected JPanel buildPanel() {
		// Rows are stacked as follows: ID panel in rows 0 to 2, IP panel in rows 3 to 6, SNMP
		// panel in rows 7 and 8.
		JPanel 	bPanel = new JPanel();
		bPanel.setLayout(baseLayout);

		// Build the base panel
		GridBagConstraints	c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 3;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(2, 2, 2, 2);
		bPanel.add(idPanel, c);

		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 4;
		bPanel.add(ipPanel, c);

		c.gridx = 0;
		c.gridy = 7;
		c.gridwidth = 1;
		c.gridheight = 2;
		bPanel.add(snmpPanel, c);

		// Setup ID panel
		idPanel.setLayout(idLayout);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(4, 20, 2, 2);
		idPanel.add(wwNameLabel, c);
		
		c.gridx = 1;
		c.insets = new Insets(4, 0, 2, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		idPanel.add(wwNameContent, c);
		
		c.gridx = 0;
		c.gridy = 1;
		c.insets = new Insets(4, 20, 2, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		idPanel.add(opStateLabel, c);
		
		c.gridx = 1;
		c.insets = new Insets(4, 0, 2, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		idPanel.add(opStateContent, c);
		
		c.gridx = 0;
		c.gridy = 2;
		c.insets = new Insets(4, 20, 2, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		idPanel.add(chassisNameLabel, c);
		
		c.gridx = 1;
		c.insets = new Insets(4, 0, 2, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		idPanel.add(chassisNameContent, c);
		
		c.gridx = 2;
		c.gridy = 0;
		c.insets = new Insets(4, 20, 2, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		idPanel.add(fcAddrLabel, c);
		
		c.gridx = 3;
		c.insets = new Insets(4, 0, 2, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		idPanel.add(fcAddrContent, c);
		
		c.gridx = 2;
		c.gridy = 1;
		c.insets = new Insets(4, 20, 2, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		idPanel.add(firmwareLabel, c);
		
		c.gridx = 3;
		c.insets = new Insets(4, 0, 2, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		idPanel.add(firmwareContent, c);
		
		c.gridx = 2;
		c.gridy = 2;
		c.insets = new Insets(4, 20, 2, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		idPanel.add(macAddrLabel, c);
		
		c.gridx = 3;
		c.insets = new Insets(4, 0, 2, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		idPanel.add(macAddrContent, c);

		// Add a border to the ID panel
		idPanel.setBorder(BorderFactory.createEtchedBorder());
		idPanel.setBackground(Color.white);

		// Setup IP panel
		ipPanel.setLayout(ipLayout);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 4;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(4, 20, 4, 2);
		ipPanel.add(ipLabel, c);
		
		c.gridy = 1;
		c.gridwidth = 1;
		c.insets = new Insets(4, 20, 4, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		ipPanel.add(ipAddrLabel, c);
		
		c.gridx = 1;
		c.insets = new Insets(4, 0, 4, 20);
		ipAddrText.setColumns(14);
		c.weightx = 1.0;
		c.weighty = 0.0;
		ipPanel.add(ipAddrText, c);
		
		c.gridx = 0;
		c.gridy = 2;
		c.insets = new Insets(4, 20, 4, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		ipPanel.add(subnetMaskLabel, c);
		c.gridx = 1;
		c.insets = new Insets(4, 0, 4, 20);
		subnetMaskText.setColumns(12);
		c.weightx = 1.0;
		c.weighty = 0.0;
		ipPanel.add(subnetMaskText, c);
		
		c.gridx = 0;
		c.gridy = 3;
		c.insets = new Insets(4, 20, 4, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		ipPanel.add(gatewayLabel, c);
		
		c.gridx = 1;
		c.insets = new Insets(4, 0, 4, 20);
		gatewayText.setColumns(12);
		c.weightx = 1.0;
		c.weighty = 0.0;
		ipPanel.add(gatewayText, c);
		
		c.gridx = 2;
		c.gridy = 1;
		c.insets = new Insets(4, 20, 4, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		ipPanel.add(bootMethodLabel, c);
		
		c.gridx = 3;
		c.insets = new Insets(4, 0, 4, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		ipPanel.add(bootMethodCombo, c);
		
		// Add a border to the IP panel
		ipPanel.setBorder(BorderFactory.createEtchedBorder());

		// Setup SNMP panel
		snmpPanel.setLayout(snmpLayout);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(4, 20, 4, 2);
		snmpPanel.add(snmpLabel, c);
		
		c.insets = new Insets(4, 20, 4, 2);
		c.gridy = 1;
		c.gridx = 0;
		snmpPanel.add(contactLabel, c);
		
		c.gridx = 1;
		c.insets = new Insets(4, 0, 4, 20);
		contactText.setColumns(10);
		c.weightx = 1.0;
		c.weighty = 0.0;
		snmpPanel.add(contactText, c);
		
		c.gridx = 2;
		c.insets = new Insets(4, 20, 4, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		snmpPanel.add(locationLabel, c);
		
		c.gridx = 3;
		c.insets = new Insets(4, 0, 4, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		locationText.setColumns(10);
		snmpPanel.add(locationText, c);
		
		c.gridy = 2;
		c.gridx = 0;
		c.insets = new Insets(4, 20, 4, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		snmpPanel.add(trapAddrLabel, c);
		
		c.gridx = 1;
		c.insets = new Insets(4, 0, 4, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		locationText.setColumns(10);
		snmpPanel.add(trapAddrText, c);
		
		c.gridx = 2;
		c.insets = new Insets(4, 20, 4, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		snmpPanel.add(trapAuthLabel, c);
		
		c.gridx = 3;
		c.insets = new Insets(4, 0, 4, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		locationText.setColumns(10);
		snmpPanel.add(trapAuthCombo, c);
		
		c.gridy = 3;
		c.gridx = 0;
		c.insets = new Insets(4, 20, 4, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		snmpPanel.add(readCommLabel, c);
		
		c.gridx = 1;
		c.insets = new Insets(4, 0, 4, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		locationText.setColumns(10);
		snmpPanel.add(readCommText, c);
		
		c.gridx = 2;
		c.insets = new Insets(4, 20, 4, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		snmpPanel.add(writeCommLabel, c);
		
		c.gridx = 3;
		c.insets = new Insets(4, 0, 4, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		locationText.setColumns(10);
		snmpPanel.add(writeCommText, c);
		
		c.gridy = 4;
		c.gridx = 0;
		c.insets = new Insets(4, 20, 4, 2);
		c.weightx = 0.0;
		c.weighty = 0.0;
		snmpPanel.add(trapCommLabel, c);
		
		c.gridx = 1;
		c.insets = new Insets(4, 0, 4, 20);
		c.weightx = 1.0;
		c.weighty = 0.0;
		locationText.setColumns(10);
		snmpPanel.add(trapCommText, c);
		
		// Add a border to the SNMP panel
		snmpPanel.setBorder(BorderFactory.createEtchedBorder());

		// RETURN THE SETUP THE PANEL...
		return bPanel;
	}
	
	public void disableButtons() {
		properties.applyButton.setEnabled(false);
		networkPanel.setEnabled(false);
		// Dialog.setEnabled(false) blocks input to the whole window, so the Cancel button cannot
		// be used either. Only a chassis response re-enables the dialog.
		setEnabled(false);
	}

	public void enableButtons() {
		properties.applyButton.setEnabled(true);
		properties.cancelButton.setEnabled(true);
		networkPanel.setEnabled(true);
		setEnabled(true);
	}

	public String getFailedString(ErrorType errorType) {
		return FabricTreeControl.translateErrorType(errorType);			
	}

	/**
	 * Returns -1 after showing an error popup when an entry is rejected, and 1 once the changes
	 * are validated and submitted.
	 */
	protected int applyNetworkProperties() {
		// FIELDS FOR APPLYING CHANGES TO THE SWITCH
		int		bootProcessCode = 0;

		// RESET ASSUMPTON FIELDS
		waitingOnIpChange = false;
		// Flags are cleared first so state left by an earlier apply does not count as pending.
		waitingOnSnmpChange = false;
		waitingOnSnmpCommunities = false;
		waitingOnReset = false;
		newIpAddress = null;
		ipChangeSuccessful = false;
		
		/**
		 * 
		 * CHECK THE HOST-NETWORK RELATED ATTRIBUTES (IP, GATEWAY, NETMASK)!!!
		 * 
		 */	

		// GRAB THE IP, NETMASK AND GATEWAY ENTRIES
		String		ipEntry = ipAddrText.getText().trim();
		String		netMaskEntry = subnetMaskText.getText().trim();
		String		gatewayEntry = gatewayText.getText().trim();
		boolean		ipDoneBlank = false;
		int 		netMaskInt = 0;
		InetAddress gateway = null;
		boolean		gatewayDoneBlank = false;

		// CHECK THE NETMASK ENTRY..
		if (netMaskEntry.length() == 0) {
			// A blank net mask keeps the switch's current mask.
			netMaskInt = blade.getIpInfo().getNetMask();
			ipDoneBlank = true;
		} else if (!IpAddress.isValidMask(netMaskEntry)) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidNetMask"));
			return -1;
		} else {
			netMaskInt = IpAddress.dottedQuadToInt(netMaskEntry);
		}

		// CHECK IF THE IP ADDRESS IS VALID (VALID OR FORMAT ERROR)
		String		invalidIpMsg = FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidIpAddr");

		if (!IpAddress.isValidHostAddr(ipEntry, netMaskEntry, false)) {
			PopupDialog.showDialog(this, 3, invalidIpMsg);
			return -1;
		}
		
		/**
		 * VALID IP ENTERED, GRAB THE IP ADDRESS!
		 */
		try {
			// getByAddress throws UnknownHostException only when the byte array has an illegal
			// length.
			newIpAddress = InetAddress.getByAddress(IpAddress.dottedQuadToByteArray(ipEntry));
		} catch (UnknownHostException uhe) {
			PopupDialog.showDialog(this, 3, invalidIpMsg);
			return -1;
		}

		// CHECK IF THE GATEWAY ADDRESS IS VALID AND WITHIN NETWORK (EMPTY OK, VALID AND CHECKOK OR FMT ERROR)
		String		invalidGatewayMsg = FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidGateway");

		// A blank gateway keeps the switch's current gateway.
		if (gatewayEntry.length() == 0) {
			gateway = blade.getIpInfo().getGateway();
			gatewayDoneBlank = true;
		} else if (!IpAddress.isValidHostAddr(gatewayEntry, netMaskEntry, true)) {
			PopupDialog.showDialog(this, 3, invalidGatewayMsg);
			return -1;
		} else if ((IpAddress.dottedQuadToInt(gatewayEntry) != 0) && (!IpAddress.isSameNetwork(ipEntry, gatewayEntry, netMaskEntry))) {
			/**
			 * A GATEWAY OF 0.0.0.0 IS ACCEPTED, ANY OTHER UNREACHABLE GATEWAY
			 * IS REJECTED HERE
			 */
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.unreachableGateway"));
			return -1;
		} else {

		/**
		 * GATEWAY ENTERED IS INDEED VALID, GRAB THE ADDRESS!
		 */
			
		try {
			gateway = InetAddress.getByAddress(IpAddress.dottedQuadToByteArray(gatewayEntry));
		} catch (UnknownHostException uhe) {
			PopupDialog.showDialog(this, 3, invalidGatewayMsg);
			return -1;
		}
		}
		
		// CHECK THE BOOT METHOD
		int bmcIndex = bootMethodCombo.getSelectedIndex();
		// getSelectedIndex returns -1 when nothing is selected.
		if (bmcIndex < 0) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.invalidBootMethod"));
			return -1;
		}

		// ALL IS WELL THEN..PROCESS THE HOST-NETWORK RELATED ATTRIBUTES (FIRST)!	
		switch (bmcIndex) {
			case 0:	bootProcessCode = 0;
					break;
			case 1:	bootProcessCode = 1;
					break;
			case 2:	bootProcessCode = 2;
					break;
			case 3:	bootProcessCode = 3;
					break;
			default:bootProcessCode = -1;
					break;
		}

		// GET THE CURRENT IP ATTRIBUTES FROM THE SWITCH...
		IPInfo iInfo = blade.getIpInfo();
		// Filled in only when a difference is found. Otherwise it is never sent.
		IPInfo ipInfoChange = new IPInfo();

		// CHECK IF THERE IS A DIFFERENCE AND TAKE ACTION (APPLY CHANGES OR NOT)
		if (!newIpAddress.equals(iInfo.getIpAddress())
		    || !gateway.equals(iInfo.getGateway())
		    || (netMaskInt != iInfo.getNetMask())
		    || (bootProcessCode != iInfo.getIpBootProcess())) {
			// Registered before applyIpInfo is called further down, so the response cannot arrive
			// before the handler exists.
			chassisEventAdapter.registerEventHandler(202, "receiveChassisEvent");
			waitingOnIpChange = true;
			ipInfoChange.setIpAddress(newIpAddress);
			ipInfoChange.setGateway(gateway);
			ipInfoChange.setNetMask(netMaskInt);
			ipInfoChange.setIpBootProcess(bootProcessCode);
		}

		/**
		 * 
		 * CHECK THE SNMP ATTRIBUTES!!!
		 * 
		 */

		// GRAB THE VALUES FROM THE TEXT ENTRIES...
		String	snmpContact = contactText.getText().trim();
		String	snmpLocation = locationText.getText().trim();
		String	tempTrapAddr = trapAddrText.getText().trim();
		// The trap address is validated even when no SNMP field changed.
		if (!IpAddress.isValidHostAddr(tempTrapAddr, true)) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrapAddr"));
			return -1;
		}
		String	snmpReadComm = readCommText.getText().trim();
		String	snmpWriteComm = writeCommText.getText().trim();
		String	snmpTrapComm = trapCommText.getText().trim();
		int doAuthTrap;

		// CHECK THE AUTHENTICATE TRAP OPTION!
		int atcIndex = trapAuthCombo.getSelectedIndex();
		if (atcIndex < 0) {
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("NetworkPropertiesDialog.invalidTrapAuthentication"));
			return -1;
		} else {
			// Inverse of the mapping in resetPanel: choice 0 gives 1, choice 1 gives 0.
			doAuthTrap = (atcIndex == 0) ? (int) 1 : (int) 0;
		}

		// GET THE CURRENT SNMP ATTRIBUTES FROM THE SWITCH...
		SnmpInfo snmpInfo = blade.getSnmpInfo();
		// Starts from a copy of the current values so fields this dialog does not edit carry over
		// unchanged.
		SnmpInfo snmpInfoChange = properties.copySnmpInfo(snmpInfo);			// COPY OF CURRENT VALUES

		// CURRENT TRAP ADDRESS, EMPTY IF NONE IS SET
		String	currentTrapAddr = (snmpInfo.getTrapAddress() == null) ? "" : snmpInfo.getTrapAddress().getHostAddress();

		// CHECK IF THERE IS A DIFFERENCE AND TAKE ACTION (APPLY CHANGES OR NOT)
		if (!snmpContact.equals(snmpInfo.getContact())
		    || !snmpLocation.equals(snmpInfo.getLocation())
		    || !tempTrapAddr.equals(currentTrapAddr)
		    || !snmpReadComm.equals(snmpInfo.getReadComm())
		    || !snmpWriteComm.equals(snmpInfo.getWriteComm())
		    || !snmpTrapComm.equals(snmpInfo.getTrapComm())
		    || (doAuthTrap != (int) snmpInfo.getDoAuthTrap())) {
			chassisEventAdapter.registerEventHandler(214, "receiveChassisEvent");
			waitingOnSnmpChange = true;

			snmpInfoChange.setName(snmpInfo.getName());
			snmpInfoChange.setContact(snmpContact);
			snmpInfoChange.setLocation(snmpLocation);
			try {
				snmpInfoChange.setTrapAddress(InetAddress.getByName(tempTrapAddr));
			} catch (Exception e) {
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidTrapAddr"));
				return -1;
			}
			snmpInfoChange.setDoAuthTrap(doAuthTrap);
			snmpInfoChange.setReadComm((snmpReadComm.length() > 0) ? snmpReadComm : snmpInfo.getReadComm());
			snmpInfoChange.setWriteComm((snmpWriteComm.length() > 0) ? snmpWriteComm : snmpInfo.getWriteComm());
			snmpInfoChange.setTrapComm((snmpTrapComm.length() > 0) ? snmpTrapComm : snmpInfo.getTrapComm());

			// COMMUNITY STRINGS ARE ONLY APPLIED IF AT LEAST ONE OF THE FIELDS IS FILLED IN
			if (snmpReadComm.length() > 0
			    || snmpWriteComm.length() > 0
			    || snmpTrapComm.length() > 0) {
				waitingOnSnmpCommunities = true;
				chassisEventAdapter.registerEventHandler(270, "receiveChassisEvent");
				snmpInfoChange.setReadComm(snmpReadComm);
				snmpInfoChange.setWriteComm(snmpWriteComm);
				snmpInfoChange.setTrapComm(snmpTrapComm);
			}
		}

		/**
		 * 
		 * SUBMIT ALL THE DATA TO THE SWITCH!!!
		 * 
		 */	

		if (waitingOnSnmpChange) {
			// SNMP info and community strings are submitted before the IP change and the optional
			// reset are issued.
			blade.applySnmpInfo(snmpInfoChange);
		}

		// The cast through Object always compiles. At run time it requires the blade's class to
		// implement SanboxUtil, or a ClassCastException is thrown after the SNMP info has already
		// been sent.
		if (waitingOnSnmpCommunities) {
			((SanboxUtil) (Object) blade).applySnmpCommunities(snmpInfoChange);
		}
		
		boolean resetSwitch = false;

		if (waitingOnIpChange) {
			// The user's answer only decides whether a reset follows. The new IP info is sent
			// either way.
			resetSwitch = PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.resetNeeded"));
			blade.applyIpInfo(ipInfoChange);
			if (resetSwitch == true) {
				waitingOnReset = true;
				// The handler is registered before reset() is called so a completion event that
				// arrives quickly is not missed. The same order is kept for 202, 214 and 270.
				chassisEventAdapter.registerEventHandler(252, "receiveChassisEvent");
				blade.reset();
				PopupDialog.showDialog(this, 2, FabricTreeControl.getResource("SwitchPropertiesDialog.resetTakesTime"));
			} else {
				PopupDialog.showDialog(this, 2, FabricTreeControl.getResource("SwitchPropertiesDialog.noReset"));
			}
		}

		// Also returned when nothing differed from the switch and nothing was sent.
		return 1;
	}	

	/**
	 * Called by the chassis event adapter through the method name "receiveChassisEvent" given at
	 * registration, so renaming it breaks every handler. The work is posted to the Swing event
	 * thread because all of the dialog state and widgets are touched there.
	 */
	public void receiveChassisEvent(ChassisEvent chassisEvent) {
		SwingUtilities.invokeLater(new ApplyResponseHandler(this, chassisEvent));
	}
	
	/**
	 * Only WINDOW_CLOSING is handled and super is not called, so no other window event reaches
	 * registered window listeners.
	 */
	protected void processWindowEvent(WindowEvent e) {
		switch (e.getID()) {
			case WindowEvent.WINDOW_CLOSING:
				unregisterForEvents();
				setVisible(false);
				break;
		}
	}

	/**
	 * These codes are handed to WaitForUpdateDialog and differ from the response codes this dialog
	 * registers for.
	 */
	protected Vector getEventList() {
		Vector v = new Vector();
		v.add(new Integer(201));
		v.add(new Integer(213));
		v.add(new Integer(312));
		return v;
	}

	/**
	 * These four codes are exactly the ones registered in applyNetworkProperties and handled by
	 * ApplyResponseHandler. Any new code registered there must be added here too, or its handler
	 * stays attached after the dialog closes.
	 */
	protected void unregisterForEvents() {
		chassisEventAdapter.unregisterEventHandler(214);
		chassisEventAdapter.unregisterEventHandler(202);
		chassisEventAdapter.unregisterEventHandler(270);
		chassisEventAdapter.unregisterEventHandler(252);
	}
	
	class ApplyButtonListener implements ActionListener {
		NetworkPropertiesDialogSanbox theDialog = null;

		public ApplyButtonListener(NetworkPropertiesDialogSanbox theDialog) {
			this.theDialog = theDialog;
		}

		public void actionPerformed(ActionEvent e) {
		/**
		 * APPLY THE NEW "CHASSIS" PROPERTIES
		 */
			if (theDialog.applyNetworkProperties() == 1) {
			/**
			 * CHECK TO SEE IF THERE ARE STILL PENDING CHANGES...IF SO, LEAVE THE DIALOG IN THE BACKGROUND
			 */

				if (waitingOnIpChange || waitingOnSnmpChange || waitingOnSnmpCommunities || waitingOnReset) {
					disableButtons();
				} else {
					// Nothing was sent, or nothing needs a response. The dialog closes at once and
					// the blade is asked to refresh.
					enableButtons();
					unregisterForEvents();
					theDialog.setVisible(false);
					blade.updateAll();
				}
			}
		}
	}

	class CancelButtonListener implements ActionListener {
		NetworkPropertiesDialogSanbox theDialog = null;

		public CancelButtonListener(NetworkPropertiesDialogSanbox theDialog) {
			this.theDialog = theDialog;
		}

		public void actionPerformed(ActionEvent e) {
			// Only the handlers are dropped. Requests already sent are not withdrawn, and their
			// responses are no longer handled.
			enableButtons();
			unregisterForEvents();
			theDialog.setVisible(false);
		}
	}

	class BootMethodComboListener implements ActionListener {
		NetworkPropertiesDialogSanbox theDialog = null;

		public BootMethodComboListener(NetworkPropertiesDialogSanbox theDialog) {
			this.theDialog = theDialog;
		}

		public void actionPerformed(ActionEvent e) {
			// Choosing index 2 disables the IP address field. Any other choice re-enables it, even
			// while the rest of the dialog is disabled.
			if (bootMethodCombo.getSelectedIndex() == 2) {
				ipAddrText.setEnabled(false);
				ipAddrLabel.setEnabled(false);
			} else {
				ipAddrText.setEnabled(true);
				ipAddrLabel.setEnabled(true);
			}
		}
	}

	/**
	 * Runs on the event thread. Each case clears only its own waiting flag. The dialog closes when
	 * the last pending flag clears, so whichever response arrives last decides when it closes.
	 */
	class ApplyResponseHandler implements Runnable {
		ChassisEvent	evt = null;
		NetworkPropertiesDialogSanbox	dialog = null;

		public ApplyResponseHandler(NetworkPropertiesDialogSanbox dialog, ChassisEvent evt) {
			this.dialog = dialog;
			this.evt = evt;
		}

		public void run() {
			switch (evt.getEventType()) {
				// SNMP community strings applied
				case 270:
					waitingOnSnmpCommunities = false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("NetworkPropertiesDialog.error.snmpStringsFailed"), new Object [] { getFailedString(evt.getErrorType())}));
					}
					if (!waitingOnSnmpChange && !waitingOnIpChange && !waitingOnReset) {
						enableButtons();
						unregisterForEvents();
						dialog.setVisible(false);
						// After the dialog closes, a wait dialog watches for the events in
						// getEventList while the switch updates.
						WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
							FabricTreeControl.getResource("NetworkPropertiesDialog.updating")).setVisible(true);
					}
					break;

				// IP info applied
				case 202:
					waitingOnIpChange = false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.ipChangeFailed"), new Object [] { getFailedString(evt.getErrorType())}));
					} else {
						ipChangeSuccessful = true;
					}
					if (!waitingOnSnmpChange && !waitingOnSnmpCommunities && !waitingOnReset) {
						enableButtons();
						unregisterForEvents();
						dialog.setVisible(false);
						WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
							FabricTreeControl.getResource("NetworkPropertiesDialog.updating")).setVisible(true);
					}
					break;

				// SNMP info applied
				case 214:
						// A 214 event is acted on only while an SNMP change is pending. A stray
						// 214 neither closes the dialog nor shows an error.
						if (waitingOnSnmpChange) {
						waitingOnSnmpChange = false;
						if (!evt.isSuccessful()) {
							PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.snmpChangeFailed"), new Object [] { getFailedString(evt.getErrorType())}));
						}
						if (!waitingOnIpChange && !waitingOnSnmpCommunities && !waitingOnReset) {
							enableButtons();
							unregisterForEvents();
							dialog.setVisible(false);
							WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
								FabricTreeControl.getResource("NetworkPropertiesDialog.updating")).setVisible(true);
						}
					}
					break;

				// Switch reset finished
				case 252:
					// The reset response always re-enables and closes the dialog, whatever the
					// other waiting flags hold.
					waitingOnReset = false;
					if (!evt.isSuccessful()) {
						/**
						 * OOPS the Reset failed for some reason
						 */
						PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("SwitchPropertiesDialog.error.ipChangeFailedReason"), new Object [] { getFailedString(evt.getErrorType())}));
					} else if (ipChangeSuccessful && fabric != null) {
						// Reference comparison. The communication agent is moved to the new
						// address only when this blade is the switch the fabric talks through.
						// This happens only after both the IP change and the reset succeeded.
						if (fabric.getConnectionSwitch() == blade) {
							fabric.getComAgent().setIpAddress(newIpAddress);
						}
					}
					enableButtons();
					unregisterForEvents();
					dialog.setVisible(false);
					break;
			}
		}
	}
}
