/*
 * Edits one call-home profile of a switch: changing an existing profile, copying one under a new
 * name, or creating a new one, which may be the reserved Tech_Support_Center profile with its
 * capture schedule. The constructor and resetDialog set the shared fields sb2, profile, editMode
 * and creatingTSC. They then run initControls, which fills the controls and the emailAddressList
 * vector, and setCapturePanelVisibility, which shows the capture section only for the reserved
 * profile. Address edits change emailAddressList, and the visible list is rebuilt from it. On OK,
 * applyCallHomeProfile validates all input; when the profile is new or something differs, it
 * writes a CallHomeProfile into the parent dialog's profile vector and marks the parent dirty.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.CallHomeProfile;
import com.rennemex.device.fcfabric.Email;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QList;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.SmlFixedLengthTextField;
import com.rennemex.ui.Spinner;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own email list: selection changes refresh the Remove button, and mouse presses
 * open the context menu with a Remove item.
 */
public class CallHomeProfileEditorDialog extends QDialog implements ListSelectionListener, MouseListener {

	JPanel profilePanel = null;
	JPanel capturePanel = null;
	JPanel emailPanel = null;
	JPanel buttonPanel = null;
	
	/**
	 * Each option pairs the numeric level a CallHomeProfile stores with a localized label;
	 * initControls matches a profile's level against these numbers, so the values 1 to 5 must stay
	 * distinct.
	 */
	protected LevelOption faultLevel = 
		new LevelOption(1, 
			FabricTreeControl.getResource("CallHomeProfileEditorDialog.levelFault"));
	protected LevelOption alarmLevel =
		 new LevelOption(2, 	
		 	FabricTreeControl.getResource("CallHomeProfileEditorDialog.levelAlarm"));
	protected LevelOption criticalLevel = 
		new LevelOption(3, 
			FabricTreeControl.getResource("CallHomeProfileEditorDialog.levelCritical"));
	protected LevelOption warningLevel =
		new LevelOption(4, 
			FabricTreeControl.getResource("CallHomeProfileEditorDialog.levelWarning"));
	protected LevelOption noneLevel = 
		new LevelOption(5, 
			FabricTreeControl.getResource("CallHomeProfileEditorDialog.levelNone"));
		
	/**
	 * The constructor gives levelCombo one of these two arrays, depending on whether the switch
	 * supports the fault level; the second differs only by leaving out faultLevel.
	 */
	protected LevelOption[] faultSupportedLevels =
		{faultLevel, alarmLevel, criticalLevel, warningLevel, noneLevel };
	protected LevelOption[] faultNotSupportedLevels =
		{alarmLevel, criticalLevel, warningLevel, noneLevel };
	/**
	 * initControls selects an entry by the string that CallHomeProfile.translateFormat returns for
	 * the profile's code, and applyCallHomeProfile passes the selected string back to
	 * translateFormat to get the code.
	 */
	protected String[] formatOptions =
		{FabricTreeControl.getResource("CallHomeProfileEditorDialog.formatFull"), 
		 FabricTreeControl.getResource("CallHomeProfileEditorDialog.formatShort"), 
		 FabricTreeControl.getResource("CallHomeProfileEditorDialog.formatTechSupport")};
	/**
	 * Addresses that addModifyEmailAddress refuses; isBlockedEmail lower-cases and trims the
	 * candidate before an exact comparison, so entries here only match if written in lower case.
	 */
	protected String[] blockedEmailAddresses = { "support@vendor.example", "support@vendor-org.example" };

	// Profile panel controls.
	JLabel nameLabel = 
		new JLabel(FabricTreeControl.getResource("CallHomeProfileEditorDialog.name"));
	
	/**
	 * Besides the base checks, the override rejects text made only of blanks.
	 */
	SmlFixedLengthTextField nameTextField = new SmlFixedLengthTextField(32, false) {
		 public boolean isValid(String input) {
			return super.isValid(input) && input.trim().length() > 0;  // Must contain at least one non-blank character.
		 }
	};
	
	JLabel levelLabel =
		new JLabel(FabricTreeControl.getResource("CallHomeProfileEditorDialog.level"));
	JComboBox levelCombo;
	JLabel formatLabel =
		new JLabel(FabricTreeControl.getResource("CallHomeProfileEditorDialog.format"));
	JComboBox formatCombo = new JComboBox(formatOptions);
	JLabel maxSizeLabel = new JLabel();
	/**
	 * Accepted only if the base check passes and the text parses as an int; the range from 650 to
	 * the version maximum is enforced later by isvalidData.
	 */
	SmlFixedLengthTextField maxSizeTextField = new SmlFixedLengthTextField(7) {
		 
		public boolean isValid(String input) {
			
			if ( ! super.isValid(input) ) {
				return false;
			}
			try {
				Integer.parseInt(input);
				return true;
			} catch ( NumberFormatException e ) {
				return false;
			}
		 }
	};
	JLabel subjectLabel =
		new JLabel(FabricTreeControl.getResource("CallHomeProfileEditorDialog.emailSubject"));
	SmlFixedLengthTextField subjectTextField = new SmlFixedLengthTextField(64);

	// Email panel controls.
	JLabel emailLimitLabel;  // Acutual label initialized at runtime.
	protected QList emailListBox = null;  // Created in createControls().
	protected DefaultListModel emailListModel;  // Created in createControls().
	protected JScrollPane emailScrollPane = null;
	JLabel addressLabel =
		new JLabel(FabricTreeControl.getResource("CallHomeProfileEditorDialog.emailAddress"));
	JTextField addressTextField = new JTextField();
	protected JPopupMenu menu = new JPopupMenu();
	/**
	 * Context-menu item; mousePressed enables it only while addresses are selected.
	 */
	private JMenuItem removeEmailItem = new JMenuItem(new RemoveAction());  
	
