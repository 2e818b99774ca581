package com.rennemex.qms.iscsi.com;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;

import java.util.Collections;
import java.util.LinkedList;

/**
 * This class holds a queue of Com objects.
 *
 *
 */
public class ComQueue
{
	/**
	 * Hard cap on queued entries. Only insertAndWait and insert check it; insertFirst and
	 * insertLast do not.
	 */
	static public final int MAX_QUEUE_SIZE = 256;
	
	/**
	 * Rejection needs more than this many matching requests already queued, so up to this value
	 * plus one entries of the same request can be present.
	 */
	static public final int MAX_SAME_ENTRY_IN_QUEUE = iSCSIConstants.getExtInt(
			"iscsi.rpcthread.com.queue.max.same.entry");  // Max number of same entry in queue before rejection
	
	/**
	 * Milliseconds to wait between checks for a response.
	 */
	static public final int MAX_MSG_WAIT_TIME = 50; // Timer in Milliseconds 

	/**
	 *	LinkedList to hold Com objects.
	 */
	private LinkedList m_ComLinkedList = null;
	
	/**
	 * Comparator object.
	 */
	private ComPriorityComparator m_ComPriorityComparator = null;
	
	/**
	 * Host String Name. 
	 */
	private String m_HostName = ""; //Host Name	
	
	/**
	 * Creates a Com Queue.
	 */
	public ComQueue(String hostName)
	{
		super();
		
		Trace.traceAt(Trace.LEVEL_LOW, "in ComQueue");

		m_ComLinkedList = new LinkedList();
		m_ComPriorityComparator = new ComPriorityComparator();
		
		m_HostName = hostName;
		Trace.traceAt(Trace.LEVEL_LOW, "out ComQueue created");		
	}

