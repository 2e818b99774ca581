package com.rennemex.qms.iscsi.rpc;

/**
 * Head of a SrcAddressEntry chain linked through next; a null value is an empty list.
 */
public class SrcAddressList extends XDRRecord
{
    public SrcAddressEntry value = null;
}
