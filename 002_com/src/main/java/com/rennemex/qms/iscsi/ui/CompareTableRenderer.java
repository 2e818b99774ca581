/*
 * Paints the rows of an HBATargetParamModel table that the model reports through highlightThisRow
 * in the change color; any other model never highlights, and selected rows keep the selection
 * colors.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.CompareHostChangeStatus;
import com.rennemex.qms.iscsi.HBATargetParamModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Compare dialogs: rows that the parameter model marks as differing get the change color.
 */
public class CompareTableRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean changed = table.getModel() instanceof HBATargetParamModel
                && ((HBATargetParamModel) table.getModel()).highlightThisRow(row);
        // DefaultTableCellRenderer keeps this background for later cells, so each unselected cell
        // sets it again, or a change color would carry over to the next row.
        if (!isSelected)
            setBackground(changed ? CompareHostChangeStatus.CHANGE_COLOR : table.getBackground());
        return this;
    }
}
