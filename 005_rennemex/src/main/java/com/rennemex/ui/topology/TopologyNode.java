package com.rennemex.ui.topology;

import java.awt.Point;
import java.io.Serializable;

/**
 * Serializable node; the renderer object is transient, so a deserialized node keeps only its name
 * and location.
 */
public class TopologyNode implements Serializable {

	static int nextIndex = 1;
	String name;
	/**
	 * Transient: after deserialization this is null, so getName falls back to the stored name
	 * only.
	 */
	transient Object object;
	Point location;

	/**
	 * Create a new node with no object and no name.
	 *
	 */
	public TopologyNode() {
		this(null);
	}

	/**
	 * Create a new node for the given object, with no name.
	 * @param obj
	 */
	public TopologyNode(Object obj) {
		this(obj, null);
	}

	/**
	 * Create a new TopologyNode with a specific name, if given.
	 * @param name
	 */
	public TopologyNode(Object obj, String name) {
		setObject(obj);
		setName(name);
		// Starting at the origin means location is never null for getX, getY and the delta moves.
		setLocation(0, 0);
	}

	public String getName() {
		if (name != null) {
			return name;
		} else if (object != null) {
			return object.toString();
		} else {
			return null;
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object obj) {
		this.object = obj;
	}

	public Point getLocation() {
		// Returns a copy, so callers cannot move the node past the non-negative check in
		// setLocation.
		return new Point(location);
	}

	public int getX() {
		return location.x;
	}

	public int getY() {
		return location.y;
	}

	public void setLocation(Point location) {
		if (location.x < 0 || location.y < 0)
			throw new IllegalArgumentException("location=" + location);
		this.location = new Point(location);
	}

	public void setLocation(int x, int y) {
		if (x < 0 || y < 0)
			throw new IllegalArgumentException("x=" + x + ",y=" + y);
		this.location = new Point(x, y);
	}

	public void setLocationDelta(int deltaX, int deltaY) {
		Point newLocation = new Point(location.x + deltaX, location.y + deltaY);
		// The check is on the sum, so negative deltas are allowed while the result stays at or
		// above zero.
		if (newLocation.x < 0 || newLocation.y < 0)
			throw new IllegalArgumentException("dX=" + deltaX + ",dY=" + deltaY);
		this.location = newLocation;
	}
	
	public String toString() {
		String name = getName();
		if (name != null) {
			return name;
		} else {
			return super.toString();
		}
	}
}
