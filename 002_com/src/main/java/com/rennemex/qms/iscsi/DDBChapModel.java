/*
 * Supplies a Swing table model with one row per device database entry, showing the target, the
 * CHAP entry assigned to it and whether bidirectional CHAP is on. setData loads rows as private
 * copies and getData writes them back. Edits through setValueAt update each entry's CHAP indexes
 * and option bits, and keep two private copies of the CHAP entries tied to boot devices: flash
 * index 1 for primary and 2 for secondary. The CHAP list is shared with the caller through
 * setChapListArray and must be set before values are shown or edited. setupChapTable and
 * removeChapTableIndexWithIndex keep each row's position in that list consistent when the list
 * changes, and boot copies that get cleared are handed to the shared ChapTableConfigModel as
 * removed.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.ui.BooleanCellRenderer;
import com.rennemex.qms.iscsi.ui.ChapBaseConfigModel;
import com.rennemex.qms.iscsi.ui.CompareCHAPRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*************************** DDB Chap Table Data Model *****************************
 * This table model is used to supply data to the DDB CHAP table.
 */
public class DDBChapModel extends ChapBaseConfigModel {

	/**
	 * Column positions used by the model and by the renderer and editor setup; they must match the
	 * order of COLUMN_NAMES.
	 */
	public static final int TARGET_COL 			= 0;
	public static final int CHAP_INDEX_COL 		= 1;
	public static final int BIDI_COL			= 2;
	
	public static final String [] COLUMN_NAMES =
	{
		"Target", "Chap Name/Secret", "Bidi"	
	};
	
	/** Boolean to indicate if table contents have changed
	 *  since the data was last set.
	 */
	private boolean m_HasChanged	= false;
	private boolean m_Enabled; 				// if true this table entry will edited.
	/**
	 * Rows of the table, each a DevDBEntry owned by this model; setData fills it with copies, so
	 * edits reach the caller's array only through getData.
	 */
	private Vector m_DDBEntries;
	JComboBox	m_chapComboBox;
	/**
	 * The CHAP list shared with the caller by reference; each row's chap table index is a position
	 * in this list, which is distinct from an entry's flash index.
	 */
	Vector 		m_ChapEntries;
	/**
	 * Receives boot CHAP copies that edits clear, and is marked changed when setupChapTable
	 * appends entries.
	 */
	ChapTableConfigModel m_ChapModel;
	/**
	 * Copies of the CHAP entries bound to a bootable device; setData and setValueAt give the
	 * primary flash index 1 and the secondary flash index 2, and null means none is assigned.
	 */
	CHAPTableEntry	m_BootPrimaryChap 		= null;
	CHAPTableEntry  m_BootSecondaryChap 	= null;
	static boolean 	m_fastUtilChecked 		= false;
	
	/***********************************************************************
	 *  Constructor
	 */
	public DDBChapModel(ChapTableConfigModel chapModel, boolean compareDialog)
	{
		super(compareDialog);
		
		m_DDBEntries = new Vector();
		m_ChapModel = chapModel;
	}
		
	/***********************************************************************
	 *  Table Model Functions
	 */
	public void setHasChanged()
	{
		m_HasChanged = true;
	}
	
	/**
	 * Appends without setting m_HasChanged, unlike removeEntry; the row count is read before the
	 * add so the event names the new last row, e.g. three rows gives row 3.
	 */
	public void addEntry( DevDBEntry ddbEntry )
	{
		int row = getRowCount();
		
		m_DDBEntries.addElement( ddbEntry );
		fireTableRowsInserted( row, row );
	}


