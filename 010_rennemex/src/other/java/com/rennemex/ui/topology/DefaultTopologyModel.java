/*
 * Keeps a topology as two lists, nodes (any non-null object) and TopologyLink links, and tells
 * registered TopologyListeners about each change. Each mutator first checks the editable flag for
 * its list, then changes that list while holding the list's own lock, then fires an event.
 * Removing a node also drops every link whose endpoint equals it. Events carry a numeric
 * condition: 2 for inserts and link additions, 3 for deletions and link removals, 4 for a move and
 * 5 for a change. The bulk clears send one expired event instead.
 */
package com.rennemex.ui.topology;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.event.EventListenerList;

/**
 * The DefaultTopologyModel class implements the default model for a Topology;
 * contains an unordered list of nodes and an unordered list of links.
 */


public class DefaultTopologyModel implements TopologyModel, Serializable {


    EventListenerList listenerList = new EventListenerList();

    /**
     * Each list doubles as the lock for its own reads and writes. The editable flags are read
     * without any lock.
     */
    ArrayList nodeList = new ArrayList();
    boolean nodeListIsEditable = true;
    ArrayList linkList = new ArrayList();
    boolean linkListIsEditable = true;

    public DefaultTopologyModel() {
    }


    public void addTopologyListener(TopologyListener l) {
        listenerList.add(TopologyListener.class, l);
    }

    public void removeTopologyListener(TopologyListener l) {
        listenerList.remove(TopologyListener.class, l);
    }

    /**
     * Returns the total number of listeners for this component.
     *
     * @return the total number of listeners.
     */
    public int getListenerCount() {
        return listenerList.getListenerCount();
    }

