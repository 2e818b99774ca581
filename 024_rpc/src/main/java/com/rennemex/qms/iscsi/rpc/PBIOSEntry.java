package com.rennemex.qms.iscsi.rpc;

/**
 * Optional BIOSEntry: a presence flag, then the value.
 */
public class PBIOSEntry extends XDRRecord
{
    public BIOSEntry value = new BIOSEntry();
}
