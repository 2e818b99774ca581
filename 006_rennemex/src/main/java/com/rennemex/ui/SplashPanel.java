package com.rennemex.ui;

import com.rennemex.util.SplashInfo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The SplashPanel is a special panel that extends JPanel to display an image
 * to the user at application startup.
 * The background, foreground, and text colors are defined in the SplashInfo
 * object.
 * 
 * @see com.rennemex.util.SplashInfo
 */
public class SplashPanel extends JPanel {
	// The string containing important version information to be displayed on 
	// the splash panel.
	private String m_VersionText = null;
	
	// The location of the version text relative to the top-left corner. 
	private int m_VersionX = 0;
	private int m_VersionY = 0;
	
	// The icon painted as the splash image.
	private Icon m_Icon = null;
	
	// Configuration values 
	private boolean m_PaintVersion = true; 
    
    /**
     * Drawn by paint at x 200 on the same baseline as the version text, kept low enough to be
     * visible.
     */
    private String m_InitText = null;
	
	/**
	 * Initializes a new SplashPanel to display all of the specified content.
	 *
	 * @param info the information object containing the splash configuration 
	 * 			values.
	 * @param icon the icon to be displayed on this panel.
	 */
	public SplashPanel(SplashInfo info, Icon icon) {
		// Update the object state with values in the SplashInfo.
		if(info != null) {
			// Copy the properties to internal values.
			m_VersionText = info.getVersionText();
			m_VersionX = info.getVersionXLocation();
			m_VersionY = info.getVersionYLocation();
			// Only this flag and a non-null version text decide whether the version line is drawn.
			m_PaintVersion = info.paintSplash();
			this.setBackground(info.getBackgroundColor());
			this.setForeground(info.getTextColor());
		}
        
		m_Icon = icon;
        
        // Keeps the repeated repaints from displayApplicationInitString from flickering.
        this.setDoubleBuffered(true);
	}
    
    public void displayApplicationInitString(String displayString) {
        m_InitText = displayString;
        this.repaint();
    }
    
	/**
	 * Extracts the border insets from this panel if the panel has a 
	 * border defined.
	 *
	 * @return the insets of the border, or null if the border is not set.
	 */
	private Insets getBorderInsets() {
		// Retrieve the insets for the border.
		Border banner = this.getBorder();
		Insets insets = null;
		
		if(banner != null) {
			insets = banner.getBorderInsets(this); 
		}
		
		return insets;
	}
    
    /**
     * Drawing order matters here. The background and border come first, then the icon inside the
     * border insets, then the text, so the text always sits on top of the image.
     */
    public void paint(Graphics g) {
        g.setColor(this.getBackground());
        super.paint(g);
        if (m_Icon != null)
        {
            // Paint the background image.
            int x = 0;
            int y = 0;
            
            // Account for the border if it is specified.
            Insets insets = this.getBorderInsets();
            if(insets != null) {
                x += insets.left;
                y += insets.top;
            }
            m_Icon.paintIcon(this, g, x, y);
        }
        
        // Paint the text on this splash panel.
        g.setColor(this.getForeground());
        
        // Paint the information items onto this panel.
        if(m_VersionText != null && m_PaintVersion) {
            // The y coordinate is the text baseline, not the top of the text.
            g.drawString(m_VersionText, m_VersionX, m_VersionY);
        }
        
        // Display the application initialization
        // text in the splash panel if it is specified.
        if(m_InitText != null) {
            // The x position is fixed at 200, and this line shares the version line's y unless that
            // is above the font ascent.
            g.drawString(m_InitText, 200, Math.max(m_VersionY, g.getFontMetrics().getAscent()));
        }
    }
    
    /**
     * The icon size plus the border insets. For example, a 400x300 icon with a 1-pixel border
     * gives 402x303.
     */
    public Dimension getPreferredSize() {
        Dimension dims = new Dimension(0,0);
        
        if (m_Icon != null)
        {
            dims.width = m_Icon.getIconWidth();
            dims.height = m_Icon.getIconHeight();
        }
        
        // In the case that a border is defined, add the size of it to the preferred size.
        Insets insets = this.getBorderInsets();
        if(insets != null) {
            dims.width += insets.left + insets.right;
            // One extra pixel is added to the height only.
            dims.height += insets.top + insets.bottom + 1;
        }
        
        return dims;
    }
}
