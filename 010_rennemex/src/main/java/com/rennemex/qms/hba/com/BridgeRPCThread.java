/*
 * Runs one worker thread that sends queued Com requests to a bridge over a TCP RPC client and
 * hands each result back to the Com. Callers add work through postRequest or postRequestAndWait,
 * and run pulls Coms from the inherited queue, delays those dated in the future, and sends each
 * through issueRequest, which maps the request number to one RPC procedure. Failed calls are put
 * back at the head of the queue while their retry count lasts, and the shared client is rebuilt
 * after any failure. The worker, stop, reconnect and setClientTimeout share m_Client and the flags
 * m_bShouldRun, m_bWork and m_bShouldConnect. start must run before queued work is sent, and stop
 * ends the loop and fails whatever is left in the queue.
 */
package com.rennemex.qms.hba.com;

import JRPC.RPCError;
import JRPC.XDRvoid;
import JRPC.clnt_create;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionManager;
import com.rennemex.qms.bridge.rpc.QAPI_BEACON_CONTROL;
import com.rennemex.qms.bridge.rpc.QAPI_BRIDGE_ADVANCED_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_BRIDGE_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_CLEAR_LOG_DATA;
import com.rennemex.qms.bridge.rpc.QAPI_CLIENT_STORAGE_DATA;
import com.rennemex.qms.bridge.rpc.QAPI_DIAG_PARAMETERS;
import com.rennemex.qms.bridge.rpc.QAPI_EXECUTE_DIAG_CMD;
import com.rennemex.qms.bridge.rpc.QAPI_FACTORY_DEFAULTS;
import com.rennemex.qms.bridge.rpc.QAPI_FC_ADVANCED_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_FC_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_FLASH_DATA;
import com.rennemex.qms.bridge.rpc.QAPI_GET_LOG_DATA;
import com.rennemex.qms.bridge.rpc.QAPI_ISCSI_ADVANCED_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_ISCSI_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_ISNS_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_INITIATORS;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_PRESENTED_TARGETS;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_TARGETS;
import com.rennemex.qms.bridge.rpc.QAPI_LUN_MASK;
import com.rennemex.qms.bridge.rpc.QAPI_MANAGEMENT_INTERFACE_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_NTP_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_CONFIG;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.QAPI_TARGET_MAP_PARAMS;
import com.rennemex.qms.bridge.rpc.qbrpc;
import com.rennemex.util.EventManager;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Date;

/**
 * Extends ComThread, which supplies the queue, the worker thread and the run, work and connect
 * flags used here, and serves one bridge address with one shared RPC client.
 */
public class BridgeRPCThread extends ComThread
{
    /**
     * Number of failed client constructions that connect() and connect(client) each allow before
     * giving up.
     */
    public static final int MAX_CONNECT_RETRY        = 3;

    /**
     * Pause in milliseconds after each pass of run that finds work, so the loop does not spin
     * while dated Coms wait in the queue.
     */
    private static final int MAX_SLEEP_TIME          = 50;
    /**
     * Number of idle passes after which run checks the queue even though no work was flagged.
     */
    private static final int MAX_SKIP_COUNT          = 10;
    private static final int MAX_SLEEP_NO_WORK_TIME  = 3000;

    /**
     * Shared client for queued requests, set only by connect() and cleared by stop and finalize,
     * and read by run, setClientTimeout and the end-of-run error coding.
     */
    private clnt_create m_Client     = null;
    /**
     * Host the RPC clients connect to; while it is null neither connect loop tries at all.
     */
    private InetAddress m_InetAddress = null;
    private int         m_iRPCProgram = 0;
    
    BridgeConnectionManager m_Connections = null;
    
    Bridge m_Bridge = null;

    /**
     * Leaves the address null, so connect() makes no attempt: a worker started from this object
     * stops at once and fails any queued Coms with code 500.
     */
    public BridgeRPCThread( int iRPCProgram )
    {
        super();
        
        m_Connections = BridgeConnectionManager.instance();
        
        Trace.traceAt( Trace.LEVEL_MEM, "in BridgeRPCThread" );
        m_iRPCProgram = iRPCProgram;
        Trace.traceAt( Trace.LEVEL_MEM, "out BridgeRPCThread created" );
    }

