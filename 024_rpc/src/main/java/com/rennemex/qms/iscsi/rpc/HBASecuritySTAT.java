package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class HBASecuritySTAT extends XDRRecord
{
    public Status status = new Status();
}
