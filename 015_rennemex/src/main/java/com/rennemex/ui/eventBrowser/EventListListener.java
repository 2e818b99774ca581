package com.rennemex.ui.eventBrowser;

/**
 *	Listener notified of entries added to an EventList
 */
public interface EventListListener
{
	/** Event added to list */
	public void eventAdded(EventEntry event);
}
