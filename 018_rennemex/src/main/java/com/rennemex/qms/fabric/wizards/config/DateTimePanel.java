/*
 * A wizard page lets the user either keep the workstation's clock and time zone or type in a date,
 * a time and a switch time zone. fillPanel loads the current local date and time into the month
 * combo and the four spinners. It fills the time zone combo from the switch when the switch
 * reports a zone other than "0x04", and otherwise shows one default entry. Arrow actions step each
 * spinner within its range, and every spinner edit or month change runs setNextButton, which
 * validates the fields, shows any error and enables the wizard's Next button only when they pass.
 * savePanel then hands either the workstation time zone or the entered values to the ConfigWizard.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TimeZoneItem;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.Spinner;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * display the date time and time zone panel such that the person can use the work station
 * date time or update the date time
 */
public class DateTimePanel extends WizardPanel implements DocumentListener
{

	/**
	 * Besides being shown as the heading, title is the key setNextButton and setInitialFocus use
	 * to find this panel's Page in the wizard.
	 */
	private String title = FabricTreeControl.getResource("CfgWiz.dateTimeTtl");
	private ConfigWizard cfgWiz;
	/**
	 * Both year bounds are inclusive, in the arrow actions and in validateDateTime alike.
	 */
	private static final int MAX_YEAR = 2037; // can't be above this
	private static final int MIN_YEAR = 2000; // can't be below this
   /**
    * While this box is selected, the date, time and time zone fields are disabled and
    * setNextButton skips validation.
    */
   JCheckBox useWsTime = new JCheckBox(FabricTreeControl.getResource("CfgWiz.useWsTime"));
   Spinner daySpinner 		= new Spinner();
   Spinner yearSpinner 		= new Spinner();
   Spinner hourSpinner 		= new Spinner();
                Spinner minutesSpinner 	= new Spinner();

   JLabel monthLabel 		= new JLabel(FabricTreeControl.getResource("CfgWiz.month"));
   JLabel dayLabel 		= new JLabel(FabricTreeControl.getResource("CfgWiz.day"));
   JLabel yearLabel 	= new JLabel(FabricTreeControl.getResource("CfgWiz.year"));
   JLabel hourLabel 		= new JLabel(FabricTreeControl.getResource("CfgWiz.hour"));
   JLabel minLabel 		= new JLabel(FabricTreeControl.getResource("CfgWiz.minutes"));


   JComboBox monthCombo 	= new JComboBox(new String[] {
		   FabricTreeControl.getResource("CfgWiz.Jan"),
		   FabricTreeControl.getResource("CfgWiz.Feb"),
		   FabricTreeControl.getResource("CfgWiz.Mar"),
		   FabricTreeControl.getResource("CfgWiz.Apr"),
		   FabricTreeControl.getResource("CfgWiz.May"),
		   FabricTreeControl.getResource("CfgWiz.Jun"),
		   FabricTreeControl.getResource("CfgWiz.Jul"),
		   FabricTreeControl.getResource("CfgWiz.Aug"),
		   FabricTreeControl.getResource("CfgWiz.Sep"),
		   FabricTreeControl.getResource("CfgWiz.Oct"),
		   FabricTreeControl.getResource("CfgWiz.Nov"),
		   FabricTreeControl.getResource("CfgWiz.Dec")});
   private JLabel errMsg = new JLabel(); // error display

   /**
    * These fields hold 0 until fillPanel runs, so the spinners first show "0". The arrow actions
    * restore them when a spinner's text will not parse. month is the zero-based combo index after
    * fillPanel (Calendar.MONTH) but one-based after a successful parse in savePanel.
    */
   int month;
   int day;
   int year;
   int hour;
   int min;
   /**
    * Set only by savePanel from the selected combo item; it keeps its earlier value when a spinner
    * fails to parse.
    */
   String timezone;
   
   JLabel timeZoneLabel = new JLabel(FabricTreeControl.getResource("CfgWiz.selectTimeZone"));
   /**
    * Created in createTimeZonePanel, so it is null until buildPanel has run.
    */
   JComboBox timeZoneCombo;

