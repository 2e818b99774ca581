/*
 * Models one donor group of a switch for the extended-credits wizard. It tracks which ports belong
 * to the group, which ports in its lending groups could donate credits to it, and which ports
 * currently donate or are requested to. The constructor scans the switch's configurable ports once
 * to fill these sets and the starting request list, and works out how many donor ports the
 * internal credit pool covers. The wizard then passes per-port distances and speeds through
 * setDistanceRequests, which turns them into requested extended credits using the wizard's
 * formula, and passes donor choices through setDonorPortRequests and undoDonorPortRequests. Lookup
 * methods read these lists back by port number, and the group also holds the Swing lists and
 * scroll panes the wizard shows for it.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Mustang;
import com.rennemex.device.fcfabric.MustangTelco;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.ui.QList;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JScrollPane;

public class DonorGroup {

    protected Sanbox2 sanbox2 = null;
    protected int donorGroupNum = -1; // switch-specific donor group
    protected Vector ports = null; // all ports in this donor group
    /**
     * Integer donor group numbers, taken from the first member port's valid donor groups; ports in
     * any of these groups become potential donors.
     */
    protected Vector lendingDonorGroups = null;

    protected ExtCreditWizard wizard = null;
    /**
     * Credits read from the switch for this group at construction; dividing it by the per-port
     * donation amount gives freeDonorPorts.
     */
    protected int internalCreditPool = 0;
    protected int freeDonorPorts = 0;
    /**
     * Ports of the lending groups that could donate; a port leaves this list when another group's
     * request claims it and returns on undo.
     */
    protected Vector potentialDonorPorts = null;
    /**
     * Ports found donating to this group at construction and not changed afterwards, so it is the
     * baseline for isOriginalDonorPort.
     */
    protected Vector currentDonorPorts = null;
    /**
     * Starts as a copy of currentDonorPorts and is then edited by the donor request methods.
     */
    protected Vector requestedDonorPorts = null;
    /**
     * These request lists hold PortAssocValue entries with Integer values; they stay null until
     * setDistanceRequests runs, which several lookup methods check for.
     */
    protected Vector requestedExtCredits = null;
    protected Vector requestedPortSpeeds = null;
    protected Vector requestedDistances = null;
    // original extended credits assigned to each port
    protected Vector originalExtCredits = null;
    /**
     * The four QList fields are only stored here; callers set and read them.
     */
    protected QList selectedDonorPortList = null;
    protected QList availDonorPortList = null;
    protected QList activeDonorPortList = null;
    protected QList offlineDonorPortList = null;
    /**
     * Scroll panes are created with the group, so their getters never return null.
     */
    protected JScrollPane availPortsScrollPane = new JScrollPane();
    protected JScrollPane selectedPortsScrollPane = new JScrollPane();
    protected JScrollPane activeDonorPortScrollPane = new JScrollPane();
    protected JScrollPane offlineDonorPortScrollPane = new JScrollPane();

    /**
     * The credit pool must be read before initDonorGroupPorts, because that method divides it to
     * compute freeDonorPorts.
     */
    public DonorGroup(ExtCreditWizard wizard, Sanbox2 sw, int num) {
        this.wizard = wizard;
        this.sanbox2 = sw;
        this.donorGroupNum = num;
        this.internalCreditPool = sw.getInternalDonorGroupCredits(donorGroupNum);
        initDonorGroupPorts();
    }
    
    public Sanbox2 getSwitch() {
        return sanbox2;
    }
    
    public int getDonorGroupNum() {
        return donorGroupNum;
    }

    public Vector getPorts() {
        return ports;
    }

    public Vector getLendingDonorGroups() {
        return lendingDonorGroups;
    }

    public Vector getPotentialDonorPorts() {
        return potentialDonorPorts;
    }

    public Vector getCurrentDonorPorts() {
        return currentDonorPorts;
    }

    public Vector getRequestedDonorPorts() {
        return requestedDonorPorts;
    }

    public int getInternalCreditPool() {
        return internalCreditPool;
    }

    public int getFreeDonorPorts() {
        return freeDonorPorts;
    }

    public Vector getRequestedPortSpeeds() {
        return requestedPortSpeeds;
    }

    /**
     * Sums the Integer values of all requested extended-credit entries; for example, entries of 0,
     * 12 and 30 give 42, and the sum is 0 before setDistanceRequests has run.
     */
    public int getRequestedExtCreditsTotal() {
        if (requestedExtCredits == null) {
            return 0;
        }

        PortAssocValue pav = null;
        int totalCredits = 0;

        Iterator it = requestedExtCredits.iterator();
        while (it.hasNext()) {
            pav = (PortAssocValue) it.next();
            totalCredits += ((Integer) pav.getValue()).intValue();
        }

        return totalCredits;
    }

    /**
     * Membership test on the port object fetched from the switch; requestedDonorPorts is always
     * created in initDonorGroupPorts, so it is never null here.
     */
    public boolean isDonorPortRequested(int portNum) {
        FCPort port = sanbox2.getPort(portNum);
        return requestedDonorPorts.contains(port);
    }

    /**
     * Compares against the donors found at construction, not against later requests.
     */
    public boolean isOriginalDonorPort(int portNum) {
        FCPort port = sanbox2.getPort(portNum);
        return currentDonorPorts.contains(port);
    }

    /**
     * Returns -1 when the port has no speed entry, which is the case for SwitchBlade internal
     * ports because setDistanceRequests records no speed for them; setDistanceRequests must have
     * run first.
     */
    public int getRequestedPortSpeed(int portNum) {
        PortAssocValue pav = null;
        int speed = -1;

        Iterator portSpeedIter = requestedPortSpeeds.iterator();
        while (portSpeedIter.hasNext()) {
            pav = (PortAssocValue) portSpeedIter.next();
            FCPort p = pav.getPort();
            if (p.getPortNumber() == portNum) {
                speed = ((Integer) pav.getValue()).intValue();
                break;
            }
        }
        return speed;
    }

    public Vector getRequestedExtCredits() {
        return requestedExtCredits;
    }

    /**
     * Only a strictly positive credit count counts as a request, so a port listed with 0 credits
     * gives false.
     */
    public boolean areExtCreditsRequestedForPort(int portNum) {
        // first check if any extended credits were requested
        if (requestedExtCredits == null) {
            return false;
        }

        // now find out if the given port has extended credits
        PortAssocValue pav = null;
        FCPort p = null;
        boolean found = false;

        Iterator it = requestedExtCredits.iterator();
        while (it.hasNext()) {
            pav = (PortAssocValue) it.next();
            p = pav.getPort();
            int credits = ((Integer) pav.getValue()).intValue();
            if (p.getPortNumber() == portNum && credits > 0) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Two empty cases differ: 0 when no requests exist yet, and -1 when requests exist but the
     * port has no entry.
     */
    public int getRequestedExtCredits(int portNum) {
        if (requestedExtCredits == null) {
            return 0; // unlike the other methods similar to this
        }

        PortAssocValue pav = null;
        FCPort p = null;
        int extcreds = -1;

        Iterator requestIter = requestedExtCredits.iterator();
        while (requestIter.hasNext()) {
            pav = (PortAssocValue) requestIter.next();
            p = pav.getPort();
            if (p.getPortNumber() == portNum) {
                extcreds = ((Integer) pav.getValue()).intValue();
                break;
            }
        }
        return extcreds;
    }

    /**
     * originalExtCredits holds every configurable port of the switch, not only this group's ports,
     * so any configurable port number is found here.
     */
    public int getOriginalExtCredits(int portNum) {
        if (originalExtCredits == null) {
            return 0; // unlike the other methods similar to this
        }

        PortAssocValue pav = null;
        FCPort p = null;
        int extcreds = -1;

        Iterator it = originalExtCredits.iterator();
        while (it.hasNext()) {
            pav = (PortAssocValue) it.next();
            p = pav.getPort();
            if (p.getPortNumber() == portNum) {
                extcreds = ((Integer) pav.getValue()).intValue();
                break;
            }
        }
        return extcreds;
    }

    /**
     * SwitchBlade internal ports have a distance entry of 0, so they return 0 rather than -1.
     */
    public int getRequestedDistance(int portNum) {
        if (requestedDistances == null) {
            return 0; // unlike the other methods similar to this
        }

        PortAssocValue pav = null;
        FCPort p = null;
        int distance = -1;

        Iterator it = requestedDistances.iterator();
        while (it.hasNext()) {
            pav = (PortAssocValue) it.next();
            p = pav.getPort();
            if (p.getPortNumber() == portNum) {
                distance = ((Integer) pav.getValue()).intValue();
                break;
            }
        }
        return distance;
    }

    /**
     * Rebuilds all three request lists from scratch on each call, discarding earlier entries. Both
     * arrays are indexed by port number and must cover every port number in this group.
     */
    public void setDistanceRequests(int[] distances, int[] portSpeeds) {

        requestedExtCredits = new Vector();
        requestedPortSpeeds = new Vector();
        requestedDistances = new Vector();

        int n = ports.size();
        for (int i = 0; i < n; i++) {
            FCPort p = (FCPort) ports.elementAt(i);

            // Internal SwitchBlade ports get zero distance and zero credits but no speed entry.
            if (sanbox2 instanceof SwitchBlade // no distance for internal links
                    && p.isInternalPort()) {    // for SwitchBlade
                requestedDistances.add(new PortAssocValue(p, new Integer(0)));
                requestedExtCredits.add(new PortAssocValue(p, new Integer(0)));
            } else {

                int portNum = p.getPortNumber();

                requestedDistances.add(new PortAssocValue(p, new Integer(distances[portNum])));

                // add the speed to the requested speeds
                requestedPortSpeeds.add(new PortAssocValue(p, new Integer(portSpeeds[portNum])));

                // Credits come from the wizard's formula using this group's per-port donation
                // amount; for example, port 5 uses distances[5] and portSpeeds[5].
                int extCreds = computeExtCredits(distances[portNum],
                        portSpeeds[portNum]);
                requestedExtCredits.add(new PortAssocValue(p, new Integer(extCreds)));
            }
        }
    }

    /**
     * Called with the group a change targets. When that is this group, the requested donor list is
     * edited; otherwise the added ports are dropped from this group's potential donors, so a port
     * claimed elsewhere is no longer offered here.
     */
    public void setDonorPortRequests(int donorGroupNum, int[] removePorts,
            int[] addPorts) {
        boolean donorGroupMatch = false;
        // For a Thunder blade, the target also needs its bladeInstalled flag set; donorGroupNum
        // indexes that array, so it must be within its bounds.
        if (wizard.blade instanceof Thunder) {
            if (wizard.bladeInstalled[donorGroupNum]
                    && donorGroupNum == this.donorGroupNum) {
                donorGroupMatch = true;
            }
        } else if (donorGroupNum == this.donorGroupNum) {
            donorGroupMatch = true;
        }
        if (donorGroupMatch) {
            // add ports to list of requested donor ports
            int n = addPorts.length;
            for (int i = 0; i < n; i++) {
                // Duplicates are detected by port number, so adding a port that is already
                // requested changes nothing.
                if (getIndexInRequestedDonorPortList(addPorts[i]) == -1) {
                    requestedDonorPorts.add(sanbox2.getPort(addPorts[i]));
                }
            }

            // remove ports from list of requested donor ports
            n = removePorts.length;
            for (int i = 0; i < n; i++) {
                int index = getIndexInRequestedDonorPortList(removePorts[i]);
                if (index != -1) {
                    requestedDonorPorts.remove(index);
                }
            }
        } else {
            // remove these ports from list of potential donor ports
            int n = addPorts.length;
            // Removed ports are not looked at in this branch; only additions affect other groups.
            for (int i = 0; i < n; i++) {
                if (getIndexInPotentialDonorPortList(addPorts[i]) >= 0) {
                    potentialDonorPorts.remove(sanbox2.getPort(addPorts[i]));
                }
            }
        }
    }

    /**
     * Reverses the add half of setDonorPortRequests for the target group: each added port goes
     * back into potentialDonorPorts if it is missing and leaves requestedDonorPorts. Groups that
     * are not the target are left unchanged.
     */
    public void undoDonorPortRequests(int donorGroupNum, int[] removePorts,
            int[] addPorts) {
        boolean donorGroupMatch = false;
        if (wizard.blade instanceof Thunder) {
            if (wizard.bladeInstalled[donorGroupNum]
                    && donorGroupNum == this.donorGroupNum) {
                donorGroupMatch = true;
            }
        } else if (donorGroupNum == this.donorGroupNum) {
            donorGroupMatch = true;
        }
        if (donorGroupMatch) {
            // undo add ports to list of requested donor ports
            int n = addPorts.length;
            for (int i = 0; i < n; i++) {
                if (getIndexInPotentialDonorPortList(addPorts[i]) == -1) {
                    potentialDonorPorts.add(sanbox2.getPort(addPorts[i]));
                }

                int index = getIndexInRequestedDonorPortList(addPorts[i]);
                if (index != -1) {
                    requestedDonorPorts.remove(index);
                }
            }
        }
    }

    /**
     * Linear search by port number that returns the position, so callers can remove by index;
     * returns -1 when the port is absent.
     */
    private int getIndexInRequestedDonorPortList(int portNum) {
        int n = requestedDonorPorts.size();
        for (int i = 0; i < n; i++) {
            FCPort port = (FCPort) requestedDonorPorts.elementAt(i);
            if (port.getPortNumber() == portNum) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same search over potentialDonorPorts, used both to guard removal and to avoid re-adding a
     * port on undo.
     */
    private int getIndexInPotentialDonorPortList(int portNum) {
        int n = potentialDonorPorts.size();
        for (int i = 0; i < n; i++) {
            FCPort port = (FCPort) potentialDonorPorts.elementAt(i);
            if (port.getPortNumber() == portNum) {
                return i;
            }
        }

        return -1;
    }

    public void setSelectedDonorPortList(QList donorPortList) {
        this.selectedDonorPortList = donorPortList;
    }
    
    public QList getSelectedDonorPortList() {
        return selectedDonorPortList;
    }

    public void setAvailDonorPortList(QList donorPortList) {
        this.availDonorPortList = donorPortList;
    }

    public QList getAvailDonorPortList() {
        return availDonorPortList;
    }

    public void setActiveDonorPortList(QList donorPortList) {
        this.activeDonorPortList = donorPortList;
    }

    public QList getActiveDonorPortList() {
        return activeDonorPortList;
    }

    public void setOfflineDonorPortList(QList offlineDonorPortList) {
        this.offlineDonorPortList = offlineDonorPortList;
    }

    public QList getOfflineDonorPortList() {
        return this.offlineDonorPortList;
    }
    
    public JScrollPane getAvailPortsScrollPane() {
        return availPortsScrollPane;
    }

    public JScrollPane getActiveDonorPortScrollPane() {
        return activeDonorPortScrollPane;
    }

    public JScrollPane getOfflineDonorPortScrollPane() {
        return offlineDonorPortScrollPane;
    }

    public JScrollPane getSelectedPortsScrollPane() {
        return selectedPortsScrollPane;
    }

    /**
     * The first member port's donation amount stands for the whole group, so this needs at least
     * one member port.
     */
    public int getNumOfCreditsToDonatePerPort() {
        FCPort p = (FCPort) ports.elementAt(0);
        return p.getCreditsToDonate();
    }

    /**
     * Unlike getRequestedExtCredits(int), this has no null check, so requestedExtCredits must
     * already be built; -1 means the port has no entry.
     */
    private int getRequestedExtCreditsForPort(int portNum) {
        PortAssocValue pav = null;

        Iterator it = requestedExtCredits.iterator();
        while (it.hasNext()) {
            pav = (PortAssocValue) it.next();
            FCPort p = pav.getPort();
            if (p.getPortNumber() == portNum) {
                return ((Integer) pav.getValue()).intValue();
            }
        }
        return -1; // should not happen
    }

    /**
     * A potential donor is offered only if it has port states, asks for no extended credits itself
     * (0 or no entry), is not already of config port type 6, and is not requested as a donor by
     * any group in the wizard. setDistanceRequests must have run first.
     */
    public Vector getAvailableDonorPortVector() {
        Vector availDonorVector = new Vector();

        Iterator it = potentialDonorPorts.iterator();
        while (it.hasNext()) {
            FCPort p = (FCPort) it.next();
            int extCreds = getRequestedExtCreditsForPort(p.getPortNumber());

            PortStates states = p.getPortStates();

            if (states == null) {
                continue;
            } else if ((extCreds == 0 || extCreds == -1)
                    && states.getConfigPortType() != 6
                    && !wizard.isDonorPortRequested(p.
                    getPortNumber())) {
                availDonorVector.add(p);
            }
        }

        return availDonorVector;
    }

    /**
     * Two groups are equal when they are on equal switches and share a group number; requests and
     * UI state are ignored.
     */
    public boolean equals(Object obj) {
        if (obj instanceof DonorGroup) {
            DonorGroup donorGroup = (DonorGroup) obj;
            if (sanbox2.equals(donorGroup.getSwitch()) 
                    && this.donorGroupNum == donorGroup.getDonorGroupNum()) {
                    return true;
            }
        }
        return false;
    }

    /**
     * Debug dump. The available-donor section is printed only once requests exist, because
     * getAvailableDonorPortVector reads requestedExtCredits without a null check.
     */
    public String toString() {
        StringBuffer output = new StringBuffer();

        output.append("\nDonorGroup: sw=" + sanbox2.getChassisName()
                + " donorGroup=" + donorGroupNum);
        output.append("\nPorts: {");
        for (Iterator it = ports.iterator(); it.hasNext();) {
            FCPort port = (FCPort) it.next();
            output.append(port.getPortNumber() + " ");
        }
        output.append("}");

        output.append("\nLending Donor Groups: {");
        for (Iterator it = lendingDonorGroups.iterator(); it.hasNext();) {
            output.append(((Integer) it.next()).intValue() + " ");
        }
        output.append("}");

        output.append("\nPotentialDonorPorts: {");
        for (Iterator it = potentialDonorPorts.iterator(); it.hasNext();) {
            FCPort port = (FCPort) it.next();
            output.append(port.getPortNumber() + " ");
        }
        output.append("}");

        output.append("\nCurrentDonorPorts: {");
        for (Iterator it = currentDonorPorts.iterator(); it.hasNext();) {
            FCPort port = (FCPort) it.next();
            output.append(port.getPortNumber() + " ");
        }
        output.append("}");

        if (requestedExtCredits != null) {
            Vector v = getAvailableDonorPortVector();
            if (v != null) {
                output.append("\nAvailDonorVector: {");
                for (Iterator it = v.iterator(); it.hasNext();) {
                    FCPort port = (FCPort) it.next();
                    output.append(port.getPortNumber() + " ");
                }
                output.append("}");
            }
        }

        output.append("\nRequestedDonorPorts: {");
        for (Iterator it = requestedDonorPorts.iterator(); it.hasNext();) {
            FCPort port = (FCPort) it.next();
            output.append(port.getPortNumber() + " ");
        }
        output.append("}");

        if (requestedExtCredits != null) {
            output.append("\nRequestedExtCredits:\n");
            for (Iterator it = requestedExtCredits.iterator(); it.hasNext();) {
                PortAssocValue pav = (PortAssocValue) it.next();
                output.append("   " + pav.toString() + "\n");
            }
            output.append("\n");
        }

        if (requestedPortSpeeds != null) {
            output.append("\nRequestedPortSpeeds:\n");
            for (Iterator it = requestedPortSpeeds.iterator(); it.hasNext();) {
                PortAssocValue pav = (PortAssocValue) it.next();
                output.append("   " + pav.toString() + "\n");
            }
            output.append("\n");
        }

        if (requestedDistances != null) {
            output.append("\nRequestedDistances:\n");
            for (Iterator it = requestedDistances.iterator(); it.hasNext();) {
                PortAssocValue pav = (PortAssocValue) it.next();
                output.append("   " + pav.toString() + "\n");
            }
            output.append("\n");
        }

        output.append("\n**** DonorGroup ***\n");
        return output.toString();

    }

    /**
     * Maps a port to the group number used for membership. On a SwitchBlade, internal ports get -1
     * so they join no group with a non-negative number, except on Mustang and MustangTelco
     * switches, where internal ports keep their own group.
     */
    private int getDonorGroupForPort(FCPort p) {
        if (sanbox2 instanceof SwitchBlade) {
            if (!p.isInternalPort() || sanbox2 instanceof Mustang 
                    || sanbox2 instanceof MustangTelco) {
                // get the donorGroup if the port is external
                return p.getDonorGroup();
            } else {
                // don't count internal port for swtich-blade set donor
                // group -1
                return -1;
            }
        } else {
            // non-swtich blade, get donor group number normally
            return p.getDonorGroup();
        }
    }

    /**
     * Two passes over the switch's configurable ports: the first collects this group's members;
     * the second uses the lending groups to find potential donors, records every port's starting
     * extended credits, and finds current donors.
     */
    private void initDonorGroupPorts() {
        ports = new Vector();
        FCPort p = sanbox2.getFirstConfigurablePort();
        while (p != null) {
            if (getDonorGroupForPort(p) == donorGroupNum) {
                ports.add(p);
            }
            p = sanbox2.getNextConfigurablePort(p);
        }

        potentialDonorPorts = new Vector();
        currentDonorPorts = new Vector();
        requestedDonorPorts = new Vector();
        originalExtCredits = new Vector();
        // With no member ports there is no port to read lending groups or the donation amount
        // from, so the method stops with empty lists and freeDonorPorts left at 0.
        if (ports.size() == 0) {
            lendingDonorGroups = new Vector();
            return;
        }

        // The first member's valid donor groups are used for the whole group.
        FCPort fcPort = (FCPort) ports.elementAt(0);
        lendingDonorGroups = fcPort.getValidDonorGroups();
        int donorCount = 0;
        int lendingDonorGroupsSize = lendingDonorGroups.size();

        p = sanbox2.getFirstConfigurablePort();
        while (p != null) {
            int portNum = p.getPortNumber();

            // find ports that belong to lending group
            for (int i = 0; i < lendingDonorGroupsSize; i++) {
                int lendingDonorGroupNum = ((Integer) lendingDonorGroups.elementAt(i)).intValue();
                if (getDonorGroupForPort(p) == lendingDonorGroupNum) {
                    potentialDonorPorts.add(p);
                }
            }

            // record original extended credits
            originalExtCredits.add(new PortAssocValue(p,
                    new Integer(p.getExtCredits())));

            // find ports currently donating to my group
            PortStates states = p.getPortStates();
            int donatePort = p.getPortDonatedTo();
            // A donating port counts when the port it donates to maps to this group, even if the
            // donor itself belongs to another group.
            if (donatePort >= 0) { // port is currently a donor

                FCPort donatePortObj
                        = sanbox2.getPort(donatePort);
                if (getDonorGroupForPort(donatePortObj) == donorGroupNum) {
                    currentDonorPorts.add(p);
                    requestedDonorPorts.add(p);
                }
            } else if (states != null && getDonorGroupForPort(p) == donorGroupNum && states.getConfigPortType() == 6) {
                ++donorCount;
                currentDonorPorts.add(p);
                requestedDonorPorts.add(p);
            }

            p = sanbox2.getNextConfigurablePort(p);
        }

        int creditsPerPort = getNumOfCreditsToDonatePerPort();
        // Integer division rounds down: a pool of 65 with 12 credits per port gives 5 free donor
        // ports.
        freeDonorPorts = internalCreditPool / creditsPerPort;
    }

    /**
     * Delegates to the wizard's formula and supplies this group's per-port donation amount, so the
     * group must have member ports.
     */
    public int computeExtCredits(int distance, int portSpeed) {
        int extcreds = 0;
        int bb = 0;
        int creditsPerPort = getNumOfCreditsToDonatePerPort();

        extcreds = wizard.computeExtCredits(distance, portSpeed, creditsPerPort);
        return extcreds;
    }

}
