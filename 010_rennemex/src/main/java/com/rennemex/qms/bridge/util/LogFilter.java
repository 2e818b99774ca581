/*
 * Declares filtering or removal over LogEntry arrays and a test for one entry.
 */
package com.rennemex.qms.bridge.util;

public interface LogFilter
{
	public LogEntry[] filterAlarms(LogEntry[] listeners);
	public LogEntry[] removeAlarms(LogEntry[] listeners);
	public boolean alarmMatchesFilter(LogEntry currentListener);
}
