/*
 * Presents one IKE rule of a SecurityPolicy as a single eight-column Swing table row, reading and
 * writing each cell through the policy's IKE getters and setters. The column constants index both
 * COLUMN_NAMES and the table's column model, so the three setup methods and the model methods must
 * agree on them. setupEditors creates the target combo box that setData fills and that getValueAt
 * and setValueAt read for the target column, so setupEditors has to run before setData. Every
 * setValueAt call sets the change flag and an IKE status bit on the policy, and setData clears the
 * flag.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.BaseSecurityPolicy;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.IkeSecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.ui.BooleanCellRenderer;
import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.StringTableCellRenderer;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model for the IKE policies.
 */
public class AdvancedIkePolicyTableModel extends AbstractTableModel
{
	
	/**
	 * Column constants for the table.
	 */
   
	public static final int PRIORITY_COL                = 0;
	public static final int SOURCE_COL                  = 1;
	public static final int DESTINATION_TYPE_COL        = 2;
	public static final int DESTINATION_TARGET_COL      = 3;
	public static final int DESTINATION_START_IP_COL    = 4;
	public static final int MODE_COL                    = 5;
	public static final int PRE_SHARED_KEY_COL          = 6;
	/**
	 * PFS_COL is the last index; with the eight entries of COLUMN_NAMES, indices 0 to 7 cover
	 * every column.
	 */
	public static final int PFS_COL                     = 7;
	
	/**
	 * Column widths for scrolling table.
	 */
	public static final int PRIORITY_COLUMN_WIDTH               = 30;
	/**
	 * Widths are in pixels and are applied by setColumnWidths as preferred, current and minimum
	 * width alike.
	 */
	public static final int SOURCE_COLUMN_WIDTH                 = 65;
	public static final int DESTINATION_TYPE_COLUMN_WIDTH       = 65;
	public static final int DESTINATION_TARGET_COLUMN_WIDTH     = 100;          
	public static final int DESTINATION_START_IP_COLUMN_WIDTH   = 75;
	public static final int MODE_COLUMN_WIDTH                   = 55;
	public static final int PRE_SHARED_KEY_COLUMN_WIDTH         = 100;
	public static final int PFS_COLUMN_WIDTH                    = 20;
	
	/**
	 * Default constructor.
	 */
	
	 public AdvancedIkePolicyTableModel()
	 {
		 
	 }
	
	

