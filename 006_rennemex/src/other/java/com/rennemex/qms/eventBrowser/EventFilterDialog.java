/*
 * Shows a dialog that builds an EventFilter from the user's choices: four severity checkboxes, an
 * optional after and before date on bounded spinners, and optional source, type and description
 * text matches. The constructor reads resource strings and sets the static spinner bounds, then
 * jbInit builds the nested GridBag panels that use them. showDialog resets option and shows the
 * dialog; the Filter button calls createEventFilter, keeps the result in eventFilter, sets option
 * to OK and hides the dialog. The Close button clears eventFilter instead. setAttributes loads an
 * existing filter into the controls, and CheckBoxListener keeps each date spinner and text field
 * enabled only while its checkbox is selected.
 */
package com.rennemex.qms.eventBrowser;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The same instance can be shown many times; eventFilter and option keep their values between
 * showings, and setAttributes can reload the controls before each showing.
 */
public class EventFilterDialog extends QDialog {
    
    Frame          frame;
    JPanel         mainPanel       = new JPanel();
    GridBagLayout  mainLayout      = new GridBagLayout();
    
    JPanel                 severityPanel   = new JPanel();
    GridBagLayout          severityLayout  = new GridBagLayout();
    Border                 severityBeveledBorder;
    TitledBorder           severityTitledBorder;
    /**
     * severityPanelBorder is the border that is actually put on the severity panel: a titled
     * etched border around an empty padding border.
     */
    Border                 severityPanelBorder;
    JCheckBox              infoCheckBox;
    JCheckBox              warningCheckBox;
    JCheckBox              criticalCheckBox;
    JCheckBox              alarmCheckBox;
    
    JPanel                 dateTimePanel   = new JPanel();
    GridBagLayout          dateTimeLayout  = new GridBagLayout();
    Border                 dateTimeEtchedBorder;
    TitledBorder           dateTimeTitledBorder;
    Border                 dateTimePanelBorder;
    JCheckBox              afterCheckBox;
    /**
     * A SpinnerDateModel built with no arguments starts at the current time; jbInit later sets its
     * bounds, editor and value.
     */
    JSpinner               afterSpinner    = new JSpinner(new SpinnerDateModel());;
    JCheckBox              beforeCheckBox;
    JSpinner               beforeSpinner   = new JSpinner(new SpinnerDateModel());
    JPanel                 matchPanel      = new JPanel();
    GridBagLayout          matchLayout     = new GridBagLayout();
    Border                 matchPanelBorder;
    JCheckBox              sourceCheckBox;
    JTextField             sourceTextField = new JTextField();
    JCheckBox              typeCheckBox;
    JTextField             typeTextField   = new JTextField();
    JCheckBox              descriptionCheckBox;
    JTextField             descriptionTextField = new JTextField();      
    
    
    JPanel                 buttonPanel = new JPanel();
    JPanel                 buttonGridPanel = new JPanel();
    GridLayout             buttonGridLayout = new GridLayout();
    JButton                filterButton;
    JButton                closeButton;
    /**
     * One listener instance serves all five optional-field checkboxes. It is created at field
     * initialisation, so it already exists when jbInit attaches it.
     */
    CheckBoxListener       checkBoxListener = new CheckBoxListener();
    
    String                 displayDateTimeFormat; // read from resource bundle
    /**
     * The resource pattern is given to both spinner DateEditors, so typed dates must match it to
     * be accepted.
     */
    String                 dateFormatString;

    // Lower and upper bounds for the date spinners
    //
    static Date            startDate;
    /**
     * These bounds are static and so shared by every dialog; each constructor parses them again
     * before jbInit sets them on the spinner models. setAttributes also uses startDate as the
     * after spinner's value when the after date is off.
     */
    static Date            endDate;

    
    /**
     * showDialog sets this to CANCEL_OPTION and the Filter button sets it to OK_OPTION; it is what
     * showDialog returns.
     */
    int                    option;

    /**
     * Holds the filter from the last successful Filter press and is null after Close. Its value
     * stays as it was when a Filter press fails validation.
     */
    EventFilter eventFilter;
    
