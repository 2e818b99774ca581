package com.rennemex.qms.hba.com;

import com.rennemex.util.Trace;

import java.util.Collections;
import java.util.LinkedList;

/**
 * This class is used to impliment a priority
 * queue to allow for commands to be processed.
 */
public class ComQueue
{
    /**
     * This value is the max value for the size
     * that will be setup for the processing queue.
     */
    public static final int MAX_QUEUE_SIZE = 4096;

    /**
     * This value is the time the sender of a message
     * waits between checks for a response.
     */
    public static final int MAX_MSG_WAIT_TIME = 50;

    /**
     * This is the linked list representation of
     * the priority queue.
     */
    private LinkedList m_ComLinkedList = null;

    /**
     * This is the priority comparator for the individual
     * requests in order to determine order.
     */
    private ComPriorityComparator m_ComPriorityComparator = null;

    /**
     * Constructor for the ComQueue.
     */
    public ComQueue()
    {
        Trace.traceAt(900, "in ComQueue");

        // Initialize the data members
        m_ComLinkedList = new LinkedList();
        // m_ComLinkedList is the lock for every list access. insert additionally holds this
        // object's monitor, which insertAndWait also uses for its polling wait.
        m_ComPriorityComparator = new ComPriorityComparator();

        Trace.traceAt(900, "out ComQueue created");

    }

    /**
     * This method inserts the Com at the front of the queue with high
     * priority and returns the Com to the caller of this method when
     * the Com has been processed or the timeout has expired.
     * <p>
     * If the Com could not be added due to the queue being full
     * nor does the method return a reason why it couldn't be added.
     *
     * @param com
     *      The Com to add to the queue
     * @return
     *      Null if it cannot be added for any reason.
     *      Otherwise, it will return the processed Com.
     * @exception InterruptedException
     *      Because this method blocks waiting for a result, an InterruptedException exception could be thrown.
     */
    public Com insertAndWait(ComThread comThread, Com com, long timeout) throws InterruptedException
    {
        // Forces HIGH_PRIORITY and sync=true, then puts the Com at the very front without sorting.
        // It therefore runs ahead of everything queued, even MAX_PRIORITY work, until the next
        // insert re-sorts the list and moves MAX_PRIORITY Coms ahead of it.
        boolean bReady = false;

        Trace.traceAt(900, "In ComQueue.insertAndWait");

        // Make sure the Com is a valid Com
        if (com != null)
        {
            // Make sure the queue is not full
            if (getCount() < MAX_QUEUE_SIZE)
            {
                // Make sure it has high priority
                if (com.getPriority() != Com.HIGH_PRIORITY)
                {
                    // A Com queued with MAX_PRIORITY is lowered to HIGH_PRIORITY (2) here.
                    com.setPriority(Com.HIGH_PRIORITY);
                }

                // Make sure is not already a sync process
                if (com.getSync() == false)
                {
                    com.setSync(true);
                }

                // Insert the data at the front of the queue in an orderly manner
                synchronized (m_ComLinkedList)
                {
                    // Insert the command into the queue
                    m_ComLinkedList.addFirst(com);

                    // Set the flag which notifies that work is to be done
                    comThread.setWork(true);
                }

                // Timeout is in milliseconds. A value of 0 disables the timeout check below, so
                // the loop waits until the Com is completed. For example, a timeout of 2000 sets
                // end to now plus 2000.
                long end = System.currentTimeMillis() + timeout;

	                // We need to wait for the Com to either have an output object or an error code.
	            while (!bReady) {
	                // Completion means either a non-zero error code or a non-null output object,
	                // whichever is set first.
	                if (com.getErrorCode() != 0 || com.getOutputObject() != null) {

	                    // We have completed the processing.  Good or bad.
	                    bReady = true;
	                }

	                // Check for a timeout
	                if ( !bReady && (timeout != 0L) && (System.currentTimeMillis() > end ))
	                {
	                    // We have timed out!! set Com error and return.
	                    Trace.warn("Timeout processing message!");

	                    System.out.println("Timeout processing message!");

	                    // The Com is not removed from the queue on timeout and may still be
	                    // processed later. The caller receives it back carrying ERROR_TIMEOUT.
	                    com.setErrorCode(Com.ERROR_TIMEOUT);

	                    // We have completed the processing.  Good or bad.
	                    bReady = true;
	                }

	                // wait requires holding this monitor, otherwise it throws
	                // IllegalMonitorStateException. The wait is capped at MAX_MSG_WAIT_TIME (50
	                // ms), so the loop re-checks about 20 times a second even without a notify.
	                // The monitor is released while waiting, so insert can still enter.
	                synchronized (this)
	                {

	                    wait(MAX_MSG_WAIT_TIME);
	                }
	            }
            }

            // The Queue is full!!
            else
            {
                // On a full queue the Com is not queued and null is returned.
                Trace.warn("The Com Queue is Full, Unable to insert Com!");

                System.out.println("The Com Queue is Full, Unable to insert Com!");

                // Set com to null so it will return null
                com = null;
            }
        }

        // Invalid Com
        else
        {
            Trace.warn("Invalid Com, Unable to insert!");

            System.out.println("Invalid Com, Unable to insert!");

            // Set com to null so it will return null
            com = null;
        }

        Trace.traceAt(900, "Out ComQueue.insertAndWait Returns:  " + com + ".");

        // Return the processed data object
        return com;
    }

