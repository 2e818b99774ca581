package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class generates a faceplate for the Sanbox2 device (this is SanboxChassis;which is
 * an icon of the front panel of the Sanbox2 switch) with ports(type, redundancy and status), system led
 * and power supply led.
 * The differences between Sanbox2_8 and Sanbox2_8C is arrangement of ports and how the redundancy port is set.
 */
public class Sanbox2_8Faceplate extends AbstractFaceplate 
{
	/**
	 * Sized for eight ports; getPort indexes this directly, so portIndex must be 0 to 7.
	 */
	private Rectangle [] portLocations = new Rectangle[8];  // stores the location and size of each port
	
	// location of first port
	private static final int FIRST_PORT_X = 173;	
	private static final int FIRST_PORT_Y = 19;
	private static final int PORT_OFFSET_X = 32;	// amount of x off set between port columns
	private static final int PORT_OFFSET_Y = 22;    // amount of y off set between port rows
	
	// two rows but 8 ports
	private static final int ROW_COUNT = 2;			
	private static final int COLUMN_COUNT = 4;
	
	//point on faceplate denoting status of power supply
	private static final int POWER_SUPPLY_SIZE_X= 109;		
	private static final int POWER_SUPPLY_SIZE_Y= 57;
	/**
	 * The left and right power supply hover areas are the same size and differ only in x.
	 */
	private static final Rectangle POWER_LED1_POINT =  new Rectangle(11, 10, POWER_SUPPLY_SIZE_X, POWER_SUPPLY_SIZE_Y);
	private static final Rectangle POWER_LED2_POINT =  new Rectangle(475, 10, POWER_SUPPLY_SIZE_X, POWER_SUPPLY_SIZE_Y);
	
	// point on faceplate denoting area that displays status of all LEDs
	private static final Rectangle LED_AREA = new Rectangle(125, 10, 37, 27);
	
	private static final Icon COPPER_ONLINE_ICON = null;
	private static final Icon COPPER_OFFLINE_ICON = null;
	private static final Icon OPTICAL_ONLINE_ICON = new ImageIcon(ImageLoader.getImage("gbicSanbox2OptOnline.gif"));
	private static final Icon OPTICAL_OFFLINE_ICON = new ImageIcon(ImageLoader.getImage("gbicSanbox2OptOffline.gif"));

	private static final int FIRST_PORT_LED_X = 195; // location of first port's status light
	private static final int FIRST_PORT_LED_Y = 32;
	private static final int PORT_LED_OFFSET_X = 5;  // amount of x offset between port status lights
	private static final int PORT_LED_OVERLAY_OFFSET = 32; // distance from status light to green overlay light
	private static final int PORT_LED_OFFSET_Y = 10;		// amount of y offset between port status lights
	
	// ---- data members and utility functions for displaying unit status ----
	private Rectangle heartbeatLedPoint = null; 
	private Rectangle systemFaultLedPoint = null;
	
	static ImageIcon sanbox2_8Faceplate = null;
	
	/**
	 * This is the constructor for the Sanbox2_8Faceplate.
	 */
	public Sanbox2_8Faceplate(Sanbox2 fcSwitch) throws IllegalArgumentException 
	{
		super(fcSwitch);
		initPortLeds();				
	}
	
	/**
	 * loadFaceplate loads the image for the Sanbox2_8Faceplate into a imageIcon.
	 */
	protected void loadFaceplate() {
		 // The image is kept in a static field, so it is loaded once and shared by every instance.
		 if (sanbox2_8Faceplate == null) 
		 {
		 	sanbox2_8Faceplate
		 		= new ImageIcon(ImageLoader.getImage("Itasca8Faceplate.gif"));		 		
		}		
		setFaceplateIcon(sanbox2_8Faceplate);
	}

	/*
	 * Sets the locations of the port lights
	 */
	protected void initPortLeds() {
		if (fcSwitch != null) {	
			int portCount = fcSwitch.getPortCount();			
			portLeds = new PortLedInfo[portCount];
			PortLedInfo pli = null;
			for(int i=0; i < portCount; i++) {
				// Despite its name, row holds i / 2, which picks the column. i % 2 picks the row.
				int row = i/ROW_COUNT;
				// For example, i = 5 gives column 2 and row 1. The light is then at (195 + 64, 32
				// + 10) = (259, 42), and the overlay is at (264, 42).
				int portRow = (i%ROW_COUNT * PORT_LED_OFFSET_Y);
				int portColumn = row * PORT_OFFSET_X;
				pli = new PortLedInfo(((SanboxChassis)fcSwitch).getPort(i),
					new Point(FIRST_PORT_LED_X + portColumn, FIRST_PORT_LED_Y + portRow),
					new Point(FIRST_PORT_LED_X + portColumn + PORT_LED_OFFSET_X, FIRST_PORT_LED_Y + portRow),
					4);
				portLeds[i] = pli;
			}	
		}			
	}
		
	//
	// -----------------------------------------------------------------------
	// Port and LED rendering methods
	// -----------------------------------------------------------------------
	//
	
	/**
	 * Returns a icon indicating port type, to the caller.
	 * 
 	 * @param port is the FC Port for which status is requested.
	 * @param image is passed on to the SFP icon lookup.
 	 * @return a Port image.
	 */
	protected Icon getGbicIcon(FCPort port, int image) {
		Icon gbicIcon; 
		
		// even-numbered ports use the alternate SFP icon
		int portNo = port.getPortNumber();
		// The test uses the port's own number, not its index in the faceplate.
		if ( portNo % 2 == 0)
		{
			gbicIcon = getSFPIconU(port, image);
		} else {
			gbicIcon = getSFPIcon(port, image);
		}

		return gbicIcon;
	}
		
