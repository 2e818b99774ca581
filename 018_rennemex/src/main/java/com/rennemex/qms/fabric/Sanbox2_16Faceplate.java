/*
 * Lays out the 16 port switch faceplate. At initialization it sets the faceplate image, then
 * registers areas and LED renderers for each port, both power supplies, the single Ethernet port
 * and the heartbeat, fan and temperature indicators. Ports sit in two rows with two ports per
 * column, and each position is computed from the port number. The direction overrides hand the
 * base class a fixed code for each index.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.ImageLoader;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * The SANbox16 faceplate panel.
 */

public class Sanbox2_16Faceplate extends AbstractFaceplate {

    private static final int FIRST_PORT_X = 154;
    private static final int FIRST_PORT_Y = 10;

    private static final int PORT_OFFSET_X = 30;
    private static final int PORT_OFFSET_Y = 17;

    // Offsets of the port Leds from the top/left of the port.
    private static final int PORT_LED_OFFSET_X = 19;
    /**
     * Even and odd rows place their login LED at different heights within the port area; initPorts
     * shows worked positions.
     */
    private static final int PORT_LED_OFFSET_Y_ODD = 3;
    private static final int PORT_LED_OFFSET_Y_EVEN = 9;

    private static final int POWER_0_X = 16;
    private static final int POWER_0_Y = 13;
    private static final int POWER_1_X = 438;
    private static final int POWER_1_Y = 13;
    
    private static final int POWER_HOTSPOT_WIDTH = 85;

    /**
     * Each power supply LED sits 60 to the right of and 5 below its area: the first at (76, 18),
     * the second at (498, 18).
     */
    private static final Point FIRST_POWER_LED_POINT =
        new Point(POWER_0_X + 60, POWER_0_Y + 5);

    private static final Point SECOND_POWER_LED_POINT =
        new Point(POWER_1_X + 60, POWER_1_Y + 5);

    private static final Point MAIN_POWER_LED_POINT =
        new Point(FIRST_PORT_X - 15, FIRST_PORT_Y - 2);

    /**
     * Covers x 117 to 145 and y 7 to 25, which spans the temperature, fan and heartbeat LED points
     * at x 118, 125 and 132.
     */
    private static final Rectangle HEARTBEAT_TOOLTIP_AREA =
        new Rectangle(117, FIRST_PORT_Y - 3, 28, PORT_OFFSET_Y + 1);

    private static final Point TEMPERATURE_LED_POINT =
        new Point(118, FIRST_PORT_Y - 2);

    private static final Point FAN_LED_POINT =
        new Point(125, FIRST_PORT_Y - 2);

    private static final Point HEARTBEAT_LED_POINT =
        new Point(132, FIRST_PORT_Y - 2);

    protected static final int ETHERNET_X = 121;
    protected static final int ETHERNET_Y = 29;

    public Sanbox2_16Faceplate(Sanbox2 switchObj) throws IllegalArgumentException {
        super(switchObj);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        setFaceplateIcon(new ImageIcon(ImageLoader.getImage(
                "Faceplate/SANbox_2_Faceplate.gif")));

        initPorts();
        initPowerSupplies();
        initEthernet();
        initStatusInfo();
    }

    protected void initPorts() {
        // The port count is set before any area is registered. Ports are walked through the
        // switch's own first/next chain, so only ports it returns get an area and an LED.
        setPortCount(fcSwitch.getPortCount());
        FCPort port = fcSwitch.getFirstPort();
        for (; port != null; port = fcSwitch.getNextPort(port)) {
            int portNumber = port.getPortNumber();

            // The column is the number divided by 2 and the row is the number modulo 2. Port 5
            // lands at x 154 + 30 * 2 = 214, y 10 + 17 = 27, with its LED at (233, 30). Port 4
            // shares that column at y 10 with its LED at (233, 19).
            int x = FIRST_PORT_X + PORT_OFFSET_X * (portNumber / 2);
            int y = FIRST_PORT_Y + (portNumber % 2) * PORT_OFFSET_Y;

            setPortArea(port, x, y);

            Point p;
            if ((portNumber & 1) == 1) {
                p = new Point(x + PORT_LED_OFFSET_X, y + PORT_LED_OFFSET_Y_ODD);
            } else {
                p = new Point(x + PORT_LED_OFFSET_X, y + PORT_LED_OFFSET_Y_EVEN);
            }

            addLedRenderer(new PortLoginLedRenderer(p, portNumber));
        }
    }

    protected void initPowerSupplies() {
        setPowerSupplyArea(0, POWER_0_X, POWER_0_Y);
        setPowerSupplyArea(1, POWER_1_X, POWER_1_Y);

        addLedRenderer(new PowerSupplyLedRenderer(FIRST_POWER_LED_POINT, 0));
        addLedRenderer(new PowerSupplyLedRenderer(SECOND_POWER_LED_POINT, 1));
        addLedRenderer(new CompositePowerSupplyLedRenderer(MAIN_POWER_LED_POINT));
    }

    protected void initEthernet() {
        // A single Ethernet port is declared before its area at index 0 is set.
        setEnetPortCount(1);
        setEnetPortArea(0, ETHERNET_X, ETHERNET_Y);
    }

    protected void initStatusInfo() {
        addTooltip(new HeartbeatTooltipArea(HEARTBEAT_TOOLTIP_AREA.x,
                HEARTBEAT_TOOLTIP_AREA.y, HEARTBEAT_TOOLTIP_AREA.width,
                HEARTBEAT_TOOLTIP_AREA.height));

        addLedRenderer(new HeartbeatLedRenderer(HEARTBEAT_LED_POINT));

        addLedRenderer(new CompositeFanStatusLedRenderer(FAN_LED_POINT));
        addLedRenderer(new TempStatusLedRenderer(TEMPERATURE_LED_POINT));
    }

    /**
     * Only parity matters: odd indexes return 0 and even ones, including 0, return 2. A negative
     * odd index gives -1 from % 2 in Java, so it also returns 2.
     */
    @Override
    protected int getPortDirection(int index) {
        // odd ports face one way, even ports the other
        return (index % 2 == 1) ? 0 : 2;
    }

    @Override
    protected int getPowerSupplyDirection(int psIndex) {
        // Both power supply indexes get the same code 0.
        return 0;
    }

    @Override
    protected int getEnetPortDirection(int enetIndex) {
        // The one Ethernet port gets code 2, the same as the even ports.
        return 2;
    }

}//Sanbox2_16Faceplate
