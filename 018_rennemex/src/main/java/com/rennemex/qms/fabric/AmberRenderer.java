/*
 * Topology renderer for the half-width 10-port icon, which is loaded on first request and then
 * cached.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AmberRenderer extends FcSwitchRenderer
{
    private static Icon icon;

    public AmberRenderer()
    {
    }

    protected Icon getSwitchIcon()
    {
    	if (icon == null)
        	icon = new ImageIcon(ImageLoader.getImage("Topology/Switch_10_Port_HalfWidth.gif"));

    	return icon;
    }

    public Point getPortPoint(int portNum)
    {
		// Ports step 4 pixels from x = 8, plus 3 after every five ports, so port 5 sits at x = 31.
		int x = 8 + (portNum*4) + (portNum / 5) * 3;
		int y = 6;

		return new Point(x, y);
	}
}
