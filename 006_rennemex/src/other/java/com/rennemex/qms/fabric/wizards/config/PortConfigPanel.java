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
 *  Port Configuration Dialog for quick setup wizard.
 * 
 */
public class PortConfigPanel extends WizardPanel {
	   private String title = FabricTreeControl.getResource("CfgWiz.portConfigTtl");
	private ConfigWizard cfgWiz;

	// RSCN button group
	private ButtonGroup iosgButtons = new ButtonGroup();
	/**
	 * The three choices share iosgButtons, so exactly one is selected at any time.
	 */
	private JRadioButton autoChoice;
	private JRadioButton enableChoice;
	private JRadioButton disableChoice;
	private QMultiLineLabel iosgDesc;

	/**
	 * Creates the panel for the given wizard and switch.
	 */
	public PortConfigPanel(ConfigWizard wiz, Sanbox2 theSwitch) {
		super(wiz, theSwitch);
		cfgWiz = wiz;
		buildPanel();
	}

	/**
	 * Create the components and add them to the panel
	 */
	public void buildPanel() {
		// Build Port Configuration components
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());

		// Add title
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		add(new JLabel(title), gbc);

		// Create description
		String iosgDescText = FabricTreeControl.getResource("CfgWiz.iosgDesc");
		iosgDesc = new QMultiLineLabel(this, iosgDescText, false);
		iosgDesc.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));

		// Add description
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(8, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(iosgDesc, gbc);

		// Add radio buttons
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(16, 0, 0, 0);
		String iosgAutoLbl = FabricTreeControl.getResource("CfgWiz.iosgAutoLbl");
		autoChoice = new JRadioButton(iosgAutoLbl);
		iosgButtons.add(autoChoice);
		// "Auto" is preselected, so savePanel always finds a selected choice and always stores a
		// value.
		iosgButtons.setSelected(autoChoice.getModel(), true);
		add(autoChoice, gbc);
		gbc.insets = new Insets(8, 0, 0, 0);
		String iosgEnabledLbl = FabricTreeControl.getResource("CfgWiz.iosgEnabledLbl");
		enableChoice = new JRadioButton(iosgEnabledLbl);
		iosgButtons.add(enableChoice);
		add(enableChoice, gbc);
		gbc.insets = new Insets(8, 0, 0, 0);
		String iosgDisabledLbl = FabricTreeControl.getResource("CfgWiz.iosgDisabledLbl");
		disableChoice = new JRadioButton(iosgDisabledLbl);
		iosgButtons.add(disableChoice);
		add(disableChoice, gbc);

		// Add filler panel.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0;
		gbc.weighty = 1;
		// The filler takes all spare height, which keeps the title, text and radio buttons at the
		// top.
		add(new JPanel(), gbc);

	}

	/**
	 * Verify changes and store them
	 */
	public void savePanel() {
		// RSCN setting: 3 = auto, 2 = enabled, 1 = disabled
		if (autoChoice.isSelected())
			cfgWiz.setRscn(3);
		else if (enableChoice.isSelected())
			cfgWiz.setRscn(2);
		else if (disableChoice.isSelected())
			cfgWiz.setRscn(1);
	}

	/**
	 * Establish initial focus and/or selection for panel.
	 */
	public void setInitialFocus() {
		// Focus goes to "Auto" even if another choice is selected.
		autoChoice.requestFocus();
	}
}
