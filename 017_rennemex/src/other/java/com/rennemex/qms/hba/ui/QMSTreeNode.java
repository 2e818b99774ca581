package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * QMSTreeNode extends DefaultMutableTreeNode with a type enumeration and a object 
 * reference for associating a device with this node.  Storage of this enumeration 
 * allowes easy storage and retrieval of the QMS tree object type without requiring    
 * object (class) level comparisons.
 * <P>
 * It also allows specification of the node's icon.  Default icons are part of this classes 
 * definition.
 * 
 */
public class QMSTreeNode extends DefaultMutableTreeNode implements UpdateFibreNVRAM
{
	// Default Icons
	/** App static node constant */
	final public static Icon ROOT_ICON = SkinConstants.EARTH_IMAGE;
	/** Host node constant */
	final public static Icon HOST_ICON = SkinConstants.HOST_IMAGE;
	/** Host ping node constant */
	final public static Icon HOST_PING_ICON = SkinConstants.HOST_PING_IMAGE;
	/** Adapter node constant */
	final public static Icon ADAP_GOOD_ICON = SkinConstants.ADAPTER_GOOD_IMAGE;
	final public static Icon ADAP_BAD_ICON = SkinConstants.ADAPTER_BAD_IMAGE;
	final public static Icon ADAP_WARN_ICON = SkinConstants.ADAPTER_WARN_IMAGE;
	final public static Icon ADAP_UNKNOWN_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
	final public static Icon ADAP_LOOP_DOWN_ICON = SkinConstants.ADAPTER_LOOP_DOWN_IMAGE;
	final public static Icon ADAP_TOG_ICON = SkinConstants.ADAPTER_TOGGLE_IMAGE;
	final public static Icon ADAP_BEACON_TOG_ICON = SkinConstants.ADAPTER_BEACON_TOGGLE_IMAGE;
	final public static Icon ADAP_BEACON_GOOD_ICON = SkinConstants.ADAPTER_BEACON_GOOD_IMAGE;
	final public static Icon ADAP_BEACON_BAD_ICON = SkinConstants.ADAPTER_BEACON_BAD_IMAGE;
	final public static Icon ADAP_BEACON_WARN_ICON = SkinConstants.ADAPTER_BEACON_WARN_IMAGE;
	final public static Icon ADAP_BEACON_UNKNOWN_ICON = SkinConstants.ADAPTER_BEACON_UNKNOWN_IMAGE;
	final public static Icon ADAP_BEACON_LOOP_DOWN_ICON = SkinConstants.ADAPTER_BEACON_LOOP_DOWN_IMAGE;
	/** SAFTE Slot node constant */
	final public static Icon SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_IMAGE;
	/** HD Slot node constant */
	final public static Icon DISK_DEV_ICON = SkinConstants.DISK_DEVICE_IMAGE;
	final public static Icon DISK_DEV_INACTIVE_ICON = SkinConstants.DISK_DEVICE_INACTIVE_IMAGE;
	final public static Icon DISK_DEV_INACTIVE_DISABLE_ICON = SkinConstants.DISK_DEVICE_INACTIVE_DISABLE_IMAGE;
	final public static Icon DISK_DEV_DISABLE_ICON = SkinConstants.DISK_DEVICE_DISABLE_IMAGE;
	/** Tape Slot node constant */
	final public static Icon TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_IMAGE;
	final public static Icon TAPE_DEV_INACTIVE_ICON = SkinConstants.TAPE_DEVICE_INACTIVE_IMAGE;
	final public static Icon TAPE_DEV_INACTIVE_DISABLE_ICON = SkinConstants.TAPE_DEVICE_INACTIVE_DISABLE_IMAGE;
	final public static Icon TAPE_DEV_DISABLE_ICON = SkinConstants.TAPE_DEVICE_DISABLE_IMAGE;
	/** CDROM Slot node constant */
	final public static Icon CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_IMAGE;
	/** LUN Slot node constant */
	final public static Icon LUN_ICON = SkinConstants.LUN_IMAGE;

