/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: an image drawn at its bounds, sized to the image when given. */
package com.loox.jloox;

import java.awt.Graphics2D;
import java.awt.Image;
import javax.swing.ImageIcon;

public class LxImage extends LxGraphic
{
    Image image;

    public LxImage(Image image)
    {
        setImage(image);
    }

    /** The image keeps the current size once one is set. */
    public void setImage(Image image)
    {
        this.image = image;
        if (width == 0 && height == 0 && image != null) {
            ImageIcon icon = new ImageIcon(image);
            width = Math.max(icon.getIconWidth(), 0);
            height = Math.max(icon.getIconHeight(), 0);
        }
        repaint();
    }

    void draw(Graphics2D g, long viewLayers)
    {
        if (image == null)
            return;
        Graphics2D g2 = prepare(g);
        g2.drawImage(image, (int) Math.round(x), (int) Math.round(y), (int) Math.round(width), (int) Math.round(height), null);
        g2.dispose();
    }
}
