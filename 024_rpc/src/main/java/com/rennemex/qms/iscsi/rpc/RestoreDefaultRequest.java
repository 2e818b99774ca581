/*
 * Asks for settings to be restored on one adapter, with a scope, two detail words, a commit value,
 * a sequence number and credentials.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class RestoreDefaultRequest extends XDRRecord
{
    public char acVersion;
    public int iAdapterNumber;
    public int iCommitValue;
    public int iRestoreDetail;
    public int iRestoreDetail2;
    public int iRestoreScope;
    public int iSequenceNumber;
    /**
     * Allocated on construction, so a caller only fills its contents.
     */
    public Security security = new Security();
}
