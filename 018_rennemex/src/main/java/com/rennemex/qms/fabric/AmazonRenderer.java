/*
 * Topology renderer for the 20-port 10G switch icon. Ports below 16 sit in one row, and higher
 * ports form XPAK pairs to the right with a 7x3 dimension.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AmazonRenderer extends FcSwitchRenderer
{
    private static Icon icon = new ImageIcon(ImageLoader.getImage("Topology/Switch_20_Port_10G.gif"));
    private static Dimension portDim10Gb = new Dimension(7, 3);
    

    public AmazonRenderer()
    {
    }

    protected Icon getSwitchIcon()
    {
        return icon;
    }

    public Point getPortPoint(int portNum)
    {
        int x = 0;
        int y = 6;
        // Ports 0 to 15 step 4 pixels plus 3 per group of four, so port 5 gives x = 10 + 20 + 3 =
        // 33. Higher ports pair into columns 8 apart from x = 89 with rows at y = 4 and 8, so port
        // 19 gives (97, 8).
        if (portNum<16)
        {
            x = 10 + 4 * portNum + (portNum / 4) * 3;
        }
        else
        {
	        x = 89;
            x += 8 * ((portNum-16)/2);
            y = 4 + 4 * ((portNum-16)%2);
        }

        return new Point(x, y);
    }
    
    public Dimension getPortDimension(int portNumber)
    {
    	if (portNumber < 16)
    		return super.getPortDimension(portNumber);

    	return portDim10Gb;
    }
}
