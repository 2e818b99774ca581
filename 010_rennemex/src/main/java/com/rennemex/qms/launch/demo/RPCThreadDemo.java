/*
 * Runs a worker thread that drains a queue of Com requests for one host, sending each by its
 * request number either to a qlremote RPC call or to locally built demo data, and hands results
 * back to each request's destination. Callers queue work with postRequest or postRequestAndWait,
 * which wake the worker through the inherited work flag and the monitor it waits on; start must
 * run before queued requests are handled, and stop posts a deregister request and then ends the
 * loop. A failed request is retried from the front of the queue while its retry count lasts, then
 * failed with error 501, and whatever is still queued when the loop ends is failed too.
 * backdoorRequest skips the queue and uses its own thread and its own client, while the demo
 * connect() only resolves the local address and leaves the queue's client null.
 */
package com.rennemex.qms.launch.demo;

import JRPC.RPCError;
import JRPC.XDRvoid;
import JRPC.clnt_create;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.DriverVersionRequest;
import com.rennemex.qms.hba.rpc.FeatureGetRequest;
import com.rennemex.qms.hba.rpc.FeatureSetRequest;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.FlashSequence;
import com.rennemex.qms.hba.rpc.HostFile;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PAdapterVIRegEntry;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.PWindowsVIRegistry;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.RawVPDRequest;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.rpc.RegEntry;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.qms.hba.rpc.SecurityUpdate;
import com.rennemex.qms.hba.rpc.StatisticsRequest;
import com.rennemex.qms.hba.rpc.TargetBeaconRequest;
import com.rennemex.qms.hba.rpc.TargetPathRequest;
import com.rennemex.qms.hba.rpc.VITestRequest;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.qlremote;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.EventManager;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Serves both as the queue worker (through ComThread and run) and as the ComResponse destination
 * that interprets register and deregister results in response.
 */
public class RPCThreadDemo extends ComThread implements ComResponse {

	/**
	 * Built empty in each constructor; its acHost bytes give the host name in every event-log
	 * message, and it is the input of the deregister request that stop posts.
	 */
	RegEntry m_RegEntry;

	/**
	 * Event log singleton captured at construction; createEntry fetches EventManager.instance()
	 * itself instead of reading this field.
	 */
	EventManager event;

	/**
	 * Connection registry singleton; response removes m_Host from it when registration returns
	 * status -5.
	 */
	ConnectionManager m_Connections;

	/**
	 * Host this thread serves; stays null with the program-number-only constructor and is cleared
	 * by stop.
	 */
	Host m_Host;

	/**
	 * With only a program number, m_InetAddress stays null, so both connect methods skip their
	 * loops: the queue client stays null and every backdoor request fails with 501.
	 */
	public RPCThreadDemo (int iRPCProgram) {
		Trace.traceAt (600, "in RPCThreadDemo");
		m_Client = null;
		m_InetAddress = null;
		m_iRPCProgram = 0;
		m_RegEntry = null;
		event = EventManager.instance ();
		m_Connections = ConnectionManager.instance ();
		m_Host = null;
		m_iRPCProgram = iRPCProgram;
		m_RegEntry = new RegEntry ();
		Trace.traceAt (600, "out RPCThreadDemo created");
	}

	/**
	 * **************************************************************************
	 * Create a demo RPC thread for the given host
	 *
	 * @param host
	 *            the host to create a client to
	 * @param ripAddr
	 *            the IP address of the host
	 * @param iRPCProgram
	 *            the RPC ProgramId to communicate with on the remote host
	 */
	public RPCThreadDemo (Host host, InetAddress ripAddr, int iRPCProgram) {
		Trace.traceAt (600, "in RPCThreadDemo");
		m_Client = null;
		m_InetAddress = null;
		m_iRPCProgram = 0;
		m_RegEntry = null;
		event = EventManager.instance ();
		m_Connections = ConnectionManager.instance ();
		m_Host = null;
		m_Host = host;
		// Both connect methods try nothing while this address is null; it is also the target of
		// each backdoor client.
		m_InetAddress = ripAddr;
		m_iRPCProgram = iRPCProgram;
		m_RegEntry = new RegEntry ();
		Trace.traceAt (600, "out RPCThreadDemo created");
	}

