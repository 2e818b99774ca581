/*
 * One node of a chain of read/write buffer test results linked through next. Each node holds the
 * result, a miscompare count, the last pattern, a target ID and several counters.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class RWBufferTestResultEntry extends XDRRecord
{
    public char[] acInstanceAliasID = new char[64];
    public int iDataMiscompare;
    /**
     * Counters come as Lower and Upper int pairs, seven pairs in all, so no single field here
     * holds a whole counter.
     */
    public int iDevicePortErrorCountLower;
    public int iDevicePortErrorCountUpper;
    public int iHBAPortErrorCountLower;
    public int iHBAPortErrorCountUpper;
    public int iInterruptCountLower;
    public int iInterruptCountUpper;
    public int iInvalidCrcCountLower;
    public int iInvalidCrcCountUpper;
    public int iIoCountLower;
    public int iIoCountUpper;
    public int iLinkFailureCountLower;
    public int iLinkFailureCountUpper;
    public int iMBytesCountLower;
    public int iMBytesCountUpper;
    public int iReserved1;
    public int iTargetID;
    public int iTestResult;
    public RWBufferTestResultEntry next;
    public Status status = new Status();
    /**
     * Always has 64 elements, whatever length of pattern was used.
     */
    public short[] wLastPattern = new short[64];
}
