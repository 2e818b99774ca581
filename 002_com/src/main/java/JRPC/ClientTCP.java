package JRPC;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * TCP/IP implementation of an RPC client stub. The client stub
 * provides a mechanism to call an RPC server on a remote machine.
 * <p><code>ClientTCP</code> communicates with the remote server using
 * TCP/IP socket methods. The
 * client stub attempts to contact the given remote server
 * on the given port. It communicates using <code>XDR</code> streams.
 */

public class ClientTCP extends clnt_generic {
  static final String moduleName = "ClientTCP";
  static final String moduleVersion= "1.6b";
  static final String copyright = "Copyright Example Corp., 1999";
  static final int SEND_LENGTH_SIZE = 4;

  Socket sock;

  OutputStream outp;
  XDRStream xdrsout;

  InputStream inp;
  XDRInputStream inputXdrs;
  XDRStream xdr_frag_packet;

  byte[] lenBuf = new byte[4];

  private boolean inlineDecode = false;

  /**
   * Create a client handle used for calling a server on the
   * machine server_addr supporting programNumber programVersion
   * on the given port. Uses TCP via Java sockets.
   *
   * @param   server_addr   Address of the remote server.
   * @param   programNum    Remote program number.
   * @param   programVers   Remote program version.
   * @param   port          Port number to use.
   *
   * @exception   IOException  When a networking error occurs.
   */
  public ClientTCP(InetAddress server_addr, int programNum,
                   int programVers, int port)
  throws IOException {
    super(programNum,  programVers);		// initialise parent

    setServerAddress(server_addr, port);

    sock = new Socket(server_addr, port);	// get TCP socket to server
    outp = sock.getOutputStream();		// get socket output stream
    inp = new BufferedInputStream(sock.getInputStream());
    inputXdrs = new XDRBlockInputStream(inp);
    xdr_frag_packet = new XDRStream();
    xdrsout = new XDRStream();

    sock.setSoTimeout(Timeout);
    sock.setTcpNoDelay(true);
    connected = true;
  }

  /**
   * Create a client handle used for calling a server on the
   * machine server_addr supporting programNumber programVersion
   * on the given port. Uses TCP via Java sockets.
   *
   * @param   server_addr   Address of the remote server.
   * @param   programNum    Remote program number.
   * @param   programVers   Remote program version.
   * @param   port          Port number to use.
   *
   * @exception   IOException  When a networking error occurs.
   */
  public ClientTCP(String server_addr, int programNum,
                   int programVers, int port)
  throws IOException {
    super(programNum,  programVers);		// initialise parent

    setServerAddress(InetAddress.getByName(server_addr), port);

    sock = new Socket(server_addr, port);	// get TCP socket to server
    outp = sock.getOutputStream();		// get socket output stream
    inp = new BufferedInputStream(sock.getInputStream());
    inputXdrs = new XDRBlockInputStream(inp);
    xdr_frag_packet = new XDRStream();
    xdrsout = new XDRStream();

    sock.setSoTimeout(Timeout);
    sock.setTcpNoDelay(true);
    connected = true;
  }

  /**
   * Create a client handle used for calling a server on the
   * machine server_addr supporting programNumber programVersion
   * on the TCP port obtained from the remote machine's portmapper.
   * Uses TCP via Java sockets.
   * The Portmapper is queried for the required information.
   *
   * @param   server_addr   Address of the remote server.
   * @param   programNum    Remote program number.
   * @param   programVers   Remote program version.
   *
   * @exception   IOException  When actual networking error occurs.
   */
  public ClientTCP(InetAddress server_addr, int programNum,
      int programVers)
  throws RPCError,IOException {
    super(programNum,  programVers);		// initialise parent

    int port;

    // IPv6 addresses use a separate portmapper port
    if (server_addr.getClass() == Inet6Address.class) {
      port = 2112;
    } else {
      port = 2111;
    }

    // ask the portmapper for the server's address
    Pmap pmap2 = new Pmap(programNum, programVers, "tcp", port, true);

    ServerAddress = pmap2.getServerAddress(server_addr);
    if (ServerAddress == null)
      throw new RPCError(moduleName, "Server " +
                         "not available." + " Request from " +
                         "Server at " + server_addr.getHostAddress() +
                         ", RPCBind port = " + port,
                         14);

    sock = new Socket(ServerAddress.getAddress(), ServerAddress.getPort());
                                                // get TCP socket to server
    outp = sock.getOutputStream();		// get socket output stream
    inp = new BufferedInputStream(sock.getInputStream());

    inputXdrs = new XDRBlockInputStream(inp);
    xdr_frag_packet = new XDRStream();
    xdrsout = new XDRStream();

    sock.setSoTimeout(Timeout);
    sock.setTcpNoDelay(true);
    connected = true;
  }