   /**
    * constructor for panel saves link to the wizard and switch
    * @param wizard-- wizard we are in
    * @param theSwitch-- reference to the switch
    */
   public DateTimePanel(ConfigWizard wizard, Sanbox2 theSwitch)
   {
	   super(wizard, theSwitch);
	   // cfgWiz keeps the wizard as a ConfigWizard for getPage, getTheSwitch and the save calls,
	   // which WizardPanel's own reference does not offer.
	   this.cfgWiz = wizard;
	   buildPanel();
   }
   
   /**
    * implementation of 'abstract' buildPanel method
    */
   public void buildPanel()
   {
      // Rows from the top: title, description, checkbox, the date and time panels side by side,
      // the time zone panel, the error label and a filler.
      GridBagConstraints gbc = new GridBagConstraints();

      setLayout(new GridBagLayout());

      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      add(new JLabel(title), gbc);


      String str = FabricTreeControl.getResource("CfgWiz.dateTimeDesc");
      QMultiLineLabel desc = new QMultiLineLabel(this, str, false);
      desc.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
      gbc.weightx = 1.0d;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets(8, 0, 0, 0);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      add(desc, gbc);

      // use work station time and date time
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      String lbl = FabricTreeControl.getResource("CfgWiz.useWsTimeLbl");
      useWsTime.setText(lbl);
      // Workstation time is the starting choice, so fillPanel begins with the entry fields
      // disabled.
      useWsTime.setSelected(true);

      useWsTime.addActionListener(new ActionListener()
      {
    	  public void actionPerformed(ActionEvent e)
    	  {
    		  Object eventSrc = e.getSource();
    		  // When the box is turned on, setTimeZoneEnabled also reselects the workstation zone
    		  // in the combo.
    		  if (eventSrc == useWsTime)
   			  {
    			  // the fields are only editable when the work station time is not used
    			  setDateTimeEnabled(!useWsTime.isSelected());
    			  setTimeZoneEnabled(!useWsTime.isSelected());
    		  }
    	  }
      });
      add(useWsTime, gbc);

      // date and time panels
      gbc.gridwidth = 1;
      // The date panel takes one cell and the time panel ends the row with REMAINDER, so the two
      // sit side by side.
      gbc.insets = new Insets(8, 8, 8, 8);
      gbc.fill = GridBagConstraints.NONE;
      add(createDatePanel(), gbc);
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      add(createTimePanel(), gbc);


      // select a time zone
      add(createTimeZonePanel(), gbc);

      // error message
      gbc.weightx = 0.0;
      gbc.insets = new Insets(16, 8, 8, 8);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // Red text; setNextButton empties the label when validation passes.
      errMsg.setForeground(Color.RED);
      add(errMsg, gbc);

      // filler
      gbc.weightx = 0.0;
      // The filler takes all leftover vertical space, which keeps the other components packed at
      // the top.
      gbc.gridheight = GridBagConstraints.REMAINDER;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1.0d;
      add(new JPanel(), gbc);
   }


   private JPanel createDatePanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 0.0d;
      gbc.weighty = 0.0d;
      // Labels in column 0 get a wide left inset; fields in column 1 get a wide right inset and
      // all of the horizontal weight.
      gbc.insets = new Insets(5, 20, 5, 2);

      panel.add(monthLabel, gbc);

      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 1.0d;
      gbc.weighty = 0.0d;
      gbc.insets = new Insets(5, 2, 5, 20);
      panel.add(monthCombo, gbc);

      // day
      // -------------
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.insets = new Insets(5, 20, 5, 2);
      panel.add(dayLabel, gbc);

      gbc.gridx = 1;
      gbc.insets = new Insets(5, 2, 5, 20);
      panel.add(daySpinner, gbc);

      // year
      // -----------------
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.insets = new Insets(5, 20, 5, 2);
      panel.add(yearLabel, gbc);

      gbc.gridx = 1;
      gbc.insets = new Insets(5, 2, 5, 20);
      panel.add(yearSpinner, gbc);

      panel.setBorder(BorderFactory.createTitledBorder(
         FabricTreeControl.getResource("CfgWiz.date")));