    /**
     * The order matters: jbInit reads dateFormatString and the static startDate and endDate, so
     * the resource strings and bounds must be set first.
     */
    public EventFilterDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        this.frame = frame;
        this.displayDateTimeFormat = FabricTreeControl.getResource("EventFilterDialog.dateTimeFormat");
        this.dateFormatString = FabricTreeControl.getResource("EventFilterDialog.simpledateTimeFormat");
        try {
            // The fixed pattern and literals keep the bounds independent of the resource date
            // format; SimpleDateFormat parses them in the default time zone, so they are local
            // times.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            startDate = formatter.parse("01/01/1970 00:00:01");
            endDate = formatter.parse("12/31/2037 23:59:59");
        }
        catch (ParseException ex) {
           ex.printStackTrace();
        }      

        try {
            // If jbInit throws, pack is skipped and the trace is printed, but the constructor
            // still returns a dialog that may be only partly built.
            jbInit();
            pack();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty title does not last, because jbInit replaces it with setTitle.
     */
    public EventFilterDialog(Frame frame) {
        this(frame, "", true);
    }
    
    /**
     * Builds four rows in mainPanel at gridy 0 to 3: severity, date/time, text match, then the
     * buttons. It uses dateFormatString, startDate and endDate, so the constructor must set them
     * before the call.
     */
    void jbInit() throws Exception {
        // This title replaces whatever title was passed to the constructor.
        this.setTitle(FabricTreeControl.getResource("EventFilterDialog.titleBarText") + " - " + VendorProperties.getFrameTitle());
        this.mainPanel.setLayout(mainLayout);
        this.getContentPane().add(this.mainPanel);
        
        // Build severity panel
        //
        severityPanel.setLayout(severityLayout);
       
		severityBeveledBorder = BorderFactory.createBevelBorder(
			BevelBorder.LOWERED, 
			Color.white,
			Color.white, 
			new Color(142, 142, 142),
			new Color(99, 99, 99));
        String severityTitle = FabricTreeControl.getResource("EventFilterDialog.severity");
        severityTitledBorder = new TitledBorder(severityBeveledBorder, severityTitle);
		// The outer titled etched border carries the resource title, and the inner empty border
		// pads the content 4 px at top, bottom and right and 12 px at left. The date and match
		// panels use the same pattern.
		severityPanelBorder = 
			BorderFactory.createCompoundBorder(
			  new TitledBorder(
			    BorderFactory.createEtchedBorder(
			      Color.white, new Color(142, 142, 142)), severityTitle),
			BorderFactory.createEmptyBorder(4,12,4,4));
        severityPanel.setBorder(severityPanelBorder);

        // Alarm checkbox
        //
        alarmCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.alarm"), true);
        // The four severity boxes share one row at gridx 0 to 3, each with weightx 1.0, so extra
        // width is split evenly. All start selected, so a fresh dialog accepts every one of these
        // severities.
        severityPanel.add(
           this.alarmCheckBox,
           new GridBagConstraints(
               0,              // gridx
               0,              // gridy
               1,              // gridwidth
               1,              // gridheight
               1.0,  
               0.0,
               GridBagConstraints.CENTER,       // anchor + fill
               GridBagConstraints.HORIZONTAL, 
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady


        // Critical checkbox
        //
        criticalCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.critical"), true);
        severityPanel.add(
           this.criticalCheckBox,
           new GridBagConstraints(
               1,              // gridx
               0,              // gridy
               1,              // gridwidth
               1,              // gridheight
               1.0,  
               0.0,
               GridBagConstraints.CENTER,       // anchor + fill
               GridBagConstraints.HORIZONTAL, 
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady

        // Warning checkbox
        //
        warningCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.warning"), true);
        severityPanel.add(
           this.warningCheckBox,
           new GridBagConstraints(
               2,              // gridx
               0,              // gridy
               1,              // gridwidth
               1,              // gridheight
               1.0,  
               0.0,
               GridBagConstraints.CENTER,       // anchor + fill
               GridBagConstraints.HORIZONTAL, 
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady

        // Info checkbox
        //
        infoCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.info"), true);
        severityPanel.add(
           this.infoCheckBox,
           new GridBagConstraints(
               3,              // gridx
               0,              // gridy
               1,              // gridwidth
               1,              // gridheight
               1.0,  
               0.0,
               GridBagConstraints.CENTER,       // anchor + fill
               GridBagConstraints.HORIZONTAL, 
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady


        // Like the date and match rows, this row fills horizontally with 8 px side insets; the
        // button row has no insets.
        this.mainPanel.add(
           this.severityPanel, 
           new GridBagConstraints(
               0,             // gridx
               0,             // gridy
               1,             // gridwidth
               1,             // gridheight
               1.0,           // weightx
               0.0,           // weighty
               GridBagConstraints.CENTER,       // anchor + fill
               GridBagConstraints.HORIZONTAL, 
               new Insets(0, 8, 0, 8),          // insets
               0,                               // ipadx
               0));                             // ipady

        // Date/time panel
        //
        dateTimePanel.setLayout(dateTimeLayout);
		dateTimeEtchedBorder= BorderFactory.createEtchedBorder(
								  Color.white,
								  new Color(142, 142, 142));
        String dateTimeTitle = FabricTreeControl.getResource("EventFilterDialog.dateTime");
        dateTimeTitledBorder = new TitledBorder(dateTimeEtchedBorder, dateTimeTitle);
		dateTimePanelBorder = 
			BorderFactory.createCompoundBorder(
			  new TitledBorder(
			    BorderFactory.createEtchedBorder(
			      Color.white, new Color(142, 142, 142)), dateTimeTitle),
			BorderFactory.createEmptyBorder(4,12,4,4));
        dateTimePanel.setBorder(dateTimePanelBorder);

        // After checkbox and spinner
        //
        afterCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.after"));
        // The listener is attached, but setSelected does not fire an ActionEvent, so the spinner's
        // enabled state is synced by hand below.
        afterCheckBox.addActionListener(checkBoxListener);
        afterCheckBox.setSelected(false);
        dateTimePanel.add(
           this.afterCheckBox,
           new GridBagConstraints(
               0,              // gridx
               0,              // gridy
               1,              // gridwidth
               1,              // gridheight
               0.0,            // weightx 
               0.0,            // weighty
               GridBagConstraints.WEST,  // anchor + fill
               GridBagConstraints.NONE, // NO Fill 
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady
        // A Swing ActionListener does not run for programmatic setSelected, so the enabled state
        // is copied from the checkbox here.
        afterSpinner.setEnabled(afterCheckBox.isSelected());
        // The editor formats and parses with the resource pattern. Turning lenient off makes a
        // field out of range, such as month 13, fail to parse instead of rolling into the next
        // year.
        JSpinner.DateEditor afterEditor = new JSpinner.DateEditor(afterSpinner, dateFormatString);   
        afterSpinner.setEditor(afterEditor);
        afterEditor.getFormat().setLenient(false);
        // With COMMIT, valid text is written to the model when focus leaves; invalid text stays in
        // the field, uncommitted. createEventFilter checks for that case with isEditValid.
        afterEditor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT);
        SpinnerDateModel afterSpinnerModel = (SpinnerDateModel)afterSpinner.getModel();
        // The shared static bounds limit the spinner from the start of 1970 to the end of 2037;
        // the initial value is the current time.
        afterSpinnerModel.setStart(startDate);
        afterSpinnerModel.setEnd(endDate);
        afterSpinnerModel.setValue(new Date());
        // The spinner column has weightx 1.0 and the checkbox column 0.0, so the spinner takes any
        // extra width.
        dateTimePanel.add(
           this.afterSpinner,
           new GridBagConstraints(
               1,              // gridx
               0,              // gridy
               1,              // gridwidth
               1,              // gridheight
               1.0,            // weightx 
               0.0,            // weighty
               GridBagConstraints.CENTER,  // anchor + fill
               GridBagConstraints.HORIZONTAL,
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady

        // Before checkbox and spinner
        //
        beforeCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.before"));
        beforeCheckBox.addActionListener(checkBoxListener);
        beforeCheckBox.setSelected(false);
        dateTimePanel.add(
           this.beforeCheckBox,
           new GridBagConstraints(
               0,              // gridx
               1,              // gridy
               1,              // gridwidth
               1,              // gridheight
               0.0,            // weightx 
               0.0,            // weighty
               GridBagConstraints.WEST,  // anchor + fill
               GridBagConstraints.NONE, // NO Fill 
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady
        // Same sync as for the after spinner, because setSelected(false) fires no ActionEvent.
        beforeSpinner.setEnabled(beforeCheckBox.isSelected());
        // The before editor is set up just like the after editor: same pattern, strict parsing,
        // and commit on focus loss.
        JSpinner.DateEditor beforeeditor = new JSpinner.DateEditor(beforeSpinner, dateFormatString);   
        beforeSpinner.setEditor(beforeeditor);
        beforeeditor.getFormat().setLenient(false);
        beforeeditor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT);
        SpinnerDateModel beforeSpinnerModel = (SpinnerDateModel)beforeSpinner.getModel();
        // Same bounds and starting value as the after spinner.
        beforeSpinnerModel.setStart(startDate);
        beforeSpinnerModel.setEnd(endDate);
        beforeSpinnerModel.setValue(new Date());
        dateTimePanel.add(
           this.beforeSpinner,
           new GridBagConstraints(
               1,              // gridx
               1,              // gridy
               1,              // gridwidth
               1,              // gridheight
               1.0,            // weightx 
               0.0,            // weighty
               GridBagConstraints.CENTER,  // anchor + fill
               GridBagConstraints.HORIZONTAL,
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady

             
        // Unlike the other rows this one uses fill BOTH, but with weighty 0.0 it gets no extra
        // height from the dialog.
        this.mainPanel.add(
           this.dateTimePanel, 
           new GridBagConstraints(
               0,             // gridx
               1,             // gridy
               1,             // gridwidth
               1,             // gridheight
               1.0,           // weightx
               0.0,           // weighty
               GridBagConstraints.CENTER,       // anchor + fill
               GridBagConstraints.BOTH, 
               new Insets(0, 8, 0, 8),          // insets
               0,                               // ipadx
               0));                             // ipady

        
        // Build match panel
        //
        String matchTitle = FabricTreeControl.getResource("EventFilterDialog.text");
        // Same compound border as the severity and date panels: titled etched outside, 4/12/4/4
        // padding inside.
        matchPanelBorder =
           BorderFactory.createCompoundBorder(
             new TitledBorder(
               BorderFactory.createEtchedBorder(
                                Color.white, new Color(142, 142, 142)), matchTitle),
                               BorderFactory.createEmptyBorder(4,12,4,4));

        matchPanel.setLayout(matchLayout);
        matchPanel.setBorder(matchPanelBorder);

        sourceCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.source"));
        sourceCheckBox.addActionListener(checkBoxListener);
        // setSelected(false) fires no ActionEvent; the text field is disabled directly below to
        // match the checkbox.
        sourceCheckBox.setSelected(false);
        matchPanel.add(
           this.sourceCheckBox, 
           new GridBagConstraints(
               0,              // gridx
               0,              // gridy
               1,              // gridwidth
               1,              // gridheight
               0.0,            // weightx 
               0.0,            // weighty
               GridBagConstraints.WEST,  // anchor + fill
               GridBagConstraints.NONE, // NO Fill 
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady

        // Starts disabled to match the unselected checkbox; CheckBoxListener turns it on when the
        // box is ticked.
        sourceTextField.setEnabled(false);
        matchPanel.add(
           this.sourceTextField, 
           new GridBagConstraints(
               1,              // gridx
               0,              // gridy
               1,              // gridwidth
               1,              // gridheight
               1.0,            // weightx 
               0.0,            // weighty
               GridBagConstraints.CENTER,  // anchor + fill
               GridBagConstraints.HORIZONTAL,
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady

        typeCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.type"));
        typeCheckBox.addActionListener(checkBoxListener);
        typeCheckBox.setSelected(false);
        matchPanel.add(
           this.typeCheckBox, 
           new GridBagConstraints(
               0,              // gridx
               1,              // gridy
               1,              // gridwidth
               1,              // gridheight
               0.0,            // weightx 
               0.0,            // weighty
               GridBagConstraints.WEST,  // anchor + fill
               GridBagConstraints.NONE, // NO Fill 
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady
        // Disabled to match the unselected type checkbox, just like the source field.
        typeTextField.setEnabled(false);
        matchPanel.add(
           this.typeTextField, 
           new GridBagConstraints(
               1,              // gridx
               1,              // gridy
               1,              // gridwidth
               1,              // gridheight
               1.0,            // weightx 
               0.0,            // weighty
               GridBagConstraints.CENTER,  // anchor + fill
               GridBagConstraints.HORIZONTAL,
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady

    
        descriptionCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.description"));
        descriptionCheckBox.addActionListener(checkBoxListener);
        descriptionCheckBox.setSelected(false);
        matchPanel.add(
           this.descriptionCheckBox, 
           new GridBagConstraints(
               0,              // gridx
               2,              // gridy
               1,              // gridwidth
               1,              // gridheight
               0.0,            // weightx 
               0.0,            // weighty
               GridBagConstraints.WEST,  // anchor + fill
               GridBagConstraints.NONE, // NO Fill 
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady
        // Disabled to match the unselected description checkbox.
        descriptionTextField.setEnabled(false);
        matchPanel.add(
           this.descriptionTextField, 
           new GridBagConstraints(
               1,              // gridx
               2,              // gridy
               1,              // gridwidth
               1,              // gridheight
               1.0,            // weightx 
               0.0,            // weighty
               GridBagConstraints.CENTER,  // anchor + fill
               GridBagConstraints.HORIZONTAL,
               new Insets(4, 4, 4, 4),          // insets
               0,                               // ipadx
               0));                             // ipady


        this.mainPanel.add(
           this.matchPanel, 
           new GridBagConstraints(
               0,             // gridx
               2,             // gridy
               1,             // gridwidth
               1,             // gridheight
               1.0,           // weightx
               0.0,           // weighty
               GridBagConstraints.NORTH,        // anchor + fill
               GridBagConstraints.HORIZONTAL, 
               new Insets(0, 8, 0, 8),          // insets
               0,                               // ipadx
               0));                             // ipady


        // Set up button listeners
        //
        ButtonListener buttonListener = new ButtonListener();

        // Build button grid panel
        //
        this.buttonGridPanel.setLayout(buttonGridLayout);
        // buttonPanel keeps the default FlowLayout of a JPanel, so the grid of equal-width Filter
        // and Close buttons sits centred, with the help button added after it.
        this.buttonPanel.add(buttonGridPanel, null);

        // Attach buttons to button panel and add listeners
        //
        filterButton = new JButton(FabricTreeControl.getResource("EventFilterDialog.filter"));
        // Filter and Close share one ButtonListener, which tells them apart by event source.
        filterButton.addActionListener(buttonListener);
        buttonGridPanel.add(filterButton, null);
        closeButton = new JButton(FabricTreeControl.getResource("EventFilterDialog.close"));
        closeButton.addActionListener(buttonListener);
        buttonGridPanel.add(closeButton, null);

        // Default button is filter
        //
        this.getRootPane().setDefaultButton(this.filterButton);

        // The inherited help button is added after the grid panel, so it sits to the right of
        // Filter and Close.
        buttonPanel.add(this.helpContextButton, null);

        // Configure context-sensitive help Java Help
        //
        String helpFilename = QHelpUtilities.getResource("QDialog.eventFilterDialogHelp");
        // The key is looked up through QHelpUtilities, not FabricTreeControl, and the result names
        // the help file for this dialog.
        this.setContextHelpFile(helpFilename);

        // Add button panel to main dialog panel
        //
        this.mainPanel.add(
           this.buttonPanel, 
           new GridBagConstraints(
               0,             // gridx
               3,             // gridy
               1,             // gridwidth
               1,             // gridheight
               1.0,           // weightx
               0.0,           // weighty
               GridBagConstraints.CENTER,       // anchor + fill
               GridBagConstraints.HORIZONTAL, 
               new Insets(0, 0, 0, 0),          // insets
               0,                               // ipadx
               0));                             // ipady


    }
    
    /**
     * Blocks until the dialog is hidden when the dialog is modal. It then returns the option left
     * by the button listener, or CANCEL_OPTION when neither button was pressed.
     */
    public int showDialog() {
       QUIUtils.twiddle(this);
       // The reset must come before setVisible(true), since for a modal dialog that call returns
       // only after the dialog is hidden, and by then the button listener has stored its option.
       this.option = JOptionPane.CANCEL_OPTION;
       this.setVisible(true);
       return this.option;
    }
    
    /**
     * Builds a new filter on every call from the current control values. Debug events are never
     * accepted, and dates are stored as epoch milliseconds. It throws ParseException when an
     * enabled date spinner holds text that does not parse, and IllegalArgumentException when both
     * dates are on and the after date is later.
     */
    EventFilter createEventFilter() 
       throws ParseException, IllegalArgumentException {
       EventFilter eventFilter = new EventFilter();

       eventFilter.acceptAlarm     = alarmCheckBox.isSelected();
       eventFilter.acceptCritical  = criticalCheckBox.isSelected();
       eventFilter.acceptWarning   = warningCheckBox.isSelected();
       eventFilter.acceptInfo      = infoCheckBox.isSelected();
       eventFilter.acceptDebug     = false;
       
       eventFilter.filterAfterDate = afterCheckBox.isSelected();
       if (eventFilter.filterAfterDate) {
          JSpinner.DateEditor editor = (JSpinner.DateEditor)afterSpinner.getEditor();
          javax.swing.JFormattedTextField textField = editor.getTextField(); 
          // isEditValid checks the text still in the field. The model may still hold an older
          // committed date, so reading the model without this check would quietly use that stale
          // value.
          if(! textField.isEditValid()) 
             throw new ParseException("From: date", 0);                            
          // Takes the committed model date in milliseconds; this is safe to read only after the
          // validity check above.
          eventFilter.afterDate = 
             ((SpinnerDateModel)afterSpinner.getModel()).getDate().getTime();

       }
       eventFilter.filterBeforeDate = beforeCheckBox.isSelected();
       if (eventFilter.filterBeforeDate) {
          JSpinner.DateEditor editor = (JSpinner.DateEditor)beforeSpinner.getEditor();
          javax.swing.JFormattedTextField textField = editor.getTextField(); 
          // Same uncommitted-text check as for the after date, with its own message text.
          if(! textField.isEditValid()) 
             throw new ParseException("To: date", 0);                            
          eventFilter.beforeDate = 
             ((SpinnerDateModel)beforeSpinner.getModel()).getDate().getTime();
       }
       // Sanity check the dates for correct order
       //
       if (eventFilter.filterAfterDate && eventFilter.filterBeforeDate
           && eventFilter.afterDate > eventFilter.beforeDate)
           throw new IllegalArgumentException("before=" + eventFilter.beforeDate + ", after=" + eventFilter.afterDate);
       
       
       // Text is copied even when a checkbox is off, and the matching flag decides whether it
       // applies. An untouched field gives an empty string.
       eventFilter.filterSource         = sourceCheckBox.isSelected();
       eventFilter.sourceFilter         = sourceTextField.getText();
       eventFilter.filterType           = typeCheckBox.isSelected();
       eventFilter.typeFilter           = typeTextField.getText();
       eventFilter.filterDescription    = descriptionCheckBox.isSelected();
       eventFilter.descriptionFilter    = descriptionTextField.getText();

       return eventFilter;
    }
    
    /**
     * An inner class for the Filter and Close buttons.
     * <p>
     * @see ActionListener
     * <p>
     */
    class ButtonListener implements ActionListener {

       /**
        * On Filter, a valid filter is stored, option becomes OK and the dialog hides. On a
        * validation error the user sees a message and the dialog stays open with option and
        * eventFilter unchanged. On Close, the filter is cleared and the dialog hides.
        */
       public void actionPerformed(ActionEvent event) {
           Object source = event.getSource();

            if (source == (Object) filterButton) {
               try {
                  // The createEventFilter() method may throw a ParseException.
                  // If so, tell the user the date field is improperly formatted,
                  // and reset the from/thru dates to now
                  //
                  eventFilter = createEventFilter();
                  
               } 
               catch (ParseException ex) {
                  // Both spinners go back to now even if only one date was malformed. Setting the
                  // model value also replaces the bad text in the editor.
                  afterSpinner.getModel().setValue(new Date());
                  beforeSpinner.getModel().setValue(new Date());
                  JOptionPane.showMessageDialog(EventFilterDialog.this,
                     FabricTreeControl.getResource("EventFilterDialog.badDate"),
                     getTitle(),
                     JOptionPane.ERROR_MESSAGE);
                   return;

               } 
               catch (IllegalArgumentException ex) {
                  // Thrown when after > before
                  //
                  JOptionPane.showMessageDialog(EventFilterDialog.this,
                      FabricTreeControl.getResource("EventFilterDialog.badDateOrder"),
                      getTitle(),
                      JOptionPane.ERROR_MESSAGE);
                  // Returning here keeps the dialog open so the user can correct the order.
                  return;
               } 
               catch (Exception ex) {
                  // Any other exception is only printed; the dialog stays open and no result is
                  // stored.
                  ex.printStackTrace();
                  return;
               }
               option = JOptionPane.OK_OPTION;
               setVisible(false);
            } 
            else if (source == (Object) closeButton) {
               // Clearing the field makes getEventFilter return null after Close, which callers
               // can treat as cancel.
               eventFilter = null;
               option = JOptionPane.CANCEL_OPTION;
               setVisible(false);
            } 
            else {
               // Runs only when assertions are enabled; with them off, an unknown source is
               // silently ignored.
               assert(false): "EventFilterDialog Unrecognized checkbox event: " + event.toString();  
            }
        }
    }
    
    /**
     * 
     * An inner class for checkboxes
     *
     * @see ActionListener
     */    
    class CheckBoxListener implements ActionListener {
   
       /**
        * Each optional-field checkbox enables or disables its paired spinner or text field.
        * Severity checkboxes are not registered, so they never reach this method.
        */
       public void actionPerformed(ActionEvent event) {
           Object source = event.getSource();
            if (source == (Object) beforeCheckBox) {
                beforeSpinner.setEnabled(beforeCheckBox.isSelected());
            } else if (source == (Object) afterCheckBox) {
                afterSpinner.setEnabled(afterCheckBox.isSelected());
            } else if (source == (Object) sourceCheckBox) {
                sourceTextField.setEnabled(sourceCheckBox.isSelected());
            } else if (source == (Object) typeCheckBox) {
                typeTextField.setEnabled(typeCheckBox.isSelected());
            } else if (source == (Object) descriptionCheckBox) {
                descriptionTextField.setEnabled(descriptionCheckBox.isSelected());
            } else {
                // The event is printed rather than thrown, so a stray source does not disturb the
                // dialog.
                System.out.println("EventFilterDialog Unrecognized checkbox event: " + event.toString());  
            }
        }
    }
    
    /**
     * Returns null before any successful Filter press and after Close. If the window is closed
     * without using a button, the earlier value is returned.
     */
    public EventFilter getEventFilter() {
       return this.eventFilter;
    }
    
    /**
     * The filter must not be null, because it is read directly. acceptDebug is not loaded, since
     * createEventFilter always writes false. Enabled states are set by hand because setSelected
     * fires no ActionEvent.
     */
    public void setAttributes(EventFilter eventFilter) {
       
       this.alarmCheckBox.setSelected(eventFilter.acceptAlarm);
       this.criticalCheckBox.setSelected(eventFilter.acceptCritical);
       this.warningCheckBox.setSelected(eventFilter.acceptWarning);
       this.infoCheckBox.setSelected(eventFilter.acceptInfo);

       this.afterCheckBox.setSelected(eventFilter.filterAfterDate);
       this.afterSpinner.setEnabled(eventFilter.filterAfterDate);
       if (eventFilter.filterAfterDate) {
          // afterDate holds epoch milliseconds, so it is wrapped back in a Date for the spinner
          // model.
          this.afterSpinner.setValue(new Date(eventFilter.afterDate));
       }
       else
          this.afterSpinner.setValue(startDate);
          

       // When the before date is off, the spinner is set to now rather than a bound, so ticking
       // the box later starts from the current time.
       this.beforeCheckBox.setSelected(eventFilter.filterBeforeDate);
       this.beforeSpinner.setEnabled(eventFilter.filterBeforeDate);
       if (eventFilter.filterBeforeDate) {
          this.beforeSpinner.setValue(new Date(eventFilter.beforeDate));
       }
       else
          this.beforeSpinner.setValue(new Date());

       this.sourceCheckBox.setSelected(eventFilter.filterSource);
       this.sourceTextField.setEnabled(eventFilter.filterSource);
       // Stored text is shown only when its match is on; otherwise the field is cleared, so older
       // text from the filter does not appear.
       this.sourceTextField.setText(eventFilter.filterSource ? eventFilter.sourceFilter : "");
       this.typeCheckBox.setSelected(eventFilter.filterType);
       this.typeTextField.setEnabled(eventFilter.filterType);
       this.typeTextField.setText(eventFilter.filterType ? eventFilter.typeFilter : "");
       this.descriptionCheckBox.setSelected(eventFilter.filterDescription);
       this.descriptionTextField.setEnabled(eventFilter.filterDescription);
       this.descriptionTextField.setText(eventFilter.filterDescription ? eventFilter.descriptionFilter : "");

    }
}
