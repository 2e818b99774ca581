package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Renderer for a Mystic ASIC.
 * <p>
 * We only define the area with the port-cells on the switch chassis.
 */
public class MysticRenderer extends FcSwitchRenderer {

    /**
     * Chassis coordinates of the port cells. Each row has its own start x, and cells are 10 px
     * apart.
     */
    private static final int UPPER_ROW_X_6P = 17;
    private static final int UPPER_ROW_X_8P = 12;
    private static final int UPPER_ROW_Y = 9;

    private static final int LOWER_ROW_X = 12;
    private static final int LOWER_ROW_Y = 17;

    private static final int PORT_OFFSET = 10;    


    /**
     * Loaded once when the class initializes and shared by all renderers.
     */
    private static Icon icon_4 = new ImageIcon(ImageLoader.getImage("MysticChassis_4p.gif"));
    private static Icon icon_6 = new ImageIcon(ImageLoader.getImage("MysticChassis_6p.gif"));
    private static Icon icon_8 = new ImageIcon(ImageLoader.getImage("MysticChassis_8p.gif"));
    

    /**
     * Any count other than 14 or 16 gets the 8-port image, unlike the faceplate, which sets no
     * icon for such counts.
     */
    protected Icon getSwitchIcon() {
        int portCount = sw.getPortCount();
        if (portCount == 14)
            return icon_4;
        else if(portCount == 16)
            return icon_6;
        else
            return icon_8;
    }

    public Dimension getPortDimension() {
        return portDim;
    }
    
    /**
     * Internal ports 0-9 return null, so callers must handle that. Port 15 on an 18-port switch
     * maps to (22, 9), and port 13 maps to (42, 17).
     */
    public Point getPortPoint(int portNum) {
        if (MysticFaceplate.FIRST_INT_PORT <= portNum &&
            portNum<= MysticFaceplate.LAST_INT_PORT) {
            // no internal ports are drawn; return null
            return null;
        }
        int x; 
        int y;    
        int i; 
        if (portNum >= MysticFaceplate.FIRST_UPPER_EXT_PORT) {
            // These are relative to upper left corner of the chassis
            if (sw.getPortCount() == 16)
                x = UPPER_ROW_X_6P;
            else 
                x = UPPER_ROW_X_8P;
            y = UPPER_ROW_Y;
            i = portNum - MysticFaceplate.FIRST_UPPER_EXT_PORT;

        } else {                
            // These are relative to upper left corner of the chassis
            x = LOWER_ROW_X;
            y = LOWER_ROW_Y;
            i = portNum - MysticFaceplate.FIRST_LOWER_EXT_PORT;
        }            
        return new Point(x + (i * PORT_OFFSET), y);   
    } 
}
