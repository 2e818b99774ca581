/*
 * Swing panel that shows Fibre Channel port or LIF counters for one adapter, fetched through the
 * host's asynchronous Com channel. jbInit builds the field tables and the widgets and posts a
 * first request for the default selection. The combo box and the Refresh button each build the
 * same request with a different InfoDataType/InfoContext pair. Replies arrive through response(),
 * which moves the printing onto the Swing event thread. There PrintFCPortStats or PrintFCLIFStats
 * walks a FieldTable in key order and passes each entry to a per-type formatter that appends to
 * the shared text area.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as the ComResponse callback for every request it posts, so each reply for this adapter
 * comes back to response() on this same instance.
 */
public class MenloFCMonitoringTabPanel extends JPanel implements ComResponse {
	private BorderLayout m_FormatLayout =
			   new BorderLayout(10, 0);
	private BorderLayout m_UpLayout =
			   new BorderLayout(0, 15);
	private Adapter m_Adapter;
	private Host m_Host;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel mainjPanel = new JPanel();
	GridLayout mainGridLayout = new GridLayout(1,1); // single cell, nested panels


	JPanel m_InnerMainjPanel = new JPanel();
	BorderLayout m_BorderLayoutInnerMainjPanel = new BorderLayout();
	MenloInfoTopPanel m_HeaderPanel = null;

	JPanel m_selectionjPanel = new JPanel();
	JLabel m_selectjLabel = new JLabel();
	JComboBox m_selectjComboBox = new JComboBox();

	boolean m_bCreate = true;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	private JPanel m_ButonjPanel = new JPanel();
	private JButton m_RefreshjButton = new JButton();

	/**
	 * Starts true and is cleared only inside the Runnable that response() queues, so Refresh
	 * clicks are ignored until the first reply has arrived.
	 */
	boolean m_RequestPending = true;

	private BorderLayout m_FCPortStatsBorderLayout = new BorderLayout();
	private JTabbedPane m_FCPortStatsViewjTabbedPane = new JTabbedPane();
	private JScrollPane m_StatsPane;
	private JPanel m_FCStatsjPanel = new JPanel();

	private JTextArea m_TextArea = new JTextArea();

	TreeMap ExtIdentifierTbl = new TreeMap();
	TreeMap ConnectorTbl = new TreeMap();
	TreeMap EncodingTbl = new TreeMap();
	/**
	 * Keys are Integers in a TreeMap-backed table that the print loops walk in ascending key
	 * order. The key 268435456 is larger than every real key, so it always sorts last and serves
	 * as the end marker.
	 */
	FieldTable FCPortStatisticsTbl = new FieldTable(); // Index Field Table
	FieldTable FCLIFStatisticsTbl = new FieldTable(); // Index Field Table

	/**
	 * Starts equal to the combo's first item, which is also what the initial request in jbInit
	 * fetches, so selecting that item again does not send a duplicate request.
	 */
	private String m_PrevComboString = new String("Port Statistics (Port 0)");

	/**
	 * Any exception from jbInit is only printed, so the panel can still be returned half built,
	 * for example when the adapter is not a FibreAdapter.
	 */
	public MenloFCMonitoringTabPanel(Host host, Adapter adapter)
	{
		Trace.traceAt( Trace.LEVEL_MEM, "in MenloFCMonitoringTabPanel" );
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
		Trace.traceAt( Trace.LEVEL_MEM, "out MenloFCMonitoringTabPanel created" );
	}

	/**
	 * Same as the two-argument constructor, but it also stores bCreate in m_bCreate before
	 * building the panel.
	 */
	public MenloFCMonitoringTabPanel(Host host, Adapter adapter, boolean bCreate)
	{
		Trace.traceAt( Trace.LEVEL_MEM, "in MenloFCMonitoringTabPanel" );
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
		Trace.traceAt( Trace.LEVEL_MEM, "out MenloFCMonitoringTabPanel created" );
	}