	/**
	 * **************************************************************************
	 * Issue a Com without waiting for a response
	 *
	 * @param com
	 *            the com to issue
	 */
	public void backdoorRequest (Com com) {
		// Runs the request on a new thread with its own client, outside the queue. It is not
		// ordered with queued requests and never touches m_Client. On a failure the request fails
		// with error 501 and an asynchronous destination gets the response.
		final Com com1 = com;
		Runnable updateLoopBackBufferMessage = new Runnable() {
			public void run() {

				clnt_create client = null;

				try {
					// Passing null makes connect build a fresh qlremote for this request alone; it
					// stops after MAX_CONNECT_RETRY failures or at once while m_bShouldRun is
					// false, so a backdoor request made while the worker flag is off gets no
					// client.
					client = connect (client);

					if (client != null) {
						issueRequest (client, com1);

						// Only asynchronous requests are called back; a synchronous one is left
						// holding its output or its error code.
						if (!com1.getSync ()) {
							com1.getDestObject ().response (com1);
						}
					} else {
						throw new Exception ("Unable to create backdoor client.");
					}
				} catch (Exception bde) {
					Trace.warn ("Unable to issue backdoor request.  Exception:  " + bde.toString () + ".");
					com1.setErrorCode (501);
					if (!com1.getSync ()) {
						com1.getDestObject ().response (com1);
					}
				}
			}
		};

		// The thread reference is not kept; stop waits only for the queue worker, not for backdoor
		// threads.
		Thread backDoorThread = new Thread(updateLoopBackBufferMessage);
		backDoorThread.start();
	}

	/**
	 * **************************************************************************
	 * method to set the client's RPC timeout
	 *
	 * @param iTimeout
	 *            the timeout to set
	 */

	public void setClientTimeout(int iTimeout) {
		Trace.traceAt (900, "In RPCThreadDemo.setClientTimeout");

		// Does nothing while m_Client is null, which is how the demo connect() leaves it.
		if (m_Client != null)
			m_Client.SetTimeout (iTimeout);

		Trace.traceAt (900, "Out RPCThreadDemo.setClientTimeout");
	}

	/**
	 * **************************************************************************
	 * method to attempt to connect to the host's IP address
	 */

	private clnt_create connect (clnt_create client) {
		// Each failed qlremote construction logs a severity-2 event and counts one retry, so with
		// MAX_CONNECT_RETRY of 3, three failures end the loop with a null client; a success ends
		// it at once because client is no longer null.
		int iRetry = 0;
		Com com = null;

		while ((client == null) && (m_bShouldRun == true) && (m_InetAddress != null)
				&& (iRetry < MAX_CONNECT_RETRY)) {
			Trace.warn ("Trying to Connect to Host IP:  " + m_InetAddress + ".");

			if ((m_InetAddress != null) && (client == null)) {
				try {
					client = new qlremote (m_InetAddress, "tcp");
				} catch (Exception cce) {
					createEntry (
							2,
							"Can't create RPC Client for Host "
									+ new String (m_RegEntry.acHost).trim ()
									+ ".");
					Trace.warn ("Can't create RPC Client!  Exception:  " + cce
							+ ".");
					client = null;
					iRetry++;
					cce.printStackTrace ();
				}
			}
		}

		if (client == null) {
			Trace.warn ("Unable to create client.");
		} else {
			// A new client gets the 60000 ms default that issueRequest restores after each
			// long-running call.
			client.SetTimeout (60000);
		}

		return (client);
	}

	/**
	 * **************************************************************************
	 * demo connect: no RPC client is created, only the local host address is
	 * resolved
	 */

	private synchronized void connect() {
		int iRetry = 0;
		Com com = null;

		// Clears the shared client first, so every call, including a reconnect asked for by run,
		// starts from no client.
		m_Client = null;

		while ((m_Client == null) && (m_bShouldRun == true) && (m_InetAddress != null)
				&& (iRetry < MAX_CONNECT_RETRY)) {
			Trace.warn ("Trying to Connect to Host IP(s):  " + m_InetAddress + ".");

			if ((m_InetAddress != null) && (m_Client == null)) {
				try {

					m_Client = null;

					// Only the local address lookup is done and its result is discarded; a
					// successful lookup sets iRetry to the limit to leave the loop, because
					// m_Client is still null and would otherwise keep it going.
					InetAddress.getLocalHost ().getHostAddress ();
					iRetry = MAX_CONNECT_RETRY;
				} catch (Exception cce) {
					// A failed lookup counts one retry, so at most MAX_CONNECT_RETRY lookups are
					// made.
					createEntry (
							2,
							"Can't create RPC Client for Host "
									+ new String (m_RegEntry.acHost).trim ()
									+ ".");
					Trace.warn ("Can't create RPC Client (RPCThreadDemo)!  Exception:  "
							+ cce + ".");
					m_Client = null;
					iRetry++;
					cce.printStackTrace ();
				}
			}
		}

		// Skipped after the demo loop, which never assigns m_Client.
		if (m_Client != null) {
			m_Client.SetTimeout (60000);
		}
	}

	/**
	 * **************************************************************************
	 * method to process message queue RPC requests
	 */

