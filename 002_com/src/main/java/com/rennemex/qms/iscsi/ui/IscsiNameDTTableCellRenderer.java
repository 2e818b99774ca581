package com.rennemex.qms.iscsi.ui;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows an iSCSI name in the discovered targets table; the tool tip holds the whole name, which
 * is often wider than the column.
 */
public class IscsiNameDTTableCellRenderer extends StringTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setToolTipText(value == null ? null : value.toString().trim());
        return this;
    }
}
