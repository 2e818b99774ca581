package com.rennemex.util;

import java.util.EventListener;

/**
 * Notification of detected alarms.
 */
public interface AlarmListener extends EventListener
{
	public void alarmDetected(AlarmEntry alarm);
}
