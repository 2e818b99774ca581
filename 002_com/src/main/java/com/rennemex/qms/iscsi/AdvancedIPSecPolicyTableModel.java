/*
 * Presents the IPSec entries of a SecurityPolicy as rows of an eleven-column Swing table and
 * writes cell edits back into those entries. Entries whose status bitmap has bit 4 set (marked for
 * deletion) are hidden, so every row-based method walks the policy list and counts only unmarked
 * entries to turn a visible row into a list entry. Edits set status bit 2 on the entry and raise
 * the model's changed flag, which setData clears. setupEditors creates the target combo box that
 * setData fills and that getValueAt and setValueAt read, so it must run before those;
 * setupRenderers and setColumnWidths configure columns of the same ScrollingTable.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.BaseSecurityPolicy;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.ui.BooleanCellRenderer;
import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.NumberTableCellRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.SelectionIndicatorRenderer;
import com.rennemex.qms.iscsi.ui.StringTableCellRenderer;

import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model whose column indexes, header names and widths are kept in parallel constants; the
 * index constants double as positions in COLUMN_NAMES and in the table's TableColumnModel.
 */
public class AdvancedIPSecPolicyTableModel extends AbstractTableModel
{
        
        public static final int SELECTED_COL = 0;
        public static final int PRIORITY_COL = 1;
        public static final int SOURCE_COL = 2;
        public static final int SOURCE_PORT_COL = 3;
        public static final int DESTINATION_TYPE_COL = 4;
        public static final int DESTINATION_TARGET_COL = 5;
        public static final int DESTINATION_START_IP_COL = 6;
        public static final int DESTINATION_END_IP_COL = 7;
        public static final int TUNNEL_IP_COL = 8;
        public static final int DESTINATION_PORT_COL = 9;
        public static final int PROTOCOL_COL = 10;

        public static final int SELECTED_COLUMN_WIDTH = 25;
        public static final int PRIORITY_COLUMN_WIDTH = 30;
        public static final int SOURCE_COLUMN_WIDTH = 65;
        public static final int SOURCE_PORT_COLUMN_WIDTH = 30;
        public static final int DESTINATION_TYPE_COLUMN_WIDTH = 65;
        public static final int DESTINATION_TARGET_COLUMN_WIDTH = 100;
        public static final int DESTINATION_START_IP_COLUMN_WIDTH = 65;
        public static final int DESTINATION_END_IP_COLUMN_WIDTH = 65;
        public static final int TUNNEL_IP_COLUMN_WIDTH = 65;
        public static final int DESTINATION_PORT_COLUMN_WIDTH = 30;
        public static final int PROTOCOL_COLUMN_WIDTH = 30;
        
       /**
        * Entries must stay in the same order as the *_COL constants, since getColumnName indexes
        * this array directly; the embedded newlines split headers over two lines for
        * MultiLineHeaderRenderer, and four headers are looked up through
        * iSCSIConstants.getExtString.
        */
       public static final String[] COLUMN_NAMES = { 
        "", 
        "Priority",
        "Source", 
        "Source Port", 
        "Destination"+"\n"+"Type", 
        iSCSIConstants.getExtString("iscsi.hba.security.basictable.destination.target"), 
        iSCSIConstants.getExtString("iscsi.hba.security.basictable.destination.startip"), 
        iSCSIConstants.getExtString("iscsi.hba.security.basictable.destination.endip"), 
        iSCSIConstants.getExtString("iscsi.hba.security.basictable.destination.tunnelip"), 
        "Destination"+"\n"+"Port", 
        "Protocol"
       
    };
    
        /**
         * Set by setValueAt, removeIPSecPolicy and setHasChanged, and reset to false only by
         * setData.
         */
        private boolean m_HasChanged = false;
        private boolean m_Enabled;
        /**
         * Null until setData is called; getRowCount and getIPSecPolicyAt return 0 and null while
         * it is null.
         */
        private SecurityPolicy m_SecurityPolicy;
        private ArrayList m_DeletedPolicies;
        
