package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Amber;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class MiniAmberFaceplate extends MiniFaceplate {

    protected static final int FIRST_PORT_X = 8;
    protected static final int FIRST_PORT_Y = 13;

    protected static final int PORT_OFFSET_X = 13;
    protected static final int PORT_GRP_OFFSET = 5;
    /**
     * Creates a new instance of MiniAmberFaceplate
     */
    public MiniAmberFaceplate (Amber sw, boolean iconsBelow) {
        super(sw, iconsBelow);

        faceplateIcn = new ImageIcon(ImageLoader.getImage( "AmberFaceplateSm.gif"));
        int ypixels;
        if (iconsBelow) {
            // Reserves a 5-pixel gap plus the icon height below the image, to match
            // paintIconBelow.
            ypixels = faceplateIcn.getIconHeight() + 5 + TARGET_ICN.getIconHeight();
        } else {
            ypixels = faceplateIcn.getIconHeight();
        }
        setPreferredSize( new Dimension( faceplateIcn.getIconWidth(), ypixels));
    }


    /**
     * Return the Rectangle representing the "official" location of a given port on
     * the Amber faceplate.  Used by the ConfigWiz to draw connecting lines.
     */

    public Rectangle getPortRect (int portNum) {
        // Cached per port. The cache has 20 slots, so portNum must be 0-19.
        if (portLocations[portNum] == null) {
            // Every group of five ports gets an extra 5-pixel gap. Example: port 4 gives x =
            // 8+52+0 = 60, and port 5 gives x = 8+65+5 = 78.
            int x = FIRST_PORT_X + (portNum * PORT_OFFSET_X) + ((portNum/5) * PORT_GRP_OFFSET);
            int y = FIRST_PORT_Y;
            portLocations[portNum] = new Rectangle( new Point(x, y), portDim);
        }
        return portLocations[portNum];
    }
}
