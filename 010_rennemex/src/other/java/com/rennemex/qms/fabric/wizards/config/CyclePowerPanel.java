/*
 * Builds a wizard page telling the user to cycle the switch power: a title label, HTML text from
 * the resource bundle and an empty filler panel, all in a GridBagLayout. The constructor builds
 * the layout at once, and setInitialFocus moves focus to this page's Next button.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QUIUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel which displays a message notifying the user to cycle the power
 * on the switch.
 */
public class CyclePowerPanel extends WizardPanel {
    /**
     * The wizard held as ConfigWizard, used to look up this panel's own page.
     */
    ConfigWizard cfgWiz;
    
    /**
     * The title is shown as the heading and is also the key for finding this page in the wizard.
     */
    private String title = 
        FabricTreeControl.getResource("CfgWiz.cyclePowerTtl");
    
    public CyclePowerPanel(ConfigWizard cfgWiz, Sanbox2 sw) {
        super(cfgWiz, sw);
        this.cfgWiz = cfgWiz;
        buildPanel();
    }

    public void buildPanel() {
        GridBagConstraints cons = new GridBagConstraints();

        setLayout(new GridBagLayout());
        
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weighty = 0.0;
        add(new JLabel(title), cons);
        
        cons.weightx = 1.0;
        cons.gridheight = GridBagConstraints.RELATIVE;
        cons.fill = GridBagConstraints.HORIZONTAL;
        String text = 
            FabricTreeControl.getResource("CfgWiz.cyclePowerDesc");

        // A read-only JEditorPane renders the HTML text, given a JLabel's background so it blends
        // into the panel.
        JEditorPane restrictText = new JEditorPane();   // HTML text
        restrictText.setBackground(new JLabel().getBackground());
        restrictText.setEditable(false);
        restrictText.setContentType("text/html");
        restrictText.setText(text);
        restrictText.setBorder(BorderFactory.createEmptyBorder(8,4,4,4));
        add(restrictText, cons);
        
        // Add a panel to soak up extra space at bottom.
        cons.anchor = GridBagConstraints.SOUTH;
        cons.gridheight = GridBagConstraints.REMAINDER;
        cons.fill = GridBagConstraints.BOTH;
        cons.weighty = 1.0;
        add(new JPanel(), cons);
        
        QUIUtils.setSizeOfComponents(this);
    }
    
    /**
     * Finds this panel's own page through its title and focuses that page's Next button;
     * buildPanel sets no focus itself.
     */
    public void setInitialFocus() {
        cfgWiz.getPage(
            wizard.getPageIndex(title)).getButtonPanel().nextButton.requestFocusInWindow();
    }
}
