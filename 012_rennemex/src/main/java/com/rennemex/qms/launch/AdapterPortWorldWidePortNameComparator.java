package com.rennemex.qms.launch;

import java.util.Comparator;

/**
 * Orders adapter ports by world wide port name, the way LxRectangleAdapterPortWorldWidePortNameComparator
 * orders the port rectangles.
 */
public class AdapterPortWorldWidePortNameComparator implements Comparator{
	public int compare( Object obj1, Object obj2 ){
		AdapterPort port1 = (AdapterPort)obj1;
		AdapterPort port2 = (AdapterPort)obj2;
		// Nulls sort after every port; names must be non-null.
		if(port1==null)return 1;
		if(port2==null)return -1;
		return port1.getWWPortName().compareTo(port2.getWWPortName());
	}
}
