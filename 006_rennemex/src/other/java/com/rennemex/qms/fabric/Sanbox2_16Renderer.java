/*
 * Gives the port-panel renderer the SANbox2-16 chassis image and places its 16 ports in two rows
 * of paired columns. Each port uses the inherited port size.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Sanbox2_16Renderer defines the model for the Sanbox2 16 port switch
 * rendered on the port panel.
 */
public class Sanbox2_16Renderer extends FcSwitchRenderer
{

    /**
     * Static, so every renderer instance shares one loaded image.
     */
    private static Icon icon =
        new ImageIcon(ImageLoader.getImage("SANbox2_16Chassis.gif"));

    public Sanbox2_16Renderer()
    {
        super();
    }

    protected Icon getSwitchIcon()
    {
        return icon;
    }

    public Dimension getPortDimension()
    {
        return portDim;
    }

    /**
     * Even ports sit on the top row, odd ports 7 px lower, with columns 7 px apart. Example: port
     * 5 gives (24 + 7*2, 15 + 7) = (38, 22).
     */
    public Point getPortPoint(int portId)
    {
        final int PORT_OFFSET_START_X = 24;
        final int PORT_OFFSET_X = 7;
        final int PORT_OFFSET_START_Y = 15;
        final int PORT_OFFSET_Y = 7;
        return new Point(PORT_OFFSET_START_X + (PORT_OFFSET_X * (portId / 2)), PORT_OFFSET_START_Y
            + ((portId & 0x1) * PORT_OFFSET_Y));
    }

}
