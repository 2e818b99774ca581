/*
 * Shows a Menlo adapter's CPU LIF statistics in a tabbed Swing panel and fetches them over the
 * host's Com channel. Building the panel posts request 3003 at once. The refresh button and the
 * selection combo box post the same request again and disable both controls until response() runs.
 * response() copies the reply's 32768 data bytes and, on the event thread, hands them to
 * PrintCPULIFStats. That method walks the CPULIFStatisticsTbl field table in key order and formats
 * each field with a Print* helper chosen by its type code. The request senders and response()
 * share m_RequestPending and the enabled state of the two controls.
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
 * Implements ComResponse so that each request posted through m_Host.getCOM() calls back into
 * response() with its result.
 */
public class MenloCPUMonitoringTabPanel extends JPanel implements ComResponse {
	private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
	private BorderLayout m_UpLayout = new BorderLayout(0, 15);
	private Adapter m_Adapter;
	private Host m_Host;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel mainjPanel = new JPanel();
	GridLayout mainGridLayout = new GridLayout(1, 1);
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
	 * Starts true, so the refresh button does nothing until the reply to the request posted in
	 * jbInit has arrived; only response() clears it.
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
	 * Field layout of the CPU LIF reply, filled in jbInit; PrintCPULIFStats relies on the
	 * TreeMap's ascending key order and on the 0x10000000 key sorting after every real entry.
	 */
	FieldTable CPULIFStatisticsTbl = new FieldTable();
	/**
	 * Last item the combo box acted on; it starts equal to the only item added, so reselecting
	 * that item posts no request.
	 */
	private String m_PrevComboString = new String("CPU LIF Statistics");

	public MenloCPUMonitoringTabPanel(Host host, Adapter adapter) {
		Trace.traceAt(Trace.LEVEL_MEM, "in MenloCPUMonitoringTabPanel");
		m_Host = host;
		m_Adapter = adapter;
		// Any exception from jbInit, for example a ClassCastException when the adapter is not a
		// FibreAdapter, is only printed, so the panel may come back partly built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_MEM, "out MenloCPUMonitoringTabPanel created");
	}

