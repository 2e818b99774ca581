package com.rennemex.qms.hba.ui;

/**
 * Per-cell attributes of a table model, sized to its rows and columns.
 */
public interface CellAttribute {
    public int getRowCount();

    public int getColumnCount();
}
