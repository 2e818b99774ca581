package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.security.events.SecuritySetEvent;
import com.rennemex.device.fcfabric.security.events.SecuritySetListener;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

/**
 * SecuritySet is used by the element manager to hold SecurityGroups, kept
 * sorted by name.
 **/
public class SecuritySet implements Serializable {
	/**
	 * Transient, so this is null after deserialization; addListener, removeListener and fireEvent
	 * each allow for that.
	 */
	transient Vector listeners;
	SecurityModel securityModel;
	boolean dirtyFlag;
	Vector groups;
	private boolean orphanSecuritySet;
	private String name;
	private boolean active;

	/**
	 * Constructor for this class.
	 * 
	 * @param name
	 *            the SecuritySet name
	 * @param securityModel
	 *            the SecurityModel it is to be added to
	 * @param orphanSecuritySet
	 *            true if this is the orphan security set
	 **/
	SecuritySet(String name, SecurityModel securityModel,
			boolean orphanSecuritySet) {
		listeners = new Vector();
		dirtyFlag = false;
		groups = new Vector();
		this.securityModel = securityModel;
		this.name = name;
		this.orphanSecuritySet = orphanSecuritySet;
	}

	/**
	 * Compares one SecuritySet with another, comparing names.
	 * 
	 * @param object
	 *            The other security set to compare
	 * @return int
	 **/
	public int compareTo(Object object) {
		// Ignores case first and breaks ties case-sensitively, so names differing only in case
		// still order deterministically: "ABC" sorts before "abc". Any other type compares as
		// less.
		if (object instanceof SecuritySet) {
			SecuritySet secSet = (SecuritySet) object;
			int ret = this.getName().compareToIgnoreCase(secSet.getName());
			if (ret == 0)
				ret = this.getName().compareTo(secSet.getName());
			return ret;
		} else
			return -1;
	}

	/**
	 * remove a listener for SecuritySet events
	 * 
	 * @param listener
	 *            The listener to be removed
	 */
	private void removeListener(SecuritySetListener listener) {
		// Null only after deserialization; there is nothing to remove, so an empty list is
		// restored.
		if (listeners == null) {
			listeners = new Vector();
			return;
		}
		if (listeners.contains(listener))
			listeners.remove(listener);
	}

