package com.rennemex.qms.iscsi.rpc;

/**
 * Head of a AdapterEntryV2 chain linked through next; a null value is an empty list.
 */
public class AdapterListV2 extends XDRRecord
{
    public AdapterEntryV2 value = new AdapterEntryV2();
}
