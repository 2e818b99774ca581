package com.rennemex.ui.topology;

import java.awt.Point;
import java.io.Serializable;

/**
 * A TopologyNode is the internal representation of an object shown
 * as a node on a {@link com.rennemex.ui.Topology Topology}.
 * <p>
 * It keeps layout information (such as location on the canvas)
 * together with the represented object and its name.
 */
public class TopologyNode implements Serializable {
  static int nextIndex = 1;

  String name;

  /**
   * The object is transient and is not serialized with the node.
   */
  transient Object object;

  Point location;

  public TopologyNode() {
    this(null);
  }

  public TopologyNode(Object object) {
    this(object, null);
  }

  public TopologyNode(Object object, String name) {
    setObject(object);
    setName(name);

    // The location must be set here because getX, getY and setLocationDelta dereference it; every
    // node starts at the origin.
    setLocation(0, 0);
  }

  /**
   * Returns the explicit name if set, otherwise the object's string form.
   * 
   * Subclasses may return a name from the actual object.
   */
  public String getName() {
    // After deserialization object is null, so only an explicit name survives.
    if (name != null)
      return name;
    else if (object != null)
      return object.toString();
    else
      return null;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Object getObject() {
    return object;
  }

  public void setObject(Object object) {
    this.object = object;
  }

  public Point getLocation() {
    // Returns a copy; moving the node has to go through setLocation.
    return new Point(location);
  }

  public int getX() {
    return location.x;
  }

  public int getY() {
    return location.y;
  }

  public void setLocation(Point location) {
    // Coordinates are never negative. The argument is copied, so later changes by the caller don't
    // move the node.
    if (location.x < 0 || location.y < 0)
      throw new IllegalArgumentException("location=" + location);
    this.location = new Point(location);
  }

  public void setLocation(int x, int y) {
    if (x < 0 || y < 0)
      throw new IllegalArgumentException("x=" + x + ",y=" + y);
    this.location = new Point(x, y);
  }

  public void setLocationDelta(int dX, int dY) {
    // Checks before assigning, so a rejected delta leaves the node where it was: at (5,5), a delta
    // of (-6,0) throws and the node stays put.
    Point point = new Point(location.x + dX, location.y + dY);
    if (point.x < 0 || point.y < 0)
      throw new IllegalArgumentException("dX=" + dX + ",dY=" + dY);
    location = point;
  }

  public String toString() {
    String string = getName();
    if (string != null)
      return string;
    // Falls back to Object's identity string when there is neither a name nor an object.
    return super.toString();
  }
}
