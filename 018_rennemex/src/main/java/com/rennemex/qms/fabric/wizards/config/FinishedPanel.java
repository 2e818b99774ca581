/*
 * Final wizard page: it shows one multi-line message chosen from the wizard's end state and puts
 * focus on Close.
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

public class FinishedPanel extends WizardPanel {
    
    private String title = FabricTreeControl.getResource("CfgWiz.finishedTtl");

    private QMultiLineLabel resetMsg;
    
    private ConfigWizard cfgWiz;
    /** Creates a new instance of FinishedPanel */
    public FinishedPanel (ConfigWizard cfgWiz, Sanbox2 sw) {
        super( cfgWiz, sw);
        this.cfgWiz = cfgWiz;
        buildPanel();
    }

    public void buildPanel() {
        GridBagConstraints c = new GridBagConstraints();
        setLayout( new GridBagLayout());

        c.anchor=GridBagConstraints.NORTHWEST;
        c.gridwidth=GridBagConstraints.REMAINDER;
        add( new JLabel(title), c);

        String msg = FabricTreeControl.getResource("CfgWiz.finishedTxt.good");
        // The page starts with the success text; fillPanel replaces it each time the page is
        // shown.
        resetMsg = new QMultiLineLabel( this, msg, false);
        resetMsg.setBorder(BorderFactory.createEmptyBorder( 12, 12, 11, 11)); // indent 12 points
        c.weightx = 1;
        c.gridheight=GridBagConstraints.REMAINDER;
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1;
        add(resetMsg, c);
    }

    public void fillPanel() {
        String msg;

        // States 17, 23 and 20 select the good, bad and reset texts; any other state shows the
        // internal-error text.
        switch(cfgWiz.getState()) {
            case 17:
                msg = FabricTreeControl.getResource("CfgWiz.finishedTxt.good");
                break;

            case 23:
                msg = FabricTreeControl.getResource("CfgWiz.finishedTxt.bad");
                break;

            case 20:
                msg = FabricTreeControl.getResource("CfgWiz.finishedTxt.reset");
                break;
            default:
                msg = FabricTreeControl.getResource("CfgWiz.finishedTxt.internalError");
                break;
        }
        // Clearing before the append means the message is replaced, not added to, when the page is
        // shown more than once.
        resetMsg.setText("");
        resetMsg.append( msg);
    }

    public void setInitialFocus() {
        // The title is the key used to look up this page's button panel.
        cfgWiz.getPage(title).getButtonPanel().closeButton.requestFocusInWindow();
    }
}
