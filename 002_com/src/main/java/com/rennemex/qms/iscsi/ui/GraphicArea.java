/*
 * Adds skin settings to the HBA manager's picture-and-text panel. The font and text color go
 * through the component's own font and foreground. The icon offset and the per-text colors are
 * kept here, and only paint uses them.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;

/**
 * The iSCSI tree's picture-and-text panel: the HBA manager's GraphicArea, plus the skin's text
 * font, size and color, an icon offset, and a color per label and value (row 0 labels, row 1
 * values, as in the string table).
 */
public abstract class GraphicArea extends com.rennemex.qms.hba.ui.GraphicArea
{
    private final Icon m_Icon;
    private Point m_ImageLocation = new Point(0, 0);
    private Color[][] m_TextColors = null;

    public GraphicArea(Icon graphicImage)
    {
        super(graphicImage);
        m_Icon = graphicImage;
    }

    public void setFontStyle(int style)
    {
        setFont(getFont().deriveFont(style));
    }

    public void setFontSize(float size)
    {
        setFont(getFont().deriveFont(size));
    }

    public void setTextColor(Color color)
    {
        setForeground(color);
    }

    public void setImageLocation(int x, int y)
    {
        m_ImageLocation = new Point(x, y);
    }

    public void setIndividualTextColor(int count, Color[][] colors)
    {
        m_TextColors = colors;
    }

    public void paint(Graphics g)
    {
        // With no per-text colors and the icon at 0,0, the superclass paints everything unchanged.
        if (m_TextColors == null && m_ImageLocation.x == 0 && m_ImageLocation.y == 0) {
            super.paint(g);
            return;
        }
        if (m_Icon != null)
            m_Icon.paintIcon(this, g, m_ImageLocation.x, m_ImageLocation.y);
        Object[][] table = getStringTable();
        String[] values = getValues();
        FontMetrics metrics = g.getFontMetrics();
        if (table != null && table[0].length > 0) {
            int labelX = 0, valueX = 0;
            // In columns, every label starts at the largest label x, and every value starts at one
            // column past the widest label plus the gap. For example, label x 10 and 20 with
            // widths 30 and 50 and a gap of 5 give labelX 20 and valueX 75.
            if (hasColumns()) {
                for (int i = 0; i < table[0].length; i++)
                    labelX = Math.max(labelX, ((Point) table[1][i]).x);
                for (int i = 0; i < table[0].length; i++)
                    valueX = Math.max(valueX, labelX + metrics.stringWidth((String) table[0][i]) + getTextGap());
            }
            for (int i = 0; i < table[0].length; i++) {
                String label = (String) table[0][i];
                Point point = (Point) table[1][i];
                int x = hasColumns() ? labelX : point.x;
                g.setColor(color(0, i));
                g.drawString(label, x, point.y);
                // values is indexed by label position, so it needs at least as many entries as
                // there are labels; without columns, each value follows its own label plus the
                // gap.
                if (values != null) {
                    g.setColor(color(1, i));
                    g.drawString(values[i], hasColumns() ? valueX : x + metrics.stringWidth(label) + getTextGap(), point.y);
                }
            }
        }
        paintChildren(g);
    }

    /**
     * Falls back to the foreground when no colors are set, when the index is past that row, or
     * when the entry is null.
     */
    private Color color(int row, int index)
    {
        if (m_TextColors != null && index < m_TextColors[row].length && m_TextColors[row][index] != null)
            return m_TextColors[row][index];
        return getForeground();
    }
}
