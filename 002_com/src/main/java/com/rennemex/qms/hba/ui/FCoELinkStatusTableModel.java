/*
 * Supplies a JTable with link-error counters for an adapter and its devices. The constructor takes
 * the adapter's device list and sorts it. setLinkStatus then hands in a linked list of
 * LinkStatusEntry, and getValueAt walks that list to find the entry for each row. Column 0 returns
 * the Adapter or Device object itself for a cell renderer to draw. Columns 1–4 return counters as
 * decimal strings, and a missing entry or a negative count shows as "0".
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.DeviceComparator;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.LinkStatusEntry;
import com.rennemex.qms.hba.rpc.LinkStatusList;
import com.rennemex.util.Trace;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class FCoELinkStatusTableModel extends AbstractTableModel {

	private Adapter m_Adapter = null;

	private Device[] m_Devices = null;

	/**
	 * This stays null until setLinkStatus is called, and while it is null every counter column
	 * reads "0".
	 */
	private LinkStatusList m_LinkStatusList = null;

	/**
	 * The header order must match the case numbers in getValueAt and setValueAt.
	 */
	private String[] columnNames = {
		HBAConstants.getString("Port_Name"),
		HBAConstants.getString("link_failure"),
		HBAConstants.getString("virtual_link_failure"),
		HBAConstants.getString("symbol_error"),
		HBAConstants.getString("frame_check") };

	/**
	 * Class objects are looked up lazily through classForName and cached in the static fields.
	 * getColumnClass reads only index 0 and index 1.
	 */
	private Class[] columnClasses = {
			jLabelClass == null ? (jLabelClass = classForName("javax.swing.JLabel")) : jLabelClass,
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass };

	static Class jLabelClass;

	static Class stringClass;

	/**
	 * Sorting fixes the device row order, because a row r ≥ 1 maps to m_Devices[r-1].
	 */
	public FCoELinkStatusTableModel(Adapter adapter) {
		super();
		m_Adapter = adapter;
		m_Devices = m_Adapter.getDeviceList();
		// do sort here
		DeviceComparator c = new DeviceComparator();
		Arrays.sort(m_Devices, c);
	}

	/**
	 * No listeners are notified here, so the table shows the new counts only after something fires
	 * a change or repaints it.
	 */
	public void setLinkStatus(LinkStatusList linkStatusList) {
		m_LinkStatusList = linkStatusList;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		// Only the adapter row is reported, so JTable asks only for row 0.
		return 1;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Column 0 reports JLabel so that JTable picks the renderer registered for that class. All
	 * other columns report String.
	 */
	public Class getColumnClass(int col) {
		if(col == 0)
			return columnClasses[col];
		
		return columnClasses[1];
	}

	public Object getValueAt(int row, int col) {		
		Adapter adapter = null;
		Device device = null;
		LinkStatusEntry tempEntry = null;

		LinkStatusEntry entry = null;
		
		// Row 0 is the adapter; any other row is a device offset by one.
		if(row ==0){
			adapter = m_Adapter;
		}
		else{
			device = m_Devices[row -1];
		}
		
		if (m_LinkStatusList != null) {
			entry = m_LinkStatusList.value;
	
			if (adapter != null) {
				// For the adapter row this loop runs zero times, so the adapter uses the first
				// entry.
				for (int i = 0; i < row; ++i) {
					if (entry == null)
						break;
	
					entry = entry.next;
				}
			} else {
	
				if (device == null) {
					// don't think this should ever happen but be safe for now
					Trace.warn("The device is null, should not happen!");
				}
	
				Adapter checkAdapter = device.getAdapter();
				Host checkHost = null;
				if (checkAdapter != null) {
					checkHost = ((FibreAdapter) checkAdapter).getHost();
				}
	
				// On a non-Linux or unknown host, the entry is matched by loop ID; if none
				// matches, entry ends up null and the counters read "0". On a Linux host the match
				// is by position: for example, row 2 takes the third entry.
				if(checkHost == null || (!checkHost.isLinuxHost()) ) {
					while (entry != null) {
						if (entry.wLoopID == device.getLoopId()) break;
						
						entry = entry.next;
					}
				} else {
					for (int i = 0; i < row; ++i) {
						if (entry == null)
							break;
	
						entry = entry.next;
					}
				}
			}
		}
		
		// Columns 1–4 clamp negative counts, so for example -1 displays as "0".
		switch (col) {
		case 0:
			Object object = null;
			if (adapter != null) {
				object = adapter;
			} else {
				object = device;
			}

		return object; 	

		case 1:
			if(entry == null)
				return (new Long(0)).toString();
			
			if (entry.lLinkFailureCount < 0) {
				return (new Long(0)).toString();
			}
			return (new Long(entry.lLinkFailureCount)).toString();

		case 2:
			if(entry == null)
				return (new Long(0)).toString();
			
			if (entry.lLossOfSyncCount < 0) {
				return (new Long(0)).toString();
			}
			return (new Long(entry.lLossOfSyncCount)).toString();
		case 3:			
			if(entry == null)
				return (new Long(0)).toString();
			
			if(entry.lPrimitiveSequenceProtocolErrorCount<0)
				return (new Long(0)).toString();
			return ((new Long(entry.lPrimitiveSequenceProtocolErrorCount)).toString());
		case 4:
			if(entry == null)
				return (new Long(0)).toString();
			
			if(entry.lInvalidCrcCount<0)
				return (new Long(0)).toString();
			return ((new Long(entry.lInvalidCrcCount)).toString());
		default:
			return null;
		}
	}

	/**
	 * Each counter is stored as the Long's intValue. A null value stores 0.
	 */
	public void setValueAt(Object value, int row, int col) {
		LinkStatusEntry entry = null;

		// Because getRowCount is 1, only row 0 passes this check, and it writes to the first
		// entry.
		if (row < 0 || row >= getRowCount())
			return;

		if (m_LinkStatusList != null) {
			entry = m_LinkStatusList.value;

			for (int i = 0; i < row; ++i)
				entry = entry.next;
		}

		if (value == null)
			value = new Long(0);

		switch (col) {
		case 0:
			// not editable
			break;
		case 1:
			entry.lLinkFailureCount = ((Long) value).intValue();
			break;
		case 2:
			entry.lLossOfSyncCount = ((Long) value).intValue();
			break;
		case 3:
			entry.lPrimitiveSequenceProtocolErrorCount = ((Long) value).intValue();
			break;
		case 4:
			entry.lInvalidCrcCount = ((Long) value).intValue();
			break;
		}
	}

	// Resolves a class by name
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
