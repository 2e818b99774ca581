package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.AbstractTableModel;

/**
 * FibreDeviceListTableModel - Fibre device information table model.
 */
public class FibreDeviceListTableModel extends AbstractTableModel {

    public static final int PATH_COLUMN = 0;

    public static final int TARGET_COLUMN = 1;

    public static final int LOOP_ID_COLUMN = 2;

    public static final int PORT_ID_COLUMN = 3;

    public static final int VENDOR_ID_COLUMN = 4;

    public static final int PRODUCT_ID_COLUMN = 5;

    public static final int PRODUCT_REVISION_COLUMN = 6;

    // The Adapter
    private Adapter m_Adapter = null;

    // Column headers for this model instance
    private final String[] m_ColumnNames = columnNames.clone();

    /**
     * Static and shared by every instance of this model.
     */
    private static final String[] columnNames = { HBAConstants.getString("Path"),
            HBAConstants.getString("Target"), HBAConstants.getString("Device_Only_ID"),
            HBAConstants.getString("port_id"), HBAConstants.getString("Vendor_ID"),
            HBAConstants.getString("Product_ID"), HBAConstants.getString("Product_Revision") };

    /**
     * Must match the object types returned by getValueAt; the loop ID column holds text such as
     * "0x81" or "N/A".
     */
    private static final Class[] columnClasses = { Integer.class, Integer.class, String.class,
            String.class, String.class, String.class, String.class };

    /**
     * Constructor
     * 
     * @param adapter
     *            <code>Adapter</code> The adapter for the model.
     */
    public FibreDeviceListTableModel(Adapter adapter) {
        m_Adapter = adapter;
        // The cast is reached only for fibre adapters. The header rename applies only to this
        // model instance.
        if (adapter.isFibreAdapter() && ((FibreAdapter) adapter).isOnFabric()) {
            m_ColumnNames[LOOP_ID_COLUMN] = HBAConstants.getString("Device_ID");
        }
    }

    /**
     * getColumnCount - gets the number of columns in this table model.
     * 
     * @return <code>int</code> The number of columns.
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * getRowCount - gets the number of rows in this table model.
     * 
     * @return <code>int</code> The number of rows.
     */
    public int getRowCount() {
        // Without an adapter the table is empty, so getValueAt is not reached through the table.
        if (m_Adapter == null) {
            return 0;
        }

        int iRow = 0;

        Device[] devices = m_Adapter.getDeviceList();

        Device device = null;

        // Every array entry counts as a row, null ones included, so the row count equals the
        // device array length.
        for (int i = 0; i < devices.length; i++) {
            device = devices[i];

            iRow++;
        }

        return iRow;
    }

    /**
     * getColumnName - method for getting the name of a column.
     * 
     * @param col
     *            <code>int</code> The column index.
     * @return <code>String</code> The column header text.
     */
    public String getColumnName(int col) {
        return m_ColumnNames[col];
    }

    /**
     * getColumnClass - method for getting the class of a column. (used for determining the editor and renderer).
     * 
     * @param col
     *            <code>int</code> The column index.
     * @return <code>Class</code> The column class.
     */
    public Class getColumnClass(int col) {
        return columnClasses[col];
    }

    /**
     * getValueAt - method for getting the data at a row/column in the data table.
     * 
     * @param row
     *            <code>int</code> The row number.
     * @param col
     *            <code>int</code> The column number.
     * @return <code>Object</code> The data object.
     */
    public Object getValueAt(int row, int col) {
        Object data = null;

        Device devices[] = m_Adapter.getDeviceList();

        // Rows index the adapter's device array directly, in array order.
        Device device = devices[row];

        device = devices[row];

        if (device == null) {
            return null;
        }

        switch (col) {
        case PATH_COLUMN: {
            // a negative bus number is shown as 0
            Integer tempInt = new Integer(device.getBus());

            if (tempInt.intValue() >= 0) {
                data = tempInt;
            }
            else {
                data = new Integer(0);
            }
            break;
        }

        case TARGET_COLUMN:
            data = new Integer(device.getTarget());
            break;

        case LOOP_ID_COLUMN: {
            Integer tempInt = new Integer(device.getLoopId());

            // A non-negative loop ID is shown as lower-case hex with a "0x" prefix, e.g. 129 gives
            // "0x81"; negative IDs show "N/A".
            if (tempInt.intValue() >= 0 && device.getLoopId() != 0xfffffff) {
                data = "0x".concat(String.valueOf(Integer.toHexString(device.getLoopId())));
            }
            else {
                data = new String("N/A");
            }

            break;
        }
        case PORT_ID_COLUMN:
            data = device.getPortID();
            break;

        case VENDOR_ID_COLUMN:

            data = device.getVendorId();

            break;

        case PRODUCT_ID_COLUMN: {
            data = device.getProductId();
            break;
        }

        case PRODUCT_REVISION_COLUMN: {
            data = device.getProductRevision();
            break;
        }

        }

        return data;
    }
}
