package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.AbstractTableModel;

public class QLCFibreDeviceListTableModel extends AbstractTableModel {

	public static final int PATH_COLUMN = 0;

	public static final int LOOP_ID_COLUMN = 1;

	public static final int PORT_ID_COLUMN = 2;

	public static final int VENDOR_ID_COLUMN = 3;

	public static final int PRODUCT_ID_COLUMN = 4;

	public static final int PRODUCT_REVISION_COLUMN = 5;

	private Adapter m_Adapter = null;

	/**
	 * Each model has its own copy of this array. The constructor renames the
	 * LOOP_ID_COLUMN header for fabric adapters.
	 */
	private final String[] columnNames = { HBAConstants
			.getString("Path"), HBAConstants.getString("Device_Only_ID"),
			HBAConstants.getString("port_id"), HBAConstants.getString("Vendor_ID"),
			HBAConstants.getString("Product_ID"),
			HBAConstants.getString("Product_Revision") };

	private static final Class[] columnClasses = { Integer.class, String.class, String.class,
			String.class, String.class, String.class };

	public QLCFibreDeviceListTableModel(Adapter adapter) {
		m_Adapter = adapter;
		if (adapter.isFibreAdapter()) {
			if (((FibreAdapter) adapter).isOnFabric()) {				
				columnNames[LOOP_ID_COLUMN] = HBAConstants
						.getString("Device_ID");
			}
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * The device list is fetched again on every call, so the row count follows the adapter's
	 * current list length.
	 */
	public int getRowCount() {
		/*
		 * Show the table as empty when there is no adapter
		 */
		if (m_Adapter == null) {
			return 0;
		}

		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;
		int iRow = 0;

		for (int i = 0; i < devices.length; i++) {
			device = (Device) devices[i];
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
	 * Fetches the list again, so row must be below its current length. An unlisted col returns
	 * null.
	 */
	public Object getValueAt(int row, int col) {       
		Device device = null;
		Device[] devices = m_Adapter.getDeviceList();
		device = (Device) devices[row];
		device = (Device) devices[row];

		Integer integer;
		switch (col) {
		case (PATH_COLUMN):
			integer = new Integer(device.getBus());
			// A negative bus is shown as 0.
			return ((integer.intValue() >= 0) ? integer : new Integer(0));

		case (LOOP_ID_COLUMN):
			integer = new Integer(device.getLoopId());

			// Shows n_a for a negative loop ID, or when its shown form matches the Invalid_Loop_ID
			// resource string. Otherwise the value is shown in hex after the Pre_Hex_String
			// prefix; for example, 129 becomes "81".
			if ((integer.intValue() < 0)
					|| (HBAConstants.getString("Pre_Hex_String") + Integer.toHexString(device.getLoopId())).equalsIgnoreCase(
							HBAConstants.getString("Invalid_Loop_ID"))) {
				return new String(HBAConstants.getString("n_a"));
			}

			return HBAConstants.getString("Pre_Hex_String")
					+ Integer.toHexString(device.getLoopId());

		case (PORT_ID_COLUMN):
			return device.getPortID();
		case (VENDOR_ID_COLUMN):
			return device.getVendorId();
		case (PRODUCT_ID_COLUMN):
			return device.getProductId();
		case (PRODUCT_REVISION_COLUMN):
			return device.getProductRevision();
		}
		return null;
	}
}
