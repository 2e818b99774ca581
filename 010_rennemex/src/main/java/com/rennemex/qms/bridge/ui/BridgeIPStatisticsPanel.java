/*
 * Shows a bridge port's traffic counters in a table, fetched asynchronously. The constructor and
 * the Refresh button each post request 48 with the port number. The response method converts the
 * counter pairs of the reply and hands the result to the table model on the event thread. A failed
 * or empty reply is only traced, so the table keeps whatever data it held. toStats does the
 * conversion without touching Swing state.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.rpc.QAPI_TCP_IP_STATISTICS;
import com.rennemex.qms.bridge.rpc.pqapiTcpIpStats_t;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Statistics tab of an iSCSI port: the MAC, IP, TCP and iSCSI counters the bridge reports for the
 * port (request 48), read when the tab is built and on Refresh.
 */
public class BridgeIPStatisticsPanel extends JPanel implements ActionListener, ComResponse
{
    private Bridge m_Bridge;
    private IscsiPort m_Port;
    private BridgeIPStatsTableModel m_Model = new BridgeIPStatsTableModel();
    private JButton m_RefreshButton = new JButton(BridgeConstants.getString("Refresh", "Refresh"));

    public BridgeIPStatisticsPanel(Bridge bridge, IscsiPort port)
    {
        super(new BorderLayout());
        m_Bridge = bridge;
        m_Port = port;
        add(new JScrollPane(new JTable(m_Model)), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_RefreshButton);
        add(buttons, BorderLayout.SOUTH);
        m_RefreshButton.addActionListener(this);
        // The first read is posted from the constructor, so a reply can arrive before the panel is
        // shown; the invokeLater in response keeps the model update on the event thread either
        // way.
        refresh();
    }

    public void refresh()
    {
        // Without a bridge or its COM connection nothing is posted and the table stays as it is.
        if (m_Bridge != null && m_Bridge.getCOM() != null)
            m_Bridge.getCOM().postRequest(new Com(this, 48, 2, new Integer(m_Port.getPortNumber())));
    }

    public void actionPerformed(ActionEvent e)
    {
        refresh();
    }