	public MenloCPUMonitoringTabPanel(Host host, Adapter adapter, boolean bCreate) {
		Trace.traceAt(Trace.LEVEL_MEM, "in MenloCPUMonitoringTabPanel");
		m_Host = host;
		m_Adapter = adapter;
		m_bCreate = bCreate;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_MEM, "out MenloCPUMonitoringTabPanel created");
	}

	/**
	 * Drops references to layouts, tables and the scroll pane, then lets JPanel's own finalize
	 * run.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in MenloCPUMonitoringTabPanel.finalize()");
		m_FormatLayout = null;
		m_UpLayout = null;
		m_Adapter = null;
		m_Host = null;
		borderLayout1 = null;
		mainjPanel = null;
		m_InnerMainjPanel = null;
		m_BorderLayoutInnerMainjPanel = null;
		CPULIFStatisticsTbl = null;
		ExtIdentifierTbl = null;
		ConnectorTbl = null;
		EncodingTbl = null;
		m_StatsPane = null;
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out MenloCPUMonitoringTabPanel.finalize()");
	}

	private void jbInit() throws Exception {
		m_RefreshjButton.setEnabled(true);
		// Keys 0 to 7 fix the print order; the leading newline in the first and fifth descriptions
		// puts a blank line between the packet and byte counters and the error and drop counters.
		CPULIFStatisticsTbl.put(new Integer(0x00000000), new FieldTableEntry(0x00000000, "\nNumber of Packets (Egress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(0x00000001), new FieldTableEntry(0x00000008, "Number of Packets (Ingress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(0x00000002), new FieldTableEntry(0x00000010, "Number of Bytes (Egress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(0x00000003), new FieldTableEntry(0x00000018, "Number of Bytes (Ingress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(0x00000004), new FieldTableEntry(0x00000020, "\nNumber of Errors (Egress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(0x00000005), new FieldTableEntry(0x00000028, "Number of Errors (Ingress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(0x00000006), new FieldTableEntry(0x00000030, "Number of Dropped Packets (Egress)", null, 1, 96));
		CPULIFStatisticsTbl.put(new Integer(0x00000007), new FieldTableEntry(0x00000038, "Number of Dropped Packets (Ingress)", null, 1, 96));
		// end-of-table marker
		CPULIFStatisticsTbl.put(new Integer(0x10000000), new FieldTableEntry(0x10000000, null, null, 0, 99));
		// Builds request 3003 for this adapter with iParam 4, Operation 3, InfoDataType 4 and
		// InfoContext 6; response() needs InfoDataType 4 to route the reply to PrintCPULIFStats,
		// and the combo box and refresh handlers set the same fields, so change all three
		// together.
		P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
		menloMgt.value = new REMOTE_MENLO_MGT();
		menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
		menloMgt.value.iParam = 4;
		menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
		menloMgt.value.MenloManageInfo.Operation = 3;
		menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
		menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
		menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
		menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 6;
		Com menloCom = new Com(this, 3003, 2, menloMgt.value);
		// Posted before the widgets below are laid out; response() touches widgets only inside
		// invokeLater runnables.
		m_Host.getCOM().postRequest(menloCom);
		this.setLayout(borderLayout1);
		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
		EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
		new CompoundBorder(settingsTitle, spaceBorder);
		mainjPanel.setLayout(mainGridLayout);
		m_InnerMainjPanel.setLayout(m_BorderLayoutInnerMainjPanel);
		SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);
		String location = SkinConstants.getString("adapter.app.image.location");
		System.out.println("Got Location:  " + location + ".");
		if (location == null || location.equalsIgnoreCase("")) {
			location = "Center";
		}
		m_TextArea.setText("Acquiring CPU LIF Statistics...");
		m_TextArea.setEditable(false);
		m_StatsPane = new JScrollPane(m_TextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Preferred size is the tree control's default size with 50 pixels more height; the
		// minimum is the default size itself.
		Dimension dim = new Dimension((int) HBATreeControl.DEFAULT_SIZE.getWidth(), (int) HBATreeControl.DEFAULT_SIZE.getHeight());
		dim.setSize(dim.getWidth(), dim.getHeight() + 50.0);
		m_StatsPane.setMinimumSize(HBATreeControl.DEFAULT_SIZE);
		m_StatsPane.setPreferredSize(dim);
		m_RefreshjButton.setText("Refresh");
		m_RefreshjButton.addActionListener(new MenloCPUMonitoringTabPanel_m_RefreshjButton_actionAdapter(this));
		m_FCStatsjPanel.setLayout(m_FCPortStatsBorderLayout);
		m_FCStatsjPanel.add(m_StatsPane, BorderLayout.CENTER);
		m_InnerMainjPanel.add(m_ButonjPanel, BorderLayout.SOUTH);
		m_TextArea.setMargin(new Insets(5, 5, 5, 5));
		mainjPanel.add(m_InnerMainjPanel);
		m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		this.add(mainjPanel, BorderLayout.CENTER);
		// Casts the adapter to FibreAdapter to ask whether it is virtual; any other Adapter type
		// throws here, leaving m_HeaderPanel null.
		m_HeaderPanel = new MenloInfoTopPanel(m_Adapter.isSCSIAdapter(), ((FibreAdapter) m_Adapter).isVirtualAdapter());
		this.add(m_HeaderPanel, BorderLayout.NORTH);
		m_ButonjPanel.add(m_RefreshjButton, null);
		m_selectjLabel.setText(HBAConstants.getString("fibre_nvram_select_nvram"));
		m_selectionjPanel.add(m_selectjLabel, null);
		m_selectjComboBox.removeAllItems();
		m_selectjComboBox.addItem("CPU LIF Statistics");
		m_selectjComboBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				m_selectjComboBox_itemStateChanged(e);
			}
		});
		m_InnerMainjPanel.add(m_FCPortStatsViewjTabbedPane, BorderLayout.CENTER);
		m_FCPortStatsViewjTabbedPane.add(m_FCStatsjPanel, HBAConstants.getString("Advanced"));
		// Must run after m_HeaderPanel is created above, since it writes the host and adapter
		// names into it.
		updateInformation();
		m_TextArea.setBackground(m_HeaderPanel.getBackground());
	}

	/**
	 * Swing fires one event for the deselected item and one for the newly selected one; comparing
	 * with m_PrevComboString drops the deselect event and any reselect. Example: switching from A
	 * to B, the event for A matches the stored A and is ignored, the event for B differs, is
	 * stored and posts a request.
	 */
	void m_selectjComboBox_itemStateChanged(ItemEvent e) {
		if (!((String) e.getItem()).equalsIgnoreCase(m_PrevComboString)) {
			m_PrevComboString = (String) e.getItem();
			P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
			menloMgt.value = new REMOTE_MENLO_MGT();
			menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
			menloMgt.value.iParam = 4;
			menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
			menloMgt.value.MenloManageInfo.Operation = 3;
			menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
			menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
			// Both controls stay disabled until response() re-enables them, so a second request is
			// not posted from them meanwhile.
			m_selectjComboBox.setEnabled(false);
			m_RefreshjButton.setEnabled(false);
			// Only the CPU LIF item sets InfoDataType and InfoContext; any other item leaves them
			// as REMOTE_MENLO_INFO was constructed, and response() prints only replies whose
			// InfoDataType is 4.
			if (((String) e.getItem()).equalsIgnoreCase("CPU LIF Statistics")) {
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 6;
			}
			Com menloCom = new Com(this, 3003, 2, menloMgt.value);
			m_Host.getCOM().postRequest(menloCom);
			m_TextArea.setText("");
			m_TextArea.setText("Acquiring " + (String) e.getItem() + "...");
			m_StatsPane.validate();
			this.validate();
			return;
		}
	}

	/**
	 * Clears the text area, stamps the current time and prints each table entry in ascending key
	 * order by its type code. If an entry's offset is at or past BufSize the method returns at
	 * once, skipping the final validate and caret reset.
	 */
	public void PrintCPULIFStats(byte[] Buf, int BufSize) {
		FieldTableEntry entry;
		m_TextArea.setText("");
		m_TextArea.append(new Date().toString() + "\n");
		Set set = CPULIFStatisticsTbl.keySet();
		Iterator iter = set.iterator();
		Integer entryOffsetInteger = (Integer) iter.next();
		entry = (FieldTableEntry) CPULIFStatisticsTbl.get(entryOffsetInteger);
		while (true) {
			if (entry.m_iOffset >= BufSize) {
				return;
			}
			// Codes 96, 97 and 98 read 8, 4 and 2 byte integers; 92 prints only the description,
			// 93 prints nothing, and unknown codes print a warning line.
			switch (entry.m_iType) {
			case 92:
				m_TextArea.append(entry.m_DescrString + "\n");
				break;
			case 94:
				PrintBitTableData(entry, Buf);
				break;
			case 95:
				PrintByteTableData(entry, Buf, true);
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
				PrintRawData(entry, Buf, true);
				break;
			case 100:
				PrintAsciiData(entry, Buf, true);
				break;
			case 93:
				break;
			default:
				m_TextArea.append("Incorrect Data Type\n");
				break;
			}
			// The end marker is fetched and tested before the next switch, so it is never printed
			// itself.
			entryOffsetInteger = (Integer) iter.next();
			entry = (FieldTableEntry) CPULIFStatisticsTbl.get(entryOffsetInteger);
			if (entryOffsetInteger.equals(new Integer(0x10000000))) {
				break;
			}
		}
		this.validate();
		// Moves the caret back to the start, since the appends left it at the end of the text.
		m_TextArea.setCaretPosition(0);
	}

	/**
	 * Reads m_iLength bytes from m_iOffset as two-digit hex in buffer order. With bAppend it
	 * prints them as 0x pairs, wrapping after every 8th byte except the last, and returns 0;
	 * without it returns the parsed value. Example: bytes 01 AB give "01ab" and 427. A zero
	 * length, more than 16 hex digits, or 16 digits starting above 7 fails the parse, logs a
	 * warning and returns 0.
	 */
	public Long PrintRawData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend) {
		String longValueString = "";
		Long longValue = new Long(0);
		if (IndxTbl == null) {
			return (longValue);
		}
		if (bAppend) {
			m_TextArea.append(IndxTbl.m_DescrString + ": ");
		}
		for (int Cnt = IndxTbl.m_iOffset; Cnt < IndxTbl.m_iOffset + IndxTbl.m_iLength; Cnt++) {
			if (bAppend) {
				m_TextArea.append("0x");
			}
			// Pads single hex digits with a leading zero so each byte adds exactly two characters.
			if (Integer.toHexString(Buf[Cnt] & 0xFF).length() == 2) {
				longValueString += Long.toHexString(Buf[Cnt] & 0xFF);
				if (bAppend) {
					m_TextArea.append(Long.toHexString(Buf[Cnt] & 0xFF) + " ");
				}
			} else {
				longValueString += "0" + Long.toHexString(Buf[Cnt] & 0xFF);
				if (bAppend) {
					m_TextArea.append("0" + Long.toHexString(Buf[Cnt] & 0xFF) + " ");
				}
			}
			if ((((Cnt - IndxTbl.m_iOffset) + 1) % 8) == 0) {
				if (Cnt != IndxTbl.m_iOffset + IndxTbl.m_iLength - 1) {
					if (bAppend) {
						m_TextArea.append("\n" + "                       ");
					}
				}
			}
		}
		try {
			if (!bAppend) {
				longValue = new Long(Long.parseLong(longValueString, 16));
			}
		} catch (Exception ex) {
			Trace.warn("Unable to parse hex integer:  " + longValueString + ", exception:  " + ex.toString() + ".");
		}
		if (bAppend) {
			m_TextArea.append("\n");
		}
		return (longValue);
	}

	/**
	 * Copies m_iLength bytes into a zeroed 32-byte array and decodes them with the platform
	 * default charset; trim strips leading and trailing zero bytes and spaces. A length above 32
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String PrintAsciiData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend) {
		String FieldString = "";
		byte[] FieldStr = new byte[32];
		if (IndxTbl == null) {
			return (FieldString);
		}
		if (bAppend) {
			m_TextArea.append(IndxTbl.m_DescrString + ": ");
		}
		System.arraycopy(Buf, IndxTbl.m_iOffset, FieldStr, 0, IndxTbl.m_iLength);
		FieldString = new String(FieldStr).trim();
		if (bAppend) {
			m_TextArea.append(FieldString + "\n");
		}
		return (FieldString);
	}

	/**
	 * Tests the byte at m_iOffset, masked by m_iMask, against each DataTable key in ascending
	 * order up to the end marker; each key sharing a set bit overwrites the result, so the highest
	 * matching key wins. Example: byte 0x06, mask 0xFF, keys 0x02 and 0x04 both match and the 0x04
	 * text is returned. Returns an empty string when nothing matches.
	 */
	public String PrintByteTableDataCode(FieldTableEntry IndxTbl, byte[] Buf, TreeMap DataTable) {
		String valueString = "";
		if (IndxTbl == null) {
			return (valueString);
		}
		if (DataTable != null) {
			Set valueSet = DataTable.keySet();
			for (Iterator iter = valueSet.iterator(); iter.hasNext();) {
				Integer valueInteger = (Integer) iter.next();
				if (valueInteger.equals(new Integer(0x10000000))) { // end
																	// of
																	// the
																	// list
					break;
				}
				if ((Buf[IndxTbl.m_iOffset] & IndxTbl.m_iMask & valueInteger.intValue()) > 0) {
					valueString = (String) DataTable.get(valueInteger);
				}
			}
		}
		return (valueString);
	}

	/**
	 * Decodes the byte at m_iOffset through the TreeMap in m_LookupObject. With m_iDecode 1 it
	 * lists each key sharing a bit with the masked byte; otherwise it lists only keys equal to the
	 * masked byte. Matches are joined by commas in ascending key order. Example in flag mode: byte
	 * 0x05, mask 0xFF and keys 0x01 and 0x04 give both texts joined by ", ". The newline is
	 * appended only when the end marker key is reached.
	 */
	public String PrintByteTableData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend) {
		String valueString = "";
		byte cmpByte;
		boolean bSpecialCase = false;
		boolean bFirstPrint;
		if (IndxTbl == null) {
			return (valueString);
		}
		cmpByte = Buf[IndxTbl.m_iOffset];
		TreeMap DataTable = (TreeMap) IndxTbl.m_LookupObject;
		if (bAppend) {
			m_TextArea.append(IndxTbl.m_DescrString + ": ");
		}
		// For this description the low two bits of the preceding byte are merged into the compared
		// value, so m_iOffset must be at least 1 here.
		if (IndxTbl.m_DescrString.equalsIgnoreCase("FC Transmitter Tech")) {
			bSpecialCase = true;
			cmpByte |= Buf[IndxTbl.m_iOffset - 1] & 3;
		}
		if (DataTable != null) {
			Set valueSet = DataTable.keySet();
			bFirstPrint = true;
			for (Iterator iter = valueSet.iterator(); iter.hasNext();) {
				Integer valueInteger = (Integer) iter.next();
				if (valueInteger.equals(new Integer(0x10000000))) { // end
																	// of
																	// the
																	// list
					if (bAppend) {
						m_TextArea.append("\n");
					}
					break;
				}
				if (IndxTbl.m_iDecode == 1) {
					if ((cmpByte & IndxTbl.m_iMask & valueInteger.intValue()) > 0) {
						if (bFirstPrint) {
							bFirstPrint = false;
							valueString += (String) DataTable.get(valueInteger);
							if (bAppend) {
								m_TextArea.append((String) DataTable.get(valueInteger));
							}
						} else {
							valueString += ", " + (String) DataTable.get(valueInteger);
							if (bAppend) {
								m_TextArea.append(", " + (String) DataTable.get(valueInteger));
							}
						}
					}
				} else {
					if ((cmpByte & IndxTbl.m_iMask) == valueInteger.intValue()) {
						if (bFirstPrint) {
							bFirstPrint = false;
							valueString += (String) DataTable.get(valueInteger);
							if (bAppend) {
								m_TextArea.append((String) DataTable.get(valueInteger));
							}
						} else {
							valueString += ", " + (String) DataTable.get(valueInteger);
							if (bAppend) {
								m_TextArea.append(", " + (String) DataTable.get(valueInteger));
							}
						}
					}
				}
			}
		}
		return (valueString);
	}

	/**
	 * Reads DataSize bytes little-endian, so the byte at m_iOffset + DataSize - 1 becomes the most
	 * significant hex pair. Example with DataSize 4 and bytes 10 27 00 00: the string is
	 * "00002710", printed as 10000. For DataSize 8, a top byte of 0x80 or more exceeds
	 * Long.parseLong's range and throws NumberFormatException, which is not caught here.
	 */
	public void PrintByteData(FieldTableEntry IndxTbl, byte[] Buf, int DataSize) {
		m_TextArea.append(IndxTbl.m_DescrString + ": ");
		String tempStr = new String();
		for (int Cnt = DataSize - 1; Cnt >= 0; Cnt--) {
			if (Integer.toHexString(Buf[IndxTbl.m_iOffset + Cnt] & 0xFF).length() == 2) {
				tempStr += Integer.toHexString(Buf[IndxTbl.m_iOffset + Cnt] & 0xFF);
			} else {
				tempStr += "0" + Integer.toHexString(Buf[IndxTbl.m_iOffset + Cnt] & 0xFF);
			}
		}
		long templong = Long.parseLong(tempStr, 16);
		Long tempLong = new Long(templong);
		m_TextArea.append(tempLong.toString());
		m_TextArea.append("\n");
	}

	/**
	 * Prints the description, then one indented line per lookup key showing 1 or 0 for whether
	 * that bit is set in the byte at m_iOffset; m_iMask is not applied. The loop checks hasNext
	 * before printing the current key, so the map's last key is never printed, which is the end
	 * marker when the table has one. An empty table throws on the first next().
	 */
	public void PrintBitTableData(FieldTableEntry IndxTbl, byte[] Buf) {
		if (IndxTbl == null) {
			return;
		}
		TreeMap DataTable = (TreeMap) IndxTbl.m_LookupObject;
		m_TextArea.append(IndxTbl.m_DescrString + "\n");
		if (DataTable != null) {
			Set valueSet = DataTable.keySet();
			Iterator iter = valueSet.iterator();
			Integer valueInteger = (Integer) iter.next();
			while (true) {
				if (!iter.hasNext()) {
					break;
				}
				if (valueInteger.equals(new Integer(0x10000000))) { // end
																	// of
																	// the
																	// list
					break;
				}
				m_TextArea.append("                      ");
				m_TextArea.append("-" + (String) DataTable.get(valueInteger) + ": 0x");
				if ((Buf[IndxTbl.m_iOffset] & valueInteger.intValue()) != 0) {
					m_TextArea.append("1");
				} else {
					m_TextArea.append("0");
				}
				valueInteger = (Integer) iter.next();
				m_TextArea.append("\n");

			}
		}
		return;
	}

	/**
	 * Fills the header with the host name and the adapter's hardware type; m_HeaderPanel must
	 * already exist.
	 */
	public void updateInformation() {
		boolean bSCSI = m_Adapter.isSCSIAdapter();
		m_HeaderPanel.setHostName(m_Host.getHostName());
		if (bSCSI) {
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		} else {
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		}
	}

	/**
	 * Receives each finished request and wraps every widget change in SwingUtilities.invokeLater.
	 * On an error code or a missing output object it logs, re-enables the controls and returns.
	 * Because invokeLater runs runnables in posting order, the final re-enable always runs after
	 * the print runnable.
	 */
	public void response(Com com) {
		// Final so the anonymous runnable can fill it; the copy below assumes DataBytes holds at
		// least 32768 entries.
		final byte[] dataBytes = new byte[32768];
		final Com responseCom = com;
		if (com.getErrorCode() != 0 || com.getOutputObject() == null) {
			if (com.getErrorCode() != 0) {
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}

			if (com.getOutputObject() == null) {
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
			// Clearing the pending flag here also lets refresh work after a failed initial
			// request.
			m_RequestPending = false;
			m_RefreshjButton.setEnabled(true);
			m_selectjComboBox.setEnabled(true);
			m_RefreshjButton.setEnabled(true);
				}
			});
			return;
		}
		switch (com.getRequest()) {
		case 3003: {
			final P_REMOTE_MENLO_MGT menloReply = (P_REMOTE_MENLO_MGT) com.getOutputObject();
			Status status = new Status();
			// The reply carries its status in iReserved; a bad status is only logged, so the
			// previous "Acquiring" text stays on screen.
			status.iStatus = menloReply.value.iReserved;
			if (!ComUtil.isGoodStatus(status)) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Trace.warn("Com request " + responseCom.getRequest() + " Failed with status:  " + menloReply.value.iReserved + ".");
					}
				});
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						for (int i = 0; i < 32768; i++) {
							dataBytes[i] = (byte) (menloReply.value.MenloManageInfo.DataBytes[i] & 0xFF);
						}
						// Checks the InfoDataType echoed back in the reply, so a reply for any
						// other data type is copied but not shown.
						if (menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType == 4) {
							PrintCPULIFStats(dataBytes, 32768);
						}
					}
				});
			}
		}
			break;
		default:
			Trace.warn("Unhandled Com Response!");
			break;
		}

		// Runs for every reply that passed the error check, including bad status and unhandled
		// request codes, so the controls are re-enabled after those too.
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
	 * Ignored until the first reply clears m_RequestPending. Builds the same request as jbInit for
	 * the selected item and shows an acquiring message until response() prints the result.
	 */
	void m_RefreshjButton_actionPerformed(ActionEvent e) {
		if (!m_RequestPending) {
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
			String selectedItemStr = (String) m_selectjComboBox.getSelectedItem();
			// Same data type and context as the initial request; for other items they are left as
			// constructed.
			if (selectedItemStr.equalsIgnoreCase("CPU LIF Statistics")) {
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 6;
			}
			Com menloCom = new Com(this, 3003, 2, menloMgt.value);
			m_Host.getCOM().postRequest(menloCom);
			m_TextArea.setText("");
			m_TextArea.setText("Acquiring " + selectedItemStr + "...");
			this.validate();
		}
	}
}
