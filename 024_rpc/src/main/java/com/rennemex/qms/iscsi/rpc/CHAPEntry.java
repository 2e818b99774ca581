/*
 * One node of a CHAP chain linked through next, holding a name, the secret in both char and short
 * array form, two secret lengths, flags, a link value and a status.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class CHAPEntry extends XDRRecord
{
    public char[] acChapName = new char[256];
    /**
     * The char and short secret arrays both always have 208 elements, so array length never gives
     * the secret's size; the two length fields are the record's only size values for it.
     */
    public char[] acChapSecretStr = new char[208];
    public char[] acReserved = new char[64];
    public int iCHAPIndex;
    public int iChapSecretLength;
    public int iChapUnEncryptSecretLength;
    public int iFlags;
    public int iLink;
    public CHAPEntry next;
    public Status status = new Status();
    public short[] wChapSecret = new short[208];
}
