package com.rennemex.qms.iscsi;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model for the Saved Target information
 */
public class HBATargetParamModel extends AbstractTableModel {
	public static final int PARAMETER_COLUMN = 0;
	public static final int VALUE_COLUMN = 1;

    // used to describe what background color the row should have.
    boolean[] m_RowIndicators;
    
	/**
     * The names of the columns
     */
    private String[] COLUMN_NAMES = new String[] {
        "Parameter",
        "Configured Value"
    };
    
    /**
     * The items
     */
    private Vector m_Parameters;
    private Vector m_Values;

	/**
	 * Construct an empty HBATargetParamModel
	 */
	public HBATargetParamModel() {
		this(10);
	}

	/**
	 * Construct an HBATargetParamModel
	 *
	 * @param capacity  The initial capacity
	 */
	public HBATargetParamModel(int capacity) {
		// The two vectors stay index-aligned: row i is element i of each.
		m_Parameters = new Vector(capacity);
		m_Values = new Vector(capacity);
        m_RowIndicators = new boolean[capacity];
	}

    /**
     * Add a item to the table
     *
     * @param parameter  The parameter name
     * @param value  The value
     */
    public void addRow(String parameter, String value) {
        addRow(parameter, value, true);
    }
    
    
    /**
     * Add a item to the table
     *
     * @param parameter  The parameter name
     * @param value  The value
     * @param notHighlightRow  true if the row is not highlighted
     */
    public void addRow(String parameter, String value, boolean notHighlightRow) {
        int index = m_Parameters.size();
        m_Parameters.addElement(parameter);
        m_Values.addElement(value);

        // make sure there is enough room for the row highlight delineation
        if (m_RowIndicators.length <= index) {
            boolean[] tempArray = new boolean[index + 5];
            for (int i = 0; i < m_RowIndicators.length; i++) {
                tempArray[i] = m_RowIndicators[i];
            }
            m_RowIndicators = tempArray;
        }
        // Stored inverted, so the two-argument addRow, which passes true, leaves the row
        // unhighlighted.
        m_RowIndicators[index] = !notHighlightRow;

        // One insert event is fired for each row added.
        fireTableRowsInserted(index, index);
    }
    
    /**
     * Remove a item from the model
     *
     * @param index  The index
     */
    public void removeRow(int index) {
        m_Parameters.removeElementAt(index);
        m_Values.removeElementAt(index);
        System.arraycopy(m_RowIndicators, index + 1, m_RowIndicators, index, m_RowIndicators.length - index - 1);
        fireTableRowsDeleted(index, index);
    }
    
    /**
     * Clear the table
     */
    public void clear() {
        m_Parameters.clear();
        m_Values.clear();
        fireTableDataChanged();
    }
    
    /**
     * getRowCount
     *
     * @return  The number of rows in the table
     */
    public int getRowCount() {
        return m_Parameters.size();
    }
    
    /**
     * getColumnCount
     *
     * @return  The number of columns in the table
     */
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }
    
    /**
     * Declare the column classes
     * @return  The column class
     */
    public Class getColumnClass(int col) {
        switch (col) {
            case PARAMETER_COLUMN:
                // Every column is a String. The Class is looked up once and cached in the static
                // field.
                return stringClass == null ? stringClass = classForName("java.lang.String") : stringClass;
            case VALUE_COLUMN:
                return stringClass == null ? stringClass = classForName("java.lang.String") : stringClass;
            default:
                return stringClass == null ? stringClass = classForName("java.lang.String") : stringClass;
        }
    }
    
    /**
     * getColumnName
     *
     * @param column  The column index
     * @return  The name of the column
     */
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }
    
    public void setColumnName(int column, String name) {
    	// Changes only this instance's array.
    	COLUMN_NAMES[column] = new String(name);
    }
    
    /**
     * getValueAt
     *
     * @param row  The row
     * @param column  The column
     * @return  The value at that location in the table
     */
    public Object getValueAt(int row, int column) {
        Object value = null;
        switch (column) {
            case PARAMETER_COLUMN:
                value = m_Parameters.elementAt(row);
                break;
            case VALUE_COLUMN:
                value = m_Values.elementAt(row);
                break;
            // Columns other than 0 and 1 yield null.
            default:
                break;
        }
        return value;
    }
    
    public boolean highlightThisRow(int row) {
        // Valid for any row below getRowCount, because addRow keeps the array at least that long.
        return m_RowIndicators[row];
    }

    /**
     * setRowHighlight
     * @param index - index of the row
     * @param highlight - true to highlight the row
     */
    public void setRowHighlight(int index, boolean highlight) {
        // Indexes past the array are ignored instead of throwing.
        if (index >= m_RowIndicators.length) {
            // would be an index out of bounds
            return;
        }
        m_RowIndicators[index] = highlight;
    }

    //
    // Cached class lookup used by getColumnClass().
    //
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException bye) {
            // Turns the checked lookup failure into an error that carries the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(bye);
        }
    }
    static Class stringClass;
}
