/*
 * Draws the faceplate of an 8-port switch: it sets a shared background image, builds the LED
 * positions and port rectangles, paints each port through the shared renderer pane, and then
 * paints the power supply. The constructor builds the LED info right after the superclass
 * constructor. Chassis events are filtered to the shown switch before they are passed to the
 * superclass. Tooltips come from two fixed hit boxes: the status LED block and the power supply.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.util.AmazonSml;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Laguna8Faceplate extends AbstractFaceplate {
    /**
     * Cache of port rectangles that getPort fills on demand; it holds indexes 0 to 7, so a higher
     * port index throws ArrayIndexOutOfBoundsException.
     */
    private Rectangle[] portLocations = new Rectangle[8];
    private static final int FIRST_PORT_X = 125;
    private static final int FIRST_PORT_Y = 36;
    private static final int PORT_OFFSET_X = 26;
    private static final int PORT_OFFSET_Y = 22;
    /**
     * Hit boxes in faceplate pixel coordinates that getLedTooltip tests the pointer position
     * against.
     */
    private static final Rectangle LED_AREA = new Rectangle(65, 11, 21, 36);
    private static final Rectangle PS_AREA = new Rectangle(6, 11, 36, 47);
    private static final int OVERLAY_OFFSET_X = 110;
    private static final int FIRST_PORT_LED_X = 127;
    private static final int FIRST_PORT_LED_Y = 24;
    private static final int PORT_LED_OFFSET = 13;
    private Rectangle heartbeatLedPoint = null;
    private Rectangle systemFaultLedPoint = null;
    /**
     * Static, so every instance shares one image; the first loadFaceplate call loads it and later
     * calls reuse it.
     */
    static ImageIcon laguna8Faceplate = null;
    private int maxPorts = 0;

    public Laguna8Faceplate(Amazon amazon)
            throws IllegalArgumentException {
        super(amazon);
        // Runs after super so that it uses fcSwitch as the superclass left it; with a null switch,
        // no LED info is built.
        initPortLeds();

    }

    protected void loadFaceplate() {
        if(laguna8Faceplate == null)
            laguna8Faceplate = new ImageIcon(ImageLoader.getImage("Laguna8Faceplate.gif"));

        setFaceplateIcon(laguna8Faceplate);
    }

    protected void initPortLeds() {
        if(fcSwitch == null) {
            return;
        } else {
            SanboxChassis amazon = (SanboxChassis)fcSwitch;
            int numLeds = ((Amazon)amazon).getPortCount();
            portLeds = new PortLedInfo[numLeds];
            Object redList = null;
            for(int ii = 0; ii < numLeds; ii++) {
                // ports are laid out in groups of four
                int multiplier = ii / 4;
                int portOffset = ii % 4;
                // Each group of four ports starts 110 pixels further right, and the ports in a
                // group are 26 apart; for example, ii = 5 gives multiplier 1 and offset 1, so the
                // LEDs sit at x 263 and 276, y 24.
                PortLedInfo ledInfo = new PortLedInfo(amazon.getPort(ii), new Point(127 + 110 * multiplier + 26 * portOffset, 24), new Point(127 + 110 * multiplier + 26 * portOffset + 13, 24), 5);
                portLeds[ii] = ledInfo;
            }

        }
    }

    protected Icon getGbicIcon(FCPort port, int type) {
        return getSFPIcon(port, type);
    }

    protected Rectangle getHeartbeatLedPoint() {
        if(heartbeatLedPoint == null)
            heartbeatLedPoint = new Rectangle(77, 25, 5, 5);
        return heartbeatLedPoint;
    }

    protected Rectangle getSystemFaultLedPoint() {
        if(systemFaultLedPoint == null)
            systemFaultLedPoint = new Rectangle(77, 38, 5, 5);
        return systemFaultLedPoint;
    }

    public Rectangle getPort(int port) {
        if(portLocations[port] == null) {
            // With a single row, yOffset is always 0 and xOffset equals port, so every port sits
            // at y 36; for example, port 5 gives x = 125 + 130 + 6 = 261.
            int yOffset = port % 1;
            int xOffset = port / 1;
            int y = 36 + yOffset * 22;
            int x = 125 + xOffset * 26 + port / 4 * 6;
            portLocations[port] = new Rectangle(x, y, getPortWidth(port), getPortHeight(port));
        }
        return portLocations[port];
    }

    public void paint(Graphics g) {
        super.paint(g);
        if(fcSwitch == null) {
            return;
        } else {
            SanboxChassis amazon = (SanboxChassis)fcSwitch;
            // The single m_PortRenderer is reset by prepareRenderer for each port before it is
            // stamped; ports with no rectangle or no FCPort are skipped.
            for(int ii = 0; ii < ((Amazon)amazon).getPortCount(); ii++) {
                Rectangle rect = getPort(ii);
                if(rect != null) {
                    FCPort port = ((SanboxChassis)amazon).getPort(ii);
                    if(port != null) {
                        prepareRenderer(m_PortRenderer, port);
                        m_RendererPane.paintComponent(g, m_PortRenderer, this, rect.x, rect.y, rect.width, rect.height, true);
                    }
                }
            }

            // The power supplies are painted after the ports, so they draw over them.
            for(int ii = 0; ii < getPowerSupplyCount(); ii++)
                paintPowerSupply(ii, g);

        }
    }

    public void receiveEvent(ChassisEvent ce) {
        VendorProperties.getFrameTitle();
        // An event from any other chassis removes this listener from that chassis and is not
        // forwarded to the superclass.
        if(ce.getChassis() != fcSwitch) {
            ce.getChassis().getEventHandler().removeChassisEventListener(this);
            return;
        }
        switch(ce.getEventType()) {
        // A successful 403 event stores the current port count in maxPorts before the superclass
        // handles the event.
        case 403:
            if(ce.isSuccessful())
                maxPorts = ((Amazon)fcSwitch).getPortCount();
            break;

        default:
            break;
        }
        super.receiveEvent(ce);
    }

    protected int getPowerSupplyCount() {
        return 1;
    }

    protected String getLedTooltip(int x, int y) {
        String txt = null;
        String temp = "";
        String message = "";
        String powerSupply = "";
        // The temperature template is chosen only when the reading is above zero; otherwise temp
        // stays empty. The blink code message and the power supply status fill the other two
        // slots.
        if(LED_AREA.contains(x, y)) {
            String tfmt = DeviceUtilities.getResource("HardwareLED.amazonNoTempTooltip");
            if(fcSwitch.getTemperature() > 0) {
                tfmt = DeviceUtilities.getResource("HardwareLED.amazonTooltip");
                temp = Integer.toString(fcSwitch.getTemperature());
            }
            message = DeviceUtilities.getResource(Status.getBlinkCodeReason(((AmazonSml)fcSwitch).getBlinkCode()));
            powerSupply = getPowerSupplyStatus();
            txt = StringUtilities.formatString(tfmt, new Object[] {
                temp, message, powerSupply
            });
        } else if(PS_AREA.contains(x, y)) {
            // Only supply 0 is read: 0, 1 and 2 map to ok, warning and failed, and any other value
            // maps to unknown; points outside both areas return null.
            switch(fcSwitch.getPowerSupplyStatus(0)) {
            case 0:
                txt = FabricTreeControl.getResource("Laguna8Faceplate.power.ok");
                break;

            case 1:
                txt = FabricTreeControl.getResource("Laguna8Faceplate.power.warning");
                break;

            case 2:
                txt = FabricTreeControl.getResource("Laguna8Faceplate.power.failed");
                break;

            default:
                txt = FabricTreeControl.getResource("Laguna8Faceplate.power.unknown");
                break;
            }
        }
        return txt;
    }

}
