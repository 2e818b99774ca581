package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ui.BooleanCompareRenderer;
import com.rennemex.qms.iscsi.ui.ChapBaseConfigModel;
import com.rennemex.qms.iscsi.ui.CompareCHAPRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.util.IUtils;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * CHAP config dialog table model
 *
 */
public class TargetAuthenticationConfigModel extends ChapBaseConfigModel
{

    //
    //==================== CLASS VARIABLES ====================================
    //
    boolean flag = false;
    /**
     * These indexes select entries in COLUMN_NAMES and the switch cases; both must keep the same
     * order.
     */
    public static final int TARGET_NAME_COL = 0;
    public static final int TARGET_SECRET_COL = 1;
    public static final int DEFAULT_SECRET_COL = 2;

    public static final String[] COLUMN_NAMES =
    {
           "Target Name",
           "Target Secret",
           "Default Secret?"
    };

    //
    //==================== INSTANCE VARIABLES =================================
    //

    // Holds each CHAP table record.
    private ArrayList m_List;

    private boolean m_HasChanged = false;
    /**
     * Starts false, so no cell is editable until setTableEnabled(true).
     */
    private boolean m_Enabled;
    private boolean m_HexFormatSecretDisplay = false;

    // Entries that have been removed from the table.
    private ArrayList m_RemovedChaps;

    // -1 if none specified, otherwise the row with the default
    // secret.
    int m_DefaultRow = -1;

    //
    //==================== CONSTRUCTORS =======================================
    //
    public TargetAuthenticationConfigModel(boolean compareDialog)
    {
        super(compareDialog);
        m_List = new ArrayList();
        m_RemovedChaps = new ArrayList();
    }

    /**
     * Support a public method to add a row on the UI
     */
    public void addEntry(CHAPTableEntry chapEntry)
    {
        // The index is taken before adding, so it is the new last row, e.g. 3 rows gives row 3.
        int row = getRowCount();

        m_HasChanged = true;

        CHAPTableEntry data = new CHAPTableEntry();
        // The model keeps its own CHAPTableEntry filled by copy(), not the caller's object.
        data.copy(chapEntry);

        m_List.add(data);

        fireTableRowsInserted(row, row);
    }

