/*
 * Draws a ten-port switch faceplate and its LEDs, with hover tooltips. The background image and
 * four internal-port LED icons are static and loaded once for all instances. getPort computes and
 * caches the hit rectangles for ports 0 to 9. Internal ports, as judged by isInternalPort, show a
 * small LED icon chosen from their logged-in and fault bytes, while other ports go to the
 * superclass renderers. paintLeds and getLedTooltip both read power supply 0 from fcSwitch, and
 * receiveEvent rereads the port count or drops the listener for another chassis.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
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
import javax.swing.JLabel;

public class McData4GFaceplate extends AbstractFaceplate {
	
	/**
	 * One renderer is reused for the power supply LED, and paintLeds sets its color before each
	 * paint.
	 */
	private LedRenderer m_LedRenderer = new LedRenderer(7);

    /**
     * Lazy cache of port hit rectangles indexed by port number; getPort throws before storing
     * anything outside 0 to 9, so only those slots are ever filled.
     */
    private Rectangle[] portLocations = new Rectangle[20];    

    // port locations
    private static final int PORT_0_X = 32; 
    private static final int PORT_0_Y = 15;
    
    private static final int PORT_9_X = 32;
    private static final int PORT_9_Y = 39;
    
    private static final int PORT_1_X = 88;
    private static final int PORT_1_Y = 128;
    
    /**
     * Horizontal step between neighbouring ports in the bottom row, which starts at port 1's
     * position.
     */
    private static final int PORT_OFFSET_X = 30;

    /**
     * Also used as the paint bounds in paintLeds. It lies inside LED_AREA (x 36 to 41 within 28 to
     * 83, y 108 to 113 within 106 to 228), so getLedTooltip has to exclude it explicitly.
     */
    private static final Rectangle PS_LED_POINT = new Rectangle(36, 108, 5, 5);

    // The power supply tooltip area is the power supply LED itself.
    private static final Rectangle PS_AREA = PS_LED_POINT;

    // Area on the frame containing the LEDs.
    // This is used in getLedTooltip() for testing tooltip location
    private static final Rectangle LED_AREA = new Rectangle(28, 106, 55, 122);

    /**
     * Created on the first call to its getter and reused after that.
     */
    private Rectangle heartbeatLedPoint = null;
    private Rectangle systemFaultLedPoint = null;
    
    /**
     * Set from the chassis port count at construction and reread after a successful event of type
     * 403.
     */
    protected int maxPorts = 0;

    /**
     * Shared by every instance; loadFaceplate loads it only while it is still null.
     */
    private static ImageIcon mcData4GFaceplate = null;
	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Internal port icons and associated functions
	static ImageIcon blankInternalPortIcon;
	/**
	 * The four icons are loaded together, so the constructor's null check on the blank icon stands
	 * for the whole set.
	 */
	static ImageIcon loggedInternalPortIcon;
	static ImageIcon loggedFaultInternalPortIcon;
	static ImageIcon faultInternalPortIcon;
	/////////////////////////////////////////////////////////////////////////////////////////////
	
 
    
    
	public McData4GFaceplate(Amazon chassis) throws IllegalArgumentException {
		super(chassis);
		// Read after super(chassis) returns, from the same chassis object.
		this.maxPorts = chassis.getPortCount();

		// Load the Internal port LED icons
		if (McData4GFaceplate.blankInternalPortIcon == null) {
			McData4GFaceplate.blankInternalPortIcon = new ImageIcon(ImageLoader.getImage("Internal-blank-LED.gif"));
			McData4GFaceplate.loggedInternalPortIcon = new ImageIcon(ImageLoader.getImage("Internal-green-LED.gif"));
			McData4GFaceplate.loggedFaultInternalPortIcon = new ImageIcon(ImageLoader.getImage("Internal-greenyellow-LED.gif"));
			McData4GFaceplate.faultInternalPortIcon = new ImageIcon(ImageLoader.getImage("Internal-yellow-LED.gif"));
		}
		// Runs after the icons are loaded; it fills LED entries only when fcSwitch is non-null.
		initPortLeds();
	}

    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Port renderers
    //
    protected void preparePortStateRenderer (JLabel renderer, FCPort port) {
		// Internal ports show only the LED icon, with the text cleared. The speed, GBIC and mode
		// renderers below follow the same pattern.
		if(isInternalPort(port.getPortNumber())) {
			// Set icon for internal port
			renderer.setIcon(getInternalIcon(port));
			// No text for internal port
			renderer.setText(null);
		}
		else {
			super.preparePortStateRenderer(renderer, port);
		}
    }

    protected void preparePortSpeedRenderer (JLabel renderer, FCPort port) {
		if(isInternalPort(port.getPortNumber())) {
			// Set icon for internal port
			renderer.setIcon(getInternalIcon(port));
			// No text for internal port
			renderer.setText(null);
		}
		else {
			super.preparePortSpeedRenderer(renderer, port);
		}
    }

    protected void prepareGbicModeRenderer (JLabel renderer, FCPort port) {
		if(isInternalPort(port.getPortNumber())) {
			// Set icon for internal port
			renderer.setIcon(getInternalIcon(port));
			// No text for internal port
			renderer.setText(null);
		}
		else {
			super.prepareGbicModeRenderer(renderer, port);
		}
    }

    protected void preparePortModeRenderer (JLabel renderer, FCPort port) {
		if(isInternalPort(port.getPortNumber())) {
			// Set icon for internal port
			renderer.setIcon(getInternalIcon(port));
			// No text for internal port
			renderer.setText(null);
		}
		else {
			super.preparePortModeRenderer(renderer, port);
		}
    }
    //
	/////////////////////////////////////////////////////////////////////////////////////////////

	protected void loadFaceplate() {
		if (McData4GFaceplate.mcData4GFaceplate == null) {
			McData4GFaceplate.mcData4GFaceplate = new ImageIcon(ImageLoader.getImage("McData4GFaceplate.gif"));
		}
		setFaceplateIcon(mcData4GFaceplate);
	}

    protected void initPortLeds() {
        if (fcSwitch != null) {
            // Indexed by port number; only slots 0 and 9 are filled here, and the other eight stay
            // null.
            portLeds = new PortLedInfo[10];

            // There are two left LEDs, one each for 
            // ports 0 and 9 proceeding from the top
            portLeds[0] = new PortLedInfo(((SanboxChassis)fcSwitch).getPort(0),
                                          new Point(41, 6),
                                          null,
                                          new Point(34, 6),
                                          5);
            portLeds[9] = new PortLedInfo(((SanboxChassis)fcSwitch).getPort(9),
                                          new Point(41, 64),
                                          null,
                                          new Point(34, 64),
                                          5);
        }    
    }
    
	public Rectangle getPort(int portNumber) {
                // Each rectangle is built once and then returned from the cache.
                if (portLocations[portNumber]==null) {
                    int x, y;
                    switch (portNumber) {
                        case 0:
                            x = PORT_0_X;
                            y = PORT_0_Y;
                            break;
                        case 9:
                            x = PORT_9_X;
                            y = PORT_9_Y;
                            break;
                        case 1: // row of ports 1 to 8
                        case 2: 
                        case 3:  
                        case 4:
                        case 5:  
                        case 6:   
                        case 7:   
                        case 8:
                            // For example, port 5 gives x = 88 + (5 - 1) * 30 = 208 and y = 128.
                            x = PORT_1_X + ((portNumber - 1) * PORT_OFFSET_X);
                            y = PORT_1_Y;
                            break;                    
                        default: 
                            // Numbers 10 to 19 reach this branch. Negative numbers, or numbers of
                            // 20 and above, fail earlier when the array is indexed.
                            throw new IllegalArgumentException("Invalid port number for " + this + " port=" + portNumber);
                    };
                    // Width and height come from the superclass, per port.
                    portLocations[portNumber] = new Rectangle(x, y, getPortWidth(portNumber), getPortHeight(portNumber));
                }
		return portLocations[portNumber];
	}	
	
	protected Icon getGbicIcon(FCPort port, int allowNpiv) {
		if(!isInternalPort(port.getPortNumber())) {
			// allowNpiv is passed through unchanged to the SFP icon lookup.
			return getSFPIconV(port, allowNpiv);
		}
		else {
			return getInternalIcon(port);
		}
	}

	protected ImageIcon getInternalIcon(FCPort port) {
        // Get the current state of the port.
        PortStates portState = port.getPortStates();
        // The defaults apply when the port has no state object; they fall through to the blank
        // icon.
        byte loggedIn = 0;
        byte faultLED = -1;
        if (portState != null) {
            // The port state exists.  Grab the states for logged in and the fault LED.
            loggedIn = portState.getLoggedIn();
            faultLED = portState.getPortFaultLED();
        }
        // Only the value 1 counts as on. Logged-in 1 with fault 1 gives the combined icon, 1 with
        // 0 gives logged-in, 0 with 1 gives fault, and anything else gives blank.
        if(loggedIn == 1 && faultLED == 1) {
            return McData4GFaceplate.loggedFaultInternalPortIcon;
        }
        else if(loggedIn == 1 && faultLED != 1) {
            return McData4GFaceplate.loggedInternalPortIcon;
        }
        else if(loggedIn != 1 && faultLED == 1) {
            return McData4GFaceplate.faultInternalPortIcon;
        }

		return McData4GFaceplate.blankInternalPortIcon;
	}

	protected Rectangle getHeartbeatLedPoint() {
            if (heartbeatLedPoint==null) {
		// Like the system fault rectangle below, it is created on the first call and kept in a
		// field after that.
		heartbeatLedPoint = new Rectangle(43, 108, 5, 5);
            }
            return heartbeatLedPoint;
	}
	
	protected Rectangle getSystemFaultLedPoint() {
            if (systemFaultLedPoint==null) {
		systemFaultLedPoint = new Rectangle(43, 115, 5, 5);
            }
            return systemFaultLedPoint;
	}

	/**
	 * @return the number of power supplies, which is 1
	 */
	protected int getPowerSupplyCount() {
            // Only supply index 0 is queried in paintLeds and getLedTooltip.
            return 1;
	}

    /**
     * Paint the power supply LEDs.
     * @param supplyIndex Selects the power supply you're painting
     */
    protected void paintPowerSupply(int supplyIndex, Graphics g) {
        // no-op.  Handled in paintLeds()
    }        
    
    //  Only the power supply LED reflects power supply and fan status.
    //  The temperature is only shown in the LED tooltip.
	protected void paintLeds(Graphics g) {
        // The superclass LEDs are painted first, and the power supply LED is drawn after them.
        super.paintLeds(g);
        
        int powerSupplyStatus = fcSwitch.getPowerSupplyStatus(0);
        // The fan status only affects the color in the status 2 case.
        int fanStatus = fcSwitch.getFanStatus(0);
        
        // Status 0 uses the power-good color and status 2 uses the fault color. Any other value,
        // including 1, paints nothing, so the faceplate image shows through.
        switch (powerSupplyStatus) {
            case 0:
                m_LedRenderer.setColor(getPowerGoodLEDColor(powerSupplyStatus));
                m_RendererPane.paintComponent(g, m_LedRenderer, this, PS_LED_POINT.x, PS_LED_POINT.y, PS_LED_POINT.width, PS_LED_POINT.height);
                break;
            case 2:
                m_LedRenderer.setColor(getFaultLEDColor(powerSupplyStatus, fanStatus));
                m_RendererPane.paintComponent(g, m_LedRenderer, this, PS_LED_POINT.x, PS_LED_POINT.y, PS_LED_POINT.width, PS_LED_POINT.height);
                break;
            default:
                break;
        }
	}

	public void receiveEvent(ChassisEvent e) {
          VendorProperties.getFrameTitle();
          // Only handle events if it contains the same chassis as this controller
          Chassis chassis = e.getChassis();
          // An event from a different chassis unregisters this listener and returns without
          // passing the event to the superclass.
          if (chassis != fcSwitch) {
            chassis.getEventHandler().removeChassisEventListener(this);
            return;
          }
          
          int eventType = e.getEventType();
          switch (eventType) {
            // Only a successful event of this type updates maxPorts, and every event then
            // continues to super.receiveEvent.
            case 403:
              if (e.isSuccessful()) {
                maxPorts = ((Amazon)fcSwitch).getPortCount();
              }
              break;
          }
          super.receiveEvent(e); 
	}
	
        protected String getLedTooltip(int x, int y) {
            String tooltip = null;
            String arg0 = "";
            String arg1 = "";
            String arg2 = "";

            // A point inside the LED frame but off the power supply LED gets the amber tooltip
            // built from temperature, blink reason and power status.
            if (LED_AREA.contains(x,y) && !PS_AREA.contains(x,y)) {
            // amber LEDs area
            String faultLedTooltipResourceString = "HardwareLED.amberNoTempTooltip";
            // A positive temperature selects the template that includes it as arg0; otherwise the
            // no-temperature template is used.
            if (fcSwitch.getTemperature() > 0) {
              faultLedTooltipResourceString = "HardwareLED.amberTooltip";
              arg0 = Integer.toString(fcSwitch.getTemperature());
            }
            // fcSwitch is cast to Sanbox2 here, and the blink code is mapped to a resource key
            // whose text becomes arg1.
            arg1 = DeviceUtilities.getResource(Status.getBlinkCodeReason(((Sanbox2) fcSwitch).getBlinkCode()));
            arg2 = getPowerSupplyStatus();
            // The three arguments fill the placeholders of the chosen resource template.
            tooltip = StringUtilities.formatString(DeviceUtilities.getResource(faultLedTooltipResourceString), new Object[] {arg0, arg1, arg2});        
            }
            else if (PS_AREA.contains(x,y)) {
            // Status 1 gets its own warning tooltip here, even though paintLeds draws nothing for
            // it.
            switch (fcSwitch.getPowerSupplyStatus(0)) {
                case 0:
                    tooltip = FabricTreeControl.getResource("AmberFaceplate.power.ok");
                    break;
                case 2:
                    tooltip = FabricTreeControl.getResource("AmberFaceplate.power.failed");
                    break;
                case 1:
                    tooltip = FabricTreeControl.getResource("AmberFaceplate.power.warning");
                    break;
                    default:
                       tooltip = FabricTreeControl.getResource("AmberFaceplate.power.unknown");
                    break;
              }
            }
        // Null is returned for points outside both areas.
        return tooltip;
        }
}
