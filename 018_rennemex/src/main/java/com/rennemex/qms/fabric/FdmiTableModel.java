package com.rennemex.qms.fabric;

/**
 * TableModel for FdmiPanel. Only the details column is editable.
 */
public class FdmiTableModel extends FabricTableModel {
    /**
     * Only the Details column (index 1 in FdmiPanel) is editable, so a click reaches its
     * ButtonEditor.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int colIndex) {
        return colIndex == 1;
    }
}
