package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.StackEvent;
import com.rennemex.device.fcfabric.event.StackEventListener;
import com.rennemex.device.fcfabric.zoning.Sanbox2Zones;

import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This class represents a stack of switches.  This is a SortedSet.
 */
public class Stack extends AbstractSet implements SortedSet {
  private Vector listeners = new Vector();
  private int overallStatus = 0;
  // The current errors
  private AlertList alertList = new AlertList();
  /**
   * Natural ordering (no comparator), so elements must be mutually Comparable. The lowest switch
   * is the one getComAgent and getName use.
   */
  private SortedSet switches = Collections.synchronizedSortedSet(new TreeSet());
  private SortedSet links = Collections.synchronizedSortedSet(new TreeSet());


  // The fabric that this stack belongs to
  private Fabric fabric;
  /**
   * Volatile because iterators read it between calls without holding the lock.
   */
  private volatile int modCount;

  private Stack() {}


  /**
   * Initializes an empty stack.
   *
   * @param fabric The fabric this stacks belongs to.
   */
  Stack(Fabric fabric) {
    // Nearly every method synchronizes on fabric.stackMapLock, so a fabric is mandatory.
    if (fabric == null) {
      throw new IllegalArgumentException();
    }
    this.fabric = fabric;
  }


  /**
   * Initializes the stack with the contents of the specified collection.
   *
   * @param fabric The fabric this stacks belongs to.
   * @param collection The collection to add the switches from.
   */
  Stack(Fabric fabric, Collection collection) {
    this(fabric);
    // Fills switches directly, bypassing add(). There is no stackability check, no removal from
    // another stack, no modCount change and no events.
    switches.addAll(collection);
  }


  /**
   * Returns the name of the stack.
   */
  public String getName() {
    synchronized (fabric.stackMapLock) {
      if (this.isEmpty()) {
        return DeviceUtilities.getResource("Stack.isEmpty");
      } else {
        String nameRawFormat;
        
        if (isHyperStack()) {
          nameRawFormat = DeviceUtilities.getResource("Stack.hyperStackName");
        } else {
          nameRawFormat = DeviceUtilities.getResource("Stack.stackName");
        }
        

        // The resource string is used as a MessageFormat pattern, with the chassis name as
        // argument 0.
        if (first() instanceof Sanbox2) {
        	String chassisName = ((Sanbox2) first()).getChassisName();
        	return MessageFormat.format(nameRawFormat, chassisName);
        } else {
          first();
          return "";
        }
      }
    }
  }

  
  /**
   * Returns the overall status of the stack.
   */
  public int getOverallStatus() {
    return overallStatus;
  }


  /**
   * Gets the reason for the status of the stack.
   *
   * @return the reason for the status.
   */
  public String getReasonForStatus() {
    return alertList.getReasonString();
  }


  /**
   * Is the EPort zoning DB of each Sanbox2 in this stack current with
   * the switch?
   *
   * @return <code>true</code> if the stack's EPort zoning DBs
   * are current with the switches.
   */
  public boolean isZoningReadIn() {
    Object[] arr = this.toArray();
    for (int i = 0; i < arr.length; i++) {
      // Every element is cast to Sanbox2. An empty stack yields true.
      if (! ((Sanbox2)arr[i]).getEportZoningDb().getCurrentWithSwitch()) {
        return false;
      }
    }
    return true;
  }


  /**
   * Is the zoning in this stack in-sync?
   *
   * @return <code>true</code> if the zoning in the entire stack is in-sync.
   */
  public boolean isZoningInSync() {
    if (!this.isZoningReadIn()) {
      return false;
    }
    Object[] array = this.toArray();
    String checksum = null;
    for (int i = 0; i < array.length; i++) {
      // Every checksum must equal the first one. A stack with no switches counts as in sync.
      Sanbox2Zones curr = (Sanbox2Zones)((Sanbox2)array[i]).getEportZoningDb();
      // If we get a null checksum, we consider it to not be in-sync
      if (curr.getChecksum() == null) {
        return false;
      }
      if (i == 0) {
        checksum = curr.getChecksum();
      } else if (!checksum.equals(curr.getChecksum())) {
        return false;
      }
    }
    return true;
  }


