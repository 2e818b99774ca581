/*
 * Draws inter-switch links in the fabric topology, coloured by link state. Each end point comes
 * from the node's renderer, a StackRenderer for stacks and an FcSwitchRenderer otherwise, which
 * gives the port position inside the icon; that position is then offset by the icon's location.
 * Painting draws the line, clips it away from the icons of foreign-switch and ICC-port ends, and
 * fills a rectangle over each remaining port end in the same colour.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.ICCPort;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.DefaultTopologyLinkRenderer;
import com.rennemex.ui.topology.TopologyLink;
import com.rennemex.ui.topology.TopologyNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;

/**
 * 
 * <b>Description:</b>
 * This class renders the links between switches in the fabric topology.
 *
 */
public class SwitchLinkRenderer extends DefaultTopologyLinkRenderer {

    Color normalLinkColor = Color.green;
    Color badStatusLinkColor = Color.red;
    Color unknownStatusLinkColor = Color.blue;
    Topology topology;

    public SwitchLinkRenderer(Topology topology) {
        super(topology);
        this.topology = topology;
    }

    /**
     * Returns screen coordinates of the link's port on this node, or null when the renderer has no
     * port point; e.g. an icon at (100, 50) with port point (17, 60) yields (117, 110).
     */
    protected Point getLinkEndpoint(TopologyLink link, TopologyNode node) {
        FabricTopologyLink flink = (FabricTopologyLink) link;
        FabricLink fLink = flink.getFabricLink();
        Object fNode = node.getObject();

        // Assert the sanity of the incoming data

        assert (fLink != null);
        assert (topology.hasTopologyNode(fNode));

        // Sanity check complete, moving on.
        Point portPoint;
        // A stack holds several chassis, so its renderer needs this side's chassis as well as the
        // port number.
        if (fNode instanceof Stack) {
            Stack fStack = (Stack) fNode;
            StackRenderer stackRenderer =
                    (StackRenderer) topology.getNodeRenderer(fNode);
            if (fStack.equals(flink.getEndPoint1())) {
                Chassis swit1 = fLink.getSwitch1();
                portPoint =
                        stackRenderer.getPortPoint(fLink.getPortNumber1(), swit1);
            } else {
                Chassis swit2 = fLink.getSwitch2();
                portPoint =
                        stackRenderer.getPortPoint(fLink.getPortNumber2(), swit2);
            }
        } else {
            FcSwitchRenderer ibaSwRenderer =
                    (FcSwitchRenderer) topology.getNodeRenderer(fNode);
            // Identity comparison picks the link end; any node that isn't switch 1 is treated as
            // switch 2.
            if (fLink.getSwitch1() == fNode) {
                portPoint =
                        ibaSwRenderer.getPortPoint(fLink.getPortNumber1());
            } else {
                portPoint =
                        ibaSwRenderer.getPortPoint(fLink.getPortNumber2());
            }
        }

        if (portPoint == null) {
            return null;
        }

        Point nodePt = this.getIconBounds(fNode).getLocation();

        return new Point(nodePt.x + portPoint.x, nodePt.y + portPoint.y);
    }

    public void paintLink(Graphics g, TopologyLink link) {
        FabricLink fLink = ((FabricTopologyLink) link).getFabricLink();
        if (fLink.isStackingLink()) {
            return;
        }
        Object endPoint1 = link.getEndPoint1();
        Object endPoint2 = link.getEndPoint2();
        TopologyNode node1 = link.getNode1();
        TopologyNode node2 = link.getNode2();

        // Links with an unplaced end or an end without a port position are skipped.
        if (endPoint1 == null || endPoint2 == null || node1 == null || node2 == null) {
            return;
        }

        SwitchPort fport1 = fLink.getPort1();
        SwitchPort fport2 = fLink.getPort2();

        Point pt1 = getLinkEndpoint(link, node1);
        Point pt2 = getLinkEndpoint(link, node2);

        if (pt1 == null || pt2 == null) {
            return;
        }
        
        // link state: 0 ok, 2 error, 4 unknown
        switch (fLink.getState()) {
        case 0:
            g.setColor(normalLinkColor);
            break;
        case 2:
            g.setColor(badStatusLinkColor);
            break;
        case 4:
            g.setColor(unknownStatusLinkColor);
            break;
        default:
            g.setColor(unknownStatusLinkColor);
        }

        Graphics2D g2 = (Graphics2D) g;
        // Antialiasing applies only to the line; the saved hint is restored before the port
        // rectangles are filled.
        Object oldAAHint =
                g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // store the original clip area
        Shape oldClip = g2.getClip();

        // compute a clip area for the line
        // to exclude the device icons.
        boolean applyClip = false;
        // The clip starts as the box spanning both icons and loses each foreign-switch or ICC-port
        // end icon, so the line stops at those edges; g2.clip intersects any existing clip, and
        // without such an end no clip is set.
        Area newClip =
                new Area(
                        getIconBounds(endPoint1).createUnion(
                                getIconBounds(endPoint2)));
        if (endPoint1 instanceof ForeignSwitch || fport1 instanceof ICCPort) {
            newClip.subtract(new Area(getIconBounds(endPoint1)));
            applyClip = true;
        }
        if (endPoint2 instanceof ForeignSwitch || fport2 instanceof ICCPort) {
            newClip.subtract(new Area(getIconBounds(endPoint2)));
            applyClip = true;
        }
        if (applyClip) {
            g2.clip(newClip);
        }

        // A selected link is filled as the polygon from getBounds(link, 3) instead of a thin line.
        if (topology.isSelected(link)) {
            g.fillPolygon(this.getBounds(link, 3));
        } else {
            g.drawLine(pt1.x, pt1.y, pt2.x, pt2.y);
        }

        g2.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                oldAAHint);

        // Fill the port rectangles at both ends
        // in the link color.
        if (endPoint1 instanceof Stack) {
            // A stack end becomes the chassis owning the port, so the Chassis cast and renderer
            // lookup below target the real switch.
            endPoint1 = fLink.getPort1().getChassis();
        }
        if (!(endPoint1 instanceof ForeignSwitch)
                && !(fport1 instanceof ICCPort)) {
            Dimension portDim =
                    FcSwitchRenderer
                            .getNodeRenderer((Chassis) endPoint1)
                            .getPortDimension(fLink.getPortNumber1());
            // Centred on the end point, e.g. point (117, 110) with an 8x6 port starts the
            // rectangle at (113, 107).
            g.fillRect(
                    pt1.x - portDim.width / 2,
                    pt1.y - portDim.height / 2,
                    portDim.width,
                    portDim.height);
        }

        if (endPoint2 instanceof Stack) {
            endPoint2 = fLink.getPort2().getChassis();
        }
        if (!(endPoint2 instanceof ForeignSwitch)
                && !(fport2 instanceof ICCPort)) {
            Dimension portDim =
                    FcSwitchRenderer
                            .getNodeRenderer((Chassis) endPoint2)
                            .getPortDimension(fLink.getPortNumber2());
            g.fillRect(
                    pt2.x - portDim.width / 2,
                    pt2.y - portDim.height / 2,
                    portDim.width,
                    portDim.height);
        }

        // restore the clip area if necessary
        if (applyClip) {
            // Restores the saved clip so later painting on this Graphics isn't confined to the
            // link area.
            g2.setClip(oldClip);
        }
    }
}
