/*
 * Holds a larger set of ECC, IP, IPv6, MAC, TCP and iSCSI counters with a status. Its 69 counters
 * are all eight-element byte arrays allocated on construction, 552 bytes in all, declared in ASCII
 * name order as in STATEntry. It is not a superset of STATEntry, because some counters are renamed
 * and TCPTxDupACKCount has no counterpart. Code that copies between the two by field name
 * therefore leaves fields unpaired.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class STATEntryExtended extends XDRRecord
{
    /**
     * Has no STATEntry counterpart, and sorts first because 'E' precedes 'I'.
     */
    public byte[] ECCErrorCorrectionCount = new byte[8];
    public byte[] IPDatagramReassemblyCount = new byte[8];
    /**
     * IPFragmentReassemblyTimeout, IPRxFragmentOutOfOrderCount and IPRxFragmentOverlapCount differ
     * in name from STATEntry's IPDatagramReassemTimeoutCount, IPFragRxOutOfOrderCount and
     * IPFragRxOverlappedCount, so a by-name copy does not pair them.
     */
    public byte[] IPFragmentReassemblyTimeout = new byte[8];
    public byte[] IPReassemblyErrorCount = new byte[8];
    public byte[] IPRxBytesCount = new byte[8];
    public byte[] IPRxFragmentOutOfOrderCount = new byte[8];
    public byte[] IPRxFragmentOverlapCount = new byte[8];
    public byte[] IPRxFragmentsCount = new byte[8];
    public byte[] IPRxPacketErrorCount = new byte[8];
    public byte[] IPRxPacketsCount = new byte[8];
    public byte[] IPTxBytesCount = new byte[8];
    public byte[] IPTxFragmentsCount = new byte[8];
    public byte[] IPTxPacketsCount = new byte[8];
    /**
     * This is the only IPv6 counter. It sorts after the IPTx fields because lower-case 'v' follows
     * upper-case 'T'.
     */
    public byte[] IPv6RxPacketsCount = new byte[8];
    /**
     * The MAC group spans 31 fields here, against six in STATEntry, so most of these have no
     * STATEntry value to fall back on.
     */
    public byte[] MACCRCErrorCount = new byte[8];
    public byte[] MACEncodingErrorCount = new byte[8];
    public byte[] MACRxBroadcast = new byte[8];
    public byte[] MACRxBytesCount = new byte[8];
    public byte[] MACRxCarrierSenseError = new byte[8];
    public byte[] MACRxControlFrames = new byte[8];
    public byte[] MACRxDribble = new byte[8];
    public byte[] MACRxFrameLengthError = new byte[8];
    public byte[] MACRxFramesCount = new byte[8];
    public byte[] MACRxFramesDropped = new byte[8];
    public byte[] MACRxJabber = new byte[8];
    public byte[] MACRxLengthErrorCountLarge = new byte[8];
    public byte[] MACRxLengthErrorCountSmall = new byte[8];
    public byte[] MACRxMulticast = new byte[8];
    public byte[] MACRxPauseFrames = new byte[8];
    public byte[] MACRxUnknownControlFrames = new byte[8];
    public byte[] MACTxAborts = new byte[8];
    public byte[] MACTxBroadcast = new byte[8];
    public byte[] MACTxBytesCount = new byte[8];
    public byte[] MACTxCollisions = new byte[8];
    public byte[] MACTxControlFrames = new byte[8];
    public byte[] MACTxDeferrals = new byte[8];
    public byte[] MACTxExcessDeferrals = new byte[8];
    public byte[] MACTxFramesCount = new byte[8];
    public byte[] MACTxFramesDropped = new byte[8];
    public byte[] MACTxJumboFrames = new byte[8];
    public byte[] MACTxLateCollisions = new byte[8];
    public byte[] MACTxMultiCast = new byte[8];
    public byte[] MACTxMultipleCollisions = new byte[8];
    public byte[] MACTxPauseFrames = new byte[8];
    public byte[] MACTxSingleCollisions = new byte[8];
    public byte[] TCPPersistTimerExpiredCount = new byte[8];
    public byte[] TCPReTxTimerExpiredCount = new byte[8];
    public byte[] TCPRxBytesCount = new byte[8];
    /**
     * Named TCPRxDuplicateACKCount here but TCPRxDupACKCount in STATEntry. STATEntry's
     * TCPTxDupACKCount has no field of that name here, where TCPTxDelayedACKCount appears instead.
     */
    public byte[] TCPRxDuplicateACKCount = new byte[8];
    public byte[] TCPRxErrorSegmentCount = new byte[8];
    public byte[] TCPRxOutOfOrderCount = new byte[8];
    public byte[] TCPRxPureACKCount = new byte[8];
    public byte[] TCPRxSegmentsCount = new byte[8];
    public byte[] TCPRxWindowProbeCount = new byte[8];
    public byte[] TCPRxWindowUpdateCount = new byte[8];
    public byte[] TCPTxBytesCount = new byte[8];
    public byte[] TCPTxDelayedACKCount = new byte[8];
    public byte[] TCPTxPureACKCount = new byte[8];
    public byte[] TCPTxSegmentsCount = new byte[8];
    /**
     * The iSCSI group has the same ten names as in STATEntry, so these are the counters a by-name
     * copy matches in full.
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
     * Allocated up front, so no field of this record is null after construction.
     */
    public Status status = new Status();
}