  /**
   * Returns whether the devices in the stack have mixed SNMP feature
   * configuration. That is, it is possible
   * to perform SNMP operations on some devices, but not on other devices.
   *
   * @return <code>true</code> if the stack has multiple SNMP configurations.
   */
  public boolean areSNMPFeaturesMixed() {
    synchronized (fabric.stackMapLock) {
      boolean f = false;
      boolean first = true;
      Sanbox2 sw;
      FeatureSet features;

      // An empty or single-switch stack is never mixed.
      for (Iterator it = this.switches.iterator() ; it.hasNext() ;) {
        sw = (Sanbox2)it.next();
        features = sw.getFeatureSet();
        if (first) {
          f = features.getSNMPCommPerTrapDestFeature();
          first = false;
        } else {
          if (features.getSNMPCommPerTrapDestFeature() != f) {
            return true;
          }
        }
      }
    }
    return false;
  }


  /**
   * Returns whether can the community string reside (whether it is possible
   * to associate a community string per trap destination).
   *
   * @return <code>true</code> if each community string resides per trap destination
   */
  public boolean getTrapCommPerTrapFeature() {
    synchronized (fabric.stackMapLock) {
      boolean f = false;
      boolean first = true;
      Sanbox2 sw;

      // An empty stack yields true.
      for (Iterator it = this.switches.iterator() ; it.hasNext() ;) {
        sw = (Sanbox2)it.next();
        if (!sw.getFeatureSet().getSNMPCommPerTrapDestFeature()) {
          return false;
        }
      }
    }
    return true;
  }


  /**
   * Gets the <code>ComAgent</code> used to communicate with the stack.
   * The <code>ComAgent</code> used to communicate with the stack is assumed
   * to be on the first <code>Sanbox2</code> of the stack.
   *
   * @return The <code>ComAgent</code> used to communicate with the entire
   * stack.  Returns <code>null</code> if it cannot be determined.
   */
  public ComAgent getComAgent() {
    try {
      // An empty stack yields null here instead of an exception.
      return (((Sanbox2)first()).getComAgent());
    } catch (NoSuchElementException ex) {
      // Catch an NSE here in case there isn't one.
      return null;
    }
  }