	public void removeEntry( int row )
	{
		m_HasChanged = true;
		m_DDBEntries.remove( row );
		fireTableRowsDeleted( row, row );
	}
	
	
	/**
	 * Also drops both boot CHAP copies, but leaves m_HasChanged as it was.
	 */
	public void clear()
	{
		m_DDBEntries.clear();
		m_BootPrimaryChap = null;
		m_BootSecondaryChap = null;
		fireTableDataChanged();
	}
	
	
	public boolean hasChanged()
	{
		return( m_HasChanged );
	}
	
	
	/**
	 * index must be a valid row; this reports the entry's own flag, which is separate from the
	 * model-wide m_HasChanged.
	 */
	public boolean hasEntryChanged( int index )
	{
		DevDBEntry data = (DevDBEntry) m_DDBEntries.get( index );
		return( data.getHasChapDataChanged() );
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
		return m_DDBEntries.size();
  	}
    
    
  	public String getColumnName( int col )             
  	{
  		return(COLUMN_NAMES[col]);
  	}

  	
	/**
	 * Takes the class from the value in row 0, so the Bidi column reports Boolean and the CHAP
	 * column String.
	 */
	public Class getColumnClass( int col )             
	{
		return( getValueAt(0, col).getClass() );
	}

	
    public boolean isCellEditable( int row, int col )
    {
    	switch( col )
    	{
    		case TARGET_COL :			// never editable
    			return( false );
    			
    		// The CHAP column is editable only when the entry's getEditable(1) returns false.
    		case CHAP_INDEX_COL :
    		{
    				{
    					DevDBEntry thisEntry = (DevDBEntry) m_DDBEntries.get(row);
    					if( thisEntry.getEditable( 1 ) == true )
    						return( false );
    					else
    						return( true );
    				}
    		}
    			
    		// Bidi additionally needs a CHAP assignment (chap table index other than -1), so
    		// bidirectional CHAP cannot be switched on for a row with no CHAP entry.
    		case BIDI_COL :
    		{
    				{
    					DevDBEntry thisEntry = (DevDBEntry) m_DDBEntries.get(row);
    					if( thisEntry.getEditable( 1 ) == true )
    						return( false );
    					else if( thisEntry.getChapTableIndex() != -1 )
    						return( true );
    					else
    						return( false );
    				}
    		}	
   			
    		default :
    			return( true );
    	}
    }

    /*********************************************************************************
     * This function copies the internal data to the passed in array.
     ********************************************************************************/
    public void getData( DevDBEntry[] ddbEntries, CHAPTableEntry[] bootableChaps )
    {
    	// bootableChaps needs at least two slots, and ddbEntries at least getRowCount() non-null
    	// elements, since each element is filled through copy rather than replaced.
    	bootableChaps[0] = m_BootPrimaryChap;
    	bootableChaps[1] = m_BootSecondaryChap;
    	
    	for( int i = 0; i < m_DDBEntries.size(); ++i )
    	{
    		DevDBEntry thisDDBEntry = (DevDBEntry) m_DDBEntries.get(i);
    		
   			ddbEntries[i].copy( thisDDBEntry );
    	}
    }
    
    
    /*********************************************************************************
     * This function copies the external data to the internal vectors.
     ********************************************************************************/
    public void setData( DevDBEntry[] ddbEntries, Vector chapEntries )
    {
    	m_DDBEntries.clear();
    	m_BootPrimaryChap 		= null;
    	m_BootSecondaryChap 	= null;
    	
    	// Each entry is copied so later edits in the table do not touch the caller's objects.
    	for( int i = 0; i < ddbEntries.length; ++i )
    	{
    		DevDBEntry newEntry = new DevDBEntry();
    		newEntry.copy( ddbEntries[i] );
    		
    		m_DDBEntries.addElement( newEntry );
    	}
    	
    	
    	// Only CHAP entries with flash index 1 or 2 are kept, as boot copies; if several share a
    	// flash index the last one wins. The list itself is not stored here; setChapListArray does
    	// that.
    	for( int i = 0; i < chapEntries.size(); ++i )
    	{
    		CHAPTableEntry thisChapEntry = (CHAPTableEntry) chapEntries.get(i);
    		CHAPTableEntry newChapEntry = new CHAPTableEntry();
    		newChapEntry.copy( thisChapEntry );
    		
			if( thisChapEntry.getFlashIndex() == 1 )
			{
				m_BootPrimaryChap = newChapEntry;
			}
			else if( thisChapEntry.getFlashIndex() == 2 )
			{
				m_BootSecondaryChap = newChapEntry;
			}
    	}
    	
    	// m_HasChanged is left unchanged, so callers reset it with clearHasChanged after loading.
    	fireTableDataChanged();
    }
    
