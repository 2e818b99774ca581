/*
 * Draws the first column of the link-status table as a label with an icon and text. For row 0 it
 * first tries to treat the value as an Adapter and shows "Port (name)". If that throws, as when
 * the model shows no adapter row, it falls back to device rendering. Devices get a label prefix
 * and icon chosen by their type code, followed by the port name. One label instance is
 * reconfigured and returned for every cell.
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
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Each call overwrites the font, icon and text, so no state from one cell carries into the next.
 */
public class FibreAdapterLinkStatusCellRenderer extends JLabel
    implements TableCellRenderer
{
    public FibreAdapterLinkStatusCellRenderer()
    {
        super();
        // A JLabel is non-opaque by default, and its background would not be painted without this.
        setOpaque(true);
        setHorizontalAlignment(SwingConstants.LEFT);
        // Lowered bevel with dark gray and light gray outer colours and white inner colours.
        setBorder(new BevelBorder(BevelBorder.LOWERED,
                Color.darkGray, Color.lightGray,
                Color.white, Color.white));

        // Leaves 5 pixels between the icon and the text.
        setIconTextGap(5);
        setForeground(Color.black);
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // The table's font is read on every call, so the label follows later font changes on the
        // table.
        setFont(table.getFont());
        if(row == 0)
        {
            // Row 0 is normally the adapter; if the value is a device instead, the cast fails and it is rendered as a device
            try
            {
                // If the value is a Device here, this cast throws ClassCastException and control
                // moves to the catch branch.
                Adapter adapter = (Adapter)value;
                StringBuffer buff = new StringBuffer(HBAConstants.getString("Port"));
                buff.append(HBAConstants.getString("Open_Paren"));
                // Fibre adapters show their port name; any other adapter is cast to SCSIAdapter
                // and shows its hardware type.
                if(adapter.isFibreAdapter())
                    buff.append(((FibreAdapter)adapter).getPortName());
                else
                    buff.append(((SCSIAdapter)adapter).getHardwareType());
                buff.append(HBAConstants.getString("Close_Paren"));
                setIcon(SkinConstants.PORT_GOOD_IMAGE);
                setText(buff.toString());
            }
            catch(Exception ex)
            {
                // Any exception raised while building the adapter text also lands here, and the
                // value is then cast to Device.
                Device device = (Device)value;
                StringBuffer buff = null;
                // Types 13 and 8 share the SAF-TE icon, types 7 and 4 use the Optical label with
                // the CD-ROM icon, and types 0 and 12 use the Disk label. Any other type falls
                // back to the generic Device label with the disk icon.
                if(device.getType() == 13)
                {
                    buff = new StringBuffer(HBAConstants.getString("SAF_TE_"));
                    setIcon(SkinConstants.SAFTE_DEVICE_IMAGE);
                }
                else if(device.getType() == 8)
                {
                    buff = new StringBuffer(HBAConstants.getString("Tape_Robot_"));
                    setIcon(SkinConstants.SAFTE_DEVICE_IMAGE);
                }
                else if(device.getType() == 1)
                {
                    buff = new StringBuffer(HBAConstants.getString("Tape_"));
                    setIcon(SkinConstants.TAPE_DEVICE_DISABLE_IMAGE);
                }
                else if(device.getType() == 5)
                {
                    buff = new StringBuffer(HBAConstants.getString("CD_ROM_"));
                    setIcon(SkinConstants.CDROM_DEVICE_IMAGE);
                }
                else if(device.getType() == 7 ||
                        device.getType() == 4)
                {
                    buff =  new StringBuffer(HBAConstants.getString("Optical_"));
                    setIcon(SkinConstants.CDROM_DEVICE_IMAGE);
                }
                else if(device.getType() == 0 ||
                        device.getType() == 12)
                {
                    buff = new StringBuffer(HBAConstants.getString("Disk_"));;
                    setIcon(SkinConstants.DISK_DEVICE_DISABLE_IMAGE);
                }
                else
                {
                    buff = new StringBuffer(HBAConstants.getString("Device_"));
                    setIcon(SkinConstants.DISK_DEVICE_DISABLE_IMAGE);
                }
                // The text is the prefix, the port name and then a close paren. Unlike the adapter
                // branch, no Open_Paren string is appended.
                buff.append(((Device)value).getPortName());
                buff.append(HBAConstants.getString("Close_Paren"));
                setText(buff.toString());
            }
        }
        else
        {
            // Rows after 0 are always cast straight to Device. This type chain duplicates the one
            // in the catch branch above, so a change to one must be made in both.
            Device device = (Device)value;
            StringBuffer buff = null;
            if(device.getType() == 13)
            {
                buff = new StringBuffer(HBAConstants.getString("SAF_TE_"));
                setIcon(SkinConstants.SAFTE_DEVICE_IMAGE);
            }
            else if(device.getType() == 8)
            {
                buff = new StringBuffer(HBAConstants.getString("Tape_Robot_"));
                setIcon(SkinConstants.SAFTE_DEVICE_IMAGE);
            }
            else if(device.getType() == 1)
            {
                buff = new StringBuffer(HBAConstants.getString("Tape_"));
                setIcon(SkinConstants.TAPE_DEVICE_DISABLE_IMAGE);
            }
            else if(device.getType() == 5)
            {
                buff = new StringBuffer(HBAConstants.getString("CD_ROM_"));
                setIcon(SkinConstants.CDROM_DEVICE_IMAGE);
            }
            else if(device.getType() == 7 ||
                    device.getType() == 4)
            {
                buff =  new StringBuffer(HBAConstants.getString("Optical_"));
                setIcon(SkinConstants.CDROM_DEVICE_IMAGE);
            }
            else if(device.getType() == 0 ||
                    device.getType() == 12)
            {
                buff = new StringBuffer(HBAConstants.getString("Disk_"));;
                setIcon(SkinConstants.DISK_DEVICE_DISABLE_IMAGE);
            }
            else
            {
                buff = new StringBuffer(HBAConstants.getString("Device_"));
                setIcon(SkinConstants.DISK_DEVICE_DISABLE_IMAGE);
            }
            buff.append(((Device)value).getPortName());
            buff.append(HBAConstants.getString("Close_Paren"));
            setText(buff.toString());
        }
        // Returns the shared label itself, configured for this cell.
        return this;
    }
}
