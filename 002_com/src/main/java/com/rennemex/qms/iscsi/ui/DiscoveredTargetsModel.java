/*
 * Backs a Swing table of iSCSI target entries (DevDBEntry) for one HBA. The entries live in a
 * DevDBEntryList that serves as the table's row store and is also written back into the HBA's
 * saved discovered list. setData rebuilds the rows from the HBA's flash entries, its saved and
 * in-process discovered lists and its new iSNS targets; addDiscovered merges later in-process
 * results. New rows are built from a cached or fetched default entry in createEntry. Cell edits
 * through setValueAt can push unconfigured rows (target ID -1) back to the HBA, so m_HBA must be
 * set through setData or getData first. The setup methods configure a ScrollingTable's columns by
 * the column constants, and nothing is editable until setTableEnabled(true).
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.IPAddressTableCellEditor;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.PortTableCellEditor;
import com.rennemex.qms.iscsi.WholeNumberField;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevDBEntryList;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.iSNSTarget;
import com.rennemex.util.Trace;

import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class provides a table model for the discovered targets of an HBA. It
 * provides the means to access the data, add entries and remove entries.
 */

public class DiscoveredTargetsModel extends AbstractTableModel {

	// table column number definitions
	public static final int TARGET_ISCSI_NAME_COL = 0;
	public static final int TARGET_PORTAL_GROUP_COL = 1;
	public static final int TARGET_IP_ADDRESS_COL = 2;
	public static final int TARGET_ISID_COL = 3;
	public static final int TARGET_STATE_COL = 4;
	public static final int CHAP_INDEX_COL = 5;
	public static final int CHAP_BIDI_ENABLE_COL = 6;
	public static final int TARGET_PERSIST_COL = 7;
	/**
	 * COLUMN_NAMES has only eight titles, so getColumnCount returns 8 and this index lies outside
	 * the model's columns; setupRenderers checks the count before touching it, and
	 * getColumnName(8) would throw.
	 */
	public static final int TARGET_SELECT_COL = 8;


 	// String message constants
 	private static final String NAME_LENGTH_MESSAGE1 = iSCSIConstants
 		.getMsgString("iscsi.discovered.iscsi.namelength.message1");
 	private static final String NAME_LENGTH_MESSAGE2 = iSCSIConstants
 		.getMsgString("iscsi.discovered.iscsi.namelength.message2");
 	private static final String NAME_LENGTH_TITLE = iSCSIConstants
 		.getMsgString("iscsi.discovered.iscsi.namelength.title");

 	
	private static final String CHAP_NAME_TABLE_COLUMN_TITLE
	= iSCSIConstants.getExtString("iscsi.discover_config.iscsi.chap_name.column.title", "CHAP\nEntry\nName");

	private static final String CHAP_SECRET_TABLE_COLUMN_TITLE
	= iSCSIConstants.getExtString("iscsi.discover_config.iscsi.chap_bidi.column.title", "CHAP\nBI-DI");
	
	/**
	 * Shown in the State column in place of the state string "Not Saved".
	 */
	public static final String UN_CONFIGURED = "UnConfigured";

	/**
	 * The titles follow the order of the column constants 0 to 7, and getColumnCount is taken from
	 * this array's length. The embedded newlines are part of the header text handed to the header
	 * renderers.
	 */
	public static final String[] COLUMN_NAMES = 	{
				"iSCSI Name", 
				"Tgt\nPort\nGrp", 
				"IP Address", 
				"ISID\n(Hex)", 
				"State",
				CHAP_NAME_TABLE_COLUMN_TITLE,
				CHAP_SECRET_TABLE_COLUMN_TITLE,
				"Persist"
				};

	/**
	 * Only stored and returned by setCompareDialog and getCompareDialog; no logic in this model
	 * reads it.
	 */
	protected boolean m_CompareDialog;

	private DiscoveredTargetsModel m_CompareModel;
	boolean flag = false;
    /**
     * Set by both addEntry overloads' public form, by duplicateEntry, by both removeEntry forms,
     * and by edits in setValueAt that flag a change. clear, setData and addDiscovered never set
     * it, and only clearHasChanged resets it.
     */
    private boolean m_HasChanged = false;
    /**
     * Defaults to false, so isCellEditable returns false for every cell until
     * setTableEnabled(true) is called.
     */
    private boolean m_Enabled;
    /**
     * Serves as the row store and as the lock object for the synchronized blocks below; Java
     * monitors are reentrant, so nested methods that lock it again on the same thread do not
     * block.
     */
    private DevDBEntryList m_List;
 	/**
 	 * Set only by setData and getData. updateHBADiscoveredList, isExistingFlashTarget and the CHAP
 	 * column code read it without a null check.
 	 */
 	HBA m_HBA = null;

    public DiscoveredTargetsModel(boolean compareDialog) {
    	m_CompareDialog = compareDialog;
        m_List = new DevDBEntryList();
    } // DiscoveredTargetsModel( compareDialog )

    /**
     * This method is used to add an entry to the model.
     */

    public void addEntry(DevDBEntry devDBEntry) {
        // The row count is read before the add, so it is the index of the new last row; for
        // example, with 3 rows the insert is reported for row 3.
        int row = getRowCount();
        m_HasChanged = true;
        DevDBEntry data = new DevDBEntry();
        data.copy(devDBEntry);  //make sure it's our own copy
        m_List.add(data);
        fireTableRowsInserted(row, row);
    } // addEntry( entry)

    /**
     * This method is used to duplicate an entry to the model.  This differs from addEntry in 
     * that it creates a new ISID and sets other fields as if these were being discovered manually. 
     */

