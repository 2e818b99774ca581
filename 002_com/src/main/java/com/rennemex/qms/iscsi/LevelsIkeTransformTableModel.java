package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.IkeTransform;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The LevelsIkeTransformTableModel defines how data for the Levels
 * Phase 1 Transform table is displayed in the GUI.
 */
public class LevelsIkeTransformTableModel extends AbstractTableModel
{
    /**
     * Column indexes must match the order of COLUMN_NAMES, since getColumnName and getColumnCount
     * read that array directly.
     */
    public static final int LIFE_KBYTES_COL =        0;
    public static final int LIFE_SECS_COL =          1;
    public static final int ENC_ALG_COL =            2;
    public static final int AUTH_ALG_COL =           3;
    public static final int AUTH_METHOD_COL =        4;
    public static final int GROUP_COL =              5;

    public static final int LIFE_KBYTES_COLUMN_WIDTH =        20;
    public static final int LIFE_SECS_COLUMN_WIDTH =          20;
    public static final int ENC_ALG_COLUMN_WIDTH =            20;
    public static final int AUTH_ALG_COLUMN_WIDTH =           20;
    public static final int AUTH_METHOD_COLUMN_WIDTH =        20;
    public static final int GROUP_COLUMN_WIDTH =              20;

    public static final String[] COLUMN_NAMES = { 
        "Life (Kbytes)",
        "Life (Seconds)",
        "Encryption\nAlgorithm",
        "Authentication\nAlgorithm",
        "Authentication\nMethod",
        "Group"
    };

    // Reference to the Security Policy data for all entries in the
    // table, since there is 1 row, there is only one entry.
    private SecurityPolicy m_SecurityPolicy;

    // True if anything in the SecurityPolicy has changed
    private boolean m_HasChanged = false;

	// True if the table is enabled
	private boolean m_Enabled;

	// Combo Boxes
	JComboBox m_EncAlgBox;
	JComboBox m_AuthAlgBox;
	JComboBox m_AuthMethBox;
	JComboBox m_GroupBox;

