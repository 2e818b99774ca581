/*
 * Connects the filter dialog's OK button to EventFilterDialog.okPressed, so each click runs the
 * dialog's accept logic; the adapter holds no state beyond the dialog it was built with.
 */
package com.rennemex.ui;

import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventFilter_m_OKButton_actionAdapter implements
	ActionListener {

EventFilterDialog adaptee;


EventFilter_m_OKButton_actionAdapter(EventFilterDialog adaptee) {
	Trace.traceAt(Trace.LEVEL_LOW,
		"In EventFilter_m_OKButton_actionAdapter.");

   this.adaptee = adaptee;

	Trace.traceAt(Trace.LEVEL_MEM,
		"EventFilter_m_OKButton_actionAdapter Created.");

	Trace.traceAt(Trace.LEVEL_LOW,
		"Out EventFilter_m_OKButton_actionAdapter.");

}


public void actionPerformed(ActionEvent e) {
	Trace.traceAt(Trace.LEVEL_LOW,
		"In EventFilter_m_OKButton_actionAdapter.actionPerformed.");

	// No event details reach the dialog; only the fact of the click is forwarded.
	adaptee.okPressed();

	Trace.traceAt(Trace.LEVEL_LOW,
		"Out EventFilter_m_OKButton_actionAdapter.actionPerformed.");

}

}
