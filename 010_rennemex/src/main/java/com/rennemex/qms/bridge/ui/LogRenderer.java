/*
 * Colours every cell of a row from the row's log entry, which it reads from the model's
 * description column rather than from the cell's own value. All cells of one row therefore share
 * one colour pair, and selected rows keep the selection colours.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.util.LogEntry;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a bridge log row in the colors of its entry's severity: 0 information, 1 warning,
 * 2 error, any other value unknown. The entry is the value of the row's description column.
 */
public class LogRenderer extends DefaultTableCellRenderer
{
    public static final Color INFO_FORE = Color.black;
    public static final Color INFO_BACK = new Color(204, 255, 204);
    public static final Color WARN_FORE = Color.black;
    public static final Color WARN_BACK = new Color(255, 255, 153);
    public static final Color BAD_FORE = Color.white;
    public static final Color BAD_BACK = new Color(204, 0, 0);
    public static final Color UKWN_FORE = Color.black;
    public static final Color UKWN_BACK = Color.lightGray;

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The superclass call sets the text, font and default or selection colours first, so the
        // switch below only overrides the colours.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Object entry = table.getModel().getValueAt(row, LogTableModel.DESCRIPTION);
        // When the description value is not a LogEntry, the colours set by the superclass call are
        // kept.
        if (!isSelected && entry instanceof LogEntry)
        {
            switch (((LogEntry)entry).getSeverity())
            {
                case 0:  setForeground(INFO_FORE); setBackground(INFO_BACK); break;
                case 1:  setForeground(WARN_FORE); setBackground(WARN_BACK); break;
                case 2:  setForeground(BAD_FORE);  setBackground(BAD_BACK);  break;
                // For example, a severity of 3 or -1 lands here and is drawn black on light grey.
                default: setForeground(UKWN_FORE); setBackground(UKWN_BACK); break;
            }
        }
        return this;
    }
}
