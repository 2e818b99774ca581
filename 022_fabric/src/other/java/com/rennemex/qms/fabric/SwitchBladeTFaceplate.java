/*
 * Lays out the T blade faceplate. The constructor sets a shared image, getPort turns a port number
 * into a cached pixel rectangle, and the LED getters build fixed 5-by-5 areas on first use. Ports
 * 1–8 are internal, and ports 0 and 15 are the only external ports, with port 15 kept in cache
 * slot 9.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.util.ImageLoader;

import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class SwitchBladeTFaceplate extends SwitchBladeFaceplate {
    /**
     * Ten slots: slot 0 holds port 0, slots 1–8 hold the internal ports, and slot 9 holds port 15.
     */
    private Rectangle[] portLocations = new Rectangle[10];

    private static final int PORT_0_X = 17, PORT_0_Y = 60, PORT_1_X = 189,
            PORT_1_Y = 2, PORT_15_X = 17, PORT_15_Y = 36,
            PORT_OFFSET_Y = 18;

    protected java.awt.Rectangle heartbeatLedPoint = null;

    protected java.awt.Rectangle systemFaultLedPoint = null;

    /**
     * This field is static, so the image loads on the first construction and later instances share
     * it.
     */
    private static ImageIcon faceplateIcon;

    public SwitchBladeTFaceplate(SwitchBlade blade)
            throws IllegalArgumentException {
        super(blade);

        // Get the switch faceplate image
        if (faceplateIcon == null) {
            faceplateIcon = new ImageIcon(
                    ImageLoader.getImage("IbmSwitchBladeT_Faceplate.gif"));
        }
        setFaceplateIcon(faceplateIcon);
    }

    protected java.awt.Rectangle getHeartbeatLedPoint() {
        if (heartbeatLedPoint == null) {
            heartbeatLedPoint = new Rectangle(27, 11, 5, 5);
        }
        return heartbeatLedPoint;
    }

    protected java.awt.Rectangle getSystemFaultLedPoint() {
        if (systemFaultLedPoint == null) {
            systemFaultLedPoint = new Rectangle(37, 11, 5, 5);
        }
        return systemFaultLedPoint;
    }

    public Rectangle getPort(int port) {

        // No ports above 8 except port 15
        if ((port > 8) && (port != 15))
            return null;

        // Port 15 is stored in slot 9, so the cache needs only ten entries.
        if (port == 15) {
            port = 9;
        }
        // Create the rectangle if we don't have it already
        if (portLocations[port] == null) {
            // Get port X,Y
            if (port == 0) {
                portLocations[0] = new Rectangle(PORT_0_X, PORT_0_Y,
                        getPortWidth(port), getPortHeight(port));
            } else if (port == 9) {
                portLocations[9] = new Rectangle(PORT_15_X, PORT_15_Y,
                            getPortWidth(15), getPortHeight(15));
            } else if (port < 9) {   
                // Internal ports stack 18 pixels apart from y 2, so port 8 lands at y 2 + 7*18 =
                // 128.
                portLocations[port] = new Rectangle(PORT_1_X, PORT_1_Y +
                            ((port - 1) * PORT_OFFSET_Y),
                            getPortWidth(port), getPortHeight(port));
            }            
        }

        return portLocations[port];
    }
    
    protected boolean isInternalPort(int port) {
        return (port > 0) && (port < 9);
   }

}
