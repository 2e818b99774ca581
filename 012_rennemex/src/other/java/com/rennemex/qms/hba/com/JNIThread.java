/*
 * Runs a worker thread that takes queued Com requests, sends each to a host agent through a
 * qlremote_jni client, and stores the result in the Com as its output. run() calls connect()
 * first. connect() builds the client, writes the local IP into m_RegEntry and queues a
 * registration Com. The loop then takes one Com per pass and hands it to issueRequest, which picks
 * the client method by request code. Failed requests go back to the front of the queue while their
 * retry count lasts; after that they get error 501. When the loop ends, every Com still queued is
 * failed. stop() queues a deregistration and waits for the worker to exit, and response() handles
 * the replies to registration and deregistration.
 */
package com.rennemex.qms.hba.com;

import JRPC.XDRvoid;

import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.AgentUpdateRequest;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2;
import com.rennemex.qms.hba.rpc.DriverVersionRequest;
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;
import com.rennemex.qms.hba.rpc.FeatureGetRequest;
import com.rennemex.qms.hba.rpc.FeatureSetRequest;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.PRemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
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

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class is the message thread for working with the JNI client.  It
 * processes each Com message in the queue by sending it to the client.  The
 * Com object has the input and output for JNI already set.  The responses
 * also implement ComResponse but receive Com objects that already have the
 * response code filled in.  This allows it to customize display of error messages
 * to the user on a per RPC call basis.
 */

public class JNIThread extends ComThread implements ComResponse
{
	/**
	 * The JNI client that we are using.
	 */
	private qlremote_jni m_Client = null;
	/**
	 * Registration entry shared by connect, the error messages and stop. Its acHost holds the
	 * local address as chars, and it is sent again when deregistering.
	 */
	RegEntry m_RegEntry = null;
	/**
	 * Caps failed client constructions per connect call. A failure is the only thing that
	 * increments iRetry, so with a value of 1 a single exception ends the attempt loop.
	 */
	public static final int MAX_CONNECT_RETRY = 1;
	/**
	 * Pause in milliseconds at the end of each pass of run that handles work, so a busy queue is
	 * polled about every 50 ms.
	 */
	private int MAX_SLEEP_TIME = 50;
	/**
	 * Number of idle passes in run before work is forced back on. This lets the queue be rechecked
	 * even if nobody wakes the worker.
	 */
	private int MAX_SKIP_COUNT = 10;
	private int MAX_SLEEP_NO_WORK_TIME = 3000;
	EventManager event = EventManager.instance();
	ConnectionManager m_Connections = ConnectionManager.instance();
	/**
	 * Host whose agent this thread talks to. It stays null with the no-arg constructor, and stop
	 * clears it.
	 */
	Host m_Host = null;


	/**
	 * Class constructor, just initializes member variables.
	 */
	public JNIThread(
	)
	{
		super(
		);
		Trace.traceAt(600,
		"in JNIThread");
		// Created here so that connect can fill acHost and the registration fields before any
		// request is built from it.
		m_RegEntry = new RegEntry(
		);
		Trace.traceAt(600,
		"out JNIThread created");
	}


	/**
	 * Class constructor, just initializes member variables.
	 */
	public JNIThread(
		Host host
	)
	{
		super(
		);
		Trace.traceAt(600,
		"in JNIThread");
		// Used later in trace and audit messages and in the connection-failure dialog.
		m_Host = host;
		m_RegEntry = new RegEntry(
		);
		Trace.traceAt(600,
		"out JNIThread created");
	}


	public void backdoorRequest(
		final Com com
	)
	{
		// Sends one Com on its own short-lived thread, outside the queue and its retry handling,
		// using whatever m_Client holds at that moment.
		Runnable updateLoopBackBufferMessage = new Runnable(
		)
		{
			public void run(
			)
			{
				try
				{
					issueRequest(
					m_Client,
					com);
					// Only asynchronous Coms are delivered to their destination here; a
					// synchronous caller reads the Com itself.
					if( com.getSync(
					) == false )
					{
						com.getDestObject(
						).response(
						com);
					}
				}
				catch( Exception ex )
				{
				Trace.warn(
				"Unable to issue backdoor request.  Exception:  "
				+ ex.toString(
				)
				+ ".");
				// Any failure, including a missing client or a wrong input type, is reported with
				// the same error code 501 that run uses once retries are exhausted.
				com.setErrorCode(
				501);
				if( com.getSync(
				) == false )
				{
					com.getDestObject(
					).response(
					com);
				}
				}
			}
		};
		// The caller returns at once; the result arrives only through the Com's destination.
		Thread backDoorThread = new Thread(
		updateLoopBackBufferMessage);
		backDoorThread.start(
		);
	}

	public void setClientTimeout(int iTimeout)
	{
		Trace.traceAt(900,"In JNIThread.setClientTimeout");
		// Before connect has built a client this call does nothing, so the timeout is not
		// remembered for later.
		if(m_Client!=null)
		{
			m_Client.SetTimeout(iTimeout);
		}
		Trace.traceAt(900,"Out JNIThread.setClientTimeout");
	}
	
