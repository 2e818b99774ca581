package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class DriverData extends XDRRecord
{
    public byte[] data = new byte[512];
    public int iSize;
    public DriverData next;
}
