/*
 * Table model in which only column 2, the Details button column, is editable.
 */
package com.rennemex.qms.fabric;

public
class DeviceTableModel extends FabricTableModel
{

    public DeviceTableModel() {
        super();
    }


    public boolean isCellEditable(int row, int col)
    {
        return (col == 2);
    }

}
