/*
 * Shows a dialog that reads a Sanbox2 blade's date, time, time zone and NTP client settings, lets
 * the user edit them, and sends the changes back as asynchronous blade requests. Construction and
 * resetDialog ask the blade to refresh and wait briefly. They then parse its MMddHHmmyyyy string
 * into the month, day, year, hour and min fields and copy those into the controls. Apply checks
 * the controls, works out which of NTP, date/time and time zone changed, and issues the blade
 * calls, wrapping date and zone writes in admin request/release pairs. Replies arrive through
 * receiveEvent and are handled on the Swing thread, which clears the pending flags and closes the
 * dialog once nothing is outstanding.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FeatureSet;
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
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.Spinner;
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
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Allows viewing and editing of the date, time, time zone, and NTP settings for a blade.
 */

public class DateTimeDialog extends QDialog implements ChassisEventListener {
    /** Link back to fabric tree parent frame
     */
    protected Frame frame;
    /**
     * Blade we're getting/setting the date/time on
     */
    protected Sanbox2 blade = null;
    /**
     * Local reference to eventAdapter
     */
    protected ChassisEventAdapter eventAdapter = null;
    /**
     * Year bounds used by the year spinner, by getDateTimeFromControls and by the day arrow
     * handlers. A typed year outside 2000..2037 is rejected with a popup, and an arrow step past
     * either end is clamped back.
     */
    private int MAX_YEAR = 2037;
    private int MIN_YEAR = 2000;

    /**
     * Set when we enter the waiting_for_updated_datetime state
     */
    protected boolean waitingOnDateTimeChange = false;
    /**
     * Set when we enter the waiting_for_updated_ntp_settings state
     */
    protected boolean waitingOnNtpChange = false;
    /**
     * Set when we enter the waiting_for_updated_timezone_settings state
     */
    protected boolean waitingOnTimeZoneChange = false;
    /**
     * Set when we enter the waiting_for_administrative_lock
     */
    protected boolean waitingOnRequestAdmin = false;
    /**
     * Set when we enter the waiting_for_admin_deactivation state
     */
    protected boolean waitingOnReleaseAdmin = false;
    /**
     * Set to true when the date time change is completed.  
     * Meant to be called when the dialog is closed to indicate 
     * the parent that the date time settings were changed.
     */
    protected boolean dateTimeChangeCompleted = false;
    /**
     * Interface components
     */
    protected JPanel propertyPanel = null;		// main panel

    /**
     * Kept as fields because enableDateTimeFields calls setEnabled on datePanel and timePanel, so
     * createPropertyPanel must assign them before it calls fillControls.
     */
    protected JPanel datePanel = null;		// date panel
    protected JPanel timePanel = null;		// time panel
    protected JPanel ntpPanel = null;		// NTP panel

    protected JPanel timezonePanel = null;	// timezone panel

    /**
     * The combo index is used directly as the NTP discovery value sent to the blade, in the order
     * of these resource keys: 0 static, 1 dhcp, 2 dhcpv6. Only index 0 lets the user type a server
     * address.
     */
    protected String[] discoveryStrings = {FabricTreeControl.getResource("DateTimeDialog.static"),
            FabricTreeControl.getResource("DateTimeDialog.dhcp"),
            FabricTreeControl.getResource("DateTimeDialog.dhcpv6")};

    protected JLabel discoveryLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.discovery"));
    /**
     * Its listener sets the address field from the selection alone, so fillControls and
     * enableAllFields apply the NTP checkbox state after the selection changes.
     */
    protected JComboBox discoveryCombo = new JComboBox(discoveryStrings);

    JLabel monthLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.month"));
    JLabel dayLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.day"));
    JLabel yearLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.year"));
    JLabel hourLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.hour"));
    JLabel minLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.minutes"));

    JLabel timeZoneLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.selectTimeZone"));
    /**
     * Created in createTimeZonePanel rather than here, so it stays null until the panels are
     * built; fillControls and enableAllFields both depend on it existing.
     */
    JComboBox timeZoneCombo;

    JCheckBox ntpEnableChBox = new JCheckBox(FabricTreeControl.getResource("DateTimeDialog.ntpEnable"));

    JLabel ntpAddrLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.ntpAddr"));
    JTextField ntpAddrText = new JTextField();

    /**
     * Position in this array is the month minus one: fillControls selects month - 1 and
     * getDateTimeFromControls adds one back.
     */
    String[] months = {FabricTreeControl.getResource("DateTimeDialog.january"),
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
            FabricTreeControl.getResource("DateTimeDialog.december")};
    protected JComboBox monthCombo = new JComboBox(months);

    /**
     * These spinners are made editable, so users can type any text. Every read therefore goes
     * through convertToInteger and a range check rather than relying on the arrow buttons' limits.
     */
    Spinner daySpinner = new Spinner();
    Spinner yearSpinner = new Spinner();

    Spinner hourSpinner = new Spinner();
    Spinner minutesSpinner = new Spinner();

    QButton applyButton = new QButton(FabricTreeControl.getResource("DateTimeDialog.applyButton"));
    QButton cancelButton = new QButton(FabricTreeControl.getResource("DateTimeDialog.cancelButton"));
    QButton[] buttons = {applyButton, cancelButton, helpContextButton};
    //
    // Date/time values (set in parseDateTime and getDateTimeFromControls)
    // and the NTP settings to apply
    //
    protected int month;
    protected int day;
    protected int year;
    protected int hour;
    protected int min;
    protected String newNtpAddr;
    /**
     * Stays -1 until the first apply. applyDateTime leaves it unchanged when the discovery combo
     * has no selection, because index -1 matches none of its cases.
     */
    protected int newNtpDiscovery = -1;
    //
    // Value set in applyDateTime
    //
    protected String newDateTime;
    /**
     * Number of admin release replies still expected. applyDateTime adds one per
     * requestAdmin/releaseAdmin pair, and the release reply handler finishes only when the count
     * is back to zero. For example, an NTP change plus a date change with the zone combo enabled
     * sends two pairs, so the dialog waits for both releases.
     */
    protected int relAdminCount = 0;
    /**
     * Layout of the string exchanged with the blade: two digits each for month, day, hour and
     * minute, then the year. parseDateTime slices it at these positions and applyDateTime builds
     * it in the same order.
     */
    public static final String DATE_TIME_FORMAT = "MMddHHmmyyyy";

