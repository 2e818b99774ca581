package com.rennemex.util;

/** Run method for the Alarm Manager: tells each listener of one new alarm. */
public class AlarmNotifyRunnable implements Runnable
{
	private AlarmEntry m_Alarm;
	private AlarmListener[] m_Listeners;

	public AlarmNotifyRunnable(AlarmEntry alarm, AlarmListener[] listeners)
	{
		m_Alarm = alarm;
		m_Listeners = listeners;
	}

	public void run()
	{
		for (int i = 0; i < m_Listeners.length; i++)
			m_Listeners[i].alarmDetected(m_Alarm);
	}
}
