/*
 * Forwards Cancel button action events to the dialog given at construction, whose cancel handler
 * hides that dialog without executing anything.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SchedulableDialog_m_CanceljButton_actionAdapter implements
		ActionListener {
	SchedulableDialog adaptee;

	SchedulableDialog_m_CanceljButton_actionAdapter(SchedulableDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.m_CanceljButton_actionPerformed(e);
	}
}
