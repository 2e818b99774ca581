package JRPC;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <b>JRPCServer</b> is the abstract server end of the ONC/RPC client-server model.
 * It includes methods for registering the server with the local portmapper
 * and for running the server over UDP or TCP.
 */

public abstract class JRPCServer implements Runnable, Serializable
{
    final static String moduleName		= "JRPCServer";
    final static String moduleVersion	= "1.5";
    final static String copyright		= "Copyright Example Software Co., 1999";
    
    transient DatagramSocket  datagramSocket;
    transient ServerSocket    serverSocket;
    transient ServerThreads UDPThread;    // UDP Server Thread
    transient ThreadGroup TCPThreadGroup; // TCP Server Threads
    
    XDRStream xdrsout;
    boolean killme;
    boolean doPortmap;
    OutputStream outp;
    InputStream  inp;
    XDRInputStream xdrsin;
   
    InetAddress ServerHost;
    int ServerPort;
    
    public int ServerProg;
    public int ServerVers;
   
    boolean isTCP;
    boolean isUDP;
    int UDPPort;
    int TCPPort;

    public JRPCServer(int Prog, int Vers, boolean newMapper)
    {
    	isTCP = false;
    	isUDP = false;
    	
    	ServerProg       = Prog;
    	ServerVers       = Vers;
    	UDPThread        = null;
    	TCPThreadGroup   = null;
    	killme           = false;
    	UDPPort          = -1;
    	TCPPort          = -1;
    	doPortmap     = false;
    }

    public synchronized Auth DoAuth(
    				int proc, 
    				Auth rpcAuth, 
    				Auth protoAuth) 
	throws RPCError 
	{
    	// Default returns null without looking at the arguments.
    	return null;
    }

    /**
     *  Override DoCall to do the grunt work of calling the server implementation.
     */

    synchronized public boolean DoCall(int proc, XDRStream xdrsin, XDRStream xdrsout)
    {
		// Default handles no procedure and returns false.
		return false;
    }

	/*
	**  Register server with the portmapper.
	*/
  
	public boolean RegisterServer(int Port, String Protocol)
	{
		Pmap pmapper = new Pmap(ServerProg, ServerVers, Protocol, Port);
		return pmapper.set();
	}

	public boolean RegisterServer(int Port, int Type)
	{		
		// 6 and 17 are the IP protocol numbers for TCP and UDP. Any other Type returns false
		// without contacting the mapper.
		String prot = "tcp";
		if ( Type == 6)
			prot = "tcp";
		else if ( Type == 17)
			prot = "udp";
		else
			return false;
			
		Pmap pmapper = new Pmap(ServerProg, ServerVers, prot, Port);
		return pmapper.set();
	}

    public boolean UnregisterServer()
    {
		// No protocol and port 0 identify an unset request for this program and version.
		Pmap pmapper = new Pmap(ServerProg, ServerVers, null, 0);
		return pmapper.unset();
    }
    
    /**
     *  Process batched call.
     *  Overide in subclass if batching is supported.
     *
     *  @param proc  Client requested procedure number
     *
     *  @return true on success
     */
  
    public boolean BatchedServer(int proc)
    {
        return false;
    }

	/**
	 * Stores client specific data on the current server thread.
	 *
	 * @param data  An object for storing data specific to client.
	 */
	 
	public void setClientData( Object data )
	{
		((ServerThreads)Thread.currentThread()).setData( data );
	}


	/**
	 * Returns an object containing data for client if there is any.
	 *
	 * @return clientData  Objects data.
	 */
	
	public Object getClientData()
	{
		// Like the other per-thread accessors here, this must run on a ServerThreads thread, that
		// is, inside request handling; any other thread fails the cast.
		return ((ServerThreads)Thread.currentThread()).getData();
	}
	
	
	/**
	 * Returns true if invoked as a remote TCP method call, false otherwise.
	 */

	public boolean isTCPServer()
	{
		return ((ServerThreads)Thread.currentThread()).isTCP;
	}
	
    /**
     * Starts a UDP server thread.
     *
     * @param port  = optional port number to start a UDP packet receiver.
     * @return port number used by server for connection
     */

