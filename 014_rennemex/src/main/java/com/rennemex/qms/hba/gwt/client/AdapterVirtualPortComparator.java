/*
 * Orders virtual fibre adapters, with nulls last; every non-null entry must be a FibreAdapter or
 * the cast throws.
 */
package com.rennemex.qms.hba.gwt.client;

import java.util.Comparator;

public class AdapterVirtualPortComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
	    Adapter dev1 = (Adapter) obj1;
	    Adapter dev2 = (Adapter) obj2;
	
	    if (dev1 == null) {
			return 1;
		}
		
		if (dev2 == null) {
			return -1;
		}

		FibreAdapter adp1 = (FibreAdapter) dev1;
		FibreAdapter adp2 = (FibreAdapter) dev2;
		Host host = adp1.getHost();	

		// The host is taken from the first argument only. On Linux with both port IDs non-zero,
		// they compare as strings, e.g. "01-02-00" before "01-0A-00"; otherwise adapter numbers
		// decide.
		if (host.isLinuxHost() &&
			!adp1.getPortID().equalsIgnoreCase("00-00-00") &&
			!adp2.getPortID().equalsIgnoreCase("00-00-00") )
		{			
		return adp1.getPortID().compareTo(adp2.getPortID());
        }
		else if(adp1.getAdapterNumber() == adp2.getAdapterNumber())
        {
              return 0;
        }
        else if(adp1.getAdapterNumber() > adp2.getAdapterNumber())
        {
              return 1;
        }
        return -1;
	}
}
