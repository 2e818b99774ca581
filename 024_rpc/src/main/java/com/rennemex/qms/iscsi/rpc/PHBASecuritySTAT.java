package com.rennemex.qms.iscsi.rpc;

/**
 * Optional HBASecuritySTAT: a presence flag, then the value.
 */
public class PHBASecuritySTAT extends XDRRecord
{
    public HBASecuritySTAT value = new HBASecuritySTAT();
}
