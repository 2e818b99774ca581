/*
 * Draws the faceplate for a ten-port chassis. Ports 0 and 9 get SFP icons and port LEDs, while
 * ports 1 to 8 get one of four shared LED icons picked from their login and fault state. Port
 * rectangles are built on first request and cached by port number. The faceplate image and
 * internal icons are loaded once into static fields that every instance shares. Painting adds a
 * power-supply LED on top of the base LEDs, and tooltips tell the power-supply spot apart from the
 * wider electronics LED area.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class McData4GFaceplate extends AbstractFaceplate {
	/**
	 * Reused for every power-supply LED paint; only its color is changed before each paint.
	 */
	private LedRenderer m_LedRenderer = new LedRenderer(7);
	/**
	 * Cache indexed by port number. getPort fills only slots 0 to 9; numbers 10 to 19 reach the
	 * switch default and throw IllegalArgumentException, while negative numbers or numbers of 20
	 * or more fail on the array index first.
	 */
	private Rectangle[] portLocations = new Rectangle[0x14];

	private static final int PORT_0_X = 32;
	private static final int PORT_0_Y = 15;

	private static final int PORT_9_X = 32;
	private static final int PORT_9_Y = 39;
	
	private static final int PORT_1_X = 88;
	private static final int PORT_1_Y = 128;

	/**
	 * Horizontal step between internal ports: port n sits at 88 + (n - 1) * 30, so port 8 lands at
	 * x = 298.
	 */
	private static final int PORT_OFFSET_X = 30;
	
	private static final Rectangle PS_LED_POINT = new Rectangle(36, 108, 5, 5);
	/**
	 * Same rectangle as the painted LED, so the power-supply tooltip answers only over the LED
	 * itself.
	 */
	private static final Rectangle PS_AREA = PS_LED_POINT;

	//Electronics LEDs
	private static final Rectangle LED_AREA = new Rectangle(28, 106, 55, 122);
	/**
	 * Created on the first getter call and kept afterwards.
	 */
	private Rectangle heartbeatLedPoint = null;
	private Rectangle systemFaultLedPoint = null;
	
	protected int maxPorts = 0;
	private static ImageIcon mcData4GFaceplate = null;
	
	static ImageIcon blankInternalPortIcon;
	static ImageIcon loggedInternalPortIcon;
	static ImageIcon loggedFaultInternalPortIcon;
	static ImageIcon faultInternalPortIcon;
	
	public McData4GFaceplate(Amazon chassis) throws IllegalArgumentException {
		super(chassis);
		maxPorts = chassis.getPortCount();
		
		
		// Only the first icon is tested because all four are assigned together in this block.
		if (blankInternalPortIcon == null) {
			blankInternalPortIcon = new ImageIcon(ImageLoader.getImage("Internal-blank-LED.gif"));
			loggedInternalPortIcon = new ImageIcon(ImageLoader.getImage("Internal-green-LED.gif"));
			loggedFaultInternalPortIcon = new ImageIcon(ImageLoader.getImage("Internal-greenyellow-LED.gif"));
			faultInternalPortIcon = new ImageIcon(ImageLoader.getImage("Internal-yellow-LED.gif"));
		}
		
		initPortLeds();
	}
	
	/**
	 * Internal ports show a status icon and no text; the text is set to null so only the icon
	 * appears.
	 */
	protected void preparePortStateRenderer(JLabel portStateTextRenderer, FCPort port) {
		if (isInternalPort(port.getPortNumber())) {
			portStateTextRenderer.setIcon(getInternalIcon(port));
			portStateTextRenderer.setText(null);
		} else {
			super.preparePortStateRenderer(portStateTextRenderer, port);
		}
	}

	protected void preparePortSpeedRenderer(JLabel portSpeedTextRenderer, FCPort port) {
		if (isInternalPort(port.getPortNumber())) {
			portSpeedTextRenderer.setIcon(getInternalIcon(port));
			portSpeedTextRenderer.setText(null);			
		} else {
			super.preparePortSpeedRenderer(portSpeedTextRenderer, port);
		}
	}
	
	protected void prepareGbicModeRenderer(JLabel gbicModeRenderer, FCPort port) {
		if (isInternalPort(port.getPortNumber())) {
			gbicModeRenderer.setIcon(getInternalIcon(port));
			gbicModeRenderer.setText(null);			
		} else {
			super.prepareGbicModeRenderer(gbicModeRenderer, port);
		}		
	}
	
	protected void preparePortModeRenderer(JLabel portModeRenderer, FCPort port) {
		if (isInternalPort(port.getPortNumber())) {
			portModeRenderer.setIcon(getInternalIcon(port));
			portModeRenderer.setText(null);			
		} else {
			super.preparePortModeRenderer(portModeRenderer, port);
		}		
	}
	
	protected void loadFaceplate() {
		if (mcData4GFaceplate == null)
			mcData4GFaceplate = new ImageIcon(ImageLoader.getImage("McData4GFaceplate.gif"));
			
			setFaceplateIcon(mcData4GFaceplate);
	}	

	/**
	 * Set up the Port LEDs so we know what to the paint.
	 */
	protected void initPortLeds() {
		if (fcSwitch != null) {
			// init the port-based LED info
			portLeds = new PortLedInfo[10];
			portLeds[0] = new PortLedInfo(((Sanbox2) fcSwitch).getPort(0),
										  new Point(41, 6), null, new Point(34, 6), 5);
			portLeds[9] = new PortLedInfo(((Sanbox2) fcSwitch)
										  .getPort(9),
										  new Point(41, 64), null, new Point(34, 64), 5);
		}
	}
	
	protected boolean isInternalPort(int portNumber) {
		// True only for 1 to 8; ports 0 and 9, and any number outside 0 to 9, count as external.
		return portNumber > 0 && portNumber < 9;
	}

	public Rectangle getPort(int portNumber) {
		// Example: port 3 is first computed as (88 + 2 * 30, 128) = (148, 128), then stored so
		// later calls return the same Rectangle.
		if (portLocations[portNumber] == null) {
			int x = -1;
			int y = -1;
			
			switch (portNumber) {
				case 0:
					x = PORT_0_X;
					y = PORT_0_Y;
					break;
				
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					x = PORT_1_X + (portNumber - 1) * PORT_OFFSET_X;
					y = PORT_1_Y;
					break;
					
				case 9:
					x = PORT_9_X;
					y = PORT_9_Y;
					break;
				default:
					throw new IllegalArgumentException("Invalid port number for " + this + " port=" + portNumber);
			}
			portLocations[portNumber] = new Rectangle(x, y, getPortWidth(portNumber), getPortHeight(portNumber));
		}

		return portLocations[portNumber];
	}

	protected Icon getGbicIcon(FCPort port, int modeState) {
		if (!isInternalPort(port.getPortNumber())) {
			return getSFPIconV(port, modeState);
		}
		return getInternalIcon(port);
	}
		
	protected ImageIcon getInternalIcon(FCPort port) {
		PortStates portStates = port.getPortStates();
		byte loggedIn = 0;
		// Without port states, loggedIn stays 0 and faultLed stays -1, which falls through to the
		// blank icon.
		byte faultLed = -1;
		
		if (portStates != null) {
			loggedIn = portStates.getLoggedIn();
			faultLed = portStates.getPortFaultLED();
		}
		
		// 1 = logged in / fault LED on
		if (loggedIn == 1 && faultLed == 1) {
			return loggedFaultInternalPortIcon;
		} else if (loggedIn == 1 && faultLed != 1) { 
			return loggedInternalPortIcon;
		} else if (loggedIn != 1 && faultLed == 1) {
			return faultInternalPortIcon;
		} 
		
		return blankInternalPortIcon;
	}
	
	protected Rectangle getHeartbeatLedPoint() {
		if (heartbeatLedPoint == null) {
			heartbeatLedPoint = new Rectangle(43, 108, 5, 5);
		}
		return heartbeatLedPoint;
	}

	protected Rectangle getSystemFaultLedPoint() {
		if (systemFaultLedPoint == null) {
			systemFaultLedPoint = new Rectangle(43, 115, 5, 5);
		}
		return systemFaultLedPoint;
	}
	
	/**
	 * Left empty so the base class draws nothing here; paintLeds draws the single supply LED
	 * itself.
	 */
	protected void paintPowerSupply(int statusId, Graphics g) {
	}

	protected void paintLeds(Graphics g) {
		super.paintLeds(g);
		
		// paint the power supply leds
		int power = fcSwitch.getPowerSupplyStatus(0);
		int fan = fcSwitch.getFanStatus(0);

		// only paint the power supply if we need to
		switch (power) {
			case 0:
				m_LedRenderer.setColor(getPowerGoodLEDColor(power));
				m_RendererPane.paintComponent(g, m_LedRenderer, this,
											  PS_LED_POINT.x,
											  PS_LED_POINT.y,
											  PS_LED_POINT.width,
											  PS_LED_POINT.height);

				break;
			case 2:
				m_LedRenderer.setColor(getFaultLEDColor(power, fan));
				m_RendererPane.paintComponent(g, m_LedRenderer, this,
											  PS_LED_POINT.x,
											  PS_LED_POINT.y,
											  PS_LED_POINT.width,
											  PS_LED_POINT.height);
		}

	}
	
	public void receiveEvent(ChassisEvent event) {
		VendorProperties.getFrameTitle();
		
		// An event from another chassis unregisters this listener and returns before
		// super.receiveEvent runs.
		if (event.getChassis() != fcSwitch) {
			event.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}
		else {
			switch (event.getEventType()) {
				case 403:
					if (event.isSuccessful()) {
						// The port count is refreshed only when event 403 reports success; a
						// failed event keeps the old maxPorts.
						maxPorts = ((Amazon)fcSwitch).getPortCount();
					}
					break;
			}
		}
		super.receiveEvent(event);
	}
	
	protected int getPowerSupplyCount() {
		return 1;
	}

	protected String getLedTooltip(int x, int y) {
		String tooltip = null;
		
		String customTT = "";
		String tempTT = "";
		String blinkCodeTT = "";
		String powerSupplyTT = "";
		
		// PS_AREA lies inside LED_AREA, so it is excluded here to let the power-supply branch
		// below handle that spot.
		if (LED_AREA.contains(x,y) && !PS_AREA.contains(x,y)) {
			
			// Electronics LEDs: amber and green
			String tip = DeviceUtilities.getResource("HardwareLED.amberNoTempTooltip");

			// see if amber LED should display temp
			if (fcSwitch.getTemperature() > 0)
			{
				tip = DeviceUtilities.getResource("HardwareLED.amberTooltip");
				tempTT = Integer.toString(fcSwitch.getTemperature());
			}
					
			blinkCodeTT = DeviceUtilities.getResource(Status.getBlinkCodeReason(((Sanbox2)fcSwitch).getBlinkCode()));
			
			powerSupplyTT = getPowerSupplyStatus();

			// The template receives temperature, blink-code reason and power-supply status in that
			// order.
			customTT = new String(
									StringUtilities.formatString(tip,
											new Object[] { tempTT,
														blinkCodeTT,
														powerSupplyTT })
									);
			tooltip = customTT;
		
		} else	if (PS_AREA.contains(x,y)) {
			
			// Status 0, 1 and 2 map to ok, warning and failed, and any other value maps to
			// unknown. Points outside both areas return null.
			switch (fcSwitch.getPowerSupplyStatus(0)) {
				case 0:
					tooltip = FabricTreeControl.getResource("AmberFaceplate.power.ok");
				break;
				case 1:
					tooltip = FabricTreeControl.getResource("AmberFaceplate.power.warning");
				break;
				case 2:
					tooltip = FabricTreeControl.getResource("AmberFaceplate.power.failed");
				break;
				default: 
					tooltip = FabricTreeControl.getResource("AmberFaceplate.power.unknown");
			}
		}
		
		return tooltip;
	}
}
