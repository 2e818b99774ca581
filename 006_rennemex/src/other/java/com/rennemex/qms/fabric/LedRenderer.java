/*
 * A label used as a rendering stamp whose icon is a filled circle in the current colour. The icon
 * takes the label's own size and reads the colour at paint time, so a caller sets the colour and
 * the selection state and then paints. Selection switches the text and the border between white
 * and black.
 */
package com.rennemex.qms.fabric;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class LedRenderer extends JLabel{
	
	 public static final Font PORT_FONT = new Font("sansserif", Font.PLAIN, 9);
	 private static final Color SELECTION_COLOR = Color.white;
	 private static final Color NON_SELECTION_COLOR = Color.black;
	 private static final LineBorder SELECTION_BORDER = new LineBorder(SELECTION_COLOR);
	 private static final LineBorder NON_SELECTION_BORDER = new LineBorder(NON_SELECTION_COLOR);
	 /**
	  * Starts black; setColor ignores null, so this field is never null.
	  */
	 private Color m_Color = Color.black;

	 
	 public LedRenderer(int i)
	 {
	    setFont(PORT_FONT);
	    setHorizontalAlignment(CENTER);
	    // The icon reports the label's width and height, so the circle fills the label's bounds
	    // and has zero size until the label is sized.
	    setIcon(new LedIcon());
	 }
	 
	 
	 public void setSelected(boolean selected)
	 {
	    if (selected)
	    {
	       setForeground(SELECTION_COLOR);
	       setBorder(SELECTION_BORDER);
	    }
	    else
	    {
	       setForeground(NON_SELECTION_COLOR);
	       setBorder(NON_SELECTION_BORDER);
	    }
	 }
	 
	 
	 public void setColor(Color c)
	 {
	    if (c != null)
	    {
	       m_Color = c;
	    }
	 }
	 
	 
	 public Color getColor()
	 {
	    return m_Color;
	 }
	
	 
	   // Renderer-only component: layout, repaint and property change notifications are suppressed.
	   public void validate() {}
	    public void revalidate() {}
	    public void repaint(long tm, int x, int y, int width, int height) {}
	    public void repaint(Rectangle r) { }

	    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}

	    public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {}
	    public void firePropertyChange(String propertyName, char oldValue, char newValue) {}
	    public void firePropertyChange(String propertyName, short oldValue, short newValue) {}
	    public void firePropertyChange(String propertyName, int oldValue, int newValue) {}
	    public void firePropertyChange(String propertyName, long oldValue, long newValue) {}
	    public void firePropertyChange(String propertyName, float oldValue, float newValue) {}
	    public void firePropertyChange(String propertyName, double oldValue, double newValue) {}
	    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
	
	    
	/**
	 * An inner class that reads the outer getColor on each paint, so a setColor call shows on the
	 * next paint without a new icon.
	 */
	private class LedIcon implements Icon {

        public int getIconHeight() {
            return getHeight();
        }

        public int getIconWidth() {
            return getWidth();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The previous colour is put back afterwards, so later drawing with the same Graphics
            // is unaffected.
            Color oColor = g.getColor();
            g.setColor(getColor());
            g.fillOval(x, y, getIconWidth(), getIconHeight());
            g.setColor(oColor);
        }
    }

}
