package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.rpc.STATEntryExtended;
import com.rennemex.qms.iscsi.rpc.STATEntryExtendedV3;
import com.rennemex.util.Trace;

/**
 * Trace helpers that turn statistics entries received over RPC into readable multi-line text. Each
 * counter value is formatted through byteArrayBigInt2String before it is appended.
 */
public class RpcDataTranforms {

	/**
	 * Writes every counter of a V3 extended statistics entry to the trace log at level 500, one
	 * "Label: value" line each. The lines are grouped MAC, IP, TCP, then iSCSI, with transmit
	 * counters before receive counters within each group. The entry is only read, never changed.
	 */
	public void traceRPCStatDataExtendedV3(STATEntryExtendedV3 rpcStatData) {
		// The check comes before the message is built, so the seventy-odd byteArrayBigInt2String
		// calls and the concatenation are skipped when level 500 is not being output. It also
		// means a null rpcStatData throws NullPointerException only when tracing at 500 is on,
		// since no field is read outside this block.
		if (Trace.shouldOutput(500)) {
			// Some labels differ from the field they print, so a log line cannot be matched to a
			// field by name alone. IPDatagramReassemTimeoutCount prints
			// IPFragmentReassemblyTimeout, IPFragRxOutOfOrderCount prints
			// IPRxFragmentOutOfOrderCount, IPFragRxOverlappedCount prints
			// IPRxFragmentOverlapCount, and TCRxWindowUpdateCount prints TCPRxWindowUpdateCount.
			// The header line is the same text used by traceRPCStatDataExtended, so the output
			// alone does not show which variant was traced.
			Trace.traceAt(500, 
			"STATEntryExtended (rpcStatData): \n"+
			"MACTxFramesCount: "+byteArrayBigInt2String(rpcStatData.MACTxFramesCount)+"\n"+
			"MACTxBytesCount: "+byteArrayBigInt2String(rpcStatData.MACTxBytesCount)+"\n"+
			"MACTxMultiCast: "+byteArrayBigInt2String(rpcStatData.MACTxMultiCast)+"\n"+
			"MACTxBroadcast: "+byteArrayBigInt2String(rpcStatData.MACTxBroadcast)+"\n"+
			"MACTxPauseFrames: "+byteArrayBigInt2String(rpcStatData.MACTxPauseFrames)+"\n"+
			"MACTxControlFrames: "+byteArrayBigInt2String(rpcStatData.MACTxControlFrames)+"\n"+
			"MACTxDeferrals: "+byteArrayBigInt2String(rpcStatData.MACTxDeferrals)+"\n"+
			"MACTxExcessDeferrals: "+byteArrayBigInt2String(rpcStatData.MACTxExcessDeferrals)+"\n"+
			"MACTxLateCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxLateCollisions)+"\n"+
			"MACTxAborts: "+byteArrayBigInt2String(rpcStatData.MACTxAborts)+"\n"+
			"MACTxSingleCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxSingleCollisions)+"\n"+
			"MACTxMultipleCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxMultipleCollisions)+"\n"+
			"MACTxCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxCollisions)+"\n"+
			"MACTxFramesDropped: "+byteArrayBigInt2String(rpcStatData.MACTxFramesDropped)+"\n"+
			"MACTxJumboFrames: "+byteArrayBigInt2String(rpcStatData.MACTxJumboFrames)+"\n"+
			"MACRxFramesCount: "+byteArrayBigInt2String(rpcStatData.MACRxFramesCount)+"\n"+
			"MACRxBytesCount: "+byteArrayBigInt2String(rpcStatData.MACRxBytesCount)+"\n"+
			"MACRxUnknownControlFrames: "+byteArrayBigInt2String(rpcStatData.MACRxUnknownControlFrames)+"\n"+
			"MACRxPauseFrames: "+byteArrayBigInt2String(rpcStatData.MACRxPauseFrames)+"\n"+
			"MACRxControlFrames: "+byteArrayBigInt2String(rpcStatData.MACRxControlFrames)+"\n"+
			"MACRxDribble: "+byteArrayBigInt2String(rpcStatData.MACRxDribble)+"\n"+
			"MACRxFrameLengthError: "+byteArrayBigInt2String(rpcStatData.MACRxFrameLengthError)+"\n"+
			"MACRxJabber: "+byteArrayBigInt2String(rpcStatData.MACRxJabber)+"\n"+
			"MACRxCarrierSenseError: "+byteArrayBigInt2String(rpcStatData.MACRxCarrierSenseError)+"\n"+
			"MACRxFramesDropped: "+byteArrayBigInt2String(rpcStatData.MACRxFramesDropped)+"\n"+
			"MACCRCErrorCount: "+byteArrayBigInt2String(rpcStatData.MACCRCErrorCount)+"\n"+
			"MACEncodingErrorCount: "+byteArrayBigInt2String(rpcStatData.MACEncodingErrorCount)+"\n"+
			"MACRxLengthErrorCountLarge: "+byteArrayBigInt2String(rpcStatData.MACRxLengthErrorCountLarge)+"\n"+
			"MACRxLengthErrorCountSmall: "+byteArrayBigInt2String(rpcStatData.MACRxLengthErrorCountSmall)+"\n"+
			"MACRxMulticast: "+byteArrayBigInt2String(rpcStatData.MACRxMulticast)+"\n"+
			"MACRxBroadcast: "+byteArrayBigInt2String(rpcStatData.MACRxBroadcast)+"\n"+
			"IPTxPacketsCount: "+byteArrayBigInt2String(rpcStatData.IPTxPacketsCount)+"\n"+
			"IPTxBytesCount: "+byteArrayBigInt2String(rpcStatData.IPTxBytesCount)+"\n"+
			"IPTxFragmentsCount: "+byteArrayBigInt2String(rpcStatData.IPTxFragmentsCount)+"\n"+
			"IPRxPacketsCount: "+byteArrayBigInt2String(rpcStatData.IPRxPacketsCount)+"\n"+
			"IPRxBytesCount: "+byteArrayBigInt2String(rpcStatData.IPRxBytesCount)+"\n"+
			"IPRxFragmentsCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentsCount)+"\n"+
			"IPDatagramReassemblyCount: "+byteArrayBigInt2String(rpcStatData.IPDatagramReassemblyCount)+"\n"+
			"IPv6RxPacketCount: "+byteArrayBigInt2String(rpcStatData.IPv6RxPacketCount)+"\n"+
			"IPRxPacketErrorCount: "+byteArrayBigInt2String(rpcStatData.IPRxPacketErrorCount)+"\n"+
			"IPDatagramReassemTimeoutCount: "+byteArrayBigInt2String(rpcStatData.IPFragmentReassemblyTimeout)+"\n"+
			"IPFragRxOutOfOrderCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentOutOfOrderCount)+"\n"+
			"IPFragRxOverlappedCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentOverlapCount)+"\n"+
			"TCPTxSegmentsCount: "+byteArrayBigInt2String(rpcStatData.TCPTxSegmentsCount)+"\n"+
			"TCPTxBytesCount: "+byteArrayBigInt2String(rpcStatData.TCPTxBytesCount)+"\n"+
			"TCPRxSegmentsCount: "+byteArrayBigInt2String(rpcStatData.TCPRxSegmentsCount)+"\n"+
			"TCPRxBytesCount: "+byteArrayBigInt2String(rpcStatData.TCPRxBytesCount)+"\n"+
			"TCPReTxTimerExpiredCount: "+byteArrayBigInt2String(rpcStatData.TCPReTxTimerExpiredCount)+"\n"+
			"TCPPersistTimerExpiredCount: "+byteArrayBigInt2String(rpcStatData.TCPPersistTimerExpiredCount)+"\n"+
			"TCPRxPureACKCount: "+byteArrayBigInt2String(rpcStatData.TCPRxPureACKCount)+"\n"+
			"TCPTxPureACKCount: "+byteArrayBigInt2String(rpcStatData.TCPTxPureACKCount)+"\n"+
			"TCPRxErrorSegmentCount: "+byteArrayBigInt2String(rpcStatData.TCPRxErrorSegmentCount)+"\n"+
			"TCPRxOutOfOrderCount: "+byteArrayBigInt2String(rpcStatData.TCPRxOutOfOrderCount)+"\n"+
			"TCRxWindowUpdateCount: "+byteArrayBigInt2String(rpcStatData.TCPRxWindowUpdateCount)+"\n"+
			"TCPRxWindowProbeCount: "+byteArrayBigInt2String(rpcStatData.TCPRxWindowProbeCount)+"\n"+
			"iSCSITxPDUCount: "+byteArrayBigInt2String(rpcStatData.iSCSITxPDUCount)+"\n"+
			"iSCSITxBytesCount: "+byteArrayBigInt2String(rpcStatData.iSCSITxBytesCount)+"\n"+
			"iSCSIRxPDUCount: "+byteArrayBigInt2String(rpcStatData.iSCSIRxPDUCount)+"\n"+
			"iSCSIRxBytesCount: "+byteArrayBigInt2String(rpcStatData.iSCSIRxBytesCount)+"\n"+
			"iSCSICompleteIOsCount: "+byteArrayBigInt2String(rpcStatData.iSCSICompleteIOsCount)+"\n"+
			"iSCSIUnexpectedIORxCount: "+byteArrayBigInt2String(rpcStatData.iSCSIUnexpectedIORxCount)+"\n"+
			"iSCSIFormatErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSIFormatErrorCount)+"\n"+
			"iSCSIHeaderDigestCount: "+byteArrayBigInt2String(rpcStatData.iSCSIHeaderDigestCount)+"\n"+
			"iSCSIDataDigestErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSIDataDigestErrorCount)+"\n"+
			"iSCSISeqErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSISeqErrorCount)+"\n"+
			" "
			);
		}
	}
	
	
	/**
	 * Same output as traceRPCStatDataExtendedV3 but for the older STATEntryExtended type. The two
	 * are separate methods because the field names are not identical between the types, for
	 * example the IPv6 receive counter.
	 */
	public void traceRPCStatDataExtended(STATEntryExtended rpcStatData) {
		// Same level 500 guard as in the V3 method, with the same effect on building cost and on a
		// null argument.
		if (Trace.shouldOutput(500)) {
			// The label list matches traceRPCStatDataExtendedV3 except for the IPv6 line: this
			// struct's field is IPv6RxPacketsCount and its label says Packets, while the V3 one
			// uses IPv6RxPacketCount. A counter added or renamed here has to be mirrored by hand
			// in the other method. The message always ends with a newline followed by a single
			// space.
			Trace.traceAt(500, 
			"STATEntryExtended (rpcStatData): \n"+
			"MACTxFramesCount: "+byteArrayBigInt2String(rpcStatData.MACTxFramesCount)+"\n"+
			"MACTxBytesCount: "+byteArrayBigInt2String(rpcStatData.MACTxBytesCount)+"\n"+
			"MACTxMultiCast: "+byteArrayBigInt2String(rpcStatData.MACTxMultiCast)+"\n"+
			"MACTxBroadcast: "+byteArrayBigInt2String(rpcStatData.MACTxBroadcast)+"\n"+
			"MACTxPauseFrames: "+byteArrayBigInt2String(rpcStatData.MACTxPauseFrames)+"\n"+
			"MACTxControlFrames: "+byteArrayBigInt2String(rpcStatData.MACTxControlFrames)+"\n"+
			"MACTxDeferrals: "+byteArrayBigInt2String(rpcStatData.MACTxDeferrals)+"\n"+
			"MACTxExcessDeferrals: "+byteArrayBigInt2String(rpcStatData.MACTxExcessDeferrals)+"\n"+
			"MACTxLateCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxLateCollisions)+"\n"+
			"MACTxAborts: "+byteArrayBigInt2String(rpcStatData.MACTxAborts)+"\n"+
			"MACTxSingleCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxSingleCollisions)+"\n"+
			"MACTxMultipleCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxMultipleCollisions)+"\n"+
			"MACTxCollisions: "+byteArrayBigInt2String(rpcStatData.MACTxCollisions)+"\n"+
			"MACTxFramesDropped: "+byteArrayBigInt2String(rpcStatData.MACTxFramesDropped)+"\n"+
			"MACTxJumboFrames: "+byteArrayBigInt2String(rpcStatData.MACTxJumboFrames)+"\n"+
			"MACRxFramesCount: "+byteArrayBigInt2String(rpcStatData.MACRxFramesCount)+"\n"+
			"MACRxBytesCount: "+byteArrayBigInt2String(rpcStatData.MACRxBytesCount)+"\n"+
			"MACRxUnknownControlFrames: "+byteArrayBigInt2String(rpcStatData.MACRxUnknownControlFrames)+"\n"+
			"MACRxPauseFrames: "+byteArrayBigInt2String(rpcStatData.MACRxPauseFrames)+"\n"+
			"MACRxControlFrames: "+byteArrayBigInt2String(rpcStatData.MACRxControlFrames)+"\n"+
			"MACRxDribble: "+byteArrayBigInt2String(rpcStatData.MACRxDribble)+"\n"+
			"MACRxFrameLengthError: "+byteArrayBigInt2String(rpcStatData.MACRxFrameLengthError)+"\n"+
			"MACRxJabber: "+byteArrayBigInt2String(rpcStatData.MACRxJabber)+"\n"+
			"MACRxCarrierSenseError: "+byteArrayBigInt2String(rpcStatData.MACRxCarrierSenseError)+"\n"+
			"MACRxFramesDropped: "+byteArrayBigInt2String(rpcStatData.MACRxFramesDropped)+"\n"+
			"MACCRCErrorCount: "+byteArrayBigInt2String(rpcStatData.MACCRCErrorCount)+"\n"+
			"MACEncodingErrorCount: "+byteArrayBigInt2String(rpcStatData.MACEncodingErrorCount)+"\n"+
			"MACRxLengthErrorCountLarge: "+byteArrayBigInt2String(rpcStatData.MACRxLengthErrorCountLarge)+"\n"+
			"MACRxLengthErrorCountSmall: "+byteArrayBigInt2String(rpcStatData.MACRxLengthErrorCountSmall)+"\n"+
			"MACRxMulticast: "+byteArrayBigInt2String(rpcStatData.MACRxMulticast)+"\n"+
			"MACRxBroadcast: "+byteArrayBigInt2String(rpcStatData.MACRxBroadcast)+"\n"+
			"IPTxPacketsCount: "+byteArrayBigInt2String(rpcStatData.IPTxPacketsCount)+"\n"+
			"IPTxBytesCount: "+byteArrayBigInt2String(rpcStatData.IPTxBytesCount)+"\n"+
			"IPTxFragmentsCount: "+byteArrayBigInt2String(rpcStatData.IPTxFragmentsCount)+"\n"+
			"IPRxPacketsCount: "+byteArrayBigInt2String(rpcStatData.IPRxPacketsCount)+"\n"+
			"IPRxBytesCount: "+byteArrayBigInt2String(rpcStatData.IPRxBytesCount)+"\n"+
			"IPRxFragmentsCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentsCount)+"\n"+
			"IPDatagramReassemblyCount: "+byteArrayBigInt2String(rpcStatData.IPDatagramReassemblyCount)+"\n"+
			"IPv6RxPacketsCount: "+byteArrayBigInt2String(rpcStatData.IPv6RxPacketsCount)+"\n"+
			"IPRxPacketErrorCount: "+byteArrayBigInt2String(rpcStatData.IPRxPacketErrorCount)+"\n"+
			"IPDatagramReassemTimeoutCount: "+byteArrayBigInt2String(rpcStatData.IPFragmentReassemblyTimeout)+"\n"+
			"IPFragRxOutOfOrderCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentOutOfOrderCount)+"\n"+
			"IPFragRxOverlappedCount: "+byteArrayBigInt2String(rpcStatData.IPRxFragmentOverlapCount)+"\n"+
			"TCPTxSegmentsCount: "+byteArrayBigInt2String(rpcStatData.TCPTxSegmentsCount)+"\n"+
			"TCPTxBytesCount: "+byteArrayBigInt2String(rpcStatData.TCPTxBytesCount)+"\n"+
			"TCPRxSegmentsCount: "+byteArrayBigInt2String(rpcStatData.TCPRxSegmentsCount)+"\n"+
			"TCPRxBytesCount: "+byteArrayBigInt2String(rpcStatData.TCPRxBytesCount)+"\n"+
			"TCPReTxTimerExpiredCount: "+byteArrayBigInt2String(rpcStatData.TCPReTxTimerExpiredCount)+"\n"+
			"TCPPersistTimerExpiredCount: "+byteArrayBigInt2String(rpcStatData.TCPPersistTimerExpiredCount)+"\n"+
			"TCPRxPureACKCount: "+byteArrayBigInt2String(rpcStatData.TCPRxPureACKCount)+"\n"+
			"TCPTxPureACKCount: "+byteArrayBigInt2String(rpcStatData.TCPTxPureACKCount)+"\n"+
			"TCPRxErrorSegmentCount: "+byteArrayBigInt2String(rpcStatData.TCPRxErrorSegmentCount)+"\n"+
			"TCPRxOutOfOrderCount: "+byteArrayBigInt2String(rpcStatData.TCPRxOutOfOrderCount)+"\n"+
			"TCRxWindowUpdateCount: "+byteArrayBigInt2String(rpcStatData.TCPRxWindowUpdateCount)+"\n"+
			"TCPRxWindowProbeCount: "+byteArrayBigInt2String(rpcStatData.TCPRxWindowProbeCount)+"\n"+
			"iSCSITxPDUCount: "+byteArrayBigInt2String(rpcStatData.iSCSITxPDUCount)+"\n"+
			"iSCSITxBytesCount: "+byteArrayBigInt2String(rpcStatData.iSCSITxBytesCount)+"\n"+
			"iSCSIRxPDUCount: "+byteArrayBigInt2String(rpcStatData.iSCSIRxPDUCount)+"\n"+
			"iSCSIRxBytesCount: "+byteArrayBigInt2String(rpcStatData.iSCSIRxBytesCount)+"\n"+
			"iSCSICompleteIOsCount: "+byteArrayBigInt2String(rpcStatData.iSCSICompleteIOsCount)+"\n"+
			"iSCSIUnexpectedIORxCount: "+byteArrayBigInt2String(rpcStatData.iSCSIUnexpectedIORxCount)+"\n"+
			"iSCSIFormatErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSIFormatErrorCount)+"\n"+
			"iSCSIHeaderDigestCount: "+byteArrayBigInt2String(rpcStatData.iSCSIHeaderDigestCount)+"\n"+
			"iSCSIDataDigestErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSIDataDigestErrorCount)+"\n"+
			"iSCSISeqErrorCount: "+byteArrayBigInt2String(rpcStatData.iSCSISeqErrorCount)+"\n"+
			" "
			);
		}
	}
	
}
