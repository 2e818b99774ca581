/*
 * Draws the SANbox2 16-port front panel for AbstractFaceplate. It gives the image, a table of port
 * LED positions, the status LED squares, the power-supply slots and the port rectangles. Port and
 * LED positions follow one grid: ports pair into columns, even numbers on the top row and odd on
 * the bottom. Mouse positions are mapped to tooltips: a combined temperature, fan, blink-code and
 * power text for the status LED area, and one power state for each power-supply area.
 */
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

public class Sanbox2_16Faceplate extends AbstractFaceplate
{
    /**
     * Lazily filled cache of port rectangles; a port id outside 0 to 15 makes getPort throw
     * ArrayIndexOutOfBoundsException.
     */
    private Rectangle[] portLocations = new Rectangle[16];

    private final static int FIRST_PORT_X = 173;
    private final static int FIRST_PORT_Y = 19;
    private final static int PORT_OFFSET_X = 32;
    private final static int PORT_OFFSET_Y = 22;
    private final static int ROW_COUNT = 2;
    private final static int COLUMN_COUNT = 8;

    private final static int POWER_SUPPLY_SIZE_X = 109;
    private final static int POWER_SUPPLY_SIZE_Y = 57;
    /**
     * Hit areas used only by getLedTooltip to decide which power supply the mouse is over.
     */
    private final static Rectangle POWER_LED1_POINT = new Rectangle(11, 10, POWER_SUPPLY_SIZE_X, POWER_SUPPLY_SIZE_Y);
    private final static Rectangle POWER_LED2_POINT = new Rectangle(475, 10, POWER_SUPPLY_SIZE_X, POWER_SUPPLY_SIZE_Y);
    /**
     * Hit area for the combined status tooltip, covering the heartbeat and system-fault LEDs.
     */
    private final static Rectangle LED_AREA = new Rectangle(125, 10, 37, 27);

    // Top-left corner of top-left PortLED.
    private final static int FIRST_PORT_LED_X = 195;
    private final static int FIRST_PORT_LED_Y = 32;
    // Offset from top-left corner of a PortLED, to top-left corner of a PortLED's overlay.
    private final static int PORT_LED_OFFSET_X = 5;
    // Distance, in the X direction, from one PortLED column to the next.
    private final static int PORT_LED_OVERLAY_OFFSET = 32;
    // Offset, in the Y direction, from a top PortLED to a bottom PortLED.
    private final static int PORT_LED_OFFSET_Y = 10;

    private Rectangle heartbeatLedPoint = null;
    private Rectangle systemFaultLedPoint = null;

    /**
     * Static, so the image is loaded once and shared by every instance.
     */
    private static ImageIcon sanbox2_16Faceplate;

    public Sanbox2_16Faceplate(Sanbox2 sanbox)
        throws IllegalArgumentException
    {
        super(sanbox);

        // Builds the LED table as soon as the superclass constructor has run, so it exists before
        // any painting.
        initPortLeds();
    }

    protected void loadFaceplate()
    {
        if (sanbox2_16Faceplate == null)
        {
            sanbox2_16Faceplate = new ImageIcon(ImageLoader.getImage("Itasca16Faceplate.gif"));
        }
        setFaceplateIcon(sanbox2_16Faceplate);
    }

    protected void initPortLeds()
    {
        if (fcSwitch != null)
        {
            int portCount = fcSwitch.getPortCount();
            // Sized by the switch's reported port count, not by the 16 port rectangles.
            portLeds = new PortLedInfo[portCount];

            // Compute the location of the top-left corner for top-left PortLED.
            int column;
            int xOffset;
            int yOffset;

            PortLedInfo portLedInfo = null;
            for (int i = 0; i < portCount; i++)
            {
                // Two LEDs per column: even i on the top row, odd i 10 px lower. Example: i = 5
                // gives column 2, xOffset 64, yOffset 10, so the LED is at (259, 42) and its
                // overlay at (264, 42).
                column = i / 2;
                yOffset = i % 2 * PORT_LED_OFFSET_Y;
                xOffset = column * PORT_LED_OVERLAY_OFFSET;

                // The cast requires the switch to be a SanboxChassis.
                portLedInfo = new PortLedInfo(((SanboxChassis) fcSwitch).getPort(i),
                        new Point(FIRST_PORT_LED_X + xOffset, FIRST_PORT_LED_Y + yOffset),
                        new Point(FIRST_PORT_LED_X + xOffset + PORT_LED_OFFSET_X, FIRST_PORT_LED_Y + yOffset),
                        4);
                portLeds[i] = portLedInfo;
            }
        }
    }

