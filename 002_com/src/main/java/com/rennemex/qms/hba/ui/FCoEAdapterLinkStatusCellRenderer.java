/*
 * Renders a table cell as a label for a Device. It chooses a localized prefix string and an icon
 * from the device's type code, then appends the port name and the "Close_Paren" string. The look
 * is fixed in the constructor and does not change with selection or focus.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public class FCoEAdapterLinkStatusCellRenderer extends JLabel implements TableCellRenderer {

    public FCoEAdapterLinkStatusCellRenderer() {
	super();
	// JLabel is not opaque by default, so without this the cell background would not be painted.
	this.setOpaque(true);
	this.setHorizontalAlignment(SwingConstants.LEFT);
	this.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.darkGray, Color.lightGray, Color.white, Color.white));
	this.setIconTextGap(5);
	this.setForeground(Color.black);
    }

    /**
     * The value must be a Device or the cast throws. The font is read from the table on each call
     * so that the cell follows later font changes on the table.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	setFont(table.getFont());

	Device device = (Device)value;

	// device type codes select the label prefix and icon
	StringBuffer buff = null;
	// Codes 13 and 8 share the SAF-TE icon, 7 and 4 both read "Optical_", and 0 and 12 both read
	// "Disk_". Any other code falls through to "Device_".
	if(device.getType() == 13) {
		buff = new StringBuffer(HBAConstants.getString("SAF_TE_"));
		setIcon(SkinConstants.SAFTE_DEVICE_IMAGE);
    	} else if (device.getType() == 8) {
		buff = new StringBuffer(HBAConstants.getString("Tape_Robot_"));
		setIcon(SkinConstants.SAFTE_DEVICE_IMAGE);
	} else if (device.getType() == 1) {
		buff = new StringBuffer(HBAConstants.getString("Tape_"));
		setIcon(SkinConstants.TAPE_DEVICE_DISABLE_IMAGE);
	} else if (device.getType() == 5 ) {
		buff = new StringBuffer(HBAConstants.getString("CD_ROM_"));
		setIcon(SkinConstants.CDROM_DEVICE_IMAGE);
	} else if(device.getType() == 7 || device.getType() == 4  ) {
		buff = new StringBuffer(HBAConstants.getString("Optical_"));
		setIcon(SkinConstants.CDROM_DEVICE_IMAGE);
	} else if (device.getType() == 0 || device.getType() == 12) {
		buff = new StringBuffer(HBAConstants.getString("Disk_"));
		setIcon(SkinConstants.DISK_DEVICE_DISABLE_IMAGE);
	} else {
		buff = new StringBuffer(HBAConstants.getString("Device_"));
		setIcon(SkinConstants.DISK_DEVICE_DISABLE_IMAGE);
    }
		// The label text is the prefix, then the port name, then the closing string.
		buff.append(((Device)value).getPortName());
	    buff.append(HBAConstants.getString("Close_Paren"));
	setText(buff.toString());
	return this;
    }
}
