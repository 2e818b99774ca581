/*
 * Shows the domain ID step of the configuration wizard. It holds an editable domain ID field, a
 * domain lock checkbox and a red message label. The panel reads its starting values from the
 * wizard. While the user types, a document listener re-checks the ID against the range 1 to 239,
 * turns the wizard's Next button on or off, and shows or clears the error text. savePanel hands
 * the ID and the lock flag back to the wizard together, and only when the ID parses as an integer.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.FixedLengthTextField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The fabric config wizard panel.  Handles domain ID assignment and
 * domain ID lock.
 */

public class DomainIdPanel extends WizardPanel implements DocumentListener {

    /**
     * Used as the heading label and also as the key that fillPanel, setNextButton and
     * setInitialFocus use to find this panel's own wizard page and its buttons.
     */
    private String title = FabricTreeControl.getResource( "CfgWiz.domainIdTtl" );
    private JCheckBox domainLock = new JCheckBox();
    /**
     * Entered as decimal text; validateDomain and savePanel both read it with Integer.parseInt.
     */
    private FixedLengthTextField domainId = new FixedLengthTextField(3);

    private JLabel message = new JLabel();

    private ConfigWizard cfgWiz;

    public DomainIdPanel( ConfigWizard cfgWiz, Sanbox2 sanbox ) {
        super( cfgWiz, sanbox );
        this.cfgWiz = cfgWiz;
        buildPanel();
    }

    //  Builds the GUI.
    public void buildPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout( new GridBagLayout() );

        // title
        gbc.anchor     = GridBagConstraints.NORTHWEST;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        add( new JLabel( title ), gbc );


        // ID description
        String txt = FabricTreeControl.getResource( "CfgWiz.domainIdDesc" );
        JTextArea idText = new JTextArea();
        idText.setFocusable( false );
        idText.setText( txt );
        idText.setBackground( getBackground() );
        idText.setLineWrap( true );
        idText.setWrapStyleWord( true );
        idText.setEditable( false );
        idText.setBorder( BorderFactory.createEmptyBorder( 8, 4, 4, 4 ) );

        // The wrapped description spans the whole row and stretches across it; the settings made
        // here carry over to the controls added below until they are changed.
        gbc.weightx = 1.0;
        gbc.anchor    = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
        gbc.insets    = new Insets( 8, 0, 0, 0 );
        gbc.fill      = GridBagConstraints.HORIZONTAL;
        add( idText, gbc );

        // ID label
        gbc.gridwidth = 1; // default width
        gbc.weightx   = 0;
        // The wide left inset indents the ID label under the description; gridwidth 1 keeps the
        // text field on the same row.
        gbc.insets    = new Insets( 8, 64, 0, 20 );
        gbc.fill      = GridBagConstraints.NONE;

        String lbl = FabricTreeControl.getResource( "CfgWiz.domainIdLbl" );
        add( new JLabel( lbl ), gbc );

        // ID textfield
        gbc.insets     = new Insets( 8, 8, 0, 16 );
        gbc.weightx    = 1.0;
        gbc.fill       = GridBagConstraints.NONE;
        // Sets how wide the field is drawn, which is separate from the length passed to the
        // constructor.
        domainId.setColumns( 4 );
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        domainId.setMargin( ConfigWizard.TF_MARGIN );
        // Tags the document so that handleDocEvent can tell the domain ID document apart from any
        // other document that sends events here.
        domainId.getDocument().putProperty( "name", "decId" );
        add( domainId, gbc );

        // domain lock description
        txt = FabricTreeControl.getResource( "CfgWiz.domainLockDesc" );
        JTextArea desc = new JTextArea();
        desc.setFocusable( false );
        desc.setText( txt );
        desc.setBackground( getBackground() );
        desc.setLineWrap( true );
        desc.setWrapStyleWord( true );
        desc.setEditable( false );
        desc.setBorder( BorderFactory.createEmptyBorder( 16, 4, 4, 4 ) );

        gbc.weightx   = 1.0;
        gbc.anchor    = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER; // end row

        gbc.insets = new Insets( 8, 0, 0, 0 );
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        add( desc, gbc );

        // domain lock checkbox
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // Indents the checkbox under the lock description; it still ends its own row.
        gbc.insets = new Insets( 8, 60, 0, 0 );
        lbl = FabricTreeControl.getResource( "CfgWiz.domainLockLbl" );
        domainLock.setText( lbl );
        add( domainLock, gbc );

