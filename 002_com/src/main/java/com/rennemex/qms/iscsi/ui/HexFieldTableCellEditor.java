/*
 * Edits table cells with a HexNumberField and returns a new String built from that field's
 * getValue() result.
 */
package com.rennemex.qms.iscsi.ui;

import javax.swing.DefaultCellEditor;

public class HexFieldTableCellEditor extends DefaultCellEditor 
{
	private HexNumberField	m_Field;

	public HexFieldTableCellEditor(HexNumberField field)
	{
		super(field);
		m_Field = field;
	}
	
	public Object getCellEditorValue()
	{
		return new String(m_Field.getValue());
	}
}
