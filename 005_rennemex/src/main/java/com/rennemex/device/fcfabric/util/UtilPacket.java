/*
 * Pairs an IP address with a data buffer. getLength reports the whole buffer's length, so the
 * buffer must hold exactly the packet's bytes.
 */
package com.rennemex.device.fcfabric.util;

import java.net.InetAddress;

public class UtilPacket
{
    InetAddress ipAddress;

    byte[] buffer;

    public UtilPacket(InetAddress ipAddress, byte[] buffer)
    {
        this.ipAddress = ipAddress;
        this.buffer = buffer;
    }

    public byte[] getData()
    {
        return buffer;
    }

    public int getLength()
    {
        return buffer.length;
    }

    public InetAddress getAddress()
    {
        return ipAddress;
    }
}
