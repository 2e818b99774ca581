/*
 * Draws the SwitchBlade T-20 faceplate. External ports and LEDs follow the SB20 layout, while
 * internal ports are stacked in one column instead of a row.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Faceplate representation of the SwitchBlade T-20 */
public class SwitchBladeT20Faceplate extends SwitchBlade20Faceplate
{
    /**
     * Internal port n sits at x = 205, y = 6 + (n - 1) * 19, so port 3 is at (205, 44).
     */
    private static final int PORT_1_X = 205;
    private static final int PORT_1_Y = 6;
    private static final int PORT_OFFSET_Y = 19;

    public SwitchBladeT20Faceplate(SwitchBlade bladeSwitch)
    {
        this(bladeSwitch, new ImageIcon(ImageLoader.getImage("Faceplate/IbmSwitchBladeT20_Faceplate.gif")));
    }

    public SwitchBladeT20Faceplate(SwitchBlade bladeSwitch, Icon faceplate)
    {
        super(bladeSwitch, faceplate);
    }
    /** External ports use the SB20 layout; internal ports are stacked
     * in a single column.
     */
    protected Point getPortLocation(FCPort port)
    {
        // Only internal ports are placed here, so external ports keep their SB20 positions and
        // LEDs.
        if(!port.isInternalPort())
            return super.getPortLocation(port);
        
        final int portNumber = port.getPortNumber();
        return new Point( PORT_1_X, PORT_1_Y + (portNumber - 1) * PORT_OFFSET_Y);
   }
}
