/*
 * Renders a table header cell as a one-column list with one centred line for each piece of text
 * between newline characters, using the table header's colors and font.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.Component;
import java.util.StringTokenizer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Table header renderer that shows the column name on several lines, one line for each part of
 * the name between line breaks, centred.
 */
public class MultiLineHeaderRenderer extends JList implements TableCellRenderer {
    public MultiLineHeaderRenderer() {
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // The list's default cell renderer is a JLabel, so centring it centres every line.
        ListCellRenderer renderer = getCellRenderer();
        ((JLabel) renderer).setHorizontalAlignment(JLabel.CENTER);
        setCellRenderer(renderer);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }
        // StringTokenizer skips empty pieces: "Max\n\nBurst" gives two lines, and a null value
        // gives an empty list.
        StringTokenizer lines = new StringTokenizer((value == null) ? "" : value.toString(), "\n");
        java.util.Vector data = new java.util.Vector();
        while (lines.hasMoreTokens())
            data.addElement(lines.nextToken());
        // The same list is reused for every header cell, so its data is replaced on each call.
        setListData(data);
        return this;
    }
}
