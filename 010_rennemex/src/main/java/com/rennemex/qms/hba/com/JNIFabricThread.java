package com.rennemex.qms.hba.com;

import JRPC.RPCError;

import com.rennemex.qms.hba.jnifabric.CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.jnifabric.qlremote_jni_fabric;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.EventManager;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * One worker pulls Coms off the inherited queue and issues them through the single m_Client,
 * retrying failures from each Com's retry count.
 */
public class JNIFabricThread extends ComThread 
{

// attributes
private qlremote_jni_fabric m_Client 	   	   	   = null;	//generated client object
EventManager event = EventManager.instance();
/**
 * With 1, a failed client creation is never retried; each connect loop runs at most once on
 * failure.
 */
public static final int MAX_CONNECT_RETRY      = 1;         //Maximum retries during connect logic.
private int MAX_SLEEP_TIME 						= 50;		//Maximum time to sleep before taking care of the next message.
private int MAX_SKIP_COUNT 						= 10;		//Maximum number of loops before sleeping no work.
private int MAX_SLEEP_NO_WORK_TIME				= 3000;		//Maximum time to sleep no work.

public JNIFabricThread()
{
	Trace.traceAt(Trace.LEVEL_MEM,"in JNIThread");
	
	Trace.traceAt(Trace.LEVEL_MEM,"out JNIThread created");
}

/**
 * Runs on its own thread with its own client, outside the queue and m_Client. There are no
 * retries, failures are only logged, and sync Coms get no response callback.
 */
public void backdoorRequest(final Com com)
{
	//Launch a thread to issue the backdoor request.
	Runnable updateLoopBackBufferMessage = new Runnable()
	{
		public void run() 
		{
			qlremote_jni_fabric client = null;
			
			try
			{
				//Connect to the agent.
				client = connect(client);
				if (client != null)
				{
					issueRequest(client,com);
					
					//Process the response to the request.
					if (!com.getSync())
						com.getDestObject().response(com);
				}
				else
				{
					throw new Exception("Unable to create backdoor client.");
				}
				
			}
			catch (Exception ex)
			{
				Trace.warn("Unable to issue backdoor request." +
					"  Exception:  " + ex.toString() + ".");
				com.setErrorCode(501);
				if (!com.getSync())
					com.getDestObject().response(com);
			}
			return;
			
		}
	};

	//Create the thread and start it.
	Thread backDoorThread = new Thread(updateLoopBackBufferMessage);
	backDoorThread.start();
	
}

public void setClientTimeout(int iTimeout)
{
	Trace.traceAt(Trace.LEVEL_LOW,"In JNIFabricThread.setClientTimeout");
	
	if (m_Client != null) 
		m_Client.SetTimeout(iTimeout); 
	
	Trace.traceAt(Trace.LEVEL_LOW,"Out JNIFabricThread.setClientTimeout");
	
	return;
}

private qlremote_jni_fabric connect(qlremote_jni_fabric client)
{
	int iRetry 							               = 0;
	Com com 										   = null;


	// Ends when a client exists, m_bShouldRun is cleared, or the attempts run out. A non-null
	// argument skips the loop and only gets its timeout set.
	while((client == null) && (m_bShouldRun) && 
		(iRetry < MAX_CONNECT_RETRY))
	{
		//Connect to the client side service.
			if (client == null)
			{
				try
				{
					client = new qlremote_jni_fabric();
					String sLocalAddr = 
							InetAddress.getLocalHost().getHostAddress();
								
					//We have successfully connected.
					
				}
				catch (Exception ex)
				{
					createEntry(2,"Can't create JNI Client for Host " + 
							new String("Localhost."));
					Trace.warn("Can't create JNI Client!  Exception:  " +
							ex.toString() + ".");
					client = null;
					iRetry++;
					ex.printStackTrace();
				}
			}
		

	}
	
	if (client == null)
	{
		Trace.warn("Unable to create client.");
	}
	else
	{
		client.SetTimeout(ComUtil.DEFAULT_POST_AND_WAIT_DIAG_TIME);
	}
	
	return(client);
}

private synchronized void connect()
{
	int iRetry 							               = 0;
	Com com 										   = null;

	
	m_Client = null;
	while((m_Client == null) && (m_bShouldRun) && 
		(iRetry < MAX_CONNECT_RETRY))
	{
		//Connect to the client side service.
		try
		{
				
			m_Client = new qlremote_jni_fabric();
			String sLocalAddr = 
					InetAddress.getLocalHost().getHostAddress();
	
							
			//We have successfully connected.
							
		
		}
		catch (Exception ex)
		{
			createEntry(2,"Can't create JNI Client for Host " + 
					new String("Localhost."));
			Trace.warn("Can't create JNI Fabric Client!  Exception:  " +
					ex.toString() + ".");
			m_Client = null;
			iRetry++;
			ex.printStackTrace();
		}
	}
	
	if (m_Client == null)
	{
		// With m_bShouldRun cleared, run() skips its loop and fails every queued Com with 500.
		m_bShouldRun = false;
		setWork(true);
		// connect() runs on the worker thread, so the dialog is posted to the Swing event thread.
		SwingUtilities.invokeLater(new Runnable()
		 {
			public void run() 
			{
						boolean bFound = false;
						if (bFound == false)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(),
							"Unable to Connect to Localhost.",
							"Connection Error",
							JOptionPane.ERROR_MESSAGE);
						}
					}
			});
		
		}
		else
		{
			m_Client.SetTimeout(ComUtil.DEFAULT_POST_AND_WAIT_DIAG_TIME);
		}
	return;
}