    /**
     * Remove a row from the model.
     */
    public void removeEntry(int row)
    {
        // Rows that isCellEditable locks cannot be removed; the user is told and nothing changes.
        if (isCellEditable(row, 0) == false)
        {
            JOptionPane.showMessageDialog(IscsiTreeControl.instance().getIscsiWindow(),
                    iSCSIConstants.getMsgString("iscsi.hba.chap.bidi.noteditable"),
                    "Bidi CHAP not editable", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        m_HasChanged = true;
        // The record is fetched by index, so it is queued before it leaves m_List.
        m_RemovedChaps.add(m_List.get(row));
        m_List.remove(row);

        // Deleting the default row queues a blank flash-index-0 entry on the removed list so the
        // stored default secret gets cleared. Deleting a row above it shifts it up one, e.g.
        // default 5, delete 2, default becomes 4.
        if (row == m_DefaultRow)
        {
            CHAPTableEntry defaultEntry = new CHAPTableEntry();
            defaultEntry.setFlashIndex(0);
            defaultEntry.setHasChanged(true);
            m_RemovedChaps.add(defaultEntry);
            m_DefaultRow = -1;
        }
        else
            if (m_DefaultRow > row)
            {
                // Removed a row above the secret row.
                m_DefaultRow--;
            }
        fireTableRowsDeleted(row, row);
    }

    /**
     * Return the list of removed CHAP entries.
     */
    public ArrayList getRemovedList()
    {
        return m_RemovedChaps;
    }

    /**
     * Return the array of CHAP entries.
     */
    public CHAPTableEntry[] getCHAPEntries()
    {
        CHAPTableEntry[] entries;

        // The array is new, but it holds the model's own records. Changing them changes the table,
        // unlike getData, which copies.
        entries = new CHAPTableEntry[m_List.size()];

        for (int i = 0; i < m_List.size(); i++)
        {
            entries[i] = (CHAPTableEntry) m_List.get(i);
        }
        return (entries);
    }


    public ArrayList getChapList()
    {
    	// This is the live list; changes made through it fire no table events.
    	return m_List;
    }

    public void setHexFormatSecretDisplay(boolean inHexFormat)
    {
        m_HexFormatSecretDisplay = inHexFormat;
    }
    /**
     * Clear the model and all the entries.
     */
    public void clear()
    {
        m_List.clear();
        m_RemovedChaps.clear();
        m_DefaultRow = -1;
        fireTableDataChanged();
    }

    public boolean hasChanged()
    {
        return (m_HasChanged);
    }

    public void clearHasChanged()
    {
        m_HasChanged = false;
    }

    /**
     * Return the number of columns in this table.
     */
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    /**
     * Return the number of rows in this table
     */
    public int getRowCount()
    {
        return m_List.size();
    }

    /**
     * Return the name of the column specified.
     */
    public String getColumnName(int col)
    {
        return COLUMN_NAMES[col];
    }

    /** Cached column classes. */
    static private Class stringClass;
    static private Class booleanClass;

    /* Class getColumnClass(int) -> Class
     *
     * Required as part of the table model. Get the data type for
     * the table column.
     */
    public Class getColumnClass(int col)
    {
        // Class objects are looked up once and cached in static fields. Columns not listed default
        // to String.
        Class retClass =
            (stringClass == null) ? stringClass =
                    classForName("java.lang.String") : stringClass;
        switch (col)
        {
            case TARGET_NAME_COL:
            case TARGET_SECRET_COL:
                retClass =
                    (stringClass == null) ? stringClass =
                            classForName("java.lang.String") : stringClass;
                break;

            case DEFAULT_SECRET_COL:
                retClass =
                    (booleanClass == null) ? booleanClass =
                            classForName("java.lang.Boolean") : booleanClass;
                break;
            default :
                break;
        }
        // End of switch

        return (retClass);
    }

    /**
     *  Return whether the cell may be edited; the bidirectional CHAP
     *  entries (flash index 3 and 4) are locked while boot info is valid and enabled.
     */
    public boolean isCellEditable(int row, int col)
    {
        // Get the selected adapter.
        HBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
        // With no adapter selected, m_Enabled alone decides and the row is never read.
        if (hba == null)
            return (m_Enabled);
        BootInfo bootInfo = hba.getBootInfo();
        CHAPTableEntry thisEntry = (CHAPTableEntry) m_List.get(row);
        // While boot info is valid and enabled, entries at flash index 3 or 4 are locked. Every
        // other row follows m_Enabled.
        if (bootInfo.getValidAndEnabled())
        {
            if (thisEntry.getFlashIndex() == 3 ||
                thisEntry.getFlashIndex() == 4)
                return (false);
        }
        return (m_Enabled);
    }

    /**
     * Return copies of all records. If a default secret row is set, its
     * secret is copied into defaultChap.
     */
    public CHAPTableEntry[] getData(CHAPTableEntry defaultChap)
    {
        CHAPTableEntry[] chapEntries;
        CHAPTableEntry thisChapEntry;

        chapEntries = new CHAPTableEntry[m_List.size()];
        for (int i = 0; i < m_List.size(); i++)
        {
            thisChapEntry = (CHAPTableEntry) m_List.get(i);
            chapEntries[i] = new CHAPTableEntry();
            chapEntries[i].copy(thisChapEntry);
        }

        // Pass back the default CHAP entry.
        if (m_DefaultRow != -1)
        {
            thisChapEntry = (CHAPTableEntry) m_List.get(m_DefaultRow);
            defaultChap.setChapSecretStr(thisChapEntry.getChapSecretStr());
            defaultChap.setChapSecretLength(thisChapEntry.getChapSecretStr()
                    .length());
            defaultChap.setFlashIndex(0);
            defaultChap.setFlags(64);
            defaultChap.setHasChanged(true);
        }
        return (chapEntries);
    }

    /**
     * Called by the UI to set the records.
     */
    public void setData(Vector chapEntries)
    {
        CHAPTableEntry row;
        String defaultSecret = null;

        // Only entries with flag 64 become rows. The one at flash index 0 is not shown; its secret
        // picks the default row, which is the first row with an equal secret. A null vector leaves
        // the table empty.
        m_List.clear();
        m_DefaultRow = -1;

        if (chapEntries != null)
        {
            // Look for the default secret.
            for (int i = 0; i < chapEntries.size(); i++)
            {
                CHAPTableEntry thisChapEntry = (CHAPTableEntry) chapEntries
                        .get(i);
                if (thisChapEntry.testFlag(64))
                {
                    if (thisChapEntry.getFlashIndex() == 0)
                        defaultSecret = thisChapEntry.getChapSecretStr();
                    else
                    {
                        row = new CHAPTableEntry();
                        thisChapEntry.getData(row);
                        m_List.add(row);
                    }
                }
            }
            if (defaultSecret != null)
            {
                for (int i = 0; i < m_List.size(); i++)
                {
                    CHAPTableEntry thisChapEntry = (CHAPTableEntry) m_List
                            .get(i);
                    if (thisChapEntry.getChapSecretStr().equals(defaultSecret))
                    {
                        m_DefaultRow = i;
                        break;
                    }
                }
            }
        }
        fireTableDataChanged();
    }

    /**
     *  Return an element in the table at the row, column specified.
     */
    public Object getValueAt(int row, int col)
    {
        CHAPTableEntry data;

        // A row outside the list yields null instead of an exception.
        try
        {
            data = (CHAPTableEntry) m_List.get(row);
        }
        catch (IndexOutOfBoundsException exc)
        {
            return (null);
        }

        Object retValue = null;
        switch (col)
        {
            case TARGET_NAME_COL:
                retValue = data.getChapName();
                break;

            case TARGET_SECRET_COL:
                // The secret is shown in hex or plain text depending on m_HexFormatSecretDisplay.
                // setValueAt reads input in the same form.
                if (m_HexFormatSecretDisplay)
                {
                    retValue = data.getChapSecretHexString();
                }
                else
                {
                    retValue = data.getChapSecretStr();
                }
                break;

            case DEFAULT_SECRET_COL:
                if (row == m_DefaultRow)
                    retValue = Boolean.TRUE;
                else
                    retValue = Boolean.FALSE;
                break;
            default :
                break;
        }
        // End of switch

        return (retValue);
    }

    /**
     *  Set an element in the table at the row, column specified.
     */
    public void setValueAt(Object value, int row, int col)
    {
        CHAPTableEntry data;

        data = (CHAPTableEntry) m_List.get(row);

        switch (col)
        {
            case TARGET_NAME_COL:
                if (value.toString().length() > 256)
                {
                    showNameLenWarning();
                    // Chop the string to the max length
                    value = value.toString().substring(0, 255);
                }
                data.setChapName(value.toString());
                break;

            case TARGET_SECRET_COL:
                if (m_HexFormatSecretDisplay)
                {
                    if (value.toString().length() > 200)
                    {
                        showSecretLenWarning();
                        // Chop the string to the max length
                        value = (value.toString().substring(0, 198));
                    }

                    // Non-hex input reports an error and leaves the stored secret as it was.
                    if (!IUtils.areHexCharacters(value.toString()))
                    {
                        IscsiTreeControl.instance().showNonHexCharError(value.toString());
                    }
                    else
                    {
                        data.setChapSecretHexString(value.toString());
                    }
                }
                else
                {
                    if (value.toString().length() > 100)
                    {
                        showSecretLenWarning();
                        // Chop the string to the max length
                        value = (value.toString().substring(0, 99));
                    }
                    data.setChapSecretStr(value.toString());
                    // The stored length is kept in step with the plain-text secret.
                    data.setChapSecretLength(value.toString().length());
                }
                break;

            case DEFAULT_SECRET_COL:
                // Only the text "true", in any case, turns the checkbox on.
                Boolean enabled = new Boolean(value.toString());
                if (enabled.booleanValue())
                {
                    // Choosing a new default moves it. All checkbox cells are refreshed so the
                    // previous default row shows unchecked.
                    m_DefaultRow = row;
                    // Refresh the table so the checkbox gets updated.
                    for (int i = 0; i < getRowCount(); i++)
                    {
                        fireTableCellUpdated(i, DEFAULT_SECRET_COL);
                    }
                }
                else
                {
                    if (m_DefaultRow == -1)
                    {
                        m_DefaultRow = -1;
                    }
                    else
                    {
                        // Put a cleared default entry on the removed list.
                        CHAPTableEntry defaultEntry = new CHAPTableEntry();
                        defaultEntry.setFlashIndex(0);
                        defaultEntry.setHasChanged(true);
                        m_RemovedChaps.add(defaultEntry);
                        m_DefaultRow = -1;
                    }
                }
                break;
            default :
                break;
        }
        // End of switch

        // Mark the record as having changed.
        data.setFlags(64);
        data.setHasChanged(true);
        m_HasChanged = true;
        fireTableCellUpdated(row, col);
    }

    /**
     * Show a warning dialog when the CHAP secret is too long.
     */
    public void showSecretLenWarning()
    {
        JOptionPane.showMessageDialog(IscsiTreeControl.instance().getIscsiWindow(),
                "CHAP Secret length must be less than 100 characters.",
                "Invalid Entry", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Show a warning dialog when the CHAP name is too long.
     */
    public void showNameLenWarning()
    {
        JOptionPane.showMessageDialog(IscsiTreeControl.instance().getIscsiWindow(),
                "CHAP Name length must be less than 256 characters.",
                "Invalid Entry", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Enable/disable the cells in the table.
     */
    public void setTableEnabled(boolean enabled)
    {
        m_Enabled = enabled;
    }

    /**
     * Set up the table renderers.
     */
    public void setupRenderers(ScrollingTable chapTable)
    {
        // Set renderers for all cells.
        // -----------------------------------------------------------

        // Strings
        CompareCHAPRenderer stringRenderer = new CompareCHAPRenderer();
        // One renderer instance is shared by both string columns.
        stringRenderer.setBackground(UIManager.getColor("Table.background"));
        TableColumnModel clm = chapTable.getColumnModel();
        TableColumn col = clm.getColumn(TARGET_NAME_COL);
        col.setCellRenderer(stringRenderer);
        col = clm.getColumn(TARGET_SECRET_COL);
        col.setCellRenderer(stringRenderer);

        BooleanCompareRenderer booleanRenderer = new BooleanCompareRenderer();
        col = clm.getColumn(DEFAULT_SECRET_COL);
        col.setCellRenderer(booleanRenderer);
    }

    /**
     * Set up the table cell editors.
     */
    public void setupEditors(ScrollingTable chapTable)
    {
        JTextField tf = null;

        // Set default editors for all cells
        // ---------------------------------
        //
        // CHAP Strings
        tf = new JTextField();
        DefaultCellEditor de = new DefaultCellEditor(tf);
        // Registering the editor for String covers the name and secret columns through
        // getColumnClass. The Boolean column keeps the table's default editor.
        chapTable.setDefaultEditor(stringClass == null ? stringClass =
                classForName("java.lang.String") : stringClass, de);
    }

    // Emulate (original.class) operation.
    static Class classForName(String name)
    {
        Class newClass = null;
        try
        {
            newClass = Class.forName(name);
        }
        catch (ClassNotFoundException pex)
        {
            // A missing class is rethrown as an unchecked NoClassDefFoundError carrying the
            // original exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(pex);
        }
        return newClass;
    }

}
