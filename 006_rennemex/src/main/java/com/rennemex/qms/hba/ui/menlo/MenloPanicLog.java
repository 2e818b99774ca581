/*
 * Fetches an adapter's panic log over the host's Com channel and shows the returned binary dump as
 * formatted text in a Swing panel. Construction builds the widgets and the field tables. Adding
 * the single combo item fires the item listener, which posts the first request; the Refresh button
 * posts the same request once a response has cleared m_RequestPending. response() checks the reply
 * status and queues DisplayLogData on the Swing event thread. That method decodes the
 * little-endian header, registers and circular log, then walks fixed-size statistics blocks, each
 * rendered by a Print*Stats method driven by one of the TreeMap field tables.
 */
package com.rennemex.qms.hba.ui.menlo;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.P_REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_ACCESS_PARAMETERS;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_INFO;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MANAGE_INFO;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.ui.FieldTable;
import com.rennemex.qms.hba.ui.FieldTableEntry;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel that is also the Com callback: it passes itself as the ComResponse when building each
 * request, so replies come back through response().
 */
public class MenloPanicLog extends JPanel implements ComResponse {
	/**
	 * Spacing of the LogTbl offsets built in jbInit: entry k sits at OFFSET_LOG_ENTRY + k × 28, so
	 * entry 19 is at 4 + 532 = 536.
	 */
	public static final int LOG_ENTRY_SIZE = 28;
	public static final int OFFSET_LOG_ENTRY = 4;
	public static final int OFFSET_NUM_LOGS = 2;
	public static final int OFFSET_NUM_ENTRIES = 2;
	public static final int OFFSET_LOG_ID = 0;
	public static final int OFFSET_ENTRY_SIZE = 4;
	public static final int OFFSET_LOG_NAME = 8;
	public static final int OFFSET_LOG_DATA = 32;

	public static final int BYTES_NUM_LOGS = 2;
	public static final int BYTES_NUM_ENTRIES = 2;
	public static final int BYTES_LOG_ID = 2;
	public static final int BYTES_ENTRY_SIZE = 2;
	public static final int BYTES_LOG_NAME = 15;

	/**
	 * Layouts with preset gaps (10 px horizontal, 15 px vertical); jbInit installs other layouts,
	 * so neither is attached to a container in the code here.
	 */
	private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
	private BorderLayout m_UpLayout = new BorderLayout(0, 15);

	/**
	 * Set once by the constructor; jbInit casts it to FibreAdapter, so the panel requires a
	 * FibreAdapter or jbInit fails with a ClassCastException that the constructor prints.
	 */
	private Adapter m_Adapter;
	private Host m_Host;

	/**
	 * The panel's own layout: the header goes NORTH and mainjPanel goes CENTER.
	 */
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel mainjPanel = new JPanel();
	GridLayout mainGridLayout = new GridLayout(1, 1);
	JPanel m_InnerMainjPanel = new JPanel();
	BorderLayout m_BorderLayoutInnerMainjPanel = new BorderLayout();
	MenloInfoTopPanel m_HeaderPanel = null;
	JPanel m_selectionjPanel = new JPanel();
	JLabel m_selectjLabel = new JLabel();
	JComboBox m_selectjComboBox = new JComboBox();
	/**
	 * Stored by the three-argument constructor before jbInit runs; the other constructor leaves it
	 * true.
	 */
	boolean m_bCreate = true;
	private AdapterSubSystemIDs m_AdapterSubSystemIDs =
		AdapterSubSystemIDs.instance();

	private JPanel m_ButonjPanel = new JPanel();
	private JButton m_RefreshjButton = new JButton();
	/**
	 * Starts true, so Refresh clicks are ignored until the first reply arrives; response() clears
	 * it on every reply, successful or not, and no code here sets it back to true.
	 */
	boolean m_RequestPending = true;

	private BorderLayout m_FCPortStatsBorderLayout = new BorderLayout();
	private JTabbedPane m_FCPortStatsViewjTabbedPane = new JTabbedPane();
	private JScrollPane m_StatsPane;
	private JPanel m_FCStatsjPanel = new JPanel();
	private JTextArea m_TextArea = new JTextArea();

	/**
	 * Keyed by entry index 0 to 19 plus the 268435456 end key; filled in jbInit.
	 */
	FieldTable LogTbl = new FieldTable();
	private int m_iTotalNumLogs = 0;
	/**
	 * Last combo text that triggered a request; starting at "" makes the first real item differ
	 * from it and so post a request.
	 */
	private String m_PrevComboString = new String("");

	TreeMap ExtIdentifierTbl = new TreeMap();
	TreeMap ConnectorTbl = new TreeMap();
	TreeMap EncodingTbl = new TreeMap();

	/**
	 * Field tables for the statistics blocks. Each maps a sequential Integer index to a
	 * FieldTableEntry whose offset is index × 8 into its block. TreeMap keeps keys sorted, so
	 * iteration visits fields in buffer order, and the 268435456 key always comes last and ends
	 * the walk in the Print*Stats methods.
	 */
	FieldTable ASICStatisticsTbl = new FieldTable();
	FieldTable EthLIFStatisticsTbl = new FieldTable();
	FieldTable FCLIFStatisticsTbl = new FieldTable();
	FieldTable CPULIFStatisticsTbl = new FieldTable();
	FieldTable FCPortStatisticsTbl = new FieldTable();
	FieldTable EthPortStatisticsTbl = new FieldTable();
	FieldTable NSLPortStatisticsTbl = new FieldTable();

