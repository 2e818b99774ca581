package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler for Refresh Masking button
 *
 */
class FibreConfigurationDialog$22 implements ActionListener {
	/**
	 * The dialog that every press is forwarded to. It is set once in the constructor.
	 */
	final FibreConfigurationDialog dialog;

	/**
	 * Responds to a mask refresh
	 * 
	 */
	public void actionPerformed(ActionEvent e) {
		// The event object is ignored; the dialog does the work.
		dialog.refreshMasking();
	}

	FibreConfigurationDialog$22(FibreConfigurationDialog dialog) {
		this.dialog = dialog;
	}
}