public void run()
{
	int iSize = 0;
	int iSkipCount = 0;
	Com com = null;
	
	Trace.traceAt(Trace.LEVEL_LOW,"In JNIFabricThread.run");
			
	//Connect to the client side service.
	connect();
	
	//Process all requests that have arrived.
	while (m_bShouldRun)
	{
		//Check for work to do.
		if (!m_bWork)
		{
			//We have no work to do.
			if (++iSkipCount >= MAX_SKIP_COUNT)
			{
				iSkipCount = 0;
				m_bWork = true;
			}
			else
			{
				try
				{
					// This wait has no timeout, so only setWork(true)'s notify or an interrupt
					// ends it; the exception is swallowed.
					synchronized (m_WorkerThread)
					{
						//We have no work to do.
						//Go to sleep.
						if (!m_bWork)
							m_WorkerThread.wait();
					}
				}
				catch (Exception ex)
				{
				}
			}
		}
		else
		{
			iSkipCount = 0;
			iSize = m_ComQueue.getCount();
			//Check if we have work on the queue.
			if (iSize > 0)
			{
				//We have work on the queue.
				//Peel it off the queue and process it.
				com = m_ComQueue.getCom();

				//Determine if the request should be delayed: is its
				//time still set into the future?
				if ((com.getDate() != null) && new Date().before(com.getDate()))
				{
					//Its still not time, so stick it
					//into the back of the queue and
					//get the next request.
					m_ComQueue.insertLast(com);
					iSize--;
				}
				else
				{
					//Check if we are still connected.
					try
					{
						// A missing client is raised as an exception so it takes the generic
						// retry-and-fail path below.
						if (m_Client == null) 
							throw new Exception("Client connection not present!");
					
						//Issue the request to the agent.
						issueRequest(m_Client,com);

						//Process the response to the request.
						if (!com.getSync())
							com.getDestObject().response(com);

					}
					catch (IOException ex)
					{
						//The request did not execute successfully.  
						createEntry(2,"JNI request " + 
							com.getRequest() + " for Host " + 
							new String("Localhost failed."));
						Trace.warn("JNI request " + 
							com.getRequest() + " failed.  " +
							"Exception:  " + ex.toString() + ".");
						
						//Remove a retry count from the Com and stick
						//it back on the queue if there are retries left.
						int iRetryCount = com.getRetryCount();
						
						// Retries go to the front, so the same Com runs next. A count of 2 gives
						// three attempts in all, then error 501; only async Coms get a response.
						if (iRetryCount > 0)
						{
							createEntry(2,
								"Retrying JNI request " + 
								com.getRequest() + " for Host " +
								new String("Localhost.")); 
							Trace.warn("Retrying Message: " + 
								com.toString() + ".");
							
							iRetryCount--;
							com.setRetryCount(iRetryCount);
							m_ComQueue.insertFirst(com);
						}
						else
						{
							//Dump the exception report for diag purposes.
							ex.printStackTrace();
							//Notify the command issuer that it has failed.
							com.setErrorCode(501);

							if (!com.getSync())
								com.getDestObject().response(com);
						}
					}
					catch (Exception ex)
					{
						//The request did not execute successfully.
						createEntry(2,"JNI request " +
							com.getRequest() + " for Host " + 
							new String("localhost").trim() + " failed.");
					
						Trace.warn("JNI request " +
								com.getRequest() + " failed.  " +
								"Exception:  " + ex.toString() + ".");
						
						//Remove a retry count from the Com and stick
						//it back on the queue if there are retries left.
						int iRetryCount = com.getRetryCount();
						
						// Same retry policy for every other exception, the missing client
						// included.
						if (iRetryCount > 0)
						{
							createEntry(2,
								"Retrying JNI request " +
								com.getRequest() + " for Host " +
								new String("localhost").trim() + "."); 
							Trace.warn("Retrying Message: " + 
								com.toString() + ".");
							
							iRetryCount--;
							com.setRetryCount(iRetryCount);
							m_ComQueue.insertFirst(com);
						}
						else
						{
							//Print a stack trace for diag purposes.
							ex.printStackTrace();
							
							//Notify the command issuer that it has failed.
							com.setErrorCode(501);

							if (!com.getSync())
								com.getDestObject().response(com);
						}
					}
				}
			}
			else if (iSize == 0)
			{
				//We have no work to do, unless a Com came in since the count.
				setWork(false);
				if (m_ComQueue.getCount() > 0)
					setWork(true);
			}
			
			//Sleep for a moment to allow other events to keep up.
			try
			{
				// The 50 ms pause follows every working pass, so at most about 20 Coms a second go
				// out. An interrupt ends the loop and the thread.
				Thread.sleep(MAX_SLEEP_TIME);
			}
			catch (Exception ex)
			{
				break;
			}
		}
	}
	
	iSize = m_ComQueue.getCount();
	// Every queued Com is failed: 504 when a client exists, 500 when none was created.
	while (m_ComQueue.getCount() > 0)
	{
		Trace.traceAt(Trace.LEVEL_LOW,"Failing Outstanding Com requests!");
		//We have an outstanding request.  Have it fail
		//and notify the issuer.
		com = m_ComQueue.getCom();
		if (m_Client != null)
			com.setErrorCode(504);
		else
			com.setErrorCode(500);
			
		if (!com.getSync()) 
			com.getDestObject().response(com);
	}

	Trace.traceAt(Trace.LEVEL_LOW,"Stopping JNI Message Processing");
	Trace.traceAt(Trace.LEVEL_LOW,"Out JNIThread.run");
}

