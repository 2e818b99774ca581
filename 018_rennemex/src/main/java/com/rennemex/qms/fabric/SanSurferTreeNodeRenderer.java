/*
 * Renders each node of a Fibre Channel fabric tree as a labelled Swing cell, choosing an icon,
 * display text and tool tip from the node type and the device object it wraps.
 * getTreeCellRendererComponent sends each node type to a branch, and several branches look up live
 * state through the fabric held in fabricForNode: its connection switch's name server, its zoning
 * merge mode and its port table via findPort. Chassis and stack nodes delegate icon choice to
 * their UI helpers, while fabrics, blades and ports map a status or login code to a preloaded
 * icon. After the branch, the shared tail applies selection colours, the tool tip, change
 * notification to the node's model, and a bold-italic font for highlighted nodes.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Blade;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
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

/**
 * This renderer provides support for icons, tool tips, and the highlighted
 * node look and feel.
 * 
 * @see javax.swing.tree.DefaultTreeCellRenderer
 */
public class SanSurferTreeNodeRenderer extends DefaultTreeCellRenderer {

    /**
     * A null icon makes the Swing label draw no image, so the root node is rendered as text only.
     */
    private static final Icon ROOT_ICON = null;

    /**
     * Non-SSL fabric icons, one per status bucket chosen in renderFabricStatus: green for 0, amber
     * for 1, red for 2 or 3, blue for anything else.
     */
    private static final Icon FABRIC_NORMAL_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_Fabric_Green.gif"));


    private static final Icon FABRIC_UNKNOWN_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_Fabric_Blue.gif"));

    private static final Icon FABRIC_WARN_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_Fabric_Amber.gif"));

    private static final Icon FABRIC_CRITICAL_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_Fabric_Red.gif"));

    /**
     * Locked counterparts of the fabric icons, used when the fabric's communication agent reports
     * an SSL connection.
     */
    private static final Icon FABRIC_SSL_NORMAL_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_Fabric_Green_Locked.gif"));


    private static final Icon FABRIC_SSL_UNKNOWN_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_Fabric_Blue_Locked.gif"));

    private static final Icon FABRIC_SSL_WARN_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_Fabric_Amber_Locked.gif"));

    private static final Icon FABRIC_SSL_CRITICAL_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_Fabric_Red_Locked.gif"));

    /**
     * Port icons chosen by setPortIcon: green only for a logged-in port, grey otherwise.
     */
    private static final Icon PORT_ONLINE_ICON = new ImageIcon(ImageLoader
            .getImage("SFP/SFP_Green_N.gif"));

    private static final Icon PORT_OFFLINE_ICON = new ImageIcon(ImageLoader
            .getImage("SFP/SFP_Gray_N.gif"));

    private static final Icon ALIAS_ICON = new ImageIcon(ImageLoader
            .getImage("Alias.gif"));

    private static final Icon ZONE_ICON = new ImageIcon(ImageLoader
            .getImage("ZoneTreeIcon.gif"));

    private static final Icon ZONE_SET_ICON = new ImageIcon(ImageLoader
            .getImage("ZoneSet24.gif"));

    private static final Icon ZONE_SET_ACTIVE_ICON = new ImageIcon(ImageLoader
            .getImage("ActiveZoneSet24.gif"));

    private static final Icon SECURITY_GROUP_MEMBER_ICON = new ImageIcon(ImageLoader
            .getImage("WwnNode24.gif"));
    private static final Icon SECURITY_GROUP_ICON = new ImageIcon(ImageLoader
            .getImage("SecurityTreeIcon.gif"));
    private static final Icon SECURITY_SET_ICON = new ImageIcon(ImageLoader
            .getImage("SecuritySet24.gif"));
    private static final Icon SECURITY_SET_ACTIVE_ICON = new ImageIcon(ImageLoader
            .getImage("SecuritySetActive.gif"));

    /**
     * Washed variants mark WWNs, N ports and NL ports that are not currently seen as logged in or
     * registered; the plain variants mark live ones.
     */
    private static final Icon WWN_ICON = new ImageIcon(ImageLoader
            .getImage("WwnNode24.gif"));
    private static final Icon WWN_WASHED_ICON = new ImageIcon(ImageLoader
            .getImage("WwnNodeWashed24.gif"));

