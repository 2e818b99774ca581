/*
 * Draws an eight-port switch faceplate with its ports in two rows of four, paints status LEDs and
 * two power-supply LEDs over the image, and turns mouse positions over the LEDs into status
 * tooltips. The constructor loads the shared faceplate image and rejects switches without eight
 * ports. Port rectangles are computed on demand and cached. Every LED is drawn through one
 * LedRenderer whose colour is set just before each paint. The readings come from fcSwitch each
 * time paintLeds or getLedTooltip runs.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The Sanbox2_8Faceplate class displays a picture representing the switch's
 * faceplate.
 * 
 * The eight ports are arrayed in two rows of four ports.  Even numbered ports
 * are in the top row and odd numbered ports in the bottom row; the columns
 * increase from left to right.
 */
public class Sanbox2_8Faceplate extends AbstractFaceplate{
	/**
	 * An array holding the Rectangles that describe the port boundaries.
	 */
	private Rectangle [] portLocations = new Rectangle[8];
	/**
	 * Columns are 32 pixels apart and rows 22 pixels apart, and each port box is 22 by 17.
	 */
	private static final int FIRST_PORT_X = 173;
	private static final int FIRST_PORT_Y = 19;
	private static final int PORT_OFFSET_X = 32;
	private static final int PORT_OFFSET_Y = 22;
	private static final int PORT_WIDTH = 22;
	private static final int PORT_HEIGHT = 17;
	private static final int ROW_COUNT = 2;
	private static final int COLUMN_COUNT = 4;

	/* Reference point the LED positions are measured from.
	 */
	private static final int BOTTOM_RIGHT_X = 118;
	private static final int BOTTOM_RIGHT_Y = 39;

    /* The SANbox2 uses two sets of LEDs.  The mini-LEDs and the large LEDs.
     * The temperature, fan, heartbeat and power LEDs are part of the mini-LED
     * set; the power supply LEDs are part of the larger set.
     */
    private static final int MINI_LED_SIZE = 6;
    private static final int LARGE_LED_SIZE = 9;
    
	/**
	 * The four mini-LEDs share y = 39 - 26 = 13 and step 8 pixels right from x = 118 + 11 = 129:
	 * temperature at 129, fan at 137, heartbeat at 145 and power at 153.
	 */
	private static final Point TEMP_LED_POINT = 
		new Point(BOTTOM_RIGHT_X + 11, BOTTOM_RIGHT_Y - 26);
	private static final Point FAN_LED_POINT = 
		new Point(BOTTOM_RIGHT_X + 19, BOTTOM_RIGHT_Y - 26);
	private static final Point HEART_LED_POINT = 
		new Point(BOTTOM_RIGHT_X + 27, BOTTOM_RIGHT_Y - 26);
	private static final Point MINI_POWER_LED_POINT = 
		new Point(BOTTOM_RIGHT_X + 35, BOTTOM_RIGHT_Y - 26);
	/**
	 * The supply LEDs sit at y = 25 on either side of the faceplate, the first at x = 95 and the
	 * second at x = 558, each 9 pixels square.
	 */
	private static final Rectangle POWER_LED1_POINT = 
		new Rectangle(BOTTOM_RIGHT_X - 23, BOTTOM_RIGHT_Y - 14, LARGE_LED_SIZE, LARGE_LED_SIZE);
	private static final Rectangle POWER_LED2_POINT = 
		new Rectangle(BOTTOM_RIGHT_X + 440, BOTTOM_RIGHT_Y - 14, LARGE_LED_SIZE, LARGE_LED_SIZE);
	/**
	 * Hit area for the combined tooltip. It starts at the temperature LED (129, 13) and spans 160
	 * by 20, so it covers all four mini-LEDs.
	 */
	private static final Rectangle LED_AREA = new Rectangle (
		TEMP_LED_POINT.x,
		TEMP_LED_POINT.y,
		160,
		20);

    private static final Icon COPPER_ONLINE_ICON=null; 
    private static final Icon COPPER_OFFLINE_ICON=null; 
	private static final Icon OPTICAL_ONLINE_ICON = 
		new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOnline.gif"));
	
	private static final Icon OPTICAL_OFFLINE_ICON = 
		new ImageIcon(SbmUtilities.getImage("gbicSanbox2OptOffline.gif"));
	
    /**
     * One renderer is reused for every LED, so each setColor must come directly before its
     * paintComponent call.
     */
    private LedRenderer m_LedRenderer = new LedRenderer(MINI_LED_SIZE);
    
	/**
	 * Static and shared by all instances. It is filled only on the first construction.
	 */
	static ImageIcon faceplateIcon;
	
