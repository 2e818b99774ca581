/*
 * Supplies a static switch icon for the topology view and places each port on it in a grid of
 * eight-port columns.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class JupiterRenderer extends FcSwitchRenderer
{
	private static Icon icon = new ImageIcon(ImageLoader.getImage("Topology/Switch_64_Port.gif"));

	protected Icon getSwitchIcon() {
		return icon;
	}

	/**
	 * Port 37 is row 5, column 4, giving x = 15 + 40 + 7 = 62 and y = 8 + 20 + 5 = 33.
	 */
	public Point getPortPoint(int portNum) {
		int inBlade = portNum % 8;
		int block = portNum / 8;

		int x = 15 + 10 * block + (block / 4) * 7;
		int y = 8 + inBlade * 4 + (inBlade / 4) * 5;

		return new Point(x, y);
	}
}
