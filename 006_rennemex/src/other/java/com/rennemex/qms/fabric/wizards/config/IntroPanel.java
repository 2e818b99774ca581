/*
 * Shows the opening page of the configuration wizard: a heading at the top and a read-only text
 * pane in a scroll pane below it. The text pane holds an intro text in normal style followed by a
 * version warning in bold. ConfigWizard.isCfgWizLt() chooses which intro text resource is used.
 * The panel has no data to fill or save.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The fabric config wizard intro panel.  Gives the user information
 * pertaining to the upcoming wizard steps.
 */

public class IntroPanel extends WizardPanel {

    /**
     * Package-private, unlike the title fields of the other wizard panels.
     */
    String title = FabricTreeControl.getResource( "CfgWiz.intro" );

    public IntroPanel( ConfigWizard cfgWiz, Sanbox2 sanbox ) {
        super( cfgWiz, sanbox );

        buildPanel();
    }

    // Builds the panel's GUI.
    public void buildPanel() {
        setLayout( new BorderLayout() );
        // title
        add( new JLabel( title ), "North" );

        JTextPane tp = new JTextPane();
        tp.setFocusable( false );

        Document doc = tp.getDocument();

        // normal has no attributes, so the intro text uses the pane's default style; bold adds
        // only the bold flag.
        SimpleAttributeSet normal = new SimpleAttributeSet();
        SimpleAttributeSet bold = new SimpleAttributeSet();
        bold.addAttribute( StyleConstants.Bold, Boolean.TRUE );

        // text
        String msg;
        // Chooses between the two intro texts, the Lt one or the full one, before anything is
        // inserted.
        if( ConfigWizard.isCfgWizLt() )
            msg = FabricTreeControl.getResource( "CfgWiz.introTextLt" );
        else
            msg = FabricTreeControl.getResource( "CfgWiz.introText" );

        // Inserting at the current document length appends each part, so the bold warning always
        // follows the intro text.
        try {
            // insert the text into the document
            doc.insertString(doc.getLength(), msg, normal);

            msg = FabricTreeControl.getResource( "CfgWiz.introVersionWarning" );
            doc.insertString( doc.getLength(), msg, bold );

        } catch( BadLocationException ble ) {
            // If an insert fails, the text is set as plain unstyled text, so the warning appears
            // without bold.
            tp.setText( msg + FabricTreeControl.getResource( "CfgWiz.introVersionWarning" ) );
        }

        tp.setBackground( getBackground() );
        tp.setEditable( false );

        // create a scrollpane for the text
        JScrollPane scrollPane = new JScrollPane(tp,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

            // lay out the panel
        scrollPane.setBorder( BorderFactory.createEmptyBorder( 12, 12, 11, 11 ) );
        // In the centre area the scroll pane fills all the space below the title; horizontal
        // scrolling is turned off and vertical scrollbars appear when needed.
        add( scrollPane, "Center" );
    }	//    buildPanel()

}	//    class    IntroPanel
