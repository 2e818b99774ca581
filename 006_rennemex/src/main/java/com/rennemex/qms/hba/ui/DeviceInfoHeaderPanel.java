/*
 * Builds a panel that shows one device's vendor, product ID, product revision, serial number, node
 * name, port name and port ID as pairs of a caption label and a value label in a GridBagLayout
 * grid. A single GridBagConstraints object is changed between add calls. GridBagLayout keeps its
 * own copy for each component, so each add captures the settings current at that moment. Value
 * labels are black and use a plain-style font.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * DeviceInfoHeaderPanel contains the basic information about a given device.
 */

public class DeviceInfoHeaderPanel extends JPanel {

    /**
     * @param device the device whose information is shown
     */
    public DeviceInfoHeaderPanel(Device device) {
        GridBagConstraints constraints = null;

        setLayout(new GridBagLayout());
        // Every field set here keeps its value for later adds until a row changes it, so the order
        // of assignments decides each component's cell, anchor and insets.
        constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets.left = 5;
        constraints.insets.top = 3;
        constraints.insets.bottom = 3;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets.right = 5;

        //Row 1
        add(new JLabel(HBAConstants.getString("LUN_Static_Device_Vendor")), constraints);
        JLabel label = new JLabel(device.getVendorId());
        Font f = label.getFont();
        // Keeps the default label font's name and size but forces plain style; this one font is
        // reused for every value label below.
        Font newF = new Font(f.getName(), Font.PLAIN, f.getSize());
        label.setForeground(Color.black);
        label.setFont(newF);
        constraints.gridx = 1;
        // A 15-pixel right inset on value labels separates the vendor value from the product ID
        // caption that follows in column 2.
        constraints.insets.right = 15;
        add(label, constraints);
        constraints.gridx = 2;
        constraints.insets.right = 5;
        add(new JLabel(HBAConstants.getString("LUN_Static_Device_Product_ID")), constraints);
        label = new JLabel(device.getProductId());
        label.setForeground(Color.black);
        label.setFont(newF);
        constraints.gridx = 3;
        constraints.insets.right = 15;
        add(label, constraints);
        constraints.gridx = 4;
        constraints.insets.right = 20;
        // Two empty panels in columns 4 and 5, each with a 20-pixel right inset, widen the first
        // row on the right.
        add(new JPanel(), constraints);
        constraints.gridx = 5;
        constraints.insets.right = 20;
        add(new JPanel(), constraints);

        //row 2
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.insets.right = 5;

        add(new JLabel(HBAConstants.getString("LUN_Static_Device_Product_Rev")), constraints);
        label = new JLabel(device.getProductRevision());
        label.setForeground(Color.black);
        label.setFont(newF);
        constraints.gridx = 1;
        constraints.insets.right = 0;
        add(label, constraints);

        //row 3
        constraints.gridx = 0;
        constraints.gridy = 2;
        // The gridwidth of 3 persists for the value label added at column 1 and for row 4, because
        // nothing resets it until row 6.
        constraints.gridwidth = 3;
        constraints.insets.right = 5;
        add(new JLabel(HBAConstants.getString("Serial_Number_")), constraints);
        label = new JLabel(device.getSerialNumber());
        label.setForeground(Color.black);
        label.setFont(newF);
        constraints.gridx = 1;
        constraints.insets.right = 0;
        add(label, constraints);

        //row 4
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 3;
        constraints.insets.right = 5;
        add(new JLabel(HBAConstants.getString("LUN_Static_Device_Node_Name")), constraints);
        label = new JLabel(device.getNodeName());
        label.setForeground(Color.black);
        label.setFont(newF);
        constraints.gridx = 1;
        constraints.insets.right = 0;
        add(label, constraints);

        //row 5
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.insets.right = 5;
        add(new JLabel(HBAConstants.getString("LUN_Static_Device_Port_Name")), constraints);
        label = new JLabel(device.getPortName());
        label.setForeground(Color.black);
        label.setFont(newF);
        constraints.gridx = 1;
        add(label, constraints);
        constraints.insets.right = 0;

        //row 6
        constraints.gridx = 0;
        // Row 6 narrows the span to 2 for both its caption and value label.
        constraints.gridwidth = 2;
        constraints.gridy = 5;
        constraints.insets.right = 5;
        add(new JLabel(HBAConstants.getString("LUN_Static_Device_Port_ID")), constraints);
        label = new JLabel(device.getPortID());
        label.setForeground(Color.black);
        label.setFont(newF);
        constraints.gridx = 1;
        constraints.insets.right = 0;
        add(label, constraints);

    } //end constructor
} //end class DeviceInfoHeaderPanel
