/*
 * Gives FcSwitchRenderer a chassis image loaded once per class, a 7 by 5 port size and one row of
 * port points.
 */
package com.rennemex.qms.fabric;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Sanbox2_8Renderer extends FcSwitchRenderer {
	private static Icon icon = new ImageIcon(SbmUtilities.getImage("SANbox2_8Chassis.gif"));
	private static Dimension portDim = new Dimension (7,5);

	protected Icon getSwitchIcon() {
		return icon;
	}
	
	public Dimension getPortDimension(){
		return portDim;
	}
	
	public Point getPortPoint(int i){
		// The 7-pixel pitch equals the port width, so the boxes touch without a gap. Port 3 is at
		// (45, 15).
		return new Point(24 + 7*i, 15);
	}
}
