package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.util.ImageLoader;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Faceplate representation of the SwitchBlade */
public class SwitchBladeFaceplate extends AbstractFaceplate
{
    private static final int PORT_0_X = 16;
    private static final int PORT_0_Y = 60;
    /**
     * Internal port n sits at x 74 + (n - 1) * 30, y 126; port 3 is at x 134.
     */
    private static final int PORT_1_X = 18 + 56;
    private static final int PORT_1_Y = 126;
    private static final int PORT_15_X = 16;
    private static final int PORT_15_Y = 36;
    private static final int PORT_OFFSET_X = 30;
    
    /**
     * Covers x 14 to 43 and y 5 to 17, taking in the power, heartbeat and fault LEDs at x 16, 26
     * and 36, y 11.
     */
    protected static final Rectangle LED_AREA = new Rectangle(14, 5, 29, 12);
    // port online leds
    protected static final Point PORT_0_LOGGED_IN_LED_AREA = new Point(16, 89);
    /**
     * Port 15's LED row is above port 0's (y 23 against 89). In each row login is at x 16,
     * activity at x 26 and fault at x 36.
     */
    protected static final Point PORT_15_LOGGED_IN_LED_AREA = new Point(16, 23);

    // port Fault leds
    protected static final Point PORT_0_FAULT_LED_AREA = new Point(36, 89);
    protected static final Point PORT_15_FAULT_LED_AREA = new Point(36, 23);

    // port Activity Leds
    protected static final Point PORT_0_ACTIVITY_LED_AREA = new Point(26, 89);
    protected static final Point PORT_15_ACTIVITY_LED_AREA = new Point(26, 23);

    // Chassis LEDS
    protected static final Point POWER_SUPPLY_LOCATION = new Point(16, 11);
    protected static final Point HEARTBEAT_LOCATION = new Point(26, 11);
    protected static final Point SYSTEM_FAULT_LOCATION = new Point(36, 11);


    public SwitchBladeFaceplate(SwitchBlade sw)
    {
        this(sw, new ImageIcon(ImageLoader.getImage("Faceplate/IbmSwitchBladeFaceplate.gif")));
    }

    public SwitchBladeFaceplate(SwitchBlade sw, Icon faceplate)
    {
        super(sw);
        setFaceplateIcon(faceplate);
    }

    @Override
    protected void initComponents()
    {
        // Subclasses change the layout by overriding initPorts and initStatusInfo, which run here
        // after the base components.
        super.initComponents();
        initPorts();
        initStatusInfo();
    }

    /** Creates the Port Compomnent  */
    protected void initPorts()
    {
        // set how many ports this object has
        setPortCount(fcSwitch.getPortCount());

        // Every port, internal ones included, gets the default-sized area. LED renderers exist
        // only for ports 0 and 15.
        int x, y;
        for(FCPort port = fcSwitch.getFirstPort(); port != null; port=fcSwitch.getNextPort(port))
        {
            // set port location and area
            Point loc = getPortLocation(port);
            x = loc.x;
            y = loc.y;
            setPortArea(port, x, y);
        }
        // add an Port Online LED Renderer
        addLedRenderer(new PortLoginLedRenderer(PORT_0_LOGGED_IN_LED_AREA, 0));
        // add an Port Fault LED Renderer
        addLedRenderer(new PortFaultLedRenderer(PORT_0_FAULT_LED_AREA, 0));
        // add an Port Activity LED Renderer
        addLedRenderer(new PortActivityLedRenderer(PORT_0_ACTIVITY_LED_AREA, 0));

        // add an Port Online LED Renderer
        addLedRenderer(new PortLoginLedRenderer(PORT_15_LOGGED_IN_LED_AREA, 15));
        // add an Port Fault LED Renderer
        addLedRenderer(new PortFaultLedRenderer(PORT_15_FAULT_LED_AREA, 15));
        // add an Port Activity LED Renderer
        addLedRenderer(new PortActivityLedRenderer(PORT_15_ACTIVITY_LED_AREA, 15));
    }
    protected void initStatusInfo()
    {
        // add a hearbeat tool tip area to our JComponent
        addTooltip(new HeartbeatTooltipArea(LED_AREA.x, LED_AREA.y, LED_AREA.width, LED_AREA.height));
        // add Power Supply LED(s)
        addLedRenderer(new CompositePowerSupplyLedRenderer(POWER_SUPPLY_LOCATION));
        // add Hearbeat LED
        addLedRenderer(new HeartbeatLedRenderer(HEARTBEAT_LOCATION));
        // add Hardware Fault LED
        addLedRenderer(new SystemFaultLedRenderer(SYSTEM_FAULT_LOCATION));
    }

