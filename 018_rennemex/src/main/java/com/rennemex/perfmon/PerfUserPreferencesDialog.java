/*
 * Builds a preferences dialog that edits four entries in the shared UserPreferences properties:
 * working directory, browser path, the graph auto load/save flag and the non-SSL prompt flag. The
 * constructor builds the panel and wires its listeners, and only then does initOptionPanel copy
 * the current property values into the widgets. Apply runs applyOptions, which validates the
 * fields and writes them back into the in-memory Properties, and then preferences.write() saves
 * them to disk. Cancel and the window's close button only hide the dialog. The two browse buttons
 * open file choosers whose result is copied into the matching text field.
 */
package com.rennemex.perfmon;

import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;
import com.rennemex.util.Utilities;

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
import java.io.File;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Relies on QDialog for helpContextButton and setContextHelpFile, which supply the help button
 * placed in the button row.
 */
public class PerfUserPreferencesDialog extends QDialog
{

	protected JLabel				workingDirLabel	= new JLabel(PerfFabricTreeControl.getResource("UserPreferences.options.workingDir"));

	protected QButton				fileChooserButton	= new QButton(PerfFabricTreeControl.getResource("UserPreferences.options.fileChooser.browse"));

	/**
	 * Sized at 18 columns; the enclosing GridBag cell stretches it horizontally.
	 */
	protected JTextField			workingDirText	= new JTextField(18);

	protected JLabel				browserPathLabel	= new JLabel(PerfFabricTreeControl.getResource("UserPreferences.options.browserPath"));

	protected QButton				pathChooserButton	= new QButton(PerfFabricTreeControl.getResource("UserPreferences.options.pathChooser.browse"));

	protected JTextField			browserPathText	= new JTextField(18);

	/**
	 * Mirrors the "graphAutoSaveLoad" property as the strings "true" or "false".
	 */
	protected JCheckBox				autoLoadSaveCheckBox = new JCheckBox(PerfFabricTreeControl.getResource("UserPreferences.autoLoadSave"));

    /**
     * Mirrors the "askNonSSL" property as the strings "true" or "false".
     */
    protected JCheckBox             nonSSLDialogCheckBox = new JCheckBox( PerfFabricTreeControl.getResource( "UserPreferences.options.nonSSLDialog" ) );
    
	protected QButton optionApplyButton  =  new QButton(PerfFabricTreeControl.getResource("UserPreferences.apply"));
	protected QButton optionCancelButton = new QButton(PerfFabricTreeControl.getResource("UserPreferences.cancel"));

	/**
	 * LayoutCheckBoxListener ties this box to windowSizeChBox and splitterBarChBox: selecting it
	 * disables both, and clearing it re-enables them.
	 */
	protected JCheckBox				disableAllChBox	= new JCheckBox(PerfFabricTreeControl.getResource("UserPreferences.layout.disableAll"));

	protected JCheckBox				windowSizeChBox	= new JCheckBox(PerfFabricTreeControl.getResource("UserPreferences.layout.windowSize"));

	protected JCheckBox				splitterBarChBox	= new JCheckBox(PerfFabricTreeControl.getResource("UserPreferences.layout.splitterBarPosition"));

	protected JTabbedPane			tabbedPane;

	protected JPanel				optionPanel;

	protected JPanel				layoutPanel;

	protected Frame					frame = null;

	/**
	 * Used as the title of both file chooser dialogs opened by the browse buttons.
	 */
	protected String				title = PerfFabricTreeControl.getResource("UserPreferences.title");

	protected QFileChooser				dirChooser;

	protected QFileChooser				browserChooser;

	/**
	 * Singleton from UserPreferences.getInstance(); initOptionPanel reads its Properties,
	 * applyOptions updates them, and the Apply listener persists them.
	 */
	protected UserPreferences		preferences;