    public Object getValueAt( int row, int col )
    {
    	DevDBEntry ddbEntry;
    	
    	try
    	{
    		// A row out of range returns null instead of throwing.
    		ddbEntry = (DevDBEntry) m_DDBEntries.elementAt(row);
    	}
    	catch( IndexOutOfBoundsException exc )
    	{
    		return( null );
    	}
    	
    	Object retValue = "";
    	
    	switch( col )
    	{
    		case TARGET_COL :
    			if( ddbEntry != null )
    				retValue = ddbEntry.toStringforChap();
    			else
    				retValue = "";
    			break;
    			
    		case CHAP_INDEX_COL :
    		{
    			CHAPTableEntry thisChapEntry = null;
    			
    			// 0x80: CHAP authentication enabled
    			if( (m_ChapEntries != null)&&( m_ChapEntries.size() > 0 ) )
    				if( ddbEntry != null )
    					if( ddbEntry.getChapTableIndex() >= 0 )
    						if( (ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x80) != 0 )
    						{    							
    							// Shown only when the list is non-empty, the row's table index is
    							// 0 or more and the 0x80 bit is set; that index must be below the
    							// list size, and it is also passed to getNameSecret.
    							thisChapEntry = (CHAPTableEntry) m_ChapEntries.get( ddbEntry.getChapTableIndex() );
    							retValue =  thisChapEntry.getNameSecret( ddbEntry.getChapTableIndex() );
    						}
    						else
    							retValue = "";
    					else
    						retValue = "";
    				else
    					retValue = "";
    			else
    				retValue = "";
    				
    			break;
    		}
    			
    		case BIDI_COL :
    			// 0x10: bidirectional CHAP enabled
    			if( ddbEntry != null )
    				if( (ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x10) != 0 )
    					retValue = Boolean.TRUE;
    				else
    					retValue = Boolean.FALSE;
    			else
    				retValue = Boolean.FALSE;
    		
    			break;
    	}
    	
    	return( retValue );
    }
    

    public void setValueAt( Object value, int row, int col )
    {
       	DevDBEntry data = (DevDBEntry) m_DDBEntries.elementAt(row);
 	
       	switch( col )
    	{
    		case CHAP_INDEX_COL :
    			// value is the string chosen in the combo box; null or "None" removes the CHAP
    			// assignment.
    			String chapEntry = (String) value;
                int bootableDevice;
    			
    			if( (chapEntry == null)||( chapEntry.equals("None") ) )
    			{
        			// For a boot device the matching boot copy is handed to the CHAP model as
        			// removed and then cleared; BOOTABLE_BOTH clears both copies.
        			if( (bootableDevice = data.isBootableDevice()) != DevDBEntry.NOT_BOOTABLE )
        			{
        				if( (bootableDevice == DevDBEntry.BOOTABLE_PRIMARY)||( bootableDevice == DevDBEntry.BOOTABLE_BOTH ) )
        				{
        					if( m_BootPrimaryChap != null )
        					{
        						m_ChapModel.addRemovedChap( m_BootPrimaryChap );
        					}
        					
        					m_BootPrimaryChap = null;
        				}
        				if( (bootableDevice == DevDBEntry.BOOTABLE_SECONDARY)||( bootableDevice == DevDBEntry.BOOTABLE_BOTH ) )
        				{
        					if( m_BootSecondaryChap != null )
        					{
        						m_ChapModel.addRemovedChap( m_BootSecondaryChap );
        					}
        					
        					m_BootSecondaryChap = null;
        				}
        			}
        			
        			// Both indexes become -1 and the 0x80 (128) option bit is cleared, so
        			// getValueAt then shows an empty cell.
        			data.setChapIndex( -1 );
        			data.setChapTableIndex( -1 );
    				data.setChangeBitMap( 2, true );
   					data.getDeviceEntry().setiSCSIOptions( (short) 128, false );
    				
   					// Bidi cannot stay on without CHAP, so the 0x10 (16) bit is cleared too and
   					// the Bidi cell is refreshed.
   					if( (data.getDeviceEntry().getiSCSIOptions() & 0x10) != 0 )
    				{
   						data.getDeviceEntry().setiSCSIOptions( (short) 16, false );
   						data.setChangeBitMap( 2, true );
   						fireTableCellUpdated( row, BIDI_COL );
    				}
    			}
    			else
    			{
    				
        			// Expects the text to start with a one-based number followed by ")": "3)..."
        			// splits to "3", giving chapNumber 2; text not starting with a number throws
        			// NumberFormatException.
        			String tempString[] = chapEntry.split("\\)");
        			int chapNumber = Integer.parseInt( tempString[0])-1;
        			
        			CHAPTableEntry thisChapEntry = (CHAPTableEntry) m_ChapEntries.get( chapNumber );
    			 		
        			// A boot device gets a fresh copy of the chosen entry with flash index 1 or 2,
        			// marked changed, and the row's chap index is set to that flash index. For
        			// BOOTABLE_BOTH both branches run, and the row ends with chap index 2.
        			if( (bootableDevice = data.isBootableDevice()) != DevDBEntry.NOT_BOOTABLE )
        			{
        				if( (bootableDevice == DevDBEntry.BOOTABLE_PRIMARY)||( bootableDevice == DevDBEntry.BOOTABLE_BOTH ) )
        				{
        					m_BootPrimaryChap = new CHAPTableEntry();
        					m_BootPrimaryChap.copy( thisChapEntry );
        					m_BootPrimaryChap.setFlashIndex( 1 );
       						m_BootPrimaryChap.setHasChanged( true );
        					
        					data.setChapIndex( 1 );
            				data.setChapTableIndex( chapNumber );
            				data.setChangeBitMap( 2, true );
   							data.getDeviceEntry().setiSCSIOptions( (short) 128, true );
        				}
        				if( (bootableDevice == DevDBEntry.BOOTABLE_SECONDARY)||( bootableDevice == DevDBEntry.BOOTABLE_BOTH ) )
        				{
        					m_BootSecondaryChap = new CHAPTableEntry();
        					m_BootSecondaryChap.copy( thisChapEntry );
        					m_BootSecondaryChap.setFlashIndex( 2 );
       						m_BootSecondaryChap.setHasChanged( true );
        					
        					data.setChapIndex( 2 );
            				data.setChapTableIndex( chapNumber );
           					data.setChangeBitMap( 2, true );
   							data.getDeviceEntry().setiSCSIOptions( (short) 128, true );
        				}
        			} 
        			else // not bootable.
        			{
        				// A non-boot row takes the chosen entry's own flash index as its chap
        				// index.
        				data.setChapIndex( thisChapEntry.getFlashIndex() );
        				data.setChapTableIndex( chapNumber );
       					data.setChangeBitMap( 2, true );
   						data.getDeviceEntry().setiSCSIOptions( (short) 128, true );
        			}			
        		}
    		break;		
    			
    		case BIDI_COL :
    		{
    			Boolean checked = (Boolean)value;
    			
       			// Unboxes the value, so a null value would throw; true sets and false clears the
       			// 0x10 (16) option bit.
       			if( checked == true )
    			{
       				data.getDeviceEntry().setiSCSIOptions( (short) 16, true );
       				data.setChangeBitMap( 2, true );
    			}
    			else
    			{
       				data.getDeviceEntry().setiSCSIOptions( (short) 16, false );
       				data.setChangeBitMap( 2, true );
    			}
    		}
    		
    			break;
        }
    		
    	// Any edit, including one to a column the switch does not handle, marks the model changed
    	// and refreshes the cell.
    	m_HasChanged = true;
    	fireTableCellUpdated( row, col );
    }

