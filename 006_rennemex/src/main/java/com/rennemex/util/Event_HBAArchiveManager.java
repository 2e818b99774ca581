/*
 * Appends HBA event records to a log file inherited from EntryManager, one line of six
 * comma-separated fields per call, through a single eagerly created instance. Unlike EventManager,
 * it does no read-back, size limit, severity filter or listener notification.
 */
package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.util.Date;

public class Event_HBAArchiveManager extends EntryManager
{
    /**
     * Matches the six fields addEntry writes per line: timestamp, host name, device ID,
     * application type, description and severity.
     */
    public static final int  TOKEN_COUNT = 6;

  private static Event_HBAArchiveManager m_instance = new Event_HBAArchiveManager();

  private Event_HBAArchiveManager()
  {
  }

  public static Event_HBAArchiveManager instance()
  {
    return m_instance;
  }

  /**
   * Writes only when logging is enabled and the file is open. The text fields are written as
   * given, with no replacement of characters. An IOException is logged and swallowed, so callers
   * do not learn that the write failed.
   */
  public synchronized void addEntry(Date timeStamp, String hostName, String deviceID, int applicationType, String description, int severity)
  {
      Trace.traceAt(Trace.LEVEL_TRACE, "In Event_HBAArchiveManager.addEntry()");

    if(m_enabled && m_open)
    {
      try
      {
        // Seeking to the current length first makes every record an append, whatever position
        // earlier access left.
        m_file.seek(m_file.length());
        boolean bShouldWrite = true;

        if(bShouldWrite)
        {
          String date = QConstants.DATE_FORMAT.format(timeStamp);
          m_file.write(date.getBytes());
          m_file.write(", ".getBytes());
                    m_file.write(hostName.getBytes());
          m_file.write(", ".getBytes());
                    m_file.write(deviceID.getBytes());
          m_file.write(", ".getBytes());
          m_file.write(Integer.toString(applicationType).getBytes());
          m_file.write(", ".getBytes());
          m_file.write(description.getBytes());
          m_file.write(", ".getBytes());
          m_file.write(Integer.toString(severity).getBytes());
          m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
        }
      }
      catch(IOException ex)
      {
        Trace.warn("Add of Entry failed.  Exception " + ex.toString() + ".");
        ex.printStackTrace();
      }
    }
  }

  protected void finalize() throws Throwable
  {
    Trace.traceAt(Trace.LEVEL_MEM, "In Event_HBAArchiveManager.finalize()");
    Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");

    m_instance = null;

    super.finalize();

    Trace.traceAt(Trace.LEVEL_MEM, "In Event_HBAArchiveManager.finalize()");
  }

}
