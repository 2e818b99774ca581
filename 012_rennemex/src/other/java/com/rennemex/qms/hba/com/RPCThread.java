package com.rennemex.qms.hba.com;

import JRPC.RPCError;
import JRPC.XDRvoid;
import JRPC.clnt_create;

import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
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
import com.rennemex.qms.hba.rpc.HostFile;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PAdapterVIRegEntry;
import com.rennemex.qms.hba.rpc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.PRemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.PWindowsVIRegistry;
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
import com.rennemex.qms.hba.rpc.VITestRequest;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.qlremote;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.EventManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;


/**
 * This is a per-agent worker. One thread drains m_ComQueue and issues each Com as an RPC over a
 * registered qlremote client, one at a time, then hands asynchronous Coms to their destination. It
 * is also the ComResponse for the registration and unregistration requests it posts itself.
 */
public class RPCThread extends ComThread implements ComResponse
{
	// Used to connect to the agent.
    RegEntry m_RegEntry = null;

    /**
     * This is the number of attempts per connect() call, and only attempts that throw are counted.
     */
    public final static int MAX_CONNECT_RETRY = 3;
    
	// RPC Connections and entities.
    private clnt_create m_Client = null;
    private InetAddress m_InetAddress = null;
    private int m_iRPCProgram = 0;
    
    // Used to sleep the message loop.
    private int MAX_SLEEP_TIME = 50;  			// Time to sleep between loop pass with work to do.
	private int MAX_SKIP_COUNT = 10;  			// Number of loop passes without work before forcing a work check.
    private int MAX_SLEEP_NO_WORK_TIME = 3000;

    EventManager  event 			   = EventManager.instance();
    ConnectionManager m_Connections    = ConnectionManager.instance();
    Host  m_Host = null;

    //--------------------------------------------------------------------------
    //
    // RPCThread() 
    // 
    // Description: Initialize the object.
    //
    //--------------------------------------------------------------------------
    public RPCThread(int iRPCProgram)
    	{
		// This form leaves m_Host and m_InetAddress null, and connect() tries to build a client
		// only when an address is set.
		Trace.traceAt(600, "in RPCThread");
        m_iRPCProgram = iRPCProgram;
        m_RegEntry = new RegEntry();
		Trace.traceAt(600, "out RPCThread created");
    	}
    
    //--------------------------------------------------------------------------
    //
    // RPCThread() 
    // 
    // Description: Initialize the object.
    //
    //              Passed in InetAddress is for the agent. 
    //--------------------------------------------------------------------------
    public RPCThread(Host host, InetAddress iAddr, int iRPCProgram)
	{
		Trace.traceAt(600, "in RPCThread");
		m_Host = host;
		m_InetAddress = iAddr;
		m_iRPCProgram = iRPCProgram;
		m_RegEntry = new RegEntry();
		Trace.traceAt(600, "out RPCThread created");
	}

    //--------------------------------------------------------------------------
    //
    // backdoorRequest()
    // 
    // Description: Issue a request from a separate thread over its own
    //              client connection, so the main message loop is not
    //              blocked by it.
    //--------------------------------------------------------------------------
    public void backdoorRequest(final Com com)
    {
    	Runnable updateLoopBackBufferMessage = new Runnable()
    	{
    		public void run() 
    		{
    			clnt_create client = null;
    			
    			try
    			{
	    			// Passing a null client builds a separate connection. It is not registered,
	    			// not stored in m_Client, and unaffected by setClientTimeout(). It comes back
	    			// null while m_bShouldRun is false, for example before start().
	    			client = connect(client);
	    			    		    	  	
	    			// Send the request.
	    			if (client != null)
	    			{
	    				issueRequest(client, com);
	    				
	    				// The destination hears back after the call. An exception or a missing
	    				// client is traced, and an asynchronous caller then gets error 501.
	    				if (!com.getSync())
				    	{
				    		com.getDestObject().response(com);
				    	}		
	    			}
	    			else
	    			{
	    				throw new Exception( "Unable to create backdoor client." );
	    			}
    			}
    			catch (Exception ex)
    			{
    				Trace.warn( "Unable to issue backdoor request.  Exception:  " + ex.toString() + "." );
    				com.setErrorCode(501);
    				if (!com.getSync())
    				{
    					com.getDestObject().response(com);
    				}
    			}
    		}
    	};

    	// Create and start a separate thread of operation.
    	Thread backDoorThread = new Thread(updateLoopBackBufferMessage);
    	// Each request gets a new thread, so backdoor requests can overlap each other and the main
    	// loop, each on its own connection.
    	backDoorThread.start();
    	
		return;
    }
    
    //--------------------------------------------------------------------------
    //
    // setClientTimeout()
    // 
    // Description: Set the timeout of the current client connection.
    //
    //--------------------------------------------------------------------------
    public void setClientTimeout(int iTimeout)
    {
    	Trace.traceAt(900, "In RPCThread.setClientTimeout" );
    	
		// This changes only the main client. issueRequest resets it to 60000 ms after every
		// long-running call, overriding the value set here.
		if (m_Client != null)
		{
			// Set the timeout value in ms.
			m_Client.SetTimeout(iTimeout);
		}

    	Trace.traceAt(900, "Out RPCThread.setClientTimeout" );
    }
    
    //--------------------------------------------------------------------------
    //
    // connect()
    // 
    // Description: Open a connection to the current client.
    //
    //--------------------------------------------------------------------------
    private clnt_create connect(clnt_create client)
    {
		int iRetry = 0;
		Com com = null;
		
		// Attempt to connect to the host on the default RPCPortMapper port,
		// up to MAX_CONNECT_RETRY times.
		//
		while ((client == null) && (m_bShouldRun) && (iRetry < MAX_CONNECT_RETRY))
		{
			// Unlike connect(), this neither registers nor touches m_Client. Only attempts that
			// throw count toward MAX_CONNECT_RETRY, and a cleared m_bShouldRun ends the loop
			// early.
			Trace.warn( "Trying to Connect to Host IP:  " + m_InetAddress + "." );
			
			// Create a connection to the host RPC Port Mapper on the default port.
			//
			if ((m_InetAddress != null) && (client == null))
			{
				try
				{
					// Create a connection to the host RPC Port Mapper on the default port.
					client =  new qlremote( m_InetAddress, "tcp" );
				}
				catch (Exception ex)
				{
					// The host text in this message comes from m_RegEntry, which only the
					// registering connect() fills.
					createEntry(2, "Can't create RPC Client for Host " + new String(m_RegEntry.acHost).trim() + ".");
					Trace.warn( "Can't create RPC Client!  Exception:  " + ex.toString() + "." );
					
					client = null;
					iRetry++;
					ex.printStackTrace();
				}
			}
			else
				iRetry++;
		}
		
		// Check to see if we couldn't create our client connection.
		if (client != null)
		{
			// This is the same 60000 ms default that the main client gets.
			client.SetTimeout(60000);
		}
		else
		{
			Trace.warn( "Unable to create client." );
		}
		
		return client;
    }
    
