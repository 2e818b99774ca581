/*
 * Renders a table cell as a bevelled label with an icon and text. Row 0 shows the port of an
 * adapter. Each later row shows one attached device, and the device's numeric type code picks the
 * label prefix and the icon.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.SCSIAdapter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public class FibreAdapterLinkStatusCellRenderer extends JLabel
	implements TableCellRenderer
{
    public FibreAdapterLinkStatusCellRenderer()
    {
		super();

		// Opaque so that the label's background is painted behind the icon and the text.
		setOpaque(true);

		setHorizontalAlignment(LEFT);
		setBorder(new BevelBorder(BevelBorder.LOWERED, Color.darkGray,
								  Color.lightGray, Color.white,
								  Color.white));
		setIconTextGap(5);
		setForeground(Color.BLACK);
    }


    public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row,
												   int column)
    {
		// A single label instance is reused for every cell, so the font, icon and text are all
		// reset on each call. Any branch added here must set both icon and text, or the previous
		// cell's values will show through.
		setFont(table.getFont());

        if (row == 0)
        {
	 		// Row 0 must hold an Adapter. A non-fibre adapter is cast to SCSIAdapter, so an
	 		// adapter that is neither FibreAdapter nor SCSIAdapter throws ClassCastException.
	 		Adapter adapter = (Adapter) value;

	  		StringBuffer buff = new StringBuffer(HBAConstants.getString("Port"));
	  		buff.append(HBAConstants.getString("Open_Paren"));

	  		if (adapter.isFibreAdapter())
			{
				FibreAdapter fa = (FibreAdapter) adapter;
				buff.append(fa.getPortName());
	    	}
	    	else
			{
				SCSIAdapter sa = (SCSIAdapter) adapter;
				buff.append(sa.getHardwareType());
	    	}

	    	buff.append(HBAConstants.getString("Close_Paren"));

	    	setIcon(SkinConstants.PORT_GOOD_IMAGE);
	    	setText(buff.toString());
        }
		else
		{
	   		StringBuffer buff = null;
	   		// Rows after 0 must hold a Device. For example, type 7 and type 4 both give the
	   		// Optical_ prefix with the CD-ROM icon, and any code not listed falls through to
	   		// Device_ with the disk icon.
	   		Device device = (Device) value;

	   		// Device type codes select the label prefix and icon
	   		if (device.getType() == 13)
			{
				buff = new StringBuffer(HBAConstants.getString("SAF_TE_"));
				setIcon(SkinConstants.SAFTE_DEVICE_IMAGE);
			}
	   		else if (device.getType() == 8)
			{
				buff = new StringBuffer(HBAConstants.getString("Tape_Robot_"));
				setIcon(SkinConstants.SAFTE_DEVICE_IMAGE);
			}
	   		else if (device.getType() == 1)
			{
				buff = new StringBuffer(HBAConstants.getString("Tape_"));
				setIcon(SkinConstants.TAPE_DEVICE_DISABLE_IMAGE);
			}
			else if (device.getType() == 5)
			{
				buff = new StringBuffer(HBAConstants.getString("CD_ROM_"));
				setIcon(SkinConstants.CDROM_DEVICE_IMAGE);
			}
			else if (device.getType() == 7 ||
					 device.getType() == 4)
			{
				buff = new StringBuffer(HBAConstants.getString("Optical_"));

				  setIcon(SkinConstants.CDROM_DEVICE_IMAGE);
			}
			else if (device.getType() == 0)
			{
				buff = new StringBuffer(HBAConstants.getString("Disk_"));
				setIcon(SkinConstants.DISK_DEVICE_DISABLE_IMAGE);
			}
			else
			{
				buff = new StringBuffer(HBAConstants.getString("Device_"));
				setIcon(SkinConstants.DISK_DEVICE_DISABLE_IMAGE);
	   		}

	   		// Every branch above leaves buff non-null, so the port name and the closing
	   		// parenthesis are always appended.
	   		buff.append(((Device) value).getPortName());
	   		buff.append(HBAConstants.getString("Close_Paren"));

	   		setText(buff.toString());
       }

		return this;
    }
}
