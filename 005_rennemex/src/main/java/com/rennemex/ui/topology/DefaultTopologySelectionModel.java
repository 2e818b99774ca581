/*
 * Holds the current selection as an ordered Vector, where the last added object counts as the main
 * selection, and notifies TopologySelectionListeners after each change. Single additions and
 * removals send an event carrying the object itself with type 2 or 3. Replacements and bulk
 * changes send type 1 with the model as the object.
 */
package com.rennemex.ui.topology;

import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class DefaultTopologySelectionModel implements TopologySelectionModel 
{
    protected EventListenerList listenerList = new EventListenerList();
	Vector					selectionList;

	public DefaultTopologySelectionModel() 
	{
		selectionList = new Vector();
	}

	public void addSelectionListener(TopologySelectionListener listener) 
	{
		listenerList.add(TopologySelectionListener.class, listener);
	}

	public void removeSelectionListener(TopologySelectionListener listener) 
	{
		listenerList.remove(TopologySelectionListener.class, listener);
	}

	public int getListenerCount()
	{
		return listenerList.getListenerCount();
	}
	
	public int getCount() 
	{
		return selectionList.size();
	}

	public boolean isSelected( Object userObject ) 
	{
		return selectionList.contains(userObject);
	}

	/**
	 * Vector.lastElement throws NoSuchElementException when nothing is selected, so callers should
	 * check getCount first.
	 */
	public Object getSelection() 
	{
		return selectionList.lastElement();
	}

	/**
	 * The returned view is read-only but live, so it reflects later selection changes.
	 */
	public Collection getSelectionList() 
	{
		return Collections.unmodifiableCollection(selectionList);
	}

	public void getSelectionList( Collection collection ) 
	{
		collection.addAll(selectionList);
	}

	public void setSelection( Object userObject ) 
	{
		if ( userObject == null )
			throw new IllegalArgumentException();

		selectionList.removeAllElements();
		selectionList.addElement(userObject);
		fireEvent(1, this);
	}

	public void setSelectionList( Collection collection )
	{
		selectionList.clear();
		selectionList.addAll(collection);
		fireEvent(1, this);
	}

	public void addSelection( Object userObject ) 
	{
		if ( userObject == null )
			throw new IllegalArgumentException();

		// No duplicate check is made, so the same object can be listed twice, and removeSelection
		// then drops only one copy.
		selectionList.addElement(userObject);
		fireEvent(2, userObject);
	}

	public void addSelectionList( Collection collection )
	{
		selectionList.addAll(collection);
		fireEvent(1, this);
	}

	public void removeSelection( Object userObject ) 
	{
		if ( selectionList.removeElement(userObject) )
			fireEvent(3, userObject);
	}

	public void removeSelectionList(Collection collection) 
	{
		selectionList.removeAll(collection);
		fireEvent(1, this);
	}

	public void clearSelection() 
	{
		// The bulk methods fire even when nothing changed, but this method fires only if something
		// was selected.
		if ( !selectionList.isEmpty() )
		{
			selectionList.removeAllElements();
			fireEvent(1, this);
		}
	}

	protected void fireEvent( TopologySelectionEvent event ) 
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for ( int i = listeners.length-2; i >= 0; i -= 2 ) 
		{
			if ( listeners[i] == TopologySelectionListener.class )
				((TopologySelectionListener)listeners[i+1]).selectionChanged(event);
		}
	}

	protected void fireEvent( int type, Object object ) 
	{
		fireEvent(new TopologySelectionEvent(type, object));
	}
}
