package com.rennemex.qms.hba.com;

import JRPC.RPCError;
import JRPC.XDRvoid;
import JRPC.clnt_create;

import com.rennemex.qms.hba.rpc.fc.FCoERequest;
import com.rennemex.qms.hba.rpc.fc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.fc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.fc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.fc.PStatus;
import com.rennemex.qms.hba.rpc.fc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.fc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.fc.RawVPDReply;
import com.rennemex.qms.hba.rpc.fc.RegEntry;
import com.rennemex.qms.hba.rpc.fc.qlremote;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;

/**
 * Processes the Outbound XDR RPC COM messages in a isolated thread.
 * The Class is based on the ComThread class which provides infrastructure for
 * running a thread and processing communications requests.  This class
 * implements the requests pertaining to the QMS Server as well as implementing
 * the infrastructure required to handle request retries and reconnects.
 * 
 */
public class RPCThread extends ComThread implements ComResponse {
	/** Holds the currect agent registration information for this connection. */
	RegEntry m_RegEntry = null;
	/** The maximum number of connection attempts per connect. */
	public static final int MAX_CONNECT_RETRY = 1;

	/** The XDR RPC client connected to the server. */
	private clnt_create m_Client = null;
	/** The IP address of the server we're connected to. */
	private InetAddress m_InetAddress = null;
	/** The RPC program we're connected to. */
	private int m_iRPCProgram = 0;
	/** The number of MS to sleep between COM requests. */
	private int MAX_SLEEP_TIME = 50;
	/** The number of idle cycles to go through before checking the queue again. */
	private int MAX_SKIP_COUNT = 10;
	/** How long to sleep for when we have no data. */
	@SuppressWarnings("unused")
	private int MAX_SLEEP_NO_WORK_TIME = 3000;
	long m_lFCSequence = 0;
	long m_lFCAgentSequence = 0;
	

	/**
	 * The constructor.
	 * 
	 * @param iRPCProgram The program to connect to.
	 */
	public RPCThread(int iRPCProgram) {
		Trace.traceAt(600, "in RPCThread");
		m_iRPCProgram = iRPCProgram;
		m_RegEntry = new RegEntry(); 
		Trace.traceAt(600, "out RPCThread created");
	}

	/**
	 * The constructor.
	 * Uses the server at a specific IP address.
	 */
	public RPCThread(InetAddress address, int iRPCProgram) {
		Trace.traceAt(600, "in RPCThread");
		m_InetAddress = address;
		m_iRPCProgram = iRPCProgram;
		m_RegEntry = new RegEntry();
		Trace.traceAt(600, "out RPCThread created");
	}

	public long getFCSequence() {
		return m_lFCSequence;
	}

	public void setFCSequence(long lNewSequence) {
		m_lFCSequence = lNewSequence;
	}
	
	public long getFCAgentSequence() {
		return m_lFCAgentSequence;
	}

	public void setFCAgentSequence(long lNewSequence) {
		m_lFCAgentSequence = lNewSequence;
	}

	/**
	 * Returns the IP address we're connected to.
	 * 
	 * @return The server IP address.
	 */
	public InetAddress getAddress() {
		return m_InetAddress;
	}

