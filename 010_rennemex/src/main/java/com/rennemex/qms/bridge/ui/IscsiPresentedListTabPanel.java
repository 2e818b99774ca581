/*
 * Shows the iSCSI targets presented for one FC target as a four-column table, under a header block
 * of that FC target's device details. The table model filters the target's presented list down to
 * iSCSI targets, and this panel only configures column widths, multi-line headers and alignment.
 * The header block lays out caption and value pairs on a GridBagLayout, reading vendor, product
 * and revision from the target's first LUN and node name, port name, port ID and port number from
 * the target itself.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.FCBridgeTarget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class implements the table that holds the iSCSI targets
 * presented for a particular FC target, along with its device details.
 *
 */
public class IscsiPresentedListTabPanel extends JPanel {

	private ScrollingTable m_Table;

	public IscsiPresentedListTabPanel(FCBridgeTarget aTarget)
	{
		super();

		// create the table
		m_Table = new ScrollingTable(new IscsiPresentedListTableModel(aTarget));

		// configure the table
		TableColumnModel tcm = m_Table.getColumnModel();

		// One renderer instance serves all four headers; the model's default header texts for
		// presented port and IP address contain line breaks.
		MultiLineHeaderRenderer columnRenderer = new MultiLineHeaderRenderer();

		TableColumn tc = tcm.getColumn(IscsiPresentedListTableModel.PRESENTED_PORT_COLUMN);
		tc.setHeaderRenderer( columnRenderer );
		tc.setMinWidth(30);
		tc.setWidth(70);
		tc.setPreferredWidth(70);
		tc.setMaxWidth(80);
		
		tc = tcm.getColumn(IscsiPresentedListTableModel.IP_ADDR_COLUMN);
		tc.setHeaderRenderer( columnRenderer );
		tc.setMinWidth(40);
		tc.setWidth(60);
		tc.setPreferredWidth(60);
		tc.setMaxWidth(90);

		tc = tcm.getColumn(IscsiPresentedListTableModel.ALIAS_NAME_COLUMN);
		tc.setHeaderRenderer( columnRenderer );
		tc.setMinWidth(30);
		tc.setWidth(90);
		tc.setPreferredWidth(90);
		tc.setMaxWidth(340);

		tc = tcm.getColumn(IscsiPresentedListTableModel.ISCSI_NAME_COLUMN);
		tc.setHeaderRenderer( columnRenderer );
		tc.setMinWidth(80);
		tc.setWidth(120);
		tc.setPreferredWidth(120);
		// A max of 1200 leaves the iSCSI name column far more room to widen than the other three,
		// whose maxima are 80, 90 and 340.
		tc.setMaxWidth(1200);

		// Set All Cells To Right Justified
		DefaultTableCellRenderer r = (DefaultTableCellRenderer)m_Table.getDefaultRenderer(Object.class);
		// The model does not override getColumnClass, so every column uses this Object renderer
		// and all cells are right-aligned.
		r.setHorizontalAlignment(SwingConstants.RIGHT);

		JScrollPane pane = new JScrollPane(m_Table);

		setLayout(new BorderLayout());

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(createDeviceInfo(aTarget), BorderLayout.WEST);
		add(topPanel, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
	}

	private JPanel createDeviceInfo(FCBridgeTarget aTarget) {
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel valueLabel = null;

		// Row 0 holds three caption and value pairs across columns 0 to 5; captions get a right
		// inset of 5 and values 15, with 0 after the last value, so the pairs stay apart.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor     = GridBagConstraints.WEST;
		gbc.insets.left = 5;
		gbc.insets.top = 3;
		gbc.insets.bottom = 3;

		gbc.gridx      = 0;
		gbc.gridy      = 0;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Vendor")), gbc);

		// Vendor, product and revision are taken from the first LUN, if any
		BridgeLUN[] lunList = aTarget.getLUNList();
		BridgeLUN lun = null;

		if( lunList != null && lunList.length > 0 )
		{
			lun = lunList[0];
		}

		if( lun == null )
			valueLabel = new JLabel(BridgeConstants.getString("n_a"));
		else
			valueLabel = new JLabel(lun.getVendorID());

		// Built once from the first value label's font and reused for every value label, so values
		// appear plain while captions keep the default look.
		Font baseFont = valueLabel.getFont();
		Font plainFont = new Font(baseFont.getName(), Font.PLAIN, baseFont.getSize());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);

		gbc.gridx      = 1;
		gbc.insets.right = 15;
		panel.add(valueLabel, gbc);

		gbc.gridx      = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Product_ID")), gbc);

		if( lun == null )
			valueLabel = new JLabel(BridgeConstants.getString("n_a"));
		else
			valueLabel = new JLabel(lun.getProductID());

		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);

		gbc.gridx      = 3;
		gbc.insets.right = 15;
		panel.add(valueLabel, gbc);

		gbc.gridx      = 4;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Product_Rev")), gbc);

		if( lun == null )
			valueLabel = new JLabel(BridgeConstants.getString("n_a"));
		else
			valueLabel = new JLabel(lun.getRevisionLevel());

		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);

		gbc.gridx      = 5;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		// From row 1 on, each caption spans columns 0 and 1 and its value starts at column 2;
		// gridwidth is not reset to 1, so values span two columns as well.
		gbc.gridx      = 0;
		gbc.gridy      = 1;
		gbc.gridwidth  = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Node_Name")), gbc);

		valueLabel = new JLabel( aTarget.getNodeWWN() );
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);

		gbc.gridx      = 2;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		gbc.gridx      = 0;
		gbc.gridy      = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Port_Name")), gbc);

		valueLabel = new JLabel( aTarget.getPortWWN() );
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);

		gbc.gridx      = 2;
		panel.add(valueLabel, gbc);
		gbc.insets.right = 0;

		gbc.gridx      = 0;
		gbc.gridwidth  = 2;
		gbc.gridy      = 3;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Port_ID")), gbc);

		valueLabel = new JLabel( aTarget.getPortID() );
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);

		gbc.gridx      = 2;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		gbc.gridx      = 0;
		gbc.gridwidth  = 2;
		gbc.gridy      = 4;
		gbc.insets.right = 5;
		panel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Port")), gbc);

		valueLabel = new JLabel( aTarget.getPortNumberDisplayString() );
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(plainFont);

		gbc.gridx      = 2;
		gbc.insets.right = 0;
		panel.add(valueLabel, gbc);

		return panel;
	}

}