	/**
	 * Constructor for the PerfUserPreferencesDialog object
	 * @param  frame  Frame
	 * @param  modal  boolean
	 */
	public PerfUserPreferencesDialog(Frame frame, boolean modal)
	{
		super(frame, modal);
		setTitle(PerfFabricTreeControl.getResource("UserPreferences.title"));
		// Must be assigned before initOptionPanel runs, because that method reads the properties
		// from it.
		preferences = UserPreferences.getInstance();
		this.frame = frame;
		// createOptionPanel adds the widgets and registers the listeners; initOptionPanel must
		// come after it because it fills those widgets and hides some of them.
		optionPanel = createOptionPanel();
		initOptionPanel();
		getContentPane().add(optionPanel);
		// Pressing Enter in the dialog triggers Apply.
		getRootPane().setDefaultButton(optionApplyButton);
		// pack must run before the centering below, which reads getWidth and getHeight.
		pack();
		validate();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog, then shifts it 12 pixels up and left: on a 1280x1024 screen a
		// 400x200 dialog lands at x=(1280-400)/2-12=428, y=(1024-200)/2-12=400.
		setLocation((screenSize.width - this.getWidth()) / 2 - 12, (screenSize.height - this.getHeight()) / 2 - 12);
		// The choosers are created only after the dialog is laid out; the browse listeners use
		// them only when a button is clicked.
		dirChooser = new QFileChooser();
		browserChooser = new QFileChooser();
	}

