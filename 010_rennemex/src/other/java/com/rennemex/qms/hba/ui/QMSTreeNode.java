/*
 * Wraps one entry of a Swing tree, such as a host, adapter, port, device or LUN, with an integer
 * type code, a domain object, an icon, a tool tip, a change colour and a toggle flag. The
 * constructor picks the icon from the type code. For ADAPTER or PORT nodes whose object is a
 * FibreAdapter, it registers the node with that adapter. The adapter can then call update, which
 * looks up the adapter's subsystem IDs and stores the matching description as the tool tip.
 * finalize deregisters the node from its FibreAdapter object.
 */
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
 * Class QMSTreeNode.java   This class extends javax.swing.tree.DefaultMutableTreeNode.
 *
 * @see  javax.swing.tree.DefaultMutableTreeNode
 */

public class QMSTreeNode extends DefaultMutableTreeNode implements UpdateFibreNVRAM
{

	public static final Icon ROOT_ICON = SkinConstants.EARTH_IMAGE;
	public static final Icon HOST_ICON = SkinConstants.HOST_IMAGE;
	public static final Icon HOST_PING_ICON = SkinConstants.HOST_PING_IMAGE;
	public static final Icon ADAP_GOOD_ICON = SkinConstants.ADAPTER_GOOD_IMAGE;
	public static final Icon ADAP_BAD_ICON = SkinConstants.ADAPTER_BAD_IMAGE;
	public static final Icon ADAP_WARN_ICON = SkinConstants.ADAPTER_WARN_IMAGE;
	public static final Icon ADAP_UNKNOWN_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
	public static final Icon PORT_GOOD_ICON = SkinConstants.PORT_GOOD_IMAGE;
	public static final Icon PORT_BAD_ICON = SkinConstants.PORT_BAD_IMAGE;
	public static final Icon PORT_WARN_ICON = SkinConstants.PORT_WARN_IMAGE;
	public static final Icon PORT_UNKNOWN_ICON = SkinConstants.PORT_UNKNOWN_IMAGE;
	public static final Icon PORT_LOOP_DOWN_ICON = SkinConstants.PORT_LOOP_DOWN_IMAGE;    
	public static final Icon PORT_TOG_ICON = SkinConstants.PORT_TOGGLE_IMAGE;    	
	public static final Icon PORT_BEACON_TOG_ICON = SkinConstants.PORT_BEACON_TOGGLE_IMAGE;    	
	public static final Icon PORT_BEACON_GOOD_ICON = SkinConstants.PORT_BEACON_GOOD_IMAGE;
	public static final Icon PORT_BEACON_BAD_ICON = SkinConstants.PORT_BEACON_BAD_IMAGE;
	public static final Icon PORT_BEACON_WARN_ICON = SkinConstants.PORT_BEACON_WARN_IMAGE;
	public static final Icon PORT_BEACON_UNKNOWN_ICON = SkinConstants.PORT_BEACON_UNKNOWN_IMAGE;
	public static final Icon PORT_BEACON_LOOP_DOWN_ICON = SkinConstants.PORT_BEACON_LOOP_DOWN_IMAGE;	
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
	public static final Icon PROTO_HOST_ICON = SkinConstants.HOST_UNK_IMAGE;
	/**
	 * The prototype adapter and prototype port icons both reuse the unknown-adapter image, so
	 * PROTO_ADAPTER_ICON, PROTO_PORT_ICON and ADAP_UNKNOWN_ICON all hold the same Icon.
	 */
	public static final Icon PROTO_ADAPTER_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
	public static final Icon PROTO_PORT_ICON = SkinConstants.ADAPTER_UNKNOWN_IMAGE;
	public static final Icon PROTO_SAFTE_DEV_ICON = SkinConstants.SAFTE_DEVICE_UNK_IMAGE;
	public static final Icon PROTO_DISK_DEV_ICON = SkinConstants.DISK_DEVICE_UNK_IMAGE;
	public static final Icon PROTO_TAPE_DEV_ICON = SkinConstants.TAPE_DEVICE_UNK_IMAGE;
	public static final Icon PROTO_CDROM_DEV_ICON = SkinConstants.CDROM_DEVICE_UNKNOWN_IMAGE;
	public static final Icon PROTO_LUN_ICON = SkinConstants.LUN_UNK_IMAGE;