    /**
     * Keeps the bridge and the address the clients will connect to.
     */
    public BridgeRPCThread( Bridge bridge, InetAddress address, int iRPCProgram ) 
    {
        super();
        
        m_Connections = BridgeConnectionManager.instance();
        
        Trace.traceAt( Trace.LEVEL_MEM, "in BridgeRPCThread" );
        m_Bridge      = bridge;
        m_InetAddress = address;
        m_iRPCProgram = iRPCProgram;
        Trace.traceAt( Trace.LEVEL_MEM, "out RPCThread created" );
    }
    
    /**
     * Runs a single Com outside the queue on a new thread with its own client, so it neither waits
     * behind queued work nor reuses or replaces m_Client. The result reaches an asynchronous Com
     * through response, whether it worked or not.
     */
    public void backdoorRequest( final Com com )
    {
        Runnable backdoorTask = new Runnable()
        {
            public void run()
            {
                // Passed as null so connect(client) always builds a fresh client for this one
                // request.
                clnt_create client = null;
                
                try
                {
                    // connect(client) also checks m_bShouldRun, so a request made while the worker
                    // is stopped gets no client and ends with code 501.
                    clnt_create backdoorClient = connect( client );
                    
                    if(backdoorClient != null) {
                        issueRequest( backdoorClient, com );
                        
                        // Only asynchronous Coms are answered here; a synchronous Com just carries
                        // its output or error code back to whoever holds it.
                        if( com.getSync() == false )
                        {
                            com.getDestObject().response( com );
                        }
                    } else {
                        // Thrown so the missing client takes the same path as an RPC failure below
                        // and sets code 501.
                        throw new Exception("Unable to create backdoor client.");
                    }
                }
                catch( Exception ex )
                {
                    Trace.warn("Unable to issue backdoor request.  Exception:  " + ex.toString() + "." );
                    // Any failure, including a failed connection, is reported as 501; backdoor
                    // requests are never retried.
                    com.setErrorCode( 501 );
                    if( com.getSync() == false )
                    {
                        com.getDestObject().response( com );
                    }
                }
            }
        };
        
        // The thread and its client are not kept anywhere, so each backdoor request opens its own
        // connection.
        Thread backDoorThread = new Thread( backdoorTask );
        
        backDoorThread.start();
    }
    
    /**
     * Changes only the shared client; backdoor clients keep the fixed 60 second timeout, and the
     * next connect() puts m_Client back to 60 seconds too.
     */
    public void setClientTimeout( int iTimeout )
    {
        Trace.traceAt(Trace.LEVEL_LOW, "In BridgeRPCThread.setClientTimeout");
        
        if( m_Client != null )
        {
            // Skipped while no client exists, so a timeout set before the first successful connect
            // is not kept.
            m_Client.SetTimeout( iTimeout );
        }
        
        Trace.traceAt(Trace.LEVEL_LOW, "Out BridgeRPCThread.setClientTimeout");
    }
    
    /**
     * Builds a client for one-off use and returns it without touching m_Client or the run flag,
     * which is what lets backdoorRequest fail alone. It returns null after three failed attempts,
     * with no address, or when the worker is not running.
     */
    private clnt_create connect( clnt_create client )
    {
        int iRetries = 0;
        Com com = null;

        // Retries stop at the first successful client, when the thread is told to stop, after
        // MAX_CONNECT_RETRY failures, or at once when there is no address.
        while ( ( client    == null ) &&
                ( m_InetAddress != null ) &&
                ( true      == m_bShouldRun ) &&
                ( iRetries  < MAX_CONNECT_RETRY ) )
        {
            Trace.warn( "Trying to Connect to Host IP:  " + m_InetAddress + "." );

            // Get Here if the IP Address is not NULL and RPC Client is NULL
            if ( ( m_InetAddress != null ) &&
                 ( client       == null ) )
            {
                try
                {
                  // Only a thrown exception counts as a retry, so with a valid address the loop
                  // ends either with a client or after three exceptions.
                  client = new qbrpc( m_InetAddress, "tcp");
                }
                catch ( Exception ex )
                {
                    Trace.warn( "Can't create RPC Client!  Exception:  " + ex.toString() + "." );
                    client    = null;
                    iRetries++;
                    ex.printStackTrace();
                }
            }
        }

        // Check to see that a client was able to be obtained
        if( null == client ) // If the client is null, the RPC connection failed
        {
            Trace.warn("Unable to create client.");
            return( null ); // the caller's client is returned, so the worker thread is not shut down
        }
        else
        {
            // The timeout is set only on a new client, in milliseconds: 60000 is one minute.
            client.SetTimeout( 60000 ); // Calls time out after a minute
        }
        
        return( client );
    }
    
