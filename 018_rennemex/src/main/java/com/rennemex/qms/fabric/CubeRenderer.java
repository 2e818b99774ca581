/*
 * Topology view of the same switch type. It uses one lazily loaded icon shared by all instances,
 * and has attach points only for ports 0 and 9.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CubeRenderer extends FcSwitchRenderer
{
    private static Icon icon;

	/**
	 * Constructor for CubeRenderer.
	 */
	public CubeRenderer()
	{
		super();
	}

	/**
	 * @see com.rennemex.qms.fabric.FcSwitchRenderer#getSwitchIcon()
	 */
	protected Icon getSwitchIcon()
	{
        if (icon == null)
            icon = new ImageIcon(ImageLoader.getImage("Topology/Cube.gif"));
		return icon;
	}

	public Point getPortPoint(int portNum)
	{
		// Ports other than 0 and 9 have no attach point and get null.
		if (portNum == 0)
		{
			return new Point(3, 8);
		}
		else if (portNum == 9)
		{
			return new Point(3, 13);
		}
		else
        {
			return null;
        }
	}
}
