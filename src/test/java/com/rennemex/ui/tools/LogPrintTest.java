/*
 * Prints an HBA event log of a given length, page by page, to an off-screen image through
 * QPageable. It counts pages until the printable reports that a page does not exist, and prints
 * every existing page a second time, as a printer may ask.
 */
package com.rennemex.ui.tools;

import static org.junit.Assert.assertEquals;

import com.rennemex.util.Event_HBAEntry;
import com.rennemex.util.QPageable;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.Date;

import org.junit.Test;

/**
 * Print in the HBA event log: the printout runs over as many pages as the
 * log needs and then ends, also when the printer asks for a page twice.
 */
public class LogPrintTest
{
  private static int printPages(int entries)
    throws Exception
  {
    Event_HBAEntry[] log = new Event_HBAEntry[entries];
    for (int i = 0; i < entries; i++)
      log[i] = new Event_HBAEntry(new Date(), "host", "0", 1, "event " + i, 1);
    PageFormat format = new PageFormat();
    Paper paper = new Paper();
    // Leaves 16-point margins on each side of the default paper.
    paper.setImageableArea(16, 16, paper.getWidth() - 32, paper.getHeight() - 32);
    format.setPaper(paper);
    QPageable pageable = new QPageable(new Event_HBAPrintable(log), format);
    int page = 0;
    // The 50-page cap ends the loop even if the printout never reports its end.
    while (page < 50)
    {
      Printable p = pageable.getPrintable(page);
      BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
      // Any result other than PAGE_EXISTS ends the count, so page holds the number of existing
      // pages.
      if (p.print(image.createGraphics(), pageable.getPageFormat(page), page) != Printable.PAGE_EXISTS)
        break;
      p.print(image.createGraphics(), pageable.getPageFormat(page), page);
      page++;
    }
    return page;
  }

  @Test
  public void longLogSpansPagesAndEnds()
    throws Exception
  {
    // Three entries fit on page 0, so page 1 reports that it does not exist and the count is 1.
    assertEquals(1, printPages(3));
    int pages = printPages(100);
    assertEquals(true, pages > 2 && pages < 50);
  }
}