	public void run() {
		// Each pass handles at most one request and then sleeps MAX_SLEEP_TIME, so the queue
		// drains at no more than one request per 50 ms plus the time of each call.
		int iSize = 0;
		int iRetryCount;
		int iSkipCount = 0;
		Com com = null;

		Trace.traceAt (900, "In RPCThreadDemo.run");
		// Connects once before the loop; later connections happen only after a failed request or a
		// reconnect() call, and only once a queued request has been handled.
		connect ();

		while (m_bShouldRun == true) {
			// wait for work

			if (m_bWork == false) {
				// On the tenth consecutive pass that finds the flag false, the flag is forced true
				// so the queue is polled anyway; any pass that finds work resets the count.
				iSkipCount++;

				if (iSkipCount >= MAX_SKIP_COUNT) {
					iSkipCount = 0;
					m_bWork = true;
				} else {
					try {
						synchronized (m_WorkerThread) {
							// The flag is checked again under the monitor setWork notifies on, so a
							// post made after the check above is not missed. Exceptions are ignored.
							if (m_bWork == false)
								m_WorkerThread.wait ();
						}
					} catch (Exception e) {
					}
				}

				continue;
			} else {
				iSkipCount = 0;
			}

			iSize = m_ComQueue.getCount ();

			if (iSize > 0) {
				com = m_ComQueue.getCom ();

				// Requests scheduled for later go back to the end of the queue

				if ((com.getDate () != null) && (new Date ()).before (com.getDate ())) {
					// A future-dated request is only moved, not run, so with nothing else queued
					// it cycles through the loop every 50 ms until its date has passed.
					m_ComQueue.insertLast (com);
					iSize--;
				} else {
					try {
						// Runs on the shared m_Client, which the demo connect leaves null: request
						// numbers answered locally (0, 1, 5, 6, 18, 1000, 1001, 1003) still
						// succeed, while the others end in one of the handlers below.
						issueRequest (m_Client, com);

						if (!com.getSync ()) {
							com.getDestObject ().response (com);
						}
					} catch (SocketException rpce) {
						// All three handlers act alike: flag a reconnect, log a severity-2 event,
						// then retry or fail. A request with retry count 2 is tried three times in
						// all; it goes back to the front twice (2 to 1, then 1 to 0) and the third
						// failure sets 501.
						m_bShouldConnect = true;
						createEntry (2,
								HBAConstants.getString("Comm_RPC_Request") + com.getRequest () + 
								HBAConstants.getString ("Comm_RPC_For_Host") + 
								new String (m_RegEntry.acHost).trim () + 
								HBAConstants.getString ("Comm_RPC_Failed"));
						Trace.warn ("RPC request " + com.getRequest ()
								+ " failed.  Exception:  " + rpce.toString ()
								+ ".");
						rpce.printStackTrace ();

						iRetryCount = com.getRetryCount ();

						if (iRetryCount > 0) {
							createEntry (2,
									HBAConstants.getString("Comm_RPC_Retry_Request") + com.getRequest () + 
									HBAConstants.getString("Comm_RPC_For_Host") + 
									new String (m_RegEntry.acHost).trim () + 
									HBAConstants.getString("Period"));
							Trace.warn ("Retrying Message(1): " + com.toString () + ".");

							iRetryCount--;
							com.setRetryCount (iRetryCount);
							// insertFirst makes the retry the next request handled, ahead of
							// anything queued after it, once the reconnect below has run.
							m_ComQueue.insertFirst (com);
						} else {
							rpce.printStackTrace ();
							// Error 501 marks a request that ran out of retries; only an
							// asynchronous request is told through its destination.
							com
									.setErrorCode (
											501);

							if (!com.getSync ()) {
								com.getDestObject ().response (com);
							}
						}
					} catch (IOException ioe) {
						m_bShouldConnect = true;
						createEntry (2,
								HBAConstants.getString("Comm_RPC_Request") + com.getRequest () + 
								HBAConstants.getString ("Comm_RPC_For_Host") + 
								new String (m_RegEntry.acHost).trim () + 
								HBAConstants.getString("Comm_RPC_Failed"));
						Trace.warn ("RPC request " + com.getRequest ()
								+ " failed.  Exception:  " + ioe.toString ()
								+ ".");
						ioe.printStackTrace ();

						iRetryCount = com.getRetryCount ();

						if (iRetryCount > 0) {
							createEntry (
									2,
									HBAConstants.getString("Comm_RPC_Retry_Request")
											+ com.getRequest ()
											+ HBAConstants.getString("Comm_RPC_For_Host")
											+ new String (m_RegEntry.acHost)
													.trim ()
											+ HBAConstants.getString("Period"));
							Trace.warn ("Retrying Message(2): " + com.toString ()
									+ ".");

							iRetryCount--;
							com.setRetryCount (iRetryCount);
							m_ComQueue.insertFirst (com);
						} else {
							ioe.printStackTrace ();
							com
									.setErrorCode (
											501);

							if (!com.getSync ()) {
								com.getDestObject ().response (com);
							}
						}
					} catch (Exception rpce) {
						// Catches every other exception, including runtime ones such as a
						// ClassCastException when the input object does not match the request
						// number.
						m_bShouldConnect = true;
						createEntry (2,
								HBAConstants.getString("Comm_RPC_Request") + com.getRequest () + 
								HBAConstants.getString("Comm_RPC_For_Host") + 
								new String (m_RegEntry.acHost).trim () + 
								HBAConstants.getString("Comm_RPC_Failed"));
						Trace.warn ("RPC request " + com.getRequest ()
								+ " failed.  Exception:  " + rpce.toString ()
								+ ".");
						rpce.printStackTrace ();

						iRetryCount = com.getRetryCount ();

						if (iRetryCount > 0) {
							createEntry (2,
									HBAConstants.getString("Comm_RPC_Retry_Request") + com.getRequest () + 
									HBAConstants.getString("Comm_RPC_For_Host") + 
									new String (m_RegEntry.acHost).trim () + 
									HBAConstants.getString("Period"));
							Trace.warn ("Retrying Message(3): " + com.toString () + ".");

							iRetryCount--;
							com.setRetryCount (iRetryCount);
							m_ComQueue.insertFirst (com);
						} else {
							rpce.printStackTrace ();
							com
									.setErrorCode (
											501);

							if (!com.getSync ()) {
								com.getDestObject ().response (com);
							}
						}
					}
				}

				// Reconnects between requests; with the demo connect this sets m_Client to null
				// again, so a retried request meets the same client state.
				if (m_bShouldConnect == true) {
					connect ();

					m_bShouldConnect = false;
				}
			} else if (iSize == 0) {
				// An empty queue clears the work flag, so following passes wait on the monitor
				// until setWork(true) is called again.
				setWork (false);
			}

			// sleep for a while

			try {
				// Interrupting the sleep ends the loop just as clearing m_bShouldRun does, and the
				// queued requests are then failed below.
				Thread.sleep (MAX_SLEEP_TIME);
			} catch (Exception e) {
				break;
			}
		}

		// After the loop ends, every request still in the queue is failed here. Each gets
		// 504 when a client exists and 500 otherwise, and only asynchronous requests get a
		// callback.
		iSize = m_ComQueue.getCount ();

		// The count is read again on every pass, so requests inserted while the drain is running
		// are failed too.
		while (m_ComQueue.getCount () > 0) {
			Trace.traceAt (900, "Failing Outstanding Com requests!");
			com = m_ComQueue.getCom ();

			if (m_Client != null) {
				com.setErrorCode (504);
			} else {
				com.setErrorCode (500);
			}

			if (!com.getSync ()) {
				com.getDestObject ().response (com);
			}
		}

		Trace.traceAt (900, "Stopping RPC Message Processing");
		Trace.traceAt (900, "Out RPCThreadDemo.run");
	}

