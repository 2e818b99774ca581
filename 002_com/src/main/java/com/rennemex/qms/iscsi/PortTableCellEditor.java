/*
 * Edits a table cell with a WholeNumberField and returns its value as an Integer, changing the
 * field's background each time the value is read.
 */
package com.rennemex.qms.iscsi;

import javax.swing.DefaultCellEditor;
import javax.swing.UIManager;

public class PortTableCellEditor extends DefaultCellEditor
{
	private WholeNumberField m_Field;
	private WholeNumberField m_OtherField;
		
	public PortTableCellEditor(WholeNumberField numberField)
	{
		super(numberField);
		m_Field = numberField;
	}
	

	public Object getCellEditorValue() 
	{
		if ( ! m_Field.isEditable() ) {
			if ( m_OtherField != null ) {
				m_Field.setBackground( m_OtherField.getBackground() );
			}
		}
		else {
			m_Field.setBackground( UIManager.getColor( "control" ) );
		}
			
		// Wraps the field's number in an Integer.
		return new Integer( m_Field.getValue() );
	}
}
