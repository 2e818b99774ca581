package com.rennemex.qms.iscsi.rpc;

/**
 * Optional GetSecurityInfo: a presence flag, then the value.
 */
public class PGetSecurityInfo extends XDRRecord
{
    public GetSecurityInfo value = new GetSecurityInfo();
}
