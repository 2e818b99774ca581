/*
 * Table cell editor that edits through a WholeNumberField and returns its long value as a Long.
 */
package com.rennemex.qms.iscsi;

import javax.swing.DefaultCellEditor;

public class PortTableCellEditorL extends DefaultCellEditor
{
	private WholeNumberField m_Field;	
		
	public PortTableCellEditorL(WholeNumberField numberField)
	{
		super(numberField);
		m_Field = numberField;
	}
	

	public Object getCellEditorValue() 
	{		
		return new Long( m_Field.getLongValue() );
	}
}
