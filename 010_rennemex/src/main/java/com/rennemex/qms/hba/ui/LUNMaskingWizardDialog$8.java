/*
 * Routes an action event, such as a button press, to the confirmation panel's savePressed method
 * without passing the event on.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LUNMaskingWizardDialog$8 implements ActionListener {
	private final LUNMaskingWizardDialog.ConfigWizardConfirmationPanel panel;

	LUNMaskingWizardDialog$8(LUNMaskingWizardDialog.ConfigWizardConfirmationPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.savePressed();
	}
}
