/*
 * Holds one snapshot of adapter counters as BigInteger values built from raw byte arrays. Counters
 * live in one of two places: named fields grouped as MAC, IP, TCP and iSCSI, or an index-addressed
 * array used when HBA.is4052 accepts the model string in m_HBAModel. copy, delta, isNegative and
 * equals each check that model string to decide which storage they read or write. delta subtracts
 * another snapshot in place, so the object ends up holding differences, and isNegative then
 * reports whether any of those differences fell below zero.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.HBAStatsTableModel;

import java.math.BigInteger;

/**
 * Instances are mutable: copy, delta and every setter overwrite counters in place, one field or
 * array element at a time.
 */
public class iSCSIStats {

    // MAC statistics
    BigInteger m_MACTxFramesCount       = BigInteger.ZERO; // ULONG
	BigInteger m_MACTxBytesCount        = BigInteger.ZERO; // ULONG
	BigInteger m_MACRxFramesCount       = BigInteger.ZERO; // ULONG
	BigInteger m_MACRxBytesCount        = BigInteger.ZERO; // ULONG
	BigInteger m_MACCRCErrorCount       = BigInteger.ZERO; // ULONG
	BigInteger m_MACEncodingErrorCount  = BigInteger.ZERO; // ULONG

	// IP statistics
	BigInteger m_IPTxPacketsCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_IPTxBytesCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_IPTxFragmentsCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_IPRxPacketsCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_IPRxBytesCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_IPRxFragmentsCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_IPDatagramReassemblyCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_IPRxPacketErrorCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_IPDatagramReassemTimeoutCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_IPFragRxOutOfOrderCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_IPFragRxOverlappedCount 	= BigInteger.ZERO; // ULONG

	// TCP statistics
	BigInteger m_TCPTxSegmentsCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_TCPTxBytesCount 			= BigInteger.ZERO; // ULONG
	BigInteger m_TCPRxSegmentsCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_TCPRxBytesCount 			= BigInteger.ZERO; // ULONG
	BigInteger m_TCPReTxTimerExpiredCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_TCPPersistTimerExpiredCount 		= BigInteger.ZERO; // ULONG

	/**
	 * Pure and duplicate ACK counts for each direction; m_TCPRxACKCount and m_TCPTxACKCount,
	 * declared near the end of the class, are separate fields.
	 */
	BigInteger m_TCPRxPureACKCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_TCPRxDupACKCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_TCPTxPureACKCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_TCPTxDupACKCount 		= BigInteger.ZERO; // ULONG

	BigInteger m_TCPRxErrorSegmentCount = BigInteger.ZERO; // ULONG
	BigInteger m_TCPRxOutOfOrderCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_TCPRxWindowUpdateCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_TCPRxWindowProbeCount 	= BigInteger.ZERO; // ULONG

	// iSCSI statistics
	BigInteger m_iSCSITxPDUCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_iSCSITxBytesCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_iSCSIRxPDUCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_iSCSIRxBytesCount 		= BigInteger.ZERO; // ULONG

	BigInteger m_iSCSICompleteIOsCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_iSCSIUnexpectedIORxCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_iSCSIFormatErrorCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_iSCSIHeaderDigestCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_iSCSIDataDigestErrorCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_iSCSISeqErrorCount 	= BigInteger.ZERO; // ULONG

    /**
     * Counter array for boards that HBA.is4052 accepts. Both constructors size it with
     * HBAStatsTableModel.STATS_COUNT_4052 and put zero in every slot, and no method replaces the
     * array itself, so any two instances have arrays of the same length.
     */
    BigInteger m_Stats4052[];
    /**
     * Model string that decides which storage the other methods use; the no-argument constructor
     * keeps this default, and setBoardModel or copy may change it later without touching any
     * counter.
     */
    String m_HBAModel = "QLA4010";		

    /**
     * Creates a snapshot with the default model and every counter at zero.
     */
    public iSCSIStats ()
    {
        // The array must be filled before any other call: isNegative, equals and delta call
        // compareTo, equals or subtract on each element, and a null slot would throw
        // NullPointerException.
        m_Stats4052 = new BigInteger[HBAStatsTableModel.STATS_COUNT_4052];
        for (int i = 0; i < m_Stats4052.length; i++) {
            // new BigInteger("0") equals BigInteger.ZERO in value, so an untouched slot compares
            // equal to a zero from either source.
            m_Stats4052[i] = new BigInteger ("0");
        } // for
    } //constructor

    /**
     * Same zeroed start as the default constructor, but it records the given model, which may
     * select the array-based storage.
     */
    public iSCSIStats (String hbaModel)
    {
        m_Stats4052 = new BigInteger[HBAStatsTableModel.STATS_COUNT_4052];
        for (int i = 0; i < m_Stats4052.length; i++) {
            m_Stats4052[i] = new BigInteger ("0");
        } // for
        // hbaModel is stored without any check and is passed to HBA.is4052 by the next copy,
        // delta, isNegative or equals call.
        m_HBAModel = hbaModel;
    }

    /**
     * Changing the model only switches which storage later calls use; counters already loaded into
     * the other storage keep their values.
     */
    public void setBoardModel (String hbaModel)
    {
        m_HBAModel = hbaModel;
    }

    /**
     * copy reads the source's model through this getter before it picks a branch.
     */
    public String getBoardModel ()
    {
        return m_HBAModel;
    }
    
