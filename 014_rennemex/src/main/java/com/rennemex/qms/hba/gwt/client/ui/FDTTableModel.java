package com.rennemex.qms.hba.gwt.client.ui;

import org.gwt.advanced.client.datamodel.EditableGridDataModel;

/**
 * The flash descriptor table (FDT) as name/value rows, read from the raw table given to setData:
 * each row's value sits at the sum of the sizes of the rows before it, little-endian, and the
 * text rows (signature, model) are shown as characters.
 */
public class FDTTableModel extends EditableGridDataModel {

	private String[] rowNames = { "Signature", "Version", "Length", "Checksum",
			"UNUSED", "Model", "Manufacture", "Flash ID", "Flash Flags", "Erase CMD",
			"Alt Erase CMD", "Write Enable CMD", "Write Enable Bits", "Write Status CMD",
			"Unprotect Sector CMD", "Read Manfacture CMD", "Block Size", "Alt Block Size",
			"Flash Size", "Write Enable Data", "Read ID Address Length", "Write Disable Bits",
			"Read Device ID Length", "Chip Erase CMD", "Read Timeout", "Protect Sector CMD" };

	private int[] rowType = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private int[] rowSize = { 4, 2, 2, 2, 2, 16, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 4,
			4, 4, 4, 1, 1, 1, 1, 2, 1 };

	private byte[] m_Data = null;

	public FDTTableModel(Object[][] ob) {
		super(ob);
	}

	public void setData(byte[] data) {
		m_Data = data;
	}

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return rowNames.length;
	}

	public Object getValueAt(int row, int col) {
		if (col == 0)
			return rowNames[row];
		if (m_Data == null)
			return " ";
		int iOffset = 0;
		for (int i = 0; i < row; i++)
			iOffset += rowSize[i];
		if (iOffset + rowSize[row] > m_Data.length)
			return "Invalid";
		if (rowType[row] == 1) {
			StringBuffer text = new StringBuffer();
			for (int i = 0; i < rowSize[row]; i++)
				text.append((char) (m_Data[iOffset + i] & 0xFF));
			return text.toString().trim();
		}
		long value = 0;
		for (int i = rowSize[row] - 1; i >= 0; i--)
			value = (value << 8) | (m_Data[iOffset + i] & 0xFF);
		return "0x" + Long.toHexString(value);
	}

	public void setValueAt(Object value, int row, int col) {
	}
}
