package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class DriverVersionRequest extends XDRRecord
{
    public DriverData DriverData;
    public char[] acDriverName = new char[512];
    public Security security = new Security();
}