    /**
     * This method inserts the Com into the queue based on it's priority
     * and returns immediately.
     * <p>
     * If the Com could not be added due to the queue being full
     * nor does the method return a reason why it couldn't be added.
     *
     * @param com
     *      The Com to add to the queue
     * @return
     *      True if it can be added
     *      false if it cannot be added for any reason.
     */
    public synchronized boolean insert(Com com)
    {
        // Each insert appends the Com and then re-sorts the whole list, which costs O(n log n) for
        // up to 4096 entries. Collections.sort is stable, so Coms of equal priority keep their
        // arrival order. Any Com placed by insertFirst, insertLast or insertAndWait is moved into
        // its priority position by the next sort.
        boolean bInserted = false;

        Trace.traceAt(900, "In ComQueue.insert");

        // Make sure the Com is a valid Com
        if (com != null)
        {
            // Make sure the queue is not full
            if (getCount() < MAX_QUEUE_SIZE)
            {
                // If is a sycn process, set it to false
                if (com.getSync() == true)
                {
                    //Set it to false
                    com.setSync(false);
                }

                // Insert the data in an orderly manner
                synchronized (m_ComLinkedList)
                {
                    // Insert at the end of the queue so not to block
                    m_ComLinkedList.addLast(com);

                    // Sort based on priority
	                Collections.sort(m_ComLinkedList, m_ComPriorityComparator);

                    // Set the flag to say we inserted it!!
                    bInserted = true;
                }
            }

            // The Queue is full!!
            else
            {
                // Returns false with nothing queued. The Com's sync flag has already been left
                // unchanged in this case.
                Trace.warn("The Com Queue is Full, Unable to insert Com!");
            }
        }

        // Invalid Com
        else
        {
            Trace.warn("Invalid Com, Unable to insert!");
        }

        Trace.traceAt(900, "Out ComQueue.insert Returns:  " + bInserted + ".");

        // Return whether or not it was inserted
        return bInserted;
    }

    /**
     * This method insert the Com at the end of the
     * queue to ensure that it completes the processing
     * after everything is processed.
     * <p>
     * NOTE:<BR>
     * The queue size is not checked, so this
     * Com will be placed at the end of the queue anyway.
     *
     * @param com
     *      The Com to add to the queue
     */
    public void insertLast(Com com)
    {
        Trace.traceAt(900, "In ComQueue.insertLast");

        // Make sure the Com is a valid Com
        if (com != null)
        {
            // Insert the data at the end of the queue
            synchronized (m_ComLinkedList)
            {
                // Neither MAX_QUEUE_SIZE nor the priority order is applied, so the list can grow
                // past 4096. Unlike insertAndWait, this does not call setWork.
                m_ComLinkedList.addLast(com);
            }
        }

        // Invalid Com
        else
        {
            Trace.warn("Invalid Com, Unable to insert!");
        }


        Trace.traceAt(900, "Out ComQueue.insertLast");

    }

    /**
     * This method insert the Com at the beginning of the
     * queue to ensure that it completes the processing
     * before anything else is processed.  This is used in special
     * cases in which special processing is required prior to
     * anything else in the queue.
     * <p>
     * NOTE:<BR>
     * The queue size is not checked, so this
     * Com will be placed at the front of the queue anyway.
     *
     * @param com
     *      The Com to add to the queue
     */
    public void insertFirst(Com com)
    {
        Trace.traceAt(900, "In ComQueue.insertFirst");

        // Make sure the Com is a valid Com
        if (com != null)
        {
            // Insert the data at the front of the queue
            synchronized (m_ComLinkedList)
            {
                // The front position lasts only until the next insert re-sorts the list and moves
                // this Com behind any higher-priority Coms.
                m_ComLinkedList.addFirst(com);
            }
        }

        // Invalid Com
        else
        {
            Trace.warn("Invalid Com, Unable to insert!");
        }


        Trace.traceAt(900, "Out ComQueue.insertFirst");

    }

    /**
     * This method remove a specific Com object.
     *
     * @param com
     *      The Com to remove from the queue
     * @return
     *      True if it can be removed
     *      false if it cannot be removed.
     */
    public boolean remove(Com com)
    {
        boolean bRemoved = false;

        Trace.traceAt(900, "In ComQueue.remove");

        // Make sure the Com is a valid Com
        if (com != null)
        {
            // Remove the data object if it is in the queue
            synchronized (m_ComLinkedList)
            {
                // Com does not override equals, so this matches by identity and removes only the
                // first occurrence of the reference.
                bRemoved = m_ComLinkedList.remove(com);
            }
        }

        // Invalid Com
        else
        {
            Trace.warn("Invalid Com, Unable to remove!");
        }

        Trace.traceAt(900, "Out ComQueue.remove");

        // Return whether or not it was removed
        return bRemoved;
    }