	 /**
	  * Determines if the cell specified is editable or not.
	  * The priority column is never editable; the destination target and
	  * start IP columns depend on the destination type.
	  */
	 public boolean isCellEditable(int row, int col) {
		 
		 // JTable only asks about rows that exist, and getRowCount returns 0 without a policy, so
		 // the dereferences of m_SecurityPolicy below run only when a policy has been set.
		 switch (col)
		 {
		
		 	case PRIORITY_COL:
		 		// priority cell is not editable
		 		return false;
		 	case DESTINATION_TARGET_COL :
		 		// Destination type 0 and any code outside 0 to 4 leave the target cell editable,
		 		// while 1 to 4 lock it. For example, type 2 locks both this cell and the start IP
		 		// cell.
		 		switch (m_SecurityPolicy.getIkeDestType()) 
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
		 			
		 			
		 		default : 
		 			return true;
		 		}
		 		
		 	case DESTINATION_START_IP_COL:
		 		// Start IP editing is the mirror case: types 1, 3, 4 and unknown codes allow it,
		 		// while 0 and 2 do not. So with type 0 the user picks a target, and with type 1
		 		// the user types an address.
		 		switch(m_SecurityPolicy.getIkeDestType())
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
		 		
		 	case PRE_SHARED_KEY_COL :
		 		
		 		// The key cell is editable only for the IPsec or IKE-only basic actions; any other
		 		// action reaches the return false. Every path in this case returns, so it never
		 		// falls through to the final return true.
		 		if(m_SecurityPolicy.getBasicPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC || 
		 				m_SecurityPolicy.getBasicPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION)
		 			return true;
		 		return false;
		 }
		 // all other cells are editable
		 return true;
	 }
	 
	 

	 /**
	  * Setup renderers for the table.
	  */
	 public void setupRenderers(ScrollingTable scrollTable) {
		 	
		 	// A single string renderer instance is shared by every string-like column. Only PFS
		 	// gets the boolean renderer.
		 	BooleanCellRenderer booleanRenderer = new BooleanCellRenderer();
		 	StringTableCellRenderer stringRenderer = new StringTableCellRenderer();
		    // get the table column model
	        TableColumnModel tcm = scrollTable.getColumnModel();

	        // string renderer for the source column
	        TableColumn column = tcm.getColumn(SOURCE_COL);
	        column.setCellRenderer(stringRenderer);
	        
	        column = tcm.getColumn(PRIORITY_COL);
	        column.setCellRenderer(stringRenderer);
	        
	        //  make use of the above string renderer 
	        column = tcm.getColumn(DESTINATION_TARGET_COL);
	        column.setCellRenderer(stringRenderer);
	        
	        column = tcm.getColumn(DESTINATION_START_IP_COL);
	        column.setCellRenderer(stringRenderer);
	        
	        
	        column = tcm.getColumn(PRE_SHARED_KEY_COL);
	        column.setCellRenderer(stringRenderer);
	        
	        // multi-line headers for the destination columns
	        
	        MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
	        
	        // These headers get the multi-line renderer so that names containing a newline, such
	        // as the "Destination\nType" entry, wrap instead of showing on one line.
	        column = tcm.getColumn(DESTINATION_TYPE_COL);
	        column.setHeaderRenderer(headerRenderer);
	        
	        column = tcm.getColumn(DESTINATION_TARGET_COL);
	        column.setHeaderRenderer(headerRenderer);
	        
	        column = tcm.getColumn(DESTINATION_START_IP_COL);
	        column.setHeaderRenderer(headerRenderer);
	        
	        // string renderer for the mode column
	        column = tcm.getColumn(MODE_COL);
	        column.setCellRenderer(stringRenderer);
	        
	        // setup pfs column renderer
	        column = tcm.getColumn(PFS_COL);
	        column.setCellRenderer(booleanRenderer);
	        
	 }
	 
	 

	 /**
	  * Setup custom editors for the cells.
	  */
	 public void setupEditors(ScrollingTable scrollTable) {
		    
		 // create the combo boxes
	        m_ModeBox = new JComboBox(IkeSecurityPolicy.MODE_OBJECTS);
	        

	        // get the table column model
	        TableColumnModel tcm = scrollTable.getColumnModel();

	        // setup the mode
	        TableColumn column = tcm.getColumn(MODE_COL);
	        // The mode column edits through the combo box built from
	        // IkeSecurityPolicy.MODE_OBJECTS. setValueAt then receives the chosen
	        // ComboBoxSelectionObject.
	        DefaultCellEditor cellEditor = new DefaultCellEditor(m_ModeBox);
	        column = tcm.getColumn(MODE_COL);
	        
	        column.setCellEditor(cellEditor);
	        
	        // setup the destination type column
	        m_DestTypeBox =  new JComboBox(BaseSecurityPolicy.SINGLE_DEST_OBJECTS);
	        column = tcm.getColumn(DESTINATION_TYPE_COL);
	        cellEditor = new DefaultCellEditor(m_DestTypeBox);
	        column.setCellEditor(cellEditor);
	        
	         // setup the target name column
	        m_TargetSelectionBox =  new JComboBox();
          // The target combo is created empty here and filled only by setData. Calling setData
          // first would dereference a null field.
          column = tcm.getColumn(DESTINATION_TARGET_COL);
	        cellEditor = new DefaultCellEditor(m_TargetSelectionBox);
	        column.setCellEditor(cellEditor);
	        
	        // setup the IP address cell editor for all IP address columns
	        IPAddressTableCellEditor ipEditor = new IPAddressTableCellEditor();
	        // The IP editor is registered by column class, so it serves the columns that
	        // getColumnClass reports as IPAddr. The target column still uses its combo box,
	        // because a column's own editor takes precedence over a class default.
	        scrollTable.setDefaultEditor((ipAddrClass == null)? (ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr")):ipAddrClass, ipEditor);
	 }
	 
	 
	
	 /**
	  * Setup the column widths.
	  */
	 public void setColumnWidths(ScrollingTable scrollTable) {
		 
		 // get the table column model
	        TableColumnModel tcm = scrollTable.getColumnModel();

	        // set the column sizes
	        TableColumn column = tcm.getColumn(PRIORITY_COL);
	        // Setting preferred, current and minimum width to the same value keeps each column
	        // from being shrunk below its width. No maximum is set, so columns can still grow.
	        column.setPreferredWidth(PRIORITY_COLUMN_WIDTH);
	        column.setWidth(PRIORITY_COLUMN_WIDTH);
	        column.setMinWidth(PRIORITY_COLUMN_WIDTH);


	        // source ip address
	        column = tcm.getColumn(SOURCE_COL);
	        column.setPreferredWidth(SOURCE_COLUMN_WIDTH);
	        column.setWidth(SOURCE_COLUMN_WIDTH);
	        column.setMinWidth(SOURCE_COLUMN_WIDTH);

	        // destination type
	        column = tcm.getColumn(DESTINATION_TYPE_COL);
	        column.setPreferredWidth(DESTINATION_TYPE_COLUMN_WIDTH);
	        column.setWidth(DESTINATION_TYPE_COLUMN_WIDTH);
	        column.setMinWidth(DESTINATION_TYPE_COLUMN_WIDTH);
	        
	        // mode
	        column = tcm.getColumn(MODE_COL);
	        column.setPreferredWidth(MODE_COLUMN_WIDTH);
	        column.setWidth(MODE_COLUMN_WIDTH);
	        column.setMinWidth(MODE_COLUMN_WIDTH);

	        // pre-shared key
	        column = tcm.getColumn(PRE_SHARED_KEY_COL);
	        column.setPreferredWidth(PRE_SHARED_KEY_COLUMN_WIDTH);
	        column.setWidth(PRE_SHARED_KEY_COLUMN_WIDTH);
	        column.setMinWidth(PRE_SHARED_KEY_COLUMN_WIDTH);
	        
	        //pfs
	        column = tcm.getColumn(PFS_COL);
	        column.setPreferredWidth(PFS_COLUMN_WIDTH);
	        column.setWidth(PFS_COLUMN_WIDTH);
	        column.setMinWidth(PFS_COLUMN_WIDTH);
	        
	        // ip address
	        column = tcm.getColumn(DESTINATION_START_IP_COL);
	        column.setPreferredWidth(DESTINATION_START_IP_COLUMN_WIDTH);
	        column.setWidth(DESTINATION_START_IP_COLUMN_WIDTH);
	        column.setMinWidth(DESTINATION_START_IP_COLUMN_WIDTH);

	        // target name
	        column = tcm.getColumn(DESTINATION_TARGET_COL);
	        column.setPreferredWidth(DESTINATION_TARGET_COLUMN_WIDTH);
	        column.setWidth(DESTINATION_TARGET_COLUMN_WIDTH);
	        column.setMinWidth(DESTINATION_TARGET_COLUMN_WIDTH);
	       

	        
	 }
	 

	 /**
	  * Returns the count of columns.
	  */
	 public int getColumnCount() {
		 // The count is tied to the name array, 8 here. Adding a column means extending
		 // COLUMN_NAMES and the column constants together.
		 return COLUMN_NAMES.length;

	 }

	 
	 /**
	  * Returns the number of rows in the table.
	  */
	 public int getRowCount() {

		 // A model without a policy shows no rows. Otherwise the row index passed to the other
		 // methods is effectively ignored.
		 if(m_SecurityPolicy == null)
			 return 0;
		 else
			 return 1; // the table shows a single IKE rule

	 }

	 
	 /**
	  * Returns the name of the column.
	  */
	 public String getColumnName(int col) {
		 return COLUMN_NAMES[col];
	 }


	 
	 /**
	  * Returns the Class of the specified column.
	  */
	 public Class getColumnClass(int col) {
		 
		 // Class objects are looked up once by name and cached in static fields shared by all
		 // instances. A column index outside the cases below keeps the String default.
		 Class retClass = (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
	        switch (col) {
	            
	             case PRIORITY_COL:
	            	 retClass = (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
	                 break;
	                
	            case SOURCE_COL:
	            case DESTINATION_TARGET_COL:
	            case DESTINATION_START_IP_COL:
	                 // Source, target and start IP report IPAddr, which is what selects the
	                 // default IP editor registered in setupEditors.
	                 retClass = (ipAddrClass == null) ? (ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr")) : ipAddrClass;
	                 break;
	            case DESTINATION_TYPE_COL:
	            	// Destination type and mode report JComboBox as their class. Their actual
	            	// editing goes through the per-column DefaultCellEditor set in setupEditors.
	            	retClass = (jComboBoxClass == null) ? (jComboBoxClass = classForName("javax.swing.JComboBox")) : jComboBoxClass;
	                 break;
	                
	            case MODE_COL:
	                retClass = (jComboBoxClass == null) ? (jComboBoxClass = classForName("javax.swing.JComboBox")) : jComboBoxClass;
	                break;
	                
	            case PRE_SHARED_KEY_COL:
	                retClass = (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
	                break;
	                
	            case PFS_COL:
	            	retClass = (booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass;
	                 break;
	             
	        } 
	        
	        return retClass;
	 }


	 
	 /**
	  * Returns the value of the specified cell.
	  */
	 public Object getValueAt(int row, int col) {
		 
		 // A row of -1 yields null. Any other row reads the same single policy.
		 if(row == -1)
			 return null;
		 
		 
		 Object retValue = null;

	        switch (col) {
	            case PRIORITY_COL:
	                // The priority comes from the nested IKE policy object rather than from a
	                // direct getter on SecurityPolicy.
	                retValue = new Integer(m_SecurityPolicy.getIkePolicy().getPriority());
	                break;

	            case SOURCE_COL:
	                retValue = m_SecurityPolicy.getIkeSourceIPAddr();
	                break;

	            case DESTINATION_TYPE_COL:
	                retValue = m_SecurityPolicy.getIkeDestTypeString();
	                break;

	            case DESTINATION_TARGET_COL:
	            	
	            	// The target cell shows the combo's current selection rather than a policy
	            	// field. The "NA" placeholder string displays as "NA", and a DevDBEntry
	            	// displays its toStringforChap text.
	            	if(m_TargetSelectionBox.getSelectedItem() instanceof String)
	            		retValue = "NA";
	            	else
	            	{
	            		DevDBEntry thisDDB = (DevDBEntry)m_TargetSelectionBox.getSelectedItem();
	            		retValue = thisDDB.toStringforChap();
	            	}
	                
	                break;

	            case DESTINATION_START_IP_COL:
	                retValue = m_SecurityPolicy.getIkeStartIPAddr();
	                break;

	            case MODE_COL:
	                retValue = m_SecurityPolicy.getModeString();
	                break;

	            case PRE_SHARED_KEY_COL:
	                retValue = m_SecurityPolicy.getPreSharedKey();
	                break;
	                
	            case PFS_COL:
	                // PFS is boxed so that the boolean renderer and the column's Boolean class
	                // apply.
	                retValue = new Boolean(m_SecurityPolicy.getPFS());
	                break;
	        }

	        return retValue;

	 }


	 /**
	  * Sets the value of the specified cell.
	  */
	 public void setValueAt(Object value, int row, int col) {

		// Set when the target changes, because that edit also rewrites the start IP, so the whole
		// table must be refreshed.
		boolean targetchanged = false;
	     switch (col) {
	     
	            case SOURCE_COL:
	            	m_SecurityPolicy.setIkeSourceIPAddr((IPAddr)value);
	                break;
	             
	            case DESTINATION_TYPE_COL:
	                // Combo edits arrive as ComboBoxSelectionObject, and only its selection code
	                // is stored in the policy.
	                m_SecurityPolicy.setIkeDestType(((ComboBoxSelectionObject)value).getSelection());
	                break;
	                
	            case DESTINATION_TARGET_COL:
	            	// The value argument is ignored here; the combo's selected item decides. "NA"
	            	// resets the start IP to a fresh IPAddr, and a DevDBEntry copies its node's IP
	            	// address into the start IP.
	            	if(m_TargetSelectionBox.getSelectedItem() instanceof String)
	            	{
	            		m_SecurityPolicy.setIkeStartIPAddr(new IPAddr());
	            		targetchanged = true;
	            	}
	            	else
	            	{
	            		DevDBEntry setDDB = (DevDBEntry)m_TargetSelectionBox.getSelectedItem();
	            		IPAddr setIP = setDDB.getNodeInfo().getIPAddress();
	            		m_SecurityPolicy.setIkeStartIPAddr(setIP);
	            		targetchanged = true;
	            	}
	            	break;

	            case DESTINATION_START_IP_COL:
	            	m_SecurityPolicy.setIkeStartIPAddr((IPAddr)value);
	            	// Typing a start IP directly also sets the enabled target to -1, detaching the
	            	// policy from any target chosen earlier.
	            	m_SecurityPolicy.setIkeEnabledTarget(-1);
	                break;
	                
	            case MODE_COL:
	             	m_SecurityPolicy.setMode(((ComboBoxSelectionObject)value).getSelection());
	                break;
	                
	            case PRE_SHARED_KEY_COL:
	            	// Keys shorter than 16 characters are rejected with an error dialog and the
	            	// old key is kept. For example, a 15-character key shows the dialog, while a
	            	// 16-character key is stored.
	            	if(((String)value).length() < 16){
	            		// display the error message
	            		IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
	            	             iSCSIConstants.getMsgString("iscsi.hba.security.pre_shared_key_length"),
	            	             iSCSIConstants.getMsgString("iscsi.hba.security.pre_shared_key_length.title"),
	            	             JOptionPane.ERROR_MESSAGE);
	            		// This break leaves only the switch, so the status bit and change flag
	            		// below are still set for a rejected key.
	            		break; // keep the old key if the length is too short
	            		
	            	}
	            	
	            	m_SecurityPolicy.setBasicPreSharedKey((String)value);
	                break;

	            case PFS_COL:
	            	m_SecurityPolicy.setPFS((Boolean)value);
	                break;
	        }
	     

	        // mark the IKE policy as changed
	        m_SecurityPolicy.setIkeStatusChangeBit(2);

	        // Any edit, even one that stores the same value, makes hasChanged report true until
	        // setData is called again.
	        m_HasChanged = true;

	        // fire update for this cell
	        fireTableCellUpdated(row, col);
	        // A full data change repaints every cell, so the start IP column shows the address
	        // copied from the new target.
	        if(targetchanged)
	        	fireTableDataChanged();
	        
	 }

	 
	 /**
	     * Sets the security policy and fills the target list from the given DDB entries.
	     */
	    public void setData(SecurityPolicy policy, DevDBEntry[] ddbs)
	    {
	        // A null policy is allowed; it empties the table through getRowCount and skips the IP
	        // matching below.
	        m_SecurityPolicy = policy;
	        
	        IPAddr configuredIP = null;
	        
	        if(policy != null)
	        {
	        	// The configured destination start address is used to reselect the matching target
	        	// in the combo.
	        	configuredIP = policy.getIkePolicy().getDestStartAddr();
	        }
	        
	        m_TargetSelectionBox.removeAllItems();
	        // On the emptied combo, the first added item becomes the selection, so "NA" is
	        // selected unless a later entry matches.
	        m_TargetSelectionBox.addItem("NA");
	        
	        // ddbs must be non-null, though it may be empty, which leaves only "NA".
	        for (int i = 0; i < ddbs.length; i++){
				m_TargetSelectionBox.addItem(ddbs[i]);
				// An entry is selected when its node IP equals the configured address. If several
				// match, the last one in the array stays selected.
				if((policy != null) && ddbs[i].getNodeInfo().getIPAddress().equals(configuredIP))
					m_TargetSelectionBox.setSelectedItem(ddbs[i]);
					
			}
	        // Loading data counts as no change. Only later cell edits set the flag.
	        m_HasChanged = false;
	    }


	    
	    /**
	     * Returns the security policy.
	     */
	    public SecurityPolicy getData()
	    {
	    	
	        // The same policy object passed to setData is returned, carrying any edits applied
	        // through setValueAt.
	        return m_SecurityPolicy;
	    }

	    
	    /**
	     * Has anything in the security policy table changed ?
	     */
	    public boolean hasChanged()
	    {
	        // True after any setValueAt call since the last setData.
	        return m_HasChanged;
	    }


	    /**
	     * Loads a class by name, reporting a missing class as NoClassDefFoundError.
	     */
	    static Class classForName(String name)
	    {
	        try {
	            return Class.forName(name);
	        } catch (ClassNotFoundException e) {
	            // A missing class is reported as an unchecked NoClassDefFoundError with the
	            // ClassNotFoundException as its cause, so callers need no try block.
	            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	        }
	    }

	    // data members

	    // column names
	    public static final String  COLUMN_NAMES[] =  {
	        "Priority",
	        "Source",
	        "Destination\nType",
	        iSCSIConstants.getExtString("iscsi.hba.security.basictable.destination.target"), 
	        iSCSIConstants.getExtString("iscsi.hba.security.basictable.destination.startip"),
	        "Mode",
	        "Pre-shared Key",
	        "PFS"	
	    };

	    private boolean m_HasChanged = false;
	    private boolean m_Enabled;

	    // combo boxes for destination type, mode and target
	    private SecurityPolicy m_SecurityPolicy = null;
	    /**
	     * All three combo fields stay null until setupEditors creates them.
	     */
	    public JComboBox m_DestTypeBox;
	    JComboBox m_ModeBox;
	    JComboBox m_TargetSelectionBox;
	    	    
	    // cached column classes
	    static Class stringClass;
	    /**
	     * These caches start null and are filled on first use by getColumnClass or setupEditors.
	     */
	    static Class ipAddrClass;
	    static Class jComboBoxClass;
	    static Class booleanClass;
	


}