    public DateTimeDialog(Frame parent,
                          boolean modal,
                          Sanbox2 blade) throws DialogCreateException {
        super(parent, modal);
        this.frame = parent;
        this.setTitle(FabricTreeControl.getResource("DateTimeDialog.title"));
        //
        // Throwing this exception keeps unsupported blades out of the
        // date and time dialog.
        //
        if (!(!blade.getFirmwareVersion().equals(FwVersion.V_DEV)
                && !blade.getFirmwareVersion().equals(FwVersion.UNKNOWN)
                && !blade.getFirmwareVersion().ge(FwVersion.V5_0)
                ||
                (blade.getTimeZoneArray() != null))) {
            // Thrown when the firmware is the development build, unknown, or 5.0 or later and the
            // blade reports no time zone list. Because && binds tighter than || in the test, a
            // known firmware below 5.0 passes without a list, and any firmware passes once
            // getTimeZoneArray is non-null.
            throw new DialogCreateException();
        }
        // blade must be assigned before createDateTimePanels, because createNtpPanel and
        // fillControls both call into it.
        this.blade = blade;
        this.blade.addChassisEventListener(this);

        discoveryCombo.addActionListener(new DiscoveryComboListener(this));
        applyButton.addActionListener(new ApplyButtonListener(this));
        cancelButton.addActionListener(new CancelButtonListener(this));

        // This already runs fillControls once, while month..min still hold Java's default zeros.
        // Month 0 selects index -1 (no month), the day gets a 30-day limit and year 0 is clamped
        // to 2000; the parsed values replace these below.
        createDateTimePanels();

        //
        // Set the values 
        //
        this.blade.updateDateTime();
        // After asking the blade for a fresh date/time, blocks this thread for up to 1250 ms on
        // the dialog's own monitor so the refresh can arrive before getDateTime is read. Any
        // exception, interruption included, only ends the wait early.
        try {
            synchronized (this) {
                wait(1250);
            }
        } catch (Exception ex) {
            //
            // Don't care
            //
        }
        parseDateTime(this.blade.getDateTime());
        // Second fill, now with the parsed values; it also reloads the time zone list and the NTP
        // state from the blade.
        fillControls();
        // Pressing Enter in any field triggers Apply.
        getRootPane().setDefaultButton(applyButton);
        //
        // Force it to (the preferred size) re-layout
        //
        pack();
        validate();
        // Centring happens after pack, so getWidth and getHeight give the packed size; a 400x300
        // dialog on a 1920x1080 screen goes to (760, 390).
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        //
        // Center the application on the screen
        //
        setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
    }

    /**
     * Clear references of this dialog.
     */
    public void clearReferences() {
        // Afterwards removeChassisEventListener does nothing and enableAllFields takes its
        // null-blade paths. fillControls, applyDateTime and the other methods that dereference
        // blade need resetDialog to supply a blade first.
        this.blade = null;
    }


    /**
     * Create the main dialog components
     */
    void createDateTimePanels() {
        //
        // Get the property panel
        //
        propertyPanel = createPropertyPanel();
        //
        // Get the buttons panels
        //
        JPanel buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
        //
        // Set the help file
        //
        this.setContextHelpFile(QHelpUtilities.getResource("QDialog.DateTimeDialogHelp"));
        //
        // Create the content pane layout
        //
        this.getContentPane().setLayout(new GridBagLayout());
        //
        // Add the main property panel
        //
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // The property panel spans grid rows 0 to 6 and the button panel goes in row 7, so the
        // buttons sit below it, filled horizontally and anchored to the right.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 7;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 12, 0, 11);
        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(propertyPanel, gridBagConstraints);
        //
        // Now add the buttons panel below
        //
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.insets = new Insets(0, 12, 0, 11);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.getContentPane().add(buttonPanel, gridBagConstraints);
    }

