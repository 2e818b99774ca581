package com.rennemex.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.util.Event_HBAEntry;
import com.rennemex.util.QPrintable;
import com.rennemex.util.TypeConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Date;

/**
 * Prints the entries over as many pages as needed, keeping its position between calls. A page may
 * be requested more than once, so the entry where each page began is remembered and reused.
 */
public class Event_HBAPrintable extends QPrintable {
    private static final Font HEADER_FONT = new Font(QConstants.getString("Font_Courier"), Font.BOLD, 10);
    private static final Font BODY_FONT = new Font(QConstants.getString("Font_Courier"), Font.PLAIN, 10);
    private static final int HEADER_TEXT_OFFSET = 2;
    private static final int TEXT_OFFSET = 1;
    /**
     * Index of the next entry to print. It carries over from one page to the next.
     */
    private int i = 0;
    private int iStart = 0;
    /**
     * Grows by one each time a page fills on its first pass, so exactly one more page is reported
     * to exist. Starts at 1 so page 0 always exists.
     */
    private int maxPages = 1;
    /**
     * -1 so that the first call, for page 0, is treated as a new page.
     */
    private int pageProcessing = -1;
    private Event_HBAEntry m_Event_HBAEntries[];

    public Event_HBAPrintable(Event_HBAEntry a_Event_HBAEntries[]) {
        m_Event_HBAEntries = a_Event_HBAEntries;
    }

    /**
     * A page exists while it is below the page count found so far and not before the page last
     * printed. Example: once page 0 overflows, maxPages is 2, so page 1 exists, and page 2 exists
     * only after page 1 overflows too.
     */
    protected boolean pageExists(int a_iPage) {
        if (a_iPage < maxPages && pageProcessing <= a_iPage) {
            return true;
        }
        return false;
    }

    public double printHeader(Graphics2D a_G2, PageFormat a_pageFormat, int a_iPage, double a_vPos) {
        double vTextOffset = a_pageFormat.getImageableX();
        double vTextWidth = a_pageFormat.getImageableWidth();
        double vTextHeight = a_pageFormat.getImageableHeight();

        a_G2.setFont(HEADER_FONT);
        FontMetrics fm = a_G2.getFontMetrics();

        StringBuffer buf = new StringBuffer("");
        buf.append(QConstants.getString("Event_HBA_Log_Print"));
        buf.append(QConstants.getString("Event_HBA_Date_Print"));
        buf.append(new Date());
        buf.append(QConstants.getString("Event_HBA_Page_Print"));
        buf.append(a_iPage);
        // Header line: log title, current date, and the page index as passed in.
        a_G2.drawString(buf.toString(), (float) vTextOffset+HEADER_TEXT_OFFSET, (float) a_vPos + fm.getAscent());

        a_vPos += fm.getHeight() + HEADER_TEXT_OFFSET;
        printOutline(a_G2, a_pageFormat);
        a_vPos = printSeparator(a_G2, a_pageFormat, HEADER_TEXT_OFFSET, a_vPos);
        return a_vPos;
    }

    public double printBody(Graphics2D a_G2, PageFormat a_pageFormat, int a_iPage, double a_vPos) {
        double vTextOffset;

        a_G2.setFont(BODY_FONT);
        FontMetrics fm = a_G2.getFontMetrics();
        int vFH = fm.getHeight();

        vTextOffset = a_pageFormat.getImageableX()+TEXT_OFFSET;
        boolean bNewPage = false;

        // The first call for a page records where it starts. A repeated call rewinds to that
        // entry, so the same content is drawn again and maxPages is not raised twice.
        if (pageProcessing != a_iPage) {
            bNewPage = true;
            pageProcessing = a_iPage;
            iStart = i;
        } else {
            i = iStart;
        }

        // Start printing the application log:

        StringBuffer buf = new StringBuffer();

        a_G2.setPaint(Color.black);
        a_vPos = printSeparator(a_G2, a_pageFormat, HEADER_TEXT_OFFSET, a_vPos);

        // Each entry takes two text lines and a separator, and the page break is tested after each
        // of them. On a break after the first line i still points at the current entry, so the next
        // page starts with it; after the second line or the separator i moves past it, and a next
        // page is added only if an entry is left.
        for (; i<m_Event_HBAEntries.length; i++) {
            Event_HBAEntry entry = m_Event_HBAEntries[i];
            buf.append(entry.getTimeStamp());
            buf.append(QConstants.getString("Event_HBA_Hostname_Print"));
            buf.append(entry.getHostName());
            buf.append(QConstants.getString("Event_HBA_Device_ID_Print"));
            buf.append(entry.getAdapterID());

            a_G2.drawString(buf.toString(), (float) vTextOffset+TEXT_OFFSET, (float) a_vPos + fm.getAscent());

            a_vPos += fm.getHeight();
            if (checkPageBreak(a_pageFormat, a_vPos, fm.getHeight())) {
                if (bNewPage) maxPages++;
                return a_vPos;
            }
            buf.delete(0, buf.length());

            // Application Type with Description
            buf.append(QConstants.getString("Event_HBA_Application_Print"));
            buf.append(TypeConstants.getTypeString(entry.getApplicationType()));
            buf.append(QConstants.getString("Event_HBA_Description_Print"));
            buf.append(entry.getDescription());

            a_G2.drawString(buf.toString(), (float) vTextOffset+TEXT_OFFSET, (float) a_vPos + fm.getAscent());

            a_vPos += fm.getHeight();
            buf.delete(0, buf.length());

            // Check the page height, if all ready finished with the page them just return.
            if (checkPageBreak(a_pageFormat, a_vPos, fm.getHeight())) {
                i++;
                if (bNewPage && i < m_Event_HBAEntries.length) maxPages++;
                return a_vPos;
            }

            a_vPos = printSeparator(a_G2, a_pageFormat, HEADER_TEXT_OFFSET, a_vPos);

            // Check the page length again, if all ready finished with the page them just return.
            if (checkPageBreak(a_pageFormat, a_vPos, fm.getHeight())) {
                i++;
                if (bNewPage && i < m_Event_HBAEntries.length) maxPages++;
                return a_vPos;
            }
        }
        // All entries are printed; resetting lets a later print run start from the first entry.
        i = 0;
        return a_vPos;
    }
}
