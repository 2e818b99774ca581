/*
 * Gives the FcSwitchRenderer base the 8-port chassis image and places all ports in one row, using
 * the inherited port size instead of defining its own.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

// -------------------------------------------------------------------------
/**
 *  Renders a Sanbox2Chassis.
 */
public class Sanbox2_8Renderer extends FcSwitchRenderer
{
	private static Icon icon =
		new ImageIcon(ImageLoader.getImage("SANbox2_8Chassis.gif"));

	// ----------------------------------------------------------
	protected Icon getSwitchIcon()
	{
		return icon;
	}

	// ----------------------------------------------------------
	public Dimension getPortDimension()
	{
		return portDim;
	}

	public Point getPortPoint(int portIndex)
	{
		// One row at y 15, with ports 7 pixels apart: port 5 is at x 24 + 35 = 59.
		return new Point(24 + portIndex * 7, 15);
	}

} // class Sanbox2_8Renderer
