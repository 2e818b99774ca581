package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.Frame;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Dialog for editing the fibre device configuration of m_Host. It listens for configuration,
 * connection and feature updates, and cancelPressed removes all three registrations.
 */
public class FibreConfigurationDialog extends JDialog implements
		ComResponse, ConfigurationListener, ConnectionListener,
		UpdatedFeatures {
	CustomMultiSpanCellTable jTable1 = null;
	Vector m_AdapterList = null;
	Host m_Host = null;
	int iSelectedColumn = 0;
	Device selectedDevice = null;
	Adapter selectedAdapter = null;
	Frame m_Frame = null;
	boolean m_HA = false;
	private boolean m_HostIsLive = true;
	private AppProperties appProperties = new AppProperties();
	private ConnectionManager m_Connections = ConnectionManager.instance();

	boolean m_bFailoverConfigEnabled = true;

	private void cancel(boolean checkManaged) {
		Adapter adapter = null;
		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);
			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;
			for (int j = 0; j < deviceList.size(); j++) {
				device = (Device) deviceList.elementAt(j);
				device.cancelDeviceConfiguration();
				// Resets the pending target ID to the device's current target so a cancelled
				// change leaves no new ID behind.
				device.setTargetID(device.getTarget());
				device.cancelLUNMask();
				device.cancelBind();
				updateDeviceEnableFailoverConfig(jTable1, device, false);
			}
		}
	}

	/**
	 * Cancel the configuration action going on!
	 */
	final void cancelPressed(boolean checkManaged) {
		// Pending edits are reverted before the listeners are removed, so no update can arrive for
		// a half-cancelled state.
		cancel(checkManaged);
		m_Host.removeConfigurationListener(this);
		m_Connections.removeConnectionListener(this);
		// Deregistration walks the host's real adapter list, not m_AdapterList, so every
		// FibreAdapter of the host is released.
		Vector adapterList = m_Host.getRealAdapterList();
		Adapter adapter = null;
		for (int i = 0; i < adapterList.size(); i++) {
			adapter = (Adapter) adapterList.elementAt(i);
			if (adapter instanceof FibreAdapter) {
				((FibreAdapter) adapter).deregisterForFeatureUpdates(this);
			}
		}
		this.dispose();
	}

	/**
	 * Show the information dialog for the selected adapter port.
	 */
	private void infoPressed() {
		// Adapter columns start at table column 3, so column 3 maps to m_AdapterList element 0.
		AdapterInformationDialog dlg =
			new AdapterInformationDialog(MainFrame.instance(), HBAConstants
			.getString("Adapter_Port_Information"), true, m_Host,
									 (Adapter) m_AdapterList
									 .elementAt(iSelectedColumn - 3));

		// Set the Location relative to this frame
		dlg.setLocationRelativeTo(this);
		repaint();

		/**
		 * Display the Dialog
		 */
		dlg.setVisible(true);


	}

	/**
	 * Show the information dialog for the selected device.
	 */
	private void deviceInfoPressed() {
		DeviceInformationDialog dlg = new DeviceInformationDialog(
				MainFrame.instance(), HBAConstants
				.getString("Device_Information"), true,
				selectedDevice);

		// Set the Location relative to this frame
		dlg.setLocationRelativeTo(this);
		repaint();

		/**
		 * Display the Dialog
		 */
		dlg.setVisible(true);

	}

	/**
	 * Visible button pressed
	 */
	private void visiblePressed() {

		// '\0' marks a path visible; other paths to the same device are hidden with this mask,
		// which depends on m_HA.
		char nonVisibleMask = '@';
		if (m_HA) {
			nonVisibleMask = '\u0080';
		}
		// A bus of -1 means the device has no slot yet. If no free bus/target is found, this is
		// only traced and the change goes ahead.
		if (selectedDevice.getBus() == -1) {
			// We need to set the devices bus and target to the next path!
			if (!getNextPathTarget(selectedAdapter, selectedDevice)) {
				// unable to determine the Path and to
				// where to place this device!
				Trace.warn("Unable to find the next Target Path.");
			}
		}

		// Keeps a single visible path: when failover configuration is allowed, every other visible
		// path to the same device is hidden.
		if (m_bFailoverConfigEnabled == true && selectedDevice.isEnableFailoverConfig() == true) {
                // Mark all other visible paths to this device as non-visible
                Adapter tempAdapter = null;
                for (int l = 0; l < m_AdapterList.size(); l++) {
                    tempAdapter = (Adapter) m_AdapterList.elementAt(l);
                    Device[] deviceList = tempAdapter.getDeviceList();
                    Device tempDevice = null;
                    for (int i = 0; i < deviceList.length; i++) {
                        tempDevice = deviceList[i];
                        if (tempDevice != null &&
                            tempDevice.isVisible() == true &&
                            isSameDevice(selectedDevice, tempDevice) == true) {
                            tempDevice.setNewMultiPathControl(nonVisibleMask);
                        }
                    }
                }
            }
		
		Adapter adapter = selectedDevice.getAdapter();
		// This runs after the loop because the loop can also match the selected device itself;
		// setting '\0' last keeps it visible.
		selectedDevice.setNewMultiPathControl('\0');

		// On Windows hosts the visible path also needs a free target ID on its own adapter.
		if (m_Host.isWindowsHost()) {
			// We have windows host need to choose the next available target id.
			Adapter tempAdapter = selectedDevice.getAdapter();

			Device[] deviceList = tempAdapter.getDeviceList();
			int iAvailID = getNextAvailID(deviceList,
					selectedDevice, false);

			Trace.warn("Visible:  Using avail target id:  "
					+ iAvailID + ".");
			selectedDevice.setTargetID(iAvailID);
			Trace.warn("Visible:  Setting the selected device target ID " +
					"to (set visible):  " + iAvailID +
					".");

		}

		validateAdapterBindConfiguration(adapter);

		((FibreConfigurationTableModel) jTable1.getModel())
				.fireTableDataChanged();
		checkApplyMessage();
	}

	/**
	 * The Hidden Button was Pressed!
	 * Hides the selected device and makes another configured path to the
	 * same device visible.
	 */
	private void hiddenPressed() {
		char nonVisibleMask = '@';
		if (m_HA) {
			nonVisibleMask = '\u0080';
		}

		if (selectedDevice.getBus() == -1) {
			// We need to set the devices bus and target
			// to the next path!
			if (!this.getNextPathTarget(selectedAdapter,
										selectedDevice)) {
				// unable to determine the Path and to
				// where to place this device!
				Trace.warn("Unable to find the next Target Path.");
			}
		}
		selectedDevice.setNewMultiPathControl('\u0080');

		Device visibleDevice = null;
		Adapter adapter = null;

		// Picks one other configured path to the same device, preferring a visible one. A hidden
		// candidate is replaced by a later visible one, and once a visible path is chosen, further
		// visible paths are hidden.
		for (int l = 0; l < m_AdapterList.size(); l++) {
			adapter = (Adapter) m_AdapterList.elementAt(l);
			Device[] deviceList = adapter.getDeviceList();
			Device tempDevice = null;
			for (int i = 0; i < deviceList.length; i++) {
				tempDevice = deviceList[i];
				if (tempDevice != null &&
						!tempDevice.isUnconfigured() &&
						//	Do not hide device to be hidden
						tempDevice != selectedDevice &&
						isSameDevice(selectedDevice, tempDevice)) {
					if (visibleDevice == null) {
						visibleDevice = tempDevice;
					} else {
						// keep a single visible path, hide any further visible ones
						if (tempDevice.isVisible()) {
							if (!visibleDevice.isVisible()) {
								visibleDevice = tempDevice;
							} else {
								tempDevice.setNewMultiPathControl(nonVisibleMask);
							}
						}
					}
				}
			}
		}

		int iAvailID = 0;

		adapter = visibleDevice.getAdapter();
		Device[] deviceList = adapter.getDeviceList();
		iAvailID = getNextAvailID(deviceList,
				visibleDevice, false);
		// Only when no path is visible yet is the chosen one made visible and given an ID.
		// Otherwise the computed ID is not applied.
		if (!visibleDevice.isVisible()) {
			// No other path is visible yet, make the chosen one visible
			visibleDevice.setNewMultiPathControl('\0');
			if (m_Host.isWindowsHost()) {
				Trace.warn("Hidden:  Using avail target id:  " +
						iAvailID + ".");

				visibleDevice.setTargetID(iAvailID);
				Trace.warn("Hidden:  Setting the selected device target ID to (set visible):  " +
						iAvailID +
						".");

			}

			validateAdapterBindConfiguration(adapter);
		}

		// Update the list now.
		((FibreConfigurationTableModel) jTable1.getModel())
				.fireTableDataChanged();
		validate();
		checkApplyMessage();
	}

	/**
	 * findFOFirstPath
	 * Find the device with the lowest HBA number.
	 * @param searchDevice
	 * @return Device - null if all devices are unconfigured
	 */
	Device findFOFirstPath(Device searchDevice) {
		Adapter adapter = null;
		Device visibleDevice = null;
		// 9999 is the starting bound; ties keep the first path found, so the adapter list order
		// decides between equal adapter numbers.
		int iLowestHBA = 9999;

		for (int l = 0; l < m_AdapterList.size(); l++) {
			adapter = (Adapter) m_AdapterList.elementAt(l);
			Device[] deviceList = adapter.getDeviceList();
			Device tempDevice = null;
			for (int i = 0; i < deviceList.length; i++) {
				tempDevice = deviceList[i];
				if (tempDevice != null && !tempDevice.isUnconfigured() &&
						isSameDevice(searchDevice, tempDevice)) {
					if (tempDevice.getAdapter().getAdapterNumber() <
							iLowestHBA) {
						iLowestHBA = tempDevice.getAdapter().getAdapterNumber();
						visibleDevice = tempDevice;
					}
				}
			}
		}
		return visibleDevice;
	}

	/**
	 * Assigns selectedDevice the first (bus, target) pair not used on selectedAdapter, scanning
	 * bus by bus. Returns false when every slot is taken or an argument is null.
	 */
	private boolean getNextPathTarget(Adapter selectedAdapter,
									  Device selectedDevice) {
		int iMaxPath = 0;
		int iMaxTarget = 0;
		Device device = null;
		boolean bFound = false;
		if (selectedAdapter == null || selectedDevice == null) {
			return false;
		}
		Device[] deviceList = selectedAdapter.getDeviceList();
		// Slot limits depend on the OS version string. For example "40" gives 8 buses x 32 targets
		// = 256 slots, "50" gives 2 x 128, and anything else gives 1 x 256.
		if (m_Host.getOSVersion().equalsIgnoreCase(HBAConstants.getString("40"))) {
			iMaxPath = 8;
			iMaxTarget = 32;
		} else if (m_Host.getOSVersion().equalsIgnoreCase(HBAConstants.getString("50"))) {
			iMaxPath = 2;
			iMaxTarget = 128;
		} else {
			iMaxPath = 1;
			iMaxTarget = 256;
		}

		for (int i = 0; i < iMaxPath; i++) {
			for (int j = 0; j < iMaxTarget; j++) {
				// Entries are dereferenced without a null check, so this device list must hold no
				// null entries.
				for (int k = 0; k < deviceList.length; k++) {
					device = deviceList[k];
					if (device.getBus() == i && device.getTarget() == j) {
						bFound = true;
						// Leaves only the device scan; the next target is then either taken or
						// skipped.
						break;
					}
				}

				if (!bFound) {
					// This bus/target pair is free, place the device there.
					selectedDevice.setBus(i);
					selectedDevice.setTarget(j);
					// The identity strings are cleared because the device now occupies a slot no
					// real target reported.
					selectedDevice.setProductId("");
					selectedDevice.setVendorId("");
					selectedDevice.setProductRevision("");
					return true;
				} else {
					// Resets the flag so the next target starts as free.
					bFound = false;
				}
			}
		}

		return false;
	}

	/**
	 * Unconfigure the selected device.
	 * If the selected device is visible, one hidden path to the same device
	 * is made visible.
	 */
	private void unconfigurePressed() {
		if (selectedDevice.getBus() == -1) {
			// We need to set the devices bus and target
			// to the next path!
			if (!this.getNextPathTarget(selectedAdapter,
										selectedDevice)) {
				// unable to determine the Path and to
				// where to place this device!
				Trace.warn("Unable to find the next Target Path.");
			}
		}

		// At most one hidden path is promoted, and only when the selected path was visible before
		// this change.
		boolean bFoundVisible = false;
		int iAvailID = 0;
		// Find the first hidden path to the same device.

		for (int i = 0; i < m_AdapterList.size(); i++) {
			Device[] deviceList = ((Adapter) m_AdapterList
								   .elementAt(i)).getDeviceList();
			Device device = null;
			for (int j = 0; j < deviceList.length; j++) {
				device = deviceList[j];
				if (device != null) {
					if (selectedDevice.isVisible() &&
							device.isHidden() &&
							!bFoundVisible) {
						// Need to make a change!
						if (isSameDevice(selectedDevice, device)) {
							Adapter adapter = device.getAdapter();
							device.setNewMultiPathControl('\0');
							bFoundVisible = true;

							if (m_Host.isWindowsHost()) {
								Device[] devList = adapter.
												   getDeviceList();
								iAvailID =
										getNextAvailID(devList,
												device, false);

								device.setTargetID(iAvailID);
								Trace.warn(
										"Unconfigured:  Setting the selected device target ID to (set visible):  " +
										iAvailID + ".");

							}
							validateAdapterBindConfiguration(adapter);
						}

					}
				}
			}
		}
		// The selected path is unbound and marked '@' after the promotion loop, so the loop still
		// sees its original visibility.
		selectedDevice.setBound(false);
		setDefaultUnBindID(selectedDevice.getAdapter(), selectedDevice);
		selectedDevice.setNewMultiPathControl('@');

		((FibreConfigurationTableModel) jTable1.getModel())
				.fireTableDataChanged();
		validate();
		checkApplyMessage();

	}

	/**
	 * Method findDeviceWithLuns
	 * checks for a device with luns on it; if this device has none but is an
	 * alternate path to a device that has luns, then find that device and
	 * return it in order to mask the luns on all paths to the device
	 *
	 * @param currentDevice Device
	 * @return Device
	 */
	private Device findDeviceWithLuns(Device currentDevice) {
		// Returns currentDevice unchanged when neither it nor any matching path has LUNs.
		Device deviceWithLuns = currentDevice;

		if (deviceWithLuns.getNumberLUN() > 0) {
			return deviceWithLuns; // This device has luns on it
		} else {
			// this device does not have any luns on it. Does it form a
			// multiPath with another device? If it does try to find that other
			// device (and check that it has luns on it).
			Object[] adapters = this.m_AdapterList.toArray();
			for (int i = 0; i < adapters.length; i++) {
				Adapter tempAdapter = (Adapter) adapters[i];
				Device[] devices = tempAdapter.getDeviceList();
				for (int j = 0; j < devices.length; j++) {
					Device tempDevice = devices[j];
					// Matches either another port of the same node that is not separated, or
					// another entry for the same node and port. Either way the match must carry
					// LUNs.
					if (tempDevice.getNodeName().equalsIgnoreCase(
							deviceWithLuns.getNodeName())
								&& !tempDevice.getPortName().equalsIgnoreCase(
								deviceWithLuns.getPortName())
								&& tempDevice.getNumberLUN() > 0
								&& !tempDevice.isSeparated()
							|| (tempDevice.getNodeName().equalsIgnoreCase(
							deviceWithLuns.getNodeName())
							&&	tempDevice.getPortName().equalsIgnoreCase(
							deviceWithLuns.getPortName())
								&& tempDevice.getNumberLUN() > 0)) {
						// then we have found another path which has luns on it
						deviceWithLuns = tempDevice;
						return deviceWithLuns;
					}

				}
			}
		}
		return deviceWithLuns;
	}

	/**
	 * Configure the LUN Masking Information.
	 */
	private void configureMaskPressed() {
		boolean bModal = true;
		boolean bBound = false;
		// Setting this property to "true" makes the LUN dialog non-modal so several can be open at
		// once.
		if (Utilities.getProperty(HBAConstants.getString("node_config_allow_multiple_lun_dialogs")).equalsIgnoreCase("true")) {
			bModal = false;
		}

		// LUN masking requires a bound visible path or a failover path to the selected device.
		bBound = hasBoundDevice(true);
		if (bBound) {
			// Overwrites the selection with the path that carries the LUNs, and that path stays
			// selected afterwards.
			selectedDevice = findDeviceWithLuns(selectedDevice);
			if (selectedDevice.getNumberLUN() > 0) {
				boolean bShowLunDialog = false;
				// With this property enabled, products flagged as unsupported get an error instead
				// of the LUN dialog.
				if (Utilities.getProperty(HBAConstants.getString("node_config_unsupported_lun_config")).equalsIgnoreCase(HBAConstants.getString("true"))) {
					if (SupportedPlatforms.checkUnsupportedProduct(selectedDevice.getProductId())) {

						JOptionPane.showMessageDialog(this, QConstants
													  .getVendorString("world.app.name")
													  +
													  HBAConstants.
													  getString(
								"LUN_Configuration_Unsupported_Target")
													  , HBAConstants.
													  getString("config_lun_mask"),
													  JOptionPane.ERROR_MESSAGE);
					} else {
						bShowLunDialog = true;
					}
				}
				else
				{
					bShowLunDialog = true;
				}
				if (bShowLunDialog)
				{
					FibreLUNConfigurationDialog dlg =
						new FibreLUNConfigurationDialog(m_Frame,
								bModal, m_Host, m_AdapterList, selectedDevice,
								appProperties, m_HostIsLive, m_bFailoverConfigEnabled);
						dlg.setLocationRelativeTo(this);
						(dlg).show();
				}
			} else {
				JOptionPane.showMessageDialog(MainFrame
					.instance(), HBAConstants
					.getString("Cannot_find_any_luns_mask"),
											  this.getTitle(),
											  JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this, HBAConstants.
										  getString("action_must_bind"),
										  HBAConstants.getString("config_lun_mask"),
										  JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Does this Adapter have any devices that are bound, or are multipathed and
	 * failover.
	 *
	 * @param bSelected if true then the node names and port names must be the
	 * same as the selected device
	 * @return boolean
	 */
	private boolean hasBoundDevice(boolean bSelected) {
		// Scans the host's real adapter list rather than m_AdapterList.
		Vector adapterVector = this.m_Host.getRealAdapterList();
		Adapter adapter = null;
		Device device = null;
		boolean bBound = false;
		for (int i = 0; i < adapterVector.size(); i++) {
			adapter = (Adapter) adapterVector.elementAt(i);
			for (int k = 0; k <
				 adapter.getRealDeviceList().size(); k++) {
				device =
						(Device) adapter.getRealDeviceList().
						elementAt(k);
				if (device != null) {
					if (bSelected) {
						// Matches the same path (node, port and port ID all equal) or another path
						// of the same node (port and port ID both different).
						if ((device.getNodeName().equalsIgnoreCase(
								selectedDevice.getNodeName()) &&
								device.getPortName().equalsIgnoreCase(
								selectedDevice.getPortName()) &&
								device.getPortID().equalsIgnoreCase(
								selectedDevice.getPortID()))
								||
								(device.getNodeName()
								.equalsIgnoreCase(selectedDevice.getNodeName())
								&& !device.getPortName()
								.equalsIgnoreCase(selectedDevice.getPortName()) &&
								!device.getPortID()
								.equalsIgnoreCase(selectedDevice.getPortID()))) {
							if ((device.isVisible() && device.isBound()) ||
								(device.isFailOver())) {
								bBound = true;
								// Only leaves the device loop; the check after it ends the adapter
								// loop.
								break;
							}
						}
					} else {
						if ((device.isVisible() && device.isBound()) ||
							(device.isFailOver())) {
							bBound = true;
							break;
						}
					}
				}
			}
			if (bBound) // exit out of the adapter loop if true
			{
				return bBound;
			}
		}
		return bBound;
	}

	/**
	 * Checks the connected hosts for devices or luns that will be
	 * shared after the selected changes are applied.
	 * @param shouldSave boolean
	 * @return boolean - if true, will continue configuring host
	 */
	private boolean shouldConfigure(boolean shouldSave) {
		boolean config = true;
		boolean disableSharedLuns = false;
		boolean disableSharedDevices = false;

		// create shares maps for our connected hosts
		ShareMap totalMap = ConnectionManager.instance().
							createConnectedShareMap(m_Host, true, true);
		ShareMap liveMap = ConnectionManager.instance().
						   createConnectedShareMap(m_Host, true, false);
		ShareMap loadedMap = ConnectionManager.instance().
							 createConnectedShareMap(m_Host, false, true);

		Device[] sharedDevices = null;
		LUN[] sharedLuns = null;

		// see if we should check for shared devices
		if (ConfigPolicy.instance().isCheckingSharedDevices() && config) {
			switch (ConfigPolicy.instance().getDeviceCheckType()) {
			// 0 = Don't configure
			// 1 = Unconfigure set as shared
			// 2 = Warn and allow configure
			// otherwise = Ask every time
			case 0: // Don't configure
				sharedDevices = getSharedDevices(totalMap);
				if (sharedDevices.length > 0) {
					config = false;
					JButton button = createDeviceInfoButton(sharedDevices,
							totalMap);
					Object[] options = {HBAConstants.getString("OK"),
									   button};
					JOptionPane.showOptionDialog(this,
							HBAConstants.getString("shared_device_no_config_msg"),
												 HBAConstants.getString("Warning"),
												 JOptionPane.YES_NO_OPTION,
												 JOptionPane.WARNING_MESSAGE, null,
												 options, options[0]);
				}
				break;
			case 1: // Unconfigure set as shared
				Device[] staleDevices = getSharedDevices(loadedMap);
				sharedDevices = getSharedDevices(liveMap);
				if (staleDevices.length > 0) {
					JOptionPane.showMessageDialog(this,
												  HBAConstants.
												  getString("stale_device_msg"),
												  HBAConstants.getString("Error"),
												  JOptionPane.ERROR_MESSAGE);
					config = false;
				} else if (sharedDevices.length > 0) {
					JButton button = createDeviceInfoButton(sharedDevices,
							liveMap);
					Object[] options = {
									   HBAConstants.getString("OK"),
									   HBAConstants.getString("Cancel"),
									   button};
					int result = JOptionPane.showOptionDialog(this,
							HBAConstants.
							getString("shared_device_unconfig_msg"),
							HBAConstants.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options, options[0]);
					// OK is options[0] and the dialog returns the option index, so index 0 equals
					// OK_OPTION. Cancel, the info button or closing the dialog (-1) all refuse.
					if (result == JOptionPane.OK_OPTION) {
						disableSharedDevices = true;
					} else {
						config = false;
					}
				}
				break;
			case 2: // Warn and allow configure
				sharedDevices = getSharedDevices(totalMap);
				if (sharedDevices.length > 0) {
					JButton button = createDeviceInfoButton(sharedDevices,
							totalMap);
					Object[] options = {HBAConstants.getString("OK"),
									   HBAConstants.getString("Cancel"),
									   button};
					int result = JOptionPane.showOptionDialog(this,
							HBAConstants.
							getString("shared_device_config_warn_msg"),
							HBAConstants.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null, options, options[0]);
					if (result != JOptionPane.OK_OPTION) {
						config = false;
					}
				}
				break;
			default: // Ask every time
				sharedDevices = getSharedDevices(liveMap);
				Device[] staleDeviceList = getSharedDevices(loadedMap);
				if (sharedDevices.length > 0 || staleDeviceList.length > 0) {
					int result = PolicyQuestionDialog.showPolicyQuestionDialog(
							this,1,
							liveMap,sharedDevices,staleDeviceList.length > 0);
					// PolicyQuestionDialog result: 0 refuses, 1 disables the shared items, 10
					// proceeds unchanged, and any other value refuses.
					if (result == 0) {
						config = false;
					} else if (result == 1) {
						disableSharedDevices = true;
					} else if (result != 10) {
						config = false;
					}
				}
				break;
			}
		}

		// see if we should check for shared luns
		if (ConfigPolicy.instance().isCheckingSharedLuns() && config) {
			switch (ConfigPolicy.instance().getLunCheckType()) {
			// 0 = Don't configure
			// 1 = Disable lun configuration
			// 2 = Warn and allow configure
			// otherwise = Ask every time
			case 0: // Don't configure
				sharedLuns = getSharedLuns(totalMap);
				if (sharedLuns.length > 0) {
					config = false;
					JButton button = createLunInfoButton(sharedLuns, totalMap);
					Object[] options = {HBAConstants.getString("OK"),
									   button};
					JOptionPane.showOptionDialog(this,
							HBAConstants.getString("shared_lun_no_config_msg"),
												 HBAConstants.getString("Warning"),
												 JOptionPane.YES_NO_OPTION,
												 JOptionPane.WARNING_MESSAGE, null,
												 options, options[0]);
				}
				break;
			case 1: // Disable lun configuration
				LUN[] staleLuns = getSharedLuns(loadedMap);
				sharedLuns = getSharedLuns(liveMap);
				if (staleLuns.length > 0) {
					JOptionPane.showMessageDialog(this,
												  HBAConstants.
												  getString("stale_lun_msg"),
												  HBAConstants.getString("Error"),
												  JOptionPane.ERROR_MESSAGE);
					config = false;
				} else if (sharedLuns.length > 0) {
					JButton button = createLunInfoButton(sharedLuns, liveMap);
					Object[] options = {
									   HBAConstants.getString("OK"),
									   HBAConstants.getString("Cancel"),
									   button};
					int result = JOptionPane.showOptionDialog(this,
							HBAConstants.
							getString("shared_lun_unconfig_msg"),
							HBAConstants.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options, options[0]);
					if (result == JOptionPane.OK_OPTION) {
						disableSharedLuns = true;
					} else {
						config = false;
					}
				}
				break;
			case 2: // Warn and allow configure
				sharedLuns = getSharedLuns(totalMap);
				if (sharedLuns.length > 0) {
					JButton button = createLunInfoButton(sharedLuns, totalMap);
					Object[] options = {HBAConstants.getString("OK"),
									   HBAConstants.getString("Cancel"),
									   button};
					int result = JOptionPane.showOptionDialog(this,
							HBAConstants.
							getString("shared_lun_config_warn_msg"),
							HBAConstants.getString("Warning"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null, options, options[0]);
					if (result != JOptionPane.OK_OPTION) {
						config = false;
					}
				}
				break;
			default: // Ask every time
				sharedLuns = getSharedLuns(liveMap);
				LUN[] staleLunList = getSharedLuns(loadedMap);
				if (sharedLuns.length > 0 || staleLunList.length > 0) {
					int result = PolicyQuestionDialog.showPolicyQuestionDialog(
							this,0,
							liveMap,sharedLuns,staleLunList.length > 0);
					if (result == 0) {
						// Refusing here also drops the pending configuration of each shared LUN.
						for (int i=0; i<sharedLuns.length; i++) {
							sharedLuns[i].cancelLunConfiguration();
						}
						config = false;
					} else if (result == 1) {
						disableSharedLuns = true;
					} else if (result != 10) {
						config = false;
					}
				}
				break;
			}
		}

		// apply flags to appropriate devices and recreate maps
		if (config && (disableSharedDevices || disableSharedLuns)) {
			// sharedDevices or sharedLuns is null when its check did not run; only the flagged
			// kind is disabled.
			disableSharedConfigurations(sharedDevices, sharedLuns,
					disableSharedDevices, disableSharedLuns,
					liveMap, shouldSave);
		}else{
		  jTable1.repaint();
		}
		return config;
	}

	}
