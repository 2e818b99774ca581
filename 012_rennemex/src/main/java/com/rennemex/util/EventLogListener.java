package com.rennemex.util;

import java.util.EventListener;

/**
 * Notification of entries added to the event log.
 */
public interface EventLogListener extends EventListener
{
	public void eventLogged(EventEntry event);
}