        /**
         * Created in setupEditors from BaseSecurityPolicy.DEST_OBJECTS; its chosen value reaches
         * setValueAt, which casts it to ComboBoxSelectionObject for the destination type column.
         */
        public JComboBox m_DestTypeBox;
        /**
         * One combo box shared by all rows: its first item is the string "NA", followed by
         * DevDBEntry targets added in setData.
         */
        JComboBox m_TargetSelectionBox;
       
        /* overide to avoid editing the priority number
         *
         * @see javax.swing.table.TableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int row, int col)
        { 
            // SELECTED and PRIORITY are never editable. The three destination columns depend on
            // the row's destination type: 0 allows only the target; 1 allows only the start IP; 2
            // allows none of them; 3 and 4 allow start and end IP; any other value allows all
            // three. The tunnel IP follows getHasTunnel, and every other column is editable.
            // The row skips entries marked deleted; the policy list counts them.
            row = m_SecurityPolicy.getIPSecList().indexOf( getIPSecPolicyAt( row ) );
            // From here on row is a list index, which is what getIPSecDestType and getHasTunnel
            // take; with entries [A, B marked deleted, C], visible row 1 becomes index 2.
            switch (col)
            {
                case SELECTED_COL:
                    return false;
                case PRIORITY_COL:
                    return false;
                case DESTINATION_TARGET_COL:
                    switch ( m_SecurityPolicy.getIPSecDestType( row ))
                    {
                    case 0:
                        return true;
                    case 1:
                        return false;
                    case 2:
                        return false;
                    case 3:
                        return false;
                    case 4:
                        return false;
                    default:
                        return true;
                    }
                    case DESTINATION_START_IP_COL:
                        switch ( m_SecurityPolicy.getIPSecDestType( row ))
                        {
                        case 0:
                            return false;
                        case 1:
                            return true;
                        case 2:
                            return false;
                        case 3:
                            return true;
                        case 4:
                            return true;
                        default:
                            return true;
                        }
                        case DESTINATION_END_IP_COL:
                            switch ( m_SecurityPolicy.getIPSecDestType( row ))
                            {
                            case 0:
                                return false;
                            case 1:
                                return false;
                            case 2:
                                return false;
                            case 3:
                                return true;
                            case 4:
                                return true;
                            default:
                                return true;
                            }
                 case TUNNEL_IP_COL:
                     return m_SecurityPolicy.getHasTunnel( row );
                
            }
            return true;
        }   
        
        public int getColumnCount() {
             
            // The column count follows the length of COLUMN_NAMES, so adding a column means adding
            // a header and a matching constant.
            return COLUMN_NAMES.length;
        }
        
      public int getRowCount() {
         // Lets a table created before setData show an empty grid.
         if ( m_SecurityPolicy == null ) return 0;
         
         ArrayList ipsecList = m_SecurityPolicy.getIPSecList();
         IPSecSecurityPolicy thisPolicy;
         int ipsecCount = 0;
         // Counts only entries without status bit 4, so [A, B marked deleted, C] gives two rows.
         for ( int i = 0; i < ipsecList.size(); i++ ) {
             thisPolicy = (IPSecSecurityPolicy)ipsecList.get( i );
             // don't count the policies that are being deleted.
             if ( ( thisPolicy.getStatusChangeBitMap() & 4 ) == 0) { 
                ipsecCount++;
             }
           
         }
        
        return ipsecCount;
    }
        
        public String getColumnName(int col) {
            return COLUMN_NAMES[col];
        }
    
     
        
        
     /**
      * Column classes decide which default renderer and editor JTable picks; the IPAddr class in
      * particular is bound to IPAddressTableCellEditor in setupEditors. Each Class object is
      * looked up once and cached in a static field.
      */
     public Class getColumnClass(int col)
     {
         // String is the fallback for any column index not matched by the switch.
         Class retClass = stringClass == null ? ( stringClass = classForName("java.lang.String") ) : ( stringClass );
         switch (col)
         {
         case SELECTED_COL:
             retClass = stringClass == null ? ( stringClass = classForName("java.lang.String") ) : ( stringClass );
             break;
         case PRIORITY_COL:
             retClass = integerClass == null ? ( integerClass = classForName("java.lang.Integer") ) : ( integerClass );
             break;
         case SOURCE_COL:
             retClass = ipAddrClass == null ? ( ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr") ) : ( ipAddrClass );
             break;
         case SOURCE_PORT_COL:
             retClass = integerClass == null ? ( integerClass = classForName("java.lang.Integer") ) : ( integerClass );
             break;
         case DESTINATION_TYPE_COL:
             // Destination type is reported as JComboBox, but its actual editor is the per-column
             // DefaultCellEditor set in setupEditors.
             retClass = comboBoxClass == null ? ( comboBoxClass = classForName("javax.swing.JComboBox") ) : ( comboBoxClass );
             break;
         case DESTINATION_TARGET_COL:
         case DESTINATION_START_IP_COL:
         case DESTINATION_END_IP_COL:
         case TUNNEL_IP_COL:
             // The target column is reported as IPAddr even though getValueAt returns a String for
             // it, so the default IP editor is registered for it as well as for the three address
             // columns.
             retClass = ipAddrClass == null ? ( ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr") ) : ( ipAddrClass );
             break;
         case DESTINATION_PORT_COL:
             retClass = integerClass == null ? ( integerClass = classForName("java.lang.Integer") ) : ( integerClass );
             break;
         case PROTOCOL_COL:
             retClass = integerClass == null ? ( integerClass = classForName("java.lang.Integer") ) : ( integerClass );
             break;
         }
         return retClass;
     }

    
    public Object getValueAt(int row, int col)
    {
        Object retValue;
        // get the IPSec policy
        ArrayList ipsecList;
        IPSecSecurityPolicy ipSecPolicy = null;
        // A row of -1, as a table passes when nothing is selected, yields null.
        if ( row == -1 ) return null;
        ipsecList = m_SecurityPolicy.getIPSecList();
         int goodCount = 0;
         // Finds the row-th entry without status bit 4: for [A, B marked deleted, C] and row 1, A
         // gives goodCount 1, B is skipped, and C breaks the loop with ipSecPolicy = C.
         for ( int i = 0; i < ipsecList.size(); i++ ) {
             ipSecPolicy = (IPSecSecurityPolicy)ipsecList.get( i );
             // skip the policies that are being deleted
             if ( ( ipSecPolicy.getStatusChangeBitMap() & 4 ) == 0) {
                 
                 if ( row == goodCount ) break;
                 goodCount++;
             }
           
         }
        
        
        retValue = null;
        DevDBEntry thisDDB;
        switch (col)
        {
        case SELECTED_COL:
            // Nothing shown in text mode, for image mode the renderer handles it
            retValue = new String("");
            break;
        case PRIORITY_COL:
            // Numbers are boxed as Integer to agree with getColumnClass and
            // NumberTableCellRenderer.
            retValue = new Integer(ipSecPolicy.getPriority());
            break;
        case SOURCE_COL:
            retValue = ipSecPolicy.getSourceAddr();
            break;
        case SOURCE_PORT_COL:
            retValue = new Integer(ipSecPolicy.getSourcePort());
            break;
        case DESTINATION_TYPE_COL:
            retValue = ipSecPolicy.getDestTypeString();
            break;
        case DESTINATION_TARGET_COL:
            // Every row shows the shared combo box's current selection rather than a value stored
            // in its own entry; the "NA" string item is shown as "NA".
            if ( m_TargetSelectionBox.getSelectedItem() instanceof String )
            {
                retValue = "NA";
            }
            else
            {
                thisDDB = (DevDBEntry) m_TargetSelectionBox.getSelectedItem();
                // A selected DevDBEntry is displayed through its toStringforChap text.
                retValue = thisDDB.toStringforChap(); 
            }
            break;
        case DESTINATION_START_IP_COL:
            retValue = ipSecPolicy.getDestStartAddr();
            break;
        case DESTINATION_END_IP_COL:
            retValue = ipSecPolicy.getDestEndAddr();
            break;
        case TUNNEL_IP_COL:
            retValue = ipSecPolicy.getTunnelIPAddr();
            break;
        case DESTINATION_PORT_COL:
            retValue = new Integer(ipSecPolicy.getDestPort());
            break;
        case PROTOCOL_COL:
            retValue = new Integer(ipSecPolicy.getProtocol());
            break;
        }
        return retValue;
    }
        
     
        
        public void setValueAt(java.lang.Object value, int row, int col) {
            
            // Returns early when no visible rows exist, so getIPSecPolicyAt is not asked for a row
            // that has no entry.
            if ( getRowCount() == 0 ) return;
            boolean targetchanged = false;
            // The visible row is mapped to its list entry the same way getValueAt does, skipping
            // entries marked deleted.
            IPSecSecurityPolicy ipSecPolicy = getIPSecPolicyAt( row );   
            // to avoid any exceptions in editing
            if ( value == null ) value = new Integer(0);
                       
            // Each branch casts value to the type getColumnClass reports for that column, except
            // the target column, which ignores value.
            switch( col )
            {
                case SELECTED_COL:
                    break;
                case PRIORITY_COL:
                    ipSecPolicy.setPriority( ( (Integer) value).intValue() );
                    break;
                case SOURCE_COL:
                    ipSecPolicy.setSourceAddr( (IPAddr)value );
                    break;
                case SOURCE_PORT_COL:
                    ipSecPolicy.setSourcePort( ( (Integer) value).intValue() );
                    break;
                case DESTINATION_TYPE_COL:
                    ipSecPolicy.setDestType( ((ComboBoxSelectionObject)value).getSelection() );
                    break;
                case DESTINATION_TARGET_COL:
                    // The target is taken from the shared combo box: "NA" clears the destination
                    // to a new IPAddr with port 0, while a DevDBEntry copies its node IP address
                    // and device port into the entry.
                    if ( m_TargetSelectionBox.getSelectedItem() instanceof String )
                    {
                        ipSecPolicy.setDestStartAddr( new IPAddr() );
                        ipSecPolicy.setDestPort( 0 );
                        targetchanged =  true;
                    }
                    else
                    {
                        DevDBEntry setDDB = (DevDBEntry) m_TargetSelectionBox.getSelectedItem();
                        IPAddr setIP = setDDB.getNodeInfo().getIPAddress();
                        ipSecPolicy.setDestStartAddr( setIP );
                        ipSecPolicy.setDestPort( setDDB.getDeviceEntry().getPortNumber() );
                        targetchanged =  true;
                    }
                    break;
                case DESTINATION_START_IP_COL:
                    // Hand-entered start or end addresses set the enabled target to -1, which the
                    // target column branch does not do.
                    ipSecPolicy.setDestStartAddr( (IPAddr)value );
                    ipSecPolicy.setEnabledTarget( -1 );
                    break;
                case DESTINATION_END_IP_COL:
                    ipSecPolicy.setDestEndAddr( (IPAddr)value );
                    ipSecPolicy.setEnabledTarget( -1 );
                    break;
                case TUNNEL_IP_COL:
                    ipSecPolicy.setTunnelIPAddr( (IPAddr)value );
                    break;
                case DESTINATION_PORT_COL:
                    ipSecPolicy.setDestPort( ((Integer)value).intValue() );
                    break;
                case PROTOCOL_COL:
                    ipSecPolicy.setProtocol( ((Integer)value).intValue() );
                    break;
             }
             // mark the policy as modified
             ipSecPolicy.setStatusChangeBit( 2 );
            m_HasChanged = true;
            
            // The event carries the visible row, not the list index.
            fireTableCellUpdated( row, col);
            // Choosing a target also rewrites the start IP and destination port, which sit in
            // other columns, so the whole table is refreshed.
            if ( targetchanged ) this.fireTableDataChanged();
        }
        
    /**
     * Must be called after setupEditors, because it fills m_TargetSelectionBox. When policy is
     * given, its entry at index 0 supplies the address and port used to preselect a target.
     */
    public void setData( SecurityPolicy policy, DevDBEntry[] ddbs )
    {
        m_SecurityPolicy = policy;
        IPAddr selectedAddr = null;
        int selectedPort = 0;
         if ( policy != null )
         {
            selectedAddr = policy.getIPSecPolicyByIndex( 0 ).getDestStartAddr();
            selectedPort = policy.getIPSecPolicyByIndex( 0 ).getDestPort();
         }
        // After the box is cleared, adding "NA" as the first item makes it the selection, so "NA"
        // stays selected when no target matches.
        m_TargetSelectionBox.removeAllItems();
        m_TargetSelectionBox.addItem( "NA" );
        // A DevDBEntry is selected when both its node IP address and its device port equal those
        // of entry 0; if several match, the last one wins.
        for (int i=0; i<ddbs.length; i++)
        {
            m_TargetSelectionBox.addItem( ddbs[i] );
            if (policy != null && ddbs[i].getNodeInfo().getIPAddress().equals( selectedAddr ) && ddbs[i].getDeviceEntry().getPortNumber() == selectedPort )
            {
                m_TargetSelectionBox.setSelectedItem( ddbs[i] );
            }
        }
        // Loading fresh data counts as unchanged even though the combo box selection was reset.
        m_HasChanged = false;
    }
    
    public SecurityPolicy getData()
    {
        return m_SecurityPolicy;
    }
    
    /**
     * Returns the index-th entry that lacks status bit 4, or null when the policy is unset or
     * index is past the last visible entry; for [A, B marked deleted, C], index 0 gives A and
     * index 1 gives C.
     */
    public IPSecSecurityPolicy getIPSecPolicyAt( int index )
    {
        if ( m_SecurityPolicy == null ) return null;
        // Map the table row to a list entry by skipping deleted entries, as getValueAt does.
        ArrayList ipsecList = m_SecurityPolicy.getIPSecList();
        for ( int i = 0; i < ipsecList.size(); i++ ) {
            IPSecSecurityPolicy ipSecPolicy = (IPSecSecurityPolicy)ipsecList.get( i );
            // index is decremented only for visible entries, so it reaches 0 exactly at the wanted
            // one.
            if ( ( ipSecPolicy.getStatusChangeBitMap() & 4 ) == 0 && index-- == 0 ) return ipSecPolicy;
        }
        return null;
    }
    
    /**
     * Unlike the other row methods, index here is a raw list position that also counts entries
     * marked deleted. It does not set the changed flag or fire a table event.
     */
    public void setIPSecPolicyAt( IPSecSecurityPolicy policy, int index )
    {
         ArrayList ipsecList = m_SecurityPolicy.getIPSecList();
         
         ipsecList.set( index, policy );
    }
    
    public void setHasChanged()
    {
        m_HasChanged = true;
    }
    
    public boolean hasChanged()
    {
        return m_HasChanged;
    }
    
    /**
     * Columns left without an explicit renderer here (source port and destination type) fall back
     * to the table's default for their column class.
     */
    public void setupRenderers( ScrollingTable scrollTable )
    {
        new BooleanCellRenderer();
        StringTableCellRenderer stringRenderer = new StringTableCellRenderer();
        NumberTableCellRenderer numberRenderer = new NumberTableCellRenderer();
        
        TableColumnModel tcm = scrollTable.getColumnModel();
        TableColumn column = tcm.getColumn( PRIORITY_COL );
        // Priority values are Integers but are drawn with the string renderer, so they display as
        // text.
        column.setCellRenderer( stringRenderer );
        
        column = tcm.getColumn( SELECTED_COL );
        column.setCellRenderer( new SelectionIndicatorRenderer() );
        
        column = tcm.getColumn( SOURCE_COL );
        column.setCellRenderer( stringRenderer );
        
        column = tcm.getColumn( DESTINATION_TARGET_COL );
        column.setCellRenderer( stringRenderer );
        
        column = tcm.getColumn( DESTINATION_START_IP_COL );
        column.setCellRenderer( stringRenderer );
        
        column = tcm.getColumn( DESTINATION_END_IP_COL );
        column.setCellRenderer( stringRenderer );
        
        column = tcm.getColumn( TUNNEL_IP_COL );
        column.setCellRenderer( stringRenderer );
        
           // set up the header renderer to support 2 line headers
         MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
         column = tcm.getColumn(DESTINATION_TYPE_COL);
         column.setHeaderRenderer( headerRenderer );
         column = tcm.getColumn(DESTINATION_TARGET_COL);
         column.setHeaderRenderer( headerRenderer );
         column = tcm.getColumn(DESTINATION_START_IP_COL);
         column.setHeaderRenderer( headerRenderer );
         column = tcm.getColumn(DESTINATION_END_IP_COL);
         column.setHeaderRenderer( headerRenderer );
         
         column = tcm.getColumn( DESTINATION_PORT_COL );
         column.setCellRenderer( numberRenderer );
         column.setHeaderRenderer( headerRenderer );
         
         column = tcm.getColumn( PROTOCOL_COL );
         column.setCellRenderer( numberRenderer );
        
    }
    
    /**
     * Must run before setData and before the target column is displayed, since both use
     * m_TargetSelectionBox, which is created here.
     */
    public void setupEditors( ScrollingTable scrollTable )
    {
         // set the comboboxes to the model
        m_DestTypeBox = new JComboBox(BaseSecurityPolicy.DEST_OBJECTS);
        TableColumnModel tcm = scrollTable.getColumnModel();
        
        TableColumn column = tcm.getColumn( DESTINATION_TYPE_COL );
        DefaultCellEditor cellEditor = new DefaultCellEditor(m_DestTypeBox);
        column.setCellEditor(cellEditor);
        
        m_TargetSelectionBox = new JComboBox();
        column = tcm.getColumn( DESTINATION_TARGET_COL );
        cellEditor = new DefaultCellEditor(m_TargetSelectionBox);
        column.setCellEditor(cellEditor);
        
        IPAddressTableCellEditor ipEditor = new IPAddressTableCellEditor();   
        // Registers the IP address editor for every column whose class is IPAddr rather than for
        // named columns.
        scrollTable.setDefaultEditor( ipAddrClass == null ? ( ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr") ) : ( ipAddrClass ), ipEditor );
    }
    
   /**
    * The selection column gets equal minimum and maximum widths, so it cannot be resized; every
    * other column gets a minimum equal to its preferred width, so it can widen but not shrink
    * below that.
    */
   public void setColumnWidths( ScrollingTable scrollTable ) {
        
        TableColumnModel tcm = scrollTable.getColumnModel();
        TableColumn column = tcm.getColumn( SELECTED_COL );
        column.setPreferredWidth( SELECTED_COLUMN_WIDTH );
        column.setWidth( SELECTED_COLUMN_WIDTH );
        column.setMinWidth( SELECTED_COLUMN_WIDTH );
        column.setMaxWidth( SELECTED_COLUMN_WIDTH );
        
        column = tcm.getColumn( PRIORITY_COL );
        column.setPreferredWidth( PRIORITY_COLUMN_WIDTH );
        column.setWidth( PRIORITY_COLUMN_WIDTH );
        column.setMinWidth( PRIORITY_COLUMN_WIDTH );
        
        column = tcm.getColumn( SOURCE_COL );
        column.setPreferredWidth( SOURCE_COLUMN_WIDTH );
        column.setWidth( SOURCE_COLUMN_WIDTH );
        column.setMinWidth( SOURCE_COLUMN_WIDTH );
        
        column = tcm.getColumn( SOURCE_PORT_COL );
        column.setPreferredWidth( SOURCE_PORT_COLUMN_WIDTH );
        column.setWidth( SOURCE_PORT_COLUMN_WIDTH );
        column.setMinWidth( SOURCE_PORT_COLUMN_WIDTH );
        
        column = tcm.getColumn( DESTINATION_TYPE_COL );
        column.setPreferredWidth( DESTINATION_TYPE_COLUMN_WIDTH );
        column.setWidth( DESTINATION_TYPE_COLUMN_WIDTH );
        column.setMinWidth( DESTINATION_TYPE_COLUMN_WIDTH );
        
        column = tcm.getColumn( DESTINATION_START_IP_COL );
        column.setPreferredWidth( DESTINATION_START_IP_COLUMN_WIDTH );
        column.setWidth( DESTINATION_START_IP_COLUMN_WIDTH );
        column.setMinWidth( DESTINATION_START_IP_COLUMN_WIDTH );
        
        column = tcm.getColumn( DESTINATION_END_IP_COL );
        column.setPreferredWidth( DESTINATION_END_IP_COLUMN_WIDTH );
        column.setWidth( DESTINATION_END_IP_COLUMN_WIDTH );
        column.setMinWidth( DESTINATION_END_IP_COLUMN_WIDTH );
        
        column = tcm.getColumn( TUNNEL_IP_COL );
        column.setPreferredWidth( TUNNEL_IP_COLUMN_WIDTH );
        column.setWidth( TUNNEL_IP_COLUMN_WIDTH );
        column.setMinWidth( TUNNEL_IP_COLUMN_WIDTH );
        
        column = tcm.getColumn( DESTINATION_TARGET_COL );
        column.setPreferredWidth( DESTINATION_TARGET_COLUMN_WIDTH );
        column.setWidth( DESTINATION_TARGET_COLUMN_WIDTH );
        column.setMinWidth( DESTINATION_TARGET_COLUMN_WIDTH );
        
        column = tcm.getColumn( DESTINATION_PORT_COL );
        column.setPreferredWidth( DESTINATION_PORT_COLUMN_WIDTH );
        column.setWidth( DESTINATION_PORT_COLUMN_WIDTH );
        column.setMinWidth( DESTINATION_PORT_COLUMN_WIDTH );
        
        column = tcm.getColumn( PROTOCOL_COL );
        column.setPreferredWidth( PROTOCOL_COLUMN_WIDTH );
        column.setWidth( PROTOCOL_COLUMN_WIDTH );
        column.setMinWidth( PROTOCOL_COLUMN_WIDTH );
        
    }
    
     /**
      * Deletion only sets status bit 4, so the entry stays in the list and disappears from
      * getRowCount, getValueAt and getIPSecPolicyAt. index is a visible row.
      */
     public void removeIPSecPolicy( int index ) 
     {
         IPSecSecurityPolicy ipsecPolicy = getIPSecPolicyAt( index );
         // mark the policy as deleted
         ipsecPolicy.setStatusChangeBit( 4 );
         m_HasChanged = true;
     }
     
      /**
       * Adds straight to the underlying policy and does not set the changed flag or fire a table
       * event.
       */
      public void addIPSecPolicy( IPSecSecurityPolicy policy ) 
     {
         m_SecurityPolicy.addIPSecPolicy( policy );
     }
      /**
       * Lazily filled by getColumnClass and setupEditors on first use and shared by all instances.
       */
      private static Class stringClass;

      private static Class integerClass;

      private static Class ipAddrClass;

      private static Class comboBoxClass;

      /**
       * Turns a ClassNotFoundException into a NoClassDefFoundError carrying the original exception
       * as its cause, so callers need no checked-exception handling.
       */
      static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