	public Sanbox2_8Faceplate(Sanbox2 fcSwitch) throws IllegalArgumentException {
		super(fcSwitch);

		if (faceplateIcon==null){
		    faceplateIcon = new ImageIcon(SbmUtilities.getImage("Itasca8Faceplate.gif"));
        }
		setFaceplateIcon(faceplateIcon);
		// Checked after super and after the image is set. A switch reporting any count other than
		// eight makes construction throw IllegalArgumentException.
		if (this.fcSwitch.getPortCount() != 8) {
			throw new IllegalArgumentException ();
		}
	}

	protected int getPowerSupplyCount(){
		return 2;
	}

	/**
	 * Supply 0 is drawn at x 10 and supply 1 at x 475, both at y 10 and 109 by 56. Any other
	 * number returns without painting.
	 */
	protected void paintPowerSupply(int supplyNumber, Graphics g) {
	    int x, y = 10;
	    int width = 109;
	    int height = 56;

		switch(supplyNumber){
		case 0 :
		    x = 10; 
			break;
		case 1 :
		    x = 475; 
			break;
		default :
			return;
		}
	    paintPowerSupply(supplyNumber, g, x, y, width, height);
	}
	
	/**
	 * Delegates to getSFPIcon for every port.
	 */
	protected Icon getGbicIcon(FCPort port, int portNumber){
	    return getSFPIcon(port, portNumber);
	}
		/* (non-Javadoc)
	 * @see com.rennemex.qms.fabric.AbstractFaceplate#getPort(int)
	 */

