/*
 * Builds a wizard page where the user picks express or custom configuration mode through two
 * grouped radio buttons, with express selected at the start. On save, the choice is passed to the
 * owning ConfigWizard as either setCustomMode or setExpressMode.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The SelectModePanel allows the user to select between the express and custom 
 * configuration modes for a switch.
 */
public class SelectModePanel extends WizardPanel {
    
    private String title = FabricTreeControl.getResource("CfgWiz.selectModeTtl");
     
    private ButtonGroup modeButtons = new ButtonGroup();
    private JRadioButton expressChoice;
    private JRadioButton customChoice;
    private QMultiLineLabel choiceDesc;

    /**
     * The typed wizard reference is kept so that savePanel can call the mode setters without a
     * cast.
     */
    ConfigWizard cfgWiz;
    

    public SelectModePanel(ConfigWizard _cfgWiz, Sanbox2 sw) {
        super(_cfgWiz, sw);
        this.cfgWiz = _cfgWiz;
        
        buildPanel();
    }


    /**
     * Any state other than custom selected, including no selection at all, falls through to
     * express mode.
     */
    public void savePanel() {
       if (customChoice.isSelected()) {
          cfgWiz.setCustomMode();
       } else {
          cfgWiz.setExpressMode();
       }
	}

    
    public void buildPanel() {

        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(new GridBagLayout());

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER; 
        gbc.weightx = 1.0;
        add(new JLabel(title), gbc);


        String t = FabricTreeControl.getResource("CfgWiz.selectMode");
        choiceDesc = new QMultiLineLabel(this, t, false);
        choiceDesc.setBorder(BorderFactory.createEmptyBorder(16, 4, 4, 4));
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;  
        gbc.insets = new Insets(8, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(choiceDesc, gbc);
        // Fill is reset so the radio buttons keep their natural width instead of stretching like
        // the description.
        gbc.fill = GridBagConstraints.NONE;

        gbc.insets = new Insets(16, 0, 0, 0);
        t = FabricTreeControl.getResource("CfgWiz.expressModeLbl");
        expressChoice = new JRadioButton(t);
        modeButtons.add(expressChoice);
        // Express is the default, which matches the fallback branch in savePanel.
        modeButtons.setSelected(expressChoice.getModel(), true);
        add(expressChoice, gbc);

        gbc.insets = new Insets(8, 0, 0, 0);
        t = FabricTreeControl.getResource("CfgWiz.customModeLbl");
        customChoice = new JRadioButton(t);
        modeButtons.add(customChoice);
        add(customChoice, gbc);
        
        // Now, add an empty panel in the remaining space to force things to the top
        gbc.gridheight = GridBagConstraints.REMAINDER;
        // This filler takes all the extra height so the title, description and buttons stay packed
        // at the top.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0;
        gbc.weighty = 1.0;
        add(new JPanel(), gbc);
        
    }

    /**
     * Set the Initial focus on the express choice.
     */
	public void setInitialFocus() {
	    // Focus goes to the default express choice.
	    expressChoice.requestFocus();  
	}
    
    
}
