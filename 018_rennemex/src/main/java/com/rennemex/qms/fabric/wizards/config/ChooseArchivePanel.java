/*
 * Wizard page where the user picks an XML archive file and, in one wizard mode, may choose not to
 * use one. buildPanel lays out the widgets once from the constructor, and fillPanel adjusts them
 * by the wizard's config option before the page is shown. Checkbox toggles, Browse results and
 * text changes all lead into validateFileName, which shows a red error and enables the wizard's
 * Next button only when the choice is valid. savePanel then copies the flag, and the file name
 * only when the flag is set, into the ConfigWizard.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.UserPreferences;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ChooseArchivePanel extends WizardPanel implements ActionListener, DocumentListener {
	// Data members
	private String title = FabricTreeControl.getResource("CfgWiz.chooseArchiveTtl");

	/**
	 * Read-only, so its text changes only through the Browse handler; its document listener keeps
	 * validation in step with that text.
	 */
	private JTextField templateFile = new JTextField(64);
	private JButton templateBrowse = new JButton();
	private JCheckBox templateFlag = new JCheckBox();
	private JLabel fileLbl = new JLabel();

	private String templateFileName;
	private QMultiLineLabel desc;
	private JLabel errMsg = new JLabel();

	String dirName;

	/**
	 * Built after buildPanel from the preferred working directory and kept, so each Browse click
	 * reuses the same chooser.
	 */
	QFileChooser qfc;

	ConfigWizard cfgWiz;

	/**
	 * ChooseArchivePanel constructor
	 */
	public ChooseArchivePanel(ConfigWizard dad, Sanbox2 sanbox) {
		super(dad, sanbox);
		cfgWiz = dad;

        buildPanel();

        //
        // Initialize the file chooser to the appropriate directory
        //
        dirName = UserPreferences.getInstance().getWorkingDirectory();
        qfc = new QFileChooser(dirName);
	}

	/**
     * Build the panel
     */
	@Override
	public void buildPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		JLabel lbl = new JLabel(title);
		add(lbl, gbc);

		desc = new QMultiLineLabel(this, "", false);
		desc.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(8,0,0,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(desc, gbc);

		gbc.gridwidth = GridBagConstraints.REMAINDER;

		String flagLbl = FabricTreeControl.getResource("CfgWiz.templateFlag");
		templateFlag.setText(flagLbl);
		templateFlag.addActionListener(this);
		// Starts selected, so the file field and Browse button begin enabled.
		templateFlag.setSelected(true);
		add(templateFlag, gbc);

		String fileName = FabricTreeControl.getResource("CfgWiz.fileNameLbl");
		fileLbl.setText(fileName);
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		add(fileLbl, gbc);

		gbc.weightx = 1.0;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(8, 4, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		templateFile.setEditable(false);
		templateFile.setBorder(BorderFactory.createLoweredBevelBorder());
		templateFile.getDocument().addDocumentListener(this);
		// Tags the document so handleDocEvent can tell this field's events apart; without the
		// property, getProperty yields null and the equals call there would fail.
		templateFile.getDocument().putProperty("name", "templateFile");
		add(templateFile, gbc);

		String defaultTemplateTxt = FabricTreeControl.getResource("CfgWiz.browse");
		templateBrowse.setText(defaultTemplateTxt);

		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		templateBrowse.addActionListener(this);
		add(templateBrowse, gbc);

		gbc.weightx = 0.0;
		gbc.insets = new Insets(16, 8, 8, 8);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		errMsg.setForeground(Color.RED);
		add(errMsg, gbc);

		// An empty filler panel takes all leftover space so the rows above stay pinned to the top
		// left.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        add(new JPanel(), gbc);	
	}

    /**
     * Defines objects stored in the panel, called just before panel is displayed
     */
	@Override
	public void fillPanel() {
		String txt;
		// Only when the option is 1 may the user untick the flag; in every other mode it is forced
		// on and locked, so an archive is always required.
		if (cfgWiz.getConfigOption() == 1) {
			txt = FabricTreeControl.getResource("CfgWiz.addSwChooseTemplDesc");
			templateFlag.setEnabled(true);
		} else {
			txt = FabricTreeControl.getResource("CfgWiz.recSwChooseTemplDesc");
			templateFlag.setSelected(true);
			templateFlag.setEnabled(false);
			templateFile.setEnabled(true);
			fileLbl.setEnabled(true);
		}
		// setSelected does not fire actionPerformed, so the Browse button's state has to be synced
		// here by hand.
		templateBrowse.setEnabled(templateFlag.isSelected());
		desc.setText(txt);
		// Sets the error text and Next button on entry; for example, an empty field gives the
		// no-archive message and Next stays disabled.
		validateFileName();
	}

    /**
     * handles validating and saving object values
     */
    @Override
    public void savePanel() {
		cfgWiz.setTemplateFlag(templateFlag.isSelected());		
		// When the flag is off the file name is not written, so the wizard keeps whatever value it
		// already held.
		if (templateFlag.isSelected())
			cfgWiz.setTemplateFile(templateFile.getText());
    }

	/**
	 * Action handler
	 */
	public void actionPerformed(ActionEvent e) {
		// Handle Browse button
		if (e.getSource() == templateBrowse) {
			File fileName = QFileUtils.getOpenFile(SbmUtilities.getFrame(this), title, qfc, ".xml");
			// A null result leaves the field and stored name unchanged.
			if (fileName != null) {
				templateFileName = fileName.toString();
				// setText fires document events, so validation runs through handleDocEvent as well
				// as at the end of this method.
				templateFile.setText(templateFileName);
			}
		} else if (e.getSource() == templateFlag) {
			boolean isSelected = templateFlag.isSelected();
			templateFile.setEnabled(isSelected);
			fileLbl.setEnabled(isSelected);
			templateBrowse.setEnabled(isSelected);
		}
		validateFileName();
	}

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
	public void insertUpdate(DocumentEvent e) {
		handleDocEvent(e);
	}

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
	public void removeUpdate(DocumentEvent e) {
		handleDocEvent(e);
	}

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
	public void changedUpdate(DocumentEvent e) {
		handleDocEvent(e);
	}

	/**
	 * Common handler for document events from templateFile text box
	 */
	private void handleDocEvent(DocumentEvent e) {
		Document doc = e.getDocument();
		Object name = doc.getProperty("name");
		if (name.equals("templateFile"))
			validateFileName();
	}

	/**
	 * Shows an error for a missing or unreadable archive file and
	 * enables the Next button only when there is none
	 */
	private void validateFileName() {
		// The page is found by this panel's title, so the title must match the one the wizard
		// registered.
		Page page = cfgWiz.getPage(cfgWiz.getPageIndex(title));
		
		// Get filename
		String tfn = templateFile.getText();
		String msg = null;
		
		// With the flag off no file is needed, so Next is enabled whatever the field holds.
		if (!templateFlag.isSelected())
			msg = null;
		else if (tfn.equals("")) {
			msg = FabricTreeControl.getResource("CfgWiz.noArchive");
		} else {
			File file = new File(tfn);
			// Existence is checked before readability; an existing file without read permission
			// yields the cannot-read message.
			if (!file.exists())
				msg = FabricTreeControl.getResource("CfgWiz.archiveNotFound");
			else if (!file.canRead())
				msg = FabricTreeControl.getResource("CfgWiz.cantReadArchive");
		}		
		errMsg.setText( msg==null ? "" : msg );
		// Next is enabled exactly when no error message was set.
		page.getButtonPanel().nextButton.setEnabled(msg==null);
	}

    @Override
    public void setInitialFocus() {
    	templateFile.requestFocusInWindow();
    }
}
