package com.rennemex.qms.iscsi.rpc;

/**
 * Optional PingTestResult: a presence flag, then the value.
 */
public class PPingTestResult extends XDRRecord
{
    public PingTestResult value = new PingTestResult();
}
