package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.StackEvent;
import com.rennemex.device.fcfabric.event.StackEventListener;
import com.rennemex.device.fcfabric.zoning.Sanbox2Zones;

import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A group of stacked switches together with the links between them, presented
 * to the user as one cohesive unit.
 * 
 * 
 */
public class Stack extends AbstractSet implements SortedSet {

	private Vector listeners = new Vector();

	private Fabric fabric;

	/**
	 * The iterator reads this without holding the stack's lock.
	 */
	private volatile int modCount;

	private int overallStatus = 0;

	private List reasonForStatus;

	/**
	 * A TreeSet with no comparator, so members must be mutually comparable. The first element is
	 * the stack's head: it supplies the name and the ComAgent, and new members are tested against
	 * it.
	 */
	private SortedSet switches = Collections.synchronizedSortedSet(new TreeSet());

	private SortedSet links = Collections.synchronizedSortedSet(new TreeSet());

	/**
	 * Every usable Stack needs a non-null fabric; this constructor keeps one from being built
	 * without it.
	 */
	private Stack() {
	}

	/**
	 * Create and initialize a stack object.
	 * 
	 * @param fabric
	 *            the Fabric object
	 */
	Stack(Fabric fabric) {
		if (fabric == null) {
			throw new IllegalArgumentException();
		}
		this.fabric = fabric;
		// This starts out consistent with overallStatus 0.
		reasonForStatus = new ArrayList();
		reasonForStatus.add("Status.normal");
	}

	/**
	 * Create and initialize a stack object, populate with a collection of
	 * switches.
	 * 
	 * @param fabric
	 *            the Fabric object
	 * @param switches
	 *            a collection of SwitchChassis objects
	 */
	Stack(Fabric fabric, Collection switches) {
		// This fills the set directly, bypassing add(). There is no stackability check, no removal
		// from other stacks, no events, and modCount is unchanged.
		this(fabric);
		// Note that there is no checking for valid switches.
		this.switches.addAll(switches);
	}

	/**
	 * Determine the name of this stack.
	 * 
	 * @return the name of this stack
	 */
	public String getName() {
		if (isEmpty()) {
			return DeviceUtilities.getResource("Stack.isEmpty");
		} else {
			return MessageFormat.format(DeviceUtilities
					.getResource("Stack.stackName"),
					new Object[] { ((SanboxChassis) first())
							.getChassisName() });
		}
	}

	/**
	 * Get the overall status of this stack.
	 * 
	 * @return the overall status of this stack
	 */
	public int getOverallStatus() {
		return overallStatus;
	}

	/**
	 * Get the reason for the status of this stack.
	 * 
	 * @return the reason for the status of this stack
	 */
	public List getReasonForStatus() {
		return reasonForStatus;
	}

	public boolean isZoningReadIn() {
		Object[] switchArray = toArray();
		// Every member must be a Sanbox2, or the cast throws ClassCastException. An empty stack
		// counts as read in.
		for (int i = 0; i < switchArray.length; ++i) {
			if (!((Sanbox2) switchArray[i]).getEportZoningDb()
					.getCurrentWithSwitch()) {
				return false;
			}
		}
		return true;
	}

	public boolean isZoningInSync() {
		if (!isZoningReadIn())
			return false;

		Object[] switchArray = toArray();

		String checksum = null;

		for (int i = 0; i < switchArray.length; ++i) {
			Sanbox2Zones eportZoningDb = (Sanbox2Zones) ((Sanbox2) switchArray[i])
					.getEportZoningDb();
			if (eportZoningDb.getChecksum() == null)
				// their zoning hasn't been read in yet, it is completely out of
				// sync
				return false;

			// Every checksum is compared with the first switch's checksum; for example, "A", "A",
			// "B" fails at the third switch. An empty stack counts as in sync.
			if (i == 0)
				// always set checksum from first switch than ask subsequent
				// switches do they match...
				checksum = eportZoningDb.getChecksum();
			else if (!checksum.equals(eportZoningDb.getChecksum()))
				// as soon as there is a mismatch, we're out of sync
				return false;
		}

		// well, we found NO mismatches so the zoning must be in sync
		return true;
	}

	public ComAgent getComAgent() {
		// This throws NoSuchElementException on an empty stack.
		return ((Sanbox2) this.first()).getComAgent();
	}

