package com.rennemex.qms.hba.com;

import com.rennemex.util.Trace;

import java.util.Collections;
import java.util.LinkedList;

/**
 * com queue includes a linked list of tasks (com) to be processed
   the ComThread will fetch the task from the queue when the queue isn't empty
 */
public class ComQueue
{

    // The maximum number of Com's that we'll allow in a queue
    public static final int   MAX_QUEUE_SIZE =            4096;

    // The polling interval while waiting for a message to be processed
    public static final int   MAX_MSG_WAIT_TIME =         50;

	/**
	 * Every access locks this list itself; the lock on this object is used only for the wait in
	 * insertAndWait.
	 */
	private LinkedList                  m_ComLinkedList =           null;
    private ComPriorityComparator       m_ComPriorityComparator =   null;

    /**
     *Creates a new queue
     */
	public ComQueue( )
    {
        Trace.traceAt( Trace.LEVEL_LOW, "in ComQueue" );

        m_ComLinkedList = new LinkedList();
        m_ComPriorityComparator = new ComPriorityComparator();

        Trace.traceAt( Trace.LEVEL_LOW, "out ComQueue created" );

    }

    /**
     * insert a com at the head and wait for the response.
     * @param comThread The calling thread
     * @param com Com to insert
     * @param lTimeout Timeout time, 0 for infinite
     * @return com, or null if it could not be inserted
     * @throws InterruptedException
     */
	public Com insertAndWait( ComThread comThread, Com com, long lTimeout ) throws InterruptedException
    {
        long   stopTime = 0;

        Trace.traceAt( Trace.LEVEL_LOW, "In ComQueue.insertAndWait" );

        if( com != null )
        {
            if( getCount() < MAX_QUEUE_SIZE )
            {
                // Override the Com's priority if it isn't high
                if( com.getPriority() !=
                                         Com.HIGH_PRIORITY )
                {
                    // Forced to HIGH so the sort in a later insert() keeps this Com ahead of
                    // lower-priority work. A stable sort leaves it in front of other HIGH Coms.
                    com.setPriority( Com.HIGH_PRIORITY );
                }

                // Mark Sync
                if( !com.getSync() )
                {
                    // Marks that a caller is blocked on this Com.
                    com.setSync( true );
                }

                // Add the request at the head of the list
                synchronized( m_ComLinkedList )
                {
                    // Head insertion, so the worker takes it next. setWork(true) runs inside the
                    // list lock and wakes the worker only when its work flag was false.
                    m_ComLinkedList.addFirst( com );

                    // Set work
                    comThread.setWork( true );
                }

                // Park around waiting for the com to be processed, note
                // that if the com has an error we're also going to return,
                // the user must check for com errors.

                // Get current time/stoptime
                System.currentTimeMillis();
                // Example: lTimeout 5000 gives a deadline 5000 ms from now. With lTimeout 0 the
                // value is unused.
                stopTime = System.currentTimeMillis() + lTimeout;

                // Stops on a worker-set error code or output object. The caller must tell these
                // apart with getErrorCode().
                while( (com.getErrorCode() == 0) &&
                       (com.getOutputObject() == null) )
                {
                    // A timeout of 0 means wait forever, otherwise
                    // check the timer.
                    if( lTimeout == 0 )
                    {
                    }
                    else if( System.currentTimeMillis() > stopTime )
                    {
                        // The deadline is checked once per poll, so a timeout can run up to about
                        // one MAX_MSG_WAIT_TIME (50 ms) late.
                        Trace.warn("Timeout processing message!");

                        // Set error code and exit
                        com.setErrorCode( Com.ERROR_TIMEOUT );

                        break;
                    }

                    // Wait for some time
                    synchronized( this )
                    {
                        // wait() needs this object's monitor, hence the synchronized block. It
                        // acts as a 50 ms poll that also wakes early on a notify of this queue.
                        wait( MAX_MSG_WAIT_TIME );
                    }
                }
            }
            else
            {
                Trace.warn( "The Com Queue is Full, Unable to " +
                            "insert Com!" );

                // A full queue (4096 entries) returns null, and the Com is never queued.
                com = null;
            }
        }
        else
        {
            Trace.warn( "Invalid Com, Unable to insert!" );
        }

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComQueue.insertAndWait " +
                            "Returns:  " + com + "." );