    /**
     * Synchronized so stop and reconnect cannot run while m_Client is being replaced; stop's wait
     * gives up the lock, so this can still finish during a stop.
     */
    private synchronized void connect()
    {
        int iRetries = 0;
        Com com = null;

        // Drops any old client first, so a failed reconnect leaves m_Client null and the end of
        // run reports code 500 rather than 504.
        m_Client =  null;
        
        while ( ( m_Client  == null ) &&
                ( m_InetAddress != null ) &&
                ( true      == m_bShouldRun ) &&
                ( iRetries  < MAX_CONNECT_RETRY ) )
        {
            Trace.warn( "Trying to Connect to Bridge IP:  " + m_InetAddress + "." );

            // Get Here if the IP Address is not NULL and RPC Client is NULL
            if ( ( m_InetAddress != null ) &&
                 ( m_Client == null ) )
            {
                try
                {
                  // Each attempt constructs a new qbrpc, which is the type issueRequest casts to
                  // in every case except 0.
                  m_Client = new qbrpc( m_InetAddress, "tcp");
                }
                catch ( Exception ex )
                {
                    Trace.warn( "Can't create RPC Client!  Exception:  " + ex.toString() + "." );
                    m_Client = null;
                    iRetries++;
                    ex.printStackTrace();
                }
            }
        }

        // Check to see that a client was able to be obtained
        if( null == m_Client ) // If the client is null, the RPC connection failed
        {
            // With no client the worker gives up entirely: clearing the run flag ends the run
            // loop, and flagging work makes sure a waiting worker sees that. For example, three
            // failed attempts after a socket error stop the thread and fail every queued Com.
            m_bShouldRun = false;
            setWork( true );
        }
        else
        {
            m_Client.SetTimeout( 60000 ); // Calls time out after a minute
        }
    }