    /**
     * Builds month, day and year rows in a two-column grid, label on the left and control on the
     * right, inside a titled border. The local panel shadows the field; createPropertyPanel stores
     * the return value in the field.
     */
    public JPanel createDatePanel() {
        JPanel datePanel = new JPanel();
        datePanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.insets = new Insets(5, 20, 5, 2);
        datePanel.add(monthLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.insets = new Insets(5, 2, 5, 20);
        datePanel.add(monthCombo, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 20, 5, 2);
        datePanel.add(dayLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        // The wider right inset (45 rather than 20) makes the day and year spinners narrower than
        // the month combo.
        gridBagConstraints.insets = new Insets(5, 2, 5, 45);
        datePanel.add(daySpinner, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 20, 5, 2);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        datePanel.add(yearLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(5, 2, 5, 45);
        datePanel.add(yearSpinner, gridBagConstraints);
        datePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.date")));
        daySpinner.setEditable(true);
        yearSpinner.setEditable(true);
        return datePanel;
    }

    /**
     * Uses the same two-column layout as the date panel, for hour and minute, so
     * createPropertyPanel can place the two panels side by side.
     */
    public JPanel createTimePanel() {
        JPanel timePanel = new JPanel();
        timePanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.insets = new Insets(5, 20, 5, 2);
        timePanel.add(hourLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.insets = new Insets(5, 2, 5, 20);
        timePanel.add(hourSpinner, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 20, 5, 2);
        timePanel.add(minLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(5, 2, 5, 20);
        timePanel.add(minutesSpinner, gridBagConstraints);
        timePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.time")));
        hourSpinner.setEditable(true);
        minutesSpinner.setEditable(true);
        return timePanel;
    }

    /**
     * A running row counter adds the discovery row only for blades that support IPv6 or DNS;
     * otherwise the address row moves up to row 1. Needs blade to be set, and adds a new checkbox
     * listener on every call.
     */
    public JPanel createNtpPanel() {
        JPanel ntpPanel = new JPanel();
        ntpPanel.setLayout(new GridBagLayout());

        // The listener swaps the date/time fields and the NTP fields whenever the box is toggled.
        ntpEnableChBox.addActionListener(new NTPEnableListener(this));

        int row = 0;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row++;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.insets = new Insets(5, 20, 5, 2);
        ntpPanel.add(ntpEnableChBox, gridBagConstraints);

        if (blade.supportsIpv6OrDns()) {
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = row++;
            gridBagConstraints.gridwidth = 1;
            gridBagConstraints.insets = new Insets(5, 20, 5, 2);
            ntpPanel.add(discoveryLabel, gridBagConstraints);

            gridBagConstraints.gridx = 1;
            gridBagConstraints.insets = new Insets(5, 2, 5, 20);
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridBagConstraints.weightx = 1;
            gridBagConstraints.weighty = 0;
            ntpPanel.add(discoveryCombo, gridBagConstraints);
        }

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row++;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.insets = new Insets(5, 20, 5, 2);
        ntpPanel.add(ntpAddrLabel, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(5, 2, 5, 20);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        ntpPanel.add(ntpAddrText, gridBagConstraints);

        ntpAddrText.setColumns(15);
        ntpAddrText.setPreferredSize(new Dimension(60, 20));
        ntpPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.ntp")));
        return ntpPanel;
    }

    /**
     * Builds a label row and a combo row. The combo is created here empty and gets its entries
     * when fillControls loads the blade's zone list.
     */
    public JPanel createTimeZonePanel() {
        JPanel timeZonePanel = new JPanel();
        timeZonePanel.setLayout(new GridBagLayout());

        timeZoneCombo = new JComboBox();

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.insets = new Insets(5, 20, 1, 2);
        timeZonePanel.add(timeZoneLabel, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(1, 20, 5, 2);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        timeZonePanel.add(timeZoneCombo, gridBagConstraints);

        timeZonePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
                FabricTreeControl.getResource("DateTimeDialog.timezone")));

        return timeZonePanel;
    }

    /**
     * Create the top level property panel
     *
     * @return the property panel
     */
    protected JPanel createPropertyPanel() {
        // Lays out date and time side by side in row 0, then time zone and NTP each across both
        // columns in rows 1 and 2.
        JPanel pPanel = new JPanel();
        pPanel.setLayout(new GridBagLayout());

        // All four panels must exist before fillControls runs, since it fills timeZoneCombo and
        // its call to enableDateTimeFields touches datePanel and timePanel.
        datePanel = createDatePanel();
        timePanel = createTimePanel();
        ntpPanel = createNtpPanel();
        timezonePanel = createTimeZonePanel();

        this.fillControls();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.insets = new Insets(10, 0, 10, 10);
        pPanel.add(datePanel, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        pPanel.add(timePanel, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        pPanel.add(timezonePanel, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        pPanel.add(ntpPanel, gridBagConstraints);

        return pPanel;
    }

    /**
     * Splits the blade's string by position: characters 0-1 are the month, 2-3 the day, 4-5 the
     * hour, 6-7 the minute and the rest the year. The unknown marker, any length other than 12, or
     * a slot that does not parse all give month 1, day 1, hour 12, minute 0 and year 0.
     * fillControls then shows year 0 as 2000, because setSpinner clamps it to MIN_YEAR.
     */
    protected void parseDateTime(String date_time) {
        String date_month;
        String date_day;
        String date_hour;
        String date_minute;
        String date_year;

        if (date_time.equals(FabricTreeControl.getResource("DateTimeDialog.unknown")) ||
                date_time.length() != 12) {
            month = 1;
            day = 1;
            year = 0;
            hour = 12;
            min = 0;
            return;
        }

        date_month = date_time.substring(0, 2);
        date_day = date_time.substring(2, 4);
        date_hour = date_time.substring(4, 6);
        date_minute = date_time.substring(6, 8);
        date_year = date_time.substring(8);

        // If any slot fails to parse, all five fields are reset together, so no mix of parsed and
        // default values is left behind.
        try {
            month = Integer.parseInt(date_month);
            day = Integer.parseInt(date_day);
            hour = Integer.parseInt(date_hour);
            min = Integer.parseInt(date_minute);
            year = Integer.parseInt(date_year);
        } catch (java.lang.NumberFormatException npe) {
            month = 1;
            day = 1;
            year = 0;
            hour = 12;
            min = 0;
        }
    }

    /**
     * Populate the date and time dialog from the data retrieved from the
     * sanbox blade.  Uses: setSpinner(spinner, value, min, max);
     * Sets the min and max values and disables the arrow buttons if they can
     * not be activated.
     */
    public void fillControls() {
        //
        // Month selection
        //
        monthCombo.setSelectedIndex(month - 1);
        //
        // Day and its arrow buttons
        //
        setSpinner(daySpinner, day, 1, getMaxDaysInMonth(year, month));
        // Each spinner is given this object and a handler method name as a string, so the arrow
        // handlers below must keep exactly these names.
        daySpinner.setUpArrowAction(this, "dayUpArrowAction");
        daySpinner.setDownArrowAction(this, "dayDownArrowAction");
        //
        // Year and its arrow buttons
        //
        setSpinner(yearSpinner, year, MIN_YEAR, MAX_YEAR);

        yearSpinner.setUpArrowAction(this, "yearUpArrowAction");
        yearSpinner.setDownArrowAction(this, "yearDownArrowAction");
        //
        // Hour and its arrow buttons
        //
        setSpinner(hourSpinner, hour, 0, 23);
        hourSpinner.setUpArrowAction(this, "hourUpArrowAction");
        hourSpinner.setDownArrowAction(this, "hourDownArrowAction");
        //
        // Minutes and its arrow buttons
        //
        setSpinner(minutesSpinner, min, 0, 59);
        minutesSpinner.setUpArrowAction(this, "minUpArrowAction");
        minutesSpinner.setDownArrowAction(this, "minDownArrowAction");
        //
        // Get the time zone information
        //
        String zone = blade.getTimeZone();
        if (zone != null) {
            if (!zone.equals("0x04")) {
                int index = 0;
                timeZoneCombo.removeAllItems();
                TimeZoneItem[] tz = blade.getTimeZoneArray();
                // Relies on getTimeZoneArray returning a list whenever the zone is neither null
                // nor "0x04".
                for (int i = 0; i < tz.length; i++) {
                    if (zone.equals(tz[i].getTimeZoneId())) {
                        index = i;
                    }
                    timeZoneCombo.addItem(tz[i]);
                }
                timeZoneCombo.setSelectedIndex(index);
            } else {
                timeZoneCombo.removeAllItems();
                TimeZoneItem tz = new TimeZoneItem("Africa/Abidjan");
                timeZoneCombo.addItem(tz);
            }
        } else {
            timeZoneCombo.removeAllItems();
            TimeZoneItem tz = new TimeZoneItem("Africa/Abidjan");
            timeZoneCombo.addItem(tz);
        }

        if ((zone != null) && !zone.equals("0x04")) {
            timeZoneCombo.setEnabled(true);
            timeZoneLabel.setEnabled(true);
        } else {
            timeZoneCombo.setEnabled(false);
            timeZoneLabel.setEnabled(false);
        }


        int client;
        int discovery;
        //
        // Get NTP client information
        //
        if (blade.getFeatureSet().getNTPFeature()) {
            ntpEnableChBox.setEnabled(true);

            client = blade.getNTPClientEnabled();
            ntpEnableChBox.setSelected(client == 1);
            if (blade.supportsIpv6OrDns()) {
                discovery = blade.getNTPDiscovery();
                discoveryCombo.setSelectedIndex(discovery);
            }
            enableDateTimeFields(client == 1);
            ntpAddrText.setText(blade.getNTPServerAddr());
        } else {
            //
            // Disable the NTP panel and the date time fields
            //
            ntpEnableChBox.setEnabled(false);
            // Unchecked and the address cleared, so applyDateTime sees NTP off and takes the
            // manual date/time path.
            ntpEnableChBox.setSelected(false);
            enableDateTimeFields(false);
            ntpAddrText.setText("");
        }
    }

    /**
     * Reset the dialog
     *
     * @param blade Sanbox2 blade
     */
    public void resetDialog(Sanbox2 blade)
            throws DialogCreateException {
        //
        // Throwing this exception keeps unsupported blades out of the
        // date and time dialog.
        //
        if (!(!blade.getFirmwareVersion().equals(FwVersion.V_DEV)
                && !blade.getFirmwareVersion().equals(FwVersion.UNKNOWN)
                && !blade.getFirmwareVersion().ge(FwVersion.V5_0)
                ||
                (blade.getTimeZoneArray() != null))) {
            // Same firmware and time zone test as the constructor. It runs before anything
            // changes, so a rejected blade leaves the dialog bound to its previous blade.
            throw new DialogCreateException();
        }

        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);

        // Still runs against the previous blade; fillControls below sets the final enabled states
        // for the new one.
        this.enableAllFields(true);

        // Detaches from the old blade before the field is replaced. Calling it after the
        // assignment would unregister from the new blade and leave the old one still delivering
        // events here.
        removeChassisEventListener(this);
        // Clears every pending flag so the new session starts with nothing outstanding;
        // relAdminCount is reset later, at the start of the next applyDateTime.
        waitingOnDateTimeChange = false;
        waitingOnNtpChange = false;
        waitingOnTimeZoneChange = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;
        dateTimeChangeCompleted = false;

        this.blade = blade;

        this.blade.addChassisEventListener(this);

        // Same refresh and wait of up to 1250 ms as the constructor, followed by parsing and
        // filling from the new blade.
        this.blade.updateDateTime();
        try {
            synchronized (this) {
                this.wait(1250);
            }
        } catch (Exception ex) {
            // don't care
        }
        parseDateTime(this.blade.getDateTime());
        //
        // Update controls
        //
        this.fillControls();

        QUIUtils.twiddle(this);
    }

    /**
     * The window's close box only hides the dialog while Cancel is enabled. During an apply the
     * buttons are disabled, so closing is ignored until a reply re-enables them or hides the
     * dialog.
     */
    protected void processWindowEvent(WindowEvent e) {
        switch (e.getID()) {
            case WindowEvent.WINDOW_CLOSING:
                if (cancelButton.isEnabled()) {
                    closeDownDialog();
                }
                break;
        }
    }

    /**
     * Unregisters before hiding so later replies no longer reach this dialog. The dialog is only
     * hidden, which lets resetDialog reuse it.
     */
    protected void closeDownDialog() {
        removeChassisEventListener(this);
        this.setVisible(false);
    }

    /**
     * Query whether the date time change was completed.  The caller should
     * call this method in the close event.
     *
     * @return True if the change was completed; otherwise, false.
     */
    public boolean isDateTimeChangeCompleted() {
        // Set by a successful date/time reply or by the final admin release reply; resetDialog
        // clears it.
        return dateTimeChangeCompleted;
    }

    /**
     * Get the string of the error type.
     *
     * @param erType Error type
     * @return String
     */
    public String getFailedString(ErrorType erType) {
        return FabricTreeControl.translateErrorType(erType);
    }

    /**
     * Returns false only when input fails a check (an NTP address or a date/time field), after
     * showing a popup. Otherwise it sends whatever changed and returns true, even when nothing
     * changed. The three waiting flags it sets tell ApplyButtonListener whether to close at once
     * or wait for replies.
     */
    protected boolean applyDateTime() {
        boolean ntpClientEnabled = false;
        boolean ntpEnabled = false;

        waitingOnDateTimeChange = false;
        waitingOnNtpChange = false;
        waitingOnTimeZoneChange = false;
        // Reset on each apply so the count covers only the request/release pairs issued below.
        relAdminCount = 0;
        //
        // Check if NTP is set
        //
        ntpClientEnabled = blade.isNTPClientEnabled();
        ntpEnabled = ntpEnableChBox.isSelected();
        newNtpAddr = ntpAddrText.getText().trim();
        FeatureSet features = blade.getFeatureSet();
        //
        // Set the discovery state
        //
        if (!blade.supportsIpv6OrDns() || !features.getNTPFeature()) {
            newNtpDiscovery = blade.getNTPDiscovery();
        } else {
            // The index maps straight to the value. A selection of -1 hits no case and leaves
            // newNtpDiscovery from the previous apply (-1 on the first).
            switch (discoveryCombo.getSelectedIndex()) {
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
        }
        //
        // If NTP is enabled -- date time fields are disabled
        //
        if (ntpEnabled) {
            waitingOnDateTimeChange = false;
            if (blade.supportsIpv6OrDns() && features.getNTPFeature()) {
                if (newNtpDiscovery == 0) {
                    if (!IpAddress.isValidHostAddr(newNtpAddr, false)) {
                        PopupDialog.showDialog(this, 3,
                                FabricTreeControl.getResource("DateTimeDialog.error.invalidNtpAddr"));
                        enableButtons();
                        return false;
                    }
                    if (!IpAddress.isValidHostAddr(newNtpAddr, false,
                            blade.getFeatureSet().getIpv4Feature(),
                            blade.getFeatureSet().getIpv6Feature(),
                            blade.getFeatureSet().getDnsFeature())) {
                        PopupDialog.showDialog(this, 3,
                                FabricTreeControl.getResource("DateTimeDialog.warning.addrUnsupported"));
                        enableButtons();
                        return false;
                    }
                } else {
                    newNtpAddr = blade.getNTPServerAddr();
                }
            }
            // An NTP request is needed only when the client is being switched on or when the
            // address or discovery mode differs from the blade's. Re-applying identical settings
            // sends nothing.
            if (!ntpClientEnabled || !newNtpAddr.equals(blade.getNTPServerAddr()) || newNtpDiscovery != blade.getNTPDiscovery()) {
                waitingOnNtpChange = true;
            }
        } else {
            // NTP off: getDateTimeFromControls validates the controls and copies them into the
            // fields, showing its own popup and returning false on bad input.
            if (!getDateTimeFromControls()) {
                return false;
            }
            //
            // Get the date time string to save
            //
            StringBuffer dateBuff = new StringBuffer();
            if (month < 10) dateBuff.append("0");
            dateBuff.append(Integer.toString(month));
            if (day < 10) dateBuff.append("0");
            dateBuff.append(Integer.toString(day));
            if (hour < 10) dateBuff.append("0");
            dateBuff.append(Integer.toString(hour));
            if (min < 10) dateBuff.append("0");
            dateBuff.append(Integer.toString(min));
            dateBuff.append(Integer.toString(year));
            newDateTime = dateBuff.toString();

            // When the string equals the blade's current one, no date request is sent, so an
            // untouched time still lets the dialog close at once if nothing else changed.
            if (!newDateTime.equals(blade.getDateTime())) {
                waitingOnDateTimeChange = true;
            }
            // Turning NTP off is itself an NTP change; the blade's existing address is sent along
            // with the disabled flag.
            if (ntpClientEnabled && !ntpEnabled) {
                waitingOnNtpChange = true;
                newNtpAddr = blade.getNTPServerAddr();
            }
        }
        //
        // Get the timezone
        //
        String zone = null;
        String curZone = null;
        // A disabled combo (blade zone null or "0x04") leaves zone null, so none of the branches
        // below applies a zone.
        if (timeZoneCombo.isEnabled()) {
            zone = ((TimeZoneItem) timeZoneCombo.getSelectedItem()).getTimeZoneId();
            curZone = blade.getTimeZone();
            if (!zone.equals(curZone)) {
                waitingOnTimeZoneChange = true;
            }
        }
        //
        // If the NTP settings changed -- set NTP first
        //
        if (waitingOnNtpChange) {
            //
            // Set ntp parameter
            //
            blade.applyNTP(ntpEnabled, newNtpAddr, newNtpDiscovery);
            // NTP is applied first. When the zone combo is active, the zone is also applied under
            // its own admin request/release pair, changed or not. That covers any zone change, so
            // the final zone-only block is skipped.
            if (zone != null) {
                waitingOnRequestAdmin = true;
                waitingOnReleaseAdmin = true;
                blade.requestAdmin();
                blade.applyTimeZone(zone);
                relAdminCount += 1;
                blade.releaseAdmin();
            }
        }
        //
        // If the NTP is disabled and the time/date has changed, change it
        //
        if (!ntpEnabled && waitingOnDateTimeChange) {
            //
            // We must request admin/release admin whenever we
            // need to apply the dialog contents
            //
            waitingOnRequestAdmin = true;
            waitingOnReleaseAdmin = true;
            blade.requestAdmin();
            if (zone != null) {
                blade.applyTimeZone(zone);
            }
            blade.applyDateTime(newDateTime);
            relAdminCount += 1;
            blade.releaseAdmin();
        }
        //
        // If the time zone has changed, we need to update this
        //
        if (waitingOnTimeZoneChange && !waitingOnNtpChange &&
                !waitingOnDateTimeChange) {
            // Zone-only change. It is reached only when neither an NTP nor a date request went
            // out, because both of those paths already send the zone.
            waitingOnRequestAdmin = true;
            waitingOnReleaseAdmin = true;
            blade.requestAdmin();
            if (zone != null) {
                blade.applyTimeZone(zone);
            }
            relAdminCount += 1;
            blade.releaseAdmin();
        }

        // True even when no flag was set; ApplyButtonListener then closes the dialog without
        // anything having been sent.
        return true;
    }

    /**
     * Reads year first, then day, hour and minute, because the day check needs the year for
     * February. The fields are overwritten only after every check passes, so a failed read keeps
     * the last values for the arrow handlers' fallbacks. Example: month 2, day 29 and year 2001
     * fail isValidDay and show the invalid-day popup. Empty or non-numeric text makes
     * convertToInteger throw, which gives the same popup as an out-of-range value.
     */
    protected boolean getDateTimeFromControls() {
        //
        // Get values from the controls
        //
        int newMonth = monthCombo.getSelectedIndex() + 1;
        int newYear;
        try {
            newYear = convertToInteger(yearSpinner.getText().trim());
            if (newYear < MIN_YEAR || newYear > MAX_YEAR) {
                PopupDialog.showDialog(this, 3,
                        FabricTreeControl.getResource("DateTimeDialog.invalidYear"));
                return false;
            }
        } catch (Exception ex) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("DateTimeDialog.invalidYear"));
            return false;
        }
        int newDay;
        try {
            newDay = convertToInteger(daySpinner.getText().trim());
            if (!isValidDay(newYear, newMonth, newDay)) {
                PopupDialog.showDialog(this, 3,
                        FabricTreeControl.getResource("DateTimeDialog.invalidDay"));
                return false;
            }
        } catch (Exception ex) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("DateTimeDialog.invalidDay"));
            return false;
        }
        int newHour;
        try {
            newHour = convertToInteger(hourSpinner.getText().trim());
            if ((newHour < 0) || (newHour > 23)) {
                PopupDialog.showDialog(this, 3,
                        FabricTreeControl.getResource("DateTimeDialog.invalidHour"));
                return false;
            }
        } catch (Exception ex) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("DateTimeDialog.invalidHour"));
            return false;
        }

        int newMinutes;
        try {
            newMinutes = convertToInteger(minutesSpinner.getText().trim());
            if ((newMinutes < 0) || (newMinutes > 59)) {
                PopupDialog.showDialog(this, 3,
                        FabricTreeControl.getResource("DateTimeDialog.invalidMinutes"));
                return false;
            }
        } catch (Exception ex) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("DateTimeDialog.invalidMinutes"));
            return false;
        }
        hour = newHour;
        min = newMinutes;
        day = newDay;
        month = newMonth;
        year = newYear;
        return true;
    }

