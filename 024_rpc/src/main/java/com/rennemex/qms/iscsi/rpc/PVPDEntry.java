package com.rennemex.qms.iscsi.rpc;

/**
 * Optional VPDEntry: a presence flag, then the value.
 */
public class PVPDEntry extends XDRRecord
{
    public VPDEntry value = new VPDEntry();
}
