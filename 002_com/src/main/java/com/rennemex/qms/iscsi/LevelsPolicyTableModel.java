package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.IkeSecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.ui.BooleanCellRenderer;
import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.NumberTableCellRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.StringTableCellRenderer;

import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The LevelsPolicyTableModel defines how data for the Levels
 * table is displayed in the GUI.
 */
public class LevelsPolicyTableModel extends AbstractTableModel
{
    /**
     * Column indexes must match the order of COLUMN_NAMES, since getColumnName and getColumnCount
     * read that array directly.
     */
    public static final int LEVEL_COL =              0;
    public static final int IKE_SOURCE_COL =         1;
    public static final int IPSEC_SOURCE_COL =       2;
    public static final int SOURCE_PORT_COL =        3;
    public static final int DIRECTION_COL =          4;
    public static final int DESTINATION_PORT_COL =   5;
    public static final int PROTOCOL_COL =           6;
    public static final int MODE_COL =               7;
    public static final int PFS_COL =                8;

    public static final int LEVEL_COLUMN_WIDTH =            30;
    public static final int IKE_SOURCE_COLUMN_WIDTH =       40;
    public static final int IPSEC_SOURCE_COLUMN_WIDTH =     40;
    public static final int SOURCE_PORT_COLUMN_WIDTH =      15;
    public static final int DIRECTION_COLUMN_WIDTH =        30;
    public static final int DESTINATION_PORT_COLUMN_WIDTH = 30;
    public static final int PROTOCOL_COLUMN_WIDTH =         30;
    public static final int MODE_COLUMN_WIDTH =             30;
    public static final int PFS_COLUMN_WIDTH =              30;

    public static final String[] COLUMN_NAMES = { 
        "Level Name",
        "Ike Source",
        "IPSec Source",
        "Source\nPort",
        "Direction",
        "Destination\nPort",
        "Protocol",
        "Mode",
        "PFS"
    };

    // True if anything in the SecurityPolicy has changed
    private boolean m_HasChanged = false;

	// True if the table is enabled
	private boolean m_Enabled;

    // Reference to the Security Policy data for all entries in the
    // table.
    private ArrayList m_SecurityLevelsList = new ArrayList();

	// Combos
	JComboBox m_DirectionBox;
	JComboBox m_ModeBox;

    /**
     * By default all entries are editable, unless marked as fixed.
     * @param row cell in reference
     * @param col cell in reference
     * @return true if the row is not a fixed security level
     */
    public boolean isCellEditable(int row, int col)
	{
		// Rows below FIXED_SECURITY_LEVELS.length are the fixed levels and read-only in every
		// column, so those levels must occupy the first rows of the list. With three fixed levels,
		// rows 0 to 2 are locked and row 3 onward is editable.
		if (row < SecurityPolicy.FIXED_SECURITY_LEVELS.length)
			return false;

		return true;
	}

	/**
	 * Gets the number of columns
	 * @return number of columns
	 */
    public int getColumnCount() 
	{ 
		return COLUMN_NAMES.length; 
	}

    /**
     * Get the number of rows for the table
     * @return number of rows
     */
    public int getRowCount() 
	{ 
		return m_SecurityLevelsList.size(); 
	}

    /**
     * Gets the name of the column
     * @param col column
     * @return name of column
     */
    public String getColumnName(int col) 
	{ 
		return COLUMN_NAMES[col]; 
	}

    /**
     * Gets the class for the column cell type
     * @param col column
     * @return the class
     */
    public Class getColumnClass(int col) 
	{
		// String is the fallback class for any column index not listed below; each Class is looked
		// up once and cached in a static field.
		Class retClass = LevelsPolicyTableModel.stringClass;
		if (retClass == null)
			retClass = LevelsPolicyTableModel.stringClass = classForName("java.lang.String");

		switch (col) 
		{
			case LEVEL_COL:
			{
				retClass = LevelsPolicyTableModel.stringClass;
				if (retClass == null)
					retClass = LevelsPolicyTableModel.stringClass = classForName("java.lang.String");
				break;
			}
			case IKE_SOURCE_COL:
			case IPSEC_SOURCE_COL:
			{
				// Reporting IPAddr routes both source columns to the IPAddressTableCellEditor
				// registered as default editor in setupEditors, whose value setValueAt casts to
				// IPAddr.
				retClass = LevelsPolicyTableModel.ipAddrClass;
				if (retClass == null)
					retClass = LevelsPolicyTableModel.ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr");
				break;
			}
			case SOURCE_PORT_COL:
			case DESTINATION_PORT_COL:
			case PROTOCOL_COL:
			{
				// Integer lets JTable's default editor parse typed text into an Integer, which
				// setValueAt unboxes; text that does not parse is not committed.
				retClass = LevelsPolicyTableModel.integerClass;
				if (retClass == null)
					retClass = LevelsPolicyTableModel.integerClass = classForName("java.lang.Integer");
				break;
			}
			case MODE_COL:
			case DIRECTION_COL:
			{
				// The displayed value is the policy's string, but edits come from the combo boxes
				// set up in setupEditors.
				retClass = LevelsPolicyTableModel.comboBoxClass;
				if (retClass == null)
					retClass = LevelsPolicyTableModel.comboBoxClass = classForName("javax.swing.JComboBox");
			    break;
			}
			case PFS_COL:
			{
				// Boolean lets JTable's checkbox editor supply the Boolean that setValueAt
				// unboxes.
				retClass = LevelsPolicyTableModel.booleanClass;
				if (retClass == null)
					retClass = LevelsPolicyTableModel.booleanClass = classForName("java.lang.Boolean");
			    break;
			}
		}
		return retClass; 
	}

