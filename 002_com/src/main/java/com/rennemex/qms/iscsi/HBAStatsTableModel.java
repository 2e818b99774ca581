/*
 * Backs a two-column Swing table of adapter counters, with one row per counter name and its value.
 * setData fills two parallel vectors, one for names and one for values, from an iSCSIStats
 * snapshot. When HBA.is4052 accepts the board model it uses the indexed 68-entry name list, and
 * otherwise a fixed list of 28 named getters, then tells listeners the whole table changed.
 * getRowCount and getValueAt read those vectors by row, so both must keep the same length and
 * order. Each setData call replaces every row from the previous call.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.iSCSIStats;

import java.math.BigInteger;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class HBAStatsTableModel
                extends AbstractTableModel
{
	/**
	 * Column indexes used by getValueAt and getColumnClass; they also index COLUMNS, so Parameter
	 * is column 0 and Value is column 1.
	 */
	public static final int PARAMETER_COLUMN	= 0;
    public static final int VALUE_COLUMN = 1;

    /**
     * Header text by column index; its length fixes getColumnCount at 2.
     */
    public static final String COLUMNS[] = {
					"Parameter",
					"Value"
				    };

	/**
	 * Row names; element i pairs with element i of m_ValueVector, and the size of this vector is
	 * the row count.
	 */
	private Vector m_ParamVector;
	/**
	 * Row values, added in the same order as the names so that index i of both vectors describes
	 * one row.
	 */
	private Vector m_ValueVector;
    private String m_HBAModel;

	private String m_StatsParms[] = {
//MAC Tx Statistics
    "MACTxFramesCount",
    "MACTxBytesCount",

//MAC Rx Statistics
    "MACRxFramesCount",         
    "MACRxBytesCount",             
    "MACCRCErrorCount",            
    "MACEncodingErrorCount",   

//IP Tx Statistics
    "IPTxPacketsCount",
    "IPTxBytesCount",
    "IPTxFragmentsCount",

//IP Rx Statistics
    "IPRxPacketsCount",          
    "IPRxBytesCount",
    "IPRxFragmentsCount",
    "IPDatagramReassemblyCount",
    "IPRxPacketErrorCount",

//TCP Tx Statistics
    "TCPTxSegmentsCount",
    "TCPTxBytesCount",
//TCP Rx Statistics
    "TCPRxSegmentsCount",        
    "TCPRxBytesCount",

//iSCSI PDU Tx Statistics
    "iSCSITxPDUCount",           
    "iSCSITxBytesCount",
//iSCSI PDU Rx Statistics
    "iSCSIRxPDUCount",           
    "iSCSIRxBytesCount",
    "iSCSICompleteIOsCount",     

//iSCSI Error Rx Statistics
    "iSCSIUnexpectedIORxCount",  
    "iSCSIFormatErrorCount",     
    "iSCSIHeaderDigestErrorCount",
    "iSCSIDataDigestErrorCount", 
    "iSCSISeqErrorCount",
		};

    // Order must match the indices used by iSCSIStats.getStatByIndex
    private static String m_StatsParms4052[] = {
//MAC Tx Statistics
    "MACTxFramesCount",
    "MACTxBytesCount",
    "MACTxMulticast",
    "MACTxBroadcast",
    "MACTxPauseFrames",
    "MACTxControlFrames",
    "MACTxDeferrals",
    "MACTxExcessDeferrals",
    "MACTxLateCollisions",
    "MACTxAborts",
    "MACTxSingleCollisions",
    "MACTxMultipleCollisions",
    "MACTxCollisions",
    "MACTxFramesDropped",
    "MACTxJumboFrames",

//MAC Rx Statistics

    "MACRxFramesCount",
    "MACRxBytesCount",
    "MACRxUnknownControlFrames",
    "MACRxPauseFrames",
    "MACRxControlFrames",
    "MACRxDribble",
    "MACRxFrameLengthError",
    "MACRxJabber",
    "MACRxCarrierSenseError",
    "MACRxFramesDropped",
    "MACCRCErrorCount",
    "MACEncodingErrorCount",
    "MACRxLengthErrorCountLarge",
    "MACRxLengthErrorCountSmall",
    "MACRxMulticast",
    "MACRxBroadcast",

//IP Tx Statistics
    "IPTxPacketsCount",
    "IPTxBytesCount",
    "IPTxFragmentsCount",

//IP Rx Statistics
    "IPRxPacketsCount",          
    "IPRxBytesCount",
    "IPRxFragmentsCount",
    "IPDatagramReassemblyCount",
    "IPRxv6PacketsCount",
    "IPRxPacketErrorCount",
    "IPRxFragmentOverlapCount",
    "IPRxFragmentOutOfOrderCount",
    "IPFragmentReassemblyTimeoutCount",

//TCP Tx Statistics
    "TCPTxSegmentsCount",
    "TCPTxBytesCount",
//TCP Rx Statistics
    "TCPRxSegmentsCount",        
    "TCPRxBytesCount",

// TCP PDU
    "TCPPersistTimerExpiredCount",
    "TCPRetransmitTimerExpiredCount",
    "TCPRxDuplicateACKCount",
    "TCPRxPureACKCount",
    "TCPTxDelayedACKCount",
    "TCPTxPureACKCount",
    "TCPRxSegmentErrorCount",
    "TCPRxSegmentOutOfOrderCount",
    "TCPRxWindowProbeCount",
    "TCPRxWindowUpdateCount",

// ECC
    "ECCErrorCorrectionCount",

//iSCSI PDU Tx Statistics
    "iSCSITxPDUCount",           
    "iSCSITxBytesCount",
//iSCSI PDU Rx Statistics
    "iSCSIRxPDUCount",           
    "iSCSIRxBytesCount",
    "iSCSICompleteIOsCount",     

//iSCSI Error Rx Statistics
    "iSCSIUnexpectedIORxCount",  
    "iSCSIFormatErrorCount",     
    "iSCSIHeaderDigestErrorCount",
    "iSCSIDataDigestErrorCount", 
    "iSCSISeqErrorCount",
		};

    // Counters left out of the table
	private String m_NotImplementedStatsParms[] = {
    "IPv6RxPacketsCount",
    "IPReassemblyErrorCount",

    "TCPTimerExpiredCount",
    "TCPRxACKCount",
    "TCPTxACKCount",
    "TCPRxErrorSegmentCount",
    "TCPWindowProbeUpdateCount",
	};
    /**
     * Taken from the array length so the 4052 loop in setData follows the list: with the 68 names
     * listed, it asks getStatByIndex for indexes 0 to 67.
     */
    public static final int STATS_COUNT_4052 = m_StatsParms4052.length;
    /** 4032 adapters report the same indexed counters as the 4052 family. */
    public static final int STATS_COUNT_4032 = STATS_COUNT_4052;

   
      public HBAStatsTableModel()
      {
        super();
        // Starts with empty vectors, so a table built before the first setData call shows zero
        // rows.
        m_ParamVector = new Vector();
        m_ValueVector = new Vector();
      }
    
      public void setData(iSCSIStats stats)
      {
		// Both vectors are cleared first so rows from an earlier call never mix with new ones; a
		// null stats then throws at getBoardModel with the vectors already empty and no change
		// event fired.
		m_ParamVector.clear();
		m_ValueVector.clear();
		
        // The board model picks which list is shown; the same stats object supplies values either
        // by index or by named getter.
        if (HBA.is4052(stats.getBoardModel())) 
        {
            // Index i is both the position of the name and the stats index, e.g. i = 15 adds
            // MACRxFramesCount with getStatByIndex(15), so inserting a name shifts every later
            // value onto the wrong row.
            for (int i = 0; i < m_StatsParms4052.length; i++) 
            {
                m_ParamVector.addElement(m_StatsParms4052[i]);
                 m_ValueVector.addElement(stats.getStatByIndex(i));
            }
        }
        else 
        {
            // Fixed 28 names for other boards; the value adds below follow the same order, so a
            // name added or moved here needs its getter added or moved at the same position.
            m_ParamVector.addElement("MACTxFramesCount");
            m_ParamVector.addElement("MACTxBytesCount");
            m_ParamVector.addElement("MACRxFramesCount");
            m_ParamVector.addElement("MACRxBytesCount");
            m_ParamVector.addElement("MACCRCErrorCount");
            m_ParamVector.addElement("MACEncodingErrorCount");
            m_ParamVector.addElement("IPTxPacketsCount");
            m_ParamVector.addElement("IPTxBytesCount");
            m_ParamVector.addElement("IPTxFragmentsCount");
            m_ParamVector.addElement("IPRxPacketsCount");
            m_ParamVector.addElement("IPRxBytesCount");
            m_ParamVector.addElement("IPRxFragmentsCount");
            m_ParamVector.addElement("IPDatagramReassemblyCount");
            m_ParamVector.addElement("IPRxPacketErrorCount");
            m_ParamVector.addElement("TCPTxSegmentsCount");
            m_ParamVector.addElement("TCPTxBytesCount");
            m_ParamVector.addElement("TCPRxSegmentsCount");
            m_ParamVector.addElement("TCPRxBytesCount");
            m_ParamVector.addElement("iSCSITxPDUCount");
            m_ParamVector.addElement("iSCSITxBytesCount");
            m_ParamVector.addElement("iSCSIRxPDUCount");
            m_ParamVector.addElement("iSCSIRxBytesCount");
            m_ParamVector.addElement("iSCSICompleteIOsCount");
            m_ParamVector.addElement("iSCSIUnexpectedIORxCount");
            m_ParamVector.addElement("iSCSIFormatErrorCount");
            m_ParamVector.addElement("iSCSIHeaderDigestErrorCount");
            m_ParamVector.addElement("iSCSIDataDigestErrorCount");
            m_ParamVector.addElement("iSCSISeqErrorCount");

            // Values in the name order above, e.g. the fifth value, getMACCRCErrorCount, lands on
            // the fifth row, MACCRCErrorCount.
            m_ValueVector.addElement(stats.getMACTxFramesCount());
            m_ValueVector.addElement(stats.getMACTxBytesCount());
            m_ValueVector.addElement(stats.getMACRxFramesCount());
            m_ValueVector.addElement(stats.getMACRxBytesCount());
            m_ValueVector.addElement(stats.getMACCRCErrorCount());
            m_ValueVector.addElement(stats.getMACEncodingErrorCount());
            m_ValueVector.addElement(stats.getIPTxPacketsCount());
            m_ValueVector.addElement(stats.getIPTxBytesCount());
            m_ValueVector.addElement(stats.getIPTxFragmentsCount());
            m_ValueVector.addElement(stats.getIPRxPacketsCount());
            m_ValueVector.addElement(stats.getIPRxBytesCount());
            m_ValueVector.addElement(stats.getIPRxFragmentsCount());
            m_ValueVector.addElement(stats.getIPDatagramReassemblyCount());
            m_ValueVector.addElement(stats.getIPRxPacketErrorCount());
            m_ValueVector.addElement(stats.getTCPTxSegmentsCount());
            m_ValueVector.addElement(stats.getTCPTxBytesCount());
            m_ValueVector.addElement(stats.getTCPRxSegmentsCount());
            m_ValueVector.addElement(stats.getTCPRxBytesCount());
            m_ValueVector.addElement(stats.getiSCSITxPDUCount());
            m_ValueVector.addElement(stats.getiSCSITxBytesCount());
            m_ValueVector.addElement(stats.getiSCSIRxPDUCount());
            m_ValueVector.addElement(stats.getiSCSIRxBytesCount());
            m_ValueVector.addElement(stats.getiSCSICompleteIOsCount());
            m_ValueVector.addElement(stats.getiSCSIUnexpectedIORxCount());
            m_ValueVector.addElement(stats.getiSCSIFormatErrorCount());
            m_ValueVector.addElement(stats.getiSCSIHeaderDigestCount());
            m_ValueVector.addElement(stats.getiSCSIDataDigestErrorCount());
            m_ValueVector.addElement(stats.getiSCSISeqErrorCount());
        }
        // Fired once after both vectors are rebuilt, so listeners re-read the row count and every
        // cell together.
        fireTableDataChanged();
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

	public String getColumnName(int col)
    {
		return COLUMNS[col];
	}

    /**
     * The value column reports BigInteger so a JTable picks its number renderer for it; every
     * other index reports String.
     */
    public Class getColumnClass(int col)
    {
		if (col == VALUE_COLUMN)
			return BigInteger.class;
		return String.class;
	}

	public int getRowCount()
    {
		// Rows are counted from the name vector; setData keeps the value vector the same size, so
		// both indexes stay valid.
		return m_ParamVector.size();
	}

    public Object getValueAt(int row, int col)
    {
		Object value = null;

		// Any column other than 0 reads the value vector; a row outside 0 to getRowCount() - 1
		// makes elementAt throw ArrayIndexOutOfBoundsException.
		if (col == PARAMETER_COLUMN)
			value = m_ParamVector.elementAt(row);
		else
			value = m_ValueVector.elementAt(row);

		return value;
	}
}
