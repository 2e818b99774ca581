package com.rennemex.qms.iscsi.rpc;

/**
 * Optional STATEntryExtended: a presence flag, then the value.
 */
public class PSTATEntryExtended extends XDRRecord
{
    public STATEntryExtended value = new STATEntryExtended();
}
