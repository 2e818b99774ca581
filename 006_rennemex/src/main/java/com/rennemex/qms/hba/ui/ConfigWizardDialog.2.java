package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Dialog that configures one adapter of one host and, before it does, checks the device and LUN
 * sharing rules in ConfigPolicy against the other connected hosts. m_SharesDialog, m_Host,
 * m_AdapterList and utilities start null and must be set before the sharing checks or the
 * 'More...' buttons are used.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener
{

	/**
	 * The dialog that will list the hosts that share devices or LUN's
	 */
	private SharedObjectsDialog m_SharesDialog = null;

	/**
	 * The Host object representing the host this adapter wizard is for
	 */
	Host m_Host = null;

	/**
	 * The adapter this wizard is configuring
	 */
	Adapter m_Adapter = null;

	/**
	 * The list of adapters to be configured
	 */
	Vector m_AdapterList = null;
	
	/**
	 * to prevent the long lines
	 */
	ConfigWizardUtilities utilities;

	/**
	 * A class to implement the listener for the 'More...' buttons
	 * This avoids having to make a class for either a lun or a device,
	 * since all that is needed in the action performed method is a
	 * decision on which method to run.
	 */
	private class MoreInfoListener implements ActionListener
	{
		/**
		 * 1 means the objects are Device instances, any other value means LUN instances. The array
		 * passed in must match this value, or the cast in actionPerformed throws
		 * ClassCastException.
		 */
		private int m_ShareType;
		private Object[] m_SharedObjects;
		private ShareMap m_Map;

		public MoreInfoListener(Object[] sharedObjects, int type, ShareMap map)
		{
			m_SharedObjects = sharedObjects;
			m_ShareType = type;
			m_Map = map;
		}

		/**
		 * Clicking the button only opens the list of sharing hosts. Because the button sits inside
		 * a JOptionPane's options, the option pane stays open and keeps waiting for OK or Cancel.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// 1 is a device share, anything else a LUN share
			if (m_ShareType == 1)
			{
				displayHostsSharingDevices((Device[])m_SharedObjects, m_Map);
			}
			else
			{
				displayHostsSharingLuns((LUN[])m_SharedObjects, m_Map);
			}
		}
	}

	/**
	 * Go through the list of adapters and get all the shared devices
	 * and return them in an array
	 */
	private Device[] getSharedDevices(ShareMap map)
	{
		// Devices marked unconfigured are skipped, so a device already given up on this host never
		// counts as a share. With no shares the result is a zero-length array, never null.
		Adapter adapter = null;
		Device[] devices = null;
		Device device = null;
		Vector shared = new Vector();
		for (int i = 0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);
			devices = adapter.getDeviceList();
			for (int j = 0; j < devices.length; j++)
			{
				device = devices[j];
				if (!device.isUnconfigured())
				{
					if (map.isDeviceShared(device))
					{
						shared.addElement(device);
					}
				}
			}
		}
		Device[] sharedDevices = new Device[shared.size()];
		shared.copyInto(sharedDevices);
		return sharedDevices;
	}

	/**
	 * Go through the list of adapters and get all the shared LUN's
	 * and return them in an array
	 */
	private LUN[] getSharedLuns(ShareMap map)
	{
		// Only enabled LUNs are counted, so a LUN already disabled here does not trigger a sharing
		// warning. With no shares the result is a zero-length array, never null.
		Vector vecSharedLuns = new Vector();
		Adapter adapter = null;
		Device[] devices = null;
		Object[] luns = null;
		LUN lun = null;
		for (int i = 0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);
			devices = adapter.getDeviceList();
			for (int j = 0; j < devices.length; j++)
			{
				luns = devices[j].getLUNList();
				for (int k = 0; k < luns.length; k++)
				{
					lun = (LUN)luns[k];
					if (lun.isEnabled())
					{
						if (map.isLunShared(lun))
						{
							vecSharedLuns.addElement(lun);
						}
					}
				}
			}
		}
		LUN[] sharedLuns = new LUN[vecSharedLuns.size()];
		vecSharedLuns.copyInto(sharedLuns);
		return sharedLuns;
	}
	/**
	 * Create a 'More...' button for the device sharing error dialog
	 */
	private JButton createDeviceInfoButton(Device[] devices, ShareMap map)
	{
		// The 1 here must match the Device[] argument, because MoreInfoListener picks its cast
		// from it.
		JButton button = new JButton(HBAConstants.getString("More_"));
		MoreInfoListener listener = new MoreInfoListener(devices, 
		                                                 1,
		                                                 map);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Create a 'More...' button for the LUN sharing error dialog
	 */
	private JButton createLunInfoButton(LUN[] luns, ShareMap map)
	{
		// The 0 here must match the LUN[] argument, because MoreInfoListener picks its cast from
		// it.
		JButton button = new JButton(HBAConstants.getString("More_"));
		MoreInfoListener listener = new MoreInfoListener(luns, 
		                                                 0,
		                                                 map);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Run the error dialog for the list of hosts that shared a list of devices
	 */
	private void displayHostsSharingDevices(Device[] sharedDevices, ShareMap map)
	{
		Host[] hosts = null;
		String[] hostNames = null;
		Device device = null;
		// The same SharedObjectsDialog is reused for every button, so it is cleared first. Without
		// that, rows from an earlier click would pile up.
		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(1);
		String separator= HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");

		for (int i = 0; i < sharedDevices.length; i++)
		{
			hosts = map.getHostsForDevice(sharedDevices[i]);
			hostNames = new String[hosts.length];
			for (int j = 0; j < hosts.length; j++)
			{
				hostNames[j] = hosts[j].getHostName();
			}
			device = sharedDevices[i];
			// Each row is labelled "device_" + node name + separator + bus/target/loop id. The
			// host names come from the same ShareMap that found the share.
			StringBuffer buff = new StringBuffer(HBAConstants.getString("device_"));
			buff.append(device.getNodeName());
			buff.append(separator);
			buff.append(device.getBus());
			buff.append(slash);
			buff.append(device.getTarget());
			buff.append(slash);
			buff.append(device.getLoopId());
			m_SharesDialog.addShare(buff.toString(), hostNames);
		}
		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}

	/**
	 * Run the error dialog for the list of hosts that shared a list of LUN's
	 */
	private void displayHostsSharingLuns(LUN[] sharedLuns, ShareMap map)
	{
		Host[] hosts = null;
		String[] hostNames = null;
		LUN lun = null;
		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(0);
		String separator= HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");

		for (int i = 0; i < sharedLuns.length; i++)
		{
			lun = sharedLuns[i];
			hosts = map.getHostsForLun(lun);
			hostNames = new String[hosts.length];
			for (int j = 0; j < hosts.length; j++)
			{
				hostNames[j] = hosts[j].getHostName();
			}
			// A LUN row carries the LUN number and then the same node/bus/target/loop label as its
			// parent device.
			StringBuffer buff = new StringBuffer(HBAConstants.getString("lun_"));
			buff.append(lun.getLun());
			buff.append(HBAConstants.getString("_device"));
			buff.append(lun.getDevice().getNodeName());
			buff.append(separator);
			buff.append(lun.getDevice().getBus());
			buff.append(slash);
			buff.append(lun.getDevice().getTarget());
			buff.append(slash);
			buff.append(lun.getDevice().getLoopId());
			m_SharesDialog.addShare(buff.toString(), hostNames);
		}
		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}

	/**
	 * Returns the stored 'configured' value for the given adapter.
	 * The key without the adapter number is tried first, then the key
	 * that includes the adapter number.
	 */
	public String getConfiguredString(Adapter adapter)
	{
		// Key forms, for port name P, serial S and adapter number N: fibre adapters use
		// "adapter.P.S.configured", then "adapter.P.S.N.configured". Other adapters use
		// "adapter.NA.S.configured", then "adapter.NA.S.N.configured". Returns null when neither
		// key is stored.
		String searchString = null;
		String valueString = null;
		if (adapter instanceof FibreAdapter)
		{
			FibreAdapter fAdapter = (FibreAdapter)adapter;
			searchString = new StringBuffer().append("adapter.").append(fAdapter.getPortName()).append(".")
			                                 .append(fAdapter.getSerialNumber()).append(".configured").toString();
		}
		else
		{
			searchString = new StringBuffer().append("adapter.NA.").append(adapter.getSerialNumber())
			                                 .append(".configured").toString();
		}
		valueString = utilities.getProperty(searchString);
		if (valueString == null)
		{
			if (adapter instanceof FibreAdapter)
			{
				FibreAdapter fAdapter = (FibreAdapter)adapter;
				searchString = new StringBuffer().append("adapter.").append(fAdapter.getPortName()).append(".")
				                                 .append(fAdapter.getSerialNumber()).append(".").append(fAdapter.getAdapterNumber())
				                                 .append(".configured").toString();
			}
			else
			{
				searchString = new StringBuffer().append("adapter.NA.").append(adapter.getSerialNumber()).append(".")
				                                 .append(adapter.getAdapterNumber()).append(".configured").toString();
			}
			valueString = utilities.getProperty(searchString);
		}
		return valueString;
	}

	/**
	 * Marks the given adapter as configured in the stored properties.
	 */
	public void setConfiguredString(Adapter adapter)
	{
		// Only the key without the adapter number is written. Once it is set, getConfiguredString
		// finds the value on its first lookup.
		String searchString = null;
		if (adapter instanceof FibreAdapter)
		{
			FibreAdapter fAdapter = (FibreAdapter)adapter;
			searchString = new StringBuffer().append("adapter.").append(fAdapter.getPortName()).append(".")
			                                 .append(fAdapter.getSerialNumber()).append(".configured").toString();
		}
		else
		{
			searchString = new StringBuffer().append("adapter.NA.").append(adapter.getSerialNumber())
			                                 .append(".configured").toString();
		}
		Trace.warn(new StringBuffer().append("Setting key:  ").append(searchString).append(".").toString());
		utilities.setProperty(searchString, "true");
	}

	/**
	 * Returns whether or not this adapter should be configured or not.
	 * If there are hosts that this one should not configure with, it will
	 * alert the user about this, and tell them what it plans to do about it.
	 * @param shouldSave true if the configuration should be saved
	 *
	 * @return true if the adapter should configure, false otherwise
	 */
	private boolean shouldConfigure(boolean shouldSave)
	{
		// The device check runs first. The LUN check only runs while config is still true, so a
		// refusal over devices never leads to LUN prompts. The three maps are built with the flag
		// pairs (true,true), (true,false) and (false,true). The live and loaded maps are always
		// used as a pair, and the total map on its own.
		boolean config = true;
		boolean disableSharedLuns = false;
		boolean disableSharedDevices = false;

		ShareMap totalMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, true);
		ShareMap liveMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, false);
		ShareMap loadedMap = ConnectionManager.instance().createConnectedShareMap(m_Host, false, true);

		Device[] sharedDevices = null;
		LUN[] sharedLuns = null;

		if (ConfigPolicy.instance().isCheckingSharedDevices() && config)
		{
			// Device check types: 0 refuses outright when anything is shared. 1 refuses when the
			// loaded map shows shares, and otherwise offers to unconfigure what the live map
			// shows. 2 only warns. Any other value asks the user through PolicyQuestionDialog.
			switch (ConfigPolicy.instance().getDeviceCheckType())
			{
			case 0:
				sharedDevices = getSharedDevices(totalMap);
				if (sharedDevices.length > 0)
				{
					config = false;
					JButton button = createDeviceInfoButton(sharedDevices, totalMap);
					// The options replace the YES_NO buttons. The return value is ignored, because
					// config is already false.
					Object[] options = {HBAConstants.getString("OK"), button};
					JOptionPane.showOptionDialog(this,
		                                         HBAConstants.getString("shared_device_no_config_msg"),
		                                         HBAConstants.getString("Warning"),
		                                         JOptionPane.YES_NO_OPTION,
		                                         JOptionPane.WARNING_MESSAGE,
		                                         null,
		                                         options,
		                                         options[0]);
				}
				break;

			case 1:
				Device[] staleDevices = getSharedDevices(loadedMap);
				sharedDevices = getSharedDevices(liveMap);
				if (staleDevices.length > 0)
				{
					JOptionPane.showMessageDialog(this,
		                                          HBAConstants.getString("stale_device_msg"),
		                                          HBAConstants.getString("Error"),
		                                          JOptionPane.ERROR_MESSAGE);
					config = false;
				}
				else
				{
					if (sharedDevices.length > 0)
					{
						JButton button = createDeviceInfoButton(sharedDevices, liveMap);
						Object[] options = {HBAConstants.getString("OK"),
							                HBAConstants.getString("Cancel"),
		    	                            button};
						int result = JOptionPane.showOptionDialog(this,
		                                                          HBAConstants.getString("shared_device_unconfig_msg"),
		                                                          HBAConstants.getString("Warning"),
		                                                          JOptionPane.OK_CANCEL_OPTION,
		                                                          JOptionPane.WARNING_MESSAGE,
		                                                          null,
		                                                          options,
		                                                          options[0]);
						// OK_OPTION is 0, the index of options[0] ("OK"). Cancel (index 1) and
						// closing the window (-1) both end in config = false.
						if (result == JOptionPane.OK_OPTION)
						{
							disableSharedDevices = true;
						}
						else
						{
							config = false;
						}
					}
				}
				break;

			case 2:
				sharedDevices = getSharedDevices(totalMap);
				if (sharedDevices.length > 0)
				{
					JButton button = createDeviceInfoButton(sharedDevices, totalMap);
					Object[] options = {HBAConstants.getString("OK"),
		                                HBAConstants.getString("Cancel"),
		                                button};
					int result = JOptionPane.showOptionDialog(this,
			                                                  HBAConstants.getString("shared_device_config_warn_msg"),
			                                                  HBAConstants.getString("Warning"),
			                                                  JOptionPane.OK_CANCEL_OPTION,
			                                                  JOptionPane.WARNING_MESSAGE,
			                                                  null,
			                                                  options,
			                                                  options[0]);
					if (result != JOptionPane.OK_OPTION)
					{
						config = false;
					}
				}
				break;

			default: // ask the user
				sharedDevices = getSharedDevices(liveMap);
				Device[] sharedDevices2 = getSharedDevices(loadedMap);
				if ((sharedDevices.length > 0) || (sharedDevices2.length > 0))
				{
					int result = PolicyQuestionDialog.showPolicyQuestionDialog(this,
		                                                                       1,
		                                                                       liveMap,
		                                                                       sharedDevices,
		                                                                       sharedDevices2.length > 0);
					// Results from PolicyQuestionDialog: 0 refuses, 1 configures and disables the
					// shares on the other hosts, 10 configures and leaves the shares alone. Any
					// other value refuses.
					if (result == 0)
					{
						config = false;
					}
					else if (result == 1)
					{
						disableSharedDevices = true;
					}
					else if (result == 10)
					{
						// Do nothing
					}
					else
					{
						config = false;
					}
				}
				break;
			}
		}

		if (ConfigPolicy.instance().isCheckingSharedLuns() && config)
		{
			// LUN check types follow the same scheme as the device check types, using LUN lists
			// and LUN messages.
			switch (ConfigPolicy.instance().getLunCheckType())
			{
			case 0:
				sharedLuns = getSharedLuns(totalMap);
				if (sharedLuns.length > 0)
				{
					config = false;
					JButton button = createLunInfoButton(sharedLuns, totalMap);
					Object[] options = {HBAConstants.getString("OK"), button};
					JOptionPane.showOptionDialog(this,
		                                         HBAConstants.getString("shared_lun_no_config_msg"),
		                                         HBAConstants.getString("Warning"),
		                                         JOptionPane.YES_NO_OPTION,
		                                         JOptionPane.WARNING_MESSAGE,
		                                         null,
		                                         options,
		                                         options[0]);
				}
				break;

			case 1:
				LUN[] staleLuns = getSharedLuns(loadedMap);
				sharedLuns = getSharedLuns(liveMap);
				if (staleLuns.length > 0)
				{
					JOptionPane.showMessageDialog(this,
		                                          HBAConstants.getString("stale_lun_msg"),
		                                          HBAConstants.getString("Error"),
		                                          JOptionPane.ERROR_MESSAGE);
					config = false;
				}
				else
				{
					if (sharedLuns.length > 0)
					{
						JButton button = createLunInfoButton(sharedLuns, liveMap);
						Object[] options = {HBAConstants.getString("OK"),
							                HBAConstants.getString("Cancel"),
		    	                            button};
						int result = JOptionPane.showOptionDialog(this,
		                                                          HBAConstants.getString("shared_lun_unconfig_msg"),
		                                                          HBAConstants.getString("Warning"),
		                                                          JOptionPane.OK_CANCEL_OPTION,
		                                                          JOptionPane.WARNING_MESSAGE,
		                                                          null,
		                                                          options,
		                                                          options[0]);
						if (result == JOptionPane.OK_OPTION)
						{
							disableSharedLuns = true;
						}
						else
						{
							config = false;
						}
					}
				}
				break;

			case 2:
				sharedLuns = getSharedLuns(totalMap);
				if (sharedLuns.length > 0)
				{
					JButton button = createLunInfoButton(sharedLuns, totalMap);
					Object[] options = {HBAConstants.getString("OK"),
	                                    HBAConstants.getString("Cancel"),
	                                    button};
					int result = JOptionPane.showOptionDialog(this,
	                                                          HBAConstants.getString("shared_lun_config_warn_msg"),
	                                                          HBAConstants.getString("Warning"),
	                                                          JOptionPane.OK_CANCEL_OPTION,
	                                                          JOptionPane.WARNING_MESSAGE,
	                                                          null,
	                                                          options,
	                                                          options[0]);
					if (result != JOptionPane.OK_OPTION)
					{
						config = false;
					}
				}
				break;

			default: // ask the user
				sharedLuns = getSharedLuns(liveMap);
				LUN[] sharedLuns2 = getSharedLuns(loadedMap);
				if ((sharedLuns.length > 0) || (sharedLuns2.length > 0))
				{
					int result = PolicyQuestionDialog.showPolicyQuestionDialog(this,
		                                                                       0,
		                                                                       liveMap,
		                                                                       sharedLuns,
		                                                                       sharedLuns2.length > 0);
					// Unlike the device branch, refusing here also cancels the configuration of
					// every LUN the live map reports as shared.
					if (result == 0)
					{
						// Cancel the configuration of each shared LUN
						for (int i = 0; i < sharedLuns.length; i++)
						{
							LUN lun = sharedLuns[i];
							lun.cancelLunConfiguration();
						}

						config = false;
					}
					else if (result == 1)
					{
						disableSharedLuns = true;
					}
					else if (result == 10)
					{
						// Do nothing
					}
					else
					{
						config = false;
					}
				}
				break;
			}
		}

		// Changes on the other hosts are only made when this adapter will be configured and the
		// user chose to disable shares. In that case disableSharedConfigurations is passed the
		// arrays from the live map, the same map the user was shown.
		if (config && (disableSharedDevices || disableSharedLuns))
		{
			disableSharedConfigurations(sharedDevices, sharedLuns, disableSharedDevices, disableSharedLuns, liveMap, shouldSave);
		}
		else
		{
			validate();
		}
		return config;
	}

	/**
	 * Disable the devices and LUN's that have been asked to be disabled on the
	 * other hosts, and send the changes to those hosts, saving them if
	 * shouldSave is set.
	 */
	private void disableSharedConfigurations(Device[] devices, LUN[] luns,
	                                         boolean disableDevices,
	                                         boolean disableLuns,
	                                         ShareMap map,
	                                         boolean shouldSave)
	{

		// otherHosts collects each affected host once, using contains. The LUN pass reuses the
		// list filled by the device pass, so hosts found through devices are also searched for
		// LUNs.
		Host host = null;  // The host we are currently working with
		Vector otherHosts = new Vector(); // Other hosts that need to be updated
		Host[] hosts = null; // The hosts for a given device
		Vector adaptersVector = null; // The adapters
		Adapter adapter = null; // The adapters for the above hosts
		Device[] deviceList = null; 
		Device device = null; // The devices for the above adapters
		Object[] tempLunList;
		LUN lun = null;
		int operation = 0;
	    
		if (disableDevices)
		{
			// See which are the other hosts that will need to get updated
			for (int i = 0; i < devices.length; i++)
			{
				device = (Device) devices[i];
				hosts = map.getHostsForDevice(device);
				for (int j = 0; j < hosts.length; j++)
				{
					if (!otherHosts.contains(hosts[j]))
					{
						otherHosts.addElement(hosts[j]);
					}
				}
			}

			// Loop through all of the other hosts, updating them just as was
			// done for this host.
			for (int j = 0; j < otherHosts.size(); j++)
			{
				host = (Host)otherHosts.elementAt(j);

				// Work on the real adapter list of the host
				adaptersVector = host.getRealAdapterList();
				for (int k = 0; k < adaptersVector.size(); k++)
				{
					adapter = (Adapter)adaptersVector.elementAt(k);
					deviceList = adapter.getDeviceList();
					for (int i = 0; i < deviceList.length; i++)
					{
						device = (Device) deviceList[i];

						// Check to see if this device is in the list of devices
						// to be disabled
						for (int l = 0; l < devices.length; l++)
						{
							Device deviceDisable = (Device) devices[l];
							// Devices from another host are different objects from this host's, so
							// they are matched by node name, ignoring case. Every device on that
							// host with a matching node name is unconfigured.
							if (deviceDisable.getNodeName().equalsIgnoreCase(device.getNodeName()))
							{
								// Disable the device
								device.setUnconfigured();
							}
						}
					}
				}
			}
		}
		if(disableLuns)
		{
			for (int i = 0; i < luns.length; i++)
			{
				hosts = map.getHostsForLun(luns[i]);
				for (int j = 0; j < hosts.length; j++)
				{
					if (!otherHosts.contains(hosts[j]))
					{
						otherHosts.addElement(hosts[j]);
					}
				}
			}

			// Loop through all of the other hosts, updating them just as was
			// done for this host.
			for (int j = 0; j < otherHosts.size(); j++)
			{
				host = (Host)otherHosts.elementAt(j);

				// Work on the real adapter list of the host
				adaptersVector = host.getRealAdapterList();
				for (int k = 0; k < adaptersVector.size(); k++)
				{
					adapter = (Adapter)adaptersVector.elementAt(k);
					deviceList = adapter.getDeviceList();
					for (int i = 0; i < deviceList.length; i++)
					{
						boolean bFoundDevice = false; // Having a device that contains the shared luns
						device = (Device) deviceList[i];
						Device checkDevice = null;
						// Check to see if device found contains the LUNs that are in the devices shared
						for(int f=0; f < devices.length; f++)
						{
							Device compareDevice = (Device)devices[f];
							// A LUN is only disabled on a device whose node name and port name
							// both match one of the given devices. Inside that device, LUNs are
							// matched by LUN number only.
							if (compareDevice.getNodeName().equalsIgnoreCase(device.getNodeName())
									&&  (compareDevice.getPortName().equalsIgnoreCase(device.getPortName())))
							{
								// Found the device that contains the LUN that was shared 
								bFoundDevice = true;
								break;
							}
						}
						if(bFoundDevice)
						{
							// Disable each of the shared LUNs.
							tempLunList = device.getLUNList();
							for (int l = 0; l < tempLunList.length; l++)
							{
								lun = (LUN)tempLunList[l];
								for (int m=0; m < luns.length; m++)
								{
									if (lun.getLun() == ((luns[m].getLun())))
									{
										// disable that LUN
										lun.setEnabled(false);
									}
								}
							}
						} // Found LUN that contains shares LUN
					}
				}
			}
		}
		
		/*
		 * Now that all possible changes have been made, send the changes
		 * over the wire to the other hosts, saving them to the configuration
		 * store if the user wants to.
		 */
		Adapter[] adapters = null;
		Vector tempVec = null;
		AdapterList adapList = null;
		// Each other host gets its whole adapter list sent in one request, not just the adapters
		// that changed.
		for (int i = 0; i < otherHosts.size(); i++)
		{
			host = (Host)otherHosts.elementAt(i);
			adapters = host.getAdapterList();
			tempVec = new Vector();
			for (int j = 0; j < adapters.length; j++)
			{
				tempVec.addElement(adapters[j]);
			}
			adapList = Adapter.convertAdapterList(tempVec);
			if (shouldSave)
			{
				// Operation 9 is used when the changes are to be saved, 10 when they are not.
				operation = 9;
			}
			else
			{
				operation = 10;
			}
			Com com = new Com(new ComTracker(host),
			                  operation,
			                  1,
			                  adapList);
			                    
			// Set the password information if a password is required
			if (m_Host.getSecurityContext() == null)
			{
				PasswordDialog dlg = new PasswordDialog(host,
				                                        MainFrame.instance(),
				                                        new StringBuffer().append(HBAConstants.getString("secure_check_title_")).append(host.getHostName()).toString(),
				                                        true,
				                                        adapList.value.security);
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
			}
			else
			{
				adapList.value.security = m_Host.getSecurityContext();
			}
			
			// Check to see if they have qlDirect on the host first
			if (!host.isQLDirectPresent())
			{
				// See if the user wants to be alerted to no qlDirect
				// install
				if (Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")))
				{
					JOptionPane.showMessageDialog(this,
				                                  new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1"))
				                                                    .append(host.getHostName())
				                                                    .append(HBAConstants.getString("qldirect_not_run_part2")).toString(),
	    		                                  HBAConstants.getString("Apply_Changes"),
	    		                                  JOptionPane.WARNING_MESSAGE);
				}
			}
			else if (!SupportedVersions.checkQLdirectVersion(host))
			{
				// Alert the user to an unsupported qlDirect version
				JOptionPane.showMessageDialog(this,
				                              new StringBuffer().append(HBAConstants.getString("qldirect_not_supported_part1"))
				                                                .append(host.getHostName())
				                                                .append(HBAConstants.getString("qldirect_not_supported_part2")).toString(),
	    		                              HBAConstants.getString("Apply_Changes"),
	    		                              JOptionPane.WARNING_MESSAGE);
			}
			else if (SupportedVersions.isMixedMiniportQlDirectVersions(host))
			{
				// Alert the user to mixed miniport and qlDirect versions
				JOptionPane.showMessageDialog(this,
				                              new StringBuffer().append(HBAConstants.getString("qldirect_mixed_part1"))
				                                                .append(host.getHostName())
				                                                .append(HBAConstants.getString("qldirect_mixed_part2")).toString(),
	    		                              HBAConstants.getString("Apply_Changes"),
	    		                              JOptionPane.WARNING_MESSAGE);
			}

			// The request is posted even after a qlDirect warning. The warnings inform the user
			// and do not stop the update.
			host.getCOM().postRequest(com);
		}
	}
}