	/*
	 * Convenience method for getting the rectangle coordinates of the heartbeat LED.
	 */
	protected Rectangle getHeartbeatLedPoint() {
		if (heartbeatLedPoint == null) {
			heartbeatLedPoint = new Rectangle(144, 13, 6, 6);			
		}
		return heartbeatLedPoint;
	}

	/*
	 * Convenience method for getting the rectangle coordinates of the system fault LED.
	 */
	protected Rectangle getSystemFaultLedPoint() {
		if (systemFaultLedPoint == null) {
			systemFaultLedPoint = new Rectangle(152, 13, 6, 6);	
		}
		return systemFaultLedPoint;
	}

	/*
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#getPowerSupplyCount()
	 */
	protected int getPowerSupplyCount() {
		return 2;
	}
	
	/**
	 * paintPowerSupply paints the faceplate for a power supply.
	 *
	 * @param side index of the power supply
	 * @param g the graphics context
	 */
	protected void paintPowerSupply(int side, Graphics g) {
		int psX = 10;
		// Both supplies take y, width and height from POWER_LED1_POINT; only x changes with side.
		int psY = POWER_LED1_POINT.y;		
		int height = POWER_LED1_POINT.height;
		int width = POWER_LED1_POINT.width;
		
		switch (side)
		{
			case 0:
				psX = 10;
				break;
			case 1:
				psX = POWER_LED2_POINT.x;
				break;
			// A side other than 0 or 1 paints nothing.
			default:
				return;
		}
		
		paintPowerSupply(side, g, psX, psY, width, height);
	}
	
	/*
	 * Gets a rectangle describing the coordinates of the specified port in terms 
	 * of offsets in the faceplate GIF image. 
	 * 
	 * @param portIndex
	 * @return The rectangle describing the port
	 */
	public Rectangle getPort(int portIndex) {
		if (portLocations[portIndex] == null) {
			// For example, index 5 gives row 1, so y = 19 + 22 = 41, and column 2, so x = 173 + 64
			// = 237.
			int row = portIndex % ROW_COUNT;
			int portY = (int)(FIRST_PORT_Y + PORT_OFFSET_Y * row);		
			int portX = (int)(FIRST_PORT_X + PORT_OFFSET_X * (portIndex/2));	
			portLocations[portIndex] = new Rectangle(portX, portY, getPortWidth(portIndex), getPortHeight(portIndex));
		}
		return portLocations[portIndex];
	}
	
	/*
	 * Determines which item on the faceplate the mouse is hovering over and
	 * returns the appropriate tooltip string for it.
	 * 
	 * @return The appropriate tooltip string
	 */
	protected String getLedTooltip(int x, int y) {
		
		String tooltip = null;
		String temperatureWarning = "";
		String fanWarning = "";
		String systemLedWarning = "";
		String ps1Warning = "";
		
		if (LED_AREA.contains(x, y)) {
			// user is over system LED or power supply LED
			String tooltipBase = DeviceUtilities.getResource("HardwareLED.sanbox2NoTempTooltip");
			
			// A temperature of zero or below selects the tooltip without a temperature and leaves
			// temperatureWarning empty.
			if (fcSwitch.getTemperature() > 0) {
				tooltipBase = DeviceUtilities.getResource("HardwareLED.sanbox2Tooltip");
				temperatureWarning = Integer.toString(fcSwitch.getTemperature());
			}
			
			// first non-zero fan status wins
			int fanCount = fcSwitch.getFanCount();
			int fanStatus = 0;
			// With no fans, or only fans reporting 0, fanStatus stays 0.
			for (int fanIdx = 0;
					 fanIdx < fanCount && fanStatus == 0; fanIdx++) {
				fanStatus = fcSwitch.getFanStatus(fanIdx);
			}
			fanWarning = getFanStatusString(fanStatus);
			
			// add Blincode warning message
			systemLedWarning = DeviceUtilities.getResource(
					Status.getBlinkCodeReason(((Sanbox2) fcSwitch).getBlinkCode()));

			ps1Warning = getPowerSupplyStatus();

			// The argument order must match the placeholders in the resource text: temperature,
			// fan, system LED, then power supply.
			tooltip = StringUtilities.formatString(tooltipBase,
					new Object[] {temperatureWarning, fanWarning, systemLedWarning, ps1Warning}
			);

		// See if user is hovering over power supply
		} else if (POWER_LED1_POINT.contains(x, y)) {
			switch(fcSwitch.getPowerSupplyStatus(0)) {
				case 0:
					tooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.ok");
					break;
	
				case 1:
					tooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.warning");
					break;
	
				case 2:
					tooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");
					break;
				default:
					tooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.unknown");
			}			
		} else if (POWER_LED2_POINT.contains(x, y)) {
			switch(fcSwitch.getPowerSupplyStatus(1)) {
				case 0:
					tooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.ok");
					break;
	
				case 1:
					tooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.warning");
					break;
	
				case 2:
					tooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.failed");
					break;
				default:
					tooltip = FabricTreeControl.getResource("Sanbox2Faceplate.power.unknown");
			}	
		}
		
		// This is null when the point is outside the LED area and both power supply areas.
		return tooltip;		
	}
}
