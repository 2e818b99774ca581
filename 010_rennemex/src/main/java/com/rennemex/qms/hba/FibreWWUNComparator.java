/*
 * Both arguments are cast to Device, so this comparator suits only collections of devices. Node
 * and port name strings are compared ignoring case, so names differing only in letter case sort as
 * equal, and each call is traced at low level.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.Comparator;

/************************************************
 *
 * Orders devices by node name, then by port name
 *
 ***********************************************/
public class FibreWWUNComparator implements Comparator
{
 
    public FibreWWUNComparator()
    {
        Trace.traceAt( Trace.LEVEL_MEM,
                     "In FibreWWUNComparator");

        Trace.traceAt( Trace.LEVEL_MEM,
                     "Out FibreWWUNComparator");

        return;
    }
 
    public int compare(Object o1, Object o2)
    {
        Trace.traceAt( Trace.LEVEL_LOW,
                       "In FibreWWUNComparator.compare()");

        int iCompare = 0;

        // A nonzero node-name result is final; port names decide only on a tie.
        iCompare = ((Device) o1).getNodeName().compareToIgnoreCase(((Device) o2).getNodeName());

        if(iCompare == 0)
        {
            iCompare = ((Device) o1).getPortName().compareToIgnoreCase(((Device) o2).getPortName());
        }

        Trace.traceAt( Trace.LEVEL_LOW,
                       "Out FibreWWUNComparator.compare(), Returns:  " + iCompare + ".");

        return iCompare;
    }
}