    private static final Icon N_PORT_ICON = new ImageIcon(ImageLoader
            .getImage("NPort.gif"));
    private static final Icon N_PORT_WASHED_ICON = new ImageIcon(ImageLoader
            .getImage("NPortWashed.gif"));
    private static final Icon NL_PORT_ICON = new ImageIcon(ImageLoader
            .getImage("NLPort24.gif"));
    private static final Icon NL_PORT_WASHED_ICON = new ImageIcon(ImageLoader
            .getImage("NLPortWashed24.gif"));

    /**
     * Blade icons follow the fabric colour scheme, plus a grey icon for status 5, which
     * renderBladeStatus treats as not installed.
     */
    private static final Icon  IO_BLADE_NORMAL_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_BladeSwitch_Green.gif"));
    private static final Icon  IO_BLADE_UNKNOWN_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_BladeSwitch_Blue.gif"));
    private static final Icon  IO_BLADE_WARN_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_BladeSwitch_Amber.gif"));
    private static final Icon  IO_BLADE_CRITICAL_ICON = new ImageIcon(ImageLoader
            .getImage("TreeNode/TreeNode_BladeSwitch_Red.gif"));
	private static final Icon  IO_BLADE_NOT_INSTALLED_ICON = new ImageIcon(ImageLoader
			.getImage("TreeNode/TreeNode_BladeSwitch_Gray.gif"));
    
    /**
     * Null, so unknown node types and unrecognised zone member types render with no icon.
     */
    private static final Icon UNKNOWN_ICON = null;

    /**
     * Static, so both fonts are shared by every renderer instance and computed once from the first
     * instance whose getFont returns a value.
     */
    private static Font highlightedFont = null;

    private static Font nonHighlightedFont = null;

    /**
     * Fabric used for name-server checks, zoning merge mode and port lookup; it may be null, and
     * each branch that reads it falls back to a default icon in that case.
     */
    private Fabric fabricForNode = null;
    
    public SanSurferTreeNodeRenderer(Fabric fabric) {
        this.fabricForNode = fabric;
    }
    
    /**
     * Replaces the fabric used for later lookups, so a renderer can stay attached to a tree when
     * the displayed fabric changes.
     */
    public void setFabric(Fabric fabric) {
        fabricForNode = fabric;
    }

