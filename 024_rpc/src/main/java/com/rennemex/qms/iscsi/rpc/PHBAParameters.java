package com.rennemex.qms.iscsi.rpc;

/**
 * Optional HBAParameters: a presence flag, then the value.
 */
public class PHBAParameters extends XDRRecord
{
    public HBAParameters value = new HBAParameters();
}
