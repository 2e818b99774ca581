/*
 * Records the outcome of one multi-chassis run: the chassis that passed, in the order they were
 * added, and each failed chassis mapped to its failure event.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class MultiResult {

    private List passed; //chassis
    /**
     * A TreeMap sorts its keys by natural order, so chassis keys must be comparable; a second
     * failure for the same chassis replaces the first.
     */
    private Map failed; //chassis -> failure event
    private int event;  //event on completion

    public MultiResult() {
        passed = new Vector();
        failed = new TreeMap();
    }

    public MultiResult(int event) {
        this();
        this.event = event;
    }

    //copy constructor
    public MultiResult(MultiResult result) {
        // New collections are made, so later additions to the source do not show in this snapshot;
        // the chassis and events themselves are shared.
        this.passed = new Vector(result.getPassed());
        this.failed = new TreeMap(result.getFailed());
        this.event = result.getEvent();
    }

    public int getEvent() { return event; }

    public void addPassed(SanboxChassis chassis) {
        passed.add(chassis);
    }

    public void addFailed(ChassisEvent event) {
        failed.put(event.getChassis(), event);
    }

    public List getPassed() {
        return passed;
    }

    /**
     * Returns the live map, so changes made by callers alter this result.
     */
    public Map getFailed() {
        return failed;
    }

    public boolean anyFailed() {
        return !failed.isEmpty();
    }

    public boolean anyPassed() {
        return !passed.isEmpty();
    }

    //debugging method
    public String toString() {
        return "Failed: " + failed + "  Passed: " + passed;
    }


}
