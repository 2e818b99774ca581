/*
 * Draws the faceplate of an 8-port Amazon chassis. The constructor sets a shared faceplate image.
 * paint draws the image and then, for a Sanbox2 chassis, draws each port in a rectangle computed
 * once by getPort, followed by the power-supply LED. receiveEvent updates maxPorts, which
 * getPortCount returns, when an event of type 403 succeeds, and drops this listener from unrelated
 * chassis. getLedTooltip returns formatted hover text only inside LED_AREA.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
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

public class Laguna8Faceplate
	extends AbstractFaceplate
{
	/**
	 * Constructor, call super
	 */
	public Laguna8Faceplate(Amazon chassis) throws IllegalArgumentException {
		super(chassis);
		// faceplateIcon is static, so the image is loaded once and shared by every later instance.
		if (faceplateIcon == null) faceplateIcon = new ImageIcon(ImageLoader.getImage("Laguna8Faceplate.gif"));
		setFaceplateIcon(faceplateIcon);
	}
	
	
	//===========================================================================
	//	FaceplatePanel Methods
	//===========================================================================
	//---------------------------------------------------------------------------
	//	Returns the gbic icon
	//---------------------------------------------------------------------------
	protected Icon getGbicIcon(FCPort port, int portType) {
		// All port types use the SFP icon from the base class.
		return getSFPIcon(port, portType);

	}
	//---------------------------------------------------------------------------
	//	Get the port rectangle
	//---------------------------------------------------------------------------
	public Rectangle getPort(int portIndex) {
		// Each rectangle is computed once and then served from portLocations; portIndex must be in
		// 0..7, since the array has eight slots and a larger index throws.
		if (portLocations[portIndex] == null) {
	    	
	    	// compute offsets
	    	int y = (FIRST_PORT_Y + (((portIndex % ROW_COUNT) * PORT_OFFSET_Y)));
	    	// ROW_COUNT is 1, so y stays 36 and x advances 26 pixels per port with an extra 6
	    	// after every fourth; port 5 gives x = 125 + 130 + 6 = 261, and port 3 gives x = 125 +
	    	// 78 + 0 = 203.
	    	int x = FIRST_PORT_X + (PORT_OFFSET_X * (portIndex / ROW_COUNT)) + (portIndex / 4) * 6;
	    	portLocations[portIndex] = new Rectangle(x, y, PORT_WIDTH, PORT_HEIGHT);
		}
		
		return portLocations[portIndex];
	}
	//---------------------------------------------------------------------------
	//	Paint the ports
	//---------------------------------------------------------------------------
	public void paint(Graphics g) {
	    // The base class paints first and the faceplate image follows, so ports and LEDs end up
	    // drawn over the image.
	    super.paint(g);
	    paintFaceplate(g);
		
	    // paint the ports
	    if ((fcSwitch != null) && (fcSwitch instanceof Sanbox2)) {
	    	Sanbox2 swt = (Sanbox2)fcSwitch;
			FCPort port;
			Rectangle rect;
			// The chassis supplies the loop bound, not maxPorts, so drawing does not wait for a
			// 403 event.
			for (int i = 0; i < ((Amazon) swt).getPortCount(); i++) {
				rect = getPort(i);
				// Indexes with no rectangle or no port object are skipped.
				if (rect != null) {
					port = swt.getPort(i);
					if (port != null) {
						// Set up the renderer for the cell
						prepareRenderer(m_PortRenderer, port);	
						// The single port renderer is prepared for this port and painted into its
						// rectangle by the renderer pane.
						m_RendererPane.paintComponent(g, m_PortRenderer, this, rect.x, rect.y, rect.width, rect.height, true);
					}
				}
			}
			
			// the LED piece
			for (int i = 0; i < getPowerSupplyCount(); i++) {
	    		paintPowerSupply(i, g);
			}
	    }
	}
	//---------------------------------------------------------------------------
	//	Catch the event for max # of ports
	//---------------------------------------------------------------------------
	public void receiveEvent(ChassisEvent evt) {
		VendorProperties.getFrameTitle();

		// An event from a chassis other than fcSwitch removes this listener from that chassis and
		// returns before the base class handles it.
		if (evt.getChassis() != fcSwitch) {
			// Remove listener from any unrelated chassis
			evt.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}
		
		switch (evt.getEventType()) {
		 case 403:
			 // maxPorts changes only on a successful 403 event; a failure keeps the old value.
			 if (evt.isSuccessful()) {
		         maxPorts = ((Amazon) fcSwitch).getPortCount();
			 }
			 break;
		}
		// All events from this chassis reach the base class after the switch.
		super.receiveEvent(evt);
	}
	
	//===========================================================================
	//	Class Methods
	//===========================================================================
	//---------------------------------------------------------------------------
	//
	//---------------------------------------------------------------------------
	public int getPortCount() {
		// Returns 0 until the first successful 403 event.
		return maxPorts;
	}
	//---------------------------------------------------------------------------
	//
	//---------------------------------------------------------------------------
	protected int getPowerSupplyCount() {
		return 1;
	}
	
	/**
	 * Get the temperature, link status, power supply status and 
	 * blink reason for displaying as a tool tip. If the point is not in
	 * the LED area, return null.
	 * @return The tip text, or null
	 */
	protected String getLedTooltip(int mouseX, int mouseY) {
		String ret = null;
		String tempString = "";
		String linkString = "";
		String psString = "";

		// Outside the rectangle at (65, 11) sized 21x36 the method returns null.
		if( LED_AREA.contains(mouseX, mouseY)) {
    		String trContext = "HardwareLED.amazonNoTempTooltip"; 
 
    		int temp = fcSwitch.getTemperature();
    		// A temperature of zero or less uses the template without a temperature and an empty
    		// tempString; the argument array always has three entries.
    		if( temp > 0){
    			trContext = "HardwareLED.amazonTooltip";
    			tempString += Integer.toString(fcSwitch.getTemperature());    			
    		}

    		// fcSwitch must be an Amazon here, or the cast throws.
    		linkString = DeviceUtilities.getResource(Status.getBlinkCodeReason(((Amazon)fcSwitch).getBlinkCode()));
    		psString = getPowerSupplyStatus();

    		ret = StringUtilities.formatString(
					DeviceUtilities.getResource(trContext),
					new Object[] { tempString, linkString, psString } );
		}
		return ret;
	}
	
	//===========================================================================
	//	Class Variables
	//===========================================================================
	private Rectangle[] portLocations = new Rectangle[8];
	private static final int FIRST_PORT_X = 125;
	private static final int FIRST_PORT_Y = 36;
	private static final int PORT_OFFSET_X = 26; 	// pixels to the next port
	private static final int PORT_OFFSET_Y = 22; 	// pixels to the next port
	private static final int PORT_WIDTH  = 21;
	private static final int PORT_HEIGHT = 15;
	private static final int ROW_COUNT = 1;		// Number of rows of ports
	private static final int COLUMN_COUNT = 8;
	
	private static final int BOTTOM_RIGHT_X = 203;
	private static final int BOTTOM_RIGHT_Y = 15;
	
	private static final int MINI_LED_SIZE = 6;
	private static final int LARGE_LED_SIZE = 9;
	
	private static final Point TEMP_LED_POINT = new Point(129, 13);
	private static final Point FAN_LED_POINT = new Point(137, 13);
	private static final Point HEART_LED_POINT = new Point(145, 13);
	private static final Point MINI_POWER_LED_POINT = new Point(145 + 8, 13);

	private static final Rectangle POWER_LED1_POINT = new Rectangle(40 + 55, 25, LARGE_LED_SIZE, LARGE_LED_SIZE);
	private static final Rectangle POWER_LED2_POINT = new Rectangle(484 + 74, 25, LARGE_LED_SIZE, LARGE_LED_SIZE);
	
	private static final Rectangle LED_AREA = new Rectangle(65, 11, 21, 36);

	/**
	 * Shared across all instances of this class; set by the first constructor call.
	 */
	static ImageIcon faceplateIcon;
	
	private int maxPorts = 0;
}
