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
 * A stylized, 2D re-create of the front of a Sanbox2-8c switch appliance.
 *
 */
public class Sanbox2_8C_Faceplate extends AbstractFaceplate {
	/**
	 * Sized for eight ports; getPort indexes this directly, so portIndex must be 0 to 7.
	 */
	private Rectangle portLocations[] = new Rectangle[8];  // stores the location and size of each port

	private static final int FIRST_PORT_X = 118; // location of first port
	private static final int FIRST_PORT_Y = 30;
	private static final int PORT_OFFSET_X = 23; // amount of x off set between port columns	
	private static final int ROW_COUNT = 1; 
	private static final int COLUMN_COUNT = 8;
	
	// point on faceplate denoting area that displays status of all LEDs
	private static final Rectangle LED_AREA = new Rectangle(42, 29, 31, 19); 
	// point on faceplate denoting status of power supply
	private static final Rectangle PS_AREA = new Rectangle(6, 7, 36, 48); 
	
	private static final int FIRST_PORT_LED_X = 120; // location of first port's status light
	private static final int FIRST_PORT_LED_Y = 23; 
	private static final int PORT_LED_OFFSET_X = 13; // amount of x offset between port status lights
	private static final int PORT_LED_OVERLAY_OFFSET = 23; // distance from status light to green overlay light

	// ---- data members and utility functions for displaying unit status ----
	
	private Rectangle heartbeatLedPoint = null; 
	private Rectangle systemFaultLedPoint = null;

	// the image used to display the device's faceplate
	private static ImageIcon sanbox2_8C_Faceplate = null;
		
	/**
	 * Constructor for Sanbox2_8C_Faceplate.
	 */
	public Sanbox2_8C_Faceplate(Sanbox2 fcSwitch) 
		throws IllegalArgumentException
	{
		super(fcSwitch);
		initPortLeds();
	}
	
	protected void loadFaceplate() {
		 // The image is kept in a static field, so it is loaded once and shared by every instance.
		 if (sanbox2_8C_Faceplate == null) {
			sanbox2_8C_Faceplate 
				= new ImageIcon(ImageLoader.getImage("Sanbox2_8CFaceplate.gif"));
		}
		setFaceplateIcon(sanbox2_8C_Faceplate);
	}

	protected void initPortLeds() {
		if (fcSwitch != null) {
			int portCount = fcSwitch.getPortCount(); 
			portLeds = new PortLedInfo[portCount];
			PortLedInfo pli = null;
			for(int i=0; i < portCount; i++) {
				// Port LEDs use the port column spacing (23), not PORT_LED_OFFSET_X. For example,
				// port 2 has its status light at x = 120 + 46 = 166 and its overlay at 166 + 13 =
				// 179, with both at y 23.
				int offset = i * PORT_OFFSET_X;
				// The cast requires fcSwitch to be a SanboxChassis; any other type throws
				// ClassCastException.
				pli = new PortLedInfo(((SanboxChassis)fcSwitch).getPort(i),
					new Point(FIRST_PORT_LED_X + offset, FIRST_PORT_LED_Y),
					new Point(FIRST_PORT_LED_X + offset + PORT_LED_OFFSET_X, 
							FIRST_PORT_LED_Y),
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
	 * Returns a generic SFP icon.
	 * 
	 * @param port The FCPort for the port to get the SFP icon for.
	 * @param image Passed on to the SFP icon lookup.
	 * 
	 * @return A generic SFP icon.
	 */
	protected Icon getGbicIcon(FCPort port, int image) {
		return getSFPIcon(port, image);
	}

	/*
	 * Convenience method for getting the rectangle coordinates of the heartbeat LED.
	 */
	protected Rectangle getHeartbeatLedPoint() {
		if (heartbeatLedPoint == null) {
			heartbeatLedPoint = new Rectangle(58, 39, 5, 5);
		}
		return heartbeatLedPoint;
	}

	/*
	 * Convenience method for getting the rectangle coordinates of the system fault LED.
	 */
	protected Rectangle getSystemFaultLedPoint() {
		if (systemFaultLedPoint == null) {
			systemFaultLedPoint = new Rectangle(64, 39, 5, 5);
		}
		return systemFaultLedPoint;
	}
	
	/*
	 * Gets a rectangle describing the coordinates of the specified port in terms 
	 * of offsets in the faceplate GIF image. 
	 * 
	 * @param portIndex
	 * @return The rectangle describing the port
	 */
	public Rectangle getPort(int portIndex) {
		// The rectangle is built on first request and then reused. For example, port 3 is at x =
		// 118 + 23 * 3 = 187, y = 30.
		if (portLocations[portIndex] == null) {
			int portX = FIRST_PORT_X + PORT_OFFSET_X * portIndex;
			int portY = FIRST_PORT_Y;
			portLocations[portIndex] = new Rectangle(portX, portY, getPortWidth(portIndex), getPortHeight(portIndex));
		}
		return portLocations[portIndex];
	}
	
	/*
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#getPowerSupplyCount()
	 */
	protected int getPowerSupplyCount() {
		return 1;
	}

	
	/*
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#paintPowerSupply(int, Graphics)
	 */
	protected void paintPowerSupply(int side, Graphics g) {
		paintPowerSupply(side, g, 4, 5, 36, 50);
	}

	
	/*
	 * Determines which item on the faceplate the mouse is hovering over and
	 * returns the appropriate tool tip string for it.
	 * 
	 * @return The appropriate tool tip string
	 */
	protected String getLedTooltip(int x, int y) {
		
		String tooltip = null;
		
		String temperatureWarning = "";
		String fanWarning = "";
		String systemLedWarning = "";
		String ps1Warning = "";
		
		// A point outside both LED_AREA and PS_AREA gets no tooltip, and the method returns null.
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
		} else if (PS_AREA.contains(x, y)) {
			// There's only 1 power supply on this device
			switch(fcSwitch.getPowerSupplyStatus(0)) {
				case 0:
					tooltip = FabricTreeControl.getResource("Sanbox28CFaceplate.power.ok");
					break;
	
				case 1:
					tooltip = FabricTreeControl.getResource("Sanbox28CFaceplate.power.warning");
					break;
	
				case 2:
					tooltip = FabricTreeControl.getResource("Sanbox28CFaceplate.power.failed");
					break;
				default:
					tooltip = FabricTreeControl.getResource("Sanbox28CFaceplate.power.unknown");
			}
		}
		
		return tooltip;
	}

}
