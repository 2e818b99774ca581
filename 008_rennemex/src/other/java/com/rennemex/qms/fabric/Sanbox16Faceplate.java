/*
 * Draws the faceplate of a 16-port Sanbox switch through the AbstractFaceplate hooks. The
 * constructor picks the image by the switch's model type and refuses any switch that does not
 * report 16 ports. The overrides then give the pixel rectangle of each port opening, place up to
 * two power-supply bays and return a GBIC icon for each port.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Sanbox16Faceplate extends AbstractFaceplate
{
    ImageIcon faceplateIcon;

    public Sanbox16Faceplate(Sanbox sanbox)
            throws java.lang.IllegalArgumentException
    {
        super(sanbox);

        if ( faceplateIcon == null )
        {
            // Model type 1 gets its own faceplate image; every other model type uses the default
            // one.
            switch (sanbox.getModelType())
            {
            case 1:

                faceplateIcon = new ImageIcon( SbmUtilities.getImage( "Sanbox16FaceplateAB.gif" ) );
                break;

            default:
                faceplateIcon = new ImageIcon( SbmUtilities.getImage( "Sanbox16Faceplate.gif" ) );
                break;
            }
        }
        setFaceplateIcon(faceplateIcon);

        // This check runs after the image is set, so a switch with any other port count fails
        // construction with an IllegalArgumentException that carries no message.
        if (fcSwitch.getPortCount() != 16)
        {
            throw new IllegalArgumentException();
        }
    }


    protected int getPowerSupplyCount()
    {
        return (fcSwitch.getPowerSupplyCount());
    }


    /**
     * Only psn 0 (left bay at x 1) and psn 1 (right bay at x 542) are drawn; any other index
     * returns without painting.
     */
    protected void paintPowerSupply(int psn, Graphics g)
    {
        final int POWER_SUPPLY_YLOC = 3;
        final int POWER_SUPPLY_X0LOC = 1;
        final int POWER_SUPPLY_X1LOC = 542;
        final int POWER_SUPPLY_WIDTH = 56;
        final int POWER_SUPPLY_HEIGHT = 43;
        int xloc;
        switch (psn)
        {
        case 0:
            xloc = POWER_SUPPLY_X0LOC;
            break;
        case 1:
            xloc = POWER_SUPPLY_X1LOC;
            break;
        default:
            return;
        }
        paintPowerSupply(psn, g, xloc, POWER_SUPPLY_YLOC, POWER_SUPPLY_WIDTH, POWER_SUPPLY_HEIGHT);
    }


    protected Icon getGbicIcon(FCPort port, int portNum)
    {
        return getGBICIcon(port, portNum);
    }

    public Rectangle getPort(int portNum)
    {
        final int COL_OFFSET = 65; // Diff between ports in different columns
        final int ROW_OFFSET = 19; // Diff between top row and bottom row
        final int TOP_ROW_X_OFFSET = 30; // Horizontal shift of the top row
        final int PORT_Y_POS = 78;
        final int PORT_X_POS = 37;
        final int PORT_WIDTH = 40;
        final int PORT_HEIGHT = 15;

        // Even ports sit in the bottom row and odd ports in the top row, shifted 30 pixels right.
        // Port 4 gives x 37 + 65*2 = 167, y 78; port 5 gives x 37 + 30 + 65*2 = 197, y 78 - 19 =
        // 59.
        if ((portNum % 2) == 0) // Port in bottom row
        {
            return  new Rectangle(
                        PORT_X_POS + COL_OFFSET * (portNum / 2),
                        PORT_Y_POS,
                        PORT_WIDTH,
                        PORT_HEIGHT);
        }
        else
        {
            return new Rectangle(
                        PORT_X_POS + TOP_ROW_X_OFFSET + COL_OFFSET * ((portNum - 1) / 2),
                        PORT_Y_POS - ROW_OFFSET,
                        PORT_WIDTH,
                        PORT_HEIGHT);
        }
    }

    public int getPortCount()
    {
        return(16);
    }
}
