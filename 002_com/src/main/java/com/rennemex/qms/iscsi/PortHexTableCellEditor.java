/*
 * Table cell editor that edits through a HexNumberField and hands the table the field's value as a
 * Long.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.ui.HexNumberField;

import javax.swing.DefaultCellEditor;

public class PortHexTableCellEditor extends DefaultCellEditor
{
	private HexNumberField m_Field;		
		
	public PortHexTableCellEditor( HexNumberField hexNumberField)
	{
		super(hexNumberField);
		m_Field = hexNumberField;
	}
	
	public Object getCellEditorValue() 
	{
		return new Long( m_Field.getValue() );
	}
}
