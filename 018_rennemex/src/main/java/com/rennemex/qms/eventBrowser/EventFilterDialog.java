/*
 * Lets the user build an EventFilter from severity checkboxes, optional after and before date
 * spinners, and optional source, type and description text fields. A caller constructs the dialog,
 * may preload it with setAttributes, then calls showDialog; when the dialog is modal, setVisible
 * blocks until doFilter or doClose hides it, and showDialog returns the option they recorded.
 * After OK_OPTION, getEventFilter returns the new filter; after CANCEL_OPTION it returns null.
 * Each checkbox that guards a date or text value enables its input only while checked, and
 * createEventFilter validates the dates before the dialog closes.
 */
package com.rennemex.qms.eventBrowser;

import com.rennemex.qms.fabric.FabricTreeControl;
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
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

public class EventFilterDialog extends QDialog {

    Frame frame;
    JPanel mainPanel = new JPanel();
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel severityPanel = new JPanel();
    GridBagLayout severityLayout = new GridBagLayout();
    Border severityBeveledBorder;
    TitledBorder severityTitledBorder;
    Border severityPanelBorder;
    JCheckBox infoCheckBox;
    JCheckBox warningCheckBox;
    JCheckBox criticalCheckBox;
    JCheckBox alarmCheckBox;
    JPanel dateTimePanel = new JPanel();
    GridBagLayout dateTimeLayout = new GridBagLayout();
    Border dateTimeEtchedBorder;
    TitledBorder dateTimeTitledBorder;
    Border dateTimePanelBorder;
    JCheckBox afterCheckBox;
    JSpinner afterSpinner;
    JCheckBox beforeCheckBox;
    JSpinner beforeSpinner;
    JPanel matchPanel = new JPanel();
    GridBagLayout matchLayout = new GridBagLayout();
    Border matchPanelBorder;
    JCheckBox sourceCheckBox;
    JTextField sourceTextField = new JTextField();
    JCheckBox typeCheckBox;
    JTextField typeTextField = new JTextField();
    JCheckBox descriptionCheckBox;
    JTextField descriptionTextField = new JTextField();
    JPanel buttonPanel = new JPanel();
    JPanel buttonGridPanel = new JPanel();
    GridLayout buttonGridLayout = new GridLayout();
    JButton filterButton;
    JButton closeButton;
    /**
     * One listener instance serves all five date and text checkboxes and tells them apart by event
     * source.
     */
    CheckBoxListener checkBoxListener = new CheckBoxListener();
    
    String displayDateTimeFormat;
    String dateFormatString;

    EventFilter eventFilter;
    /**
     * Static, so constructing another dialog replaces these models and the start and end dates
     * shared by every instance.
     */
    static SpinnerDateModel beforeDateTimeModel;
    static SpinnerDateModel afterDateTimeModel;
	static Date startDate, endDate;
    /**
     * Holds JOptionPane.OK_OPTION or CANCEL_OPTION once a button or the window close has run;
     * until then it keeps the int default 0, which equals OK_OPTION.
     */
    int option;
    
    public EventFilterDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        this.frame = frame;
        // Range example: with now in year Y, startDate lands in Y-100 after the first add, and
        // endDate in Y+100 after adding 200 years to that.
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        cal.add(Calendar.YEAR, -100);
        startDate = cal.getTime();
        cal.add(Calendar.YEAR, 200);
        endDate = cal.getTime();
     
        // Both spinners start at now, accept dates only within the 200-year range, and step by one
        // day per arrow press.
        beforeDateTimeModel =
    		new SpinnerDateModel(now, 
    							 startDate,
            					 endDate,
            					 Calendar.DAY_OF_MONTH);
        afterDateTimeModel =
    		new SpinnerDateModel(now, 
    							 startDate,
    							 endDate,
        						 Calendar.DAY_OF_MONTH);
        