    /**
     * Builds the cell without calling the superclass method, so this override itself sets the
     * selected and focus flags, the foreground colour, text, tool tip and font on every call;
     * elementString defaults to node.toString and toolTip defaults to the final text.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean Select, boolean Expanded, boolean Leaf, int Row,
            boolean Focus) {
        SanSurferTreeNode node = (SanSurferTreeNode) value;
        Object userObject = null;
        String toolTip = null;
        String elementString = node.toString();
        userObject = node.getUserObject();

        boolean isTextChanged = true;

        // Chassis objects render their own status icon.
        if (userObject instanceof Chassis) {
            // Chassis objects are checked before the node type, so a chassis in any node type gets
            // its status icon from ChassisUI and skips the switch; the text, tool tip and font are
            // still applied by the shared code below.
            Chassis stack = (Chassis)userObject;
            ChassisUI chassisUI = ChassisUI.factoryChassisUI(stack);
            chassisUI.renderSwitchStatus(this);
        } else {
    
            switch (node.getNodeType()) {
            case SanSurferTreeNode.ROOT_NODE:
                setIcon(ROOT_ICON);
                break;
            case SanSurferTreeNode.FABRIC_NODE:
                Fabric fabric = (Fabric) node.getUserObject();
                // The fabric tool tip combines the fabric name with its reason for status through
                // a localised format string.
                renderFabricStatus(fabric);
                
                toolTip = StringUtilities.formatString(GuiTreeControl.getGuiResource("GuiTreeControl.fabricNodeToolTip"),
                        new Object[]{fabric.toString(), fabric.getReasonForStatus()});
                break;
            case SanSurferTreeNode.IO_BLADE_NODE:
                Blade blade = (Blade) node.getUserObject();
                renderBladeStatus(blade);
                break;
            case SanSurferTreeNode.PORT_NODE:
                // Port nodes show the port's own description instead of node.toString, and the
                // icon reflects only whether the port is logged in.
                FCPort FCPort = (FCPort) node.getUserObject();
                elementString = FCPort.getDescription();
                setPortIcon(FCPort);
                break;
            case SanSurferTreeNode.N_PORT_NODE:
                FCNode attachedFCNode = (FCNode) node.getUserObject();
                
                elementString = 
                    StringUtilities.formatString(FabricTreeControl.getResource(
                        "SanSurferTreeNode.fcaddress"), new Object[] {
                                                            attachedFCNode.getNPortZoningStr() });
                
                FCPort port = attachedFCNode.getPort();
                // default icon is washed out
                setIcon(N_PORT_WASHED_ICON);
                if (port != null) {
                    PortStates states = port.getPortStates();
                    if (states != null) {
                        if (states.getLoggedIn() == (byte)0x1) {
                            if(states.isLoopPort()) {
                                setIcon(NL_PORT_ICON);
                            } else {
                                setIcon(N_PORT_ICON);
                            }
                        } else {
                            if(states.isLoopPort()) {
                                setIcon(NL_PORT_WASHED_ICON);                                                        
                            }
                        }
                    } 
                }
                break;
            case SanSurferTreeNode.NODE_NODE:
                FCNode FCNodeInfo = (FCNode) node.getUserObject();
                
                // With a nickname the label shows the nickname and the formatted WWN with FC4
                // descriptors moves to the tool tip; without one the long form is the label and,
                // through the default below, also the tool tip.
                String nickname = FCNodeInfo.getPortWWName().getNickname();
                String longName = 
                    StringUtilities.formatString(
                        FabricTreeControl.getResource("SanSurferTreeNode.wwn"),
                         new Object[] {FCNodeInfo.getPortWWName().delimit(),
                                       FCNodeInfo.getFC4Descriptors()});
                if(nickname != null) {
                    elementString = nickname;
                    toolTip = longName;
                } else {
                    elementString = longName;
                }
                
                Sanbox2 switchObj = null;
    
                if(this.fabricForNode != null) {       
                    switchObj = this.fabricForNode.getConnectionSwitch();                    
                }
    
                // The WWN icon is shown only when there is a connection switch and it reports this
                // port WWN in its name server; with no fabric, no switch or no port WWN the washed
                // icon is used.
                if (switchObj != null && (FCNodeInfo != null) && FCNodeInfo.getPortWWName() != null
                        && switchObj.isWwnInNameServer(FCNodeInfo.getPortWWName().getWWName()))
                {
                    setIcon(WWN_ICON);
                } 
                else
                {
                    setIcon(WWN_WASHED_ICON);
                }
                break;
            case SanSurferTreeNode.ZONE_SET_NODE:
                setIcon(ZONE_SET_ICON);
                break;
            case SanSurferTreeNode.ZONE_SET_ACTIVE_NODE:
                setIcon(ZONE_SET_ACTIVE_ICON);
                break;
            case SanSurferTreeNode.ZONE_NODE:
                setIcon(ZONE_ICON);
                break;
            case SanSurferTreeNode.ZONE_ALIAS_NODE:
                setIcon(ALIAS_ICON);
                break;
            case SanSurferTreeNode.ZONE_MEMBER_NODE:
                // Zone members need the fabric's live state to choose an icon, unlike zone sets,
                // zones and aliases, which each take a fixed icon.
                ZoneMember memberInfo = (ZoneMember) node.getUserObject();

                // Members that are not elements are shown with the alias icon.
                if (!(memberInfo instanceof ZoneMemberElement)) {
                    setIcon(ALIAS_ICON);
                    break;
                }

                ZoneMemberElement element = (ZoneMemberElement) memberInfo;

                // Member types 2 and 3 are checked against the name server by WWN and by FC
                // address; type 1 is looked up as a port address. Other types show the unknown
                // icon and keep the text.
                switch (element.getType()) {
                case 2:
                    if (fabricForNode != null &&
                        fabricForNode.getConnectionSwitch() != null &&
                        fabricForNode.getConnectionSwitch()
                            .isWwnInNameServer(element.getMember())) {
                        setIcon(WWN_ICON);
                    } else {
                        setIcon(WWN_WASHED_ICON);
                    }
                    // The nickname is resolved from the member's storage string; when present it
                    // becomes the label and the original text moves to the tool tip.
                    WorldWideName wwn = 
                        new WorldWideName(memberInfo.getMemberStorageString());
                    String wwnName = wwn.getNickname();
                    if(wwnName != null) {
                        toolTip = elementString;
                        elementString = wwnName;
                    }
                    break;
                case 3:
                    long addr = element.getMember();

                    // The name-server check runs only when a fabric and connection switch exist;
                    // without them the address is treated as present and the N or NL icon path is
                    // taken, so the washed icon appears only when a switch reports the address
                    // missing.
                    if (fabricForNode == null ||
                        fabricForNode.getConnectionSwitch() == null ||
                        fabricForNode.getConnectionSwitch()
                            .isFcAddressInNameServer((int) addr)) {
                        // Masking clears the low byte before the port lookup, for example 0x010203
                        // becomes 0x010200, so any member address on a port resolves to that
                        // port's entry.
                        addr = addr & 0xffff00;
                        FCPort memberPort = findPort(addr);
                        if(memberPort != null) {
                            if ( memberPort.getPortStates() != null && memberPort.getPortStates().isLoopPort() ) {
                                setIcon(NL_PORT_ICON);
                            } else {
                                setIcon(N_PORT_ICON);
                            }
                        } else {
                            // An address that passed the name-server check but matches no port in
                            // the fabric still gets the plain N-port icon.
                            setIcon(N_PORT_ICON);
                        }
                    } else {
                        setIcon(N_PORT_WASHED_ICON);
                    }

                    break;
                case 1:
                    // The member value is shifted left one byte to form a port address, for
                    // example 0x0102 becomes 0x010200, which then passes through findPort and
                    // setPortIcon like a port node.
                    addr = (element.getMember() << 8);

                    // In merge mode 2 the port address is offset by 0x600400.
                    if ( fabricForNode != null &&
                         fabricForNode.getConnectionSwitch() != null &&
                         fabricForNode.getConnectionSwitch()
                           .getZoningConfig().getMergeMode() == 2 ) 
                    {
                        // Continuing the example, 0x010200 plus 0x600400 gives 0x610600 when the
                        // connection switch's zoning configuration reports merge mode 2.
                        addr = addr + 0x600400;    
                    }
                    FCPort = findPort(addr);
                    setPortIcon(FCPort);
                    break;
                default:
                    setIcon(UNKNOWN_ICON);
                    break;
                }
                break;
            case SanSurferTreeNode.SECURITY_SET_NODE:
                setIcon(SECURITY_SET_ICON);
                break;
            case SanSurferTreeNode.SECURITY_GROUP_NODE:
                setIcon(SECURITY_GROUP_ICON);
                break;
            case SanSurferTreeNode.SECURITY_SET_ACTIVE_NODE:
                setIcon(SECURITY_SET_ACTIVE_ICON);
                break;
            case SanSurferTreeNode.SECURITY_GROUP_MEMBER_NODE:
                setIcon(SECURITY_GROUP_MEMBER_ICON);
                break;
            case SanSurferTreeNode.STACK_NODE:
                // Stack nodes, like chassis nodes, let their UI helper choose the status icon on
                // this renderer.
                StackUI.factoryStackUI((Stack) node.getUserObject()).renderStackStatus(this);
                break;
            case SanSurferTreeNode.UNKNOWN_NODE:
            default:
                setIcon(UNKNOWN_ICON);
            }
        }

        // These inherited fields drive DefaultTreeCellRenderer's painting of the selection
        // background and focus border, so they must be set here because the superclass method is
        // not called.
        hasFocus = Focus;
        selected = Select;

        if (Select) {
            setForeground(getTextSelectionColor());
        } else {
            setForeground(getTextNonSelectionColor());
        }

        if (toolTip == null) {
            toolTip = elementString;
        }

        // The last rendered string is stored on the node, so the comparison detects text that
        // changed since the node was previously painted, for instance after a nickname was
        // assigned.
        isTextChanged = !elementString.equals(node.getLastRenderedString());
        
        setText(elementString);
        node.setLastRenderedString(elementString);
        // nodeChanged is called only when the text differs, so painting a node whose text is
        // unchanged does not trigger another change notification; a node with no model is only
        // relabelled.
        if (node.getModel() != null && isTextChanged)
        {
            node.getModel().nodeChanged(node);
        }
        
        setToolTipText(toolTip);

        // Highlighted nodes use a bold-italic version of the base font, and all others use the
        // base font captured on first use.
        if (node.getHighlighted()) {
            this.setFont(getHighlightedFont());
        } else {
            this.setFont(getNonHighlightedFont());
        }

        return this;
    }

    /**
     * Lazily captures the current font as the normal font and derives the bold-italic one by
     * OR-ing BOLD and ITALIC into its style; if getFont returns null both stay null and are
     * retried on the next call.
     */
    Font getHighlightedFont() {
        if (highlightedFont == null) {
            Font theFont = getFont();
            if (theFont != null) {
                nonHighlightedFont = theFont;
                highlightedFont = new Font(theFont.getName(),
                        theFont.getStyle() | Font.BOLD | Font.ITALIC,
                        theFont.getSize());
            }
        }
        return highlightedFont;
    }