    public void response(Com com)
    {
        // A reply counts only with error code 0, an output object and a filled value; the cast
        // expects request 48 to answer with pqapiTcpIpStats_t.
        if (com.getErrorCode() != 0 || com.getOutputObject() == null
            || ((pqapiTcpIpStats_t)com.getOutputObject()).value == null)
        {
            // The trace holds the request number and error code; for an empty reply the code
            // printed may be 0.
            Trace.warn("Com request " + com.getRequest() + " failed with error code " + com.getErrorCode() + ".");
            return;
        }
        // Conversion runs on the thread that delivered the reply; only the finished stats object
        // crosses to the event thread, final so the anonymous Runnable can capture it.
        final iSCSIStats stats = toStats(((pqapiTcpIpStats_t)com.getOutputObject()).value);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The table model is changed only here, on the event thread, as Swing requires.
                m_Model.setData(stats);
            }
        });
    }

    /** Joins each High/Low counter pair, in the order of the table's rows, into one 64-bit value. */
    static iSCSIStats toStats(QAPI_TCP_IP_STATISTICS s)
    {
        // Each pair is the high word then the low word; adding a counter means adding both words
        // here at the position of its row.
        int[] pairs = {
            s.ulHighMacXmtdFrameCount, s.ulLowMacXmtdFrameCount, s.ulHighMacXmtdByteCount, s.ulLowMacXmtdByteCount,
            s.ulHighMacXmtMulticastFrameCount, s.ulLowMacXmtMulticastFrameCount, s.ulHighMacXmtBroadcastFrameCount, s.ulLowMacXmtBroadcastFrameCount,
            s.ulHighMacXmtPauseFrameCount, s.ulLowMacXmtPauseFrameCount, s.ulHighMacXmtControlFrameCount, s.ulLowMacXmtControlFrameCount,
            s.ulHighMacXmtDeferralsCount, s.ulLowMacXmtDeferralsCount, s.ulHighMacXmtLateCollisionsCount, s.ulLowMacXmtLateCollisionsCount,
            s.ulHighMacXmtAbortsCount, s.ulLowMacXmtAbortsCount, s.ulHighMacXmtSingleCollisionsCount, s.ulLowMacXmtSingleCollisionsCount,
            s.ulHighMacXmtMultipleCollisionsCount, s.ulLowMacXmtMultipleCollisionsCount, s.ulHighMacXmtCollisionsCount, s.ulLowMacXmtCollisionsCount,
            s.ulHighMacXmtFramesDroppedCount, s.ulLowMacXmtFramesDroppedCount, s.ulHighMacXmtJumboFramesCount, s.ulLowMacXmtJumboFramesCount,
            s.ulHighMacRcvdFrameCount, s.ulLowMacRcvdFrameCount, s.ulHighMacRcvdByteCount, s.ulLowMacRcvdByteCount,
            s.ulHighMacRcvdUnknownControlFramesCount, s.ulLowMacRcvdUnknownControlFramesCount, s.ulHighMacRcvdPauseFramesCount, s.ulLowMacRcvdPauseFramesCount,
            s.ulHighMacRcvdControlFramesCount, s.ulLowMacRcvdControlFramesCount, s.ulHighMacRcvdDribbleCount, s.ulLowMacRcvdDribbleCount,
            s.ulHighMacRcvdFrameLengthErrorCount, s.ulLowMacRcvdFrameLengthErrorCount, s.ulHighMacRcvdJabberCount, s.ulLowMacRcvdJabberCount,
            s.ulHighMacRcvdCarrierSenseErrorCount, s.ulLowMacRcvdCarrierSenseErrorCount, s.ulHighMacRcvdFramesDroppedCount, s.ulLowMacRcvdFramesDroppedCount,
            s.ulHighMacCrcErrorCount, s.ulLowMacCrcErrorCount, s.ulHighMacEncodingErrorCount, s.ulLowMacEncodingErrorCount,
            s.ulHighMacRcvdLengthErrorCountLarge, s.ulLowMacRcvdLengthErrorCountLarge, s.ulHighMacRcvdLengthErrorCountSmall, s.ulLowMacRcvdLengthErrorCountSmall,
            s.ulHighMacRcvdMulticastFrameCount, s.ulLowMacRcvdMulticastFrameCount, s.ulHighMacRcvdBroadcastFrameCount, s.ulLowMacRcvdBroadcastFrameCount,
            s.ulHighIpXmtdPacketCount, s.ulLowIpXmtdPacketCount, s.ulHighIpXmtdByteCount, s.ulLowIpXmtdByteCount,
            s.ulHighIpXmtdFragmentCount, s.ulLowIpXmtdFragmentCount, s.ulHighIpRcvdPacketCount, s.ulLowIpRcvdPacketCount,
            s.ulHighIpRcvdByteCount, s.ulLowIpRcvdByteCount, s.ulHighIpRcvdFragmentCount, s.ulLowIpRcvdFragmentCount,
            s.ulHighIpDatagramReassemblyCount, s.ulLowIpDatagramReassemblyCount, s.ulHighIpv6PacketsReceivedCount, s.ulLowIpv6PacketsReceivedCount,
            s.ulHighIpErrorPacketCount, s.ulLowIpErrorPacketCount, s.ulHighIpFragmentRcvdOverlapCount, s.ulLowIpFragmentRcvdOverlapCount,
            s.ulHighIpFragmentRcvdOutOfOrderCount, s.ulLowIpFragmentRcvdOutOfOrderCount, s.ulHighIpDatagramReassemblyTimeoutCount, s.ulLowIpDatagramReassemblyTimeoutCount,
            s.ulHighTcpXmtdSegmentCount, s.ulLowTcpXmtdSegmentCount, s.ulHighTcpXmtdByteCount, s.ulLowTcpXmtdByteCount,
            s.ulHighTcpRcvdSegmentCount, s.ulLowTcpRcvdSegmentCount, s.ulHighTcpRcvdByteCount, s.ulLowTcpRcvdByteCount,
            s.ulHighTcpPersistTimerExpiredCount, s.ulLowTcpPersistTimerExpiredCount, s.ulHighTcpRexmtTimerExpiredCount, s.ulLowTcpRexmtTimerExpiredCount,
            s.ulHighTcpRcvdDuplicateAckCount, s.ulLowTcpRcvdDuplicateAckCount, s.ulHighTcpRcvdPureAckCount, s.ulLowTcpRcvdPureAckCount,
            s.ulHighTcpXmtdDelayedAckCount, s.ulLowTcpXmtdDelayedAckCount, s.ulHighTcpXmtdPureAckCount, s.ulLowTcpXmtdPureAckCount,
            s.ulHighTcpRcvdSegmentErrorCount, s.ulLowTcpRcvdSegmentErrorCount, s.ulHighTcpRcvdSegmentOutOfOrderCount, s.ulLowTcpRcvdSegmentOutOfOrderCount,
            s.ulHighTcpRcvdWindowProbeCount, s.ulLowTcpRcvdWindowProbeCount, s.ulHighTcpRcvdWindowUpdateCount, s.ulLowTcpRcvdWindowUpdateCount,
            s.ulHighTcpEccErrorCorrectionCount, s.ulLowTcpEccErrorCorrectionCount, s.ulHighIscsiPduXmtdCount, s.ulLowIscsiPduXmtdCount,
            s.ulHighIscsiDataBytesXmtdCount, s.ulLowIscsiDataBytesXmtdCount, s.ulHighIscsiPduRcvdCount, s.ulLowIscsiPduRcvdCount,
            s.ulHighIscsiDataBytesRcvdCount, s.ulLowIscsiDataBytesRcvdCount, s.ulHighIscsiIOsCompletedCount, s.ulLowIscsiIOsCompletedCount,
            s.ulHighIscsiUnexpectedIOsRcvdCount, s.ulLowIscsiUnexpectedIOsRcvdCount, s.ulHighIscsiFormatErrorCount, s.ulLowIscsiFormatErrorCount,
            s.ulHighIscsiHeaderDigestErrorCount, s.ulLowIscsiHeaderDigestErrorCount, s.ulHighIscsiDataDigestErrorCount, s.ulLowIscsiDataDigestErrorCount,
            s.ulHighIscsiSequenceErrorCount, s.ulLowIscsiSequenceErrorCount
        };
        iSCSIStats stats = new iSCSIStats();
        // Only STATS_COUNT_4052 pairs are read; the array must hold at least twice that many ints,
        // or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < BridgeIPStatsTableModel.STATS_COUNT_4052; i++)
        {
            // The low word is masked with 0xFFFFFFFFL so its sign does not spread into the high
            // half; high 1 and low -1 give 0x1FFFFFFFF = 8589934591, where without the mask the
            // result would be -1.
            long value = ((long)pairs[2 * i] << 32) | (pairs[2 * i + 1] & 0xFFFFFFFFL);
            // Nine bytes hold the value in bytes 1 to 8, most significant first, and byte 0 stays
            // zero.
            byte[] bytes = new byte[9];
            // b = 0 writes the lowest byte to bytes[8] and b = 7 the highest to bytes[1]; for
            // 0x1FFFFFFFF the array is 0,0,0,0,1,FF,FF,FF,FF.
            for (int b = 0; b < 8; b++)
                bytes[8 - b] = (byte)(value >>> (8 * b));
            // The index i is both the pair's position and the table row the counter fills.
            stats.setStatByIndex(bytes, i);
        }
        return stats;
    }
}
