package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;

import java.awt.Point;

import javax.swing.ImageIcon;

/**
 * Simple class to hold information about which LED Point coresponds to which port.
 */
public class PortLedInfo {

    private Point loggedInLedPoint = null;
    private Point faultLedPoint = null;
    private Point activityLedPoint = null;
    private FCPort port = null;
    private int ledSize = -1;

    /**
     * Constructor
     *
     * @param port - FCPort
     * @param loggedInLedPoint - Point of the Logged-in LED
     * @param faultLedPoint - Point of the Fault LED
     * @param ledSize - int
     */
    public PortLedInfo(FCPort port, Point loggedInLedPoint, Point faultLedPoint, int ledSize) {
        this.port = port;
        this.loggedInLedPoint = loggedInLedPoint;
        this.faultLedPoint = faultLedPoint;
        this.ledSize = ledSize;
    }

    /**
     * Constructor
     *
     * @param port - FCPort
     * @param loggedInLedPoint - Point of the Logged-in LED
     * @param faultLedPoint - Point of the Fault LED
     * @param activityLedPoint - Point of the Activity LED
     * @param ledSize - int
     */
    public PortLedInfo(FCPort port,
            Point loggedInLedPoint,
            Point faultLedPoint,
            Point activityLedPoint,
            int ledSize) {
        this(port, loggedInLedPoint, faultLedPoint, ledSize);
        this.activityLedPoint = activityLedPoint;
    }

    /**
     * Gets the Logged-In LED point.
     * @return Point
     */
    public Point getLoggedInLedPoint() {
        return loggedInLedPoint;
    }

    /**
     * Gets the Fault LED point.
     * @return Point
     */
    public Point getFaultLedPoint() {
        return faultLedPoint;
    }

    /**
     * Gets the Activity LED point.
     * @return Point
     */
    public Point getActivityLedPoint() {
        return activityLedPoint;
    }

    /**
     * Gets the LED size.
     * @return int
     */
    public int getLedSize() {
        return ledSize;
    }

    /**
     * Gets the FCPort.
     * @return FCPort
     */
    public FCPort getPort() {
        return port;
    }

    /**
     * Returns the Activity LED Icon.
     * @return ImageIcon
     */
    public ImageIcon getActivityLedIcon() {
        return null;
    }

    /**
     * Returns the Fault LED Icon.
     * @return ImageIcon
     */
    public ImageIcon getFaultLedIcon() {
        return null;
    }

    /**
     * Returns the Logged-In LED Icon.
     * @return ImageIcon
     */
    public ImageIcon getLoggedInLedIcon() {
        return null;
    }

    /**
     * Returns info about the PortLedInfo class.
     * @return String
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("PortInfoLed: Logged-In LED (");
        if (loggedInLedPoint == null) {
            buf.append("NULL");
        }
        else {
            buf.append(loggedInLedPoint.x);
            buf.append(",");
            buf.append(loggedInLedPoint.y);
        }
        buf.append(")");

        buf.append("; Fault LED (");
        if (faultLedPoint == null) {
            buf.append("NULL");
        }
        else {
            buf.append(faultLedPoint.x);
            buf.append(",");
            buf.append(faultLedPoint.y);
        }
        buf.append(")");

        buf.append("; Activity LED (");
        if (activityLedPoint == null) {
            buf.append("NULL");
        }
        else {
            buf.append(activityLedPoint.x);
            buf.append(",");
            buf.append(activityLedPoint.y);
        }
        buf.append(")");

        buf.append("; Port: ");
        buf.append(port);

        buf.append("; LED Size: ");
        buf.append(ledSize);

        return buf.toString();
    }

}