/**
 * Codes: 0 is getTopology with an Integer input, 1 is Refresh, 2 is ControlBeacon with a
 * CT_INTERCONNECT_ELEMENT input, and 3 is ConfigurationChanged. Any other code only logs and
 * leaves the output unchanged. A wrong input type throws ClassCastException to the caller.
 */
private void issueRequest(qlremote_jni_fabric client, Com com) throws RPCError, IOException
{
	Trace.traceAt(Trace.LEVEL_LOW,"In JNIThread.issueRequest");
	Date startDate = new Date();
	Date endDate = null;
	switch (com.getRequest())
	{
		case 0:
		{
				com.setOutputObject(client.getTopology((Integer)com.getInputObject()));
				break;
		}
		case 1:
		{
				com.setOutputObject(client.Refresh());
				break;
		}
		case 2:
		{
				com.setOutputObject(client.ControlBeacon((CT_INTERCONNECT_ELEMENT)com.getInputObject()));
				break;
		}
			case 3:
			{
					com.setOutputObject(client.ConfigurationChanged());
					break;
			}
		default:
		{
			Trace.warn("Invalid JNI Fabric request!");
		}						
	}
        endDate = new Date();
        Trace.warn("It took " +((endDate.getTime()- startDate.getTime()) / 1000) + " seconds to issue request" + com.getRequest()+".");
	Trace.traceAt(Trace.LEVEL_LOW,"Out JNIFabricThread.issueRequest");

	return;
}


