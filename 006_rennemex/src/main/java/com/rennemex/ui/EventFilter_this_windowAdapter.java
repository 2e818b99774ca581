/*
 * Relays the window-closing event of an EventFilterDialog to the dialog's windowClosing method, in
 * the same way the other window adapter does for EventFilterDialogApp.
 */
package com.rennemex.ui;

import com.rennemex.util.Trace;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EventFilter_this_windowAdapter extends WindowAdapter {

EventFilterDialog	adaptee;

	EventFilter_this_windowAdapter(EventFilterDialog adaptee)
   {
		Trace.traceAt(Trace.LEVEL_LOW,
			"In EventFilter_this_windowAdapter.");

	   this.adaptee = adaptee;

		Trace.traceAt(Trace.LEVEL_MEM,
			"EventFilter_this_windowAdapter Created.");

		Trace.traceAt(Trace.LEVEL_LOW,
			"Out EventFilter_this_windowAdapter.");

   }

   /**
    * Only windowClosing is overridden, so other window events fall back to WindowAdapter's empty
    * handlers.
    */
   public void windowClosing(WindowEvent e) {
		Trace.traceAt(Trace.LEVEL_LOW,
			"In EventFilter_this_windowAdapter.windowClosing.");

      adaptee.windowClosing();

		Trace.traceAt(Trace.LEVEL_LOW,
			"Out EventFilter_this_windowAdapter.windowClosing.");

   }

}
