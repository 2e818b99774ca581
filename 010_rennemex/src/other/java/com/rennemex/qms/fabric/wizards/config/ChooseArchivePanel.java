/*
 * Wizard page where the user can pick an XML template archive, or choose not to use one.
 * buildPanel lays out the checkbox, file field, Browse button and a red error label once.
 * fillPanel adjusts the description and checkbox to the wizard's config option each time the page
 * is shown, and savePanel copies the choice back into the ConfigWizard. Every checkbox toggle,
 * browse result or edit of the file field ends in validateFileName, which sets the error label and
 * enables the page's Next button only when the choice can be used.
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

/**
 * Configuration Wizard panel that allows the user to select
 * a template archive file.
 */
public class ChooseArchivePanel extends WizardPanel implements ActionListener, DocumentListener {

    /**
     * Besides being the heading, the title is the key validateFileName uses to find this panel's
     * Page through getPageIndex, and it is the file dialog's title.
     */
    private String             title = 
        FabricTreeControl.getResource( "CfgWiz.chooseArchiveTtl") ;
    private JTextField         templateFile = new JTextField( 64) ;
    private JButton            templateBrowse = new JButton() ;
    private JCheckBox          templateFlag = new JCheckBox() ;
    private JLabel             fileLbl = new JLabel() ;
    /**
     * Holds the last path returned by the Browse dialog; the field's text, not this value, is what
     * gets validated and saved.
     */
    private String             templateFileName ;
    private QMultiLineLabel    desc ;
    private JLabel             errMsg = new JLabel() ;
    /**
     * The chooser starts in the user's working directory and is kept, so later browses reuse the
     * same chooser instance.
     */
    String 			dirName;
	QFileChooser 		qfc;
	
    ConfigWizard               cfgWiz ;
    

    // -- ctor
    public ChooseArchivePanel( ConfigWizard cfgWiz, Sanbox2 sb) {
        super( cfgWiz, sb) ;
        this.cfgWiz = cfgWiz ;
        buildPanel();
        
		// The chooser is created after buildPanel, which is fine because only actionPerformed uses
		// it.
		dirName = UserPreferences.getInstance().getWorkingDirectory();
		qfc = new QFileChooser(dirName);
    }

    public void buildPanel() {
        GridBagConstraints gbc = new GridBagConstraints() ;
        setLayout(  new GridBagLayout()) ;

        // Just a title
        gbc.anchor = GridBagConstraints.NORTHWEST ;
        gbc.gridwidth = GridBagConstraints.REMAINDER ;
        add( new JLabel( title), gbc) ;
        
        desc = new QMultiLineLabel( this, "", false) ;
        desc.setBorder( BorderFactory.createEmptyBorder( 8, 4, 4, 4)) ;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER ;
        gbc.insets = new Insets( 8,0,0,0) ;
        gbc.fill = GridBagConstraints.HORIZONTAL ;
        add( desc, gbc) ;
        
        // File name line
        gbc.gridwidth = GridBagConstraints.REMAINDER ;
        String tmp = FabricTreeControl.getResource( "CfgWiz.templateFlag") ;
        templateFlag.setText( tmp);
        templateFlag.addActionListener( this) ;
        // Selected by default, so a template file is expected unless the user unchecks the box.
        templateFlag.setSelected( true) ;
        add( templateFlag, gbc) ;
        
        String tmp1 = FabricTreeControl.getResource( "CfgWiz.fileNameLbl") ;
        fileLbl.setText( tmp1);
        gbc.gridwidth = 1;
 		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE ;
  		add( fileLbl, gbc) ;
		gbc.weightx = 1.0;
  		gbc.gridwidth = 2;
  		gbc.insets = new Insets( 8,4,0,0) ;
  		gbc.fill = GridBagConstraints.HORIZONTAL ;
  		// Tagging the document with a name lets handleDocEvent check which document fired the
  		// event.
  		templateFile.getDocument().addDocumentListener( this);
  		templateFile.getDocument().putProperty( "name", "templateFile");
  		add( templateFile, gbc) ;
		
  		tmp = FabricTreeControl.getResource("CfgWiz.browse") ;
        templateBrowse.setText( tmp);
 		gbc.weightx = 0.0;
 		gbc.gridwidth = GridBagConstraints.REMAINDER ;
 		gbc.fill = GridBagConstraints.NONE ;
 		templateBrowse.addActionListener( this) ;
        add(  templateBrowse, gbc) ;
        
        gbc.weightx = 0.0;
        gbc.insets = new Insets( 16,8,8,8) ;
        gbc.fill = GridBagConstraints.HORIZONTAL ;
        errMsg.setForeground( Color.RED);
        add( errMsg, gbc) ;

        // push everything to the top
        gbc.gridheight = GridBagConstraints.REMAINDER ;
        gbc.gridwidth = GridBagConstraints.REMAINDER ;
        gbc.fill = GridBagConstraints.BOTH ;
        gbc.weighty = 1.0;
        add( new JPanel(), gbc) ;

    }
    
