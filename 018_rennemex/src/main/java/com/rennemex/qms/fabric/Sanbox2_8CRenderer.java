package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Sanbox2_8CRenderer extends FcSwitchRenderer
{
    private static Icon icon = 
        new ImageIcon( 
                ImageLoader.getImage(
                "Topology/Switch_8_Port_HalfWidth.gif"));

    protected Icon getSwitchIcon()
    {
        return icon;
    }

    /** get the point relative to this
     *   at which a link should be drawn to the specified port
     */
    public Point getPortPoint(int port)
    {
        int y = 6;      // HARDCODED 
        // Every fourth port adds 3 extra pixels as a group gap. Port 3 gives x = 28 and port 4
        // gives x = 35.
        int x = 16 + 4 * port + 3 * (port/4);
        return new Point(x, y);
    }    
}
