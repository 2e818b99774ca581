package com.rennemex.qms.iscsi.rpc;

/**
 * Optional SAInfoIPsecResult: a presence flag, then the value.
 */
public class PSAInfoIPsecResult extends XDRRecord
{
    public SAInfoIPsecResult value = new SAInfoIPsecResult();
}
