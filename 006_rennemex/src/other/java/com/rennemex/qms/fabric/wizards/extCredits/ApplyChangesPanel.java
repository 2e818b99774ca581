/*
 * Lays out the page shown while the wizard applies its changes: a title, a progress label beside a
 * progress bar, a working-status label, and a read-only output area. The progress bar is created
 * here and stored on the wizard. The working label and output text are wizard-owned components
 * that must already exist when this constructor runs, since buildPanel dereferences them.
 * fillPanel and savePanel do nothing.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.WizardPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

/**
 * The page where the selected changes are applied, showing progress and output.
 */
public class ApplyChangesPanel extends WizardPanel {

    public ApplyChangesPanel(QWizard parent, Sanbox2 theSwitch) {
        super(parent, theSwitch);
        // The wizard reference must be assigned before buildPanel, which writes the progress bar
        // into it and reads its label and text area.
        wizard = (ExtCreditWizard) parent;
        buildPanel();
    }

    public void savePanel() {
    }  // nothing to save

    public void fillPanel() {
    }  // nothing to fill

    public void buildPanel() {

        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right;
        JLabel titleLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.applyChangesPage"));
        add(titleLabel, gbc);

        JLabel progressLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.progress"));
        wizard.progressBar = new JProgressBar();

        wizard.applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.pleaseWait"));

        // progress label and bar side by side, then the working label and output across both columns

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right;

        add(progressLabel, gbc);

        // The 120-pixel right inset stops the progress bar short of the right edge of its column.
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.insets = new Insets(2, 2, 2, 120);  // top, left, bottom, right;

        add(wizard.progressBar, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(2, 2, 10, 2);
        add(wizard.applyChangesWorkingLabel, gbc);

        // The output pane fills both ways so it takes the remaining width and height of the page.
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 2, 20, 2);  // top, left, bottom, right;

        applyChangesOutputScrollPane = new JScrollPane(wizard.outputText);
        wizard.outputText.setEditable(false);
        applyChangesOutputScrollPane.setPreferredSize(new Dimension(400, 200));

        add(applyChangesOutputScrollPane, gbc);
    }

    ExtCreditWizard wizard;
    protected JScrollPane applyChangesOutputScrollPane;
}
