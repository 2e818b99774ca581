package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Gives the component that paints one node of a Topology, placed at the
 * node's location.
 */
public interface TopologyNodeRenderer
{
	public Component getTopologyNodeRendererComponent(Topology topology, TopologyNode node,
													  boolean selected, boolean hasFocus);

	/**
	 * The area of the node's icon in the topology, used for hit tests and
	 * as the end of the node's links.
	 */
	public Rectangle getIconBounds(TopologyNode node, Component c);
}
