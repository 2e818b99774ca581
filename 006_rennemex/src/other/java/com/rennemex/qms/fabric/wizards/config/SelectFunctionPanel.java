/*
 * Shows four mutually exclusive radio buttons for choosing what the configuration wizard will do,
 * plus a read-only text area below them that describes the current choice. Each button reports its
 * clicks to actionPerformed, which swaps the description text. savePanel turns the selected button
 * into an index from 0 to 3 and passes it to ConfigWizard.setConfigOption. buildPanel runs from
 * the constructor, so the buttons and text area exist before any listener or save call can reach
 * them.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class SelectFunctionPanel extends WizardPanel implements ActionListener {
    /**
     * Grouping the buttons lets only one be selected at a time, so savePanel's if-else chain finds
     * at most one match.
     */
    private ButtonGroup functionButtons = new ButtonGroup();
    private JRadioButton option_A_Choice;
    private JRadioButton option_B_Choice;
    private JRadioButton option_C_Choice;
    private JRadioButton option_D_Choice;
    /**
     * Read-only text whose content follows the last button clicked.
     */
    private JTextArea choiceDesc;

    public SelectFunctionPanel(ConfigWizard cfgWiz, Sanbox2 box) {
        super(cfgWiz, box);
        buildPanel();
    }

    /**
     * Maps the selection to an option index: A gives 0, B gives 1, C gives 2, D gives 3.
     * SwitchNamePanel.fillPanel branches on these values. If no button is selected, the wizard's
     * option is left as it was.
     */
    public void savePanel() {
        if (option_A_Choice.isSelected())
            ((ConfigWizard) wizard).setConfigOption(0);
        else if (option_B_Choice.isSelected())
            ((ConfigWizard) wizard).setConfigOption(1);
        else if (option_C_Choice.isSelected())
            ((ConfigWizard) wizard).setConfigOption(2);
        else if (option_D_Choice.isSelected())
            ((ConfigWizard) wizard).setConfigOption(3);
    }

    public void buildPanel() {
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(new GridBagLayout());
        String desc = FabricTreeControl.getResource("CfgWiz.selectFunction");
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        add(new JLabel(desc), gbc);

        gbc.anchor = GridBagConstraints.WEST;
        // The same Insets object stays in gbc, so this 8-pixel top gap also applies to every later
        // component added with gbc.
        gbc.insets.top = 8;
        // HORIZONTAL fill makes each radio button stretch across the full panel width.
        gbc.fill = GridBagConstraints.HORIZONTAL;

        String label = FabricTreeControl.getResource("CfgWiz.firstSwitchLbl");
        option_A_Choice = new JRadioButton(label);
        option_A_Choice.addActionListener(this);
        functionButtons.add(option_A_Choice);
        // Option A starts selected, so saving without a click yields option 0, and the initial
        // description set further down matches it.
        functionButtons.setSelected(option_A_Choice.getModel(), true);
        add(option_A_Choice, gbc);

        label = FabricTreeControl.getResource("CfgWiz.addSwitchLbl");
        option_B_Choice = new JRadioButton(label);
        option_B_Choice.addActionListener(this);
        functionButtons.add(option_B_Choice);
        add(option_B_Choice, gbc);

        label = FabricTreeControl.getResource("CfgWiz.restoreSwitchLbl");
        option_C_Choice = new JRadioButton(label);
        option_C_Choice.addActionListener(this);
        functionButtons.add(option_C_Choice);
        add(option_C_Choice, gbc);

        label = FabricTreeControl.getResource("CfgWiz.ipRecoveryTitle");
        option_D_Choice = new JRadioButton(label);
        functionButtons.add(option_D_Choice);
        option_D_Choice.addActionListener(this);
        add(option_D_Choice, gbc);

        choiceDesc = new JTextArea();
        // Giving the text area the panel's background makes it look like a label rather than an
        // input box.
        choiceDesc.setBackground(getBackground());
        choiceDesc.setLineWrap(true);
        choiceDesc.setWrapStyleWord(true);
        choiceDesc.setEditable(false);
        Border margin = BorderFactory.createEmptyBorder(8, 4, 4, 4);
        Border bevel = BorderFactory.createLoweredBevelBorder();        
        // The bevel is the outer border and the empty margin is the inner one, so the text sits 8
        // pixels below the bevel's top edge.
        choiceDesc.setBorder(BorderFactory.createCompoundBorder(bevel, margin));
        choiceDesc.setText(FabricTreeControl.getResource("CfgWiz.firstSwitchDesc"));

        // BOTH fill with weighty 1.0 lets the description take all leftover height, while the top
        // inset of 8 carries over from the buttons.
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets.bottom = 4;
        gbc.weighty = 1.0;

        add(choiceDesc, gbc);
    }

    /**
     * Compares the event source by identity against the four buttons. An event from any other
     * source leaves the text unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        Object produced = e.getSource();

        if (produced == option_A_Choice)
            choiceDesc.setText(FabricTreeControl.getResource("CfgWiz.firstSwitchDesc"));
        else if (produced == option_B_Choice)
            choiceDesc.setText(FabricTreeControl.getResource("CfgWiz.addSwitchDesc"));
        else if (produced == option_C_Choice)
            choiceDesc.setText(FabricTreeControl.getResource("CfgWiz.restoreSwitchDesc"));
        else if (produced == option_D_Choice)
            choiceDesc.setText(FabricTreeControl.getResource("CfgWiz.ipRecoveryDesc"));
    }

    public void setInitialFocus() {
        option_A_Choice.requestFocus();
    }
}
