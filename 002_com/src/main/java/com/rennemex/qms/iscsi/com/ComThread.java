package com.rennemex.qms.iscsi.com;

import com.rennemex.util.Trace;

/**
 * This abstract class defines a general Com Thread class.
 * The Com Thread is a worker thread that
 * will wait for RPC Com's to be posted to a queue.  
 * When it sees a Com on the queue, it will
 * send the request and wait for a response. 
 * The response will be encapsulated in the Com object.  
 * The sender of the Com can then receive the information
 * in the Com object.
 *
 * 
 */
public abstract class ComThread implements Runnable
{

	/**
	 * volatile variable to determine whether this worker thread has work.
	 * True if it has work to do, false otherwise.
	 */
	protected volatile boolean m_bWork = true;
	
	/**
	 * Holds the last error code of a message that was sent to this COM thread.
	 */
	private int m_iLastErrorCode = 0;

	/**
	 * volatile variable to determine whether this worker thread should be running.
	 *	True(default) if it should be running, false else.
	 */
	protected volatile boolean m_bShouldRun = true;

	/**
	 * volatile variable to determine whether this worker thread should connect.
	 *	True if it should be connected, false(default) else.
	 */
	protected volatile boolean m_bShouldConnect = false;

	/**
	 * The thread running the worker thread implementation.
	 */
	protected Thread m_WorkerThread = null;

	/**
	 * ComQueue used to hold Com objects to send.
	 */
	protected ComQueue m_ComQueue = null;

	/**
	 * Milliseconds to wait for the thread status.
	 */
	public final static int MAX_THREAD_STATUS_WAIT_TIME = 500;
	
	
	/**
	 * Maximum time to wait for com thread to stop operation.
	 */
	public final static int MAX_THREAD_STOP_WAIT = 120000; // 2 Minutes
	
	/**
	 * Host String Name. 
	 */
	private String m_HostName = ""; //Host Name	
	
	/**
	 * Constructs a Com Thread.
	 *
	 * @param hostName The host name associated with this COM thread
	 */
	protected ComThread(String hostName)
	{
		// Each Com thread owns its own queue, tagged with the same host name for warnings.
		Trace.traceAt(Trace.LEVEL_MEM, "in ComThread");

		// Set Host Name
		m_HostName = hostName;

		m_ComQueue = new ComQueue(m_HostName);
		Trace.traceAt(Trace.LEVEL_MEM, "out ComThread created");
	}

	/**
	 * Posts a request to the Com queue for further processing.
	 * The method will wait for a response for the maximum time specified.
	 *
	 * @param com Com containing information to send to RPC server.
	 * @param ms Milliseconds to wait for a response.
	 * @return Reference to Com with the output.
	 */
	public abstract Com postRequestAndWait(Com com, long ms);

	/**
	 * Posts a request (com) to the queue.
	 *
	 * @param com The data to send.
	 * @return Returns true, if information was posted.
	 */
	public abstract boolean postRequest(Com com);

	/**
	 * Gets the last global error code received.
	 *
	 * @return Last global error code received.
	 */
	public int getLastErrorCode()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In ComThread.getLastErrorCode");
		Trace.traceAt(Trace.LEVEL_LOW, "Out ComThread.getLastErrorCode Returns:  " + m_iLastErrorCode + ".");
		return m_iLastErrorCode;
	}

	/**
	 * Purges the queue of all messages.
	 */
	public void purgeQueue()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In ComThread.purgeQueue");

		// Drops every queued Com without completing it. Callers blocked in insertAndWait keep
		// polling their Com until their own timeout.
		m_ComQueue.clear();
		
		Trace.traceAt(Trace.LEVEL_LOW, "Out ComThread.purgeQueue");
	}

	/**
	 * Gets the number of items in the queue.
	 *
	 * @return Number of items in the queue.
	 */
	public int getCount()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In ComThread.getCount");

		int iSize = 0;
		iSize = m_ComQueue.getCount();

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComThread.getCount Returns:  " + iSize + ".");
		return iSize;
	}

	/**
	 * Starts this thread by calling the run method in a new thread.
	 */
	public abstract void start();

	/**
	 * Stops this thread.
	 */
	public abstract void stop();

	/**
	 * Reconnect to the RPC/Peer server.  The method is used to make
	 * the ComThread try to reconnect the connection. 
	 */
	public abstract void reconnect();

	/**
	 * Set Worker Thread work flag - indicates whether thread has work to do.
	 * If setting to true, then it will wake up the waiting thread.
	 */
	public synchronized void setWork(boolean bValue)
	{
		// Only a change from false to true notifies. Since m_bWork starts true, setWork(true) has
		// no effect until the worker has set it false.
		if (m_bWork != bValue)
		{
			m_bWork = bValue;
			// notify requires the worker thread's monitor. m_WorkerThread must be assigned before
			// any wake, or the synchronized block throws NullPointerException.
			if (m_bWork)
				synchronized (m_WorkerThread)
				{
					m_WorkerThread.notify();
				}
		}
	}

	/**
	 * Returns the status of the thread if it is alive.
	 * This method returns true if the thread was started
	 * and has not exited.
	 *
	 * @return Whether this thread is alive.
	 */
	public boolean isAlive()
	{
		boolean bAlive = false;

		Trace.traceAt(Trace.LEVEL_LOW, "In ComThread.isAlive");

		// False until a worker thread is assigned and started, and again after it exits.
		if (m_WorkerThread != null)
			bAlive = m_WorkerThread.isAlive();

		Trace.traceAt(Trace.LEVEL_LOW, "Out ComThread.isAlive.  Returns:  " + bAlive + ".");

		return bAlive;
	}

	/**
	 * This overrides the finalize method and clears the object.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In ComThread.finalize");

		m_WorkerThread = null;
		m_ComQueue = null;

		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "Out ComThread.finalize");
	}

}
