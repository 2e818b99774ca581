package JRPC;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * <b>ClientUDP</b> implements the interface between a JRPC program and
 * the ONC/RPC remote procedure call client mechanism operating in the client system's
 * User Datagram Protocol (UDP) layer of the TCP/IP network protocol.
 */

public class ClientUDP extends clnt_generic
{
    final static String moduleName = "ClientUDP";
    final static String moduleVersion = "1.5";
    final static String copyright = "Copyright Example Software Co., 1999";

    final static int XDMPACKETSIZE = 9000;
    final static int TIMEOUT       = 7500; //  7.5 seconds.

    static boolean bc_debug = false;			// Print out broadcast stuff.

    /** Timeout for retries. */
    long RetryTimeout = JRPC_2.kTIMEOUT;


    XDRStream         xdrsout;
    XDRInputStream    xdrsin;
    DatagramSocket    dsock;


    /**
     * Creates a connection-less UDP stream for client JRPC calls, bound to a
     * privileged local port on the given interface if one is free.
     *
     *  @param  serverAddress  The server's address.
     *  @param  Prog  The remote procedure program number.
     *  @param  Vers  The remote procedures Version.
     *  @param  Port  The server's port.
     *  @param  Interface  Local address to bind to.
     *
     */
    public ClientUDP(
        InetAddress serverAddress, int Prog, int Vers, int Port, InetAddress Interface)
        throws IOException
    {
        super(Prog, Vers);

        {
            int i;
            boolean bPrivFound = false;
            // Scans local ports 950 through 1023 on Interface and keeps the first one that binds.
            // Ports below 1024 usually need privileges, so every failed bind throws
            // SocketException and the scan moves on to the next port.
            int iPrivPort = 950;
            for (i=iPrivPort; i<1024; i++)
            {
                try
                {
                    dsock = new DatagramSocket(i, Interface);
                    bPrivFound = true;
                    break;
                }
                catch (SocketException ex)
                {
                    System.out.println("Unable to create Datagram Socket on port:  " + iPrivPort
                                             + ", Exception:  " + ex.toString() + ".");
                    // Reset so the check after the loop sees null when every port in the range
                    // failed.
                    dsock = null;
                }
            }

            if (dsock == null)
            {
                // Port 0 asks the system for any free port on the same interface. A failure here
                // propagates out of the constructor as IOException.
                dsock = new DatagramSocket(0, Interface);  // Let system assign port
            }
        }

        setServerAddress(serverAddress, Port);
        xdrsout = new XDRStream();

        // After this many ms, receive() throws InterruptedIOException. Call relies on that to
        // resend the request.
        dsock.setSoTimeout( JRPC_2.kTIMEOUT );
        // Set only after the socket and the output stream exist, so a throwing constructor never
        // leaves a connected client.
        connected = true;
    }

    /**
     * Creates a connection-less UDP stream for client JRPC calls.
     *
     *  @param  serverAddress  The server's address.
     *  @param  Prog  The remote procedure program number.
     *  @param  Vers  The remote procedures Version.
     *  @param  Port  The server's port.
     *
     */
    public ClientUDP(InetAddress serverAddress, int Prog, int Vers, int Port) throws IOException
    {
        super(Prog, Vers);

        // Unbound to any particular port or interface; the system picks both.
        dsock = new DatagramSocket();

        setServerAddress(serverAddress, Port);
        xdrsout = new XDRStream();

        dsock.setSoTimeout( JRPC_2.kTIMEOUT );
        connected = true;
    }


    /**
     * Creates a connection-less UDP stream for client JRPC calls, looking up
     * the server's address through the mapper.
     *
     * @param serverAddress  The server's address.
     * @param Prog  The remote procedure program number.
     * @param Vers  The remote procedures Version.
     *
     */
    public ClientUDP(InetAddress serverAddress, int Prog, int Vers)
               throws RPCError, IOException
    {
        super(Prog, Vers);            // Init superclass debug vars.



        //
        // The mapper's netid and port are hard coded per address family.
        //

        String netid;

        // The Inet6Address class is looked up by name once and cached in a static field. An IPv6
        // server uses netid "udp6" and mapper port 2112; any other address uses "udp" and 2111.
        if (serverAddress.getClass() == (inet6AddressClass == null ? (inet6AddressClass = classForName("java.net.Inet6Address")) : inet6AddressClass))
        {
            netid = "udp6";
        }
        else
        {
            netid = "udp";
        }

        int port;

        // Same test as for netid, so the netid and the mapper port always belong to the same
        // family.
        if (serverAddress.getClass() == (inet6AddressClass == null ? (inet6AddressClass = classForName("java.net.Inet6Address")) : inet6AddressClass))
        {
            port  = 2112;
        }
        else
        {
            port  = 2111;
        }

        Pmap pmapper = new Pmap(Prog, Vers, netid, port, true);

        // The mapper supplies the full socket address, so setServerAddress is not called here. A
        // null result ends construction with error code 14.
        ServerAddress = pmapper.getServerAddress(serverAddress);
        if ( ServerAddress == null )
        {
        	throw new RPCError("ClientUDP", "Server "+serverAddress+" not available.", 14);
        }

        dsock = new DatagramSocket();
        xdrsout = new XDRStream();

        dsock.setSoTimeout( JRPC_2.kTIMEOUT );
        connected = true;
    }


