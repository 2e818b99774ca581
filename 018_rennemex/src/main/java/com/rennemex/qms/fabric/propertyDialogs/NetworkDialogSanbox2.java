/*
 * Shows a Sanbox2 blade's identity details read-only and lets the user edit its IP address, subnet
 * mask, gateway, boot method and syslog settings, then sends the changes to the blade. The
 * constructor builds the panels with buildPanel, fills them from the blade with resetPanel, and
 * wires up the listeners. On OK, applyNetworkProperties validates every field. For each group of
 * settings that differs from the blade, it registers a chassis event handler, raises a waiting
 * flag and calls the blade's apply method. receiveChassisEvent passes each reply to
 * ApplyResponseHandler on the Swing event thread, which clears the matching flag, reports any
 * failure and closes the dialog once no reply is still pending.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Dialog allows the user to configure the IP and syslog settings
 * of a sanbox2 blade server
 */

public class NetworkDialogSanbox2 extends QDialog {

    public static final int MAX_TRAP_PORT_NUMBER = 65535;

    protected Sanbox2 blade = null;
    protected ChassisEventAdapter chassisEventAdapter = null;
    protected Fabric fabric = null;
    protected JFrame frame = null;
    protected JPanel networkPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * Each flag is set just before the matching apply call and cleared by ApplyResponseHandler
     * when event 202 (IP) or 315 (syslog) arrives. The dialog finishes only when both flags are
     * false again.
     */
    protected boolean waitingOnIpChange = false;
    protected boolean waitingOnSyslogChange = false;
    /**
     * Supplies the apply and cancel buttons through createButtonPanel. disableButtons,
     * enableButtons and processWindowEvent all read those buttons back from here.
     */
    protected SwitchProperties properties = new SwitchProperties();

    GridBagLayout baseLayout = new GridBagLayout();

    /**
     * The index of each choice equals the blade's boot-process value: resetPanel selects the index
     * equal to getIpBootProcess, and applyNetworkProperties maps the index back to the same
     * number. Index 0 enables all three IP fields, index 2 enables only mask and gateway, and any
     * other index disables them all.
     */
    String[] bootMethodChoices= new String[] {
	FabricTreeControl.getResource( "NetworkPropertiesDialog.bootMethodChoice.0" ),
	FabricTreeControl.getResource( "NetworkPropertiesDialog.bootMethodChoice.1" ),
	FabricTreeControl.getResource( "NetworkPropertiesDialog.bootMethodChoice.2" ),
	FabricTreeControl.getResource( "NetworkPropertiesDialog.bootMethodChoice.3" ),
    };

    JPanel idPanel = new JPanel();
    GridBagLayout idLayout = new GridBagLayout();
    JLabel wwNameLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.wwNameLabel" ) );
    JLabel wwNameContent = new JLabel();
    JLabel opStateLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.opStateLabel" ) );
    JLabel opStateContent = new JLabel();
    JLabel fcAddrLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.fcAddrLabel" ) );
    JLabel fcAddrContent = new JLabel();
    JLabel firmwareLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.firmwareLabel" ) );
    JLabel firmwareContent = new JLabel();

    JLabel chassisNameLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.chassisNameLabel" ) );
    JLabel chassisNameContent = new JLabel();
    JLabel macAddrLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.macAddrLabel" ) );
    JLabel macAddrContent = new JLabel();

    JPanel ipPanel = new JPanel();
    GridBagLayout ipLayout = new GridBagLayout();
    JLabel ipLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.ipLabel" ) );
    JLabel ipAddrLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.ipAddrLabel" ) );
    JLabel subnetMaskLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.subnetMaskLabel" ) );
    JLabel gatewayLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.gatewayLabel" ) );
    JLabel bootMethodLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.bootMethodLabel" ) );
    JTextField ipAddrText = new JTextField();
    JTextField subnetMaskText = new JTextField();
    JTextField gatewayText = new JTextField();
    JComboBox bootMethodCombo = new JComboBox( bootMethodChoices );

    JPanel otherPanel = new JPanel();
    GridBagLayout otherLayout = new GridBagLayout();
    JCheckBox syslogEnable =
	new JCheckBox( FabricTreeControl.getResource( "NetworkPropertiesDialog.syslogEnable" ) );
    JLabel syslogAddrLabel =
	new JLabel( FabricTreeControl.getResource( "NetworkPropertiesDialog.syslogAddr" ) );
    JTextField syslogAddr = new JTextField();

    /**
     * Parsed in applyNetworkProperties and kept as a field because the response handler, after a
     * successful IP change, hands it to the fabric's com agent when this blade is the connection
     * switch.
     */
    InetAddress newIpAddress = null;
    /**
     * True only when boot method index 2 is being applied. The event-202 handler uses it to choose
     * between the ipChangeInQuestion and ipChangeFailed failure messages.
     */
    boolean settingRarp = false;

