package com.rennemex.util;

/** Run method for the Event Manager: tells each listener of one new event. */
public class EventLogNotifyRunnable implements Runnable
{
	private EventEntry m_Event;
	private EventLogListener[] m_Listeners;

	public EventLogNotifyRunnable(EventEntry event, EventLogListener[] listeners)
	{
		m_Event = event;
		m_Listeners = listeners;
	}

	public void run()
	{
		for (int i = 0; i < m_Listeners.length; i++)
			m_Listeners[i].eventLogged(m_Event);
	}
}
