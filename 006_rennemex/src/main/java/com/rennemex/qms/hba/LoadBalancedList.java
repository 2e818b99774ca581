/*
 * Groups the LUNs reachable through a set of adapters into LoadBalancedLUN entries, one per LUN
 * number per device, where each entry holds every adapter path to that LUN. The constructor fills
 * m_list, resets path counts on adapters and devices, and sorts the entries once with
 * LoadBalancedLUNComparator. The other methods walk m_list in that order to check, copy or toggle
 * the enabled state and multipath setting across each entry's paths. balanceList picks a primary
 * path per entry by comparing used and available path counts, and raises those counts as it goes,
 * so later entries see the load given to earlier ones; defaultLun instead makes the first path
 * primary.
 */
package com.rennemex.qms.hba;

import java.util.Collections;
import java.util.Vector;

public class LoadBalancedList
{
	/**
	 * Holds LoadBalancedLUN entries, each created with at least one device path; it is sorted only
	 * as of construction.
	 */
	private Vector m_list = null;

	private LoadBalancedLUNComparator m_LoadBalancedLUNComparator = new LoadBalancedLUNComparator();

	/**
	 * @param    adapterList         Vector of all adapters.
	 * @param    selectedDevice
	 * @param    ignoreEnabled
	 * @param    ignoreDevice
	 */
	public LoadBalancedList( Vector adapterList, Device selectedDevice, boolean ignoreEnabled, boolean ignoreDevice )
	{
		Adapter adapter = null;

		m_list = new Vector();

		for (int i = 0; i < adapterList.size(); i++)
		{
			adapter = (Adapter) adapterList.elementAt(i);
			// All adapters share m_list, so a LUN seen through a second adapter joins the entry
			// already made for the first.
			createList(adapter, selectedDevice, ignoreEnabled, ignoreDevice);
		}

		// Sorting runs once, after every adapter is merged; balanceList follows this order, so it
		// decides which LUNs get first pick of the least loaded adapter.
		Collections.sort(m_list, m_LoadBalancedLUNComparator);
	}

	/**
	 * @param	d1
	 * @param	d2
	 * @return	boolean     
	 */
	private boolean isSameDevice(Device d1, Device d2)
	{
		// Null on either side never matches, so a null compareDevice matches nothing. Node names
		// compare case-insensitively, and port names are compared too only when d1 is separated;
		// d2's flag is not consulted.
		if (d1 != null && d2 != null)
		{
			if (!(d1.getNodeName().equalsIgnoreCase(d2.getNodeName())))
			{
				return (false);
			}

			if (d1.isSeparated())
			{
				// we want to compare port names as well for separated devices
				if (!(d1.getPortName().equalsIgnoreCase(d2.getPortName())))
				{
					return (false);
				}
			}
		}
		else
		{
			return (false);
		}

		return (true);
	}

	/**
	 * Adds the LUNs of the adapter's matching devices to the list, grouping
	 * the paths that lead to the same LUN of the same device.
	 */
	private void createList(Adapter adapter, Device selectedDevice, boolean ignoreEnabled, boolean ignoreDevice)
	{
		Device[] deviceList = null;
		Device device = null;
		Device compareDevice = null;

		Object[] lunList = null;

		LUN lun = null;
		LUN tmpLun = null;

		LoadBalancedLUN tmpObj = null;

		// Resetting here means building a new list discards counts left by an earlier balancing,
		// even for adapters that contribute no devices.
		adapter.setAvailablePathCount(0);
		adapter.setUsedPathCount(0);

		deviceList = adapter.getDeviceList();

		// Unless ignoreDevice is set, only devices matching selectedDevice are taken; with no
		// selected device the adapter adds nothing.
		if (!ignoreDevice)
		{
			if (selectedDevice == null)
			{
				return;
			}

			compareDevice = selectedDevice;
		}

		for (int j = 0; j < deviceList.length; j++)
		{
			device = deviceList[j];

			// A device qualifies if it is hidden or visible, and either matches compareDevice or
			// ignoreDevice is set.
			if ((device.isHidden() || device.isVisible()) && (isSameDevice(compareDevice, device) || ignoreDevice))
			{
				lunList = device.getLUNList();

				int lunCount = lunList.length;

				// The available count is the device's full LUN count, including disabled LUNs that
				// the ignoreEnabled check below may skip.
				device.setAvailablePathCount(lunCount);
				device.setUsedPathCount(0);

				adapter.setAvailablePathCount(adapter.getAvailablePathCount() + lunCount);

				for (int k = 0; k < lunCount; k++)
				{
					lun = (LUN) lunList[k];

					if (ignoreEnabled || lun.isEnabled())
					{
						boolean found = false;

						// Linear search for an entry with the same LUN number on the same device;
						// for example, LUN 3 on node X reached through adapters A and B ends up as
						// one entry with two paths.
						for (int l = 0; l < m_list.size(); l++)
						{
							tmpObj = (LoadBalancedLUN) m_list.elementAt(l);

							tmpLun = tmpObj.getLunObject();

							if (tmpLun.getLun() == lun.getLun() && isSameDevice(tmpLun.getDevice(), device))
							{
								found = true;
								break;
							}
						}

						if (!found)
						{
							tmpObj = new LoadBalancedLUN(lun);

							tmpObj.addDevice(device, lun);

							m_list.add(tmpObj);
						}
						else
						{
							found = false;

							tmpObj.addDevice(device, lun);
						}
					}
				}
			}
		}
	}