  /**
   * Call a remote procedure using XDR buffer arguments and returnArgs.
   *
   * @param   Port         Remote procedure number.
   * @param   Ver          Remote procedure version number.
   * @param   Prog         Remote program number.
   * @param   argsIn       XDR buffer for arguments.
   * @param   returnArgs   XDR buffer with return arguments.
   *
   * @exception   RPCError    Raised on RPC error detection.
   * @exception   IOException Raised on network I/O errors.
   */
  public synchronized void
  Call(int Port, int Ver, int Prog, XDRType argsIn, XDRType returnArgs)
  throws RPCError, IOException {
     Call(Port, Ver, Prog, argsIn, returnArgs, false);
  }

  /**
   * Call a remote procedure using XDR buffer arguments and returnArgs.
   *
   * @param   Port         Remote procedure number.
   * @param   Ver          Remote procedure version number.
   * @param   Prog         Remote program number.
   * @param   argsIn       XDR buffer for arguments.
   * @param   returnArgs   XDR buffer with return arguments.
   * @param   blockSend    Send entire packet as one block (do not performing XDR coding on-the-fly).
   *
   * @exception   RPCError    Raised on RPC error detection.
   * @exception   IOException Raised on network I/O errors.
   */
  public synchronized void
  Call(int Port, int Ver, int Prog, XDRType argsIn, XDRType returnArgs, boolean blockSend)
  throws RPCError, IOException {
    if (blockSend)
      CallBlockSend(Port, Ver, Prog, argsIn, returnArgs);
    else if (inlineDecode)
      CallInLineDecode(Port, Ver, Prog, argsIn, returnArgs);
    else
      CallBlockDecode(Port, Ver, Prog, argsIn, returnArgs);
  }

  /**
   * Create a stream along the lines of Unix/C.
   * Defaults to reading/writing System.in and System.out
   *
   * @param   file         File from which stdio is to be tapped.
   * @param   writeMode    Whether to create a writable stream.
   *
   * @exception   RPCError    Raised on RPC error detection.
   * @exception   IOException Raised on network I/O errors.
   */
  public void xdrstdio_create(File file, boolean writeMode)
  throws RPCError, IOException
  {
      inlineDecode = true;
      if(writeMode) {
         if(file == null)
           outp = System.out;
         else
           outp = new FileOutputStream(file);
      }  else {
         if(file == null)
           inp = System.in;
         else
           inp = new FileInputStream(file);
      }
  }

  /**
   * Set the decoding mode.<br>
   * Inline decoding, or block decoding mode
   *
   * @param	b			If selected,
   * 					inline decoding is chosen else
   * 					block decoding is selected.
   */
  public void setDecodeMode(boolean b) {
    inlineDecode = b;
  }

  /**
   * Get the decoding mode
   * Inline decoding or Block decoding
   *
   * @return				If decoding is done in-line.
   */
  public boolean getDecodeMode() {
      return inlineDecode;
  }

