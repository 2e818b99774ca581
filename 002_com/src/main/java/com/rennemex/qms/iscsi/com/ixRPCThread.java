/*
 * Drives RPC traffic to one host's agent. Requests are Com objects queued with postRequest or
 * postRequestAndWait. A single worker thread started by start() connects, queues registration
 * request 1, then takes each Com, sets a per-request timeout, dispatches it by request code to the
 * iqlremote client and hands the result back to the Com's destination unless it is synchronous.
 * When a request fails, the worker reconnects and puts the Com back at the front while it has
 * retries left; if every connect attempt fails, the worker stops and the user is told on the Swing
 * event thread. stop() deregisters with request 2, waits for the worker to end and drops the
 * client and host, and backdoorRequest sends one request on its own thread and client, outside the
 * queue.
 */
package com.rennemex.qms.iscsi.com;

import JRPC.RPCError;
import JRPC.XDRvoid;
import JRPC.clnt_create;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.iConnectionManager;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.rpc.ChunkedFile;
import com.rennemex.qms.iscsi.rpc.DiagnosticsParameter;
import com.rennemex.qms.iscsi.rpc.DriverUpdateRequest;
import com.rennemex.qms.iscsi.rpc.DriverVersionRequest;
import com.rennemex.qms.iscsi.rpc.File;
import com.rennemex.qms.iscsi.rpc.FlushSecurityAssociationsRequest;
import com.rennemex.qms.iscsi.rpc.HBAParametersRequest;
import com.rennemex.qms.iscsi.rpc.LogDataRequest;
import com.rennemex.qms.iscsi.rpc.PStatus;
import com.rennemex.qms.iscsi.rpc.RefreshConfigurationParams;
import com.rennemex.qms.iscsi.rpc.RegEntry;
import com.rennemex.qms.iscsi.rpc.ResetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.RestoreDefaultRequest;
import com.rennemex.qms.iscsi.rpc.SecurityStatsRequest;
import com.rennemex.qms.iscsi.rpc.SecurityUpdate;
import com.rennemex.qms.iscsi.rpc.SecurityVerify;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.SetBIOS;
import com.rennemex.qms.iscsi.rpc.SetCHAP;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntry;
import com.rennemex.qms.iscsi.rpc.SetHBAParametersRequest;
import com.rennemex.qms.iscsi.rpc.SetSecurityPolicyRequest;
import com.rennemex.qms.iscsi.rpc.AgentUpdateConfigRequest;
import com.rennemex.qms.iscsi.rpc.FWDumpRequest;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequestV3;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.StatisticsRequest;
import com.rennemex.qms.iscsi.rpc.TargetParametersRequest;
import com.rennemex.qms.iscsi.rpc.iqlremote;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Serves both as the queue worker, through run(), and as the ComResponse for its own registration
 * requests; response() here only sees Coms posted with this object as their first argument.
 */
public class ixRPCThread extends ComThread implements ComResponse
{
    /**
     * Registration record sent with requests 1 and 2. connect() fills its host field with the
     * local IP and sets its program, version and call fields before registering, and the failure
     * messages read that host field back.
     */
    RegEntry m_RegEntry = null;
    /**
     * Number of connect attempts, read from external settings. connect() makes at most this many,
     * while connect(client) makes up to this many per round for this many rounds, so a value of 0
     * means no attempt is made at all.
     */
    public final static int MAX_CONNECT_RETRY = iSCSIConstants.getExtInt("iscsi.rpcthread.connect.retry.attempts");
    /**
     * The setting is in seconds and multiplied by 1000 here, which is why the trace messages
     * divide the wait by 1000. Each failed round multiplies it by the factor, so a setting of 2
     * with factor 3 gives waits of 2000, 6000 and 18000 ms.
     */
    protected final static long RPC_CONNECT_RETRY_WAIT_INITIAL = 1000 * iSCSIConstants.getExtInt("iscsi.rpcthread.connect.retry.wait.initial");
    protected final static int RPC_CONNECT_RETRY_WAIT_FACTOR = iSCSIConstants.getExtInt("iscsi.rpcthread.connect.retry.wait.factor");
    /**
     * Client used by the queue worker; null means no connection. It is volatile because connect(),
     * stop(), setClientTimeout() and isClientAvailable() read or replace it from different
     * threads.
     */
    private volatile clnt_create m_Client = null;
    /**
     * Set through setAgentShutDownAlready; when true, stop() skips sending deregistration and
     * waiting for it.
     */
    private volatile boolean m_agentShutDownAlready = false;
    /**
     * Cleared by stop() before it queues request 2, and set by response() when that request comes
     * back, whether or not it failed; stop() polls it to end its wait.
     */
    private volatile boolean m_bDeregistered = false;
    private InetAddress m_InetAddress = null;
    private int m_iRPCProgram = 0;
    /**
     * Pause in milliseconds after each pass of the worker loop. With only not-yet-due Coms in the
     * queue, the loop cycles at this rate.
     */
    private int MAX_SLEEP_TIME = 50;
    private int MAX_SLEEP_NO_WORK_TIME = 3000;
    /**
     * Shared connection registry. Entries are removed from it when the connection is lost or the
     * agent reports diagnostics mode.
     */
    iConnectionManager m_Connections = iConnectionManager.instance();
    FullHost m_Host = null;