    /** SB2 ports are in reverse order (i.e. 15 is on top of 0).
     * Only external ports 0 and 15 are supported.
     */
    protected Point getPortLocation(FCPort port)
    {
        // Throws for unmanageable ports and for any external port other than 0 or 15, so initPorts
        // fails if the switch reports one.
        final int portNumber = port.getPortNumber();
        if(!port.isManageable())
            throw new IllegalArgumentException(port.toString());

        // Internal ports are to the right of all of the other ports.
        if(port.isInternalPort())
            return new Point( PORT_1_X + (portNumber - 1) * PORT_OFFSET_X, PORT_1_Y);

        // external ports; running in reverse order
        if(portNumber == 0)
            return new Point( PORT_0_X, PORT_0_Y);
        else if(portNumber == 15)
            return new Point( PORT_15_X, PORT_15_Y);
        else
            throw new IllegalArgumentException(port.toString());
    }

    /** Internal ports use one direction, external ports another.
     */
    protected int getPortDirection(int portIndex)
    {
        int direction;
        // fcSwitch must be a Sanbox2 or the cast throws. Internal ports get direction 0, external
        // ports 1.
        if(((Sanbox2)fcSwitch).getPort(portIndex).isInternalPort())
            direction = 0;
        else
            direction = 1;
            
        return direction;
    }
    
    protected void paintInternalFcPort(Graphics g, FCPort port)
    {
        Point loc = getPortLocation(port);
        if(loc == null)
            return;
            
        // Internal ports use the shared default renderer with underlay 0 and no overlay; the
        // selection flag is set each paint.
        defaultPortRenderer.setDefaultUnderlay(port, 0);
        defaultPortRenderer.setOverlay(null);    
        defaultPortRenderer.setSelected(m_SelectionModel.isSelectedIndex(port.getPortNumber()));
        defaultPortRenderer.paintIcon(this, g, loc.x, loc.y);
    }

    // ------------------------------- L E D    R e n d e r e r s ------------------------------------
    
    // PORT FAULT LED
    // state is either off (0) or amber (1)
    protected class PortFaultLedRenderer extends LedRenderer
    {
        int portIndex;

        public PortFaultLedRenderer(Point point, int portIndex)
        {
            super(point);
            this.portIndex = portIndex;
        }

        /**
         * With no port states the LED is gray. A fault value of 1 shows amber and 0 shows gray.
         * Any other value fails the assertion when assertions are on; otherwise no image is set.
         */
        public void prepareRenderer()
        {
            PortStates ps = ((Sanbox2)fcSwitch).getPort(portIndex).getPortStates();
            if(ps == null)
                setImage(grayLedImage);
            else
            {
                byte state = ps.getPortFaultLED();
                if(state == 1)
                    setImage(amberLedImage);
                else if(state == 0)
                    setImage(grayLedImage);
                else
                    assert false : new int[]{portIndex, state};
            }
        }
        /**
         * Returns null when there are no states or the value is neither 0 nor 1; 1 and 0 map to
         * Status.toString of the same value.
         */
        public String getTooltip()
        {
            PortStates ps = ((Sanbox2)fcSwitch).getPort(portIndex).getPortStates();
            String tip = null;
            if(ps != null)
            {
                byte state = ps.getPortFaultLED();
                if(state == 1)
                    tip = Status.toString(1);
                else if(state == 0)
                    tip = Status.toString(0);
                else
                    assert false : new int[]{portIndex, state};
            }
            return tip;
        }
    }
}
