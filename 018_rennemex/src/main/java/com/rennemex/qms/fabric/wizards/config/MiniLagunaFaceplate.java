package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Small faceplate drawn from LagunaFaceplateSm.gif, with the port rectangles placed along a single
 * row.
 */
public class MiniLagunaFaceplate extends MiniFaceplate {

    // Loc of 1st port and offset from port to port relative to top of faceplate
    protected static final int FIRST_PORT_X = 63, FIRST_PORT_Y = 19; 
    protected static final int PORT_OFFSET_X = 13; 

    // An extra offset between every 4th port.
    protected static final int PORT_GRP_OFFSET = 3;
    
    /**
     *  Creates a MiniLagunaFaceplate
     * @param sw the switch this MiniLagunaFaceplate is mapped to.  
     * @param showTarget indicates whether or not this MiniLagunaFaceplate will show the target.  
     */
    protected MiniLagunaFaceplate(Amazon sw, boolean showTarget) {
        
        super(sw, showTarget);
        

        // Get the faceplate image
        faceplateIcn = new ImageIcon(ImageLoader.getImage("LagunaFaceplateSm.gif"));
        

        // Set our preferred size based on the the images we may
        // be using
        int h = (showTarget) ? faceplateIcn.getIconHeight() + 5 + TARGET_ICN.getIconHeight() 
        : faceplateIcn.getIconHeight();
        // With showTarget, the height leaves room for a 5-pixel gap plus the target icon below the
        // faceplate image.
        setPreferredSize(new Dimension(faceplateIcn.getIconWidth(), h));
    }
    
    
    /**
     * Return the x,y coords of the specified port's location based on the image of
     * the faceplate.  
     * @param port index of the port.
     * @return the location of the given port
     */
    public Rectangle getPortRect(int port) {
        // Each port's rectangle is computed on first request and then reused. For example, port 5
        // gives x = 63 + 13*5 + 3*1 = 131, and y is always 19.
        if (portLocations[port] == null) {
            
            // Adjust points for the faceplate image.  In addition, an extra offset
            // is added between each group of 4 ports.
            int x = MiniLagunaFaceplate.FIRST_PORT_X + (PORT_OFFSET_X * port)
                    + (PORT_GRP_OFFSET * (port/4));   
            portLocations[port] = 
                new Rectangle(new Point(x, MiniLagunaFaceplate.FIRST_PORT_Y), portDim);
        }
        
        return portLocations[port];
    }

}
