/*
 * A read-only Swing table model listing the security associations of one IPsec policy, with one
 * SecurityAssociationDetails per row. It shows an index column plus the inbound and outbound hard
 * byte and time limits. setData replaces the rows from a policy, while addEntry, removeEntry and
 * clear change them and fire the matching table events. A change flag is raised by removeEntry or
 * setHasChanged and lowered only by clearHasChanged. setupRenderers gives every column one string
 * renderer drawn on the control background.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityAssociationDetails;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.util.ArrayList;

import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class IPSecSAIndexModel extends AbstractTableModel 
{
    /**
     * Column indexes; they must match the order of COLUMN_NAMES.
     */
    public static final int SA_INDEX_COL = 0;
    public static final int IN_HARD_BYTE_LIMIT_COL = 1;
    public static final int IN_HARD_TIME_LIMIT_COL = 2;
    public static final int OUT_HARD_BYTE_LIMIT_COL = 3;
    public static final int OUT_HARD_TIME_LIMIT_COL = 4;

    
    public static final String[] COLUMN_NAMES =
        {
    		"SA Index",
    		"In Hard Byte Limit",
    		"In Hard Time Limit",
    		"Out Hard Byte Limit",
    		"Out Hard Time Limit"
        };
    
    /**
     * Set by removeEntry and setHasChanged, but not by addEntry, setData or clear; callers read it
     * with hasChanged and reset it with clearHasChanged.
     */
    private boolean m_HasChanged = false;

    private boolean m_Enabled;

    private ArrayList<SecurityAssociationDetails> m_List;

    /*
     * Methods exposed to outside
     */

    public IPSecSAIndexModel()
    {
        m_List  = new ArrayList<SecurityAssociationDetails>();
    }
    
    public void setHasChanged()
    {
        m_HasChanged = true;
    }

    /**
     * The row index is taken before the add, so it names the new last row; with 3 rows, the new
     * one is row 3.
     */
    public void addEntry( SecurityAssociationDetails saDetails )
    {
        int row = getRowCount();
        m_List.add( saDetails );
        fireTableRowsInserted( row, row );
    }

    /**
     * A row outside the list throws IndexOutOfBoundsException; later rows shift up by one.
     */
    public void removeEntry( int row )
    {
        m_HasChanged = true;
        m_List.remove( row );

        fireTableRowsDeleted( row, row );
    }

    public void clear()
    {
        m_List.clear();
        fireTableDataChanged();
    }

    public boolean hasChanged()
    {
        return m_HasChanged;
    }

    public void clearHasChanged()
    {
        m_HasChanged = false;
    }

    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    public int getRowCount()
    {
        return m_List.size();
    }

    public SecurityAssociationDetails getRowData( int row )
    {
        return m_List.get( row );
    }

    public String getColumnName( int col )
    {
        return COLUMN_NAMES[col];
    }

    /**
     * Every column reports String whatever the switch matches, so a single String renderer covers
     * them all.
     */
    public Class getColumnClass(int col)
    {
        Class retClass = String.class;

        switch (col)
        {
            case SA_INDEX_COL:
            case IN_HARD_BYTE_LIMIT_COL:
            case IN_HARD_TIME_LIMIT_COL:
            case OUT_HARD_BYTE_LIMIT_COL:
            case OUT_HARD_TIME_LIMIT_COL:
                retClass = String.class;
                break;
         }

        return retClass;
    }

    public boolean isCellEditable( int row, int col )
    {
        return false;
    }

    public void getData()
    {    	
    }

    /**
     * Replaces all rows with the policy's SA list, so the policy and its list must be non-null.
     * clear() already fires one change event, and a second fires after the add.
     */
    public void setData( IPSecSecurityPolicy policy )
    {
        clear();

        m_List.addAll( policy.getSADetailsList() );
                
        fireTableDataChanged();
    }

    /**
     * The SA index shown is the row position as text (row 2 shows "2"), not a value stored in the
     * details. The limit columns return the getters' values unchanged, and unknown columns give
     * null.
     */
    public Object getValueAt( int row, int col )
    {
    	SecurityAssociationDetails data = m_List.get( row );
        Object retValue = null;

        switch (col)
        {
            case SA_INDEX_COL:
            	retValue = "" + row;
                break;
                
            case IN_HARD_BYTE_LIMIT_COL:
                retValue = data.getInHardByteLimit();
                break;
                
            case IN_HARD_TIME_LIMIT_COL:
                retValue = data.getInHardTimeLimit();
                break;

            case OUT_HARD_BYTE_LIMIT_COL:
            	retValue = data.getOutHardByteLimit();
                break;

            case OUT_HARD_TIME_LIMIT_COL:
            	retValue = data.getOutHardTimeLimit();
                break;
         }

        return retValue;
    }

	public void setValueAt( Object value, int row, int col )
	{
	}

	public void setTableEnabled(boolean enabled)
	{
		m_Enabled = enabled;
	}

	/**
	 * Registered for String.class, so it draws every column, since getColumnClass reports String
	 * for all of them.
	 */
	public void setupRenderers( ScrollingTable m_Table )
	{
		DefaultTableCellRenderer   stringRenderer  = new DefaultTableCellRenderer();
		stringRenderer.setBackground(UIManager.getColor("control"));
		m_Table.setDefaultRenderer(String.class, stringRenderer);
	}

	public void setupEditors( ScrollingTable m_Table )
	{
	}

}
