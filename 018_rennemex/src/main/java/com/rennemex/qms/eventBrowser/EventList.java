/*
 * Keeps a bounded, ordered log of event entries in the tree inherited from AvlTree, shared through
 * a lazily created singleton. Entries arrive through add, often via the enter helpers that build
 * an EventEntry. Each insertion and eviction is reported to the registered listeners.
 * Registration, notification and add share the list's monitor, so listener callbacks run while
 * that lock is held.
 */
package com.rennemex.qms.eventBrowser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Event list
 */
public class EventList extends AvlTree {
    /**
     * Severity levels double as indices into severityString, so WARNING (2) maps to "WARNING".
     */
    public static final int DEBUG = 0, INFO = 1, WARNING = 2, CRITICAL = 3,
	ALARM = 4;

    public static String severityString[] = {
        "DEBUG",
        "INFO",
        "WARNING",
        "CRITICAL",
        "ALARM",
    };

    private static EventList instance;

    /**
     * Synchronized so concurrent first callers create only one shared list, capped at the default
     * 1500 entries.
     */
    public static synchronized EventList instance(){
        if (instance == null) instance = new EventList();
        return instance;
    }
    /**
     * Listeners are called in registration order. Duplicates are kept, so a listener registered
     * twice is notified twice.
     */
    private ArrayList listenerList = new ArrayList(2);

    public synchronized void addListener(EventListListener l) {
        listenerList.add(l);
    }

    public synchronized void removeListener(EventListListener l) {
        listenerList.remove(l);
    }

    public synchronized void fireEntryRemoved(EventEntry e) {
        for(Object con: listenerList){
            if (con instanceof EventListListener){
                EventListListener listener = (EventListListener) con;
                listener.eventRemoved(e);
            }
        }
    }

    public synchronized void fireEntryAdded(EventEntry e) {
        for(Object con: listenerList){
            if (con instanceof EventListListener){
                EventListListener listener = (EventListListener) con;
                listener.eventAdded(e);
            }
        }
    }

    private static final int DEFAULT_MAX_EVENT_COUNT = 1500;

    private int maxEventCount;
    
    public EventList(int maxEventCount) {
        this.maxEventCount = maxEventCount;
    }

    public EventList() {
        this(DEFAULT_MAX_EVENT_COUNT);
    }

    public EventList(EventListListener cons) {
        this();
        addListener(cons);
    }

    /**
     * The list is full when its size equals the cap exactly; with assertions enabled, a size above
     * the cap fails the assertion.
     */
    public boolean isFull() {
        assert size() <= maxEventCount : "size=" + size() + ", max size=" + maxEventCount;
        return size() == maxEventCount;
    }

    /**
     * When the list is full, the entry at index 0 is removed only if the new entry compares
     * greater than it. Otherwise the new entry is refused and false is returned. The result is
     * true only if the insert happened; if the tree refuses it, the removed entry is put back.
     */
    public synchronized boolean add(Object object) {
    	if (!(object instanceof EventEntry)) {
            throw new IllegalArgumentException("Not an EventEntry: " + object);
        }
    	boolean result = false;
    	EventEntry event = null;
    	
    	if (isFull()) {
            event = (EventEntry) get(0);
            // Ties are refused too: an incoming entry that compares equal to the index-0 entry is
            // dropped, and nothing is evicted.
            if (event.compareTo(object) >= 0) {
                return false;
            }

            if (remove(event)) {
                fireEntryRemoved(event);
            } else {
                assert false;
            }
        }
	
    	// Listeners see the eviction before the addition. If the tree refuses the new entry,
    	// restoring the evicted one fires eventAdded for it, but add still returns false.
    	if (super.add(object)) {
            result = true;
            fireEntryAdded((EventEntry)object);
        } else if (event != null && super.add(event)) {
            fireEntryAdded(event);
        }
        return result;
    }

    public void enter(long date, int severity, Object source, String type,
        String description) {
        add(new EventEntry(date, severity, source, type, description));
    }

    public void enter(int severity, Object source, String type,
        String description) {
        add(new EventEntry(severity, source, type, description));
    }

    public void enter(String description) {
        add(new EventEntry(description));
    }

    /**
     * Each hasNext call rechecks size(), so entries added between calls are visited.
     */
    class EventListIterator implements Iterator {
        EventListIterator() {
            this.position = 0;
        }

        public boolean hasNext() {
            return this.position < size();
        }

        public Object next() {
            try {
                // The out-of-range failure from get becomes the NoSuchElementException that the
                // Iterator contract requires.
                return get(this.position++);
            } catch (IndexOutOfBoundsException xcept) {
                throw new NoSuchElementException();
            }
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        int position;
    }

    public Iterator iterator() {
        return new EventListIterator();
    }

} // end class EventList