    /***********************************************************************
     *  Other Functions
     */

    /*********************************************************************************
     * Sets the state of the table.
     */
    public void setTableEnabled( boolean enabled )
    {
    	m_Enabled = enabled;	
    }
    
    
    /*********************************************************************************
     * Sets up the renderers for the table columns.
     */
    public void setupRenderers( ScrollingTable scrollTable )
    {
    	DefaultTableCellRenderer stringRenderer = new DefaultTableCellRenderer();
    	DefaultTableCellRenderer grayRenderer = new DefaultTableCellRenderer();
    	CompareCHAPRenderer stringTableRenderer = new CompareCHAPRenderer();
    	
        stringRenderer.setBackground( UIManager.getColor("Table.background"));
       
    	TableColumnModel model = scrollTable.getColumnModel();
        // The CHAP column gets the compare renderer with a tooltip, the Target column a renderer
        // using the UI "control" colour, and Bidi a boolean renderer.
        TableColumn column = model.getColumn(CHAP_INDEX_COL);
		
        stringTableRenderer.setToolTipText( iSCSIConstants.getExtString("iscsi.chap.configuration.tooltip"));
        column.setCellRenderer( stringTableRenderer );
        
        column = model.getColumn( TARGET_COL );
        grayRenderer.setBackground(UIManager.getColor("control"));
        column.setCellRenderer( grayRenderer );

        column = model.getColumn( BIDI_COL );
        BooleanCellRenderer booleanRenderer = new BooleanCellRenderer();
        column.setCellRenderer( booleanRenderer ); 
    }

