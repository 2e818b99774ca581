/*
 * Supplies the chassis icon and the drawing point of each port; ports numbered 10 and up sit in
 * one row, 9 pixels apart.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class GlacierRenderer extends FcSwitchRenderer 
{
    // Location constants used in determining where on faceplate to draw the port
    private static final int PORT_10_X = 11;
    private static final int PORT_10_Y = 9;
    private static final int PORT_OFFSET_X = 9;

    private static Icon icon = new ImageIcon (ImageLoader.getImage("GlacierChassis.gif"));

    protected Icon getSwitchIcon ()
    {
        return icon;
    }

	public Point getPortPoint (int portNumber)
	{

	    // Port 12 maps to (11 + 9*2, 9) = (29, 9); ports below 10 have no point and yield null.
	    if (portNumber >= 10) {
	        return new Point (PORT_10_X + (PORT_OFFSET_X * (portNumber - 10)),
							 PORT_10_Y);
	    }
	    return null;
	}
	
}