	/**
	 * Set to the appropriate status code as well as rationale for any other
	 * status as such by analyzing the overall status of each switch as well as
	 * the status of each link in the stack.
	 * 
	 * @return <code>boolean</code> true if status changed, else false.
	 */
	public synchronized boolean calculateOverallStatus() {
		int status = 0;
		// A LinkedHashSet drops repeated reasons while keeping the order they were first seen.
		LinkedHashSet newReason = new LinkedHashSet();
		boolean switchNormal = false;

		for (Iterator it = iterator(); it.hasNext();) {
			Chassis chassis = (Chassis) it.next();
			int switchStatus = chassis.getOverallStatus();

			List chassisReason = chassis.getReasonForStatus();
			// An unreachable switch (status 3) raises the stack only to 1. Its own reasons are not
			// copied, and it does not count toward switchNormal.
			if (switchStatus == 3) {
				status = Math.max(status, 1);
				newReason.add("Status.Fabric.hasBlueSwitch");
			} else {
				switchNormal = true;
				if (switchStatus != 0) {
					status = Math.max(status, switchStatus);
					newReason.addAll(chassisReason);
				}
			}

			// A switch counts as stacked when at least one stacking link to
			// another switch of this stack is in a normal state.
			boolean linkNormal = false;
			FabricLink[] links = fabric.getLinksBySwitch(chassis);
			for (int i = 0; i < links.length; i++) {
				FabricLink link = links[i];
				Chassis switch1 = link.getSwitch1();
				Chassis switch2 = link.getSwitch2();
				int linkStatus = link.getState();

				// A link counts only if it is a stacking link and both of its ends are members of
				// this stack.
				if (link.isStackingLink() && this.switches.contains(switch1)
						&& this.switches.contains(switch2)) {
					if (linkStatus == 0) {
						linkNormal = true;
					} else {
						status = Math.max(status, 1);
						newReason.add("Status.Fabric.hasBadLink");
					}
				}
			}
			// A switch with no normal stacking link inside the stack, including a switch with no
			// links at all, marks the stack as not fully stacked.
			if (!linkNormal) {
				status = Math.max(status, 1);
				newReason.add("Status.Stack.swNotStacked");
			}
		}

		// Check the links of this stack for a bad state.
		for (Iterator it = links.iterator(); it.hasNext();) {
			FabricLink link = (FabricLink) it.next();
			int linkStatus = link.getState();
			// Only link states 2 and 3 count as bad here. One bad link is enough, so the loop
			// stops.
			if (linkStatus == 2
					|| linkStatus == 3) {
				status = Math.max(status, 1);
				newReason.add("Status.Fabric.hasBadLink");
				break;
			}
		}

		// This also applies to an empty stack, which is therefore reported as unreachable with
		// status 3.
		if (!switchNormal) {
			status = 3;
			newReason.add("Status.unreachable");
		}

		if (status == 0) {
			newReason.add("Status.normal");
		}

		// The set can be empty when a switch has a nonzero status but an empty reason list; the
		// previous reasons are then kept.
		if (newReason.isEmpty()) {
			newReason.addAll(reasonForStatus);
		}

		// Change of status? Yes, when we provide a new value,
		// or the contents of the new list do not match the old one.
		if (status != overallStatus
				|| !newReason.equals(new LinkedHashSet(reasonForStatus))) {
			overallStatus = status;
			reasonForStatus = new ArrayList(newReason);

			fireEvent(3004, new Integer(
					overallStatus), true);
			return true;
		}

		return false;
	}

	/**
	 * Finds the switch with the specified world wide name within this stack.
	 * 
	 * @param wwName
	 *            the WorldWideName of the switch
	 */
	public synchronized Chassis getSwitch(WorldWideName wwName) {
		Chassis switchC = null;
		for (Iterator it = this.iterator(); it.hasNext();) {
			Chassis s = (Chassis) it.next();
			if (s.getWWName().equals(wwName)) {
				switchC = s;
				break;
			}
		}
		// Returns null when no member has this world wide name.
		return switchC;
	}

	/**
	 * Get an array of the FabricLinks of this stack.
	 * 
	 * @return an array of the FabricLinks of this stack
	 */
	public FabricLink[] getLinks() {
		// Returns a snapshot; later link changes do not affect the returned array.
		return (FabricLink[]) links.toArray(new FabricLink[links.size()]);
	}

