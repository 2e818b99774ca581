/*
 * Places topology nodes around an ellipse centred in the larger of the visible and minimum sizes,
 * inset by a border pad. Angles are radians clockwise from the top, and position and increment
 * carry the next slot from one call to the next. While layoutAllNodes runs, a flag and a cached
 * origin make initializeLayout give each node an equal share of the circle. Single placements
 * halve the step after each full lap, so new nodes fill the gaps. snapToPosition pulls a node back
 * onto the ring, and compareNodes orders nodes clockwise from the top.
 */
package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

public class TopologyRingLayout extends AbstractTopologyLayout {
  protected static final int DEFAULT_BORDER_PAD = 32;

  protected static final float DEFAULT_INCREMENT = 0.59541404F;

  /**
   * Angle of the next slot: 0 is straight above the origin, and larger values go clockwise on
   * screen.
   */
  float position = 0;

  protected float increment;

  protected Point origin;

  protected boolean layingOutNodes = false;

  public TopologyRingLayout(Topology topo) {
    super(topo);
  }

  protected void initializeLayout() {
    position = 0;
    if (layingOutNodes) {
      // An empty topology gets 4π, so the first wrap check in layoutNode halves it back to 2π.
      if (topology.getNodeCount() == 0)
        increment = (float) (4 * Math.PI);
      else
        increment = (float) (2 * Math.PI / topology.getNodeCount());
    } else
      increment = (float) (2 * Math.PI);
  }

  protected Point getOrigin() {
    Dimension dim = getTopology().getVisibleSize();
    Dimension part2 = getTopology().getMinimumSize();
    int width = Math.max(dim.width, part2.width);
    int height = Math.max(dim.height, part2.height);
    // Rounds up, so a width of 101 gives a centre x of 51.
    return new Point((width + 1) / 2, (height + 1) / 2);
  }

  public void layoutNode(TopologyNode node) {
    if (origin == null)
      layoutNode(node, getOrigin());
    else
      layoutNode(node, origin);
    if (!layingOutNodes && topology.isAutoLayoutEnabled())
      layoutAllNodes();
  }

  protected void layoutNode(TopologyNode node, Point origin) {
    // Lap finished: halve the step and restart between earlier slots. Without auto-layout the
    // positions run 0, then π, then π/2 and 3π/2, then π/4 and so on.
    if (position >= 2 * Math.PI - increment / 2) {
      increment /= 2;
      if (topology.isAutoLayoutEnabled())
        position = (float) (2 * Math.PI - increment);
      else
        position = increment;
    }

    Component comp = topology.getNodeRenderer(node);
    // The radii shrink by half the renderer size so that the whole component stays inside the pad.
    int rad_x = origin.x - DEFAULT_BORDER_PAD - comp.getWidth() / 2;
    int rad_y = origin.y - DEFAULT_BORDER_PAD - comp.getHeight() / 2;
    // sin drives x and −cos drives y, so position 0 is the top of the ring.
    int x = (int) (origin.x + rad_x * Math.sin(position) - comp.getWidth() / 2);
    int y = (int) (origin.y - rad_y * Math.cos(position) - comp.getHeight() / 2);
    if (x < 0)
      x = 0;
    if (y < 0)
      y = 0;
    // Single placements skip every other slot so they land only in the gaps between earlier nodes.
    position += layingOutNodes ? increment : 2 * increment;
    node.setLocation(x, y);
  }

  public void layoutAllNodes() {
    // The flag and the cached origin must be set before super runs and cleared afterwards, so that
    // layoutNode does not start another reflow.
    layingOutNodes = true;
    origin = getOrigin();
    super.layoutAllNodes();
    origin = null;
    layingOutNodes = false;
  }

  protected void snapToPosition(TopologyNode node) {
    if (origin == null)
      snapToPosition(node, getOrigin());
    else
      snapToPosition(node, origin);
  }

  protected void snapToPosition(TopologyNode node, Point origin) {
    Component comp = topology.getNodeRenderer(node);
    int halfW = comp.getWidth() / 2;
    int halfH = comp.getHeight() / 2;
    double rad_x = origin.x - DEFAULT_BORDER_PAD - halfW;
    double rad_y = origin.y - DEFAULT_BORDER_PAD - halfH;
    // Elliptic distance of the node's centre in units of the ring radii; dividing the offset by
    // it moves the centre onto the ring along the same ray.
    double centX = (double) (node.getX() + halfW - origin.x) / rad_x;
    double centY = (double) (node.getY() + halfH - origin.y) / rad_y;
    double centLen = Math.sqrt(centX * centX + centY * centY);
    node.setLocation(
        origin.x + (int) ((node.getX() + halfW - origin.x) / centLen) - halfW,
        origin.y + (int) ((node.getY() + halfH - origin.y) / centLen) - halfH);
  }

  protected int compareNodes(TopologyNode comp1, TopologyNode comp2) {
    if (origin == null)
      return compareNodes(comp1, comp2, getOrigin());
    else
      return compareNodes(comp1, comp2, origin);
  }

  private static double normedAngle(Point point, Point origin) {
    double angle;

    int rel_x = point.x - origin.x;
    int rel_y = point.y - origin.y;

    // Returns a trig-free pseudo-angle in [0, 4): 0 is up, 1 is right, 2 is down and 3 is left.
    // The relative point (3, -1) gives 3/4 = 0.75.
    if (rel_x == 0 && rel_y == 0) // special case
      angle = 0;
    else if (rel_x >= 0) {
      if (rel_y <= 0)
        angle = (double) rel_x / (rel_x - rel_y);
      else
        angle = 2 - (double) rel_x / (rel_x + rel_y);
    } else {
      if (rel_y > 0)
        angle = 2 + (double) rel_x / (rel_x - rel_y);
      else
        angle = 4 - (double) rel_x / (rel_x + rel_y);
    }
    return angle;
  }

  protected int compareNodes(
      TopologyNode node1,
      TopologyNode node2,
      Point origin) {
    Component comp1 = topology.getNodeRenderer(node1);
    Point pt1 = node1.getLocation();
    pt1.translate(comp1.getWidth() / 2, comp1.getHeight() / 2);

    Component comp2 = topology.getNodeRenderer(node2);
    Point pt2 = node2.getLocation();
    pt2.translate(comp2.getWidth() / 2, comp2.getHeight() / 2);

    // The pseudo-angle rises in the same clockwise order as the ring positions. The tie returns
    // the difference in Manhattan distance, so the nearer node sorts first.
    double angle1 = normedAngle(pt1, origin);
    double angle2 = normedAngle(pt2, origin);

    // In case of tie, the shorter (by Manhattan distance) comes up first.
    if (angle1 < angle2)
      return -1;
    else if (angle1 > angle2)
      return +1;
    else
      return Math.abs(pt1.x - origin.x)
          + Math.abs(pt1.y - origin.y)
          - (Math.abs(pt2.x - origin.x) + Math.abs(pt2.y - origin.y));
  }
}
