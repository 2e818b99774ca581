/*
 * Hands a button's action event to resetFilterPressed on an EventFilterDialogApp, with trace
 * output at construction and around each forwarded call.
 */
package com.rennemex.ui;

import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventFilterApp_m_ResetButton_actionAdapter implements ActionListener {
	EventFilterDialogApp adaptee;

	EventFilterApp_m_ResetButton_actionAdapter(EventFilterDialogApp adaptee) {
		Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterApp_m_ResetButton_actionAdapter.");

		this.adaptee = adaptee;
		// The creation line goes out at LEVEL_MEM, apart from the LEVEL_LOW entry and exit lines
		// around it.
		Trace.traceAt(Trace.LEVEL_MEM, "EventFilterApp_m_ResetButton_actionAdapter Created.");
		Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterApp_m_ResetButton_actionAdapter.");
	}

	public void actionPerformed(ActionEvent e) {
		Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterApp_m_ResetButton_actionAdapter.actionPerformed.");
		// The dialog is called with no arguments, so nothing from the event reaches it.
		adaptee.resetFilterPressed();
		Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterApp_m_ResetButton_actionAdapter.actionPerformed.");
	}
}
