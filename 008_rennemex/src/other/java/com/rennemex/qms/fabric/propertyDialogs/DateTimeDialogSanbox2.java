package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.Spinner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * GUI dialog for viewing/setting time on the selected sanbox2
 */

public class DateTimeDialogSanbox2 extends QDialog implements ChassisEventListener {

  protected Sanbox2        blade = null;
  protected ChassisEventAdapter eventAdapter = null;
  protected JFrame         frame = null;

  protected JPanel         propertyPanel = null;
  protected JPanel         buttonPanel = null;
  protected JPanel         datePanel = null;
  protected JPanel         timePanel = null;

  /**
   * These are set together by applyDateTime and cleared one per chassis reply.
   */
  protected boolean        waitingOnDateTimeChange = false;
  protected boolean        waitingOnRequestAdmin   = false;
  protected boolean        waitingOnReleaseAdmin   = false;
  /**
   * Exposed through isDateTimeChangeCompleted. It is set only by a successful date/time reply or
   * by a successful release that follows one.
   */
  protected boolean        dateTimeChangeCompleted = false;

  // Date panel

  JLabel monthLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.month"));
  JLabel dayLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.day"));
  JLabel yearLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.year"));

  // Time panel 

  JLabel hourLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.hour"));
  JLabel minLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.minutes"));
  JRadioButton amButton = new JRadioButton(FabricTreeControl.getResource("DateTimeDialog.am"));
  JRadioButton pmButton = new JRadioButton(FabricTreeControl.getResource("DateTimeDialog.pm"));

  ButtonGroup buttonGroup = new ButtonGroup();

  String[] months = { "January", "February", "March", "April", "May", "June",
                      "July", "August", "September", "October", "November", "December" };

  JComboBox monthCombo = new JComboBox(months);
  Spinner daySpinner = new Spinner();
  Spinner yearSpinner = new Spinner();
  Spinner hourSpinner = new Spinner();
  Spinner minutesSpinner = new Spinner();

  // General dialog panel

  JButton applyButton = new JButton(FabricTreeControl.getResource("DateTimeDialog.applyButton"));
  JButton cancelButton = new JButton(FabricTreeControl.getResource("DateTimeDialog.cancelButton"));

  String   curDateTime = null;
  /**
   * These hold the values last read from the chassis by parseDateTime, in 12-hour form with AM
   * true for hours 0–11. The spinners fall back to them when their text cannot be parsed.
   */
  int      month;
  int      day;
  int      year;
  int      hour;
  int      min;
  boolean  AM;
  /**
   * The 12-character MMDDhhmmYYYY string last built by applyDateTime.
   */
  String   newDateTime;

  
  public DateTimeDialogSanbox2(JFrame inFrame, boolean flag, Sanbox2 inBlade) {
    super(inFrame, flag);

    setTitle(FabricTreeControl.getResource("DateTimeDialog.title") + " - " + VendorProperties.getFrameTitle());

    blade = inBlade;
    frame = inFrame;

    // The dialog is registered here and in resetDialog, and every path that hides it removes the
    // registration again: window close, Cancel, and each reply that closes it.
    blade.addChassisEventListener(this);

    // Get the initial date/time from the selected chassis

    parseDateTime(blade.getDateTime());

    // Create the property panel, which simply sets things up for the time panel and date panel

    propertyPanel = createPropertyPanel();

    // Create the buttons
    
    buttonPanel = createButtonPanel();

    // Lay out content pane.

    getContentPane().setLayout(new GridBagLayout());

    GridBagConstraints gridConstraints = new GridBagConstraints();

    gridConstraints.gridx       = 0;
    gridConstraints.gridy       = 0;
    gridConstraints.gridwidth   = 1;
    gridConstraints.gridheight  = 7;
    gridConstraints.weightx     = 2;
    gridConstraints.weighty     = 1.0;
    gridConstraints.anchor      = java.awt.GridBagConstraints.WEST;
    gridConstraints.fill        = java.awt.GridBagConstraints.HORIZONTAL;
    gridConstraints.insets      = new Insets(2, 2, 2, 2);


    // Property Panel

    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(propertyPanel, gridConstraints);

    // Button Panel
    
    gridConstraints.gridx     = 0;
    gridConstraints.gridy     = 7;
    gridConstraints.gridwidth = 1;
    gridConstraints.gridheight = 1;

    getContentPane().add(buttonPanel, gridConstraints);
    
    // Enter triggers Apply as the default button.
    getRootPane().setDefaultButton(applyButton);
    pack();
    validate();

    // Position dialog

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // This runs after pack() so getWidth and getHeight give the laid-out size. It centres the
    // dialog: a 1920-pixel-wide screen and a 400-pixel dialog give x = 760.
    setLocation(((screenSize.width - this.getWidth())/2), (screenSize.height - this.getHeight())/2);
  }