	/**
	 * add a listener for SecuritySet events
	 * 
	 * @param listener
	 *            The listener to be added
	 */
	public void addListener(SecuritySetListener listener) {
		if (listeners == null)
			listeners = new Vector();

		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * Wake-up all registered listeners with SecuritySet changes
	 * 
	 * @param event
	 *            The SecuritySetEvent that occurred
	 */
	private void fireEvent(SecuritySetEvent event) {
		if (listeners == null)
			return;
		// Listeners are called in registration order on the calling thread.
		for (int i = 0; i < listeners.size(); i++)
			((SecuritySetListener) listeners.elementAt(i))
					.securitySetChanged(event);
	}

	/**
	 * @return true if this set or any of its SecurityGroups is dirty, false
	 *         otherwize
	 */
	public boolean getDirtyFlag() {
		// Any dirty group makes the whole set dirty, whatever this set's own flag says.
		for (int i = 0; i < groups.size(); i++) {
			if (((SecurityGroup) groups.elementAt(i)).getDirtyFlag() == true)
				return true;
		}
		return dirtyFlag;
	}

	/**
	 * Resets the dirty bit
	 */
	protected void resetDirtyFlag() {
		// Clears only this set's own flag; a dirty group still makes getDirtyFlag return true.
		dirtyFlag = false;
	}

	/** Sets the name for this SecuritySet */
	void setName(String name) {
		this.name = name;
		dirtyFlag = true;
		fireEvent(new SecuritySetEvent(this, null,
				SecuritySetEvent.SECURITY_SET_CHANGED));
	}

	/**
	 * @return the name of this SecuritySet. use of the SecuritySet as a key is
	 *         case sensitive
	 */
	public String getName() {
		return name;
	}

	public boolean getIsOrphanSecuritySet() {
		return orphanSecuritySet;
	}

	/**
	 * Searches the SecuritySet for the SecurityGroup that matches the name
	 * specified
	 * 
	 * @param secGroupName
	 *            the name of the SecurityGroup to find within the SecuritySet
	 * @return SecurityGroup the SecurityGroup specified or null if it was not
	 *         found
	 */
	public SecurityGroup findSecurityGroup(String secGroupName) {
		SecurityGroup secGroup = getFirstSecurityGroup();
		while (secGroup != null) {
			// Exact, case-sensitive match. Each step of the walk binary-searches again, so the
			// list must stay sorted.
			if (secGroup.getName().equals(secGroupName))
				return secGroup;
			secGroup = getNextSecurityGroup(secGroup);
		}
		return null;
	}

	/**
	 * Searches the SecuritySet and returns the first SecurityGroup
	 * 
	 * @return SecurityGroup the first SecurityGroup or null if there are none
	 *         in this set
	 */
	public SecurityGroup getFirstSecurityGroup() {
		SecurityGroup secGroup = null;
		if (groups.size() > 0)
			secGroup = (SecurityGroup) groups.elementAt(0);
		return secGroup;
	}

	/**
	 * Returns the SecurityGroup that follows the SecurityGroup given
	 * 
	 * @param secGroup
	 *            the SecurityGroup to find the next related SecurityGroup for
	 * @return SecurityGroup the next SecurityGroup following the SecurityGroup
	 *         specified in the set
	 */
	public SecurityGroup getNextSecurityGroup(SecurityGroup secGroup) {
		int secGroupIndex;
		if (groups.size() > 0) {
			// Negative when the group is not in this set, which yields null, as does the last
			// group.
			secGroupIndex = getSecurityGroupIndex(secGroup);
			if ((secGroupIndex >= 0)
					&& ((secGroupIndex + 1) < groups.size())) {
				return (SecurityGroup) groups.elementAt(secGroupIndex + 1);
			}
		}
		return null;
	}

	/**
	 * @return int the total number of members in all SecurityGroups of this
	 *         set
	 */
	public int getMembersInSet() {
		int count = 0;
		SecurityGroup secGroup = getFirstSecurityGroup();
		while (secGroup != null) {
			count += secGroup.getMembersInSecurityGroup();
			secGroup = getNextSecurityGroup(secGroup);
		}
		return count;
	}

	/**
	 * @return int the number of SecurityGroups in this SecuritySet
	 */
	public int getNumberOfSecurityGroups() {
		return groups.size();
	}

	/**
	 * Adds the SecurityGroup given into the SecuritySet and notifies the
	 * listeners. This method sets the dirty flag.
	 * 
	 * @param secGroup
	 *            the SecurityGroup to add to the SecuritySet. The name of the
	 *            group is significant
	 * @return 0 on success, otherwise a reason code
	 */
	int addSecurityGroup(SecurityGroup secGroup) {
		return addSecurityGroup(secGroup, true);
	}

	/**
	 * @return index of where to insert the group
	 */
	int indexToInsert(SecurityGroup secGroup) {
		if (groups.size() == 0) {
			return 0;
		}

		int index = 0;
		int lowCurr = 0;
		int hiCurr = groups.size() - 1;

		// Narrows to a window of two adjacent entries, or one entry when the set holds a single
		// group. Example: [A, C, E] with D gives low 1 (C) and high 2 (E), and the checks below
		// return 2.
		while ((hiCurr - lowCurr) > 1) {
			index = (lowCurr + hiCurr) / 2;
			if (secGroup.compareTo((SecurityGroup) groups.elementAt(index)) < 0) {
				hiCurr = index;
			} else {
				lowCurr = index;
			}
		}

		// The new group may fall before low, between low and high, or after high.
		if (hiCurr != lowCurr) {
			if (secGroup.compareTo((SecurityGroup) groups.elementAt(lowCurr)) < 0) {
				index = lowCurr;
			} else if (secGroup.compareTo((SecurityGroup) groups
					.elementAt(hiCurr)) > 0) {
				index = hiCurr + 1;
			} else {
				index = hiCurr;
			}
		} else {
			// Single element: insert before it if smaller, otherwise after it (index 1).
			if (secGroup.compareTo((SecurityGroup) groups.elementAt(hiCurr)) < 0)
				index = hiCurr;
			else
				index = hiCurr + 1;
		}
		return index;
	}

	/**
	 * Adds the SecurityGroup given into the SecuritySet optionally notifying
	 * the listeners. This method sets the dirty flag.
	 * 
	 * @param secGroup
	 *            the SecurityGroup to add to the SecuritySet. The name of the
	 *            group is significant
	 * @param update
	 *            true if the SecuritySet's connected GUI(s) are to be updated
	 * @return 0 on success, 108 if a group with the same name exists, 111 if a
	 *         group of the same type exists in a non-orphan set
	 */
	int addSecurityGroup(SecurityGroup secGroup, boolean update) {
		// Check for duplicate names
		for (int i = 0; i < groups.size(); i++) {
			SecurityGroup tmp = (SecurityGroup) groups.elementAt(i);

			// Names match case-sensitively. The first conflicting element decides whether 108 or
			// 111 is returned.
			if (tmp.getName().equals(secGroup.getName())) {
				return 108;
			}

			// A non-orphan set holds at most one group of each type. The orphan set accepts any
			// number.
			if ((!orphanSecuritySet)
					&& (tmp.getSecurityGroupType() == secGroup
							.getSecurityGroupType())) {
				return 111;
			}
		}
		// Reached only after both checks pass; a rejected group leaves the set and its flag
		// unchanged.
		dirtyFlag = true;

		int index = indexToInsert(secGroup);
		groups.insertElementAt(secGroup, index);
		if (!orphanSecuritySet) {
			// Checked before addedToSet is called, so a group coming from the orphan set is taken
			// out of it.
			if (secGroup.isOrphanSecurityGroup()) {
				securityModel.getOrphanSecuritySet().removeSecurityGroup(
						secGroup);
			}
			secGroup.addedToSet();
		}

		// removeSecurityGroup passes false when moving a group into the orphan set, so only its
		// single MOVED event is fired.
		if (update)
			fireEvent(new SecuritySetEvent(this, secGroup,
					SecuritySetEvent.SECURITY_GROUP_ADDED));

		return 0;
	}

	/**
	 * Resorts the SecurityGroup in the SecuritySet since its name may have
	 * changed
	 * 
	 * @param secGroup
	 *            the SecurityGroup to resort
	 */
	void resortSecurityGroup(SecurityGroup secGroup) {
		// The group must be found here; a negative index makes the remove below throw.
		int index = -1;
		for (int i = 0; i < groups.size(); i++)
			if (groups.elementAt(i) == secGroup)
				index = i;

		// Remove the group and reinsert it at its sorted position
		groups.remove(index);
		// Computed only after removal, so the group is never compared with its own old entry.
		index = indexToInsert(secGroup);
		groups.insertElementAt(secGroup, index);

		// Always update the GUI to look like the SecurityGroups were just moved
		fireEvent(new SecuritySetEvent(this, this, secGroup));
	}

	/**
	 * Removes all the SecurityGroups within the set and notifies its listeners
	 */
	protected void removeAllSecurityGroups() {
		SecurityGroup secGrp = getFirstSecurityGroup();
		while (secGrp != null) {
			removeSecurityGroup(secGrp);
			// Re-read on every pass because each removal shifts the remaining groups down.
			secGrp = getFirstSecurityGroup();
		}
	}

	/**
	 * Removes the SecurityGroup from the SecuritySet and notifies its
	 * listeners. The dirty flag is set. If this SecuritySet is not the orphan
	 * set and the SecurityGroup becomes orphaned, it is moved to the orphan
	 * set and a move event is fired instead of a remove event.
	 * 
	 * @param secGroup
	 *            the SecurityGroup to remove and that matches the name
	 * @return 0 on success, 107 if the SecurityGroup is not in this set
	 */
	public int removeSecurityGroup(SecurityGroup secGroup) {
		if (getSecurityGroupIndex(secGroup) >= 0) {
			dirtyFlag = true;
			groups.remove(secGroup);
			if (!orphanSecuritySet) {
				// Runs before the orphan check so that check sees the group after it has left this
				// set.
				secGroup.removedFromSet();
				// check if orphaned
				if (secGroup.isOrphanSecurityGroup()) {
					SecuritySet orphanSecuritySet = securityModel
							.getOrphanSecuritySet();
					// The orphan set's return code is not examined. One MOVED event from this set
					// stands in for both the removal and the addition.
					orphanSecuritySet.addSecurityGroup(secGroup, false);
					fireEvent(new SecuritySetEvent(this, orphanSecuritySet,
							secGroup));
					return 0;
				}
			}
			fireEvent(new SecuritySetEvent(this, secGroup,
					SecuritySetEvent.SECURITY_GROUP_REMOVED));
		} else {
			return 107;
		}
		return 0;
	}

	/**
	 * Retrieves the index of the SecurityGroup. This index corresponds to
	 * position of the SecurityGroup being looked up within the SecuritySet
	 * 
	 * @param secGroup
	 *            the SecurityGroup being searched on
	 * @return int a negative value if the SecurityGroup was not found,
	 *         otherwise returns the SecurityGroup's index
	 */
	public int getSecurityGroupIndex(SecurityGroup secGroup) {
		// Collections.binarySearch needs groups sorted by SecurityGroup's natural order. A miss
		// returns minus the insertion point minus one, e.g. -3 for a group that would go at index
		// 2.
		return Collections.binarySearch(groups, secGroup);
	}

	/**
	 * Dumps this SecuritySet's data into a String including the data of its
	 * SecurityGroups
	 * 
	 * @return String the dumped SecuritySet's data
	 */
	public String dump() {
		String msg = "  Security set=" + getName() + "\n";
		SecurityGroup secGroup = getFirstSecurityGroup();
		while (secGroup != null) {
			msg = msg + secGroup.dump();
			secGroup = getNextSecurityGroup(secGroup);
		}
		return msg;
	}

	/**
	 * Retrieves the String representation of an object.
	 * 
	 * @return String the object's string representation
	 **/
	public String toString() {
		return StringUtilities.formatString(DeviceUtilities
				.getResource("SecuritySet.securitySet"), new Object[] { name });
	}

	/**
	 * Sets whether this SecuritySet is active
	 * 
	 * @param active
	 *            true if it is to be made the active set
	 */
	void setActive(boolean active) {
		this.active = active;
		dirtyFlag = true;
		fireEvent(new SecuritySetEvent(this, null,
				SecuritySetEvent.SECURITY_SET_CHANGED));
	}

	/**
	 * @return true if this set is active
	 */
	public boolean getActive() {
		return active;
	}

	/**
	 * Returns true of this securityset is equal to another
	 * 
	 * @param obj
	 *            the object to compare to
	 */
	public boolean equals(Object obj) {
		// Case-sensitive, matching compareTo, which returns 0 only for identical names.
		if (obj instanceof SecuritySet) {
			SecuritySet set = (SecuritySet) obj;
			if (name.equals(set.getName()))
				return true;
		}
		return false;
	}
}