	/**
	 * **************************************************************************
	 * method to issue a single Com request on the given client; some requests
	 * are answered with demo data instead of calling the agent
	 */

	private void issueRequest(clnt_create client, Com com)
			throws RPCError, IOException {
		// Cases that call the agent cast the client to qlremote and the input object to the type
		// that call expects, so a wrong input type or a null client throws to the caller's
		// handler.
		Trace.traceAt (900, "In RPCThreadDemo.issueRequest");

		// Start time for the duration warning at the end, which reports whole seconds: a call of
		// 2500 ms is logged as 2 seconds.
		Date startDate = new Date();
		Date endDate = null;


		PFlashSequence presp;

		switch (com.getRequest ()) {
		case 0:

			XDRvoid xdrNoOp = new XDRvoid();
			XDRvoid xdrNullRetVal = new XDRvoid();
			// Request 0 is answered locally with an empty XDR value and never reaches the client.
			com.setOutputObject(xdrNullRetVal);
			break;

		case 1:
			// Request 1 is answered from InputRegisterHostTest instead of the agent; when this
			// object is the destination, response casts that output to PStatus.
			com.setOutputObject (InputRegisterHostTest.instance().createRegisterHostInformation ());
			break;

		case 2:
			com
					.setOutputObject (((qlremote) client)
							.deregisterHost_1 ((RegEntry) com
									.getInputObject ()));
			break;

		case 3:
			com.setOutputObject (((qlremote) client)
					.getPollingInterval_1 ());
			break;

		case 4:
			com
					.setOutputObject (((qlremote) client)
							.setPollingInterval_1 ((Integer) com
									.getInputObject ()));
			break;

		case 5:
			com.setOutputObject (
					InputHostTest.instance().createHostInformation() );
			break;

		case 6:
			com.setOutputObject (
					InputAdapterListTest.instance().createAdapterListFromFile() );
			break;

		case 7:
			com.setOutputObject (((qlremote) client)
					.getStatData_1 ((StatisticsRequest) com
							.getInputObject ()));
			break;

		case 8:
			((qlremote) client).resetStatData_1 ((StatisticsRequest) com
					.getInputObject ());
			break;

		case 9:
			// Long calls raise the timeout for their own duration and then restore the 60000 ms
			// default; here 16 * 60000 gives 960000 ms.
			client.SetTimeout (16 * 60000);
			com.setOutputObject (((qlremote) client)
					.saveConfiguration_1 ((AdapterList) com
							.getInputObject ()));
			client.SetTimeout (60000);
			break;

		case 10:
			client.SetTimeout (16 * 60000);
			com
					.setOutputObject (((qlremote) client)
							.applyConfiguration_1 ((AdapterList) com
									.getInputObject ()));
			client.SetTimeout (60000);
			break;

		case 11:
			com.setOutputObject (((qlremote) client)
					.getAdapterPersistenanceList_1 ());
			break;

		case 12:
			com
					.setOutputObject (((qlremote) client)
							.deleteAdapterFromPersistenanceList_1 ((WWNEntry) com
									.getInputObject ()));
			break;

		case 13:
			com.setOutputObject (((qlremote) client)
					.getLinkStatus_1 ((Integer) com
							.getInputObject ()));
			break;

		case 14:
			com
					.setOutputObject (((qlremote) client)
							.getFibreNVRAM_1 ((NVRAMRequest) com
									.getInputObject ()));
			break;

		case 15:
			// 10 * 60000 gives 600000 ms for the NVRAM write, the same for request 16 below.
			client.SetTimeout (10 * 60000);
			com
					.setOutputObject (((qlremote) client)
							.setFibreNVRAM_1 ((FibreNVRAM) com
									.getInputObject ()));
			client.SetTimeout (60000);
			break;

		case 16:
			client.SetTimeout (10 * 60000);
			com
					.setOutputObject (((qlremote) client)
							.setRawFibreNVRAM_1 ((RawFibreNVRAM) com
									.getInputObject ()));
			client.SetTimeout (60000);
			break;

		case 17:
			com
					.setOutputObject (((qlremote) client)
							.setRawFlash_1 ((RawFlash) com
									.getInputObject ()));
			break;

		case 18:
			// answer with a flash sequence number of 0
			presp = new PFlashSequence ();
			presp.value = new FlashSequence ();
			presp.value.iSequenceNumber = 0;
			com.setOutputObject (presp);
			break;

		case 19:
			com
					.setOutputObject (((qlremote) client)
							.replaceDevice_1 ((DeviceReplacementRequest) com
									.getInputObject ()));
			break;

		case 20:
			com
					.setOutputObject (((qlremote) client)
							.setPassword_1 ((SecurityUpdate) com
									.getInputObject ()));
			break;

		case 21:
			com.setOutputObject (((qlremote) client)
					.getFOStatData_1 ());
			break;

		case 22:
			com
					.setOutputObject (((qlremote) client)
							.diagnosticsLoopbackTest_1 ((DiagnosticsParameter) com
									.getInputObject ()));
			break;

		case 23:
			com
					.setOutputObject (((qlremote) client)
							.diagnosticsReadWriteBufferTest_1 ((DiagnosticsParameter) com
									.getInputObject ()));
			break;

		case 24:
			com.setOutputObject (((qlremote) client)
					.FOSetCurrentPath_1 ((CurrentPath) com
							.getInputObject ()));
			break;

		case 25:
			com
					.setOutputObject (((qlremote) client)
							.refreshConfiguration_1 ((RefreshConfigurationParams) com
									.getInputObject ()));
			break;

		case 26:
			com.setOutputObject (((qlremote) client)
					.getDevicePersistenanceList_1 ());
			break;

		case 27:
			com
					.setOutputObject (((qlremote) client)
							.deleteDeviceFromPersistenanceList_1 ((WWNEntry) com
									.getInputObject ()));
			break;

		case 28:
			com
					.setOutputObject (((qlremote) client)
							.setRawFCode_1 ((RawFCode) com
									.getInputObject ()));
			break;

		case 29:
			com
					.setOutputObject (((qlremote) client)
							.getHostVI_1 ((PWindowsVIRegistry) com
									.getInputObject ()));
			break;

		case 30:
			com
					.setOutputObject (((qlremote) client)
							.setHostVI_1 ((PWindowsVIRegistry) com
									.getInputObject ()));
			break;

		case 31:
			com.setOutputObject (((qlremote) client)
					.getHostFile_1 ());
			break;

		case 32:
			com.setOutputObject (((qlremote) client)
					.setHostFile_1 ((HostFile) com.getInputObject ()));
			break;

		case 33:
			com
					.setOutputObject (((qlremote) client)
							.getHbaVI_1 ((PAdapterVIRegEntry) com
									.getInputObject ()));
			break;

		case 34:
			com
					.setOutputObject (((qlremote) client)
							.setHbaVI_1 ((PAdapterVIRegEntry) com
									.getInputObject ()));
			break;

		case 35:
			com
					.setOutputObject (((qlremote) client)
							.setControlBeacon_1 ((BeaconRequest) com
									.getInputObject ()));
			break;

		case 36:
			// 4 * 60000 gives 240000 ms for the test call.
			client.SetTimeout (4 * 60000);
			com.setOutputObject (((qlremote) client)
					.startVITest_1 ((VITestRequest) com.getInputObject ()));
			client.SetTimeout (60000);
			break;

		case 37:
			com
					.setOutputObject (((qlremote) client)
							.getRawFCode_1 ((RawAdapterRequest) com
									.getInputObject ()));
			break;

		case 38:
			com
					.setOutputObject (((qlremote) client)
							.getRawFlash_1 ((RawAdapterRequest) com
									.getInputObject ()));
			break;

		case 39:
			com
					.setOutputObject (((qlremote) client)
					.getRawFibreNVRAM_1 ((RawAdapterRequest) com
									.getInputObject ()));
			break;

		case 40:
			// Requests 40 and 42 use a fixed 140000 ms rather than a multiple of a minute.
			client.SetTimeout (140000);
			com
					.setOutputObject (((qlremote) client)
							.updateDriver_1 ((DriverUpdateRequest) com
									.getInputObject ()));
			client.SetTimeout (60000);
			break;

		case 42:
			client.SetTimeout (140000);
			com
					.setOutputObject (((qlremote) client)
							.getFeatures_1 ((FeatureGetRequest) com
									.getInputObject ()));
			client.SetTimeout (60000);
			break;

		case 43:
			// 5 * 60000 gives 300000 ms, the same for requests 45 and 46.
			client.SetTimeout (5 * 60000);
			com
					.setOutputObject (((qlremote) client)
							.setFeatures_1 ((FeatureSetRequest) com
									.getInputObject ()));
			client.SetTimeout (60000);
			break;

		case 44:
			com
					.setOutputObject (((qlremote) client)
							.getDriverVersion_1 ((DriverVersionRequest) com
									.getInputObject ()));
			break;

		case 45:
			client.SetTimeout (5 * 60000);
			com.setOutputObject (((qlremote) client)
					.getOptionROMEx_1 ((OptionROMRequest) com
							.getInputObject ()));
			client.SetTimeout (60000);
			break;

		case 46:
			client.SetTimeout (5 * 60000);
			com.setOutputObject (((qlremote) client)
					.setOptionROMEx_1 ((OptionROMRequest) com
							.getInputObject ()));
			client.SetTimeout (60000);
			break;

		case 47:
			com.setOutputObject (((qlremote) client)
					.getOptionROMVersions_1 ((Integer) com
							.getInputObject ()));
			break;

		case 48:
			com.setOutputObject (((qlremote) client)
					.setTargetControlBeacon_1 ((TargetBeaconRequest) com
							.getInputObject ()));
			break;
		case 49:
			com.setOutputObject (((qlremote) client)
					.validateTargetPath_1 ((TargetPathRequest) com
							.getInputObject ()));
			break;
		case 50:
			com
					.setOutputObject (((qlremote) client)
					.setRawFibreNVRAMEx_1 ((RawFibreNVRAMEx) com
									.getInputObject ()));
			break;

		case 51:
			com
					.setOutputObject (((qlremote) client)
					.getRawFibreNVRAMEx_1 ((RawAdapterRequest) com
									.getInputObject ()));
			break;

		case 52:
			com.setOutputObject (((qlremote) client)
					.getVPDData_1 ((Integer) com
							.getInputObject ()));
			break;

		case 53:
			com.setOutputObject (((qlremote) client)
					.setVPDData_1 ((RawVPDRequest) com
							.getInputObject ()));
			break;

		// Numbers from 1000 up follow the same pattern: 1000, 1001 and 1003 are answered with demo
		// data, the others go to the agent with a Remote_SwitchCommonInput.
		case 1000:
			com.setOutputObject (InputIEListTest.instance().createIEListsFromFile() );
			break;

		case 1001:

			com.setOutputObject (InputControlBeaconTest.instance().createControlBeaconInformation() );
			break;
		case 1002:
			com
					.setOutputObject(((qlremote) client)
							.loadFirmwareImage_1( (Remote_SwitchCommonInput) com.getInputObject() ));
			break;
		case 1003:
			System.out.println ("RPCThreadDemo: issueRequest(): " +
					"qlremote.switchGetAttributes case.");

			com.setOutputObject (
					SwitchGetAttributesTest.instance().createSwitchAttributeFromFile() );
			break;
		case 1004:
			com
					.setOutputObject(((qlremote) client)
							.switchSetIPAddress_1( (Remote_SwitchCommonInput) com.getInputObject() ));
			break;
		case 1005:
			com
					.setOutputObject(((qlremote) client)
							.switchAddNewUser_1( (Remote_SwitchCommonInput) com.getInputObject() ));
			break;
		case 1006:
			com
					.setOutputObject(((qlremote) client)
							.switchChangePassword_1( (Remote_SwitchCommonInput) com.getInputObject() ));
			break;
		case 1007:
			com
					.setOutputObject(((qlremote) client)
							.switchSetSymbolicName_1( (Remote_SwitchCommonInput) com.getInputObject() ));
			break;
		case 1008:
			com
					.setOutputObject(((qlremote) client)
							.switchVerifyDomainID_1( (Remote_SwitchCommonInput) com.getInputObject() ));
			break;
		case 1009:
			com
					.setOutputObject (((qlremote) client)
							.switchSetDomainID_1 ( (Remote_SwitchCommonInput) com.getInputObject()) );
			break;
		// Unknown numbers, 41 included, only log a warning; the output object is left as it was
		// and nothing is thrown, so run passes the request on with no error code set.
		default:
			Trace.warn ("Invalid RPC request!");
			break;
		}

		endDate = new Date();

		Trace.warn("It took " + ((endDate.getTime() - startDate.getTime()) / 1000) + " seconds to issue request" + com.getRequest() + ".");

		Trace.traceAt (900, "Out RPCThreadDemo.issueRequest");
	}