	public void reconnect()
	{
		return;
	}
	/**
	 * Tries to connect to the agent running on the host.
	 */
	private qlremote_jni connect(
			qlremote_jni client
			)
	{
		// Tries while no client exists, the thread should still run and fewer than
		// MAX_CONNECT_RETRY failures have happened. Unlike the no-argument connect, this version
		// only builds and returns a client and queues no registration.
		int iRetry = 0;
		Com com = null;

		while( ( client == null ) && ( m_bShouldRun == true) 
				&& ( iRetry < JNIThread.MAX_CONNECT_RETRY) )
		{
			Trace.warn(
			"Trying to Connect to Host:  "
			+ m_Host
			+ ".");
			if( client == null )
			{
				try
				{
					client = new qlremote_jni(
					);

					// If the local host can't be resolved, the localhost string from HBAConstants
					// is used instead, so the entry always gets some address.
					String localhostIP = null;
					try
					{
						localhostIP = InetAddress.getLocalHost(
						).getHostAddress(
						);
					}
					catch( Exception exc )
					{
						Trace.warn(
						"Unable to resolve localhost, cable disconnected...");
						localhostIP = HBAConstants.getString(
						"localhost");
					}
					System.arraycopy(
					localhostIP.toCharArray(
					),
					0,
					m_RegEntry.acHost,
					0,
					localhostIP.length(
					));
					// trim() strips leading and trailing characters at or below a space, including
					// '\0', so only the copied address shows in the trace.
					Trace.traceAt(900,
					"Sending Hostname '"
					+ new String(
					m_RegEntry.acHost).
					trim(
					)
					+ "'.");
					// The same fixed registration values that the no-argument connect places in
					// the entry before posting it.
					m_RegEntry.lProgram = 4398;
					m_RegEntry.iVersion = 1;
					m_RegEntry.iCall = 1;
				}
				catch( Exception ex )
				{
					// Reaches this handler if the client constructor, the address copy or anything
					// else in the try block throws; the client is then reset and the attempt
					// counted.
					createEntry(2,
				"Can't create JNI Client for Host "
				+ new String(
				m_RegEntry.acHost).
				trim(
				)
				+ ".");
					Trace.warn(
					"Can't create JNI Client!  Exception:  "
					+ ex.toString(
					)
					+ ".");

					client = null;
					iRetry++;
					ex.printStackTrace(
					);
				}
			}
		}



		// A returned client always has the default 60 000 ms timeout, the same value issueRequest
		// restores after its long calls.
		if( client == null )
		{
			Trace.warn(
			"Unable to create client.");
			return null;
		}
		else
		{
			client.SetTimeout(
			60 * 1000);
			return client;
		}
	}


	/**
	 * Tries to connect to the agent running on the host.
	 */
	private synchronized
	void
	connect(
	)
	{
		// Synchronized and assigns m_Client directly; run calls it once before its loop.
		int iRetry = 0;
		Com com = null;

		while( ( m_Client == null )
		&& ( m_bShouldRun == true )
		&& ( iRetry < JNIThread.MAX_CONNECT_RETRY ) )
		{
			Trace.warn(
			"Trying to Connect to Host:  "
			+ m_Host
			+ ".");
			try
			{
				// The field is set before the registration is queued. If a later step throws, the
				// catch resets it to null so the while test can try again.
				m_Client = new qlremote_jni(
				);

				String localhostIP = null;
				try
				{
					localhostIP = InetAddress.getLocalHost(
					).getHostAddress(
					);
				}
				catch( Exception exc )
				{
					Trace.warn(
					"Unable to resolve localhost, cable disconnected...");
					localhostIP = HBAConstants.getString(
					"localhost");
				}
				System.arraycopy(
				localhostIP.toCharArray(
				),
				0,
				m_RegEntry.acHost,
				0,
				localhostIP.length(
				));
				Trace.traceAt(900,
				"Sending Hostname '"
				+ new String(
				m_RegEntry.acHost).
				trim(
				)
				+ "'.");
				m_RegEntry.lProgram = 4398;
				m_RegEntry.iVersion = 1;
				m_RegEntry.iCall = 1;
				// Registration is not sent here: it is queued like any other request with
				// m_RegEntry as input and this thread as the first argument. run issues it on a
				// later pass, and its reply is checked in response() under request 1.
				postRequest(
				new Com(
				this,
				1,
				2,
				m_RegEntry,
				3));
			}
			catch( Exception ex )
			{
				// The event text is built from localized pieces in HBAConstants, while the trace
				// line below stays in English.
				createEntry(2,
				HBAConstants.getString(
				"JNI_Event_Can_Not_Create_Client")
				+ new String(
				m_RegEntry.acHost).
				trim(
				)
				+ HBAConstants.getString(
				"Period"));
				Trace.warn(
				"Can't create JNI Client!  Exception:  "
				+ ex.toString(
				)
				+ ".");

				m_Client = null;
				iRetry++;
				ex.printStackTrace(
				);
			}
		}



		// With no client after the attempts, m_bShouldRun is cleared so run skips its loop and
		// goes straight to failing queued Coms. setWork(true) is set as well.
		if( m_Client == null )
		{
			m_bShouldRun = false;
			setWork(
			true);
			// The dialog is posted to the Swing event thread because this code runs on the worker
			// thread.
			SwingUtilities.invokeLater(
			new Runnable(
			)
			{
				public void run(
				)
				{
					boolean bFound = false;
					if( bFound == false )
					{//show message
						JOptionPane.showMessageDialog(
						MainFrame.instance(
						),
						HBAConstants.getString(
						"JNI_Event_Can_Not_Connect")
						+ m_Host.getHostName(
						)
						+ HBAConstants.getString(
						"Period"),
						HBAConstants.getString(
						"JNI_Event_Can_Not_Connect_Title"),
						JOptionPane.ERROR_MESSAGE);
					}
				}
			}
			);
		}
		else
		{
			// Default per-call timeout of 60 s. Calls known to be slow raise it in issueRequest
			// and set it back to this value.
			m_Client.SetTimeout(
			60 * 1000);
		}
	}