    /**
     * Gets the object to display in the cell
     * @param row row displayed
     * @param col column
     * @return the object
     */
    public Object getValueAt(int row, int col) 
	{
		// A row index of -1, as JTable reports when nothing is selected, yields null instead of an
		// index error from the list.
		if (row == -1)
			return null;

		SecurityPolicy securityPolicy = (SecurityPolicy) m_SecurityLevelsList.get(row);
		Object retValue = null;

		switch (col) 
		{
			case LEVEL_COL:
			{
				retValue = securityPolicy.getSecurityLevel();
				break;
			}
			case IKE_SOURCE_COL:
			{
				retValue = securityPolicy.getLevelsIkeSourceIPAddr();
				break;
			}
			case IPSEC_SOURCE_COL:
			{
				retValue = securityPolicy.getLevelsIPSecSourceIPAddr();
				break;
			}
			case SOURCE_PORT_COL:
			{
				retValue = new Integer(securityPolicy.getLevelsSourcePort());
				break;
			}
			case DIRECTION_COL:
			{
				retValue = securityPolicy.getLevelsDirectionString();
				break;
			}
			case DESTINATION_PORT_COL:
			{
				retValue = new Integer(securityPolicy.getLevelsDestPort());
				break;
			}
			case PROTOCOL_COL:
			{
				retValue = new Integer(securityPolicy.getLevelsProtocol());
				break;
			}
			case MODE_COL:
			{
				retValue = securityPolicy.getLevelsModeString();
				break;
			}
			case PFS_COL:
			{
				retValue = new Boolean(securityPolicy.getLevelsPFS());
				break;
			}
		}
		return retValue; 
	}

    /**
     * Sets the value of a cell
     * @param value new value of cell
     * @param row row in reference
     * @param col col in reference
     */
    public void setValueAt(Object value, int row, int col) 
	{
		// The row must be a valid list index; an out-of-range row throws from the list.
		SecurityPolicy securityPolicy = (SecurityPolicy) m_SecurityLevelsList.get(row);

		switch (col) 
		{
			case LEVEL_COL:
			{
				securityPolicy.setSecurityLevel((String)value);
				break;
			}
			case IKE_SOURCE_COL:
			{
				securityPolicy.setLevelsIkeSourceIPAddr((IPAddr)value);
				break;
			}
			case IPSEC_SOURCE_COL:
			{
				securityPolicy.setLevelsIPSecSourceIPAddr((IPAddr)value);
				break;
			}
			case SOURCE_PORT_COL:
			{
				securityPolicy.setLevelsSourcePort(((Integer)value).intValue());
				break;
			}
			case DIRECTION_COL:
			{
				// DefaultCellEditor returns the combo box's selected item, so the
				// IkeSecurityPolicy option arrays must hold ComboBoxSelectionObject entries for
				// this cast to succeed.
				securityPolicy.setLevelsDirection(((ComboBoxSelectionObject)value).getSelection());
				break;
			}
			case DESTINATION_PORT_COL:
			{
				securityPolicy.setLevelsDestPort(((Integer)value).intValue());
				break;
			}
			case PROTOCOL_COL:
			{
				securityPolicy.setLevelsProtocol(((Integer)value).intValue());
				break;
			}
			case MODE_COL:
			{
				securityPolicy.setLevelsMode(((ComboBoxSelectionObject)value).getSelection());
				break;
			}
			case PFS_COL:
			{
				securityPolicy.setLevelsPFS(((Boolean)value).booleanValue());
				break;
			}
		}
		// Any committed edit marks the table changed, even one that stores the same value.
		m_HasChanged = true;
		fireTableCellUpdated(row, col);
    }