    /*********************************************************************************
     * Sets up the editors for the table columns.
     */
	public void setupEditors( ScrollingTable scrollTable )
	{
		// The combo box is kept so setChapList can refill it, so this must run before setChapList.
		m_chapComboBox = new JComboBox();
		TableColumnModel tcm = scrollTable.getColumnModel();
		DefaultCellEditor cellEditor;
		
	 	TableColumn column = tcm.getColumn( CHAP_INDEX_COL );
	 	cellEditor = new DefaultCellEditor( m_chapComboBox );
	 	
	 	column.setCellEditor( cellEditor );
	}
	
	
	public void setChapList()
	{
		// Rebuilds the choices with "None" first, which setValueAt treats as clearing. Entries
		// lacking a name or secret are skipped, but each shown entry still uses its list position
		// i for getNameSecret.
		m_chapComboBox.removeAllItems();
		m_chapComboBox.addItem("None");
		
		for( int i = 0; i < m_ChapEntries.size(); ++i )
		{
			CHAPTableEntry thisChapEntry  = (CHAPTableEntry) m_ChapEntries.get(i);
			
			if( (thisChapEntry.getChapName().length() > 0)&&( thisChapEntry.getChapSecretStr().length() > 0 ) )
				m_chapComboBox.addItem( thisChapEntry.getNameSecret( i ));
		}
	}
	
	
	public void setChapListArray( Vector chapList )
	{
		m_ChapEntries = chapList;
	}
	
	
	/*********************************************************************************
     * This function takes the given chap table, and if this device has boot CHAP values
     * that are not in the flash table they are added.  Any settings that are connected with this
     * table that got changed because of CHAP table edits get a chance to get setup here.
     * 
     * This is accomplished by a look up process on the chap entries.
     * This function returns true if it added a boot CHAP entry because of its internal list.
     ********************************************************************************/
    public boolean setupChapTable( ArrayList targetChaps )
    {
    	boolean retValue = false;
    	boolean foundPrimary = false;
    	boolean foundSecondary = false;
    	
    	// Checks by equals whether the shared list already holds entries matching the boot copies.
    	for( int j = 0; j < m_ChapEntries.size(); ++j )
    	{
    		CHAPTableEntry thisChapEntry = (CHAPTableEntry) m_ChapEntries.get(j);
    		
			if( thisChapEntry.equals( m_BootPrimaryChap ) )
				foundPrimary = true;
    			
			if( thisChapEntry.equals( m_BootSecondaryChap ) )
				foundSecondary = true;
    	}
    	
    	// A missing boot copy is appended as a new changed entry, with the next flash index chosen
    	// from the list and targetChaps. Because the list is shared, the caller's vector grows,
    	// and the CHAP model is flagged changed.
    	if( foundPrimary == false )
    	{
    		if( m_BootPrimaryChap != null )
    		{
   				CHAPTableEntry newChapEntry = new CHAPTableEntry();
   				newChapEntry.copy( m_BootPrimaryChap );
   				newChapEntry.setFlashIndexNext( m_ChapEntries, targetChaps );
    			
   				newChapEntry.setHasChanged( true );
    			m_ChapEntries.add( newChapEntry );		
    			m_ChapModel.setHasChanged();
    			retValue = true;
    		}
    	}
    	
    	if( foundSecondary == false )
    	{
    		if( m_BootSecondaryChap != null )
    		{
    			CHAPTableEntry newChapEntry = new CHAPTableEntry();
   				newChapEntry.copy( m_BootSecondaryChap );
   				newChapEntry.setFlashIndexNext( m_ChapEntries, targetChaps );
    			
   				newChapEntry.setHasChanged( true );
    			m_ChapEntries.add( newChapEntry );
   				
    			m_ChapModel.setHasChanged();
    			retValue = true;
    		}
    	}
    	
    	
    	// now just match up the ddb entries with the associated table entry.
    	for( int i = 0; i < m_DDBEntries.size(); ++i )
    	{
    		// Resolves each row's chap index, a flash index, to a position in the list; if no
    		// entry matches, the row keeps its previous table index.
    		DevDBEntry thisDDBEntry = (DevDBEntry) m_DDBEntries.get(i);
    		
    		int chapIndex = thisDDBEntry.getChapIndex();
    		
    		// Boot rows are matched by equality with their boot copy, e.g. chap index 1 with a
    		// primary copy present. Other rows are matched by flash index.
    		if( (m_BootPrimaryChap != null )&&( chapIndex == m_BootPrimaryChap.getFlashIndex() ) )
    		{    			
    			for( int j = 0; j < m_ChapEntries.size(); ++j )
    			{
    				CHAPTableEntry thisChapEntry = (CHAPTableEntry) m_ChapEntries.get(j);
    				
					if( thisChapEntry.equals( m_BootPrimaryChap ) )
					{
    					thisDDBEntry.setChapTableIndex( j );
   						break;
					}	
    			}
    		}
    		else if( (m_BootSecondaryChap != null )&&( chapIndex == m_BootSecondaryChap.getFlashIndex() ) )
    		{
    			for( int j = 0; j < m_ChapEntries.size(); ++j )
    			{
    				CHAPTableEntry thisChapEntry = (CHAPTableEntry) m_ChapEntries.get(j);
    				
					if( thisChapEntry.equals( m_BootSecondaryChap ) )
					{
    					thisDDBEntry.setChapTableIndex( j );
   						break;
					}	
    			}
    		}
    		else
    		{
    			for( int j = 0; j < m_ChapEntries.size(); ++j )
    			{
    				CHAPTableEntry thisChapEntry = (CHAPTableEntry) m_ChapEntries.get(j);
    				
					if( thisChapEntry.getFlashIndex() == chapIndex )
					{
    					thisDDBEntry.setChapTableIndex( j );
   						break;
					}	
    			}
    		}
    	}
    			
    	return( retValue );
    }
    
