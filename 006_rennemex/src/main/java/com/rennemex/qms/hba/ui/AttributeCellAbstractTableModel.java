package com.rennemex.qms.hba.ui;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that carries the cell attributes (spans) of its cells.
 */
public abstract class AttributeCellAbstractTableModel extends AbstractTableModel {
    protected CellAttribute cellAtt;

    public CellAttribute getCellAttribute() {
        return cellAtt;
    }

    public void setCellAttribute(CellAttribute newCellAtt) {
        cellAtt = newCellAtt;
    }
}
