package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class GetSecurityInfo extends XDRRecord
{
    public char[] acSecurityFWVersion = new char[64];
    public char[] acSecurityIKEVersion = new char[64];
    public Status status = new Status();
}