        // message field
        gbc.insets    = new Insets( 24, 8, 0, 8 );
        // The text starts empty and setNextButton fills it only while the ID is invalid.
        message.setForeground( Color.red );
        add( message, gbc );

        // filler
        gbc.gridheight = GridBagConstraints.REMAINDER;
        // The empty filler panel takes every remaining row and all the vertical weight, which
        // pushes the real controls to the top.
        gbc.fill       = GridBagConstraints.BOTH;
        gbc.weighty    = 1;
        add( new JPanel(), gbc );

        // fill data
        fillPanelData();

        // listener is added after the initial data has been filled in
        domainId.getDocument().addDocumentListener( this );
    }	//    buildPanel()

    //  Refreshes the panel.
    public void fillPanel() {
        // Reloads the data first, so that setNextButton checks the value that was just loaded
        // rather than stale text.
        fillPanelData();
        setNextButton();

        // With config option 0 the Back button on this page is turned off.
        if( cfgWiz.getConfigOption() == 0 ) {
            cfgWiz.getPage( title ).getButtonPanel().backButton.setEnabled( false );
        }
    }	//    fillPanel()


    //  Clears and fills domain id and domain lock data.
    public void fillPanelData() {
        // Any non-zero lock value from the wizard counts as locked, so a stored 2 also ticks the
        // box.
        boolean dl = cfgWiz.getDomainLock() != 0;
        domainLock.setSelected( dl );

        // Config option 1 starts with an empty ID field, which fails validation and keeps Next off
        // until the user types a value; other options show the wizard's current ID.
        if( cfgWiz.getConfigOption() == 1 )
            domainId.setText( "" );
        else
            domainId.setText( Integer.toString( cfgWiz.getDomainId() ) );

        domainId.requestFocus();
    }

    public void savePanel() {
        int dl;
        int did;

        // The lock flag is saved only together with a parsable ID, so if the ID text does not
        // parse, the lock change is dropped as well.
        try {
            if( domainLock.isSelected() )
                dl = 1;
            else
                dl = 0;

            did = Integer.parseInt( domainId.getText() );

            // This call is reached only after parseInt succeeds; the 1 to 239 range is not checked
            // here and depends on Next having been disabled for values outside it.
            cfgWiz.setDomainIdInfo( did, dl );
        } catch( NumberFormatException nfex ) {
            // invalid domain id, nothing is saved
        }
    }	//    savePanel()

    /*
     *  Interface DocumentListener implementation.
     */
    public void insertUpdate( DocumentEvent evt ) {
        handleDocEvent( evt );
    }

    public void removeUpdate( DocumentEvent evt ) {
        handleDocEvent( evt );
    }

    public void changedUpdate( DocumentEvent evt ) {
        handleDocEvent( evt );
    }

    private void handleDocEvent( DocumentEvent event ) {
        // Each of the three listener callbacks passes its event here; only events from the
        // document tagged decId cause a recheck.
        if( event.getDocument().getProperty( "name" ).equals( "decId" ) ) {
            setNextButton();
        }
    }

    private boolean validateDomain() {
        int dnd = 0;

        try {
            dnd = Integer.parseInt( domainId.getText() );

            // The accepted range is 1 to 239 inclusive: "1" and "239" pass, "0" and "240" fail,
            // and "" or "abc" fail through NumberFormatException.
            if( dnd > 239 || dnd < 1 ) {
                return false;
            }
        } catch( NumberFormatException nfex ) {
            return false;
        }

        return true;
    }	//    validateDomain()

    private void setNextButton() {
        // The same result drives both the Next button and the message text, so the two always
        // match.
        boolean isValid = validateDomain();

        // enable/disable next if domain has been validated
        cfgWiz.getPage( cfgWiz.getPageIndex( title ) ).getButtonPanel().nextButton.setEnabled( isValid );

        if( !isValid ) {
            String msg = FabricTreeControl.getResource( "CfgWiz.invalidId" );
            message.setText( msg );
        } else {
            message.setText( "" );
        }
    }	//    setNextButton()

    public void setInitialFocus() {
        // Config option 1 starts with a blank ID, so focus goes to the field; otherwise focus goes
        // to Next, because the prefilled value can usually be accepted as it is.
        if( cfgWiz.getConfigOption() == 1 )
            domainId.requestFocusInWindow();
        else {
            cfgWiz.getPage( title ).getButtonPanel().nextButton.requestFocusInWindow();
        }
    }

}	//    class    DomainIdPanel
