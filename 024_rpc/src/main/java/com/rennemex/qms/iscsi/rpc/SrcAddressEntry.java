package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class SrcAddressEntry extends XDRRecord
{
    public IPAddr IPSourceIPAddress = new IPAddr();
    public int iScopeID;
    public SrcAddressEntry next;
    public Status status = new Status();
}