  /**
   * This routine parses the date/time string that the Chassis returns to us
   * (MMDDhhmmYYYY). We fill in the day/month/year/time/etc of the current time
   * on the Chassis in our internal variables. Called when the dialog is created
   * or reset.
   */

  protected void parseDateTime(String inDateTime) {

    String monthString;
    String dayString;
    String hourString;
    String minString;
    String yearString;

    // Falls back to 1 January, year 0, 12 PM, minute 0 when the chassis reports "Unknown" or a
    // string that is not exactly 12 characters. Year 0 is outside the 1900–2200 range Apply
    // accepts, so the year must be changed before Apply succeeds.
    if (inDateTime.equals("Unknown") || inDateTime.length() != 12) {
      month = 1; day = 1; year = 0; hour = 12; min = 0; AM = false;
      return;
    }

    // Break date/time string into individual fields

    monthString = inDateTime.substring(0,2);
    dayString   = inDateTime.substring(2,4);
    hourString  = inDateTime.substring(4,6);
    minString   = inDateTime.substring(6,8);
    yearString  = inDateTime.substring(8);


    try {
      month = Integer.parseInt(monthString);
      day   = Integer.parseInt(dayString);
      hour  = Integer.parseInt(hourString);
      // Example: "031514302024" gives month 3, day 15, hour 14 shown as 2 PM, minute 30, year
      // 2024. Hour 12 stays 12 with AM false, so noon shows as 12 PM.
      AM    = hour < 12;
      // Convert the 24 hour value to 12 hour format; midnight shows as 12 AM
      hour  = (hour > 12) ? hour - 12 : ((hour == 0) ? 12 : hour);
      min   = Integer.parseInt(minString);
      year  = Integer.parseInt(yearString);
    }
    catch (NumberFormatException exp) {
      // Non-numeric fields get the same fallback, and fields parsed before the failure are
      // overwritten too.
      month = 1; day = 1; year = 0; hour = 12; min = 0; AM = false;
    }
  }

  /**
   * Switches the dialog over to another blade. Resets the state left over from the
   * previous blade and fills the fields with the new blade's date/time.
   */

  public void resetDialog(Sanbox2 newBlade) {

    // We no longer need to be an event listener for the blade that we were originally displaying.
    
    blade.removeChassisEventListener(this);

    // Re-enable the "Apply" and "Cancel" button. They could be disabled from a previous
    // viewing of a different blade/chassis.

    enableButtons();

    // Reset any state info

    waitingOnDateTimeChange = false;
    // Flags left pending from a request on the previous blade would otherwise affect when the
    // dialog closes for the new one.
    waitingOnRequestAdmin = false;
    waitingOnReleaseAdmin = false;
    dateTimeChangeCompleted = false;

    // Reset all fields in the dialog to correspond to the new blade.

    blade = newBlade;

    // Listen for the new blade's chassis events

    blade.addChassisEventListener(this);

    // Parse the date/time response

    parseDateTime(blade.getDateTime());

    // Select the current month

    monthCombo.setSelectedIndex(month-1);

    // Initialize spinners

    daySpinner.setText(Integer.toString(day));
    // The arrows are re-enabled because earlier stepping may have left one disabled at a bound.
    daySpinner.downButtonSetEnabled(true);
    daySpinner.upButtonSetEnabled(true);

    yearSpinner.setText(Integer.toString(year));
    yearSpinner.downButtonSetEnabled(true);
    yearSpinner.upButtonSetEnabled(true);

    amButton.setSelected(AM);
    pmButton.setSelected(!AM);

    hourSpinner.setText(Integer.toString(hour));
    hourSpinner.downButtonSetEnabled(true);
    hourSpinner.upButtonSetEnabled(true);

    minutesSpinner.setText(Integer.toString(min));
    minutesSpinner.downButtonSetEnabled(true);
    minutesSpinner.upButtonSetEnabled(true);
  }

