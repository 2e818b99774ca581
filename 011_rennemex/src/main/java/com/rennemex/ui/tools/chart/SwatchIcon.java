/*
 * Fills a fixed-size rectangle with the current colour and frames it in black. setColor only
 * stores the colour, so the holder must repaint, as ChartKey does.
 */
package com.rennemex.ui.tools.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small framed rectangle of one colour, showing the colour of a trace.
 */
public class SwatchIcon implements Icon {
	private int m_Width;
	private int m_Height;
	private Color m_Color = Color.black;

	public SwatchIcon(int width, int height) {
		m_Width = width;
		m_Height = height;
	}

	public Color getColor() {
		return m_Color;
	}

	public void setColor(Color color) {
		m_Color = color;
	}

	public int getIconWidth() {
		return m_Width;
	}

	public int getIconHeight() {
		return m_Height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(m_Color);
		g.fillRect(x, y, m_Width, m_Height);
		g.setColor(Color.black);
		// drawRect covers one pixel more than its width and height, so subtracting one keeps the
		// frame on the filled area.
		g.drawRect(x, y, m_Width - 1, m_Height - 1);
	}
}
