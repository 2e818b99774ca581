package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.tools.TableTabAction;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * This class contains the user interface for the Fibre Configuration Dialog.
 * The primary purpose of the dialog is to set target/LUN persistence,
 * to set the state of LUNs (masked or not masked)
 * and to group LUNs that are the same across independent channels into one,
 * multi-pathed LUN.
 * 
 * It also allows the user to enable failover configuration, to set target
 * failover properties, to automatically configure failover and to
 * set the load balancing scheme of the driver.
 * 
 * @see com.rennemex.qms.hba.Device
 */
public class FibreConfigurationDialog extends JDialog implements ComResponse, ConfigurationListener, ConnectionListener, UpdatedFeatures {

	CustomMultiSpanCellTable jTable1 = null;
	Vector m_AdapterList = null;
	Host m_Host = null;
	int iSelectedRow = 0;
	int iSelectedColumn = 0;
	Device selectedDevice = null;
	Adapter selectedAdapter = null;
	JMenu jDeviceMenu = new JMenu();
	JMenuItem jDevicePersistenceMenuItem = new JMenuItem();
	JMenuItem jAutoConfigMenuItem = new JMenuItem();
	private CombineDeviceAction m_CombineDeviceAction = null;
	private SeparateDeviceAction m_SeparateDeviceAction = null;
	private ConfigureMaskAction m_ConfigMaskAction = new ConfigureMaskAction(this);
	JMenuItem jEnableForceDeviceMenuItem = new JMenuItem();
	JMenu jEnableBindSubMenu = new JMenu();
	JMenu jEnableFOSubMenu = new JMenu();
	JMenu jConfigSubMenu = new JMenu();
	JMenu jLunsMenu = new JMenu();
	JMenu jLoadBalanceSubMenu = new JMenu();
	private JPopupMenu m_HeaderPopup = new JPopupMenu();
	/**
	 * Starts true and follows the 'Enable Failover' checkbox. Menu contents and validation depend
	 * on it.
	 */
	boolean m_bFailoverConfigEnabled = true;
	private JCheckBoxMenuItem m_FailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem m_DeviceFailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem m_AutoSplitNonSpiffiCheckBoxMenuItem = new JCheckBoxMenuItem();

	/**
	 * Tab key action that keeps the dialog's selected device in step with the table. Each move
	 * first lets the base class shift the selection, then reads the newly selected cell.
	 */
	private static class FibreTableTabAction extends TableTabAction {
		private final FibreConfigurationDialog owner;
		public FibreTableTabAction(final FibreConfigurationDialog owner, final boolean moveRight) {
			super(moveRight);
			this.owner = owner;
		}
		protected void doRight(final int anchorRow, final int anchorCol, final JTable table) {
			super.doRight(anchorRow, anchorCol, table);
			owner.updateDeviceSelection(table.getSelectedRow(), table.getSelectedColumn());
		}
		 protected void doLeft(final int anchorRow, final int anchorCol, final JTable table) {
			 super.doLeft(anchorRow, anchorCol, table);
			owner.updateDeviceSelection(table.getSelectedRow(), table.getSelectedColumn());
 		}
	}

	private static class SetHiddenAction extends AbstractAction {
		private final FibreConfigurationDialog owner;
		public SetHiddenAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("set_hidden"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.hiddenPressed();
		}
	}

	private static class SetUnconfiguredAction extends AbstractAction {
		private final FibreConfigurationDialog owner;
		public SetUnconfiguredAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("set_Unconfigured"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.unconfigurePressed();
		}
	}

	private static class SetPrimaryAction extends AbstractAction {
		private final FibreConfigurationDialog owner;
		public SetPrimaryAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("set_visible"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.visiblePressed();
		}
	}

	private static class DeviceInfoAction extends AbstractAction {
		private final FibreConfigurationDialog owner;
		public DeviceInfoAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("Device_Information_"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.deviceInfoPressed();
		}
	}

