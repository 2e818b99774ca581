/*
 * Renders each node of a fabric and zoning tree as a Swing tree cell. It picks an icon and a label
 * from the node's numeric type and user object, then applies selection colours and a bold-italic
 * font to highlighted nodes. getTreeCellRendererComponent dispatches on the type. Chassis and
 * fabric nodes map overall status 0, 1, 2 or anything else to normal, warning, critical or unknown
 * icons through the render helpers. Port icons come from setPortIcon, which reads the login state.
 * The fabric passed to the constructor is used only to resolve zone members given by port address.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneMemberElement;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SanSurferTreeNodeRenderer extends DefaultTreeCellRenderer {
    /**
     * A null icon makes the root node draw as text alone.
     */
    private static final Icon ROOT_ICON = null;

    private static final Icon FABRIC_NORMAL_ICON = new ImageIcon(SbmUtilities.getImage("fabgreen.gif"));
    private static final Icon FABRIC_UNKNOWN_ICON = new ImageIcon(SbmUtilities.getImage("fabblue.gif"));
    private static final Icon FABRIC_WARN_ICON = new ImageIcon(SbmUtilities.getImage("faborange.gif"));
    private static final Icon FABRIC_CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("fabred.gif"));

    private static final Icon GENERIC_SWITCH_ICON = new ImageIcon(SbmUtilities.getImage("swtchgreen.gif"));
    private static final Icon GENERIC_SWITCH_WARN_ICON = new ImageIcon(SbmUtilities.getImage("swtchorange.gif"));
    private static final Icon GENERIC_SWITCH_CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("swtchred.gif"));
    private static final Icon GENERIC_SWITCH_UNKNOWN_ICON = new ImageIcon(SbmUtilities.getImage("swtchblue.gif"));

    private static final Icon SWITCH_0_ICON = new ImageIcon(SbmUtilities.getImage("switch0.gif"));

    private static final Icon SWITCH_1_ICON = new ImageIcon(SbmUtilities.getImage("switch1green.gif"));
    private static final Icon SWITCH_1_WARN_ICON = new ImageIcon(SbmUtilities.getImage("switch1yellow.gif"));
    private static final Icon SWITCH_1_CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("switch1red.gif"));
    private static final Icon SWITCH_1_UNKNOWN_ICON = new ImageIcon(SbmUtilities.getImage("switch1blue.gif"));

    private static final Icon SWITCH_2_ICON = new ImageIcon(SbmUtilities.getImage("switch2green.gif"));
    private static final Icon SWITCH_2_WARN_ICON = new ImageIcon(SbmUtilities.getImage("switch2yellow.gif"));
    private static final Icon SWITCH_2_CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("switch2red.gif"));
    private static final Icon SWITCH_2_UNKNOWN_ICON = new ImageIcon(SbmUtilities.getImage("switch2blue.gif"));

    private static final Icon SWITCH_3_ICON = new ImageIcon(SbmUtilities.getImage("switch3green.gif"));
    private static final Icon SWITCH_3_WARN_ICON = new ImageIcon(SbmUtilities.getImage("switch3yellow.gif"));
    private static final Icon SWITCH_3_CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("switch3red.gif"));
    private static final Icon SWITCH_3_UNKNOWN_ICON = new ImageIcon(SbmUtilities.getImage("switch3blue.gif"));

    private static final Icon SANBOX_8PORT_ICON = new ImageIcon(SbmUtilities.getImage("swtchgreen.gif"));
    private static final Icon SANBOX_16PORT_ICON = new ImageIcon(SbmUtilities.getImage("swtchgreen.gif"));

    private static final Icon PORT_ONLINE_ICON = new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOnline.gif"));
    private static final Icon PORT_OFFLINE_ICON = new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOffline.gif"));

    private static final Icon WWN_ICON = new ImageIcon(SbmUtilities.getImage("WwnNode24.gif"));
    private static final Icon ALIAS_ICON = new ImageIcon(SbmUtilities.getImage("Alias.gif"));
    private static final Icon ZONE_ICON = new ImageIcon(SbmUtilities.getImage("ZoneTreeIcon.gif"));
    private static final Icon ZONE_SET_ICON = new ImageIcon(SbmUtilities.getImage("ZoneSet24.gif"));
    private static final Icon ZONE_SET_ACTIVE_ICON = new ImageIcon(SbmUtilities.getImage("ActiveZoneSet24.gif"));
    private static final Icon N_PORT_ICON = new ImageIcon(SbmUtilities.getImage("NPort.gif"));
    private static final Icon NL_PORT_ICON = new ImageIcon(SbmUtilities.getImage("NLPort24.gif"));

    /**
     * Node types with no matching case, and zone member types other than 1 to 3, are drawn with no
     * icon.
     */
    private static final Icon UNKNOWN_ICON = null;

    /**
     * These two fonts are static, so every renderer instance shares them. Whichever font getter
     * first sees a non-null current font fills both fields as a matching pair.
     */
    private static Font highlightedFont = null;
    private static Font nonHighlightedFont = null;

    /**
     * This stays null when the no-argument constructor is used. findPort then returns null, so
     * zone members given by port address always show the offline port icon.
     */
    private Fabric fabric;

    public SanSurferTreeNodeRenderer(Fabric fab) {
        fabric = fab;
    }

    public SanSurferTreeNodeRenderer() {
    }

    /** getTreeCellRendererComponent is overridden to set the icon and text
     *  for each node type and a bold italic font for highlighted nodes.
     */
    public Component getTreeCellRendererComponent(JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

        // The value must be a SanSurferTreeNode, or this cast throws ClassCastException.
        SanSurferTreeNode node = (SanSurferTreeNode)value;

        Fabric fab = null;
        FCPort port = null;
        FCNode fcnode = null;

        // The label defaults to the node's toString. Only types 5, 6 and 7 replace it with text
        // built from their user object.
        String nodeName = node.toString();
        // Types that share an icon family share a case. Types 2, 3 and 14 use the first switch
        // icon set, types 4, 13, 15 and 17 the second, and type 16 the third. Every branch sets an
        // icon, so nothing is left over from the previous cell.
        switch (node.getNodeType()) {
            case 0:
                setIcon(ROOT_ICON);
                break;
            case 1:
                fab = (Fabric)node.getUserObject();
                renderFabricStatus(fab);
                break;
            case 2:
            case 3:
            case 14:
                // The user object must be a Chassis here. Its overall status selects the coloured
                // variant of the icon.
                renderSwitch1Status( (Chassis)(node.getUserObject()) );
                break;
            case 4:
            case 13:
            case 15:
            case 17:
                renderSwitch2Status( (Chassis)(node.getUserObject()) );
                break;
            case 5:
                port = (FCPort)node.getUserObject();
                nodeName = PerfFabricTreeControl.getPortNodeText(port);
                setPortIcon(port);
                break;
            case 6:
                fcnode = (FCNode)node.getUserObject();
                nodeName =
                    PerfFabricTreeControl.getResource(
                            "SanSurferTreeNode.fcaddress") //$NON-NLS-1$
                    + " " + fcnode.getNPortZoningStr(); //$NON-NLS-1$
                // The icon starts as the N_Port icon. It changes to the NL_Port icon only when the
                // node has a port with non-null states that report a loop port.
                port = fcnode.getPort();
                setIcon(N_PORT_ICON);
                if (port != null) {
                    PortStates states = port.getPortStates();
                    if (states != null) {
                        if (states.isLoopPort()) {
                            setIcon(NL_PORT_ICON);
                        }
                        else {
                            setIcon(N_PORT_ICON);
                        }
                    }
                }
                break;
            case 7:
                fcnode = (FCNode)node.getUserObject();
                // Builds the label "<wwn text> <wwn>(<FC-4 descriptors>)". There is no space
                // before the opening parenthesis.
                nodeName =
                    PerfFabricTreeControl.getResource("SanSurferTreeNode.wwn") //$NON-NLS-1$
                    + " " + fcnode.getWwnZoningStr() + "(" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + fcnode.getFC4Descriptors() + ")"; //$NON-NLS-1$
                setIcon(WWN_ICON);
                break;
            case 8:
                setIcon(ZONE_SET_ICON);
                break;
            case 9:
                setIcon(ZONE_SET_ACTIVE_ICON);
                break;
            case 10:
                setIcon(ZONE_ICON);
                break;
            case 11:
                setIcon(ALIAS_ICON);
                break;
            case 12:
                ZoneMember m = (ZoneMember)node.getUserObject();
                // For type 1 the member value is a port address, looked up in the fabric so that
                // the icon follows that port's login state. Any type other than 1 to 3 shows the
                // unknown icon.
                if( m instanceof ZoneMemberElement ) {
                    ZoneMemberElement e = (ZoneMemberElement)m;
                    switch (e.getType())
                    {
                        case 1:
                            // The member value is narrowed to int inside findPort. If the port is
                            // not found, or no fabric was supplied, the null port yields the
                            // offline icon.
                            port = findPort(e.getMember());
                            setPortIcon(port);
                            break;
                        case 2:
                            setIcon(WWN_ICON);
                            break;
                        case 3:
                            setIcon(N_PORT_ICON);
                            break;
                        default:
                            setIcon(UNKNOWN_ICON);
                            break;
                    }
                }
                else {
                    // Not a single zone member element: show the alias icon.
                    setIcon(ALIAS_ICON);
                }
                break;
            case 16:
                renderSwitch3Status( (Chassis)(node.getUserObject()) );
                break;
            case 99:
                setIcon(SWITCH_0_ICON);
                break;
            default:
                setIcon(UNKNOWN_ICON);
                break;
        }
        // DefaultTreeCellRenderer.paint reads these protected fields to draw the selection
        // background and focus border. They must be set here because this override does not call
        // the superclass method that normally sets them.
        this.hasFocus = hasFocus;
        this.selected = selected;

        if (selected) {
            setForeground(getTextSelectionColor());
        }
        else {
            setForeground(getTextNonSelectionColor());
        }

        // The tooltip repeats the label. Tooltips appear only if the tree is registered with
        // ToolTipManager.
        setText(nodeName);
        setToolTipText(nodeName);

        if (node.getHighlighted()) {
            setFont(getHighlightedFont());
        }
        else {
            setFont(getNonHighlightedFont());
        }
        // One component is reused for every cell: the tree paints it and then asks again for the
        // next row. For this reason the icon, text, colours and font are all set on every call.
        return this;
    }

    /**
     * Builds both fonts lazily from the renderer's current font. The highlighted font keeps the
     * family and size and ORs BOLD and ITALIC into the existing style. For example, a PLAIN
     * 12-point font becomes a BOLD|ITALIC 12-point font. If getFont returns null, nothing is
     * cached and null is returned.
     */
    Font getHighlightedFont() {
        if (highlightedFont == null) {
            Font currentFont = getFont();
            if (currentFont != null) {
                nonHighlightedFont = currentFont;
                highlightedFont = new Font(currentFont.getName(),
                    currentFont.getStyle() | Font.ITALIC | Font.BOLD,
                    currentFont.getSize());
            }
        }
        return highlightedFont;
    }

    /**
     * This mirrors getHighlightedFont. Either getter that runs first with a non-null font fixes
     * both cached fonts.
     */
    Font getNonHighlightedFont() {
        if (nonHighlightedFont == null) {
            Font currentFont = getFont();
            if (currentFont != null) {
                nonHighlightedFont = currentFont;
                highlightedFont = new Font(currentFont.getName(),
                    currentFont.getStyle() | Font.ITALIC | Font.BOLD,
                    currentFont.getSize());
            }
        }
        return nonHighlightedFont;
    }

    /**
     * The long address is cast to int, which keeps only its low 32 bits.
     */
    FCPort findPort(long portaddr) {
        if (fabric != null) {
            return fabric.getPortByAddr((int)portaddr);
        }
        return null;
    }

    // Set the icon that is displayed in the tree based on the port state.
    private void setPortIcon(FCPort port) {

        // The port counts as online only when its logged-in state equals 1. A null port, null
        // states or any other value shows the offline icon.
        if (port != null) {
            PortStates states = port.getPortStates();
            if (states != null &&
                states.getLoggedIn() == 1) {
                setIcon(PORT_ONLINE_ICON);
                return;
            }
        }
        setIcon(PORT_OFFLINE_ICON);
    }

    /**
     * Status 0 shows the normal icon, 1 warning, 2 critical, and any other value unknown. The
     * other three render helpers use the same mapping with their own icon sets.
     */
    private void renderSwitch1Status(Chassis chassis) {
        switch (chassis.getOverallStatus()) {
            case 0:
                setIcon(SWITCH_1_ICON);
                break;
            case 1:
                setIcon(SWITCH_1_WARN_ICON);
                break;
            case 2:
                setIcon(SWITCH_1_CRITICAL_ICON);
                break;
            default:
                setIcon(SWITCH_1_UNKNOWN_ICON);
                break;
        }
    }

    private void renderSwitch2Status(Chassis chassis) {
        switch (chassis.getOverallStatus()) {
            case 0:
                setIcon(SWITCH_2_ICON);
                break;
            case 1:
                setIcon(SWITCH_2_WARN_ICON);
                break;
            case 2:
                setIcon(SWITCH_2_CRITICAL_ICON);
                break;
            default:
                setIcon(SWITCH_2_UNKNOWN_ICON);
                break;
        }
    }

    private void renderSwitch3Status(Chassis chassis) {
        switch (chassis.getOverallStatus()) {
            case 0:
                setIcon(SWITCH_3_ICON);
                break;
            case 1:
                setIcon(SWITCH_3_WARN_ICON);
                break;
            case 2:
                setIcon(SWITCH_3_CRITICAL_ICON);
                break;
            default:
                setIcon(SWITCH_3_UNKNOWN_ICON);
                break;
        }
    }    

    private void renderFabricStatus(Fabric fab) {
        switch (fab.getOverallStatus()) {
            case 0:
                setIcon(FABRIC_NORMAL_ICON);
                break;
            case 1:
                setIcon(FABRIC_WARN_ICON);
                break;
            case 2:
                setIcon(FABRIC_CRITICAL_ICON);
                break;
            default:
                setIcon(FABRIC_UNKNOWN_ICON);
                break;
        }
    }
}
