/*
 * Supplies FcSwitchRenderer with a fixed chassis image, a 5 by 5 port size and a computed point
 * for each port index. The image is loaded once, when the class is initialised.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Sanbox8000Renderer extends FcSwitchRenderer {
	private static Icon icon = new ImageIcon(ImageLoader.getImage("Sanbox8000Chassis.gif"));
	private static Dimension portDim = new Dimension (5,5);

	protected Icon getSwitchIcon() {
		return icon;
	}
	
	public Dimension getPortDimension(){
		return portDim;
	}
	
	public Point getPortPoint(int i){
		// eight ports per column; columns from the fifth on are shifted right
		int row = i % 8;
		int column = i / 8;
		// Port 35 falls in row 3, column 4, which gives (4*9 + 34, 11 + 3*7) = (70, 32). Port 0 is
		// at (24, 11).
		return new Point(  column * 9 + (column < 4 ? 24 : 34),  11 + row * 7);
	}
}
