package com.rennemex.qms.iscsi.com;

import com.rennemex.qms.iscsi.host.RpcHost;
import com.rennemex.qms.iscsi.rpc.PSequenceNumbers;
import com.rennemex.util.Trace;

import java.util.Date;

/**
 * An implementation of a class that will post an RPC request
 * to the RPCThread and wait the specified time for a response.
 *
 *
 */
public class RPCWaitFunctions implements ComResponse
{

	/**
	 * How long to sleep for between checking for message complete.
	 */
	final protected long deltaWait = 250;
	
	/**
	 * The object returned from the RPC.
	 */
	protected volatile Object m_OutputObject = null;

	/**
	 * The COM Request used for this transaction (see Com.java for information).
	 */
	protected volatile int m_thisRequest = 0;

	/**
	 * The COM object for the output of the RPC server.
	 */
	protected volatile Com m_OutputCom = null;

	/**
	 * The COM object that should be posted.
	 */
	protected volatile Com m_PostCom = null;

	/**
	 * The Host that the command is sent to.
	 */
	protected volatile RpcHost m_RHost = null;

	/**
	 * This is set to true if an error occurred.
	 */
	protected volatile boolean m_Error = true;

	/**
	 * This is set to an Error Message if one occurs.
	 */
	protected volatile String m_ErrorMessage = "No RPC Response";

	/**
	 * This is set to how long to wait for the RPC to respond.
	 */
	protected volatile long m_WaitTime = 30 * 1000; // default 30 seconds
	
	/**
	 * This is the rpc Wait thread used to post the request and wait for the response.
	 * It is used to wake the thread when necessary.
	 */
	protected volatile RpcWaitThread rpcThread = null; 

	/**
	 * This is set to true if you want to use a thread to handle the wait for the response.
	 */
	protected boolean m_useThread = false; 
	
	/**
	 * This is set to cancel this operation when needed
	 */
	protected volatile boolean m_CancelOperation = false;
	
		
	/**
	 * Default constructor.
	 * @param useThread	If set to false, a thread is not utilized in the wait code.
	 * If set to true, a single thread is switched to wait for the respose in the queue. 
	 */
	public RPCWaitFunctions(boolean useThread)
	{
		// In thread mode one RpcWaitThread is created per instance. A Thread can be started only
		// once, so such an instance serves a single processCommRequest; a second start throws and
		// is recorded as an error.
		m_useThread = useThread;
		if (m_useThread)
		{
			rpcThread = new RpcWaitThread(this);
			// Daemon status must be set before start. It keeps a pending wait from holding the JVM
			// open.
			rpcThread.setDaemon(true);
		}
	}