  /**
   * Perform the actual network call to the remote procedure.
   * In this call, the data to be written to the network is encoded
   * in one fell swoop, rather than in-line with writing to the
   * network.
   *
   * @param   Port         Remote procedure number.
   * @param   Ver          Remote program version.
   * @param   Prog         Remote program number.
   * @param   argsIn       XDR arguments for the remote procedure.
   * @param   returnArgs   XDR area for return arguments.
   *
   * @exception   RPCError    Raised on RPC error detection.
   * @exception   IOException Raised on network I/O errors.
   */
  public synchronized void
  CallBlockSend(int Port, int Ver, int Prog, XDRType argsIn, XDRType returnArgs)
  throws RPCError, IOException {
    CallHeader ClientXDRHeader =
       new CallHeader(rand.nextInt(), Port, Ver, Prog, cred, verf);

    xdrsout.reset();
    ClientXDRHeader.xdr_encode(xdrsout);
		// Add 0 for ezRPC server
    if (ezRPC) { xdrsout.xdr_encode_int(0); }
    argsIn.xdr_encode(xdrsout);

    int len = xdrsout.get_length();
    int totalLength = 4 + len;

    if (len < 0)
      throw new RPCError(moduleName, "CallRPCB: negative buffer " +
	  "length", 513);

    if (debugMode)
      xdrsout.dump_range("Write packet", 0, 128);

    byte[] sendbuffer = new byte[4+len];
    len = (len|(1<<31));
    sendbuffer[0] = (byte)((len>>24)&0xff);
    sendbuffer[1] = (byte)((len>>16)&0xff);
    sendbuffer[2] = (byte)((len>>8)&0xff);
    sendbuffer[3] = (byte)(len&0xff);
    System.arraycopy(xdrsout.get_data(), 0, sendbuffer, 4, xdrsout.get_length());

    outp.write(sendbuffer);            // send the request to the server

    // record statistics, if requested
    if (gatherStats)
      txDataStats.addPacket(xdrsout);

    if (Timeout == JRPC_2.kNO_TIMEOUT)
      throw new RPCTimeoutError(moduleName, "RPC (immediate) Timeout.",
                                5);

   inputXdrs.setInputXdrs(inputXdrs);
   xdr_frag_packet.setInputXdrs(inputXdrs);

   inputXdrs.reset();

    // get the RPC header
    XDRHeader replyHeader = new XDRHeader();

    xdr_frag_packet.reset();
    int frag_header = inputXdrs.xdr_decode_int();
    while((frag_header & 0x80000000) == 0) {
       int frag_len = frag_header & 0x7fffffff;
       xdr_frag_packet.put_bytes(inputXdrs.get_bytes(frag_len), frag_len);
       frag_header = inputXdrs.xdr_decode_int();
    }
    int frag_len = frag_header & 0x7fffffff;
    xdr_frag_packet.put_bytes(inputXdrs.get_bytes(frag_len), frag_len);

    if (debugMode)
      xdr_frag_packet.dump("Received packet");

    replyHeader.xdr_decode(xdr_frag_packet);    // xdr_frag_packet is now primed
    if (replyHeader.x_id != ClientXDRHeader.xid) {
      xdr_frag_packet.reset();
      throw new RPCError(moduleName, "reply error "+replyHeader.x_id+":"+
                             ClientXDRHeader.xid);
    }

    if (replyHeader.rp_stat != 0) {
      if (replyHeader.rj_stat == 0)
        throw new RPCError(moduleName, "RPC version mismatch.");
      throw new RPCAuthError(moduleName, " rp_stat Failed: "+
			replyHeader.rj_stat+":"+replyHeader.rj_why);
    }

    if (replyHeader.ar_stat != 0) {
      throw new RPCError(moduleName, "ar_stat:"+replyHeader.ar_stat);
    }

    if (xdr_frag_packet.in != xdr_frag_packet.out) {
      returnArgs.xdr_decode(xdr_frag_packet);
    }
  }

