/*
 * Edits the date, time, time zone and NTP client settings of every switch in a stack, showing the
 * values of one switch picked in the stack combo. Construction and resetDialog reject stacks with
 * unsupported switches, register the dialog as a fabric listener, ask each switch to refresh its
 * date and time, wait briefly and then fill the controls from the selected switch. Apply compares
 * the entered values with each switch and builds one list of differing switches per setting, then
 * sends the first needed step (NTP, else time zone, else date/time) through fabric.applyMulti.
 * Fabric results come back through receiveEvent and are handled on the Swing event thread by
 * ApplyResponseHandler, which uses dialogState and the change-required flags to chain the
 * remaining steps, collect passed and failed switches, activate the passed ones and finally close
 * the dialog. Buttons and fields stay disabled from a successful apply until that chain ends.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.TimeZoneItem;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.switchAttributes.DateTimeAttr;
import com.rennemex.device.fcfabric.switchAttributes.NTPAttr;
import com.rennemex.device.fcfabric.switchAttributes.TimeZoneAttr;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.Spinner;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * @brief Class used to build/maintain the stack level Date/Time
 *        dialog.
 */
public class DateTimeDialogStack extends QDialog implements FabricEventListener {
	/**
	 * Stack whose switches are checked, listed in the combo and compared on every apply; null
	 * after clearReferences.
	 */
	protected Stack stack = null;
	protected Fabric fabric = null;
	/**
	 * Inclusive year range, 2000 to 2037, used both to clamp the year spinner and to validate the
	 * year on apply.
	 */
	private int MAX_YEAR = 2037;
	private int MIN_YEAR = 2000;
	/**
	 * Cleared at the start of each apply and by resetDialog; apply sets waitingOnTimeZoneChange
	 * when the time zone combo is enabled. The step sequence itself is driven by dialogState and
	 * the change-required flags below.
	 */
	protected boolean waitingOnDateTimeChange = false;
	protected boolean waitingOnNtpChange = false;
	protected boolean waitingOnTimeZoneChange = false;
	/**
	 * Each is set when at least one switch in the stack differs from the new value;
	 * ApplyResponseHandler reads them to decide which step follows the one that just finished.
	 */
	protected boolean dateTimeChangeRequired = false;
	protected boolean ntpChangeRequired = false;
	protected boolean timeZoneChangeRequired = false;
	protected JPanel propertyPanel = null;
	protected JPanel datePanel = null;
	protected JPanel timePanel = null;
	protected JPanel ntpPanel = null;
	protected JPanel timezonePanel = null;
	/**
	 * The position of each entry is the discovery value itself: fillControls selects index
	 * sw.getNTPDiscovery() and apply stores the selected index as newNtpDiscovery. Index 0 is the
	 * only choice that makes the NTP address field editable.
	 */
	protected String discoveryStrings[] =
	{ FabricTreeControl.getResource( "DateTimeDialog.static" ),
		  FabricTreeControl.getResource( "DateTimeDialog.dhcp" ),
		  FabricTreeControl.getResource( "DateTimeDialog.dhcpv6" )
	};
	protected JLabel discoveryLabel =
			new JLabel( FabricTreeControl.getResource( "DateTimeDialog.discovery" ) );
	protected JComboBox discoveryCombo = new JComboBox( discoveryStrings );
	/**
	 * States of the apply chain held in dialogState; IDLE after applyDateTimeDialog returns means
	 * nothing was sent, and the apply listener then closes the dialog instead of disabling it.
	 */
	protected static final int IDLE = 0;
	protected static final int WAITING_FOR_NTP_CHANGE = 1;
	protected static final int WAITING_FOR_DATE_TIME_CHANGE = 2;
	protected static final int WAITING_FOR_TIME_ZONE_CHANGE = 3;
	protected static final int WAITING_FOR_NTP_ACTIVATION = 4;
	protected static final int WAITING_FOR_FINAL_ACTIVATION = 5;
	/**
	 * Reset to IDLE at the start of each apply and advanced by apply and by ApplyResponseHandler
	 * as each fabric result arrives.
	 */
	protected int dialogState = IDLE;
	JLabel monthLabel =
			new JLabel( FabricTreeControl.getResource( "DateTimeDialog.month" ) );
	JLabel dayLabel =
			new JLabel( FabricTreeControl.getResource( "DateTimeDialog.day" ) );
	JLabel yearLabel =
			new JLabel( FabricTreeControl.getResource( "DateTimeDialog.year" ) );
	JLabel hourLabel =
			new JLabel( FabricTreeControl.getResource( "DateTimeDialog.hour" ) );
	JLabel minLabel =
			new JLabel( FabricTreeControl.getResource( "DateTimeDialog.minutes" ) );
	JLabel timeZoneLabel = new JLabel( FabricTreeControl.
			getResource( "DateTimeDialog.selectTimeZone" ) );
	/**
	 * Created in createTimeZonePanel, so it stays null until createPropertyPanel has run;
	 * fillControls and enableAllFields use it.
	 */
	JComboBox timeZoneCombo;
	JCheckBox ntpEnableChBox =
			new JCheckBox( FabricTreeControl.getResource( "DateTimeDialog.ntpEnable" ) );
	JLabel ntpAddrLabel =
			new JLabel( FabricTreeControl.getResource( "DateTimeDialog.ntpAddr" ) );
	JTextField ntpAddrText = new JTextField();
	// month names shown in the month combo box
	String months[] =
	{ FabricTreeControl.getResource( "DateTimeDialog.january" ),
		  FabricTreeControl.getResource( "DateTimeDialog.february" ),
		  FabricTreeControl.getResource( "DateTimeDialog.march" ),
		  FabricTreeControl.getResource( "DateTimeDialog.april" ),
		  FabricTreeControl.getResource( "DateTimeDialog.may" ),
		  FabricTreeControl.getResource( "DateTimeDialog.june" ),
		  FabricTreeControl.getResource( "DateTimeDialog.july" ),
		  FabricTreeControl.getResource( "DateTimeDialog.august" ),
		  FabricTreeControl.getResource( "DateTimeDialog.september" ),
		  FabricTreeControl.getResource( "DateTimeDialog.october" ),
		  FabricTreeControl.getResource( "DateTimeDialog.november" ),
		  FabricTreeControl.getResource( "DateTimeDialog.december" )
	};
	/**
	 * The selected index is month - 1, so January is index 0; apply and the arrow handlers add 1
	 * back.
	 */
	protected JComboBox monthCombo = new JComboBox( months );
	Spinner daySpinner = new Spinner();
	Spinner yearSpinner = new Spinner();
	Spinner hourSpinner = new Spinner();
	Spinner minutesSpinner = new Spinner();
	QButton applyButton =
			new QButton( FabricTreeControl.getResource( "DateTimeDialog.applyButton" ) );
	QButton cancelButton =
			new QButton( FabricTreeControl.
					getResource( "DateTimeDialog.cancelButton" ) );
	/**
	 * Order of the command buttons handed to createCmdBtnPanel; helpContextButton is not declared
	 * in this class, so it comes from QDialog.
	 */
	QButton buttons[] =
	{ applyButton, cancelButton, helpContextButton
	};
	/**
	 * Working date and time: parseDateTime fills them from a switch, getDateTimeFromControls
	 * overwrites them on a valid apply, and the arrow handlers restore a spinner's text from them
	 * when that text cannot be parsed.
	 */
	protected int month, day, year, hour, min;
	protected String newNtpAddr;
	/**
	 * Discovery value sent with an NTP change; -1 until the first apply sets it.
	 */
	protected int newNtpDiscovery = -1;
	/**
	 * Stays null when NTP is selected, which means no date/time step is run.
	 */
	protected String newDateTime = null;
	/**
	 * Stays null when the time zone combo is disabled, so no switch lands in the time zone list.
	 */
	protected String newTimeZone = null;
	protected boolean newNtpEnable = false;
	protected int relAdminCount = 0;
	/**
	 * Same 12-character layout that parseDateTime reads and apply builds: month 3, day 5, hour 9,
	 * minute 7 and year 2030 give 030509072030.
	 */
	public static final String DATE_TIME_FORMAT = "MMddHHmmyyyy";
	protected Frame frame;
	JPanel stackPanel = new JPanel();
	JComboBox stackCombo = new JComboBox();
	JLabel stackLabel =
			new JLabel( FabricTreeControl.getResource( "SnmpDialog.selectLabel" ) );
	/**
	 * Switches needing each kind of change, rebuilt on every apply and used again when
	 * ApplyResponseHandler chains the later steps.
	 */
	protected List ntpApplySwitchList = null;
	protected List dateTimeApplySwitchList = null;
	protected List timeZoneApplySwitchList = null;
	// Switches that passed a step of this apply, activated together once the last step is done.
	protected List passedApplySwitchList = null;
	/**
	 * Failed switches gathered across all steps of one apply; getFailedSwitchString casts its keys
	 * to Sanbox2 and its values to ChassisEvent.
	 */
	protected Map applyFailedList = null;
	/**
	 * Gates the NTP address and discovery controls, decides whether the address is checked against
	 * each switch's address features, and is passed into NTPAttr.MultiVal.
	 */
	private boolean allowIpAddresses;
	/**
	 * Records whether createNtpPanel added the discovery row; the panel is built once, so later
	 * switch selections do not add or remove that row.
	 */
	private boolean createdWithIpv6OrDnsSupport = false;