    public boolean duplicateEntry(DevDBEntry thisTarget) {
        // This path fires no table event of its own; the caller must refresh the table after the
        // sort.
        m_HasChanged = true;
        DevDBEntry newTarget = new DevDBEntry();
        newTarget.copy(thisTarget);  //add our own copy.
        // The ISID is chosen against the rows as they are before the copy is added, so it differs
        // from the original entry's ISID; the boolean result is returned to the caller unchanged.
        boolean uniqueISIDFound = DevDBEntryList.setEntryUniqueISID( newTarget, getDevDBEntries() );
        newTarget.setChangeBitMap( newTarget.getChangeBitMap() | 1 );
        newTarget.setDDBLink(65535);
    	newTarget.setTargetID(-1);
    	// The state and the 65535 link are set to the same values as in the other paths that build
    	// new rows, while the target ID of -1 keeps the copy in the unconfigured set returned by
    	// getSelectedEntries.
    	newTarget.setState( 3 );
    	newTarget.setNotConfigured();
    	short options = newTarget.getOptions();
    	// OR with 2 sets bit 1. The AND with 0x7ff7 then clears bits 3 and 15; for example, 0x000C
    	// becomes 0x000E and then 0x0006.
    	options = (short)(options | 2);
        options = (short)(options & 0x7ff7);
    	newTarget.setOptions(options);
    	newTarget.setEditable(0);
    	newTarget.setChangeBitMap( newTarget.getChangeBitMap() | 1 );
    	newTarget.setDiscovTargetPersistSelected( true );
    	newTarget.setDiscovTargetSelected( false );
        m_List.add(newTarget);
        // sortEntries reorders m_List in place, so the duplicate ends up at its sorted position
        // rather than at the end.
        sortEntries();
        return uniqueISIDFound;
    } // duplicateEntry(DevDBEntry)

    /**
     * This method is used to remove an entry from the model.
     */

    public void removeEntry(int row) {
    	m_HasChanged = true;
        // The row index must be valid, or List.remove throws before the deletion event is fired.
        m_List.remove(row);
        fireTableRowsDeleted(row,row);
    } // removeEntry(row)

    /**
     * This method returns all entries of the model as an array.
     */

    public DevDBEntry[] getDevDBEntries() {
    	// The array holds the same entry objects as the list, not copies, so edits to its elements
    	// change the table rows.
    	DevDBEntry[] entries = new DevDBEntry[m_List.size()];
    	for (int i=0; i<m_List.size(); i++)
    		entries[i] = m_List.get(i);
    	return entries;
    } // getDevDBEntries()
    
    /**
     * Returns the live list, so callers that change it bypass both the change flag and the table
     * events.
     */
    public DevDBEntryList getDevDBEntryList() {
    	return m_List;
    } // getDevDBEntryList

    /**
     * This method returns the entry at the given row.
     */

    public DevDBEntry getEntry(int row) {
    	return m_List.get(row);
    } // getEntry(row)

    /**
     * This method clears all entries from the model.
     */

    public void clear() {
        // Leaves m_HasChanged as it was.
        m_List.clear();
        fireTableDataChanged();
    } // clear()

    /**
     * This method returns whether the model has changed or not.
     */

    public boolean hasChanged() {
        return m_HasChanged;
    } // hasChanged()

    /**
     * This method clears the flag that signifies the model has changed.
     */

    public void clearHasChanged() {
        m_HasChanged = false;
    } // clearHasChanged()

