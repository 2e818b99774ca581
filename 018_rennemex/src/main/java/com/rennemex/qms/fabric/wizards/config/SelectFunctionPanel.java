/*
 * Builds a wizard page that offers four mutually exclusive ways to use the configuration wizard as
 * radio buttons, with a read-only text area below them that describes the current choice. The
 * panel listens to its own buttons and swaps in the matching description text whenever one is
 * clicked. When the page is saved, the selected button's position (0 to 3, in the order the
 * buttons are built) is handed to the owning ConfigWizard as the configuration option.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * The SelectFunctionPanel allows user to choose between the options of
 * configuring the first switch in the fabric, adding an additional switch, restoring a switch or 
 * restoring the IP address of the switch. 
 */
public class SelectFunctionPanel extends WizardPanel implements ActionListener  {

    /**
     * Grouping the four buttons keeps at most one selected at a time, so savePanel sees a single
     * choice.
     */
    private ButtonGroup functionButtons = new ButtonGroup();

    /**
     * The A to D order is shared by the description keys in actionPerformed and the option numbers
     * 0 to 3 in savePanel, so reordering one means reordering all three.
     */
    private JRadioButton option_A_Choice, option_B_Choice, option_C_Choice,
            option_D_Choice;

    /**
     * Read-only area whose text is kept in step with the selected radio button.
     */
    private JTextArea choiceDesc;

    /**
     * Creates a new SelectFunctionPanel
     * @param cfgWiz switch configuration wizard
     * @param sw Sanbox2 switch to display in this panel
     */
    public SelectFunctionPanel(ConfigWizard cfgWiz, Sanbox2 sw) {
        // The wizard and switch go to the superclass first, since buildPanel adds components to
        // this already-set-up panel.
        super(cfgWiz, sw);
        buildPanel();
    }


    /**
     * Build the Select Function Panel.
     */
    public void buildPanel() {

        String s;

        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(new GridBagLayout());

        s = FabricTreeControl.getResource("CfgWiz.selectFunction");
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        add(new JLabel(s), gbc);

        // These anchor, inset and fill settings carry over to all four radio buttons, because gbc
        // is reused, until the text area changes them.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(8, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        s = FabricTreeControl.getResource("CfgWiz.firstSwitchLbl");
        option_A_Choice = new JRadioButton(s);
        option_A_Choice.addActionListener(this);
        functionButtons.add(option_A_Choice);
        // Selecting through the group does not fire an ActionEvent, so option A starts selected
        // without actionPerformed running.
        functionButtons.setSelected(option_A_Choice.getModel(), true);
        add(option_A_Choice, gbc);

        s = FabricTreeControl.getResource("CfgWiz.addSwitchLbl");
        option_B_Choice = new JRadioButton(s);
        
        option_B_Choice.addActionListener(this);
        
        functionButtons.add(option_B_Choice);
        add(option_B_Choice, gbc);

        s = FabricTreeControl.getResource("CfgWiz.restoreSwitchLbl");
        option_C_Choice = new JRadioButton(s);
        option_C_Choice.addActionListener(this);
        functionButtons.add(option_C_Choice);
        add(option_C_Choice, gbc);

        s = FabricTreeControl.getResource("CfgWiz.ipRecoveryTitle");
        option_D_Choice = new JRadioButton(s);
        functionButtons.add(option_D_Choice);
        option_D_Choice.addActionListener(this);
        add(option_D_Choice, gbc);
        
        // The text area takes the panel background and is not editable, so it reads as a boxed
        // label rather than an input field.
        choiceDesc = new JTextArea();
        choiceDesc.setBackground(getBackground());
        choiceDesc.setLineWrap(true);
        choiceDesc.setWrapStyleWord(true);
        choiceDesc.setEditable(false);
        Border padding = BorderFactory.createEmptyBorder(8, 6, 7, 5);
        Border bevel = BorderFactory.createLoweredBevelBorder();
        choiceDesc.setBorder(BorderFactory.createCompoundBorder(bevel, padding));
        // The text is set directly because the default selection above never reaches
        // actionPerformed.
        choiceDesc.setText(FabricTreeControl.getResource("CfgWiz.firstSwitchDesc"));  // select function leads with first option
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(8, 0, 4, 0);
        // With weighty 1.0 the description box takes up all the leftover vertical space.
        gbc.weighty = 1.0;
        add(choiceDesc, gbc);      
    }


    /**
     * Show the description of the selected option
     */
    public void actionPerformed(ActionEvent evt) {
        // The source is compared by reference against each button, and events from any other
        // source are ignored.
        Object src = evt.getSource();
        
        if (src == option_A_Choice ) {
            choiceDesc.setText(FabricTreeControl.getResource("CfgWiz.firstSwitchDesc"));
        } else if (src == option_B_Choice ) {
            choiceDesc.setText(FabricTreeControl.getResource("CfgWiz.addSwitchDesc"));
        } else if (src == option_C_Choice) {
            choiceDesc.setText(FabricTreeControl.getResource("CfgWiz.restoreSwitchDesc"));
        } else if (src == option_D_Choice) {
            choiceDesc.setText(FabricTreeControl.getResource("CfgWiz.ipRecoveryDesc"));
        }    
    }


    /**
     * Save the panel configuration.
     */
    public void savePanel() {
        // At most one branch runs, and with A selected by default and the group in place, one
        // normally does: for example, choosing the restore button stores option 2.
        if (option_A_Choice.isSelected()) {
            ((ConfigWizard) wizard).setConfigOption(0);
        } else if (option_B_Choice.isSelected()) {
            ((ConfigWizard) wizard).setConfigOption(1);
        } else if (option_C_Choice.isSelected()) {
            ((ConfigWizard) wizard).setConfigOption(2);
        } else if (option_D_Choice.isSelected()) {
            ((ConfigWizard) wizard).setConfigOption(3);
        }
    }


	/**
	 * Keyboard focus starts on the first option, which is also the default selection.
	 */
	public void setInitialFocus() {
	    option_A_Choice.requestFocus();  
	}
}
