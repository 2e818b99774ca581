/*
 * Carries one chunk of a file transfer with its position among the chunks, adapter, file type,
 * commit value, cookie, sequence number and credentials.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class ChunkedFile extends XDRRecord
{
    /**
     * Has no initializer and stays null until assigned, unlike security, which every new record
     * gets.
     */
    public byte[] data;
    public int iAdapterNumber;
    public int iChunkSize;
    public int iCommitValue;
    public int iCurrentChunk;
    public int iFileCookie;
    public int iFileType;
    public int iNumberOfChunks;
    public int iSequenceNumber;
    public Security security = new Security();
}