    /**
     * Sets both fonts exactly as getHighlightedFont does, so whichever getter runs first
     * initialises the pair from the same base font.
     */
    Font getNonHighlightedFont() {
        if (nonHighlightedFont == null) {
            Font theFont = getFont();
            if (theFont != null) {
                nonHighlightedFont = theFont;
                highlightedFont = new Font(theFont.getName(),
                        theFont.getStyle() | Font.BOLD | Font.ITALIC,
                        theFont.getSize());
            }
        }
        return nonHighlightedFont;
    }

    /**
     * Returns null when no fabric is set; otherwise the address is narrowed to int and looked up
     * in the fabric's port table.
     */
    FCPort findPort(long addr) {
        FCPort FCPort = null;

        if (fabricForNode != null) {
            FCPort = fabricForNode.getPortByAddr((int) addr);
        }
        return FCPort;
    }
    
    /**
     * Only a port with states whose logged-in code is 1 gets the online icon; a null port, null
     * states or any other code falls through to the offline icon.
     */
    private void setPortIcon(FCPort port) {
        /*
         * Default icon is offline
         */     
        if (port != null) {
            PortStates states = port.getPortStates();
            if (states != null && states.getLoggedIn() == (byte)0x1) {
                setIcon(PORT_ONLINE_ICON);
                return;
            }
        }
        
        setIcon(PORT_OFFLINE_ICON);
    }

