package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.util.ImageLoader;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * The ArrowheadFaceplate class extends AbstractFaceplate to draw
 * an Arrowhead switch port and status view.
 */
public class ArrowheadFaceplate extends AbstractFaceplate
{
    // Drawing constants.
    protected static final int SFP_COUNT = 20;
    protected static final int XPAK_COUNT = 4;
    protected static final int FIRST_SFP_PORT_X = 112;
    protected static final int FIRST_SFP_PORT_Y = 11;
    protected static final int PORT_SFP_X_OFFSET = 19;
    protected static final int PORT_SFP_Y_OFFSET = 16;
    protected static final int PORT_SFP_GAP = 24;
    protected static final int SFP_PORT_LED_GAP_X = 8;
    protected static final int SFP_PORT_LED_TOP_OFFSET_Y = -5;
    protected static final int SFP_PORT_LED_BOTTOM_OFFSET_Y = 16;
    protected static final int SFP_PORT_LED_OFFSET_X = 4;
    /**
     * SFP ports are numbered 0 to 19 (SFP_COUNT), so XPAK numbering starts at 20.
     */
    protected static final int FIRST_XPAK_PORT_INDEX = 20;
    protected static final int FIRST_XPAK_PORT_X = 426;
    protected static final int FIRST_XPAK_PORT_Y = 11;
    protected static final int PORT_XPAK_OFFSET_X = 58;
    protected static final int PORT_XPAK_OFFSET_Y = 20;
    protected static final int XPAK_PORT_LED_OFFSET_X = -7;
    protected static final int XPAK_PORT_LED_OFFSET_Y = 4;
    protected static final int XPAK_PORT_LED_GAP_Y = 6;
    protected static final Rectangle HEARTBEAT_TOOLTIP_AREA = new Rectangle(37, 10, 7, 34);
    protected static final Point POWER_LED_POINT = new Point(38, 11);
    protected static final Point HEARTBEAT_LED_POINT = new Point(38, 19);
    protected static final Point FAULT_LED_POINT = new Point(38, 30);
    protected static final Point UNUSED_LED_POINT = new Point(38, 38);
    protected static final int ETHERNET_X = 46;
    protected static final int ETHERNET_Y = 8;

    /**
     * Construct an Arrowhead Faceplate delegate.
     * @param chassis Arrowhead instance.
     */
    public ArrowheadFaceplate(Chassis chassis) throws IllegalArgumentException
    {
        super(chassis);
    }


    /**
     * Initialize the Arrowhead Faceplate components.
     */
    protected void initComponents()
    {
        super.initComponents();
        
        setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/Arrowhead_Faceplate.gif")));

        initPorts();
        initEthernet();
        initStatusInfo();
    }


