package com.rennemex.util;

/**
 * Selects or drops alarm entries from an array, or tests a single entry.
 */
public interface AlarmFilter
{
	public AlarmEntry[] filterAlarms(AlarmEntry[] in);
	public AlarmEntry[] removeAlarms(AlarmEntry[] in);
	public boolean alarmMatchesFilter(AlarmEntry alarm);
}