    /**
     * enable means NTP is on: the NTP controls follow it and the date/time controls get the
     * opposite. On blades with IPv6/DNS support, the address field opens only when discovery is
     * static (index 0) as well.
     */
    public void enableDateTimeFields(boolean enable) {
        if (blade.supportsIpv6OrDns()) {
            discoveryLabel.setEnabled(enable);
            discoveryCombo.setEnabled(enable);
            if (discoveryCombo.getSelectedIndex() == 0 && enable) {
                ntpAddrText.setEnabled(enable);
                ntpAddrLabel.setEnabled(enable);
            } else {
                ntpAddrText.setEnabled(false);
                ntpAddrLabel.setEnabled(false);
            }
        } else {
            ntpAddrText.setEnabled(enable);
            ntpAddrLabel.setEnabled(enable);
        }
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
     * Enable apply and cancel buttons.
     */
    public void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Disable apply and cancel buttons and all fields.
     */
    public void disableButtons() {
        // Fields are disabled too, so nothing can be edited while replies are pending; the
        // response handler or resetDialog turns them back on.
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
        this.enableAllFields(false);
    }

    /**
     * Enable all dialog fields
     *
     * @param enable Set to true to enable, otherwise set to false to disable
     */
    public void enableAllFields(boolean enable) {
        // Rebuilds the enabled states from the blade rather than from the controls. The time zone
        // stays disabled for a null or "0x04" zone, and the NTP fields open only when enable is
        // true and the blade reports its client on. When enabling, the checkbox is reset to the
        // blade's state, which drops any toggle that was not applied. A null blade leaves the zone
        // following enable and every NTP control off.
        boolean enableNTP = false;
        boolean enableDT;

        //
        // Get the blade information
        //
        Sanbox2 b = blade;
        //
        // Get the timezone information
        //
        if (b != null && (b.getTimeZone() == null || b.getTimeZone().equals("0x04"))) {
            timeZoneCombo.setEnabled(false);
            timeZoneLabel.setEnabled(false);
        } else {
            timeZoneCombo.setEnabled(enable);
            timeZoneLabel.setEnabled(enable);
        }
        //
        // Get NTP client information
        //
        if (blade != null && blade.getFeatureSet().getNTPFeature()) {
            ntpEnableChBox.setEnabled(enable);
            // enable true with getNTPClientEnabled() equal to 1 gives enableNTP true. enable false
            // always gives false, so disabling turns off every NTP and date/time control.
            enableNTP = b.getNTPClientEnabled() == 1 ? enable : false;
            if (enable) {
                ntpEnableChBox.setSelected(enableNTP);
            }
            ntpAddrText.setEnabled(enableNTP);
            ntpAddrLabel.setEnabled(enableNTP);
            discoveryLabel.setEnabled(enableNTP);
            discoveryCombo.setEnabled(enableNTP);
            if (blade.supportsIpv6OrDns()) {
                discoveryLabel.setEnabled(enableNTP);
                discoveryCombo.setEnabled(enableNTP);
                if (discoveryCombo.getSelectedIndex() == 0 && enableNTP) {
                    ntpAddrText.setEnabled(enableNTP);
                    ntpAddrLabel.setEnabled(enableNTP);
                } else {
                    ntpAddrText.setEnabled(false);
                    ntpAddrLabel.setEnabled(false);
                }
            }
        } else {
            ntpEnableChBox.setEnabled(false);
            if (enable)
                ntpEnableChBox.setSelected(false);
            ntpAddrText.setEnabled(false);
            ntpAddrLabel.setEnabled(false);
            discoveryLabel.setEnabled(false);
            discoveryCombo.setEnabled(false);
        }
        //
        // Date time fields are disabled while NTP is in use
        //
        enableDT = enable && !enableNTP;
        monthLabel.setEnabled(enableDT);
        dayLabel.setEnabled(enableDT);
        yearLabel.setEnabled(enableDT);
        monthCombo.setEnabled(enableDT);
        daySpinner.setEnabled(enableDT);
        yearSpinner.setEnabled(enableDT);
        hourLabel.setEnabled(enableDT);
        minLabel.setEnabled(enableDT);
        hourSpinner.setEnabled(enableDT);
        minutesSpinner.setEnabled(enableDT);
    }

    /**
     * Checks the day against the month's length: 31 for months 1, 3, 5, 7, 8, 10 and 12, 30 for 4,
     * 6, 9 and 11, and 29 or 28 for February depending on isLeapYear. For example, day 29 of month
     * 2 passes for year 2000 and fails for year 2001.
     */
    protected boolean isValidDay(int year, int month, int day) {
        //
        // Check for minimum day number (1)
        //
        if (day < 1) return false;
        //
        // Check for month
        //
        if ((month == 1) || (month == 3) || (month == 5) || (month == 7) ||
                (month == 8) || (month == 10) || (month == 12)) {
            if (day > 31) return false;
        } else {
            if ((month == 4) || (month == 6) || (month == 9) ||
                    (month == 11)) {
                if (day > 30) return false;
            } else {
                if (month == 2) {
                    //
                    // Handle February -- get the number of days
                    //
                    if (isLeapYear(year)) {
                        if (day > 29) return false;
                    } else {
                        if (day > 28) return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Divisible by 4 is a leap year, except that century years must also be divisible by 400: 2004
     * and 2000 are leap years, 1900 is not.
     */
    public boolean isLeapYear(int year) {
        int mod = year % 4;
        if (mod == 0) {
            mod = year % 100;
            if (mod == 0) {
                if ((year % 400) == 0)
                    return true;
                else
                    return false;
            }
            return true;
        } else
            return false;
    }

    /**
     * Also returns true for an empty string, which is why the day arrow handlers check the length
     * first.
     */
    public boolean isStringDigits(String str) {
        for (int i = 0; i < str.length(); i++)
            if (!Character.isDigit(str.charAt(i))) return false;
        return true;
    }

    /**
     * Any month that is neither February nor one of the seven 31-day months returns 30, including
     * the 0 passed during the constructor's first fillControls.
     */
    protected int getMaxDaysInMonth(int year, int month) {
        if (month == 2) {
            //
            // Handle February -- get the number of days
            //
            if (isLeapYear(year))
                return 29;
            return 28;
        } else {
            if ((month == 1) || (month == 3) || (month == 5) || (month == 7) ||
                    (month == 8) || (month == 10) || (month == 12)) {
                return 31;
            }
        }
        return 30;
    }

    //
    // Listen for day buttons
    //
    public void dayUpArrowAction(Spinner spinner) {
        // Steps the day up by one, capped at the length of the selected month in the year
        // currently typed; a typed year outside 2000..2037 shows a popup and leaves the day text
        // as it is. For example, day 30 in April goes to 31, and setSpinner shows 30 with the up
        // button disabled.
        String days = spinner.getText();
        if (days != null) {
            int nextmonth = monthCombo.getSelectedIndex() + 1;
            try {
                int ndays = convertToInteger(days);
                ndays += 1;
                int y = convertToInteger(yearSpinner.getText());
                if (y < MIN_YEAR || y > MAX_YEAR) {
                    PopupDialog.showDialog(this, 3,
                            FabricTreeControl.getResource("DateTimeDialog.invalidYear"));
                    return;
                }
                setSpinner(spinner, ndays, 1, getMaxDaysInMonth(y, nextmonth));
            } catch (Exception ex) {
                // On a parse failure the text goes back to the last committed day. The popup
                // appears only when the year text is empty or contains non-digits, because an
                // all-digit year means the bad text was in the day.
                spinner.setText(Integer.toString(day));
                if (yearSpinner.getText().length() != 0) {
                    if (isStringDigits(yearSpinner.getText())) {
                        return;
                    }
                }
                PopupDialog.showDialog(this, 3,
                        FabricTreeControl.getResource("DateTimeDialog.invalidYear"));
            }
        }
    }

    /**
     * Mirror of dayUpArrowAction: stepping below 1 is clamped back to 1 and the down button is
     * disabled.
     */
    public void dayDownArrowAction(Spinner spinner) {
        String days = spinner.getText();
        if (days != null) {
            int nextmonth = monthCombo.getSelectedIndex() + 1;
            try {
                int ndays = convertToInteger(days);
                ndays -= 1;
                int y = convertToInteger(yearSpinner.getText());
                if (y < MIN_YEAR || y > MAX_YEAR) {
                    PopupDialog.showDialog(this, 3,
                            FabricTreeControl.getResource("DateTimeDialog.invalidYear"));
                    return;
                }
                setSpinner(spinner, ndays, 1, getMaxDaysInMonth(y, nextmonth));
            } catch (Exception ex) {
                spinner.setText(Integer.toString(day));
                if (yearSpinner.getText().length() != 0) {
                    if (isStringDigits(yearSpinner.getText())) {
                        return;
                    }
                }
                PopupDialog.showDialog(this, 3,
                        FabricTreeControl.getResource("DateTimeDialog.invalidYear"));
            }
        }
    }

    //
    // Listen for year buttons
    //
    public void yearUpArrowAction(Spinner spinner) {
        // After stepping the year, re-checks February only, since no other month's length depends
        // on the year. In a leap year a day of 28 is set again with limit 29 so its up button
        // returns; in a common year a day of 29 drops to 28. For example, month 2 and day 29 with
        // the year stepped from 2004 to 2005 becomes day 28.
        String y = spinner.getText();
        if (y != null) {
            try {
                int newyear = convertToInteger(y);
                newyear += 1;
                setSpinner(spinner, newyear, MIN_YEAR, MAX_YEAR);

                int nextmonth = monthCombo.getSelectedIndex() + 1;
                //
                // Set may have adjusted the day
                //
                if (isLeapYear(newyear)) {
                    if (nextmonth == 2) {
                        int dday = convertToInteger(daySpinner.getText());
                        if (dday == 28) {
                            setSpinner(daySpinner, dday, 1, getMaxDaysInMonth(newyear, nextmonth));
                        }
                    }
                } else {
                    if (nextmonth == 2) {
                        int dday = convertToInteger(daySpinner.getText());
                        if (dday == 29) {
                            setSpinner(daySpinner, 28, 1, getMaxDaysInMonth(newyear, nextmonth));
                        }
                    }
                }
            } catch (Exception ex) {
                // Unparsable year or day text puts back the last committed year and leaves the day
                // as it is.
                spinner.setText(Integer.toString(year));
                return;
            }
        }
    }

    /**
     * Same February adjustment as yearUpArrowAction, after stepping the year down.
     */
    public void yearDownArrowAction(Spinner spinner) {
        String y = spinner.getText();
        if (y != null) {
            try {
                int newyear = convertToInteger(y);
                newyear -= 1;
                setSpinner(spinner, newyear, MIN_YEAR, MAX_YEAR);
                int nextmonth = monthCombo.getSelectedIndex() + 1;
                //
                // Set may have adjusted the date
                //
                if (isLeapYear(newyear)) {
                    if (nextmonth == 2) {
                        int dday = convertToInteger(daySpinner.getText());
                        if (dday == 28) {
                            setSpinner(daySpinner, dday, 1, getMaxDaysInMonth(newyear, nextmonth));
                        }
                    }
                } else {
                    if (nextmonth == 2) {
                        int dday = convertToInteger(daySpinner.getText());
                        if (dday == 29) {
                            setSpinner(daySpinner, 28, 1, getMaxDaysInMonth(newyear, nextmonth));
                        }
                    }
                }
            } catch (Exception ex) {
                spinner.setText(Integer.toString(year));
                return;
            }
        }
    }

    //
    // Listen for hour buttons
    //
    public void hourUpArrowAction(Spinner spinner) {
        // Hour steps clamp at 0 and 23 instead of wrapping: 23 stepped up becomes 24, which is
        // shown as 23 with the up button disabled. Unparsable text reverts to the last committed
        // hour.
        String h = spinner.getText();
        if (h != null) {
            try {
                int nhour = convertToInteger(h);
                nhour += 1;
                setSpinner(spinner, nhour, 0, 23);
            } catch (Exception ex) {
                spinner.setText(Integer.toString(hour));
            }
        }
    }

    /**
     * The button states are decided from the unclamped value, then the value is clamped. Example
     * with range 0..23: a value of 24 enables down, disables up and shows "23"; a value of 12
     * enables both.
     */
    private void setSpinner(Spinner spinner, int value, int min, int max) {
        spinner.downButtonSetEnabled(value > min);
        spinner.upButtonSetEnabled(value < max);
        if (value > max) value = max;
        if (value < min) value = min;
        spinner.setText(Integer.toString(value));
    }

    /**
     * Down from 0 gives -1, which is shown as 0 with the down button disabled.
     */
    public void hourDownArrowAction(Spinner spinner) {
        String h = spinner.getText();
        if (h != null) {
            try {
                int nhour = convertToInteger(h);
                nhour -= 1;
                setSpinner(spinner, nhour, 0, 23);
            } catch (Exception ex) {
                spinner.setText(Integer.toString(hour));
            }
        }
    }

    //
    // Listen for minutes buttons
    //
    public void minUpArrowAction(Spinner spinner) {
        // Minutes use the same clamping as hours, over 0..59, and revert to the last committed
        // minute on bad text.
        String nm = spinner.getText();
        if (nm != null) {
            try {
                int nmin = convertToInteger(nm);
                nmin += 1;
                setSpinner(spinner, nmin, 0, 59);
            } catch (Exception ex) {
                spinner.setText(Integer.toString(min));
            }
        }
    }

    public void minDownArrowAction(Spinner spinner) {
        String nm = spinner.getText();
        if (nm != null) {
            try {
                int mins = convertToInteger(nm);
                mins -= 1;
                setSpinner(spinner, mins, 0, 59);
            } catch (Exception ex) {
                spinner.setText(Integer.toString(min));
            }
        }
    }

    /**
     * Strips leading zeros before Integer.parseInt: "07" becomes "7" and returns 7, and an
     * all-zero string such as "00" returns 0 without parsing. Null or empty input throws
     * NumberFormatException, as does any text parseInt rejects, and callers catch it to show their
     * popup or revert.
     */
    protected int convertToInteger(String value) {
        if (value == null || value.length() == 0) throw new NumberFormatException();
        int pos = 0;
        while (pos < value.length()) {
            if (value.charAt(pos) == '0')
                pos++;
            else
                break;
        }
        //
        // Check for zero entirely
        //
        if (pos == value.length())
            return 0;
        String cvalue = value.substring(pos);
        return Integer.parseInt(cvalue);
    }

    //
    // Events to wait for after the changes are applied
    //
    protected Vector getEventList() {
        // Event type codes passed on to WaitForUpdateDialog after a change finishes; this class
        // does not interpret them.
        Vector eventList = new Vector();
        eventList.add(new Integer(350));
        eventList.add(new Integer(413));
        eventList.add(new Integer(432));
        return eventList;
    }

    /**
     * Called by the blade for its chassis events, on whichever thread delivers them. A failed
     * reply to one of the five request types the response handler acts on removes the listener
     * straight away. Every event, whatever its type, is then queued for the Swing event thread,
     * because Swing components must only be touched there; ApplyResponseHandler ignores unknown
     * types.
     */
    public void receiveEvent(ChassisEvent cev) {
        //
        // Check for unsuccessful requests -- remove the listeners
        //
        if (!cev.isSuccessful()) {
            switch (cev.getEventType()) {
                case 238:
                case 239:
                case 351:
                case 414:
                case 433:
                    blade.removeChassisEventListener(this);
                    break;
                default:
                    break;
            }
        }
        //
        // Schedule update to control on AWT loop
        //
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, cev));
    }

    /**
     * When applyDateTime returns false, it has already shown a popup, and the buttons are left as
     * they are so the user can correct the entry. When nothing was sent, the dialog closes at
     * once; otherwise every control is disabled until a reply handled in ApplyResponseHandler
     * re-enables or hides it.
     */
    class ApplyButtonListener implements ActionListener {
        DateTimeDialog theDialog = null;

        public ApplyButtonListener(DateTimeDialog dialog) {
            this.theDialog = dialog;
        }

        public void actionPerformed(ActionEvent evt) {
            boolean ret = theDialog.applyDateTime();
            if (ret) {
                if (!waitingOnNtpChange && !waitingOnDateTimeChange &&
                        !waitingOnTimeZoneChange) {
                    closeDownDialog();
                    enableButtons();
                } else {
                    //
                    // Disable all fields -- response will enable
                    //
                    disableButtons();
                }
            }
        }
    }

    class CancelButtonListener implements ActionListener {
        DateTimeDialog theDialog = null;

        public CancelButtonListener(DateTimeDialog dialog) {
            this.theDialog = dialog;
        }

        public void actionPerformed(ActionEvent evt) {
            //
            // Release listeners and hide dialog
            //
            closeDownDialog();
            // Re-enabled after hiding so the dialog does not come back with disabled buttons when
            // it is shown again.
            enableButtons();
        }
    }

    /**
     * Opens the address field only for static discovery (index 0), without looking at the NTP
     * checkbox; enableDateTimeFields and enableAllFields apply the combined rule.
     */
    class DiscoveryComboListener implements ActionListener {
        DateTimeDialog theDialog = null;

        public DiscoveryComboListener(DateTimeDialog dialog) {
            this.theDialog = dialog;
        }

        public void actionPerformed(ActionEvent evt) {
            //
            // Enable static address field on STATIC only
            //
            if (discoveryCombo.getSelectedIndex() == 0) {
                ntpAddrLabel.setEnabled(true);
                ntpAddrText.setEnabled(true);
            } else {
                ntpAddrLabel.setEnabled(false);
                ntpAddrText.setEnabled(false);
            }
        }
    }

    class NTPEnableListener implements ActionListener {
        DateTimeDialog dialog;

        public NTPEnableListener(DateTimeDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Checked opens the NTP fields and locks the date/time fields; unchecked does the
         * opposite.
         */
        public void actionPerformed(ActionEvent evt) {
            boolean enable;
            enable = ntpEnableChBox.isSelected();
            enableDateTimeFields(enable);
        }
    }

    /**
     * Null-guarded so it can still run after clearReferences; close-down, reset and every failure
     * reply path use it.
     */
    public void removeChassisEventListener(ChassisEventListener cel) {
        if (blade != null) {
            blade.removeChassisEventListener(cel);
        }
    }

    /**
     * Runs on the Swing thread for one event and clears the pending flag that the matching request
     * set. A failure shows a popup naming the error and hides the dialog. A success closes the
     * dialog only when no other flag is still pending. When the last admin release, NTP or time
     * zone reply finishes, it shows the dialog from WaitForUpdateDialog.getInstance for this
     * blade.
     */
    class ApplyResponseHandler implements Runnable {
        ChassisEvent evt = null;
        DateTimeDialog dialog = null;

        public ApplyResponseHandler(DateTimeDialog dialog, ChassisEvent cev) {
            this.dialog = dialog;
            this.evt = cev;
        }

        public void run() {
            switch (evt.getEventType()) {
                //
                // Request for admin lock
                //
                case 238:
                    // applyDateTime pairs every lock request with a release and sets
                    // waitingOnReleaseAdmin, so a successful lock reply normally just waits. It
                    // closes here only when neither a release nor a date reply is expected.
                    waitingOnRequestAdmin = false;
                    if (!evt.isSuccessful()) {
                        removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3,
                                StringUtilities.formatString(FabricTreeControl.getResource("DateTimeDialog.adminReqFailed"),
                                        new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                    } else {
                        if (!(waitingOnDateTimeChange) && !waitingOnReleaseAdmin) {
                            enableButtons();
                            removeChassisEventListener(dialog);
                            dialog.setVisible(false);
                        }
                    }
                    break;
                //
                // Release admin lock
                //
                case 239:
                    // Counts down one reply per pair, and only the reply that brings relAdminCount
                    // to 0 finishes. Completion is marked here unless the date reply is still
                    // outstanding, in which case that reply marks it. Example: with two pairs
                    // sent, the first release leaves 1 and does nothing; the second reaches 0 and
                    // closes.
                    --relAdminCount;
                    if (!evt.isSuccessful()) {
                        removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3,
                                StringUtilities.formatString(FabricTreeControl.getResource("DateTimeDialog.adminRelFailed"),
                                        new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                    } else {
                        if (relAdminCount == 0) {
                            waitingOnReleaseAdmin = false;
                            enableButtons();
                            if (!waitingOnDateTimeChange) {
                                dateTimeChangeCompleted = true;
                            }
                            removeChassisEventListener(dialog);
                            dialog.setVisible(false);
                            WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                                    FabricTreeControl.getResource("DateTimeDialog.updating"))
                                    .setVisible(true);
                        }
                    }
                    break;
                //
                // Date time setting
                //
                case 351:
                    // A successful date reply marks completion, but closing is left to the final
                    // release reply while one is still expected.
                    waitingOnDateTimeChange = false;
                    if (!evt.isSuccessful()) {
                        removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3,
                                StringUtilities.formatString(FabricTreeControl.getResource("DateTimeDialog.failed"),
                                        new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                    } else {
                        dateTimeChangeCompleted = true;
                        if (!waitingOnReleaseAdmin) {
                            enableButtons();
                            removeChassisEventListener(dialog);
                            dialog.setVisible(false);
                        }
                    }
                    break;
                //
                // NTP setting
                //
                case 414:
                    // On success, closes and shows the update wait dialog only when no date, time
                    // zone or release reply is still pending; otherwise the last of those replies
                    // finishes the apply.
                    waitingOnNtpChange = false;
                    if (!evt.isSuccessful()) {
                        removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3,
                                StringUtilities.formatString(FabricTreeControl.getResource("DateTimeDialog.error.ntpChangeFailed"),
                                        new Object[]{getFailedString(evt.getErrorType())}));
                        dialog.setVisible(false);
                    } else {
                        if (!waitingOnDateTimeChange && !waitingOnTimeZoneChange &&
                                !waitingOnReleaseAdmin) {
                            removeChassisEventListener(dialog);
                            dialog.setVisible(false);
                            WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                                    FabricTreeControl.getResource("DateTimeDialog.updating"))
                                    .setVisible(true);
                        }
                    }
                    break;
                //
                // Time zone setting
                //
                case 433:
                    // Same rule as the NTP reply: a successful zone reply closes only when no
                    // date, NTP or release reply is still pending.
                    waitingOnTimeZoneChange = false;
                    if (!evt.isSuccessful()) {
                        removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3,
                                StringUtilities.formatString(FabricTreeControl.getResource("DateTimeDialog.error.timeZoneChangeFailed"),
                                        new Object[]{getFailedString(evt.getErrorType())}));
                        dialog.setVisible(false);
                    } else {
                        if (!waitingOnDateTimeChange && !waitingOnNtpChange &&
                                !waitingOnReleaseAdmin) {
                            removeChassisEventListener(dialog);
                            dialog.setVisible(false);
                            WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                                    FabricTreeControl.getResource("DateTimeDialog.updating"))
                                    .setVisible(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
