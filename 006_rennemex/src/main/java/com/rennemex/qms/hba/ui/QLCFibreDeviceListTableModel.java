/*
 * Presents an adapter's devices as a five-column table of Strings, one row per entry of
 * getDeviceList. Every call fetches the list again, so rows follow the adapter's current list, and
 * a null adapter gives zero rows.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.AbstractTableModel;

public class QLCFibreDeviceListTableModel extends AbstractTableModel {
	/**
	 * Column indices, in the same order as columnNames and columnClasses.
	 */
	public static final int PATH_COLUMN = 0;
	public static final int PORT_ID_COLUMN = 1;
	public static final int VENDOR_ID_COLUMN = 2;
	public static final int PRODUCT_ID_COLUMN = 3;
	public static final int PRODUCT_REVISION_COLUMN = 4;

	private Adapter m_Adapter = null;

	private static final String[] columnNames = {
		HBAConstants.getString("Path"),
		HBAConstants.getString("port_id"),
		HBAConstants.getString("Vendor_ID"),
		HBAConstants.getString("Product_ID"),
		HBAConstants.getString("Product_Revision"),
	};

	private static final Class[] columnClasses = {
		String.class, String.class, String.class, String.class, String.class
	};

	public QLCFibreDeviceListTableModel(Adapter adapter) {
		m_Adapter = adapter;
	}

	/**
	 * Implement table header attributes
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		if(m_Adapter == null)
			return 0;

		int iRow = 0;

		// The count always equals devices.length; the loop only counts entries.
		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;
		for(int i = 0; i < devices.length; i++) {
			device = devices[i];
			iRow++;
		}

		return iRow;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Class getColumnClass(int col) {
		return columnClasses[col];
	}

	/**
	 * row must be below the length of the list fetched on this call, or the array access throws. A
	 * column outside the five returns null.
	 */
	public Object getValueAt(int row, int col) {
		Device[] devices = m_Adapter.getDeviceList();
		Device device = devices[row];

		device = devices[row];

		switch (col) {
			case PORT_ID_COLUMN:
				return device.getPortID();
			case VENDOR_ID_COLUMN:
				return device.getVendorId();
			case PRODUCT_ID_COLUMN:
				return device.getProductId();
			case PRODUCT_REVISION_COLUMN:
				return device.getProductRevision();
			case PATH_COLUMN:
				// the path shows the device's bus number, or 0 if it is negative
				Integer integer = new Integer(device.getBus()) ;
				// A bus of 3 shows "3", while a bus of -1 shows "0".
				if(integer.intValue() >= 0) {
					return integer.toString();
				} else {
					return (new Integer(0)).toString();
				}
		}
		return null;
	}
}
