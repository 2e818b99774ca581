package com.rennemex.qms.hba.com;

import JRPC.RPCError;
import JRPC.XDRvoid;
import JRPC.clnt_create;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.DeviceReplacementRequest;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.rpc.RegEntry;
import com.rennemex.qms.hba.rpc.SecurityUpdate;
import com.rennemex.qms.hba.rpc.StatisticsRequest;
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

public class RPCThread
	extends ComThread
/*
 * Class to manage a Thread of RPC Communications.
 */
	implements ComResponse
{
	RegEntry m_RegEntry = null;
	
	public static final int MAX_CONNECT_RETRY = 3;
	
	private clnt_create m_Client = null;
	
	InetAddress m_InetAddress = null;
	
	private int m_iRPCProgram = 0;	
	private int MAX_SLEEP_TIME = 50;
	
	private int MAX_SLEEP_NO_WORK_TIME = 3000;
	
	EventManager event = EventManager.instance();
	
	ConnectionManager m_Connections = ConnectionManager.instance();
	
	// Only used if this Thread should be associated with a Host.
	Host m_Host = null;
	
	public RPCThread(
		int iRPCProgram)
	{
		super();
		
		Trace.traceAt( 600, "in RPCThread");

		// initialize
		m_iRPCProgram = iRPCProgram;
		m_RegEntry = new RegEntry();

		Trace.traceAt( 600, "out RPCThread created");
	} // RPCThread
	
	public RPCThread(
		Host host,
		InetAddress InetAddress,
		int iRPCProgram)
	{
		super();
		
		Trace.traceAt( 600, "in RPCThread");
		m_Host = host;
		m_InetAddress = InetAddress;
		m_iRPCProgram = iRPCProgram;
		m_RegEntry = new RegEntry();
		Trace.traceAt( 600, "out RPCThread created");
	} // RPCThread

	public void setClientTimeout(
		int iTimeout)
	/*
	 * Client not required until connected.
	 */ 
	{
		Trace.traceAt( 900, "In RPCThread.setClientTimeout");
		if ( m_Client != null )
			m_Client.SetTimeout(iTimeout);
		Trace.traceAt( 900, "Out RPCThread.setClientTimeout");
	} // setClientTimeout

	/**
	 * Called from the worker thread at startup and again after any failed request. It is
	 * synchronized on this object, so it cannot run while another synchronized method holds the
	 * monitor. stop() gives the monitor up while it waits.
	 */
	private synchronized void connect()
	/*
	 * Attempts to CONNECT to the configured RPC server.
	 */
	{
		int iRetry = 0;
		Com com = null;
		
		// The previous client is dropped first, so every call builds a new client and queues a new
		// registration.
		m_Client = null;
		
		// A failed client creation or a missing address counts as a retry, so at most MAX_CONNECT_RETRY (3)
		// attempts are made. A cleared m_bShouldRun also ends the loop.
		while ( ( m_Client == null ) &&
				( m_bShouldRun ) &&
				( iRetry < MAX_CONNECT_RETRY ) )
		{
			Trace.warn( "Trying to Connect to Host IP:  " + m_InetAddress + ".");
			// First try to create a client.
			if ( m_InetAddress != null)
			{
				if ( m_Client == null )
				{
					try
					{
						// Create a client.
 						m_Client = new qlremote (m_InetAddress, "tcp");
						
						// Put in the local host address.
						String strHostname = InetAddress.getLocalHost().getHostAddress();
						// The local address is copied over the start of acHost. If the address is
						// longer than acHost, arraycopy throws, and the attempt counts as a failed
						// retry.
						System.arraycopy(strHostname.toCharArray(),0,m_RegEntry.acHost,0,strHostname.length());
							
						Trace.traceAt( 900, "Sending Hostname '" + new String(m_RegEntry.acHost).trim() + "'.");
							
						// Create a Com to Register this host.
						m_RegEntry.lProgram = 4398;
						m_RegEntry.iVersion = 1;
						// Request code 1 goes to registerHost_1 in issueRequest. Since the
						// destination is this object, an asynchronous reply comes back through
						// response() case 1.
						m_RegEntry.iCall = 1;
							
						// Queue the request to register this host.
						postRequest(
							new Com(
								this,
								1,
								2,
								m_RegEntry,
								3));
					} // try
					catch(Exception ex)
					{
						createEntry(
							2,
							"Can't create RPC Client for Host " + new String(m_RegEntry.acHost).trim() + ".");
						Trace.warn( "Can't create RPC Client!  Exception:  " + ex.toString() + ".");
						m_Client = null;
						++iRetry;
						// Failed to create a Client.
						ex.printStackTrace();
					} // catch
				} // if
			} // if
			else
				++iRetry;
		} // while
			
		// Establish Failed.
		if ( m_Client == null )
		{
			// Note this ComThread should not run.
			m_bShouldRun = false;
			// Wakes the worker so its loop sees m_bShouldRun is false and exits instead of
			// waiting.
			setWork( true );
				
			// Display failure to connect.
			final Host hostUnreachable = m_Host;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// Runs on the Swing event thread. A host that is already in the connected list
					// is reported as a lost connection and removed. Any other host is reported as
					// never connected.
					boolean bFound = false;
					Host hostDisconnected = null;
						
					// Search existing List for this Address.
					if ( ( hostDisconnected = m_Connections.existsConnectedInetAddess( m_InetAddress ) ) != null )
					{
						// Inform the user of their lost connection.
						JOptionPane.showMessageDialog(
							MainFrame.instance(), 
							"Lost connection to Host:  " + hostDisconnected.getHostName() + ".",
							"Connection Lost",
							JOptionPane.ERROR_MESSAGE);

						// Remove from Connected list.
						m_Connections.removeConnected( hostDisconnected );
							
						bFound = true;
					}
						
					if ( bFound == false )
					{				
						// Inform the user they could not connect to the Managed Host.
						JOptionPane.showMessageDialog(
							MainFrame.instance(), 
							"Unable to Connect to Host:  " + hostUnreachable.getHostName() + ".",
							"Connection Error",
							JOptionPane.ERROR_MESSAGE);
					} // if
				} // run
			}); // Runnable
		} // if
		else
		{
			// Set a longer timeout.
			m_Client.SetTimeout(45000);
		}	
	} // connect
	
	public void run()
	{
		int iSize = 0;
		Com com = null;

		Trace.traceAt( 900, "In RPCThread.run");	
			
		connect();
		
		while ( m_bShouldRun )
		{			
			// With no work flagged, the worker blocks on m_WorkerThread's monitor until setWork
			// wakes it or MAX_SLEEP_NO_WORK_TIME passes. The flag is read again under the monitor,
			// so a setWork between the two reads is not lost.
			if ( m_bWork == false )
			{
				// Wait
				try
				{
					synchronized (m_WorkerThread)
					{
						if ( m_bWork == false )
							m_WorkerThread.wait( MAX_SLEEP_NO_WORK_TIME );
					} // synchronized
				} // try
				catch(Exception ex)
				{
				} // catch
				// Rechecks m_bShouldRun after waking, so a stop() that flagged work ends the loop
				// here.
				continue;
			} // if
			
			iSize = m_ComQueue.getCount();	
			if ( iSize > 0 )
			{
				// Get the first com.
				com = m_ComQueue.getCom();
				// A Com with a date must not run before that date.
				if ( ( com.getDate() != null ) &&
					 ( new Date() ).before( com.getDate() ) )
				{
					// Re-insert at the end of the queue.
					// NOTE:  This will cause Messages to move
					//        towards the end of the list, but
					//        will insure we don't have this
					//        message locking the list if it 
					//        can't be run for a long period of
					//        time.
					m_ComQueue.insertLast( com );
					// A Com that is not yet due keeps the work marker set. The loop then polls the
					// queue every MAX_SLEEP_TIME (50 ms) until the Com's date passes.
					--iSize;
					// DO NOT CLEAR the Work Marker.
				}
				else
				{
					try
					{
						// Synchronous Coms get no response() call here. Only asynchronous ones are
						// answered by the worker.
						if ( m_Client == null )
							throw ( new Exception( "Client connection not present!"));
							
						// Invoke the command over RPC.
						issueRequest( m_Client, com );
						
						// The request has been issued, send a response
						// only if it is NON-SYNCHRONOUS.
						if ( com.getSync() == false )
							com.getDestObject().response( com );
					} // try
					catch( SocketException ex )
					{
						// All three handlers below share one rule. Each failure forces a reconnect
						// after this Com is handled. With retries left, the Com's count drops by
						// one and it goes back to the front of the queue, so it runs again before
						// older work. A Com queued with count 3 is issued up to 4 times before it
						// fails with error 501.
						m_bShouldConnect = true;		
						createEntry(
							2,
							"RPC request " + com.getRequest() + " for Host " + 
							new String( m_RegEntry.acHost ).trim() + " failed.");
						Trace.warn( "RPC request " + com.getRequest() + 
							" failed.  Exception:  " + ex.toString() + ".");

						// A retried Com at the front of the queue is taken again on the next pass,
						// ahead of the registration Com that connect() queues.
						int iRetryCount = com.getRetryCount();
						// Retry while the Com has retries left.
						if ( iRetryCount > 0 )
						{
							createEntry(
								2,
								"Retrying RPC request " + com.getRequest() + 
								" for Host " + new String( m_RegEntry.acHost ).trim() + ".");
							Trace.warn( "Retrying Message: " + com.toString() + ".");

							// Decrement Retry.
							--iRetryCount;
							com.setRetryCount( iRetryCount );

							// Restore messge on front of queue.
							m_ComQueue.insertFirst( com );
						} // if
						else
						{
							ex.printStackTrace();

							// Set error indication.
							com.setErrorCode( 501 );
						
							// Notify the caller if NON-SYNCHRONOUS.
							if ( com.getSync() == false )
								com.getDestObject().response( com );
						} // else
					} // catch
					catch( IOException ex )
					{
						m_bShouldConnect = true;		
						createEntry(
							2,
							"RPC request " + com.getRequest() + " for Host " + 
							new String( m_RegEntry.acHost ).trim() + " failed.");
						Trace.warn( "RPC request " + com.getRequest() + 
							" failed.  Exception:  " + ex.toString() + ".");

						int iRetryCount = com.getRetryCount();
						// Retry while the Com has retries left.
						if ( iRetryCount > 0 )
						{
							createEntry(
								2,
								"Retrying RPC request " + com.getRequest() + 
								" for Host " + new String( m_RegEntry.acHost ).trim() + ".");
							Trace.warn( "Retrying Message: " + com.toString() + ".");

							// Decrement Retry.
							--iRetryCount;
							com.setRetryCount( iRetryCount );

							// Restore messge on front of queue.
							m_ComQueue.insertFirst( com );
						} // if
						else
						{
							ex.printStackTrace();

							// Set error indication.
							com.setErrorCode( 501 );
						
							// Notify the caller if NON-SYNCHRONOUS.
							if ( com.getSync() == false )
								com.getDestObject().response( com );
						} // else
					} // catch
					catch( Exception ex )
					{
						m_bShouldConnect = true;		
						createEntry(
							2,
							"RPC request " + com.getRequest() + " for Host " +
							new String( m_RegEntry.acHost ).trim() + " failed.");
						Trace.warn( "RPC request " + com.getRequest() + 
							" failed.  Exception:  " + ex.toString() + ".");

						int iRetryCount = com.getRetryCount();
						if ( iRetryCount > 0 )
						{
							createEntry(
								2,
								"Retrying RPC request " + com.getRequest() + 
								" for Host " + new String( m_RegEntry.acHost ).trim() + ".");
							Trace.warn( "Retrying Message: " + com.toString() + ".");

							// Decrement Retry.
							--iRetryCount;
							com.setRetryCount( iRetryCount );

							// Restore messge on front of queue.
							m_ComQueue.insertFirst( com );
						} // if
						else
						{
							ex.printStackTrace();

							// Set error indication.
							com.setErrorCode( 501 );
						
							// Notify the caller if NON-SYNCHRONOUS.
							if ( com.getSync() == false )
								com.getDestObject().response( com );
						} // else
					} // catch
				} // else

				// This check sits inside the branch for a non-empty queue. A reconnect() request
				// is therefore acted on only after the next Com is taken from the queue.
				if ( m_bShouldConnect == true )
				{
					// Try to connect to the Agent.
					connect();	
					m_bShouldConnect = false;
				}
			} // if
			else if ( iSize == 0 )
			{
				// Clear the work marker, unless a Com came in since the count.
				setWork( false );
				if ( m_ComQueue.getCount() > 0 )
					setWork( true );
			}

			try
			{
				Thread.sleep( MAX_SLEEP_TIME );
			} // try
			catch( Exception ex )
			{
				// An interrupt during the pause ends processing just like a cleared m_bShouldRun.
				break;
			} // catch
		} // while
		
		// Fail every outstanding Com.
		iSize = m_ComQueue.getCount();	
		// Each Com left in the queue is failed. Error 504 means a client still exists, and 500
		// means none was ever made.
		while ( m_ComQueue.getCount() > 0 )
		{
			Trace.traceAt( 900, "Failing Outstanding Com requests!");
			
			com = m_ComQueue.getCom();

			// Indicate an error.			
			if ( m_Client != null )
			{
				// Set the Error indicator.
				com.setErrorCode( 504 );
			} // if
			else
			{
				// Set the Error indicator.
				com.setErrorCode( 500 );
			} // else
				
			// Notify the caller if NON-SYNCHRONOUS.
			if ( com.getSync() == false )
				com.getDestObject().response( com );
		} // if
		
		Trace.traceAt( 900, "Stopping RPC Message Processing");	
		Trace.traceAt( 900, "Out RPCThread.run");
	} // run
	
	private void issueRequest(
		clnt_create client,
		Com com)
		throws IOException, RPCError
	{
		Trace.traceAt( 900, "In RPCThread.issueRequest");	
			
		// Issue the Request based on type passed in from the Com.
		switch ( com.getRequest() ) 
		{
			// Each case number must match the request code the caller put in the Com. A wrong
			// input object type throws ClassCastException, which run() handles as a failed request
			// and retries.
			case 0:
				// NULL sent to Agent to see if it is responding.
				{
					// This ping uses procedure 0 directly, with no argument and no result.
					XDRvoid arg_ref = new XDRvoid();
					XDRvoid retval = new XDRvoid();
					// Stuff the return object first so if a Timeout 
					// occurs we still have a valid output object.
					com.setOutputObject( retval );
				
					m_Client.GetClient().Call( 0, arg_ref, retval );
				} // case
				break;

			case 1:
				// The com's Input_Object has to be a RegEntry.
				com.setOutputObject( 
					((qlremote)m_Client).registerHost_1((RegEntry) com.getInputObject()));
				break;	
				
			case 2:
				// The com's Input_Object has to be a RegEntry.
				com.setOutputObject( 
					((qlremote)m_Client).deregisterHost_1((RegEntry) com.getInputObject()));
				break;
					
			case 3:
				com.setOutputObject( 
					((qlremote)m_Client).getPollingInterval_1());
				break;

			case 4:			
				// The com's Input_Object has to be a Integer.
				com.setOutputObject( 
					((qlremote)m_Client).setPollingInterval_1((Integer) com.getInputObject()));
				break;
											
			case 5:
				com.setOutputObject( ((qlremote)m_Client).getHostInfo_1());
				break;

			case 6:
				com.setOutputObject( ((qlremote)m_Client).getAdapters_1());
				break;						

			case 7:
				com.setOutputObject( 
					((qlremote)m_Client).getStatData_1((StatisticsRequest) com.getInputObject()));
				break;

			// resetStatData_1 returns nothing, so the Com's output object is left unchanged. An
			// asynchronous response() then logs it as having no data.
			case 8:
				((qlremote)m_Client).resetStatData_1((StatisticsRequest) com.getInputObject());
				break;	

			case 9:
				// The com's Input_Object has to be a AdapterList.
				com.setOutputObject( 
					((qlremote)m_Client).saveConfiguration_1((AdapterList) com.getInputObject()));
				break;	

			case 10:
				// The Com's InputObject has to be an AdapterList.
				com.setOutputObject( 
					((qlremote)m_Client).applyConfiguration_1((AdapterList) com.getInputObject()));
				break;

			case 11:
				com.setOutputObject( 
					((qlremote)m_Client).getAdapterPersistenanceList_1());
				break;

			case 12:
				// The com's Input_Object has to be a WWNEntry.
				com.setOutputObject( 
					((qlremote)m_Client).deleteAdapterFromPersistenanceList_1((WWNEntry) com.getInputObject()));
				break;	
				
			case 13:
				com.setOutputObject( ((qlremote)m_Client).getLinkStatus_1((Integer)com.getInputObject()));
				break;

			case 14:
				// The com's Input_Object has to be a NVRAMRequest
				com.setOutputObject( 
					((qlremote)m_Client).getFibreNVRAM_1((NVRAMRequest) com.getInputObject()));
				break;

			case 15:
				// The com's Input_Object has to be a FibreNVRAM.
				com.setOutputObject( 
					((qlremote)m_Client).setFibreNVRAM_1((FibreNVRAM) com.getInputObject()));
				break;

			case 16:
				// The com's Input_Object has to be a RawFibreNVRAM.
				com.setOutputObject( 
					((qlremote)m_Client).setRawFibreNVRAM_1((RawFibreNVRAM) com.getInputObject()));
				break;

			case 17:
				// The com's Input_Object has to be a RawFlash.
				com.setOutputObject( 
					((qlremote)m_Client).setRawFlash_1((RawFlash) com.getInputObject()));
				break;
					
			case 18:
				// The com's Input_Object has to be a Integer.
				com.setOutputObject( 
					((qlremote)m_Client).getFlashSequence_1((Integer) com.getInputObject()));
				break;

			case 19:
				// The com's Input_Object has to be a DeviceReplacement Request.
				com.setOutputObject( 
					((qlremote)m_Client).replaceDevice_1((DeviceReplacementRequest)com.getInputObject()));
				break;

			case 20:
				// The com's Input_Object has to be a SecurityUpdate Request.
				com.setOutputObject( 
					((qlremote)m_Client).setPassword_1((SecurityUpdate)com.getInputObject()));
				break;
				
			case 21:
				com.setOutputObject( ((qlremote)m_Client).getFOStatData_1());
				break;
				
			case 22:
				// The com's Input_Object has to be a DiagnosticsParameter Request.
				com.setOutputObject( 
					((qlremote)m_Client).diagnosticsLoopbackTest_1((DiagnosticsParameter)com.getInputObject()));
				break;

			case 23:
				// The com's Input_Object has to be a DiagnosticsParameter Request.
				com.setOutputObject( 
					((qlremote)m_Client).diagnosticsReadWriteBufferTest_1((DiagnosticsParameter)com.getInputObject()));
				break;
				
			case 24:
				// The com's Input_Object has to be a CurrentPath Request.
				com.setOutputObject( 
					((qlremote)m_Client).FOSetCurrentPath_1((CurrentPath)com.getInputObject()));
				break;	
				
			case 25:
				// The com's Input_Object has to be a RefreshConfigurationParams.
				com.setOutputObject( 
					((qlremote)m_Client).refreshConfiguration_1((RefreshConfigurationParams)com.getInputObject()));
				break;					

			case 26:
				com.setOutputObject( 
					((qlremote)m_Client).getDevicePersistenanceList_1());
				break;

			case 27:
				// The com's Input_Object has to be a WWNEntry.
				com.setOutputObject( 
					((qlremote)m_Client).deleteDeviceFromPersistenanceList_1((WWNEntry) com.getInputObject()));
				break;						

			// An unknown request code is only traced. No error code is set, so the Com is returned
			// as if it had been processed.
			default:
				Trace.warn( "Invalid RPC request!");
				break;
		} // switch
		
		Trace.traceAt( 900, "Out RPCThread.issueRequest");		
	} // issueRequest
	
	public Com postRequestAndWait(
		Com com,
		long lMaxWaitTime)
	{
		Com ret = null;

		Trace.traceAt( 900, "In RPCThread.postRequestAndWait");
		
		// Insert the Com and wait for it to be processed.
		try
		{
			// The returned Com is the one processed within lMaxWaitTime.
			ret = m_ComQueue.insertAndWait( this, com, lMaxWaitTime );
		} // try
		catch(InterruptedException ex)
		{
			Trace.warn( "Com " + com.getRequest() + "got interrupted during processing.");
			// On interrupt the caller gets its own Com back, marked with error 504.
			ret = com;
			// Indicate an error.			
			// Set the Error indicator.
			ret.setErrorCode( 504 );
		} // catch
		
		Trace.traceAt( 900, "Out RPCThread.postRequestAndWait Returns:  " + ret + ".");
	
		// Return the processed Com.
		return( ret );
	} // postRequestAndWait
	
	public boolean postRequest(
		Com com)
	{
		boolean bInserted = false;
		
		Trace.traceAt( 900, "In RPCThread.postRequest");
		
		// Insert the Com into the queue.
		bInserted = m_ComQueue.insert( com );

		// Tell the queue to wakeup.
		setWork( true );

		Trace.traceAt( 900, "Out RPCThread.postRequest Returns:  " + bInserted + ".");
		
		// Return with indication of success.
		return( bInserted );
	} // postRequest
	
	public synchronized void start()
	{
		Trace.traceAt( 900, "In RPCThread.start");
				
		// Start Processing requests, on a new Thread only when no worker is alive.
		// A worker that is still stopping runs on; m_bShouldRun is set before start() so that run()
		// enters its loop.
		m_bShouldRun = true;
		if ( m_WorkerThread == null || m_WorkerThread.isAlive() == false )
		{
			m_WorkerThread =  new Thread(this);
			
			Trace.traceAt( 900, "Starting Message Queue Processing Thread.");
			
			m_WorkerThread.start();
		} // if
		
		Trace.traceAt( 900, "Out RPCThread.start.");
	} // start
	
	/**
	 * Only sets the flag. The worker reconnects at its next check.
	 */
	public synchronized void reconnect()
	{
		// Set the connect flag so when we are in the run thread
		// it will automatically connect for us.
		m_bShouldConnect = true;		
	} // reconnect
	
	public synchronized void stop()
	{
		long end = 0;
		
		// The deregistration (code 2) is queued before m_bShouldRun is cleared. If the worker
		// leaves its loop before taking it, this Com is the one failed after the loop.
		Trace.traceAt( 600, "In RPCThread.stop");
		
		// Queue up a DEREGISTER Host.
		postRequest(
			new Com(
				this,
				2,
				2,
				m_RegEntry,
				0));

		// Indicate we've done some work.
		setWork( true );

		// Indicate we should no longer run.
		m_bShouldRun = false;
		
		// Set work marker.
		setWork( true );
		
		// Wait until the Message Queue stops.
		end = System.currentTimeMillis();
		// 120 * 1000 ms gives the worker at most two minutes to finish before stop() gives up.
		end += 120*1000;
		while( m_WorkerThread.isAlive() )
		{
			if ( System.currentTimeMillis() > end )
			{
				Trace.warn( "Timeout waiting for Message Queue to Stop!");
				break;
			} // if
			
			try
			{
				// wait() releases this object's monitor. That lets the worker call the
				// synchronized connect() while stop() is waiting, and it also rechecks every 500
				// ms.
				wait( 500 );
			} // try
			catch(InterruptedException ex)
			{
				Trace.warn( "Interrupted the Stopping of the Message Queue!");
			} // catch
		} // while
		
		// Release the client and host.
		m_Client = null;
		m_Host = null;
		
		Trace.traceAt( 600, "Out RPCThread.stop.");
	} // stop
	
	public void response( Com com )
	/*
	 * Used to provide Com Response to Caller,
	 * only used for ASYNCHRONOUS notifications.
	 */
	{
		// Only process correct results.
		if ( ( com.getErrorCode() == 0 ) &&
			 ( com.getOutputObject() != null ) )
		{
			// Pass on the response to the intended Object.
			switch ( com.getRequest() )
			{
				// Code 1 answers the registration queued by connect(). A status of -5 means the
				// agent is in diagnostics mode, so the host is removed from the connected list and
				// the user is told.
				case 1:
				{
					PStatus ret = (PStatus) com.getOutputObject();

					if ( ret.value != null )
					{
						// Registration succeeded.
						if ( ComUtil.isGoodStatus( ret.value ) )
							Trace.traceAt( 900, "Registered with Agent.");
						else if ( ret.value.iStatus == -5 )
						{
							// The Agent is in diagnostics mode, remove from this application
							// and inform the user, on the event thread.
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
							m_Connections.removeConnectedByAddress( m_InetAddress );
							
							// Inform the User.
							JOptionPane.showMessageDialog(
								MainFrame.instance(), 
								"Unable to Connect to Host:  " + m_InetAddress.toString() + ".\n" +
								"The Host is currently in diagnostics mode, try again later.",
								"Connection Information",
								JOptionPane.INFORMATION_MESSAGE);
								} // run
							}); // Runnable
								
							Trace.warn( "The agent is currently in diagnostics mode, can't connect at this time.");
						} // else if
						else 
							Trace.warn( "Com request " + com.getRequest() + " Failed.");
					} 
					else
						Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned.");
				} // case
				break;
					
				case 2:
				{
					PStatus ret = (PStatus) com.getOutputObject();

					if ( ret.value != null )
					{
						// The reply is valid.
						if ( ComUtil.isGoodStatus( ret.value ) )
							Trace.traceAt( 900, "Unregistered from Agent.");
						else	
							Trace.warn( "Com request " + com.getRequest() + " Failed.");
					} // if
					else
						Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned.");
				} // case
				break;

				default:
					Trace.warn( "Got Unhandled COM response!"); 
					break;
			} // switch
		} // if
		else
		{
			// Log any failures.
			if ( com.getErrorCode() != 0 )
			{
				// Log the error.
				Trace.warn( "Com request " + com.getRequest() + " Failed with error code:  " + 
					com.getErrorCode() + ".");
			} // if
		
			// Verify we got a resonse
			if ( com.getOutputObject() == null )
				Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned.");
		} // else
	} // response
	
	private void createEntry( int iSeverity, String strDescription )
	/*
	 * Wrapper method to create an Event Entry.
	 */
	{
		// Every entry from this class is logged under category 4 with the given severity.
		EventManager.instance().addEntry(
			new Date(),
			4,
			iSeverity,
			strDescription);	
	} // createEntry
	
	protected void finalize()
		throws Throwable
	{
		Trace.traceAt( 600, "In RPCThread.finalize");
		
		// Drops references so the finalized object holds nothing.
		m_RegEntry = null;
		event = null;
		m_Connections = null;
		m_Client = null;
		m_InetAddress = null;
		m_Host = null;
		
		super.finalize();
		
		Trace.traceAt( 600, "Out RPCThread.finalize");	
	} // finalize
}