	/**
	 * Construct the ui for the GUI options panel
	 */
	public JPanel createOptionPanel()
	{
		// The outer GridBag grid holds the path panel in rows 0–1, the checkbox panel in rows 2–5
		// and the button row in row 6.
		JPanel returnValue = new JPanel();
		returnValue.setLayout(new GridBagLayout());
		//
		// Create the button panel
		//
		JPanel buttonPanel = new JPanel();
		// Because rows is 1, GridLayout puts all the components in one row of equal cells, in the
		// order they are added. It does not use the GridBagConstraints passed with them.
		buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));
		// The Apply listener calls applyOptions and saves the preferences only when that returns
		// 1.
		optionApplyButton.addActionListener(new ApplyButtonListener("option", this));
		optionCancelButton.addActionListener(new CancelButtonListener(this));
		GridBagConstraints buttonsConstraints = new GridBagConstraints();
		buttonsConstraints.gridx = 0;
		buttonsConstraints.gridy = 0;
		buttonsConstraints.gridwidth = 1;
		buttonsConstraints.gridheight = 1;
		buttonsConstraints.weightx = 2.0;
		buttonsConstraints.weighty = 1.0;
		buttonsConstraints.anchor = GridBagConstraints.CENTER;
		buttonsConstraints.fill = GridBagConstraints.NONE;
		buttonsConstraints.insets = new Insets(2, 2, 2, 2);
		buttonPanel.add(optionApplyButton, buttonsConstraints);
		buttonsConstraints.gridx = 1;
		buttonPanel.add(optionCancelButton, buttonsConstraints);
		// The inherited help button goes in the third cell; the next line points it at this
		// dialog's help topic.
		buttonPanel.add(helpContextButton, null);
		this.setContextHelpFile(QHelpUtilities.getResource("QDialog.userPreferencesDialogHelp"));
		//
		// Create the working directory panel
		//
		JPanel workingDirPanel = new JPanel();
		workingDirPanel.setLayout(new GridBagLayout());
		// A single constraints object is reused for every add, which works because GridBagLayout
		// copies the constraints on each add. Every field that matters is reset before the next
		// component is placed.
		GridBagConstraints followingEntryGC = new GridBagConstraints();
		followingEntryGC.gridx = 0;
		followingEntryGC.gridy = 0;
		followingEntryGC.gridwidth = 1;
		followingEntryGC.gridheight = 1;
		followingEntryGC.weightx = 2.0;
		followingEntryGC.weighty = 1.0;
		followingEntryGC.anchor = GridBagConstraints.WEST;
		followingEntryGC.fill = GridBagConstraints.NONE;
		followingEntryGC.insets = new Insets(2, 2, 2, 2);
		// Row 0 places the label in column 0, the text field in column 1 (stretched, with a
		// 10-pixel left gap) and the browse button in column 2.
		workingDirPanel.add(workingDirLabel, followingEntryGC);
		followingEntryGC.gridx = 1;
		followingEntryGC.fill = GridBagConstraints.HORIZONTAL;
		followingEntryGC.insets = new Insets(2, 10, 2, 2);
		workingDirPanel.add(workingDirText, followingEntryGC);
		followingEntryGC.gridx = 2;
		followingEntryGC.fill = GridBagConstraints.NONE;
		followingEntryGC.insets = new Insets(2, 2, 2, 2);
		workingDirPanel.add(fileChooserButton, followingEntryGC);
		fileChooserButton.addActionListener(new FileChooserButtonListener(this));
		followingEntryGC.gridx = 0;
		followingEntryGC.gridy = 1;
		followingEntryGC.gridwidth = 1;
		followingEntryGC.gridheight = 1;
		followingEntryGC.weightx = 2.0;
		followingEntryGC.weighty = 1.0;
		followingEntryGC.anchor = GridBagConstraints.WEST;
		followingEntryGC.fill = GridBagConstraints.NONE;
		followingEntryGC.insets = new Insets(2, 2, 2, 2);
		// Row 1 repeats the row 0 pattern for the browser path.
		workingDirPanel.add(browserPathLabel, followingEntryGC);
		followingEntryGC.gridx = 1;
		followingEntryGC.fill = GridBagConstraints.HORIZONTAL;
		followingEntryGC.insets = new Insets(2, 10, 2, 2);
		workingDirPanel.add(browserPathText, followingEntryGC);
		followingEntryGC.gridx = 2;
		followingEntryGC.fill = GridBagConstraints.NONE;
		followingEntryGC.insets = new Insets(2, 2, 2, 2);
		workingDirPanel.add(pathChooserButton, followingEntryGC);
		pathChooserButton.addActionListener(new PathChooserButtonListener(this));
		//
		// Create the checkbox panel
		//
		JPanel cbPanel = new JPanel();
		cbPanel.setLayout(new GridBagLayout());
		followingEntryGC.gridx = 0;
		followingEntryGC.gridy = 0;
		followingEntryGC.gridwidth = 1;
		followingEntryGC.gridheight = 1;
		followingEntryGC.weightx = 2.0;
		followingEntryGC.weighty = 1.0;
		followingEntryGC.anchor = GridBagConstraints.WEST;
		followingEntryGC.fill = GridBagConstraints.NONE;
		followingEntryGC.insets = new Insets(4, 2, 2, 2);
		cbPanel.add(autoLoadSaveCheckBox, followingEntryGC);
        
        // Only the position changes here, so the second checkbox inherits the first one's anchor,
        // fill and insets and stacks below it in column 0.
        followingEntryGC.gridx      = 0;
        followingEntryGC.gridy      = 1;
        cbPanel.add(nonSSLDialogCheckBox, followingEntryGC);
		//
		// Put the working directory and checkbox panels in the options panel
		//
		followingEntryGC.gridx = 0;
		followingEntryGC.gridy = 0;
		followingEntryGC.gridwidth = 1;
		// A gridheight of 2 makes the path panel span rows 0–1, so the checkbox panel starts at
		// row 2 and its height of 4 covers rows 2–5.
		followingEntryGC.gridheight = 2;
		followingEntryGC.weightx = 2.0;
		followingEntryGC.weighty = 1.0;
		followingEntryGC.anchor = GridBagConstraints.WEST;
		followingEntryGC.fill = GridBagConstraints.HORIZONTAL;
		followingEntryGC.insets = new Insets(8, 8, 4, 8);
		returnValue.add(workingDirPanel, followingEntryGC);
		followingEntryGC.gridy = 2;
		followingEntryGC.gridheight = 4;
		followingEntryGC.fill = GridBagConstraints.BOTH;
		followingEntryGC.insets = new Insets(2, 8, 4, 8);
		returnValue.add(cbPanel, followingEntryGC);
		//
		// Put the button panel into the options panel
		//
		followingEntryGC.gridy = 6;
		JPanel panel = new JPanel();
		panel.add(buttonPanel);
		returnValue.add(panel, followingEntryGC);
		return (returnValue);
	}
	
	/**
	 * sets the options the user has selected 
	 */
	protected void initOptionPanel() {
		// Expects the graphAutoSaveLoad and askNonSSL keys to be present. A box is selected only
		// when its value is exactly "true", so a value such as "TRUE" or "yes" leaves it clear.
		Properties prop = preferences.getUserProperties();
		workingDirText.setText(prop.getProperty("workingDir"));
		browserPathText.setText(prop.getProperty("browserPath"));
		
		if(prop.getProperty("graphAutoSaveLoad").equals("true")) {
			autoLoadSaveCheckBox.setSelected(true);
		} else {
			autoLoadSaveCheckBox.setSelected(false);
		}
		if(prop.getProperty("askNonSSL").equals("true")) {
			nonSSLDialogCheckBox.setSelected(true);
		} else {
			nonSSLDialogCheckBox.setSelected(false);
		}	
		/**
		 * If we are running as an applet we should hide the autoLoadSaveCheckBox
		 */
		if( Utilities.isApplet()) autoLoadSaveCheckBox.setVisible(false);
		
		
		/**
		 * The browser path fields are hidden on OSX.
		 */
		if( QUIUtils.isOSX()) {
			browserPathLabel.setVisible(false);
			browserPathText.setVisible(false);
			pathChooserButton.setVisible(false);
		}
		
	}

	public void setEnabled(boolean value)
	{
		super.setEnabled(value);
	}

	protected void registerForEvents()
	{
	}

	protected void unregisterForEvents()
	{
	}
		/**
		 * The window's close button acts like a cancel: the dialog is hidden.
		 */
		protected void processWindowEvent(WindowEvent e) {
		    if(e.getID() == WindowEvent.WINDOW_CLOSING){
				setVisible(false);						
			}
		}

	/**
	 * Apply the options currently selected by the user.
	 * @return 1 if successful, -1 if not
	 */
	protected int applyOptions()
	{
		int returnCode = 1;
		
		//
		// check the working directory
		//
		String workingDirectoryName = workingDirText.getText().trim();
		// The text is trimmed first, so a field holding only spaces counts as empty.
		if( workingDirectoryName.length() == 0 ) {
			PopupDialog.showDialog( this, 3, PerfFabricTreeControl.getResource( "UserPreferenceDialog.workingDirectoryRequired" ));
			return( -1 );
		}
		// assureDirectory receives the dialog as its parent and decides whether the directory is
		// acceptable; a false result aborts here without any further message.
		if( !QFileUtils.assureDirectory( this, "xxx", new File( workingDirectoryName ))) {
			return( -1 );
		}
		//
		// Check the browser path
		//
		String browserPathname = browserPathText.getText().trim();
		
		// The browser path is not checked on OSX
		if( !QUIUtils.isOSX() ) {
			File browser = new File(browserPathname);
			String invalidBrowserPathErrorMsg = PerfFabricTreeControl.getResource("UserPreferences.invalidBrowserPath");
			// A non-empty path must name an existing regular file; for example "/usr/bin", a
			// directory, fails isFile and shows the error. An empty path instead asks for
			// confirmation.
			if( !browser.isFile() && browserPathname.length() != 0 ) {
				PopupDialog.showDialog(this, 3, invalidBrowserPathErrorMsg);
				returnCode = -1;
			} else
				if (browserPathname.length() == 0) {
					// Any answer other than Yes, including closing the prompt, aborts. Yes keeps
					// the empty path, which is then stored.
					if( JOptionPane.showConfirmDialog(
						this,
						PerfFabricTreeControl.getResource("UserPreferences.noBrowserPath"),
						PerfFabricTreeControl.getResource("UserPreferences.noBrowserPathTitle"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE)
					!= JOptionPane.YES_OPTION) {
						return (-1);
					}
				}
		}
			
		//
		// Decide if all is okay
		//
		String autoSaveValue = "false";
		if (autoLoadSaveCheckBox.isSelected() == true) {
			autoSaveValue = "true";
		}

		String nonSSLValue = "false";
		if (nonSSLDialogCheckBox.isSelected() == true) {
		   nonSSLValue = "true";
		}
		// Because the properties change only on full success, a rejected browser path leaves all
		// four properties untouched.
		if (returnCode == 1) {
			Properties prop = preferences.getUserProperties();
			prop.setProperty("workingDir", workingDirectoryName);
			prop.setProperty("browserPath", browserPathname);
			prop.setProperty("graphAutoSaveLoad", autoSaveValue);
			prop.setProperty("askNonSSL", nonSSLValue);
		}
		return (returnCode);
	}

	/**
	 * Action to associate with the "Apply" button. This action saves the
	 * changes into a file.
	 */
	class ApplyButtonListener implements ActionListener
	{
		PerfUserPreferencesDialog theDialog = null;

		String					theKey;

		/**
		 * Constructor for the ApplyButtonListener object
		 */
		public ApplyButtonListener(String key, PerfUserPreferencesDialog dialog)
		{
			theDialog = dialog;
			theKey = key;
		}

		public void actionPerformed(ActionEvent e)
		{
			// When preferences is null, clicking Apply does nothing at all.
			if (preferences != null)
			{
				int successCode = 1;
				successCode = applyOptions();
				if (successCode == 1)
				{
					try
					{
						// On success it shows a confirmation and hides the dialog. If write
						// throws, the dialog stays open with a message giving the property file
						// name and the exception text, but the in-memory properties have already
						// been changed by applyOptions.
						preferences.write();
						PopupDialog.showDialog(theDialog, 2, PerfFabricTreeControl.getResource("UserPreferenceDialog.preferencesUpdated"), VendorProperties.getSFVFrameTitle());
                       						theDialog.setVisible(false);
                                        
					}
					catch (Exception ex)
					{
						PopupDialog.showDialog(theDialog, 3, StringUtilities.formatString(PerfFabricTreeControl.getResource("UserPreferenceDialog.writeAttemptFailed"), new Object[] 
							{
							preferences.getPropertyFilename(),
							ex.toString()
							}), VendorProperties.getSFVFrameTitle());
					}
				}
			}
		}
	}

	/**
	 * Hides the dialog without reverting the fields, so reopening this instance shows the text as
	 * the user left it.
	 */
	class CancelButtonListener implements ActionListener
	{
		PerfUserPreferencesDialog thisDialog = null;

		/**
		 * Constructor for the CancelButtonListener object
		 */
		public CancelButtonListener(PerfUserPreferencesDialog dialog)
		{
			thisDialog = dialog;
		}

		public void actionPerformed(ActionEvent e)
		{
			thisDialog.setVisible(false);
		}
	}

	class FileChooserButtonListener implements ActionListener
	{
		PerfUserPreferencesDialog thisDialog = null;

		/**
		 * Constructor for the FileChooserButtonListener object
		 */
		public FileChooserButtonListener(PerfUserPreferencesDialog dialog)
		{
			thisDialog = dialog;
		}

		/**
		 * The chooser is seeded with the current text as both its directory and its selected file;
		 * a null result leaves the field unchanged.
		 */
		public void actionPerformed(ActionEvent e)
		{
			String dirName = workingDirText.getText();
			dirChooser.setCurrentDirectory(new File(dirName));
			// this should make the new directory the "selected" one.
			dirChooser.setSelectedFile(new File(dirName));
			File dir = QFileUtils.getDirectory(PerfUserPreferencesDialog.this, title, dirChooser);

			if (dir != null)
			{
				workingDirText.setText(dir.getPath());
			}
		}
	}

	class PathChooserButtonListener implements ActionListener
	{
		PerfUserPreferencesDialog thisDialog = null;

		/**
		 * Constructor for the PathChooserButtonListener object
		 */
		public PathChooserButtonListener(PerfUserPreferencesDialog dialog)
		{
			thisDialog = dialog;
		}

		/**
		 * Only the selected file is seeded here, unlike the directory chooser; a null result
		 * leaves the field unchanged.
		 */
		public void actionPerformed(ActionEvent e)
		{
			String fileName = browserPathText.getText();
			// this should make the current file the "selected" one.
			browserChooser.setSelectedFile(new File(fileName));
			File f = QFileUtils.getOpenFile(PerfUserPreferencesDialog.this, title, browserChooser, null);

			if (f != null)
			{
				browserPathText.setText(f.getPath());
			}
		}
	}

	class LayoutCheckBoxListener implements ActionListener
	{
		PerfUserPreferencesDialog thisDialog = null;

		/**
		 * Constructor for the LayoutCheckBoxListener object
		 */
		public LayoutCheckBoxListener(PerfUserPreferencesDialog dialog)
		{
			thisDialog = dialog;
		}

		public void actionPerformed(ActionEvent e)
		{
			// The cast assumes the listener is attached only to checkboxes; events from any box
			// other than disableAllChBox are ignored.
			JCheckBox cb = (JCheckBox) e.getSource();

			if (cb == disableAllChBox)
			{
				if (disableAllChBox.isSelected())
				{
					windowSizeChBox.setEnabled(false);
					splitterBarChBox.setEnabled(false);
				}
				else
				{
					windowSizeChBox.setEnabled(true);
					splitterBarChBox.setEnabled(true);
				}
			}
		}
	}

}
