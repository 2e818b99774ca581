package com.rennemex.device.fcfabric;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class AlertList is a list of alerts and faults returned from the Alert/Fault
 * MIB.
 *
 * @see AlertEntry
 */
public class AlertList extends AbstractList {

  /**
   * Kept in AlertSorter order with no two entries equal: highest severity first, then ascending
   * source, then oldest first.
   */
  private Vector alerts;
  private AlertSorter sorter = new AlertSorter();

  public AlertList() {
    alerts = new Vector();
  }

  public AlertList(int initialSize) {
    alerts = new Vector(initialSize);
  }

  /**
   * addAll goes through add, so the copied entries are sorted and repeats are dropped.
   */
  public AlertList(Collection coll) {
    alerts = new Vector(coll.size());
    addAll(coll);
  }

  public Object get(int index) {
    return alerts.get(index);
  }

  public int size() {
    return alerts.size();
  }

  /**
   * Add an alert entry in sorted order.
   */
  public boolean add(Object alertEntry) {
    return addEntry((AlertEntry)alertEntry);
  }

  public synchronized boolean addEntry(AlertEntry alertEntry) {
    // A repeat (same source and name) is rejected, even if its timestamp or severity is newer. The
    // entry already in the list is kept.
    if (alerts.contains(alertEntry)) {
      return false;
    }
    int i = 0;
    while (i != alerts.size()) {
      // Inserts before the first entry that does not rank above the new one. A new entry with
      // equal keys goes ahead of the existing ones.
      if ( sorter.compare(alerts.get(i), alertEntry) <= 0)  {
        break;
      }
      i++;
    }
    alerts.add(i, alertEntry);
    return true;
  }

  /**
   * Merge the given collection of alerts into this list so that it contains
   * all of the alerts in the entry list. Any old entries that are not in the
   * entry list are removed from this AlertList instance.
   */
  public synchronized boolean mergeAll(Collection entryList) {
    boolean changed = false;
    Iterator iter = alerts.iterator();
    while (iter.hasNext()) {
      if (!entryList.contains((AlertEntry)iter.next())) {
        iter.remove();
        changed = true;
      }
    }
    // The non-short-circuit '|' makes addAll run even when entries were already removed. Entries
    // present in both keep their old object.
    return changed | addAll(entryList);
  }

  public synchronized boolean mergeAllReasons(Collection entryList) {
    boolean changed = false;
    Iterator iter = alerts.iterator();
    while (iter.hasNext()) {
      AlertEntry oldEntry = (AlertEntry)iter.next();
      // Faults are left untouched here; only non-fault reasons are replaced by the new collection.
      if (oldEntry.getSeverity() != 3
        && !entryList.contains(oldEntry)) {
        iter.remove();
        changed = true;
      }
    }
    iter = entryList.iterator();
    while (iter.hasNext()) {
      AlertEntry newEntry = (AlertEntry)iter.next();
      if (newEntry.getSeverity() != 3) {
        changed |= add(newEntry);
      }
    }

    return changed;
  }

  public synchronized boolean mergeAllFaults(Collection entryList) {
    // Returns true whether or not anything changed. Non-faults in entryList are also added unless
    // already present.
    Iterator iter = alerts.iterator();
    //remove all the faults
    while (iter.hasNext()) {
      AlertEntry oldEntry = (AlertEntry) iter.next();
      if (oldEntry.getSeverity() == 3) {
        iter.remove();
      }
    }
    //readd all the faults with the new collection. Should filter out all the
    //non faults in the collection for efficency.
    addAll(entryList);

    return true;
  }

  public synchronized AlertEntry getEntry(int i) {
    return (AlertEntry) alerts.get(i);
  }

  /**
   * Get the alerts in this list with fault severity.
   */
  public synchronized AlertList getFaults() {
    AlertList result = new AlertList();
    Iterator iter = alerts.iterator();
    while (iter.hasNext()) {
      AlertEntry entry = (AlertEntry) iter.next();
      if (entry.getSeverity() == 3) {
        result.addEntry(entry);
      }
    }
    return result;
  }

  /**
   * Gets the faults with a source of "source". System faults not associated
   * with a particular fru use AlertEntry.SYSTEM_FAULT as their source.
   */
  public synchronized AlertList getFaultsForSource(int source) {
    AlertList result = new AlertList();
    Iterator iter = alerts.iterator();
    while (iter.hasNext()) {
      AlertEntry entry = (AlertEntry) iter.next();
      if (entry.getSeverity() == 3
          && entry.getSource() == source) {
        result.addEntry(entry);
      }
    }
    return result;
  }

  /**
   * Get the alerts for a source.
   *
   * @see #getFaultsForSource(int)
   */
  public synchronized AlertList getAlertsForSource(int source) {
    AlertList result = new AlertList();
    Iterator iter = alerts.iterator();
    while (iter.hasNext()) {
      AlertEntry entry = (AlertEntry) iter.next();
      if (entry.getSource() == source) {
        // add and addEntry behave the same here; both keep the result sorted.
        result.add(entry);
      }
    }
    return result;
  }

  public synchronized AlertList getNonFaults() {
    AlertList result = new AlertList();
    Iterator iter = alerts.iterator();
    while (iter.hasNext()) {
      AlertEntry entry = (AlertEntry) iter.next();
      if (entry.getSeverity() != 3) {
        result.addEntry(entry);
      }
    }
    return result;
  }

  public synchronized int getSeverity() {
    // The first entry has the highest severity because of the sort order; an empty list reports 0.
    return isEmpty() ? 0 : getEntry(0).getSeverity();
  }

  /**
   * Build a reason string from this alert list. For instance, a port can call
   * this method to create a reason string from the list of faults and reasons
   * for the port's state.
   */
  public synchronized String getReasonString() {
    if (alerts.isEmpty()) {
      return (Status.toString(0));
    }

    // The capacity is only an estimate of about 10 characters per entry.
    StringBuffer buf = new StringBuffer(alerts.size() * 10);
    // All faults collapse into a single status token, taken only from the top entry. Each
    // non-fault then adds its short description.
    if (getEntry(0).getSeverity() == 3) {
      buf.append(Status.toString(3)).append("/");
    }
    Iterator iter = getNonFaults().iterator();
    while (iter.hasNext()) {
      AlertEntry entry = (AlertEntry)iter.next();
      buf.append(entry.getShortDescription()).append('/');
    }
    // The buffer always ends in '/' here, since a non-empty list has either a leading fault or at
    // least one non-fault. For example, a fault plus reasons A and B gives "<fault>/A/B".
    return buf.deleteCharAt(buf.length() - 1).toString();
  }

  /**
   * Sort the AlertEntry objects so they are ordered by severity, then source,
   * and then time of occurrence with the oldest items first.
   */
  static private class AlertSorter implements Comparator {

    public int compare(Object o, Object o1) {
      // The identity check skips field comparison when an entry is compared with itself.
      if (o == o1) {
        return 0;
      }
      AlertEntry ae = (AlertEntry) o;
      AlertEntry ae1 = (AlertEntry) o1;
      int result = ae.getSeverity() - ae1.getSeverity();
      if (result != 0) {
        return result;
      }
      result = ae1.getSource() - ae.getSource();
      if (result != 0) {
        return result;
      }
      return ae1.getTimeStamp().compareTo(ae.getTimeStamp());
    }

  };
}