    public NetworkDialogSanbox2( JFrame parent, boolean modal, Sanbox2 blade, Fabric fabric )
        throws DialogCreateException {
	super( parent, modal );

	// resetPanel dereferences getIpInfo without a check, so a null blade or missing IP info aborts
	// construction here instead.
	if( ( blade == null ) || ( blade.getIpInfo() == null ) ) {
	    throw new DialogCreateException();
	}

	this.blade = blade;
	this.fabric = fabric;
	this.frame = parent;
	this.setTitle( new StringBuffer()
	               .append( FabricTreeControl.getResource( "NetworkPropertiesDialog.title" ) )
	               .append( " - " )
	               .append( VendorProperties.getFrameTitle() )
	               .toString() );
	// The adapter is bound to this dialog and blade. Handlers are added to it only while an apply
	// is in flight, and removed again on close, cancel or failure.
	chassisEventAdapter = new ChassisEventAdapter( this, this.blade );


	networkPanel = buildPanel();
	// The listener is attached after buildPanel has placed the combo and before resetPanel selects
	// the blade's current boot method.
	bootMethodCombo.addActionListener( new BootMethodComboListener( this ) );
	resetPanel();

	// The help button is appended to the button panel that properties builds, so it sits beside
	// apply and cancel.
	buttonPanel =
	    properties.createButtonPanel( new ApplyButtonListener( this ),
	                                  new CancelButtonListener( this ) );
        buttonPanel.add( helpContextButton, null );
	setContextHelpFile( QHelpUtilities.getResource( "QDialog.NetworkDialogSanbox2Help" ) );
	getContentPane().setLayout( new GridBagLayout() );

	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	// The network panel spans grid rows 0 to 10, and the button row below it is placed at row 11.
	c.gridheight = 11;
	c.weightx = 2;
	c.weighty = 1;
	c.anchor = GridBagConstraints.NORTH;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new Insets( 2, 2, 2, 2 );
	getContentPane().add( networkPanel, c );

	c.gridy = 11;
	c.gridheight = 1;
	c.gridwidth = 1;
	c.fill = GridBagConstraints.NONE;

	final JPanel centeringPanel = new JPanel();
	centeringPanel.add( buttonPanel );
	getContentPane().add( centeringPanel, c );

	// Pressing Enter in the dialog triggers the apply button and so runs the same validation path.
	getRootPane().setDefaultButton( properties.applyButton );

	pack();
	validate();
	// Centres the dialog: each coordinate is (screen size - dialog size) / 2; e.g. a 1280-wide
	// screen and a 600-wide dialog give x = 340.
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	this.setLocation( ( screenSize.width - this.getWidth() ) / 2,
	                  ( screenSize.height - this.getHeight() ) / 2 );

    }

    /**
     * Switches the target blade without the null or IP-info check of the other overload, so the
     * caller must pass a blade whose getIpInfo is non-null for resetPanel to succeed. The
     * unregister call acts on the adapter just created for the new blade.
     */
    public void setSwitch( Sanbox2 blade, Fabric fabric ) {
	this.blade = blade;
	this.fabric = fabric;

	chassisEventAdapter = new ChassisEventAdapter( this, this.blade );
	unregisterForEvents();
	resetDialog();
    }

    public void resetDialog() {
	resetPanel();
	setEnabled( true );
    }

    /**
     * Unregisters on the old adapter first, then clears the pending-apply state so flags left over
     * from an earlier apply cannot keep the dialog waiting. A null blade or missing IP info throws
     * before any field is replaced.
     */
    public void resetDialog( Sanbox2 blade, Fabric fabric )
        throws DialogCreateException {
	unregisterForEvents();
	waitingOnIpChange = false;
	waitingOnSyslogChange = false;
	newIpAddress = null;
	settingRarp = false;

	if( ( blade == null ) || ( blade.getIpInfo() == null ) ) {
	    throw new DialogCreateException();
	}

	this.blade = blade;
	this.fabric = fabric;

	chassisEventAdapter = new ChassisEventAdapter( this, this.blade );
	resetDialog();
    }

    /**
     * Extends the dialog's enable state to the fields using the same boot-method rule as
     * resetPanel. With enable true and index 2, the IP address stays disabled while mask and
     * gateway follow enable; with any index other than 0 or 2, all three stay disabled.
     */
    public void setEnabled( boolean enable ) {
	super.setEnabled( enable );
	if( bootMethodCombo.getSelectedIndex() == 0 ) {
	    ipAddrText.setEnabled( enable );
	    ipAddrLabel.setEnabled( enable );
	    subnetMaskLabel.setEnabled( enable );
	    subnetMaskText.setEnabled( enable );
	    gatewayLabel.setEnabled( enable );
	    gatewayText.setEnabled( enable );
	}
	else if( bootMethodCombo.getSelectedIndex() == 2 ) {
	    ipAddrText.setEnabled( false );
	    ipAddrLabel.setEnabled( false );
	    subnetMaskLabel.setEnabled( enable );
	    subnetMaskText.setEnabled( enable );
	    gatewayLabel.setEnabled( enable );
	    gatewayText.setEnabled( enable );
	}
	else {
	    ipAddrText.setEnabled( false );
	    ipAddrLabel.setEnabled( false );
	    subnetMaskLabel.setEnabled( false );
	    subnetMaskText.setEnabled( false );
	    gatewayLabel.setEnabled( false );
	    gatewayText.setEnabled( false );
	}

	// these chassis types do not allow the boot method to be changed
	if (   ( blade.getChassisType() == 33 )
	       || ( blade.getChassisType() == 38 )
	       || ( blade.getChassisType() == 41 )
	       || ( blade.getChassisType() == 42 )
	       || ( blade.getChassisType() == 44 )
	       || ( blade.getChassisType() == 45 )
	       || ( blade.getChassisType() == 46 )
	       || ( blade.getChassisType() == 47 ) ) {
	    bootMethodCombo.setEnabled( false );
	    bootMethodLabel.setEnabled( false );
	}
	else {
	    bootMethodCombo.setEnabled( enable );
	}

	syslogEnable.setEnabled( enable );
	// The syslog address is editable only when the dialog is enabled and the checkbox is ticked.
	syslogAddr.setEnabled( enable ? syslogEnable.isSelected() : false );
	syslogAddrLabel.setEnabled( enable ? syslogEnable.isSelected() : false );
    }

