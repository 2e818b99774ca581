/*
 * Cell editor that lets the user edit a value by choosing from a fixed array of strings in a combo
 * box.
 */
package com.rennemex.qms.iscsi.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class JComboBoxEditor extends DefaultCellEditor{
   public JComboBoxEditor(String[] backingValues) {
      super(new JComboBox(backingValues));
   }
}