	/**
	 * @param    lunMaskOnly
	 * @param	bFailoverConfigEnabled
	 * @return	boolean		
	 */
	public boolean isInvalid(boolean lunMaskOnly, boolean bFailoverConfigEnabled)
	{
		LoadBalancedLUN tmpObj = null;

		// Stops at the first entry that reports invalid; an empty list is valid.
		for (int i = 0; i < m_list.size(); i++)
		{
			tmpObj = (LoadBalancedLUN) m_list.elementAt(i);

			if (tmpObj.isInvalid(lunMaskOnly, bFailoverConfigEnabled))
			{
				return (true);
			}
		}

		return (false);
	}

	/**
	 * @param	lunMaskOnly	
	 * @param	bFailoverConfigEnabled
	 */
	public void defaultInvalids(boolean lunMaskOnly, boolean bFailoverConfigEnabled)
	{
		boolean invalid = false;

		LoadBalancedLUN tmpObj = null;

		for (int i = 0; i < m_list.size(); i++)
		{
			tmpObj = (LoadBalancedLUN) m_list.elementAt(i);

			// Only entries that report invalid are reset; lunMaskOnly chooses between copying just
			// the enabled state and redoing the multipath setup as well.
			if (tmpObj.isInvalid(lunMaskOnly, bFailoverConfigEnabled))
			{
				if (lunMaskOnly)
				{
					defaultLunMask(tmpObj);
				}
				else
				{
					defaultLun(tmpObj, bFailoverConfigEnabled);
				}
			}
		}
	}

	/**
	 * @param    lunMaskOnly
	 * @param	bFailoverConfigEnabled
	 */
	public void setDefault(boolean lunMaskOnly, boolean bFailoverConfigEnabled)
	{
		LoadBalancedLUN tmpObj = null;

		// Like defaultInvalids, but every entry is reset whether invalid or not.
		for (int i = 0; i < m_list.size(); i++)
		{
			tmpObj = (LoadBalancedLUN) m_list.elementAt(i);

			if (lunMaskOnly)
			{
				defaultLunMask(tmpObj);
			}
			else
			{
				defaultLun(tmpObj, bFailoverConfigEnabled);
			}
		}
	}

	public void enableAllLuns()
	{
		LoadBalancedLUN tmpObj = null;

		for (int i = 0; i < m_list.size(); i++)
		{
			tmpObj = (LoadBalancedLUN) m_list.elementAt(i);

			int curLun = tmpObj.getLun();

			Device[] devices = tmpObj.getDeviceList();
			LUN tmpLun = null;

			for (int j = 0; j < devices.length; j++)
			{
				// A device lacking this LUN number yields null and is skipped.
				tmpLun = devices[j].getLunObject(curLun);

				if (tmpLun != null)
				{
					tmpLun.setEnabled(true);
				}
			}
		}
	}

