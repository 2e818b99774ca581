/*
 * Defines a Swing tree node for a host/adapter/port/target/LUN tree that stores, beside the
 * standard user object, a display name, an integer type code, an icon, a data object, tooltip
 * text, a change color and a toggle flag. The main four-argument constructor chooses the starting
 * icon from the type code, and the typed constructors and createRoot pass a fixed code into it.
 * Proto nodes get their icon from the m_Icons table, while real nodes use a switch. getDefaultIcon
 * works out a per-type icon again, so a caller can restore it after setIcon has replaced it.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.util.Trace;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class iSCSITreeNode extends DefaultMutableTreeNode {

    /** tree node objects */
    public static final Icon ROOT_ICON = SkinConstants.EARTH_IMAGE;
    public static final Icon HOST_ICON = SkinConstants.HOST_IMAGE;
    public static final Icon HOST_PING_ICON = SkinConstants.HOST_PING_IMAGE;
    public static final Icon ADAP_GOOD_ICON = SkinConstants.ADAPTER_GOOD_IMAGE;
    public static final Icon ADAP_BAD_ICON = SkinConstants.ADAPTER_BAD_IMAGE;
    public static final Icon ADAP_WARN_ICON = SkinConstants.ADAPTER_WARN_IMAGE;
    public static final Icon ADAP_UNKNOWN_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
    public static final Icon ADAP_LOOP_DOWN_ICON = SkinConstants.ADAPTER_LOOP_DOWN_IMAGE;
    public static final Icon ADAP_TOG_ICON = SkinConstants.ADAPTER_TOGGLE_IMAGE;
    public static final Icon PORT_GOOD_ICON = SkinConstants.PORT_GOOD_IMAGE;
    public static final Icon PORT_BAD_ICON = SkinConstants.PORT_BAD_IMAGE;
    public static final Icon PORT_WARN_ICON = SkinConstants.PORT_WARN_IMAGE;
    public static final Icon PORT_UNKNOWN_ICON = SkinConstants.PORT_UNKNOWN_IMAGE;
    public static final Icon PORT_LOOP_DOWN_ICON = SkinConstants.PORT_LOOP_DOWN_IMAGE;
    public static final Icon PORT_TOG_ICON = SkinConstants.PORT_TOGGLE_IMAGE;
    public static final Icon SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_IMAGE;
    public static final Icon DISK_DEV_INACTIVE_ICON = SkinConstants.DISK_DEVICE_INACTIVE_IMAGE;
    public static final Icon DISK_DEV_ICON = SkinConstants.DISK_DEVICE_IMAGE;
    public static final Icon DISK_DEV_ICON_GOOD = SkinConstants.DISK_DEVICE_GOOD;
    public static final Icon DISK_DEV_ICON_UNKNOWN = SkinConstants.DISK_DEVICE_UNKNOWN;
    public static final Icon DISK_DEV_ICON_WARN = SkinConstants.DISK_DEVICE_WARN;
    public static final Icon DISK_DEV_ICON_BAD = SkinConstants.DISK_DEVICE_BAD;
    public static final Icon DISK_DEV_INACTIVE_DISABLE_ICON = SkinConstants.DISK_DEVICE_INACTIVE_DISABLE_IMAGE;
    public static final Icon DISK_DEV_DISABLE_ICON = SkinConstants.DISK_DEVICE_DISABLE_IMAGE;
    public static final Icon TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_IMAGE;
    public static final Icon CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_IMAGE;
    public static final Icon LUN_ICON = SkinConstants.LUN_IMAGE;
    public static final Icon PROTO_HOST_ICON = SkinConstants.HOST_UNK_IMAGE;
    public static final Icon PROTO_ADAPTER_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
    public static final Icon PROTO_PORT_ICON = SkinConstants.PORT_UNKNOWN_IMAGE;
    public static final Icon PROTO_SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_UNK_IMAGE;
    public static final Icon PROTO_DISK_DEV_ICON = SkinConstants.DISK_DEVICE_UNK_IMAGE;
    public static final Icon PROTO_TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_UNK_IMAGE;
    public static final Icon PROTO_CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_UNKNOWN_IMAGE;
    public static final Icon PROTO_LUN_ICON = SkinConstants.LUN_UNK_IMAGE;

    /**
     * Codes 0 to 9 are real node kinds and 10 to 17 their proto variants. The numbers are used as
     * offsets into m_Icons (type - 1 and type - PROTO_HOST), so renumbering them changes which
     * icon is chosen.
     */
    public static final int ROOT_NODE = 0;
    public static final int HOST_NODE = 1;
    public static final int HBA_NODE = 2;
    public static final int PORT_NODE = 3;
    public static final int TARGET_NODE = 4;
    public static final int SAFTE_DEVICE = 5;
    public static final int DRIVE_DEVICE = 6;
    public static final int TAPE_DEVICE = 7;
    public static final int CDROM_DEVICE = 8;
    public static final int LUN_NODE = 9;

    public static final int PROTO_HOST = 10;
    public static final int PROTO_ADAPTER = 11;
    public static final int PROTO_PORT = 12;
    public static final int PROTO_SAFTE_DEVICE = 13;
    public static final int PROTO_DRIVE_DEVICE = 14;
    public static final int PROTO_TAPE_DEVICE = 15;
    public static final int PROTO_CDROM_DEVICE = 16;
    public static final int PROTO_LUN = 17;
    public static final int UNKNOWN = 18;
    public static final int MULTI_ADAPTER = 19;

    private String m_Name;
    private int m_iObjectType = 0;
    private Icon m_Icon = null;
    private Object m_Obj = null;
    private boolean m_IsToggle = false;
    private String m_ToolTipString = null;
    private Color m_ChangeColor = null;

    /**
     * The order matters. The constructor's proto path reads index type - 1, so HOST_NODE (1) maps
     * to slot 0, the host icon, and LUN_NODE (9) maps to slot 8, the LUN icon. getDefaultIcon
     * reads index type - PROTO_HOST instead.
     */
    static final Icon m_Icons[] = {PROTO_HOST_ICON, PROTO_ADAPTER_ICON,
                                   PROTO_PORT_ICON, PROTO_DISK_DEV_ICON,
                                   PROTO_SAFTE_DEV_ICON, PROTO_DISK_DEV_ICON,
                                   PROTO_TAPE_DEV_ICON, PROTO_CDROM_DEV_ICON,
                                   PROTO_LUN_ICON};

    /**
     * Every other constructor funnels into this one, so all type-to-icon rules live here. The
     * tooltip and change color start null and the toggle flag starts false.
     */
    public iSCSITreeNode(String name,
            Object data, int type, boolean is_ProtoHost) {

        // The data object becomes the DefaultMutableTreeNode user object and is also kept in
        // m_Obj. setObject later changes only m_Obj.
        super( data);

        Trace.traceAt( Trace.LEVEL_MEM, "in iSCSITreeNode");

        // A null name is stored as "Unknown", so toString never returns null.
        setName( name);

        Trace.traceAt( Trace.LEVEL_TRACE, "--> iSCSITreeNode Created (" +
                            name + "," + type + ")");

        m_iObjectType = type;
        m_ToolTipString = null;
        m_Obj = data;
        // Proto nodes skip the switch. For any type other than UNKNOWN, the index type - 1 must
        // fall in 0 to 8, so the code must be HOST_NODE through LUN_NODE. ROOT_NODE (0) or a proto
        // code such as PROTO_HOST (10) would index outside the array and throw
        // ArrayIndexOutOfBoundsException.
        if( is_ProtoHost) {
            if( m_iObjectType == UNKNOWN) {
                m_Icon = null;
            } else {
                // For example, PORT_NODE (3) gives index 2, which is PROTO_PORT_ICON.
                m_Icon = m_Icons[m_iObjectType - 1];
            }
            Trace.traceAt( Trace.LEVEL_MEM, "out iSCSITreeNode Proto created");
            return;
        }
        switch( m_iObjectType) {
            case ROOT_NODE:
                m_Icon = ROOT_ICON;
                break;

            case HOST_NODE:
                m_Icon = HOST_ICON;
                break;

            case HBA_NODE:
                m_Icon = ADAP_GOOD_ICON;
                break;

            case PORT_NODE:
                m_Icon = PORT_GOOD_ICON;
                break;

            // Targets and drives start with the "good" disk icon. getDefaultIcon returns the
            // disabled disk icon for the same two types.
            case TARGET_NODE:
            case DRIVE_DEVICE:
                m_Icon = DISK_DEV_ICON_GOOD;
                break;

            case SAFTE_DEVICE:
                m_Icon = SAFTE_DEV_ICON;
                break;

            case TAPE_DEVICE:
                m_Icon = TAPE_DEV_ICON;
                break;

            case CDROM_DEVICE:
                m_Icon = CDROM_DEV_ICON;
                break;

            case LUN_NODE:
                m_Icon = LUN_ICON;
                break;

            case UNKNOWN:
                m_Icon = null;
                break;

            case MULTI_ADAPTER:
                m_Icon = null;
                break;

            // Codes with no case here, such as proto codes 10 to 17 passed with is_ProtoHost
            // false, leave m_Icon null.
            default:
                break;
        }
        Trace.traceAt( Trace.LEVEL_MEM, "out iSCSITreeNode created");
    }


    public iSCSITreeNode( String name,
                          FullHost host,
                          boolean is_ProtoHost) {

        // Java overload resolution picks this constructor for a FullHost argument and fixes the
        // type to HOST_NODE. The delegated constructor has already traced its own in/out pair, so
        // the trace lines below log a second pair after the node is fully built.
        this( name, host, HOST_NODE, is_ProtoHost);

        Trace.traceAt( Trace.LEVEL_MEM, "in iSCSITreeNode");

        Trace.traceAt( Trace.LEVEL_MEM, "out iSCSITreeNode created");
    }


    public iSCSITreeNode( String name,
                          SuperHBA hba,
                          boolean is_ProtoHost) {

        // A SuperHBA becomes an HBA_NODE, while a plain HBA (next constructor) becomes a
        // PORT_NODE.
        this( name, hba, HBA_NODE, is_ProtoHost);

        Trace.traceAt( Trace.LEVEL_MEM, "in iSCSITreeNode");

        Trace.traceAt( Trace.LEVEL_MEM, "out iSCSITreeNode created");
    }


    public iSCSITreeNode( String name,
                          HBA hba,
                          boolean is_ProtoHost) {

        this( name, hba, PORT_NODE, is_ProtoHost);

        Trace.traceAt( Trace.LEVEL_MEM, "in iSCSITreeNode");

        Trace.traceAt( Trace.LEVEL_MEM, "out iSCSITreeNode created");
    }


    public iSCSITreeNode( String name,
                          Target target,
                          boolean is_ProtoHost) {

        this( name, target, TARGET_NODE, is_ProtoHost);

        Trace.traceAt( Trace.LEVEL_MEM, "in iSCSITreeNode");

        Trace.traceAt( Trace.LEVEL_MEM, "out iSCSITreeNode created");
    }


    public iSCSITreeNode( String name,
                          LUN lun,
                          boolean is_ProtoHost) {

        this( name, lun, LUN_NODE, is_ProtoHost);

        Trace.traceAt( Trace.LEVEL_MEM, "in iSCSITreeNode");

        Trace.traceAt( Trace.LEVEL_MEM, "out iSCSITreeNode created");
    }


    /**
     * The name serves as both the display label and the data object. Root nodes are never proto,
     * so the switch assigns ROOT_ICON.
     */
    public static iSCSITreeNode createRoot( String name) {
        return new iSCSITreeNode( name, name, ROOT_NODE, false);
    }


    public String getName() {
        return m_Name;
    }


    public void setName( String name) {
        if( name == null) {
            m_Name = "Unknown";
        } else {
            m_Name = name;
        }
    }

    /**
     * JTree renders a node through toString, so the tree shows the stored name rather than the
     * user object.
     */
    public String toString() {
        return m_Name;
    }

    /**
     * The parameter order differs from the main constructor: the type comes second and the data
     * third. userObj must be a String or null, because any other class makes the cast throw
     * ClassCastException.
     */
    public iSCSITreeNode( Object userObj,
            int objectType,
            Object Obj,
            boolean is_ProtoHost) {

        this( (String) userObj, Obj, objectType, is_ProtoHost);
    }

    public void setToolTipText( String toolTipString) {
        m_ToolTipString = toolTipString;
    }

    public Color getChangeColor() {
        return m_ChangeColor;
    }

    public void setChangeColor(Color changeColor) {
        m_ChangeColor = changeColor;
    }

    public String getToolTipText() {
        return m_ToolTipString;
    }

    /**
     * Clears the icon and data references before the superclass finalizer runs. It logs the type
     * code so memory traces can show which kind of node was reclaimed.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt( Trace.LEVEL_MEM, "in iSCSITreeNode.finalize()");
        Trace.traceAt( Trace.LEVEL_MEM, "iSCSITreeNode type:  " +
                            m_iObjectType + ".");
        m_Icon = null;
        m_Obj = null;

        super.finalize(); //       invoke finalizer on superclass.
        Trace.traceAt( Trace.LEVEL_MEM, "out iSCSITreeNode.finalize()");
    }

    public Icon getIcon() {
        return m_Icon;
    }

    /**
     * Rebuilds the icon purely from the type code and ignores any icon set through setIcon. For
     * real types it mirrors the constructor, except for targets and drives.
     */
    public Icon getDefaultIcon() {
        Icon defaultIcon = null;
        switch( m_iObjectType) {
            case ROOT_NODE:
                defaultIcon = ROOT_ICON;
                break;

            case HOST_NODE:
                defaultIcon = HOST_ICON;
                break;

            case HBA_NODE:
                defaultIcon = ADAP_GOOD_ICON;
                break;

            case PORT_NODE:
                defaultIcon = PORT_GOOD_ICON;
                break;

            case TARGET_NODE:
            case DRIVE_DEVICE:
                defaultIcon = DISK_DEV_DISABLE_ICON;
                break;

            case SAFTE_DEVICE:
                defaultIcon = SAFTE_DEV_ICON;
                break;

            case TAPE_DEVICE:
                defaultIcon = TAPE_DEV_ICON;
                break;

            case CDROM_DEVICE:
                defaultIcon = CDROM_DEV_ICON;
                break;

            case LUN_NODE:
                defaultIcon = LUN_ICON;
                break;

            case UNKNOWN:
            case MULTI_ADAPTER:
                defaultIcon = null;
                break;

            default:
                // Proto codes are offset from PROTO_HOST. For example, PROTO_PORT (12) gives index
                // 2, which is PROTO_PORT_ICON. Codes outside 10 to 18 would index past the
                // nine-entry table.
                defaultIcon = m_Icons[m_iObjectType- PROTO_HOST];
                break;
        }
        return defaultIcon;
    }


    /**
     * Replaces the icon chosen at construction, for example to show a status. getDefaultIcon gives
     * the per-type icon back.
     */
    public void setIcon( Icon icon) {
        m_Icon = icon;
    }


    public int getType() {
        return m_iObjectType;
    }

    public Object getObject() {
        return m_Obj;
    }

    /**
     * Changes only m_Obj. The DefaultMutableTreeNode user object set at construction keeps its
     * original value.
     */
    public void setObject( Object obj) {
        m_Obj = obj;
    }

    public boolean isToggle() {
        return m_IsToggle;
    }

    public void setToggle( boolean isToggle) {
        m_IsToggle = isToggle;
    }
}
