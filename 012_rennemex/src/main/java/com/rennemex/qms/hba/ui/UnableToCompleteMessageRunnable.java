/*
 * When run, it shows an error dialog over the main application frame, with message and title taken
 * from the HBAConstants string table keys Unable_to_complete and Utility_Operation.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.ui.MainFrame;

import javax.swing.JOptionPane;

class UnableToCompleteMessageRunnable implements Runnable {
	private final AdapterUtilitiesTabPanel owner;

	UnableToCompleteMessageRunnable(AdapterUtilitiesTabPanel owner) {
		this.owner = owner;
	}

	public void run() {
		JOptionPane.showMessageDialog(MainFrame.instance(),
				HBAConstants.getString("Unable_to_complete"),
				HBAConstants.getString("Utility_Operation"), JOptionPane.ERROR_MESSAGE);
	}
}
