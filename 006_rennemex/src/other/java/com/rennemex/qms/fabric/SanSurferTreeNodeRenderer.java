/*
 * Configures the single Swing label that paints each row of the SAN tree, choosing its icon, text,
 * tooltip and font from the row's SanSurferTreeNode and its user object. Chassis user objects and
 * stack nodes hand icon drawing to ChassisUI and StackUI, and every other kind is chosen by the
 * node's numeric type. The fabric given to the constructor or to setFabric is the shared state
 * that port lookups and name-server checks run against. Bold-italic highlight fonts are built
 * lazily and kept in static fields, so every instance of the renderer uses the same pair.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneMemberElement;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.qms.fabric.ui.StackUI;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SanSurferTreeNodeRenderer extends DefaultTreeCellRenderer
{
    /**
     * A null icon makes the label show no image, so the root row is drawn as text only.
     */
    private static final Icon ROOT_ICON = null;
    /**
     * Icons are loaded once, when the class loads, and all renderer instances share them.
     */
    private static final Icon FABRIC_NORMAL_ICON =
        new ImageIcon(ImageLoader.getImage("fabgreen.gif"));
    private static final Icon FABRIC_UNKNOWN_ICON =
        new ImageIcon(ImageLoader.getImage("fabblue.gif"));
    private static final Icon FABRIC_WARN_ICON =
        new ImageIcon(ImageLoader.getImage("faborange.gif"));
    private static final Icon FABRIC_CRITICAL_ICON =
        new ImageIcon(ImageLoader.getImage("fabred.gif"));

    /**
     * These variants replace the plain fabric icons when the fabric's communication agent reports
     * an SSL connection.
     */
    private static final Icon FABRIC_SSL_NORMAL_ICON =
        new ImageIcon(ImageLoader.getImage("fabgreenssl.gif"));
    private static final Icon FABRIC_SSL_UNKNOWN_ICON =
        new ImageIcon(ImageLoader.getImage("fabbluessl.gif"));
    private static final Icon FABRIC_SSL_WARN_ICON =
        new ImageIcon(ImageLoader.getImage("faborangessl.gif"));
    private static final Icon FABRIC_SSL_CRITICAL_ICON =
        new ImageIcon(ImageLoader.getImage("fabredssl.gif"));

    /**
     * setPortIcon picks between these two from the port's logged-in state.
     */
    private static final Icon PORT_ONLINE_ICON =
        new ImageIcon(ImageLoader.getImage("gbicSanbox2OptOnline.gif"));
    private static final Icon PORT_OFFLINE_ICON =
        new ImageIcon(ImageLoader.getImage("gbicSanbox2OptOffline.gif"));

    private static final Icon ALIAS_ICON =
        new ImageIcon(ImageLoader.getImage("Alias.gif"));

    private static final Icon ZONE_ICON =
        new ImageIcon(ImageLoader.getImage("ZoneTreeIcon.gif"));
    private static final Icon ZONE_SET_ICON =
        new ImageIcon(ImageLoader.getImage("ZoneSet24.gif"));
    private static final Icon ZONE_SET_ACTIVE_ICON =
        new ImageIcon(ImageLoader.getImage("ActiveZoneSet24.gif"));

    private static final Icon SECURITY_GROUP_MEMBER_ICON =
        new ImageIcon(ImageLoader.getImage("WwnNode24.gif"));
    private static final Icon SECURITY_GROUP_ICON =
        new ImageIcon(ImageLoader.getImage("SecurityTreeIcon.gif"));
    private static final Icon SECURITY_SET_ICON =
        new ImageIcon(ImageLoader.getImage("SecuritySet24.gif"));
    private static final Icon SECURITY_SET_ACTIVE_ICON =
        new ImageIcon(ImageLoader.getImage("SecuritySetActive.gif"));

    /**
     * The normal WWN icon is used only when the connection switch's name server lists the WWN, and
     * the washed one otherwise.
     */
    private static final Icon WWN_ICON =
        new ImageIcon(ImageLoader.getImage("WwnNode24.gif"));
    private static final Icon WWN_WASHED_ICON =
        new ImageIcon(ImageLoader.getImage("WwnNodeWashed24.gif"));

    private static final Icon N_PORT_ICON =
        new ImageIcon(ImageLoader.getImage("NPort.gif"));
    private static final Icon N_PORT_WASHED_ICON =
        new ImageIcon(ImageLoader.getImage("NPortWashed.gif"));

    private static final Icon NL_PORT_ICON =
        new ImageIcon(ImageLoader.getImage("NLPort24.gif"));
    private static final Icon NL_PORT_WASHED_ICON =
        new ImageIcon(ImageLoader.getImage("NLPortWashed24.gif"));

    private static final Icon JUPITER_BLADE_ICON =
        new ImageIcon(ImageLoader.getImage("JupiterBladeIcon.gif"));

    /**
     * Any node type with no matching case gets this null icon and so is shown without an image.
     */
    private static final Icon UNKNOWN_ICON = null;

    /**
     * Both fonts are static, so the first renderer to compute them fixes them for every instance.
     */
    private static Font highlightedFont = null;
    private static Font nonHighlightedFont = null;

    /**
     * May be null, in which case port lookups return null and the name-server checks fall through
     * to their fallback icons.
     */
    private Fabric fabricForNode = null;

    public SanSurferTreeNodeRenderer(Fabric fabric)
    {
        fabricForNode = fabric;
    }

    /**
     * Only rows rendered after this call see the new fabric.
     */
    public void setFabric(Fabric fabric)
    {
        fabricForNode = fabric;
    }

    /**
     * The text starts as node.toString() and some cases replace it. The tooltip stays null unless
     * a case sets it, and then falls back to the final text. The method always returns this same
     * component after setting it up.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
        boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Every value the tree passes in must be a SanSurferTreeNode, or the cast throws
        // ClassCastException.
        SanSurferTreeNode node = (SanSurferTreeNode) value;
        String text = null;
        String tooltip = null;

        text = node.toString();
        Object obj = node.getUserObject();
        // The Chassis test comes before the type switch, so a node holding a Chassis is never
        // rendered by node type.
        if (obj instanceof Chassis)
        {
            ChassisUI chassisUI = ChassisUI.factoryChassisUI((Chassis) obj);
            chassisUI.renderSwitchStatus(this);
        }
        else
        {
            switch (node.getNodeType())
            {
                case 0:
                    setIcon(ROOT_ICON);
                    break;
                case 1:
                    Fabric fabric = (Fabric) node.getUserObject();
                    renderFabricStatus(fabric);
                    // The tooltip joins the fabric's name with the message for its status reason.
                    tooltip = StringUtilities.formatString(
                        GuiTreeControl.getGuiResource("GuiTreeControl.fabricNodeToolTip"),
                        new Object[]{fabric.toString(), FabricUtilities.reasonToMsg(fabric.getReasonForStatus())});
                    break;
                case 5:
                    FCPort port = (FCPort) node.getUserObject();
                    text = port.getDescription();
                    setPortIcon(port);
                    break;
                case 6:
                    // The text is the formatted N-port zoning string. The icon starts as the
                    // washed N-port icon and stays so when the port or its states are null. A
                    // logged-in port (state 1) gets the NL or N icon by its loop flag, and a loop
                    // port that is not logged in gets the washed NL icon.
                    FCNode n = (FCNode) node.getUserObject();
                    text = StringUtilities.formatString(FabricTreeControl.getResource("SanSurferTreeNode.fcaddress"),
                        new Object[]{n.getNPortZoningStr()});
                    FCPort p = n.getPort();
                    setIcon(N_PORT_WASHED_ICON);
                    if (p != null)
                    {
                        PortStates states = p.getPortStates();
                        if (states == null)
                        {
                            // Leaving here keeps the washed N-port icon set above.
                            break;
                        }
                        if (states.getLoggedIn() == 1)
                        {
                            if (states.isLoopPort())
                            {
                                setIcon(NL_PORT_ICON);
                            }
                            else
                            {
                                setIcon(N_PORT_ICON);
                            }
                            break;
                        }
                        if (states.isLoopPort())
                        {
                            setIcon(NL_PORT_WASHED_ICON);
                        }
                    }
                    break;

                case 7:
                    // With a nickname, the row shows the nickname and the formatted WWN and FC4
                    // line moves to the tooltip. Without one, that line is the row text.
                    FCNode node2 = (FCNode) node.getUserObject();
                    String nickname = node2.getPortWWName().getNickname();
                    String name = StringUtilities.formatString(FabricTreeControl.getResource("SanSurferTreeNode.wwn"),
                        new Object[]{node2.getPortWWName().delimit(), node2.getFC4Descriptors()});
                    if (nickname != null)
                    {
                        tooltip = name;
                        text = nickname;
                    }
                    else
                    {
                        text = name;
                    }
                    // The normal icon needs a fabric, a connection switch, a port WWN and a
                    // name-server hit. Missing any of them gives the washed icon.
                    if (fabricForNode != null && fabricForNode.getConnectionSwitch() != null &&
                        node2 != null && node2.getPortWWName() != null &&
                        fabricForNode.getConnectionSwitch().isWwnInNameServer(node2.getPortWWName().getWWName()))
                    {
                        setIcon(WWN_ICON);
                    }
                    else
                    {
                        setIcon(WWN_WASHED_ICON);
                    }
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
                    // Zone members that are not ZoneMemberElement instances are drawn as aliases.
                    // Element types other than 1, 2 and 3 set no icon in this branch.
                    ZoneMember member = (ZoneMember) node.getUserObject();
                    if (member instanceof ZoneMemberElement)
                    {
                        ZoneMemberElement zme = (ZoneMemberElement) member;
                        switch (zme.getType())
                        {
                            case 1:
                                // The member value is shifted into the upper bits to form a port
                                // address, for example member 3 becomes 3 << 8 = 768. When the
                                // switch's zoning merge mode is 2, 6292480 is added, giving
                                // 6293248. A port that is not found renders as offline through
                                // setPortIcon.
                                long pid = zme.getMember() << 8;
                                if (fabricForNode != null && fabricForNode.getConnectionSwitch() != null &&
                                    fabricForNode.getConnectionSwitch().getZoningConfig().getMergeMode() == 2)
                                {
                                    pid += 6292480L;
                                }
                                setPortIcon(findPort(pid));
                                break;
                            case 2:
                                // The icon depends on the switch's name server knowing the member
                                // WWN, as for WWN rows.
                                if (fabricForNode != null && fabricForNode.getConnectionSwitch() != null &&
                                    fabricForNode.getConnectionSwitch().isWwnInNameServer(zme.getMember()))
                                {
                                    setIcon(WWN_ICON);
                                }
                                else
                                {
                                    setIcon(WWN_WASHED_ICON);
                                }
                                // The nickname comes from a WorldWideName built from the member's
                                // storage string. When there is one, the default text
                                // (node.toString()) becomes the tooltip and the nickname becomes
                                // the row text.
                                WorldWideName wwn = new WorldWideName(member.getMemberStorageString());
                                String nickname2 = wwn.getNickname();
                                if (nickname2 != null)
                                {
                                    tooltip = text;
                                    text = nickname2;
                                }
                                break;
                            case 3:
                                // The washed icon is chosen only when a switch is known and its
                                // name server lacks this FC address. Without a fabric or switch,
                                // the code goes on to the port lookup.
                                if (fabricForNode != null && fabricForNode.getConnectionSwitch() != null &&
                                    !fabricForNode.getConnectionSwitch().isFcAddressInNameServer((int) zme.getMember()))
                                {
                                    setIcon(N_PORT_WASHED_ICON);
                                }
                                else if ((p = findPort(zme.getMember() & 0xFFFF00L)) != null)
                                {
                                    if (p.getPortStates() != null && p.getPortStates().isLoopPort())
                                    {
                                        setIcon(NL_PORT_ICON);
                                    }
                                    else
                                    {
                                        setIcon(N_PORT_ICON);
                                    }
                                }
                                else
                                {
                                    // An address with no matching port still gets the plain N-port
                                    // icon, not the washed one.
                                    setIcon(N_PORT_ICON);
                                }
                                break;
                        }
                    }
                    else
                    {
                        setIcon(ALIAS_ICON);
                    }
                    break;

                case 20:
                    setIcon(SECURITY_SET_ICON);
                    break;

                case 21:
                    setIcon(SECURITY_GROUP_ICON);
                    break;

                case 22:
                    setIcon(SECURITY_SET_ACTIVE_ICON);
                    break;

                case 23:
                    setIcon(SECURITY_GROUP_MEMBER_ICON);
                    break;

                case 29:
                    // StackUI sets the icon on this renderer itself, as ChassisUI does for chassis
                    // nodes.
                    StackUI stackUI = StackUI.factoryStackUI((Stack) node.getUserObject());
                    stackUI.renderStackStatus(this);
                    break;

                case 19:
                    setIcon(JUPITER_BLADE_ICON);
                    break;

                default:
                    setIcon(UNKNOWN_ICON);
                    break;
            }
        }

        // The superclass's getTreeCellRendererComponent is not called, so the inherited focus and
        // selection fields and the foreground colour are set here before painting.
        this.hasFocus = hasFocus;
        selected = sel;

        if (sel)
        {
            setForeground(getTextSelectionColor());
        }
        else
        {
            setForeground(getTextNonSelectionColor());
        }
        // Rows with no special tooltip show their own text as the tooltip.
        if (tooltip == null)
        {
            tooltip = text;
        }
        setText(text);
        setToolTipText(tooltip);

        // Highlighted nodes use the bold-italic font and all others use the base font.
        if (node.getHighlighted())
        {
            setFont(getHighlightedFont());
        }
        else
        {
            setFont(getNonHighlightedFont());
        }

        return this;
    }

    /**
     * Both static fonts are set together from this component's current font, so whichever getter
     * runs first fixes both. A 12-point plain font yields a 12-point bold-italic highlight. If
     * getFont returns null, nothing is cached and null is returned, and the next call tries again.
     */
    Font getHighlightedFont()
    {
        if (highlightedFont == null)
        {
            Font f = getFont();
            if (f != null)
            {
                nonHighlightedFont = f;
                highlightedFont = new Font(f.getName(), f.getStyle() | Font.BOLD | Font.ITALIC, f.getSize());
            }
        }
        return highlightedFont;
    }

    /**
     * Mirrors getHighlightedFont and seeds the same pair, so the two fonts always derive from one
     * base font.
     */
    Font getNonHighlightedFont()
    {
        if (nonHighlightedFont == null)
        {
            Font f = getFont();
            if (f != null)
            {
                nonHighlightedFont = f;
                highlightedFont = new Font(f.getName(), f.getStyle() | Font.BOLD | Font.ITALIC, f.getSize());
            }
        }
        return nonHighlightedFont;
    }

    /**
     * The address is narrowed to int before the lookup. With no fabric set, the result is null.
     */
    FCPort findPort(long fcAddress)
    {
        if (fabricForNode != null)
        {
            return fabricForNode.getPortByAddr((int) fcAddress);
        }
        return null;
    }

    /**
     * The offline icon covers a null port, null port states and any logged-in value other than 1.
     */
    private void setPortIcon(FCPort port)
    {
        if (port != null)
        {
            PortStates states = port.getPortStates();
            if (states != null && states.getLoggedIn() == 1)
            {
                setIcon(PORT_ONLINE_ICON);
                return;
            }
        }
        setIcon(PORT_OFFLINE_ICON);
    }

    /**
     * Status 0, 1 and 2 map to the normal, warning and critical icons, and any other value maps to
     * the unknown icon. The SSL flag picks which of the two icon sets is used. The fabric passed
     * in is the node's user object, not fabricForNode.
     */
    private void renderFabricStatus(Fabric fabric)
    {

        if (fabric.getComAgent().isSslConnection())
        {
            switch (fabric.getOverallStatus())
            {
                case 0:
                    setIcon(FABRIC_SSL_NORMAL_ICON);
                    break;
                case 1:
                    setIcon(FABRIC_SSL_WARN_ICON);
                    break;
                case 2:
                    setIcon(FABRIC_SSL_CRITICAL_ICON);
                    break;
                default:
                    setIcon(FABRIC_SSL_UNKNOWN_ICON);
                    break;
            }
        }
        else
        {
            switch (fabric.getOverallStatus())
            {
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
}