	/**
	 * Queues the request through insertAndWait, passing this object and the timeout, and returns
	 * what that call yields; if the waiting thread is interrupted, the original Com comes back
	 * with error 504.
	 */
	public Com postRequestAndWait(Com com, long timeout) {
		Com retCom = null;

		Trace.traceAt (900, "In RPCThreadDemo.postRequestAndWait");

		try {
			retCom = m_ComQueue.insertAndWait(this, com, timeout);
		} catch (InterruptedException ie) {
			Trace.warn ("Com " + com.getRequest ()
					+ "got interrupted during processing.");
			retCom = com;
			retCom.setErrorCode (504);
		}

		Trace.traceAt (900, "Out RPCThreadDemo.postRequestAndWait Returns:  " + retCom
				+ ".");

		return (retCom);
	}

	/**
	 * Queues the request and then sets the work flag so a waiting worker wakes; the flag is set
	 * even when insert reports failure.
	 */
	public boolean postRequest (Com com) {
		boolean bInserted = false;

		Trace.traceAt (900, "In RPCThreadDemo.postRequest");
		bInserted = m_ComQueue.insert (com);
		setWork (true);
		Trace.traceAt (900, "Out RPCThreadDemo.postRequest Returns:  " + bInserted
				+ ".");

		return (bInserted);
	}

