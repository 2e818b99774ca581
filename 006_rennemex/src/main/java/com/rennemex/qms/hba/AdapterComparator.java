package com.rennemex.qms.hba;

import java.util.Comparator;

/**
 * Orders adapters by serial number, so the ports of one physical adapter sort together, then by
 * adapter number; null adapters sort last.
 */
public class AdapterComparator implements Comparator
{
	public int compare(Object obj1, Object obj2)
	{
		Adapter adapter1 = (Adapter) obj1;
		Adapter adapter2 = (Adapter) obj2;

		if (adapter1 == null)
		{
			return adapter2 == null ? 0 : 1;
		}
		if (adapter2 == null)
		{
			return -1;
		}
		int iResult = adapter1.getSerialNumber().compareToIgnoreCase(adapter2.getSerialNumber());
		if (iResult != 0)
		{
			return iResult;
		}
		return adapter1.getAdapterNumber() - adapter2.getAdapterNumber();
	}
}
