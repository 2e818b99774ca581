/*
 * Gives FcSwitchRenderer a chassis image loaded once per class, a 7 by 5 port size and port points
 * laid out in columns of two ports each.
 */
package com.rennemex.qms.fabric;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Sanbox_16Renderer extends FcSwitchRenderer {
	private static Icon icon = new ImageIcon(SbmUtilities.getImage("SANbox16Chassis.gif"));
	private static Dimension portDim = new Dimension (7,5);

	protected Icon getSwitchIcon() {
		return icon;
	}
	
	public Dimension getPortDimension(){
		return portDim;
	}
	
	public Point getPortPoint(int i){
		int column = i/2;
		int row = i & 1;
		// Odd ports sit 6 pixels higher and 2 pixels further right than the even port of the same
		// column. Port 5 gives (21 + 16 + 2, 23 - 6) = (39, 17).
		return new Point(21 + 8*column + 2 * row, 23 - 6*row);
	}
}
