/*
 * Builds a Swing view of one iSCSI target, with a grid of device details above a scrollable table
 * of its LUNs. The constructor wraps a BridgeLUNListTableModel in a JTable, sets the column
 * widths, puts a right-aligned size renderer on column 5 and right-aligns the table's default
 * Object renderer. It then places the grid from createDeviceInfo at the top. Vendor, product ID
 * and revision come from the first LUN of the target only. The static objectClass field caches the
 * Object class used to look up that default renderer.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.IscsiTarget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The iSCSI target LUN List panel includes the iSCSI device information and a list of
 * the iSCSI LUNs presented by the bridge.
 *
 */
public class IscsiTargetLUNListPanel extends JPanel
{


	/**
	 * Each label is looked up by key, with default English text passed alongside it.
	 */
	private static final String HBA_ISCSI_NAME_LABEL = BridgeConstants.getString("label.device_iscsi_name",
					"Device iSCSI Name:");
	private static final String IP_ADDRESS_LABEL = BridgeConstants.getString("label.device_ip_addr", "Device IP Address:");
	private static final String ISCSI_ALIAS_LABEL = BridgeConstants.getString("label.device_iscsi_alias",
					"Device iSCSI Alias:");

	private JTable m_Table;

	/**
	 * CTOR
	 * @param target the iSCSI target
	 */
	public IscsiTargetLUNListPanel(IscsiTarget target)
	{
		// The fixed indices 0 to 5 need a model with at least six columns, or getColumn throws.
		m_Table = new JTable(new BridgeLUNListTableModel(target));
		TableColumnModel tcm = m_Table.getColumnModel();
		TableColumn tc = tcm.getColumn(0);
		tc.setMinWidth(50);
		tc.setWidth(60);
		tc.setPreferredWidth(60);
		// Column 0 can shrink to 50 but never grows past 60, and column 1 is fixed at 70 because
		// all its bounds are equal.
		tc.setMaxWidth(60);

		tc = tcm.getColumn(1);
		tc.setMinWidth(70);
		tc.setWidth(70);
		tc.setPreferredWidth(70);
		tc.setMaxWidth(70);

		tc = tcm.getColumn(2);
		tc.setMinWidth(70);
		tc.setWidth(80);
		tc.setPreferredWidth(80);
		tc.setMaxWidth(150);

		tc = tcm.getColumn(3);
		tc.setMinWidth(70);
		tc.setWidth(90);
		tc.setPreferredWidth(90);
		tc.setMaxWidth(90);

		// Columns 4 and 5 set no maximum width, so they take up any width the capped columns
		// leave.
		tc = tcm.getColumn(4);
		tc.setMinWidth(100);
		tc.setWidth(120);
		tc.setPreferredWidth(120);

		tc = tcm.getColumn(5);
		tc.setMinWidth(60);
		tc.setWidth(60);
		tc.setPreferredWidth(60);
		BridgeLUNSizeRenderer sizeRenderer = new BridgeLUNSizeRenderer();
		sizeRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		tc.setCellRenderer(sizeRenderer);

		// The Object class is loaded once into the static objectClass and reused by later panels.
		// The cast relies on a plain JTable's default Object renderer being a
		// DefaultTableCellRenderer.
		DefaultTableCellRenderer r = (DefaultTableCellRenderer) m_Table.getDefaultRenderer(objectClass == null ? (objectClass = this.classForName("java.lang.Object")) : objectClass);
		r.setHorizontalAlignment(SwingConstants.RIGHT);
		JScrollPane pane = new JScrollPane(m_Table);

		// layout the panel
		setLayout(new BorderLayout());
		// Placed WEST in its own BorderLayout, the info grid keeps its preferred width instead of
		// stretching across the top.
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(createDeviceInfo(target), BorderLayout.WEST);
		this.add(topPanel, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
	}

	/**
	 * Create the physical device information panel
	 * @param target the target
	 * @return the panel
	 */
	private JPanel createDeviceInfo(IscsiTarget target)
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// One constraints object is reused for every add, so gridx, gridwidth and insets.right
		// must be set again before each cell.
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.left = 5;
		gbc.insets.top = 3;
		gbc.insets.bottom = 3;

		JLabel valueLabel;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Vendor")), gbc);
		// A null or empty LUN list leaves lun null, so vendor, product ID and revision all show
		// the n_a string.
		BridgeLUN lunList[] = target.getLUNList();
		BridgeLUN lun = null;
		if (lunList != null && lunList.length > 0)
			lun = lunList[0];
		if (lun == null)
			valueLabel = new JLabel(BridgeConstants.getString("n_a"));
		else
			valueLabel = new JLabel(lun.getVendorID());
		Font baseFont = valueLabel.getFont();
		// The value labels use a plain-style copy of the label font at the same size, so values
		// look different from their captions.
		Font plainFont = new Font(baseFont.getName(), Font.PLAIN, baseFont.getSize());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);

		gbc.gridx = 1;
		// A right inset of 15 after each value separates the three pairs on row 0, and the last
		// value uses 0.
		gbc.insets.right = 15;
		panel.add(valueLabel, gbc);

		gbc.gridx = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Product_ID")), gbc);
		if (lun == null)
			valueLabel = new JLabel(BridgeConstants.getString("n_a"));
		else
			valueLabel = new JLabel(lun.getProductID());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);
		gbc.gridx = 3;
		gbc.insets.right = 15;
		panel.add(valueLabel, gbc);

		gbc.gridx = 4;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Product_Rev")), gbc);
		if (lun == null)
			valueLabel = new JLabel(BridgeConstants.getString("n_a"));
		else
			valueLabel = new JLabel(lun.getRevisionLevel());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);
		gbc.gridx = 5;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		// Rows 1 to 4 give the caption two columns and the value four, matching the six cells of
		// row 0.
		gbc.gridwidth = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel(IP_ADDRESS_LABEL), gbc);
		valueLabel = new JLabel(target.getIpAddr().toString());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);
		gbc.gridx = 2;
		gbc.insets.right = 0;
		gbc.gridwidth = 4;
		panel.add(valueLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets.right = 5;
		gbc.gridwidth = 2;
		panel.add(new JLabel(ISCSI_ALIAS_LABEL), gbc);
		valueLabel = new JLabel(target.getIscsiAlias());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);
		gbc.gridx = 2;
		gbc.gridwidth = 4;
		panel.add(valueLabel, gbc);

		// iSCSI Name
		gbc.insets.right = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.gridy = 3;
		gbc.insets.right = 5;
		panel.add(new JLabel(HBA_ISCSI_NAME_LABEL), gbc);
		valueLabel = new JLabel(target.getIscsiName());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);
		gbc.gridx = 2;
		gbc.insets.right = 0;
		gbc.gridwidth = 4;
		panel.add(valueLabel, gbc);

		// Port Number
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.gridy = 4;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Port")), gbc);
		valueLabel = new JLabel(target.getPortNumberDisplayString());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);
		gbc.gridx = 2;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		return panel;
	}
	static Class objectClass;

	/* Loads a class by name; a missing class is rethrown as NoClassDefFoundError */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Turning the checked exception into an Error means the constructor's inline lookup
			// needs no try block.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
