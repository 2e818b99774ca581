/*
 * Paints an optional icon at the panel's top-left with rows of text drawn over it, and sizes the
 * panel to fit both. Subclasses supply a two-row table, where row 0 holds each label String and
 * row 1 the Point of its baseline, plus an optional array of values matched to labels by index.
 * getPreferredSize and paint read the same table and the hasColumns and getTextGap hooks, so both
 * lay rows out the same way. In column mode all labels share one left edge and all values another;
 * otherwise each value follows its own label.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class GraphicArea extends JPanel {

    /**
     * May be null, in which case nothing is painted at the origin and the preferred size starts
     * from zero.
     */
    Icon m_GraphicImage = null;
    
    public GraphicArea (Icon graphicImage) {
        super (new FlowLayout(FlowLayout.LEFT));
        m_GraphicImage = graphicImage;
        // Non-opaque so the super.paint call at the end of paint does not fill the background over
        // the icon and text already drawn.
        setOpaque(false);
    }
    
    public Dimension getPreferredSize() {
        // Starts from the icon's size, so text that fits inside the icon leaves the preferred size
        // unchanged.
        Dimension size = new Dimension(0,0);

        if (m_GraphicImage != null) {
            size.width = m_GraphicImage.getIconWidth();
            size.height = m_GraphicImage.getIconHeight();
        }
        
        Font font = getFont ();

        Object[][] stringTable = getStringTable ();
        String[] values = getValues ();

        if (stringTable != null && (stringTable.length > 0) && font != null) {
            FontMetrics metrics = getFontMetrics(font);
            // Point.y is a baseline, so the descent is added to fit letters that drop below it.
            int descent = metrics.getDescent();

            String string;
            Point point;

            if (hasColumns ()) {
                int widthPart1 = 0;
                int widthPart2 = 0;
                int maxX = 0;
                
                for (int i = 0; i < stringTable[0].length; i++) {
                    string = (String)stringTable[0][i];
                    point = (Point)stringTable[1][i];
                    
                    widthPart1 = Math.max (widthPart1, metrics.stringWidth (string));
                    maxX = Math.max (maxX, point.x);
                    size.height = Math.max (size.height, descent + point.y);
                }
                
                if (values != null) {
                    for (int i = 0; i < values.length; i++)
                        widthPart2 = Math.max (widthPart2, metrics.stringWidth (values[i]));
                }
                
                // Labels at x 5 and 10 with widths 40 and 60, values 30 wide and a gap of 4 give
                // 10 + 60 + 30 + 4 = 104; paint draws those labels at x 10 and the values at 10 +
                // 60 + 4 = 74.
                size.width = Math.max (size.width, maxX + widthPart1 + widthPart2 + getTextGap ());

            }
            else {
                int width = 0;

                if (values != null) {
                    // Values are read by the label's index, so values needs at least as many
                    // entries as there are labels; a row at x 5 with a label 40 wide, gap 4 and
                    // value 30 wide needs a width of 79.
                    for (int i = 0; i < stringTable[0].length; i++) {
                        string = (String)stringTable[0][i];
                        point = (Point)stringTable[1][i];
                    
                        width = metrics.stringWidth (string) + point.x + getTextGap() + metrics.stringWidth (values[i]);
                        size.height = Math.max (size.height, descent + point.y);
                        size.width = Math.max (size.width, width);
                    }
                } 
                else {
                    for (int i = 0; i < stringTable[0].length; i++) {
                        string = (String)stringTable[0][i];
                        point = (Point)stringTable[1][i];
                    
                        // Without values the gap is still counted after each label.
                        width = metrics.stringWidth (string) + point.x + getTextGap();
                        size.height = Math.max (size.height, descent + point.y);
                        size.width = Math.max (size.width, width);
                    }
                }
            }
        }

        return size;
    }
    
    /**
     * Row 0 must hold Strings and row 1 Points, with the same length; null means no text is
     * measured or drawn.
     */
    protected abstract Object[][] getStringTable ();
    
    /**
     * May be null; otherwise entry i belongs to label i.
     */
    protected abstract String[] getValues ();
    
    /**
     * Subclasses return true to align labels and values in two columns instead of at each row's
     * own x.
     */
    protected boolean hasColumns () {
        return false;
    }

    /**
     * Pixels between a label and its value, also added to preferred widths.
     */
    protected int getTextGap () {
        return 0;
    }
    
    public void paint(Graphics g) {
        // Measures with the Graphics font, while getPreferredSize uses the component font.
        FontMetrics metrics =  g.getFontMetrics ();
        
        if (m_GraphicImage != null) {
            // Drawn first so the text lands on top of the icon.
            m_GraphicImage.paintIcon (this, g, 0, 0);
        }
        
        Object[][] stringTable = getStringTable ();
        String[] values = getValues ();

        if (stringTable != null && stringTable[0].length > 0 && metrics != null) {
            String string;
            Point point;

            if (hasColumns()) {
                int offset1 = 0;
                int offset2 = 0;
                
                for (int i = 0; i < stringTable[0].length; i++) {
                    string = (String)stringTable[0][i];
                    point = (Point)stringTable[1][i];
                    
                    // Labels share the largest x of all rows, and values start after the widest
                    // label plus the gap.
                    offset1 = Math.max (offset1, point.x);
                    offset2 = Math.max (offset2, metrics.stringWidth (string));
                }
                offset2 += offset1 + getTextGap();
                
                if (values != null) {
                    for (int i = 0; i < stringTable[0].length; i++) {
                        string = (String)stringTable[0][i];
                        point = (Point)stringTable[1][i];
                    
                        // Each row keeps its own baseline y; only x is shared in column mode.
                        g.drawString (string, offset1, point.y);
                        g.drawString (values[i], offset2, point.y);
                    }
                }
                else {
                    for (int i = 0; i < stringTable[0].length; i++) {
                        string = (String)stringTable[0][i];
                        point = (Point)stringTable[1][i];
                    
                        g.drawString (string, offset1, point.y);
                    }
                }
            }
            else {
                if (values != null) {
                    for (int i = 0; i < stringTable[0].length; i++) {
                        string = (String)stringTable[0][i];
                        point = (Point)stringTable[1][i];
                    
                        g.drawString (string, point.x, point.y);
                        g.drawString (values[i], point.x + metrics.stringWidth (string) + getTextGap(), point.y);
                    }
                } 
                else {
                    for (int i = 0; i < stringTable[0].length; i++) {
                        string = (String)stringTable[0][i];
                        point = (Point)stringTable[1][i];
                    
                        g.drawString (string, point.x, point.y);
                    }
                }
            }
        }

        // Called last so child components placed by the FlowLayout are painted over the icon and
        // text.
        super.paint(g);
    }

}
