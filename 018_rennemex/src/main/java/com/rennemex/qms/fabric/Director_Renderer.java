/*
 * Renders a director switch as one fixed icon with no port detail: ports have zero size, every
 * port number maps to the same point at the icon's centre, and no status icon is drawn.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Director_Renderer extends FcSwitchRenderer {

	private static Icon icon = new ImageIcon(ImageLoader.getImage("UnmanageableDirector.gif"));
	private static Dimension noPortDim = new Dimension(0, 0);

	protected Icon getSwitchIcon() {
		return icon;
	}

	public Dimension getPortDimension() {
		return noPortDim;
	}

	/*
	 * All ports are placed at the centre of the switch icon.
	 */
	public Point getPortPoint(int portNumber) {
		final int row = portNumber / 2;
		final int col = portNumber & 1;
		// Example: icon bounds x=10, y=20, width=40, height=30 give the point (30, 35) for any
		// port number.
		return new Point(0 + switchIconBounds.x +  switchIconBounds.width/2, 0 + switchIconBounds.y + switchIconBounds. height/2);
	}



    protected Icon getStatusIcon(Chassis chassis) {
        return null;
    }
}
