package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.LoopbackTestResults;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implementation of table model to hold loopback test results for an HBA.
 * 
 */
public class LoopbackResultsModel extends AbstractTableModel {
    private LoopbackTestResults m_Result;

    public static final int HBA_COL = 0;

    public static final int SUCCESS_COL = 1;

    public static final int FAILURE_COL = 2;

    public static final int HBA_WIDTH = 200;

    public static final int SUCCESS_WIDTH = 40;

    public static final int FAILURE_WIDTH = 40;
    
    private String m_HbaName;

    public static final String[] columnNames = { "HBA Name", "Loopback Success", "Loopback Failure" };

    public static final int[] m_Widths = { HBA_WIDTH, SUCCESS_WIDTH, FAILURE_WIDTH };

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Reports no rows until results are set, so the table does not ask for cell values that read
     * m_Result before then.
     */
    public int getRowCount() {
        // this is how many table top rows
        if (m_Result == null) {
            return 0;
        }

        return 1;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Values are represented for text only. Return an opaque object indicating the
     * value of the cell at row, col.
     * 
     * @param row
     * @param col
     * @return opaque object
     */
    public Object getValueAt(int row, int col) {
        // The row index is ignored, because the single row is always built from the current name
        // and result.
        Object value = null;
        switch (col) {
        case HBA_COL:
            value = m_HbaName;
            break;

        case SUCCESS_COL:
            value = new Integer(m_Result.getLoopbackSuccessCount());
            break;

        case FAILURE_COL:
            value = new Integer(m_Result.getLoopbackFailCount());
            break;

        // Any column index beyond the three defined ones shows "NA".
        default:
            value = "NA";
            break;

        }
        return value;
    }

    /**
     * return class of visible object
     * 
     */
    public Class getColumnClass(int c) {
        // Column classes come from the live row 0 values, giving the name's class for column 0 and
        // Integer for the two count columns.
        return getValueAt(HBA_COL, c).getClass();
    }

    /**
     * set the data represented
     * 
     * @param data
     */
    public void setData(LoopbackTestResults data) {
        // The view is not notified here. The table keeps showing old values until it is refreshed.
        m_Result = data;
    }

    /**
     * get the data represented
     * 
     * @return data
     */
    public LoopbackTestResults getData() {
        return m_Result;
    }

    /**********************************************************************************************
     * Cell entries are not edited
     * 
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**********************************************************************************************
     * setup renderers for columns
     */
    public void setupRenderers(ScrollingTable m_Table) {
        // A single shared text renderer is set on every column, so the Integer counts are drawn
        // the same way as the name.
        DefaultTableCellRenderer stringRenderer = new DefaultTableCellRenderer();
        TableColumnModel model = m_Table.getColumnModel();

        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            column.setCellRenderer(stringRenderer);
            // The minimum width equals the preferred width, so the columns cannot shrink below
            // 200, 40 and 40 pixels. m_Widths is indexed by column and must stay as long as
            // columnNames.
            column.setPreferredWidth(m_Widths[i]);
            column.setWidth(m_Widths[i]);
            column.setMinWidth(m_Widths[i]);
        }
    }
    
    /**
     * Set HBA name.
     */
    public void setHbaName(String hbaName) {
        m_HbaName = hbaName;
    }

}
