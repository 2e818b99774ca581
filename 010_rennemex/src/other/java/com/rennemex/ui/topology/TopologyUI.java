/*
 * Swing delegate that paints a Topology component and turns mouse input into selection, dragging,
 * popup menus and activation. installUI binds the component and attaches the inner listener, and
 * uninstallUI detaches it. Painting draws every node through its renderer, then every link through
 * the link renderer. Hit testing checks links before nodes, and the mouse handlers use it to
 * change the topology's selection model and to move nodes.
 */
package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.PanelUI;

public class TopologyUI extends PanelUI {
  protected class MouseListener extends MouseInputAdapter {
    /**
     * The node grabbed by a plain left press; it is the only node that dragging moves, and a
     * release clears it.
     */
    TopologyNode mousePressedNode = null;
    /**
     * Set once a drag has moved the node, so the release that ends the drag does not also change
     * the selection.
     */
    boolean hasMoved = false;
    Point previousPoint = null;

    Object mouseOverObject = null;
    Window mouseOverWindow = null;

    public MouseListener() {}

    public void mouseEntered(MouseEvent event) {
      Point point = event.getPoint();
  }

  public void mouseExited(MouseEvent event) {
    Point point = event.getPoint();
  }

  /**
   * Start keeping track of moved and dragged node.
   * Apply target selection rule.
   * If popup, show.
   */
  public void mousePressed(MouseEvent event) {
    Point point = event.getPoint();
    Object object = getObjectAt(point);
    int phase = event.getModifiers();
    boolean multiSelect = event.isShiftDown() || event.isControlDown();

    TopologySelectionModel selectionModel = topology.getSelectionModel();
    // A plain left press only brings the node to the top and prepares a drag; the selection
    // changes on release, and only if nothing moved.
    if ((phase & MouseEvent.BUTTON1_MASK) != 0) {
      if (object == null) {
        selectionModel.clearSelection();
      } else {
        if (multiSelect) {
          if (selectionModel.isSelected(object))
            selectionModel.removeSelection(object);
          else
            selectionModel.addSelection(object);
        } else {
          if (object instanceof TopologyNode) {
            mousePressedNode = (TopologyNode) object;
            nodeToTop(mousePressedNode);
          } else
            mousePressedNode = null;
          hasMoved = false;
          previousPoint = point;
        }
      }
    } else if ((phase & MouseEvent.BUTTON3_MASK) != 0 && object != null) {
      if (multiSelect)
        selectionModel.addSelection(object);
      else
        selectionModel.setSelection(object);
    }
    // The popup is checked on press and release because platforms differ over which of the two
    // events is the popup trigger.
    if (event.isPopupTrigger()) {
      JPopupMenu menu = topology.getMenuForObject(object);
      if (menu != null)
        menu.show(topology, point.x, point.y);
    }
  }

  /**
   * Finish moving and dragging.
   */
  public void mouseReleased(MouseEvent event) {
    Point point = event.getPoint();
    Object object = getObjectAt(point);
    int phase = event.getModifiers();
    boolean multiSelect = event.isShiftDown() || event.isControlDown();

    TopologySelectionModel selectionModel = topology.getSelectionModel();
    if ((phase & MouseEvent.BUTTON1_MASK) != 0) {
      // Selects the object only for a plain left click that was not a drag.
      if (object != null && !multiSelect & !hasMoved)
        selectionModel.setSelection(object);

      mousePressedNode = null;
    }

    if (event.isPopupTrigger()) {
      JPopupMenu menu = topology.getMenuForObject(object);
      if (menu != null) {
        try {
          // show needs the topology to be on screen; if it is not, the exception is ignored and no
          // menu appears.
          menu.show(topology, point.x, point.y);
        } catch (IllegalComponentStateException e) {}
      }
    }
  }

  /**
   * 1 click: show popup menu if triggered
   * 2 clicks: activate object
   */
  public void mouseClicked(MouseEvent event) {
    Point point = event.getPoint();
    Object object = getObjectAt(point);
    int phase = 2 | 1;
    int modifiers = event.getModifiers();
    boolean multiSelect = event.isShiftDown() || event.isControlDown();
    switch (event.getClickCount()) {
    case 1 :
      if (event.isPopupTrigger()) {
        JPopupMenu menu = topology.getMenuForObject(object);
        if (menu != null) {
          try {
            menu.show(topology, point.x, point.y);
          } catch (IllegalComponentStateException e) {}
        }
      }
      break;
    case 2 :
      // A left double click drops the current selection before activating the object under the
      // pointer.
      if ((modifiers & MouseEvent.BUTTON1_MASK) != 0) {
        topology.clearSelection();
        if (object != null) {
          topology.activateObject(object);
        }
      }
    }
  }

  public void mouseMoved(MouseEvent event) {
  }

