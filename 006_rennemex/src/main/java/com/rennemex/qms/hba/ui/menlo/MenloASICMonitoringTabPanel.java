/*
 * Shows a tab of ASIC error and pause counters for one adapter by posting an asynchronous Com
 * request 3003 to the host and decoding the returned byte buffer into lines of text. jbInit fills
 * ASICStatisticsTbl with one descriptor per counter, posts the first request and lays out the
 * panel; response() receives the reply, checks its status and passes the copied bytes to
 * PrintASICStats on the Swing event thread. PrintASICStats walks the descriptors in key order and
 * hands each to a Print* helper chosen by its type code. The Refresh button and the selection
 * combo post the same request again, disabling both controls until response() re-enables them.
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
 * Implements ComResponse so the Com layer can hand back finished requests through response(),
 * which does all widget work through SwingUtilities.invokeLater so that it runs on the event
 * thread whichever thread delivers the reply.
 */
public class MenloASICMonitoringTabPanel extends JPanel implements ComResponse
{
	private BorderLayout m_FormatLayout = new BorderLayout(10,0);
	private BorderLayout m_UpLayout = new BorderLayout(0,15);
	/**
	 * Supplies the adapter number put into every request and the type and name shown in the
	 * header; jbInit casts it to FibreAdapter.
	 */
	private Adapter m_Adapter;
	/**
	 * Supplies the COM object that queues the requests and the host name shown in the header.
	 */
	private Host m_Host;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel mainjPanel = new JPanel();
	GridLayout mainGridLayout = new GridLayout(1, 1);
	JPanel m_InnerMainjPanel = new JPanel();
	BorderLayout m_BorderLayoutInnerMainjPanel = new BorderLayout();
	/**
	 * Created in jbInit after the first request is posted; updateInformation() and the text area's
	 * background both read it, so they must run after it exists.
	 */
	MenloInfoTopPanel m_HeaderPanel  = null;
	JPanel m_selectionjPanel = new JPanel();
	JLabel m_selectjLabel = new JLabel();
	JComboBox m_selectjComboBox = new JComboBox();
	boolean m_bCreate = true;
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	private JPanel m_ButonjPanel = new JPanel();
	private JButton m_RefreshjButton = new JButton();
	/**
	 * Starts true because jbInit posts a request at once, so Refresh clicks are ignored until the
	 * first response() clears it; nothing here sets it back to true, so after that it is the
	 * disabled button that keeps a second click from posting while a request is outstanding.
	 */
	boolean m_RequestPending = true;
	private BorderLayout m_EthtStatsBorderLayout = new BorderLayout();
	private JTabbedPane m_EthtStatsViewjTabbedPane = new JTabbedPane();
	private JScrollPane m_StatsPane;
	private JPanel m_FCStatsjPanel = new JPanel();
	/**
	 * All decoded output lands here; every Print* helper appends to it, so PrintASICStats clears
	 * it before writing.
	 */
	private JTextArea m_TextArea = new JTextArea();
	TreeMap ExtIdentifierTbl = new TreeMap();
	TreeMap ConnectorTbl = new TreeMap();
	TreeMap EncodingTbl = new TreeMap();
	/**
	 * PrintASICStats walks this table's keySet() and stops at key 0x10000000, so that marker must
	 * come after every real entry in iteration order.
	 */
	FieldTable ASICStatisticsTbl = new FieldTable();

	/**
	 * Holds the last selection the combo acted on; it starts equal to the only item jbInit adds,
	 * so that item being selected posts no extra request.
	 */
	private String m_PrevComboString = new String("ASIC Statistics");

	/**
	 * Delegates all setup to jbInit; any exception there, such as a ClassCastException when the
	 * adapter is not a FibreAdapter, is printed and swallowed, and the partly built panel is still
	 * returned.
	 */
	public MenloASICMonitoringTabPanel(Host host, Adapter adapter)
	  {
			Trace.traceAt(Trace.LEVEL_MEM, "in MenloASICMonitoringTabPanel");
			m_Host = host;
			m_Adapter = adapter;
			try
			  {
				jbInit();
			  }
			catch (Exception e)
			  {
				e.printStackTrace();
			  }

			Trace.traceAt(Trace.LEVEL_MEM, "out MenloASICMonitoringTabPanel created");
	  }

	/**
	 * Same as the two-argument form, except that bCreate is recorded before jbInit runs.
	 */
	public MenloASICMonitoringTabPanel(Host host, Adapter adapter, boolean bCreate)
	  {
			Trace.traceAt(Trace.LEVEL_MEM, "in MenloASICMonitoringTabPanel");
			m_Host = host;
			m_Adapter = adapter;
			m_bCreate = bCreate;
			try
			  {
				jbInit();
			  }
			catch (Exception e)
			  {
				e.printStackTrace();
			  }

			Trace.traceAt(Trace.LEVEL_MEM, "out MenloASICMonitoringTabPanel created");
	  }

