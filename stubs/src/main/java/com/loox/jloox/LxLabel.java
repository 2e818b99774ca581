/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a text label fixed to a rectangle. Its location is relative to the rectangle's centre, in
 * fractions of the rectangle's size; alignment 0 puts the text after the anchor, 1 centres it, 2 before it
 * (vertically 2 hangs it below the anchor). */
package com.loox.jloox;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class LxLabel extends LxGraphic
{
    String text = "";
    Font font = new Font("Dialog", Font.PLAIN, 12);
    Color foreground = Color.black;
    short horizontalAlignment = 1, verticalAlignment = 1;

    public void setText(String text)
    {
        this.text = text == null ? "" : text;
        repaint();
    }

    public String getText()
    {
        return text;
    }

    public void setFont(Font font)
    {
        this.font = font;
    }

    public void setForeground(Color foreground)
    {
        this.foreground = foreground;
    }

    public void setHorizontalAlignment(short alignment)
    {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(short alignment)
    {
        verticalAlignment = alignment;
    }

    void draw(Graphics2D g, long viewLayers)
    {
        drawOn(g, new Rectangle2D.Double(0, 0, 0, 0));
    }

    void drawOn(Graphics2D g, Rectangle2D r)
    {
        Rectangle2D t = font.getStringBounds(text, LxText.FRC);
        double ax = r.getCenterX() + x * r.getWidth(), ay = r.getCenterY() + y * r.getHeight();
        double tx = horizontalAlignment == 0 ? ax : horizontalAlignment == 1 ? ax - t.getWidth() / 2 : ax - t.getWidth();
        double ty = verticalAlignment == 2 ? ay - t.getY() : verticalAlignment == 1 ? ay - t.getCenterY() : ay - t.getMaxY();
        g.setFont(font);
        g.setColor(foreground);
        g.drawString(text, (float) tx, (float) ty);
    }
}
