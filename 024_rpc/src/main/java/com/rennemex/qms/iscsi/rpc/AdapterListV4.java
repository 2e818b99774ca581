package com.rennemex.qms.iscsi.rpc;

/**
 * Head of a AdapterEntryV4 chain linked through next; a null value is an empty list.
 */
public class AdapterListV4 extends XDRRecord
{
    public AdapterEntryV4 value = new AdapterEntryV4();
}
