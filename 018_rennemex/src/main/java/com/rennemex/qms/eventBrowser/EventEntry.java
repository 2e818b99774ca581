/*
 * Holds one logged event and defines the order in which events sort: by date, then severity, then
 * source text (falling back to source hash codes), then type, then description. Each constructed
 * entry takes the next value of a class-wide counter as its sequenceNumber, which plays no part in
 * ordering, equality or toString.
 */
package com.rennemex.qms.eventBrowser;

import java.util.Date;

/**
 * An event entry.
 * 
 */
public class EventEntry implements Comparable {
    public static final int SEVERITY = 0, TIMESTAMP = 1, SOURCE = 2, TYPE = 3,
    	DESCRIPTION = 4;
    
    /**
     * The source is kept only as its toString text, so the source argument must not be null. The
     * counter advances before the null description check, so a rejected entry still uses up a
     * sequence number.
     */
    public EventEntry(long time, int severity, Object source, String type,
        String description) {
        date = new Date(time);
	this.severity = new Integer(severity);
	this.source = source.toString();
        this.type = type;
	this.sequenceNumber = ++nextSequenceNumber;
	this.description = description;
	if (description == null) {
            throw new NullPointerException(type + ": " + source);
        }
    }

    public EventEntry(int severity, Object source, String type,
        String description) {
        this(System.currentTimeMillis(), severity, source, type, description);
    }

    public EventEntry(String description) {
        // Defaults to severity EventList.DEBUG (0), type "Generic" and the calling thread's text
        // as source.
        this(System.currentTimeMillis(), EventList.DEBUG,
            Thread.currentThread(), "Generic", description);
    }

    /**
     * Takes a sequence number but leaves every other field null, so the fields must be filled in
     * before compareTo, equals or toString is used.
     */
    public EventEntry() {
        this.sequenceNumber = ++nextSequenceNumber;
    }

    public int compareTo(Object object) {
        EventEntry entry = (EventEntry)object;
        int result;
	
	// Example: entries at 1000 ms and 2000 ms order by date alone; at the same millisecond,
	// severity 2 sorts before severity 4.
	if (!this.date.equals (entry.date)) {
            return this.date.compareTo (entry.date);
        }
	if (!this.severity.equals (entry.severity)) {
            return this.severity.compareTo (entry.severity);
        }
	if (!this.source.equals (entry.source)) {
            result = this.source.toString().compareTo(entry.source.toString());
	    if (result != 0) {
                return result;
            }
	    // Reached only when the source objects differ but their text matches.
	    result = this.source.hashCode() - entry.source.hashCode();
	    if (result != 0) {
                return result;
            }
	}
	if (!this.type.equals (entry.type)) {
            return this.type.compareTo (entry.type);
        }
	return this.description.compareTo (entry.description);
    };

    /*
     *	Maps a status code: 1 and 4 give 2, 2 gives 3, anything else gives 1.
     */
    public static int convertStatus(int statusSingleton) {
        switch (statusSingleton) {
            case 1:
	    case 4:
		return 2;
	    case 2:
		return 3;
	    default:
		return 1;
	}
    }

    public boolean equals(Object object) {
	if (!(object instanceof EventEntry)) {
            return false;
        }
	try {
            // Entries with equal fields are equal even when their sequence numbers differ.
            return compareTo(object) == 0;
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    public String toString() {
	StringBuffer r = new StringBuffer();
	r.append("[time=");
	r.append(date.getTime());
	r.append (",severity=");
	r.append(severity.toString());
	r.append (",source=\"");
	r.append(source.toString());
	r.append ("\",type=\"");
	r.append(type);
	r.append ("\",description=\"");
	r.append(description);
	r.append ("\"]");
	return r.toString();
    }

    public Date date;
    public Integer severity;
    public Object source;
    public String type;
    public String description;
    public long sequenceNumber;
    private static long nextSequenceNumber = 1;
}
