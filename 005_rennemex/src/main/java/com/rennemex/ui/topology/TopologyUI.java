/*
 * Provides the Swing look for a Topology panel: it sizes the panel from the nodes' bounds, paints
 * node renderer components and then links, and turns mouse input into selection, popup menus,
 * activation and node dragging. installUI keeps the component and registers one inner listener for
 * both mouse and motion events, and uninstallUI removes it. getObjectAt does the hit testing for
 * press, release and click. The listener keeps the pressed node and the last point between press
 * and drag events, so a drag moves a node only after a plain left press on that node.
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
import java.awt.Polygon;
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

	Color selectedLinkColor = Color.blue;
	Color unselectedLinkColor = Color.black;
	Color unknownColor;
	Color normalColor;
	Color warningColor;
	Topology topology;
	Insets insets;
	MouseListener mouseListener;
	Vector topologyUIListeners = new Vector();

	/**
	 * The argument is ignored; the topology field stays null until installUI runs.
	 */
	public TopologyUI(Topology topology) {

	}


	public void installUI(JComponent c) {

		// The cast means only a Topology can be installed; any other component throws
		// ClassCastException.
		topology = (Topology) c;

		mouseListener = new MouseListener();
		topology.addMouseListener(mouseListener);
		topology.addMouseMotionListener(mouseListener);
	}

	public void uninstallUI(JComponent c) {
		// Uninstalling is only valid for the component this UI was installed on.
		if (c != topology) {
			throw new IllegalComponentStateException(this +
			 " trying to uninstall " + c + " but its TopologyUI is " + topology);
		}

		insets = topology.getInsets();
		topology.removeMouseListener(mouseListener);
		topology.removeMouseMotionListener(mouseListener);
	}




	///////////////////////////////////////////////////////////////////////////
	/// Configurable display routines
	///////////////////////////////////////////////////////////////////////////


	/**
	 * Returns the smallest rectangle containing the bounds of all nodes
	 * of the Topology.
	 */

	public Rectangle getTopologyBounds() {

		// Starting from an empty rectangle at (0,0) keeps the origin inside the union: one node at
		// (100,50) sized 20x20 gives (0,0,120,70), so the size is measured from the panel's
		// top-left corner.
		Rectangle r = new Rectangle(0, 0, 0, 0);

		for (TopologyNode node : (Collection<TopologyNode>) topology.getTopologyNodes()) {
			Rectangle bounds_ = getNodeBounds(node);
			r = r.union(bounds_);
		}
		return r;
	}

	public Dimension getPreferredSize(JComponent c) {
		Insets insets_ = c.getInsets();
		Rectangle contentBounds = getTopologyBounds();
		// Insets are added on both sides, then floored by the minimum size: content of 120x70 with
		// insets of 5 gives 130x80, which becomes 400x300.
		int contentWidth = contentBounds.width + insets_.left + insets_.right;
		int contentHeight = contentBounds.height + insets_.top + insets_.bottom;
		Dimension minSize = getMinimumSize(c);
		int width = Math.max(contentWidth, minSize.width);
		int height = Math.max(contentHeight, minSize.height);
		return new Dimension(width, height);
	}

	public Dimension getMinimumSize(JComponent c) {
		return new Dimension(400, 300);
	}

	public Dimension getMaximumSize(JComponent c) {
		// The maximum equals the preferred size, so the panel never reports room beyond its
		// content and minimum.
		return getPreferredSize(c);
	}

	/**
	 * Move a node to the top of the z order.
	 */
	public void nodeToTop(TopologyNode node) {
		topology.moveToTop(node);
	}

	/**
	 * Get the AWT Component associated with the specified TopologyNode.
	 *
	 * @param node the TopologyNode whose AWT Component is desired.
	 * @return the Component that represents the node for rendering purposes.
	 */
	protected Component getNodeComponent(TopologyNode node) {
		return topology.getNodeRenderer(node);
	}

	/**
	 * Return a default rectangle for a node without an AWT Component--currently
	 * (24x24.)
	 *
	 */
	protected Rectangle getDefaultRectangle() {
		return new Rectangle(24, 24);
	}

	/**
	 * Returns the AWT Rectangle in which the TopologyNode can be drawn.
	 * @param n the TopologyNode whose area is desired.
	 * @return A Rectangle giving the area occupied by the node.
	 */
	protected Rectangle getNodeBounds(TopologyNode n) {
		Component component = topology.getNodeRenderer(n, true);
		return component.getBounds();
	}

	protected Rectangle getIconBounds(TopologyNode n) {
		// Hit testing uses this area, which narrows to the renderer's icon area when the renderer
		// provides one, while getNodeBounds uses the full component bounds.
		Component component = topology.getNodeRenderer(n, false);
		if (component instanceof TopologyNodeRenderer) {
			TopologyNodeRenderer renderer = (TopologyNodeRenderer)component;
			return renderer.getIconBounds(n, component);
		} else {
			return component.getBounds();
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/// Painting routines
	///////////////////////////////////////////////////////////////////////////


	public void paint(Graphics g, JComponent c) {

		super.paint(g,c);

		try {


			// Nodes are painted before links, so links are drawn over the nodes.
			for (TopologyNode node : (Collection<TopologyNode>) topology.getTopologyNodes()) {
				paintNode(g, node);

			}

			Iterator linkIter = topology.getTopologyLinks();
			while (linkIter.hasNext()) {
				TopologyLink link = (TopologyLink) linkIter.next();
				topology.getTopologyLinkRenderer().paintLink(g,link);
			}

		} catch (ConcurrentModificationException e) {
			// A concurrent change to the node or link collections ends this pass early, and the
			// remaining items are drawn on a later repaint.
			; // ignorable
		}
	}


	/**
	 * Paints the renderer component of the given node at the node's location.
	 *
	 * @param n the TopologyNode to draw
	 */
	protected void paintNode(Graphics g, TopologyNode n) {
		// Paint the node's component
		Component component = topology.getNodeRenderer(n);
		Rectangle bounds = component.getBounds();
		paintComponent(g, component, n.getX(), n.getY(), bounds.width, bounds.height);
	}

	public void paintComponent(Graphics g, Component component, int x, int y, int width, int height) {
		// With no component, the node's area is filled with the panel background and the graphics
		// colour is restored.
		if (component == null) {
			if (topology != null) {
				Color origColor = g.getColor();
				g.setColor(topology.getBackground());
				g.fillRect(x, y, width, height);
				g.setColor(origColor);
			}
			return;
		}

		// Double buffering is turned off while the component paints at the
		// translated position and restored afterwards.
		boolean isDoubleBuffered = false;
		if ((component instanceof JComponent) &&
		  ((JComponent) component).isDoubleBuffered()) {
			isDoubleBuffered = true;
			((JComponent) component).setDoubleBuffered(false);
		}

		// Translating lets the component paint in its own coordinates at (x, y); translating back
		// leaves the caller's origin unchanged for the next node.
		g.translate(x, y);
		component.paint(g);
		g.translate(-x, -y);
		if (isDoubleBuffered) {
			((JComponent) component).setDoubleBuffered(true);
		}
	}


	/**
	 * Find the link or node at the given location.
	 */
	protected Object getObjectAt(Point location) {
		// Links are tested before nodes, so a link wins where both overlap. The first link hit
		// wins; nodes are tested from the last painted, which is on top.
		Iterator iter = topology.getTopologyLinks();
		while (iter.hasNext()) {
			TopologyLink link = (TopologyLink)iter.next();
			Polygon bounds = topology.getTopologyLinkRenderer().getBounds(link,
			  4);
			if (bounds != null && bounds.contains(location)) {
				return link;
			}
		}

		// Scanning in reverse matches paint order, so the node drawn last, on top, is found first.
		Vector nodes = (Vector) topology.getTopologyNodes();
		for (int i = nodes.size() - 1; i >= 0; i--) {
			TopologyNode node = (TopologyNode) nodes.get(i);
			if (getIconBounds(node).contains(location)) {
				return node;
			}
		}
		return null;
	}


	protected class MouseListener extends MouseInputAdapter {

		TopologyNode mousePressedNode = null;
		/**
		 * Cleared by a plain left press and set by a drag, so the release that ends a drag does
		 * not replace the selection.
		 */
		boolean hasMoved = false;
		Point previousPoint = null;
		Object mouseOverObject = null;
		Window mouseOverWindow = null;


		public MouseListener() {}

		public void mouseEntered(MouseEvent e) {
			e.getPoint();
		}

		public void mouseExited(MouseEvent e) {
			e.getPoint();
		}


		public void mousePressed(final MouseEvent e) {
			Point p = e.getPoint();
			Object obj = getObjectAt(p);

			int modifiers = e.getModifiers();
			boolean shifted = (e.isShiftDown() || e.isControlDown());
			TopologySelectionModel selectionModel = topology.getSelectionModel();

			// A left press on empty space clears the selection and shift or control toggles the
			// object, while a plain press only arms a drag; its selection happens on release.
			if ((modifiers & MouseEvent.BUTTON1_MASK) != 0) {
				if (obj == null) {
					selectionModel.clearSelection();
				} else if (shifted) {
					if (selectionModel.isSelected(obj)) {
						selectionModel.removeSelection(obj);
					} else {
						selectionModel.addSelection(obj);
					}
				} else {
					if (obj instanceof TopologyNode) {
						mousePressedNode =  (TopologyNode) obj;						
						nodeToTop(mousePressedNode);
					} else {
						mousePressedNode = null;
					}
					hasMoved = false;
					previousPoint = p;
				}
			} else if ((modifiers & MouseEvent.BUTTON3_MASK) != 0) {
				if (obj != null) {
					if (shifted) {
						selectionModel.addSelection(obj);
					} else {
						selectionModel.setSelection(obj);
					}
				}
			}

			// The popup trigger is checked on press, release and click, because platforms differ
			// in which event reports it.
			if (e.isPopupTrigger()) {
				JPopupMenu menu = topology.getMenuForObject(obj);
				if (menu != null) {
					menu.show(topology, p.x, p.y);
				}
			}
		}


		public void mouseReleased(MouseEvent e) {
			Point location = e.getPoint();
			Object obj = getObjectAt(location);
			int modifiers = e.getModifiers();
			boolean shifted = (e.isShiftDown() || e.isControlDown());
			TopologySelectionModel selectionModel = topology.getSelectionModel();

			if ((modifiers & MouseEvent.BUTTON1_MASK) != 0) {
				// A plain left click that did not drag makes the object the only selection.
				if (obj != null &&
				  !shifted & !hasMoved) {
					selectionModel.setSelection(obj);
				}
				mousePressedNode = null;
			}

			if (e.isPopupTrigger()) {
				JPopupMenu menu = topology.getMenuForObject(obj);
				if (menu != null) {
					try {
						menu.show(topology, location.x, location.y);
					} catch (IllegalComponentStateException ex) {
						; // ignore
					}
				}
			}
		}


		public void mouseClicked(MouseEvent e) {
			Point location = e.getPoint();
			Object obj = getObjectAt(location);
			int mask = MouseEvent.CTRL_MASK | MouseEvent.SHIFT_MASK;
			int modifiers = e.getModifiers();
			boolean shifted = (e.isShiftDown() || e.isControlDown());

			switch (e.getClickCount()) {
			case 1:
				if (e.isPopupTrigger()) {
					JPopupMenu menu = topology.getMenuForObject(obj);
					if (menu != null) {
						try {
							menu.show(topology, location.x, location.y);
						} catch (IllegalComponentStateException ex) {
							; // ignore
						}
					}
				}
				break;
			case 2:
				// A left double click clears the selection and then activates the object under the
				// pointer, if any.
				if ((modifiers & MouseEvent.BUTTON1_MASK) != 0) {
					topology.clearSelection();
					if (obj != null) {
						topology.activateObject(obj);
					}
				}
				break;
			default:
				break;
			}
		}


		public void mouseMoved(MouseEvent e) {
			// nothing to do
		}

		
		public void mouseDragged(MouseEvent e) {
			if (!topology.isDragEnabled())
				return;
			if (mousePressedNode != null) {
				Point location = e.getPoint();
				if (mousePressedNode != null) {
					// The delta is clamped so the node never goes below 0, and previousPoint
					// advances only by the clamped amount: with previousPoint x=50, pointer at 40
					// and node x=3, dX becomes -3 and previousPoint becomes 47.
					int dX = location.x - previousPoint.x;
					int dY = location.y - previousPoint.y;
					if ((mousePressedNode.getX() + dX) < 0) {
						dX = -mousePressedNode.getX();
					}
					if ((mousePressedNode.getY() + dY) < 0) {
						dY = -mousePressedNode.getY();
					}
					previousPoint.translate(dX, dY);
					topology.moveNode(mousePressedNode, dX, dY);
					hasMoved = true;
				}
			}
		}
	}
}
