package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class LoopBackTestResult extends XDRRecord
{
    public int iLoopBackStatus;
    public int iReserved1;
    public int iReserved2;
    public Status status = new Status();
}
