/*
 * Renders cells of a table where row 0 holds an Adapter and every other row holds a Device. The
 * same lowered-bevel JLabel is reconfigured for each cell with an icon and text taken from
 * resource strings. Adapters show their port name if they are fibre adapters, otherwise a hardware
 * type; devices are sorted into label and icon groups by their numeric type code.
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

/**
 * One label instance is returned for every cell, so each call must set both the icon and the text.
 */
public class FibreAdapterLinkStatusCellRenderer extends JLabel implements TableCellRenderer
{

    /**
     * Standard Constructor.
     */
    public FibreAdapterLinkStatusCellRenderer()
    {
        //Set to true!
        setOpaque(true);
        setHorizontalAlignment( LEFT );
        // A lowered bevel frames each cell, and the text stays black whether or not the row is
        // selected.
        setBorder(new BevelBorder(BevelBorder.LOWERED,Color.darkGray,Color.lightGray, Color.white, Color.white));
        setIconTextGap(5);
        setForeground(Color.black);
    }

	/**
     * This method is called to load the data into the renderer.
     *
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The table's font is copied on every call, so font changes on the table carry over to the
        // cells.
        setFont(table.getFont());

        //Row 0 holds the adapter, the other rows hold devices.
        if(row == 0) //Adapter.
        {
            // The row decides the cast: a value that is not an Adapter in row 0, or not a Device
            // in later rows, throws ClassCastException.
            Adapter adapter = (Adapter)value;
            StringBuffer buff = new StringBuffer(HBAConstants.getString("Port"));
            buff.append(HBAConstants.getString("Open_Paren"));
            // Any adapter that is not a fibre adapter is cast to SCSIAdapter to get its hardware
            // type.
            if(adapter.isFibreAdapter())
                buff.append(((FibreAdapter)adapter).getPortName());
            else
                buff.append(((SCSIAdapter)adapter).getHardwareType());
            buff.append(HBAConstants.getString("Close_Paren"));
            setIcon(SkinConstants.PORT_GOOD_IMAGE);
            setText(buff.toString());
        }
        else
        {
            Device device = (Device)value;
            StringBuffer buff = null;
            //Put the mini-str out!
            if(device.getType() == 13)
            {
                // Type 13 and type 8 both use the SAF-TE icon but get different label strings.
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
            else if(device.getType() == 7 || device.getType() == 4)
            {
                // Types 7 and 4 share one label and the CD-ROM icon, and types 0 and 12 share the
                // disk label.
                buff = new StringBuffer(HBAConstants.getString("Optical_"));
                setIcon(SkinConstants.CDROM_DEVICE_IMAGE);
            }
            else if(device.getType() == 0 || device.getType() == 12)
            {
                buff = new StringBuffer(HBAConstants.getString("Disk_"));
                setIcon(SkinConstants.DISK_DEVICE_DISABLE_IMAGE);
            }
            else
            {
                // Any type code not listed above falls back to the generic device label and the
                // disabled disk icon.
                buff = new StringBuffer(HBAConstants.getString("Device_"));
                setIcon(SkinConstants.DISK_DEVICE_DISABLE_IMAGE);
            }
            
            // The label string is followed by the device's port name and a closing parenthesis.
            buff.append(((Device)value).getPortName());
            buff.append(HBAConstants.getString("Close_Paren"));
            setText(buff.toString());
        }

        // The same component serves every cell, with the state set in this call.
        return this;
    }
}