  /**
   * Calculates the overall status of the stack based on the statuses of the
   * <code>Chassis</code>s and this stack, and the links between them.
   *
   * @return <code>true</code> if the overall status has changed.
   */
  public boolean calculateOverallStatus() {
    synchronized (fabric.stackMapLock) {
      Date now = new Date();
      Set curList = new LinkedHashSet();
      Chassis sw;
      boolean hasReachableSW = false;

      // The entry Sanbox2 should be first
      ComAgent agent = this.getComAgent();
      // A failing entry-switch agent skips every per-switch and link check. Because hasReachableSW
      // then stays false, "unreachable" is added as well. With an empty stack the agent is null
      // and the loop does nothing, so the only alert is "unreachable".
      if (agent != null && agent.getComAgentStatus() != 1) {
        curList.add(new AlertEntry(4, now,
            "entrySwitchCommProblem"));
      } else {
        // Iterate through each Chassis
        for (Iterator it = iterator() ; it.hasNext() ;) {
          sw = (Chassis)it.next();
          int status = sw.getOverallStatus();
  
          if (status == 4) {
            curList.add(new AlertEntry(1, now,
                "Fabric.hasBlueSwitch"));
          } else {
            // We have a switch that we were able to contact
            hasReachableSW = true;
            if (status != 0) {
              curList.addAll(sw.getAlertList());
            }
          }
  
          // Look for stacking links
          boolean isStacked = false;
          FabricLink[] links = fabric.getLinksBySwitch(sw);
          
          for (int linkIdx = 0; linkIdx < links.length; linkIdx++) {
            FabricLink link = links[linkIdx];
            // Check if both Switches are part of the stack
            Chassis sw1 = link.getSwitch1();
            Chassis sw2 = link.getSwitch2();
            int linkState = link.getState();
            
           
            // Only stacking links with both ends in this stack are considered. A switch counts as
            // stacked when at least one such link is in state 0. Each such link in any other state
            // adds a bad-link alert. A lone switch therefore always gets swNotStacked.
            if (link.isStackingLink()
                && switches.contains(sw1)
                && switches.contains(sw2)) {
              
              if (linkState == 0) {
                isStacked = true;
              } else {
                curList.add(new AlertEntry(1, now,
                    "Fabric.hasBadLink"));
              }
            }
          }
          if (!isStacked) {
            curList.add(new AlertEntry(1, now,
                "Stack.swNotStacked"));
          }
        }
        
        
        
        // In a stack, check all links: if any is zoning_mismatch or link_error,
        // then fault
        for (Iterator links = this.links.iterator(); links.hasNext();) {
          FabricLink curr = (FabricLink)links.next();
          int linkState = curr.getState();
          if (linkState == 2
              || linkState == 4) {
            curList.add(new AlertEntry(1, now,
              "Fabric.hasBadLink"));
            // Adding 'break' so that the same alert doesn't get added twice
            break;
          }
        }
        
        // Check for mixed IP
        if (!this.isEnabledIPv4IPv6Consistent()) {
          curList.add(new AlertEntry(1, now,
              "Stack.ipInconsistent"));
        }
  
        // Check for misconfigured hyperstack issues
        if (this.isHyperStack()) {
          // need two switches
          if (this.size() != 2) {
            // Any other size, including one, flags the stack and skips the ICC pairing checks.
            curList.add(new AlertEntry(2, now,
            "Stack.misconfiguredHyperStack"));
          } else {
            boolean isMisconfigured = false;
            sw = (Sanbox2)first();
            // Iterate through each ICC link and check for bad links and
            // cross links
            int totalIccLinks = 0;
            for (Iterator it = this.links.iterator() ; it.hasNext() ;) {
              FabricLink link = (FabricLink)it.next();
              if (link.isICCLink()) {
                ICCPort port1 = (ICCPort)link.getPort1();
                ICCPort port2 = (ICCPort)link.getPort2();
                // Orient every ICC link so port1 sits on the first switch and port2 on the other.
                // The accepted pairings are 8/0–8/0, 8/1–9/0, 9/0–8/1 and 9/1–9/1 (blade/ICC
                // port).
                if (link.getSwitch1() != sw) {
                  port1 = (ICCPort)link.getPort2();
                  port2 = (ICCPort)link.getPort1();
                }
                switch (port1.getBladeNumber()) {
                case 8: {
                  switch (port1.getICCPortNumber()) {
                  case 0:
                    if (port2.getBladeNumber() != 8
                        || port2.getICCPortNumber() != 0) {
                      // Misconfigured!
                      isMisconfigured = true;
                    }
                    ++totalIccLinks;
                    break;
                  case 1:
                    if (port2.getBladeNumber() != 9
                        || port2.getICCPortNumber() != 0) {
                      // Misconfigured!
                      isMisconfigured = true;
                    }
                    ++totalIccLinks;
                    break;
                  // Other ICC ports are ignored
                  default:
                  }
                  break;
                }
                case 9: {
                  switch (port1.getICCPortNumber()) {
                  case 0:
                    if (port2.getBladeNumber() != 8
                        || port2.getICCPortNumber() != 1) {
                      // Misconfigured!
                      isMisconfigured = true;
                    }
                    ++totalIccLinks;
                    break;
                  case 1:
                    if (port2.getBladeNumber() != 9
                        || port2.getICCPortNumber() != 1) {
                      // Misconfigured!
                      isMisconfigured = true;
                    }
                    ++totalIccLinks;
                    break;
                  // Other ICC ports are ignored
                  default:
                  }
                  break;
                }
                // Other blades are ignored
                default:
                }
              }
            }
            
            // Only ports 0 and 1 on blades 8 and 9 are counted, so a complete HyperStack needs all
            // 4 links. A wrongly paired link still counts toward the 4, but it also sets
            // isMisconfigured.
            if (totalIccLinks < 4) {
              curList.add(new AlertEntry(2, now,
                "Stack.missingHyperStackLinks"));
            }
            
            if (isMisconfigured) {
              curList.add(new AlertEntry(2, now,
                  "Stack.misconfiguredHyperStack"));
            }
          }
        }
  
      }
  
      if (!hasReachableSW) {
        curList.add(new AlertEntry(4, now,
            "unreachable"));
      }
  
      boolean alCh = alertList.mergeAll(curList);
      int oldStatus = overallStatus;
      if (alertList.isEmpty()) {
        this.overallStatus = 0;
      } else {
        // The status is the severity of the merged list's first entry, or 0 when the list is
        // empty. It depends only on the list, so an unchanged list cannot change it. Firing 3004
        // only when the merge reports a change is therefore enough.
        this.overallStatus = alertList.getEntry(0).getSeverity();
      }
      if (alCh) {
        fireEvent(3004,
            new Integer(overallStatus), true);
      }
      return alCh;
    }
  }


