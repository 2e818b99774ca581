/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: an ellipse filled with its paint. */
package com.loox.jloox;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

public class LxCircle extends LxGraphic
{
    public LxCircle()
    {
        width = 10;
        height = 10;
    }

    boolean contains(double px, double py)
    {
        return new Ellipse2D.Double(x, y, width, height).contains(px, py);
    }

    void draw(Graphics2D g, long viewLayers)
    {
        Graphics2D g2 = prepare(g);
        Ellipse2D s = new Ellipse2D.Double(x, y, width, height);
        if (paint != null) {
            g2.setPaint(paint);
            g2.fill(s);
        }
        if (lineColor != null) {
            g2.setColor(lineColor);
            g2.draw(s);
        }
        g2.dispose();
    }
}