    /**
     * Overwrites this snapshot with another one's values, choosing between the array branch and
     * the named-field branch.
     */
    public void copy (iSCSIStats stats)
    {
        // A null source leaves this object entirely unchanged, model included.
        if (stats == null)
            return;
 
        // The model is taken from the source first, so the is4052 test below checks the source's
        // model and not this object's earlier one; copying from an array-based snapshot switches
        // this object to the array storage.
        m_HBAModel = stats.getBoardModel();
        // For array-based boards only the array is copied and the named fields keep their old
        // values. The loop uses this array's length, which matches the source's because both come
        // from the same constant.
        if (HBA.is4052 (m_HBAModel)) {
            for (int i = 0; i < m_Stats4052.length; i++) {
                // Each element is rebuilt from its decimal string, which gives an equal value; a
                // source value of 4096 becomes a new BigInteger equal to 4096.
                m_Stats4052[i] = new BigInteger (stats.getStatByIndex (i).toString());
            } // for
        } else {
		    // Named-field branch, which leaves m_Stats4052 untouched. Unlike delta, isNegative and
		    // equals, it also copies the six counters declared near the end of the class, such as
		    // m_IPv6RxPacketsCount and m_TCPRxACKCount.
		    m_IPDatagramReassemblyCount = new BigInteger(stats.getIPDatagramReassemblyCount().toString()); 
		    m_MACTxFramesCount = new BigInteger(stats.getMACTxFramesCount().toString());
		    m_MACTxBytesCount = new BigInteger(stats.getMACTxBytesCount().toString());
		    m_MACRxFramesCount = new BigInteger(stats.getMACRxFramesCount().toString());
		    m_MACRxBytesCount = new BigInteger(stats.getMACRxBytesCount().toString());
		    m_MACCRCErrorCount = new BigInteger(stats.getMACCRCErrorCount().toString());
		    m_MACEncodingErrorCount = new BigInteger(stats.getMACEncodingErrorCount().toString());

		    m_IPTxPacketsCount = new BigInteger(stats.getIPTxPacketsCount().toString());
		    m_IPTxBytesCount = new BigInteger(stats.getIPTxBytesCount().toString());
		    m_IPTxFragmentsCount = new BigInteger(stats.getIPTxFragmentsCount().toString());
		    m_IPRxPacketsCount = new BigInteger(stats.getIPRxPacketsCount().toString());
		    m_IPRxBytesCount = new BigInteger(stats.getIPRxBytesCount().toString());
		    m_IPRxFragmentsCount = new BigInteger(stats.getIPRxFragmentsCount().toString());
		    m_IPDatagramReassemblyCount = new BigInteger(stats.getIPDatagramReassemblyCount().toString());
                   m_IPv6RxPacketsCount = new BigInteger(stats.getIPv6RxPacketsCount().toString());
		    m_IPRxPacketErrorCount = new BigInteger(stats.getIPRxPacketErrorCount().toString());
                   m_IPReassemblyErrorCount = new BigInteger(stats.getIPReassemblyErrorCount().toString());
		    m_IPDatagramReassemTimeoutCount = new BigInteger(stats.getIPDatagramReassemTimeoutCount().toString());
		    m_IPFragRxOutOfOrderCount = new BigInteger(stats.getIPFragRxOutOfOrderCount().toString());
		    m_IPFragRxOverlappedCount = new BigInteger(stats.getIPFragRxOverlappedCount().toString());

		    m_TCPTxSegmentsCount = new BigInteger(stats.getTCPTxSegmentsCount().toString());
		    m_TCPTxBytesCount = new BigInteger(stats.getTCPTxBytesCount().toString());
		    m_TCPRxSegmentsCount = new BigInteger(stats.getTCPRxSegmentsCount().toString());
		    m_TCPRxBytesCount = new BigInteger(stats.getTCPRxBytesCount().toString());
		    m_TCPTimerExpiredCount = new BigInteger(stats.getTCPTimerExpiredCount().toString());
		    m_TCPReTxTimerExpiredCount = new BigInteger(stats.getTCPReTxTimerExpiredCount().toString());
		    m_TCPPersistTimerExpiredCount = new BigInteger(stats.getTCPPersistTimerExpiredCount().toString());
                   m_TCPRxACKCount = new BigInteger(stats.getTCPRxACKCount().toString());
		    m_TCPRxPureACKCount = new BigInteger(stats.getTCPRxPureACKCount().toString());
		    m_TCPRxDupACKCount = new BigInteger(stats.getTCPRxDupACKCount().toString());
                   m_TCPTxACKCount = new BigInteger(stats.getTCPTxACKCount().toString());
		    m_TCPTxPureACKCount = new BigInteger(stats.getTCPTxPureACKCount().toString());
		    m_TCPTxDupACKCount = new BigInteger(stats.getTCPTxDupACKCount().toString());

		    m_TCPRxErrorSegmentCount = new BigInteger(stats.getTCPRxErrorSegmentCount().toString());
		    m_TCPRxOutOfOrderCount = new BigInteger(stats.getTCPRxOutOfOrderCount().toString());
		    m_TCPWindowProbeUpdateCount = new BigInteger(stats.getTCPWindowProbeUpdateCount().toString());
		    m_TCPRxWindowUpdateCount = new BigInteger(stats.getTCPRxWindowUpdateCount().toString());
		    m_TCPRxWindowProbeCount = new BigInteger(stats.getTCPRxWindowProbeCount().toString());

		    m_iSCSITxPDUCount = new BigInteger(stats.getiSCSITxPDUCount().toString());
		    m_iSCSITxBytesCount = new BigInteger(stats.getiSCSITxBytesCount().toString());
		    m_iSCSIRxPDUCount = new BigInteger(stats.getiSCSIRxPDUCount().toString());
		    m_iSCSIRxBytesCount = new BigInteger(stats.getiSCSIRxBytesCount().toString());
		    m_iSCSICompleteIOsCount = new BigInteger(stats.getiSCSICompleteIOsCount().toString());
		    m_iSCSIUnexpectedIORxCount = new BigInteger(stats.getiSCSIUnexpectedIORxCount().toString());
		    m_iSCSIFormatErrorCount = new BigInteger(stats.getiSCSIFormatErrorCount().toString());
		    m_iSCSIHeaderDigestCount = new BigInteger(stats.getiSCSIHeaderDigestCount().toString());
		    m_iSCSIDataDigestErrorCount = new BigInteger(stats.getiSCSIDataDigestErrorCount().toString());
		    m_iSCSISeqErrorCount = new BigInteger(stats.getiSCSISeqErrorCount().toString());

        } // if
    }

