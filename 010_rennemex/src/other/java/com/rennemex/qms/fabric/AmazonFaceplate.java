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

/**
 * Implementation of a Rennemex Amazon.
 */
public class AmazonFaceplate extends AbstractFaceplate
{
    /** rectangles that identify where each port is located on the faceplate of the switch. */
    protected Rectangle[]portLocations = new Rectangle[PORT_COUNT];

    /** constants that define where each port is located on the faceplate of the switch.*/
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

    private static final int ROW_COUNT = 1;
    private static final int COLUMN_COUNT = 16;

    protected static final Rectangle LED_AREA = new Rectangle(65, 11, 21, 36);
    private static final Rectangle PS_AREA = new Rectangle(5, 11, 37, 47);

    protected static final Rectangle SYSTEM_POWER_LED_POINT = new Rectangle(77, 18, 6, 6);
    private Rectangle heartbeatLedPoint = null;
    private Rectangle systemFaultLedPoint = null;

 /** Port offsets to position port LEDs. */
    protected static final int PORT_COUNT = 20;
    protected static final int FIRST_PORT_LED_X = 127;
    protected static final int FIRST_PORT_LED_Y = 24;
    protected static final int PORT_LED_OFFSET = 13;

    private static final int FIRST_10GB_PORT_LED_X = 566;
    private static final int FIRST_10GB_PORT_LED_Y = 17;
    private static final int PORT_LED_10GB_OFFSET_1 = 8;
    private static final int PORT_LED_10GB_OFFSET_2 = 26;

    private int maxPorts = 0;

    /**
     * The one instance of the faceplate image.
     */
    private static ImageIcon amazonFaceplate = null;

    /**
     * Creates the object associated with an <code>Amazon</code> switch.
     * @param fcSwitch the <code>Amazon</code> object.
     * @throws IllegalArgumentException if <code>fcSwitch</code> is not accepted by the superclass.
     */
    public AmazonFaceplate(Amazon fcSwitch) throws IllegalArgumentException
    {
        super(fcSwitch);

        //Port LED coords
        initPortLeds();
    }

    /**
     * Loads the faceplate.
     */
    protected void loadFaceplate()
    {
        if (amazonFaceplate == null)
            amazonFaceplate = new ImageIcon(ImageLoader.getImage("AmazonFaceplate.gif"));

        setFaceplateIcon(amazonFaceplate);
    }

	/**
	 * Ports 0-15 and 16-19 use two different LED layouts; indexes outside 0-19 get no LED. If
	 * fcSwitch is null, portLeds is left as it was.
	 */
	protected void initPortLeds()
	{
		if (fcSwitch != null)
		{
			SanboxChassis fcSwitch = (SanboxChassis)super.fcSwitch;
			portLeds = new PortLedInfo[PORT_COUNT];
			FCPort port = null;
			for (int i = 0; i < PORT_COUNT; i++)
			{
				// Both offsets here are horizontal, since the LED y is fixed at 24. Example: port
				// 5 gives 26 + 110, so the LEDs sit at (263, 24) and (276, 24).
				if (i < 16)
				{
					int yOffset = (i%4) * PORT_OFFSET_X;
					int xOffset = ((i/4) * OVERLAY_OFFSET_X);

					PortLedInfo led = new PortLedInfo(((SanboxChassis)super.fcSwitch).getPort(i), new Point(FIRST_PORT_LED_X + xOffset + yOffset, FIRST_PORT_LED_Y), new Point(FIRST_PORT_LED_X + xOffset + yOffset + PORT_LED_OFFSET, FIRST_PORT_LED_Y), 5);
					portLeds[i] = led;
				}
				else
				{
					// Ports 16-19 form a two-row block, 80 pixels apart per column. Example: port
					// 17 gives (566, 43) and (566, 51); port 18 gives (566 + 80, 17).
					int yOffset = ((i-16)%2) * (PORT_LED_10GB_OFFSET_2);
					int xOffset = (((i-16)/2) * PORT_OFFSET_10GB_X);
					PortLedInfo led = new PortLedInfo(((SanboxChassis)super.fcSwitch).getPort(i), new Point(FIRST_10GB_PORT_LED_X+xOffset, FIRST_10GB_PORT_LED_Y + yOffset), new Point(FIRST_10GB_PORT_LED_X+xOffset, FIRST_10GB_PORT_LED_Y + yOffset + PORT_LED_10GB_OFFSET_1), 5);
					portLeds[i] = led;
				}
			}
		}
	}

	/**
	 * return a SFP icon for both GBIC and SFP
	 * @param port FCPort
	 * @param portNum int
	 * @return Icon
	 */
    protected Icon getGbicIcon(FCPort port, int portNum)
	{
		return getSFPIcon(port, portNum);
	}

	/**
	 * return the Heartbeat Led Point
	 * @return Rectangle
	 */
	protected Rectangle getHeartbeatLedPoint()
	{
		// Created once and cached, so every caller gets the same Rectangle instance; changing it
		// moves the LED for all callers.
		if (heartbeatLedPoint == null)
		{
			heartbeatLedPoint = new Rectangle(77, 25, 5, 5);
		}

		return heartbeatLedPoint;
	}

	/**
	 * return the System Fault Led Point
	 * @return Rectangle
	 */
	protected Rectangle getSystemFaultLedPoint()
	{
		if (systemFaultLedPoint == null)
		{
			systemFaultLedPoint = new Rectangle(77, 38, 5, 5);
		}

		return systemFaultLedPoint;
	}