    /**
     * Loop of the worker thread: it connects, then until m_bShouldRun is cleared it alternates
     * between waiting for work and handling one Com per pass. After the loop it empties the queue
     * with error codes.
     */
    public void run()
    {
        Com         com         = null;
        int         iSize       = 0;
        // Counts consecutive passes that found no work; reset whenever a pass does work.
        int         iSkipCount  = 0;
        
        Trace.traceAt( Trace.LEVEL_LOW, "In RPCThread.run" );

        // Attempt to make an initial connection on startup
        this.connect();
        
        // Also ends right after the first connect() when no client could be built, because
        // connect() clears the flag.
        while( m_bShouldRun )
        {
            if ( !m_bWork )
            {
                // If there is currently no work then wait to be woken up,
                // but every MAX_SKIP_COUNT passes check the queue anyway.
                iSkipCount++;

                // On the tenth idle pass the work flag is forced on, so the queue is checked even
                // if a wake-up was missed.
                if ( iSkipCount >= MAX_SKIP_COUNT )
                {
                    iSkipCount = 0;
                    m_bWork    = true;
                }
                else
                {
                    try
                    {
                        // Waiting on m_WorkerThread's monitor, with m_bWork read again inside the
                        // lock, so work flagged between the outer check and the wait is not slept
                        // through.
                        synchronized ( m_WorkerThread )
                        {
                            // Waits with no timeout, so only a wake-up on this monitor moves the
                            // loop on.
                            if ( !m_bWork )
                                m_WorkerThread.wait();
                        }
                    }
                    catch ( Exception e )
                    {
                    }
                }
                // Idle passes go straight back to the loop test and skip the sleep at the bottom.
                continue;
            }
            else
            {
                iSkipCount = 0;

                // We have work to do so lets get a count of the number of 
                // commands in our queue.
                iSize = m_ComQueue.getCount();

                // Exactly one Com is taken per pass; the rest wait for the next passes, each of
                // which ends with the 50 ms sleep.
                if ( iSize > 0 )
                {
                    // Non-null here because the count just read was above zero and only this
                    // thread takes Coms off the queue in the shown code.
                    com = m_ComQueue.getCom();

                    // A Com with a future date goes to the back of the queue. Once its date has
                    // passed, it reaches issueRequest like a Com without a date.
                    if ( null != com.getDate() && new Date().before( com.getDate() ) )
                    {
                        // Put at the tail, so undated Coms behind it are served first and a queue
                        // holding only future-dated Coms is reread every 50 ms until a date
                        // passes.
                        m_ComQueue.insertLast( com );
                        iSize--;
                    }
                    else
                    {
                        try
                        {
                            // After a failed reconnect m_Client is null; throwing sends the Com
                            // through the general catch so it uses its retries like any failed
                            // call.
                            if(m_Client == null) {
                                throw new Exception("Client connection not present!");
                            }
                            
                            // Blocks this thread until the RPC returns or the client's one minute
                            // timeout ends, so a slow bridge delays every Com queued behind it.
                            this.issueRequest( m_Client, com );

                            // A synchronous Com gets its result from postRequestAndWait through
                            // insertAndWait instead of through response.
                            if ( false == com.getSync() )
                            {
                                com.getDestObject().response( com );
                            }
                        }
                        catch ( SocketException ex )
                        {
                            // TCP failure, try to reconnect for future messages.
                            m_bShouldConnect = true;
                        
                            Trace.warn( "RPC request " + com.getRequest() +
                                        " failed.  " + 
                                        "Exception:  " + ex.toString() + "." );
                            ex.printStackTrace();
                            
                            // Retry count is the number of extra attempts: a Com with count 2 is
                            // sent up to three times, and each retry is put at the head so it goes
                            // next, after the reconnect below.
                            int iRetryCount = com.getRetryCount();
                            
                            // Once the count is zero the Com fails for good with 501, and the
                            // count is never raised again here.
                            if( iRetryCount > 0 ) 
                            {
                                Trace.warn( "Retrying Message: " + com.toString() + "." );
                                iRetryCount--;
                                com.setRetryCount( iRetryCount );
                                // Going to the head keeps retries ahead of newer Coms, so the
                                // order of requests to one bridge is kept.
                                m_ComQueue.insertFirst( com );
                            }
                            else 
                            {
                                ex.printStackTrace();
                                // 501 marks a send that failed after its retries ran out, for
                                // socket, I/O and any other exception alike.
                                com.setErrorCode( 501 );
                            
                                if ( false == com.getSync() )
                                {
                                    com.getDestObject().response( com );
                                }
                            }
                        }
                        catch ( IOException ex )
                        {
                            // TCP failure, try to reconnect for future messages.
                            m_bShouldConnect = true;
                        
                            Trace.warn( "RPC request " + com.getRequest() +
                                        " failed.  " + 
                                        "Exception:  " + ex.toString() + "." );
                            ex.printStackTrace();
                            
                            int iRetryCount = com.getRetryCount();
                            
                            if( iRetryCount > 0 ) 
                            {
                                Trace.warn( "Retrying Message: " + com.toString() + "." );
                                iRetryCount--;
                                com.setRetryCount( iRetryCount );
                                m_ComQueue.insertFirst( com );
                            }
                            else 
                            {
                                ex.printStackTrace();
                                com.setErrorCode( 501 );
                            
                                if ( false == com.getSync() )
                                {
                                    com.getDestObject().response( com );
                                }
                            }
                        }
                        catch ( Exception ex )
                        {
                            // Catches RPCError, ClassCastException from a wrong input type, and
                            // the missing-client exception; all are handled like the I/O errors
                            // above.
                            m_bShouldConnect = true;
                            
                            Trace.warn( "RPC request " + com.getRequest() +
                                        " failed.  " + 
                                        "Exception:  " + ex.toString() + "." );
                            ex.printStackTrace();
                            int iRetryCount = com.getRetryCount();
                            
                            if( iRetryCount > 0 ) 
                            {
                                Trace.warn( "Retrying Message: " + com.toString() + "." );
                                iRetryCount--;
                                com.setRetryCount( iRetryCount );
                                m_ComQueue.insertFirst( com );
                            }
                            else 
                            {
                                ex.printStackTrace();
                                com.setErrorCode( 501 );
                            
                                if ( false == com.getSync() )
                                {
                                    com.getDestObject().response( com );
                                }
                            }
                        }
                    }
                    // Checked only after a Com was taken from the queue, so a reconnect requested
                    // by reconnect() waits until the next Com is handled.
                    if(m_bShouldConnect) {
                        this.connect();
                        m_bShouldConnect = false;
                    }
                }
                else if ( 0 == iSize )
                {
                    // If we got to a count of zero (0) then there is no work
                    // to do.  So mark it as such, unless a Com came in since the count.
                
                    setWork( false );
                    // Reads the count again after clearing the flag, so a Com inserted between the
                    // two steps still gets handled instead of waiting for a wake-up.
                    if ( m_ComQueue.getCount() > 0 )
                        setWork( true );
                }
            }

            // Sleep a little.
            try
            {
                // Pause that follows each pass with work; idle passes skip it through continue.
                Thread.sleep( MAX_SLEEP_TIME );
            }
            catch ( Exception e )
            {
                // An interrupted sleep ends the loop just like a stop, and the queue is then
                // emptied below.
                break;
            }
        }
        
        // Count read once, so the loop below handles only the Coms present now; the null check
        // covers a smaller queue than counted.
        iSize = m_ComQueue.getCount();
        
        if( iSize > 0 ) 
        {
            // The message queue is being stopped with messages enqueued.  Notify the 
            // consumers of the failure.
         
            Trace.warn("Failing Outstanding Com requests!");
            
            // Each leftover Com gets 504 if a client still exists and 500 if none could be made,
            // so callers can tell a silent bridge from one that could not be reached.
            for ( int i = 0; i < iSize; i++ )
            {
                com = m_ComQueue.getCom();
                if( com != null ) {
                    // Fail all messages with communication error
                    
                    if( m_Client != null ) {
                        // No response from Bridge
                        com.setErrorCode( 504 );
                    } else {
                        // Unable to connect to Bridge!
                        com.setErrorCode( 500 );
                    }
                    
                    // Only asynchronous Coms are answered here; a synchronous one reaches its
                    // waiting caller through the queue.
                    if ( false == com.getSync() )
                    {
                        com.getDestObject().response( com );
                    }
                }
            }
        }
        Trace.warn( "Stopping RPC Message Processing" );

        Trace.traceAt( Trace.LEVEL_LOW, "Out RPCThread.run" );
    }

