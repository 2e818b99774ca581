/*
 * Topology renderer for the 20G switch family. setSwitchInfo picks the 20- or 24-port icon from
 * the physical port count before the superclass fills in the rest. getPortPoint places ports 0 to
 * 19 in two SFP rows of ten and ports from 20 up in XPAK pairs.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ArrowheadRenderer extends FcSwitchRenderer
{
    private static Icon icon20Port = new ImageIcon(ImageLoader.getImage("Topology/Switch_20_Port_20G.gif"));
    private static Icon icon24Port = new ImageIcon(ImageLoader.getImage("Topology/Switch_24_Port_20G.gif"));
    private static final int FIRST_XPAK_PORT = 20;
    private static final Dimension PORT_XPAK_DIMENSION = new Dimension(7, 3);

    /**
     * Null until setSwitchInfo picks an icon; getSwitchIcon returns it as it is.
     */
    private Icon icon = null;
    
    protected void setSwitchInfo(Chassis device)
    {
        // The device is cast to Sanbox2. A physical port count other than 20 or 24 throws
        // IllegalArgumentException before super.setSwitchInfo runs.
        switch(((Sanbox2) device).getPhysicalPortCount())
		{
			case 20:
				icon = icon20Port;
				break;

			case 24:
				icon = icon24Port;
				break;

			default:
				throw new IllegalArgumentException();
        }

        // Call the parent version that will populate the remaining members.
        super.setSwitchInfo(device);
    }

    public ArrowheadRenderer()
    {
    	super();
    }

    protected Icon getSwitchIcon()
    {
        return icon;
    }

    public Point getPortPoint(int portNumber)
    {
        int x;
        int y;
        if(portNumber < FIRST_XPAK_PORT)
        {
            // The units digit picks the column and the tens digit the row, with 5 extra pixels per
            // column pair, so port 13 gives x = 19 + 12 + 5 = 36 and y = 8.
            x = 19 + (4 * (portNumber % 10)) + ((portNumber % 10) / 2)*5;
            y = 4 + (4 * (portNumber / 10));
        }
        else
        {
	        portNumber -= FIRST_XPAK_PORT;
        	x = 0 + 89;
            x += 8 * (portNumber/2);
            // XPAK ports pair into columns 8 apart from x = 89 with rows at y = 3 and 7, so port
            // 23 gives (97, 7).
            y = 4 + (portNumber%2)*4 -1;
        }
        return new Point(x, y);
    }

    public Dimension getPortDimension(int portNumber)
    {
    	if (portNumber >= FIRST_XPAK_PORT)
    		return PORT_XPAK_DIMENSION;

    	return super.getPortDimension(portNumber);
    }

}