  /**
   * Gets the switch represented by the specified <code>WorldWideName</code>.
   *
   * @param wwName The <code>WorldWideName</code> of the switch.
   *
   * @return Returns the <code>Chassis</code> in the stack that is identified
   * by the specified <code>WorldWideName</code>.  Returns <code>null</code>
   * if it is not found.
   */
  public Chassis getSwitch(WorldWideName wwName) {
    synchronized (fabric.stackMapLock) {
      Chassis curChassis;
      Chassis sw = null;
      // Linear scan that returns the first chassis whose WWName equals wwName.
      for (Iterator it = iterator() ; it.hasNext() ;) {
        curChassis = (Chassis)it.next();
        if (curChassis.getWWName().equals(wwName)) {
          sw = curChassis;
          break;
        }
      }
      return sw;
    }
  }


  /**
   * Gets the links associated with this stack.
   *
   * @return the links associated with the stack.
   */
  public FabricLink[] getLinks() {
    synchronized (fabric.stackMapLock) {
      return (FabricLink[])links.toArray(new FabricLink[links.size()]);
    }
  }


  /**
   * Adds a link to this stack.
   *
   * @param link The link to add.
   *
   * @return Returns <code>true</code> if this link was added; <code>false</code>
   * if it was already contained in the stack.
   */
  public boolean addLink(FabricLink link) {
    synchronized (fabric.stackMapLock) {
      boolean modified = links.add(link);
      if (modified) {
        // The status is recalculated before 3002 is fired, so listeners see the updated status. A
        // 3004 event, if any, arrives before 3002.
        this.calculateOverallStatus();
        this.fireEvent(3002, link, true);
      }
      return modified;
    }
  }


  /**
   * Removes a link from this stack.
   *
   * @param link The link to remove.
   *
   * @return Returns <code>true</code> if this link was removed; <code>false</code>
   * if it was not contained in the stack.
   */
  public boolean removeLink(FabricLink link) {
    synchronized (fabric.stackMapLock) {
      boolean modified = links.remove(link);
      if (modified) {
        // As with addLink, 3004 (if any) precedes 3003.
        this.calculateOverallStatus();
        this.fireEvent(3003, link, true);
      }
      return modified;
    }
  }


  /**
   * Gets the fabric that this stack belongs to.
   *
   * @return the fabric that this stack belongs to.
   */
  public Fabric getFabric() {
    return fabric;
  }


  /**
   * Adds the specified event listener.
   */
  public void addEventListener(StackEventListener sel) {
    // A null listener is ignored, and duplicates are not added, so each listener is notified once
    // per event.
    if (sel == null) {
      return;
    }
    synchronized (listeners) {
      if (!listeners.contains(sel)) {
        listeners.add(sel);
      }
    }
  }


  /**
   * Removes the specified event listener.
   */
  public void removeEventListener(StackEventListener sel) {
    if (sel == null) {
      return;
    }
    synchronized (listeners) {
      if (listeners.contains(sel)) {
        listeners.remove(sel);
      }
    }
  }


  /**
   * Fires an event to the listeners.
   *
   * @param eventID The ID of the event.
   * @param fromOurDevice Did the event come from our device?
   */
  public void fireEvent(int eventID, boolean fromOurDevice) {
    fireEvent(eventID, null, fromOurDevice);
  }


