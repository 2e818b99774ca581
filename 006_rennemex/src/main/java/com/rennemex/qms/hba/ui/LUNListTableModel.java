package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;

import javax.swing.table.AbstractTableModel;

/**
 	*
 	* LUN list table model
 	**/
public class LUNListTableModel extends AbstractTableModel
{
	/**
	 	*
	 	* Column indexes of the table.  The disk number column is only shown
	 	* for Linux and Solaris hosts.
	 	**/
	public static final int NUMBER_COLUMN = 0;
	public static final int VENDOR_COLUMN = 1;
	public static final int PROD_ID_COLUMN = 2;
	public static final int PROD_REV_COLUMN = 3;
	public static final int WWULN_COLUMN = 4;
	public static final int SIZE_COLUMN = 5;
	public static final int DISK_NUMBER_COLUMN = 6;
	private static final String HEADERS[] =
	{
		HBAConstants.getString("lun_hd"),
		HBAConstants.getString("vendor_hd"),
		HBAConstants.getString("prod_id_hd"),
		HBAConstants.getString("prod_rev_hd"),
		HBAConstants.getString("wwuln_hd"),
		HBAConstants.getString("lun_size"),
		HBAConstants.getString("disk_number")
	};
	/**
	 	*
	 	* The LUNs to display in the table
	 	**/
	private Object m_Luns[];

	/**
	 	*
	 	* The host of the device's adapter
	 	**/	
	private Host m_Host = null;

	/**
	 	*
	 	* Constructor - takes the LUN list and host from the given device
	 	**/
	public LUNListTableModel(Device device)
	{
		// A null LUN list gives an empty table; see getRowCount.
		m_Luns = device.getLUNList();
		FibreAdapter fibreAdapter = (FibreAdapter)device.getAdapter();
		// The adapter is cast to FibreAdapter, so any other adapter type throws ClassCastException
		// here.
		m_Host = fibreAdapter.getHost();
	} // constructor

	/**
	 	*<P>
	 	*<b>Summary:</b><br>
	 	*Gets the number of columns in the table
	 	*<b>Arguments:</b>
	 	*<b>Returns:</b>
	 	**/
	public int getColumnCount()
	{
		// The disk number column is last in HEADERS, so dropping one from the count hides exactly
		// that column. It must stay last for this to work.
		int iColumnCount = HEADERS.length;
		if (m_Host.isLinuxHost() || m_Host.isSolarisHost())
			;
		else {
			--iColumnCount;
		}
		return iColumnCount;
	} // getColumnCount

	/**
	 	*<P>
	 	*<b>Summary:</b><br>
		 	*This method returns the name of the column indicated by the col number
	 	*<b>Arguments:</b> int col - indicating the zero based index of the column
	 	* of which to return the name.<br>
	 	*<b>Returns:</b> String - of the column name
	 	**/
	public String getColumnName(int col)
	{
		return HEADERS[col];
	} // getColumnName

	/**
	 	*<P>
	 	*<b>Summary:</b><br>
	 	*get the number of rows in this table
	 	*<b>Arguments:</b>
	 	*<b>Returns:</b> int
	 	**/
	public int getRowCount()
	{
		return ( m_Luns == null ) ? 0 : m_Luns.length;
	} // getRowCount

	/**
	 	*<P>
	 	*<b>Summary:</b><br>
	 	*override in order to return the value at the designated row and col
	 	*<b>Arguments:</b>
	 	*<b>Returns:</b>
	 	**/
	public Object getValueAt(int row, int col)
	{
		// Every element of the list must be a LUN, or this cast throws ClassCastException.
		LUN lun = (LUN)m_Luns[row];

		Object retValue = null;
		// An unknown column index returns null rather than throwing.
		switch (col)
		{
			case NUMBER_COLUMN:
				// Numeric values are boxed because the table model hands out objects.
				retValue = new Integer(lun.getLun());
				break;
			case VENDOR_COLUMN:
				retValue = lun.getVendorId();
				break;
			case PROD_ID_COLUMN:
				retValue = lun.getProductId();
				break;
			case PROD_REV_COLUMN:
				retValue = lun.getProductRevision();
				break;
			case WWULN_COLUMN:
				retValue = lun.getWorldWideUniqueLUNName();
				break;
			case SIZE_COLUMN:
				retValue = new Integer(lun.getSize());
				break;
			case DISK_NUMBER_COLUMN:
				retValue = lun.getOSDeviceName();
				break;
		} // switch

		return retValue;
	} // getValueAt
}
