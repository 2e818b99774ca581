/*
 * Read-only table model: every cell refuses editing, so the table never opens an editor.
 */
package com.rennemex.qms.iscsi.ui;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for the read-only log tables.
 */
public class DefaultTableModelNonEditable extends DefaultTableModel {
    public DefaultTableModelNonEditable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
