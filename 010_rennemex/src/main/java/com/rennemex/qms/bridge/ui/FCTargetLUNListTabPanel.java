/*
 * Builds a Swing panel for one bridge target: a scrollable table of its LUNs with fixed column
 * widths, topped by a grid of device details. The constructor wraps the target in a
 * BridgeLUNListTableModel, sizes six columns, and gives the sixth column a size renderer. It then
 * puts the grid from createDeviceInfo at the top left and the table in the center. Vendor, product
 * and revision come from the first LUN, and the other details come from the target itself.
 */
package com.rennemex.qms.bridge.ui;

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
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class is responsible for displaying a target's LUN list and information about the remote 
 * device.
 * 
 */
public class FCTargetLUNListTabPanel extends JPanel
{
	//variables
    private JTable m_Table;

    /**
     * Assumes the model has at least six columns, since indices 0 to 5 are fetched directly.
     */
    public FCTargetLUNListTabPanel(FCBridgeTarget fcbridgetarget)
    {
        m_Table = new JTable(new BridgeLUNListTableModel(fcbridgetarget));
        TableColumnModel tablecolumnmodel = m_Table.getColumnModel();
        TableColumn tablecolumn = tablecolumnmodel.getColumn(0);
        // Column 0 can shrink to 50 pixels but never grows past 60.
        tablecolumn.setMinWidth(50);
        tablecolumn.setWidth(60);
        tablecolumn.setPreferredWidth(60);
        tablecolumn.setMaxWidth(60);
        tablecolumn = tablecolumnmodel.getColumn(1);
        // Min and max are equal, so column 1 stays at exactly 70 pixels.
        tablecolumn.setMinWidth(70);
        tablecolumn.setWidth(70);
        tablecolumn.setPreferredWidth(70);
        tablecolumn.setMaxWidth(70);
        tablecolumn = tablecolumnmodel.getColumn(2);
        // Column 2 may stretch from 70 up to 150 pixels.
        tablecolumn.setMinWidth(70);
        tablecolumn.setWidth(80);
        tablecolumn.setPreferredWidth(80);
        tablecolumn.setMaxWidth(150);
        tablecolumn = tablecolumnmodel.getColumn(3);
        tablecolumn.setMinWidth(70);
        tablecolumn.setWidth(90);
        tablecolumn.setPreferredWidth(90);
        tablecolumn.setMaxWidth(90);
        // Columns 4 and 5 get no maximum, so they take up extra width when the table widens.
        tablecolumn = tablecolumnmodel.getColumn(4);
        tablecolumn.setMinWidth(100);
        tablecolumn.setWidth(120);
        tablecolumn.setPreferredWidth(120);
        tablecolumn = tablecolumnmodel.getColumn(5);
        tablecolumn.setMinWidth(60);
        tablecolumn.setWidth(60);
        tablecolumn.setPreferredWidth(60);
        // tablecolumn still refers to column 5, so only that column gets the size renderer.
        BridgeLUNSizeRenderer bridgelunsizerenderer = new BridgeLUNSizeRenderer();
        // LUN sizes are right-aligned.
        bridgelunsizerenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        tablecolumn.setCellRenderer(bridgelunsizerenderer);
        // JTable's default Object renderer is shared, so this right-aligns every column that falls
        // back to it, not just one.
        DefaultTableCellRenderer defaulttablecellrenderer = (DefaultTableCellRenderer)m_Table.getDefaultRenderer(Object.class);
        defaulttablecellrenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        JScrollPane jscrollpane = new JScrollPane(m_Table);
        // The strings "West", "North" and "Center" match the BorderLayout constants of the same
        // names.
        setLayout(new BorderLayout());
        // The North region stretches across the panel. Putting the grid in the West of an inner
        // panel keeps it at its preferred width on the left.
        JPanel jpanel = new JPanel(new BorderLayout());
        jpanel.add(createDeviceInfo(fcbridgetarget), "West");
        add(jpanel, "North");
        add(jscrollpane, "Center");
    }

