package com.rennemex.qms.eventBrowser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 *  Singleton list of EventEntries. Supports listeners for added/removed events
 */
public class EventList extends AvlTree {

   // Acceptable event priority levels
   public static final int  DEBUG       = 0;
   public static final int  INFO        = 1;
   public static final int  WARNING     = 2;
   public static final int  CRITICAL    = 3;
   public static final int  ALARM       = 4;

   // These strings must be kept aligned with above severity summaries
   public static String[]   severityString = {
      "DEBUG",
      "INFO",
      "WARNING",
      "CRITICAL",
      "ALARM"
   };

   /**
    * Created lazily by instance(). The public constructors can still make separate lists.
    */
   private static EventList instance;        // Singleton pattern
   private ArrayList listenerList = new ArrayList(2);
   /**
    * Once size reaches maxEventCount, add evicts the smallest entry before inserting a new one.
    */
   private static final int DEFAULT_MAX_EVENT_COUNT = 1500;
   private int              maxEventCount;

/**
 * Event list constructor
 */
public EventList(int maxEventCount) 
{
   super();
   this.maxEventCount = maxEventCount;
}

/**
 * Event list constructor
 */
public EventList() {
     this(DEFAULT_MAX_EVENT_COUNT);
}

/**
 * Constructor with a single listener
 */
public EventList(EventListListener listener) {
   this();
   addListener(listener);
}

/**
 * Singleton pattern: instance() creates if necessary and 
 * returns singleton instance
 * 
 * @return EventList singleton instance
 */
public synchronized static EventList instance() {
   if (instance == null)
      instance = new EventList();
   return instance;
}

/**
 * Add a listener
 * 
 * @param listener EventListListener
 */
public synchronized void addListener(EventListListener listener) {
   this.listenerList.add(listener);
}

/**
 * Remove a listener
 * 
 * @param listener EventListListener
 */
public synchronized void removeListener(EventListListener listener) {
   this.listenerList.remove(listener);
}

/**
 * Distributes event remove events to listeners
 */
public synchronized void fireEntryRemoved(EventEntry removedEvent) {
      // Entries that are not EventListListener are skipped.
      for (Iterator it = listenerList.iterator(); it.hasNext(); ) {
         Object o = it.next();
         if (o instanceof EventListListener)
            ((EventListListener)o).eventRemoved(removedEvent);
      }
}

/**
 * Distributes event add events to listeners
 */
public synchronized void fireEntryAdded(EventEntry addedEvent) {
   for (Iterator it = listenerList.iterator(); it.hasNext(); ) {
      Object o = it.next();
      if (o instanceof EventListListener)
         ((EventListListener)o).eventAdded(addedEvent);
   }
}

/**
 * @return true if maximum event count has been reached, otherwise false
 */
public boolean isFull() {
   // Size must never exceed maxEventCount. add keeps this true by evicting before it inserts when
   // the list is full.
   assert(size() <= maxEventCount): "size=" + size() + ", max size=" + maxEventCount;
   return (size() == maxEventCount);
}

/**
 * General add method. If maximum number of events has been reached,
 * two results are possible:
 * <ul>
 *   <li>The incoming event is not greater than the smallest event in
 *       the list. In this case, then add returns false with the list unchanged</li>
 *   <li>The incoming event is greater than the smallest event in the list.
 *       In this case, the smallest event is removed, the listeners notified,
 *       and then the incoming event is inserted into the list and the listeners
 *       notified</li>
 * </ul>
 * <p>
 * <b>Note:</b> this method throws IllegalArgumentException if
 * the incoming object is not an event entry.
 * 
 * @param o   object, must be an EventEntry
 * @return true if event was added, otherwise false (see above)
 */
public synchronized boolean add(Object o) {
   // Do not enter a non-eventEntry into
   // this list
   //
   if (! (o instanceof EventEntry))
      throw new IllegalArgumentException("Not an EventEntry: " + o);
   boolean entered = false;
   EventEntry smallest = null;

   // When the list is full, index 0 holds the smallest entry by compareTo. An incoming entry must
   // compare strictly greater to displace it, so an equal entry is rejected. Listeners hear about
   // the removal before the addition.
   if (this.isFull()) {
      // Save smallest entry
      smallest = (EventEntry) this.get(0);
      // Do not enter incoming event if newer events are in place
      if (smallest.compareTo(o) >= 0)
         return false;
      else {
         // remove smallest event. 
         if (remove(smallest)) {
            fireEntryRemoved(smallest);
         }
         else
         
            // This should never happen because we checked list size above
            // before removing
            assert(false);
      }
   }
      
   if (super.add(o)) {
      fireEntryAdded((EventEntry)o);
      entered = true;
   }
   else if (smallest != null && super.add(smallest))
      fireEntryAdded(smallest);
   
   return entered;
}

/**
 * Enter an entry, first creating it
 * 
 * @param dateTime       long (Java dateTime format)
 * @param severity       int    severity level
 * @param source         Object object source
 * @param type           String type of event, displayed 
 *                       in event viewer
 * @param description    String description, shown
 *                       in event viewer
 */
public void enter(long dateTime, int severity, Object source, String type, String description) {
      EventEntry entry = new EventEntry(dateTime, severity, source, type, description);
      add(entry);
}

/**
 *  Enter an entry, first creating it
 * 
 * @param severity       int    severity level
 * @param source         Object object source
 * @param type           String type of event, displayed 
 *                       in event viewer
 * @param description    String description, shown
 *                       in event viewer
 */
public void enter(int severity, Object source, String type, String description) {
   EventEntry entry = new EventEntry(severity, source, type, description);
   add(entry);
}

/**
 * Enter an entry, first creating it
 * 
 * @param description    String description, shown
 *                       in event viewer
 */
public void enter(String description) {
   EventEntry entry = new EventEntry(description);
   add(entry);
}

/**
 * Walks the list by index, so entries added during iteration can shift positions. remove is
 * unsupported.
 */
public Iterator iterator() {
   return new EventListIterator();
}

/**
 * Inner class to support event iterator
 *
 */
class EventListIterator implements Iterator {
   int position = 0;
   
   public boolean hasNext() {
      return position < EventList.this.size();
   }
   
   public Object next() {
      try {
         // The position advances before get runs. A failing get becomes NoSuchElementException, as
         // the Iterator contract requires.
         return EventList.this.get(position++);
      }
      catch (IndexOutOfBoundsException ex) {
         throw new NoSuchElementException();
      }
   }
   
   public void remove() {
      throw new java.lang.UnsupportedOperationException();
   }
}

}
