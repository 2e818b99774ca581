package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class Security extends XDRRecord
{
    public char[] acPassword = new char[64];
    public int iType;
}
