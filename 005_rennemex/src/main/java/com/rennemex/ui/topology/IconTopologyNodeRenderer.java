/*
 * Reuses one label for every node: each request resets its font, text, selection and bounds from
 * the node, and icon bounds are measured with the same label, so callers must finish with the
 * returned component before the next call.
 */
package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Renders a node as its icon with the node's name below it.
 */
public class IconTopologyNodeRenderer extends JLabel implements TopologyNodeRenderer
{
	public IconTopologyNodeRenderer(Icon icon)
	{
		super(icon);
		setHorizontalTextPosition(CENTER);
		setVerticalTextPosition(BOTTOM);
	}

	/**
	 * Sets the colours for a selected or unselected node.
	 */
	protected void setSelected(boolean isSelected)
	{
	}

	public Component getTopologyNodeRendererComponent(Topology topology, TopologyNode node,
													  boolean selected, boolean hasFocus)
	{
		setFont(topology.getFont());
		setText(node.getName());
		setSelected(selected);
		setBounds(new Rectangle(node.getLocation(), getPreferredSize()));
		return this;
	}

	public Rectangle getIconBounds(TopologyNode node, Component c)
	{
		// The text must be set first, since the label's preferred width depends on the node's
		// name.
		setText(node.getName());
		Dimension size = getPreferredSize();
		Icon icon = getIcon();
		if (icon == null)
			return new Rectangle(node.getLocation(), size);
		// Centres the icon horizontally: a preferred width of 80, an icon width of 32 and node x
		// of 100 give an icon x of 124.
		return new Rectangle(node.getX() + (size.width - icon.getIconWidth()) / 2,
							 node.getY() + getInsets().top,
							 icon.getIconWidth(), icon.getIconHeight());
	}
}
