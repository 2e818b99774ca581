/*
 * One node of an iSNS chain linked through next, giving a name, alias, server address, port and
 * portal group.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class ISNSEntryV2 extends XDRRecord
{
    public char[] acAlias = new char[32];
    public char[] aciSCSIName = new char[256];
    public boolean bHasValidPGID;
    public boolean bReserved1;
    public int iIPPort;
    public int iReserved1;
    public IPAddr iSNSServerIPAddr = new IPAddr();
    public int iTargetPortalGroupID;
    /**
     * Null ends the chain.
     */
    public ISNSEntryV2 next;
    public short wReserved1;
}
