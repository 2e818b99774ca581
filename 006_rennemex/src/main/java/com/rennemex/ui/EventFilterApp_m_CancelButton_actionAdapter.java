/*
 * Forwards a button's action event to cancelPressed on an EventFilterDialogApp, writing trace
 * lines when the adapter is built and before and after each forwarded call.
 */
package com.rennemex.ui;

import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventFilterApp_m_CancelButton_actionAdapter implements ActionListener {
	/**
	 * The dialog given to the constructor; every action is handed to it.
	 */
	EventFilterDialogApp adaptee;

	EventFilterApp_m_CancelButton_actionAdapter(EventFilterDialogApp adaptee) {
		Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterApp_m_CancelButton_actionAdapter.");

		this.adaptee = adaptee;
		Trace.traceAt(Trace.LEVEL_MEM, "EventFilterApp_m_CancelButton_actionAdapter Created.");
		Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterApp_m_CancelButton_actionAdapter.");
	}

	public void actionPerformed(ActionEvent e) {
		Trace.traceAt(Trace.LEVEL_LOW, "In EventFilterApp_m_CancelButton_actionAdapter.actionPerformed.");
		// The ActionEvent is not passed on, so the dialog gets neither its source nor its command.
		adaptee.cancelPressed();
		Trace.traceAt(Trace.LEVEL_LOW, "Out EventFilterApp_m_CancelButton_actionAdapter.actionPerformed.");
	}
}
