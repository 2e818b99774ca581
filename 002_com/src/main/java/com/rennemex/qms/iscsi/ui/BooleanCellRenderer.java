/*
 * Draws every Boolean table cell with one reused centred check box, ticked only for Boolean.TRUE,
 * so null or any other value shows unticked; the box takes the table's enabled state and its
 * selection or normal colors.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell as a centred check box.
 */
public class BooleanCellRenderer extends JCheckBox implements TableCellRenderer {
    public BooleanCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // Makes the box paint its own background, so the per-cell background set below actually
        // shows.
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setSelected(Boolean.TRUE.equals(value));
        setEnabled(table.isEnabled());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }
}
