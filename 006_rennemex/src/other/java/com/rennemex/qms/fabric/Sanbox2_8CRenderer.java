/*
 * Gives the port-panel renderer the SANbox2-8C chassis image and places its ports in a single row.
 * Each port is drawn as a 3x3 square instead of the inherited port size.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Sanbox2_8CRenderer defines the model for the small SANbox2-8C switch
 * as rendered on the port panel.
 */
public class Sanbox2_8CRenderer extends FcSwitchRenderer
{

    private static Icon icon =
        new ImageIcon(ImageLoader.getImage("SANbox2_8C_Chassis.gif"));

    /**
     * Static, shared by all instances, and returned in place of the inherited port size.
     */
    private static Dimension smallPortDim =
        new Dimension(3, 3);

    public Sanbox2_8CRenderer()
    {
        super();
    }

    protected Icon getSwitchIcon()
    {
        return icon;
    }

    public Dimension getPortDimension()
    {
        return smallPortDim;
    }

    /**
     * All ports sit on one row at y 11, 4 px apart. Example: port 3 gives (18 + 4*3, 11) = (30,
     * 11).
     */
    public Point getPortPoint(int portId)
    {
        final int PORT_OFFSET_START_X = 18;
        final int PORT_OFFSET_X = 4;
        final int PORT_OFFSET_START_Y = 11;
        return new Point(PORT_OFFSET_START_X + (PORT_OFFSET_X * portId), PORT_OFFSET_START_Y);
    }

}
