/*
 * Decides whether one EventEntry passes a set of criteria: a severity check, then an optional time
 * window, then optional substring matches on source, type and description. Each date or text
 * criterion applies only while its boolean flag is set, and accept returns false at the first
 * failed check, so later checks are skipped.
 */
package com.rennemex.ui.eventBrowser;

public class EventFilter
{
	public boolean acceptInfo = false;
	public boolean acceptNormal = false;
	public boolean acceptWarning = false;
	public boolean acceptCritical = false;
	public boolean acceptAlarm = false;

	public boolean filterAfterDate = false;
	public long afterDate = 0;
	public boolean filterBeforeDate = false;
	public long beforeDate = 0;

	public boolean filterSource = false;
	public String sourceFilter = null;
	public boolean filterType = false;
	public String typeFilter = null;
	public boolean filterDescription = false;
	public String descriptionFilter = null;

	public boolean accept(EventEntry event)
	{
		// The bands are tested from highest to lowest, so each severity lands in one band. For
		// example, 350 is below CRITICAL (400) but at least WARNING (300), so only acceptWarning
		// decides it. A severity below INFO, such as DEBUG (0), matches no band and passes this
		// step.
		if(event.severity.intValue() >= EventList.UNFILTERABLE)
		{
			if(!acceptAlarm)
				return false;
		} else if(event.severity.intValue() >= EventList.CRITICAL)
		{
			if(!acceptCritical)
				return false;
		} else if(event.severity.intValue() >= EventList.WARNING)
		{
			if(!acceptWarning)
				return false;
		} else if(event.severity.intValue() >= EventList.NORMAL)
		{
			if(!acceptNormal)
				return false;
		} else if(event.severity.intValue() >= EventList.INFO)
		{
			if(!acceptInfo)
				return false;
		}

		if(filterAfterDate)
		{
			// afterDate is inclusive and beforeDate exclusive, so an event stamped exactly at
			// afterDate passes and one stamped exactly at beforeDate is rejected.
			if(event.date.getTime() < afterDate)
				return (false);
		}

		if(filterBeforeDate)
		{
			if(event.date.getTime() >= beforeDate)
				return false;
		}

		if(filterSource)
		{
			// indexOf returns 0 for an empty filter string, so an enabled but empty text filter
			// accepts every event.
			if(event.source.toString().indexOf(sourceFilter) < 0)
				return false;
		}

		if(filterType)
		{
			if(event.type.indexOf(typeFilter) < 0)
				return false;
		}

		if(filterDescription)
		{
			if(event.description.indexOf(descriptionFilter) < 0)
				return false;
		}

		return true;
	}
}
