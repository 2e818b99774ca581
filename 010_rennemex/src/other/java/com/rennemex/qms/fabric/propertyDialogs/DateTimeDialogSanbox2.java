/*
 * Lets a user view and change a Sanbox2 blade's date, time, time zone and NTP client settings,
 * sends the changes to the blade, then waits for the blade's asynchronous replies. Construction or
 * resetDialog registers the dialog as a chassis event listener and asks the blade to refresh its
 * date and time. It then waits briefly, parses the returned MMddHHmmyyyy string into the int
 * fields and fills the controls. Apply runs applyDateTime, which validates input, sets waitingOn
 * flags and issues NTP, date/time and time zone requests; date/time and time zone go inside
 * requestAdmin/releaseAdmin pairs counted by relAdminCount. Replies arrive through receiveEvent
 * and are handled on the Swing event thread by ApplyResponseHandler, which clears the flags and
 * closes the dialog once nothing it checks is still pending.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TimeZoneItem;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QDottedQuadField;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.Spinner;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Date and time control dialog.
 */

public class DateTimeDialogSanbox2 extends QDialog implements ChassisEventListener
{

    /**
     * Parent window, kept as the owner for the WaitForUpdateDialog shown after a successful
     * change.
     */
    protected JFrame frame;
    /**
     * Device being edited; every read of current settings and every apply request goes through it.
     * resetDialog replaces it and clearReferences sets it to null.
     */
    protected Sanbox2 blade = null;
    protected ChassisEventAdapter eventAdapter = null;

    /**
     * Inclusive year range enforced by the year spinner, the day arrows and
     * getDateTimeFromControls.
     */
    private int MAX_YEAR = 2037;
    private int MIN_YEAR = 2000;
    
	/**
	 * Set by applyDateTime for each setting it actually sends, and cleared by the matching reply
	 * in ApplyResponseHandler; while any is true after apply, the controls stay disabled.
	 */
	protected boolean waitingOnDateTimeChange = false;
	protected boolean waitingOnNtpChange = false;
	protected boolean waitingOnTimeZoneChange = false;
	
	/**
	 * Set together whenever applyDateTime opens an admin session. The release flag stays true
	 * until every pending releaseAdmin has answered, which keeps the other reply cases from
	 * closing the dialog early.
	 */
	protected boolean waitingOnRequestAdmin = false;
	protected boolean waitingOnReleaseAdmin = false;
	/**
	 * Becomes true when the blade confirms the date/time change, or when all admin releases
	 * succeed with no date change pending.
	 */
	protected boolean dateTimeChangeCompleted = false;

    protected JPanel propertyPanel = null;
    protected JPanel datePanel = null;
    protected JPanel timePanel = null;
    protected JPanel ntpPanel = null;
    protected JPanel timezonePanel = null;

	JLabel monthLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.month"));
    JLabel dayLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.day"));
    JLabel yearLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.year"));
    JLabel hourLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.hour"));
    JLabel minLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.minutes"));
    JLabel timeZoneLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.selectTimeZone"));
    /**
     * Created by createTimeZonePanel and filled by fillControls from the blade's time zone list.
     */
    JComboBox timeZoneCombo;
    
    JCheckBox ntpEnableChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.ntpEnable"));
    JLabel ntpAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ntpAddr"));
    QDottedQuadField ntpAddrText = new QDottedQuadField();
	
    /**
     * Localized month names; index i in monthCombo stands for month i + 1.
     */
    String [] months =  {
        FabricTreeControl.getResource("DateTimeDialog.january"),
        FabricTreeControl.getResource("DateTimeDialog.february"),
        FabricTreeControl.getResource("DateTimeDialog.march"),
        FabricTreeControl.getResource("DateTimeDialog.april"),
        FabricTreeControl.getResource("DateTimeDialog.may"),
        FabricTreeControl.getResource("DateTimeDialog.june"),
        FabricTreeControl.getResource("DateTimeDialog.july"),
        FabricTreeControl.getResource("DateTimeDialog.august"),
        FabricTreeControl.getResource("DateTimeDialog.september"),
        FabricTreeControl.getResource("DateTimeDialog.october"),
        FabricTreeControl.getResource("DateTimeDialog.november"),
        FabricTreeControl.getResource("DateTimeDialog.december")
    };
    protected JComboBox monthCombo = new JComboBox(months);
    Spinner daySpinner = new Spinner();
    Spinner yearSpinner = new Spinner();
    Spinner hourSpinner = new Spinner();
    Spinner minutesSpinner = new Spinner();
    QButton applyButton = new QButton(FabricTreeControl.getResource("DateTimeDialog.applyButton"));
    QButton cancelButton = new QButton(FabricTreeControl.getResource("DateTimeDialog.cancelButton"));

    /**
     * Last parsed or last validated date and time; the arrow handlers restore a spinner to these
     * values when its text cannot be parsed.
     */
    protected int month;
    protected int day;
    protected int year;
    protected int hour;
    protected int min;
    /**
     * Targets built by applyDateTime and handed to the blade's applyNTP and applyDateTime calls.
     */
    protected InetAddress newNtpAddr;
    protected String newDateTime;
    /**
     * Number of releaseAdmin replies still expected; applyDateTime zeroes it and adds one per
     * admin session, and each release reply subtracts one.
     */
    protected int relAdminCount = 0;
    
    /**
     * Layout of the 12-character string exchanged with the blade: two digits each for month, day,
     * hour and minute, then a four-digit year, as parseDateTime slices it and applyDateTime builds
     * it.
     */
    public static final String DATE_TIME_FORMAT = "MMddHHmmyyyy";

