package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.rpc.STATEntryExtendedV3;

/**
 * Converts RPC statistics records into the model objects used by the rest of the host layer.
 */
public class RpcDataTranforms {

    // Copies counters from an extended V3 RPC statistics entry into an iSCSIStats object,
    // choosing the set of counters by board model.
    public boolean RPC_STATEntryExtendedV32iSCSIStats(STATEntryExtendedV3 rpcStatData, iSCSIStats iStats)
    {
        // Nothing below ever sets this to true, so callers always receive false.
        boolean error = false;
        // Each setStatByIndex call takes the next slot, so the call order is the slot layout.
        // Moving, adding or removing one call shifts every counter after it.
        int i = 0;
        // is4050 holds the result of HBA.is4052. Where the two model checks differ, this flag
        // decides which counters get a slot.
        boolean is4050 = HBA.is4052(iStats.getBoardModel());
        boolean is4032 = HBA.is4032(iStats.getBoardModel());

       // The slot count depends on the model. A 4052 board fills slots 0 to 67, and any other
       // board that passes here fills slots 0 to 81.
       if(is4050 || is4032)
       {
           //MAC statistics.
           iStats.setStatByIndex(rpcStatData.MACTxFramesCount, i++);
           iStats.setStatByIndex(rpcStatData.MACTxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.MACTxMultiCast, i++);
           iStats.setStatByIndex(rpcStatData.MACTxBroadcast, i++);
           iStats.setStatByIndex(rpcStatData.MACTxPauseFrames, i++);
           iStats.setStatByIndex(rpcStatData.MACTxControlFrames, i++);
           iStats.setStatByIndex(rpcStatData.MACTxDeferrals, i++);
           iStats.setStatByIndex(rpcStatData.MACTxExcessDeferrals, i++);
           iStats.setStatByIndex(rpcStatData.MACTxLateCollisions, i++);
           iStats.setStatByIndex(rpcStatData.MACTxAborts, i++);
           iStats.setStatByIndex(rpcStatData.MACTxSingleCollisions, i++);
           iStats.setStatByIndex(rpcStatData.MACTxMultipleCollisions, i++);
           iStats.setStatByIndex(rpcStatData.MACTxCollisions, i++);
           iStats.setStatByIndex(rpcStatData.MACTxFramesDropped, i++);
           iStats.setStatByIndex(rpcStatData.MACTxJumboFrames, i++);

           iStats.setStatByIndex(rpcStatData.MACRxFramesCount, i++);
           iStats.setStatByIndex(rpcStatData.MACRxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.MACRxUnknownControlFrames, i++);
           iStats.setStatByIndex(rpcStatData.MACRxPauseFrames, i++);
           iStats.setStatByIndex(rpcStatData.MACRxControlFrames, i++);
           iStats.setStatByIndex(rpcStatData.MACRxDribble, i++);
           iStats.setStatByIndex(rpcStatData.MACRxFrameLengthError, i++);
           iStats.setStatByIndex(rpcStatData.MACRxJabber, i++);
           iStats.setStatByIndex(rpcStatData.MACRxCarrierSenseError, i++);
           // This slot exists only when is4050 is false. Example: on a 4032 board the discarded
           // count is slot 24 and the dropped count is slot 25. On a 4052 board the dropped count
           // moves up to slot 24.
           if(!is4050)
               iStats.setStatByIndex(rpcStatData.MACRxFramesDiscarded, i++);
           iStats.setStatByIndex(rpcStatData.MACRxFramesDropped, i++);
           iStats.setStatByIndex(rpcStatData.MACCRCErrorCount, i++);
           iStats.setStatByIndex(rpcStatData.MACEncodingErrorCount, i++);
           iStats.setStatByIndex(rpcStatData.MACRxLengthErrorCountLarge, i++);
           iStats.setStatByIndex(rpcStatData.MACRxLengthErrorCountSmall, i++);
           iStats.setStatByIndex(rpcStatData.MACRxMulticast,  i++);
           iStats.setStatByIndex(rpcStatData.MACRxBroadcast,  i++);

           //IP statistics
           iStats.setStatByIndex(rpcStatData.IPTxPacketsCount, i++);
           iStats.setStatByIndex(rpcStatData.IPTxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.IPTxFragmentsCount, i++);

           iStats.setStatByIndex(rpcStatData.IPRxPacketsCount, i++);
           iStats.setStatByIndex(rpcStatData.IPRxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.IPRxFragmentsCount, i++);

           iStats.setStatByIndex(rpcStatData.IPDatagramReassemblyCount, i++);
           // Both models fill exactly one slot here, so the later IP slots stay in the same
           // relative order. A 4052 board puts its IPv6 receive count here, while other boards put
           // it in the IPv6 block below.
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPInvalidAddressErrorCount, i++);
           if(is4050)
           iStats.setStatByIndex(rpcStatData.IPv6RxPacketCount, i++);
           iStats.setStatByIndex(rpcStatData.IPRxPacketErrorCount, i++);
           iStats.setStatByIndex(rpcStatData.IPRxFragmentOverlapCount, i++);
           iStats.setStatByIndex(rpcStatData.IPRxFragmentOutOfOrderCount, i++);
           iStats.setStatByIndex(rpcStatData.IPFragmentReassemblyTimeout, i++);
           // This IPv6 block adds 12 slots that a 4052 board never has.
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6TxPacketCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6TxByteCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6TxFragmentCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6RxPacketCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6RxByteCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6RxFragmentCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6DatagramReassemblyCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6InvalidAddressErrorCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6ErrorPacketCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6FragmentRxOverlapCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6RxOutOfOrderCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.IPv6DatagramReassemblyTO, i++);

