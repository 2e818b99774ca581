/*
 * Builds a dialog where the user picks severities, an optional date range and optional text
 * matches, and turns those choices into an EventFilter. The constructor reads the date pattern and
 * then calls jbInit to lay out four stacked panels. CheckBoxListener enables each input only while
 * its checkbox is set, and the "..." actions send date text through editDateTime, which parses it,
 * edits it in a DateTimeDialog and formats it back with the same pattern. showDialog shows the
 * dialog and returns option, which ButtonListener sets; on Filter it also stores the result of
 * createEventFilter, which getEventFilter returns.
 */
package com.rennemex.ui.eventBrowser;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.DateTimeDialog;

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

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Callers read the result in two steps: showDialog tells which way the dialog closed, then
 * getEventFilter gives the criteria, which are null unless Filter succeeded.
 */
public class EventFilterDialog extends JDialog
{
	/**
	 * Kept as the owner of the DateTimeDialog that editDateTime opens.
	 */
	Frame frame;

	JPanel mainPanel = new JPanel();
	GridBagLayout mainLayout = new GridBagLayout();

	JPanel severityPanel = new JPanel();
	GridBagLayout severityLayout = new GridBagLayout();
	Border severityBeveledBorder;
	TitledBorder severityTitledBorder;
	Border severityPanelBorder;

	JCheckBox infoCheckBox;
	JCheckBox normalCheckBox;
	JCheckBox warningCheckBox;
	JCheckBox criticalCheckBox;
	JCheckBox alarmCheckBox;

	JPanel dateTimePanel = new JPanel();
	GridBagLayout dateTimeLayout = new GridBagLayout();
	Border dateTimeEtchedBorder;
	TitledBorder dateTimeTitledBorder;
	Border dateTimePanelBorder;

	JCheckBox afterCheckBox;
	JTextField afterDateTextField = new JTextField();
	/**
	 * These actions are built during field initialization, before the constructor body runs, so
	 * their constructors only store the dialog reference and read its fields later, when clicked.
	 */
	JButton afterTimeButton = new JButton(new SetAfterTimeAction(this));

	JCheckBox beforeCheckBox;
	JTextField beforeDateTextField = new JTextField();
	JButton beforeTimeButton = new JButton(new SetBeforeTimeAction(this));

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
	 * One listener is shared by all five enabling checkboxes and tells them apart by event source.
	 */
	CheckBoxListener checkBoxListener = new CheckBoxListener();

	/**
	 * The pattern text serves twice: as the parser and formatter for every date field, and as the
	 * initial hint text shown in those fields.
	 */
	String dateTimeFormat;
	SimpleDateFormat simpleDateFormat;

	/**
	 * Stays null until Filter produces a filter, and is reset to null by Close.
	 */
	EventFilter eventFilter;

	/**
	 * Starts as CANCEL_OPTION, so a dialog closed from its window frame without pressing a button
	 * reports cancel.
	 */
	int option = JOptionPane.CANCEL_OPTION;

