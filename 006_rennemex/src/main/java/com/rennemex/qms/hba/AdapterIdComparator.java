package com.rennemex.qms.hba;

import java.util.Comparator;

/**
 * Orders adapters by adapter number, lowest first; null adapters sort last.
 */
public class AdapterIdComparator implements Comparator
{
	public int compare(Object obj1, Object obj2)
	{
		if (obj1 == null)
			return (obj2 == null) ? 0 : 1;
		if (obj2 == null)
			return -1;
		return ((Adapter) obj1).getAdapterNumber() - ((Adapter) obj2).getAdapterNumber();
	}
}
