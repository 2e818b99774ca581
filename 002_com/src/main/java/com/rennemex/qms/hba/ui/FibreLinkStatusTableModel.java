/*
 * Supplies a Swing table of link-error counters for one adapter. It has an optional adapter row
 * followed by one row per device, and the devices are sorted once in the constructor. The
 * constructor sets m_bSchultz from the adapter's subsystem ID and firmware; when set, the adapter
 * row is left out. Until setLinkStatus supplies the head of a LinkStatusEntry list, every counter
 * cell shows "0". getValueAt finds a row's entry either by its position in the list or by matching
 * the device's loop ID.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.DeviceComparator;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.rpc.LinkStatusEntry;
import com.rennemex.qms.hba.rpc.LinkStatusList;
import com.rennemex.util.Trace;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class FibreLinkStatusTableModel extends AbstractTableModel
{
    private Adapter m_Adapter = null;
    private Device[] m_Devices = null;
    private LinkStatusList m_LinkStatusList = null;
    /**
     * When true, the table has no adapter row and row r maps directly to m_Devices[r]. Only the
     * constructor sets it.
     */
    private boolean m_bSchultz = false;
    /**
     * The order of these headers must match the column cases in getValueAt and setValueAt.
     */
    private String[] columnNames =
        {
            HBAConstants.getString("Port_Name"),
            HBAConstants.getString("Link_Failure"),
            HBAConstants.getString("Sync_Loss"),
            HBAConstants.getString("Signal_Loss"),
            HBAConstants.getString("Invalid_CRC")
        };
    /**
     * Each ternary fills the shared static on first use, so later instances reuse the same Class
     * objects. Column 0 holds a JLabel class and the counter columns hold String.
     */
    private Class[] columnClasses =
        {
            jLabelClass == null ? jLabelClass = loadClass("javax.swing.JLabel") : jLabelClass,
            stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass,
            stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass,
            stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass,
            stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass
        };

    private transient AdapterSubSystemIDs  m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    static Class jLabelClass;
    static Class stringClass;

    /**
     * Constructor.
     * @param adapter Adapter object
     */
    public FibreLinkStatusTableModel(Adapter adapter)
    {
        m_Adapter = adapter;
        m_Devices = m_Adapter.getDeviceList();
        AdapterSubSystemID adapterSubSystemID =
            m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

        // A null subsystem ID leaves m_bSchultz false, so the adapter row is kept.
        if(adapterSubSystemID!= null )
        {
            // Schultz and FCoE HBAs drop the adapter row only when the firmware supports FCoE link
            // stats. P3P FCoE HBAs below drop it whatever the firmware.
            if(SupportedVersions.isFCoELinkStatsSupported(m_Adapter.getFirmwareVersion()))
            {
                if(adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.isFcOEHBA() )
                {
                    m_bSchultz = true;
                }
            }
            if(adapterSubSystemID.isP3PFcOEHBA())
            {
                m_bSchultz = true;
            }
        }

        DeviceComparator c = new DeviceComparator();
        // This sorted order fixes which device each row shows in getValueAt.
        Arrays.sort(m_Devices,c);
    }

    public void setLinkStatus(LinkStatusList linkStatusList)
    {
        // Stores the head of the linked list that getValueAt walks. No table event is fired here.
        m_LinkStatusList = linkStatusList;
    }

    public int getColumnCount()
    {
        return(columnNames.length);
    }

    public int getRowCount()
    {
        // Example: with 3 devices there are 4 rows when the adapter row is shown and 3 when
        // m_bSchultz is set.
        if(m_bSchultz)
        {
            return(m_Devices.length);
        }
        else
        {
            return(m_Devices.length+1);
        }
    }

    public String getColumnName(int col)
    {
        return(columnNames[col]);
    }

    public Class getColumnClass(int col)
    {
        // Every column other than 0 reports columnClasses[1], the String class.
        if(col == 0)
        {
            return(columnClasses[col]);
        }
        return(columnClasses[1]);
    }

    public Object getValueAt(int row, int col)
    {
        Adapter adapter = null;
        Device device = null;
        LinkStatusEntry tempEntry = null;
        LinkStatusEntry entry = null;

        // Row 0 is the adapter only without m_bSchultz. Otherwise, with the adapter row present,
        // row 2 shows m_Devices[1]; with m_bSchultz set it shows m_Devices[2].
        if(row == 0 && !m_bSchultz)
        {
            adapter = m_Adapter;
        }
        else
        {
            int iIndex = row - 1;
            if(m_bSchultz)
            {
                iIndex = row;
            }
            device = m_Devices[iIndex];
        }
        if(m_LinkStatusList != null)
        {
            entry = m_LinkStatusList.value;
            if(adapter != null)
            {
                // For the adapter row, row is 0, so this loop never runs and the adapter uses the
                // list head.
                for(int i = 0; i < row; i++)
                {
                    if(entry != null)
                    {
                        entry = entry.next;
                    }
                    else
                    {
                        entry = null;
                        break;
                    }
                }
            }
            else
            {
                if(device == null)
                {
                    Trace.warn("The device is null, should not happen!");
                }
                Adapter checkAdapter = device.getAdapter();
                Host checkHost = null;
                if(checkAdapter != null)
                {
                    checkHost = ((FibreAdapter)checkAdapter).getHost();
                }
                // On Linux hosts, entries are matched by position: row r takes the entry r links
                // past the head. For example, row 2 follows next twice. Running off the list
                // leaves entry null.
                if(checkHost != null && checkHost.isLinuxHost())
                {
                    for(int i = 0; i < row; i++)
                    {
                        if(entry != null)
                        {
                            entry = entry.next;
                        }
                        else
                        {
                            entry = null;
                            break;
                        }
                    }
                }
                else
                {
                    // On other hosts, the first entry whose wLoopID equals the device's loop ID is
                    // used. If none matches, entry is null and every counter shows "0".
                    while(entry != null && entry.wLoopID != device.getLoopId())
                    {
                        entry = entry.next;
                    }
                }
            }
        }

        switch(col)
        {
            case 0:
                // Column 0 returns the Adapter or Device object itself, and the cell renderer
                // turns it into an icon and text.
                Object object = null;
                if(adapter != null)
                {
                    object = adapter;
                }
                else
                {
                    object = device;
                }
                return object;
            case 1:
                // A missing entry and a negative count both display as "0". Counts are returned as
                // strings to match the String column class.
                if(entry == null)
                    return new Long(0).toString();

                if(entry.lLinkFailureCount < 0)
                    return new Long(0).toString();
                
                return(new Long(entry.lLinkFailureCount).toString());

            case 2:
                if(entry == null)
                    return new Long(0).toString();
                
                if(entry.lLossOfSyncCount < 0)
                    return new Long(0).toString();

                return(new Long(entry.lLossOfSyncCount).toString());

            case 3:
                if(entry == null)
                    return new Long(0).toString();
                
                if(entry.lLossOfSignalCount < 0)
                    return new Long(0).toString();

                return(new Long(entry.lLossOfSignalCount).toString());

            case 4:
                if(entry == null)
                    return new Long(0).toString();
                
                if(entry.lInvalidCrcCount < 0)
                    return new Long(0).toString();

                return(new Long(entry.lInvalidCrcCount).toString());
        }
        return null;
    }

    public void setValueAt(Object value, int row, int col)
    {
        LinkStatusEntry entry = null;

        // Out-of-range rows are ignored. Column 0 and unknown columns change nothing.
        if(row < 0 || row >= getRowCount())
        {
            return;
        }
        if(m_LinkStatusList != null)
        {
            entry = m_LinkStatusList.value;
            // Unlike getValueAt, this always walks by position from the head, whatever the host or
            // loop ID.
            for(int i = 0; i < row; i++)
            {
                entry = entry.next;
            }
        }
        switch(col)
        {
            case 1:
                // The value must be a Long; it is narrowed with intValue before being stored.
                entry.lLinkFailureCount = ((Long)value).intValue();
                break;

            case 2:
                entry.lLossOfSyncCount = ((Long)value).intValue();
                break;

            case 3:
                entry.lLossOfSignalCount = ((Long)value).intValue();
                break;

            case 4:
                entry.lInvalidCrcCount = ((Long)value).intValue();
                break;
        }
    }

    /**
     * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, which lets the field
     * initializers call it.
     */
    static Class loadClass(String className)
    {
        try
        {
            return(Class.forName(className));
        }
        catch(ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