    /**
     * This method does the remote procedure call.
     * @param  Prog  The remote procedure program number.
     * @param  Vers  The remote procedures Version.
     * @param  Proc  The remote procedure number.
     * @param  args  The xdr data to be passed to the server.
     * @param  result  Where the server data associated with args is placed on return.
     */
    public void Call(int Prog, int Vers, int Proc, XDRType args, XDRType result)
                 throws RPCError, IOException
    {
        XDRStream in_streamout = null;
        // Random xid; only a reply carrying this same xid ends the receive loop below.
        CallHeader request = new CallHeader(rand.nextInt(), Prog, Vers, Proc, cred, verf );

        //
        // Start with all the necessary headers.
        //

        xdrsout.reset();
        // The header must precede the arguments. reset() discards whatever the previous call left
        // in xdrsout.
        request.xdr_encode(xdrsout);

        //
        // Put the actual parameters into the outgoing buffer.
        //

        args.xdr_encode( xdrsout );

        // This packet is resent unchanged on every receive timeout, so all retries carry the same
        // xid.
        DatagramPacket sPkt = new DatagramPacket(xdrsout.get_data(), xdrsout.get_length(), ServerAddress);

        //
        // Send the packet out.
        //

        dsock.send(sPkt);
        if( gatherStats )
        {
            txDataStats.addPacket( xdrsout );
        }

        //
        // Start of the call, used to give up once Timeout has passed.
        // With no Timeout set it waits forever.
        //

        long StartTime = System.currentTimeMillis();

        // One header object is reused; each decode overwrites its fields. Packets with another xid
        // are dropped, and they do not restart the timeout clock.
        XDRHeader reply = new XDRHeader();

        //
        // Keep receiving, discarding messages until we get a reply with
        // the same id [xid] as we sent.
        //

        do
        {
            //
            // Set up structures to receive UDP packet.
            //

            DatagramPacket rPkt = new DatagramPacket(new byte[8800], 8800);

            // Datagrams longer than the 8800-byte buffer are truncated by receive().
            try
            {
                //
                // Block waiting for a UDP packet, then pull it out.
                //

                dsock.receive(rPkt);
                // A fresh stream per packet. When the loop exits, in_streamout is the stream whose
                // header matched, positioned just past that header.
                in_streamout  = new XDRStream(rPkt.getData(), rPkt.getLength());
                in_streamout.inputXdrs = new XDRBlockInputStream(null);
                in_streamout.inputXdrs.setUdpBuffer(in_streamout.buffer);

                //
                // Let the return header decode the packet.
                //

                reply.xdr_decode(in_streamout);
            }
            catch(java.io.InterruptedIOException ex)
            {
                //
                // On UDP Timeouts, we resend the packet, until the
                // specified maximum interval expires.
                //

                long TimeNow = System.currentTimeMillis();
                // Timeout of 0 or less means no limit, so the request is resent forever. Example:
                // with a 5000 ms socket timeout and Timeout 12000, resends happen at about 5000
                // and 10000 ms, and the call fails at about 15000 ms.
                if ((Timeout > 0) && (TimeNow - StartTime) > Timeout)
                {
                    throw new RPCError("ClientUDP", "XDR reply Timeout.");
                }

                // A late reply to an earlier send has the same xid and is accepted as the answer.
                dsock.send(sPkt);
            }
            catch (IOException ex)
            {
                // Any other I/O error ends the call without a retry; the cause is not carried into
                // the RPCError.
                throw new RPCError("ClientUDP", "I/O Exception.");
            }
        } while (reply.x_id != request.xid);

        //
        // Okay it seems we got a packet.
        // Check for various error conditions.
        //

        if (reply.rp_stat != 0)
        {
            // In ONC/RPC, a nonzero reply_stat means the message was denied, and a nonzero
            // accept_stat means the call was not a success.
            throw new RPCError("ClientUDP", "Request rejected (rpstat=" + reply.rp_stat + ")");
        }
        if (reply.ar_stat != 0)
        {
            throw new RPCError("ClientUDP", "Request unsuccessful (ar_stat=" + reply.ar_stat + ")");
        }

        // The results are decoded from the same stream, continuing right after the reply header.
        if (in_streamout != null)
        {
            //
            // Decode the results.
            //

            result.xdr_decode(in_streamout);
        }
        else
        {
            throw new RPCError("ClientUDP","internal error [1]");
        }
    }


