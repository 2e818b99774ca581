package com.rennemex.ui.eventBrowser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 *	Event Log
 */
public class EventList extends Vector
{
	/**
	 * Severity levels are spaced by 100. EventFilter treats each level as the bottom of a band,
	 * and UNFILTERABLE and above forms the alarm band.
	 */
	public static final int DEBUG = 0;
	public static final int INFO = 100;
	public static final int NORMAL = 200;
	public static final int WARNING = 300;
	public static final int CRITICAL = 400;
	public static final int UNFILTERABLE = 500;

	/** singleton pattern */
	private static EventList instance;
	/** registered list listeners */
	private ArrayList listenerList;

	/** Create an Event List */
	public EventList()
	{
		// Initial capacity is 2; it grows if more listeners register.
		this.listenerList = new ArrayList(2);
	}


	/** Create an Event List with a listener */
	public EventList(EventListListener listener)
	{
		this();

		this.addListener(listener);
	}


	/** Shared Event List, created on first use */
	public synchronized static EventList instance()
	{
		// Synchronized, so concurrent first calls still create only one shared list.
		if(instance == null)
			instance = new EventList();
		return instance;
	}


	public synchronized void addListener(EventListListener list)
	{
		listenerList.add(list);
	}


	public synchronized void removeListener(EventListListener list)
	{
		listenerList.remove(list);
	}


	/**
	 * Listeners run in registration order on the thread that added the entry, while this list's
	 * lock is held.
	 */
	public synchronized void fireEntryAdded(EventEntry entry)
	{
		for(Iterator iter = listenerList.iterator(); iter.hasNext();)
		{
			Object obj;

			obj = iter.next();
			if(obj instanceof EventListListener)
				((EventListListener)obj).eventAdded(entry);
		}
	}


	public boolean add(Object object)
	{
		// Only EventEntry objects may be stored; anything else throws IllegalArgumentException
		// before the list changes.
		if(!(object instanceof EventEntry))
			throw new IllegalArgumentException("Not an EventEntry: " + object);

		// Listeners are told of an entry only after it is stored, so they can already find it in
		// the list.
		if(super.add(object))
		{
			fireEntryAdded((EventEntry)object);
			return true;
		}
		return false;
	}

	/**	Adds an entry to the List */
	public void enter(long time, int severity, Object source, String type, String description)
	{
		add(new EventEntry(time, severity, source, type, description));
	}

	/**	Adds an entry to the List */
	public void enter(int severity, Object source, String type, String description)
	{
		add(new EventEntry(severity, source, type, description));
	}

	/**	Adds an entry to the List */
	public void enter(String description)
	{
		add(new EventEntry(description));
	}


	/** Read-only iterator over the list; remove is not supported */
	class EventListIterator implements java.util.Iterator
	{
		int	position;

		EventListIterator()
		{
			this.position = 0;
		}

		/**
		 * Checks the current size on every call, so entries added during a scan are reached too.
		 */
		public boolean hasNext()
		{
			return position < EventList.this.size();
		}

		public Object next()
		{
			try
			{
				return EventList.this.get(position++);
			} catch(IndexOutOfBoundsException ex)
			{
				throw new NoSuchElementException();
			}
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}


	/**
		Create an EventList iterator - mostly used for scanning
		@return List iterator for scanning from beginning
	*/
	public java.util.Iterator iterator()
	{
		return new EventListIterator();
	}
}
