/*
 * Shows the last page of the configuration wizard as a heading with one multi-line message.
 * buildPanel first shows the text for the finishedTxt.good key. fillPanel then swaps in the text
 * that matches the wizard's state code: 17, 20 and 23 each have their own key, and any other value
 * shows the internal error text. setInitialFocus puts focus on the Close button.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The configuration wizard finish screen panel.
 */

public class FinishedPanel extends WizardPanel {

    private String title = FabricTreeControl.getResource( "CfgWiz.finishedTtl" );
    private QMultiLineLabel resetMsg;
    private ConfigWizard cfgWiz;

    public FinishedPanel( ConfigWizard cfgWiz, Sanbox2 sanbox ) {
        super( cfgWiz, sanbox );
        this.cfgWiz = cfgWiz;
        buildPanel();
    }

    //  Builds the panel's GUI.
    public void buildPanel() {
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout( new GridBagLayout() );

        // title
        gbc.anchor        = GridBagConstraints.NORTHWEST;
        gbc.gridwidth    = GridBagConstraints.REMAINDER;
        add( new JLabel( title ), gbc );

        String txt = FabricTreeControl.getResource( "CfgWiz.finishedTxt.good" );
        // Built with the .good text so the label has content before fillPanel runs; fillPanel
        // overwrites it.
        resetMsg = new QMultiLineLabel( this, txt, false );
        resetMsg.setBorder( BorderFactory.createEmptyBorder( 12, 12, 11, 11 ) );
        // The label takes all leftover width and height, so long text has the most room the panel
        // can give before it is clipped.
        gbc.weightx = 1;
        gbc.weighty    = 1.0;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;

        // lay out the label. clip if necessary.
        add( resetMsg, gbc );
    }

    //  Refreshes the panel's data fields.
    public void fillPanel() {
        // The state code comes from the wizard; only 17, 20 and 23 have their own messages.
        int state = cfgWiz.getState();
        String txt = "";
        switch( state ) {
        case 17 :
            txt = FabricTreeControl.getResource( "CfgWiz.finishedTxt.good" );
            break;
        case 20 :
            txt = FabricTreeControl.getResource( "CfgWiz.finishedTxt.reset" );
            break;
        case 23 :
            txt = FabricTreeControl.getResource( "CfgWiz.finishedTxt.bad" );
            break;
        // Any other state code, including one the wizard adds later without a case here, shows the
        // internal error text.
        default:
            txt = FabricTreeControl.getResource( "CfgWiz.finishedTxt.internalError" );
        }

        // set the text label of the panel
        resetMsg.setText( "" );
        // The label is cleared first, so each refresh replaces the text instead of adding to it.
        resetMsg.append( txt );
    }

    public void setInitialFocus() {
        cfgWiz.getPage( title ).getButtonPanel().closeButton.requestFocusInWindow();
    }

}    //    class    FinishedPanel
