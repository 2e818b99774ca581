package com.rennemex.util;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * class QDhcpV6Server provides a minimal DHCPv6 implementation to emulate a DHCP server
 */
public class QDhcpV6Server
        extends QAddressServer {

    /**
     * Multicast group the server joins to receive client solicitations.
     */
    private static byte[] ALL_DHCP_RELAY_AGENTS_AND_SERVERS = IpAddress.ipv6ToByteArray("FF02::1:2");
    private static final int SERVER_PORT = 5546;
    /**
     * All-ones lifetime, which DHCPv6 treats as infinite.
     */
    private static byte[] INFINITY = new byte[]{IpAddress.intToByte(255), IpAddress.intToByte(255),IpAddress.intToByte(255),IpAddress.intToByte(255)};
    // message types
    private static final int MT_SOLICIT = 1;
    private static final int MT_ADVERTISE = 2;
    private static final int MT_REQUEST = 3;
    private static final int MT_REPLY = 7;
    private static final int MT_DECLINE = 9;
    
    //Offsets:
    private static final int MSG_TYPE = 0;
    /**
     * Message layout: 1-byte type, 3-byte transaction id, then options from byte 4.
     */
    private static final int TRANS_ID = 1;
    private static final int OPTIONS = 4;

    // option offsets:
    private static final int OPTION_CODE = 0; // 2 bytes.
    private static final int OPTION_LEN = 2;  // 2 bytes
    private static final int OPTION_DATA = 4; // Also offset if len is zero

    // option codes
    private static final int OPTION_CLIENTID = 1;
    private static final int OPTION_SERVERID = 2;
    private static final int OPTION_IA_NA = 3;

    // IA_NA defs
    private static final int IAID = 4;  // 4 bytes
    /**
     * IA_NA layout after the header: IAID, T1 and T2, then sub-options from byte 16.
     */
    private static final int T1 = 8;    // 4 bytes
    private static final int T2 = 12;   // 4 bytes
    private static final int IA_NA_OPTIONS = 16;
    
    // IA-Addr option codes
    private static final int OPTION_IAADDR = 5;
    // IA-Addr defs
    private static final int IPV6_ADDR = 4;  // 16 bytes
    /**
     * IAADDR layout after the header: 16-byte address, then two lifetimes. Its total size is 28,
     * so the length field is 24.
     */
    private static final int PREF_LIFE = 20; // 4 bytes
    private static final int VALID_LIFE = 24; // 4 bytes
    private static final int IAADDR_OPTIONS = 28; 
    
    /**
     * Stored as a complete option, header included. getOption returns options with their header
     * and handleRequest compares whole arrays.
     */
    private static final byte[] SERVER_DUID = new byte[]{0, IpAddress.intToByte(2),0,IpAddress.intToByte(10),0,IpAddress.intToByte(2),0,0,15,IpAddress.intToByte(33),
            IpAddress.intToByte(202), IpAddress.intToByte(254), IpAddress.intToByte(222), IpAddress.intToByte(173)};

    public static final int SO_TOV = 180000;

    /**
     * Must be 16 bytes; buildIaOption copies it into the 16-byte address slot.
     */
    private byte[] addr;
    private int prefixLen;
    
    /**
     * Full client-id option from the first accepted Solicit. Once set within this object, later
     * Solicits are ignored.
     */
    private byte[] clientId;

    private MulticastSocket sock = null;

    private boolean sendFailed;

    /**
     * constructor initializes the DHCPv6 service and registers the listener to pass results.
     *
     * @param listener the listener class for events
     * @param addr the address we are offering to the host
     * @param prefixLen the prefix length
     */
    public QDhcpV6Server(QBootpListener listener, byte[] addr, int prefixLen) {
        this.addr = addr;
        this.prefixLen = prefixLen;

        //
        // Now register listener...
        //
        addEventListener(listener);
    }

    /**
     * Open IO; read, write, parse packet, do call-backs...
     */
    public void run() {

        shouldRun = true;

        try {
            // One socket serves the whole run. The timeout applies to each receive.
            sock = new MulticastSocket(SERVER_PORT);
            sock.joinGroup(InetAddress.getByAddress(ALL_DHCP_RELAY_AGENTS_AND_SERVERS));
            sock.setSoTimeout(SO_TOV);

            while (shouldRun) {
                serve(sock);
            }
        }
        catch (UnknownHostException unknown) {
            fail(unknown.getMessage());
        }
        catch (SocketException socketEx) {
            fail(socketEx.getMessage());
        }
        catch (IOException ioEx) {

            //-----------------------
            // Tell world & leave.
            //-----------------------
            fail(ioEx.getMessage());
        }
        finally {
            if (sock != null) {
                sock.close();
                sock = null;
            }
        }
    }

    private void serve(DatagramSocket s) {
        try {

            // Datagrams longer than 1500 bytes are truncated to the buffer.
            byte[] buf = new byte[1500];
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            s.receive(packet);

            // Only Solicit, Request and Decline are handled. Other types are ignored and the loop
            // waits again.
            switch(buf[0]) {
                case MT_SOLICIT:
                    handleSolicit(packet);
                    break;
                case MT_REQUEST:
                    handleRequest(packet);
                    break;
                case MT_DECLINE:
                    handleDecline(packet);
                    break;
            }
        }
        catch (SocketTimeoutException STO) {

            // timeout
            fail(DeviceUtilities.getResource("QDhcp.timedOut"));
        }
        catch (IOException IOE) {

            // some IO error
            fail(IOE.getMessage());
        }
    }

    private void handleSolicit(DatagramPacket packet) {
        try {
            if (clientId != null) {
                // only support one client;
                return;
            }

            // Stored before the reply is sent because sendResponse copies it into every reply.
            byte[] ia = buildIaOption(packet);
            clientId = getOption(packet, OPTION_CLIENTID);
            sendResponse(packet, MT_ADVERTISE, ia);
        } catch (NoSuchOptionException ex) {
            // Client should have that option so no response
        }
    }

    private void handleRequest(DatagramPacket packet) {
        try
        {
            // Client should have these options so no response if they are not present.
            getOption(packet, OPTION_SERVERID);
            // Request is ignored unless it names this server's identifier.
            if (!Arrays.equals(SERVER_DUID, getOption(packet, OPTION_SERVERID))) {
                return;
            }
            // Request must come from the client that solicited. With no Solicit yet, clientId is
            // null and never matches.
            if (!Arrays.equals(clientId, getOption(packet, OPTION_CLIENTID))) {
                return;
            }

            sendResponse(packet, MT_REPLY, buildIaOption(packet));
            if (sendFailed) {
                return;
            }
            // A Reply completes the exchange, reports success and stops the run loop.
            fireEvent(true, null);
            stopRunning();
        }
        catch (NoSuchOptionException ex) {
            // should have option so no response
        }
    }

    private void handleDecline(DatagramPacket packet) {
        // A Decline ends the service and reports failure.
        stopRunning();
        fireEvent(false, DeviceUtilities.getResource("QDhcp.declined"));
    }

    private byte[] buildIaOption(DatagramPacket req) {
        // build a response to send to the client: IA_NA header followed by one IAADDR option
        byte[] ia = new byte[IA_NA_OPTIONS + IAADDR_OPTIONS];

        byte[] option = getOption(req, OPTION_IA_NA);
        if (option.length < IA_NA_OPTIONS) {
            throw new NoSuchOptionException(
                    StringUtilities.formatString1(
                            DeviceUtilities.getResource("QDhcp.missingOptionFmt"),
                            Integer.toString(OPTION_IA_NA)));
        }

        // Fix the length to the size of the response option
        System.arraycopy(IpAddress.intToByteArray(ia.length - OPTION_DATA, OPTION_LEN-OPTION_CODE), 0, option, OPTION_LEN, OPTION_LEN-OPTION_CODE);

        System.arraycopy(option, 0, ia, 0, IA_NA_OPTIONS); // Start of ia option, i.e. code, len, iaid, t1 and t2
        System.arraycopy(IpAddress.intToByteArray(OPTION_IAADDR, OPTION_LEN-OPTION_CODE), 0, ia, IA_NA_OPTIONS, OPTION_LEN-OPTION_CODE); // sub option type
        // 28 - 4 = 24 bytes of IAADDR data.
        System.arraycopy(IpAddress.intToByteArray(IAADDR_OPTIONS-OPTION_DATA, OPTION_LEN-OPTION_CODE), 0, ia, IA_NA_OPTIONS+OPTION_LEN-OPTION_CODE, OPTION_LEN-OPTION_CODE); // Sub option length always 24 bytes
        System.arraycopy(addr, 0, ia, IA_NA_OPTIONS+IPV6_ADDR, addr.length);  // IPv6 address
        System.arraycopy(INFINITY, 0, ia, IA_NA_OPTIONS+PREF_LIFE, INFINITY.length); // pref lifetime
        System.arraycopy(INFINITY, 0, ia, IA_NA_OPTIONS+VALID_LIFE, INFINITY.length); // valid lifetime

        return ia;
    }

    private void sendResponse(DatagramPacket request, int msgType, byte[] options) {
        try {
            sendFailed = false;
            int offset = request.getOffset();
            byte[] req = request.getData();
            // Size is the 4-byte message header plus server id, client id and the IA option.
            byte[] buf = new byte[OPTIONS+SERVER_DUID.length+clientId.length+options.length];

            buf[MSG_TYPE] = IpAddress.intToByte(msgType);

            // copy the Transaction Id from the request
            System.arraycopy(req, offset+TRANS_ID, buf, TRANS_ID, 3);

            // Add the options
            int next = OPTIONS;
            System.arraycopy( SERVER_DUID, 0, buf, next, SERVER_DUID.length);
            next += SERVER_DUID.length;

            System.arraycopy( clientId, 0, buf, next, clientId.length);
            next += clientId.length;

            System.arraycopy(options, 0, buf, next, options.length);

            DatagramPacket resp = new DatagramPacket(buf, buf.length);
            // Sent back to the requester's address and port.
            resp.setSocketAddress(request.getSocketAddress());

            sock.send(resp);
        }
        catch (IOException ioEx) {
            // Send failures are only printed; no event is fired.
            sendFailed = true;
            ioEx.printStackTrace();
        }
    }

    /**
     * Returns the whole option, header included. Throws NoSuchOptionException if the code is
     * absent.
     */
    private byte[] getOption(DatagramPacket packet, int optionCode) {

        int pos = packet.getOffset() + OPTIONS;
        int limit = packet.getOffset() + packet.getLength();
        byte[] buf = packet.getData();

        while (pos + OPTION_DATA <= limit) {
            int code = (IpAddress.byteToInt(buf[pos])<<8) + IpAddress.byteToInt(buf[pos+1]);
            int len = (IpAddress.byteToInt(buf[pos+2])<<8) + IpAddress.byteToInt(buf[pos+2+1]);
            // An option whose stated length runs past the packet ends the search instead of
            // reading beyond it.
            if (pos + OPTION_DATA + len > limit) {
                break;
            }
            if (code == optionCode) {
                byte[] b = new byte[4+len];
                System.arraycopy(buf, pos, b, 0, b.length);
                return b;
            }
            pos += 4+len;
        }

        throw new NoSuchOptionException(
                StringUtilities.formatString1(
                        DeviceUtilities.getResource("QDhcp.missingOptionFmt"),
                        Integer.toString(optionCode)));
    }

    /**
     * Unchecked, so the handlers can catch it without declaring it.
     */
    public static class NoSuchOptionException extends RuntimeException {
        public NoSuchOptionException(final String message, final Throwable cause) {
            super(message, cause);
        }

        public NoSuchOptionException(final String message) {
            super(message);
        }

        public NoSuchOptionException() {
        }
    }
}
