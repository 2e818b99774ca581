package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

public class TopologyRingLayout extends AbstractTopologyLayout {

	protected final static int DEFAULT_BORDER_PAD = 32;
	protected final static float DEFAULT_INCREMENT = 0.59541404F;
	float position = 0;
	protected float increment;
	protected Point origin;
	protected boolean layingOutNodes = false;

	public TopologyRingLayout(Topology topology) {
		super(topology);
	}

	protected void initializeLayout() {
		position = 0;
	
		// A full layout spaces nodes evenly, so 4 nodes give a step of pi/2. A node placed alone
		// gets a full turn, so the next one triggers halving.
		if (layingOutNodes) {
			if (topology.getNodeCount() == 0) {
				increment = 4f * (float)Math.PI;
			} else {
				increment = (float)((2*Math.PI) / topology.getNodeCount());
			}
		} else {
			increment = (float) (2*Math.PI);
		}
	}


	protected Point getOrigin() {
		Dimension visibleSize = getTopology().getVisibleSize();
		Dimension minSize = getTopology().getMinimumSize();
		int width = Math.max(visibleSize.width, minSize.width);
		int height = Math.max(visibleSize.height, minSize.height);
		// Rounds up: a width of 401 gives x = 201.
		return new Point((width+1) / 2, (height+1) / 2);
	}

	public void layoutNode(TopologyNode node) {
		if (origin == null) {
			layoutNode(node, getOrigin());
		} else {
			layoutNode(node, origin);
		}
		if ( !layingOutNodes && topology.isAutoLayoutEnabled()) {
			layoutAllNodes();
		}
	}

	protected void layoutNode(TopologyNode node, Point origin_) {
		// if we've reached the end of the circle
		if (position >= (2*Math.PI - increment/2)) {
			// shrink the increment by half
			increment = (increment / 2);
			// Auto layout parks the node just before the top because a full layout follows.
			// Otherwise placement resumes between earlier positions: a step of 2pi halves to pi
			// and the next node sits at pi.
			if (topology.isAutoLayoutEnabled()) {
				position = (float) (2*Math.PI - increment);
			} else {
				position = increment;
			}
		}
		Component nodeComponent = topology.getNodeRenderer(node);
		// The radii leave DEFAULT_BORDER_PAD plus half the component inside the edge. sin for x
		// and -cos for y put angle 0 at the top, increasing clockwise.
		int r_x = origin_.x - DEFAULT_BORDER_PAD - (nodeComponent.getWidth()/2);
		int r_y = origin_.y - DEFAULT_BORDER_PAD - (nodeComponent.getHeight()/2);
		int x = (int) (origin_.x + (r_x * Math.sin(position)) - (nodeComponent.getWidth()/2));
		int y = (int) (origin_.y - (r_y * Math.cos(position)) - (nodeComponent.getHeight()/2));
		// Clamped because setLocation rejects negative coordinates.
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		// Single placements skip every other slot so they land only in the gaps between earlier nodes.
		position += layingOutNodes ? increment : 2 * increment;
		node.setLocation(x, y);
	}


	public void layoutAllNodes() {
		// While this is set, initializeLayout spaces nodes by count and layoutNode does not start
		// a nested full layout. The cached origin gives every node one centre.
		layingOutNodes = true;
		origin = getOrigin();
		super.layoutAllNodes();
		origin = null;
		layingOutNodes = false;
	}


	protected void snapToPosition(TopologyNode node) {

		if (origin == null) {
			snapToPosition(node, getOrigin());
		} else {
			snapToPosition(node, origin);
		}
	}


	protected void snapToPosition(TopologyNode node, Point origin_) {

		// The ring is scaled to radius 1, so dividing the centre's offset by radius projects the
		// node onto it. A node centred exactly at the origin gives 0/0, and the NaN casts to 0.
		Component nodeComponent = topology.getNodeRenderer(node);
		int halfW = nodeComponent.getWidth()/2;
		int halfH = nodeComponent.getHeight()/2;
		double x_ = (double) (node.getX() + halfW - (origin_.x)) / (origin_.x - DEFAULT_BORDER_PAD - halfW);
		double y_ = (double) (node.getY() + halfH - (origin_.y)) / (origin_.y - DEFAULT_BORDER_PAD - halfH);

		double radius = Math.sqrt((x_ * x_) + (y_ * y_));

		int x = (int) (origin_.x + (node.getX() + halfW - (origin_.x)) / radius - halfW);
		int y = (int) (origin_.y + (node.getY() + halfH - (origin_.y)) / radius - halfH);

		node.setLocation(x, y);
	}


	protected int compareNodes(TopologyNode n1, TopologyNode n2) {
		if (origin == null) {
			return compareNodes(n1, n2, getOrigin());
		} else {
			return compareNodes(n1, n2, origin);
		}
	}


	/**
	 * Returns a pseudo-angle in [0, 4) that grows with the true angle, clockwise from straight up
	 * in screen coordinates: up 0, right 1, down 2, left 3, and (1, -1) gives 0.5.
	 */
	private static double normedAngle(Point p, Point origin_) {

		int x = p.x - origin_.x;
		int y = p.y - origin_.y;
		double angle;

		if (x == 0 && y == 0) {
			// p is at the origin
			angle = 0;
		} else if (x >= 0) {
			// p is in the right-hand plane
			if (y <= 0) {
				// p is in the first quadrant
				angle = ((double) x) / (x - y);
			} else {
				// p is in the fourth quadrant
				angle = 2 - ((double) x) / (x + y);
			}
		} else {
			// p is in the left-hand plane
			if (y > 0) {
				// p is in the third quadrant
				angle = 2 + ((double) x) / (x - y);
			} else {
				// p is in the second quadrant
				angle = 4 - ((double) x) / (x + y);
			}
		}

		return angle;
	}


	protected int compareNodes(TopologyNode n1, TopologyNode n2, Point origin_) {

		Component c1 = topology.getNodeRenderer(n1);
		Point p1 = n1.getLocation();
		p1.translate(c1.getWidth()/2, c1.getHeight()/2);
		Component c2 = topology.getNodeRenderer(n2);
		Point p2 = n2.getLocation();
		p2.translate(c2.getWidth()/2, c2.getHeight()/2);

		double angle1 = normedAngle(p1, origin_);
		double angle2 = normedAngle(p2, origin_);

		if (angle1 < angle2) {
			return -1;
		}

		if (angle1 > angle2) {
			return 1;
		}

		// On equal angles, the nearer centre by Manhattan distance sorts first.
		return (Math.abs(p1.x - origin_.x) + Math.abs(p1.y - origin_.y)) -
		  (Math.abs(p2.x - origin_.x) + Math.abs(p2.y - origin_.y));
	}

}
