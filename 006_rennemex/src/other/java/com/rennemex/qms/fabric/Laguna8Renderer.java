/*
 * Supplies the chassis icon and the port positions for the 8-port switch view; the icon is loaded
 * once per class and shared by every renderer, and the port size comes from the inherited portDim.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Laguna8Renderer extends FcSwitchRenderer {

    private static Icon icon = new ImageIcon(ImageLoader.getImage("Laguna8Chassis.gif"));

    public Laguna8Renderer() {}

    protected Icon getSwitchIcon() {
        return icon;
    }

    public Dimension getPortDimension() {
        return portDim;
    }

    /**
     * Ports are 6 pixels apart at y 16; for example, port 5 gives x = 15 + 30 + 1 = 46.
     */
    public Point getPortPoint(int portNum) {
        // one extra pixel after every group of four ports
        int xOffset = 15 + portNum * 6 + portNum / 4 * 1;
        return new Point(xOffset, 16);
    }

}
