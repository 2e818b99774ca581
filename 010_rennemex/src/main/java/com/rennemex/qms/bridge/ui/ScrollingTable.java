/*
 * JTable subclass that widens its columns only when they fit the viewport, builds per-cell
 * tooltips, and keeps its own record of one chosen row beside the Swing selection model.
 * setThisRowSelected and setSelection select whole rows across every column and cast the model to
 * AbstractTableModel, so the table must hold such a model before either is called.
 * getThisRowSelected and isThisRowSelected read the stored row, not the selection model.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.iscsi.ui.StringTableCellRenderer;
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

public class ScrollingTable extends JTable {

    /**
     * Row last passed to setThisRowSelected; starts at -1, the same value as NO_SELECTION, and is
     * not changed by mouse or keyboard selection.
     */
    int m_SelectedRow = -1;

    public static final int NO_SELECTION = -1;
    public static final int MULTIPLE_SELECTION = -2;

    public ScrollingTable() {
        super();
    }

    /**
     * Before the cancel is processed, the editor's current value, if not null, is written into the
     * model, so a cancelled edit still keeps what was typed.
     */
    public void editingCanceled(ChangeEvent e) {
        TableCellEditor e2 = getCellEditor(getEditingRow(), getEditingColumn());
        if (e2.getCellEditorValue() != null) {
        		setValueAt(e2.getCellEditorValue(), getEditingRow(), getEditingColumn());
        }
        super.editingCanceled(e);
    }

    public ScrollingTable(TableModel tm) {
        super(tm);
    }

    /**
     * Example: a preferred width of 800 in a 600-wide viewport returns false, so the table keeps
     * 800 and the viewport scrolls sideways; a preferred width of 400 returns true and the table
     * is stretched to 600. Outside a viewport JTable's own rule applies.
     */
    public boolean getScrollableTracksViewportWidth() {
        Container p = getParent();
        if (p instanceof JViewport) {
            int availWidth = ((JViewport) p).getWidth();
            int prefWidth = this.getPreferredSize().width;
            return prefWidth < availWidth;
        } else {
            return super.getScrollableTracksViewportWidth();
        }
    }


    public String getToolTipText(MouseEvent event) {
        int col,row;
		String tip;
		Point p = event.getPoint();
		// A table-wide tooltip, if set, wins for every cell; cell-specific text is only worked out
		// when it is null and the pointer is over a cell, meaning neither index is -1.
		tip = getToolTipText();
		col = columnAtPoint(p);
		row = rowAtPoint(p);

		if ((tip == null) && (col != -1) && (row != -1)) {
	    		TableColumnModel model = getColumnModel();
	    		TableColumn column = model.getColumn(col);
	    		StringTableCellRenderer stringTableRenderer;
	    		Object value;
	    		try {
                // A column with no renderer of its own returns null here, and any other renderer
                // type throws the cast exception; both cases end in the table-text or toString
                // fallback below.
                stringTableRenderer =
                    (StringTableCellRenderer) column.getCellRenderer();
	    		} catch (ClassCastException exc) {
				stringTableRenderer = null;
	    		}
	    		
	    		// If renderer has not been set to a StringTableCellRenderer,
	    		// use the table tip text (if any - otherwise default to toString).
	
	    		if (stringTableRenderer == null) {
      				tip = getToolTipText();
      				if (tip == null) {
				    	value = getValueAt(row,col);
				    	if (value != null)
				    		tip = value.toString();
				    	else
				    		tip = null;
        				}
	    		} else {
					
                    // The  column uses a StringTableCellRenderer,
                    // but if its tool tip text is null, use the table tip
                    // text (if any - otherwise default to toString).
					
		    		tip = stringTableRenderer.getToolTipText();
		    		
		    		if (tip == null) {
		    			
		    			tip = getToolTipText();
		    			if (tip == null) {
                            value = getValueAt(row,col);
                            if (value != null)
                                tip = value.toString();
                            else
                                tip = null;
                        }
		    		}
	    		}
		}
		
		return tip;
    }

    public void setThisRowSelected(int row) {
         setThisRowSelected(row,false);
    }

    /**
     * For a row of 0 or more, the data-changed event is fired first because JTable clears its
     * selection on a full data change; only then is the row selected across all columns. For a
     * negative row, alwaysfireChange only decides whether the model is refreshed, and the
     * selection is left alone.
     */
    public void setThisRowSelected(int row, boolean alwaysfireChange) {
        m_SelectedRow = row;
        if (row >=0) {
            ((AbstractTableModel)this.getModel()).fireTableDataChanged();
            ListSelectionModel lsModel = this.getSelectionModel();
            lsModel.setSelectionInterval(row, row);
            this.setColumnSelectionInterval(0,((AbstractTableModel)this.getModel()).getColumnCount() -1);
        } else if (alwaysfireChange) {
            ((AbstractTableModel)this.getModel()).fireTableDataChanged();
        }

   }

   public int getThisRowSelected() {
       return m_SelectedRow;
   }

   public boolean isThisRowSelected(int row) {
       if (row == m_SelectedRow)
          return true;
       else
          return false;
   }

    /**
     * Disabling paints the background in the look-and-feel "control" colour; enabling again does
     * not change the background.
     */
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        if (!isEnabled)
            setBackground(UIManager.getColor("control"));
    }

    public void setSelection(Point startPoint, Point endPoint) {
        
        // Rows come from both points but the column only from endPoint; the cell at the end row
        // and that column is put into editing and the table then takes focus.
        int startRow = this.rowAtPoint(startPoint);
        int endRow = this.rowAtPoint(endPoint);
        int column = this.columnAtPoint(endPoint);
        
        ListSelectionModel lsModel = this.getSelectionModel();
        lsModel.setSelectionInterval(startRow, endRow);
        this.setColumnSelectionInterval(0,((AbstractTableModel)this.getModel()).getColumnCount() -1);
        this.editCellAt(endRow,column);
        this.requestFocus();
    }
}