    /**
     * Lays out caption and value labels in a GridBagLayout. Row 0 holds three pairs: vendor,
     * product ID and revision. Rows 1 to 4 each hold one pair: node name, port name, port ID and
     * port number.
     */
    private JPanel createDeviceInfo(FCBridgeTarget fcbridgetarget)
    {
        JPanel jpanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        // Every cell is left-aligned.
        gridbagconstraints.anchor = GridBagConstraints.WEST;
        // GridBagLayout copies the constraints on each add, so one constraints object can be
        // changed and reused for every cell.
        gridbagconstraints.insets.left = 5;
        gridbagconstraints.insets.top = 3;
        gridbagconstraints.insets.bottom = 3;
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.insets.right = 5;
        jpanel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Vendor")), gridbagconstraints);
        // Only the first LUN is read. A null or empty list makes all three row-0 values show the
        // localized "n_a" text.
        BridgeLUN abridgelun[] = fcbridgetarget.getLUNList();
        BridgeLUN bridgelun = null;
        if (abridgelun != null && abridgelun.length > 0)
            bridgelun = abridgelun[0];
        JLabel jlabel;
        if (bridgelun == null)
            jlabel = new JLabel(BridgeConstants.getString("n_a"));
        else
            jlabel = new JLabel(bridgelun.getVendorID());
        // font1 is a plain version of the default label font at the same size. It is reused for
        // every value label, so values look different from the captions.
        Font font = jlabel.getFont();
        Font font1 = new Font(font.getName(), Font.PLAIN, font.getSize());
        jlabel.setForeground(Color.black);
        jlabel.setFont(font1);
        gridbagconstraints.gridx = 1;
        // A 15-pixel right inset after each value separates one pair from the next; captions use
        // only 5.
        gridbagconstraints.insets.right = 15;
        jpanel.add(jlabel, gridbagconstraints);
        gridbagconstraints.gridx = 2;
        gridbagconstraints.insets.right = 5;
        jpanel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Product_ID")), gridbagconstraints);
        if (bridgelun == null)
            jlabel = new JLabel(BridgeConstants.getString("n_a"));
        else
            jlabel = new JLabel(bridgelun.getProductID());
        jlabel.setForeground(Color.black);
        jlabel.setFont(font1);
        gridbagconstraints.gridx = 3;
        gridbagconstraints.insets.right = 15;
        jpanel.add(jlabel, gridbagconstraints);
        gridbagconstraints.gridx = 4;
        gridbagconstraints.insets.right = 5;
        jpanel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Product_Rev")), gridbagconstraints);
        if (bridgelun == null)
            jlabel = new JLabel(BridgeConstants.getString("n_a"));
        else
            jlabel = new JLabel(bridgelun.getRevisionLevel());
        jlabel.setForeground(Color.black);
        jlabel.setFont(font1);
        gridbagconstraints.gridx = 5;
        // The last cell in row 0 needs no right padding.
        gridbagconstraints.insets.right = 0;
        jpanel.add(jlabel, gridbagconstraints);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        // gridwidth is never reset, so from here on both captions and values span two columns.
        // Captions take columns 0 to 1 and values start at column 2.
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.insets.right = 5;
        jpanel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Node_Name")), gridbagconstraints);
        // The target's own values are shown as they are, with no "n_a" fallback.
        jlabel = new JLabel(fcbridgetarget.getNodeWWN());
        jlabel.setForeground(Color.black);
        jlabel.setFont(font1);
        gridbagconstraints.gridx = 2;
        gridbagconstraints.insets.right = 0;
        jpanel.add(jlabel, gridbagconstraints);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        gridbagconstraints.insets.right = 5;
        jpanel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Port_Name")), gridbagconstraints);
        jlabel = new JLabel(fcbridgetarget.getPortWWN());
        jlabel.setForeground(Color.black);
        jlabel.setFont(font1);
        gridbagconstraints.gridx = 2;
        jpanel.add(jlabel, gridbagconstraints);
        gridbagconstraints.insets.right = 0;
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.gridy = 3;
        gridbagconstraints.insets.right = 5;
        jpanel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Port_ID")), gridbagconstraints);
        jlabel = new JLabel(fcbridgetarget.getPortID());
        jlabel.setForeground(Color.black);
        jlabel.setFont(font1);
        gridbagconstraints.gridx = 2;
        gridbagconstraints.insets.right = 0;
        jpanel.add(jlabel, gridbagconstraints);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.gridy = 4;
        gridbagconstraints.insets.right = 5;
        jpanel.add(new JLabel(BridgeConstants.getString("LUN_List_Device_Port")), gridbagconstraints);
        jlabel = new JLabel(fcbridgetarget.getPortNumberDisplayString());
        jlabel.setForeground(Color.black);
        jlabel.setFont(font1);
        gridbagconstraints.gridx = 2;
        gridbagconstraints.insets.right = 0;
        jpanel.add(jlabel, gridbagconstraints);
        // The caller places this grid in the West region of the header panel.
        return jpanel;
    }
}
