package com.rennemex.qms.hba.ui;

import java.awt.Rectangle;
import java.awt.event.MouseMotionListener;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Table whose clicks select whole device blocks instead of single cells.
 */
public class CustomMultiSpanCellTable extends MultiSpanCellTable {
    private FibreConfigurationTableModel tableModel;

    public CustomMultiSpanCellTable(TableModel model) {
        super(model);
        // The model must be a FibreConfigurationTableModel; any other model throws
        // ClassCastException here.
        tableModel = (FibreConfigurationTableModel) model;
    }

    /**
     * Deliberately empty: every motion listener added to this table is dropped, so dragging does
     * not extend the selection.
     */
    public void addMouseMotionListener(MouseMotionListener ml) {
    }

    public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
        // Clicks on empty cells, such as the covered parts of a span, change nothing.
        if (getValueAt(rowIndex, columnIndex) == null) {
            return;
        }
        int col2 = columnIndex;
        int row2 = rowIndex;

        // take care of Target column hack (for multispan cells)
        if (columnIndex == 2) {
            // the "target" column exists only so that the rightmost
            // column can span two rows; a selection there is moved
            // to column 1.
            columnIndex--;
        }
        // Columns beyond 2 keep col2 equal to the clicked column, so only that cell's column is
        // selected.
        switch (columnIndex) {
            case 0:
                //This column contains the node info; select all rows of the device
                //and, falling through, the columns up to the last one.
                while (rowIndex > 0 && isSameDeviceInRows(rowIndex - 1, rowIndex)) {
                    rowIndex--;
                }
                row2 = getRowN(rowIndex, columnIndex);
            // Reached from case 0 by fall-through as well, so a click in column 0 selects the
            // device's rows across every column.
            case 1:
                col2 = getColumnCount() - 1;
                break;
            case 2:
                col2 = getColumnCount() - 1;

                break;
        }

        if (getAutoscrolls()) {
            Rectangle cellRect = getCellRect(rowIndex, columnIndex, false);
            if (cellRect != null) {
                scrollRectToVisible(cellRect);
            }
        }

        ListSelectionModel rsm = getSelectionModel();
        ListSelectionModel csm = getColumnModel().getSelectionModel();

        // both the row and column selection models need to be updated
        changeSelectionModel(csm, columnIndex, col2, toggle, extend);
        changeSelectionModel(rsm, rowIndex, row2, toggle, extend);
    }

    /**
     * With extend only the anchor or lead moves. With toggle, the whole index1..index2 range is
     * removed if index1 was selected, and added otherwise.
     */
    private void changeSelectionModel(ListSelectionModel sm, int index1,       // index for the column or row about to be clicked
                                      int index2, // the actual index to be selected
                                      boolean toggle, boolean extend) {
        if (extend) {
            if (toggle) {
                sm.setAnchorSelectionIndex(index1);
            } else {
                sm.setLeadSelectionIndex(index1);
            }
        } else {
            if (toggle) {
                if (sm.isSelectedIndex(index1)) {
                    sm.removeSelectionInterval(index1, index2);
                } else {
                    sm.addSelectionInterval(index1, index2);
                }
            } else {
                sm.setSelectionInterval(index1, index2);
            }
        }
    }

    /**
     * Walks up and then down while rows belong to the same device. For a device on rows 3-5
     * clicked at 4, the upward walk sets row2 to 3, the downward walk replaces it with 5, and 5 is
     * returned.
     */
    private int getRowN(int row1, int col1) {
        int row2 = row1;
        int lastRow = getRowCount() - 1;

        // look up
        if (row1 > 0) {
            for (int i = 1; ; i++) {
                if (!isSameDeviceInRows(row1 - i, row2)) break;
                row2 = row1 - i;
                if (row1 - i - 1 < 0) break;
            }
        }

        // look down
        if (row1 < lastRow) {
            for (int i = 1; ; i++) {
                if (!isSameDeviceInRows(row1 + i, row2)) break;
                row2 = row1 + i;
                if (row1 + i + 1 > lastRow) break;
            }
        }

        return row2;
    }

    /**
     * Identical rows always match. Otherwise column 0 must match ignoring case, and a row with its
     * own target never matches. The first three cells must be non-null Strings, or the casts and
     * comparisons fail.
     */
    public boolean isSameDeviceInRows(int row1, int row2) {
        if (row1 == row2)
            return true;

        String str1 = (String) getValueAt(row1, 0);
        String str2 = (String) getValueAt(row2, 0);
        String str3 = (String) getValueAt(row1, 1);
        String str4 = (String) getValueAt(row2, 1);
        String str5 = (String) getValueAt(row1, 2);
        String str6 = (String) getValueAt(row2, 2);

        if (!str1.equalsIgnoreCase(str2)) return false;

        // if the column 1 values are the same but the column 2
        // values aren't, then we're not on the same device.
        if (str3.equalsIgnoreCase(str4) && !str5.equalsIgnoreCase(str6)) return false;

        // if this model has a separate target for these rows,
        // then we're done
        if (tableModel.hasSeparateTarget(row1)) return false;
        if (tableModel.hasSeparateTarget(row2)) return false;

        return true;
    }
}
