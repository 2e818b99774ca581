/*
 * Supplies the chassis picture and port geometry that the FcSwitchRenderer base draws with; the
 * picture is loaded once into a static field shared by all instances.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class McData4GRenderer extends FcSwitchRenderer {
    private static Icon icon;

    protected Icon getSwitchIcon() {
        if (icon==null) 
            icon = new ImageIcon(ImageLoader.getImage("McData4GChassis.gif"));            
        return icon;
    }
         

    public Dimension getPortDimension() {
        return portDim;
    }


    public Dimension getPortDimension(int portNumber) {
        return portDim;
    }


    /**
     * Only ports 0 and 9 have a drawing point; every other port number, including 1 to 8, returns
     * null.
     */
    public Point getPortPoint(int portNumber) {
        switch (portNumber) {
            case 0: return new Point(16,12);
            case 9: return new Point(16,19);
        default:        
            return null;
        }   
    }
}
