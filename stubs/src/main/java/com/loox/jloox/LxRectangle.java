/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a rectangle, optionally rounded, filled with its paint and carrying labels. */
package com.loox.jloox;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

public class LxRectangle extends LxGraphic
{
    double arcWidth, arcHeight;
    boolean rounded;
    final List labels = new ArrayList();

    public LxRectangle()
    {
        width = 10;
        height = 10;
    }

    public void setArcWidth(double arcWidth)
    {
        this.arcWidth = arcWidth;
    }

    public void setArcHeight(double arcHeight)
    {
        this.arcHeight = arcHeight;
    }

    public void setRounded(boolean rounded)
    {
        this.rounded = rounded;
        repaint();
    }

    public void addLabel(LxLabel label)
    {
        labels.add(label);
        repaint();
    }

    void draw(Graphics2D g, long viewLayers)
    {
        Graphics2D g2 = prepare(g);
        Shape s = rounded ? (Shape) new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight)
                          : new Rectangle2D.Double(x, y, width, height);
        if (paint != null) {
            g2.setPaint(paint);
            g2.fill(s);
        }
        if (lineColor != null) {
            g2.setColor(lineColor);
            g2.draw(s);
        }
        for (int i = 0; i < labels.size(); i++)
            ((LxLabel) labels.get(i)).drawOn(g2, bounds2D());
        g2.dispose();
    }
}
