package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.CompareDetailsDialog;
import com.rennemex.qms.iscsi.HBAPortBasePanel;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevDBEntryList;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.SaveTargetSettingsOperation;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DiscoveredTargetsWindow extends HBAPortBasePanel 
				implements ActionListener,
							TableModelListener, 
							OperationListener,
							MouseListener,
							ClipboardOwner {

	JScrollPane m_TargetScrollPane;
	private ScrollingTable m_TargetTable;
	private DiscoveredTargetsModel m_TargetModel;
	private JButton m_SelectAllButton;
	private JButton m_UnSelectAllButton;
	private JButton m_LogInButton;
	private JButton m_DuplicateSelectedButton;
	private JButton m_ClearListButton;
	private JButton m_RemoveSelectedButton;
	
	public static final int ISCSI_NAME_COLUMN_WIDTH = 130;
	public static final int TARGET_PORTAL_ID_COLUMN_WIDTH = 27;
	public static final int IP_ADDRESS_COLUMN_WIDTH = 77;
	public static final int ISID_COLUMN_WIDTH = 74;
	public static final int STATE_COLUMN_WIDTH = 65;
	public static final int CHAP_NAME_COLUMN_WIDTH = 60;
	public static final int CHAP_BIDI_COLUMN_WIDTH = 35;
	public static final int PERSIST_COLUMN_WIDTH = 34;
	public static final int SELECT_COLUMN_WIDTH = 26;
	public static final int COLUMN_MIN_WIDTH = 20;

	private HBA m_HBA;
	private static final int COPY_ISCSINAME_MENU_ITEM = 0;
	private static final int COPY_IPADDRESS_MENU_ITEM = 1;
	private static final int COPY_ISID_MENU_ITEM = 2;
	private JPopupMenu m_PopMenu;
	private JMenuItem[] m_MenuItems;
	/**
	 * Item order must match the COPY_*_MENU_ITEM indexes, since actionPerformed finds each item by
	 * that index.
	 */
	private String[] m_MenuStrings = { "Copy iSCSI Name","Copy IP Address", "Copy ISID" };

	private int m_PopUpRow = 0;
	private boolean m_CompareDialog = false;
	private CompareDetailsDialog m_CompareDetailsDialog; 
	
	  private static final String NON_UNIQUE_ISIDS_MESSAGE1 =
		    iSCSIConstants.getMsgString("iscsi.discovered.nonunique.isids.message1");
	  private static final String NON_UNIQUE_ISIDS_MESSAGE2 =
		    iSCSIConstants.getMsgString("iscsi.discovered.nonunique.isids.message2");
	  private static final String NON_UNIQUE_ISIDS_PREMESSAGE =
		    iSCSIConstants.getMsgString("iscsi.discovered.nonunique.isids.premessage");
	  private static final String NON_UNIQUE_ISIDS_TITLE =
		    iSCSIConstants.getMsgString("iscsi.discovered.nonunique.isids.title");
	  
	
	  private static final String TARGET_TABLE_TITLE =
	    iSCSIConstants.getExtString("iscsi.discovered.targets.table.title");
	  private static final String TARGET_TABLE_NOTE1_RES =
	    iSCSIConstants.getExtString("iscsi.discovered.targets.table.note1");
	  private static final String TARGET_TABLE_NOTE2_RES =
	    iSCSIConstants.getExtString("iscsi.discovered.targets.table.note2");

	  /**
	   * Each note gets "UnConfigured" and a closing double quote appended to the resource text.
	   */
	  String TARGET_TABLE_NOTE1 = TARGET_TABLE_NOTE1_RES +"UnConfigured" +"\"";
	  String TARGET_TABLE_NOTE2 = TARGET_TABLE_NOTE2_RES + "UnConfigured" + "\"";
	
	/**
	 * Initializes the instance of the control.
	 */
	public DiscoveredTargetsWindow() {
		super(new BorderLayout());

		// The model must exist before createTargetPanel, which builds the table from it; the table
		// in turn exists only after that call, so the mouse listener below is added afterwards.
		m_TargetModel = new DiscoveredTargetsModel(false);
		
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		JPanel mainPanel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		panel.add(createTargetPanel(), BorderLayout.CENTER);
		

		add(panel,BorderLayout.CENTER);

		// add the MouseListener for the DiscoveredTargetsTable
		// for popup menu display...
		m_TargetTable.addMouseListener(this);

		m_PopMenu = new JPopupMenu();
		m_MenuItems = new JMenuItem[m_MenuStrings.length];
		for (int i = 0; i < m_MenuStrings.length; i++) {
			m_MenuItems[i] = new JMenuItem(m_MenuStrings[i]);
			m_PopMenu.add(m_MenuItems[i]);
			m_MenuItems[i].addActionListener(this);
		} // for i

	}

	/**
	 * Handles the button presses of this panel and the items of the
	 * table's popup menu.
	 * 
	 * @param e
	 *            ActionEvent describing event.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		// Commits any cell edit in progress before a button or menu item reads or changes the
		// entries.
		stopEditing();

		try {

			if (src == m_SelectAllButton) {
				DevDBEntry[] entries = m_TargetModel.getDevDBEntries();
				if (entries != null) {
					for (int i = 0; i < entries.length; i++) {
						entries[i].setDiscovTargetSelected(true);
					}

					// The check flags are refreshed before the row highlight, so both show every
					// entry as selected.
					m_TargetModel.fireTableDataChanged();
				}
				m_TargetTable.selectAll();
				
			} else if (src == m_UnSelectAllButton) {
				unSelectAllEntries();
			
				String testProps = m_HBA.getDiscoveredTargetListProperties();
				Trace.warn("\n" + testProps);
				
				
			} else if (src == m_ClearListButton) {
				DevDBEntry[] entries = m_TargetModel.getDevDBEntries();
				if (entries != null && entries.length > 0) {
					int totalEntries = entries.length;
					
					// Need to remove backwards so all remaining entries don't shift...
					for (int ii = totalEntries -1; ii >= 0; ii--) {
						if (entries[ii].getStateString().equals("Not Saved")) {
							m_TargetModel.removeEntry(ii);
						}
					}
				}
				// The model's remaining entries are pushed back to the HBA before the export
				// below, so the exported list matches what the table shows.
				m_TargetModel.updateHBADiscoveredList();
				
				m_TargetModel.fireTableDataChanged();
				
				if (m_HBA != null){
					// The export runs under the host's monitor, the same lock setData, getData and
					// addDiscovered take.
					synchronized (m_HBA.getHost()) {						
						 m_HBA.getHost().getFullHost().exporttDiscoveredTargets();						
					 }						
				}

			
			} else if (src == m_RemoveSelectedButton) {
				DevDBEntry[] entries = m_TargetModel.getDevDBEntries();
				if (entries != null && entries.length > 0) {
					int totalEntries = entries.length;
					
					// Need to remove backwards so all remaining entries don't shift...
					for (int ii = totalEntries -1; ii >= 0; ii--) {
						if (entries[ii].isDiscovTargetSelected() && entries[ii].getStateString().equals("Not Saved")) {
							m_TargetModel.removeEntry(ii);
						}
					}
					
					m_TargetModel.updateHBADiscoveredList();
					
					m_TargetModel.fireTableDataChanged();
					
					if (m_HBA != null){
						synchronized (m_HBA.getHost()) {			
							 m_HBA.getHost().getFullHost().exporttDiscoveredTargets();						
						 }						
					}

				}
			
			} else if (src == m_LogInButton) {
				DevDBEntry[] entries = m_TargetModel.getSelectedEntries();
				if (entries != null && entries.length > 0) {
					DevDBEntryList currentToLogIn = new DevDBEntryList();
					DevDBEntryList currentRejected = new DevDBEntryList();
					// The returned array holds the selected entries whose ISIDs clash with the
					// flash database entries; null or empty means every selected entry is unique.
					DevDBEntry[] failedList = DevDBEntryList.setEntryUniqueISIDMultiList(
							    m_HBA.getFlashDeviceDataBaseEntries(),
							    entries);
					
					// Set our currentToLogIn list to all of the selected entries so we
					// can adjust the total based on import of failedList.
					currentToLogIn.importDDBArray(entries);
					
					 boolean allUnique = (failedList == null) || (failedList.length == 0);
					 if (!allUnique ){
						 // Rejected entries are dropped from the login list; with 5 selected and 2
						 // rejected, 3 go on to login.
						 for (int j = 0; j < failedList.length; j++) {
								currentToLogIn.remove(failedList[j]);
						 }
					 }
					 
					 if (!allUnique && (failedList != null) && (failedList.length > 0)) {
							currentRejected.importDDBArray(failedList);
						    String TargetsToLoginMessage = "";
						    // The lead-in text is shown only when some entries still go ahead; if
						    // all were rejected the message starts with the rejection text.
						    if (currentToLogIn.size() > 0 ){
						    	TargetsToLoginMessage = NON_UNIQUE_ISIDS_PREMESSAGE;
						    }
						    
							// The dialog's return value is not read, so the remaining entries go
							// to login whichever button is pressed.
							IscsiTreeControl.instance().showConfirmDialogWithSyncWait(
									IscsiTreeControl.instance().getMainWindow(),
									TargetsToLoginMessage
											+ NON_UNIQUE_ISIDS_MESSAGE1
											+ currentRejected.toString()
											+ NON_UNIQUE_ISIDS_MESSAGE2,
									NON_UNIQUE_ISIDS_TITLE, JOptionPane.OK_CANCEL_OPTION);
					 }

					 // If every entry was rejected this array is empty and logIntoSelected does
					 // nothing.
					 logIntoSelected(currentToLogIn.getDDBaseEntryArray());				
				 }
				 // Runs even when nothing was selected, and fires a table change whenever the
				 // entry list is not null.
				 unSelectAllEntries();
				
				
			} else if (src == m_DuplicateSelectedButton) {
				boolean entryDuplicated = false;
				DevDBEntry[] entries = m_TargetModel.getDevDBEntries();
				if (entries != null) {
					for (int i = 0; i < entries.length; i++) {
						if (entries[i].isDiscovTargetSelected()) {
							boolean thisEntryDuplicated = m_TargetModel
									.duplicateEntry(entries[i]);
							// The duplicateEntry call above runs for every selected entry; this
							// only records whether any one of them made a copy, so the table
							// refreshes once at most.
							entryDuplicated = entryDuplicated
									| thisEntryDuplicated;
						}
					}
					if (entryDuplicated) {
						m_TargetModel.fireTableDataChanged();
					}
					unSelectAllEntries();
					m_TargetModel.updateHBADiscoveredList();
					
				}
				
				
			} else if (src == m_MenuItems[COPY_ISCSINAME_MENU_ITEM]) {
				// Right mouse button will set the SelectedRows value to the
				// row on which the mouse was clicked...
				try {
					// The row bound is checked again because the popup row comes from rowAtPoint
					// and the model may have shrunk since the menu was shown.
					if (m_PopUpRow >= 0 && m_PopUpRow < m_TargetModel.getRowCount()) {
						// Column 0 holds the iSCSI name, column 2 an IPAddr and column 3 the ISID,
						// matching the widths set in setColumnWidths.
						String toClipBoardString = (String) m_TargetTable.getValueAt(m_PopUpRow, 0);
						
						Clipboard sysClipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
						StringSelection toClipBoard = new StringSelection(	toClipBoardString);
						// This window is passed as the clipboard owner; lostOwnership does
						// nothing.
						sysClipBoard.setContents(toClipBoard, this);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Trace.warn("Error in DiscoveredTargetsWindow:"+ ex.getMessage());
				}
				
			} else if (src == m_MenuItems[COPY_IPADDRESS_MENU_ITEM]) {
				try {
					if (m_PopUpRow >= 0 && m_PopUpRow < m_TargetModel.getRowCount()) {
						String toClipBoardString = ((IPAddr)m_TargetTable.getValueAt(m_PopUpRow,	2)).toString();
						Clipboard sysClipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
						StringSelection toClipBoard = new StringSelection(	toClipBoardString);
						sysClipBoard.setContents(toClipBoard, this);
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
					Trace.warn("Error in DiscoveredTargetsWindow:"+ ex.getMessage());
				}
				
			} else if (src == m_MenuItems[COPY_ISID_MENU_ITEM]) {
				try {
					if (m_PopUpRow >= 0 && m_PopUpRow < m_TargetModel.getRowCount()) {
						String toClipBoardString = (String) m_TargetTable.getValueAt(m_PopUpRow, 3);
						Clipboard sysClipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
						StringSelection toClipBoard = new StringSelection(	toClipBoardString);
						sysClipBoard.setContents(toClipBoard, this);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Trace.warn("Error in DiscoveredTargetsWindow:"+ ex.getMessage());
				}
			} 

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	
	}// actionPerformed
	
	/**
	 * logIntoSelected() Login the targets in the given list
	 * 
	 * Assigns unique target IDs and valid target group IDs to a copy of the
	 * entries and queues a SaveTargetSettingsOperation for them on the host.
	 * 
	 * @param entries -
	 *            assumed to be a set of valid DevDBEntry entries to log into.
	 */
	private void logIntoSelected(DevDBEntry[] entries) {

		if ((entries != null) && (entries.length > 0)) {
			// A true result means no save is queued; the cancel or bad-password message is shown
			// instead.
			boolean passwordCancel = IscsiTreeControl.instance()
					.getIscsiWindow().setSecurityPrompting(
							m_HBA.getHost().getFullHost());

			// Assign unique target IDs, starting at startTID
			int startTID = 2;
			// Target IDs are set on the passed entries themselves, before the copy below and even
			// when the prompt was cancelled.
			DevDBEntryList.setUniqueTargetIDs(m_HBA, entries, startTID);

			if (!passwordCancel) {
				DevDBEntryList listCopy = new DevDBEntryList();
				// The operation receives the array returned by copy, and target group IDs are set
				// on that array, not on the model's entries.
				DevDBEntry[] entriesCopy = listCopy.copy(entries);
				DevDBEntryList.setValidTargetGroupIDs(entriesCopy);
				
				boolean waitForSave = false;
				boolean doRefreshAfter = true;
				boolean exitAfter = true;
				boolean ignoreNonSTargetErrors = false;
				boolean ignoreSendTargetErrors = true;
				boolean discovTargetSave = true;
				SaveTargetSettingsOperation op = new SaveTargetSettingsOperation(m_HBA,
						waitForSave, doRefreshAfter, exitAfter,
						ignoreNonSTargetErrors, 
						ignoreSendTargetErrors,						
						discovTargetSave,
						entriesCopy);

				// Registered so operationComplete can detach this window once the save finishes.
				op.addListener(this);
				m_HBA.getHost().getFullHost().addOperation(op);
				// The table is refreshed right after the operation is queued, not when the save
				// completes.
				m_TargetModel.fireTableDataChanged();
			} else {
				IscsiTreeControl.instance().getIscsiWindow()
						.displayPasswordCancelOrLocalBadMessage(
								m_HBA.getHost().getFullHost());
			}
			
		}

	}
	
	/**
	 * Clears the selection flag of every discovered entry.
	 */
	private void unSelectAllEntries(){
		DevDBEntry[] entries = m_TargetModel.getDevDBEntries();
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				entries[i].setDiscovTargetSelected(false);
			}
			m_TargetModel.fireTableDataChanged();
		}
	}
	
	
	/**
	 * Get the selected rows from the Target Model and
	 * set up each one as a selected Row in the discovered targets table
	 * This is needed when we get an update from the underlying management
	 * functions that has the list values set to selected from a previous pass
	 */
	private void updateSelectedRows(){
		boolean multiSelect = true;

		int[]  selected = m_TargetModel.getSelectedEntryRows();
		// Cleared first so rows no longer flagged in the model lose their highlight; each flagged
		// row is then added with multiSelect set to true.
		m_TargetTable.clearSelection();
		
		if (selected != null && selected.length > 0 ) {
			for (int i =0; i<selected.length; i++){
				m_TargetTable.setThisRowSelected(selected[i],true,multiSelect);
			}
		}		
		
	}

	/**
	 * Creates the panel holding the discovered targets table and the
	 * buttons that act on its entries.
	 * 
	 * @return Fully formed panel for display.
	 */
	private JPanel createTargetPanel() {
		JPanel tablePanel = new JPanel(new BorderLayout(5, 5));

		tablePanel.setBorder(new EtchedBorder());

		JLabel label;
		label = new JLabel(TARGET_TABLE_TITLE);

		JLabel NoteLabel1 = new JLabel(TARGET_TABLE_NOTE1);
		JLabel NoteLabel2 = new JLabel(TARGET_TABLE_NOTE2);
		JPanel NoteLabelPanel = new JPanel(new BorderLayout(0, 0));
		NoteLabelPanel.add(NoteLabel1, BorderLayout.NORTH);

		m_TargetTable = new ScrollingTable(m_TargetModel);
		m_TargetScrollPane = new JScrollPane(m_TargetTable);
		
		JPanel AllButtonsPanel = new JPanel(new GridBagLayout());
		JPanel SelectButtonPanel = new JPanel(new GridBagLayout());
		JPanel ListButtonPanel = new JPanel(new GridBagLayout());
		JPanel ConnButtonPanel = new JPanel(new GridBagLayout());

		m_SelectAllButton = new JButton("Select All");
		m_UnSelectAllButton = new JButton("UnSelect All");
		m_LogInButton = new JButton("Login Selected");
		m_DuplicateSelectedButton = new JButton("Duplicate Selected");
		m_ClearListButton = new JButton("Clear UnConfigured");
		m_RemoveSelectedButton = new JButton("Remove Selected");

		m_SelectAllButton.setMnemonic(KeyEvent.VK_A);
		m_UnSelectAllButton.setMnemonic(KeyEvent.VK_U);
		m_LogInButton.setMnemonic(KeyEvent.VK_L);
		m_DuplicateSelectedButton.setMnemonic(KeyEvent.VK_D);
		m_ClearListButton.setMnemonic(KeyEvent.VK_C);
		m_RemoveSelectedButton.setMnemonic(KeyEvent.VK_E);

		m_SelectAllButton.setMargin(new Insets(2, 6, 2, 6));
		m_UnSelectAllButton.setMargin(new Insets(2, 6, 2, 6));
		m_LogInButton.setMargin(new Insets(2, 6, 2, 6));
		m_DuplicateSelectedButton.setMargin(new Insets(2, 6, 2, 6));
		m_ClearListButton.setMargin(new Insets(2, 6, 2, 6));
		m_RemoveSelectedButton.setMargin(new Insets(2, 6, 2, 6));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// m_CompareDialog is never changed in this class, so this branch always runs.
		if (!m_CompareDialog) {
			gbc.insets = new Insets(10, 10, 5, 0);
			SelectButtonPanel.add(m_SelectAllButton, gbc);
			gbc.gridy = 1;
			gbc.insets = new Insets(5, 10, 10, 0);
			SelectButtonPanel.add(m_UnSelectAllButton, gbc);
			
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(10, 0, 5, 0);
			ListButtonPanel.add(m_RemoveSelectedButton, gbc);
			gbc.gridy = 1;
			gbc.insets = new Insets(5, 0, 10, 0);
			ListButtonPanel.add(m_ClearListButton, gbc);

			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(10, 0, 5, 10);
			ConnButtonPanel.add(m_LogInButton, gbc);
			gbc.gridy = 1;
			gbc.insets = new Insets(5, 0, 10, 10);
			ConnButtonPanel.add(m_DuplicateSelectedButton, gbc);

			// Need to make the buttons that are next to one another the same
			// dimension
			Dimension selectAllSize = m_SelectAllButton.getPreferredSize();
			Dimension unselectAllSize = m_UnSelectAllButton.getPreferredSize();
			Dimension removeSelectedSize = m_RemoveSelectedButton.getPreferredSize();
			Dimension clearListSize = m_ClearListButton.getPreferredSize();
			Dimension loginSize = m_LogInButton.getPreferredSize();
			Dimension duplicateSize = m_DuplicateSelectedButton.getPreferredSize();

			// Example: preferred widths 90, 100, 120, 110, 105 and 130 give 130 for all six
			// buttons; heights are merged the same way.
			int width0 = Math.max(selectAllSize.width, unselectAllSize.width);
			int width1 = Math.max(removeSelectedSize.width, clearListSize.width);
			int width2 = Math.max(loginSize.width, duplicateSize.width);
			int width3 = Math.max(width0, width1);
			int width = Math.max(width2, width3);
			
			int height0 = Math.max(selectAllSize.height, unselectAllSize.height);
			int height1 = Math.max(removeSelectedSize.height, clearListSize.height);
			int height2 = Math.max(loginSize.height, duplicateSize.height);
			int height3 = Math.max(height0, height1);
			int height = Math.max(height2, height3);
			
			Dimension size = new Dimension(width, height);
			m_SelectAllButton.setPreferredSize(size);
			m_UnSelectAllButton.setPreferredSize(size);
			m_RemoveSelectedButton.setPreferredSize(size);
			m_ClearListButton.setPreferredSize(size);
			m_LogInButton.setPreferredSize(size);
			m_DuplicateSelectedButton.setPreferredSize(size);

		}
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		// An 85-pixel gap separates the login group from the list group; the select group gets
		// none.
		gbc.insets = new Insets(0, 0, 0, 85);
		AllButtonsPanel.add(ConnButtonPanel, gbc);
		gbc.gridx = 1;
		AllButtonsPanel.add(ListButtonPanel, gbc);
		gbc.gridx = 2;
		gbc.insets = new Insets(0, 0, 0, 0);		
		// Set after the first two panels are added, so only the select group is anchored to the
		// east.
		gbc.anchor = GridBagConstraints.EAST;
		AllButtonsPanel.add(SelectButtonPanel, gbc);

		JPanel tableInfo =new JPanel(new BorderLayout());
		tableInfo.add(NoteLabelPanel,  BorderLayout.WEST);
		
		tablePanel.add(tableInfo, BorderLayout.NORTH);
		tablePanel.add(m_TargetScrollPane, BorderLayout.CENTER);
		tablePanel.add(AllButtonsPanel, BorderLayout.SOUTH);
		

		m_SelectAllButton.addActionListener(this);
		m_UnSelectAllButton.addActionListener(this);
		m_RemoveSelectedButton.addActionListener(this);
		m_ClearListButton.addActionListener(this);
		m_LogInButton.addActionListener(this);
		m_DuplicateSelectedButton.addActionListener(this);

		m_TargetModel.setupRenderers(m_TargetTable);
		m_TargetModel.setupEditors(m_TargetTable);

		// Expects at least 8 columns to exist once renderers and editors are in place; indexes 0
		// to 7 are read unconditionally.
		setColumnWidths();

		m_TargetModel.setTableEnabled(true);
		// Fixes the panel's preferred size at 580 by 225 pixels whatever the button row needs.
		Dimension d = new Dimension(580, 225);
		tablePanel.setPreferredSize(d);

		return tablePanel;

	}
	
	/**
	 * Does initial setup of the data to be displayed but can be
	 * called to refresh it as well based on contents of the HBA
	 * it is called with.
	 * 
	 * @param hba to get the contents for the discovered target
	 *        list from.
	 * 
	 * @see HBA
	 * @see DiscoveredTargetsModel
	 */
	public void setData(HBA hba) {
		// Locking the host keeps the model, the HBA's discovered list and the restored row
		// selection consistent with other users of the host lock.
		synchronized (hba.getHost()) {
			m_HBA = hba;
			m_TargetModel.setData(hba);
			// Update the HBA's discovered target list...
			m_TargetModel.updateHBADiscoveredList();
			
			// Making sure we restore any of the Row Selected values
			// based on the values that are set in the HBA's Discovered
			// list.
			updateSelectedRows();
			
			m_TargetModel.setupCHAPEditor(m_TargetTable);
			
			if (hba != null) {
				// Every action button is enabled only when the full host is not an iProtoHost.
				boolean isLiveHost = ! (hba.getHost().getFullHost() instanceof iProtoHost);
				m_SelectAllButton.setEnabled(isLiveHost);
				m_UnSelectAllButton.setEnabled(isLiveHost);
				m_LogInButton.setEnabled(isLiveHost);
				m_DuplicateSelectedButton.setEnabled(isLiveHost);
				m_ClearListButton.setEnabled(isLiveHost);
				m_RemoveSelectedButton.setEnabled(isLiveHost);
			}
		}

	}

	/**
	 * Stops any cell editing and stores the table's data into the given HBA.
	 *  
	 * @param hba
	 */
	public void getData(HBA hba) {
		synchronized (hba.getHost()) {
		
			// Commits a pending cell edit so the last typed value reaches the HBA.
			stopEditing();

			m_TargetModel.getData(hba);
		}
	}

	/**
	 * Addes the discovered target list to the table.
	 * 
	 * @param hba
	 */
	public void addDiscovered(HBA hba) {
		synchronized (hba.getHost()) {
			m_HBA = hba;
			m_TargetModel.addDiscovered(hba);
		}
	}
	

	/**
	 * Asks each editor to stop cell editing (if it is). This should be called
	 * before saving data from any of the editing components to make sure the
	 * last edited values change.
	 */
	public void stopEditing() {
		// Target Table...
		if (m_TargetTable.isEditing()) {
			int row = m_TargetTable.getEditingRow();
			int column = m_TargetTable.getEditingColumn();
			// Assumes the table's active editor extends AbstractCellEditor.
			AbstractCellEditor ed = (AbstractCellEditor) m_TargetTable.getCellEditor();
			ed.stopCellEditing();
		}

	}

	/**
	 * Called when the table model changes; looks up the entry of an updated
	 * cell.
	 */
	public void tableChanged(TableModelEvent event) {

		if (m_TargetModel != null) {
			
		}

		if (event.getType() == TableModelEvent.UPDATE) {
			int row = event.getFirstRow();
			int column = event.getColumn();
			Object ddbEntryValue = m_TargetModel.getValueAt(row, column);

			if ((ddbEntryValue != null) && (row >= 0) && (column >= 0)) {
				DevDBEntry[] currentDevDBEntries = m_TargetModel
						.getDevDBEntries();

				Object newValue = currentDevDBEntries[row];
				
			}
		}

	}

	/**
	 * Sets the column widths for all of the table in this model. This should
	 * only be called in the GUI AWT thread, so some of the table updating does
	 * not fire lots of events.
	 */
	private void setColumnWidths() {
		TableColumnModel tcm = m_TargetTable.getColumnModel();
		TableColumn column = null;

		column = tcm.getColumn(0);
		column.setPreferredWidth(ISCSI_NAME_COLUMN_WIDTH);
		column.setWidth(ISCSI_NAME_COLUMN_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		column = tcm.getColumn(1);
		column.setPreferredWidth(TARGET_PORTAL_ID_COLUMN_WIDTH);
		column.setWidth(TARGET_PORTAL_ID_COLUMN_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		column = tcm.getColumn(2);
		column.setPreferredWidth(IP_ADDRESS_COLUMN_WIDTH);
		column.setWidth(IP_ADDRESS_COLUMN_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		column = tcm.getColumn(3);
		column.setPreferredWidth(ISID_COLUMN_WIDTH);
		column.setWidth(ISID_COLUMN_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		column = tcm.getColumn(5);
		column.setPreferredWidth(CHAP_NAME_COLUMN_WIDTH);
		column.setWidth(CHAP_NAME_COLUMN_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		column = tcm.getColumn(6);
		column.setPreferredWidth(CHAP_BIDI_COLUMN_WIDTH);
		column.setWidth(CHAP_BIDI_COLUMN_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		column = tcm.getColumn(4);
		column.setPreferredWidth(STATE_COLUMN_WIDTH);
		column.setWidth(STATE_COLUMN_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		// The persist column keeps a fixed width; the user cannot resize it.
		column = tcm.getColumn(7);
		column.setPreferredWidth(PERSIST_COLUMN_WIDTH);
		column.setWidth(PERSIST_COLUMN_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);
		column.setResizable(false);

		// The select column is only present in some table layouts
		if (m_TargetModel.getColumnCount() > 8) {
			column = tcm.getColumn(8);
			column.setPreferredWidth(SELECT_COLUMN_WIDTH);
			column.setWidth(SELECT_COLUMN_WIDTH);
			column.setMinWidth(COLUMN_MIN_WIDTH);
			column.setResizable(false);
		}
	}
	
	  /** 
	   * operationComplete event handler. Removes this window as listener of a
	   * finished SaveTargetSettingsOperation.
	   *  
	   * @param e OperationEvent class holding the operation that caused the event.
	   * 
	   * @see OperationEvent
	   */
	  public void operationComplete(OperationEvent e)
	  {
		  Object src = e.getSource();
		  // Exact class comparison: a subclass of SaveTargetSettingsOperation would not be
		  // detached here.
		  if (src.getClass()==SaveTargetSettingsOperation.class) {
		      SaveTargetSettingsOperation op;
		      op = (SaveTargetSettingsOperation)src;
		      
		      op.removeListener(this);
		      op = null;
		  }

	  } // operationComplete

	  /** 
	   * operationStarted event handler.
	   * 
	   * @param e
	   * 		OperationEvent that defines what operation caused the event.
	   * 
	   * @see OperationEvent
	   */
	  public void operationStarted(OperationEvent e)
	  {

	  } // operationStarted

	  /** 
	   * operationUpdate event handler.
	   * 
	   * @param e OperationEvent class holding the operation that caused the event.
	   * 
	   * @see OperationEvent
	   */
	  public void operationUpdate(OperationEvent e)
	  {

	  } // operationUpdate

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		int[] selectedRows = m_TargetTable.getSelectedRows();
		if (selectedRows != null && selectedRows.length > 0) {
			

		}

		// Every mouse release copies the table's row selection into the model's selected flags, so
		// the flags follow plain clicks as well as popup clicks.
		m_TargetModel.setSelectedEntries(selectedRows);

		// The popup is shown only from the release event; mousePressed does nothing.
		if (event.isPopupTrigger()) {
			Point P = event.getPoint();
			int row = m_TargetTable.rowAtPoint(P);
			int col = m_TargetTable.columnAtPoint(P);
			// The model selection was copied above, before this call narrows the table to the
			// clicked row.
			m_TargetTable.setRowSelectionInterval(row, row);
			m_PopUpRow = row;

			m_PopMenu.show(event.getComponent(), event.getX(), event.getY());

		}

	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void lostOwnership(Clipboard thisClipBoard, Transferable thisContents) {
	}

}