    /**
     * This method remove all Coms of a specific Com request type.
     *
     * @param com
     *      The Com whose request type is to be removed from the queue
     * @return
     *      True if any were removed
     *      false if none were removed.
     */
    public boolean removeAllOfType(Com com)
    {
        boolean bRemoved = false;

        Trace.traceAt(900, "In ComQueue.removeAllOfType");

        // Make sure the Com is a valid Com
        if (com != null)
        {
            // Matching uses the request number only. The Com passed in does not itself need to be
            // in the queue.
            int thisRpcRequest = com.getRequest();

            // Get the current com Queue.
            synchronized (m_ComLinkedList)
            {
                Object CurrentComQueue[] = m_ComLinkedList.toArray();

                // Each remove is a linear search, so clearing many matches costs up to n squared
                // comparisons.
                for (int i = 0; i < CurrentComQueue.length; i++)
                {
                   // Check to make sure it is not null
                   if ( (CurrentComQueue[i] != null) &&
                        ((Com)CurrentComQueue[i]).getRequest() == thisRpcRequest
                       )
                   {
                       // Remove the data object from the queue, iterating over
                       // a snapshot array so the list can be modified safely
                       bRemoved |= m_ComLinkedList.remove((Com)CurrentComQueue[i]);
                   }


                }
            }
        }

        // Invalid Com
        else
        {
            Trace.warn("Invalid Com, Unable to remove!");
        }

        Trace.traceAt(900, "Out ComQueue.removeAllOfType");

        // Return whether or not it was removed
        return bRemoved;
    }

    /**
     * This method will only return the next Com in
     * the queue without removing it.
     *
     * @return
     *      Returns a Com object representing
     *      the next object in the queue.
     */
    public Com peek()
    {
        Com com = null;

        Trace.traceAt(900, "In ComQueue.peek");

        // Look at the first Com in the Queue.
        synchronized (m_ComLinkedList)
        {
            // On an empty queue, getFirst throws NoSuchElementException rather than returning
            // null.
            com = (Com)m_ComLinkedList.getFirst();
        }

        Trace.traceAt(900, "Out ComQueue.peek Returns:  " + com + ".");

        // Peek at the next Com in the queue
        return com;
    }

    /**
     * This method will only return the total number of
     * packet in the queue.
     *
     * @return
     *      Returns the total number of objects in the queue
     */
    public int getCount()
    {
        int iSize = -1;

        Trace.traceAt(900, "In ComQueue.getCount");

        // Get the size of the Queue.
        synchronized (m_ComLinkedList)
        {
            iSize = m_ComLinkedList.size();
        }

        Trace.traceAt(900, "Out ComQueue.getCount Returns:  " + iSize + ".");

        // Get the total number of objects in the queue
        return iSize;
    }

    /**
     * This method will remove the next Com in
     * the queue removing it from the the queue.
     *
     * @return
     *      Returns a Com object representing
     *      the next object in the queue.
     */
    public Com getCom()
    {
        Com com = null;

        Trace.traceAt(900, "In ComQueue.getCom");

        // Remove the first Com from the Queue.
        synchronized (m_ComLinkedList)
        {
            // removeFirst throws NoSuchElementException on an empty queue, so a Com is only
            // available when getCount() is above 0.
            com = (Com)m_ComLinkedList.removeFirst();
        }

        Trace.traceAt(900, "Out ComQueue.getCom Returns:  " + com + ".");


        // Return the next Com in the queue
        return com;
    }

    /**
     * This method removes and destroys all Com objects in the
     * queue waiting to be processed.
     */
    public void clear()
    {
        Trace.traceAt(900, "In ComQueue.clear");

        // Remove all of the objects by destroying the link list objects
        synchronized (m_ComLinkedList)
        {
            // Coms removed here are not completed or signalled. A caller still blocked in
            // insertAndWait on one of them returns only on its timeout, or, with timeout 0, only
            // if something else completes the Com.
            m_ComLinkedList.clear();
        }

        Trace.traceAt(900, "Out ComQueue.clear");

    }

    /**
     * This is an overridden finalize method
     * from the Java Object class used to
     * destroy the reference objects it has
     * been working on.
     */
    protected void finalize() throws Throwable
    {
        int iSize = 0;

        Trace.traceAt(600, "In ComQueue.finalize");

        // Destory all of the com objects
        synchronized (m_ComLinkedList)
        {
            // Removing iSize entries one by one leaves the list empty, the same result as clear().
            iSize = m_ComLinkedList.size();

            // Now destroy all of the objects in the list if there are any
            if (iSize > 0)
            {
                // Remove each object
                for ( int i = 0; i < iSize; i++)
                {
                    Trace.traceAt(600, "Removing Com ComQueue.finalize");
                    m_ComLinkedList.removeFirst();
                }
            }

            // Now destroy all of the reference objects
            m_ComLinkedList = null;
        }

        m_ComPriorityComparator = null;

        // Finalize the base class
        super.finalize();

        Trace.traceAt(600, "Out ComQueue.finalize");

    }

}