  public void mouseDragged(MouseEvent event) {
    if (!topology.isDragEnabled())
      return;

    if (mousePressedNode == null)
      return;

    Point point = event.getPoint();
    if (mousePressedNode != null) {
      int deltaX = point.x - previousPoint.x;
      int deltaY = point.y - previousPoint.y;
      // The delta is clamped so the node never goes past 0. Example: a node at x 5 dragged by -12
      // moves only -5, to 0.
      if (mousePressedNode.getX() + deltaX < 0)
        deltaX = -mousePressedNode.getX();
      if (mousePressedNode.getY() + deltaY < 0)
        deltaY = -mousePressedNode.getY();

      // previousPoint advances by the clamped delta rather than to the pointer, so later deltas
      // are measured from where the node actually went.
      previousPoint.translate(deltaX, deltaY);

      topology.moveNode(mousePressedNode, deltaX, deltaY);
      hasMoved = true;
    }
  }
}
Color selectedLinkColor = Color.blue;

Color unselectedLinkColor = Color.black;

Color unknownColor;

Color normalColor;

Color warningColor;

/**
 * Set in installUI and null until then; paintComponent checks for that case.
 */
Topology topology;

Insets insets;

MouseListener mouseListener;

Vector topologyUIListeners = new Vector();

public TopologyUI(Topology topology) {
}

public void installUI(JComponent c) {
  topology = (Topology) c;
  mouseListener = new MouseListener();
  topology.addMouseListener(mouseListener);
  topology.addMouseMotionListener(mouseListener);
}

public void uninstallUI(JComponent c) {
  // Only the component this delegate was installed on may be uninstalled.
  if (c != topology)
    throw new IllegalComponentStateException(this
        + " trying to uninstall "
        + c
        + " but its TopologyUI is "
        + this.topology);

  insets = c.getInsets();
  topology.removeMouseListener(mouseListener);
  topology.removeMouseMotionListener(mouseListener);
}

/**
 * @return the smallest Rectangle containing every node,
 * starting (0,0) at the origin.
 */
public Rectangle getTopologyBounds() {
  // Starting from a zero-size rectangle at (0,0) keeps the origin inside the result. Example: one
  // node at (100,50), 20 by 20, gives (0,0,120,70).
  Rectangle rectangle = new Rectangle(0, 0, 0, 0);
  for (TopologyNode node : (Collection<TopologyNode>) topology.getTopologyNodes()) {
    rectangle = rectangle.union(getNodeBounds(node));
  }
  return rectangle;
}

public Dimension getPreferredSize(JComponent c) {
  Insets insets = c.getInsets();
  Rectangle rectangle = getTopologyBounds();
  int width = rectangle.width + insets.left + insets.right;
  int height = rectangle.height + insets.top + insets.bottom;

  // The result is at least the minimum size of 400 by 300, even for an empty topology.
  Dimension size = getMinimumSize(c);
  width = Math.max(width, size.width);
  height = Math.max(height, size.height);

  return new Dimension(width, height);
}

public Dimension getMinimumSize(JComponent c) {
  return new Dimension(400, 300);
}

public Dimension getMaximumSize(JComponent c) {
  // Equal to the preferred size, so the component does not ask to grow beyond its content.
  return getPreferredSize(c);
}
  
public void nodeToTop(TopologyNode node) {
  topology.moveToTop(node);
}

protected Component getNodeComponent(TopologyNode node) {
  return topology.getNodeRenderer(node);
}

protected Rectangle getDefaultRectangle() {
  return new Rectangle(24, 24);
}

protected Rectangle getNodeBounds(TopologyNode node) {
  return topology.getNodeRenderer(node, true).getBounds();
}

protected Rectangle getIconBounds(TopologyNode node) {
  // For a TopologyNodeRenderer only the icon area counts; for any other renderer the whole
  // component bounds are used.
  Component comp = topology.getNodeRenderer(node, false);
  if (comp instanceof TopologyNodeRenderer)
    return ((TopologyNodeRenderer) comp).getIconBounds(node, comp);
  else
    return comp.getBounds();
}

public void paint(Graphics g, JComponent c) {
  super.paint(g, c); // background color

  // A ConcurrentModificationException from either collection changing during the loops makes this
  // paint stop where it is.
  try {
    // First, paint nodes for all links to be on top of them.
    for (TopologyNode node : (Collection<TopologyNode>) topology.getTopologyNodes()) {
      paintNode(g, node);
    }

    Iterator iterator = topology.getTopologyLinks();
    while (iterator.hasNext()) {
      TopologyLink link = (TopologyLink) iterator.next();
      topology.getTopologyLinkRenderer().paintLink(g, link);
    }
  } catch (ConcurrentModificationException exception) {
    return;
  }
}

protected void paintNode(Graphics g, TopologyNode node) {
  Component comp = topology.getNodeRenderer(node);
  Rectangle part2 = comp.getBounds();
  // The size comes from the renderer and the position from the node.
  paintComponent(g, comp, node.getX(), node.getY(), part2.width, part2.height);
}

/**
 * Paints a component at the given location, temporarily disabling its double buffering.
 */
public void paintComponent(Graphics g, Component component, int x, int y, int width, int height) {
  if (component == null) {
    // erase any previous
    if (topology != null) {
      Color oldColor = g.getColor();
      g.setColor(topology.getBackground());
      g.fillRect(x, y, width, height);
      g.setColor(oldColor);
    }
    return;
  }

  boolean doubleBuffered = false;
  // The component is painted directly into g, so its double buffering is switched off for the call
  // and restored only if it had been on.
  if (component instanceof JComponent && ((JComponent) component).isDoubleBuffered()) {
    doubleBuffered = true;
    ((JComponent) component).setDoubleBuffered(false);
  }

  // Translating lets the component paint at its own (0,0); translating back leaves g as the caller
  // gave it.
  g.translate(x, y);
  component.paint(g);
  g.translate(-x, -y);

  if (doubleBuffered)
    ((JComponent) component).setDoubleBuffered(true);
}

protected Object getObjectAt(Point point) {
  // Links are tested first, so a link that crosses a node wins the hit.
  Iterator iterator = topology.getTopologyLinks();
  while (iterator.hasNext()) {
    TopologyLink link = (TopologyLink) iterator.next();
    Rectangle rectangle =
      topology.getTopologyLinkRenderer().getBounds(
        link,
        4);
    if (rectangle.contains(point))
      return link;
  }

  // Nodes are checked in the order they are painted.
  for (TopologyNode node : (Collection<TopologyNode>) topology.getTopologyNodes()) {
    if (getIconBounds(node).contains(point))
      return node;
  }

  return null;
}
}
