package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.Comparator;

/**
 *
 *	This Class is used to compare the LoadBalancedLUN objects.  The compare
 *	method can be used to determine which of the objects has a greater number of
 *	devices with which it is associated.  Thus if compare returns a positive
 *	value then the first LoadBalancedLUN is associated to more devices.
 * 
 */
public class LoadBalancedLUNComparator implements Comparator{


	/**
	 * 
	 * This constructor sets up the comparator
	 *
	 */
	public LoadBalancedLUNComparator(){
            Trace.traceAt(Trace.LEVEL_MEM, "In LoadBalancedLUNComparator");
            Trace.traceAt(Trace.LEVEL_MEM, "Out LoadBalancedLUNComparator");
	}
	
	/**
	 *
	 * This method compares the two loadBalancedLUN objects, and then returns the
	 * relative order in which they are.
	 *
         * @param o1 First object that will be list element
         * @param o2 Second object that will be list element
	 * @return int Specifies the relative order of the two list elements
	 * 
	 */
	public int compare(Object o1, Object o2){

            Trace.traceAt(Trace.LEVEL_LOW, "In LoadBalancedLUNComparator.compare()");
            
            // Both counts are non-negative list sizes, so the subtraction cannot overflow. A
            // positive result places the entry with more devices later in an ascending sort.
            int iCompare = 0;
            
            LoadBalancedLUN tmp1 = (LoadBalancedLUN)o1;
            LoadBalancedLUN tmp2 = (LoadBalancedLUN)o2;
		
            //Sort by device count first, then node name, then LUN number
            iCompare = tmp1.getCount() - tmp2.getCount();
            
            if (iCompare == 0) {
                // A tie on device count is broken by the node name of the device that owns each
                // representative LUN, ignoring case.
                iCompare = tmp1.getLunObject().getDevice().getNodeName().compareToIgnoreCase(tmp2.getLunObject().getDevice().getNodeName());
            }
            
            if (iCompare == 0) {
                // The final tie-break is on LUN number; for example, LUN 2 against LUN 5 gives -3,
                // so LUN 2 sorts first.
                iCompare = tmp1.getLun() - tmp2.getLun();
            }
            
            Trace.traceAt(Trace.LEVEL_LOW, "Out LoadBalancedLUNComparator.compare(), Returns:  "+iCompare+".");
		return iCompare;

	}

}