	/**
	 * Processes a backdoor com request in it's own thread to allow things like FC commands to take place
	 * without disturbing the main processing thread.
	 * 
	 * 	@param com The com request to process.
	 */
	@Override
	public void backdoorRequest(final Com com) {
		// The backdoor request runs on its own thread with its own client, so it never touches
		// m_Client or waits behind the main queue.
		Runnable updateLoopBackBufferMessage = new Runnable() {
			@Override
			public void run() {
				try {
					// connect(null) returns null once m_bShouldRun is false, so backdoor requests
					// fail after the worker has stopped.
					clnt_create myClient = connect(null);

					if (myClient != null) {
						issueRequest(myClient, com);
						if (com.getSync() == false)
							com.getDestObject().response(com);
					} else {
						throw new Exception("Unable to create backdoor client.");
					}
				} catch (Exception ex) {
					Trace.warn("Unable to issue backdoor request.  Exception:  " + ex.toString() + ".");
					com.setErrorCode(501);
					if (com.getSync() == false)
						com.getDestObject().response(com);
				}
			}
 		};
 		Thread backDoorThread = new Thread(updateLoopBackBufferMessage);
 		backDoorThread.start();
		
	}
	/**
	 * Sets the current clients RPC timeout value.
	 * 
	 * @param iTimeout Number of miliseconds to wait before timing out.
	 */
	@Override
	public void setClientTimeout(int iTimeout) {
		Trace.traceAt(900, "In RPCThread.setClientTimeout");
		if (m_Client != null)
			m_Client.SetTimeout(iTimeout);
		Trace.traceAt(900, "Out RPCThread.setClientTimeout");
	}
	/*** Internal Helper Routines ***/
	/**
	 * Connects to the destination server.
	 * 
	 */
	private clnt_create connect(clnt_create myClient) {
		// A non-null client passed in is returned as is, with only its timeout reset to 60000 ms.
		clnt_create tempClient = myClient;
		int iRetry = 0;
		// Each failed attempt counts against MAX_CONNECT_RETRY. With a value of 1, the first
		// exception ends the loop.
		while ((tempClient == null) && (m_bShouldRun) && (iRetry < MAX_CONNECT_RETRY)) {
			Trace.warn("Trying to Connect to Host IP:  " + m_InetAddress + ".");
			System.out.println("Trying to Connect to Host IP:  " + m_InetAddress + ".");
			if (m_InetAddress != null) {
				try {
					tempClient = new qlremote(m_InetAddress, "tcp");
				} catch (Exception ex) {
					Trace.warn("Can't create RPC Client!  Exception:  " + ex.toString() + ".");
					System.out.println("Can't create RPC Client!  Exception:  " + ex.toString() + ".");
					tempClient = null;
					iRetry ++;
					ex.printStackTrace();
				}
			} else
				iRetry ++;
		}
		if (tempClient == null) {
			Trace.warn("Unable to create client.");
			return null;
		}
		// 60000 ms is the normal timeout, and issueRequest sets it back to this value after its
		// long calls.
		tempClient.SetTimeout(60000);
		return tempClient;
	}
	private void connect() {
		int iRetry = 0;
		// The old client is dropped first, so a failed reconnect leaves m_Client null and later
		// requests throw "Client connection not present!".
		m_Client = null;
		while ((m_Client == null) && (m_bShouldRun) && (iRetry < MAX_CONNECT_RETRY)) {
			Trace.warn("Trying to Connect to Host IP:  " + m_InetAddress + ".");
			System.out.println("Trying to Connect to Host IP:  " + m_InetAddress + ".");
			if ((m_InetAddress != null) && (m_Client == null)) {
				try {
					m_Client = new qlremote(m_InetAddress, "tcp");
				} catch (Exception ex) {
					Trace.warn("Can't create RPC Client!  Exception:  " + ex.toString() + ".");
					m_Client = null;
					iRetry ++;
					ex.printStackTrace();
				}
			} else
				iRetry ++;
		}
		if (m_Client == null) {
			// Without a client the run loop is told to stop. setWork(true) makes sure the worker
			// does not stay parked waiting for work.
			m_bShouldRun = false;
			setWork(true);
			
		} else {	
			m_Client.SetTimeout(60000);
		}
	}
	
	/** THREAD RUN ROUTINE **/