	public void disableAllLuns()
	{
		LoadBalancedLUN tmpObj = null;

		for (int i = 0; i < m_list.size(); i++)
		{
			tmpObj = (LoadBalancedLUN) m_list.elementAt(i);

			int curLun = tmpObj.getLun();

			Device[] devices = tmpObj.getDeviceList();
			LUN tmpLun = null;

			for (int j = 0; j < devices.length; j++)
			{
				tmpLun = devices[j].getLunObject(curLun);

				tmpLun.setEnabled(false);
			}
		}
	}
	
	/**
	 *	Inverts the enabled/disabled state for all luns.
	 */
	public void invertLunsState()
	{
		LoadBalancedLUN tmpObj = null;

		for (int i = 0; i < m_list.size(); i++)
		{
			tmpObj = (LoadBalancedLUN) m_list.elementAt(i);

			int curLun = tmpObj.getLun();

			Device[] devices = tmpObj.getDeviceList();
			//get enabled/disabled state from first device instance
			LUN tmpLun = devices[0].getLunObject(curLun);
			// The first path's state decides the state for all paths, so paths that disagree
			// become uniform: first enabled and second disabled leaves both disabled.
			boolean newState = !tmpLun.isEnabled();

			for (int j = 0; j < devices.length; j++)
			{
				tmpLun = devices[j].getLunObject(curLun);
				tmpLun.setEnabled(newState);
			}
		}		
	}

	/**
	 * @param    lunObject
	 * @param	bFailoverConfigEnabled
	 */
	private void defaultLun(LoadBalancedLUN lunObject, boolean bFailoverConfigEnabled)
	{
		Device device;
		LUN tmpLUN;

		Device[] deviceList = lunObject.getDeviceList();

		// Path 0 becomes primary, its device and adapter used counts rise by one, and its enabled
		// state is copied to the other paths.
		device = deviceList[0];
		tmpLUN = device.getLunObject(lunObject.getLun());

		boolean enabled = tmpLUN.isEnabled();

		tmpLUN.setNewMultiPathControl('@', true);
		device.setUsedPathCount(device.getUsedPathCount() + 1);

		Adapter tmpAdapter = device.getAdapter();

		tmpAdapter.setUsedPathCount(tmpAdapter.getUsedPathCount() + 1);

		for (int j = 1; j < deviceList.length; j++)
		{
			device = deviceList[j];
			tmpLUN = device.getLunObject(lunObject.getLun());

			//Set failover policy depending on the failover config settings
			if (bFailoverConfigEnabled && device.isEnableFailoverConfig())
			{
				tmpLUN.setNewMultiPathControl('@', false);
			}
			else
			{
				tmpLUN.setNewMultiPathControl('@', true);
			}

			tmpLUN.setEnabled(enabled);
		}
	}

	/**
	 * @param    lunObject
	 */
	private void defaultLunMask(LoadBalancedLUN lunObject)
	{
		Device device;
		LUN tmpLUN;

		Device[] deviceList = lunObject.getDeviceList();

		device = deviceList[0];
		tmpLUN = device.getLunObject(lunObject.getLun());

		// If the first path lacks this LUN, every other path is disabled.
		boolean enabled = false;

		if (tmpLUN != null)
		{
			enabled = tmpLUN.isEnabled();
		}

		for (int j = 1; j < deviceList.length; j++)
		{
			device = deviceList[j];
			tmpLUN = device.getLunObject(lunObject.getLun());

			if (tmpLUN != null)
			{
				tmpLUN.setEnabled(enabled);
			}
		}
	}

	/**
	 * @param    lunMaskOnly
	 * @param	bFailoverConfigEnabled
	 */
	public void balanceList(boolean lunMaskOnly, boolean bFailoverConfigEnabled)
	{
		// Balances every entry, not only invalid ones.
		balanceList(false, lunMaskOnly, bFailoverConfigEnabled);
	}

	/**
	 * @return	int
	 */
	public int getSize()
	{
		return (m_list.size());
	}

