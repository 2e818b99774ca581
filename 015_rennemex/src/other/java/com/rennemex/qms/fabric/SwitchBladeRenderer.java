/*
 * Draws the switch blade icon in the topology view with 5x5 port markers; only ports 0 and 15 have
 * marker positions.
 */
package com.rennemex.qms.fabric;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SwitchBladeRenderer extends FcSwitchRenderer {

	/**
	 * Loaded once, in the static initializer, and shared by every renderer instance.
	 */
	private static Icon icon;

	private static Dimension portDim = new Dimension(5, 5);

	static {
		icon = new ImageIcon(SbmUtilities.getImage("SwitchBlade.gif"));
	}

	protected Icon getSwitchIcon() {
		return icon;
	}

	public Dimension getPortDimension() {
		return portDim;
	}

	/**
	 * Returns the Point for the given port number
	 */
	public Point getPortPoint(int portNumber) {
		if (portNumber == 0) {
			return new Point(8, 21);
		} else if (portNumber == 15) {
			return new Point(8, 13);
		} else {
			// Internal ports 1 to 14 get no marker point.
			return null;
		}
	}

}