	/**
	 * Adds a FabricLink to this stack.
	 */
	public boolean addLink(FabricLink link) {
		// Event 3002 fires only when the link was not already present; removeLink fires 3003 only
		// when it was present.
		boolean changed = links.add(link);
		if (changed) {
			fireEvent(3002, link, true);
		}
		return changed;
	}

	/**
	 * Removes a FabricLink from this stack.
	 */
	public boolean removeLink(FabricLink link) {
		boolean changed = links.remove(link);
		if (changed) {
			fireEvent(3003, link, true);
		}
		return changed;
	}

	/**
	 * Get the fabric of this stack.
	 * 
	 * @return the fabric of this stack
	 */
	public Fabric getFabric() {
		return this.fabric;
	}

	/**
	 * Adds a stackListener to the stack
	 * 
	 * @param listener
	 *            the perspective handling these stack properties
	 */
	public void addEventListener(StackEventListener listener) {
		if (listener == null)
			return;
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				this.listeners.add(listener);
			}
		}
	}

	/**
	 * Removes a stackListener from the stack
	 * 
	 * @param listener
	 *            the perspective handling these stack properties
	 */
	public void removeEventListener(StackEventListener listener) {
		if (listener == null)
			return;
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				this.listeners.remove(listener);
			}
		}
	}

	/**
	 * Fires event to all listeners
	 * 
	 * @param type
	 *            the event type
	 * @param propagate
	 *            set to true if this event should be propagate to child events
	 */
	public void fireEvent(int type, boolean propagate) {
		fireEvent(type, null, propagate);
	}

	/**
	 * Fires event to all listeners
	 * 
	 * @param type
	 *            the event type
	 * @param source
	 *            the user specified object associated with the fired event
	 * @param propagate
	 *            set to true if this event should be propagate to child events
	 */
	public void fireEvent(int type, Object source, boolean propagate) {
		StackEvent e = new StackEvent(this, type, source, propagate);
		// Iterating over a clone lets a listener add or remove listeners from inside receiveEvent
		// without breaking this loop.
		for (Iterator it = ((Vector) listeners.clone()).iterator(); it
				.hasNext();) {
			((StackEventListener) it.next()).receiveEvent(e);
		}
	}

	/**
	 * Get the switch at the next index in our underlying data store. If
	 * <code>sw</code> is null, then this will return the first switch.
	 * 
	 * @param sw
	 *            the switch from which to get the next switch; if
	 *            <code>null</code> then this will return the first entry.
	 * @throws NoSuchElementException
	 *             if <code>sw</code> is the last switch or not in this stack
	 */
	public SanboxChassis next(SanboxChassis sw) {
		if (sw == null) {
			return (SanboxChassis) first();
		}

		synchronized (this) {
			for (Iterator i = switches.iterator(); i.hasNext();) {
				// Matching uses ==, so only the very instance held in the set is found. An equal
				// but distinct object falls through to the exception.
				if (sw == (SanboxChassis) i.next() && i.hasNext()) {
					return (SanboxChassis) i.next();
				}
			}
		}

		// This is also thrown for the last switch; StackIter relies on that to end iteration.
		throw new NoSuchElementException(sw + " not in stack");
	}

	/****************************************************************************************************
	 * SortedSet interface methods.
	 ****************************************************************************************************/

	/**
	 * Method from <code>SortedSet</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public Comparator comparator() {
		return switches.comparator();
	}

	/**
	 * Method from <code>SortedSet</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public Object first() {
		return switches.first();
	}

	/**
	 * Method from <code>SortedSet</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public SortedSet headSet(Object toElement) {
		// The result is a new Stack holding a copy of the view's switches with the same fabric.
		// Changes to it are not reflected in this stack, and the reverse holds too.
		return new Stack(fabric, switches.headSet(toElement));
	}

	/**
	 * Method from <code>SortedSet</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public Object last() {
		return switches.last();
	}

	/**
	 * Method from <code>SortedSet</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public SortedSet subSet(Object fromElement, Object toElement) {
		return new Stack(fabric, switches.subSet(fromElement, toElement));
	}

	/**
	 * Method from <code>SortedSet</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public SortedSet tailSet(Object fromElement) {
		return new Stack(fabric, switches.tailSet(fromElement));
	}

	/****************************************************************************************************
	 * Collection interface methods.
	 ****************************************************************************************************/

	/**
	 * Method from <code>Collection</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public boolean add(Object o) {
		boolean result;
		// Lock on the Fabric stack map while moving the switch between stacks.
		synchronized (fabric.stackMapLock) {
			if (o == null)
				throw new NullPointerException();

			SanboxChassis s = (SanboxChassis) o;
			Stack old = fabric.getStack(s);
			// A switch belongs to at most one stack, so it is taken out of its current stack
			// before joining this one. If getStack returns this very stack, the switch is removed
			// and then added back, and both sets of events fire.
			if (old != null && old != this) {
				synchronized (this) {
					if (!switches.isEmpty()
							&& !s.isStackable((SanboxChassis) switches.first())) {
						throw new IllegalArgumentException();
					}
				}
			}
			if (old != null) {
				old.remove(s);
			}

			synchronized (this) {
				// Stackability is judged only against the first switch in sort order. The first
				// switch of an empty stack is always accepted.
				if (switches.isEmpty()
						|| s.isStackable((SanboxChassis) switches.first())) {
					result = switches.add(s);
					if (result) {
						modCount++;
					}
				} else {
					throw new IllegalArgumentException();
				}
			}
			// The event fires after the lock on this stack is released but still under
			// stackMapLock, and only when the set actually changed.
			if (result) {
				fireEvent(3000, s, true);
			}
		} // synchronized (fabric.stackMapLock)
		return result;
	}

	/**
	 * Method from <code>Collection</code> interface.
	 * 
	 * This implementation defers calls to <code>add</code>.
	 * 
	 * @see #add(Object)
	 */
	public boolean addAll(Collection c) {
		// Lock on the Fabric stack map for the whole operation.
		synchronized (fabric.stackMapLock) {
			boolean result = false;

			for (Iterator i = c.iterator(); i.hasNext();) {
				result |= add(i.next());
			}
			return result;
		}
	}

	/**
	 * Method from <code>Collection</code> interface.
	 * 
	 * This implementation requires use of the iterator.
	 * 
	 * @see #iterator()
	 * @see java.util.Iterator#remove()
	 */
	public void clear() {
		// Going through the iterator sends each switch through remove(), so its links are dropped
		// and its events fire as well.
		synchronized (fabric.stackMapLock) {
			synchronized (this) {
				Iterator i = iterator();
				while (i.hasNext()) {
					i.next();
					i.remove();
				}
			}
		}
	}

	/**
	 * Method from <code>Collection</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public boolean contains(Object o) {
		return switches.contains(o);
	}

	/**
	 * Method from <code>Collection</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public boolean containsAll(Collection c) {
		return switches.containsAll(c);
	}

	/**
	 * Method from <code>Collection</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public boolean isEmpty() {
		return switches.isEmpty();
	}

	/**
	 * Method from <code>Collection</code> interface.
	 * 
	 * @see StackIter
	 */
	public Iterator iterator() {
		return new StackIter();
	}

	/**
	 * Method from <code>Collection</code> interface.
	 * 
	 * This implementation also ensures <b> all </b> relavent links are removed.
	 */
	public boolean remove(Object o) {
		boolean result;
		// Lock on the Fabric stack map while removing the switch.
		synchronized (fabric.stackMapLock) {
			List oldLinks = new Vector();
			// Links are collected while this stack is locked, but their events fire after the lock
			// is released. Listeners therefore run without holding this stack's monitor.
			synchronized (this) {
				SanboxChassis s = (SanboxChassis) o;
				result = switches.remove(o);
				if (result) {
					// modCount moves only on a real removal, so removing a switch that is not a
					// member does not invalidate open iterators.
					modCount++;
					// remove any links associated with this switch
					synchronized (links) {
						for (Iterator i = links.iterator(); i.hasNext();) {
							FabricLink link = (FabricLink) i.next();
							if (link.getSwitch1().equals(o)
									|| link.getSwitch2().equals(o)) {
								i.remove();
								oldLinks.add(link);
							}
						}
					}
				}
			}

			// Listeners see one 3003 for each dropped link before the 3001 for the switch.
			if (result) {
				for (Iterator i = oldLinks.iterator(); i.hasNext();) {
					fireEvent(3003, (FabricLink) i
							.next(), true);
				}

				fireEvent(3001, o, result);
			}
		} // synchronized (fabric.stackMapLock)
		return result;
	}

	/**
	 * Method from <code>Collection</code> interface.
	 * 
	 * This implementation calls <code>remove</code> for each element in the
	 * collection; it therefore also ensures <b> all </b> relavent links are
	 * removed.
	 * 
	 * @see #remove(Object)
	 */
	public boolean removeAll(Collection c) {
		// Lock on the Fabric stack map for the whole operation.
		synchronized (fabric.stackMapLock) {

			boolean result = false;

			for (Iterator i = c.iterator(); i.hasNext();) {
				result |= remove(i.next());
			}
			return result;
		}
	}

	/**
	 * Method from <code>Collection</code> interface. Not supported.
	 */
	public boolean retainAll(Collection c) {
		// Only add and remove keep links, events and modCount consistent, so bulk retention is not
		// offered.
		throw new UnsupportedOperationException();
	}

	/**
	 * Method from <code>Collection</code> interface. Implementation defers to
	 * internal <code>SortedSet</code>.
	 */
	public int size() {
		return switches.size();
	}

	/**
	 * Method from <code>Collection</code> interface. This implementation fills
	 * up an Object array with objects returned by iterator.
	 * 
	 * @see #iterator()
	 */
	public synchronized Object[] toArray() {
		Object[] result = new Object[size()];

		int i = 0;
		for (Iterator iter = iterator(); iter.hasNext();) {
			result[i++] = iter.next();
		}
		return result;
	}

	/**
	 * Method from <code>Collection</code> interface. This implementation fills
	 * up an array of the specified type with objects returned by the iterator.
	 * 
	 * @see #iterator()
	 */
	public synchronized Object[] toArray(Object[] o) {
		int size = size();
		// This follows the Collection contract: a larger array of the same component type is made
		// if needed. A larger array gets null after the last switch, for example index 2 of a
		// length-5 array holding 2 switches.
		if (o.length < size)
			o = (Object[]) Array.newInstance(o.getClass().getComponentType(),
					size);

		int i = 0;
		for (Iterator iter = iterator(); iter.hasNext();) {
			o[i++] = iter.next();
		}

		if (o.length > size) {
			o[size] = null;
		}
		return o;
	}

	public String toString() {
		return getName();
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Stack)) {
			return false;
		}
		return switches.equals((Stack) o);
	}

	public int hashCode() {
		return 13 + switches.hashCode();
	}

	/****************************************************************************************************
	 * Collection related inner classes.
	 ****************************************************************************************************/

	/**
	 * Custom <code>Iterator</code> that walks the switches of this stack and
	 * detects concurrent modification.
	 */
	private class StackIter implements Iterator {

		private int expectedMods;

		private Object lastRet, next;

		StackIter() {
			expectedMods = modCount;
			try {
				// first() throws on an empty set; a null next makes hasNext() false at once.
				next = first();
			} catch (NoSuchElementException e) {
				next = null;
			}
		}

		public boolean hasNext() {
			return (next != null);
		}

		public Object next() {
			if (next == null) {
				throw new NoSuchElementException();
			}

			if (Stack.this.modCount != expectedMods) {
				throw new ConcurrentModificationException();
			}

			lastRet = next;
			try {
				// Stack.next scans from the start for each step, so a full walk costs O(n
				// squared). The scan matches by identity, not equals().
				next = Stack.this.next((SanboxChassis) next);
			} catch (NoSuchElementException e) {
				next = null;
			}
			return lastRet;
		}

		public void remove() {
			if (lastRet == null) {
				throw new IllegalStateException();
			}

			if (expectedMods != Stack.this.modCount) {
				throw new ConcurrentModificationException();
			}

			Stack.this.remove(lastRet);
			// Stack.remove just raised modCount by one, so matching it keeps this iterator valid.
			// Clearing lastRet makes a second remove() without next() throw IllegalStateException.
			expectedMods++;
			lastRet = null;
		}
	}


	/*
	 * 
	 * Delegating predicate. 
	 * 
	 * @return whether all Chassis objects within the stack support Stack level 
	 * NDCLA.
	 */
	public synchronized boolean canNdcla() {

		// This returns true for an empty stack.
		for (Iterator it = switches.iterator(); it.hasNext();) {
	         SanboxChassis sb=(SanboxChassis)it.next();
	            if(!sb.canNdcla()) {
	                return false;
	            }
		}
		return true;
	}	
}
