package com.rennemex.qms.hba;

import java.util.Comparator;

/**
 * Orders the ports of an adapter by their QoS value, lowest first; null
 * entries sort last.
 */
public class AdapterQoSComparator implements Comparator
{
	public int compare(Object obj1, Object obj2)
	{
		if (obj1 == null)
			return (obj2 == null) ? 0 : 1;
		if (obj2 == null)
			return -1;
		return ((FibreAdapter) obj1).getQoS() - ((FibreAdapter) obj2).getQoS();
	}
}