	/**
	 * Ports 16 and up count as 10Gb even if they do not report speed value 5.
	 */
	protected boolean isPortTenGig(FCPort port)
	{
		if (port.isPortSpeedSupported(5))
			return true;

		if (port.getPortNumber() > 15)
			return true;

		return false;
	}

	/**
     * Gets a rectangle of the port location in real coordinates.
     * @param portIndex the port number
     * @return a rectangle of the port location.
     */
    public Rectangle getPort(int portIndex)
    {
        int yLocation;
        int xLocation;

		((SanboxChassis)super.fcSwitch).getPort(portIndex);
		// Locations are computed once per index and cached, so later changes to port width or
		// height are not reflected. portIndex must be 0-19.
		if (portLocations[portIndex] == null)
		{
			// Example: port 16 is at (586, 13), 17 at (586, 39), 18 at (666, 13) and 19 at (666,
			// 39).
			if (portIndex > 15)
			{
				//10Gb ports are laid out in two rows.
				yLocation = FIRST_10GB_PORT_Y + ((portIndex-16) % 2) * PORT_OFFSET_10GB_Y;

				xLocation = FIRST_10GB_PORT_X + ((portIndex - 16) / 2) * PORT_OFFSET_10GB_X;
				portLocations[portIndex] = new Rectangle(xLocation, yLocation, getPortWidth(portIndex), getPortHeight(portIndex));

			}
			else
			{
				// With ROW_COUNT of 1, y is always 36 and x is 125 + i * 26 + (i / 4) * 6. For
				// example, port 5 is at x = 125 + 130 + 6 = 261.
				yLocation = FIRST_PORT_Y + (portIndex % ROW_COUNT) * PORT_OFFSET_Y;

				//Add 6 pixels for the gap after every four ports.
				xLocation = FIRST_PORT_X + ((portIndex / ROW_COUNT) * PORT_OFFSET_X) +
					(portIndex / 4) * 6;
				portLocations[portIndex] = new Rectangle(xLocation, yLocation, getPortWidth(portIndex), getPortHeight(portIndex));
			}
		}

        return portLocations[portIndex];
    }

    /**
     * Paint the faceplate.
     * @param g the graphics object
     */
    protected void paintFaceplate(Graphics g)
    {
        super.paintFaceplate(g);

    }

    /**
     * Processes chassis events.
     * @param event the chassis event.
     */
    public void receiveEvent(ChassisEvent event)
    {
        VendorProperties.getFrameTitle();

        // Events from another chassis unregister this listener and return without reaching
        // super.receiveEvent.
        if (event.getChassis() != fcSwitch)
        {
            // Remove us as a listener so that we quit getting
            // events.
            event.getChassis().getEventHandler().removeChassisEventListener(this);
            // return because this isn't our chassis.
            return;
        }

        int eventType = event.getEventType();
        switch (eventType)
        {

            // maxPorts is refreshed only when this event type succeeds.
            case 403:
                if (event.isSuccessful())
				{
					maxPorts = ((Amazon)fcSwitch).getPortCount();
				}
				break;
            default:
                break;
        }
        // Runs after maxPorts is updated, so the superclass sees the new value.
        super.receiveEvent(event);

    }

    /**
     * Fixed at one supply; the tooltip only ever queries supply 0.
     */
    protected int getPowerSupplyCount()
    {
        int psCount = 1;
        return psCount;
    }

    protected String getLedTooltip(int x, int y)
    {
        String toolTipText = null;
        String formatString = "";
        String temp = "";
        String blinkCode = "";
        String power = "";

        // Points outside both LED_AREA and PS_AREA return null, meaning no tooltip.
        if (LED_AREA.contains(x, y))
        {
            formatString = DeviceUtilities.getResource("HardwareLED.amazonNoTempTooltip");
            // Without a positive temperature, the no-temperature template is used, but temp is
            // still passed as an empty string so the argument positions stay fixed.
            if (fcSwitch.getTemperature() > 0)
            {
                formatString = DeviceUtilities.getResource("HardwareLED.amazonTooltip");
                temp = Integer.toString(fcSwitch.getTemperature());
            }
            // This requires the switch object to also be an AmazonSml.
            blinkCode = DeviceUtilities.getResource(Status.getBlinkCodeReason(((AmazonSml)fcSwitch).getBlinkCode()));
            power = getPowerSupplyStatus();
             toolTipText = StringUtilities.formatString(formatString, new Object[]{temp, blinkCode, power});
        }
        else if (PS_AREA.contains(x, y))
        {
            // Status 0, 1 and 2 map to ok, warning and failed; any other value shows as unknown.
            switch (fcSwitch.getPowerSupplyStatus(0))
            {
                case 0:
                    toolTipText = FabricTreeControl.getResource("AmazonFaceplate.power.ok");
                    break;

                case 1:
                    toolTipText = FabricTreeControl.getResource("AmazonFaceplate.power.warning");
                    break;

                case 2:
                    toolTipText = FabricTreeControl.getResource("AmazonFaceplate.power.failed");
                    break;

                default:
                    toolTipText = FabricTreeControl.getResource("AmazonFaceplate.power.unknown");
            }
        }
        return toolTipText;
    }
}
