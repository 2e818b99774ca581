/*
 * Keeps the process-wide list of Fabric objects in one instance created at class load, reached
 * mostly through static lookups. Lookups either copy the vector under its lock and search the
 * copy, or search it while holding the lock. addFabric and removeFabric change the list under that
 * same lock, then fire event 5001 or 5002 to listeners outside it; a removed fabric is told to die
 * before its event. Session numbers come from one shared, time-seeded Random.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.util.CertificateChecker;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Vector;

public class FabricList {

    /** Single instance of this class */
    private static FabricList instance = new FabricList();
    /** Internal storage mechanism of known fabrics */
    private Vector fabricList = new Vector();
    /** Event listeners */
    private Vector listeners = new Vector();
    /** Generator for session numbers */
    private static Random rand = new Random(System.currentTimeMillis());
    /**
     * Last value passed to setPollingLevelMultiplier, 1.0 until then.
     */
    private static float pollingLevelMultiplier = 1.0f;
 
    private FabricList() {
    }

    /**
     * instance is assigned during class initialisation, so this returns that same object.
     */
    public static FabricList getInstance() {
        if (instance == null) {
            instance = new FabricList();
        }
        return instance;
    }

    public static Fabric getFabric(Chassis sw) {
        if (sw == null) {
            throw new IllegalArgumentException("sw=null");
        }
        Vector theFabricList;
        // Copies under the lock so the Fabric lookups below run without holding it.
        synchronized (instance.fabricList) {
            theFabricList = (Vector) instance.fabricList.clone();
        }
        Fabric fab = null;
        for (int i = 0, len = theFabricList.size(); i < len; ++i) {
            fab = (Fabric) theFabricList.get(i);
            if (fab != null) {
                Chassis swInt = fab.getSwitchByWWN(sw.getWWName());
                // Requires the very same object, not just the same WWN: a different Chassis object
                // with a matching WWN is not found.
                if (swInt != null && swInt == sw)
                    return fab;
            }
        }
        return null;
    }

    public static Fabric getFabric(Stack sw) {
        if(sw == null) {
            throw new IllegalArgumentException("stack=null");
        }
        Vector theFabricList;
        synchronized (instance.fabricList) {
            theFabricList = (Vector) instance.fabricList.clone();
        }
        Fabric fab = null;
        for (Iterator iterator = theFabricList.iterator(); iterator.hasNext();) {
            fab = (Fabric) iterator.next();
            if (fab != null && fab.contains(sw))
                return fab;
        }
        return null;
    }

    /**
     * Stores the multiplier, then pushes it to each non-null fabric in the list at this moment.
     */
    public static void setPollingLevelMultiplier(float mult) {
    	pollingLevelMultiplier = mult;
    	Vector theFabricList;
        synchronized (instance.fabricList) {
            theFabricList = (Vector) instance.fabricList.clone();
        }
        for (int i = 0, len = theFabricList.size(); i < len; ++i) {
            Fabric fab = (Fabric)theFabricList.elementAt(i);
            if (fab != null)
                fab.setPollingMultiplier(pollingLevelMultiplier);
        }
    }
    
    public static Fabric getFabric(FabricLink link) {
        if(link == null) {
            throw new IllegalArgumentException("link=null");
        }
        synchronized (instance.fabricList) {
            Fabric fab;
            // Stops at the first fabric that reports the link exists. It returns that fabric only
            // if the fabric's link at the first end is this exact object; otherwise it returns
            // null without looking at later fabrics.
            for (int i = 0, len = instance.fabricList.size(); i < len; ++i) {
                fab = (Fabric) instance.fabricList.elementAt(i);
                if (!fab.exists(link))
                    continue;
                if (fab.getLinkByEnd(link.getSwitch1(), link.getPortNumber1()) == link)
                    return fab;
                break;
            }
            return null;
        }
    }

    public static Fabric getFabric(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name=null");
        }
        synchronized (instance.fabricList) {
            Fabric fab = null;
            int listSize = instance.fabricList.size();
            for (int i = 0; i < listSize; ++i) {
                fab = (Fabric) instance.fabricList.elementAt(i);
                // A null element ends the search with null rather than being skipped.
                if (fab == null)
                    return null;
                String fabName = fab.getFabricName();
                // Case-sensitive match; each fabric's name must be non-null.
                if (fabName.equals(name))
                    return fab;
            }
            return null;
        }
    }

    public static Fabric getFabric(ComAgent agent) {
        if (agent == null) {
            throw new IllegalArgumentException("agent=null");
        }
        synchronized (instance.fabricList) {
            Fabric fab = null;
            int listSize = instance.fabricList.size();
            for (int i = 0; i < listSize; ++i) {
                fab = (Fabric) instance.fabricList.elementAt(i);
                if (fab == null)
                    return null;
                ComAgent ca = fab.getComAgent();
                // Matches by object identity, not equals.
                if (ca == agent)
                    return fab;
            }
            return null;
        }
    }

    public static boolean hasSanbox2() {
        // Holds the lock for the whole scan, so each fabric's hasSanbox2 runs under it.
        synchronized (instance.fabricList) {
            for (Iterator iterator = instance.fabricList.iterator(); iterator.hasNext();) {
                Fabric fab = (Fabric) iterator.next();
                if (fab.hasSanbox2()) return true;
            }
            return false;
        }
    }

    /**
     * returns the first fabric in the list
     * @return the first fabric in the list 
     */
    public static Fabric getFirstFabric() {
        return FabricList.getNextFabric(null);
    }

    /**
     * Returns the fabric following the given one in the list. 
     * @param prev the previous fabric, or null for the first one
     * @return the next fabric in the list
     */
    public static Fabric getNextFabric(Fabric prev) {
        try {
            synchronized (instance.fabricList) {
            if (0 == instance.fabricList.size())
                return null;

            if (null == prev)
                return (Fabric) instance.fabricList.get(0);

                // indexOf uses Fabric.equals. With the list [A, B], prev A gives B, and prev B
                // gives idx 2, which is not below size 2, so null. A prev not in the list also
                // gives null.
                int idx = instance.fabricList.indexOf(prev);
                if (-1 != idx) {
                    ++idx;
                    if (idx < instance.size())
                        return (Fabric) instance.fabricList.elementAt(idx);
                }
            }
        } catch (NoSuchElementException ex) {
        }

        return null;
    }

    public boolean exists(Fabric theFabric) {
        return this.fabricList.contains(theFabric); // Use the equals() method of Fabric
    }

    public int size() {
        return this.fabricList.size();
    }

    public Fabric getFabricAt(int i) {
        // Unsynchronized; an out-of-range index throws from Vector.elementAt.
        return (Fabric) this.fabricList.elementAt(i);
    }

    public boolean fabricNameExists(String name) {
        synchronized (this.fabricList) {
            Fabric fab = null;
            for (int i = 0, len = this.fabricList.size(); i < len; ++i) {
                fab = (Fabric) this.fabricList.elementAt(i);
                String fabName = fab.getFabricName();
                if (fabName.equals(name))
                    return true;
            }
            return false;
        }
    }

    public Fabric addFabric(Fabric newFab) {
        if (newFab == null) {
            throw new IllegalArgumentException("newFab=null");
        }
        synchronized (this.fabricList) {
            // A fabric already present by equals is rejected with IllegalArgumentException. The
            // event fires after the lock is released, so a listener that calls back into the list
            // does not run under it.
            if (-1 != this.fabricList.indexOf(newFab))
                throw new IllegalArgumentException();
            this.fabricList.add(newFab);
        }
        this.fireEvent(5001, newFab);
        return newFab;
    }

    /**
     * @param sw The host on the fabric to start from (also serves as the fabric
     *        name)
     * @param usr The user name to use for login
     * @param pwd The password to use for login
     * @param checker The certificate checker to use (optional)
     */
    public Fabric addFabric(InetAddress sw, String usr, String pwd,
            CertificateChecker checker) {
        // Uses InetAddress.toString(), of the form hostname/address, as the fabric name.
        return this.addFabric(sw, sw.toString(), usr, pwd, checker);
    }

    /**
     * @param sw The host on the fabric to start from
     * @param fabName The chosen fabric name
     * @param usr The user name to use for login
     * @param pwd The password to use for login
     * @param checker The certificate checker to use (optional)
     */
    public Fabric addFabric(InetAddress sw, String fabName, String usr,
            String pwd, CertificateChecker checker) {
        return this.addFabric(new Fabric(sw, fabName, usr, pwd, checker));
    }

    public boolean removeFabric(Fabric oldFab) {
        synchronized (this.fabricList) {
            // Matches by Fabric.equals. Returns false without firing an event when the fabric is
            // absent.
            int oldIndex = this.fabricList.indexOf(oldFab);
            if (oldIndex < 0)
                return false;
            this.fabricList.remove(oldIndex);
        }
        oldFab.die(); // dies outside synchronized block
        this.fireEvent(5002, oldFab);
        return true;
    }

    /**
     * Locks this object, and fabricList for each removal. Each fabric is removed, killed and announced with
     * event 5002 in turn.
     */
    public synchronized boolean removeAllFabrics() {
        if (0 == this.fabricList.size())
            return false;
        while (0 < this.fabricList.size()) {
            Fabric theFabric;
            synchronized (this.fabricList) {
                // Rechecked under the lock because another thread may remove the last fabric
                // between the loop test and taking the lock.
                if (0 == this.fabricList.size())
                    break;
                theFabric = (Fabric) this.fabricList.remove(0);
            }
            theFabric.die();
            this.fireEvent(5002, theFabric);
        }
        return true;
    }

    public void addEventListener(FabricListEventListener newListener) {
        // Null listeners are ignored, and a listener already registered is not added twice.
        if (newListener == null)
            return;
        synchronized (this.listeners) {
            if (!this.listeners.contains(newListener))
                this.listeners.add(newListener);
        }
    }

    public void removeEventListener(FabricListEventListener oldListener) {
        if (oldListener == null)
            return;
        synchronized (this.listeners) {
            if (this.listeners.contains(oldListener))
                this.listeners.removeElement(oldListener);
        }
    }

    private void fireEvent(int id, Object theObj) {
        FabricListEvent event = new FabricListEvent(this, id, theObj);
        Vector theListeners;
        synchronized (this.listeners) {
            // Listeners are notified from a copy, so they can add or remove themselves during
            // delivery. Delivery runs from the last registered to the first, and an exception from
            // one listener skips the rest.
            theListeners = (Vector) this.listeners.clone();
        }
        for (int i = theListeners.size() - 1; i >= 0; --i) {
            FabricListEventListener tempListener = (FabricListEventListener) theListeners.elementAt(i);
            tempListener.receiveEvent(event);
        }
    }

    public synchronized int nextSessionNumber() {
        // Redraws until the value lies in 0..99,999,999, so a session number has at most eight
        // decimal digits.
        int num = rand.nextInt();
        while (num < 0 || num > 99999999)
            num = rand.nextInt();
        return num;
    }
}
