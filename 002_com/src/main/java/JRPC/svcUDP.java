/*
 * Serves RPC calls that arrive as UDP datagrams on one socket, one at a time. Each datagram is
 * decoded, checked against the server's program and version, authenticated and dispatched to the
 * server. It is then answered at the sender's address unless the procedure is batched. One header
 * object and one reply buffer are reused across datagrams, and only some header fields are set
 * again for each call.
 */
package JRPC;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Java-RPC : svcUDP
 * Server Socket level class for UDP services of RPC layer.
 **/

public class svcUDP implements Runnable {
    static final String moduleName="svcUDP";
    static final String moduleVersion="1.5";
    final static String copyright = "Copyright Sample Vendor Corp., 1999";

    DatagramSocket sock;
    JRPCServer Server;
    DatagramPacket current_datagram;
    boolean debugMode = false;

    public svcUDP (JRPCServer p_server, DatagramSocket datagramSocket) throws IOException {
        Server = p_server;
	sock = datagramSocket;
    }

    public void setDebugMode (boolean mode) {
        debugMode = mode;
    } 
  
    public DatagramSocket getUDPSocket () {
	return sock;
    }

    public final void run () {
	XDRStream xdrsin = new XDRStream ();
    	CallHeader InputXDRStreamHeader = new CallHeader ();
    	Auth auth2;

    	XDRHeader replyHeader = new XDRHeader ();
    	Auth auth1 = new Auth ();
	XDRStream XDRbuffer;

        while (true) {
      		try {
			xdrsin.reset ();
			// Each datagram gets a fresh 8800-byte buffer, and the field keeps the sender's
			// address and port for the reply.
			current_datagram = new DatagramPacket (new byte[8800],8800);
			sock.receive (current_datagram);
			XDRbuffer = new XDRStream (current_datagram.getData (),current_datagram.getLength ());
			XDRbuffer.inputXdrs = new XDRBlockInputStream (null);
			XDRbuffer.inputXdrs.setUdpBuffer (XDRbuffer.buffer); 

			try {
        			if (debugMode)
                			XDRbuffer.dump ("svrUDP Rx");

		            	InputXDRStreamHeader.xdr_decode (XDRbuffer);
    				replyHeader.x_id = InputXDRStreamHeader.xid;
    				replyHeader.ar_verf = auth1;
    				replyHeader.rp_stat = 0;

    				if (InputXDRStreamHeader.prog != Server.ServerProg) {
        				replyHeader.ar_stat = 1;
        				replyHeader.xdr_encode (xdrsin);
				} else {
					if (InputXDRStreamHeader.vers != Server.ServerVers) {
						replyHeader.ar_stat = 2;
						// A version mismatch reports the server's single version as both the low
						// and the high bound.
						replyHeader.low = Server.ServerVers;
						replyHeader.high= Server.ServerVers;
						replyHeader.xdr_encode (xdrsin);
					} else {
   				     		// Do call Authentication;
						replyHeader.ar_stat = 0;
						auth2 = Server.DoAuth (InputXDRStreamHeader.proc, InputXDRStreamHeader.cred, InputXDRStreamHeader.verf);
						if (auth2 != null) replyHeader.ar_verf = auth2;

        					replyHeader.xdr_encode (xdrsin);
						// Do call 
   				     		if ((!Server.DoCall (InputXDRStreamHeader.proc, XDRbuffer, xdrsin))) {
                        				xdrsin.reset ();
        						replyHeader.ar_stat = 3;
        						replyHeader.xdr_encode (xdrsin);
        					}
					}
				}
			}
     		    	catch (RPCAuthError e) {
                    		// A refused credential turns the reply into a rejection that carries
                    		// the failure reason; a procedure error, handled next, gives an
                    		// accepted reply with status 4.
                    		xdrsin.reset ();
                    		replyHeader.rp_stat = 1;
    				replyHeader.x_id = InputXDRStreamHeader.xid;
    				replyHeader.rj_stat = 1;
                    		replyHeader.rj_why = e.authFailure;
        			replyHeader.xdr_encode (xdrsin);
    			} catch (RPCProcessError e2) {
                    		xdrsin.reset ();
    		    		replyHeader.ar_stat = 4;
    				replyHeader.rp_stat = 0;
        			replyHeader.x_id = InputXDRStreamHeader.xid;
				replyHeader.xdr_encode (xdrsin);
			} 	

			// Batched procedures get no reply at all; for any other procedure, a reply over 8800
			// bytes is replaced by a status-4 error so that it fits in one datagram.
			if ((Server.BatchedServer (InputXDRStreamHeader.proc)) == false) {
				// Reply too large for one datagram: send an error reply instead
				if ((xdrsin.get_length ()) > (8800)) {
        				xdrsin.reset ();
        				replyHeader.ar_stat = 4;
        				replyHeader.xdr_encode (xdrsin);
				}
     				DatagramPacket datagramPacket = new DatagramPacket (xdrsin.get_data (),xdrsin.get_length (),current_datagram.getAddress (),current_datagram.getPort ());
     				sock.send (datagramPacket);
			}
      		} catch  (IOException e) {
			// A receive or send error ends the thread only once the socket is closed; otherwise
			// the loop waits for the next datagram. An RPCError drops the datagram without a
			// reply.
			if (sock.isClosed ()) break;
		} catch (RPCError e) {
			continue;
		}
	}
        
        }
}
