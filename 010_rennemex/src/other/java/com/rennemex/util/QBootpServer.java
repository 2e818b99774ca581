/*
 * Runs a small BOOTP-style responder on its own thread. Each serve pass waits for one request
 * datagram on SERVER_PORT and rewrites it in place into a reply carrying yiaddr and a vendor field
 * from buildReplyVendField. It then broadcasts the reply to CLIENT_PORT from each local address on
 * the same network as yiaddr. Every pass reports its outcome to the registered QBootpListener
 * objects through fireEvent. run repeats serve until stopRunning clears shouldRun and closes the
 * current socket; cancel also drops all listeners.
 */
package com.rennemex.util;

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
import java.util.Iterator;
import java.util.Vector;

public class QBootpServer extends Thread {
    
    public static final int CLIENT_PORT = 5068;

    public static final int SERVER_PORT = 5067;

    /**
     * Byte offsets of fields within the PKT_DATA_SIZE packet buffer; the vendor area runs from
     * VEND to the end, 64 bytes.
     */
    public static final int OP          = 0;

    public static final int HTYPE       = 1;

    public static final int HLEN        = 2;

    public static final int HOPS        = 3;

    public static final int XID         = 4;

    public static final int SECS        = 8;

    public static final int RESERVED    = 10;

    public static final int CIADDR      = 12;

    public static final int YIADDR      = 16;

    public static final int SIADDR      = 20;

    public static final int GIADDR      = 24;

    public static final int CHADDR      = 28;

    public static final int SNAME       = 44;

    public static final int FILE        = 108;

    public static final int VEND        = 236;

    public static final int PKT_DATA_SIZE   = 300;

    public static final int BOOTREQUEST     = 1;

    public static final int BOOTREPLY       = 2;

    public static final byte BYTE255    = IpAddress.intToByte(255);

    /**
     * Four bytes that open every vendor field built here; the request's own first four vendor
     * bytes are skipped, not checked.
     */
    final static byte[] VEND_MAGIC = {
        IpAddress.intToByte(99),
        IpAddress.intToByte(130),
        IpAddress.intToByte(83),
        IpAddress.intToByte(99)
    };

    public final static byte MASK_FIELD_TAG = 1;
    
    public final static byte END_FIELD_TAG = IpAddress.intToByte(255);
    
    /**
     * Receive timeout in milliseconds: 120000, two minutes.
     */
    public static final int SO_TOV = 2 * 60 * 1000;

    private byte[] yiaddr;

    private byte[] mask;
    
    /**
     * No method changes this, so a requested gateway (tag 3) is answered with 0.0.0.0.
     */
    private byte[] gwaddr = new byte[] { 0, 0, 0, 0};
    
    private byte[] bcaddr = new byte[4];
    
    private Vector listeners = new Vector();

    /**
     * volatile because stopRunning is called from a thread other than the one looping in run.
     */
    private volatile boolean shouldRun = false;
    
    private DatagramSocket sock;
    
    public QBootpServer(QBootpListener listener,
                        byte[] yiaddr, byte[] mask) {
        super();
        this.yiaddr = new byte[yiaddr.length];
        System.arraycopy(yiaddr, 0, this.yiaddr, 0, this.yiaddr.length);
        
        this.mask = new byte[mask.length];
        System.arraycopy(mask, 0, this.mask, 0, this.mask.length);

        for (int i = 0; i < 4; i++) {
            this.bcaddr[i] = IpAddress.intToByte(
                    IpAddress.byteToInt(yiaddr[i]) | 
                    ~IpAddress.byteToInt(mask[i]));
        }
        
        this.addEventListener(listener);
    }
    
    public void run() {
        // A JVM-wide property, set before this thread creates any socket.
        System.setProperty("java.net.preferIPv4Stack", "true");

        shouldRun = true;
        while (shouldRun) {
            this.serve();
        }
    }
    
    /**
     * Closing the socket makes a blocked receive end with a SocketException, so serve returns and
     * run sees the cleared flag without waiting out SO_TOV.
     */
    public void stopRunning() {
        shouldRun = false;
        if (sock != null) {
            sock.close();
        }
    }
    
