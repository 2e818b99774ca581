package com.rennemex.util;

import java.util.EventListener;

/**
* Notification of detected alarms.
*/

public interface Event_HBAListener extends EventListener {

	/**
	 * Called with each alarm entry once it has been detected.
	 */
	public void alarmDetected(Event_HBAEntry e);

}
