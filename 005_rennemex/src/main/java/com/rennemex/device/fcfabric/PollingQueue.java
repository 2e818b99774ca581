/*
 * Keeps polling items in a binary min-heap stored in a list and ordered by PollingItem.compareTo,
 * so the lowest item sits at index 0. The add overloads wrap a pollable and updater into an item
 * and sift it up. removeRoot takes the root out only when the queue and the item are enabled and
 * the item's wake time has arrived; it refills the hole from the last slot and sifts down. Bulk
 * changes that edit items in place or drop several at once rebuild the heap afterwards. Every heap
 * edit runs inside a synchronized method, so edits are serialized on the queue.
 */
package com.rennemex.device.fcfabric;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Simple heap data structure used for storing PollingItems
 */
public class PollingQueue {

    private static final int ROOT = 0;
    /**
     * When set, removeRoot returns null on every call while the items stay queued.
     */
    private boolean disabled;

    protected List items = new ArrayList();

    public void disable() {
        disabled = true;
    }

    public void enable() {
        disabled = false;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public synchronized boolean add(Pollable pollable, Updater action, long interval) {
        return add(new PollingItem(pollable, action, interval));
    }

    public synchronized boolean add(Pollable pollable, Updater action, long interval, long wakeTime) {
        return add(new PollingItem(pollable, action, interval, wakeTime));
    }

    /**
     * Uses the first updater of the pollable whose event matches; when none matches it adds
     * nothing and returns false.
     */
    public synchronized boolean add(Pollable pollable, int event, long interval) {
        List actions = pollable.getUpdaters();
        Updater action;
        for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
            action = (Updater)iterator.next();
            if (action.getEvent() == event) {
                return add(new PollingItem(pollable, action, interval));
            }
        }

        return false;
    }

    public synchronized boolean add(PollingItem item) {
        // Lookup relies on PollingItem.equals, so an equal item already queued is updated rather
        // than stored twice.
        int elementAt = items.indexOf(item);

        if (elementAt == -1 ) {
            items.add(item);
            elementAt = items.size()-1;
        }
        else {
            PollingItem polItemAt = (PollingItem)items.get(elementAt);
            // The queued entry is kept as is when it already compares lower than or equal to the
            // new one, so a re-add can only move an item toward the root.
            if (polItemAt.compareTo(item) <= 0) {
                return false;
            }

            // take over the earlier wake time and move the item up
            polItemAt.setWakeTime(item.getWakeTime());
        }

        // An appended item sits in the last slot and an updated one may now be lower than its
        // parent; both cases need sifting up.
        heapifyUp(elementAt);
        return true;
    }

    // return the root only if it is due; a wakeTime of -1
    // indicates it's already been pulled out before
    public synchronized PollingItem removeRoot() {
        // don't poll if we've been disabled, or no elements
        // in list
        if (disabled || items.isEmpty()) {
            return null;
        }

        PollingItem root = (PollingItem)items.get(ROOT);

        long wakeTime = root.getWakeTime();

        // only remove from queue if it's enabled, has a valid wakeTime
        // and that wakeTime has been reached.
        // this prevents polling the same event multiple times
        if (root.isDisabled() || wakeTime == -1 || wakeTime > System.currentTimeMillis()) {
            return null;
        }

        // Taking the last slot keeps the list compact; when the root was the only item this
        // empties the queue and nothing more is needed.
        PollingItem end = (PollingItem)items.remove(items.size()-1);

        // if the removed end item isn't the root, then
        // set the end item to be the new root and reorganize
        // from there
        if (end != root) {
            items.set(ROOT, end);
            heapifyDown(ROOT);
        }

        return root;
    }

    public synchronized long getRootWakeTime() {
        if (items.size() >0) {
            PollingItem root = (PollingItem)items.get(ROOT);
            return root.getWakeTime();
        }
        // An empty queue reports -1, the same value removeRoot treats as an item with no valid
        // wake time.
        return -1;
    }

    public synchronized boolean remove(PollingItem item) {
        int elementAt = items.indexOf(item);

        if (elementAt == -1) {
            return false;
        }

        if (elementAt == ROOT) {
            // When the root was the only item, removing the end empties the list, so there is
            // nothing to move into slot 0.
            PollingItem end = (PollingItem)items.remove(items.size()-1);
            if (!items.isEmpty()) {
                items.set(ROOT, end);
                heapifyDown(ROOT);
            }
        }
        else if (elementAt == items.size()-1) {
            items.remove(elementAt);
        }
        else {
            // The last item fills the gap; it may belong above or below that spot, so both sift
            // directions run and at most one moves it.
            items.set(elementAt, items.remove(items.size()-1));
            heapifyDown(elementAt);
            heapifyUp(elementAt);
        }

        return true;
    }

