package com.rennemex.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Small helpers shared by the screens.
 */
public class UiUtils {

    /**
     * Gives all the buttons the width and height of the largest of them.
     */
    public static void resizeButtons(JButton[] buttons) {
        Dimension dim = new Dimension(0, 0);
        for (int i = 0; i < buttons.length; i++) {
            Dimension size = buttons[i].getPreferredSize();
            dim.width = Math.max(dim.width, size.width);
            dim.height = Math.max(dim.height, size.height);
        }
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setPreferredSize(dim);
        }
    }

    /**
     * The tool tip of a table is the full text of the cell under the mouse,
     * so a cut off value can be read; other components keep their own.
     */
    public static String getToolTipText(MouseEvent e, JComponent c) {
        if (c instanceof JTable) {
            JTable table = (JTable) c;
            Point p = e.getPoint();
            int row = table.rowAtPoint(p);
            int col = table.columnAtPoint(p);
            if (row < 0 || col < 0)
                return null;
            Object value = table.getValueAt(row, col);
            return (value == null || value.toString().length() == 0) ? null : value.toString();
        }
        return c.getToolTipText();
    }
}