	/**
	 * Because a Thread just built is never alive, the check always passes: each call sets
	 * m_bShouldRun and starts a new worker, and m_WorkerThread, the object run waits on, then
	 * refers to that newest thread.
	 */
	public synchronized void start () {
		Trace.traceAt (900, "In RPCThreadDemo.start");

		m_WorkerThread = new Thread(this);

		if (!m_WorkerThread.isAlive ()) {
			m_bShouldRun = true;
			Trace.traceAt (900, "Starting Message Queue Processing Thread.");
			m_WorkerThread.start ();
		}

		Trace.traceAt (900, "Out RPCThreadDemo.start.");
	}

	/**
	 * Only sets the flag; the worker reconnects after it next handles a queued request, and
	 * nothing happens once m_bShouldRun is false.
	 */
	public synchronized void reconnect () {
		if (m_bShouldRun == true) {
			m_bShouldConnect = true;
		}
	}

	public synchronized void stop () {
		Trace.traceAt (600, "In RPCThreadDemo.stop");

		// Request 2 carries m_RegEntry as its input, the type the deregister call in issueRequest
		// expects.
		postRequest (new Com (this, 2, 2, m_RegEntry, 0));
		setWork (true);

		long start = System.currentTimeMillis ();
		long end = start + 5000;

		// The first wait(500) releases this object's monitor and gives the worker up to 500 ms,
		// with m_bShouldRun still true, to send request 2; after that the flag is cleared, and
		// polling goes on every 500 ms until the worker ends or 5000 ms have passed.
		while (m_WorkerThread.isAlive ()) {
			if (System.currentTimeMillis () > end) {
				Trace.warn ("Timeout waiting for Message Queue to Stop!");
				break;
			}

			try {
				wait (500);
			} catch (InterruptedException ie) {
				Trace
						.warn ("Interrupted the Stopping of the Message Queue!");
			}

			// Clearing the flag and setting work wakes a worker blocked on its monitor, so it sees
			// m_bShouldRun false and leaves its loop; any request still queued, request 2
			// included, is then failed by run.
			m_bShouldRun = false;
			setWork (true);
		}

		m_Client = null;
		m_Host = null;
		Trace.traceAt (600, "Out RPCThreadDemo.stop.");
	}

