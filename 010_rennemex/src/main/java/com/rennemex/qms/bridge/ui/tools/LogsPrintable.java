/*
 * Renders an array of log entries as printed pages, each with a header line and a body of two-line
 * entries separated by rules. The printing framework calls pageExists, printHeader and printBody
 * per page index. printBody keeps a cursor into the entries across calls, so a page rendered more
 * than once redraws the same entries. Each time a first pass over a page runs out of room, it
 * raises the page count.
 */
package com.rennemex.qms.bridge.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.qms.bridge.util.LogEntry;
import com.rennemex.util.QPrintable;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Date;

public class LogsPrintable extends QPrintable
{
	private static final Font HEADER_FONT =
		new Font(QConstants.getString("Font_Courier"),Font.BOLD, 10);
	private static final Font BODY_FONT =
		new Font(QConstants.getString("Font_Courier"), Font.PLAIN, 10);
	private static final int HEADER_TEXT_OFFSET = 2;
	private static final int TEXT_OFFSET = 1;
	/**
	 * i is the next entry to draw, iStart the entry the current page began with, pageProcessing
	 * the page index last seen by printBody, and maxPages the number of pages known so far,
	 * starting at one.
	 */
	private int i = 0, iStart = 0, maxPages = 1, pageProcessing = -1;
	private LogEntry[] m_LogEntries;

	public LogsPrintable (LogEntry[] entries)
	{
		super();
		m_LogEntries = entries;
	}

	protected boolean pageExists(int pageIndex)
	{
		// A page exists only once a break on the page before it has raised maxPages; pages earlier
		// than the one last processed report false.
		return pageIndex < maxPages && pageProcessing <= pageIndex;
	}

	public double printHeader (Graphics2D g2, PageFormat format, int pageIndex, double currentY)
	{
		double startX = format.getImageableX();
		double writableWidth = format.getImageableWidth();
		double writableHeight = format.getImageableHeight();
		
		g2.setFont(HEADER_FONT);
		FontMetrics metrics = g2.getFontMetrics();
		StringBuffer buffer = new StringBuffer("");
		
		// output the header line: Alarm Log Print
		//                         Date: timestamp
		//                         Page: pageIndex
		buffer.append(QConstants.getString("Alarm_Log_Print"));
		buffer.append(QConstants.getString("Alarm_Date_Print"));
		buffer.append(new Date());
		buffer.append(QConstants.getString("Alarm_Page_Print"));
		buffer.append(pageIndex);
		
		g2.drawString(buffer.toString(), 
					  (float) startX + HEADER_TEXT_OFFSET, 
					  (float) currentY + metrics.getAscent());
	  // Moves past the header text plus the offset gap so the separator and body start below it.
	  currentY += metrics.getHeight() + HEADER_TEXT_OFFSET;
	  
		// print a separator line below the header
	  printOutline(g2, format);
		currentY = printSeparator(g2, format, HEADER_TEXT_OFFSET, currentY);
		
		return currentY;
	}

	public double printBody (Graphics2D g2, PageFormat format, int pageIndex, double currentY)
	{
		g2.setFont(BODY_FONT);
		FontMetrics metrics = g2.getFontMetrics();
		
		int stringHeight = metrics.getHeight();
		double x = format.getImageableX() + TEXT_OFFSET;
		boolean bNewPage = false;
		
		// The first call for a page index records the cursor as that page's start; a repeat call
		// for the same index rewinds to it, so the page is drawn the same way again.
		if (pageProcessing != pageIndex)
		{
			bNewPage = true;
			pageProcessing = pageIndex;
			// save where we start printing with this page
			iStart = i;
		}

		// set where to start printing, from the i which we saved last time
		i = iStart;
		StringBuffer buffer = new StringBuffer();

		g2.setPaint (Color.black);

		currentY = printSeparator(g2, format, 2, currentY);
		// print the log entries
		while (i < m_LogEntries.length)
		{ 
			LogEntry entry = m_LogEntries [i];
			// print the first line: <timestamp>
			buffer.append(entry.getTimeStamp());
			g2.drawString(buffer.toString(), (float) x + 1, (float) currentY + metrics.getAscent());
			currentY += stringHeight;
			// If the page fills after the timestamp, i is not advanced, so the next page starts
			// again with this entry.
			if (checkPageBreak (format, currentY, stringHeight))
			{
				if (bNewPage)
				{
					// Only the first pass over a page adds a page. For example, ten entries
					// breaking after entry index 3 on page 0 leave i at 4 and raise maxPages to 2,
					// and page 1 then starts at entry 4.
					maxPages++;
				}
				return currentY;
			}
			buffer.delete(0, buffer.length());

			// print the second line: App: <application type>
			buffer.append(QConstants.getString("Alarm_Application_Print"));
			buffer.append(entry.getApplicationType());
			// print also the desc: <description>
			buffer.append(QConstants.getString("Alarm_Description_Print"));
			buffer.append(entry.getDescription());
			g2.drawString(buffer.toString(), (float) x + 1, (float) currentY + metrics.getAscent());
			currentY += stringHeight;
			buffer.delete(0, buffer.length());
			
			if (checkPageBreak (format, currentY, stringHeight))
			{
				i++;
				// No extra page is added when the entry just finished was the last one.
				if (bNewPage && i < m_LogEntries.length)
				{
					maxPages++;
				}
				return currentY;
			}

			// print separator 
			currentY = printSeparator(g2, format, 2, currentY);

			if (checkPageBreak (format, currentY, stringHeight))
			{
				i++;
				if (bNewPage && i < m_LogEntries.length)
				{
					maxPages++;
				}
				return currentY;
			}
			i++;
		}
			
		// reset the internal counter so the next print starts from the first entry
	  	i = 0;
	
		return currentY;
	  }	
}
