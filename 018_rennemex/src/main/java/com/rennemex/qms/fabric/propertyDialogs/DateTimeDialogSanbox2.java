/*
 * A Swing dialog that shows a Sanbox2 blade's clock and changes it, either by setting month, day,
 * year, hour and minute by hand or by turning on an NTP client with a server address. On
 * construction, and again in resetDialog, it asks the blade for its date-time string, waits up to
 * 1250 ms, parses the MMDDhhmmYYYY reply into 12-hour fields and copies those fields into the
 * controls. Apply validates the controls, then sends request-admin, the date-time and/or NTP
 * change, and release-admin back to back without waiting for any reply. The blade answers through
 * ChassisEvent callbacks, which are moved onto the Swing thread. There each reply clears its
 * waitingOn flag and checks the other flags to decide when to hide the dialog and open the
 * update-wait dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.DeviceUtilities;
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
import com.rennemex.util.IpAddress;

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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

//----------------------------------------------------------------------
public class DateTimeDialogSanbox2 extends QDialog implements ChassisEventListener
{
    //------------------------------------------------------------------
    // Instance variables
    //------------------------------------------------------------------
    // constructor parm
    protected JFrame frame;
    /**
     * The blade whose clock is shown; this dialog registers itself as its chassis event listener,
     * and every path in this class that hides the dialog first removes that registration.
     */
    protected Sanbox2 blade = null;
    protected ChassisEventAdapter eventAdapter = null;

    /**
     * Inclusive upper year bound, used by both the year arrows and getDateTimeFromControls; the
     * year is appended unpadded to the date-time string, and every value from MIN_YEAR to here has
     * four digits.
     */
    private int MAX_YEAR = 2037;
    /**
     * Inclusive lower year bound; the parse fallback year 0 lies below it, so after a failed parse
     * the spinner shows 0 with its down arrow disabled, and Apply rejects the year until the user
     * changes it.
     */
    private int MIN_YEAR = 2000;

    // state of the pending requests; dateTimeChangeCompleted can be
    // polled to see if the change succeeded.  These should not be
    // considered public
    protected boolean waitingOnDateTimeChange = false;
    /**
     * applyDateTime sets these before sending requests; each response case in ApplyResponseHandler
     * clears its own flag and hides the dialog only when the other flags no longer hold it open.
     */
    protected boolean waitingOnNtpChange = false;
    /**
     * Both admin flags are set together just before requestAdmin, so from the first request onward
     * release-admin counts as pending.
     */
    protected boolean waitingOnRequestAdmin = false;    
    protected boolean waitingOnReleaseAdmin = false;
    /**
     * Set by a successful date-time reply, or by a successful release-admin reply when no
     * date-time reply is still awaited; read through isDateTimeChangeCompleted.
     */
    protected boolean dateTimeChangeCompleted = false;

    /**
     * Holds the date, time and NTP sub-panels; built by createPropertyPanel and placed above the
     * button row.
     */
    protected JPanel propertyPanel = null;  // contains the selected controls

    // property panels
    protected JPanel datePanel = null;
    /**
     * datePanel and timePanel are enabled and disabled in enableDateTimeFields, so both must exist
     * before the first fillControls call.
     */
    protected JPanel timePanel = null;    
    protected JPanel ntpPanel = null;


    /**
     * The date and time labels are toggled together with their controls in enableDateTimeFields,
     * so they grey out while NTP is selected.
     */
    JLabel monthLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.month"));
    JLabel dayLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.day"));
    JLabel yearLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.year"));
    JLabel hourLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.hour"));
    JLabel minLabel = new JLabel(FabricTreeControl.getResource("DateTimeDialog.minutes"));
    /**
     * Its action listener, added in createNtpPanel, switches which group of controls is editable
     * as soon as the box is clicked.
     */
    JCheckBox ntpEnableChBox = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.ntpEnable"));    
    JLabel ntpAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ntpAddr"));      
    /**
     * Read and checked in applyDateTime only while the NTP box is checked; when the box is
     * cleared, the text is ignored and the blade's current address is sent instead.
     */
    JTextField ntpAddrText = new JTextField();

    JRadioButton amButton = new JRadioButton(FabricTreeControl.getResource("DateTimeDialog.am"));
    JRadioButton pmButton = new JRadioButton(FabricTreeControl.getResource("DateTimeDialog.pm"));
    /**
     * Grouping the two radio buttons makes selecting one clear the other; fillControls still sets
     * both buttons explicitly.
     */
    ButtonGroup buttonGroup = new ButtonGroup();    
    
    String[] months = {
        "January",
        "February",
        "March",
        "April",
        "May",
        "June",
        "July",
        "August",
        "September",
        "October",
        "November",
        "December"
    };
    /**
     * The combo index is the month number minus one, so the names must stay in January-to-December
     * order for fillControls, getDateTimeFromControls and the day arrows to agree.
     */
    protected JComboBox monthCombo = new JComboBox(months);

    /**
     * Each spinner's arrow buttons are enabled or disabled by setSpinner against that field's
     * range, and its arrow clicks go to the methods named in fillControls.
     */
    Spinner daySpinner = new Spinner();
    Spinner yearSpinner = new Spinner();
    Spinner hourSpinner = new Spinner();
    Spinner minutesSpinner = new Spinner();

    /**
     * Made the root pane's default button in the constructor, so pressing Enter starts the same
     * apply path as a click.
     */
    JButton applyButton = new JButton(FabricTreeControl.getResource("DateTimeDialog.applyButton"));
    JButton cancelButton = new JButton(FabricTreeControl.getResource("DateTimeDialog.cancelButton"));    
       
    // fields to store date and time fields
    protected int month;
    /**
     * day, year and min are the values the arrow actions restore when a spinner's text cannot be
     * parsed; all of these fields also feed fillControls and the date-time string.
     */
    protected int day;
    protected int year;
    /**
     * Holds 1 to 12 after parseDateTime, but the 24-hour value once getDateTimeFromControls and
     * applyDateTime have run, so its meaning depends on which method wrote it last.
     */
    protected int hour;
    protected int min;
    /**
     * True for 24-hour hours 0 to 11; it decides which radio button is selected and triggers the
     * midnight case in applyDateTime.
     */
    protected boolean AM;
    
    // temporarily remember changes between request-admin and release admin
    protected InetAddress newNtpAddr;
    /**
     * Built by applyDateTime and passed to the blade in the same call; the values stay set
     * afterwards.
     */
    protected String newDateTime;

    //------------------------------------------------------------------
    // PUBLIC: Constructor Method
    //------------------------------------------------------------------
    public DateTimeDialogSanbox2(JFrame frame, boolean modal, Sanbox2 blade)
    {
        // The parent frame is kept because WaitForUpdateDialog.getInstance needs it after a
        // successful reply.
        super(frame, modal);
        this.frame = frame;

        // set the dialog title
        setTitle(FabricTreeControl.getResource("DateTimeDialog.title")
            + " - " + VendorProperties.getFrameTitle());

        // save reference to blade
        this.blade = blade;
        // Registered before any request is sent; blade must also be assigned before
        // createDateTimePanels, because fillControls, reached from there, reads the blade's
        // feature set and NTP state.
        this.blade.addChassisEventListener(this);

        // create panels
        createDateTimePanels();

        // query the board for its current date time value
        blade.updateDateTime();

        //
        // wait a little so we have time to get a response before we fill
        // the UI
        //
        try
        {
            // Object.wait needs the object's monitor; without this block the call throws
            // IllegalMonitorStateException, which the catch would swallow, so the pause would be
            // skipped.
            synchronized(this)
            {
                // Pauses up to 1250 ms for the blade to answer updateDateTime; a notify or an
                // interrupt ends the pause sooner, and getDateTime is read afterwards whether or
                // not a fresh value arrived.
                this.wait(1250);
            }
        }
        catch (Exception e) {} // ignore

        // ok, now set the date and time
        parseDateTime(blade.getDateTime());
        // Second fill of the controls: the first ran inside createPropertyPanel before any date
        // was parsed, and this one uses the parsed fields.
        fillControls();

        // set the apply button as the default button
        getRootPane().setDefaultButton(applyButton);
        // pack sizes the dialog to its layout before the centring below reads getWidth and
        // getHeight.
        pack();
        validate();

        // center the dialog on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres on the whole screen, not on the parent frame; for example, a 1920x1080 screen
        // and a 400x300 dialog give a location of (760, 390).
        setLocation((screenSize.width - getWidth()) / 2,
                    (screenSize.height - getHeight()) / 2);
    }

    //------------------------------------------------------------------
    // Create the main property panel
    //------------------------------------------------------------------
    void createDateTimePanels()
    {
        //
        // Create Property Panel
        //
        propertyPanel = createPropertyPanel();

        //
        // create & add button panel
        //
        JPanel buttonAlign = new JPanel();
        // The plain JPanel uses FlowLayout by default, so the button pair keeps its preferred size
        // while this wrapper fills the dialog row.
        buttonAlign.add(createButtonPanel());

        //
        // layout the main dialog  panel
        //
        getContentPane().setLayout(new GridBagLayout());
        // The property panel spans grid rows 0 to 6 and the buttons go on row 7, so the buttons
        // always sit below it.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 7;
        gbc.weightx = 2.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(propertyPanel, gbc);
        // line 1
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // The reused constraints keep the weight, fill, anchor and insets set for the property
        // panel.
        getContentPane().add(buttonAlign, gbc);
    }

    //===================================================================
    // Internal Methods
    //===================================================================
    //------------------------------------------------------------------
    //  Create the button panel
    //------------------------------------------------------------------
    public JPanel createButtonPanel()
    {
        // GridLayout with no arguments lays out a single row, giving both buttons equal width.
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new GridLayout());
        // Listeners are added to the shared button fields, so each further call to this method
        // would attach one more listener to each button.
        applyButton.addActionListener(new ApplyButtonListener(this));
        applyButton.setMnemonic('O');
        cancelButton.addActionListener(new CancelButtonListener(this));
        cancelButton.setMnemonic('C');
        btnPanel.add(applyButton);
        btnPanel.add(cancelButton);
        return btnPanel;
    }
    
    //------------------------------------------------------------------
    //------------------------------------------------------------------
  public JPanel createDatePanel()
  {

      // Two-column grid with a label and a control on each row; the month combo fills its cell,
      // while the day and year spinners keep their preferred width (fill NONE).
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();

      //
      // Create layout for Fabric main property panel
      //
      // main panel row 0
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(5, 20, 5, 2);
      panel.add(monthLabel, gbc);
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(5, 2, 5, 20);
      panel.add(monthCombo, gbc);

      // main panel row 1
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.insets = new Insets(5, 20, 5, 2);
      panel.add(dayLabel, gbc);
      gbc.gridx = 1;
      gbc.insets = new Insets(5, 2, 5, 20);
      gbc.fill = GridBagConstraints.NONE;
      panel.add(daySpinner, gbc);

      // main panel row 2
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.insets = new Insets(5, 20, 5, 2);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(yearLabel, gbc);
      gbc.gridx = 1;
      gbc.insets = new Insets(5, 2, 5, 20);
      gbc.fill = GridBagConstraints.NONE;
      panel.add(yearSpinner, gbc);
      
      // Add titled border
      panel.setBorder(BorderFactory.createTitledBorder(
          DeviceUtilities.getResource("DateTimeDialog.date")));
                  
      // Whatever text the spinners end up holding, typed or set by the arrows, is rechecked on
      // Apply by getDateTimeFromControls.
      daySpinner.setEditable(true);
      yearSpinner.setEditable(true);
              
      return panel;
      
  }
  
  //------------------------------------------------------------------
  //------------------------------------------------------------------