	/**
	 * Releases the references held by the panel.
	 */
	protected void finalize()throws Throwable
	  {
		Trace.traceAt(Trace.LEVEL_MEM, "in MenloASICMonitoringTabPanel.finalize()");

		m_FormatLayout = null;
		m_UpLayout = null;
		m_Adapter = null;
		m_Host = null;
		borderLayout1 = null;
		mainjPanel = null;
		m_InnerMainjPanel = null;
		m_BorderLayoutInnerMainjPanel = null;

		ASICStatisticsTbl = null;
        ExtIdentifierTbl = null;
        ConnectorTbl = null;
		EncodingTbl = null;
		m_StatsPane = null;
		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "out MenloASICMonitoringTabPanel.finalize()");
	  }

	/**
	 * Order matters here: the descriptor table is filled before the first request is posted,
	 * because response() may call PrintASICStats as soon as a reply arrives, and m_HeaderPanel is
	 * created before updateInformation() and the final setBackground call read it.
	 */
	private void jbInit() throws Exception
	  {
		m_RefreshjButton.setEnabled(true);

			// Setup the data table stuff for the ASIC statistics
		ASICStatisticsTbl.put(new Integer(0x00), new FieldTableEntry(0x00, "CPU TX 0, Correctable Error", null, 0x01, 96));
		// Each key times 8 gives the entry's first argument (key 0x0A pairs with 0x50, key 0xBE
		// with 0x5F0), so the 191 counters sit back to back 8 bytes apart; every entry passes 96
		// as its last argument, the type PrintASICStats decodes as an 8-byte little-endian count.
		ASICStatisticsTbl.put(new Integer(0x01), new FieldTableEntry(0x08, "CPU TX 0, Drop ACL", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x02), new FieldTableEntry(0x10, "CPU TX 0, Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x03), new FieldTableEntry(0x18, "CPU TX 0, Drop Runt", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x04), new FieldTableEntry(0x20, "CPU TX 0, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x05), new FieldTableEntry(0x28, "CPU TX 0, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x06), new FieldTableEntry(0x30, "CPU TX 0, Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x07), new FieldTableEntry(0x38, "CPU TX 0, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x08), new FieldTableEntry(0x40, "CPU TX 1, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x09), new FieldTableEntry(0x48, "CPU TX 1, Drop ACL", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x0A), new FieldTableEntry(0x50, "CPU TX 1, Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x0B), new FieldTableEntry(0x58, "CPU TX 1, Drop Runt", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x0C), new FieldTableEntry(0x60, "CPU TX 1, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x0D), new FieldTableEntry(0x68, "CPU TX 1, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x0E), new FieldTableEntry(0x70, "CPU TX 1, Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x0F), new FieldTableEntry(0x78, "CPU TX 1, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x10), new FieldTableEntry(0x80, "Eth 0, Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x11), new FieldTableEntry(0x88, "Eth 0, Drop Runt", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x12), new FieldTableEntry(0x90, "Eth 0, Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x13), new FieldTableEntry(0x98, "Eth 0A, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x14), new FieldTableEntry(0xA0, "Eth 0A, Drop ACL", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x15), new FieldTableEntry(0xA8, "Eth 0A, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x16), new FieldTableEntry(0xB0, "Eth 0A, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x17), new FieldTableEntry(0xB8, "Eth 0A, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x18), new FieldTableEntry(0xC0, "Eth 0B, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x19), new FieldTableEntry(0xC8, "Eth 0B, Drop ACL", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x1A), new FieldTableEntry(0xD0, "Eth 0B, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x1B), new FieldTableEntry(0xD8, "Eth 0B, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x1C), new FieldTableEntry(0xE0, "Eth 0B, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x1D), new FieldTableEntry(0xE8, "Eth 1, Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x1E), new FieldTableEntry(0xF0, "Eth 1, Drop Runt", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x1F), new FieldTableEntry(0xF8, "Eth 1, Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x20), new FieldTableEntry(0x100, "Eth 1A, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x21), new FieldTableEntry(0x108, "Eth 1A, Drop ACL", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x22), new FieldTableEntry(0x110, "Eth 1A, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x23), new FieldTableEntry(0x118, "Eth 1A, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x24), new FieldTableEntry(0x120, "Eth 1A, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x25), new FieldTableEntry(0x128, "Eth 1B, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x26), new FieldTableEntry(0x130, "Eth 1B, Drop ACL", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x27), new FieldTableEntry(0x138, "Eth 1B, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x28), new FieldTableEntry(0x140, "Eth 1B, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x29), new FieldTableEntry(0x148, "Eth 1B, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x2A), new FieldTableEntry(0x150, "FC 0, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x2B), new FieldTableEntry(0x158, "FC 0, Drop ACL", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x2C), new FieldTableEntry(0x160, "FC 0, Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x2D), new FieldTableEntry(0x168, "FC 0, Drop Runt", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x2E), new FieldTableEntry(0x170, "FC 0, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x2F), new FieldTableEntry(0x178, "FC 0, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x30), new FieldTableEntry(0x180, "FC 0, Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x31), new FieldTableEntry(0x188, "FC 0, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x32), new FieldTableEntry(0x190, "FC 1, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x33), new FieldTableEntry(0x198, "FC 1, Drop ACL", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x34), new FieldTableEntry(0x1A0, "FC 1, Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x35), new FieldTableEntry(0x1A8, "FC 1, Drop Runt", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x36), new FieldTableEntry(0x1B0, "FC 1, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x37), new FieldTableEntry(0x1B8, "FC 1, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x38), new FieldTableEntry(0x1C0, "FC 1, Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x39), new FieldTableEntry(0x1C8, "FC 1, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x3A), new FieldTableEntry(0x1D0, "F1, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x3B), new FieldTableEntry(0x1D8, "F1, Uncorrectable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x3C), new FieldTableEntry(0x1E0, "Egress Queue Packet Buffer, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x3D), new FieldTableEntry(0x1E8, "Egress Queue Packet Buffer, Uncorrectable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x3E), new FieldTableEntry(0x1F0, "Ingress Queue CPU RX0, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x3F), new FieldTableEntry(0x1F8, "Ingress Queue CPU RX0, N0 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x40), new FieldTableEntry(0x200, "Ingress Queue CPU RX0, N0 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x41), new FieldTableEntry(0x208, "Ingress Queue CPU RX0, N1 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x42), new FieldTableEntry(0x210, "Ingress Queue CPU RX0, N1 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x43), new FieldTableEntry(0x218, "Ingress Queue CPU RX0, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x44), new FieldTableEntry(0x220, "Ingress Queue CPU RX0, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x45), new FieldTableEntry(0x228, "Ingress Queue CPU RX0, Uncorrectable Error Count", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x46), new FieldTableEntry(0x230, "Ingress Queue CPU RX1, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x47), new FieldTableEntry(0x238, "Ingress Queue CPU RX1, N0 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x48), new FieldTableEntry(0x240, "Ingress Queue CPU RX1, N0 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x49), new FieldTableEntry(0x248, "Ingress Queue CPU RX1, N1 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x4A), new FieldTableEntry(0x250, "Ingress Queue CPU RX1, N1 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x4B), new FieldTableEntry(0x258, "Ingress Queue CPU RX1, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x4C), new FieldTableEntry(0x260, "Ingress Queue CPU RX1, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x4D), new FieldTableEntry(0x268, "Ingress Queue CPU RX1, Uncorrectable Error Count", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x4E), new FieldTableEntry(0x270, "Ingress Queue CPU TX, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x4F), new FieldTableEntry(0x278, "Ingress Queue CPU TX, Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x50), new FieldTableEntry(0x280, "Ingress Queue CPU TX, Drop Runt", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x51), new FieldTableEntry(0x288, "Ingress Queue CPU TX, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x52), new FieldTableEntry(0x290, "Ingress Queue CPU TX, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x53), new FieldTableEntry(0x298, "Ingress Queue CPU TX, Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x54), new FieldTableEntry(0x2A0, "Ingress Queue CPU TX, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x55), new FieldTableEntry(0x2A8, "Ingress Queue Eth 0A, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x56), new FieldTableEntry(0x2B0, "Ingress Queue Eth 0A, N0 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x57), new FieldTableEntry(0x2B8, "Ingress Queue Eth 0A, N0 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x58), new FieldTableEntry(0x2C0, "Ingress Queue Eth 0A, N1 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x59), new FieldTableEntry(0x2C8, "Ingress Queue Eth 0A, N1 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x5A), new FieldTableEntry(0x2D0, "Ingress Queue Eth 0A, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x5B), new FieldTableEntry(0x2D8, "Ingress Queue Eth 0A, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x5C), new FieldTableEntry(0x2E0, "Ingress Queue Eth 0A, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x5D), new FieldTableEntry(0x2E8, "Ingress Queue Eth 0B, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x5E), new FieldTableEntry(0x2F0, "Ingress Queue Eth 0B, N0 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x5F), new FieldTableEntry(0x2F8, "Ingress Queue Eth 0B, N0 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x60), new FieldTableEntry(0x300, "Ingress Queue Eth 0B, N1 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x61), new FieldTableEntry(0x308, "Ingress Queue Eth 0B, N1 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x62), new FieldTableEntry(0x310, "Ingress Queue Eth 0B, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x63), new FieldTableEntry(0x318, "Ingress Queue Eth 0B, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x64), new FieldTableEntry(0x320, "Ingress Queue Eth 0B, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x65), new FieldTableEntry(0x328, "Ingress Queue Eth 1A, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x66), new FieldTableEntry(0x330, "Ingress Queue Eth 1A, N0 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x67), new FieldTableEntry(0x338, "Ingress Queue Eth 1A, N0 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x68), new FieldTableEntry(0x340, "Ingress Queue Eth 1A, N1 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x69), new FieldTableEntry(0x348, "Ingress Queue Eth 1A, N1 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x6A), new FieldTableEntry(0x350, "Ingress Queue Eth 1A, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x6B), new FieldTableEntry(0x358, "Ingress Queue Eth 1A, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x6C), new FieldTableEntry(0x360, "Ingress Queue Eth 1A, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x6D), new FieldTableEntry(0x368, "Ingress Queue Eth 1B, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x6E), new FieldTableEntry(0x370, "Ingress Queue Eth 1B, N0 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x6F), new FieldTableEntry(0x378, "Ingress Queue Eth 1B, N0 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x70), new FieldTableEntry(0x380, "Ingress Queue Eth 1B, N1 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x71), new FieldTableEntry(0x388, "Ingress Queue Eth 1B, N1 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x72), new FieldTableEntry(0x390, "Ingress Queue Eth 1B, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x73), new FieldTableEntry(0x398, "Ingress Queue Eth 1B, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x74), new FieldTableEntry(0x3A0, "Ingress Queue Eth 1B, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x75), new FieldTableEntry(0x3A8, "Ingress Queue FC 0, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x76), new FieldTableEntry(0x3B0, "Ingress Queue FC 0, N0 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x77), new FieldTableEntry(0x3B8, "Ingress Queue FC 0, N0 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x78), new FieldTableEntry(0x3C0, "Ingress Queue FC 0, N1 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x79), new FieldTableEntry(0x3C8, "Ingress Queue FC 0, N1 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x7A), new FieldTableEntry(0x3D0, "Ingress Queue FC 0, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x7B), new FieldTableEntry(0x3D8, "Ingress Queue FC 0, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x7C), new FieldTableEntry(0x3E0, "Ingress Queue FC 0, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x7D), new FieldTableEntry(0x3E8, "Ingress Queue FC 1, Correctable Errors", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x7E), new FieldTableEntry(0x3F0, "Ingress Queue FC 1, N0 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x7F), new FieldTableEntry(0x3F8, "Ingress Queue FC 1, N0 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x80), new FieldTableEntry(0x400, "Ingress Queue FC 1, N1 Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x81), new FieldTableEntry(0x408, "Ingress Queue FC 1, N1 Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x82), new FieldTableEntry(0x410, "Ingress Queue FC 1, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x83), new FieldTableEntry(0x418, "Ingress Queue FC 1, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x84), new FieldTableEntry(0x420, "Ingress Queue FC 1, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x85), new FieldTableEntry(0x428, "Ingress Queue F1, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x86), new FieldTableEntry(0x430, "Ingress Queue F1, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x87), new FieldTableEntry(0x438, "Ingress Queue N0, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x88), new FieldTableEntry(0x440, "Ingress Queue N0, Drop ACL", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x89), new FieldTableEntry(0x448, "Ingress Queue N0, Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x8A), new FieldTableEntry(0x450, "Ingress Queue N0, Drop Runt", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x8B), new FieldTableEntry(0x458, "Ingress Queue N0, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x8C), new FieldTableEntry(0x460, "Ingress Queue N0, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x8D), new FieldTableEntry(0x468, "Ingress Queue N0, Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x8E), new FieldTableEntry(0x470, "Ingress Queue N0, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x8F), new FieldTableEntry(0x478, "Ingress Queue N1, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x90), new FieldTableEntry(0x480, "Ingress Queue N1, Drop ACL", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x91), new FieldTableEntry(0x488, "Ingress Queue N1, Drop Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x92), new FieldTableEntry(0x490, "Ingress Queue N1, Drop Runt", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x93), new FieldTableEntry(0x498, "Ingress Queue N1, Pop Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x94), new FieldTableEntry(0x4A0, "Ingress Queue N1, Push Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x95), new FieldTableEntry(0x4A8, "Ingress Queue N1, Truncate Overrun", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x96), new FieldTableEntry(0x4B0, "Ingress Queue N1, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x97), new FieldTableEntry(0x4B8, "Ingress Queue Packet Buffer, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x98), new FieldTableEntry(0x4C0, "Ingress Queue Packet Buffer, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x99), new FieldTableEntry(0x4C8, "Ingress Queue RC, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x9A), new FieldTableEntry(0x4D0, "Ingress Queue RC, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x9B), new FieldTableEntry(0x4D8, "Misc MMem, Correctable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x9C), new FieldTableEntry(0x4E0, "Misc MMem, Uncorrectable Error", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x9D), new FieldTableEntry(0x4E8, "Net Egress 0, Learn req Drop", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x9E), new FieldTableEntry(0x4F0, "Net Egress 0, Pkt Drop Cmd", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0x9F), new FieldTableEntry(0x4F8, "Net Egress 0, Pkt Drop LIF CFG Invalid", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xA0), new FieldTableEntry(0x500, "Net Egress 0, Pkt Drop LIF Map No hit", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xA1), new FieldTableEntry(0x508, "Net Egress 0, Pkt Drop Src Bind", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xA2), new FieldTableEntry(0x510, "Net Egress 1, Learn req Drop", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xA3), new FieldTableEntry(0x518, "Net Egress 1, Pkt Drop Cmd", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xA4), new FieldTableEntry(0x520, "Net Egress 1, Pkt Drop LIF CFG Invalid", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xA5), new FieldTableEntry(0x528, "Net Egress 1, Pkt Drop LIF Map No hit", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xA6), new FieldTableEntry(0x530, "Net Egress 1, Pkt Drop Src Bind", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xA7), new FieldTableEntry(0x538, "Net Egress 0, Fwd Lookup No Hit", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xA8), new FieldTableEntry(0x540, "Net Egress 0, Pkt Drop FC Multicast", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xA9), new FieldTableEntry(0x548, "Net Egress 0, Pkt Drop Invalid FC LIF", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xAA), new FieldTableEntry(0x550, "Net Egress 0, Pkt Drop Null PIF", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xAB), new FieldTableEntry(0x558, "Net Egress 1, Fwd Lookup No Hit", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xAC), new FieldTableEntry(0x560, "Net Egress 1, Pkt Drop FC Multicast", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xAD), new FieldTableEntry(0x568, "Net Egress 1, Pkt Drop Invalid FC LIF", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xAE), new FieldTableEntry(0x570, "Net Egress 1, Pkt Drop Null PIF", null, 0x01, 96));
		// The pause counters keep the same 8-byte stride up to 0x5F0, so the table reads the first
		// 0x5F8 (1528) bytes of the 32768-byte reply.
		ASICStatisticsTbl.put(new Integer(0xAF), new FieldTableEntry(0x578, "Host 10 GBE Port 0, RX Per-Priority Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xB0), new FieldTableEntry(0x580, "Host 10 GBE Port 0, RX 802.3x Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xB1), new FieldTableEntry(0x588, "Host 10 GBE Port 0, TX Per-Priority Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xB2), new FieldTableEntry(0x590, "Host 10 GBE Port 0, TX 802.3x Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xB3), new FieldTableEntry(0x598, "Host 10 GBE Port 1, RX Per-Priority Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xB4), new FieldTableEntry(0x5A0, "Host 10 GBE Port 1, RX 802.3x Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xB5), new FieldTableEntry(0x5A8, "Host 10 GBE Port 1, TX Per-Priority Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xB6), new FieldTableEntry(0x5B0, "Host 10 GBE Port 1, TX 802.3x Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xB7), new FieldTableEntry(0x5B8, "DCE Port 0, RX Per-Priority Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xB8), new FieldTableEntry(0x5C0, "DCE Port 0, RX 802.3x Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xB9), new FieldTableEntry(0x5C8, "DCE Port 0, TX Per-Priority Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xBA), new FieldTableEntry(0x5D0, "DCE Port 0, TX 802.3x Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xBB), new FieldTableEntry(0x5D8, "DCE Port 1, RX Per-Priority Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xBC), new FieldTableEntry(0x5E0, "DCE Port 1, RX 802.3x Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xBD), new FieldTableEntry(0x5E8, "DCE Port 1, TX Per-Priority Pause", null, 0x01, 96));
		ASICStatisticsTbl.put(new Integer(0xBE), new FieldTableEntry(0x5F0, "DCE Port 1, TX 802.3x Pause", null, 0x01, 96));
		// end-of-table marker
		ASICStatisticsTbl.put(new Integer(0x10000000), new FieldTableEntry(0x10000000, null, null, 0, 99));

		// Builds the first request; InfoDataType 5 is the value response() checks before calling
		// PrintASICStats, so the two must stay in step.
		P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
		menloMgt.value = new REMOTE_MENLO_MGT();
		menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
		menloMgt.value.iParam = 4;
		menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
		menloMgt.value.MenloManageInfo.Operation = 3;
		menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
		menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
		menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 5;

		// The Com object carries this panel as its callback; 3003 is also the case response()
		// switches on, so both must match. The reply is handled in response(), not here.
		Com menloCom = new Com(this, 3003, 2, menloMgt.value);
		m_Host.getCOM().postRequest(menloCom);

		this.setLayout(borderLayout1);
		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));

		EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
		CompoundBorder compoundBorder = new CompoundBorder(settingsTitle, spaceBorder);

		mainjPanel.setLayout(mainGridLayout);
		m_InnerMainjPanel.setLayout(m_BorderLayoutInnerMainjPanel);

		SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);

		String location = SkinConstants.getString("adapter.app.image.location");
		System.out.println("Got Location:  " + location + ".");
		if (location == null || location.equalsIgnoreCase(""))
			location = BorderLayout.CENTER;

		// Placeholder shown until PrintASICStats replaces it; a failed request only writes a trace
		// warning, so this text then stays.
		m_TextArea.setText("Acquiring ASIC Statistics...");
		m_TextArea.setEditable(false);

		m_StatsPane = new JScrollPane(m_TextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The preferred size is the tree control's default plus 50 pixels of height; a 400x300
		// default gives 400x350, while the minimum stays at the default.
		Dimension dim = new Dimension((int)HBATreeControl.DEFAULT_SIZE.getWidth(), (int)HBATreeControl.DEFAULT_SIZE.getHeight());
		dim.setSize(dim.getWidth(), dim.getHeight() + 50);
		m_StatsPane.setMinimumSize(HBATreeControl.DEFAULT_SIZE);
		m_StatsPane.setPreferredSize(dim);

		m_RefreshjButton.setText("Refresh");
		m_RefreshjButton.addActionListener(new MenloASICMonitoringTabPanel_m_RefreshjButton_actionAdapter(this));

		m_FCStatsjPanel.setLayout(m_EthtStatsBorderLayout);
		m_FCStatsjPanel.add(m_StatsPane, BorderLayout.CENTER);

		// The button strip sits at the bottom of the inner panel, under the tabbed pane added
		// later at CENTER.
		m_InnerMainjPanel.add(m_ButonjPanel, BorderLayout.SOUTH);

		m_TextArea.setMargin(new Insets(5, 5, 5, 5));
		mainjPanel.add(m_InnerMainjPanel);

		m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

		this.add(mainjPanel, BorderLayout.CENTER);

		// The cast requires a FibreAdapter; any other Adapter throws here, the constructor catches
		// it, and the combo setup, tab, updateInformation() and background call below are skipped.
		m_HeaderPanel = new MenloInfoTopPanel(m_Adapter.isSCSIAdapter(),
											 ((FibreAdapter)m_Adapter).isVirtualAdapter());
		this.add(m_HeaderPanel, BorderLayout.NORTH);

		m_ButonjPanel.add(m_RefreshjButton, null);

		m_selectjLabel.setText(HBAConstants.getString("fibre_nvram_select_nvram"));
		m_selectionjPanel.add(m_selectjLabel, null);

		// The combo holds a single item that equals m_PrevComboString, so selecting it finds
		// nothing new to request.
		m_selectjComboBox.removeAllItems();
		m_selectjComboBox.addItem("ASIC Statistics");

		// The listener is attached after the item is added, so the selection JComboBox makes when
		// its first item arrives does not reach it.
		m_selectjComboBox.addItemListener(new ItemListener()
		  {
			public void itemStateChanged(ItemEvent e)
			  {
				m_selectjComboBox_itemStateChanged(e);
			  }

		  });

		// The counters appear in the single "Advanced" tab, whose content is the scroll pane
		// around m_TextArea.
		m_InnerMainjPanel.add(m_EthtStatsViewjTabbedPane, BorderLayout.CENTER);
		m_EthtStatsViewjTabbedPane.add(m_FCStatsjPanel, HBAConstants.getString("Advanced"));

		// Reads m_HeaderPanel, so this call must stay after the header is created.
		updateInformation();

		m_TextArea.setBackground(m_HeaderPanel.getBackground());

	  }

	/**
	 * A change of selection delivers a DESELECTED event carrying the old item, which equals
	 * m_PrevComboString and is skipped, and a SELECTED event carrying the new item, which posts a
	 * request. Only "ASIC Statistics" sets InfoDataType 5; any other item would post with
	 * InfoDataType left unset, and response() prints only type 5.
	 */
	void m_selectjComboBox_itemStateChanged(ItemEvent e)
	  {
		if(((String)e.getItem()).equalsIgnoreCase(m_PrevComboString) == false)
		{
			m_PrevComboString = (String)e.getItem();
			P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
			menloMgt.value = new REMOTE_MENLO_MGT();
			menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
			menloMgt.value.iParam = 4;
			menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
			menloMgt.value.MenloManageInfo.Operation = 3;
			menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
			menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();

			// Both controls stay disabled until response() re-enables them on the event thread,
			// whatever the outcome.
			m_selectjComboBox.setEnabled(false);
			m_RefreshjButton.setEnabled(false);

			if(((String)e.getItem()).equalsIgnoreCase("ASIC Statistics"))
			   {
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 5;
			   }

			Com menloCom = new Com(this, 3003, 2, menloMgt.value);
			m_Host.getCOM().postRequest(menloCom);

			m_TextArea.setText("");
			// Shows, for example, "Acquiring ASIC Statistics..." until PrintASICStats replaces it.
			m_TextArea.setText("Acquiring " + (String)e.getItem() + "...");
			// Re-lays out the scroll pane and the panel after the text shrinks to one line.
			m_StatsPane.validate();
			validate();
		}
	    }

	/**
	 * Rewrites the text area with a timestamp and one line per descriptor in key order. Each pass
	 * prints the current entry and then fetches the next; when the next key is 0x10000000 the loop
	 * ends, so the marker itself is never printed. An entry whose offset is at least BufSize ends
	 * the method at once, skipping the validate and caret reset at the bottom; with this table the
	 * largest offset, 0x5F0, is far below 32768.
	 */
	public void PrintASICStats(byte[] Buf, int BufSize)
	  {
		Iterator iter;
		FieldTableEntry entry;
		Integer entryOffsetInteger;

		m_TextArea.setText("");

		// The first line is the local time the reply was decoded.
		m_TextArea.append(new Date().toString() + "\n");

		Set set = ASICStatisticsTbl.keySet();
		iter = set.iterator();

		// Assumes at least one entry; an empty table makes next() throw NoSuchElementException.
		entryOffsetInteger = (Integer) iter.next();
		entry = (FieldTableEntry)ASICStatisticsTbl.get(entryOffsetInteger);

		while(true)
		{
			if( (entry.m_iOffset >= BufSize) )
				return;

			// The type code picks the decoder: 92 prints the description alone, 93 prints nothing,
			// 94 a bit table, 95 a lookup table, 96, 97 and 98 little-endian counts of 8, 4 and 2
			// bytes, 99 a hex dump and 100 text.
			switch(entry.m_iType)
			{
			case 92:
				m_TextArea.append(entry.m_DescrString + "\n");
				break;

			case 93:
				break;

			case 94:
				PrintBitTableData(entry,Buf);
				break;

			case 95:
				PrintByteTableData(entry,Buf, true);
				break;

			case 96:
				PrintByteData(entry,Buf,8);
				break;

			case 97:
				PrintByteData(entry,Buf,4);
				break;

			case 98:
				PrintByteData(entry,Buf,2);
				break;

			case 99:
				PrintRawData(entry, Buf, true);
				break;

			case 100:
				PrintAsciiData(entry,Buf, true);
				break;


			default:
				m_TextArea.append("Incorrect Data Type\n");
				break;
			}

			// Advancing here relies on the marker being present; without it next() throws
			// NoSuchElementException after the last entry.
			entryOffsetInteger = (Integer) iter.next();
			entry = (FieldTableEntry)ASICStatisticsTbl.get(entryOffsetInteger);

			if( entryOffsetInteger.equals(new Integer(0x10000000)))
				break;

		}
		validate();

		// Scrolls back to the top, since the appends leave the caret at the end.
		m_TextArea.setCaretPosition(0);

	  }

  	/**
  	 * Dumps m_iLength bytes from m_iOffset as two-digit hex, eight per line, first byte first.
  	 * When bAppend is false nothing is written and the same bytes, read big-endian, are parsed
  	 * into the returned Long, e.g. 0x0A 0xFF gives 2815; when bAppend is true the returned value
  	 * stays 0. A null entry returns 0.
  	 */
  	public Long PrintRawData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend)
	  {
		Long longValue = new Long(0);
		if(IndxTbl == null)
			return longValue;
		if(bAppend)
			m_TextArea.append(IndxTbl.m_DescrString + ": ");

		String longValueString =  "";
		for(int Cnt=IndxTbl.m_iOffset; Cnt < (IndxTbl.m_iOffset+IndxTbl.m_iLength); Cnt++)
		{
			if(bAppend)
				m_TextArea.append("0x");
			// Pads single-digit bytes with a leading zero so each byte is two hex characters; 0x07
			// becomes "07".
			if((Integer.toHexString(Buf[Cnt] & 0x000000FF).length()) == 2)
			  {
				longValueString = longValueString + (Long.toHexString(Buf[Cnt] & 0x000000FF));
				if(bAppend)
					m_TextArea.append( (Long.toHexString(Buf[Cnt] & 0x000000FF)) + " ");
			  }
			else
			  {
				longValueString = longValueString + "0" + (Long.toHexString(Buf[Cnt] & 0x000000FF));
				if(bAppend)
					m_TextArea.append("0" + (Long.toHexString(Buf[Cnt] & 0x000000FF)) + " ");
			 }
			// After every eighth byte except the last, wraps and indents so the dump lines up
			// under the first value; a 16-byte field prints as two lines of eight.
			if( ((Cnt-IndxTbl.m_iOffset+1) % 8 == 0) && (Cnt != ((IndxTbl.m_iOffset+IndxTbl.m_iLength)-1)) && bAppend )
				m_TextArea.append("\n                       ");
		}
		if(bAppend == false)
		  {
			try {
				// More than 16 hex digits, 16 digits with the top bit set, or an empty string
				// (length 0) make parseLong throw; the warning is logged and 0 is returned.
				longValue = new Long( Long.parseLong(longValueString, 16) );
			    }
			catch(Exception ex)
			    {
				Trace.warn("Unable to parse hex integer:  " + longValueString + ", exception:  " +
						  ex.toString() + ".");
			    }
		  }
		if(bAppend)
			m_TextArea.append("\n");
		return longValue;
	  }

	/**
	 * Copies m_iLength bytes into a 32-byte buffer, decodes them with the platform default charset
	 * and trims; trim strips NUL padding and spaces at both ends because both are at or below
	 * U+0020. An m_iLength above 32 makes arraycopy throw IndexOutOfBoundsException, and a shorter
	 * field leaves zero bytes that the trim removes.
	 */
	public String PrintAsciiData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend)
	{
		String FieldString = "";
		byte[] FieldStr = new byte[32];

		if(IndxTbl == null)
			return FieldString;
		if(bAppend)
			m_TextArea.append(IndxTbl.m_DescrString + ": ");

		System.arraycopy(Buf, IndxTbl.m_iOffset, FieldStr, 0, IndxTbl.m_iLength);
		FieldString = new String(FieldStr);
		FieldString = FieldString.trim();

		if(bAppend)
			m_TextArea.append(FieldString + "\n");

		return FieldString;
	}

	/**
	 * Returns the text of the highest lookup key whose bits overlap the masked byte at m_iOffset,
	 * because each later match overwrites the earlier one; scanning stops at key 0x10000000.
	 * Example: byte 0x06 with mask 0xFF matches keys 0x02 and 0x04, so the text for 0x04 is
	 * returned. A null entry, a null table or no match gives an empty string.
	 */
	public String PrintByteTableDataCode(FieldTableEntry IndxTbl, byte[] Buf, TreeMap DataTable)
	{
		String valueString = "";
		Integer valueInteger;
		Iterator iter;

		if(IndxTbl == null)
			return valueString;
		if(DataTable != null)
		{
			//Get the key set from the data table
			Set valueSet = DataTable.keySet();
			// Get an iterator.
			iter = valueSet.iterator();
			while(iter.hasNext()){
				valueInteger = (Integer)iter.next();
				if( valueInteger.equals(new Integer(0x10000000)))
					    return valueString;
				if( (Buf[IndxTbl.m_iOffset] & IndxTbl.m_iMask & valueInteger.intValue()) > 0 )
					    valueString = (String)DataTable.get(valueInteger);
			}
			return valueString;
		}
		else
			return valueString;
	}

	/**
	 * Translates the byte at m_iOffset through the entry's TreeMap lookup. With m_iDecode 1 each
	 * key is a bit flag and every key sharing a bit with the masked byte is listed; otherwise only
	 * a key equal to the masked byte is listed. Matches are joined with ", ", returned, and also
	 * written to the text area when bAppend is true.
	 */
	public String PrintByteTableData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend)
	{
		String valueString = "";
		boolean bFirstPrint;
		byte cmpByte;
		boolean bSpecialCase = false;
		Integer valueInteger;
		Iterator iter;

		if(IndxTbl == null)
			return valueString;
		cmpByte = Buf[IndxTbl.m_iOffset];
		TreeMap DataTable = (TreeMap)IndxTbl.m_LookupObject;

		if(bAppend)
			m_TextArea.append(IndxTbl.m_DescrString + ": ");

		if(IndxTbl.m_DescrString.equalsIgnoreCase("FC Transmitter Tech"))
		  {
			bSpecialCase = true;
			// For the entry named "FC Transmitter Tech" the low two bits of the preceding byte are
			// ORed in, so m_iOffset must be at least 1; a byte 0x40 after a byte 0x02 compares as
			// 0x42.
			cmpByte |= Buf[IndxTbl.m_iOffset-1] & 0x03;
		  }

		if(DataTable != null)
		{
			//Get the key set from the data table
			Set valueSet = DataTable.keySet();
			// Get an iterator.
			iter = valueSet.iterator();
			bFirstPrint = true;
			while(iter.hasNext())
			{
				valueInteger = (Integer)iter.next();
				// The closing newline is written only on reaching the marker, so a lookup table
				// without key 0x10000000 leaves the line open for the next entry.
				if( valueInteger.equals(new Integer(0x10000000)))
				  {
					if(bAppend)
						m_TextArea.append("\n");
					return valueString;
				  }

				if(IndxTbl.m_iDecode == 1)
				{
					// Example: byte 0x05 with mask 0xFF matches keys 0x01 and 0x04, giving the
					// text of 0x01, then ", ", then the text of 0x04.
					if( (cmpByte & IndxTbl.m_iMask & valueInteger.intValue()) > 0)
					  {
						if(bFirstPrint)
						{
							bFirstPrint = false;
							valueString += (String)DataTable.get(valueInteger);
							if(bAppend)
								m_TextArea.append((String)DataTable.get(valueInteger));
						}
						else
					  	{
							valueString += ", " + (String)DataTable.get(valueInteger);
							if(bAppend)
								m_TextArea.append(", " + (String)DataTable.get(valueInteger));
					    	}
				    	   }
				}
				else
				{
					// Exact match after masking: with mask 0x0F a byte 0x23 matches only key 0x03.
					if( (cmpByte & IndxTbl.m_iMask) == valueInteger.intValue())
					{
						if(bFirstPrint)
						{
							bFirstPrint = false;
							valueString += (String)DataTable.get(valueInteger);
							if(bAppend)
								m_TextArea.append((String)DataTable.get(valueInteger));
						}
						else
						{
							valueString += ", " + (String)DataTable.get(valueInteger);
							if(bAppend)
								m_TextArea.append( ", " + (String)DataTable.get(valueInteger));
						}
					}
				}
			}
			return valueString;
		}
		else
			return valueString;
	}

	/**
	 * Reads DataSize bytes at m_iOffset as a little-endian unsigned count by building the hex
	 * string from the last byte down to the first, then prints it in decimal. Example with
	 * DataSize 4: bytes 0x2A 0x01 0x00 0x00 build "0000012a", printed as 298. IndxTbl must not be
	 * null and m_iOffset plus DataSize must lie inside Buf.
	 */
	public void PrintByteData(FieldTableEntry IndxTbl, byte[] Buf, int DataSize)
	  {
		int Cnt;
		String tempStr;

		m_TextArea.append(IndxTbl.m_DescrString + ": ");
		tempStr = new String();
		for(Cnt=DataSize-1; Cnt>=0; Cnt--)
		  {
			if((Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt] & 0x000000FF).length()) == 2)
			    tempStr = tempStr + Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt] & 0x000000FF);
			else
			    tempStr = tempStr + "0" + Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt] & 0x000000FF);
		  }
		// With DataSize 8, a top byte of 0x80 or more exceeds Long.MAX_VALUE and parseLong throws
		// NumberFormatException out to PrintASICStats.
		long templong = Long.parseLong(tempStr, 16);
		Long tempLong = new Long(templong);
		m_TextArea.append(tempLong.toString());
		m_TextArea.append("\n");
	  }

	/**
	 * Prints the description, then one indented "-name: 0x1" or "-name: 0x0" line per lookup key,
	 * testing that key's bits in the byte at m_iOffset. The loop checks hasNext() before printing
	 * the current key, so it relies on 0x10000000 being the highest key: the key just before it is
	 * printed, the marker is fetched and the loop ends. A table holding only the marker prints
	 * nothing after the description.
	 */
	public void PrintBitTableData(FieldTableEntry IndxTbl, byte[] Buf)
	{
		Integer valueInteger;
		Iterator iter;

		if(IndxTbl == null)
			return;
		TreeMap DataTable = (TreeMap)IndxTbl.m_LookupObject;

		m_TextArea.append(IndxTbl.m_DescrString + "\n");

		if(DataTable != null)
		{
			//Get the key set from the data table
			Set valueSet = DataTable.keySet();
			// Get an iterator.
			iter = valueSet.iterator();
			valueInteger = (Integer)iter.next();
			while(iter.hasNext()){
				if(valueInteger.equals(new Integer(0x10000000)))
					    break;
				m_TextArea.append("                      ");
				m_TextArea.append("-" + (String)DataTable.get(valueInteger) + ": 0x");

				//Get the value of the bit field
				if( (Buf[IndxTbl.m_iOffset] & valueInteger.intValue()) != 0 )
					    m_TextArea.append("1");
				else
					    m_TextArea.append("0");
				valueInteger = (Integer)iter.next();
				m_TextArea.append("\n");
			}
		}
	}

	/**
	 * Requires m_HeaderPanel, so it can only run after jbInit has created the header; it sets the
	 * host name and the adapter's hardware type.
	 */
	public void updateInformation()
	  {
		boolean bSCSI = m_Adapter.isSCSIAdapter();

		m_HeaderPanel.setHostName(m_Host.getHostName());
		if(bSCSI)
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		else
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
	  }

	/**
	 * Entry point for finished requests. A reply counts only when the error code is 0 and an
	 * output object is present; for request 3003 the reply's iReserved is checked through
	 * ComUtil.isGoodStatus. Decoding and all widget changes are queued with
	 * SwingUtilities.invokeLater, and the re-enable runnable at the end is queued after the print
	 * runnable, so the controls come back only once the new text is shown.
	 */
	public void response(final Com com)
	  {
			if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
			  {
				switch(com.getRequest())
				{
					case 3003:
					{
						final P_REMOTE_MENLO_MGT menloReply = (P_REMOTE_MENLO_MGT) com.getOutputObject();
						// A fresh buffer per reply; the runnable copies 32768 elements from
						// DataBytes, so that array must hold at least that many or the copy throws
						// on the event thread.
						final byte[] dataBytes = new byte[32768];

						final Com responseCom = com;
						Status status = new Status();
						status.iStatus = menloReply.value.iReserved;
						if( ComUtil.isGoodStatus(status) )
						{

							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{

									// The copy runs on the event thread after this method has
									// returned, keeping the low eight bits of each element.
									for(int Cnt = 0; Cnt < 32768; Cnt++)
											dataBytes[Cnt] = (byte)(menloReply.value.MenloManageInfo.DataBytes[Cnt] & 0xFF);

									// Only InfoDataType 5 is printed; a reply of any other type is
									// copied and dropped.
									if(menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType == 5)
										PrintASICStats(dataBytes, 32768);

								}});

						}
						else
						{
							// Only a trace warning is written; the text area keeps its "Acquiring"
							// message.
							SwingUtilities.invokeLater(new Runnable(){

								public void run()
								  {
									Trace.warn("Com request " + responseCom.getRequest() + " Failed with status:  " +
												menloReply.value.iReserved + ".");
								  }});


						}

				     	break;
					}
					// Any other request code is only traced; the controls are still re-enabled
					// below.
					default:
					{
						Trace.warn("Unhandled Com Response!");
					}
				}
			  }
		    else
			  {
				// Both checks run, so a reply with a non-zero error code and no output object logs
				// two warnings.
				if(com.getErrorCode() != 0)
				  {
					Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " +
							  com.getErrorCode() + ".");
				  }
				if(com.getOutputObject() == null)
				  {
					Trace.warn("Com request " + com.getRequest() +
							  " Failed with no data returned.");
				  }
			  }
			// Queued on each call of response(), for success, bad status, error or unknown request
			// alike, so a reply always brings the controls back; this is the only place
			// m_RequestPending is cleared.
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
	 * Ignored until the first response() has cleared m_RequestPending. Rebuilds the same request
	 * as jbInit from the combo's current item, disables both controls and shows an "Acquiring"
	 * message; response() later prints the data and re-enables the controls.
	 */
	void m_RefreshjButton_actionPerformed(ActionEvent e)
	{

		if(m_RequestPending == false)
		{
			P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
			menloMgt.value = new REMOTE_MENLO_MGT();
			menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
			menloMgt.value.iParam = 4;
			menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
			menloMgt.value.MenloManageInfo.Operation = 3;
			menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
			menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();

			m_selectjComboBox.setEnabled(false);
			m_RefreshjButton.setEnabled(false);

			// Non-null here because jbInit added one item, which JComboBox selects when it is
			// added; an empty combo would make equalsIgnoreCase throw NullPointerException.
			String selectedItemStr = (String)m_selectjComboBox.getSelectedItem();
			if(selectedItemStr.equalsIgnoreCase("ASIC Statistics"))
			   {
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 5;
			   }

			Com menloCom = new Com(this, 3003, 2, menloMgt.value);
			m_Host.getCOM().postRequest(menloCom);

			m_TextArea.setText("");
			m_TextArea.setText("Acquiring " + selectedItemStr + "...");
			validate();
		}
	}

}