  /**
   * Fires an event to the listeners.
   *
   * @param eventID   the ID of the event.
   * @param eventObject   an object associated with this event.
   * @param fromOurDevice Did the event come from our device?
   */
  public void fireEvent(int eventID, Object eventObject, boolean fromOurDevice) {
    StackEvent se = new StackEvent(this, eventID, eventObject, fromOurDevice);
    StackEventListener sel;
    // Dispatching over a copy lets a listener add or remove listeners inside receiveEvent. The
    // listeners monitor is not held while listeners run, but stackMapLock may be, when called from
    // add, remove or the link methods.
    for (Iterator it = ((Vector)listeners.clone()).iterator() ; it.hasNext() ;) {
      sel = (StackEventListener)it.next();
      sel.receiveEvent(se);
    }
  }


  /**
   * Returns the next <code>Sanbox2</code> in this stack.
   *
   * @param switchIn The <code>Sanbox2</code> to get the next in the stack.
   *
   * @return the next <code>Sanbox2</code> in this stack. If
   * <code>switchIn</code> is <code>null</code>, then the first item is
   * returned.
   *
   * @throws NoSuchElementException If the stack is empty, if this stack
   * does not contain <code>switchIn</code>, or if <code>switchIn</code> is
   * the last item in this stack.
   */
  public Sanbox2 next(Sanbox2 switchIn) {
    // Fail if the stack is empty
    if (switchIn == null) {
      // On an empty stack first() throws NoSuchElementException.
      return (Sanbox2)first();
    }

    // Find the next item
    synchronized (fabric.stackMapLock) {
      for (Iterator it = this.switches.iterator() ; it.hasNext() ;) {
        // Matches by identity, not equals, so an equal but distinct instance is treated as absent.
        // Running past the last switch also ends in the "not in stack" exception below.
        if (switchIn == (Sanbox2)it.next()) {
          if (it.hasNext()) {
            return (Sanbox2)it.next();
          }
        }
      }
    }
    // If we get here, there is no next element
    throw new NoSuchElementException(switchIn + " not in stack");
  }


  /**
   * Returns the previous <code>Sanbox2</code> in this stack.
   *
   * @param switchIn The <code>Sanbox2</code> to get the previous in the stack.
   *
   * @return the previous <code>Sanbox2</code> in this stack. If this stack
   * contains <code>switchIn</code>, but it is the first item in this stack,
   * then <code>null</code> is returned. If
   * <code>switchIn</code> is <code>null</code>, then the last item is
   * returned.
   *
   * @throws NoSuchElementException If the stack is empty, or if this stack
   * does not contain <code>switchIn</code>.
   */
  public Sanbox2 prev(Sanbox2 switchIn) {
    // Fail if the stack is empty
    if (switchIn == null) {
      // On an empty stack last() throws NoSuchElementException.
      return (Sanbox2)last();
    }

    synchronized (fabric.stackMapLock) {
      // Find the previous item
      Sanbox2 prevItem = null;
      for (Iterator it = this.switches.iterator() ; it.hasNext() ;) {
        Sanbox2 search = (Sanbox2)it.next();
        if (switchIn == search) {
          // Returns null when switchIn is the first switch. Matching is by identity.
          return prevItem;
        } else {
          prevItem = search;
        }
      }
    }

    // If we get here, it means an element wasn't found at all ...
    throw new NoSuchElementException(switchIn + " not in stack");
  }


  // SortedSet methods

  /**
   * Returns the comparator used to order this sorted set, or <code>null</code>
   * if this sorted set is sorted according to the natural ordering of its
   * elements.
   *
   * @return the comparator used to order this sorted set, or <code>null</code>
   * if this sorted set uses the natural ordering of its elements.
   */
  public Comparator comparator() {
    return switches.comparator();
  }

  /**
   * Returns the first (lowest) element currently in this sorted set.
   *
   * @return the first (lowest) element currently in this sorted set.
   */
  public Object first() {
    return switches.first();
  }

  /**
   * Returns a view of the portion of this sorted set whose elements are
   * strictly less than <code>toElement</code>. The returned sorted set is
   * backed by this sorted set, so changes in the returned sorted set are
   * reflected in this sorted set, and vice-versa.
   *
   * @param toElement high endpoint (exclusive) of the keys in the returned set.
   *
   * @return a view of the portion of this sorted set whose elements are
   * strictly less than <code>toElement</code>
   */
  public SortedSet headSet(Object toElement) {
    // Builds a separate Stack through the collection constructor, filled from the view's current
    // elements.
    return new Stack(fabric, switches.headSet(toElement));
  }