    /**
     * Returns true if any counter in the storage chosen by the model is below zero. After delta
     * subtracts a larger earlier value, for example 100 minus 250, the counter holds -150 and this
     * returns true. Counters in the other storage are not checked.
     */
    public boolean isNegative ()
    {
        boolean returnValue = false;

        // The array scan stops at the first negative slot; an all-zero array returns false.
        if (HBA.is4052 (m_HBAModel)) {
            for (int i = 0; i < m_Stats4052.length; i++) {
                // compareTo is negative only for values below zero, so a zero counter counts as
                // not negative.
                if (m_Stats4052[i].compareTo (BigInteger.ZERO) < 0) {
                    returnValue = true;
                    break;
                } // if
            } // for
        } else {
            // This test covers the counters in the top block only; the six counters declared near
            // the end of the class are not checked, so a negative value there still gives false.
            if ( m_IPDatagramReassemblyCount.compareTo(BigInteger.ZERO) < 0 || 
                m_MACTxFramesCount.compareTo(BigInteger.ZERO) < 0 ||
                m_MACTxBytesCount.compareTo(BigInteger.ZERO) < 0 ||
                m_MACRxFramesCount.compareTo(BigInteger.ZERO) < 0 ||
                m_MACRxBytesCount.compareTo(BigInteger.ZERO) < 0 ||
                m_MACCRCErrorCount.compareTo(BigInteger.ZERO) < 0 ||
                m_MACEncodingErrorCount.compareTo(BigInteger.ZERO) < 0 ||
                m_IPTxPacketsCount.compareTo(BigInteger.ZERO) < 0 || 
                m_IPTxBytesCount.compareTo(BigInteger.ZERO) < 0 || 
                m_IPTxFragmentsCount.compareTo(BigInteger.ZERO) < 0 || 
                m_IPRxPacketsCount.compareTo(BigInteger.ZERO) < 0 || 
                m_IPRxBytesCount.compareTo(BigInteger.ZERO) < 0 || 
                m_IPRxFragmentsCount.compareTo(BigInteger.ZERO) < 0 || 
                m_IPDatagramReassemblyCount.compareTo(BigInteger.ZERO) < 0 || 
                m_IPRxPacketErrorCount.compareTo(BigInteger.ZERO) < 0 || 
                m_IPDatagramReassemTimeoutCount.compareTo(BigInteger.ZERO) < 0 || 
                m_IPFragRxOutOfOrderCount.compareTo(BigInteger.ZERO) < 0 || 
                m_IPFragRxOverlappedCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPTxSegmentsCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPTxBytesCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPRxSegmentsCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPRxBytesCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPReTxTimerExpiredCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPPersistTimerExpiredCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPRxPureACKCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPRxDupACKCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPTxPureACKCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPTxDupACKCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPRxErrorSegmentCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPRxOutOfOrderCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPRxWindowUpdateCount.compareTo(BigInteger.ZERO) < 0 || 
                m_TCPRxWindowProbeCount.compareTo(BigInteger.ZERO) < 0 || 
                m_iSCSITxPDUCount.compareTo(BigInteger.ZERO) < 0 || 
                m_iSCSITxBytesCount.compareTo(BigInteger.ZERO) < 0 || 
                m_iSCSIRxPDUCount.compareTo(BigInteger.ZERO) < 0 || 
                m_iSCSIRxBytesCount.compareTo(BigInteger.ZERO) < 0 || 
                m_iSCSICompleteIOsCount.compareTo(BigInteger.ZERO) < 0 || 
                m_iSCSIUnexpectedIORxCount.compareTo(BigInteger.ZERO) < 0 || 
                m_iSCSIFormatErrorCount.compareTo(BigInteger.ZERO) < 0 || 
                m_iSCSIHeaderDigestCount.compareTo(BigInteger.ZERO) < 0 || 
                m_iSCSIDataDigestErrorCount.compareTo(BigInteger.ZERO) < 0 || 
                m_iSCSISeqErrorCount.compareTo(BigInteger.ZERO) < 0)
            {
                returnValue = true;
            } // if
        }
        return returnValue;
    } //isNegative ()

