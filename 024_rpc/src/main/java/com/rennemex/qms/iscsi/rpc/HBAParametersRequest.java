package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class HBAParametersRequest extends XDRRecord
{
    public int iAdapterNumber;
    public int iMode;
}
