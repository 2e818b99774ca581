/*
 * Shows an adapter's configured devices as a six-column Swing table. Every row count or cell
 * lookup reads the device list from the adapter again and skips unconfigured entries, so row N is
 * the Nth configured device in list order. Column titles come from HBAConstants lookups, and
 * column classes are Integer for the first three columns and String for the rest.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.AbstractTableModel;

/**
  * A Table Model to populate the Scsi Adapter Device List table.
  */
public class DeviceListTableModel extends AbstractTableModel {
    private Adapter m_Adapter = null;
    /**
     * Array order must match columnClasses and the switch cases in getValueAt, because the column
     * index is used directly in all three.
     */
    private String[] columnNames = {
    HBAConstants.getString("Bus"),
    HBAConstants.getString("SCSI_ID"),
    HBAConstants.getString("LUN"),
    HBAConstants.getString("Vendor_ID"),
    HBAConstants.getString("Product_ID"),
    HBAConstants.getString("Product_Revision"),
    };


    /**
     * Integer classes let a JTable render and compare the first three columns as numbers; the
     * array must stay the same length as columnNames.
     */
    private Class[] columnClasses = {
    new Integer(0).getClass(),
    new Integer(0).getClass(),
    new Integer(0).getClass(),
    new String().getClass(),
    new String().getClass(),
    new String().getClass(),
    };

    
    public DeviceListTableModel(Adapter adapter) {
        
        m_Adapter = adapter;
    }
    
    public int getColumnCount() {
    
        return columnNames.length;
    }

    public int getRowCount() {
        // The list is not cached, so the count follows the adapter's current list; for example,
        // four devices with one unconfigured give three rows.
        Device[] list = m_Adapter.getDeviceList();
        int rowCount = 0;
        Device device = null;
        
        for (int i = 0; i < list.length; i++) {
            device = list[i];
            if (!device.isUnconfigured())
            {
                rowCount++;
            }
        }
        
        return rowCount;
    }

    public String getColumnName(int col) {

        return columnNames[col];
    }

    public Class getColumnClass(int col) {

        return columnClasses[col];
    }

    public Object getValueAt(int rowIndex, int colIndex)
    {
        Device[] list   = m_Adapter.getDeviceList();
        Device device = null;
        Integer value = null;

        // Rows only count configured devices; find the one for this row
        int configured = -1;
        for (int i = 0; i < list.length; i++)
        {
            // For the list [configured, unconfigured, configured] and rowIndex 1, the counter
            // becomes 0 at i=0, i=1 is skipped, and it reaches 1 at i=2, which selects list[2].
            if (!list[i].isUnconfigured() && ++configured == rowIndex)
            {
                device = list[i];
                break;
            }
        }
        // A row index past the configured count, such as after the list shrank between calls,
        // gives an empty cell.
        if (device == null)
            return null;

        switch (colIndex)
        {
            case 0: // Bus
               value = new Integer(device.getBus());
               // A negative value means the bus/target/lun info couldn't be read; show zero instead.
               if (value.intValue() >= 0)
                   return value;

               return new Integer(0);

            case 1: // Id
               return new Integer(device.getTarget());

            case 2: // Lun
               value = new Integer(device.getLun());
               // A negative value means the bus/target/lun info couldn't be read; show zero instead.
               if (value.intValue() >= 0 && value.intValue() != -1)
                   return value;

               return new Integer(0);

            case 3: // Vendor ID
               return device.getVendorId();

            case 4: // Product ID
               return device.getProductId();

            case 5: // Product Revision
               return device.getProductRevision();

            // Column indexes outside 0–5 also give an empty cell.
            default:
               return null;
        }
    }

}
