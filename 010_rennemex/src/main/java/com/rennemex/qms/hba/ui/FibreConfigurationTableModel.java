/*
 * Read-only table model with one row per distinct device found across all adapters. It has three
 * fixed columns for node name, port name and port ID, plus one column per adapter. The constructor
 * first calls buildDeviceList to merge and sort the rows. Only then does it size the column titles
 * and the cell-attribute grid, so that order must hold. Each adapter column looks the row's device
 * up again in that adapter's own list.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreWWUNComparator;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.util.Collections;
import java.util.Vector;

/**
 *
 * <p>Title: FibreConfigurationTableModel</p>
 */

public class FibreConfigurationTableModel extends AttributeCellAbstractTableModel
{
	public final static int[] COLUMNS_WIDTH = {200, 200, 75, 150};
	/**
	 * Count of fixed columns before the per-adapter columns; adapter column c maps to adapter
	 * index c - 3.
	 */
	public final static int STATIC_COLUMN_NUM = 3;

	public final static int COLUMN_NODE_NAME	= 0;
	public final static int COLUMN_PORT_NAME	= 1;
	public final static int COLUMN_PORT_ID		= 2;

	/**
	 * Titles 0 to 2 head the fixed columns; title 3 is the prefix of every adapter column and
	 * title 4 or 5 its suffix, chosen by host OS.
	 */
	private final String[] COLUMNS_TITLE = {
		HBAConstants.getString("Device_Node_Name"),
		HBAConstants.getString("Device_Port_Name"),
		HBAConstants.getString("Device_Port_ID"),
		HBAConstants.getString("Adapter_Port"),
		HBAConstants.getString("_Path_Target_Loop_Id_"),
		HBAConstants.getString("_Path_Target_Loop_Id_Netware")
	};

	//	instance variables
	private	Host	m_Host = null;
	private Vector	m_AdapterList = null;
	private Vector 	m_DeviceList = null;
	/**
	 * Filled alongside m_DeviceList, one flag per added device, set to true when the same device
	 * turns up again on any adapter.
	 */
	private Vector	m_MultiPathList = null;
	private String[] columnNames = {
		COLUMNS_TITLE[0],
		COLUMNS_TITLE[1],
		COLUMNS_TITLE[2],
		COLUMNS_TITLE[3]
	};

	/**
	 * Index 0 to 2 give the text-field class for the fixed columns and index 3 the label class
	 * shared by all adapter columns; the static fields cache each loaded class.
	 */
	private Class[] columnClasses = {
		jTextFieldClass == null ? ( jTextFieldClass = loadClass( "javax.swing.JTextField" ) ) : jTextFieldClass,
		jTextFieldClass == null ? ( jTextFieldClass = loadClass( "javax.swing.JTextField" ) ) : jTextFieldClass,
		jTextFieldClass == null ? ( jTextFieldClass = loadClass( "javax.swing.JTextField" ) ) : jTextFieldClass,
		jLabelClass == null ? (jLabelClass = loadClass( "javax.swing.JLabel")) : jLabelClass
	};

	private FibreWWUNComparator m_FibreWWUNComparator = new FibreWWUNComparator();

