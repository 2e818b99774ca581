package com.rennemex.qms.iscsi.com;

import com.rennemex.util.Trace;

import java.util.Comparator;

/**
 * Implements a Comparator for the Com Queue based on the priority field.
 *
 */
public class ComPriorityComparator implements Comparator
{
	/**
	 * Creates a ComPriorityComparator.
	 */
	public ComPriorityComparator()
	{
		super();
		Trace.traceAt(Trace.LEVEL_MEM, "In ComPriorityComparator");
		Trace.traceAt(Trace.LEVEL_MEM, "Out ComPriorityComparator");
	}

	/**
	 * Compare method.
	 *
	 * @param o1 First object
	 * @param o2 Second object
	 * @return   1 if o2 should be before o1,
	 *		    -1 if o2 should be after o1,
	 *		     0 if they are equal.
	 */
	public int compare(Object o1, Object o2)
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In ComPriorityComparator.compare()");
		int iCompare = 0; // 0=> Equal

		// Order is reversed so higher priority values sort first: comparing priorities 2 and 1
		// gives -1, which places the 2 ahead. Arguments that are not Com throw ClassCastException.
		if (((Com) o1).getPriority() < ((Com) o2).getPriority())
		{
			iCompare = 1;
		}
		else if (((Com) o1).getPriority() > ((Com) o2).getPriority())
		{
			iCompare = -1;
		}
		else
		{
			iCompare = 0; // 0=> Equal
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComPriorityComparator.compare(), " + "Returns:  " + iCompare + ".");
		return iCompare;
	}

}