    /**
     * This method does the cleanup. It closes the client socket.
     */

    public void close()
    {
        // Later sends on the closed socket throw, so Call fails after close().
        dsock.close();
        connected = false;
    }


    /**
     * This method sets the RetryTimeout value (resending to socket timed out no reply)
     */

    public void setRetryTimeout(int value)
    {
        RetryTimeout = value;
    }



    /**
     * Set MAX number of milliseconds before calls timeout
     */

    public void setTimeout(int value)
    {
        // Value is in milliseconds; 0 or a negative value makes Call wait indefinitely.
        Timeout = value;
    }


    /**
     * Get the MAX number of milliseconds before calls timeout
     */

    public int getTimeout()
    {
        return Timeout;
    }


    /**
     * Get the retry timeout.
     */

    public long getRetryTimeout()
    {
        return RetryTimeout;
    }


    /**
     * Sets the broadcast logging flag.
     */

    public void setBroadcastDebugMode(boolean doDebug)
    {
        // The flag is static, so it switches logging for every ClientUDP instance.
        bc_debug = doDebug;
    }



    /**
     * Makes a broadcast call with the default timeouts.
     * Where <br>
     *   <i><b>proc</b></i> &nbsp;	 is the procedure to be called,
     *   <i><b>BCReplyHandler</b></i> &nbsp;	 is a handler for the replies which come back
     */
    public void BroadcastCall(
        int proc,
         BroadCastCallArgs BCcallarg,
         BroadCastResArgs BCcallres,
         BroadcastHandler BCReplyHandler)
     throws RPCError, IOException
    {
         BroadcastCall(
             proc,
             BCcallarg,
             BCcallres,
             BCReplyHandler,
             JRPC_2.kBROADCAST_TIMEOUT,
             JRPC_2.kBROADCAST_TOTAL_TIMEOUT );
    }


    /**
     * Makes a broadcast call.
     * Where		 <br>
     *    <i><b>proc</b></i> &nbsp;	 is the procedure to be called,
     *    <i><b>BCReplyHandler</b></i> &nbsp;	 is a handler for the replies which come back,
     *    <i><b>broadcastTimeout</b></i> &nbsp;  timeout in milliseconds for each receive,
     *    <i><b>totalTimeout</b></i>  &nbsp;	 total timeout in milliseconds for all broadcasts.
     */
    public void BroadcastCall(
        int proc,
        BroadCastCallArgs BCcallarg,
        BroadCastResArgs BCcallres,
        BroadcastHandler BCReplyHandler,
        int broadcastTimeout,
        int totalTimeout)
    throws RPCError, IOException
    {
        if (bc_debug == true)
            System.out.println("Setting up " + ServerProg + " " + ServerVers);

        //
        // If there is no reply handler then do not bother making the broadcast.
        //
        if (BCReplyHandler == null)
        {
            // Returns without sending anything.
            return;
        }

        //
        // Setup the RPC header.
        //
        CallHeader request = new CallHeader(rand.nextInt(), ServerProg, ServerVers, proc, cred, verf);

        //
        // Set the timeout for the broadcast responses.
        //

        dsock.setSoTimeout(broadcastTimeout);

        //
        // Start with all the necessary headers.
        //
        xdrsout.reset();
        // The socket timeout set just above stays at broadcastTimeout after this method returns,
        // so later Calls on this client use it too.
        request.xdr_encode( xdrsout );

        //
        // EZ broadcast mode adds an extra word after the header.
        //
        if (clnt_broadcast.broadcastEZMode == true)
        {
            // In EZ mode an extra zero word sits between the header and the arguments; the
            // receiver must expect the same layout.
            xdrsout.xdr_encode_int(0);
        }

        //
        // Place arguments from the RPC call for all broadcast hosts.
        //
        BCcallarg.xdr_encode( xdrsout );

        XDRHeader reply = new XDRHeader();

        //
        // The broadcast address carries the port to send to.
        //
        DatagramPacket sPkt =
            new DatagramPacket(xdrsout.get_data(), xdrsout.get_length(),
                ServerAddress.getAddress(), ServerAddress.getPort());

        //
        // Where the response packets will arrive.
        //
        DatagramPacket rPkt = 
            new DatagramPacket(new byte[8800], 8800);

        if (bc_debug == true)
        {
            xdrsout.dump("Sending Broadcast packet");
        }

        try
        {
            //
            // Actual packet send, broadcast out on one call.
            //
            dsock.send(sPkt);
        }
        catch (SocketException exc)
        {
            // A SocketException on send ends the broadcast quietly, with no replies and no error.
            // Other IOExceptions propagate.
            return;
        }

        //
        // Time at which listening for broadcast replies stops.
        //
        boolean allDone = false;
        // The deadline is checked only between receives, so listening can overrun it by up to one
        // broadcastTimeout. Example: with total 10000 and per-receive 3000, waits end at 3000,
        // 6000, 9000 and 12000 ms.
        long BroadcastTimeOut = System.currentTimeMillis() + totalTimeout;

        do
        {
            //
            // Broadcasts aren't reliable, receive timeouts just go round again.
            //
            try
            {
                if (bc_debug == true)
                    System.out.println("Receiving packet");
                dsock.receive(rPkt);
            }
            catch( InterruptedIOException e)
            {
                // In a do-while, continue jumps to the loop condition, so the deadline still ends
                // the loop after timeouts.
                continue;

            }
            catch( IOException e)
            {
                throw new RPCError("Input Error",12);
            }

            //
            // Copy the packet; rPkt is still used for the sender's address.
            //
            XDRStream xdrsin = new XDRStream( rPkt.getData(), rPkt.getLength() );

            //
            // Print out packet for debugging purposes....
            //
            if (bc_debug == true)
            {
                bc_dump("Copied Broadcast packet", xdrsin);
            }

            //
            // Extract the header info to make sure
            // the packet merits any further attention.
            //
            reply.xdr_decode( xdrsin );
            // A reply with a different xid is skipped; a denied message or a failed call from any
            // host ends the whole broadcast with an exception.
            if (reply.x_id != request.xid)
            {
                continue;
            }

            //
            // Message accepted?
            //
            if( reply.rp_stat != 0 )
            {
                throw new RPCError("Message not accepted");
            }

            //
            // Request was successful?
            //
            if( reply.ar_stat != 0 )
            {
                throw new RPCError("Request unsuccessful");
            }

            //
            // Broadcast call results.
            //
            BCcallres.xdr_decode(xdrsin);

            //
            // Hand the results to the handler.
            // If it wants to terminate broadcasts, then return,
            // otherwise keep listening until timeout.
            //
            if (BCReplyHandler.onReply( BCcallres, rPkt.getAddress()) == true)
            {
                // The handler returning true stops listening; false keeps it going until the
                // deadline.
                allDone = true;
                break;
            }

        } while( (allDone == false) && (BroadcastTimeOut > System.currentTimeMillis()));

    }