    /**
     * The parameter type is iSCSIStats rather than Object, so this overloads Object.equals instead
     * of overriding it. Any call through equals(Object), such as a collection lookup, uses the
     * identity check inherited from Object. stats must not be null, because its getters are called
     * with no guard.
     */
    public boolean equals (iSCSIStats stats)
    {
        boolean returnValue = true;

        // Only this object's model picks the branch; the two snapshots' model strings are never
        // compared.
        if (HBA.is4052 (m_HBAModel)) {
            for (int i = 0; i < m_Stats4052.length; i++) {
                // BigInteger.equals compares numeric value, so 7 decoded from bytes equals 7
                // rebuilt from a string.
                if (!m_Stats4052[i].equals (stats.getStatByIndex (i))) {
                    returnValue = false;
                    break;
                } // if
            } // for
        } // if

        // This block runs for every model, array-based ones included. The result stays true only
        // if the array matches (when used) and every listed named field matches. The six counters
        // declared near the end of the class are not compared.
        if (!(m_IPDatagramReassemblyCount.equals (stats.getIPDatagramReassemblyCount()) &&
            m_MACTxFramesCount.equals (stats.getMACTxFramesCount()) && 
            m_MACTxBytesCount.equals (stats.getMACTxBytesCount()) &&
            m_MACRxFramesCount.equals (stats.getMACRxFramesCount()) &&
            m_MACRxBytesCount.equals (stats.getMACRxBytesCount()) &&
            m_MACCRCErrorCount.equals (stats.getMACCRCErrorCount()) &&
            m_MACEncodingErrorCount.equals (stats.getMACEncodingErrorCount()) && 
            m_IPTxPacketsCount.equals (stats.getIPTxPacketsCount()) && 
            m_IPTxBytesCount.equals (stats.getIPTxBytesCount()) && 
            m_IPTxFragmentsCount.equals (stats.getIPTxFragmentsCount()) && 
            m_IPRxPacketsCount.equals (stats.getIPRxPacketsCount()) && 
            m_IPRxBytesCount.equals (stats.getIPRxBytesCount()) && 
            m_IPRxFragmentsCount.equals (stats.getIPRxFragmentsCount()) && 
            m_IPDatagramReassemblyCount.equals (stats.getIPDatagramReassemblyCount()) && 
            m_IPRxPacketErrorCount.equals (stats.getIPRxPacketErrorCount()) && 
            m_IPDatagramReassemTimeoutCount.equals (stats.getIPDatagramReassemTimeoutCount()) && 
            m_IPFragRxOutOfOrderCount.equals (stats.getIPFragRxOutOfOrderCount()) && 
            m_IPFragRxOverlappedCount.equals (stats.getIPFragRxOverlappedCount()) && 
            m_TCPTxSegmentsCount.equals (stats.getTCPTxSegmentsCount()) && 
            m_TCPTxBytesCount.equals (stats.getTCPTxBytesCount()) && 
            m_TCPRxSegmentsCount.equals (stats.getTCPRxSegmentsCount()) && 
            m_TCPRxBytesCount.equals (stats.getTCPRxBytesCount()) && 
            m_TCPReTxTimerExpiredCount.equals (stats.getTCPReTxTimerExpiredCount()) && 
            m_TCPPersistTimerExpiredCount.equals (stats.getTCPPersistTimerExpiredCount()) && 
            m_TCPRxPureACKCount.equals (stats.getTCPRxPureACKCount()) && 
            m_TCPRxDupACKCount.equals (stats.getTCPRxDupACKCount()) && 
            m_TCPTxPureACKCount.equals (stats.getTCPTxPureACKCount()) && 
            m_TCPTxDupACKCount.equals (stats.getTCPTxDupACKCount()) && 
            m_TCPRxErrorSegmentCount.equals (stats.getTCPRxErrorSegmentCount()) && 
            m_TCPRxOutOfOrderCount.equals (stats.getTCPRxOutOfOrderCount()) && 
            m_TCPRxWindowUpdateCount.equals (stats.getTCPRxWindowUpdateCount()) && 
            m_TCPRxWindowProbeCount.equals (stats.getTCPRxWindowProbeCount()) && 
            m_iSCSITxPDUCount.equals (stats.getiSCSITxPDUCount()) && 
            m_iSCSITxBytesCount.equals (stats.getiSCSITxBytesCount()) && 
            m_iSCSIRxPDUCount.equals (stats.getiSCSIRxPDUCount()) && 
            m_iSCSIRxBytesCount.equals (stats.getiSCSIRxBytesCount()) && 
            m_iSCSICompleteIOsCount.equals (stats.getiSCSICompleteIOsCount()) && 
            m_iSCSIUnexpectedIORxCount.equals (stats.getiSCSIUnexpectedIORxCount()) && 
            m_iSCSIFormatErrorCount.equals (stats.getiSCSIFormatErrorCount()) && 
            m_iSCSIHeaderDigestCount.equals (stats.getiSCSIHeaderDigestCount()) && 
            m_iSCSIDataDigestErrorCount.equals (stats.getiSCSIDataDigestErrorCount()) && 
            m_iSCSISeqErrorCount.equals (stats.getiSCSISeqErrorCount()))) 
        {
            returnValue = false;
        } // if
        // One mismatch anywhere gives false; with equal arrays but m_MACCRCErrorCount at 3 against
        // 4, the result is false.
        return returnValue;
    } // equals

