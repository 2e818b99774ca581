package com.rennemex.qms.iscsi;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * This class extends the AbstractTableModel to manage a list of LUNs.
 * It maintains a list of rows (LUNTableEntry)
 */
public class LUNListModel extends AbstractTableModel {
	static final public int LUN_ID_COLUMN = 0;
	static final public int VENDOR_COLUMN = 1;
	static final public int PRODUCT_ID_COLUMN = 2;
	static final public int REVISION_COLUMN = 3;
	static final public int WWULN_COLUMN = 4;
	static final public int SIZE_COLUMN = 5;

	/**
	 * The order must match the column index constants above.
	 */
	static private String[] COLUMN_NAMES = new String[] {
		new String("LUN ID"),
		new String("Vendor"),
		new String("Product ID"),
		new String("Revision"),
		new String("World Wide Unique LUN Name"),
		new String("Size (GB)") };
	/**
	 * Holds LUNTableEntry objects only, because getValueAt casts every row to that type.
	 */
	private ArrayList m_Rows = new ArrayList();

	/**
	 * Get the number of rows associated with the table.
	 */
	public int getRowCount() {
		return m_Rows.size();
	}

	/**
	 * Get the number of columns in the table.
	 */
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/**
	 * Retrieve the name of the specified column.
	 */
	public String getColumnName(int col) {
		return COLUMN_NAMES[col];
	}

	/**
	 * Add another row to the list of rows 
	 */
	public void addEntry(LUNTableEntry addition) {
		int row = getRowCount();
		m_Rows.add(addition);
		// The event is fired after the add, using the index of the new last row.
		fireTableRowsInserted(row, row);
	}

	/**
	 * Cause the table to forget all rows.
	 */
	public void clear() {
		m_Rows.clear();
		fireTableDataChanged();
	}
	
	/**
	 * Return the Class type for the column at the specified index.
	 */
	public Class getColumnClass(int col) {
		Class retValue;

        // Only the LUN ID column reports Integer. Size reports String because getValueAt returns
        // padded text for it.
        switch (col) {
			case LUN_ID_COLUMN :
				retValue = (integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass);
				break;

			case VENDOR_COLUMN:
			case PRODUCT_ID_COLUMN:
			case REVISION_COLUMN:
			case WWULN_COLUMN:
			case SIZE_COLUMN:
			default:
				retValue = (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
				break;
		}						
		return retValue;
	}

	/**
	 * Return the value for a particular row and column as an object. 
	 */
	public Object getValueAt(int row, int col) {
		Object retValue = null;
		
		// A row outside 0 to getRowCount()-1 throws IndexOutOfBoundsException from the list.
		LUNTableEntry entry = (LUNTableEntry)m_Rows.get(row);
		switch (col) {
		case LUN_ID_COLUMN :
			retValue = entry.getLUNID();
			break;
			
		case VENDOR_COLUMN :
			retValue = entry.getVendorID();
			break;
			
		case PRODUCT_ID_COLUMN :
			retValue = entry.getProductID();
			break;
			
		case REVISION_COLUMN :
			retValue = entry.getRevision();
			break;
			
		case WWULN_COLUMN :
			retValue = entry.getWWULN();
			break;

		case SIZE_COLUMN :
			retValue = entry.getSize();
			// Negative sizes show "Unknown". Other sizes get three leading spaces, so 1.5 shows as
			// "   1.5".
			if (entry.getSize() >= 0.0)
				retValue = new StringBuffer().append("   ").append(entry.getSize().toString()).toString();
			else
				retValue = new StringBuffer().append("   Unknown").toString();
			break;

		}
		return retValue;
	}

	/**
	 * Loads the class of the given name; a missing class becomes a
	 * NoClassDefFoundError.
	 */
	 static Class classForName(String className)
	 {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	 }
	 /**
	  * These are filled lazily on first use. Two threads racing here would both load the same
	  * class.
	  */
	 static Class integerClass;
	 static Class stringClass;
}
