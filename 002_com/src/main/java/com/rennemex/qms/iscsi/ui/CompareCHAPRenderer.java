package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.CompareHostChangeStatus;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * CHAP tables: in a compare dialog, a cell that differs from the same cell of the other host's
 * model gets the change color, a row the other host lacks the add color.
 */
public class CompareCHAPRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setBackground(null);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected)
            setBackground(compareColor(table, row, column, getBackground()));
        return this;
    }

    /** The compare color of a cell, or the given color when the cell matches or no compare runs. */
    static Color compareColor(JTable table, int row, int column, Color same) {
        if (!(table.getModel() instanceof ChapBaseConfigModel))
            return same;
        ChapBaseConfigModel model = (ChapBaseConfigModel) table.getModel();
        ChapBaseConfigModel other = model.getCompareModel();
        if (!model.getCompareDialog() || other == null)
            return same;
        if (row >= other.getRowCount())
            return CompareHostChangeStatus.ADD_COLOR;
        Object mine = model.getValueAt(row, column);
        Object theirs = other.getValueAt(row, column);
        boolean equal = mine == null ? theirs == null : mine.equals(theirs);
        return equal ? same : CompareHostChangeStatus.CHANGE_COLOR;
    }
}