	/**
	 * Posts the COM request to the host and waits for the response.
	 *
	 * @param rhost Refers to the Host that the command is sent to.
	 * 
	 * @param waitTime Time to wait for RPC output.
	 * 
	 * @param comRequest COM object to be posted to the queue.
	 * 
	 * @return Output from the RPC server. Error condition returns with an error set in m_Error. 
	 * 
	 * @see Com
	 */
	protected Object processCommRequest(RpcHost rhost, long waitTime, Com comRequest)
	{
		// The request is kept in fields so the wait thread and response() can read it. response()
		// accepts only a Com whose request number equals m_thisRequest.
		m_OutputCom = null;
		m_OutputObject = null;
		m_RHost = rhost;
		m_PostCom = comRequest;
		m_thisRequest = comRequest.getRequest();
		m_WaitTime = waitTime;
		
		if (m_RHost != null)
		{
			if (m_useThread)
			{  // this will run the wait code in a different thread.
				try
				{
					rpcThread.setName(
						"RpcWaitFunctions_" + m_RHost.getHost().getHostName() + "_" + m_PostCom.getRequest());
					rpcThread.start();
					// The join allows 5000 ms beyond the thread's own sleep of m_WaitTime, e.g.
					// 30000 waits at most 35000. After that the method returns whatever response()
					// has stored.
					rpcThread.join(m_WaitTime + 5000);
				}
				catch (Exception iex)
				{
					m_Error = true;
					Trace.warn("Error in RPCWaitFunctions: " + iex.getMessage());
					iex.printStackTrace();
				}
			}
			else
			{ //This is the basic method that sends the message and waits for a response for it.
				// It expects the response out put com to be set from the response().
			long timer = waitTime;

				try
				{
				if (m_RHost != null && m_RHost.getCOM() != null)
				{
					m_RHost.getCOM().postRequest(m_PostCom);
		
					// The budget is reduced after each sleep, so the full waitTime is waited in
					// steps of at most deltaWait. Cancellation is seen only between sleeps.
					while ((timer > 0) && (m_OutputCom == null) && !m_CancelOperation)
					{
						long nap = Math.min(deltaWait, timer);
						Thread.sleep(nap);
						timer -= nap;
					}
					
					if (m_OutputCom == null)
					{
						if (m_CancelOperation)
						{
							Trace.warn("Cancelled RPC Com command: " + m_PostCom.getRequest());
							// A cancelled call is not reported as an error; getCancelRPCCallStatus
							// tells it apart from success.
							m_Error = false;						
						}
						else
						{
							Trace.warn("Timed Out for RPC Com command: " + m_PostCom.getRequest());
							m_Error = true;
						}
						// we have to remove the com from the queue even it if timed out.
						// this keeps it from staying on the queue if the connection goes down or caused it to time out
						// if the message was dequeued then we won't be able to remove it anyway.
						m_RHost.getCOM().removeAllTypeRequest(m_PostCom);
					}
					else
						m_Error = false;
				}
				else
				{
					// this would be an error if either of the object above are null.
					// give us some flags in the log.
					Trace.warn("RPCWaitFunctions.processCommRequest(): ");
					if (m_RHost == null)
					Trace.warn("     -- m_RHost is null, possibly disconnecting host ");
					if (m_RHost != null && m_RHost.getCOM() == null)
					Trace.warn("     -- m_RHost.getCOM() is null, possibly disconnecting host ");
				}
			}
			catch (Exception iex)
			{
				m_Error = true;
				Trace.warn("Error in RPCWaitFunctions: " + iex.getMessage());
				iex.printStackTrace();
			}
			}
		}
		else
		{ // this would be an error if either of the object above are null.
			// leave error as false, but give us some flags in the log.
			Trace.warn("RPCWaitFunctions.processCommRequest(): ");
			if (m_RHost == null)
				Trace.warn("     -- m_RHost is null, possibly disconnecting host ");
			// A missing host is not flagged as an error. The result is null.
			m_Error = false;
		}
		
		// m_OutputObject is set only by response(), when a matching response had error code 0 and
		// a non-null output.
		return m_OutputObject;
	}

	/**
	 * Get the error state of this session.
	 * 
	 * This should be checked after calling RPCWaitFunctionCall(...).
	 *
	 * @return The state of the error,  true is an error condition, false is no error condition.
	 */
	public boolean getErrorState()
	{
		return m_Error;
	}

	/**
	 * Set that the currently pending request should be cancelled.  This can currently be used on
	 * log off from the host.
	 * 
	 */
	public void cancelRPCCall()
	{
		m_CancelOperation = true;
		if (m_useThread)
		{
			wakeThread();
		}
	}	
	
	/**
	 * Get the status for the cancel operation state of this session.
	 * This is set to true if we should cancel the current request.
	 * @return TRUE if cancelled.  FALSE otherwise.
	 */
	public boolean getCancelRPCCallStatus()
	{
		return m_CancelOperation;
	}