	/**
	 * @brief Constructor: builds the dialog.
	 * @param   parent        The parent frame (needed by base class).
	 * @param   modal         If true, user must respond before interacting with parent.
	 * @param   stack         The stack to modify.
	 * @param   fabric        The fabric that stack belongs to.
	 * @param   allowIpAddresses True if IP Addresses should be displayed, false if not.
	   @throws   DialogCreateException
	 */
	public DateTimeDialogStack( Frame parent, boolean modal, Stack stack
			, Fabric fabric, boolean allowIpAddresses )
					throws DialogCreateException {
		super( parent, modal );
		frame = parent;
		setTitle( FabricTreeControl.getResource( "DateTimeDialog.title" ) );
		// check for unsupported switches
		Iterator iter = stack.iterator();

		// Rejects the whole stack when any switch runs development, unknown or 5.0-or-later
		// firmware yet has no time zone array, because fillControls reads that array to fill the
		// time zone list.
		while( iter.hasNext() ) {
			Sanbox2 sanbox = ( Sanbox2 ) iter.next();
			Sanbox2 sw = sanbox;

			// Check firmware version
			if( ( sw.getFirmwareVersion().equals( FwVersion.V_DEV )
				|| sw.getFirmwareVersion().equals( FwVersion.UNKNOWN )
				|| sw.getFirmwareVersion().ge( FwVersion.V5_0 ) )
				&& sw.getTimeZoneArray() == null ) {
				throw new DialogCreateException();
			}
		}
		// Assigned before resetStackCombo and createDateTimePanels, which both iterate this stack.
		this.stack = stack;
		this.fabric = fabric;
		this.allowIpAddresses = allowIpAddresses;
		// Apply and activation results reach the dialog only through this registration and
		// receiveEvent.
		this.fabric.addEventListener( this );
		discoveryCombo.addActionListener( new DiscoveryComboListener( this ) );
		applyButton.addActionListener( new ApplyButtonListener( this ) );
		cancelButton.addActionListener( new CancelButtonListener( this ) );
		// Create stack combo for selecting a single switch from the stack
		// to display
		resetStackCombo();
		// The stack must hold at least one switch: createPropertyPanel fills the stack combo and
		// createNtpPanel and fillControls read its selected switch.
		createDateTimePanels();
		// Attached only after the panels exist, since the listener calls fillControls, which
		// touches every control.
		stackCombo.addActionListener( new StackComboListener( this ) );
		// perform an update to get the latest date/time info
		iter = this.stack.iterator();

		// Asks each switch for fresh date/time data so resetPanel below shows current values
		// rather than cached ones.
		while( iter.hasNext() ) {
			Sanbox2 sanbox = ( Sanbox2 ) iter.next();

			sanbox.updateDateTime();
		}
		// Pauses this thread up to 1250 ms on the dialog's own monitor to give the refreshes time
		// to arrive; no notify appears in this class, and any exception just ends the wait.
		try {
			synchronized( this ) {
				wait( 1250 );
			}
		} catch( Exception e ) {
		}
		//
		// now fill in the controls with the information from the first switch
		resetPanel();
		// Pressing Enter in the dialog triggers Apply.
		getRootPane().setDefaultButton( applyButton );
		// put the dialog in the middle of the screen
		pack();
		validate();
		// Centers the dialog: a 1920-pixel-wide screen and a 600-pixel-wide dialog give x = (1920
		// - 600) / 2 = 660.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		setLocation( ( screen.width - this.getWidth() ) / 2
				, ( screen.height - this.getHeight() ) / 2 );
	}
	//
	// Remote (indirect) references and listeners
	public void clearReferences() {
		// Drops the stack and fabric and unregisters from the fabric; apply, resetPanel and the
		// event handler all need these, so resetDialog must run before the dialog is used again.
		stack = null;
		stackCombo.removeAllItems();
		if( fabric != null ) {
			fabric.removeEventListener( this );
		}
		fabric = null;
	}

	/**
	 * @brief Routine that creates the titled panels and
	 *        buttons that control the display and modifications
	 *        of the selected object.
	 */
	void createDateTimePanels() {
		// Builds the property panel first because it fills the stack combo and every control the
		// button panel sits beneath.
		propertyPanel = createPropertyPanel();
		JPanel buttonPanel = QUIUtils.createCmdBtnPanel( buttons );

		// Set up the help information for this dialog
		setContextHelpFile( QHelpUtilities.getResource( "QDialog." +
				"DateTimeDialogStackHelp" ) );
		getContentPane().setLayout( new GridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();

		//
		// Add the property panel
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 7;
		gc.weightx = 2;
		gc.weighty = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 2, 12, 0, 11 );
		getContentPane().setLayout( new GridBagLayout() );
		// The property panel takes rows 0 to 6 and the button panel goes in row 7 directly under
		// it.
		getContentPane().add( propertyPanel, gc );
		gc.gridy = 7;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets( 0, 12, 0, 11 );
		getContentPane().add( buttonPanel, gc );
	}

	/**
	 * @brief Date panel creation routine.
	 */
	public JPanel createDatePanel() {
		// Two-column grid: labels in column 0, controls in column 1, with rows for month, day and
		// year.
		JPanel panel = new JPanel();

		panel.setLayout( new GridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets( 5, 20, 5, 2 );
		panel.add( monthLabel, gc );
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.insets = new Insets( 5, 2, 5, 20 );
		panel.add( monthCombo, gc );
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets( 5, 20, 5, 2 );
		panel.add( dayLabel, gc );
		gc.gridx = 1;
		// The wider right inset of 45 makes the day and year spinners narrower than the month
		// combo, which uses 20.
		gc.insets = new Insets( 5, 2, 5, 45 );
		panel.add( daySpinner, gc );
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets = new Insets( 5, 20, 5, 2 );
		gc.fill = GridBagConstraints.HORIZONTAL;
		panel.add( yearLabel, gc );
		gc.gridx = 1;
		gc.insets = new Insets( 5, 2, 5, 45 );
		panel.add( yearSpinner, gc );
		panel.setBorder( BorderFactory.createTitledBorder( FabricTreeControl.
				getResource( "DateTimeDialog.date" ) ) );
		// Editable so typed values are picked up by getDateTimeFromControls and the arrow
		// handlers.
		daySpinner.setEditable( true );
		yearSpinner.setEditable( true );
		return panel;
	}

	/**
	 * @brief Time panel creation routine.
	 */
	public JPanel createTimePanel() {
		// Same two-column layout as the date panel, with rows for hour and minute.
		JPanel panel = new JPanel();

		panel.setLayout( new GridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets( 5, 20, 5, 2 );
		panel.add( hourLabel, gc );
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.insets = new Insets( 5, 2, 5, 20 );
		panel.add( hourSpinner, gc );
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets( 5, 20, 5, 2 );
		panel.add( minLabel, gc );
		gc.gridx = 1;
		gc.insets = new Insets( 5, 2, 5, 20 );
		panel.add( minutesSpinner, gc );
		panel.setBorder( BorderFactory.createTitledBorder( FabricTreeControl.
				getResource( "DateTimeDialog.time" ) ) );
		// Typed values are validated only on apply; the arrow handlers clamp them to 0-23 and
		// 0-59.
		hourSpinner.setEditable( true );
		minutesSpinner.setEditable( true );
		return panel;
	}

	/**
	 * @brief Creates NTP panel.
	 */
	public JPanel createNtpPanel() {
		// Rows are numbered by the running counter so the optional discovery row shifts the
		// address row down by one.
		JPanel panel = new JPanel();

		panel.setLayout( new GridBagLayout() );
		ntpEnableChBox.addActionListener( new NTPEnableListener( this ) );
		int row = 0;
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = row++;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets( 5, 10, 5, 2 );
		panel.add( ntpEnableChBox, gc );
		// Reads the switch selected when the panel is built, so resetStackCombo must run first.
		if( ( ( Sanbox2 ) stackCombo.getSelectedItem() ).supportsIpv6OrDns() ) {
			createdWithIpv6OrDnsSupport = true;
			// Only add if the switch supports IPv6 or DNS
			gc.gridx = 0;
			gc.gridy = row++;
			gc.gridwidth = 1;
			gc.insets = new Insets( 5, 10, 5, 2 );
			panel.add( discoveryLabel, gc );
			gc.gridx = 1;
			gc.insets = new Insets( 5, 2, 5, 10 );
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.EAST;
			gc.weightx = 1;
			gc.weighty = 0;
			panel.add( discoveryCombo, gc );
		} else {
			createdWithIpv6OrDnsSupport = false;
		}
		// The address row always exists; whether it is editable is set later by
		// enableDateTimeFields, enableAllFields and the discovery listener.
		gc.gridx = 0;
		gc.gridy = row++;
		gc.gridwidth = 1;
		gc.insets = new Insets( 5, 10, 5, 2 );
		panel.add( ntpAddrLabel, gc );
		gc.gridx = 1;
		gc.insets = new Insets( 5, 2, 5, 10 );
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1;
		gc.weighty = 0;
		panel.add( ntpAddrText, gc );
		ntpAddrText.setColumns( 15 );
		ntpAddrText.setPreferredSize( new Dimension( 60, 20 ) );
		panel.setBorder( BorderFactory.
				createTitledBorder( FabricTreeControl.
				getResource( "DateTimeDialog.ntp" ) ) );
		return panel;
	}

	/**
	 * @brief Creates the time zone panel.
	 */
	public JPanel createTimeZonePanel() {
		JPanel panel = new JPanel();

		panel.setLayout( new GridBagLayout() );
		// A fresh, empty combo; fillControls puts the selected switch's time zones into it.
		timeZoneCombo = new JComboBox();
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets( 5, 10, 1, 10 );
		panel.add( timeZoneLabel, gc );
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.insets = new Insets( 1, 10, 5, 10 );
		panel.add( timeZoneCombo, gc );
		panel.setBorder( BorderFactory.createTitledBorder( FabricTreeControl.
				getResource( "DateTimeDialog.timezone" ) ) );
		return panel;
	}

	/**
	 * @brief Routine that performs the creation of the stack panel
	 *        used to select a chassis.
	 */
	protected JPanel createStackPanel() {
		// Label and stack combo side by side; picking another switch in the combo refills the
		// controls through StackComboListener.
		JPanel panel = new JPanel();

		panel.setLayout( new GridBagLayout() );
		GridBagConstraints gc = new GridBagConstraints();

		//
		// Add the selection label in this panel
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets( 5, 20, 5, 4 );
		panel.add( stackLabel, gc );
		gc.gridx = 1;
		gc.insets = new Insets( 5, 4, 5, 50 );
		gc.weightx = 1;
		gc.weighty = 0;
		gc.anchor = GridBagConstraints.WEST;
		panel.add( stackCombo, gc );
		stackCombo.setPreferredSize( new Dimension( 100, 25 ) );
		panel.setBorder( BorderFactory.createEtchedBorder() );
		return panel;
	}

	/**
	 * @brief The property panel is used to encompass all of
	 *        the elements of the dialog box.
	   @return A panel that contains all of the dialog's control elements.
	 */
	protected JPanel createPropertyPanel() {
		// Order matters: the stack combo is filled before createNtpPanel reads its selected
		// switch, and resetPanel runs after all sub-panels exist because fillControls touches
		// their controls.
		JPanel panel = new JPanel();

		panel.setLayout( new GridBagLayout() );
		// Create the stack combo and select the first chassis
		resetStackCombo();
		datePanel = createDatePanel();
		timePanel = createTimePanel();
		ntpPanel = createNtpPanel();
		timezonePanel = createTimeZonePanel();
		stackPanel = createStackPanel();
		resetPanel();
		GridBagConstraints gc = new GridBagConstraints();

		// Layout: the stack panel spans both columns in row 0, date and time sit side by side in
		// row 1, time zone fills row 2 and NTP fills row 3.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.insets = new Insets( 2, 0, 2, 0 );
		panel.add( stackPanel, gc );
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new Insets( 10, 0, 10, 10 );
		panel.add( datePanel, gc );
		gc.gridx = 1;
		gc.insets = new Insets( 10, 10, 10, 0 );
		panel.add( timePanel, gc );
		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		panel.add( timezonePanel, gc );
		gc.gridx = 0;
		gc.gridy = 3;
		gc.gridwidth = 2;
		gc.insets = new Insets( 10, 0, 10, 0 );
		panel.add( ntpPanel, gc );
		return panel;
	}

	/**
	 * @brief Used to see if the dialog was created for a switch
	 *        with IPv6 or DNS support.
	 */
	public boolean getCreatedWithIpv6OrDnsSupport() {
		// True when the discovery row was added to the NTP panel at construction.
		return createdWithIpv6OrDnsSupport;
	}

	/**
	 * @brief DateTime
	 *        A String containing the date and time in format of MMDDHHmmCCYY,
	 *        where:
	 *        MM is the month - 01 to 12
	 *        DD is the day - 01 to 31
	 *        HH is the hour - 00 to 23
	 *        mm is the minute - 00 to 59
	 *        CC is the century
	 *        YY is the year - 00 to 99
	 * @param dateTime the date/time string to parse
	 */
	protected void parseDateTime( final String dateTime ) {
		// The unknown marker or any length other than 12 gives the defaults January 1, year 0,
		// 12:00; year 0 lies below MIN_YEAR, so the year spinner later shows 2000 with its down
		// arrow disabled.
		if( dateTime.equals( FabricTreeControl.
				getResource( "DateTimeDialog.unknown" ) )
			|| dateTime.length() != 12 ) {
			month = 1;
			day = 1;
			year = 0;
			hour = 12;
			min = 0;
			return;
		}
		// Fixed offsets: "123123592030" gives month 12, day 31, hour 23, minute 59 and, from
		// everything after index 8, year 2030 as a full four-digit value.
		String monthString = dateTime.substring( 0, 2 );
		String dayString = dateTime.substring( 2, 4 );
		String hourString = dateTime.substring( 4, 6 );
		String minString = dateTime.substring( 6, 8 );
		String abbrYearString = dateTime.substring( 8 );

		try {
			month = Integer.parseInt( monthString );
			day = Integer.parseInt( dayString );
			hour = Integer.parseInt( hourString );
			min = Integer.parseInt( minString );
			year = Integer.parseInt( abbrYearString );
		} catch( NumberFormatException nfe ) {
			month = 1;
			day = 1;
			year = 0;
			hour = 12;
			min = 0;
		}
	}

	/**
	 * @brief Method used to refresh the displayed property
	 *        panel.
	 */
	public void resetPanel() {
		// Refills every control from the switch currently selected in the stack combo.
		this.fillControls( ( Sanbox2 ) stackCombo.getSelectedItem() );
	}

	/**
	 * @brief Method used to reset the stack combo
	 */
	public void resetStackCombo() {
		// Rebuilds the combo in stack iteration order; adding to an empty combo selects the first
		// switch, which is what resetPanel then shows.
		stackCombo.removeAllItems();
		// now add the sanbox2s containing in the stack
		Iterator iter = stack.iterator();

		while( iter.hasNext() ) {
			Sanbox2 sanbox = ( Sanbox2 ) iter.next();
			Sanbox2 sw = sanbox;

			stackCombo.addItem( sw );
		}
	}

	/**
	 * @brief Method used to fill the controls of the dialog according
	 *        to the selected switch
	 * @return void
	 */
	public void fillControls( Sanbox2 sw ) {
		// Turns the switch's date/time string into the working fields and then sets each control
		// from them.
		parseDateTime( sw.getDateTime() );
		monthCombo.setSelectedIndex( month - 1 );
		// Reset day spinner, min and max get reset in the following method
		setSpinner( daySpinner, day, 1, this.getMaxDaysInMonth( year, month ) );
		// The strings name the arrow handler methods of this class, so renaming a handler means
		// changing its string here too.
		daySpinner.setUpArrowAction( this, "dayUpArrowAction" );
		daySpinner.setDownArrowAction( this, "dayDownArrowAction" );
		// Reset year spinner
		setSpinner( yearSpinner, year, MIN_YEAR, MAX_YEAR );
		yearSpinner.setUpArrowAction( this, "yearUpArrowAction" );
		yearSpinner.setDownArrowAction( this, "yearDownArrowAction" );
		// Reset hour spinner
		setSpinner( hourSpinner, hour, 0, 23 );
		hourSpinner.setUpArrowAction( this, "hourUpArrowAction" );
		hourSpinner.setDownArrowAction( this, "hourDownArrowAction" );
		// Reset minute spinner
		setSpinner( minutesSpinner, min, 0, 59 );
		minutesSpinner.setUpArrowAction( this, "minUpArrowAction" );
		minutesSpinner.setDownArrowAction( this, "minDownArrowAction" );
		// With a usable zone the combo gets the switch's whole zone array and selects the entry
		// whose id matches; if none matches, index 0 stays selected.
		String timeZone = sw.getTimeZone();

		if( timeZone != null && ( !timeZone.equals( "0x04" ) ) ) {
			int selectedZone = 0;

			timeZoneCombo.removeAllItems();
			TimeZoneItem[ ] items = sw.getTimeZoneArray();

			for( int k = 0; k < items.length; ++k ) {
				if( timeZone.equals( items[ k ].getTimeZoneId() ) ) {
					selectedZone = k;
				}
				timeZoneCombo.addItem( items[ k ] );
			}
			// to select the current default time zone
			timeZoneCombo.setSelectedIndex( selectedZone );
		} else {
			// Create and initialize these objects only
			// if we have an invalid time zone
			TimeZoneItem item = new TimeZoneItem( "Africa/Abidjan" );

			timeZoneCombo.removeAllItems();
			timeZoneCombo.addItem( item );
		}
		// Null or the marker value disables the time zone controls, which also keeps apply from
		// taking a time zone.
		if( timeZone == null || timeZone.equals( "0x04" ) ) {
			timeZoneCombo.setEnabled( false );
			timeZoneLabel.setEnabled( false );
		} else {
			timeZoneCombo.setEnabled( true );
			timeZoneLabel.setEnabled( true );
		}
		boolean ntpClientOn = false;

		// Switches without the NTP feature get an unchecked, disabled checkbox and editable date
		// and time fields.
		if( sw.getFeatureSet().getNTPFeature() ) {
			ntpEnableChBox.setEnabled( true );
			ntpClientOn = ( sw ).getNTPClientEnabled() == 1;
			ntpEnableChBox.setSelected( ntpClientOn );
			// Setting the discovery index fires DiscoveryComboListener; enableDateTimeFields runs
			// after it and sets the final state of the address field.
			if( sw.supportsIpv6OrDns() ) {
				//
				// Only switches with IPv6 or DNS support have this parameter
				discoveryCombo.setSelectedIndex( sw.getNTPDiscovery() );
			}
			// Update the enabled state of the controls if
			// the selected switch has NTP enabled
			// or disabled
			enableDateTimeFields( ntpClientOn );
			ntpAddrText.setText( ( sw ).getNTPServerAddr() );
		} else {
			// enableDateTimeFields(false) leaves the NTP address disabled and enables all date and
			// time controls.
			ntpEnableChBox.setEnabled( false );
			ntpEnableChBox.setSelected( false );
			enableDateTimeFields( false );
			ntpAddrText.setText( "" );
		}
	}

	/**
	 * @brief Routine that performs a reset of the dialog
	 *        with a new selected object.
	   @param stack          The new Stack device to display in this dialog.
	   @param fabric         The new Fabric device associated with this dialog.
	   @param allowIpAddresses True if IP Addresses should be displayed, false if not.
	   @throws DialogCreateException
	 */
	public void resetDialog( Stack stack, Fabric fabric
			, boolean allowIpAddresses )
					throws DialogCreateException {
		// check for unsupported switches
		Iterator iter = stack.iterator();

		// Checked before any field changes, so a rejected stack leaves the dialog on its old stack
		// and fabric.
		while( iter.hasNext() ) {
			Sanbox2 sanbox = ( Sanbox2 ) iter.next();
			Sanbox2 sw = sanbox;

			// Check firmware version
			if( ( sw.getFirmwareVersion().equals( FwVersion.V_DEV )
				|| sw.getFirmwareVersion().equals( FwVersion.UNKNOWN )
				|| sw.getFirmwareVersion().ge( FwVersion.V5_0 ) )
				&& sw.getTimeZoneArray() == null ) {
				throw new DialogCreateException();
			}
		}
		// Moves the listener from the old fabric to the new one, so results from the old fabric
		// are no longer received.
		if( this.fabric != null ) {
			this.fabric.removeEventListener( this );
		}
		this.stack = stack;
		this.fabric = fabric;
		this.allowIpAddresses = allowIpAddresses;

		this.fabric.addEventListener( this );
		// Only the waiting flags are cleared here; the remaining apply state is cleared by the
		// next apply.
		waitingOnDateTimeChange = false;
		waitingOnNtpChange = false;
		waitingOnTimeZoneChange = false;
		// perform an update to get the latest date/time info
		iter = this.stack.iterator();

		// Same refresh-and-wait as the constructor, so the refilled controls show current switch
		// values.
		while( iter.hasNext() ) {
			Sanbox2 sanbox = ( Sanbox2 ) iter.next();

			sanbox.updateDateTime();
		}
		try {
			synchronized( this ) {
				wait( 1250 );
			}
		} catch( Exception e ) {
		}
		// The combo is rebuilt after the wait so resetPanel shows the new stack's first switch
		// with refreshed data.
		resetStackCombo();
		resetPanel();
		// disableButtons leaves buttons and fields off while an apply runs, so both are switched
		// back on for the new stack.
		enableButtons();
		enableAllFields( true );
		QUIUtils.twiddle( this );
	}

	/**
	 * @brief Routine that handles the user attempting to exit the dialog
	   (via
	 *        a window event).  If the Cancel button is enabled, this
	 *        button function will be executed.
	   @param event   a window event.
	 */
	@Override
	protected void processWindowEvent( WindowEvent event ) {
		// A window close is ignored while Cancel is disabled, which keeps the dialog open during
		// an apply; only this event is acted on and the base handler is not called.
		if( event.getID() == WindowEvent.WINDOW_CLOSING
			&& cancelButton.isEnabled() ) {
			closeDownDialog();
		}
	}

	/**
	 * @brief Function to perform the final dialog shut down (used by
	 *        all dialog exit processing).
	 */
	protected void closeDownDialog() {
		// Hides the dialog without disposing it; resetDialog registers the listener again before
		// reuse.
		if( fabric != null ) {
			fabric.removeEventListener( this );
		}
		setVisible( false );
	}

	public String getFailedString( ErrorType eError ) {
		// Turns an error type into its display text.
		return FabricTreeControl.translateErrorType( eError );
	}

	/**
	 * @brief Function to perform a dialog update.
	 * @return bool True if the selected objects were updated with
	 *        information in the controls, false if not.
	 */
	protected boolean applyDateTimeDialog() {
		// Every per-apply value is cleared first, so nothing from an earlier apply, passed or
		// failed, carries into this one.
		dateTimeChangeRequired = false;
		ntpChangeRequired = false;
		timeZoneChangeRequired = false;
		waitingOnDateTimeChange = false;
		waitingOnNtpChange = false;
		waitingOnTimeZoneChange = false;
		ntpApplySwitchList = null;
		dateTimeApplySwitchList = null;
		timeZoneApplySwitchList = null;
		passedApplySwitchList = null;
		dialogState = IDLE;
		newDateTime = null;
		newTimeZone = null;
		newNtpAddr = null;
		newNtpEnable = false;
		applyFailedList = null;
		Object reason = null;

		// Take the new time zone if it can be changed
		if( timeZoneCombo.isEnabled() ) {
			waitingOnTimeZoneChange = true;
			newTimeZone =
					( ( TimeZoneItem ) timeZoneCombo.getSelectedItem() ).getTimeZoneId();
		}
		// Discovery comes from the combo only when the selected switch supports IPv6 or DNS and
		// NTP; otherwise the selected switch's current value is kept. A selected index outside 0
		// to 2 leaves newNtpDiscovery as it was.
		Sanbox2 sw = ( ( Sanbox2 ) stackCombo.getSelectedItem() );
		FeatureSet fs = sw.getFeatureSet();

		if( sw.supportsIpv6OrDns()
			&& fs.getNTPFeature() ) {
			switch( discoveryCombo.getSelectedIndex() ) {
				case 0:
					newNtpDiscovery = 0;
					break;
				case 1:
					newNtpDiscovery = 1;
					break;
				case 2:
					newNtpDiscovery = 2;
					break;
			}
		} else {
			newNtpDiscovery = sw.getNTPDiscovery();
		}
		newNtpEnable = ntpEnableChBox.isSelected();
		String addr = ntpAddrText.getText().trim();

		// With NTP on, the address must be a valid host address whenever addresses may be entered
		// or discovery is static; otherwise a popup appears and false keeps the dialog open with
		// nothing sent.
		if( ( allowIpAddresses || newNtpDiscovery == 0 )
			&& newNtpEnable
			&& !IpAddress.isValidHostAddr( addr, false ) ) {
			PopupDialog.showDialog( this, 3
					, FabricTreeControl.
					getResource( "DateTimeDialog.error.invalidNtpAddr" ) );
			enableButtons();
			return( false );
		} else {
			// A date/time value is built only when NTP is off, matching enableDateTimeFields,
			// which disables the date and time controls while NTP is selected.
			if( !newNtpEnable ) {
				// Get and compile the new date and time
				if( !getDateTimeFromControls() ) {
					return( false );
				}
				// Each field is padded to two digits: month 3, day 5, hour 9, minute 7 and year
				// 2030 give "030509072030".
				StringBuffer buf = new StringBuffer();

				if( month < 10 ) {
					buf.append( "0" );
				}
				buf.append( Integer.toString( month ) );
				if( day < 10 ) {
					buf.append( "0" );
				}
				buf.append( Integer.toString( day ) );
				if( hour < 10 ) {
					buf.append( "0" );
				}
				buf.append( Integer.toString( hour ) );
				if( min < 10 ) {
					buf.append( "0" );
				}
				buf.append( Integer.toString( min ) );
				// The year is added unpadded; validation keeps it between 2000 and 2037, so it is
				// always four digits and the string is 12 characters long.
				buf.append( Integer.toString( year ) );
				newDateTime = buf.toString();
			}
			// only build up lists of switches if values have been modified
			Iterator iter;

			// Every switch whose NTP enable, address or discovery differs from the new values goes
			// into the NTP list; switches that already match are left out.
			ntpApplySwitchList = new Vector();
			iter = stack.iterator();
			if( addr == null ) {
				addr = ( ( Sanbox2 ) stackCombo.getSelectedItem() ).getNTPServerAddr();
			}
			while( iter.hasNext() ) {
				Sanbox2 sanbox = ( ( Sanbox2 ) iter.next() );

				if( newNtpEnable != sanbox.isNTPClientEnabled()
					|| !addr.equals( sanbox.getNTPServerAddr() )
					|| newNtpDiscovery != sanbox.getNTPDiscovery() ) {
					// When addresses may be entered, each switch needing a change must support the
					// address type; one unsupported switch aborts the whole apply before anything
					// is sent.
					if( allowIpAddresses && !IpAddress.isValidHostAddr( addr, false,
						sanbox.getFeatureSet().getIpv4Feature(),
						sanbox.getFeatureSet().getIpv6Feature(),
						sanbox.getFeatureSet().getDnsFeature() ) ) {
						PopupDialog.
								showDialog( this, 3
						, FabricTreeControl.
						getResource( "DateTimeDialogStack." +
						"warning.addrUnsupported" ) );
						enableButtons();
						return( false );
					}
					ntpApplySwitchList.add( sanbox );
					ntpChangeRequired = true;
				}
			}
			// The new string is compared with each switch's current date/time string, so a switch
			// is skipped only when it already shows that exact minute.
			if( newDateTime != null ) {
				dateTimeApplySwitchList = new Vector();
				iter = stack.iterator();

				while( iter.hasNext() ) {
					Sanbox2 sanbox = ( Sanbox2 ) iter.next();
					Sanbox2 sw2 = sanbox;

					if( !newDateTime.equals( sw2.getDateTime() ) ) {
						dateTimeApplySwitchList.add( sw2 );
						dateTimeChangeRequired = true;
					}
				}
			}
			// Stays empty when newTimeZone is null, so timeZoneChangeRequired stays false.
			timeZoneApplySwitchList = new Vector();
			iter = stack.iterator();
			while( iter.hasNext() ) {
				Sanbox2 sanbox = ( Sanbox2 ) iter.next();
				Sanbox2 sw2 = sanbox;

				if( newTimeZone != null && !newTimeZone.equals( sw2.getTimeZone() ) ) {
					timeZoneApplySwitchList.add( sw2 );
					timeZoneChangeRequired = true;
				}
			}
			//
			// Do the NTP change if necessary
			if( ntpChangeRequired ) {
				dialogState = WAITING_FOR_NTP_CHANGE;
				NTPAttr.MultiVal mvNtp =
						new NTPAttr.MultiVal( newNtpEnable, addr, newNtpDiscovery
						, allowIpAddresses );
				fabric.applyMulti( ntpApplySwitchList, 413
						, mvNtp );
				return( true );
			} else if( timeZoneChangeRequired ) {
				dialogState = WAITING_FOR_TIME_ZONE_CHANGE;
				TimeZoneAttr.MultiVal mvTimeZone =
						new TimeZoneAttr.MultiVal( newTimeZone );
				fabric.applyMulti( timeZoneApplySwitchList
						, 432, mvTimeZone );
				return( true );
			} else if( dateTimeChangeRequired ) {
				dialogState = WAITING_FOR_DATE_TIME_CHANGE;
				DateTimeAttr.MultiVal mvDateTime =
						new DateTimeAttr.MultiVal( newDateTime );
				fabric.applyMulti( dateTimeApplySwitchList
						, 350, mvDateTime );
				return( true );
			} else {
				// Nothing differs on any switch, so dialogState stays IDLE and the apply listener
				// closes the dialog.
				return( true );
			}
		}
	}

	/**
	 * @brief Function to apply the date and time changes to the
	   attribute.
	 */
	public void applyDateTimeChanges() {
		// Called from ApplyResponseHandler; it reuses newDateTime and dateTimeApplySwitchList from
		// the last apply.
		dialogState = WAITING_FOR_DATE_TIME_CHANGE;
		DateTimeAttr.MultiVal mvDateTime =
				new DateTimeAttr.MultiVal( newDateTime );
		fabric.applyMulti( dateTimeApplySwitchList
				, 350, mvDateTime );
	}

	/**
	 * @brief Function to apply the time zone changes to the
	   attribute.
	 */
	public void applyTimeZoneChanges() {
		// Called from ApplyResponseHandler; it reuses newTimeZone and timeZoneApplySwitchList from
		// the last apply.
		dialogState = WAITING_FOR_TIME_ZONE_CHANGE;
		TimeZoneAttr.MultiVal mvTimeZone =
				new TimeZoneAttr.MultiVal( newTimeZone );
		fabric.applyMulti( timeZoneApplySwitchList
				, 432, mvTimeZone );
	}

	/**
	 * @brief Method that is used to initiate an Apply of the
	   modified parameters
	 * @return int (always 1)
	 */
	public int activateChanges( List list ) {
		// Hands the list to fabric.activateMulti and always returns 1.
		fabric.activateMulti( list );
		return( 1 );
	}

	/**
	 * @brief Convert the values entered in the panels into date and
	   time values
	 * @return true if the controls hold a valid date and time
	 */
	protected boolean getDateTimeFromControls() {
		// The year is checked before the day because the day limit depends on it: month 2, day 29
		// and year 2030 fail with the invalid-day popup.
		int newMonth = monthCombo.getSelectedIndex() + 1;
		int newYear;

		try {
			// convertToInteger throws on empty or non-numeric text; each catch shows the same
			// popup as the range check.
			newYear = convertToInteger( yearSpinner.getText().trim() );
			if( newYear < MIN_YEAR || newYear > MAX_YEAR ) {
				PopupDialog.showDialog( this, 3
						, FabricTreeControl.
						getResource( "DateTimeDialog.invalidYear" ) );
				return( false );
			}
		} catch( Exception e ) {
			PopupDialog.showDialog( this, 3
					, FabricTreeControl.
					getResource( "DateTimeDialog.invalidYear" ) );
			return( false );
		}
		int newDay;

		try {
			newDay = convertToInteger( daySpinner.getText().trim() );
			if( !isValidDay( newYear, newMonth, newDay ) ) {
				PopupDialog.showDialog( this, 3
						, FabricTreeControl.
						getResource( "DateTimeDialog.invalidDay" ) );
				return( false );
			}
		} catch( Exception e ) {
			PopupDialog.showDialog( this, 3
					, FabricTreeControl.
					getResource( "DateTimeDialog.invalidDay" ) );
			return( false );
		}
		int newHour;

		try {
			newHour = convertToInteger( hourSpinner.getText().trim() );
			if( newHour < 0 || newHour > 23 ) {
				PopupDialog.showDialog( this, 3
						, FabricTreeControl.
						getResource( "DateTimeDialog.invalidHour" ) );
				return( false );
			}
		} catch( Exception e ) {
			PopupDialog.showDialog( this, 3
					, FabricTreeControl.
					getResource( "DateTimeDialog.invalidHour" ) );
			return( false );
		}
		int newMinute;

		try {
			newMinute = convertToInteger( minutesSpinner.getText().trim() );
			if( newMinute < 0 || newMinute > 59 ) {
				PopupDialog.showDialog( this, 3
						, FabricTreeControl.
						getResource( "DateTimeDialog.invalidMinutes" ) );
				return( false );
			}
		} catch( Exception e ) {
			PopupDialog.showDialog( this, 3
					, FabricTreeControl.
					getResource( "DateTimeDialog.invalidMinutes" ) );
			return( false );
		}
		// The working fields change only after all four values pass, so a failed check leaves them
		// as they were.
		hour = newHour;
		min = newMinute;
		day = newDay;
		month = newMonth;
		year = newYear;
		return( true );
	}

	//
	// Methods to enable/disable the various fields on the date/time dialog
	// depending on wether the NTP client is enabled or not
	public void enableDateTimeFields( boolean b ) {
		// b is the NTP selection; the NTP controls follow b and allowIpAddresses, the date and
		// time controls follow its opposite. For example, NTP on, addresses allowed and discovery
		// index 1 disable the address and all date and time controls but enable the discovery
		// combo.
		if( ( ( Sanbox2 )stackCombo.getSelectedItem() ).supportsIpv6OrDns() ) {
			discoveryLabel.setEnabled( allowIpAddresses && b );
			discoveryCombo.setEnabled( allowIpAddresses && b );
			if( discoveryCombo.getSelectedIndex() == 0 && b ) {
				ntpAddrText.setEnabled( allowIpAddresses && b );
				ntpAddrLabel.setEnabled( allowIpAddresses && b );
			} else {
				ntpAddrText.setEnabled( false );
				ntpAddrLabel.setEnabled( false );
			}
		} else {
			ntpAddrText.setEnabled( allowIpAddresses && b );
			ntpAddrLabel.setEnabled( allowIpAddresses && b );
		}
		monthLabel.setEnabled( !b );
		dayLabel.setEnabled( !b );
		yearLabel.setEnabled( !b );
		monthCombo.setEnabled( !b );
		daySpinner.setEnabled( !b );
		yearSpinner.setEnabled( !b );
		hourLabel.setEnabled( !b );
		minLabel.setEnabled( !b );
		hourSpinner.setEnabled( !b );
		minutesSpinner.setEnabled( !b );
		// Enabling a JPanel does not change its children, which is why each label and control is
		// set one by one above.
		datePanel.setEnabled( !b );
		timePanel.setEnabled( !b );
	}

	public void enableButtons() {
		applyButton.setEnabled( true );
		cancelButton.setEnabled( true );
	}

	/**
	 * Used while an apply runs: with Cancel disabled, processWindowEvent also ignores window
	 * closing.
	 */
	public void disableButtons() {
		applyButton.setEnabled( false );
		cancelButton.setEnabled( false );
		enableAllFields( false );
	}

	/**
	 * @brief Enable/disable all the fields of the dialog.
	 * @return void
	 */
	public void enableAllFields( boolean b ) {
		// False disables every control; true restores each one according to the selected switch.
		Sanbox2 switchGui = ( Sanbox2 ) stackCombo.getSelectedItem();

		if( switchGui.getTimeZone() == null
			|| ( switchGui.getTimeZone().equals( "0x04" ) ) ) {
			timeZoneCombo.setEnabled( false );
			timeZoneLabel.setEnabled( false );
		} else {
			timeZoneCombo.setEnabled( b );
			timeZoneLabel.setEnabled( b );
		}
		boolean ntpClientOn = false;

		if( switchGui != null && switchGui.getFeatureSet().getNTPFeature() ) {
			ntpEnableChBox.setEnabled( b );
			// Uses the switch's stored NTP state, not the checkbox, so any unsaved change to the
			// checkbox is replaced when fields are re-enabled; when disabling, the checkbox keeps
			// its shown state.
			ntpClientOn = ( ( switchGui ).getNTPClientEnabled() == 1 ? b : false );
			if( b ) {
				ntpEnableChBox.setSelected( ntpClientOn );
			}
			// General rule first; for IPv6 or DNS switches the block below then makes the address
			// editable only with static discovery.
			ntpAddrText.setEnabled( allowIpAddresses && ntpClientOn );
			ntpAddrLabel.setEnabled( allowIpAddresses && ntpClientOn );
			discoveryLabel.setEnabled( allowIpAddresses && ntpClientOn );
			discoveryCombo.setEnabled( allowIpAddresses && ntpClientOn );
			if( switchGui.supportsIpv6OrDns() ) {
				discoveryLabel.setEnabled( allowIpAddresses && ntpClientOn );
				discoveryCombo.setEnabled( allowIpAddresses && ntpClientOn );
				if( discoveryCombo.getSelectedIndex() == 0 && ntpClientOn ) {
					ntpAddrText.setEnabled( allowIpAddresses && ntpClientOn );
					ntpAddrLabel.setEnabled( allowIpAddresses && ntpClientOn );
				} else {
					ntpAddrText.setEnabled( false );
					ntpAddrLabel.setEnabled( false );
				}
			}
		} else {
			ntpEnableChBox.setEnabled( false );
			if( b ) {
				ntpEnableChBox.setSelected( false );
			}
			ntpAddrText.setEnabled( false );
			ntpAddrLabel.setEnabled( false );
			discoveryLabel.setEnabled( false );
			discoveryCombo.setEnabled( false );
		}
		// Date and time controls are usable only when fields are enabled and the switch's NTP
		// client is off.
		boolean dateTimeOn = b && !ntpClientOn;
		monthLabel.setEnabled( dateTimeOn );
		dayLabel.setEnabled( dateTimeOn );
		yearLabel.setEnabled( dateTimeOn );
		monthCombo.setEnabled( dateTimeOn );
		daySpinner.setEnabled( dateTimeOn );
		yearSpinner.setEnabled( dateTimeOn );
		hourLabel.setEnabled( dateTimeOn );
		minLabel.setEnabled( dateTimeOn );
		hourSpinner.setEnabled( dateTimeOn );
		minutesSpinner.setEnabled( dateTimeOn );
		// Locking the stack combo keeps StackComboListener from refilling the controls while an
		// apply is in progress.
		stackCombo.setEnabled( b );
	}

	/**
	 * @brief Method that checks for valid inputs for the date field.
	 * @return boolean
	 */
	protected boolean isValidDay( final int year, final int month
			, final int day ) {
		// Days below 1 always fail; the upper limit depends on the month, and a month outside 1 to
		// 12 accepts any positive day.
		boolean valid = true;

		if( day < 1 ) {
			return( false );
		}
		switch( month ) {
			case 1: // Jan
			case 3: // Mar
			case 5: // May
			case 7: // Jul
			case 8: // Aug
			case 10: // Oct
			case 12: // Dec
			{
				if( day > 31 ) {
					return( false );
				}
			}
				break;
			case 4: // Apr
			case 6: // Jun
			case 9: // Sep
			case 11: // Nov
			{
				if( day > 30 ) {
					return( false );
				}
			}
				break;
			case 2: // Feb
			{
				// February allows 29 only in a leap year: 2000 and 2028 qualify, 2100 and 2029 do
				// not.
				if( isLeapYear( year ) ) {
					if( day > 29 ) {
						return( false );
					}
				} else {
					if( day > 28 ) {
						return( false );
					}
				}
			}
				break;
			default:
				break;
		}
		return( valid );
	}

	public boolean isLeapYear( int year ) {
		// Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
		if( ( year % 4 == 0 && year % 100 != 0 ) || ( year % 400 == 0 ) ) {
			return( true );
		} else {
			return( false );
		}
	}

	/**
	 * An empty string gives true, since no character fails the test.
	 */
	public boolean isStringDigits( String buf ) {
		boolean digits = true;

		for( int i = 0; i < buf.length(); ++i ) {
			if( !Character.isDigit( buf.charAt( i ) ) ) {
				return( false );
			}
		}
		return( digits );
	}

	/**
	 * Same leap rule as isLeapYear inline; any month that is neither 2 nor a 31-day month,
	 * including values outside 1 to 12, gives 30.
	 */
	protected int getMaxDaysInMonth( final int year, final int month ) {
		int maxDays = 0;

		if( month == 2 ) {
			if( ( year % 4 == 0 && year % 100 != 0 ) ||
				( year % 400 == 0 ) ) { //is leap year
				maxDays = 29;
			} else {
				maxDays = 28;
			}
		} else if( month == 1 || month == 3 || month == 5 || month == 7 ||
			month == 8 || month == 10 || month == 12 ) {
			maxDays = 31;
		} else {
			maxDays = 30;
		}
		return( maxDays );
	}

	/**
	 * Adds one day and clamps it to the month: January 31 becomes 32, which setSpinner shows as 31
	 * with the up arrow disabled.
	 */
	public void dayUpArrowAction( Spinner sp ) {
		String buf = sp.getText();

		if( buf == null ) {
			return;
		}
		int month = monthCombo.getSelectedIndex() + 1;
		int day;

		try {
			day = convertToInteger( buf );
			++day;
			int year = convertToInteger( yearSpinner.getText() );

			// An out-of-range year in its spinner blocks the change and shows the invalid-year
			// popup.
			if( year < MIN_YEAR || year > MAX_YEAR ) {
				JOptionPane.showMessageDialog( this, FabricTreeControl.
						getResource( "DateTimeDialog." +
						"invalidYear" ), "", JOptionPane.
						ERROR_MESSAGE );
				return;
			}
			setSpinner( sp, day, 1, getMaxDaysInMonth( year, month ) );
		} catch( Exception nfe ) {
			// Unreadable text brings back the last working day; the invalid-year popup appears
			// only when the year text is empty or not all digits.
			sp.setText( Integer.toString( this.day ) );
			if( yearSpinner.getText().length() != 0
				&& isStringDigits( yearSpinner.getText() ) ) {
				return;
			}
			JOptionPane.showMessageDialog( this, FabricTreeControl.
					getResource( "DateTimeDialog.invalidYear" ), "",
					JOptionPane.ERROR_MESSAGE );
		}
	}

	/**
	 * Mirror of dayUpArrowAction: day 1 goes to 0, which setSpinner shows as 1 with the down arrow
	 * disabled.
	 */
	public void dayDownArrowAction( Spinner sp ) {
		String buf = sp.getText();

		if( buf == null ) {
			return;
		}
		int month = monthCombo.getSelectedIndex() + 1;
		int day;

		try {
			day = convertToInteger( buf );
			day--;
			int year = convertToInteger( yearSpinner.getText() );

			if( year < MIN_YEAR || year > MAX_YEAR ) {
				JOptionPane.showMessageDialog( this, FabricTreeControl.
						getResource( "DateTimeDialog." +
						"invalidYear" ), "", JOptionPane.
						ERROR_MESSAGE );
				return;
			}
			setSpinner( sp, day, 1, getMaxDaysInMonth( year, month ) );
		} catch( Exception nfe ) {
			sp.setText( Integer.toString( this.day ) );
			if( yearSpinner.getText().length() != 0
				&& isStringDigits( yearSpinner.getText() ) ) {
				return;
			}
			JOptionPane.showMessageDialog( this, FabricTreeControl.
					getResource( "DateTimeDialog.invalidYear" ), "",
					JOptionPane.ERROR_MESSAGE );
		}
	}

	/**
	 * After the year changes, a February day is adjusted: going from 2028 to 2029 with day 29 sets
	 * 28 and disables the up arrow, since 28 is then the maximum.
	 */
	public void yearUpArrowAction( Spinner sp ) {
		String buf = sp.getText();

		if( buf == null ) {
			return;
		}
		int year;

		try {
			year = convertToInteger( buf );
			++year;
			setSpinner( sp, year, MIN_YEAR, MAX_YEAR );
			//set day spinner
			int month = monthCombo.getSelectedIndex() + 1;

			if( isLeapYear( year ) ) {
				if( month == 2 ) {
					int day = convertToInteger( daySpinner.getText() );

					// Going into a leap year with day 28, the day is set again with a maximum of
					// 29 so its up arrow becomes enabled.
					if( day == 28 ) {
						setSpinner( daySpinner, day, 1, getMaxDaysInMonth( year, month ) );
					}
				}
			} else {
				if( month == 2 ) {
					int day = convertToInteger( daySpinner.getText() );

					if( day == 29 ) {
						setSpinner( daySpinner, 28, 1, getMaxDaysInMonth( year, month ) );
					}
				}
			}
		} catch( Exception e ) {
			// Unreadable year or day text brings back the last working year.
			sp.setText( Integer.toString( this.year ) );
		}
	}

	/**
	 * Same February adjustment as yearUpArrowAction: going from 2029 down to 2028 with day 28
	 * enables the day's up arrow again.
	 */
	public void yearDownArrowAction( Spinner sp ) {
		String buf = sp.getText();

		if( buf == null ) {
			return;
		}
		int year;

		try {
			year = convertToInteger( buf );
			--year;
			setSpinner( sp, year, MIN_YEAR, MAX_YEAR );
			//set day spinner
			int month = monthCombo.getSelectedIndex() + 1;

			if( isLeapYear( year ) ) {
				if( month == 2 ) {
					int day = convertToInteger( daySpinner.getText() );

					if( day == 28 ) {
						setSpinner( daySpinner, day, 1, getMaxDaysInMonth( year, month ) );
					}
				}
			} else {
				if( month == 2 ) {
					int day = convertToInteger( daySpinner.getText() );

					if( day == 29 ) {
						setSpinner( daySpinner, 28, 1, getMaxDaysInMonth( year, month ) );
					}
				}
			}
		} catch( Exception e ) {
			sp.setText( Integer.toString( this.year ) );
		}
	}

	/**
	 * Hours clamp and do not wrap: 23 plus 1 is shown as 23 with the up arrow disabled.
	 */
	public void hourUpArrowAction( Spinner sp ) {
		String buf = sp.getText();

		if( buf == null ) {
			return;
		}
		try {
			int newHour = convertToInteger( buf );

			++newHour;
			setSpinner( sp, newHour, 0, 23 );
		} catch( Exception e ) {
			sp.setText( Integer.toString( hour ) );
		}
	}

	/**
	 * Arrow states come from the unclamped value, then the text is clamped: value 0 with range
	 * 2000 to 2037 shows 2000, down disabled and up enabled.
	 */
	private void setSpinner( Spinner sp, int value, int min, int max ) {
		sp.downButtonSetEnabled( value > min ? true : false );
		sp.upButtonSetEnabled( value < max ? true : false );
		value = value > max ? max : value;
		sp.setText( Integer.toString( value < min ? min : value ) );
	}

	/**
	 * 0 minus 1 is shown as 0 with the down arrow disabled; unreadable text brings back the last
	 * working hour.
	 */
	public void hourDownArrowAction( Spinner sp ) {
		String buf = sp.getText();

		if( buf == null ) {
			return;
		}
		try {
			int newHour = convertToInteger( buf );

			--newHour;
			setSpinner( sp, newHour, 0, 23 );
		} catch( Exception e ) {
			sp.setText( Integer.toString( hour ) );
		}
	}

	/**
	 * Minutes clamp to 0-59 the same way; 59 plus 1 is shown as 59 with the up arrow disabled.
	 */
	public void minUpArrowAction( Spinner sp ) {
		String buf = sp.getText();

		if( buf == null ) {
			return;
		}
		try {
			int newMin = convertToInteger( buf );

			++newMin;
			setSpinner( sp, newMin, 0, 59 );
		} catch( Exception e ) {
			sp.setText( Integer.toString( min ) );
		}
	}

	/**
	 * Unreadable text brings back the last working minute.
	 */
	public void minDownArrowAction( Spinner sp ) {
		String buf = sp.getText();

		if( buf == null ) {
			return;
		}
		try {
			int newMin = convertToInteger( buf );

			--newMin;
			setSpinner( sp, newMin, 0, 59 );
		} catch( Exception nfe ) {
			sp.setText( Integer.toString( min ) );
		}
	}

	/**
	 * Leading zeros are counted and cut off before parsing: "007" gives 7, "000" gives 0, and null
	 * or empty text throws NumberFormatException.
	 */
	protected int convertToInteger( String buf )
			throws NumberFormatException {
		int cnt = 0;
		int i = 0;

		if( buf == null ||
			buf.length() == 0 ) {
			throw new NumberFormatException();
		}
		// trim the 0's in front of a number
		while( i < buf.length() && buf.charAt( i++ ) == '0' ) {
			cnt++;
		}
		if( cnt == buf.length() ) {
			return( 0 );
		} else {
			return( Integer.parseInt(
					buf.substring( cnt, buf.length() ) ) );
		}
	}

	/**
	 * @brief Identifies which events the dialog needs to listen for.
	 * @return Vector containing a list of events
	 */
	protected Vector getEventList() {
		// The same three values that apply and the response handler pass to applyMulti;
		// WaitForStackUpdateDialog receives this list.
		Vector events = new Vector();

		events.add( new Integer( 350 ) );
		events.add( new Integer( 413 ) );
		events.add( new Integer( 432 ) );
		return( events );
	}

	// Handle fabric events on the Swing event thread
	public void receiveEvent( FabricEvent event ) {
		// Each event is handed to the Swing event thread, so dialogState and the controls are only
		// read and changed there, whatever thread delivers the event.
		SwingUtilities.invokeLater( new ApplyResponseHandler( this, event ) );
	}

	class ApplyButtonListener implements ActionListener {
		DateTimeDialogStack theDialog = null;

		public ApplyButtonListener( DateTimeDialogStack dialog ) {
			theDialog = dialog;
		}

		/**
		 * False means validation failed and the dialog stays as is; a non-IDLE state means a step
		 * was sent, so controls lock until results arrive; IDLE means nothing to change, so the
		 * dialog closes.
		 */
		public void actionPerformed( ActionEvent event ) {
			if( theDialog.applyDateTimeDialog() ) {
				if( dialogState != IDLE ) {
					disableButtons();
				} else {
					closeDownDialog();
					enableButtons();
					enableAllFields( true );
				}
			}
		}
	}

	class CancelButtonListener implements ActionListener {
		DateTimeDialogStack theDialog = null;

		public CancelButtonListener( DateTimeDialogStack dialog ) {
			theDialog = dialog;
		}

		/**
		 * Buttons are re-enabled so the hidden dialog is usable if shown again.
		 */
		public void actionPerformed( ActionEvent event ) {
			closeDownDialog();
			enableButtons();
		}
	}

	class DiscoveryComboListener implements ActionListener {
		DateTimeDialogStack theDialog = null;

		public DiscoveryComboListener( DateTimeDialogStack dialog ) {
			theDialog = dialog;
		}

		/**
		 * Also fires when fillControls sets the index from a switch; only index 0, static
		 * discovery, lets the address be edited, and only when addresses may be entered.
		 */
		public void actionPerformed( ActionEvent event ) {
			if( discoveryCombo.getSelectedIndex() == 0 ) {
				// Static discovery so NTP server addr can be edited
				ntpAddrLabel.setEnabled( allowIpAddresses );
				ntpAddrText.setEnabled( allowIpAddresses );
			} else {
				ntpAddrLabel.setEnabled( false );
				ntpAddrText.setEnabled( false );
			}
		}
	}

	class NTPEnableListener implements ActionListener {
		DateTimeDialogStack dialog;

		public NTPEnableListener( DateTimeDialogStack dlg ) {
			dialog = dlg;
		}

		/**
		 * Checking the box locks the date and time controls and unlocks the NTP ones; unchecking
		 * does the reverse.
		 */
		public void actionPerformed( ActionEvent e ) {
			boolean b = ntpEnableChBox.isSelected();

			enableDateTimeFields( b );
		}
	}

	class StackComboListener implements ActionListener {
		DateTimeDialogStack dialog;

		public StackComboListener( DateTimeDialogStack dlg ) {
			dialog = dlg;
		}

		/**
		 * The selection can be null, as when the combo has just been emptied, so there is nothing
		 * to show.
		 */
		public void actionPerformed( ActionEvent e ) {
			Sanbox2 switchGui = ( Sanbox2 ) stackCombo.getSelectedItem();

			if( switchGui == null ) {
				return;
			}
			fillControls( switchGui );
			dialog.validate();
		}

	}

	class ApplyResponseHandler implements Runnable {
		FabricEvent evt = null;
		DateTimeDialogStack dialog = null;

		public ApplyResponseHandler( DateTimeDialogStack content,
				FabricEvent event ) {
			dialog = content;
			evt = event;
		}

		/**
		 * Only two event types are handled; any other type is ignored.
		 */
		public void run() {
			switch( evt.getEventType() ) {
				// Result of an apply step: failures are merged into applyFailedList, the first map
				// being stored and later ones merged in, and passed switches are added once each
				// so the final activation covers every step.
				case 2027: {
					// get the failed list
					MultiResult mr = ( MultiResult ) evt.getValue();

					if( mr.anyFailed() ) {
						if( applyFailedList == null ) {
							applyFailedList = mr.getFailed();
						} else {
							applyFailedList.putAll( mr.getFailed() );
						}
					}
					if( passedApplySwitchList == null ) {
						passedApplySwitchList = new Vector();
					}
					Iterator passed = mr.getPassed().iterator();
					while( passed.hasNext() ) {
						Object sw = passed.next();
						if( !passedApplySwitchList.contains( sw ) ) {
							passedApplySwitchList.add( sw );
						}
					}
					// depending on which state we are currently in
					// either apply changes for date/time or activate
					// changes to date/time and NTP
					if( dialogState == WAITING_FOR_NTP_CHANGE ) {
						// activate the NTP change first if a date/time change
						// is pending and NTP is being disabled
						if( mr.anyPassed() &&
							dateTimeChangeRequired &&
							!newNtpEnable ) {
							// NTP is being turned off and a date/time change waits, so the NTP
							// change is activated on its passed switches first; the list is
							// cleared because they were just activated, and the activation result
							// starts the next step.
							dialogState = WAITING_FOR_NTP_ACTIVATION;
							activateChanges( mr.getPassed() );
							passedApplySwitchList = null;
						} else if( timeZoneChangeRequired ) {
							dialogState = WAITING_FOR_TIME_ZONE_CHANGE;
							applyTimeZoneChanges();
						} else if( mr.anyPassed() ) {
							activateChanges( mr.getPassed() );
						} else {
							showErrors( applyFailedList );
							closeItDown();
						}
					// Joined with else, so a step started above waits for its own result.
					} else if( dialogState == WAITING_FOR_TIME_ZONE_CHANGE ) {
						// After the time zone step the date/time step follows if needed; otherwise
						// every switch that passed any step is activated.
						if( dateTimeChangeRequired ) {
							dialogState = WAITING_FOR_DATE_TIME_CHANGE;
							applyDateTimeChanges();
						} else if( !passedApplySwitchList.isEmpty() ) {
							activateChanges( passedApplySwitchList );
						} else {
							showErrors( applyFailedList );
							closeItDown();
						}
					} else if( dialogState == WAITING_FOR_DATE_TIME_CHANGE ) {
						// Date/time is always the last step, so its result leads straight to
						// activation or, with nothing passed, to errors and closing.
						if( !passedApplySwitchList.isEmpty() ) {
							activateChanges( passedApplySwitchList );
						} else {
							showErrors( applyFailedList );
							closeItDown();
						}
					}
					break;
				}
				// Trace for NTP being turned off plus a new date/time: NTP apply, then activation
				// in WAITING_FOR_NTP_ACTIVATION, then this case starts the date/time apply, whose
				// passed switches are activated, and that second activation result reaches the
				// final branch below.
				case 2028: {
					// some of the changes have been activated, depending on
					// which state we're in, we may need to apply additional items.
					MultiResult mr =
							( MultiResult ) evt.getValue();

					// get any failed actions and add them to failed list
					if( mr.anyFailed() ) {
						if( applyFailedList == null ) {
							applyFailedList = mr.getFailed();
						} else {
							applyFailedList.putAll( mr.getFailed() );
						}
					}
					// if the NTP change was activated, apply the pending
					// time zone or date/time change
					if( dialogState == WAITING_FOR_NTP_ACTIVATION &&
						( dateTimeChangeRequired || timeZoneChangeRequired ) ) {
						// Time zone goes before date/time, the same order apply uses.
						if( timeZoneChangeRequired ) {
							dialogState = WAITING_FOR_TIME_ZONE_CHANGE;
							applyTimeZoneChanges();
						} else {
							if( dateTimeChangeRequired ) {
								dialogState = WAITING_FOR_DATE_TIME_CHANGE;
								applyDateTimeChanges();
							}
						}
					} else {
						// Final result: any failures are shown, the dialog closes, and switches
						// that passed are watched for updates.
						if( applyFailedList != null
							&& !applyFailedList.isEmpty() ) {
							showErrors( applyFailedList );
						}
						closeItDown();
						// Waits on the passed switches for the three event types in getEventList.
						if( mr.anyPassed() ) {
							( WaitForStackUpdateDialog.getInstance( frame
									, mr.getPassed()
									, getEventList(), FabricTreeControl.
									getResource( "DateTimeDialog." +
									"updating" )
									, stack.isHyperStack() ) ).
									setVisible( true );
						}
					}
					break;
				}
				default:
					break;
			}
		}

		/**
		 * Unlike closeDownDialog it also re-enables the buttons, so the hidden dialog is ready for
		 * reuse.
		 */
		private void closeItDown() {
			enableButtons();
			if( fabric != null ) {
				fabric.removeEventListener( dialog );
			}
			dialog.setVisible( false );
		}

		/**
		 * Shows the changes-failed text followed by one line per failed switch.
		 */
		private void showErrors( Map map ) {
			String failedString = getFailedSwitchString( map );

			PopupDialog.showDialog( dialog, 3
					, FabricTreeControl.
					getResource( "DateTimeDialog.changesFailed" ) + '\n' +
					failedString );
		}
	}

	/**
	 * Each entry fills the failedList pattern with the chassis name as argument 0 and the
	 * translated error as argument 1, appended under the label line in map iteration order.
	 */
	public String getFailedSwitchString( Map failedList ) {
		MessageFormat mf =
				new MessageFormat( FabricTreeControl.
				getResource( "DateTimeDialog.failedList" ) );
		StringBuffer sb =
				new StringBuffer( FabricTreeControl.
				getResource( "DateTimeDialog.failedListLbl" ) + '\n' );
		Iterator keys = failedList.keySet().iterator();

		while( keys.hasNext() ) {
			Sanbox2 gui = ( Sanbox2 ) keys.next();
			String reason = FabricTreeControl.translateErrorType( ( ( ChassisEvent )
					failedList.get( gui ) ).getErrorType() );

			mf.format( new Object[] { gui.getChassisName(), reason }, sb
					, null );
		}
		return( sb.toString() );
	}
} // end of class