    public DateTimeDialogSanbox2(JFrame parent, boolean modal, Sanbox2 blade) throws DialogCreateException
    {
        super(parent, modal);
        frame = parent;
        setTitle(FabricTreeControl.getResource("DateTimeDialog.title"));
        
        // Development, unknown and V5.0+ firmware must supply a time zone list.
        FwVersion firmwareVersion = blade.getFirmwareVersion();
        // Rejects the blade before any listener is registered: firmware that is a development
        // build, unknown, or 5.0 and later must supply a time zone array, otherwise
        // DialogCreateException is thrown and nothing is built.
        if ( (firmwareVersion.equals(FwVersion.V_DEV) || 
				firmwareVersion.equals(FwVersion.UNKNOWN) ||
				firmwareVersion.ge(FwVersion.V5_0)) &&
			 blade.getTimeZoneArray() == null)
        {
            throw new DialogCreateException();
        }

        // blade must be assigned before createDateTimePanels, because createPropertyPanel calls
        // fillControls, which reads the time zone and NTP settings from it.
        this.blade = blade;
        this.blade.addChassisEventListener(this);
        createDateTimePanels();
        // Asks the blade to refresh its date and time, then waits at most 1250 ms on this object's
        // monitor before reading the value; an interrupt or other exception only ends the wait
        // early.
        this.blade.updateDateTime();
        try
        {
            synchronized(this)
            {
                this.wait(1250);
            }
        }
        catch(Exception e)
        {
        }
        // Second fill, now with parsed values; the fill during panel creation ran before
        // parseDateTime, when the int fields could still be zero.
        parseDateTime(this.blade.getDateTime());
        fillControls();
        this.getRootPane().setDefaultButton(applyButton);
        this.pack();
        this.validate();
        // Centers the dialog: for a 1920-pixel-wide screen and a 600-pixel-wide dialog, x = (1920
        // - 600) / 2 = 660.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((d.width - this.getWidth())/2,(d.height - this.getHeight())/2);
    }
    
	/**
	 * Drops the blade reference. enableAllFields checks for null, but fillControls,
	 * closeDownDialog and the reply handlers dereference blade, so resetDialog must supply a new
	 * one before those run.
	 */
	public void clearReferences()
	{
		blade = null;
	}
    
