package com.rennemex.qms.hba.util;

import com.rennemex.qms.hba.ui.ILTEntry;
import com.rennemex.qms.hba.ui.ILTImage;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model with one row per entry of an ILTImage. Every column is shown as a String.
 */
public class ImageTableModel extends AbstractTableModel
{
	/**
	 * These indices must match the order of columnNames and columnClasses.
	 */
	public static final int NAME_TYPE = 0;
	public static final int NAME_VERSION = 1;
	public static final int NAME_OFFSET = 2;
	public static final int VALUE_SIZE = 3;
	public static final int VALUE_SWAP_CHARD_TYPE = 4;
	private int[] rowEntrySize =
	{2, 3, 2, 2, 2, 2};
	private String[] columnNames =
	{
		"Type",
		"Version",
		"Offset",
		"Size",
		"SACT"};
	private Class[] columnClasses =
	{
		String.class,
		String.class,
		String.class,
		String.class,
		String.class
	};
	ILTImage m_Image = null;
	/**
	 * Sets the image whose entries are shown in the table.
	 *
	 * @param image an <code>ILTImage</code> value
	 */
	public void setData(ILTImage image)
	{
		m_Image = image;
		fireTableDataChanged();
	}
	public int getColumnCount()
	{
		return columnNames.length;
	}

	/**
	 * <code>getRowCount</code> method
	 *
	 * @return an <code>int</code> value
	 */
	public int getRowCount()
	{
		int iSize = 0;
		if (m_Image != null)
		{
			// With no image set, the table has zero rows.
			iSize = m_Image.getITLEntries().size();
		}
		return iSize;
	}


	/**
	 * <code>getColumnName</code> method
	 *
	 * @param col an <code>int</code> value
	 * @return a <code>String</code> value
	 */
	public String getColumnName(int col)
	{
		return columnNames[col];
	}


	/**
	 * <code>getColumnClass</code> method
	 *
	 * @param col an <code>int</code> value
	 * @return a <code>Class</code> value
	 */
	public Class getColumnClass(int col)
	{
		return columnClasses[col];
	}


	/**
	 * <code>getValueAt</code> method
	 *
	 * @param row an <code>int</code> value
	 * @param col an <code>int</code> value
	 * @return an <code>Object</code> value
	 */
	public Object getValueAt(int row, int col)
	{
		if (m_Image == null)
		{
			return null;
		}
		ILTEntry entry = (ILTEntry)m_Image.getITLEntries().elementAt(row);
		if (entry == null)
		{
			return null;
		}
		switch (col)
		{
			case NAME_TYPE:
				// Numbers are shown in lowercase hex, for example 4096 becomes "0x1000".
				return "0x" + Integer.toHexString(entry.getRegionType());
			case NAME_VERSION:
				return entry.getRegionVersion();
			case NAME_OFFSET:
				return "0x" + Integer.toHexString(entry.getRegionOffset());
			case VALUE_SIZE:
				return "0x" + Integer.toHexString(entry.getRegionSize());
			case VALUE_SWAP_CHARD_TYPE:
				String sactString = "";
				int iValue = entry.getSwapAndCardType();
				// Bit 0x40 selects "SW". The test is true only when that bit is set.
				if ((iValue & 0x0040) > 1)
				{
					sactString += "SW";
				}
				else
				{
					sactString += "No SW";
				}
				// If the low six bits are all clear, the entry applies to all cards. Otherwise
				// bits 0x01 to 0x08 each add a name and bits 0x10 and 0x20 add nothing. For
				// example, 0x43 gives "SW, SR Cards, Copper Cards".
				if ((iValue & 0x003F) == 0)
				{
					sactString += ", All Cards";
				}
				if ((iValue & 0x0001) > 0)
				{
					sactString += ", SR Cards";
				}
				if ((iValue & 0x0002) > 0)
				{
					sactString += ", Copper Cards";
				}
				if ((iValue & 0x0004) > 0)
				{
					sactString += ", Mezz Cards";
				}
				if ((iValue & 0x0008) > 0)
				{
					sactString += ", Special Mezz Cards (Cisco)";
				}
				return sactString;
		}
		return null;
	}


	/**
	 * Edits are ignored. AbstractTableModel reports every cell as not editable.
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}
}
