/*
 * Draws the SwitchBlade 20 faceplate, where external ports get three stacked LEDs each and
 * internal ports are drawn as a single state icon. The base class's initComponents calls initPorts
 * and then initStatusInfo. initPorts places every port through getPortLocation and adds LED
 * renderers for the external ones. paintInternalFcPort paints the icon that getInternalIcon picks
 * from the port's current PortStates, outlining it when the port is selected.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Faceplate representation of the SwitchBlade 20 */
public class SwitchBlade20Faceplate extends SwitchBladeFaceplate
{
    /**
     * Port 0 is the only external port with its own fixed position.
     */
    private static final int PORT_0_X = 11;
    private static final int PORT_0_Y = 13;
    /**
     * Internal port n sits at x = 80 + (n - 1) * 30, y = 127, so port 3 lands at (140, 127).
     */
    private static final int PORT_1_X = 80;
    private static final int PORT_1_Y = 127;
    /**
     * Port 15 is the base of the external column, and each later port moves down 23 pixels, so
     * port 16 is at (11, 59).
     */
    private static final int PORT_15_X = 11;
    private static final int PORT_15_Y = 36;
    private static final int PORT_OFFSET_X = 30;
    private static final int PORT_OFFSET_Y = 23;
    /**
     * The LED column starts 20 pixels right of the port. The login LED is 7 pixels down, and the
     * activity and fault LEDs follow 5 pixels apart, so port 0 gets LEDs at (31,20), (31,25) and
     * (31,30).
     */
    private static final int LED_OFFSET_X = 20;
    private static final int LOGIN_LED_OFFSET_Y = 7;
    protected static final int LED_OFFSET_Y = 5;
    /**
     * The tooltip rectangle spans x 10 to 40, which covers both hardware LED points below.
     * Subclasses reuse it.
     */
    protected static Rectangle HW_LED_AREA = new Rectangle(10, 3, 30, 5);
    protected static Point HW_OK_LED_POINT = new Point(10, 3);
    protected static Point HW_FAULT_LED_POINT = new Point(31, 3);
    /**
     * Besides showing a port with no state, the blank icon sets the clickable size of every
     * internal port in initPorts.
     */
    final static Icon internalBlankPortIcon = new ImageIcon( ImageLoader.getImage("InternalPorts/Internal-blank-LED.gif"));
    final static Icon internalGrayYellowPortIcon = new ImageIcon( ImageLoader.getImage("InternalPorts/Internal-yellow-LED.gif"));
    final static Icon internalGreenGrayPortIcon = new ImageIcon( ImageLoader.getImage("InternalPorts/Internal-green-LED.gif"));
    final static Icon internalGreenYellowPortIcon = new ImageIcon( ImageLoader.getImage("InternalPorts/Internal-greenyellow-LED.gif"));
    final static Icon internalYellowGrayPortIcon = new ImageIcon( ImageLoader.getImage("InternalPorts/Internal-yellowgray-LED.gif"));
    final static Icon internalYellowYellowPortIcon = new ImageIcon( ImageLoader.getImage("InternalPorts/Internal-yellowyellow-LED.gif"));
    static Icon unlicensedInternalPortIcon  = new ImageIcon(ImageLoader.getImage("InternalPorts/Internal-unlicensed-LED.gif"));

    public SwitchBlade20Faceplate(SwitchBlade sw)
    {
        this(sw, new ImageIcon(ImageLoader.getImage("Faceplate/IbmSwitchBlade20Faceplate.gif")));
    }

    public SwitchBlade20Faceplate(SwitchBlade sw, Icon faceplate)
    {
        super(sw, faceplate);
    }

    /** Creates the Port Compomnent  */
    protected void initPorts()
    {
        // set how many ports this object has
        setPortCount(fcSwitch.getPortCount());

        // Internal port areas take the blank icon's size because the port is painted as one of
        // these icons, not by the default port renderer.
        int iw = SwitchBlade20Faceplate.internalBlankPortIcon.getIconWidth();
        int ih = SwitchBlade20Faceplate.internalBlankPortIcon.getIconHeight();
        
        int x, y;
        // The loop walks the switch's ports until getNextPort returns null.
        for(FCPort port = fcSwitch.getFirstPort(); port != null; port=fcSwitch.getNextPort(port))
        {
            // set port location and area
            Point loc = getPortLocation(port);
            x = loc.x;
            y = loc.y;
            // Internal ports get only a sized area and no LEDs, because their state is shown by
            // the icon painted in paintInternalFcPort.
            if(port.isInternalPort())
            {
                setPortArea(port, x, y, iw, ih);
                continue;
            }
            setPortArea(port, x, y);
            int portIndex = port.getPortNumber();
            x += LED_OFFSET_X;
            y += LOGIN_LED_OFFSET_Y;
            // add an Port Online LED Renderer
            addLedRenderer(new PortLoginLedRenderer(new Point(x, y), portIndex));
            // y accumulates, so each LED is placed relative to the previous one.
            y += LED_OFFSET_Y;
            // add an Port Activity LED Renderer
            addLedRenderer(new PortActivityLedRenderer(new Point(x, y), portIndex));
            y += LED_OFFSET_Y;
            // add an Port Fault LED Renderer
            addLedRenderer(new PortFaultLedRenderer(new Point(x, y), portIndex));
        }
    }

