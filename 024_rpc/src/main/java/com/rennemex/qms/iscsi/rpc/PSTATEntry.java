package com.rennemex.qms.iscsi.rpc;

/**
 * Optional STATEntry: a presence flag, then the value.
 */
public class PSTATEntry extends XDRRecord
{
    public STATEntry value = new STATEntry();
}
