package com.rennemex.qms.iscsi.rpc;

/**
 * Optional SAInfoIKEResult: a presence flag, then the value.
 */
public class PSAInfoIKEResult extends XDRRecord
{
    public SAInfoIKEResult value = new SAInfoIKEResult();
}