	private static class SeparateDeviceAction extends AbstractAction {
		private final FibreConfigurationDialog owner;
		private CustomMultiSpanCellTable jTable1 = null;
		private boolean bDisplay = true;
		public SeparateDeviceAction(final FibreConfigurationDialog owner, final CustomMultiSpanCellTable table) {
			super(HBAConstants.getString("Fibre_Configuration_Force_Separated_Devices"));
			this.owner = owner;
			jTable1 = table;
		}
		/**
		 * bDisplay is true only on the first invocation of this action instance. Every later call
		 * passes false.
		 */
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.separateDeviceAction(bDisplay, jTable1);
			bDisplay = false;
		}
	};

	private static class CombineDeviceAction extends AbstractAction {
		private final FibreConfigurationDialog owner;
		private CustomMultiSpanCellTable jTable1 = null;
		private boolean bDisplay = true;
		public CombineDeviceAction(final FibreConfigurationDialog owner, final CustomMultiSpanCellTable table) {
			super(HBAConstants.getString("Fibre_Configuration_Combine_Separated_Devices"));
			this.owner = owner;
			jTable1 = table;
		}
		/**
		 * bDisplay is true only on the first invocation of this action instance. Every later call
		 * passes false.
		 */
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.combineDeviceAction(bDisplay, jTable1);
			bDisplay = false;
		}
	};

	private static class ConfigureMaskAction extends AbstractAction {
		private final FibreConfigurationDialog owner;
		public ConfigureMaskAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("config_lun_mask"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.configureMaskPressed();
		}
	}

	private static class AdapterInfoAction extends AbstractAction {
		private final FibreConfigurationDialog owner;
		public AdapterInfoAction(final FibreConfigurationDialog owner) {
			super(HBAConstants.getString("Adapter_Port_Information"));
			this.owner = owner;
		}
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.infoPressed();
		}
	}


	/**
	 * Shows the hosts sharing the given devices (type 1) or LUNs (any other type).
	 */
	private class MoreInfoListener implements ActionListener {
		private int m_ShareType;
		private Object[] m_SharedObjects;
		private ShareMap m_Map;

		public MoreInfoListener(final Object[] sharedObjects, final int type, final ShareMap map) {
			m_SharedObjects = sharedObjects;
			m_ShareType = type;
			m_Map = map;
		}

		public void actionPerformed(final ActionEvent e) {
			// Type 1 means the array holds Device objects. Any other type is cast to LUN[], so an
			// array that does not match the type throws ClassCastException.
			if (m_ShareType == 1) {
				displayHostsSharingDevices((Device[]) m_SharedObjects, m_Map);
			} else {
				displayHostsSharingLuns((LUN[]) m_SharedObjects, m_Map);
			}
		}
	}


	/**
	 * Action listener of the Device Failover Enable checkbox menu item.
	 * Handles auto configure cases (update target failover, auto configure
	 * device) for the selected device.
	 */
	private class DeviceEnableFailoverConfigListener implements ActionListener {
		@SuppressWarnings("unqualified-field-access")
		public void actionPerformed(final ActionEvent e) {
			// The selection is captured before the failover updates so that the same cell can be
			// selected again at the end.
			int iRow = jTable1.getSelectedRow();
			int iColumn = jTable1.getSelectedColumn();

			// selectedDevice must be non-null here, because every branch dereferences it.
			if (m_DeviceFailoverConfigCheckBoxMenuItem.isSelected()) {
				if (!isDeviceAttachedToFibreLite(selectedDevice)) {
					m_DeviceFailoverConfigCheckBoxMenuItem.setSelected(true);
					selectedDevice.setEnableFailoverConfig(true);
					if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) {
						updateDeviceEnableFailoverConfig(jTable1, selectedDevice, true);
					}
					autoConfigDevice(selectedDevice, true);
				} else { // failover cannot be enabled for devices attached to a FibreLite adapter
					// The check is reverted, so checking the box for a FibreLite-attached device
					// leaves it unchecked with failover disabled.
					m_DeviceFailoverConfigCheckBoxMenuItem.setSelected(false);
					selectedDevice.setEnableFailoverConfig(false);
					if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) {
						updateDeviceEnableFailoverConfig(jTable1, selectedDevice, true);
					}
					autoConfigDevice(selectedDevice, false);
				}
				validateBindConfiguration();
			} else {
				m_DeviceFailoverConfigCheckBoxMenuItem.setSelected(false);
				selectedDevice.setEnableFailoverConfig(false);
				if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) {
					updateDeviceEnableFailoverConfig(jTable1, selectedDevice, true);
				}
				autoConfigDevice(selectedDevice, false);
				validateBindConfiguration();
			}

			// The device selection is refreshed before the table selection is restored and
			// repainted.
			updateDeviceSelection(iRow, iColumn);
			jTable1.changeSelection(iRow, iColumn, false, false);
			jTable1.repaint();
		}
	}


	/**
	 * Action listener of the 'Enable Failover' checkbox menu item.
	 */
	private class EnableFailoverConfigListener implements ActionListener {

		/**
		 * Turns the menu items for failover configuration on or off
		 * and rebuilds the device menu accordingly.
		 */
		@SuppressWarnings("unqualified-field-access")
		public void actionPerformed(final ActionEvent e) {

			// Both branches rebuild jDeviceMenu from scratch with removeAll, so the order of the
			// add calls below is the order the user sees.
			if (m_FailoverConfigCheckBoxMenuItem.isSelected()) { // User checked 'Enable Failover'

				m_FailoverConfigCheckBoxMenuItem.setSelected(true);
				m_bFailoverConfigEnabled = true;

				// The auto-split item is visible only while failover is enabled and the spiffi
				// check option property is "true". Unchecking failover hides it again.
				m_AutoSplitNonSpiffiCheckBoxMenuItem.setVisible(m_bFailoverConfigEnabled && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")));

				if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) {
					jLoadBalanceSubMenu.setVisible(true);
				} else {
					// On Mac OS X the load-balance submenu is shown or hidden through showMenu
					// under jLunsMenu instead of being toggled directly.
					showMenu(jLunsMenu, jLoadBalanceSubMenu, m_bFailoverConfigEnabled);
				}
				jEnableForceDeviceMenuItem.setVisible(true);

				jDeviceMenu.removeAll();

				if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) { // only add the sub menu itself for non-OS X platforms (instead of the sub menu items)
					jDeviceMenu.add(jConfigSubMenu);
				} else {
					// On Mac OS X the submenu is not nested; expandMenu adds its items straight
					// into jDeviceMenu.
					expandMenu(jDeviceMenu, jConfigSubMenu, true);
				}

				// The failover submenu is added only when the platform check passes for this
				// host's OS type and the host is neither Windows nor attached to a StorPort or
				// FibreLite device.
				if (SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_menuitem_visible")), m_Host.getOSType()) && !isAttachedToStorPortDevice() && !isAttachedToFibreLiteDevice() && !m_Host.isWindowsHost()) {
					if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) { // only add the sub menu itself (instead of the sub menu items)
						jDeviceMenu.add(jEnableFOSubMenu);
					} else {
						expandMenu(jDeviceMenu, jEnableFOSubMenu, false);
					}
				}

				jDeviceMenu.addSeparator();
				jDeviceMenu.add(jDevicePersistenceMenuItem);
				jDeviceMenu.addSeparator();
				// The auto configure item appears only while failover is enabled. The disabled
				// branch leaves it out.
				jDeviceMenu.add(jAutoConfigMenuItem);
				jDeviceMenu.add(m_ConfigMaskAction);
				jDeviceMenu.addSeparator();

				// Combine and separate actions are offered only on Windows or Linux hosts with the
				// spiffi check option set to "true". The same rule applies in both branches.
				if ((m_Host.isWindowsHost() || m_Host.isLinuxHost()) && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true"))) {
					jDeviceMenu.add(m_CombineDeviceAction);
					jDeviceMenu.add(m_SeparateDeviceAction);
				}

				if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) {
					updateDeviceEnableFailoverConfig(jTable1, true, true);
				}
				autoConfigPressed(false);

				Utilities.setProperty(HBAConstants.getString("node_config_failover_config_enable_current"), HBAConstants.getString("true")); // remember the current state of the checkbox

				// Enabling runs StorPort and FibreLite validation before bind validation.
				// Disabling runs bind validation only.
				validateStorPortConfiguration();
				validateFibreLiteConfiguration();
				validateBindConfiguration();
			} else { // User unchecked 'Enable FailOver'

				m_FailoverConfigCheckBoxMenuItem.setSelected(false);
				m_bFailoverConfigEnabled = false;

				m_AutoSplitNonSpiffiCheckBoxMenuItem.setVisible(m_bFailoverConfigEnabled && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")));

				if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) {
					jLoadBalanceSubMenu.setVisible(false);
				} else {
					showMenu(jLunsMenu, jLoadBalanceSubMenu, m_bFailoverConfigEnabled);
				}

				jDeviceMenu.removeAll();

				if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) { // only add the sub menu itself (instead of the sub menu items)
					jDeviceMenu.add(jConfigSubMenu);
				} else {
					expandMenu(jDeviceMenu, jConfigSubMenu, true);
				}

				// An indexOf result of -1 means the OS type string does not contain the Novell
				// name, so the bind submenu is offered.
				if (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) == -1) { // hide 'Enable BIND' menu for Novell
					if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString("MAC_OS_X_Name"))) { // only add the sub menu itself (instead of the sub menu items)
						jDeviceMenu.add(jEnableBindSubMenu);
					} else {
						expandMenu(jDeviceMenu, jEnableBindSubMenu, false);
					}
				}
				jDeviceMenu.addSeparator();
				jDeviceMenu.add(jDevicePersistenceMenuItem);
				jDeviceMenu.addSeparator();
				jDeviceMenu.add(m_ConfigMaskAction);
				jDeviceMenu.addSeparator();

				if ((m_Host.isWindowsHost() || m_Host.isLinuxHost()) && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true"))) {
					jDeviceMenu.add(m_CombineDeviceAction);
					jDeviceMenu.add(m_SeparateDeviceAction);
				}

				// The force-device item stays hidden while failover is disabled and is shown again
				// when it is enabled.
				jEnableForceDeviceMenuItem.setVisible(false);

				if (Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")) {
					updateDeviceEnableFailoverConfig(jTable1, true, false);
				}
				autoConfigPressed(false);

				Utilities.setProperty(HBAConstants.getString("node_config_failover_config_enable_current"), HBAConstants.getString("false")); // remember the current state of the checkbox

				validateBindConfiguration();
			}
		}
	}


	private class EnableAutoSepListener implements ActionListener {
		@SuppressWarnings("unqualified-field-access")
		public void actionPerformed(final ActionEvent e) {
			// The checkbox state is stored as the auto-split property, using the "true" or "false"
			// strings from HBAConstants.
			if (m_AutoSplitNonSpiffiCheckBoxMenuItem.isSelected()) {
				Utilities.setProperty(HBAConstants.getString("node_config_auto_split_non_spiffi"), HBAConstants.getString("true"));
			} else {
				Utilities.setProperty(HBAConstants.getString("node_config_auto_split_non_spiffi"), HBAConstants.getString("false"));
			}
		}
	}


	private static class HeaderMouseHandler extends MouseAdapter {
		private final FibreConfigurationDialog owner;
		private HeaderMouseHandler(final FibreConfigurationDialog owner) {
			this.owner = owner;
		}
		public void mouseReleased(final MouseEvent e) {
			// Row and column are stored on the dialog for every release, even on the first three
			// columns. They are -1 when the point lies outside the table, which the check below
			// also rejects.
			int iColumn = owner.jTable1.columnAtPoint(e.getPoint());
			owner.iSelectedColumn = iColumn;

			int iRow = owner.jTable1.rowAtPoint(e.getPoint());
			owner.iSelectedRow = iRow;

			// the first three columns do not belong to an adapter
			if (iColumn >= 3) {
				int iModifier = InputEvent.BUTTON3_MASK;
				if (System.getProperty("os.name").startsWith("Mac OS X")) {
					iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
				}
				// Modifiers are compared for equality, so a click with any extra key held, such as
				// Shift with the right button, opens no popup. A plain right click works on every
				// platform, and on Mac OS X a Ctrl plus left click also counts.
				if ((e.getModifiers() == iModifier) || (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
					// The first three columns hold no adapter, so table column N maps to element N
					// - 3 of m_AdapterList. Column 3 is the first adapter.
					owner.selectedAdapter = (Adapter) owner.m_AdapterList.elementAt(owner.iSelectedColumn - 3);
					owner.jTable1.clearSelection();
					// The popup opens 20 pixels right of the clicked cell's left edge, at its
					// vertical centre. The table selection is cleared first so no device cell
					// stays selected while an adapter is the target.
					owner.m_HeaderPopup.show(e.getComponent(), (int) owner.jTable1.getCellRect(iRow, iColumn, true).getX() + 20, (int) owner.jTable1.getCellRect(iRow, iColumn, true).getCenterY());
				}
			}
		}
	}
}
