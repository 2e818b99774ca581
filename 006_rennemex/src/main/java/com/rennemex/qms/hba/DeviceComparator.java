package com.rennemex.qms.hba;

import java.util.Comparator;

/**
 * Orders devices by port name; null devices sort after all others.
 */
public class DeviceComparator implements Comparator
{
	public int compare(Object obj1, Object obj2)
	{
		Device dev1 = (Device) obj1;
		Device dev2 = (Device) obj2;

		if (dev1 == null)
		{
			return 1;
		}
		if (dev2 == null)
		{
			return -1;
		}
		return dev1.getPortName().compareTo(dev2.getPortName());
	}
}