	/**
	 * The thread's message processing implementation.
	 */
	public void run(
	)
	{
		int iSize = 0;
		// Counts consecutive idle passes and is reset whenever a pass finds work enabled.
		int iSkipCount = 0;
		Com com = null;

		Trace.traceAt(900,
		"In JNIThread.run");

		// Connects before the loop starts. If this fails, m_bShouldRun is already false and the
		// loop body never runs.
		connect(
		);

		// Run forever until we're killed.
		while( m_bShouldRun )
		{
			// When no work is flagged, the thread blocks on m_WorkerThread's monitor. Every
			// MAX_SKIP_COUNT-th idle pass (the 10th) sets m_bWork itself instead of waiting, so
			// the queue is checked again without any notification.
			if( m_bWork == false )
			{
				iSkipCount++;
				if( iSkipCount >= MAX_SKIP_COUNT )
				{
					iSkipCount = 0;
					m_bWork = true;
				}
				else
				{
					try
					{
						// wait() must be called while holding the same object's monitor, or it
						// throws IllegalMonitorStateException. Interruptions here are ignored and
						// the loop simply goes round again.
						synchronized( m_WorkerThread )
						{
							m_WorkerThread.wait(
							);
						}
					}
					catch( Exception ex )
					{
					}
				}
				// Idle passes skip the 50 ms sleep at the bottom and go straight back to the run
				// check.
				continue;
			}
			else
			{
				iSkipCount = 0;
			}

			// Check for messages.
			iSize = m_ComQueue.getCount(
			);
			// Exactly one Com is taken per pass, so requests are issued one at a time in queue
			// order.
			if( iSize > 0 )
			{
				com = m_ComQueue.getCom(
				);
				// A Com dated in the future is moved to the back and not sent, so a delayed
				// request doesn't hold up the ones behind it. For example, a Com due in 2 s is
				// requeued about every 50 ms until its date has passed. The iSize decrement only
				// changes the local count.
				if( com.getDate(
				) != null && new Date(
				).before(
				com.getDate(
				)) == true )
				{
					m_ComQueue.insertLast(
					com);
					iSize--;
				}
				else
				{
					try
					{
						// Send the message.
						if( m_Client == null )
						{
							throw new Exception(
							"Client connection not present!");
						}
						issueRequest(
						m_Client,
						com);
						// Only asynchronous Coms get a callback here; synchronous ones are left
						// for the code waiting on them.
						if( com.getSync(
						) == false )
						{
							com.getDestObject(
							).response(
							com);
						}
					}

					catch( IOException ex )
					{
						// Resets the default timeout because issueRequest may have raised it for a
						// long call and the exception skipped its own reset.
						setClientTimeout(
						60 * 1000);
						m_bShouldConnect = true;
						createEntry(2,
						HBAConstants.getString(
						"JNI_Run_Request")
						+ com.getRequest(
						)
						+ HBAConstants.getString(
						"JNI_Run_Request_Host")
						+ new String(
						m_RegEntry.acHost).
						trim(
						)
						+ HBAConstants.getString(
						"JNI_Run_Request_Failed"));
						Trace.warn(
						"JNI request "
						+ com.getRequest(
						)
						+ " failed.  Exception:  "
						+ ex.toString(
						)
						+ ".");
						ex.printStackTrace(
						);

						// Check for retry.
						int iRetryCount = com.getRetryCount(
						);
						// A Com with retry count n is tried n+1 times. For example, with 2 it is
						// put back at the front with 1, then with 0, and the third failure sets
						// error 501.
						if( iRetryCount > 0 )
						{
						    createEntry(2,
							HBAConstants.getString(
							"JNI_Run_Request_Retry")
							+ com.getRequest(
							)
							+ HBAConstants.getString(
							"JNI_Run_Request_Host")
							+ new String(
							m_RegEntry.acHost).
							trim(
							)
							+ HBAConstants.getString(
							"Period"));
							Trace.warn(
							"Retrying Message: "
							+ com.toString(
							)
							+ ".");
							iRetryCount--;
							com.setRetryCount(
							iRetryCount);
							// Put back at the front, not the end, so the retry is the next request
							// issued, ahead of everything else.
							m_ComQueue.insertFirst(
							com);
						}
						else
						{
							com.setErrorCode(
							501);
							if( com.getSync(
							) == false )
							{
								com.getDestObject(
								).response(
								com);
							}
						}
					}

					catch( Exception ex )
					{
						// Covers all other failures, such as a ClassCastException when the input
						// object doesn't match its request code. It follows the same retry rule
						// but leaves the client timeout alone.
						m_bShouldConnect = true;
						createEntry(2,
						HBAConstants.getString(
						"JNI_Run_Request")
						+ com.getRequest(
						)
						+ HBAConstants.getString(
						"JNI_Run_Request_Host")
						+ new String(
						m_RegEntry.acHost).
						trim(
						)
						+ HBAConstants.getString(
						"JNI_Run_Request_Failed"));
						Trace.warn(
						"JNI request "
						+ com.getRequest(
						)
						+ " failed.  Exception:  "
						+ ex.toString(
						)
						+ ".");
						ex.printStackTrace(
						);

						// Check for retry.
						int iRetryCount = com.getRetryCount(
						);
						if( iRetryCount > 0 )
						{
							createEntry(2,
							HBAConstants.getString(
							"JNI_Run_Request_Retry")
							+ com.getRequest(
							)
							+ HBAConstants.getString(
							"JNI_Run_Request_Host")
							+ new String(
							m_RegEntry.acHost).
							trim(
							)
							+ HBAConstants.getString(
							"Period"));
							Trace.warn(
							"Retrying Message: "
							+ com.toString(
							)
							+ ".");
							iRetryCount--;
							com.setRetryCount(
							iRetryCount);
							m_ComQueue.insertFirst(
							com);
						}
						else
						{
							com.setErrorCode(
							501);
							if( com.getSync(
							) == false )
							{
								com.getDestObject(
								).response(
								com);
							}
						}
					}
				}

				// Clear the reconnect request.
				if( m_bShouldConnect )
				{
					m_bShouldConnect = false;
				}
			}
			else if( iSize == 0 )
			{
				// Work is switched off first and the queue is checked again afterwards. A Com
				// posted between the earlier count and setWork(false) then turns work back on
				// instead of waiting for the idle counter.
				setWork(
				false);
				if( m_ComQueue.getCount(
				) > 0 )
					setWork(
					true);
			}
			try
			{
				// An interrupt during this pause ends the loop, which goes on to fail all
				// remaining queued Coms.
				Thread.sleep(
				MAX_SLEEP_TIME);
			}
			catch( Exception ex )
			{
				break;
			}
		}

		// If there are messages in the queue, fail each of them.
		iSize = m_ComQueue.getCount(
		);
		// Every queued request is failed when the loop ends: 504 if a client was
		// connected, 500 if none was.
		while( m_ComQueue.getCount(
		) > 0 )
		{
			// Runs both after a normal stop and when connect failed. Synchronous Coms get only
			// their error code set here, with no callback.
			Trace.traceAt(900,
			"Failing Outstanding Com requests!");
			com = m_ComQueue.getCom(
			);

			if( m_Client != null )
			{
				com.setErrorCode(
				504);
			}
			else
			{
				com.setErrorCode(
				500);
			}
			if( com.getSync(
			) == false )
			{
				com.getDestObject(
				).response(
				com);
			}
		}

		Trace.traceAt(900,
		"Stopping JNI Message Processing");

		Trace.traceAt(900,
		"Out JNIThread.run");
	}


