/*
 * Holds one add or delete of a TRMap and renders it as a zonecreate or zonedelete command text
 * with the zoning name, then both WWNs and the TR port, each delimited and joined by "; ".
 */
package com.rennemex.qms.fabric.propertyDialogs.TRMappings;

import com.rennemex.device.fcfabric.TRMap;

public class MappingChange
{
	public static final int ADD_MAPPING =  1;
	public static final int DEL_MAPPING =  2;

	int changeType;
	TRMap mapping;

	public MappingChange(int type, TRMap mapping)
	{
		this.changeType = type;
		this.mapping = mapping;
	}

	public void setChangeType(int changeType)
	{
		this.changeType = changeType;
	}

	public int getChangeType()
	{
		return changeType;
	}

	public void setMapping(TRMap mapping)
	{
		this.mapping = mapping;
	}

	public TRMap getMapping()
	{
		return mapping;
	}

	@Override
	public String toString()
	{
		// Any changeType other than ADD_MAPPING, not just DEL_MAPPING, produces the zonedelete
		// form.
		if(changeType == ADD_MAPPING)
			return "zonecreate \"" + mapping.getZoningName() + "\", \"" + mapping.getWwn1().delimit() + "; " + mapping.getWwn2().delimit() + "; " + mapping.getTrPort().delimit() + "\"";
		else
			return "zonedelete \"" + mapping.getZoningName() + "\", \"" + mapping.getWwn1().delimit() + "; " + mapping.getWwn2().delimit() + "; " + mapping.getTrPort().delimit() + "\"";
	}
}
