/*
 * Relays each component-resized event, unchanged, to this_componentResized on the
 * EventFilterDialog held in adaptee; other ComponentAdapter callbacks stay empty.
 */
package com.rennemex.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class EventFilterDialog_this_componentAdapter extends ComponentAdapter
{

	EventFilterDialog	adaptee;

	EventFilterDialog_this_componentAdapter(EventFilterDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		adaptee.this_componentResized(e);
	}

}