    public void resetPanel() {
	wwNameContent.setText( blade.getWWName().delimit() );
	// Admin modes 1, 2 and 3 map to message keys 0, 1 and 2; any other mode leaves the label's
	// previous text in place.
	switch( blade.getAdminMode() ) {
	    case 1:
		opStateContent.setText( FabricTreeControl.getResource( "NetworkPropertiesDialog.opStateContent.0" ) );
		break;
	    case 2:
		opStateContent.setText( FabricTreeControl.getResource( "NetworkPropertiesDialog.opStateContent.1" ) );
		break;
	    case 3:
		opStateContent.setText( FabricTreeControl.getResource( "NetworkPropertiesDialog.opStateContent.2" ) );
		break;
	}

	fcAddrContent.setText( blade.delimitFCAddress() );
	firmwareContent.setText( blade.getFlashVersionString() );
	chassisNameContent.setText( blade.getChassisName() );
	macAddrContent.setText( blade.delimitMacAddress() );

	// The value labels get a plain Dialog font at the current size in black, which sets them apart
	// from the caption labels.
	int fontSize = wwNameContent.getFont().getSize();
	Font newFont = new Font( "Dialog", Font.PLAIN, fontSize );

	wwNameContent.setFont( newFont );
	wwNameContent.setForeground( Color.black );
	opStateContent.setFont( newFont );
	opStateContent.setForeground( Color.black );
	fcAddrContent.setFont( newFont );
	fcAddrContent.setForeground( Color.black );
	firmwareContent.setFont( newFont );
	firmwareContent.setForeground( Color.black );
	chassisNameContent.setFont( newFont );
	chassisNameContent.setForeground( Color.black );
	macAddrContent.setFont( newFont );
	macAddrContent.setForeground( Color.black );

	IPInfo ipInfo = blade.getIpInfo();

	ipAddrText.setText( ipInfo.getIpAddress().getHostAddress() );
	// The blade stores the netmask as an int; IpAddress.intToIpString turns it into the dotted
	// text shown to the user.
	subnetMaskText.setText( IpAddress.intToIpString( ipInfo.getNetMask() ) );
	gatewayText.setText( ipInfo.getGateway().getHostAddress() );

	// A boot-process value outside 0 to 3 leaves the combo on its previous selection.
	switch( ipInfo.getIpBootProcess() ) {
	    case 0:
		bootMethodCombo.setSelectedIndex( 0 );
		break;

	    case 1:
		bootMethodCombo.setSelectedIndex( 1 );
		break;

	    case 2:
		bootMethodCombo.setSelectedIndex( 2 );
		break;

	    case 3:
		bootMethodCombo.setSelectedIndex( 3 );
		break;
	}

	// Applies the boot-method field rule with everything enabled. Unlike setEnabled, this does not
	// touch the combo's chassis-type lock.
	if( bootMethodCombo.getSelectedIndex() == 0 ) {
	    ipAddrText.setEnabled( true );
	    ipAddrLabel.setEnabled( true );
	    subnetMaskLabel.setEnabled( true );
	    subnetMaskText.setEnabled( true );
	    gatewayLabel.setEnabled( true );
	    gatewayText.setEnabled( true );
	}
	else if( bootMethodCombo.getSelectedIndex() == 2 ) {
	    ipAddrText.setEnabled( false );
	    ipAddrLabel.setEnabled( false );
	    subnetMaskLabel.setEnabled( true );
	    subnetMaskText.setEnabled( true );
	    gatewayLabel.setEnabled( true );
	    gatewayText.setEnabled( true );
	}
	else {
	    ipAddrText.setEnabled( false );
	    ipAddrLabel.setEnabled( false );
	    subnetMaskLabel.setEnabled( false );
	    subnetMaskText.setEnabled( false );
	    gatewayLabel.setEnabled( false );
	    gatewayText.setEnabled( false );
	}

	syslogEnable.setSelected( ( ( Sanbox2 ) blade ).isSyslogEnabled() );
	syslogAddr.setText( ( ( Sanbox2 ) blade ).getSyslogAddr().getHostAddress() );
	syslogAddr.setEnabled( syslogEnable.isSelected() );
	syslogAddrLabel.setEnabled( syslogEnable.isSelected() );

	validate();
    }