    /**
     * Subtracts the given snapshot from this one in place, so each counter becomes this minus
     * stats; 1500 here and 1200 in stats leaves 300. The argument is not changed and must not be
     * null, and only this object's model picks the branch.
     */
    public void delta (iSCSIStats stats)
    {
        if (HBA.is4052 (m_HBAModel)) {
            for (int i = 0; i < m_Stats4052.length; i++) {
                // subtract returns a new value that replaces the slot; the result can be negative,
                // which isNegative then reports.
                m_Stats4052[i] = m_Stats4052[i].subtract (stats.getStatByIndex (i));
            } // for 
        } else {
		    // The toString round trip gives the same number as the subtraction result. The six
		    // counters declared near the end of the class are not subtracted and keep their
		    // previous values.
		    m_MACTxFramesCount = new BigInteger(m_MACTxFramesCount.subtract ( stats.getMACTxFramesCount()).toString());
		    m_MACTxBytesCount = new BigInteger(m_MACTxBytesCount.subtract (stats.getMACTxBytesCount()).toString());
		    m_MACRxFramesCount = new BigInteger(m_MACRxFramesCount.subtract (stats.getMACRxFramesCount()).toString());
		    m_MACRxBytesCount = new BigInteger(m_MACRxBytesCount.subtract (stats.getMACRxBytesCount()).toString());
		    m_MACCRCErrorCount = new BigInteger(m_MACCRCErrorCount.subtract (stats.getMACCRCErrorCount()).toString());
		    m_MACEncodingErrorCount = new BigInteger(m_MACEncodingErrorCount.subtract (stats.getMACEncodingErrorCount()).toString());

		    m_IPTxPacketsCount = new BigInteger(m_IPTxPacketsCount.subtract (stats.getIPTxPacketsCount()).toString());
		    m_IPTxBytesCount = new BigInteger(m_IPTxBytesCount.subtract (stats.getIPTxBytesCount()).toString());
		    m_IPTxFragmentsCount = new BigInteger(m_IPTxFragmentsCount.subtract (stats.getIPTxFragmentsCount()).toString());
		    m_IPRxPacketsCount = new BigInteger(m_IPRxPacketsCount.subtract ( stats.getIPRxPacketsCount()).toString());
		    m_IPRxBytesCount = new BigInteger(m_IPRxBytesCount.subtract (stats.getIPRxBytesCount()).toString());
		    m_IPRxFragmentsCount = new BigInteger( m_IPRxFragmentsCount.subtract (stats.getIPRxFragmentsCount()).toString());
		    m_IPDatagramReassemblyCount = new BigInteger( m_IPDatagramReassemblyCount.subtract (stats.getIPDatagramReassemblyCount()).toString());
		    m_IPRxPacketErrorCount = new BigInteger( m_IPRxPacketErrorCount.subtract (stats.getIPRxPacketErrorCount()).toString());
		    m_IPDatagramReassemTimeoutCount = new BigInteger(m_IPDatagramReassemTimeoutCount.subtract( stats.getIPDatagramReassemTimeoutCount()).toString());
		    m_IPFragRxOutOfOrderCount = new BigInteger( m_IPFragRxOutOfOrderCount.subtract ( stats.getIPFragRxOutOfOrderCount()).toString());
		    m_IPFragRxOverlappedCount = new BigInteger(m_IPFragRxOverlappedCount.subtract (stats.getIPFragRxOverlappedCount()).toString());

		    m_TCPTxSegmentsCount = new BigInteger( m_TCPTxSegmentsCount.subtract ( stats.getTCPTxSegmentsCount()).toString());
		    m_TCPTxBytesCount = new BigInteger( m_TCPTxBytesCount.subtract (stats.getTCPTxBytesCount()).toString());
		    m_TCPRxSegmentsCount = new BigInteger( m_TCPRxSegmentsCount.subtract ( stats.getTCPRxSegmentsCount()).toString());
		    m_TCPRxBytesCount = new BigInteger( m_TCPRxBytesCount.subtract (stats.getTCPRxBytesCount()).toString());
		    m_TCPReTxTimerExpiredCount = new BigInteger(m_TCPReTxTimerExpiredCount.subtract ( stats.getTCPReTxTimerExpiredCount()).toString());
		    m_TCPPersistTimerExpiredCount = new BigInteger(m_TCPPersistTimerExpiredCount.subtract(stats.getTCPPersistTimerExpiredCount()).toString());
		    m_TCPRxPureACKCount = new BigInteger ( m_TCPRxPureACKCount.subtract (stats.getTCPRxPureACKCount()).toString());
		    m_TCPRxDupACKCount = new BigInteger( m_TCPRxDupACKCount.subtract (stats.getTCPRxDupACKCount()).toString());
		    m_TCPTxPureACKCount = new BigInteger( m_TCPTxPureACKCount.subtract (stats.getTCPTxPureACKCount()).toString());
		    m_TCPTxDupACKCount = new BigInteger( m_TCPTxDupACKCount.subtract ( stats.getTCPTxDupACKCount()).toString());

		    m_TCPRxErrorSegmentCount = new BigInteger( m_TCPRxErrorSegmentCount.subtract (stats.getTCPRxErrorSegmentCount()).toString());
		    m_TCPRxOutOfOrderCount = new BigInteger(m_TCPRxOutOfOrderCount.subtract (stats.getTCPRxOutOfOrderCount()).toString());
		    m_TCPRxWindowUpdateCount = new BigInteger(m_TCPRxWindowUpdateCount.subtract ( stats.getTCPRxWindowUpdateCount()).toString());
		    m_TCPRxWindowProbeCount = new BigInteger(m_TCPRxWindowProbeCount.subtract( stats.getTCPRxWindowProbeCount()).toString());

		    m_iSCSITxPDUCount = new BigInteger(m_iSCSITxPDUCount.subtract (stats.getiSCSITxPDUCount()).toString());
		    m_iSCSITxBytesCount = new BigInteger(m_iSCSITxBytesCount.subtract (stats.getiSCSITxBytesCount()).toString());
		    m_iSCSIRxPDUCount = new BigInteger(m_iSCSIRxPDUCount.subtract (stats.getiSCSIRxPDUCount()).toString());
		    m_iSCSIRxBytesCount = new BigInteger( m_iSCSIRxBytesCount.subtract ( stats.getiSCSIRxBytesCount()).toString());
		    m_iSCSICompleteIOsCount = new BigInteger( m_iSCSICompleteIOsCount.subtract ( stats.getiSCSICompleteIOsCount()).toString());
		    m_iSCSIUnexpectedIORxCount = new BigInteger( m_iSCSIUnexpectedIORxCount.subtract (stats.getiSCSIUnexpectedIORxCount()).toString());
		    m_iSCSIFormatErrorCount = new BigInteger( m_iSCSIFormatErrorCount.subtract ( stats.getiSCSIFormatErrorCount()).toString());
		    m_iSCSIHeaderDigestCount = new BigInteger(m_iSCSIHeaderDigestCount.subtract ( stats.getiSCSIHeaderDigestCount()).toString());
		    m_iSCSIDataDigestErrorCount = new BigInteger(m_iSCSIDataDigestErrorCount.subtract ( stats.getiSCSIDataDigestErrorCount()).toString());
		    m_iSCSISeqErrorCount = new BigInteger(m_iSCSISeqErrorCount.subtract (stats.getiSCSISeqErrorCount()).toString());
        } // if

    } // delta

