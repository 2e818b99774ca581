/*
 * Supplies a static switch icon and places ports in one row, 4 pixels apart, with 3 extra pixels
 * after each group of four.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Laguna16Renderer extends FcSwitchRenderer
{
	private static Icon icon = new ImageIcon(ImageLoader.getImage("Topology/Switch_16_Port.gif"));

	protected Icon getSwitchIcon() {
		return icon;
	}

	/**
	 * Port 5 gives x = 10 + 20 + 3 = 33; y is always 6.
	 */
	public Point getPortPoint(int portNum) {
		int row = 0;
		int x = 10 + portNum * 4 + (portNum / 4) * 3; 
		int y = 6;
		return new Point(x, y);
	}
}