    /*
     * Function for dumping the first 64 bytes of a broadcast received packet stream.
     */

    public void bc_dump(String command, XDRStream xdrsin)
    {
        // Dump the packet

        System.out.println("");
        System.out.println(command);

        System.out.println("Start: " + xdrsin.in + "  End: " + xdrsin.out);

        int loop_start = 0;
        // Always reads buffer[0..63] from the start, whatever the packet length, so the buffer
        // needs at least 64 bytes.
        int loop_end   = 64;
        for (;;)
        {
            int x = 0;

            for (x=0; x < 16; x++)
            {
                if (loop_start+x >= loop_end)
                {
                    System.out.print("   ");
                }
                else
                {
                    // Masking maps signed bytes to 0..255, e.g. -1 becomes "ff".
                    int value = (int) xdrsin.buffer[loop_start + x] & 0x00ff;
                    String string = Integer.toString(value,16);

                    // if padding necessary add it
                    if (string.length() == 1)
                    {
                        string = "0" + string;
                    }
                    System.out.print(string + " ");
                }
            }
            System.out.print("   ");
            for (x=0; x < 16; x++)
            {
                if (loop_start+x >= loop_end)
                {
                    break;
                }

                // Bytes are signed, so values 0x80 and above are negative and print as '.'. So do
                // '{', '|', '}' and '~'.
                if (xdrsin.buffer[loop_start + x] >= ' ' && xdrsin.buffer[loop_start + x] <= 'z')
                {
                    System.out.print( (char) xdrsin.buffer[loop_start + x]);
                }
                else
                {
                    System.out.print(".");
                }
            }

            System.out.println("");
            // Four rows of 16 cover the 64 bytes: after the row starting at 48, 48+16 reaches 64
            // and the loop ends.
            if (loop_start+x >= loop_end)
            {
                break;
            }

            loop_start += 16;
        }
    }


    /*
    ** No-op.
    */

    public void setDecodeMode(boolean value)
    {

        //
        // no-op
        //

    }


    public void xdrstdio_create(File inputFile, boolean Mode)
        throws RPCError, java.io.IOException
    {

        //
        // no-op
        //

    }

    static Class inet6AddressClass;

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch( ClassNotFoundException cnfE )
        {
            // Turns the checked exception into an Error, so the lookup can sit inside an
            // expression.
            throw new NoClassDefFoundError( cnfE.getMessage() );
        }
    }

}
