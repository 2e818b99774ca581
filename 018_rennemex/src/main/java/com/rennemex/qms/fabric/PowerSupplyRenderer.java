package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * @brief  This class paints the icon on one particular power supply 
 */

public class PowerSupplyRenderer implements Icon {
	/**
	 * Null until prepareRenderer is called, or when the chosen cell has no icon. Then the size is
	 * 0 by 0 and nothing is painted.
	 */
	Icon powerIcon;

	/** Prepare the icon found at the specified row, col of the icon table. */
	public void prepareRenderer(int row, int col) {
		// Rows 0 to 6 and columns 0 to 3 are valid; other indexes throw
		// ArrayIndexOutOfBoundsException. Rows 2 and 3 both use the red images. All images load
		// once, when the class is initialized.
		powerIcon = powerIcons[row][col];
	}

	public int getIconHeight() {
		return (powerIcon == null) ? 0 : powerIcon.getIconHeight();
	}
	public int getIconWidth() {
		return (powerIcon == null) ? 0 : powerIcon.getIconWidth();
	}
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (powerIcon != null) {
			powerIcon.paintIcon(c, g, x, y);
		}
	}

	/* 
	 * Power supply icons: each row is one color, each column one direction
	 * (N, E, S, W). The last two rows have no icon.
	 */
	private static ImageIcon[][] powerIcons = {
		{ new ImageIcon(ImageLoader.getImage("Power/Power_Gray_N.gif")),  
		  new ImageIcon(ImageLoader.getImage("Power/Power_Gray_E.gif")), 
		  new ImageIcon(ImageLoader.getImage("Power/Power_Gray_S.gif")), 
		  new ImageIcon(ImageLoader.getImage("Power/Power_Gray_W.gif"))
		}, { new ImageIcon(ImageLoader.getImage("Power/Power_Amber_N.gif")),  
			 new ImageIcon(ImageLoader.getImage("Power/Power_Amber_E.gif")), 
			 new ImageIcon(ImageLoader.getImage("Power/Power_Amber_S.gif")), 
			 new ImageIcon(ImageLoader.getImage("Power/Power_Amber_W.gif"))
		}, { new ImageIcon(ImageLoader.getImage("Power/Power_Red_N.gif")),  
			 new ImageIcon(ImageLoader.getImage("Power/Power_Red_E.gif")), 
			 new ImageIcon(ImageLoader.getImage("Power/Power_Red_S.gif")), 
			 new ImageIcon(ImageLoader.getImage("Power/Power_Red_W.gif"))
		}, { new ImageIcon(ImageLoader.getImage("Power/Power_Red_N.gif")),  
			 new ImageIcon(ImageLoader.getImage("Power/Power_Red_E.gif")), 
			 new ImageIcon(ImageLoader.getImage("Power/Power_Red_S.gif")), 
			 new ImageIcon(ImageLoader.getImage("Power/Power_Red_W.gif"))
		}, { new ImageIcon(ImageLoader.getImage("Power/Power_Blue_N.gif")),  
			 new ImageIcon(ImageLoader.getImage("Power/Power_Blue_E.gif")), 
			 new ImageIcon(ImageLoader.getImage("Power/Power_Blue_S.gif")), 
			 new ImageIcon(ImageLoader.getImage("Power/Power_Blue_W.gif"))
		}, { null, null, null, null}, { null, null, null, null}
	};

	/** Return the icon appropriate for the given row, col */
	public static Icon getPowerIcon(int row, int col) {
		// Returns null for rows 5 and 6.
		return powerIcons[row][col];
	}


	/** Return the width of the power icon appropriate for the given row, col */
	public static int getPowerIconWidth(int row, int col) {
		Icon icon = powerIcons[row][col];
		return (icon == null) ? 0 : icon.getIconWidth();
	}


	/** Return the height of the power icon appropriate for the given row, col */
	public static int getPowerIconHeight(int row, int col) {
		Icon icon = powerIcons[row][col];
		return (icon == null) ? 0 : icon.getIconHeight();
	}
}