	private void issueRequest(
		qlremote_jni client,
		Com com
	) throws IOException
	{
		// Maps the request code to one client call and stores its return value as the Com's
		// output. The input is cast to the type each call expects. Codes missing from the switch
		// only log a warning and leave the output unchanged. Some calls raise the client timeout
		// first and set it back to 60 s afterwards; if the call throws, the reset is skipped and
		// run's IOException handler restores it.
		Trace.traceAt(900,
		"In JNIThread.issueRequest");
		Date startDate = new Date(
		);
		Date endDate = null;
		switch( com.getRequest(
		) )
		{
			// Code 0 makes no agent call; it just gives the Com an empty XDRvoid result.
			case 0:
				XDRvoid retval = new XDRvoid(
				);
				com.setOutputObject(
				retval);
				break;


			case 1:
				com.setOutputObject(
				client.registerHost_1(
				(RegEntry)com.getInputObject(
				)));
				break;


			case 2:
				com.setOutputObject(
				client.deregisterHost_1(
				(RegEntry)com.getInputObject(
				)));
				break;


			case 3:
				com.setOutputObject(
				client.getPollingInterval_1(
				));
				break;


			case 4:
				// The audit entry is written before the call, so the change is logged even if the
				// agent call then fails.
				AuditLogUtilities.createEntry(m_Host,
				-1,
				"Setting polling interval to value:  " + ( (Integer)com.getInputObject(
				) ).intValue(
				) + ".");
				com.setOutputObject(
				client.setPollingInterval_1(
				(Integer)com.getInputObject(
				)));
				break;


			case 5:
				com.setOutputObject(
				client.getHostInfo_1(
				));
				break;


			case 6:
				com.setOutputObject(
				client.getAdapters_1(
				));
				break;


			case 7:
				com.setOutputObject(
				client.getStatData_1(
				(StatisticsRequest)com.getInputObject(
				)));
				break;


			case 8:
				com.setOutputObject(
				client.resetStatData_1(
				(StatisticsRequest)com.getInputObject(
				)));
				break;


			case 9:
				AuditLogUtilities.createEntry(m_Host,
				-1,
				"Saving Configuration.");
				// Saving the configuration may take up to 240 000 ms (4 minutes) before timing
				// out; the default is restored only after a normal return.
				client.SetTimeout(
				240000);
				com.setOutputObject(
				client.saveConfiguration_1(
				(AdapterList)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 10:
				AuditLogUtilities.createEntry(m_Host,
				-1,
				"Applying Configuration.");
				client.SetTimeout(
				240000);
				com.setOutputObject(
				client.applyConfiguration_1(
				(AdapterList)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 11:
				com.setOutputObject(
				client.getAdapterPersistenanceList_1(
				));
				break;


			case 12:
				AuditLogUtilities.createEntry(m_Host,
				-1,
				"Deleting adapter persistent configuration.");
				com.setOutputObject(
				client.deleteAdapterFromPersistenanceList_1(
				(WWNEntry)com.getInputObject(
				)));
				break;


			case 13:
				com.setOutputObject(
				client.getLinkStatus_1(
				(Integer)com.getInputObject(
				)));
				break;


			case 14:
				com.setOutputObject(
				client.getFibreNVRAM_1(
				(NVRAMRequest)com.getInputObject(
				)));
				break;


			case 15:
				// The adapter number read from the input FibreNVRAM goes into the audit entry.
				// Most other audit entries in this switch pass -1 instead.
				AuditLogUtilities.createEntry(m_Host,
				( (FibreNVRAM)com.getInputObject(
				)
				).iAdapterNumber,
				"Setting HBA parameters.");
				// NVRAM writes get 600 000 ms (10 minutes).
				client.SetTimeout(
				600000);
				com.setOutputObject(
				client.setFibreNVRAM_1(
				(FibreNVRAM)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 16:
				client.SetTimeout(
				600000);
				com.setOutputObject(
				client.setRawFibreNVRAM_1(
				(RawFibreNVRAM)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 17:
				AuditLogUtilities.createEntry(m_Host,
				( (RawFlash)com.getInputObject(
				)
				).iAdapterNumber,
				"Updating raw flash.");
				com.setOutputObject(
				client.setRawFlash_1(
				(RawFlash)com.getInputObject(
				)));
				break;


			case 18:
				com.setOutputObject(
				client.getFlashSequence_1(
				(Integer)com.getInputObject(
				)));
				break;


			case 19:
				com.setOutputObject(
				client.replaceDevice_1(
				(DeviceReplacementRequest)com.getInputObject(
				)));
				break;


			case 20:
				AuditLogUtilities.createEntry(m_Host,
				-1,
				"Updated Application Password");
				com.setOutputObject(
				client.setPassword_1(
				(SecurityUpdate)com.getInputObject(
				)));
				break;


			case 21:
				com.setOutputObject(
				client.getFOStatData_1(
				));
				break;


			case 22:
				com.setOutputObject(
				client.diagnosticsLoopbackTest_1(
				(DiagnosticsParameter)com.getInputObject(
				)));
				break;


			case 23:
				com.setOutputObject(
				client.diagnosticsReadWriteBufferTest_1(
				(DiagnosticsParameter)com.getInputObject(
				)));
				break;


			case 24:
				AuditLogUtilities.createEntry(m_Host,
				( (CurrentPath)com.getInputObject(
				)
				).iAdapterNumber,
				"Updating current path, manual failover.");
				com.setOutputObject(
				client.FOSetCurrentPath_1(
				(CurrentPath)com.getInputObject(
				)));
				break;


			case 25:
				com.setOutputObject(
				client.refreshConfiguration_1(
				(RefreshConfigurationParams)com.getInputObject(
				)));
				break;


			case 26:
				com.setOutputObject(
				client.getDevicePersistenanceList_1(
				));
				break;


			case 27:
				AuditLogUtilities.createEntry(m_Host,
				-1,
				"Deleting device persistent data.");
				com.setOutputObject(
				client.deleteDeviceFromPersistenanceList_1(
				(WWNEntry)com.getInputObject(
				)));
				break;


			case 28:
				AuditLogUtilities.createEntry(m_Host,
				( (RawFCode)com.getInputObject(
				)
				).iAdapterNumber,
				"Updating raw fcode.");
				com.setOutputObject(
				client.setRawFCode_1(
				(RawFCode)com.getInputObject(
				)));
				break;


			case 35:
				com.setOutputObject(
				client.setControlBeacon_1(
				(BeaconRequest)com.getInputObject(
				)));
				break;


			case 37:
				com.setOutputObject(
				client.getRawFCode_1(
				(RawAdapterRequest)com.getInputObject(
				)));
				break;


			case 38:
				com.setOutputObject(
				client.getRawFlash_1(
				(RawAdapterRequest)com.getInputObject(
				)));
				break;


			case 39:

				AuditLogUtilities.createEntry(m_Host,
				( (RawAdapterRequest)com.getInputObject(
				)
				).iAdapterNumber,
				"Setting raw HBA parameters.");
				// This raw NVRAM request also gets the 10-minute timeout.
				client.SetTimeout(
				600000);
				com.setOutputObject(
				client.getRawFibreNVRAM_1(
				(RawAdapterRequest)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 40:
				AuditLogUtilities.createEntry(m_Host,
				-1,
				"Updating HBA driver with package:  " + ( (DriverUpdateRequest)com.
				getInputObject(
				)
				).acDriverName + ".");
				// Driver updates get 140 000 ms.
				client.SetTimeout(
				140000);
				com.setOutputObject(
				client.updateDriver_1(
				(DriverUpdateRequest)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 41:
				AuditLogUtilities.createEntry(m_Host,
				-1,
				"Updating application agent.");
				com.setOutputObject(
				client.updateAgent_1(
				(AgentUpdateRequest)com.getInputObject(
				)));
				break;


			case 42:
				client.SetTimeout(
				140000);
				com.setOutputObject(
				client.getFeatures_1(
				(FeatureGetRequest)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 43:
				AuditLogUtilities.createEntry(m_Host,
				( (FeatureSetRequest)com.getInputObject(
				)
				).iAdapter,
				"Updating driver features.");
				// Feature updates get 300 000 ms (5 minutes), the same limit as the option ROM
				// requests below.
				client.SetTimeout(
				300000);
				com.setOutputObject(
				client.setFeatures_1(
				(FeatureSetRequest)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 44:
				com.setOutputObject(
				client.getDriverVersion_1(
				(DriverVersionRequest)com.getInputObject(
				)));
				break;


			case 45:
				client.SetTimeout(
				300000);
				com.setOutputObject(
				client.getOptionROMEx_1(
				(OptionROMRequest)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 46:
				AuditLogUtilities.createEntry(m_Host,
				( (OptionROMRequest)com.getInputObject(
				)
				).iAdapter,
				"Updating HBA flash.");
				client.SetTimeout(
				300000);
				com.setOutputObject(
				client.setOptionROMEx_1(
				(OptionROMRequest)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 47:
				com.setOutputObject(
				client.getOptionROMVersions_1(
				(Integer)com.getInputObject(
				)));
				break;


			case 48:
				com.setOutputObject(
				client.setTargetControlBeacon_1(
				(TargetBeaconRequest)com.getInputObject(
				)));
				break;


			case 49:
				com.setOutputObject(
				client.validateTargetPath_1(
				(TargetPathRequest)com.getInputObject(
				)));
				break;


			case 50:
				AuditLogUtilities.createEntry(m_Host,
				( (RawFibreNVRAMEx)com.getInputObject(
				)
				).iAdapterNumber,
				"Updating raw HBA parameters.");
				com.setOutputObject(
				client.setRawFibreNVRAMEx_1(
				(RawFibreNVRAMEx)com.getInputObject(
				)));
				break;


			case 51:
				com.setOutputObject(
				client.getRawFibreNVRAMEx_1(
				(RawAdapterRequest)com.getInputObject(
				)));
				break;


			case 52:
				// When the Com carries a context object, no agent call is made and an empty
				// RawVPDReply wrapped in a PRawVPDReply is returned. Only a null context queries
				// the agent.
				if( com.getContextObject(
				) == null )
				{
					com.setOutputObject(
					client.getVPDData_1(
					(Integer)com.getInputObject(
					)));
				}
				else
				{
					PRawVPDReply reply = new PRawVPDReply(
					);
					reply.value = new RawVPDReply(
					);
					com.setOutputObject(
					reply);
				}
				break;


			case 53:
				AuditLogUtilities.createEntry(m_Host,
				( (RawVPDRequest)com.getInputObject(
				)
				).iAdapterNumber,
				"Updating HBA vpd data.");
				com.setOutputObject(
				client.setVPDData_1(
				(RawVPDRequest)com.getInputObject(
				)));
				break;


			case 54:
				com.setOutputObject(
				client.getLBInfo_1(
				(Integer)com.getInputObject(
				)));
				break;


			case 55:
				// Here the timeout is raised before the audit entry is written, so a failure there
				// also leaves it at 300 000 ms until run resets it.
				client.SetTimeout(
				300000);
				AuditLogUtilities.createEntry(m_Host,
				( (RawLBRequest)com.getInputObject(
				)
				).iAdapterNumber,
				"Updating HBA load balance information.");
				com.setOutputObject(
				client.setLBInfo_1(
				(RawLBRequest)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			case 56:
				com.setOutputObject(
				client.getAgentVersion_1(
				(AgentUpdateRequest)com.getInputObject(
				)));
				break;


			case 57:
				com.setOutputObject(
				client.getDMIData_1(
				(Integer)com.getInputObject(
				)));
				break;


			case 58:
				com.setOutputObject(
				client.getStringFromPropertiesFile_1(
				(RPCString)com.getInputObject(
				)));
				break;


			case 59:
				com.setOutputObject(
				client.setStringIntoPropertiesFile_1(
				(RPCString)com.getInputObject(
				)));
				break;


			case 60:
				com.setOutputObject(
				client.getDriverVersion_V2_1(
				(DriverVersionRequest_V2)com.getInputObject(
				)));
				break;


			case 61:
				com.setOutputObject(
				client.getTargetLinkSpeed_1(
				(REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject(
				)));
				break;


			case 62:
				AuditLogUtilities.createEntry(m_Host,
				( (REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject(
				)
				).iAdapter,
				"Updating target link speed.");
				com.setOutputObject(
				client.setTargetLinkSpeed_1(
				(REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject(
				)));
				break;

			case 63:
				AuditLogUtilities.createEntry(m_Host,
				-1,
				"Updating HBA driver with package:  " + ( (DriverUpdateRequest_V2)com.
				getInputObject(
				)
				).acDriverName + ".");
				// The second driver update call allows 200 000 ms.
				client.SetTimeout(
				200000);
				com.setOutputObject(
				client.updateDriver_V2_1(
				(DriverUpdateRequest_V2)com.getInputObject(
				)));
				client.SetTimeout(
				60 * 1000);
				break;


			// Switch request
			case 1000:
				// Codes from 1000 up target switch operations; most pass a
				// Remote_SwitchCommonInput straight through.
				com.setOutputObject(
				client.getTopology_1(
				(Integer)com.getInputObject(
				)));
				break;


			case 1001:
				com.setOutputObject(
				client.ControlBeacon_1(
				(REMOTE_CT_INTERCONNECT_ELEMENT)com.getInputObject(
				)));
				break;


			case 1002:
				com.setOutputObject(
				client.loadFirmwareImage_1(
				(Remote_SwitchCommonInput)com.getInputObject(
				)));
				break;


			case 1003:
				com.setOutputObject(
				client.switchGetAttributes_1(
				(Remote_SwitchCommonInput)com.getInputObject(
				)));
				break;


			case 1004:
				com.setOutputObject(
				client.switchSetIPAddress_1(
				(Remote_SwitchCommonInput)com.getInputObject(
				)));
				break;


			case 1005:
				com.setOutputObject(
				client.switchAddNewUser_1(
				(Remote_SwitchCommonInput)com.getInputObject(
				)));
				break;


			case 1006:
				com.setOutputObject(
				client.switchChangePassword_1(
				(Remote_SwitchCommonInput)com.getInputObject(
				)));
				break;


			case 1007:
				com.setOutputObject(
				client.switchSetSymbolicName_1(
				(Remote_SwitchCommonInput)com.getInputObject(
				)));
				break;


			case 1008:
				com.setOutputObject(
				client.switchVerifyDomainID_1(
				(Remote_SwitchCommonInput)com.getInputObject(
				)));
				break;


			case 1009:
				com.setOutputObject(
				client.switchSetDomainID_1(
				(Remote_SwitchCommonInput)com.getInputObject(
				)));
				break;


			// NPIV
			case 2000:
				// NPIV requests from 2000 up log the input's adapter number before calling the
				// agent.
				AuditLogUtilities.createEntry(m_Host,
				( (RemoteHBAVirtualPortInfo)com.
				getInputObject(
				)).iAdapterNumber,
				"Creating VPort.");
				com.setOutputObject(
				client.createHBAVirtualPort_1(
				(RemoteHBAVirtualPortInfo)com.
				getInputObject(
				)));
				break;


			case 2001:
				AuditLogUtilities.createEntry(m_Host,
				( (RemoteHBAVSANVPort)com.
				getInputObject(
				)).iAdapterNumber,
				"Deleting VPort.");
				com.setOutputObject(
				client.deleteHBAVirtualPort_1(
				(RemoteHBAVSANVPort)com.
				getInputObject(
				)));
				break;


			case 2002:
				AuditLogUtilities.createEntry(m_Host,
				( (RemoteHBAVSANVPort)com.
				getInputObject(
				)).iAdapterNumber,
				"Creating VSAN.");
				com.setOutputObject(
				client.createVirtualSAN_1(
				(RemoteHBAVSANVPort)com.
				getInputObject(
				)));
				break;


			case 2003:
				AuditLogUtilities.createEntry(m_Host,
				( (RemoteHBAVSANVPort)com.
				getInputObject(
				)).iAdapterNumber,
				"Deleting VSAN.");
				com.setOutputObject(
				client.deleteVirtualSAN_1(
				(RemoteHBAVSANVPort)com.
				getInputObject(
				)));
				break;


			case 2004:
				AuditLogUtilities.createEntry(m_Host,
				( (RemoteHBAVSANVPort)com.
				getInputObject(
				)).iAdapterNumber,
				"Binding VSAN to VPort.");
				com.setOutputObject(
				client.bindHBAVPortToVSAN_1(
				(RemoteHBAVSANVPort)com.
				getInputObject(
				)));
				break;


			case 2005:
				AuditLogUtilities.createEntry(m_Host,
				( (RemoteHBAVSANVPort)com.
				getInputObject(
				)).iAdapterNumber,
				"Unbinding VSAN from VPort.");
				com.setOutputObject(
				client.unbindHBAVPortFromVSAN_1(
				(RemoteHBAVSANVPort)com.
				getInputObject(
				)));
				break;


			case 2006:
				// The agent is asked for VSAN information only when the configured property equals
				// "true", ignoring case. Otherwise an empty RemoteVSANInfoList wrapped in a
				// PRemoteVSANInfoList is returned, so callers always get a list object.
				if( Utilities.getProperty(
				HBAConstants.getString(
				"node_config_vsan_enabled")).
				equalsIgnoreCase(
				"true") )
				{
					com.setOutputObject(
					client.getVirtualSANInfo_1(
					(RemoteHBAVSANVPort)com.
					getInputObject(
					)));
				}
				else
				{
					PRemoteVSANInfoList list = new PRemoteVSANInfoList(
					);
					list.value = new RemoteVSANInfoList(
					);
					com.setOutputObject(
					list);
				}
				break;


			default:
				Trace.warn(
				"Invalid JNI request!");
				break;
		}
		// The elapsed time is logged at warning level for every request that returns, including
		// unknown codes.
		endDate = new Date(
		);

		Trace.warn(
		"It took "
		+ ( endDate.getTime(
		) - startDate.getTime(
		) )
		+ " miliseconds to issue request"
		+ com.getRequest(
		)
		+ ".");

		Trace.traceAt(900,
		"Out JNIThread.issueRequest");
	}


	/**
	 * Add the specified message into the queue and wait for it to finish.
	 *@param com Message to send.
	 *@param timeout How long to wait.
	 */
	public Com postRequestAndWait(
		Com com,
		long timeout
	)
	{
		// If the wait is interrupted, the caller gets back its own Com with error code 504, the
		// same code run uses for requests left queued at shutdown while a client exists.
		Com retCom = null;

		Trace.traceAt(900,
		"In JNIThread.postRequestAndWait");
		try
		{
			retCom = m_ComQueue.insertAndWait(
			this,
			com,
			timeout);
		}
		catch( InterruptedException ex )
		{
			Trace.warn(
			"Com "
			+ com.getRequest(
			)
			+ "got interrupted during processing.");
			retCom = com;
			retCom.setErrorCode(
			504);
		}
		Trace.traceAt(900,
		"Out JNIThread.postRequestAndWait Returns:  "
		+ retCom
		+ ".");
		return retCom;
	}


	/**
	 * Add a request to the current queue to service.
	 *@param com The message to send.
	 */
	public boolean postRequest(
		Com com
	)
	{
		// Work is switched on after the insert, so an idle worker sees the new Com without waiting
		// for the skip counter. The insert result is returned unchanged.
		boolean bInserted = false;

		Trace.traceAt(900,
		"In JNIThread.postRequest");

		bInserted = m_ComQueue.insert(
		com);
		setWork(
		true);

		Trace.traceAt(900,
		"Out JNIThread.postRequest Returns:  "
		+ bInserted
		+ ".");
		return bInserted;
	}


	/**
	 * Start the thread.
	 */
	public synchronized
	void
	start(
	)
	{
		Trace.traceAt(900,
		"In JNIThread.start");

		// Each call builds a fresh Thread. A thread that has not been started is never alive, so
		// the check passes on every call.
		m_WorkerThread = new Thread(
		this);
		if( m_WorkerThread.isAlive(
		) == false )
		{
			// m_bShouldRun must be true before the thread starts, or run would skip its loop.
			m_bShouldRun = true;
			Trace.traceAt(900,
			"Starting Message Queue Processing Thread.");
			m_WorkerThread.start(
			);
		}

		Trace.traceAt(900,
		"Out JNIThread.start.");
	}


	/**
	 * Stop the thread.
	 */
	public synchronized
	void
	stop(
	)
	{
		Trace.traceAt(600,
		"In JNIThread.stop");
		Trace.warn(
		"***Deregistering from Agent:  "
		+ m_Host
		+ ".");
		// Deregistration is queued and waited for, up to 30 s, before the loop is told to stop, so
		// it can still be issued while the worker runs.
		postRequestAndWait(
		new Com(
		null,
		2,
		2,
		m_RegEntry),
		30 * 1000);
		setWork(
		true);

		// Then waits at most 5 s for the worker to end, checking every 500 ms. wait() is legal
		// here because the method is synchronized on this object.
		long start = System.currentTimeMillis(
		);
		long end = start + ( 5 * 1000 );
		while( m_WorkerThread.isAlive(
		) == true )
		{
			if( System.currentTimeMillis(
			) > end )
			{
				Trace.warn(
				"Timeout waiting for Message Queue to Stop!");
				break;
			}

			try
			{
				wait(
				500);
			}
			catch( InterruptedException ex )
			{
				Trace.warn(
				"Interrupted the Stopping of the Message Queue!");
			}
			// The run flag is cleared only inside the loop, after the first wait. If the worker
			// has already ended, the loop is skipped and the flag is left as it is.
			m_bShouldRun = false;
			setWork(
			true);
		}
		// The client and host are dropped whether or not the worker ended in time.
		m_Client = null;
		m_Host = null;
		Trace.traceAt(600,
		"Out JNIThread.stop.");
	}


	public void response(
		Com com
	)
	{
		// Replies are examined only when there is no error code and some output. Only registration
		// (1) and deregistration (2) are interpreted; any other code is logged as unhandled.
		if( ( com.getErrorCode(
		) == 0 )
		&& ( com.getOutputObject(
		) != null ) )
		{
			// Cast the return message.
			PStatus status = null;
			switch( com.getRequest(
			) )
			{
				case 1:
					status = (PStatus)com.getOutputObject(
					);
					// A PStatus whose value is null means the agent returned no data.
					if( status.value != null )
					{
						if( ComUtil.isGoodStatus(
						status.value) == true )
						{
							Trace.traceAt(900,
							"Registered with Agent.");
						}
						else if( status.value.iStatus ==
						-5 )
						{
							// Status -5 is reported as diagnostics mode. The host is removed from
							// the ConnectionManager's connected set and an information dialog is
							// shown, both on the Swing event thread.
							SwingUtilities.invokeLater(
							new Runnable(
							)
							{
								public void run(
								)
								{
									m_Connections.removeConnected(
									m_Host);
									JOptionPane.showMessageDialog(
									MainFrame.instance(
									),
									"Unable to Connect to Host:  "
									+ m_Host.getHostName(
									)
									+ ".\nThe Host is currently in diagnostics mode, try again later.",
									"Connection Information",
									JOptionPane.INFORMATION_MESSAGE);
								}
							}
							);
							Trace.warn(
							"The agent is currently in diagnostics mode, can't connect at this time.");
						}
						else
						{
							Trace.warn(
							"Com request "
							+ com.getRequest(
							)
							+ " Failed.");
						}
					}
					else
					{
						Trace.warn(
						"Com request "
						+ com.getRequest(
						)
						+ " Failed with no data returned.");
					}
					break;


				case 2:
					status = (PStatus)com.getOutputObject(
					);
					if( status.value != null )
					{
						if( ComUtil.isGoodStatus(
						status.value) == true )
						{
							Trace.traceAt(900,
							"Unregistered from Agent.");
						}
						else
						{
							Trace.warn(
							"Com request "
							+ com.getRequest(
							)
							+ " Failed.");
						}
					}
					else
					{
						Trace.warn(
						"Com request "
						+ com.getRequest(
						)
						+ " Failed with no data returned.");
					}
					break;


				default:
					Trace.warn(
					"Got Unhandled COM response!");
					break;
			}
		}
		else
		{
			// A Com can have both an error code and no output, in which case both warnings are
			// logged.
			if( com.getErrorCode(
			) != 0 )
			{
				Trace.warn(
				"Com request "
				+ com.getRequest(
				)
				+ " Failed with error code:  "
				+ com.getErrorCode(
				)
				+ ".");
			}
			if( com.getOutputObject(
			) == null )
			{
				Trace.warn(
				"Com request "
				+ com.getRequest(
				)
				+ " Failed with no data returned.");
			}
		}
	}


	private void createEntry(
		int iSeverity,
		String sDescription
	)
	{
		// Adds an event stamped with the current time, the fixed value 4 and the given severity.
		// Every call in this class passes severity 2.
		EventManager.instance(
		).addEntry(
		new java.util.Date(
		),
		4,
		iSeverity,
		sDescription);
	}


	protected void finalize(
	) throws Throwable
	{
		Trace.traceAt(600,
		"In JNIThread.finalize");
		// Drops this object's references to shared singletons, the client and the host before the
		// superclass finalizer runs.
		m_RegEntry = null;
		event = null;
		m_Connections = null;
		m_Client = null;
		m_Host = null;
		super.finalize(
		);
		Trace.traceAt(600,
		"Out JNIThread.finalize");
	}
}
