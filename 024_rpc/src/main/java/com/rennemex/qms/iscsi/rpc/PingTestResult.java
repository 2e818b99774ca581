package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class PingTestResult extends XDRRecord
{
    public char[] acPingData = new char[128];
    public int iPingStatus;
    public Status status = new Status();
}