	/** Unkonwn Host Icon */
	final public static Icon PROTO_HOST_ICON = SkinConstants.HOST_UNK_IMAGE;
	/** UnkonwnAdapter Icon */
	final public static Icon PROTO_ADAPTER_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
	/** Unkonwn SAFTE Slot Icon */
	final public static Icon PROTO_SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_UNK_IMAGE;
	/** Unkonwn HD Slot Icon */
	final public static Icon PROTO_DISK_DEV_ICON = SkinConstants.DISK_DEVICE_UNK_IMAGE;
	/** Unkonwn Tape Slot Icon*/
	final public static Icon PROTO_TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_UNK_IMAGE;
	/** Unkonwn CDROM Slot Icon */
	final public static Icon PROTO_CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_UNKNOWN_IMAGE;
	/** Unkonwn LUN Icon */
	final public static Icon PROTO_LUN_ICON = SkinConstants.LUN_UNK_IMAGE;

	// Object Types
	public final static int ROOT = 0;
	/**
	 * The type values are used directly in switches and as array offsets, so changing a number
	 * changes which icon a node gets.
	 */
	public final static int HOST = 1;
	public final static int ADAPTER = 2;
	public final static int SAFTE_DEVICE = 3;
	public final static int DRIVE_DEVICE = 4;
	public final static int TAPE_DEVICE = 5;
	public final static int CDROM_DEVICE = 6;
	public final static int LUN = 7;

	/**
	 * PROTO_HOST..PROTO_LUN (8..14) must stay contiguous and in the same order as m_Icons, because
	 * the default branches index m_Icons by type minus PROTO_HOST.
	 */
	public final static int PROTO_HOST = 8;
	public final static int PROTO_ADAPTER = 9;
	public final static int PROTO_SAFTE_DEVICE = 10;
	public final static int PROTO_DRIVE_DEVICE = 11;
	public final static int PROTO_TAPE_DEVICE = 12;
	public final static int PROTO_CDROM_DEVICE = 13;
	public final static int PROTO_LUN = 14;
	public final static int UNKNOWN = 15;
	/**
	 * MULTI_ADAPTER and UNKNOWN must keep their own cases; falling into default would give indexes
	 * 8 and 7 past PROTO_HOST, outside the 7-entry m_Icons.
	 */
	public final static int MULTI_ADAPTER = 16;

	// Class members
	private int m_iObjectType = 0;
	private Icon m_Icon = null;
	private Object m_Obj = null;
	private boolean m_IsToggle = false;
	private String m_ToolTipString = null;
	private Color m_ChangeColor = null;
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = null;

	// Array of Icons assigned to node by type
	static final Icon[] m_Icons =
	{ PROTO_HOST_ICON, PROTO_ADAPTER_ICON, PROTO_SAFTE_DEV_ICON,
			PROTO_DISK_DEV_ICON, PROTO_TAPE_DEV_ICON, PROTO_CDROM_DEV_ICON,
			PROTO_LUN_ICON };

	/**
	 * QMSTreeNode constructor. Does not allow you to set the node's icon.  Selects
	 * icon based on object type. 
	 * 
	 * @param userObj
	 *            User object to be added to default tree node.
	 * @param objectType
	 *            Int representing object type.  Used internally to select
	 *            default icons.
	 * @param Obj
	 *            Generic object reference to add to the node.
	 * 
	 */
	public QMSTreeNode(Object userObj, int objectType, Object Obj)
	{
		// The node is built before the icon is chosen; the object type and object reference are
		// stored first because the switch below reads them.
		super(userObj);

		// Looked up once here so that update() can resolve the adapter's subsystem description
		// without a further lookup.
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
		Trace.traceAt(600, "in QMSTreeNode");
		m_ToolTipString = null;
		m_iObjectType = objectType;
		m_Obj = Obj;

		// Find the icon type
		switch (m_iObjectType)
		{
		case ROOT:
			m_Icon = ROOT_ICON;
			break;

		case HOST:
			m_Icon = HOST_ICON;
			break;

		// Only a FibreAdapter is registered, so it can call update() on this node; finalize()
		// deregisters it. Other adapter objects get the icon but no updates.
		case ADAPTER:
			m_Icon = ADAP_GOOD_ICON;
			if (m_Obj instanceof FibreAdapter)
			{
				FibreAdapter tFibreAdapter = (FibreAdapter) m_Obj;
				tFibreAdapter.register(this);
			}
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

		case UNKNOWN:
			m_Icon = null;
			break;
		case MULTI_ADAPTER: // no icon
			m_Icon = null;
			break;	
		default:
			// Example: PROTO_TAPE_DEVICE (12) - PROTO_HOST (8) = 4, which selects
			// PROTO_TAPE_DEV_ICON. A type below 0 or above 16 throws
			// ArrayIndexOutOfBoundsException.
			m_Icon = m_Icons[m_iObjectType - PROTO_HOST];
			break;
		}
		Trace.traceAt(600, "out QMSTreeNode created");
	}

