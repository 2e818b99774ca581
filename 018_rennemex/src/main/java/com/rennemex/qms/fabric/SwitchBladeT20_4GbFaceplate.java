/*
 * Draws the SwitchBlade T-20 4Gb faceplate with the T-20 port layout. It moves the hardware LEDs
 * to new points and overlays a 4G or 8G speed label chosen by the switch's chassis type.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.util.ImageLoader;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Faceplate representation of the SwitchBlade T-20 4Gb */
public class SwitchBladeT20_4GbFaceplate extends SwitchBladeT20Faceplate
{
    private static final Icon ICON_4G = new ImageIcon( ImageLoader.getImage("PortOverlay/Inverted_4G.png") );
    private static final Icon ICON_8G = new ImageIcon( ImageLoader.getImage("PortOverlay/Inverted_8G.png") );
    /**
     * These hide the inherited static points, and initStatusInfo is redefined here because the
     * parent's version binds to its own fields.
     */
    private static final Point HW_OK_LED_POINT = new Point(14, 3);
    private static final Point HW_FAULT_LED_POINT = new Point(29, 3);
    /**
     * The speed label is placed at the faceplate's top edge, 37 pixels in.
     */
    private final static int SPEED_OFFSET_X = 37;
    private final static int SPEED_OFFSET_Y = 0;

    public SwitchBladeT20_4GbFaceplate(SwitchBlade sw)
    {
        this(sw, new ImageIcon(ImageLoader.getImage("Faceplate/SwitchBladeT20_4GbFaceplate.gif")));
    }
    public SwitchBladeT20_4GbFaceplate(SwitchBlade sw, ImageIcon faceplate)
    {
        super(sw, faceplate);
    }

    @Override
    protected void initStatusInfo()
    {
        // add a hearbeat tool tip area to our JComponent
        addTooltip(new HeartbeatTooltipArea(HW_LED_AREA.x, HW_LED_AREA.y, HW_LED_AREA.width, HW_LED_AREA.height));
        // add Hearbeat LED
        addLedRenderer(new HeartbeatLedRenderer(HW_OK_LED_POINT));
        // add Hardware Fault LED
        addLedRenderer(new SystemFaultLedRenderer(HW_FAULT_LED_POINT));
    }

    @Override
    protected void paintFaceplate(Graphics g)
    {
        // The faceplate is painted before the overlay so the speed label is not covered.
        super.paintFaceplate(g);
        // overlay the port speed depending on the chassis type
        switch(getSwitch().getChassisType())
        {
        // These codes select the 4G label and the following codes select 8G. Any other chassis
        // type leaves the faceplate without a speed label.
        case 58:
        case 59:
        case 60:
        case 61:
        case 68:
        case 69:
        case 70:
        case 72:
            ICON_4G.paintIcon(this, g, SPEED_OFFSET_X, SPEED_OFFSET_Y);
            break;
        case 74:
        case 75:
        case 76:
        case 77:
        case 78:
            ICON_8G.paintIcon(this, g, SPEED_OFFSET_X, SPEED_OFFSET_Y);
            break;
        }
    }
}
