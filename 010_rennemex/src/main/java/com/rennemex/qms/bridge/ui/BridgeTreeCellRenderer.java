/*
 * Draws each node of a Swing tree of bridges, ports, targets and LUNs with one reused label. It
 * picks the colours from the selection state and builds the text from the node's backing object.
 * getTreeCellRendererComponent switches on the node type and lets the private helpers store a
 * chosen icon in the node itself. It then copies that stored icon and the composed text onto the
 * label. Status words come from BridgeConstants lookups keyed by numeric port, target and LUN
 * status codes. Because icons are written back into each BridgeTreeNode, the icon last drawn stays
 * on the node for anything else that calls getIcon.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * The same label instance is returned for every row, so each call resets font, colours, text and
 * icon. Any property not set by a call keeps the value left by the row drawn before.
 */
public class BridgeTreeCellRenderer extends JLabel
                                implements TreeCellRenderer
{

    /**
     * These theme colours are read once, when the class loads, so they reflect the look and feel
     * installed at that moment and not one switched in later.
     */
    private static Color m_SelectFore = UIManager.getColor("Tree.selectionForeground");
    private static Color m_SelectBack = UIManager.getColor("Tree.selectionBackground");
    private static Color m_NonSelectFore = UIManager.getColor("Tree.textForeground");
    private static Color m_NonSelectBack = UIManager.getColor("Tree.textBackground");

    public BridgeTreeCellRenderer()
    {
        super();
        // A JLabel paints no background unless it is opaque, so without this the selection
        // background set for each row would not show.
        setOpaque(true);
    } 

    public Component getTreeCellRendererComponent(   JTree        tree, 
                                                     Object       value, 
                                                     boolean      selected, 
                                                     boolean      expanded, 
                                                     boolean      leaf, 
                                                     int          row, 
                                                     boolean      hasFocus
                                                 )
    {


       boolean bStatusComp = false;

       // The tree's font is copied on every call so the label follows the tree even if the tree's
       // font is changed after the renderer is built.
       setFont(tree.getFont());

       // Both branches set both colours, because the shared label would otherwise carry the
       // selection colours over into the next unselected row.
       if( selected )
       {
           setForeground(m_SelectFore);
           setBackground(m_SelectBack);
       }
       else
       {
           setForeground(m_NonSelectFore);
           setBackground(m_NonSelectBack);
       }

       // Every value in the tree must be a BridgeTreeNode; a node of any other class throws
       // ClassCastException here.
       BridgeTreeNode node = (BridgeTreeNode) value;

       switch (node.getType())
        {
            case BridgeTreeNode.BRIDGE:
            {

                // A bridge gets the ping icon only while its node is toggled and the Bridge
                // reports isPing. In every other case the plain bridge icon is stored, which also
                // replaces a ping icon left from an earlier paint.
                if (node.isToggle() && ((Bridge) node.getObject()).isPing())
                {
                    node.setIcon(BridgeTreeNode.BRIDGE_PING_ICON);
                }
                else
                    node.setIcon(BridgeTreeNode.BRIDGE_ICON);
                setText(node.toString());
                break;
            }

            case BridgeTreeNode.PORT:
                {
                    bStatusComp = true;
                    // For PORT nodes getObject must hold a BridgePort, or the cast throws.
                    BridgePort port = (BridgePort) node.getObject();

                    if (node.isToggle())
                    {
                        if (port.isBeaconFlashing())
                        {
                            node.setIcon(BridgeTreeNode.PORT_TOG_ICON);
                        }
                        else
                            node.setIcon(BridgeTreeNode.PORT_TOG_ICON);
                    }
                    else
                    {
                        // An untoggled port has its icon picked by renderPortStatus from the
                        // status code and the beacon flag.
                        renderPortStatus(node);
                    }

                    // Port text always carries a status suffix. For example, a port with status 2
                    // and no flashing beacon reads its name, then the localized separator, then
                    // the localized Good text.
                    setText(node.toString() + BridgeConstants.getString("genericcolon_sep") + renderPortStatusText(node));

                    break;
                }
                // End Port
            case BridgeTreeNode.SAFTE_DEVICE:
            // The four target kinds share this path, and getObject must hold a BridgeTarget for
            // each of them.
            case BridgeTreeNode.DRIVE_DEVICE:
            case BridgeTreeNode.TAPE_DEVICE:
            case BridgeTreeNode.CDROM_DEVICE:
            {
                    bStatusComp = true;
                    BridgeTarget device = (BridgeTarget) node.getObject();
                    // A toggled target shows a disable icon: the tape one for tape nodes and the
                    // disk one for SAFTE, drive and CD-ROM nodes.
                    if (node.isToggle())
                    {
                        if (node.getType() == BridgeTreeNode.TAPE_DEVICE)
                        {
                            node.setIcon(BridgeTreeNode.TAPE_DEV_DISABLE_ICON);
                        }
                        else
                            node.setIcon(BridgeTreeNode.DISK_DEV_DISABLE_ICON);

                        // Only a discovered target gets the ':' plus Online or Offline suffix; an
                        // undiscovered target shows just its name.
                        if (device.isDiscoveredTarget())
                        {
                            setText(node.toString() + ":" + renderDeviceStatusText(node) );
                        }
                        else
                        {
                            setText(node.toString());
                        }
                    }
                    else
                    {
                        // An untoggled target has its icon chosen per kind by renderDeviceStatus
                        // before the same discovered check decides the text.
                        renderDeviceStatus(node);

                        if (device.isDiscoveredTarget())
                        {
                            setText(node.toString() + ":" + renderDeviceStatusText(node) );
                        }
                        else
                        {
                            setText(node.toString());
                        }
                    }
                    break;
                }
                // End devices
            case BridgeTreeNode.LUN:
            {
                    bStatusComp = true;
                    // LUN rows follow the target pattern, using BridgeLUN.isDiscovered to decide
                    // whether the status suffix from renderLUNStatusText is added.
                    BridgeLUN lun = (BridgeLUN) node.getObject();
                    if (node.isToggle())
                    {
                        if (node.getType() == BridgeTreeNode.TAPE_DEVICE)
                        {
                            node.setIcon(BridgeTreeNode.LUN_ICON);
                        }
                        else
                        {
                            node.setIcon(BridgeTreeNode.LUN_ICON);
                        }

                        if (lun.isDiscovered())
                        {
                            setText(node.toString() + ":" + renderLUNStatusText(node));
                        }
                        else
                        {
                            setText(node.toString());
                        }
                    }
                    else
                    {
                        renderLUNStatus(node);

                        if (lun.isDiscovered())
                        {
                            setText(node.toString() + ":" + renderLUNStatusText(node));
                        }
                        else
                        {
                            setText(node.toString());
                        }
                    }
                    break;
                }
                // End Lun
                default:
                {
                    // Root, container, adapter, array and prototype nodes show only their name and
                    // keep whatever icon the node already holds.
                    setText(node.toString());
                    break;
                }
        }

        // This must run after the switch, because the branches above store the chosen icon on the
        // node, not on the label.
        setIcon(node.getIcon());

        if( bStatusComp )
        {
           FontMetrics metrics = getFontMetrics( getFont() );
           int iAdditionalWidth = metrics.stringWidth( getText() );

           iAdditionalWidth += getIconTextGap();
           iAdditionalWidth += getIcon().getIconWidth();
           iAdditionalWidth = 800;

           Dimension dim = getPreferredSize();
           // Status rows are widened to a preferred width of 800 pixels when they are narrower. A
           // row whose preferred width is already above that keeps its own size.
           if( dim.getWidth() < iAdditionalWidth )
           {
               dim.width = iAdditionalWidth;
               setPreferredSize( dim );
           }
        }

        return( this );

    }

    /**
     * Chooses the untoggled icon by target kind: SAFTE nodes get SAFTE_DEV_ICON, and drive and
     * tape nodes get the disk and tape disable icons. CD-ROM nodes, and any other type, keep the
     * icon the node already had.
     */
    private void renderDeviceStatus(BridgeTreeNode node)
    {

        BridgeTarget device = (BridgeTarget) node.getObject();

        switch (node.getType())
        {
            case BridgeTreeNode.SAFTE_DEVICE:
                node.setIcon(BridgeTreeNode.SAFTE_DEV_ICON);
                break;
            case BridgeTreeNode.DRIVE_DEVICE:
                node.setIcon(BridgeTreeNode.DISK_DEV_DISABLE_ICON);
                break;
            case BridgeTreeNode.TAPE_DEVICE:
                node.setIcon(BridgeTreeNode.TAPE_DEV_DISABLE_ICON);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the localized Online or Offline text for SAFTE, drive, tape and CD-ROM nodes, "" for an
     * undiscovered target, and null for any other type. Only a target status of 1 counts as
     * online, and every other value reads Offline.
     */
    private String renderDeviceStatusText(BridgeTreeNode node)
    {
        String statusString = null;

        BridgeTarget device = (BridgeTarget) node.getObject();

        switch (node.getType())
        {
            case BridgeTreeNode.SAFTE_DEVICE:
            case BridgeTreeNode.DRIVE_DEVICE:
            case BridgeTreeNode.TAPE_DEVICE:
            case BridgeTreeNode.CDROM_DEVICE:
            {
                    // This discovered check repeats the caller's, so the empty-string branch is
                    // only reached when the method is called for an undiscovered target.
                    if (device.isDiscoveredTarget())
                    {
                        // 1 = online
                        if (device.getTargetStatus() == 1)
                        {
                            statusString = BridgeConstants.getString("Online");
                        }
                        else
                        {
                            statusString = BridgeConstants.getString("Offline");
                        }
                    }
                    else
                    {
                        statusString = "";
                    }
                    break;
                }
            default:
                break;
        }

        return statusString;
    }

    /**
     * Only a LUN node is given LUN_ICON here; for any other type the node's icon is left as it
     * was.
     */
    private void renderLUNStatus(BridgeTreeNode node)
    {

        BridgeLUN lun = (BridgeLUN) node.getObject();

        switch (node.getType())
        {
            case BridgeTreeNode.LUN:
                node.setIcon(BridgeTreeNode.LUN_ICON);
                break;
            default:
                break;
        }
    }

    /**
     * Works like renderDeviceStatusText for LUN nodes. It returns localized Online when
     * getLUNStatus is 1 and Offline for any other value. It returns "" when the LUN is
     * undiscovered and null for a node that is not a LUN.
     */
    private String renderLUNStatusText(BridgeTreeNode node)
    {

        String statusString = null;
        BridgeLUN lun = (BridgeLUN) node.getObject();

        switch (node.getType())
        {
            case BridgeTreeNode.LUN:
            {
                    if (lun.isDiscovered())
                    {
                        // 1 = online
                        if (lun.getLUNStatus() == 1)
                        {
                            statusString = BridgeConstants.getString("Online");
                        }
                        else
                        {
                            statusString = BridgeConstants.getString("Offline");
                        }
                    }
                    else
                    {
                        statusString = "";
                    }
                    break;
                }
            default:
                break;
        }

        return statusString;
    }

    /**
     * Maps the status code and beacon flag to one of eight icons. Any value other than 0, 1 or 2,
     * negatives included, takes the unknown pair. For example, status 1 with a flashing beacon
     * stores PORT_BEACON_WARN_ICON, and status 5 without one stores PORT_UNKNOWN_ICON.
     */
    private void renderPortStatus(BridgeTreeNode node)
    {
        BridgePort port = (BridgePort) node.getObject();

        // port status: 0 = bad, 1 = warning, 2 = good
        switch (port.getStatus())
        {
            case 0:
            {
                    if (port.isBeaconFlashing())
                    {
                        node.setIcon(BridgeTreeNode.PORT_BEACON_BAD_ICON);
                    }
                    else
                        node.setIcon(BridgeTreeNode.PORT_BAD_ICON);
                    break;
                }
            case 1:
            {
                    if (port.isBeaconFlashing())
                    {
                        node.setIcon(BridgeTreeNode.PORT_BEACON_WARN_ICON);
                    }
                    else
                        node.setIcon(BridgeTreeNode.PORT_WARN_ICON);
                    break;
                }
            case 2:
            {
                    if (port.isBeaconFlashing())
                    {
                        node.setIcon(BridgeTreeNode.PORT_BEACON_GOOD_ICON);
                    }
                    else
                        node.setIcon(BridgeTreeNode.PORT_GOOD_ICON);
                    break;
                }
            default:
            {
                    if (port.isBeaconFlashing())
                    {
                        node.setIcon(BridgeTreeNode.PORT_BEACON_UNKNOWN_ICON);
                    }
                    else
                        node.setIcon(BridgeTreeNode.PORT_UNKNOWN_ICON);
                    break;
                }
        }
    }

    /**
     * Text counterpart of renderPortStatus, with the same split on status and beacon flag. Status
     * 0 with a flashing beacon looks up Bad_Beacon_Flashing, and status 7 without one looks up
     * Unknown. Each of the four branches assigns a lookup result.
     */
    public String renderPortStatusText(BridgeTreeNode node)
    {

        String statusString = null;
        BridgePort port = (BridgePort) node.getObject();

        // port status: 0 = bad, 1 = warning, 2 = good
        switch (port.getStatus())
        {
            case 0:
            {
                    if (port.isBeaconFlashing())
                    {
                        statusString = BridgeConstants.
                                       getString("Bad_Beacon_Flashing");
                    }
                    else
                        statusString = BridgeConstants.getString("Bad");
                    break;
                }
            case 1:
            {
                    if (port.isBeaconFlashing())
                    {
                        statusString = BridgeConstants.
                                       getString("Warning_Beacon_Flashing");
                    }
                    else
                        statusString = BridgeConstants.getString("Warning");
                    break;
                }
            case 2:
            {
                    if (port.isBeaconFlashing())
                    {
                        statusString = BridgeConstants.
                                       getString("Good_Beacon_Flashing");
                    }
                    else
                        statusString = BridgeConstants.getString("Good");
                    break;
                }
            default:
            {
                    if (port.isBeaconFlashing())
                    {
                        statusString = BridgeConstants.
                                       getString("Unknown_Beacon_Flashing");
                    }
                    else
                        statusString = BridgeConstants.getString("Unknown");
                    break;
                }
        }

        return statusString;
    }
}
