package com.rennemex.qms.hba.com;

import com.rennemex.qms.hba.utils.Trace;

import java.util.Comparator;

/**
 * This class is used by the ComQueue
 * in order to determine the order
 * that the data needs to be processed.
 *
 */
public class ComPriorityComparator implements Comparator
{
    /**
     * The comparator holds no state, so one instance can be shared by any number of sorts.
     */
    public ComPriorityComparator()
    {
        Trace.traceAt(600, "In ComPriorityComparator");

        Trace.traceAt(600, "Out ComPriorityComparator");
    }

    /**
     * This is the provided method for comparing two Com's based on their
     * priority, so that higher priorities sort first.
     *
     * @return
     *      <BR> 1  is returned if o1 has a lower priority than o2.
     *      <BR> 0  is returned if both have the same priority.
     *      <BR>-1  is returned if o1 has a higher priority than o2.
     */
    public int compare(Object o1, Object o2)
    {
        int iCompare = 0;

        Trace.traceAt(900, "In ComPriorityComparator.compare()");

        // The order is reversed so that higher priorities sort first. For example, o1 at
        // HIGH_PRIORITY (2) and o2 at LOW_PRIORITY (0) returns -1. Arguments that are not Com
        // objects throw ClassCastException, and null arguments throw NullPointerException.
        if (((Com)o1).getPriority() < ((Com)o2).getPriority())
        {
            iCompare = 1;
        }
        else if (((Com)o1).getPriority() > ((Com)o2).getPriority())
        {
            iCompare = -1;
        }
        else
        {
            iCompare = 0;
        }

        Trace.traceAt(900, "Out ComPriorityComparator.compare(), Returns:  " + iCompare + ".");

        return iCompare;
    }
}
