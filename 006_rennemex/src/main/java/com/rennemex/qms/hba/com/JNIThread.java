/*
 * Runs one worker thread that takes Com requests from a shared queue and issues each as a call on
 * a native client object, then passes the filled Com back to its destination object when the Com
 * is not synchronous. start() creates the worker, whose run() first calls connect(). connect()
 * builds the client and queues a registration as request 1, and response() in this class then
 * checks that registration's status. postRequest and postRequestAndWait put Coms on m_ComQueue and
 * flag work with setWork. issueRequest maps each request number to a single client call, and
 * raises the call timeout for slow operations. stop() queues a deregistration, then clears the
 * running flag and waits up to five seconds for the worker to end.
 */
package com.rennemex.qms.hba.com;

import JRPC.XDRvoid;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.AgentUpdateRequest;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.DCBXRequest;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2;
import com.rennemex.qms.hba.rpc.DriverVersionRequest;
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;
import com.rennemex.qms.hba.rpc.FCoERequest;
import com.rennemex.qms.hba.rpc.FeatureGetRequest;
import com.rennemex.qms.hba.rpc.FeatureSetRequest;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.LUN_PERSISTENT_NAME_REQUEST;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.PRemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.RawLBRequest;
import com.rennemex.qms.hba.rpc.RawVPDReply;
import com.rennemex.qms.hba.rpc.RawVPDRequest;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.rpc.RegEntry;
import com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortInfo;
import com.rennemex.qms.hba.rpc.RemoteQoS;
import com.rennemex.qms.hba.rpc.RemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.qms.hba.rpc.SecurityUpdate;
import com.rennemex.qms.hba.rpc.StatisticsRequest;
import com.rennemex.qms.hba.rpc.TargetBeaconRequest;
import com.rennemex.qms.hba.rpc.TargetPathRequest;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.EventManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This is the Listener ComThread for handling JNI Interface messages.
 *
 * This is the thread that deals with all of the Server Communications.  All
 * Requests and Responses issued by the GUI are processed here in the thread
 * order they are received.
 *
 * @see               ComThread
 */
public class JNIThread extends ComThread implements ComResponse {
	/**
	 * Native client built by connect(). While it is null, each queued request fails in run() with
	 * an exception. stop() sets it back to null.
	 */
	private qlremote_jni m_Client = null;                 //The Client side connection to the RPC Agent
	/**
	 * One registration entry, reused as the input of request 1 (register) and of request 2
	 * (deregister). connect() refills its host, program, version and call fields on each attempt.
	 */
	RegEntry m_RegEntry = null;
	/**
	 * Bounds the loop in connect(). With a value of 1, a single failed attempt to build the client
	 * ends the loop.
	 */
	public static final int MAX_CONNECT_RETRY = 1;        //The number times to retry the connection with the agent

	/**
	 * Milliseconds run() sleeps at the end of every pass. Each pass issues at most one Com, so the
	 * queue drains at no more than about one request per 50 ms plus the time of the call.
	 */
	private int MAX_SLEEP_TIME = 50;    //This is how often the worker thread will try to get another Com
	/**
	 * Counts the times run() finds m_bWork false. On the tenth such pass run() sets m_bWork itself
	 * and checks the queue again, instead of waiting once more.
	 */
	private int MAX_SKIP_COUNT = 10;    //Number of idle passes before the worker thread forces a new look at the queue
	private int MAX_SLEEP_NO_WORK_TIME = 3000;   //Pause for about 3 seconds between trips.

	//Event logging stuff
	EventManager event = EventManager.instance();

	/**
	 * Shared registry of connected hosts. response() removes m_Host from it when the agent turns
	 * down a registration.
	 */
	ConnectionManager m_Connections = ConnectionManager.instance();
	/**
	 * The no-argument constructor leaves this null, and stop() clears it. Several paths
	 * dereference it, such as the connect failure dialog, requests 46, 68 and 2006, and the audit
	 * entries.
	 */
	Host m_Host = null;                                   //The Host this thread is connected to
	/**
	 * Subsystem ID table. Requests 46 and 68 use it to decide whether a flash update gets an audit
	 * entry.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	/**
	 * Builds only the registration entry, so m_Host stays null with this constructor.
	 */
	public JNIThread() {
		Trace.traceAt(Trace.LEVEL_MEM, "in JNIThread");
		m_RegEntry = new RegEntry();
		Trace.traceAt(Trace.LEVEL_MEM, "out JNIThread created");
	}

	/**
	 * This is the constructor for this class.
	 *
	 * This sets up the needed JRPC jni type stuff.
	 */
	public JNIThread(Host host) {
		Trace.traceAt(Trace.LEVEL_MEM, "in JNIThread");
		m_Host = host;
		m_RegEntry = new RegEntry();
		Trace.traceAt(Trace.LEVEL_MEM, "out JNIThread created");
	}

	/**
	 * This is a special "backdoor" request to process a Com request without being
	 * placed on the Com Queue.
	 *
	 * @param com The Com request to process
	 */
	public void backdoorRequest(final Com com) {
		// The request runs on a new thread of its own instead of on the worker. It uses the same
		// m_Client and may run at the same time as a queued request. A synchronous Com is never
		// called back here. It only carries its output or the error code.
		Runnable updateLoopBackBufferMessage = new Runnable() {
			public void run() {
				try {
					// Fills the Com's output object. If m_Client is null the call throws, and the
					// catch below handles it like any other failure.
					issueRequest(m_Client, com);

					if (!com.getSync()) {
						com.getDestObject().response(com);
					}
				} catch (Exception ex) {
					// Any exception, including one caused by a null m_Client, is logged. An
					// asynchronous destination object gets an error response.
					Trace.warn("Unable to issue backdoor request.  Exception:  " + ex.toString() + ".");
					// A backdoor request is never retried, whatever its retry count. Any failure
					// is reported at once as ERROR_IO.
					com.setErrorCode(Com.ERROR_IO);
					if (!com.getSync()) {
						com.getDestObject().response(com);
					}
				}
			}
		};

		// The caller does not wait for this thread. It returns as soon as the thread is started.
		Thread backDoorThread = new Thread(updateLoopBackBufferMessage);
		backDoorThread.start();
	}

