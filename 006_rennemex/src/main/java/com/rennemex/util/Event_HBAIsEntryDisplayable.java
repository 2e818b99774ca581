/*
 * Declares the display test, with one overload each for Event_HBAEntry and EventEntry.
 */
package com.rennemex.util;

public interface Event_HBAIsEntryDisplayable
{
	public boolean isEntryDisplayable(Event_HBAEntry alarm);
	public boolean isEntryDisplayable(EventEntry alarm);
}