	/**
	 * Constructor
	 */
	public FibreConfigurationTableModel(Host Host, Vector AdapterList)
	{
		m_Host = Host;
		m_AdapterList = AdapterList;
		m_DeviceList = new Vector();
		m_MultiPathList = new Vector();
		Adapter adapter = null;

		buildDeviceList();
		// One title per fixed column plus one per adapter; with two adapters this gives 3 + 2 = 5
		// columns.
		columnNames = new String[STATIC_COLUMN_NUM + m_AdapterList.size()];
		for (int i=0; i<STATIC_COLUMN_NUM; i++)
		{
			columnNames[i] = COLUMNS_TITLE[i];
		}

		for (int i=0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter) m_AdapterList.elementAt(i);
			// Hosts whose OS type does not contain the Novell_Name string take title 4 as suffix,
			// the others title 5, e.g. prefix + 0 + suffix for adapter number 0.
			if (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) == -1) {
				columnNames[i+STATIC_COLUMN_NUM] = new String(COLUMNS_TITLE[STATIC_COLUMN_NUM] + adapter.getAdapterNumber() + COLUMNS_TITLE[4]);
			}
			else {
				columnNames[i+STATIC_COLUMN_NUM] = new String(COLUMNS_TITLE[STATIC_COLUMN_NUM] + adapter.getAdapterNumber() + COLUMNS_TITLE[5]);
			}
		}

		// Built last so its size matches the merged row count and the final column count.
		cellAtt = new DefaultCellAttribute(getRowCount(), getColumnCount() );
	} //FibreConfigurationTableModel()

	/**
	 *@return the number of columns of this Model.
	 */
	public int getColumnCount()
	{
		return (columnNames.length);
	} //getColumnCount()

	/**
	 *builds table from discovered Adapter
	 */
	private void buildDeviceList()
	{
		Adapter adapter = null;
		m_DeviceList.removeAllElements();
		m_MultiPathList.removeAllElements();

		for (int i=0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter) m_AdapterList.elementAt(i);
			Device[] devices = adapter.getDeviceList();
			Device device = null;
			for (int j = 0; j < devices.length; j++)
			{
				Object[]deviceRows = m_DeviceList.toArray();
				Device deviceRow = null;

				device = devices[j];
				boolean bFound = false;
				int iIndex = 0;
				for (int k=0; k < deviceRows.length; k++)
				{
					deviceRow = (Device) deviceRows[k];
					// Devices match on node name, port name and port ID, compared
					// case-insensitively; the first copy seen stays as the row.
					if (device.getNodeName().equalsIgnoreCase(deviceRow.getNodeName())
						&& device.getPortName().equalsIgnoreCase(deviceRow.getPortName())
						&& device.getPortID().equalsIgnoreCase(deviceRow.getPortID()))
					{
						bFound = true;
						iIndex = k;
						break;
					}
				}

				// Example: adapter 0 reports X and Y, adapter 1 reports Y; rows become X and Y
				// with flags false and true.
				if (!bFound)
				{
					m_DeviceList.add(device);
					m_MultiPathList.add(new Boolean(false));
				}
				else
					m_MultiPathList.setElementAt(new Boolean(true), iIndex);
			}
		}
		// Rows are sorted with the WWUN comparator, so row order follows that comparator rather
		// than adapter order.
		Collections.sort(m_DeviceList, m_FibreWWUNComparator);
	}

	/**
	 *@return the number of rows
	 */
	public int getRowCount()
	{
		return m_DeviceList.size();
	} //getRowCount()

	/**
	 *@return true if the specified cell is editable
	 */
	public boolean isCellEditable( final int nRow, final int nCol )
	{
		return (false);
	} //isCellEditable()

	/**
	 *Returns the name of this column.
	 * @param col int
	 * @return String
	 */
	public String getColumnName( final int col )
	{
		return (columnNames[col]);
	}	//getColumnName()

	/**
	 *Returns a the class of the objects this column holds
	 */
	public Class getColumnClass( final int col )
	{
		// Columns 0 to 2 report the text-field class; any other index, including a negative one,
		// reports the label class.
		if (col >= 0 && col < STATIC_COLUMN_NUM)
		{
			return (columnClasses[col]);
		}
		else {
			return columnClasses[STATIC_COLUMN_NUM];
		}
	}	//getColumnClass()

	/**
	 * Returns whether the device in the given row has a separate target.
	 * @param nRow the index of the data object to represent in the receiver
	 * @return truth value
	 */
	public boolean hasSeparateTarget( final int nRow )
	{
		Device adapter = null;
		Device[] adapters = null;
		adapters = new Device[m_DeviceList.size()];

		m_DeviceList.copyInto(adapters);
		adapter = adapters[nRow];

		return adapter.isSeparated();
	} //hasSeparateTarget()

	/**
	 * Returns an the object associated with the row and column passed in.
	 * @param row int
	 * @param col int
	 * @return Object
	 */
	public Object getValueAt( final int row, final int col )
	{
		Adapter adapter = null;
		Device device = null;
		Device[] devices = null;

		Device deviceRow = null;
		Object[] deviceRows = null;
		boolean bFound = false;

		// An adapter column matches on port name and port ID only, returning that adapter's own
		// Device instance, or null when the adapter does not report the device.
		if (col >= STATIC_COLUMN_NUM) {
			int iCount = col-STATIC_COLUMN_NUM;
			adapter = (Adapter) m_AdapterList.elementAt(iCount);
			deviceRows = m_DeviceList.toArray();
			deviceRow = (Device) deviceRows[row];
			devices = adapter.getDeviceList();
			for (int i=0; i< devices.length; i++) {
				device = devices[i];
				if(device.getPortName().equalsIgnoreCase(deviceRow.getPortName())
					&& device.getPortID().equalsIgnoreCase(deviceRow.getPortID()))
				{
					bFound = true;
					break;
				}
			}
		} else {
			// Fixed columns return null for an out-of-range row instead of throwing.
			if ( row < 0 || row >= m_DeviceList.size() ) {
				return null;
			}
			device = (Device)m_DeviceList.elementAt( row );
		}
		switch (col)
		{
			case COLUMN_NODE_NAME		: return device.getNodeName();
			case COLUMN_PORT_NAME		: return device.getPortName();
			case COLUMN_PORT_ID			: return device.getPortID();
			default                         : return bFound?device:null;
		}
	} //getValueAt()

	/**
	 * Loads a class.  This method is used by the compiler to implement lazy
	 * references to classes.
	 */
	static Class jTextFieldClass;
	static Class jLabelClass;
	/**
	 * A missing class surfaces as NoClassDefFoundError, an Error, so the field initializers
	 * calling this need no checked-exception handling.
	 */
	static Class loadClass( String className )
	{
		try
		{
		    return Class.forName( className );
		}
		catch (ClassNotFoundException  e )
		{
		    throw new NoClassDefFoundError( e.getMessage() );
		}
	}

} // FibreConfigurationTableModel class