	/**
	 * Drops references to layouts, tables and panels before delegating to JPanel's finalizer.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt( Trace.LEVEL_MEM, "in MenloFCMonitoringTabPanel.finalize()" );

		m_FormatLayout = null;
		m_UpLayout = null;
		m_Adapter = null;
		m_Host = null;
		borderLayout1 = null;
		mainjPanel = null;
		m_InnerMainjPanel = null;
		m_BorderLayoutInnerMainjPanel = null;
		FCPortStatisticsTbl = null;
		FCLIFStatisticsTbl = null;
		ExtIdentifierTbl = null;
		ConnectorTbl = null;
		EncodingTbl = null;
		m_StatsPane = null;

		super.finalize();
		Trace.traceAt( Trace.LEVEL_MEM, "out MenloFCMonitoringTabPanel.finalize()" );
	}

	/**
	 * The order of steps matters here. The field tables must be filled before any reply can be
	 * printed, and m_HeaderPanel must exist before updateInformation and the background copy at
	 * the end.
	 */
	private void jbInit() throws Exception
	{
		m_RefreshjButton.setEnabled(true);

		// The first argument steps by eight, which is the width that type 96 reads in
		// PrintByteData. A leading newline in a description prints a blank line, which groups the
		// counters by frame, word and bad-frame category.
		FCPortStatisticsTbl.put( new Integer(0), new FieldTableEntry( 0, "\nNumber of Frames Received, Class 2", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(1), new FieldTableEntry( 8, "Number of Frames Received, Class 3", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(2), new FieldTableEntry( 16, "Number of Frames Received, Class F", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(3), new FieldTableEntry( 24, "Number of Frames Received, Other", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(4), new FieldTableEntry( 32, "\nNumber of Frames Transmitted, Class 2", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(5), new FieldTableEntry( 40, "Number of Frames Transmitted, Class 3", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(6), new FieldTableEntry( 48, "Number of Frames Transmitted, Class F", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(7), new FieldTableEntry( 56, "Number of Frames Transmitted, Other", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(8), new FieldTableEntry( 64, "\nNumber of Words Received, Class 2", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(9), new FieldTableEntry( 72, "Number of Words Received, Class 3", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(10), new FieldTableEntry( 80, "Number of Words Received, Class F", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(11), new FieldTableEntry( 88, "Number of Words Received, Other", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(12), new FieldTableEntry( 96, "\nNumber of Words Transmitted, Class 2", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(13), new FieldTableEntry( 104, "Number of Words Transmitted, Class 3", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(14), new FieldTableEntry( 112, "Number of Words Transmitted, Class F", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(15), new FieldTableEntry( 120, "Number of Words Transmitted, Other", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(16), new FieldTableEntry( 128, "\nNumber of Bad Frames Received, Class 2", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(17), new FieldTableEntry( 136, "Number of Bad Frames Received, Class 3", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(18), new FieldTableEntry( 144, "Number of Bad Frames Received, Class F", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(19), new FieldTableEntry( 152, "Number of Bad Frames Received, Other", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(20), new FieldTableEntry( 160, "\nNumber of Bad Frames Transmitted, Class 2", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(21), new FieldTableEntry( 168, "Number of Bad Frames Transmitted, Class 3", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(22), new FieldTableEntry( 176, "Number of Bad Frames Transmitted, Class F", null, 1, 96 ) );
		FCPortStatisticsTbl.put( new Integer(23), new FieldTableEntry( 184, "Number of Bad Frames Transmitted, Other", null, 1, 96 ) );
		// End-marker entry. The do/while loops stop as soon as the iterator reaches this key, so
		// this entry itself is never formatted.
		FCPortStatisticsTbl.put( new Integer(268435456),
								 new FieldTableEntry( 268435456,
													  null,
													  null,
		0,
		99 ) );

		// LIF table: eight counters in egress/ingress pairs, closed by the same end-marker key as
		// the port table.
		FCLIFStatisticsTbl.put( new Integer(0), new FieldTableEntry( 0, "\nNumber of Packets (Egress)", null, 1, 96 ) );
		FCLIFStatisticsTbl.put( new Integer(1), new FieldTableEntry( 8, "Number of Packets (Ingress)", null, 1, 96 ) );
		FCLIFStatisticsTbl.put( new Integer(2), new FieldTableEntry( 16, "Number of Bytes (Egress)", null, 1, 96 ) );
		FCLIFStatisticsTbl.put( new Integer(3), new FieldTableEntry( 24, "Number of Bytes (Ingress)", null, 1, 96 ) );
		FCLIFStatisticsTbl.put( new Integer(4), new FieldTableEntry( 32, "\nNumber of Errors (Egress)", null, 1, 96 ) );
		FCLIFStatisticsTbl.put( new Integer(5), new FieldTableEntry( 40, "Number of Errors (Ingress)", null, 1, 96 ) );
		FCLIFStatisticsTbl.put( new Integer(6), new FieldTableEntry( 48, "Number of Dropped Packets (Egress)", null, 1, 96 ) );
		FCLIFStatisticsTbl.put( new Integer(7), new FieldTableEntry( 56, "Number of Dropped Packets (Ingress)", null, 1, 96 ) );
		FCLIFStatisticsTbl.put( new Integer(268435456),
								new FieldTableEntry( 268435456,
													 null,
													 null,
		0,
		99 ) );

		// The InfoDataType 3 / InfoContext 4 pair is the same one the combo and Refresh handlers
		// choose for "Port Statistics (Port 0)", so the first view matches the default combo item.
		P_REMOTE_MENLO_MGT MenloMgt = new P_REMOTE_MENLO_MGT( );
		MenloMgt.value = new REMOTE_MENLO_MGT( );
		MenloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
		MenloMgt.value.iParam = 4;
		MenloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO( );
		MenloMgt.value.MenloManageInfo.Operation = 3;
		MenloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS( );
		MenloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO( );
		MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
		MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 4;

		// Request code 3003 is the only code that response() decodes. Any other code would only
		// log "Unhandled Com Response!".
		Com menloCom = new Com(this, 3003, 2, MenloMgt.value );
		m_Host.getCOM().postRequest(menloCom);

		this.setLayout(borderLayout1);
		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString( "General_Information" ));
		EmptyBorder spaceBorder = new EmptyBorder( 5, 5, 5, 5 );
		new CompoundBorder( settingsTitle, spaceBorder );

		mainjPanel.setLayout(mainGridLayout); // single cell, nested panels

		m_InnerMainjPanel.setLayout(m_BorderLayoutInnerMainjPanel);
		SkinConstants.getColor( "adapter.background.color", SkinConstants.DEFAULT_COLOR );

		String location = SkinConstants.getString( "adapter.app.image.location" );
		System.out.println("Got Location:  " + location  + ".");

		// A null or empty skin value falls back to "Center".
		if ( (location == null) || (location.equalsIgnoreCase("")) )
		{
			location = "Center";
		}

		// Placeholder text stays visible until a good reply overwrites it. On a failed reply it
		// stays, because response() only logs the failure.
		m_TextArea.setText("Acquiring FC Port Statistics for Port 0...");
		m_TextArea.setEditable(false);
		m_StatsPane = new JScrollPane( m_TextArea,
									   ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
									   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
									   // Make the minimum panel size match the main window, as integers.
									   Dimension dim = new Dimension((int)HBATreeControl.DEFAULT_SIZE.getWidth(),(int)HBATreeControl.DEFAULT_SIZE.getHeight());
									   // The preferred size is the tree control's default size
									   // plus 50 pixels of height. The minimum size at the next
									   // line uses the unmodified default.
									   dim.setSize(dim.getWidth(),dim.getHeight() + 50);
									   m_StatsPane.setMinimumSize(HBATreeControl.DEFAULT_SIZE);
									   m_StatsPane.setPreferredSize(dim);
									   m_RefreshjButton.setText("Refresh");

									   m_RefreshjButton.addActionListener(new MenloFCMonitoringTabPanel_m_RefreshjButton_actionAdapter(this));
									   m_FCStatsjPanel.setLayout(m_FCPortStatsBorderLayout);
									   m_FCStatsjPanel.add(m_StatsPane, BorderLayout.CENTER);

									   m_InnerMainjPanel.add(m_ButonjPanel,BorderLayout.SOUTH);

									   m_TextArea.setMargin(new Insets(5,5,5,5));

									   mainjPanel.add(m_InnerMainjPanel);

									   m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
											   m_Adapter.getSubSystemVendorID());

									   add(mainjPanel, BorderLayout.CENTER);
									   // The cast requires m_Adapter to be a FibreAdapter.
									   // Otherwise a ClassCastException ends jbInit here, and the
									   // constructor catches it.
									   m_HeaderPanel = new MenloInfoTopPanel(m_Adapter.isSCSIAdapter(),((FibreAdapter)m_Adapter).isVirtualAdapter());
									   add( m_HeaderPanel, BorderLayout.NORTH );

									   m_ButonjPanel.add(m_RefreshjButton, null);
									   m_selectjLabel.setText(HBAConstants.getString( "fibre_nvram_select_nvram" ) );
								   m_selectionjPanel.add(m_selectjLabel, null);
								   // These four strings must match, ignoring case, the literals
								   // tested in the item handler and in the Refresh handler.
								   // Otherwise a request is sent with InfoDataType and InfoContext
								   // left unset.
								   m_selectjComboBox.removeAllItems();
								   m_selectjComboBox.addItem("Port Statistics (Port 0)");
								   m_selectjComboBox.addItem("Port Statistics (Port 1)");
								   m_selectjComboBox.addItem("LIF Statistics (Port 0)");
								   m_selectjComboBox.addItem("LIF Statistics (Port 1)");
								   // JComboBox fires a DESELECTED event for the old item and a
								   // SELECTED event for the new one. The comparison with
								   // m_PrevComboString lets only the new item send a request.
								   m_selectjComboBox.addItemListener(new ItemListener() {
								   public void itemStateChanged(ItemEvent e) {
								   m_selectjComboBox_itemStateChanged(e);
								   }});

								   m_selectionjPanel.add(m_selectjComboBox, null);
								   m_InnerMainjPanel.add(m_selectionjPanel, BorderLayout.NORTH);

								   m_InnerMainjPanel.add(m_FCPortStatsViewjTabbedPane, BorderLayout.CENTER);

								   m_FCPortStatsViewjTabbedPane.add(m_FCStatsjPanel, HBAConstants.getString( "Advanced" ));

								   updateInformation();

								   // Run last so the text area takes the header panel's
								   // background, which exists only after the header is created
								   // above.
								   m_TextArea.setBackground(m_HeaderPanel.getBackground());
	}

	/**
	 * Example: moving from Port 0 to "LIF Statistics (Port 1)" first delivers Port 0, which equals
	 * m_PrevComboString and is ignored. The LIF item then passes, and the handler sends
	 * InfoDataType 4 with InfoContext 3.
	 */
	void m_selectjComboBox_itemStateChanged(ItemEvent e)
	{
		// only request new data when the selection actually changed
		if ( !(((String)e.getItem()).equalsIgnoreCase(m_PrevComboString)) )
		{
			// Updated before the request is posted, so a repeat event for the same item is
			// filtered even while the reply is still outstanding.
			m_PrevComboString = (String)e.getItem();
			P_REMOTE_MENLO_MGT MenloMgt = new P_REMOTE_MENLO_MGT( );
			MenloMgt.value = new REMOTE_MENLO_MGT( );
			MenloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
			MenloMgt.value.iParam = 4;
			MenloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO( );
			MenloMgt.value.MenloManageInfo.Operation = 3;
			MenloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS( );
			MenloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO( );

			// Both controls stay disabled until response() re-enables them on the event thread.
			// Unlike Refresh, this path neither checks nor sets m_RequestPending.
			m_selectjComboBox.setEnabled(false);
			m_RefreshjButton.setEnabled(false);

			if ( ((String)e.getItem()).equalsIgnoreCase("Port Statistics (Port 0)") )
			{
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 4;
			}
			else if ( ((String)e.getItem()).equalsIgnoreCase("Port Statistics (Port 1)") )
			{
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 5;
			}
			else if ( ((String)e.getItem()).equalsIgnoreCase("LIF Statistics (Port 0)") )
			{
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 2;
			}
			else if ( ((String)e.getItem()).equalsIgnoreCase("LIF Statistics (Port 1)") )
			{
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 3;
			}

			Com menloCom = new Com(this, 3003, 2, MenloMgt.value );
			m_Host.getCOM().postRequest(menloCom);

			m_TextArea.setText("");
			m_TextArea.setText("Acquiring " + (String)e.getItem() + "...");
			m_StatsPane.validate();
			validate();
		}
		return;
	}

	/**
	 * Output starts with the current time. The loop then stops either at the end-marker key or
	 * when an entry's offset reaches BufSize; in the second case it returns early and skips the
	 * validate and caret reset at the end.
	 */
	public void PrintFCPortStats(byte[] Buf, int BufSize)
	{
		m_TextArea.setText("");
		m_TextArea.append( new Date().toString() );

		// The table's first key is read without a hasNext check, so the table must hold at least
		// one entry besides the end marker.
		Set set = this.FCPortStatisticsTbl.keySet();
		Iterator iter = set.iterator();
		Integer EntryOffsetInteger = (Integer)iter.next();
		FieldTableEntry Entry =  (FieldTableEntry)FCPortStatisticsTbl.get(EntryOffsetInteger);

		do
		{
			if (Entry.m_iOffset >= BufSize)
			{
				return;
			}
			// Type codes select the formatter. 92 prints only the description, 93 prints nothing,
			// 94 to 100 go to the helpers below, and any other code appends an error line.
			switch ( Entry.m_iType )
			{
				case 92 :
					{
						m_TextArea.append(Entry.m_DescrString + "\n");
						break;
					}
				case 93 :
					{
						break;
					}
				case 94 :
					{
						PrintBitTableData( Entry, Buf );
						break;
					}
				case 95 :
					{
						PrintByteTableData( Entry, Buf, true );
						break;
					}
				case 96 :
					{
						// Each counter is eight bytes wide, so a counter at offset 8 reads bytes 8
						// to 15.
						PrintByteData( Entry, Buf, 8 );
						break;
					}
				case 97 :
					{
						PrintByteData( Entry, Buf, 4 );
						break;
					}
				case 98 :
					{
						PrintByteData( Entry, Buf, 2 );
						break;
					}
				case 99 :
					{
						PrintRawData( Entry, Buf, true );
						break;
					}
				case 100 :
					{
						PrintAsciiData( Entry, Buf, true );
						break;
					}
				default :
					m_TextArea.append("Incorrect Data Type\n");
				break;
			}
			// The next key is fetched before the loop condition is tested, so the end marker ends
			// the loop without being formatted.
			EntryOffsetInteger = (Integer)iter.next();
			Entry =  (FieldTableEntry)FCPortStatisticsTbl.get(EntryOffsetInteger);
		}
		while ( ! EntryOffsetInteger.equals(new Integer(268435456)) );
		validate();
		// Scrolls back to the timestamp line at the top after the text is appended.
		m_TextArea.setCaretPosition(0);
	}

	/**
	 * Same walk as PrintFCPortStats but over FCLIFStatisticsTbl. The caret is not reset
	 * afterwards.
	 */
	public void PrintFCLIFStats(byte[] Buf, int BufSize)
	{
		m_TextArea.setText("");
		m_TextArea.append( new Date().toString() );

		Set set = this.FCLIFStatisticsTbl.keySet();
		Iterator iter = set.iterator();
		Integer EntryOffsetInteger = (Integer)iter.next();
		FieldTableEntry Entry =  (FieldTableEntry)FCLIFStatisticsTbl.get(EntryOffsetInteger);

		do
		{
			if (Entry.m_iOffset >= BufSize)
			{
				return;
			}
			switch ( Entry.m_iType )
			{
				case 92 :
					{
						m_TextArea.append(Entry.m_DescrString + "\n");
						break;
					}
				case 93 :
					{
						break;
					}
				case 94 :
					{
						PrintBitTableData( Entry, Buf );
						break;
					}
				case 95 :
					{
						PrintByteTableData( Entry, Buf, true );
						break;
					}
				case 96 :
					{
						PrintByteData( Entry, Buf, 8 );
						break;
					}
				case 97 :
					{
						PrintByteData( Entry, Buf, 4 );
						break;
					}
				case 98 :
					{
						PrintByteData( Entry, Buf, 2 );
						break;
					}
				case 99 :
					{
						PrintRawData( Entry, Buf, true );
						break;
					}
				case 100 :
					{
						PrintAsciiData( Entry, Buf, true );
						break;
					}
				default :
					m_TextArea.append("Incorrect Data Type\n");
				break;
			}
			EntryOffsetInteger = (Integer)iter.next();
			Entry =  (FieldTableEntry)FCLIFStatisticsTbl.get(EntryOffsetInteger);
		}
		while ( ! EntryOffsetInteger.equals(new Integer(268435456)) );
		validate();
	}

	/**
	 * Prints m_iLength bytes as "0x.." pairs when bAppend is true. When bAppend is false it
	 * returns the bytes as one big-endian number. Example: bytes 0A FF 01 give "0aff01", which
	 * parses to 720641. A parse failure is logged and the result stays 0.
	 */
	public Long PrintRawData( FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend )
	{
		Long retVal = new Long(0);
		if( IndxTbl == null )
		{
			return retVal;
		}
		if ( bAppend == true)
		{
			m_TextArea.append( IndxTbl.m_DescrString + ": " );
		}
		String retValString = "";
		for( int Cnt = IndxTbl.m_iOffset; Cnt < IndxTbl.m_iOffset + IndxTbl.m_iLength; Cnt++ )
		{
			if (bAppend == true)
			{
				m_TextArea.append( "0x" );
			}
			// Single-digit hex values get a leading zero, so every byte contributes exactly two
			// characters to retValString.
			if ( Integer.toHexString( Buf[Cnt] & 0xFF ).length() == 2 )
			{
				retValString += Long.toHexString( Buf[Cnt] & 0xFF );
				if (bAppend == true)
				{
					m_TextArea.append( Long.toHexString( Buf[Cnt] & 0xFF ) + " " );
				}
			}
			else
			{
				retValString += "0" + Long.toHexString( Buf[Cnt] & 0xFF );
				if (bAppend == true)
				{
					m_TextArea.append( "0" + Long.toHexString( Buf[Cnt] & 0xFF ) + " " );
				}
			}
			// Breaks the line after every eighth byte unless that byte is the last one, and
			// indents the continuation to sit under the values.
			if( (((Cnt - IndxTbl.m_iOffset) + 1) % 8) == 0 && (Cnt != ((IndxTbl.m_iOffset + IndxTbl.m_iLength) - 1)) )
			{
				if (bAppend == true)
				{
					m_TextArea.append( "\n                       " );
				}
			}
		}
		if (bAppend == false)
		{
			try
			{
				retVal = new Long(Long.parseLong(retValString,16));
			}
			catch (Exception ex)
			{
				Trace.warn("Unable to parse hex integer:  " + retValString + ", exception:  " + ex.toString() + ".");
			}
		}
		if (bAppend == true)
		{
			m_TextArea.append( "\n" );
		}
		return retVal;
	}

	public String PrintAsciiData( FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend )
	{
		String FieldString = "";
		// Fixed 32-byte buffer: m_iLength must be 32 or less, or arraycopy throws. Unused tail
		// bytes stay zero and are removed by trim().
		byte FieldStr[] = new byte[32];

		if( IndxTbl == null )
		{
			return FieldString;
		}

		if (bAppend == true)
		{
			m_TextArea.append( IndxTbl.m_DescrString + ": " );
		}

		System.arraycopy( Buf, IndxTbl.m_iOffset, FieldStr, 0, IndxTbl.m_iLength );
		// The bytes are decoded with the platform default charset. trim() strips leading and
		// trailing spaces, control characters and NUL padding.
		FieldString = new String(FieldStr).trim();
		if (bAppend == true)
		{
			m_TextArea.append(FieldString + "\n" );
		}
		return FieldString;
	}

	/**
	 * Returns the text of the last key, in ascending order before the end marker, whose bits
	 * overlap both the byte at m_iOffset and m_iMask. It appends nothing to the text area.
	 */
	public String PrintByteTableDataCode( FieldTableEntry IndxTbl, byte[] Buf, TreeMap DataTable )
	{
		String valueString = "";

		if( IndxTbl == null )
		{
			return valueString;
		}

		if( DataTable != null )
		{
			Set valueSet = DataTable.keySet();
			Iterator iter = valueSet.iterator();
			while(iter.hasNext())
			{
				Integer valueInteger = (Integer)iter.next();

				if( valueInteger.equals(new Integer(268435456)) )
				{
					return valueString;
				}
				if( (Buf[IndxTbl.m_iOffset] & IndxTbl.m_iMask & valueInteger.intValue()) > 0 )
				{
					valueString = (String)DataTable.get(valueInteger);
				}
			}
			return valueString;
		}
		return valueString;
	}

	/**
	 * Looks up the byte at m_iOffset in the entry's TreeMap and returns the matching names joined
	 * by ", ". It also appends them when bAppend is true. With no lookup table it returns an empty
	 * string after printing only the description.
	 */
	public String PrintByteTableData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend)
	{

		String valueString = "";
		boolean bSpecialCase = false;
		byte cmpByte;

		if( IndxTbl == null )
		{
			return valueString;
		}

		cmpByte = Buf[IndxTbl.m_iOffset];

		TreeMap DataTable = (TreeMap)IndxTbl.m_LookupObject;

		if ( bAppend == true)
		{
			m_TextArea.append(IndxTbl.m_DescrString + ": ");
		}

		if ( IndxTbl.m_DescrString.equalsIgnoreCase("FC Transmitter Tech") )
		{
			bSpecialCase = true;
			// For this one description, the low two bits of the byte before the field are ORed
			// into the compared value. This requires m_iOffset to be at least 1.
			cmpByte |= (Buf[IndxTbl.m_iOffset - 1] & 0x03) ;
		}

		if( DataTable != null )
		{
			Set valueSet = DataTable.keySet();
			Iterator iter = valueSet.iterator();
			boolean bFirstPrint = true;
			while(iter.hasNext())
			{
				Integer valueInteger = (Integer)iter.next();

				if( valueInteger.equals(new Integer(268435456)) )
				{
					if (bAppend == true)
					{
						m_TextArea.append("\n");
					}
					return valueString;
				}

				// With m_iDecode 1, every key that shares a set bit with byte & mask is listed.
				// For byte 0x05, mask 0xFF and keys 0x01 and 0x04, that gives "name1, name4".
				// Otherwise a key matches only when byte & mask equals it, for example byte 0x25
				// with mask 0xF0 matches key 0x20.
				if( IndxTbl.m_iDecode == 1 )
				{
					if( (cmpByte & IndxTbl.m_iMask & valueInteger.intValue()) > 0 )
					{
						if( bFirstPrint )
						{
							bFirstPrint = false;
							valueString += (String)DataTable.get(valueInteger);
							if ( bAppend == true)
							{
								m_TextArea.append((String)DataTable.get(valueInteger));
							}
						}
						else
						{
							valueString += ", " + (String)DataTable.get(valueInteger);
							if ( bAppend == true)
							{
								m_TextArea.append(", " + (String)DataTable.get(valueInteger));
							}
						}
					}
				}
				else if( (cmpByte & IndxTbl.m_iMask) == valueInteger.intValue() )
				{
					if( bFirstPrint )
					{
						bFirstPrint = false;
						valueString += (String)DataTable.get(valueInteger);
						if ( bAppend == true)
						{
							m_TextArea.append((String)DataTable.get(valueInteger));
						}
					}
					else
					{
						valueString += ", " + (String)DataTable.get(valueInteger);
						if ( bAppend == true)
						{
							m_TextArea.append(", " + (String)DataTable.get(valueInteger));
						}
					}
				}
			}
			return valueString;
		}
		return valueString;
	}

	/**
	 * Reads DataSize bytes least significant first and prints the value in decimal. Example: for
	 * DataSize 2 with bytes 01 02 at the offset, the hex string is "0201", which prints as 513.
	 */
	public void PrintByteData( FieldTableEntry IndxTbl, byte[] Buf, int DataSize )
	{
		m_TextArea.append( IndxTbl.m_DescrString + ": ");
		String tempStr = new String();

		// Walking from the highest index down puts the most significant byte first in tempStr,
		// which is what Long.parseLong with radix 16 expects.
		for( int Cnt = DataSize-1; Cnt >= 0; Cnt-- )
		{
			if ( Integer.toHexString( Buf[IndxTbl.m_iOffset + Cnt] & 0xFF ).length() == 2 )
			{
				tempStr += Integer.toHexString( Buf[IndxTbl.m_iOffset + Cnt] & 0xFF );
			}
			else
			{
				tempStr += "0" + Integer.toHexString( Buf[IndxTbl.m_iOffset + Cnt] & 0xFF );
			}

		}

		long templong = Long.parseLong(tempStr,16);
		Long tempLong = new Long(templong);
		m_TextArea.append(tempLong.toString());

		m_TextArea.append( "\n" );
	}

	/**
	 * Prints one indented "-name: 0x1" or "0x0" line for each key before the end marker, testing
	 * that key's bits against the byte at m_iOffset. The first key is taken without a hasNext
	 * check, so a non-null table must not be empty.
	 */
	public void PrintBitTableData( FieldTableEntry IndxTbl, byte[] Buf )
	{
		Integer valueInteger;

		if( IndxTbl == null )
		{
			return;
		}
		TreeMap DataTable = (TreeMap)IndxTbl.m_LookupObject;

		m_TextArea.append( IndxTbl.m_DescrString + "\n");

		if( DataTable != null )
		{
			Set valueSet = DataTable.keySet();
			Iterator iter = valueSet.iterator();
			valueInteger = (Integer)iter.next();
			while( iter.hasNext() && ! valueInteger.equals(new Integer(268435456)) )
			{
				m_TextArea.append("                      ");

				m_TextArea.append("-" + (String)DataTable.get(valueInteger) + ": 0x");

				if( (Buf[IndxTbl.m_iOffset] & valueInteger.intValue()) != 0 )
				{
					m_TextArea.append("1");
				}
				else
				{
					m_TextArea.append("0");
				}
				valueInteger = (Integer)iter.next();
				m_TextArea.append("\n");
			}
		}
	}

	/**
	 * Both branches set the same adapter name, so the result does not depend on bSCSI.
	 */
	public void updateInformation()
	{
		boolean bSCSI = m_Adapter.isSCSIAdapter();
		m_HeaderPanel.setHostName(m_Host.getHostName());
		if ( bSCSI )
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		}
		else
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		}
	}

	/**
	 * Can be called off the event thread, so every text-area and control update is wrapped in
	 * SwingUtilities.invokeLater. The Runnable that clears m_RequestPending and re-enables the
	 * controls is queued after every reply, good or bad.
	 */
	public void response( Com com )
	{
		final Com responseCom = com;
		if( com.getErrorCode() == 0 && com.getOutputObject() != null )
		{
			switch ( com.getRequest() )
			{

				case 3003:
					{

						final P_REMOTE_MENLO_MGT menloReply = (P_REMOTE_MENLO_MGT)com.getOutputObject();

						// The reply bytes are copied into this local array so the queued Runnable
						// has its own buffer when it runs later on the event thread.
						final byte[] dataBytes = new byte[32768];
						Status status = new Status();
						status.iStatus = menloReply.value.iReserved;
						// The reply's iReserved field carries the status that ComUtil checks. A
						// bad status leaves the placeholder text in place and only logs a warning.
						if ( ComUtil.isGoodStatus( status ) )
						{
							SwingUtilities.invokeLater(new Runnable() {
											public void run()
											{
												int Cnt = 0;
												// Copies exactly 0x8000 (32768) bytes, so the
												// reply's DataBytes array must hold at least that
												// many.
												for ( Cnt = 0; Cnt < 0x8000; Cnt++ )
												{
													dataBytes[Cnt] = (byte)(menloReply.value.MenloManageInfo.DataBytes[Cnt] & 0xFF);
												}
												// The printer is chosen from the InfoDataType echoed
												// in the reply, not from the current combo
												// selection. A reply for an older request is
												// therefore still printed with the correct table.
												if (menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType==3)
												{
													PrintFCPortStats(dataBytes,0x8000);
												}
												else if (menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType==4)
												{
													PrintFCLIFStats(dataBytes,0x8000);
												}
											}
												});
						}
						else
						{
							SwingUtilities.invokeLater(new Runnable() {
											public void run()
											{
												Trace.warn("Com request " + responseCom.getRequest() + " Failed with status:  " + menloReply.value.iReserved + ".");
											}
												});
						}
						break;
					}
				default :
					{
						Trace.warn("Unhandled Com Response!");
						break;
					}
			}
		}   // good status with data
		else    // there was a bad status or no data.
		{
			// An error code and a missing output object are checked separately, so both warnings
			// can be logged for one reply.
			if (com.getErrorCode() != 0)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}
			if (com.getOutputObject() == null)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
		}
		{
			// Runs on every path through response(), which is what keeps the controls from staying
			// disabled after a failed request.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
			m_RequestPending = false;
			m_RefreshjButton.setEnabled(true);
			m_selectjComboBox.setEnabled(true);
			m_RefreshjButton.setEnabled(true);
				}
			});
		}
	}

	/**
	 * Re-fetches whatever the combo currently shows, using the same item-to-parameter mapping as
	 * the combo handler.
	 */
	void m_RefreshjButton_actionPerformed(ActionEvent e)
	{
		// This guard is never set back to true, so after the first reply has arrived it no longer
		// blocks clicks. Disabling the button below is what prevents overlapping requests.
		if ( !m_RequestPending )
		{
			P_REMOTE_MENLO_MGT MenloMgt = new P_REMOTE_MENLO_MGT( );
			MenloMgt.value = new REMOTE_MENLO_MGT( );
			MenloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
			MenloMgt.value.iParam = 4;
			MenloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO( );
			MenloMgt.value.MenloManageInfo.Operation = 3;
			MenloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS( );
			MenloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO( );
			m_selectjComboBox.setEnabled(false);
			m_RefreshjButton.setEnabled(false);
			String selectedItemStr =  (String)m_selectjComboBox.getSelectedItem();

			if ( selectedItemStr.equalsIgnoreCase("Port Statistics (Port 0)") )
			{
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 4;
			}
			else if ( selectedItemStr.equalsIgnoreCase("Port Statistics (Port 1)") )
			{
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 5;
			}
			else if ( selectedItemStr.equalsIgnoreCase("LIF Statistics (Port 0)") )
			{
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 2;
			}
			else if ( selectedItemStr.equalsIgnoreCase("LIF Statistics (Port 1)") )
			{
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
				MenloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 3;
			}

			Com menloCom = new Com(this, 3003, 2, MenloMgt.value );

			m_Host.getCOM().postRequest(menloCom);

			m_TextArea.setText("");
			m_TextArea.setText("Acquiring " + selectedItemStr + "...");
			validate();
		}
		return;
	}

}

/**
 * Forwards Refresh button clicks to the panel's package-private handler.
 */
class MenloFCMonitoringTabPanel_m_RefreshjButton_actionAdapter implements java.awt.event.ActionListener
{
	MenloFCMonitoringTabPanel adaptee;

	MenloFCMonitoringTabPanel_m_RefreshjButton_actionAdapter(MenloFCMonitoringTabPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.m_RefreshjButton_actionPerformed(e);
	}
}
