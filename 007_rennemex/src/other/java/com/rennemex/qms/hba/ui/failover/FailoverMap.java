package com.rennemex.qms.hba.ui.failover;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.LUN;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Serves to collect the devices (LUNs) seen by the fibre adapters and to
 * rationalize the managed system physical to logical failover mapped paths.
 *
 **************************************************************************
 */
public class FailoverMap 
{
	//  the adapter set for which this map applies
	private Adapter[] m_Adapters = null;
	//  the device lookup table which is based on Device.getNodeName
	private Hashtable m_DeviceTable = new Hashtable();
	//  a tally of the number of fibre adapter paths
	private int m_PathCount = 0;

	/**
	 * Only fibre adapters raise the path count and contribute devices, but m_Adapters keeps every
	 * adapter, so an adapter's position in the array can exceed its position among the fibre
	 * paths.
	 */
	public FailoverMap(Adapter[] adapters) 
	{
		super();
	
		//  observe the adapter set
		m_Adapters = adapters;
		for (int i = 0; i < adapters.length; i++) 
		{
			Adapter adapter = (Adapter)adapters[i];
			if (!adapter.isFibreAdapter())
				continue;
			//  we've discovered a path to the target device
			m_PathCount++;
			//  proceed to map the devices
			Device[] devices = adapters[i].getDeviceList();
			for (int j=0; j<devices.length; j++)
				addDevice(devices[j]);
					
		}//  end for
	}

	/**
	 * Adds a device to table of known failover devices
	 */
	private void addDevice(Device device)
	{
		//  obtain the appropriate key
		String key = getDeviceKey(device);
		//  if there are already devices at the position, add it as well
		Device[] devices = getDevices(key);
		// Devices that share a key accumulate here in adapter order; for example, two fibre
		// adapters reporting the same node name leave a two-element array under that name.
		Device[] temp = new Device[devices.length+1];
		System.arraycopy(devices, 0, temp, 0, devices.length);
		temp[devices.length] = device;
		m_DeviceTable.put(key, temp);	
	}
	
	/**
	 * Returns the components of a given device
	 */
	public Device[] getDevices(String deviceName)
	{
		Device[] devices = (Device[])m_DeviceTable.get(deviceName);
		//  answer an empty set of devices if there are none
		if (devices == null)
			devices = new Device[0];
			
		return devices;
	}
	
	/**
	 * Returns the distinct port names for a given device
	 */
	public String[] getPortsForDevice(String deviceName)
	{
		Device[] devices = (Device[])m_DeviceTable.get(deviceName);
		String[] ports = new String[0];
		//  find the set of port names based on the deviceNamne
		boolean found = false;
		// Keeps first-seen order and drops repeats; for example, devices on ports A, B, A give [A,
		// B].
		for (int i=0; i<devices.length; i++)
		{
			found = false;
			for (int j=0; j<ports.length && !found; j++)
				if (ports[j].equals(devices[i].getPortName()))
					found = true;
			//  we must add the port name to the set list
			if (!found)
			{
				String[] temp = new String[ports.length+1];
				System.arraycopy(ports, 0, temp, 0, ports.length);
				temp[ports.length] = devices[i].getPortName();
				ports = temp;
			}
		}
		
		return ports;
	}
	
	/**
	 * Returns the LUNs on a specific Port for a given Device (adapter)
	 */
	public LUN[] getLunsForPort(String deviceName, String port, int lunNumber)
	{
		//  has to do with adapter port failover sets
		Device[] devices = getDevices(deviceName);
		// One slot per fibre path; a slot stays null when no device on that port has an enabled,
		// configured LUN with this number.
		LUN[] luns = new LUN[getPathCount()];
		int index = 0;
		boolean found = false;
		for (int i=0; i<devices.length; i++)
		{
			Device device = (Device)devices[i];
			if (port.equals(device.getPortName()))
			{
				//  we found a viable device that matches
				Object[] temp = device.getLUNList(); 
				found = false;
				// Only the first matching LUN of each device is taken; a later device on the same
				// adapter overwrites that adapter's slot.
				for (int j=0; j<temp.length && !found; j++)
				{
					LUN lun = (LUN)temp[j];
					if (lun.getLun() == lunNumber &&
						lun.isEnabled() && !lun.isUnConfigured())
					{
						index = getIndexOfAdapter(device.getAdapter());
						luns[index] = lun;
						found = true;
					}
				}
			}
		}
		
		return luns;
	}
	