	/**
	 * @param    invalids
	 * @param	bFailoverConfigEnabled
	 * @param    lunMaskOnly
	 */
	public void balanceList(boolean invalids, boolean lunMaskOnly, boolean bFailoverConfigEnabled)
	{
		LoadBalancedLUN tmpObj = null;
		Device[] deviceList = null;

		Device device = null;

		Device tmpDevice = null;

		LUN tmpLUN = null;

		for (int i = 0; i < m_list.size(); i++)
		{
			tmpObj = (LoadBalancedLUN) m_list.elementAt(i);

			deviceList = tmpObj.getDeviceList();

			device = deviceList[0];

			// This enabled state of path 0 is copied to every path that balancing touches.
			boolean enable = device.getLunObject(tmpObj.getLun()).isEnabled();

			int deviceListLength = deviceList.length;

			// With invalids set, valid entries get length 0 so the comparison loop is skipped and
			// path 0 remains the candidate for the primary step.
			if (invalids && !tmpObj.isInvalid(lunMaskOnly, bFailoverConfigEnabled))
			{
				deviceListLength = 0;
			}

			// device is the running candidate; each path is compared with it and the loser is
			// marked non-primary. The lower adapter used count wins, then the lower adapter
			// available count, then the lower device used count, then the lower device available
			// count, and a full tie keeps the current candidate.
			for (int j = 1; j < deviceListLength; j++)
			{
				tmpDevice = deviceList[j];

				// Paths on devices with failover config off are neither compared nor changed.
				if (tmpDevice.isEnableFailoverConfig())
				{
					if (device.getAdapter().getUsedPathCount() < tmpDevice.getAdapter().getUsedPathCount())
					{
						tmpLUN = tmpDevice.getLunObject(tmpObj.getLun());
						tmpLUN.setNewMultiPathControl('@', false);
						tmpLUN.setEnabled(enable);
					}
					else if (device.getAdapter().getUsedPathCount() > tmpDevice.getAdapter().getUsedPathCount())
					{
						tmpLUN = device.getLunObject(tmpObj.getLun());
						tmpLUN.setNewMultiPathControl('@', false);
						tmpLUN.setEnabled(enable);
						device = tmpDevice;
					}
					else
					{
						if (device.getAdapter().getAvailablePathCount() < tmpDevice.getAdapter().getAvailablePathCount())
						{
							tmpLUN = tmpDevice.getLunObject(tmpObj.getLun());
							tmpLUN.setNewMultiPathControl('@', false);
							tmpLUN.setEnabled(enable);
						}
						else if (device.getAdapter().getAvailablePathCount() > tmpDevice.getAdapter().getAvailablePathCount())
						{
							tmpLUN = device.getLunObject(tmpObj.getLun());
							tmpLUN.setNewMultiPathControl('@', false);
							tmpLUN.setEnabled(enable);

							device = tmpDevice;
						}
						else if (device.getUsedPathCount() < tmpDevice.getUsedPathCount())
						{
							tmpLUN = tmpDevice.getLunObject(tmpObj.getLun());
							tmpLUN.setNewMultiPathControl('@', false);
							tmpLUN.setEnabled(enable);
						}
						else if (device.getUsedPathCount() > tmpDevice.getUsedPathCount())
						{
							tmpLUN = device.getLunObject(tmpObj.getLun());
							tmpLUN.setNewMultiPathControl('@', false);

							tmpLUN.setEnabled(enable);

							device = tmpDevice;
						}
						else
						{
							if (device.getAvailablePathCount() <= tmpDevice.getAvailablePathCount())
							{
								tmpLUN = tmpDevice.getLunObject(tmpObj.getLun());
								tmpLUN.setNewMultiPathControl('@', false);
								tmpLUN.setEnabled(enable);
							}
							else if (device.getAvailablePathCount() > tmpDevice.getAvailablePathCount())
							{
								tmpLUN = device.getLunObject(tmpObj.getLun());
								tmpLUN.setNewMultiPathControl('@', false);
								tmpLUN.setEnabled(enable);

								device = tmpDevice;
							}
						}
					}
				}
			}

			// the remaining device becomes the primary path
			if (device.isEnableFailoverConfig())
			{
				// If the final candidate has failover config off, which can only be path 0, no
				// path is made primary and no counts change. Raising the winner's device and
				// adapter used counts makes later entries lean toward other adapters.
				tmpLUN = device.getLunObject(tmpObj.getLun());
				tmpLUN.setNewMultiPathControl('@', true);
				tmpLUN.setEnabled(enable);

				device.setUsedPathCount(device.getUsedPathCount() + 1);

				Adapter tmpAdapter = device.getAdapter();

				tmpAdapter.setUsedPathCount(tmpAdapter.getUsedPathCount() + 1);
			}
		}
	}
}
