package com.rennemex.ui.topology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import java.io.Serializable;

import javax.swing.Icon;

public class DefaultTopologyNodeRenderer extends IconTopologyNodeRenderer implements TopologyNodeRenderer, Serializable 
{
	Color normalBackground  = Color.white;
	Color normalForeground  = Color.black;
	Color normalIconColor   = new Color( 51, 102, 255);
	Color selectedBackground = new Color(204, 204, 255);
	Color selectedForeground = Color.white;
	Color selectedIconColor  = new Color( 53,  53, 204);

	/**
	 * Null until setSelected is first called, and paintIcon draws with whatever value it holds.
	 */
	Color iconColor;
	
	public DefaultTopologyNodeRenderer()
	{
		// The superclass gets no icon; the pentagon icon is set right after.
		super((Icon)null);	// by default, this component provides no icon
		setIcon(new DefaultNodeIcon());			// but this class draws a symbol icon
	}

	protected void setSelected( boolean isSelected ) 
	{
		if ( isSelected ) 
		{
			// make viewer opaque, so that color will be applied
			setOpaque(true);
			setBackground(selectedBackground);
			setForeground(selectedForeground);
			iconColor = selectedIconColor;
		}
		else
		{
			// make viewer transparent so that only icon is visible
			setOpaque(false);
			setBackground(normalBackground);
			setForeground(normalForeground);
			iconColor = normalIconColor;
		}
	}

	class DefaultNodeIcon implements Icon 
	{
		public int getIconWidth() {  return 32; }
		public int getIconHeight() { return 32; }

		public void paintIcon( Component c, Graphics g, int x, int y)
		{
			int width  = getIconWidth();
			int height = getIconHeight();
			
			g.setColor(iconColor);

			// draw a pentagon with its top-left corner at x, y, and of size getIconxxx
			Polygon p = new Polygon();
			p.addPoint(x + (int)(0.5*width),	y);
			p.addPoint(x + width,				y + (int)(0.4*height));
			p.addPoint(x + (int)(0.8*width),	y + height);
			p.addPoint(x + (int)(0.2*width),	y + height);
			p.addPoint(x,						y + (int)(0.4*height));
			g.fillPolygon(p);
		}
	}
}
