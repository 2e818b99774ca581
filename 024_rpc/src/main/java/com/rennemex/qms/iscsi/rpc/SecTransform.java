/*
 * One node of a transform chain linked through next, carrying lifetimes in seconds and kilobytes
 * and algorithm, group, method, mode and type codes.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class SecTransform extends XDRRecord
{
    public int iKBytesLife;
    public int iSecondsLife;
    /**
     * Null ends the chain.
     */
    public SecTransform next;
    public short wAuthAlgo;
    public short wEncryptAlgo;
    public short wGroup;
    public short wIKEAuthMethod;
    public short wIPSecMode;
    public short wType;
}