	// Command button panel controls.
	QButton addButton = new QButton(new AddModifyAction(this));
	/**
	 * Add and Remove run addModifyEmailAddress and removeEmailAddress; updateAddRemoveButtons
	 * keeps their enabled state in step with the address count and the list selection.
	 */
	QButton removeButton = new QButton(new RemoveAction());
	QButton okItemButton = new QButton(new OkItemAction(this));
	QButton cancelButton = new QButton(new CancelAction());
	/**
	 * The command-panel buttons; Add and Remove are not here, because buildEmailPanel places them
	 * inside the email panel.
	 */
	QButton buttons[] = {okItemButton, cancelButton, helpContextButton};
	
	/**
	 * The owning dialog; applyCallHomeProfile updates its profile vector and dirty flag, and
	 * isvalidData scans the same vector for duplicate names.
	 */
	protected CallHomeProfileDialog parent;
	Sanbox2 sb2;
	boolean editMode;
	CallHomeProfile profile;
	/**
	 * Set by initControls from sb2.getMaxEmailsPerProfile; updateAddRemoveButtons disables Add
	 * once the list reaches it.
	 */
	int maxEmailCount;

	/**
	 * This vector, not emailListModel, is what the duplicate check, removal and
	 * applyCallHomeProfile read, and populateEmailList rebuilds the model from it.
	 */
	private Vector emailAddressList = new Vector();  // Used to track which addresses are associated with this profile.
	
	// Capture panel controls.
	protected String[] daysOfWeek = 
		{FabricTreeControl.getResource("CallHomeProfileEditorDialog.sunday"), 
		 FabricTreeControl.getResource("CallHomeProfileEditorDialog.monday"), 
		 FabricTreeControl.getResource("CallHomeProfileEditorDialog.tuesday"), 
		 FabricTreeControl.getResource("CallHomeProfileEditorDialog.wednesday"), 
		 FabricTreeControl.getResource("CallHomeProfileEditorDialog.thursday"), 
		 FabricTreeControl.getResource("CallHomeProfileEditorDialog.friday"), 
		 FabricTreeControl.getResource("CallHomeProfileEditorDialog.saturday")};
	
	/**
	 * Capture values last loaded from a profile or read during applyCallHomeProfile; hour and min
	 * also serve as fallback text when a spinner's text cannot be decoded.
	 */
	protected int day;
	protected int hour;
	protected int min;
	protected int interval;
	boolean captureEnabled;
	/**
	 * When true, the capture panel is forced on, the name is fixed to Tech_Support_Center, and
	 * isvalidData accepts that reserved name.
	 */
	boolean creatingTSC = false;
	
	JCheckBox enableCaptureCheckBox = new JCheckBox(FabricTreeControl.getResource("CallHomeProfileEditorDialog.enableCapture"));
	JLabel captureTimeOfDayLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfileEditorDialog.timeOfDay"));
	JLabel hourLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfileEditorDialog.hour"));
	Spinner hourSpinner = new Spinner();
	JLabel minuteLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfileEditorDialog.minute"));
	Spinner minuteSpinner = new Spinner();
	JLabel captureDayLabel =
		new JLabel(FabricTreeControl.getResource("CallHomeProfileEditorDialog.dayOfWeek"));
	/**
	 * The selected index, from 0 for the first entry of daysOfWeek, is what is read from and
	 * written to the profile's capture day, so the order of daysOfWeek matters.
	 */
	JComboBox captureDayCombo = new JComboBox(daysOfWeek);
	JLabel captureIntervalLabel =
		new JLabel(FabricTreeControl.getResource("CallHomeProfileEditorDialog.interval"));
	/**
	 * Accepts text that passes the base check and parses as an int; the 1 to 26 range is checked
	 * in validCaptureSettings.
	 */
	SmlFixedLengthTextField captureInterval = new SmlFixedLengthTextField(2) { // Max 26
		public boolean isValid(String input) {
			if ( ! super.isValid(input) ) {
				return false;
			}
			try {
				Integer.parseInt(input);
				return true;
			} catch ( NumberFormatException e ) {
				return false;
			}
		 }
	};
	
	
	// Build the Editor dialog.
	public CallHomeProfileEditorDialog(
		CallHomeProfileDialog parent, boolean modal,
		Sanbox2 sb2, boolean editMode, boolean creatingTSC, CallHomeProfile profile) {
		
		// Stores the shared fields before any control is filled, since initControls and
		// setCapturePanelVisibility read them.
		super(parent, modal);
		this.parent = parent;
		this.sb2 = sb2;
		this.editMode = editMode;
		this.profile = profile;
		this.creatingTSC = creatingTSC;
		// levelCombo must exist before initControls, which reads and sets its selection.
		if ( sb2.isFaultLevelSupported() ) {
			levelCombo = new JComboBox(faultSupportedLevels);
		} else {
			levelCombo = new JComboBox(faultNotSupportedLevels);
		}
		// Order matters: createControls builds the list model and list that initControls fills,
		// and initControls creates emailLimitLabel, which buildProfilePanel adds through
		// buildEmailPanel.
		createControls();
		initControls();
		emailListBox.addMouseListener(this);
		menu.add(removeEmailItem);

		// Building the profile panel also creates capturePanel, which setCapturePanelVisibility
		// then shows or hides.
		profilePanel = buildProfilePanel();
		setCapturePanelVisibility();

		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
		
		// Lay out the dialog box.
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		// The profile panel spans rows 0 to 6 and takes all spare space; the command buttons sit
		// in row 7 and do not grow.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 7;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2,2,2,2);
		getContentPane().add(profilePanel, gbc);
		
		gbc.gridy = 7;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttonPanel, gbc);
		
		// Set the OK button as the default button for this dialog.
		getRootPane().setDefaultButton(okItemButton);
		
		pack();
		validate();
		QUIUtils.center(this);

