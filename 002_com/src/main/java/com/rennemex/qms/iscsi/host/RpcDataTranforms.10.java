package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.LBParms;
import com.rennemex.qms.iscsi.RWBufferParms;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.SecurityAssociationDetails;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.model.SecurityStats;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.TargetInfo;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.rpc.DiagnosticsParameter;
import com.rennemex.qms.iscsi.rpc.HBASecuritySTAT;
import com.rennemex.qms.iscsi.rpc.SAInfoIKE;
import com.rennemex.qms.iscsi.rpc.SAInfoIKEResult;
import com.rennemex.qms.iscsi.rpc.SAInfoIPsec;
import com.rennemex.qms.iscsi.rpc.SAInfoIPsecResult;
import com.rennemex.qms.iscsi.rpc.STATEntry;
import com.rennemex.qms.iscsi.rpc.STATEntryExtended;
import com.rennemex.util.Trace;
import java.net.InetAddress;

public class RpcDataTranforms {

    /**
     * Copies an extended statistics reply into iStats and always returns false. The 4052 and 4032
     * boards take every counter by position; all other boards take only the counters that have
     * named setters.
     */
    public boolean RPC_STATEntryExtended2iSCSIStats(STATEntryExtended rpcStatData, iSCSIStats iStats) {
        // Each setStatByIndex call takes the next position, starting at 0, so order is the index
        // layout. Inserting, removing or swapping a line shifts every later counter, e.g.
        // MACRxFramesCount lands at 15, IPTxPacketsCount at 31, ECCErrorCorrectionCount at 57 and
        // iSCSISeqErrorCount at 67, for 68 slots.
        int idx = 0;
        boolean error = false;

        // The branch depends on the board model already stored in iStats, so the caller must set
        // it before this call.
        if (HBA.is4052(iStats.getBoardModel()) || HBA.is4032(iStats.getBoardModel())) {
            /* The 4052/4032 boards take their counters by index, in this order */
            iStats.setStatByIndex(rpcStatData.MACTxFramesCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxMultiCast, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxBroadcast, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxPauseFrames, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxControlFrames, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxDeferrals, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxExcessDeferrals, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxLateCollisions, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxAborts, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxSingleCollisions, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxMultipleCollisions, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxCollisions, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxFramesDropped, idx++);
            iStats.setStatByIndex(rpcStatData.MACTxJumboFrames, idx++);

            // Positions 15 to 30 hold the MAC receive counters.
            iStats.setStatByIndex(rpcStatData.MACRxFramesCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxUnknownControlFrames, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxPauseFrames, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxControlFrames, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxDribble, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxFrameLengthError, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxJabber, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxCarrierSenseError, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxFramesDropped, idx++);
            iStats.setStatByIndex(rpcStatData.MACCRCErrorCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACEncodingErrorCount, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxLengthErrorCountLarge, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxLengthErrorCountSmall, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxMulticast, idx++);
            iStats.setStatByIndex(rpcStatData.MACRxBroadcast, idx++);

            // Positions 31 to 42 hold the IP counters, transmit then receive.
            iStats.setStatByIndex(rpcStatData.IPTxPacketsCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPTxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPTxFragmentsCount, idx++);

            iStats.setStatByIndex(rpcStatData.IPRxPacketsCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPRxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPRxFragmentsCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPDatagramReassemblyCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPv6RxPacketsCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPRxPacketErrorCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPRxFragmentOverlapCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPRxFragmentOutOfOrderCount, idx++);
            iStats.setStatByIndex(rpcStatData.IPReassemblyErrorCount, idx++);

            // Positions 43 to 56 hold the TCP counters.
            iStats.setStatByIndex(rpcStatData.TCPTxSegmentsCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPTxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxSegmentsCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPPersistTimerExpiredCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPReTxTimerExpiredCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxDuplicateACKCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxPureACKCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPTxDelayedACKCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPTxPureACKCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxErrorSegmentCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxOutOfOrderCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxWindowProbeCount, idx++);
            iStats.setStatByIndex(rpcStatData.TCPRxWindowUpdateCount, idx++);

            iStats.setStatByIndex(rpcStatData.ECCErrorCorrectionCount, idx++);

            // Positions 58 to 67 hold the iSCSI counters.
            iStats.setStatByIndex(rpcStatData.iSCSITxPDUCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSITxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSIRxPDUCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSIRxBytesCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSICompleteIOsCount, idx++);

            iStats.setStatByIndex(rpcStatData.iSCSIUnexpectedIORxCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSIFormatErrorCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSIHeaderDigestCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSIDataDigestErrorCount, idx++);
            iStats.setStatByIndex(rpcStatData.iSCSISeqErrorCount, idx++);
        } else /* all other boards get the named counters */
        {
            // Counters without a named setter, such as the MAC collision and pause counts, are
            // dropped on this path.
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
            iStats
                    .setIPDatagramReassemTimeoutCount(rpcStatData.IPDatagramReassemblyCount /* the reassembly count is reported here */
                    );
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

            // Only the named-counter path is traced; the indexed path writes nothing to the trace.
            traceRPCStatDataExtended(rpcStatData);
        }
        return error;
    }

