/*
 * A DefaultTableModel whose cells can be made editable or read-only one at a time, with a
 * model-wide default for cells never set. Per-cell flags are kept in a Hashtable keyed by a string
 * built from the row and column. setCellEditable followed by isCellEditable on the same
 * coordinates returns the stored flag. The flags follow row and column numbers, not row data, so a
 * flag stays at its position when rows move.
 */
package com.rennemex.ui.tools;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class MyDefaultTableModel extends DefaultTableModel
{
    /**
     * Maps calculateCellKey strings to Boolean flags. A missing entry falls back to
     * m_CellEditableDefault.
     */
    Hashtable m_CellEditableHashTable = new Hashtable();
    boolean m_CellEditableDefault = true;

    public boolean isCellEditable(int row, int column)
    {
        String key = calculateCellKey(row, column);
        Object o = m_CellEditableHashTable.get(key);
        if((o != null) && (o instanceof Boolean))
            return ((Boolean)o).booleanValue();
        else
            return m_CellEditableDefault;
    }

    public void setCellEditable(int row, int column, boolean set)
    {
        String key = calculateCellKey(row, column);
        m_CellEditableHashTable.put(key, new Boolean(set));
    }

    /**
     * Changing the default affects only cells that have no explicit flag.
     */
    public void setCellEditableDefault(boolean ced)
    {
        m_CellEditableDefault = ced;
    }

    /**
     * Each index becomes lowercase hex, left-padded with zeros to at least four digits, row first.
     * For example, row 10 and column 3 give "000a0003".
     */
    static String calculateCellKey(int row, int column)
    {
        String srow = Integer.toHexString(row).trim();
        String scol = Integer.toHexString(column).trim(); 
        while(srow.length() < 4)
            srow = (new StringBuffer()).append("0").append(srow).toString();
        while(scol.length() < 4)
            scol = (new StringBuffer()).append("0").append(scol).toString();
        return (new StringBuffer()).append(srow).append(scol).toString();
    }

    public MyDefaultTableModel()
	{
        super();
	}

    public MyDefaultTableModel(int rowCount, int columnCount)
	{
        super(rowCount, columnCount);
	}

	public MyDefaultTableModel(Object[][] data, Object[] columnNames)
	{
		super(data, columnNames);
	}

    public MyDefaultTableModel(Object[] columnNames, int rowCount)
	{
        super(columnNames, rowCount);
	}

    public MyDefaultTableModel(Vector columnNames, int rowCount)
	{
        super(columnNames, rowCount);
	}

    public MyDefaultTableModel(Vector data, Vector columnNames)
	{
        super(data, columnNames);
	}


}