public JPanel createTimePanel()
{
  
   // Same row pattern as the date panel, but the hour and minute spinners keep HORIZONTAL fill,
   // and the AM and PM buttons share the third row.
   JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    //
    // Create layout for Fabric main property panel
    //
    // main panel row 0
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 20, 5, 2);
    panel.add(hourLabel, gbc);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(5, 2, 5, 20);
    panel.add(hourSpinner, gbc);

    // main panel row 1
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.insets = new Insets(5, 20, 5, 2);
    panel.add(minLabel, gbc);
    gbc.gridx = 1;
    gbc.insets = new Insets(5, 2, 5, 20);
    panel.add(minutesSpinner, gbc);

    // main panel row 2
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets = new Insets(5, 20, 5, 2);
    panel.add(amButton, gbc);
    gbc.gridx = 1;
    gbc.insets = new Insets(5, 2, 5, 20);
    panel.add(pmButton, gbc);
    
    // Add titled border
    panel.setBorder(BorderFactory.createTitledBorder(
        DeviceUtilities.getResource("DateTimeDialog.time")));
    
    
    // The group lets the user hold at most one of AM and PM selected.
    buttonGroup.add(amButton);
    buttonGroup.add(pmButton);
    
    // Typed hours and minutes are checked only on Apply; for example, a typed 13 is rejected there
    // by the 1-to-12 hour check.
    hourSpinner.setEditable(true);
    minutesSpinner.setEditable(true);        
    
    return panel;
    
  
  }
  //------------------------------------------------------------------
  //------------------------------------------------------------------
  public JPanel createNtpPanel()
  {
      
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
      //
      // Add listener
      //
      ntpEnableChBox.addActionListener(new NTPEnableListener(this));
      
      // The checkbox spans both columns of row 0; the address label and field share row 1, with
      // the field stretching to the right edge.
      GridBagConstraints gbc = new GridBagConstraints();
      
      // main panel row 0
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 2;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(5, 20, 5, 2);
      panel.add(ntpEnableChBox, gbc);
      
      // main panel row 1
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.insets = new Insets(5, 20, 5, 2);
      panel.add(ntpAddrLabel, gbc);
      gbc.gridx = 1;
      gbc.insets = new Insets(5, 2, 5, 20);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.EAST;
      panel.add(ntpAddrText, gbc);
      // Sets the preferred width to about 15 characters, the length of the longest dotted IPv4
      // address.
      ntpAddrText.setColumns(15);

      // Add titled border
      panel.setBorder(BorderFactory.createTitledBorder(
          FabricTreeControl.getResource("DateTimeDialog.ntp")));

      return panel;
  }
      
    //------------------------------------------------------------------
    //  Create property panel
    //------------------------------------------------------------------
    protected JPanel createPropertyPanel()
    {
        // Builds the sub-panels and fills their controls before placing them, because the fill
        // needs both the panels and the blade.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        /* *****************
        // Create sub panels
        //******************/
        datePanel = createDatePanel();
        // The sub-panels must exist before fillControls runs below, since enableDateTimeFields
        // calls setEnabled on datePanel and timePanel; on this first call month is still 0, so the
        // combo receives index -1, which JComboBox treats as no selection.
        timePanel = createTimePanel();
        ntpPanel = createNtpPanel();
            
        // fill in date and time fields (tests for the field level
        //   capability, if not supported it won't fill
        fillControls();


        //
        // Create layout for Fabric main property panel
        GridBagConstraints gbc = new GridBagConstraints();

        // main panel row 0
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 2.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(10, 10, 10, 10);
        // Row 0 holds the date and time panels side by side; row 1 gives the NTP panel both
        // columns.
        panel.add(datePanel, gbc);
        gbc.gridx = 1;
        panel.add(timePanel, gbc);

        // main panel row 1
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        panel.add(ntpPanel, gbc);

        return panel;
    }

    //------------------------------------------------------------------
    //  set up dialog based of values parsed
    //------------------------------------------------------------------
    //
    // parse the date time string that is sent by Sanbox2. The format
    // of the date time string is an ASCII encoded string 
    // MMDDhhmmYYYY.
    protected void parseDateTime(String dateTime)
    {
        // Both checks guard the fixed-position substrings below: any text other than exactly 12
        // characters, including the literal "Unknown", falls back to defaults; dateTime must not
        // be null, because equals is called on it.
        if ((dateTime.equals("Unknown")) || (dateTime.length() != 12))
        {
            // handle as though nothing came back so GUI is set to
            //  defaults
            this.AM = false;
            this.month = 1;  
            this.day = 1;
            this.year = 0;
            this.hour = 12;  // 12 pm
            this.min = 0;
        } 
        else
        {
            // get substrings
            String Sm = dateTime.substring(0, 2);
            // Fields by position: month 0-2, day 2-4, hour 4-6, minute 6-8, and year from 8 to the
            // end, which is four characters given the length check.
            String Sd = dateTime.substring(2, 4);
            String Sh = dateTime.substring(4, 6);
            String Smi = dateTime.substring(6, 8);
            String Sy = dateTime.substring(8);

            // now convert to integers and remember results
            try
            {
                // parseInt accepts leading zeros, so a month field of "03" yields 3; any non-digit
                // field jumps to the catch below.
                this.month = Integer.parseInt(Sm);
                this.day = Integer.parseInt(Sd);
                this.hour = Integer.parseInt(Sh);
                // AM is decided from the 24-hour value before conversion: 0 to 11 is AM, 12 to 23
                // is PM.
                this.AM = (this.hour < 12);
                // convert hour to 12-hour clock
                if (hour > 12)
                {
                    // For example, an hour field of "15" gives AM false and hour 3.
                    this.hour -= 12;
                }
                else if (this.hour == 0)
                {
                   // An hour field of "00" gives AM true and hour 12, so midnight shows as 12 AM;
                   // "12" stays 12 with AM false.
                   this.hour = 12;
                }
                this.min = Integer.parseInt(Smi);
                this.year = Integer.parseInt(Sy);

            } catch (NumberFormatException nfe)
            {
                // handle as though nothing came back so GUI is set
                // to defaults
                this.AM = false;
                // Every field is reset, including any parsed before the bad one, so the controls
                // never show a partial parse.
                this.month = 1;  
                this.day = 1;
                this.year = 0;
                this.hour = 12;  // 12 pm
                this.min = 0;
            }
        }
    }

    //------------------------------------------------------------------
    // set the checkboxes for the controls
    //------------------------------------------------------------------
    public void fillControls()
    {
      // configure the date and time fields first
        monthCombo.setSelectedIndex(month - 1);
        // setup the spinner components
        setSpinner(daySpinner, day, 1, getMaxDaysInMonth(year, month));
        // The day range comes from the stored year and month, for example 29 for year 2000 and
        // month 2; the strings passed here name the public arrow-action methods below.
        daySpinner.setUpArrowAction(this, "dayUpArrowAction");
        daySpinner.setDownArrowAction(this, "dayDownArrowAction");
        
        // A stored year outside the range is still shown as it is; setSpinner only disables the
        // arrow that points further out of range.
        setSpinner(yearSpinner, year, MIN_YEAR, MAX_YEAR);
        yearSpinner.setUpArrowAction(this, "yearUpArrowAction");
        yearSpinner.setDownArrowAction(this, "yearDownArrowAction");

        // Both buttons are set explicitly so the radio pair matches the parsed AM flag even before
        // the user touches them.
        amButton.setSelected(AM);
        pmButton.setSelected(!AM);
        
        // The 1-to-12 range matches the 12-hour value left by parseDateTime.
        setSpinner(hourSpinner, hour, 1, 12);
        hourSpinner.setUpArrowAction(this, "hourUpArrowAction");
        hourSpinner.setDownArrowAction(this, "hourDownArrowAction");

        setSpinner(minutesSpinner, min, 0, 59);        
        minutesSpinner.setUpArrowAction(this, "minUpArrowAction");
        minutesSpinner.setDownArrowAction(this, "minDownArrowAction");
  
        // now that we know the capabilities of the switch and the values
        // of the various data buttons, we can set the values of those
        // buttons
        if (blade.getFeatureSet().getNTPFeature())
        {
            // NTP state is read only when the blade reports NTP support; when NTP is on, the
            // address becomes editable and the manual date and time controls are disabled.
            boolean NTPEnbl = blade.isNTPClientEnabled();
            
            ntpEnableChBox.setSelected(NTPEnbl);
            enableDateTimeFields(NTPEnbl);
            // getHostAddress gives the address as literal IP text, so a server given by name is
            // shown as its resolved address.
            ntpAddrText.setText(blade.getNTPServerAddr().getHostAddress());
        } 
        else
        {
            // Without NTP support the box is disabled and cleared, and enableDateTimeFields(false)
            // leaves the date and time editable with the address disabled.
            ntpEnableChBox.setEnabled(false);
            ntpEnableChBox.setSelected(false);
            enableDateTimeFields(false);
            ntpAddrText.setText("");
        }
    }

    //------------------------------------------------------------------
    // Resets the dialog state for the given blade and reloads its
    // current date and time values.
    //------------------------------------------------------------------
    //
    public void resetDialog(Sanbox2 blade)
    {
        // model a new dialog
        enableButtons();
        // Unregisters from the old blade before this.blade is replaced; reversing these steps
        // would remove the listener from the new blade instead.
        this.blade.removeChassisEventListener(this);
        // Clearing every pending-request flag makes later replies behave as they would in a
        // freshly built dialog.
        waitingOnDateTimeChange = false;
        waitingOnNtpChange = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;
        dateTimeChangeCompleted = false;

        // save reference to blade
        this.blade = blade;
        this.blade.addChassisEventListener(this);

        // query the board for its current date time value
        blade.updateDateTime();

        //
        // wait a little so we have time to get a response before we fill
        // the UI
        //
        try
        {
            synchronized(this)
            {
                // Same bounded 1250 ms pause as in the constructor, giving updateDateTime time to
                // answer before getDateTime is read.
                this.wait(1250);
            }
        }
        catch (Exception e) {} // ignore

        // ok, now set the date and time
        parseDateTime(blade.getDateTime());
        // A single fill is enough here, because the panels already exist, unlike in the
        // constructor path.
        fillControls();
    }


    //------------------------------------------------------------------
    protected void closeDownDialog()
    {
        // Cancel path: unregister first, then hide; the dialog object itself remains and can be
        // reused through resetDialog.
        blade.removeChassisEventListener(this);        
        setVisible(false);
    }

    //------------------------------------------------------------------
    // Returns true once a date/time change has completed successfully
    //------------------------------------------------------------------
    public boolean isDateTimeChangeCompleted()
    {
        // Lets a caller poll the outcome after the dialog has been hidden by a response.
        return this.dateTimeChangeCompleted;
    }

    //------------------------------------------------------------------
    public String getFailedString(ErrorType error)
    {
        // Produces the bracketed reason line appended below each failure popup, for example
        // "[Reason: " followed by the translated error text and "]".
        return "[Reason: " + FabricTreeControl.translateErrorType(error)
               + "]";
    }
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    protected boolean applyDateTime()
    {
        // initialize variables
        this.waitingOnDateTimeChange = false;
        // Both change flags are recomputed on each Apply, so flags from an earlier attempt do not
        // carry over.
        this.waitingOnNtpChange = false;
        // curNTP is the blade's current state and newNTP is the checkbox; together they decide
        // which requests go out.
        boolean curNTP = blade.isNTPClientEnabled();
        boolean newNTP = ntpEnableChBox.isSelected();
        // Trimmed so that surrounding spaces neither fail the checks nor reach name resolution.
        String strAddr = ntpAddrText.getText().trim();

        // check for valid data
        if (newNTP)
        {
            // With NTP selected only the NTP change is sent; the manual date and time controls are
            // not read at all.
            waitingOnNtpChange = true;
            waitingOnDateTimeChange = false;
            // Rejects an empty field, or text that IpAddress reports as numeric but not a valid
            // numeric address; any other text is left to name resolution below.
            if ((strAddr.length() == 0) ||
                ((IpAddress.isNumeric(strAddr)) && 
                 (!IpAddress.isValidNumeric(strAddr))))
            {
                PopupDialog.showDialog(this, 3,
                 FabricTreeControl.getResource(
                                    "NetworkPropertiesDialog.error.invalidNtpAddr"));
               enableButtons();
               return false;
            }

            // bare colon addresses are not valid NTP server names
            if ((strAddr.equals(":")) ||
                (strAddr.equals("::")))
            {
                PopupDialog.showDialog(this, 3,
                   FabricTreeControl.getResource(
                                 "SwitchPropertiesDialog.error.invalidNtpAddr"));
               enableButtons();
               return false;
            }
            
            // convert the address
            InetAddress addr = null;
            try
            {
                // getByName takes either a literal address or a host name; a name may need a DNS
                // lookup before this returns, and a name that does not resolve gets the same
                // invalid-address popup.
                addr = InetAddress.getByName(strAddr);
            }
            catch (UnknownHostException uhe)
            {
                PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource(
                                   "NetworkPropertiesDialog.error.invalidNtpAddr"));
                enableButtons();
                return false;
            }  
                
            // Saved for the applyNTP call further down in this method.
            this.newNtpAddr = addr;
        }
        else
        {
            // must check for date time change first
            waitingOnDateTimeChange = true;
            // getDateTimeFromControls has already shown its own error message on failure; nothing
            // is sent, and the buttons stay enabled.
            if (getDateTimeFromControls() == false)
            {
                return false;
            }
            
            // setup the date time string
            StringBuffer buf = new StringBuffer();
            // Each two-digit part is zero-padded to match the MMDDhhmmYYYY form that parseDateTime
            // reads; for example, month 3, day 9, hour 15 and minute 5 give "03091505" before the
            // year.
            if (month < 10)
            {
                buf.append("0");
            }
            buf.append(Integer.toString(month));

            if (day < 10)
            {
                buf.append("0");
            }
            buf.append(Integer.toString(day));

            // getDateTimeFromControls leaves 12 AM as 12, and this turns it into 0 so midnight is
            // sent as "00"; 12 PM stays 12. The stored hour field itself is changed.
            if ((hour == 12) && (AM)) // midnight
            {
                hour = 0;
            }
            if (hour < 10)
            {
                buf.append("0");
            }
            buf.append(Integer.toString(hour));            

            if (min < 10)
            {
                buf.append("0");
            }
            buf.append(Integer.toString(min));            

            // The year is appended without padding; within MIN_YEAR to MAX_YEAR it always has four
            // digits, which makes the string 12 characters long.
            buf.append(Integer.toString(year));
            this.newDateTime = buf.toString();
            // NTP is currently enabled and is being turned off, so the
            // NTP setting must be updated using the current address
            if ((curNTP == true) &&
                (newNTP == false)) 
            {
                // Turning NTP off is sent as an NTP change that carries the blade's current server
                // address, alongside the date-time change.
                this.waitingOnNtpChange = true;
                this.newNtpAddr = blade.getNTPServerAddr();
            }
        }

        //
        // request-admin
        //
        this.waitingOnRequestAdmin = true;
        // Both admin flags are set before the first request; this method runs on the Swing thread
        // from the Apply listener, and receiveEvent queues replies onto that thread, so no reply
        // is handled until this method returns.
        this.waitingOnReleaseAdmin = true;        
        // Requests go out in this order without waiting: request-admin, then the date-time change,
        // then the NTP change, then release-admin; their results arrive later as events.
        this.blade.requestAdmin();

        //
        // apply changes to date time if any occur
        //
        if (waitingOnDateTimeChange)
        {
            this.blade.applyDateTime(newDateTime);
        }
        
        //
        // apply changes to NTP value
        //
        if (waitingOnNtpChange)
        {
            this.blade.applyNTP(newNTP, newNtpAddr);
        }

        //
        // release admin
        //
        this.blade.releaseAdmin();
        // Returning true means requests were sent, which makes the Apply listener disable both
        // buttons until a reply re-enables them.
        return true;
    }

    //------------------------------------------------------------------
    // Purpose: Get date time value from the UI which has been parsed
    //          and stored locally
    //------------------------------------------------------------------
    protected boolean getDateTimeFromControls()
    {
        int monthSet = 0;
        int yearSet = 0;
        int daySet = 0;
        int hourSet = 0;
        int minutesSet = 0;

        // The month comes straight from the combo, so it never needs a range check of its own
        // here.
        monthSet = monthCombo.getSelectedIndex() + 1;  // jan == 0

        //
        // check dates for integer values
        //
        try
        {
            // The year is checked first, because the day check below needs it to size February.
            yearSet = convertToInteger(yearSpinner.getText().trim());
            // For example, 2038 is rejected and 2037 is accepted.
            if ((yearSet < MIN_YEAR) || (yearSet > MAX_YEAR))
            {
                JOptionPane.showMessageDialog(this,
                    DeviceUtilities.getResource("DateTimeDialog.invalidYear"),
                    "", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        catch (Exception exp)
        {
            // Reached when the text is empty or not a number, since convertToInteger throws
            // NumberFormatException in both cases.
            JOptionPane.showMessageDialog(this,
                DeviceUtilities.getResource("DateTimeDialog.invalidYear"),
                "", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try
        {
            // The day is checked against the chosen month and the year just validated; day 29 in
            // month 2 passes for 2000 and fails for 2001.
            daySet = convertToInteger(daySpinner.getText().trim());
            if (!isValidDay(yearSet, monthSet, daySet))
            {
                JOptionPane.showMessageDialog(this,
                    DeviceUtilities.getResource("DateTimeDialog.invalidDay"),
                    "", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        catch (Exception exp)
        {
            JOptionPane.showMessageDialog(this,
                DeviceUtilities.getResource("DateTimeDialog.invalidDay"),
                "", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        //
        // check the hour for a valid 12 hour value
        //
        try
        {
            // Only 1 to 12 is accepted; the AM and PM buttons supply which half of the day is
            // meant.
            hourSet = convertToInteger(hourSpinner.getText().trim());
            if ((hourSet < 1) || (hourSet > 12))
            {
                JOptionPane.showMessageDialog(this,
                    DeviceUtilities.getResource("DateTimeDialog.invalidHour"),
                    "", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        catch (Exception exp)
        {
            JOptionPane.showMessageDialog(this,
                DeviceUtilities.getResource("DateTimeDialog.invalidHour"),
                "", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        //
        // check the minutes
        //
        try
        {
            // Minutes must lie from 0 to 59; empty or non-numeric text goes to the catch below
            // with the same message.
            minutesSet = convertToInteger(minutesSpinner.getText().trim());
            if ((minutesSet < 0) || (minutesSet > 59))
            {
                JOptionPane.showMessageDialog(this,
                    DeviceUtilities.getResource("DateTimeDialog.invalidMinutes"),
                    "", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        catch (Exception exp)
        {
            JOptionPane.showMessageDialog(this,
                DeviceUtilities.getResource("DateTimeDialog.invalidMinutes"),
                "", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // If neither radio button is selected, am is false and the time is treated as PM.
        boolean am = amButton.isSelected();
        
        //
        // convert to 24 hour time
        //
        if ((hourSet < 12) && (am == false))
        {
            // For example, 3 PM becomes 15; 12 PM and 12 AM both stay 12 here, and applyDateTime
            // later turns 12 AM into 0.
            hourSet += 12;
        }

        //
        // date and time are valid, store into fields
        //
        hour = hourSet;
        // The fields are written only after every check has passed, so a rejected Apply leaves
        // unchanged the stored values the arrow actions fall back to.
        min = minutesSet;
        day = daySet;
        month = monthSet;
        year = yearSet;
        AM = am;
    
        return true;
    }
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    public void enableDateTimeFields(boolean enable)
    {
        // Here enable means "NTP on": the address label and field follow it directly.
        if (enable == true)
        {
            ntpAddrText.setEnabled(true);
            ntpAddrLabel.setEnabled(true);
        }
        else
        {
            ntpAddrText.setEnabled(false);
            ntpAddrLabel.setEnabled(false);            
        }

        // The flipped value drives every manual date and time control, so the NTP address and the
        // manual fields are never editable at the same time.
        enable = !enable; // date/time opposite of ntp state
        monthLabel.setEnabled(enable);
        dayLabel.setEnabled(enable);
        yearLabel.setEnabled(enable);
        monthCombo.setEnabled(enable);
        daySpinner.setEnabled(enable);
        yearSpinner.setEnabled(enable);
        
        hourLabel.setEnabled(enable);
        minLabel.setEnabled(enable);
        hourSpinner.setEnabled(enable);
        minutesSpinner.setEnabled(enable);
        amButton.setEnabled(enable);
        pmButton.setEnabled(enable);
        
        // setEnabled on a container does not change its children, which is why each child control
        // is set individually above.
        datePanel.setEnabled(enable);
        timePanel.setEnabled(enable);
    }
    
    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    public void enableButtons()
    {
        // Called after validation failures and from the response handler, to reopen the buttons
        // that the Apply listener disabled.
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    public void disableButtons()
    {
        // Used by the Apply listener once requests are sent, so neither button can be pressed
        // again while replies are pending.
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    //------------------------------------------------------------------
    //
    // This function checks the passed date against real-world calendar
    // dates.  For example a date of 4, 31, 2000 is invalid, and a call to
    // this function with those numbers will return false.
    //
    //------------------------------------------------------------------
    //
    protected boolean isValidDay(int year, int month, int day)
    {
        //
        // done to avoid problems, i.e. cannot have 0 day
        //
        if (day < 1)
        {
            // A day below 1 is rejected whatever the month, so 0 and negative values never pass.
            return false;
        }

        //
        // based on month, we know the maximum number of days in that
        // month
        // 30-day months: april, june, september, november
        //
        if ((month == 1) || (month == 3) || (month == 5) || (month == 7) ||
            (month == 8) || (month == 10) || (month == 12))
        {
            // Months 1, 3, 5, 7, 8, 10 and 12 allow up to 31 days.
            if (day > 31)
            {
                return false;
            }
        }
        else if ((month ==4) || (month == 6) || (month == 9) || (month == 11))
        {
            // April, June, September and November allow up to 30 days.
            if (day > 30)
            {
                return false;
            }
        }
        else if (month == 2)
        {
            // check for a leap-year, remember leap-years occur every 4
            // years, except if that particular year is divisible by 100
            // and in the same group, occurs every 400 years.  In other
            // words leap-years only occur every 4 years, except for years
            // that end in 00 in which case they occur every 400 years
            if (( (year % 4) == 0) && ((year % 100) != 0) || ((year % 400) == 0))
            {
                // its a leap-year, so the maximum number of valid days
                // for February is 29
                if (day > 29)
                {
                    // The && binds tighter than ||, so the test reads (divisible by 4 and not by
                    // 100) or divisible by 400; 2000 qualifies by the 400 rule and allows day 29.
                    return false;
                }
            }
            else if (day > 28)
            {
                // A non-leap February stops at 28, for example day 29 in 2001.
                return false;
            }
        }

        // Reached when the day is at least 1 and within the limit for its month.
        return true;
    }

    //------------------------------------------------------------------
    //
    //------------------------------------------------------------------
    protected int getMaxDaysInMonth(int year, int month)
    {
        int maxDaysInMonth = 0;
        // Uses the same leap rule as isValidDay, so the spinner's upper arrow limit and the Apply
        // check agree on February.
        if (month == 2)  // this is February, need to special handle for
                         // leap day
        {
            // For example, 2000 gives 29 through the divisible-by-400 clause.
            if (((year % 4) == 0) && ((year % 100) != 0) || ((year % 400) == 0))
            {
                // its a leap-year, so the maximum number of valid days
                // for February is 29
                maxDaysInMonth = 29;
            } else {
                maxDaysInMonth = 28;
            }
        } 
        else if ((month == 1) || (month == 3) || (month == 5) || (month == 7) ||
                 (month == 8) || (month == 10) || (month == 12))
        {
            // The seven 31-day months, the same list that isValidDay uses.
            maxDaysInMonth = 31;
        }
        else
        {
            // Every other month number lands here, including the 0 seen on the first fillControls
            // call, which gives a range of 1 to 30.
            maxDaysInMonth = 30;
        }

        return maxDaysInMonth;
    }

    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    public void dayUpArrowAction(Spinner spinner)
    {
        // The spinner text holds the current value; the arrows never update the stored day field,
        // which only getDateTimeFromControls writes.
        String tempStr = spinner.getText();
        if (tempStr != null)
        {
            // The upper bound is taken from the month combo and the year spinner as currently
            // shown, not from the stored fields, so a changed month takes effect on the next arrow
            // click.
            int monthSet = monthCombo.getSelectedIndex() + 1;  // jan == 0

            try
            {
                // For example, text "29" in month 4 becomes 30, and the up arrow is disabled
                // because 30 is not below the 30-day maximum.
                setSpinner(spinner, convertToInteger(tempStr) + 1, 1,
                        getMaxDaysInMonth(convertToInteger(yearSpinner.getText()), monthSet));
            }
            catch (Exception exception)
            {
                // If the day or year text cannot be parsed, the last stored day is shown instead,
                // and the arrow buttons keep their previous state.
                spinner.setText(Integer.toString(day));
            }
        }
    }
    
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    public void dayDownArrowAction(Spinner spinner)
    {
        // Mirrors the up arrow with a step of -1; for example, "2" becomes 1 and the down arrow is
        // disabled.
        String tempStr = spinner.getText();
        if (tempStr != null)
        {
            int monthSet = monthCombo.getSelectedIndex() + 1;  // jan == 0

            try
            {
                setSpinner(spinner, convertToInteger(tempStr) - 1, 1,
                        getMaxDaysInMonth(convertToInteger(yearSpinner.getText()), monthSet));
            }
            catch (Exception exception)
            {
                spinner.setText(Integer.toString(day));
            }
        }
    }
    
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    public void yearUpArrowAction(Spinner spinner)
    {
        // For example, "2036" becomes 2037 and the up arrow is disabled; the day spinner's range
        // is not recomputed here.
        String tempStr = spinner.getText();
        if (tempStr != null)
        {
            try
            {
                setSpinner(spinner, convertToInteger(tempStr) + 1,
                    MIN_YEAR, MAX_YEAR);
            }
            catch (Exception exception)
            {
                // If the year text cannot be parsed, the spinner falls back to the stored year.
                spinner.setText(Integer.toString(year));
            }
        }
    }
    
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    public void yearDownArrowAction(Spinner spinner)
    {
        String tempStr = spinner.getText();
        if (tempStr != null)
        {
            try
            {
                setSpinner(spinner, convertToInteger(tempStr) - 1,
                    MIN_YEAR, MAX_YEAR);
            }
            catch (Exception exception)
            {
                spinner.setText(Integer.toString(year));
            }
        }
    }
    
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    public void hourUpArrowAction(Spinner spinner)
    {
        // For example, "11" becomes 12 and the up arrow is disabled; the arrows never change the
        // AM or PM selection.
        String tempStr = spinner.getText();
        if (tempStr != null)
        {
            try
            {
                setSpinner(spinner, convertToInteger(tempStr) + 1, 1, 12);
            }
            catch (Exception exception)
            {
                spinner.setText(Integer.toString(hour));
            }
        }
    }

    /**
     * Shows the value as given, without clamping; min and max only decide which arrow stays
     * clickable, so with range 0 to 59 the value 0 disables down and 59 disables up.
     */
    private void setSpinner(Spinner spinner, int value, int min, int max) {
        spinner.downButtonSetEnabled(value > min);
        spinner.upButtonSetEnabled(value < max);
        spinner.setText(Integer.toString(value));
    }

    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    public void hourDownArrowAction(Spinner spinner)
    {
        // Steps the hour down within 1 to 12; for example, "2" becomes 1 and the down arrow is
        // disabled.
        String tempStr = spinner.getText();
        if (tempStr != null)
        {
            try
            {
                setSpinner(spinner, convertToInteger(tempStr) - 1, 1, 12);
            }
            catch (Exception exception)
            {
                spinner.setText(Integer.toString(hour));
            }
        }
    }

    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    public void minUpArrowAction(Spinner spinner)
    {
        // For example, "58" becomes 59 and the up arrow is disabled.
        String tempStr = spinner.getText();
        if (tempStr != null)
        {
            try
            {
                setSpinner(spinner, convertToInteger(tempStr) + 1, 0, 59);
            }
            catch (Exception exception)
            {
                spinner.setText(Integer.toString(min));
            }
        }
    }

    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    public void minDownArrowAction(Spinner spinner)
    {
        // For example, "1" becomes 0 and the down arrow is disabled; unreadable text restores the
        // stored minutes.
        String tempStr = spinner.getText();
        if (tempStr != null)
        {
            try
            {
                setSpinner(spinner, convertToInteger(tempStr) - 1, 0, 59);
            }
            catch (Exception exception)
            {
                spinner.setText(Integer.toString(min));
            }
        }
     }

    //------------------------------------------------------------------
    //------------------------------------------------------------------
    //------------------------------------------------------------------
    protected int convertToInteger(String str)
    {
        // first remove leading zeros
        if ((str == null) || (str.length() == 0))
        {
            // Null or empty text fails like non-numeric text, so callers handle both with their
            // invalid-input message.
            throw new NumberFormatException();
        }
        int index = 0;
        // Stops at the first character that is not '0'; for example, "007" leaves index at 2 and
        // parses "7".
        for (index = 0; index < str.length(); index++)
        {
            if (str.charAt(index) != '0')
            {
                break;
            }
        }

        // All zeros, such as "00", would leave an empty substring that parseInt rejects, so 0 is
        // returned directly.
        if (index == str.length())  // handle case "0000"
        {
            return 0;
        }
        else
        {
            // The remaining characters still go through parseInt, so text such as "12a" throws
            // NumberFormatException; callers trim spinner text before passing it in.
            return Integer.parseInt(str.substring(index));
        }
    }

    //------------------------------------------------------------------
    // events to wait for while the device properties are updated
    //------------------------------------------------------------------
    protected Vector getEventList()
    {
        // A new list is built on each call; these event type numbers are what WaitForUpdateDialog
        // is given to wait for.
        Vector list = new Vector();
        list.addElement(new Integer(350));
        list.addElement(new Integer(413));
        return list;
    }

    //===================================================================
    // Implements the ChassisEventListener interface method
    //===================================================================
    public void receiveEvent(ChassisEvent evt)
    {
   		// order requests on the swing thread
        SwingUtilities.invokeLater(new ApplyResponseHandler(this,evt));
    }

    //===================================================================
    // Button Listeners
    //===================================================================

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    class ApplyButtonListener implements ActionListener
    {
        /**
         * The dialog whose applyDateTime runs on each click; disableButtons is called on the
         * enclosing instance.
         */
        DateTimeDialogSanbox2 theDialog = null;

        public ApplyButtonListener(DateTimeDialogSanbox2 dlg)
        {
            theDialog = dlg;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The buttons are disabled only when requests actually went out; after a validation
            // failure they stay enabled.
            if (theDialog.applyDateTime())
            {
                disableButtons();
            }
        }
    }

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    class CancelButtonListener implements ActionListener
    {
        DateTimeDialogSanbox2 theDialog = null;

        public CancelButtonListener(DateTimeDialogSanbox2 dlg)
        {
            theDialog = dlg;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Unregister and hide first, then re-enable the buttons so the dialog is usable if it
            // is shown again.
            closeDownDialog();
            enableButtons();
        }
    }

    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    class NTPEnableListener implements ActionListener
    {
        DateTimeDialogSanbox2 dateTimeDialog;

        public NTPEnableListener(DateTimeDialogSanbox2 newDialog)
        {
            this.dateTimeDialog = newDialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            boolean newState;
            
            // Reads the enclosing dialog's checkbox and switches the editable group at once,
            // without sending anything to the blade.
            newState = ntpEnableChBox.isSelected();
            enableDateTimeFields(newState);
        }
    }

    //===================================================================
    // inner class for handling apply responses
    //===================================================================
    // Inner class for handling change response
    //-----------------------------------------------------------------------
    //-----------------------------------------------------------------------
    class ApplyResponseHandler implements Runnable
    {
        /**
         * One handler is made for each received event in receiveEvent and run through
         * SwingUtilities.invokeLater, so handlers run on the Swing thread in the order the events
         * arrived, the same thread that sets the waitingOn flags in applyDateTime.
         */
        ChassisEvent evt = null;
        DateTimeDialogSanbox2 dialog = null;

        public ApplyResponseHandler(DateTimeDialogSanbox2 new_dialog, ChassisEvent new_evt)
        {
            dialog = new_dialog;
            evt = new_evt;
        }

        public void run()
        {
            // Each case clears the flag for its own reply, then on failure shows the reason and
            // hides the dialog, and on success checks the other flags before closing.
            switch(evt.getEventType())
            {
                //-------------------------------------------------------
                case 238: // request-admin completed
                //-------------------------------------------------------
                {
                    // Cleared before the success check, so the flag reflects that the reply
                    // arrived whichever way it went.
                    waitingOnRequestAdmin = false;
                    // After a failed request-admin no further replies are awaited: the listener is
                    // removed, the error is shown with its reason, and the dialog is hidden.
                    if (!evt.isSuccessful())
                    {
                        blade.removeChassisEventListener(dialog);
                         PopupDialog.showDialog(dialog,
                             3,
                             FabricTreeControl.getResource("DateTimeDialog.adminReqFailed")
                                 + "\n" + getFailedString(evt.getErrorType()));
                         enableButtons();
                         // if reqAdmin fails then there's no point in
                         // letting it continue, so close down
                         dialog.setVisible(false); 
                    }
                    else
                    {
                        // applyDateTime sets waitingOnReleaseAdmin before sending, so this close
                        // happens only if the release-admin reply has already been handled.
                        if ((!waitingOnDateTimeChange) && (!waitingOnReleaseAdmin))
                        {  
                            // nothing else is pending, so close down the
                            // dialog
                            enableButtons();

                            // close down the dialog
                            blade.removeChassisEventListener(dialog);
                            dialog.setVisible(false);
                        }
                        // else, waiting for release-admin (or date-time
                        // change) to complete
                    }
                    break;
                }
                    
                //-------------------------------------------------------
                case 239: // release-admin completed
                //-------------------------------------------------------                    
                {
                    // Cleared first, so the date-time and NTP cases see release-admin as finished
                    // even if this reply failed.
                    waitingOnReleaseAdmin = false;
                    if (!evt.isSuccessful())
                    {
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog,
                            3,
                            FabricTreeControl.getResource("DateTimeDialog.adminRelFailed")
                                + "\n" + getFailedString(evt.getErrorType()));
                        enableButtons();
                        dialog.setVisible(false);
                    }
                    else
                    {
                        // enable buttons so user can change/query date and
                        // time values
                        enableButtons();
                        // Completion is marked here only when no date-time reply is still awaited;
                        // for an apply that sends only an NTP change, this is where success is
                        // recorded.
                        if (!waitingOnDateTimeChange)
                        {                        
                            // signal that the update was successful
                            dateTimeChangeCompleted = true;
                        }
                        //
                        // remove the listener
                        //
                        blade.removeChassisEventListener(dialog);

                        //
                        // disable and hide this dialog
                        //
                        dialog.setVisible(false);

                        //
                        // update property page
                        //
                        WaitForUpdateDialog dlg = WaitForUpdateDialog.getInstance(frame,
                                blade, getEventList(), 
                                FabricTreeControl.getResource("DateTimeDialog.updating"));
                        // After a successful release, the update-wait dialog is opened with
                        // getEventList, whichever changes were applied.
                        dlg.setVisible(true);
                    }

					break;
                }
                //-------------------------------------------------------
                case 351: // date/time change completed
                //-------------------------------------------------------                                 
                {
                    // Cleared before the success check, so the release-admin and NTP cases see the
                    // date-time change as settled.
                    waitingOnDateTimeChange = false;
                    if (!evt.isSuccessful())
                    {
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog,
                            3,
                            FabricTreeControl.getResource("DateTimeDialog.failed")
                                + "\n" + getFailedString(evt.getErrorType()));
                        enableButtons();
                        // if date time change fails then there's no
                        // point in letting it continue, so close down
                        dialog.setVisible(false); 
                    }
                    else
                    {                        
                        // Set before the close check, so the change counts as completed even while
                        // release-admin is still pending.
                        dateTimeChangeCompleted = true;
                        // If release-admin is still pending, its reply does the closing and opens
                        // the update-wait dialog.
                        if (!waitingOnReleaseAdmin)                        
                        {
                            // date time change completed successfully
                            // and nothing else is pending, so close
                            // down the dialog
                            enableButtons();

                            // close down the dialog
                            blade.removeChassisEventListener(dialog);
                            dialog.setVisible(false);
                        }
                        // else, waiting for release-admin to complete
                    }
                    break;
                }
                //-------------------------------------------------------                    
                case 414: // NTP change completed
                //-------------------------------------------------------
                {
                    // Cleared first so that the other cases no longer wait on the NTP change.
                    waitingOnNtpChange = false;
                    if (!evt.isSuccessful())
                    {
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 3,
                            FabricTreeControl.getResource(
                                            "DateTimeDialog.error.ntpChangeFailed")
                                + "\n" + getFailedString(evt.getErrorType()));
                        dialog.setVisible(false);
                    }
                    else
                    {
                        // Closes and opens the update-wait dialog only when neither a date-time
                        // nor a release-admin reply is outstanding; otherwise one of those cases
                        // finishes the close.
                        if ((!waitingOnDateTimeChange) && (!waitingOnReleaseAdmin))
                        {  
                            // NTP change completed successfully and
                            // nothing else is pending, so close down
                            // the dialog
                            blade.removeChassisEventListener(dialog);
                            dialog.setVisible(false);
                            // update property page
                            WaitForUpdateDialog updateDlg = 
                                WaitForUpdateDialog.getInstance(frame,
                                    blade, getEventList(),
                                    FabricTreeControl.getResource("DateTimeDialog.updating"));
                            updateDlg.setVisible(true);                            
                        }
                        // else, date time change or release admin still pending
                    }
                    break;
                }
                //-------------------------------------------------------                    
                default:
                {
                    // Any other event type delivered to this listener is ignored.
                    break;
                }
            }
        }
    }
}
