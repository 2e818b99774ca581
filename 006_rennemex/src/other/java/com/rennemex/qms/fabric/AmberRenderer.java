/*
 * Supplies the chassis icon, loaded once and shared, and places port markers on the row y 16, 6
 * pixels apart, with one extra pixel after each group of five. For example, port 7 lands at x = 15
 * + 42 + 1 = 58.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AmberRenderer extends FcSwitchRenderer {

	private static Icon icon;
	
	protected Icon getSwitchIcon() {
		if (icon == null)
			icon = new ImageIcon(ImageLoader.getImage("AmberChassis.gif"));	
		return icon;
	}
	
	
    public Dimension getPortDimension() {return portDim;}
	
    public Dimension getPortDimension(int portId) {return portDim;}
        
	public Point getPortPoint(int portId) {
		int y = 0;
		int x = 0;
		
		y = 16;
		// ports are laid out in groups of five
		x = 15 + portId * 6 + 
				(portId / 5) * 1;
		
		return new Point(x, y);
	}
			
}
