package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * The DefaultTopologyLinkRenderer class implements a trivial algorithm for rendering links
 * between nodes on a Topology.  Paints a one-pixel line between the centers of each endpoint.
 */

public class DefaultTopologyLinkRenderer implements TopologyLinkRenderer{

    Topology topology;
    Color selectedLinkColor = Color.blue;
    Color unselectedLinkColor = Color.black;

    public DefaultTopologyLinkRenderer(Topology topology) {
        this.topology = topology;
    }

    /**
     * Descendants may override this to specify a default rectangle to render when no
     bounding rectangle is available.
     * @return Rectangle
     */
    protected Rectangle getDefaultRectangle() {
        // Zero width and height at the origin.
        return new Rectangle(0, 0);
    }

    /**
     * Descendants may override this to return a specific bounding polygon for the link.
     * @param link
     * @return Polygon
     */
    public Polygon getBounds(TopologyLink link, int clickRange) {

        // find the link endpoints
        Point p1 = getLinkEndpoint(link, topology.getLinkEndPoint1(link));
        Point p2 = getLinkEndpoint(link, topology.getLinkEndPoint2(link));

        // draw a rectangle
        double length = Math.sqrt((double) (p2.x - p1.x) * (p2.x - p1.x) + (double) (p2.y - p1.y) * (p2.y - p1.y));

        // (dx, dy) is the perpendicular offset of length clickRange. For p1=(0,0), p2=(10,0) and
        // clickRange 3, dx=0 and dy=3, giving corners (0,3), (10,3), (10,-3), (0,-3). When the
        // endpoints coincide, length is 0, the cast of NaN gives 0, and all four corners collapse
        // to one point.
        int dx = (int)Math.rint(((double) (p2.y - p1.y) * clickRange) / length);
        int dy = (int)Math.rint(((double) (p2.x - p1.x) * clickRange) / length);

        Polygon rectangle = new Polygon();

        // because java's coordinate system is y-down, not y-up, we draw the rectangle in odd directions.
        rectangle.addPoint(p1.x - dx, p1.y + dy);
        rectangle.addPoint(p2.x - dx, p2.y + dy);
        rectangle.addPoint(p2.x + dx, p2.y - dy);
        rectangle.addPoint(p1.x + dx, p1.y - dy);

        return rectangle;
    }

    /**
     * Returns the bounds of the specific object.  Descendants may override this to use
     * a different model-specific inquiry method.
     * @param obj
     * @return Rectangle
     */
    protected Rectangle getIconBounds(Object obj) {
        TopologyNodeRenderer rend = topology.getNodeRenderer(obj);
        // The node renderer must also be a Component, or this cast throws ClassCastException.
        Rectangle r = rend.getIconBounds(topology.getTopologyNode(obj), (Component)rend);
        return r;
    }

    protected Point getLinkEndpoint(TopologyLink link, TopologyNode endPoint) {

            Rectangle r = getIconBounds(endPoint.getObject());
            // The center of the icon: an icon at (10,20) sized 32x16 gives (26,28).
            return new Point(r.x+r.width/2, r.y+r.height/2);
    }

    public void paintLink(Graphics g, TopologyLink topologyLink) {
        if (topology.isSelected(topologyLink)) {
            g.setColor(selectedLinkColor);
        } else {
            g.setColor(unselectedLinkColor);
        }
        // Endpoints are computed the same way as in getBounds, so the clickable area follows the
        // drawn line.
        Point p1 = getLinkEndpoint(topologyLink, topology.getLinkEndPoint1(topologyLink));
        Point p2 = getLinkEndpoint(topologyLink, topology.getLinkEndPoint2(topologyLink));
        g.drawLine(p1.x, p1.y, p2.x, p2.y);
    }
}