	/**
	 * The main execution routine for the thread.
	 */
	@Override
	public void run() {
		int iSkipCount = 0;
		Com com;
		
		Trace.traceAt(900, "In RPCThread.run");
		
		connect();
		
		while(m_bShouldRun) {
			if (!m_bWork) {
				// While idle, the worker waits to be notified on m_WorkerThread. After
				// MAX_SKIP_COUNT (10) idle passes it sets m_bWork anyway and polls the queue once.
				iSkipCount++;
				if (iSkipCount >= MAX_SKIP_COUNT) {
					iSkipCount = 0;
					m_bWork = true;				
				} else {
				  try {
					  synchronized(m_WorkerThread) {
						  m_WorkerThread.wait();
					  }
				  } catch (Exception ex) {
					  ex.printStackTrace();
				  }
				}
				// Check for work again without sleeping
				continue;
			} else {
				iSkipCount = 0;
				int iSize = m_ComQueue.getCount();
				if (iSize > 0) {
					com = m_ComQueue.getCom();
					// Requeue requests whose date has not come yet.
					if (com.getDate() != null && new Date().before(com.getDate())) {
						m_ComQueue.insertLast(com);
						iSize--;
					} else {
						try {
							if (m_Client != null)
								issueRequest(m_Client,com);
							else
								throw new Exception("Client connection not present!");
								
							
							// Only asynchronous requests are answered through their destination
							// object here.
							if (com.getSync() == false)
								com.getDestObject().response(com);
						} catch (SocketException ex ) {
							// On any failure the connection is marked for rebuilding. While
							// retries remain, the request goes back to the head of the queue, so
							// it runs before newer ones. Otherwise it ends with error 501.
							m_bShouldConnect = true;
							Trace.warn("RPC request " + com.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
							ex.printStackTrace();
							int iRetryCount = com.getRetryCount();
							if (iRetryCount > 0) {
								Trace.warn("Retrying Message: " + com.toString() + ".");
								iRetryCount--;
								com.setRetryCount(iRetryCount);
								m_ComQueue.insertFirst(com);
							} else {
								ex.printStackTrace();
								com.setErrorCode(501);
								if (com.getSync() == false)
									com.getDestObject().response(com);
							}
						} catch (IOException ex) {
							m_bShouldConnect = true;
							Trace.warn("RPC request " + com.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
							ex.printStackTrace();
							int iRetryCount = com.getRetryCount();
							if (iRetryCount > 0) {
								Trace.warn("Retrying Message: " + com.toString() + ".");
								iRetryCount--;
								com.setRetryCount(iRetryCount);
								m_ComQueue.insertFirst(com);
							} else {
								ex.printStackTrace();
								com.setErrorCode(501);
								if (com.getSync() == false)
									com.getDestObject().response(com);
							}
						} catch (Exception ex ) {
							m_bShouldConnect = true;
							Trace.warn("RPC request " + com.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
							ex.printStackTrace();
							int iRetryCount = com.getRetryCount();
							if (iRetryCount > 0) {
								Trace.warn("Retrying Message: " + com.toString() + ".");
								iRetryCount--;
								com.setRetryCount(iRetryCount);
								m_ComQueue.insertFirst(com);
							} else {
								ex.printStackTrace();
								com.setErrorCode(501);
								if (com.getSync() == false)
									com.getDestObject().response(com);
							}
						}
					}
					// A reconnect, whether from a failure or from reconnect(), happens only after
					// a request has been taken from the queue.
					if (m_bShouldConnect) {
						connect();
						m_bShouldConnect = false;
					}
				} else if (iSize == 0) {
					// An empty queue clears the work flag, so the next pass waits instead of
					// polling, unless a request came in since the count.
					setWork(false);
					if (m_ComQueue.getCount() > 0)
						setWork(true);
				}
			}
			try {
				// This 50 ms pause follows each pass that handled work. An interrupt during the
				// sleep ends the loop.
				Thread.sleep(MAX_SLEEP_TIME);
			} catch (Exception ex) {
				break;
			}
		}
		int iSize = m_ComQueue.getCount();
		// On exit each queued request is taken and failed. It gets 504 when a client still
		// exists and 500 when it does not.
		while (m_ComQueue.getCount() > 0) {
			Trace.traceAt(900, "Failing Outstanding Com requests!");
			com = m_ComQueue.getCom();
			if (m_Client != null)
				com.setErrorCode(504);
			else
				com.setErrorCode(500);
			if (com.getSync() == false)
				com.getDestObject().response(com);
 		}
		System.out.println("The Com Thread Stopped");
		Trace.traceAt(900, "Stopping RPC Message Processing");
		Trace.traceAt(900, "Out RPCThread.run");
	}
	
	/*** QMS RPC SPECIFIC ROUTINES ***/

	/**
	 * Takes a Com object request and issues the request using XDR RPC.
	 * 
	 * @param client The RPC client to user to issue the request.
	 * @param com The Com request to issue.
	 */

	private void issueRequest(clnt_create client, Com com) throws RPCError, IOException {
		Trace.traceAt(900, "In RPCThread.issueRequest");
		Date startDate = new Date();
			// Issue the appropriate QMS request:
			switch(com.getRequest()) {
				// Request codes select the agent call. Unknown codes leave the output object as it
				// was, and response() then reports it as "no data returned".
				case 5:
					com.setOutputObject(((qlremote) client).getHostInfo_1());
					break;
				case 6:
					com.setOutputObject(((qlremote) client).getAdapters_1());
					break;
				case 18:
					com.setOutputObject(((qlremote) client).getFlashSequence_1((Integer) com.getInputObject()));
					break;

				case 75:
					com.setOutputObject(((qlremote) client).getFCoEParameters_1((FCoERequest) com.getInputObject()));
					break;
					
				case 14:
					com.setOutputObject(((qlremote) client).getFibreNVRAM_1((NVRAMRequest) com.getInputObject()));
					break;
				case 64:
					com.setOutputObject(((qlremote) client).getPCIInfo_1((Integer) com.getInputObject()));
					break;
				case 45:
					// Option ROM transfers get 300000 ms (5 minutes), and the timeout is set back
					// to 60000 ms once the call returns.
					client.SetTimeout(300000); // 5 minutes in miliseconds
					com.setOutputObject(((qlremote) client).getOptionROMEx_1((OptionROMRequest) com.getInputObject()));
					client.SetTimeout(60000);
					break;
				case 46:
					client.SetTimeout(300000); // 5 minutes in miliseconds
					com.setOutputObject(((qlremote) client).setOptionROMEx_1((OptionROMRequest) com.getInputObject()));
					client.SetTimeout(60000);
					break;
				case 47:
					com.setOutputObject(((qlremote) client).getOptionROMVersions_1((Integer) com.getInputObject()));
					break;
				case 51:
					com.setOutputObject(((qlremote) client).getRawFibreNVRAMEx_1((RawAdapterRequest) com.getInputObject()));
					break;				case 52:
					/**
					 * If the context is null on the call, then make the call, otherwise,
					 * make it just look like were anwsered this call.
					 */
					if (com.getContextObject() == null) {
						// When a context object is present, the agent is not contacted and an
						// empty VPD reply is returned in its place.
						com.setOutputObject(((qlremote) client).getVPDData_1((Integer) com.getInputObject()));
					} else {
						PRawVPDReply temp = new PRawVPDReply();
						temp.value = new RawVPDReply();
						com.setOutputObject(temp);
					}
					break;
				case 67:
					client.SetTimeout(4800000); // 80 minutes in miliseconds
					com.setOutputObject(((qlremote) client).getSerdesTable_1((Integer) com.getInputObject()));
					client.SetTimeout(60000);
					break;
				case 68:
					client.SetTimeout(300000); // 5 minutes in miliseconds
					com.setOutputObject(((qlremote) client).setOptionROMEx2_1((OptionROMRequest) com.getInputObject()));
					client.SetTimeout(60000);
					break;
				case 57:
					com.setOutputObject(((qlremote) client).getDMIData_1((Integer) com.getInputObject()));
					break;
				case 61:
					com.setOutputObject(((qlremote) client).getTargetLinkSpeed_1((REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject()));
					break;
				// Procedure 0 is the standard RPC null procedure: a void call with no arguments.
				case 0:
					XDRvoid arg_ref = new XDRvoid();
					XDRvoid retval = new XDRvoid();
					// The output is set before the call, so the request has a non-null output
					// object even if the call throws.
					com.setOutputObject(retval);
					client.GetClient().Call(0, arg_ref, retval);
					break;
				default:
					Trace.warn("Invalid RPC request!");
					break;
			}
		Date endDate = new Date();
		// The elapsed time is logged for every request, including unknown codes.
		Trace.warn("It took " + (endDate.getTime() - startDate.getTime()) + " miliseconds to issue request" + com.getRequest() + ".");
		Trace.traceAt(900, "Out RPCThread.issueRequest");
	}

	/*** INBOUND COM Routines ***/

	/**
	 * Places an Com request on the Inbound COM Queue and waits for it.
	 * 
	 * @param com The Com request for processing.
	 */
	@Override
	public Com postRequestAndWait(Com com, long ms) {
		Trace.traceAt(900, "In RPCThread.postRequestAndWait");
		Com retCom = null;
		try {
			// This blocks for up to ms. If the wait is interrupted, the original request is
			// returned with error 504.
			retCom = m_ComQueue.insertAndWait(this, com, ms);
		} catch (InterruptedException ex) {
			Trace.warn("Com " + com.getRequest() + "got interrupted during processing.");
			retCom = com;
			retCom.setErrorCode(504);
		}
		Trace.traceAt(900, "Out RPCThread.postRequestAndWait Returns:  " + retCom + ".");
		return retCom;
	}

	/**
	 * Places an Com request on the Inbound COM Queue.
	 * 
	 * @param com The Com request for processing.
	 */
	@Override
	public boolean postRequest(Com com) {
		Trace.traceAt(900, "In RPCThread.postRequest");
		boolean bInserted = m_ComQueue.insert(com);
		// The work flag is raised even when the insert fails.
		setWork(true);
		Trace.traceAt(900, "Out RPCThread.postRequest Returns:  " + bInserted + ".");
		return bInserted;
		
	}

	/*** THREAD ROUTINES ***/

	/**
	 * Starts running the thread.
	 */
	@Override
	public synchronized void start() {
		Trace.traceAt(900, "In RPCThread.start");
		// A new Thread is built only when no worker is alive.
		// A worker that is still stopping runs on.
		m_bShouldRun = true;
		if ((m_WorkerThread == null) || !m_WorkerThread.isAlive()) {
			m_WorkerThread = new Thread(this);
			Trace.traceAt(900, "Starting Message Queue Processing Thread.");
			m_WorkerThread.start();
		}
		Trace.traceAt(900, "Out RPCThread.start.");
	}

	/**
	 * Reconnects to the Server - usually followed by a start();
	 */
	@Override
	public synchronized void reconnect() {
		if (m_bShouldRun) {
			m_bShouldConnect = true;
		}
	}

	/**
	 * Stops the Processing of Inbound COM Messages, and tries to wait
	 * for the thread to stop.
	 */
	@Override
	public synchronized void stop() {
		Trace.traceAt(600, "In RPCThread.stop");
		// Request 2, which response() treats as unregister, is queued first so it can run before
		// the worker is told to stop.
		postRequest(new Com(this,2,2,m_RegEntry,0));
			setWork(true);
			final long TIMEOUT = 5000; // 5 seconds in miliseconds
			long end = System.currentTimeMillis() + TIMEOUT;
			// This waits at most 5 seconds, in 500 ms steps on this object's monitor. m_bShouldRun
			// is cleared only after the first wait, giving the queued request a chance to run.
			while (m_WorkerThread.isAlive()) {
				if (System.currentTimeMillis() > end) {
					Trace.warn("Timeout waiting for Message Queue to Stop!");
					break;
				}
				try {
					wait(500);
				} catch (InterruptedException ex) {
					Trace.warn("Interrupted the Stopping of the Message Queue!");
				}
				m_bShouldRun = false;
				setWork(true);
			}
			// The client is dropped even if the worker is still alive after the timeout.
			m_Client = null;
		Trace.traceAt(600, "Out RPCThread.stop.");
	}

	/*** RESPONSE ROUTINES ***/

	/**
	 * Processes responses to communications requests.
	 * 
	 * @param com The Com request which may or may not contain response data.
	 */
	@Override
	public void response(Com com) {
		PStatus pStatusRet;

		// An error code or a missing output object ends handling here, and is only traced.
		if ((com.getErrorCode() != 0) || (com.getOutputObject() == null)) {
			if (com.getErrorCode() != 0) {
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}
			if (com.getOutputObject() == null) {
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
			return;
		}
		switch (com.getRequest()) {
		case 1:
			pStatusRet = (PStatus) com.getOutputObject();
			if (pStatusRet.value != null) {
				if (ComUtil.isGoodStatus(pStatusRet.value)) {
					Trace.traceAt(900, "Registered with Agent.");
				} else 	{
					// A status of -5, an agent in diagnostics mode, stops the worker and discards
					// every queued request.
					if (pStatusRet.value.iStatus == -5) {
						m_bShouldRun = false;
						m_bWork = false;
						m_ComQueue.clear();
						Trace.warn("The agent is currently in diagnostics mode, can't connect at this time.");
					
					} else {
						Trace.warn("Com request "+com.getRequest()+" Failed.");
					}
				}
			} else {
				Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
			}
			break;
		case 2:
			pStatusRet = (PStatus) com.getOutputObject();
			if (pStatusRet.value != null) {
				if (ComUtil.isGoodStatus(pStatusRet.value)) {
					Trace.traceAt(900, "Unregistered from Agent.");
				} else 	{
					Trace.warn("Com request "+com.getRequest()+" Failed.");
				}
			} else {
				Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
			}
			break;
		default:
			Trace.warn("Got Unhandled COM response!");
			break;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		Trace.traceAt(600, "In RPCThread.finalize");
		m_RegEntry = null;
		m_Client = null;
		m_InetAddress = null;
		super.finalize();	
		Trace.traceAt(600, "Out RPCThread.finalize");
	}
}
