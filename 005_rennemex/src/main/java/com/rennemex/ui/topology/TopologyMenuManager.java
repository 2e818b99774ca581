package com.rennemex.ui.topology;

import javax.swing.JPopupMenu;

/**
 * Gives the popup menu for an object of a Topology, or for its background
 * when the object is null.
 */
public interface TopologyMenuManager
{
	public JPopupMenu getMenu(Object object);
}