  /**
   * Returns the last (highest) element currently in this sorted set.
   *
   * @return the last (highest) element currently in this sorted set.
   */
  public Object last() {
    return switches.last();
  }

  /**
   * Returns a view of the portion of this sorted set whose elements range from
   * <code>fromElement</code>, inclusive, to <code>toElement</code>, exclusive.
   * The returned sorted set is backed by this sorted set, so changes in the
   * returned sorted set are reflected in this sorted set, and vice-versa.
   *
   * @param fromElement low endpoint (inclusive) of the keys in the returned set.
   * @param toElement high endpoint (exclusive) of the keys in the returned set.
   *
   * @return a view of the portion of this sorted set whose elements range from
   * <code>fromElement</code>, inclusive, to <code>toElement</code>, exclusive.
   */
  public SortedSet subSet(Object fromElement, Object toElement) {
    return new Stack(fabric, switches.subSet(fromElement, toElement));
  }

  /**
   * Returns a view of the portion of this sorted set whose elements are
   * greater than or equal to <code>fromElement</code>. The returned sorted set
   * is backed by this sorted set, so changes in the returned sorted set are
   * reflected in this sorted set, and vice-versa.
   *
   * @param fromElement low endpoint (inclusive) of the keys in the returned set.
   *
   * @return a view of the portion of this sorted set whose elements are
   * greater than or equal to <code>fromElement</code>
   */
  public SortedSet tailSet(Object fromElement) {
    return new Stack(fabric, switches.tailSet(fromElement));
  }


  // AbstractSet methods

  public boolean add(Object o) {
    synchronized (fabric.stackMapLock) {
      Sanbox2 sw = null;
      if (o == null) {
        throw new NullPointerException();
      }
      sw = (Sanbox2)o;

      // The switch must be stackable with the switches already in the stack
      if (!this.isEmpty() && !sw.isStackableWith((Sanbox2)this.first())) {
        throw new IllegalArgumentException();
      }

      // If the Chassis belongs to any stack, remove it from there
      Stack stack = fabric.getStack(sw);
      // When getStack returns this same stack, the switch is first removed here, firing 3003 for
      // its links and 3001. It is then re-added, firing 3000.
      if (stack != null) {
        stack.remove(sw);
      }

      // Alright, add it
      boolean modified = switches.add(sw);
      // modCount moves only when the set really changed; iterators rely on this.
      if (modified) {
        ++(modCount);
      }
      if (modified) {
        fireEvent(3000, sw, true);
      }
      return modified;
    }
  }

  /**
   * Each element goes through add(), with its stackability check and events.
   */
  public boolean addAll(Collection c) {
    synchronized (fabric.stackMapLock) {
      boolean modified = false;
      for (Iterator i = c.iterator(); i.hasNext(); ) {
        modified |= add(i.next());
      }
      return modified;
    }
  }

  public void clear() {
    synchronized (fabric.stackMapLock) {
      // Removing through the iterator routes each switch through remove(), so its links are
      // dropped and events fire per switch.
      for (Iterator it = iterator() ; it.hasNext() ;) {
        it.next();
        it.remove();
      }
    }
  }

  public boolean contains(Object o) {
    synchronized (fabric.stackMapLock) {
      return switches.contains(o);
    }
  }

  public boolean containsAll(Collection c) {
    synchronized (fabric.stackMapLock) {
      return switches.containsAll(c);
    }
  }

  public boolean isEmpty() {
    synchronized (fabric.stackMapLock) {
      return switches.isEmpty();
    }
  }

  public Iterator iterator() {
    synchronized (fabric.stackMapLock) {
      return new StackIter();
    }
  }

