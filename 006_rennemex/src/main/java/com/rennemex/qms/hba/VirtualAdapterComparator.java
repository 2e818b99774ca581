package com.rennemex.qms.hba;

import java.util.Comparator;

public class VirtualAdapterComparator implements Comparator {


    /**
     * Compares its two arguments for order.  Returns a negative integer,
     * zero, or a positive integer as the first argument is less than, equal
     * to, or greater than the second.
     */
    public int compare(Object obj1, Object obj2) {
	
	Adapter dev1 = (Adapter)obj1;
	Adapter dev2 = (Adapter)obj2;
	
	// Null adapters sort last; otherwise the order is ascending by adapter number.
	if (dev1 == null) {
	    return 1;
	} else if (dev2 == null) {
	    return -1;
	} else        if (dev1.getAdapterNumber() == dev2.getAdapterNumber()) {
	    return 0;
	} else if (dev1.getAdapterNumber() > dev2.getAdapterNumber()) {
	    return 1;
	} else if (dev1.getAdapterNumber() < dev2.getAdapterNumber()) {
	    return -1;
	} else {
	    return 0;
	}
    }
}
