/*
 * Gives a chassis that has no dedicated layout a blank faceplate: each AbstractFaceplate hook
 * shown here does nothing or returns null, zero or an empty Vector. The result is a panel with no
 * faceplate image, no port LEDs, no port areas and no power supplies.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.SwitchPort;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;

public class UnsupportedSwitchFaceplate extends AbstractFaceplate
{
    public UnsupportedSwitchFaceplate(Chassis fcSwitch)
        throws IllegalArgumentException {
        super(fcSwitch);
    }

    protected void loadFaceplate() {
    }

    protected void initPortLeds() {
    }

    protected Rectangle getHeartbeatLedPoint() {
        return null;
    }

    protected Rectangle getSystemFaultLedPoint() {
        return null;
    }

    protected int getPowerSupplyCount() {
        return 0;
    }

    protected Icon getGbicIcon(FCPort port, int x) {
        return null;
    }

    public Rectangle getPortArea(SwitchPort port) {
        return null;
    }

    public int getPortCount(){
	return 0;
    }

    /**
     * Returns a new empty Vector rather than null, so a caller always gets a collection it can
     * iterate.
     */
    public Vector getSelected1G2GPorts() {
	return new Vector();
    }

}
