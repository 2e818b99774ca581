/*
 * Draws each topology link as a straight line between the centres of its two endpoint node icons,
 * and gives a hit area around that line. Painting and bounds both ask the Topology for the link's
 * endpoint nodes, then ask each node's renderer for its icon bounds, and use the centre of each
 * rectangle.
 */
package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class DefaultTopologyLinkRenderer implements TopologyLinkRenderer 
{
	Topology			topology;
	Color				selectedLinkColor   = Color.blue;
	Color				unselectedLinkColor = Color.black;

	public DefaultTopologyLinkRenderer( Topology topology )
	{
		this.topology = topology;
	}

	protected Rectangle getDefaultRectangle()
	{
		return new Rectangle(0, 0);		// assume links have no size
	}

    public Polygon getBounds(TopologyLink link, int lineWidth)
    {
		Point point1 = getLinkEndpoint(link, topology.getLinkEndPoint1(link));
		Point point2 = getLinkEndpoint(link, topology.getLinkEndPoint2(link));
		
		if ( point1 == null || point2 == null )
			return null;

		// Length of the segment between the two centres; dividing by it below turns the direction
		// into a unit vector scaled by lineWidth.
		double total_count = Math.sqrt(
			(double)(point2.x - point1.x)*(double)(point2.x - point1.x) +
			(double)(point2.y - point1.y)*(double)(point2.y - point1.y));

		int xAdj = (int)Math.rint(lineWidth * (double)(point2.x-point1.x)/total_count);
  		int yAdj = (int)Math.rint(lineWidth * (double)(point2.y-point1.y)/total_count);

		// (-yAdj, xAdj) is perpendicular to the line, so the corners lie lineWidth to each side:
		// from (0,0) to (10,0) with width 2, xAdj is 2, yAdj is 0 and the corners are (0,2),
		// (10,2), (10,-2), (0,-2).
		Polygon rect = new Polygon();
		rect.addPoint(point1.x - yAdj, point1.y + xAdj);
		rect.addPoint(point2.x - yAdj, point2.y + xAdj);
		rect.addPoint(point2.x + yAdj, point2.y - xAdj);
		rect.addPoint(point1.x + yAdj, point1.y - xAdj);
		return rect;
    }

	protected Rectangle getIconBounds(Object object) 
	{
		TopologyNodeRenderer renderer = topology.getNodeRenderer(object);
		// The node renderer is cast to Component, so it must be one or a ClassCastException is
		// thrown.
		return renderer.getIconBounds(topology.getTopologyNode(object), (Component)renderer);
	}
	
	protected Point getLinkEndpoint(TopologyLink element, TopologyNode endPoint)
	{
		Rectangle rect = getIconBounds(endPoint.getObject());
		return new Point(rect.x + rect.width/2, rect.y + rect.height/2);
	}

	public void paintLink(Graphics g, TopologyLink link)
	{
		Point point1 = getLinkEndpoint(link, topology.getLinkEndPoint1(link));
		Point point2 = getLinkEndpoint(link, topology.getLinkEndPoint2(link));

		if ( point1 == null || point2 == null )
			return;

		// The link's selection state in the Topology picks between the two colour fields.
		if ( topology.isSelected(link) )
			g.setColor(selectedLinkColor);
		else
			g.setColor(unselectedLinkColor);

		g.drawLine(point1.x, point1.y, point2.x, point2.y);
	}
}
