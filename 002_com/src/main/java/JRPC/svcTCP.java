/*
 * Serves one TCP connection for an RPC server. Each loop reads a call as record-marked fragments,
 * or through a line-based reader in decode mode, and decodes the call header. It checks the
 * program and version against the server, runs authentication and then the server's procedure, and
 * writes the reply back as one final fragment. Set the mode flags before run starts, because run
 * reads decode mode only once to choose its reader.
 */
package JRPC;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Java-RPC : svcTCP
 * Server SocketLevel class for TCP services of RPC layer.
 **/

public class svcTCP implements Runnable {
    static final String moduleName="svcTCP";
    static final String moduleVersion="1.6b";
    final static String copyright = "Copyright Sample Vendor Corp., 1999";

    Socket sock;
    JRPCServer Server;
    boolean ezRPC;
    boolean debugMode = false;
    /**
     * In decode mode, calls are read through a line-based reader and no record markers are read at
     * all.
     */
    boolean decodeMode = false;

        public svcTCP (JRPCServer p_server,Socket p_socket) {
		Server = p_server;
		sock = p_socket;
	}

        public Socket getTCPSocket () {
		return sock;
        }

        public boolean getDebugMode () {
                return debugMode;
        }

        public void setDebugMode (boolean mode) {
                debugMode = mode;
        }

        public void setDecodeMode (boolean b) {
                decodeMode = b;
        }

        public boolean getDecodeMode () {
                return decodeMode;
        }

        public void setEZRPCmode (boolean mode) {
		ezRPC = mode;
        }

        public boolean getEZRPCmode () {
		return ezRPC;
        }

        public JRPCServer getServer () {
                return Server;
        }

        /**
         * Moves exactly len bytes in chunks of at most 8192, so one small buffer covers any
         * fragment size; for len 20000 the chunks are 8192, 8192 and 3616, and for len 0 nothing
         * is read.
         */
        private static void copyFragment (XDRInputStream in, XDRStream out, int len) throws IOException, RPCError {
		byte[] db = new byte[Math.min (len, 8192)];
		while (len > 0) {
			int n = Math.min (len, db.length);
			in.getBytes (db, n);
			out.put_bytes (db, n);
			len -= n;
		}
        }

        public final void run () {
		int ez_version = -1;
		int len;
		XDRInputStream XDRInStream;
		XDRStream XDRbuffer;
		Object requestXDR;
		XDRStream ReplyXDR = null;
    		CallHeader InputXDRStreamHeader;
    		XDRHeader replyHeader;
		Auth auth;
                OutputStream outputStream = null;
                byte[] lenBuf = new byte[4];

            try {
                outputStream = sock.getOutputStream ();
		final BufferedInputStream bufferedInputStream = new BufferedInputStream (sock.getInputStream ());

                if (!decodeMode) 
			XDRInStream = new XDRBlockInputStream (bufferedInputStream);
		else	
			XDRInStream = new XDRLineInputStream (bufferedInputStream);
		// The reply goes out as two writes, marker then body, so turning off Nagle's algorithm
		// keeps the body from being held back.
		sock.setTcpNoDelay (true);


                 // The stop flag is checked only between requests; a thread waiting for the next
                 // marker stays blocked until data arrives or the socket fails.
                 while (!Server.killme) {
			XDRbuffer = new XDRStream ();
			InputXDRStreamHeader = new CallHeader ();
			replyHeader = new XDRHeader ();
    			replyHeader.ar_verf = new Auth ();
			ReplyXDR = new XDRStream ();
			XDRbuffer.reset ();
			ReplyXDR.reset ();

			// A single-fragment record is decoded straight from the socket stream; only
			// multi-fragment records are gathered into a buffer first.
			requestXDR = XDRInStream;
			// Read the first record marker from the InputStream
                        if (!decodeMode) {
                    		len = XDRInStream.xdr_decode_int ();

                        	 // A clear high bit means more fragments follow: markers 0x00000010
                        	 // then 0x80000008 give a 16-byte fragment and a final 8-byte one, 24
                        	 // bytes in all.
                        	 if (((len &0x80000000) == 0)) {
                        		// Fragmented record: collect all fragments into XDRbuffer
                        		while ((len &0x80000000)  == 0) {
                               			copyFragment (XDRInStream, XDRbuffer, len);
                               			len = XDRInStream.xdr_decode_int ();
                        		}
					len = len & 0x7FFFFFFF;
					copyFragment (XDRInStream, XDRbuffer, len);
					requestXDR = XDRbuffer;
				}
			}


                    	InputXDRStreamHeader.xdr_decode ((XDRStream) requestXDR);
                    	replyHeader.x_id = InputXDRStreamHeader.xid;
    			replyHeader.rp_stat = 0;

    			if (InputXDRStreamHeader.prog != Server.ServerProg) 
        			replyHeader.ar_stat = 1;
    			else {
				// Status 1 answers a wrong program and 2 a wrong version; only 0 lets
				// authentication and the call go ahead.
				if (InputXDRStreamHeader.vers != Server.ServerVers)
					replyHeader.ar_stat = 2;
				else
    					replyHeader.ar_stat = 0;
			}

                    	if (ezRPC) {
				// Read the context buffer id
				ez_version = XDRInStream.xdr_decode_int ();
			}
			try {
				// Do call Authentication, as on UDP: its verifier goes in the reply
				if (replyHeader.ar_stat == 0 && (auth = Server.DoAuth (InputXDRStreamHeader.proc, InputXDRStreamHeader.cred, InputXDRStreamHeader.verf)) != null)
					replyHeader.ar_verf = auth;
			} catch (RPCAuthError e) {
				// a refused call gets a rejected reply and is not run
				replyHeader.rp_stat = 1;
				replyHeader.rj_stat = 1;
				replyHeader.rj_why = e.authFailure;
			}
    			// Encode the response header
			replyHeader.xdr_encode (ReplyXDR);

			// The header is encoded first so the procedure appends its results after it; if the
			// procedure reports failure, the reply is cleared and re-encoded with status 3,
			// dropping any partial results.
			if (replyHeader.rp_stat == 0 && replyHeader.ar_stat == 0 && !(Server.DoCall (InputXDRStreamHeader.proc, (XDRStream) requestXDR, ReplyXDR))) {
                    		XDRInStream.reset ();
				ReplyXDR.reset ();
				replyHeader.ar_stat = 3;
				replyHeader.xdr_encode (ReplyXDR);
			}

			// flush out the data.
                	len = ReplyXDR.get_length ();
			// The negative check comes before the OR so that the high bit can only mean last
			// fragment; 28 bytes give 0x8000001C, sent big-endian as 0x80 0x00 0x00 0x1C.
			if (len < 0) throw new RPCError ("svcTCP" , "illegal length: " + len);
			len = len | 0x80000000;
			lenBuf[0]=(byte)((len >> 24) & 0xFF);
			lenBuf[1]=(byte)((len >> 16) & 0xFF);
			lenBuf[2]=(byte)((len >> 8) & 0xFF);
			lenBuf[3]=(byte)(len & 0xFF);
                	outputStream.write (lenBuf);
			outputStream.write (ReplyXDR.get_data ());
                }
	    } catch  (IOException e) {
            } catch (RPCError e) {
	    } finally {
		// Any I/O or RPC error, such as the peer closing, ends the loop silently, and the finally
		// block closes the socket on every exit.
		try {
			sock.close ();
		} catch (IOException e) {
		}
	    }
	}
}
