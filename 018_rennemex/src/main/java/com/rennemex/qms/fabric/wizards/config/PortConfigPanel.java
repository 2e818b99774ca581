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
 * The PortConfigPanel lets the user choose the RSCN setting (auto, enabled or disabled)
 * for the switch.
 */
public class PortConfigPanel extends WizardPanel {
    
    private String title = FabricTreeControl.getResource("CfgWiz.portConfigTtl");
    private ConfigWizard cfgWiz;
     
    /**
     * The three choices share this group, so at most one is selected at a time.
     */
    private ButtonGroup iosgButtons = new ButtonGroup();
    private JRadioButton autoChoice;
    private JRadioButton enableChoice;
    private JRadioButton disableChoice;
    private QMultiLineLabel iosgDesc;

    /** 
     * Creates new PortConfigPanel
     * @param sw Sanbox2 switch to display in this panel
     */
    public PortConfigPanel(ConfigWizard cfgWiz, Sanbox2 sw) {
        super(cfgWiz, sw);
        this.cfgWiz = cfgWiz;
        buildPanel();
    }


    /**
     * Build the Port Config Panel
     */
    public void buildPanel() {

        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(new GridBagLayout());
        
        // Panel's Title
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER; 
        gbc.weightx = 1.0;
        add(new JLabel(title), gbc);

        // IOSG Desc
        String t = FabricTreeControl.getResource("CfgWiz.iosgDesc");
        iosgDesc = new QMultiLineLabel(this, t, false);
        iosgDesc.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;  
        gbc.insets = new Insets(8, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(iosgDesc, gbc);

        // Fill is reset so the radio buttons keep their natural width. The insets carried over
        // from the description are replaced for each button.
        gbc.fill = GridBagConstraints.NONE;
        
        // Auto-Enable Choice
        gbc.insets = new Insets(16, 0, 0, 0);
        t = FabricTreeControl.getResource("CfgWiz.iosgAutoLbl");
        autoChoice = new JRadioButton(t);
        iosgButtons.add(autoChoice);
        // Auto starts selected, so savePanel always finds a selection and auto is the default
        // setting.
        iosgButtons.setSelected(autoChoice.getModel(), true);
        add(autoChoice, gbc);
        
        // Enabled Choice
        gbc.insets = new Insets(8, 0, 0, 0);
        t = FabricTreeControl.getResource("CfgWiz.iosgEnabledLbl");   
        enableChoice = new JRadioButton(t);
        iosgButtons.add(enableChoice);    
        add(enableChoice, gbc);
        
        // Disabled Choice
        gbc.insets = new Insets(8, 0, 0, 0);
        t = FabricTreeControl.getResource("CfgWiz.iosgDisabledLbl");
        disableChoice = new JRadioButton(t);
        iosgButtons.add(disableChoice);
        add(disableChoice, gbc);
      
        // Now, add an empty panel in the remaining space to force things to the top
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0;
        gbc.weighty = 1.0;
        add(new JPanel(), gbc);
    }


    /**
     * Save the new panel configuration
     */
    public void savePanel() {
       // RSCN setting: 3 = auto, 2 = enabled, 1 = disabled
       if (autoChoice.isSelected()) {
          cfgWiz.setRscn(3);
       } else if (enableChoice.isSelected()) {
          cfgWiz.setRscn(2);
       } else if (disableChoice.isSelected()) {
          cfgWiz.setRscn(1);
       }
	}

    /**
     * Set the Initial focus on the auto choice.
     */
	public void setInitialFocus() {
	    // Focus goes to the choice that starts selected.
	    autoChoice.requestFocus();  
	}
}