    /**
     * Stacks three sub-panels: identity in rows 0 to 2, IP settings in rows 3 to 5 and syslog in
     * rows 6 to 7. Only the children are added here; their values come later from resetPanel.
     */
    protected JPanel buildPanel() {
	JPanel panel = new JPanel();

	panel.setLayout( baseLayout );

	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 3;
	c.anchor = GridBagConstraints.CENTER;
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.insets = new Insets( 2, 2, 2, 2 );
	panel.add( idPanel, c );

	c.gridx = 0;
	c.gridy = 3;
	c.gridwidth = 1;
	c.gridheight = 3;
	panel.add( ipPanel, c );

	c.gridy = 6;
	c.gridheight = 2;
	panel.add( otherPanel, c );

	syslogEnable.addActionListener( new SyslogEnableListener( this ) );

	idPanel.setLayout( idLayout );

	// The identity panel is a four-column grid of caption/value pairs. Captions have weightx 0 and
	// values weightx 1, so extra width goes to the values. WWN, operating state and chassis name
	// fill columns 0 and 1; FC address, firmware and MAC fill columns 2 and 3.
	GridBagConstraints conIdPan = new GridBagConstraints();

	conIdPan.gridx = 0;
	conIdPan.gridy = 0;
	conIdPan.gridwidth = 1;
	conIdPan.gridheight = 1;
	conIdPan.weightx = 0.0;
	conIdPan.weighty = 0.0;
	conIdPan.fill = GridBagConstraints.HORIZONTAL;
	conIdPan.anchor = GridBagConstraints.CENTER;
	conIdPan.insets = new Insets( 4, 20, 2, 2 );
	idPanel.add( wwNameLabel, conIdPan );
	conIdPan.gridx = 1;
	conIdPan.insets = new Insets( 4, 0, 2, 20 );
	conIdPan.weightx = 1.0;
	conIdPan.weighty = 0.0;
	idPanel.add( wwNameContent, conIdPan );
	conIdPan.gridx = 0;
	conIdPan.gridy = 1;
	conIdPan.insets = new Insets( 4, 20, 2, 2 );
	conIdPan.weightx = 0.0;
	conIdPan.weighty = 0.0;
	idPanel.add( opStateLabel, conIdPan );
	conIdPan.gridx = 1;
	conIdPan.insets = new Insets( 4, 0, 2, 20 );
	conIdPan.weightx = 1.0;
	conIdPan.weighty = 0.0;
	idPanel.add( opStateContent, conIdPan );
	conIdPan.gridx = 0;
	conIdPan.gridy = 2;
	conIdPan.insets = new Insets( 4, 20, 2, 2 );
	conIdPan.weightx = 0.0;
	conIdPan.weighty = 0.0;
	idPanel.add( chassisNameLabel, conIdPan );
	conIdPan.gridx = 1;
	conIdPan.insets = new Insets( 4, 0, 2, 20 );
	conIdPan.weightx = 1.0;
	conIdPan.weighty = 0.0;
	idPanel.add( chassisNameContent, conIdPan );

	conIdPan.gridx = 2;
	conIdPan.gridy = 0;
	conIdPan.insets = new Insets( 4, 20, 2, 2 );
	conIdPan.weightx = 0.0;
	conIdPan.weighty = 0.0;
	idPanel.add( fcAddrLabel, conIdPan );
	conIdPan.gridx = 3;
	conIdPan.insets = new Insets( 4, 0, 2, 20 );
	conIdPan.weightx = 1.0;
	conIdPan.weighty = 0.0;
	idPanel.add( fcAddrContent, conIdPan );
	conIdPan.gridx = 2;
	conIdPan.gridy = 1;
	conIdPan.insets = new Insets( 4, 20, 2, 2 );
	conIdPan.weightx = 0.0;
	conIdPan.weighty = 0.0;
	idPanel.add( firmwareLabel, conIdPan );
	conIdPan.gridx = 3;
	conIdPan.insets = new Insets( 4, 0, 2, 20 );
	conIdPan.weightx = 1.0;
	conIdPan.weighty = 0.0;
	idPanel.add( firmwareContent, conIdPan );
	conIdPan.gridx = 2;
	conIdPan.gridy = 2;
	conIdPan.insets = new Insets( 4, 20, 2, 2 );
	conIdPan.weightx = 0.0;
	conIdPan.weighty = 0.0;
	idPanel.add( macAddrLabel, conIdPan );
	conIdPan.gridx = 3;
	conIdPan.insets = new Insets( 4, 0, 2, 20 );
	conIdPan.weightx = 1.0;
	conIdPan.weighty = 0.0;
	idPanel.add( macAddrContent, conIdPan );

	idPanel.setBorder( BorderFactory.createEtchedBorder() );
	idPanel.setBackground( Color.white );

	ipPanel.setLayout( ipLayout );

	GridBagConstraints conIpPan = new GridBagConstraints();

	// The header spans four columns in row 0. Row 1 holds boot method in columns 0 to 1 and IP
	// address in columns 2 to 3. Row 2 holds the subnet mask and the gateway.
	conIpPan.gridx = 0;
	conIpPan.gridy = 0;
	conIpPan.gridwidth = 4;
	conIpPan.gridheight = 1;
	conIpPan.weightx = 0.0;
	conIpPan.weighty = 0.0;
	conIpPan.fill = GridBagConstraints.HORIZONTAL;
	conIpPan.anchor = GridBagConstraints.CENTER;
	conIpPan.insets = new Insets( 4, 20, 4, 2 );
	ipPanel.add( ipLabel, conIpPan );
	conIpPan.gridx = 2;
	conIpPan.gridy = 1;
	conIpPan.gridwidth = 1;
	conIpPan.insets = new Insets( 4, 20, 4, 2 );
	conIpPan.weightx = 0.0;
	conIpPan.weighty = 0.0;
	ipPanel.add( ipAddrLabel, conIpPan );
	conIpPan.gridx = 3;
	conIpPan.insets = new Insets( 4, 0, 4, 20 );
	ipAddrText.setColumns( 14 );
	conIpPan.weightx = 1.0;
	conIpPan.weighty = 0.0;
	ipPanel.add( ipAddrText, conIpPan );
	conIpPan.gridx = 0;
	conIpPan.gridy = 2;
	conIpPan.insets = new Insets( 4, 20, 4, 2 );
	conIpPan.weightx = 0.0;
	conIpPan.weighty = 0.0;
	ipPanel.add( subnetMaskLabel, conIpPan );
	conIpPan.gridx = 1;
	conIpPan.insets = new Insets( 4, 0, 4, 20 );
	subnetMaskText.setColumns( 12 );
	conIpPan.weightx = 1.0;
	conIpPan.weighty = 0.0;
	ipPanel.add( subnetMaskText, conIpPan );
	conIpPan.gridx = 2;
	conIpPan.gridy = 2;
	conIpPan.insets = new Insets( 4, 20, 4, 2 );
	conIpPan.weightx = 0.0;
	conIpPan.weighty = 0.0;
	ipPanel.add( gatewayLabel, conIpPan );
	conIpPan.gridx = 3;
	conIpPan.gridy = 2;
	conIpPan.insets = new Insets( 4, 0, 4, 20 );
	gatewayText.setColumns( 12 );
	conIpPan.weightx = 1.0;
	conIpPan.weighty = 0.0;
	ipPanel.add( gatewayText, conIpPan );
	conIpPan.gridx = 0;
	conIpPan.gridy = 1;
	conIpPan.insets = new Insets( 4, 20, 4, 2 );
	conIpPan.weightx = 0.0;
	conIpPan.weighty = 0.0;
	ipPanel.add( bootMethodLabel, conIpPan );
	conIpPan.gridx = 1;
	conIpPan.insets = new Insets( 4, 0, 4, 20 );
	conIpPan.weightx = 1.0;
	conIpPan.weighty = 0.0;
	ipPanel.add( bootMethodCombo, conIpPan );

	// Only chassis type 33 is locked at build time; setEnabled later applies the lock to its
	// longer list of types.
	if (   ( blade.getChassisType() == 33 ) ) {
	    bootMethodCombo.setEnabled( false );
	    bootMethodLabel.setEnabled( false );
	}

	ipPanel.setBorder( BorderFactory.createEtchedBorder() );

	otherPanel.setLayout( otherLayout );

	GridBagConstraints conOthPan = new GridBagConstraints();

	// The checkbox sits in column 0, the address label spans columns 1 to 2, and the address field
	// in column 3 takes the extra width.
	conOthPan.gridy = 0;
	conOthPan.gridx = 0;
	conOthPan.weightx = 1;
	conOthPan.weighty = 0;
	conOthPan.gridwidth = 1;
	conOthPan.gridheight = 1;
	conOthPan.fill = GridBagConstraints.HORIZONTAL;
	conOthPan.anchor = GridBagConstraints.WEST;
	conOthPan.insets = new Insets( 4, 20, 4, 20 );
	otherPanel.add( syslogEnable, conOthPan );
	syslogAddrLabel.setEnabled( syslogEnable.isSelected() );
	conOthPan.gridx = 1;
	conOthPan.gridwidth = 2;
	conOthPan.weightx = 0.0;
	conOthPan.weighty = 0.0;
	conOthPan.insets = new Insets( 4, 20, 4, 4 );
	conOthPan.anchor = GridBagConstraints.WEST;
	otherPanel.add( syslogAddrLabel, conOthPan );
	syslogAddr.setEnabled( syslogEnable.isSelected() );
	conOthPan.gridx = 3;
	conOthPan.gridwidth = 1;
	syslogAddr.setColumns( 10 );
	conOthPan.insets = new Insets( 4, 0, 4, 20 );
	conOthPan.anchor = GridBagConstraints.EAST;
	conOthPan.weightx = 1.0;
	conOthPan.weighty = 0.0;
	otherPanel.add( syslogAddr, conOthPan );
	syslogAddr.setEnabled( syslogEnable.isSelected() );

	otherPanel.setBorder( BorderFactory.createEtchedBorder() );

	return panel;
    }

