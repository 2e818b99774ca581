/*
 * Builds the Swing table model for one Fibre Channel device's LUN configuration, with one row per
 * LUN and one column per adapter path. The constructor gathers the LUNs of every matching device
 * on every adapter, removes duplicates and sorts them. When a matching device has no LUNs and is
 * hidden or visible, it adds placeholder LUNs for that device. Adapter cells are looked up live on
 * each getValueAt call. getLunObjectsSize must be called for a row before getLunObjects, because
 * it fills the per-LUN-number cache that getLunObjects reads.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreLUNWWUNComparator;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;

public class FibreLUNConfigurationTableModel
	extends AttributeCellAbstractTableModel
{
	public static final boolean GET_DEV_OBJECT = true;
	public static final int[] COLUMNS_WIDTH = new int[]{40,40,170,250};
	public static final int COLUMN_LUN = 0;
	public static final int COLUMN_LUN_ENABLE = 1;
	public static final int COLUMN_PORT = 2;
	public static final int COLUMN_ADAPTER1 = 3;
	public static final int COLUMN_ADAPTER2 = 4;

	//STATIC_COLUMN_NUM is the number of fixed columns (LUN, enable, port)
	//before the per-adapter columns start
	public static final int STATIC_COLUMN_NUM = 3;

	/**
	 * Entries 3 and 4 are not headers by themselves; the constructor joins them around each
	 * adapter's number to name that adapter's column.
	 */
	private final String COLUMNS_TITLE[]  = {
		HBAConstants.getString("fibre_lun_cfg_table_lun"),
		HBAConstants.getString("Enable"),
		HBAConstants.getString("Device_Port_Name"),
		HBAConstants.getString("Adapter_Port"),
		HBAConstants.getString("_Path_Target_Loop_Id_Lun")};

	/**
	 * The initializers fill the shared static Class fields on first use, so all instances reuse
	 * one Class per widget type; entry 3 serves every adapter column.
	 */
	private Class[] columnClasses = {
		jTextFieldClass == null ? (jTextFieldClass = loadClass("javax.swing.JTextField")) : jTextFieldClass,
		jCheckBoxClass == null ? (jCheckBoxClass = loadClass("javax.swing.JCheckBox")) : jCheckBoxClass,
		jTextFieldClass == null ? (jTextFieldClass = loadClass("javax.swing.JTextField")) : jTextFieldClass,
		jLabelClass == null ? (jLabelClass = loadClass("javax.swing.JLabel")) : jLabelClass};

	/**
	 * Replaced in the constructor by an array of 3 + adapter count names.
	 */
	private String[] columnNames = {COLUMNS_TITLE[0], COLUMNS_TITLE[1]};
	private Vector m_AdapterList = null;
	private Vector m_LUNList = null;
	private FibreLUNWWUNComparator m_FibreLUNWWUNComparator = new FibreLUNWWUNComparator();
	/**
	 * Set while building the list when a matching device with no LUNs is hidden or visible; it
	 * gates the pseudo-path pass and is what isHardwareInvalid reports.
	 */
	private boolean bPseudoPath = false;
	/**
	 * Counts each change of LUN number while walking every matching device's LUN list, so a number
	 * seen on two paths counts twice; it sizes the per-number caches below.
	 */
	private int lunCount = 0;
	/**
	 * Per-slot cached cell count, with -1 meaning not yet built; the whole array stays null until
	 * the first buildLunObjectList call.
	 */
	private int[] lunListSize = null;
	private LUN[][] lunList = null;
	/**
	 * Maps a cache slot to a LUN number in the order numbers are first requested, and curListIndex
	 * is the last slot used.
	 */
	private int[] mapLunIndex = null;
	private int curListIndex = 0;

	public FibreLUNConfigurationTableModel(Vector adapterList, Device device,
	AppProperties ha)
	{
		m_AdapterList = adapterList;

		m_LUNList = new Vector();
		Adapter adapter = null;
		// The LUN list must exist before cellAtt is sized by getRowCount, and columnNames must be
		// filled before getColumnCount is read.
		buildLUNList(device);

		columnNames = new String[3+m_AdapterList.size()];
		columnNames[0] = COLUMNS_TITLE[0];
		columnNames[1] = COLUMNS_TITLE[1];
		columnNames[2] = COLUMNS_TITLE[2];
		for (int i=0; i<m_AdapterList.size(); i++)
		{
			adapter = (Adapter) m_AdapterList.elementAt(i);
			columnNames[i+3] = new String(
				new StringBuffer().append(COLUMNS_TITLE[3]).append(
					adapter.getAdapterNumber()).append(COLUMNS_TITLE[4]).toString());
		}

		cellAtt = new DefaultCellAttribute(getRowCount(), getColumnCount());
	}

	private boolean isSameDevice(Device d1, Device d2)
	{
		// Two devices match on node name, ignoring case; the port name must also match only when
		// the first device reports itself as separated.
		if (!d1.getNodeName().equalsIgnoreCase(d2.getNodeName()))
			return false;

		if (d1.isSeparated() &&
			(!d1.getPortName().equalsIgnoreCase(d2.getPortName())))
			return false;

		return true;
	}

	//build the lun list of the Device,
	//not the lun list of the target!!!
	private void buildLUNList(Device m_Device)
	{
		int i=0, j=0, k=0, l=0, m=0;
		int iCount=0, iMaxPath=0, curLun=0;
		Adapter adapter = null;
		Device device = null, devObj = null, checkDevObj = null;
		Object[] devs = null, luns = null, lunRows = null, checkDevs = null, checkluns = null;
		LUN lun = null, lunRow = null, lunObj = null, pseudoLun = null, checkLunObj = null;
		Vector m_DevList = new Vector();
		boolean bFound = false, bShowDisabledLUNS = true, found = false, bLunFound = false;

		m_LUNList.removeAllElements();
		m_DevList.removeAllElements();

		for (i=0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter) m_AdapterList.elementAt(i);
			Device devices[] = adapter.getDeviceList();

			for (j=0; j < devices.length; )
			{
				bFound = true;
				// Advances j past devices that do not match the target, so that device ends up
				// holding the next match.
				while ((j < devices.length) && bFound)
				{
					device = devices[j];
					j++;

					if (isSameDevice(device, m_Device))
						bFound = false;
				}

				// The scan ran off the end without a match, so this adapter has nothing more to
				// add.
				if (j == devices.length && bFound)
					break;

				iCount++;
				luns = device.getLUNList();
				curLun=0;

				// A matching device with no LUNs is kept once per port name so that the
				// pseudo-path pass can give it placeholder rows.
				if (luns.length ==0)
				{
					devs = m_DevList.toArray();
					bFound = false;

					for (k=0; k<devs.length; k++)
					{
						//check if the device already exists
						devObj = (Device)devs[k];
						if (devObj.getPortName().equalsIgnoreCase(device.getPortName()))
						{
							bFound = true;
							break;
						}
					}

					if (!bFound)
						m_DevList.add(device);

					if (device.isHidden() || device.isVisible())
						bPseudoPath = true;
				}

				for (l=0; l<luns.length; l++)
				{
					lun = (LUN)luns[l];

					if ((l == 0) || (curLun != lun.getLun()))
					{
						lunCount++;
						curLun = lun.getLun();
					}

					lunRows = m_LUNList.toArray();
					bFound = false;

					// A LUN is skipped when the list already holds one with the same port name and
					// LUN number, for example the same LUN reached through a second adapter.
					for (k=0; k<lunRows.length; k++)
					{
						//check if the LUN already exists
						lunRow = (LUN)lunRows[k];

						if ((lunRow.getDevice().getPortName()).equalsIgnoreCase(device.getPortName()) &&
							(lunRow.getLun() == lun.getLun()))
						{
							bFound = true;
							break;
						}
					}

					bShowDisabledLUNS = true;
					// Disabled LUNs are left out only when the show-disabled property equals the
					// localized "false" string, ignoring case.
					if (Utilities.getProperty(
						HBAConstants.getString("node_config_show_disabled_luns")
							).equalsIgnoreCase(HBAConstants.getString("false")))
					{
						bShowDisabledLUNS = false;
					}

					if (!bFound && (bShowDisabledLUNS || lun.isEnabled()))
						m_LUNList.add(lun);
				} //for l<luns
			} //for j<devices

			if (iCount > iMaxPath)
				iMaxPath = iCount;

			iCount = 0;
		} //for i<adapters

		Collections.sort(m_LUNList, m_FibreLUNWWUNComparator);

		//enter pseudo path here. For every LUN found, search each device
		//path to see if there is a lun created for it. If not create one.
		if (!bPseudoPath)
			return;

		devs = m_DevList.toArray();
		int devsLen = m_DevList.size();
		luns = m_LUNList.toArray();
		int lunsLen = m_LUNList.size();
		if (lunsLen == 0)
			return;
		curLun = ((LUN)luns[0]).getLun();
		i = 0;

		// For each LUN-less device, walks the sorted list one run of equal LUN numbers at a time,
		// with found recording whether the run holds a LUN on that device's port.
		while (i < devsLen)
		{
			devObj = (Device)devs[i];
			j = 0;
			found = false;
			curLun = 0;

			while (j<lunsLen)
			{
				lunObj = (LUN)luns[j];

				if (lunObj.getLun() == curLun)
				{
					if (!found)
					{
						if (devObj.getPortName().equalsIgnoreCase(
							lunObj.getDevice().getPortName()))
						{
							found = true;
						}
					}
				}
				else
				{
					// A run closed without this port, so a placeholder is added only if some
					// device with the target's node name on any adapter really has that LUN
					// number.
					if (!found)
					{
						//check if there is a LUN created in the other paths
						//before adding the pseudo path
						bLunFound = false;
						for (k=0; k<m_AdapterList.size(); k++)
						{
							adapter = (Adapter) m_AdapterList.elementAt(k);
							checkDevs = adapter.getDeviceList();
							for (l=0; l<checkDevs.length; l++)
							{
								checkDevObj = (Device)checkDevs[l];
								if (checkDevObj.getNodeName().equalsIgnoreCase(
									m_Device.getNodeName()))
								{
									checkluns = checkDevObj.getLUNList();
									for (m=0; m<checkluns.length; m++)
									{
										checkLunObj = (LUN)checkluns[m];
										Trace.warn("Check LUN is "
											+checkLunObj.getLun()+", and the "
											+"current LUN is "+curLun+".");
										if (checkLunObj.getLun() == curLun)
										{
											bLunFound = true;
											break;
										}
									}
								}
								if (bLunFound)
									break;
							}
							if (bLunFound)
								break;
						}
						if (bLunFound)
						{
							// The placeholder copies the device's type and identity strings and is
							// tied to the device, so it shows as that device's row.
							pseudoLun = new LUN(curLun, devObj.getType(),
								new String(devObj.getVendorId()),
								new String(devObj.getProductId()),
								new String(devObj.getProductRevision()),
								(char)0xFF, (char)0xFF, 0, new char[8], 0, 0,
								-1, 0, new char[32]);
							pseudoLun.setDevice(devObj);
							m_LUNList.add(pseudoLun);
						}
					}
	
					curLun = lunObj.getLun();
					found = false;
					// Undoes the coming j++ so that the first LUN of the new run is checked again
					// under the new curLun.
					j--;
				}
				j++;
			} //while j<lunsLen
			// The last run is never closed inside the loop, so it is handled here, and unlike
			// earlier runs it is added without the check against other paths.
			if (!found)
			{
				pseudoLun = new LUN(curLun, devObj.getType(),
					new String(devObj.getVendorId()),
					new String(devObj.getProductId()),
					new String(devObj.getProductRevision()), (char)0xFF, (char)0xFF, 0,
					new char[8], 0, 0, -1, 0, new char[32]);
				pseudoLun.setDevice(devObj);
				m_LUNList.add(pseudoLun);
			}
			i++;
		} //while i<devsLen

		// Sorted again so that the placeholder rows fall among the real LUNs.
		Collections.sort(m_LUNList, m_FibreLUNWWUNComparator);
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return m_LUNList.size();
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public boolean isCellEditable(int nRow, int nCol)
	{
		return false;
	}

	/**
	 * Every adapter column, whatever its index, shares the class of entry 3.
	 */
	public Class getColumnClass(int col)
	{
		switch (col)
		{
		case 0:
		case 1:
		case 2:
			return columnClasses[col];
		default:
			return columnClasses[3];
		}
	}

	public LUN getLUNAt(int row)
	{
		// Copies the vector to an array on each call, so the row index counts into the sorted LUN
		// list.
		Object[] luns = m_LUNList.toArray();
		return (LUN) luns[row];
	}

	public Object getValueAt(int row, int col)
	{
		return getValueAt(row, col, false);
	}

	public Object getValueAt(int row, int col, boolean devObj)
	{
		int i=0, iCount=0;
		Device device = null;
		Object[] luns = m_LUNList.toArray();
		LUN lunRow2 = (LUN) luns[row];
		Adapter adapter = null;

		switch (col){
		case 0:
			return Integer.toString(lunRow2.getLun());
		case COLUMN_LUN_ENABLE:
			return new Boolean(lunRow2.isEnabled());
		case COLUMN_PORT:
			return lunRow2.getDevice().getPortName();
		default:
			// Adapter columns follow the three fixed ones, so column 3 is the adapter at index 0
			// of the list.
			iCount = col - STATIC_COLUMN_NUM; //adjust for adapter column
			adapter = (Adapter) m_AdapterList.elementAt(iCount);
			Device devices[] = adapter.getDeviceList();

			// The adapter's device must match the row's device on both port name and port ID.
			for (i=0; i<devices.length; i++)
			{
				device = devices[i];
				if (device.getPortName().equalsIgnoreCase(
					lunRow2.getDevice().getPortName()) &&
					device.getPortID().equalsIgnoreCase(
					lunRow2.getDevice().getPortID()))
				{
					break;
				}
			}
			// Null means this adapter has no path to the row's device, or, further down, that the
			// device has no LUN with the row's number.
			if (i==devices.length)
				return null;

			if (devObj) //return the device itself when requested
				return device;

			luns = device.getLUNList();
			if (luns == null)
				return null;

			for (i=0; i<luns.length; i++)
			{
				if (((LUN)luns[i]).getLun() == lunRow2.getLun())
					break;
			}

			if (i==luns.length)
				return null;

			return luns[i];
		}
	}

	/**
	 * Gives each LUN number a fixed cache slot in first-request order; the first call creates the
	 * map with lunCount slots and always returns 0.
	 */
	private int getLunListIndex(int lun)
	{
		if (mapLunIndex == null)
		{
			mapLunIndex = new int[lunCount];

			for (int i=0; i<lunCount; i++)
				mapLunIndex[i] = -1;

			mapLunIndex[0] = lun;

			return 0;
		}

		// A number not seen before takes the next free slot, so more distinct numbers than
		// lunCount would run past the end of the map.
		for (int i=0; i<=curListIndex; i++)
		{
			if (lun == mapLunIndex[i])
				return i;
		}

		curListIndex++;
		mapLunIndex[curListIndex] = lun;

		return curListIndex;
	}

	public LUN[] getLunObjects(JTable table, int row, int col)
	{
		LUN lunObj = null, tempList[] = null;
		int i=0, rowOffset=0, maxRow=0, index=0, lun=0, maxCol=0, iCount=0;
		boolean bError = false;

		// The cache for this row's LUN number must already have been built by getLunObjectsSize.
		if (lunListSize == null)
			bError = true;
		else
		{
			lunObj = getLUNAt(row);
			lun = lunObj.getLun();
			index = getLunListIndex(lun);
			if (lunListSize[index] == -1)
				bError = true;
		}

		if (bError)
		{
			Trace.warn("getLunObjects called w/o getLunObjectsSize first!");
			return null;
		}

		// Example: with two adapters and LUN 5 on rows 4 and 5, the cache holds [a0r4, a0r5, a1r4,
		// a1r5]. Selecting row 5 in column 4 gives rowOffset 1, maxRow 2 and adapter 1, so iCount
		// is 3. The result is then [a1r5, a0r4, a0r5, a1r4].
		tempList = new LUN[lunListSize[index]];

		//This loop goes thru all the LUNS in the lun list until the first row
		//with the same LUN number has been found to get the row offset.
		for (i=0; i<=row; i++)
		{
			lunObj = getLUNAt(i);
			if (lunObj.getLun() == lun)
			{
				rowOffset = row - i;
				break;
			}
		}

		// maxRow stays 0 in this branch, which is still right because adapter 0's entries start at
		// index 0.
		if (col <= STATIC_COLUMN_NUM) //static columns or the first adapter column
			col = 0;
		else
		{
			maxCol = table.getColumnCount()-STATIC_COLUMN_NUM; //this var now has the max number of adapters
			maxRow = lunListSize[index]/maxCol; //this var now has the max rows for each adapter
			col -= STATIC_COLUMN_NUM; //this var, hence col, now has the current display adapter
		}

		//index of the selected cell's LUN in the stored list
		iCount = (col*maxRow)+rowOffset;

		//the selected cell's LUN goes first in the array
		tempList[0] = lunList[index][iCount];

		//LUNs before the selected one are shifted by 1 index, the rest keep their index
		for (i=0; i<lunListSize[index]; i++)
		{
			if (i<iCount)
				tempList[i+1] = lunList[index][i];
			else if (i>iCount)
				tempList[i] = lunList[index][i];
		}

		return tempList;
	}

	/**
	 * Builds the cache on first use and rebuilds the row's slot if it is still -1; later calls for
	 * the same LUN number reuse the stored count.
	 */
	public int getLunObjectsSize(JTable table, int row, int col)
	{
		int index=0;

		if (lunListSize == null)
			buildLunObjectList(table, row, col);

		index = getLunListIndex(getLUNAt(row).getLun());

		if (lunListSize[index] == -1)
			buildLunObjectList(table, row, col);

		return lunListSize[index];
	}

	/**
	 * Collects the adapter cells of every row that shares the selected row's LUN number, column by
	 * column, into the slot for that number.
	 */
	private void buildLunObjectList(JTable table, int row, int col)
	{
		int iCount=0, curLun=0, index=0, iColumns = table.getColumnCount();
		int iRows = table.getRowCount(), j=0, i=0;
		iCount = iColumns-STATIC_COLUMN_NUM;
		LUN[] tmpList = new LUN[(iRows)*(iCount)];
		curLun = getLUNAt(row).getLun();
		String tmpStr=null;

		//all cells of all adapters are collected; the selected cell is picked
		//later in getLunObjects(...)
		if (col < STATIC_COLUMN_NUM)
			col = STATIC_COLUMN_NUM;

		//reset counter for the following loop
		iCount=0;

		//go thru all cells (that are of type lun) and store them into array
		for (j=STATIC_COLUMN_NUM; j<iColumns; j++) //go thru adapter columns
		{
			for (i=0; i<iRows; i++)
			{
				// Each cell is written at iCount, and the slot is overwritten unless it is kept. A
				// null cell is kept when its row has the selected number, and a LUN is kept when
				// its own number matches.
				tmpList[iCount] = (LUN)table.getValueAt(i, j);
				if (tmpList[iCount] == null)
				{
					if (getLUNAt(i).getLun() == curLun)
						iCount++;
				}
				else
				{
					//only get luns of selected row
					if (tmpList[iCount].getLun() == curLun)
						iCount++;
				}
			}
		}

		// Created on the first build only, sized rows × all columns per slot, which is more than
		// the adapter cells can fill.
		if (lunListSize == null)
		{
			lunList = new LUN[lunCount][(iRows)*(iColumns)];
			lunListSize = new int[lunCount];
			for (i=0; i<lunCount; i++)
				lunListSize[i] = -1;
		}

		//store the collected LUNs under this LUN number
		index = getLunListIndex(curLun);
		lunListSize[index] = iCount;
		for (i=0; i<iCount; i++)
			lunList[index][i] = tmpList[i];
	}

	/**
	 * Returns every adapter cell row by row, nulls included, so entry r × adapterCount + a is row
	 * r at adapter a.
	 */
	public LUN[] getAllLunsObjects(JTable table)
	{
		int iRows = table.getRowCount();
		int iColumns = table.getColumnCount();
		int i, j;
		int startCol = STATIC_COLUMN_NUM;
		int iCount = (iRows)*(iColumns-startCol);
		LUN[] allList = new LUN[iCount];

		iCount = 0;
		for (i=0; i<iRows; i++)
		{
			for (j=startCol; j<iColumns; j++)
				allList[iCount++] = (LUN)table.getValueAt(i, j);
		}

		return allList;
	}

	//true if pseudo paths were added to the lun matrix
	public boolean isHardwareInvalid()
	{
		// The flag is set when a LUN-less matching device is hidden or visible, whether or not any
		// placeholder was then added.
		return bPseudoPath;
	}

	static Class jTextFieldClass;
	static Class jCheckBoxClass;
	static Class jLabelClass;

	/**
	 * Turns a missing class into an Error, so the field initializers that call it need no checked
	 * exception.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