		// From here on, each selection change in the list calls valueChanged, which refreshes the
		// Remove button.
		emailScrollPane.setViewportView(emailListBox);
		emailListBox.addListSelectionListener(this);
	}
	
	/**
	 * Create all of the widget controls on this dialog.
	 */
	public void createControls() {
		
		// The label shows the accepted size range: the fixed minimum 650, which isvalidData and
		// applyCallHomeProfile also use, and the maximum CallHomeProfile gives for the switch's
		// call-home version.
		maxSizeLabel.setText(StringUtilities.formatString(
			FabricTreeControl.getResource("CallHomeProfileEditorDialog.maxSize"),
				new Object[] {new Integer(650), 
					new Integer(CallHomeProfile.getMaxSizeMaxValue(sb2.getCallHomeVersion()))} ));
		
		// Create the Email list controls.
		emailScrollPane = new JScrollPane();
		// emailScrollPane has to exist before buildEmailPanel adds it; the list is put into it at
		// the end of the constructor.
		emailListModel = new DefaultListModel();
		emailListBox = new QList(emailListModel);
	}

	/**
	 * Initialize the widget controls on this dialog.
	 */
	public void initControls() {
		// title is a pattern that receives dlgTitle: the profile name for an edit, a copy caption
		// for a copy, or a create caption.
		String title = FabricTreeControl.getResource("CallHomeProfileEditorDialog.title");
		String dlgTitle = "";
		
		// Cleared first so that reuse through resetDialog does not carry addresses over from the
		// previous profile.
		emailAddressList.removeAllElements();
		
		// A non-null profile with editMode false is a copy: every field except the name is taken
		// from it, and the name starts empty so the user must supply a new one.
		if ( profile != null ) {
			// We are editing or copying an existing profile, so set up the members of the Profile panel.
			if ( editMode ) {
				nameTextField.setText(profile.getName());
				dlgTitle = profile.getName();
			} else {
				nameTextField.setText("");
				dlgTitle = StringUtilities.formatString(
						FabricTreeControl.getResource("CallHomeProfileEditorDialog.copyTitle"), 
						new Object[] {profile.getName() });
			}
			
			// The profile's numeric level is matched against the five options, and a value
			// matching none leaves the combo's current selection; for example, a stored level 3
			// selects criticalLevel.
			LevelOption currLevel = (LevelOption)levelCombo.getSelectedItem();
			int profileLevel = profile.getLevel();
			currLevel = (profileLevel == faultLevel.getLevel()) ? faultLevel :
						(profileLevel == alarmLevel.getLevel()) ? alarmLevel :
						(profileLevel == criticalLevel.getLevel()) ? criticalLevel :
						(profileLevel == warningLevel.getLevel()) ? warningLevel :
						(profileLevel == noneLevel.getLevel()) ? noneLevel : currLevel;
			levelCombo.setSelectedItem(currLevel);
			

			String currFormat = CallHomeProfile.translateFormat(profile.getFormat());			
			formatCombo.setSelectedItem(currFormat);
			
			maxSizeTextField.setText(Integer.toString(profile.getMaxSize()));
			subjectTextField.setText(profile.getSubjectLine());
			
			// Set up the members of the Email panel.
			addressTextField.setText("");
			// Addresses go into emailAddressList only; populateEmailList below moves them into the
			// visible list.
			Email emailList[] = profile.getEmail();
			if ( emailList != null ) {
				for (int i = 0; i < emailList.length; i++) {
					emailAddressList.add(emailList[i]);
				}
			}
		}
		else {
			// We are creating a new profile, so reset the Profile panel members to their default values.
			nameTextField.setText("");
			// New profiles default to the alarm level, format code 1 and the default maximum size
			// for the switch's call-home version.
			levelCombo.setSelectedItem(alarmLevel);
			String dFormat = CallHomeProfile.translateFormat(1);			
			formatCombo.setSelectedItem(dFormat);
			maxSizeTextField.setText(String.valueOf(CallHomeProfile.getMaxSizeDefaultValue(sb2.getCallHomeVersion())));
			subjectTextField.setText("");
			addressTextField.setText("");
			emailAddressList.removeAllElements();
			// For the reserved profile the title names it, and setCapturePanelVisibility then puts
			// the same fixed name into the name field.
			if ( creatingTSC ) {
				dlgTitle = StringUtilities.formatString(
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.createTSCProfile"), 
					new Object[] { "Tech_Support_Center" });
			} else {
				dlgTitle = FabricTreeControl.getResource("CallHomeProfileEditorDialog.createTitle");
			}
		}
		// Display the appropriate dialog Title string.
		setTitle(StringUtilities.formatString(title, new Object[] { dlgTitle }));
		
		populateEmailList();  // Fill the list box from emailAddressList.
		
		// Get the current maximum number of emails allowed in an e-mail list for one local profile.
		maxEmailCount = sb2.getMaxEmailsPerProfile();
		
		// Display label with acutal max email count.
		String emailListString = StringUtilities.formatString(
			FabricTreeControl.getResource("CallHomeProfileEditorDialog.emailList"),
				new Object[] {Integer.toString(maxEmailCount)} );
		// On the first call, made from the constructor before buildEmailPanel runs, the label is
		// created; later calls through resetDialog only change its text, so the label already in
		// the layout keeps showing.
		if ( emailLimitLabel == null ) {
			emailLimitLabel = new JLabel(emailListString);
		} else {
			emailLimitLabel.setText(emailListString);
		}
		// Runs after maxEmailCount and the list are set, because both feed the button states.
		updateAddRemoveButtons();		
	}
	
	/**
	 * Build the Profile panel of the main Editor dialog.
	 * 
	 * @return the Profile panel.
	 */
	private JPanel buildProfilePanel() {
		// Rows 0 to 4 pair a label in column 0 with its field in column 1, and only the field
		// column stretches; the capture panel fills rows 5 to 7 across both columns, and the email
		// panel starts at row 8.
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5,10,0,2);
		panel.add(nameLabel, gbc);

		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,2,0,10);
		panel.add(nameTextField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(2,10,0,2);
		panel.add(levelLabel, gbc);
		
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2,2,0,10);
		panel.add(levelCombo, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(2,10,0,2);
		panel.add(formatLabel, gbc);

		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2,2,0,10);
		panel.add(formatCombo, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(2,10,0,2);
		panel.add(maxSizeLabel, gbc);

		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2,2,0,10);
		panel.add(maxSizeTextField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(2,10,0,2);
		panel.add(subjectLabel, gbc);

		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2,2,0,10);
		panel.add(subjectTextField, gbc);		

		// capturePanel is assigned here, which is why setCapturePanelVisibility can only run after
		// this method.
		capturePanel = buildCapturePanel();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		gbc.gridheight = 3;	
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,10,10,10);
		panel.add(capturePanel, gbc);

		emailPanel = buildEmailPanel();
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbc.gridwidth = 2;
		gbc.gridheight = 10;	
		// Only the email panel gets vertical weight, so extra height goes to the address list.
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,10,10,10);
		panel.add(emailPanel, gbc);
		
		panel.setBorder(BorderFactory.createTitledBorder(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.profile")));
		
		// pack sizes the dialog from preferred sizes, so this 500 by 600 sets the main area's
		// starting size.
		panel.setPreferredSize(new Dimension(500,600));
		return panel;
	}

	/**
	 * Uses an eight-column grid: the check box spans all eight columns, the labels take columns 0
	 * to 3, and the hour and minute pairs fill columns 4 to 7, with the day combo and interval
	 * field spanning those four.
	 */
	private JPanel buildCapturePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Controls in gridwidth = 4 columns
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 8;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5,5,0,2);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(enableCaptureCheckBox, gbc);
	
		gbc.gridwidth = 4;
		gbc.gridy = 1;
		gbc.insets = new Insets(5,5,0,2);
		panel.add(captureTimeOfDayLabel, gbc);
		
		gbc.gridy = 2;
		panel.add(captureDayLabel, gbc);

		gbc.gridy = 3;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5,5,5,2);
		panel.add(captureIntervalLabel, gbc);
		
		// The remaining controls in width = 1 column.
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5,5,0,2);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(hourLabel, gbc);

		gbc.gridx = 5;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,2,0,2);
		panel.add(hourSpinner, gbc);
	
		gbc.gridx = 6;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(5,5,0,2);
		panel.add(minuteLabel, gbc);

		gbc.gridx = 7;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,2,0,2);
		panel.add(minuteSpinner, gbc);

		gbc.gridx = 4;
		gbc.gridy = 2;
		gbc.gridwidth = 4;
		gbc.insets = new Insets(5,5,5,2);
		panel.add(captureDayCombo, gbc);
		
		gbc.gridy = 3;
		gbc.weighty = 0.0;
		panel.add(captureInterval, gbc);
		
		panel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLoweredBevelBorder(),
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.capture")));
		
		return panel;
	}

	/**
	 * Build the Email panel, placed inside the Profile panel.
	 * 
	 * @return the Email panel.
	 */
	private JPanel buildEmailPanel() {
		// Row 0 holds the address label, text field and Add button, and row 1 the limit label; row
		// 2 holds the list, the only part with vertical weight, beside the Remove button in column
		// 2.
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5,5,0,2);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(addressLabel, gbc);

		gbc.insets = new Insets(5,2,0,2);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		panel.add(addressTextField, gbc);
		
		gbc.gridx = 2;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(5,2,0,5);
		panel.add(addButton, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(2,5,1,5);
		panel.add(emailLimitLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(2,5,5,2);	
		gbc.fill = GridBagConstraints.BOTH;
		panel.add(emailScrollPane, gbc);

		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(2,2,0,5);	
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(removeButton, gbc);		
		
		panel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLoweredBevelBorder(),
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.email")));
		return panel;
	}

	/**
	 * All memebers reset back to their default values.
	 * 
	 * @param sb2
	 * @param editMode
	 * @param creatingTSC
	 * @param profile
	 */
	public void resetDialog(Sanbox2 sb2, boolean editMode, boolean creatingTSC, CallHomeProfile profile) {
		// Reuses the already built dialog for another profile: only the shared fields are
		// replaced, and initControls and setCapturePanelVisibility refill the existing controls
		// without rebuilding any panel.
		this.sb2 = sb2;
		this.editMode = editMode;
		this.profile = profile;
		this.creatingTSC = creatingTSC;
		
		initControls();
		setCapturePanelVisibility();
		QUIUtils.twiddle(this);
	}

	private void setCapturePanelVisibility() {
		// An existing profile counts as the reserved one only when it is being edited rather than
		// copied, is named Tech_Support_Center, and the call-home version is at least 2; a copy of
		// it therefore gets the plain editor with an editable name.
		boolean isTscProfile = profile != null && editMode && profile.getName().equals("Tech_Support_Center")
			&& sb2.getCallHomeVersion() >= 2;
		capturePanel.setVisible(isTscProfile || creatingTSC);
		// Whenever the capture panel is shown, the name field is disabled, so the reserved name
		// stays in place.
		nameTextField.setEnabled(!isTscProfile && !creatingTSC);

		if ( isTscProfile ) {
			// Capture values come from the profile; hour and min are stored in the fields first
			// because the spinners are set from them below.
			enableCaptureCheckBox.setSelected(profile.getCaptureEnable());
			hour = profile.getCaptureHour();
			min = profile.getCaptureMinute();
			captureDayCombo.setSelectedIndex(profile.getCaptureDay());
			captureInterval.setText(Integer.toString(profile.getCaptureInterval()));
		} else if ( creatingTSC && profile == null ){
			CallHomeProfile tempTSC = new CallHomeProfile();
			nameTextField.setText("Tech_Support_Center");
			// Set the capture controls to default TSC values.
			hour = tempTSC.getCaptureHour();
			min = tempTSC.getCaptureMinute();
			captureDayCombo.setSelectedIndex(tempTSC.getCaptureDay());
			captureInterval.setText(Integer.toString(tempTSC.getCaptureInterval()));
		}
		if ( isTscProfile || creatingTSC ) {
			// The spinners are clamped to 0-23 and 0-59; the string arguments name the public
			// arrow-handler methods of this class, which receive the Spinner.
			setSpinner(hourSpinner, hour, 0, 23);
			hourSpinner.setUpArrowAction(this, "hourUpArrowAction");
			hourSpinner.setDownArrowAction(this, "hourDownArrowAction");

			setSpinner(minuteSpinner, min, 0, 59);
			minuteSpinner.setUpArrowAction(this, "minUpArrowAction");
			minuteSpinner.setDownArrowAction(this, "minDownArrowAction");
			
			hourSpinner.setEditable(true);
			minuteSpinner.setEditable(true);
		}
		// The help page follows the panel's visibility, so it has to be chosen after setVisible
		// above.
		if ( capturePanel.isVisible() ){
			setContextHelpFile(QHelpUtilities.getResource("QDialog.CallHomeProfileTSCEditorDialogHelp"));
		} else {
			setContextHelpFile(QHelpUtilities.getResource("QDialog.CallHomeProfileEditorDialogHelp"));
		}
	}

	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event) {

		// Any selection change can enable or disable Remove.
		updateAddRemoveButtons();
	}
	
	
	/**
	 * Adds the typed address after these checks, in order: not blank, a valid Email (its
	 * constructor throws otherwise), not already present, not blocked. An address that is both
	 * present and blocked reports only the duplicate message.
	 */
	private void addModifyEmailAddress() {
		String strEmail = addressTextField.getText().trim();

		if (strEmail.trim().length() == 0) {
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToAddEmail"),
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.enterEmail"));
			return;
		}
		try {
			Email email = new Email(strEmail);
			// isAlreadyAMember compares exact strings, whereas isBlockedEmail lower-cases first.
			boolean alreadyMember = isAlreadyAMember(email);
			boolean blocked = isBlockedEmail(email);

			if (alreadyMember || blocked) {
				if (alreadyMember){
					showErrorMessage(
						FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToAddEmail"),
							FabricTreeControl.getResource("CallHomeProfileEditorDialog.duplicateEmail"));
				}
				else if(blocked){
					showErrorMessage(
						FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToAddEmail"),
							FabricTreeControl.getResource("CallHomeProfileEditorDialog.blockedEmail"));
				}
				return;
			}
			// The vector is the source of truth; populateEmailList rebuilds the model from it
			// right after.
			emailAddressList.add(email);  
			emailListModel.addElement(email);  
			populateEmailList();
			updateAddRemoveButtons();
			// The field is cleared only on success, so after an error the user can correct the
			// text in place.
			addressTextField.setText("");
		} catch (Exception ex) {
			// The constructor to Email throws an exception on an invalid
			// address.
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToAddEmail"),
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.invalidEmail"));
		}
	}

	private void removeEmailAddress() {
		// An empty selection reports an error and changes nothing.
		Object[] selected = emailListBox.getSelectedValues();
		if ( selected.length <= 0 ) {
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToRemoveEmail"),
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.selectEmail"));
			return;
		}
		// Builds a new vector of the addresses whose text matches no selected value, comparing
		// toString results; for example, addresses a, b and c with b selected leave a and c.
		Vector newList = new Vector();
		Email email;
		Iterator it = emailAddressList.iterator();
		while (it.hasNext()) {
			boolean eMatch = false;
			email = (Email) it.next();
			for (int i = 0; i < selected.length; i++) {
				if (email.toString().equals(selected[i].toString())) {
					eMatch = true;
					break;
				}
			}
			if (!eMatch) {
				newList.add(email);
			}
		}
		emailAddressList.removeAllElements();
		emailAddressList = newList;
		populateEmailList();
		updateAddRemoveButtons();
	}

	/**
	 * Take the e-mail addresses from the emailList vector and place them in the
	 * local emailListBox used by the GUI.
	 */
	private void populateEmailList() {
		// The model is emptied and refilled in vector order, so after each call the displayed rows
		// mirror emailAddressList.
		emailListBox.removeAll();
		emailListModel.removeAllElements();
		Email email;
		Iterator it = emailAddressList.iterator();
		while (it.hasNext()) {
			email = (Email) it.next();
			emailListModel.addElement(email);
		}
	}

	/**
	 * Scans the whole vector, comparing getEmailAddress strings exactly, case included, and stops
	 * at the first match.
	 */
	private boolean isAlreadyAMember(Email email) {
		boolean match = false;
		Email email2;
		Iterator it = emailAddressList.iterator();
		while (it.hasNext()) {
			email2 = (Email) it.next();
			if (email.getEmailAddress().equals(email2.getEmailAddress())) {
				match = true;
				break;
			}
		}
		return match;
	}

	/**
	 * Normalises the candidate to trimmed lower case, then compares it exactly with each blocked
	 * entry.
	 */
	private boolean isBlockedEmail (Email email){
				
		boolean blocked = false;
		String  newEmailString = email.getEmailAddress().toLowerCase().trim();
			
		for (int i=0; i<blockedEmailAddresses.length; ++i)
		{
			if (newEmailString.equals(blockedEmailAddresses[i])){
				blocked = true;
				break;
			}
		}
		return blocked;
	}
	
	
	/**
	 * Add stays enabled while the count is below maxEmailCount; with a limit of 5, it turns off at
	 * the fifth address. Remove needs at least one address and a selection.
	 */
	public void updateAddRemoveButtons() {
		addButton.setEnabled(emailAddressList.size() < maxEmailCount);
		removeButton.setEnabled((emailAddressList.size() > 0)
			&& (!emailListBox.isSelectionEmpty()));
	}
	
	/**
	 * Edit callhome profile based on user updated dialog
	 * Populate profile vector with the callhome profile 
	 */
	private boolean applyCallHomeProfile() {
		// Returns false after showing an error, so the dialog stays open, and true otherwise,
		// including when nothing changed. Steps run in order: parse the size, check the name and
		// size, copy the addresses, check the capture fields if the panel shows, then replace or
		// append the profile.
		boolean changed = false;
		CallHomeProfile newProfile = null;
		String  profName = nameTextField.getText().trim();
	    // The level is recovered from the option's label through translateLevel, and the format
	    // from its label through translateFormat.
	    int 	profLevel = CallHomeProfile.translateLevel(levelCombo.getSelectedItem().toString());
		int 	profFormat = CallHomeProfile.translateFormat((String)formatCombo.getSelectedItem());
		// A size that does not parse returns false below, so this initial value is overwritten on
		// every path that continues.
		int 	profMaxSize = CallHomeProfile.getMaxSizeDefaultValue(sb2.getCallHomeVersion());
		try {
			profMaxSize = Integer.parseInt(maxSizeTextField.getText());
		} catch ( NumberFormatException e ) {
			String errMsg = StringUtilities.formatString(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.profileMaxSizeOutOfRange"), 
				new Object[] { new Integer(650), 
				new Integer(CallHomeProfile.getMaxSizeMaxValue(sb2.getCallHomeVersion()))});
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
					errMsg);
			return false;
		}
		
		String  profSubject = subjectTextField.getText();
		
		// Name and size checks come before any capture check, and only the first failing rule is
		// reported.
		if ( ! isvalidData (profName, profMaxSize, profFormat) ) {
			return false;
		}
		
		// Copies the addresses in list order into the array handed to the new profile.
		Email emailArray [] = new Email[emailAddressList.size()];
		int i = 0;
		Iterator it = emailAddressList.iterator();
		while (it.hasNext()) {
			emailArray[i]= (Email)it.next();
			++i;
		}
		
		// Whether capture settings apply is taken from the panel's visibility, as set by
		// setCapturePanelVisibility.
		boolean tscProfile = capturePanel.isVisible();
		
		// Set up the TSC controls.
		if (tscProfile) { // validate the user data
			try {
				// convertToInteger throws on empty text or non-digits; the range check follows in
				// validCaptureSettings.
				hour = convertToInteger(hourSpinner.getText().trim());	
			} catch (Exception e) {
				PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.invalidHourValue"));	
				return false;
			}
			
			try {
				min = convertToInteger(minuteSpinner.getText().trim());
			} catch (Exception e) {
				PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.invalidMinuteValue"));	
				return false;
			}
			
			try {
				interval = Integer.parseInt(captureInterval.getText());
			} catch ( NumberFormatException e ) {
				String errMsg = StringUtilities.formatString(
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.invalidIntervalValue"), 
					new Object[] { new Integer(1), new Integer(26)});
				showErrorMessage(
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
						errMsg);
				return false;
			}
			
			if ( ! validCaptureSettings(hour, min, interval)){
				return false;
			}
		}
		
		
		// In edit mode a new profile object is built only when something differs, and each later
		// comparison runs only while no difference has been found yet.
		if ( editMode ) {
			// User can change the values of all settings, including the name.
			if ( ! profile.getName().equals(profName) || profile.getLevel() != profLevel
				|| profile.getFormat() != profFormat || profile.getMaxSize() != profMaxSize 
				|| ! profile.getSubjectLine().equals(profSubject) ) {
				changed = true;
			}

			if ( ! changed ) { // No profile setting has changed, so compare the email lists.
				// Equal counts, with every stored address found in the vector through contains
				// (and so through Email's equals), mean the lists match; differing counts alone
				// mark a change.
				if ( profile.getEmailCount() == emailAddressList.size() ) {
					Email profEmails[] = profile.getEmail();
					for (int e = 0; profEmails != null && e < profEmails.length; e++) {
						if ( ! emailAddressList.contains(profEmails[e]) ) {
							changed = true;
						}
					}
				} else {
					changed = true;
				}
			}

			// Capture settings are compared only for the reserved profile; day and captureEnabled
			// are read from their controls here, while hour, min and interval were read during
			// validation.
			if (!changed && tscProfile) { 	// Check for changes to Capture settings.
				captureEnabled = enableCaptureCheckBox.isSelected(); 
				day =  captureDayCombo.getSelectedIndex();
				
				if ( profile.getCaptureEnable() != captureEnabled 
					|| profile.getCaptureDay() != day
					|| profile.getCaptureHour() != hour
					|| profile.getCaptureMinute() != min
					|| profile.getCaptureInterval() != interval ) {
					changed = true;
				}
			}
			
			if ( changed ) {
				// Profile has changed so create a new CallHomeProfile.
				newProfile = new CallHomeProfile(profName, 0, 
					profLevel, profFormat, profMaxSize, profSubject, emailArray);
				if ( newProfile != null ){
					// Update the profile with the values from the optional Capture subpanel.
					if ( tscProfile) { 	// Update the capture settings.
						captureEnabled = enableCaptureCheckBox.isSelected();
						day =  captureDayCombo.getSelectedIndex();
						newProfile.setCaptureEnable(captureEnabled);
						newProfile.setCaptureDay(day);
						newProfile.setCaptureHour(hour);
						newProfile.setCaptureMinute(min);	
						newProfile.setCaptureInterval(interval);
					}
					// Put the modified or new CallHomeProfile in the original's slot.
					Vector profileVector = parent.getProfileVector();
					// The replacement goes into the original's index in the parent's vector, so
					// the displayed order of profiles is kept.
					int profileIndex = profileVector.indexOf(profile);
					profileVector.removeElement(profile);
					profileVector.insertElementAt(newProfile, profileIndex);
	
					// Set the dirty flag to indicate the profile vector has been modified.
					parent.setDirtyFlag();
				}
			}
		} else { // Create a new callhome profile 
			boolean profileCreatedByMfg = true;
			// A new or copied profile is appended to the end of the parent's vector, and the
			// parent is marked dirty.
			newProfile = new CallHomeProfile(profName, 0, 
					profLevel, profFormat, profMaxSize, profSubject, emailArray);
			if ( newProfile != null ){
				// Update the profile with the values from the Capture subpanel.
				if (tscProfile){			
					captureEnabled = enableCaptureCheckBox.isSelected(); 
					day =  captureDayCombo.getSelectedIndex();
					// Don't attempt to update the TSC capture settings if we're not creating a TSC profile.
					if ( tscProfile ) { 	// Update the capture settings.
						newProfile.setCaptureEnable(captureEnabled);
						newProfile.setCaptureDay(day);
						newProfile.setCaptureHour(hour);
						newProfile.setCaptureMinute(min);	
						newProfile.setCaptureInterval(interval);
						newProfile.setProfileCreatedByMfg(false);
					}
				}
					
				parent.getProfileVector().add(newProfile);

				// Set the dirty flag to indicate the profile vector has been modified.
				parent.setDirtyFlag();
			}
		}
		return true;
	}

	/**
	 * Checks the trimmed name and the size, reporting the first failing rule: not empty, no space,
	 * starts with a letter, not the reserved name unless that profile is being created or edited,
	 * unique among the parent's other profiles, and size from 650 to the version maximum.
	 */
	private boolean isvalidData (String name, int maxProfSize, int format){
		if ( name.length() == 0 ) {
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.profileNameBlank"));
			return false;
		}
		// The name arrives trimmed, so any space lies past index 0 and is caught here; for
		// example, 'ab cd' gives 2.
		if ( name.indexOf(" ") > 0 ) {
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.profileNameSpaces"));
			return false;
		}
		// For example, '9lives' fails here while 'Lives9' passes.
		if ( ! Character.isLetter(name.charAt(0)) ) {
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.profileNameNoAlphaStart"));
			return false;				
		}
		if ( sb2.getCallHomeVersion() >= 2 ) {
			// Editing the profile already named Tech_Support_Center keeps that name legal; copying
			// it does not.
			boolean tscProfile = profile != null && editMode?
				profile.getName().equals("Tech_Support_Center") : false;
				
			if ( name.equals("Tech_Support_Center") && ! creatingTSC && ! tscProfile ) {
				showErrorMessage(
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
						FabricTreeControl.getResource("CallHomeProfileEditorDialog.profileNameReserved"));
				return false;
			}
		}
		
		Iterator it = parent.getProfileVector().iterator();
		while (it.hasNext()) {
			CallHomeProfile p = (CallHomeProfile) it.next();
			// The profile being edited is skipped through equals, so keeping its own name is not a
			// duplicate.
			if (editMode && p.equals(profile)) {
				continue;
			}
			if (name.equals(p.getName())) {
				showErrorMessage(
					FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
						FabricTreeControl.getResource("CallHomeProfileEditorDialog.profileNameExists"));
				return false;
			}
		}
		
		// Both bounds are inclusive: with a maximum of 1000, the values 650 and 1000 pass while
		// 649 and 1001 fail.
		int maxValue = CallHomeProfile.getMaxSizeMaxValue(sb2.getCallHomeVersion());
		int minValue = 650;
		if ( maxProfSize < minValue || maxProfSize > maxValue ){
			String errMsg = StringUtilities.formatString(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.profileMaxSizeOutOfRange"), 
				new Object[] { new Integer(minValue), new Integer(maxValue)});
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
					errMsg);
			return false;
		}
		return true;
	}

	/**
	 * Inclusive ranges are hour 0-23, minute 0-59 and interval 1-26; the same bounds are passed
	 * into each message so the text states them.
	 */
	private boolean validCaptureSettings(int hour, int min, int interval){
		
		if ( hour < 0 || hour > 23 ) {
			String errMsg = StringUtilities.formatString(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.hourTODOutOfRange"), 
				new Object[] { new Integer(0), new Integer(23)});
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
					errMsg);
			return false;	
		}
		
		if ( min < 0 || min > 59 ) {
			String errMsg = StringUtilities.formatString(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.minuteTODOutOfRange"), 
				new Object[] { new Integer(0), new Integer(59)});
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
					errMsg);
			return false;	
		}
		
		if ( interval < 1 || interval > 26 ) {
			String errMsg = StringUtilities.formatString(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.intervalOutOfRange"), 
				new Object[] { new Integer(1), new Integer(26)});
			showErrorMessage(
				FabricTreeControl.getResource("CallHomeProfileEditorDialog.unableToApplyProfile"), 
					errMsg);
			return false;	
		}
		
		return true;
	}
	
	/**
	 * Converting String into an integer. Strips off leading zeros.
	 */
	protected int convertToInteger(String temp) {
		// Skips leading '0' characters and parses the rest: '007' gives 7, '000' gives 0, and null
		// or '' throw NumberFormatException. A sign is not skipped, so '-5' parses to -5 and is
		// then rejected by the range checks.
		int i, result;

		if (temp == null || temp.length() == 0) {
			throw new NumberFormatException();
		}
		
		for (i = 0; i < temp.length(); i++) {
			if (temp.charAt(i) != '0') {
				break;
			}
		}

		if (i == temp.length()) {
			result = 0;
		} else {
			result = Integer.parseInt(temp.substring(i));
		}
		return result;
	}

	private void setSpinner(Spinner spinner, int value, int min, int max){
		
		// Arrow states are set from the unclamped value before clamping. Hour 23 plus one gives
		// 24, which disables up, enables down and shows 23; 0 minus one gives -1, which disables
		// down and shows 0.
		spinner.downButtonSetEnabled(value > min);
		spinner.upButtonSetEnabled(value < max);

		value = ((value > max) ? max : value);
		
		value = ((value < min) ? min : value);
		spinner.setText(Integer.toString(value));
	}
	
	// Listeners for the Spinner buttons.
	public void hourUpArrowAction(Spinner spinner) {
		// Steps the current text up by one and lets setSpinner clamp it; Integer.decode reads a
		// leading 0 as octal, so text such as 08 fails and is reset to the stored hour.
		String str = spinner.getText();
		if (str != null) {
			try {
				Integer val = Integer.decode(str);
				setSpinner(spinner, val.intValue() + 1, 0, 23);
			} catch (Exception e) {
				spinner.setText(Integer.toString(hour));
			}
		}
	}

	/**
	 * Mirror of the up handler: steps down, and falls back to the stored hour when the text cannot
	 * be decoded.
	 */
	public void hourDownArrowAction(Spinner spinner) {
		String str = spinner.getText();
		if (str != null) {
			try {
				Integer val = Integer.decode(str);
				setSpinner(spinner, val.intValue() - 1, 0, 23);
			} catch (Exception e) {
				spinner.setText(Integer.toString(hour));
			}
		}
	}

	/**
	 * Same pattern for minutes, range 0-59, falling back to min when the text cannot be decoded.
	 */
	public void minUpArrowAction(Spinner spinner) {
		String str = spinner.getText();
		if (str != null) {
			try {
				Integer val = Integer.decode(str);
				setSpinner(spinner, val.intValue() + 1, 0, 59);
			} catch (Exception e) {
				spinner.setText(Integer.toString(min));
			}
		}
	}

	public void minDownArrowAction(Spinner spinner) {
		String str = spinner.getText();
		if (str != null) {
			try {
				Integer val = Integer.decode(str);
				setSpinner(spinner, val.intValue() - 1, 0, 59);
			} catch (Exception e) {
				spinner.setText(Integer.toString(min));
			}
		}
	}
	
	/**
	 * message is a pattern, such as the unableToAddEmail text, into which detail is substituted;
	 * the result is shown in a modal error box over this dialog.
	 */
	private void showErrorMessage(String message, String detail){
		String formattedMsg = StringUtilities.formatString(message, 
			new Object[] { detail });
		JOptionPane.showMessageDialog(this, formattedMsg, 
			FabricTreeControl.getResource("CallHomeProfileEditorDialog.errorMessageTitle"),
			JOptionPane.ERROR_MESSAGE); 
	}
	
	/**
	 * MouseListener methods.
	 */
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
		// On a context-menu press over the list, Remove is enabled only if rows are selected, and
		// the menu opens at the press point.
		int x = e.getX();
		int y = e.getY();
		
		if (QUIUtils.isContextMenuClick(e)) {
			removeEmailItem.setEnabled(!emailListBox.isSelectionEmpty());
			menu.show(emailListBox, x, y);
		}
	}
	

	////////////////////////////////////////////////////////////////////////////////////
	// Action listeners for the Button controls.
	////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Class OkItemAction applies the profile and closes the dialog on success.
	 */
	class OkItemAction
	extends 
		AbstractAction {

		CallHomeProfileEditorDialog theDialog = null;
		/**
		 * Constructor OkItemAction for class OkItemAction.
		 */
		public OkItemAction(CallHomeProfileEditorDialog cphed) {
			super(FabricTreeControl.getResource("CallHomeProfileEditorDialog.ok"));
			theDialog = cphed;
		}

		/**
		 * The dialog hides only when applyCallHomeProfile returns true; any validation failure
		 * leaves it open for correction.
		 */
		public void actionPerformed(ActionEvent e) {
			
			if (applyCallHomeProfile()){
				theDialog.setVisible(false);
			}
		}
	}
	
	class CancelAction extends AbstractAction {

		/**
		 * Constructor CancelAction for class CancelAction.
		 */
		public CancelAction() {
			super(FabricTreeControl.getResource("CallHomeProfileEditorDialog.cancel"));
		}

		/**
		 * Hides without touching the parent's profile vector; address changes stay in
		 * emailAddressList until initControls clears it on the next reset.
		 */
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}
	}
	
	class AddModifyAction extends AbstractAction {

		CallHomeProfileEditorDialog theDialog = null;

		/**
		 * Constructor AddModifyAction for class AddModifyAction.
		 */
		public AddModifyAction(CallHomeProfileEditorDialog cphed) {
			super(FabricTreeControl.getResource("CallHomeProfileEditorDialog.addModify"));
			theDialog = cphed;
		}

		/**
		 * Delegates to the outer addModifyEmailAddress, which reads the address field itself.
		 */
		public void actionPerformed(ActionEvent e) {
			addModifyEmailAddress();
		}
	}
	
	class RemoveAction extends AbstractAction {

		/**
		 * Constructor RemoveAction for class RemoveAction.
		 */
		public RemoveAction() {
			super(FabricTreeControl.getResource("CallHomeProfileEditorDialog.remove"));
		}

		/**
		 * Serves both the Remove button and the context-menu item, each through its own instance.
		 */
		public void actionPerformed(ActionEvent e) {
			removeEmailAddress();
		}
	}
	
	/**
	 * Class LevelOption for holding the various level strings and values. 
	 */
	class LevelOption {
		/**
		 * The numeric level as stored in a CallHomeProfile.
		 */
		private int level;
		private String levelString;
		
		public LevelOption(int level, String levelString) {
			this.level = level;
			this.levelString = levelString;
		}
		
		public int getLevel() {
			return level;
		}
		
		public String getLevelString() {
			return levelString;
		}
		
		/**
		 * The combo displays this label, and applyCallHomeProfile hands the same label to
		 * translateLevel, so the label text is what maps back to a level number.
		 */
		public String toString() {
			return levelString;
		}
	}
}