public Com postRequestAndWait(Com com, long ms)
{
	Com retCom = null;
	
	Trace.traceAt(Trace.LEVEL_LOW,"In JNIFabricThread.postRequestAndWait");
	
	// ms bounds the wait inside the queue. An interrupt returns the caller's own Com marked 504.
	try
	{
		//Insert the Com and wait for processing based on the 
		//Com request type that has been passed in.
		retCom = m_ComQueue.insertAndWait(this, com, ms);
	}
	catch (InterruptedException ex)
	{
		//The thread waiting for processing of the Com got
		//interrupted.
		Trace.warn("Com " + com.getRequest() +
			"got interrupted during processing.");

		retCom = com;
		retCom.setErrorCode(504);
	}
	Trace.traceAt(Trace.LEVEL_LOW,"Out JNIFabricThread.postRequestAndWait Returns:  " +
		retCom + ".");

	return(retCom);
}

public boolean postRequest(Com com)
{
	boolean bInserted = false;
	Trace.traceAt(Trace.LEVEL_LOW,"In JNIFabricThread.postRequest");

	bInserted = m_ComQueue.insert(com);
	setWork(true);

	Trace.traceAt(Trace.LEVEL_LOW,"Out JNIFabricThread.postRequest Returns:  " +
		bInserted + ".");
	
	return(bInserted);
}


public synchronized void start()
{
	Trace.traceAt(Trace.LEVEL_LOW,"In JNIFabricThread.start");
	//Check if we are already alive.
	if ((m_WorkerThread == null) || !m_WorkerThread.isAlive())
	{
		//Create the worker thread.
		m_WorkerThread = new Thread(this);
		//Set the initial flags that indicate
		//what work we need to have done.
		m_bShouldRun = true;

		//Start the thread that will control the message queue
		Trace.traceAt(Trace.LEVEL_LOW,"Starting Message Queue Processing Thread.");
		// A new worker is started only when no earlier worker is still alive.
		m_WorkerThread.start();
	}
	Trace.traceAt(Trace.LEVEL_LOW,"Out JNIFabricThread.start.");

}

//Reconnecting is not supported; does nothing.
public synchronized void reconnect()
{
	return;
}



//****************************************************
//Method Name:	stop()
//Purpose:		Waits for the request queue processing
//				to stop, then drops the client.
//Input:
//Output:		NONE
//****************************************************

public synchronized void stop()
{
	Trace.traceAt(Trace.LEVEL_MEM,"In JNIFabricThread.stop");

	//Wait up to the desired amount of time for the
	//worker thread to stop.
	long start = System.currentTimeMillis();
	long end = start + MAX_THREAD_STOP_WAIT;
	// Polls in 500 ms slices for up to 5000 ms, about ten checks, and wait() releases this
	// object's lock between them. Needs start() to have set m_WorkerThread.
	while (m_WorkerThread.isAlive())
	{
		
		if (System.currentTimeMillis() > end)
		{
			//The worker thread did not stop in time.
			Trace.warn("Timeout waiting for Message Queue to Stop!");
			break;
		}
		else
		{
			try
			{
				wait(MAX_THREAD_STATUS_WAIT_TIME);
			}
			catch (InterruptedException ex)
			{
				Trace.warn("Interrupted the Stopping of the Message Queue!");
			}
		}
	}
	// Cleared even after a timeout; a worker still running then fails its next Com through the
	// missing-client path.
	m_Client = null;
	Trace.traceAt(Trace.LEVEL_MEM,"Out JNIFabricThread.stop.");
	return;
}

	private void createEntry(int severity, String description)
	{
		EventManager.instance().addEntry(new Date(),
		4,
		severity,
		description);
	}



protected void finalize() throws Throwable
{
	Trace.traceAt(Trace.LEVEL_MEM,"In JNIFabricThread.finalize");
	
	//Drop the references we hold.
	event = null;
	m_Client = null;
	
	super.finalize();
	Trace.traceAt(Trace.LEVEL_MEM,"Out JNIFabricThread.finalize");
}


}