	/**
	 * Only ADAPTER nodes react. For them m_Obj must be an Adapter, or the cast throws
	 * ClassCastException.
	 */
	public void update(FibreNVRAM tFibreNVRAM)
	{
		if (m_iObjectType == ADAPTER)
		{
			Adapter adap = (Adapter) m_Obj;
			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs
					.findAdapterSubSystemID(adap.getSubSystemDeviceID(), adap
							.getSubSystemVendorID());
			Trace.traceAt(900, new StringBuffer("Got adapterSubSystemID:  ")
					.append(adapterSubSystemID).append(".").toString());

			// With no match for the device and vendor IDs, the existing tooltip is left as it was,
			// which may still be null.
			if (adapterSubSystemID != null)
			{
				Trace.traceAt(900, new StringBuffer("Got the display Name:  ")
						.append(adapterSubSystemID.getDisplayName()).append(
								".").toString());
				this.setToolTipText(adapterSubSystemID.getDescription());
			}
		}

	}

	public void setToolTipText(String toolTipString)
	{
		m_ToolTipString = toolTipString;
	}

	public Color getChangeColor()
	{
		return m_ChangeColor;
	}

	public void setChangeColor(Color changeColor)
	{
		m_ChangeColor = changeColor;
	}

	public String getToolTipText()
	{
		return m_ToolTipString;
	}

	/**
	 * QMSTreeNode class finalizer. Releases references and deregisters from
	 * the adapter.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600, "in QMSTreeNode.finalize()");
		Trace.traceAt(600, new StringBuffer("QMSTreeNode type:  ").append(
				m_iObjectType).append(".").toString());

		m_Icon = null;
		// Deregistration uses whatever object is held at this point. setObject() never registers
		// or deregisters, so registration follows the object passed to the constructor.
		if (m_Obj instanceof FibreAdapter)
		{
			FibreAdapter tFibreAdapter = (FibreAdapter) m_Obj;
			tFibreAdapter.deregister(this);
		}
		m_Obj = null;
		super.finalize();
		Trace.traceAt(600, "out QMSTreeNode.finalize()");
	}

	/**
	 * Return the icon associated with this node.
	 * 
	 * @return m_Icon Return current icon.
	 */
	public Icon getIcon()
	{
		return m_Icon;
	}

	/**
	 * Return the icon associated with the node's type.
	 * 
	 * @return defaultIcon Return original icon.
	 */
	public Icon getDefaultIcon()
	{
		Icon defaultIcon = null;

		switch (m_iObjectType)
		{
		case ROOT:
			defaultIcon = ROOT_ICON;
			break;

		case HOST:
			defaultIcon = HOST_ICON;
			break;

		case ADAPTER:
			defaultIcon = ADAP_GOOD_ICON;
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
		case MULTI_ADAPTER: // no icon
		case UNKNOWN:
			defaultIcon = null;
			break;

		// Same offset rule as the constructor: only PROTO_HOST..PROTO_LUN reach this branch
		// without going out of bounds.
		default:
			defaultIcon = m_Icons[m_iObjectType - PROTO_HOST];
			break;
		}

		return defaultIcon;
	}

	/**
	 * Explicitly set this nodes icon.
	 * 
	 * @param icon
	 *            Allows you to explicitly set the nodes icon.
	 */
	public void setIcon(Icon icon)
	{
		m_Icon = icon;
	}

	/**
	 * Return the type of object associated with this node.
	 * 
	 * @return m_iObjectType Return current object type.
	 */
	public int getType()
	{
		return m_iObjectType;
	}

	/**
	 * Get the object reference associated with this node.
	 * 
	 * @return m_Obj Return a reference to the object extension of this node.
	 */
	public Object getObject()
	{
		return m_Obj;
	}

	/**
	 * Set the object reference associated with this node.
	 * 
	 * @param obj
	 *            new object reference value.
	 */
	public void setObject(Object obj)
	{
		// Does not register the new object with a FibreAdapter, and does not deregister the old
		// one.
		m_Obj = obj;
	}

	/**
	 * Return the toggle state of this node.
	 * 
	 * @return m_IsToggle Return toggle state.
	 */
	public boolean isToggle()
	{
		return m_IsToggle;
	}

	/**
	 * Set the toggle state of this node.
	 * 
	 * @param isToggle
	 *            toggle state.
	 */
	public void setToggle(boolean isToggle)
	{
		m_IsToggle = isToggle;
	}
}
