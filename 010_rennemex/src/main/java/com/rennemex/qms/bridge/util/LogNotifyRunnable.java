/*
 * Delivers one LogEntry to a fixed listener array in order; LogManager queues it with invokeLater,
 * and run drops both references afterward.
 */
package com.rennemex.qms.bridge.util;

public class LogNotifyRunnable implements Runnable
{
	private LogEntry m_Log;
	private LogListener[] m_Listeners;
	
	public LogNotifyRunnable (LogEntry log, LogListener listeners[])
	{
		m_Log = log;
		m_Listeners = listeners;
	}
	

	public void run()
	{
		for (int i = 0; i < m_Listeners.length; i++)
		{
			m_Listeners[i].logDetected(m_Log);
		}
		m_Listeners = null;
		m_Log = null;
	}

}
