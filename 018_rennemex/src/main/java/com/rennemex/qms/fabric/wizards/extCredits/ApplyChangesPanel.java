/*
 * Builds the wizard page shown while changes are applied: a heading, a labelled progress bar, a
 * status label and a scrolling output area. The progress bar, status label and output text live in
 * fields of the wizard, so the wizard's other code updates them directly while this page only
 * places them. buildPanel needs the wizard's status label and output text to exist before this
 * page is built.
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

public class ApplyChangesPanel extends WizardPanel {

	ExtCreditWizard wizard;
	protected JScrollPane applyChangesOutputScrollPane;

	public ApplyChangesPanel(QWizard wizard, Sanbox2 theSwitch) {
		super (wizard, theSwitch);
		// The cast throws ClassCastException for any other wizard type, and it must come before
		// buildPanel, which reads the wizard's fields.
		this.wizard = (ExtCreditWizard) wizard;
		buildPanel();
	}

	@Override
	public void savePanel() {
		// nothing to save
	}
	
	@Override
	public void fillPanel() {
		// nothing to fill
	}
	
	@Override
	public void buildPanel() {

		// Initialize
		setLayout(new GridBagLayout());  //This engages the GridBagLayout layout manager
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// Prompt for the panel heading
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;		
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);

		String title = FabricTreeControl.getResource("ExtCreditWizard.title.applyChangesPage");

		JLabel moLabel = new JLabel(title);
		add(moLabel, gridBagConstraints);

		// Display a progress bar.
		JLabel progressLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.progress"));
		// Each new page replaces the wizard's progress bar, so progress updates made through the
		// wizard reach the bar on this page.
		wizard.progressBar = new JProgressBar();

		// This label is not created here; if the wizard has not created it, this line throws
		// NullPointerException.
		wizard.applyChangesWorkingLabel.setText(FabricTreeControl.getResource("ExtCreditWizard.pleaseWait"));

		// Progress bar
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		// A row takes its largest weighty, so rows 0 to 3 weigh 1, 2, 1 and 1, and this row gets
		// 2/5 of any extra height.
		gridBagConstraints.weighty = 2.0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(progressLabel, gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// Fill is still horizontal, so the 120 right inset keeps the bar from stretching to the
		// panel edge.
		gridBagConstraints.insets = new Insets(2, 2, 2, 120);
		add(wizard.progressBar, gridBagConstraints);
		
		// Status
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// Back to two columns, so the status and output rows span both label and bar columns.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 10, 2);
		add(wizard.applyChangesWorkingLabel, gridBagConstraints);

		// Construct a scrolling text area and add it to the panel.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10, 2, 20, 2);
		applyChangesOutputScrollPane = new JScrollPane( wizard.outputText );
		wizard.outputText.setEditable(false);
		applyChangesOutputScrollPane.setPreferredSize(new Dimension(400, 200));
		add(applyChangesOutputScrollPane, gridBagConstraints);
	}
}