    /**
     * Sends one Com on the given client and stores the reply with setOutputObject; RPC and I/O
     * failures are thrown to the caller, which chooses between retry and error code.
     */
    private void issueRequest( clnt_create client, Com com ) 
    throws RPCError, IOException
    {
        Trace.traceAt( Trace.LEVEL_LOW, "In RPCThread.issueRequest" );

        Date startDate = new Date();
        Date endDate = null;
        
        // Each request number selects one qbrpc procedure and the input type it casts to; a Com
        // whose input object has another type throws ClassCastException, which run treats as a
        // failed call.
        switch(com.getRequest()) {
        // Request 0 calls procedure 0 with void argument and result, the null procedure in ONC
        // RPC, which checks that the server answers without changing anything.
        case 0:
        {
            XDRvoid arg_ref = new XDRvoid();
            XDRvoid retval = new XDRvoid();
            com.setOutputObject(retval);
            // Goes through the generic client from GetClient rather than a qbrpc method, so this
            // case works with any clnt_create.
            client.GetClient().Call(0, arg_ref, retval);
            break;
        }
        case 1:
        {
            // Every other case casts the client to qbrpc, which holds for any client built by
            // either connect method.
            com.setOutputObject( ((qbrpc)client).qapiGetBridgeBasicInfo_1() );
            break;
        }
        case 2:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetBridgeBasicInfo_1( (QAPI_BRIDGE_INFO)com.getInputObject() ) );
            break;
        }
        case 3:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetBridgeAdvancedInfo_1() );
            break;
        }
        case 4:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetBridgeAdvancedInfo_1( (QAPI_BRIDGE_ADVANCED_INFO)com.getInputObject() ) );
            break;
        }
        case 5:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetPassword_1( (QAPI_SECURITY_UPDATE)com.getInputObject() ) );
            break;
        }
        case 6:
        {
            com.setOutputObject( ((qbrpc)client).qapiConfigureSecurity_1( (QAPI_SECURITY_CONFIG)com.getInputObject() ) );
            break;
        }
        case 7:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetMgmIntfcParams_1() );
            break;
        }
        case 8:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetMgmIntfcParams_1( (QAPI_MANAGEMENT_INTERFACE_PARAMS)com.getInputObject() ) );
            break;
        }
        case 9:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetIscsiInterfaceParameters_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 10:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetIscsiInterfaceParams_1( (QAPI_ISCSI_PARAMS)com.getInputObject() ) );
            break;
        }
        case 11:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetIscsiIntfcAdvParams_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 12:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetIscsiIntfcAdvParams_1( (QAPI_ISCSI_ADVANCED_PARAMS)com.getInputObject() ) );
            break;
        }
        case 13:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetIsnsParams_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 14:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetIsnsParams_1( (QAPI_ISNS_PARAMS)com.getInputObject() ) );
            break;
        }
        case 15:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetFcInterfaceParams_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 16:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetFcInterfaceParams_1( (QAPI_FC_PARAMS)com.getInputObject() ) );
            break;
        }
        case 17:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetFcIntfcAdvParams_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 18:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetFcIntfcAdvParams_1( (QAPI_FC_ADVANCED_PARAMS)com.getInputObject() ) );
            break;
        }
        case 20:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetLog_1( (QAPI_GET_LOG_DATA)com.getInputObject() ) );
            break;
        }
        case 21:
        {
            com.setOutputObject( ((qbrpc)client).qapiClearLog_1( (QAPI_CLEAR_LOG_DATA)com.getInputObject() ) );
            break;
        }
        case 22:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetFwImage_1( (QAPI_FLASH_DATA)com.getInputObject() ) );
            break;
        }
        case 23:
        {
            com.setOutputObject( ((qbrpc)client).qapiWriteFwImage_1( (QAPI_FLASH_DATA)com.getInputObject() ) );
            break;
        }
        case 24:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetStatistics_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 25:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetInitiatorList_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 27:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetTargetList_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 28:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetLunList_1( (QAPI_LIST_OF_TARGETS)com.getInputObject() ) );
            break;
        }
        case 29:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetPresentedTargetList_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 30:
        {
            com.setOutputObject( ((qbrpc)client).qapiMapTargetDevice_1( (QAPI_TARGET_MAP_PARAMS)com.getInputObject() ) );
            break;
        }
        case 31:
        {
            com.setOutputObject( ((qbrpc)client).qapiUnMapTarget_1( (QAPI_TARGET_MAP_PARAMS)com.getInputObject() ) );
            break;
        }
        case 32:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetLunMask_1( (QAPI_LUN_MASK)com.getInputObject() ) );
            break;
        }
        case 33:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetLunMask_1( (QAPI_LUN_MASK)com.getInputObject() ) );
            break;
        }
        case 34:
        {
            com.setOutputObject( ((qbrpc)client).qapiBeaconRequest_1( (QAPI_BEACON_CONTROL)com.getInputObject() ) );
            break;
        }
        case 35:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetDiagParams_1( (QAPI_DIAG_PARAMETERS)com.getInputObject() ) );
            break;
        }
        case 36:
        {
            com.setOutputObject( ((qbrpc)client).qapiExecuteDiagCmd_1( (QAPI_EXECUTE_DIAG_CMD)com.getInputObject() ) );
            break;
        }
        case 37:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetDiagStatus_1() );
            break;
        }
        case 38:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetDiagLogs_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 39:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetBridgeStatus_1( (Integer)com.getInputObject() ) );
            break;
        }
        case 40:
        {
            com.setOutputObject( ((qbrpc)client).qapiReboot_1( (QAPI_SECURITY_UPDATE)com.getInputObject() ) );
            break;
        }
        case 41:
        {
            com.setOutputObject( ((qbrpc)client).qapiResetFactoryDefaults_1( (QAPI_FACTORY_DEFAULTS)com.getInputObject() ) );
            break;
        }
        case 42:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetFruData_1( (QAPI_FLASH_DATA)com.getInputObject() ) );
            break;
        }
        case 43:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetFruData_1( (QAPI_FLASH_DATA)com.getInputObject() ) );
            break;
        }
        case 48:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetIscsiPortStats_1( (Integer)com.getInputObject()) );
            break;
        }
        case 50:
        {
            com.setOutputObject( ((qbrpc)client).qapiAddModifyInitiator_1( (QAPI_LIST_OF_INITIATORS)com.getInputObject()) );
            break;
        }
        case 51:
        {
            com.setOutputObject( ((qbrpc)client).qapiRemoveInitiator_1( (QAPI_LIST_OF_INITIATORS)com.getInputObject()) );
            break;
        }
        case 52:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetPresentedTargetChapInfo_1( (QAPI_LIST_OF_PRESENTED_TARGETS)com.getInputObject()) );
            break;
        }
        case 53:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetClientStorageData_1( (QAPI_CLIENT_STORAGE_DATA)com.getInputObject()) );
            break;
        }
        case 54:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetClientStorageData_1( (QAPI_CLIENT_STORAGE_DATA)com.getInputObject()) );
            break;
        }
        case 56:
        {
            com.setOutputObject( ((qbrpc)client).qapiRemoveTarget_1( (QAPI_LIST_OF_TARGETS)com.getInputObject() ) );
            break;            
        }
        case 57:
        {
            com.setOutputObject( ((qbrpc)client).qapiSetNtpParams_1( (QAPI_NTP_PARAMS)com.getInputObject() ) );
            break;            
        }
        case 58:
        {
            com.setOutputObject( ((qbrpc)client).qapiGetNtpParams_1() );
            break;            
        }
        // Numbers without a case, such as 19, 26 or 55, only log a warning and throw nothing, so
        // the Com counts as sent and is answered without an output object.
        default: 
            Trace.warn( "Invalid Bridge RPC request!" );
            break;
        }
        
        // Time is measured around the whole switch in milliseconds and logged at warning level for
        // every request.
        endDate = new Date();
        
        Trace.warn( "It took " + (endDate.getTime() - startDate.getTime()) + 
                    " milliseconds to issue request" + com.getRequest() + 
                    "." );
        
        Trace.traceAt( Trace.LEVEL_LOW, "Out RPCThread.issueRequest" );
    }

    /**
     * Queues a synchronous Com and blocks up to ms milliseconds for it through insertAndWait,
     * returning whatever that gives back.
     */
    public Com postRequestAndWait( Com com, long ms )
    {
        Trace.traceAt( Trace.LEVEL_LOW, "In BridgeRPCThread.postRequestAndWait" );
        
        Com retCom = null;
        
        try
        {
            // Passing this lets the queue reach the thread object while the caller waits.
            retCom = m_ComQueue.insertAndWait( this, com, ms );
        }
        catch ( InterruptedException ex )
        {
            Trace.warn("Com " + com.getRequest() + "got interrupted during processing." );
            retCom = com;
            // On interruption the caller's own Com is returned marked 504, though the worker may
            // still send it later.
            retCom.setErrorCode( 504 );
        }
        Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeRPCThread.postRequestAndWait Returns:  " + retCom + "." );
        return retCom;
    }

    /**
     * Adds the Com to the queue and flags work so an idle worker wakes, returning whether the
     * queue took it.
     */
    public boolean postRequest( Com com )
    {
        boolean bInserted = false;
        
        Trace.traceAt( Trace.LEVEL_LOW, "In BridgeRPCThread.postRequest" );
        
        // Inserted before the work flag is set, so a worker woken by it finds the Com in the
        // queue.
        bInserted = m_ComQueue.insert(com);
        
        // Set even when the insert failed; the worker then just finds an empty queue and clears
        // the flag again.
        setWork( true );
        
        Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeRPCThread.postRequest Returns:  " + bInserted + "." );
        
        return( bInserted );
    }

    /**
     * Creates a new worker thread on each call and sets m_bShouldRun before starting it, so run's
     * first loop test sees the flag set.
     */
    public synchronized void start()
    {
        Trace.traceAt( Trace.LEVEL_LOW, "In BridgeRPCThread.start" );
        
        // A freshly made Thread is not alive, so the check below passes and the new thread starts
        // on each call.
        m_WorkerThread = new Thread( this );
        
        if ( !m_WorkerThread.isAlive() )
        {
            m_bShouldRun = true;
        
            Trace.traceAt( Trace.LEVEL_LOW, "Starting Message Queue Processing Thread." );
            m_WorkerThread.start();
        }
              
        Trace.traceAt( Trace.LEVEL_LOW, "Out BridgeRPCThread.start." );
    }
    
    /**
     * Asks the running worker to rebuild m_Client after its next handled Com; ignored while the
     * worker is stopped.
     */
    public synchronized void reconnect()
    {
        if(m_bShouldRun) {
            m_bShouldConnect = true;
        }
    }
    
    /**
     * Clears the run flag and waits up to five seconds for the worker to end, then drops the
     * client and bridge references.
     */
    public synchronized void stop() 
    {
        Trace.traceAt( Trace.LEVEL_MEM, "In BridgeRPCThread.stop" );
        
        m_bShouldRun = false;

        // This will wake up any waiting worker threads so that they can exit.            
        setWork( true );

        long start = System.currentTimeMillis();
        // Deadline is five seconds from the first check; the loop compares the current time with
        // it after each half-second wait.
        long end   = start + (5 * 1000);

        // Ends as soon as the worker thread dies, which happens after run has failed the leftover
        // Coms.
        while ( m_WorkerThread.isAlive() )
        {
            if ( start > end )
            {
                Trace.warn( "Timeout waiting for Message Queue to Stop!" );
                break;
            }

            try
            {
                // Waiting on this releases the monitor, so a worker inside the synchronized
                // connect() can finish and exit while stop is running.
                this.wait( 500);
            }
            catch ( InterruptedException ex )
            {
                Trace.warn( "Interrupted the Stopping of the Message Queue!" );
            }

            m_bShouldRun = false;

            // This will wake up any waiting worker threads so that they can exit.            
            setWork( true );
            
            // Updating the current time here is what lets the deadline test above end the wait
            // after about five seconds.
            start = System.currentTimeMillis();          
        }

        // Cleared after the worker is gone or the wait timed out; in the timeout case the worker
        // may still read m_Client as null.
        m_Client = null;
        m_Bridge =  null;
        
        Trace.traceAt( Trace.LEVEL_MEM, "Out BridgeRPCThread.stop." );
    }
    
    /**
     * Adds an event to the shared EventManager stamped with the current time, a fixed category of
     * 4 and the given severity and text.
     */
    private void createEntry( int severity, String description )
    {
        EventManager manager = EventManager.instance();
        manager.addEntry( new Date(),
                          4,
                          severity,
                          description );
    }
    
    /**
     * Drops the references held by this object and then runs the inherited finalize.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt( Trace.LEVEL_MEM, "In BridgeRPCThread.finalize" );
        
        m_Connections = null;
        
        m_Client = null;
        m_InetAddress = null;
        m_Bridge = null;
        
        super.finalize();
        
        Trace.traceAt( Trace.LEVEL_MEM, "Out BridgeRPCThread.finalize" );
    }
}
