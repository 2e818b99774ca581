package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FibreConfigurationDialog extends JDialog implements ComResponse, ConfigurationListener, ConnectionListener,
		UpdatedFeatures {
	CustomMultiSpanCellTable jTable1 = null;
	Vector m_AdapterList = null;
	Host m_Host = null;

	int iSelectedRow = 0;
	Device selectedDevice = null;

	JMenu jLunsMenu = new JMenu();
	JMenu jLoadBalanceSubMenu = new JMenu();
	boolean m_HA = false;

	private boolean devIsInvalid = false;
	private boolean lunIsInvalid = false;
	private LoadBalancedList m_LoadBalancedListAll = null;
	private boolean m_NoQLDirect = true;
	private AppProperties appProperties = new AppProperties();

	boolean m_bFailoverConfigEnabled = true;
	private JCheckBoxMenuItem m_DeviceFailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
	private boolean m_bDisplayedFeatureUpdate = false;

	/*
	 * Dell Only We should only show the QLdirect warning if a
	 * Dell PV 530F or Dell PV 660F device is present in the host.
	 */
	public boolean dellShouldDisplayQLdirectWarning() {
		boolean bShow = false;

		if (appProperties.isDellVersion()) {
			Adapter adapter = null;
			for (int i = 0; i < m_AdapterList.size(); i++) {
				adapter = (Adapter) m_AdapterList.elementAt(i);
				Vector deviceList = adapter.getRealDeviceList();
				Device device = null;
				for (int j = 0; j < deviceList.size(); j++) {
					device = (Device) deviceList.elementAt(j);
					// Vendor is compared ignoring case, but indexOf is case-sensitive, so both
					// spellings of each product key are searched.
					if ((device.getVendorId().equalsIgnoreCase(HBAConstants.getString("dell")))
							&& (device.getProductId().indexOf(HBAConstants.getString("pv660f")) != -1 || device
									.getProductId().indexOf(HBAConstants.getString("pv530f")) != -1 || device
									.getProductId().indexOf(HBAConstants.getString("PV660F")) != -1 || device
									.getProductId().indexOf(HBAConstants.getString("PV530F")) != -1)) {
						bShow = true;
						break;

					}
				}
				if (bShow) {
					// Leaves the adapter loop too once a matching device is found.
					break;
				}
			}
		}
		else {
			// Outside the Dell build the warning is always shown.
			bShow = true;
		}

		return (bShow);
	}

	private void showMenu(JMenu destMenu, JMenu subMenu, boolean bShow) {

		for (int i = 0; i < jLunsMenu.getMenuComponentCount(); i++) {
			Component newCom = jLunsMenu.getMenuComponent(i);

			if (newCom instanceof JMenuItem) {
				JMenuItem newMenuItem = (JMenuItem) newCom;
				for (int j = 0; j < jLoadBalanceSubMenu.getMenuComponentCount(); j++) {
					Component com1 = jLoadBalanceSubMenu.getMenuComponent(j);

					if (com1 instanceof JMenuItem) {
						JMenuItem menuItem = (JMenuItem) com1;
						// Substring match: a LUN item whose text contains any load-balance item's
						// text is shown or hidden. Iterates the jLunsMenu and jLoadBalanceSubMenu
						// fields.
						if (newMenuItem.getText().indexOf(menuItem.getText()) != -1) {
							newMenuItem.setVisible(bShow);
						}
					}
				}
			}
		}
	}

	private void expandMenu(JMenu destMenu, JMenu subMenu, boolean bSep) {
		for (int i = 0; i < subMenu.getMenuComponentCount(); i++) {
			Component comp = subMenu.getMenuComponent(i);

			if (comp instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem) comp;
				String nameString = menuItem.getText();
				// Prefixes the submenu title once. This renames the source item too, so repeat
				// calls do not stack prefixes.
				if (nameString.indexOf(subMenu.getText()) == -1) {
					nameString = subMenu.getText() + " " + nameString;
					menuItem.setText(nameString);
				}

				JMenuItem newMenu = new JMenuItem();
				// The copy shares the source item's listeners, so choosing it has the same effect.
				// Only the text is copied besides.
				ActionListener[] actions = menuItem.getActionListeners();
				for (int j = 0; j < actions.length; j++) {
					newMenu.addActionListener(actions[j]);
				}

				newMenu.setText(menuItem.getText());
				destMenu.add(newMenu);
			}
		}

		if (bSep)
			destMenu.addSeparator();
	}

	public void hostConnected(Host host) {
	}

	public void hostDisconnected(Host host) {
		// Hosts are matched by name ignoring case. Any other host's disconnect is ignored.
		if (host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
			this.cancelPressed(false);
		}
	}

	private boolean autoConfigNonSpiffi(CustomMultiSpanCellTable table) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int iColFirst = 3;
		int curNode = 0;
		boolean bBitSet = false;

		// curNode tracks the first row of the current node. Each later row of that node is
		// compared with it, so row 0 is only ever a reference row.
		for (int i = 1; i < iRowSize; i++) {
			if (!table.isSameDeviceInRows(curNode, i)) {
				curNode = i;
			}
			else {
				if (i != curNode) {
					Device dev1 = null;
					Device dev2 = null;
					// Takes the first non-null device in each row from column 3 onward. Later
					// columns never replace it.
					for (int j = iColFirst; j < iColSize; j++) {
						if (dev1 == null) {
							dev1 = (Device) table.getValueAt(curNode, j);
						}
						if (dev2 == null) {
							dev2 = (Device) table.getValueAt(i, j);
						}
					}
					if (dev1 != null && dev2 != null) {
						boolean bDoConfig = false;

						// compare the LUN data of both paths to see whether they really
						// lead to the same node
						if (dev1.isUnconfigured() == false && dev2.isUnconfigured() == false) {
							if (dev1.getNumberLUN() == dev2.getNumberLUN()) {
								Object[] luns1 = dev1.getLUNList();
								Object[] luns2 = dev2.getLUNList();

								for (int k = 0; k < luns1.length; k++) {
									LUN lun1 = (LUN) luns1[k];

									int l = 0;
									for (; l < luns1.length; l++) {
										LUN lun2 = (LUN) luns2[l];
										if (lun1.getLun() != lun2.getLun()) {
											continue;
										}
										else { // found same lun id
											if (lun1.getSize() != lun2.getSize()) {
												bDoConfig = true;
											}
											else if (lun1.getRaidLevel() != lun2.getRaidLevel()) {
												bDoConfig = true;
											}
											else if (!lun1.getProductId()
													.equalsIgnoreCase(lun2.getProductId())) {
												bDoConfig = true;
											}
											else if (!lun1.getWorldWideUniqueLUNName().equalsIgnoreCase(
													lun2.getWorldWideUniqueLUNName())) {
												bDoConfig = true;
											}
											else if (!lun1.getProductRevision().equalsIgnoreCase(
													lun2.getProductRevision())) {
												bDoConfig = true;
											}
										}
										break;
									}

									// l reaches the end only when no LUN with this id was found on
									// the second path.
									if (l == luns1.length)
										bDoConfig = true;

									if (bDoConfig)
										break;
								}
							}
							else { // number luns
								bDoConfig = true;
							}
						}
						if (bDoConfig) {
							// split if non-Spiffi
							if ((Utilities.getProperty(
									HBAConstants.getString("node_config_auto_split_non_spiffi"))
									.equalsIgnoreCase("true"))
									&& (m_Host.isWindowsHost() || m_Host.isLinuxHost())) {
								// toggleSeparateDevice works on the selection fields, so the
								// current selection is overwritten with this node's first row.
								selectedDevice = dev1;
								iSelectedRow = curNode;
								toggleSeparateDevice(table);
							}
							// Reported as a mismatch even when the split property or host type
							// prevents the split.
							bBitSet = true;
						}
					}
				}
			}
		}

		return bBitSet;
	}

	public void updatedFeature(Host host, Adapter adapter) {
		// if we specified bind by port ID after initial open of properties dialog,
		// display message and close properties dialog
		if (m_Host.getHostName().equalsIgnoreCase(host.getHostName()) && isVisible() && m_Host.isBindByPortIDInHost()
				&& !m_bDisplayedFeatureUpdate) {
			// Set before queueing so that repeated notifications show the message and cancel only
			// once. The message itself is deferred to the event thread.
			m_bDisplayedFeatureUpdate = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("fo_lun_masking_bind_by_pid"),
							HBAConstants.getString("Driver_Settings"), JOptionPane.ERROR_MESSAGE);

					FibreConfigurationDialog.this.cancelPressed(false);

				}
			});
		}
	}

	public void autoConfigExt() {
		// The table's multipath control is fixed first. LUN load-balancing defaults are set next,
		// and only then are the new values applied to each device.
		fixInvalidConfig(jTable1, m_bFailoverConfigEnabled);

		LoadBalancedList loadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
		loadBalancedListAll.setDefault(m_NoQLDirect, m_bFailoverConfigEnabled);

		Adapter adapter = null;
		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);
			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;
			for (int j = 0; j < deviceList.size(); j++) {
				device = (Device) deviceList.elementAt(j);
				device.applyNewMultiPathControl();
				device.applyLUNMask();
				device.applyBind();
				device.applyNewTargetID();
			}
		}
	}

	public boolean isInvalidConfigExt() {
		// These locals shadow the fields, so unlike lunConfigInvalid this check leaves
		// devIsInvalid and lunIsInvalid unchanged.
		boolean devIsInvalid = false;
		boolean lunIsInvalid = false;
		devIsInvalid = isConfigurationInvalid(jTable1, m_bFailoverConfigEnabled);

		LoadBalancedList loadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
		lunIsInvalid = loadBalancedListAll.isInvalid(m_NoQLDirect, m_bFailoverConfigEnabled);

		return (devIsInvalid || lunIsInvalid);
	}

	/**
	 * A node is a run of rows for which isSameDeviceInRows holds against the node's first row, and
	 * device cells start at column 3. With failover on, a node is invalid if it has more than one
	 * visible path, or hidden paths but no visible one. With failover off, any hidden path makes
	 * it invalid. Returns at the first invalid node.
	 */
	private boolean isConfigurationInvalid(CustomMultiSpanCellTable table, boolean bFailoverConfigEnabled) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int curNode = 0;
		int cntVis = 0;
		int cntHid = 0;

		if (bFailoverConfigEnabled) {
			for (int i = 0; i < iRowSize; i++) {
				if (table.isSameDeviceInRows(curNode, i)) {
					for (int j = 3; j < iColSize; j++) {
						Device device = (Device) table.getValueAt(i, j);
						if (device != null) {
							if (device.isEnableFailoverConfig()) {
								if (device.isVisible()) {
									cntVis++;
								}
								else if (device.isHidden()) {
									cntHid++;
								}
							}
							else {
								// A path with failover config disabled sets the visible count to
								// exactly 1 rather than adding to it. Visible paths counted after
								// it still add.
								cntVis = 1;
							}
						}
					}
				}
				else {

					if (cntVis > 1 || (cntVis == 0 && cntHid > 0)) {
						Device device = (Device) table.getValueAt(i, 3);
						if (device != null) {
							Trace.warn("The Target Device WWNN:  " + device.getNodeName() + ", WWPN:  "
									+ device.getPortName() + ".");
						}

						Trace
								.warn("Invalid Port Configuration due to more than one visible path or a hidden paths with no visible path");
						Trace.warn("The current visible path count is:  " + cntVis + ".");
						Trace.warn("The current hidden path count is:  " + cntHid + ".");

						return true;
					}
					else {
						curNode = i;
						cntVis = 0;
						cntHid = 0;
						// Step back so that this row, the first row of the next node, is scanned
						// again with the counters reset. Without this its paths would be skipped.
						i--;
					}
				}
			}
			// The last node never reaches the else branch above, so it is checked here after the
			// loop.
			if (cntVis > 1 || (cntVis == 0 && cntHid > 0)) {
				Trace
						.warn("Invalid Port Configuration due to more than one visible path or a hidden paths with no visible path");
				Trace.warn("The current visible path count is:  " + cntVis + ".");
				Trace.warn("The current hidden path count is:  " + cntHid + ".");
				return true;
			}
			return false;
		}
		else {
			// non-failover configuration
			for (int i = 0; i < iRowSize; i++) {
				if (table.isSameDeviceInRows(curNode, i)) {
					for (int j = 3; j < iColSize; j++) {
						Device device = (Device) table.getValueAt(i, j);
						if (device != null) {
							if (device.isHidden()) {
								cntHid++;
							}
						}
					}
				}
				else {

					if (cntHid > 0) {
						Device device = (Device) table.getValueAt(i, 3);
						if (device != null) {
							Trace.warn("The Target Device WWNN:  " + device.getNodeName() + ", WWPN:  "
									+ device.getPortName() + ".");
						}
						Trace
								.warn("Invalid Port Configuration due to more than one hidden path in a non failover configuration");
						Trace.warn("The current hidden path count is:  " + cntHid + ".");
						return true;
					}
					else {
						curNode = i;
						cntHid = 0;
						i--;
					}

				}
			}
			if (cntHid > 0) {
				Trace
						.warn("Invalid Port Configuration due to more than one hidden path in a non failover configuration");
				Trace.warn("The current hidden path count is:  " + cntHid + ".");
				return true;
			}
			return false;
		}
	}

	// sets the HBA failover bit (0x10) in the new multipath control of every device
	private void defaultDeviceToHBAFO() {
		Adapter adapter = null;
		for (int i = 0; i < m_AdapterList.size(); i++) {
			adapter = (Adapter) m_AdapterList.elementAt(i);
			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;
			for (int j = 0; j < deviceList.size(); j++) {
				device = (Device) deviceList.elementAt(j);
				// OR keeps every other bit of the pending path control.
				char pathControl = (char) (device.getRawNewMultiPathControl() | 0x10);
				device.setNewMultiPathControl(pathControl);
			}
		}
	}

	private boolean isSameDevice(Device d1, Device d2) {
		if (d1 == null || d2 == null) {
			return false;
		}

		if (!d1.getNodeName().equalsIgnoreCase(d2.getNodeName())) {
			return false;
		}

		// if separated node, also compare port name and port ID
		if (d1.isSeparated()
				&& (!d1.getPortName().equalsIgnoreCase(d2.getPortName()) || !d1.getPortID().equalsIgnoreCase(
						d2.getPortID()))) {
			return false;
		}

		return true;
	}

	private boolean lunConfigInvalid() {
		m_LoadBalancedListAll = new LoadBalancedList(m_AdapterList, null, true, true);
		lunIsInvalid = m_LoadBalancedListAll.isInvalid(m_NoQLDirect, m_bFailoverConfigEnabled);
		return lunIsInvalid;
	}

	private void updateDeviceEnableFailoverConfig(CustomMultiSpanCellTable table, Device checkDevice,
			boolean bUseSelected) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int col = 0;
		int curNode = 0;
		int cntVis = 0;
		int pathCount = 0;

		// first loop through and see if all the paths to the selected device are visible
		for (int i = 0; i < m_AdapterList.size(); i++) {
			Device[] devices = ((Adapter) m_AdapterList.elementAt(i)).getDeviceList();
			Device device = null;
			for (int j = 0; j < devices.length; j++) {
				device = devices[j];
				if (device != null && isSameDevice(checkDevice, device)) {
					if (device.isVisible()) {
						cntVis++;
					}
					pathCount++;
				}
			}
		}

		// check to see if all the paths to the selected device are visible
		// if so deselect enable failover option
		if (cntVis == pathCount) {
			// loop through and deselect all devices
			for (int i = 0; i < m_AdapterList.size(); i++) {
				Device[] devices = ((Adapter) m_AdapterList.elementAt(i)).getDeviceList();
				Device device = null;
				for (int j = 0; j < devices.length; j++) {
					device = devices[j];
					if (device != null && isSameDevice(checkDevice, device)) {
						if (bUseSelected) {
							device.setEnableFailoverConfig(checkDevice.isEnableFailoverConfig());
						}
						else {
							device.setEnableFailoverConfig(false);
						}
					}
				}
			}

			m_DeviceFailoverConfigCheckBoxMenuItem.setSelected(false);
		}
		else {
			// loop through all the devices and select enable fail over config
			// specally for FibreLite HBAs
			for (int i = 0; i < m_AdapterList.size(); i++) {
				Device[] devices = ((Adapter) m_AdapterList.elementAt(i)).getDeviceList();
				Device device = null;
				for (int j = 0; j < devices.length; j++) {
					device = devices[j];
					if (device != null && isSameDevice(checkDevice, device)) {
						if (bUseSelected) {
							if (checkDevice.isEnableFailoverConfig()) {
								// Here the FibreLite test is made on checkDevice, not on each
								// path, so either every path is enabled or none is.
								if (!isDeviceAttachedToFibreLite(checkDevice)) {
									device.setEnableFailoverConfig(checkDevice.isEnableFailoverConfig());
								}
							}
							else {
								device.setEnableFailoverConfig(checkDevice.isEnableFailoverConfig());
							}
						}
						else if (!isDeviceAttachedToFibreLite(device)) {
							device.setEnableFailoverConfig(true);
						}
						else {
							device.setEnableFailoverConfig(false);
						}
					}
				}
			}

			m_DeviceFailoverConfigCheckBoxMenuItem.setSelected(true);
		}
	}

	private void updateDeviceEnableFailoverConfig(CustomMultiSpanCellTable table, boolean bUseSelected, boolean bValue) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int col = 0;
		int curNode = 0;
		int cntVis = 0;
		int pathCount = 0;

		for (int i = 0; i < m_AdapterList.size(); i++) {
			Device[] devices = ((Adapter) m_AdapterList.elementAt(i)).getDeviceList();
			Device checkDevice = null;
			Device device = null;
			// With selective target failover, every path reruns the per-device update, so a node
			// with n paths is recomputed n times.
			for (int j = 0; j < devices.length; j++) {
				device = devices[j];
				if (bUseSelected) {
					device.setEnableFailoverConfig(bValue);
					if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover"))
							.equalsIgnoreCase(HBAConstants.getString("true"))) {
						updateDeviceEnableFailoverConfig(table, device, true);
					}
				}
				else {
					if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover"))
							.equalsIgnoreCase(HBAConstants.getString("true"))) {
						updateDeviceEnableFailoverConfig(table, device, false);
					}
				}
			}
		}
	}

	private void fixInvalidConfig(CustomMultiSpanCellTable table, boolean bFailoverConfigEnabled) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int col = 0;
		int curNode = 0;
		int cntVis = 0;
		// HA hosts use a different non-visible mask. Both this method and fixInvalidDeviceConfig
		// pick it the same way.
		char nonVisibleMask = '@';
		if (m_HA) {
			nonVisibleMask = '\u0080';
		}
		Device visibleDevice = null;

		for (int i = 0; i < iRowSize; i++) {
			if (curNode == i || table.isSameDeviceInRows(curNode, i)) {
				for (int j = 3; j < iColSize; j++) {
					Device device = (Device) table.getValueAt(i, j);
					if (device != null && !device.isUnconfigured()) {
						if (bFailoverConfigEnabled) {
							if (device.isEnableFailoverConfig()) {
								// Once the node has its visible path, every other enabled path
								// that is not that path on the same adapter number gets the
								// non-visible mask.
								if (cntVis > 0) {
									if (!device.basicEquals(visibleDevice)
											|| device.getAdapter().getAdapterNumber() != visibleDevice.getAdapter()
													.getAdapterNumber()) {
										device.setNewMultiPathControl(nonVisibleMask);
									}
								}
								else {
									cntVis++;
									// The first enabled path of each node asks findFOFirstPath
									// which path becomes visible. That path is cleared to 0 even
									// if it is not the current device.
									visibleDevice = findFOFirstPath(device);
									// set new MultiPathControl to visible path
									visibleDevice.setNewMultiPathControl('\0');

									if (!device.basicEquals(visibleDevice)
											|| device.getAdapter().getAdapterNumber() != visibleDevice.getAdapter()
													.getAdapterNumber()) {
										device.setNewMultiPathControl(nonVisibleMask);
									}
								}
							}
							else {
								device.setNewMultiPathControl('\0');
							}
						}
						else {
							device.setNewMultiPathControl('\0');
						}
					}
				}
			}
			else {
				curNode = i;
				// Step back so this row is handled as the first row of the new node. The curNode
				// == i test above lets it in even without isSameDeviceInRows.
				i--;
				cntVis = 0;
				visibleDevice = null;
			}
		}

		// no more invalid config
		devIsInvalid = false;
	}

	private void fixInvalidDeviceConfig(CustomMultiSpanCellTable table, Device selectedDevice, boolean bFailoverEnabled) {
		int iRowSize = table.getRowCount();
		int iColSize = table.getColumnCount();
		int col = 0;
		int curNode = 0;
		int cntVis = 0;
		char nonVisibleMask = '@';
		if (m_HA) {
			nonVisibleMask = '\u0080';
		}
		Device visibleDevice = null;

		for (int i = 0; i < iRowSize; i++) {
			if (curNode == i || table.isSameDeviceInRows(curNode, i)) {
				for (int j = 3; j < iColSize; j++) {
					Device device = (Device) table.getValueAt(i, j);
					// Only paths whose node name matches the selected device are changed. Unlike
					// fixInvalidConfig, a path with failover disabled, or any path when failover
					// is off, counts as the node's visible path.
					if (device != null && device.getNodeName().equalsIgnoreCase(selectedDevice.getNodeName())
							&& !device.isUnconfigured()) {
						if (bFailoverEnabled) {
							if (device.isEnableFailoverConfig()) {
								if (cntVis > 0) {
									if (!device.basicEquals(visibleDevice)
											|| device.getAdapter().getAdapterNumber() != visibleDevice.getAdapter()
													.getAdapterNumber()) {
										device.setNewMultiPathControl(nonVisibleMask);
									}
								}
								else {
									cntVis++;
									visibleDevice = findFOFirstPath(device);
									// set new MultiPathControl to visible path
									visibleDevice.setNewMultiPathControl('\0');

									if (!device.basicEquals(visibleDevice)
											|| device.getAdapter().getAdapterNumber() != visibleDevice.getAdapter()
													.getAdapterNumber()) {
										device.setNewMultiPathControl(nonVisibleMask);
									}
								}
							}
							else {
								cntVis++;
								device.setNewMultiPathControl('\0');
							}
						}
						else {
							cntVis++;
							device.setNewMultiPathControl('\0');
						}
					}

				}
			}
			else {
				curNode = i;
				i--;
				cntVis = 0;
				visibleDevice = null;
			}
		}

		// no more invalid config
		devIsInvalid = false;
	}
}
