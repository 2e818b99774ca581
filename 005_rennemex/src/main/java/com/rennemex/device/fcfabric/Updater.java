/*
 * Base for updaters identified by an event code. Equality, hashing and ordering all use getEvent
 * alone, so two updaters with the same event are equal and sort together, whatever their subclass.
 */
package com.rennemex.device.fcfabric;

public abstract class Updater implements Comparable
{
    public abstract boolean update();

    /**
     * Throws unless a subclass overrides it.
     */
    public boolean update(Object[] args) {
	throw new UnsupportedOperationException();
    }

    public abstract int getEvent();

    public boolean equals(Object obj)
    {
	if (obj == null)
	    return false;
	if (obj instanceof Updater)
	    return getEvent() == ((Updater)obj).getEvent();
	return false;
    }

    public int hashCode()
    {
	return 13 + getEvent();
    }

    public int compareTo(Object rhs)
    {
	// A non-Updater argument throws ClassCastException.
	Updater rhsu = (Updater) rhs;
	if (getEvent() < rhsu.getEvent())
	    return -1;
	else if (getEvent() > rhsu.getEvent())
	    return 1;
	else
	    return 0;
    }

    public String toString() {
	return "Updater Event: " + getEvent();
    }
}
