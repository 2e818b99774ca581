/*
 * Paints the links of a fabric topology view between switch nodes and stack nodes. getLinkEndpoint
 * places each end of a link at the node icon's top-left corner plus the port offset reported by
 * that node's renderer. paintLink and paintStackLink use those points to draw a line coloured by
 * the link state, or a filled shape when the link is selected. They then draw a box the size of
 * the port, centred on each end. Stack links go to paintStackLink, which hides stacking links and
 * looks up a StackRenderer or an FcSwitchRenderer for each end.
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

public class SwitchLinkRenderer
    extends DefaultTopologyLinkRenderer
{

    /**
     * State 0 draws in normalLinkColor, state 2 in badStatusLinkColor, and state 3 or any other
     * value in unknownStatusLinkColor.
     */
    Color normalLinkColor = Color.green;
    Color badStatusLinkColor = Color.red;
    Color unknownStatusLinkColor = Color.blue;

    /**
     * Kept so that node renderers, link ends and the selection can be looked up while painting.
     */
    Topology topology = null;

    public SwitchLinkRenderer(Topology topology) {
        super (topology);
        this.topology = topology;
    }

    /**
     * Callback to get the endpoint of the link for the given node.  The endpoint
     * is actually the leftop location of the node plus the offset of the
     * port within the node.
     *
     * @param link the topology link
     * @param node the topology node
     *
     * @return the point at the end of the link
     */
    protected java.awt.Point getLinkEndpoint(TopologyLink link, TopologyNode node) {
        // translate the node location to absolute location        
        Object obj = node.getObject();        
        // The start point is the icon's top-left corner, and the port offset is added below. For
        // an icon at (100,50) and a port point of (12,30), the endpoint is (112,80).
        java.awt.Point nodepoint = getIconBounds(obj).getLocation();

        FabricLink fabricLink = null;
        if (link instanceof FabricTopologyLink) {
            fabricLink = ((FabricTopologyLink)link).getFabricLink();
        } else if (link instanceof FabricStackTopologyLink){
            fabricLink = ((FabricStackTopologyLink)link).getFabricLink();
        }
        
                
        // A stack node holds several switches, so the side of the link is chosen by whether the
        // stack contains switch 1; otherwise switch 2's port is used.
        if ((link instanceof FabricStackTopologyLink) &&
            (obj instanceof Stack)) {
            Stack stack = (Stack) obj;
            StackRenderer renderer = (StackRenderer)topology.getNodeRenderer(obj);
            if (fabricLink != null && topology.hasTopologyNode(obj)) {
                int portnum;
                Chassis sw;
                if (stack.contains(fabricLink.getSwitch1())) {
                    portnum = fabricLink.getPortNumber1();
                    sw = fabricLink.getSwitch1();
                } else {
                    portnum = fabricLink.getPortNumber2();
                    sw = fabricLink.getSwitch2();
                }
                // Get endpoint of the link as seen from this node ...
                Point p = renderer.getPortPoint(portnum, sw);
                if (p != null) {
                    nodepoint.x += p.x;
                    nodepoint.y += p.y;
                }                
                
            } else {
                // With no fabric link, or a node that is not in the topology, the end falls back
                // to the origin.
                nodepoint = new Point(0,0);
            }
            
            return nodepoint;
        }
        
        FcSwitchRenderer renderer = (FcSwitchRenderer)topology.getNodeRenderer(obj);
       
        if (fabricLink != null && topology.hasTopologyNode(obj)) {
            int portnum;
            Chassis sw;
            // A switch node is matched by identity against switch 1; any other node takes the port
            // number of switch 2.
            if (fabricLink.getSwitch1() == obj) {
                portnum = fabricLink.getPortNumber1();
                sw = fabricLink.getSwitch1();
            } else {
                portnum = fabricLink.getPortNumber2();
                sw = fabricLink.getSwitch2();
            }
            // Get endpoint of the link as seen from this node ...
            Point p = renderer.getPortPoint(portnum);
            if (p != null) {
                nodepoint.x += p.x;
                nodepoint.y += p.y;
            }                
            
        } else {
            nodepoint = new Point(0,0);
        }

        return nodepoint;
    }

    public void paintLink(Graphics g, TopologyLink link) {
        // Stack links have their own painting path, because their ends may be stacks with a
        // different renderer type.
        if (link instanceof FabricStackTopologyLink) {
            paintStackLink(g, link);
            return;
        }
        Object end1 = link.getEndPoint1();
        Object end2 = link.getEndPoint2();
        
        TopologyNode tol1 = topology.getLinkEndPoint1(link);        
        TopologyNode tol2 = topology.getLinkEndPoint2(link);
        
        java.awt.Point p1 = getLinkEndpoint(link, tol1);
        java.awt.Point p2 = getLinkEndpoint(link, tol2);

        FabricLink fabricLink = ((FabricTopologyLink)link).getFabricLink();
        switch (fabricLink.getState()) {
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

        if (topology.isSelected(link)) 
        {
            // A selected link is drawn as the filled polygon from getBounds instead of a thin
            // line.
            g.fillPolygon(getBounds(link, 3));
        } else {
            g.drawLine(p1.x, p1.y, p2.x, p2.y);
        }

        // draw a box at the ends of the links
        FcSwitchRenderer o1Renderer = (FcSwitchRenderer)topology.getNodeRenderer(end1);

        assert(o1Renderer != null);
        Dimension d = null;
        if (link instanceof FabricTopologyLink) {
            d = getDimension(link, end1, o1Renderer);
        } else {
            d = o1Renderer.getPortDimension();
        }
        // The box is centred on the endpoint, so a 6 by 4 port at (112,80) fills from (109,78).
        g.fillRect(p1.x - d.width/2, p1.y - d.height/2, d.width, d.height);

        FcSwitchRenderer o2Renderer = (FcSwitchRenderer)topology.getNodeRenderer(end2);

        assert(o2Renderer != null);
        if (link instanceof FabricTopologyLink) {
            d = getDimension(link, end2, o2Renderer);
        } else {
            d = o2Renderer.getPortDimension();
        }
        g.fillRect(p2.x - d.width/2, p2.y - d.height/2, d.width, d.height);
    }

    public void paintStackLink(Graphics g, TopologyLink link) {
        // Links flagged as stacking links are not drawn at all, neither the line nor the end
        // boxes.
        if (((FabricStackTopologyLink)link).getFabricLink().isStackingLink()) {
            // we don't show stacking links
            return;
        }
        
        Object end1 = link.getEndPoint1();
        Object end2 = link.getEndPoint2();
        
        TopologyNode tol1 = topology.getLinkEndPoint1(link);        
        TopologyNode tol2 = topology.getLinkEndPoint2(link);
        
        java.awt.Point p1 = getLinkEndpoint(link, tol1);
        java.awt.Point p2 = getLinkEndpoint(link, tol2);

        FabricLink fabricLink = ((FabricStackTopologyLink)link).getFabricLink();
        switch (fabricLink.getState()) {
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

        if (topology.isSelected(link)) 
        {
            g.fillPolygon(getBounds(link, 3));
        } else {
            g.drawLine(p1.x, p1.y, p2.x, p2.y);
        }

        // draw a box at the ends of the links
        StackRenderer o1Renderer = null;
        FcSwitchRenderer o2Renderer = null;
        Dimension d = null;
        // Only the renderer variable that matches end1's type is set. The cast to Stack below
        // selects the getStackDimension overload that takes a StackRenderer.
        if (end1 instanceof Stack) {
            o1Renderer = (StackRenderer)topology.getNodeRenderer(end1);
        } else {
            o2Renderer = (FcSwitchRenderer)topology.getNodeRenderer(end1);
        }
        assert(o1Renderer != null || o2Renderer != null);
        if (end1 instanceof Stack) {
            d = getStackDimension(link, (Stack)end1, o1Renderer);
        } else {
            d = getStackDimension(link, end1, o2Renderer);
        }
        g.fillRect(p1.x - d.width/2, p1.y - d.height/2, d.width, d.height);

        // Both renderer variables are reused for end2, so one may still hold end1's renderer. The
        // assertion and the choice of overload follow end2's own type.
        if (end2 instanceof Stack) {
            o1Renderer = (StackRenderer)topology.getNodeRenderer(end2);
        } else {
            o2Renderer = (FcSwitchRenderer)topology.getNodeRenderer(end2);
        }
        assert(end2 instanceof Stack ? o1Renderer != null : o2Renderer != null);
        if (end2 instanceof Stack) {
            d = getStackDimension(link, (Stack)end2, o1Renderer);
        } else {
            d = getStackDimension(link, end2, o2Renderer);
        }
        g.fillRect(p2.x - d.width/2, p2.y - d.height/2, d.width, d.height);
    }

    /**
     * Returns the dimension of the port for a FabricTopologyLink.
     */
    private Dimension getDimension(TopologyLink link, Object endPoint, FcSwitchRenderer renderer) {
        FabricTopologyLink tLink = (FabricTopologyLink)link;
        FabricLink fabricLink = tLink.getFabricLink();
        int portnum;
        // The port on the endpoint's side is chosen by identity with switch 1, or else port 2, and
        // the renderer is asked for that port's size.
        if (fabricLink.getSwitch1() == endPoint) {
            portnum = fabricLink.getPortNumber1();
        } else {
            portnum = fabricLink.getPortNumber2();
        }
        return renderer.getPortDimension(portnum);
    }

    /**
     * Returns the dimension of the port for a FabricStackTopologyLink with a Stack as one of its endpoints.
     */
    private Dimension getStackDimension(TopologyLink link, Stack stack, StackRenderer renderer) {
        FabricStackTopologyLink tLink = (FabricStackTopologyLink)link;
        FabricLink fabricLink = tLink.getFabricLink();
        int portnum;
        // Membership in the stack decides the side, because the endpoint is a stack and not a
        // single switch.
        if (stack.contains(fabricLink.getSwitch1())) {
            portnum = fabricLink.getPortNumber1();
        } else {
            portnum = fabricLink.getPortNumber2();
        }
        return renderer.getPortDimension(portnum);
    }

    /**
     * Returns the dimension of the port for a FabricStackTopologyLink with a FcSwitch as one of its endpoints.
     */
    private Dimension getStackDimension(TopologyLink link, Object endPoint, FcSwitchRenderer renderer) {
        FabricStackTopologyLink tLink = (FabricStackTopologyLink)link;
        FabricLink fabricLink = tLink.getFabricLink();
        int portnum;
        if (fabricLink.getSwitch1() == endPoint) {
            portnum = fabricLink.getPortNumber1();
        } else {
            portnum = fabricLink.getPortNumber2();
        }
        return renderer.getPortDimension(portnum);
    }

}
