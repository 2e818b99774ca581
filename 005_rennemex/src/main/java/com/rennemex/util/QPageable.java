package com.rennemex.util;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Prints one QPrintable with one page format on as many pages as it
 * reports; the count is found while printing.
 */
public class QPageable implements Pageable {
    private QPrintable m_Printable;
    private PageFormat m_Format;

    public QPageable(QPrintable a_Printable, PageFormat a_Format) {
        m_Printable = a_Printable;
        m_Format = a_Format;
    }

    public int getNumberOfPages() {
        return UNKNOWN_NUMBER_OF_PAGES;
    }

    public PageFormat getPageFormat(int a_iPage) {
        return m_Format;
    }

    public Printable getPrintable(int a_iPage) {
        return m_Printable;
    }
}
