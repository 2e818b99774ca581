package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Title: LoadBalanceCellRenderer Description: Cell renderer for jcheckbox to display/not-display
 * the selection box based on the status of HBA.
 */
public class LoadBalanceCellRenderer extends JCheckBox implements TableCellRenderer {
	/**
	 * Colors are read from UIManager once, when the class loads.
	 */
	private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");

	private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");

	private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");

	/**
	 * Unselected cells always have a white background, whatever the look and feel.
	 */
	private static Color m_NonSelectBack = Color.white;

	JPanel m_Panel = null;

	BorderLayout m_Borderlayout = new BorderLayout();

	public LoadBalanceCellRenderer() {
		setOpaque(true);
		setVerticalAlignment(CENTER);
		setHorizontalAlignment(CENTER);
		m_Panel = new JPanel();
	}

	/**
	 * One renderer draws every cell, so each branch below sets both selected and enabled.
	 * Otherwise a cell would keep the previous cell's state.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {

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

		// Get the corresponding device.
		Device device = (Device) value;

		// value must be a non-null Device; anything else throws before drawing.
		Adapter adapter = device.getAdapter();

		// Adapters that are not FibreAdapter skip the platform checks and count as
		// failover-enabled.
		boolean bFailoverConfigEnabled = true;
		if (adapter instanceof FibreAdapter) {
			FibreAdapter fAdapter = (FibreAdapter) adapter;

			bFailoverConfigEnabled = SupportedPlatforms.checkPlatform(Utilities
					.getProperty(HBAConstants
							.getString("node_config_failover_config_enable")),
					fAdapter.getHost().getOSType());

			// The property must be set when checkPlatform passes. A null value throws here.
			if (bFailoverConfigEnabled
					&& Utilities
							.getProperty(
									HBAConstants
											.getString("node_config_failover_config_enable_current"))
							.equalsIgnoreCase("false")) {

				// If failover config enabled field is not supported but required by Novell, enable it.
				if (fAdapter.getHost().getOSType().indexOf("Novell") == -1)
					bFailoverConfigEnabled = false;
			}

		}

		// Load Balance and Failover is possible if configuration is supported by current adapter/target
		// and this device is not unconfigured device.
		if (bFailoverConfigEnabled && !device.isUnconfigured()) {
			// Load Balance is possible only if device is visible and
			// load balance is enabled on it.
			if (device.isVisible()) {
				if (device.isLBEnabled())
					setSelected(true);
				else
					setSelected(false);
				setEnabled(true);
			}
			else {
				setSelected(false);
				setEnabled(false);
			}
		}
		else {
			setSelected(false);
			setEnabled(false);
		}

		return this;
	}
}
