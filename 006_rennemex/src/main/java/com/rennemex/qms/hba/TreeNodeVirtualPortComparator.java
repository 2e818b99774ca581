package com.rennemex.qms.hba;

import com.rennemex.qms.hba.ui.QMSTreeNode;

import java.util.Comparator;

public class TreeNodeVirtualPortComparator implements Comparator
{
	/**
	 * Compares its two arguments for order.  Returns a negative integer,
     * zero, or a positive integer as the first argument is less than, equal
     * to, or greater than the second.
	*/
	public int compare(Object obj1, Object obj2)
	{
		QMSTreeNode dev1 = (QMSTreeNode)obj1;
		QMSTreeNode dev2 = (QMSTreeNode)obj2;
		int iValue=0;
		
		// Null nodes sort after non-null ones.
		if (dev1 == null)
			iValue = 1;
		else if (dev2 == null)
			iValue = -1;
		else   
		{
			FibreAdapter adp1 = (FibreAdapter)dev1.getObject();
			FibreAdapter adp2 = (FibreAdapter)dev2.getObject();
			// The Linux check uses the first adapter's host. On Linux, when neither port ID is
			// "00-00-00", ordering is by port ID string; otherwise it is by ascending adapter
			// number.
			Host host = adp1.getHost();
         if (host.isLinuxHost() &&
          		!adp1.getPortID().equalsIgnoreCase("00-00-00") && 
          		!adp2.getPortID().equalsIgnoreCase("00-00-00"))
         {
	      return adp1.getPortID().compareTo(adp2.getPortID());
         }
         else
         {
			if (adp1.getAdapterNumber() == adp2.getAdapterNumber())
				iValue = 0;
			else if (adp1.getAdapterNumber() > adp2.getAdapterNumber())
				iValue = 1;
			else
				iValue = -1;
         }
		}
		return iValue;
    }
}
