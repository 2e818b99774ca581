package com.rennemex.util;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Enumeration;

/**
 * class QBootpServer provides a minimal service to decently emulate a BOOTP/DHCP
 * server. Only the BOOTP messages are supported.
 */
public class QBootpServer
        extends QAddressServer {

    /**
     * Both ports are fixed. SERVER_PORT is used for the listening socket and the reply source.
     * CLIENT_PORT is the reply destination.
     */
    public static final int CLIENT_PORT = 5068;
    public static final int SERVER_PORT = 5067;
    /**
     * Byte offsets into the fixed BOOTP message. The vendor area runs from VEND (236) to
     * PKT_DATA_SIZE (300), which is 64 bytes.
     */
    public static final int OP = 0;
    public static final int HTYPE = 1;
    public static final int HLEN = 2;
    public static final int HOPS = 3;
    public static final int XID = 4;
    public static final int SECS = 8;
    public static final int RESERVED = 10;
    public static final int CIADDR = 12;
    public static final int YIADDR = 16;
    public static final int SIADDR = 20;
    public static final int GIADDR = 24;
    public static final int CHADDR = 28;
    public static final int SNAME = 44;
    public static final int FILE = 108;
    public static final int VEND = 236;
    public static final int PKT_DATA_SIZE = 300;
    public static final int BOOTREQUEST = 1;
    public static final int BOOTREPLY = 2;
    public static final byte BYTE255 = IpAddress.intToByte(255);

    /**
     * Standard cookie that must open the vendor area of the reply.
     */
    static final byte[] VEND_MAGIC = new byte[]{IpAddress.intToByte(99),
                                                IpAddress.intToByte(130),
                                                IpAddress.intToByte(83),
                                                IpAddress.intToByte(99)};

    //
    // Vend field tags...
    //
    public static final byte MASK_FIELD_TAG = (byte) 1;
    public static final byte END_FIELD_TAG = IpAddress.intToByte(255);

    /**
     * Receive timeout in milliseconds: 180000 ms is three minutes per wait for a request.
     */
    public static final int SO_TOV = 180000;

    private byte[] yiaddr;
    private byte[] mask;
    /**
     * Option 3 replies always report gateway 0.0.0.0.
     */
    private byte[] gwaddr = new byte[]{0x00, 0x00, 0x00, 0x00};
    private byte[] bcaddr = new byte[4]; // broadcast address
    private String prevPreferIPv4Stack;

    /**
     * constructor initializes the BOOTP service and registers the listener
     * to which we pass results.
     *
     * @param ip
     *            raw host IP address.
     * @param mask
     *            raw subnet mask.
     * @param listener
     *            BOOTP result listener.
     */
    public QBootpServer(QBootpListener listener, byte[] ip, byte[] mask) {

        //
        // Retain host IP, subnet mask, broadcast address...
        //
        yiaddr = new byte[ip.length];
        System.arraycopy(ip, 0, yiaddr, 0, yiaddr.length);

        this.mask = new byte[mask.length];
        System.arraycopy(mask, 0, this.mask, 0, this.mask.length);

        for (int i = 0; i < 4; i++)
            this.bcaddr[i] = IpAddress.intToByte(IpAddress.byteToInt(ip[i]) | ~IpAddress.byteToInt(mask[i]));

        //
        // Now register listener...
        //
        addEventListener(listener);
    }

    /**
     * Open IO; read, write, parse packet, do call-backs...
     */
    public void run() {

        // Process-wide property. It stays true for every socket in the JVM until run() returns.
        System.setProperty("java.net.preferIPv4Stack", "true");

        // Each pass opens its own sockets. The loop repeats until shouldRun is cleared.
        shouldRun = true;
        while (shouldRun) {

            serve();

        }

        System.setProperty("java.net.preferIPv4Stack", "false");
    }

    /**
     * Read incoming packets, and send replies.
     */
    private void serve() {

        DatagramSocket   sock      = null;
        DatagramPacket   packet, reply;
        byte[]           data;
        byte[]           vendField;
        byte[]           saddr;
        byte[]           bcAddr;
        InetAddress      addr;
        Enumeration e;

        //----------------------------------------
        // Construct a vanilla IPv4 server socket.
        //----------------------------------------

        try {

            data   = new byte[PKT_DATA_SIZE];
            packet = new DatagramPacket(data, data.length);
            // Created unbound so SO_REUSEADDR can be set before bind; set afterwards it would not
            // apply to this bind.
            sock   = new DatagramSocket(null);
            sock.setReuseAddress(true);
            sock.bind(new InetSocketAddress(SERVER_PORT));
            // receive() waits at most SO_TOV. A timeout ends up in fail() with the timed-out
            // message.
            sock.setSoTimeout(SO_TOV);

            //----------------------------------
            // Block for a request...
            //----------------------------------

            sock.receive(packet);
            // Closed right away so SERVER_PORT is free for the per-interface sockets below.
            sock.close();

            //----------------------------------
            // Be certain it's a request...
            //----------------------------------

            if (data[OP] != BOOTREQUEST)
                return;

            //----------------------------------
            // Clear op, fill yiaddr
            // Copy our IP into request packet.
            //----------------------------------
            data[OP] = BOOTREPLY;
            // The reply reuses the request buffer. Transaction id, client hardware address and the
            // other fields stay as received so the client can match the reply. Only op, yiaddr and
            // the vendor area change.
            System.arraycopy(yiaddr, 0, data, YIADDR, 4);
            vendField = buildReplyVendField(data);
            // Copies exactly 64 bytes (300 - 236), the whole vendor area.
            System.arraycopy(vendField, 0, data, VEND, (PKT_DATA_SIZE - VEND));

            //----------------------------------
            // All set to reply on IPv4...
            // First, send a one-byte broadcast to the server port.
            //----------------------------------

            bcAddr = new byte[]{BYTE255, BYTE255, BYTE255, BYTE255};
            addr   = InetAddress.getByAddress(bcAddr);

            sock = new DatagramSocket();
            sock.send(new DatagramPacket(new byte[]{0}, 1, addr, SERVER_PORT));
            sock.close();

            //-----------------------------------------------------------------------
            // Now send reply back out onto each of the interfaces that we're connected
            // to in the same network as the emulated server.
            //-----------------------------------------------------------------------
            reply = new DatagramPacket(data, data.length, addr, CLIENT_PORT);
            e     = NetworkInterface.getNetworkInterfaces();
            // shouldRun is checked between addresses, so a stop request ends the send loop early.
            while (shouldRun && e.hasMoreElements()) {

                NetworkInterface       nif   = (NetworkInterface) e.nextElement();
                Enumeration ifs = nif.getInetAddresses();

                while (shouldRun && ifs.hasMoreElements()) {

                    addr = (InetAddress) ifs.nextElement();
                    if (addr.isLoopbackAddress())
                        continue;

                    saddr = addr.getAddress();
                    // Replies go only out of local addresses on the same network as yiaddr under
                    // mask.
                    if (IpAddress.isSameIPv4Network(yiaddr, saddr, mask)) {

                        sock = new DatagramSocket(null);
                        sock.setReuseAddress(true);
                        // Bound to that local address at SERVER_PORT, so the reply's source is
                        // this interface and the server port. Reuse lets each bind succeed.
                        sock.bind(new InetSocketAddress(addr, SERVER_PORT));
                        sock.setBroadcast(true);
                        sock.send(reply);
                        sock.close();
                    }
                }
            }

            //----------------------------------
            // All set, fire event...
            //----------------------------------

            fireEvent(true, null);

        }
        catch (UnknownHostException UHE) {

            // Every failure is reported through fail(). run() then calls serve() again while
            // shouldRun holds.
            fail(UHE.getMessage());
        }
        catch (SocketTimeoutException TE) {

            fail(DeviceUtilities.getResource("QDhcp.timedOut"));
        }
        catch(SocketException SE) {

            fail(SE.getMessage());
        }
        catch (IOException IOE) {

            fail(IOE.getMessage());
        }
        finally {

            // Closes whichever socket was opened last. Closing an already closed DatagramSocket
            // has no effect.
            if (sock != null)
                sock.close();
        }
    }

    /**
     * Build DHCP response vend field...
     *
     * @param b The accepted request.
     *
     * @return The DHCP vend field DHCPOFFER/DHCPACK bytes.
     */
    public byte[]
    buildReplyVendField(byte[] b) {

        // Walks the request's vendor options as tag, length, data. It answers only parameter
        // requests for mask, gateway and broadcast, into a 64-byte buffer that starts with the
        // cookie.
        int i, j, k, tag;
        byte[] sbuf = new byte[PKT_DATA_SIZE - VEND];

        // skip the request's magic cookie
        i = VEND + VEND_MAGIC.length;
        k = 0;

        //------------------------
        // Add magic cookie...
        //------------------------
        System.arraycopy(VEND_MAGIC, 0, sbuf, k, VEND_MAGIC.length);
        k += VEND_MAGIC.length;

        while (i < PKT_DATA_SIZE) {

            tag = IpAddress.byteToInt(b[i++]);
            switch (tag) {

                // END tag: written once, the rest is zero-filled, and the walk stops.
                case 255: {

                    //----------------------
                    // 'END' of vend field.
                    //----------------------
                    sbuf[k++] = IpAddress.intToByte(255);

                    //-------------------------------------
                    // Put as many pad bytes as we can...
                    //-------------------------------------
                    Arrays.fill(sbuf, k, sbuf.length, (byte) 0);
                    // Pushes i past the end so the outer loop exits.
                    i = PKT_DATA_SIZE;
                    break;
                }

                // Parameter request list: a count byte, then one requested tag per byte.
                case 55: { // Format: 55 <N> NP0 NP1 ... NPN

                    //--------------------------------------------------------------------------
                    // Parameter requests we support: mask, gateway, & broadcast addr.
                    //--------------------------------------------------------------------------
                    if (i >= PKT_DATA_SIZE)
                        break;
                    j = IpAddress.byteToInt(b[i++]);

                    // k + 6 < 64 leaves room for one full answer (tag, length, 4 bytes) plus the
                    // END byte. With k = 57 the answer fills 57..62 and index 63 stays free.
                    for (; j > 0 && i < PKT_DATA_SIZE && k + 6 < sbuf.length; j--) {

                        tag = IpAddress.byteToInt(b[i++]);
                        sbuf[k++] = IpAddress.intToByte(tag);
                        switch (tag) {

                            case 1: { // 4 bytes: subnet mask
                                sbuf[k++] = (byte) 4;
                                System.arraycopy(mask, 0, sbuf, k, 4);
                                k += 4;
                            }
                            break;

                            case 3: { // 4 bytes: gateway
                                sbuf[k++] = (byte) (gwaddr.length);
                                System.arraycopy(gwaddr, 0, sbuf, k, gwaddr.length);
                                k += gwaddr.length;
                            }
                            break;

                            case 28: { // 4 bytes: broadcast addr

                                sbuf[k++] = (byte) (bcaddr.length);
                                System.arraycopy(bcaddr, 0, sbuf, k, bcaddr.length);
                                k += bcaddr.length;
                            }
                            break;

                            default: {

                                k--; // unsupported request: drop the tag byte written above
                            }
                        }
                    }
                    // j is nonzero only if the reply filled up. The remaining requested tags are
                    // skipped so the walk resumes at the next option.
                    i += j;
                    break;
                }

                default: { // other format skipped over

                    if (i >= PKT_DATA_SIZE)
                        break;
                    // Unhandled tag: read its length byte and jump over its data.
                    j = IpAddress.byteToInt(b[i++]);
                    i += j;
                    break;
                }
            }
        }

        //----------------------
        // Return what we built..
        //----------------------

        return sbuf;
    }

}