    /**
     * This method returns the number of columns in the model.
     */

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    } // getColumnCount()

    /**
     * This method returns the number of rows in the model.
     */

    public int getRowCount() {
        return m_List.size();
    } // getRowCount()

    /**
     * This method returns the name of a column in the model.
     */

    public String getColumnName(int col) {
        return COLUMN_NAMES[col];
    } // getColumnName(col)

    /**
     * This method returns the class type associated with the column.
     */

    public Class getColumnClass(int col) {
    	// Each Class object is looked up once through classForName and then cached in a static
    	// field shared by all instances.
    	Class retClass = (stringClass == null) ? (stringClass = classForName("java.lang.String"))
				: stringClass;
        switch (col)
        {
         case TARGET_IP_ADDRESS_COL:
        	          retClass = (ipAddrClass == null) ? (ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr"))
            				: ipAddrClass;
        	          break;
         case TARGET_PORTAL_GROUP_COL:
 				  case TARGET_ISID_COL:
	              retClass = (integerClass == null) ? (integerClass = classForName("java.lang.Integer"))
	            				: integerClass;
	              break;
 				  case CHAP_BIDI_ENABLE_COL:
 			      case TARGET_PERSIST_COL:
 			      case TARGET_SELECT_COL:
	              retClass = (booleanClass == null) ? (booleanClass = classForName("java.lang.Boolean"))
	            				: booleanClass;
	              break;
       case TARGET_ISCSI_NAME_COL:
			  default:
	              retClass = (stringClass == null) ? (stringClass = classForName("java.lang.String"))
	            				: stringClass;
	              break;
        } // switch

        return retClass;
    } // getColumnClass(col)

    /**
     * This method returns whether a column in the model is editable or not. The Selected column
     * is always editable. ISID, Persistent and CHAP name columns are only editable if the target
     * has no target ID yet; CHAP BI-DI additionally needs a CHAP entry. Nothing is editable when
     * no HBA is selected or the table is disabled.
     */

    public boolean isCellEditable(int row, int col) {
    	boolean isEditable = false;
    	DevDBEntry data = null;
    	// Editability follows the HBA currently selected in the window, not m_HBA, so no cell is
    	// editable while that selection is empty.
    	HBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
    	if (hba == null) return false;
    	switch (col) {
		    case TARGET_PORTAL_GROUP_COL:
		      	isEditable = false;
		      	break;
          	// The ISID and Persist cells can be edited only on rows whose target ID is negative; a
          	// row with an ID of 0 or more is locked.
          	case TARGET_ISID_COL:
           	case TARGET_PERSIST_COL:
          		isEditable = true;
		    	DevDBEntry thisEntry = m_List.get(row);
		        if ( thisEntry.getTargetID() >=0 )
              	    isEditable = false;
		        break;
            // The null check leaves targetID at 0, so a missing entry also makes the cell
            // read-only.
            case CHAP_INDEX_COL:
            	isEditable = true;
    	    	DevDBEntry thisEntry1 = m_List.get(row);
      	    	int targetID = 0;
   	        	if (thisEntry1 != null)
   	        		targetID = thisEntry1.getTargetID();
   		        if (targetID >=0 )
                	    isEditable = false;
   		        break;
            // An out-of-range row is caught and left as null, which yields false instead of an
            // exception. The cell is editable only for a positive CHAP index on a row without a
            // target ID.
            case CHAP_BIDI_ENABLE_COL:
 	        	try {
 	        		data = m_List.get(row);
 	        	} catch (Exception exc) {}
	            if (data != null) {
	            	if ( data.getChapIndex()>0 && data.getTargetID() < 0 )
	            		isEditable = true;
	            	else
	            		isEditable = false;
	            }  else {
	            	isEditable = false;
	            }
 	        	break;
                case TARGET_SELECT_COL:
        		    isEditable = true;
            		break;
	    	default:
	      		isEditable = false;
	      		break;
		 } // switch
    	                                     // Make sure no editing when disabled
        return ( m_Enabled && isEditable );
    } // isCellEditable( row, col )

    /**
     * This method stores the HBA and copies the model's unsaved targets into its discovered list.
     */

    public void getData(HBA hba) {
       // The HBA's saved discovered list is rebuilt from the current rows; the model's own rows
       // are not reloaded.
       m_HBA = hba;
       updateHBADiscoveredList();
    } // getData(hba)

    /**
     * This method adds new discovered targets from the HBA.
     */

    public void addDiscovered(HBA hba) {
    	// Locked on m_List because the merge reads the list through isDevDBExistingTarget while it
    	// adds to it.
    	synchronized (m_List) {
            DevDBEntry[] interactiveDiscoveredTargets = hba.getInProcessDiscoveredTargetList().getDDBaseEntryArray();
            if ( interactiveDiscoveredTargets != null && interactiveDiscoveredTargets.length >0) {
                boolean setUniqueISID = true;
                boolean persist = true;
                for (int i=0;i<interactiveDiscoveredTargets.length;i++) {
            	// A target matching an existing row is skipped, so calling this repeatedly with
            	// the same in-process list adds each target only once. Unlike setData, this method
            	// does not clear that list.
            	if ( ! isDevDBExistingTarget(interactiveDiscoveredTargets[i]) ) {
            		// Merged targets get a freshly generated ISID, the state value 4095 and
            		// Persist switched on.
            		addEntryFromExternal( hba, interactiveDiscoveredTargets[i], setUniqueISID, 4095, persist);
                    }
                }
            } 
    	}
        // The sort and the full data-changed event run after the lock is released.
        sortEntries();
        fireTableDataChanged();
    } // addDiscovered(hba)

    /**
     * This method sets data from the HBA.
     */

    public void setData(HBA hba) {
        m_HBA = hba;
        // Cleared without firing an event; the single fireTableDataChanged at the end reports the
        // whole rebuild.
        m_List.clear();
        DevDBEntry existingRamTarget;
        // The sources are merged in order: flash, saved, in-process, then iSNS. Each later source
        // skips targets already present, so on a duplicate the earlier source's row wins.
        DevDBEntry[] existingTargets = hba.getFlashDeviceDataBaseEntries();
        existingRamTarget = null;
        if ( existingTargets != null && existingTargets.length >0) {
          for (int i=0;i<existingTargets.length;i++) {
        	  // The portal group shown for a flash entry is copied from the HBA entry that has the
        	  // same target ID, when one is found.
        	  existingRamTarget = hba.findDeviceDataBaseEntryByTargetID(existingTargets[i].getTargetID());
              if (existingRamTarget != null)
            	  existingTargets[i].setTargetPortalGroupID( existingRamTarget.getTargetPortalGroupID() );
        	  // The private overload adds the entry object itself without copying it and may drop
        	  // it; see addEntry(HBA, DevDBEntry).
        	  addEntry( hba, existingTargets[i] );
          }
        } 

        DevDBEntry[] savedDiscoveredTargets = hba.getSavedDiscoveredTargetList().getDDBaseEntryArray();
        if ( savedDiscoveredTargets != null && savedDiscoveredTargets.length >0) {
    	        // Saved entries keep their stored ISID and Persist choice rather than getting a
    	        // new ISID.
    	        boolean setUniqueISID = false;
              for (int i=0;i<savedDiscoveredTargets.length;i++) {
            	if ( ! isDevDBExistingTarget(savedDiscoveredTargets[i]) ) {
                   // setState(3) changes the entry held in the HBA's saved list; the new row's
                   // state comes from the 4095 argument.
                   savedDiscoveredTargets[i].setState( 3 );
        		   addEntryFromExternal(hba, savedDiscoveredTargets[i], setUniqueISID, 4095, savedDiscoveredTargets[i].isDiscovTargetPersistSelected() );
           	    }
              } 
        } 
        
        DevDBEntry[] interactiveDiscoveredTargets = hba.getInProcessDiscoveredTargetList().getDDBaseEntryArray();
        if ( interactiveDiscoveredTargets != null && interactiveDiscoveredTargets.length >0) {
            boolean setUniqueISID = true;
            boolean persist = true;
            for (int i=0;i<interactiveDiscoveredTargets.length;i++) {
        	if ( ! isDevDBExistingTarget(interactiveDiscoveredTargets[i]) ) {
        		interactiveDiscoveredTargets[i].setState( 3 );
        		addEntryFromExternal( hba, interactiveDiscoveredTargets[i], setUniqueISID, 4095, persist);
            	}
            }
            // Emptied after copying, so a later setData does not re-add these targets from this
            // list.
            hba.getInProcessDiscoveredTargetList().clear();
        } 

        iSNSTarget[] newiSNSTargets = hba.getNewiSNSTargets();
        if (newiSNSTargets != null && newiSNSTargets.length>0)        {
            for (int i=0;i<newiSNSTargets.length;i++) {
           	 if ( ! isISNSExistingTarget(newiSNSTargets[i]) ) {
              DevDBEntry newEntry = iSNS2DevDBEntry( hba, newiSNSTargets[i] );
              // Each iSNS row gets an ISID that is unique against all rows added so far, including
              // earlier iSNS rows.
              DevDBEntryList.setEntryUniqueISID( newEntry, getDevDBEntries() );
              newEntry.setDiscovTargetPersistSelected( true );
              newEntry.setTargetPortalGroupID( newiSNSTargets[i].getTargetPortalGroupID() );
              addEntry( hba, newEntry );
           	 }
            }
        } 
        sortEntries();
        fireTableDataChanged();
    } // setData(hba)

    //refills the HBA's saved discovered list with the model's entries
    //that have no target ID (-1).
    public void updateHBADiscoveredList() {
    	synchronized (m_List) {
       // m_HBA must be non-null. The saved list is cleared and then refilled with the model's own
       // entry objects, so later edits to those rows show up in the HBA's list too.
       DevDBEntryList hbaDiscoveredList = m_HBA.getSavedDiscoveredTargetList();
       hbaDiscoveredList.clear();
       if (m_List!= null && m_List.size() >0) {
    	 for (int i=0;i<m_List.size();i++) {
           	DevDBEntry thisEntry = m_List.get(i);
            // Only rows with a target ID of exactly -1 are written back; rows with any other ID,
            // including other negative values, are left out.
            if ( thisEntry.getTargetID() == -1 ) {
            	hbaDiscoveredList.add( thisEntry );
            }
    	 } // for
       } // if size > 0	
    	} // synchronized   
    }

    public void sortEntries() {
    	synchronized (m_List) {
   	 // An empty list returns before any flags are touched.
   	 if (m_List == null || m_List.size()==0)
		  return;
	 DevDBEntry[] listToSort = new DevDBEntry[m_List.size()];
	 listToSort = getDevDBEntries();
	 // The discovered-target flag is raised on every entry only for the duration of Arrays.sort
	 // and cleared while the list is refilled. Arrays.sort on an object array uses the entries'
	 // natural ordering, which requires DevDBEntry to be Comparable.
	 for (int ii=0; ii<listToSort.length; ii++)
	 	listToSort[ii].setDiscovTargetEntry(true);
	 Arrays.sort( listToSort );
	 // The list is refilled in sorted order using the same entry objects, so references held
	 // elsewhere stay valid.
	 m_List.clear();
	 for (int ii=0; ii<listToSort.length; ii++) {
 		listToSort[ii].setDiscovTargetEntry(false);
 		m_List.add( listToSort[ii] );
	 } // for
    	} // synchronized m_List
    } // sortEntries())


    /**
     * Compares the given target against the flash entries of m_HBA, returning true at the first
     * equalsDiscoveredTgtDevDDB match and false for an empty or null flash list.
     */
    public boolean isExistingFlashTarget(DevDBEntry thisTarget) {
       boolean isFlashTarget = false;
    	HBA hba = m_HBA;
	    DevDBEntry[] existingFlashTargets = hba.getFlashDeviceDataBaseEntries();
        if ( existingFlashTargets != null && existingFlashTargets.length >0) {
         for (int i=0;i<existingFlashTargets.length;i++) {
	        isFlashTarget = (existingFlashTargets[i].equalsDiscoveredTgtDevDDB(thisTarget));
	         if ( isFlashTarget )
	        	 break;
         } 
        }
        return isFlashTarget;
    } //isExistingFlashTarget( devDBEntry )
    
    /**
     * Returns false for an empty list. Each comparison is made as
     * thisTarget.equalsDiscoveredTgtDevDDB(row), with the candidate as the receiver.
     */
    public boolean isDevDBExistingTarget(DevDBEntry thisTarget) {
       boolean isInList = false;
       if ( m_List!= null && m_List.size() != 0 ) {
       synchronized (m_List) {
          for (int i=0; i<m_List.size(); i++) {
        	DevDBEntry thisEntry = m_List.get(i);
	        isInList = (thisTarget.equalsDiscoveredTgtDevDDB(thisEntry));
	         if ( isInList )
	        	 break;
           } // for
       } // synchronized (m_List)
       } // if
       return isInList;
    } // isDevDBExistingTarget( devDBEntry )

    /**
     * Uses the iSNS target's own equalsDevDDB against each row and stops at the first match.
     */
    public boolean isISNSExistingTarget( iSNSTarget thisTarget ) {
 	   boolean isInList = false;
 	   if (m_List!=null && m_List.size() != 0) {
 		synchronized (m_List) {   	  
           for (int i=0; i<m_List.size(); i++) {
         	DevDBEntry thisEntry = m_List.get(i);
 	        	isInList = thisTarget.equalsDevDDB(thisEntry);
	        if ( isInList )
	        	 break;
            } // for
 		} // sync  		
 		} // if m_List
 		return isInList;
     } // isISNSExistingTarget( devDBEntry )

    /**
     * A null HBA falls back to the window's selected HBA before the default entry is built.
     */
    private DevDBEntry iSNS2DevDBEntry(HBA hba, iSNSTarget isnsTarget) {
       boolean isIPv6 = false;
    	if (hba == null)
          hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
    	// Address type 1 selects the IPv6 template; any other type builds an IPv4 entry.
    	if ( isnsTarget != null && isnsTarget.getIPAddress().getType() == 1 )
    		isIPv6 = true;
    	DevDBEntry newEntry = createEntry( hba, isIPv6 );
		newEntry.getNodeInfo().setiSCSIName(isnsTarget.getiSCSIName());
		newEntry.getNodeInfo().setAlias(isnsTarget.getiSCSIAlias());
		newEntry.getNodeInfo().setTargetIPAddress(isnsTarget.getIPAddress());
		// The single iSNS port is written into both the IPv4 and the IPv6 port fields.
		newEntry.getDeviceEntry().setIPv4PortNumber(isnsTarget.getPort());
		newEntry.getDeviceEntry().setIPv6PortNumber(isnsTarget.getPort());
        return newEntry;
    } // iSNS2DevDBEntry(iSNSTarget)
    
    
    /**
     * Only the name, address, portal group, port, CHAP settings and ISID are taken from the
     * source; every other field comes from the template built by createEntry. The new row is
     * always unselected.
     */
    private void addEntryFromExternal(HBA hba, DevDBEntry thisEntry, boolean setUniqueISID, int state, boolean persist)    	{
    	boolean isIPv6 = false;
    	IPAddr ipAddr = thisEntry.getNodeInfo().getTargetIPAddress();
    	String iSCSIName = thisEntry.getNodeInfo().getiSCSIName();
    	int port = thisEntry.getDeviceEntry().getPortNumber();
    	int tgtPortalID = thisEntry.getTargetPortalGroupID();
    	boolean selected = false;
    	
       if (hba == null)
          hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
    	if ( ipAddr != null && ipAddr.getType() == 1 )
    		isIPv6 = true;
    	DevDBEntry newEntry = createEntry( hba, isIPv6 );
		newEntry.getNodeInfo().setiSCSIName(iSCSIName);
		newEntry.getNodeInfo().setTargetIPAddress(ipAddr);
		newEntry.setTargetPortalGroupID( tgtPortalID );
		newEntry.getDeviceEntry().setPortNumber(port);
        newEntry.setChapIndex(thisEntry.getChapIndex());
        boolean chapEnabled = false;
        // CHAP counts as enabled only for an index above 0; in that case the CHAP table position
        // and name are resolved against the HBA's CHAP entries.
        if (thisEntry.getChapIndex() >0   ) {
        	chapEnabled=true;
        	newEntry.findChapTableIndexAndString( hba.getCHAPEntries() );
        }
    	newEntry.setChapEnable(chapEnabled);
    	
    	// bit 16 of the iSCSI options: bidirectional CHAP
    	boolean bidiOn = chapEnabled && (iSCSIConstants.isBitSet(thisEntry.getDeviceEntry().getiSCSIOptions(), 16));
    	int iscsiOptions = newEntry.getDeviceEntry().getiSCSIOptions();
    	// The bidirectional bit is cleared whenever CHAP is off, even if the source entry had it
    	// set.
    	iscsiOptions = iSCSIConstants.setBitsOnOrOff( bidiOn, iscsiOptions, 16);
    	newEntry.getDeviceEntry().setiSCSIOptions(iscsiOptions);

    	newEntry.setState(state);
        newEntry.setDiscovTargetPersistSelected(persist);
        newEntry.setDiscovTargetSelected(selected);
        

        // With setUniqueISID false the source entry's ISID is copied unchanged, which can
        // duplicate an ISID already in the table.
        if ( setUniqueISID ) {
            DevDBEntryList.setEntryUniqueISID( newEntry, getDevDBEntries() );
        } else
        	newEntry.setISID(thisEntry.getISID());
        addEntry(hba, newEntry);
    } // addEntryFromExternal( hba, entry, ... )

    private void addEntry(HBA hba, DevDBEntry thisTarget) {
    	// An entry is dropped without notice if it is null, if its iSCSI name is blank, or if its
    	// address family is not configured on the HBA. Type 1 requires IPv6 and type 0 requires
    	// IPv4; any other type is always dropped.
    	if (thisTarget != null && thisTarget.getNodeInfo().getiSCSIName().trim().length() >0 &&
            ( (thisTarget.getNodeInfo().getTargetIPAddress().getType() == 1 && hba.isIPv6Configured())  ||
    	      (thisTarget.getNodeInfo().getTargetIPAddress().getType() == 0 && hba.isIPv4Configured())     ))         {
		  // Target IDs 0 through 63 force Persist on; negative IDs and IDs of 64 or more keep
		  // their current choice.
		  if ( thisTarget.getTargetID() < 64 && thisTarget.getTargetID() >= 0 )  // target with an ID is always persistent
	        thisTarget.setDiscovTargetPersistSelected(true);  
    	  m_List.add(thisTarget);
    	}
    } // addEntry(DevDBEntry)


    /**
     * Builds a fresh unconfigured entry from the HBA's cached default entry, a fetched default
     * entry, or the init firmware device entry, in that order of preference. If there is no HBA
     * and no selected HBA, it returns a bare new DevDBEntry.
     */
    private DevDBEntry createEntry( HBA hba, boolean isIPv6 ) {
     	DevDBEntry defaultDDB = null;
     	if (hba == null) {
            hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
            if (hba == null) return new DevDBEntry();
         }

         if ( isIPv6 ) { 
        	defaultDDB =  hba.getIPv6DefaultDBEntry();
        	// The cached template itself has its address type changed here, not a copy of it.
        	if (defaultDDB != null)
        		defaultDDB.getNodeInfo().getTargetIPAddress().setType( 1 ); 
         } // is Target IPv6
         else {
           defaultDDB =  hba.getDefaultDBEntry();
           if (defaultDDB != null)
           defaultDDB.getNodeInfo().getTargetIPAddress().setType( 0 );
         }
         if ( defaultDDB == null ) {
        	   // When nothing is cached, a default is requested through HostInfoAPI with the 2000L
        	   // argument. On success it is cached on the HBA, so later calls reuse it.
        	   defaultDDB = HostInfoAPI.getInstance().getDefaultDDBEntry( hba, isIPv6, 2000L );
               if (defaultDDB != null) {
   				if ( isIPv6 ) {
   					defaultDDB.setIsTargetIPv6( true );
   					defaultDDB.fixISDMAPIGetOperation( true );
   					hba.setIPv6DefaultDBEntry( defaultDDB );
   				} else {
   					defaultDDB.fixISDMAPIGetOperation( true );
   				 	hba.setDefaultDBEntry( defaultDDB );
   				} // else not IPv6
               } // default saved set
         } // no default entry cached
         
	    InitFW initFW = hba.getInitFW();
    	DevDBEntry entry = new DevDBEntry();
    	entry.setIsTargetIPv6(isIPv6);
  	  // Without any default entry, the device fields come from the init firmware. The iSCSI port
  	  // defaults to 3260, the well-known iSCSI port, and the ISID is assembled below.
  	  if (defaultDDB == null) {
		  if (isIPv6) 
	        entry.getNodeInfo().getTargetIPAddress().setType(1);
		  else 
		    entry.getNodeInfo().getTargetIPAddress().setType(0);
		  entry.getDeviceEntry().copy(initFW.getDevEntry());
		  entry.getNodeInfo().setAlias("");
		  entry.getNodeInfo().setiSCSIName("");
		  entry.setDDBLink(65535);
		  entry.getDeviceEntry().setTaskManagementTimeout((short)10);
		  entry.getDeviceEntry().setIPv4PortNumber(3260);
          entry.getDeviceEntry().setIPv6PortNumber(3260);
          entry.getDeviceEntry().setMaxSegmentSize( 0 );
  	      short[] macAddress = hba.getMACAddressShortArray();
  	      short[] tempiSID = new short[6];
  	      tempiSID[0] = 0x00;
  	      tempiSID[1] = 0xC0;
  	      tempiSID[2] = 0xDD;
  	      // The ISID ends with the low five bits of MAC byte 3 followed by MAC bytes 4 and 5; for
  	      // example, a byte 3 of 0xAB contributes 0x0B.
  	      tempiSID[3] = (short)(0x1F & macAddress[3]);
  	      tempiSID[4] = macAddress[4];
  	      tempiSID[5] = macAddress[5];
  	      entry.setInitiatorSessionID(tempiSID);
  	  } else {
  	      entry.copy( defaultDDB );
  	}
      // These settings are applied whether the entry came from a template or was built here, so
      // every new entry starts unconfigured with target ID -1.
      entry.setTargetID(-1);
      entry.setState(4095);
      entry.setNotConfigured();
      
      // IP fragmentation follows init firmware option bit 4
      short options = entry.getOptions();
      
      // Bit 0x10 of the firmware options chooses whether bit 0 or bit 1 is ORed in. The 0x7ff7
      // mask then clears bits 3 and 15; for example, 0x0008 with the firmware bit set becomes
      // 0x0009 and then 0x0001.
      if ( (initFW.getFWOptions() & 0x10) != 0)
          options = (short)(options | 1);
      else
    	  options = (short)(options | 2);
      
      options = (short)(options & 0x7ff7);
      entry.setOptions(options);
      entry.setEditable(0);
      entry.setChangeBitMap( entry.getChangeBitMap() | 1 );
      
      if (isIPv6) {
          entry.getNodeInfo().setIPV6Only();
          // The value is masked to its low 16 bits before the short cast; IPv6 entries get bit
          // 0x100 set and IPv4 entries get the same bit (256) cleared.
          int tempOptions = 0x0000FFFF & (entry.getOptions() | 0x100);
          entry.setOptions((short)tempOptions);
      } else {
          entry.getNodeInfo().setIPV4Only();
          int tempOptions = entry.getOptions();
          tempOptions = 0x0000FFFF & iSCSIConstants.setBitsOff(tempOptions, 256);
          entry.setOptions((short) tempOptions);
      }
      // A port of zero or less is replaced with 3260. The first check reads getPortNumber but
      // writes the IPv4 port field.
      if ( entry.getDeviceEntry().getPortNumber() <= 0 ) {
    	  entry.getDeviceEntry().setIPv4PortNumber(3260);
          if ( ! isIPv6 )
              Trace.warn("While adding target, Detected Target TCP Port (iSCSI) <= 0: "+entry.getDeviceEntry().getPortNumber() );
      }
      if ( entry.getDeviceEntry().getIPv6PortNumber() <= 0 ) {
    	  entry.getDeviceEntry().setIPv6PortNumber(3260);
          if ( isIPv6 )
              Trace.warn("While adding target, Detected Target TCP Port (iSCSI) <= 0: "+entry.getDeviceEntry().getPortNumber() );
      }
      return entry;
    }

    /**
     * The caller's array is sorted in place. Indices are then removed from the highest down, so
     * each removal leaves the lower indices valid; for example, {5, 2} is sorted to {2, 5}, and
     * row 5 is removed before row 2.
     */
    public void removeEntry(int [] rows) {
        try {
            Arrays.sort(rows);
            for (int i=rows.length-1; i>=0; i--)
            	if ( rows[i] >=0 &&  rows[i]<m_List.size() ) {
            		m_List.get(rows[i]);
            		m_List.remove(rows[i]);
            		m_HasChanged = true;
            		fireTableRowsDeleted(rows[i], rows[i]);
        	}  // for
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    } // removeEntry(rows)

    /**
     * A null or empty selection array changes nothing and does not clear the existing selection.
     * Otherwise every row's flag is reset and set again only if its index appears in the array.
     */
    public void setSelectedEntries(int[] selectedRows) {
    	synchronized (m_List) {
    	    if ( m_List.size() >0 && selectedRows != null && selectedRows.length >0) {
            for (int i=0;i<m_List.size();i++) {
              m_List.get(i).setDiscovTargetSelected(false);
              for (int j=0;j<selectedRows.length;j++) {
          	     if (i == selectedRows[j]) {
          		    m_List.get(i).setDiscovTargetSelected(true);
          		    break;
          	     } // set
              }
              // One update event is fired per row, whether its selection changed or not.
              fireTableCellUpdated(i,TARGET_SELECT_COL);
            } 
        }
        }
    } // setSelectedEntries
    

    /**
     * Two passes are needed, one to size the array and one to fill it. Only selected rows with
     * target ID -1 are returned, so selected rows that already have an ID are left out.
     */
    public DevDBEntry[] getSelectedEntries() {
    	int numSelected=0;
    	DevDBEntry[] selectedEntries = new DevDBEntry[0];
    	synchronized (m_List) {
    	    if ( m_List.size() >0) {
                for (int i=0;i<m_List.size();i++) {
                   DevDBEntry thisDDB = m_List.get(i);
                   if ( thisDDB.isDiscovTargetSelected() && thisDDB.getTargetID() == -1 )
                       numSelected++;
                }
                selectedEntries = new DevDBEntry[numSelected];
                numSelected=0;
                for (int i=0;i<m_List.size();i++) {
                   DevDBEntry thisDDB = m_List.get(i);
                   if ( thisDDB.isDiscovTargetSelected() && thisDDB.getTargetID() == -1 )
                     selectedEntries[numSelected++] = m_List.get(i);
                }
        	}
    	}
        return selectedEntries;
    } // getSelectedEntries
    
    /**
     * Unlike getSelectedEntries, this returns the indices of all selected rows, whatever their
     * target ID; for example, flags on rows 0 and 3 give {0, 3}.
     */
    public int[] getSelectedEntryRows() {
    	int numSelected=0;
    	int[] selectedEntryRows = new int[0];
    	synchronized (m_List) {
    	    if ( m_List.size() >0) {
                for (int i=0;i<m_List.size();i++) {
                   if (m_List.get(i).isDiscovTargetSelected()) 
                       numSelected++;
                }
                selectedEntryRows = new int[numSelected];
                numSelected=0;
                for (int i=0;i<m_List.size();i++) {
                   if (m_List.get(i).isDiscovTargetSelected()) 
                	 selectedEntryRows[numSelected++] = i;
                }
        	}
    	}
        return selectedEntryRows;
    } // getSelectedEntryRows

    
    /**
     * This method returns the value at a cell in the model. The ISID value is returned
     * as a hexadecimal string.
     */

    public Object getValueAt( int row, int col ) {
        DevDBEntry data;
        try {
            // An invalid row yields null instead of an exception.
            data = m_List.get(row);
        } catch (IndexOutOfBoundsException exc) {
            return null;
        }
        Object retValue = null;
        switch (col) {
			case TARGET_ISCSI_NAME_COL:
				retValue = data.getNodeInfo().getiSCSIName();
				break;
	        case TARGET_PORTAL_GROUP_COL:
	          	retValue = new Integer(data.getTargetPortalGroupID());
	          	break;
			case TARGET_IP_ADDRESS_COL: 
		          	retValue = data.getNodeInfo().getTargetIPAddress();
		          	break;
	        case TARGET_ISID_COL:
	        	{
	        	  retValue = data.getInitiatorSessionID();
	        	  long thisISID = data.getISID();
	        	  // The cell shows getISID as a hexadecimal string, matching what setValueAt
	        	  // parses back.
	        	  retValue = HexNumberField.getLong2StringValue( thisISID );
	          	  break;
	        	}
	        case TARGET_STATE_COL:
	        	retValue = data.getStateString();
	            if (retValue.equals("Not Saved"))
	          	       retValue = UN_CONFIGURED ;
	          	break;
            case CHAP_INDEX_COL:
            	{
            	String guiChapString = data.getGUIChapName();
       	    	retValue = CHAPTableEntry.ChapTableString( guiChapString, null, m_HBA );
           		// If the CHAP name resolves to "N/A", reading the cell resets the row's CHAP index
           		// and table index to -1; this read has a side effect on the model.
           		if (retValue.equals("N/A")) {
           			  data.setChapIndex( -1 );
           			  data.setChapTableIndex( -1 );
           		}
	          	break;
            	}
	    	case CHAP_BIDI_ENABLE_COL:
	        	// The BI-DI check tests mask 0x10 of the iSCSI options, the same mask setValueAt
	        	// sets and clears.
	        	if ( (data.getDeviceEntry().getiSCSIOptions() & 0x10) != 0 )
	    		    retValue = Boolean.TRUE;
	          	else
	          		retValue = Boolean.FALSE;
	          	break;
	    	case TARGET_PERSIST_COL:
	        	if ( data.isDiscovTargetPersistSelected() )
	    		    retValue = Boolean.TRUE;
	          	else
	          		retValue = Boolean.FALSE;
	          	break;
	    	case TARGET_SELECT_COL:
	        	if ( data.isDiscovTargetSelected() )
	    		    retValue = Boolean.TRUE;
	          	else
	          		retValue = Boolean.FALSE;
	          	break;
		  } // switch
        return retValue;
    } // getValueAt( row col )

    /**
     * This method changes the value at a cell in the model. The ISID value is expected
     * as a hexadecimal string.
     */

    public void setValueAt( Object value, int row, int col ) {

        // An invalid row throws here, before any event is fired.
        DevDBEntry data = m_List.get(row);
        boolean hasChanged = false;
        switch (col) {
			 case TARGET_ISCSI_NAME_COL:
          		// Names over 223 characters trigger a warning and are cut to their first 222
          		// characters; for example, a 300-character name is stored with 222.
          		if (value.toString().length() > 223)
          		{
             		showNameLenWarning();
             		value = value.toString().substring(0, 222);
          		}
        
          		data.getNodeInfo().setiSCSIName( value.toString() );
          		break;


          case TARGET_PORTAL_GROUP_COL:
          		// Name, portal group, address and Select edits do not set hasChanged, so they
          		// neither mark the model changed nor rewrite the HBA's saved list.
          		data.setTargetPortalGroupID( (Integer)value );
          		break;
				
          case TARGET_IP_ADDRESS_COL:
   		    	{
   		    	  IPAddr addrEdit = (IPAddr)value;
   		    	  IPAddr addr = data.getNodeInfo().getTargetIPAddress();
   		    	  // The existing address object is updated in place from the edited value's text,
   		    	  // with a flag that is true for type 0.
   		    	  addr.setAddress(addrEdit.toString(), addrEdit.getType()==0); 
   		    	  break;
   		    	}

			    case TARGET_ISID_COL:
			    	{
		              // The hex string from the ISID editor is parsed into the long stored on the
		              // entry.
		              long thisISID = HexNumberField.getLongValue( (String)value );
		              data.setISID( thisISID );
	          		  hasChanged = true;
	          		  break;
			    	}
	    	    case CHAP_INDEX_COL:
	    	    	{
      	    	   // The next column is refreshed as well, because BI-DI editability depends on
      	    	   // the CHAP index.
      	    	   CHAPTableEntry.setJComboBoxChapTableIndex(  (String)value, data, m_HBA );
            	   hasChanged = true;
               	   fireTableCellUpdated(row, col);
               	   fireTableCellUpdated(row, col+1);
	               break;
	    	    	}
 	    	    case CHAP_BIDI_ENABLE_COL:
	        		int iscsiOptions = data.getDeviceEntry().getiSCSIOptions();
	    	    	if ( ((Boolean)value).booleanValue() )
	    	    		iscsiOptions = iscsiOptions | 0x10;
	    	    	else
	    	    		iscsiOptions = iscsiOptions & 0xffef;
	    	    	data.getDeviceEntry().setiSCSIOptions( iscsiOptions );
            	    hasChanged = true;
               	fireTableCellUpdated(row, col);
	               break;
	    	    case TARGET_PERSIST_COL:
	    	    	 data.setDiscovTargetPersistSelected( ((Boolean)value).booleanValue() );
            	     hasChanged = true;
	               break;
	    	    case TARGET_SELECT_COL:
	    	    	 data.setDiscovTargetSelected( ((Boolean)value).booleanValue() );
	        	break;
        } // switch
        // After any change flagged by a case above, the HBA's saved discovered list is rebuilt,
        // which requires m_HBA to be set.
        fireTableCellUpdated(row, col);
    	if (hasChanged) {
          m_HasChanged = hasChanged;
          updateHBADiscoveredList();
     	}
    } // setValueAt( value row, col )

    /**
     * This method displays a warning that the iSCSI name is too long.
     */

    public void showNameLenWarning() {
        // The 223-character limit is inserted between the two message parts.
        JOptionPane.showMessageDialog( IscsiTreeControl.instance().getIscsiWindow(),
            NAME_LENGTH_MESSAGE1 + 223 + NAME_LENGTH_MESSAGE2,
            NAME_LENGTH_TITLE, JOptionPane.WARNING_MESSAGE);
    } // showNameLenWarning()

    /**
     * This method sets whether the table is enabled or disabled.
     */

    public void setTableEnabled(boolean enabled) {
        m_Enabled = enabled;
    } // setTableEnabled( bool )

    /**
     *<code>setupRenderers</code> creates a new renderer for the table header and sets up the
     * renderers for each cell. The following setup is performed:
     *
     * <UL>
     * <LI>iSCSI Name with <code>IscsiNameDTTableCellRenderer</code>.
     * <LI>Target portal group with <code>NumberValidGreaterZeroTableCellRender</code>.
     * <LI>Target IP address as string with <code>StringTableCellRenderer</code>
     * <LI>ISID as string with <code>StringTableCellRenderer</code>
     * <LI>Connection State as string with <code>StringTableCellRenderer</code>
     * <LI>CHAP Index  as string with <code>StringTableCellRenderer</code>
     * <LI>CHAP Secret Enable with <code>BooleanCellRenderer</code>
      * <LI>Persistent boolean with <code>BooleanCellRenderer</code>
     * </UL>
     */

    public void setupRenderers( ScrollingTable m_Table ) {

        // The single header renderer and each cell renderer instance are shared by several
        // columns.
        MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
	    new NumberTableCellRenderer();
	    NumberValidGreaterZeroTableCellRender targetPortalGroupIDRenderer = new NumberValidGreaterZeroTableCellRender();
        StringTableCellRenderer stringRenderer = new StringTableCellRenderer();
        IscsiNameDTTableCellRenderer iscsiNameRender = new IscsiNameDTTableCellRenderer();
        BooleanCellRenderer booleanRenderer = new BooleanCellRenderer();
	    stringRenderer.setBackground(UIManager.getColor("Table.background"));
        TableColumn column = null;

        TableColumnModel model = m_Table.getColumnModel();


 	    column = model.getColumn( TARGET_ISCSI_NAME_COL );
	    column.setCellRenderer(iscsiNameRender);
	    column.setHeaderRenderer( headerRenderer );    	

 	    column = model.getColumn( TARGET_PORTAL_GROUP_COL );
	    column.setCellRenderer( targetPortalGroupIDRenderer );

        column = model.getColumn( TARGET_IP_ADDRESS_COL );
	    column.setCellRenderer( stringRenderer );
	    column.setHeaderRenderer( headerRenderer );    	

        column = model.getColumn( TARGET_ISID_COL );
	    column.setCellRenderer( stringRenderer );
	    column.setHeaderRenderer( headerRenderer );    	

	    column = model.getColumn( TARGET_STATE_COL );
	    column.setCellRenderer( stringRenderer );
	    column.setHeaderRenderer( headerRenderer );
        
	    column = model.getColumn( CHAP_INDEX_COL );
	    column.setCellRenderer( stringRenderer );
	    column.setHeaderRenderer(headerRenderer);    	 
    	
	    column = model.getColumn( CHAP_BIDI_ENABLE_COL );
	    column.setCellRenderer( booleanRenderer );
	    column.setHeaderRenderer(headerRenderer);
    	
	    column = model.getColumn( TARGET_PERSIST_COL );
	    column.setCellRenderer( booleanRenderer );
	    column.setHeaderRenderer( headerRenderer );
    	
	    // Skipped while COLUMN_NAMES has only eight entries.
	    if (getColumnCount() > TARGET_SELECT_COL) {
	       column = model.getColumn( TARGET_SELECT_COL );
	       column.setCellRenderer( booleanRenderer );
	       column.setHeaderRenderer( headerRenderer );
	    } //has select column

        // Any Boolean column not set up above falls back to this renderer.
        m_Table.setDefaultRenderer( ((booleanClass==null)?(booleanClass=classForName("java.lang.Boolean")):booleanClass),
        		                       booleanRenderer);


    } // setupRenderers( table )

    /**
     * This method sets up the default editors and editors for the individual cells.
     */

    public void setupEditors( ScrollingTable table ) {

        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        TableColumnModel columnModel = table.getColumnModel();

        JTextField stringField = new JTextField();
        DefaultCellEditor stringEditor = new DefaultCellEditor(stringField);

        IPAddressTableCellEditor m_ipEditor = new IPAddressTableCellEditor( null );

        // Columns of class String and IPAddr get these default editors; the ISID and portal group
        // columns get their own editors below.
        table.setDefaultEditor( ((stringClass==null)?(stringClass=classForName("java.lang.String")):stringClass), stringEditor );
        table.setDefaultEditor( ((ipAddrClass==null)?(ipAddrClass=classForName("com.rennemex.qms.iscsi.model.IPAddr")):ipAddrClass), m_ipEditor);

        // The ISID editor takes up to 12 hex digits within 0 to 281474976710655, which equals 2^48
        // - 1 and is the largest 12-digit hex value.
        HexNumberField field2 = new HexNumberField("0", 12, 12, 0L, 281474976710655L, 0);
        HexFieldTableCellEditor editor2 = new HexFieldTableCellEditor(field2);
	    TableColumn column = columnModel.getColumn( TARGET_ISID_COL );
        column.setHeaderRenderer(renderer);
        column.setCellEditor(editor2);

        WholeNumberField field = new WholeNumberField(0, 5, 5, 0, 128535);
        PortTableCellEditor editor = new PortTableCellEditor(field);
	    column = columnModel.getColumn( TARGET_PORTAL_GROUP_COL );
        column.setHeaderRenderer(renderer);
        column.setCellEditor(editor);
        
        setupCHAPEditor(table);
    } // setupEditors( table )
 
    public void setupCHAPEditor(ScrollingTable table)
    {
		TableColumnModel columnModel = table.getColumnModel();

		// The combo choices are read from m_HBA's CHAP table at the moment of the call, so this
		// must be called again to reflect later changes to the table.
		String comboBoxStrings[] = CHAPTableEntry.getJComboBoxStringArray( m_HBA );
		JComboBox<String> thisCombo = new JComboBox<String>(comboBoxStrings);
	    TableColumn column = columnModel.getColumn( CHAP_INDEX_COL );
        column.setCellEditor (new DefaultCellEditor(thisCombo));
		
    }
    
    /**
     * This method sets the flag of whether this table is the main table or a table used as a
     * scratch pad for comparison in the information dialog.
     */

    public void setCompareDialog( boolean set ) {
        m_CompareDialog = set;
    } // setCompareDialog( bool )

    /**
     * This method returns the flag of whether this table is the main table or a table used as a
     * scratch pad for comparison in the information dialog.
     */


    public boolean getCompareDialog() {
        return m_CompareDialog;
    } // getCompareDialog()

    /**
     * Only stored and returned; this model never reads it.
     */
    public void setCompareModel( DiscoveredTargetsModel model ) {
        m_CompareModel = model;
    } // setCompareModel( model )

    public DiscoveredTargetsModel getCompareModel() {
        return m_CompareModel;
    } // getCompareModel()


	/**
	 * Lazily filled caches for getColumnClass and the setup methods, shared by all instances.
	 */
	static Class stringClass ;
	static Class ipAddrClass ;
	static Class booleanClass ;
	static Class integerClass ;
	
	static Class classForName(String className) {
		try {
	    	  return Class.forName(className);
	    	} catch (ClassNotFoundException ex) {
	    	    // A missing class is rethrown as NoClassDefFoundError with the original exception
	    	    // as its cause.
	    	    throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
	    	}
	}
} // class DiscoveredTargetsModel
