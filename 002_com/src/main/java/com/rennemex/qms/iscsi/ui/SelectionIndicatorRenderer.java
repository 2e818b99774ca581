/*
 * Renders a cell as an arrow icon on the row the ScrollingTable marks as selected, and with no
 * icon on every other row.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.ui.images.ImageResource;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SelectionIndicatorRenderer extends DefaultTableCellRenderer
{
    public SelectionIndicatorRenderer()
    {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The cast limits this renderer to ScrollingTable; any other JTable throws
        // ClassCastException.
        ScrollingTable stable = (ScrollingTable)table;
        if (stable.isThisRowSelected(row))
        {
            setIcon(ImageResource.ARROW_IMAGE);
        }
        else
        {
            setIcon(null);
        }
        // The superclass method is never called, so the cell text and colours are not set from
        // value.
        return this;
    }
}
