/*
 * Draws and describes the front panel of a single-row switch: a faceplate image shared by all
 * instances, port rectangles and LED point pairs laid out in groups of five, chassis status LEDs
 * and one power-supply LED. The base faceplate class drives painting and events and calls back
 * into these overrides for geometry, icons, LED painting and tooltips. Port LED positions are
 * built once from the switch's port count at construction. Port rectangles and status LED
 * rectangles are created on first request and cached. Chassis events from other switches detach
 * this listener from that chassis.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AmberFaceplate extends com.rennemex.qms.fabric.AbstractFaceplate {
		
	private LedRenderer m_LedRenderer = new LedRenderer(7);
	/**
	 * Cache filled on demand by getPort; it has 20 slots, so getPort only accepts indexes 0 to 19
	 * and throws on any larger index.
	 */
	private Rectangle portLocations[] = new Rectangle[20];
	
	private static final int FIRST_PORT_X = 14;
	private static final int FIRST_PORT_Y = 24; 
	private static final int PORT_OFFSET_X = 26;
	private static final int PORT_OFFSET_Y = 22;
	private static final Rectangle PS_LED_POINT = new Rectangle(317, 14, 5, 5);
	private static final Rectangle PS_AREA = PS_LED_POINT;
	private static final Rectangle LED_AREA = new Rectangle(293, 0, 327, 21);
	private static final int OVERLAY_OFFSET_X = 138;
	private static final int FIRST_PORT_LED_X = 19;	
	private static final int FIRST_PORT_LED_Y = 10;
	private static final int PORT_LED_OFFSET = 8;
	private Rectangle heartbeatLedPoint = null;	
	private Rectangle systemFaultLedPoint = null;
	
	/**
	 * Port count taken from the switch in the constructor and refreshed when a successful type 403
	 * chassis event arrives.
	 */
	protected int maxPorts = 0;
		
	
	public AmberFaceplate(Amazon theSwitch) throws IllegalArgumentException {
		super(theSwitch);
		maxPorts = theSwitch.getPortCount();		
		initPortLeds();
	}


	/**
	 * Static, so the image is loaded once and the same icon is shared by every AmberFaceplate.
	 */
	private static ImageIcon amberFaceplate = null;
	
	protected void loadFaceplate() {
		if (amberFaceplate == null)
			amberFaceplate = new ImageIcon(ImageLoader.getImage("AmberFaceplate.gif"));	
		setFaceplateIcon(amberFaceplate);
	}
		
	
	/**
	 * Builds one PortLedInfo per switch port, in port order; when there is no switch, portLeds is
	 * left as it was.
	 */
	protected void initPortLeds() {
		if (fcSwitch != null) {			
			int portCount = fcSwitch.getPortCount();
			portLeds = new PortLedInfo[portCount];
			FCPort port = null;
			for (int i = 0; i < portCount; i++) {
				port = ((SanboxChassis)fcSwitch).getPort(i);
				// Ports come in groups of five, each group shifted 138 px; within a group the LEDs
				// step 26 px, and the second point sits 8 px right of the first. Example: port 6
				// is group 1, slot 1, so x = 19 + 138 + 26 = 183, the second point is at 191, and
				// both are at y 10.
				int graphicSet = i / 5;
				int xOffset = (i % 5) * PORT_OFFSET_X;
				int overlayOffset = graphicSet * OVERLAY_OFFSET_X;
				PortLedInfo led = new PortLedInfo(port, 
													 new Point(FIRST_PORT_LED_X + overlayOffset + xOffset,
															   FIRST_PORT_LED_Y), 
													 new Point(FIRST_PORT_LED_X + overlayOffset + xOffset + PORT_LED_OFFSET, 
															   FIRST_PORT_LED_Y),
													 4);
				portLeds[i] = led;
			}	
		}
	}

	public Rectangle getPort(int index) {	
		if (portLocations[index] == null)  {
			// All ports share the single row at y 24.
			int y = FIRST_PORT_Y + ((index % 1) * PORT_OFFSET_Y);
			int graphicSet = index / 5; // five ports per graphic overlay
			// Ports step 26 px and each full group of five adds 8 px more. Example: index 7 is
			// group 1, so x = 14 + 182 + 8 = 204.
			int x = FIRST_PORT_X + (index * PORT_OFFSET_X) + (graphicSet * 8);
			portLocations[index] = new Rectangle(x, y, getPortWidth(index), getPortHeight(index));			
		}		
		return portLocations[index];		
	}
	
	
	/**
	 * Every port and state is drawn with the SFP icon.
	 */
	protected Icon getGbicIcon(FCPort port, int state) {
		return getSFPIcon(port, state);
	}
	
	
	@Override
	protected Rectangle getHeartbeatLedPoint() {
		// Created on first use and cached per instance; the system fault LED below works the same
		// way.
		if (heartbeatLedPoint == null)
			heartbeatLedPoint = new Rectangle(309, 14, 5, 5);
		return heartbeatLedPoint;
	}
	
	
	@Override
	protected Rectangle getSystemFaultLedPoint() {
		if (systemFaultLedPoint == null) 
			systemFaultLedPoint = new Rectangle(300, 14, 5, 5);
		return systemFaultLedPoint;
	}
	
	
    /**
     * Left empty because the power supply is shown by the single LED drawn in paintLeds.
     */
    protected void paintPowerSupply(int n, Graphics g) {
    }
    
	
	@Override
	protected void paintLeds(Graphics g) {
		super.paintLeds(g); // port LEDS	
		// Only supply 0 and fan 0 are read, which matches getPowerSupplyCount returning 1; the fan
		// status only affects the fault colour.
		int s = fcSwitch.getPowerSupplyStatus(0);
		int f = fcSwitch.getFanStatus(0);
		
		switch (s) {
		case 0: 
			// POWER_GOOD
			m_LedRenderer.setColor(getPowerGoodLEDColor( s ));
			m_RendererPane.paintComponent(g, m_LedRenderer, this, PS_LED_POINT.x, PS_LED_POINT.y,
										  PS_LED_POINT.width, PS_LED_POINT.height);
			break;
			
		case 2:
			m_LedRenderer.setColor(getFaultLEDColor( s, f )); //overall power/fan failure
			m_RendererPane.paintComponent(g, m_LedRenderer, this, PS_LED_POINT.x, PS_LED_POINT.y,
					  PS_LED_POINT.width, PS_LED_POINT.height);
			break;
			
		// Any other power status, including 1, leaves the power LED undrawn.
		default:
			// Don't show anything
			break;
		}		
	}
	
	
	public void receiveEvent(ChassisEvent cEvt) {	
		VendorProperties.getFrameTitle();
		// Events from another chassis detach this faceplate from that chassis's handler and return
		// before the base class sees them.
		if (cEvt.getChassis() != fcSwitch) {
			cEvt.getChassis().getEventHandler().removeChassisEventListener(this);
			return; // not for our switch
		}
		switch (cEvt.getEventType()) {					
			case 403:	
				if (cEvt.isSuccessful() ) {
					// Update the cached port count
					maxPorts = ((Amazon)fcSwitch).getPortCount();					
				}
				break;
			default:
				break;
		}	
		
		// Only events for this switch reach the base handler, and they arrive after any port count
		// refresh.
		super.receiveEvent(cEvt);
	}
	
	
	protected int getPowerSupplyCount() {
		return 1;
	}
	
	
	/**
	 * Returns text for the LED under the given point, or null when the point is outside the LED
	 * strip.
	 */
	protected String getLedTooltip( int xPos, int yPos ) {
		String tip = null;
		
		String temperatureText = "";
		String errorText = "";
		String tempDesc = "";
		
		int errorCode = 0;
		
		// Determine what LED we are over, and set some help text
		if ( LED_AREA.contains(xPos, yPos) && !PS_AREA.contains(xPos, yPos) ) {
			
			// if we have a good temperature value, use the tooltip with the temperature measurement
			if ( fcSwitch.getTemperature() > 0 ) {
				// A positive temperature selects the template that shows it; otherwise
				// temperatureText is not set and the no-temperature template is used. Both
				// templates are given the temperature, the blink-code reason and the power text as
				// their three arguments.
				tempDesc = DeviceUtilities.getResource( "HardwareLED.amberTooltip" );
				temperatureText = Integer.toString( fcSwitch.getTemperature() );
			}
			// else, use the resource text minus the temperature measurement
			else {
				tempDesc = DeviceUtilities.getResource( "HardwareLED.amberNoTempTooltip" );
			}				
			// Error Code
			errorCode =	((Sanbox2)fcSwitch).getBlinkCode();
			
			// Error Text
			errorText = DeviceUtilities.getResource(Status.getBlinkCodeReason(errorCode));
			
			String powerText = getPowerSupplyStatus();
			// Save the text status value in the tooltip
			tip = StringUtilities.formatString( tempDesc, new Object [] {temperatureText, errorText, powerText} );
		}
		
		// Power Supply
		else if ( PS_AREA.contains(xPos, yPos) ) {
			
			// The power LED rectangle lies inside LED_AREA, so the first branch excludes it and
			// this branch answers for it. Statuses 0, 1 and 2 map to ok, warning and failed, and
			// any other status reads as unknown.
			switch (fcSwitch.getPowerSupplyStatus(0)) {
			case 0:
				tip = FabricTreeControl.getResource("AmberFaceplate.power.ok");
				break;
			case 1:
				tip = FabricTreeControl.getResource("AmberFaceplate.power.warning");
				break;
			case 2:
				tip = FabricTreeControl.getResource("AmberFaceplate.power.failed");
				break;
			default:
				tip = FabricTreeControl.getResource("AmberFaceplate.power.unknown");
				break;
			}			
		}		
		return tip;
	}
}
