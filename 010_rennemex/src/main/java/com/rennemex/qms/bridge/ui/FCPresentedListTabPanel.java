/*
 * Builds the tab that shows an iSCSI target and the Fibre Channel targets presented through it.
 * The constructor wraps an FCPresentedListTableModel, which keeps only the FCBridgeTarget entries
 * of the target's presented list, in a ScrollingTable and sizes its four columns. Above the table
 * sits a grid from createDeviceInfo with vendor, product and revision data, IP address, alias,
 * iSCSI name and port.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** This class is the panel which will display the list of Presented Targets.
 */
public class FCPresentedListTabPanel extends JPanel {
    /**
     * Each label takes its text from BridgeConstants, with the given English text as the fallback.
     */
    private static final String HBA_ISCSI_NAME_LABEL =
		BridgeConstants.getString( "label.device_iscsi_name", "Device iSCSI Name:");
    private static final String IP_ADDRESS_LABEL =
		BridgeConstants.getString( "label.device_ip_addr", "Device IP Address:");
	private static final String ISCSI_ALIAS_LABEL =
		BridgeConstants.getString( "label.device_iscsi_alias", "Device iSCSI Alias:");
	/**
	 * Holds one row for each FC target presented by the target passed to the constructor.
	 */
	private ScrollingTable m_Table;
	

	public FCPresentedListTabPanel(IscsiTarget target) {
        m_Table = new ScrollingTable(new FCPresentedListTableModel(target));
        TableColumnModel tcm = m_Table.getColumnModel();
        
        // One header renderer instance is shared by all four columns, so headers such as
        // "Presented\nPort" draw on two lines.
        MultiLineHeaderRenderer columnRenderer = new MultiLineHeaderRenderer();
        TableColumn tc = tcm.getColumn(FCPresentedListTableModel.PRESENTED_PORT_COLUMN);
        tc.setHeaderRenderer(columnRenderer);
        // The port column grows only between 30 and 80 pixels, while the two name columns may
        // stretch up to 1000.
        tc.setMinWidth(30);
        tc.setWidth(70);
        tc.setPreferredWidth(70);
        tc.setMaxWidth(80);
        tc = tcm.getColumn(FCPresentedListTableModel.PORT_ID_COLUMN);
        tc.setHeaderRenderer(columnRenderer);
        tc.setMinWidth(50);
        tc.setWidth(70);
        tc.setPreferredWidth(70);
        tc.setMaxWidth(110);
        tc = tcm.getColumn(FCPresentedListTableModel.PORT_NAME_COLUMN);
        tc.setHeaderRenderer(columnRenderer);
        tc.setMinWidth(70);
        tc.setWidth(100);
        tc.setPreferredWidth(100);
        tc.setMaxWidth(1000);
        tc = tcm.getColumn(FCPresentedListTableModel.NODE_NAME_COLUMN);
        tc.setHeaderRenderer(columnRenderer);
        tc.setMinWidth(70);
        tc.setWidth(100);
        tc.setPreferredWidth(100);
        tc.setMaxWidth(1000);
        // The model declares no column classes, so every cell uses this Object renderer.
        // Right-aligning it therefore right-aligns all four columns. The cast requires the default
        // renderer to be a DefaultTableCellRenderer.
        DefaultTableCellRenderer r = (DefaultTableCellRenderer) 
			m_Table.getDefaultRenderer(Object.class);
        r.setHorizontalAlignment(SwingConstants.RIGHT);
        
        JScrollPane pane = new JScrollPane(m_Table);
        
        setLayout(new BorderLayout());
        // Putting the grid at WEST of its own panel keeps it at its preferred width on the left
        // instead of stretching across the top.
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(createDeviceInfo(target),BorderLayout.WEST);
        add(topPanel,BorderLayout.NORTH);
        add(pane,BorderLayout.CENTER);
    }
    
