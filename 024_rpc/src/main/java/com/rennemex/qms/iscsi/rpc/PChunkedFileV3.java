package com.rennemex.qms.iscsi.rpc;

/**
 * Optional ChunkedFileV3: a presence flag, then the value.
 */
public class PChunkedFileV3 extends XDRRecord
{
    public ChunkedFileV3 value = new ChunkedFileV3();
}