    /**
     * Type codes PROTO_HOST through PROTO_LUN (9 to 16) must stay contiguous and in the same order
     * as m_Icons, because both icon switches index that array by subtracting PROTO_HOST.
     */
    public static final int ROOT				=				0;
    public static final int HOST				=				1;
    public static final int ADAPTER				=				2;
    public static final int PORT				=				3;
    public static final int SAFTE_DEVICE		=				4;
    public static final int DRIVE_DEVICE		=				5;
    public static final int TAPE_DEVICE			=				6;
    public static final int CDROM_DEVICE		=				7;
    public static final int LUN					=				8;
    public static final int PROTO_HOST			=				9;
    public static final int PROTO_ADAPTER		=				10;
    public static final int PROTO_PORT			=				11;
    public static final int PROTO_SAFTE_DEVICE	=				12;
    public static final int PROTO_DRIVE_DEVICE	=				13;
    public static final int PROTO_TAPE_DEVICE	=				14;
    public static final int PROTO_CDROM_DEVICE	=				15;
    public static final int PROTO_LUN			=				16;
	public static final int UNKNOWN				=				17;
    public static final int MULTI_ADAPTER		=				18;
    
	// Private member variables.
	private int						m_iObjectType = ROOT;
	/**
	 * Set from the type code in the constructor; setIcon can replace it later. It is null for
	 * UNKNOWN and MULTI_ADAPTER nodes.
	 */
	private Icon					m_Icon = null;
	private Object					m_Obj = null;
	/**
	 * Only stored and returned by isToggle and setToggle; nothing else in this class reads it.
	 */
	private boolean               	m_IsToggle = false;
	/**
	 * Stays null until setToolTipText or a successful update stores a string, so getToolTipText
	 * can return null.
	 */
	private String		        	m_ToolTipString = null;
	/**
	 * Only held for getChangeColor and setChangeColor; this class never reads it.
	 */
	private Color					m_ChangeColor = null;
	/**
	 * Each node keeps the object returned by AdapterSubSystemIDs.instance(); update uses it to map
	 * subsystem device and vendor IDs to a description.
	 */
	private	AdapterSubSystemIDs 	m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	
	// Icons for the PROTO_* node types, indexed by (node type - PROTO_HOST).
	static final Icon[] m_Icons =
	{
		PROTO_HOST_ICON, PROTO_ADAPTER_ICON, PROTO_PORT_ICON,
		PROTO_SAFTE_DEV_ICON, PROTO_DISK_DEV_ICON,
		PROTO_TAPE_DEV_ICON, PROTO_CDROM_DEV_ICON,
		PROTO_LUN_ICON, 
	};

	/**
	 * userObj goes to DefaultMutableTreeNode as the node's user object, while Obj is kept
	 * separately as the domain object. iObjectType must be one of the type constants: any value
	 * that no case matches reaches the default branch, and a value outside 9 to 16 there falls
	 * outside m_Icons and throws.
	 */
	public QMSTreeNode(Object userObj, int iObjectType, Object Obj)
	{
		super (userObj);
		Trace.traceAt(600, "in QMSTreeNode");
		m_ToolTipString = null;
		m_iObjectType = iObjectType;
		m_Obj = Obj;

		// Determine the image needed for the node type
		switch (m_iObjectType)
		{
			case ROOT	:			m_Icon = ROOT_ICON;										break;
			case HOST	:			m_Icon = HOST_ICON;										break;
			case ADAPTER:			m_Icon = ADAP_GOOD_ICON;
										// Registration lets the FibreAdapter call update on this
										// node later; an ADAPTER node whose object is not a
										// FibreAdapter still gets the icon but is never
										// registered.
										if (m_Obj instanceof FibreAdapter) 							((FibreAdapter)m_Obj).register(this);	break;
			case PORT	:			m_Icon = PORT_GOOD_ICON;
										if (m_Obj instanceof FibreAdapter)							((FibreAdapter)m_Obj).register(this);	break;
			case SAFTE_DEVICE	:	m_Icon = SAFTE_DEV_ICON;								break;
			case DRIVE_DEVICE	:	m_Icon = DISK_DEV_ICON;									break;
			case TAPE_DEVICE	:	m_Icon = TAPE_DEV_ICON;									break;
			case CDROM_DEVICE	:	m_Icon = CDROM_DEV_ICON;								break;
			case LUN			:	m_Icon = LUN_ICON;										break;
			case UNKNOWN		:	m_Icon = null;											break;
			case MULTI_ADAPTER	:	m_Icon = null;											break;
			// Only the PROTO_* codes reach here. For example, PROTO_TAPE_DEVICE is 14, 14 - 9 = 5,
			// and m_Icons[5] is PROTO_TAPE_DEV_ICON.
			default				:	m_Icon = m_Icons[m_iObjectType - PROTO_HOST];			break;
		}

		Trace.traceAt(600, "out QMSTreeNode created");
	}

