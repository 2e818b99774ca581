package com.rennemex.qms.fabric;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * RowColEditorModel - it's like a table model, sort of
 * <P>
 * This class works behind the scenes for the RowColEditorTable; it provides
 * the storage for information needed by the table to provide custom editors and
 * renderers for desired cells as specified by row, col.
 * 
 * @see RowColEditorTable
 */
public class RowColEditorModel extends FabricTableModel {

    /**
     * Maps MyCellEditorKey to MyCellValue. Every lookup builds a new key, so keys must compare by
     * row and col, not identity.
     */
    private Hashtable data = new Hashtable();

    public RowColEditorModel() {

    }

    /*
     * addEditorForCell - define custom editor/renderer for a row,col (modeled
     * after routines in TableColumn)
     */

    public void addEditorForCell(int row, int col, DefaultCellEditor editor, TableCellRenderer renderer) {
        // Adding again for the same row and col replaces the earlier editor and renderer.
        data.put(new MyCellEditorKey(row, col), new MyCellValue(editor, renderer));
    }

    public void removeEditorForCell(int row, int col) {
        data.remove(new MyCellEditorKey(row, col));        
    }
    
    public void clear() {
        data.clear();
    }
    
    // RowColEditorTable uses these to get custom editor/renderers
    public DefaultCellEditor getEditor(int row, int col) {
        // Returns null when the cell has no entry, which tells the table to use its default.
        MyCellValue retval = (MyCellValue) data.get(new MyCellEditorKey(row, col));

        return (retval != null ? retval.getEditor() : null);
    }

    public TableCellRenderer getRenderer(int row, int col) {
        MyCellValue retval = (MyCellValue) data.get(new MyCellEditorKey(row, col));

        return (retval != null ? retval.getRenderer() : null);
    }

    /**
     * Allow master class to override what determines that a cell is editable.
     * By default only columns after the second are editable.
     */
    public boolean isCellEditable(int row, int col) {
        // Columns 0 and 1 are never editable, whatever the row.
        return (col > 1);
    }

    /**
     * Prints every key in the table together with its hash code.
     */
    public void printOutHashtable() {
        for (Enumeration keys = data.keys(); keys.hasMoreElements();) {
            MyCellEditorKey key = (MyCellEditorKey) keys.nextElement();
            System.err.println("key=" + key.toString() + " hashcode=" + key.hashCode());
        }
    }

    /**
     * Key for a cell, compared by row and col so that Hashtable lookups
     * use equals().
     */
    public class MyCellEditorKey {
        int  row;
        int  col;
        
        public MyCellEditorKey(int row, int col) {
            this.row = row;
            this.col = col;
        }

        public int getRow() {
            return this.row;
        }

        public int getCol() {
            return this.col;
        }

        // col in the high digits, row in the low three
        public int hashCode() {
            // Example: row 5, col 2 gives 2005. Rows of 1000 or more share codes with other cells
            // (row 1000 col 0 and row 0 col 1 both give 1000), and equals still tells them apart.
            return (this.col * 1000 + this.row);
        }

        public String toString() {
            return ("MyCellEditorKey: row=" + row + " col=" + col);
        }

        public boolean equals(Object arg) {
            // Must stay consistent with hashCode: both use only row and col.
            if ((arg instanceof MyCellEditorKey) && (this.row == ((MyCellEditorKey) arg).getRow())
                    && (this.col == ((MyCellEditorKey) arg).getCol()))
                return true;
            else
                return false;
        }
    }

    /**
     * Pair stored per cell. Either part may be null, and the table then uses its default for that
     * part.
     */
    public class MyCellValue {

        DefaultCellEditor    editor;

        TableCellRenderer renderer;

        public MyCellValue(DefaultCellEditor editor, TableCellRenderer renderer) {
            this.editor = editor;
            this.renderer = renderer;
        }

        public DefaultCellEditor getEditor() {
            return this.editor;
        }
        
        public TableCellRenderer getRenderer() {
            return this.renderer;
        }
    }
}
