package com.rennemex.qms.iscsi.rpc;

/**
 * Optional STATEntryExtendedV3: a presence flag, then the value.
 */
public class PSTATEntryExtendedV3 extends XDRRecord
{
    public STATEntryExtendedV3 value = new STATEntryExtendedV3();
}