    protected Icon getGbicIcon(FCPort port, int portId)
    {
        // The icon depends on the port's own number, not portId: even ports get the getSFPIconU
        // variant, odd ports the plain SFP icon.
        if ((port.getPortNumber() % 2) == 0)
        {
            return getSFPIconU(port, portId);
        }
        else
        {
            return getSFPIcon(port, portId);
        }
    }

    protected Rectangle getHeartbeatLedPoint()
    {
        if (heartbeatLedPoint == null)
        {
            // Built on first request and cached; a 6x6 square at (144, 13), 8 px left of the
            // system-fault LED.
            heartbeatLedPoint = new Rectangle(144, 13, 6, 6);
        }
        return heartbeatLedPoint;
    }

    protected Rectangle getSystemFaultLedPoint()
    {
        if (systemFaultLedPoint == null)
        {
            systemFaultLedPoint = new Rectangle(152, 13, 6, 6);
        }
        return systemFaultLedPoint;
    }

    public Rectangle getPort(int portId)
    {
        if (portLocations[portId] == null)
        {
            // Example: port 3 gives y = 19 + 22 = 41 and x = 173 + 32*1 = 205; width and height
            // come from the superclass per port.
            int y = FIRST_PORT_Y + ((portId % 2) * PORT_OFFSET_Y);
            int x = FIRST_PORT_X + (PORT_OFFSET_X * (portId / 2));
            portLocations[portId] = new Rectangle(x, y, getPortWidth(portId), getPortHeight(portId));
        }
        return portLocations[portId];
    }

    protected int getPowerSupplyCount()
    {
        // Always two, whatever the switch itself reports.
        return 2;
    }

    protected void paintPowerSupply(int psuId, Graphics g)
    {
        int x;
        final int y = 10;
        final int POWER_SUPPLY_SIZE_X = 109;
        final int POWER_SUPPLY_SIZE_Y = 57;

        // Supply 0 is drawn at x 10 and supply 1 at x 475; any other id draws nothing.
        switch (psuId)
        {
            case 0:
                x = 10;
                break;

            case 1:
                x = 475;
                break;

            default:
                return;
        }

        paintPowerSupply(psuId, g, x, y, POWER_SUPPLY_SIZE_X, POWER_SUPPLY_SIZE_Y);
    }

    protected String getLedTooltip(int x, int y)
    {
        String tooltip = null;
        String fanRpmReasonStr = "";
        String overtempReasonStr = "";
        String blinkReasonStr = "";
        String powerFailureStatusStr = "";

        // Areas are tested in order: status LEDs first, then each power supply. A point in none of
        // them returns null.
        if (LED_AREA.contains(x, y))
        {
            String format = DeviceUtilities.getResource("HardwareLED.sanbox2NoTempTooltip");
            String temp = "";

            // Only a positive temperature switches to the format that shows it; otherwise the
            // temperature argument stays empty.
            if (fcSwitch.getTemperature() > 0)
            {
                format = DeviceUtilities.getResource("HardwareLED.sanbox2Tooltip");
                temp = Integer.toString(fcSwitch.getTemperature());
            }

            // first fan that does not report status 0
            int fanStatus = 0;
            // Keeps the first nonzero fan status. Example: statuses 0, 2, 1 give 2, because the
            // loop breaks at the top of the next pass. All zeros, or no fans, give 0.
            for (int i = 0, fans = fcSwitch.getFanCount(); i < fans; i++)
            {
                if (fanStatus != 0)
                {
                    break;
                }
                fanStatus = fcSwitch.getFanStatus(i);
            }

            String fanStatusText = getFanStatusString(fanStatus);

            String blinkText = DeviceUtilities.getResource(Status.getBlinkCodeReason(
                    ((Sanbox2) fcSwitch).getBlinkCode()));
            powerFailureStatusStr = getPowerSupplyStatus();
            // Arguments fill the format in order: temperature, fan status, blink-code reason,
            // power status.
            tooltip = StringUtilities.formatString(format, new Object[]{temp, fanStatusText, blinkText,
            powerFailureStatusStr});
        }
        else if (POWER_LED1_POINT.contains(x, y))
        {
            // Status 0 maps to ok, 1 to warning, 2 to failed, and any other value to unknown; the
            // second supply below uses the same mapping.
            switch (fcSwitch.getPowerSupplyStatus(0))
            {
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
                    break;
            }
        }
        else if (POWER_LED2_POINT.contains(x, y))
        {
            switch (fcSwitch.getPowerSupplyStatus(1))
            {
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
                    break;
            }
        }
        return tooltip;
    }
}
