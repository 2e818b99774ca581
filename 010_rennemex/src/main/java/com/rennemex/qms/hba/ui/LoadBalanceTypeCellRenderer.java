/*
 * Renders a table cell as a combo box showing a device's load-balance type. Each call recolours
 * the combo for selected or unselected rows and wraps it in a fresh panel. When the value is a
 * Device, the platform support property, the current failover property and the host OS decide
 * whether failover configuration applies. The combo is then filled with the type string only for
 * configured, visible devices that have load balancing on. The panel, not the combo, is returned.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class LoadBalanceTypeCellRenderer extends JComboBox implements TableCellRenderer {

	private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");

	private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");

	private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");

	private static Color m_NonSelectBack = Color.white;

	Host m_Host = null;

	JPanel m_Panel = null;

	BorderLayout m_Borderlayout = new BorderLayout();

	public LoadBalanceTypeCellRenderer(Host host) {
		m_Host = host;
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

		// A new panel is made on every call, and adding the combo to it moves the combo out of the
		// previous panel, since a Swing component has only one parent.
		m_Panel = new JPanel();

		setFont(table.getFont());
		if (isSelected) {
			setBackground(m_SelectBack);
			m_Panel.setBackground(m_SelectBack);
			setForeground(m_SelectFore);
		}
		else {
			setBackground(m_NonSelectBack);
			m_Panel.setBackground(m_NonSelectBack);
			setForeground(m_NonSelectFore);
		}

		m_Panel.setLayout(m_Borderlayout);
		m_Panel.add(this, BorderLayout.CENTER);
		// Get corresponding device.
		if (value != null && value instanceof Device) {
			Device device = (Device) value;

			Adapter adapter = device.getAdapter();

			// This starts true, so a non-FibreAdapter adapter skips the platform and property
			// checks and depends only on the device state below.
			boolean bFailoverConfigEnabled = true;
			if (adapter instanceof FibreAdapter) {
				FibreAdapter fAdapter = (FibreAdapter) adapter;

				bFailoverConfigEnabled = SupportedPlatforms.checkPlatform(
						Utilities
								.getProperty(HBAConstants
										.getString("node_config_failover_config_enable")),
						fAdapter.getHost().getOSType());

				// For example, if the platform is supported but the current property reads
				// "false", a host whose OS type lacks "Novell" turns failover off, while one
				// containing "Novell" keeps it on.
				if (bFailoverConfigEnabled
						&& Utilities
								.getProperty(
										HBAConstants
												.getString("node_config_failover_config_enable_current"))
								.equalsIgnoreCase("false")) {

					// If failover config enabled field is not supported but required by Novell,
					// enable it.
					if (fAdapter.getHost().getOSType().indexOf("Novell") == -1)
						bFailoverConfigEnabled = false;
				}

			}

			// The combo is cleared before filling so a reused renderer does not show another row's
			// type, and it stays empty when load balancing is off.
			removeAllItems();

			// Disabled for unconfigured devices; otherwise the combobox shows the
			// load balance type whenever load balance is enabled.
			if (bFailoverConfigEnabled && !device.isUnconfigured()) {
				// Enabled only on Visible device.
				if (device.isVisible()) {
					if (device.isLBEnabled()) {
						String valueString = device.getLBTypeString();
						addItem(valueString);
						setSelectedItem(valueString);
					}
					// The combo is enabled for a visible configured device even when load
					// balancing is off, in which case it shows an empty box.
					setEnabled(true);
				}
				else {
					setEnabled(false);
				}
			}
			else
				setEnabled(false);
		}

		// Returning the panel lets its background fill the cell around the combo in the selected
		// or unselected colour.
		return m_Panel;
	}
}
