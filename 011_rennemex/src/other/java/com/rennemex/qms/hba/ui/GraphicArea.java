/*
 * Draws an optional icon at the panel's top-left corner, then a set of text labels with optional
 * value strings, all supplied by a subclass. getStringTable gives label strings in row 0 and their
 * Points in row 1, and getValues gives values matched to labels by index. hasColumns picks free
 * placement or aligned columns, and getTextGap sets the space between a label and its value.
 * getPreferredSize and paint compute the same two layouts from this data, so a change to one
 * layout must be mirrored in the other.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class GraphicArea extends JPanel 
{
	/**
	 * Drawn at 0,0, and its size is the smallest preferred size the panel reports.
	 */
	Icon m_GraphicImage = null;

	public GraphicArea(Icon graphicImage) 
	{
		super(new FlowLayout(FlowLayout.LEFT));
		
		m_GraphicImage = graphicImage;
		// Not opaque, so no background is filled behind the icon and text.
		setOpaque(false);
	}
	
	public Dimension getPreferredSize() 
	{
		Dimension size = new Dimension(0, 0);

		if(m_GraphicImage != null) 
		{
			size.width = m_GraphicImage.getIconWidth();
			size.height = m_GraphicImage.getIconHeight();
		}

		Font font = getFont();
		Object[][] stringTable = getStringTable();
		String[] values = getValues();

		// With no labels or no font, the size is just the icon's size, or 0 by 0 without an icon.
		if(stringTable == null || stringTable.length <= 0 || font == null) 
		{
			return size;
		}

		FontMetrics metrics = getFontMetrics(font);
		// drawString puts y at the text baseline, so each row needs its y plus the descent in
		// height.
		int descent = metrics.getDescent();
		
		if(hasColumns()) 
		{
			String string = null;
			Point point = null;
			int widthPart1 = 0;
			int widthPart2 = 0;
			int maxX = 0;
			
			for(int i = 0; i < stringTable[0].length; i++) 
			{
				string = (String) stringTable[0][i];
				point = (Point) stringTable[1][i];
				
				widthPart1 = Math.max(widthPart1, metrics.stringWidth(string));
				maxX = Math.max(maxX, point.x);
				size.height = Math.max(size.height, (descent + point.y));
			}
		
			// Values are measured on their own, so the widest value sets the value column width
			// whatever its row.
			if(values != null) 
			{
				for(int i = 0; i < values.length; i++) 
				{
					widthPart2 = Math.max(widthPart2, metrics.stringWidth(values[i]));
				}
			}


			// In column style, width is the largest x plus the widest label, plus the widest value,
			// plus the gap. For example, a 60 px label at x 10, a 40 px value and a gap of 5 give 115.
			size.width = Math.max(size.width, (maxX + widthPart1 + widthPart2+ getTextGap()));
			
		} 
		else 
		{
			String string = null;
			Point point = null;
			int width = 0;
			int temp = 0;
			
			if(values != null) 
			{
				for(int i = 0; i < stringTable[0].length; i++) 
				{
					string = (String) stringTable[0][i];
					point = (Point) stringTable[1][i];
					
					// Each row's width is its x plus its label, the gap and its value, so values
					// needs an entry for every label index.
					temp = metrics.stringWidth(string) + point.x + getTextGap() + metrics.stringWidth(values[i]);
					size.height = Math.max(size.height, (descent + point.y));
					size.width = Math.max(size.width, temp);
				}	
			} 
			else 
			{
				for(int i = 0; i < stringTable[0].length; i++) 
				{
					string = (String) stringTable[0][i];
					point = (Point) stringTable[1][i];
					
					temp = metrics.stringWidth(string) + point.x + getTextGap();
					size.height = Math.max(size.height, (descent + point.y));
					size.width = Math.max(size.width, temp);
				}	
			}
		}
	
		return size;
	}
	
	/**
	 * Row 0 holds label Strings and row 1 holds their Points, with both rows the same length.
	 */
	protected abstract Object[][] getStringTable();
	
	protected abstract String[] getValues();
	
	protected boolean hasColumns() 
	{
		return false;
	}
	
	protected int getTextGap() 
	{
		return 0;
	}

	public void paint(Graphics g) 
	{
		// Painting measures text with the Graphics font, while sizing measures it with getFont.
		FontMetrics metrics = g.getFontMetrics();
		
		if(m_GraphicImage != null) 
		{
			m_GraphicImage.paintIcon(this, g, 0, 0);
		}
	
		Object[][] stringTable = getStringTable();
		String[] values = getValues();
		
		// With no labels, only the icon and child components are painted.
		if(stringTable == null || stringTable[0].length <= 0 || metrics == null) 
		{
			super.paint(g);
			return;
		}

		if(hasColumns()) 
		{
			String string = null;
			Point point = null;
			
			int offset1 = 0;
			int offset2 = 0;
			
			for(int i = 0; i < stringTable[0].length; i++) 
			{
				string = (String) stringTable[0][i];
				point = (Point) stringTable[1][i];
				
				offset1 = Math.max(offset1, point.x);
				offset2 = Math.max(offset2, metrics.stringWidth(string));
			}
			// Labels all start at the largest x, and values start after the widest label plus the
			// gap. For example, a largest x of 10, a widest label of 60 and a gap of 5 put values
			// at 75.
			offset2 += offset1 + getTextGap();
			
			if(values != null) 
			{
				for(int i = 0; i < stringTable[0].length; i++) 
				{
					string = (String) stringTable[0][i];
					point = (Point) stringTable[1][i];

					// In column mode a point's x is not used, and only its y picks the row.
					g.drawString(string, offset1, point.y);
					g.drawString(values[i],  offset2, point.y);
				}
			} 
			else 
			{
				for(int i = 0; i < stringTable[0].length; i++) 
				{
					string = (String) stringTable[0][i];
					point = (Point) stringTable[1][i];
					g.drawString(string, offset1, point.y);
				}
			}	
		} 
		else 
		{
			String string = null;
			Point point = null;
			
			if(values != null) 
			{
				for(int i = 0; i < stringTable[0].length; i++) 
				{
					string = (String) stringTable[0][i];
					point = (Point) stringTable[1][i];

					g.drawString(string, point.x, point.y);
					// Each value follows its own label. A label 60 px wide at x 10 with a gap of 5
					// puts the value at 75.
					g.drawString(values[i], (point.x + metrics.stringWidth(string) + getTextGap()), point.y);
					
				}
			} 
			else 
			{
				for(int i = 0; i < stringTable[0].length; i++) 
				{
					string = (String) stringTable[0][i];
					point = (Point) stringTable[1][i];

					g.drawString(string, point.x, point.y);	
				}
			}
		}
		
		// Child components are painted last, so they lie over the icon and text.
		super.paint(g);
	}
}
