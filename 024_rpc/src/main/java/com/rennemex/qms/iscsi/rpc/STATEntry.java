/*
 * Holds a set of MAC, IP, TCP and iSCSI traffic and error counters together with a status. All 41
 * counters are eight-element byte arrays allocated on construction, 328 bytes in all. The class
 * records no byte order, so turning a counter into a number depends on the order its producer
 * used.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class STATEntry extends XDRRecord
{
    /**
     * Fields are declared in ASCII name order, so only the name prefix groups them, and related
     * receive and transmit counters are not always next to each other.
     */
    public byte[] IPDatagramReassemTimeoutCount = new byte[8];
    public byte[] IPDatagramReassemblyCount = new byte[8];
    public byte[] IPFragRxOutOfOrderCount = new byte[8];
    public byte[] IPFragRxOverlappedCount = new byte[8];
    public byte[] IPRxBytesCount = new byte[8];
    public byte[] IPRxFragmentsCount = new byte[8];
    public byte[] IPRxPacketErrorCount = new byte[8];
    public byte[] IPRxPacketsCount = new byte[8];
    public byte[] IPTxBytesCount = new byte[8];
    public byte[] IPTxFragmentsCount = new byte[8];
    public byte[] IPTxPacketsCount = new byte[8];
    public byte[] MACCRCErrorCount = new byte[8];
    public byte[] MACEncodingErrorCount = new byte[8];
    public byte[] MACRxBytesCount = new byte[8];
    public byte[] MACRxFramesCount = new byte[8];
    public byte[] MACTxBytesCount = new byte[8];
    public byte[] MACTxFramesCount = new byte[8];
    public byte[] TCPPersistTimerExpiredCount = new byte[8];
    public byte[] TCPReTxTimerExpiredCount = new byte[8];
    public byte[] TCPRxBytesCount = new byte[8];
    public byte[] TCPRxDupACKCount = new byte[8];
    public byte[] TCPRxErrorSegmentCount = new byte[8];
    public byte[] TCPRxOutOfOrderCount = new byte[8];
    public byte[] TCPRxPureACKCount = new byte[8];
    public byte[] TCPRxSegmentsCount = new byte[8];
    public byte[] TCPRxWindowProbeCount = new byte[8];
    public byte[] TCPRxWindowUpdateCount = new byte[8];
    public byte[] TCPTxBytesCount = new byte[8];
    public byte[] TCPTxDupACKCount = new byte[8];
    public byte[] TCPTxPureACKCount = new byte[8];
    public byte[] TCPTxSegmentsCount = new byte[8];
    /**
     * The iSCSI counters come last because their lower-case prefix sorts after every upper-case
     * one.
     */
    public byte[] iSCSICompleteIOsCount = new byte[8];
    public byte[] iSCSIDataDigestErrorCount = new byte[8];
    public byte[] iSCSIFormatErrorCount = new byte[8];
    public byte[] iSCSIHeaderDigestCount = new byte[8];
    public byte[] iSCSIRxBytesCount = new byte[8];
    public byte[] iSCSIRxPDUCount = new byte[8];
    public byte[] iSCSISeqErrorCount = new byte[8];
    public byte[] iSCSITxBytesCount = new byte[8];
    public byte[] iSCSITxPDUCount = new byte[8];
    public byte[] iSCSIUnexpectedIORxCount = new byte[8];
    /**
     * Allocated up front like every counter, so no field is null on a fresh instance.
     */
    public Status status = new Status();
}
