package com.rennemex.qms.fabric;

import com.rennemex.ui.tools.SmartScrollingTable;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * RowColEditorTable - add capability to have cell editors/renderers dependent
 * on row / col
 * 
 * Strategy:
 *      This class adds the concept of having different cell editors/renderers
 * for specific cells of the table, namely as specified by row, column.
 *      A RowColEditorTable extends SmartScrollingTable and is given a
 * RowColEditorModel that provides the custom cell editors/renderers.
 * <P>
 * In order to use this class, call setRowColEditorModel() with a model
 * populated via RowColEditorModel.addEditorForCell(). Cells without a custom
 * editor/renderer, or a table without a model, use the defaults.
 * 
 * @see RowColEditorModel
 */

public class RowColEditorTable extends SmartScrollingTable {

    /**
     * While null, every cell uses the inherited editors and renderers.
     */
    protected RowColEditorModel rm = null;

    public RowColEditorTable() {
        super();
    }

    public RowColEditorTable(TableModel tm) {
        super(tm);
    }

    public void setRowColEditorModel(RowColEditorModel rm) {
        this.rm = rm;
    }

    public RowColEditorModel getRowColEditorModel() {
        return this.rm;
    }

    /**
     * A per-cell editor takes precedence. When there is no model, or no entry for the cell, the
     * usual column or class editor applies.
     */
    public TableCellEditor getCellEditor(int row, int column) {
        DefaultCellEditor retval = null;
        if (rm != null)
            retval = rm.getEditor(row, column);

        if (retval != null)
            return retval;

        return super.getCellEditor(row, column);
    }

    /**
     * Same precedence as getCellEditor, applied to renderers.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer retval = null;
        if (rm != null)
            retval = rm.getRenderer(row, column);

        if (retval != null)
            return retval;

        return super.getCellRenderer(row, column);
    }
}