  public boolean remove(Object o) {
    synchronized (fabric.stackMapLock) {
      List removedLinks = new Vector();
      
      // Drop the chassis
      boolean modified = switches.remove(o);
      if (modified) {
        ++(modCount);
        
        // Remove any links
        for (Iterator it = this.links.iterator(); it.hasNext();) {
          FabricLink link = (FabricLink)it.next();
          // Every link touching the removed switch leaves the stack. Status is not recalculated
          // here, unlike in removeLink.
          if (link.getSwitch1().equals(o) || link.getSwitch2().equals(o)) {
            it.remove();
            removedLinks.add(link);
          }
        }
      }
      
      // Events are fired only after the link loop. Each removed link's 3003 comes before the
      // switch's 3001.
      if (modified) {
        for (Iterator it = removedLinks.iterator(); it.hasNext();) {
          FabricLink link = (FabricLink)it.next();
          this.fireEvent(3003, link, true);
        }
        
        fireEvent(3001, o, true);
      }
      
      return modified;
    }
  }

  /**
   * Each element goes through remove(), so its links are dropped and events fire.
   */
  public boolean removeAll(Collection c) {
    synchronized (fabric.stackMapLock) {
      boolean modified = false;
      for (Iterator i = c.iterator(); i.hasNext(); ) {
        modified |= remove(i.next());
      }
      return modified;
    }
  }

  // Not supported by stack objects.
  public boolean retainAll(Collection c) {
    throw new UnsupportedOperationException();
  }

  public int size() {
    return switches.size();
  }

  public Object[] toArray() {
    synchronized (fabric.stackMapLock) {
      // The array is sized under the same lock that add and remove take, so the count matches the
      // iteration.
      Object[] result = new Object[size()];
      Iterator it = iterator();
      for (int i=0; it.hasNext(); i++) {
        result[i] = it.next();
      }
      return result;
    }
  }

  public Object[] toArray(Object a[]) {
    synchronized (fabric.stackMapLock) {
      int size = size();
      if (a.length < size) {
        a = (Object[])Array.newInstance(
        a.getClass().getComponentType(), size);
      }
      Iterator it = iterator();
      for (int i=0; it.hasNext(); i++) {
        a[i]=it.next();
      }

      if (a.length > size) {
        // Per the Collection.toArray contract, a null follows the last element when the array is
        // larger.
        a[size] = null;
      }
      return a;
    }
  }

  public String toString() {
    return getName();
  }

  // Object methods

  public boolean equals(Object o) {
    synchronized (fabric.stackMapLock) {
      if (this == o) return true;
      if (!(o instanceof Stack)) return false;
      // Equality is identity only; two stacks holding the same switches are unequal.
      return (this == o);
    }
  }

  // Overrides hashCode in class Object
  public int hashCode() {
    // The hash follows the current switch set and changes as members are added or removed. A Stack
    // held in a hash-based collection must keep its membership while it is there.
    return 13 + switches.hashCode();
  }


  /**
   * Iterator implementation for this instance.
   */
  private class StackIter implements Iterator {
    private int expectedMods = modCount;
    private Object lastRet;
    private Object next;

