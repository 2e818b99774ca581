package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler that forwards the button press to the dialog.
 *
 */
class FibreConfigurationDialog$20 implements ActionListener {
	/**
	 * The dialog that every press is forwarded to. It is set once.
	 */
	final FibreConfigurationDialog dialog;
	
	public void actionPerformed(ActionEvent e) {
		// Ignores the event object and only forwards the press.
		dialog.maskAllPressed();
	}

	FibreConfigurationDialog$20(FibreConfigurationDialog dialog) {
		this.dialog = dialog;
	}
}
