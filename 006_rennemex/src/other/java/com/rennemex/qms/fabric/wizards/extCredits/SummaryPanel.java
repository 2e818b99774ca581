/*
 * Shows the extended-credit wizard's summary page: a title, an applied message and a caution in
 * bold italic, all taken from resource strings. fillPanel and savePanel are empty, so the page
 * looks the same whenever it is shown and writes nothing back.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class SummaryPanel extends WizardPanel {
	
	ExtCreditWizard wizard;
	
	public SummaryPanel(QWizard wizard, Sanbox2 s2) {
		super(wizard, s2);
		// The cast throws ClassCastException unless the wizard is an ExtCreditWizard; buildPanel
		// itself does not use this field.
		this.wizard = (ExtCreditWizard)wizard;
		buildPanel();
	}
	
	/* (non-Javadoc)
	 * @see com.rennemex.qms.fabric.wizards.WizardPanel#fillPanel()
	 */
	public void fillPanel() {
	}
	
	/* (non-Javadoc)
	 * @see com.rennemex.qms.fabric.wizards.WizardPanel#savePanel()
	 */
	public void savePanel() {
	}

	/* (non-Javadoc)
	 * @see com.rennemex.qms.fabric.wizards.WizardPanel#buildPanel()
	 */
	public void buildPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        
        setLayout(new GridBagLayout());
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        JLabel summaryPageTitle = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.summaryPage"));
        add(summaryPageTitle, gbc);
        
        QMultiLineLabel hasBeenAppliedLabel = new QMultiLineLabel(this,FabricTreeControl.getResource("ExtCreditWizard.hasBeenApplied"));
        gbc.gridx = 0;
        gbc.gridy = 1;
        // The large bottom inset leaves a gap between the applied message and the caution.
        gbc.insets = new Insets(20, 2, 80, 2);
        add(hasBeenAppliedLabel, gbc);
        
        
        
        // The caution font is derived from this label's font, so it keeps the same face and size
        // but becomes bold italic.
        Font font = hasBeenAppliedLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC);
        
        QMultiLineLabel cautionLabel = new QMultiLineLabel(
        		this,
        		FabricTreeControl.getResource("ExtCreditWizard.summary.caution"));
        // gbc is reused, so gridx 0, width, weights, anchor and fill carry over from the label
        // above.
        gbc.gridy = 2;
        gbc.insets = new Insets(2, 2, 0, 2);
        cautionLabel.setFont(font);
        add(cautionLabel, gbc);
        
        
	}

}
