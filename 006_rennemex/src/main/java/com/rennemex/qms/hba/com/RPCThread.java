/*
 * Keeps an RPC client to one host agent and feeds it queued Com requests from a single worker
 * thread. start() launches run(), which connects, posts a host registration, then takes Coms off
 * the shared queue, holds back those dated in the future, and passes each due one to issueRequest.
 * issueRequest maps the request code to one agent call and stores the reply in the Com. A failure
 * logs an event, requeues the Com at the front while its retry count lasts, and sets
 * m_bShouldConnect so the client is rebuilt after that Com. Async Coms get their result through
 * their destination's response(); stop() posts a deregistration, ends the loop and fails whatever
 * is still queued.
 */
package com.rennemex.qms.hba.com;

import JRPC.RPCError;
import JRPC.XDRvoid;
import JRPC.clnt_create;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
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
import com.rennemex.qms.hba.rpc.HostFile;
import com.rennemex.qms.hba.rpc.LUN_PERSISTENT_NAME_REQUEST;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PAdapterVIRegEntry;
import com.rennemex.qms.hba.rpc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.PRemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.PWindowsVIRegistry;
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
import com.rennemex.qms.hba.rpc.VITestRequest;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.qlremote;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.EventManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Implements ComResponse so it can be passed as the first argument of the Coms it builds for
 * itself; response() below handles the register and deregister replies.
 */
public class RPCThread extends ComThread implements ComResponse
{
	/**
	 * Registration record shared by the register and deregister requests; connect() writes the
	 * local address into its host characters, which event texts later print trimmed.
	 */
	RegEntry m_RegEntry = null;
	/**
	 * Attempts per connect call; with a null address no attempt is made, yet each pass still
	 * counts, so both connect methods give up after three passes.
	 */
	public static final int MAX_CONNECT_RETRY = 3;
	
	private clnt_create m_Client = null;	
	private InetAddress m_InetAddress = null;
	private int m_iRPCProgram = 0;	
	
	/**
	 * Milliseconds run() sleeps after each pass that had work, so a busy queue is polled at most
	 * about 20 times a second (1000 / 50).
	 */
	private int MAX_SLEEP_TIME = 50;
	/**
	 * Consecutive idle passes after which run() forces one queue check even though the work flag
	 * is still false.
	 */
	private int MAX_SKIP_COUNT = 10;
	private int MAX_SLEEP_NO_WORK_TIME = 3000;
	
	EventManager   event  = EventManager.instance();
	ConnectionManager m_Connections = ConnectionManager.instance();
	Host m_Host = null;
	long m_lFCSequence = 0;
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	/**
	 * When true, connect failures and lost connections show no dialog, and a lost host is left in
	 * the connected list.
	 */
	boolean m_bAutoConnect = false;
	
	/**
	 * Leaves m_InetAddress and m_Host null, so connect() never creates a client: each of its three
	 * passes counts a retry without trying, and run() then gives up and stops.
	 */
	public RPCThread(int iRPCProgram)
	{
		super();
		
		Trace.traceAt(Trace.LEVEL_MEM, "in RPCThread");
		m_iRPCProgram = iRPCProgram;
		m_RegEntry = new RegEntry();
		Trace.traceAt(Trace.LEVEL_MEM, "out RPCThread created");
	}

	/**
	 * This constructor, and the one delegating to it, supply the agent address; m_Host feeds audit
	 * entries, the adapter lookup in flash updates and the Windows check for VSAN info.
	 */
	public RPCThread(Host refHost, InetAddress InetAddr, int iRPCProgram)
	{
		super();
		Trace.traceAt(Trace.LEVEL_MEM, "in RPCThread");
		m_Host = refHost;
		m_InetAddress = InetAddr;
		m_iRPCProgram = iRPCProgram;
		m_RegEntry = new RegEntry();
		Trace.traceAt(Trace.LEVEL_MEM, "out RPCThread created");	
	}
	
	/**
	 * Web server: a thread of its own for the agent at InetAddr, with a host record that has no
	 * adapters and no communication of its own.
	 */
	public RPCThread(InetAddress InetAddr, int iRPCProgram)
	{
		this(new Host(InetAddr.getHostAddress(), false, false), InetAddr, iRPCProgram);
	}

	/** The agent address this thread connects to. */
	public InetAddress getAddress()
	{
		return m_InetAddress;
	}

	/** Sequence number the web server hands to the browser with the host information. */
	public long getFCSequence()
	{
		return m_lFCSequence;
	}

	/**
	 * Read only when connect() gives up, inside the event-thread task it schedules.
	 */
	public void setAutoConnect(boolean b)
	{
		m_bAutoConnect = b;		
	}
	
	/**
	 * Runs the Com on its own thread with a fresh client, bypassing the queue and m_Client, so it
	 * isn't held up by queued requests. There is no retry. Failures are traced, and an async Com
	 * then gets a response with error 501.
	 */
	public void backdoorRequest(final Com com)
	{
		// Uses its own local client, so a failure here never sets m_bShouldConnect or replaces the
		// m_Client that run() uses.
		Runnable updateLoopBackBufferMessage = new Runnable()       
		{
			public void run()
			{
				clnt_create client = null;
				
				try
				{
					// Starting from null, connect(client) makes up to three attempts and returns
					// null if all fail or the thread is not running; that null becomes the
					// exception below.
					client = connect(client);

					if(client != null)
					{
						issueRequest(client, com);
					
						if(com.getSync() == false)
						{
							// On success an async Com is answered from this extra thread, not from
							// the worker, so its response() can run alongside queued work.
							com.getDestObject().response(com);
						}			
					}
					else
					{
						throw new Exception("Unable to create backdoor client.");
					}
				}
				catch(Exception ex)
				{
					Trace.warn("Unable to issue backdoor request.  Exception:  " + ex.toString() + ".");
					com.setErrorCode(Com.ERROR_IO);
					if(com.getSync() == false)
					{
						com.getDestObject().response(com);
					}
				}
			}
		};
	
		Thread backDoorThread = new Thread(updateLoopBackBufferMessage);
		backDoorThread.start();
	}
	
	/**
	 * Affects only the queued path's client; a value set here lasts until the next long-running
	 * request resets the client to 60 s, or until connect() builds a new client. With no client
	 * the call does nothing.
	 */
	public void setClientTimeout(int iTimeout)
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In RPCThread.setClientTimeout");
		
		if(m_Client != null)
		{
			m_Client.SetTimeout(iTimeout);
		}
		
