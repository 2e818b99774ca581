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

/**
 * Once all of the data has been gathered for the ExtCredit Wizard, 
 * it is summarized on this panel and the user can continue.
 */
public class SummaryPanel extends WizardPanel {

    ExtCreditWizard wizard;

    /**
     * Constructor
     * @param wiz - The wizard
     * @param sb - The switch
     */
    public SummaryPanel(QWizard wiz, Sanbox2 sb) {
        super(wiz,sb);
        wizard = (ExtCreditWizard) wiz;
        buildPanel();
    }

    /**
     * Fill the panel with data
     * @see com.rennemex.qms.fabric.wizards.WizardPanel#fillPanel()
     */
    public void fillPanel() {
    }

    /**
     * Save the panel.
     * @see com.rennemex.qms.fabric.wizards.WizardPanel#savePanel()
     */
    public void savePanel() {
    }

    /**
     * Initialize panel components.
     * @see com.rennemex.qms.fabric.wizards.WizardPanel#buildPanel()
     */
    public void buildPanel() {
        GridBagConstraints constraints = new GridBagConstraints();
        
        QMultiLineLabel top;
        QMultiLineLabel bottom;

        setLayout(new GridBagLayout());

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        // Every row gets weighty 1.0, so extra vertical space is shared equally between the rows.
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 2, 2);
        add(new JLabel(FabricTreeControl.getResource(
                    "ExtCreditWizard.title.summaryPage")), constraints);
        
        
        top = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.hasBeenApplied"));

        constraints.gridx = 0;
        constraints.gridy = 1;
        // The 80-pixel bottom inset keeps the applied message well apart from the caution below
        // it.
        constraints.insets = new Insets(20, 2, 80, 2);
		add(top, constraints);
        
		Font f = top.getFont();
		// deriveFont returns a new Font. The top label keeps its own style, and only the caution
		// is shown bold and italic.
		f = f.deriveFont(Font.BOLD | Font.ITALIC);
		
		bottom = new QMultiLineLabel(this, 
		        FabricTreeControl.getResource("ExtCreditWizard.summary.caution"));
		constraints.gridy = 2;
		constraints.insets = new Insets(2, 2, 0, 2);
		bottom.setFont(f);
		add(bottom, constraints);		
    }

}
