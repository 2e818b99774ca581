/*
 * Forwards clicks on the dialog's Yes button to its package-private handler, which records consent
 * and hides the dialog.
 */
package com.rennemex.qms.bridge.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortChangeConfirmDialog_m_YesjButton_actionAdapter implements ActionListener {
	/**
	 * The dialog whose Yes handler is called; the constructor sets it.
	 */
	PortChangeConfirmDialog adaptee;

	PortChangeConfirmDialog_m_YesjButton_actionAdapter(PortChangeConfirmDialog adaptee) {
		this.adaptee = adaptee;
	}

	// INTERFACE METHODS
	// ======================================================================================================
	public void actionPerformed(ActionEvent e) {
		adaptee.m_YesjButton_actionPerformed(e);
	}

} // End of PortChangeConfirmDialog_m_YesjButton_actionAdapter class
