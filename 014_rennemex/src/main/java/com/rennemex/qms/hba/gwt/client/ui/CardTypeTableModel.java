/*
 * Read-only grid model that shows card-type entries as four hex ID columns. The row array given to
 * the constructor goes to the base class, but row count and cell values come from the Vector
 * passed to setData. Until setData is called, the grid has zero rows and every cell is null.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import java.util.Vector;

import org.gwt.advanced.client.datamodel.EditableGridDataModel;
import org.gwt.advanced.client.ui.widget.cell.LabelCell;

/**
 * This class manages the table that is used to save the Card Type information
 *
 */
public class CardTypeTableModel extends EditableGridDataModel
{
    /**
     * Column indexes; they must match the order of columnNames and columnClasses.
     */
    public static final int VENDOR_ID      = 0;
    public static final int DEVICE_ID      = 1;
    public static final int SUB_VENDOR_ID  = 2;
    public static final int SUB_DEVICE_ID  = 3;

    
    private  int	rowEntrySize[] = { 2, 2 ,2 , 2 };
    private  String columnNames[] = { "Vendor ID", "Device ID", "SubVendor ID", "SubDevice ID" };
    private  Class  columnClasses[]= { LabelCell.class, LabelCell.class, LabelCell.class, LabelCell.class };
    /**
     * Holds ILTCTEntry objects; getValueAt casts each element to that type.
     */
    Vector m_CardTypeEntryVector = null;

    
    public CardTypeTableModel(Object [][] ob)
    {
        super(ob);
    }
    
    
    public void setData( Vector cardTypeEntryVector)
    {
        m_CardTypeEntryVector = cardTypeEntryVector;
    }

    
    public int getColumnCount()
    {
        return columnNames.length;
    }

    
    public int getRowCount()
    {
        int iSize = 0;
        
        if (m_CardTypeEntryVector != null)
        {
            iSize = m_CardTypeEntryVector.size();
        }
        
        return iSize;
    }


    /**
     * Not used
     * 
     * @see org.gwt.advanced.client.datamodel.EditableGridDataModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int row, int col)
    {
    	
    }

    
    public String getColumnName(int col)
    {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException, as does getColumnClass.
        return columnNames[col];
    }

    
    public Class getColumnClass(int col)
    {
        return columnClasses[col];
    }

    
    public Object getValueAt(int row, int col)
    {
        if(m_CardTypeEntryVector == null)
        {
            return null;
        }
        
        // A row index outside the vector throws ArrayIndexOutOfBoundsException from elementAt.
        ILTCTEntry entry = (ILTCTEntry)m_CardTypeEntryVector.elementAt(row);
        
        if(entry == null)
        {
            return null;
        }
        
        switch (col)
        {
            case VENDOR_ID:
                // Hex without padding and in lower case: an ID of 10 shows as "0xa", and 0xAB
                // shows as "0xab".
                return "0x" + Integer.toHexString(entry.getVendorID());
            
            case DEVICE_ID:
                return "0x" + Integer.toHexString(entry.getDeviceID());
            
            case SUB_VENDOR_ID:
                return "0x" + Integer.toHexString(entry.getSubSystemVendorID());
            
            case SUB_DEVICE_ID:
                return "0x" + Integer.toHexString(entry.getSubSystemDeviceID());
            
            default:
                return null;
        }
    }    
    
}