        // The models must exist before jbInit, which hands them to the spinners; a layout failure
        // is only printed, leaving the dialog partly built.
        try {
            jbInit();
            pack();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public EventFilterDialog(Frame frame) {
        this(frame, "", true);
    }

    void jbInit() throws Exception {
        // Lays the four sections into mainPanel's single column at grid rows 0 through 3:
        // severities, dates, text matches, buttons. Every visible string comes from
        // FabricTreeControl resources.
        this.setTitle(FabricTreeControl.getResource("EventFilterDialog.titleBarText"));
	    // Create the main panel.
	    mainPanel.setLayout(mainLayout);
	    this.getContentPane().add(mainPanel);
	
	    // Create the severity panel.
	    severityPanel.setLayout(severityLayout);
	    severityBeveledBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
	        Color.white, Color.white, new Color(142, 142, 142),
	        new Color(99, 99, 99));
	    String label = FabricTreeControl.getResource("EventFilterDialog.severity");
	    severityTitledBorder = new TitledBorder(severityBeveledBorder, label);
	    // The panel border is a fresh etched titled border padded by an inner empty border of 4
	    // top, 12 left, 4 bottom and 4 right pixels.
	    severityPanelBorder = BorderFactory.createCompoundBorder(new TitledBorder(
	        BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)),
	        label),
	        BorderFactory.createEmptyBorder(4, 12, 4, 4));
	    severityPanel.setBorder(severityPanelBorder);
	
	    // Create the severity panel items.
        alarmCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.alarm"), true);
	    severityPanel.add(alarmCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(4, 4, 4, 4), 0, 0));
        criticalCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.critical"), true);
	    severityPanel.add(criticalCheckBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(4, 4, 4, 4), 0, 0));
        warningCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.warning"), true);
	    severityPanel.add(warningCheckBox, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(4, 4, 4, 4), 0, 0));
        infoCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.info"), true);
	    severityPanel.add(infoCheckBox, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(4, 4, 4, 4), 0, 0));
	    mainPanel.add(severityPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(0, 8, 0, 8), 0, 0));
	
	    // Create the date/time panel.
	    dateTimePanel.setLayout(dateTimeLayout);
	    dateTimeEtchedBorder = BorderFactory.createEtchedBorder(Color.white,
	        new Color(142, 142, 142));
	    label = FabricTreeControl.getResource("EventFilterDialog.dateTime");
	    dateTimeTitledBorder = new TitledBorder(dateTimeEtchedBorder, label);
	    dateTimePanelBorder = BorderFactory.createCompoundBorder(new TitledBorder(
	        BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)),
	        label),
	        BorderFactory.createEmptyBorder(4, 12, 4, 4));
	    dateTimePanel.setBorder(dateTimePanelBorder);
	
	    // Create the date/time panel items;
        afterCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.after"));
	    afterCheckBox.addActionListener(checkBoxListener);
	    afterCheckBox.setSelected(false);
	    dateTimePanel.add(afterCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	        GridBagConstraints.WEST, GridBagConstraints.NONE,
	        new Insets(4, 4, 4, 4), 0, 0));
	    // Spinner enabled state follows the checkbox, which starts cleared, so the after spinner
	    // starts disabled.
	    afterSpinner = new JSpinner(afterDateTimeModel);
        afterSpinner.setEnabled(afterCheckBox.isSelected());
        JSpinner.DateEditor afterDateEditor = (JSpinner.DateEditor) afterSpinner.getEditor();
	    SimpleDateFormat aFormat = afterDateEditor.getFormat();
	    // A non-lenient format rejects out-of-range text, such as a thirteenth month, instead of
	    // rolling it into the next year; with COMMIT, valid text is committed on focus loss and
	    // invalid text stays as typed, which createEventFilter detects through isEditValid.
	    aFormat.setLenient(false);
	    afterDateEditor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT);
	    dateTimePanel.add(afterSpinner, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(4, 4, 4, 4), 0, 0));
        beforeCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.before"));
	    beforeCheckBox.addActionListener(checkBoxListener);
	    beforeCheckBox.setSelected(false);
	    dateTimePanel.add(beforeCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	        GridBagConstraints.WEST, GridBagConstraints.NONE,
	        new Insets(4, 4, 4, 4), 0, 0));
	    // Same setup as the after spinner, placed on row 1 of the date panel.
	    beforeSpinner = new JSpinner(beforeDateTimeModel);
	    beforeSpinner.setEnabled(beforeCheckBox.isSelected());
        JSpinner.DateEditor beforeDateEditor = (JSpinner.DateEditor) beforeSpinner.getEditor();
	    SimpleDateFormat bFormat = beforeDateEditor.getFormat();
	    bFormat.setLenient(false);
	    beforeDateEditor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT);
	    dateTimePanel.add(beforeSpinner, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(4, 4, 4, 4), 0, 0));
	    mainPanel.add(dateTimePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	        new Insets(0, 8, 0, 8), 0, 0));
	
	    // Create the text match panel.
	    matchPanelBorder = BorderFactory.createCompoundBorder(new TitledBorder(
	        BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)),
            FabricTreeControl.getResource("EventFilterDialog.text")),
	        BorderFactory.createEmptyBorder(4, 12, 4, 4));
	    matchPanel.setLayout(matchLayout);
	    matchPanel.setBorder(matchPanelBorder);
	
	    // Create the text match panel items.
        sourceCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.source"));
	    sourceCheckBox.addActionListener(checkBoxListener);
	    sourceCheckBox.setSelected(false);
	    matchPanel.add(sourceCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	        GridBagConstraints.WEST, GridBagConstraints.NONE,
	        new Insets(4, 4, 4, 4), 0, 0));
	    // Each text field starts disabled; only CheckBoxListener or setAttributes turns it on.
	    sourceTextField.setEnabled(false);
	    matchPanel.add(sourceTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(4, 4, 4, 4), 0, 0));
        typeCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.type"));
	    typeCheckBox.addActionListener(checkBoxListener);
	    typeCheckBox.setSelected(false);
	    matchPanel.add(typeCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
	        GridBagConstraints.WEST, GridBagConstraints.NONE,
	        new Insets(4, 4, 4, 4), 0, 0));
	    typeTextField.setEnabled(false);
	    matchPanel.add(typeTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(4, 4, 4, 4), 0, 0));
        descriptionCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.description"));
	    descriptionCheckBox.addActionListener(checkBoxListener);
	    descriptionCheckBox.setSelected(false);
	    matchPanel.add(descriptionCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
	        GridBagConstraints.WEST, GridBagConstraints.NONE,
	        new Insets(4, 4, 4, 4), 0, 0));
	    descriptionTextField.setEnabled(false);
	    matchPanel.add(descriptionTextField, new GridBagConstraints(1, 2, 1, 1, 1.0,
	        0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(4, 4, 4, 4), 0, 0));
	    mainPanel.add(matchPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
	        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
	        new Insets(0, 8, 0, 8), 0, 0));
	
	    // Create the button panel.
	    ButtonListener buttonListener = new ButtonListener();
	    buttonGridPanel.setLayout(buttonGridLayout);
	    buttonPanel.add(buttonGridPanel, null);
        filterButton = new JButton(FabricTreeControl.getResource("EventFilterDialog.filter"));
	    filterButton.addActionListener(buttonListener);
	    buttonGridPanel.add(filterButton, null);
        closeButton = new JButton(FabricTreeControl.getResource("EventFilterDialog.close"));
	    closeButton.addActionListener(buttonListener);
	    buttonGridPanel.add(closeButton, null);
	    // Makes Enter in the dialog press Filter.
	    this.getRootPane().setDefaultButton(filterButton);
	    
	    // helpContextButton comes from QDialog and is placed after the Filter and Close grid in
	    // the button panel's default flow layout.
	    this.buttonPanel.add(helpContextButton, null);
	    this.setContextHelpFile (QHelpUtilities.getResource("QDialog.eventFilterDialogHelp"));
	    
	    mainPanel.add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
	        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
	        new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Keeps each date spinner and text field enabled exactly while its checkbox is selected;
     * events from any other source are only printed.
     */
    class CheckBoxListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            if (source == beforeCheckBox) {
            	beforeSpinner.setEnabled(beforeCheckBox.isSelected());
            }
	    else if (source == afterCheckBox) {
        		afterSpinner.setEnabled(afterCheckBox.isSelected());
            }
	    else if (source == sourceCheckBox) {
                sourceTextField.setEnabled(sourceCheckBox.isSelected());
            }
	    else if (source == typeCheckBox) {
                typeTextField.setEnabled(typeCheckBox.isSelected());
            }
	    else if (source == descriptionCheckBox) {
                descriptionTextField.setEnabled(descriptionCheckBox.isSelected());
            }
	    else {
                System.out.println("EventFilterDialog "
                + "Unrecognized checkbox event: "
                + evt.toString());
            }
        }
    }

    /**
     * Routes the two buttons; the assert for any other source fires only when assertions are
     * enabled.
     */
    class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            Object source = evt.getSource();
            if (source == filterButton) {
                doFilter();
            } else if (source == closeButton) {
                doClose();
            } else {
                assert false :
                    "EventFilterDialog " +
                    "Unrecognized checkbox event: " +
                    evt.toString();
            }
        }
    }

	/**
	 * On success it stores the filter, records OK_OPTION and hides the dialog, which lets a modal
	 * showDialog return. On any failure the dialog stays open and option and eventFilter keep
	 * their earlier values.
	 */
	protected void doFilter() {
        try {
        	eventFilter = createEventFilter();
            option = JOptionPane.OK_OPTION;
            this.setVisible (false);
        } catch (ParseException dateException) {
        	// Switch both fields to Now.
        	Date now = new Date();
        	// Both spinners are reset, not only the one whose text was invalid.
        	afterSpinner.getModel().setValue(now);
        	beforeSpinner.getModel().setValue(now);
        	JOptionPane.showMessageDialog(this,
        			FabricTreeControl.getResource("EventFilterDialog.badDate"),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
        	
        } catch (IllegalArgumentException filterException) {
        	// Reached when createEventFilter finds the after date later than the before date.
        	JOptionPane.showMessageDialog(this,
        			FabricTreeControl.getResource("EventFilterDialog.badDateOrder"),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
        } catch (Exception exception) {
        	// Any other failure shows its own message text.
        	JOptionPane.showMessageDialog(this,
        			exception.getMessage(),
					this.getTitle(),
					JOptionPane.ERROR_MESSAGE);
        }
    }

	/**
	 * Clearing eventFilter means a caller reading getEventFilter after a cancel gets null, even if
	 * an earlier Filter press had stored a filter.
	 */
	protected void doClose() {
		eventFilter = null;
        option = JOptionPane.CANCEL_OPTION; // Close is a cancel.
        setVisible(false);
    }

    protected void processWindowEvent(WindowEvent e) {
        // Treats the title-bar close as Close, so showDialog returns CANCEL_OPTION; the superclass
        // call still runs for the default closing handling.
        if (e.getID() ==  WindowEvent.WINDOW_CLOSING) {
            doClose();
        }
        super.processWindowEvent(e);
    }

    /**
     * For a modal dialog this returns only after the dialog is hidden; a non-modal dialog returns
     * at once with whatever option was last recorded.
     */
    public int showDialog() {
    	QUIUtils.twiddle(this);
        this.setVisible(true);
        return option; // Set by doFilter and doClose.
    }

    /**
     * Builds a new filter from the current widget states without closing anything. Debug events
     * are always rejected because the dialog has no debug checkbox. Each checked date is validated
     * from the editor text rather than the model, because the model still holds the last committed
     * value while the text is invalid.
     */
    EventFilter createEventFilter() throws ParseException, IllegalArgumentException {
        EventFilter result = new EventFilter();
        result.acceptAlarm = alarmCheckBox.isSelected();
        result.acceptCritical = criticalCheckBox.isSelected();
        result.acceptWarning = warningCheckBox.isSelected();
        result.acceptInfo = infoCheckBox.isSelected();
        result.acceptDebug = false;
        result.filterAfterDate = afterCheckBox.isSelected();
	
        if (result.filterAfterDate) {
            // Example: an impossible date typed into the enabled after field makes isEditValid
            // false, so a ParseException with offset 0 is thrown before the before field is
            // examined.
            if (!((JSpinner.DateEditor) afterSpinner.getEditor()).getTextField().isEditValid())
				throw new ParseException("From: date", 0);
        	result.afterDate = ((SpinnerDateModel)afterSpinner.getModel()).getDate().getTime();
        }
        
        result.filterBeforeDate = beforeCheckBox.isSelected();
        if (result.filterBeforeDate) {
            if (!((JSpinner.DateEditor) beforeSpinner.getEditor()).getTextField().isEditValid())
				throw new ParseException("To: date", 0);
        	result.beforeDate = ((SpinnerDateModel)beforeSpinner.getModel()).getDate().getTime();
        }

        // The order check runs only when both bounds are set, and equal times pass. Example: after
        // at 2,000,000 ms and before at 1,000,000 ms throws, while both at 1,000,000 ms pass.
        if (result.filterAfterDate && result.filterBeforeDate) {
        	if (result.afterDate > result.beforeDate) {
                throw new IllegalArgumentException("before=" + result.beforeDate +
                    ", after=" + result.afterDate);
        	}
        }
		
        // Text values are copied as typed even when their checkbox is cleared; the filter flags
        // decide whether they count.
        result.filterSource = sourceCheckBox.isSelected();
        result.sourceFilter = sourceTextField.getText();
        result.filterType = typeCheckBox.isSelected();
        result.typeFilter = typeTextField.getText();
        result.filterDescription = descriptionCheckBox.isSelected();
        result.descriptionFilter = descriptionTextField.getText();
        return result;
    }
	
    public EventFilter getEventFilter() {
    	return eventFilter;
    }

    /**
     * Loads a filter into the widgets, so it needs a non-null filter and a dialog already built by
     * the constructor. acceptDebug has no widget and is not read. A cleared after bound resets its
     * spinner to startDate, a cleared before bound resets to the current time, and cleared text
     * filters blank their fields.
     */
    public void setAttributes(EventFilter filter) {
	alarmCheckBox.setSelected(filter.acceptAlarm);
	criticalCheckBox.setSelected(filter.acceptCritical);
	warningCheckBox.setSelected(filter.acceptWarning);
	infoCheckBox.setSelected(filter.acceptInfo);
	afterCheckBox.setSelected(filter.filterAfterDate);
	afterSpinner.setEnabled(filter.filterAfterDate);
	if (filter.filterAfterDate) {
		afterSpinner.setValue(new Date(filter.afterDate));
	}
	else {
		// startDate is the lower limit of the spinner range, 100 years before construction.
		afterSpinner.setValue(startDate);
	}
	beforeCheckBox.setSelected(filter.filterBeforeDate);
	beforeSpinner.setEnabled(filter.filterBeforeDate);
	if (filter.filterBeforeDate) {
		beforeSpinner.setValue(new Date(filter.beforeDate));
	}
	else {
		beforeSpinner.setValue(new Date());
	}
	sourceCheckBox.setSelected(filter.filterSource);
	sourceTextField.setEnabled(filter.filterSource);
	sourceTextField.setText(filter.filterSource ? filter.sourceFilter : "");
	typeCheckBox.setSelected(filter.filterType);
	typeTextField.setEnabled(filter.filterType);
	typeTextField.setText(filter.filterType ? filter.typeFilter : "");
	descriptionCheckBox.setSelected(filter.filterDescription);
	descriptionTextField.setEnabled(filter.filterDescription);
	descriptionTextField.setText(filter.filterDescription
            ? filter.descriptionFilter : "");
    }
} // EventFilterDialog
