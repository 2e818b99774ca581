package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class LinkStatusEntry extends XDRRecord
{
    public int iTargetState;
    public LinkStatusEntry next;
    public Status status = new Status();
    public short wTargetID;
}