	/**
	 * Returns the adapter index of this adapter
	 */
	private int getIndexOfAdapter(Adapter adapter)
	{
		// Matches by identity, not equals; an adapter outside the set maps to slot 0. The index
		// counts fibre adapters only, as the path slots do.
		int index = 0;
		int path = 0;
		for (int i = 0; i < m_Adapters.length; i++)
		{
			if (m_Adapters[i] == adapter)
			{
				index = path;
				break;
			}//  end if
			if (m_Adapters[i].isFibreAdapter())
				path++;
		}//  end for
			
		return index;
	}
	
	/**
	 * Returns the list of LUN IDs fo a given device
	 */
	public int[] getLunNumbersForDevice(String deviceName)
	{
		Device[] devices = getDevices(deviceName);
		if (devices.length == 0)
			return new int[0];
		
		int[] numbers = null;
		int iSize = 0;
		
		for (int j=0; j<devices.length; j++)
		{
			//  dump the device lun ID to the track list
			Object[] luns = devices[j].getLUNList();
			int[] tmpNumbers = new int[luns.length];
			for (int i=0; i<tmpNumbers.length; i++)
				tmpNumbers[i] = ((LUN)luns[i]).getLun();
			
			// The first device's numbers are copied as they are, repeats included; later devices
			// append only numbers not yet present. For example, [0,1] then [1,2] gives [0,1,2].
			if (numbers == null)
			{
				numbers = new int[tmpNumbers.length];
				iSize = tmpNumbers.length;
				for (int k=0; k<tmpNumbers.length; k++)
					numbers[k] = tmpNumbers[k];
			}
			else
			{
				//  there are other devices
				boolean bFound = false;
				int[] newNumbers;
				for (int k=0; k<tmpNumbers.length; k++)
				{
					bFound = false;
					for (int l=0; l<numbers.length; l++)
					{
						if (numbers[l] == tmpNumbers[k])
						{
							bFound = true;
							break;
						}
					}
					if (!bFound)
					{
						// iSize always equals numbers.length, and the array grows by one per new
						// number.
						iSize++;
						newNumbers = new int[iSize];
						for (int l=0; l<newNumbers.length; l++)
						{
							if (l < newNumbers.length-1)
								newNumbers[l] = numbers[l];
							else
								newNumbers[l] = tmpNumbers[k];
						}
						numbers = null;
						numbers = newNumbers;
					}
				}
				
			}
					
		}//  end for-j
		
		return numbers;
	}
	
	/**
	 * Returns an array of the device names
	 */
	public String[] getAllDeviceNames()
	{
		//  produce the device listing
		Vector vecNames = new Vector();
		Enumeration keys = (Enumeration)m_DeviceTable.keys();
		while (keys.hasMoreElements())
			vecNames.addElement((String)keys.nextElement());
		
		//  dump contents to the string array
		String[] names = new String[vecNames.size()];
		vecNames.copyInto(names);
		// Sorted so that the listing order does not depend on Hashtable iteration order.
		Arrays.sort(names);
		return names;
	}
	
	/**
	 * Returns the number of paths for this map
	 */
	public int getPathCount()
	{
		return m_PathCount;
	}
	
	/**
	 * Returns the correct key for the device in the hash table
	 */
	private String getDeviceKey(Device device)
	{
		// Devices seen through different adapters group together only when they report the same
		// node name.
		return device.getNodeName();
	}
}