           // TCP statistics
           iStats.setStatByIndex(rpcStatData.TCPTxSegmentsCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPTxBytesCount, i++);

           iStats.setStatByIndex(rpcStatData.TCPRxSegmentsCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPRxBytesCount, i++);

           // Each model fills two retransmission slots, but with different counters. A 4052 board
           // gets the persist and retransmit timer counts. Other boards get the duplicate-ACK
           // retransmit and retransmit timer counts.
           if(is4050)
           iStats.setStatByIndex(rpcStatData.TCPPersistTimerExpiredCount, i++);
           if(is4050)
           iStats.setStatByIndex(rpcStatData.TCPRetransTimerExpiredCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.TCPDuplicateACKReTxCount, i++);
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.TCPReTxTimerExpiredCount, i++);

           iStats.setStatByIndex(rpcStatData.TCPRxDuplicateACKCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPRxPureACKCount, i++);

           iStats.setStatByIndex(rpcStatData.TCPTxDelayedACKCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPTxPureACKCount, i++);

           iStats.setStatByIndex(rpcStatData.TCPRxErrorSegmentCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPRxOutOfOrderCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPRxWindowProbeCount, i++);
           iStats.setStatByIndex(rpcStatData.TCPRxWindowUpdateCount, i++);
           // This is the last slot that depends on the model. Only the ECC and iSCSI counters
           // follow, in the same order for both models.
           if(!is4050)
           iStats.setStatByIndex(rpcStatData.TCPTxWindProbePersistCount, i++);
           //ECC error correction count
           iStats.setStatByIndex(rpcStatData.ECCErrorCorrectionCount, i++);
            //iSCSI Statistics.
           iStats.setStatByIndex(rpcStatData.iSCSITxPDUCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSITxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIRxPDUCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIRxBytesCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSICompleteIOsCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIUnexpectedIORxCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIFormatErrorCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIHeaderDigestCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSIDataDigestErrorCount, i++);
           iStats.setStatByIndex(rpcStatData.iSCSISeqErrorCount, i++);
       }
       else
       {
            // Other boards use named setters, so this branch has no order dependency and copies
            // only a subset of the counters.
            iStats.setMACTxFramesCount(rpcStatData.MACTxFramesCount);
            iStats.setMACTxBytesCount(rpcStatData.MACTxBytesCount);
            iStats.setMACRxFramesCount(rpcStatData.MACRxFramesCount);
            iStats.setMACRxBytesCount(rpcStatData.MACRxBytesCount);
            iStats.setMACCRCErrorCount(rpcStatData.MACCRCErrorCount);
            iStats.setMACEncodingErrorCount(rpcStatData.MACEncodingErrorCount);

            iStats.setIPTxPacketsCount(rpcStatData.IPTxPacketsCount);
            iStats.setIPTxBytesCount(rpcStatData.IPTxBytesCount);
            iStats.setIPTxFragmentsCount(rpcStatData.IPTxFragmentsCount);
            iStats.setIPRxPacketsCount(rpcStatData.IPRxPacketsCount);
            iStats.setIPRxBytesCount(rpcStatData.IPRxBytesCount);
            iStats.setIPRxFragmentsCount(rpcStatData.IPRxFragmentsCount);
            iStats.setIPDatagramReassemblyCount(rpcStatData.IPDatagramReassemblyCount);
            iStats.setIPRxPacketErrorCount(rpcStatData.IPRxPacketErrorCount);
            // The source and target names differ here: the fragment reassembly timeout feeds the
            // datagram reassembly timeout counter. The out-of-order and overlap counters are also
            // set in the opposite order from the source fields.
            iStats.setIPDatagramReassemTimeoutCount(rpcStatData.IPFragmentReassemblyTimeout);
            iStats.setIPFragRxOutOfOrderCount(rpcStatData.IPRxFragmentOutOfOrderCount);
            iStats.setIPFragRxOverlappedCount(rpcStatData.IPRxFragmentOverlapCount);


            iStats.setTCPTxSegmentsCount(rpcStatData.TCPTxSegmentsCount);
            iStats.setTCPTxBytesCount(rpcStatData.TCPTxBytesCount);

            iStats.setTCPRxSegmentsCount(rpcStatData.TCPRxSegmentsCount);
            iStats.setTCPRxBytesCount(rpcStatData.TCPRxBytesCount);
            iStats.setTCPReTxTimerExpiredCount(rpcStatData.TCPReTxTimerExpiredCount);
            iStats.setTCPPersistTimerExpiredCount(rpcStatData.TCPPersistTimerExpiredCount);
            iStats.setTCPRxPureACKCount(rpcStatData.TCPRxPureACKCount);
            iStats.setTCPRxDupACKCount(rpcStatData.TCPRxDuplicateACKCount);

            iStats.setTCPTxPureACKCount(rpcStatData.TCPTxPureACKCount);

            iStats.setTCPRxErrorSegmentCount(rpcStatData.TCPRxErrorSegmentCount);
            iStats.setTCPRxOutOfOrderCount(rpcStatData.TCPRxOutOfOrderCount);
            iStats.setTCPRxWindowUpdateCount(rpcStatData.TCPRxWindowUpdateCount);
            iStats.setTCPRxWindowProbeCount(rpcStatData.TCPRxWindowProbeCount);

            iStats.setiSCSITxPDUCount(rpcStatData.iSCSITxPDUCount);
            iStats.setiSCSITxBytesCount(rpcStatData.iSCSITxBytesCount);
            iStats.setiSCSIRxPDUCount(rpcStatData.iSCSIRxPDUCount);
            iStats.setiSCSIRxBytesCount(rpcStatData.iSCSIRxBytesCount);
            iStats.setiSCSICompleteIOsCount(rpcStatData.iSCSICompleteIOsCount);
            iStats.setiSCSIUnexpectedIORxCount(rpcStatData.iSCSIUnexpectedIORxCount);
            iStats.setiSCSIFormatErrorCount(rpcStatData.iSCSIFormatErrorCount);
            iStats.setiSCSIHeaderDigestCount(rpcStatData.iSCSIHeaderDigestCount);
            iStats.setiSCSIDataDigestErrorCount(rpcStatData.iSCSIDataDigestErrorCount);
            iStats.setiSCSISeqErrorCount(rpcStatData.iSCSISeqErrorCount);
            // Only this branch traces the raw record. The indexed branch above does not.
            traceRPCStatDataExtendedV3(rpcStatData);
       }
       return error;
    }

}
