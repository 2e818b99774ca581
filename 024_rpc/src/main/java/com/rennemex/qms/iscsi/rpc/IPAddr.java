package com.rennemex.qms.iscsi.rpc;

/**
 * An IPv4 or IPv6 address: the address type, then sixteen address bytes.
 */
public class IPAddr extends XDRRecord
{
    public short wType;
    public short[] wIPAddress = new short[16];
}
