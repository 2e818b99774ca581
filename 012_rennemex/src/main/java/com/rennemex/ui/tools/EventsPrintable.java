/*
 * Draws the event log over several pages, remembering its place between printBody calls in shared
 * fields. i points at the next entry, iStart at the entry that began the current page,
 * pageProcessing holds that page's index, and maxPages the number of pages found so far. A new
 * page that fills up while entries remain raises maxPages by one, which lets pageExists accept the
 * following page.
 */
package com.rennemex.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.util.EventEntry;
import com.rennemex.util.QPrintable;
import com.rennemex.util.TypeConstants;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Date;

/**
 * Prints the event log, two lines an entry (time stamp; application and
 * description), over as many pages as it needs. A page may be asked for
 * more than once, so the entry each page began with is kept.
 */
public class EventsPrintable extends QPrintable {
    private static final Font HEADER_FONT = new Font(QConstants.getString("Font_Courier"), Font.BOLD, 10);
    private static final Font BODY_FONT = new Font(QConstants.getString("Font_Courier"), Font.PLAIN, 10);
    private static final int HEADER_TEXT_OFFSET = 2;
    private static final int TEXT_OFFSET = 1;
    private int i = 0, iStart = 0, maxPages = 1, pageProcessing = -1;
    private EventEntry m_EventEntries[];

    public EventsPrintable(EventEntry a_EventEntries[]) {
        m_EventEntries = a_EventEntries;
    }

    /**
     * With maxPages 1 and pageProcessing -1, only page 0 exists at first. Any page earlier than
     * the last one drawn counts as absent.
     */
    protected boolean pageExists(int a_iPage) {
        return a_iPage < maxPages && pageProcessing <= a_iPage;
    }

    public double printHeader(Graphics2D a_G2, PageFormat a_pageFormat, int a_iPage, double a_vPos) {
        a_G2.setFont(HEADER_FONT);
        FontMetrics fm = a_G2.getFontMetrics();
        String header = QConstants.getString("Alarm_Log_Print") + QConstants.getString("Alarm_Date_Print")
            + new Date() + QConstants.getString("Alarm_Page_Print") + a_iPage;
        a_G2.drawString(header, (float) a_pageFormat.getImageableX() + HEADER_TEXT_OFFSET, (float) a_vPos + fm.getAscent());
        a_vPos += fm.getHeight() + HEADER_TEXT_OFFSET;
        printOutline(a_G2, a_pageFormat);
        return printSeparator(a_G2, a_pageFormat, HEADER_TEXT_OFFSET, a_vPos);
    }

    public double printBody(Graphics2D a_G2, PageFormat a_pageFormat, int a_iPage, double a_vPos) {
        a_G2.setFont(BODY_FONT);
        FontMetrics fm = a_G2.getFontMetrics();
        float x = (float) a_pageFormat.getImageableX() + 2 * TEXT_OFFSET;
        boolean bNewPage = (pageProcessing != a_iPage);
        if (bNewPage) {
            pageProcessing = a_iPage;
            iStart = i;
        }
        // A second request for the same page starts again from iStart and draws the same entries.
        i = iStart;
        a_vPos = printSeparator(a_G2, a_pageFormat, HEADER_TEXT_OFFSET, a_vPos);
        for (; i < m_EventEntries.length; i++) {
            EventEntry entry = m_EventEntries[i];
            a_G2.drawString(String.valueOf(entry.getTimeStamp()), x, (float) a_vPos + fm.getAscent());
            a_vPos += fm.getHeight();
            // An entry cut after its first line starts again on the next page.
            if (checkPageBreak(a_pageFormat, a_vPos, fm.getHeight())) {
                // bNewPage keeps a repeated pass over the same page from counting it twice.
                if (bNewPage) maxPages++;
                return a_vPos;
            }
            a_G2.drawString(QConstants.getString("Alarm_Application_Print")
                            + TypeConstants.getTypeString(entry.getApplicationType())
                            + QConstants.getString("Alarm_Description_Print") + entry.getDescription(),
                            x, (float) a_vPos + fm.getAscent());
            a_vPos += fm.getHeight();
            a_vPos = printSeparator(a_G2, a_pageFormat, HEADER_TEXT_OFFSET, a_vPos);
            if (checkPageBreak(a_pageFormat, a_vPos, fm.getHeight())) {
                // The whole entry was drawn, so the next page begins after it, and a page is
                // counted only if entries are left. For four entries with a break after entry 3's
                // separator, page 0 leaves i at 4, equal to the length, so maxPages stays 1.
                i++;
                if (bNewPage && i < m_EventEntries.length) maxPages++;
                return a_vPos;
            }
        }
        // Every entry was drawn without a break, so no page is added and i returns to the start.
        i = 0;
        return a_vPos;
    }
}
