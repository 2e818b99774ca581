package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.ui.tools.BlockingPane;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Dialog for editing a host's fibre device and LUN configuration. Apply and save both send the
 * adapter list to the host; save can also disable shared devices or LUNs on the other hosts in a
 * share.
 */
public class FibreConfigurationDialog extends JDialog implements ComResponse, ConfigurationListener, ConnectionListener,UpdatedFeatures
{

	/**
	 * These two values choose both how a "More" listener casts its array and which mode the shares
	 * dialog is set to.
	 */
	final static int lunShareType = 0;
	final static int deviceShareType = 1;
	CustomMultiSpanCellTable jTable1  = null;
	Vector m_AdapterList = null;
	Host m_Host = null;
	private FibreConfigurationTableModel tableModel	  = null;
	private boolean devIsInvalid = false;
	private LoadBalancedList m_LoadBalancedListAll = null;
	private BlockingPane m_Blocker = null;
	private SharedObjectsDialog m_SharesDialog = null;
	private boolean m_NoQLDirect = true;
	boolean m_bFailoverConfigEnabled = true;
	/**
	 * Holds the shared objects behind one "More" button. The array must be a Device[] when the
	 * type is deviceShareType and a LUN[] otherwise, or the cast in actionPerformed fails.
	 */
	private class MoreInfoListener implements ActionListener
	{
		private int m_ShareType	  = 0;
		private Object[] m_SharedObjects = null;
		private ShareMap m_Map = null;
		public MoreInfoListener(Object[] sharedObjects, int type, ShareMap map)
		{
			m_SharedObjects	 = sharedObjects;
			m_ShareType = type;
			m_Map = map;
		}
		public void actionPerformed(ActionEvent e)
		{
			if(m_ShareType==deviceShareType)
				displayHostsSharingDevices((Device[])m_SharedObjects, m_Map);
			else
				displayHostsSharingLuns((LUN[])m_SharedObjects, m_Map);
		}
	}

	/**
	 * This method creates a "More" button that lists the hosts sharing
	 * the given devices when pressed.
	 * @param devices The array of shared devices that we want this button to list all sharing hosts for.
	 * @param map Map of which host has which device.
	 * @return JButton The properly configured JButton.
	 */
	private JButton createDeviceInfoButton(Device[] devices, ShareMap map)
	{
		JButton button = new JButton(HBAConstants.getString("More_"));

		MoreInfoListener listener = new MoreInfoListener(devices, deviceShareType, map);
		button.addActionListener(listener);
		return button;
	}

	private JButton createLunInfoButton(LUN[] luns, ShareMap map)
	{
		JButton button = new JButton(HBAConstants.getString("More_"));
		MoreInfoListener listener = new MoreInfoListener(luns, lunShareType, map);
		button.addActionListener(listener);

		return button;
	}
	/**
	 * This method creates an array of the configured devices of this host
	 * that are shared with other hosts.
	 * @return Device[] An array of shared devices.
	 */
	private Device[] getSharedDevices(ShareMap map)
	{
		Adapter adapter = null;
		Device[] devices = null;
		Device device = null;
		Vector shared = new Vector();

		// Loop through local host list
		for(int i=0; i<m_AdapterList.size(); i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);
			devices = adapter.getDeviceList();
			for(int j=0; j<devices.length; j++)
			{
				device = devices[j];
				if(!device.isUnconfigured() && map.isDeviceShared(device))
				{
					shared.addElement(device);	
				}
			}
		}

		Device[] sharedDevices = new Device[shared.size()];	   
		shared.copyInto(sharedDevices);