    /**
     * Cells are editable only when the table is enabled
	 * @param row
	 * @param col
	 * @return true if the table is enabled
     */
    public boolean isCellEditable(int row, int col)
	{
		// One flag covers every cell, so a disabled table is fully read-only and an enabled one
		// fully editable; setData sets the flag.
		return m_Enabled;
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
     * The table has one row when a security policy is set, otherwise none.
     */
    public int getRowCount() 
	{ 
		// With no policy the table has no rows, so JTable never calls getValueAt or setValueAt,
		// which read the policy without a null check.
		if (m_SecurityPolicy == null)
			return 0;
		else
			return 1; 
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
		Class retClass = LevelsIkeTransformTableModel.stringClass;
		if (retClass == null)
			retClass = LevelsIkeTransformTableModel.stringClass = classForName("java.lang.String");

		switch (col) 
		{
			case LIFE_KBYTES_COL:
			case LIFE_SECS_COL:
			{
				// Reporting Integer lets JTable's default editor turn typed text into an Integer,
				// which setValueAt then unboxes.
				retClass = LevelsIkeTransformTableModel.integerClass;
				if (retClass == null)
					retClass = LevelsIkeTransformTableModel.integerClass = classForName("java.lang.Integer");
				break;
			}
			case ENC_ALG_COL:
			case AUTH_ALG_COL:
			case AUTH_METHOD_COL:
			case GROUP_COL:
			{
				// These columns show the policy's strings, but their editors are the combo boxes
				// from setupEditors, so setValueAt receives the selected item instead.
				retClass = LevelsIkeTransformTableModel.comboBoxClass;
				if (retClass == null)
					retClass = LevelsIkeTransformTableModel.comboBoxClass = classForName("javax.swing.JComboBox");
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
		Object retValue = null;

		switch (col) 
		{
			case LIFE_KBYTES_COL:
			{
				retValue = new Integer(m_SecurityPolicy.getLevelsIkeLifeKbytes());
				break;
			}
			case LIFE_SECS_COL:
			{
				retValue = new Integer(m_SecurityPolicy.getLevelsIkeLifeSecs());
				break;
			}
			case ENC_ALG_COL:
			{
				retValue = m_SecurityPolicy.getLevelsIkeEncAlgString();
				break;
			}
			case AUTH_ALG_COL:
			{
				retValue = m_SecurityPolicy.getLevelsIkeAuthAlgString();
				break;
			}
			case AUTH_METHOD_COL:
			{
				retValue = m_SecurityPolicy.getLevelsIkeAuthMethString();
				break;
			}
			case GROUP_COL:
			{
				retValue = m_SecurityPolicy.getLevelsGroupString();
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
		switch (col) 
		{
			case LIFE_KBYTES_COL:
			{
				m_SecurityPolicy.setLevelsIkeLifeKbytes(((Integer)value).intValue());
				break;
			}
			case LIFE_SECS_COL:
			{
				m_SecurityPolicy.setLevelsIkeLifeSecs(((Integer)value).intValue());
				break;
			}
			case ENC_ALG_COL:
			{
				// DefaultCellEditor hands back the combo box's selected item, so the IkeTransform
				// option arrays must hold ComboBoxSelectionObject entries for this cast to
				// succeed.
				m_SecurityPolicy.setLevelsIkeEncAlg(((ComboBoxSelectionObject)value).getSelection());
				break;
			}
			case AUTH_ALG_COL:
			{
				m_SecurityPolicy.setLevelsIkeAuthAlg(((ComboBoxSelectionObject)value).getSelection());
				break;
			}
			case AUTH_METHOD_COL:
			{
				m_SecurityPolicy.setLevelsIkeAuthMeth(((ComboBoxSelectionObject)value).getSelection());
				break;
			}
			case GROUP_COL:
			{
				m_SecurityPolicy.setLevelsGroup(((ComboBoxSelectionObject)value).getSelection());
				break;
			}
		}
		// Any committed edit marks the table changed, even one that stores the same value.
		m_HasChanged = true;
		fireTableCellUpdated(row, col);
    }

    /**
     * Sets the table's data
     * @param policy reference to the Security Policy data
	 * @param enabled true if the table is enabled
     */
    public void setData(SecurityPolicy policy, boolean enabled) 
	{ 
		m_SecurityPolicy = policy;
		m_Enabled = enabled;
		// A newly set policy starts unchanged; hasChanged only reports edits made after this call.
		m_HasChanged = false;
	}

    /**
     * Gets the table's data
     * @return data in the table
     */
    public SecurityPolicy getData() 
	{ 
		return m_SecurityPolicy; 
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
     * Here we use the default renderers
     * @param scrollTable
     */
    public void setupRenderers(ScrollingTable scrollTable)
	{
    }

    /**
     * Sets up the editors for all the fields in the table
     * @param scrollTable
     */
    public void setupEditors(ScrollingTable scrollTable)
	{
		// Each column editor gets its own combo box, built from the IkeTransform option arrays and
		// kept in a field.
		m_EncAlgBox = new JComboBox(IkeTransform.ENCRYPT_OBJECTS);
		m_AuthAlgBox = new JComboBox(IkeTransform.AUTH_ALG_OBJECTS);
		m_AuthMethBox = new JComboBox(IkeTransform.AUTH_METHOD_OBJECTS);
		m_GroupBox = new JComboBox(IkeTransform.GROUP_OBJECTS);

		// Used to make the combo boxes have header row with multiple lines
		MultiLineHeaderRenderer multilineRenderer = new MultiLineHeaderRenderer();

		TableColumnModel tcm = scrollTable.getColumnModel();
		TableColumn column = tcm.getColumn(ENC_ALG_COL);
		DefaultCellEditor cellEditor = new DefaultCellEditor(m_EncAlgBox);
		column.setCellEditor(cellEditor);
		// One header renderer instance is shared by the columns with two-line names; the newlines
		// in COLUMN_NAMES only split the header through this renderer.
		column.setHeaderRenderer(multilineRenderer);

		// Authentication Algorithm
		cellEditor = new DefaultCellEditor(m_AuthAlgBox);
		column = tcm.getColumn(AUTH_ALG_COL);
    	column.setCellEditor(cellEditor);
		column.setHeaderRenderer(multilineRenderer);

		// Authentication Method
		cellEditor = new DefaultCellEditor(m_AuthMethBox);
		column = tcm.getColumn(AUTH_METHOD_COL);
    	column.setCellEditor(cellEditor);
		column.setHeaderRenderer(multilineRenderer);

		// DH GROUP Column
		cellEditor = new DefaultCellEditor(m_GroupBox);
		column = tcm.getColumn(GROUP_COL);
    	column.setCellEditor(cellEditor);

		// We need to use the IPAddressTableCellEditor for all
		// IPAddr fields
		IPAddressTableCellEditor ipEditor = new IPAddressTableCellEditor();
        // The default editor is keyed by class, so it serves any column whose getColumnClass
        // returns IPAddr.
        scrollTable.setDefaultEditor(ipAddrClass == null ? (ipAddrClass = classForName("com.rennemex.qms.iscsi.model.IPAddr")) : ipAddrClass, ipEditor); 
    }

    /**
     * Sets up the column widths for the table
     * @param scrollTable
     */
    public void setColumnWidths(ScrollingTable scrollTable)
	{
		TableColumnModel tcm = scrollTable.getColumnModel();

		// Life Kbytes column
		TableColumn column = tcm.getColumn(LIFE_KBYTES_COL);
		// Preferred, current and minimum width share one value, so users cannot drag the column
		// narrower than this.
		column.setPreferredWidth(LIFE_KBYTES_COLUMN_WIDTH);
		column.setWidth(LIFE_KBYTES_COLUMN_WIDTH);
        column.setMinWidth(LIFE_KBYTES_COLUMN_WIDTH);

		// Life Secs column
		column = tcm.getColumn(LIFE_SECS_COL);
		column.setPreferredWidth(LIFE_SECS_COLUMN_WIDTH);
		column.setWidth(LIFE_SECS_COLUMN_WIDTH);
        column.setMinWidth(LIFE_SECS_COLUMN_WIDTH);

		// Enc Alg column
		column = tcm.getColumn(ENC_ALG_COL);
		column.setPreferredWidth(ENC_ALG_COLUMN_WIDTH);
		column.setWidth(ENC_ALG_COLUMN_WIDTH);
        column.setMinWidth(ENC_ALG_COLUMN_WIDTH);

		// AUTH Alg column
		column = tcm.getColumn(AUTH_ALG_COL);
		column.setPreferredWidth(AUTH_ALG_COLUMN_WIDTH);
		column.setWidth(AUTH_ALG_COLUMN_WIDTH);
        column.setMinWidth(AUTH_ALG_COLUMN_WIDTH);

		// Auth Method column
		column = tcm.getColumn(AUTH_METHOD_COL);
		column.setPreferredWidth(AUTH_METHOD_COLUMN_WIDTH);
		column.setWidth(AUTH_METHOD_COLUMN_WIDTH);
        column.setMinWidth(AUTH_METHOD_COLUMN_WIDTH);

		// Group column
		column = tcm.getColumn(GROUP_COL);
		column.setPreferredWidth(GROUP_COLUMN_WIDTH);
		column.setWidth(GROUP_COLUMN_WIDTH);
        column.setMinWidth(GROUP_COLUMN_WIDTH);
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
	static Class integerClass;
	static Class comboBoxClass;
	static Class ipAddrClass;
}
