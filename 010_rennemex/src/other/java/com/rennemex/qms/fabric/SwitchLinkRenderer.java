/*
 * Draws fabric links in a topology view as colored lines that join the exact port positions on
 * switch and stack icons. paintLink casts each link to FabricTopologyLink, skips stacking links,
 * asks getLinkEndpoint for each end's pixel position, picks a color from the link state, and marks
 * both ends with a filled rectangle the size of the port. Port positions and sizes come from the
 * StackRenderer or FcSwitchRenderer that the shared Topology holds for each endpoint object, so
 * those renderers must exist and be of these types.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.DefaultTopologyLinkRenderer;
import com.rennemex.ui.topology.TopologyLink;
import com.rennemex.ui.topology.TopologyNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Specialized renderer for links between switches and stacks.  Links are
 * rendered as lines between switch ports, colored by link state.  Stacking
 * links are not drawn.
 */
public class SwitchLinkRenderer extends DefaultTopologyLinkRenderer {

	/**
	 * Colors chosen in paintLink from the link state: state 0 uses the normal color, 2 the bad
	 * color, and 3 or any other value the unknown color.
	 */
	Color normalLinkColor = Color.green;
	Color badStatusLinkColor = Color.red;
	Color unknownStatusLinkColor = Color.blue;
	
	/**
	 * Used to look up node renderers, link endpoint nodes and the selection state.
	 */
	Topology topology;
	
	public SwitchLinkRenderer(Topology topology) {
		super(topology);
		this.topology = topology;
	}

    /**
     * Computes the absolute point of the port a link uses on a node. The renderer gives a port
     * offset relative to the node's icon, and the icon's top-left corner from getIconBounds is
     * added to it; an icon at (100, 40) with a port offset of (12, 5) yields (112, 45). The link
     * must be a FabricTopologyLink, and the node's object must be a Stack or have an
     * FcSwitchRenderer, or the casts fail.
     */
    protected Point getLinkEndpoint(TopologyLink link, TopologyNode node) {
        FabricTopologyLink fabricLink = (FabricTopologyLink)link;
        FabricLink theLink = fabricLink.getFabricLink();
        Point cp;
        Object d = node.getObject();
        assert theLink != null;
        assert topology.hasTopologyNode(d);
        // A stack holds several switches, so its renderer needs the chassis as well as the port
        // number to place the port.
        if (d instanceof Stack) {
        	Stack stack = (Stack)d;
            StackRenderer renderer = (StackRenderer)topology.getNodeRenderer(d);
            // Find the switch for this link & endpoint & stack.
            if (stack.equals(fabricLink.getEndPoint1())) {
            	// Endpoint 1 of the topology link pairs with switch 1 and port 1 of the fabric
            	// link; any other stack takes switch 2 and port 2.
            	Chassis aSwitch = theLink.getSwitch1();
                cp = renderer.getPortPoint(theLink.getPortNumber1(), aSwitch);
            } else {
            	Chassis aSwitch = theLink.getSwitch2();
                cp = renderer.getPortPoint(theLink.getPortNumber2(), aSwitch);
            }
        } else {
            FcSwitchRenderer renderer = (FcSwitchRenderer)topology.getNodeRenderer(d);
            // A switch node is matched by identity against the link's first switch; any other
            // switch uses port 2.
            if (theLink.getSwitch1() == d) {
                cp = renderer.getPortPoint(theLink.getPortNumber1());
            } else {
                cp = renderer.getPortPoint(theLink.getPortNumber2());
            }
        }
        Point iconLoc = getIconBounds(d).getLocation();
        return new Point(iconLoc.x + cp.x, iconLoc.y + cp.y);
    }

    public void paintLink(Graphics g, TopologyLink link) {
        // Lines are rendered between endpoints, aligning with the connected
        // ports. This only works because this renderer knows something about
        // the FC switch port renderer.
    	FabricTopologyLink fabricLink = (FabricTopologyLink) link;
    	FabricLink portLink = fabricLink.getFabricLink();
    	if (portLink.isStackingLink()) {
    		// Don't display stacking links.
    		return;
    	}
        Object d1 = link.getEndPoint1();
        Object d2 = link.getEndPoint2();

        // Each end is resolved through the topology's node for that end, so p1 and p2 are absolute
        // pixel positions.
        Point p1 = getLinkEndpoint(link, topology.getLinkEndPoint1(link));
        Point p2 = getLinkEndpoint(link, topology.getLinkEndPoint2(link));

        // The color set here is also used for the end blobs drawn below.
        switch (((FabricTopologyLink)link).getFabricLink().getState()) {
        case 0:
        	g.setColor(normalLinkColor);
        	break;
        case 2:
        	g.setColor(badStatusLinkColor);
        	break;
        case 3:
        	g.setColor(unknownStatusLinkColor);
        	break;
        default:
        	g.setColor(unknownStatusLinkColor);
        	break;
        }
        // A selected link is drawn as the filled polygon returned by getBounds(link, 3) instead of
        // a thin line.
        if (topology.isSelected(link)) {
        	g.fillPolygon(getBounds(link, 3));
        } else {
        	g.drawLine(p1.x, p1.y, p2.x, p2.y);
        }

         // Draw blobs at the ends.
        Dimension pd;
        // Each end gets a rectangle the size of its port, centered on the endpoint; a 10 by 6 port
        // at (112, 45) is filled from (107, 42) across 10 by 6 pixels.
        if (d1 instanceof Stack) {
            StackRenderer stackRenderer =
                (StackRenderer)topology.getNodeRenderer(d1);
            assert stackRenderer != null;
            pd = stackRenderer.getPortDimension(portLink.getPortNumber1());
        } else {
            // a switch
            FcSwitchRenderer switchRenderer =
                (FcSwitchRenderer)topology.getNodeRenderer(d1);
            assert switchRenderer != null;
            pd = switchRenderer.getPortDimension(portLink.getPortNumber1());
        }
        g.fillRect(p1.x - pd.width / 2, p1.y - pd.height / 2, pd.width, pd.height);

        // The second end is sized from port 2 of the fabric link on the second endpoint's
        // renderer, mirroring the first end.
        if (d2 instanceof Stack) {
            StackRenderer stackRenderer =
                (StackRenderer)topology.getNodeRenderer(d2);
            assert stackRenderer != null;
            pd = stackRenderer.getPortDimension(portLink.getPortNumber2());
        } else {
            // a switch
            FcSwitchRenderer switchRenderer =
                (FcSwitchRenderer)topology.getNodeRenderer(d2);
            assert switchRenderer != null;
            pd = switchRenderer.getPortDimension(portLink.getPortNumber2());
        }
        g.fillRect(p2.x - pd.width / 2, p2.y - pd.height / 2, pd.width, pd.height);
    }
}
