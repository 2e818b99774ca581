/*
 * Carries one port's block of statistics counters through an XDR stream: a header, a status, a
 * port number, a long run of paired int counters, a 32-character reserved block and one last int
 * pair. xdr_encode writes every field to the stream, and xdr_decode reads them back in exactly the
 * same sequence. The two methods together therefore define the wire layout and must change in
 * lockstep. The header and status objects encode and decode themselves on the same stream before
 * any int is touched. Decoding overwrites the instance in place, replacing the nested objects and
 * the char array rather than reusing them.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Plain public-field holder implementing XDRType that does no validation and computes nothing. Any
 * meaning given to a counter, including how a High field relates to its Low partner, is left to
 * the code that reads these fields. Fields are declared in the order both methods below use, so
 * the declarations are a readable map of the stream: after the nested header and status come 1 +
 * 134 + 2 = 137 ints plus 32 chars.
 */
public class QAPI_TCP_IP_STATISTICS implements XDRType
{
    /**
     * Written and read first, by delegating to its own xdr_encode and xdr_decode. The initializer
     * gives encode a non-null object to call. If a caller sets this to null, xdr_encode fails with
     * a NullPointerException before this class writes anything.
     */
    public QAPI_HEADER sHeader = new QAPI_HEADER();
    /**
     * Follows the header on the wire. Like sHeader, xdr_decode replaces it rather than refilling
     * it, so a reference taken to the old QAPI_STATUS object before decoding keeps the old values.
     */
    public QAPI_STATUS sStatus = new QAPI_STATUS();
    /**
     * The only plain int between the status and the counter pairs; it takes the first int slot
     * after the nested objects in both directions.
     */
    public int iPortNumber;
    /**
     * Start of 67 High/Low pairs (134 ints), ending at the iSCSI sequence-error pair. In every
     * pair the High field is declared, written and read immediately before its Low partner, and
     * the class never joins or compares the two. Because each is a signed Java int, a caller
     * treating one as unsigned must widen it with a mask: a decoded -1 becomes 4294967295 as
     * (value & 0xFFFFFFFFL).
     */
    public int ulHighMacXmtdFrameCount;
    public int ulLowMacXmtdFrameCount;
    public int ulHighMacXmtdByteCount;
    public int ulLowMacXmtdByteCount;
    public int ulHighMacXmtMulticastFrameCount;
    public int ulLowMacXmtMulticastFrameCount;
    public int ulHighMacXmtBroadcastFrameCount;
    public int ulLowMacXmtBroadcastFrameCount;
    public int ulHighMacXmtPauseFrameCount;
    public int ulLowMacXmtPauseFrameCount;
    public int ulHighMacXmtControlFrameCount;
    public int ulLowMacXmtControlFrameCount;
    public int ulHighMacXmtDeferralsCount;
    public int ulLowMacXmtDeferralsCount;
    public int ulHighMacXmtLateCollisionsCount;
    public int ulLowMacXmtLateCollisionsCount;
    public int ulHighMacXmtAbortsCount;
    public int ulLowMacXmtAbortsCount;
    public int ulHighMacXmtSingleCollisionsCount;
    public int ulLowMacXmtSingleCollisionsCount;
    public int ulHighMacXmtMultipleCollisionsCount;
    public int ulLowMacXmtMultipleCollisionsCount;
    public int ulHighMacXmtCollisionsCount;
    public int ulLowMacXmtCollisionsCount;
    public int ulHighMacXmtFramesDroppedCount;
    public int ulLowMacXmtFramesDroppedCount;
    public int ulHighMacXmtJumboFramesCount;
    public int ulLowMacXmtJumboFramesCount;
    /**
     * First receive-side MAC field. The transmit-side MAC pairs above make up the first 14 pairs,
     * so this High field is the 29th int after the port number.
     */
    public int ulHighMacRcvdFrameCount;
    public int ulLowMacRcvdFrameCount;
    public int ulHighMacRcvdByteCount;
    public int ulLowMacRcvdByteCount;
    public int ulHighMacRcvdUnknownControlFramesCount;
    public int ulLowMacRcvdUnknownControlFramesCount;
    public int ulHighMacRcvdPauseFramesCount;
    public int ulLowMacRcvdPauseFramesCount;
    public int ulHighMacRcvdControlFramesCount;
    public int ulLowMacRcvdControlFramesCount;
    public int ulHighMacRcvdDribbleCount;
    public int ulLowMacRcvdDribbleCount;
    public int ulHighMacRcvdFrameLengthErrorCount;
    public int ulLowMacRcvdFrameLengthErrorCount;
    public int ulHighMacRcvdJabberCount;
    public int ulLowMacRcvdJabberCount;
    public int ulHighMacRcvdCarrierSenseErrorCount;
    public int ulLowMacRcvdCarrierSenseErrorCount;
    public int ulHighMacRcvdFramesDroppedCount;
    public int ulLowMacRcvdFramesDroppedCount;
    public int ulHighMacCrcErrorCount;
    public int ulLowMacCrcErrorCount;
    public int ulHighMacEncodingErrorCount;
    public int ulLowMacEncodingErrorCount;
    public int ulHighMacRcvdLengthErrorCountLarge;
    public int ulLowMacRcvdLengthErrorCountLarge;
    public int ulHighMacRcvdLengthErrorCountSmall;
    public int ulLowMacRcvdLengthErrorCountSmall;
    public int ulHighMacRcvdMulticastFrameCount;
    public int ulLowMacRcvdMulticastFrameCount;
    public int ulHighMacRcvdBroadcastFrameCount;
    public int ulLowMacRcvdBroadcastFrameCount;
    public int ulHighIpXmtdPacketCount;
    public int ulLowIpXmtdPacketCount;
    public int ulHighIpXmtdByteCount;
    public int ulLowIpXmtdByteCount;
    public int ulHighIpXmtdFragmentCount;
    public int ulLowIpXmtdFragmentCount;
    public int ulHighIpRcvdPacketCount;
    public int ulLowIpRcvdPacketCount;
    public int ulHighIpRcvdByteCount;
    public int ulLowIpRcvdByteCount;
    public int ulHighIpRcvdFragmentCount;
    public int ulLowIpRcvdFragmentCount;
    public int ulHighIpDatagramReassemblyCount;
    public int ulLowIpDatagramReassemblyCount;
    public int ulHighIpv6PacketsReceivedCount;
    public int ulLowIpv6PacketsReceivedCount;
    public int ulHighIpErrorPacketCount;
    public int ulLowIpErrorPacketCount;
    public int ulHighIpFragmentRcvdOverlapCount;
    public int ulLowIpFragmentRcvdOverlapCount;
    public int ulHighIpFragmentRcvdOutOfOrderCount;
    public int ulLowIpFragmentRcvdOutOfOrderCount;
    public int ulHighIpDatagramReassemblyTimeoutCount;
    public int ulLowIpDatagramReassemblyTimeoutCount;
    public int ulHighTcpXmtdSegmentCount;
    public int ulLowTcpXmtdSegmentCount;
    public int ulHighTcpXmtdByteCount;
    public int ulLowTcpXmtdByteCount;
    public int ulHighTcpRcvdSegmentCount;
    public int ulLowTcpRcvdSegmentCount;
    public int ulHighTcpRcvdByteCount;
    public int ulLowTcpRcvdByteCount;
    public int ulHighTcpPersistTimerExpiredCount;
    public int ulLowTcpPersistTimerExpiredCount;
    public int ulHighTcpRexmtTimerExpiredCount;
    public int ulLowTcpRexmtTimerExpiredCount;
    public int ulHighTcpRcvdDuplicateAckCount;
    public int ulLowTcpRcvdDuplicateAckCount;
    public int ulHighTcpRcvdPureAckCount;
    public int ulLowTcpRcvdPureAckCount;
    public int ulHighTcpXmtdDelayedAckCount;
    public int ulLowTcpXmtdDelayedAckCount;
    public int ulHighTcpXmtdPureAckCount;
    public int ulLowTcpXmtdPureAckCount;
    public int ulHighTcpRcvdSegmentErrorCount;
    public int ulLowTcpRcvdSegmentErrorCount;
    public int ulHighTcpRcvdSegmentOutOfOrderCount;
    public int ulLowTcpRcvdSegmentOutOfOrderCount;
    public int ulHighTcpRcvdWindowProbeCount;
    public int ulLowTcpRcvdWindowProbeCount;
    public int ulHighTcpRcvdWindowUpdateCount;
    public int ulLowTcpRcvdWindowUpdateCount;
    public int ulHighTcpEccErrorCorrectionCount;
    public int ulLowTcpEccErrorCorrectionCount;
    public int ulHighIscsiPduXmtdCount;
    public int ulLowIscsiPduXmtdCount;
    public int ulHighIscsiDataBytesXmtdCount;
    public int ulLowIscsiDataBytesXmtdCount;
    public int ulHighIscsiPduRcvdCount;
    public int ulLowIscsiPduRcvdCount;
    public int ulHighIscsiDataBytesRcvdCount;
    public int ulLowIscsiDataBytesRcvdCount;
    public int ulHighIscsiIOsCompletedCount;
    public int ulLowIscsiIOsCompletedCount;
    public int ulHighIscsiUnexpectedIOsRcvdCount;
    public int ulLowIscsiUnexpectedIOsRcvdCount;
    public int ulHighIscsiFormatErrorCount;
    public int ulLowIscsiFormatErrorCount;
    public int ulHighIscsiHeaderDigestErrorCount;
    public int ulLowIscsiHeaderDigestErrorCount;
    public int ulHighIscsiDataDigestErrorCount;
    public int ulLowIscsiDataDigestErrorCount;
    public int ulHighIscsiSequenceErrorCount;
    public int ulLowIscsiSequenceErrorCount;
    /**
     * Fixed block of 32 chars, sent one char at a time between the last counter pair and the
     * reserved int pair. xdr_encode always writes exactly 32 elements whatever the array's length.
     * A replacement array shorter than 32 therefore throws ArrayIndexOutOfBoundsException partway
     * through encoding, and elements past index 31 are never sent.
     */
    public char[] acReserved = new char[32];
    /**
     * Last two ints written and read, placed after the char block rather than with the other
     * pairs; their contents pass through unchanged like every other field.
     */
    public int ulHighReserved;
    public int ulLowReserved;