    /**
     * Initialize the port portion of the switch view.
     */
    protected void initPorts()
    {
        setPortCount(fcSwitch.getPortCount());

        // For each port, add a port area mapping the port image to the port.
        for (FCPort port = fcSwitch.getFirstPort(); port != null; port = fcSwitch.getNextPort(port))
        {
            int portIndex = port.getPortNumber();
            // Physical type 2 is laid out as an XPAK port, two rows per column starting at port
            // 20. For example, port 21 has offset 1, giving column 0 and row 1, so it sits at
            // (426, 31).
            if (port.getPhysicalType() == 2)
            {
                int x = FIRST_XPAK_PORT_X + PORT_XPAK_OFFSET_X * ((portIndex - FIRST_XPAK_PORT_INDEX) / 2);
                int y = FIRST_XPAK_PORT_Y + PORT_XPAK_OFFSET_Y * ((portIndex - FIRST_XPAK_PORT_INDEX) % 2);

                //Mark its area
                setPortArea(port, x, y);

                //Add ports status LEDs
                x += XPAK_PORT_LED_OFFSET_X;
                y += XPAK_PORT_LED_OFFSET_Y;

                addLedRenderer(new PortLoginLedRenderer(new Point(x, y), portIndex));
                y += XPAK_PORT_LED_GAP_Y;
                addLedRenderer(new PortActivityLedRenderer(new Point(x, y), portIndex));
            }
            else
            {
                // SFP ports form two rows of ten, with an extra PORT_SFP_GAP after every pair of
                // columns. For example, port 13 has col 3 and row 1, so it sits at (112 + 57 + 24,
                // 11 + 16) = (193, 27).
                int col = portIndex % 10;
                int row = portIndex / 10;
                int x = FIRST_SFP_PORT_X + PORT_SFP_X_OFFSET * col + PORT_SFP_GAP * (col / 2);
                int y = FIRST_SFP_PORT_Y + PORT_SFP_Y_OFFSET * row;

                setPortArea(port, x, y);

                //Add ports status LEDs
                x += SFP_PORT_LED_OFFSET_X;
                // Top row LEDs sit above the port and bottom row LEDs sit below it. For example,
                // port 13's login LED is at (197, 43) and its activity LED is at (205, 43).
                y += (row == 0 ? SFP_PORT_LED_TOP_OFFSET_Y : SFP_PORT_LED_BOTTOM_OFFSET_Y);
                addLedRenderer(new PortLoginLedRenderer(new Point(x, y), portIndex));
                x += SFP_PORT_LED_GAP_X;
                addLedRenderer(new PortActivityLedRenderer(new Point(x, y), portIndex));
            }
        }
    }


    /**
     * Ports 20 and 21 form the first XPAK column.
     */
    public boolean isPortALeftStackingPort(int index)
    {
        return ( (index == FIRST_XPAK_PORT_INDEX) ||
                 (index == FIRST_XPAK_PORT_INDEX+1) );
    }


    /**
     * Initialize the Ethernet portion of the switch view.
     */
    protected void initEthernet()
    {
        setEnetPortArea(0, ETHERNET_X, ETHERNET_Y);
    }


    /**
     * Initialize the status portion of the switch view.
     */
    protected void initStatusInfo()
    {
        // The heartbeat tooltip area.
        addTooltip(new HeartbeatTooltipArea(HEARTBEAT_TOOLTIP_AREA.x, HEARTBEAT_TOOLTIP_AREA.y,
                                             HEARTBEAT_TOOLTIP_AREA.width, HEARTBEAT_TOOLTIP_AREA.height));

        // The heartbeat status.
        addLedRenderer(new HeartbeatLedRenderer(HEARTBEAT_LED_POINT));
        
        // The power status.
        addLedRenderer(new CompositePowerSupplyLedRenderer(POWER_LED_POINT));
        
        // The CPU fault status.
        addLedRenderer(new FaultLedRenderer(FAULT_LED_POINT));
        
        // The status LED at the unused position.
        addLedRenderer(new StatusLedRenderer(UNUSED_LED_POINT, 6));
    }


    /**
     * Provide a return value indicating the direction the specified port is facing.
     * @param index the index of the port on the switch.
     */
    protected int getPortDirection(int index)
    {
	    // XPAK ports and the top SFP row (0 to 9) return direction 0. The bottom SFP row (10 to
	    // 19) returns 2.
	    if(index>=FIRST_XPAK_PORT_INDEX)
	    		return 0;
	    else if(index<10)
	    		return 0;
		else
        		return 2;
    }


    /**
     * Provide a return value indicating the direction the specified Ethernet port is facing.
     * @param index the index of the port on the switch.
     */
    protected int getEnetPortDirection(int index)
    {
        return 0;
    }


    /**
     * Listen for and process switch events. Only those that impact the view are reflected.
     * @param event The incoming event.
     */
    public void receiveEvent(ChassisEvent event)
    {
        // Events from any other chassis unregister this listener and are dropped, so only this
        // switch's events reach the parent.
        if (event.getChassis() != fcSwitch)
        {
            event.getChassis().getEventHandler().removeChassisEventListener(this);
            return;
        }

        super.receiveEvent(event);
    }
}