	/**
	 * Only requests 1 and 2 are interpreted, and only when they carry no error code and a non-null
	 * output; anything else is just logged.
	 */
	public void response (Com com) {
		PStatus resp;

		if ((com.getErrorCode () == 0) && (com.getOutputObject () != null)) {
			switch (com.getRequest ()) {
			case 1:
				resp = (PStatus) com.getOutputObject ();

				if (resp.value != null) {
					if (ComUtil.isGoodStatus (resp.value) == true) {
						Trace.traceAt (900, "Registered with Agent.");
					} else if (resp.value.iStatus == -5) {
						// Status -5 halts this thread: both flags are cleared, the queue is
						// emptied, the host is removed from the connection registry, and the user
						// is told through a dialog built on the Swing event thread via
						// invokeLater.
						m_bShouldRun = false;
						m_bWork = false;
						m_ComQueue.clear ();

						m_Connections.removeConnected (m_Host);

						SwingUtilities.invokeLater (new Runnable () {
							public void run () {
								JOptionPane
										.showMessageDialog (
												MainFrame.instance (),
												HBAConstants.getString("Comm_Unable_To_Connect")
														+ m_InetAddress
																.toString ()
														+ HBAConstants.getString ("Comm_Host_Diag_Mode"),
												HBAConstants.getString ("Comm_Connection_Info_Title"),
												JOptionPane.INFORMATION_MESSAGE);
							}
						});
						Trace
								.
								warn ("The agent is currently in diagnostics mode, can't connect at this time.");
					} else {
						Trace.warn ("Com request " + com.getRequest ()
								+ " Failed.");
					}
				} else {
					Trace.warn ("Com request " + com.getRequest ()
							+ " Failed with no data returned.");
				}
				break;

			case 2:
				resp = (PStatus) com.getOutputObject ();

				if (resp.value != null) {
					if (ComUtil.isGoodStatus (resp.value) == true) {
						Trace.traceAt (900, "Unregistered from Agent.");
					} else {
						Trace.warn ("Com request " + com.getRequest ()
								+ " Failed.");
					}
				} else {
					Trace.warn ("Com request " + com.getRequest ()
							+ " Failed with no data returned.");
				}
				break;

			default:
				Trace.warn ("Got Unhandled COM response!");
				break;
			}
		} else {
			// An error code and a missing output are checked separately, so a failed request with
			// no output logs two warnings.
			if (com.getErrorCode () != 0) {
				Trace.warn ("Com request " + com.getRequest ()
						+ " Failed with error code:  " + com.getErrorCode ()
						+ ".");
			}

			if (com.getOutputObject () == null) {
				Trace
						.warn ("Com request " + com.getRequest ()
								+ " Failed with no data returned.");
			}
		}
	}

