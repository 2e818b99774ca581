/*
 * One node of a security policy chain linked through next. It describes source, destination and
 * tunnel addresses, ports, protocol, action, priority, keys, IKE settings and a chain of
 * transforms.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class SecPolicyEntry extends XDRRecord
{
    public IPAddr DestEndAddr = new IPAddr();
    public IPAddr DestStartAddr = new IPAddr();
    public IPAddr SourceAddr = new IPAddr();
    /**
     * Starts null, unlike the IPAddr fields. iNumberOfTransforms is a separate count, and nothing
     * here keeps it equal to the chain length.
     */
    public SecTransform TransformEntry;
    public IPAddr TunnelIPAddr = new IPAddr();
    /**
     * The key arrays have fixed lengths of 32 or 208, so array length never gives a key's size;
     * the fields ending in Len are the record's only size values.
     */
    public char[] acAuthKey = new char[32];
    public char[] acEncryptIV = new char[32];
    public char[] acEncryptKey = new char[32];
    public char[] acPreSharedKey = new char[208];
    public int iAction;
    public int iAdapterNumber;
    public int iAssociatedIKEPolicy;
    public int iAuthKeyLen;
    public int iChangeBitMap;
    public int iDestPort;
    public int iDestType;
    public int iEncryptIVLen;
    public int iEncryptKeyLen;
    public int iEncryptedPreSharedKeyLen;
    public int iIKEMode;
    public int iNumberOfTransforms;
    public int iPolicyKind;
    public int iPreSharedKeyLen;
    public int iPriority;
    public int iProtocol;
    public int iSPI;
    public int iSourcePort;
    public SecPolicyEntry next;
    public Status status = new Status();
    public short wAutoIPSec;
    public short wIKEDirection;
    public short wIKEPFS;
}