    /**
     * idx must be from 0 to STATS_COUNT_4052 minus one; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public BigInteger getStatByIndex (int idx) {
        return m_Stats4052[idx]; 
    }
    /**
     * count is read as big-endian two's complement, so {0x01, 0x00} gives 256 and {0xFF} gives -1;
     * a zero-length array throws NumberFormatException. Uses the same index range as
     * getStatByIndex.
     */
    public void setStatByIndex (byte count[], int idx) {
        m_Stats4052[idx] = new BigInteger (count); 
    }

    public BigInteger getMACTxFramesCount () {
        return m_MACTxFramesCount; 
    }
    /**
     * Like every named setter, this replaces the field with a new BigInteger decoded from count.
     * If the first byte has its top bit set, as in {0x80, 0x00}, the value is -32768, and
     * isNegative then returns true.
     */
    public void setMACTxFramesCount (byte count[]) {
        m_MACTxFramesCount= new BigInteger (count); 
    }

    public BigInteger getMACTxBytesCount () {
        return m_MACTxBytesCount; 
    }
    public void setMACTxBytesCount (byte count[]) {
        m_MACTxBytesCount= new BigInteger (count); 
    }

    public BigInteger getMACRxFramesCount () {
        return m_MACRxFramesCount; 
    }
    public void setMACRxFramesCount (byte count[]) {
        m_MACRxFramesCount= new BigInteger (count); 
    }

    public BigInteger getMACRxBytesCount () {
        return m_MACRxBytesCount; 
    }
    public void setMACRxBytesCount (byte count[]) {
        m_MACRxBytesCount= new BigInteger (count); 
    }
    
    public BigInteger getMACCRCErrorCount () {
        return m_MACCRCErrorCount; 
    }
    public void setMACCRCErrorCount (byte count[]) {
        m_MACCRCErrorCount= new BigInteger (count); 
    }
    
    public BigInteger getMACEncodingErrorCount () {
        return m_MACEncodingErrorCount; 
    }
    public void setMACEncodingErrorCount (byte count[]) {
        m_MACEncodingErrorCount= new BigInteger (count); 
    }

    public BigInteger getIPTxPacketsCount () {
        return m_IPTxPacketsCount; 
    }
    /**
     * Named setters ignore the model and always write the named fields, even when the array is the
     * storage that copy, delta and the checks use.
     */
    public void setIPTxPacketsCount (byte count[]) {
        m_IPTxPacketsCount= new BigInteger (count); 
    }

    public BigInteger getIPTxBytesCount () {
        return m_IPTxBytesCount; 
    }
    public void setIPTxBytesCount (byte count[]) {
        m_IPTxBytesCount= new BigInteger (count); 
    }

    public BigInteger getIPTxFragmentsCount () {
        return m_IPTxFragmentsCount; 
    }
    public void setIPTxFragmentsCount (byte count[]) {
        m_IPTxFragmentsCount= new BigInteger (count); 
    }

    public BigInteger getIPRxPacketsCount () {
        return m_IPRxPacketsCount; 
    }
    public void setIPRxPacketsCount (byte count[]) {
        m_IPRxPacketsCount= new BigInteger (count); 
    }

    public BigInteger getIPRxBytesCount () {
        return m_IPRxBytesCount; 
    }
    public void setIPRxBytesCount (byte count[]) {
        m_IPRxBytesCount= new BigInteger (count); 
    }