    /**
     * Sets the table's data
     * @param policies list of Security Policy data
     */
    public void setData(ArrayList policies) 
	{ 
		// Each security policy is deep copied so the caller's list
		// is never modified by edits made in the table.
        for (int i = 0; i < policies.size(); i++) 
		{
			// get a reference to the object
			SecurityPolicy thisPolicy = (SecurityPolicy) policies.get(i);

			// copy it to a new SecurityPolicy
			SecurityPolicy newPolicy = new SecurityPolicy();
			newPolicy.copy(thisPolicy);

			// add it to our list.
            m_SecurityLevelsList.add(newPolicy);
        }
		// Copies loaded here do not count as changes.
		m_HasChanged = false;
	}

    /**
     * Gets the table's data
     * @return data in the table
     */
    public ArrayList getData() 
	{ 
        // Returns the table's own list of copies, so changes made through it affect the rows
        // shown.
        return m_SecurityLevelsList;
	}

    /**
     * Gets a Security Policy entry from the table
     * @param index index of the security policy
     * @return SecurityPolicy at that index
     */
    public SecurityPolicy getPolicyAt(int index)
    {
        // Returns the copy held by the table itself, so edits to it change the row; an
        // out-of-range index throws.
        return (SecurityPolicy) m_SecurityLevelsList.get(index);
    }

    /**
     * Returns true if anything in the table has changed since the data
     * was first displayed.
     * @return true if anything has changed in the table
     */
    public boolean hasChanged() 
	{
		return m_HasChanged;
    }

    /**
     * Sets the renderers used to display the cell information.
     * String, numeric and boolean columns each get their own renderer.
     * @param scrollTable
     */
    public void setupRenderers(ScrollingTable scrollTable)
	{
		// Used to render BOOLEANS
		BooleanCellRenderer booleanRenderer = new BooleanCellRenderer();

		// Used to display strings
		StringTableCellRenderer stringRenderer = new StringTableCellRenderer();

		// Used to display numeric data
		NumberTableCellRenderer numberRenderer  = new NumberTableCellRenderer();

		TableColumnModel tcm = scrollTable.getColumnModel();
		// Renderers set per column take precedence over the defaults JTable would pick from
		// getColumnClass.
		TableColumn column = tcm.getColumn(LEVEL_COL);	
		column.setCellRenderer(stringRenderer);

		column = tcm.getColumn(IKE_SOURCE_COL);	
		column.setCellRenderer(stringRenderer);

		column = tcm.getColumn(IPSEC_SOURCE_COL);	
		column.setCellRenderer(stringRenderer);

		column = tcm.getColumn(SOURCE_PORT_COL);	
		column.setCellRenderer(stringRenderer);

		column = tcm.getColumn(DIRECTION_COL);	
		column.setCellRenderer(stringRenderer);
		
		column = tcm.getColumn(DESTINATION_PORT_COL);	
		column.setCellRenderer(numberRenderer);

		column = tcm.getColumn(MODE_COL);	
		column.setCellRenderer(stringRenderer);

		column = tcm.getColumn(PROTOCOL_COL);
		column.setCellRenderer(numberRenderer);

		column = tcm.getColumn(PFS_COL);
		column.setCellRenderer(booleanRenderer);
    }

