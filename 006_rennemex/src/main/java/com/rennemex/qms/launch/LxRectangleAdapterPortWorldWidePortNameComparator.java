/*
 * Orders LxRectangle objects by their getName values using compareTo, placing nulls after every
 * non-null entry.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxRectangle;

import java.util.Comparator;

public class LxRectangleAdapterPortWorldWidePortNameComparator implements Comparator{
	public LxRectangleAdapterPortWorldWidePortNameComparator(){
	}
	public int compare( Object obj1, Object obj2 ){
		LxRectangle dev1 = (LxRectangle)obj1;
		LxRectangle dev2 = (LxRectangle)obj2;
		// Two nulls compare as equal.
		if(dev1==null)return (dev2==null) ? 0 : 1;
		if(dev2==null)return -1;
		return dev1.getName().compareTo(dev2.getName());
	}
}
