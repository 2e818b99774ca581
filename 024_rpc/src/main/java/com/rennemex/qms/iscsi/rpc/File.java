/*
 * Carries a whole file in one data array with its size, type, adapter, commit value, sequence
 * number, credentials and status.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class File extends XDRRecord
{
    /**
     * Null until assigned; the code does not tie iFileSize to this array's length.
     */
    public byte[] data;
    public int iAdapterNumber;
    public int iCommitValue;
    public int iFileSize;
    public int iFileType;
    public int iSequenceNumber;
    public Security security = new Security();
    public Status status = new Status();
}