    /*********************************************************************************
     * If an CHAP entry is removed the DDB table entries above that entry's index (in the private list)
     * must be decremented. If any of them are the deleted entry, their value gets cleared.
     * 
     ********************************************************************************/
    public void removeChapTableIndexWithIndex( int index )
    {
    	int retVal = -1;
    	boolean foundPrimary = false;
    	boolean foundSecondary = false;
    	
    	// Example: rows with table indexes 1, 3 and 5 and index 3 removed: the 3 becomes -1 if
    	// getEditable(1) is false, 5 becomes 4 and 1 stays. A row with getEditable(1) true keeps
    	// 3.
    	for( int i = 0; i < m_DDBEntries.size(); ++i )
    	{
    		DevDBEntry ddbEntry = (DevDBEntry) m_DDBEntries.get( i );
    		
    		if( ddbEntry.getChapTableIndex() == index )
    		{
    			if( ddbEntry.getEditable( 1 ) == false )
    			{
    				ddbEntry.setChapTableIndex( -1 );	
    				ddbEntry.setChangeBitMap( 2, true );
       				ddbEntry.getDeviceEntry().setiSCSIOptions( (short) 128, false );
    				
    				int bootableDevice;
    				
    				// A boot device's boot copies are handed to the CHAP model as removed and
    				// cleared, as in setValueAt.
    				if( (bootableDevice = ddbEntry.isBootableDevice()) != DevDBEntry.NOT_BOOTABLE )
    				{
    					if( (bootableDevice == DevDBEntry.BOOTABLE_PRIMARY)||( bootableDevice == DevDBEntry.BOOTABLE_BOTH ) )
    					{
    						if( m_BootPrimaryChap != null )
    						{
    							m_ChapModel.addRemovedChap( m_BootPrimaryChap );
    							foundPrimary = true;
    						}
    						
    						m_BootPrimaryChap = null;
    					}
    					if( (bootableDevice == DevDBEntry.BOOTABLE_SECONDARY)||( bootableDevice == DevDBEntry.BOOTABLE_BOTH ) )
    					{
    						if( m_BootSecondaryChap != null )
    						{
    							m_ChapModel.addRemovedChap( m_BootSecondaryChap );
    							foundSecondary = true;
    						}
    						
    						m_BootSecondaryChap = null;
    					}
    				}
    			
    				this.fireTableCellUpdated( i, CHAP_INDEX_COL );
    			
    				if( (ddbEntry.getDeviceEntry().getiSCSIOptions() & 0x10) != 0 )
    				{
    					ddbEntry.getDeviceEntry().setiSCSIOptions( (short) 16, false );
    					ddbEntry.setChangeBitMap( 2, true );
        				fireTableCellUpdated( i, BIDI_COL );
    				}
    			}
    		}
    		else if( ddbEntry.getChapTableIndex() > index )
    			ddbEntry.setChapTableIndex( ddbEntry.getChapTableIndex()-1 );	
    	}		
    }

	/**
	 * @return	Returns the m_DDBEntries.
	 */
	public Vector getDDBEntries()
	{
		// Returns the live vector, not a copy; changes made through it fire no table events.
		return m_DDBEntries;
	}
	
	/**
	 * Null when no primary boot CHAP copy is held; the same holds for getSecondaryChap.
	 */
	public CHAPTableEntry getPrimaryChap()
	{
		return( m_BootPrimaryChap );
	}
	
	public CHAPTableEntry getSecondaryChap()
	{
		return( m_BootSecondaryChap );
	}
}
