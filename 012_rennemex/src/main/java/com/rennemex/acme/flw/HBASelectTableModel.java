/*
 * Table model for a two-column selection table: column 0 reports Boolean, so a JTable draws it as
 * an editable checkbox, and column 1 is read-only.
 */
package com.rennemex.acme.flw;

import javax.swing.table.DefaultTableModel;

//////////////////////////////////////////////////////
// Table model for selecting HBA ports
//////////////////////////////////////////////////////
public class HBASelectTableModel extends DefaultTableModel {
	public static int SELECT_COLUMN = 0;
	public static int HBA_PORT_COLUMN = 1;

	public HBASelectTableModel() {
		super();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class getColumnClass(int columnIndex) {
		// Other columns fall back to DefaultTableModel, which reports Object.
		if (columnIndex == 0) {
			return new Boolean(true).getClass();
		}
		return super.getColumnClass(columnIndex);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == HBA_PORT_COLUMN) {
			return false;
		}
		return super.isCellEditable(row, column);
	}	
}