    public BigInteger getIPRxFragmentsCount () {
        return m_IPRxFragmentsCount; 
    }
    public void setIPRxFragmentsCount (byte count[]) {
        m_IPRxFragmentsCount= new BigInteger (count); 
    }

    public BigInteger getIPDatagramReassemblyCount () {
        return m_IPDatagramReassemblyCount; 
    }
    public void setIPDatagramReassemblyCount (byte count[]) {
        m_IPDatagramReassemblyCount= new BigInteger (count); 
    }
    
    /**
     * Besides this getter and setter, only copy touches this counter.
     */
    public BigInteger getIPv6RxPacketsCount () {
        return m_IPv6RxPacketsCount; 
    }
    public void setIPv6RxPacketsCount (byte count[]) {
        m_IPv6RxPacketsCount= new BigInteger (count); 
    }

    public BigInteger getIPRxPacketErrorCount () {
        return m_IPRxPacketErrorCount; 
    }
    public void setIPRxPacketErrorCount (byte count[]) {
        m_IPRxPacketErrorCount= new BigInteger (count); 
   }
    
    /**
     * Besides this getter, only copy reads this counter.
     */
    public BigInteger getIPReassemblyErrorCount () {
        return m_IPReassemblyErrorCount; 
    }
    
    public void setIPReassemblyErrorCount (byte count[]) {
        m_IPReassemblyErrorCount= new BigInteger (count); 
    }

    public BigInteger getIPDatagramReassemTimeoutCount () {
        return m_IPDatagramReassemTimeoutCount; 
    }
    public void setIPDatagramReassemTimeoutCount (byte count[]) {
        m_IPDatagramReassemTimeoutCount= new BigInteger (count); 
    }
    
    public BigInteger getIPFragRxOutOfOrderCount () {
        return m_IPFragRxOutOfOrderCount; 
    }
    public void setIPFragRxOutOfOrderCount (byte count[]) {
        m_IPFragRxOutOfOrderCount= new BigInteger (count); 
    }

    public BigInteger getIPFragRxOverlappedCount () {
        return m_IPFragRxOverlappedCount; 
    }
    public void setIPFragRxOverlappedCount (byte count[]) {
        m_IPFragRxOverlappedCount= new BigInteger (count); 
    }

    public BigInteger getTCPTxSegmentsCount () {
        return m_TCPTxSegmentsCount; 
    }
    public void setTCPTxSegmentsCount (byte count[]) {
        m_TCPTxSegmentsCount= new BigInteger (count); 
    }

    public BigInteger getTCPTxBytesCount () {
        return m_TCPTxBytesCount; 
    }
    public void setTCPTxBytesCount (byte count[]) {
        m_TCPTxBytesCount= new BigInteger (count); 
    }

    public BigInteger getTCPRxSegmentsCount () {
        return m_TCPRxSegmentsCount; 
    }
    public void setTCPRxSegmentsCount (byte count[]) {
        m_TCPRxSegmentsCount= new BigInteger (count); 
    }

    public BigInteger getTCPRxBytesCount () {
        return m_TCPRxBytesCount; 
    }
    public void setTCPRxBytesCount (byte count[]) {
        m_TCPRxBytesCount= new BigInteger (count); 
    }

    public BigInteger getTCPReTxTimerExpiredCount () {
        return m_TCPReTxTimerExpiredCount; 
    }
    public void setTCPReTxTimerExpiredCount (byte count[]) {
        // Kept apart from m_TCPTimerExpiredCount, which is declared near the end; copy fills both,
        // but only this one takes part in delta, isNegative and equals.
        m_TCPReTxTimerExpiredCount= new BigInteger (count); 
    }

    public BigInteger getTCPPersistTimerExpiredCount () {
        return m_TCPPersistTimerExpiredCount; 
    }
    public void setTCPPersistTimerExpiredCount (byte count[]) {
        m_TCPPersistTimerExpiredCount= new BigInteger (count); 
    }

    public BigInteger getTCPRxPureACKCount () {
        return m_TCPRxPureACKCount; 
    }
    public void setTCPRxPureACKCount (byte count[]) {
        m_TCPRxPureACKCount= new BigInteger (count); 
    }

    public BigInteger getTCPRxDupACKCount () {
        return m_TCPRxDupACKCount; 
    }
    public void setTCPRxDupACKCount (byte count[]) {
        m_TCPRxDupACKCount= new BigInteger (count); 
    }

    public BigInteger getTCPTxPureACKCount () {
        return m_TCPTxPureACKCount; 
    }
    public void setTCPTxPureACKCount (byte count[]) {
        m_TCPTxPureACKCount= new BigInteger (count); 
    }

    public BigInteger getTCPTxDupACKCount () {
        return m_TCPTxDupACKCount; 
    }
    public void setTCPTxDupACKCount (byte count[]) {
        m_TCPTxDupACKCount= new BigInteger (count); 
    }

    public BigInteger getTCPRxErrorSegmentCount () {
        return m_TCPRxErrorSegmentCount; 
    }
    public void setTCPRxErrorSegmentCount (byte count[]) {
        m_TCPRxErrorSegmentCount= new BigInteger (count); 
    }

