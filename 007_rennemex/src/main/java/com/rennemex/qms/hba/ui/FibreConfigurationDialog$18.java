package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler for Refresh Persistent Names button
 *
 */
class FibreConfigurationDialog$18 implements ActionListener {
	/**
	 * The dialog that every press is forwarded to. It is set once in the constructor.
	 */
	final FibreConfigurationDialog dialog;
	
	/**
	 * Responds to a persistent binding refresh
	 * 
	 */
	public void actionPerformed(ActionEvent e) {
		// The refresh logic lives entirely in the dialog; this class only forwards the event.
		dialog.refreshPersistentNames();
	}

	FibreConfigurationDialog$18(FibreConfigurationDialog dialog) {
		this.dialog = dialog;
	}
}
