/*
 * A one-row Swing table model that shows and edits the basic destination settings of a single
 * SecurityPolicy: destination type, target, start and end IP, life and pre-shared key.
 * setupEditors must run before setData, getValueAt or setValueAt, because it creates the target
 * combo box those methods read and fill. Edits are written straight into the held policy and set a
 * changed flag that callers read through hasChanged. Which cells can be edited depends on the
 * policy's basic destination type and its policy action.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.BaseSecurityPolicy;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.StringTableCellRenderer;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BasicParmsTableModel extends AbstractTableModel{

    // set up column defines...
    public static final int DEST_TYPE_COL           = 0 ;
    public static final int DESTINATION_TARGET_COL  = 1 ;
    public static final int DESTINATION_START_IP_COL= 2 ;
    public static final int DESTINATION_END_IP_COL  = 3 ;
    public static final int LIFE_COL                = 4 ;
    public static final int PRESHARED_KEY_COL       = 5 ;
    
    /**
     * Widths are applied by setColumnWidths as the preferred, current and minimum width, so a
     * column can never be shrunk below these values.
     */
    public static final int DEST_TYPE_COLUMN_WIDTH             = 30   ;
    public static final int DESTINATION_TARGET_COLUMN_WIDTH    = 100   ;
    public static final int DESTINATION_START_IP_COLUMN_WIDTH  = 30   ;
    public static final int DESTINATION_END_IP_COLUMN_WIDTH    = 50   ;
    public static final int LIFE_COLUMN_WIDTH                  = 25   ;
    public static final int PRESHARED_KEY_COLUMN_WIDTH         = 100   ;
    
    /**
     * Order must match the *_COL indices above; the array length is also the column count.
     */
    public static final String[] COLUMN_NAMES = 
    {
        iSCSIConstants.getExtString("iscsi.hba.security.ike.basictable.desttype"),
        iSCSIConstants.getExtString("iscsi.hba.security.basictable.destination.target"),
        iSCSIConstants.getExtString("iscsi.hba.security.basictable.destination.startip"),
        iSCSIConstants.getExtString("iscsi.hba.security.basictable.destination.endip"),
        iSCSIConstants.getExtString("iscsi.hba.security.ike.basictable.life"),
        iSCSIConstants.getExtString("iscsi.hba.security.ike.basictable.preshared_key")
    };

    /**
     * Set by every setValueAt call, including one that shows the short-key error and stores
     * nothing; nothing in this class clears it.
     */
    private boolean m_HasChanged  = false ;
    private boolean m_Enabled     ;

    /**
     * Null means the table has no rows; otherwise it is the object that edits mutate in place and
     * that getData hands back.
     */
    private SecurityPolicy  m_SecurityPolicy ;

    /**
     * Both boxes are created in setupEditors and act as the cell editors for the destination type
     * and target columns.
     */
    JComboBox m_DestTypeBox         ;
    /**
     * Holds the string "NA" first, then one DevDBEntry per device; its current selection, not the
     * policy, supplies the target column's value.
     */
    JComboBox m_TargetSelectionBox  ;

    
    
    
    /**
     * The row index is ignored since there is only one row. For the target and IP columns the
     * destination type picks the editable cells: type 0 allows only the target, 1 only the start
     * IP, 2 none of them, 3 and 4 both IPs, and any other value allows all three. For example,
     * with type 1 the start IP can be typed but the end IP cannot.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        if (columnIndex == LIFE_COL)
        {
            return false ;
        }

        // editability depends on the basic destination type of the policy
        switch (columnIndex)
        {
        case DESTINATION_TARGET_COL :
            switch (m_SecurityPolicy.getBasicDestType())
            {
            case 0 :
                return true;
            case 1 :
                return false;
            case 2 :
                return false;
            case 3 :
                return false;
            case 4 :
                return false;
            default:
                return true;
            }
        case DESTINATION_START_IP_COL :
            switch (m_SecurityPolicy.getBasicDestType())
            {
            case 0 :
                return false;
            case 1 :
                return true;
            case 2 :
                return false;
            case 3 :
                return true;
            case 4 :
                return true;
            default:
                return true;
            }
        case DESTINATION_END_IP_COL :
            switch (m_SecurityPolicy.getBasicDestType())
            {
            case 0 :
                return false;
            case 1 :
                return false;
            case 2 :
                return false;
            case 3 :
                return true;
            case 4 :
                return true;
            default:
                return true;
            }
        // The key can be typed only when the basic action is IPsec or IKE-only; any other action
        // makes it read-only.
        case PRESHARED_KEY_COL :
            if (m_SecurityPolicy.getBasicPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC ||
                m_SecurityPolicy.getBasicPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION)
            {
                return true ;
            }
            else
            {
                return false ;
            }
        }

        // The destination type column, and any index not handled above, ends up here and is always
        // editable.
        return true;
    }


    public int getColumnCount()
    {
    	return COLUMN_NAMES.length ;
    }


    public int getRowCount()
    {
        // With no policy the table reports zero rows, so JTable does not call getValueAt, which
        // would dereference the null policy.
        if (m_SecurityPolicy == null)
        {
            return 0 ;
        }
    	return 1 ;
    }


    public String getColumnName(int columnIndex) 
    {
        return COLUMN_NAMES[columnIndex] ;
    }

    


    /**
     * Class objects are cached in static fields shared by all instances and filled by classForName
     * the first time each is needed.
     */
    static Class stringClass;
    static Class comboBoxClass;
    static Class ipAddrClass;
    /**
     * JTable chooses default editors and renderers by this class; reporting IPAddr for both IP
     * columns routes them to the IPAddressTableCellEditor registered in setupEditors. Unlisted
     * indices get String.
     */
    public Class getColumnClass(int columnIndex) 
    {
        Class retClass = (stringClass == null) ? (stringClass =classForName("java.lang.String")) : stringClass;

        switch (columnIndex)
        {
            case LIFE_COL :
                retClass = (stringClass == null) ? (stringClass =classForName("java.lang.String")) : stringClass;
                break;

            case DEST_TYPE_COL :
                retClass = (comboBoxClass == null) ? (comboBoxClass =classForName("javax.swing.JComboBox")) : comboBoxClass;
                break;

            case DESTINATION_TARGET_COL :
                retClass = (comboBoxClass == null) ? (comboBoxClass =classForName("javax.swing.JComboBox")) : comboBoxClass;
                break;

            case DESTINATION_START_IP_COL :
            case DESTINATION_END_IP_COL :
                retClass = (ipAddrClass == null) ? (ipAddrClass =classForName("com.rennemex.qms.iscsi.model.IPAddr")) : ipAddrClass;
                break;

        	case PRESHARED_KEY_COL :
        	    retClass = (stringClass == null) ? (stringClass =classForName("java.lang.String")) : stringClass;
        	    break ;
        }

        return retClass ;
    }


    
	public Object getValueAt(int rowIndex, int columnIndex)
	{
        // A row index of -1 yields null rather than reading the policy.
        if (rowIndex == -1)
        {
        	return null ; 
        }

        Object retValue = null ;

        switch (columnIndex)
        {
        	case DEST_TYPE_COL :
        	    retValue = m_SecurityPolicy.getBasicDestTypeString() ;
        	    break ;
        	
        	case DESTINATION_TARGET_COL :
                // The "NA" placeholder is the only String in the box; any other selection is a
                // DevDBEntry and is shown in its CHAP string form.
                if (m_TargetSelectionBox.getSelectedItem() instanceof String)
                {
                	retValue = "NA" ;
                }
                else
                {
                    DevDBEntry    thisDDB = (DevDBEntry) m_TargetSelectionBox.getSelectedItem() ;
                	retValue = thisDDB.toStringforChap() ;
                }
        	    break ;

        	case DESTINATION_START_IP_COL :
        	    retValue = m_SecurityPolicy.getBasicStartIPAddr() ;
        	    break ;

        	case DESTINATION_END_IP_COL :
        	    retValue = m_SecurityPolicy.getBasicEndIPAddr() ;
        	    break ;

        	case LIFE_COL :
        	    // Life is shown as its decimal text, so a life of 3600 displays as "3600".
        	    retValue = new String ("" + m_SecurityPolicy.getBasicLife()) ;
        	    break ;

        	case PRESHARED_KEY_COL :
        	    retValue = m_SecurityPolicy.getBasicPreSharedKey() ;
        	    break;
        }

        return retValue ;
    }

    
    
    
    /**
     * The edited value is stored directly into the policy, then listeners are notified; the target
     * column ignores the passed value and reads the combo selection instead.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        boolean        targetchanged = false ;
        switch (columnIndex)
        {
        	case DEST_TYPE_COL :
        	   // The cast assumes the value is one of the ComboBoxSelectionObject items that
        	   // setupEditors loads into the destination type box.
        	   m_SecurityPolicy.setBasicDestType(((ComboBoxSelectionObject)value).getSelection());
        	   break ;
        	case DESTINATION_TARGET_COL :
                // Choosing "NA" resets the start IP to a fresh IPAddr; choosing a device copies
                // that device node's IP address into the start IP.
                if (m_TargetSelectionBox.getSelectedItem() instanceof String)
                {
                	m_SecurityPolicy.setBasicStartIPAddr(new IPAddr()) ;
                	targetchanged = true ;
                }
                else
                {
                    DevDBEntry    setDDB = (DevDBEntry) m_TargetSelectionBox.getSelectedItem() ;
                    IPAddr        setIP  = setDDB.getNodeInfo().getIPAddress() ;
                	m_SecurityPolicy.setBasicStartIPAddr(setIP) ;
                	targetchanged = true ;
                }
              break ;
        	case DESTINATION_START_IP_COL :
        	    m_SecurityPolicy.setBasicStartIPAddr((IPAddr) value) ;
        	    // Both IP columns reset the enabled target to -1 after storing the address, which
        	    // the target column path does not do.
        	    m_SecurityPolicy.setBasicEnabledTarget(-1) ;
        	    break ;
        	case DESTINATION_END_IP_COL :
                m_SecurityPolicy.setBasicEndIPAddr((IPAddr) value) ;
                m_SecurityPolicy.setBasicEnabledTarget(-1) ;
                break ;
        	case PRESHARED_KEY_COL :
        	    // A key shorter than 16 characters shows an error dialog and leaves the stored key
        	    // unchanged; for example, 15 characters are rejected and 16 are accepted.
        	    if (((String) value).length() < 16)
        	    {
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
                            iSCSIConstants.getMsgString("iscsi.hba.security.pre_shared_key_length"),
                            iSCSIConstants.getMsgString("iscsi.hba.security.pre_shared_key_length.title"),
                            JOptionPane.ERROR_MESSAGE);
                    
        	    }
        	    else
        	    {
        	        m_SecurityPolicy.setBasicPreSharedKey((String) value) ;
        	    }
        	    break;
        }

        m_HasChanged = true ;

        fireTableCellUpdated(rowIndex, columnIndex);
        // A target change also rewrites the start IP, so the whole table is refreshed rather than
        // only the edited cell.
        if (targetchanged == true)
        {
        	fireTableDataChanged() ;
        }

    }


    /**
     * Rebuilds the target box with "NA" first and then every entry in ddbs, selecting the device
     * whose node IP equals the policy's IKE destination start address. If several devices match,
     * the last one stays selected; if none match, the selection is whatever JComboBox picked when
     * items were added, normally the first item, "NA". A null ddbs array throws.
     */
    public void setData(SecurityPolicy policy, DevDBEntry[] ddbs)
    {
        m_SecurityPolicy = policy ;

        IPAddr selectedIP = null ;
        if (policy != null)
        {
        	selectedIP = policy.getIkePolicy().getDestStartAddr() ;
        }
        
        m_TargetSelectionBox.removeAllItems() ;
        m_TargetSelectionBox.addItem("NA") ;
        for (int i = 0 ; i < ddbs.length ; i++)
        {
            m_TargetSelectionBox.addItem(ddbs[i]) ;
            if (policy != null && ddbs[i].getNodeInfo().getIPAddress().equals(selectedIP))
            {
            	m_TargetSelectionBox.setSelectedItem(ddbs[i]) ;
            }
        }
    }
    
    
    
    /**
     * The argument is ignored; the returned object is the same policy instance that setData
     * received and that edits have changed.
     */
    public SecurityPolicy getData(SecurityPolicy policy)
    {
        return m_SecurityPolicy ;
    }
    


    public boolean hasChanged()
    {
    	return m_HasChanged ;
    }
    
    /**
     * The destination type, target and key columns get their editors set directly on the column,
     * while both IP columns get theirs through the table's default editor for the IPAddr class.
     */
    public void setupEditors(ScrollingTable scrollTable)
    {
        m_DestTypeBox = new JComboBox(BaseSecurityPolicy.DEST_OBJECTS) ;

        TableColumnModel tcm = scrollTable.getColumnModel();

        TableColumn column = tcm.getColumn(DEST_TYPE_COL);
   
        DefaultCellEditor cellEditor = new DefaultCellEditor(m_DestTypeBox);
        column.setCellEditor(cellEditor);

        m_TargetSelectionBox = new JComboBox() ;


        column = tcm.getColumn(DESTINATION_TARGET_COL);
        
        cellEditor = new DefaultCellEditor(m_TargetSelectionBox);
        column.setCellEditor(cellEditor);

        
        JTextField stringField = new JTextField() ;
        DefaultCellEditor stringEditor = new DefaultCellEditor(stringField) ;

        column = tcm.getColumn(PRESHARED_KEY_COL) ;
        column.setCellEditor(stringEditor) ;


        IPAddressTableCellEditor ipEditor = new IPAddressTableCellEditor();
        scrollTable.setDefaultEditor((ipAddrClass == null) ? (ipAddrClass =classForName("com.rennemex.qms.iscsi.model.IPAddr")) : ipAddrClass, ipEditor);
    }

    /**
     * A single renderer instance is shared by five columns, so the life tooltip set on it also
     * appears on the target, IP and key columns. The three destination columns get a multi-line
     * header renderer.
     */
    public void setupRenderers(ScrollingTable scrollTable)
    {

        TableColumnModel tcm = scrollTable.getColumnModel();        
        
        
        TableColumn column = tcm.getColumn(LIFE_COL);

        StringTableCellRenderer stringRenderer = new StringTableCellRenderer();
        column.setCellRenderer(stringRenderer);
        
        // set tooltip text for the columns here
        stringRenderer.setToolTipText(iSCSIConstants.getExtString("iscsi.hba.security.basic.life.tooltip"));
        
        column = tcm.getColumn(DESTINATION_TARGET_COL) ;
        column.setCellRenderer(stringRenderer);
        
        column = tcm.getColumn(DESTINATION_START_IP_COL) ;
        column.setCellRenderer(stringRenderer);


        column = tcm.getColumn(DESTINATION_END_IP_COL) ;
        column.setCellRenderer(stringRenderer);
        
        
        column = tcm.getColumn(PRESHARED_KEY_COL);

        column.setCellRenderer(stringRenderer);
        
        MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
        
        column = tcm.getColumn(DESTINATION_TARGET_COL) ;
        column.setHeaderRenderer(headerRenderer);

        column = tcm.getColumn(DESTINATION_START_IP_COL) ;
        column.setHeaderRenderer(headerRenderer);
        
        column = tcm.getColumn(DESTINATION_END_IP_COL) ;
        column.setHeaderRenderer(headerRenderer);
    }

    public void setColumnWidths(ScrollingTable scrollTable)
    {

        TableColumnModel tcm = scrollTable.getColumnModel();
        
        TableColumn column = tcm.getColumn(DEST_TYPE_COL);
        column.setPreferredWidth(DEST_TYPE_COLUMN_WIDTH);
        column.setWidth(DEST_TYPE_COLUMN_WIDTH);
        column.setMinWidth(DEST_TYPE_COLUMN_WIDTH);

        column = tcm.getColumn(DESTINATION_TARGET_COL);
        column.setPreferredWidth(DESTINATION_TARGET_COLUMN_WIDTH);
        column.setWidth(DESTINATION_TARGET_COLUMN_WIDTH);
        column.setMinWidth(DESTINATION_TARGET_COLUMN_WIDTH);

        column = tcm.getColumn(DESTINATION_START_IP_COL);
        column.setPreferredWidth(DESTINATION_START_IP_COLUMN_WIDTH);
        column.setWidth(DESTINATION_START_IP_COLUMN_WIDTH);
        column.setMinWidth(DESTINATION_START_IP_COLUMN_WIDTH);

        column = tcm.getColumn(DESTINATION_END_IP_COL);
        column.setPreferredWidth(DESTINATION_END_IP_COLUMN_WIDTH);
        column.setWidth(DESTINATION_END_IP_COLUMN_WIDTH);
        column.setMinWidth(DESTINATION_END_IP_COLUMN_WIDTH);

        column = tcm.getColumn(LIFE_COL);
        column.setPreferredWidth(LIFE_COLUMN_WIDTH);
        column.setWidth(LIFE_COLUMN_WIDTH);
        column.setMinWidth(LIFE_COLUMN_WIDTH);

        column = tcm.getColumn(PRESHARED_KEY_COL);
        column.setPreferredWidth(PRESHARED_KEY_COLUMN_WIDTH);
        column.setWidth(PRESHARED_KEY_COLUMN_WIDTH);
        column.setMinWidth(PRESHARED_KEY_COLUMN_WIDTH);
    }

    /**
     * The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with the
     * original exception as its cause, so callers such as getColumnClass need no try block.
     */
    static Class classForName(String className)
    {
    	try
    	{
        return Class.forName(className);
    	}
    	catch (ClassNotFoundException e)
    	{
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    	}
    }

}