	/**
	 * Builds the panel for one host and adapter. Any exception from jbInit is printed and
	 * swallowed, so the object is still returned, possibly with a half-built UI.
	 */
	public MenloPanicLog(Host host, Adapter adapter) {
		Trace.traceAt(Trace.LEVEL_MEM, "in MenloPanicLog");

		m_Host = host;
		m_Adapter = adapter;

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_MEM, "out MenloPanicLog created");
	}

	/**
	 * Same as the two-argument constructor, except that m_bCreate is set before jbInit runs.
	 */
	public MenloPanicLog(Host host, Adapter adapter, boolean bCreate) {
		Trace.traceAt(Trace.LEVEL_MEM, "in MenloPanicLog");

		m_Host = host;
		m_Adapter = adapter;
		m_bCreate = bCreate;

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_MEM, "out MenloPanicLog created");
	}

	/**
	 * Drops references to the layouts, panels and tables when the object is collected, then chains
	 * to the superclass finalizer.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in MenloPanicLog.finalize()");

		m_FormatLayout = null;
		m_UpLayout = null;

		m_Adapter = null;
		m_Host = null;

		borderLayout1 = null;
		mainjPanel = null;
		m_InnerMainjPanel = null;
		m_BorderLayoutInnerMainjPanel = null;

		LogTbl = null;

		m_StatsPane = null;

		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "out MenloPanicLog.finalize()");
	}

	/**
	 * Builds every table and widget, wires the listeners and then triggers the first request. The
	 * order matters: m_HeaderPanel must exist before updateInformation reads it, and the combo
	 * listener must be registered before the item is added, because adding the item is what posts
	 * the request.
	 */
	private void jbInit() throws Exception {
		m_RefreshjButton.setEnabled(true);

		// Offsets grow by 28 from 4: index 1 gives 4 + 28 = 32, index 2 gives 60, up to index 19
		// at 536.
		LogTbl.put(new Integer(0), new MenloLogType(4,0,0,0,null,99));
		LogTbl.put(new Integer(1), new MenloLogType(32,0,0,0,null,99));
		LogTbl.put(new Integer(2), new MenloLogType(60,0,0,0,null,99));
		LogTbl.put(new Integer(3), new MenloLogType(88,0,0,0,null,99));
		LogTbl.put(new Integer(4), new MenloLogType(116,0,0,0,null,99));
		LogTbl.put(new Integer(5), new MenloLogType(144,0,0,0,null,99));
		LogTbl.put(new Integer(6), new MenloLogType(172,0,0,0,null,99));
		LogTbl.put(new Integer(7), new MenloLogType(200,0,0,0,null,99));
		LogTbl.put(new Integer(8), new MenloLogType(228,0,0,0,null,99));
		LogTbl.put(new Integer(9), new MenloLogType(256,0,0,0,null,99));
		LogTbl.put(new Integer(10), new MenloLogType(284,0,0,0,null,99));
		LogTbl.put(new Integer(11), new MenloLogType(312,0,0,0,null,99));
		LogTbl.put(new Integer(12), new MenloLogType(340,0,0,0,null,99));
		LogTbl.put(new Integer(13), new MenloLogType(368,0,0,0,null,99));
		LogTbl.put(new Integer(14), new MenloLogType(396,0,0,0,null,99));
		LogTbl.put(new Integer(15), new MenloLogType(424,0,0,0,null,99));
		LogTbl.put(new Integer(16), new MenloLogType(452,0,0,0,null,99));
		LogTbl.put(new Integer(17), new MenloLogType(480,0,0,0,null,99));
		LogTbl.put(new Integer(18), new MenloLogType(508,0,0,0,null,99));
		LogTbl.put(new Integer(19), new MenloLogType(536,0,0,0,null,99));
		// Terminator whose key, 268435456, sorts after every real index, so an ordered walk
		// reaches it last.
		LogTbl.put(new Integer(268435456), new MenloLogType(268435456,0,0,0,null,99));

		// 191 ASIC counters at indexes 0 to 190, each 8 bytes apart. The last sits at offset 190 ×
		// 8 = 1520 and ends at 1528, the block length that DisplayLogData copies.
		ASICStatisticsTbl.put(new Integer(0), new FieldTableEntry(0,"CPU TX 0, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(1), new FieldTableEntry(8,"CPU TX 0, Drop ACL", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(2), new FieldTableEntry(16,"CPU TX 0, Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(3), new FieldTableEntry(24,"CPU TX 0, Drop Runt", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(4), new FieldTableEntry(32,"CPU TX 0, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(5), new FieldTableEntry(40,"CPU TX 0, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(6), new FieldTableEntry(48,"CPU TX 0, Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(7), new FieldTableEntry(56,"CPU TX 0, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(8), new FieldTableEntry(64,"CPU TX 1, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(9), new FieldTableEntry(72,"CPU TX 1, Drop ACL", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(10), new FieldTableEntry(80,"CPU TX 1, Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(11), new FieldTableEntry(88,"CPU TX 1, Drop Runt", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(12), new FieldTableEntry(96,"CPU TX 1, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(13), new FieldTableEntry(104,"CPU TX 1, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(14), new FieldTableEntry(112,"CPU TX 1, Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(15), new FieldTableEntry(120,"CPU TX 1, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(16), new FieldTableEntry(128,"Eth 0, Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(17), new FieldTableEntry(136,"Eth 0, Drop Runt", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(18), new FieldTableEntry(144,"Eth 0, Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(19), new FieldTableEntry(152,"Eth 0A, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(20), new FieldTableEntry(160,"Eth 0A, Drop ACL", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(21), new FieldTableEntry(168,"Eth 0A, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(22), new FieldTableEntry(176,"Eth 0A, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(23), new FieldTableEntry(184,"Eth 0A, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(24), new FieldTableEntry(192,"Eth 0B, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(25), new FieldTableEntry(200,"Eth 0B, Drop ACL", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(26), new FieldTableEntry(208,"Eth 0B, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(27), new FieldTableEntry(216,"Eth 0B, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(28), new FieldTableEntry(224,"Eth 0B, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(29), new FieldTableEntry(232,"Eth 1, Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(30), new FieldTableEntry(240,"Eth 1, Drop Runt", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(31), new FieldTableEntry(248,"Eth 1, Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(32), new FieldTableEntry(256,"Eth 1A, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(33), new FieldTableEntry(264,"Eth 1A, Drop ACL", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(34), new FieldTableEntry(272,"Eth 1A, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(35), new FieldTableEntry(280,"Eth 1A, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(36), new FieldTableEntry(288,"Eth 1A, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(37), new FieldTableEntry(296,"Eth 1B, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(38), new FieldTableEntry(304,"Eth 1B, Drop ACL", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(39), new FieldTableEntry(312,"Eth 1B, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(40), new FieldTableEntry(320,"Eth 1B, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(41), new FieldTableEntry(328,"Eth 1B, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(42), new FieldTableEntry(336,"FC 0, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(43), new FieldTableEntry(344,"FC 0, Drop ACL", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(44), new FieldTableEntry(352,"FC 0, Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(45), new FieldTableEntry(360,"FC 0, Drop Runt", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(46), new FieldTableEntry(368,"FC 0, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(47), new FieldTableEntry(376,"FC 0, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(48), new FieldTableEntry(384,"FC 0, Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(49), new FieldTableEntry(392,"FC 0, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(50), new FieldTableEntry(400,"FC 1, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(51), new FieldTableEntry(408,"FC 1, Drop ACL", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(52), new FieldTableEntry(416,"FC 1, Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(53), new FieldTableEntry(424,"FC 1, Drop Runt", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(54), new FieldTableEntry(432,"FC 1, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(55), new FieldTableEntry(440,"FC 1, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(56), new FieldTableEntry(448,"FC 1, Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(57), new FieldTableEntry(456,"FC 1, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(58), new FieldTableEntry(464,"F1, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(59), new FieldTableEntry(472,"F1, Uncorrectable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(60), new FieldTableEntry(480,"Egress Queue Packet Buffer, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(61), new FieldTableEntry(488,"Egress Queue Packet Buffer, Uncorrectable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(62), new FieldTableEntry(496,"Ingress Queue CPU RX0, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(63), new FieldTableEntry(504,"Ingress Queue CPU RX0, N0 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(64), new FieldTableEntry(512,"Ingress Queue CPU RX0, N0 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(65), new FieldTableEntry(520,"Ingress Queue CPU RX0, N1 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(66), new FieldTableEntry(528,"Ingress Queue CPU RX0, N1 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(67), new FieldTableEntry(536,"Ingress Queue CPU RX0, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(68), new FieldTableEntry(544,"Ingress Queue CPU RX0, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(69), new FieldTableEntry(552,"Ingress Queue CPU RX0, Uncorrectable Error Count", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(70), new FieldTableEntry(560,"Ingress Queue CPU RX1, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(71), new FieldTableEntry(568,"Ingress Queue CPU RX1, N0 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(72), new FieldTableEntry(576,"Ingress Queue CPU RX1, N0 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(73), new FieldTableEntry(584,"Ingress Queue CPU RX1, N1 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(74), new FieldTableEntry(592,"Ingress Queue CPU RX1, N1 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(75), new FieldTableEntry(600,"Ingress Queue CPU RX1, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(76), new FieldTableEntry(608,"Ingress Queue CPU RX1, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(77), new FieldTableEntry(616,"Ingress Queue CPU RX1, Uncorrectable Error Count", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(78), new FieldTableEntry(624,"Ingress Queue CPU TX, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(79), new FieldTableEntry(632,"Ingress Queue CPU TX, Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(80), new FieldTableEntry(640,"Ingress Queue CPU TX, Drop Runt", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(81), new FieldTableEntry(648,"Ingress Queue CPU TX, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(82), new FieldTableEntry(656,"Ingress Queue CPU TX, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(83), new FieldTableEntry(664,"Ingress Queue CPU TX, Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(84), new FieldTableEntry(672,"Ingress Queue CPU TX, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(85), new FieldTableEntry(680,"Ingress Queue Eth 0A, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(86), new FieldTableEntry(688,"Ingress Queue Eth 0A, N0 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(87), new FieldTableEntry(696,"Ingress Queue Eth 0A, N0 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(88), new FieldTableEntry(704,"Ingress Queue Eth 0A, N1 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(89), new FieldTableEntry(712,"Ingress Queue Eth 0A, N1 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(90), new FieldTableEntry(720,"Ingress Queue Eth 0A, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(91), new FieldTableEntry(728,"Ingress Queue Eth 0A, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(92), new FieldTableEntry(736,"Ingress Queue Eth 0A, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(93), new FieldTableEntry(744,"Ingress Queue Eth 0B, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(94), new FieldTableEntry(752,"Ingress Queue Eth 0B, N0 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(95), new FieldTableEntry(760,"Ingress Queue Eth 0B, N0 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(96), new FieldTableEntry(768,"Ingress Queue Eth 0B, N1 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(97), new FieldTableEntry(776,"Ingress Queue Eth 0B, N1 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(98), new FieldTableEntry(784,"Ingress Queue Eth 0B, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(99), new FieldTableEntry(792,"Ingress Queue Eth 0B, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(100), new FieldTableEntry(800,"Ingress Queue Eth 0B, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(101), new FieldTableEntry(808,"Ingress Queue Eth 1A, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(102), new FieldTableEntry(816,"Ingress Queue Eth 1A, N0 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(103), new FieldTableEntry(824,"Ingress Queue Eth 1A, N0 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(104), new FieldTableEntry(832,"Ingress Queue Eth 1A, N1 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(105), new FieldTableEntry(840,"Ingress Queue Eth 1A, N1 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(106), new FieldTableEntry(848,"Ingress Queue Eth 1A, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(107), new FieldTableEntry(856,"Ingress Queue Eth 1A, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(108), new FieldTableEntry(864,"Ingress Queue Eth 1A, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(109), new FieldTableEntry(872,"Ingress Queue Eth 1B, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(110), new FieldTableEntry(880,"Ingress Queue Eth 1B, N0 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(111), new FieldTableEntry(888,"Ingress Queue Eth 1B, N0 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(112), new FieldTableEntry(896,"Ingress Queue Eth 1B, N1 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(113), new FieldTableEntry(904,"Ingress Queue Eth 1B, N1 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(114), new FieldTableEntry(912,"Ingress Queue Eth 1B, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(115), new FieldTableEntry(920,"Ingress Queue Eth 1B, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(116), new FieldTableEntry(928,"Ingress Queue Eth 1B, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(117), new FieldTableEntry(936,"Ingress Queue FC 0, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(118), new FieldTableEntry(944,"Ingress Queue FC 0, N0 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(119), new FieldTableEntry(952,"Ingress Queue FC 0, N0 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(120), new FieldTableEntry(960,"Ingress Queue FC 0, N1 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(121), new FieldTableEntry(968,"Ingress Queue FC 0, N1 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(122), new FieldTableEntry(976,"Ingress Queue FC 0, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(123), new FieldTableEntry(984,"Ingress Queue FC 0, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(124), new FieldTableEntry(992,"Ingress Queue FC 0, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(125), new FieldTableEntry(1000,"Ingress Queue FC 1, Correctable Errors", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(126), new FieldTableEntry(1008,"Ingress Queue FC 1, N0 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(127), new FieldTableEntry(1016,"Ingress Queue FC 1, N0 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(128), new FieldTableEntry(1024,"Ingress Queue FC 1, N1 Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(129), new FieldTableEntry(1032,"Ingress Queue FC 1, N1 Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(130), new FieldTableEntry(1040,"Ingress Queue FC 1, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(131), new FieldTableEntry(1048,"Ingress Queue FC 1, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(132), new FieldTableEntry(1056,"Ingress Queue FC 1, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(133), new FieldTableEntry(1064,"Ingress Queue F1, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(134), new FieldTableEntry(1072,"Ingress Queue F1, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(135), new FieldTableEntry(1080,"Ingress Queue N0, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(136), new FieldTableEntry(1088,"Ingress Queue N0, Drop ACL", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(137), new FieldTableEntry(1096,"Ingress Queue N0, Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(138), new FieldTableEntry(1104,"Ingress Queue N0, Drop Runt", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(139), new FieldTableEntry(1112,"Ingress Queue N0, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(140), new FieldTableEntry(1120,"Ingress Queue N0, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(141), new FieldTableEntry(1128,"Ingress Queue N0, Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(142), new FieldTableEntry(1136,"Ingress Queue N0, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(143), new FieldTableEntry(1144,"Ingress Queue N1, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(144), new FieldTableEntry(1152,"Ingress Queue N1, Drop ACL", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(145), new FieldTableEntry(1160,"Ingress Queue N1, Drop Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(146), new FieldTableEntry(1168,"Ingress Queue N1, Drop Runt", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(147), new FieldTableEntry(1176,"Ingress Queue N1, Pop Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(148), new FieldTableEntry(1184,"Ingress Queue N1, Push Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(149), new FieldTableEntry(1192,"Ingress Queue N1, Truncate Overrun", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(150), new FieldTableEntry(1200,"Ingress Queue N1, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(151), new FieldTableEntry(1208,"Ingress Queue Packet Buffer, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(152), new FieldTableEntry(1216,"Ingress Queue Packet Buffer, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(153), new FieldTableEntry(1224,"Ingress Queue RC, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(154), new FieldTableEntry(1232,"Ingress Queue RC, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(155), new FieldTableEntry(1240,"Misc MMem, Correctable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(156), new FieldTableEntry(1248,"Misc MMem, Uncorrectable Error", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(157), new FieldTableEntry(1256,"Net Egress 0, Learn req Drop", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(158), new FieldTableEntry(1264,"Net Egress 0, Pkt Drop Cmd", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(159), new FieldTableEntry(1272,"Net Egress 0, Pkt Drop LIF CFG Invalid", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(160), new FieldTableEntry(1280,"Net Egress 0, Pkt Drop LIF Map No hit", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(161), new FieldTableEntry(1288,"Net Egress 0, Pkt Drop Src Bind", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(162), new FieldTableEntry(1296,"Net Egress 1, Learn req Drop", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(163), new FieldTableEntry(1304,"Net Egress 1, Pkt Drop Cmd", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(164), new FieldTableEntry(1312,"Net Egress 1, Pkt Drop LIF CFG Invalid", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(165), new FieldTableEntry(1320,"Net Egress 1, Pkt Drop LIF Map No hit", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(166), new FieldTableEntry(1328,"Net Egress 1, Pkt Drop Src Bind", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(167), new FieldTableEntry(1336,"Net Egress 0, Fwd Lookup No Hit", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(168), new FieldTableEntry(1344,"Net Egress 0, Pkt Drop FC Multicast", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(169), new FieldTableEntry(1352,"Net Egress 0, Pkt Drop Invalid FC LIF", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(170), new FieldTableEntry(1360,"Net Egress 0, Pkt Drop Null PIF", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(171), new FieldTableEntry(1368,"Net Egress 1, Fwd Lookup No Hit", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(172), new FieldTableEntry(1376,"Net Egress 1, Pkt Drop FC Multicast", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(173), new FieldTableEntry(1384,"Net Egress 1, Pkt Drop Invalid FC LIF", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(174), new FieldTableEntry(1392,"Net Egress 1, Pkt Drop Null PIF", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(175), new FieldTableEntry(1400,"Host 10 GBE Port 0, RX Per-Priority Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(176), new FieldTableEntry(1408,"Host 10 GBE Port 0, RX 802.3x Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(177), new FieldTableEntry(1416,"Host 10 GBE Port 0, TX Per-Priority Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(178), new FieldTableEntry(1424,"Host 10 GBE Port 0, TX 802.3x Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(179), new FieldTableEntry(1432,"Host 10 GBE Port 1, RX Per-Priority Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(180), new FieldTableEntry(1440,"Host 10 GBE Port 1, RX 802.3x Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(181), new FieldTableEntry(1448,"Host 10 GBE Port 1, TX Per-Priority Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(182), new FieldTableEntry(1456,"Host 10 GBE Port 1, TX 802.3x Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(183), new FieldTableEntry(1464,"DCE Port 0, RX Per-Priority Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(184), new FieldTableEntry(1472,"DCE Port 0, RX 802.3x Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(185), new FieldTableEntry(1480,"DCE Port 0, TX Per-Priority Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(186), new FieldTableEntry(1488,"DCE Port 0, TX 802.3x Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(187), new FieldTableEntry(1496,"DCE Port 1, RX Per-Priority Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(188), new FieldTableEntry(1504,"DCE Port 1, RX 802.3x Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(189), new FieldTableEntry(1512,"DCE Port 1, TX Per-Priority Pause", null, 1, 96));
		ASICStatisticsTbl.put(new Integer(190), new FieldTableEntry(1520,"DCE Port 1, TX 802.3x Pause", null, 1, 96));
		// End marker for the ASIC table. Its offset, 268435456, is also at least any BufSize
		// passed in, so the offset test would stop the walk on it too.
		ASICStatisticsTbl.put(new Integer(268435456), new FieldTableEntry(268435456,null,null, 0,99));

		// Eight 8-byte counters at offsets 0 to 56, exactly filling the 64-byte LIF blocks. The
		// labels that begin with a newline put a blank line before the packet group and before the
		// error group.
		EthLIFStatisticsTbl.put(new Integer(0), new FieldTableEntry(0,"\nNumber of Packets (Egress)", null, 1, 96));
		EthLIFStatisticsTbl.put(new Integer(1), new FieldTableEntry(8,"Number of Packets (Ingress)", null, 1, 96));
		EthLIFStatisticsTbl.put(new Integer(2), new FieldTableEntry(16,"Number of Bytes (Egress)", null, 1, 96));
		EthLIFStatisticsTbl.put(new Integer(3), new FieldTableEntry(24,"Number of Bytes (Ingress)", null, 1, 96));
		EthLIFStatisticsTbl.put(new Integer(4), new FieldTableEntry(32,"\nNumber of Errors (Egress)", null, 1, 96));
		EthLIFStatisticsTbl.put(new Integer(5), new FieldTableEntry(40,"Number of Errors (Ingress)", null, 1, 96));
		EthLIFStatisticsTbl.put(new Integer(6), new FieldTableEntry(48,"Number of Dropped Packets (Egress)", null, 1, 96));
		EthLIFStatisticsTbl.put(new Integer(7), new FieldTableEntry(56,"Number of Dropped Packets (Ingress)", null, 1, 96));
		EthLIFStatisticsTbl.put(new Integer(268435456), new FieldTableEntry(268435456,null,null, 0,99));

		// Same eight-field, 64-byte layout as the Ethernet LIF table, printed by PrintFCLIFStats.
		FCLIFStatisticsTbl.put(new Integer(0), new FieldTableEntry(0,"\nNumber of Packets (Egress)", null, 1, 96));
		FCLIFStatisticsTbl.put(new Integer(1), new FieldTableEntry(8,"Number of Packets (Ingress)", null, 1, 96));
		FCLIFStatisticsTbl.put(new Integer(2), new FieldTableEntry(16,"Number of Bytes (Egress)", null, 1, 96));
		FCLIFStatisticsTbl.put(new Integer(3), new FieldTableEntry(24,"Number of Bytes (Ingress)", null, 1, 96));
		FCLIFStatisticsTbl.put(new Integer(4), new FieldTableEntry(32,"\nNumber of Errors (Egress)", null, 1, 96));
		FCLIFStatisticsTbl.put(new Integer(5), new FieldTableEntry(40,"Number of Errors (Ingress)", null, 1, 96));
		FCLIFStatisticsTbl.put(new Integer(6), new FieldTableEntry(48,"Number of Dropped Packets (Egress)", null, 1, 96));
		FCLIFStatisticsTbl.put(new Integer(7), new FieldTableEntry(56,"Number of Dropped Packets (Ingress)", null, 1, 96));
		FCLIFStatisticsTbl.put(new Integer(268435456), new FieldTableEntry(268435456,null,null, 0,99));

		// Same eight-field, 64-byte layout again, used once for the CPU LIF block.
		CPULIFStatisticsTbl.put(new Integer(0), new FieldTableEntry(0,"\nNumber of Packets (Egress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(1), new FieldTableEntry(8,"Number of Packets (Ingress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(2), new FieldTableEntry(16,"Number of Bytes (Egress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(3), new FieldTableEntry(24,"Number of Bytes (Ingress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(4), new FieldTableEntry(32,"\nNumber of Errors (Egress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(5), new FieldTableEntry(40,"Number of Errors (Ingress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(6), new FieldTableEntry(48,"Number of Dropped Packets (Egress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(7), new FieldTableEntry(56,"Number of Dropped Packets (Ingress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(268435456), new FieldTableEntry(268435456,null,null, 0,99));

		// 24 counters at offsets 0 to 184 fill the 192-byte FC port block. They form four groups
		// of four classes, and each group's first label starts with a newline.
		FCPortStatisticsTbl.put(new Integer(0), new FieldTableEntry(0,"\nNumber of Frames Received, Class 2", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(1), new FieldTableEntry(8,"Number of Frames Received, Class 3", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(2), new FieldTableEntry(16,"Number of Frames Received, Class F", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(3), new FieldTableEntry(24,"Number of Frames Received, Other", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(4), new FieldTableEntry(32,"\nNumber of Frames Transmitted, Class 2", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(5), new FieldTableEntry(40,"Number of Frames Transmitted, Class 3", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(6), new FieldTableEntry(48,"Number of Frames Transmitted, Class F", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(7), new FieldTableEntry(56,"Number of Frames Transmitted, Other", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(8), new FieldTableEntry(64,"\nNumber of Words Received, Class 2", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(9), new FieldTableEntry(72,"Number of Words Received, Class 3", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(10), new FieldTableEntry(80,"Number of Words Received, Class F", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(11), new FieldTableEntry(88,"Number of Words Received, Other", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(12), new FieldTableEntry(96,"\nNumber of Words Transmitted, Class 2", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(13), new FieldTableEntry(104,"Number of Words Transmitted, Class 3", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(14), new FieldTableEntry(112,"Number of Words Transmitted, Class F", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(15), new FieldTableEntry(120,"Number of Words Transmitted, Other", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(16), new FieldTableEntry(128,"\nNumber of Bad Frames Received, Class 2", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(17), new FieldTableEntry(136,"Number of Bad Frames Received, Class 3", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(18), new FieldTableEntry(144,"Number of Bad Frames Received, Class F", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(19), new FieldTableEntry(152,"Number of Bad Frames Received, Other", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(20), new FieldTableEntry(160,"\nNumber of Bad Frames Transmitted, Class 2", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(21), new FieldTableEntry(168,"Number of Bad Frames Transmitted, Class 3", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(22), new FieldTableEntry(176,"Number of Bad Frames Transmitted, Class F", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(23), new FieldTableEntry(184,"Number of Bad Frames Transmitted, Other", null, 1, 96));
		FCPortStatisticsTbl.put(new Integer(268435456), new FieldTableEntry(268435456,null,null, 0,99));

		// 51 counters at offsets 0 to 400 fill the 408-byte Ethernet port block: indexes 0 to 21
		// are transmit counters and 22 to 50 receive counters.
		EthPortStatisticsTbl.put(new Integer(0), new FieldTableEntry(0,"\nNumber of Transmitted Packets < 64 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(1), new FieldTableEntry(8,"Number of Transmitted Packets = 64 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(2), new FieldTableEntry(16,"Number of Transmitted Packets <= 127 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(3), new FieldTableEntry(24,"Number of Transmitted Packets <= 255 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(4), new FieldTableEntry(32,"Number of Transmitted Packets <= 511 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(5), new FieldTableEntry(40,"Number of Transmitted Packets <= 1023 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(6), new FieldTableEntry(48,"Number of Transmitted Packets <= 1518 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(7), new FieldTableEntry(56,"Number of Transmitted Packets <= 2047 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(8), new FieldTableEntry(64,"Number of Transmitted Packets <= 4095 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(9), new FieldTableEntry(72,"Number of Transmitted Packets <= 8191 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(10), new FieldTableEntry(80,"Number of Transmitted Packets <= 9215 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(11), new FieldTableEntry(88,"Number of Transmitted Packets >= 9216 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(12), new FieldTableEntry(96,"Total Number of Transmitted Packets (including those with error)", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(13), new FieldTableEntry(104,"Number of Transmitted Bytes for Good Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(14), new FieldTableEntry(112,"Number of Transmitted Good Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(15), new FieldTableEntry(120,"Number of Transmitted Unicast Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(16), new FieldTableEntry(128,"Number of Transmitted Multicast Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(17), new FieldTableEntry(136,"Number of Transmitted Broadcast Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(18), new FieldTableEntry(144,"Number of Transmitted Packets with VLAN tag", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(19), new FieldTableEntry(152,"Number of Transmitted 802.3x Pause Control Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(20), new FieldTableEntry(160,"Number of Transmitted Per-Priority Pause Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(21), new FieldTableEntry(168,"Number of Transmitted Packets with Error", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(22), new FieldTableEntry(176,"Number of Received Packets < 64 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(23), new FieldTableEntry(184,"Number of Received Packets = 64 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(24), new FieldTableEntry(192,"Number of Received Packets <= 127 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(25), new FieldTableEntry(200,"Number of Received Packets <= 255 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(26), new FieldTableEntry(208,"Number of Received Packets <= 511 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(27), new FieldTableEntry(216,"Number of Received Packets <= 1023 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(28), new FieldTableEntry(224,"Number of Received Packets <= 1518 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(29), new FieldTableEntry(232,"Number of Received Packets <= 2047 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(30), new FieldTableEntry(240,"Number of Received Packets <= 4095 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(31), new FieldTableEntry(248,"Number of Received Packets <= 8191 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(32), new FieldTableEntry(256,"Number of Received Packets <= 9215 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(33), new FieldTableEntry(264,"Number of Received Packets >= 9216 bytes", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(34), new FieldTableEntry(272,"Total Number of Received Packets (including those with error)", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(35), new FieldTableEntry(280,"Number of Received Bytes for Good Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(36), new FieldTableEntry(288,"Number of Received Good Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(37), new FieldTableEntry(296,"Number of Received Unicast Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(38), new FieldTableEntry(304,"Number of Received Multicast Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(39), new FieldTableEntry(312,"Number of Received Broadcast Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(40), new FieldTableEntry(320,"Number of Received Packets with VLAN tag", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(41), new FieldTableEntry(328,"Number of Received Oversized Packets with Good CRC", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(42), new FieldTableEntry(336,"Number of Received Oversized Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(43), new FieldTableEntry(344,"Number of Received Packets Discarded by the MAC", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(44), new FieldTableEntry(352,"Number of Received Undersized Packets with Good CRC", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(45), new FieldTableEntry(360,"Number of Received Undersized Packets with Bad CRC", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(46), new FieldTableEntry(368,"Number of Received Packets with CRC Error", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(47), new FieldTableEntry(376,"Number of Received Packets with Length Error", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(48), new FieldTableEntry(384,"Number of Received Oversized Packets with Bad CRC", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(49), new FieldTableEntry(392,"Number of Received 802.3x Pause Control Packets", null, 1, 96));
		EthPortStatisticsTbl.put(new Integer(50), new FieldTableEntry(400,"Number of Received Per-Priority Pause Packets", null, 1, 96));

		// End marker; any new Ethernet field must use a key below 268435456 to be printed.
		EthPortStatisticsTbl.put(new Integer(268435456), new FieldTableEntry(268435456,null,null, 0,99));

		// Same 51-field, 408-byte layout as the Ethernet port table, used for the two NSL blocks.
		NSLPortStatisticsTbl.put(new Integer(0), new FieldTableEntry(0,"\nNumber of Transmitted Packets < 64 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(1), new FieldTableEntry(8,"Number of Transmitted Packets = 64 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(2), new FieldTableEntry(16,"Number of Transmitted Packets <= 127 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(3), new FieldTableEntry(24,"Number of Transmitted Packets <= 255 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(4), new FieldTableEntry(32,"Number of Transmitted Packets <= 511 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(5), new FieldTableEntry(40,"Number of Transmitted Packets <= 1023 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(6), new FieldTableEntry(48,"Number of Transmitted Packets <= 1518 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(7), new FieldTableEntry(56,"Number of Transmitted Packets <= 2047 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(8), new FieldTableEntry(64,"Number of Transmitted Packets <= 4095 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(9), new FieldTableEntry(72,"Number of Transmitted Packets <= 8191 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(10), new FieldTableEntry(80,"Number of Transmitted Packets <= 9215 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(11), new FieldTableEntry(88,"Number of Transmitted Packets >= 9216 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(12), new FieldTableEntry(96,"Total Number of Transmitted Packets (including those with error)", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(13), new FieldTableEntry(104,"Number of Transmitted Bytes for Good Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(14), new FieldTableEntry(112,"Number of Transmitted Good Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(15), new FieldTableEntry(120,"Number of Transmitted Unicast Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(16), new FieldTableEntry(128,"Number of Transmitted Multicast Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(17), new FieldTableEntry(136,"Number of Transmitted Broadcast Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(18), new FieldTableEntry(144,"Number of Transmitted Packets with VLAN tag", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(19), new FieldTableEntry(152,"Number of Transmitted 802.3x Pause Control Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(20), new FieldTableEntry(160,"Number of Transmitted Per-Priority Pause Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(21), new FieldTableEntry(168,"Number of Transmitted Packets with Error", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(22), new FieldTableEntry(176,"Number of Received Packets < 64 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(23), new FieldTableEntry(184,"Number of Received Packets = 64 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(24), new FieldTableEntry(192,"Number of Received Packets <= 127 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(25), new FieldTableEntry(200,"Number of Received Packets <= 255 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(26), new FieldTableEntry(208,"Number of Received Packets <= 511 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(27), new FieldTableEntry(216,"Number of Received Packets <= 1023 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(28), new FieldTableEntry(224,"Number of Received Packets <= 1518 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(29), new FieldTableEntry(232,"Number of Received Packets <= 2047 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(30), new FieldTableEntry(240,"Number of Received Packets <= 4095 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(31), new FieldTableEntry(248,"Number of Received Packets <= 8191 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(32), new FieldTableEntry(256,"Number of Received Packets <= 9215 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(33), new FieldTableEntry(264,"Number of Received Packets >= 9216 bytes", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(34), new FieldTableEntry(272,"Total Number of Received Packets (including those with error)", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(35), new FieldTableEntry(280,"Number of Received Bytes for Good Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(36), new FieldTableEntry(288,"Number of Received Good Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(37), new FieldTableEntry(296,"Number of Received Unicast Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(38), new FieldTableEntry(304,"Number of Received Multicast Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(39), new FieldTableEntry(312,"Number of Received Broadcast Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(40), new FieldTableEntry(320,"Number of Received Packets with VLAN tag", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(41), new FieldTableEntry(328,"Number of Received Oversized Packets with Good CRC", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(42), new FieldTableEntry(336,"Number of Received Oversized Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(43), new FieldTableEntry(344,"Number of Received Packets Discarded by the MAC", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(44), new FieldTableEntry(352,"Number of Received Undersized Packets with Good CRC", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(45), new FieldTableEntry(360,"Number of Received Undersized Packets with Bad CRC", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(46), new FieldTableEntry(368,"Number of Received Packets with CRC Error", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(47), new FieldTableEntry(376,"Number of Received Packets with Length Error", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(48), new FieldTableEntry(384,"Number of Received Oversized Packets with Bad CRC", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(49), new FieldTableEntry(392,"Number of Received 802.3x Pause Control Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(50), new FieldTableEntry(400,"Number of Received Per-Priority Pause Packets", null, 1, 96));
		NSLPortStatisticsTbl.put(new Integer(268435456), new FieldTableEntry(268435456,null,null, 0,99));

		// From here on, the widget tree is assembled and attached.
		setLayout(borderLayout1);

		TitledBorder settingsTitle =
			new TitledBorder(HBAConstants.getString("General_Information"));
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
		new CompoundBorder(settingsTitle, spaceBorder);
		// mainjPanel is a 1×1 grid, so its one child, m_InnerMainjPanel, fills it.
		mainjPanel.setLayout(mainGridLayout);
		m_InnerMainjPanel.setLayout(m_BorderLayoutInnerMainjPanel);

		SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);
		String location = SkinConstants.getString("adapter.app.image.location");
		System.out.println("Got Location:  " + location + ".");
		if (location == null || location.equalsIgnoreCase("")) {
			location    = "Center";
		}

		// The text area is read-only and is the single output surface: status messages, errors and
		// the decoded dump all replace or append to its text.
		m_TextArea.setText("");
		m_TextArea.setEditable(false);
		// Scroll bars appear only when the text overflows: 20 and 30 are Swing's as-needed
		// policies for the vertical and horizontal bars.
		m_StatsPane = new JScrollPane(m_TextArea, 20 /* VERTICAL */,
										30 /* HORIZONTAL */);
		// Copies the tree control's default size so that the extra height added next does not
		// change the shared constant.
		Dimension dim = new Dimension((int)HBATreeControl.DEFAULT_SIZE.getWidth(),
												(int)HBATreeControl.DEFAULT_SIZE.getHeight());
		// Preferred height is the default plus 50 px; the minimum stays at the unmodified default
		// size.
		dim.setSize(dim.getWidth(),dim.getHeight()+50);
		m_StatsPane.setMinimumSize(HBATreeControl.DEFAULT_SIZE);
		m_StatsPane.setPreferredSize(dim);
		m_RefreshjButton.setText("Refresh");
		// Clicks are routed through an adapter class to m_RefreshjButton_actionPerformed.
		m_RefreshjButton.addActionListener(new MenloPanicLog_m_RefreshjButton_actionAdapter(this));

		m_FCStatsjPanel.setLayout(m_FCPortStatsBorderLayout);
		m_FCStatsjPanel.add(m_StatsPane,BorderLayout.CENTER);

		// The Refresh button panel sits at the bottom of the inner panel; the selector goes NORTH
		// and the tabbed view CENTER below.
		m_InnerMainjPanel.add(m_ButonjPanel,BorderLayout.SOUTH);

		m_TextArea.setMargin(new Insets(5,5,5,5));

		mainjPanel.add(m_InnerMainjPanel);

		m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
													 m_Adapter.getSubSystemVendorID());

		add(mainjPanel, BorderLayout.CENTER);
		// The second flag needs the cast to FibreAdapter; any other Adapter subtype throws here,
		// and the constructor only prints that exception.
		m_HeaderPanel = new MenloInfoTopPanel((m_Adapter.isSCSIAdapter() ? true:false),
											  (((FibreAdapter)m_Adapter).isVirtualAdapter() ? true:false));
		add(m_HeaderPanel, BorderLayout.NORTH);

		m_ButonjPanel.add(m_RefreshjButton, null);

		// The label text comes from the shared resource key used by the NVRAM selector.
		m_selectjLabel.setText(HBAConstants.getString("fibre_nvram_select_nvram"));
		m_selectionjPanel.add(m_selectjLabel, null);
		m_selectjComboBox.removeAllItems();
		// Forwards both SELECTED and DESELECTED events; the handler's comparison with
		// m_PrevComboString stops repeat requests for the same item.
		m_selectjComboBox.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				m_selectjComboBox_itemStateChanged(e);
			}
		});

		m_selectionjPanel.add(m_selectjComboBox, null);
		m_InnerMainjPanel.add(m_selectionjPanel,BorderLayout.NORTH);

		m_InnerMainjPanel.add(m_FCPortStatsViewjTabbedPane,BorderLayout.CENTER);

		// The statistics text lives on a single tab.
		m_FCPortStatsViewjTabbedPane.add(m_FCStatsjPanel,HBAConstants.getString("Advanced"));
		// This is the first item in an empty combo box, so the default model selects it and fires
		// itemStateChanged. That posts the initial panic-log request during construction.
		m_selectjComboBox.addItem(new String("Panic Log"));

		// Fills the header from the host and adapter now that m_HeaderPanel exists.
		updateInformation();

		// Done last so the header panel already exists to supply the background colour.
		m_TextArea.setBackground(m_HeaderPanel.getBackground());
	}

	/**
	 * Copies the host name and the adapter's hardware type into the header panel. It relies on
	 * m_HeaderPanel having been created, so it must not run before jbInit reaches it.
	 */
	public void updateInformation() {
		boolean bSCSI = m_Adapter.isSCSIAdapter();

		m_HeaderPanel.setHostName(m_Host.getHostName());

		if (bSCSI)
			m_HeaderPanel.setAdapterName((m_Adapter).getHardwareType());
		else
			m_HeaderPanel.setAdapterName((m_Adapter).getHardwareType());
	}

	/**
	 * Posts a panic-log request when the selected combo text changes, compared case-insensitively.
	 * Re-selecting the same text sends nothing. The request is built with the same fields as in
	 * m_RefreshjButton_actionPerformed, so a change to one request needs the same change in the
	 * other.
	 */
	void m_selectjComboBox_itemStateChanged(ItemEvent e) {
		if (!((String)e.getItem()).equalsIgnoreCase(m_PrevComboString)) {
			// Recorded before posting, so the DESELECTED and SELECTED events of one change trigger
			// at most one request for the new text.
			m_PrevComboString = ((String)e.getItem());
			P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
			menloMgt.value = new REMOTE_MENLO_MGT();
			menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
			menloMgt.value.iParam = 4;
			menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
			menloMgt.value.MenloManageInfo.Operation = 3;
			menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
			menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
			// panic log info type
			menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 7;

			// Both controls stay disabled until response() re-enables them on the event thread,
			// which keeps a second request from being posted while one is outstanding.
			m_selectjComboBox.setEnabled(false);
			m_RefreshjButton.setEnabled(false);

			// Passing this as the callback means the reply is delivered to response(), where 3003
			// is the request code that method dispatches on.
			Com menloCom = new Com(this,
									3003,
									2,
									menloMgt.value);
			m_Host.getCOM().postRequest(menloCom);
			// The placeholder text is replaced when DisplayLogData runs or when response() reports
			// a bad status.
			m_TextArea.setText("");
			m_TextArea.setText("Acquiring " + (String)e.getItem() + "...");
			m_StatsPane.validate();
			validate();
		}
	}

	/**
	 * Decodes the dump in order. First come five 32-bit words (flag, type, EPC, cause, status),
	 * then 32 register words, ending at byte 148. Four header words follow (preset, entry count,
	 * entry size, head), so the log entries start at byte 164. After the log come the fixed
	 * statistics blocks. Every multi-byte value is little-endian, and iCurrent is the running read
	 * position.
	 */
	void DisplayLogData(byte[] Buf) {
		// Register names indexed by register number, so gp[i] prints as regName[i].
		String[] regName = {"zero", "at", "v0", "v1", "a0", "a1", "a2", "a3", "t0", "t1", "t2",
							"t3", "t4", "t5", "t6", "t7",
							"s0", "s1", "s2", "s3", "s4", "s5", "s6"	, "s7",
							"t8", "t9", "k0", "k1", "gp", "sp", "fp", "ra"};

		// Names indexed by the 5-bit exception code taken from the cause register; all 32 codes
		// have a slot, so any such code indexes safely.
		String[] causeTypes = {"Int", "Mod", "TLBL", "TLBS", "AdEL", "AdES", "IBE", "DBE",
								"Sys", "Bp", "RI", "CpU", "Ov", "Tr", "Res", "FPE",
								"IS1", "CEU", "C2E", "Res", "Res", "Res", "Res", "WATCH",
								"MCheck", "Res", "Res", "Res", "Res", "Res", "CacheErr", "Res"};

		int iCurrent = 0;
		// Little-endian assembly: Buf[0] is the low byte. Bytes 01 02 03 04 give 0x04030201.
		long iPanicFlag = ((((Buf[iCurrent+3] & 0xff) << 24) |
						((Buf[iCurrent+2] & 0xff) << 16) |
						((Buf[iCurrent+1] & 0xff) << 8) |
						(Buf[iCurrent] & 0xff)) );
		// The shifted int is sign-extended when widened to long. Masking restores the unsigned
		// value, so a top byte of 0xFF gives 0xFF000000 rather than a negative number.
		iPanicFlag &= 0xFFFFFFFFL;
		iCurrent += 4;
		long iType = ((((Buf[iCurrent+3] & 0xff) << 24) |
					((Buf[iCurrent+2] & 0xff) << 16) |
					((Buf[iCurrent+1] & 0xff) << 8) |
					(Buf[iCurrent] & 0xff)) );
		iType &= 0xFFFFFFFFL;
		iCurrent += 4;
		long iregsEPC = ((((Buf[iCurrent+3] & 0xff) << 24) |
						((Buf[iCurrent+2] & 0xff) << 16) |
						((Buf[iCurrent+1] & 0xff) << 8) |
						(Buf[iCurrent] & 0xff)) );
		iregsEPC &= 0xFFFFFFFFL;
		iCurrent += 4;
		long iregsCP0Cause = ((((Buf[iCurrent+3] & 0xff) << 24) |
							((Buf[iCurrent+2] & 0xff) << 16) |
							((Buf[iCurrent+1] & 0xff) << 8) |
							(Buf[iCurrent] & 0xff)) );
		iregsCP0Cause &= 0xFFFFFFFFL;
		iCurrent += 4;
		long iregsCP0Status = ((((Buf[iCurrent+3] & 0xff) << 24) |
							((Buf[iCurrent+2] & 0xff) << 16) |
							((Buf[iCurrent+1] & 0xff) << 8) |
							(Buf[iCurrent] & 0xff)) );
		iregsCP0Status &= 0xFFFFFFFFL;
		iCurrent += 4;
		Trace.warn("The Panic Flag is:  0x" + Long.toHexString(iPanicFlag) + ".");
		Trace.warn("The Panic Type is:  0x" + Long.toHexString(iType) + ".");
		Trace.warn("The Panic Regs CP0 EPC is:  0x" + Long.toHexString(iregsEPC) + ".");
		Trace.warn("The Panic Regs CP0 Cause is:  0x" + Long.toHexString(iregsCP0Cause) + ".");
		Trace.warn("The Panic Regs CP0 Status is:  0x" + Long.toHexString(iregsCP0Status) + ".");
		// Reads 32 consecutive words, one per register, advancing iCurrent by 4 each time, from
		// byte 20 to byte 148.
		long[] gp = new long[32];
		for (int i=0;i<32;i++) {
			gp[i] = ((((Buf[iCurrent+3] & 0xff) << 24) |
						((Buf[iCurrent+2] & 0xff) << 16) |
						((Buf[iCurrent+1] & 0xff) << 8) |
						(Buf[iCurrent] & 0xff)) );
			gp[i] &= 0xFFFFFFFFL;
			Trace.warn("The Panic General Purpose:  " + regName[i] + " is:  0x" +
						Long.toHexString(gp[i]) + ".");
			iCurrent += 4;
		}

		// These four header words stay as ints without the unsigned mask, so a word with its top
		// bit set comes out negative and fails the range checks below.
		int ilogPreset = ((((Buf[iCurrent+3] & 0xff) << 24) |
						((Buf[iCurrent+2] & 0xff) << 16) |
						((Buf[iCurrent+1] & 0xff) << 8) |
						(Buf[iCurrent] & 0xff)) );
		iCurrent += 4;
		int inumLogEntries = ((((Buf[iCurrent+3] & 0xff) << 24) |
							((Buf[iCurrent+2] & 0xff) << 16) |
							((Buf[iCurrent+1] & 0xff) << 8) |
							(Buf[iCurrent] & 0xff)) );
		iCurrent += 4;
		int ilogEntrySize = ((((Buf[iCurrent+3] & 0xff) << 24) |
			((Buf[iCurrent+2] & 0xff) << 16) |
			((Buf[iCurrent+1] & 0xff) << 8) |
			(Buf[iCurrent] & 0xff)) );
		iCurrent += 4;
		int ilogHead = ((((Buf[iCurrent+3] & 0xff) << 24) |
			((Buf[iCurrent+2] & 0xff) << 16) |
			((Buf[iCurrent+1] & 0xff) << 8) |
			(Buf[iCurrent] & 0xff)) );
		iCurrent += 4;

		Trace.warn("The Panic Log Preset is:  " + ilogPreset + ".");
		Trace.warn("The Panic Num Entries is:  " + inumLogEntries + ".");
		Trace.warn("The Panic Entry Size is:  " + ilogEntrySize + ".");
		Trace.warn("The Panic Head is:  " + ilogHead + ".");
		// Clears the placeholder and stamps the local time at which the dump was decoded.
		m_TextArea.setText("");
		m_TextArea.append(new Date().toString() + "\n");
		// The header is accepted only if the count, size and head are non-negative, the head is no
		// greater than the count, and count × size fits in the bytes after iCurrent. The product
		// is taken in long so that two large ints cannot overflow into a small value. For example,
		// 100 entries of 64 bytes need 6400 bytes after offset 164.
		boolean bValidLogHeader = (inumLogEntries >= 0) && (ilogEntrySize >= 0) &&
			(ilogHead >= 0) && (ilogHead <= inumLogEntries) &&
			((long)inumLogEntries * (long)ilogEntrySize <= (long)(Buf.length - iCurrent));
		// A zero entry count falls through to "No Panic Log Found" even when the other header
		// words are out of range.
		if ((inumLogEntries != 0) && !bValidLogHeader) {
			Trace.warn("The Panic Log header does not fit the returned data.");
			m_TextArea.append("Invalid Panic Log Header" + "\n");
		}
		else if (inumLogEntries != 0) {
			// From here the header, registers, log and statistics are printed in buffer order.
			m_TextArea.append("Panic Log Contents:" + "\n\n");
			m_TextArea.append("\n\tHeader:" + "\n\n");
			// Bit 0 of the type takes precedence over bit 1, so type 3 reports "Solicited Panic";
			// with neither bit set the type is unknown.
			String ExcString = null;
			if ((iType & 0x1) > 0)
				ExcString = "Solicited Panic";
			else if ((iType & 0x2) > 0) {
				ExcString = "CPU Exception";
				// Bits 2 to 6 of the cause register hold the exception code. For example, cause
				// 0x10 gives (0x10 & 0x7C) >> 2 = 4, which is "AdEL".
				long iCause = ((iregsCP0Cause & 0x7C) >> 2);
				ExcString = ExcString + " (" + causeTypes[(int)iCause] + ")";
			}
			else
				ExcString = "Unknown Exception";

			m_TextArea.append("Type is:  " + ExcString + "\n");
			m_TextArea.append("\n\tRegisters:" + "\n\n");

			// EPC, cause and status are printed in hex without zero padding, so 0x00000010 shows
			// as 0x10.
			m_TextArea.append("EPC:  " + "0x" + Long.toHexString(iregsEPC) + "\n");
			m_TextArea.append("Cause:  " + "0x" + Long.toHexString(iregsCP0Cause) + "\n");
			m_TextArea.append("Status:  " + "0x" + Long.toHexString(iregsCP0Status) + "." + "\n");

			for (int i=0;i<32;i++)
				m_TextArea.append(regName[i] + ":  " + "0x" + Long.toHexString(gp[i]) + "\n");

			// The entries are printed head first, so the oldest entry in the circular buffer comes
			// first. With 4 entries and head 2, the order is 2, 3, 0, 1.
			m_TextArea.append("\n\tLog:" + "\n\n");
			String tempStr;
			byte[] tempBuf2;
			// the log is circular: print from the head to the end, then wrap around
			for (int i=ilogHead;i<inumLogEntries;i++) {
				// A new array per entry, exactly ilogEntrySize long, so the String holds one
				// entry's bytes only.
				tempBuf2 = new byte[ilogEntrySize];
				// Entry i starts at iCurrent + i × size. The header check above guarantees that
				// the last entry ends inside Buf.
				System.arraycopy(Buf, (iCurrent + (i*ilogEntrySize)), tempBuf2, 0, ilogEntrySize);
				// Converted with the platform default charset; trim() strips leading and trailing
				// characters up to space, which includes NUL padding, so an all-zero slot becomes
				// empty and is skipped.
				tempStr = ((new String(tempBuf2)).trim());
				if (tempStr.length() > 0) {
					Trace.warn("Adding from Head panic log:  " + i + ":  " + tempStr + ".");
					m_TextArea.append(tempStr + "\n");
				}
			}

			// Second pass over the wrapped part, entries 0 to head − 1; when head is 0 this loop
			// does nothing.
			for (int i=0;i<ilogHead;i++) {
				tempBuf2 = new byte[ilogEntrySize];
				System.arraycopy(Buf, (iCurrent + (i*ilogEntrySize)), tempBuf2, 0, ilogEntrySize);
				tempStr = ((new String(tempBuf2)).trim());
				if (tempStr.length() > 0) {
					Trace.warn("Adding panic log:  " + i + ":  " + tempStr + ".");
					m_TextArea.append(tempStr + "\n");
				}
			}
			// Moves four bytes past the log start and then over all count × size log bytes to
			// reach the ASIC block.
			iCurrent += 4;
			iCurrent += (inumLogEntries * ilogEntrySize);

			m_TextArea.append("\n\tAsic Stats:" + "\n\n");
			// 1528 bytes is 191 counters of 8 bytes, matching the ASIC table.
			int iLength = 1528;
			byte[] asicStats = new byte[iLength];
			for (int i = 0; i < iLength; i++)
				asicStats[i] = Buf[iCurrent + i];

			// The length is passed as BufSize, so any table entry at or beyond offset 1528 ends
			// the walk.
			PrintASICStats(asicStats, iLength);

			iCurrent += iLength;

			// The LIF blocks are 64 bytes each (8 counters × 8 bytes); the same array is refilled
			// for every block.
			iLength = 64;
			byte[] lifStats = new byte[iLength];
			m_TextArea.append("\n\tEthernet LIF Port 0:" + "\n\n");
			for (int i = 0; i < iLength; i++)
				lifStats[i] = Buf[iCurrent + i];

			PrintEthLIFStats(lifStats, iLength);

			// The second Ethernet LIF block follows the first directly, so iCurrent moves on by 64
			// before the copy.
			m_TextArea.append("\n\tEthernet LIF Port 1:" + "\n\n");
			iCurrent += iLength;
			for (int i = 0; i < iLength; i++)
				lifStats[i] = Buf[iCurrent + i];

			PrintEthLIFStats(lifStats, iLength);
	
			iCurrent += iLength;
			
			// The two FC LIF blocks follow the two Ethernet ones.
			m_TextArea.append("\n\tFC LIF Port 0:" + "\n\n");
			for (int i = 0; i < iLength; i++)
				lifStats[i] = Buf[iCurrent + i];

			PrintFCLIFStats(lifStats, iLength);

			iCurrent += iLength;
			
			m_TextArea.append("\n\tFC LIF Port 1:" + "\n\n");
			for (int i = 0; i < iLength; i++)
				lifStats[i] = Buf[iCurrent + i];

			PrintFCLIFStats(lifStats, iLength);

			// Three further 64-byte blocks (192 bytes) are stepped over without printing before
			// the CPU LIF block.
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			
			// The CPU LIF block shares the eight-counter table layout.
			m_TextArea.append("\n\tCPU LIF:" + "\n\n");
			for (int i = 0; i < iLength; i++)
				lifStats[i] = Buf[iCurrent + i];

			PrintCPULIFStats(lifStats, iLength);

			// Twenty-six 64-byte blocks, 1664 bytes in all, are stepped over without printing
			// before the FC port statistics. The count of these additions sets where every later
			// block is read.
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;	
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;
			iCurrent += iLength;

			// FC port blocks are 192 bytes, 24 counters of 8 bytes, matching FCPortStatisticsTbl.
			iLength = 192;
			m_TextArea.append("\n\tFC Stats Port 0:" + "\n\n");
			// Allocated once and overwritten in full for port 1.
			byte[] fcStats = new byte[iLength];
			for (int i=0;i<iLength;i++) {
				fcStats[i] = Buf[iCurrent+i];
			}
			PrintFCPortStats(fcStats,iLength);
			iCurrent += iLength;

			m_TextArea.append("\n\tFC Stats Port 1:" + "\n\n");
			for (int i=0;i<iLength;i++) {
				fcStats[i] = Buf[iCurrent+i];
			}
			PrintFCPortStats(fcStats,iLength);
			iCurrent += iLength;

			// Ethernet and NSL port blocks are 408 bytes each, 51 counters of 8 bytes. The same
			// length serves all four blocks that follow.
			iLength = 408;
			m_TextArea.append("\n\tEthernet Stats Port 0:" + "\n\n");
			// ethStats and then nslStats are each refilled for their port 1 block.
			byte[] ethStats = new byte[iLength];
			for (int i=0;i<iLength;i++) {
				ethStats[i] = Buf[iCurrent+i];
			}

			PrintEthtStats(ethStats,iLength);
			iCurrent += iLength;

			m_TextArea.append("\n\tEthernet Stats Port 1:" + "\n\n");
			for (int i=0;i<iLength;i++) {
				ethStats[i] = Buf[iCurrent+i];
			}

			PrintEthtStats(ethStats,iLength);
			iCurrent += iLength;

			// The NSL blocks use the same 51-field layout as the Ethernet blocks but their own
			// table.
			m_TextArea.append("\n\tNSL Stats Port 0:" + "\n\n");
			byte[] nslStats = new byte[iLength];
			for (int i=0;i<iLength;i++) {
				nslStats[i] = Buf[iCurrent+i];
			}

			PrintNSLStats(nslStats,iLength);
			iCurrent += iLength;

			m_TextArea.append("\n\tNSL Stats Port 1:" + "\n\n");
			for (int i=0;i<iLength;i++) {
				nslStats[i] = Buf[iCurrent+i];
			}

			PrintNSLStats(nslStats,iLength);
		}
		else
			m_TextArea.append("No Panic Log Found" + "\n");

		// Scrolls the view back to the top after the many appends, whichever branch ran.
		m_TextArea.setCaretPosition(0);
	}

	/**
	 * Walks ASICStatisticsTbl in key order and renders each entry by its type code. 92 prints the
	 * bare label, 93 nothing, 94 bit flags, 95 a lookup value, 96, 97 and 98 an 8-, 4- or 2-byte
	 * decimal, 99 raw hex and 100 text. The walk ends when the next key is 268435456, or returns
	 * early without validate() once an entry's offset reaches BufSize.
	 */
	public void PrintASICStats(byte[] Buf, int BufSize)
	{
		Set set = ASICStatisticsTbl.keySet();
		Iterator iter = set.iterator();
		// The table must hold at least one entry besides the end key; iter.next() is called
		// without hasNext(), so an empty table throws NoSuchElementException.
		Integer entryOffsetInteger = (Integer)iter.next();
		FieldTableEntry entry = (FieldTableEntry)ASICStatisticsTbl.get(entryOffsetInteger);

		while(true)
		{
			// Checked before printing, so a field starting at or past the block length is never
			// read. An entry whose offset is inside the block but whose width runs past its end
			// would still read beyond it.
			if (entry.m_iOffset >= BufSize)
				return;

			switch(entry.m_iType)
			{
				case 92:
					m_TextArea.append(entry.m_DescrString + "\n");
					break;
				case 93:
					break;
				case 94:
					PrintBitTableData(entry, Buf);
					break;
				case 95:
					PrintByteTableData(entry, Buf,true);
					break;
				case 96:
					PrintByteData(entry, Buf, 8);
					break;
				case 97:
					PrintByteData(entry, Buf, 4);
					break;
				case 98:
					PrintByteData(entry, Buf, 2);
					break;
				case 99:
					PrintRawData(entry, Buf,true);
					break;
				case 100:
					PrintAsciiData(entry, Buf,true);
					break;
				default:
					m_TextArea.append("Incorrect Data Type" + "\n");
					break;
			}

			// The next entry is fetched before the end-key test, so the end marker itself is never
			// rendered.
			entryOffsetInteger = (Integer)iter.next();
			entry = (FieldTableEntry)ASICStatisticsTbl.get(entryOffsetInteger);
			// end-of-table marker
			Integer temp = new Integer(268435456);
			if (entryOffsetInteger.equals(temp))
				break;
		}
		// This path runs only after the end key is reached. The early return above skips both
		// validate() and the caret reset.
		validate();
		m_TextArea.setCaretPosition(0);
	}

	/**
	 * Same type-code dispatch over EthLIFStatisticsTbl. With 64-byte blocks, all eight fields at
	 * offsets 0 to 56 print before the end key stops the loop. Unlike the ASIC and port printers,
	 * it leaves the caret where it is.
	 */
	public void PrintEthLIFStats(byte[] Buf, int BufSize)
	{
		Set set = EthLIFStatisticsTbl.keySet();
		Iterator iter = set.iterator();
		Integer entryOffsetInteger = (Integer)iter.next();
		FieldTableEntry entry = (FieldTableEntry)EthLIFStatisticsTbl.get(entryOffsetInteger);

		while(true)
		{
			// All eight Ethernet LIF offsets are below 64, so with the 64-byte blocks passed in,
			// the loop ends on the end key rather than here.
			if (entry.m_iOffset >= BufSize)
				return;

			switch(entry.m_iType)
			{
				case 92:
					m_TextArea.append(entry.m_DescrString + "\n");
					break;
				case 93:
					break;
				case 94:
					PrintBitTableData(entry, Buf);
					break;
				case 95:
					PrintByteTableData(entry, Buf,true);
					break;
				case 96:
					PrintByteData(entry, Buf, 8);
					break;
				case 97:
					PrintByteData(entry, Buf, 4);
					break;
				case 98:
					PrintByteData(entry, Buf, 2);
					break;
				case 99:
					PrintRawData(entry, Buf,true);
					break;
				case 100:
					PrintAsciiData(entry, Buf,true);
					break;
				default:
					m_TextArea.append("Incorrect Data Type" + "\n");
					break;
			}

			// For index 7 the next key is 268435456, so the loop breaks after printing eight
			// fields.
			entryOffsetInteger = (Integer)iter.next();
			entry = (FieldTableEntry)EthLIFStatisticsTbl.get(entryOffsetInteger);
			Integer temp = new Integer(268435456);
			if (entryOffsetInteger.equals(temp))
				break;
		}
		validate();
	}

	/**
	 * Renders one FC LIF block from FCLIFStatisticsTbl with the same switch as the other printers.
	 * It is called twice, once per port, with the same 64-byte array refilled in between.
	 */
	public void PrintFCLIFStats(byte[] Buf, int BufSize)
	{
		Set set = FCLIFStatisticsTbl.keySet();
		Iterator iter = set.iterator();
		Integer entryOffsetInteger = (Integer)iter.next();
		FieldTableEntry entry = (FieldTableEntry)FCLIFStatisticsTbl.get(entryOffsetInteger);

		while(true)
		{
			// A BufSize smaller than 64 cuts the listing short at the first field whose offset
			// reaches it.
			if (entry.m_iOffset >= BufSize)
				return;

			switch(entry.m_iType)
			{
				case 92:
					m_TextArea.append(entry.m_DescrString + "\n");
					break;
				case 93:
					break;
				case 94:
					PrintBitTableData(entry, Buf);
					break;
				case 95:
					PrintByteTableData(entry, Buf,true);
					break;
				case 96:
					PrintByteData(entry, Buf, 8);
					break;
				case 97:
					PrintByteData(entry, Buf, 4);
					break;
				case 98:
					PrintByteData(entry, Buf, 2);
					break;
				case 99:
					PrintRawData(entry, Buf,true);
					break;
				case 100:
					PrintAsciiData(entry, Buf,true);
					break;
				default:
					m_TextArea.append("Incorrect Data Type" + "\n");
					break;
			}

			entryOffsetInteger = (Integer)iter.next();
			entry = (FieldTableEntry)FCLIFStatisticsTbl.get(entryOffsetInteger);
			Integer temp = new Integer(268435456);
			if (entryOffsetInteger.equals(temp))
				break;
		}
		validate();
	}

	/**
	 * Renders the CPU LIF block from CPULIFStatisticsTbl and then moves the caret to the start, as
	 * the ASIC and port printers do.
	 */
	public void PrintCPULIFStats(byte[] Buf, int BufSize)
	{
		Set set = CPULIFStatisticsTbl.keySet();
		Iterator iter = set.iterator();
		Integer entryOffsetInteger = (Integer)iter.next();
		FieldTableEntry entry = (FieldTableEntry)CPULIFStatisticsTbl.get(entryOffsetInteger);

		while(true)
		{
			if (entry.m_iOffset >= BufSize)
				return;

			switch(entry.m_iType)
			{
				case 92:
					m_TextArea.append(entry.m_DescrString + "\n");
					break;
				case 93:
					break;
				case 94:
					PrintBitTableData(entry, Buf);
					break;
				case 95:
					PrintByteTableData(entry, Buf,true);
					break;
				case 96:
					PrintByteData(entry, Buf, 8);
					break;
				case 97:
					PrintByteData(entry, Buf, 4);
					break;
				case 98:
					PrintByteData(entry, Buf, 2);
					break;
				case 99:
					PrintRawData(entry, Buf,true);
					break;
				case 100:
					PrintAsciiData(entry, Buf,true);
					break;
				default:
					m_TextArea.append("Incorrect Data Type" + "\n");
					break;
			}

			entryOffsetInteger = (Integer)iter.next();
			entry = (FieldTableEntry)CPULIFStatisticsTbl.get(entryOffsetInteger);
			Integer temp = new Integer(268435456);
			if (entryOffsetInteger.equals(temp))
				break;
		}
		// Runs only if the end key was reached, like the other printers' final validate.
		validate();
		m_TextArea.setCaretPosition(0);
	}

	/**
	 * Renders one 192-byte FC port block. The 24 fields at offsets 0 to 184 print in index order,
	 * and the four group headings come from labels that start with a newline.
	 */
	public void PrintFCPortStats(byte[] Buf, int BufSize)
	{
		Set set = FCPortStatisticsTbl.keySet();
		Iterator iter = set.iterator();
		Integer entryOffsetInteger = (Integer)iter.next();
		FieldTableEntry entry = (FieldTableEntry)FCPortStatisticsTbl.get(entryOffsetInteger);

		while(true)
		{
			if (entry.m_iOffset >= BufSize)
				return;

			switch(entry.m_iType)
			{
				case 92:
					m_TextArea.append(entry.m_DescrString + "\n");
					break;
				case 93:
					break;
				case 94:
					PrintBitTableData(entry, Buf);
					break;
				case 95:
					PrintByteTableData(entry, Buf,true);
					break;
				case 96:
					PrintByteData(entry, Buf, 8);
					break;
				case 97:
					PrintByteData(entry, Buf, 4);
					break;
				case 98:
					PrintByteData(entry, Buf, 2);
					break;
				case 99:
					PrintRawData(entry, Buf,true);
					break;
				case 100:
					PrintAsciiData(entry, Buf,true);
					break;
				default:
					m_TextArea.append("Incorrect Data Type" + "\n");
					break;
			}

			entryOffsetInteger = (Integer)iter.next();
			entry = (FieldTableEntry)FCPortStatisticsTbl.get(entryOffsetInteger);
			Integer temp = new Integer(268435456);
			if (entryOffsetInteger.equals(temp))
				break;
		}

		// Revalidates the layout and scrolls to the top once all fields are appended.
		validate();
		m_TextArea.setCaretPosition(0);
	}

	/**
	 * Renders a 408-byte Ethernet port block from EthPortStatisticsTbl: the transmit counters at
	 * indexes 0 to 21, then the receive counters at 22 to 50.
	 */
	public void PrintEthtStats(byte[] Buf, int BufSize)
	{
		Set set = EthPortStatisticsTbl.keySet();
		Iterator iter = set.iterator();
		Integer entryOffsetInteger = (Integer)iter.next();
		FieldTableEntry entry = (FieldTableEntry)EthPortStatisticsTbl.get(entryOffsetInteger);

		while(true)
		{
			if (entry.m_iOffset >= BufSize)
				return;

			switch(entry.m_iType)
			{
				case 92:
					m_TextArea.append(entry.m_DescrString + "\n");
					break;
				case 93:
					break;
				case 94:
					PrintBitTableData(entry, Buf);
					break;
				case 95:
					PrintByteTableData(entry, Buf,true);
					break;
				case 96:
					PrintByteData(entry, Buf, 8);
					break;
				case 97:
					PrintByteData(entry, Buf, 4);
					break;
				case 98:
					PrintByteData(entry, Buf, 2);
					break;
				case 99:
					PrintRawData(entry, Buf,true);
					break;
				case 100:
					PrintAsciiData(entry, Buf,true);
					break;
				default:
					m_TextArea.append("Incorrect Data Type" + "\n");
					break;
			}

			entryOffsetInteger = (Integer)iter.next();
			entry = (FieldTableEntry)EthPortStatisticsTbl.get(entryOffsetInteger);
			Integer temp = new Integer(268435456);
			if (entryOffsetInteger.equals(temp))
				break;
		}

		validate();
		m_TextArea.setCaretPosition(0);
	}

	/**
	 * Renders one NSL port block; the table layout matches the Ethernet one, so any change to the
	 * field list needs doing in both tables.
	 */
	public void PrintNSLStats(byte[] Buf, int BufSize)
	{
		Set set = NSLPortStatisticsTbl.keySet();
		Iterator iter = set.iterator();
		Integer entryOffsetInteger = (Integer)iter.next();
		FieldTableEntry entry = (FieldTableEntry)NSLPortStatisticsTbl.get(entryOffsetInteger);

		while(true)
		{
			if (entry.m_iOffset >= BufSize)
				return;

			switch(entry.m_iType)
			{
				case 92:
					m_TextArea.append(entry.m_DescrString + "\n");
					break;
				case 93:
					break;
				case 94:
					PrintBitTableData(entry, Buf);
					break;
				case 95:
					PrintByteTableData(entry, Buf,true);
					break;
				case 96:
					PrintByteData(entry, Buf, 8);
					break;
				case 97:
					PrintByteData(entry, Buf, 4);
					break;
				case 98:
					PrintByteData(entry, Buf, 2);
					break;
				case 99:
					PrintRawData(entry, Buf,true);
					break;
				case 100:
					PrintAsciiData(entry, Buf,true);
					break;
				default:
					m_TextArea.append("Incorrect Data Type" + "\n");
					break;
			}

			entryOffsetInteger = (Integer)iter.next();
			entry = (FieldTableEntry)NSLPortStatisticsTbl.get(entryOffsetInteger);
			Integer temp = new Integer(268435456);
			if (entryOffsetInteger.equals(temp))
				break;
		}

		validate();
		m_TextArea.setCaretPosition(0);
	}

	/**
	 * Prints m_iLength bytes from m_iOffset as zero-padded hex pairs and also accumulates them
	 * into one hex string. Bytes 0x0a 0xff give "0aff". When bAppend is false, nothing is printed
	 * and that string is parsed instead: "0aff" gives 2815. A null entry returns 0 without
	 * printing.
	 */
	public Long PrintRawData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend) {
		Long longValue = new Long(0);

		if (IndxTbl == null)
			return longValue;

		if (bAppend)
			m_TextArea.append(IndxTbl.m_DescrString + ": ");

		String longValueString = "";

		// Byte order is kept as stored, so the first byte becomes the most significant digits of
		// the parsed value, unlike PrintByteData.
		for (int Cnt = IndxTbl.m_iOffset; Cnt < (IndxTbl.m_iOffset+IndxTbl.m_iLength); Cnt++) {
			if (bAppend)
				m_TextArea.append("0x");
			
			// Values below 0x10 give a single hex digit, so a "0" is prefixed to keep two digits
			// per byte.
			if (Integer.toHexString(Buf[Cnt] & 0xff).length() == 2) {
				longValueString =
					(longValueString + Long.toHexString(Buf[Cnt] & 0xff));
				if (bAppend)
					m_TextArea.append(Long.toHexString(Buf[Cnt] & 0xff) + " ");
			}
			else {
				longValueString =
					(longValueString + "0" + Long.toHexString(Buf[Cnt] & 0xff));
					if (bAppend)
						m_TextArea.append("0" + Long.toHexString(Buf[Cnt] & 0xff) + " ");
			}
				
			// After every 8th byte a newline and a 23-space indent start a continuation line,
			// except after the last byte. With 10 bytes, bytes 0 to 7 share the first line and
			// bytes 8 and 9 the second.
			if (((Cnt - IndxTbl.m_iOffset +1) % 8) == 0) {
				if (Cnt != (IndxTbl.m_iOffset+IndxTbl.m_iLength-1)) {
					if (bAppend)
						m_TextArea.append("\n" + "                       ");
				}
			}
		} // for - until all bytes are read

		// A zero-length field (empty string), more than 16 hex digits, or a leading byte of 0x80
		// or more makes parseLong throw; the catch logs it and returns 0.
		if (!bAppend)
			try {
				longValue = new Long(Long.parseLong(longValueString, 16));
			}
			catch (Exception ex) {
				Trace.warn("Unable to parse hex integer:  " + longValueString + ", exception:  " + ex.toString() + ".");
			}

		if (bAppend)
			m_TextArea.append("\n");
		return longValue;
	}

	/**
	 * Returns the field's bytes as trimmed text, converted with the default charset, optionally
	 * printing "label: text". A null entry returns "".
	 */
	public String PrintAsciiData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend) {
		String FieldString = "";
		// The copy target is fixed at 32 bytes, so m_iLength must be at most 32 or arraycopy
		// throws. Shorter fields leave zero bytes after the copy, and trim() removes them.
		byte[] FieldStr = new byte[32];

		if (IndxTbl == null)
			return FieldString;
						
		if (bAppend) {
			m_TextArea.append(IndxTbl.m_DescrString + ": ");
		}
		System.arraycopy(Buf, IndxTbl.m_iOffset, FieldStr, 0, IndxTbl.m_iLength);
		FieldString = ((new String(FieldStr)).trim());
		if (bAppend)
			m_TextArea.append(FieldString + "\n");
		return FieldString;
	}

	/**
	 * Returns the lookup text for the field's first byte without printing. Keys are scanned in
	 * ascending order, and any key sharing a set bit with byte & mask replaces the result. Byte
	 * 0x06 with mask 0xFF and keys 2 and 4 yields the text for 4. No match, or a null table, gives
	 * "".
	 */
	public String PrintByteTableDataCode(FieldTableEntry IndxTbl, byte[] Buf, TreeMap DataTable) {
		String valueString = "";

		if (IndxTbl == null)
			return valueString;

		if (DataTable != null) {
			Set valueSet = DataTable.keySet();
			Iterator iter = valueSet.iterator();
			Integer valueInteger;

			while (true) {
				if (!iter.hasNext())
					break;

				// Keys at or after the 268435456 end key are never examined.
				valueInteger = (Integer) iter.next();
				if (valueInteger.equals(new Integer(268435456)))
					break;

				// the last matching entry wins
				if ((Buf[IndxTbl.m_iOffset] & IndxTbl.m_iMask & valueInteger.intValue()) > 0) {
					valueString = (String)DataTable.get(valueInteger);
				}
			}
		}

		return (valueString);
	}

	/**
	 * Maps the field's first byte, after masking, to text from the TreeMap held in m_LookupObject.
	 * Returns all matches joined by ", " and optionally prints them. A newline is appended only
	 * when the end key is reached, so a table without one leaves the line open.
	 */
	public String PrintByteTableData(FieldTableEntry IndxTbl,byte[] Buf, boolean bAppend)
	{
		String valueString = "";
		boolean bSpecialCase = false;
		if (IndxTbl == null)
			return valueString;

		// Only one byte is compared, so lookup fields are limited to 8 bits.
		byte cmpByte = Buf[IndxTbl.m_iOffset];
		TreeMap DataTable = (TreeMap)IndxTbl.m_LookupObject;

		if (bAppend)
			m_TextArea.append(IndxTbl.m_DescrString + ": ");

		// For this label only, the low two bits of the byte before the field are ORed into the
		// compare byte; the field must therefore not start at offset 0.
		if (IndxTbl.m_DescrString.equalsIgnoreCase("FC Transmitter Tech")) {
			bSpecialCase = true;
			cmpByte |= (Buf[IndxTbl.m_iOffset-1] & 0x3);
		}

		if (DataTable != null)
		{
			Set valueSet = DataTable.keySet();
			Iterator iter = valueSet.iterator();
			Integer valueInteger;
			boolean bFirstPrint = true;

			while(true)
			{
				if (!iter.hasNext())
					break;

				valueInteger = (Integer)iter.next();
				if (valueInteger.equals(new Integer(268435456))) {
					if (bAppend)
						m_TextArea.append("\n");
					break;
				}

				// Decode mode 1 treats keys as bit flags. With mask 0x0F and byte 0x05, keys 1, 2
				// and 4 match 1 and 4, giving "text1, text4".
				if (IndxTbl.m_iDecode == 1) {
					if ((cmpByte & IndxTbl.m_iMask & valueInteger.intValue()) > 0) {
						if (bFirstPrint) {
							bFirstPrint = false;
							valueString = valueString + (String)DataTable.get(valueInteger);
							if (bAppend)
								m_TextArea.append((String)DataTable.get(valueInteger));
						}
						else {
							valueString = valueString + ", " + (String)DataTable.get(valueInteger);
							if (bAppend)
								m_TextArea.append(", " + (String)DataTable.get(valueInteger));
						}
					}
				}
				else {
					// Any other decode mode needs the masked byte to equal the key exactly. Byte
					// 0x35 with mask 0x0F matches only key 5.
					if ((cmpByte & IndxTbl.m_iMask) == valueInteger.intValue()) {
						if (bFirstPrint) {
							bFirstPrint = false;
							valueString = valueString + (String)DataTable.get(valueInteger);
							if (bAppend)
								m_TextArea.append((String)DataTable.get(valueInteger));
						}
						else {
							valueString = valueString + ", " + (String)DataTable.get(valueInteger);
							if (bAppend)
								m_TextArea.append(", " + (String)DataTable.get(valueInteger));
						}
					}
				}
			}
		}

		return(valueString);
	}

	/**
	 * Prints the label and then the little-endian value of DataSize bytes at m_iOffset, in
	 * decimal. Bytes 10 00 00 00 00 00 00 00 give 16. An 8-byte value whose top byte is 0x80 or
	 * more exceeds Long's range, so parseLong throws NumberFormatException to the caller.
	 */
	public void PrintByteData(FieldTableEntry IndxTbl,byte[] Buf, int DataSize)
	{
		m_TextArea.append(IndxTbl.m_DescrString + ": ");
		String tempStr = new String();

		// little-endian value: build the hex string from the most significant byte down
		for (int Cnt = (DataSize-1); Cnt >= 0; Cnt--) {
			// Each byte contributes exactly two hex digits, so the string always has 2 × DataSize
			// digits before parsing.
			if (Integer.toHexString(Buf[IndxTbl.m_iOffset + Cnt] & 0xff).length() == 2)
				tempStr = tempStr +
							Integer.toHexString(Buf[IndxTbl.m_iOffset + Cnt] & 0xff);
			else
				tempStr = tempStr + "0" +
								Integer.toHexString(Buf[IndxTbl.m_iOffset + Cnt] & 0xff);
		}

		long templong;
		templong = Long.parseLong(tempStr,16);
		Long tempLong = new Long(templong);
		m_TextArea.append(tempLong.toString());
		m_TextArea.append("\n");
	}

	/**
	 * Prints the label and then one line per lookup key, showing whether that bit of the field's
	 * first byte is set, as 0x1 or 0x0. The next key is fetched only after the current one prints,
	 * and the loop stops when none remains, so the table's final key is never printed. With the
	 * 268435456 end key last, every real key is shown.
	 */
	public void PrintBitTableData(FieldTableEntry IndxTbl, byte[] Buf)
	{
		if (IndxTbl == null)
			return;
		
		TreeMap DataTable = (TreeMap)IndxTbl.m_LookupObject;

		m_TextArea.append(IndxTbl.m_DescrString + "\n");
		if (DataTable != null)
		{
			Set valueSet = DataTable.keySet();
			Iterator iter = valueSet.iterator();
			// The first key is read without hasNext(), so a non-null but empty table throws
			// NoSuchElementException here.
			Integer valueInteger = (Integer)iter.next();
			while(true)
			{
				if (!iter.hasNext())
					break;

				if (valueInteger.equals(new Integer(268435456)))
					break;

				m_TextArea.append("                      ");
				m_TextArea.append("-" + (String)DataTable.get(valueInteger) + ": 0x");
				// The key is used directly as a bit mask, with no m_iMask applied, unlike
				// PrintByteTableData.
				if ((Buf[IndxTbl.m_iOffset] & valueInteger.intValue()) != 0)
					m_TextArea.append("1");
				else
					m_TextArea.append("0");
				valueInteger = (Integer)iter.next();
				m_TextArea.append("\n");
			}
		}
	}


	/**
	 * Called with the finished Com request. A failed request or a missing output object is only
	 * logged. Otherwise request 3003 has its embedded status checked, and the dump is decoded on
	 * the event thread. Every path finally queues a task that clears m_RequestPending and
	 * re-enables the controls.
	 */
	public void response(Com com)
	{
		if((com.getErrorCode() != 0) || (com.getOutputObject() == null))
		{
			if((com.getErrorCode()) != 0)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + (com.getErrorCode()) + ".");
			}
			if((com.getOutputObject()) == null)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
		}
		else
		{
			switch(com.getRequest())
			{
				case 3003 :
					// Locals captured by the Runnables below must be final, so the reply, buffer,
					// Com and status are held in final variables.
					final P_REMOTE_MENLO_MGT menloReply = (P_REMOTE_MENLO_MGT)com.getOutputObject();
					// Fixed 32768-byte buffer; the copy below reads that many bytes from
					// DataBytes, so the reply array must be at least that long.
					final byte[] dataBytes = new byte[32768];
					final Com responseCom = com;
					final Status status = new Status();

					// The reply carries its own status in iReserved, separate from the Com error
					// code checked above. A good transport result can still report a device
					// failure here.
					status.iStatus = menloReply.value.iReserved;
					if (!(ComUtil.isGoodStatus(status)))
					{
						// The failure message is queued on the event thread because Swing
						// components are touched; the break skips decoding but still reaches the
						// re-enable task.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								Trace.warn("Com request " + responseCom.getRequest() +
									" Failed with error code:  " + (status.iStatus) + ".");
								m_TextArea.setText("Unable to acquire Panic Log, status:  " + (status.iStatus) + ".");
							}
						});
						break;
					}

					// Only replies of info type 7 are decoded; other types end with the text area
					// still showing the placeholder.
					if (menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType == 7)
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								// The copy and DisplayLogData both run inside the queued task, on
								// the event thread.
								for (int i=0;i<32768;i++)
									dataBytes[i] = (byte)(menloReply.value.MenloManageInfo.DataBytes[i] & 0xFF);
								DisplayLogData(dataBytes);
							}
						});
					}
					break;

				default:
					Trace.warn("Unhandled Com Response!");
					break;
			}
		}

		// invokeLater runs tasks in the order they were queued, so re-enabling the controls
		// happens after DisplayLogData or the failure message has run.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		m_RequestPending = false;
		m_RefreshjButton.setEnabled(true);
		m_selectjComboBox.setEnabled(true);
		m_RefreshjButton.setEnabled(true);
			}
		});
	}

	/**
	 * Posts the same request as the combo handler, unless m_RequestPending is still set. The flag
	 * only blocks clicks before the first reply; later the disabled button keeps a second click
	 * from arriving while a request is outstanding.
	 */
	void m_RefreshjButton_actionPerformed(ActionEvent e) {
		// don't allow a request if we're busy
		if (!m_RequestPending) {
			// Same request fields as in m_selectjComboBox_itemStateChanged; keep the two builders
			// identical.
			P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
			menloMgt.value = new REMOTE_MENLO_MGT();
			menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
			menloMgt.value.iParam = 4;
			menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
			menloMgt.value.MenloManageInfo.Operation = 3;
			menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
			menloMgt.value.MenloManageInfo.Parameters.info_param =
				new REMOTE_MENLO_INFO();
			// panic log info type
			menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 7;

			// Disabled here and re-enabled by the final task in response().
			m_selectjComboBox.setEnabled(false);
			m_RefreshjButton.setEnabled(false);
			// The current combo text is used only for the "Acquiring ..." message; the request
			// itself does not depend on it.
			String selectedItemStr =
				(String)m_selectjComboBox.getSelectedItem();
			Com menloCom =
				new Com(this,
						3003,
						2,
						menloMgt.value);
			m_Host.getCOM().postRequest(menloCom);
			m_TextArea.setText("");
			m_TextArea.setText("Acquiring " + selectedItemStr + "...");
			validate();
		}
	}
}
