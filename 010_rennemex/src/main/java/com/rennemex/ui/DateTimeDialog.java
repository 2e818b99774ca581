/*
 * Shows a Swing dialog where the user picks a date and a 12-hour time with AM/PM, and reports
 * whether the choice was applied. showDialog first runs setDateTime, which loads a millisecond
 * timestamp into the month, day, year, hour and minute fields. fillControls then copies those
 * fields into the combo box, spinners and radio buttons, and setVisible blocks while a modal
 * dialog is shown. Apply runs getDateTimeFromControls, which validates the typed text and only
 * then writes it back to the fields, storing PM hours in 24-hour form; getDateTime builds a Date
 * from those fields. Arrow clicks call the handler methods named by string, which step a spinner's
 * value and enable or disable its buttons at the ends of its range.
 */
package com.rennemex.ui;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DateTimeDialog extends QDialog
{
  protected JPanel				propertyPanel = null;
  protected JPanel				datePanel = null;
  protected JPanel				timePanel = null;
  JLabel          monthLabel = new JLabel(DeviceUtilities.getResource("DateTimeDialog.month"));
  JLabel          dayLabel = new JLabel(DeviceUtilities.getResource("DateTimeDialog.day"));
  JLabel          yearLabel = new JLabel(DeviceUtilities.getResource("DateTimeDialog.year"));
  JLabel          hourLabel = new JLabel(DeviceUtilities.getResource("DateTimeDialog.hour"));
  JLabel          minLabel = new JLabel(DeviceUtilities.getResource("DateTimeDialog.minutes"));
  JRadioButton    amButton = new JRadioButton(DeviceUtilities.getResource("DateTimeDialog.am"));
  JRadioButton    pmButton = new JRadioButton(DeviceUtilities.getResource("DateTimeDialog.pm"));
  ButtonGroup     buttonGroup = new ButtonGroup();
  /**
   * Index 0 is January, so a combo index plus one gives the 1-based month that the fields and
   * isValidDay use.
   */
  String[]        months = { DeviceUtilities.getResource("DateTimeDialog.january"),
                             DeviceUtilities.getResource("DateTimeDialog.february"),
                             DeviceUtilities.getResource("DateTimeDialog.march"),
                             DeviceUtilities.getResource("DateTimeDialog.april"),
                             DeviceUtilities.getResource("DateTimeDialog.may"),
                             DeviceUtilities.getResource("DateTimeDialog.june"),
                             DeviceUtilities.getResource("DateTimeDialog.july"),
                             DeviceUtilities.getResource("DateTimeDialog.august"),
                             DeviceUtilities.getResource("DateTimeDialog.september"),
                             DeviceUtilities.getResource("DateTimeDialog.october"),
                             DeviceUtilities.getResource("DateTimeDialog.november"),
                             DeviceUtilities.getResource("DateTimeDialog.december") };
  
  /**
   * These year bounds serve both the year spinner's arrows and the check on Apply; setMinYear can
   * move MIN_YEAR, while MAX_YEAR has no setter.
   */
  private int MAX_YEAR = 2037, MIN_YEAR = 1970;
  
  /**
   * This combo is built from months, so the months array must stay declared above it: field
   * initializers run in textual order, and a still-null array here would make construction fail.
   */
  protected JComboBox     monthCombo = new JComboBox(months);
  Spinner         daySpinner = new Spinner();
  Spinner         yearSpinner = new Spinner();
  Spinner         hourSpinner = new Spinner();
  Spinner         minutesSpinner = new Spinner();
  QButton         applyButton = 
                          new QButton(DeviceUtilities.getResource("DateTimeDialog.applyButton"));
  QButton         cancelButton = 
                          new QButton(DeviceUtilities.getResource("DateTimeDialog.cancelButton"));
  
  // Date and time values backing the dialog controls
  protected int				month;
  protected int				day;
  protected int				year;
  /**
   * Holds 1 to 12 after setDateTime, but getDateTimeFromControls stores PM hours as 13 to 23 and
   * getDateTime turns 12 AM into 0, so the range depends on which of these calls ran last.
   */
  protected int				hour;
  protected int				min;
  /**
   * True for AM; it is read together with hour, because 12 with AM true means midnight.
   */
  protected boolean			AM;
  protected String			newDateTime;

  // Result of the dialog: 0 when applied, 2 when cancelled
  private int option = 2;

  public DateTimeDialog(Frame owner, boolean modal)
  {
    super(owner, modal);
    // Field initializers have already run when this body starts, so every control exists before
    // createPropertyPanel lays them out.
    Container    contentPane = getContentPane();
    
    setTitle(DeviceUtilities.getResource("DateTimeDialog.title"));

    // Create and add the main panel
    propertyPanel = createPropertyPanel();
    
    // Add the button panels
    JPanel			buttonPanel = new JPanel();
    JPanel			buttons = createButtonPanel();

    buttonPanel.add(buttons);
    
    // Define the layout
    contentPane.setLayout(new GridBagLayout());
    // The property panel takes spare width and height (weights 1.0), while the button row below
    // keeps its packed size and is centred.
    contentPane.add(propertyPanel,
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(2, 2, 2, 2), 0, 0));
    contentPane.add(buttonPanel,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.NONE,
                      new Insets(2, 2, 2, 2), 0, 0));
    
    // Make the apply button the default button
    getRootPane().setDefaultButton(applyButton);

    // Pack
    pack();
    setResizable(false);

    // pack has already fixed the size, so getWidth and getHeight are real here; for example, a 400
    // by 300 dialog on a 1920 by 1080 screen is placed at 760, 390.
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);  
  }
  
  /**
   *
   * Sets the minimum allowed year.
   */
   
  public void setMinYear(int year)
  {
    // The next Apply check and year arrow clicks use the new value at once, but the year spinner's
    // button states change only at the next fillControls, such as the one showDialog triggers.
    MIN_YEAR = year;
  }
  
  /**
   *
   * Set the value of the date and time controls on the dialog
   */
   
  public void setDateTime(long dt)
  {
    // First convert the long value to a more usable format
    Date		dateTime = new Date(dt);
    // Calendar.getInstance uses the default time zone and locale, so the fields hold local
    // wall-clock values.
    Calendar	d = Calendar.getInstance();
    d.setTime(dateTime);
    month = d.get(Calendar.MONTH) + 1; // because in the UI it's Jan = 1,
                                       // Feb = 2 etc.
    day = d.get(Calendar.DATE);
    year = d.get(Calendar.YEAR);
    hour = d.get(Calendar.HOUR);
    // Calendar.HOUR runs from 0 to 11, so midnight and noon both read 0 and are shown as 12; for
    // example, 00:30 becomes 12:30 AM and 12:30 becomes 12:30 PM.
    if (hour == 0)
    hour = 12;
    min = d.get(Calendar.MINUTE);
    AM = (d.get(Calendar.AM_PM) == Calendar.AM);
    // Pushes the new values into the controls so the dialog opens showing them.
    fillControls();
  }

  /**
   *
   * Gets the value of the date and time controls from the dialog
   */
   
  public Date getDateTime()
  {
    //	12 AM is hour 0 of the day
    
    Calendar	d = Calendar.getInstance();
    
    // Expects hour and AM as getDateTimeFromControls leaves them after Apply: 13 to 23 for PM, 1
    // to 12 for AM. Only 12 AM needs changing, to hour 0; this rewrites the field itself, and a
    // second call leaves 0 as it is.
    if ((hour == 12) && AM)
    hour = 0;
    
    // Calendar months are 0-based, hence month - 1; for example, month 3 (March) is passed as 2.
    d.set(year, month - 1, day, hour, min, 0);
    // getInstance starts from the current time, and set does not touch milliseconds, so without
    // this line the Date would carry the current millisecond fraction.
    d.set(Calendar.MILLISECOND, 0);
    
    return d.getTime();
  }

  /**
   *
   * Create the button panel
   */

  public JPanel createButtonPanel()
  {
    // Called once, from the constructor; each call adds one more listener to each of the two
    // shared buttons.
    JPanel			buttonPanel = new JPanel();
    
    // A GridLayout built with no arguments puts all components in one row with equal widths.
    buttonPanel.setLayout(new GridLayout());
    
    // Attach the action listeners
    applyButton.addActionListener(new ApplyButtonListener(this));
    cancelButton.addActionListener(new CancelButtonListener(this));
    
    buttonPanel.add(applyButton);
    buttonPanel.add(cancelButton);
    
    return buttonPanel;
  }
  
  /**
   *
   * Creates the date panel
   */
   
  public JPanel createDatePanel()
  {
    JPanel		panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    panel.add(monthLabel,
              new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 5, 2), 0, 0));
    panel.add(monthCombo,
              new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 2, 5, 20), 0, 0));
    panel.add(dayLabel,
              new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 5, 2), 0, 0));
    panel.add(daySpinner,
              new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 2, 5, 20), 0, 0));
    panel.add(yearLabel,
              new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 5, 2), 0, 0));
    panel.add(yearSpinner,
              new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 2, 5, 20), 0, 0));
    panel.setBorder(BorderFactory.createTitledBorder(DeviceUtilities.getResource("DateTimeDialog.date")));
    // Editable spinners let the user type values that the arrow bounds never see; typed text is
    // checked only when Apply calls getDateTimeFromControls.
    daySpinner.setEditable(true);
    yearSpinner.setEditable(true);
    return panel;
  }
  
  /**
   *
   * Load the current date and time values into the controls
   */
   
  public void fillControls()
  {		
    // month must be 1 to 12 here; while the fields are still zero, as during construction, the
    // index is -1 and JComboBox clears its selection.
    monthCombo.setSelectedIndex(month - 1);
    
    // The day's upper bound follows the stored year and month, for example 29 for February 2024
    // and 28 for February 2023.
    setSpinner(daySpinner, day, 1, getMaxDaysInMonth(year, month));
    // The strings name the public handler methods further down and must match them exactly.
    daySpinner.setUpArrowAction(this, "dayUpArrowAction");
    daySpinner.setDownArrowAction(this, "dayDownArrowAction");
    
    setSpinner(yearSpinner, year, MIN_YEAR, MAX_YEAR);
    yearSpinner.setUpArrowAction(this, "yearUpArrowAction");
    yearSpinner.setDownArrowAction(this, "yearDownArrowAction");
    
    amButton.setSelected(AM);
    pmButton.setSelected(!AM);
    
    // Hours are shown on a 1 to 12 dial, the form that setDateTime stores.
    setSpinner(hourSpinner, hour, 1, 12);
    hourSpinner.setUpArrowAction(this, "hourUpArrowAction");
    hourSpinner.setDownArrowAction(this, "hourDownArrowAction");
    
    setSpinner(minutesSpinner, min, 0, 59);
    minutesSpinner.setUpArrowAction(this, "minUpArrowAction");
    minutesSpinner.setDownArrowAction(this, "minDownArrowAction");
  }
  
  /**
   *
   * Create the time panel
   */
   
  public JPanel createTimePanel()
  {
    JPanel		panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    panel.add(hourLabel,
              new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 5, 2), 0, 0));
    panel.add(hourSpinner,
              new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 2, 5, 20), 0, 0));
    panel.add(minLabel,
              new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 5, 2), 0, 0));
    panel.add(minutesSpinner,
              new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 2, 5, 20), 0, 0));
    panel.add(amButton,
              new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 20, 5, 2), 0, 0));
    panel.add(pmButton,
              new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 2, 5, 20), 0, 0));
    panel.setBorder(BorderFactory.createTitledBorder(DeviceUtilities.getResource("DateTimeDialog.time")));
		
    // Grouping makes AM and PM mutually exclusive, which lets getDateTimeFromControls read only
    // amButton.
    buttonGroup.add(amButton);
    buttonGroup.add(pmButton);
    hourSpinner.setEditable(true);
    minutesSpinner.setEditable(true);
    return panel;
  }

  /**
   *
   * Create the main Property panel
   *
   */

  protected JPanel createPropertyPanel()
  {
    // fillControls below runs with the still-zero fields; showDialog fills the controls again
    // through setDateTime before the dialog appears.
    JPanel		panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    // Set up the date panel
    datePanel = createDatePanel();
    
    // Set up the time panel
    timePanel = createTimePanel();
    
    // Now populate all the controls with values from the current dateTime 
    
    fillControls();
    
    // Add to the main panel
    panel.add(datePanel,
              new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(2, 20, 2, 20), 0, 0));
    panel.add(timePanel,
              new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(2, 20, 2, 20), 0, 0));
    return panel;
  }
  
  /**
   *
   * Extract the values from the dialog controls and populate the internal
   * values
   *
   */
   
  protected boolean getDateTimeFromControls()
  {
    // Turns the combo index 0 to 11 into month 1 to 12; it is read first because the day check
    // below depends on it.
    int		mm = monthCombo.getSelectedIndex() + 1;
    // Parsed values stay in locals until every check passes, so a rejected Apply leaves the stored
    // fields unchanged.
    int		y = 0;
    int		d = 0;
    int		h = 0;
    int		m = 0;
    boolean	am = true;
    
    //	First retrieve the year and validate, then retrieve the day,
    //  validating in the context of month and year
    
    try
    {
      // The text is trimmed here; blank or non-numeric input throws NumberFormatException, which
      // the catch reports with the same message as an out-of-range year.
      y = convertToInteger(yearSpinner.getText().trim());
      if ((y < MIN_YEAR) || (y > MAX_YEAR))
      {
        JOptionPane.showMessageDialog(this,
          DeviceUtilities.getResource("DateTimeDialog.invalidYear"), "",
          JOptionPane.ERROR_MESSAGE);
        
        return false;
      }
    }
    catch (Exception ex)
    {
        JOptionPane.showMessageDialog(this,
          DeviceUtilities.getResource("DateTimeDialog.invalidYear"), "",
          JOptionPane.ERROR_MESSAGE);
      
      return false;
    }

    try
    {
      // The day is checked against the y and mm parsed above, so 29 passes for February only in a
      // leap year such as 2024.
      d = convertToInteger(daySpinner.getText().trim());
      if (!isValidDay(y, mm, d))
      {
        JOptionPane.showMessageDialog(this,
          DeviceUtilities.getResource("DateTimeDialog.invalidDay"), "",
          JOptionPane.ERROR_MESSAGE);
        
        return false;
      }
    }
    catch (Exception ex)
    {
      JOptionPane.showMessageDialog(this,
        DeviceUtilities.getResource("DateTimeDialog.invalidDay"), "",
        JOptionPane.ERROR_MESSAGE);
      
      return false;
    }

    // now retrieve the hours and do a similar validation for hours and
    // mins and Am/Pm flag;
    
    try
    {
      h = convertToInteger(hourSpinner.getText().trim());
      // Hours are checked on the 12-hour dial, so both 0 and 13 are rejected.
      if ((h < 1) || (h > 12))
      {
        JOptionPane.showMessageDialog(this,
          DeviceUtilities.getResource("DateTimeDialog.invalidHour"), "",
          JOptionPane.ERROR_MESSAGE);
        
        return false;
      }
    }
    catch (Exception ex)
    {
        JOptionPane.showMessageDialog(this,
          DeviceUtilities.getResource("DateTimeDialog.invalidHour"), "",
          JOptionPane.ERROR_MESSAGE);
      
      return false;
    }

    try
    {
      m = convertToInteger(minutesSpinner.getText().trim());
      if ((m < 0) || (m > 59))
      {
        JOptionPane.showMessageDialog(this,
          DeviceUtilities.getResource("DateTimeDialog.invalidMinutes"), "",
          JOptionPane.ERROR_MESSAGE);
        
        return false;
      }
    }
    catch (Exception ex)
    {
        JOptionPane.showMessageDialog(this,
          DeviceUtilities.getResource("DateTimeDialog.invalidMinutes"), "",
          JOptionPane.ERROR_MESSAGE);
      
      return false;
    }
    
    // A false value here is treated as PM.
    am = amButton.isSelected();
    
    // PM hours 1 to 11 become 13 to 23, so 3 PM is stored as 15; 12 PM stays 12, and AM hours stay
    // as typed, which leaves 12 AM for getDateTime to turn into 0.
    if ((h < 12) && !am)
    {
      h += 12;
    }
    
    // All fields are written together, and only after every check above has passed.
    hour = h;
    min = m;
    day = d;
    month = mm;
    year = y;
    AM = am;
    return true;
  }
  
  /**
   * Skips leading '0' characters and parses the rest with Integer.parseInt, so "007" gives 7 and
   * "000" gives 0. It does not trim, so " 5" throws NumberFormatException; a leading minus sign is
   * left for parseInt, so "-5" gives -5.
   */
  protected int convertToInteger(String text)
  {
    // Get rid of any leading zeros
    int			ind = 0;

    // Validate text for null or blank	
    if ((text == null) || (text.length() == 0))
    {
      // Null or empty text is reported the same way as any other text that cannot be parsed.
      throw new NumberFormatException();
    }
    for (ind = 0; ind < text.length(); ind++)
    {
      if (text.charAt(ind) != '0') 
      {
        break;
      }
    }
    // If the index has reached the end of the text, then return 0 as it
    // means all contents must have been zeros
			
    if (ind == text.length())
    {
      return 0;
    }
    else
    {
      return Integer.parseInt(text.substring(ind));
    }	
  }

  /**
   *
   * Overriden to trap the windows close event
   */

  protected void processWindowEvent(WindowEvent event)
  {
    // Closing the window counts as Cancel, with result 2; other window events are not passed on to
    // the superclass.
    if (event.getID() == WindowEvent.WINDOW_CLOSING)
    {
      closeDownDialog(2);
    }
  }
  
  /**
   *
   * Close Down the dialog
   *
   */
   
  protected void closeDownDialog(int dialogOption)
  {
    // option is stored before hiding because, for a modal dialog, hiding is what lets the blocked
    // setVisible call in showDialog return and read it.
    option = dialogOption;
    setVisible(false);
  }
  
  /**
   *
   * Show the dialog	box.
   *
   */
  
  public int showDialog()
  {
    // Opens the dialog at the current system time.
    return showDialog(System.currentTimeMillis());
  }
  
  /**
   *
   * Show the dialog	box. Takes the dateTime that the dialog will be initialized
   * with.
   *
   */

  public int showDialog(long dateTime)
  {
    // initialize the control with the timestamp passed
    setDateTime(dateTime);
		 
    // For a modal dialog this blocks until closeDownDialog hides it; for a non-modal one it
    // returns at once, and option still holds its previous value, which starts at 2.
    setVisible(true);

    return option;
  }

  /**
   * Apply keeps the dialog open, with an error message already shown, until
   * getDateTimeFromControls accepts every field.
   */
  class ApplyButtonListener implements ActionListener
  {
     DateTimeDialog theDialog = null;
     
     public ApplyButtonListener(DateTimeDialog theDialog)
     {
       this.theDialog = theDialog;
     }
     
     public void actionPerformed(ActionEvent ev)
     {
       if (getDateTimeFromControls())
       {
         closeDownDialog(0);
       }
     }
  }
  
  /**
   * Cancel closes with result 2 without reading the controls, so the stored fields keep their
   * earlier values.
   */
  class CancelButtonListener implements ActionListener
  {
     DateTimeDialog theDialog = null;
     
     public CancelButtonListener(DateTimeDialog theDialog)
     {
       this.theDialog = theDialog;
     }
     
     public void actionPerformed(ActionEvent ev)
     {
         closeDownDialog(2);
     }
  }
  
  /**
   * Returns false for a day below 1 or above the month's length, using the Gregorian leap-year
   * rule for February; months outside 1 to 12 reach the default case and accept any positive day.
   */
  protected boolean isValidDay(int y, int m, int d)
  {
    // Check day against valid days for this month, for this year
    if (d < 1)
    {
      return false;
    }
    
    switch (m)
    {
      // Months that have 31 Days
      case 1 :
      case 3 :
      case 5 :
      case 7 :
      case 8 :
      case 10 :
      case 12 :
          if (d > 31)
          {
            return false;
          }
          break;

      // Months that have 30 days
      case 4 :
      case 6 :
      case 9 :
      case 11 :
          if (d > 30)
          {
            return false;
          }
          break;

      // February - check for leap year
      case 2 :
          // Determine leap year
          if ((((y % 4) == 0) && ((y % 100) != 0)) || ((y % 400) == 0))
          {
            // 2024 and 2000 are leap years and allow 29; 1900 and 2023 are not and allow only 28.
            if (d > 29)
            {
              return false;
            }
          }
          else if (d > 28)
          {
            return false;
          }
          break;

      default :
          break;
    }

    return true;
  }
  
  /**
   * Uses the same month table as isValidDay and gives the day spinner's upper bound; a month
   * outside 1 to 12 gets 30.
   */
  protected int getMaxDaysInMonth(int y, int m)
  {
    switch (m)
    {
      // Months that have 31 Days
      case 1 :
      case 3 :
      case 5 :
      case 7 :
      case 8 :
      case 10 :
      case 12 :
          return 31;

      // Months that have 30 days
      case 4 :
      case 6 :
      case 9 :
      case 11 :
          return 30;

      // February - check for leap year
      case 2 :
          // Determine leap year
          if ((((y % 4) == 0) && ((y % 100) != 0)) || ((y % 400) == 0))
          {
            return 29;
          }
          else
          {
            return 28;
          }
    }

    return 30;
  }
  
  /**
   * Steps the shown day up by one and recomputes its limit from the combo's current month and the
   * year spinner's text, so the bound follows edits that have not been applied yet.
   */
  public void dayUpArrowAction(Spinner s)
  {
    String text = s.getText();
    
    if (text != null)
    {
      int m = monthCombo.getSelectedIndex() + 1;
      try
      {
        // Any failure restores the stored day rather than the text shown.
        setSpinner(s, convertToInteger(text) + 1,
          1, getMaxDaysInMonth(convertToInteger(yearSpinner.getText()), m));
      }
      catch (Exception _ex)
      {
        s.setText(Integer.toString(day));
      }
    }
  }

  /**
   * Mirrors dayUpArrowAction; the down arrow is disabled once the value reaches 1.
   */
  public void dayDownArrowAction(Spinner s)
  {
    String text = s.getText();
    
    if (text != null)
    {
      int m = monthCombo.getSelectedIndex() + 1;
      try
      {
        setSpinner(s, convertToInteger(text) - 1,
          1, getMaxDaysInMonth(convertToInteger(yearSpinner.getText()), m));
      }
      catch (Exception _ex)
      {
        s.setText(Integer.toString(day));
      }
    }
  }

  /**
   * Steps the year within MIN_YEAR and MAX_YEAR as they stand at click time; a parse failure shows
   * the stored year again.
   */
  public void yearUpArrowAction(Spinner s)
  {
    String text = s.getText();
    
    if (text != null)
    {
      try
      {
        setSpinner(s, convertToInteger(text) + 1,
          MIN_YEAR, MAX_YEAR);
      }
      catch (Exception _ex)
      {
        s.setText(Integer.toString(year));
      }
    }
  }
  
  public void yearDownArrowAction(Spinner s)
  {
    String text = s.getText();
    
    if (text != null)
    {
      try
      {
        setSpinner(s, convertToInteger(text) - 1,
          MIN_YEAR, MAX_YEAR);
      }
      catch (Exception _ex)
      {
        s.setText(Integer.toString(year));
      }
    }
  }
  
  /**
   * Steps the hour on the 1 to 12 dial; reaching 12 does not switch AM or PM.
   */
  public void hourUpArrowAction(Spinner s)
  {
    String text = s.getText();
    
    if (text != null)
    {
      try
      {
        setSpinner(s, convertToInteger(text) + 1, 1, 12);
      }
      catch (Exception _ex)
      {
        s.setText(Integer.toString(hour));
      }
    }
  }
  
  /**
   * Does not clamp value: it shows the value as given, disables the down button at or below
   * lowerBound, and disables the up button at or above upperBound. For minutes, stepping 58 up
   * gives 59, with up disabled and down enabled.
   */
  private void setSpinner(Spinner s, int value, int lowerBound, int
    upperBound)
  {
    s.downButtonSetEnabled(value > lowerBound);
    s.upButtonSetEnabled(value < upperBound);
    s.setText(Integer.toString(value));
  }
  
  /**
   * Mirrors hourUpArrowAction; the down arrow is disabled at 1.
   */
  public void hourDownArrowAction(Spinner s)
  {
    String text = s.getText();
    
    if (text != null)
    {
      try
      {
        setSpinner(s, convertToInteger(text) - 1, 1, 12);
      }
      catch (Exception _ex)
      {
        s.setText(Integer.toString(hour));
      }
    }
  }
  
  /**
   * Steps minutes within 0 to 59; reaching 59 does not carry over into the hour.
   */
  public void minUpArrowAction(Spinner s)
  {
    String text = s.getText();
    
    if (text != null)
    {
      try
      {
        setSpinner(s, convertToInteger(text) + 1, 0, 59);
      }
      catch (Exception _ex)
      {
        s.setText(Integer.toString(min));
      }
    }
  }
  
  /**
   * The down arrow is disabled at 0; a parse failure restores the stored min.
   */
  public void minDownArrowAction(Spinner s)
  {
    String text = s.getText();
    
    if (text != null)
    {
      try
      {
        setSpinner(s, convertToInteger(text) - 1, 0, 59);
      }
      catch (Exception _ex)
      {
        s.setText(Integer.toString(min));
      }
    }
  }
}
