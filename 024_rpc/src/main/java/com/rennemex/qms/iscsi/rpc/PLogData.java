package com.rennemex.qms.iscsi.rpc;

/**
 * Optional LogData: a presence flag, then the value.
 */
public class PLogData extends XDRRecord
{
    public LogData value = new LogData();
}