    /**
     * Appends the whole structure to xdrs in fixed order: header, status, port number, the 134
     * counter ints, 32 chars, then the two reserved ints. It only reads fields and leaves this
     * object unchanged, so encoding the same instance twice writes the same sequence twice. Unlike
     * xdr_decode, it declares no checked exception.
     */
    public void xdr_encode(XDRStream xdrs) 
    {
        // The nested objects go first and write themselves straight into the same stream, so
        // whatever length they produce shifts every later field. The decode side reads them in the
        // same order.
        sHeader.xdr_encode(xdrs);
        sStatus.xdr_encode(xdrs);
        xdrs.xdr_encode_int(iPortNumber);
        // Each pair is written High then Low, matching the assignments in xdr_decode exactly.
        // Adding, removing or reordering a field here without the same change there puts every
        // later value in a different field from the one it came from. For example, one extra int
        // written right after the port number is decoded as ulHighMacXmtdFrameCount, and each
        // following counter shifts one slot along.
        xdrs.xdr_encode_int(ulHighMacXmtdFrameCount);
        xdrs.xdr_encode_int(ulLowMacXmtdFrameCount);
        xdrs.xdr_encode_int(ulHighMacXmtdByteCount);
        xdrs.xdr_encode_int(ulLowMacXmtdByteCount);
        xdrs.xdr_encode_int(ulHighMacXmtMulticastFrameCount);
        xdrs.xdr_encode_int(ulLowMacXmtMulticastFrameCount);
        xdrs.xdr_encode_int(ulHighMacXmtBroadcastFrameCount);
        xdrs.xdr_encode_int(ulLowMacXmtBroadcastFrameCount);
        xdrs.xdr_encode_int(ulHighMacXmtPauseFrameCount);
        xdrs.xdr_encode_int(ulLowMacXmtPauseFrameCount);
        xdrs.xdr_encode_int(ulHighMacXmtControlFrameCount);
        xdrs.xdr_encode_int(ulLowMacXmtControlFrameCount);
        xdrs.xdr_encode_int(ulHighMacXmtDeferralsCount);
        xdrs.xdr_encode_int(ulLowMacXmtDeferralsCount);
        xdrs.xdr_encode_int(ulHighMacXmtLateCollisionsCount);
        xdrs.xdr_encode_int(ulLowMacXmtLateCollisionsCount);
        xdrs.xdr_encode_int(ulHighMacXmtAbortsCount);
        xdrs.xdr_encode_int(ulLowMacXmtAbortsCount);
        xdrs.xdr_encode_int(ulHighMacXmtSingleCollisionsCount);
        xdrs.xdr_encode_int(ulLowMacXmtSingleCollisionsCount);
        xdrs.xdr_encode_int(ulHighMacXmtMultipleCollisionsCount);
        xdrs.xdr_encode_int(ulLowMacXmtMultipleCollisionsCount);
        xdrs.xdr_encode_int(ulHighMacXmtCollisionsCount);
        xdrs.xdr_encode_int(ulLowMacXmtCollisionsCount);
        xdrs.xdr_encode_int(ulHighMacXmtFramesDroppedCount);
        xdrs.xdr_encode_int(ulLowMacXmtFramesDroppedCount);
        xdrs.xdr_encode_int(ulHighMacXmtJumboFramesCount);
        xdrs.xdr_encode_int(ulLowMacXmtJumboFramesCount);
        xdrs.xdr_encode_int(ulHighMacRcvdFrameCount);
        xdrs.xdr_encode_int(ulLowMacRcvdFrameCount);
        xdrs.xdr_encode_int(ulHighMacRcvdByteCount);
        xdrs.xdr_encode_int(ulLowMacRcvdByteCount);
        xdrs.xdr_encode_int(ulHighMacRcvdUnknownControlFramesCount);
        xdrs.xdr_encode_int(ulLowMacRcvdUnknownControlFramesCount);
        xdrs.xdr_encode_int(ulHighMacRcvdPauseFramesCount);
        xdrs.xdr_encode_int(ulLowMacRcvdPauseFramesCount);
        xdrs.xdr_encode_int(ulHighMacRcvdControlFramesCount);
        xdrs.xdr_encode_int(ulLowMacRcvdControlFramesCount);
        xdrs.xdr_encode_int(ulHighMacRcvdDribbleCount);
        xdrs.xdr_encode_int(ulLowMacRcvdDribbleCount);
        xdrs.xdr_encode_int(ulHighMacRcvdFrameLengthErrorCount);
        xdrs.xdr_encode_int(ulLowMacRcvdFrameLengthErrorCount);
        xdrs.xdr_encode_int(ulHighMacRcvdJabberCount);
        xdrs.xdr_encode_int(ulLowMacRcvdJabberCount);
        xdrs.xdr_encode_int(ulHighMacRcvdCarrierSenseErrorCount);
        xdrs.xdr_encode_int(ulLowMacRcvdCarrierSenseErrorCount);
        xdrs.xdr_encode_int(ulHighMacRcvdFramesDroppedCount);
        xdrs.xdr_encode_int(ulLowMacRcvdFramesDroppedCount);
        xdrs.xdr_encode_int(ulHighMacCrcErrorCount);
        xdrs.xdr_encode_int(ulLowMacCrcErrorCount);
        xdrs.xdr_encode_int(ulHighMacEncodingErrorCount);
        xdrs.xdr_encode_int(ulLowMacEncodingErrorCount);
        xdrs.xdr_encode_int(ulHighMacRcvdLengthErrorCountLarge);
        xdrs.xdr_encode_int(ulLowMacRcvdLengthErrorCountLarge);
        xdrs.xdr_encode_int(ulHighMacRcvdLengthErrorCountSmall);
        xdrs.xdr_encode_int(ulLowMacRcvdLengthErrorCountSmall);
        xdrs.xdr_encode_int(ulHighMacRcvdMulticastFrameCount);
        xdrs.xdr_encode_int(ulLowMacRcvdMulticastFrameCount);
        xdrs.xdr_encode_int(ulHighMacRcvdBroadcastFrameCount);
        xdrs.xdr_encode_int(ulLowMacRcvdBroadcastFrameCount);
        // The IP counters start at the 61st int after the port number. A peer must agree on
        // positions like this, since the stream carries only the values in order and no label for
        // any field.
        xdrs.xdr_encode_int(ulHighIpXmtdPacketCount);
        xdrs.xdr_encode_int(ulLowIpXmtdPacketCount);
        xdrs.xdr_encode_int(ulHighIpXmtdByteCount);
        xdrs.xdr_encode_int(ulLowIpXmtdByteCount);
        xdrs.xdr_encode_int(ulHighIpXmtdFragmentCount);
        xdrs.xdr_encode_int(ulLowIpXmtdFragmentCount);
        xdrs.xdr_encode_int(ulHighIpRcvdPacketCount);
        xdrs.xdr_encode_int(ulLowIpRcvdPacketCount);
        xdrs.xdr_encode_int(ulHighIpRcvdByteCount);
        xdrs.xdr_encode_int(ulLowIpRcvdByteCount);
        xdrs.xdr_encode_int(ulHighIpRcvdFragmentCount);
        xdrs.xdr_encode_int(ulLowIpRcvdFragmentCount);
        xdrs.xdr_encode_int(ulHighIpDatagramReassemblyCount);
        xdrs.xdr_encode_int(ulLowIpDatagramReassemblyCount);
        xdrs.xdr_encode_int(ulHighIpv6PacketsReceivedCount);
        xdrs.xdr_encode_int(ulLowIpv6PacketsReceivedCount);
        xdrs.xdr_encode_int(ulHighIpErrorPacketCount);
        xdrs.xdr_encode_int(ulLowIpErrorPacketCount);
        xdrs.xdr_encode_int(ulHighIpFragmentRcvdOverlapCount);
        xdrs.xdr_encode_int(ulLowIpFragmentRcvdOverlapCount);
        xdrs.xdr_encode_int(ulHighIpFragmentRcvdOutOfOrderCount);
        xdrs.xdr_encode_int(ulLowIpFragmentRcvdOutOfOrderCount);
        xdrs.xdr_encode_int(ulHighIpDatagramReassemblyTimeoutCount);
        xdrs.xdr_encode_int(ulLowIpDatagramReassemblyTimeoutCount);
        xdrs.xdr_encode_int(ulHighTcpXmtdSegmentCount);
        xdrs.xdr_encode_int(ulLowTcpXmtdSegmentCount);
        xdrs.xdr_encode_int(ulHighTcpXmtdByteCount);
        xdrs.xdr_encode_int(ulLowTcpXmtdByteCount);
        xdrs.xdr_encode_int(ulHighTcpRcvdSegmentCount);
        xdrs.xdr_encode_int(ulLowTcpRcvdSegmentCount);
        xdrs.xdr_encode_int(ulHighTcpRcvdByteCount);
        xdrs.xdr_encode_int(ulLowTcpRcvdByteCount);
        xdrs.xdr_encode_int(ulHighTcpPersistTimerExpiredCount);
        xdrs.xdr_encode_int(ulLowTcpPersistTimerExpiredCount);
        xdrs.xdr_encode_int(ulHighTcpRexmtTimerExpiredCount);
        xdrs.xdr_encode_int(ulLowTcpRexmtTimerExpiredCount);
        xdrs.xdr_encode_int(ulHighTcpRcvdDuplicateAckCount);
        xdrs.xdr_encode_int(ulLowTcpRcvdDuplicateAckCount);
        xdrs.xdr_encode_int(ulHighTcpRcvdPureAckCount);
        xdrs.xdr_encode_int(ulLowTcpRcvdPureAckCount);
        xdrs.xdr_encode_int(ulHighTcpXmtdDelayedAckCount);
        xdrs.xdr_encode_int(ulLowTcpXmtdDelayedAckCount);
        xdrs.xdr_encode_int(ulHighTcpXmtdPureAckCount);
        xdrs.xdr_encode_int(ulLowTcpXmtdPureAckCount);
        xdrs.xdr_encode_int(ulHighTcpRcvdSegmentErrorCount);
        xdrs.xdr_encode_int(ulLowTcpRcvdSegmentErrorCount);
        xdrs.xdr_encode_int(ulHighTcpRcvdSegmentOutOfOrderCount);
        xdrs.xdr_encode_int(ulLowTcpRcvdSegmentOutOfOrderCount);
        xdrs.xdr_encode_int(ulHighTcpRcvdWindowProbeCount);
        xdrs.xdr_encode_int(ulLowTcpRcvdWindowProbeCount);
        xdrs.xdr_encode_int(ulHighTcpRcvdWindowUpdateCount);
        xdrs.xdr_encode_int(ulLowTcpRcvdWindowUpdateCount);
        xdrs.xdr_encode_int(ulHighTcpEccErrorCorrectionCount);
        xdrs.xdr_encode_int(ulLowTcpEccErrorCorrectionCount);
        // The iSCSI counters start at the 115th int after the port number and run through the
        // sequence-error pair, the last of the 67 pairs.
        xdrs.xdr_encode_int(ulHighIscsiPduXmtdCount);
        xdrs.xdr_encode_int(ulLowIscsiPduXmtdCount);
        xdrs.xdr_encode_int(ulHighIscsiDataBytesXmtdCount);
        xdrs.xdr_encode_int(ulLowIscsiDataBytesXmtdCount);
        xdrs.xdr_encode_int(ulHighIscsiPduRcvdCount);
        xdrs.xdr_encode_int(ulLowIscsiPduRcvdCount);
        xdrs.xdr_encode_int(ulHighIscsiDataBytesRcvdCount);
        xdrs.xdr_encode_int(ulLowIscsiDataBytesRcvdCount);
        xdrs.xdr_encode_int(ulHighIscsiIOsCompletedCount);
        xdrs.xdr_encode_int(ulLowIscsiIOsCompletedCount);
        xdrs.xdr_encode_int(ulHighIscsiUnexpectedIOsRcvdCount);
        xdrs.xdr_encode_int(ulLowIscsiUnexpectedIOsRcvdCount);
        xdrs.xdr_encode_int(ulHighIscsiFormatErrorCount);
        xdrs.xdr_encode_int(ulLowIscsiFormatErrorCount);
        xdrs.xdr_encode_int(ulHighIscsiHeaderDigestErrorCount);
        xdrs.xdr_encode_int(ulLowIscsiHeaderDigestErrorCount);
        xdrs.xdr_encode_int(ulHighIscsiDataDigestErrorCount);
        xdrs.xdr_encode_int(ulLowIscsiDataDigestErrorCount);
        xdrs.xdr_encode_int(ulHighIscsiSequenceErrorCount);
        xdrs.xdr_encode_int(ulLowIscsiSequenceErrorCount);
        // The loop bound is the literal 32, not acReserved.length, which keeps the wire size fixed
        // even if the array is replaced. Each element goes through xdr_encode_char separately.
        for(int i = 0; i < 32; ++i)
            xdrs.xdr_encode_char(acReserved[i]);
        // The reserved pair closes the structure after the char block, not alongside the other
        // pairs. It must stay after the loop to match the read order in xdr_decode.
        xdrs.xdr_encode_int(ulHighReserved);
        xdrs.xdr_encode_int(ulLowReserved);
    }