	/**
	 * Sets the time outs on the client side connections.
	 * @param iTimeout Number of milliseconds to use as the timeout for client side connections
	 */
	public void setClientTimeout(int iTimeout) {
		Trace.traceAt(Trace.LEVEL_LOW, "In JNIThread.setClientTimeout");

		// Before connect() has built the client, this does nothing. A call that fails with an I/O
		// error in run() uses this method to put the timeout back to 60000 ms.
		if (m_Client != null) {
			m_Client.SetTimeout(iTimeout);
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThread.setClientTimeout");
	}

	/**
	 * Does nothing for this thread.
	 */
	public void reconnect() { }

	/*
	 * Connects up a JNI Client object to a Host
	 */
	private qlremote_jni connect(qlremote_jni client) {
		// Builds a client for the given reference without queuing a registration, and returns it.
		// On failure it returns null and leaves the running flag as it was.
		int iRetry = 0;
		Com com = null;
		while ((client == null) && m_bShouldRun && (iRetry < MAX_CONNECT_RETRY)) {
			Trace.warn("Trying to Connect to Host:  " + m_Host + ".");

			if (client == null) {
				try {
					client = new qlremote_jni();
					//Create a registration to send across
					//Find out what our local host name is and pass it in with the
					//Register command
					String localhostIP = null;
					try {
						localhostIP = InetAddress.getLocalHost().getHostAddress();
					} catch (Exception exc) {
						Trace.warn("Unable to resolve localhost, cable disconnected...");
						localhostIP = HBAConstants.getString("localhost");
					}

					// Copies the address characters into acHost from index 0. If acHost is shorter
					// than the address, arraycopy throws. The outer catch then counts the attempt
					// as failed, and the new client is discarded.
					System.arraycopy(localhostIP.toCharArray(), 0, m_RegEntry.acHost, 0, localhostIP.length());

					Trace.traceAt(Trace.LEVEL_LOW, "Sending Hostname '" + new String(m_RegEntry.acHost).trim() + "'.");

					//These fields don't change, just send the same data every time
					m_RegEntry.lProgram = 4398;
					m_RegEntry.iVersion = 1;
					m_RegEntry.iCall = 1;

				} catch (Exception ex) {
					createEntry(2, "Can't create JNI Client for Host " + new String(m_RegEntry.acHost).trim() + ".");
					Trace.warn("Can't create JNI Client!  Exception:  " + ex.toString() + ".");
					client = null;
					iRetry++;
					ex.printStackTrace();
				}
			}
		}

		if (client == null) {
			Trace.warn("Unable to create client.");
			return null;
		} else {
			// The standard 60000 ms per-call timeout. issueRequest restores this same value after
			// each call whose timeout it raised.
			client.SetTimeout(60000);
		}

		return client;
	}

	/*
	 * Connects up a JNI Client object to a Host
	 */
	private synchronized void connect() {
		int iRetry = 0;
		Com com = null;
		// Retries only while the worker should still run. With MAX_CONNECT_RETRY at 1, the first
		// exception ends the loop with m_Client null.
		while ((m_Client == null) && m_bShouldRun && (iRetry < MAX_CONNECT_RETRY)) {
			Trace.warn("Trying to Connect to Host:  " + m_Host + ".");

			try {
				m_Client = new qlremote_jni();
				//Create a registration to send across
				//Find out what our local host name is and pass it in with the
				//Register command
				String localhostIP = null;
				// A failure to look up the local address does not fail the attempt. The address is
				// replaced by a configured string.
				try {
					localhostIP = InetAddress.getLocalHost().getHostAddress();
				} catch (Exception exc) {
					Trace.warn("Unable to resolve localhost, cable disconnected...");
					localhostIP = HBAConstants.getString("localhost");
				}

				// Same copy as in the other connect method. An address longer than acHost throws
				// here and turns the whole attempt into a failure.
				System.arraycopy(localhostIP.toCharArray(), 0, m_RegEntry.acHost, 0, localhostIP.length());

				Trace.traceAt(Trace.LEVEL_LOW, "Sending Hostname '" + new String(m_RegEntry.acHost).trim() + "'.");

				//These fields don't change, just send the same data every time
				m_RegEntry.lProgram = 4398;
				m_RegEntry.iVersion = 1;
				m_RegEntry.iCall = 1;

				//Queue the registration so the worker thread issues it
				postRequest(new Com(this, 1, 2, m_RegEntry, 3));
			} catch (Exception ex) {
				createEntry(2, HBAConstants.getString("JNI_Event_Can_Not_Create_Client") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period"));
				Trace.warn("Can't create JNI Client!  Exception:  " + ex.toString() + ".");
				m_Client = null;
				iRetry++;
				ex.printStackTrace();
			}
		}

		// With no client the worker is stopped. Clearing m_bShouldRun ends run()'s loop before any
		// request is issued, and every Com still queued is then failed with
		// ERROR_INVALID_CONNECTION.
		if (m_Client == null) {
			m_bShouldRun = false;
			setWork(true);

			// This runs on the worker thread, so the error dialog is handed to the Swing event
			// thread through invokeLater. The dialog is always shown, because bFound is false
			// here.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					boolean bFound = false;

					if(!bFound)
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("JNI_Event_Can_Not_Connect") + m_Host.getHostName() + HBAConstants.getString("Period"), HBAConstants.getString("JNI_Event_Can_Not_Connect_Title"), JOptionPane.ERROR_MESSAGE);
				}
			});
		} else {
			// The timeout is set only after a successful build. The registration Com queued above
			// is issued later with this limit in place.
			m_Client.SetTimeout(60000);
		}
	}

	/**
	 * This is the thread method that does the JNI call to the Host
	 * requested.  Any exceptions thrown during a call are
	 * caught and handled in this thread.
	 *
	 * We would only ever shutdown this thread if we wish to disconnect from this host.
	 */
	public void run() {
		int iSize = 0;
		int iSkipCount = 0;
		Com com = null;

		Trace.traceAt(Trace.LEVEL_LOW, "In JNIThread.run");

		//Connect to the Host
		connect();

		// Each pass handles at most one Com and then sleeps MAX_SLEEP_TIME. The loop ends when
		// m_bShouldRun is cleared or the sleep is interrupted.
		while (m_bShouldRun) {
			if (!m_bWork) {
				iSkipCount++;

				// Example: with MAX_SKIP_COUNT at 10, nine passes in a row that find m_bWork false
				// each wait on the monitor. The tenth pass sets m_bWork and goes straight to the
				// queue check, so the worker never waits more than nine times in a row.
				if (iSkipCount >= MAX_SKIP_COUNT) {
					iSkipCount = 0;
					m_bWork = true;
					continue;
				}

				try {
					// The flag is tested again while holding the monitor, so the worker does not
					// wait if work was flagged after the outer check. Any exception from the wait,
					// such as an interrupt, just starts the next pass.
					synchronized (m_WorkerThread) {
						if (!m_bWork)
							m_WorkerThread.wait();
					}
					continue;
				} catch (Exception ex) {
					continue;
				}
			}

			iSkipCount = 0;
			// The count is read once per pass. It decides between issuing a Com and clearing the
			// work flag.
			iSize = m_ComQueue.getCount();

			if (iSize > 0) {
				//Work on the client connection
				com = m_ComQueue.getCom();

				//See if we know we have a simple expire time on the request
				//If not then just try to process it
				// A dated request is put back until its date has passed, then it is issued.
				if ((com.getDate() != null) && new Date().before(com.getDate())) {
					//Not due yet, put it back at the end of the queue
					m_ComQueue.insertLast(com);

					// A Com that is put back is seen again on a later pass, so a dated request
					// waits roughly one pass per queued item between checks.
					iSize--;
				} else {
					//We most likely don't have a request to expire within a set time
					//so just process it
					try {
						// A missing client is raised as a plain Exception, so it goes through the
						// general handler and its retry rules, not the I/O handler.
						if (m_Client == null) {
							throw new Exception("Client connection not present!");
						}

						// Asynchronous Coms get their response call right after the request
						// returns. A synchronous Com only has its fields filled.
						issueRequest(m_Client, com);

						//Send back async requests
						if (!com.getSync()) {
							com.getDestObject().response(com);
						}
					} catch (IOException ex) {
						// A failed call may have left a raised timeout from issueRequest in place,
						// so the client is set back to 60000 ms before the next request.
						setClientTimeout(60000);
						m_bShouldConnect = true;

						createEntry(2, HBAConstants.getString("JNI_Run_Request") + com.getRequest() + HBAConstants.getString("JNI_Run_Request_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("JNI_Run_Request_Failed"));
						Trace.warn("JNI request " + com.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
						ex.printStackTrace();

						//Make sure we still can reprocess the request
						int iRetryCount = com.getRetryCount();

						// Example: a Com with a retry count of 2 that keeps failing is put back at
						// the head of the queue with 1, then with 0. The third failure sets
						// ERROR_IO and sends the response. insertFirst means the retry runs on the
						// very next pass, ahead of other work.
						if (iRetryCount > 0) {
							createEntry(2, HBAConstants.getString("JNI_Run_Request_Retry") + com.getRequest() + HBAConstants.getString("JNI_Run_Request_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period"));
							Trace.warn("Retrying Message: " + com.toString() + ".");
							iRetryCount--;
							com.setRetryCount(iRetryCount);
							m_ComQueue.insertFirst(com);
						} else {
							//Can't queue it back, just return an error
							com.setErrorCode(Com.ERROR_IO);
							if (!com.getSync()) {
								com.getDestObject().response(com);
							}
						}
					} catch (Exception ex) {
						// Any other exception, including a ClassCastException from a wrong input
						// type or the missing-client case, takes the same retry path. It does not
						// reset the client timeout.
						m_bShouldConnect = true;

						createEntry(2, HBAConstants.getString("JNI_Run_Request") + com.getRequest() + HBAConstants.getString("JNI_Run_Request_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("JNI_Run_Request_Failed"));
						Trace.warn("JNI request " + com.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
						ex.printStackTrace();

						//Make sure we still can reprocess the request
						int iRetryCount = com.getRetryCount();

						if (iRetryCount > 0) {
							createEntry(2, HBAConstants.getString("JNI_Run_Request_Retry") + com.getRequest() + HBAConstants.getString("JNI_Run_Request_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period"));
							Trace.warn("Retrying Message: " + com.toString() + ".");
							iRetryCount--;
							com.setRetryCount(iRetryCount);
							m_ComQueue.insertFirst(com);
						} else {
							//Can't queue it back, just return an error
							com.setErrorCode(Com.ERROR_IO);
							if (!com.getSync()) {
								com.getDestObject().response(com);
							}
						}
					}
				}

				if (m_bShouldConnect) {
					//Clear the trigger
					m_bShouldConnect = false;
				}
			} else if (iSize == 0) {
				//Allows us to block on the processing query. A Com inserted since the count was
				//read set the flag while it was still true, so set it again.
				setWork(false);
				if (m_ComQueue.getCount() > 0)
					setWork(true);
			}

			try {
				// The pause also runs after a pass that found the queue empty. That pass cleared
				// the work flag, so the next pass waits on the monitor.
				Thread.sleep(MAX_SLEEP_TIME);
			} catch (Exception ex) {
				// An interrupt during the sleep ends the loop at once. The remaining Coms are then
				// failed below.
				break;
			}
		}

		// After the loop, each Com still in the queue is taken and failed. It gets 504
		// when a client exists, or 500 when there is none.
		iSize = m_ComQueue.getCount();

		//Only bother to do this if we had outstanding Com references
		while (m_ComQueue.getCount() > 0) {
			Trace.traceAt(Trace.LEVEL_LOW, "Failing Outstanding Com requests!");

			// Drains the whole queue, including Coms added after the loop ended, until the count
			// reads zero.
			com = m_ComQueue.getCom();

			// The error code shows the cause. ERROR_INTERRUPTED means a client existed and
			// processing was stopped. ERROR_INVALID_CONNECTION means no client was ever built or
			// it was cleared.
			if (m_Client != null) {
				com.setErrorCode(Com.ERROR_INTERRUPTED);
			} else {
				//We lost the connection to the host
				com.setErrorCode(Com.ERROR_INVALID_CONNECTION);
			}

			// Only asynchronous Coms are called back here. A synchronous Com just carries the
			// error code.
			if (!com.getSync()) {
				com.getDestObject().response(com);
			}
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Stopping JNI Message Processing");
		Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThread.run");
	}

	/*
	 * This method issues the request to the Client passed in.
	 */
	private void issueRequest(qlremote_jni client, Com com) throws IOException {
		Trace.traceAt(Trace.LEVEL_LOW, "In JNIThread.issueRequest");

		// The start time is used only for the elapsed-time trace after the switch.
		Date startDate = new Date();
		Date endDate = null;
		int iAdapter;
		Vector adapterVector;
		boolean bFound;
		boolean bSchultz;
		Adapter adapter;

		// The request number selects one client call. The input object is cast to the type that
		// call expects, so a wrong input type throws ClassCastException, which run() treats as a
		// general failure. A number with no case only logs a warning and leaves the output object
		// as it was. If that output is null, response() reports that no data came back.
		switch (com.getRequest()) {
			case 0:
				// Request 0 makes no remote call. Its output is an empty XDR value.
				XDRvoid retval = new XDRvoid();
				com.setOutputObject(retval);
				break;
			case 1:
				// Requests 1 and 2 pass the registration entry built in connect(), and return a
				// status that response() reads as a PStatus.
				com.setOutputObject(client.registerHost_1((RegEntry)com.getInputObject()));
				break;
			case 2:
				com.setOutputObject(client.deregisterHost_1((RegEntry)com.getInputObject()));
				break;
			case 3:
				com.setOutputObject(client.getPollingInterval_1());
				break;
			case 4:
				// Audit entries are written before the call, so they record the attempt even if
				// the call then fails. Host-wide operations pass -1 instead of an adapter number.
				AuditLogUtilities.createEntry(m_Host, -1, "Setting polling interval to value:  " + ((Integer)com.getInputObject()).intValue() + ".");
				com.setOutputObject(client.setPollingInterval_1((Integer)com.getInputObject()));
				break;
			case 5:
				com.setOutputObject(client.getHostInfo_1());
				break;
			case 6:
				com.setOutputObject(client.getAdapters_1());
				break;
			case 7:
				com.setOutputObject(client.getStatData_1((StatisticsRequest)com.getInputObject()));
				break;
			case 8:
				com.setOutputObject(client.resetStatData_1((StatisticsRequest)com.getInputObject()));
				break;
			case 9:
				AuditLogUtilities.createEntry(m_Host, -1, "Saving Configuration.");
				// A raised timeout is set back to 60000 ms when the call returns, and by run() when it
				// fails with an I/O error. Here the limit is 240000 ms, or 4 minutes.
				client.SetTimeout(240000);
				com.setOutputObject(client.saveConfiguration_1((AdapterList)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 10:
				AuditLogUtilities.createEntry(m_Host, -1, "Applying Configuration.");
				client.SetTimeout(240000);
				com.setOutputObject(client.applyConfiguration_1((AdapterList)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 11:
				com.setOutputObject(client.getAdapterPersistenanceList_1());
				break;
			case 12:
				AuditLogUtilities.createEntry(m_Host, -1, "Deleting adapter persistent configuration.");
				com.setOutputObject(client.deleteAdapterFromPersistenanceList_1((WWNEntry)com.getInputObject()));
				break;
			case 13:
				com.setOutputObject(client.getLinkStatus_1((Integer)com.getInputObject()));
				break;
			case 14:
				com.setOutputObject(client.getFibreNVRAM_1((NVRAMRequest)com.getInputObject()));
				break;
			case 15:
				AuditLogUtilities.createEntry(m_Host, ((FibreNVRAM)com.getInputObject()).iAdapterNumber, "Setting HBA parameters.");
				// Raised to 600000 ms (10 minutes) for the parameter write, and set back to 60000
				// ms once the call returns.
				client.SetTimeout(600000);
				com.setOutputObject(client.setFibreNVRAM_1((FibreNVRAM)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 16:
				client.SetTimeout(600000);
				com.setOutputObject(client.setRawFibreNVRAM_1((RawFibreNVRAM)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 17:
				AuditLogUtilities.createEntry(m_Host, ((RawFlash)com.getInputObject()).iAdapterNumber, "Updating raw flash.");
				com.setOutputObject(client.setRawFlash_1((RawFlash)com.getInputObject()));
				break;
			case 18:
				com.setOutputObject(client.getFlashSequence_1((Integer)com.getInputObject()));
				break;
			case 19:
				com.setOutputObject(client.replaceDevice_1((DeviceReplacementRequest)com.getInputObject()));
				break;
			case 20:
				AuditLogUtilities.createEntry(m_Host, -1, "Updated Application Password");
				com.setOutputObject(client.setPassword_1((SecurityUpdate)com.getInputObject()));
				break;
			case 21:
				com.setOutputObject(client.getFOStatData_1());
				break;
			case 22:
				com.setOutputObject(client.diagnosticsLoopbackTest_1((DiagnosticsParameter)com.getInputObject()));
				break;
			case 23:
				com.setOutputObject(client.diagnosticsReadWriteBufferTest_1((DiagnosticsParameter)com.getInputObject()));
				break;
			case 24:
				AuditLogUtilities.createEntry(m_Host, ((CurrentPath)com.getInputObject()).iAdapterNumber, "Updating current path, manual failover.");
				com.setOutputObject(client.FOSetCurrentPath_1((CurrentPath)com.getInputObject()));
				break;
			case 25:
				com.setOutputObject(client.refreshConfiguration_1((RefreshConfigurationParams)com.getInputObject()));
				break;
			case 26:
				com.setOutputObject(client.getDevicePersistenanceList_1());
				break;
			case 27:
				AuditLogUtilities.createEntry(m_Host, -1, "Deleting device persistent data.");
				com.setOutputObject(client.deleteDeviceFromPersistenanceList_1((WWNEntry)com.getInputObject()));
				break;
			case 28:
				AuditLogUtilities.createEntry(m_Host, ((RawFCode)com.getInputObject()).iAdapterNumber, "Updating raw fcode.");
				com.setOutputObject(client.setRawFCode_1((RawFCode)com.getInputObject()));
				break;
			case 35:
				com.setOutputObject(client.setControlBeacon_1((BeaconRequest)com.getInputObject()));
				break;
			case 37:
				com.setOutputObject(client.getRawFCode_1((RawAdapterRequest)com.getInputObject()));
				break;
			case 38:
				com.setOutputObject(client.getRawFlash_1((RawAdapterRequest)com.getInputObject()));
				break;
			case 39:
				AuditLogUtilities.createEntry(m_Host, ((RawAdapterRequest)com.getInputObject()).iAdapterNumber, "Setting raw HBA parameters.");
				client.SetTimeout(600000);
				com.setOutputObject(client.getRawFibreNVRAM_1((RawAdapterRequest)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 40:
				AuditLogUtilities.createEntry(m_Host, -1, "Updating HBA driver with package:  " + new String(((DriverUpdateRequest)com.getInputObject()).acDriverName).trim() + ".");
				// Driver update via request 40 allows 140000 ms. The V2 form, request 63, allows
				// 200000 ms.
				client.SetTimeout(140000);
				com.setOutputObject(client.updateDriver_1((DriverUpdateRequest)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 41:
				AuditLogUtilities.createEntry(m_Host, -1, "Updating application agent.");
				com.setOutputObject(client.updateAgent_1((AgentUpdateRequest)com.getInputObject()));
				break;
			case 42:
				client.SetTimeout(140000);
				com.setOutputObject(client.getFeatures_1((FeatureGetRequest)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 43:
				AuditLogUtilities.createEntry(m_Host, ((FeatureSetRequest)com.getInputObject()).iAdapter, "Updating driver features.");
				// Setting features allows 300000 ms, or 5 minutes.
				client.SetTimeout(300000);
				com.setOutputObject(client.setFeatures_1((FeatureSetRequest)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 44:
				com.setOutputObject(client.getDriverVersion_1((DriverVersionRequest)com.getInputObject()));
				break;
			case 45:
				// Option ROM reads and writes, requests 45, 46 and 68, all allow 480000 ms, or 8
				// minutes.
				client.SetTimeout(480000);
				com.setOutputObject(client.getOptionROMEx_1((OptionROMRequest)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 46:
				// Finds the target adapter in the host's real adapter list by number. If it is
				// found and its subsystem device and vendor IDs map to an entry for which
				// isSchultzFcOEHBA() is true, no audit entry is written. The flash update itself
				// is issued in every case. An empty list, or no match, leaves bFound false, so the
				// audit entry is written.
				iAdapter = ((OptionROMRequest)com.getInputObject()).iAdapter;
				adapterVector = m_Host.getRealAdapterList();
				bFound = false;
				bSchultz = false;
				adapter = null;
				for (int i = 0; i < adapterVector.size(); i++) {
					adapter = (Adapter)adapterVector.elementAt(i);
					if (adapter.getAdapterNumber() == iAdapter) {
						bFound = true;
						break;
					}
				}
				if (bFound) {
					AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
					Trace.traceAt(Trace.LEVEL_LOW, "Got adapterSubSystemID:  " + adapterSubSystemID + ".");
					if ((adapterSubSystemID != null) && adapterSubSystemID.isSchultzFcOEHBA()) {
						bSchultz = true;
					}
				}
				if (!bSchultz) {
					AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating HBA flash.");
				}
				client.SetTimeout(480000);
				com.setOutputObject(client.setOptionROMEx_1((OptionROMRequest)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 47:
				com.setOutputObject(client.getOptionROMVersions_1((Integer)com.getInputObject()));
				break;
			case 48:
				com.setOutputObject(client.setTargetControlBeacon_1((TargetBeaconRequest)com.getInputObject()));
				break;
			case 49:
				com.setOutputObject(client.validateTargetPath_1((TargetPathRequest)com.getInputObject()));
				break;
			case 50:
				AuditLogUtilities.createEntry(m_Host, ((RawFibreNVRAMEx)com.getInputObject()).iAdapterNumber, "Updating raw HBA parameters.");
				com.setOutputObject(client.setRawFibreNVRAMEx_1((RawFibreNVRAMEx)com.getInputObject()));
				break;
			case 51:
				com.setOutputObject(client.getRawFibreNVRAMEx_1((RawAdapterRequest)com.getInputObject()));
				break;
			case 52:
				// A Com that carries a context object gets an empty reply without any remote call.
				// Only a Com without one reads the VPD data from the agent.
				if (com.getContextObject() == null) {
					com.setOutputObject(client.getVPDData_1((Integer)com.getInputObject()));
				} else {
					PRawVPDReply reply = new PRawVPDReply();
					reply.value = new RawVPDReply();
					com.setOutputObject(reply);
				}
				break;
			case 53:
				AuditLogUtilities.createEntry(m_Host, ((RawVPDRequest)com.getInputObject()).iAdapterNumber, "Updating HBA vpd data.");
				com.setOutputObject(client.setVPDData_1((RawVPDRequest)com.getInputObject()));
				break;
			case 54:
				com.setOutputObject(client.getLBInfo_1((Integer)com.getInputObject()));
				break;
			case 55:
				// The timeout is raised before the audit entry is written. If the audit step
				// throws, the raised limit stays on the client until run() resets it after an I/O
				// error.
				client.SetTimeout(300000);
				AuditLogUtilities.createEntry(m_Host, ((RawLBRequest)com.getInputObject()).iAdapterNumber, "Updating HBA load balance information.");
				com.setOutputObject(client.setLBInfo_1((RawLBRequest)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 56:
				com.setOutputObject(client.getAgentVersion_1((AgentUpdateRequest)com.getInputObject()));
				break;
			case 57:
				com.setOutputObject(client.getDMIData_1((Integer)com.getInputObject()));
				break;
			case 58:
				com.setOutputObject(client.getStringFromPropertiesFile_1((RPCString)com.getInputObject()));
				break;
			case 59:
				com.setOutputObject(client.setStringIntoPropertiesFile_1((RPCString)com.getInputObject()));
				break;
			case 60:
				com.setOutputObject(client.getDriverVersion_V2_1((DriverVersionRequest_V2)com.getInputObject()));
				break;
			case 61:
				com.setOutputObject(client.getTargetLinkSpeed_1((REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject()));
				break;
			case 62:
				AuditLogUtilities.createEntry(m_Host, ((REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject()).iAdapter, "Updating target link speed.");
				com.setOutputObject(client.setTargetLinkSpeed_1((REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject()));
				break;
			case 63:
				AuditLogUtilities.createEntry(m_Host, -1, "Updating HBA driver with package:  " + new String(((DriverUpdateRequest_V2)com.getInputObject()).acDriverName).trim() + ".");
				client.SetTimeout(200000);
				com.setOutputObject(client.updateDriver_V2_1((DriverUpdateRequest_V2)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 64:
				com.setOutputObject(client.getPCIInfo_1((Integer)com.getInputObject()));
				break;
			case 65:
				com.setOutputObject(client.getFWTable_1((Integer)com.getInputObject()));
				break;
			case 67:
				com.setOutputObject(client.getSerdesTable_1((Integer)com.getInputObject()));
				break;
			case 68:
				// Same adapter lookup and audit rule as request 46, but it issues the second form
				// of the option ROM write and uses its own audit text.
				iAdapter = ((OptionROMRequest)com.getInputObject()).iAdapter;
				adapterVector = m_Host.getRealAdapterList();
				bFound = false;
				bSchultz = false;
				adapter = null;
				for (int i = 0; i < adapterVector.size(); i++) {
					adapter = (Adapter)adapterVector.elementAt(i);
					if (adapter.getAdapterNumber() == iAdapter) {
						bFound = true;
						break;
					}
				}
				if (bFound) {
					AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
					Trace.traceAt(Trace.LEVEL_LOW, "Got adapterSubSystemID:  " + adapterSubSystemID + ".");
					if ((adapterSubSystemID != null) && adapterSubSystemID.isSchultzFcOEHBA()) {
						bSchultz = true;
					}
				}
				if (!bSchultz) {
					AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating HBA flash (version 2).");
				}
				client.SetTimeout(480000);
				com.setOutputObject(client.setOptionROMEx_2((OptionROMRequest)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 71:
				com.setOutputObject(client.getLunPersistentNames_1((LUN_PERSISTENT_NAME_REQUEST)com.getInputObject()));
				break;
			case 72:
				com.setOutputObject(client.addLunPersistentName_1((LUN_PERSISTENT_NAME_REQUEST)com.getInputObject()));
				break;
			case 73:
				com.setOutputObject(client.removeLunPersistentName_1((LUN_PERSISTENT_NAME_REQUEST)com.getInputObject()));
				break;
			case 74:
				com.setOutputObject(client.getDCBXParameters_1((DCBXRequest)com.getInputObject()));
				break;
			case 75:
				com.setOutputObject(client.getFCoEParameters_1((FCoERequest)com.getInputObject()));
				break;
			case 1000:
				// Requests in the 1000 range pass their input straight through with the default
				// timeout and write no audit entries.
				com.setOutputObject(client.getTopology_1((Integer)com.getInputObject()));
				break;
			case 1001:
				com.setOutputObject(client.ControlBeacon_1((REMOTE_CT_INTERCONNECT_ELEMENT)com.getInputObject()));
				break;
			case 1002:
				com.setOutputObject(client.loadFirmwareImage_1((Remote_SwitchCommonInput)com.getInputObject()));
				break;
			case 1003:
				com.setOutputObject(client.switchGetAttributes_1((Remote_SwitchCommonInput)com.getInputObject()));
				break;
			case 1004:
				com.setOutputObject(client.switchSetIPAddress_1((Remote_SwitchCommonInput)com.getInputObject()));
				break;
			case 1005:
				com.setOutputObject(client.switchAddNewUser_1((Remote_SwitchCommonInput)com.getInputObject()));
				break;
			case 1006:
				com.setOutputObject(client.switchChangePassword_1((Remote_SwitchCommonInput)com.getInputObject()));
				break;
			case 1007:
				com.setOutputObject(client.switchSetSymbolicName_1((Remote_SwitchCommonInput)com.getInputObject()));
				break;
			case 1008:
				com.setOutputObject(client.switchVerifyDomainID_1((Remote_SwitchCommonInput)com.getInputObject()));
				break;
			case 1009:
				com.setOutputObject(client.switchSetDomainID_1((Remote_SwitchCommonInput)com.getInputObject()));
				break;
			case 2000:
				// Creating or deleting a virtual port allows 960000 ms, or 16 minutes, the longest
				// limit in this switch.
				client.SetTimeout(960000);
				AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVirtualPortInfo)com.getInputObject()).iAdapterNumber, "Creating VPort.");
				com.setOutputObject(client.createHBAVirtualPort_1((RemoteHBAVirtualPortInfo)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 2001:
				client.SetTimeout(960000);
				AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Deleting VPort.");
				com.setOutputObject(client.deleteHBAVirtualPort_1((RemoteHBAVSANVPort)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 2002:
				AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Creating VSAN.");
				com.setOutputObject(client.createVirtualSAN_1((RemoteHBAVSANVPort)com.getInputObject()));
				break;
			case 2003:
				AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Deleting VSAN.");
				com.setOutputObject(client.deleteVirtualSAN_1((RemoteHBAVSANVPort)com.getInputObject()));
				break;
			case 2004:
				AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Binding VSAN to VPort.");
				com.setOutputObject(client.bindHBAVPortToVSAN_1((RemoteHBAVSANVPort)com.getInputObject()));
				break;
			case 2005:
				AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Unbinding VSAN from VPort.");
				com.setOutputObject(client.unbindHBAVPortFromVSAN_1((RemoteHBAVSANVPort)com.getInputObject()));
				break;
			case 2006:
				// The agent is queried only for a Windows host with the configured property equal
				// to "true", compared without regard to case. Any other host gets an empty list
				// without a remote call.
				if (m_Host.isWindowsHost() && Utilities.getProperty(HBAConstants.getString("node_config_vsan_enabled")).equalsIgnoreCase("true")) {
					com.setOutputObject(client.getVirtualSANInfo_1((RemoteHBAVSANVPort)com.getInputObject()));
				}
				else {
					PRemoteVSANInfoList list = new PRemoteVSANInfoList();
					list.value = new RemoteVSANInfoList();
					com.setOutputObject(list);
				}
				break;
			case 2007:
				AuditLogUtilities.createEntry(m_Host, ((RemoteQoS)com.getInputObject()).iAdapterNumber, "Setting QoS value.");
				com.setOutputObject(client.updateQoS_1((RemoteQoS)com.getInputObject()));
				break;
			case 3000:
				AuditLogUtilities.createEntry(m_Host, ((REMOTE_MENLO_MGT)com.getInputObject()).iAdapter, "Reset FCoE.");
				com.setOutputObject(client.resetMenlo_1((REMOTE_MENLO_MGT)com.getInputObject()));
				break;
			case 3001:
				com.setOutputObject(client.getMenloFWVersion_1((REMOTE_MENLO_MGT)com.getInputObject()));
				break;
			case 3002:
				// The firmware update allows 300000 ms. The other requests in the 3000 range use
				// the default limit.
				client.SetTimeout(300000);
				AuditLogUtilities.createEntry(m_Host, ((REMOTE_MENLO_MGT)com.getInputObject()).iAdapter, "Update FCoE Firmware.");
				com.setOutputObject(client.updateMenloFW_1((REMOTE_MENLO_MGT)com.getInputObject()));
				client.SetTimeout(60000);
				break;
			case 3003:
				AuditLogUtilities.createEntry(m_Host, ((REMOTE_MENLO_MGT)com.getInputObject()).iAdapter, "FCoE Info/Management.");
				com.setOutputObject(client.mgtMenlo_1((REMOTE_MENLO_MGT)com.getInputObject()));
				break;
			default:
				Trace.warn("Invalid JNI request!");
				break;
		}

		endDate = new Date();

		// The elapsed time is logged at warn level for every request, including numbers that
		// matched no case.
		Trace.warn("It took " + (endDate.getTime() - startDate.getTime()) + " miliseconds to issue request" + com.getRequest() + ".");
		Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThread.issueRequest");
	}

	/*
	 * These are the public methods called by the Client requesting a RPC command
	 * be issued.
	 */
	public Com postRequestAndWait(Com com, long ms) {
		Com retCom = null;

		Trace.traceAt(Trace.LEVEL_LOW, "In JNIThread.postRequestAndWait");

		try {
			// Blocks for up to ms milliseconds inside insertAndWait while the worker handles the
			// Com. The Com returned is whatever insertAndWait gives back.
			retCom = m_ComQueue.insertAndWait(this, com, ms);
		} catch (InterruptedException ex) {
			Trace.warn("Com " + com.getRequest() + "got interrupted during processing.");
			// On interrupt the caller gets its own Com back, marked ERROR_INTERRUPTED. The Com may
			// still be in the queue and may still be issued later.
			retCom = com;
			retCom.setErrorCode(Com.ERROR_INTERRUPTED);
		}

		Trace.traceAt(Trace.LEVEL_LOW,"Out JNIThread.postRequestAndWait Returns:  " + retCom + ".");
		return retCom;
	}

	/*
	 * These are the public methods called by the Client requesting a RPC command
	 * be issued.
	 */
	public boolean postRequest(Com com) {
		boolean bInserted = false;

		Trace.traceAt(Trace.LEVEL_LOW, "In JNIThread.postRequest");

		// The work flag is set even if the insert returned false, so the worker always makes one
		// more pass through the queue.
		bInserted = m_ComQueue.insert(com);
		setWork(true);

		Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThread.postRequest Returns:  " + bInserted + ".");
		return bInserted;
	}

	/*
	 * This prepares the JNI Thread for processing requests
	 */
	public synchronized void start() {
		Trace.traceAt(Trace.LEVEL_LOW, "In JNIThread.start");

		// The thread has just been created, so isAlive() is false here. The running flag is set
		// and the worker is started on each call.
		m_WorkerThread = new Thread(this);
		if (!m_WorkerThread.isAlive()) {
			m_bShouldRun = true;

			Trace.traceAt(Trace.LEVEL_LOW, "Starting Message Queue Processing Thread.");
			m_WorkerThread.start();
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out JNIThread.start.");
	}

	/**
	 * This deregisters from the agent and stops this thread from
	 * communicating with the Host.
	 */
	public synchronized void stop() {
		Trace.traceAt(Trace.LEVEL_MEM, "In JNIThread.stop");

		Trace.warn("***Deregistering from Agent:  " + m_Host + ".");
		// The deregistration goes through the queue, so it is issued only after the requests ahead
		// of it. The wait is capped at 30000 ms, whether or not the request has finished.
		postRequestAndWait(new Com(null, 2, 2, m_RegEntry), 30000L);

		//Stop all current processing
		setWork(true);

		long start = System.currentTimeMillis();
		// Deadline of five seconds from now for the worker to end.
		long end = System.currentTimeMillis() + 5 * 1000;

		while (m_WorkerThread.isAlive()) {
			if (System.currentTimeMillis() > end) {
				Trace.warn("Timeout waiting for Message Queue to Stop!");
				break;
			}

			try {
				// wait(500) releases this object's monitor, which stop() holds because it is
				// synchronized. Other synchronized methods, such as connect(), can run during the
				// pause.
				wait(500);
			} catch (InterruptedException ex) {
				Trace.warn("Interrupted the Stopping of the Message Queue!");
			}

			// The running flag is cleared only inside the loop, after the first pause. The flag
			// set just after clearing it makes the worker pass its idle check, so it reaches the
			// loop test and leaves.
			m_bShouldRun = false;
			setWork(true);
		}

		// Cleared after the wait ends, whether the worker stopped or the five seconds ran out. A
		// worker still running then fails each later request because no client is present.
		m_Client = null;
		m_Host = null;

		Trace.traceAt(Trace.LEVEL_MEM, "Out JNIThread.stop.");
	}

	/**
	 * This processess the RPC requests completions.
	 */
	public void response(Com com) {
		// Handles completions of the Coms whose destination is this object, which are registration
		// (1) and deregistration (2). Any other request number with good data only logs a warning.
		if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
			switch (com.getRequest()) {
				default:
					Trace.warn("Got Unhandled COM response!");
					break;
				case 1:
					PStatus status = (PStatus) com.getOutputObject();
					if (status.value != null) {
						if (ComUtil.isGoodStatus(status.value)) {
							Trace.traceAt(Trace.LEVEL_LOW, "Registered with Agent.");
						} else if (status.value.iStatus == -5) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									m_Connections.removeConnected(m_Host);
									JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Connect to Host:  " + m_Host.getHostName() + ".\nThe Host is currently in diagnostics mode, try again later.", "Connection Information", JOptionPane.INFORMATION_MESSAGE);
								}
							});
							Trace.warn("The agent is currently in diagnostics mode, can't connect at this time.");
						} else {
							Trace.warn("Com request " + com.getRequest() + " Failed.");
						}
					} else {
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
					}
					break;
				case 2:
					status = (PStatus) com.getOutputObject();
					if (status.value != null) {
						if (ComUtil.isGoodStatus(status.value)) {
							Trace.traceAt(Trace.LEVEL_LOW, "Unregistered from Agent.");
						} else {
							Trace.warn("Com request " + com.getRequest() + " Failed.");
						}
					} else {
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
					}
					break;
			}
		} else {
			// A failed Com can log both messages, one for the error code and one for the missing
			// output.
			if (com.getErrorCode() != 0) {
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}

			if (com.getOutputObject() == null) {
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
		}
	}

	//Logs a new entry to the Event Manager for the JNI source
	private void createEntry(int severity, String description) {
		// Each entry is stamped with the current time and passes 4 for every entry made by this
		// class. Every call in this file uses severity 2.
		EventManager.instance().addEntry(new Date(), 4, severity, description);
	}

	/**
	 * Clears this object's references, then runs the superclass finalizer.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "In JNIThread.finalize");

		m_RegEntry = null;
		event = null;
		m_Connections = null;
		m_Client = null;
		m_Host = null;

		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "Out JNIThread.finalize");
	}
}