      // The index is set before the listener is added, so building the panel does not run
      // setNextButton. month is still 0 here, so January shows until fillPanel.
      monthCombo.setSelectedIndex(month);
      monthCombo.addActionListener(new ActionListener() {
	         public void actionPerformed(ActionEvent e) {
	        	 setNextButton();
	         }
	         
      });

      daySpinner.setText(Integer.toString(day));
      // The strings match the public method names below; the spinner is given this panel together
      // with the name to call for each arrow.
      daySpinner.setUpArrowAction(this, "dayUpArrowAction");
      daySpinner.setDownArrowAction(this, "dayDownArrowAction");
      
      // listen for the value change(s) so we can enable/disable the next button
      daySpinner.setEditable(true);
      // The same DocumentListener serves all four spinners. The "name" property tags each document
      // so handleDocEvent can tell which field changed.
      daySpinner.getTextField().getDocument().addDocumentListener(this);
      daySpinner.getTextField().getDocument().putProperty("name", "day");
      
      yearSpinner.setText(Integer.toString(year));
      yearSpinner.setUpArrowAction(this, "yearUpArrowAction");
      yearSpinner.setDownArrowAction(this, "yearDownArrowAction");
  
      yearSpinner.setEditable(true);
      yearSpinner.getTextField().getDocument().addDocumentListener(this);
      yearSpinner.getTextField().getDocument().putProperty("name", "year");
      return(panel);
   }

   private JPanel createTimePanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 0.0d;
      gbc.weighty = 0.0d;
      gbc.insets = new Insets(5, 20, 5, 2);
      panel.add(hourLabel, gbc);

      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 1.0d;
      gbc.weighty = 0.0d;
      gbc.insets = new Insets(5, 2, 5, 20);
      panel.add(hourSpinner, gbc);

      // minutes
      // -------------
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.insets = new Insets(5, 20, 5, 2);
      panel.add(minLabel, gbc);

      gbc.gridx = 1;
      gbc.insets = new Insets(5, 2, 5, 20);
      panel.add(minutesSpinner, gbc);

      panel.setBorder(BorderFactory.createTitledBorder(
            FabricTreeControl.getResource("CfgWiz.time")));
      
      hourSpinner.setText(Integer.toString(hour));
      hourSpinner.setUpArrowAction(this, "hourUpArrowAction");
      hourSpinner.setDownArrowAction(this, "hourDownArrowAction");
      hourSpinner.setEditable(true);
      hourSpinner.getTextField().getDocument().addDocumentListener(this);
      hourSpinner.getTextField().getDocument().putProperty("name", "hour");
      
      minutesSpinner.setText(Integer.toString(min));
      minutesSpinner.setUpArrowAction(this, "minUpArrowAction");
      minutesSpinner.setDownArrowAction(this, "minDownArrowAction");
      minutesSpinner.setEditable(true);
      minutesSpinner.getTextField().getDocument().addDocumentListener(this);
      minutesSpinner.getTextField().getDocument().putProperty("name", "minutes");
      return(panel);
   }
   
   private JPanel createTimeZonePanel()
   {
      JPanel panel = new JPanel();
	  panel.setLayout(new GridBagLayout());
	  timeZoneCombo = new JComboBox();
	  // A fixed preferred size keeps the combo the same width whatever its entries are.
	  timeZoneCombo.setPreferredSize(new Dimension(400,25));
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 2;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0.0d;
      gbc.weighty= 0.0d;
      gbc.insets = new Insets(5, 2, 1, 2);
      panel.add(timeZoneLabel, gbc);
      
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 2;
      gbc.insets = new Insets(1, 2, 5, 2);
      panel.add(timeZoneCombo, gbc);
      
      panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("CfgWiz.timeZone")));
      return(panel);
   }
   
   public void dayUpArrowAction(Spinner mySpinner)
   {
      String str = mySpinner.getText();
      if (str != null)
      {
    	  // The combo index is zero-based, while getMaxDaysInMonth expects months 1 to 12.
    	  int monthVal = 1+monthCombo.getSelectedIndex();
    	  try
    	  {
    		  // Integer.parseInt reads the text as decimal, the same as validateDateTime. Text that
    		  // fails to parse resets the spinner to the day read by fillPanel, not to its prior text.
    		  setSpinner(mySpinner,Integer.parseInt(str)+1, 1, getMaxDaysInMonth(Integer.parseInt(yearSpinner.getText()),monthVal));
    	  }
    	  catch(Exception e)    	  
    	  {
    		  mySpinner.setText(Integer.toString(day));
    	  }
      }
   }
   
   /**
    * 
    * @param year-- year to check if leap year
    * @param month-- month, 1 to 12
    * @return number of days in the month
    */
   protected int getMaxDaysInMonth(int year, int month)
   {
	   // Gregorian leap rule: 2024 and 2000 give 29, 2023 gives 28. Within the 2000 to 2037 range
	   // only the divisible-by-4 case ever applies.
	   if (month == 2)
	   {
		   if ((year%4==0 && year%100!=0) || (year%400==0))
		   {
			   return 29;
	       }
		   else
		   {
			   return 28;
		   }
	   }
	   else if (month == 9 || month == 4 || month == 6 || month == 11)
	   {
		   return 30;
	   }
	   else
	   {
		   return 31;
	   }
	   
   }
   public void dayDownArrowAction(Spinner mySpinner)
   {
      String str = mySpinner.getText();
      if (str != null)
      {
    	  int monthVal = 1+monthCombo.getSelectedIndex();
    	  try
    	  {
    		  // The year spinner is parsed here too, so bad text in the year field also resets the
    		  // day to the value read by fillPanel.
    		  setSpinner(mySpinner,Integer.parseInt(str)-1, 1, getMaxDaysInMonth(Integer.parseInt(yearSpinner.getText()),monthVal));
    	  }
    	  catch(Exception e)
    	  {
    		  mySpinner.setText(Integer.toString(day));
    	  }
      }
   }
   
   public void yearUpArrowAction(Spinner mySpinner)
   {
      String str = mySpinner.getText();
      if (str != null)
      {
    	  try
    	  {
    		  // Example: text "2036" becomes 2037, which equals MAX_YEAR, so setSpinner disables
    		  // the up arrow.
    		  setSpinner(mySpinner,Integer.parseInt(str)+1, MIN_YEAR, MAX_YEAR);
    	  }
    	  catch(Exception e)
    	  {
    		  // The fallback is the year read by fillPanel, not the spinner's earlier text.
    		  mySpinner.setText(Integer.toString(year));
    	  }
      }
   }
   
   public void yearDownArrowAction(Spinner mySpinner)
   {
      String str = mySpinner.getText();
      if (str != null)
      {
    	  try
    	  {
    		  setSpinner(mySpinner,Integer.parseInt(str)-1, MIN_YEAR, MAX_YEAR);
    	  }
    	  catch(Exception e)
    	  {
    		  mySpinner.setText(Integer.toString(year));
    	  }
      }
   }
   
   public void hourUpArrowAction(Spinner mySpinner)
   {
      String str = mySpinner.getText();
      if (str != null)
      {
    	  try
    	  {
    		  // Hours run 0 to 23, the 24-hour clock of Calendar.HOUR_OF_DAY that fillPanel reads.
    		  setSpinner(mySpinner,Integer.parseInt(str)+1, 0, 23);
    	  }
    	  catch(Exception e)
    	  {
    		  mySpinner.setText(Integer.toString(hour));
    	  }
      }
   }
   
   /**
    * The value is not clamped; only the arrow buttons change state. Example: val 23 with range 0
    * to 23 disables up and leaves down enabled, while val 24 would be written as text and then
    * rejected by validateDateTime.
    */
   private void setSpinner(Spinner th, int val, int min, int max)
   {
		 th.downButtonSetEnabled((val > min));
		 th.upButtonSetEnabled((val < max));
		 th.setText(Integer.toString(val));
   }

   public void hourDownArrowAction(Spinner mySpinner)
   {
      String str = mySpinner.getText();
      if (str != null)
      {
    	  try
    	  {
    		  setSpinner(mySpinner,Integer.parseInt(str)-1, 0, 23);
    	  }
    	  catch(Exception e)
    	  {
    		  mySpinner.setText(Integer.toString(hour));
    	  }
      }
   }
   
   public void minUpArrowAction(Spinner mySpinner)
   {
      String str = mySpinner.getText();
      if (str != null)
      {
    	  try
    	  {
    		  // Minutes run 0 to 59; the down arrow uses the same range.
    		  setSpinner(mySpinner,Integer.parseInt(str)+1, 0, 59);
    	  }
    	  catch(Exception e)
    	  {
    		  mySpinner.setText(Integer.toString(min));
    	  }
      }
   }
   
   public void minDownArrowAction(Spinner mySpinner)
   {
      String str = mySpinner.getText();
      if (str != null)
      {
    	  try
    	  {
    		  setSpinner(mySpinner,Integer.parseInt(str)-1, 0, 59);
    	  }
    	  catch(Exception e)
    	  {
    		  mySpinner.setText(Integer.toString(min));
    	  }
      }
   }
   
   
   public void fillPanel()
   {
	  // The switch is read again from the wizard on every fill, so the time zone list follows the
	  // wizard's current switch.
	  theSwitch = cfgWiz.getTheSwitch();
      // Calendar.getInstance uses the workstation's default time zone and locale, so the fields
      // start at local time.
      Calendar cal = Calendar.getInstance();
      // Calendar.MONTH is zero-based, the same as the combo index, so it is used with no offset.
      month = cal.get(Calendar.MONTH); // get the current month
      day = cal.get(Calendar.DAY_OF_MONTH); // get the current day
      year = cal.get(Calendar.YEAR);
      hour = cal.get(Calendar.HOUR_OF_DAY);
      min = cal.get(Calendar.MINUTE);
      monthCombo.setSelectedIndex(month);
      // The document listeners are attached by now, so each setText reaches handleDocEvent and
      // setNextButton.
      daySpinner.setText(Integer.toString(day));
      yearSpinner.setText(Integer.toString(year));
      hourSpinner.setText(Integer.toString(hour));
      minutesSpinner.setText(Integer.toString(min));
      // if we are using the work station then we need to disable the time and date
      // panel
      setDateTimeEnabled(!useWsTime.isSelected());
      
      // see if we can do time zone
      String timeZoneVer = null;
      // A null switch leaves timeZoneVer null and leads to the default entry below.
      if (theSwitch != null)
      {
    	  timeZoneVer = theSwitch.getTimeZone();
      } 
      if ((timeZoneVer != null) && !timeZoneVer.equals("0x04"))
      {
    	  // If no item's id matches the switch's zone, index 0 stays selected; if several match,
    	  // the last one wins.
    	  int sel_time_zone = 0;
    	  timeZoneCombo.removeAllItems();
    	  TimeZoneItem timeZoneItems[] = theSwitch.getTimeZoneArray();

    	  for (int i = 0; i < timeZoneItems.length; i++)
    	  {
    		  if (timeZoneVer.equals(timeZoneItems[i].getTimeZoneId()))
    		  {
    			  sel_time_zone = i;
    		  }
    		  timeZoneCombo.addItem(timeZoneItems[i]);
    	  }
    	  timeZoneCombo.setSelectedIndex(sel_time_zone);
      }
      else
      {
    	  // time zones not supported, show a default entry
    	  timeZoneCombo.removeAllItems();
    	  // One fixed entry keeps the combo from being empty; setTimeZoneEnabled disables the
    	  // combo in this case.
    	  TimeZoneItem tzi = new TimeZoneItem("Africa/Abidjan");
    	  timeZoneCombo.addItem(tzi);
      }
      // This runs after the combo is filled, because with the box selected it picks the
      // workstation zone from the new items.
      setTimeZoneEnabled(!useWsTime.isSelected());
      // The setText calls above may already have run this check; this final call covers the state
      // after the combo is rebuilt.
      setNextButton();	// make sure we follow the rules for the next button.
   }
    
   
   public void savePanel()
   {
	   // just get the date time from the spinners and the time zone from the combo and then format it
	   if (useWsTime.isSelected())
	   {
		   // use the work station Date Time and Time Zone
		   cfgWiz.wsDateTime(true);
		   // In this path only the JVM's default zone id is passed on; no date string is sent, and
		   // wsDateTime(true) marks that the workstation clock is to be used.
		   cfgWiz.setTimeZone(TimeZone.getDefault().getID());
		   return;
	   
	   }
	   // Fields parse in this order, and a failure stops the rest. Example: hour "10" and minutes
	   // "x" set hour to 10, while min, day, month, year and timezone keep their earlier values.
	   try
	   {
		   hour = Integer.parseInt(hourSpinner.getText());
		   min = Integer.parseInt(minutesSpinner.getText());
		   day = Integer.parseInt(daySpinner.getText());
		   month = monthCombo.getSelectedIndex()+1;
		   year = Integer.parseInt(yearSpinner.getText());
		   // get the time zone
		   timezone = ((TimeZoneItem)timeZoneCombo.getSelectedItem()).getTimeZoneId();
	   }
	   catch (NumberFormatException x)
	   {
		   // keep the previous values
	   }
	   // formatDate takes hour, minutes, day, month and year in that order; month is one-based
	   // here after a successful parse.
	   String date = StringUtilities.formatDate(hour, min, day, month, year);
	   cfgWiz.setDateTime(date);
	   cfgWiz.setTimeZone(timezone);
	   // use the date time entered here
	   cfgWiz.wsDateTime(false);
   }
   
   private void setDateTimeEnabled(boolean use)
   {
	      // The month combo and every date and time spinner and label follow the same flag; the
	      // time zone combo is handled separately by setTimeZoneEnabled.
	      daySpinner.setEnabled(use);
		  dayLabel.setEnabled(use);
	      yearSpinner.setEnabled(use);
		  yearLabel.setEnabled(use);
	      hourSpinner.setEnabled(use);
		  hourLabel.setEnabled(use);
		  minutesSpinner.setEnabled(use);
		  minLabel.setEnabled(use);
	      monthLabel.setEnabled(use);
		  monthLabel.setEnabled(use);
		  monthCombo.setEnabled(use);
   }
   /**
    * Without time zone support from the switch, the combo and its label stay disabled whatever use
    * says.
    */
   private void setTimeZoneEnabled(boolean use)
   {
	   // this code is similar to the fillPanel code,
	   // see if we can do time zone
       String timeZoneVer = null;
       if (theSwitch != null)
       {
     	  timeZoneVer = theSwitch.getTimeZone();
       } 
       if ((timeZoneVer == null) || timeZoneVer.equals("0x04"))
       {
    	   timeZoneCombo.setEnabled(false);
    	   timeZoneLabel.setEnabled(false);
       } else
       {
    	   //We know the fabric supports time zones if we got here.
    	   timeZoneCombo.setEnabled(use);
    	   timeZoneLabel.setEnabled(use);
    	   // When the fields are locked, the combo shows the workstation zone that savePanel will
    	   // send. Unlocking leaves that selection in place.
    	   if (!use)
    	   {
    		   selectTimeZoneFromWorkStation();
    	   }
       }

	   
   }
   
   /**
    * select the work station time zone
    *
    */
   private void selectTimeZoneFromWorkStation()
   {
	   // Only an exact id match counts; if none is found, the first entry is selected.
	   TimeZone curTimeZone = java.util.TimeZone.getDefault();
	   int selectedTimeZoneIdx = 0;
	   for (int indx = 0; indx < timeZoneCombo.getItemCount(); indx++)
	   {
		   // The cast holds because fillPanel adds only TimeZoneItem objects to this combo.
		   String id = ((TimeZoneItem) timeZoneCombo.getItemAt(indx)).getTimeZoneId();
		   if (curTimeZone.getID().equals(id))
		   {
			   selectedTimeZoneIdx = indx;
			   break;
		   }
	   }
	   timeZoneCombo.setSelectedIndex(selectedTimeZoneIdx);
	  
   }