    /**
     * Registers both reply codes at once. applyNetworkProperties instead registers each code on
     * its own, and only when that change is actually sent.
     */
    protected void registerForEvents() {
	chassisEventAdapter.registerEventHandler( 202, "receiveChassisEvent" );
	chassisEventAdapter.registerEventHandler( 315, "receiveChassisEvent" );
    }

    /**
     * Closing the window hides the dialog only while cancel is enabled. disableButtons turns
     * cancel off during a pending apply, so the dialog stays open until the replies arrive.
     */
    protected void processWindowEvent( WindowEvent event ) {
	if( event.getID() == WindowEvent.WINDOW_CLOSING ) {
	    if( properties.cancelButton.isEnabled() ) {
		unregisterForEvents();
		setVisible( false );
	    }
	}
    }

    protected void unregisterForEvents() {
	chassisEventAdapter.unregisterEventHandler( 202 );
	chassisEventAdapter.unregisterEventHandler( 315 );
    }

    /**
     * These codes are passed to WaitForUpdateDialog after a successful apply; they differ from the
     * 202 and 315 codes this dialog registers for.
     */
    protected Vector getEventList() {
	Vector eventList = new Vector();

	eventList.add( new Integer( 201 ) );
	eventList.add( new Integer( 314 ) );

	return eventList;
    }

    /**
     * Calling the overridden setEnabled here also disables every edit field and the combo.
     */
    public void disableButtons() {
	properties.applyButton.setEnabled( false );
	properties.cancelButton.setEnabled( false );
	networkPanel.setEnabled( false );
	this.setEnabled( false );
    }

    public void enableButtons() {
	properties.applyButton.setEnabled( true );
	properties.cancelButton.setEnabled( true );
	networkPanel.setEnabled( true );
	this.setEnabled( true );

    }

    /**
     * Builds a suffix of the form "[Reason: <translated error>]", which the response handler
     * appends below the failure message.
     */
    public String getFailedString( ErrorType errorType ) {
	return new StringBuffer()
	       .append( "[Reason: " )
	       .append( FabricTreeControl.translateErrorType( errorType ) )
	       .append( "]" )
	       .toString();
    }

