package com.rennemex.device.fcfabric.zoning;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.TRMap;
import com.rennemex.device.fcfabric.TRMapList;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetEvent;
import com.rennemex.device.fcfabric.zoning.events.ZoneSetListener;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
  * 
  * A <code>ZoneSet</code> is an element in the Zoning Database that is a
  * collection of <code>Zone<code>s.
  * 
  * @see <code>Zones</code>
  * @see <code>Zone<code>
  *
  * @see <code>ZoneSetListener</code>
  * 
 **/

public class ZoneSet extends ZoningListItem implements Serializable {
    /**
     * Transient, so it is null after deserialization. That is why addListener, removeListener and
     * fireEvent all check for null first.
     */
    transient Vector<ZoneSetListener> listeners = new Vector<>();
    boolean           dirtyFlag = false;
    private String    name;
    private boolean   active;
    Vector<Zone>      zones = new Vector<>();
    private boolean   orphanZoneSet = false; // When true, this zone set holds the zones that are not in any other zone set.
    Zones             zoneDb;

    ZoneSet(String name, Zones zoneDb, boolean orphanZoneSet) {
        this.zoneDb = zoneDb;
        this.name = name;
        this.orphanZoneSet = orphanZoneSet;
    }

    /**
      * 
      * Compares this zone set with a given zone set and
      * returns an integer value with the following meaning:
      * <br>
      * <li> less than <code>0</code> this &lt; obj
      * <li> <code>0</code> this == obj
      * <li> greater than <code>0</code> this &gt; obj
      * <br>
      * @param obj the object to compare to
     **/
    public int compareTo(Object obj) {
        // Names are compared ignoring case first, and exact case only breaks ties. So "abc" and
        // "ABC" sort next to each other, and the result is 0 only for identical names, which
        // matches equals().
        if (obj instanceof ZoneSet) {
            int compVal = 0;
            ZoneSet comparedTo = (ZoneSet) obj;
            compVal = getName().compareToIgnoreCase(comparedTo.getName());
            if (compVal == 0) {
                compVal = getName().compareTo(comparedTo.getName());
            }
            return compVal;
        } else {
            return -1;
        }
    }

