/*
 * Table model listing the devices of one adapter, with one row per entry of the adapter's device
 * list and seven fixed columns: path, target, loop or device ID, port ID, vendor, product and
 * revision. Each call to getRowCount or getValueAt asks the adapter for its device list afresh, so
 * rows follow the adapter's current list. The constructor chooses the header of the ID column from
 * whether the adapter is a fibre adapter on a fabric.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.AbstractTableModel;

public class FibreDeviceListTableModel extends AbstractTableModel
{
	public static final int PATH_COLUMN = 0;
	public static final int TARGET_COLUMN = 1;
	public static final int LOOP_ID_COLUMN = 2;
	public static final int PORT_ID_COLUMN = 3;
	public static final int VENDOR_ID_COLUMN = 4;
	public static final int PRODUCT_ID_COLUMN = 5;
	public static final int PRODUCT_REVISION_COLUMN = 6;

	private Adapter m_Adapter = null;

	/**
	 * Static, so shared by every instance; each constructor overwrites entry 2, and the header
	 * written last applies to all models.
	 */
	private static final String[] columnNames =
	{
	      HBAConstants.getString("Path"),
	      HBAConstants.getString("Target"),
	      HBAConstants.getString("Device_Only_ID"),		// relabelled by the constructor on a fabric
	      HBAConstants.getString("port_id"),
	      HBAConstants.getString("Vendor_ID"),
	      HBAConstants.getString("Product_ID"),
	      HBAConstants.getString("Product_Revision"),
	};

	/**
	 * Path and target are Integer, matching the boxed values getValueAt returns for them; the
	 * other five are strings.
	 */
	private static final Class[] columnClasses =
	{
		Integer.class,
		Integer.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
	};


	public FibreDeviceListTableModel(Adapter adapter)
	{
		// The adapter is dereferenced just below, so it must be non-null here even though
		// getRowCount handles a null adapter.
		m_Adapter = adapter;

		// On a fabric the loop ID column is labelled as the device ID.
		if ((adapter.isFibreAdapter()) && (((FibreAdapter) adapter).isOnFabric()))
		{
			// The && short-circuits, so the FibreAdapter cast runs only for fibre adapters.
			columnNames[2] = HBAConstants.getString("Device_ID");
		}
		else
		{
			columnNames[2] = HBAConstants.getString("Device_Only_ID");
		}
	}


	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		// Returns 0 when there is no adapter; otherwise the loop counts every device, so the
		// result equals the list length.
		if (m_Adapter == null)
		{
			return 0;
		}


		int iRow = 0;
		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;

		for (int i = 0; i < devices.length; ++i)
		{
			device = devices[i];

			iRow++;
		}


		return iRow;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Class getColumnClass(int col)
	{
		return columnClasses[col];
	}


	public Object getValueAt(int row, int col)
	{
		// Rows index straight into the current device list, so row must be below its length.
		Device[] devices = m_Adapter.getDeviceList();

		Device device = (Device) devices[row];
		Object oValue = null;

		device = (Device) devices[row];

		switch (col)
			{
				case PATH_COLUMN:
					oValue = new Integer(device.getBus());
					// A negative bus number is shown as path 0.
					if (((Integer) oValue).intValue() < 0)
					{
						oValue = new Integer(0);
					}
					break;

				case TARGET_COLUMN:
					oValue = new Integer(device.getTarget());
					break;

				case LOOP_ID_COLUMN:
					// Example: loop ID 125 becomes the prefix string followed by "7d"; a negative
					// ID, or one whose shown form matches the configured invalid value ignoring
					// case, becomes the localized n_a string instead.
					oValue = new Integer(device.getLoopId());
					// The loop ID is compared in its shown form, the prefix string followed by its hex
					// digits, ignoring case, with the configured invalid value.
					if ((((Integer) oValue).intValue() < 0) || (HBAConstants.getString("Pre_Hex_String") + Integer.toHexString(device.getLoopId())).equalsIgnoreCase(HBAConstants.getString("Invalid_Loop_ID")))
					{
						oValue = new String(HBAConstants.getString("n_a"));
					}
					else
					{
						oValue = new StringBuffer().append(HBAConstants.getString("Pre_Hex_String")).append(Integer.toHexString(device.getLoopId())).toString();
					}
					break;

				case PORT_ID_COLUMN:
					oValue = device.getPortID();
					break;

				case VENDOR_ID_COLUMN:
					oValue = device.getVendorId();
					break;

				case PRODUCT_ID_COLUMN:
					oValue = device.getProductId();
					break;

				case PRODUCT_REVISION_COLUMN:
					oValue = device.getProductRevision();
					break;

			}


		// A column outside 0 to 6 matches no case and yields null.
		return oValue;
	}


	/**
	 * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
	 * same message.
	 */
	static Class class$(String className)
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
