/*
 * Orders Map.Entry objects by the fabric handle of their vSAN values, in ascending order. Entries
 * whose value is null sort after all others.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.util.Trace;

import java.util.Comparator;
import java.util.Map;

public class vSANComparator implements Comparator
{
	public vSANComparator()
	{
		Trace.traceAt(Trace.LEVEL_MEM,"In vSANComparator");
		Trace.traceAt(Trace.LEVEL_MEM,"Out vSANComparator");

	}
	
	public int	compare(Object obj1, Object obj2 )
	{
		vSAN		dev1 = (vSAN) ((Map.Entry) obj1).getValue();
		vSAN		dev2 = (vSAN) ((Map.Entry) obj2).getValue();
		
		// Two null values compare as equal. A single null value sorts last whichever side it is
		// on.
		if(dev1 == null )
			return (dev2 == null) ? 0 : 1;
		if(dev2 == null)
			return -1;
		if( dev1.getFabricHandle() == dev2.getFabricHandle() )
			return 0;
		if( dev1.getFabricHandle() > dev2.getFabricHandle())
			return 1;
		else
			return -1;
	}
}