  /**
   * Perform the actual network call to the remote procedure.
   * The receive end of the operation uses socket buffering facilities.
   *
   * @param   Port         Remote procedure number.
   * @param   Ver          Remote program version.
   * @param   Prog         Remote program number.
   * @param   argsIn       XDR arguments for the remote procedure.
   * @param   returnArgs   XDR area for return arguments.
   *
   * @exception   RPCError    Raised on RPC error detection.
   * @exception   IOException Raised on network I/O errors.
   */
  public synchronized void
  CallBlockDecode
  (int Port, int Ver, int Prog, XDRType argsIn, XDRType returnArgs)
  throws RPCError, IOException
  {
    CallHeader ClientXDRHeader =
       new
      CallHeader(rand.nextInt(), Port, Ver, Prog, cred, verf);

    xdrsout.reset();
    ClientXDRHeader.xdr_encode(xdrsout);
		// Add 0 for ezRPC server
                if (ezRPC) { xdrsout.xdr_encode_int(0); }
                argsIn.xdr_encode(xdrsout);

		int len = xdrsout.get_length();

		if (len < 0)
			throw new RPCError(moduleName, "-'ve length",
								513);

		if (debugMode)
			xdrsout.dump_range("Write packet", 0, 128);

		len = (len|(1<<31));
		byte[] len_buf = new byte[4];
		len_buf[0] = (byte)((len>>24)&0xff);
		len_buf[1] = (byte)((len>>16)&0xff);
		len_buf[2] = (byte)((len>>8)&0xff);
		len_buf[3] = (byte)(len&0xff);
		outp.write(len_buf);

		outp.write(xdrsout.get_data());

     if (gatherStats)
         txDataStats.addPacket(xdrsout);

		if (Timeout == JRPC_2.kNO_TIMEOUT)
			throw new RPCTimeoutError(moduleName, "RPC (immediate) Timeout.",
												5);

// Now set up the XDR return stream...
   inputXdrs.setInputXdrs(inputXdrs);
   xdr_frag_packet.setInputXdrs(inputXdrs);

   inputXdrs.reset();
   XDRHeader replyHeader = new XDRHeader();

   xdr_frag_packet.reset();
    int frag_header = inputXdrs.xdr_decode_int();
    while((frag_header & 0x80000000) == 0) {
       int frag_len = frag_header & 0x7fffffff;
       xdr_frag_packet.put_bytes(inputXdrs.get_bytes(frag_len), frag_len);
       frag_header = inputXdrs.xdr_decode_int();
    }
    int frag_len = frag_header & 0x7fffffff;
    xdr_frag_packet.put_bytes(inputXdrs.get_bytes(frag_len), frag_len); // xdr_frag_packet is now primed

    if (debugMode)
      xdr_frag_packet.dump("Received packet");

    replyHeader.xdr_decode(xdr_frag_packet);
    if (replyHeader.x_id != ClientXDRHeader.xid) {
      xdr_frag_packet.reset();
      throw new RPCError(moduleName, "reply error "+replyHeader.x_id+":"+
                             ClientXDRHeader.xid);
    }

    if (replyHeader.rp_stat != 0) {
      if (replyHeader.rj_stat == 0)
        throw new RPCError(moduleName, "RPC version mismatch.");
      throw new RPCAuthError(moduleName, " rp_stat Failed: "+
			replyHeader.rj_stat+":"+replyHeader.rj_why);
    }

    if (replyHeader.ar_stat != 0) {
      throw new RPCError(moduleName, "ar_stat:"+replyHeader.ar_stat);
    }

    if (xdr_frag_packet.in != xdr_frag_packet.out) {
      returnArgs.xdr_decode(xdr_frag_packet);
    }
  }

