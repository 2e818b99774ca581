package com.rennemex.qms.iscsi.ui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that shows the value as its text. Its tool tip is only the one set on it, which a
 * ScrollingTable shows for the whole column before falling back to the cell text.
 */
public class StringTableCellRenderer extends DefaultTableCellRenderer {
    /** Sets the horizontal alignment every cell is drawn with. */
    public void setHoizontalAlignmentDefault(int alignment) {
        setHorizontalAlignment(alignment);
    }
}
