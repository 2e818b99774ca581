package com.rennemex.qms.fabric;

/**
 * TableModel for DevicePanel. Only the details column is editable.
 * 
 */
public class DeviceTableModel extends FabricTableModel {
    /**
     * Return true if the cell at rowIndex and columnIndex is editable. We cheat here since we don't actually run this as a table cell editor. The only
     * column that is cellEditable is the details column. We need cellEditorGetValue to be called so return true.
     * 
     * @param rowIndex The row to check for editable.
     * @param colIndex The column to check for editable.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int colIndex) {
        // Index 2 must match the Details column position in DevicePanel; making it editable is
        // what lets a click reach ButtonEditor.
        return colIndex == 2; // Return true if on the Details column
    }
}
