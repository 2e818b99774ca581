/*
 * Swing tree node for a hierarchy of root, hosts, adapters, ports, devices and LUNs. The
 * constructor takes a display object for DefaultMutableTreeNode, an integer type code and a
 * backing object, and picks a starting icon from the type code; host nodes pick between a local
 * and a remote icon. Adapter and port nodes backed by a FibreAdapter register themselves with it,
 * update(FibreNVRAM) can later set their tooltip from a sub-system ID lookup, and finalize
 * deregisters them. Icon, tooltip, change colour, toggle flag and backing object are plain mutable
 * fields, and getDefaultIcon recomputes the type's icon without regard to setIcon.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class QMSTreeNode
extends DefaultMutableTreeNode
implements UpdateFibreNVRAM
{
    /**
     * Of the root icons, the constructor only ever picks ROOT_ICON; the warning and error
     * variants, like the other status variants below, reach a node only through setIcon.
     */
    public static final Icon ROOT_ICON = SkinConstants.EARTH_IMAGE;
    public static final Icon ROOT_WARNING_ICON = SkinConstants.EARTH_WARNING_IMAGE;
    public static final Icon ROOT_ERROR_ICON = SkinConstants.EARTH_ERROR_IMAGE;

    public static final Icon HOST_ICON = SkinConstants.HOST_IMAGE;
    public static final Icon HOST_PING_ICON = SkinConstants.HOST_PING_IMAGE;
    public static final Icon HOST_WARNING_ICON = SkinConstants.HOST_WARNING_IMAGE;
    public static final Icon HOST_WARNING_PING_ICON = SkinConstants.HOST_WARNING_PING_IMAGE;
    public static final Icon HOST_ERROR_ICON = SkinConstants.HOST_ERROR_IMAGE;
    public static final Icon HOST_ERROR_PING_ICON = SkinConstants.HOST_ERROR_PING_IMAGE;

    public static final Icon HOST_LOCALHOST_ICON = SkinConstants.HOST_LOCALHOST_IMAGE;
    public static final Icon HOST_LOCALHOST_PING_ICON = SkinConstants.HOST_LOCALHOST_PING_IMAGE;
    public static final Icon HOST_LOCALHOST_WARNING_ICON = SkinConstants.HOST_LOCALHOST_WARNING_IMAGE;
    public static final Icon HOST_LOCALHOST_WARNING_PING_ICON = SkinConstants.HOST_LOCALHOST_WARNING_PING_IMAGE;
    public static final Icon HOST_LOCALHOST_ERROR_ICON = SkinConstants.HOST_LOCALHOST_ERROR_IMAGE;
    public static final Icon HOST_LOCALHOST_ERROR_PING_ICON = SkinConstants.HOST_LOCALHOST_ERROR_PING_IMAGE;

    public static final Icon ADAP_GOOD_ICON = SkinConstants.ADAPTER_GOOD_IMAGE;
    public static final Icon ADAP_BAD_ICON = SkinConstants.ADAPTER_BAD_IMAGE;
    public static final Icon ADAP_WARN_ICON = SkinConstants.ADAPTER_WARN_IMAGE;
    public static final Icon ADAP_UNKNOWN_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;

    public static final Icon PORT_GOOD_ICON = SkinConstants.PORT_GOOD_IMAGE;
    public static final Icon PORT_BAD_ICON = SkinConstants.PORT_BAD_IMAGE;
    public static final Icon PORT_WARN_ICON = SkinConstants.PORT_WARN_IMAGE;
    public static final Icon PORT_UNKNOWN_ICON = SkinConstants.PORT_UNKNOWN_IMAGE;
    public static final Icon PORT_LOOP_DOWN_ICON = SkinConstants.PORT_LOOP_DOWN_IMAGE;
    public static final Icon PORT_SFP_ICON = SkinConstants.PORT_SFP_IMAGE;
    public static final Icon PORT_TOG_ICON = SkinConstants.PORT_TOGGLE_IMAGE;

    public static final Icon PORT_BEACON_TOG_ICON = SkinConstants.PORT_BEACON_TOGGLE_IMAGE;
    public static final Icon PORT_BEACON_GOOD_ICON = SkinConstants.PORT_BEACON_GOOD_IMAGE;
    public static final Icon PORT_BEACON_BAD_ICON = SkinConstants.PORT_BEACON_BAD_IMAGE;
    public static final Icon PORT_BEACON_WARN_ICON = SkinConstants.PORT_BEACON_WARN_IMAGE;
    public static final Icon PORT_BEACON_UNKNOWN_ICON = SkinConstants.PORT_BEACON_UNKNOWN_IMAGE;
    public static final Icon PORT_BEACON_LOOP_DOWN_ICON = SkinConstants.PORT_BEACON_LOOP_DOWN_IMAGE;
    public static final Icon PORT_BEACON_SFP_ICON = SkinConstants.PORT_BEACON_SFP_IMAGE;

    public static final Icon SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_IMAGE;
    public static final Icon SAFTE_BEACON_DEV_ICON = SkinConstants.SAFTE_BEACON_DEVICE_IMAGE;

    public static final Icon DISK_DEV_ICON = SkinConstants.DISK_DEVICE_IMAGE;
    public static final Icon DISK_BEACON_DEV_ICON = SkinConstants.DISK_BEACON_DEVICE_IMAGE;
    public static final Icon DISK_DEV_INACTIVE_ICON = SkinConstants.DISK_DEVICE_INACTIVE_IMAGE;
    public static final Icon DISK_BEACON_DEV_INACTIVE_ICON = SkinConstants.DISK_BEACON_DEVICE_INACTIVE_IMAGE;
    public static final Icon DISK_DEV_INACTIVE_DISABLE_ICON = SkinConstants.DISK_DEVICE_INACTIVE_DISABLE_IMAGE;
    public static final Icon DISK_BEACON_DEV_INACTIVE_DISABLE_ICON = SkinConstants.DISK_BEACON_DEVICE_INACTIVE_DISABLE_IMAGE;
    public static final Icon DISK_DEV_DISABLE_ICON = SkinConstants.DISK_DEVICE_DISABLE_IMAGE;
    public static final Icon DISK_BEACON_DEV_DISABLE_ICON = SkinConstants.DISK_BEACON_DEVICE_DISABLE_IMAGE;

    public static final Icon TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_IMAGE;
    public static final Icon TAPE_BEACON_DEV_ICON = SkinConstants.TAPE_BEACON_DEVICE_IMAGE;
    public static final Icon TAPE_DEV_INACTIVE_ICON = SkinConstants.TAPE_DEVICE_INACTIVE_IMAGE;
    public static final Icon TAPE_BEACON_DEV_INACTIVE_ICON = SkinConstants.TAPE_BEACON_DEVICE_INACTIVE_IMAGE;
    public static final Icon TAPE_DEV_INACTIVE_DISABLE_ICON = SkinConstants.TAPE_DEVICE_INACTIVE_DISABLE_IMAGE;
    public static final Icon TAPE_BEACON_DEV_INACTIVE_DISABLE_ICON = SkinConstants.TAPE_BEACON_DEVICE_INACTIVE_DISABLE_IMAGE;
    public static final Icon TAPE_DEV_DISABLE_ICON = SkinConstants.TAPE_DEVICE_DISABLE_IMAGE;
    public static final Icon TAPE_BEACON_DEV_DISABLE_ICON = SkinConstants.TAPE_BEACON_DEVICE_DISABLE_IMAGE;

    public static final Icon CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_IMAGE;
    public static final Icon LUN_ICON = SkinConstants.LUN_IMAGE;
    /**
     * MENLO nodes reuse the SAFTE device image, and PROTO_MENLO_ICON likewise reuses the unknown
     * SAFTE image.
     */
    public static final Icon MENLO_ICON = SkinConstants.SAFTE_DEVICE_IMAGE;

    public static final Icon PROTO_HOST_ICON = SkinConstants.HOST_UNK_IMAGE;
    public static final Icon PROTO_ADAPTER_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
    /**
     * Prototype port nodes show the same unknown-adapter image as prototype adapter nodes.
     */
    public static final Icon PROTO_PORT_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
    public static final Icon PROTO_SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_UNK_IMAGE;
    public static final Icon PROTO_DISK_DEV_ICON = SkinConstants.DISK_DEVICE_UNK_IMAGE;
    public static final Icon PROTO_TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_UNK_IMAGE;
    public static final Icon PROTO_CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_UNKNOWN_IMAGE;
    public static final Icon PROTO_LUN_ICON = SkinConstants.LUN_UNK_IMAGE;
    public static final Icon PROTO_MENLO_ICON = SkinConstants.SAFTE_DEVICE_UNK_IMAGE;

    /**
     * PROTO_HOST through PROTO_MENLO (10 to 18) must stay contiguous and in the same order as HOST
     * through MENLO (1 to 9), because m_Icons is indexed by the type minus PROTO_HOST.
     */
    public static final int ROOT                 = 0;
    public static final int HOST                 = 1;
    public static final int ADAPTER              = 2;
    public static final int PORT                 = 3;
    public static final int SAFTE_DEVICE         = 4;
    public static final int DRIVE_DEVICE         = 5;
    public static final int TAPE_DEVICE          = 6;
    public static final int CDROM_DEVICE         = 7;
    public static final int LUN                  = 8;
    public static final int MENLO                = 9;
    public static final int PROTO_HOST           = 10;
    public static final int PROTO_ADAPTER        = 11;
    public static final int PROTO_PORT           = 12;
    public static final int PROTO_SAFTE_DEVICE   = 13;
    public static final int PROTO_DRIVE_DEVICE   = 14;
    public static final int PROTO_TAPE_DEVICE    = 15;
    public static final int PROTO_CDROM_DEVICE   = 16;
    public static final int PROTO_LUN            = 17;
    public static final int PROTO_MENLO          = 18;
    public static final int UNKNOWN              = 19;
    public static final int MULTI_ADAPTER        = 20;

    /**
     * Overwritten by the constructor, so ROOT here is only the value before construction finishes.
     */
    private int     m_iObjectType   = ROOT;
    private Icon    m_Icon          = null;
    private Object   m_Obj     = null;
    private boolean m_IsToggle      = false;
    private String m_ToolTipString = null;
    private Color  m_ChangeColor   = null;
    /**
     * Looked up once per node from the shared instance and read only in update.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Nine entries whose order must match PROTO_HOST..PROTO_MENLO. For example, PROTO_TAPE_DEVICE
     * is 15, and 15 - 10 = 5 selects PROTO_TAPE_DEV_ICON.
     */
    static final Icon[]  m_Icons  =
        {
        // indexed by object type - PROTO_HOST
        PROTO_HOST_ICON, PROTO_ADAPTER_ICON, PROTO_PORT_ICON, PROTO_SAFTE_DEV_ICON,
        PROTO_DISK_DEV_ICON, PROTO_TAPE_DEV_ICON, PROTO_CDROM_DEV_ICON, PROTO_LUN_ICON,
        PROTO_MENLO_ICON
    };

    /**
     * userObj becomes the tree node's user object, while Obj is the model object the node stands
     * for. For a HOST type, Obj must be a non-null Host, or the cast and the isLocalHost call fail
     * here.
     */
    public QMSTreeNode( Object userObj, int objectType, Object Obj)  {

            super(userObj);

            Trace.traceAt(Trace.LEVEL_MEM, "in QMSTreeNode");

            m_ToolTipString = null;
            m_iObjectType = objectType;
            m_Obj = Obj;

            switch(m_iObjectType) {
                case ROOT:
                    m_Icon = ROOT_ICON;
                    break;
                case HOST:
                    Host host = (Host)Obj;
                    if (false == host.isLocalHost()) {
                        m_Icon = HOST_ICON;
                    }
                    else {
                        m_Icon = HOST_LOCALHOST_ICON;
                    }
                    break;
                case ADAPTER:
                    m_Icon = ADAP_GOOD_ICON;
                    // Only a FibreAdapter is registered, so other Adapter implementations behind
                    // adapter or port nodes never receive update calls through this path.
                    if (m_Obj instanceof FibreAdapter)
                        ((FibreAdapter)m_Obj).register(this);
                    break;
                case PORT:
                    m_Icon = PORT_GOOD_ICON;
                    if (m_Obj instanceof FibreAdapter)
                        ((FibreAdapter)m_Obj).register(this);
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
                case MENLO:
                    m_Icon = MENLO_ICON;
                    break;
                // UNKNOWN and MULTI_ADAPTER start with no icon, and getIcon returns null until
                // setIcon is called.
                case UNKNOWN:
                    m_Icon = null;
                    break;
                case MULTI_ADAPTER:
                    m_Icon = null;
                    break;
                default:
                    // protos for all.
                    // use array
                    // indexed by object type - PROTO_HOST
                    int iIndex = (m_iObjectType - PROTO_HOST);
                    if(iIndex < m_Icons.length) {
                        m_Icon = m_Icons[m_iObjectType - PROTO_HOST];
                    }
                    else {
                        m_Icon = m_Icons[m_Icons.length -1];
                    }
                    break;
            }

            Trace.traceAt(Trace.LEVEL_MEM, "out QMSTreeNode created");
    }  // public QMSTreeNode( Object userObj, int objectType, Object Obj)

    /**
     * Callback of UpdateFibreNVRAM. The nvram argument is not read; the tooltip comes only from
     * the backing adapter's sub-system device and vendor IDs. For adapter and port nodes, m_Obj
     * must be an Adapter or the cast throws ClassCastException.
     */
    public void update(FibreNVRAM nvram) {

        // Nodes of every other type ignore the callback.
        if(m_iObjectType == ADAPTER || m_iObjectType == PORT) {
            Adapter adapter = (Adapter)m_Obj;
            // The lookup is called with the device ID first and the vendor ID second.
            AdapterSubSystemID adapterSubSystemID =
                m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
                                                             adapter.getSubSystemVendorID());

            Trace.traceAt(Trace.LEVEL_LOW, "Got adapterSubSystemID:  "+adapterSubSystemID+".");
            // With no match, the tooltip keeps whatever value it already had. With a match, the
            // description becomes the tooltip and the display name is only traced.
            if (null != adapterSubSystemID) {
                Trace.traceAt(Trace.LEVEL_LOW, "Got the display Name:  "+adapterSubSystemID.getDisplayName()+".");
                setToolTipText(adapterSubSystemID.getDescription());
            }
        }
    }

    /**
     * Starts as null from the constructor; passing null clears it again.
     */
    public void setToolTipText(String toolTipString)  {
        m_ToolTipString = toolTipString;
    }

    /**
     * Held only for callers. It is null until setChangeColor is called, and nothing in this class
     * reads it.
     */
    public Color getChangeColor()  {
        return(m_ChangeColor);
    }

    public void setChangeColor(Color changeColor)  {
        m_ChangeColor = changeColor;
    }

    public String getToolTipText()  {
        return(m_ToolTipString);
    }

    /**
     * Runs when the garbage collector reclaims the node. The instanceof check is made on m_Obj as
     * it is now, so the deregister call goes to whatever object setObject last stored, for any
     * node type.
     */
    protected void finalize() throws Throwable  {
        Trace.traceAt(Trace.LEVEL_MEM, "in QMSTreeNode.finalize()");
        Trace.traceAt(Trace.LEVEL_MEM, "QMSTreeNode type:  "+m_iObjectType+".");

        if (m_Obj instanceof FibreAdapter)
            ((FibreAdapter)m_Obj).deregister(this);

        m_Icon = null;
        m_Obj = null;

        // The node's own cleanup runs first, then the inherited finalize, then the exit trace.
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out QMSTreeNode.finalize()");
    }

    /**
     * Returns the constructor's choice or the last value given to setIcon, which may be null.
     */
    public Icon getIcon() {
        return(m_Icon);
    }

    /**
     * Icon for the type alone, ignoring any icon set later through setIcon. It mirrors the
     * constructor.
     */
    public Icon getDefaultIcon() {
        // There is no MULTI_ADAPTER case here, so type 20 reaches the default branch: index 10 is
        // at least 9, giving PROTO_MENLO_ICON, whereas the constructor gives null. Negative codes
        // throw just as in the constructor.
        Icon defaultIcon = null;

        switch(m_iObjectType) {
            case ROOT:
                defaultIcon = ROOT_ICON;
                break;
            case HOST:
                // Reads isLocalHost from the current backing object, so after setObject the result
                // follows the new Host; it needs a non-null Host like the constructor does.
                Host host = (Host)m_Obj;
                if( false == host.isLocalHost())
                    defaultIcon = HOST_ICON;
                else
                    defaultIcon = HOST_LOCALHOST_ICON;
                break;
            case ADAPTER:
                defaultIcon = ADAP_GOOD_ICON;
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
            case MENLO:
                defaultIcon = MENLO_ICON;
                break;
            case UNKNOWN:
                defaultIcon = null;
                break;
            default:
                // protos for all.
                // use array
                // indexed by object type - PROTO_HOST
                int iIndex = (m_iObjectType - PROTO_HOST);
                if(iIndex < m_Icons.length) {
                    defaultIcon = m_Icons[m_iObjectType - PROTO_HOST];
                }
                else {
                    defaultIcon = m_Icons[m_Icons.length -1];
                }
                break;
        }
        return(defaultIcon);
    }

    /**
     * Only replaces the displayed icon; getDefaultIcon still returns the type's icon.
     */
    public void setIcon(Icon icon ) {
        m_Icon = icon;
    }

    public int getType() {
        return(m_iObjectType);
    }

    /**
     * The same object the constructor or setObject stored, which update casts to Adapter and
     * finalize may deregister.
     */
    public Object   getObject() {
        return(m_Obj);
    }

    /**
     * Swaps the backing object without registering the new one or deregistering the old one with
     * any FibreAdapter.
     */
    public void setObject(Object obj) {
        m_Obj = obj;
    }

    /**
     * Defaults to false and is only stored and returned here; nothing in this class reads it.
     */
    public boolean isToggle() {
        return(m_IsToggle);
    }

    public void setToggle(boolean isToggle) {
        m_IsToggle = isToggle;
    }
}
