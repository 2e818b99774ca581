package com.rennemex.qms.hba.com;

import com.rennemex.util.Trace;

import java.util.Comparator;

/**
 * An implementation of a comparator for the com's.  Sorting will place
 * the most important commands 1st.
 */
public class ComPriorityComparator implements Comparator
{
    /**
     * Create a new com-priority comparator for use in sorting the
     * task queue.
     */
    public ComPriorityComparator()
    {
        super();

        Trace.traceAt( Trace.LEVEL_MEM, "In ComPriorityComparator" );

        Trace.traceAt( Trace.LEVEL_MEM, "Out ComPriorityComparator" );
    }

    /**
     * Compare two com passed in.
     *
     * @param obj1    The first object reference to compare.
     * @param obj2    The second object reference to compare.
     *
     * @return 0 if they have the same priority.
     *         < 0 if object1 has the higher priority.
     *         > 0 if object1 has the lower priority.
     */
    public int compare( Object obj1, Object obj2 )
    {
        // The order is reversed: a higher priority value sorts first, e.g. HIGH (2) before LOW
        // (0).
        int iCompare = 0;

        Trace.traceAt( Trace.LEVEL_LOW, "In ComPriorityComparator.compare()" );

        // Equal priorities give 0, so a stable sort keeps equal Coms in arrival order. An argument
        // that is not a Com throws ClassCastException.
        if( ((Com) obj1).getPriority() < ((Com) obj2).getPriority() )
            iCompare = 1;
        else if( ((Com) obj1).getPriority() > ((Com) obj2).getPriority() )
            iCompare = -1;
        else
            iCompare = 0;

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComPriorityComparator.compare(), " +
                            "Returns:  " + iCompare + "." );

        return( iCompare );
    }
}
