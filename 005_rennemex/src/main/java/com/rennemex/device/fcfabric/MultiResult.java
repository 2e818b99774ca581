package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEvent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The list of passed and failed Sanbox2 objects.
 */
public class MultiResult {

	private List passed;
	/**
	 * Keyed by chassis in a TreeMap, so chassis keys must be mutually comparable. A second failure
	 * for the same chassis replaces the first.
	 */
	private Map failed;
	private int event;

	/**
	 * Constructor.
	 */
	public MultiResult() {
		// A result built this way has event 0.
		passed = new Vector();
		failed = new TreeMap();
	}

	/**
	 * Constructor that associates an event type with the result.
	 */
	public MultiResult(int event) {
		this();
		this.event = event;
	}

	/**
	 * Copy constructor
	 */
	public MultiResult(MultiResult result) {
		// The copy has new containers but shares the switches and events in them.
		this.passed = new Vector(result.getPassed());
		this.failed = new TreeMap(result.getFailed());
		this.event = result.getEvent();
	}

	/**
	 * Returns the event type.
	 */
	public int getEvent() { return event; }

	/**
	 * Add a passed switch to the list. Shame on you for adding null.
	 */
	public void addPassed(Sanbox2 sw) { passed.add(sw); }

	/**
	 * Add an event for a failed event.
	 */
	public void addFailed(ChassisEvent event) { 
		failed.put(event.getChassis(), event);
	}

	/**
	 * The list of passed Sanbox2 objects.
	 */
	public List getPassed() { return passed; }

	/**
	 * Returns the list of failed switches.
	 */
	public Map getFailed() { return failed; }

	/**
	 * Tells if any failed items are present.
	 */
	public boolean anyFailed() { return !failed.isEmpty(); }

	/**
	 * Tells if any passed items are present.
	 */
	public boolean anyPassed() { return !passed.isEmpty(); }

	/**
	 * And now, the result.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Failed: ");
		buf.append(failed);
		buf.append("  Passed: ");
		buf.append(passed);
		return buf.toString();
	}

}
