package com.rennemex.ui.topology;

/**
 * Places the nodes of a Topology.
 */
public interface TopologyLayout
{
	public void layoutNode(TopologyNode node);

	public void layoutNodeAt(TopologyNode node, int x, int y);

	public void layoutAllNodes();
}