	/**
	 * Adds an event stamped with the current time; the 4 is passed unchanged for every entry, and
	 * each caller in this class uses severity 2.
	 */
	private void createEntry(int severity, String description) {
		EventManager.instance ().addEntry (new Date (),
				4, severity,

				description);
	}

	/**
	 * Drops this object's references when it is collected, then defers to ComThread's finalize.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt (600, "In RPCThreadDemo.finalize");
		m_RegEntry = null;
		event = null;
		m_Connections = null;
		m_Client = null;
		m_InetAddress = null;
		m_Host = null;
		super.finalize ();
		Trace.traceAt (600, "Out RPCThreadDemo.finalize");
	}

	/**
	 * Limit on failed attempts in both connect methods; three failures end each loop.
	 */
	public static final int MAX_CONNECT_RETRY = 3;

	/**
	 * Only connect() sets this client, and its demo form leaves it null; stop and finalize clear
	 * it.
	 */
	private clnt_create m_Client;

	private InetAddress m_InetAddress;

	private int m_iRPCProgram;

	// Thread sleep time default is 50 ms.

	private int MAX_SLEEP_TIME = 50;

	/**
	 * Number of consecutive idle passes run allows before it forces a queue check.
	 */
	private int MAX_SKIP_COUNT = 10;

	private int MAX_SLEEP_NO_WORK_TIME = 3000;
}
