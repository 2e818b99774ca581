/*
 * Read-only grid model that decodes a byte buffer into a table of region entries. The row count
 * comes from a 16-bit length at bytes 2 and 3. Each row is a 16-byte entry starting at byte 8,
 * whose seven fields are read as little-endian integers and shown as hex strings. The attribute
 * byte is the exception and is rendered as flag words.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import org.gwt.advanced.client.datamodel.EditableGridDataModel;
import org.gwt.advanced.client.ui.widget.cell.LabelCell;

public class FLTTableModel extends EditableGridDataModel {


	public static final int NAME_REGION		= 0;
	public static final int NAME_RES0		= 1;
	public static final int NAME_ATTR		= 2;
	public static final int NAME_RES1		= 3;
	public static final int VALUE_SIZE  	= 4;
	public static final int VALUE_BEG_ADDR  = 5;
	public static final int VALUE_END_ADDR  = 6;
	
	public static final int NAME_HEADER_VERSION		= 0;
	public static final int NAME_HEADER_LENGTH		= 1;
	public static final int NAME_HEADER_CHECKSUM	= 2;
	public static final int NAME_HEADER_RES1		= 3;

	/**
	 * Byte widths of the seven fields in each entry, indexed by column; they add up to the 16-byte
	 * row stride used in getActualValue.
	 */
	private int[] rowEntrySize = new int[] {1, 1, 1, 1, 4, 4, 4};
	
	private int[] rowHeaderSize = new int[] {2, 2, 2, 2};
	

	//current data to process		
	public byte[] m_Data = null;

	public String[] columnNames =  {
									"Region",
									"Res 0",
									"Attrib",
									"Res 1",
									"Size",
									"Beg Addr",
									"End Addr"
								}; 		

	public Class[] columnClasses = {
									LabelCell.class,
									LabelCell.class,
									LabelCell.class,
									LabelCell.class,
									LabelCell.class,
									LabelCell.class,
									LabelCell.class	
								};

									


	public FLTTableModel(Object[][] ob) {
		super(ob);
	}

	public void setData(byte[] data) {
		m_Data = data;

	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * With no data the count is 306; otherwise it is the little-endian length at bytes 2 and 3
	 * divided by 16. For example, byte 2 = 0x40 and byte 3 = 0x01 give 0x0140 = 320, so 20 rows,
	 * and integer division drops any remainder.
	 */
	public int getRowCount() {
		int iSize = 306;

		if (m_Data != null) 
		{
			int iLength = ((m_Data[3]&0xFF)<<8) | (m_Data[2]&0xFF);
			iSize=(iLength/16);			
		}
		
		return iSize;
	}

	/**
	 * Returns null when no data is set or the column is outside 0 to 6.
	 */
	public Object getValueAt(int row, int col) {
		String	valueString;
		String  currentValueString;

		switch (col) {

		case NAME_REGION:
			if (m_Data != null) 
			{										
				return getActualValue(row, col);
			}  
			break;			
		case NAME_RES0:
			if (m_Data != null) 
			{										
				return getActualValue(row, col);
			}  
			break;
		case NAME_ATTR:
			if (m_Data != null) 
			{										
				valueString = null;
				currentValueString = getActualValue(row, col);
				// Drops the 0x prefix added by getActualValue so that the remaining digits parse
				// as hex.
				currentValueString = currentValueString.substring(2, currentValueString.length());

				// Flags are appended in the order Read Only, Restart, Reload, each with a trailing
				// space. For example, 0x5 gives "Read Only Reload ", and a value with none of the
				// three bits set gives Open.
				if ((Integer.parseInt(currentValueString, 16) & 0x01) > 0)
				{
					valueString = "Read Only ";
				}

				if ((Integer.parseInt(currentValueString, 16) & 0x02) > 0)
				{
					if (valueString != null)
					{
						valueString += "Restart ";				
					}
					else
					{
						valueString = "Restart ";
					}
				}

				if ((Integer.parseInt(currentValueString, 16) & 0x04) > 0)
				{
					if (valueString != null)
					{
						valueString += "Reload ";				
					}
					else
					{
						valueString = "Reload ";
					}
				}

				if (valueString ==  null)
				{
					valueString = "Open";
				}
				
				return valueString;
				
			} 
			break;
		case NAME_RES1:
			if (m_Data != null) 
			{										
				return getActualValue(row, col);
			}  
			break;
		case VALUE_SIZE:
			if (m_Data != null) 
			{										
				return getActualValue(row, col);
			}  
			break;
		case VALUE_BEG_ADDR:
			if (m_Data != null) 
			{										
				return getActualValue(row, col);
			}  
			break;
		case VALUE_END_ADDR:		
			if (m_Data != null) 
			{										
				return getActualValue(row, col);
			}  
			break;
		}

		return null;
	}

	/**
	 * The offset is 8 + 16 per row plus the widths of earlier columns. For row 2, Beg Addr: 8 + 32
	 * + 1+1+1+1+4 = 48, so bytes 48 to 51 are read, lowest byte first.
	 */
	private String getActualValue(int iRow, int iColumn) {
		String	valueString="Invalid";
		int iSize = rowEntrySize[iColumn], iOffset = 0;

		long valueLong = 0;

		iOffset = (iRow * 16) + 8;

		for(int i=0; i< iColumn; i++) {
			iOffset += rowEntrySize[i];
		}

		// The hex has no leading zeros, so a byte 0x07 shows as 0x7; Invalid is returned only for
		// a width other than 1, 2 or 4.
		if (iSize == 1) {			
			valueLong = (m_Data[iOffset]&0xFF); 
			valueString="0x" + Long.toHexString(valueLong);
		} else  if (iSize == 2) {	
			valueLong = ((m_Data[iOffset+1]&0xFF)<<8) | (m_Data[iOffset]&0xFF);
			valueString ="0x" + Long.toHexString(valueLong);
		} else if (iSize == 4) {
			valueLong = ((long)(m_Data[iOffset+3]&0xFF)<<24) | ((m_Data[iOffset+2]&0xFF)<<16) | ((m_Data[iOffset+1]&0xFF)<<8) | (m_Data[iOffset]&0xFF);
			valueString ="0x" + Long.toHexString(valueLong);
		}
		return valueString;
	}

	/**
	 * Cells are never written, and together with isCellEditable this keeps the model read-only.
	 */
	public void setValueAt(Object value, int row, int col) {
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Class getColumnClass(int col) {
		return columnClasses[col];
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}


	public boolean areAllEnabled() {
		boolean bALLEnabled;

		bALLEnabled = true;
		return bALLEnabled;
	}
	
}
