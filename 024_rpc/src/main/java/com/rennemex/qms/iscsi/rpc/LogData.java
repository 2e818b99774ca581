package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class LogData extends XDRRecord
{
    public int[] data = new int[3000];
    public int iLogSize;
    public int iLogType;
    public Status status = new Status();
}
