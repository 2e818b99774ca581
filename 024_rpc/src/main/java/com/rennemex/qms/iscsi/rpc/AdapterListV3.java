package com.rennemex.qms.iscsi.rpc;

/**
 * Head of a AdapterEntryV3 chain linked through next; a null value is an empty list.
 */
public class AdapterListV3 extends XDRRecord
{
    public AdapterEntryV3 value = new AdapterEntryV3();
}
