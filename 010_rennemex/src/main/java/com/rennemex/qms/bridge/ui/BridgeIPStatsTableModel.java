/*
 * Presents statistics as a two-column Swing table of names and values. setData rebuilds two
 * parallel vectors, pairing each name in the fixed list with the value the stats object returns
 * for the same index, then notifies the table. getValueAt picks from one vector or the other by
 * column. Column classes are resolved by name on first request and cached in static fields shared
 * by all instances.
 */
package com.rennemex.qms.bridge.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class BridgeIPStatsTableModel extends AbstractTableModel {
	public static final int PARAMETER_COLUMN = 0;
	public static final int VALUE_COLUMN = 1;

	public static final String[] COLUMNS = {
			"Parameter",
			"Value",
	};

	/**
	 * Parallel to m_ValueVector: row i of the table is element i of both, so the two must always
	 * be filled and cleared together.
	 */
	private Vector m_ParamVector;
	private Vector m_ValueVector;

	private String m_HBAModel;
	/**
	 * Position in this array is the index handed to getStatByIndex, so inserting, removing or
	 * reordering a name changes which value is shown beside every later name. The 67 entries give
	 * rows 0 to 66.
	 */
	private static String[] m_StatsParms4052 = {
			"MACTxFramesCount",			    //0
			"MACTxBytesCount",			    //1
			"MACTxMulticast",
			"MACTxBroadcast",
			"MACTxPauseFrames",
			"MACTxControlFrames",
			"MACTxDeferrals",
			"MACTxLateCollisions",
			"MACTxAborts",
			"MACTxSingleCollisions",
			"MACTxMultipleCollisions",
			"MACTxCollisions",		        //11
			"MACTxFramesDropped",
			"MACTxJumboFrames",

			"MACRxFramesCount", 	        //14
			"MACRxBytesCount",			    //15
			"MACRxUnknownControlFrames",
			"MACRxPauseFrames",
			"MACRxControlFrames",
			"MACRxDribble",
			"MACRxFrameLengthError",
			"MACRxJabber",
			"MACRxCarrierSenseError",
			"MACRxFramesDropped", 	        //23
			"MACCRCErrorCount",
			"MACEncodingErrorCount",
			"MACRxLengthErrorCountLarge",
			"MACRxLengthErrorCountSmall",
			"MACRxMulticast",
			"MACRxBroadcast",

			"IPTxPacketsCount", 		    //30
			"IPTxBytesCount",			    //31
			"IPTxFragmentsCount",

			"IPRxPacketsCount",			    //33
			"IPRxBytesCount",			    //34
			"IPRxFragmentsCount",			    //35
			"IPDatagramReassemblyCount",
			"IPRxv6PacketsCount",
			"IPRxPacketErrorCount",
			"IPRxFragmentOverlapCount",
			"IPRxFragmentOutOfOrderCount",
			"IPFragmentReassemblyTimeoutCount",

			"TCPTxSegmentsCount",		    //42
			"TCPTxBytesCount",			    //43

			"TCPRxSegmentsCount", 			//44
			"TCPRxBytesCount",			    //45
			"TCPPersistTimerExpiredCount",
			"TCPRetransmitTimerExpiredCount",
			"TCPRxDuplicateACKCount",
			"TCPRxPureACKCount",		    //49
			"TCPTxDelayedACKCount",
			"TCPTxPureACKCount",
			"TCPRxSegmentErrorCount",
			"TCPRxSegmentOutOfOrderCount",
			"TCPRxWindowProbeCount",
			"TCPRxWindowUpdateCount",

			"ECCErrorCorrectionCount",

			"iSCSITxPDUCount",
			"iSCSITxBytesCount",
			"iSCSIRxPDUCount",			    //59
			"iSCSIRxBytesCount",			    //60
			"iSCSICompleteIOsCount",		    //61
			"iSCSIUnexpectedIORxCount",
			"iSCSIFormatErrorCount",
			"iSCSIHeaderDigestErrorCount",
			"iSCSIDataDigestErrorCount",
			"iSCSISeqErrorCount",
	};


		private String[] m_NotImplementedStatsParms = {
		"IPv6RxPacketsCount",
		"IPReassemblyErrorCount",
		"TCPTimerExpiredCount",
		"TCPRxACKCount",
		"TCPTxACKCount",
		"TCPRxErrorSegmentCount",
		"TCPWindowProbeUpdateCount",
	};

	/**
	 * Derived from the array length, so it follows any edit to the list; the array is declared
	 * above, so it is already initialised when this static field is computed.
	 */
	public static final int STATS_COUNT_4052 = m_StatsParms4052.length;	//Number of stats parms for 4052.

	public BridgeIPStatsTableModel() {
		m_ParamVector = new Vector();
		m_ValueVector = new Vector();
	}

	/**
	 * Clearing first means a repeated call replaces the rows instead of appending a second set.
	 * With 67 names this makes 67 rows, each value taken from stats.getStatByIndex(i) for i from 0
	 * to 66. A null stats argument throws NullPointerException on the first lookup, after the
	 * vectors have already been emptied.
	 */
	public void setData(iSCSIStats stats) {
		m_ParamVector.clear();
		m_ValueVector.clear();
		for (int i=0; i < m_StatsParms4052.length; i++) {
			m_ParamVector.addElement(m_StatsParms4052[i]);
			m_ValueVector.addElement(stats.getStatByIndex(i));
		}

		// Fired only after both vectors are complete, so a listening table never re-reads a
		// half-built row set.
		fireTableDataChanged();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int col) {
		return COLUMNS[col];
	}

	static Class bigIntegerClass, stringClass;
	/**
	 * The value column reports BigInteger, so the table can choose renderers and sorting for that
	 * type. Every other column index reports String.
	 */
	public Class getColumnClass(int col) {
		if (col == VALUE_COLUMN) {
			return bigIntegerClass == null ? 
				(bigIntegerClass = loadClass("java.math.BigInteger")) : bigIntegerClass;
		} else {
			return stringClass == null ?
				(stringClass = loadClass("java.lang.String")) : stringClass;
		}
	}

	public int getRowCount() {
		return m_ParamVector.size();
	}

	/**
	 * Any column other than PARAMETER_COLUMN reads the value vector. A row outside
	 * 0..getRowCount()-1 makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
	 */
	public Object getValueAt(int row, int col) {
		Object value = null;

		if (col == PARAMETER_COLUMN) {
			value = m_ParamVector.elementAt(row);
		} else {
			value = m_ValueVector.elementAt(row);
		}

		return value;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
	 * getColumnClass needs no throws clause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
