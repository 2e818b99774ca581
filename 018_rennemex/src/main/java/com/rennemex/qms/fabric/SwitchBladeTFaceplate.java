/*
 * Maps a switch blade's Fibre Channel ports to pixel positions on its faceplate image, using a
 * default image unless the caller supplies one.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SwitchBladeTFaceplate extends SwitchBladeFaceplate {

    private static final int PORT_0_X = 17;
    private static final int PORT_0_Y = 60;
    
    private static final int PORT_15_X = 17;
    private static final int PORT_15_Y = 36;
    
    private static final int PORT_1_X = 189;
    private static final int PORT_1_Y = 2;
    
    private static final int PORT_OFFSET_Y = 18;
    
    public SwitchBladeTFaceplate(SwitchBlade sw) {
        // Delegates to the two-argument constructor with the default faceplate image.
        this(sw, new ImageIcon(ImageLoader.getImage("Faceplate/IbmSwitchBladeT_Faceplate.gif")));
    }

    public SwitchBladeTFaceplate(SwitchBlade sw, Icon icon) {
        super(sw, icon);
    }
    
    /**
     * Manageable internal ports form one column at 18-pixel steps, e.g. port 3 lands at (189, 2 +
     * 2*18) = (189, 38). Only external ports 0 and 15 have fixed spots; every other external port,
     * and any unmanageable port, raises IllegalArgumentException.
     */
    protected Point getPortLocation(FCPort port) {
        int portNum = port.getPortNumber();
        if (port.isManageable())
        {
            if (port.isInternalPort())
            {
                return new Point(PORT_1_X, PORT_1_Y + ((portNum - 1) * PORT_OFFSET_Y));
            }
            else
            {
                if (portNum == 0)
                {
                    return new Point(PORT_0_X, PORT_0_Y);
                }
                else if (portNum == 15) 
                {
                    return new Point(PORT_15_X, PORT_15_Y);
                }
                else 
                {
                    throw new IllegalArgumentException(port.toString());
                }
            }
        }
        else
            throw new IllegalArgumentException(port.toString());
    }
}
