/*
 * Connects the filter dialog's Cancel button to EventFilterDialog.cancelPressed: the button's
 * ActionListener calls it on each click, with entry and exit traced at low level and construction
 * traced at the memory level.
 */
package com.rennemex.ui;

import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventFilter_m_CancelButton_actionAdapter implements
	ActionListener {

EventFilterDialog adaptee;


EventFilter_m_CancelButton_actionAdapter(EventFilterDialog adaptee) {
	Trace.traceAt(Trace.LEVEL_LOW,
		"In EventFilter_m_CancelButton_actionAdapter.");

   this.adaptee = adaptee;

	Trace.traceAt(Trace.LEVEL_MEM,
		"EventFilter_m_CancelButton_actionAdapter Created.");

	Trace.traceAt(Trace.LEVEL_LOW,
		"Out EventFilter_m_CancelButton_actionAdapter.");
}


public void actionPerformed(ActionEvent e) {
	Trace.traceAt(Trace.LEVEL_LOW,
		"In EventFilter_m_CancelButton_actionAdapter.actionPerformed.");

	// The ActionEvent is dropped; the dialog decides what cancel means.
	adaptee.cancelPressed();

	Trace.traceAt(Trace.LEVEL_LOW,
		"Out EventFilter_m_CancelButton_actionAdapter.actionPerformed.");
}

}
