/*
 * Presents an ILTImage's entries as a read-only six-column grid, with one row per entry and each
 * field turned into display text. setData stores the image. getRowCount and getValueAt read it on
 * every call, so the grid has zero rows and null cells until an image is set. Numeric fields
 * appear as unpadded hex with a 0x prefix. The swap-and-card-type field is decoded from its bit
 * flags into words.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import org.gwt.advanced.client.datamodel.EditableGridDataModel;
import org.gwt.advanced.client.ui.widget.cell.LabelCell;

public class ImageTableModel extends EditableGridDataModel
{
	/**
	 * Column indices used by getValueAt; they follow the order of columnNames and columnClasses,
	 * so all three must change together.
	 */
	public static final int NAME_TYPE = 0;
	public static final int NAME_VERSION = 1;
	public static final int NAME_OFFSET = 2;
	public static final int VALUE_SIZE = 3;
	public static final int VALUE_SWAP_CARD_TYPE = 4;
	public static final int CHIP_REVISION = 5;

	private int rowEntrySize[] = {2,3,2,2,2,2,1};
		
	private String columnNames[]= {
									"Type","Version","Offset","Size","SACT","Revision"
									};
	
	private Class [] columnClasses = {LabelCell.class,LabelCell.class,
									  LabelCell.class,LabelCell.class,
									  LabelCell.class,LabelCell.class
	};
	
	
	ILTImage m_Image = null;

	public ImageTableModel(Object[][] ob) 
	{
		super(ob);
	}
	
	public void setData(ILTImage image)
	{
	
		m_Image = image;
	}

	public int getColumnCount() 
	{
	
		return columnNames.length;
	}

	public int getRowCount() 
	{
		int iSize = 0;
		if(m_Image != null)
		{
				iSize = m_Image.getITLEntries().size();
		}
		
		return  iSize;
	}

	public String getColumnName(int col) 
	{
		return columnNames[col];
	}
	
	public Class getColumnClass(int col)
	{
		return columnClasses[col];
	}
	

	public Object getValueAt(final int row, final int col) 
	{
		
		if(m_Image == null)
		return null;
		
		// row must be below getRowCount(); a null element gives a null cell rather than an
		// exception.
		ILTEntry entry = (ILTEntry)m_Image.getITLEntries().elementAt(row);
	
		if(entry == null)
			return null;
			
		switch(col)
		{
			case NAME_TYPE: 
							return ("0x" + Integer.toHexString(entry.getRegionType()));
							
			case NAME_VERSION: 
								return (entry.getRegionVersion());

			case NAME_OFFSET: 
								return ("0x" + Integer.toHexString(entry.getRegionOffset()));

			case VALUE_SIZE: 
							return ("0x" + Integer.toHexString(entry.getRegionSize()));

			case VALUE_SWAP_CARD_TYPE: 
										String sactString = "";
										int iValue = entry.getSwapAndCardType();
										
										// Bit 0x40 is the swap flag; the masked value is either 0
										// or 64, so this test holds exactly when the bit is set.
										// For example 0x45 yields "SW, SR Cards, Mezz Cards".
										if((iValue & 0x40) > 1)
										sactString += "SW";
										else
										sactString += "No SW";
										
										// Zero in the low six bits means all cards; otherwise bits
										// 0x01 to 0x08 each append one card name, so a value with
										// only 0x10 or 0x20 set adds no card text.
										if((iValue & 0x3F) == 0)
										{
											sactString += ", All Cards";
										}
										else
										{
											if((iValue & 0x01) > 0)
											sactString += ", SR Cards";
											
											if((iValue & 0x02) > 0)
											sactString += ", Copper Cards";
											
											
											if((iValue & 0x04) > 0)
											sactString += ", Mezz Cards";
											
											if((iValue & 0x08) > 0)
											sactString += ", Special Mezz Cards (Cisco)";
										}
									
										
										
										return sactString;
			case CHIP_REVISION:
							return ("0x" + Integer.toHexString(entry.getChipRevision()));
			
							
			default: return null;
		}	
		
		
	}
	
	public void setValueAt(Object value,final int row,final int col) 
	{
	}

}