		Trace.traceAt(Trace.LEVEL_LOW, "Out RPCThread.setClientTimeout");
	}
	
	/**
	 * Builds a standalone client for backdoorRequest. Unlike connect() it posts no registration
	 * and leaves m_Client and m_RegEntry alone; the loop ends once a client exists, the thread is
	 * told to stop, or three passes have failed.
	 */
	private clnt_create connect(clnt_create client)
	{
		int iRetry = 0;
		Com com = null;
			
		while((client == null) && (m_bShouldRun == true) && (iRetry < MAX_CONNECT_RETRY))
		{
			Trace.warn("Trying to Connect to Host IP:  " + m_InetAddress + ".");
		
			if((m_InetAddress != null) && (client == null))
			{			
				try 
				{                              
					client = new qlremote(m_InetAddress, "tcp");
				}
				catch(Exception ex)
				{						
					createEntry(2, "Can't create RPC Client for Host " + new String(m_RegEntry.acHost).trim() + ".");	
					Trace.warn("Can't create RPC Client!  Exception:  " + ex.toString() + ".");
					client = null;
					iRetry++;
					
					ex.printStackTrace();
				}	
			}
			else
				iRetry++;
		}
		
		if(client == null)
		{
			Trace.warn("Unable to create client.");		
			return null;
		}
		
		// Every client starts at 60 000 ms; issueRequest raises this only around specific long
		// calls and sets it back once they return.
		client.SetTimeout(60 * 1000);
		
		return client;			
	}
	
	// Finds the local IPv4 address whose dotted parts match the given address best;
	// falls back to the local host address
	public InetAddress findHostInetAddressMatch(InetAddress ConnectInetAdress, int iType) throws SocketException
	{
		// Scores each local IPv4 address by how many dotted parts equal the remote address's part
		// in the same position. Example: remote a.b.c.d against local a.b.c.x scores 3 and against
		// a.y.z.w scores 1, so the first wins. A later address replaces the pick only with a
		// strictly higher score, so ties keep the earliest one found. Throws SocketException if
		// the interface list can't be read.
		Enumeration ifaces = NetworkInterface.getNetworkInterfaces();
		InetAddress bestAddress  = null;
		int iMatchDigits = 0;
		
		String delims = ".";
		String hostAddressString = null;
		
		if (ConnectInetAdress instanceof Inet6Address)
		{
			hostAddressString  = ((Inet6Address) ConnectInetAdress).getHostAddress();	
		}
		else
		{
			hostAddressString  = ((Inet4Address) ConnectInetAdress).getHostAddress();
		}
		
		StringTokenizer connectTokenizer = new StringTokenizer(
				hostAddressString, delims);	
		
		String connectDigit = null;
		String checkDigit = null;
		
		int j = 0;			
		String [] connectTokens = { "", "", "", ""};
		String [] checkTokens = new String[4];	
		
		while (connectTokenizer.hasMoreTokens())
		{
			// Parts fill connectTokens in order, so slot k holds the k-th dotted part of the
			// remote address.
			connectTokens[j] = connectTokenizer.nextToken(delims);
			j++;
		}
		
		//Default pick of localhost address in case we want to default to something
		try
		{
			// This pick stays unless some IPv4 address matches at least one part, because the
			// score to beat starts at 0; if getLocalHost throws and nothing matches, the method
			// returns null.
			bestAddress = InetAddress.getLocalHost();
			Trace.warn("Initial Pick:  " + bestAddress.getHostAddress());
		}
		catch(Exception ex)
		{
			Trace.warn("Unable to get localhost!");
		}
		
		int i = 0;
		
		while (ifaces.hasMoreElements())
		{
			NetworkInterface ni = (NetworkInterface) ifaces.nextElement();
			Enumeration addrs = ni.getInetAddresses();
		    
			while (addrs.hasMoreElements())
			{
				InetAddress ia = (InetAddress) addrs.nextElement();
				
				// Only IPv4 addresses are scored; addresses of other kinds on the interfaces are
				// skipped.
				if(ia instanceof Inet4Address)
				{
			    	String hostCheckAddressString = ((Inet4Address) ia).getHostAddress();
			    	
			    	StringTokenizer checkTokenizer = new StringTokenizer(hostCheckAddressString, delims);
			    	j = 0;
			    	
			    	while (checkTokenizer.hasMoreTokens())
			        {
			    		checkTokens[j] = checkTokenizer.nextToken(delims);		        	
			            j++;
			        }	    
			        
			        int iMatch = 0;
			        
			        for(int k = 0; k < 4; k++)
			        {
			           	if(connectTokens[k].equalsIgnoreCase(checkTokens[k]))
			           	{
			           		iMatch++;
			           	}
			        }
			        
			        if(iMatchDigits < iMatch)
			        {
			        	iMatchDigits = iMatch;
			        	Trace.warn("Override Pick:  " + ia.getHostAddress());
			        	bestAddress = ia;
			        }
			        
				    i++;
				}
			}
		}
		
		return bestAddress;
	}

	/**
	 * Rebuilds m_Client from scratch and queues a registration with the agent. Called by run() at
	 * start and after any pass that set m_bShouldConnect. A failure anywhere in the try, including
	 * the local-address match, discards the new client and costs one of three attempts.
	 */
	private void connect()
	{
		int iRetry = 0;
		Com com = null;
		
		m_Client = null;

		while((m_Client == null) && (m_bShouldRun == true) && (iRetry < MAX_CONNECT_RETRY))
		{
			Trace.warn("Trying to Connect to Host IP:  " + m_InetAddress + ".");

			if((m_InetAddress != null) && (m_Client == null))
			{
				try 
				{                              
					m_Client = new qlremote(m_InetAddress, "tcp");
					
					// We need to get a local ip address that matches our remote/incoming one
					InetAddress localAddress = findHostInetAddressMatch(m_InetAddress, 0);
					String localhostIP = localAddress.getHostAddress();
	
					// Copies the address characters over the start of acHost; any characters past
					// that length stay as they were, and the trace and event texts trim the
					// result.
					System.arraycopy(localhostIP.toCharArray(), 0, m_RegEntry.acHost, 0,
							localhostIP.length());
					Trace.traceAt(Trace.LEVEL_LOW, "Sending Hostname '" + new String(m_RegEntry.acHost).trim() + "'.");
					
					m_RegEntry.lProgram = 4398;
					m_RegEntry.iVersion = 1;
					m_RegEntry.iCall = 1;
					
					// The registration is only queued here; run() issues it after connect()
					// returns, so the agent call never happens inside connect() itself.
					postRequest(new Com(this, 1, 3, m_RegEntry, 3));
				}
				catch(Exception ex)
				{						
					createEntry(2, "Can't create RPC Client for Host " + new String(m_RegEntry.acHost).trim() + ".");	
					Trace.warn("Can't create RPC Client!  Exception:  " + ex.toString() + ".");
					m_Client = null;
					iRetry++;
					
					ex.printStackTrace();
				}	
			}
			else
				iRetry++;
		}
		
		if(m_Client == null)
		{
			// Giving up stops the loop and sets the work flag, so run() wakes, exits, and fails
			// every queued Com.
			m_bShouldRun = false;
			setWork(true);
			// Host and name are captured now because the dialog code runs later on the event
			// thread, after stop() may have set m_Host to null.
			final Host refHost = m_Host;
			final String sHostName = (refHost != null) ? refHost.getHostName() : String.valueOf(m_InetAddress);

			SwingUtilities.invokeLater(new Runnable() 
			{
				public void run() 
				{
					boolean bFound = false;
					Host host = null;

					// Find out if we are now disconnected, or unable to connect
					if((host = m_Connections.existsConnectedInetAddress(m_InetAddress)) != null)
					{
						// With auto-connect on, a lost host is neither reported nor removed, yet
						// bFound is still set, so the unable-to-connect path below is skipped too.
						if (!m_bAutoConnect)
						{						
							// Disconnect Host
							Trace.warn("Lost connection to Host:  " + host.getHostName() + ".");
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("COM_Lost_Connection_To_Host") + host.getHostName() + "." , HBAConstants.getString("Comm_Connection_Lost_Title"), JOptionPane.ERROR_MESSAGE);
							m_Connections.removeConnected(host);
						}
						bFound = true;						
					}
					
					if(bFound == false)
					{
						Trace.warn("Unable to connect to Host:  " + sHostName + ".");

						if (!m_bAutoConnect)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Comm_Unable_To_Connect") + sHostName + "." ,
									HBAConstants.getString("Comm_Connection_Error_Title"), JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});
		}
		else
		{
			// Set the client timeout to 60 seconds
			m_Client.SetTimeout(60 * 1000);
		}
	}
	
	/**
	 * Runs on m_WorkerThread until m_bShouldRun is false or its sleep is interrupted. Each pass
	 * handles at most one Com, then calls connect() if that Com's failure asked for it, then
	 * sleeps MAX_SLEEP_TIME. Idle blocking uses m_WorkerThread's monitor, so a wake-up has to come
	 * through a notify on that same object.
	 */
	public void run()
	{
		int iSize = 0;
		int iSkipCount = 0;
		Com com = null;
		
		Trace.traceAt(Trace.LEVEL_LOW, "In RPCThread.run");
		
		// If this first connect gives up it clears m_bShouldRun, so the loop below never runs and
		// any queued Com is failed at once with no client present.
		connect();

		while(m_bShouldRun == true)
		{
			if(m_bWork == false)
			{
				iSkipCount++;
				
				// Example: with MAX_SKIP_COUNT 10, the first nine idle passes each block in
				// wait(); on the tenth the flag is forced true and the queue is read once without
				// a wake-up. The count resets whenever a pass runs with the flag true.
				if(iSkipCount >= MAX_SKIP_COUNT)
				{
					iSkipCount = 0;
					m_bWork = true;
					continue;
				}
				else
				{
					try
					{		    	
						synchronized(m_WorkerThread)
						{
							// The flag is read again while holding the monitor, so a change made
							// just before this point is seen before blocking.
							if (m_bWork == false)
								m_WorkerThread.wait();
						}
					}
					catch(Exception ex)
					{
						// An interrupt during wait() only restarts the loop; only an interrupt
						// during the sleep below ends it.
						continue;
					}
					
					continue;
				}
			}
			
			iSkipCount = 0;
			
			iSize = m_ComQueue.getCount();
			
			if(iSize > 0)
			{
				com = m_ComQueue.getCom();
				
				// A scheduled Com whose date is still in the future goes to the back of the queue
				// and is checked again on a later pass; once due, it is issued.
				if(com.getDate() != null && new Date().before(com.getDate()))
				{
					m_ComQueue.insertLast(com);
					iSize--;
				}
				else
				{
					// The three handlers below do the same work; SocketException must come before
					// IOException because it is a subclass, and Java rejects a catch clause that
					// an earlier one already covers.
					try
					{
						// With no client the Com is not sent: reconnect() sets m_bShouldConnect,
						// and the thrown exception lands in the generic handler, which spends one
						// retry and requeues or fails the Com before connect() runs.
						if(m_Client == null)
						{
							reconnect();
							throw new Exception("Client connection not present!");
						}
						
						issueRequest(m_Client, com);
					
						if(com.getSync() == false)
						{
							// Only async Coms are called back; a sync Com's result stays in the
							// Com itself.
							com.getDestObject().response(com);
						}			
					}
					catch(SocketException ex)
					{	
						// Reconnect; requeue the request while retries remain, otherwise fail it
						m_bShouldConnect = true;
						
						createEntry(2, HBAConstants.getString("Comm_RPC_Request") + com.getRequest() + HBAConstants.getString("Comm_RPC_For_Host") +
								new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Comm_RPC_Failed"));	
						Trace.warn("RPC request " + com.getRequest() + " failed.  Exception:  " +
								ex.toString() + ".");

						ex.printStackTrace();

						// Example: a Com posted with retry count 2 is requeued at the front with
						// 1, then with 0, and the third failure sets ERROR_IO, so it gets three
						// attempts, each after a fresh connect(). If that connect() gives up, the
						// requeued Com is failed by the drain after the loop instead.
						int iRetryCount = com.getRetryCount();
						
						if(iRetryCount > 0)
						{
							createEntry(2, HBAConstants.getString("Comm_RPC_Retry_Request") + com.getRequest() +
									HBAConstants.getString("Comm_RPC_For_Host") + 
									new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period"));		
							Trace.warn("Retrying Message: " + com.toString() + ".");

							iRetryCount--;
							com.setRetryCount(iRetryCount);
							m_ComQueue.insertFirst(com);
						}
						else
						{					
							ex.printStackTrace();	
							com.setErrorCode(Com.ERROR_IO);
							
							if(com.getSync() == false)
							{
								com.getDestObject().response(com);
							}			
						}
					}		
					catch (IOException ex)
					{
						// Reconnect; requeue the request while retries remain, otherwise fail it
						m_bShouldConnect = true;
						
						createEntry(2, HBAConstants.getString("Comm_RPC_Request") + com.getRequest() + HBAConstants.getString("Comm_RPC_For_Host") +
								new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Comm_RPC_Failed"));	
						Trace.warn("RPC request " + com.getRequest() + " failed.  Exception:  " +
								ex.toString() + ".");

						ex.printStackTrace();
						
						int iRetryCount = com.getRetryCount();
						
						if(iRetryCount > 0)
						{
							createEntry(2, HBAConstants.getString("Comm_RPC_Retry_Request") + com.getRequest() +
									HBAConstants.getString("Comm_RPC_For_Host") + 
									new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period"));		
							Trace.warn("Retrying Message: " + com.toString() + ".");

							iRetryCount--;
							
							com.setRetryCount(iRetryCount);
							m_ComQueue.insertFirst(com);
						}
						else
						{					
							ex.printStackTrace();	
							com.setErrorCode(Com.ERROR_IO);
							
							if(com.getSync() == false)
							{
								com.getDestObject().response(com);
							}			
						}
					}		
					catch (Exception ex)
					{
						// Reconnect; requeue the request while retries remain, otherwise fail it
						m_bShouldConnect = true;
						
						createEntry(2, HBAConstants.getString("Comm_RPC_Request") + com.getRequest() + HBAConstants.getString("Comm_RPC_For_Host") +
								new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Comm_RPC_Failed"));	
						Trace.warn("RPC request " + com.getRequest() + " failed.  Exception:  " +
								ex.toString() + ".");

						ex.printStackTrace();
						
						int iRetryCount = com.getRetryCount();
						
						if(iRetryCount > 0)
						{
							createEntry(2, HBAConstants.getString("Comm_RPC_Retry_Request") + com.getRequest() +
									HBAConstants.getString("Comm_RPC_For_Host") + 
									new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period"));		
							Trace.warn("Retrying Message: " + com.toString() + ".");

							iRetryCount--;
							com.setRetryCount(iRetryCount);
							m_ComQueue.insertFirst(com);
						}
						else
						{					
							ex.printStackTrace();	
							com.setErrorCode(Com.ERROR_IO);
							
							if(com.getSync() == false)
							{
								com.getDestObject().response(com);
							}			
						}
					}
				}
				
				// Runs after the Com is finished or requeued, so a reconnect never interrupts a
				// call in progress; connect() replaces m_Client and queues a new registration.
				if(m_bShouldConnect == true)
				{
					connect();
					m_bShouldConnect = false;
				}
			}
			else if(iSize == 0)
			{
				// An empty queue clears the work flag, so the next pass blocks instead of polling
				// every 50 ms. A Com inserted since the count was read sets it again: its own
				// setWork(true) came while the flag was still true and woke no one.
				setWork(false);
				if(m_ComQueue.getCount() > 0)
					setWork(true);
			}
			
			try
			{
				// The pause follows every pass that had work, including one that only requeued a
				// future-dated Com, so such a Com is rechecked about every 50 ms while it is the
				// only thing queued.
				Thread.sleep(MAX_SLEEP_TIME);
			}
			catch(Exception ex)
			{
				// An interrupted sleep ends the loop without clearing m_bShouldRun and goes
				// straight to failing the queue.
				break;
			}
		}
		
		// After the loop stops, every queued Com is failed with 504 if a client exists and 500 if
		// none does. Sync Coms get no callback here.
		iSize = m_ComQueue.getCount();
		
		// Takes one Com at a time until the queue reports none left, so Coms posted during the
		// drain are failed too.
		while(m_ComQueue.getCount() > 0)
		{		
			Trace.traceAt(Trace.LEVEL_LOW, "Failing Outstanding Com requests!");

			com = m_ComQueue.getCom();
		
			if(m_Client != null)
			{
				com.setErrorCode(Com.ERROR_INTERRUPTED);
			}
			else
			{
				com.setErrorCode(Com.ERROR_INVALID_CONNECTION);
			}
			
			if(com.getSync() == false)
			{
				com.getDestObject().response(com);
			}
		}		

		Trace.traceAt(Trace.LEVEL_LOW, "Stopping RPC Message Processing");		
		Trace.traceAt(Trace.LEVEL_LOW, "Out RPCThread.run");
	}
	
	/**
	 * Sends one Com's request over the given client and stores the reply with setOutputObject; the
	 * casts need a qlremote client for every code except 0. Exceptions from the call propagate to
	 * the caller, which owns retry and error handling. Calls that change agent or adapter state
	 * first write an audit entry naming the host and the adapter, or -1 for calls that carry no
	 * adapter number.
	 */
	private void issueRequest(clnt_create client, Com com)
	throws RPCError, IOException
	{	
		Trace.traceAt(Trace.LEVEL_LOW, "In RPCThread.issueRequest");
		
		Date startDate = new Date();
        Date endDate = null;
        
		switch(com.getRequest())
		{
		// Code 0 makes the ONC RPC null procedure call, procedure 0, with empty XDR arguments and
		// result; the output is set before the call, so the Com holds that XDRvoid even if the
		// call throws.
		case 0: {
		    XDRvoid arg_ref = new XDRvoid();
		    XDRvoid retval = new XDRvoid();
				
			com.setOutputObject(retval);
			
			client.GetClient().Call(0, arg_ref, retval);
			
		}
		break;
		case 1: {
			// Registration and deregistration send the RegEntry carried by the Com and return a
			// PStatus that response() checks.
			com.setOutputObject(((qlremote)client).registerHost_1((RegEntry)com.getInputObject()));
		}
		break;
		case 2: {
			com.setOutputObject(((qlremote)client).deregisterHost_1((RegEntry)com.getInputObject()));			
		}
		break;
		case 3: {
			com.setOutputObject(((qlremote)client).getPollingInterval_1());
		}
		break;
		case 4: {
			// The audit entry is written before the call, so it is recorded even when the call
			// then fails.
			AuditLogUtilities.createEntry(m_Host, -1, "Setting polling interval to value:  " + ((Integer)com.getInputObject()).intValue() + ".");
			com.setOutputObject(((qlremote)client).setPollingInterval_1((Integer)com.getInputObject()));			
		}
		break;
		case 5: {
			com.setOutputObject(((qlremote)client).getHostInfo_1());
		}
		break;
		case 6: {
			com.setOutputObject(((qlremote)client).getAdapters_1());			
		}
		break;
		case 7: {
			com.setOutputObject(((qlremote)client).getStatData_1((StatisticsRequest)com.getInputObject()));			
		}
		break;
		case 8: {
			com.setOutputObject(((qlremote)client).resetStatData_1((StatisticsRequest)com.getInputObject()));			
		}
		break;
		case 9: {
			AuditLogUtilities.createEntry(m_Host, -1, "Saving Configuration.");
			// 16 * 60 * 1000 = 960 000 ms, a 16-minute limit for saving configuration; the usual
			// 60 000 ms is restored once the call returns.
			client.SetTimeout(16 * 60 * 1000);
			com.setOutputObject(((qlremote)client).saveConfiguration_1((AdapterList)com.getInputObject()));	
			client.SetTimeout(60 * 1000);
		}
		break;
		case 10: {
			AuditLogUtilities.createEntry(m_Host, -1, "Applying Configuration.");
			client.SetTimeout(16 * 60 * 1000);
			com.setOutputObject(((qlremote)client).applyConfiguration_1((AdapterList)com.getInputObject()));			
			client.SetTimeout(60 * 1000);
		}
		break;
		case 11: {
			com.setOutputObject(((qlremote)client).getAdapterPersistenanceList_1());			
		}
		break;
		case 12: {
			AuditLogUtilities.createEntry(m_Host, -1, "Deleting adapter persistent configuration.");

			com.setOutputObject(((qlremote)client).deleteAdapterFromPersistenanceList_1((WWNEntry)com.getInputObject()));			
		}
		break;
		case 13: {
			com.setOutputObject(((qlremote)client).getLinkStatus_1((Integer)com.getInputObject()));			
		}
		break;
		case 14: {
			com.setOutputObject(((qlremote)client).getFibreNVRAM_1((NVRAMRequest)com.getInputObject()));			
		}
		break;
		case 15: {
			// Audit entries read the adapter number from the cast input, so an input of the wrong
			// type fails the Com before anything is sent, and run() treats that like any other
			// failure.
			AuditLogUtilities.createEntry(m_Host, ((FibreNVRAM)com.getInputObject()).iAdapterNumber, "Setting HBA parameters.");
			client.SetTimeout(16 * 60 * 1000);
			com.setOutputObject(((qlremote)client).setFibreNVRAM_1((FibreNVRAM)com.getInputObject()));
			client.SetTimeout(60 * 1000);
		}
		break;
		case 16: {
			AuditLogUtilities.createEntry(m_Host, ((RawFibreNVRAM)com.getInputObject()).iAdapterNumber, "Setting raw HBA parameters.");
			client.SetTimeout(16 * 60 * 1000);
			com.setOutputObject(((qlremote)client).setRawFibreNVRAM_1((RawFibreNVRAM)com.getInputObject()));			
			client.SetTimeout(60 * 1000);
		}
		break;
		case 17: {
			AuditLogUtilities.createEntry(m_Host, ((RawFlash)com.getInputObject()).iAdapterNumber, "Updating raw flash.");
			com.setOutputObject(((qlremote)client).setRawFlash_1((RawFlash)com.getInputObject()));					
		}
		break;
		case 18: {
			com.setOutputObject(((qlremote)client).getFlashSequence_1((Integer)com.getInputObject()));			
		}
		break;
		case 19: {
			AuditLogUtilities.createEntry(m_Host, ((DeviceReplacementRequest)com.getInputObject()).iAdapterNumber, "Replacing Device.");
			com.setOutputObject(((qlremote)client).replaceDevice_1((DeviceReplacementRequest)com.getInputObject()));			
		}
		break;
		case 20: {
			AuditLogUtilities.createEntry(m_Host, -1, "Updated Application Password");

			com.setOutputObject(((qlremote)client).setPassword_1((SecurityUpdate)com.getInputObject()));								
		}
		break;
		case 21: {
			com.setOutputObject(((qlremote)client).getFOStatData_1());								
		}
		break;	
		case 22: {
			// 5 * 60 * 1000 = 300 000 ms, five minutes for the loopback test.
			client.SetTimeout(5 * 60 * 1000);
			com.setOutputObject(((qlremote)client).diagnosticsLoopbackTest_1((DiagnosticsParameter)com.getInputObject()));								
			client.SetTimeout(60 * 1000);
		}
		break;	
		case 23: {
			com.setOutputObject(((qlremote)client).diagnosticsReadWriteBufferTest_1((DiagnosticsParameter)com.getInputObject()));								
		}
		break;	
		case 24: {
			AuditLogUtilities.createEntry(m_Host, ((CurrentPath)com.getInputObject()).iAdapterNumber, "Updating current path, manual failover.");
			com.setOutputObject(((qlremote)client).FOSetCurrentPath_1((CurrentPath)com.getInputObject()));								
		}
		break;	
		case 25: {
			com.setOutputObject(((qlremote)client).refreshConfiguration_1((RefreshConfigurationParams)com.getInputObject()));								
		}
		break;
		case 26: {
			com.setOutputObject(((qlremote)client).getDevicePersistenanceList_1());			
		}
		break;
		case 27: {
			AuditLogUtilities.createEntry(m_Host, -1, "Deleting device persistent data.");
			com.setOutputObject(((qlremote)client).deleteDeviceFromPersistenanceList_1((WWNEntry)com.getInputObject()));			
		}
		break;
		case 28: {
			AuditLogUtilities.createEntry(m_Host, ((RawFCode)com.getInputObject()).iAdapterNumber, "Updating raw fcode.");
			com.setOutputObject(((qlremote)client).setRawFCode_1((RawFCode)com.getInputObject()));					
		}
		break;
		case 29: {
			com.setOutputObject(((qlremote)client).getHostVI_1((PWindowsVIRegistry)com.getInputObject()));					
		}
		break;
		case 30: {
			com.setOutputObject(((qlremote)client).setHostVI_1((PWindowsVIRegistry)com.getInputObject()));					
		}
		break;
		case 31: {
			com.setOutputObject(((qlremote)client).getHostFile_1());					
		}
		break;
		case 32: {
			com.setOutputObject(((qlremote)client).setHostFile_1((HostFile)com.getInputObject()));					
		}
		break;
		case 33: {
			com.setOutputObject(((qlremote)client).getHbaVI_1((PAdapterVIRegEntry)com.getInputObject()));					
		}
		break;
		case 34: {
			com.setOutputObject(((qlremote)client).setHbaVI_1((PAdapterVIRegEntry)com.getInputObject()));					
		}
		break;
		case 35: {
			com.setOutputObject(((qlremote)client).setControlBeacon_1((BeaconRequest)com.getInputObject()));					
		}
		break;
		case 36: {
			// 4 * 60 * 1000 = 240 000 ms for the VI test.
			client.SetTimeout(4 * 60 * 1000);
			com.setOutputObject(((qlremote)client).startVITest_1((VITestRequest)com.getInputObject()));		
			client.SetTimeout(60 * 1000);			
		}
		break;
		case 37: {
			com.setOutputObject(((qlremote)client).getRawFCode_1((RawAdapterRequest)com.getInputObject()));					
		}
		break;
		case 38: {
			com.setOutputObject(((qlremote)client).getRawFlash_1((RawAdapterRequest)com.getInputObject()));		
			
		}
		break;
		case 39: {
			AuditLogUtilities.createEntry(m_Host, ((RawAdapterRequest)com.getInputObject()).iAdapterNumber, "Setting raw HBA parameters.");
			com.setOutputObject(((qlremote)client).getRawFibreNVRAM_1((RawAdapterRequest)com.getInputObject()));		
			
		}
		break;	
		case 40: {
			AuditLogUtilities.createEntry(m_Host, -1, "Updating HBA driver with package:  " + new String(((DriverUpdateRequest)com.getInputObject()).acDriverName).trim() + ".");
			client.SetTimeout(5 * 60 * 1000);
			com.setOutputObject(((qlremote)client).updateDriver_1((DriverUpdateRequest)com.getInputObject()));		
			client.SetTimeout(60 * 1000);
		}
		break;
		case 41: {
			AuditLogUtilities.createEntry(m_Host, -1, "Updating application agent.");
			com.setOutputObject(((qlremote)client).updateAgent_1((AgentUpdateRequest)com.getInputObject()));		
			
		}
		break;
		case 42: {
			// 140 000 ms, two minutes twenty seconds, for reading driver features.
			client.SetTimeout(140 * 1000);
			com.setOutputObject(((qlremote)client).getFeatures_1((FeatureGetRequest)com.getInputObject()));		
			client.SetTimeout(60 * 1000);
		}
		break;
		case 43: {
			AuditLogUtilities.createEntry(m_Host, ((FeatureSetRequest)com.getInputObject()).iAdapter, "Updating driver features.");
			client.SetTimeout(16 * 60 * 1000);
			com.setOutputObject(((qlremote)client).setFeatures_1((FeatureSetRequest)com.getInputObject()));		
			client.SetTimeout(60 * 1000);
		}
		break;
		case 44: {
			com.setOutputObject(((qlremote)client).getDriverVersion_1((DriverVersionRequest)com.getInputObject()));		
					
		}
		break;
		case 45: {
			// 80 * 60 * 1000 = 4 800 000 ms, an 80-minute limit for reading the option ROM.
			client.SetTimeout(80 * 60 * 1000);
			com.setOutputObject(((qlremote)client).getOptionROMEx_1((OptionROMRequest)com.getInputObject()));		
			client.SetTimeout(60 * 1000);
		}
		break;
		case 46: {
			// Check whether the adapter is a Schultz FC OE HBA, which is not audited
			int iAdapter = ((OptionROMRequest)com.getInputObject()).iAdapter;
			Vector adapterVector = (m_Host != null) ? m_Host.getRealAdapterList() : new Vector(); // no host on the web server
			boolean bFound = false;
			boolean bSchultz = false;
			Adapter adapter = null;
			
			for(int i = 0; i < adapterVector.size(); i++)
			{
			    adapter = (Adapter)adapterVector.elementAt(i);
			    
			    if(adapter.getAdapterNumber() == iAdapter)
			    {
			    	bFound = true;
			    	break;
			    }
			}
			
			// The audit is skipped only when the adapter is found in the host's list and its
			// subsystem device and vendor IDs resolve to an entry flagged as that HBA type; an
			// adapter not found, or IDs with no entry, are audited.
			if(bFound == true)
			{
			    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

			    
			    Trace.traceAt(Trace.LEVEL_LOW, "Got adapterSubSystemID:  " + adapterSubSystemID + ".");			    
			   
			    if(adapterSubSystemID != null)
			    {
			    	if(adapterSubSystemID.isSchultzFcOEHBA() == true)
			    	{
			    		bSchultz = true;
			    	}
			    }
			}
			
			// Only audit if not Schultz FC OE HBA
			if(bSchultz == false)
			{
				AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating HBA flash.");
			}
			
			// Writing the option ROM gets the same 80-minute limit as reading it.
			client.SetTimeout(80 * 60 * 1000);
			com.setOutputObject(((qlremote)client).setOptionROMEx_1((OptionROMRequest)com.getInputObject()));
			client.SetTimeout(60 * 1000);
		}
		break;
		case 47: {
			com.setOutputObject(((qlremote)client).getOptionROMVersions_1((Integer)com.getInputObject()));		
					
		}
		break;
		case 48: {
			com.setOutputObject(((qlremote)client).setTargetControlBeacon_1((TargetBeaconRequest)com.getInputObject()));					
		}
		break;
		case 49: {
			com.setOutputObject(((qlremote)client).validateTargetPath_1((TargetPathRequest)com.getInputObject()));					
		}
		break;
		case 50: {
			AuditLogUtilities.createEntry(m_Host, ((RawFibreNVRAMEx)com.getInputObject()).iAdapterNumber, "Updating raw HBA parameters.");
			client.SetTimeout(16 * 60 * 1000);
			com.setOutputObject(((qlremote)client).setRawFibreNVRAMEx_1((RawFibreNVRAMEx)com.getInputObject()));			
			client.SetTimeout(60 * 1000);
		}
		break;
		case 51: {
			com.setOutputObject(((qlremote)client).getRawFibreNVRAMEx_1((RawAdapterRequest)com.getInputObject()));		
			
		}
		break;
		case 52: {
			// With a context object attached no call is made: the Com gets a PRawVPDReply wrapping
			// a freshly built RawVPDReply.
			if(com.getContextObject() == null)
			{
				com.setOutputObject(((qlremote)client).getVPDData_1((Integer)com.getInputObject()));		
			}
			else
			{
				PRawVPDReply vpd = new PRawVPDReply();
				vpd.value = new RawVPDReply();
				com.setOutputObject(vpd);		
			}
		}
		break;
		case 53: {
			AuditLogUtilities.createEntry(m_Host, ((RawVPDRequest)com.getInputObject()).iAdapterNumber, "Updating HBA vpd data.");
			com.setOutputObject(((qlremote)client).setVPDData_1((RawVPDRequest)com.getInputObject()));		
			
		}
		break;
		case 54: {
			com.setOutputObject(((qlremote)client).getLBInfo_1((Integer)com.getInputObject()));		
			
		}
		break;
		case 55: {
			client.SetTimeout(5 * 60 * 1000);
			AuditLogUtilities.createEntry(m_Host, ((RawLBRequest)com.getInputObject()).iAdapterNumber, "Updating HBA load balance information.");
			com.setOutputObject(((qlremote)client).setLBInfo_1((RawLBRequest)com.getInputObject()));		
			client.SetTimeout(60 * 1000);	
		}
		break;		
		case 56: {
			com.setOutputObject(((qlremote)client).getAgentVersion_1((AgentUpdateRequest)com.getInputObject()));		
			
		}
		break;
		case 57: {
		    com.setOutputObject(((qlremote)client).getDMIData_1((Integer)com.getInputObject()));
			
		}
		break;
		case 58: {
		    com.setOutputObject(((qlremote)client).getStringFromPropertiesFile_1((RPCString)com.getInputObject()));
			
		}
		break;
		case 59: {
		    com.setOutputObject(((qlremote)client).setStringIntoPropertiesFile_1((RPCString)com.getInputObject()));
			
		}
		break;
		case 60: {
		    com.setOutputObject(((qlremote)client).getDriverVersion_V2_1((DriverVersionRequest_V2)com.getInputObject()));
			
		}
		break;
		case 61: {
		    com.setOutputObject(((qlremote)client).getTargetLinkSpeed_1((REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject()));
			
		}
		break;
		case 62: {
            AuditLogUtilities.createEntry(m_Host, 
                    ((REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject()).iAdapter, 
                    "Updating target link speed.");
		    com.setOutputObject(((qlremote)client).setTargetLinkSpeed_1((REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject()));
			
		}
		break;
	    case 63: 
            AuditLogUtilities.createEntry(m_Host, 
                    -1, 
                    "Updating HBA driver with package:  " + new String(((DriverUpdateRequest_V2)com.getInputObject()).acDriverName).trim() + ".");
            // 15 * 60 * 1000 = 900 000 ms for this driver update, against five minutes for code
            // 40.
            client.SetTimeout(15 * 60 * 1000);
            com.setOutputObject(((qlremote)client).updateDriver_V2_1((DriverUpdateRequest_V2)com.getInputObject()));
            client.SetTimeout(60 * 1000);
	         
	        break;
	    case 64: 
            com.setOutputObject(((qlremote)client).getPCIInfo_1((Integer)com.getInputObject()));

	        break;
	    case 65: 
            com.setOutputObject(((qlremote)client).getFWTable_1((Integer)com.getInputObject()));
	        
            break;
	    case 67: 
            com.setOutputObject(((qlremote)client).getSerdesTable_1((Integer)com.getInputObject()));

	        break;
	    // Same audit decision and 80-minute limit as code 46, except that the agent call is
	    // setOptionROMEx_2 and the audit text marks version 2.
	    case 68: {
            // Check whether the adapter is a Schultz FC OE HBA, which is not audited
            int iAdapter = ((OptionROMRequest)com.getInputObject()).iAdapter;
            Vector adapterVector = (m_Host != null) ? m_Host.getRealAdapterList() : new Vector(); // no host on the web server
            boolean bFound = false;
            boolean bSchultz = false;
            Adapter adapter = null;
            
            for(int i = 0; i < adapterVector.size(); i++)
            {
                adapter = (Adapter)adapterVector.elementAt(i);
                
                if(adapter.getAdapterNumber() == iAdapter)
                {
                    bFound = true;
                    break;
                }
            }
            
            if(bFound == true)
            {
                AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
                
                Trace.traceAt(Trace.LEVEL_LOW, "Got adapterSubSystemID:  " + adapterSubSystemID + ".");                
                
                if(adapterSubSystemID != null)
                {
                    if(adapterSubSystemID.isSchultzFcOEHBA() == true)
                    {
                        bSchultz = true;
                    }
                }
            }
            
            // Only audit if not Schultz FC OE HBA
            if(bSchultz == false)
            {
                AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating HBA flash (version 2).");
            }
            
            client.SetTimeout(80 * 60 * 1000);
            com.setOutputObject(((qlremote)client).setOptionROMEx_2((OptionROMRequest)com.getInputObject()));
            client.SetTimeout(60 * 1000);
	    }            
            break;
        // Codes 71 to 75 write no audit entry and keep the 60 s limit.
        case 71:
            com.setOutputObject(((qlremote)client).getLunPersistentNames_1((LUN_PERSISTENT_NAME_REQUEST)com.getInputObject()));
            
            break;

        case 72:
            com.setOutputObject(((qlremote)client).addLunPersistentName_1((LUN_PERSISTENT_NAME_REQUEST)com.getInputObject()));
            
            break;
        case 73:
            com.setOutputObject(((qlremote)client).removeLunPersistentName_1((LUN_PERSISTENT_NAME_REQUEST)com.getInputObject()));
            
            break;

        case 74:
            com.setOutputObject(((qlremote)client).getDCBXParameters_1((DCBXRequest)com.getInputObject()));

            break;
        case 75:
            com.setOutputObject(((qlremote)client).getFCoEParameters_1((FCoERequest)com.getInputObject()));

            break;
		// Codes 1000 to 1009 pass their input straight to the agent with no audit; only the
		// firmware load at 1002 lengthens the limit, to 300 000 ms.
		case 1000: {
			com.setOutputObject(((qlremote)client).getTopology_1((Integer)com.getInputObject()));		
					
		}
		break;
		case 1001: {
			com.setOutputObject(((qlremote)client).ControlBeacon_1((REMOTE_CT_INTERCONNECT_ELEMENT)com.getInputObject()));		
					
		}
		break;
		case 1002: {
			client.SetTimeout(5 * 60 * 1000);
			com.setOutputObject(((qlremote)client).loadFirmwareImage_1((Remote_SwitchCommonInput)com.getInputObject()));		
			client.SetTimeout(60 * 1000);			
		}
		break;
		case 1003: {
			com.setOutputObject(((qlremote)client).switchGetAttributes_1((Remote_SwitchCommonInput)com.getInputObject()));		
					
		}
		break;
		case 1004: {
			com.setOutputObject(((qlremote)client).switchSetIPAddress_1((Remote_SwitchCommonInput)com.getInputObject()));		
					
		}
		break;
		case 1005: {
			com.setOutputObject(((qlremote)client).switchAddNewUser_1((Remote_SwitchCommonInput)com.getInputObject()));		
					
		}
		break;

		case 1006: {
			com.setOutputObject(((qlremote)client).switchChangePassword_1((Remote_SwitchCommonInput)com.getInputObject()));		
					
		}
		break;			
		case 1007: {
			com.setOutputObject(((qlremote)client).switchSetSymbolicName_1((Remote_SwitchCommonInput)com.getInputObject()));		
					
		}
		break;
		case 1008: {
			com.setOutputObject(((qlremote)client).switchVerifyDomainID_1((Remote_SwitchCommonInput)com.getInputObject()));		
					
		}
		break;
		case 1009: {
			com.setOutputObject(((qlremote)client).switchSetDomainID_1((Remote_SwitchCommonInput)com.getInputObject()));		
					
		}
		break;
		// Creating and deleting virtual ports set the 16-minute limit before the audit entry; the
		// VSAN and binding calls below keep 60 s.
		case 2000: {
			client.SetTimeout(16 * 60 * 1000);
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVirtualPortInfo)com.getInputObject()).iAdapterNumber, "Creating VPort.");
			com.setOutputObject(((qlremote)client).createHBAVirtualPort_1((RemoteHBAVirtualPortInfo)com.getInputObject()));	
			client.SetTimeout(60 * 1000);
		}
		break;
		case 2001: {
			client.SetTimeout(16 * 60 * 1000);
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Deleting VPort.");
			com.setOutputObject(((qlremote)client).deleteHBAVirtualPort_1((RemoteHBAVSANVPort)com.getInputObject()));	
			client.SetTimeout(60 * 1000);
		}
		break;
		case 2002: {
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Creating VSAN.");
			com.setOutputObject(((qlremote)client).createVirtualSAN_1((RemoteHBAVSANVPort)com.getInputObject()));				
		}
		break;
		case 2003: {
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Deleting VSAN.");
			com.setOutputObject(((qlremote)client).deleteVirtualSAN_1((RemoteHBAVSANVPort)com.getInputObject()));				
		}
		break;	
		case 2004: {
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Binding VSAN to VPort.");
			com.setOutputObject(((qlremote)client).bindHBAVPortToVSAN_1((RemoteHBAVSANVPort)com.getInputObject()));				
		}
		break;		
		case 2005: {
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Unbinding VSAN from VPort.");
			com.setOutputObject(((qlremote)client).unbindHBAVPortFromVSAN_1((RemoteHBAVSANVPort)com.getInputObject()));				
		}
		break;
		case 2006: {		
			// Asks the agent only for a Windows host whose property, named by the HBAConstants
			// entry node_config_vsan_enabled, reads true in any case; otherwise no call is made
			// and the Com gets a PRemoteVSANInfoList wrapping a newly built RemoteVSANInfoList.
			if(	(m_Host.isWindowsHost() == true) &&
					(Utilities.getProperty(
							HBAConstants.getString("node_config_vsan_enabled")).equalsIgnoreCase("true")))
			{
				com.setOutputObject(((qlremote)client).getVirtualSANInfo_1((RemoteHBAVSANVPort)com.getInputObject()));							
			}
			else
			{
				PRemoteVSANInfoList vsanList = new PRemoteVSANInfoList();
				vsanList.value = new RemoteVSANInfoList();
				com.setOutputObject(vsanList);				
			}		
			
		}
		break;		
		case 2007: {		
			AuditLogUtilities.createEntry(m_Host, ((RemoteQoS)com.getInputObject()).iAdapterNumber, "Setting QoS value.");
			com.setOutputObject(((qlremote)client).updateQoS_1((RemoteQoS)com.getInputObject()));				
		}
		break;
		// Codes 3000 to 3003 take a REMOTE_MENLO_MGT input; only the firmware update at 3002
		// lengthens the limit, to five minutes.
		case 3000: {		
			AuditLogUtilities.createEntry(m_Host, ((REMOTE_MENLO_MGT)com.getInputObject()).iAdapter, "Reset FCoE.");
			com.setOutputObject(((qlremote)client).resetMenlo_1((REMOTE_MENLO_MGT)com.getInputObject()));				
		}
		break;
		case 3001: {		
			com.setOutputObject(((qlremote)client).getMenloFWVersion_1((REMOTE_MENLO_MGT)com.getInputObject()));				
		}
		break;
		case 3002: {		
			client.SetTimeout(5 * 60 * 1000);
			AuditLogUtilities.createEntry(m_Host, ((REMOTE_MENLO_MGT)com.getInputObject()).iAdapter, "Update FCoE Firmware.");
			com.setOutputObject(((qlremote)client).updateMenloFW_1((REMOTE_MENLO_MGT)com.getInputObject()));				
			client.SetTimeout(60 * 1000);
		}
		break;
		case 3003: {		
			AuditLogUtilities.createEntry(m_Host, ((REMOTE_MENLO_MGT)com.getInputObject()).iAdapter, "FCoE Info/Management.");
			com.setOutputObject(((qlremote)client).mgtMenlo_1((REMOTE_MENLO_MGT)com.getInputObject()));				
		}
		break;
	    // An unknown code makes no call and throws nothing; the Com's output object is left as it
	    // was, and the elapsed time is still traced.
	    default:
	    {
	    	Trace.warn("Invalid RPC request!");
	    }
		}
		
		endDate = new Date();
		
		// The elapsed time covers the audit entry and any timeout changes as well as the call, and
		// is traced only when the call returns, not when it throws.
		Trace.warn("It took " + (endDate.getTime() - startDate.getTime()) + " miliseconds to issue request" + com.getRequest() + ".");
		
		Trace.traceAt(Trace.LEVEL_LOW, "Out RPCThread.issueRequest");			
	}
	
	/*
	 * Result of postRequest should be checked if error occurs, or
	 * used for sync calls
	 */
	
	public Com postRequestAndWait(Com com, long ms)
	{
		// The queue's insertAndWait, given this thread and the limit ms, produces the Com returned
		// here; an interrupt returns the caller's own Com marked ERROR_INTERRUPTED instead.
		Com retCom = null;
		
		Trace.traceAt(Trace.LEVEL_LOW, "In RPCThread.postRequestAndWait");
		
		try
		{
			retCom = m_ComQueue.insertAndWait(this, com, ms);
		}
		catch (InterruptedException ex)
		{	
			Trace.warn("Com " + com.getRequest() + "got interrupted during processing.");
			retCom = com;
			retCom.setErrorCode(Com.ERROR_INTERRUPTED);
		}
		
		Trace.traceAt(Trace.LEVEL_LOW, "Out RPCThread.postRequestAndWait Returns:  " + retCom + ".");
		
		return retCom;
	}
	
	public boolean postRequest(Com com)
	{
		boolean bInserted = false;
		
		Trace.traceAt(Trace.LEVEL_LOW, "In RPCThread.postRequest");		

		// The work flag is raised after the insert, so a worker that wakes finds the Com already
		// queued.
		bInserted = m_ComQueue.insert(com);		
		setWork(true);
		
		Trace.traceAt(Trace.LEVEL_LOW, "Out RPCThread.postRequest Returns:  " + bInserted + ".");
		
		return bInserted;
	}
	
	public synchronized void start()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In RPCThread.start");
		
		// A new Thread is created only when no worker is alive. m_bShouldRun is set before start()
		// so the first loop test sees true.
		// A worker that is still stopping runs on.
		m_bShouldRun = true;
		if(m_WorkerThread == null || m_WorkerThread.isAlive() == false)
		{
			m_WorkerThread = new Thread(this);
			
			Trace.traceAt(Trace.LEVEL_LOW, "Starting Message Queue Processing Thread.");
			m_WorkerThread.start();
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out RPCThread.start.");
		
	}

	public synchronized void reconnect()
	{
		// Only sets the flag; run() calls connect() after the Com it is handling. A stopped thread
		// ignores the call, so no client is rebuilt during shutdown.
		if(m_bShouldRun == true)
		{
			m_bShouldConnect = true;
		}
	}
	
	public synchronized void stop()
	{
		// Deregisters and shuts down the worker, waiting at most 5000 ms. The deregistration Com
		// is queued first so the worker can issue it during the first 500 ms wait; wait() releases
		// this object's monitor, which start() and reconnect() also need.
		long end = 0;
		
		Trace.traceAt(Trace.LEVEL_MEM, "In RPCThread.stop");
						
		postRequest(new Com(this, 2, 2, m_RegEntry, 0));
		setWork(true);

		end = System.currentTimeMillis() + 5000L;
	
		// Example: end is 5000 ms ahead, so there are at most about ten 500 ms waits; from the
		// first wake on, m_bShouldRun is false, so the worker leaves its loop after the pass in
		// progress and fails what remains. If the worker has already ended, the body never runs.
		while(m_WorkerThread.isAlive() == true)
		{
			if (System.currentTimeMillis() > end)
			{
				Trace.warn("Timeout waiting for Message Queue to Stop!");
				break;
			}
			
			try
			{
				wait(500);
			}
			catch(InterruptedException ex)
			{
				Trace.warn("Interrupted the Stopping of the Message Queue!");
			}
			
			m_bShouldRun = false;
			setWork(true);
		}

		// Cleared after the wait, so a later start() on this object runs with no host, and
		// connect() builds a new client.
		m_Client = null;
		m_Host = null;
		
		Trace.traceAt(Trace.LEVEL_MEM, "Out RPCThread.stop.");
	}
	
	/**
	 * Handles replies to the registration (request 1) and deregistration (request 2) this thread
	 * posts; any other request code is only traced. A reply needs error code 0 and an output
	 * object; otherwise each missing piece is traced separately.
	 */
	public void response(Com com)
	{
		PStatus status = null;
		
		if((com.getErrorCode() == 0) && (com.getOutputObject() != null))
		{
			switch(com.getRequest())
			{
				case 1:
				{
					status = (PStatus)com.getOutputObject();
			
					if(status.value != null)
					{
						if(ComUtil.isGoodStatus(status.value) == true)
						{
							Trace.traceAt(Trace.LEVEL_LOW, "Registered with Agent.");
						}
						else if (status.value.iStatus == -5)
						{
							//Agent is in diagnostics mode, remove host from connected list,
							m_bShouldRun = false;
							// When reached from run(), clearing the flag and queue here means the
							// loop ends at its next test and the drain after it has nothing left,
							// so pending Coms get no callback.
							m_bWork = false;
							m_ComQueue.clear();
							// Captured before invokeLater because stop() may set m_Host to null
							// before the event thread runs.
							final Host hostInDiagnostics = m_Host;


							//After kill comm thread, remove the host and inform the user that this agent is in diag mode, on the event thread
							SwingUtilities.invokeLater(new Runnable() 
							{
								public void run() 
								{
									m_Connections.removeConnected(hostInDiagnostics);
									JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Comm_Unable_To_Connect") + m_InetAddress.toString() + HBAConstants.getString("Comm_Host_Diag_Mode") ,
												HBAConstants.getString("Comm_Connection_Info_Title"), JOptionPane.INFORMATION_MESSAGE);
								}
							});				

							Trace.warn("The agent is currently in diagnostics mode, can't connect at this time.");							

						}
						else
						{
							Trace.warn("Com request " + com.getRequest() + " Failed.");
						}
					}
					else
					{
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
					}			
				}
				break;
				case 2:
				{
					status = (PStatus)com.getOutputObject();
				
					if(status.value != null)
					{
						if(ComUtil.isGoodStatus(status.value) == true)
						{
							Trace.traceAt(Trace.LEVEL_LOW, "Unregistered from Agent.");
						}
						else
						{
							Trace.warn("Com request " + com.getRequest() + " Failed.");
						}
					}
					else
					{
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
					}
				}
				break;
				default:
					Trace.warn("Got Unhandled COM response!");
					break;
			}
		}
		else
		{
			if(com.getErrorCode() != 0)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");	
			}
			
			if(com.getOutputObject() == null)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
		}
	}
	
	/**
	 * Adds an entry to the application event list with the current time and level iLevel; every
	 * caller in this class passes 2, and the other numeric argument is fixed.
	 */
	private void createEntry(int iLevel, String sDescription)
	{
		EventManager.instance().addEntry(new Date(), 4, iLevel, sDescription);
	}
	
	/**
	 * Drops references when the object is collected and then calls the superclass finalize; it
	 * neither stops the worker nor deregisters.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In RPCThread.finalize");
		
		m_RegEntry = null;
		event = null;
		m_Connections = null;
		m_Client = null;
		m_InetAddress = null;
		m_Host = null;
		
		super.finalize();
		
		Trace.traceAt(Trace.LEVEL_MEM, "Out RPCThread.finalize");	
	}
}