    /**
     * Only stores the host, address and program number; nothing connects until start() runs the
     * worker, which calls connect(). The RegEntry starts empty and is filled on connect.
     */
    public ixRPCThread(FullHost ivgaHost, InetAddress InetAddress, int iRPCProgram)
    {
        super(ivgaHost.getHost().getHostName());
        Trace.traceAt(Trace.LEVEL_MEM, "in ixRPCThread");

        m_Host = ivgaHost;
        m_InetAddress = InetAddress;
        m_iRPCProgram = iRPCProgram;
        m_RegEntry = new RegEntry();

        Trace.traceAt(Trace.LEVEL_MEM, "out ixRPCThread created");
    }

    /**
     * Runs one Com on a new thread with a client of its own, so it neither waits behind the queue
     * nor touches m_Client. There is no retry: an exception is only logged and the destination is
     * not told. Because connect(client) checks m_bShouldRun, a client is only made while the
     * worker is running.
     */
    public void backdoorRequest(final Com com)
    {
	Runnable updateLoopBackBufferMessage = new Runnable()
	    {
		public void run()
		{
		    clnt_create client = null;

		    try
		    {
			// Passing null makes connect(client) build a fresh iqlremote; the client is local to
			// this thread and is dropped when the thread ends.
			client = connect(client);
			if (client != null)
			{
			    issueRequest(client, com);
			    
			    if (!com.getSync())
			    {
				com.getDestObject().response(com);
			    }
			}
			else
			{
			    Trace.warn("Unable to create backdoor client.");
			}
		    }
		    catch (Exception ex)
		    {
			Trace.warn("Unable to issue backdoor request.  Exception:  " + ex.toString() + ".");
		    }
		}
	    };

	Thread backDoorThread = new Thread(updateLoopBackBufferMessage);
	backDoorThread.setName("RPCbackDoorThread_" + m_Host.getHost().getHostName());
	backDoorThread.start();
    }

    /**
     * Changes the timeout of the current client only and does nothing when there is no client. The
     * value lasts until updateRPCTimeOut sets a per-request timeout or connect() installs a new
     * client with 75000.
     */
    public void setClientTimeout(int iTimeout)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In ixRPCThread.setClientTimeout");

        if (m_Client != null)
        {
            m_Client.SetTimeout(iTimeout);
        }

