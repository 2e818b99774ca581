package com.rennemex.qms.iscsi.rpc;

/**
 * Optional File: a presence flag, then the value.
 */
public class PFile extends XDRRecord
{
    public File value = new File();
}
