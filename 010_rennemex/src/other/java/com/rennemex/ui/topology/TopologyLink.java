/*
 * Holds a connection between two arbitrary endpoint objects. Equality and hashing ignore endpoint
 * order, so a link A-B equals B-A and both give the same hash code.
 */
package com.rennemex.ui.topology;

import java.io.Serializable;

public class TopologyLink implements Serializable {
  protected Object endPoint1;
  protected Object endPoint2;

  public TopologyLink(Object endPoint1, Object endPoint2) {
    this.endPoint1 = endPoint1;
    this.endPoint2 = endPoint2;
  }

  public TopologyLink(Object objects[]) {
    if (objects.length != 2)
      throw new IllegalArgumentException("too many objects");
    endPoint1 = objects[0];
    endPoint2 = objects[1];
  }

  public Object getEndPoint1() {
    return endPoint1;
  }

  public Object getEndPoint2() {
    return endPoint2;
  }

  public Object[] getEndPoints() {
    return new Object []{getEndPoint1(), getEndPoint2()};
  }

  /**
   * Compares by identity, so an endpoint that is equal but a different instance is not matched.
   */
  public boolean hasEndPoint(Object obj) {
    if (obj == endPoint1 || obj == endPoint2)
      return true;
    return false;
  }

  public int hashCode() {
    // Summing the two hashes makes the result the same whichever endpoint comes first, as equals
    // requires; a null endpoint throws NullPointerException here and in equals.
    return 7 * (endPoint1.hashCode() + endPoint2.hashCode()) ^ 0xA5;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof TopologyLink))
      return false;
    TopologyLink link2 = (TopologyLink) obj;
    // Tries the direct pairing first, then the swapped one, so reversed endpoints still compare
    // equal.
    if (endPoint1.equals(link2.endPoint1))
      return endPoint2.equals(link2.endPoint2);
    if (endPoint1.equals(link2.endPoint2))
      return endPoint2.equals(link2.endPoint1);
    return false;
  }

  public String toString() {
    return "[" + endPoint1 + "-->" + endPoint2 + "]";
  }
}