    /**
     * Fills this object from xdrs, reading fields in the same order xdr_encode writes them. It
     * assigns each field as it goes. If a read fails with RPCError partway, the fields already
     * read hold new values while the rest keep their earlier ones, so the object then mixes data
     * from two states.
     */
    public void xdr_decode(XDRStream xdrs) throws RPCError 
    {
        // A new QAPI_HEADER is created before decoding instead of refilling the existing one. Any
        // other holder of the previous header object therefore sees no change, and this instance
        // points at an object of its own.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(xdrs);
        // Status is read right after the header, again into a freshly constructed object. If the
        // header read fails, sHeader already points at the new, partly filled object while sStatus
        // still points at the old one.
        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(xdrs);
        // The port number is the first plain int read, taking the slot directly after the nested
        // objects.
        iPortNumber = xdrs.xdr_decode_int();
        // Counter pairs are read back High before Low, in declaration order. Each assignment
        // stores the raw signed int with no range check, so any 32-bit pattern is accepted.
        ulHighMacXmtdFrameCount = xdrs.xdr_decode_int();
        ulLowMacXmtdFrameCount = xdrs.xdr_decode_int();
        ulHighMacXmtdByteCount = xdrs.xdr_decode_int();
        ulLowMacXmtdByteCount = xdrs.xdr_decode_int();
        ulHighMacXmtMulticastFrameCount = xdrs.xdr_decode_int();
        ulLowMacXmtMulticastFrameCount = xdrs.xdr_decode_int();
        ulHighMacXmtBroadcastFrameCount = xdrs.xdr_decode_int();
        ulLowMacXmtBroadcastFrameCount = xdrs.xdr_decode_int();
        ulHighMacXmtPauseFrameCount = xdrs.xdr_decode_int();
        ulLowMacXmtPauseFrameCount = xdrs.xdr_decode_int();
        ulHighMacXmtControlFrameCount = xdrs.xdr_decode_int();
        ulLowMacXmtControlFrameCount = xdrs.xdr_decode_int();
        ulHighMacXmtDeferralsCount = xdrs.xdr_decode_int();
        ulLowMacXmtDeferralsCount = xdrs.xdr_decode_int();
        ulHighMacXmtLateCollisionsCount = xdrs.xdr_decode_int();
        ulLowMacXmtLateCollisionsCount = xdrs.xdr_decode_int();
        ulHighMacXmtAbortsCount = xdrs.xdr_decode_int();
        ulLowMacXmtAbortsCount = xdrs.xdr_decode_int();
        ulHighMacXmtSingleCollisionsCount = xdrs.xdr_decode_int();
        ulLowMacXmtSingleCollisionsCount = xdrs.xdr_decode_int();
        ulHighMacXmtMultipleCollisionsCount = xdrs.xdr_decode_int();
        ulLowMacXmtMultipleCollisionsCount = xdrs.xdr_decode_int();
        ulHighMacXmtCollisionsCount = xdrs.xdr_decode_int();
        ulLowMacXmtCollisionsCount = xdrs.xdr_decode_int();
        ulHighMacXmtFramesDroppedCount = xdrs.xdr_decode_int();
        ulLowMacXmtFramesDroppedCount = xdrs.xdr_decode_int();
        ulHighMacXmtJumboFramesCount = xdrs.xdr_decode_int();
        ulLowMacXmtJumboFramesCount = xdrs.xdr_decode_int();
        ulHighMacRcvdFrameCount = xdrs.xdr_decode_int();
        ulLowMacRcvdFrameCount = xdrs.xdr_decode_int();
        ulHighMacRcvdByteCount = xdrs.xdr_decode_int();
        ulLowMacRcvdByteCount = xdrs.xdr_decode_int();
        ulHighMacRcvdUnknownControlFramesCount = xdrs.xdr_decode_int();
        ulLowMacRcvdUnknownControlFramesCount = xdrs.xdr_decode_int();
        ulHighMacRcvdPauseFramesCount = xdrs.xdr_decode_int();
        ulLowMacRcvdPauseFramesCount = xdrs.xdr_decode_int();
        ulHighMacRcvdControlFramesCount = xdrs.xdr_decode_int();
        ulLowMacRcvdControlFramesCount = xdrs.xdr_decode_int();
        ulHighMacRcvdDribbleCount = xdrs.xdr_decode_int();
        ulLowMacRcvdDribbleCount = xdrs.xdr_decode_int();
        ulHighMacRcvdFrameLengthErrorCount = xdrs.xdr_decode_int();
        ulLowMacRcvdFrameLengthErrorCount = xdrs.xdr_decode_int();
        ulHighMacRcvdJabberCount = xdrs.xdr_decode_int();
        ulLowMacRcvdJabberCount = xdrs.xdr_decode_int();
        ulHighMacRcvdCarrierSenseErrorCount = xdrs.xdr_decode_int();
        ulLowMacRcvdCarrierSenseErrorCount = xdrs.xdr_decode_int();
        ulHighMacRcvdFramesDroppedCount = xdrs.xdr_decode_int();
        ulLowMacRcvdFramesDroppedCount = xdrs.xdr_decode_int();
        ulHighMacCrcErrorCount = xdrs.xdr_decode_int();
        ulLowMacCrcErrorCount = xdrs.xdr_decode_int();
        ulHighMacEncodingErrorCount = xdrs.xdr_decode_int();
        ulLowMacEncodingErrorCount = xdrs.xdr_decode_int();
        ulHighMacRcvdLengthErrorCountLarge = xdrs.xdr_decode_int();
        ulLowMacRcvdLengthErrorCountLarge = xdrs.xdr_decode_int();
        ulHighMacRcvdLengthErrorCountSmall = xdrs.xdr_decode_int();
        ulLowMacRcvdLengthErrorCountSmall = xdrs.xdr_decode_int();
        ulHighMacRcvdMulticastFrameCount = xdrs.xdr_decode_int();
        ulLowMacRcvdMulticastFrameCount = xdrs.xdr_decode_int();
        ulHighMacRcvdBroadcastFrameCount = xdrs.xdr_decode_int();
        ulLowMacRcvdBroadcastFrameCount = xdrs.xdr_decode_int();
        ulHighIpXmtdPacketCount = xdrs.xdr_decode_int();
        ulLowIpXmtdPacketCount = xdrs.xdr_decode_int();
        ulHighIpXmtdByteCount = xdrs.xdr_decode_int();
        ulLowIpXmtdByteCount = xdrs.xdr_decode_int();
        ulHighIpXmtdFragmentCount = xdrs.xdr_decode_int();
        ulLowIpXmtdFragmentCount = xdrs.xdr_decode_int();
        ulHighIpRcvdPacketCount = xdrs.xdr_decode_int();
        ulLowIpRcvdPacketCount = xdrs.xdr_decode_int();
        ulHighIpRcvdByteCount = xdrs.xdr_decode_int();
        ulLowIpRcvdByteCount = xdrs.xdr_decode_int();
        ulHighIpRcvdFragmentCount = xdrs.xdr_decode_int();
        ulLowIpRcvdFragmentCount = xdrs.xdr_decode_int();
        ulHighIpDatagramReassemblyCount = xdrs.xdr_decode_int();
        ulLowIpDatagramReassemblyCount = xdrs.xdr_decode_int();
        ulHighIpv6PacketsReceivedCount = xdrs.xdr_decode_int();
        ulLowIpv6PacketsReceivedCount = xdrs.xdr_decode_int();
        ulHighIpErrorPacketCount = xdrs.xdr_decode_int();
        ulLowIpErrorPacketCount = xdrs.xdr_decode_int();
        ulHighIpFragmentRcvdOverlapCount = xdrs.xdr_decode_int();
        ulLowIpFragmentRcvdOverlapCount = xdrs.xdr_decode_int();
        ulHighIpFragmentRcvdOutOfOrderCount = xdrs.xdr_decode_int();
        ulLowIpFragmentRcvdOutOfOrderCount = xdrs.xdr_decode_int();
        ulHighIpDatagramReassemblyTimeoutCount = xdrs.xdr_decode_int();
        ulLowIpDatagramReassemblyTimeoutCount = xdrs.xdr_decode_int();
        ulHighTcpXmtdSegmentCount = xdrs.xdr_decode_int();
        ulLowTcpXmtdSegmentCount = xdrs.xdr_decode_int();
        ulHighTcpXmtdByteCount = xdrs.xdr_decode_int();
        ulLowTcpXmtdByteCount = xdrs.xdr_decode_int();
        ulHighTcpRcvdSegmentCount = xdrs.xdr_decode_int();
        ulLowTcpRcvdSegmentCount = xdrs.xdr_decode_int();
        ulHighTcpRcvdByteCount = xdrs.xdr_decode_int();
        ulLowTcpRcvdByteCount = xdrs.xdr_decode_int();
        ulHighTcpPersistTimerExpiredCount = xdrs.xdr_decode_int();
        ulLowTcpPersistTimerExpiredCount = xdrs.xdr_decode_int();
        ulHighTcpRexmtTimerExpiredCount = xdrs.xdr_decode_int();
        ulLowTcpRexmtTimerExpiredCount = xdrs.xdr_decode_int();
        ulHighTcpRcvdDuplicateAckCount = xdrs.xdr_decode_int();
        ulLowTcpRcvdDuplicateAckCount = xdrs.xdr_decode_int();
        ulHighTcpRcvdPureAckCount = xdrs.xdr_decode_int();
        ulLowTcpRcvdPureAckCount = xdrs.xdr_decode_int();
        ulHighTcpXmtdDelayedAckCount = xdrs.xdr_decode_int();
        ulLowTcpXmtdDelayedAckCount = xdrs.xdr_decode_int();
        ulHighTcpXmtdPureAckCount = xdrs.xdr_decode_int();
        ulLowTcpXmtdPureAckCount = xdrs.xdr_decode_int();
        ulHighTcpRcvdSegmentErrorCount = xdrs.xdr_decode_int();
        ulLowTcpRcvdSegmentErrorCount = xdrs.xdr_decode_int();
        ulHighTcpRcvdSegmentOutOfOrderCount = xdrs.xdr_decode_int();
        ulLowTcpRcvdSegmentOutOfOrderCount = xdrs.xdr_decode_int();
        ulHighTcpRcvdWindowProbeCount = xdrs.xdr_decode_int();
        ulLowTcpRcvdWindowProbeCount = xdrs.xdr_decode_int();
        ulHighTcpRcvdWindowUpdateCount = xdrs.xdr_decode_int();
        ulLowTcpRcvdWindowUpdateCount = xdrs.xdr_decode_int();
        ulHighTcpEccErrorCorrectionCount = xdrs.xdr_decode_int();
        ulLowTcpEccErrorCorrectionCount = xdrs.xdr_decode_int();
        ulHighIscsiPduXmtdCount = xdrs.xdr_decode_int();
        ulLowIscsiPduXmtdCount = xdrs.xdr_decode_int();
        ulHighIscsiDataBytesXmtdCount = xdrs.xdr_decode_int();
        ulLowIscsiDataBytesXmtdCount = xdrs.xdr_decode_int();
        ulHighIscsiPduRcvdCount = xdrs.xdr_decode_int();
        ulLowIscsiPduRcvdCount = xdrs.xdr_decode_int();
        ulHighIscsiDataBytesRcvdCount = xdrs.xdr_decode_int();
        ulLowIscsiDataBytesRcvdCount = xdrs.xdr_decode_int();
        ulHighIscsiIOsCompletedCount = xdrs.xdr_decode_int();
        ulLowIscsiIOsCompletedCount = xdrs.xdr_decode_int();
        ulHighIscsiUnexpectedIOsRcvdCount = xdrs.xdr_decode_int();
        ulLowIscsiUnexpectedIOsRcvdCount = xdrs.xdr_decode_int();
        ulHighIscsiFormatErrorCount = xdrs.xdr_decode_int();
        ulLowIscsiFormatErrorCount = xdrs.xdr_decode_int();
        ulHighIscsiHeaderDigestErrorCount = xdrs.xdr_decode_int();
        ulLowIscsiHeaderDigestErrorCount = xdrs.xdr_decode_int();
        ulHighIscsiDataDigestErrorCount = xdrs.xdr_decode_int();
        ulLowIscsiDataDigestErrorCount = xdrs.xdr_decode_int();
        ulHighIscsiSequenceErrorCount = xdrs.xdr_decode_int();
        ulLowIscsiSequenceErrorCount = xdrs.xdr_decode_int();
        // Allocates a fresh 32-element array rather than writing into the existing one. This also
        // restores the length encode expects, even if a caller had replaced the array with a
        // shorter one.
        acReserved = new char[32];
        // Reads exactly 32 chars, mirroring the encode loop; the count is fixed in both places and
        // the two must stay equal.
        for(int i = 0; i < 32; ++i)
            acReserved[i] = xdrs.xdr_decode_char();
        // The last two ints read. After them, the next read from xdrs starts at whatever the
        // sender wrote after this structure.
        ulHighReserved = xdrs.xdr_decode_int();
        ulLowReserved = xdrs.xdr_decode_int();
    }
}
