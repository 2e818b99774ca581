package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *	This class defines data required to draw the Spider.
 **/
public class Spider_Renderer extends FcSwitchRenderer {

	static private Icon icon = new ImageIcon(ImageLoader.getImage("Blade8.gif"));

	static private Dimension portDim = new Dimension(5,5);

	protected Icon getSwitchIcon() {
		return icon;
	}
	/**
	 *	Return the size of the port.
	 **/
	public Dimension getPortDimension() {
		return portDim;
	}
	/**
	 *	Return the position of the port. 
	 **/
	public Point getPortPoint(int portIndex) {
	
		// delta skips every fifth index, and from delta 6 on, rows sit 7 lower. Index 7 gives
		// delta 5 and y=66; index 8 gives delta 6 and y=80.
		int delta = (portIndex - 1 - (portIndex / 5));
		int rowY = delta <= 5 ? 31 : 38;
		int portY = rowY + (7 * (portIndex - 1 - (portIndex / 5)));
		return new Point(15, portY);
	}	

}
