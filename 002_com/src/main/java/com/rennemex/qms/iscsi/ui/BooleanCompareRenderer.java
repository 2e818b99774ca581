package com.rennemex.qms.iscsi.ui;

import java.awt.Component;

import javax.swing.JTable;

/**
 * A check box cell of a CHAP table, colored like CompareCHAPRenderer in a compare dialog.
 */
public class BooleanCompareRenderer extends BooleanCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected)
            setBackground(CompareCHAPRenderer.compareColor(table, row, column, table.getBackground()));
        return this;
    }
}
