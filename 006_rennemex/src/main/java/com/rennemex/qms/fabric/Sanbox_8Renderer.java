/*
 * Gives the FcSwitchRenderer base an 8-port chassis image, one shared 7x5 port size and a position
 * for each port, with the ports laid out in column pairs.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

// -------------------------------------------------------------------------
/**
 *  Renders a Sanbox_8Chassis.
 */
public class Sanbox_8Renderer extends FcSwitchRenderer
{
	private static Icon icon =
		new ImageIcon(ImageLoader.getImage("SANbox8Chassis.gif"));

	private static Dimension sb1PortDim = new Dimension(7, 5);

	// ----------------------------------------------------------
	protected Icon getSwitchIcon()
	{
		return icon;
	}

	// ----------------------------------------------------------
	public Dimension getPortDimension()
	{
		return sb1PortDim;
	}
	
	public Point getPortPoint(int portIndex)
	{
	     int pairIndex = portIndex / 2;
	     int rowIndex = portIndex & 0x1; // modulus 2	     
	     // Port 3 is pair 1, row 1, so x = 41 + 10 + 4 = 55 and y = 19 - 6 = 13; pairs sit 10
	     // pixels apart.
	     int leftOffset = 41 + 10*pairIndex + 4*rowIndex;
	     int topOffset = 19 - 6*rowIndex;
		return new Point(leftOffset, topOffset);
	}

} // class Sanbox_8Renderer
