/*
 * Small faceplate view for the chassis types that MiniFaceplate.instance maps to Amazon. It swaps
 * in the Amazon image and places ports 16 and up as 10 Gb ports, leaving the lower ports to the
 * inherited layout.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class MiniAmazonFaceplate extends MiniLagunaFaceplate {

    protected static final int FIRST_10GB_PORT_X = 294;
    protected static final int FIRST_10GB_PORT_Y = 7;

    protected static final int PORT_OFFSET_10GB_X = 40;
    protected static final int PORT_OFFSET_10GB_Y = 13;

    protected static final int PORT_WIDTH_10G  = 18;
    protected static final int PORT_HEIGHT_10G = 7;
    protected static final Dimension PORT_DIM_10G = new Dimension( PORT_WIDTH_10G, PORT_HEIGHT_10G);

    /**
     * Creates a new instance of MiniAmazonFaceplate.
     */
    
    public MiniAmazonFaceplate(Amazon sw, boolean belowFlag) {
        super( sw, belowFlag);

        faceplateIcn = new ImageIcon(ImageLoader.getImage( "AmazonFaceplateSm.gif"));
        int ypixels;
        if (belowFlag) {
            // Below mode adds a 5-pixel gap plus one device icon's height, which matches where
            // paintIconBelow draws expected icons under the faceplate.
            ypixels = faceplateIcn.getIconHeight() + 5 + TARGET_ICN.getIconHeight();
        } else {
            ypixels = faceplateIcn.getIconHeight();
        }
        setPreferredSize( new Dimension( faceplateIcn.getIconWidth(), ypixels));
    }

    /**
     * Return the Rectangle representing the "official" location of a given port on
     * the Amazon faceplate.  Used by the ConfigWiz to draw connecting lines.
     */
    public Rectangle getPortRect( int portNum) {
        // Each port's rectangle is computed once and cached in portLocations, which has 20 slots.
        if (portLocations[portNum] == null) {
            int x;
            int y;
            if (portNum > 15) { // 10 GB ports:
                // The 10 Gb ports are laid out in two rows, two ports per column: port 16 sits at
                // (294,7), 17 at (294,20), 18 at (334,7) and 19 at (334,20).
                y = FIRST_10GB_PORT_Y  + (((portNum - 16)%2) * PORT_OFFSET_10GB_Y);
                x = FIRST_10GB_PORT_X  + ((portNum - 16)/ 2) * PORT_OFFSET_10GB_X;
                portLocations[portNum] = new Rectangle( new Point(x, y), PORT_DIM_10G);
            } else {
                portLocations[portNum] = super.getPortRect( portNum);
            }
        }
        return portLocations[portNum];
    }

}
