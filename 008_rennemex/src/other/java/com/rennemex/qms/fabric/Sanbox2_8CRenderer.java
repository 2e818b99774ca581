/*
 * Gives FcSwitchRenderer a chassis image loaded once per class, a 3 by 3 port size and a single
 * row of port points.
 */
package com.rennemex.qms.fabric;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Sanbox2_8CRenderer extends FcSwitchRenderer {
	private static Icon icon = new ImageIcon(SbmUtilities.getImage("SANbox2_8C_Chassis.gif"));
	private static Dimension portDim = new Dimension (3,3);

	protected Icon getSwitchIcon() {
		return icon;
	}
	
	public Dimension getPortDimension(){
		return portDim;
	}
	
	public Point getPortPoint(int i){
		// The 4-pixel pitch leaves a 1-pixel gap between the 3-pixel port squares. Port 7 is at
		// (46, 11).
		return new Point(18 + 4*i, 11);
	}
}
