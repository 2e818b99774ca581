/*
 * Supplies the small switch icon and the port icon positions for a Vermillion, choosing layout A
 * or B by embedded slot number on every call. Port points exist only for ports 4 through 19; each
 * is computed once and then cached in static arrays, one per layout, shared by all instances.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Vermillion;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class provides a graphic API for a Vermillion
 *
 */
public class VermillionRenderer extends FcSwitchRenderer
{
    private static Icon iconA = new ImageIcon(ImageLoader.getImage("VermillionA.gif"));
    private static Icon iconB = new ImageIcon(ImageLoader.getImage("VermillionB.gif"));

    /**
     * Indexed by port number minus 4, so only ports 4 to 19 fit; an entry stays null until first
     * requested.
     */
    private static Point[] portPointsA = new Point[16];
    private static Point[] portPointsB = new Point[16];

    protected Icon getSwitchIcon() {
        if (((Vermillion) sw).getEmbeddedSlotNumber() == 0)
            return iconA;
        else
            return iconB;
    }

    /**
     * The size of a port icon that the layout algorithm will use to
     * lay out the port icons.
     */
    public Dimension getPortDimension() {
        return portDim;
    }

    public Point getPortPoint(int i) {
        // Ports below 4 have no icon position and get null.
        if (i < 4)
            return null;

        if (((Vermillion) sw).getEmbeddedSlotNumber() == 0)
            return getCtrlAPortPoint(i);
        else
            return getCtrlBPortPoint(i);
    }

    /**
     * Example: port 5 gives x = 128 + (7 - 5) * 8 = 144 at y 13. Groups run right to left as on
     * the faceplate; the first computed Point is cached and returned on later calls.
     */
    private Point getCtrlAPortPoint(int i) {
        if (portPointsA[i - 4] == null) {
            int x = 0;
            switch (i) {
            case 4:
            case 5:
            case 6:
            case 7:
                x = 128 + (7 - i) * 8;
                break;
            case 8:
            case 9:
                x = 109 + (9 - i) * 8;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                x = 72 + (13 - i) * 8;
                break;
            case 14:
            case 15:
                x = 52 + (15 - i) * 8;
                break;
            case 16:
            case 17:
            case 18:
            case 19:
                x = 15 + (19 - i) * 8;
                break;
            default:
                break;
            }
            portPointsA[i - 4] = new Point(x, 13);
        }
        return portPointsA[i - 4];
    }

    /**
     * Example: port 10 gives x = 63 + 0 * 8 = 63 at y 6. Ports run left to right within each
     * group.
     */
    private Point getCtrlBPortPoint(int i) {
        if (portPointsB[i - 4] == null) {
            int x = 0;
            switch (i) {
            case 4:
            case 5:
            case 6:
            case 7:
                x = 7 + (i - 4) * 8;
                break;
            case 8:
            case 9:
                x = 43 + (i - 8) * 8;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                x = 63 + (i - 10) * 8;
                break;
            case 14:
            case 15:
                x = 99 + (i - 14) * 8;
                break;
            case 16:
            case 17:
            case 18:
            case 19:
                x = 119 + (i - 16) * 8;
                break;
            default:
                break;
            }
            portPointsB[i - 4] = new Point(x, 6);
        }
        return portPointsB[i - 4];
    }
}