    /**
     * Sets up the editors for all the fields in the table
     * @param scrollTable
     */
    public void setupEditors(ScrollingTable scrollTable)
	{
		// Each combo box backs exactly one column editor and is kept in a field.
		m_DirectionBox = new JComboBox(IkeSecurityPolicy.DIRECTION_OBJECTS);
		m_ModeBox = new JComboBox(IkeSecurityPolicy.MODE_OBJECTS);

		TableColumnModel tcm = scrollTable.getColumnModel();
		TableColumn column = tcm.getColumn(DIRECTION_COL);
		DefaultCellEditor cellEditor = new DefaultCellEditor(m_DirectionBox);
    	column.setCellEditor(cellEditor);

		cellEditor = new DefaultCellEditor(m_ModeBox);
		column = tcm.getColumn(MODE_COL);
    	column.setCellEditor(cellEditor);

        // Level Name Column
		column = tcm.getColumn(LEVEL_COL);
    	// A plain text field edits the level name, so setValueAt receives a String for this
    	// column.
    	cellEditor = new DefaultCellEditor(new JTextField());
    	column.setCellEditor(cellEditor);

		// We need to use the IPAddressTableCellEditor for all
		// IPAddr fields
		IPAddressTableCellEditor ipEditor = new IPAddressTableCellEditor();
        // Registered by class rather than per column, so it serves every column whose
        // getColumnClass returns IPAddr.
        scrollTable.setDefaultEditor(ipAddrClass == null ? (ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr")) : ipAddrClass, ipEditor); 
    }

    /**
     * Sets up the column widths for the table
     * @param scrollTable
     */
    public void setColumnWidths(ScrollingTable scrollTable)
	{
		TableColumnModel tcm = scrollTable.getColumnModel();

		// Used to make the Source Port and Destination Port headers have multi lines
		MultiLineHeaderRenderer multilineRenderer = new MultiLineHeaderRenderer();

		// Level column
		TableColumn column = tcm.getColumn(LEVEL_COL);
		// Preferred, current and minimum width share one value, so users cannot drag a column
		// narrower than this.
		column.setPreferredWidth(LEVEL_COLUMN_WIDTH);
		column.setWidth(LEVEL_COLUMN_WIDTH);
        column.setMinWidth(LEVEL_COLUMN_WIDTH);

		// IKE Source column
		column = tcm.getColumn(IKE_SOURCE_COL);
		column.setPreferredWidth(IKE_SOURCE_COLUMN_WIDTH);
		column.setWidth(IKE_SOURCE_COLUMN_WIDTH);
        column.setMinWidth(IKE_SOURCE_COLUMN_WIDTH);

		// IPSec Source column
		column = tcm.getColumn(IPSEC_SOURCE_COL);
		column.setPreferredWidth(IPSEC_SOURCE_COLUMN_WIDTH);
		column.setWidth(IPSEC_SOURCE_COLUMN_WIDTH);
        column.setMinWidth(IPSEC_SOURCE_COLUMN_WIDTH);

		// Source Port column
		column = tcm.getColumn(SOURCE_PORT_COL);
		column.setPreferredWidth(SOURCE_PORT_COLUMN_WIDTH);
		column.setWidth(SOURCE_PORT_COLUMN_WIDTH);
        column.setMinWidth(SOURCE_PORT_COLUMN_WIDTH);
		// Only the two port columns have a newline in their names, so only they get the multi-line
		// header renderer.
		column.setHeaderRenderer(multilineRenderer);

		// Direction column
		column = tcm.getColumn(DIRECTION_COL);
		column.setPreferredWidth(DIRECTION_COLUMN_WIDTH);
		column.setWidth(DIRECTION_COLUMN_WIDTH);
        column.setMinWidth(DIRECTION_COLUMN_WIDTH);

		// Destination Port column
		column = tcm.getColumn(DESTINATION_PORT_COL);
		column.setPreferredWidth(DESTINATION_PORT_COLUMN_WIDTH);
		column.setWidth(DESTINATION_PORT_COLUMN_WIDTH);
        column.setMinWidth(DESTINATION_PORT_COLUMN_WIDTH);
		column.setHeaderRenderer(multilineRenderer);

		// PROTOCOL column
		column = tcm.getColumn(PROTOCOL_COL);
		column.setPreferredWidth(PROTOCOL_COLUMN_WIDTH);
		column.setWidth(PROTOCOL_COLUMN_WIDTH);
        column.setMinWidth(PROTOCOL_COLUMN_WIDTH);

		// Mode column
		column = tcm.getColumn(MODE_COL);
		column.setPreferredWidth(MODE_COLUMN_WIDTH);
		column.setWidth(MODE_COLUMN_WIDTH);
        column.setMinWidth(MODE_COLUMN_WIDTH);

		// PFS column
		column = tcm.getColumn(PFS_COL);
		column.setPreferredWidth(PFS_COLUMN_WIDTH);
		column.setWidth(PFS_COLUMN_WIDTH);
        column.setMinWidth(PFS_COLUMN_WIDTH);
	}

    /**
     * Removes an entry from the table.  This is only done for table's view.
     * The data is NOT updated.
     * @param index Index into the table model
     */
    public void removeEntry(int index)
    {
        // Make sure this isn't a fixed entry
        if (isCellEditable(index, LEVEL_COL)) {
            // Reached only for rows past the fixed levels; isCellEditable ignores the column, so
            // LEVEL_COL just fills its signature. Later rows shift up by one.
            this.m_SecurityLevelsList.remove(index);
            this.m_HasChanged = true;
        }
    }

    /**
     * Adds an entry to this table.  This is only done for table's view.
     * The data is NOT updated.
     * @param securityPolicy
     */
    public void addEntry(SecurityPolicy securityPolicy)
    {
        // Appends after all existing rows, so a new level never lands among the fixed levels at
        // the top; the object itself is stored, not a copy.
        this.m_SecurityLevelsList.add(securityPolicy);
    }

	// Used for class initialization
    static Class classForName(String className) 
	{
		try
		{
	        return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked exception into an error with the cause attached, so the lazy
			// lookups need no try block.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
    }
	// Used for class initialization
	static Class stringClass;
	/**
	 * Null until first looked up by getColumnClass or setupEditors.
	 */
	static Class ipAddrClass;
	static Class integerClass;
	static Class comboBoxClass;
	static Class booleanClass;
}