    StackIter() {
      try {
        next = Stack.this.first();
      } catch (NoSuchElementException ex) {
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
      // modCount is checked only in next and remove, not in hasNext. No lock is held between
      // calls.
      if (modCount != expectedMods) {
        throw new ConcurrentModificationException();
      }

      lastRet = next;
      try {
        // Each step searches the set again through Stack.next, so walking n switches scans about
        // n²/2 elements; for 4 switches that is 1+2+3+4 = 10 comparisons. The
        // NoSuchElementException thrown after the last switch is how this iterator learns it has
        // reached the end.
        next = Stack.this.next((Sanbox2)next);
      } catch (NoSuchElementException ex) {
        next = null;
      }
      return lastRet;
    }

    public void remove() {
      if (lastRet == null) {
        throw new IllegalStateException();
      }
      if (!(expectedMods == modCount)) {
        throw new ConcurrentModificationException();
      }

      // A successful remove bumps modCount by one. Matching it here keeps this iterator usable,
      // while other live iterators fail on their next call.
      Stack.this.remove(lastRet);
      ++expectedMods;
      lastRet=null;
    }
  }
  
  
  /**
   * Is each of the Sanbox2s in this stack NDCLA-capable?
   * 
   * @return <code>true</code> if each of the switches in the stack is
   * NDCLA-capable; <code>false</code>otherwise.
   */
  public boolean canNdcla() {
    synchronized (fabric.stackMapLock) {
      boolean canDo = true;
      for (Iterator it = this.switches.iterator(); it.hasNext();) {
        Sanbox2 curr = (Sanbox2)it.next();
        if (!curr.canNdcla()) {
          canDo = false;
          break;
        }
      }
      return canDo;
    }
  }
  
  
  /**
   * Is this stack a HyperStack?  I.e., does it have any ICC link?
   * 
   * @return <code>true</code> if this stack is a HyperStack.
   */
  public boolean isHyperStack() {
    FabricLink[] links = this.getLinks();
    boolean hasStackingLink = false;
    for (int i = 0; i < links.length; i++) {
      // One ICC link is enough; plain stacking links do not count.
      if (links[i].isICCLink()) {
        hasStackingLink = true;
      }
    }
    return hasStackingLink;
  }
  
  
  /**
   * Are all the IP features of devices in the stack mixed?
   *
   * @return Returns <code>true</code> if the IP features of devices in the
   * stack are mixed; <code>false</code> otherwise.
   */
  public boolean isCapableIpFeaturesMixed() {
    synchronized (fabric.stackMapLock) {
      boolean first = true;
      int features = -1;

      // An empty or single-switch stack is never mixed.
      for (Iterator it = this.switches.iterator() ; it.hasNext() ;) {
        Sanbox2 curr = (Sanbox2) it.next();
         if (first) {
          features = curr.getCapableIpFeature();
          first = false;
        } else {
          if (curr.getCapableIpFeature() != features) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  
  /**
   * Does each Chassis in the stack support IPv6 or DNS?
   * 
   * @return <code>true</code> if each of the switches in the stack supports
   * IPv6 or DNS; <code>false</code> otherwise.
   */
  public boolean stackIpv6OrDnsSupported() {
    synchronized (fabric.stackMapLock) {
      boolean supported = true;
      
      // An empty stack yields true.
      for (Iterator it = this.switches.iterator() ; it.hasNext() ;) {
        Sanbox2 curr = (Sanbox2) it.next();
        if (!curr.supportsIpv6OrDns()) {
          supported = false;
          break;
        }
      }
      
      return supported;
    }
  }
  

  /**
   * Are the some of the switches in the stack 
   * supports IPv6 or DNS client while others do not?
   *
   * @return <code>true</code> if the some of the switches in the stack 
   * supports IPv6 or DNS client while others do not; <code>false</code> otherwise.
   */
  public boolean areIPv6OrDnsFeaturesMixed() {
    synchronized (fabric.stackMapLock) {
      boolean first = true;
      boolean supports = false;

      // An empty or single-switch stack is never mixed.
      for (Iterator it = this.switches.iterator() ; it.hasNext() ;) {
        Sanbox2 curr = (Sanbox2) it.next();
         if (first) {
          supports = curr.supportsIpv6OrDns();
          first = false;
        } else {
          if (curr.supportsIpv6OrDns() != supports) {
            return true;
          }
        }
      }
    }
    return false;
  }
  

  /**
   * Is the enabled IP feature consistent across the stack?  A switch with
   * no enabled IP feature makes the stack inconsistent, as does a mix of
   * features 1 and 3.
   *
   * @return <code>true</code> if the enabled IP features of the switches are
   * consistent; <code>false</code> otherwise.
   */
  public boolean isEnabledIPv4IPv6Consistent() {
    synchronized (fabric.stackMapLock) {
      int feature = -1;
      boolean seenIPv6Only = true;
      boolean seenIPv4Only = true;

      for (Iterator it = this.switches.iterator() ; it.hasNext() ;) {
        Sanbox2 curr = (Sanbox2) it.next();
        feature = curr.getEnabledIpFeature();
        // A switch with feature 0 makes the stack inconsistent at once. Otherwise only a mix of 1
        // and 3 does: {1,2} gives true, {1,3} gives false. An empty stack gives true.
        if (feature == 0) {
          return false;
        }
        
        switch (feature) {
          case 1: {
            seenIPv6Only = false;
            break;
          }
          case 3: {
            seenIPv4Only = false;
            break;
          }
          default: {
            break;
          }
        }
      }
      
      if (!seenIPv4Only && !seenIPv6Only) {
        return false;
      }
    }
    return true;
  }
}
