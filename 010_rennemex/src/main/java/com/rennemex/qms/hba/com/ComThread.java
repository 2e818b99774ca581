package com.rennemex.qms.hba.com;

import com.rennemex.util.Trace;

/**
 * The super class for ComThread's.  To create a new ComThread, this object
 * must be inherited from and its abstract methods implemented.
 */
public abstract class ComThread implements Runnable
{
    // Flag for indicating the thread is works on com's
    protected boolean			        m_bWork = true;
    /**
     * Only read here. It is private, so subclasses cannot set it.
     */
    private int                         m_iLastErrorCode = 0;

    // Status Flags
    protected boolean                   m_bShouldRun = true;
    /**
     * Status flags read by the subclass worker; isAlive reports false once m_bShouldRun is false.
     */
    protected boolean                   m_bShouldConnect = false;

    // Thread related objects
    protected Thread                    m_WorkerThread = null;
    /**
     * One queue per ComThread, created in the constructor and shared by all posters.
     */
    protected ComQueue                  m_ComQueue = null;

    // The maximum amount of time to wait for a thread stopping check to kill
    // a thread
    public static final int             MAX_THREAD_STATUS_WAIT_TIME = 500;
    /**
     * Limits for waiting on the worker thread's status and stop.
     */
    public static final int             MAX_THREAD_STOP_WAIT =        5000;

    /**
     *Create a new comThread
      *Used in the subclass constructor to initialize basic member data.
     */
	protected ComThread()
    {
        Trace.traceAt( Trace.LEVEL_MEM, "in ComThread" );

            // Create a new queue
		m_ComQueue = new ComQueue();

        Trace.traceAt( Trace.LEVEL_MEM, "out ComThread created" );
    }

    /**
     * Post a request to the given comThread and wait for the designated
     * time before returning.
     *
     * @param com   The com to be posted.
     * @param lTimeout The number of milliseconds to wait for the post
     *                 to complete before returning.  0 for infinite.
     *
     * @return The original com passed in.  If null was passed in,
     *         you'll get null back.  You must check the com for there errors.
     */
    public abstract Com postRequestAndWait( Com com, long lTimeout );

    /**
     * Add the request to the queue of requests to perform.
     *
     * @param com   The request we're posting.
     *
     * @return true(SUCCESS, the request has been posted) or
     *         false (FAILURE, the request has not been posted.)
     */
    public abstract boolean postRequest( Com com );

    /** Set the client timeout to be applied on the next connect()
     * @param i
     */

    public abstract void setClientTimeout( int i );

    /**
     * Issue a backdoor request.
     * @param com
     */
    public abstract void backdoorRequest( Com com );

    /**
     * get the last error code
     * @return the last error code
     */
    public int getLastErrorCode()
    {
           int    iErrorCode = 0;
        Trace.traceAt( Trace.LEVEL_LOW, "In ComThread.getLastErrorCode" );

           iErrorCode = m_iLastErrorCode;

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComThread.getLastErrorCode " +
                            "Returns:  " + m_iLastErrorCode + "." );

            return( iErrorCode );
    }

    /**
     * purge the task queue
     */
    public void purgeQueue()
    {
        // Removes all pending Coms without setting their error codes.
        Trace.traceAt( Trace.LEVEL_LOW, "In ComThread.purgeQueue" );

           // Clear out the q
           m_ComQueue.clear();

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComThread.purgeQueue" );
    }

    /**
     * get the number of tasks in the task queue
     * @return the number of tasks
     */
    public int getCount()
    {
        int iSize = 0;

        Trace.traceAt( Trace.LEVEL_LOW, "In ComThread.getCount" );

        iSize = m_ComQueue.getCount();

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComThread.getCount " +
                            "Returns:  " + iSize + "." );

        return( iSize );
    }

    /**
     * Create a new worker thread and start it.
     *
     * To start the operation, the thread processing must be set
     * before calling start.
     */
    public abstract void start();


   /**
     * Kill the worker thread and release all resources by set a
     * flag.
     *
     * NOTE:  You'll have to wait for the thread to die.
     */
    public abstract void stop();

    /**
     * Reconnect to another host.
     */
    public abstract void reconnect();

    /**
     * Set the work flag if this came from false to true
     * @param bValue
     */
    public synchronized void setWork( boolean bValue )
    {
        // Only a change of value does anything; setting the same value twice has no effect.
        if( m_bWork != bValue )
        {
            // Set the flag
            m_bWork = bValue;

            // Notify if true
            if( m_bWork )
            {
                // m_WorkerThread must be non-null by the time the flag turns true; otherwise
                // synchronizing on it throws NullPointerException. ComQueue.insertAndWait calls
                // this, so the thread must exist before posting and waiting.
                synchronized( m_WorkerThread )
                {
                    // Wakes one thread waiting on the worker thread object's monitor.
                    m_WorkerThread.notify();
                }
            }
        }
    }

    /**
     * Returns true if this comThread has been started to do work for the user.
     */
    public boolean isAlive()
    {
        boolean bAlive = false;

        Trace.traceAt( Trace.LEVEL_LOW, "In ComThread.isAlive" );

        // False before the worker thread exists, or once m_bShouldRun is cleared, even if the
        // thread has not yet died.
        if( m_WorkerThread != null )
        {
            if( m_bShouldRun )
                bAlive = m_WorkerThread.isAlive();
        }

        Trace.traceAt( Trace.LEVEL_LOW, "Out ComThread.isAlive.  " +
                            "Returns:  " + bAlive + "." );

        return( bAlive );
    }

    /**
     * Delete all objects
     * @throws Throwable
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt( Trace.LEVEL_MEM, "In ComThread.finalize" );

        m_WorkerThread = null;
        m_ComQueue = null;

        super.finalize();

        Trace.traceAt( Trace.LEVEL_MEM, "Out ComThread.finalize" );
    }
}
