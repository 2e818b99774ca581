/*
 * Lets the user choose between express and custom configuration with two radio buttons, shown
 * under a title and a multi-line explanation. Express is preselected. savePanel tells the
 * ConfigWizard which mode is selected. A blank filler panel at the bottom takes up the spare
 * height so the controls stay at the top.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class SelectModePanel extends WizardPanel {
    private String title = FabricTreeControl.getResource("CfgWiz.selectModeTtl");
    private ButtonGroup modeButtons = new ButtonGroup();
    private JRadioButton expressChoice;
    private JRadioButton customChoice;
    private QMultiLineLabel choiceDesc;
    /**
     * Holds the same wizard passed to super, typed as ConfigWizard, so savePanel can call its mode
     * methods without a cast.
     */
    ConfigWizard cfgWiz;

    public SelectModePanel(ConfigWizard cfgWiz, Sanbox2 box) {
        super(cfgWiz, box);
        this.cfgWiz = cfgWiz;
        buildPanel();
    }

    /**
     * Anything other than custom being selected counts as express, so the preselected default
     * saves as express mode.
     */
    public void savePanel() {
        if (customChoice.isSelected())
            cfgWiz.setCustomMode();
        else
            cfgWiz.setExpressMode();
    }

    public void buildPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(new GridBagLayout());

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        add(new JLabel(title), gbc);

        String desc = FabricTreeControl.getResource("CfgWiz.selectMode");
        choiceDesc = new QMultiLineLabel(this, desc, false);
        Border margin = BorderFactory.createEmptyBorder(16, 4, 4, 4);
        choiceDesc.setBorder(margin);

        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets.top = 8;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(choiceDesc, gbc);

        // NONE keeps each radio button at its preferred width, and the 16-pixel top gap separates
        // the first button from the explanation.
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.top = 16;
        String label = FabricTreeControl.getResource("CfgWiz.expressModeLbl");
        expressChoice = new JRadioButton(label);
        modeButtons.add(expressChoice);
        modeButtons.setSelected(expressChoice.getModel(), true);
        add(expressChoice, gbc);

        gbc.insets.top = 8;
        label = FabricTreeControl.getResource("CfgWiz.customModeLbl");
        customChoice = new JRadioButton(label);
        modeButtons.add(customChoice);
        add(customChoice, gbc);

        // The filler gets all the vertical weight and the last rows, which pins the controls to
        // the top of the panel.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        add(new JPanel(), gbc);
    }

    public void setInitialFocus() {
        expressChoice.requestFocus();
    }
}
