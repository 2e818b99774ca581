/*
 * Supplies the image and fixed pixel geometry that AbstractFaceplate uses to draw a 16-port SANbox
 * front panel. It picks a faceplate image by the switch's model type, and gives rectangles for the
 * heartbeat and system-fault LEDs, the two power-supply slots and each port. The LED rectangles
 * and the image are built on first use and then cached; port rectangles are computed fresh on each
 * call.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.util.ImageLoader;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Sanbox16Faceplate defines a model for the 16-port SANbox faceplate.
 */
public class Sanbox16Faceplate extends AbstractFaceplate
{

    private Rectangle heartbeatLedPoint = null;
    private Rectangle systemFaultLedPoint = null;

    /**
     * Held per instance, so each faceplate loads its image once and reuses it on later
     * loadFaceplate calls.
     */
    ImageIcon sanbox16Faceplate;

    public Sanbox16Faceplate(Sanbox aSanbox) throws IllegalArgumentException
    {
        super(aSanbox);
    }

    protected void loadFaceplate()
    {
        if (sanbox16Faceplate == null)
        {
            // Model type 1 gets the AB variant image; any other model type gets the standard
            // image.
            switch (((Sanbox) fcSwitch).getModelType())
            {
                case 1:
                    sanbox16Faceplate = new ImageIcon(ImageLoader.getImage("Sanbox16FaceplateAB.gif"));
                    break;
                default:
                    sanbox16Faceplate = new ImageIcon(ImageLoader.getImage("Sanbox16Faceplate.gif"));
                    break;
            }
        }
        setFaceplateIcon(sanbox16Faceplate);
    }

    /**
     * Left empty, so this faceplate builds no per-port LED table.
     */
    protected void initPortLeds()
    {
    }

    protected Rectangle getHeartbeatLedPoint()
    {
        if (heartbeatLedPoint == null)
        {
            // Built on first request and cached; a 4x4 square at (45, 61), directly above the
            // system-fault LED.
            heartbeatLedPoint = new Rectangle(45, 61, 4, 4);
        }
        return heartbeatLedPoint;
    }

    protected Rectangle getSystemFaultLedPoint()
    {
        if (systemFaultLedPoint == null)
        {
            systemFaultLedPoint = new Rectangle(45, 69, 4, 4);
        }
        return systemFaultLedPoint;
    }

    protected int getPowerSupplyCount()
    {
        return fcSwitch.getPowerSupplyCount();
    }

    protected void paintPowerSupply(int psuId, Graphics g)
    {
        final int PSU_X1 = 1, PSU_X2 = 542, PSU_Y1 = 3, // upper left
                PSU_WIDTH = 56, PSU_HEIGHT = 43;
        int x;

        // Supply 0 sits at the left edge (x 1), supply 1 at the right (x 542); any other id draws
        // nothing.
        switch (psuId)
        {
            case 0:
                x = PSU_X1;
                break;
            case 1:
                x = PSU_X2;
                break;
            default:
                return;
        }
        paintPowerSupply(psuId, g, x, PSU_Y1, PSU_WIDTH, PSU_HEIGHT);
    }

    protected Icon getGbicIcon(FCPort port, int portId)
    {
        return getOldGbicIcon(port, portId);
    }

    public Rectangle getPort(int portId)
    {
        final int xOffset = 37;
        final int yOffset = 78;
        final int xOffset2 = 67;
        final int yOffset2 = 59;
        final int PORT_WIDTH = 40;
        final int PORT_HEIGHT = 15;
        final int PORT_X_STEP = 65;
        // Ports pair up into columns 65 px apart: even ids on the lower row (y 78), odd ids on the
        // upper row (y 59), shifted right by 30 px. Example: port 4 gives x 37 + 65*2 = 167, y 78;
        // port 5 gives x 67 + 65*2 = 197, y 59.
        if (portId % 2 == 0)
        {
            return new Rectangle(
                xOffset + (PORT_X_STEP * (portId / 2)), yOffset, PORT_WIDTH, PORT_HEIGHT);
        }
        else
        {
            return new Rectangle(
                xOffset2 + (PORT_X_STEP * ((portId - 1) / 2)),
                yOffset2, PORT_WIDTH, PORT_HEIGHT);
        }
    }

}
