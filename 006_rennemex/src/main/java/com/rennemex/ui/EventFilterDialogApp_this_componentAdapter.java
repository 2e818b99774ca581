/*
 * Relays each component-resized event, unchanged, to this_componentResized on the
 * EventFilterDialogApp held in adaptee; other ComponentAdapter callbacks stay empty.
 */
package com.rennemex.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class EventFilterDialogApp_this_componentAdapter extends ComponentAdapter
{

	EventFilterDialogApp	adaptee;

	EventFilterDialogApp_this_componentAdapter(EventFilterDialogApp adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		adaptee.this_componentResized(e);
	}

}
