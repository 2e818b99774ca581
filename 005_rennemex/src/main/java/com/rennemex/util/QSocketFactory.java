/*
 * Singleton socket factory whose timeout-taking createSocket overloads build an unconnected Socket
 * and connect it with a bounded wait. The other overloads pass straight through to the platform
 * default SocketFactory. getInstance creates the single instance lazily and captures
 * SocketFactory.getDefault() in the static defaultFactory at the same moment, and clearStatics
 * drops both. The delegating overloads therefore need getInstance to have run since the last
 * clearStatics, because defaultFactory is assigned nowhere else.
 */
package com.rennemex.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

/**
 * An implemenation of <code>SocketFactory</code>.
 */
public class QSocketFactory extends SocketFactory {
    private static QSocketFactory instance;
    /**
     * Shared by every instance and assigned only inside getInstance, together with instance.
     */
    private static SocketFactory defaultFactory;

    protected QSocketFactory() {
    }

    public static QSocketFactory getInstance() {
        if (instance == null) {
            instance = new QSocketFactory();
            defaultFactory = SocketFactory.getDefault();
        }
        return instance;
    }

    public static void clearStatics() {
        instance = null;
        defaultFactory = null;
    }


    /**
     * Create a socket connected to the given host, waiting at most
     * <code>timeout</code> milliseconds for the connection.
     */
    public Socket createSocket(InetAddress host, int port, int timeout) throws IOException {
        Socket socket = new Socket();
        SocketAddress endpoint = new InetSocketAddress(host, port);
        // Connecting after construction is what allows a timeout. Per Socket.connect, a timeout of
        // zero waits indefinitely, and expiry throws SocketTimeoutException.
        socket.connect(endpoint, timeout);
        return socket;
    }

    public Socket createSocket(String host, int port, int timeout) throws IOException,
            UnknownHostException {

        // Name resolution happens here, before the connect, so the timeout does not bound the
        // lookup. An unresolvable host throws UnknownHostException.
        return createSocket(InetAddress.getByName(host), port, timeout);
    }

    /* (non-Javadoc)
     * @see javax.net.SocketFactory#createSocket(java.net.InetAddress, int)
     */
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return defaultFactory.createSocket(host, port);
    }

    /* (non-Javadoc)
     * @see javax.net.SocketFactory#createSocket(java.lang.String, int)
     */
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return defaultFactory.createSocket(host, port);
    }

    /* (non-Javadoc)
     * @see javax.net.SocketFactory#createSocket(java.net.InetAddress, int, java.net.InetAddress, int)
     */
    public Socket createSocket(InetAddress address,
                               int port,
                               InetAddress localAddress,
                               int localPort)
            throws IOException {
        return defaultFactory.createSocket(address, port, localAddress, localPort);
    }

    /* (non-Javadoc)
     * @see javax.net.SocketFactory#createSocket(java.lang.String, int, java.net.InetAddress, int)
     */
    public Socket createSocket(String host,
                               int port,
                               InetAddress localHost,
                               int localPort)
            throws IOException, UnknownHostException {
        return defaultFactory.createSocket(host, port, localHost, localPort);
    }

}
