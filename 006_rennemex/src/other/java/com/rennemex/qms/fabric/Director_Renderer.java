package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A custom renderer for all director chassis.
 */
public class Director_Renderer extends FcSwitchRenderer
{
    /**
     * The default icon renderered for the director.
     */
    private static Icon icon = new ImageIcon(ImageLoader.getImage("UnmanageableDirector.gif"));

    @Override
    protected Icon getSwitchIcon()
    {
        return icon;
    }

    /**
     * The default dimensions used to draw port.
     */
    private static Dimension noPortDim = new Dimension(0,0);

    @Override
    public Dimension getPortDimension()
    {
        return noPortDim;
    }

    /**
     * @param port index of the port to draw
     * @return the location to draw the port.
     */
    @Override
    public Point getPortPoint(int port) {
        // Every port is drawn at the centre of the switch icon whatever its index, e.g. port 5 and
        // port 0 share one point.
        int col = port / 2;
        int row = port & 1;
        return new Point(switchIconBounds.x + switchIconBounds.width / 2,
                         switchIconBounds.y + switchIconBounds.height / 2);
    }

    /**
     * Directors have no status icon.
     */
    @Override
    protected Icon getStatusIcon(Chassis bswitch)
    {
        return null;
    }
}