    public BigInteger getTCPRxOutOfOrderCount () {
        return m_TCPRxOutOfOrderCount; 
    }
    public void setTCPRxOutOfOrderCount (byte count[]) {
        m_TCPRxOutOfOrderCount= new BigInteger (count); 
    }

    public BigInteger getTCPRxWindowUpdateCount () {
        return m_TCPRxWindowUpdateCount; 
    }
    public void setTCPRxWindowUpdateCount (byte count[]) {
        m_TCPRxWindowUpdateCount= new BigInteger (count); 
    }

    public BigInteger getTCPRxWindowProbeCount () {
        return m_TCPRxWindowProbeCount; 
    }
    public void setTCPRxWindowProbeCount (byte count[]) {
        m_TCPRxWindowProbeCount= new BigInteger (count); 
    }

    public BigInteger getiSCSITxPDUCount () {
        return m_iSCSITxPDUCount; 
    }
    public void setiSCSITxPDUCount (byte count[]) {
        // The iSCSI counters use the same decode rule, and all ten named iSCSI fields are included
        // in equals, delta and isNegative.
        m_iSCSITxPDUCount= new BigInteger (count); 
    }

    public BigInteger getiSCSITxBytesCount () {
        return m_iSCSITxBytesCount; 
    }
    public void setiSCSITxBytesCount (byte count[]) {
        m_iSCSITxBytesCount= new BigInteger (count); 
    }

    public BigInteger getiSCSIRxPDUCount () {
        return m_iSCSIRxPDUCount; 
    }
    public void setiSCSIRxPDUCount (byte count[]) {
        m_iSCSIRxPDUCount= new BigInteger (count); 
    }

    public BigInteger getiSCSIRxBytesCount () {
        return m_iSCSIRxBytesCount; 
    }
    public void setiSCSIRxBytesCount (byte count[]) {
        m_iSCSIRxBytesCount= new BigInteger (count); 
    }

    public BigInteger getiSCSICompleteIOsCount () {
        return m_iSCSICompleteIOsCount; 
    }
    public void setiSCSICompleteIOsCount (byte count[]) {
        m_iSCSICompleteIOsCount= new BigInteger (count); 
    }

    public BigInteger getiSCSIUnexpectedIORxCount () {
        return m_iSCSIUnexpectedIORxCount; 
    }
    public void setiSCSIUnexpectedIORxCount (byte count[]) {
        m_iSCSIUnexpectedIORxCount= new BigInteger (count); 
    }

    public BigInteger getiSCSIFormatErrorCount () {
        return m_iSCSIFormatErrorCount; 
    }
    public void setiSCSIFormatErrorCount (byte count[]) {
        m_iSCSIFormatErrorCount= new BigInteger (count); 
    }

    public BigInteger getiSCSIHeaderDigestCount () {
        return m_iSCSIHeaderDigestCount; 
    }
    public void setiSCSIHeaderDigestCount (byte count[]) {
        m_iSCSIHeaderDigestCount= new BigInteger (count); 
    }

    public BigInteger getiSCSIDataDigestErrorCount () {
        return m_iSCSIDataDigestErrorCount; 
    }
    public void setiSCSIDataDigestErrorCount (byte count[]) {
        m_iSCSIDataDigestErrorCount= new BigInteger (count); 
    }
    
    public BigInteger getiSCSISeqErrorCount () {
        return m_iSCSISeqErrorCount; 
    }
    public void setiSCSISeqErrorCount (byte count[]) {
        // Last setter for the top block of counters; the code below handles only the six extra
        // counters.
        m_iSCSISeqErrorCount= new BigInteger (count); 
    }

	/**
	 * Although declared after the methods, these fields are still zero before any constructor body
	 * runs, because Java runs field initializers in textual order ahead of the constructor code.
	 */
	BigInteger m_IPv6RxPacketsCount = BigInteger.ZERO; // ULONG
	BigInteger m_IPReassemblyErrorCount 	= BigInteger.ZERO; // ULONG
	BigInteger m_TCPTimerExpiredCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_TCPRxACKCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_TCPTxACKCount 		= BigInteger.ZERO; // ULONG
	BigInteger m_TCPWindowProbeUpdateCount 	= BigInteger.ZERO; // ULONG

    /**
     * Separate from m_TCPReTxTimerExpiredCount and m_TCPPersistTimerExpiredCount; copy carries it
     * over, but delta leaves it unchanged.
     */
    public BigInteger getTCPTimerExpiredCount () {
        return m_TCPTimerExpiredCount; 
    }
    public void setTCPTimerExpiredCount (byte count[]) {
        m_TCPTimerExpiredCount= new BigInteger (count); 
    }

    public BigInteger getTCPRxACKCount () {
        return m_TCPRxACKCount; 
    }
    public void setTCPRxACKCount (byte count[]) {
        m_TCPRxACKCount= new BigInteger (count); 
    }

    public BigInteger getTCPTxACKCount () {
        return m_TCPTxACKCount; 
    }
    public void setTCPTxACKCount (byte count[]) {
        m_TCPTxACKCount= new BigInteger (count); 
    }

    public BigInteger getTCPWindowProbeUpdateCount () {
        return m_TCPWindowProbeUpdateCount; 
    }
    /**
     * Same decode rule as every other setter: {0x00, 0xFF} gives 255, while {0xFF} alone gives -1.
     */
    public void setTCPWindowProbeUpdateCount (byte count[]) {
        m_TCPWindowProbeUpdateCount= new BigInteger (count); 
    }

}
