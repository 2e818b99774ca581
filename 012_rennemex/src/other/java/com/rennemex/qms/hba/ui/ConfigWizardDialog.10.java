/*
 * A Swing dialog that listens for connections and lets the user pick an adapter of a host and set
 * persistent bindings and target IDs for that adapter's devices. The nested table models do not
 * copy data: on every call they read the dialog's fields m_Host, m_Adapter and m_AdapterVector, so
 * those fields must be set before the tables are shown. AdapterListTableModel shows the adapters
 * with a selection column and a data rate. PersistentBindingTableModel shows the devices of
 * m_Adapter and applies bind toggles and target ID changes to the Device objects.
 * TargetIdComboBoxEditor builds the target ID choices through the dialog's Items array, with the
 * device's current ID listed first.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class ConfigWizardDialog extends JDialog implements ConnectionListener
{

    Host m_Host = null;
    Vector m_AdapterVector = null;
    Adapter m_Adapter = null;
    /**
     * Candidate target ID strings for the editor combo box, filled by buildItems and reordered in
     * place by TargetIdComboBoxEditor, which also locks on this array while it does so.
     */
    String[] Items = null;
    JTable m_PersistListTable = null;
    
    /**
     * Rows are the devices of the dialog's current m_Adapter in list order, so switching m_Adapter
     * changes the rows on the next call; columns 0 and 5 hand out the Device itself for the
     * checkbox and combo editors to use.
     */
    public static class PersistentBindingTableModel extends AbstractTableModel
    {

	Vector m_AdapterList;
	private String columnNames[];
    JCheckBox m_EnableAllCheckBox;
        private final ConfigWizardDialog dialog;
        private Class[] columnClasses;

        public PersistentBindingTableModel(ConfigWizardDialog dialog, JCheckBox enableAll)
	{
            this.dialog = dialog;
            // Taken once, when the model is built, from the host's real adapter list.
            m_AdapterList = this.dialog.m_Host.getRealAdapterList();
            columnNames = (new String[] {
		HBAConstants.getString("Device_Bind"), HBAConstants.getString("Device_Type"), HBAConstants.getString("Device_Info_"), HBAConstants.getString("Device_Port_Name"), HBAConstants.getString("Device_Port_ID"), HBAConstants.getString("Device_Target_ID")
	    });
	    m_EnableAllCheckBox = null;
	   // Kept in step with columnNames: six entries, with the checkbox for binding first and the
	   // target ID combo box last.
	   columnClasses = (new Class[] {
		JCheckBox.class, String.class, String.class, String.class, String.class, JComboBox.class
	    });
	    m_EnableAllCheckBox = enableAll;
	}

	/**
	 * A null device is skipped rather than counted as unbound, and an empty device list yields
	 * true; used to keep the Enable All checkbox in step after a toggle.
	 */
	public boolean areAllEnabled()
	{
	    boolean bALLEnabled = true;
	    int rowCount = getRowCount();
	    Device checkDevice = null;
	    for(int i = 0; i < rowCount; i++)
	    {
		checkDevice = getDevice(i);
		if(checkDevice != null && !checkDevice.isBound())
		    bALLEnabled = false;
	    }

	    return bALLEnabled;
	}

	public int getColumnCount()
	{
	    return columnNames.length;
	}

	public int getRowCount()
	{
	    int iRow = 0;
		iRow = this.dialog.m_Adapter.getRealDeviceList().size();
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

	/**
	 * Copies the adapter's real device list into an array in the same order, for example three
	 * devices give an array of length 3 indexed 0 to 2.
	 */
	public Device[] getAllDeviceObjects()
	{
	    Device devices[] = new Device[this.dialog.m_Adapter.getRealDeviceList().size()];
	    for(int i = 0; i < this.dialog.m_Adapter.getRealDeviceList().size(); i++)
		devices[i] = (Device)this.dialog.m_Adapter.getRealDeviceList().elementAt(i);

	    return devices;
	}

	public Device getDevice(int iRow)
	{
		return (Device)this.dialog.m_Adapter.getRealDeviceList().elementAt(iRow);
	}

	public Object getValueAt(int row, int col)
	{
	    // A row of -1, which a table uses for no selection, returns null instead of reading the
	    // vector.
	    if(row == -1 || row > getRowCount())
		return null;
		Device device = (Device) this.dialog.m_Adapter.getRealDeviceList().elementAt(row);
	    switch(col)
	    {
	    case 0:
		return device;

	    case 1:
		return device.getTypeString();

	    case 2:
		// Vendor and product IDs joined with a single space, for example "ABC" and "X1" give "ABC
		// X1".
		return (new StringBuffer()).append(device.getVendorId()).append(" ").append(device.getProductId()).toString();

	    case 3:
		return device.getPortName();

	    case 4:
	    	return device.getPortID();
	    
	    case 5:
		return device;
	    }
	    return null;
	}

	/**
	 * Only the bind column and the target ID column can be edited; the target ID is locked for
	 * boot devices on Solaris hosts and for unsupported products on Linux hosts.
	 */
	public boolean isCellEditable(int row, int column)
	{
		Device device = (Device) this.dialog.m_Adapter.getRealDeviceList().elementAt(row);
	    if(column == 0)
		return true;
	    if(column == 5)
	    {
		if(this.dialog.m_Host.isSolarisHost() && device != null && device.isBootDevice())
		    return false;
		if(this.dialog.m_Host.isLinuxHost() && device != null && SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))
		    return false;
		else
		    return true;
	    } else
	    {
		return false;
	    }
	}

	public void setValueAt(Object value, int row, int col)
	{
		Device device = (Device) this.dialog.m_Adapter.getRealDeviceList().elementAt(row);
	    switch(col)
	    {
	    case 0:
		// A visible device without failover data toggles its bound state, and the dialog assigns
		// the default bind or unbind ID before the whole table is refreshed; any other device
		// changes only when it is unconfigured, in which case it is bound with multipath control
		// reset to '\0'.
		if(device.isVisible() && !this.dialog.hasFailoverData(device))
		{
			if(!device.isBound())
		    {
				device.setBound(true);
				this.dialog.setDefaultBindID(device.getAdapter(), device);
			fireTableDataChanged();
		    } else
		    {
			device.setBound(false);
				this.dialog.setDefaultUnBindID(device.getAdapter(), device);
			fireTableDataChanged();
		    }
		    if(areAllEnabled())
		    	m_EnableAllCheckBox.setSelected(true);
		    else
			m_EnableAllCheckBox.setSelected(false);
		} else
		if(device.isUnconfigured())
		{
		    device.setNewMultiPathControl('\0');
		    device.setBound(true);
			this.dialog.setDefaultBindID(device.getAdapter(), device);
		    fireTableDataChanged();
		}
		break;

	    case 5:
		// The combo editor supplies IDs as strings; any other value is only logged and ignored.
		if(!(value instanceof String))
		{
		    Trace.warn((new StringBuffer()).append("Got value:  ").append(value).append(".").toString());
		    break;
		}
		try{
		    // A string that is not a number throws here; the catch below logs a warning, the old
		    // ID stays, and control falls through to default, which returns.
		    int iID = (new Integer((String)value)).intValue();
		    int iCurrentID = device.getTargetID();
		    Device checkDevice = null;
		    int i = 0;
		  // If another device on this adapter already holds the chosen ID, the first such device
		  // gets this device's old ID, so the two swap; for example, choosing 5 for a device at 3
		  // while device B holds 5 leaves B at 3 and the device at 5.
		  while(i < this.dialog.m_Adapter.getRealDeviceList().size())
		    {
		    checkDevice = (Device)this.dialog.m_Adapter.getRealDeviceList().elementAt(i);
		    if(checkDevice.getTargetID() != iID){
		    	i++;
		    continue;
		}
		   checkDevice.setTargetID(iCurrentID);
		    // On Linux and Solaris the new ID is copied to hidden devices on any adapter with the
		    // same node name, compared without case; a separated hidden device is updated only
		    // when its port name also matches.
		    if(this.dialog.m_Host.isLinuxHost() || this.dialog.m_Host.isSolarisHost())
		    {
			String deviceNodeName = checkDevice.getNodeName();
				Vector adapters = this.dialog.m_Host.getRealAdapterList();
			Adapter tempAdapter = null;
			for(int j = 0; j < adapters.size(); j++)
			{
			    tempAdapter = (Adapter)adapters.elementAt(j);
			    Vector compareDevices = tempAdapter.getRealDeviceList();
			    Device compareDevice = null;
			    for(int k = 0; k < compareDevices.size(); k++)
			    {
				compareDevice = (Device)compareDevices.elementAt(k);
				if(compareDevice.getNodeName().equalsIgnoreCase(deviceNodeName) && !compareDevice.isVisible())
				    if(compareDevice.isSeparated() && checkDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName()))
					compareDevice.setTargetID(iCurrentID);
				    else
				    if(!compareDevice.isSeparated())
					compareDevice.setTargetID(iCurrentID);
			    }

			}

		    }
		    // Leaves the search loop after the first swap, so the code below still gives the
		    // edited device its new ID.
		    break;
		}
		    device.setTargetID(iID);
		    if(this.dialog.m_Host.isLinuxHost() || this.dialog.m_Host.isSolarisHost())
		    {
			String deviceNodeName = device.getNodeName();
				Vector adapters = this.dialog.m_Host.getRealAdapterList();
			Adapter tempAdapter = null;
			for(int j = 0; j < adapters.size(); j++)
			{
			    tempAdapter = (Adapter)adapters.elementAt(j);
			    Vector compareDevices = tempAdapter.getRealDeviceList();
			    Device compareDevice = null;
			    for(int k = 0; k < compareDevices.size(); k++)
			    {
				compareDevice = (Device)compareDevices.elementAt(k);
				if(compareDevice.getNodeName().equalsIgnoreCase(deviceNodeName) && !compareDevice.isVisible())
				    if(compareDevice.isSeparated() && device.getPortName().equalsIgnoreCase(compareDevice.getPortName()))
					compareDevice.setTargetID(iID);
				    else
				    if(!compareDevice.isSeparated())
					compareDevice.setTargetID(iID);
			    }

			}

		    }
		    // Repaints the dialog instead of firing a model event, since devices in other rows, or
		    // on other adapters, may have changed as well.
		    this.dialog.repaint();
		    break;
		}catch(Exception ex){
		    Trace.warn("Selected Unsupported ID, sticking with the current ID");
		}

	    default:
		return;
	    }
	}




    }


    /**
     * Rows are the adapters in the dialog's m_AdapterVector; the table is kept so that the
     * selection column can ask which row is selected.
     */
    public static class AdapterListTableModel extends AbstractTableModel
    {

	    JTable m_Table;
	private String columnNames[];
        private final ConfigWizardDialog dialog;
        private Class[] columnClasses;

        public AdapterListTableModel(ConfigWizardDialog dialog, JTable table)
	{
            this.dialog = dialog;
            m_Table = null;
            columnNames = (new String[]
		{
		HBAConstants.getString("Adapter_Select"), HBAConstants.getString("Adapter_Info"), HBAConstants.getString("Adapter_PortName"), HBAConstants.getString("Adapter_Data_Rate"), HBAConstants.getString("Adapter_Configured")
	    });
	   columnClasses = (new Class[] {
		JRadioButton.class, String.class, String.class, String.class, JLabel.class
	    });
	    m_Table = table;
	}

	public int getColumnCount()
	{
	    return columnNames.length;
	}

	public int getRowCount()
	{
	    int iRow = 0;
		iRow = this.dialog.m_AdapterVector.size();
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
		Adapter adapter = (Adapter)this.dialog.m_AdapterVector.elementAt(row);
		boolean bFibreLite = this.dialog.isFibreLiteAdapter(adapter);
	    int iSelectedRow = m_Table.getSelectedRow();
	    switch(col)
	    {
	    default:
		break;

	    case 0:
		// Column 4 returns the adapter itself, so the row is shown as selected exactly when the
		// table's selected row holds this same adapter object.
		if((iSelectedRow >= 0) && (m_Table.getValueAt(iSelectedRow, 4) == adapter))
		    return new Boolean(true);
		else
		    return new Boolean(false);

	    case 1:
		return new String(adapter.getAdapterNameString());

	    case 2:
		if(adapter instanceof FibreAdapter)
		    return new String(((FibreAdapter)adapter).getPortName());
		else
		    return new String("N/A");

	    case 3:
		String dataRateString = null;
		if(adapter instanceof FibreAdapter)
		{
			    // Data rates are only reported for fibre adapters of the 23xx hardware type, 4G or
			    // 8G adapters, or FibreLite adapters; every other adapter shows "N/A".
			    if(adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1  || AdapterSubSystemIDUtils.is4GAdapter(adapter) || AdapterSubSystemIDUtils.is8GAdapter(adapter) || bFibreLite)
		    {
				    FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM();
			    if(nvram != null && (bFibreLite == false || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(adapter)))
			    {
				// NVRAM values 0 to 3 map to their own resource strings, and any other value, for
				// example 7, uses the fibre_nvram_4_data_rate string.
				if(nvram.ext.iDataRate == 0)
				    dataRateString = HBAConstants.getString("fibre_nvram_0_data_rate");
				else
				if(nvram.ext.iDataRate == 1)
				    dataRateString = HBAConstants.getString("fibre_nvram_1_data_rate");
					else if (nvram.ext.iDataRate == 2)
					dataRateString = HBAConstants.getString("fibre_nvram_2_data_rate");
					else if (nvram.ext.iDataRate == 3)
					dataRateString = HBAConstants.getString("fibre_nvram_3_data_rate");
				else
						dataRateString = HBAConstants.getString("fibre_nvram_4_data_rate");
					} else if (bFibreLite && AdapterSubSystemIDUtils.is4GAdapter(adapter))
					dataRateString = HBAConstants.getString("fibre_nvram_2_data_rate");
				else if (bFibreLite && AdapterSubSystemIDUtils.is8GAdapter(adapter))
					dataRateString = HBAConstants.getString("fibre_nvram_3_data_rate");
					else if (bFibreLite == false && AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(adapter) == false)
					dataRateString = "N/A";
			    else
					dataRateString = HBAConstants.getString("fibre_nvram_1_data_rate");
		    } else
			dataRateString = "N/A";
		} else
		{
		    dataRateString = "N/A";
		}
		return dataRateString;

	    case 4:
		return adapter;
		}

	    return null;
	}

    }


    public static class TargetIdComboBoxEditor extends DefaultCellEditor
    {

	public JComboBox m_Box;
        private final ConfigWizardDialog dialog;

        public TargetIdComboBoxEditor(ConfigWizardDialog dialog, String items[])
	{
	    super(new JComboBox(items));
            this.dialog = dialog;
            m_Box = null;
	    m_Box = (JComboBox)super.getComponent();
	    // A single click opens the target ID combo box instead of the default double click.
	    setClickCountToStart(1);
	}

	/**
	 * Rebuilds Items for the row, moves the device's current ID to the front and reloads the combo
	 * box from Items with the first entry selected; for example, ["0","1","4"] with the device at
	 * 4 becomes ["4","1","0"].
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		Device device = null;
	    Component editorComponent = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		device = (Device)this.dialog.m_PersistListTable.getValueAt(row, 5);
	    Trace.traceAt(900, (new StringBuffer()).append("Got Device:  ").append(device.getPortName()).append(".").toString());
		synchronized(this.dialog.Items)
	    {
	    	this.dialog.buildItems(row);
		if(this.dialog.Items.length > 0)
		{
		    // Move the device's current target ID to the top of the list
		    String Current = this.dialog.Items[0];
		    String Select = (new Integer(device.getTargetID())).toString();
		    for(int i = 0; i < this.dialog.Items.length; i++)
		    {
			// IDs are compared as strings without case, null entries are skipped, and if no entry
			// matches, the list keeps the order buildItems gave it.
			if(this.dialog.Items[i] == null || !this.dialog.Items[i].equalsIgnoreCase(Select))
							continue;
			String New = this.dialog.Items[i];
				this.dialog.Items[i] = Current;
				this.dialog.Items[0] = New;
			break;
		    }

			Trace.warn((new StringBuffer()).append("The first element is:  ").append(this.dialog.Items[0]).append(".").toString());
		} else
		{
		    Trace.warn("Empty list.");
		}
	    }
	    int iCount = 0;
	    if(editorComponent instanceof JComboBox)
	    {
			JComboBox box = (JComboBox) editorComponent;
			box.removeAllItems();
			for (int i = 0; i < this.dialog.Items.length; i++)
				box.addItem(this.dialog.Items[i]);

			iCount = box.getItemCount();
			if (iCount > 0)
				box.setSelectedIndex(0);
	    }
	    // Returning null when there are no choices gives the table no editor component for this
	    // cell.
	    if(iCount > 0)
		return editorComponent;
	    else
		return null;
	}
    }

}
