package com.rennemex.qms.iscsi.ui;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** Extend JTable to add a couple of selection-related control methods */
public class ScrollingTable extends JTable {

    /**
     * Row marked by the selection indicator, kept apart from the selection model; -1 is
     * NO_SELECTION.
     */
    int m_SelectedRow = -1;
    
    /** A special value for setThisRowSelected() indicating no row is to be selected */
    public static final int NO_SELECTION = -1;
    /** A special value for setThisRowSelected() indicating multiple rows are to be selected */
    public static final int MULTIPLE_SELECTION = -2;

    /** Create an empty table. */
    public ScrollingTable() {}

    /** Called when editing cancelled.  Push the edit value back into the table model. */
    public void editingCanceled(ChangeEvent e) {
        // The editor's current value is written to the model instead of being discarded, so a
        // cancelled edit keeps what was typed. A null value leaves the cell unchanged.
        TableCellEditor ed = getCellEditor(getEditingRow(), getEditingColumn());
        if (ed.getCellEditorValue() != null) {
            setValueAt(ed.getCellEditorValue(), getEditingRow(), getEditingColumn());
        }
        super.editingCanceled(e);
    }


    /** Create a table backed by the given model. */
    public ScrollingTable( TableModel model ) {
         super( model );
    }

    /**
     * The table is stretched to the viewport only when it is narrower. For example, with a
     * preferred width of 400 in a 600-wide viewport it stretches to 600; at 800 it keeps 800 and
     * scrolls horizontally.
     */
    public boolean getScrollableTracksViewportWidth() {
       Container p = getParent();
       if( p instanceof JViewport ) {
            int availWidth = ((JViewport) p).getWidth();
            int prefWidth = getPreferredSize().width;
            return (prefWidth < availWidth);
        } else
            return super.getScrollableTracksViewportWidth();
    }


    /** Tool tip for the cell under the mouse: the table's own tip, else the column renderer's
     * tip if it is a StringTableCellRenderer, else the cell value as text.
      * @return tool tip for the position of the given mouse event */
    public String getToolTipText( MouseEvent event ) {
        String tip = null;
        Point p = event.getPoint();

        // A table-wide tool tip takes precedence over any per-cell tip.
        tip = getToolTipText();
        int col = columnAtPoint( p );
        int row = rowAtPoint( p );
        if( tip == null  &&  col != -1  &&  row != -1 ) {
            // Showing cell content, try to get from column and cell renderer/StringTableCellRenderer
            TableColumnModel model = getColumnModel();
            TableColumn column = model.getColumn( col );

            StringTableCellRenderer stringTableRenderer;
            try {
                // The cast doubles as a type test. A column with no renderer casts to null and
                // falls back to the cell value.
                stringTableRenderer =
                    (StringTableCellRenderer) column.getCellRenderer();
            } catch( ClassCastException exc ) {
                // Not a StringTableCellRenderer.
                stringTableRenderer = null;
            }
            if( stringTableRenderer == null  ||
                (tip = stringTableRenderer.getToolTipText()) == null  ) {
                // Otherwise fall back to the cell value.
                tip = getToolTipText();
                if( tip == null ) {
                    Object value = getValueAt( row, col );
                    if( value != null )
                        tip = value.toString();
                }
            }
        }
        return tip;
    }

    public void setThisRowSelected(int row)
    {
        setThisRowSelected(row, false, false);
    }

    public void setThisRowSelected(int row, boolean alwaysfireChange)
    {
        setThisRowSelected(row, alwaysfireChange, false);
    }

    /** Make specified row the selected one.
     * @param row The row to select.
     * @param alwaysfireChange whether the change event should happen even if the row is negative.
     * @param multiSelect if the row is added to the current selection instead of replacing it.
     * <p>
     * A negative <code>row</code> (NO_SELECTION or MULTIPLE_SELECTION) is only stored,
     * so that no row in this table is displayed as selected.
     * <p>
     * Otherwise the model change event is fired and the row is selected in the selection model,
     * with all columns selected.
     */
    public void setThisRowSelected(int row, boolean alwaysfireChange, boolean multiSelect) {
        // Stored before the range check, so a negative row clears the indicator.
        m_SelectedRow = row;
        if (row >= 0) {
            int[] prevRows = multiSelect ? getSelectedRows() : new int[0];
            ((AbstractTableModel)getModel()).fireTableDataChanged();
            ListSelectionModel lsModel = getSelectionModel();
            if( multiSelect )
            {                
                for (int i = 0; i < prevRows.length; i++)
                    lsModel.addSelectionInterval(prevRows[i], prevRows[i]);
                lsModel.addSelectionInterval(row,row);
                addColumnSelectionInterval( 0, ((AbstractTableModel)getModel()).getColumnCount()-1 ); 
            }
            else
            {
                lsModel.setSelectionInterval(row, row);
                setColumnSelectionInterval( 0, ((AbstractTableModel)getModel()).getColumnCount()-1 );
            }

        } else if (alwaysfireChange) {
            ((AbstractTableModel)getModel()).fireTableDataChanged();
        }
    }

    public int getThisRowSelected() {
        return m_SelectedRow;
    }

    /**
     * Compares against the stored indicator row, not the selection model.
     */
    public boolean isThisRowSelected(int row)
    {
        if (row == m_SelectedRow)
        {
            return true;
        }
        return false;
    }

    /**
     * Disabling sets the "control" background; enabling again does not restore the previous one.
     */
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        if (!isEnabled)
            setBackground(UIManager.getColor("control"));
    }

    /**
     * Select the rows between and including the rows at the given points, with all columns,
     * and start editing the cell at the end point.
     *
     * @param startPoint The starting location for the selection.
     * @param endPoint The ending locaction for the selection.
     *
     */
    public void setSelection(Point startPoint, Point endPoint) {

        // A point outside every row gives -1.
        int startRow = rowAtPoint(startPoint);
        int endRow = rowAtPoint(endPoint);
        int column = columnAtPoint(endPoint);
        
        ListSelectionModel lsModel = getSelectionModel();              
        lsModel.setSelectionInterval(startRow, endRow);                              
        setColumnSelectionInterval(0, ((AbstractTableModel)getModel()).getColumnCount() - 1); 

        // Editing starts only if that cell is editable.
        editCellAt(endRow, column);

        // Gives focus to the table so keystrokes reach the cell just opened for editing.
        requestFocus();
    }
}
