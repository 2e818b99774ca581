/*
 * Table model that presents a list of read/write buffer test results, one RWBTestResults per row,
 * with columns for target, status and error counters. The list is supplied through setData and
 * read in place, so each call reflects whatever the list holds at that moment. setupRenderers
 * sizes the columns of a table that uses this model. The column count comes from columnNames, so
 * only columns 0 to 6 appear, and getValueAt maps each of them to a getter on the result.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.RWBTestResults;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RWBResultsModel
    extends AbstractTableModel
{
    /**
     * Holds our local reference to the data
     */
    private ArrayList m_Results;

    /**
     * Public access to the column offsets
     */
    public static final int TARGET_COL = 0;
    public static final int STATUS_COL = 1;
    public static final int MISCOMPARE_COL = 2;
    public static final int LINK_COL = 3;
    public static final int CRC_COL = 4;
    public static final int HBA_PORT_COL = 5;
    public static final int DEVICE_PORT_COL = 6;
    public static final int IO_COL = 7;
    public static final int INTERRUPT_COL = 8;
    public static final int MEGABYTES_COL = 9;
    
    /**
     * Pixel widths, listed by column index in m_Widths. setupRenderers applies each one as the
     * preferred, current and minimum width.
     */
    public static final int TARGET_WIDTH = 150;
    public static final int DIAG_STATUS_WIDTH = 150;
    public static final int MISCOMPARE_WIDTH = 70;
    public static final int LINK_WIDTH = 40;
    public static final int CRC_WIDTH = 40;
    public static final int HBA_PORT_WIDTH = 60;
    public static final int DEVICE_PORT_WIDTH = 70;
    public static final int IO_WIDTH = 30;
    public static final int INTERRUPT_WIDTH = 30;
    public static final int MEGABYTES_WIDTH = 40; 
    
    /**
     * Column names for each part of the RWBuffer results table
     */
    public static final String[] columnNames =
    { 
      "Target",
      "Diag Status",
      "Data Miscompare",
      "Link Fail",
      "Invalid CRC",
      "HBA Port Error",
      "Device Port Error",
    };
    
    /**
     * Widths for each of the columns
     */
    public static final int[] m_Widths =
    { 
       TARGET_WIDTH,
       DIAG_STATUS_WIDTH, 
       MISCOMPARE_WIDTH, 
       LINK_WIDTH, 
       CRC_WIDTH, 
       HBA_PORT_WIDTH,
       DEVICE_PORT_WIDTH,
       IO_WIDTH,
       INTERRUPT_WIDTH,
       MEGABYTES_WIDTH
    };
    
    /**
     * Determines our number of columns
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }
    
    /**
     * Determines our number of rows
     */
    
    public int getRowCount() 
    {
      // A model with no data set yet reports zero rows instead of failing on the null list.
      if ( m_Results == null )
      {
          return 0;
      }
      else
      {
          return m_Results.size();       
      }
    }
    
    /**
     * Gets the name for the desired column
     */
    public String getColumnName(int col)
    {
        return columnNames[col];
    }
    
    /**
     * Gets the value of the desired row/col cell
     */
    public Object getValueAt(int row, int col)
    {
        Object value;

        // Each list element must be an RWBTestResults, and row is an index into the list as given
        // to setData.
        RWBTestResults thisResult = (RWBTestResults)m_Results.get(row);
        
        switch ( col )
            {
              case TARGET_COL:
                  value = thisResult.getTargetName().toUpperCase();
                  break;
              case STATUS_COL:
                  value = thisResult.getReadWriteBufferTestMessage();
                  break;
              case MISCOMPARE_COL:
                  // Counters are boxed as Integer or Long, so getColumnClass reports a numeric
                  // class for these columns.
                  value = new Integer(thisResult.getDataMiscompare());
                  break;
              case LINK_COL:
                  value = new Long(thisResult.getLinkFailureCount());
                  break;
              case CRC_COL:
                  value = new Long(thisResult.getInvalidCrcCount());
                  break;
              case HBA_PORT_COL:
                  value = new Long(thisResult.getHBAPortErrorCount());
                  break;
              case DEVICE_PORT_COL:
                  value = new Long(thisResult.getDevicePortErrorCount());
                  break;
              default:
                  value = "NA";
            }
        return value;
    }
    
    /**
     * Gets the Class of the row of the desired column (0 is assumed).
     */
    public Class getColumnClass(int col)
    {
        // The class is read from the value in row 0, for example Long for CRC_COL, so at least one
        // row must exist when this runs.
        return getValueAt(0, col).getClass();
    }
    
    /**
     * Establishes this model's data reference.
     *  
     * @param data
     */
    public void setData(ArrayList data)
    {
        // Keeps the caller's list itself and fires no table event here.
        m_Results = data;
    }
    
    /**
     * Gets the data reference 
     */
    public ArrayList getData()
    {
        return m_Results;
    }
    
    /**
     * Gets the target id at the requested row
     */
    public int getTargetIDAtRow(int row)
    {
        // Uses the same row indexing as getValueAt, so row is an index into the model's list.
        RWBTestResults result = (RWBTestResults)m_Results.get(row);
        return result.getTargetID();        
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    /**
     * Uses one default renderer for every visible column. The minimum width is set equal to the
     * preferred width, so columns cannot be dragged narrower than their defaults. The loop runs up
     * to getColumnCount, so the table's column model must have at least that many columns.
     */
    public void setupRenderers( ScrollingTable m_Table )
    {
      DefaultTableCellRenderer stringRenderer = new DefaultTableCellRenderer ();
      
      TableColumnModel model = m_Table.getColumnModel ();
      
      for ( int i=0; i<getColumnCount(); i++ )
      {
          TableColumn column = model.getColumn ( i );
          column.setCellRenderer ( stringRenderer );
          column.setPreferredWidth( m_Widths[i] );
          column.setWidth( m_Widths[i] );
          column.setMinWidth( m_Widths[i] );
      }
    }
}