    public int StartUDP(int port) throws RPCError
    {
	// Start UDP server

		try {
			// Port 0 lets the system pick. The returned value is the actual bound port, while
			// UDPPort keeps the requested one.
			if ( port != 0)
				datagramSocket = new DatagramSocket(port);
			else
				datagramSocket = new DatagramSocket();
			isUDP = true;
			isTCP = false;
			svcUDP udpserver = new svcUDP(this, datagramSocket);
			// false marks the thread as UDP for isTCPServer, getport and getAddress.
			UDPThread = new ServerThreads(udpserver, false);
			UDPThread.start();
			UDPPort = port;
		 
	    } catch (Exception e) {
			// Any failure, including a failed bind, is reported as this RPCError; the cause is
			// dropped.
			throw new RPCError( moduleName, "Can't start UDP("+port+")");
	    }
		return datagramSocket.getLocalPort();
    }


    /**
     * Starts a TCP server; this object's run() accepts the connections.
     *
     * @param port  = optional port number to start a TCP receiver.
     * @return port number used for connection
     */

    public int StartTCP(int port) throws RPCError
    {
		//
		// Start TCP server
		//
		
		try {
			serverSocket = new ServerSocket(port);
			// Stop() interrupts and stops every thread in this group other than the caller.
			TCPThreadGroup = new ThreadGroup("TCPServer");
			Thread thread = new Thread(TCPThreadGroup, this);
			thread.start();
			isUDP = false;
			isTCP = true;
			TCPPort = port;
			return serverSocket.getLocalPort();
	    } catch (Exception e) {
			throw new RPCError( moduleName, "Can't start TCP("+port+")");
	    }
    }
    
    
	/**
	**  Stop this JRPCServer by informing it to kill off all its server threads.
	*/
	
	public synchronized void Stop(boolean erasePortMapper)
	{
	    killme = true;
		// Unregistration is skipped when the requested UDP port was 111.
		if( UDPPort != 111 )
	    	UnregisterServer();

	    //
	    // If UDPThread != null
	    // and 
	    // this method was not called by the UDP server thread, then stop it.
	    //
	    
	    if ((UDPThread != null ) && 
	    	( UDPThread != Thread.currentThread()) )
	    {
			// A handler on the UDP thread that calls Stop is not stopped by its own call.
			UDPThread.interrupt();
			UDPThread.stop();
			UDPThread = null;
			datagramSocket.close();
	    }
	    if (TCPThreadGroup != null)
	    {
			//
			// Kill off all of the JRPCServer TCP threads.
			// 
	    	
	    	int nthreads = TCPThreadGroup.activeCount();
	    	Thread threads[] = new Thread[nthreads];
	    	TCPThreadGroup.enumerate(threads);
	        for(int i = 0; i < nthreads; i++)
	        {
		    	// Skips the calling thread so a TCP handler can run Stop to completion.
		    	if (threads[i] != null && threads[i] != Thread.currentThread())
		    	{
					threads[i].interrupt();
		    	    threads[i].stop();
		    	}
			}  
			TCPThreadGroup = null;
			try {
				serverSocket.close();
			} catch (Exception e) {
			}
	    }
	}
	
	public int getport()
	{
		// On TCP this gives the connected peer's port; on UDP, the sender of the datagram
		// currently being handled.
		ServerThreads th = (ServerThreads)Thread.currentThread();
	    if( th.isTCP )
		{
		   	svcTCP server = (svcTCP)th.server;
		    return server.sock.getPort();
		}
	
		else
		{
		   	svcUDP server = (svcUDP)th.server;
		    return server.current_datagram.getPort();
		}
	}

	public InetAddress getAddress()
	{
		ServerThreads th = (ServerThreads)Thread.currentThread();
		
   	    if( th.isTCP )
		{
		   	svcTCP server = (svcTCP)th.server;
		    return server.sock.getInetAddress();
		}
	
		else
		{
		   	svcUDP server = (svcUDP)th.server;
		    return server.current_datagram.getAddress();
		}
	}   


	public boolean isUDPServer()
	{
		return isUDP;
	}


	public int getVersion()
	{
		return ServerVers;
	}


	/**
	 * The accept loop ends once Stop has closed the server socket. Any other exception from
	 * accept or thread start is ignored and the next accept follows.
	 */
	public final void run()
	{
		while ( true )
		{
			try
			{
				Socket s = serverSocket.accept();
				svcTCP server = new svcTCP(this, s);
				// true marks the per-connection thread as TCP.
				ServerThreads thread = new ServerThreads(server, true);
	    		thread.start();
			}
			catch (Exception exc) {
				if (serverSocket.isClosed()) break;
			}
		}
    }
}