  /**
   * This is called once by the constructor to layout the button panel
   */

  public JPanel createButtonPanel() {

    JPanel      buttonPanel = new JPanel();
    JButton     button;

    button = applyButton;
      
    button.addActionListener(new ApplyButtonListener(this));
    button.setMnemonic('O');

    button = cancelButton;
    button.addActionListener(new CancelButtonListener(this));
    button.setMnemonic('C');

    // Populate button panel

    GridBagConstraints gridConstraints = new GridBagConstraints();

    gridConstraints.gridx       = 0;
    gridConstraints.gridy       = 0;
    gridConstraints.gridwidth   = 1;
    gridConstraints.gridheight  = 1;
    gridConstraints.weightx     = 2;
    gridConstraints.weighty     = 1.0;
    gridConstraints.anchor      = java.awt.GridBagConstraints.WEST;
    gridConstraints.fill        = java.awt.GridBagConstraints.HORIZONTAL;
    gridConstraints.insets      = new Insets(2, 2, 2, 2);

    buttonPanel.add(applyButton, gridConstraints);
    gridConstraints.gridx = 1;
    buttonPanel.add(cancelButton);

    return buttonPanel;
  }

  /**
   * This is called once by the constructor to layout the date panel.
   * It creates a month pull down and a spinner for the day and year.
   * It displays the month on the sanbox2 by default.
   */

  public JPanel createDatePanel() {

    JPanel      datePanel = new JPanel();

    datePanel.setLayout(new GridBagLayout());

    GridBagConstraints gridConstraints = new GridBagConstraints();

    gridConstraints.gridx       = 0;
    gridConstraints.gridy       = 0;
    gridConstraints.gridwidth   = 1;
    gridConstraints.gridheight  = 1;
    gridConstraints.anchor      = java.awt.GridBagConstraints.WEST;
    gridConstraints.fill        = java.awt.GridBagConstraints.HORIZONTAL;
    gridConstraints.weightx     = 0.0;
    gridConstraints.weighty     = 0.0;
    gridConstraints.insets      = new Insets(5, 20, 5, 2);

    datePanel.add(monthLabel, gridConstraints);

    gridConstraints.gridx       = 1;
    gridConstraints.gridy       = 0;
    gridConstraints.weightx     = 1.0;
    gridConstraints.weighty     = 0.0;
    gridConstraints.insets      = new Insets(5, 2, 5, 20);

    datePanel.add(monthCombo, gridConstraints);

    // Second row date panel

    gridConstraints.gridx       = 0;
    gridConstraints.gridy       = 1;
    gridConstraints.insets      = new Insets(5, 20, 5, 2);

    datePanel.add(dayLabel, gridConstraints);

    gridConstraints.gridx       = 1;
    gridConstraints.insets      = new Insets(5, 2, 5, 20);

    datePanel.add(daySpinner, gridConstraints);

    // Third row date panel

    gridConstraints.gridx       = 0;
    gridConstraints.gridy       = 2;
    gridConstraints.insets      = new Insets(5, 20, 5, 2);

    datePanel.add(yearLabel, gridConstraints);

    gridConstraints.gridx       = 1;
    gridConstraints.insets      = new Insets(5, 2, 5, 20);

    datePanel.add(yearSpinner, gridConstraints);

    datePanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.date")));

    // Initialize spinners

    monthCombo.setSelectedIndex(month-1);

    daySpinner.setText(Integer.toString(day));
    // These strings name the arrow methods below and must be changed with them.
    daySpinner.setUpArrowAction(this, "dayUpArrowAction");
    daySpinner.setDownArrowAction(this, "dayDownArrowAction");

    yearSpinner.setText(Integer.toString(year));
    yearSpinner.setUpArrowAction(this, "yearUpArrowAction");
    yearSpinner.setDownArrowAction(this, "yearDownArrowAction");

    daySpinner.setEditable(true);
    yearSpinner.setEditable(true);

    return datePanel;
  }

  /**
   * This is called once by the constructor to layout the time panel
   */