		return sharedDevices;
	}
	/**
	 * This method creates an array of the enabled LUNs of this host that are
	 * shared with other hosts.
	 * @return LUN[] An array of shared LUNs.
	 */
	private LUN[] getSharedLuns(ShareMap map)
	{
		Vector vecSharedLuns = new Vector();
		Adapter adapter = null;
		Device[] devices = null;
		Object[] luns = null;

		// Loop through local host list
		for(int i=0; i<m_AdapterList.size(); i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);
			devices = adapter.getDeviceList();
			for(int j=0; j<devices.length; j++)
			{
				luns = devices[j].getLUNList();
				for(int k=0; k<luns.length; k++)
				{
					LUN lun = (LUN)luns[k];
					if(lun.isEnabled() && map.isLunShared(lun))
						vecSharedLuns.addElement(lun);	
				}
			}
		}

		LUN[] sharedLuns = new LUN[vecSharedLuns.size()];	   
		vecSharedLuns.copyInto(sharedLuns);

		return sharedLuns;
	}

	/**
	 * This method disables the given shared devices and/or LUNs on the other
	 * hosts involved in the share, then sends their configuration to them.
	 * @param devices The shared devices, may be zero in length.
	 * @param luns The shared LUNs, may be zero in length.
	 * @param disableDevices Disable the shared devices
	 * @param disableLuns Disable the shared LUNS
	 * @param map Map of which host has which device or lun.
	 * @param shouldSave Save the configuration instead of only applying it.
	 */
	private void disableSharedConfigurations(Device[] devices, LUN[] luns, boolean disableDevices, boolean disableLuns, ShareMap map, boolean shouldSave)
	{
		// One list is kept for the device and LUN passes, so a host that appears in both passes
		// gets one request, not two.
		Vector otherHosts = new Vector();
		Host[] hosts = null;
		Device device = null;

		//
		// Disable Devices & Lun
		//
		if(disableDevices)
		{
			//
			// Add the hosts that are part of this share to the array to disable
			//
			for(int i=0; i<devices.length; i++)
			{
				device = devices[i];
				hosts = map.getHostsForDevice(device);
				for(int j=0; j<hosts.length; j++)
				{
					if(!otherHosts.contains(hosts[j]))
						otherHosts.addElement(hosts[j]);
				}
			}

			//
			// Disable the shared devices
			//
			for(int j=0; j<otherHosts.size(); j++)
			{
				Host host = (Host)otherHosts.elementAt(j);
				Vector adaptersVector = host.getRealAdapterList();
				for(int k=0; k<adaptersVector.size(); k++)
				{
					Adapter adapter = (Adapter)adaptersVector.elementAt(k);
					Device deviceList[] = adapter.getDeviceList();
					for(int i=0; i<deviceList.length; i++)
					{
						device = deviceList[i];
						// Devices are matched by node name only, ignoring case, so every port of a
						// shared node is unconfigured.
						for(int l=0; l<devices.length; l++)
						{
							Device deviceDisable = devices[l];
							if(deviceDisable.getNodeName().equalsIgnoreCase(device.getNodeName())){
								device.setUnconfigured();
							}
						}
					}
				}
			}
		}

		if(disableLuns)
		{
			//
			// Add the hosts that are part of this share to the array to disable
			//
			for(int i=0; i<luns.length; i++)
			{
				hosts = map.getHostsForLun(luns[i]);
				for(int j=0; j<hosts.length; j++)
				{
					if(!otherHosts.contains(hosts[j]))
						otherHosts.addElement(hosts[j]);
				}
			}

			//
			// Disable the shared LUNs
			//
			for(int j=0; j<otherHosts.size(); j++)
			{
				Host host = (Host)otherHosts.elementAt(j);
				Vector adaptersVector = host.getRealAdapterList();
				for(int k=0; k<adaptersVector.size(); k++)
				{
					Adapter adapter = (Adapter)adaptersVector.elementAt(k);
					Device deviceList[] = adapter.getDeviceList();
					for(int i=0; i<deviceList.length; i++)
					{
						boolean bFoundDevice = false;
						device = deviceList[i];
						Device checkDevice = null;
						// A LUN is changed only under a remote device whose node name and port
						// name both match an entry in devices. With a zero-length devices array,
						// no LUN is disabled even when disableLuns is true.
						for(int f=0; f<devices.length; f++)
						{
							Device compareDevice = devices[f];
							if(compareDevice.getNodeName().equalsIgnoreCase(device.getNodeName())
								&& compareDevice.getPortName().equalsIgnoreCase(device.getPortName()))
								{
								bFoundDevice = true;
								break;
								}
						}
						if(bFoundDevice){
							Object[] LunList = device.getLUNList();
							for(int l=0; l<LunList.length; l++)
							{
								LUN lun = (LUN)LunList[l];			
								for(int m=0; m<luns.length;m++)
								if(lun.getLun() == luns[m].getLun())
									lun.setEnabled(false);
							}
						}
					}
				}
			}
		}
		Host host = null;
		Vector tempVec = null;
		Adapter[] adapters = null;
		for(int i=0; i<otherHosts.size(); i++)
		{
			host = (Host)otherHosts.elementAt(i);
			adapters = host.getAdapterList();
			tempVec = new Vector();
			for(int j=0; j<adapters.length; j++)
				tempVec.addElement(adapters[j]);
			// Each host gets its own request, tracked by a ComTracker for that host rather than by
			// this dialog, so the blocker is not raised for remote hosts.
			AdapterList remoteAdapters = Adapter.convertAdapterList(tempVec);
			Com com =	null;
			// We'll have to config the remote ones...
			if(shouldSave)
				com = new Com(new ComTracker(host), 9, 1, remoteAdapters);
			else
				com = new Com(new ComTracker(host), 10, 1, remoteAdapters);

			//Now we need to do something different here.  We must check to see if the
			//remote host has a null security context.  If so, we must prompt
			//the user for the credentials.

			if (m_Host.getSecurityContext() == null)
			{
				PasswordDialog dlg = new PasswordDialog(m_Host, this,
														(new StringBuffer().append(HBAConstants.getString("secure_check_title_"))).append(host.getHostName()).toString(),
														true, remoteAdapters.value.security);
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
			}
			else
				remoteAdapters.value.security = m_Host.getSecurityContext();


			// Check if qldirect tunnel in host
			if(!host.isQLDirectPresent())
			{
				if(Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") &&
					dellShouldDisplayQLdirectWarning())
				{
					JOptionPane.showMessageDialog(this,
												  new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1")).append(host.getHostName()).append(HBAConstants.getString("qldirect_not_run_part2")).toString(),
												  HBAConstants.getString("Apply_Changes"),
												  JOptionPane.WARNING_MESSAGE);
				}
			}
			else
			if(!SupportedVersions.checkQLdirectVersion(host))
			{
				JOptionPane.showMessageDialog(this,
											  new StringBuffer().append(HBAConstants.getString("qldirect_not_supported_part1")).append(host.getHostName())
											  .append(HBAConstants.getString("qldirect_not_supported_part2"))
											  .toString(),
											  HBAConstants.getString("Apply_Changes"),
											  JOptionPane.WARNING_MESSAGE);
			}
			else if(SupportedVersions.isMixedMiniportQlDirectVersions(host))
			{
				JOptionPane.showMessageDialog(this,
											  new StringBuffer().append(HBAConstants.getString("qldirect_mixed_part1")).append(host.getHostName())
											  .append(HBAConstants.getString("qldirect_mixed_part2"))
											  .toString(),
											  HBAConstants.getString("Apply_Changes"),
											  JOptionPane.WARNING_MESSAGE);
			}


			// Posted once per host, after that host's adapters were changed above.
			host.getCOM().postRequest(com);
		}
	}

	/**
	 * This method will display a dialog listing the names of the
	 * hosts that share each of the given devices.
	 * @param sharedDevices The devices that are shared.
	 * @param map Map of which host has which device.
	 */
	private void displayHostsSharingDevices(Device[] sharedDevices, ShareMap map)
	{
		Host[] hosts = null;
		String[] hostNames = null;

		// The shares dialog is reused, so old rows are cleared first.
		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(deviceShareType);

		String separator = HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");
		for(int i=0; i<sharedDevices.length; i++)
		{
			// Collect the names of the hosts sharing this device
			hosts = map.getHostsForDevice(sharedDevices[i]);
			hostNames = new String[hosts.length];
			for(int j=0; j<hosts.length; j++)
				hostNames[j] = hosts[j].getHostName();

			Device device = sharedDevices[i];
			// Row label is node name, separator, then bus/target/loop id.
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

		// Display the dialog
		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}
	/**
	 * This method will display a dialog listing the names of the
	 * hosts that share each of the given LUNs.
	 * @param sharedLuns The LUNs that are shared.
	 * @param map Map of which host has which lun.
	 */
	private void displayHostsSharingLuns(LUN[] sharedLuns, ShareMap map)
	{
		Host[] hosts = null;
		String[] hostNames = null;
		LUN lun = null;

		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(lunShareType);

		String separator = HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");
		for(int i=0; i<sharedLuns.length; i++)
		{
			// Collect the names of the hosts sharing this LUN
			lun = sharedLuns[i];
			hosts = map.getHostsForLun(lun);
			hostNames = new String[hosts.length];
			for(int j=0; j<hosts.length; j++)
				hostNames[j] = hosts[j].getHostName();

			// Row label is the LUN number, then the owning device's node name and bus/target/loop
			// id.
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

		// Display the dialog
		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}

	//
	// UI METHODS
	//

	/**
	 * This method is called to check internal state of the configuration.
	 *
	 * @return boolean false if the user declined to fix an invalid configuration, true otherwise.
	 */
	private boolean isConfigValid()
	{
		// An invalid device state is fixed without asking. Only the LUN check below lets the user
		// decline.
		if (devIsInvalid)
		{
			// Fix here
			this.fixInvalidConfig(this.jTable1, this.m_bFailoverConfigEnabled);
			((FibreConfigurationTableModel)this.jTable1.getModel()).fireTableDataChanged();
			this.validate();
		}
		if(this.lunConfigInvalid()==true)
		{
			int result = JOptionPane.showConfirmDialog(this, HBAConstants.getString("invalid_config_auto_fix") , HBAConstants.getString("invalid_config_auto_fix_title") + m_Host.getHostName(), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
			// Declining leaves the table untouched and stops the apply or save.
			if (result == JOptionPane.NO_OPTION)
				return false;
			// Rebuilds the load-balanced list over all adapters and resets invalid entries to
			// defaults.
			m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
			m_LoadBalancedListAll.defaultInvalids(m_NoQLDirect,m_bFailoverConfigEnabled);
			// With bind by port ID, every LUN is enabled after the reset.
			if(this.m_Host.isBindByPortIDInHost())
				m_LoadBalancedListAll.enableAllLuns();
			tableModel.fireTableDataChanged();
			this.validate();
			JOptionPane.showMessageDialog(this,HBAConstants.getString("invalid_config_to_default") , HBAConstants.getString("invalid_config_title") + m_Host.getHostName(), JOptionPane.INFORMATION_MESSAGE);
		}
		return true;
	}
	/**
	 * This method is called to check if the data changed in the
	 * table and must be sent to the server.
	 */
	private boolean hasChanged()
	{
		Adapter adapter = null;
		Vector deviceList = null;
		Device device = null;
		boolean hasChanged = false;

		// The loops stop at the first device with a changed LUN mask, multipath setting or target
		// ID.
		for(int i=0; i<m_AdapterList.size() && !hasChanged; i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);
			deviceList = adapter.getRealDeviceList();
			for(int j=0; j<deviceList.size() && !hasChanged; j++)
			{
				device = (Device)deviceList.elementAt(j);
				if(device.isLUNMaskChanged())
					hasChanged = true;
				if(device.isMultiPathChanged())
					hasChanged = true;
				if(device.isTargetIDChanged())
					hasChanged = true;
			}
		}

		return hasChanged;
	}

	/**
	 * This method iterates through adapter and device config tree to see
	 * if there is a visible or hidden device that is not bound.
	 * @return boolean true if there is an unbound visible or hidden device
	 * 				   false otherwise
	 */
	private boolean isUnboundConfiguredFound()
	{
		Adapter adapter = null;
		Device[] devices = null;
		Device device = null;

		for(int i=0; i<m_AdapterList.size(); i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);

			devices = adapter.getDeviceList();
			for(int j=0; j<devices.length; j++)
			{
				device = (Device)devices[j];
				if((device.isVisible() || device.isHidden()) && !device.isBound())
					return true;
			}
		}
		return false;
	}

	/**
	 * This method is called to apply the settings to the server.
	 */
	private void applyPressed()
	{
		// Check if internal state of the config is correct.
		if(this.isConfigValid()==false)
			return;
		// Bind validation runs before the change check, so its edits are seen by hasChanged.
		this.validateBindConfiguration();

		if(hasChanged())
		{
			// The confirm is shown only when something changed. With no changes, nothing is sent.
			if(this.shouldConfigure(false)==false)
				return;
			AdapterList remoteAdapterList = Adapter.convertAdapterList(m_AdapterList);
			Com com;
			com = new Com(this, 10, 1, remoteAdapterList);
			//Now we need to do something different here.  We must check to see if
			//	the remote host has a null security context.  If so, we must prompt
			//	the user for the credentials.
			if (m_Host.getSecurityContext() == null)
			{
				PasswordDialog dlg = new PasswordDialog(m_Host, this,
														(new StringBuffer().append(HBAConstants.getString("secure_check_title_"))).append(m_Host.getHostName()).toString(),
														true,
														remoteAdapterList.value.security);
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
			}
			else
				remoteAdapterList.value.security = m_Host.getSecurityContext();

			// Check if qldirect tunnel in host
			if(this.m_NoQLDirect)
			{
				if(Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") && dellShouldDisplayQLdirectWarning())
					JOptionPane.showMessageDialog(this, new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1")).append(m_Host.getHostName()).append(HBAConstants.getString("qldirect_not_run_part2")).toString(),
													  HBAConstants.getString("Apply_Changes"),
													  JOptionPane.WARNING_MESSAGE);
			}
			else
			if(!SupportedVersions.checkQLdirectVersion(m_Host))
			{
				JOptionPane.showMessageDialog(this,
											  new StringBuffer().append(HBAConstants.getString("qldirect_not_supported_part1")).append(m_Host.getHostName())
											  .append(HBAConstants.getString("qldirect_not_supported_part2"))
											  .toString(),
											  HBAConstants.getString("Apply_Changes"),
											  JOptionPane.WARNING_MESSAGE);
			}
			else if(SupportedVersions.isMixedMiniportQlDirectVersions(m_Host))
			{
				JOptionPane.showMessageDialog(this,
											  new StringBuffer().append(HBAConstants.getString("qldirect_mixed_part1")).append(m_Host.getHostName())
											  .append(HBAConstants.getString("qldirect_mixed_part2"))
											  .toString(),
											  HBAConstants.getString("Apply_Changes"),
											  JOptionPane.WARNING_MESSAGE);
			}

			// The blocker is raised just before posting, because this dialog is the response
			// target for the request.
			m_Blocker.updateDisplay(true);
			m_Host.getCOM().postRequest(com);
		}
		else
		{
			JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Changes_Apply"), HBAConstants.getString("Apply_Changes"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * This method is called to send the settings to the server and commit them
	 * at the server level.
	 */
	private void savePressed()
	{
		// Check if internal state of the config is correct.
		if(this.isConfigValid()==false)
			return;
		// Unlike apply, save confirms and posts even when nothing changed.
		if(this.shouldConfigure(true)==false)
			return;
		
		// Validate bind configuration
		this.validateBindConfiguration();

		if(this.m_bFailoverConfigEnabled && m_NoQLDirect && Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") && this.dellShouldDisplayQLdirectWarning())
			JOptionPane.showMessageDialog(this, new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1")).append(m_Host.getHostName()).append(HBAConstants.getString("qldirect_not_run_part_save")).toString(), HBAConstants.getString("Save_Changes"), JOptionPane.WARNING_MESSAGE);


		// Re-number unconfigured because they are the only target ID that are
		// not pre-populated
		if (m_Host.isSolarisHost())
		{
			for ( int h=0; h<m_AdapterList.size(); h++ )
			{
				Adapter adapter = (Adapter)m_AdapterList.elementAt(h);
				Vector devices =  adapter.getRealDeviceList();

				Device device = null;
				Device availDevice = null;
				Device availTempDevice = null;
				boolean bFound = false;
				// 2048 candidate IDs, 0 to 2047. If every ID is taken, the device gets the last ID
				// chosen earlier in this adapter, or 2047 if none was chosen.
				int j, k, iAvailID = 2047;
				for( int i=0; i<devices.size(); i++ )
				{
					device = (Device)devices.elementAt( i );
					if ( device.isUnconfigured() )
					{
						// Takes the lowest ID not held by a visible or unconfigured device,
						// counting the device itself. Example: visible devices at 0, 1 and 3, and
						// this device at 5, gives 2. The next unconfigured device then sees 2 as
						// used.
						for ( j=0; j<2048; j++ )
						{
							bFound = false;
							for ( k=0; k<devices.size(); k++ )
							{
								availDevice = (Device)devices.elementAt( k );
								if((availDevice.isVisible() || availDevice.isUnconfigured()) &&
								   availDevice.getTargetID() == j)
								{
									bFound = true;
									Trace.warn("Visible/Unconfigured:  Found used target id:  "+j+".");
									break;
								}
							}
							if(!bFound)
							{
								iAvailID = j;
								break;
							}
						}

						Trace.warn("Unconfigured:  Using avail target id:  "+iAvailID+".");
						device.setTargetID( iAvailID );
						Trace.warn("Unconfigured:  Setting the Device target ID to (set Unconfigured):  "+iAvailID+".");
					}
				}
			}
		}

		// Then do the rest of the config...
		AdapterList remoteAdapterList = Adapter.convertAdapterList(m_AdapterList);
		// Request code 9 is the save request, also used for remote saves in
		// disableSharedConfigurations.
		Com com = new Com(this, 9, 1, remoteAdapterList);
		// Check if remote host has valid security context or not.
		if (m_Host.getSecurityContext() == null)
		{
			PasswordDialog dlg = new PasswordDialog(m_Host,
													this, (new StringBuffer().append(HBAConstants.getString("secure_check_title_")))
													.append(m_Host.getHostName()).toString(),
													true,
													remoteAdapterList.value.security);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
		}
		else
		{
			remoteAdapterList.value.security = m_Host.getSecurityContext();
		}
		m_Blocker.updateDisplay(true);
		m_Host.getCOM().postRequest(com);
	}

	/**
	 * This method should be called, when the user is finished working with
	 * the configuration to force a back out of all changes.
	 */
	public void CancelConfiguration()
	{
		for(int i=0; i<this.m_AdapterList.size(); i++)
		{
			Adapter adapter = (Adapter)m_AdapterList.elementAt(i);
			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;

			for(int j=0; j<deviceList.size(); j++)
			{
				device = (Device)deviceList.elementAt(j);
				//
				// At this point, any changes that have been made to a device,
				// we will restore the object to what it was originally.
				//
				device.cancelDeviceConfiguration();
				device.cancelBind();
				device.cancelLUNMask();
				// The edited target ID is reset to the device's current target, so a Solaris
				// renumbering or a user edit is undone.
				device.setTargetID(device.getTarget());
			}
		}
	}
}