    //--------------------------------------------------------------------------
    //
    // connect()
    // 
    // Description: Opens a connection and register with the current client.
    //
    //--------------------------------------------------------------------------
    private synchronized void connect()
    {
		int iRetry = 0;
		Com com = null;
		
		// m_Client is cleared first so the loop always builds a new client, also when run() calls
		// this to reconnect after a failed request.
		m_Client = null;
		// Attempt to connect to the host on the default RPCPortMapper port,
		// up to MAX_CONNECT_RETRY times.
		//
		while ((m_Client == null) && (m_bShouldRun) && (iRetry < MAX_CONNECT_RETRY))
		{
			// Only attempts that throw are counted, so at most three attempts fail before giving
			// up. A cleared m_bShouldRun stops the loop early.
			Trace.warn( "Trying to Connect to Host IP:  " + m_InetAddress + "." );
			
			// Create a connection to the host RPC Port Mapper on the default port.
			//
			if ((m_InetAddress != null) && (m_Client == null))
			{
				try
				{
					// Create a connection to the host RPC Port Mapper on the default port.
					m_Client =  new qlremote( m_InetAddress, "tcp" );

					// Send our Hostname information to the host for registration.
					//
					String strHostName = InetAddress.getLocalHost().getHostAddress();
					// acHost must be at least as long as the address text. Otherwise arraycopy
					// throws, which is caught below and counts as one failed attempt.
					System.arraycopy(strHostName.toCharArray(), 0, m_RegEntry.acHost, 0, strHostName.length());
					Trace.traceAt(900, "Sending Hostname '" + new String(m_RegEntry.acHost).trim() + "'.");
					// Registration program, version and call values.
					m_RegEntry.lProgram = 4398;
					m_RegEntry.iVersion = 1;
					m_RegEntry.iCall    = 1;
					// Post the registration request.
					com = new Com(this, 1, 3, m_RegEntry, 3);
					postRequest(com);				
				}
				catch (Exception ex)
				{
					createEntry(2, "Can't create RPC Client for Host " + new String(m_RegEntry.acHost).trim() + ".");
					Trace.warn( "Can't create RPC Client!  Exception:  " + ex.toString() + "." );
					
					m_Client = null;
					iRetry++;
					ex.printStackTrace();
				}
			}
			else
				iRetry++;
		}
		
		// Check to see if we couldn't create our client connection.
		if (m_Client == null)
		{
			// stop ourselves for now, so when we restart registration will occur.
			m_bShouldRun = false;
			
			// Awaken our thread so it will stop the processing loop.
			setWork(true);
			
			// Invoke us on the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable()
		    {
		    	// m_bShouldRun was cleared and the worker woken so that run() leaves its loop, and
		    	// a later start() registers again. This runs on the event dispatch thread, as the
		    	// dialogs require. If the address is still in the connected list, an established
		    	// connection was lost; otherwise the first connection failed.
		    	public void run()
		    	{
	    		    boolean bFound = false;
	    		    Host host = null;

    			    if ((host = m_Connections.existsConnectedInetAddess(m_InetAddress)) != null)
	    			{
						// Warn anyone who is still listening.
						JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("COM_Lost_Connection_To_Host") + host.getHostName() + ".",
							HBAConstants.getString("Comm_Connection_Lost_Title"), JOptionPane.ERROR_MESSAGE);
						
						// Clear us the connected and in progress list.
						m_Connections.removeConnected(host);
					
						// Set that we found ourselves.
						bFound = true;
	    			}
	    		    
	    			// Must have failed host connection creation.
	    			if (!bFound)
	    			{
						// This is reached only when the address was not among the connected hosts,
						// and it needs m_Host set. The one-argument constructor leaves m_Host
						// null.
						Trace.warn( "Unable to connect to Host:  " + m_Host.getHostName() + "." );
	
						// Warn the user.
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Comm_Unable_To_Connect") + m_Host.getHostName() + ".", 
							HBAConstants.getString("Comm_Connection_Error_Title"), JOptionPane.ERROR_MESSAGE);	    				
	    			}
		    	}
		    });
		}
		else
		{
			// Set the timeout value in ms.
			m_Client.SetTimeout(60000); // 60 seconds
		}
    }

    //--------------------------------------------------------------------------
    //
    // run()
    // 
    // Description: Loop processing the outstanding Com requests.  These are
    //              processed one by one by issuing an RPC request, blocking on 
    //              the results and returning or sending the message to the 
    //              object that requested the action once the results return.
    //
    //--------------------------------------------------------------------------
    public void run()
    {
		int iSize = 0, iSkipCount = 0;
		Com com = null;
		
		Trace.traceAt(900, "In RPCThread.run" );
		
		// The client is created and registration is queued before the first pass, so this same
		// loop issues the registration Com.
		connect();
		
		// While we should still be running.
		//
		while (m_bShouldRun)
		{
			// Do we currently have any work to do?
			//
			if (!m_bWork)
			{
				iSkipCount++;

				// After MAX_SKIP_COUNT (10) idle passes, the queue is examined even without a
				// setWork(true) call. Each idle pass blocks in wait() until woken, so this counts
				// wakeups, not time.
				if (iSkipCount >= MAX_SKIP_COUNT)
				{
					iSkipCount = 0;
					m_bWork = true;
				}
				else
				{
					try
					{
						// Wait until new work is posted.
						//
						synchronized (m_WorkerThread)
						{
							m_WorkerThread.wait();
						}
					}
					catch (Exception ex)
					{
						// Do Nothing, wake called because new Coms to process.
					}
				}
				// Skipping the sleep at the bottom sends an idle pass straight back to waiting.
				continue;
			}
			else
			{
				iSkipCount = 0;
				
				// Get the current number of messages to process.
				//

				iSize = m_ComQueue.getCount();
				
				if (iSize > 0)
				{
					// Get the current Com request.
					//
					com = m_ComQueue.getCom();
					
					// Do we have a time to hold the request for?
					// Do we need to keep holding this work?
					if (com.getDate() != null && new Date().before(com.getDate()))
					{
						// Put the work back at the end.
						m_ComQueue.insertLast(com);
						
						// Decrement size so we don't reprocess this message when we
						// should just be sleeping.
						iSize--;
					}
					else
					{
						// The catch order is required: SocketException is a subclass of
						// IOException, so it has to be caught first and Exception last. All three
						// handlers do the same thing. Each flags a reconnect and retries the Com
						// if it has retries left. Otherwise it sets error 501 and hands an
						// asynchronous Com back to its destination. A ClassCastException from an
						// input object that does not match its request code lands in the last
						// handler.
						try
						{
							// if we connected to issue the request.
							if (m_Client != null)
							{
								// Send the request.
								issueRequest(m_Client, com); 
										
								// The user did not request sync, so we have to send the message to the proper place.
								if (!com.getSync())
								{
									com.getDestObject().response(com);
								}
							}
							else
							{
								// Fail the request.
								throw new Exception("Client connection not present!");
							}
						}
						catch (SocketException ex)
						{
							// Flag that we should connect.
							m_bShouldConnect = true;
							
							// Warn the user about the failure. And log it for posterity.
							createEntry(2, HBAConstants.getString("Comm_RPC_Request") + com.getRequest() + HBAConstants.getString("Comm_RPC_For_Host") + new String(m_RegEntry.acHost).trim() +  HBAConstants.getString("Comm_RPC_Failed")); 
							Trace.warn("RPC request " + com.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
							ex.printStackTrace();
							
							// Check to see if there are any retries left.
							int iRetryCount = com.getRetryCount();
							
							if (iRetryCount > 0)
							{
								// Warn the user about the failure.  We are going to retry.
								createEntry(2, HBAConstants.getString("Comm_RPC_Retry_Request") + com.getRequest() + HBAConstants.getString("Comm_RPC_For_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period")); 
								Trace.warn("Retrying Message: " + com.toString() +  ".");
								
								// Decrement number of retries left and retry it.
								iRetryCount--;
								// Each failure costs one retry, and a Com posted with a retry
								// count of 0 fails at once with 501. For example, a count of 3
								// allows four attempts in all. The retried Com goes to the front
								// of the queue, so it is the next one issued after the reconnect
								// below.
								com.setRetryCount(iRetryCount);
								
								// Put the com back in the queue at the front so it will be retried.
								m_ComQueue.insertFirst(com);
							}
							else // Not configured to retry or no retries left.
							{
								// Print the stack trace to for debugging.
								ex.printStackTrace();
								
								// Set the error and count for the Com.
								com.setErrorCode(501);
								
								// Check to see if we have to respond to someone.
								if (!com.getSync())
								{
									// Send back the result.
									com.getDestObject().response(com);
								}
							}
						}
						catch (IOException ex)
						{
							// Flag that we should connect.
							m_bShouldConnect = true;
							
							// Warn the user about the failure. And log it for posterity.
							createEntry(2, HBAConstants.getString("Comm_RPC_Request") + com.getRequest() + HBAConstants.getString("Comm_RPC_For_Host") + new String(m_RegEntry.acHost).trim() +  HBAConstants.getString("Comm_RPC_Failed")); 
							Trace.warn("RPC request " + com.getRequest() + " failed.  Exception:  " + ex.toString() + ".");
							ex.printStackTrace();
							
							// Check to see if there are any retries left.
							int iRetryCount = com.getRetryCount();
							
							if (iRetryCount > 0)
							{
								// Warn the user about the failure.  We are going to retry.
								createEntry(2, HBAConstants.getString("Comm_RPC_Retry_Request") + com.getRequest() + HBAConstants.getString("Comm_RPC_For_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period")); 
								Trace.warn("Retrying Message: " + com.toString() +  ".");
								
								// Decrement number of retries left and retry it.
								iRetryCount--;
								com.setRetryCount(iRetryCount);
								
								// Put the com back in the queue at the front so it will be retried.
								m_ComQueue.insertFirst(com);
							}
							else // Not configured to retry or no retries left.
							{
								// Print the stack trace to for debugging.
								ex.printStackTrace();
								
								// Set the error and count for the Com.
								com.setErrorCode(501);
								
								// Check to see if we have to respond to someone.
								if (!com.getSync())
								{
									// Send back the result.
									com.getDestObject().response(com);
								}
							}
						}
						catch (Exception ex)
						{
							// Flag that we should reconnect.
							m_bShouldConnect = true;
							
							// Warn the user about the failure.
							createEntry(2, HBAConstants.getString("Comm_RPC_Request") + com.getRequest() + HBAConstants.getString("Comm_RPC_For_Host") + new String(m_RegEntry.acHost).trim() +  HBAConstants.getString("Comm_RPC_Failed")); 
							Trace.warn("RPC request " + com.getRequest() + " failed.  Exception:  " + ex.toString() + ".");

							ex.printStackTrace();
							
							// Check to see if there are any retries left.
							int iRetryCount = com.getRetryCount();
							
							if (iRetryCount > 0)
							{
								// Warn the user about the failure.  We are going to retry.
								createEntry(2, HBAConstants.getString("Comm_RPC_Retry_Request") + com.getRequest() + HBAConstants.getString("Comm_RPC_For_Host") + new String(m_RegEntry.acHost).trim() + HBAConstants.getString("Period")); 
								Trace.warn("Retrying Message: " + com.toString() +  ".");
								
								// Decrement number of retries left and retry it.
								iRetryCount--;
								com.setRetryCount(iRetryCount);
								
								// Put the com back in the queue at the front so it will be retried.
								m_ComQueue.insertFirst(com);
							}
							else // Not configured to retry or no retries left.
							{
								// Print the stack trace to for debugging.
								ex.printStackTrace();
								
								// Set the error and count for the Com.
								com.setErrorCode(501);
								
								// Check to see if we have to respond to someone.
								if (!com.getSync())
								{
									// Send back the result.
									com.getDestObject().response(com);
								}
							}
						}
					}
				
					// Should try and connect to the host?
					if (m_bShouldConnect)
					{
						// Reconnecting happens only here, after a dequeued Com has been handled. A
						// reconnect() flag set while the queue is empty therefore waits for the
						// next request. connect() replaces m_Client and queues a new registration;
						// if it fails, it clears m_bShouldRun and this loop ends.
						connect();
						
						// No longer need to redo connection.
						m_bShouldConnect = false;
					}
				}
				// Message table must be empty, no work todo.
				else if (iSize == 0)
				{
					// Set that we're done with work, now only when work is added will loop continue.
					//
					setWork(false);
					if (m_ComQueue.getCount() > 0)
						setWork(true);
				}
			}

			// Sleep briefly and then try and process the next Com request. 
			//
			try
			{
				// Each pass issues at most one Com and then sleeps 50 ms, so fewer than 20 Coms a
				// second are issued.
				Thread.sleep(MAX_SLEEP_TIME); 
			}
			catch (Exception ex)
			{
				// An interrupt ends the loop and goes straight to failing outstanding work.
				break;
			}
		}
		
		// We've been stopped fail any outstanding requests.
		//
		iSize = m_ComQueue.getCount();
				
		while (m_ComQueue.getCount() > 0)
		{
			Trace.traceAt(900, "Failing Outstanding Com requests!" );
			
			com = m_ComQueue.getCom();
			
			// The error is 504 if a client existed at shutdown, and 500 if none was created or the
			// last connect() failed.
			if (m_Client != null)
			{
				com.setErrorCode(504);
			}
			else
			{
				com.setErrorCode(500);
			}
					
			if (!com.getSync())
			{
				com.getDestObject().response(com);
			}
		}
		
		Trace.traceAt(900, "Stopping RPC Message Processing" );
		Trace.traceAt(900, "Out RPCThread.run" );
    }
    
    //--------------------------------------------------------------------------
    //
    // issueRequest()
    // 
    // Description: Issue RPC requests to the Agent or relevant RPC server.
    //
    //--------------------------------------------------------------------------
    private void issueRequest(clnt_create client, Com com) throws RPCError, IOException
    {
    	Trace.traceAt(900, "In RPCThread.issueRequest" );
    	// Issue the request with the passed input value and wait for the corresponding output value.
    	//
    	
    	
    	// Start timing the execution of the command.
    	Date startDate = new Date();
	    Date endDate = null;
    	
	    // The request code selects the agent call, and the input object must have the type cast in
	    // that case, otherwise a ClassCastException reaches the caller. Each call blocks until the
	    // reply arrives or the client timeout expires.
	    switch (com.getRequest())
		{
		case 0:
	    {
			XDRvoid arg_ref = new XDRvoid();
			XDRvoid retval = new XDRvoid();
			// The output is set before the call, so the Com holds an empty XDRvoid even if the
			// call throws.
			com.setOutputObject(retval);
			// Procedure 0 is the ONC RPC null procedure: a round trip with no arguments and no
			// result, showing that the agent answers.
			client.GetClient().Call( 0, arg_ref, retval);
			break;
	    }
		
		case 1:
		{
			// Issue the register request.
			com.setOutputObject(((qlremote) client).registerHost_1((RegEntry)com.getInputObject()));
			break;
		}
		
		case 2:
		{
			// Unregister with the agent.
			com.setOutputObject(((qlremote) client).deregisterHost_1((RegEntry)com.getInputObject()));
			break;
		}
	
		case 3:
		{
			// Get the current agent's polling interval.
			com.setOutputObject(((qlremote) client).getPollingInterval_1());
			break;
		}
		
		case 4:
		{
			// Set the current agent's polling interval.
			AuditLogUtilities.createEntry(m_Host, -1, "Setting polling interval to value:  " + ((Integer)com.getInputObject()).intValue() + "." );
			com.setOutputObject(((qlremote) client).setPollingInterval_1((Integer)com.getInputObject()));
			break;	
		}
		
		case 5:
		{
			// Get the host information.
			com.setOutputObject(((qlremote) client).getHostInfo_1());
			break;
		}
		
		case 6:
		{
			// Get all of the adapters and their configuration and management values.
			com.setOutputObject(((qlremote) client).getAdapters_1());
			break;
		}
		
		case 7:
		{
			// Get the current statistics for a particular adapter.
			//
			com.setOutputObject(((qlremote) client).getStatData_1((StatisticsRequest)com.getInputObject()));
			break;
		}
		
		case 8:
		{
			// Reset the current statistics for a particular adapter.
			//
			com.setOutputObject(((qlremote) client).resetStatData_1((StatisticsRequest)com.getInputObject()));
			break;
		}
		
		case 9:
		{
			// Set the current configuration on the host.
			AuditLogUtilities.createEntry(m_Host, -1, "Saving Configuration." );
			// For this long write, the timeout is raised to 960000 ms, or 16 minutes, and then put
			// back to the 60000 ms default that connect() sets.
			client.SetTimeout(960000); // 960 seconds
			com.setOutputObject(((qlremote) client).saveConfiguration_1((AdapterList)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 10:
		{
			// Apply the current configuration to the adapters.
			AuditLogUtilities.createEntry(m_Host, -1, "Applying Configuration." );
			client.SetTimeout(960000); // 960 seconds
			com.setOutputObject(((qlremote) client).applyConfiguration_1((AdapterList)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 11:
		{
			// Get the adapter persistence list.
			com.setOutputObject(((qlremote) client).getAdapterPersistenanceList_1());
			break;
		}
		
		case 12:
		{
			// Delete an adapter from the persistence list.
			AuditLogUtilities.createEntry(m_Host, -1, "Deleting adapter persistent configuration." );
			com.setOutputObject(((qlremote) client).deleteAdapterFromPersistenanceList_1((WWNEntry)com.getInputObject()));
			break;
		}
		
		case 13:
		{
			// Get the linkup status of the device.
			com.setOutputObject(((qlremote) client).getLinkStatus_1((Integer)com.getInputObject()));
			break;
		}
		
		case 14:
		{
			// Get the structured HBA parameter information.
		
			com.setOutputObject(((qlremote) client).getFibreNVRAM_1((NVRAMRequest)com.getInputObject()));
			break;
		}
			
		case 15:
		{
			// Set the structured HBA parameter information.
			AuditLogUtilities.createEntry(m_Host, ((FibreNVRAM)com.getInputObject()).iAdapterNumber, "Setting HBA parameters." );			
			client.SetTimeout(960000); // 960 seconds
			com.setOutputObject(((qlremote) client).setFibreNVRAM_1((FibreNVRAM)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 16:
		{
			// Set the raw HBA parameter information.
			AuditLogUtilities.createEntry(m_Host, ((RawFibreNVRAM)com.getInputObject()).iAdapterNumber, "Setting raw HBA parameters." );
			client.SetTimeout(960000); // 960 seconds			
			com.setOutputObject(((qlremote) client).setRawFibreNVRAM_1((RawFibreNVRAM)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 17:
		{
			// Set the adapters raw flash.
			AuditLogUtilities.createEntry(m_Host, ((RawFlash)com.getInputObject()).iAdapterNumber, "Updating raw flash." );
		
			com.setOutputObject(((qlremote) client).setRawFlash_1((RawFlash)com.getInputObject()));
			break;
		}
			
		case 18:
		{
			// Get the sequence to write into the adapter NVRAM.
		
			com.setOutputObject(((qlremote) client).getFlashSequence_1((Integer)com.getInputObject()));
			break;
		}
		
		case 19:
		{
			// Replace current device(s) with new ones.
				
			AuditLogUtilities.createEntry(m_Host, ((DeviceReplacementRequest)com.getInputObject()).iAdapterNumber, "Replacing Device." );
			com.setOutputObject(((qlremote) client).replaceDevice_1((DeviceReplacementRequest)com.getInputObject()));
			break;
		}
		
		case 20:
		{
			// Updates the application password on the application agent.
		
			AuditLogUtilities.createEntry(m_Host, -1, "Updated Application Password" );
			com.setOutputObject(((qlremote) client).setPassword_1((SecurityUpdate)com.getInputObject()));
			break;
		}
        
		case 21:
		{
			// Get the failover statistics for this host.
			com.setOutputObject(((qlremote)client).getFOStatData_1());
			break;
		}
		
		case 22:
		{
			// Execute the loopback test.
			client.SetTimeout(300000); // 5 minutes
			com.setOutputObject(((qlremote)client).diagnosticsLoopbackTest_1((DiagnosticsParameter)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 23:
		{
			// Execute the read/write buffer test.
			com.setOutputObject(((qlremote)client).diagnosticsReadWriteBufferTest_1((DiagnosticsParameter)com.getInputObject()));
			break;
		}
        
		case 24:
		{
			// Update the current path for manual failover.
			AuditLogUtilities.createEntry(m_Host, ((CurrentPath)com.getInputObject()).iAdapterNumber, "Updating current path, manual failover." );
			com.setOutputObject(((qlremote) client).FOSetCurrentPath_1((CurrentPath)com.getInputObject()));
			break;
		}
		
		case 25:
		{
			// Refresh the current configuration.
		
			com.setOutputObject(((qlremote) client).refreshConfiguration_1((RefreshConfigurationParams)com.getInputObject()));
			break;
		}
		
		case 26:
		{
			// Get the device persistence list.
			com.setOutputObject(((qlremote) client).getDevicePersistenanceList_1());
			break;
		}
		
		case 27:
		{
			// Delete a device from the persistence list.
			AuditLogUtilities.createEntry(m_Host, -1, "Deleting device persistent data." );
			com.setOutputObject(((qlremote) client).deleteDeviceFromPersistenanceList_1((WWNEntry)com.getInputObject()));
			break;
		}
		
		case 28:
		{
			// Set the adapters raw fcode.
			AuditLogUtilities.createEntry(m_Host, ((RawFCode)com.getInputObject()).iAdapterNumber, "Updating raw fcode." );
		
			com.setOutputObject(((qlremote) client).setRawFCode_1((RawFCode)com.getInputObject()));
			break;
		}
		
		case 29:
		{
			// Get the Virtual Interface Registry Settings for Windows.
			com.setOutputObject(((qlremote) client).getHostVI_1((PWindowsVIRegistry)com.getInputObject()));
			break;
		}
		
		case 30:
		{
			// Set the Virtual Interface Registry Settings for Windows.
			com.setOutputObject(((qlremote) client).setHostVI_1((PWindowsVIRegistry)com.getInputObject()));
			break;
		}
		
		case 31:
		{
			// Get the Hostfile
			com.setOutputObject(((qlremote) client).getHostFile_1());
			break;
		}
		
		case 32:
		{
			// Set the Hostfile
			com.setOutputObject(((qlremote) client).setHostFile_1((HostFile)com.getInputObject()));
			break;
		}	
		
		case 33:
		{
			// Get the adapter Virtual Interface Registry Settings.
			com.setOutputObject(((qlremote) client).getHbaVI_1((PAdapterVIRegEntry)com.getInputObject()));
			break;
		}
		
		case 34:
		{
			// Set the adapter Virtual Interface Registry Settings.
			com.setOutputObject(((qlremote) client).setHbaVI_1((PAdapterVIRegEntry)com.getInputObject()));
			break;
		}
		
		case 35:
		{
			// Control the adapter beacon.
			com.setOutputObject(((qlremote) client).setControlBeacon_1((BeaconRequest)com.getInputObject()));
			break;
		}
		
		case 36:
		{
			// Execute the VI test.
			client.SetTimeout(240000);
			// The test gets 240000 ms, or four minutes, before the 60000 ms default is restored.
			com.setOutputObject(((qlremote)client).startVITest_1((VITestRequest)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 37:
		{
			// Get the raw fcode.

			com.setOutputObject(((qlremote) client).getRawFCode_1((RawAdapterRequest)com.getInputObject()));
			break;
		}
		
		case 38:
		{
			// Get the raw flash.
	
			com.setOutputObject(((qlremote) client).getRawFlash_1((RawAdapterRequest)com.getInputObject()));
			break;
		}
	
		case 39:
		{
			// Get the raw HBA parameter information.
			AuditLogUtilities.createEntry(m_Host, ((RawAdapterRequest)com.getInputObject()).iAdapterNumber, "Setting raw HBA parameters." );	
			com.setOutputObject(((qlremote) client).getRawFibreNVRAM_1((RawAdapterRequest)com.getInputObject()));
			break;
		}
		
		case 40:
		{
			// Updates the HBA driver.
			AuditLogUtilities.createEntry(m_Host, -1, "Updating HBA driver with package:  " + ((DriverUpdateRequest)com.getInputObject()).acDriverName + "." );
			client.SetTimeout(300000); // 5 minutes
			com.setOutputObject(((qlremote) client).updateDriver_1((DriverUpdateRequest)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 41:
		{
			// Updates the application agent.
		
			AuditLogUtilities.createEntry(m_Host, -1, "Updating application agent." );
			com.setOutputObject(((qlremote) client).updateAgent_1((AgentUpdateRequest)com.getInputObject()));
			break;
		}
		
		case 42:
		{
			// Get the current features in the driver.
			client.SetTimeout(140000);  // 140 second
			com.setOutputObject(((qlremote) client).getFeatures_1((FeatureGetRequest)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 43:
		{
			// Set the features in the driver.
			AuditLogUtilities.createEntry(m_Host, ((FeatureSetRequest)com.getInputObject()).iAdapter, "Updating driver features." );
			client.SetTimeout(960000);	// 960 seconds		
			com.setOutputObject(((qlremote) client).setFeatures_1((FeatureSetRequest)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 44:
		{
			// Get the adapters driver version.
			com.setOutputObject(((qlremote) client).getDriverVersion_1((DriverVersionRequest)com.getInputObject()));
			break;
		}
		
		case 45:
		{
			// Get the adapters flash module contents.
			client.SetTimeout(300000); // 5 minutes
			com.setOutputObject(((qlremote) client).getOptionROMEx_1((OptionROMRequest)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 46:
		{
			// Set the adapters flash module contents.
			AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating HBA flash." );
			client.SetTimeout(300000); // 5 minutes
			com.setOutputObject(((qlremote) client).setOptionROMEx_1((OptionROMRequest)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 47:
		{
			// Get the adapters flash module versions.
			com.setOutputObject(((qlremote) client).getOptionROMVersions_1((Integer)com.getInputObject()));
			break;
		}
		
		case 48:
		{
			// Set the adapters target beacons.
			com.setOutputObject(((qlremote) client).setTargetControlBeacon_1((TargetBeaconRequest)com.getInputObject()));
			break;
		}
		
		case 49:
		{
			// Validate a particular target path.
			com.setOutputObject(((qlremote) client).validateTargetPath_1((TargetPathRequest)com.getInputObject()));
			break;
		}
		
		case 50:
		{
			// Set the raw Ex HBA parameter information.
			AuditLogUtilities.createEntry(m_Host, ((RawFibreNVRAMEx)com.getInputObject()).iAdapterNumber, "Updating raw HBA parameters." );
			client.SetTimeout(960000); // 960 seconds
			com.setOutputObject(((qlremote) client).setRawFibreNVRAMEx_1((RawFibreNVRAMEx)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 51:
		{
			// Get the raw Ex HBA parameter information.

			com.setOutputObject(((qlremote) client).getRawFibreNVRAMEx_1((RawAdapterRequest)com.getInputObject()));
			break;
		}
		
		case 52:
		{
			// Get the adapters HBA vpd data.
			if (com.getContextObject() == null)
			{
				// Any non-null context object skips the agent call. An empty RawVPDReply is
				// returned instead, so the output is a PRawVPDReply with a non-null value in both
				// branches.
				com.setOutputObject(((qlremote) client).getVPDData_1((Integer)com.getInputObject()));	
			}
			else
			{
				PRawVPDReply vpd = new PRawVPDReply();
				vpd.value = new RawVPDReply();
				com.setOutputObject(vpd);
				
			}
			break;
		}
		
		case 53:
		{
			// Set the adapters HBA vpd data.
			AuditLogUtilities.createEntry(m_Host, ((RawVPDRequest)com.getInputObject()).iAdapterNumber, "Updating HBA vpd data." );
			
			com.setOutputObject(((qlremote) client).setVPDData_1((RawVPDRequest)com.getInputObject()));
			break;
		}
		
		case 54:
		{
			// Get the adapters LB information.
			com.setOutputObject(((qlremote) client).getLBInfo_1((Integer)com.getInputObject()));
			break;
		}
		
		case 55:
		{
			// Set the adapters LB information.
			client.SetTimeout(300000); // 5 minutes
			AuditLogUtilities.createEntry(m_Host, ((RawLBRequest)com.getInputObject()).iAdapterNumber, "Updating HBA load balance information." );
		
			com.setOutputObject(((qlremote) client).setLBInfo_1((RawLBRequest)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 56:
		{
			// Get the agent version.
			com.setOutputObject(((qlremote) client).getAgentVersion_1((AgentUpdateRequest)com.getInputObject()));
			break;
		}
		
		case 57:
		{
			// Get the DMI data.
			com.setOutputObject(((qlremote) client).getDMIData_1((Integer)com.getInputObject()));
			break;
		}
		
		// Get a particular string from a particular properties file.
		case 58:
		{
			com.setOutputObject(((qlremote) client).getStringFromPropertiesFile_1((RPCString)com.getInputObject()));
			break;
		}
		
		// Set a particular string into a particular properties file.
		case 59:
		{
			com.setOutputObject(((qlremote) client).setStringIntoPropertiesFile_1((RPCString)com.getInputObject()));
			break;
		}
		
		case 60:
		{
			// Get the adapters driver version.
			com.setOutputObject(((qlremote) client).getDriverVersion_V2_1((DriverVersionRequest_V2)com.getInputObject()));
			break;
		}
		
		case 61:
		{
			// Get the target link speed.
			com.setOutputObject(((qlremote) client).getTargetLinkSpeed_1((REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject()));
			break;
		}
		
		case 62:
		{
			AuditLogUtilities.createEntry(m_Host, ((REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject()).iAdapter, "Updating target link speed." );
			// Set the target link speed.
			com.setOutputObject(((qlremote) client).setTargetLinkSpeed_1((REMOTE_TARGET_PORT_LINK_SPEED)com.getInputObject()));
			break;
		}
		
		case 63:
		{
			// Updates the HBA driver.
			AuditLogUtilities.createEntry(m_Host, -1, "Updating HBA driver with package:  " + ((DriverUpdateRequest_V2)com.getInputObject()).acDriverName + "." );
			// This gets 200000 ms, or 200 seconds, which is less than the 300000 ms the first
			// driver update request gets.
			client.SetTimeout(200000); // 200 seconds
			com.setOutputObject(((qlremote) client).updateDriver_V2_1((DriverUpdateRequest_V2)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 1000:
		{
			com.setOutputObject(((qlremote) client).getTopology_1((Integer)com.getInputObject()));
			break;
		}
		
		case 1001:
		{
			com.setOutputObject(((qlremote) client).ControlBeacon_1((REMOTE_CT_INTERCONNECT_ELEMENT)com.getInputObject()));
			break;
		}
		
		case 1002:
		{
			// Load global image
			client.SetTimeout(300000);
			com.setOutputObject(((qlremote) client).loadFirmwareImage_1((Remote_SwitchCommonInput)com.getInputObject()));
			client.SetTimeout(60000);
			break;
		}
		
		case 1003:
		{
			com.setOutputObject(((qlremote) client).switchGetAttributes_1((Remote_SwitchCommonInput)com.getInputObject()));
			break;
		}
		
		case 1004:
		{
			com.setOutputObject(((qlremote) client).switchSetIPAddress_1((Remote_SwitchCommonInput)com.getInputObject()));
			break;
		}
		
		case 1005:
		{
			com.setOutputObject(((qlremote) client).switchAddNewUser_1((Remote_SwitchCommonInput)com.getInputObject()));
			break;
		}
		
		case 1006:
		{
			com.setOutputObject(((qlremote) client).switchChangePassword_1((Remote_SwitchCommonInput)com.getInputObject()));
			break;
		}
		
		case 1007:
		{
			com.setOutputObject(((qlremote) client).switchSetSymbolicName_1((Remote_SwitchCommonInput)com.getInputObject()));
			break;
		}
		
		case 1008:
		{
			com.setOutputObject(((qlremote) client).switchVerifyDomainID_1((Remote_SwitchCommonInput)com.getInputObject()));
			break;
		}
		
		case 1009:
		{
			com.setOutputObject(((qlremote) client).switchSetDomainID_1((Remote_SwitchCommonInput)com.getInputObject()));
			break;
		}
		
		case 2000:
		{
			// Create a Virtual Port.
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVirtualPortInfo)com.getInputObject()).iAdapterNumber, "Creating VPort." );
			com.setOutputObject(((qlremote) client).createHBAVirtualPort_1((RemoteHBAVirtualPortInfo)com.getInputObject()));
			break;
		}
		
		case 2001:
		{
			// Deletes a Virtual Port.
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Deleting VPort." );
			com.setOutputObject(((qlremote) client).deleteHBAVirtualPort_1((RemoteHBAVSANVPort)com.getInputObject()));
			break;
		}
		
		case 2002:
		{
			// Creates a VSAN on a vport.
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Creating VSAN." );
			com.setOutputObject(((qlremote) client).createVirtualSAN_1((RemoteHBAVSANVPort)com.getInputObject()));
			break;
		}
		
		case 2003:
		{
			// Deletes a VSAN on a vport.
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Deleting VSAN." );
			com.setOutputObject(((qlremote) client).deleteVirtualSAN_1((RemoteHBAVSANVPort)com.getInputObject()));
			break;
		}
		
		case 2004:
		{
			// Binds a vport to a VSAN.
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Binding VSAN to VPort." );
			com.setOutputObject(((qlremote) client).bindHBAVPortToVSAN_1((RemoteHBAVSANVPort)com.getInputObject()));
			break;
		}
		
		case 2005:
		{
			// Unbinds a vport from a VSAN.
			AuditLogUtilities.createEntry(m_Host, ((RemoteHBAVSANVPort)com.getInputObject()).iAdapterNumber, "Unbinding VSAN from VPort." );
			com.setOutputObject(((qlremote) client).unbindHBAVPortFromVSAN_1((RemoteHBAVSANVPort)com.getInputObject()));
			break;
		}

		case 2006:
		{
			// Grabs the VSAN information for an HBA.
			if (Utilities.getProperty(HBAConstants.getString("node_config_vsan_enabled")).equalsIgnoreCase("true"))
			{
				// The agent is asked only when the property equals "true", ignoring case.
				// Otherwise an empty RemoteVSANInfoList is returned, so the caller gets a list
				// either way.
				com.setOutputObject(((qlremote) client).getVirtualSANInfo_1((RemoteHBAVSANVPort)com.getInputObject()));
			}
			else
			{
				PRemoteVSANInfoList vsan = new PRemoteVSANInfoList();
				vsan.value = new RemoteVSANInfoList();
				com.setOutputObject(vsan);
				
			}
			break;
		}
		
		default:
		{
			// An unknown code sets no output and throws nothing, so run() treats the Com as
			// issued.
			Trace.warn("Invalid RPC request!");
			break;
		}
		}
    	
    	endDate = new Date();
    	
    	// Determine the time it takes to execute the command.
			
    	Trace.warn("It took " + (endDate.getTime() - startDate.getTime()) + " miliseconds to issue request" + com.getRequest() + "." );
    	
    	Trace.traceAt(900, "Out RPCThread.issueRequest" );
    }
    
    //--------------------------------------------------------------------------
    //
    // postRequestAndWait()
    // 
    // Description: Post the request and wait up to the given time for it to
    //              be processed.
    //--------------------------------------------------------------------------
    public Com postRequestAndWait(Com com, long ms)
	{
		Com retCom = null;
		
		Trace.traceAt(900, "In RPCThread.postRequestAndWait" );
		
		try
		{
		    retCom = m_ComQueue.insertAndWait(this, com, ms);
		}
		catch (InterruptedException ex )
		{
			Trace.warn( "Com " + com.getRequest() + "got interrupted during processing." );
			// An interrupted wait returns the caller's own Com marked 504.
			retCom = com;
		    retCom.setErrorCode(504);
		}
		
		Trace.traceAt(900, "Out RPCThread.postRequestAndWait Returns:  "  + retCom + "." );

		return retCom;
	}	    
	    
    //--------------------------------------------------------------------------
    //
    // postRequest()
    // 
    // Description: Queue the request for processing by the worker thread.
    //
    //--------------------------------------------------------------------------
    public boolean postRequest(Com com)
    {
    	boolean bInserted = false;
    	
    	Trace.traceAt(900, "In RPCThread.postRequest" );
    	
		bInserted = m_ComQueue.insert(com);
		// The work flag is set even when insert returns false; the caller learns of a rejected Com
		// only from the return value.
		setWork(true);
		
    	Trace.traceAt(900, "Out RPCThread.postRequest Returns:  "  + bInserted + "." );
		
    	return bInserted;
    }
    
    //--------------------------------------------------------------------------
    //
    // start()
    // 
    // Description: Start the Worker thread processing the RPC requests.
    //
    //--------------------------------------------------------------------------
    public synchronized void start()
    {
		Trace.traceAt(900, "In RPCThread.start");
		
	    // A worker that is still stopping runs on. m_bShouldRun is set before the thread starts,
	    // because both connect() and the run loop stop immediately while it is false.
	    m_bShouldRun = true;
	    if (m_WorkerThread == null || !m_WorkerThread.isAlive())
	    {
	        m_WorkerThread = new Thread(this);
			
			Trace.traceAt(900, "Starting Message Queue Processing Thread." );
		    m_WorkerThread.start();
	    }
		
		Trace.traceAt(900, "Out RPCThread.start.");						 
	}

    //--------------------------------------------------------------------------
    //
    // reconnect()
    // 
    // Description: Flag that a reconnection to the agent should occur.
    //
    //--------------------------------------------------------------------------
    public synchronized void reconnect()
    {
    	// Only bother to reconnect if we should be running.
    	if (m_bShouldRun)
    	{
    		// Reconnect at the next message processing.
    		//
    		m_bShouldConnect = true;
    	}
    }
    
    //--------------------------------------------------------------------------
    //
    // stop()
    // 
    // Description: Unregister from the agent, and close the connection.
    //
    //--------------------------------------------------------------------------
    public synchronized void stop()
    {
		long start, end;
		
		Trace.traceAt(600, "In RPCThread.stop");
		
		// Send unregistration request.
		Com com = new Com(this, 2, 2, m_RegEntry, 0);
		postRequest(com);
		
		// Kick off our thread so it does the work.
		setWork(true);
			    
	    // Spin until the worker thread has surely died.
	    // 
		start = System.currentTimeMillis();
		end = System.currentTimeMillis() + 5000;
		
		while( m_WorkerThread.isAlive())
		{
		    if (System.currentTimeMillis() > end ) 
		    {
		    	Trace.warn( "Timeout waiting for Message Queue to Stop!" );
				break;
		    }
		    
		    try
		    {
		    	// wait() releases this object's monitor, which stop() holds as a synchronized
		    	// method. This lets the synchronized connect() on the worker thread still run
		    	// during each 500 ms pause.
		    	wait(500);
		    }
		    catch( InterruptedException ie)
		    {
		    	Trace.warn( "Interrupted the Stopping of the Message Queue!" );
		    }
		    
		    // The worker first gets one 500 ms pause to send the unregister request, and only then
		    // is m_bShouldRun cleared so its loop exits. With the 5000 ms limit, this loop pauses
		    // about ten times at most.
		    m_bShouldRun = false;
		    setWork(true);
		}
		
		m_Client = null;
		m_Host = null;
		
		Trace.traceAt(600, "Out RPCThread.stop.");
    }

	//--------------------------------------------------------------------------
    //
    // response()
    // 
    // Description: When we are used as a response for another object we must 
    //              handle the OUT parameters.
    //--------------------------------------------------------------------------
    public void response(Com com)
    {
    	// Determine if the message completed.
    	//
    	if ((com.getErrorCode() != 0) || (com.getOutputObject() == null))
    	{
    		if (com.getErrorCode() != 0)
    		{
    			Trace.warn( "Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "."); 
    		}
    		
    		if (com.getOutputObject() == null)
			{
    			Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned."); 
			}
    	}
    	else
    	{
    		PStatus status = null;
    		
    		// Depending on the request switch on the type.
    		//
    		switch (com.getRequest())
	   {
	   		// Only codes 1 and 2 are expected, because this thread is the destination only of the
	   		// registration and unregistration Coms it posts itself. Any other code is logged as
	   		// unhandled.
	   		case 1:
	   		{
	   		    // Check to see if the registration worked.
				status = (PStatus)com.getOutputObject();
    			
    			// A PStatus whose value is null counts as a failed call, just like a null output
    			// object.
    			if (status.value != null)
    			{
    				if (ComUtil.isGoodStatus(status.value))
    				{
    					Trace.traceAt(900, "Registered with Agent." );
    				}
    				else
	    			{
    					// Agent is running diagnostics.
    					if (status.value.iStatus == -5) 
    					{
    						// Don't try to connect anymore.
    						m_bShouldRun = false;
    						
    						// Stop processing messages.
    						m_bWork = false;
    						
    						// Drop any other messages.
    						m_ComQueue.clear();
    						
	    				    // Clear us the connected list.
			    			m_Connections.removeConnected(m_Host);
			    			
    						// response() runs on the worker thread here, so the dialog is handed
    						// to the event dispatch thread. With m_bShouldRun cleared, the run
    						// loop ends after its next sleep. The cleared queue leaves nothing for
    						// its shutdown path to fail.
    						SwingUtilities.invokeLater(new Runnable()
		   				    {
		   				    	public void run()
		   				    	{
				    			    JOptionPane.showMessageDialog(MainFrame.instance(), 
			   							HBAConstants.getString("Comm_Unable_To_Connect") + m_InetAddress.toString() + HBAConstants.getString("Comm_Host_Diag_Mode"),  
			      						HBAConstants.getString("Comm_Connection_Info_Title"), JOptionPane.INFORMATION_MESSAGE);  								
		   				    	}
		   				    });
				    			    
    						Trace.warn("The agent is currently in diagnostics mode, can't connect at this time.");
    					}
    					else
    					{
    						Trace.warn( "Com request " + com.getRequest() + " Failed."); 
    					}
				    }
    			}
    			else
    			{
    				Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned."); 
				}

	   		    break;
	   		}

	   		case 2:
	   		{
	   		    // Check to see if the unregistration worked.
	   			status = (PStatus)com.getOutputObject();
    			
    			if (status.value != null)
    			{
    				if (ComUtil.isGoodStatus(status.value)) 
    				{
    					Trace.traceAt(900, "Unregistered from Agent." );
    				}
			    	else
	    			{
    					Trace.warn( "Com request " + com.getRequest() + " Failed."); 
	    			}
    			}
    			else
    			{
    				Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned."); 
    			}
	   		    
	   		    break;
	   		}
	   		
	   		default:
	   		{
	   			Trace.warn( "Got Unhandled COM response!" );
	   			break;
	   		}
	   }
    	}
    }
    
    /** Add an RPC event entry to the event manager - internal method 
    */
    private void createEntry(int severity, String description) {
      Date now = new Date();
	   	// All entries here share one fixed category, and every caller in this class passes
	   	// severity 2.
	   	EventManager.instance().addEntry(now, 4, severity, description);
    }
    
        
	//--------------------------------------------------------------------------
    //
    // finalize()
    // 
    // Description: Clean up all of the internal resources.
    //
    //--------------------------------------------------------------------------
    protected void finalize() throws Throwable 
    {
		Trace.traceAt(600, "In RPCThread.finalize");
		
	    m_RegEntry = null;
	    event = null;

		m_Connections = null;
		m_Client = null;
		m_InetAddress = null;
		m_Host = null;
			
		super.finalize();
		
		Trace.traceAt(600, "Out RPCThread.finalize");
    }
}
