/*
 * Holds security association rows for a read-only Swing table with five text columns. addEntry,
 * removeEntry and clear change the backing list and fire the matching table event, and getValueAt
 * turns each row's SecurityAssociationDetails into the text of a column. A separate changed flag
 * is set by removeEntry or setHasChanged and cleared only by clearHasChanged; adding and clearing
 * leave it alone. setupRenderers gives a table a centered renderer for String cells, which covers
 * every column.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.SecurityAssociationDetails;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.util.ArrayList;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table model for the ScrollingTable that has a list of
 * SA (Security Association) Information .
 */
public class IKESAInfoModel extends AbstractTableModel {


    /**
     * Column indexes; they must match the order of COLUMN_NAMES and the cases in getValueAt.
     */
    public static final int POLICY_SET_PRIORITY_COL = 0;
    public static final int PRIORITY_COL = 1;
    public static final int REMOTE_COL = 2;
    public static final int STATUS_COL = 3;
    public static final int SECS_ACTIVE_COL = 4;

    /**
     * Header texts come from iSCSIConstants.getExtString keys; the array length is the column
     * count.
     */
    public static final String[] COLUMN_NAMES = {
         iSCSIConstants.getExtString
               ("iscsi.hba.security.ike.sa_table.policysetpriority")
       , iSCSIConstants.getExtString
               ("iscsi.hba.security.ike.sa_table.priority")
       , iSCSIConstants.getExtString
               ("iscsi.hba.security.ike.sa_table.remote_addr")
       , iSCSIConstants.getExtString
               ("iscsi.hba.security.ike.sa_table.status")
       , iSCSIConstants.getExtString
               ("iscsi.hba.security.ike.sa_table.seconds")
    };

    private boolean m_HasChanged = false;

    private boolean m_Enabled;
    /**
     * Elements are SecurityAssociationDetails; getData returns this same list, so changes made
     * through it fire no table events.
     */
    private ArrayList m_List = new ArrayList();

    public void setHasChanged()
    {
        m_HasChanged = true;
    }

    public void addEntry( SecurityAssociationDetails SATable )
    {
        // The count taken before adding is the index the new entry gets, e.g. 3 rows gives new row
        // 3.
        int row = getRowCount();
        if ( SATable != null )
        {
            m_List.add( SATable );
        }
        fireTableRowsInserted( row, row );
    }


    public void removeEntry( int row )
    {
        // Removal marks the model changed; row must be 0 to size-1 or ArrayList throws
        // IndexOutOfBoundsException.
        m_HasChanged = true;
        m_List.remove(row);
        fireTableRowsDeleted( row, row );
    }

    public void clear()
    {
        // Clearing fires a full data change but does not set the changed flag.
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

    public String getColumnName( int col )
    {
        return COLUMN_NAMES[col];
    }

    public Class getColumnClass( int col )
    {
        // Every column reports String, so the String renderer from setupRenderers is used
        // throughout.
        Class retClass = String.class;

        switch (col) {
            default:
                break;
        }

        return retClass;
    }

    public ArrayList getData()
    {
        return m_List;
    }

    public boolean isCellEditable( int row, int col )
    {
        // All cells are read-only.
        return false;
    }

    /**
     * Gets all of a rows data.
     * @param row index of the row
     * @return SecurityAssociationDetails with all the row's data
     */
    public SecurityAssociationDetails getRowData( int row )
    {
       return ( SecurityAssociationDetails ) m_List.get( row );
    }

    public Object getValueAt(int row, int col) {
        // Row -1, meaning no row, returns null instead of indexing the list.
        if ( row == -1 )
        {
            return null;
        }

        SecurityAssociationDetails saDetails =
              (SecurityAssociationDetails) m_List.get(row);
        Object retValue = null;
        switch (col) {
            case POLICY_SET_PRIORITY_COL:
               // Numbers become text by concatenating with an empty string, e.g. 2 becomes "2".
               retValue = "" + saDetails.getPolicySetIndex();
               break;

            case PRIORITY_COL:
               retValue = "" + saDetails.getPolicyPriority();
               break;

            case REMOTE_COL:
               // Address and time are shown through their toString text.
               retValue = saDetails.getIPAddress().toString();
               break;

            case STATUS_COL:
               retValue = saDetails.getStatusStr();
               break;

            case SECS_ACTIVE_COL:
               retValue = saDetails.getTime().toString();
               break;

        }

        // A column outside 0 to 4 matches no case and yields null.
        return retValue;
    }

    public void setValueAt(Object value, int row, int col) {
        SAInfoData data = ( SAInfoData ) m_List.get( row );
        switch( col ) {

        }
        fireTableCellUpdated( row, col );
    }

    public void setTableEnabled( boolean enabled )
    {
        m_Enabled = enabled;

    }

    /**
     * Sets up the background and alignment of the string cells.
     */
    public void setupRenderers( ScrollingTable m_Table )
    {
        // Renderer centers the text and uses the look-and-feel "control" color as background.
        DefaultTableCellRenderer stringRenderer = new DefaultTableCellRenderer();
        stringRenderer.setHorizontalTextPosition( SwingConstants.CENTER );
        stringRenderer.setHorizontalAlignment( SwingConstants.CENTER );
        stringRenderer.setBackground(UIManager.getColor("control"));
        m_Table.getColumnModel();


        // Registered for String.class, the class that getColumnClass returns for all columns.
        m_Table.setDefaultRenderer( String.class, stringRenderer );

    }

    public void setupEditors( ScrollingTable m_Table )
    {
    }
}
