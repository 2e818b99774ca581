package com.rennemex.ui.eventBrowser;

import java.util.Date;

/**
 *	Entry in the Event Log
 */
public class EventEntry implements Comparable
{
	/** Column for severity */
	public static final int SEVERITY = 0;
	/** Column for timestamp */
	public static final int TIMESTAMP = 1;
	/** Column for source */
	public static final int SOURCE = 2;
	/** Column for event type */
	public static final int TYPE = 3;
	/** Column for event description */
	public static final int DESCRIPTION = 4;

	/** Timestamp */
	public Date date;
	/** Severity of this event; one of DEBUG, INFO, WARNING, CRITICAL */
	public Integer severity;
	/** Origin of this event (e.g. "Topology Discovery") */
	public Object source;
	/** Type of this event (e.g. "unexpected port state DOWN") */
	public String type;
	/** Full description text */
	public String description;
	/** Sequence Number */
	public long sequenceNumber;

	/** Source of unique sequence numbers for new instances */
	private static long nextSequenceNumber = 1;

	/**
		Create an Event Entry
		@param time Time (milliseconds since January 1, 1970, 00:00:00 GMT)
		@param severity Severity of the event; one of DEBUG, INFO, WARNING, CRITICAL
		@param source Origin of the event; usually a String, but could be anything
		@param type Short event type (e.g., "unexpected port state DOWN")
		@param description Full description of the event.
	*/
	public EventEntry(long time, int severity, Object source, String type, String description)
	{
		this.date = new Date(time);
		this.severity = new Integer(severity);
		// Stores the source's string form, so a null source throws here and a Thread source
		// becomes its toString text; compareTo and EventFilter then work on that String.
		this.source = source.toString(); // so source can be cut and pasted
		this.type = type;
		// Pre-increment from an initial 1, so the first entry gets 2 and the next gets 3; the
		// no-argument constructor draws from the same counter.
		this.sequenceNumber = ++nextSequenceNumber;

		this.description = description;

		// A null description is rejected only after every field is assigned, with type and source
		// as the message; compareTo relies on description being non-null.
		if(description == null)
			throw new NullPointerException(type + ": " + source);
	}


	/**
		Create an Event Entry
		@param severity Severity of the event; one of DEBUG, INFO, WARNING, CRITICAL
		@param source Origin of the event; usually a String, but could be anything
		@param type Short event type (e.g., "unexpected port state DOWN")
		@param description Full description of the event.
	*/
	public EventEntry(int severity, Object source, String type, String description)
	{
		this(System.currentTimeMillis(), severity, source, type, description);
	}


	/**
		Create an Event Entry with the given description
		@param description The cryptic description of the event
	*/
	public EventEntry(String description)
	{
		// Defaults are DEBUG severity, the calling thread as source and the type "Generic".
		this(System.currentTimeMillis(), EventList.DEBUG, Thread.currentThread(), "Generic", description);
	}


	/** ! Do not use this method !; this constructor exists for subclassing only */
	public EventEntry()
	{
		// This constructor is here solely for allowing subclasses
		// who wish to assign some of these non-final fields.
		this.sequenceNumber = ++nextSequenceNumber;
	}


	/**
		Lexically compare this event with another; used to quickly sort Events
		@param another The other EventEntry
		@return negative, zero or positive as this event sorts before, equal to or after the other
	*/
	public int compareTo(Object other)
	{
		// Order is source text, then time, then description; severity and type are ignored. A
		// non-EventEntry argument fails this cast with ClassCastException.
		EventEntry another = (EventEntry)other;
		if(!this.source.equals(another.source))
		{
			int result;

			result = this.source.toString().compareTo(another.source.toString());
			if(result != 0)
				return result;
			// Different sources with identical text are split by hash code, so they do not compare
			// equal.
			result = this.source.hashCode() - another.source.hashCode();
			if(result != 0)
				return result;
		}

		// Compared rather than subtracted, because the long difference may not fit the int result.
		if(this.date.getTime() != another.date.getTime())
		{
			return this.date.getTime() < another.date.getTime() ? -1 : 1;
		}

		return description.compareTo(another.description);
	}

	/**	Convert Severity of Events into Threshold Severity */
	public static int convertStatus(int status)
	{
		// Maps 0, 1 and 2 to NORMAL, WARNING and CRITICAL; anything else gives INFO, e.g.
		// convertStatus(1) is 300 and convertStatus(7) is 100.
		switch(status)
		{
			case 0 :
				return EventList.NORMAL;

			case 1 :
				return EventList.WARNING;

			case 2 :
				return EventList.CRITICAL;

			default :
				return EventList.INFO;
		}
	}

	/**
		Lexically compare this event with another
		@param another The other EventEntry
		@return true if both have identical fields; false otherwise
	*/
	public boolean equals(Object other)
	{
		if(!(other instanceof EventEntry))
		{
			return false;
		}
		try
		{
			// Equal means compareTo gives 0, so entries that differ only in severity or type are
			// equal.
			return compareTo(other) == 0;
		} catch(IllegalArgumentException ex)
		{
			return false;
		}
	}

	/**
		Convert to String
		@return String representation of this Event
	*/
	public String toString()
	{
		StringBuffer text = new StringBuffer();

		text.append("[time=");
		text.append(this.date.getTime());
		text.append(",severity=");
		text.append(this.severity.toString());

		text.append(",source=\"");
		text.append(this.source.toString());
		text.append("\",type=\"");
		text.append(this.type);

		text.append("\",description=\"");
		text.append(this.description);

		text.append("\"]");
		return text.toString();
	}
}
