/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a drawn element with a line colour, line thickness, fill and transparency. */
package com.loox.jloox;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;

public abstract class LxElement extends LxComponent
{
    float transparency = 1.0f;
    Color lineColor = Color.black;
    float lineThickness = 1.0f;
    Paint paint;

    public void setTransparency(float transparency)
    {
        this.transparency = transparency;
        repaint();
    }

    public void setLineColor(Color lineColor)
    {
        this.lineColor = lineColor;
        repaint();
    }

    public Color getLineColor()
    {
        return lineColor;
    }

    public void setLineThickness(float lineThickness)
    {
        this.lineThickness = lineThickness;
        repaint();
    }

    public void setPaint(Paint paint)
    {
        this.paint = paint;
        repaint();
    }

    public Paint getPaint()
    {
        return paint;
    }

    /** A copy of g with this element's transparency and line. */
    Graphics2D prepare(Graphics2D g)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        if (transparency < 1.0f)
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, transparency));
        g2.setStroke(new BasicStroke(lineThickness));
        return g2;
    }
}
