/*
 * Backs a Swing table that lists an HBA's send-target discovery entries, one DevDBEntry per row,
 * and writes the user's edits back into the HBA's saved send-target list. setData rebuilds the
 * rows from the HBA's flash database entries plus saved send targets that are not already present,
 * then sorts them. Edits made through setValueAt, and row removals, set the change flag and call
 * updateHBADiscoveredList, which refills the HBA's saved list from the rows that have no target ID
 * yet. setupEditors must run before setData, because setData hands the HBA to the IP editor that
 * setupEditors creates; setTableEnabled(true) is needed before any cell can be edited.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.IPAddressTableCellEditor;
import com.rennemex.qms.iscsi.IscsiTreeControl;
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

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

	public class SendTargetConfigModel extends AbstractTableModel
	{
		/**
		 * Column indexes used by getValueAt, setValueAt, isCellEditable and the renderer setup;
		 * TARGET_SELECT_COL is past the end of COLUMN_NAMES, so getColumnCount never exposes it to
		 * the table.
		 */
		public static final int TARGET_IP_ADDRESS_COL = 0;
		public static final int TARGET_PERSIST_COL = 1;
		public static final int TARGET_PERSIST_ID_COL = 2;
		public static final int CHAP_INDEX_COL = 3;
		public static final int CHAP_BIDI_ENABLE_COL = 4;
		public static final int TARGET_SELECT_COL = 5;

		private static final String NAME_LENGTH_MESSAGE1 = iSCSIConstants.getMsgString( "iscsi.discovered.iscsi.namelength.message1" );
		private static final String NAME_LENGTH_MESSAGE2 = iSCSIConstants.getMsgString( "iscsi.discovered.iscsi.namelength.message2" );
		private static final String NAME_LENGTH_TITLE = iSCSIConstants.getMsgString( "iscsi.discovered.iscsi.namelength.title" );

		private static final String IP_TABLE_COLUMN_TITLE = iSCSIConstants.getExtString( "iscsi.discover_config.iscsi.ip.column.title", "IP Address" );
		private static final String PERSIS_TABLE_COLUMN_TITLE = iSCSIConstants.getExtString(
				"iscsi.discover_config.iscsi.persist.column.title", "Persist & Auto\nLogin One Portal\nPer Target" );
		private static final String TARGET_ID_TABLE_COLUMN_TITLE = iSCSIConstants.getExtString(
				"iscsi.discover_config.iscsi.target_id.column.title", "Persist ID" );
		private static final String CHAP_NAME_TABLE_COLUMN_TITLE = iSCSIConstants.getExtString(
				"iscsi.discover_config.iscsi.chap_name.column.title", "CHAP Entry\nName" );
		private static final String CHAP_SECRET_TABLE_COLUMN_TITLE = iSCSIConstants.getExtString(
				"iscsi.discover_config.iscsi.chap_bidi.column.title", "CHAP BI-DI" );

		/**
		 * One title per visible column, in index order; its length is the column count, so adding
		 * a title here also makes the next index constant a visible column.
		 */
		public static final String[] COLUMN_NAMES = {
				IP_TABLE_COLUMN_TITLE, PERSIS_TABLE_COLUMN_TITLE, TARGET_ID_TABLE_COLUMN_TITLE, CHAP_NAME_TABLE_COLUMN_TITLE,
				CHAP_SECRET_TABLE_COLUMN_TITLE };

		boolean flag = false;

		/**
		 * Created in setupEditors; setData dereferences it, so it is null until setupEditors has
		 * run.
		 */
		private IPAddressTableCellEditor m_ipEditor;
		protected boolean m_CompareDialog;
		private DiscoveredTargetsModel m_CompareModel;

		/**
		 * Set by every add, remove and data edit; only clearHasChanged resets it, and setData does
		 * not.
		 */
		private boolean m_HasChanged = false;

		/**
		 * Gates every edit in isCellEditable, and through it which rows removeEntry(int[]) may
		 * delete.
		 */
		private boolean m_Enabled;

		/**
		 * Table rows; also the lock object for the synchronized blocks below.
		 */
		private DevDBEntryList m_List;
		private ArrayList m_RemovedDiscoveredTargets;

		/**
		 * The HBA whose data is shown; set by getData and setData and read by the CHAP, target ID
		 * and saved-list helpers.
		 */
		private HBA m_HBA = null;

		public SendTargetConfigModel( boolean compareDialog )
		{
			super();
			m_CompareDialog = compareDialog;
			m_List = new DevDBEntryList();
			m_RemovedDiscoveredTargets = new ArrayList();
		}

		public void setHasChanged()
		{
			m_HasChanged = true;
		}

		/**
		 * Appends a new DevDBEntry filled by copy() from the argument rather than the passed
		 * object, then fires an insert event for the new last row and returns its index.
		 */
		public int addEntry( DevDBEntry devDBEntry )
		{
			int row = this.getRowCount();
			m_HasChanged = true;
			DevDBEntry data = new DevDBEntry();
			data.copy( devDBEntry );
			m_List.add( data );
			this.fireTableRowsInserted( row, row );

			return row;
		}

		/**
		 * Deletes one row without the editability check done by removeEntry(int[]) and without
		 * updating the HBA's saved send-target list.
		 */
		public void removeEntry( int row )
		{
			m_HasChanged = true;
			DevDBEntry thisDDB = m_List.get( row );
			IPAddr ipAddress = thisDDB.getNodeInfo().getTargetIPAddress();
			m_List.remove( row );
			this.fireTableRowsDeleted( row, row );
		}

		/**
		 * Returns a new array, but it holds the same entry objects as the table, so changes to
		 * them show in the rows.
		 */
		public DevDBEntry[] getDevDBEntries()
		{
			DevDBEntry[] entries = new DevDBEntry[ m_List.size() ];
			for ( int i = 0; i < m_List.size(); i++ )
				entries[ i ] = m_List.get( i );

			return entries;
		}

		/**
		 * Returns the live list; changes made through it fire no table events.
		 */
		public DevDBEntryList getDevDBEntryList()
		{
			return m_List;
		}

		public DevDBEntry getEntry( int row )
		{
			return m_List.get( row );
		}

		public void clear()
		{
			m_List.clear();
			m_RemovedDiscoveredTargets.clear();
			this.fireTableDataChanged();
		}

		public boolean hasChanged()
		{
			return m_HasChanged;
		}

		public void clearHasChanged()
		{
			m_HasChanged = false;
		}

		@Override
		public int getColumnCount()
		{
			return COLUMN_NAMES.length;
		}

		public int getRowCount()
		{
			return m_List.size();
		}

		@Override
		public String getColumnName( int col )
		{
			return COLUMN_NAMES[ col ];
		}

		/**
		 * Turns a missing class into an error, since the lookups below use fixed class names that
		 * should always resolve.
		 */
		static Class classForName( String className )
		{
			try
			{
				return Class.forName( className );
			}
			catch ( ClassNotFoundException e )
			{
				throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
			}
		}

		/**
		 * Class objects cached lazily by getColumnClass, setupRenderers and setupEditors; each is
		 * loaded on first use and then reused.
		 */
		static Class stringClass;
		static Class ipAddrClass;
		static Class booleanClass;

		@SuppressWarnings( "unchecked" )
		public Class getColumnClass( int col )
		{
			Class retClass = ( stringClass == null ) ? ( stringClass = classForName( "java.lang.String" ) ) : stringClass;
			switch ( col )
			{
				case TARGET_IP_ADDRESS_COL:
					retClass = ( ipAddrClass == null ) ? ( ipAddrClass = classForName( "com.rennemex.qms.iscsi.model.IPAddr" ) )
							: ipAddrClass;
					break;
				case CHAP_INDEX_COL:
					retClass = ( stringClass == null ) ? ( stringClass = classForName( "java.lang.String" ) ) : stringClass;
					break;
				case TARGET_SELECT_COL:
				case CHAP_BIDI_ENABLE_COL:
				case TARGET_PERSIST_COL:
					retClass = ( booleanClass == null ) ? ( booleanClass = classForName( "java.lang.Boolean" ) ) : booleanClass;
					break;
				case TARGET_PERSIST_ID_COL:
				default:
					break;
			}
			return retClass;
		}

		/**
		 * A cell is editable only when an HBA is selected in the window and setTableEnabled(true)
		 * has been called; within that, the IP, persist and CHAP columns need a row whose target
		 * ID is negative, meaning no ID has been assigned, and the persist ID column is never
		 * editable.
		 */
		public boolean isCellEditable( int row, int col )
		{
			boolean isEditable = false;
			DevDBEntry data = null;

			HBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
			if ( hba == null )
				return false;

			switch ( col )
			{
				case TARGET_PERSIST_ID_COL:
					isEditable = false;
					break;
				case TARGET_PERSIST_COL:
				case TARGET_IP_ADDRESS_COL:
				case CHAP_INDEX_COL:
					isEditable = true;
					DevDBEntry thisEntry = m_List.get( row );
					int targetID = 0;
					if ( thisEntry != null )
						targetID = thisEntry.getTargetID();
					if ( targetID >= 0 )
						isEditable = false;
					break;
				// BI-DI is editable only when the row has a CHAP entry (index above 0) and no
				// target ID; e.g. chap index 2 with target ID -1 is editable, chap index 2 with
				// target ID 5 is not.
				case CHAP_BIDI_ENABLE_COL:
					try
					{
						data = m_List.get( row );
					}
					catch ( Exception exc )
					{
					}
					if ( data != null )
					{
						if ( ( data.getChapIndex() > 0 ) && ( data.getTargetID() < 0 ) )
							isEditable = true;
						else
							isEditable = false;
					}
					else
					{
						isEditable = false;
					}
					break;
				case TARGET_SELECT_COL:
					isEditable = true;
					break;
				default:
					isEditable = false;
					break;
			}
			return ( m_Enabled && isEditable );
		}

		/**
		 * Does not read from the HBA: it stores the HBA and pushes the current rows into its saved
		 * send-target list.
		 */
		public void getData( HBA hba )
		{
			m_HBA = hba;
			Trace.traceAt( Trace.LEVEL_MEM, "SendTargetConfigModel.getData()" );
			updateHBADiscoveredList();
		}

		/**
		 * Clears the rows and fires a change first so the table never shows stale rows while the
		 * list is rebuilt.
		 */
		public void setData( HBA hba )
		{
			m_HBA = hba;
			m_List.clear();
			fireTableDataChanged();
			DevDBEntry[] existingTargets = hba.getFlashDeviceDataBaseEntries();
			DevDBEntry[] savedSendTargets;

			// add existing targets
			if ( existingTargets != null && existingTargets.length > 0 )
			{
				Trace.traceAt( Trace.LEVEL_MEM,
						"SendTargetConfigModel.setData(): m_List#=" + m_List.size() + ", existingTargets#:" + existingTargets.length );
				CHAPTableEntry[] chapEntries = hba.getCHAPEntries();
				for ( int i = 0; i < existingTargets.length; i++ )
				{
					// Resolves each flash entry's CHAP table link from the HBA's CHAP entries
					// before the entry is listed, so the CHAP column can display a name.
					existingTargets[ i ].findChapTableIndexAndString( chapEntries );
					addEntry( hba, existingTargets[ i ] );
				}
			}

			// add saved-send-targets off the HBA
			savedSendTargets = hba.getSavedSendTargetList().getDDBaseEntryArray();
			if ( savedSendTargets != null && savedSendTargets.length > 0 )
			{
				Trace.traceAt( Trace.LEVEL_MEM,
						"SendTargetConfigModel.setData(): m_List#=" + m_List.size() + ", savedSendTargets#:" + savedSendTargets.length );
				for ( int i = 0; i < savedSendTargets.length; i++ )
				{
					// A saved send target is added only if it does not match an entry already in
					// the rows, so a target present both in flash and in the saved list appears
					// once; the added copy has state 3, as does the saved entry itself.
					if ( !isDevDBExistingTarget( savedSendTargets[ i ], m_List.getDDBaseEntryArray() ) )
					{
						savedSendTargets[ i ].setState( 3 );
						addEntryFromExternal( hba, savedSendTargets[ i ], 3,
								savedSendTargets[ i ].isDiscovTargetPersistSelected() );
					}
				}
			}

			// sort entries and finish up
			sortEntries();
			m_ipEditor.setHBA( m_HBA );
			fireTableDataChanged();
		}

		/**
		 * Builds a fresh entry from the HBA defaults via createEntry and copies over only name,
		 * IP, portal group, port, CHAP index, BI-DI bit and ISID from the source, then applies the
		 * given state and persist flag with selection cleared.
		 */
		private void addEntryFromExternal( HBA hba, DevDBEntry thisEntry, int state, boolean persist )
		{
			boolean isIPv6 = false;
			IPAddr ipAddr = thisEntry.getNodeInfo().getTargetIPAddress();
			String iSCSIName = thisEntry.getNodeInfo().getiSCSIName();
			int port = thisEntry.getDeviceEntry().getPortNumber();
			int tgtPortalID = thisEntry.getTargetPortalGroupID();
			boolean selected = false;

			if ( hba == null )
			{
				hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
			}

			// IP type 1 selects the IPv6 defaults in createEntry; any other type, or a null
			// address, uses the IPv4 defaults.
			if ( ipAddr != null && ipAddr.getType() == 1 )
			{
				isIPv6 = true;
			}

			DevDBEntry newEntry = createEntry( hba, isIPv6 );
			newEntry.getNodeInfo().setiSCSIName( iSCSIName );
			newEntry.getNodeInfo().setTargetIPAddress( ipAddr );
			newEntry.setTargetPortalGroupID( tgtPortalID );
			newEntry.getDeviceEntry().setPortNumber( port );

			newEntry.setChapIndex( thisEntry.getChapIndex() );

			boolean chapEnabled = false;
			if ( thisEntry.getChapIndex() > 0 )
			{
				// Full copy with link from CHAP tables into newEntry
				chapEnabled = true;
				newEntry.findChapTableIndexAndString( hba.getCHAPEntries() );
			}

			newEntry.setChapEnable( chapEnabled );

			// BI-DI CHAP
			boolean bidiOn = ( chapEnabled && iSCSIConstants.isBitSet( thisEntry.getDeviceEntry().getiSCSIOptions(),
					0x10 ) );
			int iscsiOptions = newEntry.getDeviceEntry().getiSCSIOptions();
			iscsiOptions = iSCSIConstants.setBitsOnOrOff( bidiOn, iscsiOptions, 0x10 );
			newEntry.getDeviceEntry().setiSCSIOptions( iscsiOptions );

			newEntry.setState( state );
			newEntry.setDiscovTargetPersistSelected( persist );
			newEntry.setDiscovTargetSelected( selected );
			newEntry.setISID( thisEntry.getISID() );
			addEntry( hba, newEntry );
		}

		/**
		 * Replaces the HBA's saved send-target list with the rows that have a negative target ID;
		 * does nothing when no HBA is set or it has no saved list.
		 */
		public void updateHBADiscoveredList()
		{
			DevDBEntryList hbaSendTargetList;

			synchronized ( m_List )
			{
				hbaSendTargetList = null;
				if ( m_HBA != null )
					hbaSendTargetList = m_HBA.getSavedSendTargetList();

				if ( hbaSendTargetList != null )
				{
					Trace.traceAt( Trace.LEVEL_MEM, "SendTargetConfigModel.updateHBADiscoveredList(): m_List#=" + m_List.size()
							+ ", CurrentSavedSTList Before#:" + hbaSendTargetList.size() );
					// After this clear, isExistingFlashTarget below checks each row only against
					// rows already copied in this loop, so a second row equal to an earlier one is
					// not added twice.
					hbaSendTargetList.clear(); // Remove everything
					if ( m_List != null && m_List.size() > 0 )
					{
						if ( hbaSendTargetList != null )
						{
							for ( int i = 0; i < m_List.size(); i++ )
							{
								DevDBEntry thisEntry = m_List.get( i );
								if ( !isExistingFlashTarget( thisEntry ) && ( thisEntry.getTargetID() < 0 ) )
									hbaSendTargetList.add( thisEntry );
							}
						}
					}
					String output = "SendTargetConfigModel.updateHBADiscoveredList(): m_List#=" + m_List.size()
							+ ", CurrentSavedSTList After#:" + hbaSendTargetList.size();
					Trace.traceAt( Trace.LEVEL_MEM, output );
				}
			}
		}

		/**
		 * Compares against the HBA's saved send-target list using
		 * DevDBEntry.equalsDiscoveredTgtDevDDB; returns false when no HBA is set or the list is
		 * empty.
		 */
		public boolean isExistingFlashTarget( DevDBEntry thisTarget )
		{
			boolean isFlashTarget = false;
			DevDBEntry[] existingFlashTargets = null;

			if ( m_HBA != null )
				existingFlashTargets = m_HBA.getSavedSendTargetList().getDDBaseEntryArray();

			if ( existingFlashTargets != null && existingFlashTargets.length > 0 )
			{
				for ( int i = 0; i < existingFlashTargets.length; i++ )
				{
					if ( existingFlashTargets[ i ].equalsDiscoveredTgtDevDDB( thisTarget ) )
					{
						isFlashTarget = true;
						break;
					}
				}
			}
			return isFlashTarget;
		}

		/**
		 * Sorts the rows with DevDBEntry's natural ordering and rebuilds the list in that order.
		 */
		public void sortEntries()
		{
			synchronized ( m_List )
			{
				if ( m_List == null || m_List.size() == 0 )
					return;

				DevDBEntry[] listToSort = new DevDBEntry[m_List.size()];
				listToSort = getDevDBEntries();

				// The discovered-target flag is on only while Arrays.sort runs, so whatever effect
				// it has on DevDBEntry's comparison applies to sorting alone and every entry ends
				// with the flag off.
				for ( int ii = 0; ii < listToSort.length; ++ii )
				{
					listToSort[ ii ].setDiscovTargetEntry( true );
				}
				Arrays.sort( listToSort );
				m_List.clear();
				for ( int ii = 0; ii < listToSort.length; ++ii )
				{
					listToSort[ ii ].setDiscovTargetEntry( false );
					m_List.add( listToSort[ ii ] );
				}
			}
		}

		/**
		 * Matches with thisTarget.equalsDiscoveredTgtDevDDB against the given array; a null or
		 * empty array yields false, and a null thisTarget with a non-empty array throws.
		 */
		public boolean isDevDBExistingTarget( DevDBEntry thisTarget, DevDBEntry[] list )
		{
			boolean isInList = false;

			if ( list == null || list.length == 0 )
				return isInList;

			synchronized ( m_List )
			{
				for ( int i = 0; i < list.length; i++ )
				{
					DevDBEntry thisEntry = list[ i ];
					if ( thisTarget.equalsDiscoveredTgtDevDDB( thisEntry ) )
					{
						isInList = true;
						break;
					}
				}
			}
			return isInList;
		}

		/**
		 * True if any row matches the iSNS target by iSNSTarget.equalsDevDDB; false when there are
		 * no rows.
		 */
		public boolean isISNSExistingTarget( iSNSTarget thisTarget )
		{
			boolean isInList = false;
			if ( m_List == null || m_List.size() == 0 )
				return isInList;

			synchronized ( m_List )
			{
				for ( int i = 0; i < m_List.size(); i++ )
				{
					DevDBEntry thisEntry = m_List.get( i );
					if ( thisTarget.equalsDevDDB( thisEntry ) )
					{
						isInList = true;
						break;
					}
				}
			}
			return isInList;
		}

		/**
		 * Builds a row from an iSNS target with an empty iSCSI name, its alias and address, and
		 * the same port set for both IPv4 and IPv6.
		 */
		private void addEntry( HBA hba, iSNSTarget isnsTarget )
		{
			boolean isIPv6 = false;

			if ( hba == null )
			{
				hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
			}

			if ( isnsTarget != null && isnsTarget.getIPAddress().getType() == 1 )
				isIPv6 = true;

			DevDBEntry newEntry = createEntry( hba, isIPv6 );
			newEntry.getNodeInfo().setiSCSIName( "" );
			newEntry.getNodeInfo().setAlias( isnsTarget.getiSCSIAlias() );
			newEntry.getNodeInfo().setTargetIPAddress( isnsTarget.getIPAddress() );

			newEntry.getDeviceEntry().setIPv4PortNumber( isnsTarget.getPort() );
			newEntry.getDeviceEntry().setIPv6PortNumber( isnsTarget.getPort() );

			addEntry( hba, newEntry );
		}

		/**
		 * Builds a row from separate field values on top of the HBA defaults from createEntry.
		 */
		private void addEntryFromDB( HBA hba, String iSCSIName, IPAddr ipAddr, int tgtPortalID, int state, int port,
				boolean persist, boolean selected )
		{
			boolean isIPv6 = false;
			if ( hba == null )
			{
				hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
			}

			if ( ipAddr != null && ipAddr.getType() == 1 )
			{
				isIPv6 = true;
			}

			DevDBEntry newEntry = createEntry( hba, isIPv6 );
			newEntry.getNodeInfo().setiSCSIName( iSCSIName );
			newEntry.getNodeInfo().setTargetIPAddress( ipAddr );
			newEntry.setTargetPortalGroupID( tgtPortalID );
			newEntry.setState( state );
			newEntry.getDeviceEntry().setPortNumber( port );
			newEntry.setDiscovTargetPersistSelected( persist );
			newEntry.setDiscovTargetSelected( selected );

			addEntry( hba, newEntry );
		}

		/**
		 * Adds to the list without firing table events; callers such as setData fire a data change
		 * afterwards.
		 */
		private void addEntry( HBA hba, DevDBEntry thisTarget )
		{
			if ( thisTarget == null || thisTarget.getNodeInfo().getiSCSIName().trim().length() != 0 )
				return;

			// A target ID in 0..63 counts as persistent, so such entries are always shown with
			// persist selected.
			if ( ( thisTarget.getTargetID() < 64 ) && ( thisTarget.getTargetID() >= 0 ) )
			{
				thisTarget.setDiscovTargetPersistSelected( true );
			}

			m_List.add( thisTarget );
			return;
		}

		/**
		 * createEntry will create entry based on global settings.
		 *
		 * @return DevDBEntry
		 */

		public DevDBEntry createEntry( HBA hba, boolean isIPv6 )
		{
			DevDBEntry defaultDDB = null, defaultDDBIPv6 = null;

			if ( hba == null )
			{
				hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
				if ( hba == null )
					return new DevDBEntry();
			}

			if ( isIPv6 )
			{
				defaultDDB = hba.getIPv6DefaultDBEntry();
				if ( defaultDDB != null )
				{
					// Sets the IP type on the HBA's stored default entry itself, not only on the
					// copy made below.
					defaultDDB.getNodeInfo().getTargetIPAddress().setType( 1 );
				}
			}
			else
			{
				defaultDDB = hba.getDefaultDBEntry();
				if ( defaultDDB != null )
				{
					defaultDDB.getNodeInfo().getTargetIPAddress().setType( 0 );
				}
			}

			if ( defaultDDB == null )
			{
				Trace.warn( "defaultDDB is null? isIPv6=" + isIPv6 );
				hba.getHost().getFullHost();
				hba.getInstanceNumber();
				hba.getAdapterNumber();

				defaultDDB = HostInfoAPI.getInstance().getDefaultDDBEntry( hba, isIPv6, 2000L );

				if ( defaultDDB != null )
				{
					if ( isIPv6 )
					{
						hba.setIPv6DefaultDBEntry( defaultDDB );
						defaultDDB.fixISDMAPIGetOperation( true );
						defaultDDB.setIsTargetIPv6( true );
					}
					else
					{
						defaultDDB.fixISDMAPIGetOperation( true );
						hba.setDefaultDBEntry( defaultDDB );
					}
				}
			}

			InitFW initFW = hba.getInitFW();

			DevDBEntry entry = new DevDBEntry();

			entry.setIsTargetIPv6( isIPv6 );

			// Fill in defaults
			if ( defaultDDB == null )
			{
				// Default ddb entry does not exist
				if ( isIPv6 )
				{
					entry.getNodeInfo().getTargetIPAddress().setType( 1 );
				}
				else
				{
					entry.getNodeInfo().getTargetIPAddress().setType( 0 );
				}
				// Fallback defaults: firmware device settings, empty alias and name, and port
				// 3260, the standard iSCSI port.
				entry.getDeviceEntry().copy( initFW.getDevEntry() );
				entry.getNodeInfo().setAlias( "" );
				entry.getNodeInfo().setiSCSIName( "" );
				entry.setDDBLink( 65535 );
				entry.getDeviceEntry().setTaskManagementTimeout( (short) 10 );
				entry.getDeviceEntry().setIPv4PortNumber( 3260 );
				entry.getDeviceEntry().setIPv6PortNumber( 3260 );
				entry.getDeviceEntry().setMaxSegmentSize( 0 );
				short[] macAddress = hba.getMACAddressShortArray();
				// The ISID is three fixed values followed by the last three MAC address values,
				// the first of those masked to its low five bits.
				short[] tempiSID = new short[6];
				tempiSID[ 0 ] = 0x00;
				tempiSID[ 1 ] = 0xC0;
				tempiSID[ 2 ] = 0xDD;
				tempiSID[ 3 ] = (short) ( 0x1F & macAddress[ 3 ] );
				tempiSID[ 4 ] = macAddress[ 4 ];
				tempiSID[ 5 ] = macAddress[ 5 ];
				entry.setInitiatorSessionID( tempiSID );
			}
			else
			{
				// Set up using saved IPv4/IPv6 entry
				entry.copy( defaultDDB );
			}
			entry.setTargetID( -1 );
			entry.setState( 3 );
			entry.setNotConfigured();

			// Firmware option bit 0x10 chooses option bit 1, otherwise bit 2; the mask then clears
			// bits 3 and 15. Example: options 0x0008 with the firmware bit set gives 0x0009, then
			// 0x0001.
			short options = entry.getOptions();
			if ( ( initFW.getFWOptions() & 0x10 ) != 0 )
			{
				options = (short) ( options | 1 );
			}
			else
			{
				options = (short) ( options | 2 );
			}
			options = (short) ( options & 0x7FF7 );
			entry.setOptions( options );
			// Setup which fields are not editable
			entry.setEditable( 0 );
			// Bit 1 of the change bitmap is set on every new entry; setUniqueTargetIDs sets the
			// same bit when it assigns an ID.
			entry.setChangeBitMap( entry.getChangeBitMap() | 1 );

			// Option bit 0x100 is forced to match the IP family after the default entry has been
			// copied, so a default from the other family cannot leave it wrong; the 0xFFFF mask
			// keeps the value within a short.
			if ( isIPv6 )
			{
				entry.getNodeInfo().setIPV6Only();

				// Set IPv6 default, do it after defaultDDB value got its turn
				int tempOptions = entry.getOptions();
				tempOptions |= 0x100;
				tempOptions &= 0xFFFF;
				entry.setOptions( (short) tempOptions );
			}
			else
			{
				entry.getNodeInfo().setIPV4Only();

				// Ensure that IPv6 BIT_8 is off, do it after defaultDDB value got its turn
				int tempOptions = entry.getOptions();
				tempOptions = iSCSIConstants.setBitsOff( tempOptions, 0x100 );
				tempOptions &= 0xFFFF;
				entry.setOptions( (short) tempOptions );
			}
			// Ports of zero or less are replaced by 3260; the warning is logged only for the port
			// of the family being created.
			if ( entry.getDeviceEntry().getPortNumber() <= 0 )
			{
				entry.getDeviceEntry().setIPv4PortNumber( 3260 );
				if ( !isIPv6 )
				{
					Trace.warn( "While adding target, Detected Target TCP Port (iSCSI) <= 0: "
							+ entry.getDeviceEntry().getPortNumber() );
				}
			}
			if ( entry.getDeviceEntry().getIPv6PortNumber() <= 0 )
			{
				entry.getDeviceEntry().setIPv6PortNumber( 3260 );
				if ( isIPv6 )
				{
					Trace.warn( "While adding target, Detected Target TCP Port (iSCSI) <= 0: "
							+ entry.getDeviceEntry().getPortNumber() );
				}
			}

			return entry;
		}

		/**
		 * Sorting and walking from the highest index down keeps the lower indexes valid while rows
		 * are removed; out-of-range rows and rows not editable in the IP column are skipped.
		 * Example: rows {1,3} removes 3 then 1. Any exception is printed and the remaining
		 * removals are abandoned.
		 */
		public void removeEntry( int[] rows )
		{
			try
			{
				Arrays.sort( rows );

				DevDBEntry thisEntry;

				for ( int i = rows.length - 1; i >= 0; --i )
				{
					if ( rows[ i ] >= 0 && rows[ i ] < m_List.size() && isCellEditable( rows[ i ], 0 ) )
					{
						thisEntry = m_List.get( rows[ i ] );
						m_List.remove( rows[ i ] );
						m_HasChanged = true;
						this.fireTableRowsDeleted( rows[ i ], rows[ i ] );
					}
				}
				updateHBADiscoveredList();
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		}

		/**
		 * Marks exactly the listed row indexes as selected and clears all others; a null or empty
		 * array returns early and leaves the current selection as it was. Indexes outside the list
		 * are ignored.
		 */
		public void setSelectedEntries( int[] selectedRows )
		{
			int numSelected = 0;
			DevDBEntry[] selectedEntries = new DevDBEntry[0];
			synchronized ( m_List )
			{
				if ( m_List.size() <= 0 || selectedRows == null || selectedRows.length <= 0 )
					return;
				for ( int i = 0; i < m_List.size(); ++i )
				{
					m_List.get( i ).setDiscovTargetSelected( false );
					for ( int j = 0; j < selectedRows.length; j++ )
					{
						if ( i == selectedRows[ j ] )
						{
							m_List.get( i ).setDiscovTargetSelected( true );
							break;
						}
					}
					this.fireTableCellUpdated( i, TARGET_SELECT_COL );
				}
			}
		}

		/**
		 * Counts the selected rows first so the result array is sized exactly, then fills it in
		 * row order; the lock keeps both passes consistent.
		 */
		public DevDBEntry[] getSelectedEntries()
		{
			int numSelected = 0;
			DevDBEntry[] selectedEntries = new DevDBEntry[0];

			synchronized ( m_List )
			{
				if ( m_List.size() > 0 )
				{
					for ( int i = 0; i < m_List.size(); ++i )
					{
						if ( m_List.get( i ).isDiscovTargetSelected() )
							numSelected++;
					}
					selectedEntries = new DevDBEntry[numSelected];
					numSelected = 0;
					for ( int i = 0; i < m_List.size(); ++i )
					{
						if ( m_List.get( i ).isDiscovTargetSelected() )
							selectedEntries[ numSelected++ ] = m_List.get( i );
					}
				}
			}
			return selectedEntries;
		}

		/**
		 * Same two-pass scheme as getSelectedEntries but returns row indexes; an empty table gives
		 * an empty array.
		 */
		public int[] getSelectedEntryRows()
		{
			int numSelected = 0;
			int[] selectedEntryRows = new int[0];

			synchronized ( m_List )
			{
				if ( m_List.size() > 0 )
				{
					for ( int i = 0; i < m_List.size(); ++i )
					{
						if ( m_List.get( i ).isDiscovTargetSelected() )
							numSelected++;
					}
					selectedEntryRows = new int[numSelected];
					numSelected = 0;
					for ( int i = 0; i < m_List.size(); ++i )
					{
						if ( m_List.get( i ).isDiscovTargetSelected() )
							selectedEntryRows[ numSelected++ ] = i;
					}
				}
			}
			return selectedEntryRows;
		}

		/**
		 * Target IDs of the HBA's flash database entries; needs m_HBA to be set, and returns an
		 * empty array when there are none.
		 */
		public int[] getExistingTIDs()
		{
			int[] existingTIDs = new int[0];
			DevDBEntry[] entries;

			entries = m_HBA.getFlashDeviceDataBaseEntries();
			if ( entries != null && entries.length > 0 )
			{
				existingTIDs = new int[entries.length];
				for ( int i = 0; i < entries.length; i++ )
					existingTIDs[ i ] = entries[ i ].getTargetID();
			}
			return existingTIDs;
		}

		/**
		 * Linear search for tidAttempt; a null or empty array means no match.
		 */
		public boolean matchExisting( int tidAttempt, int[] existingTIDs )
		{
			boolean match = false;
			if ( existingTIDs != null && existingTIDs.length > 0 )
			{
				for ( int i = 0; i < existingTIDs.length; i++ )
				{
					if ( tidAttempt == existingTIDs[ i ] )
					{
						match = true;
						break;
					}
				}
			}
			return match;
		}

		/**
		 * Gives each entry with persist selected the next ID from 2 upward that is not in the
		 * HBA's flash entries, stopping below 64; entries without persist keep their ID. Example:
		 * existing IDs {2,3} and two persistent entries give 4 then 5, because the counter moves
		 * past each ID it assigns. Once 64 is reached, later entries keep their current ID.
		 */
		public void setUniqueTargetIDs( DevDBEntry[] entries )
		{
			int lastPersistentTID = 2;
			int lastNonPersistentTID = 64;
			int[] existingTIDs;
			boolean foundTID = false;

			if ( entries != null && entries.length > 0 )
			{
				existingTIDs = getExistingTIDs();
				for ( int i = 0; i < entries.length; i++ )
				{
					if ( entries[ i ].isDiscovTargetPersistSelected() )
					{
						foundTID = false;
						for ( ; lastPersistentTID < 64; lastPersistentTID++ )
						{
							if ( matchExisting( lastPersistentTID, existingTIDs ) == false )
							{
								entries[ i ].setTargetID( lastPersistentTID++ );
								entries[ i ].setChangeBitMap( entries[ i ].getChangeBitMap() | 1 );
								foundTID = true;
								break;
							}
							if ( foundTID )
								break;
						}
					}
				}
			}
		}

		/**
		 * A row index outside the list yields null instead of an exception.
		 */
		public Object getValueAt( int row, int col )
		{
			DevDBEntry data;
			try
			{
				data = m_List.get( row );
			}
			catch ( IndexOutOfBoundsException exc )
			{
				return null;
			}
			Object retValue = null;

			switch ( col )
			{
				case TARGET_PERSIST_ID_COL:
					int tid = data.getTargetID();
					// Only IDs 0..63 are shown as numbers; e.g. -1 or 64 display as "N/A".
					if ( tid >= 0 && tid < 64 )
						retValue = Integer.toString( tid );
					else
						retValue = "N/A";
					break;
				case CHAP_INDEX_COL:
					String guiChapString = data.getGUIChapName();
					retValue = CHAPTableEntry.ChapTableString( guiChapString, null, m_HBA );
					// Reading this cell has a side effect: when the CHAP name resolves to "N/A"
					// the row's CHAP index and table index are reset to -1, which also makes its
					// BI-DI cell non-editable.
					if ( retValue.equals( "N/A" ) )
					{
						data.setChapIndex( -1 );
						data.setChapTableIndex( -1 );
					}
					break;
				case CHAP_BIDI_ENABLE_COL:
					if ( ( data.getDeviceEntry().getiSCSIOptions() & 0x10 ) != 0 )
						retValue = Boolean.TRUE;
					else
						retValue = Boolean.FALSE;
					break;
				case TARGET_IP_ADDRESS_COL:
					retValue = data.getNodeInfo().getTargetIPAddress();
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
				default:
					break;
			}
			return retValue;
		}

		/**
		 * Every edit except the select column marks the model changed and pushes the rows into the
		 * HBA's saved send-target list; selection alone does neither.
		 */
		public void setValueAt( Object value, int row, int col )
		{
			IPAddr addr, addrEdit;
			DevDBEntry data;
			boolean hasChanged = false;
			if ( row >= 0 && row < m_List.size() )
			{
				data = m_List.get( row );
			}
			else
			{
				Trace.warn( "Table value row=" + row + " col=" + col + "Value=" + value.toString() );
				return;
			}
			int iscsiOptions;
			switch ( col )
			{
				case TARGET_IP_ADDRESS_COL:
					addrEdit = (IPAddr) value;
					addr = data.getNodeInfo().getTargetIPAddress();
					// The edited address is copied into the row's existing IPAddr object, with
					// type 0 from the editor treated as IPv4.
					addr.setAddress( addrEdit.toString(), ( addrEdit.getType() == 0 ) );
					hasChanged = true;
					fireTableCellUpdated( row, col );
					break;
				case TARGET_PERSIST_COL:
					data.setDiscovTargetPersistSelected( (Boolean) value );
					hasChanged = true;
					fireTableCellUpdated( row, col );
					break;
				case CHAP_INDEX_COL:
					CHAPTableEntry.setJComboBoxChapTableIndex( (String) value, data, m_HBA );
					hasChanged = true;
					fireTableCellUpdated( row, col );
					// The BI-DI cell next to the CHAP column is refreshed too, since its
					// editability depends on the CHAP index.
					fireTableCellUpdated( row, col + 1 );
					break;
				case CHAP_BIDI_ENABLE_COL:
					iscsiOptions = data.getDeviceEntry().getiSCSIOptions();
					if ( ( (Boolean) value ).booleanValue() == true )
					{
						iscsiOptions |= 0x10;
					}
					else
					{
						// Clears bit 0x10 and anything above 16 bits; e.g. 0x0011 becomes 0x0001.
						iscsiOptions = iscsiOptions & 0xFFEF;
					}
					data.getDeviceEntry().setiSCSIOptions( iscsiOptions );
					hasChanged = true;
					fireTableCellUpdated( row, col );
					break;
				case TARGET_SELECT_COL:
					data.setDiscovTargetSelected( (Boolean) value );
					fireTableCellUpdated( row, col );
					break;
				default:
					break;
			}
			if ( hasChanged == true )
			{
				m_HasChanged = hasChanged;
				updateHBADiscoveredList();
			}
		}

		/**
		 * The number 223 is placed between the two localized message parts.
		 */
		public void showNameLenWarning()
		{
			StringBuffer sb = new StringBuffer();
			sb.append( NAME_LENGTH_MESSAGE1 );
			sb.append( 223 );
			sb.append( NAME_LENGTH_MESSAGE2 );
			Object message = sb.toString();

			JOptionPane.showMessageDialog( IscsiTreeControl.instance().getIscsiWindow(), message, NAME_LENGTH_TITLE,
					JOptionPane.WARNING_MESSAGE );
		}

		public void setTableEnabled( boolean enabled )
		{
			m_Enabled = enabled;
		}

		/**
		 * All columns share one header renderer so multi-line titles from COLUMN_NAMES show fully;
		 * the IP, CHAP and persist ID columns use a centered string renderer.
		 */
		public void setupRenderers( ScrollingTable m_Table )
		{
			// Header renders pushes out the width of the headings...
			MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
			NumberTableCellRenderer numberRenderer = new NumberTableCellRenderer();
			StringTableCellRenderer stringRenderer = new StringTableCellRenderer();
			stringRenderer.setHoizontalAlignmentDefault( JLabel.CENTER );
			IscsiNameDTTableCellRenderer scsiNameRenderer = new IscsiNameDTTableCellRenderer();
			BooleanCellRenderer booleanRenderer = new BooleanCellRenderer();
			stringRenderer.setBackground( UIManager.getColor( "Table.background" ) );
			TableColumnModel model = m_Table.getColumnModel();
			TableColumn column = model.getColumn( TARGET_IP_ADDRESS_COL );
			column.setCellRenderer( stringRenderer );
			column.setHeaderRenderer( headerRenderer );
			column = model.getColumn( TARGET_PERSIST_COL );
			column.setCellRenderer( booleanRenderer );
			column.setHeaderRenderer( headerRenderer );
			column = model.getColumn( CHAP_INDEX_COL );
			column.setCellRenderer( stringRenderer );
			column.setHeaderRenderer( headerRenderer );
			column = model.getColumn( CHAP_BIDI_ENABLE_COL );
			column.setCellRenderer( booleanRenderer );
			column.setHeaderRenderer( headerRenderer );
			column = model.getColumn( TARGET_PERSIST_ID_COL );
			column.setCellRenderer( stringRenderer );
			column.setHeaderRenderer( headerRenderer );
			// Only configures the select column when getColumnCount includes it.
			if ( getColumnCount() > TARGET_SELECT_COL )
			{
				column = model.getColumn( TARGET_SELECT_COL );
				column.setCellRenderer( booleanRenderer );
				column.setHeaderRenderer( headerRenderer );
			}
			m_Table.setDefaultRenderer( ( booleanClass == null ) ? ( booleanClass = classForName( "java.lang.Boolean" ) ) : booleanClass,
					booleanRenderer );
		}

		/**
		 * Registers editors by column class as returned by getColumnClass: a text field for String
		 * columns and the IP editor for the IPAddr column; the IP editor starts without an HBA
		 * until setData supplies one.
		 */
		public void setupEditors( ScrollingTable table )
		{
			JTextField stringField = new JTextField();
			DefaultCellEditor stringEditor = new DefaultCellEditor( stringField );
			m_ipEditor = new IPAddressTableCellEditor( null );
			table.setDefaultEditor( ( stringClass == null ) ? ( stringClass = classForName( "java.lang.String" ) ) : stringClass,
					stringEditor );
			table.setDefaultEditor( ( ipAddrClass == null ) ? ( ipAddrClass = classForName( "com.rennemex.qms.iscsi.model.IPAddr" ) )
					: ipAddrClass, m_ipEditor );
			setupCHAPEditor( table );
		}

		// Add a pick list
		public void setupCHAPEditor( ScrollingTable table )
		{
			TableColumnModel columnModel = table.getColumnModel();
			String comboBoxStrings[] = CHAPTableEntry.getJComboBoxStringArray( m_HBA );
			JComboBox thisCombo = new JComboBox( comboBoxStrings );
			TableColumn column = columnModel.getColumn( CHAP_INDEX_COL );
			column.setCellEditor( new DefaultCellEditor( thisCombo ) );
		}

		public void setCompareDialog( boolean set )
		{
			m_CompareDialog = set;
		}

		public boolean getCompareDialog()
		{
			return m_CompareDialog;
		}

		public void setCompareModel( DiscoveredTargetsModel model )
		{
			m_CompareModel = model;
		}

		public DiscoveredTargetsModel getCompareModel()
		{
			return m_CompareModel;
		}

	}