  /**
   * Perform the actual network call to the remote procedure based on
   * that a client should be a one-threaded process.
   * The reply is decoded in-line as it is read from the stream.
   *
   * @param   Port         Remote procedure number.
   * @param   Ver          Remote program version.
   * @param   Prog         Remote program number.
   * @param   argsIn       XDR arguments for the remote procedure.
   * @param   returnArgs   XDR area for return arguments.
   *
   * @exception   RPCError    Raised on RPC error detection.
   * @exception   IOException Raised on network I/O errors.
   */
  public synchronized void
  CallInLineDecode(int Port, int Ver, int Prog, XDRType argsIn, XDRType returnArgs)
  throws RPCError, IOException
  {
    CallHeader ClientXDRHeader =
       new
      CallHeader(rand.nextInt(), Port, Ver, Prog, cred, verf);

    xdrsout.reset();
    ClientXDRHeader.xdr_encode(xdrsout);
		// Add 0 for ezRPC server
                if (ezRPC) {
                  xdrsout.xdr_encode_int(0);
                }
                argsIn.xdr_encode(xdrsout);

		int len = xdrsout.get_length();

		if (len < 0)
			throw new RPCError(moduleName, "-'ve length",
								513);

		if (debugMode)
			xdrsout.dump_range("Write packet", 0, 128);

		len = (len|(1<<31));
		lenBuf[0] = (byte)((len>>24)&0xff);
		lenBuf[1] = (byte)((len>>16)&0xff);
		lenBuf[2] = (byte)((len>>8)&0xff);
		lenBuf[3] = (byte)(len&0xff);
		outp.write(lenBuf);

		outp.write(xdrsout.getBuffer());

                if (gatherStats)
                   txDataStats.addPacket(xdrsout);

		if (Timeout == JRPC_2.kNO_TIMEOUT)
			throw new RPCTimeoutError(moduleName, "RPC (immediate) Timeout.",
												5);

	      // Now set up the XDR return stream...

        xdr_frag_packet.inputXdrs = new XDRLineInputStream(inp);
        xdr_frag_packet.blockDecodeMode = false;

	XDRHeader replyHeader = new XDRHeader();
        xdr_frag_packet.inputXdrs.getNextFragment(); // prime the decoder

	replyHeader.xdr_decode(xdr_frag_packet);
	if (replyHeader.x_id != ClientXDRHeader.xid) {
       xdr_frag_packet.reset();
		throw new RPCError(moduleName, "reply error "+replyHeader.x_id+":"+
			ClientXDRHeader.xid);
	}

	if (replyHeader.rp_stat != 0) {
		if (replyHeader.rj_stat == 0)
			throw new RPCError(moduleName, "RPC version mismatch.");
		throw new RPCAuthError(moduleName, " rp_stat Failed: "+
			replyHeader.rj_stat+":"+replyHeader.rj_why);
	}

	if (replyHeader.ar_stat != 0) {
		throw new RPCError(moduleName, "ar_stat:"+replyHeader.ar_stat);
	}

	returnArgs.xdr_decode(xdr_frag_packet);
  }

  /**
   * Close a connected client.
   * When a client has finished with an assigned ClientTCP,
   * closing the connection frees up the resources it had allocated.
   */
  public void close() {
	try {
        int bytesInSocket = sock.getInputStream().available();
        sock.getInputStream().skip(bytesInSocket); // dump pending data
    	Thread.yield();
        bytesInSocket = sock.getInputStream().available();
        sock.getInputStream().skip(bytesInSocket);
	}
	catch (IOException e) {
	}
	try {
		sock.close();
	}
	catch (IOException e) {
	}
	try {
		if (outp instanceof FileOutputStream)
			outp.close();
	}
	catch (IOException e) {
	}
	try {
		if (inp instanceof FileInputStream)
			inp.close();
	}
	catch (IOException e) {
	}
	connected = false;
  }

  /**
   * Set the remote server timeout in milliseconds.
   *
   * @param   timeout  Timeout interval in milliseconds.
   */
  public void setTimeout(int timeout) {
    Timeout = timeout;
    if (Timeout == JRPC_2.kNO_TIMEOUT)
      return;
    try {
    	sock.setSoTimeout(Timeout);
    }
    catch (SocketException e) {
    	return;
    }
  }
}