	/**
	 * Perform the RPC call based on a COM request, which contains the input object.
	 * The output depends on the <code>processCommRequest(RpcHost, long, Com)</code> method, which
	 * should be overridden to call the desired RPC.
	 * The error state should be checked when performing the call with <code>getErrorState()</code>.
	 * 
	 * @param maxWaitTime Maximum time to wait for the operation to be done (in milliseconds).
	 * 
	 * @param commOpCode Op code to be used for the Com request.
	 * 
	 * @param priority Priority to be used for processing the request.
	 * 
	 * @param inputObject Input to be sent to the RPC server.
	 *  
	 * @return The object returned by this function.  This is probably a subclass of an RPC class.
	 * 
	 * @see Com
	 */
	public Object RPCWaitFunctionCall(RpcHost rhost, long maxWaitTime, int commOpCode, int priority, Object inputObject, Date date)
	{
		Com newCom = new Com(this, commOpCode, priority, inputObject, date);
		return processCommRequest(rhost, maxWaitTime, newCom);
	}
	
	/**
	 * Perform the RPC call based on a COM request, which contains the input object.
	 * The output depends on the <code>processCommRequest(RpcHost, long, Com)</code> method, which
	 * should be overridden to call the desired RPC.
	 * The error state should be checked when performing the call with <code>getErrorState()</code>.
	 * @param maxWaitTime Maximum time to wait for the operation to be done (in milliseconds).
	 * @param commOpCode Op code to be used for the Com request.
	 * @param priority Priority to be used for processing the request.
	 * @param inputObject Input to be sent to the RPC server.
	 * @param date All object inserted into the COM queue are ordered depending on their assigned priority, then the time they are posted.
	 * @param retryCount number of times to retry this COM in the event of a message error.
	 * @return The object returned by this function.  This is probably a subclass of an RPC class.
	 * @see Com
	 */
	public Object RPCWaitFunctionCall(RpcHost rhost, long maxWaitTime, int commOpCode, int priority, Object inputObject, Date date, int retryCount)
	{
		Com newCom = new Com(this, commOpCode, priority, inputObject, date, retryCount);
		return processCommRequest(rhost, maxWaitTime, newCom);
	}
	
	/**
	 * Perform the RPC call based on a COM request, which contains the input object.
	 * The output depends on the <code>processCommRequest(RpcHost, long, Com)</code> method, which
	 * should be overridden to call the desired RPC.
	 * The error state should be checked when performing the call with <code>getErrorState()</code>.
	 * @param maxWaitTime Maximum time to wait for the operation to be done (in milliseconds).
	 * @param commOpCode Op code to be used for the Com request.
	 * @param priority Priority to be used for processing the request.
	 * @param inputObject Input to be sent to the RPC server.
	 * @param retryCount number of times to retry this COM in the event of a message error.
	 * @return The object returned by this function.  This is probably a subclass of an RPC class.
	 * @see Com
	 */
	public Object RPCWaitFunctionCall(RpcHost rhost, long maxWaitTime, int commOpCode, int priority, Object inputObject, int retryCount)
	{
		Com newCom = new Com(this, commOpCode, priority, inputObject, retryCount);
		return processCommRequest(rhost, maxWaitTime, newCom);
	}
	
	/**
	 * Perform the RPC call based on a COM request, which contains the input object.
	 * The output depends on the <code>processCommRequest(RpcHost, long, Com)</code> method, which
	 * should be overridden to call the desired RPC.
	 * The error state should be checked when performing the call with <code>getErrorState()</code>.
	 * 
	 * @param maxWaitTime Maximum time to wait for the operation to be done (in milliseconds).
	 * 
	 * @param commOpCode Op code to be used for the Com request.
	 * 
	 * @param priority Priority to be used for processing the request.
	 * 
	 * @param inputObject Input to be sent to the RPC server.
	 *  
	 * @return The object returned by this function.  This is probably a subclass of an RPC class.
	 * 
	 * @see Com
	 */
	public Object RPCWaitFunctionCall(RpcHost rhost, long maxWaitTime, int commOpCode, int priority, Object inputObject)
	{
		Com newCom = new Com(this, commOpCode, priority, inputObject);
		return processCommRequest(rhost, maxWaitTime, newCom);
	}
	