  public JPanel createTimePanel() {

    JPanel      timePanel = new JPanel();

    timePanel.setLayout(new GridBagLayout());

    GridBagConstraints gridConstraints = new GridBagConstraints();

    gridConstraints.gridx       = 0;
    gridConstraints.gridy       = 0;
    gridConstraints.gridwidth   = 1;
    gridConstraints.gridheight  = 1;
    gridConstraints.anchor      = java.awt.GridBagConstraints.WEST;
    gridConstraints.fill        = java.awt.GridBagConstraints.HORIZONTAL;
    gridConstraints.weightx     = 0.0;
    gridConstraints.weighty     = 0.0;
    gridConstraints.insets      = new Insets(5, 20, 5, 2);

    timePanel.add(hourLabel, gridConstraints);

    gridConstraints.gridx       = 1;
    gridConstraints.gridy       = 0;
    gridConstraints.weightx     = 1.0;
    gridConstraints.weighty     = 0.0;
    gridConstraints.insets      = new Insets(5, 2, 5, 20);

    timePanel.add(hourSpinner, gridConstraints);

    // Second row time panel

    gridConstraints.gridx       = 0;
    gridConstraints.gridy       = 1;
    gridConstraints.insets      = new Insets(5, 20, 5, 2);

    timePanel.add(minLabel, gridConstraints);

    gridConstraints.gridx       = 1;
    gridConstraints.insets      = new Insets(5, 2, 5, 20);

    timePanel.add(minutesSpinner, gridConstraints);

    // Third row time panel

    gridConstraints.gridx       = 0;
    gridConstraints.gridy       = 2;
    gridConstraints.insets      = new Insets(5, 20, 5, 2);

    timePanel.add(amButton, gridConstraints);

    gridConstraints.gridx       = 1;
    gridConstraints.insets      = new Insets(5, 2, 5, 20);

    timePanel.add(pmButton, gridConstraints);

    timePanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("DateTimeDialog.time")));

    // The group keeps AM and PM mutually exclusive.
    buttonGroup.add(amButton);
    buttonGroup.add(pmButton);

    amButton.setSelected(AM);
    pmButton.setSelected(!AM);

    // Initialize spinners

    hourSpinner.setText(Integer.toString(hour));
    hourSpinner.setUpArrowAction(this, "hourUpArrowAction");
    hourSpinner.setDownArrowAction(this, "hourDownArrowAction");

    minutesSpinner.setText(Integer.toString(min));
    minutesSpinner.setUpArrowAction(this, "minUpArrowAction");
    minutesSpinner.setDownArrowAction(this, "minDownArrowAction");

    hourSpinner.setEditable(true);
    minutesSpinner.setEditable(true);

    return timePanel;
  }

  /**
   * This is called once by the constructor to layout the property panel.
   * This panel just contains the date panel and time panel.
   */

  protected JPanel createPropertyPanel() {

    JPanel panel = new JPanel();

    panel.setLayout(new GridBagLayout());

    datePanel = createDatePanel();
    timePanel = createTimePanel();

    // Populate panel

    GridBagConstraints gridConstraints = new GridBagConstraints();

    gridConstraints.gridx       = 0;
    gridConstraints.gridy       = 0;
    gridConstraints.gridwidth   = 1;
    gridConstraints.gridheight  = 1;
    gridConstraints.anchor      = java.awt.GridBagConstraints.CENTER;
    gridConstraints.fill        = java.awt.GridBagConstraints.HORIZONTAL;
    gridConstraints.weightx     = 2;
    gridConstraints.weighty     = 1;
    gridConstraints.insets      = new Insets(2, 40, 2, 40);

    panel.add(datePanel, gridConstraints);

    gridConstraints.gridy = 1;

    panel.add(timePanel, gridConstraints);

    return panel;
  }

  /**
   * This routine is called when the Close button on the window is hit.
   */
  
  protected void processWindowEvent(WindowEvent e) {
    // The dialog is hidden, not disposed, and the listener is removed because hiding alone would
    // leave it registered.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      blade.removeChassisEventListener(this);
      this.setVisible(false);
    }
  }

  /**
   * Has the date/time change request been satisfied?
   */

  public boolean isDateTimeChangeCompleted() {
    return dateTimeChangeCompleted;
  }

  /**
   * This is called whenever there was a failure setting the date/time,
   * requesting admin permission, or releasing admin permission. Just translates
   * the error value to a text string.
   */

  public String getFailedString(ErrorType errorReason) {

    // Gives text such as "[Reason: " + translated error + "]", shown on its own line under the
    // failure message.
    String errorString = "[Reason: " + FabricTreeControl.translateErrorType(errorReason) + "]";

    return errorString;
  }

  /**
   * Called when a request to change the date/time was sent to the Chassis.
   * Disables the "Apply" button until we get a response from the Chassis.
   */

  public void disableButtons() {
    applyButton.setEnabled(false);
    // Cancel is always enabled
  }

  /**
   * Enables the buttons we disabled in the previous function.
   */
  
  public void enableButtons() {
    applyButton.setEnabled(true);
    cancelButton.setEnabled(true);
  }

  /**
   * This is called whenever the user hits the "Apply" button. It checks the entered
   * date/time for errors and sends the change request to the chassis.
   * Returns 1 if the request was sent, -1 if the input was invalid.
   */

  protected int applyDateTime() {

    // Get month string from one of the JComboBox strings

    int monthInt   = monthCombo.getSelectedIndex() + 1;
    int yearInt;
    int dayInt;
    int hourInt;
    int minuteInt;

    // Check year range

    try {
      // The year is read first because the day check needs it to size February.
      yearInt = Integer.parseInt(yearSpinner.getText());
      if (yearInt < 1900 || yearInt > 2200) {
        PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("DateTimeDialog.invalidYear"));
        return -1;
      }
    }
    catch (Exception ex) {
      PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("DateTimeDialog.invalidYear"));
      return -1;
    }

   // Check day range

    try {
      dayInt = Integer.parseInt(daySpinner.getText());
      if (!isValidDay(yearInt, monthInt, dayInt)) {
        PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("DateTimeDialog.invalidDay"));
        return -1;
      }
    }
    catch (Exception ex) {
      PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("DateTimeDialog.invalidDay"));
      return -1;
    }

    // Check range of hour

    try {
      hourInt = Integer.parseInt(hourSpinner.getText());
      if (hourInt < 1 || hourInt > 12) {
        PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("DateTimeDialog.invalidHour"));
        return -1;
      }
    }
    catch (Exception ex) {
      PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("DateTimeDialog.invalidHour"));
      return -1;
    }

   // Check minute range

    try {
      minuteInt = Integer.parseInt(minutesSpinner.getText());
      if (minuteInt < 0 || minuteInt > 59) {
        PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("DateTimeDialog.invalidMinutes"));
        return -1;
      }
    }
    catch (Exception ex) {
      PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("DateTimeDialog.invalidMinutes"));
      return -1;
    }

    // On to hour AM/PM

    boolean amSelected = amButton.isSelected();

    // Back to 24-hour form: 2 PM becomes 14, 12 PM stays 12, and 12 AM becomes 0 below.
    if (hourInt < 12 && amSelected == false)  {
      hourInt += 12;
    }
    else if (hourInt == 12 && amSelected) {
      // 12 AM is midnight
      hourInt = 0;
    }

    // Send request to change date/time.

    StringBuffer dateTimeBuf = new StringBuffer();

    // Each field is zero-padded to two digits to build MMDDhhmmYYYY, the layout parseDateTime
    // reads. For example, 5 March 2024 at 12:07 AM gives "030500072024".
    if (monthInt < 10) {
      dateTimeBuf.append("0");
    }

    dateTimeBuf.append(Integer.toString(monthInt));

    if (dayInt < 10) {
      dateTimeBuf.append("0");
    }

    dateTimeBuf.append(Integer.toString(dayInt));

    if (hourInt < 10) {
      dateTimeBuf.append("0");
    }

    dateTimeBuf.append(Integer.toString(hourInt));

    if (minuteInt < 10) {
      dateTimeBuf.append("0");
    }

    dateTimeBuf.append(Integer.toString(minuteInt));

    // The year is not padded. The 1900–2200 check keeps it at four digits, and the other checks
    // keep each field at two, so the string is always 12 characters.
    dateTimeBuf.append(Integer.toString(yearInt));

    // Save this new date/time so it can be checked when we get a response from the chassis
    
    newDateTime = dateTimeBuf.toString();

    // All three flags are raised before any request is sent. Each reply in ApplyResponseHandler
    // clears its own flag and reads the others to decide whether to close the dialog and whether
    // to mark the change completed.
    waitingOnDateTimeChange = true;
    waitingOnRequestAdmin   = true;
    waitingOnReleaseAdmin   = true;

    // Send request to chassis to set updated resource

    blade.requestAdmin();
    blade.applyDateTime(newDateTime);
    blade.releaseAdmin();

    // The reply to our request is handled by receiveEvent
    
    return 1;
  }

  /**
   * The day must be at least 1 and no more than the month's length. Month numbers outside 1–12
   * fall through the switch and accept any positive day.
   */
  protected boolean isValidDay(int year, int monthInt, int dayInt) {

    if (dayInt < 1)
      return false;

    switch(monthInt) {
    case(1):
      if (dayInt > 31) 
        return false;
      break;
    case(3):
      if (dayInt > 31) 
        return false;
      break;
    case(5):
      if (dayInt > 31) 
        return false;
      break;
    case(7):
      if (dayInt > 31) 
        return false;
      break;
    case(8):
      if (dayInt > 31) 
        return false;
      break;
    case(10):
      if (dayInt > 31) 
        return false;
      break;
    case(12):
      if (dayInt > 31)
        return false;
      break;
    case(4):
      if (dayInt > 30) 
        return false;
      break;
    case(6):
      if (dayInt > 30)
        return false;
      break;
    case(9):
      if (dayInt > 30) 
        return false;
      break;
    case(11):
      if (dayInt > 30) 
        return false;
      break;
    
    // Gregorian leap rule: 2024 and 2000 allow 29 days, while 1900 and 2023 allow 28.
    case(2):
      // First handle leap year
      if ((((year % 4) == 0) && !((year % 100) == 0)) || ((year % 400) == 0)) {
        if (dayInt > 29)
          return false; 
      } 
      else {
        if (dayInt > 28)
          return false;
      }
      break;
    }

    return true;
  }

  /**
   * Uses the same month lengths as isValidDay, and a month outside 1–12 gets 30. The day spinner
   * uses it to decide when to disable its up arrow.
   */
  protected int getMaxDaysInMonth(int year, int monthInt) {

    switch(monthInt) {
    case(1):
    case(3):
    case(5):
    case(7):
    case(8):
    case(10):
    case(12):
      return 31;
    case(4):
    case(6):
    case(9):
    case(11):
      return 30;
    case(2):
      // First handle leap year
      if ((((year % 4) == 0) && !((year % 100) == 0)) || ((year % 400) == 0)) {
        return 29;
      } 
      else {
        return 28;
      }
    }

    return 30;
  }

  /**
   * This is called when somebody hits the arrow up key of the day spinner
   */

  public void dayUpArrowAction(Spinner spinner) {

    // The buttons are enabled from the value after the step: at 28 in February 2024, one step up
    // gives 29 and disables up. If the day or the year fails to parse, the text reverts to the day
    // read from the chassis, not the last typed value.
    String dayString = spinner.getText();
    int monthInt;
    int yearInt;
    int dayInt;

    if (dayString == null) {
      return;
    }

    monthInt = monthCombo.getSelectedIndex() + 1;

    try {

      dayInt = Integer.parseInt(dayString);
      dayInt += 1;

      yearInt = Integer.parseInt(yearSpinner.getText());

      spinner.downButtonSetEnabled(dayInt > 1);

      spinner.upButtonSetEnabled(dayInt < getMaxDaysInMonth(yearInt, monthInt));

      spinner.setText(Integer.toString(dayInt));
    }
    catch (Exception exp) {
      spinner.setText(Integer.toString(day));
    }
  }

  /**
   * This is called when somebody hits the arrow down key of the day spinner
   */
  
  public void dayDownArrowAction(Spinner spinner) {

    // This mirrors dayUpArrowAction: stepping from 2 down to 1 disables the down arrow.
    String dayString = spinner.getText();
    int    monthInt;
    int    yearInt;
    int    dayInt;

    if (dayString == null) {
      return;
    }

    monthInt = monthCombo.getSelectedIndex() + 1;

    try {

      dayInt = Integer.parseInt(dayString);
      dayInt -= 1;

      yearInt = Integer.parseInt(yearSpinner.getText());
      
      spinner.downButtonSetEnabled(dayInt > 1);

      spinner.upButtonSetEnabled(dayInt < getMaxDaysInMonth(yearInt, monthInt));

      spinner.setText(Integer.toString(dayInt));
    }
    catch (Exception exp) {
      spinner.setText(Integer.toString(day));
    }
  }

  /**
   * This is called when somebody hits the arrow up key of the year spinner
   */

  public void yearUpArrowAction(Spinner spinner) {

    // Year arrows stop at 1900 and 2200, the same range applyDateTime accepts. A bad entry reverts
    // to the chassis year.
    String yearString = spinner.getText();
    int    yearInt;

    if (yearString == null) {
      return;
    }

    try {

      yearInt = Integer.parseInt(yearString);
      yearInt += 1;

      spinner.downButtonSetEnabled(yearInt > 1900);

      spinner.upButtonSetEnabled(yearInt < 2200);

      spinner.setText(Integer.toString(yearInt));
    }
    catch (Exception exp) {
      spinner.setText(Integer.toString(year));
    }
  }

  /**
   * This is called when somebody hits the arrow down key of the year spinner
   */

  public void yearDownArrowAction(Spinner spinner) {

    String yearString = spinner.getText();
    int    yearInt;

    if (yearString == null) {
      return;
    }

    try {

      yearInt = Integer.parseInt(yearString);
      yearInt -= 1;

      spinner.downButtonSetEnabled(yearInt > 1900);

      spinner.upButtonSetEnabled(yearInt < 2200);

      spinner.setText(Integer.toString(yearInt));
    }
    catch (Exception exp) {
      spinner.setText(Integer.toString(year));
    }
  }

  /**
   * This is called when somebody hits the arrow up key of the hour spinner
   */

  public void hourUpArrowAction(Spinner spinner) {

    // Hour arrows cover 1–12, the 12-hour form that the AM/PM buttons complete. A bad entry
    // reverts to the chassis hour.
    String hourString = spinner.getText();
    int hourInt;

    if (hourString == null) {
      return;
    }

    try {

      hourInt = Integer.parseInt(hourString);
      hourInt += 1;

      spinner.downButtonSetEnabled(hourInt > 1);

      spinner.upButtonSetEnabled(hourInt < 12);

      spinner.setText(Integer.toString(hourInt));
    }
    catch (Exception exp) {
      spinner.setText(Integer.toString(hour));
    }
  }

  /**
   * This is called when somebody hits the arrow down key of the hour spinner
   */

  public void hourDownArrowAction(Spinner spinner) {

    String hourString = spinner.getText();
    int hourInt;

    if (hourString == null) {
      return;
    }

    try {

      hourInt = Integer.parseInt(hourString);
      hourInt -= 1;

      spinner.downButtonSetEnabled(hourInt > 1);

      spinner.upButtonSetEnabled(hourInt < 12);

      spinner.setText(Integer.toString(hourInt));
    }
    catch (Exception exp) {
      spinner.setText(Integer.toString(hour));
    }
  }

  /**
   * This is called when somebody hits the arrow up key of the minute spinner
   */

  public void minUpArrowAction(Spinner spinner) {

    // Minute arrows cover 0–59, the same range applyDateTime accepts. A bad entry reverts to the
    // chassis minute.
    String minuteString = spinner.getText();
    int minuteInt;
    
    if (minuteString == null) {
      return;
    }

    try {

      minuteInt = Integer.parseInt(minuteString);
      minuteInt += 1;
      
      spinner.downButtonSetEnabled(minuteInt > 0);
      
      spinner.upButtonSetEnabled(minuteInt < 59);
      
      spinner.setText(Integer.toString(minuteInt));
    }
    catch (Exception exp) {
      spinner.setText(Integer.toString(min));
    }
  }

  /**
   * This is called when somebody hits the arrow down key of the minute spinner
   */

  public void minDownArrowAction(Spinner spinner) {

    String minuteString = spinner.getText();
    int minuteInt;
    
    if (minuteString == null) {
      return;
    }

    try {

      minuteInt = Integer.parseInt(minuteString);
      minuteInt -= 1;
      
      spinner.downButtonSetEnabled(minuteInt > 0);
      
      spinner.upButtonSetEnabled(minuteInt < 59);
      
      spinner.setText(Integer.toString(minuteInt));
    }
    catch (Exception exp) {
      spinner.setText(Integer.toString(min));
    }
  }

  /**
   * Receives chassis events. The handling is passed to AWT's event dispatch
   * thread with SwingUtilities.invokeLater.
   */

  public void receiveEvent(ChassisEvent evt) {

    // Whatever thread delivers the event, the handler runs on the event dispatch thread. That is
    // the same thread as the button listeners, so the waiting flags and the Swing components are
    // changed from that one thread.
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));

  }
  
  /**
   * This class is used as the listener of the "Apply" button. It allows us to get 
   * notified whenever the user selects the "Apply" button.
   */

  class ApplyButtonListener implements ActionListener {

    DateTimeDialogSanbox2 theDialog = null;

    public ApplyButtonListener(DateTimeDialogSanbox2 in_theDialog) {
        theDialog = in_theDialog;
    }

    public void actionPerformed(ActionEvent e) {

      if (theDialog.applyDateTime() == 1) {

        // The reply to our request is handled by receiveEvent

        if (waitingOnDateTimeChange) {
          // receiveEvent posts every reply with invokeLater, so no reply handler has run yet when
          // this is reached on the event thread. After applyDateTime returns 1 the flag is still
          // true here, and Apply is disabled.
          disableButtons();
        }
        else {
          enableButtons();
        }
      }
    }
  }

  /**
   * This class is used as the listener for the "Cancel" button.
   */

  class CancelButtonListener implements ActionListener {

    DateTimeDialogSanbox2 theDialog = null;

    public CancelButtonListener(DateTimeDialogSanbox2 in_theDialog) {
        theDialog = in_theDialog;
    }
   
    public void actionPerformed(ActionEvent e) {
      // Cancel does not withdraw requests already sent. It only stops listening and hides the
      // dialog, so later replies are not handled.
      blade.removeChassisEventListener(theDialog);
      enableButtons();
      theDialog.setVisible(false);
    }
  }

  /**
   * Handles the chassis replies to the admin session and date/time requests
   * on AWT's event dispatch thread.
   */

  class ApplyResponseHandler implements Runnable {

    ChassisEvent     evt = null;
    DateTimeDialogSanbox2 dialog = null;

    public ApplyResponseHandler(DateTimeDialogSanbox2 in_dialog, ChassisEvent in_evt) {
        dialog = in_dialog;
        evt = in_evt;
    }

    public void run() {

      switch(evt.getEventType()) {

      // Admin session request reply
      case 238:

        // A failed admin request closes the dialog at once and skips the remaining checks. On
        // success the dialog closes here only if the date/time and release replies have both
        // already arrived.
        waitingOnRequestAdmin = false;

        if (!evt.isSuccessful()) {

          // Failed to get sanbox2 admin session

          blade.removeChassisEventListener(dialog);

          PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("DateTimeDialog.adminReqFailed") + "\n" + getFailedString(evt.getErrorType()));

          enableButtons();
          dialog.setVisible(false);
          return;
        }

        // If we've successfully completed the date/time request change along with
        // releasing admin, close the window.
        
        if (!waitingOnDateTimeChange && !waitingOnReleaseAdmin) {
          enableButtons();
          blade.removeChassisEventListener(dialog);
          dialog.setVisible(false);
        }

        break;

      // Admin session release reply
      case 239:

        // Release reply. On success the dialog closes whether or not the date/time reply has come;
        // the change is marked completed here only if that reply arrived first.
        waitingOnReleaseAdmin = false;

        if (!evt.isSuccessful()) {

          // Failed to release sanbox2 admin session, close the window.

          blade.removeChassisEventListener(dialog);

          PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("DateTimeDialog.adminRelFailed") + "\n" + getFailedString(evt.getErrorType()));

          enableButtons();
          dialog.setVisible(false);
          return;
        }

        // Admin released; close the window.
        
        enableButtons();
        
        if (!waitingOnDateTimeChange) {
          dateTimeChangeCompleted = true;
        }

        blade.removeChassisEventListener(dialog);
        dialog.setVisible(false);

        break;

      // Date/time change reply
      case 357:

        // Date/time reply. A success marks the change completed at once, but the dialog closes
        // here only if the release reply is already in; otherwise the release reply closes it.
        waitingOnDateTimeChange = false;

        if (!evt.isSuccessful()) {

          // Failed to apply date/time changes

          blade.removeChassisEventListener(dialog);

          PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("DateTimeDialog.failed") + "\n" + getFailedString(evt.getErrorType()));

          enableButtons();
          dialog.setVisible(false);
          return;
        }

        // If we've successfully completed the date/time request change along with
        // releasing admin, close the window.
        
        dateTimeChangeCompleted = true;

        if (!waitingOnReleaseAdmin) {
          enableButtons();
          blade.removeChassisEventListener(dialog);
          dialog.setVisible(false);
        }

        break;

      default:
        // Ignore uninteresting commands from Chassis
      }
    }
  }
}