    /**
     * Copies a basic statistics reply field by field and always returns false. Unlike the extended
     * reply, this one carries its own reassembly timeout and transmit duplicate ACK counts.
     */
    public boolean RPC_STATEntry2iSCSIStats(STATEntry rpcStatData, iSCSIStats iStats) {
        boolean error = false;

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
        iStats.setIPDatagramReassemTimeoutCount(rpcStatData.IPDatagramReassemTimeoutCount);
        iStats.setIPFragRxOutOfOrderCount(rpcStatData.IPFragRxOutOfOrderCount);
        iStats.setIPFragRxOverlappedCount(rpcStatData.IPFragRxOverlappedCount);

        iStats.setTCPTxSegmentsCount(rpcStatData.TCPTxSegmentsCount);
        iStats.setTCPTxBytesCount(rpcStatData.TCPTxBytesCount);
        iStats.setTCPRxSegmentsCount(rpcStatData.TCPRxSegmentsCount);
        iStats.setTCPRxBytesCount(rpcStatData.TCPRxBytesCount);
        iStats.setTCPReTxTimerExpiredCount(rpcStatData.TCPReTxTimerExpiredCount);
        iStats.setTCPPersistTimerExpiredCount(rpcStatData.TCPPersistTimerExpiredCount);
        iStats.setTCPRxPureACKCount(rpcStatData.TCPRxPureACKCount);
        iStats.setTCPRxDupACKCount(rpcStatData.TCPRxDupACKCount);
        iStats.setTCPTxPureACKCount(rpcStatData.TCPTxPureACKCount);
        iStats.setTCPTxDupACKCount(rpcStatData.TCPTxDupACKCount);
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

        traceRPCStatData(rpcStatData);

        return error;
    }

    /* Security statistics are not converted; always reports success */
    public boolean RPC_HBASecuritySTAT2SecurityStatsGen(HBASecuritySTAT rpcStatData, SecurityStats javaStats) {
        boolean error = false;
        return error;
    }

    /* IKE security associations are not converted; always reports success */
    public boolean RPC_SAInfoIKEResult2SecurityAssociationDetails(SAInfoIKEResult rpcSAData,
            SecurityPolicyEntry[] policies) {
        boolean error = false;
        int loopCount = 0;
        return error;
    }

    /**
     * Leaves javaStats untouched and returns false.
     */
    public boolean RPC_SAInfoIKE2IKESA(SAInfoIKE rpcStatData, SecurityAssociationDetails javaStats) {
        boolean error = false;
        return error;
    }

    /* IPsec security associations are not converted; always reports success */
    public boolean RPC_SAInfoIPsecResult2SecurityAssociationDetails(SAInfoIPsecResult rpcSAData,
            SecurityPolicyEntry[] policies) {
        boolean error = false;
        int loopCount = 0;
        return error;
    }

    /**
     * Leaves javaStats untouched and returns false.
     */
    public boolean RPC_SAInfoIPsec2IPsecSA(SAInfoIPsec rpcStatData, SecurityAssociationDetails javaStats) {
        boolean error = false;
        return error;
    }

