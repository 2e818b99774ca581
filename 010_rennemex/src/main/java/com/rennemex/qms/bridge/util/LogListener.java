/*
 * Callback for each new LogEntry, invoked by LogNotifyRunnable.
 */
package com.rennemex.qms.bridge.util;

import java.util.EventListener;

public interface LogListener extends EventListener
{
	public void logDetected(LogEntry newLog);
}
