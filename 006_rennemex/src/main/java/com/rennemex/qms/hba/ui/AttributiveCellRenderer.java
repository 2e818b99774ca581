package com.rennemex.qms.hba.ui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of a multi-span table: the text of a cell, painted across
 * the whole block the cell spans.
 */
public class AttributiveCellRenderer extends DefaultTableCellRenderer {
    public AttributiveCellRenderer() {
        setOpaque(true);
    }
}
