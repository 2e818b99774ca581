package com.rennemex.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * A log printout: each page is a header and then as much of the body as
 * fits. Subclasses tell which pages exist as they find them, and print the
 * header and the body from the given vertical position onwards.
 */
public abstract class QPrintable implements Printable {

    protected abstract boolean pageExists(int a_iPage);

    public abstract double printHeader(Graphics2D a_G2, PageFormat a_pageFormat, int a_iPage, double a_vPos);

    public abstract double printBody(Graphics2D a_G2, PageFormat a_pageFormat, int a_iPage, double a_vPos);

    public int print(Graphics a_G, PageFormat a_pageFormat, int a_iPage) {
        if (!pageExists(a_iPage)) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) a_G;
        g2.setPaint(Color.black);
        double vPos = printHeader(g2, a_pageFormat, a_iPage, a_pageFormat.getImageableY());
        printBody(g2, a_pageFormat, a_iPage, vPos);
        return PAGE_EXISTS;
    }

    /**
     * Frames the printable area of the page.
     */
    protected void printOutline(Graphics2D a_G2, PageFormat a_pageFormat) {
        a_G2.draw(new Rectangle2D.Double(a_pageFormat.getImageableX(), a_pageFormat.getImageableY(),
                                         a_pageFormat.getImageableWidth(), a_pageFormat.getImageableHeight()));
    }

    /**
     * Draws a rule across the printable width a_iOffset below a_vPos, and
     * returns the position a_iOffset below the rule.
     */
    protected double printSeparator(Graphics2D a_G2, PageFormat a_pageFormat, int a_iOffset, double a_vPos) {
        double y = a_vPos + a_iOffset;
        a_G2.draw(new Line2D.Double(a_pageFormat.getImageableX(), y,
                                    a_pageFormat.getImageableX() + a_pageFormat.getImageableWidth(), y));
        return y + a_iOffset;
    }

    /**
     * True when a line of the given height no longer fits below a_vPos.
     */
    protected boolean checkPageBreak(PageFormat a_pageFormat, double a_vPos, int a_iLineHeight) {
        return a_vPos + a_iLineHeight > a_pageFormat.getImageableY() + a_pageFormat.getImageableHeight();
    }
}
