package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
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
import com.rennemex.ui.QDottedQuadField;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.Spinner;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;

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
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DateTimeDialogStack extends QDialog implements FabricEventListener {
    // Parent JFrame
    protected JFrame frame = null;

    // Stack object to apply changes to
    protected Stack stack = null;

    // Fabric object to apply changes to
    protected Fabric fabric = null;

    // Allowed range for the year spinner
    private int MAX_YEAR = 2037;
    /**
     * Both bounds are inclusive. They are shared by the year spinner, its arrows, the day arrows
     * and Apply validation.
     */
    private int MIN_YEAR = 2000;

    /**
     * A boolean denoting that this dialog is waiting for a multi-response to a
     * date/time change request.
     */
    protected boolean waitingOnDateTimeChange = false;

    /**
     * A boolean denoting that this dialog is waiting for a multi-response to a
     * ntp change request.
     */
    protected boolean waitingOnNtpChange = false;

    /**
     * A boolean denoting that this dialog is waiting for a multi-response to a
     * time zone change request.
     */
    protected boolean waitingOnTimeZoneChange = false;

    /**
     * A boolean denoting that a date/time change is required.
     */
    protected boolean dateTimeChangeRequired = false;

    /**
     * A boolean denoting that an NTP change is required.
     */
    protected boolean ntpChangeRequired = false;

    /**
     * A boolean denoting that a time zone change is required.
     */
    protected boolean timeZoneChangeRequired = false;

    /** GUI elements for dialog. */
    protected JPanel propertyPanel = null;

    protected JPanel datePanel = null;

    protected JPanel timePanel = null;

    protected JPanel ntpPanel = null;

    protected JPanel timezonePanel = null;

    /**
     * dialogState records which step of the apply chain the next response belongs to. IDLE after
     * Apply means nothing was sent.
     */
    protected static final int IDLE = 0;

    protected static final int WAITING_FOR_NTP_CHANGE = 1;

    protected static final int WAITING_FOR_DATE_TIME_CHANGE = 2;

    protected static final int WAITING_FOR_TIME_ZONE_CHANGE = 3;

    protected static final int WAITING_FOR_NTP_ACTIVATION = 4;

    protected static final int WAITING_FOR_FINAL_ACTIVATION = 5;

    /** Denotes current dialog state */
    protected int dialogState = IDLE;

    /** Label for month combo box. */
    JLabel monthLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.month"));

    /** Label for day spinner. */
    JLabel dayLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.day"));

    /** Label for year spinner. */

    JLabel yearLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.year"));

    /** Label for hour spinner. */
    JLabel hourLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.hour"));

    /** Label for minutes spinner. */
    JLabel minLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.minutes"));

    /** Label for time zone combo box. */
    JLabel timeZoneLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.selectTimeZone"));

    /** Combo box containing list of available time zones */
    JComboBox timeZoneCombo;

    /** Check box for enabling NTP. */
    JCheckBox ntpEnableChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.ntpEnable"));

    /** Label for NTP address text field. */
    JLabel ntpAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ntpAddr"));

    /** Text field containing NTP address. */
    QDottedQuadField ntpAddrText = new QDottedQuadField();

    /** Array containing textual representation of months of year */
    String[] months = {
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

    /** Combo box containing months of year. */
    protected JComboBox monthCombo = new JComboBox(months);

    /** Spinner for day of month. */
    Spinner daySpinner = new Spinner();

    /** Spinner for year. */
    Spinner yearSpinner = new Spinner();

    /** Spinner for hour of day. */
    Spinner hourSpinner = new Spinner();

    /** Spinner for minutes. */
    Spinner minutesSpinner = new Spinner();

    /** Button to apply changes made. */
    QButton applyButton = new QButton(FabricTreeControl.getResource("DateTimeDialog.applyButton"));

    /** Button to close window. */
    QButton cancelButton = new QButton(FabricTreeControl.getResource("DateTimeDialog.cancelButton"));

    /** Numeric representation of month. */
    protected int month;

    /** Numeric representation of day. */
    protected int day;

    /** Numeric representation of year. */
    protected int year;

    /** Numeric representation of hour. */
    protected int hour;

    /** Numeric representation of minute. */
    protected int min;

    /** IPv4 address */
    protected InetAddress newNtpAddr;

    /** New date/time value. */
    protected String newDateTime = null;

    /** The new time zone value. */
    protected String newTimeZone = null;

    /** New NTP enable / disable state. */
    protected boolean newNtpEnable = false;

    protected int relAdminCount = 0;

    /**
     * Date format.
     */
    public static final String DATE_TIME_FORMAT = "MMddHHmmyyyy";

    JPanel stackPanel = new JPanel();

    JComboBox stackCombo = new JComboBox();

    JLabel stackLabel = new JLabel(FabricTreeControl.getResource("SnmpDialog.selectLabel"));

    /**
     * List of switches that need to have their NTP value applied.
     */
    protected List ntpApplySwitchList = null;

    /**
     * List of switches that need to have their date/time value applied.
     */
    protected List dateTimeApplySwitchList = null;

    /**
     * List of switches that need to have their time zone value applied.
     */
    protected List timeZoneApplySwitchList = null;

    /**
     * List of switches that passed the NTP or date/time step and still need activation.
     */
    private List earlierPassedList = null;

    /**
     * Map of switches that failed to have their parameter changed.
     */
    protected Map applyFailedList = null;

    /**
     * Constructor.
     * 
     * @param frame
     *            JFrame object for parent window.
     * @param modal
     *            boolean denoting that dialog is modal or not
     * @param stack
     *            Stack object to apply date/time changes to
     * @param fabric
     *            Fabric object to apply date/time changes to
     * @throws DialogCreateException
     *             if a switch has no time zone list available
     */
    public DateTimeDialogStack(JFrame frame, boolean modal, Stack stack, Fabric fabric) throws DialogCreateException {
        super(frame, modal);
        this.frame = frame;
        setTitle(FabricTreeControl.getResource("DateTimeDialog.title"));

        Iterator siterator = stack.iterator();
        while (siterator.hasNext()) {
            Sanbox2 s = (Sanbox2) siterator.next();

            // Switches on development, unknown, or 5.0-and-later firmware must supply a time zone
            // list. The check runs before any field is set or the listener is registered, so a
            // throw leaves the fabric without this listener.
            if ((s.getFirmwareVersion().equals(FwVersion.V_DEV)) || (s.getFirmwareVersion().equals(FwVersion.UNKNOWN))
                    || (s.getFirmwareVersion().ge(FwVersion.V5_0))) {

                if (s.getTimeZoneArray() == null) {
                    throw new DialogCreateException();
                }

            }
        }

        this.stack = stack;
        this.fabric = fabric;

        fabric.addEventListener(this);

        // Configure primary panels for dialog.
        createDateTimePanels();

        // The listener is added after createDateTimePanels, so the first fill inside
        // createPropertyPanel does not go through it. Later selection changes refill the controls
        // for the chosen switch.
        stackCombo.addActionListener(new StackComboListener(this));

        // get data from all switches.
        siterator = this.stack.iterator();
        while (siterator.hasNext()) {
            Sanbox2 s = (Sanbox2) siterator.next();
            s.updateDateTime();
        }

        // Pause briefly to allow the responses to come in
        try {
            // Waits up to 1.25 seconds on this object's monitor so replies to updateDateTime can
            // arrive. A notify on this object or an interruption ends the wait early, and any
            // exception is ignored. The controls are then filled from whatever the switches have
            // reported by then.
            synchronized (this) {
                this.wait(1250);
            }
        } catch (Exception ex) {
        }

        resetPanel();

        getRootPane().setDefaultButton(applyButton);

        pack();
        validate();

        // Center the dialog on screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    /**
     * Detaches from the fabric and drops the stack, so the dialog no longer receives events or
     * holds the switch objects.
     */
    public void clearReferences() {
        this.stack = null;
        this.stackCombo.removeAllItems();
        if (fabric != null) {
            fabric.removeEventListener(this);
        }

        this.fabric = null;
    }

    /**
     * Creates all primary GUI panels and then collates.
     */
    void createDateTimePanels() {
        // Current state parameters & history to define/add
        propertyPanel = createPropertyPanel();

        // Apply & Cancel buttons panel
        JPanel buttonPanel = new JPanel();

        JPanel paneButton = createButtonPanel();

        // The help button to launch context help
        paneButton.add(helpContextButton);

        buttonPanel.add(paneButton);

        setContextHelpFile(QHelpUtilities.getResource("QDialog.DateTimeDialogStackHelp"));

        this.getContentPane().setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 7;
        constraints.weightx = 2.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 2, 2);

        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(propertyPanel, constraints);

        constraints.gridy = 7;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        this.getContentPane().add(buttonPanel, constraints);

    }

    public JPanel createButtonPanel() {
        JPanel butPanel = new JPanel();

        butPanel.setLayout(new GridLayout());
        applyButton.addActionListener(new ApplyButtonListener(this));
        cancelButton.addActionListener(new CancelButtonListener(this));
        butPanel.add(applyButton);
        butPanel.add(cancelButton);
        return butPanel;
    }

    /**
     * Create date panel
     */
    public JPanel createDatePanel() {
        // Panel for labels
        JPanel newPanel = new JPanel();
        newPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(5, 20, 5, 2);
        newPanel.add(monthLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(5, 2, 5, 20);
        newPanel.add(monthCombo, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(5, 20, 5, 2);
        newPanel.add(dayLabel, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(5, 2, 5, 20);
        constraints.fill = GridBagConstraints.NONE;
        newPanel.add(daySpinner, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.insets = new Insets(5, 20, 5, 2);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        newPanel.add(yearLabel, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(5, 2, 5, 20);
        constraints.fill = GridBagConstraints.NONE;
        newPanel.add(yearSpinner, constraints);

        newPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.date")));

        daySpinner.setEditable(true);
        yearSpinner.setEditable(true);

        return newPanel;
    }

    /**
     * create time panel.
     */
    public JPanel createTimePanel() {
        JPanel newPanel = new JPanel();
        newPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(5, 20, 5, 2);
        newPanel.add(hourLabel, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(5, 2, 5, 20);
        newPanel.add(hourSpinner, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets = new Insets(5, 20, 5, 2);
        newPanel.add(minLabel, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(5, 2, 5, 20);
        newPanel.add(minutesSpinner, constraints);

        newPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.time")));

        hourSpinner.setEditable(true);
        minutesSpinner.setEditable(true);

        return newPanel;
    }

    /**
     * Configure panel for NTP controls.
     */
    public JPanel createNtpPanel() {
        JPanel newPanel = new JPanel();
        newPanel.setLayout(new GridBagLayout());

        // Toggle the date/time fields with the NTP check box
        ntpEnableChBox.addActionListener(new NTPEnableListener(this));

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(5, 10, 5, 2);
        newPanel.add(ntpEnableChBox, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(5, 10, 5, 2);
        newPanel.add(ntpAddrLabel, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(5, 2, 5, 10);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.EAST;
        newPanel.add(ntpAddrText, constraints);
        ntpAddrText.setColumns(15);

        newPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.ntp")));

        return newPanel;
    }

    /**
     * Configure panel for time zone controls.
     */
    public JPanel createTimeZonePanel() {
        JPanel newPanel = new JPanel();
        newPanel.setLayout(new GridBagLayout());

        timeZoneCombo = new JComboBox();

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(5, 10, 1, 10);
        newPanel.add(timeZoneLabel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(1, 10, 5, 10);
        newPanel.add(timeZoneCombo, constraints);

        newPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.timezone")));

        return newPanel;
    }

    protected JPanel createStackPanel() {
        JPanel newPanel = new JPanel();

        newPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(5, 20, 5, 4);
        newPanel.add(stackLabel, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(5, 4, 5, 100);
        newPanel.add(stackCombo, constraints);

        // Draw a border around the panel
        newPanel.setBorder(BorderFactory.createEtchedBorder());

        return newPanel;
    }

    /**
     * Configure property panels (containing all properties/values) for current
     * and new values.
     */
    protected JPanel createPropertyPanel() {
        JPanel propertiesPanel = new JPanel();
        propertiesPanel.setLayout(new GridBagLayout());

        datePanel = createDatePanel();
        timePanel = createTimePanel();
        ntpPanel = createNtpPanel();
        timezonePanel = createTimeZonePanel();
        stackPanel = createStackPanel();
        resetPanel();

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 2.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(2, 10, 2, 10);
        propertiesPanel.add(stackPanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(10, 10, 10, 10);
        propertiesPanel.add(datePanel, constraints);

        constraints.gridx = 1;
        constraints.insets = new Insets(10, 10, 10, 10);
        propertiesPanel.add(timePanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        propertiesPanel.add(timezonePanel, constraints);

        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 2;
        propertiesPanel.add(ntpPanel, constraints);

        return propertiesPanel;
    }

    /**
     * Parse date time provided as string.
     */
    protected void parseDateTime(String dateTime) {
        // Expects exactly 12 characters in DATE_TIME_FORMAT; "031514302021" gives month 3, day 15,
        // hour 14, minute 30, year 2021. An unknown value, a wrongly sized one, or any non-numeric
        // field falls back to January 1, year 0, 12:00. Year 0 is below MIN_YEAR, so the year
        // spinner shows 2000.
        if (dateTime.equals(FabricTreeControl.getResource("DateTimeDialog.unknown")) || dateTime.length() != 12) {
            month = 1;
            day = 1;
            year = 0;
            hour = 12;
            min = 0;
        } else {
            String smonth = dateTime.substring(0, 2);
            String sday = dateTime.substring(2, 4);
            String shour = dateTime.substring(4, 6);
            String smin = dateTime.substring(6, 8);
            String syear = dateTime.substring(8);
            try {
                month = Integer.parseInt(smonth);
                day = Integer.parseInt(sday);
                hour = Integer.parseInt(shour);
                min = Integer.parseInt(smin);
                year = Integer.parseInt(syear);
            } catch (NumberFormatException bad) {
                month = 1;
                day = 1;
                year = 0;
                hour = 12;
                min = 0;
            }
        }
    }

    /**
     * Reset panel to defaults based on current switch data.
     */
    public void resetPanel() {
        stackCombo.removeAllItems();

        Iterator siterator = stack.iterator();
        while (siterator.hasNext()) {
            Sanbox2 s = (Sanbox2) siterator.next();
            stackCombo.addItem(s);
        }
        // When the combo was empty, the first added item becomes selected, so the controls show
        // the first switch in stack order.
        Sanbox2 s = (Sanbox2) stackCombo.getSelectedItem();
        fillControls(s);
    }

    public void fillControls(Sanbox2 s) {
        // Set current date and time
        parseDateTime(s.getDateTime());
        monthCombo.setSelectedIndex(month - 1);
        // The day range depends on the parsed month and year. For example, February 2024 allows 29
        // days and February 2023 allows 28.
        setSpinner(daySpinner, day, 1, getMaxDaysInMonth(year, month));
        daySpinner.setUpArrowAction(this, "dayUpArrowAction");
        daySpinner.setDownArrowAction(this, "dayDownArrowAction");
        setSpinner(yearSpinner, year, MIN_YEAR, MAX_YEAR);
        yearSpinner.setUpArrowAction(this, "yearUpArrowAction");
        yearSpinner.setDownArrowAction(this, "yearDownArrowAction");
        setSpinner(hourSpinner, hour, 0, 23);
        hourSpinner.setUpArrowAction(this, "hourUpArrowAction");
        hourSpinner.setDownArrowAction(this, "hourDownArrowAction");
        setSpinner(minutesSpinner, min, 0, 59);
        minutesSpinner.setUpArrowAction(this, "minUpArrowAction");
        minutesSpinner.setDownArrowAction(this, "minDownArrowAction");

        String tzid = s.getTimeZone();
        int j = 0;

        // With no time zone or the value "0x04", the combo gets a single fixed entry and is
        // disabled below. Apply therefore sends no time zone change.
        if ((tzid == null) || (tzid.equals("0x04"))) {
            // No time zone available; show a single placeholder entry
            timeZoneCombo.removeAllItems();
            TimeZoneItem timeZoneItem = new TimeZoneItem("Africa/Abidjan");
            timeZoneCombo.addItem(timeZoneItem);
        } else {
            // get the currently active time zone ID and check if it is set to
            // display within the timeZones list
            timeZoneCombo.removeAllItems();
            TimeZoneItem[] tzList = s.getTimeZoneArray();

            // Index 0 stays selected when the current ID is not in the list. If the ID appears
            // more than once, the last match is selected.
            for (int a = 0; a < tzList.length; a++) {
                if (tzid.equals(tzList[a].getTimeZoneId())) {
                    j = a;
                }
                timeZoneCombo.addItem(tzList[a]);
            }
            timeZoneCombo.setSelectedIndex(j);
        }

        if ((tzid == null) || (tzid.equals("0x04"))) {
            timeZoneCombo.setEnabled(false);
            timeZoneLabel.setEnabled(false);
        } else {
            timeZoneCombo.setEnabled(true);
            timeZoneLabel.setEnabled(true);
        }

        // NTP server
        boolean ntpEnabled = false;

        // Switches without the NTP feature always show NTP off with an empty address, and their
        // date/time fields are editable.
        if (s.getFeatureSet().getNTPFeature()) {
            ntpEnableChBox.setEnabled(true);
            ntpEnabled = s.getNTPClientEnabled() == 1;
            ntpEnableChBox.setSelected(ntpEnabled);
            enableDateTimeFields(ntpEnabled);
            ntpAddrText.setText(s.getNTPServerAddr().getHostAddress());
        } else {
            ntpEnableChBox.setEnabled(false);
            ntpEnableChBox.setSelected(false);
            enableDateTimeFields(false);
            ntpAddrText.setText("");
        }
    }

    /**
     * Used to reset dialog reference instead of creating a new instance.
     * 
     * @param stack
     *            Stack object reference to apply changes to
     * @param fabric
     *            Fabric object reference applying changes to
     * @throws DialogCreateException
     *             if a switch has no time zone list available
     */
    public void resetDialog(Stack stack, Fabric fabric) throws DialogCreateException {
        // Same firmware check as the constructor. It runs before the old listener is removed, so a
        // throw leaves the dialog attached to its previous fabric and stack.
        Iterator siterator = stack.iterator();
        while (siterator.hasNext()) {
            Sanbox2 s = (Sanbox2) siterator.next();

            if ((s.getFirmwareVersion().equals(FwVersion.V_DEV)) || (s.getFirmwareVersion().equals(FwVersion.UNKNOWN))
                    || (s.getFirmwareVersion().ge(FwVersion.V5_0))) {

                if (s.getTimeZoneArray() == null) {
                    throw new DialogCreateException();
                }

            }
        }

        if (this.fabric != null) {
            this.fabric.removeEventListener(this);
        }

        // reset parameters
        waitingOnDateTimeChange = false;
        waitingOnNtpChange = false;
        waitingOnTimeZoneChange = false;

        // set references
        this.stack = stack;
        this.fabric = fabric;

        fabric.addEventListener(this);

        // get data from all switches.
        siterator = this.stack.iterator();
        while (siterator.hasNext()) {
            Sanbox2 s = (Sanbox2) siterator.next();
            s.updateDateTime();
        }
        try {
            synchronized (this) {
                this.wait(1250);
            }
        } catch (Exception ex) {
        }

        // Retrieve model information for dialog.
        resetPanel();

        // An earlier apply may have left the buttons and fields disabled.
        enableButtons();
        QUIUtils.twiddle(this);
    }

    /**
     * Removes any listeners and hides dialog.
     */
    protected void closeDownDialog() {
        // Detach listeners
        fabric.removeEventListener(this);

        // Hide window
        setVisible(false);
    }

    public String getFailedString(ErrorType errorType) {
        return FabricTreeControl.translateErrorType(errorType);
    }

    /**
     * Apply parameter changes
     */
    protected boolean applyDateTimeDialog() {
        // Every flag, list and pending value is cleared first. This keeps values from an earlier
        // apply out of this apply's comparisons and response chain.
        dateTimeChangeRequired = false;
        ntpChangeRequired = false;
        timeZoneChangeRequired = false;

        waitingOnDateTimeChange = false;
        waitingOnNtpChange = false;
        waitingOnTimeZoneChange = false;

        ntpApplySwitchList = null;
        dateTimeApplySwitchList = null;
        timeZoneApplySwitchList = null;
        earlierPassedList = null;

        dialogState = IDLE;

        newDateTime = null;
        newTimeZone = null;
        newNtpAddr = null;

        newNtpEnable = false;

        applyFailedList = null;

        String addrstr;

        // A disabled combo means the selected switch reports no usable time zone. newTimeZone then
        // stays null and no switch is added to the time zone list.
        if (timeZoneCombo.isEnabled()) {
            waitingOnTimeZoneChange = true;
            TimeZoneItem timeZoneItem = (TimeZoneItem) timeZoneCombo.getSelectedItem();
            newTimeZone = timeZoneItem.getTimeZoneId();
        }

        // NTP check/parameters
        newNtpEnable = ntpEnableChBox.isSelected();
        addrstr = ntpAddrText.getText().trim();
        // With NTP on, the date/time controls are not read and newDateTime stays null, so no
        // date/time change is sent.
        if (newNtpEnable) {
            // Validate IPv4 address
            if (!IpAddress.isValidHostAddr(addrstr, false)) {
                PopupDialog.showDialog(
                        this,
                        3,
                        FabricTreeControl.getResource("NetworkPropertiesDialog.error.invalidNtpAddr"));
                enableButtons();
                return false;
            }
            try {
                newNtpAddr = InetAddress.getByAddress(IpAddress.dottedQuadToByteArray(addrstr));
            } catch (UnknownHostException e) {
                PopupDialog.showDialog(
                        this,
                        3,
                        FabricTreeControl.getResource("NetworkPropertiesDialog.error.invalidNtpAddr"));
                enableButtons();
                return false;
            }
        } else {
            // Get the new date/time parameters and validate
            if (!getDateTimeFromControls()) {
                return false;
            }

            // Builds the value in DATE_TIME_FORMAT. Month 3, day 5, hour 9, minute 7, year 2021
            // gives "030509072021". The year is not padded, but validation keeps it within
            // 2000..2037. It is therefore always four digits, and the result has the 12 characters
            // parseDateTime expects.
            StringBuffer ds = new StringBuffer();

            if (month < 10) {
                ds.append("0");
            }

            ds.append(Integer.toString(month));

            if (day < 10) {
                ds.append("0");
            }

            ds.append(Integer.toString(day));

            if (hour < 10) {
                ds.append("0");
            }

            ds.append(Integer.toString(hour));

            if (min < 10) {
                ds.append("0");
            }

            ds.append(Integer.toString(min));

            ds.append(Integer.toString(year));

            newDateTime = ds.toString();
        }

        ntpChangeRequired = false;

        // NTP
        ntpApplySwitchList = new Vector();
        Iterator scit = stack.iterator();

        // compare values and find which one changed ..
        ntpChangeRequired = false; // State flag

        // With NTP off there is no typed address, so the selected switch's current server address
        // is used. Every other switch whose address differs from it then joins the NTP list too.
        if (newNtpAddr == null) {
            Sanbox2 s = (Sanbox2) stackCombo.getSelectedItem();
            newNtpAddr = s.getNTPServerAddr();
        }

        while (scit.hasNext()) {
            Sanbox2 s = (Sanbox2) scit.next();

            // A switch is included when either its NTP enable state or its server address differs
            // from the new values.
            if ((newNtpEnable != s.isNTPClientEnabled()) || (!newNtpAddr.equals(s.getNTPServerAddr()))) {
                ntpApplySwitchList.add(s);
                ntpChangeRequired = true;
            }
        }

        // Date/Time
        if (newDateTime != null) {
            // Create a vector of switches
            dateTimeApplySwitchList = new Vector();
            scit = stack.iterator();

            // compare values and find which one changed ..
            dateTimeChangeRequired = false;

            while (scit.hasNext()) {
                Sanbox2 s = (Sanbox2) scit.next();
                // This is a plain string comparison against the switch's reported date/time. A
                // switch whose clock has moved on by a minute since the last update is included.
                if (!newDateTime.equals(s.getDateTime())) {
                    dateTimeApplySwitchList.add(s);
                    dateTimeChangeRequired = true;
                }
            }
        }

        // Time Zone
        timeZoneApplySwitchList = new Vector();
        scit = stack.iterator();

        // compare values and find which one changed ..
        timeZoneChangeRequired = false;

        while (scit.hasNext()) {
            Sanbox2 s = (Sanbox2) scit.next();
            if (newTimeZone != null && !newTimeZone.equals(s.getTimeZone())) {
                timeZoneApplySwitchList.add(s);
                timeZoneChangeRequired = true;
            }
        }

        // Only the first required change is sent here, in the order NTP, date/time, time zone. The
        // rest are started from ApplyResponseHandler as each response arrives. If dialogState is
        // still IDLE afterwards, nothing differed and nothing was sent.
        if (ntpChangeRequired == true) {
            dialogState = WAITING_FOR_NTP_CHANGE;

            NTPAttr.MultiVal ntpAttr = new NTPAttr.MultiVal(newNtpEnable, newNtpAddr);

            fabric.applyMulti(ntpApplySwitchList, 0x19D, ntpAttr);
        } else if (dateTimeChangeRequired == true) {
            dialogState = WAITING_FOR_DATE_TIME_CHANGE;
            DateTimeAttr.MultiVal dateTimeAttr = 
                new DateTimeAttr.MultiVal(newDateTime);
            fabric.applyMulti(dateTimeApplySwitchList, 0x15E, dateTimeAttr);
        } else if (timeZoneChangeRequired == true) {
            dialogState = WAITING_FOR_TIME_ZONE_CHANGE;
            TimeZoneAttr.MultiVal timeZoneAttr = new TimeZoneAttr.MultiVal(newTimeZone);
            fabric.applyMulti(timeZoneApplySwitchList, 0x1B0, timeZoneAttr);
        }
        return true;
    }

    /**
     * This method encapsulates the process for applying date/time changes.
     */
    public void applyDateTimeChanges() {
        // Called from the response chain. The list and value come from the last
        // applyDateTimeDialog call.
        dialogState = WAITING_FOR_DATE_TIME_CHANGE;
        DateTimeAttr.MultiVal dateTimeAttr = new DateTimeAttr.MultiVal(newDateTime);
        fabric.applyMulti(dateTimeApplySwitchList, 0x15E, dateTimeAttr);
    }

    /**
     * This method encapsulates the process for applying time zone changes.
     */
    public void applyTimeZoneChanges() {
        dialogState = WAITING_FOR_TIME_ZONE_CHANGE;
        TimeZoneAttr.MultiVal timeZoneAttr = new TimeZoneAttr.MultiVal(newTimeZone);
        fabric.applyMulti(timeZoneApplySwitchList, 0x1B0, timeZoneAttr);
    }

    /**
     * This method encapsulates the process for activating changes made to
     * switches.
     * 
     * @param switchList
     *            <code>List</code> of <code>Sanbox2</code> objects to activate
     *            for applied changes.
     */
    public int activateChanges(List switchList) {
        // Call fabric activate method using switchList given
        fabric.activateMulti(switchList);
        return 1;
    }

    /** Function retrieves date information from drop-down controls. */
    protected boolean getDateTimeFromControls() {
        // Initialize date and time selection fields
        int newMonth = monthCombo.getSelectedIndex() + 1;

        // Get the year parameter and check for validity
        int newYear;
        try {
            // The year is read before the day because whether a day is valid depends on the year,
            // as with February 29.
            newYear = convertToInteger(yearSpinner.getText().trim());
            if ((newYear < MIN_YEAR) || (newYear > MAX_YEAR)) {
                JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Get the day parameter and check for validity
        int newDay;

        try {
            newDay = convertToInteger(daySpinner.getText().trim());
            if (!isValidDay(newYear, newMonth, newDay)) {
                JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidDay"), "",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidDay"), "",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Get the new hour and check for validity

        int newHour;
        try {
            newHour = convertToInteger(hourSpinner.getText().trim());
            if ((newHour < 0) || (newHour > 23)) {
                JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidHour"), "",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidHour"), "",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Get the new minutes and check for validity
        int newMinutes;

        try {
            newMinutes = convertToInteger(minutesSpinner.getText().trim());
            if ((newMinutes < 0) || (newMinutes > 59)) {
                JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidMinutes"), "",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidMinutes"), "",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Update class variables for input values of parameters
        this.hour = newHour;
        // These assignments run only after all four values pass. A failed validation leaves month,
        // day, year, hour and min as they were.
        this.min = newMinutes;
        this.day = newDay;
        this.month = newMonth;
        this.year = newYear;

        // Return true on success
        return true;
    }

    /** Function enables/disables date/time fields. */
    public void enableDateTimeFields(boolean enable) {
        // NTP address fields set enabled to current state
        ntpAddrText.setEnabled(enable);
        ntpAddrLabel.setEnabled(enable);

        // Date/Time fields set opposite of current NTP state
        monthLabel.setEnabled(!enable);
        dayLabel.setEnabled(!enable);
        yearLabel.setEnabled(!enable);

        monthCombo.setEnabled(!enable);
        daySpinner.setEnabled(!enable);
        yearSpinner.setEnabled(!enable);

        hourLabel.setEnabled(!enable);
        minLabel.setEnabled(!enable);

        hourSpinner.setEnabled(!enable);
        minutesSpinner.setEnabled(!enable);

        datePanel.setEnabled(!enable);
        timePanel.setEnabled(!enable);

    }

    /**
     * Enables Apply and Cancel buttons
     */
    public void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        enableAllFields(true);
    }

    /**
     * Disables Apply and Cancel buttons
     */
    public void disableButtons() {
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
        enableAllFields(false);
    }

    /**
     * Enables all parameter editing fields
     * 
     * @param enable
     *            boolean denoting if fields should be enabled or disabled
     */
    public void enableAllFields(boolean enable) {
        // TimeZone Settings
        Sanbox2 s = (Sanbox2) stackCombo.getSelectedItem();

        // Time zone controls stay disabled for a switch with no usable time zone, whatever enable
        // says.
        if (s.getTimeZone() == null || s.getTimeZone().equals("0x04")) {
            timeZoneCombo.setEnabled(false);
            timeZoneLabel.setEnabled(false);
        } else {
            timeZoneCombo.setEnabled(enable);
            timeZoneLabel.setEnabled(enable);
        }

        boolean ntpEnabled = false;

        // NTP Server Enable / Disable and Date/Time
        if (s.getFeatureSet().getNTPFeature()) {
            ntpEnableChBox.setEnabled(enable);
            // ntpEnabled is taken from the check box, so the user's pending NTP choice is kept.
            // The check box is set only when enabling, so it is left alone while a request is
            // in flight.
            ntpEnabled = ntpEnableChBox.isSelected() ? enable : false;
            if (enable == true) {
                ntpEnableChBox.setSelected(ntpEnabled);
            }
            ntpAddrText.setEnabled(ntpEnabled);
            ntpAddrLabel.setEnabled(ntpEnabled);
        } else {
            ntpEnableChBox.setEnabled(false);
            if (enable == true) {
                ntpEnableChBox.setSelected(false);
            }
            ntpAddrText.setEnabled(false);
            ntpAddrLabel.setEnabled(false);
        }
        // Date/time controls are editable only while fields are enabled and the NTP check box is
        // not selected.
        boolean dateTimeEnabled = enable && (!ntpEnabled);
        monthLabel.setEnabled(dateTimeEnabled);
        dayLabel.setEnabled(dateTimeEnabled);
        yearLabel.setEnabled(dateTimeEnabled);

        monthCombo.setEnabled(dateTimeEnabled);
        daySpinner.setEnabled(dateTimeEnabled);
        yearSpinner.setEnabled(dateTimeEnabled);

        hourLabel.setEnabled(dateTimeEnabled);
        minLabel.setEnabled(dateTimeEnabled);

        hourSpinner.setEnabled(dateTimeEnabled);
        minutesSpinner.setEnabled(dateTimeEnabled);

        stackCombo.setEnabled(enable);
    }

    /** Function verifies that day is valid for the given month/year. */
    protected boolean isValidDay(int year, int month, int day) {
        // Check for negative value

        if (day < 1) {
            return false;
        }

        // Handle months with 31 days
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            if (day > 31) {
                return false;
            }
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            if (day > 30) {
                return false;
            }
        } else if (month == 2) {
            // Determine if current year is leap year and reject accordingly.
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                // Leap year means divisible by 4 and not by 100, or divisible by 400. 2000 and
                // 2024 are leap years; 2100 is not.
                if (day > 29) {
                    return false;
                }
            } else if (day > 28) {
                return false;
            }
        }
        // Months outside 1..12 reach here for any positive day. Only the upper bound of known
        // months is checked.
        return true;
    }

    /**
     * Returns whether a string contains only digits.
     */
    public boolean isStringDigits(String value) {
        // An empty string returns true, so callers that need a value check the length themselves.
        for (int counter = 0; counter < value.length(); counter++) {
            if (Character.isDigit(value.charAt(counter)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get maximum number of days for a given year/month.
     */
    protected int getMaxDaysInMonth(int year, int month) {
        // Every month other than February and the seven 31-day months gets 30, including values
        // outside 1..12.
        if (month == 2) {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                return 29;
            } else {
                return 28;
            }
        } else {
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                return 31;
            } else {
                return 30;
            }
        }
    }

    public void dayUpArrowAction(Spinner c) {
        String val = c.getText();
        if (val == null)
            return;

        // The day limit uses the month selected now and the year typed in the year spinner, not
        // the last applied values.
        int i = monthCombo.getSelectedIndex() + 1;
        try {
            int d = convertToInteger(val) + 1;

            val = yearSpinner.getText();
            int y = convertToInteger(val);

            // An out-of-range year shows an error and leaves the day unchanged.
            if ((y < MIN_YEAR) || (y > MAX_YEAR)) {
                JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                setSpinner(c, d, 1, getMaxDaysInMonth(y, i));
            }
        } catch (Exception ex) {
            // When the day or year text cannot be parsed, the day reverts to the last parsed or
            // validated value. The year error appears only when the year text is empty or contains
            // a non-digit.
            c.setText(Integer.toString(day));
            if (yearSpinner.getText().length() != 0 && isStringDigits(yearSpinner.getText())) {
            } else {
                JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "",
                        JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    public void dayDownArrowAction(Spinner c) {
        String val = c.getText();
        if (val == null)
            return;

        int i = monthCombo.getSelectedIndex() + 1;
        try {
            int d = convertToInteger(val) - 1;

            val = yearSpinner.getText();
            int y = convertToInteger(val);

            if ((y < MIN_YEAR) || (y > MAX_YEAR)) {
                JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                setSpinner(c, d, 1, getMaxDaysInMonth(y, i));
            }
        } catch (Exception ex) {
            c.setText(Integer.toString(day));
            if (yearSpinner.getText().length() != 0 && isStringDigits(yearSpinner.getText())) {
            } else {
                JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("DateTimeDialog.invalidYear"), "",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void yearUpArrowAction(Spinner c) {
        String val = c.getText();
        if (val == null)
            return;

        try {
            setSpinner(c, convertToInteger(val) + 1, MIN_YEAR, MAX_YEAR);
        } catch (Exception ex) {
            // Unparsable text reverts to the last parsed or validated year.
            c.setText(Integer.toString(year));
        }

    }

    public void yearDownArrowAction(Spinner c) {
        String val = c.getText();
        if (val == null)
            return;

        try {
            setSpinner(c, convertToInteger(val) - 1, MIN_YEAR, MAX_YEAR);
        } catch (Exception ex) {
            c.setText(Integer.toString(year));
        }
    }

    public void hourUpArrowAction(Spinner c) {
        String val = c.getText();
        if (val == null)
            return;

        try {
            setSpinner(c, convertToInteger(val) + 1, 0, 23);
        } catch (Exception ex) {
            c.setText(Integer.toString(hour));
        }

    }

    private void setSpinner(Spinner c, int value, int min, int max) {
        c.downButtonSetEnabled(value > min);
        c.upButtonSetEnabled(value < max);
        // The shown value is clamped to min..max, but the arrow buttons follow the unclamped
        // value. With range 1..31, a value of 32 shows 31 with up disabled, and 0 shows 1 with
        // down disabled.
        c.setText(Integer.toString(value > max ? max : value < min ? min : value));
    }

    public void hourDownArrowAction(Spinner c) {
        String val = c.getText();
        if (val == null)
            return;

        try {
            setSpinner(c, convertToInteger(val) - 1, 0, 23);
        } catch (Exception ex) {
            c.setText(Integer.toString(hour));
        }
    }

    public void minUpArrowAction(Spinner c) {
        String val = c.getText();
        if (val == null)
            return;

        try {
            setSpinner(c, convertToInteger(val) + 1, 0, 59);
        } catch (Exception ex) {
            c.setText(Integer.toString(min));
        }

    }

    public void minDownArrowAction(Spinner c) {
        String val = c.getText();
        if (val == null)
            return;

        try {
            setSpinner(c, convertToInteger(val) - 1, 0, 59);
        } catch (Exception ex) {
            c.setText(Integer.toString(min));
        }
    }

    /** Function converts string to integer value excluding leading zeros. */
    protected int convertToInteger(String str) {
        // Check for valid input and throw NumberFormat exception if invalid
        if (str == null || str.length() == 0) {
            // Null or empty input throws, and the callers turn that into a validation error popup.
            throw new NumberFormatException();
        }

        int i;
        // Skips leading zeros; an all-zero string such as "00" gives 0.
        for (i = 0; i < str.length() && str.charAt(i) == '0'; i++) {
        }

        int parm;
        if (i == str.length())
            parm = 0;
        else
            parm = Integer.parseInt(str.substring(i));
        return parm;
    }

    /**
     * Returns list of events that we want to receive from stack.
     */
    protected Vector getEventList() {
        // Event type codes handed to WaitForStackUpdateDialog for the switches it waits on.
        Vector eventList = new Vector();
        eventList.add(new Integer(350));
        eventList.add(new Integer(413));
        eventList.add(new Integer(432));
        return eventList;
    }

    /**
     * Receives events triggered from listening to <c>FabricEvent</c> objects.
     * 
     * @param evt
     *            <c>FabricEvent</c> object triggered from <c>Fabric</c> object.
     */
    public void receiveEvent(FabricEvent evt) {
        // Handling is posted to the event dispatch thread, so dialog state and Swing components
        // are only changed there.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * Gets string representation of map of switch chassis name/error type.
     * 
     * @return <code>String</code> containing map data in readable format
     */
    public String getFailedSwitchString(Map failedList) {
        // Create formatting parameters for formatting of switch name/error
        // type.
        MessageFormat mf = new MessageFormat(FabricTreeControl.getResource("DateTimeDialog.failedList"));
        String errorTypeStr = null;

        // Buffer for display string
        StringBuffer sb = new StringBuffer();
        sb.append(FabricTreeControl.getResource("DateTimeDialog.failedListLbl") + "\n");

        // Loop through all switches to build formatted string
        Iterator it = failedList.keySet().iterator();
        // Keys are the failed switches and values their ChassisEvent. One formatted line per
        // switch is appended under the heading.
        while (it.hasNext()) {
            Sanbox2 sanbox = (Sanbox2) it.next();
            ChassisEvent cevt = (ChassisEvent) failedList.get(sanbox);
            errorTypeStr = FabricTreeControl.translateErrorType(cevt.getErrorType());
            mf.format(new Object[] { sanbox.getChassisName(), errorTypeStr }, sb, null);
        }

        return sb.toString();
    }

    /**
     * Listener for Apply button.
     */
    class ApplyButtonListener implements ActionListener {
        DateTimeDialogStack theDialog = null;

        public ApplyButtonListener(DateTimeDialogStack t) {
            theDialog = t;
        }

        public void actionPerformed(ActionEvent e) {
            // A false result means validation failed and nothing was sent. True with dialogState
            // still IDLE means no switch needed a change, so the dialog closes at once. Otherwise
            // the controls stay disabled until ApplyResponseHandler finishes the chain.
            if (theDialog.applyDateTimeDialog()) {
                if (dialogState != IDLE) {
                    disableButtons();
                } else {
                    closeDownDialog();
                    enableButtons();
                }
            } else {
                enableButtons();
            }
        }
    }

    /**
     * Listener for Cancel button.
     */
    class CancelButtonListener implements ActionListener {
        DateTimeDialogStack theDialog = null;

        public CancelButtonListener(DateTimeDialogStack t) {
            theDialog = t;
        }

        public void actionPerformed(ActionEvent event) {
            // Cancel sends nothing. enableButtons restores the controls for the next showing.
            closeDownDialog();
            enableButtons();
        }
    }

    /**
     * Checkbox listener. Enables/disabled date/Time text fields when NTP is
     * enabled/disabled.
     */
    class NTPEnableListener implements ActionListener {
        DateTimeDialogStack dialog;

        public NTPEnableListener(DateTimeDialogStack dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            // Toggling the check box only swaps which fields are editable. Nothing is sent until
            // Apply.
            boolean enable = ntpEnableChBox.isSelected();
            enableDateTimeFields(enable);
        }
    }

    class StackComboListener implements ActionListener {
        DateTimeDialogStack dialog;

        public StackComboListener(DateTimeDialogStack dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            Sanbox2 s = (Sanbox2) stackCombo.getSelectedItem();
            // The combo can report an action with nothing selected, for example while resetPanel
            // empties it.
            if (s == null)
                return;

            fillControls(s);
            dialog.validate();
        }
    }

    /**
     * Runnable instance to process multi-responses on the event dispatch
     * thread.
     */
    class ApplyResponseHandler implements Runnable {
        FabricEvent evt = null;
        DateTimeDialogStack dialog = null;

        public ApplyResponseHandler(DateTimeDialogStack dialog, FabricEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run() {
            // Each apply runs as a chain driven by dialogState. An applyMulti response (2027)
            // leads either to the next applyMulti or to activateMulti. An activation response
            // (2028) either continues the chain after an NTP-only activation or ends it by closing
            // the dialog.
            switch (evt.getEventType()) {
                case 2027: {
                    MultiResult mr = (MultiResult) evt.getValue();

                    // See if any switches failed to change parameters and keep
                    // track of them.
                    if (mr.anyFailed()) {
                        // Failures are collected across every step of the chain so the final popup
                        // lists all of them. A switch that fails in more than one step keeps only
                        // the entry from the later step.
                        if (applyFailedList == null) {
                            applyFailedList = mr.getFailed();
                        } else {
                            applyFailedList.putAll(mr.getFailed());
                        }
                    }

                    // Advance to the next step of the apply sequence.
                    if (dialogState == WAITING_FOR_NTP_CHANGE) {
                        // Activate the NTP change before applying the date/time.
                        if (mr.anyPassed() && dateTimeChangeRequired && !newNtpEnable) {
                            // The NTP change is activated on its own first only when a date/time
                            // change follows and NTP is being turned off. The date/time is applied
                            // once the activation response arrives.
                            dialogState = WAITING_FOR_NTP_ACTIVATION;
                            activateChanges(mr.getPassed());
                        } else if (timeZoneChangeRequired) {
                            // Initiate time zone change process.
                            earlierPassedList = mr.getPassed();
                            dialogState = WAITING_FOR_TIME_ZONE_CHANGE;
                            applyTimeZoneChanges();
                        } else if (mr.anyPassed()) {
                            // Activate all switches that passed.
                            activateChanges(mr.getPassed());
                        } else {
                            // If all switches failed, just show errors.
                            showErrors(applyFailedList);
                            // Just close down the dialog
                            closeItDown();
                        }
                        break;
                    }

                    // These checks are separate ifs, not else-ifs. Each block ends the handling of
                    // this response, so a step started here waits for its own response.
                    if (dialogState == WAITING_FOR_DATE_TIME_CHANGE) {
                        if (timeZoneChangeRequired) {
                            if (mr.anyPassed()) {
                                earlierPassedList = mr.getPassed();
                            }
                            dialogState = WAITING_FOR_TIME_ZONE_CHANGE;
                            applyTimeZoneChanges();
                        } else if (mr.anyPassed()) {
                            activateChanges(mr.getPassed());
                        } else {
                            // If all switches failed, just show errors.
                            showErrors(applyFailedList);
                            // Just close down the dialog
                            closeItDown();
                        }
                        break;
                    }

                    if (dialogState == WAITING_FOR_TIME_ZONE_CHANGE) {
                        List activateList = new Vector();
                        if (mr.anyPassed()) {
                            activateList.addAll(mr.getPassed());
                        }
                        if (earlierPassedList != null) {
                            Iterator it = earlierPassedList.iterator();
                            while (it.hasNext()) {
                                Object sw = it.next();
                                if (!activateList.contains(sw)) {
                                    activateList.add(sw);
                                }
                            }
                        }
                        if (!activateList.isEmpty()) {
                            activateChanges(activateList);
                        } else {
                            // Just show errors if all failed.
                            showErrors(applyFailedList);
                            // Just close down the dialog
                            closeItDown();
                        }
                    }
                    break;
                }

                case 2028: {
                    // Check for errors.
                    MultiResult mr = (MultiResult) evt.getValue();

                    if (mr.anyFailed()) {
                        if (applyFailedList == null) {
                            applyFailedList = mr.getFailed();
                        } else {
                            applyFailedList.putAll(mr.getFailed());
                        }
                    }

                    // Switch state here.
                    if (dialogState == WAITING_FOR_NTP_ACTIVATION && (dateTimeChangeRequired || timeZoneChangeRequired)) {
                        // After an NTP-only activation, the pending date/time or time zone change
                        // is started. The handler then returns without closing, so the dialog
                        // keeps listening for the next response.
                        if (dateTimeChangeRequired) {
                            dialogState = WAITING_FOR_DATE_TIME_CHANGE;
                            applyDateTimeChanges();
                        } else if (timeZoneChangeRequired) {
                            dialogState = WAITING_FOR_TIME_ZONE_CHANGE;
                            applyTimeZoneChanges();
                        }

                        return;
                    }

                    // Show errors for all failures if they exist.
                    if (applyFailedList != null && !applyFailedList.isEmpty()) {
                        // Errors are shown once, at the end of the chain, not after each step.
                        showErrors(applyFailedList);
                    }

                    closeItDown();

                    // Wait for the switches to report the new values.
                    if (mr.anyPassed()) {
                        // Only switches whose activation passed are waited on. The wait dialog
                        // listens for the event types from getEventList.
                        WaitForStackUpdateDialog dg = WaitForStackUpdateDialog.getInstance(frame, mr.getPassed(),
                                getEventList(), FabricTreeControl.getResource("DateTimeDialog.updating"));
                        dg.setVisible(true);
                    }
                    break;
                }
            }
        }

        /**
         * Ends the chain by re-enabling controls for the next showing and detaching from the
         * fabric before hiding.
         */
        private void closeItDown() {
            // Enable controls and close dialog
            enableButtons();
            if (fabric != null) {
                fabric.removeEventListener(dialog);
            }
            dialog.setVisible(false);
        }

        private void showErrors(Map errorList) {
            String failedList = getFailedSwitchString(errorList);
            PopupDialog
                    .showDialog(dialog, 3, FabricTreeControl.getResource("DateTimeDialog.changesFailed") + "\n" + failedList);
        }
    }
}
