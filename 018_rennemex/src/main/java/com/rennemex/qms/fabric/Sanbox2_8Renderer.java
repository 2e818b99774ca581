package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Sanbox2_8Renderer extends FcSwitchRenderer
{
    private static Icon icon = 
        new ImageIcon( 
                ImageLoader.getImage(
                "Topology/Switch_8_Port_2G.gif"));

    protected Icon getSwitchIcon()
    {
        return icon;
    }

    public Dimension getPortDimension()
    {
        return portDim;
    }

    /** get the point relative to this
     *   at which a link should be drawn to the specified port
     */
    public Point getPortPoint(int port)
    {
        // Ports form two columns: even ports at x = 30 and odd ports at x = 37. Each pair shares a
        // row 4 px below the previous pair, so port 5 is at (37, 12).
        int x = 30 + 7 * ( port % 2);
        int y = 4 + 4 * (port / 2);
        return new Point(x, y);
    }    
}
