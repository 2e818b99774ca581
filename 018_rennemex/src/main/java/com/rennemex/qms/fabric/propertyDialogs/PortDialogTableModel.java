/*
 * A table model whose leading columns are read-only and whose later columns are editable.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.qms.fabric.FabricTableModel;

public class PortDialogTableModel extends FabricTableModel{

	int numColumnsReadOnly;
	
	public PortDialogTableModel() {
		super();
		numColumnsReadOnly = 1;
	}
	
	public PortDialogTableModel (int numColumnsReadOnly){
		super();
		this.numColumnsReadOnly = numColumnsReadOnly;
	}
  	public boolean isCellEditable(int nRow, int nCol) { 
		// With the default of 1, column 0 is read-only and columns 1 and up are editable.
		return nCol > (numColumnsReadOnly - 1); 
	}
}