    /**
     * Returns -1 after showing an error and re-enabling the buttons on the first invalid field. It
     * returns 1 once validation passes, after sending zero, one or two asynchronous applies.
     * Fields are checked in this order: syslog, IP address, mask, gateway, boot method. On success
     * the buttons stay disabled, and ApplyButtonListener decides whether to close.
     */
    protected int applyNetworkProperties() {
	int inetAddr = 0;
	int bootProcessType = 0;
	int subnetMask = 0;
	InetAddress gateWayAddr = null;
	InetAddress newGateWayAddr = null;
	InetAddress syslogTempAddr = null;
	waitingOnIpChange = false;
	waitingOnSyslogChange = false;
	newIpAddress = null;
	settingRarp = false;

	//
	// Disable the Set buttons
	//
	disableButtons();

	boolean newSyslogEnable = false;
	InetAddress newSyslogAddr = null;
	boolean supportsSyslog = ( ( ( Sanbox2 ) blade ).getFirmwareVersion() >= 5 );

	newSyslogEnable = syslogEnable.isSelected();
	String newAddr = syslogAddr.getText().trim();

	// An enabled syslog address must be non-empty, must pass isValidNumeric if numeric, must not
	// be ":" or "::", and must resolve. When syslog is disabled, the blade's current address is
	// reused, so unticking the box changes only the enable flag.
	if( newSyslogEnable ) {
	    if( ( newAddr.length() == 0 ) || ( IpAddress.isNumeric( newAddr ) && !IpAddress.isValidNumeric( newAddr ) ) ) {
		PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "NetworkPropertiesDialog.error.invalidSyslogAddr" ) );
		enableButtons();
		return -1;
	    }
	    else if( newAddr.equals( ":" ) || newAddr.equals( "::" ) ) {
		PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidSyslogAddr" ) );
		enableButtons();
		return -1;
	    }

