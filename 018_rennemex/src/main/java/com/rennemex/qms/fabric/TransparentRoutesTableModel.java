package com.rennemex.qms.fabric;

public class TransparentRoutesTableModel extends FabricTableModel
{
	/**
	 * Determine if a cell is editable.
	 */
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		// Only the last (details) column is editable.
		if (columnIndex == getColumnCount() - 1)
		{
			// That column's editor opens the route details dialog.
			return true;
		}
		else
		{
			return false;
		}
	}
}
