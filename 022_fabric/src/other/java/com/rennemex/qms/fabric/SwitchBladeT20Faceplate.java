/*
 * Lays out the T20 blade faceplate for drawing and hit-testing. The constructor sets the image and
 * LED areas, getPort turns a port number into a cached pixel rectangle, and getLedTooltip maps a
 * point to tooltip text. Ports 1–8 are internal and share one column, while ports 0 and 15–19 are
 * external. Images sit in static fields that are loaded on the first construction and reused by
 * later instances.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.util.SwitchBladeT20Sml;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class SwitchBladeT20Faceplate extends SwitchBlade20Faceplate {
    /**
     * Fourteen slots, each filled on first request: slot 0 holds port 0, slots 1–8 hold the
     * internal ports, and slots 9–13 hold ports 15–19.
     */
    private Rectangle[] portLocations = new Rectangle[14];
    private static final int PORT_0_X = 11, PORT_0_Y = 13, PORT_1_X = 205,
            PORT_1_Y = 6, PORT_15_X = 11, PORT_15_Y = 36, PORT_OFFSET_X = 30,
            PORT_OFFSET_Y = 19;

    static ImageIcon ibmTelcoFaceplateIcon;

    public SwitchBladeT20Faceplate(SwitchBlade blade)
            throws IllegalArgumentException {
        super(blade);
        
        systemFaultLedPoint = HW_FAULT_LED_AREA;
        heartbeatLedPoint = HW_OK_LED_AREA;        

        // Get the switch blade faceplate image
        if (ibmTelcoFaceplateIcon == null) {
            ibmTelcoFaceplateIcon = new ImageIcon(
                            ImageLoader
                                    .getImage("IbmSwitchBladeT20_Faceplate.gif"));
            // The blank internal-port icon is loaded only together with the first faceplate image,
            // so later instances reuse what the first one stored.
            blankInternalPortIcon = new ImageIcon(ImageLoader
                    .getImage("Internal-blank-LED.gif"));
        }
        setFaceplateIcon(ibmTelcoFaceplateIcon);        
    }

    public Rectangle getPort(int port) {

        // No external ports between 8 and 15
        if ((port > 8) && (port < 15))
            return null;

        // Ports 15–19 shift down by 6 into slots 9–13, so port 17 uses slot 11. After the check
        // above, only ports 0–8 and 15–19 fit the 14-slot cache.
        if (port >= 15) {
            port -= 6; //offset for bottom external ports
        }
        // Create the rectangle if we don't have it already
        if (portLocations[port] == null) {
            // Get port X,Y
            if (port == 0) {
                portLocations[0] = new Rectangle(PORT_0_X, PORT_0_Y,
                        getPortWidth(port), getPortHeight(port));
            } else if (port >= 9) {   
                // Bottom external ports stack 23 pixels apart from y 36, and all of them take port
                // 15's size. Port 17 (slot 11) lands at y 36 + 2*23 = 82.
                portLocations[port] = new Rectangle(PORT_15_X, PORT_15_Y + ((port - 9) * 23),
                            getPortWidth(15), getPortHeight(15));
            } else if (port < 9) {
                // Internal ports stack 19 pixels apart from y 6, so port 3 lands at y 6 + 2*19 =
                // 44.
                portLocations[port] = new Rectangle(PORT_1_X, PORT_1_Y + ((port - 1) * 19),
                    getPortWidth(port), getPortHeight(port));
            }
        }
        return portLocations[port];
    }


    protected java.awt.Rectangle getHeartbeatLedPoint() {
        if (heartbeatLedPoint == null) {
            heartbeatLedPoint = HW_OK_LED_AREA;
        }

        return heartbeatLedPoint;
    }

    protected java.awt.Rectangle getSystemFaultLedPoint() {
        if (systemFaultLedPoint == null) {
            systemFaultLedPoint = HW_FAULT_LED_AREA;
        }
        return systemFaultLedPoint;
    }

    /**
     * Tests the LED areas in order and returns the tooltip for the first match, or null if the
     * point hits none. Login and fault LEDs exist only for ports 0 and 15–19.
     */
    protected String getLedTooltip(int x, int y) {
        String tooltip = null;

        if (HW_LED_AREA.contains(x, y)) {
            String text = DeviceUtilities
                    .getResource("HardwareLED.switchblade20Tooltip");
            // The switch must be a SwitchBladeT20Sml, or this cast throws ClassCastException. Its
            // diagnostic status fills the placeholder in the resource text.
            String diagState = ((SwitchBladeT20Sml) fcSwitch)
                    .getDiagStatusString();
            tooltip = StringUtilities.formatString(text,
                    new Object[] { diagState });
        } else if (PORT_LOGGED_IN_LED_AREA1.contains(x, y)) {
            tooltip = getPortLoginLedTooltip(0);
        } else if (PORT_LOGGED_IN_LED_AREA2.contains(x, y)) {
            tooltip = getPortLoginLedTooltip(15);
        } else if (PORT_LOGGED_IN_LED_AREA3.contains(x, y)) {
            tooltip = getPortLoginLedTooltip(16);
        } else if (PORT_LOGGED_IN_LED_AREA4.contains(x, y)) {
            tooltip = getPortLoginLedTooltip(17);
        } else if (PORT_LOGGED_IN_LED_AREA5.contains(x, y)) {
            tooltip = getPortLoginLedTooltip(18);
        } else if (PORT_LOGGED_IN_LED_AREA6.contains(x, y)) {
            tooltip = getPortLoginLedTooltip(19);
        } else if (PORT_FAULT_LED_AREA1.contains(x, y)) {
            tooltip = getPortFaultLedTooltip(0);
        } else if (PORT_FAULT_LED_AREA2.contains(x, y)) {
            tooltip = getPortFaultLedTooltip(15);
        } else if (PORT_FAULT_LED_AREA3.contains(x, y)) {
            tooltip = getPortFaultLedTooltip(16);
        } else if (PORT_FAULT_LED_AREA4.contains(x, y)) {
            tooltip = getPortFaultLedTooltip(17);
        } else if (PORT_FAULT_LED_AREA5.contains(x, y)) {
            tooltip = getPortFaultLedTooltip(18);
        } else if (PORT_FAULT_LED_AREA6.contains(x, y)) {
            tooltip = getPortFaultLedTooltip(19);            
        }

        return tooltip;
    }

    protected boolean isInternalPort(int port) {
        // Only ports 1 through 8 are internal, matching the column built in getPort.
        return (port > 0) && (port < 9);
   }



}
