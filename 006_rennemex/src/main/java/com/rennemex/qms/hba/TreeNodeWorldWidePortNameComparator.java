package com.rennemex.qms.hba;

import com.rennemex.qms.hba.ui.QMSTreeNode;

import java.util.Comparator;

public class TreeNodeWorldWidePortNameComparator implements Comparator
{
	/**
	 * Compares its two arguments for order.  Returns a negative integer,
     * zero, or a positive integer as the first argument is less than, equal
     * to, or greater than the second.
	*/
	public int compare(Object obj1, Object obj2)
	{
		int iValue = 0;

		// Null nodes sort last; otherwise port names are ordered by case-sensitive
		// String.compareTo.
		QMSTreeNode dev1 = (QMSTreeNode)obj1;
		QMSTreeNode dev2 = (QMSTreeNode)obj2;
		
		if (dev1 == null)
			iValue = (dev2 == null) ? 0 : 1;
        else if (dev2 == null)
			iValue = -1;
        else
		{
			FibreAdapter adp1 = (FibreAdapter)dev1.getObject();
			FibreAdapter adp2 = (FibreAdapter)dev2.getObject();
			iValue = adp1.getPortName().compareTo(adp2.getPortName());
		}

		return iValue;
    }
}
