/*
 * Keeps a topology's node user objects and links in two lists and tells registered
 * TopologyListeners of each change. Each list is guarded by synchronizing on itself; removeNode
 * and removeAllNodes both lock nodeList before linkList. Adds and removes throw
 * IllegalStateException when the matching editable flag is off, but removeAllNodes and
 * removeAllLinks do not check the flags. Removing a node also drops every link that touches it.
 */
package com.rennemex.ui.topology;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.event.EventListenerList;

public class DefaultTopologyModel implements TopologyModel, Serializable 
{
	EventListenerList	listenerList;
	ArrayList			nodeList;
	ArrayList			linkList;		// really ArrayList<TopologyLink>, not Object
	boolean				nodeListIsEditable = true;
	boolean				linkListIsEditable = true;

	public DefaultTopologyModel()
	{
		listenerList = new EventListenerList();
		nodeList     = new ArrayList();
		linkList     = new ArrayList();
	}

	public void addTopologyListener( TopologyListener listener )
	{
		listenerList.add(TopologyListener.class, listener);
	}

	public void removeTopologyListener( TopologyListener listener )
	{
		listenerList.remove(TopologyListener.class, listener);
	}

	public int getListenerCount()
	{
		return listenerList.getListenerCount();
	}

	protected void fireTopologyChanged( TopologyEvent event )
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for ( int i = listeners.length-2; i >= 0; i -= 2 )
		{
			// EventListenerList keeps class/listener pairs in one flat array, so the loop steps by
			// two and reads the listener at i+1; with two listeners the array has four slots, i
			// visits 2 then 0, and the later-added listener is told first.
			if ( listeners[i] == TopologyListener.class )
				((TopologyListener)listeners[i+1]).topologyChanged(event);
		}
	}

	protected void fireTopologyChanged( int type, Object object )
	{
		fireTopologyChanged(new TopologyEvent(this, type, object));
	}

	/**
	 * Fired after a wholesale clear instead of one event per removed item.
	 */
	protected void fireTopologyExpired()
	{
		fireTopologyChanged(new TopologyEvent(this));
	}

	protected void fireNodeInserted( Object object )
	{
		fireTopologyChanged(new TopologyEvent(this, TopologyEvent.INSERT, object));
	}

	protected void fireNodeDeleted( Object object )
	{
		fireTopologyChanged(new TopologyEvent(this, TopologyEvent.DELETE, object));
	}

	protected void fireNodeMoved( Object object )
	{
		fireTopologyChanged(new TopologyEvent(this, TopologyEvent.MOVED, object));
	}

	protected void fireNodeChanged( Object object )
	{
		fireTopologyChanged(new TopologyEvent(this, TopologyEvent.CHANGE, object));
	}

	/**
	 * Link events reuse the INSERT and DELETE types of node events; listeners tell them apart by
	 * the object carried.
	 */
	protected void fireLinkAdded( TopologyLink link )
	{
		fireTopologyChanged(new TopologyEvent(this, TopologyEvent.INSERT, link));
	}

	protected void fireLinkRemoved( TopologyLink link )
	{
		fireTopologyChanged(new TopologyEvent(this, TopologyEvent.DELETE, link));
	}

	public int getNodeCount()
	{
		return nodeList.size();
	}

	public boolean isNodeListEditable()
	{
		return nodeListIsEditable;
	}

	public void setNodeListEditable( boolean editable )
	{
		nodeListIsEditable = editable;
	}

	public boolean containsNode(Object userObject )
	{
		synchronized(nodeList)
		{
			return nodeList.contains(userObject);
		}
	}

	public void getNodes( Collection bucket )
	{
		synchronized(nodeList)
		{
			bucket.addAll(nodeList);
		}
	}

	/**
	 * Hands back the live list's iterator without taking the lock; the Collection overload copies
	 * the list under the lock instead.
	 */
	public Iterator getNodes()
	{
		return nodeList.iterator();
	}

	public Iterator getAllLinks()
	{
		return linkList.iterator();
	}

	public void getAllLinks( Collection bucket )
	{
		synchronized(linkList)
		{
			bucket.addAll(linkList);
		}
	}

	public boolean addNode( Object userObject ) throws IllegalStateException 
	{
		// Null is rejected before the editable check, so a null argument gives
		// IllegalArgumentException even when the list is not editable.
		if ( userObject == null )
			throw new IllegalArgumentException("object=" + userObject);

		if ( !nodeListIsEditable )
			throw new IllegalStateException("node list is not editable");

		boolean list_changed = false;

		synchronized (nodeList) 
		{
			// Duplicates are found by equals; adding the same object again returns false and fires
			// nothing.
			if ( !nodeList.contains(userObject) )
			{
				list_changed = true;
				nodeList.add(userObject);
			}
		}

		// The event is fired after the lock is released, so listeners run without holding
		// nodeList.
		if ( list_changed )
			fireNodeInserted(userObject);

		return list_changed;
	}

	public boolean removeNode( Object userObject ) throws IllegalStateException, NoSuchElementException 
	{
		if ( !nodeListIsEditable )
			throw new IllegalStateException("node list is not editable");

		// Attempt to delete this node from the node list
		synchronized (nodeList) 
		{
			if ( nodeList.remove(userObject) )
			{
				// Also, remove all links to this node
				synchronized (linkList) 
				{
					for ( Iterator iterator = linkList.iterator(); iterator.hasNext(); ) 
					{
						TopologyLink link = (TopologyLink)iterator.next();
						// Matching links are dropped here with no link-removed event; listeners
						// get only the node deletion.
						if ( link.hasEndPoint(userObject) )
						{
							iterator.remove();
						}
					}
				}
				// Unlike addNode, this fires while still holding nodeList.
				fireNodeDeleted(userObject);
				return true;
			}
			return false;
		}
	}

	public void removeAllNodes() 
	{
		synchronized (nodeList) 
		{
			synchronized (linkList) 
			{
				nodeList.clear();
				linkList.clear();
			}
		}
		fireTopologyExpired();
	}

	public int getLinkCount()
	{
		return linkList.size();
	}
	
	public boolean isLinkListEditable()
	{
		return linkListIsEditable;
	}

	public void setLinkListEditable( boolean editable )
	{
		linkListIsEditable = editable;
	}

	public boolean addLink( TopologyLink link ) throws IllegalStateException 
	{
		if ( !linkListIsEditable )
			throw new IllegalStateException("link list is not editable");

		boolean list_changed = false;

		synchronized (linkList) 
		{
			// TopologyLink.equals matches endpoints in either order, so a link from A to B and one
			// from B to A count as the same, and the second add returns false.
			if ( !linkList.contains(link) )
			{
				linkList.add(link);
				list_changed = true;
			}
		}

		if ( list_changed )
			fireLinkAdded(link);

		return list_changed;
	}

	public boolean removeLink( TopologyLink link ) throws IllegalStateException, NoSuchElementException 
	{
		if ( !linkListIsEditable )
			throw new IllegalStateException("link list is not editable");

		boolean list_changed = false;

		synchronized (linkList) 
		{
			// remove returns false when the link is absent, and then no event is fired.
			list_changed = linkList.remove(link);
		}

		if ( list_changed )
			fireLinkRemoved(link);

		return list_changed;
	}

	public void removeAllLinks() 
	{
		synchronized (linkList) 
		{
			linkList.clear();
		}
		fireTopologyExpired();
	}
}
