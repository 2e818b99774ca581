/*
 * Table model with one row per distinct device seen across a list of adapters, identified by port
 * name or node name. Column 0 shows that name, and there is one column per adapter after it.
 * getRowCount rebuilds the de-duplicated device list and the matching multipath flags from the
 * adapters' current device lists. getValueAt reads that rebuilt list, so it depends on getRowCount
 * having been called since the adapters last changed. An adapter cell holds that adapter's own
 * Device for the row, or null if it has no path to it, and V1FibreConfigurationCellRenderer draws
 * it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class V1FibreConfigurationTableModel extends AbstractTableModel
{
    /**
     * Adapter order fixes the column order: adapter i is column i + 1.
     */
    private Vector      m_AdapterList;
    /**
     * Distinct devices in first-seen order; a row index is a position here. It is filled only by
     * getRowCount.
     */
    private Vector      m_DeviceList;
    /**
     * Kept parallel to m_DeviceList; an entry becomes TRUE once a second adapter reports the same
     * device.
     */
    private Vector      m_MultiPathList;
    /**
     * Chooses whether devices are matched, and column 0 is filled, by port name (true) or node
     * name (false).
     */
    private boolean     m_bUsePortName;
    /**
     * These initial names are replaced in the constructor by one name column plus one column per
     * adapter.
     */
    private String[]    columnNames =
                                    {
                                            HBAConstants.getString("Device_Port_Name"),
                                            HBAConstants.getString("Adapter_Path_Target") };
    /**
     * Column 0 reports the text field class, and every adapter column reports the label class.
     */
    private Class[]     columnClasses =
                                    {
                                            javax.swing.JTextField.class, // Device Port/Node names use this type
                                            javax.swing.JLabel.class // Adapter Path Target use this type
                                    };

    public V1FibreConfigurationTableModel(Vector adapterList, boolean bUsePortName)
    {
        super();
        Adapter adapter = null;
        m_AdapterList = adapterList;
        m_DeviceList = new Vector();
        m_MultiPathList = new Vector();
        m_bUsePortName = bUsePortName;

        // Add adapter columns
        columnNames = new String[1 + m_AdapterList.size()];

        // The first header follows the same port/node choice used for matching devices.
        if (m_bUsePortName)
            columnNames[0] = new String(HBAConstants.getString("Device_Port_Name"));
        else
            columnNames[0] = new String(HBAConstants.getString("Device_Node_Name"));

        // Each adapter column is labelled with that adapter's number between two localised
        // strings.
        for (int i = 0; i < m_AdapterList.size(); i++)
        {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            // Set column name
            columnNames[i + 1] = new String(HBAConstants.getString("Adapter") + adapter.getAdapterNumber()
                    + HBAConstants.getString("_Path_Target_Loop_Id_"));
        }
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * Recomputes from scratch on every call, which also refreshes m_DeviceList for getValueAt.
     * Example: adapter 0 lists A and B, and adapter 1 lists B and C. The rows are then A, B and C,
     * the count is 3, and only B is flagged multipath.
     */
    public int getRowCount()
    {
        int iRow = 0;

        // Clear previously accumulated devices
        m_DeviceList.removeAllElements();
        m_MultiPathList.removeAllElements();

        Adapter adapter = null;
        for (int i = 0; i < m_AdapterList.size(); i++)
        {
            adapter = (Adapter) m_AdapterList.elementAt(i);
            Object[] devices = adapter.getDeviceList();
            Device device = null;
            for (int j = 0; j < devices.length; j++)
            {
                // The snapshot is retaken for each device so that devices added earlier in the
                // same pass are compared too, including repeats within one adapter.
                Object[] deviceRows = m_DeviceList.toArray();
                Device deviceRow = null;
                device = (Device) devices[j];
                boolean bFound = false;
                int iIndex = 0;                
                for (int k = 0; k < deviceRows.length; k++)
                {
                    deviceRow = (Device) deviceRows[k];
                    // Names are compared case-insensitively, so "ab" and "AB" count as the same
                    // device.
                    if (m_bUsePortName && device.getPortName().equalsIgnoreCase( deviceRow.getPortName()))
                    {
                        bFound = true;
                        iIndex = k;
                        break;
                    }
                    else if (!m_bUsePortName && device.getNodeName().equalsIgnoreCase( deviceRow.getNodeName()))
                    {
                        bFound = true;
                        iIndex = k;
                        break;
                    }
                }
                // Only a newly seen device adds a row; a repeat only marks the existing row as
                // multipath.
                if (!bFound)
                {
                    m_DeviceList.add(device);
                    m_MultiPathList.add(new Boolean( false ));
                    iRow++;
                }
                else
                {
                    // Identify devices with more than 1 adapter path i.e Multi-path.                    
                    m_MultiPathList.setElementAt(new Boolean( true ), iIndex);                        
                }
            }
        }

        // The return value equals the size of m_DeviceList after the rebuild.
        return iRow;
    }

    // @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
    public boolean isCellEditable(int nRow, int nCol)
    {
        return false;
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    /**
     * Only columns 0 and 1 have entries in columnClasses, so every adapter column maps to index 1.
     */
    public Class getColumnClass(int col)
    {

        if (col == 0){
            return columnClasses[col];
        }
        else{
            return columnClasses[1];
        }
    }

    /**
     * Relies on m_DeviceList as last rebuilt by getRowCount; a row past its end throws.
     */
    public Object getValueAt(int row, int col)
    {
        Adapter adapter = null;
        Device device = null;
        Object[] devices = null;
        Device deviceRow = null;
        Object[] deviceRows = null;
        boolean bFound = false;

        if (col >= 1)
        {
            // Adapter columns start at 1, so column col reads adapter col - 1.
            int iCount = col - 1;
            adapter = (Adapter) m_AdapterList.elementAt(iCount);
            deviceRows = m_DeviceList.toArray();
            // The row's device serves only as the name to look for in this adapter's own device
            // list.
            deviceRow = (Device) deviceRows[row];
            devices = adapter.getDeviceList();
            for (int i = 0; i < devices.length; i++)
            {
                device = (Device) devices[i];
                // On a hit the loop stops with device pointing at this adapter's Device, so the
                // cell shows this adapter's bus, target and LUN.
                if (m_bUsePortName && device.getPortName().equalsIgnoreCase( deviceRow.getPortName()))
                {
                    bFound = true;
                    break;
                }
                else if (!m_bUsePortName && device.getNodeName().equalsIgnoreCase( deviceRow.getNodeName()))
                {
                    bFound = true;
                    break;
                }
            }
        }
        else
        {
            // Column 0 needs only the de-duplicated device for this row.
            devices = m_DeviceList.toArray();
            device = (Device) devices[row];
        }

        switch (col)
        {
          case 0: // Device Port Names
              if ( m_bUsePortName)
              {
                  return device.getPortName();
              }
              else
              {
                  return device.getNodeName();
              }
          default: // Adapter paths
              // null marks an adapter with no path to this device, which the renderer paints as an
              // empty white cell.
              if (bFound)
              {
                  return device;
              }
              else
              {
                  return null;
              }
        }
    }
}