	public Rectangle getPort(int portNumber) {
		// Even ports take the top row and odd ports the bottom row. Port 5 gives y = 19 + 1*22 =
		// 41 and x = 173 + 2*32 = 237. The result is cached in portLocations, and an index outside
		// 0..7 fails on the array.
		if (this.portLocations[portNumber] == null) {
			int y = FIRST_PORT_Y + ((portNumber % ROW_COUNT) * PORT_OFFSET_Y);
			int x = FIRST_PORT_X + ((portNumber / ROW_COUNT) * PORT_OFFSET_X);
			this.portLocations[portNumber] = new Rectangle(x, y, PORT_WIDTH, PORT_HEIGHT);
		}
		return this.portLocations[portNumber];
	}
	public int getPortCount(){
		return 8;
	}
	protected void paintLeds(Graphics g){
		// Fan LED
		int fcSwitchFanCount = fcSwitch.getFanCount();
		// Starting at 0 means a switch reporting no fans shows the status-0 colour, black.
		int fanStatus = 0;
		// stop at the first fan that does not report OK
		for (int i = 0; i < fcSwitchFanCount && fanStatus == 0; i++) {
			fanStatus = fcSwitch.getFanStatus(i);
		}
		m_LedRenderer.setColor(getFanColor(fanStatus));
		m_RendererPane.paintComponent(g, m_LedRenderer, this,
				FAN_LED_POINT.x, FAN_LED_POINT.y,
				MINI_LED_SIZE, MINI_LED_SIZE);
		// Temperature LED
		m_LedRenderer.setColor(getTemperatureColor(fcSwitch.getTemperatureStatus()));
		m_RendererPane.paintComponent(g, m_LedRenderer, this, TEMP_LED_POINT.x,
				TEMP_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE);
		// Heartbeat LED
		m_LedRenderer.setColor(Color.orange);
		m_RendererPane.paintComponent(g, m_LedRenderer, this, HEART_LED_POINT.x,
				HEART_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE);
		// Power LED
		m_LedRenderer.setColor(Color.green);
		m_RendererPane.paintComponent(g, m_LedRenderer, this, MINI_POWER_LED_POINT.x,
				MINI_POWER_LED_POINT.y, MINI_LED_SIZE, MINI_LED_SIZE);

		// The large LEDs follow the supply count the switch reports, not getPowerSupplyCount. A
		// count of 1 paints only the first LED, 2 paints both, and any other count paints neither.
		switch (fcSwitch.getPowerSupplyCount()) {
		case 1:
			m_LedRenderer.setColor(getPowerColor(fcSwitch.getPowerSupplyStatus(0))); 
			m_RendererPane.paintComponent(g, m_LedRenderer, this,POWER_LED1_POINT.x,
					POWER_LED1_POINT.y, LARGE_LED_SIZE, LARGE_LED_SIZE);
			break;
		case 2:
			m_LedRenderer.setColor(getPowerColor(fcSwitch.getPowerSupplyStatus(0))); 
			m_RendererPane.paintComponent(g, m_LedRenderer, this,POWER_LED1_POINT.x,
					POWER_LED1_POINT.y, LARGE_LED_SIZE, LARGE_LED_SIZE);
			m_LedRenderer.setColor(getPowerColor(fcSwitch.getPowerSupplyStatus(1))); 
			m_RendererPane.paintComponent(g, m_LedRenderer, this,POWER_LED2_POINT.x,
					POWER_LED2_POINT.y, LARGE_LED_SIZE, LARGE_LED_SIZE);
			break;
		}
	}
	/**
	 * Status 0 shows black, 1 orange and 2 red, and any other value is blue.
	 */
	protected Color getFanColor(int fanStatus){
				switch (fanStatus) {
				case 0: 
					return Color.black;
				case 1: 
					return Color.orange;
				case 2:
					return Color.red;
				default:
					return Color.blue;
				}
	}
	/**
	 * Unlike the fan and temperature colours, status 0 means green here.
	 */
	protected Color getPowerColor(int status){
		switch (status) {
		case 0:
			return Color.green;
		case 1:
			return Color.orange;
		case 2:
			return Color.red;
		default:
			return Color.blue;
		}
	}
	protected Color getTemperatureColor(int status){
		switch (status) {
		case 0:
			return Color.black;
		case 1:
			return Color.orange;
		case 2:
			return Color.red;
		default:
			return Color.blue;
		}
	}
	/**
	 * Config port types 0 to 5 and 7 to 9 map to names. Other codes leave an empty string, and
	 * null port states give Unknown. S16Port instances also get the operating speed appended after
	 * a space.
	 */
	protected String getPortModeTooltip(FCPort port) {
		String toolTipText = "";
	PortStates portStates = port.getPortStates();
			if (portStates != null) {
			switch (portStates.getConfigPortType()) {
			case 0:
				toolTipText = "Inactive";
				break;
			case 1:
				toolTipText = "F-port";
				break;
			case 2:
				toolTipText = "FL-port";
				break;
			case 3:
				toolTipText = "T-port";
				break;
			case 4:
				toolTipText = "SL-port";
				break;
			case 5:
				toolTipText = "TL-port";
				break;
			case 7:
				toolTipText = "E-port";
				break;
			case 8:
				toolTipText = "G-port";
				break;
			case 9:
				toolTipText = "GL-port";
				break;
			}
		} else {
		toolTipText = "Unknown";
		}
		if (port instanceof S16Port) {
			toolTipText = toolTipText + " " + 
			getOperPortSpeedString(port);
		}
		return toolTipText;
	}
	/**
	 * Returns null when the point lies outside every LED region.
	 */
	protected String getLedTooltip(int x, int y) {
		String toolTipText = null;
		String powerSupplyStatus = null;
		StringBuffer sb = null;
		// The combined area is tested before the two supply LEDs, so it decides any point it
		// contains. With a reading of 35 and all fans at status 0, the text starts "35° Celsius
		// Fan: OK  Heartbeat: OK  Power: " and ends with getPowerSupplyStatus().
		if (LED_AREA.contains(x,y)) {
			sb = new StringBuffer(Integer.toString(
				fcSwitch.getTemperature()));
			sb.append("\u00b0 Celsius  ");
			
			int fcSwitchFanCount = fcSwitch.getFanCount();
			int fanStatus = 0;
			// Same scan as paintLeds: the first non-zero fan status decides the text.
			for (int i = 0; i < fcSwitchFanCount && 
				fanStatus == 0; i++) {
				fanStatus = fcSwitch.getFanStatus(i);
			}
			switch (fanStatus) {
			case 0:
				sb.append("Fan: OK  ");
				break;
			case 1:
			// Fan statuses 1 and 2 are both reported as Not Present here, though paintLeds colours
			// them orange and red.
			case 2:
				sb.append("Fan: Not Present  ");
				break;
			default:
				sb.append("Fan: Unknown ");
			}
			// The heartbeat is always reported as OK, matching its fixed orange LED.
			sb.append("Heartbeat: OK  ");
			powerSupplyStatus = getPowerSupplyStatus();
			sb.append("Power: " + powerSupplyStatus);
			toolTipText = sb.toString();			
		} else if (POWER_LED1_POINT.contains(x,y)) {
			switch(fcSwitch.getPowerSupplyStatus(0)) {
			case 0:
				toolTipText = "Power: OK";
				break;
			case 1:
				toolTipText = "Power: Warning";
				break;
			case 2:
				toolTipText = "Power: Failed";
				break;
			default:
				toolTipText = "Power: Unknown";
				break;
			}
		} else if (POWER_LED2_POINT.contains(x,y)) {
			switch(fcSwitch.getPowerSupplyStatus(1)) {
			case 0:
				toolTipText = "Power: OK";
				break;
			case 1:
				toolTipText = "Power: Warning";
				break;
			case 2:
				toolTipText = "Power: Failed";
				break;
			default:
				toolTipText = "Power: Unknown";
				break;
			}
		} 
		return toolTipText;
	}
}