    /**
     * A null list is replaced with an empty one, so later adds and fires work after
     * deserialization.
     */
    private void removeListener(ZoneSetListener listener) {
        if (listeners == null) {
            listeners = new Vector<>();
        } else {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /** 
      * 
      * Adds a <code>ZoneSetListener<code> to this zone set
      * 
      * @param l the <code>ZoneSetListener</code> to be added.
      * 
     **/
    public void addListener(ZoneSetListener l) {
        if (listeners == null) {
            listeners = new Vector<>();
        }
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    private void fireEvent(ZoneSetEvent event) {
        if (listeners == null) {
            return;
        } else {
            // Listeners are called in the order they were added, on the caller's thread.
            for (int i = 0; i < listeners.size(); i++) {
                listeners.elementAt(i).zoneSetChanged(event);
            }
        }
    }

    /**
      * 
      * Returns true if this ZoneSet or any of its zones has changed
      * since the dirty flag was last reset.
      * 
      * NOTE: Dirty flags do not get automatically reset
     **/

    public boolean getDirtyFlag() {
        // Any dirty zone makes the set report dirty. resetDirtyFlag() clears only the set's own
        // flag, so this can still return true after a reset.
        for (int index = 0; index < zones.size(); index++) {
            if (zones.elementAt(index).getDirtyFlag()) {
                return true;
            }
        }
        return dirtyFlag;
    }

    /**
      * 
      * Resets the dirty flag on this zoneset.
      * 
     **/

    protected void resetDirtyFlag() {
        dirtyFlag = false;
    }

    void setName(String name) {
        this.name = name;
        dirtyFlag = true;
        // Fires the same event code as setActive(). The position of this set among others is not
        // changed here.
        fireEvent(new ZoneSetEvent(this, null, 3));
    }

    /** 
      * 
      *  Returns the <code>ZoneSet</code>'s user-friendly name.
      * 
     **/

    public String getName() {
        return name;
    }

    /**
      * Returns true if this ZoneSet is the orphan zone set 
     **/

    public boolean getIsOrphanZoneSet() {
        return orphanZoneSet;
    }

    /**
      * 
      * Returns a <code>Zone</code> with the name specified by <code>searchString</code>.
      * Returns null if such a <code>Zone</code> cannot be found.
      *
      * @param searchString the name of the <code>Zone</code> to be searched
      * 
      * @see <code>Zone</code>
      * 
    **/

    public Zone findZone(String searchString) {
        // Walks the zones in order and returns the first exact, case-sensitive name match.
        Zone seek = getFirstZone();

        while (seek != null) {
            if (seek.getName().equals(searchString)) {
                return seek;
            } else {
                seek = getNextZone(seek);
            }
        }
        return null;
    }

    /**
      * 
      * Returns the first <code>Zone</code> in an alphabetical list of zones.
      * Returns null if the <code>ZoneSet</code> is empty.
      * 
      * @see <code>Zone</code>
      * 
     **/

    public Zone getFirstZone() {
        // zones is kept sorted by Zone.compareTo through indexToInsert. getZoneIndex's binary
        // search depends on that order.
        if (zones.size() > 0) {
            return zones.elementAt(0);
        } else {
            return null;
        }
    }

    /**
      * 
      * Returns the <code>Zone</code> that is next (alphabetically)
      * after the given <code>Zone</code>.
      * Returns null if there is no following <code>Zone</code>
      * or if the <code>ZoneSet</code> is empty.
      * 
      * @param zone the <code>Zone</code> that precedes the <code>Zone</code> to be returned
      * 
      * @see <code>Zone</code>
      * 
     **/

    public Zone getNextZone(Zone zone) {
        if (zones.size() > 0) {
            // A zone that is not in this set gives a negative index, so null is returned.
            int pos = getZoneIndex(zone);
            if (pos >= 0) {
                if (pos + 1 < zones.size()) {
                    return zones.elementAt(pos + 1);
                }
            }
        }
        return null;
    }

    /**
     * Returns the number of members in this zone set
    **/

    public int getMembersInSet() {
        int totalMembers = 0;

        Zone zone = getFirstZone();

        // Each zone's count is added as is, with no removal of members that appear in more than
        // one zone.
        while (zone != null) {
            totalMembers = totalMembers + zone.getMembersInZone();
            zone = getNextZone(zone);
        }
        return totalMembers;
    }

    /**
      * 
      * Returns the number of <code>Zone</code>s in this zone set.
      * Returns <code>0</code> if there are no <code>Zone</code>s in the
      * zone set.
      * 
      * @see <code>Zone</code>
      * 
     **/

    public int getNumberOfZones() {
        return (zones.size());
    }

    int addTRMapList(TRMapList trMaps) {
        // Goes downward because removing a zone through zoneDb may shift later entries of this
        // set. Going downward keeps the indexes still to be visited valid.
        for (int index = getNumberOfZones() - 1; index >= 0; index--) {
            Zone zone = getZone(index);
            if (TRMap.isTRMapZone(zone.getName())) {
                zoneDb.removeZone(zone);                
            }
       }
        
        for (int index = 0; index < trMaps.size(); index++) {
            TRMap trMap = trMaps.getMap(index);
            Zone zone = zoneDb.findZone(trMap.getZoningName());
            if (zone != null) {
                // A reused zone is emptied first, so it ends up with only the members built below:
                // both WWNs and the TR port.
                zone.removeAllMembers();
            } else {
                zone = zoneDb.createZone(trMap.getZoningName());
            }
            Vector<ZoneMember> members = new Vector<>();
            members.add(zoneDb.createZoneMember(trMap.getWwn1().toString()));
            members.add(zoneDb.createZoneMember(trMap.getWwn2().toString()));
            members.add(zoneDb.createZoneMember(trMap.getTrPort().toString()));
            zone.addMembers(members, true);
            zoneDb.addZoneToSet(zone, this);
        }
        // Always returns 0.
        return 0;
    }

    /**
      * 
      * Adds a <code>Zone</code> to the <code>ZoneSet</code>.
      * 
      * <br>
      * 
      * @see <code>Zone</code>
      * 
      * @param zone the <code>Zone</code> to be added.
      * 
     **/

    int addZone(Zone zone) {
        return addZone(zone, true);
    }

    /**
      * 
      * Returns the index to insert the given zone into this zone set
      * 
      * @param zone the zone that may be inserted
     **/

    int indexToInsert(Zone zone) {
        // Binary search for the slot that keeps zones sorted; the result is between 0 and size.
        // For example, with [b, d, f], inserting c gives 1, a gives 0 and g gives 3.
        if (zones.size() == 0) {
            return 0;
        }
        int low = 0;
        int high = zones.size() - 1;
        int mid;
        // Narrows the range to one element or two adjacent ones. The checks after the loop pick
        // the slot among them.
        while (high - low > 1) {
            mid = (low + high) / 2;
            if ((zone.compareTo(zones.elementAt(mid))) < 0) {
                high = mid;
            } else {
                low = mid;
            }
        }
        if (high != low) {
            if ((zone.compareTo(zones.elementAt(low))) < 0) {
                return low;
            } else if ((zone.compareTo(zones.elementAt(high))) > 0) {
                return high + 1;
            } else {
                return high;
            }
        } else {
            if ((zone.compareTo(zones.elementAt(high))) < 0) {
                return high;
            } else {
                return high + 1;
            }
        }
    } // end indexToInsert()


    int addZone(Zone zone, boolean notifyListeners) {
        // Returns 108 if the zone is already present, and 0 after inserting it.
        if (getZoneIndex(zone) < 0) {
            dirtyFlag = true;
            int insertPos = indexToInsert(zone);
            zones.insertElementAt(zone, insertPos);
            // Only a non-orphan set takes a zone out of the orphan set. isOrphanZone() is checked
            // before addedToSet(), so it sees the zone's state before this add.
            if (!orphanZoneSet) {
                if (zone.isOrphanZone()) {
                    (zoneDb.getOrphanZoneSet()).removeZone(zone);
                }
                zone.addedToSet();
            }
            if (notifyListeners) {
                fireEvent(new ZoneSetEvent(this, zone, 1));
            }
            return 0;
        } else {
            return 108;
        }
    }

    /**
     * Used after a zone's sort key has changed. zones.remove() matches by equals rather than
     * binary search, so it still finds the zone while it is out of place.
     */
    void resortZone(Zone zone) {
        zones.remove(zone);
        int newZonePos = indexToInsert(zone);
        zones.insertElementAt(zone, newZonePos);
        fireEvent(new ZoneSetEvent(this, (ZoningListItem) this, (ZoningListItem) zone));
    }

    protected void removeAllZones() {
        // Always removes the current first zone, because removeZone() shrinks the vector under the
        // loop.
        Zone zone = getFirstZone();
        while (zone != null) {
            removeZone(zone);
            zone = getFirstZone();
        }
    }

    /**
      * 
      * Removes a <code>Zone</code> from the <code>ZoneSet</code>.
      * 
      * <br>
      * 
      * @see <code>Zone</code>
      * 
      * @param zone the <code>Zone</code> to be removed.
      * 
     **/

    public int removeZone(Zone zone) {
        // Returns 107 if the zone is not in this set, and 0 after removing it.
        if (getZoneIndex(zone) >= 0) {
            dirtyFlag = true;
            zones.remove(zone);
            if (!orphanZoneSet) {
                // removedFromSet() runs before the orphan check, so a zone left in no other set is
                // moved to the orphan set. The orphan set adds it without its own event, and this
                // set fires the move event instead.
                zone.removedFromSet();
                if (zone.isOrphanZone()) {
                    (zoneDb.getOrphanZoneSet()).addZone(zone, false);
                    fireEvent(new ZoneSetEvent(this, zoneDb.getOrphanZoneSet(), zone));
                }
            }
            fireEvent(new ZoneSetEvent(this, zone, 2));
            return 0;
        } else {
            return 107;
        }
    }

    public int getZoneIndex(Zone zone) {
        return (Collections.binarySearch((List) zones, zone));
    }

    public Zone getZone(int index) {
        return zones.elementAt(index);
    }

    /**
      * 
      * Returns the name of the ZoneSet 
      * 
     **/

    @Override
    public String toString() {
        return StringUtilities.formatString(DeviceUtilities.getResource("ZoneSet.zoneSet"), new Object[] {name});
    }

    void setActive(boolean active) {
        this.active = active;
        dirtyFlag = true;
        fireEvent(new ZoneSetEvent(this, null, 3));
    }

    /** 
      * 
      *  Returns <code>true</code> if the <code>ZoneSet</code> is active.
      * 
     **/

    public boolean isActive() {
        return active;
    }

    /**
      * 
      * Compares this zone set to an object.
      * 
      * @see <code>compareTo</code>
      * 
      * @param obj the object to be compared
      * 
     **/
    @Override
    public boolean equals(Object obj) {
        // Equality is by exact name only, so two sets with the same name are equal whatever their
        // zones or active state.
        if (obj instanceof ZoneSet) {
            ZoneSet temp = (ZoneSet) obj;
            if (name.equals(temp.getName())) {
                return true;
            }
        }
        return false;
    }

}