        Trace.traceAt(Trace.LEVEL_LOW, "Out ixRPCThread.setClientTimeout");
        return;
    }

    /**
     * Builds a standalone client for backdoorRequest with two nested retry loops: up to
     * MAX_CONNECT_RETRY immediate attempts per round, and up to MAX_CONNECT_RETRY rounds with a
     * growing sleep between them. With a value of 3, a host that never answers gets 9 attempts and
     * two sleeps before null is returned. Unlike connect(), it sends no registration and leaves
     * m_Client alone.
     */
    private clnt_create connect(clnt_create client)
    {
	int iRetry = 0;
        int iRetryOuter = 0;
        long currentWait = ixRPCThread.RPC_CONNECT_RETRY_WAIT_INITIAL;
        Com com = null;
	
        while (client == null && m_bShouldRun && iRetryOuter < ixRPCThread.MAX_CONNECT_RETRY)
        {
            // lets try a few times to connect
            iRetry = 0;
            while (client == null && m_bShouldRun && iRetry < ixRPCThread.MAX_CONNECT_RETRY)
            {
                Trace.traceAt(Trace.LEVEL_COM, "Trying to Connect to Host IP:  " + m_InetAddress + ".");

                // Checked before every attempt, so a host that starts disconnecting in the middle
                // of the retries ends the search with null instead of more attempts.
                if (m_Host == null || (m_Host != null && m_Host.isHostDisconnecting()))
                {
                    return null;
                }
                //Now do the connection
                if (m_InetAddress != null)
                {
                    if (client == null)
                    {
                        try
                        {
                            client = new iqlremote(m_InetAddress, "tcp");
                        }
                        catch (Exception ex)
                        {
                            createEntry(2, "Can't create RPC Client for Host " + (new String(m_RegEntry.acHost)).trim() + ".");
                            Trace.warn("Can't create RPC Client!  Exception:  " + ex.toString() + ".");
                            client = null;
                            ex.printStackTrace();
                        }
                        // Counts only attempts actually made; a success ends the inner loop
                        // because the client is then non-null.
                        iRetry++;
                    }
                }
            }

	    iRetryOuter++;

            // No sleep follows the last round, so a total failure returns without waiting one more
            // period.
            if (iRetryOuter < ixRPCThread.MAX_CONNECT_RETRY)
            {
                try
                {
                    Thread.sleep(currentWait);
                }
                catch (Exception ewait)
                {

                }

                Trace.traceAt(Trace.LEVEL_COM, "Attempt " + iRetryOuter + " Failed, waited " + (currentWait / 1000) + " Seconds for Next Attempt");
                // Backoff grows geometrically: each following round waits factor times longer than
                // the one before.
                currentWait *= ixRPCThread.RPC_CONNECT_RETRY_WAIT_FACTOR;
            }
        }

        if (client == null)
        {
            Trace.warn("Unable to create client.");
            return null;
        }

        // Same fixed timeout that connect() gives the worker's client; backdoor requests do not go
        // through updateRPCTimeOut, so it stays in force.
        client.SetTimeout(75000);
        return client;
    }    

    /**
     * Replaces m_Client for the worker. It clears the client, then tries up to MAX_CONNECT_RETRY
     * times, sleeping between failures with a wait that grows by the factor. On success it queues
     * registration request 1; on final failure it stops the worker and reports the lost connection
     * on the Swing thread. Synchronized so the other synchronized methods of this object do not
     * run alongside it.
     */
    private synchronized void connect()
    {
        int iRetry = 0;
        int retryFactor = ixRPCThread.RPC_CONNECT_RETRY_WAIT_FACTOR;
        long currentWait = ixRPCThread.RPC_CONNECT_RETRY_WAIT_INITIAL;
        Com com = null;

        // Cleared first so the loop below runs, and so isClientAvailable reports no client while
        // the connection is rebuilt.
        m_Client = null;

        while (m_Client == null && m_bShouldRun && iRetry < ixRPCThread.MAX_CONNECT_RETRY)
        {
            Trace.traceAt(Trace.LEVEL_COM, "Trying to Connect to Host IP:  " + m_InetAddress + ".");

            if (m_Host == null || (m_Host != null && m_Host.isHostDisconnecting()))
            {
                return;
            }
            //Now do the connection
            if (m_InetAddress != null)
            {
                if (m_Client == null)
                {
                    try
                    {
                        m_Client = new iqlremote(m_InetAddress, "tcp");

                        // The local address is copied char by char into acHost. If it were longer
                        // than that array, arraycopy would throw and this attempt would count as a
                        // failure, with m_Client set back to null.
                        String localhostIP = java.net.InetAddress.getLocalHost().getHostAddress();
                        System.arraycopy((localhostIP).toCharArray(), 0, m_RegEntry.acHost, 0, localhostIP.length());

                        Trace.traceAt(Trace.LEVEL_LOW, "Sending Hostname '" + new String(m_RegEntry.acHost).trim() + "'.");

                        // Fixed program, version and call values that the registration record
                        // carries to the agent.
                        m_RegEntry.lProgram = 351503;
                        m_RegEntry.iVersion = 1;
                        m_RegEntry.iCall = 1;

                        // Queued rather than issued here: connect() runs on the worker thread, so
                        // the registration goes out on a later pass of run()'s loop. Its reply
                        // reaches response() case 1 because this object is passed as the Com's
                        // first argument.
                        postRequest(new Com(this, 1, 2, m_RegEntry, 3));
                    }
                    catch (Exception ex)
                    {
                        createEntry(2, "Can't create RPC Client for Host " + (new String(m_RegEntry.acHost)).trim() + ".");
                        Trace.warn("Can't create RPC Client!  Exception:  " + ex.toString() + ".");
                        m_Client = null;

                        // Only failures advance the counter; a success leaves m_Client set, which
                        // ends the loop.
                        iRetry++;
                        // Example with 3 attempts, a 2-second setting and factor 2: fail, sleep
                        // 2000 ms, fail, sleep 4000 ms, fail, then no sleep and the stack trace is
                        // printed.
                        if (iRetry < ixRPCThread.MAX_CONNECT_RETRY)
                        {
                            try
                            {
                                Thread.sleep(currentWait);
                            }
                            catch (Exception ewait)
                            {

                            }

                            Trace.traceAt(Trace.LEVEL_COM, "Attempt " + iRetry + " Failed, waited " + (currentWait / 1000) + " Seconds for Next Attempt");
                            currentWait *= ixRPCThread.RPC_CONNECT_RETRY_WAIT_FACTOR;
                            continue;
                        }

                        ex.printStackTrace();
                    }
                }
            }
        }

        if (m_Client == null)
        {
            // A host that is already going away is not reported as a lost connection.
            if (m_Host == null || (m_Host != null && m_Host.isHostDisconnecting()))
            {
                return;
            }
            
            // Clearing the run flag and raising the work flag ends run()'s loop. The loop then
            // fails every queued Com with ERROR_INVALID_CONNECTION, since m_Client is null.
            m_bShouldRun = false;
            setWork(true);
            // The dialog and the registry change are posted to the Swing event thread; the worker
            // does not wait for them.
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        boolean bFound = false;
                        FullHost host = null;

                        try
                        {
                            // Looks the host up by address rather than using m_Host, so only a
                            // host still in the registry gets the dialog, is marked inactive and
                            // is removed.
                            if ((host = m_Connections.existsConnectedInetAddress(m_InetAddress)) != null)
                            {
                                if ((host != null) && (host.getHost().getHostName() != null) && (host.getHost().getHostName().length() > 0))
                                {
                                    String message = "Lost connection to Host:  " + host.getHost().getHostName() + ".";
                                    Trace.warn(message);
                                    JOptionPane.showMessageDialog(IscsiTreeControl.instance().getMainWindow(), message, "Connection Lost", JOptionPane.ERROR_MESSAGE);

                                    host.getRpcHost().setRpcConnectionActive(false);
                                    m_Connections.removeConnected(host);
                                    bFound = true;
                                }
                            }

                            if (!bFound)
                            {

                                String hostname = "";

                                if (m_Host != null)
                                {
                                    hostname = m_Host.getHost().getHostName();
                                }

                                if ((m_Host != null) && (hostname != null) && (hostname.length() > 0))
                                {
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            Trace.warn("*** Error in iXRPCThread, message=" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            );


        }
        else
        {
            // Fixed timeout for a new client; updateRPCTimeOut replaces it per request for the
            // codes it lists.
            m_Client.SetTimeout(75000);
        }
    }

    /**
     * Worker loop: connect once, then, until m_bShouldRun is cleared, take one Com per pass,
     * sleeping MAX_SLEEP_TIME between passes and waiting on m_WorkerThread's monitor while there
     * is no work. When the loop ends, everything still in the queue is failed, so each
     * asynchronous Com still gets a response() call.
     */
    public void run()
    {
        int iSize = 0;
        Com com = null;

        Trace.traceAt(Trace.LEVEL_LOW, "In ixRPCThread.run");

        // upon entry, should connect
        connect();

        while (m_bShouldRun)
        {
            // The flag is read again inside the monitor, so work flagged between the outer check
            // and taking the monitor skips the wait.
            if (!m_bWork)
            {
                try
                {
                    synchronized(m_WorkerThread)
                    {
                        if (!m_bWork)
                            m_WorkerThread.wait();
                    }
                }
                catch (Exception ex){}

                // After a wake-up the loop starts over, so the run flag is tested before any work
                // is taken.
                continue;
            }

            iSize = m_ComQueue.getCount();

            Trace.traceAt(Trace.LEVEL_COM, "Host \"" + m_Host.getHost().getHostName() + "\" ComQueue Size has " + iSize + " Entries");

            if (iSize > 0)
            {
                com = m_ComQueue.getCom();

                // A Com with a future date is not due yet. It goes to the back of the queue and is
                // tried on a later pass, so the Coms behind it are not held up.
                if (com.getDate() != null && new Date().before(com.getDate()))
                {
                    m_ComQueue.insertLast(com);
                    iSize--;
                }
                else
                {
                    try
                    {
                        // With no client, the request falls into the general catch, which marks a
                        // reconnect and uses the Com's retry count.
                        if (m_Client == null)
                        {
                            throw new Exception("Client connection not present!");
                        }

                        // Must come before issueRequest so the call runs under the timeout for its
                        // request code.
                        updateRPCTimeOut(com);

                        issueRequest(m_Client, com);

                        if (!com.getSync())
                        {
                            com.getDestObject().response(com);
                        }
                    }
                    catch (SocketException ex)
                    {
                        // Marks the connection to be rebuilt once this Com has been handled.
                        m_bShouldConnect = true;
                        createEntry(2, "RPC request " + com.getRequest() + " for Host " + (new String(m_RegEntry.acHost)).trim() + " failed.");
                        Trace.warn("ixRPCThread.run - RPC request " + com.getRequest() + " Failed. SocketException Exception:  " + ex.toString() + ".");

                        // While retries are left, the count is lowered and the Com goes to the
                        // front, so it is the next one sent, over the new connection. A Com posted
                        // with retry count 2 is sent at most three times before it fails with
                        // ERROR_IO.
                        int iRetryCount = com.getRetryCount();
                        if (iRetryCount > 0)
                        {
                            createEntry(2, "Retrying RPC request " + com.getRequest() + " for Host " + (new String(m_RegEntry.acHost)).trim() + ".");
                            Trace.warn("ixRPCThread.run - Retrying Message: " + com.toString() + "., Retry Count=" + iRetryCount);
                            iRetryCount--;

                            com.setRetryCount(iRetryCount);
                            m_ComQueue.insertFirst(com);
                        }
                        else
                        {
                            ex.printStackTrace();
                            com.setErrorCode(Com.ERROR_IO);

                            if (!com.getSync())
                            {
                                com.getDestObject().response(com);
                            }
                        }
                    }
                    catch (IOException ex)
                    {
                        m_bShouldConnect = true;
                        createEntry(2, "RPC request " + com.getRequest() + " for Host " + (new String(m_RegEntry.acHost)).trim() + " failed.");
                        Trace.warn("ixRPCThread.run - RPC request " + com.getRequest() + " failed. IOException Exception:  " + ex.toString() + ".");

                        int iRetryCount = com.getRetryCount();
                        if (iRetryCount > 0)
                        {
                            createEntry(2, "Retrying RPC request " + com.getRequest() + " for Host " + (new String(m_RegEntry.acHost)).trim() + ".");
                            Trace.warn("ixRPCThread.run - Retrying Message: " + com.toString() + ".");
                            iRetryCount--;

                            com.setRetryCount(iRetryCount);
                            m_ComQueue.insertFirst(com);
                        }
                        else
                        {
                            ex.printStackTrace();
                            com.setErrorCode(Com.ERROR_IO);

                            if (!com.getSync())
                            {
                                com.getDestObject().response(com);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // Anything else ends here, including a missing client, a wrong input type
                        // in issueRequest's cast or an RPCError, and once retries run out the Com
                        // gets error code 501.
                        m_bShouldConnect = true;
                        createEntry(2, "RPC request " + com.getRequest() + " for Host " + (new String(m_RegEntry.acHost)).trim() + " failed.");
                        Trace.warn("ixRPCThread.run - RPC request " + com.getRequest() + " failed.  General Exception:  " + ex.toString() + ".");

                        int iRetryCount = com.getRetryCount();
                        if (iRetryCount > 0)
                        {
                            createEntry(2, "Retrying RPC request " + com.getRequest() + " for Host " + (new String(m_RegEntry.acHost)).trim() + ".");
                            Trace.warn("ixRPCThread.run - Retrying Message: " + com.toString() + ".");
                            iRetryCount--;

                            com.setRetryCount(iRetryCount);
                            m_ComQueue.insertFirst(com);
                        }
                        else
                        {
                            ex.printStackTrace();
                            com.setErrorCode(501);

                            if (!com.getSync())
                            {
                                com.getDestObject().response(com);
                            }
                        }
                    }
                }

                // Reconnection is only checked after a Com has been taken, so a reconnect()
                // request takes effect on the next queued Com. connect() also queues a new
                // registration.
                if (m_bShouldConnect)
                {
                    connect();
                    m_bShouldConnect = false;
                }
            }
            else if (iSize == 0)
            {
                // An empty queue puts the worker back into the wait at the top of the loop until
                // new work is posted. A request posted since the count set the flag while it was
                // still true, so set it again.
                setWork(false);
                if (m_ComQueue.getCount() > 0)
                    setWork(true);
            }

            try
            {
                // An interrupt during this pause ends the loop at once, and the worker goes
                // straight to failing the queue.
                Thread.sleep(MAX_SLEEP_TIME);
            }
            catch (Exception e){break;}
        }

        iSize = m_ComQueue.getCount();
        while (m_ComQueue.getCount() > 0)
        {
            Trace.traceAt(Trace.LEVEL_LOW, "Failing Outstanding Com requests!");

            // Each request left in the queue is taken and failed here. It gets 504 if a client
            // still exists and 500 if it does not.
            com = m_ComQueue.getCom();
            if (m_Client != null)
            {
                com.setErrorCode(Com.ERROR_INTERRUPTED);
            }
            else
            {
                com.setErrorCode(Com.ERROR_INVALID_CONNECTION);
            }

            // If this is a sync call, don't send thru the receiver interface
            if (!com.getSync())
            {
                com.getDestObject().response(com);
            }
        }

        Trace.traceAt(Trace.LEVEL_LOW, "Stopping RPC Message Processing");

        Trace.traceAt(Trace.LEVEL_LOW, "Out ixRPCThread.run");
    }

    /**
     * Sets the client's timeout from the host's RPC settings in three tiers by request code:
     * standard, a longer maximum for function calls, and the firmware-update maximum for codes 18,
     * 26 and 38. Unlisted codes, such as 0 or 32 to 37, keep whatever timeout the previous request
     * left. It uses m_Client, so a client must exist; run() checks this before calling.
     */
    public void updateRPCTimeOut(Com com)
    {
	if (com != null)
	{
	    switch (com.getRequest())
	    {
	    case 1:
	    case 2:
	    case 3:
	    case 4:
	    case 5:
	    case 7:
	    case 8:
	    case 19:
	    case 20:
	    case 21:
	    case 23:
	    case 24:
	    case 25:
	    case 27:
	    case 30:
	    case 31:
	    case 39:
	    case 40:
	    case 41:
	    case 42:
	    case 43:
		
		m_Client.GetClient().setTimeout((int)m_Host.getRpcHost().getTimeoutStandardRPC_Function());
		break;
		
	    case 6:
	    case 9:
	    case 10:
	    case 11:
	    case 12:
	    case 13:
	    case 14:
	    case 15:
	    case 16:
	    case 17:
	    case 22:
	    case 28:
	    case 29:
	    case 44:
		
		m_Client.GetClient().setTimeout((int)m_Host.getRpcHost().getTimeoutMaxRPC_Function());
		break;
		
	    case 18:
	    case 26:
	    case 38:
		
		m_Client.GetClient().setTimeout((int)m_Host.getRpcHost().getTimeoutMaxRPC_FWUpdate());
		break;
	    }
	}
    }

    /**
     * Dispatches by request code to the matching iqlremote call and stores the reply as the Com's
     * output. The client is cast to iqlremote, which is what both connect methods create, and the
     * input is cast to each call's type, so a wrong input type throws ClassCastException. Unknown
     * codes only log a warning, and RPC and I/O failures go to the caller.
     */
    private void issueRequest(clnt_create client, Com com) throws RPCError, IOException
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In ixRPCThread.issueRequest");

        switch(com.getRequest())
        {
            // Request 0 calls procedure 0 with a void argument and a void result through the
            // generic Call rather than a typed stub; the output object is set before the call.
            case 0:
                XDRvoid arg_ref = new XDRvoid();
                XDRvoid retval = new XDRvoid();

                com.setOutputObject(retval);
                client.GetClient().Call(0, arg_ref, retval);
                break;
            case 1:
                com.setOutputObject(((iqlremote)client).registerHost_1((RegEntry)com.getInputObject()));
                break;
            case 2:
                com.setOutputObject(((iqlremote)client).deregisterHost_1((RegEntry)com.getInputObject()));
                break;
            case 3:
                com.setOutputObject(((iqlremote)client).getPollingInterval_1());
                break;
            case 4:
                com.setOutputObject(((iqlremote)client).setPollingInterval_1((Integer)com.getInputObject()));
                break;
            case 5:
                com.setOutputObject(((iqlremote)client).getHostInfo_1());
                break;
            case 6:
                com.setOutputObject(((iqlremote)client).getAdapters_1((Integer)com.getInputObject()));
                break;
            case 35:
                com.setOutputObject(((iqlremote)client).getAdaptersV2_1((Integer)com.getInputObject()));
                break;
	    case 7:
		com.setOutputObject(((iqlremote)client).getStatData_1((StatisticsRequest)com.getInputObject()));
                break;
            // Request 8 sets no output, so the Com keeps whatever output it had before.
            case 8:
                ((iqlremote)client).resetStatData_1((StatisticsRequest)com.getInputObject());
                break;
            case 33:
                com.setOutputObject(((iqlremote)client).getStatDataExtended_1((StatisticsRequest)com.getInputObject()));
                break;
            case 9:
                com.setOutputObject(((iqlremote)client).saveConfiguration_1((SetAdapterRequest)com.getInputObject()));
                break;
            case 34:
                com.setOutputObject(((iqlremote)client).resetHBA_1((Integer)com.getInputObject()));
                break;
            case 10:
                com.setOutputObject(((iqlremote)client).GetHBAParameters_1((HBAParametersRequest)com.getInputObject()));
                break;
            case 11:
                com.setOutputObject(((iqlremote)client).SetHBAParameters_1((SetHBAParametersRequest)com.getInputObject()));
                break;
            case 12:
                com.setOutputObject(((iqlremote)client).GetTargetParameters_1((TargetParametersRequest)com.getInputObject()));
                break;
            case 13:
                com.setOutputObject(((iqlremote)client).getLinkStatus_1((Integer)com.getInputObject()));
                break;
            case 14:
                com.setOutputObject(((iqlremote)client).SetTargetData_1((SetDeviceEntry)com.getInputObject()));
                break;
            case 15:
                com.setOutputObject(((iqlremote)client).GetCHAPTable_1((Integer)com.getInputObject()));
                break;
            case 17:
                com.setOutputObject(((iqlremote)client).SetCHAPTable_1((SetCHAP)com.getInputObject()));
                break;
            case 16:
                com.setOutputObject(((iqlremote)client).GetCrashRecord_1((Integer)com.getInputObject()));
                break;
            case 22:
                com.setOutputObject(((iqlremote)client).ResetAdapter_1((ResetAdapterRequest)com.getInputObject()));
                break;
            case 39:
                com.setOutputObject(((iqlremote)client).getGenSecurityStatData_1((SecurityStatsRequest)com.getInputObject()));
                break;
            case 40:
                com.setOutputObject(((iqlremote)client).getIPsecSecurityStatData_1((SecurityStatsRequest)com.getInputObject()));
                break;
            case 41:
                com.setOutputObject(((iqlremote)client).getIKESecurityStatData_1((SecurityStatsRequest)com.getInputObject()));
                break;
	    case 42:
		com.setOutputObject(((iqlremote)client).flushSecurityAssociations_1((FlushSecurityAssociationsRequest)com.getInputObject()));
		break;
            case 23:
                com.setOutputObject(((iqlremote)client).refreshConfiguration_1((RefreshConfigurationParams)com.getInputObject()));
                break;
            case 21:
                com.setOutputObject(((iqlremote)client).DiagnosticsPing_1((DiagnosticsParameter)com.getInputObject()));
                break;
            case 28:
                com.setOutputObject(((iqlremote)client).DiagnosticsLoopBack_1((DiagnosticsParameter)com.getInputObject()));
                break;
            case 29:
                com.setOutputObject(((iqlremote)client).DiagnosticsRWBuffer_1((DiagnosticsParameter)com.getInputObject()));
                break;
            case 19:
                com.setOutputObject(((iqlremote)client).GetSequenceNumbers_1((Integer)com.getInputObject()));
                break;
            case 32:
                com.setOutputObject(((iqlremote)client).getDriverVersion_1((DriverVersionRequest)com.getInputObject()));
                break;
            case 27:
                com.setOutputObject(((iqlremote)client).getBIOSData_1((Integer)com.getInputObject()));
                break;
            case 30:
                com.setOutputObject(((iqlremote)client).setBIOSData_1((SetBIOS)com.getInputObject()));
                break;
            case 20:
                com.setOutputObject(((iqlremote)client).setPassword_1((SecurityUpdate)com.getInputObject()));
                break;
            case 25:
                com.setOutputObject(((iqlremote)client).VerifyPassword_1((SecurityVerify)com.getInputObject()));
                break;
            case 24:
                com.setOutputObject(((iqlremote)client).GetLogData_1((LogDataRequest)com.getInputObject()));
                break;
            case 31:
                com.setOutputObject(((iqlremote)client).getVPDInfo_1((Integer)com.getInputObject()));
                break;
            case 26:
                com.setOutputObject(((iqlremote)client).updateDriver_1((DriverUpdateRequest)com.getInputObject()));
                break;
            case 18:
                com.setOutputObject(((iqlremote)client).UpdateFWImage_1((File)com.getInputObject()));
                break;
            case 38:
                com.setOutputObject(((iqlremote)client).saveChunkedFile_1((ChunkedFile)com.getInputObject()));
                break;
            case 36:
                com.setOutputObject(((iqlremote)client).getSecurityPolicies_1((Integer)com.getInputObject()));
                break;
            case 37:
                com.setOutputObject(((iqlremote)client).setSecurityPolicies_1((SetSecurityPolicyRequest)com.getInputObject()));
                break;
            case 44:
                com.setOutputObject(((iqlremote)client).RestoreDefaults_1((RestoreDefaultRequest)com.getInputObject()));
                break;
            case 43:
                com.setOutputObject(((iqlremote)client).getAdaptersV4_1((Integer)com.getInputObject()));
                break;
            case 46:
                com.setOutputObject(((iqlremote)client).getAdaptersV3_1((Integer)com.getInputObject()));
                break;
            case 47:
                com.setOutputObject(((iqlremote)client).GetHBAParametersV3_1((HBAParametersRequest)com.getInputObject()));
                break;
            case 48:
                com.setOutputObject(((iqlremote)client).GetTargetParametersV3_1((TargetParametersRequest)com.getInputObject()));
                break;
            case 49:
                com.setOutputObject(((iqlremote)client).getAgentConfig_1());
                break;
            case 50:
                com.setOutputObject(((iqlremote)client).updateAgentConfig_1((AgentUpdateConfigRequest)com.getInputObject()));
                break;
            case 53:
                com.setOutputObject(((iqlremote)client).getFWDump_1((FWDumpRequest)com.getInputObject()));
                break;
            case 55:
                com.setOutputObject(((iqlremote)client).SetTargetDataV3_1((SetDeviceEntryV3)com.getInputObject()));
                break;
            case 57:
                com.setOutputObject(((iqlremote)client).saveConfigurationV3_1((SetAdapterRequestV3)com.getInputObject()));
                break;
            case 58:
                com.setOutputObject(((iqlremote)client).getStatDataExtendedV3_1((StatisticsRequest)com.getInputObject()));
                break;
            case 60:
                com.setOutputObject(((iqlremote)client).InteractiveSendTarget_1((SetDeviceEntryV3)com.getInputObject()));
                break;
            case 61:
                com.setOutputObject(((iqlremote)client).getSourceAddressList_1((Integer)com.getInputObject()));
                break;
            default:
                Trace.warn("Invalid (JAVA) RPC request!");
                break;
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out ixRPCThread.issueRequest");
    }

    /**
     * Hands the Com and lTimeout to the queue's insertAndWait and returns what it gives back. An
     * interrupt returns the same Com marked ERROR_INTERRUPTED instead of throwing.
     */
    public Com postRequestAndWait(Com com, long lTimeout)
    {
        Com retCom = null;

        Trace.traceAt(Trace.LEVEL_LOW, "In ixRPCThread.postRequestAndWait");
        try
        {
            retCom = m_ComQueue.insertAndWait(this, com, lTimeout);
        }
        catch (InterruptedException ex)
        {
            Trace.warn("Com " + com.getRequest() + "got interrupted during processing.");
            
            // Give back the failed request
            retCom = com;
            retCom.setErrorCode(Com.ERROR_INTERRUPTED);
        }

        Trace.traceAt(Trace.LEVEL_LOW, "Out ixRPCThread.postRequestAndWait Returns:  " + retCom + ".");
        return retCom;
    }

    /**
     * The work flag is raised even if the insert reports failure; the worker clears it again when
     * it finds the queue empty.
     */
    public boolean postRequest(Com com)
    {
        boolean bInserted = false;

        Trace.traceAt(Trace.LEVEL_LOW, "In ixRPCThread.postRequest");

        bInserted = m_ComQueue.insert(com);
        setWork(true);

        Trace.traceAt(Trace.LEVEL_LOW, "Out ixRPCThread.postRequest Returns:  " + bInserted + ".");
        return bInserted;
    }

    public boolean removeAllTypeRequest(Com com)
    {
        boolean bRemoved = false;

        Trace.traceAt(Trace.LEVEL_LOW, "In ixRPCThread.removeAllTypeRequest");

        bRemoved = m_ComQueue.removeAllOfType(com);

        Trace.traceAt(Trace.LEVEL_LOW, "Out ixRPCThread.removeAllTypeRequest Returns:  " + bRemoved + ".");
        return bRemoved;
    }

    public boolean removeRequest(Com com)
    {
        boolean bRemoved = false;

        Trace.traceAt(Trace.LEVEL_LOW, "In ixRPCThread.removeRequest");

        bRemoved = m_ComQueue.remove(com);

        Trace.traceAt(Trace.LEVEL_LOW, "Out ixRPCThread.removeRequest Returns:  " + bRemoved + ".");
        return bRemoved;
    }

    public void removeAllRequests()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In ixRPCThread.removeAllRequests");

        m_ComQueue.clear();

        Trace.traceAt(Trace.LEVEL_LOW, "Out ixRPCThread.removeAllRequests");
    }

    /**
     * Creates a new worker thread on each call. A freshly built thread is not alive yet, so the
     * run flag is set and the thread is started. The run flag has to be true first, or run()'s
     * connect and loop would exit at once. The call reads m_Host, so it cannot follow stop(),
     * which clears it.
     */
    public synchronized void start()
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In ixRPCThread.start");

        m_WorkerThread = new Thread(this);
	m_WorkerThread.setName("RPCWorkerThread_" + m_Host.getHost().getHostName());
        if (!m_WorkerThread.isAlive())
        {
            m_bShouldRun = true;
            Trace.traceAt(Trace.LEVEL_LOW, "Starting Message Queue Processing Thread.");

            m_WorkerThread.start();
        }

        Trace.traceAt(Trace.LEVEL_LOW, "Out ixRPCThread.start.");
    }

    /**
     * Only sets the flag; the new connection is made in run() after the next queued Com, not here.
     */
    public synchronized void reconnect()
    {
        m_bShouldConnect = true;
    }

    /**
     * Queues deregistration (request 2) unless the agent is already known to be down, and waits
     * for it to be handled. It then stops the worker and waits up to two minutes for it to end.
     */
    public synchronized void stop()
    {
	Trace.traceAt(Trace.LEVEL_MEM, "In ixRPCThread.stop");

        if (!m_agentShutDownAlready)
        {
            // Reset before queuing, so a flag left over from an earlier request 2 does not end the
            // wait early.
            m_bDeregistered = false;
            postRequest(new Com(this, 2, 2, m_RegEntry, 0));
            long deregEnd = System.currentTimeMillis() + 120000;
            // Waiting releases this object's monitor. The loop also ends if the worker has died,
            // since nothing would then answer, or after two minutes.
            while (!m_bDeregistered && m_WorkerThread != null && m_WorkerThread.isAlive() && System.currentTimeMillis() < deregEnd)
            {
                try
                {
                    wait(500);
                }
                catch (InterruptedException ex)
                {
                    break;
                }
            }
        }

        // The work flag is raised before and after the run flag is cleared, so a worker waiting at
        // the top of its loop wakes and then sees m_bShouldRun false; it then fails any Coms still
        // queued.
        setWork(true);
        m_bShouldRun = false;
        setWork(true);

	long start = System.currentTimeMillis();
	long end = start + (120000); //2 minutes

	// Waits in 500 ms steps for the worker to finish failing the queue and give up after two
	// minutes; an interrupt is logged and the wait goes on.
	while (m_WorkerThread == null || m_WorkerThread.isAlive())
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
            catch (InterruptedException ex)
            {
                Trace.warn("Interrupted the Stopping of the Message Queue!");
            }
        }

	// Cleared after the worker has stopped. From here isClientAvailable returns false, and start()
	// can no longer be used because it reads m_Host.
	m_Client = null;
	
	m_Host = null;

	Trace.traceAt(Trace.LEVEL_MEM, "Out ixRPCThread.stop.");
	return;
    }

    /**
     * Handles replies to the Coms this object posts: request 1 from connect() and request 2 from
     * stop(). Any reply to request 2 sets m_bDeregistered first, even a failed one, so stop() does
     * not keep waiting after a deregistration that errored. Replies with an error code or no
     * output are only logged.
     */
    public void response(Com com)
    {
        if (com.getRequest() == 2)
        {
            m_bDeregistered = true;
        }
        if (com.getErrorCode() != 0 || com.getOutputObject() == null)
        {
            if (com.getErrorCode() != 0)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }
        else
        {
            switch(com.getRequest())
            {
                case 1:
                    PStatus returnStatus = (PStatus)com.getOutputObject();
                    if (returnStatus.value != null)
                    {
                        if (iComUtil.isGoodStatus(returnStatus.value))
                        {
                            Trace.traceAt(Trace.LEVEL_LOW, "Registered with Agent.");
                        }
                        else
                        {
                            // Status -5 is the answer the message below reports as diagnostics
                            // mode. The connection is dropped from the registry by address and the
                            // user is told on the Swing thread; other bad statuses are only
                            // logged.
                            if (returnStatus.value.iStatus == -5)
                            {
                                m_Connections.removeConnectedByAddress(m_InetAddress);
                                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                                    IscsiTreeControl.instance().getMainWindow(),
                                    "Unable to Connect to Host:  " +
                                    m_InetAddress.toString() +
                                    ".\n" +
                                    "The Host is currently in diagnostics mode, try again later.",
                                    "Connection Information",
                                    JOptionPane.INFORMATION_MESSAGE);

                                Trace.warn("The agent is currently in diagnostics mode, can't connect at this time.");
                            }
                            else
                            {
                                Trace.warn("Com request " + com.getRequest() + " Failed.");
                            }
                        }
                    }
                    else
                    {
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    }
                    break;
                case 2:
                    returnStatus = (PStatus)com.getOutputObject();
                    if (returnStatus.value != null)
                    {
                        if (iComUtil.isGoodStatus(returnStatus.value))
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
                    break;
                default:
                    Trace.warn("Got Unhandled COM response!");
                    break;
            }
        }
    }


    // Event log entries are not recorded.
    private void createEntry(int iTarget, String message)
    {
    }

    /**
     * Only drops references when the object is collected; it neither stops the worker nor
     * deregisters, which is left to stop().
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "In ixRPCThread.finalize");

        m_RegEntry = null;
        m_Connections = null;
        m_Client = null;
        m_InetAddress = null;
        m_Host = null;

        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "Out ixRPCThread.finalize");
    }

    /**
     * True while m_Client is set; connect() clears it at the start of each reconnect, and stop()
     * clears it for good.
     */
    public boolean isClientAvailable()
    {
        boolean isAvailable = true;

        if ( m_Client == null )
        {
            isAvailable = false;
        }

        return isAvailable;
    }

    /**
     * Set when the agent is known to be down; stop() then skips request 2 and its wait of up to
     * two minutes.
     */
    public void setAgentShutDownAlready(boolean agentShutDownAlready)
    {
        m_agentShutDownAlready = agentShutDownAlready;
    }
}