	/**
	 * Row 0 holds three label/value pairs in grid columns 0 to 5. Rows 1 to 4 each hold a label
	 * spanning two columns, followed by its value.
	 */
	private JPanel createDeviceInfo(IscsiTarget target){
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.left = 5;
		gbc.insets.top = 3;
		gbc.insets.bottom = 3;
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.insets.right = 5;
		panel.add(new JLabel( BridgeConstants.getString("LUN_List_Device_Vendor") ), gbc);
		// Get the first lun in the list
		BridgeLUN[] lunList = target.getLUNList();
		BridgeLUN lun = null;
		// Only the first LUN supplies vendor, product and revision. A null or empty list gives
		// "n_a" for all three.
		if ( lunList != null && lunList.length > 0 ) lun = lunList[0];
		JLabel valueLabel;
		if ( lun == null )
			valueLabel = new JLabel(BridgeConstants.getString("n_a"));
		else
			valueLabel = new JLabel(lun.getVendorID());
		Font f  = valueLabel.getFont();
		// Values use a plain copy of the label font, and this same f2 is used for every value
		// label.
		Font f2 = new Font(f.getName(),Font.PLAIN, f.getSize());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(f2);
		gbc.gridx = 1;
		// A 15-pixel right inset separates one pair from the next. The last value of the row gets
		// 0.
		gbc.insets.right = 15;
		panel.add(valueLabel,gbc);
		gbc.gridx=2;
		gbc.insets.right = 5;
		panel.add(new JLabel( BridgeConstants.getString("LUN_List_Device_Product_ID")),gbc);
		if ( lun == null )
			valueLabel = new JLabel(BridgeConstants.getString("n_a"));
		else
			valueLabel = new JLabel(lun.getProductID());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(f2);
		gbc.gridx = 3;
		gbc.insets.right = 15;
		panel.add(valueLabel,gbc);
		gbc.gridx=4;
		gbc.insets.right = 5;
		panel.add(new JLabel( BridgeConstants.getString("LUN_List_Device_Product_Rev")),gbc);
		if ( lun == null )
			valueLabel = new JLabel(BridgeConstants.getString("n_a"));
		else
			valueLabel = new JLabel(lun.getRevisionLevel());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(f2);
		gbc.gridx = 5;
		gbc.insets.right = 0;
		panel.add(valueLabel,gbc);
		gbc.gridx=0;
		gbc.gridy=1;
		// A width of 2 lets the label span the columns used by the first pair in row 0.
		gbc.gridwidth = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel( IP_ADDRESS_LABEL),gbc);
		valueLabel = new JLabel(target.getIpAddr().toString());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(f2);
		gbc.gridx = 2;
		gbc.insets.right = 0;
		gbc.gridwidth = 4;
		panel.add(valueLabel,gbc);
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.insets.right = 5;
		gbc.gridwidth = 2;
		panel.add(new JLabel( ISCSI_ALIAS_LABEL),gbc);
		valueLabel = new JLabel(target.getIscsiAlias());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(f2);
		gbc.gridx = 2;
		gbc.gridwidth = 4;
		panel.add(valueLabel,gbc);
		gbc.insets.right = 0;
		gbc.gridx=0;
		gbc.gridwidth = 2;
		gbc.gridy=3;
		gbc.insets.right = 5;
		panel.add(new JLabel( HBA_ISCSI_NAME_LABEL),gbc);
		valueLabel = new JLabel(target.getIscsiName());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(f2);
		gbc.gridx = 2;
		gbc.insets.right = 0;
		gbc.gridwidth = 4;
		panel.add(valueLabel,gbc);
		gbc.gridx=0;
		gbc.gridwidth = 2;
		gbc.gridy=4;
		gbc.insets.right = 5;
		panel.add(new JLabel( BridgeConstants.getString("LUN_List_Device_Port")),gbc);
		valueLabel = new JLabel(target.getPortNumberDisplayString());
		valueLabel.setForeground(Color.black);
		valueLabel.setFont(f2);
		// gridwidth is still 2 from the port label, so this value spans two columns rather than
		// the four used in the rows above.
		gbc.gridx = 2;
		gbc.insets.right = 0;
		panel.add(valueLabel,gbc);
		return panel;
	};
	
}