	/**
	 * Only ADAPTER and PORT nodes respond; every other type returns without change. The nvram
	 * argument is not read; the lookup uses the IDs of the node's own object, which must be an
	 * Adapter for these types or the cast throws.
	 */
	public void update(FibreNVRAM nvram)
	{
		if (m_iObjectType == ADAPTER || m_iObjectType == PORT)
		{
			// Use the adapter's subsystem description as the tool tip
			Adapter adapter = (Adapter)m_Obj;
			AdapterSubSystemID adapterSubSystemID	=	m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), 
																							adapter.getSubSystemVendorID());
			Trace.traceAt(900,"Got adapterSubSystemID:  "+adapterSubSystemID+".");				
			
			// When no subsystem entry matches, the existing tool tip is left as it was rather than
			// cleared.
			if ( adapterSubSystemID != null )
			{
				Trace.traceAt(900,"Got the display Name:  "+adapterSubSystemID.getDisplayName()+".");				
				this.setToolTipText(adapterSubSystemID.getDescription());
			}		
		}
		return;
	}
	
	/**
	 * Stores the text as is, including null; it replaces any description written by update.
	 */
	public void setToolTipText( String toolTipString)
	{
		m_ToolTipString = toolTipString;
		return;		
	}
	
	public Color getChangeColor()
	{
		return m_ChangeColor;		
	}

	public void setChangeColor( Color changeColor)
	{
		m_ChangeColor = changeColor;		
	}
		
	public String getToolTipText()
	{
		return m_ToolTipString;				
	}
		
	/**
	 * Deregisters from whatever object is held at collection time, so an object swapped in by
	 * setObject is the one deregistered. The fields are cleared before the superclass finalizer
	 * runs.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600, "in QMSTreeNode.finalize()");
		Trace.traceAt(600,  "QMSTreeNode type:  "+m_iObjectType+".");
		if (m_Obj instanceof FibreAdapter)
		{
			FibreAdapter adap = (FibreAdapter)m_Obj;
			adap.deregister(this);				
		}	
		m_Icon = null;
		m_Obj = null;
		super.finalize();
		Trace.traceAt(600, "out QMSTreeNode.finalize()");
		return;
	}

	/**
	 * Returns the current icon, which may differ from getDefaultIcon after setIcon.
	 */
	public	Icon getIcon()
	{
		return m_Icon;
	}
	
	/**
	 * Recomputes the icon from the type alone and ignores any icon set through setIcon. It matches
	 * the constructor's choice for every type.
	 */
	public	Icon getDefaultIcon()
	{
		Icon defaultIcon = null;
		
		switch (m_iObjectType)
		{
			case ROOT	:				defaultIcon = ROOT_ICON;									break;
			case HOST	:				defaultIcon = HOST_ICON;									break;
			case ADAPTER:				defaultIcon = ADAP_GOOD_ICON;								break;
			case PORT	:				defaultIcon = PORT_GOOD_ICON;								break;
			case SAFTE_DEVICE	:		defaultIcon = SAFTE_DEV_ICON;								break;
			case DRIVE_DEVICE	:		defaultIcon = DISK_DEV_ICON;								break;
			case TAPE_DEVICE	:		defaultIcon = TAPE_DEV_ICON;								break;
			case CDROM_DEVICE	:		defaultIcon = CDROM_DEV_ICON;								break;
			case LUN			:		defaultIcon = LUN_ICON;										break;
			case UNKNOWN		:		defaultIcon = null;											break;
			case MULTI_ADAPTER	:		defaultIcon = null;											break;
			default				:		defaultIcon = m_Icons[m_iObjectType - PROTO_HOST];			break;
		}
		
		return defaultIcon;
	}
	
	/**
	 * Overrides the constructor's choice without changing the type; getDefaultIcon still returns
	 * the type's icon, so a caller can restore it.
	 */
	public void	setIcon(Icon icon)
	{
		m_Icon = icon;
		return;
	}
	
	/**
	 * The type code is fixed for the node's life, since no setter exists for it.
	 */
	public int getType()
	{
		return m_iObjectType;
	}
	
	public Object getObject()
	{
		return m_Obj;		
	}

	/**
	 * Registration with a FibreAdapter happens only in the constructor; this setter neither
	 * registers with the new object nor deregisters from the old one.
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
	 * Only stores the flag; it does not change the icon.
	 */
	public void setToggle(boolean toggle)
	{
		m_IsToggle = toggle;
	}
		
}
