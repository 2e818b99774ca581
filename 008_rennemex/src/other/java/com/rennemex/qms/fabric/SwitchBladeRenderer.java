package com.rennemex.qms.fabric;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *	This class defines data required to draw the
 *	IBM Switch on Blade Center.
 **/
public class SwitchBladeRenderer extends FcSwitchRenderer {

	/**
	 * Loaded once when the class initializes and shared by all renderers.
	 */
	static private Icon icon = new ImageIcon(SbmUtilities.getImage("SwitchBlade.gif"));
	static private Dimension portDim = new Dimension(5,5);

	protected Icon getSwitchIcon() {
		return icon;
	}
	/**
	 *	Return the size of the port.
	 **/
	public Dimension getPortDimension() {
		// Every caller gets the same Dimension instance.
		return portDim;
	}
	/**
	 *	Return the position of a port. 
	 **/
	public Point getPortPoint(int portNumber) {
		
		// Only ports 0 and 15 have a drawn position; the others have none.
		if (portNumber == 0)
			return new Point( 8, 13 );
		else if ( portNumber == 15 ) 
			return new Point( 8, 21 );
		else
			return null;
	}
}
