package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that shows the cell value as a borderless button. Pressing the button opens an
 * IPEditorDialog for the current HBA.
 */
public class IPAddressTableCellEditor extends AbstractCellEditor implements
        ActionListener, TableCellEditor {

    private JButton m_EditButton;
    private Object m_Value;
    private HBA m_HBA;

    /** For tables not tied to one HBA. */
    public IPAddressTableCellEditor()
    {
        this(null);
    }

    public IPAddressTableCellEditor(HBA hba)
    {
        m_EditButton = new JButton();
        m_EditButton.setBorder(null);
        m_Value = null;
        m_HBA = hba;
        m_EditButton.addActionListener( this );
    }
    /**
     * Opens the IP editor dialog and stops editing if a new value
     * was entered, otherwise cancels editing.
     */
    public void actionPerformed(ActionEvent e)
    {

        // A fresh dialog is created for each press. hasNewValue is read right after setValue, so
        // setValue must return only once the user has finished with the dialog.
        IPEditorDialog editor = new IPEditorDialog( m_HBA );
        editor.setLocationRelativeTo( m_EditButton );
        editor.setValue(m_Value);
        if ( editor.hasNewValue() )
        {
            m_Value = editor.getValue();
            fireEditingStopped();
        }
        else
        {
            // On cancel the value is cleared, so getCellEditorValue returns null.
            m_Value = null;
            fireEditingCanceled();
        }
        editor.dispose();
    }


    public Object getCellEditorValue()
    {
        return m_Value;
    }

    /**
     * Stores <code>value</code> as the editor's value and returns a button
     * showing it; pressing the button opens the IP editor dialog.
     *
     * @param table       the <code>JTable</code> that is asking the
     *                    editor to edit
     * @param value       the value of the cell to be edited
     * @param isSelected  true if the cell is to be rendered with
     *                    highlighting
     * @param row         the row of the cell being edited
     * @param column      the column of the cell being edited
     * @return the component for editing
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column)
    {
        // value must be non-null, because its toString supplies the button text.
        m_Value = value;
        m_EditButton.setText(value.toString());
        return m_EditButton;
    }

    /**
     * The new HBA takes effect from the next dialog opened.
     */
    public void setHBA( HBA hba )
    {
        m_HBA = hba;
    }
}
