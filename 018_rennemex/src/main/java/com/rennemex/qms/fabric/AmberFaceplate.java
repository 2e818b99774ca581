/*
 * Front view of the Amber switch, built from an Amazon chassis. initComponents sets the faceplate
 * image, lays every port out in one row with login and activity LEDs, and maps one Ethernet port.
 * It also adds the heartbeat tooltip with heartbeat, composite power and temperature LEDs. No
 * power supply areas are set, and asking for a power supply direction throws.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.util.ImageLoader;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class AmberFaceplate extends AbstractFaceplate
{
	private static final int FIRST_PORT_X = 20;
    private static final int FIRST_PORT_Y = 15;
    private static final int PORT_OFFSET = 19;
    private static final int PORT_GAP_OFFSET = 9;
    private static final int PORT_LED_OFFSET_X = 3;
    protected static final int PORT_LED_GAP_X = 8;
    private static final int PORT_LED_OFFSET_Y = -8;
    
    /**
     * The LEDs sit in a row inside this tooltip rectangle, which spans x 229 to 263 and y 4 to 14:
     * temperature at x 233, heartbeat at 243 and power at 251.
     */
    private static final Rectangle HEARTBEAT_TOOLTIP_AREA = new Rectangle(229, 4, 34, 10);
    private static final Point POWER_LED_POINT = new Point(251, 7);
    private static final Point HEARTBEAT_LED_POINT = new Point(243, 7);
    private static final Point TEMPERATURE_LED_POINT = new Point(233, 7);

    protected static final int ETHERNET_X = 235;
    protected static final int ETHERNET_Y = 22;

    /**
     * Create a new instance of this delegate.
     * @param chassis The switch instance.
     */
    public AmberFaceplate(Amazon chassis) throws IllegalArgumentException
    {
        super(chassis);
    }


    protected void initComponents()
    {
		super.initComponents();

		setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/SANbox_1400_Faceplate.gif")));

		initPorts();
		initEthernet();
		initStatusInfo();
    }

    protected void initPorts()
    {
        setPortCount(fcSwitch.getPortCount());

        // For each port, add a port area mapping the port image to the port.
		for (FCPort port = fcSwitch.getFirstPort(); port != null; port = fcSwitch.getNextPort(port))
		{
			int portNumber = port.getPortNumber();
			// Ports step 19 pixels from x = 20, and every port above 4 shifts 9 more. Port 4 is at
			// x = 96 and port 5 at x = 20 + 95 + 9 = 124.
			int x = FIRST_PORT_X + portNumber * PORT_OFFSET;
			if (portNumber > 4)
				x += PORT_GAP_OFFSET;
			int y = FIRST_PORT_Y;

			setPortArea(port, x, y);

			//Add ports status LEDs
			x += PORT_LED_OFFSET_X;
			// The login LED sits 3 pixels right of and 8 above the port origin, and the activity
			// LED 8 pixels further right.
			y += PORT_LED_OFFSET_Y;
			addLedRenderer(new PortLoginLedRenderer(new Point(x, y), portNumber));
			x += PORT_LED_GAP_X;
			addLedRenderer(new PortActivityLedRenderer(new Point(x, y), portNumber));
		}
    }

    protected void initEthernet()
    {
        // One Ethernet port, at (235, 22).
        setEnetPortCount(1);
        setEnetPortArea(0, ETHERNET_X, ETHERNET_Y);
    }

    protected void initStatusInfo()
    {
        // Add tool tip areas.
    	addTooltip(new HeartbeatTooltipArea(HEARTBEAT_TOOLTIP_AREA.x, HEARTBEAT_TOOLTIP_AREA.y, HEARTBEAT_TOOLTIP_AREA.width, HEARTBEAT_TOOLTIP_AREA.height));

    	// Add status LED renderers.
    	addLedRenderer(new HeartbeatLedRenderer(HEARTBEAT_LED_POINT));
    	addLedRenderer(new CompositePowerSupplyLedRenderer(POWER_LED_POINT));
    	addLedRenderer(new TempStatusLedRenderer(TEMPERATURE_LED_POINT));
    }
    
	protected int getPortDirection(int index)
	{
		return 0;
	}

	protected int getPowerSupplyDirection(int index)
	{
		// Any call throws, so this faceplate gives no power supply direction.
		throw new UnsupportedOperationException("Amber has no power supplies");
	}

	protected int getEnetPortDirection(int index)
	{
		return 0;
	}

}
