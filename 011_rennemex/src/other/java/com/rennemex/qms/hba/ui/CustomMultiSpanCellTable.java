package com.rennemex.qms.hba.ui;

import java.awt.Rectangle;
import java.awt.event.MouseMotionListener;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Clicking column 0 selects the clicked cell's device group across every column.
 */
public class CustomMultiSpanCellTable extends MultiSpanCellTable {


	private FibreConfigurationTableModel tableModel;
	 
   /** Constructs a <code>CustomMultiSpanCellTable</code>
    * that uses the given fibre configuration data model.
    */
   public CustomMultiSpanCellTable(TableModel dm) {
        // dm is cast to FibreConfigurationTableModel below, so any other TableModel throws
        // ClassCastException.
        super(dm);

		  /////////////////////////
		  // Kept so the "changeSelection" method can determine
		  // which rows are in fact grouped for the PCI bus.
		  // The method call is "isSameDeviceInRows(int,int)"
		  /////////////////////////
        tableModel = (FibreConfigurationTableModel) dm;
   }

	/////////////////////////////////////////////////////////
	// Override of addMouseMotionListener									//
	// The parent class MultiSpanCellTable adds this mouse	//
	// motion listener which causes a problem selecting rows	//
	// The listener class within MultiSpanCellTable causes	//
	// the ESC key to not function properly and multiple		//
	// rows can't be selected properly when holding down		//
	// SHIFT key.																//
	/////////////////////////////////////////////////////////
	public void addMouseMotionListener(MouseMotionListener mml) 
	{
		// Every mouse motion listener is dropped, including ones added by callers, not only the
		// parent's.
		return;
	}
	
 
	/////////////////////////////////////////////////////////
	// Links the selection highlighting of contiguous rows //
	// if those rows are grouped as the same device.			//
	/////////////////////////////////////////////////////////
	public void changeSelection(int rowIndex, 
										  int columnIndex,
                                boolean toggle, 
                                boolean extend) 
   {
        // A click on a null cell leaves the selection unchanged.
        if (getValueAt(rowIndex, columnIndex) == null) {
            return;
        }

      int col2;
      int row2;

      row2 = rowIndex;
      col2 = columnIndex;

      // Column 0 spans the device group's rows and then falls through. Column 1 spans all columns
      // of the clicked row only. Other columns select a single cell.
      switch( columnIndex ) 
      {
         case 0:
            while ( rowIndex > 0 && isSameDeviceInRows( rowIndex - 1, rowIndex ) )
               rowIndex--;
            // The second index may be above or below rowIndex. ListSelectionModel accepts
            // intervals in either order.
            row2 = getRowN( rowIndex, columnIndex );
            // falls through to also span all columns

         case 1:
            col2 = getColumnCount() - 1;
            break;

         default:
            // Not interested in any other cases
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

        changeSelectionModel(csm, columnIndex, col2, toggle, extend);
        changeSelectionModel(rsm, rowIndex, row2, toggle, extend);
   }

    
    /**
     * extend moves only the anchor or the lead. A plain click replaces the selection with the
     * interval.
     */
    private void changeSelectionModel(ListSelectionModel sm, int index1, int index2, boolean toggle, boolean extend) {
        if (extend) {
            if (toggle) {
                sm.setAnchorSelectionIndex(index1);
            }
            else {
                sm.setLeadSelectionIndex(index1);
            }
        }
        else {
            if (toggle) {
                // Whether to add or remove is decided by index1 alone, and the whole interval
                // follows that decision.
                if (sm.isSelectedIndex(index1)) {
                    sm.removeSelectionInterval(index1, index2);
                }
                else {
                    sm.addSelectionInterval(index1, index2);
                }
            }
            else {
                sm.setSelectionInterval(index1, index2);
            }
        }
    }

   /**
    * Returns the boundary row of the device group containing a cell.
    *
    * @param row1
    *            The row index of the cell.
    * @param col1
    *            The column index of the cell.
    * @return The boundary row of the device group.
    */
   private int getRowN(int row1, int col1) 
   {
		// The method returns the group's last row when the group continues below row1, and its
		// first row otherwise. For a group of rows 2-5, row 3 gives 5 and row 5 gives 2.
		int row2 = row1;
		int lastRow = this.getRowCount()-1;
		int i = 1;

		// Find beginning of row group
		if ( row1 > 0 )
		{
			for ( ; row1-i>=0; i++ ) 
			{
				if ( this.isSameDeviceInRows( row1-i, row2 ) ) 
				{
					row2 = row1 - i;
				}
				else
				{
					break;
				}
			}
		}

		// Find end of row group
		if ( row1 < lastRow )
		{
			for ( i=1 ; ; i++ ) 
			{
				if ( i+row1 > lastRow )
				{
					break;
				}
            // The comparison is against row2, which by now is the group's first row, not against
            // row1.
            if ( this.isSameDeviceInRows( row1 + i, row2 )  ) 
				{
					row2 = row1 + i;
				}
				else
				{
					break;
				}
			}
		}

		return row2;
   }


	/**
    * Determines whether row1 is within the same group or is in fact
    *  the same row as row 2.
    *
	 * @param row1 One row in the range
	 * @param row2 The other row in the range*/	
	public boolean isSameDeviceInRows( int row1, int row2 )
	{
		// Identical rows match without reading any cell values.
		if ( row1 == row2 ) 
		{
			return true;
		}

		// Column 0 must hold Strings. A null in row1 throws NullPointerException, while a null in
		// row2 makes the rows differ.
		String strRow1 = (String) this.getValueAt( row1, 0 );
		String strRow2 = (String) this.getValueAt( row2 ,0 );
		if ( !strRow1.equalsIgnoreCase(strRow2) )
		{
			return false;
		}

		// Let the model decide if the row separators are defined
		if ( tableModel.hasSeparateTarget( row1 ) )
		{
			return false;
		}

		return true;
	}	
}
