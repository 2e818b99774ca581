/*
 * Orders FibreAdapter objects by comparing their port name strings, and puts a null adapter after
 * a non-null one.
 */
package com.rennemex.qms.hba;

import java.util.Comparator;

public class WorldWidePortNameComparator implements Comparator
{

	public WorldWidePortNameComparator()
	{
		super();
	}

	public int compare(Object ob1, Object ob2)
	{
		FibreAdapter e1 = (FibreAdapter) ob1;
		FibreAdapter e2 = (FibreAdapter) ob2;

		if (e1 == null)
		{
			return 1;
		}
		else if (e2 == null)
		{
			return -1;
		}
		else
		{
			return e1.getPortName().compareTo(e2.getPortName());
		}
	}
}
