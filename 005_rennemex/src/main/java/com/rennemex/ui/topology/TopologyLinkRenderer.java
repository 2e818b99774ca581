package com.rennemex.ui.topology;

import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Paints the links of a Topology and tells the area a link covers.
 */
public interface TopologyLinkRenderer
{
	public void paintLink(Graphics g, TopologyLink link);

	/**
	 * The band lineWidth wide to each side of the link, or null if it has no ends.
	 */
	public Polygon getBounds(TopologyLink link, int lineWidth);
}
