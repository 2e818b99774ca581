/*
 * A string renderer with numbers aligned to the right edge of the cell.
 */
package com.rennemex.qms.iscsi.ui;

import javax.swing.SwingConstants;

/**
 * Shows a number cell right-aligned.
 */
public class NumberTableCellRenderer extends StringTableCellRenderer {
    public NumberTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