    /**
     * This replaces the base version and adds no power supply LED, only the heartbeat and fault
     * LEDs.
     */
    protected void initStatusInfo()
    {
        // add a hearbeat tool tip area to our JComponent
        addTooltip(new HeartbeatTooltipArea(HW_LED_AREA.x, HW_LED_AREA.y, HW_LED_AREA.width, HW_LED_AREA.height));
        // add Hearbeat LED
        addLedRenderer(new HeartbeatLedRenderer(HW_OK_LED_POINT));
        // add Hardware Fault LED
        addLedRenderer(new SystemFaultLedRenderer(HW_FAULT_LED_POINT));
    }

    /** Port 0 sits on top; ports 15 and up are stacked below it in order.
     * Internal ports are laid out in a row.
     */
    protected Point getPortLocation(FCPort port)
    {
        final int portNumber = port.getPortNumber();
        // An unmanageable port throws, and initPorts does not catch it, so one such port stops
        // faceplate setup.
        if(!port.isManageable())
            throw new IllegalArgumentException(port.toString());

        // Internal ports are to the right of all of the other ports.
        if(port.isInternalPort())
            return new Point( PORT_1_X + (portNumber - 1) * PORT_OFFSET_X, PORT_1_Y);

        // external ports
        if(portNumber == 0)
            return new Point( PORT_0_X, PORT_0_Y);
        else
            return new Point( PORT_15_X, PORT_15_Y + (portNumber - 15) * PORT_OFFSET_Y);
    }

    /** The ports on the SB20 all use the same direction.
     */
    protected int getPortDirection(int portIndex)
    {
        // Every port gets direction 1, while the base class gives internal ports 0.
        return 1;
    }
    
    protected void paintInternalFcPort(Graphics g, FCPort port)
    {
        Point loc = getPortLocation(port);
        if(loc == null)
            return;
            
        Icon portIcon = getInternalIcon(port);
        portIcon.paintIcon(this, g, loc.x, loc.y);
        // drawRect covers width + 1 pixels, so subtracting 1 keeps the outline inside the icon.
        // The colour is restored afterwards so later painting is unaffected.
        if(m_SelectionModel.isSelectedIndex(port.getPortNumber()))
        {
            Color c = g.getColor();
            g.setColor(SELECTION_COLOR);
            g.drawRect(loc.x, loc.y, portIcon.getIconWidth()-1, portIcon.getIconHeight()-1);
            g.setColor(c);
        }
    }
    
    /** Get one of the possible icons for an internal port based on the port
     * states.
     */
    protected Icon getInternalIcon(FCPort port)
    {
        Icon portIcon;
        // Null states give the blank icon. Otherwise the base colour is green when logged in,
        // yellow when the operational state is 3, and gray otherwise, and a fault LED value of 1
        // picks the yellow-right variant. For example, logged out, state 3 and fault 1 give the
        // yellow-yellow icon.
        PortStates state = port.getPortStates();
        if (state == null)
            portIcon = SwitchBlade20Faceplate.internalBlankPortIcon;
        else
        {
            // The license is checked first, so an unlicensed port never shows state colours.
            if(!port.isLicensed()) 
                portIcon = SwitchBlade20Faceplate.unlicensedInternalPortIcon;
            else if(state.getLoggedIn() == 1 )
            {   // green
                if(state.getPortFaultLED() == 1)
                    portIcon = SwitchBlade20Faceplate.internalGreenYellowPortIcon;
                else
                    portIcon = SwitchBlade20Faceplate.internalGreenGrayPortIcon;
            }
            else if(state.getOperationalState() == 3)
            {   // yellow
                if(state.getPortFaultLED() == 1)
                    portIcon = SwitchBlade20Faceplate.internalYellowYellowPortIcon;
                else
                    portIcon = SwitchBlade20Faceplate.internalYellowGrayPortIcon;
            }
            else
            {   // gray
                if(state.getPortFaultLED() == 1)
                    portIcon = SwitchBlade20Faceplate.internalGrayYellowPortIcon;
                else
                    portIcon = SwitchBlade20Faceplate.internalBlankPortIcon;
            }
        }
        return portIcon;
    }
}
