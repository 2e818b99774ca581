package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneMemberElement;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** The responsibility of a SanSurferTreeNodeRenderer is to render the
 icon associated with each node.  It will also be responsible for
 setting the font to be used.
 */
public class SanSurferTreeNodeRenderer extends DefaultTreeCellRenderer
{
    // **************** CONSTANTS **************** //

    // The following constants can be used to indicate the icon that
    // should be used for the various types of tree nodes.
    private static final Icon ROOT_ICON                  = null;
    /**
     * Icons are loaded once, when the class is initialised, and every renderer instance shares
     * them.
     */
    private static final Icon FABRIC_NORMAL_ICON         = new ImageIcon(SbmUtilities.getImage("fabgreen.gif"));
    private static final Icon FABRIC_UNKNOWN_ICON        = new ImageIcon(SbmUtilities.getImage("fabblue.gif"));
    private static final Icon FABRIC_WARN_ICON           = new ImageIcon(SbmUtilities.getImage("faborange.gif"));
    private static final Icon FABRIC_CRITICAL_ICON       = new ImageIcon(SbmUtilities.getImage("fabred.gif"));


    // ******* A few generic catchall switches ***********
    private static final Icon GENERIC_SWITCH_ICON = new ImageIcon(SbmUtilities.getImage("swtchgreen.gif"));
    private static final Icon GENERIC_SWITCH_WARN_ICON = new ImageIcon(SbmUtilities.getImage("swtchorange.gif"));
    private static final Icon GENERIC_SWITCH_CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("swtchred.gif"));
    private static final Icon GENERIC_SWITCH_UNKNOWN_ICON = new ImageIcon(SbmUtilities.getImage("swtchblue.gif"));

    //This is the actual switch without any data
    private static final Icon SWITCH_0_ICON               = new ImageIcon(SbmUtilities.getImage("switch0.gif"));

    //Status icons for switch 1 nodes
    private static final Icon SWITCH_1_ICON               = new ImageIcon(SbmUtilities.getImage("switch1green.gif"));
    private static final Icon SWITCH_1_WARN_ICON          = new ImageIcon(SbmUtilities.getImage("switch1yellow.gif"));
    private static final Icon SWITCH_1_CRITICAL_ICON      = new ImageIcon(SbmUtilities.getImage("switch1red.gif"));
    private static final Icon SWITCH_1_UNKNOWN_ICON       = new ImageIcon(SbmUtilities.getImage("switch1blue.gif"));

    //Status icons for switch 2 nodes
    private static final Icon SWITCH_2_ICON               = new ImageIcon(SbmUtilities.getImage("switch2green.gif"));
    private static final Icon SWITCH_2_WARN_ICON          = new ImageIcon(SbmUtilities.getImage("switch2yellow.gif"));
    private static final Icon SWITCH_2_CRITICAL_ICON      = new ImageIcon(SbmUtilities.getImage("switch2red.gif"));
    private static final Icon SWITCH_2_UNKNOWN_ICON       = new ImageIcon(SbmUtilities.getImage("switch2blue.gif"));

    //Status icons for switch 3 nodes
    private static final Icon SWITCH_3_ICON               = new ImageIcon(SbmUtilities.getImage("switch3green.gif"));
    private static final Icon SWITCH_3_WARN_ICON          = new ImageIcon(SbmUtilities.getImage("switch3yellow.gif"));
    private static final Icon SWITCH_3_CRITICAL_ICON      = new ImageIcon(SbmUtilities.getImage("switch3red.gif"));
    private static final Icon SWITCH_3_UNKNOWN_ICON       = new ImageIcon(SbmUtilities.getImage("switch3blue.gif"));

    // Sanbox icons (same image as the generic switch icon)
    private static final Icon SANBOX_8PORT_ICON           = new ImageIcon(SbmUtilities.getImage("swtchgreen.gif"));
    private static final Icon SANBOX_16PORT_ICON          = new ImageIcon(SbmUtilities.getImage("swtchgreen.gif"));

    private static final Icon SYMMETRIX_NORMAL_ICON       = new ImageIcon(SbmUtilities.getImage("symmgreen.gif"));
    private static final Icon SYMMETRIX_UNKNOWN_ICON      = new ImageIcon(SbmUtilities.getImage("symmblue.gif"));
    private static final Icon SYMMETRIX_WARN_ICON         = new ImageIcon(SbmUtilities.getImage("symmorange.gif"));
    private static final Icon SYMMETRIX_CRITICAL_ICON     = new ImageIcon(SbmUtilities.getImage("symmred.gif"));

    private static final Icon PORT_ONLINE_ICON            = new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOnline.gif"));
    private static final Icon PORT_OFFLINE_ICON           = new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOffline.gif"));
    private static final Icon WWN_ICON                    = new ImageIcon(SbmUtilities.getImage("WwnNode24.gif"));
    private static final Icon ALIAS_ICON                  = new ImageIcon(SbmUtilities.getImage("Alias.gif"));
    private static final Icon ZONE_ICON                   = new ImageIcon(SbmUtilities.getImage("ZoneTreeIcon.gif"));
    private static final Icon ZONE_SET_ICON               = new ImageIcon(SbmUtilities.getImage("ZoneSet24.gif"));
    private static final Icon ZONE_SET_ACTIVE_ICON        = new ImageIcon(SbmUtilities.getImage("ActiveZoneSet24.gif"));
    private static final Icon N_PORT_ICON                 = new ImageIcon(SbmUtilities.getImage("NPort.gif"));
    private static final Icon NL_PORT_ICON                = new ImageIcon(SbmUtilities.getImage("NLPort24.gif"));
    /**
     * Null, so node types this renderer does not recognise are drawn with no icon.
     */
    private static final Icon UNKNOWN_ICON                = null;

    // ****************** INSTANCE VARIABLES ***************** //


    private static Font highlightedFont = null;
    private static Font nonHighlightedFont = null;

    // The fabric is used to look up the port info for rendering
    // ZoneMemberElement's that represent a port.
    // It may be null, in which case no port is found.
    private Fabric fabric = null;

    // ****************** METHODS **************** //

    /** Creates a renderer but sets the fabric to null.
     */
    public SanSurferTreeNodeRenderer()
    {
        //fabric is null by construction
    }

    /**
     * The fabric may be null. Port-type zone members then always get the offline port icon,
     * because findPort returns null.
     */
    public SanSurferTreeNodeRenderer(Fabric fabric)
    {
        // The fabric will be used to look up ports
        // when ZoneMemberElements are displayed that represent ports.
        this.fabric = fabric;
    }


    /** Retrieves the component associated with the node that is to be rendered in the tree.
     @param tree  The tree being rendered
     @param value An abstract object representing the tree node
     @param sel True is the node is selected, false otherwise
     @param expanded True if the node is expanded
     @param leaf True if the node is a leaf
     @param row The row the the tree the node is in
     @param hasFocus True is the node has focus
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus)
    {
        // The cast requires every tree value to be a SanSurferTreeNode. Any other node type throws
        // ClassCastException here.
        SanSurferTreeNode node = (SanSurferTreeNode)value;
        Chassis chassis;


        FCNode       fcNode           = null;

        FCPort       port             = null;

        Object descriptor;
        String dataString = null;
        // The node's own text is the default label. Only the N-port, WWN and port cases replace it
        // below.
        String s = node.toString();

        // The node type decides both how the user object is cast and which icon is shown. The
        // object stored for each type must match its cast here, or rendering throws
        // ClassCastException.
        switch (node.getNodeType())
        {
        case 0:
            setIcon(ROOT_ICON);
            break;

        case 1:
        descriptor = node.getUserObject();
        renderFabricStatus((Fabric)descriptor);
        break;

        case 6:
            fcNode = (FCNode)node.getUserObject();
        // String concatenation turns a null zoning string into the text "null" in the label.
        dataString = fcNode.getNPortZoningStr();

        // show whether this is an NL or an N port
        port = fcNode.getPort();
        // The N-port icon is the fallback. It is swapped for the NL icon only when the port exists
        // and its states report a loop port. A missing port or missing states keep the N icon.
        setIcon(N_PORT_ICON);
        if (port != null)
        {
            PortStates portStates = port.getPortStates();
            if ((portStates != null) && portStates.isLoopPort())
            {
                setIcon(NL_PORT_ICON);
            }
        }
        // Set text to FCADDRESS <fcaddress>
        s = FabricTreeControl.getResource("SanSurferTreeNode.fcaddress") + " " + dataString;
        break;

        case 7:
            fcNode = (FCNode)node.getUserObject();
        // The label is the resource text, a space, the WWN, then the FC4 descriptors in
        // parentheses.
        dataString = fcNode.getWwnZoningStr();
        setIcon(WWN_ICON);
        // Set text to WWN <wwn>(<fc4 descriptors>)
        s = FabricTreeControl.getResource("SanSurferTreeNode.wwn") + " " + dataString
                + "(" + fcNode.getFC4Descriptors() + ")";
        break;

        case 5:

        port = (FCPort)node.getUserObject();

        s = port.getDescription();
        setPortIcon(port);
        break;


        case 12:
        {
            // A ZoneMemberElement gets an icon chosen by its member type. Any other ZoneMember is
            // shown as an alias. Element types other than 1, 2 and 3 get the unknown icon.
            ZoneMember image = (ZoneMember) node.getUserObject();
            if (image instanceof ZoneMemberElement)
            {
                ZoneMemberElement element = (ZoneMemberElement) image;
                switch(element.getType())
                {
                case 2:
                    setIcon(WWN_ICON);
                    break;
                case 3:
                    setIcon(N_PORT_ICON);
                    break;
                case 1:
                    // The member value is used as a port address in this fabric. With no fabric or
                    // no match the port is null and the offline icon is shown.
                    port = findPort(element.getMember());
                    setPortIcon(port);
                    break;
                default:
                    setIcon(UNKNOWN_ICON);
                    break;
                }
            }
            else
            {
                setIcon(ALIAS_ICON);
            }
        }
        break;

        // All of these type codes use the switch-1 icon family, chosen by the chassis overall
        // status.
        case 2:
        case 3:
        case 16:
        case 17:
        {
            chassis = (Chassis)node.getUserObject();
            renderSwitch1Status(chassis);
            break;
        }

        // All of these type codes use the switch-2 icon family.
        case 4:
        case 13:
        case 15:
        case 18:
        case 20:
        {
            chassis = (Chassis)node.getUserObject();
            renderSwitch2Status(chassis);
            break;
        }

        // Only this type code uses the switch-3 icon family.
        case 19:
        {
            chassis = (Chassis)node.getUserObject();
            renderSwitch3Status(chassis);
            break;
        }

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
                case 14:
                    {
                            Symmetrix sym = (Symmetrix) node.getUserObject();
                            renderSymmetrixStatus(sym);
                        break;
                    }
        case 99:
            setIcon(SWITCH_0_ICON);
            break;
        default:

            setIcon(UNKNOWN_ICON);
            break;
        }

        // These protected DefaultTreeCellRenderer fields drive its focus border and selection
        // background when painting. This override never calls super, so it must set them itself.
        this.hasFocus = hasFocus;
        this.selected = sel;
        if(sel)
            setForeground(getTextSelectionColor());
        else
            setForeground(getTextNonSelectionColor());

        // The text is set after the switch so the per-type label computed above wins.
        setText(s);
        // Both fonts are built lazily from the renderer's current font the first time either is
        // needed.
        if(node.getHighlighted()){
            setFont(getHighlightedFont());
        } else{
            setFont(getNonHighlightedFont());
        }


        return this;
    }

    /**
     * Either getter fills both cached fonts together from getFont(), so whichever runs first fixes
     * the pair. The fields are static, so every renderer instance shares the pair built by the
     * first one that had a font. The highlighted font keeps the name, size and style and adds bold
     * and italic: 12pt plain becomes 12pt bold italic. If getFont() is null, nothing is cached,
     * null is returned, and the next call tries again.
     */
    Font getHighlightedFont(){
        if(highlightedFont==null){
            Font f= getFont();
            if(f!=null){
                nonHighlightedFont=f;
                highlightedFont = new Font(f.getName(), Font.BOLD | f.getStyle() | Font.ITALIC ,  f.getSize());
            }
        }
        return(highlightedFont);
    }
    /**
     * Same lazy initialisation as getHighlightedFont. Calling either one initialises both fields.
     */
    Font getNonHighlightedFont(){
        if(nonHighlightedFont==null){
            Font f= getFont();
            if(f!=null){
                nonHighlightedFont=f;
                highlightedFont = new Font(f.getName(), Font.BOLD | f.getStyle() | Font.ITALIC ,  f.getSize());
            }
        }
        return(nonHighlightedFont);
    }


    /** Returns the port associated with <code>nodeAddress</code>,
     *  or null if <code>fabric</code> is null, or the address is
     *  not found.
     *
     *@param nodeAddress The address of the sought after port.
     *@return The port associated with <code>nodeAddress</code>.
     */
    FCPort findPort( long  nodeAddress )
    {
        // The cast to int drops the upper 32 bits of the long address before the lookup.
        if(fabric != null)
        {
            // Find the port that corresponds to the NodeID
            return fabric.getPortByAddr((int) nodeAddress);
        }
        else
        {
            return null;
        }
    }

    /**
     * The online icon appears only when the port is non-null, its states are non-null and its
     * logged-in value is 1. Every other case shows the offline icon.
     */
    private void setPortIcon(FCPort port)
    {
        if (port != null)
        {
            PortStates portStates = port.getPortStates();
            // 1 means the port is logged in
            if ((portStates != null) && (portStates.getLoggedIn() == 1))
            {
                setIcon(PORT_ONLINE_ICON);
                return;
            }
        }
        setIcon(PORT_OFFLINE_ICON);
    }

    /** Renders the status of switch1.
     *
     *@param        chassis   Chassis to render.
     */
    private void renderSwitch1Status(Chassis chassis)
    {
        // Status codes are 0 normal, 1 warning and 2 critical. Any other value shows the unknown
        // (blue) icon.
        switch (chassis.getOverallStatus ())
        {
        case 0:
            setIcon(SWITCH_1_ICON);
            break;

        case 1: //This is for warnings
            setIcon(SWITCH_1_WARN_ICON);
            break;

        case 2: //This is for Critical errors
            setIcon(SWITCH_1_CRITICAL_ICON);
            break;

        default:
            setIcon(SWITCH_1_UNKNOWN_ICON);
            break;
        }
    }

    /** Renders the status of switch2.
     *
     *@param        chassis
     */
    private void renderSwitch2Status(Chassis chassis)
    {
        switch (chassis.getOverallStatus ())
        {
        case 0:
            setIcon(SWITCH_2_ICON);
            break;

        case 1: //This is for warnings
            setIcon(SWITCH_2_WARN_ICON);
            break;

        case 2: //This is for Critical errors
            setIcon(SWITCH_2_CRITICAL_ICON);
            break;

        default:
            setIcon(SWITCH_2_UNKNOWN_ICON);
            break;
        }
    }

    private void renderSwitch3Status(Chassis chassis)
    {
        switch (chassis.getOverallStatus ())
        {
        case 0:
            setIcon(SWITCH_3_ICON);
            break;
        case 1: //This is for warnings
            setIcon(SWITCH_3_WARN_ICON);
            break;
        case 2: //This is for Critical errors
            setIcon(SWITCH_3_CRITICAL_ICON);
            break;
        default:
            setIcon(SWITCH_3_UNKNOWN_ICON);
            break;
        }
    }


    private void renderFabricStatus(Fabric fabric)
    {
        // Same status codes as the switch renderers: 0, 1, 2, and anything else is unknown.
        switch (fabric.getOverallStatus ())
        {
        case 0:
            setIcon(FABRIC_NORMAL_ICON);
            break;

        case 1: //This is for warnings
            setIcon(FABRIC_WARN_ICON);
            break;

        case 2: //This is for Critical errors
            setIcon(FABRIC_CRITICAL_ICON);
            break;
        default:
            setIcon(FABRIC_UNKNOWN_ICON);
            break;
        }
    }

        private void renderSymmetrixStatus(Symmetrix  symmetrix)
        {
        // Same status code mapping as renderFabricStatus.
        switch (symmetrix.getOverallStatus ())
        {
        case 0:
            setIcon(SYMMETRIX_NORMAL_ICON);
            break;

        case 1: //This is for warnings
            setIcon(SYMMETRIX_WARN_ICON);
            break;

        case 2: //This is for Critical errors
            setIcon(SYMMETRIX_CRITICAL_ICON);
            break;
        default:
            setIcon(SYMMETRIX_UNKNOWN_ICON);
            break;
        }
    }



}