    /**
     * EventListenerList keeps a flat array of (class, listener) pairs, so the loop steps by 2 from
     * the last pair. With A then B registered, the array is [TopologyListener.class, A,
     * TopologyListener.class, B], so i starts at 2 and B is told before A.
     */
    protected void fireTopologyChanged(TopologyEvent te) {

        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]== TopologyListener.class) {
                ((TopologyListener)listeners[i+1]).topologyChanged(te);
            }
        }

    }

    protected void fireTopologyChanged(int condition, Object target) {
        fireTopologyChanged(new TopologyEvent(this, condition, target));
    }

    protected void fireTopologyExpired() {
        fireTopologyChanged(new TopologyEvent(this));
    }

    /**
     * Nodes and links share conditions 2 and 3, so a listener must inspect the target to tell
     * which kind changed.
     */
    protected void fireNodeInserted(Object obj) {
        fireTopologyChanged(new TopologyEvent(this, 2, obj));
    }

    protected void fireNodeDeleted(Object obj) {
        fireTopologyChanged(new TopologyEvent(this, 3, obj));
    }

    protected void fireNodeMoved(Object obj) {
        fireTopologyChanged(new TopologyEvent(this, 4, obj));
    }

    protected void fireNodeChanged(Object obj) {
        fireTopologyChanged(new TopologyEvent(this, 5, obj));
    }

    protected void fireLinkAdded(TopologyLink link) {
        fireTopologyChanged(new TopologyEvent(this, 2, link));
    }

    protected void fireLinkRemoved(TopologyLink link) {
        fireTopologyChanged(new TopologyEvent(this, 3, link));
    }

    public int getNodeCount() {
        return nodeList.size();
    }

    public boolean isNodeListEditable() {
        return nodeListIsEditable;
    }

    public void setNodeListEditable(boolean isEditable) {
        nodeListIsEditable = isEditable;
    }

    public boolean containsNode(Object obj) {
        synchronized(nodeList) {
            return nodeList.contains(obj);
        }
    }

    /**
     * The copy is made under the lock, so the caller gets a snapshot of one consistent state.
     */
    public void getNodes(Collection result) {
        synchronized (nodeList) {
            result.addAll(nodeList);
        }
    }

    /**
     * The list's live iterator is returned without a lock; if the list changes while it is in use,
     * ArrayList's iterator throws ConcurrentModificationException on the next step.
     */
    public Iterator getNodes() {
        return nodeList.iterator();
    }

    public Iterator getAllLinks() {
        return linkList.iterator();
    }

    public void getAllLinks(Collection result) {
        synchronized(linkList) {
            result.addAll(linkList);
        }
    }

    public boolean addNode(Object obj) throws IllegalStateException {

        // Null is checked before the editable flag, so a null passed to a locked list still gets
        // IllegalArgumentException.
        if (obj == null) throw new IllegalArgumentException("object=" + obj);
        if (!nodeListIsEditable) throw new IllegalStateException("node list is not editable");

        boolean addedNode = false;
        synchronized(nodeList){
            // Duplicates are found by equals; adding an equal object returns false and fires no
            // event.
            if (!nodeList.contains(obj)) {
                addedNode = true;
                nodeList.add(obj);
            }
        }
        if (addedNode) fireNodeInserted(obj);

        return addedNode;
    }

    public boolean removeNode(Object obj) throws IllegalStateException, NoSuchElementException {

        if (!nodeListIsEditable) throw new IllegalStateException("node list is not editable");

        synchronized (nodeList) {
            // remove drops the first equal element and returns false when none is present, in
            // which case no links are touched.
            if (nodeList.remove(obj)) {
                // also remove links that touch the removed node
                synchronized (linkList) {
                    for (Iterator it = linkList.iterator(); it.hasNext();) {
                        TopologyLink link = (TopologyLink) it.next();
                        // Dropped links fire no events of their own; listeners only get the single
                        // node-deleted event below, which is sent while nodeList is still locked.
                        if (link.getEndPoint1().equals(obj) || link.getEndPoint2().equals(obj)) {
                            // remove any links to this object
                            it.remove();
                        }
                    }
                }
                fireNodeDeleted(obj);

                return true;
            } else {
                // didn't remove the node
                return false;
            }
        }
    }

    /**
     * Both lists are cleared under their locks and regardless of the editable flags. A single
     * expired event replaces per-element events.
     */
    public void removeAllNodes() {
        // The locks are taken nodeList first, then linkList, the same order removeNode uses, so
        // these two methods cannot deadlock on each other.
        synchronized (nodeList) {
            synchronized (linkList) {
                // remove all nodes
                nodeList.clear();

                // remove all links
                linkList.clear();
            }
        }

        fireTopologyExpired();
    }

    public int getLinkCount() {
        return linkList.size();
    }

    public boolean isLinkListEditable() {
        return linkListIsEditable;
    }

    public void setLinkListEditable(boolean isEditable) {
        linkListIsEditable = isEditable;
    }

    public boolean addLink(TopologyLink link) throws IllegalStateException {

        if (!linkListIsEditable) throw new IllegalStateException("link list is not editable");

        boolean addedLink = false;

        synchronized (linkList) {
            // Uniqueness depends on TopologyLink's equals; an equal link already present makes
            // this return false without an event.
            if  (!linkList.contains(link)) {
                // make sure the link doesn't exist already
                linkList.add(link);
                addedLink = true;
            }
        }

        if (addedLink) fireLinkAdded(link);
        return addedLink;
    }

    public boolean removeLink(TopologyLink link) throws IllegalStateException, NoSuchElementException {
        if (!linkListIsEditable) throw new IllegalStateException("link list is not editable");

        boolean removedObject = false;
        synchronized (linkList) {
            removedObject = linkList.remove(link);
        }
        if (removedObject) fireLinkRemoved(link);

        return removedObject;
    }

    /**
     * The links are cleared regardless of linkListIsEditable, and the nodes are left in place.
     */
    public void removeAllLinks() {
        synchronized (linkList) {
            linkList.clear();
        }

        fireTopologyExpired();
    }

}
