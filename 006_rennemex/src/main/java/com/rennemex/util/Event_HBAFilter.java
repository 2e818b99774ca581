/*
 * Lets callers keep or drop Event_HBAEntry arrays by a filter and test one entry against it.
 */
package com.rennemex.util;

public interface Event_HBAFilter
{
    public Event_HBAEntry[] filterEvent_HBAs(Event_HBAEntry[] in);
    public Event_HBAEntry[] removeEvent_HBAs(Event_HBAEntry[] in);
    public boolean alarmMatchesFilter( Event_HBAEntry alarm );
}