    public synchronized void remove(Pollable pollable) {
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            PollingItem pollItem = (PollingItem)iter.next();
            if (pollItem.getTarget() == pollable) {
                // Targets match by identity, and removing through the iterator leaves the list out
                // of heap order.
                iter.remove();
            }
        }

        // Bottom-up rebuild that starts at the last node with a child (size/2-1, e.g. 2 for 7
        // items) and sifts each one down until the root is done.
        for (int i = items.size()/2 - 1; i >= ROOT; i--) {
            heapifyDown(i);
        }
    }

    public synchronized void setIntervals(long[] config) {
        // resets everything
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            PollingItem pollItem = (PollingItem)iter.next();
            // Only the interval changes; wake times and heap order are left as they are.
            pollItem.setInterval(getDefPollInterval(config, pollItem));
        }
    }

    public synchronized boolean setInterval(Pollable pollable, int event, long interval) {

        for (Iterator iter = items.iterator(); iter.hasNext();) {
            PollingItem pollItem = (PollingItem)iter.next();
            // Only the first item matching both the target identity and the event is changed.
            if (pollItem.getTarget() == pollable
                && pollItem.getAction().getEvent() == event) {

                pollItem.setInterval(interval);
                return true;
            }
        }

        return false;
    }

    public synchronized long getInterval(Pollable pollable, int event) {

        for (Iterator iter = items.iterator(); iter.hasNext();) {
            PollingItem pollItem = (PollingItem)iter.next();
            if (pollItem.getTarget() == pollable
                && pollItem.getAction().getEvent() == event) {

                return pollItem.getInterval();
            }
        }

        // Returns -1 when no queued item matches the pair.
        return -1L;
    }

    public long getDefPollInterval(long[] config, PollingItem item) {
        // Maps an updater event code to a slot in config, with slot 3 for any other event; event
        // 212 reads slot 7, so a shorter array makes that lookup throw
        // ArrayIndexOutOfBoundsException.
        switch (item.getAction().getEvent()) {
            case 212:
                return config[7];
            case 219:
                return config[2];
            case 221:
                return config[5];
            case 222:
                return config[4];
            case 2010:
                return config[0];
            default:
                return config[3];
        }
    }

    private synchronized void heapifyDown(int index) {
        int size = items.size();
        int left = lChild(index);

        // E.g. index 1 in a 5-item heap compares children 3 and 4; a node whose left child index
        // reaches size is a leaf.
        while (left < size) {
            int switchI = left;
            int right = rChild(index);
            // The right child is preferred only when it compares strictly lower, so ties go left.
            if (right < size && get(right).compareTo(get(left)) < 0) {
                switchI = right;
            }

            // Stops once the smaller child is not lower than the current node, since the subtree
            // below is then already in order.
            if (get(switchI).compareTo(get(index)) >= 0) {
                break;
            }

            swapItems(switchI, index);
            index = switchI;
            left = lChild(index);
        }
    }

    private synchronized void heapifyUp(int index) {
        // Walks every ancestor up to the root, swapping wherever a parent compares higher than its
        // child; it does not stop at the first ordered pair.
        while (index != ROOT) {
            int parent = parent(index);

            // swap parent and this index if they are out of order
            if (((PollingItem)items.get(parent)).compareTo((PollingItem)items.get(index)) > 0) {
                swapItems(parent, index);
            }

            index = parent;
        }
    }

    private synchronized void swapItems (int i, int j) {
        PollingItem a = (PollingItem)items.get(i);
        items.set(i, items.get(j));
        items.set(j, a);
    }

    /* Java uses 0 based array index where a syntactic hack for
     * heaps work best using array index starting at 1
     */
    private int lChild(int i) {
        // With 0-based slots, node i has children 2i+1 and 2i+2 (e.g. 0 has 1 and 2), and
        // parent(i) is (i-1)/2 by integer division, so both 1 and 2 map back to 0.
        return ((i*2)+1);
    }

    private int rChild(int i) {
        return lChild(i)+1;
    }

    private int parent(int i) {
        return ((i-1)/2);
    }

    private synchronized PollingItem get(int i) {
        return (PollingItem)items.get(i);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void setItemsEnabled(int[] events, boolean not, boolean enabled) {
        // A null array leaves every item untouched.
        if (events == null)
            return;

        for (Iterator iter = items.iterator(); iter.hasNext();) {
            PollingItem pollingItem = (PollingItem)iter.next();
            for (int j = 0; j < events.length; j++) {
                // not and == is like an XOR
                if (pollingItem.getAction().getEvent() == events[j] ^ not) {
                    pollingItem.setEnabled(enabled);
                    // The new wake time, 100 ms ahead, alters the ordering, hence the rebuild
                    // below.
                    pollingItem.setWakeTime(System.currentTimeMillis() + 100);
                }
            }
        }

        for (int i = items.size()/2 - 1; i >= ROOT; i--) {
            heapifyDown(i);
        }
    }
}