    /**
     * Builds the parameter block for a ping test. Here the dual-purpose fields carry the source
     * address ID and the packet size, not the continuous flag and pattern length.
     */
    public DiagnosticsParameter getRPC_diagPingParms(HBA hba, IPAddr ipAddr, int count, int srcAddrID, int packetSize) {
        String localHostName = "";
        DiagnosticsParameter diagPingParm = new DiagnosticsParameter();
        try {
            // A failed lookup is only traced; the ping is still built with the empty default
            // hostname.
            localHostName = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            Trace.warn("Error Getting Local Hostname: " + e.getMessage());
        }

        diagPingParm.acHost = string2CharArray(localHostName, 64);
        // The existing address array is handed to getAddress and the result stored back, so the
        // field always holds whatever getAddress returns.
        diagPingParm.DiagIPAddr.wIPAddress = ipAddr.getAddress(diagPingParm.DiagIPAddr.wIPAddress);
        diagPingParm.DiagIPAddr.wType = (short) ipAddr.getType();

        /* Now set up parameters */
        diagPingParm.iAdapterNumber = hba.getAdapterNumber();
        diagPingParm.iTestType = 0;
        diagPingParm.iNumberOfTest = count;
        diagPingParm.iTestContinuous_SrcAddrID = srcAddrID;
        diagPingParm.iPatternLength_PacketSize = packetSize;

        diagPingParm.acTestData = string2CharArray(" ", 128);

        diagPingParm.iStopOnError = 0;
        diagPingParm.iSeconds = 0;

        diagPingParm.iStart = 3;

        // Trace level 500 keeps this dump out of normal output. The fixed-width char fields are
        // trimmed so padding does not show, and the address is printed from ipAddr, not from the
        // copied array.
        Trace.traceAt(500, "Ping Command Issued: " + "\n  acHost:          " + new String(diagPingParm.acHost).trim()
                + "\n" + "  iAdapterNumber:  " + diagPingParm.iAdapterNumber + "\n" + "  wIPAddress:      " + ipAddr + "\n"
                + "  acTestData:      " + new String(diagPingParm.acTestData).trim() + "\n" + "  iStart:          "
                + diagPingParm.iStart + "\n" + "  iTestType:       " + diagPingParm.iTestType + "\n"
                + "  iNumberOfTest:   " + diagPingParm.iNumberOfTest + "\n" + "  iTestContinuous_SrcAddrID: "
                + diagPingParm.iTestContinuous_SrcAddrID + "\n" + "  iPatternLength_PacketSize:    "
                + diagPingParm.iPatternLength_PacketSize + "\n" + "  iSeconds:        " + diagPingParm.iSeconds
                + "\n");
        return diagPingParm;
    }

    /**
     * Builds the read/write buffer test block from the HBA's running parameters and its current
     * target list.
     */
    public DiagnosticsParameter getRPC_diagRWBParms(HBA hba) {
        DiagnosticsParameter RWBParms = new DiagnosticsParameter();

        RWBufferParms parms = hba.getRunningRWBufferParms();

        // Copies exactly acTestData.length chars, so parms.acTestPattern must be at least that
        // long or arraycopy throws.
        System.arraycopy(parms.acTestPattern, 0, RWBParms.acTestData, 0, RWBParms.acTestData.length);
        RWBParms.iAdapterNumber = hba.getInstanceNumber();

        RWBParms.iNumberOfTest = parms.iNumberOfTest;
        // The dual-purpose fields carry the pattern length and the continuous flag here.
        RWBParms.iPatternLength_PacketSize = parms.iPatternLength;
        RWBParms.iStopOnError = parms.iStopOnError;
        RWBParms.iTestContinuous_SrcAddrID = parms.iTestContinuous;

        Target[] targets = hba.getTargetList();

        /* Test all targets unless one has the buffer test disabled; then only the listed ones are tested */
        RWBParms.cTestAll = 1;
        // cTargetCount is both the number of listed targets and the next free slot in
        // acTargetList.
        RWBParms.cTargetCount = 0;

        // For example, with three targets where only the second has the test disabled, cTestAll
        // ends at 0 and the list holds the first and third target IDs with a count of 2. With no
        // targets, cTestAll stays 1 and the count stays 0.
        for (int i = 0; i < targets.length; i++) {
            TargetInfo targetInfo = targets[i].getTargetInfo();
            if (targetInfo.getPerformBufferTest()) {
                DevDBEntry ddbEntry = hba.findDeviceDataBaseEntry(targets[i].getInstance());
                // acTargetList needs a slot for every enabled target or this store throws. The
                // cast to char keeps only the low 16 bits of the target ID.
                RWBParms.acTargetList[RWBParms.cTargetCount] = (char) ddbEntry.getTargetID();
                RWBParms.cTargetCount++;
            } else {
                RWBParms.cTestAll = 0;
            }
        }

        return RWBParms;
    }

    /**
     * Builds the loopback test block. Only the adapter, test type, count, stop-on-error and
     * continuous fields are set; test data and target list keep the defaults of a new
     * DiagnosticsParameter.
     */
    public DiagnosticsParameter getRPC_diagLoopbackParms(HBA hba) {
        DiagnosticsParameter loopbackParms = new DiagnosticsParameter();

        LBParms parms = hba.getRunningLoopbackParms();

        loopbackParms.iAdapterNumber = hba.getInstanceNumber();

        loopbackParms.iTestType = parms.iTestType;

        loopbackParms.iNumberOfTest = parms.iNumberOfTest;
        loopbackParms.iStopOnError = parms.iStopOnError;
        loopbackParms.iTestContinuous_SrcAddrID = parms.iTestContinuous;

        return loopbackParms;
    }

}
