/*
 * Draws each row of a Swing tree of Fibre Channel fabrics, switches, ports and zoning objects by
 * choosing an icon, label text, colour and font from the row node's numeric type and its user
 * object. The tree calls getTreeCellRendererComponent for every visible row and reuses this one
 * component, so each call overwrites whatever the previous row left behind. Fabric and switch rows
 * take their icon from an overall status code through the render*Status helpers. Port, address and
 * zone member rows use the Fabric passed to the constructor or setFabric, finding ports through
 * findPort and asking the fabric's connection switch whether a WWN or address is in its name
 * server. The two fonts are cached in static fields that every instance shares.
 */
package com.rennemex.qms.fabric;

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

/** SanSurferTreeNodeRenderer
 *	<p>
 *	This is the class that does all of the drawing for the nodes in the
 *  fabric tree.  It determines which, if any, icon will be displayed for the
 *  node.  The default text is the node's toString(); ports, FC addresses
 *  and WWNs get their own text here.  This class is also responsible for
 *  color and font.
 *
 */
public class SanSurferTreeNodeRenderer
    extends DefaultTreeCellRenderer
{
    /**
     * A null icon makes the underlying JLabel show no icon, so root rows are drawn as text only.
     */
    private static final Icon ROOT_ICON = null;

    /**
     * Each icon is loaded once, when the class initializes, and every row of the same kind shares
     * that one ImageIcon instance.
     */
    private static final Icon FABRIC_NORMAL_ICON = new ImageIcon(SbmUtilities.getImage("fabgreen.gif"));
    private static final Icon FABRIC_UNKNOWN_ICON = new ImageIcon( SbmUtilities.getImage( "fabblue.gif" ) );
    private static final Icon FABRIC_WARN_ICON = new ImageIcon( SbmUtilities.getImage( "faborange.gif" ) );
    private static final Icon FABRIC_CRITICAL_ICON = new ImageIcon( SbmUtilities.getImage( "fabred.gif" ) );

    private static final Icon GENERIC_SWITCH_ICON = new ImageIcon(SbmUtilities.getImage("swtchgreen.gif"));
    private static final Icon GENERIC_SWITCH_WARN_ICON = new ImageIcon(SbmUtilities.getImage("swtchorange.gif"));
    private static final Icon GENERIC_SWITCH_CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("swtchred.gif"));
    private static final Icon GENERIC_SWITCH_UNKNOWN_ICON = new ImageIcon( SbmUtilities.getImage( "swtchblue.gif" ) );

    private static final Icon SWITCH_0_ICON = new ImageIcon(SbmUtilities.getImage("switch0.gif"));
    /**
     * For each switch family the status helpers pick one of four icons: status 0 gives the plain
     * icon, 1 the warn icon, 2 the critical icon, and any other value the unknown icon.
     */
    private static final Icon SWITCH_1_ICON = new ImageIcon(SbmUtilities.getImage("switch1green.gif"));
    private static final Icon SWITCH_1_WARN_ICON = new ImageIcon(SbmUtilities.getImage("switch1yellow.gif"));
    private static final Icon SWITCH_1_CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("switch1red.gif"));
    private static final Icon SWITCH_1_UNKNOWN_ICON = new ImageIcon(SbmUtilities.getImage("switch1blue.gif"));

    private static final Icon SWITCH_2_ICON = new ImageIcon(SbmUtilities.getImage("switch2green.gif"));
    private static final Icon SWITCH_2_WARN_ICON = new ImageIcon(SbmUtilities.getImage("switch2yellow.gif"));
    private static final Icon SWITCH_2_CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("switch2red.gif"));
    private static final Icon SWITCH_2_UNKNOWN_ICON = new ImageIcon( SbmUtilities.getImage( "switch2blue.gif" ) );

    private static final Icon SWITCH_3_ICON = new ImageIcon(SbmUtilities.getImage("switch3green.gif"));
    private static final Icon SWITCH_3_WARN_ICON = new ImageIcon(SbmUtilities.getImage("switch3yellow.gif"));
    private static final Icon SWITCH_3_CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("switch3red.gif"));
    private static final Icon SWITCH_3_UNKNOWN_ICON = new ImageIcon( SbmUtilities.getImage( "switch3blue.gif" ) );

    private static final Icon SANBOX_8PORT_ICON = new ImageIcon(SbmUtilities.getImage("swtchgreen.gif"));
    private static final Icon SANBOX_16PORT_ICON = new ImageIcon(SbmUtilities.getImage("swtchgreen.gif"));

    /**
     * setPortIcon chooses between these two for port rows and for domain/port zone members.
     */
    private static final Icon PORT_ONLINE_ICON = new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOnline.gif"));
    private static final Icon PORT_OFFLINE_ICON = new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOffline.gif"));

    private static final Icon ALIAS_ICON = new ImageIcon( SbmUtilities.getImage( "Alias.gif" ) );
    private static final Icon ZONE_ICON = new ImageIcon( SbmUtilities.getImage( "ZoneTreeIcon.gif" ) );
    private static final Icon ZONE_SET_ICON = new ImageIcon( SbmUtilities.getImage( "ZoneSet24.gif" ) );
    private static final Icon ZONE_SET_ACTIVE_ICON = new ImageIcon( SbmUtilities.getImage( "ActiveZoneSet24.gif" ) );
    private static final Icon WWN_ICON = new ImageIcon( SbmUtilities.getImage( "WwnNode24.gif" ) );
    private static final Icon WWN_OFFLINE_ICON = new ImageIcon( SbmUtilities.getImage( "WwnNodeOffline24.gif" ) );
    private static final Icon WWN_WASHED_ICON = new ImageIcon( SbmUtilities.getImage( "WwnNodeWashed24.gif" ) );
    private static final Icon N_PORT_ICON = new ImageIcon( SbmUtilities.getImage( "NPort.gif" ) );
    private static final Icon N_PORT_OFFLINE_ICON = new ImageIcon( SbmUtilities.getImage( "NPortOffline.gif" ) );
    private static final Icon N_PORT_WASHED_ICON = new ImageIcon( SbmUtilities.getImage( "NPortWashed.gif" ) );
    private static final Icon NL_PORT_ICON = new ImageIcon( SbmUtilities.getImage( "NLPort24.gif" ) );
    private static final Icon NL_PORT_OFFLINE_ICON = new ImageIcon( SbmUtilities.getImage( "NLPortOffline24.gif" ) );
    private static final Icon NL_PORT_WASHED_ICON = new ImageIcon(SbmUtilities.getImage( "NLPortWashed24.gif" ) );

    private static final Icon SANBOX8000_BLADE_ICON = new ImageIcon( SbmUtilities.getImage( "Sanbox8000BladeIcon.gif" ) );

    private static final Icon UNKNOWN_ICON = null;

    /**
     * Static, so the first renderer that fills these fonts fixes them for all instances; whichever
     * font getter runs first sets both fields together.
     */
    private static Font highlightedFont = null;

    private static Font nonHighlightedFont = null;

    /**
     * Used for port lookups and name server checks. findPort tolerates null, but the WWN row and
     * WWN or FC address zone member branches dereference it directly, so it must be set before
     * such rows are drawn.
     */
    private Fabric fabricForNode = null;

    /** Creates a new TreeNodeRenderer object.
     *
     */
    public SanSurferTreeNodeRenderer( Fabric fabricForNode )
    {
        this.fabricForNode = fabricForNode;
    }

    /**
     * Only rows rendered after this call see the new fabric; nothing here triggers a repaint.
     */
    public void setFabric( Fabric fabricForNode )
    {
        this.fabricForNode = fabricForNode;
    }

    /**
     * The value must be a SanSurferTreeNode, and each branch casts the node's user object to the
     * class it expects, so a mismatched node or user object throws ClassCastException. The method
     * always returns this same component, reconfigured for the current row.
     */
    public Component getTreeCellRendererComponent( JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus )
    {
        SanSurferTreeNode node = (SanSurferTreeNode)value;
        FCNode fcNode = null;
        FCPort fcPort = null;
        // Only the port, FC address and WWN branches replace this default label.
        String text = node.toString(); // default text

        switch( node.getNodeType() )
        {
            case 0: // root
                setIcon( ROOT_ICON );
                break;

            case 99: // fabric element 0
                setIcon(SWITCH_0_ICON);
                break;

          case 1: { // fabric
            	Fabric fabric = (Fabric) node.getUserObject();
            	// The fabric's overall status picks the fabric icon colour.
            	renderFabricStatus(fabric);
            	break;
            }

            case 2:
            case 3:
            // These three node types share the family 1 switch icons.
            case 15: {
                Chassis chassis = (Chassis) node.getUserObject();
                renderSwitch1Status( chassis );
                break;
            }

            case 4:
            case 14:
            case 16:
            // These four node types share the family 2 switch icons.
            case 18:
            {
                Chassis chassis = (Chassis) node.getUserObject();
                renderSwitch2Status( chassis );
                break;
            }

            case 5: // port
                {
                    fcPort = (FCPort)node.getUserObject();
                    // The port's description becomes the label, and the icon follows its login
                    // state.
                    text = fcPort.getDescription();

                    setPortIcon( fcPort );

                    break;
                }

            case 6: // FC address
                fcNode = (FCNode)node.getUserObject();
                // The label is a localized resource string followed by the node's zoning string
                // for its address.
                text = FabricTreeControl.getResource( "SanSurferTreeNode.fcaddress" ) + " " +
                    fcNode.getNPortZoningStr();
                fcPort = fcNode.getPort();

                // The washed icon is the starting choice and stays when there is no port, no port
                // states, or a port that is not logged in and not a loop port.
                setIcon( N_PORT_WASHED_ICON );
                if (fcPort != null )
                {
                    PortStates states = fcPort.getPortStates();
                    if (states != null)
                    {
                    	// Only a value of exactly 1 counts as logged in; a logged-in port gets the
                    	// NL or N icon depending on its loop flag.
                    	if ( states.getLoggedIn() == 1 )
                        {
	                        if( states.isLoopPort() )
	                        {
	                            setIcon( NL_PORT_ICON );
	                        }
	                        else
	                        {
	                            setIcon( N_PORT_ICON );
	                        }
                        }
                        else
                        {
                            if( states.isLoopPort() )
                            {
                                // A loop port that is not logged in gets the washed NL icon
                                // instead of the washed N icon.
                                setIcon( NL_PORT_WASHED_ICON );
                            }
                        }
                    }
                }

                break;

            case 7: // WWN
                fcNode = (FCNode)node.getUserObject();
                // Text is the resource string, the WWN zoning string, and the FC4 descriptors in
                // parentheses.
                text = FabricTreeControl.getResource( "SanSurferTreeNode.wwn" ) + " " +
                    fcNode.getWwnZoningStr() + "(" +
                    fcNode.getFC4Descriptors() + ")";

                // A WWN known to the connection switch's name server gets the normal icon, and any
                // other WWN gets the washed one.
                if (fabricForNode.getConnectionSwitch().isWwnInNameServer( fcNode.getPortWWName().getWWName()))
                {
                    setIcon( WWN_ICON );
                }
                else
                {
                   setIcon( WWN_WASHED_ICON );
                }
                break;

            case 8: // zone set
                setIcon( ZONE_SET_ICON );
                break;

            case 9: // active zone set
                setIcon( ZONE_SET_ACTIVE_ICON );
                break;

            case 10: // zone
                setIcon( ZONE_ICON );
                break;

            case 11: // alias
                setIcon( ALIAS_ICON );
                break;

            case 12: // zone member
                ZoneMember userObj = (ZoneMember) node.getUserObject();
                // Members that are not ZoneMemberElement instances are drawn with the alias icon.
                if( userObj instanceof ZoneMemberElement )
                {
                    ZoneMemberElement zm = (ZoneMemberElement) userObj;
                    switch( zm.getType() )
                    {
                        case 1: // domain/port
                        {
                        	// The member value is shifted left one byte to form the address that
                        	// findPort expects, with a zero low byte; for example 0x0203 becomes
                        	// 0x020300.
                        	FCPort port = findPort( zm.getMember() << 8 );
                            setPortIcon( port );
                            break;
                        }

                        case 2: // WWN
                        {
                            // For this member type the member value is the WWN itself.
                            long wwn = zm.getMember();
                            if (fabricForNode.getConnectionSwitch().isWwnInNameServer( wwn))
                            {
                                setIcon( WWN_ICON );
                            }
                            else
                            {
                            	setIcon(WWN_WASHED_ICON);
                            }
                            break;
                        }

                        case 3: // FC address
                        {
                        	FCPort port = null;
                        	long addr = zm.getMember();
                        	// The int cast keeps the low 32 bits for the name server check. The
                        	// lookup then masks the value to its middle two bytes, so 0x0203E8
                        	// becomes 0x020300.
                        	if (fabricForNode.getConnectionSwitch().isFcAddressInNameServer( (int)addr) )
                            {
                                port = findPort( addr & 0x00FFFF00 );

                                // Null checks on the port and its states mean a missing port or
                                // missing states falls back to the N port icon.
                                if( port != null && port.getPortStates() != null && port.getPortStates().isLoopPort() )
                                {
                                    setIcon( NL_PORT_ICON );
                                }
                                else
                                {
                                    setIcon( N_PORT_ICON );
                                }
                            }
                            else
                            {
                               setIcon(N_PORT_WASHED_ICON);
                            }
                            break;
                        }

                        default:
                            break;
                        }
                }
                else
                {
                    // Non-element members share the alias icon with alias rows.
                    setIcon( ALIAS_ICON );
                }
                break;

            case 17: // fabric element 3
                {
                    Chassis chassis = (Chassis) node.getUserObject();
                    // Family 3 switch icons are used only for this node type.
                    renderSwitch3Status( chassis );
                }
                break;

            case 19: // SANbox 8000 blade
                setIcon( SANBOX8000_BLADE_ICON );
                break;

            default:
                // Unrecognized node types get a null icon, so they show no icon.
                setIcon( UNKNOWN_ICON );
                break;
        }

        // DefaultTreeCellRenderer's paint reads these protected fields to draw the selection
        // background and focus border, so they must match the current row.
        super.hasFocus = hasFocus;
        super.selected = selected;

        // The colour must be set on every call because the component is shared and would otherwise
        // keep the previous row's colour.
        if( selected )
        {
            setForeground( getTextSelectionColor() );
        }
        else
        {
            setForeground( getTextNonSelectionColor() );
        }

        setText( text );
        // The tooltip repeats the label, so a truncated label can still be read in full.
        setToolTipText( text );

        // A highlighted node is drawn in the bold italic font, and any other node in the normal
        // font.
        if( node.getHighlighted() )
        {
            setFont( getHighlightedFont() );
        }
        else
        {
            setFont( getNonHighlightedFont() );
        }

        return this;
    }


    /**
     * On first use this takes the component's current font as the normal font and derives a copy
     * with the same name and size, adding bold and italic to its style; a plain font (style 0)
     * becomes 0 | ITALIC 2 | BOLD 1 = 3. If getFont returns null, both fields stay null and the
     * next call tries again.
     */
    Font getHighlightedFont()
    {
        if( highlightedFont == null )
        {
            Font f = getFont();
            if( f != null )
            {
                nonHighlightedFont = f;
                highlightedFont = new Font( f.getName(),
                    f.getStyle() | Font.ITALIC | Font.BOLD,
                    f.getSize() );
            }
        }
        return highlightedFont;
    }


    /**
     * Builds the same pair as getHighlightedFont, so once either getter succeeds both fonts are
     * cached and neither is rebuilt.
     */
    Font getNonHighlightedFont()
    {
        if( nonHighlightedFont == null )
        {
            Font f = getFont();
            if( f != null )
            {
                nonHighlightedFont = f;
                highlightedFont = new Font( f.getName(),
                    f.getStyle() | Font.ITALIC | Font.BOLD,
                    f.getSize() );
            }
        }
        return nonHighlightedFont;
    }


	/**
	 * Returns null when no fabric is set; otherwise it narrows the address to an int and returns
	 * the fabric's port for it. Callers pass addresses whose low byte is zero.
	 */
	FCPort findPort(long addr)
	{
		if( fabricForNode != null )
		{
		    return fabricForNode.getPortByAddr( (int) addr );
		}
		return null;
	}


    /** setPortIcon
     *
     *  @param port the port to show; may be null
     */
    private void setPortIcon( FCPort port )
    {
        // Online icon only when the port reports logged in.
        if( port == null )
        {
            // With no port found, the row shows the offline icon rather than no icon.
            setIcon( PORT_OFFLINE_ICON );
        }
        else
        {
            PortStates states = port.getPortStates();
            // Missing port states are treated the same as not logged in.
            if( states != null && states.getLoggedIn() == 1 )
            {
                setIcon( PORT_ONLINE_ICON );
            }
            else
            {
                setIcon( PORT_OFFLINE_ICON );
            }
        }
    }

    /** renderSwitch1Status
     *
     *  @param chassis the switch whose overall status picks the icon
     */
    private void renderSwitch1Status( Chassis chassis )
    {
        // getOverallStatus selects the family 1 icon; values other than 0, 1 and 2, including
        // negative ones, fall to the unknown icon.
        switch( chassis.getOverallStatus() )
        {
            case 0:
                setIcon( SWITCH_1_ICON );
                break;

            case 1:
                setIcon( SWITCH_1_WARN_ICON );
                break;

            case 2:
                setIcon( SWITCH_1_CRITICAL_ICON );
                break;

            default:
                setIcon( SWITCH_1_UNKNOWN_ICON );
                break;
        }
    }

    /** renderSwitch2Status
     *
     *  @param chassis the switch whose overall status picks the icon
     */
    private void renderSwitch2Status( Chassis chassis )
    {
        // Uses the same status mapping as renderSwitch1Status, but with the family 2 icons.
        switch( chassis.getOverallStatus() )
        {
            case 0:
                setIcon( SWITCH_2_ICON );
                break;

            case 1:
                setIcon( SWITCH_2_WARN_ICON );
                break;

            case 2:
                setIcon( SWITCH_2_CRITICAL_ICON );
                break;

            default:
                setIcon( SWITCH_2_UNKNOWN_ICON );
                break;
        }
    }

    /**
     * @param chassis the switch whose overall status picks the icon
     */
    private void renderSwitch3Status( Chassis chassis )
    {
        // Uses the same status mapping again, here with the family 3 icons for node type 17.
        switch( chassis.getOverallStatus() )
        {
            case 0:
                setIcon( SWITCH_3_ICON );
                break;

            case 1:
                setIcon( SWITCH_3_WARN_ICON );
                break;

            case 2:
                setIcon( SWITCH_3_CRITICAL_ICON );
                break;

            default:
                setIcon( SWITCH_3_UNKNOWN_ICON );
                break;
        }
    }

  /**
   * Maps the fabric's overall status to a fabric icon: 0 gives normal, 1 warn, 2 critical, and any
   * other value unknown.
   */
  private void renderFabricStatus(Fabric fabric) {
    switch (fabric.getOverallStatus()) {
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

} // end class SanSurferTreeNodeRenderer
