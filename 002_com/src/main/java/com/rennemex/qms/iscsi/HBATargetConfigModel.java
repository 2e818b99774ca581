/*
 * Backs a Swing table of HBA target entries, holding each row as a DevDBEntry in a Vector whose
 * order is expected to follow target IDs. New entries are inserted at the next free target ID
 * found by getNextValidTargetID. Other entries are appended or placed at a given position. Removal
 * refuses entries whose editable flags are nonzero and recreates placeholder rows for IDs 0 and 1.
 * reindexEntries moves unsaved or out-of-range entries to free IDs through a remove, add and sort
 * cycle. Mutations set the m_HasChanged and m_HasReIndexed flags, which stay set until the caller
 * clears them.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.iSNSTarget;
import com.rennemex.qms.iscsi.util.ValidationTableModelEvent;

import java.util.Collections;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

//   This class manages the table model for the HBA Target Config page.  It must implement:
//   public int getColumnCount();
//   public int getRowCount();
//   public Object getValueAt (int rowIndex, int columnIndex);
//
//   public boolean isCellEditable(int rowIndex, int columnIndex)      // optional
//   public void setValueAt(Object aValue, int rowIndex, int columnIndex) // optional

public class HBATargetConfigModel extends AbstractTableModel
{
    /**
     * Column indices; each must match the position of its name in COLUMN_NAMES and its type in
     * COLUMN_CLASSES, because getColumnName and getColumnClass index those arrays directly.
     */
    public static final int BIND_COLUMN        =  0;
    public static final int ENABLE_COLUMN      =  1;
    public static final int DYNAMIC_COLUMN     =  2;
    public static final int IP_ADDRESS_COLUMN  =  3;
    public static final int ISCSI_NAME_COLUMN  =  4;
    public static final int TARGET_ID_COLUMN   =  5;
    public static final int ALIAS_COLUMN       =  6;
    public static final int STATE_COLUMN       =  7;

    /**
     * Target IDs at or above this value are always relocated by reindexEntries, but only rows
     * whose index is below it are actually moved.
     */
    public static final int MAX_SAVED_DDBS     =  64;
    /**
     * An entry arriving with either marker ID gets a freshly assigned ID in addEntry.
     * REINDEX_TARGETID also serves as the "nothing found" value for unbound IDs in
     * getNextValidTargetID.
     */
    public static final int DEFAULT_TARGETID   =  -1;
    public static final int REINDEX_TARGETID   =  512;

    private static final Boolean      BOUND              = new Boolean (true);
    /**
     * Applied in setValueAt: longer iSCSI names are cut to this many characters and a validation
     * event is fired.
     */
    public final         int          MAX_TARGET_ISCSI_NAME_LENGTH = 233;
    private static final String[]     COLUMN_NAMES       = { "Bind",
                                                             "Enable\nTarget",
                                                             "Dynamic",
                                                             "IP Address",
                                                             "iSCSI Name",
                                                             "Target ID",
                                                             "Alias",
                                                             "State"
                                                           };

    /**
     * Filled lazily while COLUMN_CLASSES is initialised, so each class is looked up once and then
     * reused for later columns of the same type.
     */
    static Class booleanClass;
    static Class ipAddrClass;
    static Class stringClass;
    static Class integerClass;

    // Store the data types for each column.
    private static final Class[] COLUMN_CLASSES = { booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
                                                    booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
                                                    booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
                                                    ipAddrClass == null  ? (ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr")) : ipAddrClass,
                                                    stringClass == null  ? (stringClass = classForName("java.lang.String")) : stringClass,
                                                    integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass,
                                                    stringClass == null  ? (stringClass = classForName("java.lang.String")) : stringClass,
                                                    stringClass == null  ? (stringClass = classForName("java.lang.String")) : stringClass
                                                  };

    /**
     * Set by every add, remove and cell edit, and cleared only by clearHasChanged. m_HasReIndexed
     * is set when a removal or reindex shifts rows.
     */
    private boolean                   m_HasChanged                   = false;
    private boolean                   m_HasReIndexed                 = false;
    /**
     * Holds a target ID or an insert position, not necessarily a row index, depending on which
     * addEntry branch ran.
     */
    private int                       m_LastRowAdded                 = 0;
    /**
     * Raw Vector of DevDBEntry, where the row index is the table row. Collections.sort in
     * reindexEntries requires the entries to be mutually comparable.
     */
    private Vector                    m_Rows                         = new Vector();


    /**
     * Linear scan that reports whether any row has the same target IP, trimmed iSCSI name and port
     * as the iSNS target. An exception partway through is printed and the result found so far,
     * normally false, is returned.
     */
    public boolean isISNSExistingTarget (iSNSTarget thisTarget) {
        boolean isExisting = false;
        DevDBEntry thisEntry = null;
        int entryPort = 0;

        if (m_Rows != null && m_Rows.size() > 0) {
            try {
                for (int ii=0; ii<m_Rows.size(); ii++) {
                    thisEntry = (DevDBEntry)m_Rows.get(ii);

                    // Determine the target IP of each existing entry as well as the appropriate port number to compare
                    thisEntry.getNodeInfo().getTargetIPAddress().getType();
                    entryPort = thisEntry.getDeviceEntry().getPortNumber();
                    thisEntry.getDeviceEntry().getIPv6PortNumber();

                    // All three must match. Both names are trimmed, so surrounding whitespace does
                    // not prevent a match, but only the getPortNumber value is compared with the
                    // target's port.
                    if (thisEntry.getNodeInfo().getTargetIPAddress().equals (thisTarget.getIPAddress()) &&
                        thisEntry.getNodeInfo().getiSCSIName().trim().equals (thisTarget.getiSCSIName().trim()) &&
                        entryPort == thisTarget.getPort()) {

                        isExisting = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isExisting;
    }



    /**
     * Appends with no explicit position and without reusing unbound IDs; the target-ID handling in
     * the full overload still applies.
     */
    public void addEntry (DevDBEntry entry) {
        addEntry (entry, -1, false);
    }

    public void addEntry (DevDBEntry entry,
                          int        position,    // default is -1.
                          boolean    checkUnbound // false for a new entry.
                          )
    {
        // Captured before insertion, so the insert event names the old end of the list even when
        // the entry goes in at an earlier index.
        int row = getRowCount();
        int nextValidTargetID = DEFAULT_TARGETID;
        int thisTargetID = entry.getTargetID();

        m_HasChanged = true;

        // This is a new entry
        if (thisTargetID == DEFAULT_TARGETID || thisTargetID == REINDEX_TARGETID) {
            // A re-indexed entry keeps its bind flag, while a brand-new entry is always bound.
            if (thisTargetID != REINDEX_TARGETID) {
                entry.setBind (true);
            }

            // With checkUnbound true, an unbound entry's ID can be reused when no bound row shares
            // it.
            nextValidTargetID = getNextValidTargetID (checkUnbound);

            entry.setTargetID (nextValidTargetID);

            // Sets bit 0x1 of the change bitmap, distinct from the 0x2 bit that setValueAt sets
            // for cell edits.
            entry.setChangeBitMap (entry.getChangeBitMap() | 1);

            // For new entries, the index therefore is the valid Target ID.
            m_Rows.add (nextValidTargetID, entry);

            // The row index equals the assigned ID. Vector.add throws if that ID exceeds the
            // current row count, so rows are expected to run densely from ID 0 (rows 0 to 3 give
            // ID 4, which is an append).
            entry.setIndex (nextValidTargetID);

            setLastRowAdded (nextValidTargetID);
        } else {
            if (position == -1) {
                if (thisTargetID >= MAX_SAVED_DDBS) {
                    setHasChanged();
                }

                // For all other entries, the index is row.
                m_Rows.addElement (entry);
                // For an appended entry the index is the previous row count.
                entry.setIndex (row);

                // Records the target ID rather than the row, so a later getLastRowAdded can differ
                // from the table row.
                setLastRowAdded (thisTargetID);
            } else {
                // If the position is specified, add at that position.

                m_Rows.add (position, entry);
                entry.setIndex (position);

                // With an explicit position, last-row-added is only set if nothing has been
                // recorded yet.
                if (getLastRowAdded() == 0) setLastRowAdded (position);
            }
        }

        fireTableRowsInserted (row, row);
    }


    /**
     * Resolves boot info from the HBA, with a null HBA giving null boot info. Any exception is
     * printed and -1 returned.
     */
    public int removeEntry (int row, boolean userInitiated, HBA hba) {
        int returnValue = -1;
        try {
            BootInfo bootInfo = null;
            if (hba != null) bootInfo = hba.getBootInfo();
            returnValue = removeEntry (row, userInitiated, bootInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }


    /**
     * Returns the removed entry's target ID when it is a boot device, otherwise -1. Only entries
     * whose getEditable() is 0 are removed; others leave the list untouched.
     */
    public int removeEntry (int row, boolean userInitiated, BootInfo bootInfo)
    {
        int bootTarget = -1;
        try {
            DevDBEntry entry = (DevDBEntry)(m_Rows.elementAt (row));

            if (entry.getEditable() == 0) {
                m_HasChanged = true;

                // isBootableDevice returning anything other than -1 marks the entry as the boot
                // target.
                if (entry.isBootableDevice (bootInfo) != -1) bootTarget = entry.getTargetID();

                m_Rows.removeElementAt (row);

                // If a devdb entry (row 0 or row 1) has been removed, add it back again
                if (entry.getTargetID() == 0 || entry.getTargetID() == 1) {
                    // Target IDs 0 and 1 always keep a row. The placeholder gets reserved flag 4
                    // and options 0x08, which shows Enable as false, and DDB link 0xFFFF, which
                    // shows Dynamic as false.
                    DevDBEntry dummy = new DevDBEntry();
                    dummy.setTargetID (entry.getTargetID());
                    dummy.getNodeInfo().setiSCSIName ("NA");
                    dummy.setEditable (4, true);
                    dummy.setBind (false);
                    dummy.getNodeInfo().setAlias ("NA");
                    dummy.setNotApplicatble();
                    dummy.getDeviceEntry().setIPv4PortNumber (0);
                    dummy.getDeviceEntry().setIPv6PortNumber (0);
                    dummy.setOptions ((short)0x08);
                    dummy.setDDBLink (0xFFFF);
                    // Because its ID is 0 or 1 and a position is given, the placeholder takes the
                    // positional branch and goes back to row 0 or 1, firing its own insert event.
                    addEntry (dummy, entry.getTargetID(), false);
                }

                // The delete event is fired after the placeholder's insert event and names the
                // removed row index.
                fireTableRowsDeleted (row, row);

                setHasReIndexed();
            }
            else if (userInitiated) {
                // For a locked entry removed by the user, the message is built from each set
                // editable flag (1, 4, 2, 8) in turn, and the method returns -1.
                StringBuffer deleteMessage = new StringBuffer (iSCSIConstants.getMsgString ("iscsi.hba.targets.baseString"));
                if (entry.getEditable (1))
                    deleteMessage.append (iSCSIConstants.getMsgString ("iscsi.hba.targets.bootcode.bootabletarget"));
                if (entry.getEditable (4))
                    deleteMessage.append (iSCSIConstants.getMsgString ("iscsi.hba.targets.bootcode.reservedtarget"));
                if (entry.getEditable (2))
                    deleteMessage.append (iSCSIConstants.getMsgString ("iscsi.hba.targets.bootcode.nvramnotwritable"));
                if (entry.getEditable (8))
                    deleteMessage.append (iSCSIConstants.getMsgString ("iscsi.hba.targets.bootcode.downrevfirmware"));

                JOptionPane.showMessageDialog (IscsiTreeControl.instance().getIscsiWindow(), deleteMessage.toString(), iSCSIConstants.ISCSI_APP_NAME, JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bootTarget;
    }


    /**
     * Removes the first row whose target ID matches, using the window's selected HBA for boot
     * info. If no row matches, a failure line is printed.
     */
    public void removeEntry (DevDBEntry entry)
    {
        m_HasChanged = true;
        HBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();

        for (int i=0; i<getRowCount(); i++) {
            if (entry.getTargetID() == getEntry(i).getTargetID()) {
                removeEntry (i, false, hba);
                return;
            }
        }
        System.out.println ("JAVA: removeEntry[" + entry.getTargetID() + "] failed!");
    }


    /**
     * Returns a new array that leaves out rows whose state string equals the localised "target
     * reserved" text; m_Rows itself is not changed.
     */
    public DevDBEntry[] getEntries() {
        DevDBEntry[] entries = null;
        Vector tempRows = new Vector();

        // This is to remove all entries that are in the
        // "Target Reserved" state.
        for (int i=0; i<m_Rows.size(); i++) {
            DevDBEntry thisEntry = (DevDBEntry)(m_Rows.get (i));
            if (!thisEntry.getStateString().equals (iSCSIConstants.getExtString ("iscsi.hba.targetreserved"))) {
                tempRows.add (thisEntry);
            }
        }
        entries = new DevDBEntry[tempRows.size()];
        tempRows.copyInto (entries);

        return entries;
    }

    /**
     * An out-of-range row throws ArrayIndexOutOfBoundsException.
     */
    public DevDBEntry getEntry (int row) {
        return ((DevDBEntry)(m_Rows.elementAt (row)));
    }

    /**
     * Moves misplaced entries to free target IDs and then notifies the table that all data
     * changed.
     */
    public void reindexEntries (HBA hba) {
        int            rows              = getRowCount();
        int            nextValidTargetID = 0;
        int            thisTargetID      = 0;

        for (int i=0; i<rows; i++) {
            DevDBEntry entry = (DevDBEntry)(m_Rows.elementAt (i));
            // Recomputed on every pass because earlier moves change which IDs are free.
            nextValidTargetID = getNextValidTargetID (false);
            thisTargetID = entry.getTargetID();

            // && binds tighter than ||, so this reads (Not Saved and ID above the next free ID) or
            // ID >= 64. A Not Saved entry with ID 10 when 5 is free moves, and a saved entry with
            // ID 70 moves regardless of state.
            if ("Not Saved".equals (entry.getStateString()) && thisTargetID > nextValidTargetID || thisTargetID >= MAX_SAVED_DDBS) {
                // A bound entry with link 0xFFFD has its link reset to 0xFFFF and keeps its place.
                if (entry.getDDBLink() == 0xFFFD && entry.getBind() == true) {
                    entry.setDDBLink (0xFFFF);
                } else if (i < MAX_SAVED_DDBS) {
                    // The marker makes addEntry assign a new ID without rebinding, and the old ID
                    // is kept through setOtherTargetID.
                    entry.setTargetID (REINDEX_TARGETID);
                    entry.setOtherTargetID (thisTargetID);
                    removeEntry (i, false, hba);
                    addEntry (entry, -1, true);
                    // Re-sorts after each move, so the loop index continues over the newly ordered
                    // rows.
                    Collections.sort (m_Rows);
                    setHasReIndexed();
                }
            }
        }
        fireTableDataChanged();
    }

//   Function        : Scan all devices and check in order for the first
//                     available free TargetID.  Target IDs below 2 are
//                     skipped.  If an unbound entry exists, it tries to
//                     use this first, unless a bound entry has the same
//                     TargetID.
//
//  Arguments: (1) checkUnbound - if checking for unbound entries, pass true, otherwise,
//                                these entries will be ignored.
//
//  Returns: the next valid DeviceDatabase number.
//
    public int getNextValidTargetID (boolean checkUnbound)
    {
        // Walks rows in order, expecting consecutive IDs from 2, and stops at the first gap. For
        // IDs 0,1,2,3,5, validCnt goes 2, 3, 4, then breaks at 5 and returns 4. Rows must be
        // sorted by target ID for this to find the lowest gap.
        int rows = getRowCount();
        int validCnt = 2;
        int thisTargetID = 2;
        int unboundTID = REINDEX_TARGETID;

        for (int i=0; i<rows; i++) {
            DevDBEntry entry = (DevDBEntry)(m_Rows.elementAt (i));
            thisTargetID = entry.getTargetID();

            if (thisTargetID >= 2) {

                // Only the first unbound row with an ID of 2 or more is considered, because
                // unboundTID leaves the sentinel value after that.
                if (checkUnbound && !entry.getBind() && unboundTID == REINDEX_TARGETID) {
                    boolean foundIt = false;

                    // If this row is unbound, check if there are any
                    // bound targets with the same Target ID.  If there are,
                    // then this target id is not assignable.
                    for (int j=0; j<rows; j++) {
                        DevDBEntry checkEntry = (DevDBEntry)(m_Rows.elementAt (j));
                        if (checkEntry.getTargetID() == thisTargetID && checkEntry.getBind()) {
                            foundIt = true;
                            break;
                        }
                    }

                    // A bound duplicate makes the ID unusable. validCnt jumps past it and continue
                    // skips the gap check for this row.
                    if (foundIt) {
                        validCnt = thisTargetID + 1;
                        continue;
                    }

                    unboundTID = entry.getTargetID();
                }

                if (thisTargetID == validCnt)
                    validCnt = thisTargetID + 1;
                else
                    break;
            }
        }
        // With no usable unbound ID, unboundTID stays 512, so validCnt wins. With rows
        // 0,1,2,3(unbound),4 and checkUnbound true, the result is 3 rather than 5.
        return (unboundTID < validCnt) ? unboundTID : validCnt;
    }


    public int getLastRowAdded() {
        return m_LastRowAdded;
    }


    private void setLastRowAdded (int thisRow) {
        m_LastRowAdded = thisRow;
    }


    /**
     * Empties the rows but leaves both change flags as they were.
     */
    public void clear() {
        m_Rows.clear();
        fireTableDataChanged();
    }


    public boolean hasChanged() {
        return m_HasChanged;
    }


    public boolean hasReIndexed() {
        return m_HasReIndexed;
    }


    public void clearHasChanged() {
        m_HasChanged = false;
    }


    public void clearHasReIndexed() {
        m_HasReIndexed = false;
    }


    public void setHasChanged() {
        m_HasChanged = true;
    }


    public void setHasReIndexed() {
        m_HasReIndexed = true;
    }


    public int getRowCount() {
        return (m_Rows.size());
    }

//   Function        : Returns the number of columns in the table..
//
    public int getColumnCount() {
        return (COLUMN_NAMES.length);
    }


    /**
     * Any column outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    public Class getColumnClass (int col) {
       return (COLUMN_CLASSES [col]);
    }


//   Function        : Returns the column name.
//
    public String getColumnName (int col) {
        return (COLUMN_NAMES [col]);
    }


//   Function        : Returns whether the column is editable.
//
    public boolean isCellEditable (int row, int col)
    {
       // Target ID and State are never editable, Dynamic and Alias fall to the default and are
       // also read-only, and the other four columns are editable only while getEditable() is 0.
       boolean retValue = false;
       DevDBEntry entry;

       switch (col) {
          case   TARGET_ID_COLUMN :
          case   STATE_COLUMN :
             retValue = false;
             break;

          case   BIND_COLUMN :
          case   ENABLE_COLUMN :
          case   IP_ADDRESS_COLUMN :
          case   ISCSI_NAME_COLUMN :
             entry = (DevDBEntry)(m_Rows.elementAt (row));
             retValue = (entry.getEditable() == 0);
             break;

          default:
             break;
      }

      return (retValue);
   }



//   Function        : Returns the value which will be displayed in the table cell.
//
//  Arguments: (1) row - the desired row.
//             (2) col - the desired column.
//
//  Returns: The value (Object) in that column.
//
    public Object getValueAt (int row, int col)
    {
        DevDBEntry entry   = (DevDBEntry)m_Rows.get (row);
        Object     retValue = null;

        switch (col) {
             case   BIND_COLUMN:
                 retValue = new Boolean (entry.getBind());
                 break;

             case   ENABLE_COLUMN:
                 // Option bit 0x08 set shows Enable as false; clear shows true.
                 if ((entry.getOptions() & 0x08) != 0)
                     retValue = new Boolean (false);
else
                 retValue = new Boolean (true);
                 break;

             case   DYNAMIC_COLUMN:
                 // Dynamic is true only when the DDB link is neither 0xFFEE nor 0xFFFF.
                 if (entry.getDDBLink() == 0xFFEE)
                    retValue = new Boolean (false);
                 else if (entry.getDDBLink() != 0xFFFF)
                    retValue = new Boolean (true);
else
                    retValue = new Boolean (false);
                  break;

             case   IP_ADDRESS_COLUMN:
                  retValue = entry.getNodeInfo().getTargetIPAddress();
                  break;

             case   ISCSI_NAME_COLUMN:
                  retValue = entry.getNodeInfo().getiSCSIName();
                  break;

             case   TARGET_ID_COLUMN:
                  retValue = new Integer (entry.getTargetID());
                  break;

             case   ALIAS_COLUMN:
                  retValue = entry.getNodeInfo().getAlias();
                  break;

             case   STATE_COLUMN:
                  retValue = entry.getStateString();
                  break;

             default:
                  break;
         }

         return (retValue);
     }


//   Function        : Method to set a value on cell if that cell is editable.
//
//  Arguments: (1) value    - the new value for the table cell in question.
//             (2) row      - the desired row
//             (3) col      - the desired column
//
    public void setValueAt (Object value, int row, int col)
    {
        // Locked entries ignore edits entirely and do not get their change bit or the changed flag
        // set.
        DevDBEntry entry = (DevDBEntry)m_Rows.get (row);

        if (entry.getEditable() != 0)
            return;

        switch (col) {
            case BIND_COLUMN:
                 // The passed value is ignored; the stored bind flag is simply inverted.
                 boolean b = entry.getBind();
                 entry.setBind (!b);
                 break;

            case ENABLE_COLUMN:
                 short opts = entry.getOptions();
                 // XOR flips bit 0x08, so each edit toggles what the Enable column shows.
                 opts = (short)(opts ^ (short)(0x08));
                 entry.setOptions (opts);
                 break;

            case IP_ADDRESS_COLUMN:
                 IPAddr addrEdit = (IPAddr)value;

                 IPAddr addr = entry.getNodeInfo().getTargetIPAddress();
                 // Updates the entry's existing address object in place from the edited value's
                 // text. The second argument is true when the edited value's type is 0.
                 addr.setAddress (addrEdit.toString(), (addrEdit.getType() == 0));
                 break;

             case ISCSI_NAME_COLUMN :
                 String tempValue = (String)value;
                 // A 240-character name stores its first 233 characters and fires a validation
                 // event carrying the truncated text.
                 if (tempValue.length() > MAX_TARGET_ISCSI_NAME_LENGTH) {

                     // Truncate to the maximum length.
                     tempValue = tempValue.substring (0, MAX_TARGET_ISCSI_NAME_LENGTH);
                     entry.getNodeInfo().setiSCSIName (tempValue);

                     fireTableCellValidationError (row, col, tempValue);
                 } else {
                     entry.getNodeInfo().setiSCSIName (tempValue);
                 }
                 break;

              default:
                  break;
         }

         // Runs for every column that reaches the switch, including those the switch does not
         // handle, marking the entry with bit 0x2 and the model as changed.
         entry.setChangeBitMap (entry.getChangeBitMap() | 2);
         m_HasChanged = true;
     }


//   Function        : Notifies the table listeners that a cell value failed validation.
//
    public void fireTableCellValidationError (int row, int column, Object value) {

        // Fire table changed when an error occured
        fireTableChanged (new ValidationTableModelEvent (this, row, row, column, 11, value));
    }


    /**
     * Turns a missing class into a NoClassDefFoundError that keeps the cause, so class
     * initialisation fails instead of leaving null column types.
     */
    static Class classForName (String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause (e);
        }
    }
}
