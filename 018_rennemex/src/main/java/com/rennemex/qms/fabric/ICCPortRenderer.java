package com.rennemex.qms.fabric;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Empty icon for ICC ports; paints nothing and has zero size.
 */
public class ICCPortRenderer implements Icon
{

    private static final Color SELECTION_COLOR = Color.white;
	
    /**
     * Paints nothing, and the zero size means it takes no space beside the port.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

	public int getIconHeight() {
		return 0;
	}

	public int getIconWidth() {
		return 0;
	}

}