    private void renderFabricStatus(Fabric fabric) {
    	// The SSL check picks between the locked and unlocked icon sets; both switches share the
    	// same status mapping.
    	if(fabric.getComAgent().isSslConnection()) {  	
            
           switch (fabric.getOverallStatus()) {
	        case 0:
	            setIcon(FABRIC_SSL_NORMAL_ICON);
	            break;
	        case 1:
	            setIcon(FABRIC_SSL_WARN_ICON);
	            break;
	        case 2:
	        case 3:
	            setIcon(FABRIC_SSL_CRITICAL_ICON);
	            break;            
	        default:
	            setIcon(FABRIC_SSL_UNKNOWN_ICON);
	            break;
	        }
    		   
    	} else {
    	
	        switch (fabric.getOverallStatus()) {
	        case 0:
	            setIcon(FABRIC_NORMAL_ICON);
       	        break;
	        case 1:
    	        setIcon(FABRIC_WARN_ICON);
        	    break;
	        case 2:
	        case 3:
	            setIcon(FABRIC_CRITICAL_ICON);
	            break;            
	        default:
	            setIcon(FABRIC_UNKNOWN_ICON);
	            break;
    	    }
    	}
    }

    private void renderBladeStatus(Blade blade) {
        
        // Status mapping matches the fabric one, with 5 added as its own case; codes such as 4 or
        // negative values fall to the unknown icon.
        switch (blade.getOverallStatus()) {
        case 0:
            setIcon(IO_BLADE_NORMAL_ICON);
            break;
        case 1:
            setIcon(IO_BLADE_WARN_ICON);
            break;
        case 2:
        case 3:
            setIcon(IO_BLADE_CRITICAL_ICON);
            break;   		
	    case 5:
	        setIcon(IO_BLADE_NOT_INSTALLED_ICON);
	        break;
        default:
            setIcon(IO_BLADE_UNKNOWN_ICON);
            break;
        }
        
    }
}