	    try {
		// InetAddress.getByName also accepts host names and may perform a name lookup; an
		// unresolvable name ends up in the invalidSyslogAddr error.
		newSyslogAddr = InetAddress.getByName( newAddr );
	    }
	    catch( UnknownHostException ex ) {
		PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "NetworkPropertiesDialog.error.invalidSyslogAddr" ) );
		enableButtons();
		return -1;
	    }
	}
	else {
	    newSyslogAddr = ( ( Sanbox2 ) blade ).getSyslogAddr();
	}

	//
	// Check if IP Address is empty
	//
	String newEntry = ipAddrText.getText().trim();
	String newSubnetMaskEntered = subnetMaskText.getText().trim();
	String newGateWayAddrEntered = gatewayText.getText().trim();
	boolean newSubnetMaskNULL = false;
	boolean newGateWayNULL = false;

	// The IP address runs through the same sequence of checks: empty, invalid numeric form, bare
	// colons, and finally resolution.
	if( newEntry.length() == 0 ) {
	    PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidIpAddr" ) );
	    enableButtons();
	    return -1;
	}
	else if( IpAddress.isNumeric( newEntry ) && !IpAddress.isValidNumeric( newEntry ) ) {
	    PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidIpAddr" ) );
	    enableButtons();
	    return -1;
	}
	else if( newEntry.equals( ":" ) || newEntry.equals( "::" ) ) {
	    PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidIpAddr" ) );
	    enableButtons();
	    return -1;
	}
	else {
	    try {
		newIpAddress = InetAddress.getByName( newEntry );
	    }
	    catch( UnknownHostException ex ) {
		PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidIpAddr" ) );
		enableButtons();
		return -1;
	    }

	    if( IpAddress.isNumeric( newSubnetMaskEntered ) && !IpAddress.isValidMask( newSubnetMaskEntered ) ) {
		PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidNetMask" ) );
		enableButtons();
		return -1;
	    }
	    else if( newSubnetMaskEntered.equals( ":" ) || newSubnetMaskEntered.equals( "::" ) ) {
		PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidNetMask" ) );
		enableButtons();
		return -1;
	    }
	    else {
		try {
		    // InetAddress.getByName returns a loopback address for an empty string, so an empty
		    // mask passes this step; the empty case below then replaces inetAddr with the blade's
		    // current mask.
		    InetAddress targetMask = InetAddress.getByName( newSubnetMaskEntered );
		    if( targetMask != null ) {
			// Converted to the int form so it can be compared directly with IPInfo.getNetMask
			// further down.
			inetAddr = IpAddress.inetToInt( targetMask );
		    }
		    else {
			PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.inetAddrFailed" ) );
			enableButtons();
			return -1;
		    }
		}
		catch( Exception e ) {
		    PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidNetMask" ) );
		    enableButtons();
		    return -1;
		}
	    }

	    if( newSubnetMaskEntered.length() == 0 ) {
		newSubnetMaskNULL = true;
		inetAddr = blade.getIpInfo().getNetMask();
	    }

	    if( IpAddress.isNumeric( newGateWayAddrEntered ) && !IpAddress.isValidGateway( newGateWayAddrEntered ) ) {
		PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidGateway" ) );
		enableButtons();
		return -1;
	    }
	    else if( newGateWayAddrEntered.equals( ":" ) || newGateWayAddrEntered.equals( "::" ) ) {
		PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidGateway" ) );
		enableButtons();
		return -1;
	    }
	    else {
		try {
		    newGateWayAddr = InetAddress.getByName( newGateWayAddrEntered );
		}
		catch( UnknownHostException ex ) {
		    PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "SwitchPropertiesDialog.error.invalidGateway" ) );
		    enableButtons();
		    return -1;
		}
	    }

	    // Like the mask, an empty gateway field falls back to the blade's current gateway, so
	    // leaving it blank changes nothing.
	    if( newGateWayAddrEntered.length() == 0 ) {
		newGateWayNULL = true;
		newGateWayAddr = blade.getIpInfo().getGateway();
	    }

	    int n = bootMethodCombo.getSelectedIndex();
	    // getSelectedIndex returns -1 when no item is selected.
	    if( n < 0 ) {
		PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "NetworkPropertiesDialog.invalidBootMethod" ) );
		enableButtons();
		return -1;
	    }

	    // The index maps one-to-one onto the boot-process value. With four choices only 0 to 3 can
	    // occur.
	    switch( n ) {
		case 0:
		    bootProcessType = 0;
		    break;

		case 1:
		    bootProcessType = 1;
		    break;

		case 2:
		    bootProcessType = 2;
		    settingRarp = true;
		    break;

		case 3:
		    bootProcessType = 3;
		    break;

		default:
		    bootProcessType = -1;

	    }

	    //
	    // IP Address, Subnet mask and Gateway Addr are valid here.
	    //

	    if( ( newSyslogEnable != ( ( Sanbox2 ) blade ).isSyslogEnabled() ) ||
		!newSyslogAddr.equals( ( ( Sanbox2 ) blade ).getSyslogAddr() ) ) {
		chassisEventAdapter.registerEventHandler(
		    315, "receiveChassisEvent" );
		waitingOnSyslogChange = true;
		( ( Sanbox2 ) blade ).applySyslogInfo(
		    newSyslogEnable, newSyslogAddr );
	    }

	    IPInfo info = blade.getIpInfo();

	    // The IP settings are sent only if at least one of address, gateway, mask or boot process
	    // differs. For example, changing only the gateway still sends a complete IPInfo, with the
	    // ARP timeout copied from the current info.
	    if( !newIpAddress.equals( info.getIpAddress() ) ||
		!newGateWayAddr.equals( info.getGateway() ) ||
		( inetAddr != info.getNetMask() ) ||
		( bootProcessType != info.getIpBootProcess() ) ) {
		chassisEventAdapter.registerEventHandler(
		    202, "receiveChassisEvent" );
		waitingOnIpChange = true;
		IPInfo newIpInfo = new IPInfo();
		newIpInfo.setIpAddress( newIpAddress );
		newIpInfo.setGateway( newGateWayAddr );
		newIpInfo.setNetMask( inetAddr );
		newIpInfo.setArpTimeout( info.getArpTimeout() );
		newIpInfo.setIpBootProcess( bootProcessType );
		blade.applyIpInfo( newIpInfo );
	    }
	}

	return 1;
    }

    // returns false for null input, an unparsable octet or any non-zero octet
    private boolean isIPAddressAllZeroes( String inetString ) {
	int numOctets = 4;
	int[] octet = new int[numOctets];
	String[] octetSubStr = new String[numOctets];
	boolean isZero = true;
	if( inetString == null ) {
	    return false;
	}
	int length = inetString.length();
	int dot = 0;
	int dot2 = 0;
	int dot3 = 0;

	if( ( ( dot = inetString.indexOf( ".", 0 ) ) != -1 )
	    && ( length > dot ) &&
	    ( ( dot2 = inetString.indexOf( ".", dot + 1 ) ) != -1 ) &&
	    ( length > dot2 ) &&
	    ( ( dot3 = inetString.indexOf( ".", dot2 + 2 ) ) != -1 ) ) {
	    octetSubStr[0] = inetString.substring( 0, dot );
	    octetSubStr[1] = inetString.substring( dot + 1, dot2 );
	    octetSubStr[2] = inetString.substring( dot2 + 1, dot3 );
	    octetSubStr[3] = inetString.substring( dot3 + 1 );

	    try {
		for( int i = 0; i <= 3; i++ ) {

		    octet[i] = ( Integer.decode( octetSubStr[i] ) ).intValue();
		    if( octet[i] != 0 ) {
			isZero = false;
		    }
		}
	    }

	    catch( NumberFormatException e ) {
		return false;
	    }
	}
	return isZero;
    }

    /**
     * A failed reply unregisters both handlers at once. The UI work is deferred to the Swing event
     * thread through invokeLater, because it opens dialogs and changes component state.
     */
    public void receiveChassisEvent( ChassisEvent evt ) {
	if( !evt.isSuccessful() ) {
	    unregisterForEvents();
	}

	SwingUtilities.invokeLater( new ApplyResponseHandler( this, evt ) );
    }

    class SyslogEnableListener implements ActionListener {

	NetworkDialogSanbox2 dialog;

	public SyslogEnableListener( NetworkDialogSanbox2 dialog ) {
	    this.dialog = dialog;
	}

	/**
	 * Keeps the syslog address field and its label in step with the checkbox as the user ticks or
	 * unticks it.
	 */
	public void actionPerformed( ActionEvent e ) {
	    boolean enable = syslogEnable.isSelected();
	    syslogAddrLabel.setEnabled( enable );
	    syslogAddr.setEnabled( enable );
	}
    }

    /**
     * Listener for the 'OK' button.
     * Validates and applies the syslog, IP addr, net mask, gateway addr
     * and boot method settings, then closes the dialog when nothing
     * needs to be waited on.
     */
    class ApplyButtonListener implements ActionListener {
	NetworkDialogSanbox2 theDialog = null;

	public ApplyButtonListener( NetworkDialogSanbox2 theDialog ) {
	    this.theDialog = theDialog;
	}

	/**
	 * If nothing differed from the blade, neither flag is raised: the dialog closes at once and
	 * calls blade.updateAll. Otherwise it stays disabled until ApplyResponseHandler closes it.
	 */
	public void actionPerformed( ActionEvent event ) {
	    if( theDialog.applyNetworkProperties() == 1 ) {
		if( !waitingOnIpChange && !waitingOnSyslogChange ) {
		    enableButtons();
		    unregisterForEvents();
		    theDialog.setVisible( false );
		    blade.updateAll();
		}
		else {
		    disableButtons();
		}
	    }
	    else {
		//
		// If you get an error, enable buttons and return back
		//
		enableButtons();
	    }
	}
    }

    /**
     * Listener for the 'CANCEL' button
     */
    class CancelButtonListener implements ActionListener {
	NetworkDialogSanbox2 theDialog = null;

	public CancelButtonListener( NetworkDialogSanbox2 theDialog ) {
	    this.theDialog = theDialog;
	}

	/**
	 * Re-enables the buttons before hiding so the dialog is usable when shown again, and drops any
	 * registered handlers.
	 */
	public void actionPerformed( ActionEvent event ) {
	    enableButtons();
	    unregisterForEvents();
	    theDialog.setVisible( false );
	}
    }

    /**
     * Enables or disables the IP address, subnet mask and gateway fields
     * depending on the boot method selected in the bootMethodCombo
     */
    class BootMethodComboListener implements ActionListener {
	NetworkDialogSanbox2 theDialog = null;

	public BootMethodComboListener( NetworkDialogSanbox2 theDialog ) {
	    this.theDialog = theDialog;
	}

	/**
	 * Applies the same boot-method rule as resetPanel each time the user picks a different boot
	 * method.
	 */
	public void actionPerformed( ActionEvent event ) {
	    if( bootMethodCombo.getSelectedIndex() == 0 ) {
		ipAddrText.setEnabled( true );
		ipAddrLabel.setEnabled( true );
		subnetMaskLabel.setEnabled( true );
		subnetMaskText.setEnabled( true );
		gatewayLabel.setEnabled( true );
		gatewayText.setEnabled( true );
	    }
	    else if( bootMethodCombo.getSelectedIndex() == 2 ) {
		ipAddrText.setEnabled( false );
		ipAddrLabel.setEnabled( false );
		subnetMaskLabel.setEnabled( true );
		subnetMaskText.setEnabled( true );
		gatewayLabel.setEnabled( true );
		gatewayText.setEnabled( true );
	    }
	    else {
		ipAddrText.setEnabled( false );
		ipAddrLabel.setEnabled( false );
		subnetMaskLabel.setEnabled( false );
		subnetMaskText.setEnabled( false );
		gatewayLabel.setEnabled( false );
		gatewayText.setEnabled( false );
	    }
	}
    }

    /**
     * Handles one reply on the event thread. For 202 or 315 it clears that flag; a failure shows
     * the reason and closes even if the other reply is still pending. A success closes and opens
     * WaitForUpdateDialog only when the other flag is already false, so when both changes were
     * sent the second reply finishes the job. Other event types are ignored.
     */
    class ApplyResponseHandler
        implements Runnable {
	ChassisEvent evt = null;
	NetworkDialogSanbox2 dialog = null;

	public ApplyResponseHandler( NetworkDialogSanbox2 dialog, Object evt ) {
	    this.dialog = dialog;
	    this.evt = ( ChassisEvent ) evt;
	}

	public void run() {
	    switch( evt.getEventType() ) {
		case 202:
		    waitingOnIpChange = false;

		    if( !evt.isSuccessful() ) {
			if( settingRarp == false ) {
			    PopupDialog.showDialog( dialog,
				                    3, new StringBuffer()
				                    .append( FabricTreeControl.getResource(
					                                 "SwitchPropertiesDialog.error.ipChangeFailed" ) )
				                    .append( "\n" )
				                    .append( getFailedString( evt.getErrorType() ) )
				                    .toString() );
			}
			else {
			    PopupDialog.showDialog( dialog,
				                    3, new StringBuffer()
				                    .append( FabricTreeControl.getResource(
					                                 "SwitchPropertiesDialog.error.ipChangeInQuestion" ) )
				                    .append( "\n" )
				                    .append( getFailedString( evt.getErrorType() ) )
				                    .toString() );
			}
			closeItDown();
		    }
		    else {
			// The identity comparison checks whether this exact blade object is the fabric's
			// connection switch; only then is the com agent moved to the new address.
			if( ( fabric != null ) && ( fabric.getConnectionSwitch() == blade ) ) {
			    fabric.getComAgent().setIpAddress( newIpAddress );
			}

			if( !waitingOnSyslogChange ) {
			    closeItDown();
			    WaitForUpdateDialog.getInstance(
				frame, blade, getEventList(),
				FabricTreeControl.getResource( "NetworkPropertiesDialog.updating" ) ).setVisible( true );
			}
		    }
		    break;

		case 315:
		    waitingOnSyslogChange = false;

		    if( !evt.isSuccessful() ) {
			PopupDialog.showDialog( dialog,
			                        3, new StringBuffer()
			                        .append( FabricTreeControl.getResource( "NetworkPropertiesDialog.error.syslogChangeFailed" ) )
			                        .append( "\n" )
			                        .append( getFailedString( evt.getErrorType() ) )
			                        .toString() );
			closeItDown();
		    }
		    else {
			if( !waitingOnIpChange ) {
			    closeItDown();
			    WaitForUpdateDialog.getInstance(
				frame, blade, getEventList(),
				FabricTreeControl.getResource( "NetworkPropertiesDialog.updating" ) ).setVisible( true );
			}
		    }
		    break;

		default:
		    break;
	    }
	}

	/**
	 * Restores the buttons and fields, removes the handlers, and hides the dialog, leaving it
	 * ready to be shown again.
	 */
	private void closeItDown() {
	    enableButtons();
	    unregisterForEvents();
	    dialog.setVisible( false );
	}
    }
}