	/**
	 * Gets the Output Object Com of the RPC call.
	 * 
	 * This should be checked after calling RPCWaitFunctionCall(...).
	 * 
	 * This function is also used internally to check to see if the RPC function has completed. 
	 * 		The null value of the OutputCom means that RPC has not completed yet.
	 * 
	 * @return The output Com, null if the RPC has not completed.
	 */
	public Com getOutputComObject()
	{
		return m_OutputCom;
	}
	
	/**
	 * Called only in thread mode. rpcThread is null otherwise, and synchronizing on it would throw
	 * NullPointerException.
	 */
	private void wakeThread()
	{
		// notifyAll requires holding the thread's monitor; join also waits on it
		synchronized (rpcThread)
		{
			rpcThread.notifyAll();
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	///   The RPC Wait Thread class: thread used to wait for rcp completion 
	///////////////////////////////////////////////////////////////////////////////////////////
	class RpcWaitThread extends Thread
	{
		volatile Object m_WakeObject = null;

		public RpcWaitThread(Object objectToWake)
		{
			m_WakeObject = objectToWake;
		}
		
		public void run()
		{
			// When no host or COM is available, nothing is posted and m_Error keeps its previous
			// value, which is true on a fresh instance.
			if (m_RHost != null && m_RHost.getCOM() != null)
			{
			  // This sequence will post the RPC command and wait for it to execute or time out.
				try
				{
					m_RHost.getCOM().postRequest(m_PostCom);
	
					// Waits on this thread's monitor until a response or cancel wakes it, or the
					// wait time runs out; the outcome is judged once the wait ends.
					long end = System.currentTimeMillis() + m_WaitTime;
					long remaining = m_WaitTime;
					synchronized (this)
					{
						while ((remaining > 0) && (m_OutputCom == null) && !m_CancelOperation)
						{
							wait(remaining);
							remaining = end - System.currentTimeMillis();
						}
					}
	
					if (m_OutputCom == null)
					{
						// If the response was not set then error=true and also return
						// null for the operation.
						m_Error = true;
						m_ErrorMessage = "No RPC Response";
					}
				}
				catch (Exception iex)
				{
					m_Error = true;
					m_ErrorMessage = "Error in RPCWaitFunctions: " + iex.getMessage();
					Trace.warn(m_ErrorMessage);
					iex.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * This method is called when the response is received. 
	 * This will set the local Com's output to the com parameter.
	 * The code that sets the output com to the com will be sure to emulate the RPC
	 * request so that the response signature matches the call signature.  
	 * That is: the input com should have the same request number as 
	 *  the COM sent to the post queue.
	 * The output object will also be set to the com's output object if request and response are error 
	 * 	codes are ok.
	 * 
	 * @see ComResponse
	 */
	public synchronized void response(Com com)
	{
		PSequenceNumbers psequenceNumbers = null;
		
		// Send this on to any requester 
		if (com != null && com.getRequest() == m_thisRequest)
		{
			// Any matching response, including a failed one, ends the wait loops. A non-null
			// m_OutputCom is the completion signal.
			m_OutputCom = com;
		
			if (com.getErrorCode() == 0 && com.getOutputObject() != null)
			{
				m_OutputObject = com.getOutputObject();
				m_Error = false;
				m_ErrorMessage = "";
			}
			else
			{
				// When both checks fail, the no-data message replaces the error-code message in
				// m_ErrorMessage, though both are logged.
				if (com.getErrorCode() != 0)
				{
					m_ErrorMessage = "Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".";
					Trace.warn(m_ErrorMessage);
				}
				
				if (com.getOutputObject() == null)
				{
					m_ErrorMessage = "Com request " + com.getRequest() + " Failed with no data returned.";
					Trace.warn(m_ErrorMessage);
				}
					
				m_Error = true;
			}

		}
		
		// The wake happens for every response, even one with a different request number or a null
		// com.
		if (m_useThread)
		{
			wakeThread();
		}
	}

}
