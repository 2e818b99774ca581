package com.rennemex.qms.iscsi.ui;

/**
 * Shows a number only when it is a valid one, above zero; zero and below leave the cell blank.
 */
public class NumberValidGreaterZeroTableCellRender extends NumberTableCellRenderer {
    protected void setValue(Object value) {
        boolean valid = value instanceof Number && ((Number) value).longValue() > 0;
        super.setValue(valid ? value : "");
    }
}
