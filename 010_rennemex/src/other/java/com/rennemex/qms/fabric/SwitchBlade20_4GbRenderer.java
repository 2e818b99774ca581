package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.util.SwitchBlade20_4GbSml;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *  Renderer used to draw an SwitchBlade20_4Gb switch in the fabric view tree control.
 *
 */
public class SwitchBlade20_4GbRenderer
  extends FcSwitchRenderer
{
    //  Images used for the rendering of a SwitchBlade20 switch icon. 
    //  Both licensed and unlicensed images will be shown based upon
    //  the license of port 17. 
    private static Icon icon = new ImageIcon(ImageLoader.getImage("SwitchBlade20_4Gb.gif"));
    /**
     * Chosen when port 17 is unlicensed.
     */
    private static Icon icon10p = new ImageIcon(ImageLoader.getImage("SwitchBlade20_4Gb_10p.gif"));

	//--------------------------------------------------------------------------------
    /*
     * Retrieve the correct switch icon.
     *
     * @return Icon
     */
	protected Icon getSwitchIcon( )
	{	
	    // Only port 17's license picks the icon; getPort(17) must not return null.
	    if ( ((SwitchBlade20_4GbSml)sw).getPort( 17 ).isLicensed() )
	        return icon;
	    else return icon10p;
    } // end getSwitchIcon
    
    
	
	/**
	 *  Gets the default dimension of the port icon.
	 */
	public Dimension getPortDimension()
	{
		// portDim comes from FcSwitchRenderer.
		return portDim;
	}

	//--------------------------------------------------------------------------------
 	/*
     * Retrieve the appropriate point on where to start rendering a port.
     *
     * @param	int	port number
     * @return	Point	point on the switch icon
     */
	public Point getPortPoint( int port )
	{
		if ( port == 0 )
		{
			return new Point( 6, 11);					
		}
		else if ( port >= 15 )
		{
			// Ports 15 to 19 stack 7 pixels apart below port 0: port 15 at (6, 18), port 19 at (6,
			// 46).
			return new Point( 6, 11+7*(port -14));
		}
		// Ports 1 to 14 have no point on this icon, so callers must handle null.
		return null;		
	} // end getPortPoint 
}