    public void fillPanel() {
        String tmp ;
            // With config option 1 the user may turn the template off; with any other option a
            // template is required.
            if (cfgWiz.getConfigOption() == 1) {
                tmp = FabricTreeControl.getResource( "CfgWiz.addSwChooseTemplDesc");
                templateFlag.setEnabled( true) ;
            } else {
                tmp = FabricTreeControl.getResource( "CfgWiz.recSwChooseTemplDesc") ;
                // Calling setSelected from code fires no ActionEvent, so actionPerformed will not
                // re-enable the controls; they are re-enabled here in case the user unchecked the
                // box earlier under option 1.
                templateFlag.setSelected( true) ;
                templateFlag.setEnabled( false) ;
                templateFile.setEnabled( true) ;
                fileLbl.setEnabled( true) ;
                templateBrowse.setEnabled( true) ;
           }
        desc.setText( tmp) ;
        
        // Re-validates on entry so the Next button and error text match the current field and flag
        // before the user touches anything.
        validateFileName() ;
    }
    
    public void savePanel() {
        cfgWiz.setTemplateFlag( templateFlag.isSelected()) ;
        // The file name is stored only when the flag is set; otherwise the wizard keeps whatever
        // template file it already had.
        if (templateFlag.isSelected()) {
            cfgWiz.setTemplateFile( templateFile.getText()) ;
        }
    }
    
    public void actionPerformed( ActionEvent evt) {    
        if (evt.getSource() == templateBrowse) {        
    		java.io.File file = QFileUtils.getOpenFile(SbmUtilities.getFrame( this),
    													   title, qfc, ".xml");
    		// When no file comes back from the dialog, the field is left as it was.
    		if( file != null) {
    			templateFileName = file.toString() ;
    			templateFile.setText( templateFileName) ;
    		}
    		
        } else if (evt.getSource() == templateFlag) {
            boolean en = templateFlag.isSelected() ;
            templateFile.setEnabled( en) ;
            fileLbl.setEnabled( en) ;
            templateBrowse.setEnabled( en) ;
        }
        // Runs after both branches. Setting the field text already validates through the document
        // listener, but a flag toggle reaches validation only through this call.
        validateFileName() ;
    }
    
    // ---- methods for handling DocumentListener events
    public void insertUpdate( DocumentEvent evt) {
        handleDocEvent( evt) ;
    }
    
    public void removeUpdate( DocumentEvent evt) {
        handleDocEvent( evt) ;
    }
    
    public void changedUpdate( DocumentEvent evt) {
        handleDocEvent( evt) ;
    }
    
    private void handleDocEvent( DocumentEvent evt) {
        Document   doc = evt.getDocument() ;
          
        // are we dealing with an action on the templateFile field ?
        if (doc.getProperty( "name").equals( "templateFile")) {
            validateFileName() ;
        }
    }

    private void validateFileName() {
        Page pg = cfgWiz.getPage( cfgWiz.getPageIndex( title)) ;
        String btnErrMsg ;
        String lblErrMsg ;
        String file = templateFile.getText() ;
        
        // Unchecked flag means no template is needed, so there is no error and Next is enabled.
        // Checked flag and empty text gives the noArchive message, for example.
        if (templateFlag.isSelected() == false) {
            btnErrMsg = null ;
            lblErrMsg = null ;
        
        } else if (file.equals( "")) {
            btnErrMsg = FabricTreeControl.getResource( "CfgWiz.noArchive") ;
            lblErrMsg = btnErrMsg ;
        
        } else {
            // The checks run in order: existence first, then readability, so a missing file
            // reports archiveNotFound rather than cantReadArchive.
            File f = new File( file) ;
            if (f.exists() == false) {
                String tmp = FabricTreeControl.getResource( "CfgWiz.archiveNotFound") ;
                btnErrMsg = tmp ;
                lblErrMsg = tmp ;
            } else if (f.canRead() == false) {
                btnErrMsg = FabricTreeControl.getResource( "CfgWiz.cantReadArchive") ;
                lblErrMsg = btnErrMsg ;
            } else {
                lblErrMsg = null ;
                btnErrMsg = null ;
            }
        }
        errMsg.setText( lblErrMsg == null ? "" : lblErrMsg) ;
        // Next is enabled exactly when no error was found, so the wizard cannot move on with a
        // checked flag and an unusable path.
        pg.getButtonPanel().nextButton.setEnabled( (btnErrMsg == null)) ;
    }
		
	public void setInitialFocus() {
		templateFile.requestFocusInWindow() ;
	}

}