/**
 * Typing, deleting and attribute changes all go through the same handler.
 */
public void insertUpdate(DocumentEvent e)
{
  handleDocEvent(e);
}


public void removeUpdate(DocumentEvent e)
{
	handleDocEvent(e);
}

public void changedUpdate(DocumentEvent e)
{
	handleDocEvent(e);
}
   /**
    * @param e-- event when someone updated the document
    */
   private void handleDocEvent(DocumentEvent e)
   {
	   // The "name" property was set when each spinner's document was registered. All four names
	   // lead to the same check, which reads every field and not just the one that changed.
	   Document doc = e.getDocument();
	   // day, year, hour, min
	   if (doc.getProperty("name").equals("day") ||
			   doc.getProperty("name").equals("year") || 
			   doc.getProperty("name").equals("hour") ||
			   doc.getProperty("name").equals("minutes"))
	   {
		   setNextButton();
	   }
   }
   
   /**
    * this method will verify that we have a good date
    */
   private void setNextButton()
   {
	   String errMsgStr; 
    	   // make sure we have values in yearSpinner, daySpinner, hourSpinner minutesSpinner or enable disable the next button
		WizardPanel obj = null;
		Page pageObj;
		try
		{
		 	 // Before the panel is attached to a page, this lookup fails or returns null, and the
		 	 // method leaves the error text and buttons untouched.
		 	 pageObj = cfgWiz.getPage(cfgWiz.getPageIndex(title));
		}
		catch(NullPointerException x) 
		{
			// we haven't been attached
			return;
		}
    	if (pageObj == null)
    	{
    		return;
    	}
		
		// With workstation time selected, errMsgStr stays null, so the error text clears and Next
		// is enabled.
		errMsgStr = null;
		// validate all the fields
		if (!useWsTime.isSelected())	// no need to check when we use ws time
		{
			errMsgStr = validateDateTime();
		}
		// update error display
		errMsg.setText(errMsgStr == null ? "" : errMsgStr);
		
		// Next is enabled exactly when validation found no error.
		pageObj.getButtonPanel().nextButton.setEnabled((errMsgStr == null));
   }
   
   /**
    * Checks run in the order year, day, hour, minutes, and the message for the first failure is
    * returned. The int named str holds each parsed value in turn. Example: year "2040" returns
    * badYear before the day is looked at.
    */
   private String validateDateTime()
   {
	     int str = 1+monthCombo.getSelectedIndex();
		 // year must be in range
	 	 try
		  {
	 		 str = Integer.parseInt(yearSpinner.getText());
		  }
		  catch (NumberFormatException x)
		  {
			return FabricTreeControl.getResource("CfgWiz.badYear"); 
		  }
		  if (str < MIN_YEAR || str > MAX_YEAR)
		  return FabricTreeControl.getResource("CfgWiz.badYear"); 
		     
		  try
		  {
    		  str = Integer.parseInt(daySpinner.getText());
		  }
		  catch (NumberFormatException x)
		  {
		  	return FabricTreeControl.getResource("CfgWiz.badDay");
		  }
		  // The year is parsed again here; it is known to parse by this point. Example: day "29"
		  // passes for February 2024 but returns badDay for February 2023.
		  if (str < 1  || str > getMaxDaysInMonth(Integer.parseInt(yearSpinner.getText()), (1+monthCombo.getSelectedIndex())))
		  	return FabricTreeControl.getResource("CfgWiz.badDay");
	
			// hour must be in range
			try
			{
				  str = Integer.parseInt(hourSpinner.getText());
			}
			catch (NumberFormatException x)
			{
				return FabricTreeControl.getResource("CfgWiz.badHour"); 
			}
			// The hour range matches the 0 to 23 used by the hour arrows.
			if (str < 0 || str > 23)
				return FabricTreeControl.getResource("CfgWiz.badHour"); 
	
				// min must be in range
			try
				{
					  str = Integer.parseInt(minutesSpinner.getText());
				}
				catch (NumberFormatException x)
				{
					return FabricTreeControl.getResource("CfgWiz.badMin"); 
				}
			if (str < 0 || str > 59)
				return FabricTreeControl.getResource("CfgWiz.badMin"); 

			// null means every field passed, which setNextButton takes as leave to enable Next.
			return null;
   }
   public void setInitialFocus()
   {
	   // The page is looked up by title, and keyboard focus goes to its Next button.
	   Page thePage = cfgWiz.getPage(title);
	   thePage.getButtonPanel().nextButton.requestFocusInWindow();
   }
}
