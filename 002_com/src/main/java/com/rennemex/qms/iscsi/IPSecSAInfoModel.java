/*
 * A read-only Swing table model listing IPsec security policies, with one IPSecSecurityPolicy per
 * row. Each row shows the policy-set priority, priority, destination type and SA count as text.
 * Rows arrive through setData, which appends a list, or through addEntry; removeEntry and clear
 * take them away, each firing the matching table event. removeEntry or setHasChanged raise the
 * change flag and clearHasChanged lowers it. setupRenderers centres every cell on the control
 * background.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class IPSecSAInfoModel extends AbstractTableModel 
{
    /**
     * Column indexes; they must match the order of COLUMN_NAMES.
     */
    public static final int POLICY_SET_PRIORITY_COL = 0;
    public static final int PRIORITY_COL = 1;
    public static final int DEST_TYPE_COL = 2;
    public static final int SA_COUNT_COL = 3;

    
    public static final String[] COLUMN_NAMES =
        {
    		"Policy Set Priority",
    		"Policy Priority",
    		"Destination Type",
    		"SA Count"
        };
    
    /**
     * Set by removeEntry and setHasChanged, but not by addEntry or setData; reset only by
     * clearHasChanged.
     */
    private boolean m_HasChanged = false;

    private boolean m_Enabled;

    private ArrayList<IPSecSecurityPolicy> m_List;

    /*
     * Methods exposed to outside
     */

    public IPSecSAInfoModel()
    {
        m_List  = new ArrayList<IPSecSecurityPolicy>();
    }
    
    public void setHasChanged()
    {
        m_HasChanged = true;
    }

    /**
     * The row index is taken before the add, so it names the new last row; with 3 rows, the new
     * one is row 3.
     */
    public void addEntry( IPSecSecurityPolicy policy )
    {
        int row = getRowCount();
        m_List.add( policy );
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

    public IPSecSecurityPolicy getRowData( int row )
    {
        return m_List.get( row );
    }

    public String getColumnName( int col )
    {
        return COLUMN_NAMES[col];
    }

    /**
     * Every column reports String, which is what lets the single String renderer apply everywhere.
     */
    public Class getColumnClass(int col)
    {
        Class retClass = String.class;

        switch (col)
        {
            case POLICY_SET_PRIORITY_COL:
            case PRIORITY_COL:
            case DEST_TYPE_COL:
            case SA_COUNT_COL:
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
     * Appends to the current rows without clearing, so loading the same list twice shows each
     * policy twice. A null list adds nothing but still fires a change. The raw list's elements
     * must be IPSecSecurityPolicy, or getValueAt throws ClassCastException when it reads them.
     */
    @SuppressWarnings("unchecked")
	public void setData( ArrayList ipsecPolicies)
    {
        if ( ipsecPolicies != null )
        {
        	m_List.addAll( ipsecPolicies );
        }
        
        fireTableDataChanged();
    }

    /**
     * Numbers become strings by concatenation to match the String column class (priority 5 shows
     * "5"), while the destination type already comes as text. Unknown columns give null.
     */
    public Object getValueAt( int row, int col )
    {
    	IPSecSecurityPolicy data = m_List.get( row );
        Object retValue = null;

        switch (col)
        {
            case POLICY_SET_PRIORITY_COL:
            	retValue = "" + data.getPolicySetIndex();
                break;
                
            case PRIORITY_COL:
                retValue = "" + data.getPriority();
                break;
                
            case DEST_TYPE_COL:
            	retValue = data.getDestTypeString();
                break;

            case SA_COUNT_COL:
            	retValue = "" + data.getSACount();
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
	 * Centres the text in every column, since all columns are String; the text-position call only
	 * places text relative to an icon.
	 */
	public void setupRenderers( ScrollingTable m_Table )
	{
		DefaultTableCellRenderer   stringRenderer  = new DefaultTableCellRenderer();
		stringRenderer.setHorizontalTextPosition( SwingConstants.CENTER );
		stringRenderer.setHorizontalAlignment( SwingConstants.CENTER );
		stringRenderer.setBackground(UIManager.getColor("control"));
		m_Table.setDefaultRenderer(String.class, stringRenderer);
	}

	public void setupEditors( ScrollingTable m_Table )
	{
	}

}
