package com.rennemex.qms.hba;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Which of the hosts added to it see a given device (by port name) or LUN (by device port name
 * and LUN number), so the configuration screens can tell storage shared with other hosts.
 */
public class ShareMap
{
	private Hashtable m_DeviceHosts = new Hashtable();
	private Hashtable m_LunHosts = new Hashtable();

	public void addHost(Host host)
	{
		Adapter[] adapters = host.getAdapterList();
		for (int i = 0; i < adapters.length; i++)
		{
			Device[] devices = adapters[i].getDeviceList();
			for (int j = 0; devices != null && j < devices.length; j++)
			{
				add(m_DeviceHosts, devices[j].getPortName(), host);
				Object[] luns = devices[j].getLUNList();
				for (int k = 0; luns != null && k < luns.length; k++)
				{
					add(m_LunHosts, lunKey((LUN) luns[k]), host);
				}
			}
		}
	}

	public boolean isDeviceShared(Device device)
	{
		return getHostsForDevice(device).length > 0;
	}

	public boolean isLunShared(LUN lun)
	{
		return getHostsForLun(lun).length > 0;
	}

	public Host[] getHostsForDevice(Device device)
	{
		return get(m_DeviceHosts, device.getPortName());
	}

	public Host[] getHostsForLun(LUN lun)
	{
		return get(m_LunHosts, lunKey(lun));
	}

	private static String lunKey(LUN lun)
	{
		return lun.getDevice().getPortName() + ":" + lun.getLun();
	}

	private static void add(Hashtable table, String key, Host host)
	{
		Vector hosts = (Vector) table.get(key);
		if (hosts == null)
		{
			hosts = new Vector();
			table.put(key, hosts);
		}
		if (!hosts.contains(host))
		{
			hosts.addElement(host);
		}
	}

	private static Host[] get(Hashtable table, String key)
	{
		Vector hosts = (Vector) table.get(key);
		Host[] result = new Host[hosts == null ? 0 : hosts.size()];
		if (hosts != null)
		{
			hosts.copyInto(result);
		}
		return result;
	}
}