	/**
	 * Inserts a Com at the front of the queue.  
	 * After inserting the Com, the calling thread waits for a response.
	 *
	 * @param com Com to insert.
	 * @param ms Milliseconds to wait for a response, 0 to wait without timeout.
	 * @return Com that passed in,  but the output will be set.
	 */
	public Com insertAndWait(ComThread comThread, Com com, long ms) throws InterruptedException
	{
		// Forces the urgent priority 2 and the synchronous flag, puts the Com at the head, then
		// polls until it has an error code or an output object. Returns null when com is null or
		// the queue is full. On timeout it returns the Com with error code 503.
		Trace.traceAt(Trace.LEVEL_LOW, "In ComQueue.insertAndWait");
		long end = 0;
		if (com != null)
		{
			// Check to see that queue is not full
			if (getCount() < MAX_QUEUE_SIZE)
			{
				// Check to see that synchronous is set, and that priority is urgent
				if (com.getPriority() != Com.HIGH_PRIORITY)
					com.setPriority(Com.HIGH_PRIORITY);
				if (com.getSync() == false)
					com.setSync(true);

				synchronized (m_ComLinkedList) // Synchronize Access
				{
					if (exceededNumSameEntry(com) == false)
					{
						// Add Com to top (urgent) of queue
						m_ComLinkedList.addFirst(com);
						// Wakes the worker. setWork synchronizes on the worker thread, so that
						// thread must already be assigned.
						comThread.setWork(true); // wake up
					}
					else
					{
							Trace.warn("Exceeded Max Number of Same Entry in Queue (" + MAX_SAME_ENTRY_IN_QUEUE + 
								") Request (" + com.getRequest() + ") for host " + m_HostName);
							com = null;
					}
				}

				// Wait for response
				end = System.currentTimeMillis();
				// Deadline, e.g. now 10000 and ms 2000 gives 12000. The check runs only between
				// waits, so the timeout can run over by up to one MAX_MSG_WAIT_TIME.
				end = end + ms;

				// Completion is signalled only through the Com itself: any nonzero error code or a
				// non-null output object ends the wait.
				while (com != null && com.getErrorCode() == 0 && com.getOutputObject() == null)
				{
					//
					// Check for Timeout 
					// A timeout of 0 never expires
					if (ms != 0)
					{
						if (System.currentTimeMillis() > end)
						{
							// We didn't receive a message in the specified period...
							// Issue warning and return Com with error code 503 (Service Unavailable)...
							Trace.warn("Timeout processing message!");
							com.setErrorCode(Com.ERROR_TIMEOUT);
							break;
						}
					}
					
					// Wait for a maximum of MAX_MSG_WAIT_TIME Milliseconds
					synchronized (this)
					{
						// Waits on this queue's monitor. A notify on it ends the wait early;
						// otherwise the loop checks again after 50 ms. An interrupt propagates as
						// InterruptedException.
						wait(MAX_MSG_WAIT_TIME);
					}
				}
			}
			else
			{
				Trace.warn("The Com Queue is Full, Unable to insert Com!"); // Warning
				com = null;
			}
		}
		else
		{
			Trace.warn("Invalid Com, Unable to insert!");  // Warning
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComQueue.insertAndWait Returns:  " + com + ".");

		return com;
	}

	/**
	 * If the Queue's size is greater than MAX_SAME_ENTRY_IN_QUEUE, then look for entries of the same request that are in the Queue.
	 * If the count is greater than MAX_SAME_ENTRY_IN_QUEUE, then return TRUE.
	 * Otherwise return FALSE.
	 * 
	 * @param com	request to be inserted in Queue
	 * @return TRUE	Absolutely Exceeded number of same request in queue
	 * @return FALSE	OK to insert
	 */
	public boolean exceededNumSameEntry(Com com)
	{
		// Counting is skipped until the list holds more than MAX_SAME_ENTRY_IN_QUEUE items, since
		// a smaller list cannot exceed the limit. Callers hold the list lock while this runs, and
		// matches are by request number only.
		boolean haveExceeded = false;
		int thisRpcRequest = com.getRequest();
		int numThisRpcRequest = 0;
		
		if (m_ComLinkedList.size() > MAX_SAME_ENTRY_IN_QUEUE)
		{
			Object CurrentComQueue[] = m_ComLinkedList.toArray();
			
			for (int i = 0; i < CurrentComQueue.length; i++)
			{
				if (CurrentComQueue[i] != null)
				{
					if (((Com)CurrentComQueue[i]).getRequest() == thisRpcRequest)
						numThisRpcRequest++;
				}
			}
			if (numThisRpcRequest > MAX_SAME_ENTRY_IN_QUEUE)
				haveExceeded = true;
		}
			
		return haveExceeded;
	}
	
	/**
	 * Insert a Com into the queue.  Uses the com's priority.
	 *
	 * @param com Com to insert.
	 * @return true if Com was inserted.
	 */
	public synchronized boolean insert(Com com)
	{
		boolean bInserted = false;

		Trace.traceAt(Trace.LEVEL_LOW, "In ComQueue.insert");

		if (com != null)
		{
			// Check to see if the queue is full
			// Make sure asynchronous is set
			
			if (getCount() < MAX_QUEUE_SIZE)
			{
				// Entries placed by insert are always asynchronous; only insertAndWait queues
				// synchronous ones.
				if (com.getSync())
				{
					com.setSync(false);
				}
				
				synchronized (m_ComLinkedList)
				{
					if (exceededNumSameEntry(com) == false)
					{
						// Add the Com then sort the Queue
						m_ComLinkedList.addLast(com);
						// Collections.sort is stable, so entries of equal priority keep their
						// insertion order. The list therefore runs highest priority first, then
						// first in, first out.
						Collections.sort(m_ComLinkedList, m_ComPriorityComparator);
						bInserted = true;
					}
					else
					{
						Trace.warn("Exceeded Max Number of Same Entry in Queue (" + MAX_SAME_ENTRY_IN_QUEUE + 
								") Request (" + com.getRequest() + ") for host " + m_HostName);
					}
				}
			}
			else
			{
				Trace.warn("The Com Queue is Full, Unable to insert Com!"); // Warning
			}
		}
		else
		{
			Trace.warn("Invalid Com, Unable to insert!"); // Warning
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComQueue.insert Returns:  " + bInserted + ".");

		return bInserted;
	}

	/**
	 * Insert a Com into the queue at end with out the urgent priority.
	 *
	 * @param com Com to insert.
	 */
	public void insertLast(Com com)
	{
		boolean bInserted = false;

		// Unlike insert, this and insertFirst do not change the sync flag or priority, do not
		// sort, and do not check MAX_QUEUE_SIZE. Only the same-request limit applies.
		Trace.traceAt(Trace.LEVEL_LOW, "In ComQueue.insertLast");

		if (com != null)
		{
			synchronized (m_ComLinkedList)
			{
				if (exceededNumSameEntry(com) == false)
					m_ComLinkedList.addLast(com);
				else
				{
					Trace.warn("Exceeded Max Number of Same Entry in Queue (" + MAX_SAME_ENTRY_IN_QUEUE + 
						") Request (" + com.getRequest() + ") for host " + m_HostName);
				}
			}
		}
		else
		{
			Trace.warn("Invalid Com, Unable to insert!"); // Warning
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComQueue.insertLast");
	}

	/**
	 * Insert a Com into the queue at front with out the urgent priority.
	 *
	 * @param com Com to insert.
	 */
	public void insertFirst(Com com)
	{
		boolean bInserted = false;

		Trace.traceAt(Trace.LEVEL_LOW, "In ComQueue.insertFirst");

		if (com != null)
		{
			synchronized (m_ComLinkedList)
			{
				if (exceededNumSameEntry(com) == false)
					m_ComLinkedList.addFirst(com);
				else
				{
					Trace.warn("Exceeded Max Number of Same Entry in Queue (" + MAX_SAME_ENTRY_IN_QUEUE + 
						") Request (" + com.getRequest() + ") for host " + m_HostName);
				}
			}
		}
		else
		{
			Trace.warn("Invalid Com, Unable to insert!"); // Warning
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComQueue.insertFirst");
	}
	
	/**
	 * Removes the Com from the queue, if it exists.
	 *
	 * @param com Com to remove.
	 * @return true if Com is removed.
	 */
	public boolean remove(Com com)
	{
		boolean bRemoved = false;

		Trace.traceAt(Trace.LEVEL_LOW, "In ComQueue.remove");
		if (com != null)
		{
			synchronized (m_ComLinkedList)
			{
				bRemoved = m_ComLinkedList.remove(com);
			}
		}
		else
		{
			Trace.warn("Invalid Com, Unable to remove!"); // Warning
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComQueue.remove");

		return bRemoved;
	}

	/**
	 * Removes all the Com from the queue, of the same type.
	 *
	 * @param com Com to remove.
	 * @return true if Com are removed.
	 */
	public boolean removeAllOfType(Com com)
	{
		boolean bRemoved = false;

		Trace.traceAt(Trace.LEVEL_LOW, "In ComQueue.removeAllOfType");

		if (com != null)
		{
			int thisRpcRequest = com.getRequest();
			
			synchronized (m_ComLinkedList)
			{
				// Removal walks a snapshot array, so changing the list does not disturb the
				// iteration. Each matching snapshot element triggers one remove, so duplicates are
				// all removed. The result is true if anything was removed.
				Object CurrentComQueue[] = m_ComLinkedList.toArray();
				
				for (int i = 0; i < CurrentComQueue.length; i++)
				{
					if (CurrentComQueue[i] != null)
					{
						if (((Com)CurrentComQueue[i]).getRequest() == thisRpcRequest)
							bRemoved |= m_ComLinkedList.remove((Com)CurrentComQueue[i]);
					}
				}				
			}
		}
		else
		{
			Trace.warn("Invalid Com, Unable to remove!"); // Warning
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComQueue.removeAllOfType");

		return bRemoved;
	}
	
	/**
	 * Returns the first Com in the queue, without removing it.
	 *
	 * @return Com at the beginning of the queue; throws NoSuchElementException if the queue is empty.
	 */
	public Com peek()
	{
		Com com = null;

		Trace.traceAt(Trace.LEVEL_LOW, "In ComQueue.peek");

		synchronized (m_ComLinkedList)
		{
			com = (Com) m_ComLinkedList.getFirst();
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComQueue.peek Returns:  " + com + ".");

		return com;
	}

	/**
	 * Returns the number of Com's in the queue
	 *
	 * @return The number of Com's in the queue.
	 */
	public int getCount()
	{
		int iSize = 0;

		Trace.traceAt(Trace.LEVEL_LOW, "In ComQueue.getCount");

		synchronized (m_ComLinkedList)
		{
			iSize = m_ComLinkedList.size();
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComQueue.getCount Returns:  " + iSize + ".");

		return iSize;
	}

	/**
	 * Removes and returns the first Com in the queue.
	 * Throws NoSuchElementException if the queue is empty.
	 *
	 * @return First Com in queue.
	 */
	public Com getCom()
	{
		Com com = null;

		Trace.traceAt(Trace.LEVEL_LOW, "In ComQueue.getCom");

		synchronized (m_ComLinkedList)
		{
			com = (Com) m_ComLinkedList.removeFirst();
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComQueue.getCom Returns:  " + com + ".");

		return com;
	}

	/**
	 * Clear the queue.
	 */
	public void clear()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In ComQueue.clear");

		synchronized (m_ComLinkedList) // Synchronize Access
		{
			m_ComLinkedList.removeAll(m_ComLinkedList);
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComQueue.clear");
	}

	/**
	 * This overrides the finalize method and clears the ComQueue.
	 */
	protected void finalize() throws Throwable
	{
		int iSize = 0;

		Trace.traceAt(Trace.LEVEL_MEM, "In ComQueue.finalize");
		iSize = m_ComLinkedList.size();

		if (iSize > 0)
		{
			for (int i = 0; i < iSize; i++)
			{
				Trace.traceAt(Trace.LEVEL_MEM, "Removing Com ComQueue.finalize");
				m_ComLinkedList.removeFirst();
			}
		}

		m_ComPriorityComparator = null;
		m_ComLinkedList = null;

		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "Out ComQueue.finalize");
	}

}
