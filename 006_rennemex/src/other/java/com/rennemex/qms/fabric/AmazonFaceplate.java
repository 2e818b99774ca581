/*
 * Draws the faceplate of a 20-port Amazon switch: 16 standard ports in four groups of four,
 * followed by four 10Gb ports in two columns of two. The constructor computes LED positions for
 * every port. getPort lazily computes and caches each port's on-screen rectangle. paint draws each
 * existing port through the shared port renderer, then paints the power supplies. Tooltips depend
 * on the same fixed rectangles, and chassis events from other switches detach this faceplate from
 * them.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.util.AmazonSml;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AmazonFaceplate extends AbstractFaceplate {

	/**
	 * Filled lazily by getPort, one slot per port index. getPort never replaces a filled slot, so
	 * later changes to port width or height do not move it.
	 */
	protected Rectangle[] portLocations = new Rectangle[PORT_COUNT];

	//
	//  UI constants
	private static final int FIRST_PORT_X = 125;
	private static final int FIRST_PORT_Y = 36;
	private static final int FIRST_10GB_PORT_X = 586;
	private static final int FIRST_10GB_PORT_Y = 13;
	private static final int PORT_OFFSET_X = 26;
	private static final int PORT_OFFSET_10GB_X = 80;

	private static final int PORT_OFFSET_Y = 22;
	private static final int PORT_OFFSET_10GB_Y = 26;
	private static final int OVERLAY_X = 122;
	private static final int OVERLAY_Y = 35;

	protected static final int OVERLAY_OFFSET_X = 110;
	private static final int OVERLAY_10G_X = 574;
	private static final int OVERLAY_10G_Y = 10;
	private static final int OVERLAY_OFFSET_10G_X = 80;

	/**
	 * With ROW_COUNT at 1, every standard port gets y 36 in getPort and only its x varies.
	 */
	private static final int ROW_COUNT = 1;
	private static final int COLUMN_COUNT = 16;
    protected static final Rectangle LED_AREA      = new Rectangle(65, 11, 21, 36);
    
	private static final Rectangle PS_AREA  = new Rectangle( 5, 11, 37, 47);
    protected static final Rectangle SYSTEM_POWER_LED_POINT = new Rectangle(77, 18, 6, 6);

    private Rectangle heartbeatLedPoint = null;
    private Rectangle systemFaultLedPoint = null;

	// 16 standard ports followed by 4 10Gb ports
	protected static final int PORT_COUNT = 20;
	protected static final int FIRST_PORT_LED_X = 127;
    protected static final int FIRST_PORT_LED_Y = 24;
    protected static final int PORT_LED_OFFSET = 13;
	private static final int FIRST_10GB_PORT_LED_X = 566;
	private static final int FIRST_10GB_PORT_LED_Y = 17;
	private static final int PORT_LED_10GB_OFFSET_1 = 8;
	private static final int PORT_LED_10GB_OFFSET_2 = 26;
	// static images to save memory
	private static ImageIcon amazonFaceplate = null;

	private int          maxPorts = 0;

	public AmazonFaceplate(Amazon switchObj) throws IllegalArgumentException {
		super(switchObj);
		initPortLeds();
	}

	protected void loadFaceplate() {
		if (amazonFaceplate == null) {
			amazonFaceplate = new ImageIcon(ImageLoader.getImage("AmazonFaceplate.gif"));
		}
		setFaceplateIcon(amazonFaceplate);
	}

    /**
     * Does nothing when no switch is attached. Standard port i sits in group i/4 at position i%4.
     * For i of 5 that gives x 127 + 110 + 26 = 263 for the first LED and 276 for the second, both
     * at y 24.
     */
    protected void initPortLeds() {
        if (fcSwitch != null) {
		SanboxChassis amzFCS = (SanboxChassis) fcSwitch;
		
        portLeds = new PortLedInfo[PORT_COUNT];
        FCPort port = null;
        PortLedInfo ledInfo = null;
        for (int i = 0; i < PORT_COUNT; i++) {

		if (i < 16) {
		    int row = i / 4;
		    int offset = (i % 4) * PORT_OFFSET_X;
		    int rowOffset = row * OVERLAY_OFFSET_X;
		    ledInfo = new PortLedInfo (((SanboxChassis)fcSwitch).getPort(i), new Point(FIRST_PORT_LED_X + rowOffset + offset, FIRST_PORT_LED_Y),
				new Point (FIRST_PORT_LED_X + rowOffset + offset + PORT_LED_OFFSET, FIRST_PORT_LED_Y), 5);
		    portLeds[i] = ledInfo;
		    
		} else {
		    // 10Gb ports pair up by column. For i of 19 (column 1, lower slot) the first LED is at
		    // 566 + 80 = 646 and y 17 + 26 = 43, and the second sits 8 pixels below at y 51.
		    int column = (i - 16) / 2;
		    int offset = ((i - 16) % 2) * PORT_LED_10GB_OFFSET_2;
		    int columnOffset = column * OVERLAY_OFFSET_10G_X;
		    ledInfo = new PortLedInfo (((SanboxChassis)fcSwitch).getPort(i),
				new Point(FIRST_10GB_PORT_LED_X + columnOffset, FIRST_10GB_PORT_LED_Y + offset),
				new Point (FIRST_10GB_PORT_LED_X + columnOffset, FIRST_10GB_PORT_LED_Y + offset + PORT_LED_10GB_OFFSET_1),
				5);
		    portLeds[i] = ledInfo;
		    
		}
	    }
	}
    }
    protected Icon getGbicIcon (FCPort port,int portNumber) {
		return (getSFPIcon (port, portNumber));
		}

    protected Rectangle getHeartbeatLedPoint() {
        if (heartbeatLedPoint == null) {
            heartbeatLedPoint = new Rectangle (77, 25, 5, 5);
        }
        return heartbeatLedPoint;
    }

    protected Rectangle getSystemFaultLedPoint() {
        if (systemFaultLedPoint == null) {
            systemFaultLedPoint = new Rectangle(77, 38, 5, 5);
        }
        return systemFaultLedPoint;
    }

    /**
     * Either test suffices: a port for which isPortSpeedSupported(5) holds counts as 10Gb, and so
     * does any port numbered above 15 regardless of its speeds.
     */
    protected boolean isPortTenGig(FCPort port) {
        if (port.isPortSpeedSupported(5)) {
            return true;
        }
        
        // ports above 15 are the 10Gb ports
        if (port.getPortNumber() > 15) {
            return true;
        }
        return false;
    }

	/**
	 * num must lie in 0 to 19, since portLocations holds PORT_COUNT slots; a larger index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Rectangle getPort(int num) {
		FCPort port = ((SanboxChassis)fcSwitch).getPort(num);
		if (portLocations[num] == null) {
			if (num > 15) {
				// For num 18 this gives y 13 and x 586 + 80 = 666.
				int y = FIRST_10GB_PORT_Y + ((num - 16) % 2) * PORT_OFFSET_10GB_Y;
				int x = FIRST_10GB_PORT_X + ((num - 16) / 2) * PORT_OFFSET_10GB_X;
				portLocations[num] = new Rectangle(x, y, getPortWidth(num),
						getPortHeight(num));
			} else {
				int y = FIRST_PORT_Y + (num % ROW_COUNT) * PORT_OFFSET_Y;
				// Each group of four adds a 6-pixel gap: port 5 lands at 125 + 5 * 26 + 6 = 261.
				int x = FIRST_PORT_X + (num / ROW_COUNT) * PORT_OFFSET_X + ((num / 4) * 6);
				portLocations[num] = new Rectangle(x, y, getPortWidth(num),
						getPortHeight(num));
			}
		}
		return portLocations[num];
	}


  protected void paintFaceplate (Graphics g) {
    super.paintFaceplate(g);
  }
  
	/**
	 * The switch's reported port count drives the loop, so it must not exceed PORT_COUNT. Ports
	 * the chassis returns as null are skipped, and the supplies are painted after all ports.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (fcSwitch != null) {
			SanboxChassis amzFCS = (SanboxChassis) fcSwitch;

			for (int i = 0; i < ((Amazon)amzFCS).getPortCount(); i++) {
				// now paint the fiber -- GBIC Icons
				Rectangle location = getPort(i);
				if (location == null) {
					continue;
				}

				FCPort port = amzFCS.getPort(i);
				if (port == null) {
					continue;
				}

				prepareRenderer(m_PortRenderer, port);

				m_RendererPane.paintComponent(g, m_PortRenderer, this,
						location.x, location.y, location.width, location.height,
						true);

			}
			for (int i = 0; i < getPowerSupplyCount(); i++) {
				paintPowerSupply(i, g);
			}

		}

	}

	/**
	 * Events from a chassis other than this faceplate's switch remove this listener from that
	 * chassis and stop there, without reaching the superclass.
	 */
	public void receiveEvent(ChassisEvent event) {
		String evtTitle = VendorProperties.getFrameTitle();
		if (event.getChassis() != fcSwitch) {
			event.getChassis().getEventHandler().removeChassisEventListener(
					this);
			return;
		}
		switch (event.getEventType()) {

		// A successful event of type 403 refreshes maxPorts from the switch's current port count;
		// every event from this switch is then passed on to the superclass.
		case 403:
			if (event.isSuccessful()) {
				maxPorts = ((Amazon)fcSwitch).getPortCount();
			}
			break;

		default:
			break;
		}
		super.receiveEvent(event);
	}
    /**
     * Subclasses with more supplies override this, and paint calls paintPowerSupply once for each
     * index below it.
     */
    protected int getPowerSupplyCount() {
        return 1;
    }
    protected String getLedTooltip(int x, int y) {
        String tooltip = null;
        String temperature = "";
        String status = "";
        String blinkCodeStatus = "";

        if (LED_AREA.contains(x, y)) {
            String tooltipTemplate =
                DeviceUtilities.getResource ("HardwareLED.amazonNoTempTooltip");
            // Without a positive temperature, the first format argument stays the empty string.
            if (fcSwitch.getTemperature() > 0) {
                tooltipTemplate =
                    DeviceUtilities.getResource ("HardwareLED.amazonTooltip");
                temperature = Integer.toString (fcSwitch.getTemperature());
            }
            blinkCodeStatus =
                DeviceUtilities.getResource(Status.getBlinkCodeReason((
                            (AmazonSml)fcSwitch).getBlinkCode()));
            status = getPowerSupplyStatus();
            tooltip =
                StringUtilities.formatString(
                        tooltipTemplate,
                        new Object[] {temperature, blinkCodeStatus, status});
        } else if (PS_AREA.contains(x, y)) {
            // Only supply 0 is consulted: status 0, 1 and 2 map to the ok, warning and failed
            // texts, and any other value maps to unknown. A point outside both areas returns null.
            switch(fcSwitch.getPowerSupplyStatus(0)) {
                case 0:
                    tooltip = FabricTreeControl.getResource("AmazonFaceplate.power.ok");
                    break;
                case 1:
                    tooltip = FabricTreeControl.getResource("AmazonFaceplate.power.warning");
                    break;
                case 2:
                    tooltip = FabricTreeControl.getResource("AmazonFaceplate.power.failed");
                    break;
                default:
                    tooltip = FabricTreeControl.getResource("AmazonFaceplate.power.unknown");
                    break;
            }
        }
        return tooltip;
    }
}
