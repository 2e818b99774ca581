package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.util.ImageLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *  Renders a switch that can't be managed; no status icon is shown.
 */
public class UnmanageableSw_Renderer extends FcSwitchRenderer 
{
	/**
	 * Loaded once and shared by all renderer instances of this class.
	 */
	private static Icon icon = new ImageIcon(ImageLoader.getImage("Topology/Switch_Unmanageable.gif"));

	protected Icon getSwitchIcon( )
	{
		return icon;
	}

	protected Icon getStatusIcon( Chassis chassis )
	{
		return null;
	}
}
