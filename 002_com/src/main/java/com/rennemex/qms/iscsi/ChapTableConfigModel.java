/*
 * Holds the initiator CHAP entries of an iSCSI adapter as a Swing table model with a number
 * column, a name column and a secret column. setData fills the model by copying each incoming
 * entry and keeps entries with flag 64 in a separate hidden list. Unless saveAll is set, it keeps
 * only entries whose flash index is 5 or more. Edits go through setValueAt, which clips lengths,
 * checks hex input and asks before accepting a duplicate, then marks the entry and the model
 * changed. Removed rows go into a separate list, with marker entries when the primary or secondary
 * CHAP is removed. setDDBChapModel must be called before the table asks whether a cell is
 * editable.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.ui.ChapBaseConfigModel;
import com.rennemex.qms.iscsi.ui.CompareCHAPRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.util.IUtils;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ChapTableConfigModel extends ChapBaseConfigModel
{
	public static final int NUMBER_COL = 0;
	public static final int INITIATOR_NAME_COL = 1;
	public static final int INITIATOR_SECRET_COL = 2;

	/**
	 * When true, the secret column shows and accepts hex strings, and setValueAt uses the hex
	 * length limit and hex validation.
	 */
	private boolean m_HexFormatSecretDisplay = false;

	// The actual CHAP table entries.
	private Vector m_ChapEntries;

	// List of CHAP entries that are Target CHAPs.  These
	// are not displayed in the initiator CHAP view.
	private ArrayList m_TargetChaps;

	// List of CHAP entries that have been removed by the user.
	private ArrayList m_RemovedEntries;

	/**
	 * Supplies the device database entries read by isCellEditable; it is used there without a null
	 * check, so it must be set first.
	 */
	private DDBChapModel m_DDBChapModel;

	public static final String[] COLUMN_NAMES = {
		"Num",
		"Initiator Name",
		"Initiator Secret"
	};

	/**
	 * Set by addEntry, removeEntry, setValueAt and setHasChanged; only clearHasChanged resets it,
	 * and clear leaves it as is.
	 */
	private boolean m_HasChanged = false;
    private boolean m_Enabled;

    
	public ChapTableConfigModel ()
	{
		this(false);
	}

	public ChapTableConfigModel (boolean compareDialog)
	{
		super (compareDialog);
		m_ChapEntries = new Vector();
		m_RemovedEntries = new ArrayList();
		m_TargetChaps = new ArrayList();
	}

	/**
	 * Enable this to notify this model that some changes have been made.
	 */
	public void setHasChanged ()	{
		m_HasChanged = true;
	}

	/**
	 * Selects whether secrets are shown as hex strings.
	 */
	public void setHexFormatSecretDisplay (boolean inHexFormat)
	{
		m_HexFormatSecretDisplay = inHexFormat;
	}


	public void setDDBChapModel (DDBChapModel m)
	{
		m_DDBChapModel = m;

	}

	/**
	 * Add a chap entry. The next flash index is figured out
	 * on the basis of the current entries.
	 */
	public void addEntry (CHAPTableEntry chapEntry)
	{
		// Captured before adding, so the inserted row index equals the old size; with 3 entries,
		// the new row is 3.
		int row = getRowCount();
		// setFlashIndexNext picks a flash index against both the visible and the target lists. On
		// failure, a warning is shown with 128 placed between the two message parts, and nothing
		// is added.
		if (!chapEntry.setFlashIndexNext (m_ChapEntries, m_TargetChaps)) {
			String errMsg = new StringBuffer()
							.append (iSCSIConstants.getMsgString("iscsi.hba.chap.maxchaps")).append
							(128).append (iSCSIConstants.getMsgString("iscsi.hba.chap.maxchaps1")).toString();

			IscsiTreeControl.instance().showMessageDialogWithSyncLater (
				IscsiTreeControl.instance().getMainWindow(),
				errMsg,
				"Max CHAPs exceeded",
				JOptionPane.WARNING_MESSAGE); // warning

			return;
		}
		m_ChapEntries.add (chapEntry);
		setHasChanged();
		fireTableRowsInserted (row, row);
	}

	/**
	 * This row has to be deleted.
	 */
	public void removeEntry (int row,
		CHAPTableEntry primaryChap,
		CHAPTableEntry secondaryChap)
	{
		m_HasChanged = true;
		// Read before removal so it can be matched with equals against the primary and secondary
		// entries.
		CHAPTableEntry chapEntry = (CHAPTableEntry) m_ChapEntries.get (row);
		// if the removed entry is a primary entry then
		if (primaryChap != null && chapEntry.equals (primaryChap) ) {
			// flash index 1 marks the fact that the primary entry is deleted.
			CHAPTableEntry _dummyChap = new CHAPTableEntry();
			_dummyChap.setFlashIndex (1);
			m_RemovedEntries.add (_dummyChap);
		}
		// if the removed entry is a secondary entry then
		if (secondaryChap != null && chapEntry.equals (secondaryChap)) {
			// flash index 2 marks that the secondary entry is deleted.
			CHAPTableEntry _dummyChap = new CHAPTableEntry();
			_dummyChap.setFlashIndex (2);
			m_RemovedEntries.add (_dummyChap);
		}
		// The entry itself goes in after any marker, by reference rather than as a copy; a removed
		// primary therefore shows up as the marker, then the entry.
		m_RemovedEntries.add (m_ChapEntries.get (row));
		m_ChapEntries.remove (row);
		fireTableRowsDeleted (row, row);
	}

	/**
	 * Get an array of CHAPTable entries. Any CHAPs that were
	 * removed are not returned.
	 */
	public CHAPTableEntry[] getCHAPEntries() {

		CHAPTableEntry[] entries = new CHAPTableEntry [m_ChapEntries.size()];
		for (int i = 0; i < m_ChapEntries.size(); i++)
		{
			entries [i] = (CHAPTableEntry) m_ChapEntries.get (i);
		}
		return entries;
	}

	public CHAPTableEntry[] getRemovedEntries() {

		// Each result is a new object filled by copyPartial from the stored entry, in the same
		// order as the removal list.
		CHAPTableEntry[] entries = new CHAPTableEntry [m_RemovedEntries.size()];
		for (int i = 0; i < m_RemovedEntries.size(); i++)
		{

            CHAPTableEntry thisChapEntry  = (CHAPTableEntry) m_RemovedEntries.get (i);

            entries [i] = new CHAPTableEntry();;
			entries[i].copyPartial (thisChapEntry);
		}
		return entries;
	}

	/**
	 * The CHAP vector.
	 */
	public Vector getCHAPList() {
		// Returns the live vector; changes made through it fire no table events and leave
		// m_HasChanged untouched.
		return m_ChapEntries;
	}


	/**
	 * The removed CHAP list.
	 */
	public ArrayList getRemovedList() {
		return m_RemovedEntries;
	}

	public void clear ()
	{
		// The target list is not cleared here, so hidden target entries still count when addEntry
		// picks the next flash index.
		m_ChapEntries.clear();
		m_RemovedEntries.clear();
		fireTableDataChanged();
	}

	public boolean hasChanged() {
		return m_HasChanged;
	}

	public boolean hasEntryChanged (int index) {
		CHAPTableEntry data = (CHAPTableEntry) m_ChapEntries.get (index);
		return data.getHasChanged();
	}

	public void clearHasChanged() { m_HasChanged = false;}

	public int getColumnCount() { return COLUMN_NAMES.length; }

	public int getRowCount() { return m_ChapEntries.size(); }

	public String getColumnName (int col) {
		return COLUMN_NAMES [col];
	}

	public Class getColumnClass (int col) {
		// The class comes from row 0. With no rows, getValueAt returns null, so this needs at
		// least one row.
		return getValueAt (0, col).getClass();
	}

	public boolean isCellEditable (int row, int col)
	{
		// Modification is not OK if an editable DDB refers to this chap.
		if (col == NUMBER_COL)
			return false;

		// A cell is locked when a DDB entry is editable at slot 1 and its chap table index equals
		// this row number.
		Vector ddbList = m_DDBChapModel.getDDBEntries();
		for (int i = 0; i < ddbList.size(); i++)
		{
			DevDBEntry thisEntry = (DevDBEntry) ddbList.elementAt (i);
			if (thisEntry.getEditable (1) == true
				&& thisEntry.getChapTableIndex() == row) {
					return false;
			}
		}
		return true;
	}


	/**
	 * Get the entries in this model.
	 */
	public Vector getData()
	{
		return m_ChapEntries;
	}

	public void setData (Vector chapEntries) {
		// Passes null for the removed list, so the entries removed so far are kept.
		setData (chapEntries, null, false);
	}

	public void setData (CHAPTableEntry[] chapEntries, boolean saveAll) {
		Vector chapList = new Vector();
		for (int i = 0; i < chapEntries.length; i++)
		{
			chapList.add (chapEntries[i]);
		}
		setData (chapList, null, saveAll);
	}
	/**
	 * Copy the entries in chapEntries into the model.
	 */
	public void setData (Vector chapEntries, ArrayList removedChaps, boolean saveAll)
	{
		CHAPTableEntry newEntry = null;
		// The visible and target lists are always emptied, but the removed list is replaced only
		// when removedChaps is non-null.
		m_ChapEntries.clear();
		m_TargetChaps.clear();

		// Make a copy and add to the model.
		if (removedChaps != null) {
			m_RemovedEntries.clear();
			addRemovedChapList (removedChaps);
		}

		if (chapEntries != null)
		{
			for (int i = 0; i < chapEntries.size(); i++)
			{
				CHAPTableEntry thisChapEntry = (CHAPTableEntry) chapEntries.get (i);
				// Cases for saveAll false: flash index 3 with flag 64 is dropped. Flash index 6
				// with flag 64 goes only to the target list. Flash index 6 without the flag goes
				// only to the visible list. With saveAll, every entry is visible, and those with
				// flag 64 are also copied to the target list.
				if ( (saveAll == true) || (thisChapEntry.getFlashIndex() >= 5))
				{
					if ( (saveAll == true) || (!thisChapEntry.testFlag (64)) )
					{
						newEntry = new CHAPTableEntry();;
						newEntry.copy (thisChapEntry);
						m_ChapEntries.add (newEntry);
					}
					// If this is a fabric target CHAP then
					// add to target chap list.
					if ( thisChapEntry.testFlag (64))
					{
						newEntry = new CHAPTableEntry();;
						newEntry.copy (thisChapEntry);
						m_TargetChaps.add (newEntry);
					}
				}
			}
			// Fired only when chapEntries is non-null; a null list leaves the emptied table
			// without an event.
			fireTableDataChanged();
		}
	}

	public Object getValueAt (int row, int col)
	{
		CHAPTableEntry chapEntry;
		try {
			// An out-of-range row yields null instead of an exception.
			chapEntry = (CHAPTableEntry) m_ChapEntries.get (row);
		} catch (IndexOutOfBoundsException exc) {
			return null;
		}

		// Any column other than the three known ones gives an empty string.
		Object retValue = "";
		switch (col)
		{
			// Shows the 1-based display position, not the flash index; row 0 shows "1".
			case NUMBER_COL: retValue = new StringBuffer().append ("").append(row+1).toString(); break;
			case INITIATOR_NAME_COL: retValue = chapEntry.getChapName(); break;
			case INITIATOR_SECRET_COL:
				if (m_HexFormatSecretDisplay )
					retValue = chapEntry.getChapSecretHexString();
				else
					retValue = chapEntry.getChapSecretStr();
				break;
		}
	
		return retValue;
	}

	public void setValueAt (Object value, int row, int col)
	{
		CHAPTableEntry chapEntry =
			(CHAPTableEntry) m_ChapEntries.get (row);
		CHAPTableEntry _dummyChapEntry = new CHAPTableEntry();

		String newEntry = value.toString();
		int index;
		switch (col)
		{
			case INITIATOR_NAME_COL:
			{
				// A name of 256 or more characters is clipped to its first 255 after the warning;
				// 300 characters become 255.
				if (newEntry.length() >= 256)
				{
					showNameLenWarning();
					newEntry = newEntry.substring (0, 255);
				}
				_dummyChapEntry.copy (chapEntry);
				_dummyChapEntry.setChapName (newEntry);
				// The duplicate check searches the list with equals for a copy of the entry that
				// carries the new name.
				if ( (index = m_ChapEntries.indexOf (_dummyChapEntry) ) != -1)
				{
					// When the only match is this same row, the name is not set, but the entry is
					// still flagged and marked changed below.
					if (index != row /* This is for the same entry being edited. */)
						if (showDuplicateConfirm() == JOptionPane.YES_OPTION)
					{
						chapEntry.setChapName (newEntry);
					}
					else
						return;
				}
				else {
					chapEntry.setChapName (newEntry);
				}
				break;
			}
			case INITIATOR_SECRET_COL:
			{

				if (m_HexFormatSecretDisplay )
				{
					// Need to check for hex digits.
					if (!IUtils.areHexCharacters (newEntry))
					{
						IscsiTreeControl.instance().showNonHexCharError (newEntry);
						return;
					}
					// Hex strings have twice as many chars as the plain string.
					if (newEntry.length() > 200)
					{
						showSecretLenWarning();
						newEntry = newEntry.substring (0, 198);
					}
					_dummyChapEntry.copy (chapEntry);
					_dummyChapEntry.setChapSecretHexString (newEntry);
					// Same duplicate rule as the name column: a match at the edited row skips the
					// set, and declining the confirmation returns with no change.
					if ( (index = m_ChapEntries.indexOf (_dummyChapEntry) ) != -1)
					{
						if (index != row) {
							if (showDuplicateConfirm() == JOptionPane.YES_OPTION)
									chapEntry.setChapSecretHexString (newEntry);
							else
								return;
						}
					}
					else {
						chapEntry.setChapSecretHexString (newEntry);
					}
				}
				else {
					// Plain secrets over 100 characters are clipped to the first 99; 120
					// characters become 99.
					if (newEntry.length() > 100)
					{
						showSecretLenWarning();
						newEntry = newEntry.substring (0, 99);
					}

					_dummyChapEntry.copy (chapEntry);
					_dummyChapEntry.setChapSecretStr ( newEntry);
					if ( (index = m_ChapEntries.indexOf (_dummyChapEntry) ) != -1)
					{
						if (index != row /* This is for the same entry being edited. */) {
							if (showDuplicateConfirm () == JOptionPane.YES_OPTION)
								chapEntry.setChapSecretStr (newEntry);
							else
								return;
						}
					}
					else {
						chapEntry.setChapSecretStr (newEntry);
					}
				}
				break;
			}
		}
		// This is reached only when the edit was not rejected or declined, so the entry is
		// flagged and marked changed.
		chapEntry.setFlags (128);
		m_HasChanged = true;
		chapEntry.setHasChanged (true);
		fireTableCellUpdated (row, col);
	}

	public void showSecretLenWarning()
	{
		IscsiTreeControl.instance().showMessageDialogWithSyncLater (
			IscsiTreeControl.instance().getMainWindow(),
			"CHAP Secret length must be less than 100 characters.",
			"Invalid Entry",
			JOptionPane.WARNING_MESSAGE);
	}

	public void showNameLenWarning()
	{
		IscsiTreeControl.instance().showMessageDialogWithSyncLater (
			IscsiTreeControl.instance().getMainWindow(),
			"CHAP Name length must be less than 256 characters.",
			"Invalid Entry",
			JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Waits for the user's answer and returns the JOptionPane option, which callers compare with
	 * YES_OPTION.
	 */
	public int showDuplicateConfirm ()
	{
		return IscsiTreeControl.instance().showConfirmDialogWithSyncWait (
			IscsiTreeControl.instance().getMainWindow(),
			iSCSIConstants.getMsgString("iscsi.hba.chap.duplicatechap"),
			"Duplicate CHAP");
	}


	public void setTableEnabled (boolean enabled)
	{
		m_Enabled = enabled;
	}
	


	/**
	 * Caches the String class for setupEditors; it is loaded on the first call.
	 */
	private static Class stringClass;

	/**
	 * The name and secret columns share one CompareCHAPRenderer on the table background. The
	 * number column gets a centred renderer on the "control" background.
	 */
	public void setupRenderers (ScrollingTable scrollTable)
	{
		CompareCHAPRenderer stringRenderer =
			new CompareCHAPRenderer();

		DefaultTableCellRenderer grayRenderer = new DefaultTableCellRenderer();

		// Use the table's default background.
		stringRenderer.setBackground (UIManager
			.getColor ("Table.background"));

		TableColumnModel model = scrollTable.getColumnModel();
        TableColumn column = model.getColumn (INITIATOR_NAME_COL);
		column.setCellRenderer (stringRenderer);

		column = model.getColumn (this.INITIATOR_SECRET_COL);
		column.setCellRenderer (stringRenderer);

		column = model.getColumn (NUMBER_COL);
		grayRenderer.setBackground (
			UIManager.getColor ("control")
			);

		grayRenderer.setHorizontalTextPosition (SwingConstants.CENTER);
		grayRenderer.setHorizontalAlignment (SwingConstants.CENTER);
		column.setCellRenderer (grayRenderer);
	}


	public void setupEditors (ScrollingTable scrollTable)
	{
		JTextField stringField = new JTextField();
		DefaultCellEditor stringEditor = new DefaultCellEditor (stringField);
		// Every String-typed column gets a plain text-field editor; the class is resolved once
		// through loadClass.
		scrollTable.setDefaultEditor ( (stringClass ==
			null ?
			stringClass =
			loadClass ("java.lang.String") : stringClass),
			stringEditor);
	}

	/**
	 * A missing class becomes a NoClassDefFoundError with the original exception as its cause. Any
	 * throwable is then rethrown unchecked through rethrowUnchecked.
	 */
	static Class
	loadClass (
	final String name) {
	try {
	try {
		return Class.forName (name);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError().initCause (e);
	} } catch (Throwable e) { throw rethrowUnchecked (e); } }

	/**
	 * The generic cast lets a checked throwable be thrown without declaring it. The method never
	 * returns normally, so callers write throw before the call only to satisfy the compiler.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked (
	Throwable throwable) throws T {
	throw (T) throwable; }

	/**
	 * Returns the position of the first entry with the given flash index, or -1; for flash indexes
	 * [5, 7, 9], asking for 7 gives 1.
	 */
	public static int getEntryWithThisIndex (ArrayList chapEntries, int flashIndex)
	{
		for (int i = 0; i < chapEntries.size(); i++)
		{
			CHAPTableEntry thisChapEntry = (CHAPTableEntry) chapEntries.get (i);
			if (thisChapEntry.getFlashIndex() == flashIndex) return i;
		}
		return -1;
	}



	public void addRemovedChap (CHAPTableEntry chapEntry)
	{
		// Stored by reference, whereas addRemovedChapList stores copies.
		m_RemovedEntries.add (chapEntry);
	}

	public void addRemovedChapList (ArrayList removedChaps)
	{
		// Each entry is copied and appended, and entries already in the removed list are kept.
		for (int i = 0; i < removedChaps.size(); i++)
		{
            CHAPTableEntry thisChapEntry  = new CHAPTableEntry();;
            CHAPTableEntry chapEntry = (CHAPTableEntry) removedChaps.get (i);;
            thisChapEntry.copy (chapEntry);
			m_RemovedEntries.add (thisChapEntry);
		}
	}

	

};
