/*
 * Gives FcSwitchRenderer a chassis image loaded once per class, a 5 by 5 port size and a per-port
 * point, with ports laid out in pairs that share an x position.
 */
package com.rennemex.qms.fabric;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Sanbox2_16Renderer extends FcSwitchRenderer {
	private static Icon icon = new ImageIcon(SbmUtilities.getImage("SANbox2_16Chassis.gif"));
	private static Dimension portDim = new Dimension (5,5);

	protected Icon getSwitchIcon() {
		return icon;
	}
	
	public Dimension getPortDimension(){
		return portDim;
	}
	
	public Point getPortPoint(int i){
		int row = i/2;
		int column = i & 1;
		// Each consecutive pair of ports shares one x, and odd ports sit 7 pixels lower. Port 5
		// gives (24 + 7*2, 15 + 7*1) = (38, 22).
		return new Point(24 + 7*row, 15 + 7*column);
	}
}
