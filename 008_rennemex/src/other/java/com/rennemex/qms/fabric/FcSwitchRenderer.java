/*
 * Draws a fibre channel switch as one topology node: a row of up to three icons (overall status,
 * the picture supplied by the subclass, and an Ethernet agent icon), followed by up to two text
 * lines holding the chassis name and its status reason. For each node the topology calls
 * getTopologyNodeRendererComponent. That call caches the font metrics on first use, loads icons
 * and text from the chassis through setSwitchInfo, and then runs doLayout, which sets the
 * component size and stores the icon and text positions that paint later reads. The per-node
 * fields are overwritten on every call, so paint always shows the node that was last prepared.
 * getNodeRenderer picks the concrete subclass from the chassis type code.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.TopologyNode;
import com.rennemex.ui.topology.TopologyNodeRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.View;

// a renderer for fibre channel switches
// individual switches should subclass this class
// an icon must be provided by subclasses in the getSwitchIcon() method
// new switch types can be added by defining a new class and using it in the
// getNodeRenderer() factory method

public abstract class FcSwitchRenderer extends JComponent implements TopologyNodeRenderer {
    Topology topology;

    Object value;
    boolean isSelected;
    boolean cellHasFocus;

    Color selectedBackground = new Color(204,204,255);
    Color normalBackground = Color.white;

    /**
     * Shared by every renderer and loaded once when the class initializes; getStatusIcon picks one
     * of these by the chassis overall status code (0 to 3).
     */
    private static Icon goodStatusIcon = new ImageIcon(SbmUtilities.getImage("StatusNormal.gif"));
    private static Icon warningStatusIcon = new ImageIcon(SbmUtilities.getImage("StatusWarning.gif"));
    private static Icon criticalStatusIcon = new ImageIcon(SbmUtilities.getImage("StatusCritical.gif"));
    private static Icon unknownStatusIcon = new ImageIcon(SbmUtilities.getImage("StatusUnknown.gif"));

    private static Icon enetGoodIcon = new ImageIcon(SbmUtilities.getImage("EthernetPortGood.gif"));
    private static Icon enetWarningIcon = new ImageIcon(SbmUtilities.getImage("EthernetPortWarn.gif"));
    private static Icon enetBadIcon = new ImageIcon(SbmUtilities.getImage("EthernetPortBad.gif"));

    /**
     * Per-node icons; a null icon is skipped by doLayout and paint, so its slot takes no space.
     */
    private Icon statusIcon = null;
    private Icon switchIcon = null;
    private Icon enetIcon = null;

    //
    // attributes
    //

    protected int iconGap = 1;
    protected JLabel nameLabel;
    protected JLabel idLabel;
    protected JLabel statusLabel;

    //
    // values
    //
    protected String nodeName;
    protected String nodeID;
    protected String nodeStatus;
    /**
     * Starts at 3, the same code that maps to the unknown icon, until setSwitchInfo stores the
     * real status.
     */
    protected int nodeStatusVal = 3;

    //
    // layout objects and fields
    //
    protected Font textFont = new Font("sansserif",Font.PLAIN,12);
    /**
     * Width and height are filled in by setSwitchInfo and x and y by doLayout, relative to the
     * renderer origin, not the topology.
     */
    protected Rectangle newBounds = new Rectangle();
    protected Rectangle statusIconBounds = new Rectangle();
    protected Rectangle switchIconBounds = new Rectangle();
    protected Rectangle enetIconBounds = new Rectangle();
    private Point nodeNameLocation = new Point();
    private Point nodeIdLocation = new Point();
    private Point nodeStatusLocation = new Point();
    /**
     * Stays null until the first render call; doLayout and paint both dereference it, so neither
     * may run before getTopologyNodeRendererComponent.
     */
    private FontMetrics fm;
    private int fontHeight;
    /**
     * textHeight is ascent plus descent with no leading, so the two text lines stack tighter than
     * fontHeight would.
     */
    private int ascent, textHeight;
    private javax.swing.text.View statusView;
    private Rectangle statusBounds = new Rectangle();

    protected abstract Icon getSwitchIcon();
    public abstract Dimension getPortDimension();
    public abstract Point getPortPoint(int portNumber);

    //----------------------------------------------------------

    public static FcSwitchRenderer getNodeRenderer(Chassis chassis) {
        // Type codes 3 to 6 share the director renderer; any unlisted code gets the
        // unmanageable-switch renderer.
        switch(chassis.getChassisType()) {
        case 0:
            return new Sanbox_16Renderer();

        case 2:
            return new Sanbox_8Renderer();

        case 3:
        case 4:
        case 5:
        case 6:
            return new Director_Renderer();

        case 7:
            return new Spider_Renderer();

        case 8:
            return new Sanbox2_8Renderer();

        case 16:
            return new Sanbox2_16Renderer();

        case 26:
            return new Sanbox8000Renderer();

        case 30:
            return new Sanbox2_8CRenderer();

        case 33:
            return new SwitchBladeRenderer();

        default:
            return new UnmanageableSw_Renderer();
        }
    }

    //----------------------------------------------------------

    // reload the node's text and icons and such.
    // size the renderer to match its preferred size
    // must check for null icons
    public Component getTopologyNodeRendererComponent(Topology top, TopologyNode node, boolean selected, boolean hasFocus) {
        this.topology = top;

        // Metrics are taken once, from the first topology seen, for textFont, and reused for every
        // later node.
        if (fm == null) {
            fm = top.getFontMetrics(textFont);
            fontHeight = fm.getHeight();
            ascent = fm.getAscent();
            textHeight = ascent + fm.getDescent();
        }

        // The node object must be a Chassis; any other type throws ClassCastException here.
        setSwitchInfo((Chassis)node.getObject());

        // Location is in topology coordinates; getIconBounds adds it to the icon offsets, e.g.
        // renderer at x=100 with switch icon x=17 gives x=117.
        setLocation(node.getX(),node.getY());

        // resize and recompute offsets
        // since removed from the normal tree, this must be called explictly
        doLayout();
        // Opacity decides whether paint fills the background, so only selected nodes get the
        // highlight colour.
        if (selected) {
            setOpaque(true);
            setBackground(selectedBackground);
        }
        else {
            setOpaque(false);
            setBackground(normalBackground);
        }

        return this;
    }

    //----------------------------------------------------------

    public Rectangle getIconBounds(TopologyNode node, Component nodeRendererComponent /* this */) {
        // Prefers the switch icon, then the status icon, then the whole renderer bounds. Both
        // icon cases are shifted by the renderer location.
        Rectangle bounds = null;
        if (switchIcon != null)
            bounds = new Rectangle(
                                    this.getX() + switchIconBounds.x, this.getY() + switchIconBounds.y,
                                    switchIconBounds.width, switchIconBounds.height);
        else if (statusIcon != null)
            bounds = new Rectangle(
                                    this.getX() + statusIconBounds.x, this.getY() + statusIconBounds.y,
                                    statusIconBounds.width, statusIconBounds.height);
        else
            bounds = getBounds();

        return bounds;
    }

    //----------------------------------------------------------

    protected void setSwitchInfo(Chassis chassis) {
        // Sizes are zeroed before each lookup so a missing icon leaves an empty rectangle rather
        // than the previous node's size.
        statusIconBounds.width = statusIconBounds.height = 0;
        statusIcon = getStatusIcon(chassis);
        if (statusIcon != null) {
            statusIconBounds.width = statusIcon.getIconWidth();
            statusIconBounds.height = statusIcon.getIconHeight();
        }

        switchIconBounds.width = switchIconBounds.height = 0;
        switchIcon = getSwitchIcon();
        if (switchIcon != null) {
            switchIconBounds.width = switchIcon.getIconWidth();
            switchIconBounds.height = switchIcon.getIconHeight();
        }

        enetIconBounds.width = enetIconBounds.height = 0;
        enetIcon = getEnetIcon(chassis);
        if (enetIcon != null) {
            enetIconBounds.width = enetIcon.getIconWidth();
            enetIconBounds.height = enetIcon.getIconHeight();
        }

        nodeName = getChassisName(chassis);

        nodeID = getChassisID(chassis);

        String nodeHtml = nodeStatus;
        nodeStatus = getChassisStatus(chassis);
        // This code drives the coloured box behind the status text in paint.
        nodeStatusVal = chassis.getOverallStatus();
    }

    protected Icon getStatusIcon(Chassis chassis) {
        // Codes outside 0 to 3 return null, which drops the status icon from layout.
        switch (chassis.getOverallStatus()) {
        case 0:
            return goodStatusIcon;

        case 1:
            return warningStatusIcon;

        case 2:
            return criticalStatusIcon;

        case 3:
            return unknownStatusIcon;

        default:
            return null;
        }
    }

    protected Icon getEnetIcon(Chassis chassis) {
        // Any exception while reading the agent leaves the Ethernet icon out instead of failing
        // the whole render.
        try {
            // Only chassis discovered by IP address get an icon, and only for agent states 1, 2
            // and 3.
            if (chassis.getDiscoveredByIpAddress()) {
                switch (chassis.getComAgent().getComAgentStatus()) {
                case 1:
                    return enetGoodIcon;

                case 2:
                    return enetWarningIcon;

                case 3:
                    return enetBadIcon;

                default:
                    // no ethernet icon for other agent states
                }
            }
        }
        catch (Exception e) {
            // no ethernet icon if the agent status can't be read
        }
        return null;
    }

    //----------------------------------------------------------

    public void doLayout() {
        // if no icon, make it empty
        // layout out in a row, centering each element vertically
        int width = 0;
        int height = 0;

        if (statusIcon != null) {
            width += statusIconBounds.width;
            height = Math.max(height,statusIconBounds.height);
        }

        if (switchIcon != null) {
            // A gap is added only between items that are present, never before the first one.
            if (width > 0) width += iconGap;
            switchIconBounds.width = switchIcon.getIconWidth();
            switchIconBounds.height = switchIcon.getIconHeight();
            width += switchIconBounds.width;
            height = Math.max(height,switchIconBounds.height);
        }

        if (enetIcon != null) {
            if (width > 0) width += iconGap;
            enetIconBounds.width = enetIcon.getIconWidth();
            enetIconBounds.height = enetIcon.getIconHeight();
            width += enetIconBounds.width;
            height = Math.max(height,enetIconBounds.height);
        }
        // add width of text
        int textHeightUsed = 0;
        int textWidth = 0;
        // Only the name and status lines count toward the text block; the ID string takes no space
        // here.
        if (nodeName != null) {
            textHeightUsed += textHeight;
            textWidth = Math.max(textWidth, fm.stringWidth(nodeName));
        }
        if (nodeStatus != null) {
            textHeightUsed += textHeight;
            textWidth = Math.max(textWidth, fm.stringWidth(nodeStatus));
        }
        // Example with no insets: status icon 16 wide, switch icon 40, no Ethernet icon, text 60,
        // gap 1 gives 16+1+40+1+60 = 118.
        if (textHeightUsed > 0) {
            if (width > 0) {
                width += iconGap;
            }
            width += textWidth;
            // Height is the larger of the tallest icon and the stacked text block, plus insets
            // below.
            height = Math.max(height,textHeightUsed);
        }

        Insets in = getInsets();
        width += in.left + in.right;
        height += in.top + in.bottom;

        // The size set here is what getPreferredSize reports, so layout must run before the
        // component is measured.
        setSize(width, height);

        if (statusIcon != null) {
            statusIconBounds.x = in.left;
            // Centred vertically, with the +1 rounding odd leftovers downward: height 32 and icon
            // 15 give (32-15+1)/2 = 9.
            statusIconBounds.y = (height - statusIcon.getIconHeight() + 1)/2;
        }

        if (switchIcon != null) {
            // Each icon sits right after the nearest present icon to its left, or at the left
            // inset when none exists.
            switchIconBounds.x = (statusIcon != null) ? (statusIconBounds.x + statusIconBounds.width + iconGap) : in.left;
            switchIconBounds.y = (height - switchIcon.getIconHeight() + 1)/2;
        }

        if (enetIcon != null) {
            enetIconBounds.x = (switchIcon != null) ?
                (switchIconBounds.x + switchIconBounds.width + iconGap) :
                ((statusIcon != null) ?
                 (statusIconBounds.x + statusIconBounds.width + iconGap)
                 : in.left);

            enetIconBounds.y = (height - enetIcon.getIconHeight() + 1)/2;
        }

        // Text starts one gap after the rightmost present icon, or at the left inset when there
        // are no icons.
        int xt = 0;
        if (enetIcon != null) {
            xt = enetIconBounds.x + enetIconBounds.width + iconGap;
        }
        else if (switchIcon != null) {
            xt = switchIconBounds.x + switchIconBounds.width + iconGap;
        }
        else if (statusIcon != null) {
            xt = statusIconBounds.x + statusIconBounds.width + iconGap;
        }
        else {
            xt = in.left;
        }

        // yt is the top of the centred text block; adding ascent turns it into the first baseline,
        // and the status line sits one textHeight lower.
        int yt = (height - textHeightUsed + 1) / 2;
        if (nodeName != null) {
            yt += ascent;
            nodeNameLocation.setLocation(xt, yt);
        }
        if (nodeStatus != null) {
            yt += textHeight;
            nodeStatusLocation.setLocation(xt, yt);
        }
    }

    //----------------------------------------------------------

    public String getChassisName(Chassis chassis) {
        // A SanboxChassis supplies its own name; any other chassis falls back to the company name
        // from its world wide name.
        if (chassis instanceof SanboxChassis)
            return ((SanboxChassis)chassis).getChassisName();

        return chassis.getWWName().getCompanyName();
    }

    public String getChassisID(Chassis chassis) {
        return chassis.getWWName().delimit();
    }

    public String getChassisStatus(Chassis chassis) {
        return SbmUtilities.reasonToString(chassis.getReasonForStatus());
    }

    //----------------------------------------------------------

    public int getIconGap() {
        return iconGap;
    }

    /**
     * Revalidate and repaint only on a real change; the new gap takes effect at the next doLayout.
     */
    public void setIconGap(int iconGap) {
        int old = this.iconGap;
        this.iconGap = iconGap;
        if (iconGap != old) {
            revalidate();
            repaint();
        }
    }

    /**
     * Unlike paint, which draws text in black, this helper uses the renderer's foreground colour.
     */
    protected static void paintText(String text, FcSwitchRenderer switchRenderer, Graphics g, int xloc, int yloc) {
        g.setColor(switchRenderer.getForeground());
        g.drawString(text, xloc,yloc);
    }

    //----------------------------------------------------------

    public void paint(Graphics g, JComponent comp) {
        // only paint when asked to paint this renderer itself
        if (comp == this)
            paint(g);
    }

    /**
     * Draws from the positions doLayout stored, so it shows the node last passed to
     * getTopologyNodeRendererComponent.
     */
    public void paint(Graphics g) {
        Color saveColor = g.getColor();

        if (this.isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0,0,getWidth(),getHeight());
        }

        // Icons are painted with no component argument at the offsets stored by doLayout.
        if (statusIcon != null)
            statusIcon.paintIcon(null, g, statusIconBounds.x, statusIconBounds.y);

        if (switchIcon != null)
            switchIcon.paintIcon(null, g, switchIconBounds.x, switchIconBounds.y);

        if (enetIcon != null)
            enetIcon.paintIcon(null, g, enetIconBounds.x, enetIconBounds.y);

        // text
        Font saveFont = g.getFont();
        g.setFont(textFont);
        // Text is always drawn in black, whatever the foreground colour is.
        g.setColor(Color.black);

        if (nodeName != null)
            g.drawString(nodeName, nodeNameLocation.x, nodeNameLocation.y);
        if (nodeStatus != null) {
            // Status 0 is drawn as plain text; any other code first fills a box in that status
            // colour, two pixels wider than the text and textHeight tall from the top of the line,
            // and code 3 then switches the text to white.
            if (nodeStatusVal != 0) {
                Color col = g.getColor();
                g.setColor(Status.getColor(nodeStatusVal));
                g.fillRect(nodeStatusLocation.x, nodeStatusLocation.y - ascent, fm.stringWidth(nodeStatus) + 2, textHeight);
                g.setColor((nodeStatusVal == 3) ? Color.white : col);
            }
            g.drawString(nodeStatus, nodeStatusLocation.x, nodeStatusLocation.y);
        }

        // Colour and font are restored so the caller's Graphics is left as it was.
        g.setColor(saveColor);
        g.setFont(saveFont);
    }

    //----------------------------------------------------------

    public Dimension getPreferredSize() {
        // Preferred, minimum and maximum sizes all equal the size doLayout set, which is 0 by 0
        // before the first layout.
        return new Dimension(getWidth(),getHeight());
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    //----------------------------------------------------------
}
