package com.rennemex.qms.hba.com;

import com.rennemex.util.Trace;

/**
 * This is the base class for all HBA communication to the device, implemented for each different transport.
 */
abstract public class ComThread implements Runnable
{
    /**
     * The bWork variable is used to determine whether or not
     * the comThread has any work to be done or not.  This
     * is used to keep a thread from continually checking and
     * wasting CPU resources for no reason.
     */
    protected boolean m_bWork = true;

    /**
     * This value represents the code for the last error that a comThread
     * had incurred executing in comThread.  The default value is 0 for no error.
     */
    private int m_iLastErrorCode = 0;

    /**
     * The boolean variable which determines if the
     * comThread is to cleanly stop itself or not.
     */
    protected boolean m_bShouldRun = true;

    /**
     * The boolean variable which determines if the process should continue
     * trying to connect to the client device.
     */
    protected boolean m_bShouldConnect = false;

    /**
     * This is the thread which is to be used to process
     * the requests.
     * <p>
     * This is initially set to null.
     */
    protected Thread m_WorkerThread = null;

    /**
     * This is the Queue that is used to store and process
     * the requests in a priority order.
     */
    protected ComQueue m_ComQueue = null;

	/**
	 * Max amount of time to wait while checking the thread status.
	 */
    public static final int MAX_THREAD_STATUS_WAIT_TIME = 500;

	/**
	 * Max amount of time to wait for the worker thread to exit.
	 */
    public static final int MAX_THREAD_STOP_WAIT = 5000;

    /**
     * This is the default constructor for the comThread
     * used to initialize and construct the comThread.
     * children constructors should call super() to enforce
     * base class initalization.
     */
    protected ComThread()
    {
        // Only the queue is created here. m_WorkerThread stays null until a subclass assigns it,
        // and setWork(true) depends on it being set.
        Trace.traceAt(600, "in ComThread");

        m_ComQueue = new ComQueue();

        Trace.traceAt(600, "out ComThread created");
    }



    /**
     * This method should be used to post a request and
     * block on the response until the request is completed
     * or an error occurs.
     *
     * @param com
     *      The Com request. This must not be null.
     * @return
     *      The Com request which contains the results of the
     *        operation.
     */
    abstract public Com postRequestAndWait(Com com, long timeout);


    /**
     * This method should be used to post a request and
     * is immediately returned.
     *
     * @param com
     *      The Com request. This must not be null.
     * @return
     *      boolean value on whether the request was posted to the queue.
     */
    abstract public boolean postRequest(Com com);

    /**
     * This method should be used to set client read timeout.
     *
     */
    abstract public void setClientTimeout(int iTimeout);

    /**
     * This method should be used to post a request directly
     * to the client, outside of the existing ComQueue.
     *
     * @param com
     *      The Com request. This must not be null.
     */
    abstract public void backdoorRequest(Com com);


    /**
     * This method returns the last error code generated from
     * any method called inside of the comThread.
     *
     * @return
     *      The last error code returned by the comThread.
     */
    public int getLastErrorCode()
    {
        Trace.traceAt(900, "In ComThread.getLastErrorCode");

        Trace.traceAt(900, "Out ComThread.getLastErrorCode Returns:  " + m_iLastErrorCode + ".");

        return m_iLastErrorCode;
    }

    /**
     * This method is used to purge all of the items waiting
     * in the Queue to be processed.
     */
    public void purgeQueue()
    {
        Trace.traceAt(900, "In ComThread.purgeQueue");

        // Clear the queue
        m_ComQueue.clear();

        Trace.traceAt(900, "Out ComThread.purgeQueue");

    }

    /**
     * This method returns the current number of
     * Coms waiting to be processed in the Com queue.
     *
     * @return
     *      The current number of Coms waiting to be processed.
     */
    public int getCount()
    {
        int iSize = 0;

        // The count is read under the list lock, but it can change as soon as that lock is
        // released.
        Trace.traceAt(900, "In ComThread.getCount");

        // Get the current size of the comqueue
        iSize = m_ComQueue.getCount();

        Trace.traceAt(900, "Out ComThread.getCount Returns:  " + iSize + ".");

        // Return the number of items in the comQueue
        return iSize;
    }

    /**
     * This method should be called when one wishes to start the
     * thread and any processing that will be associated with it.
     * It should simply call the internal start method and any
     * other methods that are required to start the data processing.
     * <p>
     * It will generally not take any arguments other than any that may be
     * internally required to start the processing.
     *
     */
    public abstract void start();

    /**
     * This method should be called when one wishes to stop the
     * thread and any processing that will be associated with it.
     * It should simply call the internal stop method and any
     * other methods that are required to cleanly stop the data
     * processing.
     * <p>
     * It will generally not take any arguments other than any that may be
     * internally required to kill the processes.
     *
     */
    public abstract void stop();

    /**
     * This method should be called when one wishes to reconnect
     * to the client.
     * <p>  The socket connection should be disconnected and then reconnected.
     *
     */
    public abstract void reconnect();

    /**
     * This method sets work to be done, this allows the workerThread to run through
     * the queue constantly while still having the ability to wake up when new items
     * are added.
     *
     * @param bValue
     *      True if there is work to be done, which wakes up the worker thread.
     */
    public void setWork(boolean bValue)
    {
        // Only set it if we have to
        if (m_bWork != bValue)
        {
            // Set the value
            m_bWork = bValue;

            // If we have work, wake up the thread
            if (m_bWork)
            {
                // This synchronizes on m_WorkerThread, so it throws NullPointerException while the
                // worker thread is still null. ComQueue.insertAndWait calls this while holding the
                // list lock, so any code that holds this thread's monitor must not then lock the
                // queue list.
                synchronized(m_WorkerThread)
                {
                    // notify wakes only a thread waiting on this same Thread object's monitor.
                    m_WorkerThread.notify();
                }
            }
        }
    }



    /**
     * This method returns a boolean object representing
     * whether the worker thread associated with this
     * ComThread thread is alive or not.
     *
     * @return
     *      True if the worker thread is alive or
     *      false if not.
     */
    public boolean isAlive()
    {
        boolean bAlive = false;

        Trace.traceAt(900, "In ComThread.isAlive");

        // Check to see if the worker thread is null or not
        if (m_WorkerThread != null)
        {
            // See if the thread is still supposed to be running or not
            if (m_bShouldRun)
            {
                // Get the boolean value from the worker thread.
                bAlive = m_WorkerThread.isAlive();
            }
        }

        Trace.traceAt(900, "Out ComThread.isAlive.  Returns:  " + bAlive + ".");

        // Return the boolean status of the thread.
        return bAlive;
    }

    /**
     * This is an overridden finalize method
     * from the Java Object class used to
     * destroy the reference objects it has
     * been working on.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(600, "In ComThread.finalize");

        // Destory all of the reference objects
        m_WorkerThread = null;
        m_ComQueue = null;

        // Finalize the base class
        super.finalize();

        Trace.traceAt(600, "Out ComThread.finalize");
    }

}