	public EventFilterDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		this.frame = frame;
		// Read before jbInit because jbInit writes this pattern into the date fields.
		dateTimeFormat = FabricTreeControl.getResource("EventFilterDialog.dateTimeFormat");
		simpleDateFormat = new SimpleDateFormat(dateTimeFormat);
		// Layout failures are printed and construction continues with whatever was built.
		try
		{
			jbInit();
			pack();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	public EventFilterDialog(Frame frame)
	{
		// Passes modal true, so showDialog blocks until the dialog is hidden; the empty title is
		// replaced in jbInit.
		this(frame, "", true);
	}


	void jbInit() throws Exception
	{
		// The title always comes from resources plus the vendor frame title, overriding the title
		// given to the constructor.
		setTitle(FabricTreeControl.getResource("EventFilterDialog.titleBarText") + " - "
			+ VendorProperties.getFrameTitle());

		mainPanel.setLayout(mainLayout);
		this.getContentPane().add(mainPanel);

		severityPanel.setLayout(severityLayout);
		severityBeveledBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
			Color.white,
			Color.white,
			new Color(142, 142, 142),
			new Color(99, 99, 99));
		severityTitledBorder = new TitledBorder(severityBeveledBorder,
			FabricTreeControl.getResource("EventFilterDialog.severity "));
		// The compound border puts a titled etched frame outside and 4,12,4,4 pixels of empty
		// padding inside, so the checkboxes sit inset from the frame.
		severityPanelBorder = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
			.createEtchedBorder(Color.white, new Color(142, 142, 142)), "Severity"), BorderFactory
			.createEmptyBorder(4, 12, 4, 4));

		severityPanel.setBorder(severityPanelBorder);

		// All five severity boxes start selected, so an untouched dialog yields a filter that
		// accepts every severity; they need no listener because they enable nothing.
		alarmCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.alarm"),
			true);
		// Column x, row 0, one cell, horizontal weight 1.0: the five boxes share a single row and
		// split spare width equally.
		severityPanel.add(alarmCheckBox, new GridBagConstraints(0,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4),
			0,
			0));

		criticalCheckBox = new JCheckBox(FabricTreeControl.getResource(
			"EventFilterDialog.critical"), true);
		severityPanel.add(criticalCheckBox, new GridBagConstraints(1,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4),
			0,
			0));

		warningCheckBox = new JCheckBox(FabricTreeControl.getResource(
			"EventFilterDialog.warning"), true);
		severityPanel.add(warningCheckBox, new GridBagConstraints(2,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4),
			0,
			0));

		normalCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.normal"),
			true);
		severityPanel.add(normalCheckBox, new GridBagConstraints(3,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4),
			0,
			0));

		infoCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.info"), true);
		severityPanel.add(infoCheckBox, new GridBagConstraints(4,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4),
			0,
			0));

		// The main panel stacks rows 0 to 3: severities, date/time, text matches, buttons.
		mainPanel.add(severityPanel, new GridBagConstraints(0,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 8, 0, 8),
			0,
			0));

		dateTimePanel.setLayout(dateTimeLayout);
		dateTimeEtchedBorder = BorderFactory
			.createEtchedBorder(Color.white, new Color(142, 142, 142));
		dateTimeTitledBorder = new TitledBorder(dateTimeEtchedBorder,
			FabricTreeControl.getResource("EventFilterDialog.dateTime"));
		dateTimePanelBorder = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
			.createEtchedBorder(Color.white, new Color(142, 142, 142)), "Date/Time"),
			BorderFactory.createEmptyBorder(4, 12, 4, 4));
		dateTimePanel.setBorder(dateTimePanelBorder);

		// After and Before start cleared, with their field and "..." button disabled;
		// CheckBoxListener keeps each pair's enabled state equal to the box.
		afterCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.after"));
		afterCheckBox.addActionListener(checkBoxListener);
		afterCheckBox.setSelected(false);
		dateTimePanel.add(afterCheckBox, new GridBagConstraints(0,
			0,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(4, 4, 4, 4),
			0,
			0));

		// The field first shows the raw pattern as a hint of the expected format.
		afterDateTextField.setText(dateTimeFormat);
		afterDateTextField.setEnabled(false);
		dateTimePanel.add(afterDateTextField, new GridBagConstraints(1,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4),
			0,
			0));

		afterTimeButton.setEnabled(false);
		// Zero insets and no fill keep the "..." button at its natural size beside the stretched
		// field.
		dateTimePanel.add(afterTimeButton, new GridBagConstraints(2,
			0,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0),
			0,
			0));

		beforeCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.before"));
		beforeCheckBox.addActionListener(checkBoxListener);
		beforeCheckBox.setSelected(false);
		dateTimePanel.add(beforeCheckBox, new GridBagConstraints(0,
			1,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(4, 4, 4, 4),
			0,
			0));

		beforeDateTextField.setText(dateTimeFormat);
		beforeDateTextField.setEnabled(false);
		dateTimePanel.add(beforeDateTextField, new GridBagConstraints(1,
			1,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4),
			0,
			0));

		beforeTimeButton.setEnabled(false);
		dateTimePanel.add(beforeTimeButton, new GridBagConstraints(2,
			1,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0),
			0,
			0));

		mainPanel.add(dateTimePanel, new GridBagConstraints(0,
			1,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.BOTH,
			new Insets(0, 8, 0, 8),
			0,
			0));

		matchPanelBorder = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
			.createEtchedBorder(Color.white, new Color(142, 142, 142)), FabricTreeControl
			.getResource("EventFilterDialog.text")),
			BorderFactory.createEmptyBorder(4, 12, 4, 4));
		matchPanel.setLayout(matchLayout);
		matchPanel.setBorder(matchPanelBorder);

		// Each match row puts its checkbox in column 0 with no weight and its field in column 1
		// with weight 1.0, so the fields take all spare width.
		sourceCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.source"));
		sourceCheckBox.addActionListener(checkBoxListener);
		sourceCheckBox.setSelected(false);
		matchPanel.add(sourceCheckBox, new GridBagConstraints(0,
			0,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(4, 4, 4, 4),
			0,
			0));

		sourceTextField.setEnabled(false);
		matchPanel.add(sourceTextField, new GridBagConstraints(1,
			0,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4),
			0,
			0));

		typeCheckBox = new JCheckBox(FabricTreeControl.getResource("EventFilterDialog.type"));
		typeCheckBox.addActionListener(checkBoxListener);
		typeCheckBox.setSelected(false);
		matchPanel.add(typeCheckBox, new GridBagConstraints(0,
			1,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(4, 4, 4, 4),
			0,
			0));

		typeTextField.setEnabled(false);
		matchPanel.add(typeTextField, new GridBagConstraints(1,
			1,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4),
			0,
			0));

		descriptionCheckBox = new JCheckBox(FabricTreeControl
			.getResource("EventFilterDialog.description"));
		descriptionCheckBox.addActionListener(checkBoxListener);
		descriptionCheckBox.setSelected(false);
		matchPanel.add(descriptionCheckBox, new GridBagConstraints(0,
			2,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(4, 4, 4, 4),
			0,
			0));

		descriptionTextField.setEnabled(false);
		matchPanel.add(descriptionTextField, new GridBagConstraints(1,
			2,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(4, 4, 4, 4),
			0,
			0));
		// NORTH anchor keeps the match panel at the top of its cell if the dialog is given more
		// height.
		mainPanel.add(matchPanel, new GridBagConstraints(0,
			2,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.NORTH,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 8, 0, 8),
			0,
			0));

		// button panel
		ButtonListener buttonListener = new ButtonListener();
		// A default GridLayout is one row with one cell per component, so Filter and Close get
		// equal sizes; buttonPanel's default FlowLayout centers the pair.
		buttonGridPanel.setLayout(buttonGridLayout);
		buttonPanel.add(buttonGridPanel, null);

		filterButton = new JButton(FabricTreeControl.getResource("EventFilterDialog.filter"));
		filterButton.addActionListener(buttonListener);
		buttonGridPanel.add(filterButton, null);

		closeButton = new JButton(FabricTreeControl.getResource("EventFilterDialog.close"));
		closeButton.addActionListener(buttonListener);
		buttonGridPanel.add(closeButton, null);

		mainPanel.add(buttonPanel, new GridBagConstraints(0,
			3,
			1,
			1,
			1.0,
			0.0,
			GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0),
			0,
			0));
	}

	class CheckBoxListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object source;

			source = event.getSource();
			// Sources are compared by identity with each registered checkbox; the date rows toggle
			// both the field and its "..." button.
			if(source == beforeCheckBox)
			{
				beforeDateTextField.setEnabled(beforeCheckBox.isSelected());
				beforeTimeButton.setEnabled(beforeCheckBox.isSelected());
			} else if(source == afterCheckBox)
			{
				afterDateTextField.setEnabled(afterCheckBox.isSelected());
				afterTimeButton.setEnabled(afterCheckBox.isSelected());
			} else if(source == sourceCheckBox)
			{
				sourceTextField.setEnabled(sourceCheckBox.isSelected());
			} else if(source == typeCheckBox)
			{
				typeTextField.setEnabled(typeCheckBox.isSelected());
			} else if(source == descriptionCheckBox)
			{
				descriptionTextField.setEnabled(descriptionCheckBox.isSelected());
			} else
			{
				// Any other source is only logged to standard output.
				System.out.println("EventFilterDialog Unrecognized checkbox event: "
					+ event.toString());
			}
		}
	}

	/**
	 * Writes the date chosen in editDateTime back into the Before field; the button is clickable
	 * only while beforeCheckBox is selected.
	 */
	static class SetBeforeTimeAction extends AbstractAction
	{
		private final EventFilterDialog dialog;

		public SetBeforeTimeAction(EventFilterDialog dialog)
		{
			// The action name becomes the button label.
			super("...");
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent event)
		{
			dialog.beforeDateTextField
				.setText(dialog.editDateTime(dialog.beforeDateTextField.getText()));
		}
	}

	static class SetAfterTimeAction extends AbstractAction
	{
		private final EventFilterDialog dialog;

		public SetAfterTimeAction(EventFilterDialog dialog)
		{
			super("...");
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent event)
		{
			dialog.afterDateTextField
				.setText(dialog.editDateTime(dialog.afterDateTextField.getText()));
		}
	}


	/**
		Does the time/date dialogue box; given the current time/date as a string in
		dateTimeFormat, returns the user-specified changes formatted the same way.
	*/
	private String editDateTime(String dateTimeTextField)
	{
		// Modal and owned by frame, so setVisible(true) below blocks until the user closes the
		// picker.
		DateTimeDialog dateTimeDialog = new DateTimeDialog(frame, true);
		Date date;

		try
		{
			// If the text does not parse, for example while it still holds the pattern hint, the
			// picker starts from the current time.
			date = simpleDateFormat.parse(dateTimeTextField);
		} catch(ParseException ex)
		{
			date = new Date(System.currentTimeMillis());
		}

		// The picker works in epoch milliseconds, so the parsed Date is converted before being
		// handed over.
		dateTimeDialog.setDateTime(date.getTime());
		dateTimeDialog.setVisible(true);
		date = dateTimeDialog.getDateTime();
		// Formatting with the same pattern lets createEventFilter parse the text back, but only to
		// the pattern's precision: with a pattern lacking seconds, the seconds chosen are dropped.
		return simpleDateFormat.format(date);
	}


	class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object source;

			source = event.getSource();
			// Filter builds the criteria first; only when that succeeds is the dialog closed.
			if(source == filterButton)
			{
				try
				{
					eventFilter = createEventFilter();
				} catch(ParseException ex)
				{
					// A ParseException means an enabled date field holds unparsable text; the
					// error is shown and the dialog stays open with option unchanged.
					JOptionPane.showMessageDialog(EventFilterDialog.this,
						ex.getMessage(),
						getTitle(),
						JOptionPane.ERROR_MESSAGE);
					return;
				} catch(Exception ex)
				{
					// Any other failure is printed and also leaves the dialog open.
					ex.printStackTrace();
					return;
				}
				// Setting option before hiding matters: hiding releases a blocked showDialog,
				// which then reads option.
				option = JOptionPane.OK_OPTION;
				setVisible(false);
			} else if(source == closeButton)
			{
				// Close discards any filter kept from an earlier Filter press.
				eventFilter = null;
				option = JOptionPane.CANCEL_OPTION;
				setVisible(false);
			} else
			{
				System.out.println("EventFilterDialog Unrecognized checkbox event: "
					+ event.toString());
			}
		}
	}


	/**
		Opens the dialogue, returns JOptionPane.OK_OPTION if Filter clicked,
		JOptionPane.CANCEL_OPTION if Close clicked
	*/
	public int showDialog()
	{
		// For a modal dialog setVisible blocks until a button or the window frame hides it, so the
		// returned option reflects the user's choice; a non-modal dialog returns at once with the
		// current value.
		setVisible(true);
		return option;
	}


	/**
	 * Severity flags are copied straight from the boxes. Each date bound is parsed only when its
	 * box is selected, so a disabled field still holding the hint never fails; bounds are stored
	 * as epoch milliseconds. After is parsed before Before, so when both are invalid the After
	 * error is reported. Text values are copied even when their box is cleared.
	 */
	EventFilter createEventFilter() throws ParseException
	{
		EventFilter filter;

		filter = new EventFilter();;

		filter.acceptAlarm = alarmCheckBox.isSelected();
		filter.acceptCritical = criticalCheckBox.isSelected();
		filter.acceptWarning = warningCheckBox.isSelected();
		filter.acceptNormal = normalCheckBox.isSelected();
		filter.acceptInfo = infoCheckBox.isSelected();

		filter.filterAfterDate = afterCheckBox.isSelected();
		if(filter.filterAfterDate)
			filter.afterDate = simpleDateFormat.parse(afterDateTextField.getText()).getTime();

		filter.filterBeforeDate = beforeCheckBox.isSelected();
		if(filter.filterBeforeDate)
			filter.beforeDate = simpleDateFormat.parse(beforeDateTextField.getText()).getTime();

		filter.filterSource = sourceCheckBox.isSelected();
		filter.sourceFilter = sourceTextField.getText();
		filter.filterType = typeCheckBox.isSelected();
		filter.typeFilter = typeTextField.getText();
		filter.filterDescription = descriptionCheckBox.isSelected();
		filter.descriptionFilter = descriptionTextField.getText();

		return filter;
	}


	/**
		Obtain the EventFilter for searching the EventLog
		@return The filter as specified by the user
	*/
	public EventFilter getEventFilter()
	{
		// Returns null before Filter has succeeded and after Close.
		return eventFilter;
	}
}
