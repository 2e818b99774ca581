/*
 * Adapts an ILTImage's entry list to a Swing table, with one row per entry and five text columns.
 * setData replaces the image and tells listeners to reload. getRowCount and getValueAt read the
 * image's entries on each call, showing numeric fields as hex and decoding the swap and card-type
 * bits into words. With no image set, the table has no rows.
 */
package com.rennemex.qms.hba.util;

import com.rennemex.qms.hba.ui.ILTEntry;
import com.rennemex.qms.hba.ui.ILTImage;

import javax.swing.table.AbstractTableModel;

public class ImageTableModel extends AbstractTableModel 
{
	/**
	 * Column indices used by getValueAt; they must match the order of columnNames and
	 * columnClasses.
	 */
	public static final int NAME_TYPE				= 0;
	public static final int NAME_VERSION 			= NAME_TYPE + 1;
	public static final int NAME_OFFSET	 			= NAME_VERSION + 1;
	public static final int VALUE_SIZE 				= NAME_OFFSET + 1;
	public static final int VALUE_SWAP_CARD_TYPE 	= VALUE_SIZE + 1;

	private int[] rowEntrySize = new int[]
	{
		2,
		3,
		2,
		2,
		2,
		2
	};

    private String[] columnNames = new String[]
    {
                "Type",
                "Version",
                "Offset",
                "Size",
                "SACT",
    };

    private Class[] columnClasses = new Class[] 
       {
           String.class,
           String.class,
           String.class,
           String.class,
           String.class,
       };

	ILTImage m_Image = null;

	/**
	 * Sets the data (causes a reload).
	 *
	 * @param image ILTImage to retrieve the entries from
	 */
	public void setData(ILTImage image)
	{
		m_Image = image;

		// Makes listening tables re-query the row count and every cell, since the whole entry list
		// may have changed.
		fireTableDataChanged();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

    /**
     * Get the row count
     * @return The row count
     */
    public int getRowCount()
    {
        int iSize = 0;

        if (m_Image != null)
        {
            iSize = m_Image.getITLEntries().size();
        }

        	return iSize;
	}

    /**
     * Get the column name
     * @param col The column number
     * @return The column name
     */
    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public Class getColumnClass(int col) 
    {
        return columnClasses [col];
    }

    /**
     * Get the value at a specific row/col location
     * @param row The row
     * @param col The col
     * @return The value
     */
    public Object getValueAt(int row, int col)
    {
    	
    	if (m_Image == null) return null;

		// Entries are fetched from the image on every call, so rows reflect the list's current
		// contents.
		ILTEntry entry = (ILTEntry)m_Image.getITLEntries().elementAt(row);
    	
    	if (entry == null) return null;
		
        switch (col)
        {
        case NAME_TYPE:
            // For example, a region type of 26 is shown as "0x1a".
            return "0x" + Integer.toHexString(entry.getRegionType());
 
        case NAME_VERSION:
        	return entry.getRegionVersion();
        	
        case NAME_OFFSET:
        	return "0x" + Integer.toHexString(entry.getRegionOffset());
        	
        case VALUE_SIZE:
        	return "0x" + Integer.toHexString(entry.getRegionSize());
        	
        case VALUE_SWAP_CARD_TYPE:
        	String sactString = "";
        	int iValue = entry.getSwapAndCardType();
        	// The masked value is either 0 or 64, so this test is true exactly when bit 0x40
        	// (swap) is set. For example, 0x45 gives "SW, SR Cards, Mezz Cards".
        	if ((iValue & 0x40) > 1)
        	{
        		sactString += "SW";
        	}
        	else
        	{
        		sactString += "No SW";
        	}
        	
        	// Zero in the low six bits means no card flags, shown as all cards. Only bits 0x01,
        	// 0x02 and 0x04 are named, so a value of 0x08 yields just "No SW".
        	if ((iValue & 0x3F) == 0)
        	{
        		sactString += ", All Cards";
        	}
        	
        	if ((iValue & 0x01) > 0)
        	{
        		sactString += ", SR Cards";
        	}
        	
        	if ((iValue & 0x02) > 0)
        	{
        		sactString += ", Copper Cards";
        	}
        	
        	if ((iValue & 0x04) > 0)
        	{
        		sactString += ", Mezz Cards";
        	}
            return sactString;
        }

        // Column indices outside 0 to 4 produce null.
        return null;
    }

    public void setValueAt(Object value, int row, int col)
    {
    	// unused
    }
}
