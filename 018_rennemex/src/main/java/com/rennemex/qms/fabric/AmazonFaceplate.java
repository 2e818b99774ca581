/*
 * Draws the front view of an Amazon switch at fixed pixel coordinates on the faceplate image.
 * initComponents sets the image, then lays out each port's area with a login LED and an activity
 * LED. It also sets a power supply area when exactly one supply is reported, adds a composite
 * power LED, the Ethernet port area, and the heartbeat tooltip, heartbeat LED and fault LED. Ports
 * of physical type 2 go into a two-row XPAK block numbered from 16, and other ports sit in one SFP
 * row. Events from any chassis other than fcSwitch detach this listener from that chassis.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.util.ImageLoader;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class AmazonFaceplate extends AbstractFaceplate
{
	/**
	 * Pixel origins and steps on the faceplate image; XPAK offsets are counted from
	 * FIRST_XPAK_PORT_INDEX.
	 */
	protected static final int FIRST_SFP_PORT_X = 87;
	protected static final int FIRST_SFP_PORT_Y = 29;
	protected static final int PORT_SFP_OFFSET = 19;
	protected static final int PORT_SFP_GAP = 7;
	protected static final int SFP_PORT_LED_OFFSET_X = 3;
	protected static final int SFP_PORT_LED_GAP_X = 8;
	protected static final int SFP_PORT_LED_OFFSET_Y = -8;
	protected static final int FIRST_XPAK_PORT_INDEX = 16;
	protected static final int FIRST_XPAK_PORT_X = 426;
	protected static final int FIRST_XPAK_PORT_Y = 11;
	protected static final int PORT_XPAK_OFFSET_X = 58;
	protected static final int PORT_XPAK_OFFSET_Y = 20;
	protected static final int XPAK_PORT_LED_OFFSET_X = -7;
	protected static final int XPAK_PORT_LED_OFFSET_Y = 4;
	protected static final int XPAK_PORT_LED_GAP_Y = 6;
	
	protected static final int POWER_X = 3;
	protected static final int POWER_Y = 6;
	/**
	 * LED points are offsets from the power origin, so moving POWER_X or POWER_Y shifts the power,
	 * heartbeat and fault LEDs together; the power LED lands at (58, 11).
	 */
	protected static final Point POWER_LED_POINT = new Point(POWER_X + 55, POWER_Y + 5);
	
	// Status info
	protected static final Rectangle HEARTBEAT_TOOLTIP_AREA = new Rectangle(POWER_X + 48, POWER_Y + 3, 13, 29);
	protected static final Point HEARTBEAT_LED_POINT = new Point(POWER_X + 55, POWER_Y + 13);
	protected static final Point FAULT_LED_POINT = new Point(POWER_X + 55, POWER_Y + 25);
	
	protected static final int ETHERNET_X = 65;
	protected static final int ETHERNET_Y = 12;
	
	public AmazonFaceplate(Amazon amazon) throws IllegalArgumentException
	{
		super(amazon);
	}
	
	protected void initComponents()
	{
		super.initComponents();
		
		setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/Amazon_Faceplate.gif")));

		initPorts();
		initPowerSupplies();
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
			if (port.getPhysicalType() == 2)
			{
				//This is a 10g port
				int x = FIRST_XPAK_PORT_X + PORT_XPAK_OFFSET_X * ((portNumber - FIRST_XPAK_PORT_INDEX) / 2);
				int y = FIRST_XPAK_PORT_Y + PORT_XPAK_OFFSET_Y * ((portNumber - FIRST_XPAK_PORT_INDEX) % 2);

				//Mark its area
				setPortArea(port, x, y);

				//Add ports status LEDs
				x += XPAK_PORT_LED_OFFSET_X;
				y += XPAK_PORT_LED_OFFSET_Y;

				// The login LED sits 7 pixels left of and 4 below the port origin, and the
				// activity LED 6 pixels under it, so the pair stacks vertically.
				addLedRenderer(new PortLoginLedRenderer(new Point(x, y), portNumber));
				y += XPAK_PORT_LED_GAP_Y;
				addLedRenderer(new PortActivityLedRenderer(new Point(x, y), portNumber));
			}
			else
			{
				//This is a normal FC or E-port, mark it
				int x = FIRST_SFP_PORT_X + PORT_SFP_OFFSET * portNumber + PORT_SFP_GAP * (portNumber / 4);
				int y = FIRST_SFP_PORT_Y;

				setPortArea(port, x, y);

				//Add ports status LEDs
				x += SFP_PORT_LED_OFFSET_X;
				y += SFP_PORT_LED_OFFSET_Y;
				// SFP LEDs sit 8 pixels above the port, with login first and activity 8 pixels to
				// its right.
				addLedRenderer(new PortLoginLedRenderer(new Point(x, y), portNumber));
				x += SFP_PORT_LED_GAP_X;
				addLedRenderer(new PortActivityLedRenderer(new Point(x, y), portNumber));
			}
		}
	}
	
	/**
	 * Ports 16 and 17, the first XPAK column, count as left stacking ports.
	 */
	public boolean isPortALeftStackingPort(int index)
	{
		return ( (index == FIRST_XPAK_PORT_INDEX) ||
				 (index == FIRST_XPAK_PORT_INDEX+1) );
	}

	protected void initPowerSupplies()
	{
		// The power area is mapped only when the switch reports exactly one supply; with zero or
		// several supplies no area is set, but the composite LED is added in every case.
		if (fcSwitch.getPowerSupplyCount() <= 1)
		{
			if (fcSwitch.getPowerSupplyCount() == 1)
			{
				setPowerSupplyArea(0, POWER_X, POWER_Y);
			}
		}

		CompositePowerSupplyLedRenderer led=new CompositePowerSupplyLedRenderer(POWER_LED_POINT);
		addLedRenderer(led);
	}
	
	protected void initEthernet()
	{
		setEnetPortArea(0, ETHERNET_X, ETHERNET_Y);
	}
	
	protected void initStatusInfo()
	{
		// The heartbeat tooltip area.
		addTooltip(new HeartbeatTooltipArea(HEARTBEAT_TOOLTIP_AREA.x, HEARTBEAT_TOOLTIP_AREA.y, HEARTBEAT_TOOLTIP_AREA.width, HEARTBEAT_TOOLTIP_AREA.height));
		
		// The heartbeat status.
		addLedRenderer(new HeartbeatLedRenderer(HEARTBEAT_LED_POINT));
		
		// The CPU fault status.
		addLedRenderer(new FaultLedRenderer(FAULT_LED_POINT));
	}
	
	protected int getPortDirection(int index)
	{
		// Both branches yield 0, so every port reports direction 0.
		return (index<FIRST_XPAK_PORT_INDEX ? 0 : 0);
	}
	
	protected int getPowerSupplyDirection(int index)
	{
		return 3;
	}
	
	protected int getEnetPortDirection(int index)
	{
		return 0;
	}
	
    public void receiveEvent(ChassisEvent event)
    {
    	// An event from another chassis unregisters this faceplate from that chassis's handler and
    	// is dropped, so only fcSwitch events reach the superclass.
    	if (event.getChassis()!=fcSwitch)
		{
    		event.getChassis().getEventHandler().removeChassisEventListener(this);
    		return;
		}

        super.receiveEvent(event);
    }
}
