/*
 * Keeps named zoning items in a TreeMap by name and, after each put, remove or rename, relinks
 * them through buildLinks, so a walk from first() along getNext visits them in key order and ends
 * at null.
 */
package com.rennemex.device.fcfabric.zoning;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Zone sets, zones or aliases by name, in the order of their compareTo (name ignoring case, then
 * by case), each linked to the next.
 */
public class ZoningList implements Serializable {

    private TreeMap items = new TreeMap(new NameOrder());

    static class NameOrder implements Comparator, Serializable {
        public int compare(Object a, Object b) {
            int status = ((String) a).compareToIgnoreCase((String) b);
            // Names equal but for case fall back to case-sensitive order, so "ABC" sorts before
            // "abc" and both stay separate keys.
            return status != 0 ? status : ((String) a).compareTo((String) b);
        }
    }

    public void put(String name, ZoningListItem item) {
        items.put(name, item);
        buildLinks();
    }

    public ZoningListItem get(String name) {
        return (ZoningListItem) items.get(name);
    }

    public ZoningListItem remove(String name) {
        ZoningListItem item = (ZoningListItem) items.remove(name);
        // A removed item is no longer visited by buildLinks, so its link is cleared here.
        if (item != null)
            item.next = null;
        buildLinks();
        return item;
    }

    public void changeKeys(String oldName, String newName) {
        ZoningListItem item = (ZoningListItem) items.remove(oldName);
        if (item != null)
            items.put(newName, item);
        buildLinks();
    }

    public int size() {
        return items.size();
    }

    public ZoningListItem first() {
        return items.isEmpty() ? null : (ZoningListItem) items.get(items.firstKey());
    }

    /**
     * Links every item to the one after it.
     */
    public void buildLinks() {
        ZoningListItem prev = null;
        for (Iterator i = items.values().iterator(); i.hasNext();) {
            ZoningListItem item = (ZoningListItem) i.next();
            if (prev != null)
                prev.next = item;
            prev = item;
        }
        // The last item may still point at an item that moved or left.
        if (prev != null)
            prev.next = null;
    }
}
