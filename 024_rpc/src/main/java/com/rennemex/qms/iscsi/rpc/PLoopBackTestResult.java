package com.rennemex.qms.iscsi.rpc;

/**
 * Optional LoopBackTestResult: a presence flag, then the value.
 */
public class PLoopBackTestResult extends XDRRecord
{
    public LoopBackTestResult value = new LoopBackTestResult();
}
