/*
 * Table model whose first numColumnsReadOnly columns are read-only and whose later columns are
 * editable; the default is one read-only column.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.qms.fabric.FabricTableModel;

public class BladeDialogTableModel extends FabricTableModel {


  int numColumnsReadOnly ;
  public BladeDialogTableModel() {
    super();
    this.numColumnsReadOnly = 1;
  }

  public BladeDialogTableModel(int numColumnsReadOnly) {
    super();
    this.numColumnsReadOnly = numColumnsReadOnly;
  }

  public boolean isCellEditable(int row, int col) {
    // With two read-only columns, columns 0 and 1 return false and columns from 2 on return true.
    if (col > (numColumnsReadOnly - 1)) {
      return true;
    }
    else {
      return false;
    }
  }

}
