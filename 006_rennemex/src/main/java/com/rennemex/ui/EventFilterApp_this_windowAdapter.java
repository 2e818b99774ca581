/*
 * Relays the AWT window-closing event of an EventFilterDialogApp window to that dialog's own
 * windowClosing method, so the dialog holds the close logic while this WindowAdapter only supplies
 * the listener hook.
 */
package com.rennemex.ui;

import com.rennemex.util.Trace;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EventFilterApp_this_windowAdapter extends WindowAdapter
{

	/**
	 * Dialog that receives the forwarded close; set once in the constructor.
	 */
	EventFilterDialogApp	adaptee;

	EventFilterApp_this_windowAdapter(EventFilterDialogApp adaptee)
	{
		Trace.traceAt(Trace.LEVEL_LOW,
			"In EventFilter_this_windowAdapter.");

		this.adaptee = adaptee;

		Trace.traceAt(Trace.LEVEL_MEM,
			"EventFilter_this_windowAdapter Created.");

		Trace.traceAt(Trace.LEVEL_LOW,
			"Out EventFilter_this_windowAdapter.");

	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		Trace.traceAt(Trace.LEVEL_LOW,
			"In EventFilter_this_windowAdapter.windowClosing.");

		adaptee.windowClosing();

		Trace.traceAt(Trace.LEVEL_LOW,
			"Out EventFilter_this_windowAdapter.windowClosing.");

	}

}