    /**
     * Lays out the content pane with the settings panel spanning grid rows 0 to 6 and the Apply,
     * Cancel and help buttons in row 7, and points the help button at this dialog's help topic.
     */
    void createDateTimePanels()
    {
    	propertyPanel = createPropertyPanel();
        JPanel buttonPanel = new JPanel();
        JPanel buttonRow = createButtonPanel();
        buttonRow.add(helpContextButton);
        buttonPanel.add(buttonRow);
	setContextHelpFile(QHelpUtilities.getResource("QDialog.dateTimeDialogSanbox2Help"));
        this.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 7;
        gc.weightx = 2;
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2, 2, 2, 2);
        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(propertyPanel, gc);
        gc.gridy = 7;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        this.getContentPane().add(buttonPanel, gc);
    }

    /**
     * Each call adds another listener to the shared applyButton and cancelButton, so a second call
     * would make one click run apply or cancel twice; createDateTimePanels calls it once.
     */
    public JPanel createButtonPanel()
    {
        JPanel bPanel = new JPanel();
        bPanel.setLayout(new GridLayout());
        applyButton.addActionListener(new ApplyButtonListener(this));
        cancelButton.addActionListener(new CancelButtonListener(this));
        bPanel.add(applyButton);
        bPanel.add(cancelButton);
        return bPanel;
    }

    /**
     * Builds the titled date panel as a two-column grid of label and control rows for month, day
     * and year; the spinners are editable so values can be typed as well as stepped.
     */
    public JPanel createDatePanel()
    {
		JPanel xPanel = new JPanel();
		xPanel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets(5, 20, 5, 2);
		xPanel.add(monthLabel, gc);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.insets = new Insets(5, 2, 5, 20);
		xPanel.add(monthCombo, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets(5, 20, 5, 2);
		xPanel.add(dayLabel, gc);
		gc.gridx = 1;
		gc.insets = new Insets(5, 2, 5, 20);
		// NONE keeps each spinner at its preferred width instead of stretching across the column
		// like the month combo.
		gc.fill = GridBagConstraints.NONE;
		xPanel.add(daySpinner, gc);
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets = new Insets(5, 20, 5, 2);
		gc.fill = GridBagConstraints.HORIZONTAL;
		xPanel.add(yearLabel, gc);
		gc.gridx = 1;
		gc.insets = new Insets(5, 2, 5, 20);
		gc.fill = GridBagConstraints.NONE;
		xPanel.add(yearSpinner, gc);
		xPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.date")));
		daySpinner.setEditable(true);
		yearSpinner.setEditable(true);
		return xPanel;
    }
    
    /**
     * Builds the titled time panel with the same two-column label and control grid for hour and
     * minutes.
     */
    public JPanel createTimePanel()
    {
		JPanel xPanel = new JPanel();
		xPanel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets(5, 20, 5, 2);
		xPanel.add(hourLabel, gc);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.insets = new Insets(5, 2, 5, 20);
		xPanel.add(hourSpinner, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.insets = new Insets(5, 20, 5, 2);
		xPanel.add(minLabel, gc);
		gc.gridx = 1;
		gc.insets = new Insets(5, 2, 5, 20);
		xPanel.add(minutesSpinner, gc);
		xPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.time")));
		hourSpinner.setEditable(true);
		minutesSpinner.setEditable(true);
		return xPanel;
    }

    /**
     * Builds the NTP panel: the enable check box across both columns, then the server address
     * label and a 15-column dotted-quad field. The check box listener switches between the address
     * field and the manual date and time fields.
     */
    public JPanel createNtpPanel()
    {
        JPanel xPanel = new JPanel();
        xPanel.setLayout(new GridBagLayout());
        
        ntpEnableChBox.addActionListener(new NTPEnableListener(this));
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.insets = new Insets(5, 20, 5, 2);
        xPanel.add(ntpEnableChBox, gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(5, 20, 5, 2);
        xPanel.add(ntpAddrLabel, gc);
        gc.gridx = 1;
        gc.insets = new Insets(5, 2, 5, 20);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.EAST;
        xPanel.add(ntpAddrText, gc);
        ntpAddrText.setColumns(15);

        xPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.ntp")));
        return xPanel;
    }
    
    /**
     * Creates a fresh timeZoneCombo, left empty until fillControls loads it, and stacks it under
     * its label.
     */
    public JPanel createTimeZonePanel()
    {
        JPanel xPanel = new JPanel();
        xPanel.setLayout(new GridBagLayout());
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
        gc.insets = new Insets(5, 20, 1, 2);
        xPanel.add(timeZoneLabel, gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 2;
        gc.insets = new Insets(1, 20, 5, 2);
        xPanel.add(timeZoneCombo, gc);
        
        xPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.timezone")));
        
        return xPanel;
    }

    /**
     * All four sub-panels must exist before fillControls runs, since it and enableDateTimeFields
     * touch the combo, the spinners and the date and time panels. Date and time sit side by side
     * in row 0, with time zone and NTP each spanning both columns below.
     */
    protected JPanel createPropertyPanel()
    {
        JPanel xPanel = new JPanel();
        xPanel.setLayout(new GridBagLayout());
		datePanel = createDatePanel();
		timePanel = createTimePanel();
	    ntpPanel = createNtpPanel();
	    timezonePanel = createTimeZonePanel();
	    fillControls();

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 2;
        gc.weighty = 1;
        gc.insets = new Insets(10, 10, 10, 10);
		xPanel.add(datePanel, gc);
        gc.gridx = 1;
		xPanel.add(timePanel, gc);
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 2;
		xPanel.add(timezonePanel, gc);
        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridwidth = 2;
		xPanel.add(ntpPanel, gc);
		return xPanel;
    }

    /**
     * Slices a 12-character string at fixed positions into the int fields. Any other length, the
     * localized unknown text, or a non-numeric part falls back to month 1, day 1, 12:00 and year
     * 0; year 0 is raised to MIN_YEAR when fillControls clamps the year spinner.
     */
    protected void parseDateTime(String dateTime)
    {
        if (!dateTime.equals(FabricTreeControl.getResource("DateTimeDialog.unknown")) && dateTime.length() == 12)
        {
            String mnth = dateTime.substring(0,2);
            String dy = dateTime.substring(2,4);
            String hr = dateTime.substring(4,6);
            String min1 = dateTime.substring(6,8);
            // With the length fixed at 12, substring(8) is exactly the four year digits.
            String yr = dateTime.substring(8);
            try
            {
                month = Integer.parseInt(mnth);
                day = Integer.parseInt(dy);
                hour = Integer.parseInt(hr);
                min = Integer.parseInt(min1);
                year = Integer.parseInt(yr);
            }
            catch(NumberFormatException nfe)
            {
                month = 1;
                day = 1;
                year = 0;
                hour = 12;
                min = 0;
            }
        }
        else // date is either unknown or not valid set it to default
        {
            month = 1;
            day = 1;
            year = 0;
            hour = 12;
            min = 0;
        }
    }

    /**
     * Copies the int fields and the blade's settings into the controls. Each setSpinner call
     * clamps to its range and disables the arrow at a limit, so an out-of-range value shows as the
     * nearest bound.
     */
    public void fillControls()
    {
        // monthCombo
        monthCombo.setSelectedIndex(month - 1);

        // daySpinner
        setSpinner(daySpinner, day, 1, getMaxDaysInMonth(year, month));
        // Arrow actions are registered by method name, so the matching public methods below must
        // keep these exact names and take a Spinner.
        daySpinner.setUpArrowAction(this, "dayUpArrowAction");
        daySpinner.setDownArrowAction(this, "dayDownArrowAction");

        // yearSpinner
        setSpinner(yearSpinner, year, MIN_YEAR, MAX_YEAR);
        yearSpinner.setUpArrowAction(this, "yearUpArrowAction");
        yearSpinner.setDownArrowAction(this, "yearDownArrowAction");

        // hourSpinner
        setSpinner(hourSpinner, hour, 0, 23);
        hourSpinner.setUpArrowAction(this, "hourUpArrowAction");
        hourSpinner.setDownArrowAction(this, "hourDownArrowAction");

        // minutesSpinner
        setSpinner(minutesSpinner, min, 0, 59);
        minutesSpinner.setUpArrowAction(this, "minUpArrowAction");
        minutesSpinner.setDownArrowAction(this, "minDownArrowAction");

        // timeZoneCombo
        String curzone = blade.getTimeZone();
        // A null zone or the text 0x04 is treated as no zone set: the combo gets one placeholder
        // item and is disabled below, which makes applyDateTime send no time zone.
        if(curzone == null || curzone.equals("0x04"))
        {
            // Time zone not set yet.
            // Pick one arbitrarily so the combo box isn't empty.
            TimeZoneItem tzi = new TimeZoneItem("Africa/Abidjan");
            timeZoneCombo.removeAllItems();
            timeZoneCombo.addItem(tzi);
        }
        else
        {
            // Selects the entry whose id equals the blade's zone; with no match the first entry is
            // selected, and with several matches the last one wins.
            int select = 0;
            timeZoneCombo.removeAllItems();
            TimeZoneItem [] tzia = blade.getTimeZoneArray(); 
            for (int i = 0; i < tzia.length; i++)
            {
                if(curzone.equals(tzia[i].getTimeZoneId()))
                {
                    select = i;
                }
                timeZoneCombo.addItem(tzia[i]);
            }
            timeZoneCombo.setSelectedIndex(select);
        }
        if(curzone == null || curzone.equals("0x04"))
        {
            // Disable the timezone combo box if no timezone info was returned.
            timeZoneCombo.setEnabled(false);
            timeZoneLabel.setEnabled(false);
        }
        else
        {
            timeZoneCombo.setEnabled(true);
            timeZoneLabel.setEnabled(true);
        }

        // NTP
        if(blade.getFeatureSet().getNTPFeature())
        {
            // The check box mirrors the blade, where 1 means enabled, and enableDateTimeFields
            // then enables either the server address or the manual date and time fields, never
            // both.
            ntpEnableChBox.setEnabled(true);
			boolean ntpEnabled = (blade.getNTPClientEnabled() == 1);
            ntpEnableChBox.setSelected(ntpEnabled);
            enableDateTimeFields(ntpEnabled);
            ntpAddrText.setText(blade.getNTPServerAddr().getHostAddress());
        }
        else
        {
            // Without the NTP feature the check box is cleared and disabled and the manual fields
            // are enabled.
            ntpEnableChBox.setEnabled(false);
            ntpEnableChBox.setSelected(false);
            enableDateTimeFields(false);
            ntpAddrText.setText("");
        }
    }
	
    /**
     * Reuses the dialog for another blade. The firmware check runs first, so a rejected blade
     * leaves the dialog bound to the previous one.
     */
    public void resetDialog(Sanbox2 sb) throws DialogCreateException
    {
        // Development, unknown and V5.0+ firmware must supply a time zone list.
        FwVersion firmwareVersion = sb.getFirmwareVersion();
        if ( (firmwareVersion.equals(FwVersion.V_DEV) ||
              firmwareVersion.equals(FwVersion.UNKNOWN) ||
              firmwareVersion.ge(FwVersion.V5_0))
            &&
            sb.getTimeZoneArray() == null)
        {
            throw new DialogCreateException();
        }

		// Runs while blade is still the previous device, re-enabling controls that a pending apply
		// may have disabled.
		enableButtons();

		// Moves the listener from the old blade to the new one and clears every pending flag, so
		// no state from a previous apply carries over.
		if (blade != null)
		{
			blade.removeChassisEventListener(this);
		}
		waitingOnDateTimeChange = false;
		waitingOnNtpChange = false;
		waitingOnTimeZoneChange = false;
		waitingOnRequestAdmin = false;
		waitingOnReleaseAdmin = false;
		dateTimeChangeCompleted = false;

		blade = sb;
        blade.addChassisEventListener(this);
        // Same refresh, bounded 1250 ms wait, parse and fill sequence as the constructor.
        blade.updateDateTime();
        try
        {
            synchronized(this)
            {
                this.wait(1250);
            }
        }
        catch(Exception e)
        {
        }
        parseDateTime(blade.getDateTime());
        fillControls();
		QUIUtils.twiddle(this);
    }

    /**
     * Unregisters before hiding so the blade stops delivering events to a closed dialog.
     */
    protected void closeDownDialog()
    {
        blade.removeChassisEventListener(this);
        setVisible(false);
    }
	
	public boolean isDateTimeChangeCompleted()
	{
		return dateTimeChangeCompleted;
	}

    public String getFailedString(ErrorType error)
    {
        return FabricTreeControl.translateErrorType(error);
    }

	/**
	 * Compares the dialog's values with the blade's, sets a waitingOn flag for each setting that
	 * differs, and sends only those requests. Returns false after showing an error for invalid
	 * input, true otherwise, including when nothing changed, in which case every flag is false and
	 * the caller closes the dialog.
	 */
	protected boolean applyDateTime()
	{
		waitingOnDateTimeChange = false;
		waitingOnNtpChange = false;
		waitingOnTimeZoneChange = false;
		// The admin flags are not reset here; they are set below only when an admin session
		// starts.
		relAdminCount = 0;
		
		Sanbox2 sb = blade;
		
		boolean bladeNtpEnabled = sb.isNTPClientEnabled();
		boolean dialogNtpEnabled = ntpEnableChBox.isSelected();
		String ntpAddrStr = ntpAddrText.getText().trim();
		// NTP mode: the manual date and time are ignored, so only the server address is checked.
		if (dialogNtpEnabled)
		{
			waitingOnDateTimeChange = false;
			// An invalid address shows an error and re-enables the controls; nothing is sent.
			if (!IpAddress.isValidHostAddr(ntpAddrStr, false))
			{
				PopupDialog.showDialog(
					this,
					3,
					FabricTreeControl.getResource("NetworkPropertiesDialog.error.invalidNtpAddr"));
				enableButtons();
				return false;
			}
			try
			{
				newNtpAddr = InetAddress.getByAddress(IpAddress.dottedQuadToByteArray(ntpAddrStr));
			}
			catch (UnknownHostException ex)
			{
				PopupDialog.showDialog(
					this,
					3,
					FabricTreeControl.getResource("NetworkPropertiesDialog.error.invalidNtpAddr"));
				enableButtons();
				return false;
			}
			// An NTP request is needed when the blade has NTP off or a different server address;
			// enabling NTP with the address already in use sends nothing.
			if (!bladeNtpEnabled || !newNtpAddr.equals(sb.getNTPServerAddr()))
			{
				waitingOnNtpChange = true;
			}
		}
		else
		{
			// Manual mode: getDateTimeFromControls shows its own error and leaves the fields
			// unchanged when any value is invalid.
			if (!getDateTimeFromControls())
			{
				return false;
			}
			
			// Zero-pads each two-digit part: month 3, day 9, hour 5 and minute 7 give 03090507,
			// then the four-digit year is appended.
			StringBuffer newDateBuf = new StringBuffer();
			if (month < 10)
			{
				newDateBuf.append("0");
			}
			newDateBuf.append(Integer.toString(month));
			if (day < 10)
			{
				newDateBuf.append("0");
			}
			newDateBuf.append(Integer.toString(day));
			if (hour < 10)
			{
				newDateBuf.append("0");
			}
			newDateBuf.append(Integer.toString(hour));
			if (min < 10)
			{
				newDateBuf.append("0");
			}
			newDateBuf.append(Integer.toString(min));
			newDateBuf.append(Integer.toString(year));
			newDateTime = newDateBuf.toString();
			// Only a string that differs from the blade's current value counts as a date/time
			// change, so the comparison is to the minute.
			if (!newDateTime.equals(sb.getDateTime()))
			{
				waitingOnDateTimeChange = true;
			}
			// Turning NTP off also needs an NTP request; the blade's current server address is
			// sent back so only the enable state changes.
			if (bladeNtpEnabled && !dialogNtpEnabled)
			{
				waitingOnNtpChange = true;
				newNtpAddr = sb.getNTPServerAddr();
			}
		}
		
		// newTimeZone stays null when the combo is disabled, which keeps every request below from
		// sending a time zone.
		String newTimeZone = null;
		if (timeZoneCombo.isEnabled())
		{
			TimeZoneItem xTzi = (TimeZoneItem)timeZoneCombo.getSelectedItem();
			newTimeZone = xTzi.getTimeZoneId();
			if (!newTimeZone.equals(sb.getTimeZone()))
			{
				waitingOnTimeZoneChange = true;
			}
		}

		// The three blocks below can run in one apply. With an NTP change and an enabled time zone
		// combo, the selected zone is sent in its own admin session even when it did not change.
		if (waitingOnNtpChange)
		{
			this.blade.applyNTP(dialogNtpEnabled, newNtpAddr);
			if (newTimeZone != null)
			{
				waitingOnRequestAdmin = true;
				waitingOnReleaseAdmin = true;
				this.blade.requestAdmin();
				this.blade.applyTimeZone(newTimeZone);
				// Incremented before releaseAdmin so the counter already includes this release
				// when its reply arrives.
				++relAdminCount;
				this.blade.releaseAdmin();
			}
		}
		
		// Date and time go in an admin session together with the selected zone. Example: turning
		// NTP off while also editing the time, with a zone listed, runs two sessions here and
		// above, leaving relAdminCount at 2, so the dialog waits for both release replies.
		if (!dialogNtpEnabled && waitingOnDateTimeChange)
		{
			waitingOnRequestAdmin = true;
			waitingOnReleaseAdmin = true;
			this.blade.requestAdmin();
			this.blade.applyDateTime(newDateTime);
			if (newTimeZone != null)
			{
				this.blade.applyTimeZone(newTimeZone);
			}
			++relAdminCount;
			this.blade.releaseAdmin();
		}
		
		// A zone change gets its own session only when neither block above ran, since both already
		// send the zone.
		if (waitingOnTimeZoneChange && !waitingOnNtpChange && !waitingOnDateTimeChange)
		{
			waitingOnRequestAdmin = true;
			waitingOnReleaseAdmin = true;
			this.blade.requestAdmin();
			if (newTimeZone != null)
			{
				this.blade.applyTimeZone(newTimeZone);
			}
			++relAdminCount;
			this.blade.releaseAdmin();
		}

		return true;
	}


    /**
     * Reads the spinners in year, day, hour, minute order; year comes first because the day check
     * needs it for February. Each failure shows its own message and returns false, and the fields
     * are assigned only after every check passes, so a failure keeps the previous values.
     */
    protected boolean getDateTimeFromControls()
    {
		int newMonth = monthCombo.getSelectedIndex() + 1;
		int newYear;
		
		try
		{
			// convertToInteger throws on empty or non-numeric text, which the catch reports as an
			// invalid year.
			newYear = convertToInteger(yearSpinner.getText().trim());
			if((newYear < MIN_YEAR) || (newYear > MAX_YEAR))
			{
				JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "", JOptionPane.ERROR_MESSAGE); 
				return false;
			}
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "", JOptionPane.ERROR_MESSAGE); 
			return false;
		}
		
		int newDay;
		try
		{
			newDay = convertToInteger(daySpinner.getText().trim());
			if(!isValidDay(newYear, newMonth, newDay))
			{
				JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidDay"), "", JOptionPane.ERROR_MESSAGE); 
				return false;
			}
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidDay"), "", JOptionPane.ERROR_MESSAGE); 
			return false;
		}
		
		int newHour;
		try
		{
			newHour = convertToInteger(hourSpinner.getText().trim());
			if(newHour < 0 || newHour > 23)
			{
				JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidHour"), "", JOptionPane.ERROR_MESSAGE); 
				return false;
			}
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidHour"), "", JOptionPane.ERROR_MESSAGE); 
			return false;
		}
		
		int newMinute;
		try
		{
			newMinute = convertToInteger(minutesSpinner.getText().trim());
			if(newMinute < 0 || newMinute > 59)
			{
				JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidMinutes"), "", JOptionPane.ERROR_MESSAGE); 
				return false;
			}
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidMinutes"), "", JOptionPane.ERROR_MESSAGE); 
			return false;
		}
		
		hour = newHour;
		min = newMinute;
		day = newDay;
		month = newMonth;
		year = newYear;
        return true;
    }
    
    /**
     * Enables exactly one of the two input sets: the NTP address when useNTP is true, the manual
     * date and time controls otherwise. The check box and time zone controls are left as they are.
     */
    public void enableDateTimeFields(boolean useNTP)
    {
		ntpAddrText.setEnabled(useNTP);
		ntpAddrLabel.setEnabled(useNTP);
        monthLabel.setEnabled(!useNTP);
        dayLabel.setEnabled(!useNTP);
        yearLabel.setEnabled(!useNTP);
		monthCombo.setEnabled(!useNTP);
        daySpinner.setEnabled(!useNTP);
        yearSpinner.setEnabled(!useNTP);
        hourLabel.setEnabled(!useNTP);
        minLabel.setEnabled(!useNTP);
        hourSpinner.setEnabled(!useNTP);
        minutesSpinner.setEnabled(!useNTP);
		datePanel.setEnabled(!useNTP);
		timePanel.setEnabled(!useNTP);
    }

	/**
	 * Also re-enables the fields through enableAllFields, which resets the NTP check box to the
	 * blade's current setting.
	 */
	public void enableButtons()
    {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
		enableAllFields(true);
    }

	/**
	 * Locks every control while replies to an apply are pending.
	 */
	public void disableButtons()
    {
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
		enableAllFields(false);
    }

	/**
	 * Applies enable to all inputs within what the blade supports: the time zone controls stay
	 * disabled when the blade has no zone set, and the NTP controls stay disabled without the NTP
	 * feature. When enabling, the check box is reset from the blade and the manual fields open
	 * only when NTP is off; when disabling, every control goes off.
	 */
	public void enableAllFields(boolean enable)
	{
		Sanbox2 sb = blade;
		boolean dateEnabled = false;
		if((sb != null) && ((sb.getTimeZone() == null) || (sb.getTimeZone().equals("0x04"))))
		{
			// Disable the combo box if no time zone info was returned.
			timeZoneCombo.setEnabled(false);
			timeZoneLabel.setEnabled(false);
		}
		else
		{
			timeZoneCombo.setEnabled(enable);
			timeZoneLabel.setEnabled(enable);
		}
		if(blade != null && blade.getFeatureSet().getNTPFeature())
		{
			ntpEnableChBox.setEnabled(enable);
			// Because ntpEnabled includes enable, disabling also turns off the address field, and
			// the check box selection is left alone rather than cleared.
			boolean ntpEnabled = enable && (sb.getNTPClientEnabled() == 1);
			if (enable)
			{
				ntpEnableChBox.setSelected(ntpEnabled);
			}
			ntpAddrText.setEnabled(ntpEnabled);
			ntpAddrLabel.setEnabled(ntpEnabled);
			dateEnabled = enable && !ntpEnabled;
		}
		else
		{
			ntpEnableChBox.setEnabled(false);
			if (enable)
			{
				ntpEnableChBox.setSelected(false);
			}
			ntpAddrText.setEnabled(false);
			ntpAddrLabel.setEnabled(false);
			dateEnabled = enable;
		}
        monthLabel.setEnabled(dateEnabled);
        dayLabel.setEnabled(dateEnabled);
        yearLabel.setEnabled(dateEnabled);
		monthCombo.setEnabled(dateEnabled);
        daySpinner.setEnabled(dateEnabled);
        yearSpinner.setEnabled(dateEnabled);
        hourLabel.setEnabled(dateEnabled);
        minLabel.setEnabled(dateEnabled);
        hourSpinner.setEnabled(dateEnabled);
        minutesSpinner.setEnabled(dateEnabled);
	}

    /**
     * Days below 1 fail; the upper bound is 31, 30, or 28 or 29 for February. A month outside 1 to
     * 12 gets only the lower check.
     */
    protected boolean isValidDay(int newYear, int newMonth, int newDay)
    {
        // check for valid day inputs
        if (newDay < 1)
        {
            return false;
        }
        else if((newMonth == 1 || newMonth == 3
            || newMonth == 5 || newMonth == 7
            || newMonth == 8 || newMonth == 10
            || newMonth == 12))
        {
            if(newDay > 31)
            {
                return false;
            }
        }
        else if(newMonth == 4 || newMonth == 6
            || newMonth == 9 || newMonth == 11)
        {
            if(newDay > 30)
            {
                return false;
            }
        }
        else if(newMonth == 2)
        {
            // Divisible by 4 but not by 100, or divisible by 400: MIN_YEAR 2000 is divisible by
            // 400, so February of that year allows 29 days.
            if((newYear%4 == 0 && newYear%100 != 0)
                || newYear % 400 == 0)
            {
                if(newDay > 29)
                {
                    return false;
                }
            }
            else
            {
                if(newDay > 28)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true for an empty string; the callers check the length first.
     */
    public boolean isStringDigits(String str)
    {
        for(int i = 0; i < str.length(); i++)
        {
            if(!Character.isDigit(str.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Month lengths as a number: 30 by default, 28 or 29 for February, 31 for the long months; a
     * month outside 1 to 12 yields 30.
     */
    protected int getMaxDaysInMonth(int year, int month)
    {
        int maxDays = 30;
        if(month == 2) 
        {
            if((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                maxDays = 29;
            else
                maxDays = 28;
        }
        if(month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || 
                month == 10 || month == 12)
                maxDays = 31;
        return maxDays;
    }

    /**
     * Steps the day within the month chosen in monthCombo and the year typed in yearSpinner. An
     * out-of-range year shows an error and leaves the day as it is. Unparsable day or year text
     * restores the stored day, with the year error shown only when the year text is empty or not
     * all digits.
     */
    public void dayUpArrowAction(Spinner spinner)
    {
        String dayStr = spinner.getText();
        if(dayStr != null)
        {
            int selectedMonth = monthCombo.getSelectedIndex();
            try
            {
                selectedMonth++;
                int curDay = convertToInteger(dayStr);
                curDay++;

                // Non-numeric year text throws from Integer.decode into the catch below.
                int yr = Integer.decode(yearSpinner.getText()).intValue();
                if(yr < MIN_YEAR || yr > MAX_YEAR)
                {
                    JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "", JOptionPane.ERROR_MESSAGE); 
                    return;
                }
                // Example: day 30 in a 30-day month gives 31, above the maximum, so the up arrow
                // is disabled and the text stays 30.
                setSpinner(spinner, curDay, 1, getMaxDaysInMonth(yr,selectedMonth));
            }
            catch(Exception e)
            {
                spinner.setText(Integer.toString(day));
                if(yearSpinner.getText().length() == 0 ||
                    !isStringDigits(yearSpinner.getText()))
                    JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "", JOptionPane.ERROR_MESSAGE); 
            }
        }
    }

    /**
     * Mirror of dayUpArrowAction: day 1 steps to 0, below the minimum, so the down arrow is
     * disabled and the text stays 1.
     */
    public void dayDownArrowAction(Spinner spinner)
    {
        String dayStr = spinner.getText();
        if(dayStr != null)
        {
            int selectedMonth = monthCombo.getSelectedIndex();
            try
            {
                selectedMonth++;
                int curDay = convertToInteger(dayStr);
                curDay--;
                int yr = Integer.decode(yearSpinner.getText()).intValue();
                if(yr < MIN_YEAR || yr > MAX_YEAR)
                {
                    JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "", JOptionPane.ERROR_MESSAGE); 
                    return;
                }
                setSpinner(spinner, curDay, 1, getMaxDaysInMonth(yr, selectedMonth));
            }
            catch(Exception en)
            {
                spinner.setText(Integer.toString(day));
                if(yearSpinner.getText().length() == 0 ||
                    !isStringDigits(yearSpinner.getText()))
                    JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "", JOptionPane.ERROR_MESSAGE); 
            } 
        }
    }

    /**
     * Steps the year within MIN_YEAR to MAX_YEAR; unparsable text reverts to the stored year. The
     * day spinner is not re-limited here, and getDateTimeFromControls checks the day against the
     * final year on apply.
     */
    public void yearUpArrowAction(Spinner spinner)
    {
        String yrStr = spinner.getText();
        if(yrStr != null)
        {
            try
            {
                int curYear = Integer.decode(yrStr).intValue();
                curYear++;
                setSpinner(spinner, curYear, MIN_YEAR, MAX_YEAR);
            }
            catch(Exception e) 
            {
                spinner.setText(Integer.toString(year));
            }
        }
    }

    /**
     * Downward counterpart of yearUpArrowAction, stopping at MIN_YEAR.
     */
    public void yearDownArrowAction(Spinner spinner)
    {
        String yrStr = spinner.getText();
        if(yrStr != null)
        {
            try
            {
                int curYear = Integer.decode(yrStr).intValue();
                curYear--;
                setSpinner(spinner, curYear, MIN_YEAR, MAX_YEAR);
            }
            catch(Exception e) 
            {
                spinner.setText(Integer.toString(year));
            }
        }
    }

    /**
     * Steps the hour within 0 to 23 without wrapping; unparsable text reverts to the stored hour.
     */
    public void hourUpArrowAction(Spinner spinner)
    {
        String hrStr = spinner.getText();
        if(hrStr != null)
        {
            try
            {
                int currentHour = convertToInteger(hrStr);
                currentHour++;
                setSpinner(spinner, currentHour, 0, 23);
            }
            catch(Exception e) 
            {
                spinner.setText(Integer.toString(hour));
            }
        }
    }

	/**
	 * Enables each arrow from the unclamped value, then clamps it for display. With min 0 and max
	 * 23, value 24 disables the up arrow and shows 23, and value 23 disables it too because 23 <
	 * 23 is false.
	 */
	private void setSpinner(Spinner spinner, int value, int min, int max)
	{
		spinner.downButtonSetEnabled(value > min); // Disable down arrow at min.
		spinner.upButtonSetEnabled(value < max); // Disable up arrow at max.
		if(value > max)
			value = max;
		if(value < min)
			value = min;
		spinner.setText(Integer.toString(value));
	}

    /**
     * Hour down without wrapping: 0 steps to -1, which disables the down arrow and shows 0.
     */
    public void hourDownArrowAction(Spinner spinner)
    {
        String hrStr = spinner.getText();
        if(hrStr != null)
        {
            try
            {
                int curHour = convertToInteger(hrStr);
                curHour--;
                setSpinner(spinner, curHour, 0, 23);
            }
            catch(Exception e)
            {
                spinner.setText(Integer.toString(hour));
            }
        }
    }

    /**
     * Minute counterparts of the hour arrows, bounded to 0 to 59; unparsable text reverts to the
     * stored minutes.
     */
    public void minUpArrowAction(Spinner spinner)
    {
        String curStr = spinner.getText();
        if(curStr != null)
        {
            try
            {
                int curMin = convertToInteger(curStr);
                curMin++;
                setSpinner(spinner, curMin, 0, 59);
            }
            catch(Exception e)
            {
                spinner.setText(Integer.toString(min));
            }
        }
    }

    /**
     * Downward minute step; -1 clamps back to 0 with the down arrow disabled.
     */
    public void minDownArrowAction(Spinner spinner)
    {
        String minutes = spinner.getText();
        if(minutes != null)
        {
            try
            {
                int curMin = convertToInteger(minutes);
                curMin--;
                setSpinner(spinner, curMin, 0, 59);
            }
            catch(Exception e)
            { 
                spinner.setText(Integer.toString(min));
            }
        }
    }


    /**
     * Parses decimal text after dropping leading zeros, so 07 gives 7 and 000 gives 0. Null or
     * empty text throws NumberFormatException, and other non-digit text throws the same from
     * Integer.parseInt; the arrow handlers and getDateTimeFromControls catch it.
     */
    protected int convertToInteger(String xStr)
    {
        if(xStr == null || xStr.length() == 0)
        {
            throw new NumberFormatException();
        }
        
        // Skip past leading zeros.
        int i = 0;
        while(i < xStr.length() && xStr.charAt(i) == '0')
        {
            ++i;
        }
        int yr = 0;
        if(i != xStr.length())
        {
            yr = Integer.parseInt(xStr.substring(i));
        }
        return yr;
    }

	/**
	 * Event type codes handed to WaitForUpdateDialog after a successful change; the numbers are
	 * passed through as given.
	 */
	protected Vector getEventList()
	{
		Vector xVec = new Vector();
		xVec.add( new Integer(350) );
		xVec.add( new Integer(413) );
		xVec.add( new Integer(432) );
		return xVec;
	}
	
	/**
	 * Queues each event for the Swing event dispatch thread, so flag updates and component changes
	 * run there in arrival order.
	 */
	public void receiveEvent(ChassisEvent chEvt)
	{
		SwingUtilities.invokeLater(new ApplyResponseHandler(this, chEvt));
	}
	
    /**
     * Runs apply; with nothing pending afterward the dialog closes at once, otherwise the controls
     * stay disabled until ApplyResponseHandler finishes. A false result re-enables the controls
     * for correction.
     */
    class ApplyButtonListener implements ActionListener
    {
        DateTimeDialogSanbox2 theDialog = null;

        public ApplyButtonListener(DateTimeDialogSanbox2 td)
        {
            this.theDialog = td;
        }

        public void actionPerformed (ActionEvent e)
        {
            if(theDialog.applyDateTime())
			{
				// Every admin session applyDateTime starts comes with one of these three flags
				// set, so checking them is enough to know whether a reply is expected.
				if (!waitingOnNtpChange && !waitingOnDateTimeChange && !waitingOnTimeZoneChange)
				{
					closeDownDialog();
					enableButtons();
				}
				else
				{
					disableButtons();
				}
			}
			else
			{
				enableButtons();
			}
        }
    }

    /**
     * Closes without sending anything, and re-enables the controls so they are usable if
     * resetDialog shows the dialog again.
     */
    class CancelButtonListener implements ActionListener
    {
        DateTimeDialogSanbox2 theDialog = null;

        public CancelButtonListener(DateTimeDialogSanbox2 td)
        {
            this.theDialog = td;
        }

        public void actionPerformed (ActionEvent e)
        {
			closeDownDialog();
			enableButtons();
        }
    }

    /**
     * Toggling the check box only switches which fields are editable; nothing is sent until Apply.
     */
    class NTPEnableListener implements ActionListener
    {
        DateTimeDialogSanbox2 dialog = null;

        public NTPEnableListener(DateTimeDialogSanbox2 dialog)
        {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent ae)
        {
            boolean useNTP = ntpEnableChBox.isSelected();
			enableDateTimeFields(useNTP);
        }
    }

	/**
	 * Handles one blade reply on the event thread. Each case clears its own pending state; on
	 * success it closes only when nothing else it checks is pending, and on failure it shows a
	 * localized error built from the reply's error type and hides the dialog.
	 */
	class ApplyResponseHandler implements Runnable
	{
		ChassisEvent evt = null;
		DateTimeDialogSanbox2 dialog = null;
		
		public ApplyResponseHandler(DateTimeDialogSanbox2 dialog, ChassisEvent evt)
		{
			this.dialog = dialog;
			this.evt = evt;
		}
		
		public void run()
		{
			switch (evt.getEventType())
			{
				// Date/time change response.
				case 351:
					// On success, closing is left to the release reply whenever an admin release
					// is still pending.
					waitingOnDateTimeChange = false;
					if (evt.isSuccessful())
					{
						dateTimeChangeCompleted = true;
						
						// If successful, close the dialog if we're not waiting on a 
						// release of administration.
						if(!waitingOnReleaseAdmin)
						{
							enableButtons();
							blade.removeChassisEventListener(dialog);
							dialog.setVisible(false);
						}
					}
					else
					{
						blade.removeChassisEventListener(dialog);
						PopupDialog.showDialog(
							dialog,
							3,
							StringUtilities.formatString(
								FabricTreeControl.getResource("DateTimeDialog.failed"),
								new Object[] { getFailedString(evt.getErrorType()) }));
						enableButtons();
						dialog.setVisible(false);
					}
					break;
				
				// Admin request response.
				case 238:
					// applyDateTime sets waitingOnReleaseAdmin together with every requestAdmin,
					// so a success here normally leaves closing to the release reply.
					waitingOnRequestAdmin = false;
					if (evt.isSuccessful())
					{
						// If successful, and not waiting for a change, close the dialog
						if (!waitingOnDateTimeChange && !waitingOnReleaseAdmin)
						{
							enableButtons();
							blade.removeChassisEventListener(dialog);
							dialog.setVisible(false);
						}
					}
					else
					{
						blade.removeChassisEventListener(dialog);
						PopupDialog.showDialog(
							dialog,
							3,
							StringUtilities.formatString(
								FabricTreeControl.getResource("DateTimeDialog.adminReqFailed"),
								new Object[] { getFailedString(evt.getErrorType()) }));
						enableButtons();
						dialog.setVisible(false);
					}
					break;
					
				// Admin release response.
				case 239:
					// The counter drops on every release reply, but the dialog closes only at
					// zero: with two admin sessions the first success leaves 1 and waits. A
					// failure closes at once whatever the count.
					--relAdminCount;
					if (evt.isSuccessful())
					{
						if (relAdminCount == 0)
						{
							waitingOnReleaseAdmin = false;
							enableButtons();
							if (!waitingOnDateTimeChange)
							{
								// When no date change is still pending, the apply is reported as
								// completed through isDateTimeChangeCompleted.
								dateTimeChangeCompleted = true;
							}
							// If successful, close the dialog
							blade.removeChassisEventListener(dialog);
							dialog.setVisible(false);
							// Shows WaitForUpdateDialog for the owner frame and the same blade,
							// with getEventList's codes and the localized updating message.
							WaitForUpdateDialog.getInstance(
								frame, 
								blade,
								getEventList(),
								FabricTreeControl.getResource("DateTimeDialog.updating")).setVisible(true);
						}
					}
					else
					{
						blade.removeChassisEventListener(dialog);
						PopupDialog.showDialog(
							dialog,
							3,
							StringUtilities.formatString(
								FabricTreeControl.getResource("DateTimeDialog.adminRelFailed"),
								new Object[] { getFailedString(evt.getErrorType()) }));
						enableButtons();
						dialog.setVisible(false);
					}
					break;

				// Time zone change response.
				case 433:
					// On success the dialog closes and the update wait dialog opens only when no
					// date, NTP or release reply is pending.
					waitingOnTimeZoneChange = false;
					if (evt.isSuccessful())
					{
						// If successful, and not waiting for a change or another event, close the dialog
						if (!waitingOnDateTimeChange && !waitingOnNtpChange && !waitingOnReleaseAdmin)
						{
							dialog.setVisible(false);
							WaitForUpdateDialog.getInstance(
								frame,
								blade, 
								getEventList(),
								FabricTreeControl.getResource("DateTimeDialog.updating")).setVisible(true);
						}
					}
					else
					{
						PopupDialog.showDialog(
							dialog,
							3,
							StringUtilities.formatString(
								FabricTreeControl.getResource("DateTimeDialog.error.timeZoneChangeFailed"),
								new Object[] { getFailedString(evt.getErrorType()) }));
						dialog.setVisible(false);
					}
					break;

				// NTP change response.
				case 414:
					// Handled like the time zone reply, but this case also unregisters the
					// listener in both outcomes.
					waitingOnNtpChange = false;
					if (evt.isSuccessful())
					{
						// If successful, and not waiting for a change or another event, close the dialog
						if (!waitingOnDateTimeChange && !waitingOnTimeZoneChange && !waitingOnReleaseAdmin)
						{
							blade.removeChassisEventListener(dialog);
							dialog.setVisible(false);
							WaitForUpdateDialog.getInstance(
								frame,
								blade, 
								getEventList(),
								FabricTreeControl.getResource("DateTimeDialog.updating")).setVisible(true);
						}
					}
					else
					{
						blade.removeChassisEventListener(dialog);
						PopupDialog.showDialog(
							dialog,
							3,
							StringUtilities.formatString(
								FabricTreeControl.getResource("DateTimeDialog.error.ntpChangeFailed"),
								new Object[] { getFailedString(evt.getErrorType()) }));
						dialog.setVisible(false);
					}
					break;

				// Event types other than those above are ignored.
				default:
					break;
			}
		}
		
	}

}
