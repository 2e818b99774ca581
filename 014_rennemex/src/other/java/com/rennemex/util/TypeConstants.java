/*
 * Maps integer device-type codes to display strings fetched through HBAConstants.getString, and
 * back again; in both directions anything unmatched becomes the application type.
 */
package com.rennemex.util;

import com.rennemex.qms.hba.gwt.client.HBAConstants;

public class TypeConstants
{
	public static final int HBA_TYPE = 0;
	public static final int FIBRE_SWITCH_TYPE = 1;
	public static final int IB_SWITCH_TYPE = 2;
	public static final int RAID_TYPE = 3;
	public static final int APPLICATION_TYPE = 4;
	public static final int BRIDGE_FORESTHILL_TYPE = 5;
	
	/**
	 * These strings are fetched once, when the class initializes, so a later change in what
	 * getString returns is not seen here.
	 */
	public static final String HBA_TYPE_STR = HBAConstants.getString("hba");
	public static final String FIBRE_SWITCH_TYPE_STR = HBAConstants.getString("fibre_switch");
	public static final String IB_SWITCH_TYPE_STR = HBAConstants.getString("infiniband");
	public static final String RAID_TYPE_STR = HBAConstants.getString("raid");
	public static final String APPLICATION_TYPE_STR = HBAConstants.getString("application");
	public static final String BRIDGE_FORESTHILL_STR = HBAConstants.getString("bridge_forest_hill");
	
	public static String gettypeString(int type)
	{
		if(type == HBA_TYPE)
		{
			return HBA_TYPE_STR;
		}
		else if(type == FIBRE_SWITCH_TYPE)
		{
			return FIBRE_SWITCH_TYPE_STR;
		}
		else if(type == IB_SWITCH_TYPE)
		{
			return IB_SWITCH_TYPE_STR;
		}
		else if(type == RAID_TYPE)
		{
			return RAID_TYPE_STR;
		}
		else if(type == BRIDGE_FORESTHILL_TYPE)
		{
			return BRIDGE_FORESTHILL_STR;
		}
		else 
		{
			// Code 4 (application) lands here, and so does any unknown value such as -1 or 6.
			return APPLICATION_TYPE_STR;
		}
	}
	
	public static int getTypeValue(String type)
	{
		// If two keys yield the same text, the first match in this order wins, e.g. HBA before
		// fibre switch.
		if(HBA_TYPE_STR.equals(type))
		{
			return HBA_TYPE;
		}
		else if(FIBRE_SWITCH_TYPE_STR.equals(type))
		{
			return FIBRE_SWITCH_TYPE;
		}
		else if(IB_SWITCH_TYPE_STR.equals(type))
		{
			return IB_SWITCH_TYPE;
		}
		else if(RAID_TYPE_STR.equals(type))
		{
			return RAID_TYPE;
		}
		else if(BRIDGE_FORESTHILL_STR.equals(type))
		{
			return BRIDGE_FORESTHILL_TYPE;
		}
		
		// Unrecognised text, including the same words in different case, maps to 4.
		return APPLICATION_TYPE;
	}
}