    public void addEventListener(QBootpListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
    
    public void removeEventListener(QBootpListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
    
    public void fireEvent(boolean success, String errorMessage) {
        // Iterates a copy, so a listener may add or remove listeners during its callback;
        // callbacks run on the server thread.
        Vector listenersClone = (Vector) listeners.clone();
        for (Iterator it = listenersClone.iterator(); it.hasNext(); ) {
            QBootpListener l = (QBootpListener) it.next();
            l.qBootpResult(success, errorMessage);
        }
    }

    public void serve() {
        try {
            byte[] retval = new byte[PKT_DATA_SIZE];
            DatagramPacket dendl = new DatagramPacket(retval, retval.length);
            
            // Created unbound so address reuse is enabled before binding, letting each pass bind
            // the server port again.
            sock = new DatagramSocket(null);
            sock.setReuseAddress(true);
            sock.bind(new InetSocketAddress(SERVER_PORT));
            sock.setSoTimeout(SO_TOV);
            // The buffer holds PKT_DATA_SIZE bytes, so a longer datagram is cut short, and a
            // shorter one leaves zeros after its end.
            sock.receive(dendl);
            sock.close();
            
            // Only the op byte is checked; a wrong value ends this pass as a failure and run
            // starts the next.
            if (retval[OP] != BOOTREQUEST) {
                fireEvent(false, "bad BOOTP request received");
                return;
            }
            
            /*
             * send the bootp reply
             */
            retval[OP] = BOOTREPLY;
            // The request buffer becomes the reply, so the transaction id and client hardware
            // address are returned as the client sent them.
            System.arraycopy(yiaddr, 0, retval, YIADDR, 4);
            System.arraycopy(this.buildReplyVendField(retval), 0, 
                    retval, VEND, 64);
            
            
            // send a one-byte datagram to the broadcast address first
            InetAddress bcast = InetAddress.getByAddress(new byte[] {
                    BYTE255, BYTE255, BYTE255, BYTE255
            });
            sock = new DatagramSocket();
            DatagramPacket pingDgram = new DatagramPacket(new byte[] {0}, 1, 
                    bcast, SERVER_PORT);
            sock.send(pingDgram);
            sock.close();
            
            DatagramPacket replyDgram = new DatagramPacket(retval, retval.length, 
                    bcast, CLIENT_PORT);
            
            // Binds a sending socket to each non-loopback local address whose network under mask
            // matches yiaddr. If none matches, nothing is sent, yet success is still reported.
            for (Enumeration<NetworkInterface> nifaces = 
                    NetworkInterface.getNetworkInterfaces(); 
                nifaces.hasMoreElements(); ) {
                NetworkInterface niface = nifaces.nextElement();

                for (Enumeration<InetAddress> iface = 
                    niface.getInetAddresses(); iface.hasMoreElements(); ) {
                    bcast = iface.nextElement();
                    if (bcast.isLoopbackAddress()) {
                        continue;
                    }
                    if (IpAddress.isSameNetwork(yiaddr, bcast.getAddress(), mask)) {
                        sock = new DatagramSocket(null);
                        sock.setReuseAddress(true);
                        sock.bind(new InetSocketAddress(bcast, SERVER_PORT));
                        sock.setBroadcast(true);
                        sock.send(replyDgram);
                        sock.close();
                    }
                }
            }

            fireEvent(true, null);
            
        } catch (UnknownHostException e) {
            fireEvent(false, e.getMessage());
            return;
        } catch (SocketTimeoutException e) {
            fireEvent(false, "Timed out");
            return;
        } catch (SocketException e) {
            fireEvent(false, e.getMessage());
            return;
        } catch (IOException e) {
            fireEvent(false, e.getMessage());
            return;
        } finally {
            // Closes whichever socket was open when the pass ended, including after an early
            // return.
            if (sock != null) {
                sock.close();
            }
        }
    }
    

    /**
     * Builds the 64-byte reply vendor field by walking the request's options. Tag 55 is read as a
     * count and then a list of requested tags. Only tags 1, 3 and 28 are answered, each as tag,
     * length 4, then mask, gwaddr or bcaddr. Other options are skipped by their length byte, and
     * 255 ends the walk. Request 55 3 1 3 28 255 gives magic bytes, 1 4 mask, 3 4 gateway, 28 4
     * broadcast, then 255 at offset 22 followed by zeros.
     */
    public byte[] buildReplyVendField(byte[] reqbuf) {
        byte[] retval = new byte[64];
        int tlvPtr = 0;
        
        System.arraycopy(VEND_MAGIC, 0, retval, tlvPtr, 4);
        tlvPtr += 4;
        
        // skip the request's magic cookie
        int vendfld = VEND + 4;
        // Stops at the end of the request even when it is shorter than a full packet.
        int vendmax = Math.min(PKT_DATA_SIZE, reqbuf.length);
        
        while (vendfld < vendmax) {
            switch (IpAddress.byteToInt(reqbuf[vendfld++])) {
                case 255:
                    if (tlvPtr < retval.length) {
                        retval[tlvPtr++] = IpAddress.intToByte(255);
                        Arrays.fill(retval, tlvPtr, 64, (byte) 0);
                    }
                    // Forces the outer loop to end after the end tag.
                    vendfld = vendmax;
                    break;
                case 55:
                    if (vendfld >= vendmax) {
                        break;
                    }
                    int octs = IpAddress.byteToInt(reqbuf[vendfld++]);
                    for (int i = 0; i < octs && vendfld < vendmax; i++) {
                        int tag = IpAddress.byteToInt(reqbuf[vendfld++]);
                        int needed = (tag == 3 || tag == 1 || tag == 28) ? 6 : 1;
                        // Skips unsupported tags and any answer that would pass the 64th byte; a
                        // supported tag listed twice is answered twice.
                        if (needed == 1 || tlvPtr + needed > retval.length) {
                            continue;
                        }
                        retval[tlvPtr++] = IpAddress.intToByte(tag);
                        switch (tag) {
                            case 3:
                                retval[tlvPtr++] = 4;
                                System.arraycopy(gwaddr, 0, retval, tlvPtr, 4);
                                tlvPtr += 4;
                                break;
                            case 1:
                                retval[tlvPtr++] = 4;
                                System.arraycopy(mask, 0, retval, tlvPtr, 4);
                                tlvPtr += 4;
                                break;
                            case 28:
                                retval[tlvPtr++] = 4;
                                System.arraycopy(bcaddr, 0, retval, tlvPtr, 4);
                                tlvPtr += 4;
                                break;
                            default:
                                tlvPtr--; // unsupported request: drop the tag byte written above
                                break;
                        }
                    }
                    break;
                default:
                    // A tag in the last byte, with no length byte after it, ends the walk.
                    if (vendfld >= vendmax) {
                        break;
                    }
                    int len = IpAddress.byteToInt(reqbuf[vendfld++]);
                    // May jump past vendmax, which also ends the loop.
                    vendfld += len;
                    break;
            }
        }
        
        // If the request has no 255, no end tag is written and the unused bytes stay zero.
        return retval;
    }
    
    /**
     * Stops the loop and removes every listener.
     */
    public void cancel() {
        stopRunning();
        listeners.clear();
    }
    
}
