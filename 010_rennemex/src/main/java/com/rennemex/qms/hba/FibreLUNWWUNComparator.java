/*
 * Both arguments are cast to LUN, so this comparator suits only collections of LUNs. The sign of
 * the result comes from subtracting the LUN numbers, and equal numbers fall back to comparing the
 * owning devices' port names ignoring case, with each call traced at low level.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.Comparator;

/************************************************
 *
 * Orders LUNs by LUN number, then by device port name
 *
 ***********************************************/
public class FibreLUNWWUNComparator implements Comparator
{
 
    public FibreLUNWWUNComparator()
    {
        Trace.traceAt( Trace.LEVEL_MEM,
                     "In FibreLUNWWUNComparator");

        Trace.traceAt( Trace.LEVEL_MEM,
                     "Out FibreLUNWWUNComparator");

        return;
    }
 
    public int compare(Object o1, Object o2)
    {

        Trace.traceAt( Trace.LEVEL_LOW,
                       "In FibreLUNWWUNComparator.compare()");

        int iCompare = 0;

        // Example: LUNs 3 and 5 give -2, so 3 sorts first; when both are 3, the port names decide.
        iCompare = ((LUN) o1).getLun();
        iCompare -= ((LUN) o2).getLun();

        if(iCompare == 0)
        {
            iCompare = ((LUN) o1).getDevice().getPortName().compareToIgnoreCase(((LUN) o2).getDevice().getPortName());
        }

        Trace.traceAt( Trace.LEVEL_LOW,
                       "Out FibreLUNWWUNComparator.compare(), Returns:  " + iCompare + ".");

        return iCompare;
    }

}
