package com.rennemex.qms.iscsi.rpc;

/**
 * Head of a CHAPEntry chain linked through next; a null value is an empty list.
 */
public class CHAPEntryList extends XDRRecord
{
    public CHAPEntry value = new CHAPEntry();
}
