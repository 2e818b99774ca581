/*
 * Lays out the front panel of an eight-port switch model over a faceplate image. The base setup
 * runs first. Then, for each port the switch reports, it adds a port area plus a login LED and an
 * activity LED. After that come one power supply area with its LED, one Ethernet port area, and a
 * heartbeat tooltip with heartbeat, fan and temperature LEDs. Every position is a fixed pixel
 * offset on the faceplate image, and the ports run along a single row.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.ImageLoader;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class Sanbox2_8C_Faceplate extends AbstractFaceplate
{
	protected static final int FIRST_SFP_PORT_X = 106;
	protected static final int FIRST_SFP_PORT_Y = 25;
	protected static final int PORT_SFP_OFFSET = 20;
	
	protected static final int SFP_PORT_LED_OFFSET_X = 2;
	protected static final int SFP_PORT_LED_GAP_X = 9;
	protected static final int SFP_PORT_LED_OFFSET_Y = -6;
	
	protected static final int POWER_X = 10;
	protected static final int POWER_Y = 6;
	protected static final Point POWER_LED_POINT = new Point(67,
			30);

	protected static final Rectangle HEARTBEAT_TOOLTIP_AREA = new Rectangle(44,
			19, 30, 18);

	protected static final Point HEARTBEAT_LED_POINT = new Point(60,
			30);

	protected static final Point FAN_LED_POINT = new Point(53,
			30);

	protected static final Point TEMPERATURE_LED_POINT = new Point(46,
			31);

	protected static final int ETHERNET_X = 79;
	protected static final int ETHERNET_Y = 26;
	
	public Sanbox2_8C_Faceplate(Sanbox2 fcSwitch) throws IllegalArgumentException {
		super(fcSwitch);
		setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/SANbox_2_8C_Faceplate.gif")));
	}

	protected void initComponents() {
		super.initComponents();
		initPorts();
		initPowerSupplies();		
		initEthernet();
		initStatusInfo();
	}

	protected void initPorts() 
	{
		setPortCount(fcSwitch.getPortCount());
		// Walks the switch's own port chain until getNextPort returns null, so each position comes
		// from the port's number and not from the order of the loop.
		for (FCPort port = fcSwitch.getFirstPort(); port != null; port = fcSwitch
				.getNextPort(port)) 
		{
			int portNum = port.getPortNumber();
			// Ports sit 20 pixels apart in one row. Port 3, for example, gets x = 106 + 20 * 3 =
			// 166 at y = 25. Its login LED lands at (168, 19) and its activity LED, 9 pixels
			// further right, at (177, 19).
			int portX = FIRST_SFP_PORT_X + PORT_SFP_OFFSET * portNum;
			int portY = FIRST_SFP_PORT_Y;
			setPortArea(port, portX, portY);
			int portLedX = portX + SFP_PORT_LED_OFFSET_X;
			int portLedY = portY + SFP_PORT_LED_OFFSET_Y;
			addLedRenderer(new PortLoginLedRenderer(new Point(portLedX,
							portLedY), portNum));
			portLedX += SFP_PORT_LED_GAP_X;
			addLedRenderer(new PortActivityLedRenderer(new Point(portLedX,
							portLedY), portNum));
		}
	}

	protected void initPowerSupplies() 
	{
		setPowerSupplyArea(0, POWER_X, POWER_Y);
		addLedRenderer(new PowerSupplyLedRenderer(POWER_LED_POINT, 0));
	}

	/**
	 * Returns the same fixed value for every port, whatever the argument.
	 */
	protected int getPortDirection(int port) { return 0; }

	protected int getPowerSupplyDirection(int powerSupply) 
	{ 
		return 1;         // HARDCODED
	}

	protected void initEthernet() 
	{
		setEnetPortCount(1);      // HARDCODED SINGLE PORT
		setEnetPortArea(0, ETHERNET_X, ETHERNET_Y);
	}

	protected int getEnetPortDirection(int enetPort) 
	{
		return 0;       // HARDCODED
	}

	protected void initStatusInfo() 
	{
		// The tooltip rectangle spans x 44 to 73 and y 19 to 36, which takes in the heartbeat (60,
		// 30), fan (53, 30) and temperature (46, 31) LED points added below.
		addTooltip(new HeartbeatTooltipArea(HEARTBEAT_TOOLTIP_AREA.x,
						HEARTBEAT_TOOLTIP_AREA.y, HEARTBEAT_TOOLTIP_AREA.width,
						HEARTBEAT_TOOLTIP_AREA.height));
		addLedRenderer(new HeartbeatLedRenderer(HEARTBEAT_LED_POINT));
		addLedRenderer(new CompositeFanStatusLedRenderer(FAN_LED_POINT));
		addLedRenderer(new TempStatusLedRenderer(TEMPERATURE_LED_POINT));
	}
}
