/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: one line of text whose bounds follow its font. */
package com.loox.jloox;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

public class LxText extends LxGraphic
{
    static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    String text = "";
    Font font = new Font("Dialog", Font.PLAIN, 12);
    Color color = Color.black;

    public void setText(String text)
    {
        this.text = text == null ? "" : text;
        measure();
    }

    public String getText()
    {
        return text;
    }

    public void setFont(Font font)
    {
        this.font = font;
        measure();
    }

    private void measure()
    {
        Rectangle2D r = font.getStringBounds(text, FRC);
        width = r.getWidth();
        height = font.getLineMetrics(text, FRC).getHeight();
        repaint();
    }

    void draw(Graphics2D g, long viewLayers)
    {
        Graphics2D g2 = prepare(g);
        g2.setFont(font);
        g2.setColor(color);
        LineMetrics m = font.getLineMetrics(text, FRC);
        g2.drawString(text, (float) x, (float) (y + m.getAscent()));
        g2.dispose();
    }
}
