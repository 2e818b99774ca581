/*
 * Holds one node of the bridge management tree. Each node carries a numeric kind, a backing object
 * and a current icon, plus a toggle flag, a tooltip string and a change colour. The constructor
 * picks a starting icon from the kind, and getDefaultIcon repeats that same choice later, so the
 * starting icon can be recovered after it has been replaced. Prototype kinds without their own
 * case take their icon from the m_Icons table, indexed by offset from PROTO_BRIDGE. The icon and
 * toggle fields are mutable, and BridgeTreeCellRenderer reads the toggle and rewrites the icon
 * while painting.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.util.Trace;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class BridgeTreeNode extends DefaultMutableTreeNode
{

    /**
     * Every icon here aliases an image from SkinConstants. The prototype and array icons also feed
     * the m_Icons table below.
     */
    static public final Icon ROOT_ICON = SkinConstants.EARTH_IMAGE;


    static public final Icon BRIDGE_ICON = SkinConstants.HOST_IMAGE;
    static public final Icon BRIDGE_PING_ICON = SkinConstants.HOST_PING_IMAGE;
    //ports
    static public final Icon PORT_GOOD_ICON = SkinConstants.PORT_GOOD_IMAGE;
    static public final Icon PORT_BAD_ICON = SkinConstants.PORT_BAD_IMAGE;
    static public final Icon PORT_WARN_ICON = SkinConstants.PORT_WARN_IMAGE;
    static public final Icon PORT_UNKNOWN_ICON = SkinConstants.PORT_UNKNOWN_IMAGE;
    static public final Icon PORT_LOOP_DOWN_ICON = SkinConstants.PORT_LOOP_DOWN_IMAGE;
    static public final Icon PORT_TOG_ICON = SkinConstants.PORT_TOGGLE_IMAGE;
    static public final Icon PORT_BEACON_TOG_ICON = SkinConstants.PORT_BEACON_TOGGLE_IMAGE;
    static public final Icon PORT_BEACON_GOOD_ICON =  SkinConstants.PORT_BEACON_GOOD_IMAGE;
    static public final Icon PORT_BEACON_BAD_ICON = SkinConstants.PORT_BEACON_BAD_IMAGE;
    static public final Icon PORT_BEACON_WARN_ICON = SkinConstants.PORT_BEACON_WARN_IMAGE;
    static public final Icon PORT_BEACON_UNKNOWN_ICON = SkinConstants.PORT_BEACON_UNKNOWN_IMAGE;
    static public final Icon PORT_BEACON_LOOP_DOWN_ICON = SkinConstants.PORT_BEACON_LOOP_DOWN_IMAGE;

    static public final Icon SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_IMAGE;
    static public final Icon SAFTE_BEACON_DEV_ICON = SkinConstants.SAFTE_BEACON_DEVICE_IMAGE;

    static public final Icon DISK_DEV_ICON = SkinConstants.DISK_DEVICE_IMAGE;
    static public final Icon DISK_BEACON_DEV_ICON = SkinConstants.DISK_BEACON_DEVICE_IMAGE;
    static public final Icon DISK_DEV_INACTIVE_ICON = SkinConstants.DISK_DEVICE_INACTIVE_IMAGE;
    static public final Icon DISK_BEACON_DEV_INACTIVE_ICON = SkinConstants.DISK_BEACON_DEVICE_INACTIVE_IMAGE;
    static public final Icon DISK_DEV_INACTIVE_DISABLE_ICON = SkinConstants.DISK_DEVICE_INACTIVE_DISABLE_IMAGE;
    static public final Icon DISK_BEACON_DEV_INACTIVE_DISABLE_ICON = SkinConstants.DISK_BEACON_DEVICE_INACTIVE_DISABLE_IMAGE;

    static public final Icon DISK_DEV_DISABLE_ICON = SkinConstants.DISK_DEVICE_DISABLE_IMAGE;
    static public final Icon DISK_BEACON_DEV_DISABLE_ICON = SkinConstants.DISK_BEACON_DEVICE_DISABLE_IMAGE;

    static public final Icon TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_IMAGE;
    static public final Icon TAPE_BEACON_DEV_ICON = SkinConstants.TAPE_BEACON_DEVICE_IMAGE;
    static public final Icon TAPE_DEV_INACTIVE_ICON = SkinConstants.TAPE_DEVICE_INACTIVE_IMAGE;
    static public final Icon TAPE_BEACON_DEV_INACTIVE_ICON = SkinConstants.TAPE_BEACON_DEVICE_INACTIVE_IMAGE;
    static public final Icon TAPE_DEV_INACTIVE_DISABLE_ICON = SkinConstants.TAPE_DEVICE_INACTIVE_DISABLE_IMAGE;
    static public final Icon TAPE_BEACON_DEV_INACTIVE_DISABLE_ICON = SkinConstants.TAPE_BEACON_DEVICE_INACTIVE_DISABLE_IMAGE;

    static public final Icon TAPE_DEV_DISABLE_ICON = SkinConstants.TAPE_DEVICE_DISABLE_IMAGE;
    static public final Icon TAPE_BEACON_DEV_DISABLE_ICON = SkinConstants.TAPE_BEACON_DEVICE_DISABLE_IMAGE;

    static public final Icon CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_IMAGE;
    static public final Icon LUN_ICON = SkinConstants.LUN_IMAGE;


    static public final Icon ADAP_GOOD_ICON = SkinConstants.ADAPTER_GOOD_IMAGE;
    static public final Icon ADAP_BAD_ICON = SkinConstants.ADAPTER_BAD_IMAGE;
    static public final Icon ADAP_WARN_ICON = SkinConstants.ADAPTER_WARN_IMAGE;
    static public final Icon ADAP_UNKNOWN_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;


    static public final Icon PROTO_BRIDGE_ICON = SkinConstants.HOST_UNK_IMAGE;
    static public final Icon PROTO_PORT_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
    static public final Icon PROTO_SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_UNK_IMAGE;
    static public final Icon PROTO_DISK_DEV_ICON = SkinConstants.DISK_DEVICE_UNK_IMAGE;
    static public final Icon PROTO_TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_UNK_IMAGE;
    static public final Icon PROTO_CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_UNKNOWN_IMAGE;
    static public final Icon PROTO_LUN_ICON = SkinConstants.LUN_UNK_IMAGE;
    static public final Icon PROTO_ADAPTER_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;



    static public final Icon ARRAY_ICON = SkinConstants.ARRAY_IMAGE;

    /**
     * Node kinds are plain ints compared in switch statements. ROOT is 0, which is also the
     * starting value of the type field.
     */
    static public final int ROOT = 0x0;
    static public final int BRIDGE = 0x1;
    static public final int PORT = 0x2;
    static public final int TARGET_CONTAINER = 0x3;
    static public final int SAFTE_DEVICE = 0x4;
    static public final int DRIVE_DEVICE = 0x5;
    static public final int TAPE_DEVICE = 0x6;
    static public final int CDROM_DEVICE = 0x7;
    static public final int LUN = 0x8;

    //Prototype node types
    static public final int PROTO_BRIDGE = 0x9;
    static public final int PROTO_ADAPTER = 0xA;
    static public final int PROTO_PORT = 0xB;
    /**
     * ARRAY and PROTO_PORT share the value 0xB, so a switch cannot tell them apart. The ARRAY case
     * in the constructor and in getDefaultIcon handles both.
     */
    static public final int ARRAY = 0xB;
    static public final int PROTO_SAFTE_DEVICE = 0xC;
    static public final int PROTO_DRIVE_DEVICE = 0xD;
    static public final int PROTO_TAPE_DEVICE = 0xE;
    static public final int PROTO_CDROM_DEVICE = 0xF;
    static public final int PROTO_LUN = 0x10;
    static public final int ADAPTER = 0x11;

    static public final int UNKNOWN = 0x12;
    static public final int MULTI_ADAPTER = 0x13;



    private int m_iObjectType = ROOT;
    /**
     * This is the icon the renderer paints. It is overwritten during painting, while
     * getDefaultIcon recomputes the starting icon from the type.
     */
    private Icon m_Icon = null;
    private Object m_Obj = null;
    /**
     * Read by BridgeTreeCellRenderer to switch bridge, port, target and LUN rows to alternate
     * icons. It stays false until setToggle is called.
     */
    private boolean m_IsToggle = false;
    private String m_ToolTipString = null;
    /**
     * Only stored and returned by this class; BridgeTreeCellRenderer does not read it.
     */
    private Color m_ChangeColor = null;




    /**
     * Indexed by type minus PROTO_BRIDGE (9). Type 9 gives PROTO_BRIDGE_ICON, 10 gives
     * PROTO_ADAPTER_ICON, 12 gives PROTO_SAFTE_DEV_ICON, and so on up to 16, which gives
     * PROTO_LUN_ICON. Index 2 (type 0xB) and index 8 (type 0x11) are never reached through the
     * default branch, because those values have their own cases.
     */
    static final Icon[] m_Icons = {PROTO_BRIDGE_ICON,
                                   PROTO_ADAPTER_ICON,
                                   PROTO_PORT_ICON,
                                   PROTO_SAFTE_DEV_ICON,
                                   PROTO_DISK_DEV_ICON,
                                   PROTO_TAPE_DEV_ICON,
                                   PROTO_CDROM_DEV_ICON,
                                   PROTO_LUN_ICON,
                                   ARRAY_ICON,
                                   };


    /**
     * userObj is passed to DefaultMutableTreeNode and supplies the toString that the renderer uses
     * as the row text. Obj is the separate backing object that the renderer casts according to
     * objectType.
     */
    public BridgeTreeNode(Object userObj, int objectType, Object Obj)
    {
         super(userObj);
         Trace.traceAt(Trace.LEVEL_MEM, "in BridgeTreeNode");
         m_ToolTipString = null;
         m_iObjectType = objectType;
         m_Obj = Obj;

         switch (m_iObjectType)
         {
             case ROOT:
                 m_Icon = ROOT_ICON;
                 break;
             case BRIDGE:
                 m_Icon = BRIDGE_ICON;
                 break;
             case PORT:
                 m_Icon = PORT_GOOD_ICON;
                 break;
             case TARGET_CONTAINER:
                 m_Icon = null;
                 break;
             case SAFTE_DEVICE:
                 m_Icon = SAFTE_DEV_ICON;
                 break;
             case DRIVE_DEVICE:
                 m_Icon = DISK_DEV_ICON;
                 break;
             case TAPE_DEVICE:
                 m_Icon = TAPE_DEV_ICON;
                 break;
             case CDROM_DEVICE:
                 m_Icon = CDROM_DEV_ICON;
                 break;
             case LUN:
                 m_Icon = LUN_ICON;
                 break;
             case ARRAY:
                 m_Icon = ARRAY_ICON;
                 break;
             case ADAPTER:
                 m_Icon = ADAP_GOOD_ICON;
                 break;
             case UNKNOWN:
                 m_Icon = null;
                 break;
             case MULTI_ADAPTER:
                 m_Icon = null;
                 break;
             default: //this is to support proto types
                 // A negative type, or one above 0x13, gives an index outside 0 to 8 and throws
                 // ArrayIndexOutOfBoundsException. For example, type 0x14 computes index 11.
                 m_Icon = m_Icons[ m_iObjectType - PROTO_BRIDGE ];
                 break;
         }

         Trace.traceAt(Trace.LEVEL_MEM, "out BrdigeTreeNode created");
    }

    public void setToolTipText(String toolTipString)
    {
        // Stored exactly as given, null included; the constructor starts it as null.
        m_ToolTipString = toolTipString;
    }

    public Color getChangeColor()
    {
           return(m_ChangeColor);
    }
    public void setChangeColor(Color changeColor)
    {
         m_ChangeColor = changeColor;
    }

    public String getToolTipText()
    {
         return(m_ToolTipString);
    }

    /**
     * Runs only if the garbage collector finalizes the node. It logs the node's type at memory
     * trace level and clears the icon and backing-object references before delegating to the
     * superclass.
     */
    protected void finalize() throws Throwable
    {
         Trace.traceAt(Trace.LEVEL_MEM, "in BrdigeTreeNode.finalize()");
         Trace.traceAt(Trace.LEVEL_MEM, "QMSTreeNode type:  " + m_iObjectType + ".");

         m_Icon = null;
         m_Obj = null;
         super.finalize();
         Trace.traceAt(Trace.LEVEL_MEM, "out BrdigeTreeNode.finalize()");
    }

    public Icon getIcon()
    {
        return m_Icon;
    }

    /**
     * Repeats the constructor's type-to-icon choice, so it returns the starting icon even after
     * setIcon has changed m_Icon. The same out-of-range exception applies to unlisted types.
     */
    public Icon getDefaultIcon()
    {
        Icon defaultIcon = null;
        switch (m_iObjectType)
        {
            case ROOT:
                defaultIcon = ROOT_ICON;
                break;
            case BRIDGE:
                defaultIcon = BRIDGE_ICON;
                break;
            case PORT:
                defaultIcon = PORT_GOOD_ICON;
                break;
            case SAFTE_DEVICE:
                defaultIcon = SAFTE_DEV_ICON;
                break;
            case DRIVE_DEVICE:
                defaultIcon = DISK_DEV_ICON;
                break;
            case TAPE_DEVICE:
                defaultIcon = TAPE_DEV_ICON;
                break;
            case CDROM_DEVICE:
                defaultIcon = CDROM_DEV_ICON;
                break;
            case LUN:
                defaultIcon = LUN_ICON;
                break;
            case ARRAY:
                defaultIcon = ARRAY_ICON;
                break;
            case TARGET_CONTAINER:
                defaultIcon = null;
                break;
            case ADAPTER:
                defaultIcon = ADAP_GOOD_ICON;
                break;
            case MULTI_ADAPTER:
                defaultIcon = null;
                break;
            case UNKNOWN:
                defaultIcon = null;
                break;
             default: //this is to support proto types
                 defaultIcon = m_Icons[ m_iObjectType - PROTO_BRIDGE ];
                 break;

        }
        return(defaultIcon);
    }

    /**
     * The renderer calls this on every paint of bridge, port, target and LUN rows, so a value set
     * here can be replaced the next time the row is drawn.
     */
    public void setIcon(Icon icon)
    {
        m_Icon = icon;
    }

    public int getType()
    {
        return m_iObjectType;
    }

    public Object getObject()
    {
        return m_Obj;
    }

    /**
     * The renderer casts this object by node type, so it must match the type. That means a Bridge
     * for BRIDGE, a BridgePort for PORT, a BridgeTarget for the four device kinds and a BridgeLUN
     * for LUN.
     */
    public void setObject(Object obj)
    {
        m_Obj = obj;
    }

    public boolean isToggle()
    {
        return m_IsToggle;
    }

    /**
     * Changing the flag does not repaint by itself; the new icon appears only when the renderer
     * next draws the row.
     */
    public void setToggle(boolean isToggle)
    {
        m_IsToggle = isToggle;
    }



}