        return( com );
    }


    /**
     * insert a com
     *
     * @param com
     */
	public synchronized boolean insert( Com com )
    {
        // Returns false for a null Com or a full queue. The Com is then not queued.
        boolean bInserted = false;

        Trace.traceAt( Trace.LEVEL_LOW, "In ComQueue.insert" );

        if( com != null )
        {
            if( getCount() < MAX_QUEUE_SIZE )
            {
                // Mark we're not really to hang people up
                if( com.getSync() )
                {
                    // Clears the flag, since nobody waits on Coms added here.
                    com.setSync( false );
                }

                synchronized( m_ComLinkedList )
                {
                    bInserted = true;

                    // The whole list is sorted after every add, so the highest priority comes
                    // first and equal priorities keep arrival order.
                    m_ComLinkedList.addLast( com );

                    // Sort the com, this gets done *EVERY* time
                    // a com is inserted but thats the way it goes
                    Collections.sort( m_ComLinkedList,
                                      m_ComPriorityComparator );
                }
            }
            else
            {
                Trace.warn( "The Com Queue is Full, Unable to " +
                            "insert Com!" );
            }
        }
        else
        {
               Trace.warn( "Invalid Com, Unable to insert!" );
        }

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComQueue.insert " +
                            "Returns:  " + bInserted + "." );

        return( bInserted );
    }

    /**
     * insert com to the tail
     *
     * @param com to insert
     */
	public void insertLast( Com com )
    {
        // Unlike insert(), there is no size limit and no sort. The order is fixed only by the next
        // insert().
        boolean bInserted = false;

        Trace.traceAt( Trace.LEVEL_LOW, "In ComQueue.insertLast" );

        if( com != null )
        {

                synchronized( m_ComLinkedList )
                {
                    bInserted = true;

                    m_ComLinkedList.addLast( com );
                }
        }
        else
        {
               Trace.warn( "Invalid Com, Unable to insert!" );
        }

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComQueue.insertLast" );
    }

    /**
     * insert com to the head
     * @param com to insert
     */
	public void insertFirst( Com com )
    {
        boolean bInserted = false;

        Trace.traceAt( Trace.LEVEL_LOW, "In ComQueue.insertFirst" );

        if( com != null )
        {

                synchronized( m_ComLinkedList )
                {
                    bInserted = true;

                    m_ComLinkedList.addFirst( com );
                }
        }
        else
        {
               Trace.warn( "Invalid Com, Unable to insert!" );
        }

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComQueue.insertFirst" );
    }

    /**
     * get the first item without removing it
     *
     * @return com the first com item
     */
    public Com peek()
    {
        Com com = null;

        Trace.traceAt( Trace.LEVEL_LOW, "In ComQueue.peek" );

        synchronized( m_ComLinkedList )
        {
            // On an empty list LinkedList.getFirst throws NoSuchElementException rather than
            // returning null.
            com = (Com) m_ComLinkedList.getFirst();
        }

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComQueue.peek " +
                            "Returns:  " + com + "." );

        return( com );
    }

    /**
     * get the number of com's in queue
     *
     * @return iSize
     */
	public int getCount()
    {
        int	iSize = 0;

        Trace.traceAt( Trace.LEVEL_LOW, "In ComQueue.getCount" );

        synchronized( m_ComLinkedList )
        {
            iSize = m_ComLinkedList.size();
        }

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComQueue.getCount " +
                            "Returns:  " + iSize + "." );

        return( iSize );
    }

    /**
     * get the next com and remove it from queue
     *
     * @return com
     */
	public Com getCom()
    {
        Com com = null;

        Trace.traceAt( Trace.LEVEL_LOW, "In ComQueue.getCom" );

        // Lock the list so only one thread removes a com at a time
            synchronized( m_ComLinkedList )
            {
                // Also throws NoSuchElementException when empty, so callers check getCount()
                // first.
                com = (Com) m_ComLinkedList.removeFirst();
            }

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComQueue.getCom " +
                            "Returns:  " + com + "." );

        return( com );
    }

    /**
     * clear the linked list queue
     */
	public void clear()
    {
        Trace.traceAt( Trace.LEVEL_LOW, "In ComQueue.clear" );

        synchronized( m_ComLinkedList )
        {
            // Empties the list. Callers still polling in insertAndWait on a removed Com wait until
            // their timeout, or forever with 0.
            m_ComLinkedList.removeAll( m_ComLinkedList );
        }

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComQueue.clear" );
    }

    /**
     * clean up resources when finished
     * @throws Throwable
     */
    protected void finalize() throws Throwable
    {
        int iSize = 0;

        Trace.traceAt( Trace.LEVEL_MEM, "In ComQueue.finalize" );

        // Process and delete any remaining items
        if( (iSize = m_ComLinkedList.size()) > 0 )
        {
            int i = 0;
            for(i=0;i<iSize;i++ )
            {
                Trace.traceAt( Trace.LEVEL_MEM, "Removing Com ComQueue.finalize" );

                m_ComLinkedList.removeFirst();
            }
        }

        m_ComPriorityComparator = null;
        m_ComLinkedList = null;

        super.finalize();

        Trace.traceAt( Trace.LEVEL_MEM, "Out ComQueue.finalize" );
    }
}
